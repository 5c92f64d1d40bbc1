package DaltaVio.Core;

import java.io.Serializable;

/**
 * Spreadsheet of ion peaks with a single x-series (m/z) and a single y-series (intensity), both
 * shown with two decimals.
 */
public class MSIonDataSpreadsheet extends SpreadsheetData implements Serializable {
	// Default values for series labels within a spreadsheet
	private static final int 	 XSERIES_NUM_DEC_POINTS 	= 2;
	private static final int 	 YSERIES_NUM_DEC_POINTS 	= XSERIES_NUM_DEC_POINTS;
	private static final boolean XSERIES_IS_PERCENTAGE 		= false;
	private static final boolean YSERIES_IS_PERCENTAGE 		= false;
	
	/**
	   * Parametric Constructor.
	   * @param xSeriesName - x-series label
	   * @param xSeriesDesc - x-series detailed description
	   * @param ySeriesName - y-series label
	   * @param sDesc 	- spreadsheet description
	   */
	public MSIonDataSpreadsheet(String xSeriesName, String xSeriesDesc, String ySeriesName, String sDesc) {
		
		// Initialize the generic data portion of the spreadsheet. 1 X-Series column 	
		// (m/z) and 1-Y series column (intensity)
		super.initSpreadsheetData(1, 0, sDesc);	
	
	   // Save the X-Series label 		
	   setXSeries(xSeriesName , XSERIES_NUM_DEC_POINTS, XSERIES_IS_PERCENTAGE); 
	   
	   // Save the X-Series detailed description
	   setXSeriesDescription1(xSeriesDesc); 
	   
	   // Set the Y-Series label
	   addYSeries(ySeriesName, YSERIES_NUM_DEC_POINTS, YSERIES_IS_PERCENTAGE);  
	}
	
	public void addMSIonsDataPointInOrder(double _dX, double _dY) {
		// A return value of -1 means no ordered position was found, and the superclass index for
		// the x value is used instead.
		int iInsertAt = getInOrderIndex(_dX);
		
		if (iInsertAt == -1) {
			iInsertAt = super.getXDataIndex(_dX);
		}
				
		// Add the x-data point to the current series
		addXData(iInsertAt, _dX);
	
		// Add the y-data point to the y-series
		addYData(0, iInsertAt, _dY);
	}
	
	/**
	 * Appends without sorting; use addMSIonsDataPointInOrder when x order matters.
	 */
	public void addMSIonsDataPoint(double _dX, double _dY) {
		// Add the x-data point to the current series
		addXData(_dX);
	
		// Add the y-data point to the y-series
		addYData(0, _dY);
	}
}
