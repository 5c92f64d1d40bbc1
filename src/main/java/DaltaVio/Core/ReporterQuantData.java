/*
 * Holds the measured ions for one reporter quantitation point: the query and the group and
 * replicate headers it belongs to, the expected peak mass, and a list of MSIonData peaks.
 * getIntensity turns the peaks into a single value. It either takes the intensity of the ion
 * nearest the assigned mass, or integrates the peaks over mass with the trapezoid rule after
 * sorting them. An experimental ratio and a corrected intensity are stored alongside for callers
 * to set and read.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class ReporterQuantData implements Serializable
{		
	private DBSearchQueries dbSearchQuery;
	private ArrayList alMSIonsData;
	
	private double dAssignedPeakMass;
	
	private ReporterQuantGroupHeader repQuantGroupHeader;
	private ReporterQuantReplicateHeader repQuantReplicateHeader;
	
	private double dExpRatio;
	/**
	 * Transient and set false only in the constructors, so after deserialization it is false and
	 * the ions are sorted again on the next peak-area call; addMSIonsData and setMSIonsData leave
	 * it unchanged.
	 */
	private transient boolean bSorted;
	private double dCorrectedIntensity;
	
	public ReporterQuantData()
	{
		dbSearchQuery = null;
		// The no-argument constructor leaves the ion list null, so setMSIonsData must run before
		// addMSIonsData or getIntensity.
		alMSIonsData = null;
		dAssignedPeakMass = 0.0;
		repQuantGroupHeader = null;
		repQuantReplicateHeader = null;
		dExpRatio = 0.0;
		bSorted = false;	
		dCorrectedIntensity = 0.0;
	}
	
	public ReporterQuantData(DBSearchQueries _dbSearchQuery, double _dAssignedPeak, 
			ReporterQuantGroupHeader _repQuantGroupHeader, 
			ReporterQuantReplicateHeader _repQuantReplicateHeader)
    {
		dbSearchQuery = _dbSearchQuery;
		alMSIonsData = new ArrayList();
	    dAssignedPeakMass = _dAssignedPeak;		
	    repQuantGroupHeader = _repQuantGroupHeader;
	    repQuantReplicateHeader = _repQuantReplicateHeader;
	    dExpRatio = 0;
	    bSorted = false;	
	    dCorrectedIntensity = 0.0;
    }

	public String toString()
	{
		if (getMSIonsData() == null || getMSIonsData().isEmpty())
		{
			return (new StringBuilder("Mass: ")).append(dAssignedPeakMass).append(", intensity: none").toString();
		}
		// Printing uses closest-peak mode, so toString does not sort the ion list.
		return (new StringBuilder("Mass: ")).append(dAssignedPeakMass).append(", intensity: ").append(this.getIntensity(true)).toString();
	}

	public void sortIons()
	{
		// Requires the MSIonData elements to be Comparable; the peak-area sum takes mass
		// differences between neighbors in this order.
		Collections.sort(this.getMSIonsData());
	}
	
	public void setCorrectedIntensity(double _dVal)
	{
		dCorrectedIntensity = _dVal;
	}
	
	public double getCorrectedIntensity()
	{
		return dCorrectedIntensity;
	}

	public double getIntensity(boolean _bChooseClosestPeak)
	{
		if (_bChooseClosestPeak)
		{
			return getClosestPeakIntensity();
		}
		return getPeakAreaIntesity();
	}
	
	private double getClosestPeakIntensity()
	{
		int iClosest = 0;
		double dDelta;
		// Starts from the first ion, so an empty list throws IndexOutOfBoundsException. Ties keep
		// the earlier ion, because only a strictly smaller delta replaces it; for example, with
		// assigned mass 126.0 and ions at 125.5 and 126.5, both deltas are 0.5 and the first ion
		// wins.
		double dMinDelta = Math.abs(((MSIonData)getMSIonsData().get(iClosest)).getMass() - getAssignedPeakMass());
			
		if(getMSIonsData().size()>1)
		{
			for (int i=1; i<getMSIonsData().size(); ++i)
			{
				dDelta = Math.abs(((MSIonData)getMSIonsData().get(i)).getMass() - getAssignedPeakMass());
				if(dDelta < dMinDelta)
				{
					dMinDelta = dDelta;
					iClosest = i;
				}
			}
		}
		
		return  ((MSIonData)getMSIonsData().get(iClosest)).getIntensity();
	}
	
	private double getPeakAreaIntesity()
	{
		double dSum = 0;
		
		if(!bSorted)
		{
			sortIons();
			bSorted = true;
		}
		
		if(getMSIonsData().size()>1)
		{
			for (int i=1; i<getMSIonsData().size(); ++i)
			{
				MSIonData msIonDataA = ((MSIonData)getMSIonsData().get(i-1));
				MSIonData msIonDataB = ((MSIonData)getMSIonsData().get(i));
					
				// Trapezoid area between neighbors: for example, ions (126.0, 10) and (126.5, 30)
				// give 0.5 * 0.5 * (10 + 30) = 10.
				double dProduct = 0.5*(msIonDataB.getMass()-msIonDataA.getMass())*(msIonDataA.getIntensity() + msIonDataB.getIntensity());
				dSum += dProduct;
			}
		}
		else
		{
			// With one ion there is no width to integrate, so its raw intensity is returned; an
			// empty list throws IndexOutOfBoundsException.
			dSum = ((MSIonData)getMSIonsData().get(0)).getIntensity();
		}
		return dSum;
	}	
	
	public ArrayList getMSIonsData()
	{
		return alMSIonsData;
	}
	
	public void addMSIonsData(MSIonData _msIonData)
	{
		// Skips an ion already present by MSIonData.equals, so repeated adds do not enlarge the
		// area; throws NullPointerException when the list was never set.
		if (!this.getMSIonsData().contains(_msIonData))
		{
			this.getMSIonsData().add(_msIonData);
		}
	}
	

	public double getExpRatio()
	{
		return dExpRatio;
	}
	
	public DBSearchQueries getDbSearchQuery()
	{
		return dbSearchQuery;
	}

	public ReporterQuantGroupHeader getRepQuantGroupHeader()
	{
		return repQuantGroupHeader;
	}

	public ReporterQuantReplicateHeader getRepQuantReplicateHeader()
	{
		return repQuantReplicateHeader;
	}

	public double getAssignedPeakMass()
	{
		return dAssignedPeakMass;
	}
	
	public void setMSIonsData(ArrayList<MSIonData> alMSIonsData)
	{
		this.alMSIonsData = alMSIonsData;
	}
	
	
	public void setExpRatio(double dExpRatio)
	{
		this.dExpRatio = dExpRatio;
	}

	public void setDbSearchQuery(DBSearchQueries dbSearchQuery)
	{
		this.dbSearchQuery = dbSearchQuery;
	}
	
	public void setRepQuantGroupHeader(ReporterQuantGroupHeader repQuantGroupHeader)
	{
		this.repQuantGroupHeader = repQuantGroupHeader;
	}

	public void setRepQuantReplicateHeader(ReporterQuantReplicateHeader repQuantReplicateHeader)
	{
		this.repQuantReplicateHeader = repQuantReplicateHeader;
	}	
	
	public void setAssignedPeakMass(double _dAssignedPeakMass)
	{
		this.dAssignedPeakMass = _dAssignedPeakMass;
	}

	public static final long serialVersionUID = 7187996274153381213L;
}
