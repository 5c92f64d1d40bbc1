/*
 * Describes how a project's files are organised: sample groups, MS/MS and MS-only instrument
 * files, a MudPIT group name and result folder paths, and dumps the whole bean to YAML. The two
 * instrument file lists are created on first read, so the quant checks never see null. main builds
 * a sample with one group and one replicate and prints its YAML.
 */
package DaltaVio.Batch.Model.Project;

import DaltaVio.Batch.Model.Project.MS1Quant.InstrumentFile;

import java.util.ArrayList;
import java.util.List;

import org.yaml.snakeyaml.Yaml;

public class FileMapping {
	
	/**
	 * Created up front, unlike the two instrument lists, which start as null.
	 */
	private List<Group> groups 						= new ArrayList<>();
	private List<InstrumentFile> ms_ms_files;
	private List<InstrumentFile> ms_only_files;
	private String mudpit_group_name;
	
	// Results File Paths
	private String target_folder_path;
	private String decoy_folder_path;
	private String nontarget_folder_path;
	
	private String ms_ms_folder_path;
	private String ms_folder_path;
	
	/**
	 * Static, so it is not part of the YAML dump; mudpit_group_name is a separate per-instance
	 * value.
	 */
	public static final String mudpitGroupName = "sample1";

	
	public List<Group> getGroups() {
		return groups;
	}
	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}
	
	/**
	 * Recreates the list if setGroups was given null, so adding a group always has a list to go
	 * into.
	 */
	public void addGroup ( Group group ) {
		
		if ( groups == null ) {
			
			groups = new ArrayList<>();
			
		}
		groups.add( group );
	}
	
	public List<InstrumentFile> getMs_only_files() {
		
		// Reading creates an empty list, so a later dump shows an empty list rather than null for
		// this property.
		if ( ms_only_files == null ) {
			
			ms_only_files = new ArrayList<>();
			
		}
		return ms_only_files;
	}
	
	public void setMs_only_files( List<InstrumentFile> ms_only_files ) {
		
		this.ms_only_files = ms_only_files;
		
	}
	
	public List<InstrumentFile> getMs_ms_files() {
		
		if ( ms_ms_files == null ) {
			
			ms_ms_files = new ArrayList<>();
			
		}	
		return ms_ms_files;
	}
	
	public void setMs_ms_files( List<InstrumentFile> ms_ms_files ) {
		
		this.ms_ms_files = ms_ms_files;
	}
	
	public String writeYAML( Yaml yaml ) {
		
		return yaml.dump( this );
		
	}
	
	/**
	 * True when at least one MS/MS file is listed; as a side effect, the list is created if it was
	 * null.
	 */
	public boolean isInstrumentQuant(){
		
		return ( !getMs_ms_files().isEmpty() );
		
	}
	
	/**
	 * Same check on the MS-only list, with the same side effect.
	 */
	public boolean isMSOnlyQuant(){
		
		return ( !getMs_only_files().isEmpty() );
		
	}
	
	public String getMudpit_group_name() {
		return mudpit_group_name;
	}
	public void setMudpit_group_name(String mudpit_group_name) {
		this.mudpit_group_name = mudpit_group_name;
	}
	
	public String getTarget_folder_path() {
		return target_folder_path;
	}
	public void setTarget_folder_path(String target_folder_path) {
		this.target_folder_path = target_folder_path;
	}
	public String getDecoy_folder_path() {
		return decoy_folder_path;
	}
	public void setDecoy_folder_path(String decoy_folder_path) {
		this.decoy_folder_path = decoy_folder_path;
	}
	public String getNontarget_folder_path() {
		return nontarget_folder_path;
	}
	public void setNontarget_folder_path(String nontarget_folder_path) {
		this.nontarget_folder_path = nontarget_folder_path;
	}
	
	public String getMs_ms_folder_path() {
		return ms_ms_folder_path;
	}
	public void setMs_ms_folder_path(String ms_ms_folder_path) {
		this.ms_ms_folder_path = ms_ms_folder_path;
	}
	public String getMs_folder_path() {
		return ms_folder_path;
	}
	public void setMs_folder_path(String ms_folder_path) {
		this.ms_folder_path = ms_folder_path;
	}

	/**
	 * The sample replicate holds one empty ResultFile as its target file, and the printed YAML
	 * shows the group named Fubar containing that replicate.
	 */
	public static void main(String[] args) {
		
		Yaml yaml = new Yaml();
		FileMapping fileMapping = new FileMapping();
		
		Group group = new Group();
		Replicate replicate = new Replicate();
		ResultFile resultFile = new ResultFile();
		
		InstrumentFile instrumentFile = new InstrumentFile();
		instrumentFile.setInstrument_file_path("C:/dev");
		instrumentFile.setInstrument_file_type("type");
		
		replicate.addTargetFile( resultFile );
		group.addReplicate( replicate );
		group.setGroup_name( "Fubar" );
		
		fileMapping.addGroup( group );

		System.out.println( yaml.dump(fileMapping));
		
	}
	
	
	
}
