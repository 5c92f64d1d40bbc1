package DaltaVio.Batch.Controller.Writers;

import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.Replicate;

import com.lantarel.face.uiForm.ProteomeUserSettings;

/**
 * This class writes out the batch project sections for our new ms1 quant based label free analysis module.
 *
 */
public class LabelFreeMS1QuantWriter extends LabelFreeWriter {


	MSQuantWriter msQuantWriter;


	public LabelFreeMS1QuantWriter(ProteomeUserSettings proteomeUserSettings) {
		super(proteomeUserSettings);

		this.msQuantWriter = new MSQuantWriter();
	}



	/**
	 * This method sets the MS1Quant fractionation parameters and also loads the data into the MSQuantWriter.
	 */
	protected void loadDataFromProteomeUserSettings() {


		// Must run first, so the shared fields and file mapping exist before the MS1 settings are
		// added; populateReplicate below is called during this step.
		super.loadDataFromProteomeUserSettings();


		this.msQuantWriter.setMSQuantSettings(proteomeUserSettings);

		// get specific settings for label-free - fraction parameters
		this.lfSettings.setRuns_are_fractions(proteomeUserSettings.getLFMS1QuantFractions());
		this.lfSettings.setFraction_parse_regex(proteomeUserSettings.getLFMS1QuantRegEx());
		this.lfSettings.setNum_contiguous_fractions(proteomeUserSettings.getLFMS1QuantNumConFractions());

		// The fixed method name "Label-free" chooses which default isotope options are copied.
		this.msQuantWriter.setIPCOptions(proteomeUserSettings, "Label-free");


	}



	/**
	 * This assembles the batchProject based on the user input.
	 * @see BatchWriter#generateBatchProject()
	 */
	protected BatchProject generateBatchProject() {


		BatchProject batchProject = BatchProject.createLabelFreeMS1QuantSettingsBatchProject(this.projectSettings, 
				this.databaseInfo,
				this.userModifications,
				this.fileMapping,
				this.peptideParsingOptions,
				this.lfSettings,
				this.msQuantWriter.getMs1QuantSettings(),
				this.msQuantWriter.getIPCOptions(),
				this.proteinSetParameters,
				this.proteinSetExportOptions);
		return batchProject;
	}


	/**
	 * the superclass populates target, decoy and nontarget files.  The current class adds hooks to allow population of the MS quant files.
	 * @see BatchWriter#populateReplicate(int, DaltaVio.Batch.Model.Project.Replicate)
	 */
	protected void populateReplicate(int groupIndex, Replicate replicate) {


		super.populateReplicate(groupIndex, replicate);

		// MS files go into lists held by fileMapping, not by the replicate, so every replicate's
		// instrument files build up in those shared lists.
		MSQuantWriter.populateMSFiles(this.proteomeUserSettings, this.fileMapping, groupIndex, replicate);

	}


}
