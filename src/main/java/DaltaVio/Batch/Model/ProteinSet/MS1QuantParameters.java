/*
 * Holds peptide MS1 quantitation parameters and pushes them into a ProteomeUserSettings through
 * mapToProteomeSettings. Peak width, top-peak quantitation and maximum LC variation go both to the
 * settings object itself and to the current MS1 quant settings object reached through
 * getDaltaVioProteome; the other values go only to the latter. Fields start with defaults and
 * change through plain setters, which must run before the mapping call since it reads the values
 * at that moment.
 */
package DaltaVio.Batch.Model.ProteinSet;

import com.lantarel.face.uiForm.ProteomeUserSettings;

public class MS1QuantParameters {

	// Peptide signal quantification parameters
	protected boolean quant_by_top_peaks = true;
	/**
	 * Passed to setMS1CurrentNumScans; nothing limits it to positive values.
	 */
	protected int number_scans_for_quant_of_each_peptide = 2;
	protected boolean use_smooth_elution_curve = false;
	/**
	 * Integer.MIN_VALUE unless set, and mapToProteomeSettings passes it unchanged to both
	 * setInitialPeakWidth and setMS1CurrentPeakWidth, so a caller wanting a real width must set
	 * one first.
	 */
	protected int quant_peak_width = Integer.MIN_VALUE;
	protected boolean user_defined_elution_window = false;
	protected boolean same_scans_for_all_species = false;
	/**
	 * Double.MIN_VALUE is the smallest positive double, about 4.9e-324, and is what
	 * setMaxLCVariation and setMS1MaxRTShift receive when no value is set.
	 */
	protected double max_lc_variation_for_precursor = Double.MIN_VALUE;
	protected boolean use_min_signal_to_noise_inclusion_of_peaks_in_quant = false;
	/**
	 * Takes effect only when the flag above is true; otherwise mapping sends 0.0 instead.
	 */
	protected double min_signal_to_noise_inclusion_of_peaks_in_quant = 1.0;
	
	protected boolean preform_background_subtraction = false;
	
	public MS1QuantParameters() {
		super();
	}

	/**
	 * Reads each field through its getter, so an overriding subclass getter changes what is
	 * mapped. Needs getDaltaVioProteome and getCurrentMS1QuantSettingsObj to return non-null
	 * objects, as each line dereferences them.
	 */
	public void mapToProteomeSettings(ProteomeUserSettings proteomeUserSettings) {
		
		proteomeUserSettings.setInitialPeakWidth(getQuant_peak_width());
		proteomeUserSettings.setQuantByPeaks(isQuant_by_top_peaks());
		proteomeUserSettings.setMaxLCVariation(getMax_lc_variation_for_precursor());
		
		// Fetches the current MS1 quant settings object anew on every line, so each write lands on
		// whatever object that call returns.
		proteomeUserSettings.getDaltaVioProteome().getCurrentMS1QuantSettingsObj().setMS1CurrentNumScans(getNumber_scans_for_quant_of_each_peptide());
		proteomeUserSettings.getDaltaVioProteome().getCurrentMS1QuantSettingsObj().setMS1CurrentPeakWidth(getQuant_peak_width());
		proteomeUserSettings.getDaltaVioProteome().getCurrentMS1QuantSettingsObj().setMS1MaxRTShift(getMax_lc_variation_for_precursor());
		proteomeUserSettings.getDaltaVioProteome().getCurrentMS1QuantSettingsObj().setMS1QuantifyTopPeaksInElution(isQuant_by_top_peaks());
		proteomeUserSettings.getDaltaVioProteome().getCurrentMS1QuantSettingsObj().setUseSmoothCurve(isUse_smooth_elution_curve());
		proteomeUserSettings.getDaltaVioProteome().getCurrentMS1QuantSettingsObj().setMS1UserDefinedWindow(isUser_defined_elution_window());
		// Example: with the flag false and a threshold of 3.0, the minimum is set to 0.0; with the
		// flag true it is set to 3.0.
		if (isUse_min_signal_to_noise_inclusion_of_peaks_in_quant())
			proteomeUserSettings.getDaltaVioProteome().getCurrentMS1QuantSettingsObj().setMS1MinSignal2Noise(getMin_signal_to_noise_inclusion_of_peaks_in_quant());
		else 
			proteomeUserSettings.getDaltaVioProteome().getCurrentMS1QuantSettingsObj().setMS1MinSignal2Noise(0.0);
		// The two remaining flags copy straight across with no condition.
		proteomeUserSettings.getDaltaVioProteome().getCurrentMS1QuantSettingsObj().setMS1SubtractBackground(isPreform_background_subtraction());
		proteomeUserSettings.getDaltaVioProteome().getCurrentMS1QuantSettingsObj().setUseSameScansForAllSpecies(isSame_scans_for_all_species());

	}

	public boolean isQuant_by_top_peaks() {
		return quant_by_top_peaks;
	}


	public void setQuant_by_top_peaks(boolean quant_by_top_peaks) {
		this.quant_by_top_peaks = quant_by_top_peaks;
	}


	public int getNumber_scans_for_quant_of_each_peptide() {
		return number_scans_for_quant_of_each_peptide;
	}


	public void setNumber_scans_for_quant_of_each_peptide(int number_scans_for_quant_of_each_peptide) {
		this.number_scans_for_quant_of_each_peptide = number_scans_for_quant_of_each_peptide;
	}


	public boolean isUse_smooth_elution_curve() {
		return use_smooth_elution_curve;
	}


	public void setUse_smooth_elution_curve(boolean use_smooth_elution_curve) {
		this.use_smooth_elution_curve = use_smooth_elution_curve;
	}


	public int getQuant_peak_width() {
		return quant_peak_width;
	}


	public void setQuant_peak_width(int quant_peak_width) {
		this.quant_peak_width = quant_peak_width;
	}


	public boolean isUser_defined_elution_window() {
		return user_defined_elution_window;
	}


	public void setUser_defined_elution_window(boolean user_defined_elution_window) {
		this.user_defined_elution_window = user_defined_elution_window;
	}


	public boolean isSame_scans_for_all_species() {
		return same_scans_for_all_species;
	}


	public void setSame_scans_for_all_species(boolean same_scans_for_all_species) {
		this.same_scans_for_all_species = same_scans_for_all_species;
	}


	public double getMax_lc_variation_for_precursor() {
		return max_lc_variation_for_precursor;
	}


	public void setMax_lc_variation_for_precursor(double max_lc_variation_for_precursor) {
		this.max_lc_variation_for_precursor = max_lc_variation_for_precursor;
	}


	public boolean isUse_min_signal_to_noise_inclusion_of_peaks_in_quant() {
		return use_min_signal_to_noise_inclusion_of_peaks_in_quant;
	}


	public void setUse_min_signal_to_noise_inclusion_of_peaks_in_quant(
			boolean use_min_signal_to_noise_inclusion_of_peaks_in_quant) {
		this.use_min_signal_to_noise_inclusion_of_peaks_in_quant = use_min_signal_to_noise_inclusion_of_peaks_in_quant;
	}


	public double getMin_signal_to_noise_inclusion_of_peaks_in_quant() {
		return min_signal_to_noise_inclusion_of_peaks_in_quant;
	}


	public void setMin_signal_to_noise_inclusion_of_peaks_in_quant(double min_signal_to_noise_inclusion_of_peaks_in_quant) {
		this.min_signal_to_noise_inclusion_of_peaks_in_quant = min_signal_to_noise_inclusion_of_peaks_in_quant;
	}


	public boolean isPreform_background_subtraction() {
		return preform_background_subtraction;
	}


	public void setPreform_background_subtraction(boolean preform_background_subtraction) {
		this.preform_background_subtraction = preform_background_subtraction;
	}
	
}
