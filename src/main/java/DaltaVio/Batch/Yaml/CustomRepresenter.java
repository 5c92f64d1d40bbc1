/*
 * Serializes beans to YAML through SnakeYAML, giving mapped classes custom tags, writing chosen
 * properties of Replicate and ProjectSettings in a fixed order, and dropping properties judged
 * unset. The constructor registers a tag for each class in the given map. getProperties wraps the
 * default property set for the two ordered types in a TreeSet sorted by a GenericFieldComparator
 * subclass. representJavaBean then filters whatever set it receives through isNotSet before the
 * default representation builds the mapping node.
 */
package DaltaVio.Batch.Yaml;

import DaltaVio.Batch.Model.Project.ProjectSettings;
import DaltaVio.Batch.Model.Project.Replicate;

import java.beans.IntrospectionException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.yaml.snakeyaml.introspector.Property;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class CustomRepresenter extends Representer
{
    /**
     * Tags are registered before any dumping, so every mapped class is written with its custom tag
     * rather than SnakeYAML's default class-name tag.
     */
    public CustomRepresenter(Map<Class<? extends Object>, String> tagMap)
    {
        processTagMap(tagMap);
    }

    @Override
    protected Set<Property> getProperties(Class<? extends Object> type) throws IntrospectionException
    {
        if (type == Replicate.class)
        {
            // A TreeSet copy orders the properties by rank, so target_files (rank 1) is written
            // before decoy_files (rank 2) whatever order introspection gave.
            return getOrderedProperties(super.getProperties(type), new ReplicateFieldComparator());
        }

        else if (type == ProjectSettings.class)
        {
            return getOrderedProperties(super.getProperties(type), new ProjectSettingComparator());
        }
        else
        {
            return super.getProperties(type);
        }
    }

    /**
     * Copies the properties into a TreeSet, so iteration order follows the comparator rather than
     * the order of the source set.
     */
    private Set<Property> getOrderedProperties(Set<Property> properties, Comparator<Property> comparator)
    {
        Set<Property> orderedProperties = new TreeSet<>(comparator);
        orderedProperties.addAll(properties);
        return orderedProperties;
    }

    /**
     * Purpose of overriding this method is to exclude optional empty fields
     * from the output YAML file.
     */
    @Override
    protected MappingNode representJavaBean(Set<Property> properties, Object javaBean)
    {
        // Filtering happens on the set passed in, before the superclass builds the node, so a
        // removed property produces no key at all in the output.
        Iterator<Property> itr = properties.iterator();

        //note that I have to use the iterator's remove method to safely
        //remove elements from the collection
        while (itr.hasNext())
        {
            Property property = itr.next();
            if (isNotSet(property, javaBean))
            {
                itr.remove();
            }
        }

        return super.representJavaBean(properties, javaBean);
    }

    /**
     * A property is unset when its value is null, an empty List, a double equal to
     * Double.MIN_VALUE, an int equal to Integer.MIN_VALUE, or an empty String; any other type or
     * value counts as set. Type checks compare the declared type exactly, so a property declared
     * as ArrayList or Integer is only tested for null.
     */
    private boolean isNotSet(Property property, Object object)
    {
        Object field = property.get(object);

        if (field == null)
        {
            return true;
        }

        Class<? extends Object> propertyType = property.getType();
        if (propertyType.equals(List.class))
        {
            List list = (List) field;
            if (list.size() <= 0)
            {
                return true;
            }

            return false;
        }

        // Primitive values arrive boxed from property.get, hence the casts; Double.MIN_VALUE is
        // the smallest positive double, not the most negative one.
        if (propertyType.equals(double.class))
        {
            Double dbl = (Double) field;
            return Double.compare(dbl, Double.MIN_VALUE) == 0;
        }

        if (propertyType.equals(int.class))
        {
            Integer integer = (Integer) field;
            return integer.compareTo(Integer.MIN_VALUE) == 0;
        }

        if (propertyType.equals(String.class))
        {
            String string = (String) field;
            return string.equals("");
        }

        return false;
    }

    private void processTagMap(Map<Class<? extends Object>, String> tagMap)
    {
        for (Class<? extends Object> aClass : tagMap.keySet())
        {
            String tag = tagMap.get(aClass);
            this.addClassTag(aClass, new Tag(tag));
        }
    }

    /**
     * Subclasses supply the name-to-rank map. It is built once per comparator while field
     * initializers run, before the subclass constructor body, so getOrdering must not read
     * subclass fields.
     */
    private abstract class GenericFieldComparator implements Comparator<Property>
    {
        Map<String, Integer> ordering = getOrdering();

        protected abstract Map<String, Integer> getOrdering();

        @Override
        public int compare(Property o1, Property o2)
        {
            String o1Name = o1.getName();
            String o2Name = o2.getName();

            // Listed names sort before unlisted ones: project_name (rank 1) against an unlisted
            // name returns -1, placing project_name first. Two listed names compare by rank
            // difference, for example 2 - 5 = -3.
            if (!ordering.containsKey(o1Name) && !ordering.containsKey(o2Name))
            {
                return 0;
            }

            if (!ordering.containsKey(o1Name))
            {
                return 1;
            }

            if (!ordering.containsKey(o2Name))
            {
                return -1;
            }

            // Compare by YAML file ordering
            return ordering.get(o1Name) - ordering.get(o2Name);
        }
    }

    private class ReplicateFieldComparator extends GenericFieldComparator
    {
        @Override
        protected Map<String, Integer> getOrdering()
        {
            Map<String, Integer> ordering = new HashMap<>();

            // Keys must match property names exactly as SnakeYAML reports them; a key that matches
            // no property has no effect.
            ordering.put("target_files", 1);
            ordering.put("decoy_files", 2);
            ordering.put("nontarget_files", 3);

            return ordering;
        }
    }

    private class ProjectSettingComparator extends GenericFieldComparator
    {
        @Override
        protected Map<String, Integer> getOrdering()
        {
            Map<String, Integer> ordering = new HashMap<>();

            // Lower ranks are written first, so project_name leads and extract_ion_data is the
            // last of the ranked keys.
            ordering.put("project_name", 1);
            ordering.put("project_path", 2);
            ordering.put("project_type", 3);
            ordering.put("project_description", 4);
            ordering.put("proteome_name", 5);
            ordering.put("user_name", 6);
            ordering.put("instrument_description", 7);
            ordering.put("extract_ion_data", 8);

            return ordering;
        }
    }
}
