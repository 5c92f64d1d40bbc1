/*
 * Models one charge state's Mascot discriminant score as a mixture of two parts: a positive
 * distribution (Gaussian, or gamma when blnGammaPos is set) and an extreme-value negative
 * distribution. Fixed per-charge starting values seed both parts. The constructor picks the
 * distribution types and starting arrays, then calls reset(). initializeNegDistribution later
 * refits the negative side from entries whose NTT value is 0, and shifts the positive prior upward
 * until it sits above the negative one. getPosProb and getNegProb force values below dNegMean or
 * below the negative minimum to a firm 0 or 1.
 */
package MileLin.MixtureDistribution;

import MileLin.Distribution.ContinuousDistribution;
import MileLin.Distribution.ExtremeValueDistribution;
import MileLin.Distribution.GammaDistribution;
import MileLin.Distribution.GaussianDistribution;

public class MascotDiscrimValMixtureDistribution extends
		DiscrimValMixtureDistribution {
	
	/**
	 * Read by the constructor to choose gamma over Gaussian and three-value over two-value
	 * starting arrays; its setter changes neither choice afterwards.
	 */
	private boolean blnGammaPos;

	public MascotDiscrimValMixtureDistribution(int _iCharge, String _sName, String _sTag,
			boolean _bGamma) {
		
		super(_iCharge, _sName, _sTag, _bGamma);
		// Gamma modelling is always switched off here
		super.setBlnGamma(false);
		

		if (isBlnGammaPos()) {
			super.setPosDist(new GammaDistribution(super.getDMaxDiff()));
		} else {
			super.setPosDist(new GaussianDistribution(super.getDMaxDiff()));
		}

		// initializeNegDistribution casts the negative side to ExtremeValueDistribution, so it
		// must stay of that type.
		super.setNegDist(new ExtremeValueDistribution(super.getDMaxDiff()));

		/**
		 * 0 = positive mean initialization, 1 = positive stdev
		 * initialization
		 */
		double[] dSinglyPosPrior = { 2.0, 1.0 };

		double[] dDoublyPosPrior = { 4.213, 2.000 };

		double[] dTriplyPosPrior = { 4.135, 2.750 };

		double[] dQuadlyPosPrior = { 4.135, 2.750 };

		double[] dPentlyPosPrior = { 4.135, 2.750 };
		
		double[] dSinglyNegPrior = {-1.748, 0.539};
		
		double[] dDoublyNegPrior = { -0.366, 0.860 };
		
		double[] dTriplyNegPrior = { -0.235, 0.790 }; 
		
		double[] dQuadlyNegPrior = { -0.235, 0.790 }; 
		
		double[] dPentlyNegPrior = { -0.235, 0.790 };

		double[] dDoublyPosGamma = { 4.870, 26.000, -3.340 };

		double[] dTriplyPosGamma = { 3.900, 16.800, -2.950 };
		
		double[] dQuadlyPosGamma = { 3.900, 16.800, -2.950 };
		
		double[] dPentlyPosGamma = { 3.900, 16.800, -2.950 };

		setDNegMean(0.0);
		setBlnUseTRNegDist(false);

		setDPosInit(null);
		setDNegInit(null);

		// Charge indices 0 to 4 pick a column of starting values; charge 0 always gets the
		// two-value start, and any other index leaves both start arrays null before reset().
		if (super.getICharge() == 0) {
			setDPosInit(copy(dSinglyPosPrior, 2));
			setDNegInit(copy(dSinglyNegPrior, 2));
		} else if (super.getICharge() == 1) {
			if (isBlnGammaPos()) {
				setDPosInit(copy(dDoublyPosGamma, 3));
			} else {
				setDPosInit(copy(dDoublyPosPrior, 2));
			}
			setDNegInit(copy(dDoublyNegPrior, 2));
		} else if (super.getICharge() == 2) {
			if (isBlnGammaPos()) {
				setDPosInit(copy(dTriplyPosGamma, 3));
			} else {
				setDPosInit(copy(dTriplyPosPrior, 2));
			}
			setDNegInit(copy(dTriplyNegPrior, 2));
		} else if (super.getICharge() == 3) {
			if (isBlnGammaPos()) {
				setDPosInit(copy(dQuadlyPosGamma, 3));
			} else {
				setDPosInit(copy(dQuadlyPosPrior, 2));
			}
			setDNegInit(copy(dQuadlyNegPrior, 2));
		} else if (super.getICharge() == 4) {
			if (isBlnGammaPos()) {
				setDPosInit(copy(dPentlyPosGamma, 3));
			} else {
				setDPosInit(copy(dPentlyPosPrior, 2));
			}
			setDNegInit(copy(dPentlyNegPrior, 2));
		}

		reset();
	}

	public double getPosProb(int _iInx) {
		// Return 0 if no dist is avail.
		if (isBlnAllNegs())
			return 0.0;

		// Return 0 if value is too low...

		if (super.getDVal(_iInx) < super.getDNegMean()) {
			return 0.0;
		}

		
		// Second cut-off: initializeNegDistribution sets the minimum to -4.0 for charge 0.
		if (!super.getNegDist().isAboveMin(super.getDVal(_iInx))) {
			return 0.0;
		}
		
		 
		return super.getPosProb(_iInx);
	}

	/**
	 * Mirrors getPosProb: the same three cut-offs return 1 instead of 0.
	 */
	public double getNegProb(int _iInx) {
		// Return 1 if no dist is avail.
		if (isBlnAllNegs())
			return 1.0;

		// Return 1 if value is too low...

		if (super.getDVal(_iInx) < super.getDNegMean()) {
			return 1.0;
		}

		
		if (!super.getNegDist().isAboveMin(super.getDVal(_iInx))) {
			return 1.0;
		}

		return super.getNegProb(_iInx);
	}

	/**
	 * Refits the negative side using the NTT distribution as labels, index k there matching index
	 * k here. Returns false on a size mismatch or after the fallback path, and true after the full
	 * refit.
	 */
	public boolean initializeNegDistribution(NTTMixtureDistribution _nttDist) {
		
		double dMean = 0.0;
		double dStdDev = 0.0;
		int iTot = 0;
		double dTotSq = 0.0;

		if (_nttDist.getNumVals() != getNumVals()) {
			// Error: Input has different range
			return false;
		}

		// Per-charge priors; together with the arrays below they cover charge indices 0 to 4 only,
		// and a higher index throws ArrayIndexOutOfBoundsException.
		double[] dPosMean = { -0.191, 1.109, 0.411, 0.411, 0.411 };
		
		double[] dPosStdDev = { 0.833, 1.770, 1.550, 1.550, 1.550 };
		
		double[] dMinVals = { -4.0, -2.6, -2.0, -2.0, -2.0 };
		
		if (super.getICharge() == 0) {
			((ExtremeValueDistribution) super.getNegDist())
				.setDMinVal(dMinVals[super.getICharge()]);
		}
		
		double MAX_SINGLY_NEGMEAN = 1.0;
		
		// Only charge 0 pushes dNegMean below the mean; for the other charges the multiple is 0,
		// so dNegMean equals the fitted mean.
		double[] dNegMeanNumStds = { 5.0, 0.0, 0.0, 0.0, 0.0};
		
		double dMinSinglyFVal = -2;
		if (isBlnGamma() && super.getICharge() == 0) {
			super.getNegDist().setDMinVal(dMinSinglyFVal);
		}
		
		

		for (int k = 0; k < getNumVals(); k++) {

			// Add values whose NTT value is 0
			if (_nttDist.isValue(k, 0)
					&& (!isBlnGamma() || ((ContinuousDistribution) super
							.getNegDist()).isAboveMin(super.getDVal(k)))) {
				dMean += super.getDVal(k);
				dTotSq += super.getDVal(k) * super.getDVal(k);
				iTot++;
			}
		}

		/*
		 * If too few such values, use the values below the prior positive
		 * mean minus its std.dev. instead
		 */
		if (iTot < 50) {

			// The sums are restarted because the selection changes; for charge index 1, values
			// below 1.109 - 1.770 = -0.661 are taken.
			iTot = 0;
			dMean = 0;
			dTotSq = 0;
			for (int k = 0; k < super.getNumVals(); k++) {

				if (super.getDVal(k) < (dPosMean[super.getICharge()] - dPosStdDev[super
						.getICharge()])) {

					dMean += super.getDVal(k);
					dTotSq += super.getDVal(k) * super.getDVal(k);
					iTot++;
				}
			}

			// With no value under that threshold, mean and spread stay 0 and the negative
			// distribution is initialised with them.
			if (iTot > 0) {
				dMean /= iTot;
				dStdDev = dTotSq / iTot - dMean * dMean;
			}

			double[] dNewSettings = new double[2];
			dNewSettings[0] = dMean;
			dNewSettings[1] = dStdDev;
			dNewSettings[1] = Math.sqrt(dNewSettings[1]);
			super.getNegDist().init(dNewSettings);
			setDNegMean(dMean - dNegMeanNumStds[super.getICharge()] * dStdDev);

			if (getDNegMean() > MAX_SINGLY_NEGMEAN) {
				setDNegMean(MAX_SINGLY_NEGMEAN);
			}
			// The flag is set only on this path, and the constructor clears it.
			setBlnUseTRNegDist(true);
			return false;
		}

		// Variance is the mean of squares minus the squared mean; values 1, 2, 3 give mean 2,
		// variance 14/3 - 4 = 0.667 and spread 0.816.
		dMean /= iTot;
		dStdDev = dTotSq / iTot - dMean * dMean;
		dStdDev = Math.sqrt(dStdDev);
		setDNegMean(dMean - dNegMeanNumStds[super.getICharge()] * dStdDev);

		dMean = 0.0;
		dTotSq = 0.0;
		iTot = 0;

		// A second pass with the same selection; its mean and spread are what setNegativeDistr
		// receives.
		for (int k = 0; k < super.getNumVals(); k++) {

			// Add values whose NTT value is 0
			if (_nttDist.isValue(k, 0)
					&& (!isBlnGamma() || ((ContinuousDistribution) super
							.getNegDist()).isAboveMin(super.getDVal(k)))) {
				dMean += super.getDVal(k);
				dTotSq += super.getDVal(k) * super.getDVal(k);
				iTot++;
			}

		}

		if (iTot > 0) {
			dMean /= iTot;
			dStdDev = dTotSq / iTot - dMean * dMean;
			dStdDev = Math.sqrt(dStdDev);
		}

		// Re-scale the positive distribution if necessary.
		double dNewPosMean, dNewPosStdDev;
		boolean blnReset = false;

		dNewPosMean = dPosMean[super.getICharge()];
		dNewPosStdDev = dPosStdDev[super.getICharge()];

		// Steps the positive prior by +0.5 mean and +0.95 spread; charge index 2 goes from
		// 0.411/1.550 to 0.911/2.500 after one step. The loop ends only once setPositiveDistr
		// raises the positive mean plus spread.
		while (hasNoDistr()) {
			dNewPosMean += 0.5;
			dNewPosStdDev += 0.95;
			blnReset = true;
			super.setPositiveDistr(dNewPosMean, dNewPosStdDev);
		}

		if (blnReset) {
			super.setPositiveDistr(dNewPosMean, dNewPosStdDev);
		}

		

		// The negative side gets its refitted parameters only here, so the loop above compared
		// against its previous state.
		setNegativeDistr(dMean, dStdDev);
		return true;
	}

	/**
	 * True when the positive mean plus standard deviation is below the negative one's; both sides
	 * must be ContinuousDistribution or the casts throw.
	 */
	public boolean hasNoDistr() {

		double dSum1, dSum2;

		dSum1 = ((ContinuousDistribution) super.getPosDist()).getDMean()
				+ ((ContinuousDistribution) super.getPosDist()).getDStdDev();

		dSum2 = ((ContinuousDistribution) super.getNegDist()).getDMean()
				+ ((ContinuousDistribution) super.getNegDist()).getDStdDev();

		if (dSum1 < dSum2) {
			return true;
		}

		return false;
	}

	/**
	 * Same {mean, stdDev} order as the starting arrays.
	 */
	public void setNegativeDistr(double _dMean, double _dStdDev) {
		// Re-set params of neg distribution
		double[] dNext = new double[2];
		dNext[0] = _dMean;
		dNext[1] = _dStdDev;

		super.getNegDist().init(dNext);
	}

	public boolean isBlnGammaPos() {
		return blnGammaPos;
	}

	public void setBlnGammaPos(boolean blnGammaPos) {
		this.blnGammaPos = blnGammaPos;
	}
}
