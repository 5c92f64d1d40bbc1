/*
 * Holds the reporter-ion options of a project: the ReporterMethod, whether replication is
 * external, a mass tolerance, whether area is used, a custom reporter ion name and a correction
 * factor settings name. Each field starts with a default, so a new instance needs no setter calls
 * before being read.
 */
package DaltaVio.Batch.Model.Project.Itraq;

public class ItraqProjectSettings {

	ReporterMethod reporter_method = ReporterMethod.ITRAQ4;
	boolean replication_external = true;
	double mass_tolerance = 0.1;
	boolean use_area = false;
	
	/**
	 * Empty until set, while the correction factor settings name below starts as "Default" rather
	 * than empty.
	 */
	String custom_reporter_ion_name = "";
	String correction_factor_settings_name = "Default";
	
	public ReporterMethod getReporter_method() {
		return reporter_method;
	}
	public void setReporter_method(ReporterMethod reporter_method) {
		this.reporter_method = reporter_method;
	}
	public boolean isReplication_external() {
		return replication_external;
	}
	public void setReplication_external(boolean replication_external) {
		this.replication_external = replication_external;
	}
	public double getMass_tolerance() {
		return mass_tolerance;
	}
	public void setMass_tolerance(double mass_tolerance) {
		this.mass_tolerance = mass_tolerance;
	}
	public boolean isUse_area() {
		return use_area;
	}
	public void setUse_area(boolean use_area) {
		this.use_area = use_area;
	}
	public String getCustom_reporter_ion_name() {
		return custom_reporter_ion_name;
	}
	public void setCustom_reporter_ion_name(String custom_reporter_ion_name) {
		this.custom_reporter_ion_name = custom_reporter_ion_name;
	}
	public String getCorrection_factor_settings_name() {
		return correction_factor_settings_name;
	}
	public void setCorrection_factor_settings_name(String correction_factor_settings_name) {
		this.correction_factor_settings_name = correction_factor_settings_name;
	}

}
