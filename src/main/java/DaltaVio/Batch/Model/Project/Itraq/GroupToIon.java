/*
 * Pairs one group name with the names of the ions assigned to it; the no-argument constructor
 * starts with an empty name and an empty list.
 */
package DaltaVio.Batch.Model.Project.Itraq;

import java.util.ArrayList;
import java.util.List;

public class GroupToIon {

	public GroupToIon() {

		group_name = "";
		ions = new ArrayList<>();

	}
	
	public GroupToIon(String n, List<String> io) {

		group_name = n;
		// Stores the caller's list itself, not a copy.
		ions = io;

	}
	
	String group_name;
	List<String> ions;
	
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public List<String> getIons() {
		return ions;
	}
	public void setIons(List<String> ions) {
		this.ions = ions;
	}
	
}
