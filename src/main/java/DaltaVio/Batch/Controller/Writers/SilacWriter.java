/*
 * Builds a SILAC batch project from the user's UI settings by extending the generic batch writer.
 * Loading first fills the base settings, then has an MSQuantWriter take the MS1 quantification
 * settings, records the labeling method name and the group-to-label mapping, and finally the IPC
 * options for that method. Group setup creates one group per plex name, with the same replicate
 * count for each, and populates every replicate with its MS files. generateBatchProject then hands
 * the collected pieces to the SILAC factory of BatchProject.
 */
package DaltaVio.Batch.Controller.Writers;

import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.Group;
import DaltaVio.Batch.Model.Project.Replicate;
import DaltaVio.Batch.Model.Project.Silac.GroupToLabel;
import DaltaVio.Batch.Model.Project.Silac.LabelMapping;
import DaltaVio.Batch.Model.Project.Silac.SilacMethod;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class SilacWriter extends BatchWriter{
	SilacMethod silacMethod = new SilacMethod();
	LabelMapping labelMapping = new LabelMapping();
	MSQuantWriter msQuantWriter = new MSQuantWriter();

	public SilacWriter(ProteomeUserSettings proteomeUserSettings) {
		super(proteomeUserSettings);
	}

	@Override
	protected void loadDataFromProteomeUserSettings(){
		super.loadDataFromProteomeUserSettings();

		msQuantWriter.setMSQuantSettings(proteomeUserSettings);

		//Load other settings
		loadSilacMethod();
		loadLabelMapping();

		//Load IPC settings
		msQuantWriter.setIPCOptions(proteomeUserSettings, proteomeUserSettings.getLabelingMethodName());
	}

	/**
	 * Only the labeling method name is copied; the SilacMethod built here is what the SILAC
	 * project later serializes.
	 */
	private void loadSilacMethod() {
		silacMethod.setIsotopic_label_method(proteomeUserSettings.getLabelingMethodName());
	}

	/**
	 * Adds one GroupToLabel per entry of the settings table, in the Hashtable's unspecified key
	 * order, then names the reference group; the mapping object is never cleared, so each call
	 * appends to earlier groupings.
	 */
	protected void loadLabelMapping() {
		Hashtable<String, ArrayList<String>> groupToLabels = proteomeUserSettings.getHtGroupsToLabels();
		for(String group: groupToLabels.keySet()){
			ArrayList<String> labels = groupToLabels.get(group);
			GroupToLabel groupToLabel = new GroupToLabel(group, labels);
			labelMapping.addGrouping(groupToLabel);
		}
		labelMapping.setReference_group(proteomeUserSettings.getReferenceGroupName());
	}

	@Override
	protected void populateReplicate(int groupIndex, Replicate replicate){
		super.populateReplicate(groupIndex, replicate);
		// The base class fills the replicate first, then the MS files for that group index are
		// attached to the same replicate.
		MSQuantWriter.populateMSFiles(proteomeUserSettings, fileMapping, groupIndex, replicate);
	}

	@Override
	protected void getGroupSettings(){
		// Plex names come back as a Set, so duplicate names collapse into one group.
		int numBiologicalGroups = getPlexNames(proteomeUserSettings.getGroupNameList()).size();
		initializeGroups(numBiologicalGroups);

		List<Group> groups = fileMapping.getGroups();
		for(int i =0; i < groups.size(); i++){
			Group group = groups.get(i);
			int sampleNumber= i+1;
			List<Replicate> replicates = group.getReplicates();
			for(int j = 0; j < replicates.size(); j++){
				Replicate replicate = replicates.get(j);
				int replicateNumber = j + 1;

				// Builds the lookup key from the plex name and a 1-based replicate number, e.g.
				// group "Heavy", second replicate gives "Heavy:rep2".
				String groupRep = group.getGroup_name() + ":rep" + replicateNumber;
				int groupIndex = proteomeUserSettings.computeGroupIndex(groupRep) - 0; //getting index in 0-base
				populateReplicate(groupIndex, replicate);
			}
		}// END group for
	} //END getGroupSettings method

	@Override
	protected void initializeGroups(int numBiologicalGroups){
		Set<String> plexNames = getPlexNames(proteomeUserSettings.getGroupNameList());
		// One table cell gives the replicate count used for every plex; a non-numeric value throws
		// NumberFormatException and a non-String value a ClassCastException.
		int numberOfReplicatesPerPlex = Integer.parseInt((String) proteomeUserSettings.getTableDataValue(0, 1));
		for(String plexName: plexNames){
			Group group = new Group();
			group.setGroup_name(plexName);

			initializeReplicates(numberOfReplicatesPerPlex, group);

			fileMapping.addGroup(group);
		}
	}

	@Override
	protected BatchProject generateBatchProject() {
		// Because silacMethod and labelMapping are both set here, the resulting project reports
		// isotopic labeling and writes both sections.
		return BatchProject.createSilacBatchProject(projectSettings, databaseInfo, userModifications,
				fileMapping, peptideParsingOptions, msQuantWriter.getMs1QuantSettings(),
				msQuantWriter.getIPCOptions(), silacMethod,
				labelMapping, proteinSetParameters, proteinSetExportOptions);
	}
}
