/*
 * Tracks MS1 quantitation for one source file through three parallel lists indexed by scan
 * position: scan numbers, nudged retention times and per-scan detail objects. Each species'
 * per-scan ion slots are held either on the detail objects or in SpeciesXIC.db files chosen by
 * scan index. The expected order is initArrayLists, addScan, initNRPepsMS1QuantSpecies and
 * writeSpeciesToDB, then per scan getSpeciesList (which caches each species' last scan),
 * populateClosestMassValues and populateIntensityValues. The last finalizes finished species with
 * ion assignment, least-squares isotopic correction, normalization intensity and stored arrays.
 */
package DaltaVio.Core.IntensityQuant;

import ZentaNia.Backend.IPCOptions;
import ZentaNia.Backend.IPCResults;
import ZentaNia.Backend.Peak;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.LabelingQuantReplicateIntensityHeader;
import DaltaVio.Core.MSHeader;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.NRPepsPlusMods;
import DaltaVio.Core.NRPeptides;
import DaltaVio.Core.Peptide;
import DaltaVio.Core.ReporterQuantGroupHeader;
import DaltaVio.Core.ReporterQuantReplicateHeader;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.Parsers.InstrumentFileParser;
import DaltaVio.Utils.HashtableStorageUtil;
import DaltaVio.Utils.SpectraStorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;

import mr.go.sgfilter.SGFilter;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.ArrayRealVector;
import org.apache.commons.math.linear.DecompositionSolver;
import org.apache.commons.math.linear.QRDecompositionImpl;
import org.apache.commons.math.linear.RealMatrix;
import org.apache.commons.math.linear.RealVector;
import org.apache.commons.math.stat.descriptive.rank.Percentile;
import org.apache.commons.math.stat.regression.SimpleRegression;

public class MS1QuantHeader implements Serializable {

	public static final long serialVersionUID = 1139643863489983719L;	
	
	/**
	 * addScan keeps these three lists in step, so one scan index addresses the same scan in each.
	 * They stay null until initArrayLists runs.
	 */
	private ArrayList<Integer> alScanNumbers;
	private ArrayList<Double> alRetentionTimes;
	private ArrayList<MS1QuantDetail> alMS1QuantDetails;
	/**
	 * Opened by the first readIons or writeIons call that passes an existing file, and reused
	 * after that. Being transient, it is null again after deserialization and is reopened on
	 * demand.
	 */
	private transient SpectraStorageUtil spectraStoreUtil = null;
	private String sHashtableStorageFolder = "";
	/**
	 * Scaling factor used by getDBNum. With 1000, every 10,000 scan indexes share one database
	 * file; with 0, every index falls into file 1.
	 */
	private int iScanLoad;
	/**
	 * Holds one open storage per database file number. getHashtableStorageUtil creates entries
	 * lazily and clearHashtableStorageUtil drops them.
	 */
	private transient Hashtable<Integer, HashtableStorageUtil> htHashtableStoreUtil = null;
	/**
	 * Constant true, so every getUseDB branch that reads or writes the database files runs.
	 */
	private final boolean bUseDB = true;
	private MSHeader msHeader;
	/**
	 * Maps each species seen by getSpeciesList to the int pair read from the min/max table.
	 * Element 1 serves as the species' last scan number in populateClosestMassValues and
	 * getSpeciesList.
	 */
	private transient Hashtable<MS1QuantNRPepsByTheoMrSpecies, int[]> cachedSpecies;
	/**
	 * Decides whether getHashtableStorageUtil opens new storages writable or read-only. Being
	 * transient, it is false after deserialization until setAccessType or
	 * createHashtableStorageUtil sets it.
	 */
	private transient boolean bHashtableStorageWritable;
    /**
     * Memo of database directory File objects keyed by full path string. Being transient, it is
     * recreated by getDBPath when null.
     */
    private transient Map<String, File> listOfFile = new HashMap<>();
    private long lQuantPepCount;
    /**
     * Starts at -1 and only rises through setMaxParentRetentionTime.
     */
    private double dMaxParentRetentionTime;
    private MSChromatogramAlignment msAlignment;
    /**
     * Counts the species/scan slots that initNRPepsMS1QuantSpecies marks for database storage;
     * writeSpeciesToDB does nothing while it is zero.
     */
    private int iNumInDB;
    /**
     * Schema version of the database files, cached by getSchemaVer after the first successful
     * read. Unlike the open storages, it survives serialization.
     */
    private HashtableStorageUtil.Schema_Ver schemaVer;
    
    /**
     * Transient LRU cache of raw MS1 peak lists, created on first use by the getCached methods.
     */
    private transient MS1DetailCache ms1Cache;
        
	/**
	 * The scan lists stay null here, so initArrayLists must run before addScan or any lookup by
	 * scan.
	 */
	public MS1QuantHeader(MSHeader msHeader) {
		this.msHeader = msHeader;
		
		this.alScanNumbers = null;
		this.alRetentionTimes = null;
		this.alMS1QuantDetails = null;
		this.bHashtableStorageWritable = false;
		lQuantPepCount = 1;
		
		msAlignment = null;
		dMaxParentRetentionTime = -1.0;
		iNumInDB = 0;
		schemaVer = null;
		
		this.ms1Cache = null;
	}
	
	public void initArrayLists(int _iNumObjects)
	{
		alScanNumbers = new ArrayList<Integer>(_iNumObjects);
		alRetentionTimes = new ArrayList<Double>(_iNumObjects);
		alMS1QuantDetails = new ArrayList<MS1QuantDetail>(_iNumObjects);
	}
	
	public double getMaxParentRetentionTime()
	{
		return dMaxParentRetentionTime;
	}

	/**
	 * Keeps the running maximum. With 35.2 stored, a call with 30.0 leaves 35.2, while a call with
	 * 41.7 stores 41.7.
	 */
	public void setMaxParentRetentionTime(double dMaxParentRetentionTime) {
		if (dMaxParentRetentionTime > this.dMaxParentRetentionTime)
			this.dMaxParentRetentionTime = dMaxParentRetentionTime;
	}

	public MSChromatogramAlignment getMSAlignment() {
		return msAlignment;
	}

	public void setMSAlignment(MSChromatogramAlignment msAlignment) {
		this.msAlignment = msAlignment;
	}
	
	/**
	 * Returns null when no alignment has been set; otherwise the nearest-point lookup is delegated
	 * to the alignment.
	 */
	public AlignmentData getClosestAlignmentData(double _dRT)
	{
		if (getMSAlignment() == null)
			return null;
		
		return getMSAlignment().getClosestAlignmentData(_dRT);
	}
	
	public boolean getUseDB()
	{
		return this.bUseDB;
	}
	
	/**
	 * Reports zero scans when initArrayLists has not run, so it can be called on a fresh header.
	 */
	public String toString()
	{
		int iNumScans = 0;
		
		if (this.alScanNumbers != null)
			iNumScans = this.alScanNumbers.size();
		
		return this.msHeader.toString() + ", Num scans: " + iNumScans;
	}
	
	public int getNumMS1QuantDetailObjects()
	{
		return this.alMS1QuantDetails.size();
	}
	
	/**
	 * A scan number already present is ignored. Retention times are made unique because
	 * getScanNumberFromRetentionTime finds scans with indexOf on exact doubles: a second scan at
	 * 12.5 is stored as 12.50001 and a third as 12.50002.
	 */
	public void addScan(int scanNumber, double retentionTime) {
		if( getScanIndexFromScanNumber(scanNumber) >= 0 ) return;

		double dRTAdder = (1 / Math.pow(10,5));
		double dNewRT = retentionTime;
		while (this.alRetentionTimes.contains(dNewRT))
			dNewRT = dNewRT + dRTAdder;
		
		MS1QuantDetail tempQuantData = new MS1QuantDetail(scanNumber);
		this.alScanNumbers.add(scanNumber);
		this.alRetentionTimes.add(dNewRT);
		this.alMS1QuantDetails.add(tempQuantData);
	}
	
	/**
	 * Returns -1 for any index outside the list. Callers use this as the no-scan value, for
	 * example for the missing neighbours of the first and last scan.
	 */
	public int getScanNumberFromScanIndex(int index) {
		if( index < 0 || index >= this.alScanNumbers.size()) return -1;
		return this.alScanNumbers.get(index);
	}
	
	/**
	 * Clamps index plus offset into the list. Index 3 with offset -5 gives 0, and in a 100-scan
	 * list index 97 with offset 5 gives 99.
	 */
	public int getAdjustedScanIndexFromOffset(int _iIndex, int _iOffset)
	{
		if (_iIndex + _iOffset < 0)
			return 0;
		else if (_iIndex + _iOffset >= this.alScanNumbers.size())
			return this.alScanNumbers.size() - 1;
		
		return (_iIndex + _iOffset);
	}
	
	/**
	 * An unknown scan number makes indexOf return -1, which yields retention time -1.
	 */
	public double getRetentionTimeFromScan(int scanNumber) {
		int index = this.alScanNumbers.indexOf(scanNumber);
		return getRetentionTimeFromScanIndex(index);
	}
	
	/**
	 * Tries an exact match first, since the list lookup only finds equal doubles. Otherwise it
	 * falls back to the nearest-time search.
	 */
	public int getClosestScanNumberFromRetentionTime(double _dRT)
	{
		int iInx = getScanNumberFromRetentionTime(_dRT);
		if (iInx != -1)
			return iInx;
		
		return findScanNumberByBinarySearch(_dRT);
	}
	
	/**
	 * Expects ascending retention times and a non-empty list; an empty list throws on the first
	 * get. It halves the window toward the target, remembers the index with the smallest
	 * difference seen, and stops when the probe lands on a window bound. For times 1,2,3,4,5 and
	 * target 3.4, it probes 3 (diff 0.4), then 4 (0.6), then 3 again, which equals the left bound,
	 * so the scan at time 3 is returned.
	 */
	private int findScanNumberByBinarySearch(double _dRT)
	{	
		int iInx = this.alRetentionTimes.size() / 2;
		int iClosest = iInx;
		double dMinDiff = Math.abs(this.alRetentionTimes.get(iInx) - _dRT);
		int iLeft = 0;
		int iRight = this.alRetentionTimes.size() - 1;
		double dDelta = this.alRetentionTimes.get(iInx) - _dRT;
		boolean bDone = false;
		
		while (bDone == false)
		{	
			if (dDelta > 0)//right
			{
				iRight = iInx;
				iInx = iLeft + (iInx - iLeft) / 2;
			}
			else if (dDelta < 0)//left
			{
				iLeft = iInx;
				iInx = iInx + (iRight - iInx) / 2;
			}
			else
			{
				// An exact hit records the index and moves the probe to the left bound, which ends
				// the loop at the check below.
				iClosest = iInx;
				iInx = iLeft;
			}
			
			dDelta = this.alRetentionTimes.get(iInx) - _dRT;
			
			if (Math.abs(dDelta) < dMinDiff)
			{
				dMinDiff = Math.abs(dDelta);
				iClosest = iInx;
			}		
			bDone = (iLeft == iInx || iRight == iInx);
		}
		
		return this.alScanNumbers.get(iClosest);
	}
	
	public int getScanNumberFromRetentionTime(double _dRT)
	{
		int index = this.alRetentionTimes.indexOf(_dRT);
		if (index >= 0)
			return getScanNumberFromScanIndex(index);
		
		return -1;
	}
	
	public MS1QuantDetail getMS1QuantDetailFromScan(int scanNumber)
	{
		int index = this.alScanNumbers.indexOf(scanNumber);
		return getMS1QuantDetailFromScanIndex(index);
	}
	
	/**
	 * Only -1 maps to -1; any other out-of-range index throws from the list.
	 */
	public double getRetentionTimeFromScanIndex(int index){
		return (index != -1) ? this.alRetentionTimes.get(index) : -1;
	}
	
	/**
	 * Returns null for index -1, the value indexOf gives for an unknown scan number.
	 */
	public MS1QuantDetail getMS1QuantDetailFromScanIndex(int index)
	{
		return (index != -1) ? this.alMS1QuantDetails.get(index) : null;
	}
	
	public int getScanIndexFromScanNumber(int scanNumber) {
		return this.alScanNumbers.indexOf(scanNumber);
	}
	
	public MSHeader getMSHeader()
	{
		return this.msHeader;
	}
	
	public ArrayList<Integer> getScanNumbers()
	{
		return this.alScanNumbers;
	}
	
	public void trimArrayLists()
	{
		this.alMS1QuantDetails.trimToSize();
		this.alScanNumbers.trimToSize();
		this.alRetentionTimes.trimToSize();
	}
	
	/**
	 * Allocates an empty four-slot ion array (C12, C13, C11, score) for each species on every scan
	 * from minScanNumber to maxScanNumber, widened by half of offset on each side. Each species is
	 * flagged for in-memory or database storage. Its widened first and last scan numbers go to the
	 * min/max table, which getSpeciesList later reads back.
	 */
	public void initNRPepsMS1QuantSpecies(int offset, int minScanNumber, int maxScanNumber, ArrayList<NRPepsByTheoMrSpecies> nrPepsByTheoMrSpecies, boolean _bLoadInHash)
	{
		MS1QuantDetail ms1QuantDetail;
		int minIndex = this.alScanNumbers.indexOf(minScanNumber);
		int maxIndex = this.alScanNumbers.indexOf(maxScanNumber);
		
		// An odd offset is rounded up so the window splits evenly. Offset 5 becomes 6 and w is 3,
		// so scan indexes 10 to 20 widen to 7 to 23, clamped to the list ends.
		if (offset % 2 == 1) offset++;
		final int w = offset/2;
		
		minIndex -= w;
		// An unknown minScanNumber starts at -1 - w and is clamped to index 0 here.
		minIndex = (minIndex < 0) ? 0 : minIndex;
		maxIndex += w;
		maxIndex = (maxIndex >= this.alMS1QuantDetails.size()) ? this.alMS1QuantDetails.size()-1 : maxIndex;
		
		for( NRPepsByTheoMrSpecies ss: nrPepsByTheoMrSpecies )
		{
			for( int i = minIndex; i <= maxIndex; i++ )
			{
				ms1QuantDetail = getMS1QuantDetailFromScanIndex(i);
				ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities().put( (MS1QuantNRPepsByTheoMrSpecies)ss, new MSIonData[4]);
				if( _bLoadInHash == true )
					((MS1QuantNRPepsByTheoMrSpecies)ss).setLoadedInHash();
				else
				{
					((MS1QuantNRPepsByTheoMrSpecies)ss).setLoadedInDB();
					// Counted once per species and scan, so 3 species over 17 scans add 51.
					this.iNumInDB++;
				}
			}
			// Written after the scan loop, using the clamped window bounds converted back to scan
			// numbers.
			writeSpeciesMinMaxToDB((MS1QuantNRPepsByTheoMrSpecies)ss, getScanNumberFromScanIndex(minIndex), getScanNumberFromScanIndex(maxIndex));
		}
	}
	
	/**
	 * Moves database-flagged species out of memory. For each scan it writes their m/z values and
	 * peptide sequences as two parallel lists, then removes those species from the scan's map so
	 * only in-memory species remain there. getSpeciesList rebuilds the full list by reading these
	 * rows back.
	 */
	public void writeSpeciesToDB()
	{
		if( this.iNumInDB > 0 )
		{
			for( MS1QuantDetail ms1QuantDetail: this.alMS1QuantDetails )
			{
				int iScanNum = ms1QuantDetail.getScanNumber();
				int iScanInx = getScanIndexFromScanNumber(iScanNum);
				Enumeration<MS1QuantNRPepsByTheoMrSpecies> enu = ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities().keys();
				MS1QuantNRPepsByTheoMrSpecies species;
				ArrayList<MS1QuantNRPepsByTheoMrSpecies> alMarkedForDelete = new ArrayList<MS1QuantNRPepsByTheoMrSpecies>();
				// alList[0] holds species m/z values and alList[1] the matching peptide sequences
				// at the same positions.
				@SuppressWarnings("unchecked")
				ArrayList<Object>[] alList = new ArrayList[2];
				alList[0] = new ArrayList<Object>();
				alList[1] = new ArrayList<Object>();
				
				while( enu.hasMoreElements() )
				{
					species = enu.nextElement();
					if( species.isLoadedInHash() )
						continue;
					alList[0].add(species.getMz());
					alList[1].add(species.getNRPepsByTheoMr().getNRPeptide().getPepSeq());
					alMarkedForDelete.add(species);
				}
				// Called for every scan, including scans whose lists are empty.
				writeSpeciesMassesAndSequences(iScanInx, iScanNum, alList);
				
				// Removal waits until the enumeration is done, so the map is not changed while it
				// is being walked.
				for( MS1QuantNRPepsByTheoMrSpecies dd: alMarkedForDelete )
					ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities().remove(dd);
				alMarkedForDelete.clear();
			}
		}
	}
	
	/**
	 * True only when the scan's map exists and holds the species as a key. Database-flagged
	 * species are missing from it once writeSpeciesToDB has run.
	 */
	public boolean inMemory(MS1QuantDetail _ms1QuantDetail, MS1QuantNRPepsByTheoMrSpecies _species)
	{
		if( _ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities() != null && _ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities().containsKey(_species))
			return true;
		return false;
	}
	
	/**
	 * Only in-memory species have anything to free; removing the key drops this scan's stored
	 * arrays for the species.
	 */
	public void clearNRPepsMS1QuantSpeciesData(int _iScanInx, MS1QuantDetail _ms1QuantDetail, MS1QuantNRPepsByTheoMrSpecies _species)
	{
		if ( _species.isLoadedInHash() == true) 		//Database load does not require clearing as data is simply read/queried from the DB.
		{
			_ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities().remove(_species);
		}
		else if( _species.isLoadedInDB() )
		{			 
		}
			
	}
	
	/**
	 * Builds a 4-row table for one species: row 0 holds C12, row 1 C13, row 2 C11, and row 3 the
	 * score entry written by finishAssigningSpeciesIons. Returns null when no rows are found.
	 */
	public MSIonData[][] readNRPepsMS1QuantSpeciesData(MS1QuantNRPepsByTheoMrSpecies _species, int _iStartScanInx, int _iEndScanInx)
	{
		HashtableStorageUtil.Schema_Ver schemaVer = getSchemaVer(_iStartScanInx, _species);
		MSIonData[][] retData = null;
		
		// A missing database file leaves the schema version null, which also takes this
		// older-schema branch.
		if ( schemaVer != HashtableStorageUtil.Schema_Ver.third) //schema 1 or 2
		{
			// Schema 1 and 2 rows come back as one list spanning the database files, so the column
			// count is the number of stored rows rather than the length of the scan range.
			ArrayList<MSIonData[]> alArrayData = readMSIonsArray(_iStartScanInx, _iEndScanInx, _species);
			if (alArrayData == null || alArrayData.isEmpty())
				return retData;
			
			retData = new MSIonData[4][alArrayData.size()];
			
			for (int i = 0; i < alArrayData.size(); i++)
			{
				retData[0][i] = alArrayData.get(i)[0];
				retData[1][i] = alArrayData.get(i)[1];
				retData[2][i] = null;
				retData[3][i] = null;
				
				// Older rows may hold only C12 and C13, so the C11 and score entries stay null
				// unless present.
				if (alArrayData.get(i).length > 2)
					retData[2][i] = alArrayData.get(i)[2];
				
				if (alArrayData.get(i).length > 3)
					retData[3][i] = alArrayData.get(i)[3];
			}
		}
		else
		{// schema is 3
			Hashtable<Integer, MSIonData[]> htDBData = readMSIonsArray(_iStartScanInx, _species);
			if (htDBData == null || htDBData.isEmpty())
				return retData;

			// Schema 3 gets one column per scan index in the range; for example, start 10 and end
			// 14 give 5 columns. Scans without a stored row keep null entries.
			retData = new MSIonData[4][_iEndScanInx - _iStartScanInx + 1];
			
			int iScanNum;
			MSIonData[] ionData;
			int iInx = 0;
			for (int i = _iStartScanInx; i <= _iEndScanInx; i++)
			{
				iScanNum = getScanNumberFromScanIndex(i);
				ionData = htDBData.get(iScanNum);
				
				if (ionData != null)
				{
					retData[0][iInx] = ionData[0] ;
					retData[1][iInx] = ionData[1];
					retData[2][iInx] = ionData[2];
					
					if (ionData.length > 3)
						retData[3][iInx] = ionData[3];
				}
				
				iInx++;
			}
		}
	
		return retData;
	}
	
	/**
	 * Returns element 2 (C11) of the species' array for this scan. The array is read from the
	 * scan's map for in-memory species and from the database otherwise. Returns null when the
	 * entry is missing or the array has two or fewer entries.
	 */
	public MSIonData getNRPepsMS1QuantSpeciesC11Data(int _iScanInx, MS1QuantDetail _ms1QuantDetail, MS1QuantNRPepsByTheoMrSpecies _species)
	{
		MSIonData[] msIonData = null;
		
		if (_species.isLoadedInHash())
		{
			msIonData = _ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities(_species);
		}
		else if (_species.isLoadedInDB())
		{		
			msIonData = readMSIonsOneScan(_iScanInx, _ms1QuantDetail.getScanNumber(), _species);
			
			//IonData = 0-C12  1-C13 2-C11
		}
		
		if( msIonData != null && msIonData.length > 2)		
		{
			if(  msIonData[2] != null)
				return msIonData[2];
			else
				return null;
		}
		return null;
	}
	
	/**
	 * Fetches the whole ion array for one scan from memory or from the database. Returns null when
	 * the species is flagged for neither store.
	 */
	public MSIonData[] getNRPepsMS1QuantSpeciesData(int _iScanInx, MS1QuantDetail _ms1QuantDetail, MS1QuantNRPepsByTheoMrSpecies _species)
	{
		MSIonData[] msIonData = null;

		if (_species.isLoadedInHash())
		{
			msIonData = _ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities().get(_species);
		}
		else if (_species.isLoadedInDB())
		{	
			msIonData = readMSIonsOneScan(_iScanInx, _ms1QuantDetail.getScanNumber(), _species);
		}
		
		return msIonData;
	}
	
	/**
	 * Returns element 1, the C13 ion, from memory or the database, or null when it is absent.
	 */
	public MSIonData getNRPepsMS1QuantSpeciesC13Data(int _iScanInx, MS1QuantDetail _ms1QuantDetail, MS1QuantNRPepsByTheoMrSpecies _species)
	{
		MSIonData[] msIonData = null;

		if (_species.isLoadedInHash())
		{
			//IonData = 0-C12  1-C13 2-C11
			msIonData = _ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities(_species);
		}
		else if (_species.isLoadedInDB())
		{
			msIonData = readMSIonsOneScan( _iScanInx, _ms1QuantDetail.getScanNumber(), _species);
		}
		
		if(msIonData != null && msIonData[1] != null)
				return msIonData[1];
		else
			return null;
	
	}
	
	/**
	 * Returns element 0, the C12 ion. When the species is flagged for neither store, it prints a
	 * message and returns null.
	 */
	public MSIonData getNRPepsMS1QuantSpeciesMONOData(int _iScanInx, MS1QuantDetail _ms1QuantDetail, MS1QuantNRPepsByTheoMrSpecies _species)
	{
		MSIonData[] msIonData = null;
		
		if( _species.isLoadedInHash() )
		{
			//IonData = 0-C12  1-C13 2-C11
			msIonData = _ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities(_species);
		}
		else if( _species.isLoadedInDB() )
		{
			msIonData = readMSIonsOneScan( _iScanInx, _ms1QuantDetail.getScanNumber(), _species);
		}
		else	
			System.out.println("nothing to do");
		
		if( msIonData != null && msIonData[0] != null)
			return msIonData[0];
		else
			return null;
	}
	
	/**
	 * Fills _htSpeciesData with species m/z mapped to observed C12 mass, for in-memory species
	 * whose m/z is a key of _specialPeaks. Keys match only on exact double equality.
	 */
	private void getNRPepsMS1QuantSpeciesFromListInHash(int _iScanInx, MS1QuantDetail _ms1QuantDetail, Hashtable<Double, String> _specialPeaks, Hashtable<Double, Double> _htSpeciesData)
	{
		for( MS1QuantNRPepsByTheoMrSpecies species: _ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities().keySet() )
		{
			if( _specialPeaks.containsKey(species.getMz()) == false)
				continue;
			
			MSIonData mono = msHeader.getMS1QuantHeader().getNRPepsMS1QuantSpeciesMONOData(_iScanInx, _ms1QuantDetail, species);
			
			if( mono != null )
				_htSpeciesData.put(species.getMz(),mono.getMass());
		}
	}
	
	/**
	 * Returns a mapping of observed species mass to it's theoretical species mass.
	 * 	@return		Hashtable<Observed Mass, theoretical mass>
	 */
	public Hashtable<Double, Double> getNRPepsMS1QuantSpeciesMONODataFromList(int _iScanInx, MS1QuantDetail _ms1QuantDetail, Hashtable<Double, String> _specialPeaks)
	{
		Set<Double> speciesMzSet;
		Hashtable<Double, Double> htSpeciesMzToObservedMz = new Hashtable<Double, Double>(); //species mass mapped to its observed mass
		MSIonData[] msIonData;
		
		getNRPepsMS1QuantSpeciesFromListInHash(_iScanInx, _ms1QuantDetail, _specialPeaks, htSpeciesMzToObservedMz);
		
		speciesMzSet = _specialPeaks.keySet();
		for( Double dSpeciesMz: speciesMzSet )
		{
			if( htSpeciesMzToObservedMz.containsKey(dSpeciesMz) )
				continue;			
			msIonData = readMSIonsOneScanBySpeciesMz( _iScanInx, _ms1QuantDetail.getScanNumber(), dSpeciesMz);
			if( msIonData != null && msIonData[0] != null)
				htSpeciesMzToObservedMz.put(dSpeciesMz,msIonData[0].getMass());
		}
		
		Hashtable<Double, Double> htObservedMzToSpeciesMz = new Hashtable<Double, Double>();
		speciesMzSet = htSpeciesMzToObservedMz.keySet();
		for( Double dSpeciesMz: speciesMzSet )
			htObservedMzToSpeciesMz.put( htSpeciesMzToObservedMz.get(dSpeciesMz),dSpeciesMz);
		
		return htObservedMzToSpeciesMz;
	}
	
	/**
	 * Reads the score from the mass field of element 3, which finishAssigningSpeciesIons fills
	 * with the iso score. A value of -1000000 means no score.
	 */
	public double getIsoScore(int _iScanInx, MS1QuantDetail _ms1QuantDetail, MS1QuantNRPepsByTheoMrSpecies _species)
	{
		MSIonData[] allIons = getNRPepsMS1QuantSpeciesData(_iScanInx, _ms1QuantDetail, _species);
		if(allIons != null && allIons.length > 3){
			if (allIons[3] == null)
				return -1000000;
			else
				return allIons[3].getMass();
		}
		return -1000000;
	}
	
	/**
	 * Divides C12 by C13 intensity, so 800 over 400 gives 2.0. Any missing or non-positive
	 * intensity, or an array shorter than three, gives the 1000000 marker.
	 */
	public double getMono2C13Ratio(int _iScanInx, MS1QuantDetail _ms1QuantDetail, MS1QuantNRPepsByTheoMrSpecies _species)
	{
		MSIonData[] allIons = getNRPepsMS1QuantSpeciesData(_iScanInx, _ms1QuantDetail, _species);
		if(allIons != null && allIons.length >= 3)
		{
			if( allIons[0] == null || allIons[0].getIntensity() <= 0 || allIons[1] == null || allIons[1].getIntensity() <= 0)
				return 1000000; //1000000 marks a missing or non-positive intensity
			else
			{
				double dRatio = allIons[0].getIntensity()/allIons[1].getIntensity();
				return dRatio;
			}
		}
		return 1000000;
	}

	/**
	 * Divides C11 intensity by C12 intensity, so C11 50 and C12 1000 give 0.05. Missing or
	 * non-positive values give 1000000.
	 */
	public double getMono2C11Ratio(int _iScanInx, MS1QuantDetail _ms1QuantDetail, MS1QuantNRPepsByTheoMrSpecies _species)
	{
		MSIonData[] allIons = getNRPepsMS1QuantSpeciesData(_iScanInx, _ms1QuantDetail, _species);
		if( allIons != null && allIons.length >= 3)
		{
			if( allIons[0] == null || allIons[0].getIntensity() <= 0 || allIons[2] == null || allIons[2].getIntensity() <= 0)
				return 1000000; //1000000 marks a missing or non-positive intensity
			else
			{
				double dRatio = allIons[2].getIntensity()/allIons[0].getIntensity();
				return dRatio;
			}
		}
		return 1000000;
	}
	
	/**
	 * Truncates each species m/z to an int and keeps one copy of each value, so 523.78 and 523.12
	 * both give 523.
	 */
	public ArrayList<Integer> getIntegerSpeciesMassList(MS1QuantDetail _ms1QuantDetail)
	{
		ArrayList<Integer> alList = new ArrayList<Integer>();
		Integer iVal;
		
		for( MS1QuantNRPepsByTheoMrSpecies species: _ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities().keySet())
		{			
			iVal = new Integer( (int)species.getMz());
			if( alList.contains(iVal) == false )
				alList.add(iVal);		
		}
		return alList;
	}
	
	/**
	 * Each species contributes its truncated m/z and both neighbours, so 523.78 adds 522, 523 and
	 * 524. Values shared by several species appear once.
	 */
	public ArrayList<Integer> getIntegerSpeciesMassList(ArrayList<MS1QuantNRPepsByTheoMrSpecies> _alSpecies)
	{
		ArrayList<Integer> alList = new ArrayList<Integer>();
		Iterator<MS1QuantNRPepsByTheoMrSpecies> itr =  _alSpecies.iterator();
		while( itr.hasNext() )
		{
			MS1QuantNRPepsByTheoMrSpecies species = itr.next();
			for( int iIntVal = ( (int)species.getMz() - 1); iIntVal <= ( (int)species.getMz() + 1) ; iIntVal++)
			{			
				if( alList.contains(iIntVal) == false )
					alList.add(iIntVal);		
			}
		}
		return alList;
	}
	
	private NRPepsByTheoMrSpecies getSchemaSpecies(String _sPepSeq, double _dSpeciesMz)
	{
		NRPepsByTheoMrSpecies species = this.getMSHeader().getDaltaVioProteome().getSchemaSpecies(_sPepSeq, _dSpeciesMz,  this.getMSHeader().getSourceFile() );
		return species;
	}
	
	private boolean getLoadInHash(MS1QuantNRPepsByTheoMrSpecies _species)
	{
		boolean bLoadInHash = this.getMSHeader().getDaltaVioProteome().getLoadInHash(_species.getNRPepsByTheoMr().getNRPeptide());
		
		return bLoadInHash;		
	}

	/**
	 * For each species, converts the ppm tolerance to daltons at the species m/z and makes sure
	 * its theoretical distribution is computed. The scan detail then picks the closest observed
	 * peaks.
	 */
	public void populateClosestMassValues(double _dMassTolPPM, boolean _bProfile, MS1QuantDetail _ms1QuantDetail, ArrayList<MS1QuantNRPepsByTheoMrSpecies> _alSpecies, SGFilter _sgFilter, double[] _dCoef, DaltaVioProteome _piq)
	{
		double dMassTolDa = 0;
		Iterator<MS1QuantNRPepsByTheoMrSpecies> itr =  _alSpecies.iterator();
		while( itr.hasNext() )
		{
			MS1QuantNRPepsByTheoMrSpecies species = itr.next();
			dMassTolDa = DaltaVioProteome.getQuantMassToleranceInDaltons(_dMassTolPPM, species.getMz());
			setMS1QuantIPCResults(species);
			((MS1QuantDetail)_ms1QuantDetail).populateClosestObservedMassValues(species, dMassTolDa, _bProfile, _sgFilter, _dCoef, _piq);	
			
			// getSpeciesList must have cached this species first, because its last scan is read
			// from cachedSpecies. A species stays current while the scan is before its last scan.
			// With last scan 500, scan 499 keeps it current, and scan 500 clears the flag so
			// populateIntensityValues finalizes it.
			boolean bVal = (_ms1QuantDetail.getScanNumber() >= this.cachedSpecies.get(species)[1]);
			species.setIsCurrent( !bVal );
		}
	}
	
	/**
	 * Matches only isotopic species. For each quant group it checks the group's first replicate.
	 * When this source file belongs to that replicate and the species name starts with the
	 * peptide's expected label name, it returns the intensity replicate header for this plex and
	 * replicate, creating and registering it on the group when absent. Returns null when no group
	 * matches.
	 */
	public LabelingQuantReplicateIntensityHeader getLabelingQuantReplicateHeaderForSpecies(MS1QuantNRPepsByTheoMrSpecies _species)
	{
		//determine which quant replicate header this species (and therefore intensity) belongs to
		LabelingQuantReplicateIntensityHeader intRqrh;
		Iterator<String> iRQGH;
		ReporterQuantGroupHeader rqgh;
		ReporterQuantReplicateHeader rqrh;
		String sSpeciesName = "";
		
		if( _species instanceof IsotopicQuantNRPepsByTheoMrSpecies)
		{
			sSpeciesName = ((IsotopicQuantNRPepsByTheoMrSpecies)_species).getSpeciesName();
		}
		else
			return null;
		String sPlexGroup = this.getMSHeader().getDaltaVioProteome().getNormalPeptides().getGroupHeaderBySourceFile(this.msHeader.getSourceFile()).getGroupName();
		String sExternalReplicate = this.getMSHeader().getDaltaVioProteome().getNormalPeptides().getReplicateHeaderBySourceFile(this.msHeader.getSourceFile()).getReplicateName();
		String sExpSpeciesName, sReporterGroup;
		
		if( _species instanceof IsotopicQuantNRPepsByTheoMrSpecies)
		{
			iRQGH = this.getMSHeader().getDaltaVioProteome().getQuantGroupNames().iterator();
			while( iRQGH.hasNext() )
			{
				sReporterGroup = iRQGH.next();
				rqgh = this.getMSHeader().getDaltaVioProteome().getNormalPeptides().getLabelQuantGroupHash().get(sReporterGroup);
				rqrh = (ReporterQuantReplicateHeader)rqgh.getReplicateArray().get(0);
				
				if( rqrh != null && this.getMSHeader().getDaltaVioProteome().getIsotopicSourceFileInReplicate(sReporterGroup, sPlexGroup, rqrh.getReplicateName()) == true )
				{
					sExpSpeciesName = this.getMSHeader().getDaltaVioProteome().getIsotopicLabelingSpeciesNameFromReplicateName( rqrh.getReplicateName(), _species.getNRPepsByTheoMr().getNRPeptide().getPepSeq() );
					if( sSpeciesName.startsWith(sExpSpeciesName) )
					{
						String sIntRep = this.getMSHeader().getDaltaVioProteome().getLabelingMethodReplicateName(sPlexGroup, rqgh.getReporterGroupName(), sExternalReplicate, null);
						intRqrh = rqgh.getIntensityReplicateHeader(sIntRep);
						if( intRqrh == null )
						{
							intRqrh = new LabelingQuantReplicateIntensityHeader(sIntRep);
							rqgh.addIntensityReplicateHeader(sIntRep, intRqrh);
						}
						
						return intRqrh;
					}
				}
			}			
		}
		
		return null;
	}
	
	/**
	 * Walks the groups as the method above does, but first maps the subspecies name to its species
	 * name, which must equal the expected name exactly. Returns the group rather than an intensity
	 * header.
	 */
	public ReporterQuantGroupHeader getReporterQuantGroupHeaderForSpecies(MS1QuantNRPepsByTheoMrSpecies _species)
	{
		ReporterQuantGroupHeader rqgh;
		Iterator<String> iRQGH;
		ReporterQuantReplicateHeader rqrh;
		String sSpeciesName = "";
		
		if( _species instanceof IsotopicQuantNRPepsByTheoMrSpecies)
		{
			sSpeciesName = ((IsotopicQuantNRPepsByTheoMrSpecies)_species).getSpeciesName();
			sSpeciesName = this.getMSHeader().getDaltaVioProteome().getIsotopicSpeciesNameFromSubSpecies(sSpeciesName);
		}
		else
			return null;
		
		String sPlexGroup = this.getMSHeader().getDaltaVioProteome().getNormalPeptides().getGroupHeaderBySourceFile(this.msHeader.getSourceFile()).getGroupName();
		String sReporterGroup, sExpSpeciesName;
				
		if( _species instanceof IsotopicQuantNRPepsByTheoMrSpecies)
		{
			iRQGH = this.getMSHeader().getDaltaVioProteome().getQuantGroupNames().iterator();
			while( iRQGH.hasNext() )
			{
				sReporterGroup = iRQGH.next();
				rqgh = this.getMSHeader().getDaltaVioProteome().getNormalPeptides().getLabelQuantGroupHash().get(sReporterGroup);
				rqrh = (ReporterQuantReplicateHeader)rqgh.getReplicateArray().get(0);
				
				if( rqrh != null && this.getMSHeader().getDaltaVioProteome().getIsotopicSourceFileInReplicate(sReporterGroup, sPlexGroup, rqrh.getReplicateName()) == true )
				{
					sExpSpeciesName = this.getMSHeader().getDaltaVioProteome().getIsotopicLabelingSpeciesNameFromReplicateName( rqrh.getReplicateName(), _species.getNRPepsByTheoMr().getNRPeptide().getPepSeq() );
					if( sExpSpeciesName.equals(sSpeciesName) )
					{						
						return rqgh;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Adds one C12 intensity to the running total of the species' intensity replicate header,
	 * starting from 0 when no total exists. With corrections set, the raw value is multiplied by
	 * the C12 correction and by the deconvolution share at the species m/z, so 1000 × 0.9 × 0.8
	 * adds 720.
	 */
	private void addSpeciesIntensity(MS1QuantNRPepsByTheoMrSpecies _species, MSIonData _peak)
	{
		LabelingQuantReplicateIntensityHeader intRqrh;
		intRqrh = getLabelingQuantReplicateHeaderForSpecies(_species);
				
		if( intRqrh != null )
		{
		    double dNewInt, dInt = (intRqrh.getTotalInt() != null) ? intRqrh.getTotalInt() : 0;
			dNewInt = _peak.getIntensity();
			if( _species instanceof IsotopicQuantNRPepsByTheoMrSpecies )
			{
				if( ((IsotopicQuantNRPepsByTheoMrSpecies)_species).isPeakCorrectionsSet() == true )
				{
					dNewInt *= ((IsotopicQuantNRPepsByTheoMrSpecies)_species).getC12Correction();
					dNewInt *= ((IsotopicQuantNRPepsByTheoMrSpecies)_species).getC12DeconvolutionValue( _species.getMz());
				}
			}
			
			// Double.compare treats NaN as equal to NaN, so this is true exactly when the
			// corrected intensity is NaN, which is then left out of the total.
			if( Double.compare(dNewInt, Double.NaN) == 0 )
				return;
			
			dInt += dNewInt;
			intRqrh.setTotalInt(dInt);
		}
	}
	
	/**
	 * Computes the theoretical distribution once per species; a species that already has results
	 * returns at once. Label-free and isotopic peptides find their modification variant through
	 * different lookups.
	 */
	public void setMS1QuantIPCResults(MS1QuantNRPepsByTheoMrSpecies _species)
	{
		if( _species.getIPCResults() != null )
			return;
		
		NRPepsPlusMods nrPepsPlusMods = null;
		if( _species.getNRPepsByTheoMr() instanceof LabelFreeQuantNRPepsByTheoMr )
			nrPepsPlusMods = getNRPepsPlusModsForLabelFreeQuant( (LabelFreeQuantNRPepsByTheoMr)_species.getNRPepsByTheoMr(), this.getMSHeader().getDaltaVioProteome() );
		else
			nrPepsPlusMods = getFirstNRPepsPlusModsForIsotopicQuant( (IsotopicQuantNRPepsByTheoMr)_species.getNRPepsByTheoMr(), this.getMSHeader().getDaltaVioProteome() );
		
		
		if( _species.getIPCResults() == null)
		{
			IPCResults ipcResults = this.getMSHeader().getDaltaVioProteome().getMS1QuantIPCResults(nrPepsPlusMods, _species );
			_species.setIPCResults(ipcResults);		
		}
	}
	
	/**
	 * Scans without observed candidates are left unassigned. Otherwise it takes the best C12/C13
	 * pair from this scan and its neighbours. A missing C12 falls back to a zero-intensity ion at
	 * the species' most common m/z, and a missing C13 is placed 1/z above C12. C11 is searched 1/z
	 * below C12 within 0.05 and left at zero intensity when not found. With charge 2 and C12 at
	 * 600.30, C13 is 600.80 and C11 is 599.80.
	 */
	private void performLastChanceQuantitation(int _iPrevScanNumber, int _iScanNumber, int _iNextScanNumber, MS1QuantNRPepsByTheoMrSpecies _species, double _dMassTolDa)
	{
		MS1QuantSpeciesObservedData candidates = _species.getObservedMSIonData(_iScanNumber);
		int iCharge = _species.getNRPepsByTheoMr().getCharge();
 		
 		if( candidates != null )
 		{
 			MSIonData msC12, msC13, msC11;
 			double dMzOffset = ((double)1)/iCharge;
 			
 			MSIonData[] bestC12andC13 = _species.getBestObservedC12andC13IonData(_iPrevScanNumber, _iScanNumber, _iNextScanNumber, _species.getMz(), _species.getNRPepsByTheoMr().getCharge(), _dMassTolDa);
 			if( bestC12andC13 != null && bestC12andC13[0] != null)
 				msC12 = bestC12andC13[0];
 			else
 				msC12 = new MSIonData(_species.getMostCommonMz(), 0);
 			
 			if( bestC12andC13 != null && bestC12andC13[1] != null)
 				msC13 = bestC12andC13[1];
 			else
 				msC13 = new MSIonData(msC12.getMass()+dMzOffset, 0);
 			
 			double dC11Mass = msC12.getMass()-dMzOffset;			
 			msC11 = _species.getClosestObservedMSIonData( _species.getHtObservedIons().get(_iScanNumber).getPeakCenterCandidates(), _iScanNumber, dC11Mass, 0.05);
 			if( msC11 == null )
 				msC11 = new MSIonData(msC12.getMass()-dMzOffset, 0);
 			_species.getObservedMSIonData(_iScanNumber).setAssignedIons(msC12, msC13, msC11 );
 		}		
	}
	
	/**
	 * Returns one value per observed scan, in sorted scan order, equal to the iso score times
	 * 1000, with 0 where a scan has no observed data. Returns null when the species is not
	 * present.
	 */
	private double[] getIsoScoreValues(MS1QuantNRPepsByTheoMrSpecies _species)
	{
		if( _species.isPresent() == false )
			return null;
		
		int iNumPoints = _species.getHtObservedIons().size();
		double[] dR2Vals = new double[iNumPoints];

		int iInx = 0;
		for( int iScanNumber : _species.getSortedScanNumbers() )
		{
			MS1QuantSpeciesObservedData observedData = _species.getObservedMSIonData(iScanNumber);
			
			if( observedData != null )
				dR2Vals[iInx] = observedData.getIsoScore() * 1000;
			iInx++;
		}
		
		return dR2Vals;
	}
	
	/**
	 * For each observed scan, starts from zero-intensity defaults at m/z, m/z + 1/z and m/z - 1/z.
	 * These are replaced by the centroided first and second top peaks and the C11 candidate when
	 * top peaks exist and the iso score reaches the baseline of 0.
	 */
	private void finishFirstChanceQuantitation(MS1QuantNRPepsByTheoMrSpecies _species)
	{
		if( _species.isPresent() == false )
			return;		
		
		double[] dIsoScoreValues = getIsoScoreValues(_species);
		if( dIsoScoreValues == null )
			return;
		
		double iBaselineIsoScore = 0;
		
		//assign peaks

		for( int iScanNumber : _species.getSortedScanNumbers() )
		{				
			MS1QuantSpeciesObservedData observedData = _species.getObservedMSIonData(iScanNumber);
			
			//Set default peaks
			MSIonData c12 = new MSIonData( _species.getMz(), 0);
			MSIonData c13 = new MSIonData( _species.getMz()+(1/(double)(_species.getNRPepsByTheoMr().getCharge())), 0);
			MSIonData c11 = new MSIonData( _species.getMz()-(1/(double)(_species.getNRPepsByTheoMr().getCharge())), 0); 
			
			// Keep the default peaks if no peaks are returned.
			if( observedData != null )
			{
				if( observedData.getTopPeaks() != null && !observedData.getTopPeaks().isEmpty() )
				{
					if( observedData.getIsoScore() >= iBaselineIsoScore )
					{
						c12 = MS1QuantSpeciesObservedData.getReducedPeak_Centroid( observedData.getTopPeaks().get(0) );
						if( observedData.getTopPeaks().size() > 1 )
							c13 = MS1QuantSpeciesObservedData.getReducedPeak_Centroid( observedData.getTopPeaks().get(1) );
						
						if( observedData.getC11Candidate() != null )
							c11 = observedData.getC11Candidate();
					}
				}
			}
			_species.getObservedMSIonData(iScanNumber).setAssignedIons(c12, c13, c11 );
		}		
	}
	
	/**
	 * Runs the final assignment for every species of the peptide in this source file.
	 */
	private void finishAssigningSpeciesIons( MS1QuantNRPepsByTheoMr _quantPep, double _dMassTolDa)
	{
		for( NRPepsByTheoMrSpecies species: _quantPep.getNRPepsByTheoMrSpecies( this.getMSHeader().getSourceFile() ) )
		{
			MS1QuantNRPepsByTheoMrSpecies qSpecies = ((MS1QuantNRPepsByTheoMrSpecies)species);									
			finishAssigningSpeciesIons(qSpecies, _dMassTolDa);
 		}
	}

	private void finishAssigningSpeciesIons(MS1QuantNRPepsByTheoMrSpecies _species, double _dMassTolDa)
	{
		//Smooths the assigned masses and intensities and stores the final intensity values for the species/scans
		
		if( _species.isPresent() == false )
			return;
		
		int iCharge = _species.getNRPepsByTheoMr().getCharge();
		//average assigned masses
		_species.determineCommonMzFromAssigned(_dMassTolDa, iCharge);
		
		// A value of -1 means no common m/z could be determined, so nothing is smoothed or stored.
		if( _species.getMostCommonMz() == -1 )
			return;		
		
		_species.smoothAssignedPeaks(this, iCharge, _dMassTolDa);
		
		int iScanInx, iScanNumber;
		int iMinInx = Integer.MAX_VALUE;
		int iMinScan = Integer.MAX_VALUE;
		int iMaxScan = Integer.MIN_VALUE;
		MS1QuantDetail ms1QuantDetail;
		// Collects the database-bound arrays by scan number so they are written in a single call
		// below.
		Hashtable<Integer, MSIonData[]> data = new Hashtable<Integer, MSIonData[]>();
		//get all scan numbers with this species label
		for( int iScanNumber2 : _species.getHtObservedIons().keySet() )
		{
			iScanNumber = iScanNumber2;
			iScanInx = getScanIndexFromScanNumber(iScanNumber);
			
			// The lowest scan's index is kept because it selects the database file: all rows for
			// this species go to the file of its first scan.
			if( iScanNumber < iMinScan )
			{
				iMinInx = iScanInx;
				iMinScan = iScanNumber;
			}
			if( iScanNumber > iMaxScan )
				iMaxScan = iScanNumber;
			
			MS1QuantSpeciesObservedData observedData = _species.getObservedMSIonData(iScanNumber);
			MSIonData[] msIonData = new MSIonData[4];
	        msIonData[0] = observedData.getAssignedC12();
	        msIonData[1] = observedData.getAssignedC13();
	        msIonData[2] = observedData.getAssignedC11();
	        // Element 3 packs the iso score into the mass slot and the summed profile into the
	        // intensity slot; getIsoScore reads the mass back.
	        msIonData[3] = new MSIonData(observedData.getIsoScore(), observedData.getSumProfile());
	        
	        //Hash-loaded species are stored per scan, database-loaded ones are written together below
	        if( _species.isLoadedInHash() == true)
	        {
	        	ms1QuantDetail = (MS1QuantDetail)getMS1QuantDetailFromScanIndex(iScanInx);
	        	ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities().put( _species, msIonData );
	        }
	        else
	        	data.put(iScanNumber, msIonData);
		}
		// Also reached for in-memory species, but writeIntensityData only writes for
		// database-flagged ones.
		writeIntensityData(iMinInx, iMinScan, iMaxScan, data, _species);
	}
	
	/**
	 * Applies to isotopic peptides only. It recomputes correction and deconvolution values, and
	 * when every species received them, it updates quant scores on each scan whose iso score is
	 * below 1000, taking species in ascending m/z order.
	 */
	private void processIsotopicCorrections( MS1QuantNRPepsByTheoMr _parent, double _dMassTolDa, DaltaVioProteome _piq)
	{
		if( (_parent instanceof IsotopicQuantNRPepsByTheoMr) == false )
			return;
		
		calculateIsotopicCorrections((IsotopicQuantNRPepsByTheoMr)_parent, _piq.getCurrentMS1QuantSettingsObj().getIPCOptions(), _piq.getCurrentMS1QuantSettingsObj().getMS1MassTolerancePPM(), _piq );
		
		boolean bSuccess = ((IsotopicQuantNRPepsByTheoMr)_parent).allSpeciesCorrectionAndDeconvolutionSet( this.getMSHeader().getSourceFile() );
		
		if( bSuccess == false )
			return;
		
		 ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> alOrderedSpecies = getOrderedSpecies( _parent.getNRPepsByTheoMrSpecies( this.getMSHeader().getSourceFile() ) );		 
		 
		 for( IsotopicQuantNRPepsByTheoMrSpecies qSpecies : alOrderedSpecies )
		 {
			for( int iScanNumber : qSpecies.getHtObservedIons().keySet() )
			 {
				 MS1QuantSpeciesObservedData observedData = qSpecies.getObservedMSIonData(iScanNumber);
				 if( observedData == null || observedData.getIsoScore() >= 1000 )
					 continue;
				 observedData.updateQuantScoresForIsotopicSpecies(qSpecies, alOrderedSpecies, iScanNumber, this.getMSHeader().getSourceFile(), _dMassTolDa );
			}
		 }
	}
	
	/**
	 * Adds each observed scan's assigned C12 intensity to the replicate totals. Isotopic peptides
	 * contribute only when all species have corrections and deconvolutions; label-free peptides
	 * always contribute, after their species formula is set.
	 */
	private void updateIntensityDataForNormalization( MS1QuantNRPepsByTheoMr _parent, DaltaVioProteome _piq)
	{
		boolean bAddIntensity = true;
		if( bAddIntensity )
		{
			if( _parent instanceof IsotopicQuantNRPepsByTheoMr )
				bAddIntensity = ((IsotopicQuantNRPepsByTheoMr)_parent).allSpeciesCorrectionAndDeconvolutionSet( this.getMSHeader().getSourceFile() );			
			else
				setLabelFreeSpeciesFormulas( (LabelFreeQuantNRPepsByTheoMr) _parent, _piq );
		}
		
		for( NRPepsByTheoMrSpecies species: _parent.getNRPepsByTheoMrSpecies( this.getMSHeader().getSourceFile() ) )
		{
			MS1QuantNRPepsByTheoMrSpecies qSpecies = ((MS1QuantNRPepsByTheoMrSpecies)species);

			if( bAddIntensity )
			{
				for( int iScanNumber : qSpecies.getHtObservedIons().keySet() )
					addSpeciesIntensity( qSpecies, qSpecies.getObservedMSIonData(iScanNumber).getAssignedC12());
			}
		}
	}
	
	/**
	 * Fixes the most common observed m/z first, since the per-scan fallback ions are placed there.
	 * The neighbour scan numbers are -1 at the first and last scan index.
	 */
	private void performLastChanceQuantitation( MS1QuantNRPepsByTheoMrSpecies species, double _dMassTolDa)
	{
		int iScanInx;
		int iPrevScanNumber;
		int iNextScanNumber;		
		
		species.determineCommonMzFromObserved(_dMassTolDa, species.getNRPepsByTheoMr().getCharge() );
		
		for( int iScanNumber : species.getSortedScanNumbers() )
 		{
 			iScanInx = getScanIndexFromScanNumber(iScanNumber);
 			iPrevScanNumber = -1;
 			iNextScanNumber = -1;
 			if( iScanInx > 0)
 				iPrevScanNumber = getScanNumberFromScanIndex(iScanInx-1);
 			if( iScanInx < getScanNumbers().size()-1)
 				iNextScanNumber = getScanNumberFromScanIndex(iScanInx+1);
 			performLastChanceQuantitation(iPrevScanNumber, iScanNumber, iNextScanNumber, species, _dMassTolDa);
 		}		
	}	
	
	/**
	 * Walks every cached species. One that is no longer current and has observed data is finished
	 * by the last-chance or first-chance path and marked processed. When that completes all
	 * species of its peptide, the peptide gets isotopic corrections, normalization intensity and
	 * final ion assignment, in that order. Every species' current flag is then reset, so
	 * populateClosestMassValues must set it again for the next scan.
	 */
	public void populateIntensityValues(double _dMassTolPPM, DaltaVioProteome _piq)
	{
		MS1QuantNRPepsByTheoMrSpecies species;
		ArrayList<MS1QuantNRPepsByTheoMrSpecies> processed = new ArrayList<MS1QuantNRPepsByTheoMrSpecies>();
		Enumeration<MS1QuantNRPepsByTheoMrSpecies> enu = cachedSpecies.keys();
		while( enu.hasMoreElements() )
		{
			species = enu.nextElement();			
			
			if( species.isCurrent() == false && species.getHtObservedIons() != null )
			{
				if( species.verifyObservedDataProcessed() == false )
					performLastChanceQuantitation(species, DaltaVioProteome.getQuantMassToleranceInDaltons( _dMassTolPPM, species.getMz() ));
				else
					finishFirstChanceQuantitation(species);
				
				// Set the species as processed here...
				species.setProcessed( true );
				
				// Handle when an certain peptide is complete
				double dMassTolDa = DaltaVioProteome.getQuantMassToleranceInDaltons( _dMassTolPPM, species.getMz() );
				// Corrections run first because updateIntensityDataForNormalization adds isotopic
				// intensity only when every species has them. Observed data is cleared last, after
				// finishAssigningSpeciesIons has stored the final arrays.
				if( ((MS1QuantNRPepsByTheoMr)species.getNRPepsByTheoMr()).allSpeciesProcessed( this.getMSHeader().getSourceFile() ) )
				{
					processIsotopicCorrections( (MS1QuantNRPepsByTheoMr)species.getNRPepsByTheoMr(),  dMassTolDa, _piq );
					updateIntensityDataForNormalization((MS1QuantNRPepsByTheoMr)species.getNRPepsByTheoMr(), _piq);
					// The distribution results are dropped here, so a later setMS1QuantIPCResults
					// call would compute them again.
					species.setIPCResults(null);		
					finishAssigningSpeciesIons( (MS1QuantNRPepsByTheoMr)species.getNRPepsByTheoMr(), dMassTolDa); //Calls smoothAssignedPeaks
					species.clearObservedMSIonData(); //save the memory!
				}
				processed.add(species);
			}
			
			// Reset the current status of the species to false
			species.setIsCurrent( false );
		}
		
		// Frees observed data for every species finished in this pass, including species whose
		// peptide still has unfinished species.
		clearPrevSpecies(processed);
	}	
	
	private void clearPrevSpecies( ArrayList<MS1QuantNRPepsByTheoMrSpecies> prevSpecies )
	{
		Iterator<MS1QuantNRPepsByTheoMrSpecies> itr = prevSpecies.iterator();
		while( itr.hasNext() )
		{
			MS1QuantNRPepsByTheoMrSpecies species = itr.next();
			species.clearObservedMSIonData();
		}
	}
	
	/**
	 * Loads the stored peak list of one scan into the detail object. The list is set even when
	 * empty, and the method returns true only for a non-empty list. SQL errors are logged and give
	 * false.
	 */
	public boolean readIons( File _databaseFile, MS1QuantDetail ms1QuantDetail)
	{
		if( ms1QuantDetail != null )
		{
			try
			{
				ArrayList<MSIonData> ions = getSpectraStorageUtil( _databaseFile ).readMSIonData( ms1QuantDetail.getScanNumber() );
				ms1QuantDetail.setIons(ions);
				if( ions == null || ions.size() <= 0 )
				{
					return false;
				}
				else
					return true;
			}
			catch (SQLException e)
			{
				 FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
				 return false;
			}
		}
		else
		{
			FileLogger.getLogger().log(Level.WARNING, "Unable to get MSSpectra object in MSHeader::readMsIonData");
			return false;
		}
	}

	public boolean writeIons(File ms1QuantDB, MS1QuantDetail ms1QuantDetail) 
	{
  		if (ms1QuantDetail != null)
  		{
    		try
    		{
      			// The storage opened by the first call is reused for later calls, whatever file
      			// they pass.
      			getSpectraStorageUtil(ms1QuantDB).serializeIonData(ms1QuantDetail.getIonData(), ms1QuantDetail.getScanNumber());

      			return true;
    		}
    		catch (SQLException e)
    		{
      			FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
      			return false;
    		}
  		}
  		else
  		{
    		FileLogger.getLogger().log(Level.WARNING, "Unable to get MSSpectra object in MSHeader::readMsIonData");
    		return false;
  		}
	}

	/**
	 * Commits the spectra storage. Returns false when no storage was opened or the commit fails.
	 */
	public boolean doneWritingSpectra()
	{
 		if (this.spectraStoreUtil != null)
  		{
    		try
    		{
      			return this.spectraStoreUtil.commit();
    		}
    		catch (SQLException e)
    		{
      			FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
      			return false;
    		}
  		}
  		else return false;
	}

	/**
	 * Closes every cached storage but keeps the map entries; clearHashtableStorageUtil empties the
	 * map so later lookups open new storages.
	 */
	public boolean closeHashtableStorageUtil()
	{
 		if (this.htHashtableStoreUtil != null)
  		{
    		try
    		{
    			boolean bSuccess = true;
    			
    			for( HashtableStorageUtil db: this.htHashtableStoreUtil.values() )
    				db.close();
    			
    			return bSuccess;
    		}
    		catch (SQLException e)
    		{
      			FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
      			return false;
    		}
  		}
  		else return false;
	}
	
	public boolean clearHashtableStorageUtil()
	{
		if( this.htHashtableStoreUtil != null )
		{
			this.htHashtableStoreUtil.clear();
			return true;
		}
		return false;
	}

	private SpectraStorageUtil getSpectraStorageUtil(File databaseFile) throws SQLException
	{
  		if (databaseFile.exists() && this.spectraStoreUtil == null)
  		{
    		this.spectraStoreUtil = new SpectraStorageUtil(databaseFile);
  		}

  		return this.spectraStoreUtil;
	}
	
	/**
	 * Only records the folder and scan load and makes new storages writable. Database files are
	 * created later, on the first write.
	 */
	public void createHashtableStorageUtil(String _sPath, int _iScanLoad)
	{
		File fPath = new File(_sPath);	
		if( fPath.exists() == false )
			fPath.mkdirs();
		this.sHashtableStorageFolder = _sPath;
		this.iScanLoad = _iScanLoad;
		this.bHashtableStorageWritable = true;
	}
	
	private boolean createNewDBFile(File _dbFile)
	{
		try 
		{ 
			_dbFile.createNewFile();
			return true;
		} 
		catch (IOException e) 
		{
			FileLogger.getLogger().log(Level.SEVERE, "Could not create Intensity Hashtable database!" );
			return false;
		}
	}

	/**
	 * Maps a scan index to a database file number using integer division. With iScanLoad 1000,
	 * indexes 0 to 9999 give 1 and 10000 to 19999 give 2.
	 */
	private int getDBNum(int _iScanIndex)
	{
		//DB num
		return ((_iScanIndex*this.iScanLoad)/10000000 + 1); 
	}

	/**
	 * Builds the directory for that file number under the proteome's hashtable path for this
	 * source file, reusing the File object for repeated paths.
	 */
	private File getDBPath(String _sSourcePath, int _iScanIndex)
	{
		String sSourcePath = this.msHeader.getDaltaVioProteome().getMS1QuantHashtableDBPath(this.msHeader.getSourceFile());
		int iDBNum;
	
		iDBNum = getDBNum( _iScanIndex );
		if( this.listOfFile == null ) {
			this.listOfFile = new HashMap<String, File>();
		}
		if( listOfFile.containsKey( sSourcePath+File.separator+iDBNum ) == false )
			listOfFile.put( sSourcePath+File.separator+iDBNum, new File(sSourcePath + File.separator + iDBNum) );
		
		return listOfFile.get(sSourcePath+File.separator+iDBNum);
	}
	
	/**
	 * Creates the directory and the SpeciesXIC.db file when missing, then writes through the
	 * storage for that scan's file number.
	 */
	private boolean writeSpeciesMassesAndSequences(int iScanIndex, int iScanNumber, ArrayList<Object>[] alData)
	{
		File dbFile;
		File fPath;
		boolean bVal = false;

		if(this.getUseDB())
		{
			fPath = getDBPath(this.sHashtableStorageFolder, iScanIndex);
			if(!fPath.exists()) 
			{
				fPath.mkdirs();
			}
			dbFile = new File(fPath, "SpeciesXIC.db");
			if (!dbFile.exists()) 
			{
				createNewDBFile(dbFile);
			} 

			bVal = writeSpeciesMassesAndSequences( dbFile, iScanIndex, iScanNumber, alData );
		}

		return bVal;
	}
	
	private boolean clearIntensityData(int iScanIndex, int iScanNumber, MS1QuantNRPepsByTheoMrSpecies species, boolean _bLoadInHash)
	{
		File dbFile;
		File fPath;
		boolean bVal = false;
		MS1QuantDetail ms1QuantDetail;

		if( this.getUseDB() && _bLoadInHash == false )
		{
			fPath = getDBPath(this.sHashtableStorageFolder, iScanIndex);
			dbFile = new File(fPath, "SpeciesXIC.db");
			if(!dbFile.exists())
			{
				return false;
			}
		}
		
		if( _bLoadInHash == true )
		{
	        ms1QuantDetail = (MS1QuantDetail)getMS1QuantDetailFromScanIndex(iScanIndex);
	        ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities().remove( species );
		}
		
		return bVal;
	}
	
	/**
	 * The min/max table always lives in the file for scan index 1, which is file 1 for any scan
	 * load below 10,000,000. readSpeciesMinMaxScan reads it from the same place.
	 */
	public boolean writeSpeciesMinMaxToDB(MS1QuantNRPepsByTheoMrSpecies species, int _iMinScanNum, int _iMaxScanNum)
	{
		File dbFile;
		File fPath;
		boolean bVal = false;

		if(this.getUseDB())
		{
			fPath = getDBPath(this.sHashtableStorageFolder, 1);
			if(!fPath.exists()) 
			{
				fPath.mkdirs();
			}
			dbFile = new File(fPath, "SpeciesXIC.db");
			if (!dbFile.exists()) 
			{
				createNewDBFile(dbFile);
			}

			bVal = writeSpeciesMinMaxToDB( dbFile, species, _iMinScanNum, _iMaxScanNum);
		}
		
		return bVal;
	}
	
	/**
	 * Writes only for database-flagged species and only into an existing file. iScanIndex picks
	 * the file, and iStartScan is passed on as the scan number.
	 */
	public boolean writeIntensityData(int iScanIndex, int iStartScan, int iEndScan, Hashtable<Integer,MSIonData[]> ionData, MS1QuantNRPepsByTheoMrSpecies species)
	{
		File dbFile;
		File fPath;
		boolean bVal = false;

		if(this.getUseDB() && species.isLoadedInDB())
		{
			fPath = getDBPath(this.sHashtableStorageFolder, iScanIndex);
			dbFile = new File(fPath, "SpeciesXIC.db");
			if (!dbFile.exists()) 
			{
				return false;
			}

			bVal = writeIntensityData( dbFile, iScanIndex, iStartScan, ionData, species );
		}

		return bVal;
	}
	
	/**
	 * Reads the schema version once from the file for the start index and caches it. When the file
	 * is missing or the read fails, the value stays null and is retried on the next call.
	 */
	private HashtableStorageUtil.Schema_Ver getSchemaVer(int _iStartScanIndex, MS1QuantNRPepsByTheoMrSpecies species)
	{
		if( this.schemaVer  != null )
			return schemaVer;
		
		this.schemaVer = null;
		
		HashtableStorageUtil hashtableStorageUtil;
		File dbFile, dbPath = getDBPath(this.sHashtableStorageFolder, _iStartScanIndex);
		dbFile = new File(dbPath, "SpeciesXIC.db");
		
		if( dbFile.exists() )
		{
			try
			{
				hashtableStorageUtil = getHashtableStorageUtil( _iStartScanIndex, getScanNumberFromScanIndex(_iStartScanIndex), dbFile);
				schemaVer = hashtableStorageUtil.getSchemaVer();			
			}
			catch (SQLException e)
			{
				FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
			}	
		}
		
		return schemaVer;
	}
	
	/**
	 * Schema 3 read: returns the species' rows from the start index's file as a map keyed by scan
	 * number, or null when the file or data is missing.
	 */
	private Hashtable<Integer, MSIonData[]> readMSIonsArray(int _iStartScanIndex, MS1QuantNRPepsByTheoMrSpecies species)
	{
		File dbPath = getDBPath(this.sHashtableStorageFolder, _iStartScanIndex);	
		File dbFile = new File(dbPath, "SpeciesXIC.db");
		HashtableStorageUtil.DBXICData dbData;
		
		if( dbFile.exists() )
		{	     	
 			dbData = readMSIons(dbFile, _iStartScanIndex, getScanNumberFromScanIndex(_iStartScanIndex), species.getNRPepsByTheoMr().getId(), species.getMz(), species.getPepSeq());
 			
 			if( dbData != null )
 				return dbData.getSchema2Data();
		}
		
		return null;
	}
	
	
	/**
	 * Splits the index range into runs that share a database file and queries each file for its
	 * run. With iScanLoad 1000, indexes 9998 to 10001 become 9998–9999 from file 1 and 10000–10001
	 * from file 2. A run whose file is missing is skipped, but a file that returns no rows makes
	 * the whole result null.
	 */
	private ArrayList<MSIonData[]> readMSIonsArray(int _iStartScanIndex, int _iEndScanIndex, MS1QuantNRPepsByTheoMrSpecies species)
	{
		int iStartScanInx, iEndScanInx;
		ArrayList<MSIonData[]> retArray = new ArrayList<MSIonData[]>();
		File startPath = getDBPath(this.sHashtableStorageFolder, _iStartScanIndex);
		File fNextPath;
		HashtableStorageUtil.DBXICData dbData;
		
		iStartScanInx = iEndScanInx = _iStartScanIndex;
	
		while( iEndScanInx <= _iEndScanIndex )
		{
			fNextPath = startPath;
			
			//ensure we are still operating on the same file
			while( iEndScanInx <= _iEndScanIndex && startPath.equals(fNextPath) )
			{
				// iEndScanInx stops one past the run, so the query below ends at iEndScanInx - 1.
				iEndScanInx++;
				fNextPath = getDBPath(this.sHashtableStorageFolder, iEndScanInx);
			}
			
			File dbFile = new File(startPath, "SpeciesXIC.db");
			
			if( dbFile.exists() ) 
			{	     
				dbData = readMSIons(dbFile, iStartScanInx, getScanNumberFromScanIndex(iStartScanInx), getScanNumberFromScanIndex(iEndScanInx-1), species.getNRPepsByTheoMr().getId(), species.getMz(), species.getPepSeq());
				if( dbData != null && dbData.getSchema1Data() != null )
					retArray.addAll(dbData.getSchema1Data());
				else
					return null;
			}	
			iStartScanInx = iEndScanInx;
			startPath = fNextPath;
		}
		
		return retArray;
	}
	
	/**
	 * Queries one file for the species' rows between two scan numbers. SQL errors are logged and
	 * give null.
	 */
	private HashtableStorageUtil.DBXICData readMSIons(File _databaseFile, int _iStartScanInx, int _iStartScanNumber, int _iEndScanNumber, long _lPepId, double _dSpeciesMz, String _sSequence)
	{
  		try
    	{
    		HashtableStorageUtil hashtableStorageUtil = getHashtableStorageUtil( _iStartScanInx, _iStartScanNumber, _databaseFile);
   			HashtableStorageUtil.DBXICData dbData = hashtableStorageUtil.readMSIonsArray(_iStartScanNumber, _iEndScanNumber, _lPepId, _dSpeciesMz, _sSequence);
        	
  			return dbData;
    	}
    	catch (SQLException e)
    	{
      		FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());		
    	}
		return null;
	}
	
	/**
	 * Queries one file for all of the species' rows, regardless of scan. SQL errors are logged and
	 * give null.
	 */
	private HashtableStorageUtil.DBXICData readMSIons(File _databaseFile, int _iStartScanInx, int _iStartScanNumber, long _lPepId, double _dSpeciesMz, String _sSequence)
	{
  		try
    	{
    		HashtableStorageUtil hashtableStorageUtil = getHashtableStorageUtil( _iStartScanInx, _iStartScanNumber, _databaseFile);
   			HashtableStorageUtil.DBXICData dbData = hashtableStorageUtil.readMSIonsArray(_lPepId, _dSpeciesMz, _sSequence);
        	
  			return dbData;
    	}
    	catch (SQLException e)
    	{
      		FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());		
    	}
		return null;
	}
	
	/**
	 * Reads one scan's array for a species from the file that the scan index maps to. Returns null
	 * when that file does not exist.
	 */
	private MSIonData[] readMSIonsOneScan(int _scanInx, int _scanNumber, MS1QuantNRPepsByTheoMrSpecies species)
	{
		File fPath = getDBPath(this.sHashtableStorageFolder, _scanInx);
		File dbFile = new File(fPath, "SpeciesXIC.db");
		if(dbFile.exists() == false)
			return null;
		
		return readMSIonsOneScan(dbFile, _scanInx, _scanNumber, species.getNRPepsByTheoMr().getId(), species.getMz(), species.getPepSeq()); 
	}
	
  	private MSIonData[] readMSIonsOneScan(File _databaseFile, int _scanInx, int _scanNumber, long _lPepId, double _dSpeciesMz, String _sSequence)
  	{
    	try
    	{
    		HashtableStorageUtil hashtableStorageUtil = getHashtableStorageUtil( _scanInx, _scanNumber, _databaseFile);
      		MSIonData[] ionData = hashtableStorageUtil.readMSIonsOneScan(_scanNumber, _lPepId, _dSpeciesMz, _sSequence);
      		return ionData;
    	}
    	catch (SQLException e)
    	{
      		FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
      		return null;
    	}
  	}
  	
  	/**
  	 * Performs the same single-scan lookup keyed by species m/z alone, for callers that know only
  	 * the target mass.
  	 */
  	private MSIonData[] readMSIonsOneScanBySpeciesMz(int _scanInx, int _scanNumber, double _dSpeciesMz)
	{
		File fPath = getDBPath(this.sHashtableStorageFolder, _scanInx);
		File dbFile = new File(fPath, "SpeciesXIC.db");
		if(dbFile.exists() == false)
			return null;

		return readMSIonsOneScanBySpeciesMz(dbFile, _scanInx, _scanNumber, _dSpeciesMz); 
	}
  	
  	private MSIonData[] readMSIonsOneScanBySpeciesMz(File _databaseFile, int _scanInx, int _scanNumber, double _dSpeciesMz )
  	{
    	try
    	{
    		HashtableStorageUtil hashtableStorageUtil = getHashtableStorageUtil( _scanInx, _scanNumber, _databaseFile);
      		MSIonData[] ionData = hashtableStorageUtil.readMSIonsOneScanBySpeciesMz( _scanNumber, _dSpeciesMz);
      		return ionData;
    	}
    	catch (SQLException e)
    	{
      		FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
      		return null;
    	}
  	}
  	
  	/**
  	 * Lists the species for one scan: first those still in the scan's map, then those recorded in
  	 * the database by m/z and sequence and resolved through the proteome. Each species seen for
  	 * the first time gets its min/max scans read and cached, which populateClosestMassValues and
  	 * populateIntensityValues depend on. The database part is skipped when its lists are empty or
  	 * differ in length.
  	 */
  	public ArrayList<MS1QuantNRPepsByTheoMrSpecies> getSpeciesList(int _scanInx, int _scanNumber)
  	{
  		if( this.cachedSpecies == null )
  			this.cachedSpecies = new Hashtable<MS1QuantNRPepsByTheoMrSpecies, int[]>();
  		
  		ArrayList<MS1QuantNRPepsByTheoMrSpecies> alRetArray = new ArrayList<MS1QuantNRPepsByTheoMrSpecies>();
  		
  		MS1QuantDetail ms1QuantDetail = getMS1QuantDetailFromScan(_scanNumber);
  		if( ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities() != null )
  		{
  			for( MS1QuantNRPepsByTheoMrSpecies species: ms1QuantDetail.getNRPepMS1QuantSpeciesToIntensities().keySet() )
  			{
  				alRetArray.add(species);
  				if( this.cachedSpecies.containsKey(species) == false)
  				{  					
  					int[] minmax = readSpeciesMinMaxScan(species);
  					this.cachedSpecies.put(species, minmax);  					
  				}
  				if( this.cachedSpecies != null && this.cachedSpecies.containsKey(species))
				{
  					if( _scanNumber > this.cachedSpecies.get(species)[1] )
  					{
  						System.out.println("Scan number greater than max for species....");
  						if( this.cachedSpecies.containsKey(species) == false)
  							continue;
  					}
				}
  			}
  		}  	 		
  		
  	    if( this.getUseDB() )
  	    {
  	    	ArrayList[] alList = readSpeciesMassesAndSequences(_scanInx, _scanNumber);	    	
  	    	if( alList == null || alList.length != 2 || alList[0].isEmpty() == true || alList[0].size() != alList[1].size() )
  	    		return alRetArray;  	 
  	    	
  	    	double dMass;
  	    	String sPepSeq;
  	    	MS1QuantNRPepsByTheoMrSpecies species;
  	    	for( int i = 0; i < alList[0].size(); i++ )
  	    	{
  	    		dMass = ((Double)alList[0].get(i)).doubleValue();
  	    		sPepSeq = (String)alList[1].get(i);
  	    					   				 
  	    		species = (MS1QuantNRPepsByTheoMrSpecies) getSchemaSpecies(sPepSeq, dMass);
  				alRetArray.add(species); 
  				if( this.cachedSpecies.containsKey(species) == false)
				{
  					int[] minmax = readSpeciesMinMaxScan(species);
					this.cachedSpecies.put(species, minmax);
				}
  				if( this.cachedSpecies != null && this.cachedSpecies.containsKey(species))
				{
  					if( _scanNumber > this.cachedSpecies.get(species)[1] )
  					{
  						System.out.println("Scan number greater than max for species....");
  						if( this.cachedSpecies.containsKey(species) == false)					
  							continue;
  					}
				}
  	    	}
  	    }
  	    return alRetArray;
  	}
  	
  	/**
  	 * Min/max scans live in the file for scan index 1, matching writeSpeciesMinMaxToDB. Returns
  	 * null when that file is missing.
  	 */
  	private int[] readSpeciesMinMaxScan(NRPepsByTheoMrSpecies species)
	{
		File fPath = getDBPath(this.sHashtableStorageFolder, 1);
		File dbFile = new File(fPath, "SpeciesXIC.db");
		if(dbFile.exists() == false)
			return null;

		return readSpeciesMinMaxScan(dbFile, species); 
	}
  	
  	private int[] readSpeciesMinMaxScan(File _databaseFile, NRPepsByTheoMrSpecies species)
  	{
    	try
    	{
    		HashtableStorageUtil hashtableStorageUtil = getHashtableStorageUtil( 1, 1, _databaseFile);
    		int[] minmax = hashtableStorageUtil.readSpeciesMinMaxScan(species);
      		return minmax;
    	}
    	catch (SQLException e)
    	{
      		FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
      		return null;
    	}
  	}
	
  	private ArrayList<Object>[] readSpeciesMassesAndSequences(int _scanInx, int _scanNumber)
  	{
	  	File fPath = getDBPath(this.sHashtableStorageFolder, _scanInx);
	  	File dbFile = new File(fPath, "SpeciesXIC.db");
	  	if(dbFile.exists() == false)
		  	return null;

	  	return readSpeciesMassesAndSequences(dbFile, _scanInx, _scanNumber); 
  	}
  	
  	private ArrayList<Object>[] readSpeciesMassesAndSequences(File _databaseFile, int _scanInx, int _scanNumber)
  	{
    	try
    	{
    		HashtableStorageUtil hashtableStorageUtil = getHashtableStorageUtil( _scanInx, _scanNumber, _databaseFile);
    		ArrayList<Object>[] alRetArray = hashtableStorageUtil.readSpeciesMassesAndSequences( _scanNumber);
    		return alRetArray;
    	}
    	catch (SQLException e)
    	{
      		FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
      		return null;
    	}  		
  	}
  	
  	private boolean writeSpeciesMassesAndSequences(File ms1QuantDB, int iScanInx, int iScanNumber, ArrayList<Object>[] data)
  	{
    	try
    	{
    		HashtableStorageUtil hashtableStorageUtil = getHashtableStorageUtil( iScanInx, iScanNumber, ms1QuantDB);
    		hashtableStorageUtil.writeSpeciesMassesAndSequences(iScanNumber, data);    		
    		return true;
    	}
    	catch (SQLException e)
    	{
      		FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
      		return false;
    	}  	
  	}
  	
  	private boolean deleteData(File ms1QuantDB, int iScanInx, int iScanNumber, NRPepsByTheoMrSpecies species)
  	{
    	try
    	{
    		HashtableStorageUtil hashtableStorageUtil = getHashtableStorageUtil( iScanInx, iScanNumber, ms1QuantDB);
    		hashtableStorageUtil.deleteData( species );
    		return true;
    	}
    	catch (SQLException e)
    	{
      		FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
      		return false;
    	}  	
  	}
  	
  	private boolean writeSpeciesMinMaxToDB(File ms1QuantDB, NRPepsByTheoMrSpecies species, int _iMinScanNumber, int _iMaxScanNumber)
  	{
    	try
    	{
    		HashtableStorageUtil hashtableStorageUtil = getHashtableStorageUtil( 1, 1, ms1QuantDB);
    		hashtableStorageUtil.writeSpeciesMinMaxScan(_iMinScanNumber, _iMaxScanNumber, species);    		
    		return true;
    	}
    	catch (SQLException e)
    	{
      		FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
      		return false;
    	} 
  	}
  	
  	private boolean writeIntensityData(File ms1QuantDB, int iScanInx, int iScanNumber, Hashtable<Integer,MSIonData[]> ionData, NRPepsByTheoMrSpecies species)
  	{
	   	try
    	{	
		   	HashtableStorageUtil hashtableStorageUtil = getHashtableStorageUtil( iScanInx, iScanNumber, ms1QuantDB);
	   		hashtableStorageUtil.writeIntensityData(iScanNumber, ionData, species);
	   		return true;
    	}
    	catch (SQLException e)
    	{
      		FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
      		return false;
    	}  	
  	}
  	
  	/**
  	 * Commits every open storage. Because &= evaluates each commit even after a failure, all
  	 * commits are attempted, and the result is false if any failed.
  	 */
  	public boolean doneWritingData()
	{
 		if (this.htHashtableStoreUtil != null)
  		{
    		try
    		{
    			boolean bSuccess = true;
    			
    			for( HashtableStorageUtil db: this.htHashtableStoreUtil.values() )
      				bSuccess &= db.commit();
      			return bSuccess;
    		}
    		catch (SQLException e)
    		{
      			FileLogger.getLogger().log(Level.SEVERE, "SQL Error : " + e.getMessage());
      			return false;
    		}
  		}
  		else return false;
	}
  	
  	/**
  	 * Drops temp tables in every open storage. Each drop is attempted, and the result is false if
  	 * any fails.
  	 */
  	public boolean dropTempTables()
  	{
  		if( this.htHashtableStoreUtil != null )
  		{
  			boolean bSuccess = true;
  			
  			for( HashtableStorageUtil db: this.htHashtableStoreUtil.values() )
  				bSuccess &= db.dropTempTables();
  			return bSuccess;
  		}
  		else
  			return false;
  	}
  	
  	/**
  	 * Affects only storages opened after this call; storages already cached keep their mode.
  	 */
  	public void setAccessType(boolean _bWritable)
  	{
  		this.bHashtableStorageWritable = _bWritable;
  	}
  	
  	/**
  	 * Caches one storage per file number. A number opened earlier is returned as is, whatever File
  	 * is passed. When the file does not exist and nothing is cached, the result is null.
  	 */
  	private HashtableStorageUtil getHashtableStorageUtil(int iScanIndex, int iScanNumber, File databaseFile) throws SQLException
  	{
  		if(this.htHashtableStoreUtil == null)
	   		this.htHashtableStoreUtil = new Hashtable<Integer, HashtableStorageUtil>();
	   	
	   	int iDBNum = getDBNum( iScanIndex );
    		
	   	if( databaseFile.exists() && (this.htHashtableStoreUtil.containsKey(iDBNum) == false) )
	   	{
	   		HashtableStorageUtil newDB;
	   		if(this.bHashtableStorageWritable)
	   			newDB = HashtableStorageUtil.getWritableTable(databaseFile);
	   		else
	   			newDB = HashtableStorageUtil.getReadOnlyTable(databaseFile);
	   		
	   		this.htHashtableStoreUtil.put(iDBNum ,newDB);
	   	}
	   	return this.htHashtableStoreUtil.get(iDBNum);
  	}
  	
	/**
	 * Walks the peptide's modification variants, computes each one's unlabeled mass at the quant
	 * charge, and looks up the isotopic quant object for that mass. Returns the first variant
	 * whose object equals _quantPep, or null when none does.
	 */
	private NRPepsPlusMods getFirstNRPepsPlusModsForIsotopicQuant(IsotopicQuantNRPepsByTheoMr _quantPep, DaltaVioProteome _piq)
	{
		NRPepsPlusMods nrPepsPlusMods;
		NRPeptides nrPeptide = _piq.getNormalPeptides().getNRPeptidesObj(_quantPep.getNRPeptide().getPepSeq());		 
		Iterator<NRPepsPlusMods> itr = nrPeptide.getNRPepsPlusModsIterator();
		double dOtherTheoMr;
		MS1QuantNRPepsByTheoMr otherNRPepsByTheoMr;
		
		while( itr.hasNext() ) 
		{             	
			nrPepsPlusMods = itr.next();
			dOtherTheoMr = nrPeptide.getIsotopicUnlabeledMr(nrPepsPlusMods, _piq.getIsotopicLabelModifications(), _quantPep.getCharge()  );		 			
			otherNRPepsByTheoMr = nrPeptide.getIsotopicQuantNRPepsByTheoMrObj(dOtherTheoMr, _quantPep.getCharge());
			if( otherNRPepsByTheoMr != null && otherNRPepsByTheoMr.equals(_quantPep) )
				return nrPepsPlusMods;
		}
		return null;
	}
	
	/**
	 * Label-free counterpart: uses each variant's label-free mass and returns the first variant
	 * whose quant object equals _quantPep, or null.
	 */
	private NRPepsPlusMods getNRPepsPlusModsForLabelFreeQuant(LabelFreeQuantNRPepsByTheoMr _quantPep, DaltaVioProteome _piq)
	{
		NRPepsPlusMods nrPepsPlusMods;
		NRPeptides nrPeptide = _piq.getNormalPeptides().getNRPeptidesObj(_quantPep.getNRPeptide().getPepSeq());		 
		Iterator<NRPepsPlusMods> itr = nrPeptide.getNRPepsPlusModsIterator();
		double dOtherTheoMr;
		MS1QuantNRPepsByTheoMr otherNRPepsByTheoMr;
		
		while( itr.hasNext() ) 
		{             	
			nrPepsPlusMods = itr.next();
			dOtherTheoMr = nrPeptide.getLabelFreeMr(nrPepsPlusMods, _quantPep.getCharge()  );		 			
			otherNRPepsByTheoMr = nrPeptide.getLabelFreeNRPepsByTheoMrObj(dOtherTheoMr, _quantPep.getCharge()  );
			if( otherNRPepsByTheoMr != null && otherNRPepsByTheoMr.equals(_quantPep) )
				return nrPepsPlusMods;
		}
		return null;
	}
	
	private double[] twoEquations2Unknowns(double[] dSet1, double[] dSet2)
	{
		//Solves a*M + b*N = c for two equations, each given as {a, b, c}
		double N = ((dSet2[2]*dSet1[0]) - (dSet2[0]*dSet1[2]) ) / ((dSet2[1]*dSet1[0] ) - (dSet2[0]*dSet1[1] ) );
		double M = ((dSet1[2] - (dSet1[1]*N)) / (dSet1[0]) );
		
		double[] dRetVals = new double[2];
		dRetVals[0] = M;
		dRetVals[1] = N;
		
		return dRetVals;
	}
	
	/**
	 * Compares the relative abundances of the C12 peak and the next higher peak in the
	 * incompletely and completely labelled distributions, each as a share of its distribution's
	 * total. Incomplete shares 0.40 and 0.30 with complete shares 0.50 and 0.30 give corrections
	 * 1.25 and 1.0. Returns null when a total or any share is zero; a missing next peak throws
	 * inside the try, which leaves its share at zero.
	 */
	private double[] getIsotopicCorrectionValues(IsotopicQuantNRPepsByTheoMrSpecies labeledSpecies, IPCResults _incompleteLabel, IPCResults _completeLabel, double _dMaxTolPPM)
	{
		double dSumFirst = Peak.getSumIntensities( _incompleteLabel.getPeaks() );
		double dSumSecond = Peak.getSumIntensities( _completeLabel.getPeaks() );

		double dMaxDaTol = DaltaVioProteome.getQuantMassToleranceInDaltons( _dMaxTolPPM, labeledSpecies.getMz() ); 
	    int iCharge = labeledSpecies.getNRPepsByTheoMr().getCharge();	
		double dMz = _incompleteLabel.getMz(iCharge); 
		Peak firstPeakC12 = Peak.findClosestTheoPeak(dMz, _incompleteLabel.getPeaks(), dMaxDaTol);
		Peak secondPeakC12 = Peak.findClosestTheoPeak(dMz, _completeLabel.getPeaks(), dMaxDaTol);
		
		if( dSumFirst == 0 || dSumSecond == 0 )
			return null;
		
		double dIncC13 = 0;
		double dIncC12 = 0;
		try {
			if( firstPeakC12 != null )
			{
				dIncC12 = firstPeakC12.getRelInt()/dSumFirst;
				dIncC13 = ((Peak)_incompleteLabel.getPeaks().higher(firstPeakC12)).getRelInt()/dSumFirst;
			}
		}
		catch (Exception e) {	}
		
		double dCompC13 = 0;
		double dCompC12 = 0;
		try {
			if( secondPeakC12 != null )
			{
				dCompC12 = secondPeakC12.getRelInt()/dSumSecond;
				dCompC13 = ((Peak)_completeLabel.getPeaks().higher(secondPeakC12)).getRelInt()/dSumSecond;
			}
		}
		catch (Exception e) {	}
		
		if( dIncC12 == 0  || dIncC13 == 0 || dCompC12 == 0 || dCompC13 == 0 )
			return null;
		
		double[] dRetVals = new double[2];
		dRetVals[0] = dCompC12/dIncC12;
		dRetVals[1] = dCompC13/dIncC13;
		
		return dRetVals;
	}
	
	/**
	 * Insertion sort by ascending m/z. Each species goes before the first one with a strictly
	 * larger m/z, so equal values keep their input order; 500.2, 498.7, 502.1 become 498.7, 500.2,
	 * 502.1. Every element is cast, so each must be isotopic.
	 */
	public ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> getOrderedSpecies(ArrayList<NRPepsByTheoMrSpecies> species)
	{
		ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> alOrderedSpecies = new ArrayList<IsotopicQuantNRPepsByTheoMrSpecies>();
		
		for( int i = 0; i < species.size(); i++)
		{
			int iPos = -1;
			for( int j = 0; j < alOrderedSpecies.size(); j++)
			{
				if( (alOrderedSpecies.get(j)).getMz() > (species.get(i)).getMz() )
				{
					iPos = j;
					break;
				}
			}
			
			if( iPos == -1  )
				alOrderedSpecies.add(((IsotopicQuantNRPepsByTheoMrSpecies)species.get(i)));
			else
				alOrderedSpecies.add( iPos, (IsotopicQuantNRPepsByTheoMrSpecies)(species.get(i)) );
		}
		
		return alOrderedSpecies;
	}

	/**
	 * Sorts distributions by the mass of their last peak with the same insertion scheme.
	 * solveTheoIsotopicDistEquations pairs them by position with the species sorted by m/z.
	 */
	private ArrayList<IPCResults> getOrderedIPCs(IPCResults[] _IPCs)
	{
		ArrayList<IPCResults> alOrderedIPCs = new ArrayList<IPCResults>();
		
		for( int i = 0; i < _IPCs.length; i++)
		{
			int iPos = -1;
			for( int j = 0; j < alOrderedIPCs.size(); j++)
			{
				if( ((Peak)alOrderedIPCs.get(j).getPeaks().last()).getMass() > ((Peak)_IPCs[i].getPeaks().last()).getMass() )
				{
					iPos = j;
					break;
				}
			}
			
			if( iPos == -1  )
				alOrderedIPCs.add(_IPCs[i]);
			else
				alOrderedIPCs.add(iPos, _IPCs[i]);
		}				
		return alOrderedIPCs;
	}
	
	private double[] getPeakSumIntensities(ArrayList<IPCResults> _IPCs)
	{
		double[] dSums = new double[_IPCs.size()];
		
		for(int i = 0; i < _IPCs.size(); i++)
			dSums[i] = Peak.getSumIntensities(_IPCs.get(i).getPeaks());
		
		return dSums;
	}
	
	/**
	 * Builds one table per distribution i. For each species j, it records the relative intensity
	 * of the peak in distribution i closest to species j's theoretical m/z (taken from
	 * distribution j) and of the next higher peak, keyed by species m/z. Values are zero when no
	 * peak lies within tolerance. Returns null when the species and distribution counts differ.
	 */
	private TreeMap<Double, double[]>[] getDeconvolutedValues(ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> _alSpecies, ArrayList<IPCResults> _IPCs, double _dMaxTolPPM)
	{
		if( _alSpecies.size() != _IPCs.size() )
			return null;
		
		getPeakSumIntensities(_IPCs);
		//Table
		TreeMap<Double, double[]>[] dRetData = new TreeMap[_IPCs.size()];
		
		for( int i = 0; i < _alSpecies.size(); i++ )									//IPC
		{			
			int iYCnt = 0;
			dRetData[i] = new TreeMap<Double, double[]>();
			
			for( int j = 0; j < _alSpecies.size(); j++ )
			{										//Species
				double dMaxDaTol = DaltaVioProteome.getQuantMassToleranceInDaltons( _dMaxTolPPM, _alSpecies.get(j).getMz() );
				Peak curC12Peak = Peak.findClosestTheoPeak(_IPCs.get(j).getMz(_alSpecies.get(j).getNRPepsByTheoMr().getCharge() ), _IPCs.get(i).getPeaks(), dMaxDaTol );
				
				double dRelC12 = 0;
				double dRelC13 = 0;
				
				if( curC12Peak != null )
				{
					dRelC12 = curC12Peak.getRelInt();
					Peak curC13Peak = (Peak)_IPCs.get(i).getPeaks().higher(curC12Peak);
					
					if( curC13Peak != null )
						dRelC13 = curC13Peak.getRelInt();								
				}
				
				double[] dValues = {dRelC12, dRelC13};
				dRetData[i].put( _alSpecies.get(j).getMz(), dValues);
			}
		}				
		
		return dRetData;
	}
	
	/**
	 * Needs at least two species and no fewer than the configured isotopic species names. Species
	 * sorted by m/z are paired by position with distributions sorted by last-peak mass. Fitted
	 * deconvolution shares and per-species correction factors are then stored on each species.
	 */
	private void solveTheoIsotopicDistEquations( IPCResults[] _normResults, IPCResults[] _idealResults, IsotopicQuantNRPepsByTheoMr _quantPep, String _sSourceFile, int iMinPeakWin, int iMaxPeakWin, double _dMassTolPPM, ArrayList<String> _alIsotopicSpecies)
	{
		if( _quantPep.getSourceFileNames() == null || _quantPep.getSourceFileNames().isEmpty() == true )
			return;
		
		TreeMap[] treeArrayDeconvolutedValues;		
		
		if( _quantPep.getNRPepsByTheoMrSpecies( _sSourceFile ) == null || _quantPep.getNRPepsByTheoMrSpecies( _sSourceFile ).size() < 2)
			return;
		
		ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> orderedSpecies = getOrderedSpecies( _quantPep.getNRPepsByTheoMrSpecies(_sSourceFile) );
		if( orderedSpecies.size() < _alIsotopicSpecies.size() )
		{
			return;
		}
		
		ArrayList<IPCResults> orderedNormIPCs = getOrderedIPCs(_normResults);
		ArrayList<IPCResults> orderedIdealIPCs = getOrderedIPCs(_idealResults);
		treeArrayDeconvolutedValues = getDeconvolutedValues(orderedSpecies, orderedNormIPCs, _dMassTolPPM);
		if( treeArrayDeconvolutedValues != null )
		{
			TreeMap[] treeVals = fitTheoDeconvolutionToObserved(_quantPep, orderedSpecies, treeArrayDeconvolutedValues, iMinPeakWin, iMaxPeakWin, true );
			if( treeVals != null )
			{
				for( int i = 0; i < treeVals.length; i++ )
				{
					if( treeVals[i] != null )
						orderedSpecies.get(i).setPeakDeconvolutions(treeVals[i] );
				}
			}
		}
		
		for( int i = 0; i < orderedIdealIPCs.size(); i++ )
		{
			double[] dCorrectedValues = getIsotopicCorrectionValues(orderedSpecies.get(i), orderedNormIPCs.get(i), orderedIdealIPCs.get(i), _dMassTolPPM);
			if( dCorrectedValues != null )
				orderedSpecies.get(i).setPeakCorrections(dCorrectedValues[0], dCorrectedValues[1]);					
		}
 				
	}
	
	
 	/**
 	 * Builds the 2n×n design matrix for n species. Column i comes from distribution i, and each
 	 * species contributes two rows, its C12 and C13 relative intensities, in ascending m/z order.
 	 * With two species the matrix is 4×2.
 	 */
 	private double[][] getXMatrix( ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> orderedSpecies, TreeMap<Double, double[]>[] treeArrayDeconvolutedValues)
 	{
 		//        a b c d           x1     
 		// x  =   e f g h    y  = x2
 		//        i j k l           x3
 		//        m n o p           x4
 								
		double[][] x = new double[2*orderedSpecies.size()][orderedSpecies.size()];
		int iInx2 = 0;
		for( int i = 0; i < orderedSpecies.size(); i++)
		{			
			if( treeArrayDeconvolutedValues[i] == null )
				continue;
			
			int iInx = 0;				 				
			for( Double dMz : treeArrayDeconvolutedValues[i].keySet() )
			{
				double[] dRelInts = (double[])treeArrayDeconvolutedValues[i].get(dMz);
				x[iInx][iInx2] = dRelInts[0];
				x[iInx+1][iInx2] = dRelInts[1];
				iInx+=2;
			}
			iInx2++;
		}
		return x;
 	}
 	
 	/**
 	 * Builds the matching observed vector of length 2n for one scan: the assigned C12 and C13
 	 * intensities of each species, 0 when absent. Species without observed data read their stored
 	 * label intensities through the peptide instead.
 	 */
 	private double[] getYMatrix(IsotopicQuantNRPepsByTheoMr _quantPep, ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> orderedSpecies, int iScanInx)
 	{
 		double[] y = new double[2*orderedSpecies.size()];
				
 		int iInx = 0;
		IsotopicQuantNRPepsByTheoMrSpecies species;
		
		for( int i = 0; i < orderedSpecies.size(); i++ )
		{
			species = orderedSpecies.get(i);
		
			
			double dY1 = 0;
			double dY2 = 0;
			
			if( species.getHtObservedIons() != null )
			{
				if( species.getObservedMSIonData( getScanNumberFromScanIndex(iScanInx) ) != null)
				{
					if( species.getObservedMSIonData(getScanNumberFromScanIndex(iScanInx)).getAssignedC12() != null)
						dY1 = species.getObservedMSIonData(getScanNumberFromScanIndex(iScanInx)).getAssignedC12().getIntensity();			// sum C12
					if( species.getObservedMSIonData(getScanNumberFromScanIndex(iScanInx)).getAssignedC13() != null)
					dY2 = species.getObservedMSIonData(getScanNumberFromScanIndex(iScanInx)).getAssignedC13().getIntensity();			//sum C13
				}
			}
			else
			{
				dY1 = _quantPep.getSpeciesMONOLabelIntensity(species.getSpeciesName(), iScanInx, getMSHeader(), false);
				dY2 = _quantPep.getSpeciesC13LabelIntensity(species.getSpeciesName(), iScanInx, getMSHeader(), false);
			}
			y[iInx++] = dY1;
			y[iInx++] = dY2;
		}
		
		return y;
	}
 	
 	/**
 	 * A scan is used only when every observed intensity is positive; a single zero or negative
 	 * entry rejects it.
 	 */
 	private boolean isYMatrixComplete(double[] y)
 	{
 		for( int i = 0; i < y.length; i++ )
 		{
 			if( y[i] <= 0 )
 				return false;
 		}
 		return true;
 	}
 	
 	/**
 	 * For each peak row, splits the modelled intensity among species by their contribution. Row
 	 * coefficients 0.6 and 0.1 with solution 100 and 200 give 60 and 20, so the shares are 0.75
 	 * and 0.25. The result is indexed [species][row].
 	 */
 	private double[][] getFinalDeconvolutionData(double[][] x, double[] solution )
 	{
		double[][] dRetData = new double[solution.length][x.length];
		
 		for( int i = 0; i < x.length; i++ )
		{
			double dTotal = 0;	 			
			for( int j = 0; j < solution.length; j++ )
				dTotal += (x[i][j]*solution[j]);
				
	 		for( int j = 0; j < solution.length; j++ )
			{
				double dMyPortion = (x[i][j]*solution[j])/dTotal;
				dRetData[j][i] = dMyPortion;
			}
		}
		return dRetData;
 	}
 	
 	/**
 	 * For each scan index in the window, solves X·s ≈ y in the least-squares sense with a QR
 	 * decomposition. Scans with non-positive intensities, solver failures or negative species
 	 * amounts are skipped. The per-row species shares of the accepted scans are summed and
 	 * averaged, and each species gets a map from m/z to its averaged C12 and C13 share. Returns
 	 * null when no scan is accepted.
 	 */
 	public TreeMap<Double, double[]>[] fitTheoDeconvolutionToObserved( IsotopicQuantNRPepsByTheoMr _quantPep, ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> orderedSpecies, TreeMap<Double, double[]>[] treeArrayDeconvolutedValues, int iMinPeakWin, int iMaxPeakWin, boolean _bSilent)
	{
 		int iNumEntries = 0;
		//Solutions containing negative values are skipped; the remaining ones are averaged.
		
		double[][] x = getXMatrix(orderedSpecies, treeArrayDeconvolutedValues);		 
		double[][] dSums = new double[orderedSpecies.size()][2*orderedSpecies.size()];
		TreeMap[] treeRetVals = new TreeMap[orderedSpecies.size()];
		
		RealMatrix coefficients = new Array2DRowRealMatrix( x, false);
		// X does not depend on the scan, so one decomposition serves every scan in the window.
		DecompositionSolver solver = new QRDecompositionImpl( coefficients).getSolver();

		for( int iScanInx = iMinPeakWin;  iScanInx <= iMaxPeakWin; iScanInx++ ) 
		{		
			final double[] y = getYMatrix(_quantPep, orderedSpecies, iScanInx);
			
			if( isYMatrixComplete(y)  == false )
				continue;
			
			//Printing
			if( _bSilent == false )
			{
				System.out.println("\nScan number: " + getScanNumberFromScanIndex(iScanInx) );
				print2DArray(x);
				print1DArray(y);
			}
			
			RealVector constants = new ArrayRealVector(y, false);
			RealVector solution;
			
			try
			{
				solution = solver.solve( constants );
			}
			catch (Exception ex)
			{
				continue;
			}
			
			//Solution contains negatives
			double dIsBad = Double.MIN_VALUE;
			for( int i = 0; i < solution.getData().length; i++ )						 
			{
				if( solution.getData()[i] < 0 ) 
				{
					dIsBad = -1;
					break;
				}
			}
			
			if( dIsBad == -1 )
				continue;
			
			double[][] dRelativeValues = getFinalDeconvolutionData( x, solution.getData() );
			if( _bSilent == false )
				print2DArray(dRelativeValues);
			
			for( int i = 0; i < dRelativeValues.length; i++ )
			{
				for( int j = 0; j < dRelativeValues[i].length; j++)
				 	dSums[i][j] += dRelativeValues[i][j];				 
			}
			iNumEntries++;
		}
		
		if( iNumEntries > 0)
		{
			if( _bSilent == false )
				System.out.println("SUCCESSFUL! Num entries: " + iNumEntries);
			
			//take the average
			double dMz;
			for( int i = 0; i < dSums.length; i++ )				//Species
			{					
				int iInx = 0;
				treeRetVals[i] = new TreeMap<Double, double[]>();
				
				// Entries are read two per m/z in the key order of the species' own table, which
				// matches how getXMatrix laid out the rows.
				for( Double dMz1 : treeArrayDeconvolutedValues[i].keySet() )
				{
					dMz = dMz1;
					double[] dAverages = new double[2];
					dAverages[0] = dSums[i][iInx++]/iNumEntries;
					dAverages[1] = dSums[i][iInx++]/iNumEntries;
					
					treeRetVals[i].put( dMz, dAverages );
				}
			}
			
			if( _bSilent == false )
			{
				System.out.println("AVERAGED RESULTS: ");
				printTreeMap(treeRetVals);
			}
			
			return treeRetVals;			
		}
		else
		{
			if( _bSilent == false )
				System.out.println("NOT SUCCESSFUL");
			return null;
		}
	}
	
	/**
	 * These print helpers write values with five decimals to standard output;
	 * fitTheoDeconvolutionToObserved calls them only when not silent.
	 */
	private static void print1DArray(double[] vals)
	{
		DecimalFormat formatter = new DecimalFormat("0.00000");
		
		for( int i = 0; i < vals.length; i++)
			System.out.println( formatter.format(vals[i]));
		
	}
	
	private static void print2DArray(double[][] vals)
	{
		String sw = "";
		DecimalFormat formatter = new DecimalFormat("0.00000");
		for( int i = 0; i < vals.length; i++)
		{
			sw = "";
			for( int j = 0; j < vals[i].length; j++)
			{
				System.out.print( sw + formatter.format(vals[i][j]) );
				sw = " ";
			}
			System.out.print("\n");
		}
	}
	
	private static void printTreeMap(TreeMap<Double, double[]>[] treeMaps)
	{
		String sw;
		DecimalFormat formatter = new DecimalFormat("0.00000");
		for( int i = 0; i < treeMaps.length; i++)
		{
			sw = "";
			for( Double dMz : treeMaps[i].keySet() )
			{
				System.out.print( sw + formatter.format(treeMaps[i].get(dMz)[0]) + " " + formatter.format(treeMaps[i].get(dMz)[1]) );
				sw = " ";
			}
			System.out.print("\n");
		}
	}
	
	private static void printTreeSet(TreeSet<Peak> set)
	{
		String sw;
		DecimalFormat formatter = new DecimalFormat("0.00000");
		sw = "";
		Iterator<Peak> itr = set.iterator();
		while( itr.hasNext() )
		{
			Peak peak = itr.next();
			System.out.print( sw + formatter.format(peak.getMass()) + " " + formatter.format(peak.getRelInt()) );
			sw = " ";
		}
		System.out.print("\n");
	}
	
	/**
	 * For each species, builds the labelled peptide from the species' modification string and
	 * computes its normal and ideal distributions. It also sets the species formula from the
	 * current options when unset and clears old corrections. If any distribution is missing it
	 * stops; otherwise it fits over the peptide's scan range widened by five indexes on each side.
	 */
	public void calculateIsotopicCorrections(IsotopicQuantNRPepsByTheoMr _quantPep, IPCOptions _ipcOptions, double _dMassTolPPM, DaltaVioProteome _piq)
	{
		IPCResults[] normResults;
		IPCResults[] idealResults;
		
		NRPeptides nrPeptide = _piq.getNormalPeptides().getNRPeptidesObj(_quantPep.getNRPeptide().getPepSeq());
		String sUnlabeledModString;
		String sModString;
		NRPepsPlusMods nrPepsPlusMods;
		Peptide pepObj;
		
		nrPepsPlusMods = getFirstNRPepsPlusModsForIsotopicQuant(_quantPep, _piq);
		if( nrPepsPlusMods == null )
			return;
		else
			_piq.getIQ2IPC().setCurOptions(_ipcOptions);
		
		ArrayList<NRPepsByTheoMrSpecies> al = _quantPep.getNRPepsByTheoMrSpecies(this.getMSHeader().getSourceFile());
		normResults = new IPCResults[al.size()];
		idealResults = new IPCResults[al.size()];
		sUnlabeledModString = nrPeptide.getIsotopicUnlabeledModString(nrPepsPlusMods, _piq.getIsotopicLabelModifications());
		
		boolean bGoodToGo = true;
		for( int i = 0; i < al.size(); i++ )
		{
			IsotopicQuantNRPepsByTheoMrSpecies species = (IsotopicQuantNRPepsByTheoMrSpecies)al.get(i);
			sModString = nrPeptide.getIsotopicLabeledModString(nrPepsPlusMods.getPeptide().getPepSeq(), sUnlabeledModString, _piq.getIsotopicLabelModifications(), species);
			pepObj = new Peptide( nrPeptide.getPepSeq(), sModString);			
			normResults[i] = _piq.getIQ2IPC().processIPC(_piq, pepObj,  _quantPep.getCharge(), false);
			idealResults[i] = _piq.getIQ2IPC().processIPC(_piq, pepObj,  _quantPep.getCharge(), true);
			
			if( normResults[i] == null | idealResults[i] == null || normResults[i].getPeaks() == null || idealResults[i].getPeaks() == null)
				bGoodToGo = false;			
			
			//set species formula
			if( species.getFormula() == null )
				species.setFormula(_piq.getIQ2IPC().getCurOptions().getFormula());
			
			//clear the corrections and deconvolutions!
			species.clearCorrectionsAndDeconvolutions();
		}
		
		if( bGoodToGo == false )
			return;
		
		int iMinPeakWin = -1;
		int iMaxPeakWin = -1;
		String sSourceFile = this.getMSHeader().getSourceFile();		
		int iMinIndex = getScanIndexFromScanNumber(_quantPep.getMinScanNumber(sSourceFile));
		int iMaxIndex = getScanIndexFromScanNumber(_quantPep.getMaxScanNumber(sSourceFile));		
		// Requires both scans to be found and the maximum index to exceed the minimum. Indexes 3
		// and 40 widen to 0 and 45, the lower bound clamped at the list start.
		if( iMinIndex != -1 && iMaxIndex != -1 && iMaxIndex > iMinIndex )
		{
			int iOffset = 5; //want five left and five right
			iMinPeakWin = getAdjustedScanIndexFromOffset( iMinIndex, -iOffset);
			iMaxPeakWin = getAdjustedScanIndexFromOffset( iMaxIndex, iOffset);
		}		
		
		if( iMinPeakWin < 0 || iMaxPeakWin < 0)
			return;
		
		solveTheoIsotopicDistEquations(normResults, idealResults, _quantPep, this.getMSHeader().getSourceFile(), iMinPeakWin, iMaxPeakWin, _dMassTolPPM, _piq.getIsotopicSpeciesNames() );
	}
	
	/**
	 * Runs the distribution for the first matching modification variant so the current options
	 * hold its formula, then gives that formula to the first species when it has none. Returns
	 * without change when no variant matches.
	 */
	public void setLabelFreeSpeciesFormulas(LabelFreeQuantNRPepsByTheoMr _quantPep, DaltaVioProteome _piq)
	{
		NRPepsPlusMods nrPepsPlusMods;
		
		nrPepsPlusMods = getNRPepsPlusModsForLabelFreeQuant(_quantPep, _piq);		
		if( nrPepsPlusMods == null )
			return;
		else
			_piq.getIQ2IPC().processIPC(_piq, nrPepsPlusMods.getPeptide(),  _quantPep.getCharge(), false);				
		
		//get species formula
		if( ((NRPepsByTheoMrSpecies)_quantPep.getNRPepsByTheoMrSpecies(this.getMSHeader().getSourceFile()).get(0)).getFormula() == null )
			((NRPepsByTheoMrSpecies)_quantPep.getNRPepsByTheoMrSpecies(this.getMSHeader().getSourceFile()).get(0) ).setFormula(_piq.getIQ2IPC().getCurOptions().getFormula());
	}
	
	/**
	 * Computes the theoretical C12/C13 ratio for an isotopic species. It takes the labelled
	 * peptide's distribution, finds the peaks within 0.05 of the theoretical m/z and of m/z + 1/z,
	 * and divides their relative intensities, so 100 and 55 give about 1.82. Any missing step
	 * gives -1.
	 */
	private double getIsotopicQuantTheoreticalC12toC13Ratio(DaltaVioProteome _piq, MS1QuantNRPepsByTheoMrSpecies _species)
	{
		IPCResults ipcResults;
 		IsotopicQuantNRPepsByTheoMr quantPep = (IsotopicQuantNRPepsByTheoMr)_species.getNRPepsByTheoMr();
 		
 		NRPeptides nrPeptide = _piq.getNormalPeptides().getNRPeptidesObj(quantPep.getNRPeptide().getPepSeq());
 		String sUnlabeledModString;
 		String sModString;
 		NRPepsPlusMods nrPepsPlusMods;
 		Peptide pepObj;
 		
 		nrPepsPlusMods = getFirstNRPepsPlusModsForIsotopicQuant(quantPep, _piq);
 		if( nrPepsPlusMods == null )
 			return -1;
 		
 		sUnlabeledModString = nrPeptide.getIsotopicUnlabeledModString(nrPepsPlusMods, _piq.getIsotopicLabelModifications());
 				
 		sModString = nrPeptide.getIsotopicLabeledModString(nrPepsPlusMods.getPeptide().getPepSeq(), sUnlabeledModString, _piq.getIsotopicLabelModifications(), (IsotopicQuantNRPepsByTheoMrSpecies)_species);
 		pepObj = new Peptide(nrPeptide.getPepSeq(), sModString);
 		ipcResults = _piq.getIQ2IPC().processIPC(_piq, pepObj,  quantPep.getCharge(), false);
 		if( ipcResults == null || ipcResults.getPeaks() == null)
 			return -1.0;
 		
 		Peak c12 = Peak.findClosestTheoPeak( ipcResults.getMz(quantPep.getCharge()), ipcResults.getPeaks(), 0.05);
 		if( c12 == null)
 			return -1.0;
 		double dOffset = ( ((double)1)/quantPep.getCharge());
 		Peak c13 = Peak.findClosestTheoPeak( ipcResults.getMz(quantPep.getCharge())+dOffset, ipcResults.getPeaks(), 0.05);
 		if( c13 == null)
 			return -1.0;
 		
 		double dRatio = c12.getRelInt()/c13.getRelInt();
 		
 		return dRatio;
	}
	
	/**
	 * Label-free counterpart: uses the unlabeled variant's distribution, with the same 0.05 peak
	 * windows and -1 on any missing step.
	 */
	private double getLabelFreeQuantTheoreticalC12toC13Ratio(DaltaVioProteome _piq, MS1QuantNRPepsByTheoMrSpecies _species)
	{
		IPCResults ipcResults;
 		LabelFreeQuantNRPepsByTheoMr quantPep = (LabelFreeQuantNRPepsByTheoMr)_species.getNRPepsByTheoMr();
 		
 		NRPepsPlusMods nrPepsPlusMods;
 		
 		nrPepsPlusMods = getNRPepsPlusModsForLabelFreeQuant(quantPep, _piq);
 		if( nrPepsPlusMods == null )
 			return -1;
 		
 		// As in the isotopic version, a missing IPC result gives -1.
 		ipcResults = _piq.getIQ2IPC().processIPC(_piq, nrPepsPlusMods.getPeptide(), quantPep.getCharge(), false);
 		if( ipcResults == null || ipcResults.getPeaks() == null)
 			return -1.0;
 		
 		Peak c12 = Peak.findClosestTheoPeak( ipcResults.getMz(quantPep.getCharge()), ipcResults.getPeaks(), 0.05);
 		if( c12 == null)
 			return -1.0;
 		double dOffset = ( ((double)1)/quantPep.getCharge());
 		Peak c13 = Peak.findClosestTheoPeak( ipcResults.getMz(quantPep.getCharge())+dOffset, ipcResults.getPeaks(), 0.05);
 		if( c13 == null)
 			return -1.0;
 		
 		double dRatio = c12.getRelInt()/c13.getRelInt();
 		
 		return dRatio;		
	}
	
	/**
	 * The ratio is cached on the species after the first call, including a -1 result, so a failed
	 * computation is not retried.
	 */
	public double getMS1QuantTheoreticalC12toC13Ratio( MS1QuantNRPepsByTheoMrSpecies _species)
 	{
 		if( _species.getC12toC13Ratio() != null )
 			return _species.getC12toC13Ratio();
 		
 		double dRatio = -1;
 		if( _species.getNRPepsByTheoMr() instanceof LabelFreeQuantNRPepsByTheoMr )
		{
 			dRatio = getLabelFreeQuantTheoreticalC12toC13Ratio( this.getMSHeader().getDaltaVioProteome(), _species );
		}
 		else
	 		dRatio = getIsotopicQuantTheoreticalC12toC13Ratio( this.getMSHeader().getDaltaVioProteome(), _species );
 		
 		_species.setC12toC13Ratio(dRatio);
 		
 		return dRatio;
 	}
	
	public void initializeCache()
    {
    	this.ms1Cache = new MS1DetailCache();
    }
    
    /**
     * Returns the cached peak list for a scan, reading it from the instrument file on a miss.
     * Returns null when the parser has no list for that scan.
     */
    public double[][] getCachedMassAndIntensityList(InstrumentFileParser _instrumentParser, int _iScanNumber)
    {
    	if( this.ms1Cache == null )
    		initializeCache();    	
    	MS1DetailNode node = this.ms1Cache.getMS1DetailNode(_instrumentParser, _iScanNumber);
    	
    	if( node == null )
    		return null;
    	
    	return node.getMassAndIntensityList();
    }
    
    public double getCachedBackground(InstrumentFileParser _instrumentParser, int _iScanNumber)
    {
    	if( this.ms1Cache == null )
    		initializeCache();    	
    	MS1DetailNode node = this.ms1Cache.getMS1DetailNode(_instrumentParser, _iScanNumber);    	
    	// A scan with no peak list has no node and reads as background 0.
    	if( node == null )
    		return 0;
    	return node.getBackground();    	
    }
    
    public void destroyCache()
    {
    	this.ms1Cache = null;
    }
    
    /**
     * Estimates a background intensity for one scan. Intensities are scaled to 0–1000 against the
     * 99th percentile and capped at 1000, so 12,345 against 50,000 gives 247; negative values are
     * skipped. The chosen position is scaled back the same way, so position 220 with percentile
     * 50,000 gives 11,000.
     */
    public static double getMS1QuantBackgroundIntensity( double[] _dPeaks )
    {
    	//Intensities are binned in 1000 increments, i.e. 0.1% of the 99th percentile intensity.
    	int iIntVal;
    	ArrayList<Integer> alIntVals = new ArrayList<Integer>();    	
    	double dTopInt = Double.NEGATIVE_INFINITY;
    	double dBinSize = 1000.0;
    	
    	Percentile percentile = new Percentile();
    	
		//Percentile: our max value will be the 99th percentile.
		dTopInt = percentile.evaluate(_dPeaks, 99);		
    	for( int i = 1; i < _dPeaks.length; i++)
    	{
    		if( _dPeaks[i] < 0 )
    			continue;
    		
    		iIntVal = (int)Math.round( (_dPeaks[i]/dTopInt)*dBinSize );
    		if( iIntVal > 1000)
    			iIntVal = 1000;
    		alIntVals.add(iIntVal);
    	}    	
    	
    	int iBackgroundRelInt = getMS1QuantBackgroundIntensityByPeakDistance( alIntVals, (int)dBinSize );    	
    	double dVal = ((double)iBackgroundRelInt/dBinSize)*dTopInt;
    	return dVal;
    }
    
    /**
     * For each scaled value, looks left for the nearest earlier value at least as large and adds
     * the gap in positions to that value's bin. Values with no larger earlier value are skipped.
     * For values 300, 120, 80, 250, bin 120 gets distance 1, bin 80 distance 1 and bin 250
     * distance 3.
     */
    private static int getMS1QuantBackgroundIntensityByPeakDistance( ArrayList<Integer> alIntVals, int _iBinSize )
    {
    	//Note: The intensity might not always be interior to the stated area. Hence this is similar to a bimodal distribution where we may
    	//	have two or more "background" signals. Therefore, we just make the decision as to the
    	//	greatest distance sampling and grouping.
    	int iLeftPos, iMyVal;
    	    	
    	int[] iSumDistances = new int[_iBinSize];
    	int[] iNumPeaks = new int[_iBinSize];
    	
    	for( int i = 0; i < alIntVals.size(); i++ )
    	{
    		iMyVal = alIntVals.get(i);
    		iLeftPos = -1;
    		for( int j = i-1; j >= 0; j-- ) //search for a peak to the left having intensity >= than mine
        	{
        		if( alIntVals.get(j) >= iMyVal )
        		{
        			iLeftPos = j; //should be a peak
        			break;
        		}
        	}
    		
    		if( iLeftPos == -1 ) //no peak to the left//we need to skip this peak
    			continue;
    		
    		if( iMyVal == _iBinSize)
    			iMyVal = _iBinSize - 1; //Adjust by our array size units! Must adjust here due to the comparison above!
    		
    		iSumDistances[iMyVal] += ( i - iLeftPos );
    		iNumPeaks[iMyVal]++;
    	}    	
    	
    	double[] dFinalData = getFinalBackgroundData(iSumDistances, iNumPeaks, _iBinSize );
    	int iPosition = getBackgroundPosition(dFinalData);
    	
    	return iPosition;
    }
    
    /**
     * Grows a linear fit from _iStart to each later bin. Each fit is scored by R² times the rise
     * of the current value over the value just before the start, which is taken as 0 when starting
     * at 0. Returns the bin with the highest score, or -1 when no score beats -1.
     */
    private static int getOptimalEndPoint(double[] _dIntDist, int _iStart )
    {
    	SimpleRegression r1 = new SimpleRegression();
    	
    	double dAdjFactor = 0;
    	double dMaxR2 = -1.0;
    	double dR2;    	
    	int iMaxPos = -1;
    	
    	if( _iStart > 0)
    		dAdjFactor = _dIntDist[_iStart-1];    		
    	
    	for(int i = _iStart; i >= 0 && i < _dIntDist.length; i++)
    	{
    		r1.addData(i, _dIntDist[i]);
    		dR2 = r1.getRSquare();
    		dR2 *= ( _dIntDist[i] - dAdjFactor );    		
    		
    		if( dR2 > dMaxR2  )
    		{
    			dMaxR2 = dR2;
    			iMaxPos = i;
    		}    		
    	}    	
    	return iMaxPos;
    }
    
    /**
     * Fits twice, first from bin 0 and then from the first end point, and returns a point a third
     * of the way between the two end points, so 120 and 420 give 220. Without a second end point,
     * the first is used.
     */
    private static int getBackgroundPosition(double[] _dIntDist)
    {
    	int iPos1 = getOptimalEndPoint(_dIntDist, 0);
    	if( iPos1 < 0)
    		return -1;
    	
    	int iPos2 = getOptimalEndPoint(_dIntDist, iPos1);
    	if( iPos2 < 0 )
    		return iPos1;  //No second line    		
    	
    	iPos2 = (iPos1 + (iPos2-iPos1)/3);    		
    	
    	return iPos2;
    }
    
    /**
     * Averages each bin's distances and rescales the averages to 0–1000 relative to the largest
     * average. It then counts bins per rescaled value and returns the cumulative fraction, so the
     * last entry reaches 1 when any bin is filled. A bin whose average equals the maximum lands in
     * 999.
     */
    private static double[] getFinalBackgroundData(int[] iSumDistances, int[] iNumPeaks, int iNumBins)
    {
    	double dCurAvgDist = 0;
    	double dSum = 0;
    	double dTotal = 0;
    	double[] dPeakBins = new double[iNumBins];    	 
    	double dMaxDist = Double.NEGATIVE_INFINITY;
    	int iBinNum, iInx;
    	
    	//calculate max distance (average scan difference)
    	for( iInx = 0; iInx < iSumDistances.length; iInx++ )
    	{
    		if( iSumDistances[iInx] == 0 )
    			continue;
    		
    		dCurAvgDist = ((double)iSumDistances[iInx]/iNumPeaks[iInx]);    		
    		if( dCurAvgDist > dMaxDist )
    			dMaxDist = dCurAvgDist;
    	}
    	
    	//get percent of max distance group
    	for( iInx = 0; iInx < iSumDistances.length; iInx++ )
    	{
    		if( iSumDistances[iInx] == 0 )
    			continue;
    		
    		dCurAvgDist = ((double)iSumDistances[iInx]/iNumPeaks[iInx]);
    		iBinNum = (int)Math.round( (double)iNumBins * (dCurAvgDist/dMaxDist) );
    		
    		if( iBinNum == iNumBins )
    			iBinNum = iNumBins-1;
    		
    		dPeakBins[iBinNum]++;
    		dSum++;
    	}
    	
    	for( int i = 0; i < dPeakBins.length; i++ )
    	{
    		dTotal += dPeakBins[i];
    		dPeakBins[i] = dTotal/dSum;
    	}    	
    	
    	return dPeakBins;
    }
    
    /*Older background position method*/
    private static int getBackgroundPosition_old(int[] iSumDistances, int[] iNumPeaks, double _dPercentile, int iNumBins)
    {
    	double dTotal = 0;
    	double dCurAvgDist = 0;
    	int iSum = 0;    	
    	double[] dPeakBins = new double[iNumBins];    	 
    	double dMaxDist = Double.NEGATIVE_INFINITY;
    	int iBinNum, iInx;
    	
    	//calculate max distance (average scan difference)
    	for( iInx = 0; iInx < iSumDistances.length; iInx++ )
    	{
    		if( iSumDistances[iInx] == 0 )
    			continue;
    		
    		dCurAvgDist = ((double)iSumDistances[iInx]/iNumPeaks[iInx]);    		
    		if( dCurAvgDist > dMaxDist )
    			dMaxDist = dCurAvgDist;
    	}
    	
    	//get percent of max distance group
    	for( iInx = 0; iInx < iSumDistances.length; iInx++ )
    	{
    		if( iSumDistances[iInx] == 0 )
    			continue;
    		
    		dCurAvgDist = ((double)iSumDistances[iInx]/iNumPeaks[iInx]);
    		iBinNum = (int)Math.round( (double)iNumBins * (dCurAvgDist/dMaxDist) );
    		
    		if( iBinNum == iNumBins )
    			iBinNum = iNumBins-1;
    		
    		dPeakBins[iBinNum]++;
    		iSum++;
    	}
    	
    	for( int i = 0; i < dPeakBins.length; i++ )
    	{
    		dTotal += dPeakBins[i];
    		if( (dTotal/iSum) >= 0.9)
    			return i+1;
    	}
    	return 0;
    }
    
  	/**
  	 * LRU cache of peak lists keyed by scan number. It combines a doubly linked list, ordered from
  	 * most recent at the head to least recent at the tail, with a hash for lookup, and holds at
  	 * most MAX_SIZE nodes.
  	 */
  	private class MS1DetailCache
  	{
  		private Hashtable<Integer, MS1DetailNode> htMS1DetailHash; 
  		private MS1DetailNode head;
  		private MS1DetailNode tail;
  		private static final int MAX_SIZE = 1000;
  		private int iCurSize;
  		
  		public MS1DetailCache()
  		{
  			this.htMS1DetailHash = new Hashtable<Integer, MS1DetailNode>();
  			this.tail = null;
  			this.head = null;
  			this.iCurSize = 0;
  		}
  		
  	    protected MS1DetailNode getHead() 
  	    { 
  	    	return head;
  	    }
  	    
  	    protected MS1DetailNode getTail() 
  	    {
  	    	return tail;
  	    }
  	    
  	    public void setTail(MS1DetailNode tail)
  	    {
  	    	this.tail = tail;
  	    }
  	    
  	    public void setHead(MS1DetailNode head)
  	    {
  	    	this.head = head;
  	    }

  	    protected int getCurSize() 
  	    { 
  	    	return iCurSize;
  	    }
  	    
  	    public void setCurSize(int iCurSize)
  	    {
  	    	this.iCurSize = iCurSize;
  	    }
  	    
  	    public Hashtable<Integer, MS1DetailNode> getMS1DetailHash()
  	    {
  	    	return this.htMS1DetailHash;
  	    }
  	    
  	    //adds to the head
  	    public MS1DetailNode getMS1DetailNode(InstrumentFileParser _instrumentParser, int _iScanNumber)
  	    {
  	    	// A hit is unlinked and moved to the head. A miss loads the scan, places it at the
  	    	// head and evicts the tail if the cache is over size, so the tail holds the least
  	    	// recently used scan.
  	    	MS1DetailNode myNode = null;
  	    	if( this.getMS1DetailHash().containsKey(_iScanNumber) )
  	    	{
  	    		myNode = this.getMS1DetailHash().get(_iScanNumber);  	    		
  	    		
  	    		remove(myNode);
  	    		putAtHead(myNode);
  	    	}
  	    	else  	    		
  	    	{
  	    		myNode = getNewMS1DetailNodeObj(_instrumentParser, _iScanNumber);
  	    		if( myNode == null )
  	    			return null;
  	    		putAtHead(myNode);
  	    		truncateIfNecessary();
  	    		this.getMS1DetailHash().put(_iScanNumber, myNode);
  	    	}  	    	  	    	
  	    	return myNode;
  	    }
  	    
  	    private void ensureList()
  	    {
  	    	MS1DetailNode curNode = getTail();
  	    	while( curNode != null )
  	    	{
  	    		if( curNode != getHead() && curNode.getPrev() == null )
  	    		{
  	    			//error condition!
  	    			System.out.println("bug");
  	    		}
  	    		curNode = curNode.getPrev();
  	    	}
  	    }
  	    
  	    /**
  	     * Passes row 1 of the peak list to the background estimate and stores the result with the
  	     * list in the new node.
  	     */
  	    protected MS1DetailNode getNewMS1DetailNodeObj(InstrumentFileParser _instrumentParser, int _iScanNumber)
  	    {
  	    	MS1DetailNode myNode;
  	    	double[][] ms1PeakList = _instrumentParser.getMassIntensityList(_iScanNumber);  	    	
  	    	if( ms1PeakList == null )
  	    		return null;
  			double dBackground = getMS1QuantBackgroundIntensity( ms1PeakList[1] );  			
  			myNode = new MS1DetailNode(_iScanNumber, ms1PeakList, dBackground);
  			
  			return myNode;
  	    }
  	    
  	    /**
  	     * Links the node before the old head and makes it the new head. When the list was empty,
  	     * it also becomes the tail. The count is raised.
  	     */
  	    private void putAtHead(MS1DetailNode _curNode) 
  	    {
  	        //Add a new node
  	    	MS1DetailNode curHead = getHead();
  	        if( curHead != null)
  	        	curHead.setPrev(_curNode);
  	        
  	        _curNode.setNext(getHead());
  	        _curNode.setPrev(null);
  	        setHead(_curNode);

  	        if ( getTail() == null ) 
  	        	setTail(_curNode);

  	        setCurSize(getCurSize() + 1);
  	    }

  	    private void remove(MS1DetailNode _curNode)
  	    {  	    	
  	    	if( getCurSize() == 0 ) 
  	    		return;
  	    	
  	    	MS1DetailNode myPrev = _curNode.getPrev();
  	    	MS1DetailNode myNext = _curNode.getNext();

  	    	if (!_curNode.equals(getHead()))
  	    	{
  	    		if ( _curNode.equals(getTail()) ) 
  	    		{
  	    			setTail(myPrev);
  	    			myPrev.setNext(null);
  	    		}
  	    		else 
  	    		{
  	    			if( myPrev != null )
  	    				myPrev.setNext(myNext);
  	    			if( myNext != null )
  	    				myNext.setPrev(myPrev);
  	    		}
  	    	}
  	    	setCurSize(getCurSize() - 1);  	    	
  	    }
  	    
  	    /**
  	     * Removes only one node, which suffices because every insertion calls this: a size of 1001
  	     * drops back to 1000. The hash entry is removed together with the list node.
  	     */
  	    private void truncateIfNecessary()
  	    {
  	    	if( getCurSize() > MAX_SIZE )
  	    	{ 	    		
  	    		this.getMS1DetailHash().remove(this.getTail().getScanNumber());
  	    		remove(this.getTail());
  	    	}
  	    }
  	}
}
