package DaltaVio.Core;

import DaltaVio.GUI.Helper.FileLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 *<p>Title: MSSpectra</p>
 *<p>Description: MS Query Data</p>
 */
public class MSSpectra implements Serializable{

  /**
   * Serializable: all non-transient fields are written with the spectrum. The two transient lists
   * are not, so they come back null after deserialization. The ion list is restored separately
   * through readIons.
   */
  private String strQueryId;
  private double obsMass;
  private double exptMass;
  private double intensity;
  private int charge;
  private int scanStart;
  private int scanEnd;
  private Double dRTinSeconds;
  private int numIons;
  private int iSpectrumId;
  /**
   * Null until addIon, setIons or readIons fills it. clearIons sets it back to null rather than
   * leaving an empty list.
   */
  private transient ArrayList msToIonData;
  private transient ArrayList msToSearchQueries;
  /**
   * Serialized with the spectrum, unlike the full ion list. It stays null until the first ion that
   * the header accepts as a reporter ion is added.
   */
  private ArrayList reporterIonData;
  /**
   * Boxed so that null can mean "never set". The getters for the parent and retention-time values
   * return null until a setter runs.
   */
  private Integer parentScanNumber;
  private Double parentRetentionTime;
  private Double mono2C13Ratio;

  private MSHeader msHeader; //reference to the header

  public static final long serialVersionUID = 2704148919704586979L;

  private boolean bHasMSIonsObject;

  /**
   * Both constructors leave the ion list null and the retention time and mono/C13 ratio null.
   * Callers must handle null from getIonData, getRetentionTimeInSeconds and getMono2C13Ratio.
   */
  public MSSpectra(MSHeader _msHeader) {
    strQueryId = "0";
    obsMass = 0.000;
    exptMass = 0.000;
    charge = 0;
    scanStart = 0;
    scanEnd = 0;
    numIons = 0;
    msToSearchQueries = new ArrayList(1);
    msHeader = _msHeader;
    iSpectrumId = 0;
    msToIonData = null;
    setHasMSIonsObject(false);
    intensity = 0.000;
    mono2C13Ratio = null;
    dRTinSeconds = null;
  }


  public MSSpectra(MSHeader _msHeader, String _sFile, String _qry,
                   int _iSpectrumId) {
    strQueryId = _qry;
    obsMass = 0.000;
    exptMass = 0.000;
    charge = 0;
    scanStart = 0;
    scanEnd = 0;
    numIons = 0;
    msToSearchQueries = new ArrayList(1);
    msHeader = _msHeader;
    iSpectrumId = _iSpectrumId;
    msToIonData = null;
    setHasMSIonsObject(false);
    intensity = 0.000;
    mono2C13Ratio = null;
    dRTinSeconds = null;
  }


  public String toString() {
      return new StringBuilder().
      append("File: ").append(msHeader.getSourceFile()).append(", ").
      append("Query: ").append(strQueryId).append(", ").
      append("Charge: ").append(charge).append(", ").
      append("Obs Mass: ").append(obsMass).append(", ").
      append("Expt Mass: ").append(exptMass).
      toString();
  }

  /**
   * Null until setRetentionTimeInSeconds has been called.
   */
  public Double getRetentionTimeInSeconds() {
    return dRTinSeconds;
  }

  public void setRetentionTimeInSeconds(double _dRT) {
    dRTinSeconds = new Double(_dRT);
  }

  public Double getMono2C13Ratio() {
    return mono2C13Ratio;
  }

  public void setMono2C13Ratio(Double mono2C13Ratio) {
    this.mono2C13Ratio = mono2C13Ratio;
  }

  public Integer getParentScanNumber() {
    return parentScanNumber;
  }

  public void setParentScanNumber(int iParentScanNumber) {
    parentScanNumber = iParentScanNumber;
  }

  public Double getParentRetentionTime() {
    return parentRetentionTime;
  }

  public void setParentRetentionTime(double _dRT) {
    this.parentRetentionTime = _dRT;
  }

  public void setIntensity(double _dVal) {
    intensity = _dVal;
  }

  public double getIntensity() {
    return intensity;
  }

  public void setHasMSIonsObject(boolean _bVal) {
    bHasMSIonsObject = _bVal;
  }

  public boolean hasMSIonsObject() {
    return bHasMSIonsObject;
  }


  public int getMSSpectraId() {
    return iSpectrumId;
  }

  //Keep the reference to reporter ions here
  private void addReporterIon(MSIonData _msIonData) {
    if (!msHeader.isReporterIon(_msIonData.getMass())) {
      return;
    }

    if (reporterIonData == null) {
      reporterIonData = new ArrayList(8);
    }
    reporterIonData.add(_msIonData);
  }


  //Add an ion directly to this spectrum
  public void addIon(double _dMass, double _dIntensity) {
    if (msToIonData == null) {
      msToIonData = new ArrayList(1000);
    }

    MSIonData msIonData = new MSIonData(_dMass, _dIntensity);
    msToIonData.add(msIonData);

    addReporterIon(msIonData);
  }

  //Clear the ions
  public void clearIons() {
    if (msToIonData == null) {
      return;
    }
    for (int i=0;i<msToIonData.size();i++) {
      msToIonData.remove(i);
    }
    msToIonData.clear();
    msToIonData = null;
  }

  public void setSpectrumId(int _iId) {
    this.iSpectrumId = _iId;
  }

  /**
   * Stores the caller's list itself. Reporter ions are not rebuilt from it; call setReporterIons
   * for that.
   */
  public void setIons(ArrayList<MSIonData> _alIons) {
    this.msToIonData = _alIons;
  }

  //Write ions to disk using Java Serialization
  public boolean writeIons(String _sFilePath) {
    FileOutputStream fos = null;
    ObjectOutputStream out = null;
    try {
      // Must match the folder computation in readIons and msIonDataExists, or written files will
      // not be found.
      int iModulus = (iSpectrumId/1000)+1;
      String sFilePath = new StringBuilder().append(_sFilePath).append(File.separator).append(Integer.toString(iModulus)).toString();
      File fPath =  new File(sFilePath);
      if (! fPath.exists()) {
        fPath.mkdirs();
      }
      String sFileName = new StringBuilder().append(Integer.toString(iSpectrumId)).append(".obj").toString();
      File outFile = new File(sFilePath,sFileName);
      // A leftover .obj file for this id makes the write return false without touching the
      // existing files.
      if (outFile.exists()) {
        return false;
      }

      fos = new FileOutputStream(outFile);
      out = new ObjectOutputStream(fos);
      // When the ion list is null, a null is serialized.
      out.writeObject(msToIonData);
      out.flush();
      out.close();
      fos.close();

      // The extension is ".zip", but the content is gzip, not a zip archive. It is read back with
      // GZIPInputStream.
      File gzipFile = new File(sFilePath, new StringBuilder().append(sFileName).append(".zip").toString());
      GZIPOutputStream gzipout = new GZIPOutputStream(new FileOutputStream(gzipFile));

      byte[] buf = new byte[1024];
      int len;
      FileInputStream in = new FileInputStream(outFile);
      while ((len = in.read(buf)) > 0) {
        gzipout.write(buf, 0, len);
      }
      in.close();

      // finish must run before close so the gzip trailer is written; otherwise readIons cannot
      // decompress the file.
      gzipout.finish();
      gzipout.close();
      // Only the .zip copy remains; it is the file readIons and msIonDataExists look for.
      outFile.delete();
      outFile = null;
    }
    catch(IOException ex) {
      ex.printStackTrace();
      FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in MSSpectra::writeIons: ").append(ex.getMessage()).toString(), ex);
      return false;
    }
    return true;
  }

  //Set reporter ions from the current ion data
  public void setReporterIons() {
    if (msToIonData == null) {
      return;
    }
    for (int i=0;i<msToIonData.size();i++) {
      MSIonData msIonData = (MSIonData)msToIonData.get(i);
      addReporterIon(msIonData);
    }
  }

  //Read ions from disk
  public boolean readIons(String _sFilePath) {
    try {
      int iModulus = (iSpectrumId/1000)+1;
      String sFilePath = new StringBuilder().append(_sFilePath).append(File.separator).append(Integer.toString(iModulus)).toString();

      String sFileName = new StringBuilder().append(Integer.toString(iSpectrumId)).append(".obj").toString();
      File outFile = new File(sFilePath, sFileName);

      //Check for gz file
      File gzipFile = new File(sFilePath, new StringBuilder().append(sFileName).append(".zip").toString());
      if (!gzipFile.exists()) {
        return false;
      }

      //Decompress to a temporary file, then deserialize it
      GZIPInputStream gzipin = new GZIPInputStream(new FileInputStream(gzipFile));
      byte[] buf = new byte[1024];
      int len;
      FileOutputStream out = new FileOutputStream(outFile);
      while ((len = gzipin.read(buf)) > 0) {
        out.write(buf, 0, len);
      }
      gzipin.close();
      out.close();

      FileInputStream fis = new FileInputStream(outFile);
      ObjectInputStream in = new ObjectInputStream(fis);
      // Only the program's own classes and the JDK types a saved project holds are read; any other
      // class is refused with an InvalidClassException (an IOException) before it is created.
      in.setObjectInputFilter(DaltaVio.App.DaltaVioProteome.PROJECT_FILE_FILTER);
      // The file must hold the list written by writeIons. Another object of those classes fails
      // with a ClassCastException, which is not caught here.
      msToIonData = (ArrayList) in.readObject();
      in.close();
      outFile.delete();

    }
    catch(IOException ex) {
      ex.printStackTrace();
      FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in MSSpectra::readIons: ").append(ex.getMessage()).toString(), ex);
      return false;
    }
    catch(ClassNotFoundException ex) {
      ex.printStackTrace();
      FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in MSSpectra::readIons: ").append(ex.getMessage()).toString(), ex);
      return false;
    }

    return true;
  }

  //Check if Ion data file exists for the scan
  public boolean msIonDataExists(String _sFilePath) {
    int iModulus = (iSpectrumId/1000)+1;
    String sFilePath = new StringBuilder().append(_sFilePath).append(File.separator).append(Integer.toString(iModulus)).toString();
    String sFileName = new StringBuilder().append(Integer.toString(iSpectrumId)).append(".obj").toString();
    File gzipFile = new File(sFilePath, new StringBuilder().append(sFileName).append(".zip").toString());
    return gzipFile.exists();
  }

  public ArrayList getIonData() {
    return msToIonData;
  }

  public ArrayList getReporterIonData() {
    return reporterIonData;
  }

  /**
   * Get the top scoring peptide for spectrum and search engine
   * @param _peptidome Peptidome
   * @param _sSearchEngine SearchEngine
   * @return DBSearchPeptide
   */
  public DBSearchPeptide getTopDBSearchPeptide(Peptidome _peptidome, String _sSearchEngine) {
    DBSearchPeptide dbTopSearchPeptide = null;
    // Starting at negative infinity lets any finite score win. The strict comparison keeps the
    // first peptide on ties. Null is returned when no peptide qualifies.
    double dTopScore = Double.NEGATIVE_INFINITY;
    if (getMsToSearchQueries() == null) {
      return null;
    }
    Iterator i = getMsToSearchQueries().iterator();
    while (i.hasNext()) {
      DBSearchQueries dbSearchQuery = (DBSearchQueries)i.next();
      if (_peptidome.hasDbSearchHeader(dbSearchQuery.getResultFile())) {
        //Only consider peptides present in the peptidome
        Iterator iDBPeptides = dbSearchQuery.getDbSearchPeptideList().iterator();
        while (iDBPeptides.hasNext()) {
          DBSearchPeptide dbSearchPeptide = (DBSearchPeptide)iDBPeptides.next();
          if (_peptidome.getNRPeptidesObj(dbSearchPeptide.getPeptide().getPepSeq()) == null) {
            continue;
          }
          if (dbSearchPeptide.getScore(_sSearchEngine) > dTopScore) {
            dTopScore = dbSearchPeptide.getScore(_sSearchEngine);
            dbTopSearchPeptide = dbSearchPeptide;
          }
        }
      }
    }
    return dbTopSearchPeptide;
  }

  /**
   * Remove DBSearchQueries SearchObject
   * @param _rFile String
   */
  public void removeDbSearchQuery(String _rFile) {
    // Remembers the last query with a matching result file and removes only that one.
    DBSearchQueries query = null;
    Iterator i = getMsToSearchQueries().iterator();
    while (i.hasNext()) {
      DBSearchQueries dbSearchQuery = (DBSearchQueries)i.next();
      if (dbSearchQuery.getResultFile().equals(_rFile)) {
        query = dbSearchQuery;
      }
    }
    if (query != null) {
      getMsToSearchQueries().remove(query);
    }
  }

  /**
   * Add a DBSearchQueries SearchObject
   * @param _rFile String
   * @param _dbSearchQuery DBSearchQueries
   */
  public void addDbSearchQuery(String _rFile, DBSearchQueries _dbSearchQuery) {
    if (!hasDbSearchQuery(_rFile)) {
      getMsToSearchQueries().add(_dbSearchQuery);
    }
  }

  /**
   * Boolean test for whether a DBSearchQueries Object exists in the MSSpectra for Result File
   * @param _rFile String
   * @return boolean
   */
  public boolean hasDbSearchQuery(String _rFile) {
    Iterator i = getMsToSearchQueries().iterator();
    while (i.hasNext()) {
      DBSearchQueries dbSearchQuery = (DBSearchQueries)i.next();
      if (dbSearchQuery.getResultFile().equals(_rFile)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Get the DBSearchQuery Object corresponding to Result File. Null if none found
   * @param _rFile String
   * @return DBSearchQueries
   */
  public DBSearchQueries getDbSearchQuery(String _rFile) {
    Iterator i = getMsToSearchQueries().iterator();
    while (i.hasNext()) {
      DBSearchQueries dbSearchQuery = (DBSearchQueries)i.next();
      if (dbSearchQuery.getResultFile().equals(_rFile)) {
        return dbSearchQuery;
      }
    }
    return null;
  }

  /**
   * Get the query id
   * @return String
   */
  public String getQuery() {
        return strQueryId;
    }

  /**
   * Get the Observed Mass
   * @return double
   */
  public double getObsMass() {
        return obsMass;
    }

  /**
   * Get the corrected Mass
   * @return double
   */
  public double getExptMass() {
        return exptMass;
    }

  /**
   * Get the charge
   * @return int
   */
  public int getCharge() {
        return charge;
    }

  /**
   * Get the start scan number
   * @return int
   */
  public int getScanStart() {
        return scanStart;
    }

  /**
   * Get the end scan number
   * @return int
   */
  public int getScanEnd() {
        return scanEnd;
    }

  /**
   * Get the number of ions in the query
   * @return int
   */
  public int getNumIons() {
        return numIons;
    }

  /**
   * Get the list of DBSearchQueries objects
   * @return ArrayList
   */
  public ArrayList getMsToSearchQueries() {
        // Never null after construction, but setMsToSearchQueries can replace it. The lookup
        // methods below iterate it without a null check.
        return msToSearchQueries;
    }

  /**
   * Get the MSHeader object reference
   * @return MSHeader
   */
  public MSHeader getMsHeader() {
    return msHeader;
  }

  /**
   * Set the query Id
   * @param _qry String
   */
  public void setQuery(String _qry) {
        this.strQueryId = _qry;
    }

  /**
   * Set the observed mass for this spectrum
   * @param _mass double
   */
  public void setObsMass(double _mass) {
        this.obsMass = _mass;
    }

  /**
   * Set the corrected mass for this spectrum
   * @param _mass double
   */
  public void setExptMass(double _mass) {
        this.exptMass = _mass;
    }

  /**
   * Set the charge for this query
   * @param _chge int
   */
  public void setCharge(int _chge) {
        this.charge = _chge;
    }

  /**
   * The start scan number
   * @param _start int
   */
  public void setScanStart(int _start) {
        this.scanStart = _start;
    }

  /**
   * The end scan number
   * @param _end int
   */
  public void setScanEnd(int _end) {
        this.scanEnd = _end;
    }

  /**
   * The number of ions in this query
   * @param _num int
   */
  public void setNumIons(int _num) {
        this.numIons = _num;
    }

  /**
   * Set the DBSearchQueries collection
   * @param _al ArrayList
   */
  public void setMsToSearchQueries(ArrayList _al) {
        this.msToSearchQueries = _al;
    }

  /**
   * Set the MSHeader object reference
   * @param _msHeader MSHeader
   */
  public void setMsHeader(MSHeader _msHeader) {
    this.msHeader = _msHeader;
  }
}
