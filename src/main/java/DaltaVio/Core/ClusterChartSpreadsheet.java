/*
 * Builds cluster chart data as SpreadsheetData with a described x series and a fixed number of
 * named y series. addYSeries records each series name at the index the superclass returns.
 * addClusterDataPoint then appends one x point with its two descriptions and sends each y value to
 * the series found by name.
 */
package DaltaVio.Core;

import java.io.Serializable;

public class ClusterChartSpreadsheet extends SpreadsheetData implements Serializable
{
	private static final int XSERIES_NUM_DEC_POINTS = 2;
	private static final int YSERIES_NUM_DEC_POINTS = 2;
	private static final boolean XSERIES_IS_PERCENTAGE = false;
	private static final boolean YSERIES_IS_PERCENTAGE = false;
	
	// Names of the y series, indexed by the series index returned from addYSeries
	private String[] ySeriesIndices;
	/**
	 * Sizes the name array but adds no y series; callers register them through addYSeries before
	 * adding points.
	 */
	public ClusterChartSpreadsheet(  String xSeriesName, String xSeriesDesc1, String xSeriesDesc2, int iNumYSeries, String sDesc )
	{
		super.initSpreadsheetData( iNumYSeries, 0, sDesc );
		ySeriesIndices = new String[ iNumYSeries ];
		
		setXSeries( xSeriesName, ClusterChartSpreadsheet.XSERIES_NUM_DEC_POINTS, XSERIES_IS_PERCENTAGE );
		setXSeriesDescription1( xSeriesDesc1 );
		setXSeriesDescription2( xSeriesDesc2 );
	}
	
	public int addYSeries( String _sName )
	{
		int iInx = super.addYSeries( _sName, ClusterChartSpreadsheet.YSERIES_NUM_DEC_POINTS, YSERIES_IS_PERCENTAGE );
		ySeriesIndices[ iInx ] = _sName;
		return iInx;
		
	}
	
	/**
	 * Searches the names linearly and returns -1 when no registered series has that name.
	 */
	private int getSeriesIndex( String sSeriesName )
	{
		for( int i = 0; i < ySeriesIndices.length; i++ )
		{
			if( sSeriesName.equals( ySeriesIndices[ i ] ) ) return i;
		}
		return -1;
	}
	
	/**
	 * Appends at getXNumPoints, the current number of x points. The i-th y value goes to the
	 * series named by the i-th entry of _sSeriesNames, so both arrays need at least one entry per
	 * series, and their order may differ from registration order.
	 */
	public void addClusterDataPoint( double _dX, String[] _sSeriesNames, double[] _dY, String _seqId, String _seqName )
	{
		int iInsertAt = getXNumPoints(  );
		addXData( iInsertAt, _dX );
		addXDataDescription1( iInsertAt, _seqId );
		addXDataDescription2( iInsertAt, _seqName );
		getYData( 0 );
		getYData( 1 );
		for( int i = 0; i < ySeriesIndices.length; i++ )
		{	
			int iySeriesIndex = getSeriesIndex( _sSeriesNames[ i ] );
			addYData( iySeriesIndex, iInsertAt, _dY[ i ] );
		}
	}
}
