/*
 * Models a three-valued count (0, 1, 2) as a mix of positive and negative discrete distributions.
 * update refits both from per-entry positive probabilities, seeding priors from observed bin
 * frequencies on first use, and can overwrite the positive shape when it dips at value 1. The
 * adjusted shape lives in dNewPos, which getPosProb then serves instead of the base class; dOldPos
 * holds the last accepted shape for change detection.
 */
package MileLin.MixtureDistribution;

import MileLin.Distribution.DiscreteDistribution;

public class NTTMixtureDistribution extends DiscreteMixtureDistribution {

	private double[] dNewPos;
	private double[] dOldPos;

	private boolean blnConstrain;
	private boolean blnConstrainAdj;
	
	public NTTMixtureDistribution(int _iCharge, String _sName, String _sTag) {
		super(_iCharge, 3, _sName, _sTag);

		String[] sBinDefs = new String[] { "ntt=0", "ntt=1", "ntt=2" };
		super.setDMaxDiff(0.001);
		super.setBlnNegOnly(true);
		

		super.init(sBinDefs);

		this.setBlnConstrain(true);
		this.setDOldPos(null);
		this.setDNewPos(null);
		this.setBlnConstrainAdj(true);

	}
	
	public void updateName(String _sName) {

		this.setSName(_sName);

	}
	
	public double getNTTPosFraction(int _iNTT) {
		
		return super.getPosDist().getProb(_iNTT);
		
	}

	public double getNTTNegFraction(int _iNTT) {
		
		return super.getNegDist().getProb(_iNTT);
		
	}
	
	
	public int getNTTValue(int _iInx) {

		return super.getIVal(_iInx);

	}

	public void enter(int _iNTT) {

		super.enter(_iNTT);

	}

	public boolean update(double[] _dProbs) {

		boolean blnChange = false;

		this.setBlnConstrainAdj(false);

		// On the first update with data, priors become the share of entries in each bin, e.g.
		// entries 0, 2, 2, 1 give 0.25, 0.25, 0.5, and are pushed into both distributions.
		if (super.getDPriors() == null && super.getNumVals() > 0) {
			super.setDPriors(new double[super.getINumBins()]);

			for (int k = 0; k < this.getINumBins(); k++) {
				this.setDPrior(0.0, k);
			}

			for (int k = 0; k < super.getNumVals(); k++) {
				int iInx = super.getIVal(k);

				this.setDPrior(this.getDPrior(iInx) + 1.0, iInx);

			}

			for (int k = 0; k < this.getINumBins(); k++) {
				this.setDPrior(this.getDPrior(k) / super.getNumVals(), k);
			}

			((DiscreteDistribution) super.getPosDist()).setPriors(this.getDPriors(),
					this.getDNumPosPriors());
			((DiscreteDistribution) super.getNegDist()).setPriors(this.getDPriors(),
					this.getDNumNegPriors());

		}

		super.getPosDist().initUpdate(null);
		super.getNegDist().initUpdate(null);

		// Each entry adds weight p to the positive side and 1-p to the negative side at its value;
		// _dProbs must not be longer than the entered values.
		for (int k = 0; k < _dProbs.length; k++) {
			if (this.getIVals() != null) {
				super.getPosDist().addVal(_dProbs[k], super.getIVal(k));
				super.getNegDist().addVal(1.0 - _dProbs[k], super.getIVal(k));
			}
			else{
				super.getPosDist().addVal(_dProbs[k], super.getDVal(k));
				super.getNegDist().addVal(1.0 - _dProbs[k], super.getDVal(k));
			}
		}
		
		blnChange = super.getPosDist().update();

		// check constraints
		if (this.isBlnConstrain()) {
			// A positive shape with value 1 below both 0 and 2 is replaced: 2 keeps share
			// p2/(p2+2*p1) and 0 and 1 both get p1/(p2+2*p1), so p0=0.3, p1=0.1, p2=0.6 becomes
			// 0.125, 0.125, 0.75.
			if (super.getPosDist().getProb(2) > super.getPosDist().getProb(1)
					&& super.getPosDist().getProb(1) < super.getPosDist()
							.getProb(0)) {

				// Here change is judged only by whether the adjusted shape moved by at least
				// getDMaxDiff from dOldPos, not by the positive distribution's own result.
				blnChange = false;

				if (this.getDNewPos() == null) {
					this.setDNewPos(new double[super.getINumBins()]);
				}
				
				double dTot = super.getPosDist().getProb(2) + 2* super.getPosDist().getProb(1);
				
				// With a zero total the previous dNewPos is kept, or zeros if the array was just
				// made.
				if (dTot>0) {
					this.setDNewPos(super.getPosDist().getProb(2)/dTot,2);
					this.setDNewPos(super.getPosDist().getProb(1)/dTot,1);
					this.setDNewPos(this.getDNewPos(1),0);
				}

				for (int k = 0; k < super.getINumBins(); k++) {
					if (this.getDOldPos() == null
							|| Math.abs(this.getDNewPos(k)
									- this.getDOldPos(k)) >= super
									.getDMaxDiff()) {
						blnChange = true;
					}
				}

				if (blnChange) {
					if (this.getDOldPos() == null) {
						this.setDOldPos(new double[super.getINumBins()]);
					}
					for (int k = 0; k < super.getINumBins(); k++) {
						this.setDOldPos(this.getDNewPos(k), k);
					}
				}

				this.setBlnConstrainAdj(true);

			} else {
				// When the fit changed without the dip, its probabilities are copied into both
				// dNewPos and dOldPos.
				if (blnChange) {
					if (this.getDOldPos() == null) {
						this.setDOldPos(new double[super.getINumBins()]);
					}

					if (this.getDNewPos() == null) {
						this.setDNewPos(new double[super.getINumBins()]);
					}

					for (int k = 0; k < super.getINumBins(); k++) {
						this.setDNewPos(super.getPosDist().getProb(k), k);
						this.setDOldPos(this.getDNewPos(k), k);
					}

				}
			}
		}
		// The negative side is always refitted, and any change there also makes the result true.
		if (super.getNegDist().update()) {
			blnChange = true;
		}

		return blnChange;
	}

	public double getPosProb(int _iInx) {
		// The entry index is mapped to its value first, then looked up in dNewPos.
		if (this.isBlnConstrain() && this.getDNewPos() != null) {
			return this.getDNewPos(super.getIVal(_iInx));
		} else {
			return super.getPosProb(_iInx);
		}
	}

	public double[] getDNewPos() {
		return dNewPos;
	}

	public double getDNewPos(int _iInx) {
		return dNewPos[_iInx];
	}

	public double[] getDOldPos() {
		return dOldPos;
	}

	public double getDOldPos(int _iInx) {
		return dOldPos[_iInx];
	}

	public boolean isBlnConstrain() {
		return blnConstrain;
	}

	public boolean isBlnConstrainAdj() {
		return blnConstrainAdj;
	}

	public void setBlnConstrain(boolean blnConstrain) {
		this.blnConstrain = blnConstrain;
	}

	public void setBlnConstrainAdj(boolean blnConstrainAdj) {
		this.blnConstrainAdj = blnConstrainAdj;
	}

	public void setDNewPos(double[] dNewPos) {
		this.dNewPos = dNewPos;
	}

	public void setDNewPos(double _dNewPos, int _iInx) {
		this.dNewPos[_iInx] = _dNewPos;
	}

	public void setDOldPos(double[] dOldPos) {
		this.dOldPos = dOldPos;
	}

	public void setDOldPos(double _dOldPos, int _iInx) {
		this.dOldPos[_iInx] = _dOldPos;
	}

}
