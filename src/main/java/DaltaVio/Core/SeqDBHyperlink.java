/*
 * Holds one link template for a sequence database, with an id and a description; createHRef turns
 * the template into a link for one accession.
 */
package DaltaVio.Core;

import java.io.Serializable;

public class SeqDBHyperlink implements Serializable {

    private Integer                   id = null;
    /**
     * Link template; the literal text "$id" in it is replaced with an accession by createHRef.
     */
    private String                    hypLink = ""; // http://www.ebi.ac.uk/cgi-bin/emblfetch?$id
    private String                    hypDesc = ""; // EBI
    
    public SeqDBHyperlink() {
        
        super();
    }
    
    public SeqDBHyperlink(Integer _linkId, String _linkDesc, String _linkAddress) {
        
        super();
        this.id = _linkId;
        this.hypDesc = _linkDesc;
        this.hypLink = _linkAddress;
    }
    
    public Integer getId() {
        
        return this.id;
    }
    
    public void setId(Integer _linkId) {
        
        this.id = _linkId;
    }
    
    public String getHypLink() {
        
        return this.hypLink;
    }
    
    public void setHypLink(String _linkAddress) {
        
        this.hypLink = _linkAddress;
    }
    
    public String getHypDesc() {
        
        return this.hypDesc;
    }
    
    public void setHypDesc(String _linkDesc) {
        
        this.hypDesc = _linkDesc;
    }
    
    /*
     * Create url hyperlink with the accession id
     * @param _strGeneId string accession number from a sequence database
     * return string hyperlink
     */
    public String createHRef(String _strGeneId) {
        
        // String.replace swaps every literal "$id" with no regex handling, so a template ending in
        // "?acc=$id" with "P1" gives "?acc=P1", and a template without "$id" comes back unchanged.
        String strHREF = getHypLink().toString();
        String strNewHREF = strHREF.replace("$id", _strGeneId);
        return strNewHREF;
    }
}

// EOF
