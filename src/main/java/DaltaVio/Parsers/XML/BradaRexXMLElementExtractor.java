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
 * Simple class used to pull XMLElements out of an XML file
 *
 */
public class BradaRexXMLElementExtractor extends DefaultHandler {
    private String curElementName; // Name of the current element
    private String curAttributeName; // Name of the last attribute read from a matching element
    private String curAttributeValue; // Value of the last attribute read from a matching element
    private String ElementOfInterest; // Name of the element to search for
    private String AttributeName; 
    private String AttributeValue; 
    private List<XMLElement> Elements; // Array of XMLElements for return from the parser
    private String Mode; // Mode of fetching: "fetchElements" OR "fetchElementsByAttribute"
    private XMLReader Parser;

    /**
     * Fetch a group of XMLElements using a tag name
     * 
     * @param uri File to parse
     * @param elementName Name of the element to search for (the tag name)
     * @param list output list of the matching XMLElements
     */
    public void fetchElements(String uri, String elementName, List<XMLElement> list) {
        ElementOfInterest = elementName;
        // The caller's list is filled in place and keeps the results; endDocument only drops this
        // reference.
        Elements = list;
        Mode = "fetchElements";
        // One reader and one set of fields serve all calls, so fetch calls on the same extractor
        // must not overlap.
        XMLReader parser = obtainParser();
        try {
            parser.parse(uri);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fetch a group of XMLElements using an attribute value
     * 
     * @param uri XMLFile to parse
     * @param attributeName Name of the attributions to filter
     * @param attributeValue Value of attribute to search for
     * @param list Output list of XMLElements
     */
    public void fetchElementsByAttribute(String uri, String attributeName, String attributeValue, List<XMLElement> list) {
        Elements = list;
        Mode = "fetchElementsByAttribute";
        AttributeName = attributeName;
        AttributeValue = attributeValue;
        XMLReader parser = obtainParser();
        try {
            parser.parse(uri);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the reader on first use and registers this object for both content and error events;
     * later calls get the same reader.
     */
    private XMLReader obtainParser() {
        if (Parser == null) {
            try {
                Parser = XMLReaderFactory.createXMLReader();
            } catch (SAXException e) {
            }
            try {                
                // Use an instance of ourselves as the SAX event handler
                Parser.setContentHandler(this);
                Parser.setErrorHandler(this);
                // Do not resolve external entities
                Parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                Parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Parser;
    }
    
    public BradaRexXMLElementExtractor() {
    }

  // ===========================================================
  // SAX DocumentHandler methods
  // ===========================================================

  @Override
  public void startDocument() {
  }

  /**
   * Clears the search settings after each parse so the next fetch call starts from its own
   * arguments; the filled list stays with the caller.
   */
  @Override
  public void endDocument() {
      ElementOfInterest = null;
      Elements = null;
      Mode = null;
      AttributeName = null;
      AttributeValue = null;
  }

  @Override
  public void startElement(String namespaceURI, String sName,
      String qName, Attributes attrs) throws SAXException {
      // Local name, compared with ElementOfInterest in characters() to decide where text goes.
      curElementName  = sName;    
      // Reset for every element so an attribute remembered from an earlier match cannot make this
      // element's text count as matching.
      curAttributeName = null;
      if(Mode.equals("fetchElements")) {
          // Either the qualified or the local name may match, so a prefixed tag is also found by
          // its bare name.
          if (qName.equals(ElementOfInterest) || sName.equals(ElementOfInterest)) {

              List<XMLElementAttribute> a = new ArrayList<>();
              for(int i = 0; i < attrs.getLength(); i++) {
                  a.add(new XMLElementAttribute(attrs.getQName(i), attrs.getValue(i)));
                  // After the loop these hold only the last attribute; an element with no
                  // attributes leaves the name null and is kept.
                  curAttributeName = attrs.getQName(i);
                  curAttributeValue = attrs.getValue(i);
              }
              // skip elements whose last attribute is label="Description"
              if (curAttributeName == null || !curAttributeName.equals("label") || 
                  (!curAttributeValue.equals("Description") && 
                   !curAttributeValue.equals("description"))) {
                  Elements.add(new XMLElement(namespaceURI, sName, qName, a));
              }
          }
          // When searching for domain, every aa element is added too, in document order; callers
          // tell the two kinds apart by name.
          if (ElementOfInterest.equals("domain") && curElementName.equals("aa")) {
              // append the aa element with this domain definition
              List<XMLElementAttribute> a = new ArrayList<>();              
              for(int i = 0; i < attrs.getLength(); i++) {
                  a.add(new XMLElementAttribute(attrs.getQName(i), attrs.getValue(i)));
              }
              Elements.add(new XMLElement(namespaceURI, sName, qName, a));
              
          }
      } else if(Mode.equals("fetchElementsByAttribute")) {
          // Null when the element lacks the attribute, so such elements are never added.
          String testString =  attrs.getValue(AttributeName);
          if(testString == null){
              // Do nothing!
          } else {
              // For numvalues any element carrying that attribute matches, whatever value was
              // asked for.
              if(testString.equals(AttributeValue) ||
                 AttributeName.equals("numvalues")) {
                  List<XMLElementAttribute> a = new ArrayList<>();
                  for(int i = 0; i < attrs.getLength(); i++) {
                      a.add(new XMLElementAttribute(attrs.getQName(i), attrs.getValue(i)));
                  }
                  curAttributeName = AttributeName;
                  curAttributeValue = testString;
                  Elements.add(new XMLElement(namespaceURI, sName, qName, a));
              }
          }
      }
  }
  /*
   * Not used by these fetch methods
   */
  @Override
  public void endElement(String namespaceURI, String sName,
          String qName) throws SAXException {
      if(Mode.equals("fetchElements")) {
          if (!qName.equals("spectrum_query")) {
              sName.equals("spectrum_query");
          }
      }
  }

  @Override
  public void characters(char[] ch, int start, int length)
      throws SAXException { 
      if(Mode.equals("fetchElements")) {
          // SAX may split one text node over several calls, so non-blank chunks are appended
          // untrimmed to the last added element; whitespace-only chunks are dropped.
          if(curElementName.equals(ElementOfInterest) && (curAttributeName == null || !curAttributeName.equals("label") ||
             (!curAttributeValue.equals("Description") && !curAttributeValue.equals("description")))) {
              String strLine = new String(ch, start, length).trim();
              if(!(strLine.equals(""))){
                  if(Elements.size() > 0) {
                    Elements.get(Elements.size() - 1).setData(Elements.get(Elements.size() - 1).getData() +  new String(ch, start, length));
                  }
              }
          }
      } else if(Mode.equals("fetchElementsByAttribute")) {
          if(curAttributeName != null) {
              if(curAttributeName.equals(AttributeName)) {
                  if(curAttributeValue.equals(AttributeValue) || AttributeName.equals("numvalues")) {
                      String strLine = new String(ch, start, length).trim();
                      if(!(strLine.equals(""))){
                          if(Elements.size() > 0) {
                            Elements.get(Elements.size() - 1).setData(Elements.get(Elements.size() - 1).getData() + new String(ch, start, length));
                          }
                      }
                  }
              }
          }
      }
  }

  // ===========================================================
  // SAX ErrorHandler methods
  // ===========================================================

  @Override
  public void error(SAXParseException e) {
    // Recoverable errors and warnings are only printed, so parsing goes on.
    System.out.println("Error parsing the file: " + e.getMessage());
  }

  // dump warnings too
  @Override
  public void warning(SAXParseException err) {
    System.out.println("Problem parsing the file: " + err.getMessage());
  }

  @Override
  public void fatalError(SAXParseException err) {
    // The parser stops after a fatal error and the exception reaches the fetch method.
    System.out.println("Error parsing the file: " + err.getMessage());
    System.out.println("Cannot continue.");
  }
}
