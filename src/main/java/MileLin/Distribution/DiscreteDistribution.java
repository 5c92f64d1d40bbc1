/*
 * Keeps a committed total and count and a pending total and count for each bin. initUpdate seeds
 * the pending totals from priors scaled by the prior weight. addVal(weight, bin) then adds weight
 * to one bin. update compares each bin's committed share with its pending share, and copies all
 * pending bins into committed ones when any share moved by more than dMaxDiff. getProb(int) reads
 * a bin's committed total divided by the committed weight.
 */
package MileLin.Distribution;

public final class DiscreteDistribution extends Distribution{
    
    private double[] dPriors;
    private double dNumPriors;

    public DiscreteDistribution(){
        super(0);
        setDPriors(null);
        setDNumPriors(0);
    }
    
    public DiscreteDistribution(double _dMaxDiff){
        super(_dMaxDiff);
        
        setDPriors(null);
        setDNumPriors(0);
    }
    
    public DiscreteDistribution(int _iNumBins, double _dMaxDiff){
        super(_dMaxDiff);
    
       
        super.setINumBins(_iNumBins); 
        setDPriors(null);
        setDNumPriors(0);
        // Committed totals start uniform while the committed weight stays 1 from the base
        // constructor. With 4 bins, each getProb returns 0.25 before any update.
        super.initInitialTotalDistribution(1.0/_iNumBins);
        super.initInitialNewTotalDistribution(0);
        super.initInitialCounts(0);
        super.initInitialNewCounts(0);
    }
    
    public double getDNumPriors(){ return dNumPriors;}
    
    public double[] getDPriors(){ return dPriors;}
    
     @Override
    public double getProb(double _dVal) { return -1;   }
    
    
    @Override
    public double getProb(int _iVal){
        double dReturnProb = super.getDTotal(_iVal);
        
        // A bin past the committed array gives -1 from getDTotal, so the result is negative.
        return dReturnProb/super.getDTotalWeight();
    }
    
     
    @Override
    public void initUpdate(double[] _dPriors) {
       
        
        if (super.getDNewTotal() == null) { super.initNewTotal(); }
        if (getINewCount() == null){ super.initNewCount();}
        
        for (int k = 0; k < super.getINumBins(); k++) {
           
            // Each prior is scaled by the prior weight, and bins past the prior array start at 0.
            // For example, priors {0.5, 0.5} with weight 10 give pending totals 5 and 5 and
            // pending weight 10.
            if (getDPriors() != null && k < getDPriors().length) {
                super.setDNewTotal(k,getDPriors()[k]*getDNumPriors());
            } else {
                super.setDNewTotal(k,0);
            }
        }
        
        if (getDPriors() == null) {
            super.setDNewTotalWeight(0);
        } else {
            super.setDNewTotalWeight(getDNumPriors());
        }
        
    }
    
    @Override
    public void init(double[] _dPriors) {
    
        // The argument is ignored. Pending totals, counts and weight are cleared, and blnSet
        // becomes false, so the next update compares every bin.
        super.initInitialNewTotalDistribution(0);
        super.initInitialNewCounts(0);
        this.setDNewTotalWeight(0);
        super.setBlnSet(false);
    }
    
    @Override
    public void addVal(double _dWeight, double _dVal) {
    }
    
    @Override
    public void addVal(double _dWeight, int _iBinVal){
       
          // The bin must be below the allocated length. Out of range, getINewCount gives -1 but
          // the array write throws.
          super.setINewCount(_iBinVal,super.getINewCount(_iBinVal)+1);
          super.setDNewTotal(_iBinVal,super.getDNewTotal(_iBinVal)+_dWeight);
          super.setDNewTotalWeight(super.getDNewTotalWeight()+_dWeight);
    }
    
    
    
    @Override    
    public boolean update() {
        
        boolean blnOutput = false;
        
        for (int k = 0; k < super.getINumBins(); k++) {
            // Before the first commit every bin is compared. After it, a bin is compared only when
            // the pending weight is positive and the committed weight is not negative.
            if (!isBlnSet() || (super.getDTotalWeight() == 0 && super.getDNewTotalWeight() > 0)  || (super.getDTotalWeight() > 0 && super.getDNewTotalWeight() > 0)) {
                // Example: committed share 0.25 against pending 3/10 = 0.3 gives a delta of -0.05,
                // which commits when dMaxDiff is 0.01.
                double dDelta = (super.getDTotal(k) / super.getDTotalWeight()) - (super.getDNewTotal(k) / super.getDNewTotalWeight());
                
                if (Math.abs(dDelta) > super.getDMaxDiff()) { blnOutput = true;  }
            }
        }
        
        if (blnOutput) {
            // The pending arrays are copied but not cleared, so init or initUpdate has to run
            // before the next round of addVal calls.
            for (int k = 0; k < super.getINumBins(); k++) {
                super.setDTotal(k,super.getDNewTotal(k));
                super.setICount(k,super.getINewCount(k));
            }
            
            super.setDTotalWeight(super.getDNewTotalWeight());
            
            // no longer initial set
            super.setBlnSet(true);
        }
        return blnOutput;
    }
    
    
    public void setDNumPriors(double dNumPriors) {
        this.dNumPriors = dNumPriors;
    }

    public void setDPriors(double[] _dPriors) {
        this.dPriors = _dPriors;
    }
    
    public void setPriors(double[] _dPriors, double _dWeight) {
        // New priors take effect only on the next initUpdate.
        this.setDPriors(_dPriors);
        this.setDNumPriors(_dWeight);
    }
    
    
}
