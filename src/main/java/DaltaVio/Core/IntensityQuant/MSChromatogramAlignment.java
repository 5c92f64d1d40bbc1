/*
 * Keeps retention-time alignment data in bins and adjusts an RT by subtracting the offset of the
 * bin whose median RT is nearest. Callers construct it with a bin count, call
 * initializeAlignmentData to create one empty AlignmentData per bin, add RTs with
 * addAlignmentByBin, then query getAdjustedRT or the closest-bin lookups. Before initialization,
 * lookups return null or -1 and RTs pass through unchanged.
 */
package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.NRPepsPlusMods;

import java.io.Serializable;

public class MSChromatogramAlignment implements Serializable {
	//fields
	private int iNumBins;
	private AlignmentData[] alignmentsByBins;
	
	public static final long serialVersionUID = 1270538060269676413L;
	
	public MSChromatogramAlignment(int _iNumBins) {
		this.iNumBins = _iNumBins;
		this.alignmentsByBins = null;
	}
	
	@Override
	public String toString() {
		// Each bin is labelled 1-based, while the accessors take 0-based bin numbers.
		if ((alignmentsByBins == null) || (alignmentsByBins.length == 0)) return "No alignment data";
		String sRetData = "";
		for (int i = 0; i < alignmentsByBins.length; i++) {
			sRetData += "\tBin num " + (i+1) + "\t";
			sRetData += alignmentsByBins[i];
		}
		return sRetData;
	}
	
	//set/get
	public int getNumBins() { return iNumBins; }
	
	public AlignmentData[] getAlignmentData() { return alignmentsByBins; }
	public void setAlignmentData(AlignmentData[] _alData) { alignmentsByBins = _alData; }
	
	public AlignmentData getAlignmentDataByBin(int _iBinNum) {
		if (alignmentsByBins == null) return null;
		if ((_iBinNum < 0) || (_iBinNum >= alignmentsByBins.length)) return null;
		
		return alignmentsByBins[_iBinNum];
	}
	
	/**
	 * Also false when setAlignmentData installed an array whose length differs from the bin count.
	 */
	public boolean isInitialized() {
		if ((this.alignmentsByBins == null) || (this.alignmentsByBins.length != this.getNumBins())) 
			return false;
		else
			return true;
	}
	
	/**
	 * Replaces any existing array, so data added earlier is discarded.
	 */
	public void initializeAlignmentData() {
		this.alignmentsByBins = new AlignmentData[this.iNumBins];
		for (int i = 0; i < this.iNumBins; i++)
			this.alignmentsByBins[i] = new AlignmentData();
	}
	
	/**
	 * An RT for a missing array or an out-of-range bin is dropped without an error.
	 */
	public void addAlignmentByBin(double _dRT, int _iBinNum, NRPepsPlusMods _peptide) {
		if (this.alignmentsByBins == null) return;
		if ((_iBinNum < 0) || (_iBinNum >= this.alignmentsByBins.length)) return;
		
		this.alignmentsByBins[_iBinNum].addRT(_dRT, _peptide);
	}
	
	/**
	 * Example: RT 12.0 whose nearest bin has offset 0.3 becomes 11.7.
	 */
	public double getAdjustedRT(double _dRT) {
		if (this.alignmentsByBins == null) return _dRT;
		
		AlignmentData alData = this.getClosestAlignmentData(_dRT);
		if (alData == null) return _dRT;
		
		return (_dRT - alData.getRTOffset());
	}
	
	/**
	 * Linear scan over iNumBins, with getAlignmentDataByBin guarding indices past the array. Only
	 * a strictly smaller distance replaces the current best, so ties go to the lower bin.
	 */
	public AlignmentData getClosestAlignmentData(double _dRT) {
		double dClosestDelta = Double.POSITIVE_INFINITY;
		AlignmentData adClosest = null;
		for (int i = 0; i < this.iNumBins; i++) {
			AlignmentData aData = this.getAlignmentDataByBin(i);
			if (aData == null) continue;
			
			double dDelta = Math.abs(aData.getMedianRT() - _dRT);
			if (dDelta < dClosestDelta) {
				dClosestDelta = dDelta;
				adClosest = aData;
			}
		}
		
		return adClosest;
	}
	
	/**
	 * Same search as getClosestAlignmentData but returns the index, or -1 when no bin exists.
	 */
	public int getClosestBinNum(double _dRT) {
		double dClosestDelta = Double.POSITIVE_INFINITY;
		int iClosest = -1;
		for (int i = 0; i < this.iNumBins; i++) {
			AlignmentData aData = this.getAlignmentDataByBin(i);
			if (aData == null) continue;
			
			double dDelta = Math.abs(aData.getMedianRT() - _dRT);
			if (dDelta < dClosestDelta) {
				dClosestDelta = dDelta;
				iClosest = i;
			}
		}
		
		return iClosest;
	}
}
