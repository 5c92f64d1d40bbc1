/*
 * Holds one XML element's namespace URI, local and qualified names, attribute list and text
 * content, and can look up an attribute by name or rebuild the element as markup. The text starts
 * empty and is replaced through setData, so callers can append to it by passing getData() plus the
 * new text.
 */
package DaltaVio.Parsers.BradaRex.XML;

import java.util.List;

/**
 *
 * Simple data type for storing information abstracted from an XMLElement
 *
 */
public class XMLElement {
    private String namespaceURI;
    private String sName;
    private String qName;
    private List<XMLElementAttribute> Attributes;
    private String data;
    
    /**
     * The attribute list is kept as the reference passed in and must not be null, since
     * getAttributeValue and toString iterate it.
     */
    public XMLElement(String n, String s, String q, List<XMLElementAttribute> a) {
        this.namespaceURI = n;
        this.sName = s;
        this.qName = q;
        this.Attributes = a;
        this.data = "";
    }
    
    public void setData(String _strData) { this.data = _strData; }
    public String getData() { return this.data; }
    public List<XMLElementAttribute> getAttributes() { return this.Attributes; }
    public String getSName() { return this.sName; }
    public String getQName() { return this.qName; }
    
    // Return the value of the first attribute which matches the name passed in
    public String getAttributeValue(String _attributeName) {
        // Attributes are scanned in list order, so with duplicate names the first one wins; null
        // means no attribute has that name.
        for(int i = 0; i < this.Attributes.size(); i++) {
            if(this.Attributes.get(i).getName().equals(_attributeName)) {
                return this.Attributes.get(i).getValue();
            }
        }
        return null;
    }
    
    @Override
    public String toString() {
        // The result uses each attribute's own toString, preceded by a space, and inserts the data
        // as is; for example, qName "peak" with no attributes and data "5" gives "<peak>5</peak>".
        String rep = "";
        rep += "<" + this.qName ;
        for (int i = 0; i < this.Attributes.size(); i++) {
            rep += " " + this.Attributes.get(i);
        }
        rep += ">";
        rep += this.data;
        rep += "</" + this.qName + ">";
        return rep;
    }
}
