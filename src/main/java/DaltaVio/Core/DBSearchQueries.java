/*
 * Collects everything known about one spectrum query: its id and result file, the peptide matches
 * found for it, charge and experimental mass, links to its search, group and replicate headers,
 * and an optional list of reporter quantitation data. Score lookups first find the matching
 * DBSearchPeptide by Peptide equality and then ask it for the value of one named search engine.
 * Those lookups fall back to 0.0 when the peptide is absent. Peptides are kept without duplicates
 * under equals. The reporter list is created lazily on first add or copy. The writeProteoIQXML
 * methods emit the peptide list as a DBSearchPeptides XML element.
 */
package DaltaVio.Core;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class DBSearchQueries implements Serializable 
{
	private String strQueryId;
	private String resultFile;
	/**
	 * This list is public and raw-typed, so callers may add to it directly and bypass the
	 * duplicate check in addDbSearchPeptide.
	 */
	public ArrayList dbSearchPeptideList;
	
	/**
	 * Set to -1 by the header constructor and only changed through setCharge. The no-argument
	 * constructor leaves it at the Java default 0.
	 */
	private int iCharge;
	private double dExptMass;
	
	private DBSearchHeader dbSearchHeader;
	
	private GroupHeader groupHeader;
	private ReplicateHeader replicateHeader;
	
	/**
	 * A fixed UID lets Java serialization accept streams written by any build whose declared UID
	 * matches, regardless of later member changes.
	 */
	public static final long serialVersionUID = 1112158742008024228L;
	
	///
	/// List of Reporter Quant Data for this Query
	///
	private ArrayList<ReporterQuantData> alReporterQuantData;
	
	/**
	 * Leaves the three header references null and the reporter list unset, so getSearchEngine
	 * returns "" until setDBSearchHeader is called.
	 */
	public DBSearchQueries()
	{
		strQueryId    = "0"; 
		resultFile    = "";
		dbSearchPeptideList = new ArrayList();
		dbSearchHeader = null;
	}
	
	/**
	 * Header fields are assigned through their setters after the peptide list is created. Passing
	 * a null DBSearchHeader is allowed; getSearchEngine then returns "".
	 */
	public DBSearchQueries(GroupHeader _groupHeader, ReplicateHeader _replicateHeader,
			               DBSearchHeader _dbSearchHeader, String _qry, String _rFile)
	{
		strQueryId    = _qry;
		resultFile    = _rFile; 
		dbSearchPeptideList = new ArrayList();
		dbSearchHeader = null;
		
		iCharge = -1;
		dExptMass = 0.0; 
		setDBSearchHeader(_dbSearchHeader);
		setGroupHeader(_groupHeader);
		setReplicateHeader(_replicateHeader);
	}
	
	private double[] getAvgAndStdDev(double[] _dVals)
	{
		double[] dRetVals = new double[2];
		double dSumPows = 0.0;
		double dSumVals = 0.0;
		
		for(int i = 0; i < _dVals.length; i++)
		{
			dSumVals += _dVals[i];
		}
		double dMean = (double) (dSumVals / (double)_dVals.length);
		
		for(int i = 0; i < _dVals.length; i++)
		{
			dSumPows += Math.pow((_dVals[i] - dMean), 2.0);
		}
		double dStdDev = 0.0;
		if(dSumPows > 0.0)
		{
			dStdDev = Math.sqrt((double)(dSumPows/(double)(_dVals.length-1)));
		}
		
		dRetVals[0] = dMean;
		dRetVals[1] = dStdDev;
		
		return dRetVals;		
	}

	/**
	 * Returns a new list of those reporter entries whose group header name equals the given name
	 * exactly, in stored order. An empty list means no match.
	 */
	public ArrayList<ReporterQuantData> getReporterGroupData(String _sReporterGroup)
	{
		ArrayList alRetArray = new ArrayList();
		for(Iterator itr = getReporterQuantData().iterator(); itr.hasNext(); )
		{
			ReporterQuantData rqd = (ReporterQuantData) itr.next();
			if(rqd.getRepQuantGroupHeader().getReporterGroupName().equals(_sReporterGroup))
			{
				alRetArray.add(rqd);
			}
		}
		return alRetArray;
	}
	
	/**
	 * Returns the intensity of the first reporter entry whose replicate name matches. When
	 * _bUseCorrected is true the corrected intensity wins and _bChooseClosestPeak is ignored. The
	 * method returns 0.0 both when no reporter list exists and when no replicate matches, so a
	 * real zero intensity cannot be told apart from a miss.
	 */
	public double getReporterReplicateIntensity(String _sReporterReplicate, boolean _bUseCorrected, boolean _bChooseClosestPeak)
	{
		if(getReporterQuantData() != null)
		{
			for(Iterator itr = getReporterQuantData().iterator(); itr.hasNext(); )
			{
				ReporterQuantData rqd = (ReporterQuantData) itr.next();
				if(rqd.getRepQuantReplicateHeader().getReplicateName().equals(_sReporterReplicate))
				{
					if(_bUseCorrected)
					{
						return rqd.getCorrectedIntensity();
					}
					else
					{
						return rqd.getIntensity(_bChooseClosestPeak);
					}
				}
			}
		}
		return 0.0;
	}
	
	public ArrayList getReporterQuantData()
	{
		return alReporterQuantData;
	}
	
	public void setReporterQuantData(ArrayList _alData)
	{
		alReporterQuantData = _alData;
	}
	
	/**
	 * Replaces the current contents with the elements of _alData while keeping the same list
	 * object, so holders of that list see the change. If _alData is that same list, it ends up
	 * empty, because clear runs before addAll.
	 */
	public void copyReporterQuantData(ArrayList _alData)
	{
		if(getReporterQuantData() == null)
		{
			setReporterQuantData(new ArrayList((2)));
		}
		
		///
		/// Remove any references to pre-existing data in <alReporterQuantData>
		///
		alReporterQuantData.clear();
		
		///
		/// Link all elements in <_alData> to <alReporterQuantData>
		///
		alReporterQuantData.addAll(_alData);
	}
	
	/**
	 * Creates the reporter list on first use with room for two entries and appends without
	 * checking for duplicates.
	 */
	public void addReporterQuantData(ReporterQuantData _reporterQuantData)
	{
		if(getReporterQuantData() == null)
		{
			setReporterQuantData(new ArrayList((2)));
		}
		
		getReporterQuantData().add(_reporterQuantData);
	}
	
	
	/**
	 * Delegates to the DBSearchHeader; returns "" when none is linked.
	 */
	public String getSearchEngine()
	{
		if(getDBSearchHeader() != null)
		{
			return getDBSearchHeader().getSearchEngine();
		}
		else
		{
			return "";
		}
	}
	
	public void setCharge(int _iCharge)
	{
		iCharge = _iCharge;
	}
	
	public void setExptMass(double _dExptMass)
	{
		dExptMass = _dExptMass;
	}
	
	public int getCharge()
	{
		return iCharge;
	}
	
	public double getExptMass()
	{
		return dExptMass;
	}
	
	public void setDBSearchHeader(DBSearchHeader _dbSearchHeader)
	{
		dbSearchHeader = _dbSearchHeader;
	}
	
	public DBSearchHeader getDBSearchHeader()
	{
		return dbSearchHeader;
	}
	
	public void setGroupHeader(GroupHeader _groupHeader)
	{
		groupHeader = _groupHeader;
	}
	
	public GroupHeader getGroupHeader()
	{
		return groupHeader;
	}
	
	public void setReplicateHeader(ReplicateHeader _replicateHeader)
	{
		replicateHeader = _replicateHeader;
	}
	
	public ReplicateHeader getReplicateHeader()
	{
		return replicateHeader;
	}
	
	/**
	 * Linear scan returning the first entry whose Peptide equals _pep, or null if there is none or
	 * the list is null. The four score getters below rely on this.
	 */
	public DBSearchPeptide getDBSearchPeptide(Peptide _pep)
	{
		if(getDbSearchPeptideList() != null)
		{
			for(Iterator itr = getDbSearchPeptideList().iterator(); itr.hasNext(); )
			{
				DBSearchPeptide dbSearchPeptide = (DBSearchPeptide) itr.next();
				if(dbSearchPeptide.getPeptide().equals(_pep))
				{
					return dbSearchPeptide;
				}
			}
		}
		return null;
	}
	
	/**
	 * Matches on the exact sequence string and the exact modifications string, so "M" with mods ""
	 * and "M" with mods null are different keys.
	 */
	public DBSearchPeptide getDbSearchPeptide(String _pepSeq, String _mods)
	{
		for(Iterator itr = getDbSearchPeptideList().iterator(); itr.hasNext(); )
		{
			DBSearchPeptide dbSearchPeptide = (DBSearchPeptide) itr.next();
			Peptide pep = dbSearchPeptide.getPeptide();
			if(pep.getPepSeq().equals(_pepSeq) && pep.getPepMods().equals(_mods))
			{
				return dbSearchPeptide;
			}
		}
		return null;
	}
	
	/**
	 * This and the next three getters share one rule: 0.0 when the peptide is not in this query,
	 * otherwise the peptide's value for the named engine.
	 */
	public double getScoreDelta(Peptide _pep, String _sSearchEngine)
	{
		DBSearchPeptide dbSearchPeptide;
		dbSearchPeptide = getDBSearchPeptide(_pep);
		if(dbSearchPeptide == null)
		{
			return 0.0;
		}
		else
		{
			return dbSearchPeptide.getScoreDelta(_sSearchEngine);
		}
	}
	
	public double getScore(Peptide _pep, String _sSearchEngine)
	{
		DBSearchPeptide dbSearchPeptide;
		dbSearchPeptide = getDBSearchPeptide(_pep);
		if(dbSearchPeptide == null)
		{
			return 0.0;
		}
		else
		{
			return dbSearchPeptide.getScore(_sSearchEngine);
		}
	}
	
	public double getFval(Peptide _pep, String _sSearchEngine)
	{
		DBSearchPeptide dbSearchPeptide;
		dbSearchPeptide = getDBSearchPeptide(_pep);
		if(dbSearchPeptide == null)
		{
			return 0.0;
		}
		else
		{
			return dbSearchPeptide.getFVal(_sSearchEngine);
		}
	}
	
	public double getProb(Peptide _pep, String _sSearchEngine)
	{
		
		DBSearchPeptide dbSearchPeptide;
		dbSearchPeptide = getDBSearchPeptide(_pep);
		if(dbSearchPeptide == null)
		{
			return 0.0;
		}
		else
		{
			return dbSearchPeptide.getProb(_sSearchEngine);
		}
	}
	
	public String getDBSearchPeptideMiscParam(Peptide _pep, String _strParamName)
	{
		DBSearchPeptide dbSearchPeptide = getDBSearchPeptide(_pep);
		return dbSearchPeptide.getDBSearchMiscParamValue(_strParamName);
	}
	
	/**
	 * The duplicate test is a full scan with equals, so adding n peptides costs on the order of n
	 * squared comparisons. A peptide equal to one already present is dropped silently.
	 */
	public void addDbSearchPeptide(DBSearchPeptide _dbSearchPeptide)
	{
		if(!hasDbSearchPeptide(_dbSearchPeptide))
		{
			getDbSearchPeptideList().add(_dbSearchPeptide);
		}
	}
	
	public boolean hasDbSearchPeptide(DBSearchPeptide _dbSearchPeptide)
	{
		for(Iterator itr = getDbSearchPeptideList().iterator(); itr.hasNext(); )
		{
			DBSearchPeptide dbSPep = (DBSearchPeptide) itr.next();
			if(dbSPep.equals(_dbSearchPeptide))
				return true;
		}
		return false;
	}
	
	public String getQuery()
	{
		return strQueryId;
	}
	
	public String getResultFile()
	{
		return resultFile;
	}
	
	public ArrayList getDbSearchPeptideList()
	{
		return dbSearchPeptideList;
	}
	
	public void setQuery(String _qry)
	{
		strQueryId = _qry;
	}
	
	public void setResultFile(String _rFile)
	{
		resultFile = _rFile;
	}
	
	public void setDbSearchPeptideList(ArrayList _list)
	{
		dbSearchPeptideList = _list;
	}
	
	/**
	 * The peptide list's own toString supplies the element text, and a trailing newline is added
	 * after it.
	 */
	public String toString()
	{
		return new StringBuilder("Query: ").append(strQueryId).append(", ")
							.append("Result File: ").append(resultFile).append(", ")
							.append("dbSearchPeptide ArrayList: ")
								  .append(dbSearchPeptideList.toString()).append("\n")
							.toString();
	}

	/**
	 *  Writes (to proteoIQXML) a DBSearchQueries
 	 */
	public void writeProteoIQXML(int _iIndent, java.io.Writer _wOut) throws IOException
	{
		// Each peptide writes itself one indent level deeper, between a start and end tag written
		// at _iIndent.
		DaltaVio.App.XMLWriter.WriteElementStart(_iIndent, "DBSearchPeptides", _wOut);
		
		for(Iterator itr = getDbSearchPeptideList().iterator(); itr.hasNext(); )
		{
			DBSearchPeptide dbSearchPeptide = (DBSearchPeptide) itr.next();
			dbSearchPeptide.writeProteoIQXML(_iIndent + 1, _wOut);
		}
		
		
		DaltaVio.App.XMLWriter.WriteElementEnd(_iIndent, "DBSearchPeptides", _wOut);
	}

	/**
	 *  Writes (to proteoIQXML) a DBSearchQueries for only THIS peptide
 	 */
	public void writeProteoIQXML(Peptide _pep, int _iIndent, java.io.Writer _wOut) throws IOException
	{
		// The wrapper element is written even when no peptide matches, giving an empty
		// DBSearchPeptides element.
		DaltaVio.App.XMLWriter.WriteElementStart(_iIndent, "DBSearchPeptides", _wOut);
		
		for(Iterator itr = getDbSearchPeptideList().iterator(); itr.hasNext(); )
		{
			DBSearchPeptide dbSearchPeptide = (DBSearchPeptide) itr.next();
			if(dbSearchPeptide.getPeptide().equals(_pep))
			{
				dbSearchPeptide.writeProteoIQXML(_iIndent + 1, _wOut);
				// Only the first peptide equal to _pep is written; later equal entries are
				// skipped.
				break;
			}
		}
		
		DaltaVio.App.XMLWriter.WriteElementEnd(_iIndent, "DBSearchPeptides", _wOut);
	}

}
