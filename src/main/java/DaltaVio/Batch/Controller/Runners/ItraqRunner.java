/*
 * Prepares an iTRAQ batch run by copying the project's reporter settings, ion-to-group mapping and
 * replicate file lists into the shared proteomeUserSettings. loadProject runs the base load, then
 * reporter and correction-factor settings, then ion groupings, then fixSettings, and finally fills
 * the group table, in an order where later steps read the replicate count set by earlier ones. The
 * replication mode decides how group names are read: internal mode takes each name from the ion
 * mapping and strips a trailing " repN" suffix, while external mode takes names as they are and
 * counts replicates from the file mapping's groups. After clustering, reporter quantitation and
 * labeling normalization are run.
 */
package DaltaVio.Batch.Controller.Runners;

import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.Group;
import DaltaVio.Batch.Model.Project.Itraq.GroupToIon;
import DaltaVio.Batch.Model.Project.Itraq.IonMapping;
import DaltaVio.Batch.Model.Project.Itraq.ItraqProjectSettings;
import DaltaVio.Batch.Model.Project.Replicate;
import DaltaVio.Batch.Model.Project.ResultFile;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItraqRunner extends BatchRunner {
	
	protected ItraqProjectSettings itraqProjectSettings;
	protected IonMapping ionMapping;
	/**
	 * Splits a label such as "Control rep2" into the group "Control" (group 1) and the replicate
	 * "rep2" (group 2); whitespace must come before "rep" and the digits must end the string, so
	 * "Controlrep2" or "Control rep2x" do not match.
	 */
	private final Pattern internalRepPattern = Pattern.compile("(.*)\\s+(rep\\d+)$");
	
	public ItraqRunner(BatchProject batchProject) {
		this.itraqProjectSettings = batchProject.getItraqProjectSettings();
		super.initBatchRunnerSettings(batchProject);
		this.ionMapping = batchProject.getIonMapping();
	}
	
	protected void loadProject() {
		super.loadProject();
		loadItraqSettings();
		loadIonGroupings();
		fixSettings();
		loadItraqGroupTableData();
	}
	
	protected void loadItraqGroupTableData() {
		proteomeUserSettings.initItraqColumnHeader();
		proteomeUserSettings.initItraqTableData();
		updateItraqTableDataForBatchRunner();
	}
	
	/**
	 * Writes one table row per distinct group, numbered from 0 in mapping order: column 0 is the
	 * name, column 1 the replicate count, column 2 "yes" only for the reference group. In internal
	 * mode "A rep1" and "A rep2" give a single row "A", and a name without the suffix gives no row
	 * at all.
	 */
	private void updateItraqTableDataForBatchRunner() {
		
		List<GroupToIon> list = ionMapping.getGroupings();
		ArrayList<String> alGroupNames = new ArrayList<String>();
		
		String groupName;
		int iRowNum = 0;
		
		for (GroupToIon groupToIon : list) {
			groupName = groupToIon.getGroup_name();
			
			String addGroup = null;
			
			if(!itraqProjectSettings.isReplication_external()){					
				Matcher m = internalRepPattern.matcher(groupName);
				
				if(m.find()){
					
					String sGroup = m.group(1);
					// The list of names already seen keeps a group from getting a second row when
					// its later replicates come up.
					if(!alGroupNames.contains(sGroup)){
						alGroupNames.add(sGroup);
						addGroup = sGroup;
					}					
				}				
			} else {
				addGroup = groupName;
			}
			
			if(addGroup != null){
				proteomeUserSettings.setTableDataValue(addGroup, iRowNum, 0);
				proteomeUserSettings.setTableDataValue(String.valueOf(proteomeUserSettings.getReplicateNum()), iRowNum, 1);
				// In internal mode this compares the stripped name, so the reference group must be
				// stored without its rep suffix to be marked "yes".
				if (addGroup.equals(ionMapping.getReference_group())) {
					proteomeUserSettings.setTableDataValue("yes", iRowNum, 2);
				} else {
					proteomeUserSettings.setTableDataValue("no", iRowNum, 2);
				}
				iRowNum++;		
			}
		}
	}
	
	/**
	 * Derives the sample count from ions, multiplicity (the number of file groups) and replicates,
	 * using integer division. Internal example: 8 ions, multiplicity 2, 2 replicates gives 8*2/2 -
	 * 2 + 1 = 7. External example: 8 ions, multiplicity 2 gives 8*2 - 2 + 1 = 15.
	 */
	protected void fixSettings() {
		proteomeUserSettings.setUseInternal(!itraqProjectSettings.isReplication_external());
		if( itraqProjectSettings.isReplication_external() ) {
			// In external mode the replicate count comes from the file mapping here; in internal
			// mode loadIonGroupings has already set it.
			proteomeUserSettings.setReplicateNum(getNumberOfExternalReplicates());
		}
		proteomeUserSettings.setExpMultiplicity( getNumberOfPlexes() );
		if (proteomeUserSettings.getUseInternal()) {
			proteomeUserSettings.setSampleNum( proteomeUserSettings.getNumIons() * proteomeUserSettings.getExpMultiplicity() / proteomeUserSettings.getReplicateNum() - proteomeUserSettings.getExpMultiplicity() + 1 );
		} else {
			proteomeUserSettings.setSampleNum( proteomeUserSettings.getNumIons() * proteomeUserSettings.getExpMultiplicity() - proteomeUserSettings.getExpMultiplicity() + 1 );
		}
	}
	
	/**
	 * Passes each group's name and a fresh copy of its ion list as two parallel lists, so index i
	 * of one matches index i of the other. In internal mode it also counts distinct replicate
	 * suffixes; for example "A rep1", "B rep1" and "A rep2" give 2 replicates.
	 */
	protected void loadIonGroupings() {
		List<GroupToIon> list = ionMapping.getGroupings();
		ArrayList<String> groupNameList = new ArrayList<String>(list.size());
		ArrayList<ArrayList<String>> mappedIonNameList = new ArrayList<ArrayList<String>>();
		// collect distinct replicate names from internally replicated group labels
		ArrayList<String> alRepNames = new ArrayList<String>();
		String groupName;
		String sRep;
		Matcher m;
         
		for (GroupToIon groupToIon : list) {
			groupName = groupToIon.getGroup_name();
			
			if(!itraqProjectSettings.isReplication_external()){
				
				m = internalRepPattern.matcher(groupName);
				
				if(m.find()){
					
					sRep = m.group(2);
					if(!alRepNames.contains(sRep)){
						alRepNames.add(sRep);
					}
				}
				
			}
			
			List<String> ions = groupToIon.getIons();
			ArrayList<String> ionNameList = new ArrayList<String>();
			for (String ionName : ions) {
				ionNameList.add(ionName);
			}
			
			groupNameList.add(groupName);
			mappedIonNameList.add(ionNameList);
		}
		
		proteomeUserSettings.setHtGroupsToIons(groupNameList, mappedIonNameList);
		proteomeUserSettings.setCurUnUsedReporterIonList( ionMapping.getUnused() );
		proteomeUserSettings.setReferenceGroupName( ionMapping.getReference_group() );
		
		// External mode leaves the replicate count unchanged here; fixSettings sets it from the
		// file mapping.
		if(!itraqProjectSettings.isReplication_external()){
			
			proteomeUserSettings.setReplicateNum(alRepNames.size());
		}
	}
	
	protected void loadItraqSettings() {
		proteomeUserSettings.setReporterMethod( itraqProjectSettings.getReporter_method(), itraqProjectSettings.getCustom_reporter_ion_name() );
		proteomeUserSettings.setReporterMassTolerance( itraqProjectSettings.getMass_tolerance() );
		proteomeUserSettings.setUseInternal( !itraqProjectSettings.isReplication_external() );
		proteomeUserSettings.setUseExternal( itraqProjectSettings.isReplication_external() );
		// The closest peak is chosen exactly when peak area is not used.
		proteomeUserSettings.setReporterQuantChooseClosestPeak( !itraqProjectSettings.isUse_area() );
		
		loadCorrectionFactorSettings();
	}
	
	protected void loadCorrectionFactorSettings() {
		// The stored correction-factor settings are read first so that the named setting can be
		// looked up and its values loaded into the table.
		proteomeUserSettings.readCFSettingsObject();
		
		String settingsName = itraqProjectSettings.getCorrection_factor_settings_name();
		proteomeUserSettings.setCFSettingName( settingsName );
		proteomeUserSettings.initCFTableData(proteomeUserSettings.getSelectedCFSettings(settingsName));
	}
   
   protected void mapFiles() {
      List<Group> groups = this.fileMapping.getGroups();
      mapGroups(groups);
   }
   
   /**
    * Each replicate of each group gets one indexed slot named "group:repN", with N counted from 1.
    * For example, groups X (2 replicates) and Y (1) fill slot 0 "X:rep1", slot 1 "X:rep2" and slot
    * 2 "Y:rep1". The slot count from getNumberOfFiles uses the same walk, so the two must stay in
    * step. setResultFileType is called for every file, so the type of the last file handled is the
    * one that stays.
    */
   protected void mapGroups(List<Group> groups) {
	   
       int numberOfFiles = getNumberOfFiles(groups);
      proteomeUserSettings.initGroupDataStruct(numberOfFiles);
       int index = 0;
       for (Group group : groups) {
         List<Replicate> replicates = group.getReplicates();
         for (int j = 0; j < replicates.size(); j++) {
            Replicate replicate = replicates.get(j);
            
            int repNumber = j + 1;
            String groupName = group.getGroup_name() + ":rep" + repNumber;
            proteomeUserSettings.setGroupNameListValue(groupName, index);
            
            List<ResultFile> targetFiles = replicate.getTarget_files();            
            for (ResultFile targetFile : targetFiles) {
            	// Only target files carry a source name, looked up in resultToSource and
            	// registered as its own global source; decoy and nontarget files get no source
            	// entry.
            	String sourceFileName = resultToSource.get(targetFile);
                proteomeUserSettings.putLocalSourceToGlobalSource(sourceFileName, sourceFileName);
               proteomeUserSettings.getTargetFileList(index).add(targetFile.getFile());
               proteomeUserSettings.getTargetResultTypeList(index).add(targetFile.getFile_type());
               proteomeUserSettings.getSourceList(index).add(sourceFileName);
               proteomeUserSettings.setResultFileType(targetFile.getFile_type());
            }
            List<ResultFile> decoyFiles = replicate.getDecoy_files();
            for (ResultFile decoyFile : decoyFiles) {
               proteomeUserSettings.getDecoyFileList(index).add(decoyFile.getFile());
               proteomeUserSettings.getDecoyResultTypeList(index).add(decoyFile.getFile_type());
               proteomeUserSettings.setResultFileType(decoyFile.getFile_type());
            }
            List<ResultFile> nontargetFiles = replicate.getNontarget_files();
            for (ResultFile nontargetFile : nontargetFiles) {
               proteomeUserSettings.getNonTargetFileList(index).add(nontargetFile.getFile());
               proteomeUserSettings.getNonTargetResultTypeList(index).add(nontargetFile.getFile_type());
               proteomeUserSettings.setResultFileType(nontargetFile.getFile_type());
            }
            index++;
         }
      }
      System.out.println("done");
   }
   
   private int getNumberOfFiles(List<Group> groups) {
      int numberOfFiles = 0;
      for (Group group : groups) {
         numberOfFiles += group.getReplicates().size();
      }
      
      return numberOfFiles;
   }
   
   /**
    * Uses the first group's replicate count for all groups, and an empty group list makes get(0)
    * throw.
    */
   private int getNumberOfExternalReplicates() {
      List<Group> groups = this.fileMapping.getGroups();
      List<Replicate> replicates = groups.get(0).getReplicates();
      
      return replicates.size();
   }
   
   private int getNumberOfPlexes() {
      List<Group> groups = this.fileMapping.getGroups();
      
      return groups.size();
   }
   
    /**
     * After the base clustering step, modification data is initialized, then reporter ions are
     * quantified, then labeling normalization factors are calculated, in that order.
     */
    protected void doAfterClustering() {
    	super.doAfterClustering();
    	proteomeUserSettings.initModData();
		proteomeUserSettings.performInitialReporterQuantitation();
		proteomeUserSettings.calculateLabelingNormalizationFactors();
   }
}
