/*
 * Wraps the name of an isotopic label method as a single string.
 */
package DaltaVio.Batch.Model.Project.Silac;

public class SilacMethod {

	protected String isotopic_label_method;

	public SilacMethod(String isotopic_label_method) {
		super();
		this.isotopic_label_method = isotopic_label_method;
	}
	
	/**
	 * Starts with an empty name rather than null, so a default instance returns an empty string
	 * from the getter.
	 */
	public SilacMethod() {
		isotopic_label_method = "";
	}

	public String getIsotopic_label_method() {
		return isotopic_label_method;
	}

	public void setIsotopic_label_method(String isotopic_label_method) {
		this.isotopic_label_method = isotopic_label_method;
	}

}
