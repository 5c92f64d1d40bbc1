/*
 * Builds the MS1 quantitation part of the batch model from the UI form. setMSQuantSettings and
 * setIPCOptions fill the two held objects, and their getters return those same instances for
 * assembling the project. The static populateMSFiles reads one group's instrument files and
 * appends them to the file mapping's MS/MS list and, when MS-only files are enabled, to its
 * MS-only list. LabelFreeMS1QuantWriter calls it once for each replicate, after the target, decoy
 * and nontarget files are loaded.
 */
package DaltaVio.Batch.Controller.Writers;

import DaltaVio.Batch.Model.Project.FileMapping;
import DaltaVio.Batch.Model.Project.MS1Quant.IPCOptions;
import DaltaVio.Batch.Model.Project.MS1Quant.InstrumentFile;
import DaltaVio.Batch.Model.Project.MS1Quant.MS1QuantSettings;
import DaltaVio.Batch.Model.Project.Replicate;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used specify and extract MS1 Quant data from the user interface into our new daltaVio data model.
 *
 */
public class MSQuantWriter {


	MS1QuantSettings ms1QuantSettings;

	IPCOptions ipcOptions;

	
	public MSQuantWriter() {
		this.ms1QuantSettings = new MS1QuantSettings();
		this.ipcOptions = new IPCOptions();
	}



	/**
	 * Copies six values from the form, so the form must be fully filled before this runs.
	 */
	protected void setMSQuantSettings(ProteomeUserSettings proteomeUserSettings) {

		// extract data from the user interface
		this.ms1QuantSettings.setCentroided(proteomeUserSettings.isCentroidedData());
		this.ms1QuantSettings.setMass_tolerance(proteomeUserSettings.getPrecursorMassTolerance());
		this.ms1QuantSettings.setMax_peak_width(proteomeUserSettings.getMaxPeakWidth());
		this.ms1QuantSettings.setAlign_scans(proteomeUserSettings.getUseMS1ScanAlignment());
		this.ms1QuantSettings.setDefault_max_lc_variation(proteomeUserSettings.getMaxLCVariation());
		this.ms1QuantSettings.setMax_num_quant_peptides(proteomeUserSettings.getMaxNumQuantPeptides());
				
	}
	


	/**
	 * @return the ms1QuantSettings
	 */
	public MS1QuantSettings getMs1QuantSettings() {
		return ms1QuantSettings;
	}



	
	/**
	 * The method name selects which default isotope options the form returns. If no options come
	 * back, the first getter call throws a NullPointerException.
	 */
	protected void setIPCOptions(ProteomeUserSettings proteomeUserSettings, String methodName) {
		
		// the user settings hold the calculator's own IPCOptions type, copied here into the batch model type
		ZentaNia.Backend.IPCOptions options = proteomeUserSettings.getDefaultIPCOptions(methodName);
		
		this.ipcOptions.setLabeledC13(options.getLabeledC13());
		this.ipcOptions.setLabeledH2(options.getLabeledH2());
		this.ipcOptions.setLabeledN15(options.getLabeledN15());
		this.ipcOptions.setLabeledO18(options.getLabeledO18());
		this.ipcOptions.setResolution(options.getResolution());
	}
	
	
	

	/**
	 * @return the ipcOptions
	 */
	public IPCOptions getIPCOptions() {
		return ipcOptions;
	}


	
	/**
	 * This method loads the ms and msms files of a group into the instrument file collections of the file mapping.
	 * 
	 * @param proteomeUserSettings
	 * @param fileMapping
	 * @param groupIndex
	 * @param replicate
	 */
	protected static void populateMSFiles(ProteomeUserSettings proteomeUserSettings, FileMapping fileMapping, int groupIndex, Replicate replicate) {

		// Passing true asks for MS/MS files and passing false, below, asks for MS-only files. Each
		// file list is paired by index with its type list, so a type list shorter than its file
		// list throws an IndexOutOfBoundsException.
		ArrayList msmsFileList = proteomeUserSettings.getInstrumentFileList(groupIndex, true);
		ArrayList msmsResultTypeList = proteomeUserSettings.getInstrumentResultTypeList(groupIndex, true);
		populateMSMSFiles(fileMapping, msmsFileList, msmsResultTypeList);

		// MS-only files are added only when the form enables them, and MS/MS files are added every
		// time.
		if (proteomeUserSettings.isUseMSOnlyInstrumentFiles()) {
			ArrayList msFileList = proteomeUserSettings.getInstrumentFileList(groupIndex, false);
			ArrayList msResultTypeList = proteomeUserSettings.getInstrumentResultTypeList(groupIndex, false);
			populateMSOnlyFiles(fileMapping, msFileList, msResultTypeList);
		}


	}


	protected static void populateMSMSFiles(FileMapping fileMapping, ArrayList msmsFileList, ArrayList msmsResultTypeList) {

		// A null list means the group has no such files, so the mapping is left unchanged. An
		// empty list also adds nothing.
		if (msmsFileList == null) {
			return;
		}

		List<InstrumentFile> instrumentFiles = fileMapping.getMs_ms_files();

		for (int i = 0; i < msmsFileList.size(); i++) {
			File filePath = (File) msmsFileList.get(i);
			String resultType = (String) msmsResultTypeList.get(i);

			// The stored path is absolute, so a relative File is resolved against the working
			// directory.
			InstrumentFile instrumentFile = new InstrumentFile(filePath.getAbsolutePath(), resultType);
			instrumentFiles.add(instrumentFile);
		}

	}


	protected static void populateMSOnlyFiles(FileMapping fileMapping, ArrayList msOnlyFileList, ArrayList msOnlyResultTypeList) {

		if (msOnlyFileList == null) {
			return;
		}

		List<InstrumentFile> instrumentFiles = fileMapping.getMs_only_files();

		for (int i = 0; i < msOnlyFileList.size(); i++) {
			File filePath = (File) msOnlyFileList.get(i);
			String resultType = (String) msOnlyResultTypeList.get(i);

			InstrumentFile instrumentFile = new InstrumentFile(filePath.getAbsolutePath(), resultType);
			instrumentFiles.add(instrumentFile);
		}

	}



}
