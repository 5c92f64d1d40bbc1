package DaltaVio.Core;

import java.io.Serializable;

/**
 * Container for miscellaneous extra parameters that do not fall into
 * any other category when using DBSearch output files for
 * performing repeats and calculating stats.
 */
public class DBSearchMiscParams  implements Serializable {
	/**
	 * Both fields keep whatever the caller passes, null included.
	 */
	private String    strParamName,
	strParamValue;

	/**
	 * Constructor:
	 */
	public DBSearchMiscParams (String _paramName, String _paramValue) {
		// The name is the lookup key in DBSearchPeptide, so a null name makes its name scans
		// throw.
		setParamName (_paramName);
		setParamValue(_paramValue);
	}

	/**
	 * Method to return Name
	 *
	 * @return
	 */
	public String getParamName() {
		return strParamName;
	}

	/**
	 * Method to set name
	 *
	 * @param paramName
	 */
	public void setParamName (String paramName) {
		strParamName = paramName;
	}

	/**
	 * Method to return value
	 *
	 * @return reference to Value
	 */
	public String getParamValue() {
		return strParamValue;
	}

	/**
	 * Method to set value
	 *
	 * @param paramValue
	 */
	public void setParamValue (String paramValue) {
		strParamValue = paramValue;
	}
}
