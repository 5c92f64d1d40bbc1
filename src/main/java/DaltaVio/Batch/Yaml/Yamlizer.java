/*
 * Builds a SnakeYAML instance that reads and writes the batch project model with short custom
 * tags. constructYamlizer creates one tag map and hands it to two consumers. A Constructor uses it
 * to map each tag back to its class when loading, and a CustomRepresenter uses it to write the
 * same tag when dumping, so dumped files load back into the same types. Dumper options fix block
 * style and an explicit document start. The private constructor leaves constructYamlizer as the
 * only way to obtain an instance.
 */
package DaltaVio.Batch.Yaml;

import DaltaVio.Batch.Controller.PiqProject;
import DaltaVio.Batch.Model.Project.DatabaseInfo;
import DaltaVio.Batch.Model.Project.FileMapping;
import DaltaVio.Batch.Model.Project.Itraq.IonMapping;
import DaltaVio.Batch.Model.Project.Itraq.ItraqProjectSettings;
import DaltaVio.Batch.Model.Project.LabelFree.LabelFreeProjectSettings;
import DaltaVio.Batch.Model.Project.MS1Quant.IPCOptions;
import DaltaVio.Batch.Model.Project.MS1Quant.MS1QuantSettings;
import DaltaVio.Batch.Model.Project.PeptideParsingOptions;
import DaltaVio.Batch.Model.Project.ProjectSettings;
import DaltaVio.Batch.Model.Project.Silac.LabelMapping;
import DaltaVio.Batch.Model.Project.Silac.SilacMethod;
import DaltaVio.Batch.Model.Project.UserModifications;
import DaltaVio.Batch.Model.ProteinSet.LabelFreeParameters;
import DaltaVio.Batch.Model.ProteinSet.MS1QuantParameters;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetExportOptions;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetFilter;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetParameters;

import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.TypeDescription;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.BaseConstructor;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.representer.Representer;

public class Yamlizer extends Yaml
{
    private Yamlizer(BaseConstructor constructor, Representer representer, DumperOptions options)
    {
        super(constructor, representer, options);
    }

    /**
     * Each entry pairs a model class with the tag written before its YAML mapping. Most tags are
     * the class name with a leading '!', but ItraqProjectSettings uses
     * !ReporterModificationSettings, so files carry that tag for this class.
     */
    private static Map<Class<? extends Object>, String> getTagMapping()
    {
        Map<Class<? extends Object>, String> tagMap = new HashMap<>();

        tagMap.put(ProjectSettings.class, "!ProjectSettings");
        tagMap.put(DatabaseInfo.class, "!DatabaseInfo");
        tagMap.put(FileMapping.class, "!FileMapping");
        tagMap.put(PeptideParsingOptions.class, "!PeptideParsingOptions");
        tagMap.put(ItraqProjectSettings.class, "!ReporterModificationSettings");
        tagMap.put(IonMapping.class, "!IonMapping");
        tagMap.put(MS1QuantSettings.class, "!MS1QuantSettings");
        tagMap.put(LabelFreeProjectSettings.class, "!LabelFreeProjectSettings");
        tagMap.put(SilacMethod.class, "!SilacMethod");
        tagMap.put(LabelMapping.class, "!LabelMapping");
        tagMap.put(ProteinSetParameters.class, "!ProteinSetParameters");
        tagMap.put(ProteinSetFilter.class, "!ProteinSetFilter");
        tagMap.put(MS1QuantParameters.class, "!MS1QuantParameters");
        tagMap.put(LabelFreeParameters.class, "!LabelFreeParameters");
        tagMap.put(PiqProject.class, "!PiqProject");
        tagMap.put(ProteinSetExportOptions.class, "!ProteinSetExportOptions");
        tagMap.put(UserModifications.class, "!UserModifications");
        tagMap.put(IPCOptions.class, "!IPCOptions");

        return tagMap;
    }

    /**
     * Registering a TypeDescription for each class lets loading turn a node tagged, for example,
     * !ProjectSettings into an instance of that class.
     */
    private static Constructor getYamlConstructor(Map<Class<? extends Object>, String> tagMap)
    {
        Constructor constructor = new Constructor();
        for (Class<? extends Object> aClass : tagMap.keySet())
        {
            constructor.addTypeDescription(
                new TypeDescription(aClass, tagMap.get(aClass))
            );
        }

        return constructor;
    }

    private static Representer getYamlRepresenter(Map<Class<? extends Object>, String> tagMap)
    {
        return new CustomRepresenter(tagMap);
    }

    private static DumperOptions getYamlDumperOptions()
    {
        DumperOptions dumperOptions = new DumperOptions();
        // Block style writes nested mappings and sequences on separate indented lines instead of
        // inline braces and brackets.
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);

        // An explicit start makes each dumped document begin with the '---' marker.
        dumperOptions.setExplicitStart(true);

        return dumperOptions;
    }

    public static Yamlizer constructYamlizer()
    {
        // One map feeds both loading and dumping, so the tags used in the two directions cannot
        // drift apart.
        Map<Class<? extends Object>, String> tagMap = getTagMapping();

        return new Yamlizer(getYamlConstructor(tagMap), getYamlRepresenter(tagMap), getYamlDumperOptions());
    }
}
