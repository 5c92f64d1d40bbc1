/*
 * Sets up a two-component score mixture for one charge index. The positive component is gamma or
 * Gaussian and the negative component is extreme-value. The constructor picks starting parameters
 * from per-charge tables before calling reset(). initializeNegDistribution later re-fits the
 * negative component from low scores and moves the negative-mean cutoff. getPosProb and getNegProb
 * then force every score below that cutoff to positive probability 0 and negative probability 1.
 * setNegativeDistr sets the same cutoff and parameters directly. Charge indexes 0 to 4 have table
 * entries.
 */
package MileLin.MixtureDistribution;

import MileLin.Distribution.ExtremeValueDistribution;
import MileLin.Distribution.GammaDistribution;
import MileLin.Distribution.GaussianDistribution;

public class BradaRexDiscrimValMixtureDistribution extends DiscrimValMixtureDistribution {


	public BradaRexDiscrimValMixtureDistribution(int _iCharge, String _sName, String _sTag, boolean _bGamma) {
		super(_iCharge, _sName, _sTag, _bGamma);

        // The gamma choice below is read through isBlnGammaPos(), which is a separate flag from
        // the one cleared here.
        setBlnGamma(false);

        if (this.isBlnGammaPos()) {
        	super.setPosDist(new GammaDistribution (this.getDMaxDiff()));
           }
        else {
        	super.setPosDist(new GaussianDistribution (this.getDMaxDiff()));
        }
		super.setNegDist(new ExtremeValueDistribution (this.getDMaxDiff()));
		
		// Each prior pair is {mean, standard deviation} for one charge index, with index 0 for
		// Singly; the Triply, Quadly and Pently entries are identical.
		double[] dSinglyPosPrior = new double[] {1.87, 1.147};
		double[] dDoublyPosPrior = new double[] {4.46, 2.08};
		double[] dTriplyPosPrior = new double[] {4.01, 2.53};
		double[] dQuadlyPosPrior = new double[] {4.01, 2.53};
		double[] dPentlyPosPrior = new double[] {4.01, 2.53};

		double[] dSinglyNegPrior = new double[] {-0.24, 0.956};
		double[] dDoublyNegPrior = new double[] {-0.36, 0.86};
		double[] dTriplyNegPrior = new double[] {-0.2, 0.86};
		double[] dQuadlyNegPrior = new double[] {-0.2, 0.86};
		double[] dPentlyNegPrior = new double[] {-0.2, 0.86};
		
		//************values for the bradaRex Gamma distribution**********
			
		double[] dDoublyPosGamma = new double[] {4.87, 26, -3.34};
		// Gamma settings hold three values and have no Singly entry, so charge index 0 takes the
		// two-value prior even when the positive side is gamma.
		double[] dTriplyPosGamma = new double[] {3.9, 16.8, -2.95};
		double[] dQuadlyPosGamma = new double[] {3.9, 16.8, -2.95};
		double[] dPentlyPosGamma = new double[] {3.9, 16.8, -2.95};

		// The cutoff starts at 0, so until it is moved any negative score gets positive
		// probability 0.
		setDNegMean(0);
		this.setBlnUseTRNegDist(false);
		
		// Both inits are cleared first, so a charge index outside 0 to 4 leaves them null when
		// reset() runs.
		setDPosInit(null);
		setDNegInit(null);

		if (super.getICharge() == 0) {
           setDPosInit(copy(dSinglyPosPrior, 2));
           setDNegInit(copy(dSinglyNegPrior, 2));
		}
		else if (super.getICharge() == 1) {
 			
			if (this.isBlnGammaPos()) {
				setDPosInit(copy(dDoublyPosGamma, 3));
			}
			else {
				setDPosInit(copy(dDoublyPosPrior, 2));				
			}
			
			setDNegInit(copy(dDoublyNegPrior, 2));
		}
		
		else if (super.getICharge() == 2) {
			
			if (this.isBlnGammaPos()) {
                setDPosInit(copy(dTriplyPosGamma, 3));
			}
			else {
                setDPosInit(copy(dTriplyPosPrior, 2));
			}
			
			setDNegInit(copy(dTriplyNegPrior, 2));
		}

		else if (super.getICharge() == 3) {
			if (this.isBlnGammaPos()) {
                setDPosInit(copy(dQuadlyPosGamma, 3));
			}
			else {
                setDPosInit(copy(dQuadlyPosPrior, 2));
			}
			
			setDNegInit(copy(dQuadlyNegPrior, 2));
		}
		else if (super.getICharge() == 4) {
			if (this.isBlnGammaPos()) {
                setDPosInit(copy(dPentlyPosGamma, 3));
			}
			else {
                setDPosInit(copy(dPentlyPosPrior, 2));
			}
			
			setDNegInit(copy(dPentlyNegPrior, 2));
		}

		this.reset();
	}

	/**
	 * Returns 0 when all values are flagged negative, when the score is below the negative-mean
	 * cutoff, or when the negative distribution puts it below its minimum; otherwise the base
	 * class computes it. Example: with the cutoff at 0.05, a score of 0.02 gets 0.
	 */
	public double getPosProb(int _iInx) {
	  if (this.isBlnAllNegs()) return 0;
	  if (super.getDVal(_iInx) < this.getDNegMean()) return 0;

	  if (!this.getNegDist().isAboveMin(super.getDVal(_iInx))) return 0;
	  return super.getPosProb(_iInx);
  }

  /**
   * Mirrors getPosProb with the same three checks in the same order, returning 1 where that
   * returns 0.
   */
  public double getNegProb(int _iInx) {
	  if (this.isBlnAllNegs()) return 1;
	  if (super.getDVal(_iInx) < this.getDNegMean()) return 1;

	  if (!this.getNegDist().isAboveMin(super.getDVal(_iInx))) return 1;
	  return super.getNegProb(_iInx);
  }

  /**
   * Fits the negative component from this distribution's own scores. The NTT distribution is only
   * checked for having the same number of values, and a mismatch returns false before anything
   * changes.
   */
  public boolean initializeNegDistribution(NTTMixtureDistribution _nttDist) {
    double dMean = 0;
    double dStdDev = 0;
    int iTot = 0;
    int k;
    double dTotSq = 0;
	  
    if (_nttDist.getNumVals() != this.getNumVals()) return false;

    //for bradaRex, we use two variance functions - one for the initial, extreme value distribution
    //followed by an adjustment for negatives that come later
    double[] dPosMean = new double[] {1.87, 4.46, 4.01, 4.01, 4.01};
    double[] dPosStdDev = new double[] {1.146, 2.08, 2.53, 2.53, 2.54};
    double[] dNegMean = new double[] {-0.24, -0.36, -0.2, -0.2, -0.2};
    double[] dNegStdDev = new double[] {0.956, 0.86, 0.86, 0.86, 0.86};
    // Per-charge minimum for the extreme-value component; index 0 is skipped below, so its minimum
    // stays as constructed.
    double[] dMinVals  = new double[] {-1, -1.8, -1.1, -1.1, -1.1};

    //***to reset the min possible value on the fly for BradaRex ****
    if (super.getICharge() != 0) {
    	((ExtremeValueDistribution) super.getNegDist()).setDMinVal(dMinVals[super.getICharge()]);
    }
    
    // This ceiling on the adjusted negative mean is applied whatever the charge.
    final double MAX_SINGLY_NEGMEAN = 1;
    // Only charge index 0 shifts the cutoff: mean - (-0.3)·sd raises it by 0.3 standard
    // deviations.
    double[] dNegMeanNumStds = new double[] {-.3, 0, 0, 0, 0};

    // Only scores below the positive prior's mean minus one standard deviation count as likely
    // negatives; for charge index 1 the threshold is 4.46 - 2.08 = 2.38.
    for (k=0; k<this.getNumVals(); k++) {
      if (super.getDVal(k)<dPosMean[super.getICharge()]-dPosStdDev[super.getICharge()]) {
      //take this into account
      dMean = dMean+super.getDVal(k);
      dTotSq = dTotSq + super.getDVal(k)*super.getDVal(k);
      iTot++;
    }
    }

    // With no qualifying scores the tabled negative prior is used; otherwise max(0, …) stops
    // rounding error from giving sqrt a negative variance.
    if (iTot>0) {
      dMean = dMean/iTot;
      // This is the standard deviation, the square root of E[x²] - mean².
      dStdDev = Math.sqrt(Math.max(0, dTotSq/iTot-dMean*dMean));
    }
    else { //otherwise use default values
      dMean = dNegMean[super.getICharge()];
      dStdDev = dNegStdDev[super.getICharge()];
    }

    double[] dNewSettings = new double[2];

    dNewSettings[0] = dMean;
    dNewSettings[1] = dStdDev;

    // The component is initialised before the cutoff shifts, so it is fitted on the unshifted
    // mean.
    super.getNegDist().init(dNewSettings);


	  ///Now - BradaRex - specific clean up
	  //Now adjust the mean
	  this.setDNegMean(dMean - dNegMeanNumStds[super.getICharge()] * dStdDev);
	  // Example for charge index 0 with the defaults -0.24 and 0.956: -0.24 + 0.3·0.956 ≈ 0.047,
	  // which is under the cap of 1.
	  if (this.getDNegMean() > MAX_SINGLY_NEGMEAN) this.setDNegMean(MAX_SINGLY_NEGMEAN);
	  
	  // Turns on the re-fitted negative distribution; the constructor leaves this flag false.
	  this.setBlnUseTRNegDist(true);

  return false;
  }
  
  /**
   * A gamma positive side is never reported as missing; otherwise the base class decides.
   */
  public boolean hasNoDistr() {
	    //in this case, gammas are OK
	    if (this.isBlnGammaPos()) return false;
	    else return super.hasNoDistr();
}

  /**
   * Also moves the cutoff to _dMean, so getPosProb and getNegProb start forcing scores below it.
   */
  public void setNegativeDistr(double _dMean, double _dStdDev) {
    double[] dNext = new double[2];

    dNext[0] = _dMean;
    dNext[1] = _dStdDev;

    this.setDNegMean(_dMean);
    super.getNegDist().init(dNext);
  }
	  
  public boolean isBlnGammaPos() {
	return blnGammaPos;
}

public void setBlnGammaPos(boolean blnGammaPos) {
	this.blnGammaPos = blnGammaPos;
}

    /**
     * Chooses between gamma and Gaussian for the positive component and between three-value and
     * two-value positive inits; it has no initializer.
     */
    private boolean blnGammaPos;
}
