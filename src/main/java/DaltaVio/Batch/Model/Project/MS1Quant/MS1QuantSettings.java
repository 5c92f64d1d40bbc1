/*
 * Holds MS1 quantitation project options: whether data are centroided, a maximum peak width, a
 * mass tolerance, whether scans are aligned, a default maximum LC variation and a cap on
 * quantified peptides.
 */
package DaltaVio.Batch.Model.Project.MS1Quant;

public class MS1QuantSettings {

	protected boolean centroided = false;
	protected int max_peak_width = 25;
	protected double mass_tolerance = 10.0;
	
	protected boolean align_scans = true;
	
	/**
	 * Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not a negative value, so
	 * the default is a tiny positive number.
	 */
	protected double default_max_lc_variation = Double.MIN_VALUE;
	/**
	 * Stays -1 until a setter replaces it; no check limits the range.
	 */
	protected int max_num_quant_peptides = -1;
	
	public int getMax_num_quant_peptides() {
		return max_num_quant_peptides;
	}

	public void setMax_num_quant_peptides(int max_num_quant_peptides) {
		this.max_num_quant_peptides = max_num_quant_peptides;
	}

	public double getDefault_max_lc_variation() {
		return default_max_lc_variation;
	}

	public void setDefault_max_lc_variation(double default_max_lc_variation) {
		this.default_max_lc_variation = default_max_lc_variation;
	}

	public boolean isAlign_scans() {
		return align_scans;
	}

	public void setAlign_scans(boolean align_scans) {
		this.align_scans = align_scans;
	}

	public boolean isCentroided() {
		return centroided;
	}

	public void setCentroided(boolean centroided) {
		this.centroided = centroided;
	}

	public int getMax_peak_width() {
		return max_peak_width;
	}

	public void setMax_peak_width(int max_peak_width) {
		this.max_peak_width = max_peak_width;
	}

	public double getMass_tolerance() {
		return mass_tolerance;
	}

	public void setMass_tolerance(double mass_tolerance) {
		this.mass_tolerance = mass_tolerance;
	}
	
	
	
}
