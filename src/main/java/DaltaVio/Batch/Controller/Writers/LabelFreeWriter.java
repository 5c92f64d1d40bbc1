package DaltaVio.Batch.Controller.Writers;

import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.LabelFree.LabelFreeProjectSettings;

import com.lantarel.face.uiForm.ProteomeUserSettings;

/**
 * Extension of batch writer for label free analysis
 *
 */
public class LabelFreeWriter extends BatchWriter {

	/** class level reference to label FreeSettings data */
	protected LabelFreeProjectSettings lfSettings;


	/**
	 * Constructor, calls the superclass constructor
	 * @param proteomeUserSettings
	 */
	public LabelFreeWriter(ProteomeUserSettings proteomeUserSettings) {
		// lfSettings is created after super returns, but nothing reads it until loading starts, so
		// that order is fine.
		super(proteomeUserSettings);
		this.lfSettings = new LabelFreeProjectSettings();
	}



	
	/**
	 * Assembles the batchProject based on the user input.  
	 * 
	 * @see BatchWriter#generateBatchProject()
	 */
	protected BatchProject generateBatchProject() {

		BatchProject batchProject = BatchProject.createLabelFreeBatchProject(this.projectSettings, 
				this.databaseInfo,
				this.userModifications,
				this.fileMapping,
				this.peptideParsingOptions,
				this.lfSettings,
				this.proteinSetParameters,
				this.proteinSetExportOptions);
		return batchProject;

	}


	/**
	 * this method extracts the lf reference groups...
	 * 
	 * @see BatchWriter#loadDataFromProteomeUserSettings()
	 */
	protected void loadDataFromProteomeUserSettings() {
		super.loadDataFromProteomeUserSettings();

		// Read after super.load, so the reference groups are set on top of the common project
		// data.
		this.lfSettings.setReference_groups(proteomeUserSettings.getLabelFreeReferenceGroupNames());
	}


	

	
	

}
