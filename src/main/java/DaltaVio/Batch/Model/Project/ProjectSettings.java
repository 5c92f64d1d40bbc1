/*
 * Holds a project's settings: type, name, description, user, path, proteome name, instrument
 * description, ion-extraction and zip archive flags, and paths to earlier DaltaVio files. The
 * no-argument constructor gives every reference field a non-null default, so a fresh bean has no
 * null values when dumped through writeYAML. All other members are plain accessors.
 */
package DaltaVio.Batch.Model.Project;

import java.util.ArrayList;

import org.yaml.snakeyaml.Yaml;

public class ProjectSettings {
	
	/**
	 * Most fields are package-private; YAML reads and writes them through the public getter and
	 * setter pairs.
	 */
	ProjectType project_type;
	String project_name;
	String project_description;
	String user_name;
	String project_path;
	String proteome_name;
	String instrument_description 				= "";

	boolean extract_ion_data;
	private boolean archive_project_to_zip;
	private boolean remove_project_after_zip;
	
	/**
	 * The only protected field; it holds paths to earlier DaltaVio files as plain strings.
	 */
	protected ArrayList < String > paths_to_previous_daltavio_file;
	private boolean filter_previous_at_parse_level;


	
	public ProjectSettings() {
		
		project_description 				= "";		
		project_name 						= "";
		project_path 						= "";
		// New projects default to LABEL_FREE_SC.
		project_type 						= ProjectType.LABEL_FREE_SC;
		proteome_name 						= "";
		user_name 							= "";

		
		extract_ion_data 					= false;	
		
		this.archive_project_to_zip 		= false;
		this.remove_project_after_zip 		= false;
		
		// Starts as an empty list rather than null, so callers can add to it directly.
		paths_to_previous_daltavio_file 	= new ArrayList<String>();
		this.filter_previous_at_parse_level = false;
		

		

	}

	/**
	 * Returns the stored list itself, so additions made by the caller change these settings.
	 */
	public ArrayList<String> getPaths_to_previous_daltavio_file() {
		return paths_to_previous_daltavio_file;
	}

	public void setPaths_to_previous_daltavio_file(
			ArrayList<String> paths_to_previous_daltavio_file) {
		this.paths_to_previous_daltavio_file = paths_to_previous_daltavio_file;
	}

	public boolean getFilter_previous_at_parse_level() {
		return filter_previous_at_parse_level;
	}

	public void setFilter_previous_at_parse_level( boolean filter_previous_at_parse_level) {
		this.filter_previous_at_parse_level = filter_previous_at_parse_level;
	}

	public ProjectType getProject_type() {
		return project_type;
	}

	public void setProject_type(ProjectType project_type) {
		this.project_type = project_type;
	}

	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}
	public String getProject_description() {
		return project_description;
	}
	public void setProject_description(String project_description) {
		this.project_description = project_description;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getProject_path() {
		return project_path;
	}
	public void setProject_path(String project_path) {
		this.project_path = project_path;
	}
	public String getProteome_name() {
		return proteome_name;
	}
	public void setProteome_name(String proteome_name) {
		this.proteome_name = proteome_name;
	}
	public String getInstrument_description() {
		return instrument_description;
	}
	public void setInstrument_description(String instrument_description) {
		this.instrument_description = instrument_description;
	}

	public boolean isExtract_ion_data() {
		return extract_ion_data;
	}

	public void setExtract_ion_data(boolean extract_ion_data) {
		this.extract_ion_data = extract_ion_data;
	}

	/**
	 * Dumps this bean with the caller's Yaml; keys come from the getter and setter pairs.
	 */
	public String writeYAML( Yaml yaml ){
		
		return yaml.dump( this );
		
	}

	public boolean isArchive_project_to_zip() {
		return archive_project_to_zip;
	}

	public void setArchive_project_to_zip(boolean archive_project_to_zip) {
		this.archive_project_to_zip = archive_project_to_zip;
	}

	public boolean isRemove_project_after_zip() {
		return remove_project_after_zip;
	}

	public void setRemove_project_after_zip(boolean remove_project_after_zip) {
		this.remove_project_after_zip = remove_project_after_zip;
	}

}
