/*
 * Base runner for label-free projects: it keeps the project's label-free settings and, after the
 * base load, passes the reference group names to proteomeUserSettings.
 */
package DaltaVio.Batch.Controller.Runners;

import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.LabelFree.LabelFreeProjectSettings;

public class LabelFreeRunner extends BatchRunner {
	
	protected LabelFreeProjectSettings lfSettings;
	public LabelFreeRunner(final BatchProject batchProject) {
		super.initBatchRunnerSettings(batchProject);
		this.lfSettings = batchProject.getLabelFreeProjectSettings();
	}
	
	public LabelFreeProjectSettings getLabelFreeSettings() { return this.lfSettings; }

	@Override
	protected void loadProject() {
		super.loadProject();
		proteomeUserSettings.setLabelFreeReferenceGroupNames( getLabelFreeSettings().getReference_groups() );
	}
	
}
