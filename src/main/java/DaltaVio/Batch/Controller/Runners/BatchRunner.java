package DaltaVio.Batch.Controller.Runners;

import DaltaVio.Batch.Controller.ProteinSetCreator;
import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.DatabaseInfo;
import DaltaVio.Batch.Model.Project.FileMapping;
import DaltaVio.Batch.Model.Project.Group;
import DaltaVio.Batch.Model.Project.PeptideParsingOptions;
import DaltaVio.Batch.Model.Project.ProjectSettings;
import DaltaVio.Batch.Model.Project.Replicate;
import DaltaVio.Batch.Model.Project.ResultFile;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetParameters;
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
 * Runs one batch project file through the same steps as the new project wizards: load the settings, parse the
 * search results, cluster, probabilities and FDR, quantitation, and write out the project.
 */
public class BatchRunner {

	protected BatchProject batchProject;
	protected ProteomeUserSettings proteomeUserSettings;
	protected FileMapping fileMapping;
	/** Each result file of the file mapping and the source name its search results report. */
	protected Map<ResultFile, String> resultToSource = new HashMap<>();
	private Map<File, String> fileToSource = new HashMap<>();
	protected boolean bQuiet = false;

	/**
	 * Reads the batch project file, picks the runner for its quantitation type and runs it. Errors are logged
	 * and thrown on, so the batch queue records the project as failed.
	 */
	public static void executeSingleBatchFile(String _configFile, boolean _bQuiet) throws Exception {
		try {
			BatchProject batchProject = BatchProject.createBatchProjectFromFile(new File(_configFile));

			BatchRunner runner;
			// The first matching quantitation type wins, checked in this order. A project with
			// none of them runs label-free.
			if (batchProject.isReporterQuant()) {
				runner = new ItraqRunner(batchProject);
			} else if (batchProject.isIsotopicLabeling()) {
				runner = new SilacRunner(batchProject);
			} else if (batchProject.isInstrumentQuant()) {
				runner = new LabelFreeMS1QuantRunner(batchProject);
			} else {
				runner = new LabelFreeRunner(batchProject);
			}
			// Quiet only silences the console; report() still writes every message to the file
			// log.
			runner.bQuiet = _bQuiet;
			runner.runProject();
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, "Batch project " + _configFile + " failed: " + e.getMessage(), e);
			// Rethrown after logging, so the caller also sees the failure.
			throw e;
		}
	}

	/**
	 * Creates the settings object the project is built in; subclasses call this first in their constructors.
	 */
	public void initBatchRunnerSettings(BatchProject _batchProject) {
		this.batchProject = _batchProject;
		this.proteomeUserSettings = new ProteomeUserSettings(null);
		this.proteomeUserSettings.setProcessingInBatch(true);
		this.fileMapping = _batchProject.getFileMapping();
	}

	public FileMapping getFileMapping() {
		return fileMapping;
	}

	public Map<ResultFile, String> getResultToSourceMap() {
		return resultToSource;
	}

	public ProteomeUserSettings getProteomeUserSettings() {
		return proteomeUserSettings;
	}

	private void report(String _sMessage) {
		FileLogger.getLogger().log(Level.INFO, _sMessage);
		if (!bQuiet) {
			System.out.println(_sMessage);
		}
	}

	/**
	 * The wizard steps in order.
	 */
	protected void runProject() {
		report("Loading batch project " + batchProject.getProjectSettings().getProject_name());
		loadProject();
		report("Parsing search results");
		parseSearchResults();
		doAfterParsingSearchResults();
		report("Writing project");
		writeProject();
		createProteinSets();
		report("Done " + proteomeUserSettings.getProjectName());
	}

	/**
	 * Fills the settings as the wizard pages do: project, database, parsing options, samples and the result files.
	 */
	protected void loadProject() {
		loadProjectSettings();
		loadDatabaseSettings();
		loadPeptideParsingOptions();
		loadProteinSetParameters();
		loadSamples();
		// Sized to the slot count before mapFiles, which adds to these lists by slot index.
		proteomeUserSettings.initDecoyFileList(getNumberOfSlots());
		proteomeUserSettings.initNonTargetFileList(getNumberOfSlots());
		// Must run before mapFiles and setParsingFileLists, which read resultToSource and
		// fileToSource.
		mapResultsToSources();
		mapFiles();
		setParsingFileLists();
	}

	/**
	 * As DescribeProject and DescribeProteome do.
	 */
	protected void loadProjectSettings() {
		ProjectSettings ps = batchProject.getProjectSettings();
		proteomeUserSettings.setProjectType(ps.getProject_type());
		proteomeUserSettings.setProjectName(ps.getProject_name());
		proteomeUserSettings.setProjectDescription(ps.getProject_description());
		proteomeUserSettings.setUserName(ps.getUser_name());
		proteomeUserSettings.setProjectPath(new File(ps.getProject_path()));
		// as PeptideProteinOptions does: the proteome gets the result folder, where it keeps the MS/MS peaks it parses
		proteomeUserSettings.setResultFilePath(proteomeUserSettings.getResultFilePath());
		proteomeUserSettings.setProteomeName(ps.getProteome_name());
		proteomeUserSettings.setInstrumentDescription(ps.getInstrument_description());
		proteomeUserSettings.setParseMSIonsOption(ps.isExtract_ion_data() ? 3 : 0);
		// With no previous project paths, the settings keep whatever they held.
		if (ps.getPaths_to_previous_daltavio_file() != null) {
			proteomeUserSettings.setPreviousDaltaVioProjectPaths(ps.getPaths_to_previous_daltavio_file());
		}
		proteomeUserSettings.setFilterPreviousAtParseLevel(ps.getFilter_previous_at_parse_level());
	}

	/**
	 * As ChooseDatabase does: the databases are read from the program's database list and picked by name.
	 */
	protected void loadDatabaseSettings() {
		DatabaseInfo db = batchProject.getDatabaseInfo();
		proteomeUserSettings.readDBinfo();
		proteomeUserSettings.setUseDecoyDB(db.isUse_decoy_database());
		proteomeUserSettings.setUseNonTargetDB(db.isUse_nontarget_database());
		proteomeUserSettings.setUseConcatenatedDB(db.isUse_concatendated_database());
		// The one target_database_name goes to the concatenated name or the target name, never
		// both.
		if (db.isUse_concatendated_database()) {
			proteomeUserSettings.setSelectedConcatenatedDbName(db.getTarget_database_name());
		} else {
			proteomeUserSettings.setSelectedTargetDbName(db.getTarget_database_name());
		}
		if (db.isUse_decoy_database()) {
			proteomeUserSettings.setSelectedDecoyDbName(db.getDecoy_database_name());
		}
	}

	/**
	 * As PeptideProteinOptions does; the one score is the minimum ion score and the minimum XCorr.
	 */
	protected void loadPeptideParsingOptions() {
		PeptideParsingOptions ppo = batchProject.getPeptideParsingOptions();
		// Without parsing options, the settings keep their own score, length and enzyme values.
		if (ppo == null) {
			return;
		}
		proteomeUserSettings.setMinIonScore(ppo.getMin_pep_score());
		// The same value is used for both score limits, whichever search engine produced the
		// results.
		proteomeUserSettings.setMinXCorr(ppo.getMin_pep_score());
		proteomeUserSettings.setMinScoreDifferential(ppo.getMin_score_differential());
		proteomeUserSettings.setMinPeptideLength(ppo.getMin_pep_length());
		proteomeUserSettings.setEnzyme(ppo.getEnzyme());
	}

	/**
	 * The first protein set's filter gives the project's probability and FDR limits.
	 */
	protected void loadProteinSetParameters() {
		List<ProteinSetParameters> sets = batchProject.getProteinSetParameterses();
		// With no protein sets the limits keep their defaults, and createProteinSets also does
		// nothing.
		if (sets == null || sets.isEmpty()) {
			return;
		}
		ProteinSetParameters psp = sets.get(0);
		proteomeUserSettings.setMinProProb(psp.getProteinSetFilter().getMinimum_protein_probability());
		proteomeUserSettings.setMinPepProb(psp.getProteinSetFilter().getMinimum_peptide_probability());
		proteomeUserSettings.setMaxProFDR(psp.getProteinSetFilter().getMaximum_protein_FDR());
		proteomeUserSettings.setInitialPeakWidth(psp.getMs1QuantParameters().getQuant_peak_width());
		proteomeUserSettings.setMaxLCVariation(psp.getMs1QuantParameters().getMax_lc_variation_for_precursor());
		proteomeUserSettings.setUseIntensitiesForRelativeExpressions(psp.getLabelFreeParameters().isUse_intensities_for_label_free_rel_exp());
		proteomeUserSettings.setProteinSetName(psp.getProteinset_name());
		// the protein sets are made by this runner after the project is written
		proteomeUserSettings.setAutoGenProteinSet(false);
	}

	/**
	 * As DescribeProteome and DescribeSamples do: one table row per group, with its replicate count.
	 */
	protected void loadSamples() {
		List<Group> groups = fileMapping.getGroups();
		// Any MudPIT group name, whatever it is, turns MudPIT on.
		proteomeUserSettings.setUseMudPIT(fileMapping.getMudpit_group_name() != null);
		proteomeUserSettings.setUseIndividual(false);
		proteomeUserSettings.setUseBySample(true);
		proteomeUserSettings.setSampleNum(groups.size());
		// Starts at 1, so no groups, or only empty groups, still give one replicate column. Groups
		// with 2 and 3 replicates give 3.
		int maxReplicates = 1;
		for (Group group : groups) {
			maxReplicates = Math.max(maxReplicates, group.getReplicates().size());
		}
		proteomeUserSettings.setReplicateNum(maxReplicates);
		proteomeUserSettings.initTableData();
		for (int i = 0; i < groups.size(); i++) {
			// Column 0 holds the group name; column 1 holds its replicate count as text.
			proteomeUserSettings.setTableDataValue(groups.get(i).getGroup_name(), i, 0);
			proteomeUserSettings.setTableDataValue(String.valueOf(groups.get(i).getReplicates().size()), i, 1);
		}
	}

	/**
	 * As the Select...FileForParsing pages do: one slot per replicate, named "group repN", holding its
	 * result files.
	 */
	protected void mapFiles() {
		List<Group> groups = fileMapping.getGroups();
		// Slots run group by group, then replicate by replicate, in the same order
		// getNumberOfSlots counts them. Groups A (2 replicates) and B (1) give 0 "A rep1", 1 "A
		// rep2" and 2 "B rep1".
		proteomeUserSettings.initGroupDataStruct(getNumberOfSlots());
		int index = 0;
		for (Group group : groups) {
			List<Replicate> replicates = group.getReplicates();
			for (int j = 0; j < replicates.size(); j++) {
				Replicate replicate = replicates.get(j);
				proteomeUserSettings.setGroupNameListValue(group.getGroup_name() + " rep" + (j + 1), index);
				for (ResultFile rf : listOrEmpty(replicate.getTarget_files())) {
					proteomeUserSettings.getTargetFileList(index).add(rf.getFile());
					proteomeUserSettings.getTargetResultTypeList(index).add(rf.getFile_type());
					// Filled by mapResultsToSources for every target file. This is null only for a
					// file that method did not see.
					proteomeUserSettings.getSourceList(index).add(resultToSource.get(rf));
					// Overwritten for each file, so the last target file's type is the one left.
					proteomeUserSettings.setResultFileType(rf.getFile_type());
				}
				for (ResultFile rf : listOrEmpty(replicate.getDecoy_files())) {
					proteomeUserSettings.getDecoyFileList(index).add(rf.getFile());
					proteomeUserSettings.getDecoyResultTypeList(index).add(rf.getFile_type());
				}
				for (ResultFile rf : listOrEmpty(replicate.getNontarget_files())) {
					proteomeUserSettings.getNonTargetFileList(index).add(rf.getFile());
					proteomeUserSettings.getNonTargetResultTypeList(index).add(rf.getFile_type());
				}
				index++;
			}
		}
	}

	/**
	 * One slot per replicate of each group.
	 */
	private int getNumberOfSlots() {
		// Groups with 2 and 1 replicates give 3 slots. No groups give 0.
		int numSlots = 0;
		for (Group group : fileMapping.getGroups()) {
			numSlots += group.getReplicates().size();
		}
		return numSlots;
	}

	private static List<ResultFile> listOrEmpty(List<ResultFile> _list) {
		// A missing list reads as empty; the replicate itself is left unchanged.
		return _list == null ? new ArrayList<ResultFile>() : _list;
	}

	/**
	 * Finds the source name each result file reports (the first one, for files holding several sources).
	 */
	protected void mapResultsToSources() {
		Hashtable<String, String> localToGlobalSource = new Hashtable<>();
		for (Group group : fileMapping.getGroups()) {
			for (Replicate replicate : group.getReplicates()) {
				for (ResultFile rf : listOrEmpty(replicate.getTarget_files())) {
					String source = mapResultToSource(rf);
					// Only target sources enter the table, each mapped to itself. Several files
					// naming the same source give one entry.
					localToGlobalSource.put(source, source);
				}
				for (ResultFile rf : listOrEmpty(replicate.getDecoy_files())) {
					mapResultToSource(rf);
				}
				for (ResultFile rf : listOrEmpty(replicate.getNontarget_files())) {
					mapResultToSource(rf);
				}
			}
		}
		proteomeUserSettings.setHtLocalSource2GlobalSource(localToGlobalSource);
	}

	private String mapResultToSource(ResultFile _rf) {
		// The settings' result file type is switched to this file's before its source names are
		// parsed.
		proteomeUserSettings.setResultFileType(_rf.getFile_type());
		ArrayList<String> paths = new ArrayList<>();
		paths.add(_rf.getFile().getAbsolutePath());
		ArrayList sources = new ArrayList();
		ArrayList results = new ArrayList();
		proteomeUserSettings.getDaltaVioProteome().parseSourceFileNames(paths, sources, results);
		// A file whose source names come back empty is known by its file name.
		String source = sources.isEmpty() ? _rf.getFile().getName() : sources.get(0).toString();
		resultToSource.put(_rf, source);
		// Keyed by File, so two result files with the same path share the later one's source.
		fileToSource.put(_rf.getFile(), source);
		return source;
	}

	/**
	 * Flattens the slots into the per-file lists the parsing step reads, as the file pages' setTargetFiles do;
	 * a slot named "sample1 rep2" (or "sample1:rep2") gives sample "sample1" and replicate "rep2".
	 */
	protected void setParsingFileLists() {
		FlatFileList targets = new FlatFileList();
		FlatFileList decoys = new FlatFileList();
		FlatFileList nonTargets = new FlatFileList();
		String[] slotNames = proteomeUserSettings.getGroupNameList();
		for (int i = 0; i < slotNames.length; i++) {
			// Names from mapFiles always contain "rep"; a name without it makes substring throw.
			// The last "rep" is used, so "prep rep1" gives "prep" and "rep1". For "sample1 rep2",
			// iRep is 8.
			int iRep = slotNames[i].lastIndexOf("rep");
			// Strips trailing whitespace and colons, so "sample1 " and "sample1:" both give
			// "sample1".
			String sampleName = slotNames[i].substring(0, iRep).replaceAll("[\\s:]+$", "");
			String replicateName = slotNames[i].substring(iRep).trim();
			targets.addAll(proteomeUserSettings.getTargetFileList(i), proteomeUserSettings.getTargetResultTypeList(i), sampleName, replicateName);
			decoys.addAll(proteomeUserSettings.getDecoyFileList(i), proteomeUserSettings.getDecoyResultTypeList(i), sampleName, replicateName);
			nonTargets.addAll(proteomeUserSettings.getNonTargetFileList(i), proteomeUserSettings.getNonTargetResultTypeList(i), sampleName, replicateName);
		}

		proteomeUserSettings.setTargetFiles(targets.files);
		proteomeUserSettings.setTargetResultTypes(targets.types);
		proteomeUserSettings.setTargetSourceNameList(targets.sources);
		proteomeUserSettings.setTargetSampleNameList(targets.samples);
		proteomeUserSettings.setTargetReplicateNumberList(targets.replicates);

		proteomeUserSettings.setDecoyFiles(decoys.files);
		proteomeUserSettings.setDecoyResultTypes(decoys.types);
		proteomeUserSettings.setDecoySourceNameList(decoys.sources);
		proteomeUserSettings.setDecoySampleNameList(decoys.samples);
		proteomeUserSettings.setDecoyReplicateNumberList(decoys.replicates);

		proteomeUserSettings.setNonTargetFiles(nonTargets.files);
		proteomeUserSettings.setNonTargetResultTypes(nonTargets.types);
		proteomeUserSettings.setNonTargetSourceNameList(nonTargets.sources);
		proteomeUserSettings.setNonTargetSampleNameList(nonTargets.samples);
		proteomeUserSettings.setNonTargetReplicateNumberList(nonTargets.replicates);
	}

	/**
	 * The per-file lists of one kind of result file (target, decoy or non-target).
	 */
	private class FlatFileList {
		ArrayList<File> files = new ArrayList<>();
		ArrayList<String> types = new ArrayList<>();
		ArrayList<String> sources = new ArrayList<>();
		ArrayList<String> samples = new ArrayList<>();
		ArrayList<String> replicates = new ArrayList<>();

		/**
		 * _files and _types are parallel, and _types needs at least as many entries as _files.
		 * Sources are looked up by File and are null for an unmapped file.
		 */
		void addAll(List _files, List _types, String _sample, String _replicate) {
			for (int i = 0; i < _files.size(); i++) {
				File f = (File) _files.get(i);
				files.add(f);
				types.add((String) _types.get(i));
				sources.add(fileToSource.get(f));
				samples.add(_sample);
				replicates.add(_replicate);
			}
		}
	}

	/**
	 * As ParseFile does: databases from their index, the file headers, then each file, target files first.
	 */
	protected void parseSearchResults() {
		proteomeUserSettings.loadDBsFromIndex();

		int targetNum = proteomeUserSettings.getTargetFileNumber();
		// With a database flag off, any decoy or non-target files listed are not parsed.
		int decoyNum = proteomeUserSettings.getUseDecoyDB() ? proteomeUserSettings.getDecoyFileNumber() : 0;
		int nonTargetNum = proteomeUserSettings.getUseNonTargetDB() ? proteomeUserSettings.getNonTargetFileNumber() : 0;

		// no enzyme dialog: in batch the settings' enzyme is used (getUserSpecifiedEnzyme)
		for (int i = 0; i < targetNum; i++) {
			// The parse step is held in the settings and is set again before every call, since
			// each kind of file needs its own step.
			proteomeUserSettings.setNormalParseStep();
			proteomeUserSettings.parseHeader(proteomeUserSettings.getTargetFile(i), proteomeUserSettings.getTargetResultType(i), false);
		}
		for (int i = 0; i < decoyNum; i++) {
			proteomeUserSettings.setRandomParseStep();
			proteomeUserSettings.parseHeader(proteomeUserSettings.getDecoyFile(i), proteomeUserSettings.getDecoyResultType(i), false);
		}
		for (int i = 0; i < nonTargetNum; i++) {
			proteomeUserSettings.setNonTargetParseStep();
			proteomeUserSettings.parseHeader(proteomeUserSettings.getNonTargetFile(i), proteomeUserSettings.getNonTargetResultType(i), false);
		}
		// Every header of every kind is parsed before any file body is.
		proteomeUserSettings.destroyUnknownModificationDialog();
		if (proteomeUserSettings.getUseLabelFreeIntensityQuant()) {
			// Only needed when label-free intensity quantitation is on.
			proteomeUserSettings.ensureModificationFormulas();
		}

		for (int i = 0; i < targetNum; i++) {
			proteomeUserSettings.setNormalParseStep();
			report("Parsing " + proteomeUserSettings.getTargetFile(i));
			proteomeUserSettings.parseFile(proteomeUserSettings.getTargetFile(i), proteomeUserSettings.getTargetSourceName(i),
					proteomeUserSettings.getTargetSampleNameList(i), proteomeUserSettings.getTargetReplicateNumber(i),
					null, proteomeUserSettings.getTargetResultType(i));
		}
		for (int i = 0; i < decoyNum; i++) {
			proteomeUserSettings.setRandomParseStep();
			report("Parsing " + proteomeUserSettings.getDecoyFile(i));
			proteomeUserSettings.parseFile(proteomeUserSettings.getDecoyFile(i), proteomeUserSettings.getDecoySourceName(i),
					proteomeUserSettings.getDecoySampleNameList(i), proteomeUserSettings.getDecoyReplicateNumber(i),
					null, proteomeUserSettings.getDecoyResultType(i));
		}
		for (int i = 0; i < nonTargetNum; i++) {
			proteomeUserSettings.setNonTargetParseStep();
			report("Parsing " + proteomeUserSettings.getNonTargetFile(i));
			proteomeUserSettings.parseFile(proteomeUserSettings.getNonTargetFile(i), proteomeUserSettings.getNonTargetSourceName(i),
					proteomeUserSettings.getNonTargetSampleNameList(i), proteomeUserSettings.getNonTargetReplicateNumber(i),
					null, proteomeUserSettings.getNonTargetResultType(i));
		}
		// Runs once, after target, decoy and non-target files are all parsed.
		proteomeUserSettings.removeNonSignficantPeptides();

		// as the ParseMsIonsData pages do: the MS/MS peak lists of each target source (the proteome skips this
		// when the project's ions option is 0)
		proteomeUserSettings.setResultsFilesForMSIonsDataHash();
		for (Object inx : proteomeUserSettings.getResultsFilesForMSIonsData()) {
			// The entries are indices into the target file lists.
			int i = (Integer) inx;
			proteomeUserSettings.setNormalParseStep();
			proteomeUserSettings.parseMSIonsData(proteomeUserSettings.getTargetFile(i), proteomeUserSettings.getTargetSourceName(i),
					proteomeUserSettings.getTargetResultType(i), null);
		}
	}

	/**
	 * Clustering, then the steps after it; runners with quantitation passes replace this.
	 */
	protected void doAfterParsingSearchResults() {
		doClustering();
		doAfterClustering();
		doBeforeFinish();
	}

	public void doClustering() {
		report("Clustering peptides");
		proteomeUserSettings.doClustering(null);
	}

	/**
	 * As PeptidesProteinsToCluster.doAfterClustering does: peptide probabilities, decoys, FDR and normalization.
	 */
	protected void doAfterClustering() {
		report("Calculating peptide probabilities and FDR");
		proteomeUserSettings.calculatePeptideProbabilities("Mascot");
		proteomeUserSettings.calculatePeptideProbabilities("Sequest");
		proteomeUserSettings.calculatePeptideProbabilities("BradaRex!");
		proteomeUserSettings.cleanUpAfterMultipleSearchEngines();
		if (proteomeUserSettings.getUseConcatenatedDB()) {
			// Runs before determinePeptideFDRDistributions. This happens only for a concatenated
			// database, whose decoy peptides are parsed with the targets.
			proteomeUserSettings.moveDecoyPeptidesToDecoyPeptidome();
		}
		proteomeUserSettings.determinePeptideFDRDistributions();
		if (!proteomeUserSettings.isUseLabelFreeInstrumentIntensity() && !proteomeUserSettings.isUseInstrumentMSMS()) {
			// Skipped when intensities or MS/MS counts come from the instrument.
			proteomeUserSettings.calculateSampleNormalizationFactors();
		}
	}

	/**
	 * Last step before the project is written; runners add their quantitation results here.
	 */
	protected void doBeforeFinish() {
		report("Finishing quantitation");
	}

	/**
	 * As PeptidesProteinsToCluster.finishProcessing does: spectra, peptides, settings, proteins, annotations and
	 * the used databases.
	 */
	protected void writeProject() {
		// Creates the result folder and any missing parents before the writes. An existing folder
		// is left as it is.
		new File(proteomeUserSettings.getResultFilePath()).mkdirs();
		proteomeUserSettings.writeAllMSHeaderSerialObject();
		proteomeUserSettings.writeAllTargetPeptideSerialObject();
		proteomeUserSettings.writeAllDecoyPeptideSerialObject();
		proteomeUserSettings.writeAllUsrSettingSerialObject();
		proteomeUserSettings.writeAllPepToGeneSerialObject();
		proteomeUserSettings.writeAllOtherProteomeDataSerialObject();
		proteomeUserSettings.setProjectBioAnalysesForNewProject();
		proteomeUserSettings.writeAllNormalUsedFastaDB();
		if (proteomeUserSettings.getUseDecoyDB() || proteomeUserSettings.getUseConcatenatedDB()) {
			// Decoy peptides come from a decoy database or from a concatenated one, so either flag
			// needs the random databases written.
			proteomeUserSettings.writeAllRandomUsedFastaDB();
		}
	}

	/**
	 * The protein sets the project file asks for, saved with the project.
	 */
	protected void createProteinSets() {
		List<ProteinSetParameters> sets = batchProject.getProteinSetParameterses();
		if (sets == null || sets.isEmpty()) {
			return;
		}
		// Runs after writeProject, so the sets are built on the finished project and saved on
		// their own.
		new ProteinSetCreator(proteomeUserSettings, sets).createProteinSets();
		proteomeUserSettings.writeAllProteinSetSerialObject();
	}
}
