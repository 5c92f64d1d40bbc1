/*
 * Holds peptide filter settings (minimum score, minimum score differential, minimum length and
 * enzyme) and dumps them to YAML through the caller's Yaml.
 */
package DaltaVio.Batch.Model.Project;

import org.yaml.snakeyaml.Yaml;

public class PeptideParsingOptions {
	
	private double min_pep_score 						= 0.0;
	double min_score_differential 						= 0.0;
	/**
	 * Peptides default to a minimum length of 4; both score limits default to 0.0 and the enzyme
	 * to an empty string.
	 */
	int min_pep_length 									= 4;
	
	private String enzyme 								= "";


	public double getMin_score_differential() {
		return min_score_differential;
	}
	public void setMin_score_differential(double min_score_differential) {
		this.min_score_differential = min_score_differential;
	}
	public int getMin_pep_length() {
		return min_pep_length;
	}
	public void setMin_pep_length(int min_pep_length) {
		this.min_pep_length = min_pep_length;
	}
	public double getMin_pep_score() {
		return min_pep_score;
	}
	public void setMin_pep_score(double min_pep_score) {
		this.min_pep_score = min_pep_score;
	}
	public String getEnzyme() {
		return enzyme;
	}
	public void setEnzyme(String enzyme) {
		this.enzyme = enzyme;
	}
	
	public String writeYAML( Yaml yaml ){
		
		return yaml.dump( this );
		
	}

	
	

}
