package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.util.ArrayList;

/**
 * <p>
 * Specialised DaltaVioChart object specifically used to view PeptideProphet
 * statistical data.
 * </p>
 */
public class TPPChart extends DaltaVioChart {
	// descriptions of the spreadsheets, one per sheet
	private ArrayList alComboBoxItems = new ArrayList();

	/**
	 * Array holding the labels and titles for each sheet
	 */
	private ArrayList[] alTitlesAndLabels;

	/**
	 * 
	 * @param _spreadsheets
	 *            The spreadsheets to set up the chart with
	 */
	public TPPChart(SpreadsheetData[] _spreadsheets) {
		// Sheet i and combo item i stay aligned with the order of the input array.
		for (int i = 0; i < _spreadsheets.length; i++) {
			DaltaVioSpreadsheet sheet = new DaltaVioSpreadsheet(_spreadsheets[i]);
			super.addSheet(sheet);
			alComboBoxItems.add(_spreadsheets[i].getDesc());
		}
		// titles and labels are built lazily per sheet
		alTitlesAndLabels = new ArrayList[_spreadsheets.length];
	}

	/**
	 * Get the chart's title and labels for the given sheet
	 * 
	 * @return the title, x label and y label of the chart at index _iInx
	 */
	public ArrayList getTitleAndLabels(int _iInx) {
		// The result is cached, so later changes to a sheet's series names do not alter it.
		if (alTitlesAndLabels[_iInx] != null) { // already built
			return alTitlesAndLabels[_iInx];
		}else { // build and cache
			alTitlesAndLabels[_iInx] = new ArrayList();
	
			// Discriminant sheets with indexes 0 to 4 are taken as charges +1 to +5, e.g. index 2
			// gives "Charge +3"; any later index is labelled as all peptides.
			if (super.getSheet(_iInx).getXSeriesName().equals("Discriminant Score (F-val)")) {
				String sTitle = "Discriminant Value Distributions for ";
				if (_iInx < 5)
					sTitle += "Charge +" + (_iInx + 1);
				else
					sTitle += "All Peptides";
				alTitlesAndLabels[_iInx].add(sTitle);
				alTitlesAndLabels[_iInx].add(super.getSheet(_iInx).getXSeriesName());
				alTitlesAndLabels[_iInx].add("Number of Peptides");
			}else if( !super.getSheet(_iInx).getYSeriesName(0).contains("orrect") ) {
				alTitlesAndLabels[_iInx].add("Sensitivity & Error Rates");
				alTitlesAndLabels[_iInx].add(super.getSheet(_iInx).getXSeriesName());
				alTitlesAndLabels[_iInx].add("Sensitivity & Error");
				
			}else {
				alTitlesAndLabels[_iInx].add("Correct and Incorrect Peptides");
				alTitlesAndLabels[_iInx].add(super.getSheet(_iInx).getXSeriesName());
				alTitlesAndLabels[_iInx].add("Number of Peptides");
			}
			return alTitlesAndLabels[_iInx];
		}
	}

	public ArrayList getComboItems() {
		return alComboBoxItems;
	}

}
