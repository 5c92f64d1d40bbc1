/*
 * Holds whether concatenated, decoy and non-target databases are used, along with the target and
 * decoy database names, and turns them into YAML through writeYAML.
 */
package DaltaVio.Batch.Model.Project;

import org.yaml.snakeyaml.Yaml;

public class DatabaseInfo {
	
	/**
	 * All flags default to false and both names to empty, which is what a dump shows until setters
	 * run.
	 */
	boolean use_concatendated_database 		= false;
	boolean use_decoy_database 				= false;
	boolean use_nontarget_database 			= false;
	
	String target_database_name 			= "";
	String decoy_database_name 				= "";
	
	public boolean isUse_concatendated_database() {
		return use_concatendated_database;
	}
	public void setUse_concatendated_database(boolean use_concatendated_database) {
		this.use_concatendated_database = use_concatendated_database;
	}
	public boolean isUse_decoy_database() {
		return use_decoy_database;
	}
	public void setUse_decoy_database(boolean use_decoy_database) {
		this.use_decoy_database = use_decoy_database;
	}
	public boolean isUse_nontarget_database() {
		return use_nontarget_database;
	}
	public void setUse_nontarget_database(boolean use_nontarget_database) {
		this.use_nontarget_database = use_nontarget_database;
	}
	public String getTarget_database_name() {
		return target_database_name;
	}
	public void setTarget_database_name(String target_database_name) {
		this.target_database_name = target_database_name;
	}
	public String getDecoy_database_name() {
		return decoy_database_name;
	}
	public void setDecoy_database_name(String decoy_database_name) {
		this.decoy_database_name = decoy_database_name;
	}
	
	/**
	 * Dumps through the caller's Yaml, which reads the bean by its getter and setter pairs, so
	 * renaming an accessor changes its YAML key.
	 */
	public String writeYAML( Yaml yaml ){
		
		return yaml.dump( this );
		
	}

	

}
