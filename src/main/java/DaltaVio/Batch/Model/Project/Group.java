/*
 * Mutable bean holding a group name, empty by default, and its replicate list; addReplicate
 * appends, first creating a new list if setReplicates left it null.
 */
package DaltaVio.Batch.Model.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * A sample group of a batch project: its name and its replicates.
 */
public class Group {

	private String group_name = "";
	private List<Replicate> replicates = new ArrayList<>();

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public List<Replicate> getReplicates() {
		return replicates;
	}

	/**
	 * Stores the caller's list itself, so later changes through either reference are shared.
	 */
	public void setReplicates(List<Replicate> replicates) {
		this.replicates = replicates;
	}

	public void addReplicate(Replicate replicate) {
		if (replicates == null) {
			replicates = new ArrayList<>();
		}
		replicates.add(replicate);
	}
}
