/*
 * Gives continuous subclasses a stored mean and standard deviation, plus a weighted sum of squares
 * that is built up beside the base class's pending total. Subclasses add to the pending total, the
 * sum of squares and the pending weight in addVal. Their update derives a new mean and std dev
 * from those sums and compares them with the stored pair. The two-argument getSlice scales the
 * interval mass by the current pending weight.
 */
package MileLin.Distribution;

public abstract class ContinuousDistribution extends Distribution{
    
    private double dMean;
    private double dStdDev;
    private double dNewTotSq;
    private boolean blnUseStdDev;
    
    public ContinuousDistribution(double _dMaxDiff){
        super(_dMaxDiff);
        dMean = 0;
        dStdDev = 0;
        dNewTotSq = 0;
        blnUseStdDev = true;
    }

    @Override
    public void init(double[] _priors) {
        // Null priors reset the distribution to one bin with zeroed pending total, weight and sum
        // of squares. Non-null priors leave those alone. In both cases blnSet becomes false.
        if (_priors == null){
            super.setINumBins(1);
            super.initInitialNewTotalDistribution(0);
            super.setDNewTotalWeight(0);
            this.setDNewTotSq(0);
        }
        super.setBlnSet(false);
    }
    
    public double getSlice(double _dLeftVal, double _dRightVal){
        // The scale is the pending weight, so the result counts how much of the data gathered
        // since the last reset falls in the interval.
        return getSlice(super.getDNewTotalWeight(),_dLeftVal,_dRightVal);
    }
    
    abstract double getSlice(double _dNum,double _dLeftVal, double _dRightVal);
    
     /**
      * Clears only the pending weight; the pending total and the sum of squares keep their values.
      */
     public void resetTot(){ super.setDNewTotalWeight(0); }

    public double getDMean() {
        return dMean;
    }

    public double getDNewTotSq() {
        return dNewTotSq;
    }

    public double getDStdDev() {
        return dStdDev;
    }
    
    public boolean isBlnUseStdDev() {
        return blnUseStdDev;
    }

    public void setDStdDev(double dStdDev) {
        this.dStdDev = dStdDev;
    }

    public void setDNewTotSq(double dNewTotSq) {
        this.dNewTotSq = dNewTotSq;
    }

    public void setDMean(double dMean) {
        this.dMean = dMean;
    }
    
    public void setBlnUseStdDev(boolean b) {
        this.blnUseStdDev = b;
    }
}
