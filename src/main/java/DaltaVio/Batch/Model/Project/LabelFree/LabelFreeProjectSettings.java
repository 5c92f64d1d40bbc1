/*
 * Holds label-free project options: reference group names, whether runs are fractions, a regex for
 * parsing fractions and a count of contiguous fractions, each with plain accessors.
 */
package DaltaVio.Batch.Model.Project.LabelFree;

import java.util.ArrayList;

public class LabelFreeProjectSettings {

	/**
	 * Label free quantitation options specifying runs as fractions
	 */
	protected ArrayList<String> reference_groups = new ArrayList<>();
	protected boolean runs_are_fractions = false;
	protected String fraction_parse_regex = "";
	protected int num_contiguous_fractions = 0;
	
	/**
	 * Derived, not stored: true whenever the reference group list is empty, so clearing the list
	 * switches it on; a null list set through the setter makes this throw NullPointerException.
	 */
	public boolean isUse_all_reference_groups() {
		return getReference_groups().isEmpty();
	}
	
	public ArrayList<String> getReference_groups() {
		return reference_groups;
	}
	
	public void setReference_groups(ArrayList<String> reference_groups) {
		this.reference_groups = reference_groups;
	}
	
	public boolean getRuns_are_fractions() {
		return runs_are_fractions;
	}
	
	public void setRuns_are_fractions(boolean _bVal) {
		runs_are_fractions = _bVal;
	}
	
	public String getFraction_parse_regex() {
		return fraction_parse_regex;
	}
	
	public void setFraction_parse_regex(String _sVal) {
		fraction_parse_regex = _sVal;
	}
	
	public int getNum_contiguous_fractions() {
		return num_contiguous_fractions;
	}
	
	public void setNum_contiguous_fractions(int _iVal) {
		num_contiguous_fractions = _iVal;
	}

}
