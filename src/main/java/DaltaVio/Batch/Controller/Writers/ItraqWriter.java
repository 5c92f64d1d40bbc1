package DaltaVio.Batch.Controller.Writers;

import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.Group;
import DaltaVio.Batch.Model.Project.Itraq.GroupToIon;
import DaltaVio.Batch.Model.Project.Itraq.IonMapping;
import DaltaVio.Batch.Model.Project.Itraq.ItraqProjectSettings;
import DaltaVio.Batch.Model.Project.Itraq.ReporterMethod;
import DaltaVio.Batch.Model.Project.Replicate;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**

 * 	This class extracts user input from the UI to fill in the ItraqProjectSettings and plugs in other objects for
 * 	an Itraq analysis.
 *
 */

public class ItraqWriter extends BatchWriter {


	/** class level object to store the iTraq specific parameters */
	protected ItraqProjectSettings itraqProjectSettings;


	/**
	 * Holds the reference group from getItraqSettings and the group-to-ion pairs from
	 * getIonMapping.
	 */
	protected IonMapping ionMapping;

	/**
	 * Constructor -  calls the superclass...
	 * @param proteomeUserSettings
	 */
	public ItraqWriter(ProteomeUserSettings proteomeUserSettings) {
		super(proteomeUserSettings);

		this.itraqProjectSettings = new ItraqProjectSettings();
		this.ionMapping = new IonMapping();
	}


	
	
	/* (non-Javadoc)
	 * @see BatchWriter#loadDataFromProteomeUserSettings()
	 */
	protected void loadDataFromProteomeUserSettings() {
		// Must run before super.load, because getGroupSettings and initializeGroups read
		// isReplication_external, which is set here.
		this.getItraqSettings();
		super.loadDataFromProteomeUserSettings();
		// Runs last, after the superclass has filled the shared fields.
		this.getIonMapping();
	}



	/**
	 * Assembles the BatchProject object based on the user settings 
	 */
	protected BatchProject generateBatchProject() {

		BatchProject batchProject = BatchProject.createReporterQuantBatchProject(this.projectSettings, 
				this.databaseInfo,
				this.userModifications,
				this.fileMapping,
				this.peptideParsingOptions,
				this.itraqProjectSettings,
				this.ionMapping,
				this.proteinSetParameters,
				this.proteinSetExportOptions);
		return batchProject;
	}




	/**
	 * This method reads the itraq specific settings into the itraqProjectSettings object.
	 */
	protected void getItraqSettings() {

		this.itraqProjectSettings.setReporter_method(this.proteomeUserSettings.getReporterMethod());
		this.itraqProjectSettings.setReplication_external(proteomeUserSettings.getUseExternal());
		this.itraqProjectSettings.setMass_tolerance(proteomeUserSettings.getReporterMassTolerance());
		this.itraqProjectSettings.setUse_area(proteomeUserSettings.getReporterQuantChooseClosestPeak() == false);
		if (this.itraqProjectSettings.getReporter_method() == ReporterMethod.Custom) {
			this.itraqProjectSettings.setCustom_reporter_ion_name(this.proteomeUserSettings.getMethodName());
		}
		this.itraqProjectSettings.setCorrection_factor_settings_name(this.proteomeUserSettings.getCFSettingName());
		
		
		this.ionMapping.setReference_group(this.proteomeUserSettings.getReferenceGroupName());
	}




	/**
	 * This loads up the IonMapping object by extracting paired groups and ions in the correct order.
	 */
	protected void getIonMapping() {


		// Throws a NullPointerException if the settings return null. Hashtable iteration order
		// decides the order of the groupings.
		Hashtable<String, ArrayList<String>> groupings = this.proteomeUserSettings.getHtGroupsToIons();

		for (String groupName : groupings.keySet()) {
			ArrayList<String> ionNames = groupings.get(groupName);
			GroupToIon groupToIon = new GroupToIon(groupName, ionNames);
			this.ionMapping.addGrouping(groupToIon);
		}

	}




	/**
	 * Loads up the group, replicate and file information into the fileMapping
	 */
	protected void getGroupSettings() {

		// how many total 'samples' are there?
		int numBiologicalGroups = this.getPlexNames(this.proteomeUserSettings.getGroupNameList()).size();

		// run the initialize methods so that we get the superstructure correct in fileMapping before we populate it.
		this.initializeGroups(numBiologicalGroups);

		List<Group> groups = this.fileMapping.getGroups();

		// loop across the group list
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
				String groupRep;
				
				if (this.itraqProjectSettings.isReplication_external()) {
					// With external replication the key is the plex name plus ":rep" and the
					// number, so "Plex1:rep2"; otherwise it is the bare plex name, such as
					// "Plex1".
					groupRep = group.getGroup_name() + ":rep" + replicateNumber;
				} else {
					groupRep = group.getGroup_name();
				}
				
				int groupIndex = proteomeUserSettings.computeGroupIndex(groupRep);

				this.populateReplicate(groupIndex, replicate);
			}
		}
	}





	/**
	 * This is a specific version of the initializeGroups method in BatchWriter.  
	 * 
	 * For iTRAQ or TMT, we use the names of the plexes to pre-load up the groupnames.  If a project uses replicates, those
	 * should be specified using the [:rep] syntax, so it does not create any issues here...
	 * 
	 */
	protected void initializeGroups(int numBiologicalGroups) {

		// extract the distinct number of plexes...
		Set<String> plexNames = this.getPlexNames(this.proteomeUserSettings.getGroupNameList());

		// if we do not use external replication, then we just initialize a single replicate...
		int numberOfReplicatesPerPlex = 1;
		if (this.itraqProjectSettings.isReplication_external()) {
			// The replicate count for every plex is read only from table row 0, column 1, so all
			// plexes get the same count; non-numeric text throws NumberFormatException.
			numberOfReplicatesPerPlex = Integer.parseInt((String)proteomeUserSettings.getTableDataValue(0, 1));
		}

		// Group order follows HashSet iteration, so it can differ from the UI order;
		// getGroupSettings resolves each group by name, so the order does not affect which files a
		// group gets.
		for (String plexName : plexNames) {
			Group group = new Group();

			group.setGroup_name(plexName);

			this.initializeReplicates(numberOfReplicatesPerPlex, group);
			// add the group to the file mapping collection.
			this.fileMapping.addGroup(group);
		}

		return;

	}




}
