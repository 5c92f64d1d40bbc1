/*
 * Parses the document at a URI with SAX and appends matching elements, each with its attributes
 * and text, to a list the caller supplies. Each fetch method sets a mode and its search terms in
 * fields and then parses. The callbacks startElement and characters read those fields to pick
 * elements and attach text, and endDocument clears them, so every fetch must set its own fields
 * before parsing. One reader is built on first use and then reused, with this object as both
 * content and error handler. Non-fatal errors and warnings are printed and parsing goes on.
 */
package BradaRex.XML;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

//This class loads and parses an XML document using SAX
public class BradaRexXMLElementExtractor extends DefaultHandler 
{
	  /**
	   * Per-element state that startElement sets and characters reads, to decide whether text
	   * belongs to the last element in the list.
	   */
	  private String curElementName; // name of the element
	  // being parsed
	  private String curAttributeName;
	  private String curAttributeValue;
	  /**
	   * Search terms set by the fetch methods and nulled by endDocument.
	   */
	  private String ElementOfInterest;
	  private String AttributeName;
	  private String AttributeValue;
	  private List<XMLElement> Elements;
	  /**
	   * Chooses the branch taken in each callback, either "fetchElements" or
	   * "fetchElementsByAttribute"; it is null once a document ends.
	   */
	  private String Mode;
	  /**
	   * Reset at each start tag; true only when name mode has just added that element.
	   */
	  private boolean curElementKept;

	  // parser for the file.
	  private XMLReader Parser;

	  public BradaRexXMLElementExtractor()
	  {
	  }

	  /**
	   * Matches are appended to the caller's list. I/O and SAX exceptions, a fatal parse error
	   * included, are printed and not rethrown.
	   */
	  public void fetchElements( String uri, String elementName, List<XMLElement> elements )
	  {
		  this.ElementOfInterest = elementName;
		  this.Elements = elements;
		  // Mode must be set before parsing, because every callback calls equals on it.
		  this.Mode = "fetchElements";
		  XMLReader parser = this.obtainParser();
		  try 
		  {
			parser.parse( uri );
		  } 
		  catch ( IOException e ) 
		  {
			e.printStackTrace();
		  } catch ( SAXException e ) 
		  {
			e.printStackTrace();
		  }
	  }

	  public void fetchElementsByAttribute( String uri, String attributeName, String attributeValue, List<XMLElement> elements )
	  {
		  this.Elements = elements;
		  // ElementOfInterest is left unchanged here; this mode never reads it.
		  this.Mode = "fetchElementsByAttribute";
		  this.AttributeName = attributeName;
		  this.AttributeValue = attributeValue;
		  XMLReader parser = this.obtainParser();
		  try 
		  {
			parser.parse( uri );
		  } 
		  catch ( IOException e ) 
		  {
			e.printStackTrace();
		  } catch ( SAXException e ) 
		  {
			e.printStackTrace();
		  }
	  }

	  
	/**
	 * Builds the reader once and caches it; later calls return the same instance.
	 */
	private XMLReader obtainParser() 
	{
		if (this.Parser == null) 
		{
			try {
				Parser = XMLReaderFactory.createXMLReader();
			} catch (SAXException e) {
			}
			
			try {
				Parser.setContentHandler(this);
				Parser.setErrorHandler(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// do not resolve external entities
			try {
				Parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				Parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			
		}
		
		return Parser;
	}

  public void startDocument() 
  {

	  
  }

  
  /**
   * Clears the search terms and list reference so the next fetch starts from the values it sets
   * itself.
   */
  public void endDocument() 
  {
	  	this.ElementOfInterest = null;
	  	this.Elements = null;
	  	this.Mode = null;
	  	this.AttributeName = null;
	  	this.AttributeValue = null;
	  	
  }

	public void startElement( String namespaceURI, String sName, String qName, Attributes attrs ) throws SAXException 
	{
		this.curElementName = sName;
		this.curAttributeName = null;
		this.curElementKept = false;
		
		// In name mode an element matches when either its qualified or its local name equals the
		// name searched for.
		if ( this.Mode.equals("fetchElements") ) {
			if ( qName.equals(this.ElementOfInterest) || sName.equals(this.ElementOfInterest)) {
				List<XMLElementAttribute> attributeList = new ArrayList<XMLElementAttribute>();
				for ( int i = 0; i < attrs.getLength(); i++ )
				{
					attributeList.add( new XMLElementAttribute(attrs.getQName(i), attrs.getValue(i)) );
					this.curAttributeName = attrs.getQName(i);
					this.curAttributeValue = attrs.getValue(i);
				}
				
				// discard descriptive elements.
				if ( !("label".equals(this.curAttributeName) &&
						(this.curAttributeValue.equals("Description") || this.curAttributeValue.equals("description") ) ) )
				{
					this.Elements.add( new XMLElement(namespaceURI, sName, qName, attributeList) );
					this.curElementKept = true;
				}
		
			}
	
			// add elements for domain data.
			if ( this.ElementOfInterest.equals("domain") &&
					this.curElementName.equals("aa"))
			{
				List<XMLElementAttribute> attributeList = new ArrayList<XMLElementAttribute>();
				for ( int i = 0; i < attrs.getLength(); i++ )
					attributeList.add( new XMLElementAttribute(attrs.getQName(i), attrs.getValue(i)) );
				
				this.Elements.add( new XMLElement(namespaceURI, sName, qName, attributeList) );
				
				return;
			}
		}
		else if ( this.Mode.equals("fetchElementsByAttribute") )
		{
			// getValue returns null when the element lacks the attribute. If the name is
			// "numvalues", any value matches: searching numvalues=3 also keeps numvalues="7".
			String testString = attrs.getValue( this.AttributeName ); 
			if ( testString != null &&
					(testString.equals(this.AttributeValue) ||
							this.AttributeName.equals("numvalues")) )
			{
				List<XMLElementAttribute> attributeList = new ArrayList<XMLElementAttribute>();
				for ( int i = 0; i < attrs.getLength(); i++ )
				{
					attributeList.add( new XMLElementAttribute(attrs.getQName(i), attrs.getValue(i)) );
				}
				// Records the match so that characters appends the following text to this element.
				this.curAttributeName = this.AttributeName;
				this.curAttributeValue = testString;
				
				this.Elements.add( new XMLElement(namespaceURI, sName, qName, attributeList) );
				
				return;
			}
		}
	}
	
	
	/**
	 * Both branches are empty, so end tags change no state.
	 */
	public void endElement( String namespaceURI, String sName,
				String qName ) throws SAXException 
	{

		if ( this.Mode.equals("fetchElements") )
		{
			if ( qName.equals("spectrum_query") )
			{
			}
			else if ( sName.equals("spectrum_query") )
			{
			}
		}
		
	}

	
	public void characters(char buf[], int offset, int len)
			throws SAXException 
	{
		
		// SAX may deliver one text run in several chunks. Each chunk that is not blank once
		// trimmed is appended untrimmed to the data of the list's last element, so " 12 " is
		// stored as " 12 ". Chunks that are only whitespace are dropped.
		if ( this.Mode.equals("fetchElements") )
		{
			if ( this.curElementKept )
			{
			
				String strLine = new String( buf, offset, len );
				strLine = strLine.trim();
				if ( !strLine.equals("") )
					// this is so that blank strings in between aa elements don't get added to the output stream
					if ( this.Elements.size() > 0 )
						this.Elements.get(this.Elements.size()-1).setData( this.Elements.get(this.Elements.size()-1).getData() + new String(buf,offset,len) );
				
			}
		}
		else if ( this.Mode.equals("fetchElementsByAttribute") )
		{
			// Text is kept only when the current element carries the attribute searched for.
			if ( this.curAttributeName != null && this.curAttributeName.equals( this.AttributeName) &&
					(this.curAttributeValue.equals(this.AttributeValue) ||
							this.AttributeName.equals("numvalues")) )
			{
			
				String strLine = new String( buf, offset, len );
				strLine = strLine.trim();
				if ( !strLine.equals("") )
					// this is so that blank strings in between aa elements don't get added to the output stream
					if ( this.Elements.size() > 0 )
						this.Elements.get(this.Elements.size()-1).setData( this.Elements.get(this.Elements.size()-1).getData() + new String(buf,offset,len) );
				
			}
			
		}
		
	}

	
	/**
	 * Returning without throwing lets the parser continue after this error.
	 */
	public void error(SAXParseException e) 
	{
		System.out.println("Error parsing the file: " + e.getMessage());
	}

	
	public void warning(SAXParseException e) 
	{
		System.out.println("Problem parsing the file: " + e.getMessage());
	}

	
	/**
	 * The parser stops after a fatal error and the exception reaches the fetch method.
	 */
	public void fatalError(SAXParseException e) 
	{
		System.out.println("Error parsing the file: " + e.getMessage());
		System.out.println("Cannot continue.");
	}
}
