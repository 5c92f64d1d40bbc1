package DaltaVio.GUI.Helper;

import java.io.Serializable;

/**
 * One tag (quant group label) of a labeling method: its name and its monoisotopic and average mass shifts.
 */
public class TagInfo implements Serializable {

	String sTagName;
	Double dMonoMass;
	Double dAvegMass;

	public TagInfo(String _tagName){
		sTagName = _tagName;
		// The masses start at 0.0 rather than null, so the getters return a value until a null
		// Double is set.
		dMonoMass = 0.0;
		dAvegMass = 0.0;
	}

	public String getTagName() {
		return sTagName;
	}
	public void setTagName(String _name) {
		sTagName = _name;
	}
	public Double getMonoMass() {
		return dMonoMass;
	}
	public void setMonoMass(double _mass) {
		dMonoMass = _mass;
	}
	/**
	 * This overload accepts null, unlike the double one.
	 */
	public void setMonoMass(Double _mass) {
		dMonoMass = _mass;
	}
	public Double getAvegMass() {
		return dAvegMass;
	}
	public void setAvegMass(double _mass) {
		dAvegMass = _mass;
	}
	public void setAvegMass(Double _mass) {
		dAvegMass = _mass;
	}
}
