/*
 * Specializes SpreadsheetData into an expression table with one x series, a fixed number of named
 * y series and no subseries. All values use two decimal places and are not shown as percentages. A
 * local array maps each y-series index to its name, so addExpressionDataPoint can place each y
 * value by series name on a new row appended after the last x point. The min and max helpers scan
 * one or all y series and can skip entries equal to exactly 10.0 or -10.0.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.Iterator;

public class ExpressionSpreadsheet extends SpreadsheetData implements Serializable
{
	private final static int XSERIES_NUM_DEC_POINTS  = 2;
	private final static int YSERIES_NUM_DEC_POINTS  = 2;
	
	private final static boolean XSERIES_IS_PERCENTAGE = false;
	private final static boolean YSERIES_IS_PERCENTAGE = false;
	
	// Y Series indices
	private String ySeriesIndices[] = null; 
	
	public ExpressionSpreadsheet(String xSeriesName, String xSeriesDesc1, String xSeriesDesc2, int iNumYSeries, String sDesc)
	{
		// Subseries are not used, so the base class is initialised with zero of them.
		int numSubseries = 0;
		
		initSpreadsheetData(iNumYSeries, numSubseries, sDesc);
	
		// Sized to the declared series count; slots stay null until addYSeries fills them, and
		// getSeriesIndex never matches a null slot.
		ySeriesIndices = new String[iNumYSeries]; 
		setXSeries(xSeriesName, XSERIES_NUM_DEC_POINTS, XSERIES_IS_PERCENTAGE);
		setXSeriesDescription1(xSeriesDesc1);
		setXSeriesDescription2(xSeriesDesc2);
	}
	
	public int addYSeries(String _sName)
	{
		// The index chosen by the base class is reused as the array slot, which keeps
		// name-to-index lookup in step with the base series order.
		int iInx = super.addYSeries(_sName, YSERIES_NUM_DEC_POINTS, YSERIES_IS_PERCENTAGE);
		ySeriesIndices[iInx] = _sName;
		return iInx;
	}
	
	/**
	 * Linear search by exact name; returns -1 when no added series has that name.
	 */
	private int getSeriesIndex(String sSeriesName)
	{
		for(int i = 0; i < ySeriesIndices.length; i++){
			if(sSeriesName.equals(ySeriesIndices[i])){ 
				return i;
			}
		}
		return -1;
	}
	
	public void addExpressionDataPoint(double _dX, String[] _sSeriesNames, double[] _dY, String _seqId, String _seqName) 
	{
		// Appending at the current point count puts each new row after the last, e.g. with 3
		// points the new row goes at index 3.
		int iInsertAt = getXNumPoints();
		
		addXData(iInsertAt, _dX);
		addXDataDescription1(iInsertAt, _seqId);
		addXDataDescription2(iInsertAt, _seqName);
		
		// _sSeriesNames and _dY are paired by position and must be at least as long as _dY, since
		// each value is routed to the series named at the same index.
		for(int i = 0; i < _dY.length; i++){
			int iySeriesIndex = getSeriesIndex(_sSeriesNames[i]); 
			addYData(iySeriesIndex, iInsertAt, _dY[i]);
		}
		
	}
	
	public double getMinY(int iInx, boolean _bIsLog)
	{
		// Starts at positive infinity, so it returns positive infinity for a series that is empty
		// or has only skipped values.
		double dMinY = Double.POSITIVE_INFINITY;
		
		for(Iterator itr = getYData(iInx).iterator(); itr.hasNext(); )
		{
			Double dVal = (Double) itr.next();
			
			// With _bIsLog set, values of exactly 10.0 or -10.0 are excluded from the minimum. For
			// example, {10.0, 2.5, -10.0} gives 2.5.
			if(_bIsLog && (dVal == 10.0 || dVal == -10.0))
			{
				continue;
			}
			else if(dVal < dMinY)
			{
				dMinY = dVal;
			}
		}
	
		
		return dMinY;
	}
	
	/**
	 * Takes the smallest per-series minimum over every y series, calling getMinY twice for each
	 * series that improves it. Returns positive infinity when there are no series.
	 */
	public double getMinY(boolean _bIsLog)
	{
		double dMinY = Double.POSITIVE_INFINITY;
		
		// getMaxY mirrors this with negative infinity as the start value and the same ±10.0 skip.
		for(int inx = 0; inx < getYNum(); inx++)
		{
			if(getMinY(inx,_bIsLog) < dMinY)
			{
				dMinY = getMinY(inx, _bIsLog);
			}
		}
		
		return dMinY;
	}
	
	
	public double getMaxY(int iInx, boolean _bIsLog)
	{
		double dMaxY = Double.NEGATIVE_INFINITY;
		
		for(Iterator itr = getYData(iInx).iterator(); itr.hasNext(); )
		{
			Double dVal = (Double) itr.next();
			
			if(_bIsLog && (dVal == 10.0 || dVal == -10.0))
			{
				continue;
			}
			else if(dVal > dMaxY)
			{
				dMaxY = dVal;
			}
		}
	
		
		return dMaxY;
	}
	
	public double getMaxY(boolean _bIsLog)
	{
		double dMaxY = Double.NEGATIVE_INFINITY;
		
		for(int inx = 0; inx < getYNum(); inx++)
		{
			if(getMaxY(inx,_bIsLog) > dMaxY)
			{
				dMaxY = getMaxY(inx, _bIsLog);
			}
		}
		
		return dMaxY;
	}
	
}
