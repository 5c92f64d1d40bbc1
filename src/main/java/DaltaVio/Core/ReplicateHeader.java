/*
 * Describes one replicate: its name, its list of DBSearchHeader entries keyed by result file, a
 * Peptidome reference, and optional totals and normalization factors. Search headers are added
 * through addDbSearchHeader, which skips a result file already present, and are found again by
 * hasDbSearchHeader or getDBSearchHeader, each a linear scan comparing result file names. The
 * Peptidome is transient, so after deserialization it is null until setPeptidome is called.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ReplicateHeader implements Serializable
{
	private String replicateName;
	/**
	 * Public and replaceable through setDBSearchArray; entries added directly bypass the duplicate
	 * check in addDbSearchHeader.
	 */
	public ArrayList dbSearchArray;
	private transient Peptidome peptidome;
	
	/**
	 * Totals and factors are boxed so that null means "not yet set"; each getter returns null
	 * until its setter runs.
	 */
	private Integer iTotalSC;
	private Double dSCNormFactor;
	private Double dTotalInt;
	private Double dIntNormFactor;
	
	
	public ReplicateHeader(Peptidome _pPeptides)                             
    { 
		// The one-argument constructor starts with an empty name rather than null.
		replicateName = "";
		dbSearchArray = new ArrayList();
		peptidome = _pPeptides;			
	}
	public ReplicateHeader(Peptidome _pPeptides, String _strReplicateName)                             
    { 
		setReplicateName(_strReplicateName);
		dbSearchArray = new ArrayList();
		peptidome = _pPeptides;			
	}	
	
	public void setTotalSC(int _iTotalSC)
	{
		iTotalSC =  new Integer(_iTotalSC);
	}
	
	public Integer getTotalSC()
	{
		return iTotalSC;
	}
	
	public void setSCNormFactor(double dSCNormFactor)
	{
		this.dSCNormFactor =  new Double(dSCNormFactor);
	}

	public Double getSCNormFactor()
	{
		return dSCNormFactor;
	}
	
	public void setTotalInt(double dTotalInt)
	{
		this.dTotalInt =  new Double(dTotalInt);
	}
	
	public Double getTotalInt()
	{
		return dTotalInt;
	}	
	
	public void setIntNormFactor(double dIntNormFactor)
	{
		this.dIntNormFactor =  new Double(dIntNormFactor);
	}	

	public Double getIntNormFactor()
	{
		return dIntNormFactor;
	}	
	
	/**
	 * Only _rFile decides whether the header is added, and the header's own result file is not
	 * compared, so callers pass that header's result file for later lookups to match.
	 */
	public void addDbSearchHeader(String _rFile, DBSearchHeader _dbSearchHeader)
	{
		if (!hasDbSearchHeader(_rFile))
		{
			this.getDBSearchArray().add(_dbSearchHeader);
		}
	}
	
	public Iterator getDBSearchIterator()
	{
		return dbSearchArray.iterator();
	}
	
	public boolean hasDbSearchHeader(String _rFile)
	{
		for (Iterator i = this.getDBSearchArray().iterator(); i.hasNext();)
		{
			DBSearchHeader dbSearchHeader = (DBSearchHeader)i.next();
			
			// Null entries are skipped, but a non-null header whose getResultFile returns null
			// throws NullPointerException at the equals call.
			if (dbSearchHeader != null)
			{
				if(dbSearchHeader.getResultFile().equals(_rFile))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	public DBSearchHeader getDBSearchHeader(String _rFile)
	{
		for (Iterator i = this.getDBSearchArray().iterator(); i.hasNext();)
		{
			DBSearchHeader dbSearchHeader = (DBSearchHeader)i.next();
			
			if (dbSearchHeader != null)
			{
				if(dbSearchHeader.getResultFile().equals(_rFile))
				{
					return dbSearchHeader;
				}
			}
		}
		
		// Null means no header has this result file; if two share one, the first in list order is
		// returned.
		return null;
	}	
	
	public ArrayList getDBSearchArray()
	{
		return dbSearchArray;
	}
	
	public String getReplicateName()
	{
		return replicateName;
	}
	
	public Peptidome getPeptidome()
	{
		return peptidome;
	}	

	public void setDBSearchArray(ArrayList _al)
	{
		dbSearchArray = _al;
	}
	
	public void setReplicateName(String replicateName)
	{
		this.replicateName = replicateName;
	}

	public void setPeptidome(Peptidome peptidome)
	{
		this.peptidome = peptidome;
	}
	public final static long serialVersionUID = -5295890060286513973L;
}
