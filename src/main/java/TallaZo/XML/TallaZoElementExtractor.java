package TallaZo.XML;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/*
 *  ============================================================================
 *  TallaZoElementExtractor
 *  ============================================================================
 * 
 *  Functions:  Communicate with the SAX Parser to populate list of TallaZoElements
 */

public class TallaZoElementExtractor extends DefaultHandler {

    /**
     * Holds the local name of the most recently started element. It is not reset in endElement, so
     * text that follows a child's end tag is tested against the child's name.
     */
    private String              curElementName;
	/**
	 * For namespace processing - current attribute
	 */
	private String              curAttributeName;
	/**
	 * For namespace processing - current attribute's value
	 */
	private String              curAttributeValue;
	/**
	 * For namespace processing - the Element Of Interest(EOI) - used to prune the number
	 * of Elements fetched; for instance, setting EOI to "RES" will result
	 * in only RES Elements (and sub-elements) to be retrieved 
	 */
	private String				ElementOfInterest;
	/**
	 * For namespace processing - keeps the Element Name of the previous processed element
	 */
	private String				preElementName = "";
	/**
	 * For namespace processing - used to filter out elements by attribute
	 */
	private String				AttributeName;
	/**
	 * For namespace processing - used to filter out elements by attribute
	 */
	private String				AttributeValue;
	/**
	 * For namespace processing - SSV Elements list
	 */
	private List<XMLElement>	Elements;
	/**
	 * Current fetch mode ("fetchElements" or "fetchElementsByAttribute")
	 */
	private String				Mode;

	/**
	 * Created on first use and reused for every later fetch. Mode and the filter fields are
	 * instance state, so one extractor must not run two fetches at once.
	 */
	private XMLReader			Parser;
    
public TallaZoElementExtractor() {
}

/**
 * Appends matches to the caller's list without clearing it. ELEMENT_OF_INTEREST must not be null,
 * because startElement calls equals on it. I/O and SAX exceptions are printed and the method
 * returns normally, leaving whatever was added before the failure.
 */
public void fetchElements(String urlFile, String ELEMENT_OF_INTEREST, List<XMLElement> tallazoElementList)
{
	// Initialize ElementOfInterest
	ElementOfInterest = ELEMENT_OF_INTEREST;
	// Create Elements List
	Elements = tallazoElementList;
	// Set before parsing because every callback branches on Mode. endDocument sets it back to
	// null.
	Mode = "fetchElements";
	// Create parser if necessary
	XMLReader xmlReader = obtainParser();
	// Invoke the parse method
	try {
		// urlFile is handed to the reader as a system identifier.
		xmlReader.parse(urlFile);
	} catch (IOException e) {
		e.printStackTrace();
	} catch (SAXException e) {
		e.printStackTrace();
	}
}

/**
 * Collects every element whose AttributeName attribute equals ATTRIBUTE_VALUE. When ATTRIBUTE is
 * "numvalues", any value matches.
 */
public void fetchElementsByAttribute(String urlFile, String ATTRIBUTE, String ATTRIBUTE_VALUE, List<XMLElement> tallazoElementList)
{
	// Create Elements List
	Elements = tallazoElementList;
	Mode = "fetchElementsByAttribute";
	AttributeName = ATTRIBUTE;
	AttributeValue = ATTRIBUTE_VALUE;
	// Create parser if necessary
	XMLReader xmlReader = obtainParser();
	// Invoke the parse method
	try {
		xmlReader.parse(urlFile);
	} catch (IOException e) {
		e.printStackTrace();
	} catch (SAXException e) {
		e.printStackTrace();
	}
}

/**
 * If createXMLReader fails, Parser stays null, the NullPointerException from the setup block is
 * printed, and null is returned.
 */
private XMLReader obtainParser()
{
	// Create parser if necessary
	if (Parser == null) {
		try {
			Parser = XMLReaderFactory.createXMLReader();
		} catch (SAXException e1) {
		}
		try {
			// This object gets both content and error callbacks, so parse errors reach error,
			// warning and fatalError below.
			Parser.setContentHandler(this);
			Parser.setErrorHandler(this);
			// Do not resolve external entities
			Parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			Parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This feature name is Xerces-specific. A reader that rejects it throws, which is
			// caught below after the two features above have already been applied.
			Parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception ex) {ex.printStackTrace();}
	}
	
	return Parser;
}

/****************************************************************************************************************
 ****************************************************************************************************************
 *                                             Parser Callback Methods                                          *
 ****************************************************************************************************************
 ****************************************************************************************************************
 */
/**
 * Parser calls this once at the beginning of a document
 */
public void startDocument() {
	preElementName = "";
}

/**
 * Parser calls this once at the end of a document
 */
public void endDocument() {
	// Clears per-fetch state so each fetch must supply it again. The caller's list keeps its
	// contents; only the reference is dropped. preElementName is cleared in startDocument, so it
	// does not carry into the next fetch.
	ElementOfInterest = null;
	Elements = null;
	Mode = null;
	AttributeName = null;
	AttributeValue = null;
}

/**
 * Parser calls this for each element in a document
 */
public void startElement(String namespaceURI,
        String sName, // simple name
        String qName, // qualified name
        Attributes attrs) throws SAXException {
	curElementName = sName;
	// Reset for every element, so an unmatched element never inherits the previous element's
	// attribute and receives text in attribute mode.
	curAttributeName = null;
	
	if(Mode.equals("fetchElements"))
	{
		// Matching either name lets a prefixed element match an unprefixed ElementOfInterest.
		if (qName.equals(ElementOfInterest) || sName.equals(ElementOfInterest))
		{
			List<XMLElementAttribute> a = new ArrayList<XMLElementAttribute>();
			for (int i= 0;i < attrs.getLength();i++)
			{
				a.add(new XMLElementAttribute(attrs.getQName(i),attrs.getValue(i)));
				curAttributeName = attrs.getQName(i);
				curAttributeValue = attrs.getValue(i);
			}
			
			// Add a new Element to the Elements List
			Elements.add(new XMLElement(namespaceURI,sName,qName,a));
		}
		if (ElementOfInterest.equals("spectrum_query"))
		{
			// preElementName is "spectrum_query" while a spectrum_query has started and no
			// search_result has followed. size() - 2 is that earlier query, because the new one
			// was just added: with [A, B], index 0 (A) is removed, leaving [B].
			if(curElementName.equals("spectrum_query") && preElementName.equals("spectrum_query"))
			{
				// remove previous spectrum_query element to avoid any annotation child element from spectrum_query
				Elements.remove(Elements.size() - 2);
				preElementName = "spectrum_query";
			}else if(curElementName.equals("search_result"))
			{
				preElementName = "";
			}else if(curElementName.equals("spectrum_query"))
			{
				preElementName = "spectrum_query";
			}
		}
		/* Extended for finding sample_enzyme */
		if (ElementOfInterest.equals("sample_enzyme") && curElementName.equals("specificity"))
		{
			List<XMLElementAttribute> a = new ArrayList<XMLElementAttribute>();
			for (int i= 0;i < attrs.getLength();i++)
			{
				a.add(new XMLElementAttribute(attrs.getQName(i),attrs.getValue(i)));
			}
			// Add a new Element to the Elements List
			Elements.add(new XMLElement(namespaceURI,sName,qName,a));
		}
		/* End Extension */
		/* Extended for retrieve Peptide Seq from search_hit */
		if (ElementOfInterest.equals("search_hit") && curElementName.equals("search_result"))
		{
			// Elements are appended in document order, so each search_result precedes the
			// search_hit elements inside it.
			List<XMLElementAttribute> a = new ArrayList<XMLElementAttribute>();
			for (int i= 0;i < attrs.getLength();i++)
			{
				a.add(new XMLElementAttribute(attrs.getQName(i),attrs.getValue(i)));
			}
			// Add a new Element to the Elements List
			Elements.add(new XMLElement(namespaceURI,sName,qName,a));
		}
		
		// In search_hit mode these child elements are collected too, interleaved with the hits.
		if (ElementOfInterest.equals("search_hit") && curElementName.equals("alternative_protein"))
		{
			List<XMLElementAttribute> a = new ArrayList<XMLElementAttribute>();
			for (int i = 0; i < attrs.getLength(); i++)
			{
				a.add(new XMLElementAttribute(attrs.getQName(i),attrs.getValue(i)));
			}
			// Add a new Element to the Elements List
			Elements.add(new XMLElement(namespaceURI,sName,qName,a));
		}
		
		if (ElementOfInterest.equals("search_hit") && curElementName.equals("search_score"))
		{
			List<XMLElementAttribute> a = new ArrayList<XMLElementAttribute>();
			for (int i = 0; i < attrs.getLength(); i++)
			{
				a.add(new XMLElementAttribute(attrs.getQName(i),attrs.getValue(i)));
			}
			// Add a new Element to the Elements List
			Elements.add(new XMLElement(namespaceURI,sName,qName,a));
		}
		
		if (ElementOfInterest.equals("search_hit") && curElementName.equals("modification_info"))
		{
			List<XMLElementAttribute> a = new ArrayList<XMLElementAttribute>();
			for (int i = 0; i < attrs.getLength(); i++)
			{
				a.add(new XMLElementAttribute(attrs.getQName(i),attrs.getValue(i)));
			}
			// Add a new Element to the Elements List
			Elements.add(new XMLElement(namespaceURI,sName,qName,a));
		}
		
		if (ElementOfInterest.equals("search_hit") && curElementName.equals("mod_aminoacid_mass"))
		{
			List<XMLElementAttribute> a = new ArrayList<XMLElementAttribute>();
			for (int i = 0; i < attrs.getLength(); i++)
			{
				a.add(new XMLElementAttribute(attrs.getQName(i),attrs.getValue(i)));
			}
			// Add a new Element to the Elements List
			Elements.add(new XMLElement(namespaceURI,sName,qName,a));
		}
		/* End Extension */
	}else if(Mode.equals("fetchElementsByAttribute"))
	{
		// Looks the attribute up by qualified name. Elements without it return null and are
		// skipped.
		String testString = attrs.getValue(AttributeName);
		if (testString != null && ((testString.equals(AttributeValue))||(AttributeName.equals("numvalues"))))
		{
			List<XMLElementAttribute> a = new ArrayList<XMLElementAttribute>();
			for (int i = 0; i < attrs.getLength(); i++)
			{
				a.add(new XMLElementAttribute(attrs.getQName(i),attrs.getValue(i)));
			}
			// characters() later requires curAttributeName to equal AttributeName, so the filter
			// attribute is recorded whatever its position.
			curAttributeName = AttributeName;
			curAttributeValue = testString;
			// Add a new Element to the Elements List
			Elements.add(new XMLElement(namespaceURI,sName,qName,a));
		}
	}
}


/**
 * Parser calls this at the end of each element in a document
 */
public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
	
	if(Mode.equals("fetchElements"))
	{
		if(!qName.equals("spectrum_query"))
		{
			if(sName.equals("spectrum_query"))
			{
			}
		}
	}
}


/**
 * Parser calls this for character data inside elements
 */
public void characters(char[] buf, int offset, int len) throws SAXException {
	// The parser may deliver one text node in several chunks. Each non-blank chunk is appended
	// untrimmed to the last element, so "AB" sent as "A" and "B" gives "AB". Whitespace-only
	// chunks are dropped.
	if(Mode.equals("fetchElements"))
	{
		if (curElementName.equals(ElementOfInterest))
		{
     	   String strLine = new String(buf,offset,len).trim(); 
           // Guards the get(size() - 1) below against an empty list.
           if (!strLine.equals("") && Elements.size() > 0)
            Elements.get(Elements.size() - 1).setData( Elements.get(Elements.size() - 1).getData() + new String(buf,offset,len));
		}
	}else if (Mode.equals("fetchElementsByAttribute"))
	{
		if (curAttributeName != null && (curAttributeName.equals(AttributeName)) && ((curAttributeValue.equals(AttributeValue))||(AttributeName.equals("numvalues"))))
		{
     	   String strLine = new String(buf,offset,len).trim(); 
           if (!strLine.equals("") && Elements.size() > 0)
            Elements.get(Elements.size() - 1).setData( Elements.get(Elements.size() - 1).getData() + new String(buf,offset,len));
		}

	}
}

// Error handling
public void error(SAXParseException exception) {
    // Only prints; parsing continues after recoverable errors.
    System.out.println("Error parsing the file: "
                + exception.getMessage());
}

public void warning(SAXParseException exception) {
    System.out.println("Problem parsing the file: "
                + exception.getMessage());
}

/**
 * The parser stops after a fatal error and the exception reaches the fetch method.
 */
public void fatalError(SAXParseException exception) {
    System.out.println("Error parsing the file: "
                + exception.getMessage());
    System.out.println("Cannot continue.");
}

}
