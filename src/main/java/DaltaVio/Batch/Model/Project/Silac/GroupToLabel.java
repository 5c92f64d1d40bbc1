/*
 * Mutable bean pairing a sample group name with a list of label names; the no-argument constructor
 * starts with an empty name and an empty list, and the other keeps the given references.
 */
package DaltaVio.Batch.Model.Project.Silac;

import java.util.ArrayList;

/**
 * A SILAC sample group and the isotope labels assigned to it.
 */
public class GroupToLabel {

	String group_name;
	ArrayList<String> labels;

	public GroupToLabel() {
		group_name = "";
		labels = new ArrayList<>();
	}

	public GroupToLabel(String n, ArrayList<String> l) {
		group_name = n;
		labels = l;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public ArrayList<String> getLabels() {
		return labels;
	}

	public void setLabels(ArrayList<String> labels) {
		this.labels = labels;
	}
}
