package DaltaVio.Parsers.XML;

/**
 * One attribute (name and value) of a collected XML element.
 */
public class XMLElementAttribute
{
	/**
	 * Both fields are stored as given; a null one is written as the text null by toString.
	 */
	private String name;
	private String value;

	public XMLElementAttribute(String _name, String _value)
	{
		this.name = _name;
		this.value = _value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * Written as in the element's tag: name="value".
	 */
	public String toString()
	{
		return name + "=\"" + value + "\"";
	}
}
