/*
 * Collects group-to-label assignments, labels outside any group, and a reference group name that
 * defaults to the first grouping's name.
 */
package DaltaVio.Batch.Model.Project.Silac;

import java.util.ArrayList;
import java.util.List;

public class LabelMapping {

	List<GroupToLabel> groupings = new ArrayList<>();
	List<String> unused_labels = new ArrayList<>();
	
	String reference_group = "";

	public List<GroupToLabel> getGroupings() {
		return groupings;
	}

	public void setGroupings(List<GroupToLabel> groupings) {
		this.groupings = groupings;
	}

	public void addGrouping(GroupToLabel groupToLabel) {
		groupings.add(groupToLabel);
	}
	
	public List<String> getUnused_labels() {
		return unused_labels;
	}

	public void setUnused_labels(List<String> unused_labels) {
		this.unused_labels = unused_labels;
	}

	public String getReference_group() {
		
		// With no groupings this returns the empty string and stores nothing, so a later call can
		// still adopt a newly added first grouping.
		if (reference_group.equals("") && groupings.size() > 0)
			reference_group = groupings.get(0).getGroup_name();
		return reference_group;
	}

	public void setReference_group(String reference_group) {
		this.reference_group = reference_group;
	}
	
}
