/*
 * Holds the MS1 quantitation settings as a serializable bean: the constructor applies defaults
 * through the setters, and callers read values through getters, copy with clone, and compare with
 * equals or isQuantitativelyEqual. The overwrite choice is tri-state, so while it is null the
 * first getOverwriteUserSettings call asks the user in a Swing dialog and then keeps the answer.
 * getMS1MinSignal2Noise clamps a negative stored value to zero on read, so both comparisons see
 * the clamped value. Fields the constructor does not set, such as the top-precursor, isotope-score
 * and PSM options, start at Java defaults (false or zero).
 */
package DaltaVio.Core.IntensityQuant;

import ZentaNia.Backend.IPCOptions;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class MS1QuantPSSettings implements Serializable {
	//fields
	//	general MS1 settings
	private int iMS1MaxPeakWidth;
	private int iMS1CurrentPeakWidth;
	private int iMS1CurrentNumScans;
	private boolean bMS1QuantifyTopPeaks;
	private boolean bMS1SmoothArea;
	private boolean bMS1UserDefinedWindow;
	private double dMS1MinSignal2Noise;
	private boolean bMS1SubtractBackground;
	private double dMS1MaxRTShift;		
	private double dMS1MassTolerancePPM;
	private boolean bIsCentroided;
	
	
	/**
	 * Fixed so serialized settings keep deserializing while this value stays the same; changing it
	 * makes earlier serialized objects fail to load.
	 */
	public static final long serialVersionUID = -2995306965436174044L;
	
	//special fields
	private Boolean bOverwrite;					//manually-assigned vs. automatic
	private boolean bUseSameScansForAllSpecies;
	
	
	//IS and metabolic 
	private double dPercentPeakHeight;
	private boolean bUseAlignment;
	private boolean bUseTopPeaks;
	private int iNumTopPeaks;
	private boolean bUseMinIsoScore;
	private double dMinIsoScore;
	private boolean bDeconvoluteSpecies;
	private boolean bCorrectIncompleteLabeling;
	private IPCOptions ipcOptions; 
	private boolean bRequirePSM;
	
	/**
	 * Defaults: peak widths 30 and 10, 5 scans, top-peak quantitation and user-defined window on,
	 * S/N 0, RT shift 0.5, 20 ppm, profile data, 50 percent peak height, alignment off.
	 */
	public MS1QuantPSSettings() {
		//default settings
		setMS1MaxPeakWidth(30);
		setMS1CurrentPeakWidth(10);
		setMS1CurrentNumScans(5);
		setMS1QuantifyTopPeaksInElution(true);
		setUseSmoothCurve(false);
		setMS1UserDefinedWindow(true);
		setMS1MinSignal2Noise(0.0);
		setMS1SubtractBackground(false);
		setMS1MaxRTShift(0.5);
		setMS1MassTolerancePPM(20);
		setIsCentroided(false);
		
		// Left unset on purpose so the first request for the overwrite choice asks the user
		// instead of assuming an answer.
		setOverwriteUserSettings(null);
		setMS1PercentPeakHeight(50.0);	
		
		setUseAlignment(false);
		
		// With no IPC options, clone leaves the copy's options null as well.
		ipcOptions = null;
	}
	
	
	//set/get
	public IPCOptions getIPCOptions() { return ipcOptions; }
	public void setIPCOptions(IPCOptions ipcOptions) { this.ipcOptions = ipcOptions; }
	
	public void setUseSameScansForAllSpecies(boolean bUseSameScansForAllSpecies) { this.bUseSameScansForAllSpecies = bUseSameScansForAllSpecies; }
	public boolean getUseSameScansForAllSpecies() { return bUseSameScansForAllSpecies; }
	
	public void setOverwriteUserSettings(Boolean bOverwrite) { this.bOverwrite = bOverwrite; }
	/**
	 * Returns the stored choice when there is one; otherwise it shows a modal yes/no dialog with
	 * no parent window, stores true only for Yes, and returns that, so later calls never prompt
	 * again. Closing the dialog without choosing counts as No.
	 */
	public boolean getOverwriteUserSettings() {
		if (this.bOverwrite != null)
			return this.bOverwrite;

		//ask user for setting
		int value = JOptionPane.showConfirmDialog(null, 
				"Manually assigned center peak assignments exist. Overwrite with automatic assignments?", 
				"Information", 
				JOptionPane.YES_NO_OPTION);
				
		if (value == JOptionPane.YES_OPTION) this.bOverwrite = true;		//yes					
		else this.bOverwrite = false;		//no
		
		return this.bOverwrite;
	}
	
	public void setMS1MassTolerancePPM(double dMS1MassTolerancePPM) { this.dMS1MassTolerancePPM = dMS1MassTolerancePPM; }
	public double getMS1MassTolerancePPM() { return this.dMS1MassTolerancePPM; }
	public void setIsCentroided(boolean bIsCentroided) { this.bIsCentroided = bIsCentroided; }
	public boolean isCentroided() { return this.bIsCentroided; }
	
	public double getMS1MaxRTShift() { return this.dMS1MaxRTShift; }
	public void setMS1MaxRTShift(double dMS1MaxRTShift) { this.dMS1MaxRTShift = dMS1MaxRTShift; }
	
	public boolean getMS1QuantifyTopPeaksInElution() { return this.bMS1QuantifyTopPeaks; }
	public void setMS1QuantifyTopPeaksInElution(boolean bMS1QuantifyTopPeaks) { this.bMS1QuantifyTopPeaks = bMS1QuantifyTopPeaks; }
	
	public boolean getUseSmoothCurve() { return this.bMS1SmoothArea; }
	public void setUseSmoothCurve(boolean bMS1SmoothArea) { this.bMS1SmoothArea = bMS1SmoothArea; }
	
	public boolean getMS1SubtractBackground() { return this.bMS1SubtractBackground; }
	public void setMS1SubtractBackground(boolean bMS1SubtractBackground) { this.bMS1SubtractBackground = bMS1SubtractBackground; }
	
	public boolean getMS1UserDefinedWindow() { return this.bMS1UserDefinedWindow; }
	public void setMS1UserDefinedWindow(boolean bMS1UserDefinedWindow) { this.bMS1UserDefinedWindow = bMS1UserDefinedWindow; }
	
	/**
	 * Writes the clamp back into the field, so the setter accepts negatives but reads never return
	 * them; for example, setting -2.5 and then reading gives 0.0 and leaves 0.0 stored.
	 */
	public double getMS1MinSignal2Noise() { 
		if (this.dMS1MinSignal2Noise < 0.0)
			this.dMS1MinSignal2Noise = 0.0;
		return this.dMS1MinSignal2Noise; 
	}
	public void setMS1MinSignal2Noise(double dMS1MinSignal2Noise) { this.dMS1MinSignal2Noise = dMS1MinSignal2Noise; }
	
	public int getMS1CurrentNumScans() { return this.iMS1CurrentNumScans; }
	public void setMS1CurrentNumScans(int iMS1CurrentNumScans) { this.iMS1CurrentNumScans = iMS1CurrentNumScans; }
	
	public int getMS1CurrentPeakWidth() { return this.iMS1CurrentPeakWidth; }
	public void setMS1CurrentPeakWidth(int iMS1CurrentPeakWidth) { this.iMS1CurrentPeakWidth = iMS1CurrentPeakWidth; }
	
	public int getMS1MaxPeakWidth() { return this.iMS1MaxPeakWidth; }
	public void setMS1MaxPeakWidth(int iMS1MaxPeakWidth) { this.iMS1MaxPeakWidth = iMS1MaxPeakWidth; }

	
	public double getMS1PercentPeakHeight() { return this.dPercentPeakHeight; }
	public void setMS1PercentPeakHeight(double dMS1PercentPeakHeight) { this.dPercentPeakHeight = dMS1PercentPeakHeight; }
	
	public boolean getUseAlignment() { return this.bUseAlignment; }
	public void setUseAlignment(boolean _bVal) { this.bUseAlignment = _bVal; }
	
	public boolean getUseTopPrecursors() { return this.bUseTopPeaks; }
	public void setUseTopPrecursors(boolean _bVal) { this.bUseTopPeaks = _bVal; }
	
	public int getNumTopPrecursors() { return this.iNumTopPeaks; }
	public void setNumTopPrecursors(int _iVal) { this.iNumTopPeaks = _iVal; }
	
	public boolean getUseMinIsoScore() { return this.bUseMinIsoScore; }
	public void setUseMinIsoScore(boolean _bVal) { this.bUseMinIsoScore = _bVal; }
	
	public double getMinIsoScore() { return this.dMinIsoScore; }
	public void setMinIsoScore(double _dVal) { this.dMinIsoScore = _dVal; }
	
	public boolean getDeconvoluteSpecies() { return this.bDeconvoluteSpecies; }
	public void setDeconvoluteSpecies(boolean _bVal) { this.bDeconvoluteSpecies = _bVal; }

	public boolean getCorrectIncompleteLabeling() { return this.bCorrectIncompleteLabeling; }
	public void setCorrectIncompleteLabeling(boolean _bVal) { this.bCorrectIncompleteLabeling = _bVal; }
	
	public boolean getRequirePSM() { return this.bRequirePSM; }
	public void setRequirePSM(boolean _bVal) { this.bRequirePSM = _bVal; }

	/**
	 * Starts from a freshly constructed instance, so anything not copied keeps its constructor
	 * default, then copies each listed field. The IPC options are copied through their own clone
	 * when present. bOverwrite is not copied, so the copy starts with the choice unset and will
	 * prompt again when asked.
	 */
	@Override
	public MS1QuantPSSettings clone() {
		MS1QuantPSSettings newObj = new MS1QuantPSSettings();
		
		//primitives
		newObj.iMS1MaxPeakWidth = this.iMS1MaxPeakWidth;
		newObj.iMS1CurrentPeakWidth = this.iMS1CurrentPeakWidth;
		newObj.iMS1CurrentNumScans = this.iMS1CurrentNumScans;
		newObj.bMS1QuantifyTopPeaks = this.bMS1QuantifyTopPeaks;
		newObj.bMS1SmoothArea = this.bMS1SmoothArea;
		newObj.bMS1UserDefinedWindow = this.bMS1UserDefinedWindow;
		newObj.dMS1MinSignal2Noise = this.dMS1MinSignal2Noise;
		newObj.bMS1SubtractBackground = this.bMS1SubtractBackground;
		newObj.dMS1MaxRTShift = this.dMS1MaxRTShift;
		newObj.dMS1MassTolerancePPM = this.dMS1MassTolerancePPM;
		newObj.bIsCentroided = this.bIsCentroided;
		
		newObj.bUseSameScansForAllSpecies = this.bUseSameScansForAllSpecies;	
		newObj.dPercentPeakHeight = this.dPercentPeakHeight;
		newObj.bUseAlignment = this.bUseAlignment;
		
		newObj.iNumTopPeaks = this.iNumTopPeaks;
		newObj.bUseMinIsoScore = this.bUseMinIsoScore;
		newObj.dMinIsoScore = this.dMinIsoScore;
		newObj.bUseTopPeaks = this.bUseTopPeaks;
		newObj.bRequirePSM = this.bRequirePSM;
		
		newObj.bCorrectIncompleteLabeling = this.bCorrectIncompleteLabeling;
		newObj.bDeconvoluteSpecies = this.bDeconvoluteSpecies;
		
		if (this.ipcOptions != null)
			newObj.ipcOptions = this.ipcOptions.clone();
		
		return newObj;
	}
	
	/**
	 * Doubles are compared with exact ==, so values that differ only by rounding count as
	 * different. Max peak width, smoothing, alignment, deconvolution, incomplete-labeling
	 * correction, the overwrite choice and the IPC options are not compared, so two objects
	 * differing only there are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		//determine initial equality
		boolean equal = (obj instanceof MS1QuantPSSettings);
		// instanceof is false for null, so equals(null) returns false here.
		if (!equal) return false;
		
		//determine equality of parameters
		MS1QuantPSSettings other = (MS1QuantPSSettings)obj;
		equal &= this.getMS1CurrentPeakWidth() == other.getMS1CurrentPeakWidth();
		equal &= this.getMS1CurrentNumScans() == other.getMS1CurrentNumScans();
		equal &= this.getMS1QuantifyTopPeaksInElution() == other.getMS1QuantifyTopPeaksInElution();
		equal &= this.getMS1UserDefinedWindow() == other.getMS1UserDefinedWindow();
		equal &= this.getMS1MinSignal2Noise() == other.getMS1MinSignal2Noise();
		equal &= this.getMS1SubtractBackground() == other.getMS1SubtractBackground();
		equal &= this.getMS1MaxRTShift() == other.getMS1MaxRTShift();
		equal &= this.getMS1MassTolerancePPM() == other.getMS1MassTolerancePPM();
		
		equal &= this.getUseSameScansForAllSpecies() == other.getUseSameScansForAllSpecies();
		equal &= this.getMS1PercentPeakHeight() == other.getMS1PercentPeakHeight();
		
		equal &= this.getUseTopPrecursors() == other.getUseTopPrecursors();
		equal &= this.getNumTopPrecursors() == other.getNumTopPrecursors();
		equal &= this.getUseMinIsoScore() == other.getUseMinIsoScore();
		equal &= this.getMinIsoScore() == other.getMinIsoScore();
		
		equal &= this.isCentroided() == other.isCentroided();
		
		equal &= this.getRequirePSM() == other.getRequirePSM();
		
		return equal;
	}

	/**
	 * Compares only the settings that feed quantitation, and some only when this object's flags
	 * make them matter. Scan count counts only with top-peak quantitation on; peak width counts
	 * with a user-defined window, otherwise percent peak height does. Both flags must already
	 * match, so one branch serves both sides. Example: both objects have the window off and peak
	 * widths 10 and 20 with 50 percent height each, so they are quantitatively equal.
	 */
	public boolean isQuantitativelyEqual(Object obj) {
		//determine if the settings that affect quantitation are the same

		//determine initial equality
		boolean equal = (obj instanceof MS1QuantPSSettings);
		if (!equal) return false;

		//determine equality of parameters
		MS1QuantPSSettings other = (MS1QuantPSSettings)obj;
		equal &= this.getMS1QuantifyTopPeaksInElution() == other.getMS1QuantifyTopPeaksInElution();
		// With top-peak quantitation off, a different scan count does not change the result.
		if (this.getMS1QuantifyTopPeaksInElution())
			equal &= this.getMS1CurrentNumScans() == other.getMS1CurrentNumScans();
		equal &= this.getMS1UserDefinedWindow() == other.getMS1UserDefinedWindow();
		if (this.getMS1UserDefinedWindow())
			equal &= this.getMS1CurrentPeakWidth() == other.getMS1CurrentPeakWidth();
		else
			equal &= this.getMS1PercentPeakHeight() == other.getMS1PercentPeakHeight();
		equal &= this.getMS1MinSignal2Noise() == other.getMS1MinSignal2Noise();
		equal &= this.getMS1MaxRTShift() == other.getMS1MaxRTShift();
		equal &= this.getMS1MassTolerancePPM() == other.getMS1MassTolerancePPM();

		equal &= this.getUseSameScansForAllSpecies() == other.getUseSameScansForAllSpecies();
		equal &= this.isCentroided() == other.isCentroided();

		return equal;
	}
}
