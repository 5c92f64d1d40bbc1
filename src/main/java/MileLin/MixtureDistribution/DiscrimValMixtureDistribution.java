/*
 * Separates scored values into a positive component, which is Gaussian, and a negative component,
 * which is gamma or Gaussian, with starting parameters chosen by charge index 0 to 4. Values pass
 * through enter, which also tracks the smallest value seen. initializeNegDistribution fits the
 * negative component from values that the given NTTMixtureDistribution marks at index 0, or from a
 * fallback range when fewer than MIN_NUM_PSEUDOS qualify. After each accepted update, dNegMean is
 * recomputed. getPosProb and getNegProb use it as a cutoff: any value below it counts as fully
 * negative.
 */
package MileLin.MixtureDistribution;

import MileLin.Distribution.ContinuousDistribution;
import MileLin.Distribution.GammaDistribution;
import MileLin.Distribution.GaussianDistribution;

public class DiscrimValMixtureDistribution extends MixtureDistribution {
	
	/**
	 * When set, every value is treated as negative by getPosProb and getNegProb.
	 */
	private boolean blnAllNegs;
	private boolean blnGamma;
	/**
	 * Set by reInitialize so that it succeeds at most once.
	 */
	private boolean blnReInit;
	private double dMaxDiff;
	/**
	 * Starts at 999 in both constructors, so the first entered value below that replaces it.
	 */
	private double dMinDataVal; //minimum value seen
	/**
	 * Cutoff under which a value gets positive probability 0 and negative probability 1.
	 */
	private double dNegMean;
	private boolean blnUseTRNegDist;
	/**
	 * Parameter arrays that reset passes to the components: mean and standard deviation, plus a
	 * zero offset as a third entry for gamma.
	 */
	private double[] dPosInit;
	private double[] dNegInit;
	
	/**
	 * Fewest qualifying values needed to fit the negative component directly from them.
	 */
	static final int MIN_NUM_PSEUDOS = 50;
	static final int ZERO_SET = 1;
	/**
	 * In the gamma case, the zero offset starts this many standard deviations below the mean;
	 * ZERO_SET is the margin below the minimum value, also in standard deviations.
	 */
	static final int NUM_DEVS = 6;
	
	/**
	 * Neither component is created here, so methods that use them need setPosDist and setNegDist
	 * called first.
	 */
	public DiscrimValMixtureDistribution() {
		//Constructor
		setBlnAllNegs (false);
		setBlnGamma (false);
		setBlnReInit (false);
		setDMaxDiff (0.002);
		setDMinDataVal (999.0d);
	}
		
	public DiscrimValMixtureDistribution (int _iCharge, String _sName, String _sTag,
			boolean _bGamma) {
		//Constructor
		super (_iCharge, _sName, _sTag);
		setBlnAllNegs (false);
		setBlnGamma (_bGamma);
		setBlnReInit (false);
		setDMaxDiff (0.002);
		
		setDMinDataVal (999.0d);
		super.setPosDist(new GaussianDistribution(getDMaxDiff()));
		if (isBlnGamma()) {
			super.setNegDist(new GammaDistribution(getDMaxDiff()));
		}
		else {
			super.setNegDist(new GaussianDistribution(getDMaxDiff()));
		}

		final double[] dSinglyPosPrior = {2.0d, 0.4d};
		final double[] dDoublyPosPrior = {4.563d, 1.24d};
		final double[] dTriplyPosPrior = {4.563d, 1.24d};
		final double[] dQuadlyPosPrior = {4.563d, 1.24d};
		final double[] dPentlyPosPrior = {4.563d, 1.24d};
		final double[] dSinglyNegPrior = {-2.0d, 0.9d};
		final double[] dDoublyNegPrior = {-1.945d, 0.87d};
		final double[] dTriplyNegPrior = {-1.563d, 0.78d};
		final double[] dQuadlyNegPrior = {-1.563d, 0.78d};
		final double[] dPentlyNegPrior = {-1.563d, 0.78d};
		final double[] dSinglyNegGammaPrior = {5.0d,26.0d,-5.0d};
		final double[] dDoubleNegGammaPrior = {6.06d,37.0d,-5.0d};
		final double[] dTriplyNegGammaPrior = {6.06d,37.0d,-5.0d};
		final double[] dQuadlyNegGammaPrior = {6.06d,37.0d,-5.0d};
		final double[] dPentlyNegGammaPrior = {6.06d,37.0d,-5.0d};
		final double[] dMinVals = {-2.0d,-5.0d,-5.0d,-5.0d,-5.0d};
		setDNegMean(0.0d);
		setBlnUseTRNegDist(false);
		setDPosInit(null);
		setDNegInit(null);
		// Charge index 0 gets its own priors; indexes 1 to 4 share the positive prior 4.563/1.24,
		// index 1 has its own negative prior, and 2 to 4 share theirs.
		if (super.getICharge() == 0) {
			setDPosInit(copy(dSinglyPosPrior,2));
			if (isBlnGamma()) {
				setDNegInit(copy(dSinglyNegGammaPrior,3));
			}
			else {
				setDNegInit(copy(dSinglyNegPrior,2));
			}
		}
		else if (super.getICharge() == 1) {
			setDPosInit(copy(dDoublyPosPrior,2));
			if (isBlnGamma()) {
				setDNegInit(copy(dDoubleNegGammaPrior,3));
			}
			else {
				setDNegInit(copy(dDoublyNegPrior,2));
			}
		}
		else if (super.getICharge() == 2) {
			setDPosInit(copy(dTriplyPosPrior,2));
			if (isBlnGamma()) {
				setDNegInit(copy(dTriplyNegGammaPrior,3));
			}
			else {
				setDNegInit(copy(dTriplyNegPrior,2));
			}
		}
		else if (super.getICharge() == 3) {
			setDPosInit(copy(dQuadlyPosPrior,2));
			if (isBlnGamma()) {
				setDNegInit(copy(dQuadlyNegGammaPrior,3));
			}
			else {
				setDNegInit(copy(dQuadlyNegPrior,2));
			}
		}
		else if (super.getICharge() == 4) {
			setDPosInit(copy(dPentlyPosPrior,2));
			if (isBlnGamma()) {
				setDNegInit(copy(dPentlyNegGammaPrior,3));
			}
			else {
				setDNegInit(copy(dPentlyNegPrior,2));
			}
		}
		// Loads the selected priors into both components; the gamma minimum is then indexed by
		// charge, for example -5.0 for index 1.
		reset();
		if (isBlnGamma()) {
			super.getNegDist().setDMinVal(dMinVals[super.getICharge()]);
		}
	}
	
	public void enter(double _dFVal) {
		super.enter(_dFVal);
		if (_dFVal < getDMinDataVal()) {
			setDMinDataVal(_dFVal);
		}
	}
	
	public void enter(int _iInx, double _dFVal) {
		super.enter(_iInx, _dFVal);
		if (_dFVal < getDMinDataVal()) {
			setDMinDataVal(_dFVal);
		}
	}
	
	/**
	 * Returns a new array holding the first _iNum entries, so _dInit must have at least that many.
	 */
	protected double[] copy (double[] _dInit, int _iNum) {
		double[] dOutput = new double[_iNum];
		
		for (int k = 0; k < _iNum; k++) {
			dOutput[k] = _dInit[k];
		}
		return dOutput;
	}
	
	protected void reset() {
		super.getPosDist().init(getDPosInit());
		super.getNegDist().init(getDNegInit());
	}
	
	/**
	 * Clears only the accumulated new weight of each component; sums and means are left unchanged.
	 */
	protected void resetTot() {
		super.getPosDist().setDNewTotalWeight(0.0d);
		super.getNegDist().setDNewTotalWeight(0.0d);
	}
	
	/**
	 * Returns false in this class, so finalupdate does not set blnAllNegs, and the loop in
	 * initializeNegDistribution does not run unless a subclass overrides this.
	 */
	public boolean hasNoDistr() {
		return false;
	}
	
	/**
	 * Counts observed values in the half-open range (dLeftVal, dRightVal]; for values 1, 2, 3 and
	 * range (1, 3], the result is 2.
	 */
	public int getSlice(double dLeftVal, double dRightVal) {
		int iTotal = 0;
		
		for (int i = 0; i < getNumVals(); i++) {
			if (getDVal(i) > dLeftVal && getDVal(i) <= dRightVal) {
				iTotal++;
			}
		}
		return iTotal;
	}
	
	/**
	 * Expected counts from the fitted components, as opposed to getSlice, which counts the data.
	 */
	public double getPosSlice(double dLeftVal, double dRightVal) {
		return ((ContinuousDistribution)super.getPosDist()).getSlice(dLeftVal,dRightVal);
	}

	public double getNegSlice(double dLeftVal, double dRightVal) {
		return ((ContinuousDistribution)super.getNegDist()).getSlice(dLeftVal,dRightVal);
	}

	/**
	 * Short-circuits to 0 in three cases: the all-negatives flag is set, the value is below
	 * dNegMean, or the gamma component reports zero probability. Any other case falls through to
	 * the mixture's own calculation; getNegProb mirrors this with 1.
	 */
	public double getPosProb(int _iInx) {
		if (isBlnAllNegs()) {
			return 0.0d;
		}
		if (super.getDVal(_iInx) < getDNegMean()) {
			return 0.0d;
		}
		if (isBlnGamma()) {
			if (((GammaDistribution)super.getNegDist()).isZeroProb(super.getDVal(_iInx))) {
				return 0.0d;
			}
		}
		return super.getPosProb(_iInx);
	}
	
	public double getNegProb(int _iInx) {
		if (isBlnAllNegs()) {
			return 1.0d;
		}
		if (super.getDVal(_iInx) < getDNegMean()) {
			return 1.0d;
		}
		if (isBlnGamma()) {
			if (((GammaDistribution)super.getNegDist()).isZeroProb(super.getDVal(_iInx))) {
				return 1.0d;
			}
		}
		return super.getNegProb(_iInx);
	}
	
	/**
	 * Packs the values in the order that init(double[]) reads: mean at index 0, standard deviation
	 * at index 1.
	 */
	public void setPositiveDistr(double _dMean, double _dStdDev) {
		double[] dNext = new double[2];
		
		dNext[0] = _dMean;
		dNext[1] = _dStdDev;
		super.getPosDist().init(dNext);
	}
	
	public void setNegativeDistr(double _dMean, double _dStdDev, double _dZero) {
		double[] dNext = new double[3];
		
		dNext[0] = _dMean;
		dNext[1] = _dStdDev;
		dNext[2] = _dZero;
		super.getNegDist().init(dNext);
	}
	
	/**
	 * dNegMean moves only when the mixture update reports a change. It becomes the negative mean
	 * minus one standard deviation, shifted by the zero offset for gamma; for example, a Gaussian
	 * with mean -1.9 and deviation 0.87 gives -2.77.
	 */
	public boolean update (double[] _dProbs) {
		boolean bResult = super.update (_dProbs);
		if (bResult) {
			if (isBlnGamma()) {
				setDNegMean (((GammaDistribution)super.getNegDist()).getDZero() +
						((ContinuousDistribution)super.getNegDist()).getDMean() -
						((ContinuousDistribution)super.getNegDist()).getDStdDev());
			}
			else {
				setDNegMean (((ContinuousDistribution)super.getNegDist()).getDMean() -
						((ContinuousDistribution)super.getNegDist()).getDStdDev());
			}
		}
		return bResult;
	}
	
	/**
	 * Runs the mixture update for its side effects, then reports only whether blnAllNegs was
	 * switched on.
	 */
	public boolean finalupdate(double[] _dProbs) {
		super.update(_dProbs);
		boolean bResult = false;
		if (hasNoDistr()) {
			setBlnAllNegs(true);
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Works only for gamma with charge index above 0, and only once. It restores both priors,
	 * takes the gamma minimum from dMinFvals[charge-1] (for example -1.0 for index 2), and clears
	 * blnAllNegs.
	 */
	public boolean reInitialize() {
		
		if (!isBlnGamma() || super.getICharge() == 0 || isBlnReInit()) {
			return false;
		}
		final double[] dMinFvals = {-2.0d,-1.0d, -1.0d, -1.0d};
		
		reset();
		
		((GammaDistribution)super.getNegDist()).setDMinVal(dMinFvals[super.getICharge()-1]);
		setBlnAllNegs(false);
		setBlnReInit(true);
		return true;
	}
	
	/**
	 * Returns true when at least MIN_NUM_PSEUDOS values marked at index 0 (above the gamma minimum
	 * when gamma is used) were found, and false when the fallback range was used. The arrays below
	 * are indexed by charge.
	 */
	public boolean initializeNegDistribution(NTTMixtureDistribution _nttDist) {
		double dMean = 0.0d;
		double dStdDev = 0.0d;
		int iTot = 0;
		double dTotSq = 0.0d;
		int k = 0;
		double dZero = 0.0d;
		final double[] dPosMean = {2.0d,4.102d,4.563d,4.563d,4.563d};
		final double[] dPosStdDev = {0.4d,1.64d,1.84d,1.84d,1.84d};
		final double MAX_SINGLY_NEGMEAN = 1.0d;
		final double[] dNegMeanNumStds = {-1.0d,.5d,.5d,.5d,.5d};
		double dMinSinglyFVal = -2.0d;

		if (isBlnGamma() && super.getICharge() == 0) {
			((GammaDistribution)super.getNegDist()).setDMinVal (dMinSinglyFVal);
		}
		// First pass gathers the sum and the sum of squares of the qualifying values, to test the
		// count and derive the mean and spread.
		for (k = 0; k < super.getNumVals(); k++) {
			if (_nttDist.isValue(k,0)) {
				if (!isBlnGamma() || ((GammaDistribution)super.getNegDist()).isAboveMin(super.getDVal(k))) {
					dMean += super.getDVal(k);
					dTotSq += (super.getDVal(k)*super.getDVal(k));
					iTot++;
				}
			}
		}
		
		//check for not having enough data
		if (iTot < MIN_NUM_PSEUDOS) {
	        if (!isBlnGamma()) {
	        	dZero = 0.0d;
	        }
	        else {
	        	//gamma distribution, zero must be set smaller than minimum, since
	        	//all values are positive
	        	if (super.getICharge() == 0) {
	        		// For index 0 the zero sits 3 below the smallest value, but never below -2;
	        		// for example, a minimum of 0.5 gives -2.5, which is raised to -2.
	        		dZero = getDMinDataVal() - 3.0d;
	        		if (dZero < dMinSinglyFVal) {
	        			dZero = dMinSinglyFVal;
	        		}
	        	}
	        	else {
	        		dZero = getDMinDataVal() - 0.1d;
	        	}
	        	if (dZero < super.getNegDist().getDMinVal()) {
	        		dZero = super.getNegDist().getDMinVal();
	        	}
	        }
	        // initialize negative distribution from values between zero and
	        // one standard deviation below the prior positive mean
			iTot = 0;
			dMean = 0.0d;
			dTotSq = 0.0d;

 		    // Fallback uses every value, marked or not, strictly between dZero and the prior
 		    // positive mean minus its deviation, shifted by dZero; for index 1 the upper bound is
 		    // 4.102 - 1.64 = 2.462.
 		    for (k = 0; k < super.getNumVals(); k++) {
				if (super.getDVal(k) > dZero && super.getDVal(k) < (dPosMean[super.getICharge()] - dPosStdDev[super.getICharge()])) {
					dMean += (super.getDVal(k) - dZero);
					dTotSq += ((super.getDVal(k) - dZero)*(super.getDVal(k) - dZero));
					iTot++;
				}
		    }
		    if (iTot > 0) {
				dMean /= iTot;
				dStdDev = (dTotSq/iTot) - (dMean*dMean);
			}
			else {
				// With no values in range, the variance is set to 10, so the standard deviation
				// becomes about 3.16.
				dStdDev = 10.0d;
			}
			dStdDev = Math.sqrt(dStdDev);
			
			//now set distributions.
	        double[] dNewSettings = new double[3];
			dNewSettings[0] = dMean;
			dNewSettings[1] = dStdDev;
			dNewSettings[2] = dZero;
			super.getNegDist().init(dNewSettings);
			if (!isBlnGamma()) {
				setDNegMean (dMean - (dNegMeanNumStds[super.getICharge()]*dStdDev));
			}
			else{
				setDNegMean (dZero + dMean - (dNegMeanNumStds[super.getICharge()]*dStdDev));
			}
			// Caps the cutoff at 1.0 for every charge index, not only index 0.
			if (getDNegMean() > MAX_SINGLY_NEGMEAN) {
				setDNegMean(MAX_SINGLY_NEGMEAN);
			}
			setBlnUseTRNegDist(true);
			return false;
		}
		dMean /= iTot;
		dStdDev = (dTotSq/iTot) - (dMean*dMean);
		dStdDev = Math.sqrt(dStdDev);
		if (isBlnGamma()) {
			//gamma distribution, zero must be set smaller than minimum, since
			//all values are positive
			dZero = dMean - (NUM_DEVS*dStdDev);
			if ((getDMinDataVal() - (ZERO_SET*dStdDev)) > dZero) {
				dZero = getDMinDataVal() - (ZERO_SET*dStdDev);
			}
		}
		else {
			dZero = 0.0d;
		}

		// Uses the unshifted mean; for index 0 the factor is -1, so the cutoff lies one deviation
		// above the mean.
		setDNegMean (dMean - (dNegMeanNumStds[super.getICharge()]*dStdDev));

		//recompute the mean and standard deviation relative to zero
		dMean = 0.0d;
		dTotSq = 0.0d;
		iTot = 0;
		// Second pass over the same filter measures the values relative to dZero, which is the
		// form setNegativeDistr expects.
		for (k = 0; k < super.getNumVals(); k++) {
			if (_nttDist.isValue(k,0)) {
				if (!isBlnGamma() || ((GammaDistribution)super.getNegDist()).isAboveMin(super.getDVal(k))) {
					dMean += super.getDVal(k) - dZero;
					dTotSq += ((super.getDVal(k) - dZero)*(super.getDVal(k) - dZero));
					iTot++;
				}
			}
		}
	    if (iTot > 0) {
			dMean /= iTot;
			dStdDev = (dTotSq/iTot) - (dMean*dMean);
			dStdDev = Math.sqrt(dStdDev);
	    }
	    // change positive distribution if it is the same as the negative
		boolean blnRest = false;
		double dNewPosMean = dPosMean[super.getICharge()];
		double dNewPosStdDev = dPosStdDev[super.getICharge()];
		while (hasNoDistr()) {
			dNewPosMean += .5d;
			dNewPosStdDev += .95d;
			setPositiveDistr(dNewPosMean, dNewPosStdDev);
		}
		
		setNegativeDistr(dMean,dStdDev,dZero);
		return true;
	}

	public double getDMaxDiff() {
		return dMaxDiff;
	}

	public double getDMinDataVal() {
		return dMinDataVal;
	}

	public boolean isBlnAllNegs() {
		return blnAllNegs;
	}

	public boolean isBlnGamma() {
		return blnGamma;
	}

	public boolean isBlnReInit() {
		return blnReInit;
	}

	public boolean isBlnUseTRNegDist() {
		return blnUseTRNegDist;
	}

	public double[] getDPosInit() {
		return dPosInit;
	}
	
	public double getDNegMean() {
		return dNegMean;
	}
	public double[] getDNegInit() {
		return dNegInit;
	}
	
	public void setBlnAllNegs(boolean blnAllNegs) {
		this.blnAllNegs = blnAllNegs;
	}

	public void setBlnGamma(boolean blnGamma) {
		this.blnGamma = blnGamma;
	}

	public void setBlnReInit(boolean blnReInit) {
		this.blnReInit = blnReInit;
	}

	public void setDMaxDiff(double dMaxDiff) {
		this.dMaxDiff = dMaxDiff;
	}

	public void setDMinDataVal(double dMinDataVal) {
		this.dMinDataVal = dMinDataVal;
	}

	public void setDNegInit(double[] dNegInit) {
		this.dNegInit = dNegInit;
	}

	public void setBlnUseTRNegDist(boolean blnUseTRNegDist) {
		this.blnUseTRNegDist = blnUseTRNegDist;
	}

	public void setDNegMean(double dNegMean) {
		this.dNegMean = dNegMean;
	}

	public void setDPosInit(double[] dPosInit) {
		this.dPosInit = dPosInit;
	}

}
