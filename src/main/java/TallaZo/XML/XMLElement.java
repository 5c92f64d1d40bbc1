package TallaZo.XML;

import java.util.List;

/*
 *  ============================================================================
 *  XMLElement
 *  ============================================================================
 * 
 *  Functions:  Keep information for an XMLElement 
 */

public class XMLElement {

	/**
	 * Name space URI of the Element
	 */
	private String					namespaceURI;
	/**
	 * Simple Name of the Element
	 */
	private String					sName;
	/**
	 * Qualified Name of the Element
	 */
	private String					qName;
	/**
	 * The Element's attributes
	 */
	private List<XMLElementAttribute> Attributes;
	/**
	 * The Element's data (load with setData method)
	 */
	private String					data;


/**
 * The attribute list is kept as passed, not copied. data starts as "" so appending the first text
 * chunk does not produce "null".
 */
public XMLElement(String n, String s, String q, List<XMLElementAttribute> a)
{
	namespaceURI = n;
	sName = s;
	qName = q;
	Attributes = a;
	data = "";
}
/**
 * Set the data for this Element object
 * @param _strData the string to set
 */
public void setData(String _strData)
{
	data = _strData;
}
/**
 * Get the data for this Element object
 * @return the string data
 */
public String getData()
{
	return data;
}
/**
 * Get the Attributes List for this Element object
 * @return the List of Attribute objects
 */
public List<XMLElementAttribute> getAttributes()
{
	return Attributes;
}
/**
 * Get the Simple Name for this Element object
 * @return the String representing the Simple Name of this element
 */
public String getSName()
{
	return sName;
}
/**
 * Get the Qualified Name for this Element object
 * @return the String representing the Qualified Name of this element
 */
public String getQName()
{
	return qName;
}
/**
 * Get the value for a requested attribute
 * @return the value of the attribute if in Attributes List, otherwise null
 */
public String getAttributeValue(String _attributeName)
{
	// Linear scan by the stored attribute name; on duplicate names the first entry wins.
	for (int i=0;i<Attributes.size();i++)
	{
		if (Attributes.get(i).getName().equals(_attributeName))
		{
			return Attributes.get(i).getValue();
		}
	}
	return null;
}


/**
 * Get the XML representation for this Element object
 * @return the String representing this element's XML. For example, the printed
 * String for an Element "testElement" with Attribute "testAttribute=\"testAttributeVal\""
 * and data "testData" will look like:
 * <testElement testAttribute="testAttributeVal">testData</testElement>
 */
public String toString()
{
	// Each attribute is written as its own toString() preceded by a space. Data is inserted
	// without escaping.
	String rep = "";
	
	// Element qualified name
	rep += "<" + qName;
	// Attributes
	for (int i=0;i<Attributes.size();i++)
	{rep += " " + Attributes.get(i);}
	rep += ">";
	// Data
	rep += data;
	// ending
	rep += "</" + qName + ">";
	
	return rep;
}
}
