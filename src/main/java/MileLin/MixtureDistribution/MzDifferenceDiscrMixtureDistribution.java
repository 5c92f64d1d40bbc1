/*
 * Maps m/z differences onto equal-width bins that start at zero and hands the bin index to the
 * discrete mixture base class. The constructor sizes and labels the bins from range and window,
 * enter and intTranslate both go through getIntegralValue, and hasDataWithValue scans the stored
 * bin indices.
 */
package MileLin.MixtureDistribution;

public class MzDifferenceDiscrMixtureDistribution extends DiscreteMixtureDistribution{

	private double dRange;
	private double dWindow;
	
	public MzDifferenceDiscrMixtureDistribution(int _iCharge, String _sName, String _sTag, double _dRange, double _dWindow) {
		// Bin count is range over window plus one, truncated: range 0.5 with window 0.1 gives 6
		// bins.
		super(_iCharge, (int)((_dRange/_dWindow)+1.0), _sName, _sTag);
		
		super.setSBinDefs(new String[super.getINumBins()]); 
		
		this.setDRange(_dRange);
		this.setDWindow(_dWindow);
		
		for (int k=0; k<super.getINumBins(); k++) {
			double dBin = k*this.getDWindow() + this.getDWindow();
			
			super.setSBinDef((dBin-this.getDWindow())+"<=mzd<"+dBin, k);
		}
		
		super.setDMaxDiff(0.001);
		super.setBlnNegOnly(true);
		super.init(null);
	}

	public void enter(double _dMzDiff) {

		super.enter(this.getIntegralValue(_dMzDiff));
		
	}
	
	private int getIntegralValue(double _dVal) {
		
		for (int k=0; k<super.getINumBins(); k++) {
			// Picks the first bin whose upper edge (k+1)*window is at or above the value, so 0.25
			// with window 0.1 lands in bin 2; negatives land in bin 0 and anything past the last
			// edge in the last bin.
			if (_dVal <= k*this.getDWindow() + this.getDWindow()) {
				return k;
			}
		}
		
		return super.getINumBins()-1;
				
	}
	
	public int intTranslate(String _sVal) {
		
		double dVal = new Double(_sVal).doubleValue();
		
		return this.getIntegralValue(dVal);
		
	}
	
	public boolean hasDataWithValue(int _iBin) {
		
		for (int k=0; k<super.getNumVals(); k++) {
			if (super.getIVal(k)==_iBin) {
				return true;	
			}
		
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
