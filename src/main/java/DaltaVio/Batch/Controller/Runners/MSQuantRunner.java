package DaltaVio.Batch.Controller.Runners;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.FileMapping;
import DaltaVio.Batch.Model.Project.Group;
import DaltaVio.Batch.Model.Project.MS1Quant.IPCOptions;
import DaltaVio.Batch.Model.Project.MS1Quant.InstrumentFile;
import DaltaVio.Batch.Model.Project.MS1Quant.MS1QuantSettings;
import DaltaVio.Batch.Model.Project.Replicate;
import DaltaVio.Batch.Model.Project.ResultFile;
import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Collects the instrument files of a batch project, finds the source name each one reports, and
 * feeds them into the user settings. It runs the shared parse passes against a parser supplied by
 * the caller. The file lists and the instrument-to-source map are fixed at construction.
 */
public class MSQuantRunner {

	protected MS1QuantSettings ms1QuantSettings;
	protected Map<InstrumentFile,String> instrumentToSource;
	protected List<InstrumentFile> msmsFiles;
	protected List<InstrumentFile> msOnlyFiles;
	protected ProteomeUserSettings proteomeUserSettings;
	protected IPCOptions ipcOptions;
	
	public MSQuantRunner(BatchProject batchProject, ProteomeUserSettings proteomeUserSettings) {
		this.proteomeUserSettings = proteomeUserSettings;
		// set some data from the batch project
		this.ms1QuantSettings = batchProject.getMs1QuantSettings();
		// Must run before getInstrumentFileToSourceName, which reads msmsFiles and msOnlyFiles and
		// would hit null lists if this order were swapped.
		loadInstrumentFileList(batchProject.getFileMapping());
		// Each instrument file is parsed here to read its source name. A file whose source cannot
		// be matched later is silently skipped by the per-source lookups.
		this.instrumentToSource = getInstrumentFileToSourceName(batchProject.getFileMapping());
		this.ipcOptions = batchProject.getIPCOptions();
	}
	
	protected IPCOptions getIPCOptions() {return this.ipcOptions;}
	
	private boolean isInstrumentQuant(BatchRunner runner) {
		return runner.getFileMapping().isInstrumentQuant();
	}
	
	private boolean isMSOnlyQuant(BatchRunner runner) {
		return runner.getFileMapping().isMSOnlyQuant();
	}
	
	/**
	 * Copies the project's MS1 quant values into the user settings. Call it before instrument
	 * files are mapped or parsed.
	 */
	protected void applyQuantSettings(BatchRunner runner) {
		proteomeUserSettings.setUseLabelFreeInstrumentIntensity(isInstrumentQuant(runner));
		proteomeUserSettings.setUseMSOnlyInstrumentFiles(isMSOnlyQuant(runner));
		// The value 3 is passed through unchanged from this runner.
		proteomeUserSettings.setParseMSIonsOption(3);
		proteomeUserSettings.setMaxPeakWidth(ms1QuantSettings.getMax_peak_width());
		proteomeUserSettings.setPrecursorMassTolerance(ms1QuantSettings.getMass_tolerance());
		proteomeUserSettings.setCentroidedData(ms1QuantSettings.isCentroided());
		proteomeUserSettings.setUseMS1ScanAlignment(ms1QuantSettings.isAlign_scans());
		proteomeUserSettings.setMaxLCVariation(ms1QuantSettings.getDefault_max_lc_variation());
		proteomeUserSettings.setMaxNumQuantPeptides(ms1QuantSettings.getMax_num_quant_peptides());
		
	}
	
	/**
	 * Load the instrument file lists (MS/MS and MS only) from the batch project
	 * and initialize the matching lists in the user settings.
	 */
	protected void loadInstrumentFileList(FileMapping fileMapping) {
		msmsFiles = fileMapping.getMs_ms_files();
		// The second argument selects the MS/MS list (true) or the MS-only list (false). Each list
		// is sized to the number of files of its kind.
		proteomeUserSettings.initInstrumentFileList(msmsFiles.size(), true);
		msOnlyFiles = fileMapping.getMs_only_files();
		proteomeUserSettings.initInstrumentFileList(msOnlyFiles.size(), false);
	}
	
	/**
	 * The instrument files must be mapped to the fully "pre-filtered" 
	 * proteomeUserSettings.htLocalSourceToGlobalSource
	 * object at the appropriate group index location.
	 */
	protected void mapInstrumentFiles(BatchRunner runner)
	{
		List<Group> groups = runner.getFileMapping().getGroups();
		for (int i = 0; i < groups.size(); i++) {
			Group group = groups.get(i);
			// Group and replicate numbers are 1-based when passed to computeGroupIndex. For
			// example, the second replicate of the first group is (1, 2).
			int groupNum = i+1;
							
			List<Replicate> replicates = group.getReplicates();
			for (int k = 0; k < replicates.size(); k++) {
				int repNum = k+1;
				Replicate replicate = replicates.get(k);
				int groupIndex = proteomeUserSettings.computeGroupIndex(groupNum, repNum);

				List<ResultFile> resultFileList = replicate.getTarget_files();
				for (ResultFile rf : resultFileList) {
					// A result file missing from the result-to-source map yields null.
					// getMSMSFilesForSource would then throw on sourceFileName.equals.
					String globalSourceFileName = runner.getResultToSourceMap().get(rf);					
						
					List<InstrumentFile> instrumentFiles = getMSMSFilesForSource(globalSourceFileName);
					// add to the instrument file list
					addInstrumentFilesForParsing(instrumentFiles, groupIndex, true);
					
					instrumentFiles = getMSOnlyForSource(globalSourceFileName);
					addInstrumentFilesForParsing(instrumentFiles, groupIndex, false);
				}
				
			}
		}		
	}

	/**
	 * Set the local source name to itself for the instrument file as an entry in the
	 * htLocalSource2GlobalSource object
	 */
	protected void addInstrumentFilesForParsing(List<InstrumentFile> instrumentFiles, int groupIndex, boolean isMSMS) {
		// An empty list adds nothing, and no source mapping is created for it.
		if (instrumentFiles.size() <1) return;
		
		// set the instrument file data
		for (InstrumentFile instrumentFile : instrumentFiles) {
			
			// The path list and the type list for a group index are appended in step, so position
			// n in one always matches position n in the other.
			proteomeUserSettings.getInstrumentFileList(groupIndex, isMSMS).add(instrumentFile.getInstrument_file_path());
			proteomeUserSettings.getInstrumentResultTypeList(groupIndex, isMSMS).add(instrumentFile.getInstrument_file_type());
			
			// map the local source name onto itself
			String localSourceName = instrumentToSource.get(instrumentFile);
			// The source is mapped to itself, so the later lookups in the parse passes return the
			// instrument file's own source name.
			proteomeUserSettings.putLocalSourceToGlobalSource(localSourceName, localSourceName);
		}
	}
	
	// get the ms_ms files for a given source
	protected List<InstrumentFile> getMSMSFilesForSource(String sourceFileName) {
		List<InstrumentFile> instrumentFiles = new ArrayList<>();
		
		for (InstrumentFile msmsFile : msmsFiles) {					
			String currentSourceFileName = instrumentToSource.get(msmsFile);
			// The argument must not be null. Instrument files with a null source never match,
			// because the comparison is called on the argument.
			if (sourceFileName.equals(currentSourceFileName)) {
				instrumentFiles.add(msmsFile);
			}					
		}
		
		return instrumentFiles;
	}
	
	// get the ms_only files for a given source.
	protected List<InstrumentFile> getMSOnlyForSource(String sourceFileName) {
		List<InstrumentFile> instrumentFiles = new ArrayList<>();
		
		for (InstrumentFile msFile : msOnlyFiles) {					
			String currentSourceFileName = instrumentToSource.get(msFile);
			if (sourceFileName.equals(currentSourceFileName)) {
				instrumentFiles.add(msFile);
			}					
		}
		
		return instrumentFiles;
		
	}
	
	/**
	 * Use the DaltaVioProteome object to parse the actual instrument file
	 * to determine the source file name. We need this source file to figure
	 * out which map path we want to get the list of instrument files for.
	 */
	protected Map<InstrumentFile, String> getInstrumentFileToSourceName(FileMapping fileMapping) {
		List<InstrumentFile> instrumentFiles = getAllInstrumentFiles(fileMapping);
		Map<InstrumentFile, String> instrumentFileNameToSourceName = new HashMap<>();
		
	    DaltaVioProteome daltaVioProteome = proteomeUserSettings.getDaltaVioProteome();
		
		// iterate through the ms_ms and ms_only files.
		for (InstrumentFile instrumentFile : instrumentFiles) {
			
			File inFile = new File(instrumentFile.getInstrument_file_path());
			String sourceFileName = daltaVioProteome.parseInstrumentSourceFileName(inFile, instrumentFile.getInstrument_file_type());
			
			instrumentFileNameToSourceName.put(instrumentFile, sourceFileName);
		}
		
		return instrumentFileNameToSourceName;
	}
	
	// get all instrument files
	protected List<InstrumentFile> getAllInstrumentFiles(FileMapping fileMapping) {
		List<InstrumentFile> instrumentFiles = new ArrayList<>();
		// MS/MS files come first, then MS-only files. Duplicates are kept.
		instrumentFiles.addAll(msmsFiles);
		instrumentFiles.addAll(msOnlyFiles);
		return instrumentFiles;
	}
	
	protected void setInstrumentFiles(boolean isForMSMS, BatchRunner runner) {
		// The returned map is discarded, so this call only re-parses every instrument file for its
		// source name. The field instrumentToSource is left unchanged.
		getInstrumentFileToSourceName(runner.getFileMapping());
		
		ArrayList instrumentFileList = new ArrayList();
		ArrayList instrumentResultTypeList = new ArrayList();
		ArrayList instrumentSourceNameList = new ArrayList();
		ArrayList instrumentSampleNameList = new ArrayList();
		ArrayList instrumentReplicateNumberList = new ArrayList();
		
		List<Group> groups = runner.getFileMapping().getGroups();
		for (int i = 0; i < groups.size(); i++) {
			Group group = groups.get(i);
			int groupNum = i+1;
							
			List<Replicate> replicates = group.getReplicates();
			for (int k = 0; k < replicates.size(); k++) {
				int repNum = k+1;
				Replicate replicate = replicates.get(k);
				// The returned index is not used here. The lists are built flat in group,
				// replicate and result-file order instead.
				proteomeUserSettings.computeGroupIndex(groupNum, repNum);

				// This yields labels such as "Heavy rep2", which are stored in the
				// sample-name list.
				String groupName = group.getGroup_name() + " rep" + repNum;

				List<ResultFile> resultFileList = replicate.getTarget_files();
				for (ResultFile rf : resultFileList) {
					String globalSourceFileName = runner.getResultToSourceMap().get(rf);					
						
					List<InstrumentFile> instrumentFiles = getMSMSFilesForSource(globalSourceFileName);
					
					// The MS/MS lookup above is replaced when the MS-only lists are being built.
					if (!isForMSMS) {
						instrumentFiles = getMSOnlyForSource(globalSourceFileName);
					}
					
					// add to the instrument file list
					for (InstrumentFile instrumentFile : instrumentFiles) {
						instrumentFileList.add(new File(instrumentFile.getInstrument_file_path()));
						instrumentResultTypeList.add(instrumentFile.getInstrument_file_type());
						instrumentSourceNameList.add(globalSourceFileName);
						instrumentSampleNameList.add(groupName);
						instrumentReplicateNumberList.add("rep" + repNum);
					}
					
				}
				
			}
		}		
		
		// set the instrument file lists
		proteomeUserSettings.setInstrumentFiles(instrumentFileList, isForMSMS);
		proteomeUserSettings.setIntrumentResultTypes(instrumentResultTypeList, isForMSMS);
		proteomeUserSettings.setInstrumentSourceNameList(instrumentSourceNameList, isForMSMS);
		proteomeUserSettings.setInstrumentSampleNameList(instrumentSampleNameList, isForMSMS);
		proteomeUserSettings.setIntrumentReplicateNumberList(instrumentReplicateNumberList, isForMSMS);
	}
	
	protected void determineChromatogramAlignment() {
		proteomeUserSettings.determineChromatogramAlignment();
	}

	
	/**
	 * Centralized methods for parsing the instrument files.
	 */
	
	protected void parseFilePass1(MS1QuantParser parser) {
		// mapping between the local source name and the global representation
		// i.e. htLocalSource2GlobalSource
		// assume the mapping is properly prepared to extract all the necessary source mapping between the
		// "local", instrument and source.
		
		Hashtable localSourceToGlobalSource = proteomeUserSettings.getHtLocalSource2GlobalSource();
		// Pass 1 always walks the MS/MS files, whatever the quant mode.
		List<InstrumentFile> instrumentFiles = msmsFiles;
		
		for (InstrumentFile instrumentFile : instrumentFiles) {
			
			String localSourceName = instrumentToSource.get(instrumentFile);
			// This is null when mapInstrumentFiles did not register the source. The parser then
			// receives a null source name.
			String globalSourceName = (String) localSourceToGlobalSource.get(localSourceName);

			File inFile = new File(instrumentFile.getInstrument_file_path());
			String fileType = instrumentFile.getInstrument_file_type();
			try {
				parser.parseFilePass1(inFile, globalSourceName, fileType);
			}
			catch (Exception e) {
				FileLogger.getLogger().log(Level.SEVERE, "Parse instrument file error: " + e.getMessage(), e);
			}
		}
	}
	
	protected void parseFilePass2(boolean isMSOnly, MS1QuantParser parser) {
		// mapping between the local source name and the global representation
		// i.e. htLocalSource2GlobalSource
		// assume the mapping is properly prepared to extract all the necessary source mapping between the
		// "local", instrument and source.
		
		Hashtable localSourceToGlobalSource = proteomeUserSettings.getHtLocalSource2GlobalSource();
		// The boolean chooses which list is parsed. The same flag is used for passes 2 to 4.
		List<InstrumentFile> instrumentFiles = isMSOnly ? msOnlyFiles : msmsFiles;
		
		for (InstrumentFile instrumentFile : instrumentFiles) {
			
			String localSourceName = instrumentToSource.get(instrumentFile);
			String globalSourceName = (String) localSourceToGlobalSource.get(localSourceName);

			File inFile = new File(instrumentFile.getInstrument_file_path());
			String fileType = instrumentFile.getInstrument_file_type();
			try {
				parser.parseFilePass2(inFile, globalSourceName, fileType);
			}
			catch (Exception e) {
				FileLogger.getLogger().log(Level.SEVERE, "Parse instrument file error: " + e.getMessage(), e);
			}
		}
	}
	
	protected void parseFilePass3(boolean isMSOnly, MS1QuantParser parser) {
		// mapping between the local source name and the global representation
		// i.e. htLocalSource2GlobalSource
		// assume the mapping is properly prepared to extract all the necessary source mapping between the
		// "local", instrument and source.
		
		Hashtable localSourceToGlobalSource = proteomeUserSettings.getHtLocalSource2GlobalSource();
		List<InstrumentFile> instrumentFiles = isMSOnly ? msOnlyFiles : msmsFiles;
		
		for (InstrumentFile instrumentFile : instrumentFiles) {
			
			String localSourceName = instrumentToSource.get(instrumentFile);
			String globalSourceName = (String) localSourceToGlobalSource.get(localSourceName);

			File inFile = new File(instrumentFile.getInstrument_file_path());
			String fileType = instrumentFile.getInstrument_file_type();
			try {
				parser.parseFilePass3(inFile, globalSourceName, fileType);
			}
			catch (Exception e) {
				FileLogger.getLogger().log(Level.SEVERE, "Parse instrument file error: " + e.getMessage(), e);
			}
		}
	}
	
	protected void parseFilePass4(boolean isMSOnly, MS1QuantParser parser) {
		// mapping between the local source name and the global representation
		// i.e. htLocalSource2GlobalSource
		// assume the mapping is properly prepared to extract all the necessary source mapping between the
		// "local", instrument and source.
		
		Hashtable localSourceToGlobalSource = proteomeUserSettings.getHtLocalSource2GlobalSource();
		List<InstrumentFile> instrumentFiles = isMSOnly ? msOnlyFiles : msmsFiles;
		
		for (InstrumentFile instrumentFile : instrumentFiles) {
			
			String localSourceName = instrumentToSource.get(instrumentFile);
			String globalSourceName = (String) localSourceToGlobalSource.get(localSourceName);

			File inFile = new File(instrumentFile.getInstrument_file_path());
			String fileType = instrumentFile.getInstrument_file_type();
			try {
				parser.parseFilePass4(inFile, globalSourceName, fileType);
			}
			catch (Exception e) {
				FileLogger.getLogger().log(Level.SEVERE, "Parse instrument file error: " + e.getMessage(), e);
			}
		}
	}		
	
}
