/*
 * Wraps one SpreadsheetData and hands the chart classes its values, series names and axis limits.
 * Most getters just forward to the wrapped spreadsheet. The axis range and the Y/Z series counts
 * are built on first request and then cached, so later calls return the same list even if the
 * spreadsheet changes afterwards.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.util.ArrayList;

public class DaltaVioSpreadsheet 
{
	private SpreadsheetData spreadsheet;
	/**
	 * Cached axis limits as strings, null until getAxisRange first succeeds.
	 */
	private ArrayList alAxisRange = null;
	private ArrayList alNumYZSeries = null;

	public DaltaVioSpreadsheet( SpreadsheetData _spreadsheet )
	{
		setSpreadsheet ( _spreadsheet );
	}

	private void setSpreadsheet(SpreadsheetData spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	public SpreadsheetData getSpreadsheet() {
		return spreadsheet;
	}

	/**
	 * Returns six strings in the order minX, maxX, minY, maxY, minZ, maxZ. Y and Z start at 0 and
	 * end at 1.25 times the data maximum, so a maxY of 8 gives "10.0". An invalid spreadsheet
	 * returns null and is not cached, so the check runs again on the next call.
	 */
	public ArrayList getAxisRange ()
	{
		if ( alAxisRange != null )
			return alAxisRange;

		if ( !getSpreadsheet().isValidSpreadsheet() )
		{
			System.out.println("Number of points in each series does not match!!");
			return null;
		}

		alAxisRange = new ArrayList();
		alAxisRange.add( Double.toString( getSpreadsheet().getMinX() ) );					//minX
		alAxisRange.add( Double.toString( getSpreadsheet().getMaxX() ) );					//maxX
		alAxisRange.add( Double.toString( 0.0 ) );					//minY
		alAxisRange.add( Double.toString( 1.25 * getSpreadsheet().getMaxY() ) );					//maxY
		alAxisRange.add( Double.toString( 0.0 ) );					//minZ
		alAxisRange.add( Double.toString( 1.25 * getSpreadsheet().getMaxZ() ) );					//maxZ
	
		return alAxisRange;
	}
	public ArrayList getNumYZSeries()	
	{
		if ( alNumYZSeries != null ) 
		{
			return alNumYZSeries;
		}

		alNumYZSeries = new ArrayList();
		alNumYZSeries.add ( Integer.toString( getSpreadsheet().getYNum() ) );
		alNumYZSeries.add ( Integer.toString( getSpreadsheet().getZNum() ) );

		return alNumYZSeries;
	}
	public ArrayList getXData ()
	{
		return getSpreadsheet().getXData();
	}
	/**
	 * Builds a new list on each call, with one entry per Y series taken from the spreadsheet in
	 * series order.
	 */
	public ArrayList getYData ()
	{
		ArrayList alYData = new ArrayList();
		
		for ( int i = 0; i < getSpreadsheet().getYNum(); i++ )
			alYData.add( getSpreadsheet().getYData( i ));
		
		return alYData;
	}
	public ArrayList getZData ()
	{
		ArrayList alZData = new ArrayList();
		
		for ( int i = 0; i < getSpreadsheet().getZNum(); i++ )
			alZData.add( getSpreadsheet().getZData( i ));
		
		return alZData;
	}	
	public String getXSeriesName ()
	{
		return getSpreadsheet().getXSeriesName();
	}
	public String getYSeriesName (int i)
	{
		return getSpreadsheet().getYSeriesName ( i );
	}
	public String getZSeriesName (int i)
	{
		return getSpreadsheet().getZSeriesName ( i );
	}
	public String [] getYSeriesNames ()
	{
		return getSpreadsheet().getYSeriesNames ();
	}
	public String [] getZSeriesNames ()
	{
		return getSpreadsheet().getZSeriesNames ();
	}
}
