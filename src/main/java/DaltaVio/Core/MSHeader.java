/*
 * Keeps the spectra of one source file in a Hashtable keyed by query id, creating an MSSpectra for
 * each new query and routing per-query setters to it. Ion data for a spectrum is written to and
 * read from a spectral database file through a SpectraStorageUtil that is opened once and cached.
 * One store serves files whose path contains "MS2IonsDataFromRaw" and another serves all others,
 * and doneWritingSpectra commits both. The proteome, spectrum count and storage handles are
 * transient, so after deserialization the proteome must be set again and storage reopens on first
 * use.
 */
package DaltaVio.Core;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.IntensityQuant.MS1QuantHeader;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.Utils.SpectraStorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

public class MSHeader implements Serializable {
	private  	  String    	 	 sourceFile;
	private  	  Hashtable 	 	 msSpectraHash;									// Stores the information for an MS spectra at each query
	private transient DaltaVioProteome	 daltaVioProteome;								// The searchable proteome (if available)
	private 	  int 	 	 		 iHeaderId;	
	public static final long 		 serialVersionUID = -7247663701647058851L;
    /**
     * addMsSpectra does not update this count. It changes only through setNumSpectraObjects, and
     * it reads 0 after deserialization.
     */
    private transient int      		 	iNumSpectraObjects;
    private  	  MS1QuantHeader	 	msMS1QuantHeader;

    /**
     * Cached on first use. Once opened, later calls reuse it no matter which file they pass.
     */
    private transient SpectraStorageUtil spectraStoreUtil;
    private transient SpectraStorageUtil rawSpectraStoreUtil;
    
    /**
	   * Parametric Constructor.
	   * @param _proteome
	   */
	 public MSHeader(DaltaVioProteome _proteome) {
		sourceFile		 		= "";
		msSpectraHash	  		= new Hashtable();		
		daltaVioProteome 		= _proteome;
		iNumSpectraObjects 		= 0;
	 }

	/**
	   * Parametric Constructor.
	   * @param _proteome
	   */
	 public MSHeader(DaltaVioProteome _proteome, String _sFile, int _iHeaderId) {
		sourceFile		 	= _sFile;
		msSpectraHash	  	= new Hashtable();		
		daltaVioProteome 	= _proteome;
		iHeaderId	 		= _iHeaderId;
		iNumSpectraObjects 	= 0;
	 }	 
	
	public String toString() {
		return("Source: " + getSourceFile());
	}

	public void initMS1QuantHeader() {
		msMS1QuantHeader = new MS1QuantHeader(this);
	} 
	
	public MS1QuantHeader getMS1QuantHeader() {
		return msMS1QuantHeader;
	}

	/**
	   * Function isReporterIon()
	   * Given a peak mass, figures out if it is a reporter ion
	 * @param _dPeakMass
	 * @return
	 */
	public boolean isReporterIon(double _dPeakMass) {
		 // Throws NullPointerException when no proteome is set, as after deserialization.
		 return (daltaVioProteome.isReporterIon(_dPeakMass));
	 }
	
	/**
	 * Groups spectra by observed mass scaled by 10000 and rounded, then emits the groups in
	 * ascending order; spectra within one group keep hash enumeration order. For example,
	 * 1234.56786 and 1234.56794 both become 12345679 and share a group. The scaled value must fit
	 * in an int, which holds below about 214748.
	 */
	public ArrayList getMSSpectraSortedByObsMass() {
		ArrayList alRetArray = new ArrayList();
		ArrayList alMasses = new ArrayList();
		
		Enumeration e = getMsSpectraHash().keys();
		Hashtable htMarked = new Hashtable();
		
		while (e.hasMoreElements()) {
			String sQueryId = (String) e.nextElement();
			MSSpectra msSpectra = getMsSpectra(sQueryId);
			
			Integer iMass = new Integer((int) Math.round(msSpectra.getObsMass() * 10000));
			
			ArrayList alSpecArray = null;
			
			if (htMarked.containsKey(iMass)) {
				alSpecArray = (ArrayList) htMarked.get(iMass);
			} else {
				alMasses.add(iMass);
				alSpecArray = new ArrayList();
				htMarked.put(iMass, alSpecArray);
			}
			alSpecArray.add(msSpectra);
		}
		
		Collections.sort(alMasses);
		
		for (int i = 0; i < alMasses.size(); i++) {
			Integer iMass = (Integer) alMasses.get(i);			
			ArrayList alSpecArray = (ArrayList) htMarked.get(iMass);
			
			Iterator<MSSpectra> itr= alSpecArray.iterator();
	               
            while (itr.hasNext()) {
            	MSSpectra msSpectra = (MSSpectra) itr.next();
            	alRetArray.add(msSpectra);
            }
		}
		
		alMasses.clear();
		htMarked.clear();
		
		return alRetArray;
	}
	
	public int getNumSpectraObjects() {
		return iNumSpectraObjects;
	}
	
	public void setNumSpectraObjects(int _iNum) {
		iNumSpectraObjects = _iNum;
	}
	
	/**
	 * Reuses the spectrum for an existing query id, or creates and registers one, and then passes
	 * it the search query under _rFile.
	 */
	public void addMsSpectra(String _sFile,String _rFile, String _strQueryId, DBSearchQueries _dbSearchQuery) {
		MSSpectra msSpectra = getMsSpectra(_strQueryId, _sFile, _rFile); 
		addMsSpectra(_strQueryId, msSpectra);	
		msSpectra.addDbSearchQuery(_rFile, _dbSearchQuery);
	}
	
	/**
	 * This setter and the ones after it do nothing for an unknown query id.
	 */
	public void setMSSpectraObsMass(String _strQueryId, double _obsMass) {
		if (hasMsSpectra(_strQueryId)) {
			getMsSpectra(_strQueryId).setObsMass(_obsMass);
		}
	}	
	
	public void setMSSpectraExptMass(String _strQueryId, double _exptMass) {
		if (hasMsSpectra(_strQueryId)) {
			getMsSpectra(_strQueryId).setExptMass(_exptMass);
		}
	}	

	public void setMSSpectraCharge(String _strQueryId, int _charge) {
		if (hasMsSpectra(_strQueryId)) {
			getMsSpectra(_strQueryId).setCharge(_charge);
		}
	}	
	
	public void setMSSpectraIntensity(String _strQueryId, double _int) {
		if (hasMsSpectra(_strQueryId)) {
			getMsSpectra(_strQueryId).setIntensity(_int);
		}
	}		

	public void setMSSpectraRetentionTimeInSeconds(String _strQueryId, double _dRT) {
		if (hasMsSpectra(_strQueryId)) {
			getMsSpectra(_strQueryId).setRetentionTimeInSeconds(_dRT);
		}
	}	

	public void setMSSpectraScanStart(String _strQueryId, int _startScan) {
		if (hasMsSpectra(_strQueryId)) {
			getMsSpectra(_strQueryId).setScanStart(_startScan);
		}
	}	

	public void setMSSpectraScanEnd(String _strQueryId, int _endScan) {
		if (hasMsSpectra(_strQueryId)) {
			getMsSpectra(_strQueryId).setScanEnd(_endScan);
		}
	}		

	public void setMSSpectraNumIons(String _strQueryId, int _numIons) {
		if (hasMsSpectra(_strQueryId)) {
			getMsSpectra(_strQueryId).setNumIons(_numIons);
		}
	}	
	
	public boolean hasMsSpectra(String query) {
		return getMsSpectraHash().containsKey(query);
	}

	public MSSpectra getMsSpectra(String query) {
		return (MSSpectra) getMsSpectraHash().get(query);
	}
	
	/**
	 * Throws NullPointerException for an unknown query id, unlike the setters.
	 */
	public double getObsMassByQuery(String _strQueryId) {
		MSSpectra msSpectra = getMsSpectra(_strQueryId);
		return msSpectra.getObsMass();
	}	

	public double getExptMassByQuery(String _strQueryId) {
		MSSpectra msSpectra = getMsSpectra(_strQueryId);
		return msSpectra.getExptMass();
	}		
	
	/**
	 * Does not register a new spectrum. Its id is the map size plus one, for example 6 when five
	 * spectra are stored, so ids stay distinct only if each new spectrum is added before the next
	 * is created.
	 */
	public MSSpectra getMsSpectra(String _strQueryId, String _sFile, String _rFile) {
		MSSpectra msSpectra = null;
		
		if (hasMsSpectra(_strQueryId)) {
			msSpectra = getMsSpectra(_strQueryId);
		} else {
			msSpectra = new MSSpectra(this, _sFile, _strQueryId, getMsSpectraHash().size() + 1);
		}
		
		return msSpectra;
	}

	/**
	 * A second object for an existing id is ignored, and the first one is kept.
	 */
	public void addMsSpectra(String _strQueryId, MSSpectra _msSpectra) {
		if (!hasMsSpectra(_strQueryId)) {
			getMsSpectraHash().put(_strQueryId, _msSpectra);
		}
	}		
	
	public void addMsIonData(String _strQueryId, double _dMass, double _dIntensity) {						
		MSSpectra msSpectra = getMsSpectra(_strQueryId);
		
		if (msSpectra != null) {
			msSpectra.addIon(_dMass, _dIntensity);
		} else {
			FileLogger.getLogger().log(Level.WARNING, "Unable to get MSSpectra object in MSHeader::addMsIonData");
		}
	}
	
	public boolean writeMsIonData(File _databaseFile, MSSpectra _msSpectra) {
		if (_msSpectra != null) {
			
			try {			
				// Create the file first, since getSpectraStorageUtil returns null for a missing
				// file.
				if (!_databaseFile.exists()) {
					_databaseFile.createNewFile();
				}
						
				SpectraStorageUtil _spectrumStorageUtil = getSpectraStorageUtil(_databaseFile);
				
				return writeMsIonData(_spectrumStorageUtil, _msSpectra);
	        } catch (SQLException e) {
	        	FileLogger.getLogger().log(Level.SEVERE, "SQL Error in writing ions: " + e.getMessage());
	        } catch (IOException e) {
	        	FileLogger.getLogger().log(Level.SEVERE, "Failed to create spectral database file: " + e.getMessage());
	        }			
		}
		
		// Also reached after a caught exception, so that failure logs both messages and returns
		// false.
		FileLogger.getLogger().log(Level.WARNING, "Unable to get MSSpectra object in MSHeader::writeMsIonData");
		
		return false;
	}	
	
	/**
	 * Returns false without logging for a null spectrum, and the storage must be non-null. Ions
	 * are stored under the spectrum's id, which readMsIonData uses to load them back.
	 */
	public boolean writeMsIonData(SpectraStorageUtil _spectrumStorageUtil, MSSpectra _msSpectra) {
		if (_msSpectra != null) {			
			try {																		
				return _spectrumStorageUtil.serializeIonData(_msSpectra.getIonData(), _msSpectra.getMSSpectraId());								          	                     			                
            } catch (SQLException e) {
            	FileLogger.getLogger().log(Level.SEVERE, "SQL Error in writing ions: " + e.getMessage());
            	return false;
            }			
		}
		
	    return false;
	}	
	
	/**
	 * Unlike the write path, a missing file is not created, and it yields false.
	 */
	public boolean readMsIonData(File _databaseFile, MSSpectra _msSpectra) {
		if (_msSpectra != null) {
			try {			
				SpectraStorageUtil _spectrumStorageUtil = getSpectraStorageUtil(_databaseFile);			
				// No storage is available when the database file does not exist
				if (_spectrumStorageUtil == null) {
					return false;
				}
				ArrayList<MSIonData> ions = _spectrumStorageUtil.readMSIonData(_msSpectra.getMSSpectraId());
				
				// A null result leaves the spectrum's ions unchanged and returns false.
				if (ions == null) {
					return false;
				} else {
					_msSpectra.setIons(ions);					
					return true;
				} 
	        } catch (SQLException e) {
	        	FileLogger.getLogger().log(Level.SEVERE, "SQL Error in reading ions: " + e.getMessage());
	        	return false;
	        }			
		}
		
		FileLogger.getLogger().log(Level.WARNING, "Unable to get MSSpectra object in MSHeader::readMsIonData");
		return false;
	}	
	
	private SpectraStorageUtil getSpectraStorageUtil(File databaseFile) throws SQLException {			
		if (!databaseFile.exists()) {
			return null;
		} 
		
		// Routing is by path substring only: any path containing this name shares the raw-ion
		// storage, and every other path shares the general one.
		if (databaseFile.getAbsolutePath().contains("MS2IonsDataFromRaw")) {			
			if(rawSpectraStoreUtil != null) {
				return rawSpectraStoreUtil;
			} else {				
				rawSpectraStoreUtil = new SpectraStorageUtil(databaseFile);
				return rawSpectraStoreUtil; 
			}
		}
		
		if(spectraStoreUtil != null) {
			return spectraStoreUtil;
		} else {				
			spectraStoreUtil = new SpectraStorageUtil(databaseFile);					
			return spectraStoreUtil; 
		}		
	}
	
	public void doneWritingSpectra() {		
		// Both commits share one try block, so an SQLException from the first skips the second.
		try {
			if (spectraStoreUtil != null) {
				spectraStoreUtil.commit();	
			}			
			
			if (rawSpectraStoreUtil != null) {
				rawSpectraStoreUtil.commit();
			}
		}  catch (SQLException e) { 
			FileLogger.getLogger().log(Level.SEVERE, "Problem committing MS2 spectra to database: " + e.getMessage());				
		}
	}	
	
	public int getHeaderId() {
		return iHeaderId;
	}
	
	public String getSourceFile() {
		return sourceFile;
	}
	
	public Hashtable getMsSpectraHash() {
		return msSpectraHash;
	}

	public DaltaVioProteome getDaltaVioProteome() {
		return daltaVioProteome;
	}
	
	public void setSourceFile(String sFile) {
		sourceFile = sFile;
	}
	
	/**
	 * Ids handed out by getMsSpectra are based on the size of whichever map is current.
	 */
	public void setMsSpectraHash(Hashtable ht) {
		msSpectraHash = ht;
	}
	
	public void setDaltaVioProteome(DaltaVioProteome _proteome) {
		daltaVioProteome = _proteome;
	}	
 }
