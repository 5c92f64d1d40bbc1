/*
 * Holds a table with one shared x column, a fixed number of y and z value columns and up to two
 * optional text columns for x, where each value column has a name, a decimal-place count and a
 * percentage flag. initSpreadsheetData must run first: it fixes the y and z column counts and
 * creates every array, after which addYSeries and addZSeries name the columns in slot order
 * through their counters. Callers append or insert values per column, and the index-search methods
 * find where an x value sits so the same row position can be used in every column.
 * isValidSpreadsheet checks that every column matches x in length, which writeDistribution needs
 * when it writes tab-separated rows.
 */
package DaltaVio.Core;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

public class SpreadsheetData implements Serializable
{
	/**
	 * Column counts fixed by initSpreadsheetData; every per-column array below is sized from them.
	 */
	int iNumY;
	int iNumZ;
	/**
	 * Raw lists holding Double values, one list per column and one entry per x row.
	 */
	ArrayList[] yData;
	ArrayList[] zData;
	ArrayList<Double> xData;
	/**
	 * Stays null until setXSeriesDescription1 runs; getXDataDescription1(int) then returns null
	 * instead of failing.
	 */
	ArrayList<String> xDataDescription1;
	String xDataDescriptionName1;
	ArrayList<String> xDataDescription2;
	String xDataDescriptionName2;
	int iNumXDecPoints;
	int[] iNumYDecPoints;
	int[] iNumZDecPoints;
	boolean xIsPercentage;
	boolean[] yIsPercentage;
	boolean[] zIsPercentage;
	String sXSeriesName;
	String[] sYSeriesNames;
	String[] sZSeriesNames;
	/**
	 * Next slot that addYSeries fills; there is no bound check, so a call past iNumY throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int iYSeriesCounter = 0;
	int iZSeriesCounter = 0;
	String sDesc;
	public static final long serialVersionUID = 7400835877038500146L;
	
	/**
	 * Writes one header line, then one line per x row, with tab-separated cells; a y or z column
	 * shorter than x throws IndexOutOfBoundsException part way through the output.
	 */
	public void writeDistribution(Writer out) throws IOException
	{
		//x header
		out.write(getXSeriesName());
		
		// Description headers appear only when a name is set, and the row cells below use the same
		// test so the header and the data columns line up.
		if(getXDataDescriptionName1() != null)
			out.write("\t" + getXDataDescriptionName1());
		if(getXDataDescriptionName2() != null)
			out.write("\t" + getXDataDescriptionName2());
		
		//series header
		for(int i = 0; i < this.getYSeriesNames().length; i++)
			out.write("\t" + this.getYSeriesName(i));
		if(getZData().length > 0)
		{
			for(int i = 0; i < this.getZSeriesNames().length; i++)
				out.write("\t" + this.getZSeriesName(i));
		}
		
		out.write("\n");
		
		//one row per x value
		for(int i = 0; i < getXNumPoints(); i++)
		{
			// Uses the default double-to-string conversion, so the decimal-place and percentage
			// settings are not applied: 2.5 prints "2.5" and 3 prints "3.0".
			out.write(getXData(i) + "");
			if(getXDataDescriptionName1() != null) 
			{
				// The tab is written even when that row has no description, so a short description
				// list leaves an empty cell and does not shift later columns.
				out.write("\t");
				if(getXDataDescription1(i) != null) 
					out.write(getXDataDescription1(i));
			}
			if(getXDataDescriptionName2() != null)
			{
				out.write("\t");
				if(getXDataDescription2(i) != null) 
					out.write(getXDataDescription2(i));
			}
		
			// The header loop uses the name array length, which initData sets to iNumY, so the row
			// has as many y cells as the header.
			for(int j = 0; j < getYNum(); j++)
			{
				//common xData guaranteed
				out.write("\t" + getYData(j, i));
			}

			if(getZData().length > 0)
			{
				for(int j = 0; j < getZNum(); j++)
				{
					//common xData guaranteed
					out.write("\t" + getZData(j, i));
				}
			}
			out.write("\n");
		}
	}
	
	/**
	 * Calling this again discards all x, y and z data and series settings; the counts must be set
	 * before initData because it sizes the arrays from them, and a negative count throws
	 * NegativeArraySizeException.
	 */
	public void initSpreadsheetData(int _iNumY, int _iNumZ, String _sDesc)
	{
		setYNum(_iNumY);
		setZNum(_iNumZ);
		setDesc(_sDesc);
		initData();
	}
	
	private void initData()
	{
		// Each slot gets its own list, so appending to one column never changes another; the
		// description lists are not touched here.
		setXData(new ArrayList<Double>());
		setXIsPercentage(false);
		setXNumDecPoints(0);
		setXSeriesName("");
		setYSeriesCounter(0);
		setYData(new ArrayList[getYNum()]);
		setYIsPercentage(new boolean[getYNum()]);
		setYNumDecPoints(new int[getYNum()]);
		setYSeriesNames(new String[getYNum()]);
		for(int i = 0; i < getYNum(); i++)
		{
			setYData(i, new ArrayList<Double>());
			setYIsPercentage(i, false);
			setYNumDecPoints(i, 0);
			setYSeriesName(i, "");
		}

		setZSeriesCounter(0);		
		setZData(new ArrayList[getZNum()]);
		setZIsPercentage(new boolean[getZNum()]);
		setZNumDecPoints(new int[getZNum()]);
		setZSeriesNames(new String[getZNum()]);		
		for(int i = 0; i < getZNum(); i++)
		{
			setZData(i, new ArrayList<Double>());
			setZIsPercentage(i, false);
			setZNumDecPoints(i, 0);
			setZSeriesName(i, "");
		}
		
	}
	
	/**
	 * Changes only the x metadata, never the x values.
	 */
	public void setXSeries(String _sName, int _iNumDecPoints, boolean _isPercentage)
	{
		setXSeriesName(_sName);
		setXIsPercentage(_isPercentage);
		setXNumDecPoints(_iNumDecPoints);
	}
	
	public void setXSeriesDescription1(String _sDescription)
	{
		// Replaces any earlier list with an empty one, so it must run before addXDataDescription1,
		// which otherwise fails on a null list; setting the name turns the column on in
		// writeDistribution.
		setXDataDescription1(new ArrayList<String>());
		xDataDescriptionName1 = _sDescription;
	}
	
	public String getXDataDescriptionName1()
	{
		return xDataDescriptionName1;
	}
	
	public void setXSeriesDescription2(String _sDescription) 
	{
		setXDataDescription2(new ArrayList<String>());
		xDataDescriptionName2 = _sDescription;
	}
	
	public String getXDataDescriptionName2()
	{
		return xDataDescriptionName2;
	}
	

	//for data that can be equivalent
	public int getInOrderIndexAllowDups(double _dX)  
	{
		// Linear scan returning the first index whose x is greater than or equal to the value,
		// which is an insertion point when x is ascending; for x = [1,3,3,5], 3 gives 1, 4 gives 3
		// and 6 gives 4, the size, meaning append.
		for(int i = 0; i < this.getXNumPoints(); i++)
		{
			double dX = this.getXData(i);
			int iCmp = Double.compare(dX, _dX);
			
			if(iCmp >= 0)
			{
				return i;
			}
		}
		
		return this.getXNumPoints();
	}
	
	/**
	 * Same scan, but returns -1 when an equal x is met before a larger one; for x = [1,3,5], 3
	 * gives -1, 4 gives 2 and 6 gives 3.
	 */
	public int getInOrderIndex(double _dX)
	{
		for(int i = 0; i < this.getXNumPoints(); i++)
		{
			double dX = this.getXData(i);
			int iCmp = Double.compare(dX, _dX);
			
			if(iCmp == 0)
			{
				return -1;
			} else if(iCmp > 0) 
			{
				return i;
			}
		}
		
		return this.getXNumPoints();
	}
	
	/**
	 * Scans from the end and returns the last index whose x is smaller, or -1 on an exact match
	 * reached first; for x = [1,3,5], 4 gives 1, while 0 and an empty list both give the size (3
	 * and 0).
	 */
	public int getReverseOrderIndex(double _dX)
	{
		for(int i = this.getXNumPoints() - 1; i >= 0; i--)
		{
			double dX = this.getXData(i);
			int iCmp = Double.compare(dX, _dX);
			
			if(iCmp == 0)
			{
				return -1;
			} else if(iCmp < 0) 
			{
				return i;
			}
		}
		
		return this.getXNumPoints();
	}
	
	/**
	 * First exact match by Double.compare, so NaN matches NaN and -0.0 does not match 0.0; -1 when
	 * absent.
	 */
	public int getXDataIndex(double _dX)
	{
		for(int i = 0; i < this.getXNumPoints(); i++)
		{
			double dX = this.getXData(i);
			int iCmp = Double.compare(dX, _dX);
			
			if(iCmp == 0)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	public void addXData(double _dVal) { getXData().add(new Double(_dVal)); }
	/**
	 * Inserting at a row shifts later x rows, so every y and z column needs the same insert to
	 * stay aligned.
	 */
	public void addXData(int _iInx, double _dVal) { getXData().add(_iInx, new Double(_dVal)); }
	public double getXData(int _iInx) { return ((Double)getXData().get(_iInx)).doubleValue(); }

	public void addXDataDescription1(String _sVal)
	{
		getXDataDescription1().add(_sVal);
	}
	
	public void addXDataDescription1(int _iInx, String _sVal)
	{
		getXDataDescription1().add(_iInx, _sVal);
	}
	
	/**
	 * Null when the column was never set up or the list is shorter than x; a negative index still
	 * throws from get.
	 */
	public String getXDataDescription1(int _iInx)
	{
		if(getXDataDescription1() == null)
			return null;
		
		if(getXDataDescription1().size() > _iInx)
			return (String)getXDataDescription1().get(_iInx);
		else
			return null;
	}
	
	public void addXDataDescription2(String _sVal)
	{
		getXDataDescription2().add(_sVal);
	}
	
	public void addXDataDescription2(int _iInx, String _sVal)
	{
		getXDataDescription2().add(_iInx, _sVal);
	}
	
	public String getXDataDescription2(int _iInx)
	{
		if(getXDataDescription2() == null)
			return null;
		
		if(getXDataDescription2().size() > _iInx)
			return (String)getXDataDescription2().get(_iInx);
		else
			return null;
	}
	
	
	/**
	 * Returns the slot just filled, which is the index to pass to addYData; it does not clear data
	 * already in that column.
	 */
	public int addYSeries(String _sName, int _iNumDecPoints, boolean _isPercentage)
	{
		int iCurInx = getYSeriesCounter();
		setYSeriesName(iCurInx, _sName);
		setYIsPercentage(iCurInx, _isPercentage);
		setYNumDecPoints(iCurInx, _iNumDecPoints);
		incYSeriesCounter();
		
		return iCurInx;
	}
	
	public void addYData(int _iInx, double _dVal) { getYData(_iInx).add(new Double(_dVal)); }
	/**
	 * The two-index form inserts at a row position rather than appending, matching addXData(int,
	 * double).
	 */
	public void addYData(int _iInx1, int _iInx2, double _dVal) { getYData(_iInx1).add(_iInx2, new Double(_dVal)); }
	public double getYData(int _iInx1, int _iInx2) { return ((Double)getYData(_iInx1).get(_iInx2)).doubleValue(); }
	public double getZData(int _iInx1, int _iInx2) { return ((Double)getZData(_iInx1).get(_iInx2)).doubleValue(); }
	
	public int addZSeries(String _sName, int _iNumDecPoints, boolean _isPercentage)
	{
		int iCurInx = getZSeriesCounter();
		setZSeriesName(iCurInx, _sName);
		setZIsPercentage(iCurInx, _isPercentage);
		setZNumDecPoints(iCurInx, _iNumDecPoints);
		incZSeriesCounter();
		
		return iCurInx;
	}
	
	

	public void addZData(int _iInx, double _dVal) { getZData(_iInx).add(new Double(_dVal)); }
	public void addZData(int _iInx1, int _iInx2, double _dVal) { getZData(_iInx1).add(_iInx2, new Double(_dVal)); }
	
	/**
	 * Row count of the table; the validity check and writeDistribution treat x as the master
	 * length.
	 */
	public int getXNumPoints() { return getXData().size(); }
	public int getYNumPoints(int inx) { return getYData(inx).size(); }
	public int getYNum() { return iNumY; }
	public int getZNum() { return iNumZ; }
	public int getZNumPoints(int inx) { return getZData(inx).size(); }
	private void setYNum(int iNumY) { this.iNumY = iNumY; }
	private void setZNum(int iNumZ) { this.iNumZ = iNumZ; }

	private void initZData()
	{

	}
	
	public void setXNumDecPoints(int iNumXDecPoints) { this.iNumXDecPoints = iNumXDecPoints; }
	private void setYNumDecPoints(int[] iNumYDecPoints) { this.iNumYDecPoints = iNumYDecPoints; }
	private void setYNumDecPoints(int inx, int iNumYDecPoints) { this.iNumYDecPoints[inx] = iNumYDecPoints; }
	private void setZNumDecPoints(int[] iNumZDecPoints) { this.iNumZDecPoints = iNumZDecPoints; }
	private void setZNumDecPoints(int inx, int iNumZDecPoints) { this.iNumZDecPoints[inx] = iNumZDecPoints; }
	public int getXNumDecPoints() { return iNumXDecPoints; }	
	private int[] getYNumDecPoints() { return iNumYDecPoints; }
	public int getYNumDecPoints(int inx) { return iNumYDecPoints[inx]; }
	private int[] getZNumDecPoints() { return iNumZDecPoints; }
	public int getZNumDecPoints(int inx) { return iNumZDecPoints[inx]; }	
	/**
	 * Returns the live list, so changes made by a caller change this table.
	 */
	public ArrayList getXData() { return xData; }
	public ArrayList<String> getXDataDescription1() { return xDataDescription1; }
	public ArrayList<String> getXDataDescription2() { return xDataDescription2; }
	private ArrayList[] getYData() { return yData; }
	public ArrayList getYData(int inx) { return yData[inx]; }
	private ArrayList[] getZData() { return zData; }
	public ArrayList getZData(int inx) { return zData[inx]; }
	private void setXData(ArrayList xData) { this.xData = xData; }
	private void setXDataDescription1(ArrayList xData) { this.xDataDescription1 = xData; }
	private void setXDataDescription2(ArrayList xData) { this.xDataDescription2 = xData; }
	private void setYData(ArrayList[] yData) { this.yData = yData; }
	private void setYData(int inx, ArrayList yData) { this.yData[inx] = yData; }
	private void setZData(ArrayList[] zData) { this.zData = zData; }
	private void setZData(int inx, ArrayList zData) { this.zData[inx] = zData; }
	private void setXIsPercentage(boolean xIsPercentage) { this.xIsPercentage = xIsPercentage; }
	private void setYIsPercentage(boolean[] yIsPercentage) { this.yIsPercentage = yIsPercentage; }
	private void setYIsPercentage(int inx, boolean yIsPercentage) { this.yIsPercentage[inx] = yIsPercentage; }
	private void setZIsPercentage(boolean[] zIsPercentage) { this.zIsPercentage = zIsPercentage; }
	private void setZIsPercentage(int inx, boolean zIsPercentage) { this.zIsPercentage[inx] = zIsPercentage; }
	public boolean getXIsPercentage() { return xIsPercentage; }
	private boolean[] getYIsPercentage() { return yIsPercentage; }
	private boolean getYIsPercentage(int inx) { return yIsPercentage[inx]; }
	private boolean[] getZIsPercentage() { return zIsPercentage; }
	private boolean getZIsPercentage(int inx) { return zIsPercentage[inx]; }
	
	private int getYSeriesCounter() { return iYSeriesCounter; }
	private void setYSeriesCounter(int iYSeriesCounter) { this.iYSeriesCounter = iYSeriesCounter; }
	private void incYSeriesCounter() { this.iYSeriesCounter++; }	
	private int getZSeriesCounter() { return iZSeriesCounter; }
	private void setZSeriesCounter(int iZSeriesCounter) { this.iZSeriesCounter = iZSeriesCounter; }
	private void incZSeriesCounter() { this.iZSeriesCounter++; }

	public String getXSeriesName() { return sXSeriesName; }
	
	private void setXSeriesName(String sXSeriesName) { this.sXSeriesName = sXSeriesName; }
	
	public String[] getYSeriesNames() { return sYSeriesNames; }
	
	private void setYSeriesNames(String[] sYSeriesNames) { this.sYSeriesNames = sYSeriesNames; }
	
	private void setYSeriesName(int inx, String sYSeriesName) { this.sYSeriesNames[inx] = sYSeriesName; }
	
	public String getYSeriesName(int inx) { return sYSeriesNames[inx]; }
	
	public String[] getZSeriesNames() { return sZSeriesNames; }
	
	private void setZSeriesNames(String[] sZSeriesNames) { this.sZSeriesNames = sZSeriesNames; }
	
	private void setZSeriesName(int inx, String sZSeriesName) { this.sZSeriesNames[inx] = sZSeriesName; }
	
	public String getZSeriesName(int inx) { return sZSeriesNames[inx]; }
	
	/**
	 * The &= keeps checking every column; for x with 3 rows, y0 with 3 and y1 with 2 gives false,
	 * and with no y or z columns it is true.
	 */
	public boolean isValidSpreadsheet()
	{
		boolean blnPass = true;
		
		//assume X is master
		for(int i = 0; i < this.getYNum(); i++)
		{
			blnPass &= this.getYNumPoints(i) == getXNumPoints();
		}
		
		for(int i = 0; i < this.getZNum(); i++)
		{
			blnPass &= this.getZNumPoints(i) == getXNumPoints();
		}

		
		return blnPass;
	}
	
	public double getMinX()
	{
		// Returns positive infinity for an empty x list; NaN values never pass the less-than test,
		// so they are ignored.
		double dMinX = Double.POSITIVE_INFINITY;
		for(Iterator i = this.getXData().iterator(); i.hasNext(); )
		{
			Double dVal = (Double)i.next();
			if(dVal.doubleValue() < dMinX)
			{
				dMinX = dVal.doubleValue();
			}
		}
		return dMinX;
	}
	
	public double getMaxX()
	{
		// Returns negative infinity when empty; the comparison unboxes each Double.
		double dMaxX = Double.NEGATIVE_INFINITY;
		for(Iterator i = this.getXData().iterator(); i.hasNext(); )
		{
			Double dVal = (Double)i.next();
			if(dVal > dMaxX)
			{
				dMaxX = dVal.doubleValue();
			}
		}
		return dMaxX;
	}
	
	public double getMinY(int iInx)
	{
		double dMinY = Double.POSITIVE_INFINITY;
		for(Iterator i = this.getYData(iInx).iterator(); i.hasNext(); )
		{
			Double dVal = (Double)i.next();
			if(dVal.doubleValue() < dMinY)
			{
				dMinY = dVal.doubleValue();
			}
		}
		return dMinY;
	}
	
	/**
	 * Combines the per-column minimum, computing it twice for a winning column; columns with
	 * minima 2 and -1 give -1, and no columns or only empty columns give positive infinity.
	 */
	public double getMinY()
	{
		double dMinY = Double.POSITIVE_INFINITY;
		for(int inx = 0; inx < this.getYNum(); inx++)
		{
			if(this.getMinY(inx) < dMinY)
				dMinY = getMinY(inx);
		}
		return dMinY;
	}
	
	public double getMaxY(int iInx)
	{
		double dMaxY = Double.NEGATIVE_INFINITY;
		for(Iterator i = this.getYData(iInx).iterator(); i.hasNext(); )
		{
			Double dVal = (Double)i.next();
			if(dVal.doubleValue() > dMaxY)
			{
				dMaxY = dVal.doubleValue();
			}
		}
		return dMaxY;
	}
	
	public double getMaxY()
	{
		double dMaxY = Double.NEGATIVE_INFINITY;
		for(int inx = 0; inx < this.getYNum(); inx++)
		{
			if(this.getMaxY(inx) > dMaxY)
				dMaxY = getMaxY(inx);
		}
		return dMaxY;
	}
	
	public double getMinZ(int iInx)
	{
		double dMinZ = Double.POSITIVE_INFINITY;
		for(Iterator i = this.getZData(iInx).iterator(); i.hasNext(); )
		{
			Double dVal = (Double)i.next();
			if(dVal.doubleValue() < dMinZ)
			{
				dMinZ = dVal.doubleValue();
			}
		}
		return dMinZ;
	}
	
	public double getMinZ()
	{
		double dMinZ = Double.POSITIVE_INFINITY;
		for(int inx = 0; inx < this.getZNum(); inx++)
		{
			if(this.getMinZ(inx) < dMinZ)
				dMinZ = this.getMinZ(inx);
		}
		return dMinZ;
	}
	
	public double getMaxZ(int iInx)
	{
		double dMaxZ = Double.NEGATIVE_INFINITY;
		for(Iterator i = this.getZData(iInx).iterator(); i.hasNext(); )
		{
			Double dVal = (Double)i.next();
			if(dVal.doubleValue() > dMaxZ)
			{
				dMaxZ = dVal.doubleValue();
			}
		}
		return dMaxZ;
	}
	
	/**
	 * Same pattern over the z columns; negative infinity when there are none.
	 */
	public double getMaxZ()
	{
		double dMaxZ = Double.NEGATIVE_INFINITY;
		for(int inx = 0; inx < this.getZNum(); inx++)
		{
			if(this.getMaxZ(inx) > dMaxZ)
				dMaxZ = this.getMaxZ(inx);
		}
		return dMaxZ;
	}

	public void setDesc(String sDesc) { this.sDesc = sDesc; }
	public String getDesc() { return sDesc; }
}
