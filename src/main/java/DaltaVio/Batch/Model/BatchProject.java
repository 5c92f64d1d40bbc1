/*
 * Holds every section of a batch configuration and moves it to and from a multi-document YAML
 * file. Each static factory fills the sections belonging to one quantification mode (label-free,
 * label-free with MS1 quantification, reporter ions, SILAC) and adds a single protein-set
 * parameter entry. writeOutProject writes the sections in a fixed order, using the is* checks,
 * which look only at which fields are non-null, to decide which optional sections appear. Reading
 * runs the inverse: every YAML document is matched to a field by its runtime type, so section
 * order in the file does not matter.
 */
package DaltaVio.Batch.Model;

import DaltaVio.Batch.Model.Project.DatabaseInfo;
import DaltaVio.Batch.Model.Project.FileMapping;
import DaltaVio.Batch.Model.Project.Itraq.IonMapping;
import DaltaVio.Batch.Model.Project.Itraq.ItraqProjectSettings;
import DaltaVio.Batch.Model.Project.LabelFree.LabelFreeProjectSettings;
import DaltaVio.Batch.Model.Project.MS1Quant.IPCOptions;
import DaltaVio.Batch.Model.Project.MS1Quant.MS1QuantSettings;
import DaltaVio.Batch.Model.Project.PeptideParsingOptions;
import DaltaVio.Batch.Model.Project.ProjectSettings;
import DaltaVio.Batch.Model.Project.Silac.LabelMapping;
import DaltaVio.Batch.Model.Project.Silac.SilacMethod;
import DaltaVio.Batch.Model.Project.UserModifications;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetExportOptions;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetParameters;
import DaltaVio.Batch.Yaml.Yamlizer;
import DaltaVio.GUI.Helper.FileLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.yaml.snakeyaml.Yaml;

public class BatchProject {
	protected ProjectSettings projectSettings = null;
	protected DatabaseInfo databaseInfo = null;
	protected UserModifications userModifications = null;
	protected FileMapping fileMapping = null;
	protected PeptideParsingOptions peptideParsingOptions = null;
	private ProteinSetExportOptions proteinSetExportOptions = null;

	protected LabelFreeProjectSettings labelFreeProjectSettings = null;
	protected ItraqProjectSettings itraqProjectSettings = null;
	protected IonMapping ionMapping = null;
	protected MS1QuantSettings ms1QuantSettings = null;
	protected IPCOptions ipcOptions = null;
	protected SilacMethod silacMethod = null;
	protected LabelMapping labelMapping = null;

	protected List<ProteinSetParameters> proteinSetParameterses = null;
	protected Yaml yaml;


	/**
	 * Every instance starts with an empty parameter list and the Yaml built by Yamlizer; the same
	 * Yaml serves both dumping and loading.
	 */
	private BatchProject(){
		proteinSetParameterses = new ArrayList<ProteinSetParameters>();
		yaml = getYaml();
	}

	/**
	 * Does the same as createBatchProjectFromFile; if the file is missing or unreadable, the
	 * project is left with null sections instead of failing.
	 */
	public BatchProject(File configFile) {
		this();
		loadDataFromFile(configFile);
	}

	public static BatchProject createLabelFreeBatchProject(ProjectSettings projectSettings,
			DatabaseInfo databaseInfo, UserModifications userModifications, FileMapping fileMapping,
			PeptideParsingOptions peptideParsingOptions, LabelFreeProjectSettings labelFreeProjectSettings,
			ProteinSetParameters proteinSetParameters, ProteinSetExportOptions proteinSetExportOptions){
		BatchProject batchProject = new BatchProject();
		batchProject.projectSettings = projectSettings;
		batchProject.databaseInfo = databaseInfo;
		batchProject.userModifications = userModifications;
		batchProject.fileMapping = fileMapping;
		// Export options may be null, in which case loadBaseData leaves
		// that document out of the output.
		batchProject.proteinSetExportOptions = proteinSetExportOptions;
		// The list gets exactly one entry per factory call, even a null one, since ArrayList
		// accepts null.
		batchProject.proteinSetParameterses.add(proteinSetParameters);
		batchProject.peptideParsingOptions = peptideParsingOptions;
		batchProject.labelFreeProjectSettings = labelFreeProjectSettings;

		return batchProject;
	}

	public static BatchProject createLabelFreeMS1QuantSettingsBatchProject(ProjectSettings projectSettings,
			DatabaseInfo databaseInfo, UserModifications userModifications, FileMapping fileMapping,
			PeptideParsingOptions peptideParsingOptions, LabelFreeProjectSettings labelFreeProjectSettings, MS1QuantSettings ms1QuantSettings,
			IPCOptions ipcOptions, ProteinSetParameters proteinSetParameters,
			ProteinSetExportOptions proteinSetExportOptions){
		BatchProject batchProject = new BatchProject();
		batchProject.projectSettings = projectSettings;
		batchProject.databaseInfo = databaseInfo;
		batchProject.userModifications = userModifications;
		batchProject.fileMapping = fileMapping;
		batchProject.proteinSetExportOptions = proteinSetExportOptions;
		batchProject.proteinSetParameterses.add(proteinSetParameters);
		batchProject.peptideParsingOptions = peptideParsingOptions;
		batchProject.labelFreeProjectSettings = labelFreeProjectSettings;
		batchProject.ms1QuantSettings= ms1QuantSettings;
		batchProject.ipcOptions = ipcOptions;

		return batchProject;
	}

	public static BatchProject createReporterQuantBatchProject(ProjectSettings projectSettings,
			DatabaseInfo databaseInfo, UserModifications userModifications, FileMapping fileMapping,
			PeptideParsingOptions peptideParsingOptions, ItraqProjectSettings itraqProjectSettings, IonMapping ionMapping,
			ProteinSetParameters proteinSetParameters, ProteinSetExportOptions proteinSetExportOptions){
		BatchProject batchProject = new BatchProject();
		batchProject.projectSettings = projectSettings;
		batchProject.databaseInfo = databaseInfo;
		batchProject.userModifications = userModifications;
		batchProject.fileMapping = fileMapping;
		batchProject.proteinSetExportOptions = proteinSetExportOptions;
		batchProject.proteinSetParameterses.add(proteinSetParameters);
		batchProject.peptideParsingOptions = peptideParsingOptions;
		batchProject.itraqProjectSettings = itraqProjectSettings;
		batchProject.ionMapping = ionMapping;

		return batchProject;
	}

	public static BatchProject createSilacBatchProject(ProjectSettings projectSettings, DatabaseInfo databaseInfo,
			UserModifications userModifications, FileMapping fileMapping, PeptideParsingOptions peptideParsingOptions,
			MS1QuantSettings ms1QuantSettings, IPCOptions ipcOptions, SilacMethod silacMethod, LabelMapping labelMapping,
			ProteinSetParameters proteinSetParameters, ProteinSetExportOptions proteinSetExportOptions){
		BatchProject batchProject = new BatchProject();
		batchProject.projectSettings = projectSettings;
		batchProject.databaseInfo = databaseInfo;
		batchProject.userModifications = userModifications;
		batchProject.fileMapping = fileMapping;
		batchProject.proteinSetExportOptions = proteinSetExportOptions;
		batchProject.proteinSetParameterses.add(proteinSetParameters);
		batchProject.peptideParsingOptions = peptideParsingOptions;
		batchProject.ms1QuantSettings = ms1QuantSettings;
		batchProject.ipcOptions = ipcOptions;
		batchProject.labelMapping = labelMapping;
		batchProject.silacMethod = silacMethod;

		return batchProject;
	}

	public void writeOutProject(File confFile) throws IOException{
		// FileWriter truncates an existing file; try-with-resources closes the writer even when
		// dumping throws.
		try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(confFile))) {
			List<Object> list = loadBaseData();
			yaml.dumpAll(list.iterator(), bufferedWriter);
		}
	}

	/**
	 * Example for a SILAC project: project settings, database info, modifications, MS1 settings,
	 * IPC options, label mapping, SILAC method, file mapping, parsing options, parameter list,
	 * then export options if present; isLabelFreeQuant is false there because silacMethod is set.
	 */
	private List<Object> loadBaseData() {
		List<Object> list = new ArrayList<Object>();

		list.add(projectSettings);
		list.add(databaseInfo);
		list.add(userModifications);
		if(isReporterQuant()){
			list.add(itraqProjectSettings);
			list.add(ionMapping);
		}
		if(isLabelFreeQuant()){
			list.add(labelFreeProjectSettings);
		}
		if(isInstrumentQuant()){
			list.add(ms1QuantSettings);
			list.add(ipcOptions);
		}
		if(isIsotopicLabeling()){
			list.add(labelMapping);
			list.add(silacMethod);
		}
		list.add(fileMapping);
		list.add(peptideParsingOptions);
		// The whole parameter list is dumped as one document, which is why parseData recognises it
		// as an ArrayList.
		list.add(proteinSetParameterses);
		if(proteinSetExportOptions != null){
			list.add(proteinSetExportOptions);
		}

		return list;
	}

	public static BatchProject createBatchProjectFromFile(File confFile) {
		BatchProject batchProject = new BatchProject();
		batchProject.loadDataFromFile(confFile);
		return batchProject;
	}

	/**
	 * SnakeYAML's loadAll parses lazily while parseData iterates, so the reader is closed only
	 * after parsing has consumed every document.
	 */
	private void loadDataFromFile(File configFile) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(configFile));
			Iterable<Object> objects = yaml.loadAll(reader);
			parseData(objects);
			reader.close();
		} catch (FileNotFoundException e) {
			System.out.println("Could not read config file: " + configFile.getAbsolutePath());
		} catch (IOException ex) {
			FileLogger.getLogger().log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Checks are independent, so a later document of the same type overwrites an earlier one; an
	 * exception stops the loop, keeps fields set so far and prints a shortened message.
	 */
	protected void parseData(Iterable<Object> objects) {
		try{
			for(Object object: objects){
				if(object instanceof ProjectSettings){
					projectSettings = (ProjectSettings) object;
				}
				if(object instanceof DatabaseInfo){
					databaseInfo = (DatabaseInfo) object;
				}
				if(object instanceof UserModifications){
					userModifications = (UserModifications) object;
				}
				if(object instanceof FileMapping){
					fileMapping = (FileMapping) object;
				}
				if(object instanceof LabelFreeProjectSettings){
					labelFreeProjectSettings = (LabelFreeProjectSettings) object;
				}
				if(object instanceof PeptideParsingOptions){
					peptideParsingOptions = (PeptideParsingOptions) object;
				}
				if(object instanceof ItraqProjectSettings){
					itraqProjectSettings = (ItraqProjectSettings) object;
				}
				if(object instanceof IonMapping){
					ionMapping = (IonMapping) object;
				}
				if(object instanceof MS1QuantSettings){
					ms1QuantSettings = (MS1QuantSettings) object;
				}
				if(object instanceof IPCOptions){
					ipcOptions = (IPCOptions) object;
				}
				if(object instanceof SilacMethod){
					silacMethod = (SilacMethod) object;
				}
				if(object instanceof LabelMapping){
					labelMapping = (LabelMapping) object;
				}
				if(object instanceof ProteinSetExportOptions){
					proteinSetExportOptions = (ProteinSetExportOptions) object;
				}
				//Deal with polymorphism of list of ProteinSetParamsMapping single element or multiple elements
				if(object instanceof ArrayList){
					//check if is list of ProteinSetParams
					if(((ArrayList) object).size() > 0 && ((ArrayList) object).get(0) instanceof ProteinSetParameters){
						proteinSetParameterses = (ArrayList<ProteinSetParameters>) object;
					}
				}
			}
		}catch(Exception e){
			System.out.println(getErrorMessageFromYamlConfigLoad(e.getMessage()));
		}
	}

	/**
	 * Splits on ";", takes the class name as the last space-separated word of the second part and
	 * the field text before ": " in the last part. Example: "a; in class Foo; Unable to find
	 * property 'x' on class: Foo" yields "Error in config file. Unable to find property 'x' in
	 * Foo. Try removing property before continuing." Fewer than two parts or any other failure
	 * returns the raw message, which is null for a null message.
	 */
	private String getErrorMessageFromYamlConfigLoad(String message){
		try{
			String[] parts = message.split(";");
			//Finding out the class that failed
			String[] class_parts = parts[1].split(" ");
			//Finding the field that failed
			String[] field_parts = parts[parts.length-1].split(": ");

			return "Error in config file. " + (field_parts[0].replaceAll("on class", "") + "in "+class_parts[class_parts.length-1]).trim() + ". Try removing property before continuing.";
		}catch(Exception e){
			return message;
		}
	}

	/**
	 * True whenever neither reporter-ion settings nor a SILAC method are set, so a label-free MS1
	 * project is both label-free and instrument quant.
	 */
	public boolean isLabelFreeQuant(){
		if(itraqProjectSettings == null && silacMethod == null){
			return true;
		}
		return false;
	}

	public boolean isReporterQuant(){
		if(itraqProjectSettings != null){
			return true;
		}
		return false;
	}

	public boolean isInstrumentQuant(){
		if(ms1QuantSettings != null){
			return true;
		}
		return false;
	}

	/**
	 * Both SILAC sections must be present; a file holding only one of them writes neither back
	 * out.
	 */
	public boolean isIsotopicLabeling(){
		if(silacMethod != null && labelMapping != null){
			return true;
		}
		return false;
	}

	public ProjectSettings getProjectSettings() {
		return projectSettings;
	}

	public DatabaseInfo getDatabaseInfo() {
		return databaseInfo;
	}

	public UserModifications getUserModifications() {
		return userModifications;
	}

	public FileMapping getFileMapping() {
		return fileMapping;
	}

	public PeptideParsingOptions getPeptideParsingOptions() {
		return peptideParsingOptions;
	}

	public ItraqProjectSettings getItraqProjectSettings() {
		return itraqProjectSettings;
	}

	public IonMapping getIonMapping() {
		return ionMapping;
	}

	public List<ProteinSetParameters> getProteinSetParameterses() {
		return proteinSetParameterses;
	}

	public MS1QuantSettings getMs1QuantSettings() {
		return ms1QuantSettings;
	}

	public IPCOptions getIPCOptions() {
		return ipcOptions;
	}

	public LabelFreeProjectSettings getLabelFreeProjectSettings() {
		return labelFreeProjectSettings;
	}

	public SilacMethod getSilacMethod() {
		return silacMethod;
	}

	public LabelMapping getLabelMapping() {
		return labelMapping;
	}

	/**
	 * Inserts at positions 2 and 3, right after project settings and database info, shifting later
	 * entries; the list needs at least two entries or add throws IndexOutOfBoundsException.
	 */
	private List<Object> loadReporterData(List<Object> list) {
		list.add(2, itraqProjectSettings);
		list.add(3, ionMapping);
		return list;
	}

	private Yaml getYaml() {
		return Yamlizer.constructYamlizer();
	}

	public ProteinSetExportOptions getProteinSetExportOptions() {
		return proteinSetExportOptions;
	}

}
