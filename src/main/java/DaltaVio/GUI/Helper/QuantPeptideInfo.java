package DaltaVio.GUI.Helper;

import ZentaNia.Backend.IPCOptions;

import java.util.ArrayList;

/**
 * What the MS1 quant peptide info window shows for one peptide: identity, masses, the species and correction tables and the isotope abundances used.
 */
public class QuantPeptideInfo {

	/**
	 * The fields are public and unchecked; any left unset stay null, 0 or 0.0.
	 */
	public String sPeptide;
	public String sMods;
	public int iCharge;
	public double dTheoMr;
	public double dPreMz;

	// Tables in DynamicTable form: the header row first, then one list per row; null when absent.
	public ArrayList speciesInfo;
	/**
	 * The header row lets a DynamicTable show each of these tables as it is.
	 */
	public ArrayList correctionFactors;
	public ArrayList deconvolutionFactors;

	// Native and labeled element abundances; null when not known.
	public IPCOptions ipcOptions;
}
