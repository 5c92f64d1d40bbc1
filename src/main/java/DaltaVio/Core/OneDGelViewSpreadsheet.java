/*
 * Builds a spreadsheet whose x series and every added y and z series use two decimal places and no
 * percentage. It stores each added series name at the index the base class returns.
 */
package DaltaVio.Core;

import java.io.Serializable;

public class OneDGelViewSpreadsheet extends SpreadsheetData implements Serializable
{
	//
	private static final int XSERIES_NUM_DEC_POINTS = 2;
	private static final int YSERIES_NUM_DEC_POINTS = 2;
	private static final boolean XSERIES_IS_PERCENTAGE = false;
	private static final boolean YSERIES_IS_PERCENTAGE = false;
	//
	private String [] ySeriesIndices;
	private String [] zSeriesIndices;
	//
	public OneDGelViewSpreadsheet(String xSeriesName, String xSeriesDesc, int iNumYSeries, String sDesc)
	{
		super.initSpreadsheetData(iNumYSeries, iNumYSeries, sDesc);
		ySeriesIndices = new String [iNumYSeries];
		zSeriesIndices = new String [iNumYSeries];
		setXSeries(xSeriesName, XSERIES_NUM_DEC_POINTS, XSERIES_IS_PERCENTAGE);
		setXSeriesDescription1(xSeriesDesc);
	}
	//
	public int addYSeries(String _sName)
	{
		int iInx = super.addYSeries(_sName, YSERIES_NUM_DEC_POINTS, YSERIES_IS_PERCENTAGE);
		// The returned index must stay below iNumYSeries, or this store throws
		// ArrayIndexOutOfBoundsException; the z array has the same bound.
		ySeriesIndices[iInx] = _sName;
		return iInx;
	}
	//
	public int addZSeries(String _sName)
	{
		int iInx = super.addZSeries(_sName, YSERIES_NUM_DEC_POINTS, YSERIES_IS_PERCENTAGE);
		zSeriesIndices[iInx] = _sName;
		return iInx;
	}
}
