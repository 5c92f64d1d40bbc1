/*
 * Holds the state shared by all distributions. It keeps committed arrays (total and count) with a
 * committed weight, and pending arrays with a pending weight, all sized by iNumBins. Subclasses
 * add to the pending side through addVal, and update decides, using dMaxDiff, whether the pending
 * side replaces the committed one. Arrays are created lazily. iNumBins must be set before any init
 * or indexed setter, because every allocator returns without allocating while it is 0. dMinVal
 * filters values through isAboveMin.
 */
package MileLin.Distribution;

public abstract class Distribution {
    private double[] dTotal;
    private double dTotalWeight;
    private double[] dNewTotal;
    private double dNewTotalWeight;
    private int[] iCount;
    private int[] iNewCount;
    private double dMaxDiff;
    private boolean blnSet;
    private double dMinVal;
    private int iNumBins;
    
    public Distribution(double _dMaxDiff) {
        setDTotal(null);
        // The committed weight starts at 1 and the pending weight at 0, so committed totals divide
        // by 1 before the first commit.
        dTotalWeight = 1;
        setDNewTotal(null);
        dNewTotalWeight = 0;
        dMaxDiff = _dMaxDiff;
        blnSet = false;
        // With negative infinity every number passes isAboveMin, while NaN fails because any
        // comparison with NaN is false.
        dMinVal = Double.NEGATIVE_INFINITY;
        iNumBins = 0;
        }

    public void initInitialTotalDistribution(double _dValue){
        if (getINumBins() == 0) return;
            
        // A fresh array replaces any existing one before it is filled.
        this.initTotal();
       for (int k = 0; k < getINumBins(); k++) {
           setDTotal(k,_dValue);
       }
    
    }
    
    public void initInitialNewTotalDistribution(double _dValue){
        if (getINumBins() == 0) return;
            
        this.initNewTotal();
       for (int k = 0; k < getINumBins(); k++) {
           setDNewTotal(k,_dValue);
       }
    
    }
    
    public void initInitialCounts(int _iValue){
        if (getINumBins() == 0) return;
        
        this.initCount();
        for (int k=0;k< getINumBins();k++){
            setICount(k,_iValue);
        }
       
    
    }
    public void initInitialNewCounts(int _iValue){
        if (getINumBins() == 0) return;
            
        this.initNewCount();
       for (int k = 0; k < getINumBins(); k++) {
           setINewCount(k, _iValue);
       }
    
    }
    
    protected void initTotal(){
        // With zero bins the array stays null, so later indexed setters throw
        // NullPointerException.
        if (getINumBins() == 0) return;
        
        setDTotal(new double[getINumBins()]);
    }
    
    protected void initNewTotal(){
        if (getINumBins() == 0) return;
        
        setDNewTotal(new double[getINumBins()]);
    }
    
    protected void initCount(){
        if (getINumBins() == 0) return;
        
        setICount(new int[getINumBins()]);
    }
    
    protected void initNewCount(){
        if (getINumBins() == 0) return;
        
        setINewCount(new int[getINumBins()]);
    }
    
    // return -1 if no distribution or distribution not set for bin
    public double getDTotal(int _iInx){
        // The index must not be negative; only the upper bound is checked before the array is
        // read.
        if (getDTotal()!= null && getDTotal().length > _iInx) return getDTotal()[_iInx];
        else return  -1;
    }
    
    public int getICount(int _iInx){
        if (getICount()!= null && getICount().length > _iInx) return getICount()[_iInx];
        else return  -1;
    }
    public double getDNewTotal(int _iInx){
        if (getDNewTotal()!= null && getDNewTotal().length > _iInx) return getDNewTotal()[_iInx];
        else return  -1;
    }
    
    public int getINewCount(int _iInx){
        if (getINewCount()!= null && getINewCount().length > _iInx) return getINewCount()[_iInx];
        else return  -1;
    }
    
    /**
     * Each subclass supports one of the two getProb forms; the other returns a constant.
     */
    public abstract double getProb(double _dValue);
    
    public abstract double getProb(int _iValue);
    
    public abstract void init(double[] _dPriors);
    
    public abstract void addVal(double _dWeight,double _dValue);
    
    public abstract void addVal(double _dWeight, int _iValue);
    
    /**
     * The implementations shown return true only when they replaced the committed state with the
     * pending one.
     */
    public abstract boolean update();
    
    /**
     * Implementations reset the pending side here before a new round of addVal calls.
     */
    public abstract void initUpdate(double[] _dPriors);
    
    public double getDMaxDiff() {
        return dMaxDiff;
    }

    public double getDMinVal() {
        return dMinVal;
    }

    public double[] getDTotal() { return dTotal;  }

    public int[] getICount() {
        return iCount;
    }
    
    public double getDTotalWeight() {
        return dTotalWeight;
    }

    public double[] getDNewTotal() {return dNewTotal;}

    public int[] getINewCount(){
        return iNewCount;
    }
    
    
    
    public double getDNewTotalWeight() {
        return dNewTotalWeight;
    }

    public int getINumBins() {
        return iNumBins;
    }

    
    public boolean isBlnSet() {
        return blnSet;
    }

    public void setBlnSet(boolean blnSet) {
        this.blnSet = blnSet;
    }

    public void setDMaxDiff(double dMaxDiff) {
        this.dMaxDiff = dMaxDiff;
    }

    public void setDMinVal(double dMinVal) {
        this.dMinVal = dMinVal;
    }
    
    /**
     * The array is stored as given, not copied, so the caller and this object share it.
     */
    public void setDTotal(double[] _dTotal) {
        this.dTotal = _dTotal;
    }

    public void setDTotalWeight(double dTotalWeight) {
        this.dTotalWeight = dTotalWeight;
    }

    public void setDNewTotal(double[] dNewTotal){
        this.dNewTotal = dNewTotal;
    }
    
    public void setDNewTotalWeight(double dNewTotalWeight){
        this.dNewTotalWeight = dNewTotalWeight;
        
    }

    // can set a value in tot[], for discrete for example
    public void setDTotal(int _iInx, double _dTotal) {
       // Lazy allocation uses the current iNumBins. An index at or past that count throws.
       if (this.getDTotal() == null) { this.initTotal(); }
       this.getDTotal()[_iInx] = _dTotal;
    }
    
    public void setICount(int _iInx, int _iCount){
        if (getICount() == null){ this.initCount(); }
        getICount()[_iInx] = _iCount;
    }
    
    public void setDNewTotal(int _iInx, double _dTotal) {
        if (this.getDNewTotal() == null) { this.initNewTotal(); }
        this.getDNewTotal()[_iInx] = _dTotal;
    }
    
    public void setINewCount(int _iInx, int _iCount){
        if (this.getINewCount() == null) { this.initNewCount(); }
        this.getINewCount()[_iInx] = _iCount;
    }
    
     public void setINumBins(int iNumBins) {
        // Arrays that already exist are not resized; only later allocations use the new count.
        this.iNumBins = iNumBins;
    }
    
      
      public boolean isAboveMin(double _dValue){
          // The check is inclusive: a value equal to dMinVal passes.
          if (_dValue >= this.getDMinVal()) return true;
          else return false;
      } 

    public void setICount(int[] iCount) {
        this.iCount = iCount;
    }

    public void setINewCount(int[] iNewCount) {
        this.iNewCount = iNewCount;
    }
}
