/*
 * Holds one XML element that the SAX extractors capture: its namespace, local and qualified names,
 * its attribute list and its text data. The extractors grow that text over several characters
 * callbacks through setData(getData() + chunk).
 */
package DaltaVio.Parsers.XML;

import java.util.List;

public class XMLElement 
{
	private String namespaceURI; 
	private String sName; 
	private String qName;
	private List<XMLElementAttribute> Attributes;
	private String data;

	public XMLElement(String namespaceURI, String sName, String qName, List<XMLElementAttribute> attributes) 
	{
		super();
		this.namespaceURI = namespaceURI;
		this.sName = sName;
		this.qName = qName;
		this.Attributes = attributes;
		// The text data starts as a non-null empty string, so the extractors' first getData() +
		// chunk append has something to append to.
		this.data = "";
	}

	public void setData (String _strData)
	{
		data = _strData;
	}

	public String getData ()
	{
		return data;
	}
	
	public List<XMLElementAttribute> getAttributes() {
		return Attributes;
	}

	public String getSName() {
		return sName;
	}

	public String getQName() {
		return qName;
	}
	
	public String getAttributeValue (String _attributeName)
	{
		// The attributes are scanned in list order, so the first attribute with a duplicated name
		// wins; a name that is not found gives null.
		for (int i=0; i<Attributes.size(); i++) {
			if ((Attributes.get(i).getName()).equals(_attributeName)) {
				return Attributes.get(i).getValue();
			}
		}
		return null;
	}

	public String toString ()
	{
		String rep = "";
		rep += "<" + qName;
		for (int i=0; i<Attributes.size(); i++) {
			rep += " " + Attributes.get(i);
		}
		rep += ">";
		rep += data;
		rep += "</" + qName + ">";
		return rep;
	}
	
	/**
	 * Returns null both when neither sName nor qName equals _elementName and when the attribute is
	 * absent, so callers cannot tell those two cases apart.
	 */
	public static String getElementAttributeValue (XMLElement _element, String _elementName, String _attributeName)
	{
		if ( (_element.getSName().equals(_elementName)) || (_element.getQName().equals(_elementName)) )
				return _element.getAttributeValue(_attributeName);
		else return null;
	}

}
