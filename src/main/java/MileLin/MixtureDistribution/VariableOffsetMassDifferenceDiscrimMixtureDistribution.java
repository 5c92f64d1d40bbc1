/*
 * Bins mass differences around an offset that is re-estimated from the data, on top of the
 * mass-difference mixture base class. Each entered value is also kept in a local array, so that
 * when update moves the offset every stored bin index can be recomputed from the raw value. With a
 * range of 0.5 or less, values are folded by isotope spacings on entry, and getPosProb and
 * getNegProb pool neighbouring bins until enough counts back them.
 */
package MileLin.MixtureDistribution;

import DaltaVio.Utils.ArrayUtils;

public class VariableOffsetMassDifferenceDiscrimMixtureDistribution extends
		MassDifferenceDiscrimMixtureDistribution {

	private double dOffset;
	private double dOffsetInit;

	private boolean blnOffsetSet;
    private boolean blnAccMass;
    
    private int iMinCtr, iUpdateCtr;
    
    /**
     * Raw folded values in entry order; index k matches entry k in the base class, which update
     * checks before re-binning.
     */
    private double[] dLocalVals;
    private int iNumLocalVals;

	public VariableOffsetMassDifferenceDiscrimMixtureDistribution(int _iCharge,
			String _sName, String _sTag, double _dRange, double _dWindow,
			double _dOrig) {
		super(_iCharge, _sName, _sTag, _dRange, _dWindow);
		
		this.setDOffsetInit(_dOrig);
		
		this.setDOffset(_dOrig);
		
		this.setBlnOffsetSet(false);
		
		this.setIUpdateCtr(0);
		this.setIMinCtr(2);
		
		this.setBlnAccMass(false);
		
		// Ranges of 0.5 or less switch on the folding, the finer mode window and the pooled
		// probabilities.
		if (_dRange <= 0.5) {
			this.setBlnAccMass(true);
		}
		
		this.setLocalVals(null);
	}
	
	@Override
	public void enter(int _iInx, int _iVal) {
		// The first argument is not used; the int is entered as given and also kept as a raw
		// value.
		super.enter(_iVal);
		
		this.addVal(_iVal);
		
	}
	
	private void addVal(double _dVal) {
		int iInx = this.getNumLocalVals();

		// Asks ArrayUtils.ensureCapacity for room for one more value before storing it at the
		// current count.
		this.setLocalVals(ArrayUtils.ensureCapacity(this.getLocalVals(),iInx+1));

		this.setLocalVal(iInx, _dVal);

		this.setNumLocalVals(iInx+1);	
	}
	
	public void setLocalVal(int _iInx, double _dVal) {
		
		this.getLocalVals()[_iInx] = _dVal;

	}
	
	public double getLocalVal(int _iInx) {
		
		return this.getLocalVals()[_iInx];
	}

	public void enter(double _dMassDiff) {
		
		double dMassDiff = _dMassDiff;

		if (this.isBlnAccMass()) {

			// The cast truncates toward zero, so 2.01 folds by two spacings to about 0.0033, 0.7
			// has a remainder above 0.5 and folds to about -0.3034, and -0.7 folds up to about
			// 0.3034.
			int iTmp = (int) dMassDiff;

			// fold the difference back by whole 13C-12C isotope spacings
			if ((dMassDiff - iTmp * (1.0033548378))  > 0.5) {
				dMassDiff -= ((iTmp + 1) * (1.0033548378));
			} else if ((dMassDiff - iTmp * (1.0033548378)) > 0.0) {
				dMassDiff -= (iTmp * (1.0033548378));
			} else if ((dMassDiff - iTmp * (1.0033548378)) < -0.5) {
				dMassDiff -= ((iTmp - 1) * (1.0033548378));
			} else {
				dMassDiff -= (iTmp * (1.0033548378));
			}
		}
		
		super.enter(this.getIntegralValue(dMassDiff));
		
		this.addVal(dMassDiff);

	}

	public int getIntegralValue(double _dVal) {

		for (int k = 0; k < super.getINumBins(); k++) {
			
			double dNewVal = -1 * this.getDRange() + k
			* this.getDWindow() + this.getDOffset()
			+ this.getDWindow() / 2.0;
			
			// Bin k's upper edge is the centre -range + k*window + offset plus half a window; with
			// range 0.5, window 0.1 and offset 0, a value of -0.02 first fits bin 5, whose edge is
			// 0.05. Values past the last edge go to the last bin.
			if (_dVal <= -1 * this.getDRange() + k
					* this.getDWindow() + this.getDOffset()
					+ this.getDWindow() / 2.0) {
				return k;
			}
		}

		return super.getINumBins() - 1;

	}

	public boolean update(double[] _dProbs) {

		boolean blnOutput = false;

		// The offset is re-estimated only after iMinCtr updates, and only while blnOffsetSet is
		// false.
		if (!this.isBlnOffsetSet() && this.iUpdateCtr>=this.iMinCtr) {
			double dNewOffset = 0.0;

			if (this.isBlnAccMass()) {
				
				// Accurate-mass data use a mode window of range/500 and a tighter change threshold
				// of 0.0001, set before the comparison below.
				dNewOffset = this.getMode(this.getDRange() / 500.0, _dProbs);
				super.setDMaxDiff(0.0001);
			} else {
				dNewOffset = this.getMode(this.getDRange() / 10.0, _dProbs);
			}

			// A move beyond getDMaxDiff re-bins every stored value against the new offset before
			// the refit below; a smaller move fixes the offset for good, stopping both
			// re-estimation and the counter.
			if (Math.abs(dNewOffset - this.getDOffset()) > super.getDMaxDiff()) {
				blnOutput = true;
				//we need to update offset and reenter values
				this.setDOffset(dNewOffset);
				
				// A count mismatch prints a message and returns false without refitting.
				if (this.getNumLocalVals() != super.getNumVals()) {
					System.out.println("WTH? Local vals does not equal super vals");
					return false;
				}
				
				for (int k=0; k<this.getNumLocalVals(); k++) {
										
					super.setIVal(k, this.getIntegralValue(this.getLocalVal(k)));
					
				}
				
				
			} else {
				this.setBlnOffsetSet(true);
			}
						
		}
		
		if (!this.isBlnOffsetSet()) {
			this.setIUpdateCtr(this.getIUpdateCtr()+1);
		}
		
		// super.update always runs first here, and a moved offset alone is enough to report a
		// change.
		if (!super.update(_dProbs) && !blnOutput) {
			return false;
		} else {
			return true;
		}
	}

	public double getMode(double _dWindow, double[] _dProbs) {

		double dMinTot = 5.0;

		double dTmp = this.getDRange() / _dWindow;

		// Windows span upward from -range, 2*(int)(range/window)+1 of them: range 0.5 with window
		// 0.05 gives 21.
		int iNumWindows = 2 * (int) (dTmp) + 1;

		if (_dProbs == null) {
			return this.getDOffsetInit();
		}

		double[] dWin = new double[iNumWindows];

		for (int k = 0; k < iNumWindows; k++) {
			dWin[k] = 0.0;
		}

		double dMax = 0.0;
		int iMaxInd = -1;

		double dTot = 0.0;

		if (_dProbs.length != this.getNumLocalVals()) {
			System.out.println("WTH? Local vals does not equal length of probs?");
			return -1.0;
		}
		
		for (int k = 0; k < _dProbs.length; k++) {
			
			// Each value adds its probability to window (value+range)/window, clamped to the ends;
			// with range 0.5 and window 0.05, a value of 0.012 goes to window 10.
			int iNext = (int) ((this.getLocalVal(k)+this.getDRange()) / _dWindow);
			if (iNext < 0) {
				iNext = 0;
			}
			if (iNext >= iNumWindows) {
				iNext = iNumWindows - 1;
			}
			dWin[iNext] += _dProbs[k];

			dTot += _dProbs[k];
			
		}
		
		// Less than 5.0 total probability, or no window with positive weight, falls back to the
		// initial offset.
		if (dTot < dMinTot) {
			return this.getDOffsetInit();
		}

		for (int k = 0; k < iNumWindows; k++) {
			if (dWin[k] > dMax) {
				dMax = dWin[k];
				iMaxInd = k;
			}
		}

		if (iMaxInd == -1) {
			return this.getDOffsetInit();
		}

		// The mode is the window's lower edge, so window 10 above gives 10*0.05-0.5 = 0.0; on ties
		// the first window wins.
		double dOut = iMaxInd * _dWindow;

		dOut -= this.getDRange();
		
		return dOut;
	}
	
	public double getPosProb(int _iInx) {
		
		if (this.isBlnAccMass()) {

			if (_iInx >= 0 && _iInx<super.getNumVals()) {

				double dPos = 0.0;

				int iOffset = 0;

				int iCount = 0, iMinCount = 30;

				// Starting at the entry's own bin, bins at +offset and -offset are added (the
				// lower one only while above bin 0) until the two distributions' combined counts
				// reach 30 or either side reaches the end of the bin range; e.g. bin 5 with 12
				// counts and bins 4 and 6 with 10 each stops after offset 1 with p5+p6+p4.
				while (iCount < iMinCount
						&& (super.getIVal(_iInx) + iOffset < super
								.getINumBins() && super.getIVal(_iInx)
								- iOffset >= 0)) {

					if (super.getIVal(_iInx) + iOffset < super.getINumBins()) {
						iCount += super.getPosDist().getICount(
								super.getIVal(_iInx) + iOffset)
								+ super.getNegDist().getICount(
										super.getIVal(_iInx) + iOffset);
						dPos += super.getPosDist().getProb(
								super.getIVal(_iInx) + iOffset);
					}

					if (iOffset>0 && super.getIVal(_iInx) - iOffset > 0) {

						iCount += super.getPosDist()
								.getICount(super.getIVal(_iInx) - iOffset)
								+ super.getNegDist()
										.getICount(super.getIVal(_iInx)
												- iOffset);

						dPos += super.getPosDist().getProb(
								super.getIVal(_iInx) - iOffset);
					}
					

					iOffset++;
				}
				return dPos;
			}
			else {
				System.out.println("Violation of index: " + _iInx + " for " + super.getNumVals());
				return -1;
			}

		} else {
			return super.getPosProb(_iInx);
		}
		
	}
	
	public double getNegProb(int _iInx) {
		
		if (this.isBlnAccMass()) {
			
            if (_iInx >= 0 && _iInx<super.getNumVals()) {

				double dNeg = 0.0;

				int iOffset = 0;

				int iCount = 0, iMinCount = 30;

				// Mirrors getPosProb, summing negative-side probabilities over the same pooled
				// bins.
				while (iCount < iMinCount
						&& (super.getIVal(_iInx) + iOffset < super
								.getINumBins() && super.getIVal(_iInx)
								- iOffset >= 0)) {

					if (super.getIVal(_iInx) + iOffset < super.getINumBins()) {
						iCount += super.getPosDist().getICount(
								super.getIVal(_iInx) + iOffset)
								+ super.getNegDist().getICount(
										super.getIVal(_iInx) + iOffset);
						dNeg += super.getNegDist().getProb(
								super.getIVal(_iInx) + iOffset);
					}

					if (iOffset>0 && super.getIVal(_iInx) - iOffset > 0) {

						iCount += super.getPosDist()
								.getICount(super.getIVal(_iInx) - iOffset)
								+ super.getNegDist()
										.getICount(super.getIVal(_iInx)
												- iOffset);

						dNeg += super.getNegDist().getProb(
								super.getIVal(_iInx) - iOffset);
					}
					

					iOffset++;
				}
				return dNeg;
            }
            else {
            	System.out.println("Violation of index: " + _iInx + " for " + super.getNumVals());
            	return -1;
            }
		} else {
			return super.getNegProb(_iInx);
		}

		
	}

	public double getDOffset() {
		return dOffset;
	}

	public double getDOffsetInit() {
		return dOffsetInit;
	}
	
	public double[] getLocalVals() {
		return dLocalVals;
	}	
	
	public int getIMinCtr() { 
		return iMinCtr;
	}
	
	public int getNumLocalVals() {
		return iNumLocalVals;
	}	
	
	public void setNumLocalVals(int iNumLocalVals) {
		this.iNumLocalVals = iNumLocalVals;
	}

	public int getIUpdateCtr() {
		
		return iUpdateCtr;
		
	}
	
	public boolean isBlnAccMass() {
		return blnAccMass;
	}
	


	public boolean isBlnOffsetSet() {
		return blnOffsetSet;
	}


	public void setBlnAccMass(boolean blnAccMass) {
		this.blnAccMass = blnAccMass;
	}


	public void setBlnOffsetSet(boolean blnOffsetSet) {
		this.blnOffsetSet = blnOffsetSet;
	}


	public void setDOffset(double dOffset) {
		this.dOffset = dOffset;
	}

	public void setDOffsetInit(double dOffsetInit) {
		this.dOffsetInit = dOffsetInit;
	}
	
	public void setLocalVals(double[] dVals) {
		this.dLocalVals = dVals;
	}
	
	public void setIMinCtr(int iMinCtr) {
		this.iMinCtr = iMinCtr;
	}

	public void setIUpdateCtr(int iUpdateCtr) {
		this.iUpdateCtr = iUpdateCtr;
	}
	
	

}
