package DaltaVio.Parsers.XML;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * SAX handler that collects elements into a flat list, with no element limit. Child elements are
 * added only after the list holds an entry, and nothing checks that they sit inside their parent.
 */
public class ProteinPilotXMLElementExtractor extends DefaultHandler 
{
	private String curElementName;		// current Element Name
	private String curAttributeName;	// current Attribute Name
	private String curAttributeValue;	// current Attribute Value
	private String ElementOfInterest;	// Element Of Interest
	private String AttributeName;		// Desired Attribute Name
	private String AttributeValue;		// Desired Attribute Value
	private List<XMLElement> Elements;	// Elements Of Import
	private String Mode;			// Element OR Attribute Fetch
	/**
	 * When true, MSMSPEAKS and UI_DIGESTION text is not collected. The flag is not cleared by
	 * endDocument, so it carries over to later fetches.
	 */
	private boolean peptideMode;
	
	//Parser instance, created on first use
	private XMLReader Parser;
	
	//INTERESTING TAGS
	//<SPECTRUM> - collected together with its MATCH, MOD_FEATURE and MSMSPEAKS children
	public final static String SPECTRUM="SPECTRUM";
	//searches the SPECTRUM elements together with their MOD_FEATURE children
	public final static String SPECTRUM_FOR_MODS="USE_SPECTRUM";	
	//searches the SPECTRUM elements and collects the data of MSMSPEAKS children
	public final static String SPECTRUM_FOR_MSMSPEAKS="USE_SPECTRUM1";
	//<MATCH> - a peptide match of a spectrum; may contain MSMSPEAKS and MOD_FEATURE elements
	public final static String MATCH="MATCH";
	//<SEARCH> - search parameters, with PARAMETERS, MSTOLERANCE, MSMSTOLERANCE, PEAKLIST,
	//MOD_FEATURE, OCCURRENCE and UI_DIGESTION children
	public final static String SEARCH="SEARCH";
	//<SEQUENCE> - peptide sequence with its PEPTIDE and PROTEIN_CONTEXT children
	public final static String SEQUENCE="SEQUENCE";
	
	public void setPeptideMode(boolean _peptideMode)
	{
		peptideMode=_peptideMode;
	}

	/**
	 * fetches all instances of the named Element and its attributes.
	 * @param uri URI of the document to be parsed
	 * @param elementName Name of the Element to be fetched
	 * @param list List of elements to populate
	 */
	public void fetchElements(String uri, String elementName, List<XMLElement> list)  {
		ElementOfInterest = elementName; 
		Elements = list; 
		Mode = "fetchElements";

		// No code in this handler stops a parse early, so the whole document is read.
		XMLReader parser = obtainParser();
		try {
			//  Parse the file
			parser.parse (uri);
		}  
		catch (IOException e) {
			e.printStackTrace();
		}  
		catch (SAXException e) {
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
			e.printStackTrace();
		}
	}

	/**
	 * Gets an instance of the SAX parser
	 */
	private XMLReader obtainParser ()
	{
		// Created once and reused by every fetch, with this object as both the content handler and
		// the error handler. External entities are switched off below.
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
	}
	
	/**
	 * Override default methods in SaxParser
	 */
	public void endDocument ()
	{
		// Clears the targets after a complete parse. The caller's list keeps its entries, and
		// peptideMode is left as set.
		ElementOfInterest = null; 
		Elements = null; 
		Mode = null; 
		AttributeName = null; 
		AttributeValue = null;
	}
	
	/**
	 * Retrieves the data for elements storing the modification information
	 * a separate method is used to simplify the process for startElemnt() method 
	 * @param namespaceURI (URI Information)
	 * @param sName (name of the element currently being processed)
	 * @param qName (prefixed name of the element begin processed)
	 * @param attrs (attributes associated with the current element)
	 */
	private void addElementsForModifications(String namespaceURI, String sName, String qName, Attributes attrs)
	{
		// Children are collected only once the list is non-empty, normally after the first matched
		// parent.
		if(!Elements.isEmpty()){
			// Uses contains rather than equals, so any element name holding MOD_FEATURE is
			// collected.
			if(curElementName.contains("MOD_FEATURE")){
			  List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();
			  for (int i=0; i<attrs.getLength(); i++) {
				  elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
			  }
			  Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
			}
		}
	}
	
	/**
	 * Retrieves the MATCH, MOD_FEATURE and MSMSPEAKS elements that follow a spectrum
	 * @param namespaceURI (URI Information)
	 * @param sName (name of the element currently being processed)
	 * @param qName (prefixed name of the element begin processed)
	 * @param attrs (attributes associated with the current element)
	 */
	private void addElementsForSpectrum(String namespaceURI, String sName, String qName, Attributes attrs)
	{
		// The three checks are independent. A MATCH, MOD_FEATURE or MSMSPEAKS element anywhere
		// after the first entry is added, and each child follows its SPECTRUM in document order.
		if(!Elements.isEmpty()){
			if(curElementName.equals(ProteinPilotXMLElementExtractor.MATCH)){ 
				List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();
				for (int i=0; i<attrs.getLength(); i++) {
					elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
				}
				Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
			}
		}
		if(!Elements.isEmpty()){
			if(curElementName.contains("MOD_FEATURE")){
			  List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();
			  for (int i=0; i<attrs.getLength(); i++) {
				  elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
			  }
			  Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
			}
		}
		if(!Elements.isEmpty()){
			if(curElementName.contains("MSMSPEAKS")){
			  List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();
			  for (int i=0; i<attrs.getLength(); i++) {
				  elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
			  }
			  Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
			}
		}
	}
	
	/**
	 * Retrieves the data for elements parsing data corresponding to search parameters
	 * @param namespaceURI (URI Information)
	 * @param sName (name of the element currently being processed)
	 * @param qName (prefixed name of the element begin processed)
	 * @param attrs (attributes associated with the current element)
	 */
	private void addElementsForSearchInstance(String namespaceURI, String sName, String qName, Attributes attrs)
	{
		if(!Elements.isEmpty()){
			// These names are compared exactly, so here MOD_FEATURE matches only that tag, unlike
			// the contains checks used for spectra.
			if(curElementName.equals("PARAMETERS") 
					|| curElementName.equals("MSTOLERANCE") || curElementName.equals("MSMSTOLERANCE") || curElementName.equals("PEAKLIST")
					|| curElementName.equals("MOD_FEATURE") || curElementName.equals("OCCURRENCE") || curElementName.equals("UI_DIGESTION")	
			){
				List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();
				for (int i=0; i<attrs.getLength(); i++) {
					elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
				}
				Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
			}
		}
	}
	
	/**
	 * Retrieves the data for elements parsing data corresponding to Peptide Sequence
	 * @param namespaceURI (URI Information)
	 * @param sName (name of the element currently being processed)
	 * @param qName (prefixed name of the element begin processed)
	 * @param attrs (attributes associated with the current element)
	 */
	private void addElementsForSequences(String namespaceURI, String sName, String qName, Attributes attrs)
	{
		// PEPTIDE and PROTEIN_CONTEXT entries follow their SEQUENCE entry in the list.
		if(!Elements.isEmpty()){
			if(curElementName.equals("PEPTIDE") || curElementName.equals("PROTEIN_CONTEXT")){ 
				List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();
				for (int i=0; i<attrs.getLength(); i++) {
					elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
				}
				Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
			}
		}
	}
	
	/**
	 * Called when an opening element is encountered.
	 * Returns Nothing.
	 * @param namespaceURI (URI Information)
	 * @param sName (name of the element currently being processed)
	 * @param qName (prefixed name of the element begin processed)
	 * @param attrs (attributes associated with the current element)
	 */
	public void startElement (String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException
	{
		String elementName = sName; 
		curElementName = elementName; 
		curAttributeName = null;
		String testString = null;

		if (Mode.equals ("fetchElements"))
		{
			//Handle the child elements of the element of interest
			if(ElementOfInterest.equals(ProteinPilotXMLElementExtractor.SEARCH)){
				addElementsForSearchInstance(namespaceURI, sName, qName, attrs);
			}else if(ElementOfInterest.equals(ProteinPilotXMLElementExtractor.SEQUENCE)){
				addElementsForSequences(namespaceURI, sName, qName, attrs);
			}else if(ElementOfInterest.equals(ProteinPilotXMLElementExtractor.SPECTRUM)){
				addElementsForSpectrum(namespaceURI, sName, qName, attrs);
			}
			else if(ElementOfInterest.equals(ProteinPilotXMLElementExtractor.SPECTRUM_FOR_MODS)){
				// SPECTRUM_FOR_MSMSPEAKS has no child branch: its MSMSPEAKS elements are not
				// added, and characters appends their text to the last SPECTRUM entry instead.
				addElementsForModifications(namespaceURI, sName, qName, attrs);
			}

			//Both spectrum variants look for SPECTRUM elements
			String sSearchTerm = ElementOfInterest;
			// USE_SPECTRUM and USE_SPECTRUM1 are not tag names. Both select SPECTRUM elements and
			// differ only in which children are gathered.
			if( ElementOfInterest.equals(ProteinPilotXMLElementExtractor.SPECTRUM_FOR_MODS) || 
					(ElementOfInterest.equals(ProteinPilotXMLElementExtractor.SPECTRUM_FOR_MSMSPEAKS)) )
				sSearchTerm = SPECTRUM;
			
			// Either the prefixed or the local name matches, and all attributes are kept in
			// document order.
			if (qName.equals (sSearchTerm) || sName.equals (sSearchTerm)) {
				List<XMLElementAttribute> elementAttributes = new ArrayList<XMLElementAttribute>();
				for (int i=0; i<attrs.getLength(); i++) {
					elementAttributes.add (new XMLElementAttribute (attrs.getQName(i),  attrs.getValue(i)));
					curAttributeName = attrs.getQName (i);
					curAttributeValue = attrs.getValue (i);
				}
				Elements.add (new XMLElement (namespaceURI, sName, qName, elementAttributes));
			}
			
		}
		else if (Mode.equals("fetchElementsByAttribute"))
		{
			// Null when the element lacks the attribute, which skips it. For numvalues, any value
			// matches.
			testString = attrs.getValue(AttributeName);

			if (testString != null) {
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
	 * Returns Nothing.
	 * @param namespaceURI (URI Information)
	 * @param sName (name of the element currently being processed)
	 * @param qName (prefixed name of the element begin processed)
	 */
	public void endElement (String namespaceURI, String sName, String qName)  throws SAXException
	{
		if (Mode.equals ("fetchElements")) {
			if (qName.equals ("spectrum_query") || sName.equals ("spectrum_query")) {
			}
		}
	}

	/**
	 * Called when a tagged Data is encountered.
	 * Returns Nothing.
	 * @param ch (Character Array)
	 * @param start(Start Index Position)
	 * @param length (Length of the character tagged information)
	 */
	public void characters (char[] ch, int start, int length)  throws SAXException
	{	
		if (Mode.equals ("fetchElements")) {
			// Direct text of the element of interest goes to the last entry. This test is never
			// true for the USE_ names, since no tag carries them.
			if (curElementName.equals (ElementOfInterest)) {

				String strLine = new String (ch, start, length).trim();
				if (!strLine.equals ("")) {
					if (Elements.size() > 0) {
						Elements.get (Elements.size()-1).setData(Elements.get (Elements.size()-1).getData()+new String (ch, start, length));
					}
				}
			}	
			else if(!peptideMode && !Elements.isEmpty() && ElementOfInterest.equals(ProteinPilotXMLElementExtractor.SPECTRUM_FOR_MSMSPEAKS) 
					&& curElementName.contains("MSMSPEAKS") ){
				String strLine = new String (ch, start, length).trim();
				if (!strLine.equals ("")) {
					if (Elements.size() > 0) {
						Elements.get (Elements.size()-1).setData(Elements.get (Elements.size()-1).getData()+new String (ch, start, length));
					}
				}
			}
			else if(!peptideMode && !Elements.isEmpty() && ElementOfInterest.equals(ProteinPilotXMLElementExtractor.SEARCH) 
					&& curElementName.contains("UI_DIGESTION") ){
				String strLine = new String (ch, start, length).trim();
				if (!strLine.equals ("")) {
					if (Elements.size() > 0) {
						Elements.get (Elements.size()-1).setData(Elements.get (Elements.size()-1).getData()+new String (ch, start, length));
					}
				}
			}
			
		}
		else if (Mode.equals ("fetchElementsByAttribute")) {
			// Only the wanted attribute of the last matched element is compared, as startElement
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
		// A fatal parse error ends the parse, and the parser reports it to fetchElements. error and
		// warning only print, and parsing continues.
	}
}
