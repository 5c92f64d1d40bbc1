/*
 * Holds a replicate's name with its total intensity and intensity normalization factor.
 */
package DaltaVio.Core;

import java.io.Serializable;

public class LabelingQuantReplicateIntensityHeader implements Serializable{

	private String 			replicateName;
	
	// intensity normalization data
	private Double      dTotalInt;						// Total intensity
	private Double      dIntNormFactor;				// Intensity normalization factor

	public LabelingQuantReplicateIntensityHeader(String _sName) {
		replicateName = _sName;		
	}
	
	public String getReplicateName() {
		return replicateName;
	}
	
	public void setTotalInt(double dTotalInt) {
		this.dTotalInt = new Double(dTotalInt);
	}

	public Double getTotalInt() {
		return dTotalInt;
	}

	public void setIntNormFactor(double dIntNormFactor) {
		this.dIntNormFactor = new Double(dIntNormFactor);
	}

	public Double getIntNormFactor() {
		return dIntNormFactor;
	}	
}
