/*
 * Plain serializable holder for one search modification: a number, a descriptive string, a mass
 * delta and a neutral loss, each with a getter and setter and no validation of its value.
 */
package DaltaVio.Core;

import java.io.Serializable;

/**
 * Container for a database search modification
 */
public class DBSearchMods  implements Serializable {
	private int    modNum;
	private String modString;
	private double delta,
				   neutralLoss;

	/**
	 * Defaults to zero numbers and an empty string rather than null, so toString and callers of
	 * getModString get text even when nothing was set.
	 */
	public DBSearchMods() {
		this.modNum 		= 0;
		this.modString   	= "";
		this.delta 			= 0.0;
		this.neutralLoss 	= 0.0;
	}

	/**
	 * Constructor for the DBSearchMods
	 */
	public DBSearchMods (int _modNum, String _modString, double _delta, double _neutralLoss) {
		this.modNum 		= _modNum;
		this.modString   	= _modString;
		this.delta 			= _delta;
		this.neutralLoss 	= _neutralLoss;
	}

	/**
	 * Getter methods
	 */
	public int getModNum (){
		return modNum;
	}
	public String getModString (){
		return modString;
	}
	public double getDelta (){
		return delta;
	}
	public double getNeutralLoss (){
		return neutralLoss;
	}

	/**
	 * Setter methods
	 */

	public void setModNum (int num){
		modNum  = num;
	}
	public void setModString (String str){
		modString  = str;
	}
	public void setDelta (double dlt){
		delta  = dlt;
	}
	public void setNeutralLoss (double loss){
		neutralLoss = loss;
	}

	/**
	 * Method to Write to String
	 * @return string describing the modification
	 */
	public String toString ()
	{
		// Formats all four fields on one line as label: value pairs separated by commas.
		return	"Modification Number: "+modNum+", "+"Modification String: "+modString+", "+"Delta: "+delta+", "+"Neutral Loss: "+neutralLoss;
	}
}
