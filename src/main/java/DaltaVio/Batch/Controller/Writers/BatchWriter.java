package DaltaVio.Batch.Controller.Writers;

import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.DatabaseInfo;
import DaltaVio.Batch.Model.Project.FileMapping;
import DaltaVio.Batch.Model.Project.Group;
import DaltaVio.Batch.Model.Project.Modification;
import DaltaVio.Batch.Model.Project.PeptideParsingOptions;
import DaltaVio.Batch.Model.Project.ProjectSettings;
import DaltaVio.Batch.Model.Project.Replicate;
import DaltaVio.Batch.Model.Project.ResultFile;
import DaltaVio.Batch.Model.Project.UserModifications;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetExportOptions;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetParameters;
import DaltaVio.Core.Modifications;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to read configuration information from the user input from the UI and write it out in a structured format as defined
 * in the BatchProject class and subclasses. 
 * 
 *
 */
public abstract class BatchWriter {

	/** Data parse from the UI */
	protected ProjectSettings projectSettings = new ProjectSettings();

	/** Data parse from the UI */
	protected DatabaseInfo databaseInfo = new DatabaseInfo();

	/** Data parse from the UI */
	protected FileMapping fileMapping = new FileMapping();

	/** Data parse from the UI */
	protected ProteinSetExportOptions proteinSetExportOptions = new ProteinSetExportOptions();

	/** Data parse from the UI */
	protected PeptideParsingOptions peptideParsingOptions = new PeptideParsingOptions();

	/** Main data input form the UI */
	protected ProteomeUserSettings proteomeUserSettings;

	/** Data parse from the UI */
	protected ProteinSetParameters proteinSetParameters = new ProteinSetParameters();

	/** Data parse from the UI */
	protected UserModifications userModifications;


	/** Constructor*/
	public BatchWriter(ProteomeUserSettings proteomeUserSettings) {
		this.proteomeUserSettings = proteomeUserSettings;
		userModifications = new UserModifications();
	}



	/**
	 * This method extracts data from the ProteomeUserSettings properties object.  It simply calls the various
	 * getXXXSettings methods.  This method may be overridden by subclasses to add new functionality...
	 */
	protected void loadDataFromProteomeUserSettings() {

		this.getProjectSettings();
		this.getDatabaseSettings();
		// Modifications are appended to userModifications, so calling this twice on one writer
		// lists each modification twice.
		this.getModificationSettings();
		// Must follow getDatabaseSettings, because populateReplicate reads the decoy and nontarget
		// flags from databaseInfo; if the order is swapped, those files are silently skipped.
		this.getGroupSettings();
		this.getPeptideParsingOptions();
		this.getProteinSetParameters();
	}




	/** This method reads data from the user 
	 * 
	 * @param outputFile - Resulting XML configuration file to be written out
	 * @throws IOException - Something has gone horribly wrong.
	 */
	public void writeOutConfiguration(File outputFile) throws IOException {



		// The load must run before generateBatchProject, which only reads the fields this fills; a
		// second call on the same writer appends groups and modifications again, because nothing
		// is cleared.
		this.loadDataFromProteomeUserSettings();

		// construct the fields needed for the structured BatchProject object...
		BatchProject batchProject = this.generateBatchProject();

		batchProject.writeOutProject(outputFile);

	}



	/**
	 * This method assembles the essential components of the BatchProject object for final marshalling into xml.
	 * @return the assembled BatchProject
	 */
	abstract BatchProject generateBatchProject();





	/**
	 * This method reads the user modifications from the ui form into the userModifications object of this class.
	 */
	protected void getModificationSettings() {
		// Throws a NullPointerException if getDaltaVioProteome() returns null; a null or empty
		// table is the only case that yields no modifications.
		Hashtable<String, Modifications> htModHash = proteomeUserSettings.getDaltaVioProteome().getSurveyedModifications();

		if (htModHash == null || htModHash.isEmpty()) {
			return;
		}

		// Hashtable key order is not insertion order, so the modification order in the output can
		// differ from the UI order.
		Enumeration<String> e = htModHash.keys();
		while (e.hasMoreElements()) {
			String sModName = e.nextElement();
			Modifications coreMod = htModHash.get(sModName);
			Modification mod = new Modification();
			mod.setModName(sModName);
			mod.setChemFormula(coreMod.getChemFormula());

			userModifications.addModification(mod);
		}
	}





	/**
	 * This sets the project settings from the user interface items.
	 */
	protected void getProjectSettings() {

		this.projectSettings.setProject_type(proteomeUserSettings.getProjectType());
		this.projectSettings.setProject_name(proteomeUserSettings.getProjectName());
		this.projectSettings.setProject_description(proteomeUserSettings.getProjectDescription());
		this.projectSettings.setUser_name(proteomeUserSettings.getUserName());
		// getProjectPath() must not be null, or getAbsolutePath throws here.
		this.projectSettings.setProject_path(proteomeUserSettings.getProjectPath().getAbsolutePath());
		this.projectSettings.setProteome_name(proteomeUserSettings.getProteomeName());
		this.projectSettings.setInstrument_description(proteomeUserSettings.getInstrumentDescription());
		// ion data is extracted only for parse option 3
		this.projectSettings.setExtract_ion_data(proteomeUserSettings.getParseMSIonsOption() == 3);
		this.projectSettings.setPaths_to_previous_daltavio_file(proteomeUserSettings.getPreviousDaltaVioProjectPaths());
	}


	/**
	 * This reads out the database settings to the new class.
	 */
	protected void getDatabaseSettings() {

		this.databaseInfo.setTarget_database_name(proteomeUserSettings.getSelectedTargetDbName());
		if (this.proteomeUserSettings.getUseConcatenatedDB()) {
			// When a concatenated database is in use, its name overwrites the target name set just
			// above, so the target slot holds the concatenated name.
			this.databaseInfo.setTarget_database_name(this.proteomeUserSettings.getSelectedConcatenatedDbName());
		}
		this.databaseInfo.setDecoy_database_name(proteomeUserSettings.getSelectedDecoyDbName());
		this.databaseInfo.setUse_decoy_database(proteomeUserSettings.getUseDecoyDB());
		this.databaseInfo.setUse_nontarget_database(proteomeUserSettings.getUseNonTargetDB());
		this.databaseInfo.setUse_concatendated_database(proteomeUserSettings.getUseConcatenatedDB());
	}



	/**
	 * This loads up the protein set parameters into the proteinSetParameters object.
	 */
	protected void getProteinSetParameters() {
		this.proteinSetParameters.getProteinSetFilter().setMinimum_protein_probability(proteomeUserSettings.getMinProProb());
		this.proteinSetParameters.getProteinSetFilter().setMinimum_peptide_probability(proteomeUserSettings.getMinPepProb());
		this.proteinSetParameters.getProteinSetFilter().setMaximum_protein_FDR(proteomeUserSettings.getMaxProFDR());
		this.proteinSetParameters.getMs1QuantParameters().setQuant_peak_width(proteomeUserSettings.getInitialPeakWidth());
		this.proteinSetParameters.getMs1QuantParameters().setMax_lc_variation_for_precursor(proteomeUserSettings.getMaxLCVariation());
		this.proteinSetParameters.getLabelFreeParameters().setUse_intensities_for_label_free_rel_exp(proteomeUserSettings.getDaltaVioProteome().getUseIntensitiesForLabelFreeRelExp());
		// The name is fixed, so every project written gets exactly one protein set called "Protein
		// Set 1".
		this.proteinSetParameters.setProteinset_name("Protein Set 1");
	}



	/**
	 * Loads up the group, replicate and file information into the fileMapping
	 */
	protected void getGroupSettings() {

		// how many total 'samples' are there?
		int numBiologicalGroups = proteomeUserSettings.getSampleNum();

		// run the initialize methods so that we get the superstructure correct in fileMapping before we populate it.
		this.initializeGroups(numBiologicalGroups);

		List<Group> groups = this.fileMapping.getGroups();

		// Group i is the one built from table row i in initializeGroups, so list order and row
		// order must stay the same.
		for (int i = 0; i < groups.size(); i++) {
			// grab the group
			Group group = groups.get(i);
			// note we are using human numbers on the user interface, which start at 1, as opposed to indices, which start at zero...			
			int sampleNumber = i + 1;

			// loop over the replicates.
			List<Replicate> replicates = group.getReplicates();
			for (int j = 0; j < replicates.size(); j++) {
				Replicate replicate = replicates.get(j);

				// again, looping using user scheme which starts at 1, not array scheme which starts at zero...
				int replicateNumber = j + 1;
				// The key must match the UI naming exactly; for group "Liver", replicate 2 gives
				// "Liver rep2", with a space and no colon.
				String groupRep = group.getGroup_name() + " rep" + replicateNumber;
				int groupIndex = proteomeUserSettings.computeGroupIndex(groupRep);

				this.populateReplicate(groupIndex, replicate);
			}
		}

	}

	/**
	 * Adds groups to fileMapping without clearing it first, so this runs once per writer.
	 */
	protected void initializeGroups(int numBiologicalGroups) {
		// loop over the biological groups
		for (int i = 0; i < numBiologicalGroups; i++) {
			Group group = new Group();

			int numReplicates = 1;

			// we have a number of technical replicates.
			if (proteomeUserSettings.getUseIndividual()) {
				// With individual samples, names are generated as "sample1", "sample2" and so on,
				// and each group gets exactly one replicate.
				String groupName = "sample" + (i + 1);
				group.setGroup_name(groupName);

			} else {

				// Column 0 of table row i holds the group name and column 1 holds the replicate
				// count as text; a blank or non-numeric count throws NumberFormatException.
				String groupName = (String) proteomeUserSettings.getTableDataValue(i, 0);
				group.setGroup_name(groupName);
				String replicates = (String) proteomeUserSettings.getTableDataValue(i, 1);
				numReplicates = Integer.parseInt(replicates.trim());
			}

			this.initializeReplicates(numReplicates, group);
			// add the group to the file mapping collection.
			this.fileMapping.addGroup(group);
		}

		return;
	}


	/**
	 * A count of zero or less adds no replicates, so the group then receives no files.
	 */
	protected void initializeReplicates(int numReplicates, Group group) {

		// loop over the technical replicates
		for (int i = 0; i < numReplicates; i++) {
			Replicate replicate = new Replicate();
			// add the replicate to the collection
			group.addReplicate(replicate);
		}

		return;
	}




	/**
	 * This method collects the file lists and puts them in the fileMapping object, usingthe ProteomeUserSettings.
	 * @param groupIndex -- index into the file collections for the group in which the replicate is nested...
	 * @param replicate -- The replicate to be loaded up with the results.
	 */
	protected void populateReplicate(int groupIndex, Replicate replicate) {


		// grab all the target files for this group...
		ArrayList targetFileList = this.proteomeUserSettings.getTargetFileList(groupIndex);
		// The result type list is read by the same index as the file list, so it must be at least
		// as long; otherwise get(i) throws IndexOutOfBoundsException.
		ArrayList targetResultTypeList = this.proteomeUserSettings.getTargetResultTypeList(groupIndex);

		// now loop and populate our replicate object
		for (int i = 0; i < targetFileList.size(); i++) {
			File targetFile = (File) targetFileList.get(i);
			String targetFileType = (String) targetResultTypeList.get(i);

			// get an objecfy for the resultFile
			ResultFile resultFile = new ResultFile(targetFile.getAbsolutePath(), targetFileType);

			// and add the resultFile to our replicate collection
			replicate.addTargetFile(resultFile);
		}


		// is there a decoy database?
		if (this.databaseInfo.isUse_decoy_database()) {

			// Unlike the MS file lists, these lists are not checked for null, so the settings must
			// return a list, even an empty one, whenever decoys are enabled.
			ArrayList decoyFileList = this.proteomeUserSettings.getDecoyFileList(groupIndex);
			ArrayList decoyResultTypeList = this.proteomeUserSettings.getDecoyResultTypeList(groupIndex);

			// now loop and populate our replicate object
			for (int i = 0; i < decoyFileList.size(); i++) {
				File decoyFile = (File) decoyFileList.get(i);
				String decoyFileType = (String) decoyResultTypeList.get(i);

				// get an objecfy for the resultFile
				ResultFile resultFile = new ResultFile(decoyFile.getAbsolutePath(), decoyFileType);

				// and add the resultFile to our replicate collection
				replicate.addDecoyFile(resultFile);

			}
		}

		if (this.databaseInfo.isUse_nontarget_database()) {
			ArrayList nontargetFileList = this.proteomeUserSettings.getNonTargetFileList(groupIndex);
			ArrayList nontargetResultTypeList = this.proteomeUserSettings.getNonTargetResultTypeList(groupIndex);

			// now loop and populate our replicate object
			for (int i = 0; i < nontargetFileList.size(); i++) {
				File nontargetFile = (File) nontargetFileList.get(i);
				String nontargetFileType = (String) nontargetResultTypeList.get(i);

				// get an objecfy for the resultFile
				ResultFile resultFile = new ResultFile(nontargetFile.getAbsolutePath(), nontargetFileType);

				// and add the resultFile to our replicate collection
				replicate.addNontargetFile(resultFile);

			}
		}
	}




	/**
	 * Sets the peptide parsing options from the user interface.
	 */
	protected void getPeptideParsingOptions() {

		// A positive ion score takes precedence; otherwise the XCorr value is used, so the two
		// scores share the single min_pep_score field.
		if(proteomeUserSettings.getMinIonScore() > 0.0) {
			this.peptideParsingOptions.setMin_pep_score(this.proteomeUserSettings.getMinIonScore());
		} else { 
			this.peptideParsingOptions.setMin_pep_score(this.proteomeUserSettings.getMinXCorr());
		}
		this.peptideParsingOptions.setMin_score_differential(this.proteomeUserSettings.getMinScoreDifferential());
		this.peptideParsingOptions.setMin_pep_length(this.proteomeUserSettings.getMinPeptideLength());
		this.peptideParsingOptions.setEnzyme(this.proteomeUserSettings.getEnzyme());

	}



	/** 
	 * This method is used to get the names of the 'plexes' in an itraq or tmt analysis.
	 * Different samples in different plexes may be from the same group, so we need to parse out the real names of the multiplex cases.
	 * 
	 * @param groupNameList -- the full set of grouping names from the UI
	 * @return -- the non-redundant set of plex names.
	 */
	protected Set<String> getPlexNames(String[] groupNameList) {

		// The set removes duplicates, so "Plex1_A" and "Plex1_B" count as one plex; HashSet order
		// is unspecified.
		Set<String> plexNames = new HashSet<String>();

		// create the pattern to pull out the plex name...
		Pattern p = Pattern.compile("(Plex\\d+).*");

		// loop across all group names...
		for (String groupName : groupNameList) {

			// attempt to get the plex name...
			Matcher m = p.matcher(groupName);

			// matches() needs the whole name to start with "Plex" and digits, so "Plex12_ctrl"
			// gives "Plex12" and "myPlex1" gives nothing.
			if (m.matches()) {
				// add the plex name to the collection
				plexNames.add(m.group(1));
			}
		}

		return plexNames;
	}







}
