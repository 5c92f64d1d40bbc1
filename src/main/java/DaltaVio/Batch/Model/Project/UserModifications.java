/*
 * Mutable bean wrapping a list of modifications; addModification appends, first recreating the
 * list when setModifications left it null, so adding never fails on a null list.
 */
package DaltaVio.Batch.Model.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * The modifications the user surveyed for a batch project.
 */
public class UserModifications {

	private List<Modification> modifications = new ArrayList<>();

	public List<Modification> getModifications() {
		return modifications;
	}

	public void setModifications(List<Modification> modifications) {
		this.modifications = modifications;
	}

	public void addModification(Modification modification) {
		if (modifications == null) {
			modifications = new ArrayList<>();
		}
		modifications.add(modification);
	}
}
