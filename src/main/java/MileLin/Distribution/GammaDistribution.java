/*
 * Models a gamma distribution shifted right by dZero, with a shape and an inverse scale (rate),
 * fitted by moments. addVal gathers values measured from dZero. update derives their mean and std
 * dev and commits them when either moved by at least dMaxDiff, then computeAlphaBeta recomputes
 * shape and rate. getProb evaluates the density in log space, and getSlice integrates it with the
 * trapezoidal rule.
 */
package MileLin.Distribution;

public final class GammaDistribution extends ContinuousDistribution{
    private double dZero;
    private double dInvScale;
    private double dShape;
    
    public GammaDistribution(double _dMaxDiff){
        super(_dMaxDiff);
       
        super.setINumBins(1);
        super.initInitialTotalDistribution(0);
        super.initInitialNewTotalDistribution(0);
        setInvScale(0);
        setShape(0);
        setDZero(0);
    }
    
    public void init(double _dInvScale, double _dShape, double _dZero){
        setInvScale(_dInvScale);
        setShape(_dShape);
        setDZero(_dZero);
        // Mean = shape/rate and std dev = sqrt(mean/rate). Shape 4 and rate 2 give mean 2 and std
        // dev 1.
        super.setDMean(getShape()/getInvScale());
        super.setDStdDev(Math.sqrt(super.getDMean()/getInvScale()));
    }
    
    @Override
    public void init(double[] _dPriors){
        // The array order is rate, shape, then offset.
        setInvScale(_dPriors[0]);
        setShape(_dPriors[1]);
        setDZero(_dPriors[2]);
        // Unlike the extreme-value version, this leaves pending state and blnSet untouched.
        super.setDMean(_dPriors[1]/_dPriors[0]);
        super.setDStdDev(Math.sqrt(super.getDMean()/_dPriors[0]));
    }
    
    @Override
     public void initUpdate(double[] _dPriors){
        initUpdate();
    }
    
     public void initUpdate(){
        super.initInitialNewTotalDistribution(0);
        super.setDNewTotSq(0);
        super.setDNewTotalWeight(0);
    }
    
    @Override
    public void addVal(double _dWeight, double _dVal){
        // discard if too low before adding to distribution
        if (_dVal < getDZero() || !super.isAboveMin(_dVal)){
            return;
        }
        
        // The stored moments describe values relative to dZero, not the raw values.
        double dAdjVal = _dVal - this.getDZero();
        
        super.setDNewTotal(0,super.getDNewTotal(0)+_dWeight*dAdjVal);
        super.setDNewTotSq(super.getDNewTotSq()+(_dWeight * dAdjVal*dAdjVal));
        super.setDNewTotalWeight(super.getDNewTotalWeight()+_dWeight);
       
    }

    @Override
     public void addVal(double _dWeight, int _iValue){
     }
    
    @Override
    public boolean update(){
        // Without pending data there is nothing to compare, and the division below would be 0/0.
        if (super.getDNewTotalWeight() == 0) return false;
        
        boolean blnOutput = false;
        
        // compute new mean and std dev
        double dNewMean = super.getDNewTotal(0)/super.getDNewTotalWeight();
        
        // Variance is E[x²] − mean², clamped at 0 before sqrt, as in the extreme-value fit.
        double dNewStdDev = ((getDNewTotSq()/getDNewTotalWeight()) - (dNewMean*dNewMean));
        dNewStdDev = Math.sqrt(Math.max(0, dNewStdDev));
        
        double dDelta = dNewMean - super.getDMean();
        if (Math.abs(dDelta) >= super.getDMaxDiff()){ blnOutput = true; }

        dDelta = dNewStdDev - super.getDStdDev();
        if (Math.abs(dDelta) >= super.getDMaxDiff()){ blnOutput = true;}
        
        if (blnOutput){
            super.setDMean(dNewMean);
            super.setDStdDev(dNewStdDev);
            this.computeAlphaBeta();  
        }
        
        return blnOutput;
    }
    
    
 
    /**
     * Returns true if the value has a very low probability and lies
     * below the mode of the distribution.
     * @param dValue
     * @return 
     */
    public boolean isZeroProb(double dValue) {
        // The gamma mode is (shape − 1)/rate + dZero. With shape 4, rate 2 and dZero 0 it is 1.5,
        // so only low-density values below 1.5 count.
        if ((getProb(dValue) < 0.01) && 
            dValue < ((1.0 / getInvScale()) * (getShape() - 1.0) + getDZero())) {
            return true;
        }
        return false;
    }
    
    @Override
    public double getProb(double _dValue) {
        
       return getGammaProb(_dValue, this.getInvScale(), this.getShape(), getDZero());
    }

    @Override
    /* ignore */
    public double getProb(int _iVal) {
       return 0;
    }
    
    
    public double getGammaProb(double _dValue, double _dInvScale, double _dShape, double _dZero) {
        double dProb = 0;
         double dValue = _dValue - _dZero;
        
        // A non-positive shape, or a value at or below the offset, or a non-positive rate, or a
        // value below dMinVal gives 0. The negated form also sends NaN to 0.
        if ((_dShape <= 0)) { 
            return 0;
        } 
        if (!(dValue > 0) || !(_dInvScale > 0) || !super.isAboveMin(_dValue)){
            return 0;
            } 
        else {
            double dLogGamma = getGammaLn(_dShape);
            
            // Log density is (k − 1)·ln x + k·ln λ − lnΓ(k) − λx, which keeps λ^k and Γ(k) from
            // overflowing. For k = 1, λ = 2 and x = 0.5 this is ln 2 − 1, so the density is about
            // 0.736.
            double dHelper = (((_dShape - 1.0) * Math.log(dValue)) +
            (_dShape * Math.log(_dInvScale)) -
            dLogGamma -
            (_dInvScale * dValue));
            
            dProb = Math.exp(dHelper);
            
            double dGamma = Math.exp(dLogGamma);
            
            // If Γ(shape) underflows to 0, the method returns 1.0 instead of the density.
            if (dGamma == 0) {  
                return 1.0;
            }
            
            dHelper = (_dShape * Math.log(_dInvScale)) + dLogGamma;
            dHelper = Math.exp(dHelper);
            
            // This is λ^k·Γ(k); if it underflows to 0 the method returns 0.
            double dFirst = Math.exp((_dShape * Math.log(_dInvScale)) + dLogGamma);
            
            // catch irregularly small values
            if (dFirst == 0) {
                return 0;
            }
        }
        return dProb;
     }
    
    
    
    /**
     * A series approximation with six coefficients, meant for positive arguments; lnΓ(1) comes out
     * near 0.
     */
    public double getGammaLn(double _dXX){
        /* Returns the value ln(Gamma(xx)) for xx > 0. */
        
        double[] dCof = { 76.18009172947146, -86.50532032941678, 24.01409824083091,
            -1.231739572450155, 0.00120865097386617, -0.000005395239384953 };
         double dX = _dXX;
        double dY = _dXX;
        double dTmp = dX + 5.5;
        // tmp = (x + 5.5) − (x + 0.5)·ln(x + 5.5), and the result is −tmp + ln(√(2π)·ser/x).
        dTmp -= (dX + 0.5) * Math.log(dTmp);
        double dSer = 1.000000000190015;
        
        
        for (int j = 0; j <= 5; j++) {
            // The pre-increment makes the denominators x + 1 through x + 6.
            dSer += (dCof[j] / ++dY);
        }
        return -1.0 * dTmp + Math.log(2.5066282746310007 * dSer / dX);

    }
    public void computeAlphaBeta(){
        double dMaxBeta = 125.0;

        // A zero spread sets both parameters to 999, and the cap below then lowers the shape to
        // 125.
        if (super.getDStdDev() == 0){
            this.setInvScale(999);
            setShape(999);
        }
        else{
            // Rate = mean/variance and shape = mean²/variance. Mean 2 with std dev 1 gives rate 2
            // and shape 4.
            setInvScale(super.getDMean()/(super.getDStdDev()*super.getDStdDev()));
            setShape(((super.getDMean()*super.getDMean())/(super.getDStdDev()*super.getDStdDev())));
        }
	
        // Capping the shape while setting rate = 125/mean keeps the mean, shape/rate, unchanged.
        if (this.getShape() > dMaxBeta){
            setShape(dMaxBeta);
            setInvScale(dMaxBeta/super.getDMean());
        }
    }
    
    
    @Override
    public double getSlice(double _dNum, double _dLeftVal, double _dRightVal){
        // Passes the committed mean and std dev; a zero std dev takes the point-mass branch.
        double dSlice = gammaSlice(_dNum, _dLeftVal, _dRightVal, this.getDMean(), this.getDStdDev());
       return dSlice;
    }
    /**
     * Approximates the integral of the distribution between the two values with the
     * trapezoidal rule and scales the result by the given number.
     * @param _dNum
     * @param _dLeftVal
     * @param _dRightVal
     * @param _dM1
     * @param _dM2
     * @return 
     */
    private double gammaSlice(double _dNum, double _dLeftVal, double _dRightVal, double _dM1, double _dM2){
        if (_dM2== 0){
            // With zero std dev the whole _dNum is returned when the mean (shifted by dZero) lies
            // in the interval, and 0 otherwise.
            double dPoint = _dM1 + this.getDZero();
            if (dPoint >= _dLeftVal && dPoint <= _dRightVal){
                return _dNum;
            }
            else return 0;
        }
        
        
        
        // Twenty windows mean 21 sample points, with the two endpoints halved. For 0 to 2 the
        // width is 0.1 and samples fall at 0, 0.1, …, 2.
        int iNumWindows = 20;
        double dWinWidth =  (_dRightVal - _dLeftVal)/iNumWindows;
	double dTot = 0;
	
	for (int k=0;k<=iNumWindows;k++){
            // Points at or below dZero get density 0, so parts of the interval left of the offset
            // add nothing.
            double dNext = this.getProb((k*dWinWidth)+_dLeftVal);
            if (k==0 || k==iNumWindows){ dNext/= 2.0; }
		
            dTot+=dNext;
	}
	
        return dTot*dWinWidth*_dNum;
    }
    
    

    public double getInvScale() {
        return dInvScale;
    }

    public double getShape() {
        return dShape;
    }

    public double getDZero() {
        return dZero;
    }

    public void setInvScale(double dInvScale) {
        this.dInvScale = dInvScale;
    }

    public void setShape(double dShape) {
        this.dShape = dShape;
    }

    public void setDZero(double dZero) {
        this.dZero = dZero;
    }
            
    
}
