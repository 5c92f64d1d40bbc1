package DaltaVio.Core;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Header information for a single database search result file.
 */
public class DBSearchHeader  implements Serializable {

	/**
	 * The file paths and engine name are set by every constructor; sourceFile starts as "" unless
	 * given, and setSourceFile() can later take it from the "FILE" parameter.
	 */
	public String 	resultFile,
	sourceFile,
	sSearchEngine;

	public Enzyme enzyme;

	/**
	 * Raw Hashtables, so they reject null keys and values; the three add methods below pass on
	 * whatever they are given.
	 */
	public Hashtable htModHash,
	dbSearchHeaderParamHash,		// general hashtable for search engine specific info
	dbSearchHeaderMassHash;		// mass match hashtable

	/**
	 * Transient, so after deserialization the peptidome and peptide count must be restored by the
	 * caller; the count comes back as 0.
	 */
	public transient Peptidome 		peptidome;
	private transient int         iNumPeptides;
	public static final long serialVersionUID = -7468825323834559708L;

	/**
	 * Constructor:
	 */
	public DBSearchHeader (Peptidome 				_pPeptides) {
		// Source file starts as "" so getSourceFile() is never null right after construction.
		this.setDBSearchHeader ("","");
		this.sSearchEngine  		  		= "";
		this.htModHash 			  		  	= new Hashtable();
		this.dbSearchHeaderParamHash  	= new Hashtable();
		this.dbSearchHeaderMassHash   	= new Hashtable();
		this.peptidome 		  			= _pPeptides;
		this.setNumPeptides(0);
	}

	/**
	 * Same as the one-argument constructor but with the result file given; the search engine stays
	 * "".
	 */
	public DBSearchHeader (Peptidome _pPeptides, String _rFile) {
		this.setDBSearchHeader (_rFile,"");
		this.sSearchEngine  		  		= "";
		this.htModHash 			  		  	= new Hashtable();
		this.dbSearchHeaderParamHash 	= new Hashtable();
		this.dbSearchHeaderMassHash  	= new Hashtable();
		this.peptidome 		  			= _pPeptides;
		setNumPeptides (0);
	}

	/**
	 * Method to set number of peptides for db search engine
	 */
	public void setNumPeptides (int _iNumPeptides)
	{
		iNumPeptides = _iNumPeptides;
	}

	/**
	 * Method to return number of peptides for db search header
	 */
	public int getNumPeptides ()
	{
		return iNumPeptides;
	}

	/**
	 * Constructor:
	 */
	public DBSearchHeader (Peptidome 				_pPeptides,
			String 					rFile,
			String 					sFile,
			String 					sFileType) {
		this.setDBSearchHeader (rFile,sFile);
		this.sSearchEngine  		  	 = sFileType;
		this.htModHash 			 	 = new Hashtable();
		this.dbSearchHeaderParamHash = new Hashtable();
		this.dbSearchHeaderMassHash  = new Hashtable();
		this.peptidome 		  		 = _pPeptides;
		setNumPeptides (0);
	}

	/**
	 * Method to get parameter
	 * @param _paramName
	 * @return the parameter value, or "" if not present
	 */
	public String getDbSearchHeaderParamValue (String _paramName) {
		// An absent key gives "" rather than null, so callers can compare the result without a
		// null check.
		String _paramValue = "";
		if (getDbSearchHeaderParamHash().containsKey(_paramName))
		{
			_paramValue = (String) getDbSearchHeaderParamHash().get(_paramName);
		}
		return _paramValue;
	}

	/**
	 * Method to set source file value from the "FILE" parameter
	 * @return the new source file
	 */
	public String setSourceFile () {
		// If no "FILE" parameter was added, the source file becomes "", replacing any earlier
		// value.
		setSourceFile(getDbSearchHeaderParamValue("FILE"));
		return this.getSourceFile();
	}

	/**
	 * Method for adding parameter to db search parameters table
	 * @param _paramName
	 * @param _paramValue
	 */
	public void addDbSearchHeaderParamHash (String _paramName, String _paramValue) {
		getDbSearchHeaderParamHash().put(_paramName,_paramValue);
	}

	/**
	 * Method for adding mass to db search masses table
	 * @param _paramName
	 * @param _paramValue
	 */
	public void addDbSearchHeaderMassHash (String _paramName, String _paramValue) {
		getDbSearchHeaderMassHash().put(_paramName,_paramValue);
	}

	/**
	 * Method for adding modification description to db search
	 * modification table
	 * @param _cMod
	 * @param _strModName
	 */
	public void addDbSearchMod (Character _cMod, String _strModName) {
		// The first name added for a symbol wins; later adds for the same symbol are ignored.
		if (!hasDbSearchModSymbol (_cMod))
			getModHash().put(_cMod,_strModName);
	}

	/**
	 * Method for returning modification description
	 * @param _cMod
	 * @return
	 */
	public String getDbSearchModName (Character _cMod) {
		return (String) getModHash().get(_cMod);
	}

	/**
	 * Method for returning modification symbol
	 * @param _strModName
	 * @return
	 */
	public Character getDbSearchModSymbol (String _strModName) {
		// Linear scan over the mod table; if several symbols share a name, whichever one the
		// enumeration reaches first is returned, and null if none matches.
		for (Enumeration e = getModHash().keys(); e.hasMoreElements();)
		{
			Character tmpModSymbol = (Character) e.nextElement();
			if (getDbSearchModName(tmpModSymbol).equals(_strModName))
				return tmpModSymbol;
		}
		return null;
	}

	/**
	 * Method for checking if a modification symbol exists
	 * @param _cMod
	 * @return
	 */
	public boolean hasDbSearchModSymbol (Character _cMod) {
		if (getModHash().containsKey(_cMod))
			return true;
		else
			return false;
	}

	/**
	 * Method for returning Modification parameter hashtable
	 * @return
	 */
	public Hashtable getModHash () {
		return htModHash;
	}

	/**
	 * Method to get resultFile file
	 */
	public String getResultFile () {
		return resultFile;
	}

	/**
	 * Method to get source file
	 */
	public String getSourceFile () {
		return sourceFile;
	}

	/**
	 * Method to get parameter hashtable
	 */
	public Hashtable getDbSearchHeaderParamHash () {
		return dbSearchHeaderParamHash;
	}

	/**
	 * Method to get mass hashtable
	 */
	public Hashtable getDbSearchHeaderMassHash () {
		return dbSearchHeaderMassHash;
	}

	/**
	 * Method to get peptidome
	 */
	public Peptidome getpeptidome (){
		return peptidome;
	}

	/**
	 * Method to get enzyme
	 */
	public Enzyme getEnzyme (){
		return enzyme;
	}

	/**
	 *Handle enzymes
	 */

	public void setEnzyme (Enzyme _enzyme){
		enzyme = _enzyme;
	}

	/**
	 * If the Enzyme constructor throws, the message is printed and the previous enzyme is kept, so
	 * enzyme may still be null.
	 */
	public void setEnzyme (String _sEnzyme){
		try{
			enzyme = new Enzyme(_sEnzyme);
		} catch (Exception e){
			System.out.println("What to do about this?");
		}
	}

	/**
	 * Failure here also leaves the previous enzyme in place.
	 */
	public void setEnzyme (String _sEnzyme, String _sCleavageResidues, String _sNoCleavageResidues, int _iCleavesAt, int _iOffset){
		try{
			enzyme = new Enzyme(_sEnzyme,_sCleavageResidues,_sNoCleavageResidues,_iCleavesAt,_iOffset);
		} catch (Exception e){
			System.out.println("What to do about this?");
		}
	}

	/**
	 * Method to set result file
	 */
	public void setResultFile (String rFile) {
		resultFile = rFile;
	}

	/**
	 * Method to set source file
	 */
	public void setSourceFile (String sFile) {
		sourceFile = sFile;
	}

	/**
	 * Method to set ModHash table
	 */
	public void setModHash (Hashtable ht) {
		htModHash = ht;
	}

	/**
	 * Method to set dbSearchHeaderParamHash table
	 */
	public void setDbSearchHeaderParamHash (Hashtable ht) {
		dbSearchHeaderParamHash = ht;
	}

	/**
	 * Method to set dbSearchHeaderMassHash table
	 */
	public void setDbSearchHeaderMassHash (Hashtable ht) {
		dbSearchHeaderMassHash = ht;
	}

	/**
	 * Method to set result and source files
	 */
	public void setDBSearchHeader(String rFile, String sFile)
	{
		resultFile 			 = rFile;
		sourceFile 			 = sFile;
	}

	/**
	 * Method to set peptidome
	 */
	public void setpeptidome (Peptidome _pPeptides)
	{
		peptidome 			 = _pPeptides;
	}

	/**
	 * Method to reinitialize the enzyme after deserialization
	 */
	public void setEnzymeAfterObjectLoad ()
	{
		// Throws NullPointerException if no enzyme was ever set.
		enzyme.setEnzymes();
	}

	/**
	 * Method to get search engine file format
	 */
	public String getSearchEngine (){
		return sSearchEngine;
	}

	/**
	 * Method to set search engine
	 */
	public void setSearchEngine(String _sSearchEngine)
	{
		sSearchEngine 			 = _sSearchEngine;
	}

}
