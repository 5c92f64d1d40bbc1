/*
 * Splits a mass-difference range symmetric about zero into equal-width bins labelled "massd=" plus
 * their centre, and maps each value to the bin of nearest centre; the model is marked
 * negative-only.
 */
package MileLin.MixtureDistribution;

public class MassDifferenceDiscrimMixtureDistribution extends
		DiscreteMixtureDistribution {

	private double dRange;

	private double dWindow;

	public MassDifferenceDiscrimMixtureDistribution(int _iCharge, String _sName,
			String _sTag, double _dRange, double _dWindow) {
		// Range 5 with window 1 gives (int)(10 + 1.1) = 11 bins centred on -5 to 5; the extra 0.1
		// absorbs a quotient that falls just below an integer.
		super(_iCharge, (int) (2 * _dRange / _dWindow + 1.1), _sName, _sTag);

		setDRange(_dRange);
		setDWindow(_dWindow);
		String sNext;
		super.setSBinDefs(new String[super.getINumBins()]);
		int iNum = 0;
		double dBin;
		for (int k = 0; k < super.getINumBins(); k++) {
			dBin = -1 * getDRange() + ((double) k) * getDWindow();
			if (dBin < 0) iNum++;
			sNext = "massd=" + dBin;
			super.setSBinDef(sNext, k);
		}

		super.setDMaxDiff(0.001);
		super.setBlnNegOnly(true);

		super.init(null);
	}

	public void enter(double _dMassDiff) {
		super.enter(_dMassDiff);
	}

	/**
	 * A non-numeric string throws NumberFormatException. With range 5 and window 1, "0.3" passes
	 * bin 4's threshold of -0.5 and stops at bin 5, centre 0, while anything below -range lands in
	 * bin 0.
	 */
	public int intTranslate(String _sVal) {
		double dVal = (new Double(_sVal)).doubleValue();
		for (int j = 0; j < super.getINumBins(); j++) {
			// Each threshold sits half a window above its bin label; values above all
			// thresholds go to the last bin.
			if (dVal <= -1 * getDRange() + ((double) j) * getDWindow() + getDWindow() / 2) {
				return j;
			}

		}

		return super.getINumBins() - 1;
	}

	/**
	 * Linear scan over the stored int values.
	 */
	public boolean hasDataWithValue(int iVal) {
		for (int k = 0; k < super.getNumVals(); k++) {
			if (super.getIVal(k) == iVal) return true;
		}

		return false;
	}

	public double getDRange() {
		return dRange;
	}

	public double getDWindow() {
		return dWindow;
	}

	public void setDRange(double dRange) {
		this.dRange = dRange;
	}

	public void setDWindow(double dWindow) {
		this.dWindow = dWindow;
	}

}
