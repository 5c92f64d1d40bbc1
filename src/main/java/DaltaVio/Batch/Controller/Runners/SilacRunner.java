package DaltaVio.Batch.Controller.Runners;

import ZentaNia.Backend.IPCOptions;

import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.Group;
import DaltaVio.Batch.Model.Project.Replicate;
import DaltaVio.Batch.Model.Project.Silac.GroupToLabel;
import DaltaVio.Batch.Model.Project.Silac.LabelMapping;
import DaltaVio.Batch.Model.Project.Silac.SilacMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Batch runner for SILAC labeling quantitation. It delegates instrument-file handling to
 * MSQuantRunner and supplies the SILAC-specific body of each parse pass.
 */
public class SilacRunner extends BatchRunner implements MS1QuantParser {
	SilacMethod silacMethod;
	LabelMapping labelMapping;
	MSQuantRunner msQuantRunner;
	
	public SilacRunner(BatchProject batchProject)
	{
		super.initBatchRunnerSettings(batchProject);
		
		// initialize the MSQuantRunner, which is used to help
		// process MS1Quant related commands
		msQuantRunner = new MSQuantRunner(batchProject, proteomeUserSettings);
		
		silacMethod = batchProject.getSilacMethod();
		labelMapping = batchProject.getLabelMapping();
		
	}
	

	// copy any IPC options override values that are set.
	protected void applyIPCOptions() {
		// With no project IPC options, the labeling method's defaults are left untouched.
		if (this.msQuantRunner.getIPCOptions() ==null) return;
		
		// start from the default IPC options of the labeling method
		IPCOptions options = proteomeUserSettings.getDefaultIPCOptions(proteomeUserSettings.getLabelingMethodName());
		
		// Label fractions are only taken when they fall in (0, 1]. A value of 0 or less, or above
		// 1, keeps the default value.
		if (msQuantRunner.getIPCOptions().getLabeledC13() > 0.0 && msQuantRunner.getIPCOptions().getLabeledC13() <=1.0)
			options.setLabeledC13(msQuantRunner.getIPCOptions().getLabeledC13());
		
		if (msQuantRunner.getIPCOptions().getLabeledH2() > 0.0 && msQuantRunner.getIPCOptions().getLabeledH2() <=1.0)
			options.setLabeledH2(msQuantRunner.getIPCOptions().getLabeledH2());
		
		if (msQuantRunner.getIPCOptions().getLabeledN15() > 0.0 && msQuantRunner.getIPCOptions().getLabeledN15() <=1.0)
			options.setLabeledN15(msQuantRunner.getIPCOptions().getLabeledN15());
		
		if (msQuantRunner.getIPCOptions().getLabeledO18() > 0.0 && msQuantRunner.getIPCOptions().getLabeledO18() <=1.0)
			options.setLabeledO18(msQuantRunner.getIPCOptions().getLabeledO18());
		
		// A resolution of 0 or less keeps the default value.
		if (msQuantRunner.getIPCOptions().getResolution() > 0L)
			options.setResolution(msQuantRunner.getIPCOptions().getResolution());
		
		// override the IPC options
		proteomeUserSettings.setDefaultIPCOptions(proteomeUserSettings.getLabelingMethodName(), options);	
	}
	
	@Override
	protected void loadProject()
	{
		// load the project.
		super.loadProject();
				
		// 1) from the data portion, load the MS instrument files.
		msQuantRunner.applyQuantSettings(this);
		msQuantRunner.mapInstrumentFiles(this); // from the results and source files, map instrument files with respective group indexes.
		// The MS/MS lists are always set. The MS-only lists are set only in MS-only quant mode.
		msQuantRunner.setInstrumentFiles(true, this);
		

		if (fileMapping.isMSOnlyQuant())
			msQuantRunner.setInstrumentFiles(false, this);
		
		// 2) From SILAC method
		loadLabelMapping();
		// This reads the labeling method name that applyIPCOptions looks up, so it must run before
		// applyIPCOptions.
		loadSilacMethod();
		
		// 3) From SILAC Group Table Data
		fixSettings();
		// fixSettings must come first, because the table is sized from the replicate number and
		// the sample number set there.
		loadSilacGroupTableData();
		
	}
	
	
	
	/**
	 * The ideal scenario is that the exact mapping of this
	 * reference group to external source works.
	 */
	@Override
	protected void doAfterParsingSearchResults() {
		// clustering
		doClustering();

		this.doAfterClustering();
		
		// parse the file and quantify the original labeled peptides
		
		proteomeUserSettings.initializeIQtoIPC();		
		applyIPCOptions(); // override the default IPC options (made from the calculator when none are stored) with the project values
				
		// initialize the SILAC data
		proteomeUserSettings.initLabelingData();
		// The labeling data must be initialized before any instrument file is parsed.
		proteomeUserSettings.performInitialIsotopicLabelingQuantitation();
		
		
		// do the parsing of the instrument files
		msQuantRunner.parseFilePass1(this);
		
		// Passes run in order 1 to 4, and each pass walks every file before the next pass starts.
		msQuantRunner.parseFilePass2(fileMapping.isMSOnlyQuant(), this);

		// parse file pass 3
		msQuantRunner.parseFilePass3(fileMapping.isMSOnlyQuant(), this);
	
		
		msQuantRunner.parseFilePass4(fileMapping.isMSOnlyQuant(), this);
		
		doBeforeFinish();
	}
	
	@Override
	protected void doAfterClustering() {
		super.doAfterClustering();
	}
	
	@Override
	protected void doBeforeFinish() {
		super.doBeforeFinish();
		// create SGFilter if needed
		proteomeUserSettings.initializeSGFilterForMS1Quant();
		
		proteomeUserSettings.calculateLabelingNormalizationFactors();
		
	}
	
	protected void loadSilacGroupTableData()
	{
		// The sample number is recomputed here, even though fixSettings already set it. The table
		// is then built from it.
		proteomeUserSettings.setSampleNum(proteomeUserSettings.getCalculatedNumBioGroupsForSilac(true));

		proteomeUserSettings.initSilacColumnHeader();
		proteomeUserSettings.initSilacTableData();
		this.updateSilacTableDataForBatchRunner();
	}
	
	/*
	 * update the miTableData. The row number match should
	 * match up precisely with the group name. Since it's SILAC
	 * the initSilacTableData() sets them to the proper group names.
	 * Columns: 0 = group name, 1 = replicate number, 2 = normalization.
	 */
	private void updateSilacTableDataForBatchRunner() {
        List<GroupToLabel> groupings = labelMapping.getGroupings();
        int iRowNum = 0;
        // Rows are numbered in the order of the groupings. This order must match the order that
        // initSilacTableData uses.
        for (GroupToLabel grouping : groupings) {
        	proteomeUserSettings.setTableDataValue(
        			grouping.getGroup_name(), iRowNum, 0);
        	
        	// set the replicate number, while no interaction from the user.
        	proteomeUserSettings.setTableDataValue(
        			String.valueOf(proteomeUserSettings.getReplicateNum()), iRowNum, 1);
        	
        	// set the normalization based on the reference group
        	if (grouping.getGroup_name().equals(labelMapping.getReference_group())) {
            	proteomeUserSettings.setTableDataValue("yes", iRowNum, 2);
        	} 
        	else {
        		proteomeUserSettings.setTableDataValue("no", iRowNum, 2);         		
        	}
        	
        	iRowNum++;
        }

	}
	
	/*
	 * instead of calling the load SILAC Method panel.
	 * Perform the initialization for the SILAC label method 
	 * data.
	 */
	protected void loadSilacMethod()
	{
		
		proteomeUserSettings.readLabelingMethodObject();
		
		// set the labeling method
		proteomeUserSettings.setLabelingMethodName(silacMethod.getIsotopic_label_method());
		proteomeUserSettings.initLabelingMethodTableData(silacMethod.getIsotopic_label_method());
	}
	
	/*
	 * This data is for the group table model.
	 */
	protected void loadLabelMapping() {
		// set the reference group
		proteomeUserSettings.setReferenceGroupName(labelMapping.getReference_group());
		Hashtable<String,ArrayList<String>> groupToLabels = new Hashtable<>();
		// iterate the group to labels for the grouped table model.
        List<GroupToLabel> groupings = labelMapping.getGroupings();
        for (GroupToLabel grouping : groupings) {
        	ArrayList<String> labels = grouping.getLabels();
        	// A duplicate group name replaces the labels of an earlier grouping.
        	groupToLabels.put(grouping.getGroup_name(), labels);
        }
        proteomeUserSettings.setHtGroupsToLabels(groupToLabels);
	}
	
	/*
	 * Several settings are fixed from the batch file.
	 * 
	 * Note: these fields are set BEFORE loading the SILAC group table.
	 */
	protected void fixSettings() {
		
		// use external replicates
		proteomeUserSettings.setUseInternal(false);
		
		// replicate number
		proteomeUserSettings.setReplicateNum(getNumberOfExternalReplicates());

		
		// experiment multiplicity
		proteomeUserSettings.setExpMultiplicity(getNumberOfPlexes());

		// sample number
		proteomeUserSettings.setSampleNum(proteomeUserSettings.getCalculatedNumBioGroupsForSilac(true));
		
	}
	
	/*
	 * derived from fileMapping value
	 */
	private int getNumberOfExternalReplicates() {
		List<Group> groups = fileMapping.getGroups();
		// assume the first group, the numbers are balanced.
		List<Replicate> replicates = groups.get(0).getReplicates();
		return replicates.size();
	}
	
	private int getNumberOfPlexes() {
		List<Group> groups = fileMapping.getGroups();
		// Each file-mapping group counts as one plex.
		return groups.size();
	}


	/**
	 * Parse pass implementations for SILAC.
	 */
	@Override
	public void parseFilePass1(File inFile, String sourceName, String fileType) {
		// MS-only mode uses the MS-mode variant of the first parse. Other modes read parent info
		// from the MS/MS files.
		if (fileMapping.isMSOnlyQuant()) {
			proteomeUserSettings.parseInstrumentFileForIsotopicQuantParentInfoMSModePass1(inFile, sourceName, fileType, null);
		}
		else {
			proteomeUserSettings.parseInstrumentFileForIsotopicQuantParentInfo(inFile, sourceName, fileType, null);
		}
		
	}
	
	@Override
	public void parseFilePass2(File inFile, String sourceName, String fileType) {
		
		// In non-MS-only modes, pass 2 does nothing.
		if (fileMapping.isMSOnlyQuant()) {
			proteomeUserSettings.parseInstrumentFileForIsotopicQuantParentInfoMSModePass2(inFile, sourceName, fileType, null);
		}
		
	}
	
	@Override
	public void parseFilePass3(File inFile, String sourceName, String fileType) {
		
		proteomeUserSettings.parseInstrumentFileToSetSwathBounds(inFile, sourceName, fileType, null);
		
	}
	
	@Override
	public void parseFilePass4(File inFile, String sourceName, String fileType) {
		proteomeUserSettings.parseInstrumentFileForIntensitiesPass1(inFile, sourceName, fileType, null);
	}
	
}
