/*
 * Holds one extracted element (its namespace, local and qualified names, attribute list and
 * accumulated text) and renders it back as a tag string.
 */
package BradaRex.XML;

import java.util.List;

public class XMLElement 
{
	  private String namespaceURI;
	  private String sName;
	  private String qName;    
	  private List<XMLElementAttribute> Attributes;
	  private String data;         
	  
	  public XMLElement( String namespaceURI, String sName, String qName, List<XMLElementAttribute> attributes )
	  {
		  this.namespaceURI = namespaceURI;
		  this.sName = sName;
		  this.qName = qName;
		  this.Attributes = attributes;
		  // Data starts empty so the extractor can concatenate text chunks onto it.
		  this.data = "";
	  }

	  /**
	   * Replaces the data; the extractor appends by reading the data and setting it again.
	   */
	  public void setData( String _strData )
	  {
		  this.data = _strData;
	  }
	  
	  public String getData()
	  {
		  return this.data;
	  }
	  
	  public List<XMLElementAttribute> getAttributes()
	  {
		  return this.Attributes;
	  }

	public String getSName() {
		return sName;
	}

	public String getQName() {
		return qName;
	}
	
	/**
	 * Linear scan by attribute name; the first match wins, and null means absent.
	 */
	public String getAttributeValue( String _attributeName )
	{
		for ( int i=0; i<this.Attributes.size(); i++ )
		{
			if ( this.Attributes.get(i).getName().equals(_attributeName) )
				return this.Attributes.get(i).getValue();
		}
		
		return null;
	}
	  
	/**
	 * Builds "<qName", then each attribute's own string form preceded by a space, then ">", the
	 * data unescaped, and "</qName>".
	 */
	@Override
	public String toString()
	{
		String rep = "";
		
		rep += "<" + this.qName;

		for ( int i=0; i<this.Attributes.size(); i++ )
			rep += " " + this.Attributes.get(i);

		rep += ">";
		rep += this.data;
		rep += "</" + this.qName + ">";
		
		return rep;
	}
}
