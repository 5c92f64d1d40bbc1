/*
 * Base for one charge state's mixture model. It stores the entered values, as an int or a double
 * array, with a count, and scores each value against a positive and a negative Distribution
 * supplied by subclasses. enter appends or overwrites values, and getPosProb and getNegProb read
 * each part's density at a value. update reweights both parts from per-entry positive
 * probabilities, giving weight p to positive and 1-p to negative. Whether int values exist decides
 * which array every reading method uses.
 */
package MileLin.MixtureDistribution;

import MileLin.Distribution.Distribution;

import DaltaVio.Utils.ArrayUtils;

/**
 * 
 * A mixture of a positive and a negative distribution over the values
 * entered for one charge state.
 * 
 */
public abstract class MixtureDistribution {

	/**
	 * Null until a subclass or setPosDist assigns it; the probability and update methods use it
	 * without a check.
	 */
	private Distribution posDist;

	private Distribution negDist;

	private String sName;

	private String sTag;

	/**
	 * When non-null, takes precedence over dVals in getPosProb, getNegProb and update.
	 */
	private int[] iVals;

	private double[] dVals;

	/**
	 * Raised only by the appending forms of enter.
	 */
	private int iNumVals;

	private int iCharge;

	private double[] dPosPriors;

	private double[] dNegPriors;

	private boolean blnNegOnly;

	public MixtureDistribution() {
		setICharge(0);
		setSName("");
		setSTag("");
		setIVals(null);
		setDVals(null);
		setDPosPriors(null);
		setDNegPriors(null);

		setBlnNegOnly(false);
	}

	public MixtureDistribution(int _iCharge, String _sName, String _sTag) {
		setICharge(_iCharge);
		setSName(_sName);
		setSTag(_sTag);
		setIVals(null);
		setDVals(null);
		setDPosPriors(null);
		setDNegPriors(null);

		setBlnNegOnly(false);
	}

	public double getMinVal() {
		return -5;
	}

	public double getMaxVal() {
		return 10;
	}

	public double getWindow() {
		return 0.2;
	}

	public int getNumVals() {
		return this.iNumVals;
	}

	public void setNumVals(int _iNumVals) {
		this.iNumVals = _iNumVals;
	}

	/**
	 * A negative index appends after growing dVals. A non-negative index overwrites in place
	 * without changing the count, and setDVal drops the write when it is out of range or dVals is
	 * null.
	 */
	public void enter(int _iInx, double _dVal) {

		int iInx = _iInx;

		if (_iInx < 0) {
			iInx = getNumVals();
			setDVals(ArrayUtils.ensureCapacity(getDVals(), iInx + 1));
			setDVal(iInx, _dVal);
			setNumVals(iInx + 1);
		} else {
			setDVal(iInx, _dVal);
		}

	}

	public void enter(int _iInx, int _iVal) {
		int iInx = _iInx;

		if (_iInx < 0) {
			iInx = getNumVals();
			setIVals(ArrayUtils.ensureCapacity(getIVals(), iInx + 1));
			setIVal(iInx, _iVal);
			setNumVals(iInx + 1);
		} else {
			setIVal(iInx, _iVal);
		}
	}

	public void enter(double _dVal) {

		int iInx = getNumVals();
		setDVals(ArrayUtils.ensureCapacity(getDVals(), iInx + 1));
		setDVal(iInx, _dVal);
		setNumVals(iInx + 1);

	}

	public void enter(int _iVal) {

		int iInx = getNumVals();

		setIVals(ArrayUtils.ensureCapacity(getIVals(), iInx + 1));
		setIVal(iInx, _iVal);

		setNumVals(iInx + 1);

	}

	/**
	 * Returns -1.0 for an index at or beyond the count. Otherwise returns the positive density at
	 * the stored int value, or at the double value when no ints exist.
	 */
	public double getPosProb(int _iInx) {

		double dPosProb = 0.0;

		if (getNumVals() <= _iInx)
			return -1.0;

		if (getIVals() != null) {
			if (getSName().startsWith("var offset calc pI [pI]")) {
				if (getIVal(_iInx)>14) {
					System.out.println("HATE THE ISB!!!! WTH?");
					dPosProb = 0.5;
				}
			}
			dPosProb = getPosDist().getProb(getIVal(_iInx));
		} else {
			dPosProb = getPosDist().getProb(getDVal(_iInx));
		}

		return dPosProb;
	}

	public double getNegProb(int _iInx) {

		double dNegProb = 0.0;

		if (getNumVals() <= _iInx)
			return -1.0;

		if (getIVals() != null) {
			if (getSName().startsWith("var offset calc pI [pI]")) {
				if (getIVal(_iInx)>14) {
					System.out.println("HATE THE ISB!!!! WTH?");
					dNegProb = 0.5;
				}
			}
			dNegProb = getNegDist().getProb(getIVal(_iInx));
		} else {
			dNegProb = getNegDist().getProb(getDVal(_iInx));
		}

		return dNegProb;
	}

	/**
	 * Returns false when _dAllProbs has no row for _iCharge.
	 */
	public boolean update(double[][] _dAllProbs, int _iCharge) {

		if (_dAllProbs.length <= _iCharge)
			return false;

		double[] dProbs = _dAllProbs[_iCharge];

		boolean blnRet = update(dProbs);

		return blnRet;
	}

	/**
	 * initUpdate runs before the length check, so both parts are reset for updating even when a
	 * mismatched length returns false. For example, p = 0.8 adds the value with weight 0.8 to
	 * positive and 0.2 to negative.
	 */
	public boolean update(double[] _dProbs) {

		// Initialize with no priors

		getPosDist().initUpdate(null);
		getNegDist().initUpdate(null);

		if (getNumVals() != _dProbs.length)
			return false;

		for (int k = 0; k < _dProbs.length; k++) {
			if (getIVals() != null) {
				getPosDist().addVal(_dProbs[k], getIVal(k));
				getNegDist().addVal(1 - _dProbs[k], getIVal(k));
			} else {
				getPosDist().addVal(_dProbs[k], getDVal(k));
				getNegDist().addVal(1 - _dProbs[k], getDVal(k));
			}
		}

		// Both updates always run; the result is true if either reports true.
		boolean blnOutput = false;
		if (getPosDist().update()) {
			blnOutput = true;
		}

		if (getNegDist().update()) {
			blnOutput = true;
		}

		return blnOutput;
	}

	public int getICharge() {
		return iCharge;
	}

	public Distribution getNegDist() {
		return negDist;
	}

	public Distribution getPosDist() {
		return posDist;
	}

	public String getSName() {
		return sName;
	}

	public String getSTag() {
		return sTag;
	}

	public double[] getDNegPriors() {
		return dNegPriors;
	}

	public int[] getIVals() {
		return iVals;
	}

	public int getIVal(int _iInx) {
		return getIVals()[_iInx];
	}

	public double[] getDVals() {
		return dVals;
	}

	public double getDVal(int _iInx) {
		return getDVals()[_iInx];
	}

	public double[] getDPosPriors() {
		return dPosPriors;
	}

	public boolean isBlnNegOnly() {

		return this.blnNegOnly;
	}

	public void setBlnNegOnly(boolean blnNegOnly) {
		this.blnNegOnly = blnNegOnly;
	}

	public void setICharge(int iCharge) {
		this.iCharge = iCharge;
	}

	public void setSName(String sName) {
		this.sName = sName;
	}

	public void setSTag(String sTag) {
		this.sTag = sTag;
	}

	public void setDNegPriors(double[] _dPriors) {
		this.dNegPriors = _dPriors;
	}

	public void setDPosPriors(double[] _dPriors) {
		this.dPosPriors = _dPriors;
	}

	public void setDVals(double[] _dVals) {
		this.dVals = _dVals;
	}

	public void setDVal(int _iInx, double _dVal) {
		if (getDVals() == null)
			return;
		if (getDVals().length <= _iInx)
			return;

		getDVals()[_iInx] = _dVal;
	}

	public void setIVals(int[] _iVals) {
		this.iVals = _iVals;
	}

	public void setIVal(int _iInx, int _iVal) {

		if (getIVals() == null)
			return;
		if (getIVals().length <= _iInx)
			return;

		getIVals()[_iInx] = _iVal;
	}

	public void setNegDist(Distribution negDist) {
		this.negDist = negDist;
	}

	public void setPosDist(Distribution posDist) {
		this.posDist = posDist;
	}

	/**
	 * Shares the other mixture's Distribution object rather than its parameters, so later updates
	 * through either mixture affect both.
	 */
	public void setNegDist(MixtureDistribution mixDist) {

		setNegDist(mixDist.getNegDist());
	}

	public void setPosDist(MixtureDistribution mixDist) {
		setPosDist(mixDist.getPosDist());
	}

	/**
	 * False whenever only double values are stored; otherwise the index must lie within the int
	 * array.
	 */
	public boolean isValue(int _iInx, int _iVal) {

		if (getIVals() != null) {
			if (getIVal(_iInx) == _iVal)
				return true;
		}

		return false;
	}
}
