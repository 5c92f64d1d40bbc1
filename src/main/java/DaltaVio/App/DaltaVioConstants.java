package DaltaVio.App;

import java.awt.Color;

/**
 * Program-wide constants: colours, the file types offered in the wizards, protein set functions and chart file names.
 */
public class DaltaVioConstants {

	public static final Color DALTAVIO_BASE_COLOR = new Color(255, 255, 255);
	public static final Color DALTAVIO_LINK_PANEL_COLOR = new Color(204, 218, 236);
	public static final Color DALTAVIO_MENU_COLOR = new Color(238, 238, 238);

	/**
	 * Search result file types; each label is the one ProteomeUserSettings.setResultFileType and the
	 * file choosers' isRightFile test for.
	 */
	public static final Object[] INPUT_RESULT_FILE_TYPES = {
		"Mascot(.dat)",
		"Sequest(.out)",
		"Sequest(.zip)",
		"Sequest(.sqt)",
		"BioWorks(.srf)",
		"Proteome Discoverer(.msf)",
		"X!Tandem(.xml)",
		"X!Tandem(.tandem)",
		"TallaZo(.xml)",
		"Protein Pilot(.xml)"
	};

	public static final Object[] ITRAQ_INPUT_RESULT_FILE_TYPES = INPUT_RESULT_FILE_TYPES;

	public static final Object[] SILAC_INPUT_RESULT_FILE_TYPES = INPUT_RESULT_FILE_TYPES;

	public static final Object[] NON_TARGET_INPUT_RESULT_FILE_TYPES = INPUT_RESULT_FILE_TYPES;

	/**
	 * Instrument (MS, MS/MS) file types the instrument file choosers test for.
	 */
	public static final Object[] INSTRUMENT_FILE_LIST = {
		"mzXML(.mzXML)",
		"mzML(.mzML)"
	};

	/**
	 * License package symbols, indexed by the license's package code index ("A" the basic package).
	 */
	public static final String[] PRODUCT_TYPE_SYMBOL_LIST = { "A", "B", "C", "D", "E", "F" };

	/**
	 * Functions offered over the checked protein sets; "Difference" runs in both orders.
	 */
	public static final Object[] PSET_FUNCS = { "Union", "Intersection", "Difference", "Remove", "Rename" };

	private static final String SOURCE_TOTAL_SC = "Total Spectral Count (SC)";
	private static final String SOURCE_NUM_PEPTIDES = "Number of Peptides";
	private static final String SOURCE_PERCENT_SEQ_COVERAGE = "Percent Seq Coverage";

	public static boolean isTotalSpectralCountSource(String _sSource) {
		return SOURCE_TOTAL_SC.equals(_sSource);
	}

	public static boolean isNumPeptidesSource(String _sSource) {
		return SOURCE_NUM_PEPTIDES.equals(_sSource);
	}

	public static boolean isPercentSeqCoverageSource(String _sSource) {
		return SOURCE_PERCENT_SEQ_COVERAGE.equals(_sSource);
	}

	/**
	 * File name prefix for a chart data source, e.g. "Number of Peptides" gives "numberOfPeptides".
	 */
	private static String getChartFilePrefix(String _sSource) {
		if (isTotalSpectralCountSource(_sSource)) {
			return "spectralCounts";
		}
		StringBuilder sb = new StringBuilder();
		String[] words = _sSource.replaceAll("[^A-Za-z0-9 ]", " ").trim().split(" +");
		for (int i = 0; i < words.length; i++) {
			if (words[i].length() == 0) {
				continue;
			}
			if (sb.length() == 0) {
				sb.append(words[i].toLowerCase());
			} else {
				sb.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
			}
		}
		return sb.toString();
	}

	public static String getChartPNGFileName(String _sSource, String _sChartSuffix) {
		return getChartFilePrefix(_sSource) + _sChartSuffix + ".png";
	}

	public static String getChartTXTFileName(String _sSource, String _sChartSuffix) {
		return getChartFilePrefix(_sSource) + _sChartSuffix + ".txt";
	}

	public static String getChartHTMLFileName(String _sSource, String _sChartSuffix) {
		return getChartFilePrefix(_sSource) + _sChartSuffix + ".html";
	}
}
