/*
 * Holds the name of one reporter replicate together with a transient Peptidome reference; the
 * group header finds replicates by this name.
 */
package DaltaVio.Core;

import java.io.Serializable;

public class ReporterQuantReplicateHeader implements Serializable { 
    
    private String                              replicateName = ""; //replicate names
    /**
     * Not serialized, so this is null after deserialization until setPeptidome is called.
     */
    private transient Peptidome                 peptidome; 
    public static final long                    serialVersionUID = 3350218327220664323L;
    
    /**Constructor
     * @param _pPeptides
     */
    public ReporterQuantReplicateHeader(Peptidome _pPeptides) {

        this.peptidome = _pPeptides;
    }
    
    /**Constructor
     * @param _pPeptides
     * @param _strReplicateName
     */
    public ReporterQuantReplicateHeader(Peptidome _pPeptides, String _strReplicateName) {

        setReplicateName(_strReplicateName);
        this.peptidome = _pPeptides;
    }
    
    /**
     * Returns only the name, so a list of these headers prints as its replicate names.
     */
    public String toString() {
        
        return this.replicateName;
    }
    
    public String getReplicateName() {
        
        return this.replicateName;
    }
    
    public Peptidome getPeptidome() {
        
        return this.peptidome;
    }
   
    public void setReplicateName(String replicateName) {
        
        this.replicateName = replicateName;
    }
    
    public void setPeptidome(Peptidome peptidome) {
        
        this.peptidome = peptidome;
    }
}

// EOF
