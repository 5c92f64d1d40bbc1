/*
 * Plain holder pairing a modification name with its chemical formula; both default to empty
 * strings.
 */
package DaltaVio.Batch.Model.Project;

public class Modification {
	
	
	private String modName 							= "";
	private String chemFormula 						= "";
	
	public String getChemFormula() {
		return chemFormula;
	}
	public void setChemFormula(String chemFormula) {
		this.chemFormula = chemFormula;
	}
	public String getModName() {
		return modName;
	}
	public void setModName(String modName) {
		this.modName = modName;
	}
	

}
