/*
 * Holds one reporter quantitation group: its reporter group name, a list of plex group names, a
 * list of replicate headers and a separate list of intensity replicate headers. Callers add
 * entries through the add methods, which look for an existing entry by name with a linear scan and
 * skip the add when one matches. The lookup methods use the same scan and return the first match
 * in insertion order, or null. The Peptidome reference is shared with the rest of the model but is
 * not serialized.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ReporterQuantGroupHeader implements Serializable { 

    private String                              reporterGroupName = ""; // reporter group names, eg. iTRAQ4plex, etc.
    /**
     * Replicate headers in insertion order; addReplicateHeader keeps the replicate names in it
     * unique.
     */
    private ArrayList<ReporterQuantReplicateHeader>	replicateArray = null;
    private ArrayList<LabelingQuantReplicateIntensityHeader> intReplicateArray; // an array list of replicate headers for each intensity array
    /**
     * Transient, so after deserialization this is null until setPeptidome is called.
     */
    private transient Peptidome                 peptidome;
    /**
     * Plex group names, kept free of duplicates by addGroupName; package-private, so classes in
     * this package can change it directly.
     */
    ArrayList<String>                           alGroupNames = null;
    public static final long                    serialVersionUID = -2556472859938643183L;
    
    /**
     * The reporter group name stays "" here, and all three lists start empty rather than null, so
     * the scans below can run at once.
     */
    public ReporterQuantGroupHeader(Peptidome _pPeptides) {
        
        this.replicateArray = new ArrayList<ReporterQuantReplicateHeader>();
        this.peptidome = _pPeptides;
        this.alGroupNames = new ArrayList<String>();
        this.intReplicateArray = new ArrayList<LabelingQuantReplicateIntensityHeader>();
    }
    
    /**
     * The group list starts with this single name; no duplicate check is needed for the first
     * entry.
     */
    public ReporterQuantGroupHeader(Peptidome _pPeptides, String _name, String _sGroupName) {
        
        this.reporterGroupName = _name;
        this.replicateArray = new ArrayList<ReporterQuantReplicateHeader>();
        this.peptidome = _pPeptides;
        this.alGroupNames = new ArrayList<String>();
        this.alGroupNames.add(_sGroupName);
        this.intReplicateArray = new ArrayList<LabelingQuantReplicateIntensityHeader>();
    }

    /**
     * Sets the normalization factor and total intensity of every intensity header to 0.0 so they
     * can be built up again from scratch.
     */
    public void initIntensityReplicateArrayData(String sReporterGroup) {
        
        if (getIntensityReplicateArray() == null) return;
        for (int iRQRH = 0; iRQRH < getIntensityReplicateArray().size(); iRQRH++) {
            
            getIntensityReplicateArray().get(iRQRH).setIntNormFactor(0.0);
            getIntensityReplicateArray().get(iRQRH).setTotalInt(0.0);
        }
    }
    
    public Iterator getIntensityReplicateIterator() {
        
        return this.intReplicateArray.iterator();
    }
    
    /**
     * The list is created here if it is null, and the header is added only when no stored header
     * already has the name _rName.
     */
    public void addIntensityReplicateHeader(String _rName, LabelingQuantReplicateIntensityHeader _replicateHeader) {
        
        if (this.intReplicateArray == null) this.intReplicateArray = new ArrayList<LabelingQuantReplicateIntensityHeader>();
        if (!hasIntensityReplicateHeader(_rName)) this.intReplicateArray.add(_replicateHeader);
    }
    
    /**
     * Returns false on a null list before asking for an iterator, because
     * getIntensityReplicateIterator has no null check. Null entries are skipped, and names are
     * compared exactly and case-sensitively.
     */
    public boolean hasIntensityReplicateHeader(String _rName) {
        
        if (this.intReplicateArray == null) return false;
        Iterator i = getIntensityReplicateIterator();
        while (i.hasNext()) {
            
            LabelingQuantReplicateIntensityHeader rHeader = (LabelingQuantReplicateIntensityHeader) i.next();
            if ((rHeader != null) && rHeader.getReplicateName().equals(_rName)) return true;
        }
        return false;
    }
    
    /**
     * Same scan as hasIntensityReplicateHeader, but returns the first header whose name equals
     * repName, or null.
     */
    public LabelingQuantReplicateIntensityHeader getIntensityReplicateHeader(String repName) {

        if (this.intReplicateArray == null) return null;
        Iterator i = getIntensityReplicateIterator();
        while (i.hasNext()) {

            LabelingQuantReplicateIntensityHeader rHeader = (LabelingQuantReplicateIntensityHeader) i.next();
            if ((rHeader != null) && rHeader.getReplicateName().equals(repName)) return rHeader;
        }
        return null;
    }
    
    /**
     * Returns the stored list itself, so changes a caller makes to it change this group.
     */
    public ArrayList<LabelingQuantReplicateIntensityHeader> getIntensityReplicateArray() {
        
        return this.intReplicateArray;
    }
    
    /**
     * For name X and groups A and B this gives "Reporter Group: X, plex groups: [A, B]".
     */
    public String toString() {
        
        return new StringBuilder("Reporter Group: ").append(this.reporterGroupName).append(", plex groups: ").append(this.alGroupNames).toString();
    }
    
    public Iterator getReplicateIterator() {
        
        return this.replicateArray.iterator();
    }

    /**
     * The check compares _rName with the names of the stored headers; the new header's own name is
     * not read here.
     */
    public void addReplicateHeader(String _rName, ReporterQuantReplicateHeader _replicateHeader) {

        if (!hasReplicateHeader(_rName)) this.replicateArray.add(_replicateHeader);
    }
    
    public boolean hasReplicateHeader(String _rName) {
        
        Iterator i = getReplicateArray().iterator();
        while (i.hasNext()) {
            
            ReporterQuantReplicateHeader rHeader = (ReporterQuantReplicateHeader) i.next();
            if ((rHeader != null) && rHeader.getReplicateName().equals(_rName)) return true;
        }
        return false;
    }

    /**
     * Adds the name only if no equal name is already stored, so each name appears once.
     */
    public void addGroupName(String _sGroupName) {
        
        if (!hasGroupName(_sGroupName)) getGroupList().add(_sGroupName);
    }
    
    public boolean hasGroupName(String _sGroupName) {
        
        Iterator i = getGroupList().iterator();
        while (i.hasNext()) {
            
            String sGroup = (String) i.next();
            if (sGroup.equals(_sGroupName)) return true;
        }
        return false;
    }
    
    public String getReporterGroupName() {
        
        return this.reporterGroupName;
    }
    
    public ArrayList<String> getGroupList() {
        
        return this.alGroupNames;
    }

    public ArrayList<ReporterQuantReplicateHeader> getReplicateArray() {
        
        return this.replicateArray;
    }
    
    public Peptidome getPeptidome() {
        
        return this.peptidome;
    }
    
    public void setReporterGroupName(String name) {
        
        this.reporterGroupName = name;
    }
    
    public void setReplicateArray(ArrayList<ReporterQuantReplicateHeader> replicateArray) {
        
        this.replicateArray = replicateArray;
    }
    
    public void setPeptidome(Peptidome _pPeptides) {
        
        this.peptidome = _pPeptides;
    }
    
    /**
     * Returns the first header, in insertion order, whose name equals repName exactly, or null.
     */
    public ReporterQuantReplicateHeader getReplicateHeader(String repName) {

        Iterator i = getReplicateArray().iterator();
        while (i.hasNext()) {

            ReporterQuantReplicateHeader rHeader = (ReporterQuantReplicateHeader) i.next();
            if ((rHeader != null) && rHeader.getReplicateName().equals(repName)) return rHeader;
        }
        return null;
    }

    /**
     * Matches on a suffix, so with headers "s1_114" and "s2_114" the suffix "114" returns
     * "s1_114", the one added first.
     */
    public ReporterQuantReplicateHeader getReplicateHeaderByEndsWith(String _endsWith) {

        Iterator i = getReplicateArray().iterator();
        while (i.hasNext()) {

            ReporterQuantReplicateHeader rHeader = (ReporterQuantReplicateHeader) i.next();
            if ((rHeader != null) && rHeader.getReplicateName().endsWith(_endsWith)) return rHeader;
        }
        return null;
    }
}

// EOF
