/*
 * Collects a project's ion groupings, the ions outside every group, and the name of the reference
 * group.
 */
package DaltaVio.Batch.Model.Project.Itraq;

import java.util.ArrayList;
import java.util.List;

public class IonMapping {

	List<GroupToIon> groupings = new ArrayList<>();
	List<String> unused_ions = new ArrayList<>();
	
	String reference_group = "";
	
	public void addGrouping(GroupToIon _groupToIon) {
		groupings.add(_groupToIon);
	}
	
	public void addUnusedIon(String sVal) {
		unused_ions.add(sVal);
	}
	
	/**
	 * Returns a fresh ArrayList filled element by element, so adding or removing entries in the
	 * result leaves unused_ions as it is.
	 */
	public ArrayList<String> getUnused() {
		
		ArrayList<String> unusedLst = new ArrayList<>(unused_ions.size());
		
		for (String s : unused_ions) {
			unusedLst.add(s);
		}
		
		return unusedLst;
	}
	
	public List<String> getUnused_ions() {
		return unused_ions;
	}
	public void setUnused_ions(List<String> unused_ions) {
		this.unused_ions = unused_ions;
	}
	public List<GroupToIon> getGroupings() {
		return groupings;
	}
	public void setGroupings(List<GroupToIon> groupings) {
		this.groupings = groupings;
	}
	public String getReference_group() {
		
		// Needs at least one grouping whenever no reference was set, since get(0) on an empty list
		// throws IndexOutOfBoundsException; once found, the name is stored, so later calls skip
		// the lookup.
		if (reference_group.equals("")) reference_group = groupings.get(0).getGroup_name();
		
		return reference_group;
	}
	public void setReference_group(String reference_group) {
		this.reference_group = reference_group;
	}

}
