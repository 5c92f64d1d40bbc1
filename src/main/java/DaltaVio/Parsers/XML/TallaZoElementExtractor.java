package DaltaVio.Parsers.XML;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * SAX handler that copies matching elements into a list the caller supplies. The public fetch
 * methods set the mode and targets, then run one reusable parser. endDocument clears those
 * targets, so every fetch must set its own state before parsing.
 */
public class TallaZoElementExtractor extends DefaultHandler 
{
	private String curElementName;		// current Element Name
	private String curAttributeName;	// current Attribute Name
	private String curAttributeValue;	// current Attribute Value
	private String ElementOfInterest;	// Element Of Interest
	private String preElementName = "";     // Previous Element Name Used For Spectrum_query Tags
	private String AttributeName;		// Desired Attribute Name
	private String AttributeValue;		// Desired Attribute Value
	private List<XMLElement> Elements;	// Elements Of Import
	private String Mode;			// Element OR Attribute Fetch
	
	int iMaxElements;
	public final static int UNLIMITED = -1;
	
	//Parser instance, created on first use
	private XMLReader Parser;

	/**
	 * fetches all instances of the named Element and its attributes, without a limit on the count.
	 * @param uri URI of the document to be parsed
	 * @param elementName Name of the Element to be fetched
	 * @param list List of elements to populate
	 */
	public void fetchElements(String uri, String elementName, List<XMLElement> list)  {
		ElementOfInterest = elementName;
		Elements = list;
		Mode = "fetchElements";
		// UNLIMITED switches off the count check in startElement, endElement and characters.
		iMaxElements = UNLIMITED;
		fetchElements(uri);
	}

	/**
	 * fetches all instances of the named Element and its attributes. Parsing is discontinued
	 * once more than iMaxElements elements have been collected.
	 * @param uri URI of the document to be parsed
	 * @param elementName Name of the Element to be fetched
	 * @param list List of elements to populate
	 * @param iMaxElements Maximum element count, or UNLIMITED
	 */
	public void fetchElements(String uri, String elementName, List<XMLElement> list, int iMaxElements)  {
		ElementOfInterest = elementName;
		Elements = list;
		Mode = "fetchElements";
		// Parsing stops only once the list holds more than iMaxElements entries. A limit of 10
		// ends with at least 11 entries collected.
		this.iMaxElements = iMaxElements;
		fetchElements(uri);
	}

	/**
	 * Parses the document using the settings made by the public fetchElements methods.
	 * @param uri URI of the document to be parsed
	 */
	private void fetchElements(String uri)  {

		XMLReader parser = obtainParser();
		try {
			// SAXStopParsingException is a SAXException, so an early stop lands in the catch
			// below. The caller then gets the partial list and no exception.
			parser.parse (uri);
		}  
		catch (IOException e) {
			e.printStackTrace();
		}  
		catch (SAXException e) {
			//A stop-parse exception prints a notice instead of a stack trace
			e.printStackTrace();
		}
			
	}

	/**
	 * fetches all elements having the given attribute value.
	 * @param uri URI of the document to be parsed
	 * @param attributeName Name of the desired attribute
	 * @param attributeValue Value of attribute
	 * @param list List of elements to populate
	 */
	public void fetchElementsByAttribute(String uri, String attributeName, String attributeValue, List<XMLElement> list)  {
		Elements = list;
		Mode = "fetchElementsByAttribute";
		AttributeName = attributeName;
		AttributeValue = attributeValue;

		XMLReader parser = obtainParser();
	
		try {
			//  Parse the file
			parser.parse (uri);
		}  
		catch (IOException e) {
			e.printStackTrace();
		}  
		catch (SAXException e) {
			//A stop-parse exception prints a notice instead of a stack trace
			e.printStackTrace();
		}
	}

	/**
	 * Gets an instance of the SAX parser
	 */
	private XMLReader obtainParser ()
	{
		// Created once and reused by every fetch on this instance, with this object as both the
		// content handler and the error handler.
		if (Parser == null)
		{
			try {
				Parser = XMLReaderFactory.createXMLReader();
			}
			catch(SAXException e) {}
			try {
				Parser.setContentHandler(this);
				Parser.setErrorHandler(this);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			//Do not resolve external entities
			try {
				// With both features off, the parser does not load external entities named in the
				// document.
				Parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				Parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
		return Parser;
	}
	
	/**
	 * Override default methods in SaxParser
	 */
	public void startDocument ()
	{
		preElementName = "";
	}
	
	/**
	 * Override default methods in SaxParser
	 */
	public void endDocument ()
	{
		// Only this handler's reference to Elements is dropped; the caller's list keeps what was
		// collected.
		ElementOfInterest = null; 
		Elements = null; 
		Mode = null; 
		AttributeName = null; 
		AttributeValue = null;
	}
	
	/**
	 * Thrown only to end a parse early. Its printStackTrace prints a one-line notice instead of a
	 * trace.
	 */
	private class SAXStopParsingException extends SAXException 
	{
		public SAXStopParsingException() {}
		public void printStackTrace (PrintStream ps) {
			ps.println("Stop parse called. Not an error");
		}
		public void printStackTrace(PrintWriter pw) {
			pw.println("Stop parse called. Not an error");
		}
		public void printStackTrace () {
			printStackTrace (System.err);
		}
	}

	/**
	 * Get the current element name and attributes
	 */
	public void startElement (String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException
	{
		// curElementName uses the local name only, while the match below accepts either the local
		// or the prefixed name.
		String elementName = sName; 
		curElementName = elementName;
		// Cleared on every start tag, so attribute-mode text is appended only between a matched
		// start tag and the next start tag.
		curAttributeName = null;
		String testString = null;

		// Mode is null until a public fetch sets it, and again after endDocument.
		if (Mode.equals ("fetchElements"))
		{
			// The count is checked before adding, so a single call can push the list past the
			// limit by all it adds.
			if (iMaxElements != UNLIMITED)
				if (Elements.size () > iMaxElements)
					throw new SAXStopParsingException();

			if (qName.equals (ElementOfInterest) || sName.equals (ElementOfInterest)) {
				List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();
				for (int i=0; i<attrs.getLength(); i++) {
					elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
					curAttributeName = attrs.getQName (i);
					curAttributeValue = attrs.getValue (i);
				}
				Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
			}
			//fix for duplicate spectrum_query tags in TallaZo files
			if(ElementOfInterest.equals("spectrum_query")){
			    if(curElementName.equals("spectrum_query") && preElementName.equals("spectrum_query")){
			    	Elements.remove(Elements.size()-2);
					preElementName="spectrum_query";					
				}else if(curElementName.equals("search_result")){
					preElementName=""; 
				}else if(curElementName.equals("spectrum_query")){
					preElementName="spectrum_query";
				}
			    
			}
			//sample_enzyme 
		    if(ElementOfInterest.equals("sample_enzyme") && curElementName.equals("specificity")){
				List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();	
				for (int i=0; i<attrs.getLength(); i++) {
					elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
				}	
				Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
		    }
		    //search_hit
		    if(ElementOfInterest.equals("search_hit") && curElementName.equals("search_result" )){
				List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();	
				for (int i=0; i<attrs.getLength(); i++) {
					elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
				}	
				Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
		    }
		    //alternative_protein
		    if(ElementOfInterest.equals("search_hit") && curElementName.equals("alternative_protein" )){
				List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();	
				for (int i=0; i<attrs.getLength(); i++) {
					elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
				}	
				Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
			}
		    //search_score
		    if(ElementOfInterest.equals("search_hit") && curElementName.equals("search_score" )){
				List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();	
				for (int i=0; i<attrs.getLength(); i++) {
					elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
				}	
				Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
			}
		    //modification_info
		    if(ElementOfInterest.equals("search_hit") && curElementName.equals("modification_info" )){
				List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();	
				for (int i=0; i<attrs.getLength(); i++) {
					elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
				}	
				Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
			}
		    //mod_aminoacid_mass
		    if(ElementOfInterest.equals("search_hit") && curElementName.equals("mod_aminoacid_mass" )){
				List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();	
				for (int i=0; i<attrs.getLength(); i++) {
					elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
				}	
				Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
		    }
			

		}
		else if (Mode.equals("fetchElementsByAttribute"))
		{
			// Looked up by qualified name. A null result means the element lacks the attribute,
			// and the element is skipped.
			testString = attrs.getValue(AttributeName);

			if (testString != null) {
				// For the attribute numvalues, any value matches.
				if (testString.equals(AttributeValue) || AttributeName.equals ("numvalues")) {
					List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();
					for (int i=0; i<attrs.getLength(); i++) {
						elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
					}
					curAttributeName = AttributeName;
					curAttributeValue = testString;
					Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
				}
			}
		}
	}

	/**
	 * Called when a closing element is encountered
	 */
	public void endElement (String namespaceURI, String sName, String qName)  throws SAXException
	{
		// The limit is also checked at end tags and in characters, so parsing stops even when no
		// further start tag arrives.
		if (Mode.equals ("fetchElements")) {
			if (iMaxElements != UNLIMITED)
				if (Elements.size () > iMaxElements)
					throw new SAXStopParsingException ();
			if (qName.equals ("spectrum_query") || sName.equals ("spectrum_query")) {
			}
		}
	}

	/**
	 * Called when a data is encountered
	 */
	public void characters (char[] ch, int start, int length)  throws SAXException
	{	
		if (Mode.equals ("fetchElements")) {
			if (iMaxElements != UNLIMITED)
				if (Elements.size () > iMaxElements)
					throw new SAXStopParsingException ();
			// Text goes to the most recently added entry while the current tag is the element of
			// interest. Whitespace-only chunks are dropped, but other chunks are appended
			// untrimmed because SAX may split one text node across calls: "12" then ".5" gives
			// "12.5".
			if (curElementName.equals (ElementOfInterest)) {

				String strLine = new String (ch, start, length).trim();
				if (!strLine.equals ("")) {
					if (Elements.size() > 0) {
						Elements.get (Elements.size()-1).setData(Elements.get (Elements.size()-1).getData()+new String (ch, start, length));
					}
				}
			}
		}
		else if (Mode.equals ("fetchElementsByAttribute")) {
			// Only the desired attribute of the last matched element is compared, since startElement
			// leaves curAttributeName on that one.
			if (curAttributeName != null) {
				if (curAttributeName.equals (AttributeName)) {
					if (curAttributeValue.equals (AttributeValue) || AttributeName.equals ("numvalues")) {
						String strLine = new String (ch, start, length).trim();
						if (!strLine.equals ("")) {
							if (Elements.size() > 0)
								Elements.get (Elements.size()-1).setData(Elements.get (Elements.size()-1).getData()+new String (ch, start, length));
						}
					}
				}
			}
		}		
	}

	/**
	 * What to do when there is an error
	 */
	public void error (SAXParseException e)
	{
		System.out.println ("Error parsing the file: " + e.getMessage ());
	}

	/**
	 * What to do if a warning is encountered
	 */
	public void warning (SAXParseException e)
	{
		System.out.println ("Problem parsing the file: " + e.getMessage ());
	}

	/**
	 * What to do if there is a fatal error
	 */
	public void fatalError (SAXParseException e)
	{
		System.out.println ("Error parsing the file: " + e.getMessage ());
		System.out.println ("Cannot continue.");
		// After a fatal parse error the parser ends the parse, so the fetch call returns to its
		// caller. error and warning only print, and parsing continues.
	}
}
