/*
 * Models a two-component mixture over integer bin indices, where the positive and negative
 * components are both DiscreteDistribution objects created with the same bin count and change
 * threshold. init must run before update, because it creates the two components that update casts
 * to DiscreteDistribution. On the first update that has data, the bin frequencies of the entered
 * values become priors shared by both components, each with its own weight, before the mixture
 * update runs.
 */
package MileLin.MixtureDistribution;

import MileLin.Distribution.DiscreteDistribution;

public class DiscreteMixtureDistribution extends MixtureDistribution {
	
	private double dMaxDiff;
	private int iNumBins;
	private double[] dPriors;
	/**
	 * Weight of the shared priors when given to the positive component; dNumNegPriors does the
	 * same for the negative one, and both start at 2.0.
	 */
	private double dNumPosPriors;
	private double dNumNegPriors;
	private String[] sBinDefs;
		
	public DiscreteMixtureDistribution (int _iCharge, int _iNumBins, 
		String _sName, String _sTag) {
		//Constructor
		super (_iCharge, _sName, _sTag);
		setINumBins(_iNumBins);
		setDMaxDiff(0.002);
		setDPriors(null);
		setDNumNegPriors(2.0d);
		setDNumPosPriors(2.0d);
	}
	
	/**
	 * Priors are built only once: after the first pass dPriors is non-null, so later calls go
	 * straight to the mixture update. Every entered value must be a bin index below iNumBins.
	 */
	public boolean update(double[] _dProbs) {

		//First calculate priors, if we haven't done this already
		//Then call super method.
		if (getDPriors() == null && super.getNumVals() > 0) {
			setDPriors(new double[getINumBins()]);

			for (int k = 0; k < getINumBins(); k++) {
				setDPrior(0.0d,k);
			}
			// Counts the entered values per bin, then divides by the number of values; for
			// example, bins 0, 0, 1, 2 over three bins give 0.5, 0.25, 0.25.
			for (int k = 0; k < super.getNumVals(); k++) {
				int iInx = super.getIVal(k);
				setDPrior (getDPrior(iInx)+1.0d, iInx);
			}
			for (int k = 0; k < getINumBins(); k++) {
				setDPrior (getDPrior(k)/((double)super.getNumVals()), k);
			}
						
			((DiscreteDistribution)super.getPosDist()).setPriors(getDPriors(),getDNumPosPriors());
			((DiscreteDistribution)super.getNegDist()).setPriors(getDPriors(),getDNumNegPriors());
		}
		return (super.update(_dProbs));
	}
	
	/**
	 * Copies the first iNumBins labels into a new array, so the argument must hold at least that
	 * many.
	 */
	public void initializeBinDefs(String[] _sBinDefs) {
		setSBinDefs(new String[getINumBins()]);
		
		for (int k = 0; k < getINumBins(); k++) {
			setSBinDef(_sBinDefs[k],k);
		}
	}
	
	public void init(String[] _sBinDefs) {
		
		if (_sBinDefs != null) {
			initializeBinDefs(_sBinDefs);
		}
		super.setPosDist(new DiscreteDistribution(getINumBins(),getDMaxDiff()));
		super.setNegDist(new DiscreteDistribution(getINumBins(),getDMaxDiff()));
	}

	public double getDMaxDiff() {
		return dMaxDiff;
	}
	public double[] getDPriors() {
		return dPriors;
	}
	public double getDPrior(int _iInx) {
		return dPriors[_iInx];
	}
	public double getDNumNegPriors() {
		return dNumNegPriors;
	}
	public double getDNumPosPriors() {
		return dNumPosPriors;
	}
	public int getINumBins() {
		return iNumBins;
	}
	public String[] getSBinDefs() {
		return sBinDefs;
	}
	public String getSBinDef(int _iInx) {
		return sBinDefs[_iInx];
	}

	public void setDMaxDiff(double dMaxDiff) {
		this.dMaxDiff = dMaxDiff;
	}

	public void setDPriors(double[] dPriors) {
		this.dPriors = dPriors;
	}
	public void setDPrior(double _dVal, int _iInx) {
		dPriors[_iInx] = _dVal;
	}
	public void setDNumNegPriors(double dNumNegPriors) {
		this.dNumNegPriors = dNumNegPriors;
	}
	
	public void setDNumPosPriors(double dNumPosPriors) {
		this.dNumPosPriors = dNumPosPriors;
	}
	
	public void setINumBins(int iNumBins) {
		this.iNumBins = iNumBins;
	}

	public void setSBinDefs(String[] sBinDefs) {
		this.sBinDefs = sBinDefs;
	}
	public void setSBinDef(String _sBinDef, int _iInx) {
		sBinDefs[_iInx] = _sBinDef;
	}
}
