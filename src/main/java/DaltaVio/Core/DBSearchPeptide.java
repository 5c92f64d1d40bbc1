/*
 * Holds one ranked peptide match for a database search query: the matched Peptide, its rank, mass
 * and score deltas, matched ion count, score, probability and f-value, plus named extra
 * parameters. Score-like values live at two levels: top-level fields that the key "TOP_RESULT"
 * reads, and a list of per-search-engine DBSearchPeptideScores entries that other engine names
 * look up, which addOtherPeptide fills from matches of other searches. Equality and hashing are
 * derived from the owning DBSearchQueries and its DBSearchHeader, so the query and peptide must be
 * set before an instance is compared or put in a hash table. Values are written as XML through
 * XMLWriter.
 */
package DaltaVio.Core;

import DaltaVio.App.XMLWriter;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class to insert parsed DBSearch result into DaltaVio datamodel.
 */
public class DBSearchPeptide  implements Serializable {

  private int rank;
  private double    massDelta,
                    scoreDelta,
                    score;
  private int numMatchedIons;
  private Peptide peptide;
  /**
   * Named extra values as DBSearchMiscParams, searched linearly by name; starts with room for two
   * entries.
   */
  private ArrayList alDBSearchMiscParams;
  private double fVal=0.;
  private double prob;
  private DBSearchQueries dbSearchQuery;
  /**
   * Per-engine score entries; null after the first two constructors, in which case the per-engine
   * getters fall back to the top-level fields.
   */
  private ArrayList<DBSearchPeptideScores> alOtherDBSearchPeptideScores;

  /**
   * Cached content hash; transient, so it is recomputed after deserialization. Zero means not yet
   * computed, so a content hash that happens to be zero is recomputed on every call.
   */
  transient int iHashCode;

  /**
   * When false, hashCode uses Object's identity hash. Every constructor sets it true; an instance
   * read from a stream keeps the value the stream held until setNotLegacyHash switches it to the
   * content hash.
   */
  boolean bNotLegacyHash;
  public static final long serialVersionUID=-8827603509560472507L;

  /**
   * Constructor:
   */
  public DBSearchPeptide () {
      this.rank 	  			 	 = 0;
      this.massDelta       = 0.0;
      this.scoreDelta      = 0.0;
      this.numMatchedIons  = 0;
      this.score           = 0.0;
      this.peptide     	   = null;
      this.alDBSearchMiscParams = new ArrayList(2);
      this.dbSearchQuery   = null;
      this.prob            = 0.0;
      this.alOtherDBSearchPeptideScores = null;
      bNotLegacyHash = true;
  }

  /**
   * Constructor:
   */
  public DBSearchPeptide (DBSearchQueries _dbSearchQuery,
                          int 						_rnk,
                          double 					_scr,
                          Peptide 				_pep) {
    this.rank 	  			 	 = _rnk;
    this.massDelta       = 0.0;
    this.scoreDelta      = 0.0;
    this.numMatchedIons  = 0;
    this.score           = _scr;
    this.peptide     	   = _pep;
    this.alDBSearchMiscParams = new ArrayList(2);
    this.dbSearchQuery   = _dbSearchQuery;
    this.prob            = 0.0;
    this.alOtherDBSearchPeptideScores = null;
    bNotLegacyHash = true;
  }

   /**
   * Constructor:
   */
  public DBSearchPeptide (DBSearchQueries _dbSearchQuery,
                          int 						_rnk,
                          double 					_scr,
                          double 					_deltaMass,
                          Peptide 				_pep,
                          int 						_numIons,
                          String 					_sSearchEngine) {
    this.rank 	  			 	 = _rnk;
    this.massDelta       = _deltaMass;
    this.scoreDelta      = 0.0;
    this.numMatchedIons  = _numIons;
    this.score           = _scr;
    this.peptide     	   = _pep;
    this.alDBSearchMiscParams = new ArrayList(2);
    this.dbSearchQuery   = _dbSearchQuery;
    // The list must exist before addDBSearchPeptideScore appends to it; the initial score is then
    // held both in score and as this engine's entry, so isTopDBSearchPeptideScoreObject is true
    // for that engine. prob keeps its default 0.0.
    this.alOtherDBSearchPeptideScores = new ArrayList();
    addDBSearchPeptideScore (_scr,_sSearchEngine);
    bNotLegacyHash = true;
  }

  /**
   * Returns distinct engine names from the per-engine entries in first-seen order, e.g. entries
   * for A, B, A give [A, B]; with no entries it falls back to the single engine of the query's
   * header, which needs dbSearchQuery set.
   */
  public ArrayList<String> getSearchEngines ()
  {
    ArrayList alSearchEngines = new ArrayList<String>();
    if (alOtherDBSearchPeptideScores != null &&
        alOtherDBSearchPeptideScores.size() > 0)
    {
      alSearchEngines       = new ArrayList<String>();
      Iterator i            = alOtherDBSearchPeptideScores.iterator();
      while (i.hasNext())
      {
        DBSearchPeptideScores obj = (DBSearchPeptideScores) i.next();
        if (!alSearchEngines.contains(obj.getSearchEngine()))
          alSearchEngines.add(obj.getSearchEngine());
      }
      return alSearchEngines;
    }
    alSearchEngines.add(getDbSearchQuery().getDBSearchHeader().getSearchEngine());
    return alSearchEngines;
  }

  /**
   * Adds an entry only when none exists for the engine; a duplicate leaves the existing entry
   * unchanged and only prints a message. Needs the list to exist, which only the seven-argument
   * constructor sets up.
   */
  public void addDBSearchPeptideScore (double _dScore, String _sSearchEngine)
  {
    DBSearchPeptideScores dbScores = getDBSearchPeptideScoreObject(_sSearchEngine);
    if (dbScores == null)
    {
      dbScores = new DBSearchPeptideScores();
      dbScores.setScore (_dScore);
      dbScores.setSearchEngine (_sSearchEngine);
      alOtherDBSearchPeptideScores.add(dbScores);
    }
    else
    {
      System.out.println("Why isn't the DBSearchpeptideScores object null?");
    }
  }

  /**
   * Linear search for the first entry whose engine name equals the argument; null when there is no
   * list or no match.
   */
  private DBSearchPeptideScores getDBSearchPeptideScoreObject (String _sSearchEngine)
  {
    if (alOtherDBSearchPeptideScores == null)
      return null;

    Iterator i            = alOtherDBSearchPeptideScores.iterator();
    while (i.hasNext())
    {
      DBSearchPeptideScores obj = (DBSearchPeptideScores) i.next();
      if (obj.getSearchEngine().equals(_sSearchEngine))
      {
        return obj;
      }
    }
    return null;
  }

  /**
   * True only if this engine's entry has exactly the same score (double ==) as the top-level
   * score. Example: built with score 12.5 for engine A, then given engine B at 9.0, this is true
   * for A and false for B.
   */
  public boolean isTopDBSearchPeptideScoreObject (String _sSearchEngine)
  {
    if (alOtherDBSearchPeptideScores == null)
      return false;

    Iterator i            = alOtherDBSearchPeptideScores.iterator();
    while (i.hasNext())
    {
      DBSearchPeptideScores obj = (DBSearchPeptideScores) i.next();
      if (obj.getSearchEngine().equals(_sSearchEngine) && obj.getScore() == score)
      {
        return true;
      }
    }
    return false;
  }

  public boolean hasDBSearchMiscParams (String _paramName)
  {
    Iterator i            = alDBSearchMiscParams.iterator();
    while (i.hasNext())
    {
      DBSearchMiscParams dbSearchParams = (DBSearchMiscParams) i.next();
      if (dbSearchParams.getParamName().equals(_paramName))
        return true;
    }
    return false;
  }

  private DBSearchMiscParams getDBSearchMiscParams (String _paramName)
  {
    Iterator i            = alDBSearchMiscParams.iterator();
    while (i.hasNext())
    {
      DBSearchMiscParams dbSearchParams = (DBSearchMiscParams) i.next();
      if (dbSearchParams.getParamName().equals(_paramName))
        return dbSearchParams;
    }
    return null;
  }

  /**
   * Duplicate names are ignored, so the first value stored for a name is kept.
   */
  public void addDBSearchMiscParams (String _paramName, String _paramValue) {
    if (!hasDBSearchMiscParams(_paramName))
    {
      DBSearchMiscParams dbSearchParams = new DBSearchMiscParams (_paramName,_paramValue);
      getDBSearchMiscParams().add(dbSearchParams);
    }
  }

  /**
   * A missing name gives the string NA rather than null.
   */
  public String getDBSearchMiscParamValue(String _paramName) {
    DBSearchMiscParams dbSearchParams = getDBSearchMiscParams(_paramName);
    if (dbSearchParams != null)
        return dbSearchParams.getParamValue();
    return "NA";
  }
  
  /**
   * Getter methods
   */
  public double getFVal (String _sSearchEngine) {
      // The four per-engine getters share one lookup order: "TOP_RESULT" returns the top-level
      // field, a matching engine entry returns its value, otherwise the top-level field when the
      // list is null and negative infinity when it exists. Example: an instance from the
      // seven-argument constructor for engine A returns negative infinity for engine B.
      if (_sSearchEngine.equals("TOP_RESULT")) return fVal;
      DBSearchPeptideScores dbScores = getDBSearchPeptideScoreObject(_sSearchEngine);
      if (dbScores != null)
      {
        return dbScores.getFVal();
      }
      if (alOtherDBSearchPeptideScores == null)
        return fVal;
      else
        return Double.NEGATIVE_INFINITY;
  }
  public ArrayList getDBSearchMiscParams (){
      return alDBSearchMiscParams;
  }
  public Peptide getPeptide (){
      return peptide;
  }
  public double getMassDelta (){
      return massDelta;
  }
  public double getScoreDelta (String _sSearchEngine) {
      if (_sSearchEngine.equals("TOP_RESULT")) return scoreDelta;
      DBSearchPeptideScores dbScores = getDBSearchPeptideScoreObject(_sSearchEngine);
      if (dbScores != null)
      {
        return dbScores.getScoreDelta();
      }
      if (alOtherDBSearchPeptideScores == null)
        return scoreDelta;
      else
        return Double.NEGATIVE_INFINITY;
  }
  public int getNumMatchedIons (){
      return numMatchedIons;
  }
  public int getRank () {
      return rank;
  }
  public double getScore (String _sSearchEngine) {
      if (_sSearchEngine.equals("TOP_RESULT")) return score;
      DBSearchPeptideScores dbScores = getDBSearchPeptideScoreObject(_sSearchEngine);
      if (dbScores != null)
      {
        return dbScores.getScore();
      }
      if (alOtherDBSearchPeptideScores == null)
        return score;
      else
        return Double.NEGATIVE_INFINITY;
  }
  public double getProb (String _sSearchEngine) {
      if (_sSearchEngine.equals("TOP_RESULT")) return prob;
      DBSearchPeptideScores dbScores = getDBSearchPeptideScoreObject(_sSearchEngine);
      if (dbScores != null)
      {
        return dbScores.getProb();
      }
      if (alOtherDBSearchPeptideScores == null)
        return prob;
      else
        return Double.NEGATIVE_INFINITY;
  }
  public int getNTT (){
      // Looks up the peptide's sequence in the peptidome of the query's header and returns that
      // entry's getNumTolTerm; query, header, peptidome and peptide must all be set and the
      // sequence must be in the peptidome.
      return dbSearchQuery.getDBSearchHeader().getpeptidome().getNRPeptidesObj(this.getPeptide().getPepSeq()).getNumTolTerm();
  }

  public DBSearchQueries getDbSearchQuery (){
    return dbSearchQuery;
  }

  /**
   * Setter methods
   */
  public void setFVal (double _dVal, String _sSearchEngine){
    // The four per-engine setters share one pattern: a matching engine entry, if any, is updated,
    // and the top-level field is overwritten too, whatever engine name is given.
    if (_sSearchEngine.equals("TOP_RESULT")) fVal = _dVal;
    DBSearchPeptideScores dbScores = getDBSearchPeptideScoreObject(_sSearchEngine);
    if (dbScores != null)
    {
      dbScores.setFVal(_dVal);
    }
    fVal = _dVal;
  }
  public void setPeptide (Peptide _pep){
    peptide = _pep;
  }
  public void setMassDelta (double _dltMass){
    massDelta = _dltMass;
  }
  public void setScoreDelta (double _dltScore, String _sSearchEngine){
    if (_sSearchEngine.equals("TOP_RESULT")) scoreDelta = _dltScore;
    DBSearchPeptideScores dbScores = getDBSearchPeptideScoreObject(_sSearchEngine);
    if (dbScores != null)
    {
      dbScores.setScoreDelta(_dltScore);
    }
    scoreDelta = _dltScore;
  }
  public void setNumMatchedIons (int _numIons) {
    numMatchedIons = _numIons;
  }
  public void setScore (double _scr, String _sSearchEngine) {
    if (_sSearchEngine.equals("TOP_RESULT")) score = _scr;
    DBSearchPeptideScores dbScores = getDBSearchPeptideScoreObject(_sSearchEngine);
    if (dbScores != null)
    {
      dbScores.setScore(_scr);
    }
    score = _scr;
  }
  public void setRank (int _rnk){
    rank = _rnk;
  }
  public void setDbSearchQuery (DBSearchQueries _dbSearchQuery){
    dbSearchQuery = _dbSearchQuery;
  }
  public void setProb (double _prob, String _sSearchEngine){
    if (_sSearchEngine.equals("TOP_RESULT")) prob = _prob;
    DBSearchPeptideScores dbScores = getDBSearchPeptideScoreObject(_sSearchEngine);
    if (dbScores != null)
    {
      dbScores.setProb(_prob);
    }
    prob = _prob;
  }

  /**
   * Method to Write to String
   * @return string describing the peptide match
   */
  public String toString (){
      // Uses the top-level values and calls peptide.toString(), so peptide must be set.
      return	"MassDelta: "+massDelta+", "+"ScoreDelta: "+scoreDelta+", "+"Number of Matched Ions: "+numMatchedIons+", "+"Score: "+score+", " + "Rank: "+rank+", " + "Peptide: "+peptide.toString()+"\n" ;
  }

  public ArrayList getPeptideScoreObjects () {
    return alOtherDBSearchPeptideScores;
  }

  /**
   * Method to transfer other values to a DBSearchScoreObject
   * @param _dbSearchPeptide
   */
  public void addOtherPeptide (DBSearchPeptide _dbSearchPeptide) {
    // The engine name comes from the other match's header and its values are read with that name,
    // so they come from its own entry for that engine if present, otherwise from its top-level
    // fields or negative infinity as the getters decide. The new entry is appended without looking
    // for an existing one for that engine, and this object's list must exist.
    String                sSearchEngine      = _dbSearchPeptide.getDbSearchQuery().getDBSearchHeader().getSearchEngine();
    DBSearchPeptideScores newOtherObject     = new DBSearchPeptideScores (_dbSearchPeptide.getFVal(sSearchEngine),_dbSearchPeptide.getScoreDelta(sSearchEngine),_dbSearchPeptide.getScore(sSearchEngine),_dbSearchPeptide.getProb(sSearchEngine),sSearchEngine);
    alOtherDBSearchPeptideScores.add (newOtherObject);
  }

  /**
   * Method to say if two objects are equal
   * @param obj
   * @return true or false
   */
  public boolean equals(Object obj) {
    // Two matches are equal when the query, source file and result file of their headers and their
    // peptides are equal; the cast and chained getters need obj to be a DBSearchPeptide with the
    // same links set.
    DBSearchPeptide dbSearchPeptide = (DBSearchPeptide) obj;
    if (getDbSearchQuery().getQuery().equals(dbSearchPeptide.getDbSearchQuery().getQuery()) &&
        getDbSearchQuery().getDBSearchHeader().getSourceFile().equals(dbSearchPeptide.getDbSearchQuery().getDBSearchHeader().getSourceFile()) &&
        getDbSearchQuery().getDBSearchHeader().getResultFile().equals(dbSearchPeptide.getDbSearchQuery().getDBSearchHeader().getResultFile()) &&
        getPeptide().equals(dbSearchPeptide.getPeptide()))
      return true;
    return false;
  }

  public void setNotLegacyHash () {
    bNotLegacyHash = true;
  }

  public boolean isLegacyHash () {
    return !bNotLegacyHash;
  }
  
  public int hashCode () {

    if (!bNotLegacyHash)
      return super.hashCode();

    // Computed once on first use; later changes to the peptide, query or result file do not alter
    // the cached value, so such changes while the object is a hash key leave it filed under the
    // old hash.
    if (iHashCode == 0) {
      iHashCode = computeHashCode();
    }
    return iHashCode;
  }

  public int computeHashCode() {
    // XOR of the peptide sequence, query and result-file hashes; source file is compared by equals
    // but not hashed.
    int iHashCode = getPeptide().getPepSeq().hashCode();
    iHashCode ^= getDbSearchQuery().getQuery().hashCode();
    iHashCode ^= getDbSearchQuery().getDBSearchHeader().getResultFile().hashCode();
    return iHashCode;
  }

  /**
   * Method to write object to writer stream
   *  
   * @param _iIndent
   * @param _wOut
   */
  public void writeProteoIQXML(int _iIndent, Writer _wOut) throws IOException{
	  
	    // Writes six sibling elements at one indent with no wrapping element, all from the
	    // top-level values; probability is not among them.
	    XMLWriter.WriteElement(_iIndent, "rank", Integer.toString(getRank()), _wOut);
	    XMLWriter.WriteElement(_iIndent, "massDelta", Double.toString(getMassDelta()), _wOut);
	    XMLWriter.WriteElement(_iIndent, "scoreDelta", Double.toString(getScoreDelta("TOP_RESULT")), _wOut);
	    XMLWriter.WriteElement(_iIndent, "fValue", Double.toString(getFVal("TOP_RESULT")), _wOut);
	    XMLWriter.WriteElement(_iIndent, "numMatchedIons", Integer.toString(getNumMatchedIons()), _wOut);
	    XMLWriter.WriteElement(_iIndent, "score", Double.toString(getScore("TOP_RESULT")), _wOut);
  }
  
}
