/*
 * Adapts SpreadsheetData into a bar chart table with one x series plus one y series and one z
 * series, each shown to two decimal places.
 */
package DaltaVio.Core;

import java.io.Serializable;

public class BarChartSpreadsheet extends SpreadsheetData implements Serializable
{
	private static final int XSERIES_NUM_DEC_POINTS = 2;
	private static final int YSERIES_NUM_DEC_POINTS = 2;
	private static final int ZSERIES_NUM_DEC_POINTS = 2;
	private static final boolean YSERIES_IS_PERCENTAGE = false;
	private static final boolean ZSERIES_IS_PERCENTAGE = false;
	
	/**
	 * Only the x series takes the caller's percentage flag; the y and z series are always
	 * non-percentage.
	 */
	public BarChartSpreadsheet(  String xSeriesName, String xSeriesDesc, String ySeriesName, String zSeriesName, boolean isPercentage, String sDesc )
	{
		super.initSpreadsheetData( 1, 1, sDesc );
		
		setXSeries( xSeriesName, BarChartSpreadsheet.XSERIES_NUM_DEC_POINTS, isPercentage );
		setXSeriesDescription1( xSeriesDesc );
		addYSeries( ySeriesName, BarChartSpreadsheet.YSERIES_NUM_DEC_POINTS, YSERIES_IS_PERCENTAGE );
		addZSeries( zSeriesName, BarChartSpreadsheet.ZSERIES_NUM_DEC_POINTS,ZSERIES_IS_PERCENTAGE );
	}
	
	/**
	 * Each call appends one bar: its x value and label, plus y and z values into series index 0,
	 * which holds the only y series and the only z series this class creates.
	 */
	public void addBarChartPoint( String _strXDataDesc, double _dX, double _dY, double _dZ )
	{
		addXData( _dX );
		addXDataDescription1( _strXDataDesc );
		addYData( 0, _dY );
		addZData( 0, _dZ );
	}
}
