/*
 * Holds one replicate's result files, split into target, decoy and non-target lists.
 */
package DaltaVio.Batch.Model.Project;

import java.util.ArrayList;
import java.util.List;

public class Replicate {


	List<ResultFile> target_files;
	List<ResultFile> decoy_files;
	List<ResultFile> nontarget_files;
	
	
	/**
	 * Starts with three empty lists, so the getters of a fresh object never return null.
	 */
	public Replicate() {
		
		this.target_files 							= new ArrayList<ResultFile>();
		this.decoy_files 							= new ArrayList<ResultFile>();
		this.nontarget_files 						= new ArrayList<ResultFile>();
		

	}
	
	/**
	 * Keeps the caller's lists themselves, not copies, so later changes to them show up here; null
	 * lists are accepted and replaced by the add methods.
	 */
	public Replicate( ArrayList<ResultFile> target_files, ArrayList<ResultFile> decoy_files, ArrayList<ResultFile> nontarget_files ) {
		
		this.target_files 							= target_files;
		this.decoy_files 							= decoy_files;
		this.nontarget_files 						= nontarget_files;
		
	}
	
	public List<ResultFile> getTarget_files() {
		return target_files;
	}
	public void setTarget_files(List<ResultFile> target_files) {
		this.target_files = target_files;
	}

	
	public List<ResultFile> getDecoy_files() {
		return decoy_files;
	}
	public void setDecoy_files(List<ResultFile> decoy_files) {
		this.decoy_files = decoy_files;
	}
	public List<ResultFile> getNontarget_files() {
		return nontarget_files;
	}
	public void setNontarget_files(List<ResultFile> nontarget_files) {
		this.nontarget_files = nontarget_files;
	}
	
	/**
	 * Creates the list on demand, e.g. after setTarget_files(null), then appends; duplicates and
	 * null entries are kept.
	 */
	public void addTargetFile( ResultFile resultFile ){
		
		if ( target_files == null ) {
			
			target_files = new ArrayList<>();
		}
		target_files.add( resultFile );
		
	}
	
	public void addDecoyFile( ResultFile resultFile ){
		
		if ( decoy_files == null ) {
			
			decoy_files = new ArrayList<>();
		}
		decoy_files.add( resultFile );
		
	}
	
	public void addNontargetFile( ResultFile resultFile ){
		
		if ( nontarget_files == null ) {
			
			nontarget_files = new ArrayList<>();
		}
		nontarget_files.add( resultFile );
		
	}
	
	

	
}
