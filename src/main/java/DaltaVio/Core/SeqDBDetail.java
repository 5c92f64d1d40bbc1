/*
 * Holds the details of one sequence database entry: gene id, name and description, file positions,
 * length, masses, pI, sequence, decoy flag and annotation terms. Equality, the hash code and
 * ordering all depend on the gene id alone, so two entries with the same id count as the same
 * entry in sets and maps. Annotation terms are kept in lists nested by analysis index and then
 * namespace index, grown on demand by addBioAnnotationTerm and read back by getBioAnnotationTerms.
 * toIndex writes the scalar fields out as one tab-separated line.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;

public class SeqDBDetail implements Serializable, Comparable {

    private String				geneName = "";
    private String				geneId = ""; // short name for gene
    private String				fullDesc = ""; // full description from resource
    /**
     * Starts at -1; only the four-argument constructor sets it, since there is no setter.
     */
    private Long				seqFileIndx = new Long(-1L); // fastadb indx, e.g. 15830647
    /**
     * Stays -1 until setSeqLength is called.
     */
    private int					iSeqLength = -1;
    private double				dMonoIsotopicMass = 0.0;
    private double				dAverageMass = 0.0;
    private double				dPIValue = 0.0;
    private String				strSequence;
    private Long				seqEndingIndx = new Long(-1L);
    /**
     * Transient, so it is 0 after deserialization, and 0 means hashCode has not yet cached a
     * value.
     */
    transient int				iHashCode;
    private boolean                             isDecoy;
    /**
     * Outer index is the analysis, middle index the namespace, inner list the terms; it stays null
     * until the first term is added.
     */
    private ArrayList<ArrayList<ArrayList<String>>>  alAnnotationFileIndices;
    public static final long                    serialVersionUID = -6231133960778992294L;
    
    /**
     * Gene id, name and description stay "", and the positions stay -1.
     */
    public SeqDBDetail() {
        
        super();
        this.strSequence = "";
        this.isDecoy = false;
    }
    
    /**Constructor
     * @param _strGeneId
     * @param _strGeneName
     * @param _strFullDesc
     * @param _strSeqFileIndx
     */
    public SeqDBDetail(String _strGeneId, String _strGeneName, String _strFullDesc, Long _strSeqFileIndx) {
        
        // strSequence is not assigned here, so getSequence returns null for an entry built this
        // way until setSequence is called.
        super();
        this.geneName = _strGeneName;
        this.geneId = _strGeneId;
        this.fullDesc = _strFullDesc;
        this.seqFileIndx = _strSeqFileIndx;
        this.isDecoy = false;
    }

    /**This will add the go term to this sequence
     * @param _iAnalysisIndex
     * @param _iNameSpaceIndex
     * @param _sTerm
     */
    public void addBioAnnotationTerm(int _iAnalysisIndex, int _iNameSpaceIndex, String _sTerm) {

        ArrayList<ArrayList<String>>    alNameSpaces = null;
        ArrayList<String>               alFileIndices = null;
        
        if (this.alAnnotationFileIndices == null) this.alAnnotationFileIndices = new ArrayList<ArrayList<ArrayList<String>>>();
        // Empty lists are appended up to the requested index, so analysis index 2 on an empty list
        // adds three lists for indices 0 to 2. A negative index skips the growth and makes get
        // throw IndexOutOfBoundsException.
        if (_iAnalysisIndex >= this.alAnnotationFileIndices.size()) {
            
            for (int i = this.alAnnotationFileIndices.size(); i <= _iAnalysisIndex; i++) {
                
                alNameSpaces = new ArrayList<ArrayList<String>>();
                this.alAnnotationFileIndices.add(alNameSpaces);
            }
        }
        
        alNameSpaces = this.alAnnotationFileIndices.get(_iAnalysisIndex);
        // Namespace lists grow the same way as the analysis lists.
        if (_iNameSpaceIndex >= alNameSpaces.size()) {
            
            for (int i = alNameSpaces.size(); i <= _iNameSpaceIndex; i++) {
                
                alFileIndices = new ArrayList<String>();
                alNameSpaces.add(alFileIndices);
            }
        }
        
        alFileIndices = alNameSpaces.get(_iNameSpaceIndex);
        // A term already in the list is skipped, so each term is stored once, in the order first
        // added.
        if (!alFileIndices.contains(_sTerm)) alFileIndices.add(_sTerm);
    }
    
    /**This will return all the go ids for this sequence
     * @param _iAnalysisIndex
     * @param _iNameSpaceIndex
     * @return
     */
    public ArrayList<String> getBioAnnotationTerms(int _iAnalysisIndex, int _iNameSpaceIndex) {
        
        // Returns null when either index is negative or out of range, or when no term has been
        // added. Otherwise it returns the stored list itself, so changes a caller makes to it
        // change this entry.
        if ((_iAnalysisIndex >= 0) && (this.alAnnotationFileIndices != null) && (_iAnalysisIndex < this.alAnnotationFileIndices.size())) {
            
            ArrayList<ArrayList<String>> alNameSpaces = this.alAnnotationFileIndices.get(_iAnalysisIndex);
            if ((_iNameSpaceIndex >= 0) && (_iNameSpaceIndex < alNameSpaces.size())) return alNameSpaces.get(_iNameSpaceIndex);
        } else return null;
        return null;
    }
    
    public boolean isDecoy() {
        
        return this.isDecoy;
    }
    
    public void setIsDecoy(boolean _bVal) {
        
        this.isDecoy = _bVal;
    }
    
    public String getGeneId() {
        
        return this.geneId;
    }

    /**
     * Returns the start index in the sequence file.
     */
    public Long getPosition() {
        
        return this.seqFileIndx;
    }
    
    public String getGeneName() {
        
        return this.geneName;
    }
    
    public String getFullDesc() {
        
        return this.fullDesc;
    }
    
    public String getSequence() {
       
        return this.strSequence;
    }
    
    public void setSequence(String _strSeq) {
        
        this.strSequence = _strSeq;
    }
    
    public int getSeqLength() {
        
        return this.iSeqLength;
    }
    
    public void setSeqLength(int _iSeqLength) {
        
        this.iSeqLength = _iSeqLength;
    }
    
    public double getMonoIsotopicMass() {
        
        return this.dMonoIsotopicMass;
    }
    
    public void setMonoIsotopicMass(double _dMass) {
        
        this.dMonoIsotopicMass = _dMass;
    }
    
    public double getAverageMass() {
        
        return this.dAverageMass;
    }
    
    public void setAverageMass(double _dMass) {
        
        this.dAverageMass = _dMass;
    }
    
    public double getPIValue() {
        
        return this.dPIValue;
    }
    
    public void setPIValue(double _dPI) {
        
        this.dPIValue = _dPI;
    }
    
    public Long getEndingPosition() {
        
        return this.seqEndingIndx;
    }
    
    public void setEndingPosition(Long _position) {
        
        this.seqEndingIndx = _position;
    }

    /**
     * Compares gene ids only, exactly and case-sensitively; the other fields are not compared.
     */
    private boolean isEqualTo(SeqDBDetail _seqDBDetail) {
        
        return (getGeneId().equals(_seqDBDetail.getGeneId()));
    }

    public boolean equals(Object obj) {
        
        // Null or any other type is unequal.
        if (obj == null) return false;
        if (obj instanceof SeqDBDetail) return isEqualTo((SeqDBDetail)obj);
        return false;
    }
    
    /**
     * The hash is computed once and cached. Changing the gene id afterwards leaves a stale value in
     * the cache.
     */
    public int hashCode() {
        
        // A computed hash of 0 cannot be told apart from "not cached", so in that case it is
        // computed again on each call.
        if (this.iHashCode == 0) this.iHashCode = computeHashCode();
        return this.iHashCode;
    }

    /**
     * Uses the gene id alone, as equals does, so entries equal by gene id but with different names
     * have the same hash code.
     */
    public int computeHashCode() {

        return getGeneId().hashCode();
    }
    
    public String toString() {

    	return new StringBuilder("Gene: ").append(this.geneId).append(", ").append(this.geneName).toString();
    }
    
    /**
     * Orders by gene id ignoring case, so "abc" and "ABC" compare as 0.
     */
    public int compareTo(Object obj) throws ClassCastException {
        
        if (!(obj instanceof SeqDBDetail)) throw new ClassCastException("SeqDBDetail object expected.");
        return getGeneId().compareToIgnoreCase(((SeqDBDetail)obj).getGeneId());
    }
    
    /**
     * Writes nine tab-separated fields in a fixed order; the sequence, decoy flag and annotation
     * terms are left out, and unset positions print as -1.
     */
    public String toIndex() {

        return new StringBuilder().append(this.geneId).append("\t").append(this.geneName).append("\t").append(this.fullDesc).append("\t").append(this.seqFileIndx).append("\t").append(this.seqEndingIndx).append("\t").append(this.iSeqLength).append("\t").append(this.dMonoIsotopicMass).append("\t").append(this.dAverageMass).append("\t").append(this.dPIValue).toString();
    }
}

// EOF
