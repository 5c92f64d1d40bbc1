/*
 * Models an extreme-value (Gumbel) distribution fitted by moments. Its single bin gathers a
 * weighted sum of values, while the parent gathers the weighted sum of squares and the weight.
 * update turns these into a mean and std dev and commits them when either moved by at least
 * dMaxDiff. computeMoments then derives the location mu and scale beta. getProb gives the density,
 * getCumulative the distribution function, and getSlice the interval mass times a count.
 */
package MileLin.Distribution;

public final class ExtremeValueDistribution extends ContinuousDistribution {
    private double dBeta;
    private double dMu;
    
    public ExtremeValueDistribution(double _dMaxDiff){        
        super(_dMaxDiff);
        // One bin is enough: slot 0 of the pending total holds the weighted sum of values.
        super.setINumBins(1);
        super.initInitialTotalDistribution(0);
        super.initInitialNewTotalDistribution(0);
        setDMu(0);
        setDBeta(0);
    }
    
    public void init(double _dPriorMean, double _dPriorStdDev){
        // Resets pending state and blnSet through the parent before setting the prior moments.
        super.init(null);
        super.setDMean(_dPriorMean);
        super.setDStdDev(_dPriorStdDev);
        computeMoments();
    }
    
    @Override
    public void init(double[] _dPriors) {
        super.init(null);
        // The array must hold the mean at index 0 and the std dev at index 1.
        super.setDMean(_dPriors[0]);
        super.setDStdDev(_dPriors[1]);
        computeMoments();
    }
    
    @Override
     public void initUpdate(double[] _dPriors){
        initUpdate();
    }
    
    public void initUpdate(){
        super.setINumBins(1);
        super.initInitialNewTotalDistribution(0);
        super.setDNewTotSq(0);
        super.setDNewTotalWeight(0);
    }
    
    @Override
    public void addVal(double _dWeight, double _dValue){
        // Values below dMinVal are dropped without adding to the weight.
        if (!super.isAboveMin(_dValue)) return;
        
        super.setDNewTotal(0,super.getDNewTotal(0)+(_dWeight*_dValue));
        super.setDNewTotSq(super.getDNewTotSq()+(_dWeight * _dValue* _dValue));
        super.setDNewTotalWeight(super.getDNewTotalWeight()+_dWeight);
    }
    
     @Override
     public void addVal(double _dWeight, int _iValue){
     }
    
     @Override
    public boolean update(){
        boolean blnOutput = false;
        
        // compute new mean and std dev
        double dNewMean = super.getDNewTotal(0)/super.getDNewTotalWeight();
        
        // Variance is E[x²] − mean². For values 2 and 4 with weight 1 each: sum 6, squares 20,
        // weight 2, mean 3, variance 10 − 9 = 1, std dev 1. Clamping at 0 keeps rounding from
        // giving a negative value to sqrt.
        double dNewStdDev = ((super.getDNewTotSq()/super.getDNewTotalWeight()) - (dNewMean*dNewMean));
        dNewStdDev = Math.sqrt(Math.max(0, dNewStdDev));
        
        // With zero pending weight the mean is 0/0 = NaN, every comparison with NaN is false, and
        // nothing is committed.
        double dDelta = dNewMean - super.getDMean();
        if (Math.abs(dDelta) >= super.getDMaxDiff()){ blnOutput = true; }

        dDelta = dNewStdDev - super.getDStdDev();
        if (Math.abs(dDelta) >= super.getDMaxDiff()){ blnOutput = true;}
        
        if (blnOutput){
            super.setDMean(dNewMean);
            super.setDStdDev(dNewStdDev);
            computeMoments();
        }
         
        return blnOutput;
    }
    
    private double getExtremeValueProb(double _dValue, double _dMu, double _dBeta){ 
        if (!super.isAboveMin(_dValue)) return 0;
        else if (_dBeta == 0){
            if (_dValue == _dMu) return 1;
            else return 0;
        }
       
        
        // With z = (x − mu)/beta the density is exp(−z)·exp(−exp(−z))/beta. At x = mu this is
        // e^−1/beta ≈ 0.368/beta.
        double dAdjValue = -1.0 *((_dValue - _dMu)/_dBeta);
        double dNegExponent = Math.exp(dAdjValue);
        
        double dProb = dNegExponent*Math.exp(-1 * dNegExponent)/_dBeta;
        return dProb;
    }
    
    @Override
    public double getProb(double _dValue) {
       return getExtremeValueProb(_dValue,this.getDMu(),this.getDBeta());
    }

    @Override
    public double getProb(int _iValue) {
      return 0;  
    }
    
    public void computeMoments() {
        // beta = std dev·√6/π and mu = mean − γ·beta, where γ is the Euler–Mascheroni constant.
        // For mean 10 and std dev 2, beta ≈ 1.559 and mu ≈ 9.10.
        setDBeta(0.779697 * super.getDStdDev());
        setDMu(super.getDMean() - 0.5772 * this.getDBeta());
    }
    
    public double getCumulative(double _dValue, double _dMu, double _dBeta) {
        // With a zero scale every value returns 1, so any slice difference comes out as 0.
        if (_dBeta == 0) {
            return 1;
        }
       
        // The distribution function is exp(−exp(−z)); at x = mu it is e^−1 ≈ 0.368.
        double dNegExponent = Math.exp(-1.0 * ((_dValue - _dMu) / _dBeta));
        return Math.exp(-1.0 * dNegExponent);
    }
    
    

    public double getDBeta() {
        return dBeta;
    }

    public double getDMu() {
        return dMu;
    }

        
    public void setDBeta(double dBeta) {
        this.dBeta = dBeta;
    }

    public void setDMu(double dMu) {
        this.dMu = dMu;
    }

    
    @Override
    public double getSlice(double _dNum, double _dLeftVal, double _dRightVal){
        double dSlice = extremeValueSlice(_dNum, _dLeftVal, _dRightVal, this.getDMean(), this.getDStdDev());
       return dSlice;
    }
    /**
     * Computes the exact probability mass of the distribution between the two values
     * and scales it by the given number.
     * @param _dNum
     * @param _dLeftVal
     * @param _dRightVal
     * @param _dMean
     * @param _dStdDev
     * @return 
     */
    private double extremeValueSlice(double _dNum, double _dLeftVal, double _dRightVal, double _dMean, double _dStdDev){
        // Mass is CDF(right) − CDF(left) using the stored mu and beta. For a whole-line interval
        // this nears 1, so the result nears _dNum.
        double dDiff = getCumulative(_dRightVal, getDMu(), getDBeta()) - getCumulative(_dLeftVal, getDMu(), getDBeta());
       
        
        return _dNum * dDiff;
    }
   
    
    
}
