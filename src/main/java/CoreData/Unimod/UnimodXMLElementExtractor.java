/*
 * Acts as the SAX content handler and error handler, collecting matching elements into a list the
 * caller supplies. A fetch call sets the request fields and the mode, then parses the URI.
 * startElement records the elements that match, and characters appends text to the element
 * recorded last. endDocument clears the request fields, so each fetch must set them again. The
 * single parser is created once and bound to this handler, so fetch calls on one instance must not
 * overlap.
 */
package CoreData.Unimod;

import DaltaVio.Parsers.XML.XMLElement;
import DaltaVio.Parsers.XML.XMLElementAttribute;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class UnimodXMLElementExtractor extends DefaultHandler{

	/**
	 * Local name of the element started most recently; characters reads it.
	 */
	private String curElementName;
	/**
	 * Set only for matched elements and cleared at each start tag, so characters in attribute mode
	 * appends only for those elements.
	 */
	private String curAttributeName;
	private String curAttributeValue;
	private String ElementOfInterest;
	private String preElementName = "";
	private String AttributeName;
	private String AttributeValue;
	private List<XMLElement> Elements;
	private String Mode;
	/**
	 * Created lazily by obtainParser and reused across fetch calls.
	 */
	private XMLReader Parser;
	
	public UnimodXMLElementExtractor() {}
	
	public void fetchElements(String uri, String elementName, List<XMLElement> list) {
		ElementOfInterest = elementName;
		Elements = list;
		Mode = "fetchElements";
		XMLReader parser = obtainParser();

		try {
			// Elements gathered before an IO or SAX failure stay in the list, because the error is
			// only printed.
			parser.parse(uri);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	public void fetchElementsByAttribute(String uri, String attributeName, String attributeValue, List<XMLElement> list) {
		Elements = list;
		Mode = "fetchElementsByAttribute";
		AttributeName = attributeName;
		AttributeValue = attributeValue;

		XMLReader parser = obtainParser();
		
		try {
			parser.parse(uri);
		}
		catch (IOException e) {
			e.printStackTrace();
		} 
		catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	private XMLReader obtainParser() {
		// The handlers and entity features are set once, together with the parser's creation.
		if (Parser == null) {
			try {
				Parser = XMLReaderFactory.createXMLReader();
			} 
			catch (SAXException e) {
			}
	        try {
	        	Parser.setContentHandler(this);
	        	Parser.setErrorHandler(this);
	        	// Do not resolve external entities
	        	Parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	Parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        }
	        catch (Exception e) {
	        	e.printStackTrace();
	        }
		}
		return Parser;
	}
	
	public void startDocument() {
	}
	
	public void endDocument() {
		// Clears the request so the next fetch starts from its own arguments; the caller's list is
		// kept, and only this reference is dropped.
		ElementOfInterest = null;
		Elements = null;
		Mode = null;
		AttributeName = null;
		AttributeValue = null;
	}

	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) 
	throws SAXException {

		List<XMLElementAttribute> a;
		
		// Keep track of current element name
	    curElementName = sName;
	    
	    curAttributeName = null;
	    
	    if (Mode.equals("fetchElements")) {
	      // Matches either the prefixed qName or the local name, so "umod:aa" matches by qName.
	      if (qName.equals(ElementOfInterest) || sName.equals(ElementOfInterest)) {
	      		a = new ArrayList<XMLElementAttribute>();
	      		for(int i=0; i<attrs.getLength(); i++) {
	      			a.add(new XMLElementAttribute(attrs.getQName(i), attrs.getValue(i)));
	      			// only keep the last attribute's info
	      			curAttributeName = attrs.getQName(i);
	      			curAttributeValue = attrs.getValue(i);
	      		}
				Elements.add(new XMLElement(namespaceURI, sName, qName, a));
			}
		// Example: for umod:mod, neither name equals "umod:modifications", but the local name
		// "mod" matches here; the umod:modifications element itself is added by the check above.
		if(ElementOfInterest.equals("umod:modifications") && curElementName.equals("mod"))
		{
	      		a = new ArrayList<XMLElementAttribute>();
	      		for(int i=0; i<attrs.getLength(); i++) {
	      			a.add(new XMLElementAttribute(attrs.getQName(i), attrs.getValue(i)));
	      		}
				Elements.add(new XMLElement(namespaceURI, sName, qName, a));
			}
		if(ElementOfInterest.equals("umod:modifications") && curElementName.equals("delta"))
		{
	      		a = new ArrayList<XMLElementAttribute>();
	      		for(int i=0; i<attrs.getLength(); i++) {
	      			a.add(new XMLElementAttribute(attrs.getQName(i), attrs.getValue(i)));
	      		}
				Elements.add(new XMLElement(namespaceURI, sName, qName, a));
			}
		 }
		 else if (Mode.equals("fetchElementsByAttribute")) {
		 	 // Looks up the attribute by qualified name; null when the element lacks it.
		 	 String testString = attrs.getValue(AttributeName);
			 // An AttributeName of "numvalues" matches every element carrying that attribute
			 if (testString != null && (testString.equals(AttributeValue) || AttributeName.equals("numvalues"))) {
		  		a = new ArrayList<XMLElementAttribute>();
		  		for(int i=0; i<attrs.getLength(); i++) {
		  			a.add(new XMLElementAttribute(attrs.getQName(i), attrs.getValue(i)));
		  			// Keep track of current attributes details
		  			if (attrs.getQName(i).equals(AttributeName)) {
		  				curAttributeName = attrs.getQName(i);
		  				curAttributeValue = attrs.getValue(i);
		  			}
		  		}
			  	Elements.add(new XMLElement(namespaceURI, sName, qName, a));
			 }
		}
	}

	public void endElement(String namespaceURI, String sName, String qName) 
	throws SAXException {

	if (Mode.equals("fetchElements")) {
	      if (!qName.equals("spectrum_query") && (!sName.equals("spectrum_query")))
	      { 
		  }
	}

	}

	public void characters(char[] ch, int start, int length) 
	throws SAXException {

		    String strLine;

		    if (Mode.equals("fetchElements")) {
	      if (curElementName.equals(ElementOfInterest)) {
		      strLine = new String(ch, start, length).trim(); 
	        
	        // Set the data string of the last element recorded in Elements
	        // Don't set if the strLine.length = 0 or if Elements ArrayList is empty
		  	    if ((!strLine.equals("")) && Elements.size() > 0) {
		  	    	// The raw chunk is appended untrimmed because a parser may split one text node
		  	    	// across several calls; whitespace-only chunks are skipped.
		  	    	Elements.get(Elements.size()-1).setData(Elements.get(Elements.size()-1).getData() + new String(ch, start, length));
		  		}
		  	}
		    }
		    else if (Mode.equals("fetchElementsByAttribute")) {
		    	// Appends text only while the current element matched the attribute request, as
		    	// recorded in startElement.
		    	if (curAttributeName != null && curAttributeName.equals(AttributeName) && (curAttributeValue.equals(AttributeValue) || AttributeName.equals("numvalues"))) {
		    		strLine = new String(ch, start, length).trim(); 
	        
	          // Set the data string of the last element recorded in Elements
	          // Don't set if the strLine.length = 0 or if Elements ArrayList is empty
				     	  	    if ((!strLine.equals("")) && Elements.size() > 0) {
		  	    	Elements.get(Elements.size()-1).setData(Elements.get(Elements.size()-1).getData() + new String(ch, start, length));
		  		}
		  	}
		    }
	}

	
	/** Error handler to report errors and warnings */
	public void error(SAXParseException e) {
	    // Recoverable errors are printed and the parse goes on.
	    System.out.println("Error parsing the file: " + e.getMessage());
	}

	/** Error handler to report errors and warnings */
	public void warning(SAXParseException e) {
	    System.out.println("Problem parsing the file: " + e.getMessage());
	}

	/** Error handler to report errors and warnings */
	public void fatalError(SAXParseException e) {
	    System.out.println("Error parsing the file: " + e.getMessage());
	    System.out.println("Cannot continue.");
	    // A fatal parse error ends the parse and is reported to the caller by the parser.
	}
	
} // END of UnimodXMLElementExtractor class
