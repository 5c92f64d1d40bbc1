/*
 * Holds a project's parsed search results as a nested index: each peptide sequence maps to an
 * NRPeptides object, which holds NRPepsPlusMods variants keyed by global modification strings, and
 * these in turn hold DBSearchQueries linked to group, replicate and result-file headers.
 * addPeptide is the way in: it filters hits by length and score, resolves or creates the headers,
 * converts the engine's local modification string to the global form, and links the query at every
 * level. Modification names get global numbers from one shared counter, and each peptide slot
 * stores its number as a fixed-width run of digits that splitGlobalModString decodes for text
 * output, ion masses and residue bookkeeping. Whole-index walks share the enumeration state kept
 * in the one HashIndex, so each walk opens with initNRPeptideEnumeration and ends with
 * closeNRPeptideEnumeration. The remaining methods derive spectral-count statistics, normalization
 * factors, fragment-ion tables and peak labels from this index.
 */
package DaltaVio.Core;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.Helper.FileLogger;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

public class Peptidome implements Serializable {

	/**
	 * Index from peptide sequence to its NRPeptides object; besides keyed lookup it carries the
	 * enumeration cursor that every whole-index walk below uses.
	 */
	private HashIndex nrPeptideHash;
	/**
	 * Result file name to its DBSearchHeader; a header is stored only through addDbSearchHeader,
	 * so the get-or-create helpers alone do not register anything.
	 */
	private Hashtable dbSearchHash;
	/**
	 * Group name to GroupHeader, filled by addPeptide through addGroupHeader.
	 */
	private Hashtable groupHash;
	/**
	 * Reporter-quant group name to ReporterQuantGroupHeader; stays null until one of the
	 * label-quant getters or adders first creates it, so readers test for null.
	 */
	private Hashtable htReporterQuantGroupHash;
	/**
	 * Replicate key to ReplicateHeader, where addPeptide builds each key as "group:replicate".
	 */
	private Hashtable replicateHash;
	/**
	 * Reporter-quant replicate headers; like the group table it is created lazily and may be null.
	 */
	private Hashtable htReporterQuantReplicateHash;
	/**
	 * Modification name to its Modifications object holding the global number, mass, chemical
	 * formula, residues and linked variants.
	 */
	private Hashtable modHash;
	private transient DaltaVioProteome daltaVioProteome;
	/**
	 * Reverse of the numbering kept in modHash: global number (as Integer) to modification name,
	 * used to decode slot values back into names.
	 */
	private Hashtable htModNumToName;
	/**
	 * Next global modification number to hand out; the first name gets 1, so 0 stays free to mark
	 * an unmodified slot.
	 */
	private int modCounter;
	private int iNumUniqueParsedPeptides;
	private int iNumTotalParsedPeptides;
	/**
	 * Consulted only as a fallback by the getValTotal...SpectralCount methods when a header has no
	 * stored total.
	 */
	private Hashtable htTotalSpectralCounts;
	private Hashtable htNormFactor;
	public static final long serialVersionUID = -6481091482277379062l;
	/**
	 * Global number of the modification chosen as the reporter tag; 0 until
	 * setReporterModNumberFromMass finds a match.
	 */
	private int iReporterModNum;
	
	ArrayList alTest;

	int iCnt;

	/**
	 * Starts with empty tables for peptides, result files, groups, replicates and modifications;
	 * the two reporter-quant tables are left null and made on first use.
	 */
	public Peptidome(DaltaVioProteome _proteome) { 
		
		setNrPeptideHash(new HashIndex());
		dbSearchHash = new Hashtable();
		groupHash = new Hashtable();
		replicateHash = new Hashtable();
	    modHash = new Hashtable();
	    htModNumToName = new Hashtable();
	    daltaVioProteome = _proteome;
	    // Numbering starts at 1 because a slot value of 0 in a global modification string means no
	    // modification.
	    modCounter = 1;
	    alTest = new ArrayList();
	    iCnt = 0;
	    iNumUniqueParsedPeptides = 0;
	    iNumTotalParsedPeptides = 0;
	    setReporterModNum(0);
	}
	public Hashtable getHtModNumToName() {
		
		return htModNumToName;
	}
	/**
	 * Restores the non-transient fields only. The proteome link is transient and stays null until
	 * setDaltaVioProject is called.
	 */
	private void readObject(ObjectInputStream ois) throws Exception {
	    
		ois.defaultReadObject();
	}
	public int getReporterModNum() {
	    
		return iReporterModNum;
	}
	public void setReporterModNum(int iReporterModNum) {
	    
		this.iReporterModNum = iReporterModNum;
	}
	public void setNumUniqueParsedPeptides(int _iVal) {
	
		this.iNumUniqueParsedPeptides = _iVal;
	}
	public int getNumUniqueParsedPeptides() {
		
		return iNumUniqueParsedPeptides;
	}
	public void setNumTotalParsedPeptides(int _iVal) {
	
		this.iNumTotalParsedPeptides = _iVal;
	}
	public int getNumTotalParsedPeptides() {
		
		return iNumTotalParsedPeptides;
	}
	/**
	 * Reads the per-result-file counter that addPeptide raises; the result file must already have
	 * a header, because an unknown one gives null from the table and the call throws.
	 */
	public int getNumTotalPeptidesInProteome(String _sResultFile) {
		
		return getDbSearchHeader(_sResultFile).getNumPeptides();
	}
	/**
	 * Writes the tables in a fixed order; the two reporter-quant tables follow only when the user
	 * settings enable reporter quantitation, so a reader must check the same setting to know
	 * whether two more objects follow.
	 */
	public void writeSerializableObject(ObjectOutputStream _out) throws IOException {
    	_out.writeObject(getNrPeptideHash());
		_out.writeObject(dbSearchHash);
		_out.writeObject(groupHash);
		_out.writeObject(replicateHash);
		_out.writeObject(modHash);
		_out.writeObject(htModNumToName);
		// The int counter is autoboxed to an Integer, so the stream holds an object here, not a
		// primitive.
		_out.writeObject(modCounter);
		
		// Needs the proteome link, which is null after deserialization until setDaltaVioProject is
		// called.
		if (daltaVioProteome.getProteomeUserSettings().getUseReporterQuan()) {
			
			_out.writeObject(htReporterQuantGroupHash);
			_out.writeObject(htReporterQuantReplicateHash);
		}
	}
    /**
     * Counts, across every sequence and modification variant, the queries whose header result file
     * equals the argument; a query that hits several variants is counted once per variant.
     */
    public int getNumberPeptides(String _rFile) {
    	
    	int iNumPeptides = 0;
    	initNRPeptideEnumeration();
    	while (hasNextNRPeptide()) {
    		
    		NRPeptides nrPeptides = getNextNRPeptide();
	    	Iterator i = nrPeptides.getNRPepsPlusModsIterator();
	    	while (i.hasNext()) {
	    		
	    		NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) i.next();
	    		Iterator dbQueryIter = nrPepsPlusMods.getDBSearchQueryIterator();
	    		while (dbQueryIter.hasNext()) {  			
	    	    	DBSearchQueries dbSearchQuery = (DBSearchQueries) dbQueryIter.next();
	    	    	if (dbSearchQuery.getDBSearchHeader().getResultFile().equals(_rFile))
	    	    		iNumPeptides++;
	    		}
	    	}
    	}
    	closeNRPeptideEnumeration();
    	return iNumPeptides;
    }

	/**
	 * Post-increment hands out the current value and advances, so the first call returns 1 and the
	 * next returns 2.
	 */
	private int getNextModCounter() {
		
		return modCounter++;
	}

	/**
	 * One past the highest number assigned so far, which is why getModNames loops while below it.
	 */
	private int getCurrentModCounter() {
		
		return modCounter;
	}

	public void closeNRPeptideEnumeration() {
		
		getNrPeptideHash().closeEnumeration();
	}

	public void initNRPeptideEnumeration() {
		
		getNrPeptideHash().initEnumeration();
	}

	public boolean hasNextNRPeptide() {
		
		return getNrPeptideHash().hasMoreElements();
	}

	public NRPeptides getNextNRPeptide() {
		
		return (NRPeptides) getNrPeptideHash().nextElement();
	}

	public NRPeptides getNRPeptidesObj(String _strKey) {
		
		return (NRPeptides) getNrPeptideHash().get(_strKey);
	}
	
	/**
	 * Group names come back sorted in natural String order, not in insertion order.
	 */
	public ArrayList getGroupNames() {
		
		ArrayList al = Collections.list(getGroupHash().keys());
		Collections.sort(al);
		return al;
	}
	/**
	 * Returns one fixed super group name no matter what data is loaded.
	 */
	public ArrayList getSuperGroupNames() {
		
		ArrayList al = new ArrayList();
		al.add("SuperGroup 1");
		return al;
	}

	/**
	 * The super group argument does not filter anything; the result is the same sorted list as
	 * getGroupNames().
	 */
	public ArrayList getGroupNames(String _sSuperGroup) {
		
		ArrayList al = Collections.list(getGroupHash().keys());
		Collections.sort(al);
		return al;
	}
	public String getSourceFile(String _rFile) {
    	
	    return ((DBSearchHeader) getDbSearchHeader(_rFile)).getSourceFile();
	}
	public void setSourceFile(String _rFile, String _sFile) {
    	
		((DBSearchHeader) getDbSearchHeader(_rFile)).setSourceFile(_sFile);
	}
	/**
	 * For a known result file only the source file is replaced and the file type argument is
	 * ignored; otherwise a new header is built and registered.
	 */
	public void addDbSearchHeader(String _rFile, String _sFile, String _sFileType) {
	    
		if (hasDbSearchHeader(_rFile)) {
    		
			setSourceFile(_rFile, _sFile);
	    }
	    else {
	    
	    	DBSearchHeader dbSearchHeader = new DBSearchHeader(this, _rFile, _sFile, _sFileType);
	    	addDbSearchHeader(_rFile, dbSearchHeader);
	    }
	}
	/**
	 * A new header built here takes the proteome's current source file and search engine, so the
	 * proteome's current file state has to be set before parameters are parsed.
	 */
	public void addDbSearchHeaderParam(String _rFile, String _paramName, String _paramValue) {

	    if (hasDbSearchHeader(_rFile)) {
    		
	    	((DBSearchHeader) getDbSearchHeader(_rFile)).addDbSearchHeaderParamHash(_paramName, _paramValue);
	    }
	    else {
	    	
	    	DBSearchHeader dbSearchHeader = new DBSearchHeader(this, _rFile, daltaVioProteome.getCurSourceFile(), daltaVioProteome.getSearchEngine());
	    	dbSearchHeader.addDbSearchHeaderParamHash(_paramName, _paramValue);
	    	addDbSearchHeader(_rFile, dbSearchHeader);
	    }
	}
	/**
	 * Returns an empty string, not null, when the result file has no header yet.
	 */
	public String getDbSearchHeaderParamValue(String _rFile, String _paramName) {
		
	    if (hasDbSearchHeader(_rFile)) {
    		
	    	return ((DBSearchHeader) getDbSearchHeader(_rFile)).getDbSearchHeaderParamValue(_paramName);
	    }
	    else {

	    	return "";
	    }
	}
	/**
	 * Same get-or-create pattern as addDbSearchHeaderParam, storing a mass entry instead of a
	 * parameter.
	 */
	public void addDbSearchHeaderMass(String _rFile, String _paramName, String _paramValue) {

	    if (hasDbSearchHeader(_rFile)) {

	    	((DBSearchHeader) getDbSearchHeader(_rFile)).addDbSearchHeaderMassHash(_paramName, _paramValue);
	    }
	    else {
	    	
	    	DBSearchHeader dbSearchHeader = new DBSearchHeader(this, _rFile, daltaVioProteome.getCurSourceFile(), daltaVioProteome.getSearchEngine());
	    	dbSearchHeader.addDbSearchHeaderMassHash(_paramName, _paramValue);
	    	addDbSearchHeader(_rFile, dbSearchHeader);
	    }
	}
	/**
	 * The result file must already have a header; the symbol-to-name map is kept per result file
	 * because engines reuse symbols differently.
	 */
	public String getDbSearchModName(String _rFile, Character _cMod) {
		
		return getDbSearchHeader(_rFile).getDbSearchModName(_cMod);
	}
	public Character getDbSearchModSymbol(String _rFile, String _strModName) {
		
		return (Character) getDbSearchHeader(_rFile).getDbSearchModSymbol(_strModName);
	}
	/**
	 * Both setEnzyme overloads pass through to the result file's header and need that header to
	 * exist.
	 */
	public void setEnzyme(String _rFile, String _strEnzyme) {
		
		getDbSearchHeader(_rFile).setEnzyme(_strEnzyme);
	}
	public void setEnzyme(String _rFile, String _sEnzyme, String _sCleavageResidues, String _sNoCleavageResidues, int _iCleavesAt, int _iOffset) {
		
		getDbSearchHeader(_rFile).setEnzyme(_sEnzyme, _sCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset);
	}
	/**
	 * Scans modHash in table order and takes the first modification whose mass is within 0.05 of
	 * the given mass; when several lie that close, which one wins depends on hashtable order.
	 * Returns false and leaves the reporter number unchanged when none matches.
	 */
	public boolean setReporterModNumberFromMass(double _dReporterModMass) {
		
		Enumeration e = getModHash().keys();
		while (e.hasMoreElements()) {
			
			String sModName = (String) e.nextElement();
			Modifications mod = (Modifications) getModHash().get(sModName);
			if (Math.abs(_dReporterModMass - mod.getMass()) <= 0.05) {
				
				setReporterModNum(mod.getModNum());
				return true;
			}
		}
		return false;
	}
	public boolean hasReporterModification(Peptide _peptide) {
		
		// Decodes the peptide's global string into one Integer per slot (N-terminus, each residue,
		// C-terminus) before comparing.
		Integer[] iMods = splitGlobalModString(_peptide.getPepMods(), _peptide.getLength());
	
		for (int i=0; i<iMods.length; i++) {
			
			// The Integer slot value is unboxed for the comparison with the int reporter number.
			if (iMods[i] == getReporterModNum()) { 
				
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the name of the first known modification within 0.05 of the mass. Otherwise, when
	 * the project mixes result types, it returns the mass rounded to two decimals as text with '+'
	 * before positive values, so names from different engines line up; if not, it returns the name
	 * passed in.
	 */
	public String getModificationNameFromMass(String _strModName, double _dModMass) {
		
		Enumeration e = getModHash().keys();
		while (e.hasMoreElements()) {
			
			String sModName = (String) e.nextElement();
			Modifications mod = (Modifications) getModHash().get(sModName);
			if (Math.abs(_dModMass - mod.getMass()) <= 0.05) return sModName;
		}
		if (getDaltaVioProject().hasMultipleResultTypes() ) {
			
	        // Rounds to hundredths: 15.99491 becomes 1599 and then 15.99, shown as "+15.99";
	        // -0.984 becomes -98 and then -0.98, shown as "-0.98".
	        int iMass = (int) Math.round(_dModMass * Math.pow(10,2));
	        double dMass = ((double)iMass)/Math.pow(10,2);
			String sModMass = Double.toString(dMass);
			if (dMass > 0) sModMass = "+" + sModMass;
			return sModMass;
		}
		else return _strModName;
	}
	/**
	 * Maps a chemical formula to an existing modification name, ignoring case; a formula of
	 * "Unknown" or no match returns the name passed in.
	 */
	public String getModificationNameFromChemFormula(String _strModName, String _sChemFormula) {
		
		if (_sChemFormula.equalsIgnoreCase("Unknown")) return _strModName;
		Enumeration e = getModHash().keys();
		while (e.hasMoreElements()) {
			
			String sModName = (String) e.nextElement();
			Modifications mod = (Modifications) getModHash().get(sModName);
			// Modifications with a missing or blank formula are skipped so they never match.
			if (mod != null && mod.getChemFormula() != null && !mod.getChemFormula().trim().equals("") && mod.getChemFormula().toUpperCase().equals(_sChemFormula.toUpperCase())) return sModName;
		}
		return _strModName;
	}
	/**
	 * The symbol is recorded in the result file's header on every call, but a global number is
	 * handed out only the first time a name appears. The same name from another result file
	 * therefore shares one number: "Oxidation" first gets 1, repeat calls reuse 1, and the next
	 * new name gets 2.
	 */
	public void addModification(String _rFile, Character _cModSymbol, String _strModName) {
		
		getDbSearchHeader(_rFile).addDbSearchMod(_cModSymbol, _strModName);
		if (!hasModifications(_strModName)) {
			
			int iGlobalModNum = getNextModCounter();
			htModNumToName.put(new Integer(iGlobalModNum), _strModName);
			Modifications modifications = new Modifications(iGlobalModNum, _strModName);
			getModHash().put(_strModName, modifications);
		}
	}
	/**
	 * The symbol is resolved to a name through this result file's header; an unknown symbol leaves
	 * everything unchanged.
	 */
	public void setModificationChemFormula(String _rFile, Character _cModSymbol, String _sChemFormula) {
		
		String strModName = getDbSearchHeader(_rFile).getDbSearchModName(_cModSymbol);
		if (strModName != null) {
			
			Modifications modifications = (Modifications) getModHash().get(strModName);
			modifications.setChemFormula(_sChemFormula);
		}
	}
	/**
	 * The mass is set only while the stored mass equals 0, so the first nonzero mass reported for
	 * a name sticks and later result files cannot change it.
	 */
	public void setModificationMass(String _rFile, Character _cModSymbol, double _dModMass) {
	
		String strModName = getDbSearchHeader(_rFile).getDbSearchModName(_cModSymbol);
		if (strModName != null) {
			
			Modifications modifications = (Modifications) getModHash().get(strModName);
			if (Double.compare(modifications.getMass(), 0) == 0) modifications.setMass(_dModMass);
		}
	}
	/**
	 * Returns -1.0 as a marker when the symbol is not known for this result file.
	 */
	public double getModificationMass(String _rFile, Character _cModSymbol) {
		
		String strModName = getDbSearchHeader(_rFile).getDbSearchModName(_cModSymbol);
		if (strModName != null) {
			
			Modifications modifications = (Modifications) getModHash().get(strModName);
			return modifications.getMass();
		}
		return -1.0;
	}
	/**
	 * An unknown symbol is reported on standard output instead of being stored.
	 */
	public void setModificationNeutralLoss(String _rFile, Character _cModSymbol, double _dNeutralLoss) {

		String strModName = getDbSearchHeader(_rFile).getDbSearchModName(_cModSymbol);
		if (strModName != null) {
			
			Modifications modifications = (Modifications) getModHash().get(strModName);
			modifications.setNeutralLoss(_dNeutralLoss);
		}
		else System.out.println("Null mod name for symbol: " + _cModSymbol + ", rfile: " + _rFile);
	}
	public void addModificationResidue(String _rFile, Character _cModSymbol, Character _cResidue) {
		
		String strModName = getDbSearchHeader(_rFile).getDbSearchModName(_cModSymbol);
		if (strModName != null) {
			
			Modifications modifications = (Modifications) getModHash().get(strModName);
			modifications.addResidue(_cResidue);
		}
	}
	/**
	 * Lookup is by exact name, the same key addModification uses.
	 */
	public boolean hasModifications(String _strModName) {
		
		return getModHash().containsKey(_strModName);
	}
	/**
	 * Left-pads the number with zeros to as many digits as the largest number in the string:
	 * number 3 with maximum 12 gives "03", and with maximum 0 every slot is the single digit "0".
	 */
	private String getFormattedGlobalModNum(int _iModNum, int _iMaxMod) {
		
		String sLastMod = Integer.toString(_iMaxMod);
		String sOutString = Integer.toString(_iModNum);
		for (int i=sOutString.length(); i<sLastMod.length(); i++) {
			
			sOutString = "0" + sOutString;
		}
		return sOutString;
	}
	/**
	 * Adds the mass of every non-'0' symbol in a local modification string, resolved through this
	 * result file's header; symbols with no known name or modification add nothing, and a string
	 * of all '0' gives 0.0.
	 */
	public double getTotalMassShift(String _sResultFile, String _strLocalModString) {
		
		DBSearchHeader dbSearchHeader = getDbSearchHeader(_sResultFile);
		char[] cMods = _strLocalModString.toCharArray();
		double dSum = 0.0; 
		for (int i=0; i<cMods.length; i++) {
			
			if (cMods[i] != '0') {
				
				String strModName = dbSearchHeader.getDbSearchModName(cMods[i]);
				if (strModName != null && getModHash().get(strModName) != null) {
					
					Modifications mod = (Modifications) getModHash().get(strModName);
					dSum += mod.getMass();
				}
			}
		}
		return dSum;
	}
	/**
	 * Makes two passes over the local string, one character per slot. The first finds the largest
	 * global number to fix the slot width; the second writes each slot padded to that width.
	 * Example for a 3-residue peptide with local "0A0B0", A mapped to 3 and B to 12: width 2,
	 * result "0003001200".
	 */
	public String convertLocalModStringToGlobal(DBSearchHeader _dbSearchHeader, String _strLocalModString) {
	    
		char[] cMods = _strLocalModString.toCharArray();
		int iMod = 0; 
		int iMaxGlobalMod = 0;
		String strGlobalMods = "";
		for (int i=0; i<cMods.length; i++) {
			
			iMod = 0;
			if (cMods[i] != '0') {
				
				String strModName = _dbSearchHeader.getDbSearchModName(cMods[i]);
				if (strModName != null && getModHash().get(strModName) != null) {
					
					iMod = ((Modifications) getModHash().get(strModName)).getModNum();
				}
			}
			// Only the maximum is kept from this pass; slot width is fixed per string, so strings
			// of the same sequence can differ in width when their largest numbers have different
			// digit counts.
			if (iMod > iMaxGlobalMod) iMaxGlobalMod = iMod;
		}
		for (int i=0; i<cMods.length; i++) {
			
			iMod = 0;
			if (cMods[i] != '0') {				
				
				String strModName = _dbSearchHeader.getDbSearchModName(cMods[i]);
				if (strModName != null && getModHash().get(strModName) != null) {
					
					iMod = ((Modifications) getModHash().get(strModName)).getModNum();
				}
				else {
					
					// An unresolved symbol is logged and written as 0, so the slot reads as
					// unmodified instead of stopping the conversion.
					FileLogger.getLogger().log(Level.WARNING, "Error: null mod entry for: " + cMods[i]);
					iMod = 0;
				}
			}
			strGlobalMods = strGlobalMods.concat(getFormattedGlobalModNum(iMod, iMaxGlobalMod));
		}
		return strGlobalMods;
	}
	/**
	 * The int is autoboxed to an Integer key; an unknown number gives null.
	 */
	public String getModNameFromGlobalNum(int _iGlobalNum) {
		
		return (String) htModNumToName.get(_iGlobalNum); 
	}
	/**
	 * Pads a number to the slot width of an existing global string, where width is string length
	 * divided by peptide length plus two: for "0003001200" and length 3 the width is 2, so number
	 * 5 gives "05".
	 */
	public String getGlobalModNumberAsString(String _strGlobalModString, int _intPepLength, int _iGlobalModNum) {
		
		int iNumBases = _strGlobalModString.length()/(_intPepLength+2);
		String sGlobalMod = Integer.toString(_iGlobalModNum);
		int iModLength = sGlobalMod.length();
		String sMod = "";
		for (int i=iModLength; i<iNumBases; i++) {
			
			sMod += "0";
		}
		sMod += sGlobalMod;
		return sMod;

	}
	/**
	 * Decodes a global string into one Integer per slot, length plus two slots in all. Width is
	 * string length over (length + 2); for "0003001200" and length 3 that is 2, giving [0, 3, 0,
	 * 12, 0]. An empty string makes the width 0, and the array-size division then throws
	 * ArithmeticException.
	 */
	public Integer[] splitGlobalModString(String _strGlobalModString, int _intPepLength) {
	    
		int iNumBases = _strGlobalModString.length()/(_intPepLength+2);
		Integer[] iRetArray = new Integer[_strGlobalModString.length()/iNumBases];
		// Prepending a space and splitting on the empty pattern yields one single-character string
		// per character, after the leading placeholder.
		String[] mods = (" " + _strGlobalModString).split("");
		int iCnt = 0;
		// The loop starts at index 1: element 0 is the leading placeholder before the characters.
		// The upper bound stops before a trailing slot that would be cut short.
		for (int i=1; i<mods.length-iNumBases+1; i=i+iNumBases) {
			
			String sMod = "";
			for (int j=i; j<i+iNumBases; j++) {
				
				// Drops leading zeros within the slot but always keeps its last digit, so "03"
				// becomes "3", "00" becomes "0" and "10" stays "10".
				if (!(mods[j].equals("0") && sMod.equals("")) || (j == i+iNumBases-1)) sMod = sMod.concat(mods[j]);
			}
			Integer iMod = new Integer(sMod);
			iRetArray[iCnt++]=iMod;
		}
		return iRetArray;
	}
	
	/**
	 * Collects distinct enzyme names over all registered result files in hashtable order; a header
	 * without an enzyme name is reported on standard output and skipped.
	 */
	public ArrayList getEnzymeNames() {
		
		ArrayList alEnzymes = new ArrayList();
		Enumeration e = getDbSearchHash().keys();
		while (e.hasMoreElements()) {
			
			String sResultFile = (String) e.nextElement();
			DBSearchHeader dbSearchHeader = getDbSearchHeader(sResultFile);
			if (dbSearchHeader == null || dbSearchHeader.getEnzyme() == null || dbSearchHeader.getEnzyme().getEnzymeName() == null) System.out.println("No enzyme: " + sResultFile);
			else {
				
				if (!alEnzymes.contains(dbSearchHeader.getEnzyme().getEnzymeName())) alEnzymes.add(dbSearchHeader.getEnzyme().getEnzymeName());
			}
		}
		return alEnzymes;
	}
	
	/**
	 * Distinct enzyme names over the queries of one sequence and modification variant; the
	 * sequence and variant must be present, or the lookup chain meets a null.
	 */
	public ArrayList getEnzymeNames(Peptide _pep) {
		
		ArrayList alEnzymes = new ArrayList();
		NRPeptides nrPeptides = getNrPeptide(_pep.getPepSeq());
		NRPepsPlusMods nrPepsPlusMods = nrPeptides.getNrPepsPlusModsObj(_pep.getPepMods());
		Iterator i = nrPepsPlusMods.getDBSearchQueryIterator();
		while (i.hasNext()) {
			
			DBSearchQueries dbSearchQuery = (DBSearchQueries) i.next();
			if (!alEnzymes.contains(dbSearchQuery.getDBSearchHeader().getEnzyme().getEnzymeName())) 
				alEnzymes.add(dbSearchQuery.getDBSearchHeader().getEnzyme().getEnzymeName());
		}
		return alEnzymes;
	}
	
	/**
	 * Names in global-number order from 1 up to the last number handed out, so position k-1 in the
	 * list holds number k.
	 */
	public ArrayList getModNames() {
		
		ArrayList alModNames = new ArrayList();
		for (int i=1; i<getCurrentModCounter(); i++) {
			
			alModNames.add(getModNameFromGlobalNum(i));
		}
		return alModNames;
	}
	
	/**
	 * Distinct group names, in first-seen order, of the queries that matched this exact variant.
	 */
	public ArrayList getGroupNames(Peptide _pep) {
		
		ArrayList alGroupNames = new ArrayList();
		NRPeptides nrPeptides = getNrPeptide(_pep.getPepSeq());
		NRPepsPlusMods nrPepsPlusMods = nrPeptides.getNrPepsPlusModsObj(_pep.getPepMods());
		Iterator i = nrPepsPlusMods.getDBSearchQueryIterator();
		while (i.hasNext()) {
			
			DBSearchQueries dbSearchQuery = (DBSearchQueries) i.next();
			if (!alGroupNames.contains(dbSearchQuery.getGroupHeader().getGroupName())) 
				alGroupNames.add(dbSearchQuery.getGroupHeader().getGroupName());
		}
		return alGroupNames;
	}

	/**
	 * Returns the replicate of the first query, in iteration order, whose header source file
	 * matches; null when none does. The sequence must be indexed, or the first lookup gives null
	 * and the call throws.
	 */
	public String getReplicateNameFromSourceFile(String _sPepSeq, String _sSourceFile) {
		
		NRPeptides nrPeptides = getNrPeptide(_sPepSeq);
		Iterator itr1 = nrPeptides.getNRPepsPlusModsIterator();
		while (itr1.hasNext()) {
			
			NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) itr1.next();
			Iterator itr2 = nrPepsPlusMods.getDBSearchQueryIterator();
			while (itr2.hasNext()) {
				
				DBSearchQueries dbSearchQuery = (DBSearchQueries) itr2.next();
				if (dbSearchQuery.getDBSearchHeader().getSourceFile().equals(_sSourceFile)) 
					return dbSearchQuery.getReplicateHeader().getReplicateName();
			}
		}
		return null;
	}

	/**
	 * Same walk as getReplicateNameFromSourceFile, returning the group name instead.
	 */
	public String getGroupNameFromSourceFile(String _sPepSeq, String _sSourceFile) {
		
		NRPeptides nrPeptides = getNrPeptide(_sPepSeq);
		Iterator itr1 = nrPeptides.getNRPepsPlusModsIterator();
		while (itr1.hasNext()) {
			
			NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) itr1.next();
			Iterator itr2 = nrPepsPlusMods.getDBSearchQueryIterator();
			while (itr2.hasNext()) {
				
				DBSearchQueries dbSearchQuery = (DBSearchQueries) itr2.next();
				if (dbSearchQuery.getDBSearchHeader().getSourceFile().equals(_sSourceFile)) 
					return dbSearchQuery.getGroupHeader().getGroupName();
			}
		}
		return null;
	}

	/**
	 * Records which site carries each modification: slot 0 adds the N-terminal marker, the last
	 * slot adds the C-terminal marker, and inner slot i adds residue i-1. For "MAM" with slots
	 * [0,1,0,1,0], modification 1 gets residue 'M' twice.
	 */
	public void addResiduesToModifications(NRPepsPlusMods _nrPepsPlusMods, String _strGlobalModString) {

		Integer[] iMods = splitGlobalModString(_strGlobalModString, _nrPepsPlusMods.getPeptide().getLength());
		char[] cResidues = _nrPepsPlusMods.getPeptide().getPepSeq().toCharArray();
		if (iMods[0] != null && iMods[0].intValue() != 0) {
			
			String strModName = getModNameFromGlobalNum(iMods[0]);
			Modifications curMod = (Modifications) getModHash().get(strModName);
			curMod.addResidue(Masses.N_TERM);
		}
		// Inner slots map to residue i-1 because slot 0 is reserved for the N-terminus.
		for (int i=1; i<iMods.length-1; i++) {
			
			if (iMods[i] != null && iMods[i].intValue() != 0) {
				
				String strModName = getModNameFromGlobalNum(iMods[i]);
				Modifications curMod = (Modifications) getModHash().get(strModName);
				curMod.addResidue(cResidues[i-1]);
			}
		}
		if (iMods[iMods.length-1] != null && iMods[iMods.length-1].intValue() != 0) {
			
			String strModName = getModNameFromGlobalNum(iMods[iMods.length-1]);
			Modifications curMod = (Modifications) getModHash().get(strModName);
			curMod.addResidue(Masses.C_TERM);
		}
	}
	
	/**
	 * Links the variant to each modification it carries, so a modification can later list the
	 * peptides that contain it.
	 */
	public void addNRPepsPlusModsToModifications(NRPepsPlusMods _nrPepsPlusMods, String _strGlobalModString) {
		
		Integer[] iMods = splitGlobalModString(_strGlobalModString, _nrPepsPlusMods.getPeptide().getLength());

		// Slot 0 is the N-terminus and the last slot the C-terminus; every slot is linked.
		for (int i=0; i<iMods.length; i++) {
			
			if (iMods[i] != null && iMods[i].intValue() != 0) {
				
				String strModName = getModNameFromGlobalNum(iMods[i]);
				((Modifications) getModHash().get(strModName)).addNRPepsPlusMods(_nrPepsPlusMods);
			}
		}
	}
	/**
	 * Reads each character of the string as its own global number, without the slot width that
	 * splitGlobalModString applies.
	 */
	public void addNRPepsPlusModsToModifications_old(NRPepsPlusMods _nrPepsPlusMods, String _strGlobalModString) {

		String[] mods = _strGlobalModString.split("");
		int iMod = 0;
		for (int i=0; i<mods.length; i++) {
			
			iMod = new Integer(mods[i]).intValue();
			if (iMod != 0) {
				
				String strModName = getModNameFromGlobalNum(iMod);
				((Modifications) getModHash().get(strModName)).addNRPepsPlusMods(_nrPepsPlusMods);
			}
		}
	}

	/**
	 * For each candidate number i below the slot count, counts the slots holding i and appends its
	 * name, with the count in front when it occurs more than once. The first entry is joined with
	 * " +" and later ones with "; ".
	 */
	public String printFormattedPeptideStringWithMods(Peptide _pep) {
		
		String strPepMods = _pep.getPepMods();
        String strPep = _pep.getPepSeq();
        Integer[] iMods = splitGlobalModString(strPepMods, _pep.getLength());
        char[] cResidues = strPep.toCharArray();
        String sw = " +";
        String strOutString = strPep;
        int iNumIdvMod;
        for (int i=0; i<iMods.length; i++) {
        	
        	iNumIdvMod = 0;
        	for (int j=0; j<iMods.length; j++) {
        		
        		if (iMods[j].intValue() == i) iNumIdvMod++;
        	}
        	if (iNumIdvMod > 0) {
        		
        		if (i > 9) {
        			
        			System.out.println("Check me!");
        		}
        		if (iNumIdvMod > 1) strOutString += sw + String.valueOf(iNumIdvMod) + getModNameFromGlobalNum(i);
        		else strOutString += sw + getModNameFromGlobalNum(i);
        		sw = "; ";
        	}
        }
        return strOutString;
	}

	/**
	 * For each distinct nonzero number, at its first slot, gathers every slot holding it: terminal
	 * slots become "N-term"/"C-term" markers and inner slots are grouped by residue letter with
	 * their slot numbers. For "MAM" with [0,1,0,1,0] and 1 named "Oxidation" it yields "Oxidation
	 * (M1)" and "Oxidation (M3)". The list then passes through getDeductableModifications, which
	 * drops removed names and joins the rest with "; ".
	 */
	public String printFormattedModificationString(Peptide _pep) {
		
		Hashtable htMarkedMod = new Hashtable();
		Hashtable htMarkedRes = new Hashtable();	
	    String strPepMods = _pep.getPepMods();
	    String strPep = _pep.getPepSeq();
	    Integer[] iMods = splitGlobalModString(strPepMods, _pep.getLength());
	    char[] cResidues = strPep.toCharArray();
	    String strOutString = "";
	    String sPepSW = "";
	    List aModificationsList = new ArrayList();
	                
	    for (int i=0; i<iMods.length; i++) {
	    
	    	if ((iMods[i].intValue() != 0) && (!htMarkedMod.containsKey(iMods[i]))) {
		      
	    		htMarkedMod.put(iMods[i], "1");
	    		// One residue table is reused for each modification, so it is cleared here;
	    		// otherwise sites of the previous modification would be printed under this one's
	    		// name.
	    		htMarkedRes.clear();
	    		for (int j=i; j<iMods.length; j++) {
	    			
	    			if (iMods[j].equals(iMods[i])) {
	    				
	    				// Terminal markers hold an Integer while residues hold a list of slot
	    				// numbers, and the output loop below tells the two apart by type.
	    				if (j == 0) htMarkedRes.put("N-term", 1);
	    				else if (j == iMods.length-1) htMarkedRes.put("C-term", 1); 
	    				else if (!htMarkedRes.containsKey(String.valueOf(cResidues[j-1]))) { 
	    					
	    					ArrayList al = new ArrayList();
	    					// The slot number equals the 1-based residue position because slot 0
	    					// is the N-terminus, so slot 3 is the third residue.
	    					al.add(j);
	    					htMarkedRes.put(String.valueOf(cResidues[j-1]), al); 
	    				}
	    				else {
	    					
	    					ArrayList al = (ArrayList) htMarkedRes.get(String.valueOf(cResidues[j-1]));
	    					al.add(j);
	    					htMarkedRes.put(String.valueOf(cResidues[j-1]),al);
	    				}
	    			}
	    		}
	    		// Keys come out in hashtable order, so sites of one modification on different
	    		// residues may be listed in any order.
	    		Enumeration e = htMarkedRes.keys();
	    		while (e.hasMoreElements()) {
	    			
	    			String sKey = (String) e.nextElement();
	    			Object obj = htMarkedRes.get(sKey);
	    			if (obj instanceof Integer) {
	    			
	    				strOutString = getModNameFromGlobalNum(iMods[i]) + " (";
	    				strOutString += sKey + ")";
	    				aModificationsList.add(strOutString);
	    			}
	    			else {
	    				ArrayList al = (ArrayList) obj;
	    				Iterator itr = al.iterator();
	    				while (itr.hasNext()) {
	    					
	    					Integer sVal = (Integer) itr.next();
	    					strOutString = getModNameFromGlobalNum(iMods[i]) + " (";
	    					strOutString += sKey;
	    					strOutString += sVal + ")";
	    					aModificationsList.add(strOutString);
	    				}
	    			}
	    		}
	    	}
	    }
	    return getDeductableModifications(aModificationsList);
	}
	
    /**
     * Walks the slots the same way as printFormattedModificationString but emits the bare name,
     * once per terminal marker and once per modified residue slot: "MAM" with [0,1,0,1,0] gives
     * ["Oxidation", "Oxidation"].
     */
    public List getFormattedModificationFromValues(String thePepMods, int thePepLength, String thePepSeq) {
		
		Hashtable htMarkedMod = new Hashtable();
		Hashtable htMarkedRes = new Hashtable();	
	    String strPepMods = thePepMods;
	    String strPep = thePepSeq;
	    Integer[] iMods = splitGlobalModString(strPepMods, thePepLength);
	    char[] cResidues = strPep.toCharArray();
	    String strOutString = "";
	    String sPepSW = "";
	    List aModificationsList = new ArrayList();
	                
	    for (int i=0; i<iMods.length; i++) {
	    
	    	if ((iMods[i].intValue() != 0) && (!htMarkedMod.containsKey(iMods[i]))) {
		      
	    		htMarkedMod.put(iMods[i], "1");
	    		htMarkedRes.clear();
	    		for (int j=i; j<iMods.length; j++) {
	    			
	    			if (iMods[j].equals(iMods[i])) {
	    				
	    				if (j == 0) htMarkedRes.put("N-term", 1);
	    				else if (j == iMods.length-1) htMarkedRes.put("C-term", 1); 
	    				else if (!htMarkedRes.containsKey(String.valueOf(cResidues[j-1]))) { 
	    					
	    					ArrayList al = new ArrayList();
	    					al.add(j);
	    					htMarkedRes.put(String.valueOf(cResidues[j-1]), al); 
	    				}
	    				else {
	    					
	    					ArrayList al = (ArrayList) htMarkedRes.get(String.valueOf(cResidues[j-1]));
	    					al.add(j);
	    					htMarkedRes.put(String.valueOf(cResidues[j-1]),al);
	    				}
	    			}
	    		}
	    		Enumeration e = htMarkedRes.keys();
	    		while (e.hasMoreElements()) {
	    			
	    			String sKey = (String) e.nextElement();
	    			Object obj = htMarkedRes.get(sKey);
	    			if (obj instanceof Integer) {
	    			
	    				aModificationsList.add(getModNameFromGlobalNum(iMods[i]));
	    			}
	    			else {
	    				ArrayList al = (ArrayList) obj;
	    				Iterator itr = al.iterator();
	    				while (itr.hasNext()) {
	    					
	    					Integer sVal = (Integer) itr.next();
	    					aModificationsList.add(getModNameFromGlobalNum(iMods[i]));
	    				}
	    			}
	    		}
	    	}
	    }
	    return aModificationsList;
	}

    /**
     * Sums, for each name in the user's removed-modification list that occurs in the given list,
     * the mass of every equal entry, so duplicates count once each. With entries [Oxidation,
     * Oxidation, Phospho] and Oxidation removed, the result is twice the Oxidation mass; a null
     * removed list gives 0.
     */
    public double getDeductableModificationMass(List theModList) {
    	double aMass = 0;
    	List aRemovedList = daltaVioProteome.getProteomeUserSettings().getRemovedModificationList();
    	if (aRemovedList != null) {
    		// For each mod in the list
	    	Iterator aIt = aRemovedList.iterator();
	    	while (aIt.hasNext()) {
	    		String aMod = (String)aIt.next();
	    		// Look to see if the modification string contains a mod that should be removed
	    		if (theModList.contains(aMod)) {
	    			Iterator aModIt = theModList.iterator();
	    			while (aModIt.hasNext()) {
	    				String aPepMod = ((String)aModIt.next()).trim();
	    				int aModLength = aPepMod.indexOf(aMod) + aPepMod.length();
	    				if ( aPepMod.equals(aMod)) {
	    					// The mass is looked up through the proteome by name, not through this
	    					// object's modHash.
	    					Modifications mod = daltaVioProteome.getModificationObjByName(aPepMod.trim());
    	    				aMass += mod.getMass();
	    				}
	    			}
	    		}
	    	}
    		
    	}
    	return aMass;

    }
    /**
     * Removes entries whose name, the text before the space that precedes the last "(", equals a
     * removed modification, then joins what is left with "; ". For "Oxidation (M1)" that text is
     * "Oxidation". The list passed in is changed in place, so callers must not expect it intact
     * afterwards.
     */
    public String getDeductableModifications(List theModList) {
    	double aMass = 0;
    	String aModString = "";
    	// Get the modifications to remove list and compare it to the peptide modifications
    	List aRemovedList = daltaVioProteome.getProteomeUserSettings().getRemovedModificationList();
    	List aModList = new ArrayList();
    	if (aRemovedList != null) {
    		// For each mod in the list
	    	Iterator aIt = aRemovedList.iterator();
	    	while (aIt.hasNext()) {
	    		String aMod = (String)aIt.next();
    			Iterator aModIt = theModList.iterator();
    			while (aModIt.hasNext()) {
    				String aPepMod = ((String)aModIt.next()).trim();
    				int aModLength = aPepMod.indexOf(aMod) + aPepMod.length();
    				// Is the modification in the list or not
    				if ( aPepMod.contains(aMod) && aMod.equals(aPepMod.substring(0, (aPepMod.lastIndexOf("(") - 1) ))) {
    					if (!aModList.contains(aPepMod)) {
    						aModList.add(aPepMod);
    					}
    				}
    			}
	    	}
    	}
    	// Removal is done after the scan, because removing during the iteration over theModList
    	// would break that iterator.
    	theModList.removeAll(aModList);
    	aModList.clear();
    	// Display the modifications not removed
    	Iterator aModIt = theModList.iterator();
    	String aSC = "";
    	while (aModIt.hasNext()) {
    		String aMod = (String)aModIt.next();
    		aModString += aSC;
    		aModString += aMod;
    		aSC = "; ";
    	}
    	return aModString;
	}
	/**
	 * Counts how many times each modification sits on each residue and prints one entry per site
	 * kind, with the count when above one: "MAM" with [0,1,0,1,0] gives "Oxidation (2 M)".
	 */
	public String printFormattedModificationString_old(Peptide _pep) {
		
		Hashtable htMarkedMod = new Hashtable();	
	    String strPepMods = _pep.getPepMods();
	    String strPep = _pep.getPepSeq();
	    Integer[] iMods = splitGlobalModString(strPepMods, _pep.getLength());
	    char[] cResidues = strPep.toCharArray();
	    String strOutString = "";
	    String sPepSW = "";

	    for (int i=0; i<iMods.length; i++) {
	    
	    	if ((iMods[i].intValue() != 0) && (!htMarkedMod.containsKey(iMods[i]))) {
		      htMarkedMod.put(iMods[i], "1");
	    	  Hashtable htMarkedRes = new Hashtable();
	    	  for (int j=i; j<iMods.length; j++) {
	    		  
	    		  if (iMods[j].equals(iMods[i])) {
	    			  
	    			  if (j == 0) htMarkedRes.put(new String("N-term"), new Integer(1));
	    			  else if (j == iMods.length-1) htMarkedRes.put(new String("C-term"), new Integer(1)); 
	    			  else if (!htMarkedRes.containsKey(String.valueOf(cResidues[j-1]))) htMarkedRes.put(new String(String.valueOf(cResidues[j-1])), new Integer(1));
	    			  else htMarkedRes.put(new String(String.valueOf(cResidues[j-1])),new Integer(((Integer) htMarkedRes.get(String.valueOf(cResidues[j-1]))).intValue() + 1));
	    		  }
	    	  }
	    	  Enumeration e = htMarkedRes.keys();
	    	  while (e.hasMoreElements()) {
	    		  
	    		  String sKey = (String) e.nextElement();
	    		  Integer sVal = (Integer) htMarkedRes.get(sKey); 
	    		  strOutString += sPepSW;
	    		  strOutString += getModNameFromGlobalNum(iMods[i]) + " (";
	    		  if (sVal.intValue() > 1) strOutString +=  sVal.intValue() + " ";
	    		  strOutString += sKey + ")";
	    		  sPepSW = "; ";
	    	  }
	    	}
	    }
	    return strOutString; 
	}
	/**
	 * Sequence followed by " : " and the site list when there is one, such as "MAM : Oxidation
	 * (M1); Oxidation (M3)"; an unmodified peptide returns only its sequence.
	 */
	public String printFormattedPeptideString(Peptide _pep) {
		
		String strOutString = _pep.getPepSeq();
		String strModString = printFormattedModificationString(_pep);
		if (!(strModString.equals(""))) strOutString += " : " + strModString;  
		return strOutString;
	}

	/**
	 * For each global number, counts occurrences of its decimal text anywhere in the raw string,
	 * without slot decoding, and appends the name with the count in front when above one.
	 */
	public String printFormattedPeptideString_old(Peptide _pep) {
        
		String strPepMods = _pep.getPepMods();
        String strPep = _pep.getPepSeq();
        String sw = " +";
        String strOutString = strPep;
        int iNumIdvMod;
        int iFound;
        for (int i=1; i<getCurrentModCounter(); i++) {
        	
        	iNumIdvMod = 0;
        	iFound = strPepMods.indexOf(String.valueOf(i));
        	while (iFound >= 0) {
        		
        		iNumIdvMod++;
        		iFound = strPepMods.indexOf(String.valueOf(i),iFound+1);
        	}
        	if (iNumIdvMod > 0) {
        		
        		if (iNumIdvMod > 1) strOutString += sw + String.valueOf(iNumIdvMod) + getModNameFromGlobalNum(i);
        		else strOutString += sw + getModNameFromGlobalNum(i);
        		sw = "; ";
        	}
        }
        return strOutString;
	}

	/**
	 * Finds the DBSearchPeptide for a query using the proteome's current result and source files;
	 * the local modification string is converted through that result file's header. Returns null
	 * at whichever level is missing: sequence, variant or query.
	 */
	public DBSearchPeptide getDbSearchPeptide(String _strQueryId, String _seq, String _mods) {
		
 		String rFile = daltaVioProteome.getCurResultFile();
 		String sFile = daltaVioProteome.getCurSourceFile();

 		if (hasNrPeptide(_seq)) {
 	    	
 	    	// When the result file has no stored header, a fresh unregistered one is used, so
 	    	// every symbol resolves to 0 and the lookup usually finds no variant.
 	    	DBSearchHeader dbSearchHeader = getDbSearchHeader(rFile, sFile);
 	    	NRPeptides nrPeptides = (NRPeptides) getNRPeptidesObj(_seq);
 			String sGlobalMods = convertLocalModStringToGlobal(dbSearchHeader, _mods);
 	    	if (nrPeptides.hasNrPepsPlusMods(sGlobalMods)) {
 	 
 				NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) nrPeptides.getNrPepsPlusModsObj(sGlobalMods);
 				if (nrPepsPlusMods.getDBSearchQuery(rFile, _strQueryId) == null) return null;
 				else return nrPepsPlusMods.getDBSearchQuery(rFile,_strQueryId).getDBSearchPeptide(nrPepsPlusMods.getPeptide());
 	    	}
 		}
 		return null;
	}
	
	/**
	 * Reaches the query through the spectrum of the source file's MS header and sets its charge; a
	 * missing spectrum or missing query for this result file is skipped silently, but the MS
	 * header must exist.
	 */
	public void setDBSearchQueryCharge(String _sSourceFile, String _sResultFile, String _strQueryId, int _iCharge) {
		
		MSHeader msHeader = daltaVioProteome.getMsHeader(_sSourceFile);
    	MSSpectra msSpectra = msHeader.getMsSpectra(_strQueryId);
    	if (msSpectra != null) {
    	
    		DBSearchQueries dbSearchQuery = (DBSearchQueries) msSpectra.getDbSearchQuery(_sResultFile);
    		if (dbSearchQuery != null) dbSearchQuery.setCharge(_iCharge);
    	}
	}

	/**
	 * Same path as setDBSearchQueryCharge, setting the experimental mass.
	 */
	public void setDBSearchQueryExptMass(String _sSourceFile, String _sResultFile, String _strQueryId, double _dExptMass) {
		
		MSHeader msHeader = daltaVioProteome.getMsHeader(_sSourceFile);
    	MSSpectra msSpectra = msHeader.getMsSpectra(_strQueryId);
    	if (msSpectra != null) {
    	
    		DBSearchQueries dbSearchQuery = (DBSearchQueries) msSpectra.getDbSearchQuery(_sResultFile);
    		if (dbSearchQuery != null) dbSearchQuery.setExptMass(_dExptMass);
    	}
	}
	
	/**
	 * Adds one search-engine hit under the proteome's current result file, source file, group and
	 * replicate, and returns the shared Peptide of its variant, or null when the hit is filtered
	 * out. Modifications named by the local string must already be registered through
	 * addModification, or their slots decode as 0.
	 */
	public Peptide addPeptide(String _strQueryId, int _rank, double _calcMass, double _deltaMass, int _numMatchedIons,
			double _score, String _seq, String _mods) {
        
		Peptide pep = null;
		String rFile = daltaVioProteome.getCurResultFile();
		String sFile = daltaVioProteome.getCurSourceFile();
		String groupName = daltaVioProteome.getCurGroupName();
		String replicateName = daltaVioProteome.getCurReplicate();

	    // A hit is kept only if the sequence is at least the minimum length and the score is at
	    // least the minimum score; with minimum length 6 and minimum score 20, "PEPTIDE" scoring
	    // 30 is kept while "PEP" is dropped and null returned.
	    if ((_seq.length() >= daltaVioProteome.getMinPepLength()) && 
	    		((_score - daltaVioProteome.getMinPepScore()) >= 0)) {
	    
	    	DBSearchHeader dbSearchHeader = getDbSearchHeader(rFile, sFile);
	    	// Get-or-create followed by add stores the header the first time and is a no-op
	    	// afterwards.
	    	addDbSearchHeader(rFile, dbSearchHeader);
			// Conversion uses this result file's symbol map, which is why the header is resolved
			// first.
			String sGlobalMods = convertLocalModStringToGlobal(dbSearchHeader, _mods);

	    	/*
	    	 * Get NR peptide object for this sequence
	    	 */
	    	NRPeptides nrPeptide = (NRPeptides) getNrPeptide(_seq, 0, 0, dbSearchHeader.getEnzyme());
		    // A new NRPeptides object is stored; an existing one is left as is.
		    addNrPeptide(_seq, nrPeptide);
	    	/*
	    	 *  Get NR plus mods object
	    	 */
	    	NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) nrPeptide.getNrPepsPlusMods(_seq, sGlobalMods, _calcMass);
			// Runs for every added hit, not only for new variants, so each modification keeps
			// collecting the residues it was seen on.
			addResiduesToModifications(nrPepsPlusMods, sGlobalMods);
			nrPeptide.addNrPepsPlusMods(sGlobalMods, nrPepsPlusMods);
			pep = nrPepsPlusMods.getPeptide();
		    /*
	    	 * Add to heirarchical hashtable structure
	    	 */
	    	GroupHeader groupHeader = getGroupHeader(groupName, "");
	    	addGroupHeader(groupName, groupHeader);
	    	// A null total counts as 0, so the first hit of a group sets it to 1.
	    	groupHeader.setTotalSC(((groupHeader.getTotalSC() != null) ? groupHeader.getTotalSC() : 0)+ 1); 
	    	// replicate key is prefixed with its group name
	    	String repName = new String(groupName + ":" + replicateName).intern();
	    	ReplicateHeader replicateHeader = getReplicateHeader(repName);
	    	replicateHeader.setTotalSC(((replicateHeader.getTotalSC() != null) ? replicateHeader.getTotalSC() : 0)+ 1);
	    	addReplicateHeader(repName, replicateHeader);
	    	// The replicate is linked under its group and the result file header under its
	    	// replicate, building the group, replicate, result file chain used by the lookups
	    	// above.
	    	groupHeader.addReplicateHeader(repName, replicateHeader);
	    	replicateHeader.addDbSearchHeader(rFile, dbSearchHeader);
			// Checked before this hit's query is added below, so the unique count rises only when
			// the variant has no queries yet; moving this after the add would stop the count.
			if (nrPepsPlusMods.dbSearchQueriesArray.size() == 0) setNumUniqueParsedPeptides(getNumUniqueParsedPeptides() + 1);
			setNumTotalParsedPeptides(getNumTotalParsedPeptides() + 1);
			// Feeds getNumTotalPeptidesInProteome for this result file.
			dbSearchHeader.setNumPeptides(dbSearchHeader.getNumPeptides() + 1);
	    	/*
	    	 * Get peptide query object for this sequence
	    	 */
	    	DBSearchQueries dbSearchQuery = (DBSearchQueries) nrPepsPlusMods.getDBSearchQuery(groupHeader, replicateHeader,
	    			dbSearchHeader, _strQueryId, rFile);
			// The DBSearchPeptide records rank, score, delta mass and matched ions for this query
			// and points back to the shared Peptide.
			DBSearchPeptide dbSearchPeptide = new DBSearchPeptide(dbSearchQuery, _rank, _score, _deltaMass, pep, _numMatchedIons, daltaVioProteome.getSearchEngine());
			dbSearchQuery.addDbSearchPeptide(dbSearchPeptide);
			nrPepsPlusMods.addDBSearchQuery(dbSearchQuery);
	    }
	    return pep;
	}
	     	
	/**
	 * Writes one tab-separated line per query of every variant: observed mass, experimental mass,
	 * calculated mass, top score, sequence (with " +" and the raw global string when modified),
	 * query id, source file and result file. Each query needs a spectrum in the MS header of its
	 * source file.
	 */
	public void createPepFile(BufferedWriter _bufOut) {
		
    	initNRPeptideEnumeration();
    	while (hasNextNRPeptide()) {
    		NRPeptides nrPeptides = getNextNRPeptide();
            Iterator nrPepIter = nrPeptides.getNRPepsPlusModsIterator();
            while (nrPepIter.hasNext()) {
                NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods)nrPepIter.next();
                Iterator dbQueryIter = nrPepsPlusMods.getDBSearchQueryIterator();
                while (dbQueryIter.hasNext()) {
                
                    DBSearchQueries dbSearchQuery = (DBSearchQueries)dbQueryIter.next();
    				MSHeader msHeader = daltaVioProteome.getMsHeaderObj(dbSearchQuery.getDBSearchHeader().getSourceFile());
    				MSSpectra msSpectra = (MSSpectra) msHeader.getMsSpectra(dbSearchQuery.getQuery());
    				double obsMass = msSpectra.getObsMass();
    				double exptMass = msSpectra.getExptMass();
    				Iterator itr = dbSearchQuery.getDbSearchPeptideList().iterator();
    				while (itr.hasNext()) {
    					DBSearchPeptide dbSearchPeptide = (DBSearchPeptide) itr.next();
    					// Only the query's entry for this variant is written, and the break below
    					// stops after the first one found.
    					if (dbSearchPeptide.getPeptide().equals(nrPepsPlusMods.getPeptide())) {	
    						double score = dbSearchPeptide.getScore("TOP_RESULT");
    						String output = "";
    						if (nrPepsPlusMods.getPeptide().getPepMods().equals("")) {
    	    					output = obsMass + "\t" +
    	    						exptMass + "\t" +
    	    						nrPepsPlusMods.getCalcMass() + "\t" +
    	    						score + "\t" +
    	    						nrPepsPlusMods.getPeptide().getPepSeq() + "\t" +
                                dbSearchQuery.getQuery() + "\t" +
                                dbSearchQuery.getDBSearchHeader().getSourceFile() + "\t" +
    	    	                dbSearchQuery.getDBSearchHeader().getResultFile();
    						}
    						else {
    	    					output = obsMass + "\t" +
    	    						exptMass + "\t" +
    	    						nrPepsPlusMods.getCalcMass() + "\t" +
    	    						score + "\t" +
    	    						nrPepsPlusMods.getPeptide().getPepSeq() +
    	    						" +" +
						        	nrPepsPlusMods.getPeptide().getPepMods() + "\t" +
				                    dbSearchQuery.getQuery() + "\t" +
                                    dbSearchQuery.getDBSearchHeader().getSourceFile() + "\t" +
                                    dbSearchQuery.getDBSearchHeader().getResultFile();
        						}
    						try {
    							
    							_bufOut.write(output);
        						_bufOut.newLine();
    						}
    						catch(IOException excpt) {
    							
    							// A failed write is printed and the walk goes on with the next
    							// query.
    							System.err.println(excpt);
    						}
    						break;
    					}
    				}
                }
           }
       }
       closeNRPeptideEnumeration();
	}
    
	public boolean hasDbSearchHeader(String rFile) {
    	
        return getDbSearchHash().containsKey(rFile);
    }
    
    public DBSearchHeader getDbSearchHeader(String rFile) {
    	
        return (DBSearchHeader) getDbSearchHash().get(rFile);    
    }
        
    /**
     * Finds the replicate holding the source file first, then the group whose replicate list
     * contains that replicate; null when no group does.
     */
    public GroupHeader getGroupHeaderBySourceFile(String sFile) {
        ReplicateHeader repHeader = getReplicateHeaderBySourceFile(sFile);
        Iterator<GroupHeader> itr = getGroupHash().values().iterator();
        GroupHeader grpHeader;
        while (itr.hasNext()) {
            grpHeader = itr.next();
            if (grpHeader.getReplicateArray().contains(repHeader)) {
                return grpHeader;
            }
        }

        return null;
    }


    /**
     * Returns the first replicate, in hashtable order, having a result file header with this
     * source file; null otherwise.
     */
    public ReplicateHeader getReplicateHeaderBySourceFile(String sFile) {
        Iterator<ReplicateHeader> itr = getReplicateHash().values().iterator();
        Iterator<DBSearchHeader> itr2;
        DBSearchHeader dbHeader;
        ReplicateHeader repHeader;
        while (itr.hasNext()) {
            repHeader = itr.next();
            itr2 = repHeader.getDBSearchIterator();
            while (itr2.hasNext()) {
                dbHeader = itr2.next();
                if (dbHeader.getSourceFile().equals(sFile)) {
                    return repHeader;
                }
            }
            
        }
        return null;
    }
    /**
     * Returns the stored header or a new one bound to the current search engine; a new header is
     * not stored until addDbSearchHeader is called.
     */
    public DBSearchHeader getDbSearchHeader(String _rFile, String _sFile) {
    	
        DBSearchHeader dbSearchHeader;
    	if (hasDbSearchHeader(_rFile)) 
    		dbSearchHeader = (DBSearchHeader) getDbSearchHeader(_rFile);
        else {
        
            dbSearchHeader = new DBSearchHeader(this, _rFile, _sFile, daltaVioProteome.getSearchEngine());
        }
    	return dbSearchHeader;
    }
    /**
     * The first header stored for a result file is kept; later adds with the same key are ignored.
     */
    public void addDbSearchHeader(String _rFile, DBSearchHeader _dbSearchHeader) {
    	
        if (!hasDbSearchHeader(_rFile)) 
        	getDbSearchHash().put(_rFile, _dbSearchHeader);
    }
    
    /**
     * The table may still be null, which this treats as "not present".
     */
    public boolean hasLabelQuantGroupHeader(String labelQuantGroupName) {
    	
    	if ((getLabelQuantGroupHash() != null) && (getLabelQuantGroupHash().containsKey(labelQuantGroupName))) {
    		
    		return true;
    	}
    	return false;    	
    }
    
    public boolean hasGroupHeader(String groupName) {
    	
        return getGroupHash().containsKey(groupName);   
    }
    
    public GroupHeader getGroupHeader(String groupName) {
    	
        return (GroupHeader) getGroupHash().get(groupName);    
    }

    public ReporterQuantGroupHeader getLabelQuantGroupHeaderObj(String labelQuantGroupName) {
        
    	if (getLabelQuantGroupHash() == null) 
    		return null;
    	else return (ReporterQuantGroupHeader) getLabelQuantGroupHash().get(labelQuantGroupName);    
    }
    
    /**
     * Get-or-create; a new group header is not stored until addGroupHeader is called, and the
     * description is used only when it is created.
     */
    public GroupHeader getGroupHeader(String _groupName, String _groupDesc) {
    	
        GroupHeader groupHeader;
    	if (hasGroupHeader(_groupName)) 
    		groupHeader = (GroupHeader) getGroupHeader(_groupName);
        else {
        
        	groupHeader = new GroupHeader(this, _groupName, _groupDesc);
        }
    	return groupHeader;
    }
    
    private void setLabelQuantGroupHash(Hashtable _ht) {
    	
    	htReporterQuantGroupHash = _ht;
    }
    
    /**
     * Creates the table on first use. An existing header also gets the group name added; a new one
     * is made with it but not stored until addLabelQuantGroupHeader.
     */
    public ReporterQuantGroupHeader getLabelQuantGroupHeader(String _labelQuantGroupName, String _sGroupName) {
    	
    	ReporterQuantGroupHeader labelQuantGroupHeader;
    	if (getLabelQuantGroupHash() == null) 
    		setLabelQuantGroupHash(new Hashtable());
    	if (hasLabelQuantGroupHeader(_labelQuantGroupName)) {
    		labelQuantGroupHeader = getLabelQuantGroupHeaderObj(_labelQuantGroupName);
    		labelQuantGroupHeader.addGroupName(_sGroupName);
    	}
        else {
        
        	labelQuantGroupHeader = new ReporterQuantGroupHeader(this, _labelQuantGroupName, _sGroupName);
        }
    	return labelQuantGroupHeader;
    }

    public void addGroupHeader(String _groupName, GroupHeader _groupHeader) {
    	
        if (!hasGroupHeader(_groupName)) 
        	getGroupHash().put(_groupName, _groupHeader);
    }
    
    public void addLabelQuantGroupHeader(String _labelQuantGroupName, ReporterQuantGroupHeader _labelQuantGroupHeader) {
    	
        if (getLabelQuantGroupHash() == null) 
    		setLabelQuantGroupHash(new Hashtable());
        if (!hasLabelQuantGroupHeader(_labelQuantGroupName)) 
        	getLabelQuantGroupHash().put(_labelQuantGroupName, _labelQuantGroupHeader);
    }

    public boolean hasReplicateHeader(String _replicateName) {
    	
    	if (getReplicateHash().containsKey(_replicateName)) {
    	
    		return true;
    	}
    	else return false;    	
    }
    
    public boolean hasLabelQuantReplicateHeader(String _labelQuantReplicateName) {
    	
    	if ((getLabelQuantReplicateHash() != null) && (getLabelQuantReplicateHash().containsKey(_labelQuantReplicateName))) {
    	
    		return true;
    	}
    	else return false;    	
    }
    
    private void setLabelQuantReplicateHash(Hashtable _ht) {
    	
    	htReporterQuantReplicateHash = _ht;    	
    }
    
    /**
     * Get-or-create; a new replicate header is not stored until addReplicateHeader, so lookups by
     * an unknown key return a fresh, unregistered object.
     */
    public ReplicateHeader getReplicateHeader(String _replicateName) {
    	
    	ReplicateHeader replicateHeader;
    	if (hasReplicateHeader(_replicateName)) {
    	
    		replicateHeader = (ReplicateHeader) getReplicateHash().get(_replicateName);
    	}
    	else {
    	
    		replicateHeader = new ReplicateHeader(this, _replicateName);
    	}
    	return replicateHeader;
    }
    
    public ReporterQuantReplicateHeader getLabelQuantReplicateHeaderObj(String labelQuantReplicateName) {
    	
    	if (getLabelQuantReplicateHash() == null)
    		return null;
    	else return (ReporterQuantReplicateHeader) getLabelQuantReplicateHash().get(labelQuantReplicateName);    
	}

    /**
     * Creates the table on first use and otherwise follows the same get-or-create rule without
     * storing.
     */
    public ReporterQuantReplicateHeader getReporterQuantReplicateHeader(String _reporterQuantReplicateName) {
    	
    	ReporterQuantReplicateHeader reporterQuantReplicateHeader;
    	if (getLabelQuantReplicateHash() == null) 
    		setLabelQuantReplicateHash(new Hashtable());
    	if (hasLabelQuantReplicateHeader(_reporterQuantReplicateName)) {
    	
    		reporterQuantReplicateHeader = (ReporterQuantReplicateHeader) getLabelQuantReplicateHeaderObj(_reporterQuantReplicateName);
    	}
    	else {
    	
    		reporterQuantReplicateHeader = new ReporterQuantReplicateHeader(this, _reporterQuantReplicateName);
    	}
    	return reporterQuantReplicateHeader;
    }
    
    public void addReplicateHeader(String _replicateName, ReplicateHeader _replicateHeader) {
    	
    	if (!hasReplicateHeader(_replicateName)) {
    	
    		getReplicateHash().put(_replicateName, _replicateHeader);
    	}    	
    }
    
    public void addReporterQuantReplicateHeader(String _reporterQuantReplicateName, ReporterQuantReplicateHeader _reporterQuantReplicateHeader) {
    	
    	if (getLabelQuantReplicateHash() == null) 
    		setLabelQuantReplicateHash(new Hashtable());
    	if (!hasLabelQuantReplicateHeader(_reporterQuantReplicateName)) {
    	
    		getLabelQuantReplicateHash().put(_reporterQuantReplicateName, _reporterQuantReplicateHeader);
    	}    	
    }
    
    public boolean hasNrPeptide(String seq) {
    	
        return getNrPeptideHash().containsKey(seq);   
    }
    
    public NRPeptides getNrPeptide(String seq) {
    	
        return (NRPeptides) getNrPeptideHash().get(seq);    
    }

    /**
     * Get-or-create; a new object takes the missed-cleavage and tolerance values and the enzyme
     * given here, and is stored only by addNrPeptide.
     */
    public NRPeptides getNrPeptide(String _seq, int _numMissed, int _numTol, Enzyme _enzyme) {
    	
        NRPeptides nrPeptide;
    	if (hasNrPeptide(_seq)) 
    		nrPeptide = (NRPeptides) getNrPeptide(_seq);
        else {
        
        	nrPeptide = new NRPeptides(this, _numMissed, _numTol, _enzyme);
        	nrPeptide.setPepSeq(_seq);
        }
    	return nrPeptide;
    }
    
    public void addNrPeptide(String _seq, NRPeptides _nrPeptide) {
    	
        if (!hasNrPeptide(_seq)) 
        	getNrPeptideHash().add(_seq, _nrPeptide);
    }

    public HashIndex getNrPeptideHash() {
    	
    	return nrPeptideHash;
    }
    
    public Hashtable getDbSearchHash() {
    	
    	return dbSearchHash;
    }
    
    public Hashtable getGroupHash() {
    	
    	return groupHash;
    }
    
    public Hashtable<String, ReporterQuantGroupHeader> getLabelQuantGroupHash() {
    	
    	return htReporterQuantGroupHash;
    }
    
    public Hashtable getReplicateHash() {
    	
    	return replicateHash;
    }
    
    public Hashtable getLabelQuantReplicateHash() {
    	
    	return htReporterQuantReplicateHash;
    }

    public Hashtable getModHash() {
    	
    	return modHash;
    }
    
    public void setNrPeptideHash(HashIndex ht) {
    	
    	nrPeptideHash = ht;
    }
    
    public void setDbSearchHash(Hashtable ht) {
    	
    	dbSearchHash = ht;
    }

    public void setGroupHash(Hashtable ht) {
    	
    	groupHash = ht;
    }

    public void setModHash(Hashtable ht) {
    	
    	modHash = ht;
    }
    /**
     * False when the sequence is not indexed; otherwise the NRPeptides object decides whether this
     * exact modification string is present.
     */
    public boolean hasPeptide(Peptide _peptide) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    if (nrPeptides == null) return false;
	    return nrPeptides.hasNrPepsPlusMods(_peptide.getPepMods());
	}
    
    /**
     * Same test, also restricted to the named group by NRPeptides.
     */
    public boolean hasPeptide(Peptide _peptide, String _strGroupName) {
    
    	NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
    	if (nrPeptides == null) return false;
    	return nrPeptides.hasNrPepsPlusMods(_peptide.getPepMods(), _strGroupName);
	}
    /**
     * Returns null for an unknown sequence; otherwise NRPeptides looks up the variant.
     */
    public Peptide getPeptide(String _strPepSeq, String _strPepMod) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_strPepSeq);
	    if (nrPeptides == null) 
	    	return null;
	    return nrPeptides.getPeptide(_strPepMod);
	}
	/**
	 * Turns bucket counts into cumulative counts from the top bucket down: entry i is how many
	 * hits fell in bucket i or above. Counts [2, 3, 5] give [10, 8, 5].
	 */
	public double[] getDistribution(String _metric, int _iNumBuckets, double _dFactor, int _iOffset, String _sSearchEngine) {
	    
		int[] iVals = getNumPeptidesInBuckets(_metric, _iNumBuckets, _dFactor, _iOffset, _sSearchEngine);
	    double[] dTotals = new double[_iNumBuckets];
	    int iTotal = 0;
	    for (int i=0; i<_iNumBuckets; i++) {
	        
	    	iTotal += iVals[i];
	    }
	    dTotals[0] = iTotal;
	    for (int i=1; i<_iNumBuckets; i++) {
	        
	    	dTotals[i] = dTotals[i-1] - iVals[i-1];
	    }
	    return dTotals;
	}
	
	/**
	 * Puts each variant's matching hit into bucket (int)(value / factor) + offset, clamped to the
	 * range. With factor 10, offset 0 and 20 buckets, a score of 37.5 lands in 3, 250 in 19, and
	 * -5 in 0. Variants not found with the search engine are skipped.
	 */
	private int[] getNumPeptidesInBuckets(String _metric, int _iNumBuckets, double _dFactor, int _iOffset, String _sSearchEngine) {
	    
		double dVal = Double.NEGATIVE_INFINITY; 
		int iNum[] = new int[_iNumBuckets];
		NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
		DBSearchQueries dbSearchQuery;
		DBSearchPeptide dbSearchPeptide;
	    
		initNRPeptideEnumeration();
		while (hasNextNRPeptide()) {
		    
			nrPeptides = getNextNRPeptide();
		    Iterator nrPepIter = nrPeptides.getNRPepsPlusModsIterator();
		    while (nrPepIter.hasNext()) {
				    
		    	nrPepsPlusMods = (NRPepsPlusMods)nrPepIter.next();
		    	if (!(daltaVioProteome.foundWithSearchEngine(this,nrPepsPlusMods.getPeptide(),_sSearchEngine))) continue;
			    Iterator dbQueryIter = nrPepsPlusMods.getDBSearchQueryIterator();
			    while (dbQueryIter.hasNext()) {
			    	
			    	dbSearchQuery = (DBSearchQueries) dbQueryIter.next();
					Iterator dbPepIter = dbSearchQuery.getDbSearchPeptideList().iterator();
					while (dbPepIter.hasNext()) {
					    
						dbSearchPeptide = (DBSearchPeptide) dbPepIter.next();
						if (dbSearchPeptide.getPeptide().equals(nrPepsPlusMods.getPeptide())) {
				            
							dVal = Double.NEGATIVE_INFINITY;
				            // "PEP_SCORE_METRIC" picks the score and "PEP_FVAL_METRIC" the F
				            // value; any other metric string reads the probability.
				            if (_metric.equals("PEP_SCORE_METRIC")) {
					            
				            	dVal = dbSearchPeptide.getScore(_sSearchEngine);
					        }
					        else if (_metric.equals("PEP_FVAL_METRIC")) {
					            
					        	dVal = dbSearchPeptide.getFVal(_sSearchEngine);
					        }
					        else 
					        	dVal = dbSearchPeptide.getProb(_sSearchEngine);
					        
					        // A value of negative infinity means the metric is missing for this
					        // hit, so the next hit of the query is tried instead.
					        if (Double.compare(Double.NEGATIVE_INFINITY,dVal) == 0) continue;
					        int iPos = (int) (dVal / _dFactor) + _iOffset;
					        if (iPos < 0) iPos = 0;
					        if (iPos >= iNum.length) iPos = iNum.length-1;
					         
					        iNum[iPos]++;
					        // Only the query's first hit for this variant is counted.
					        break;
				    	}
					}
				}
		    }
		}
		closeNRPeptideEnumeration();
		return iNum;
	}
	/**
	 * Builds cumulative counts by integer score: each variant adds one to every bucket from 0 up
	 * to its truncated top score, so entry s holds how many variants score at least s. Negative
	 * scores add nothing.
	 */
	public int[] getScoreDistribution(String _sSearchEngine) {
	    
		int iScoreCount[] = new int[200];
	    int iMaxScore = Integer.MAX_VALUE;
	    NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
	    int iScore;
	    int[] iTmpScoreCount;

	    initNRPeptideEnumeration();
	    while (hasNextNRPeptide()) {
	     
	    	nrPeptides = getNextNRPeptide();
	        Iterator nrPepIter = nrPeptides.getNRPepsPlusModsIterator();
	        while (nrPepIter.hasNext()) {
	                    
	        	nrPepsPlusMods = (NRPepsPlusMods)nrPepIter.next();
	            iScore = (int) getTopScore(nrPepsPlusMods.getPeptide(), _sSearchEngine);
	            // Grows the array to the larger of twice its size and the score plus one, so a
	            // score of 250 with 200 buckets gives 400.
	            if (iScore >= iScoreCount.length) {
	                
	            	iTmpScoreCount = iScoreCount;
	                iScoreCount = new int[Math.max(iScoreCount.length*2, iScore+1)];
	                System.arraycopy(iTmpScoreCount, 0, iScoreCount, 0, iTmpScoreCount.length);
	                iTmpScoreCount = null;
	            }
	            if (iMaxScore < iScore) 
	            	iMaxScore = iScore;
	            for (int i=iScore; i>=0; i--) 
	            	iScoreCount[i]++;
	        }
	    }
	    closeNRPeptideEnumeration();
	    // Prints each bucket from score 1 upward to standard output before returning.
	    for (int i=1; i<iScoreCount.length; i++)
	    	System.out.println("Score " + i + ": " + iScoreCount[i]);
	    return iScoreCount;
	}
	
	/**
	 * Highest top score among variants found with the engine; negative infinity when none qualify.
	 */
	public double getMaxScore(String _sSearchEngine) {
	    
	    double dMaxScore = Double.NEGATIVE_INFINITY;
	    double val;
	    NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
	    
		initNRPeptideEnumeration();
	    while (hasNextNRPeptide()) {
	     
	    	nrPeptides = getNextNRPeptide();
	        Iterator nrPepIter = nrPeptides.getNRPepsPlusModsIterator();
	        while (nrPepIter.hasNext()) {
	                    
	            nrPepsPlusMods = (NRPepsPlusMods)nrPepIter.next();
		    	if (daltaVioProteome.foundWithSearchEngine(this,nrPepsPlusMods.getPeptide(),_sSearchEngine)) {
	            
		    		val = getTopScore(nrPepsPlusMods.getPeptide(), _sSearchEngine);
	                if (val > dMaxScore) dMaxScore = val;
	            }
	        }
	    }
	    closeNRPeptideEnumeration();
	    return dMaxScore;
	}
	/**
	 * Lowest top score among variants found with the engine; positive infinity when none qualify.
	 */
	public double getMinScore(String _sSearchEngine) {
	    
	    double dMinScore = Double.POSITIVE_INFINITY;
	    double val;
	    NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
	    
		initNRPeptideEnumeration();
	    while (hasNextNRPeptide()) {
	     
	    	nrPeptides = getNextNRPeptide();
	        Iterator nrPepIter = nrPeptides.getNRPepsPlusModsIterator();
	        while (nrPepIter.hasNext()) {
	                    
	            nrPepsPlusMods = (NRPepsPlusMods)nrPepIter.next();
		    	if (daltaVioProteome.foundWithSearchEngine(this,nrPepsPlusMods.getPeptide(),_sSearchEngine)) {
		    		
	                val = getTopScore(nrPepsPlusMods.getPeptide(), _sSearchEngine);
	                if (val < dMinScore) dMinScore = val;
	            }
	        }
	    }
	    closeNRPeptideEnumeration();
	    return dMinScore;
	}

	/**
	 * Highest top F value, with the same engine filter and negative infinity when none qualify.
	 */
	public double getMaxFval(String _sSearchEngine) {
	    
	    double dMaxFval = Double.NEGATIVE_INFINITY;
	    double val;
	    NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
	    
		initNRPeptideEnumeration();
	    while (hasNextNRPeptide()) {
	     
	    	nrPeptides = getNextNRPeptide();
	        Iterator nrPepIter = nrPeptides.getNRPepsPlusModsIterator();
	        while (nrPepIter.hasNext()) {
	                    
	            nrPepsPlusMods = (NRPepsPlusMods)nrPepIter.next();
		    	if (daltaVioProteome.foundWithSearchEngine(this,nrPepsPlusMods.getPeptide(),_sSearchEngine)) {
	            
		    		val = getTopFval(nrPepsPlusMods.getPeptide(), _sSearchEngine);
	                if (val > dMaxFval) dMaxFval = val;
	            }
	        }
	    }
	    closeNRPeptideEnumeration();
	    return dMaxFval;
	}
	/**
	 * Lowest top F value, positive infinity when none qualify.
	 */
	public double getMinFval(String _sSearchEngine) {
	    
	    double dMinFval = Double.POSITIVE_INFINITY;
	    double val;
	    NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
	    
		initNRPeptideEnumeration();
	    while (hasNextNRPeptide()) {
	     
	    	nrPeptides = getNextNRPeptide();
	        Iterator nrPepIter = nrPeptides.getNRPepsPlusModsIterator();
	        while (nrPepIter.hasNext()) {
	                    
	            nrPepsPlusMods = (NRPepsPlusMods)nrPepIter.next();
		    	if (daltaVioProteome.foundWithSearchEngine(this,nrPepsPlusMods.getPeptide(),_sSearchEngine)) {
	            
		    		val = getTopFval(nrPepsPlusMods.getPeptide(), _sSearchEngine);
	                if (val < dMinFval) dMinFval = val;
	            }
	        }
	    }
	    closeNRPeptideEnumeration();
	    return dMinFval;
	}
	/**
	 * Highest top probability, negative infinity when none qualify.
	 */
	public double getMaxProb(String _sSearchEngine) {
	    
	    double dMaxProb = Double.NEGATIVE_INFINITY;
	    double val;
	    NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
	    
		initNRPeptideEnumeration();
	    while (hasNextNRPeptide()) {
	     
	        nrPeptides = getNextNRPeptide();
	        Iterator nrPepIter = nrPeptides.getNRPepsPlusModsIterator();
	        while (nrPepIter.hasNext()) {
	                    
	            nrPepsPlusMods = (NRPepsPlusMods)nrPepIter.next();
		    	if (daltaVioProteome.foundWithSearchEngine(this,nrPepsPlusMods.getPeptide(),_sSearchEngine)) {
	            
		    		val = getTopProb(nrPepsPlusMods.getPeptide(), _sSearchEngine);
	                if (val > dMaxProb) dMaxProb = val;
	            }
	        }
	    }
	    closeNRPeptideEnumeration();
	    return dMaxProb;
	}
	/**
	 * Lowest top probability, positive infinity when none qualify.
	 */
	public double getMinProb(String _sSearchEngine) {
	    
	    double dMinProb = Double.POSITIVE_INFINITY;
	    double val;
	    NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
	    
		initNRPeptideEnumeration();
	    while (hasNextNRPeptide()) {
	     
	    	nrPeptides = getNextNRPeptide();
	        Iterator nrPepIter = nrPeptides.getNRPepsPlusModsIterator();
	        while (nrPepIter.hasNext()) {
	                    
	            nrPepsPlusMods = (NRPepsPlusMods)nrPepIter.next();
		    	if (daltaVioProteome.foundWithSearchEngine(this,nrPepsPlusMods.getPeptide(),_sSearchEngine)) {
		    		
	                val = getTopProb(nrPepsPlusMods.getPeptide(), _sSearchEngine);
	                if (val < dMinProb) dMinProb = val;
	            }
	        }
	    }
	    closeNRPeptideEnumeration();
	    return dMinProb;
	}
	/**
	 * This and the single-peptide getters below pass through to the NRPeptides object of the
	 * sequence, which must be indexed; an unknown sequence gives null and the call throws.
	 */
	public NRPepsPlusMods getNRPepsPlusModsObj(Peptide _peptide) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getNrPepsPlusModsObj(_peptide.getPepMods());
	}
	public double getTopScoreDelta(Peptide _peptide, String _sSearchEngine) {
	  
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTopScoreDelta(_peptide.getPepMods(), _sSearchEngine);
	}
	public double getTopScore(Peptide _peptide, String _sSearchEngine) {
	  
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTopScore(_peptide.getPepMods(), _sSearchEngine);
	}
	public double getTopFval(Peptide _peptide, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTopFval(_peptide.getPepMods(), _sSearchEngine);
	}
	public double getTopProb(Peptide _peptide, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTopProb(_peptide.getPepMods(), _sSearchEngine);
	}
	public double getScore(Peptide _peptide, String _rFile, String _strQueryId, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getScore(_peptide.getPepMods(), _rFile, _strQueryId, _sSearchEngine);
	}
	public double getFval(Peptide _peptide, String _rFile, String _strQueryId, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getFval(_peptide.getPepMods(), _rFile, _strQueryId, _sSearchEngine);
	}
	public double getProb(Peptide _peptide, String _rFile, String _strQueryId, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getProb(_peptide.getPepMods(), _rFile, _strQueryId, _sSearchEngine);
	}
	public int getTotalSpectra(Peptide _peptide) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTotalSpectra(_peptide.getPepMods());
	}
	/**
	 * The one getter here that checks for an unknown sequence: it prints the sequence and returns
	 * null instead.
	 */
	public DBSearchQueries getTopDBSearchQuery(Peptide _peptide, String _strMetric, String _sSearchEngine) {
	    
	    if (getNRPeptidesObj(_peptide.getPepSeq()) == null) {
            
            System.out.println("Error: " + _peptide.getPepSeq());
            return null;
        }
        else return getNRPeptidesObj(_peptide.getPepSeq()).getNrPepsPlusModsObj(_peptide.getPepMods()).getTopDBSearchQueries1(_strMetric, _sSearchEngine);
	}
	/**
	 * Expects both the sequence and the variant to be indexed.
	 */
	public DBSearchQueries getTopDBSearchQuery(Peptide _peptide, String _strGroupName, String _strMetric, String _sSearchEngine) {
		    
	    return getNRPeptidesObj(_peptide.getPepSeq()).getNrPepsPlusModsObj(_peptide.getPepMods()).getTopDBSearchQueries2(_strGroupName, _strMetric, _sSearchEngine);
	}
	public String getTopQuery(Peptide _peptide, String _strMetric, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTopQuery(_peptide.getPepMods(),_strMetric, _sSearchEngine);
	}
	public double getCalcMass(Peptide _peptide) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getCalcMass(_peptide.getPepMods());
	}
	public String getTopGroupName(Peptide _peptide, String _strMetric, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTopGroupName(_peptide.getPepMods(),_strMetric, _sSearchEngine);
	}
	public String getTopResultFile(Peptide _peptide, String _strMetric, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTopResultFile(_peptide.getPepMods(),_strMetric, _sSearchEngine);
	}
	/**
	 * Two steps: the result file of the best hit, then that file's header for its source file.
	 */
	public String getTopSourceFile(Peptide _peptide, String _strMetric, String _sSearchEngine) {
	    
	    String strResultFile = getTopResultFile(_peptide, _strMetric, _sSearchEngine);
	    return getDbSearchHeader(strResultFile).getSourceFile();
	}
	public double getTopScore(Peptide _peptide, String _strGroupName, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTopScore(_peptide.getPepMods(), _strGroupName, _sSearchEngine);
	}
	public double getTopFval(Peptide _peptide, String _strGroupName, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTopFval(_peptide.getPepMods(), _strGroupName, _sSearchEngine);
	}
	public double getTopProb(Peptide _peptide, String _strGroupName, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTopProb(_peptide.getPepMods(), _strGroupName, _sSearchEngine);
	}
	public String getDBSearchPeptideMiscParam(Peptide _peptide, String _strGroupName, String _strParamName, String _sSearchEngine) {
		
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getDBSearchPeptideMiscParam(_peptide.getPepMods(), _strGroupName, _strParamName, _sSearchEngine);
	}
	public int getTotalSpectra(Peptide _peptide, String _strGroupName) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTotalSpectra(_peptide.getPepMods(), _strGroupName);
	}
	public String getTopQuery(Peptide _peptide, String _strGroupName, String _strMetric, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTopQuery(_peptide.getPepMods(), _strGroupName, _strMetric, _sSearchEngine);
	}
	public String getTopResultFile(Peptide _peptide, String _strGroupName, String _strMetric, String _sSearchEngine) {
	    
	    NRPeptides nrPeptides = getNRPeptidesObj(_peptide.getPepSeq());
	    return nrPeptides.getTopResultFile(_peptide.getPepMods(), _strGroupName, _strMetric, _sSearchEngine);
	}
	public String getTopSourceFile(Peptide _peptide, String _strGroupName, String _strMetric, String _sSearchEngine) {
	    
	    String strResultFile = getTopResultFile(_peptide, _strGroupName, _strMetric, _sSearchEngine);
	    return getDbSearchHeader(strResultFile).getSourceFile();
	}
	/**
	 * Sums each variant's spectrum count for the group over the whole index.
	 */
	public int getTotalSpectra(String _strGroupName) {
	    
		int iTotalSpectra = 0;
	    NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
	    
		initNRPeptideEnumeration();
	    while (hasNextNRPeptide()) {
	        
	    	nrPeptides = getNextNRPeptide();
	        Iterator i = nrPeptides.getNRPepsPlusModsIterator();
	        while (i.hasNext()) {
	                    
	        	nrPepsPlusMods = (NRPepsPlusMods) i.next();
	            iTotalSpectra += nrPepsPlusMods.getTotalSpectra(_strGroupName);
	        }
	    }
	    closeNRPeptideEnumeration();
	    return iTotalSpectra;
	}
	/**
	 * Counts queries in the group one by one, skipping peptides keyed in the first table and, when
	 * the second table is non-null, queries whose hit for this variant is a key there.
	 */
	public int getTotalSpectra(String _strGroupName, Hashtable _htPepExcludeList, Hashtable _htExcludeDBSearchPeptides) {
	    	    
		int iTotalSpectra = 0;
	    NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
	    
		initNRPeptideEnumeration();
	    while (hasNextNRPeptide()) {
	        
	    	nrPeptides = getNextNRPeptide();
	        Iterator i = nrPeptides.getNRPepsPlusModsIterator();
	        while (i.hasNext()) {
	                    
	        	nrPepsPlusMods = (NRPepsPlusMods) i.next();
	            if (!(_htPepExcludeList.containsKey(nrPepsPlusMods.getPeptide())))
	            {
	            	Iterator dbQueryIter = nrPepsPlusMods.getDBSearchQueryIterator();
	            	while (dbQueryIter.hasNext()) {
	            	
	            		DBSearchQueries dbSearchQuery = (DBSearchQueries) dbQueryIter.next();
	            		if (dbSearchQuery.getGroupHeader().getGroupName().equals(_strGroupName) && 
	            				(_htExcludeDBSearchPeptides == null || !(_htExcludeDBSearchPeptides.containsKey(dbSearchQuery.getDBSearchPeptide(nrPepsPlusMods.getPeptide()))))) 
	            			iTotalSpectra++;
	            	}
	            }
	        }
	    }
	    closeNRPeptideEnumeration();
	    return iTotalSpectra;
	}
	/**
	 * Counts every query whose group name matches, with no exclusions.
	 */
	public int getGroupTotalSpectra(String _strGroupName) {
	    	    
		int iTotalSpectra = 0;
	    NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
	    
		initNRPeptideEnumeration();
	    while (hasNextNRPeptide()) {
	        
	    	nrPeptides = getNextNRPeptide();
	        Iterator i = nrPeptides.getNRPepsPlusModsIterator();
	        while (i.hasNext()) {
	                    
	        	nrPepsPlusMods = (NRPepsPlusMods) i.next();
	            Iterator dbQueryIter = nrPepsPlusMods.getDBSearchQueryIterator();
	            while (dbQueryIter.hasNext()) {
	            	
	            	DBSearchQueries dbSearchQuery = (DBSearchQueries) dbQueryIter.next();
	            	if (dbSearchQuery.getGroupHeader().getGroupName().equals(_strGroupName)) iTotalSpectra++;
	            }
	        }
	    }
	    closeNRPeptideEnumeration();
	    return iTotalSpectra;
	}	
	/**
	 * Counts every query whose replicate name equals the argument, with no exclusions.
	 */
	public int getReplicateTotalSpectra(String _strReplicateName) {
	    	    
		int iTotalSpectra = 0;
	    NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
	    
		initNRPeptideEnumeration();
	    while (hasNextNRPeptide()) {
	        
	    	nrPeptides = getNextNRPeptide();
	        Iterator i = nrPeptides.getNRPepsPlusModsIterator();
	        while (i.hasNext()) {
	                    
	        	nrPepsPlusMods = (NRPepsPlusMods) i.next();
	            Iterator dbQueryIter = nrPepsPlusMods.getDBSearchQueryIterator();
	            while (dbQueryIter.hasNext()) {
	            	
	            	DBSearchQueries dbSearchQuery = (DBSearchQueries) dbQueryIter.next();
	            	if (dbSearchQuery.getReplicateHeader().getReplicateName().equals(_strReplicateName)) iTotalSpectra++;
	            }
	        }
	    }
	    closeNRPeptideEnumeration();
	    return iTotalSpectra;
	}
	/**
	 * Sums variant counts for the group, skipping peptides keyed in the exclude table.
	 */
	public int getTotalSpectra(String _strGroupName, Hashtable _htPepExcludeList) {
	    	    
		int iTotalSpectra = 0;
	    NRPeptides nrPeptides;
		NRPepsPlusMods nrPepsPlusMods;
	    
		initNRPeptideEnumeration();
	    while (hasNextNRPeptide()) {
	        
	    	nrPeptides = getNextNRPeptide();
	        Iterator i = nrPeptides.getNRPepsPlusModsIterator();
	        while (i.hasNext()) {
	                    
	        	nrPepsPlusMods = (NRPepsPlusMods) i.next();
	            if (!(_htPepExcludeList.containsKey(nrPepsPlusMods.getPeptide()))) iTotalSpectra += nrPepsPlusMods.getTotalSpectra(_strGroupName);
	        }
	    }
	    closeNRPeptideEnumeration();
	    return iTotalSpectra;
	}
	/**
	 * Adds the top score of each peptide in the list; an empty list gives 0.0. The list iterator
	 * is reset first, so any walk already in progress over the same list is restarted.
	 */
	public double getTotalScore(PepList _pList, String _sSearchEngine) {
		
		double dblTotalScore = 0.0;
		Peptide pepObj;
		
		if (_pList.size() > 0) {
			
			_pList.initIterator();
			while (_pList.hasNext()) {
				
				pepObj = _pList.next();
				dblTotalScore += getTopScore(pepObj, _sSearchEngine);
			}
			return dblTotalScore;
		}
		else return dblTotalScore; 
	}
	/**
	 * Adds the total spectrum counts of each peptide in the list; an empty list gives 0.
	 */
	public int getTotalSpectra(PepList _pList) {
		
		int intTotalSpectra = 0;
		Peptide pepObj;
		
		if (_pList.size()> 0) {
			
			_pList.initIterator();
			while (_pList.hasNext()) {
				
				pepObj = _pList.next();
				intTotalSpectra += getTotalSpectra(pepObj);
			}
			return intTotalSpectra;
		}
		else return intTotalSpectra;
	}

	/**
	 * Returns [mean, standard deviation, percent deviation, percent of replicates with spectra] of
	 * the list's spectrum counts per replicate of the group. Replicates [4, 6, 0] give mean 3.33,
	 * sample standard deviation 3.06, deviation 91.65% of the mean and 66.67% of replicates. An
	 * empty list returns an empty list; the group must exist, since an unknown one has no
	 * replicate list.
	 */
	public ArrayList getSpectralCountData(PepList _pList, String _strGroupName) {
		
		double dRepTotalSpectra;
		double dTotalSpectra = 0.0;
		double dMean;
		double dStdDev;
		double dPerDev;
		ArrayList alSpectraCounts = new ArrayList();
	    ArrayList alReturnData = new ArrayList();
		Peptide pepObj;
	    NRPepsPlusMods nrPepsPlusMods;
	    Iterator iReplicates;
	    Iterator iSC;
	    int iNumFoundReplicates = 0;
	    ArrayList alRepNames = getReplicateNames(_strGroupName);
		
		if (_pList.size() > 0) {
			
		    iReplicates = alRepNames.iterator();
			while (iReplicates.hasNext()) {
				
				String strRepName = (String) iReplicates.next();
				dRepTotalSpectra = 0.0;
				_pList.initIterator();
				while (_pList.hasNext()) {
					
					pepObj = _pList.next();
					nrPepsPlusMods = getNRPeptidesObj(pepObj.getPepSeq()).getNrPepsPlusModsObj(pepObj.getPepMods());
					if (nrPepsPlusMods.inReplicate(strRepName)) { 
						
						dRepTotalSpectra += (double) nrPepsPlusMods.getTotalSpectra(_strGroupName, strRepName);
						dTotalSpectra += (double) nrPepsPlusMods.getTotalSpectra(_strGroupName, strRepName);
					}
				}
				alSpectraCounts.add(new Double(dRepTotalSpectra));
				if (dRepTotalSpectra > 0) iNumFoundReplicates++;
			}
			double dPercentReplicates = ((double)iNumFoundReplicates/(double)alRepNames.size()) * 100;
			// The mean divides by every replicate of the group, including those with zero spectra.
			dMean = dTotalSpectra/alRepNames.size();
			double dSum = 0.0;
			iSC = alSpectraCounts.iterator();
			while (iSC.hasNext()) {
				
				dRepTotalSpectra = ((Double) iSC.next()).doubleValue();
				dSum += Math.pow(dRepTotalSpectra - dMean,2);
				
			}
			// A zero spread, which also covers a single replicate, gives -1 for both deviation
			// values, so the n-1 division is never done by zero.
			if (dSum > 0) {
				
				// Sample standard deviation (dividing by n-1), and percent deviation as that over
				// the mean.
				dStdDev = Math.sqrt(dSum/(alRepNames.size()-1));
				dPerDev = (dStdDev/dMean)*100;
			}
			else {
				
				dStdDev = -1;
				dPerDev = -1;
			}
			alReturnData.add(new Double(dMean));
			alReturnData.add(new Double(dStdDev));
			alReturnData.add(new Double(dPerDev));
			alReturnData.add(new Double(dPercentReplicates));
			return alReturnData;
		}
		else return alReturnData;
	}
	/**
	 * Same statistics as the list-returning overload, skipping peptides keyed in the exclude table
	 * and returning a double[4]; an empty list gives all zeros.
	 */
	public double[] getSpectralCountData(PepList _pList, String _strGroupName, Hashtable _htPepExcludeList) {
		
		double dRepTotalSpectra = 0.0;
		double dTotalSpectra = 0.0;
		double dMean;
		double dStdDev;
		double dPerDev;
		ArrayList alSpectraCounts = new ArrayList();
	    double[] dReturnData = new double[4];
		Peptide pepObj;
	    NRPepsPlusMods nrPepsPlusMods;
	    Iterator iReplicates;
	    Iterator iSC;
	    int iNumFoundReplicates = 0;
	    ArrayList alRepNames = getReplicateNames(_strGroupName);
	    GroupHeader grpHeader = getGroupHeader(_strGroupName);
		if (_pList.size() > 0) {
			
		    iReplicates = alRepNames.iterator();
		    dTotalSpectra = 0.0;
			while (iReplicates.hasNext()) {
				
				String strRepName = (String) iReplicates.next();
				dRepTotalSpectra = 0.0;
				_pList.initIterator();
				while (_pList.hasNext()) {
					
					pepObj = _pList.next();
					nrPepsPlusMods = getNRPeptidesObj(pepObj.getPepSeq()).getNrPepsPlusModsObj(pepObj.getPepMods());
					if (!(_htPepExcludeList.containsKey(pepObj)) && nrPepsPlusMods.inReplicate(strRepName)) { 
						
						dRepTotalSpectra += (double) nrPepsPlusMods.getTotalSpectra(_strGroupName, strRepName);
						dTotalSpectra += (double) nrPepsPlusMods.getTotalSpectra(_strGroupName, strRepName);
					}
				}
				alSpectraCounts.add(new Double(dRepTotalSpectra));
				if (dRepTotalSpectra > 0) iNumFoundReplicates++;
			}
			double dPercentReplicates = ((double)iNumFoundReplicates/(double)alRepNames.size()) * 100;
			dMean = dTotalSpectra/alRepNames.size();
			double dSum = 0.0;
			iSC = alSpectraCounts.iterator();
			while (iSC.hasNext()) {
				
				dRepTotalSpectra = ((Double) iSC.next()).doubleValue();
				dSum += Math.pow(dRepTotalSpectra - dMean,2);
				
			}
			if (dSum > 0) {
				
				dStdDev = Math.sqrt(dSum/(alRepNames.size()-1));
				dPerDev = (dStdDev/dMean)*100;
			}
			else {
				
				dStdDev = -1;
				dPerDev = -1;
			}
			dReturnData[0] = dMean;
			dReturnData[1] = dStdDev;
			dReturnData[2] = dPerDev;
			dReturnData[3] = dPercentReplicates;
			return dReturnData;
		}
		else return dReturnData;
	}

	/**
	 * Same statistics, but counts individual queries whose group and replicate both match, so hits
	 * keyed in the second exclusion table can be left out one by one.
	 */
	public double[] getSpectralCountData(PepList _pList, String _strGroupName, Hashtable _htPepExcludeList, Hashtable _htExcludeDBSearchPeptides) {
		
		double dRepTotalSpectra = 0.0;
		double dTotalSpectra = 0.0;
		double dMean;
		double dStdDev;
		double dPerDev;
		ArrayList alSpectraCounts = new ArrayList();
	    double[] dReturnData = new double[4];
		Peptide pepObj;
	    NRPepsPlusMods nrPepsPlusMods;
	    Iterator iReplicates;
	    Iterator iSC;
	    int iNumFoundReplicates = 0;
	    ArrayList alRepNames = getReplicateNames(_strGroupName);
	    
		if (_pList.size() > 0) {
			
		    iReplicates = alRepNames.iterator();
		    dTotalSpectra = 0.0;
			while (iReplicates.hasNext()) {
				
				String strRepName = (String) iReplicates.next();
				dRepTotalSpectra = 0.0;
				_pList.initIterator();
				while (_pList.hasNext()) {
					
					pepObj = _pList.next();
					nrPepsPlusMods = getNRPeptidesObj(pepObj.getPepSeq()).getNrPepsPlusModsObj(pepObj.getPepMods());
					if (!(_htPepExcludeList.containsKey(pepObj)) && nrPepsPlusMods.inReplicate(strRepName)) { 
					
						// count only the spectra of this group and replicate that are not excluded
						Iterator dbQueryIter = nrPepsPlusMods.getDBSearchQueryIterator();
		            	while (dbQueryIter.hasNext()) {
		            	
		            		DBSearchQueries dbSearchQuery = (DBSearchQueries) dbQueryIter.next();
		            		if (dbSearchQuery.getGroupHeader().getGroupName().equals(_strGroupName) && dbSearchQuery.getReplicateHeader().getReplicateName().equals(strRepName) && (_htExcludeDBSearchPeptides == null || !(_htExcludeDBSearchPeptides.containsKey(dbSearchQuery.getDBSearchPeptide(nrPepsPlusMods.getPeptide()))))) {
		            			dRepTotalSpectra += 1.0;
		            			dTotalSpectra += 1.0;
		            		}
		            	}		            	
					}
				}
				alSpectraCounts.add(new Double(dRepTotalSpectra));
				if (dRepTotalSpectra > 0) iNumFoundReplicates++;
			}
			double dPercentReplicates = ((double)iNumFoundReplicates/(double)alRepNames.size()) * 100;
			dMean = dTotalSpectra/alRepNames.size();
			double dSum = 0.0;
			iSC = alSpectraCounts.iterator();
			while (iSC.hasNext()) {
				
				dRepTotalSpectra = ((Double) iSC.next()).doubleValue();
				dSum += Math.pow(dRepTotalSpectra - dMean,2);
				
			}
			if (dSum > 0) {
				
				dStdDev = Math.sqrt(dSum/(alRepNames.size()-1));
				dPerDev = (dStdDev/dMean)*100;
			}
			else {
				
				dStdDev = -1;
				dPerDev = -1;
			}
			dReturnData[0] = dMean;
			dReturnData[1] = dStdDev;
			dReturnData[2] = dPerDev;
			dReturnData[3] = dPercentReplicates;
			return dReturnData;
		}
		else return dReturnData;
	}

	/**
	 * Replicate names of the group in sorted order, or null when the group is unknown.
	 */
	public ArrayList getReplicateNames(String _strGroupName) {
	    
		if (getGroupHash().containsKey(_strGroupName)) {
	        
	    	GroupHeader gHeader = (GroupHeader) getGroupHash().get(_strGroupName);
	        Iterator i = gHeader.getReplicateIterator();
	        ArrayList al = new ArrayList();
	        while (i.hasNext())
	        	al.add((String) ((ReplicateHeader)i.next()).getReplicateName());
	        Collections.sort(al);
	        return al;
	    }
	    else return null;    
	}

	/**
	 * Builds names "<reporter group>:repN" for N from 1 to the project's replicate count instead
	 * of reading stored replicates. With 3 replicates and reporter group G1: "G1:rep1", "G1:rep2",
	 * "G1:rep3". Sorting is by text, so "rep10" comes before "rep2".
	 */
	public ArrayList<String> getReporterReplicateNames(String sReporterGroup) {
	    
		ArrayList al = new ArrayList();
		ReporterQuantGroupHeader rqgh = (ReporterQuantGroupHeader) getLabelQuantGroupHash().get(sReporterGroup);
		int iNumReps = getDaltaVioProject().getNumReplicates();
		String sRepName;
		for (int iRQRH=0; iRQRH<iNumReps; iRQRH++) {
			
			sRepName = rqgh.getReporterGroupName() + ":rep" + Integer.toString(iRQRH + 1);
			al.add(sRepName);
		}
		Collections.sort(al);
		return al;
	}

	/**
	 * Same naming, but the count comes from the group's intensity replicate list; null when that
	 * list is null.
	 */
	public ArrayList<String> getIntensityReporterReplicateNames(String sReporterGroup) {
	    
		ArrayList al = new ArrayList();
		ReporterQuantGroupHeader rqgh = (ReporterQuantGroupHeader) getLabelQuantGroupHash().get(sReporterGroup);
		if (rqgh.getIntensityReplicateArray() == null) return null;
		String sRepName;
		for (int iRQRH=0; iRQRH<rqgh.getIntensityReplicateArray().size(); iRQRH++) {
			
			sRepName = rqgh.getReporterGroupName() + ":rep" + Integer.toString(iRQRH + 1);
			al.add(sRepName);
		}
		Collections.sort(al);
		return al;
	}

	/**
	 * Distinct source files of the replicate's result file headers, sorted, or null for an unknown
	 * replicate.
	 */
	public ArrayList getSourceFileNames(String _strReplicateName) {
	    
		if (getReplicateHash().containsKey(_strReplicateName)) {
	        
	    	ReplicateHeader rHeader = (ReplicateHeader) getReplicateHash().get(_strReplicateName);
	        Iterator i = rHeader.getDBSearchIterator();
	        ArrayList al = new ArrayList();
	        while (i.hasNext()) {
	        	
	        	String sSourceFile = ((DBSearchHeader)i.next()).getSourceFile();
	        	if (!al.contains(sSourceFile)) al.add(sSourceFile);
	        }
	        Collections.sort(al);
	        return al;
	    }
	    else return null;    
	}
	
    /**
     * Restores the link that serialization drops; methods that read user settings or current files
     * need it set first.
     */
    public void setDaltaVioProject(DaltaVioProteome daltaVioProteome){	
    	this.daltaVioProteome = daltaVioProteome;
    }
    public DaltaVioProteome getDaltaVioProject(){	
    	return daltaVioProteome;
    }
    /**
     * Finds the first replicate, in hashtable order, that holds the result file. Without the group
     * it cuts the key after its first ':', so "Control:rep1" gives "rep1"; null when no replicate
     * holds the file.
     */
    public String getReplicateName(String _sResultFile, boolean blnWithGroup) {
    	
		String sRepName;
		int iInx;
		ReplicateHeader replicateHeader;
		
		Enumeration e = getReplicateHash().keys();
		while (e.hasMoreElements()) {
			
			sRepName = (String) e.nextElement();
			replicateHeader = getReplicateHeader(sRepName);
			if (replicateHeader.hasDbSearchHeader(_sResultFile)) {
				
				if (!blnWithGroup) {
					
					iInx = sRepName.indexOf(':');
					return sRepName.substring(iInx+1);
				}
				else return sRepName;
			}
		}
		return null;
	}

	/**
	 * Returns the first group holding the replicate under its full "group:replicate" key, or null.
	 */
	public String getGroupName(String _sRepNameWithGroup) {
		
		String sGroupName;
		GroupHeader groupHeader;
		Enumeration e = getGroupHash().keys();
		while (e.hasMoreElements()) {
			
			sGroupName = (String) e.nextElement();
			groupHeader = getGroupHeader(sGroupName);
			if (groupHeader.hasReplicateHeader(_sRepNameWithGroup)) return sGroupName;
		}
		return null;
	}
	
	/**
	 * Makes one row of colors per data row of a fragmentation table, marking the cells whose ion
	 * was matched by a peak label. Returns null when the header row has no "Residue" column.
	 */
	public ArrayList getPeptideFragTableColors(Hashtable _htPeakLabels, ArrayList _alPepFragmentationData) {
		
		ArrayList alTableColors = new ArrayList();
		ArrayList alRow = null;
		int iResColumn = -1;
		
		ArrayList alHeaderRow = (ArrayList) _alPepFragmentationData.get(0);
		// Find the residue column, don't color it
		for (int i=0; i<alHeaderRow.size(); i++) {
			
			String sLabel = (String) alHeaderRow.get(i);
			if (sLabel.equals("Residue")) iResColumn = i;
		}
		if (iResColumn == -1) return null;
		Hashtable htMatchedCells = new Hashtable();
		Enumeration e = _htPeakLabels.elements();
		while (e.hasMoreElements()) {
			
			String sCellLabel = (String) e.nextElement();
			// Check to see if it has observed mass
			int iPos = sCellLabel.indexOf(" : ");
			// Labels may carry " : m/z" after the ion name; only the ion part such as "b++(3)" is
			// kept for matching.
			if (iPos >= 0) sCellLabel = sCellLabel.substring(0, iPos);
			htMatchedCells.put(sCellLabel, "1");
		}

		for (int i=1; i<_alPepFragmentationData.size(); i++) {
			
			alRow = (ArrayList) _alPepFragmentationData.get(i);
			ArrayList alNewRow = new ArrayList();
			for (int j=0; j<alRow.size(); j++) {
				
				// The position columns at both ends and the residue column are never colored.
				if (j == 0 || j == iResColumn || j == alRow.size()-1) {
					
					alNewRow.add(Color.white);
				}
				else {
					
					String sColLabel = (String) alHeaderRow.get(j);
					// Left of the residue column, row i is matched as ion i; right of it as table
					// size minus i, which for a 5-residue peptide (6 rows) makes row 2 the ion
					// numbered 4 from the C-terminus, as getPeptideFragmentationData labels it.
					if ((j < iResColumn && htMatchedCells.containsKey(sColLabel + "(" + i + ")"))|| (j > iResColumn && htMatchedCells.containsKey(sColLabel + "(" + (_alPepFragmentationData.size() - i) + ")"))) {
						
						// The color is picked by the ion letter, the first character of the column
						// label, so "b++" is colored as "b".
						if (sColLabel.charAt(0) == 'a') alNewRow.add(new Color(204,153,255));//purple
						if (sColLabel.charAt(0) == 'b') alNewRow.add(new Color(255,102,102));//Color.red;
						if (sColLabel.charAt(0) == 'c') alNewRow.add(Color.yellow);
						if (sColLabel.charAt(0) == 'x') alNewRow.add(new Color(153,204,0));//Color.green;
						if (sColLabel.charAt(0) == 'y') alNewRow.add(new Color(102,102,255));//blue
						if (sColLabel.charAt(0) == 'z') alNewRow.add(new Color(255,153,51));//orange
					}
					else {
						
						alNewRow.add(Color.white);
					}
				}
			}
			alTableColors.add(alNewRow);
		}
		return alTableColors;		
	}
	/**
	 * Finds the first point whose m/z lies within the tolerance of the precursor, then walks on
	 * through the following points still inside that window and returns the highest intensity
	 * seen; -1.0 when no point is inside. The walk reads the window as one consecutive run of
	 * points, as an ascending m/z axis gives.
	 */
	private double getPrecursorIntensity(double _dObsMass, MSIonDataSpreadsheet _sheet, double _dTolerance) {
		
		double dCurMaxInt;
		double dCurMaxPeak;
		for (int ionInx=0; ionInx<_sheet.getXNumPoints(); ionInx++) {
			
			if (_sheet.getXData(ionInx) >= _dObsMass-_dTolerance && _sheet.getXData(ionInx) <= _dObsMass+_dTolerance) {
				
				// find local peak max
				dCurMaxPeak = _sheet.getXData(ionInx);
				dCurMaxInt = _sheet.getYData(0,ionInx);
				while ((ionInx < _sheet.getXNumPoints()) && _sheet.getXData(ionInx) >= _dObsMass-_dTolerance && _sheet.getXData(ionInx) <= _dObsMass+_dTolerance) {	
					
					if (dCurMaxInt < _sheet.getYData(0,ionInx)) { 
						
						dCurMaxPeak = _sheet.getXData(ionInx);
						dCurMaxInt = _sheet.getYData(0,ionInx);
					}
					ionInx++;
				}
				return dCurMaxInt;
			}
		}
		return -1.0;
	}

	/**
	 * Labels observed peaks of a spectrum, returning a table from peak m/z to label: the
	 * precursor, reporter ions, fragment ions from the table made by getPeptideFragmentationData,
	 * and neutral losses. Returns null when that table has no "Residue" column. A pending match is
	 * resolved on the next pass, so the loop runs one step past the last point to flush a match
	 * found there.
	 */
	public Hashtable getPeakLabels(double _dObsMass, int _iCharge, MSIonDataSpreadsheet _sheet, ArrayList _alPepFragmentationData, double _dTolerance, double _dPercentile, Object[][] _objNeutralLosses, boolean _bShowMz,boolean _bShowAllNLs, boolean _bLabelReporterIons, boolean _bLabelRegionOnly, String _sGroup) {
		
		Hashtable htRetData = new Hashtable();
		ArrayList alRow = null;
		double dCurObservedPeak;
		double dCurObservedPeakIntensity;
		double dCurTheoreticalPeak;
		double dCurMaxInt;
		double dCurMaxPeak;
		double dMatchedPeak;
		int iResColumn = -1;
		
		alRow = (ArrayList) _alPepFragmentationData.get(0);
		// Find the residue column
		for (int i=0; i<alRow.size(); i++) {
			
			String sLabel = (String) alRow.get(i);
			if (sLabel.equals("Residue")) iResColumn = i;
		}
		if (iResColumn == -1) return null;
		
		// The intensity floor comes from the chosen percentile of the spectrum; fragment matches
		// and, unless all losses are shown, loss matches need at least this intensity.
		int iMinIntensity = getDaltaVioProject().getMinIntensity(_sheet, _dPercentile);
		
		// Label the precursor
		double dPrecursorIntensity = getPrecursorIntensity(_dObsMass, _sheet, _dTolerance);
		if (dPrecursorIntensity >= iMinIntensity) htRetData.put(_dObsMass, "Pre");
		
		dCurTheoreticalPeak = -1.0;
	    // -1.0 marks that no match is waiting to be resolved.
	    dMatchedPeak = -1.0;
		String sMatchedPeakLabel = "";
	    dCurObservedPeak = 0.0;
	    dCurObservedPeakIntensity = 0.0;
	    Hashtable<Double,MSIonData> htMapOfTheoIonsToFrags = new Hashtable<Double,MSIonData>();
	    final ArrayList alLabels = (ArrayList) _alPepFragmentationData.get(0);
		for (int ionInx=0; ionInx<=_sheet.getXNumPoints(); ionInx++) {
		
			// A match from the previous point is resolved first, before the current point is
			// tested.
			if (dMatchedPeak != -1.0) {
				
				// find local peak max
				dCurMaxPeak = dCurObservedPeak;
				dCurMaxInt = dCurObservedPeakIntensity;
				while ((ionInx < _sheet.getXNumPoints()) && _sheet.getXData(ionInx) >= dMatchedPeak-_dTolerance && _sheet.getXData(ionInx) <= dMatchedPeak+_dTolerance) {	
					
					if (dCurMaxInt < _sheet.getYData(0,ionInx)) { 
						
						dCurMaxPeak = _sheet.getXData(ionInx);
						dCurMaxInt = _sheet.getYData(0,ionInx);
					}
					ionInx++;
				}
				// When m/z display is on, the chosen peak's m/z is appended as " : value", which
				// getPeptideFragTableColors later strips.
				if (_bShowMz) sMatchedPeakLabel += " : " + dCurMaxPeak;
				// Each theoretical ion keeps one observed peak: a more intense peak for the same
				// theoretical mass replaces the earlier label, and a weaker one is dropped.
				if (htMapOfTheoIonsToFrags.containsKey(dCurTheoreticalPeak)) {
					
					MSIonData dObsData = (MSIonData) htMapOfTheoIonsToFrags.get(dCurTheoreticalPeak);
					if (dCurMaxInt > dObsData.getIntensity()) {
						
						htRetData.remove(dObsData.getMass());
						htRetData.put(dCurMaxPeak, sMatchedPeakLabel);
						htMapOfTheoIonsToFrags.put(dCurTheoreticalPeak, new MSIonData(dCurMaxPeak,dCurMaxInt));
					}
				}
				else {
					
					htRetData.put(dCurMaxPeak, sMatchedPeakLabel);
					htMapOfTheoIonsToFrags.put(dCurTheoreticalPeak, new MSIonData(dCurMaxPeak,dCurMaxInt));
				}
				dMatchedPeak = -1.0;
			}
			if (ionInx < _sheet.getXNumPoints()) {
				
				dCurObservedPeak = _sheet.getXData(ionInx);
				dCurObservedPeakIntensity = _sheet.getYData(0,ionInx);
				// Reporter ions are tested only when label-free spectral counting is off and
				// reporter labeling is requested.
				if (!(getDaltaVioProject().getUseLabelFreeSC()) && _bLabelReporterIons) {
					
					if (!_bLabelRegionOnly) {
						
						Enumeration eReporterGroups = getDaltaVioProject().getReporterGroupsToPeaks().keys();
						while (eReporterGroups.hasMoreElements()) {
							
							String sReporterGroup = (String) eReporterGroups.nextElement();
							double dPeakMass = -1.0;
							for (int i=0; i<((ArrayList) getDaltaVioProject().getReporterGroupsToPeaks().get(sReporterGroup)).size(); i++) {
								
								String sPeakLabel = (String) ((ArrayList) getDaltaVioProject().getReporterGroupsToPeaks().get(sReporterGroup)).get(i);
								// Each peak entry is text with the mass after ':'; the mass is
								// parsed from there, and the last entry containing the group text
								// wins within a reporter group.
								if (sPeakLabel.contains(_sGroup)) dPeakMass = Double.parseDouble(sPeakLabel.substring(sPeakLabel.indexOf(":") + 1).trim());
							}
							if (dPeakMass != -1.0 && dCurObservedPeak >= dPeakMass-_dTolerance && dCurObservedPeak <= dPeakMass+_dTolerance) {
								
								// A reporter match is labeled with the quant method name and the
								// reporter group.
								sMatchedPeakLabel = getDaltaVioProject().getReporterQuantMethodName() + ":" + sReporterGroup;
								dMatchedPeak = dCurObservedPeak;
								dCurTheoreticalPeak = dPeakMass;
							}
						}
					}
					else {
						
						// In region-only mode the first reporter group holding an entry that
						// starts with the group text supplies the mass, and the label is only the
						// method name.
						Object[] sRepGroups = getDaltaVioProject().getReporterGroupsToPeaks().keySet().toArray();
						double dPeakMass = -1.0;
						for (int iRepInx=0; iRepInx<sRepGroups.length && dPeakMass == -1.0; iRepInx++) {
						
							String sReporterGroup = (String) sRepGroups[iRepInx];
							for (int i=0; i<((ArrayList) getDaltaVioProject().getReporterGroupsToPeaks().get(sReporterGroup)).size(); i++) {
							
								String sPeakLabel = (String) ((ArrayList) getDaltaVioProject().getReporterGroupsToPeaks().get(sReporterGroup)).get(i);
								if (sPeakLabel.startsWith(_sGroup)) dPeakMass = Double.parseDouble(sPeakLabel.substring(sPeakLabel.indexOf(":") + 1).trim());
							}
						}
						if (dPeakMass != -1.0 && dCurObservedPeak >= dPeakMass-_dTolerance && dCurObservedPeak <= dPeakMass+_dTolerance) {
							
							sMatchedPeakLabel = getDaltaVioProject().getReporterQuantMethodName();
							dMatchedPeak = dCurObservedPeak;
							dCurTheoreticalPeak = dPeakMass;
						}
					}
				}
				if (dMatchedPeak == -1.0 && dCurObservedPeakIntensity >= iMinIntensity) {
					
					// Takes the first theoretical cell, row by row, within tolerance; setting i
					// and j past their ends stops both loops.
					for (int i=1; i<_alPepFragmentationData.size(); i++) {
						
						alRow = (ArrayList) _alPepFragmentationData.get(i);
						for (int j=0; j<alRow.size(); j++) {
							
							if (j == 0 || j == iResColumn || j == alRow.size()-1) continue;
							else {
								
								dCurTheoreticalPeak = ((Double) alRow.get(j)).doubleValue();
								if (dCurObservedPeak >= dCurTheoreticalPeak-_dTolerance && dCurObservedPeak <= dCurTheoreticalPeak+_dTolerance) {
									
									dMatchedPeak = dCurObservedPeak;
									// Ion numbers follow the same left and right rule as the color
									// table, giving labels like "b+(3)" or "y+(4)".
									if (j < iResColumn) sMatchedPeakLabel = (String) alLabels.get(j) + "(" + i + ")";
									else sMatchedPeakLabel = (String) alLabels.get(j) + "(" + (_alPepFragmentationData.size() - i) + ")";
									i = _alPepFragmentationData.size();
									j = alRow.size();
								}
							}
						}
					}
				}
				if (dMatchedPeak == -1.0 && _objNeutralLosses != null) {
					
					if (_bShowAllNLs || dCurObservedPeakIntensity >= iMinIntensity) {
					
						int iChrg = _iCharge;
						for (int iNLs=0; iNLs<_objNeutralLosses.length; iNLs++) {
							
							String sLabel = (String) _objNeutralLosses[iNLs][0];
							String sMass = (String) _objNeutralLosses[iNLs][1];
							boolean bMult = false;
							// A mass ending in '*' means repeated losses: multiples of the loss
							// are tried from the precursor down until the candidate drops below
							// zero.
							if (sMass.charAt(sMass.length()-1) == '*') {
								
								bMult = true;
								sMass = sMass.replace("*", "");
							}
							// The loss is divided by the charge because it is taken from the
							// precursor m/z; a loss text of "36*" at charge 2 steps by 18, so
							// precursor 500 tests 482 as "[1]", 464 as "[2]" and so on.
							double dMass = ((Double.parseDouble(sMass))/iChrg);
							double dNeutralLossMass = _dObsMass - dMass;
							if (bMult) {
								
								int iMatchNum = 1;
								while (dNeutralLossMass >=0) {
									
									if (dCurObservedPeak >= dNeutralLossMass-_dTolerance && dCurObservedPeak <= dNeutralLossMass+_dTolerance) {
										
										dMatchedPeak = dCurObservedPeak;
										sMatchedPeakLabel = sLabel + " [" + iMatchNum + "]";
										dCurTheoreticalPeak = dNeutralLossMass;
										dNeutralLossMass = -1;
									}
									else dNeutralLossMass = dNeutralLossMass - dMass;
									iMatchNum++;
								}
							}
							else if (dCurObservedPeak >= dNeutralLossMass-_dTolerance && dCurObservedPeak <= dNeutralLossMass+_dTolerance) {
									
								dMatchedPeak = dCurObservedPeak;
								sMatchedPeakLabel = sLabel;
								dCurTheoreticalPeak = dNeutralLossMass;
							}
							if (dMatchedPeak != -1.0) {
								
								// One '+' is added per charge when the charge exceeds 1, so a
								// charge-2 loss match reads like "L [2]++".
								if (iChrg > 1) for (int k = 1; k <= iChrg; k++) sMatchedPeakLabel = sMatchedPeakLabel + "+";
								// Pushing the loop index to the end stops testing further losses
								// once one matched.
								iNLs = _objNeutralLosses.length;
								iChrg = _iCharge+1;
							}
						}							
					}
				}
			}
		}
		return htRetData;
	}

    /**
     * Builds a table with a header row and one row per residue. Columns run: position from the
     * N-terminus, a, b and c ions from the highest charge down, the residue with its modification
     * mass, x, y and z ions from charge 1 up, and position from the C-terminus. Charges above 3
     * all follow the fourth flag, and only selected ion types and charges get columns.
     */
    public ArrayList<ArrayList<Object>> getPeptideFragmentationData(DBSearchPeptide _dbSearchPeptide, int _iCharge, boolean bAIons, boolean bBIons, boolean bCIons, boolean bXIons, boolean bYIons, boolean bZIons, boolean bPlus1, boolean bPlus2, boolean bPlus3, boolean bPlus4) {
		
		DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setMaximumFractionDigits(4);
		ArrayList<ArrayList<Object>> alRetArray = new ArrayList<ArrayList<Object>>();
		ArrayList alRow = null;
		double[][] dAIonSeries = new double[_iCharge][];
		double[][] dBIonSeries = new double[_iCharge][];
		double[][] dCIonSeries = new double[_iCharge][];
		double[][] dXIonSeries = new double[_iCharge][];
		double[][] dYIonSeries = new double[_iCharge][];
		double[][] dZIonSeries = new double[_iCharge][];
		// Series are built only for selected charges; arrays for skipped charges stay null, and
		// the same skip test below keeps them from being read.
		for (int i=1; i<=_iCharge; i++) {
			
			if ((i == 1 && !bPlus1) || (i == 2 && !bPlus2) || (i == 3 && !bPlus3) || (i > 3 && !bPlus4)) continue;
			if (bAIons) dAIonSeries[i-1] = getAIonSeries(_dbSearchPeptide.getPeptide(), i);
			if (bBIons) dBIonSeries[i-1] = getBIonSeries(_dbSearchPeptide.getPeptide(), i);
			if (bCIons) dCIonSeries[i-1] = getCIonSeries(_dbSearchPeptide.getPeptide(), i);
			if (bXIons) dXIonSeries[i-1] = getXIonSeries(_dbSearchPeptide.getPeptide(), i);
			if (bYIons) dYIonSeries[i-1] = getYIonSeries(_dbSearchPeptide.getPeptide(), i);
			if (bZIons) dZIonSeries[i-1] = getZIonSeries(_dbSearchPeptide.getPeptide(), i);
		}
		char[] cPepAA = _dbSearchPeptide.getPeptide().getPepSeq().toCharArray();
		Integer[] iPepMods = splitGlobalModString(_dbSearchPeptide.getPeptide().getPepMods(), _dbSearchPeptide.getPeptide().getLength());
		for (int i=-1; i<cPepAA.length; i++) {
			
			alRow = new ArrayList();
			if (i == -1) alRow.add("#");
			else alRow.add(String.valueOf(i+1));
			if (bAIons) {
				
				for (int j=_iCharge-1; j>=0; j--) {
					
					if ((j == 0 && !bPlus1) || (j == 1 && !bPlus2) || (j == 2 && !bPlus3) || (j > 2 && !bPlus4)) continue;
					if (i == -1) {
						
						String sLabel = "a";
						if (j > 0) {
							
							// Labels carry one '+' per charge above 1 with at least two pluses, so
							// charge index 1 gives "b++" and index 2 gives "b+++", while charge 1
							// stays "b".
							for (int k=0; k<=j; k++) sLabel = sLabel + "+";
						}
						alRow.add(sLabel);
					}
					else alRow.add((dAIonSeries[j][i]));
				}
			}			
			if (bBIons) {
				
				for (int j=_iCharge-1; j>=0; j--) {
					
					if ((j == 0 && !bPlus1) || (j == 1 && !bPlus2) || (j == 2 && !bPlus3) || (j > 2 && !bPlus4)) continue;
					if (i == -1) {
						
						String sLabel = "b";
						if (j > 0) {
							
							for (int k=0; k<=j; k++) sLabel = sLabel + "+";
						}
						alRow.add(sLabel);
					}
					else alRow.add((dBIonSeries[j][i]));
				}
			}
			if (bCIons) {
				
				for (int j=_iCharge-1; j>=0; j--) {
					
					if ((j == 0 && !bPlus1) || (j == 1 && !bPlus2) || (j == 2 && !bPlus3) || (j > 2 && !bPlus4)) continue;
					if (i == -1) {
						
						String sLabel = "c";
						if (j > 0) {
							
							for (int k=0; k<=j; k++) sLabel = sLabel + "+";
						}
						alRow.add(sLabel);
					}
					else alRow.add((dCIonSeries[j][i]));
				}
			}
			if (i == -1) alRow.add("Residue");
			else {
				
				// Slot i+1 holds the residue's modification because slot 0 is the N-terminus.
				if (iPepMods[i+1] != 0) {
					
					Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(iPepMods[i+1]));
					// The mass is shown with up to four decimals, with '+' only when positive, as
					// in "M +15.9949".
					if (curMod.getMass() > 0) alRow.add(String.valueOf(cPepAA[i]) + " +" + decimalFormat.format(curMod.getMass()));
					else alRow.add(String.valueOf(cPepAA[i]) + " " + decimalFormat.format(curMod.getMass()));
				}
				else alRow.add(String.valueOf(cPepAA[i]));
			}
			if (bXIons) {
				
				for (int j=0; j<_iCharge; j++) {
					
					if ((j == 0 && !bPlus1) || (j == 1 && !bPlus2) || (j == 2 && !bPlus3) || (j > 2 && !bPlus4)) continue;
					if (i == -1) {
						
						String sLabel = "x";
						if (j > 0) {
							
							for (int k=0; k<=j; k++) sLabel = sLabel + "+";
						}
						alRow.add(sLabel);
					}
					else alRow.add(dXIonSeries[j][i]);
				}
			}
			if (bYIons) {
				
				for (int j=0; j<_iCharge; j++) {
					
					if ((j == 0 && !bPlus1) || (j == 1 && !bPlus2) || (j == 2 && !bPlus3) || (j > 2 && !bPlus4)) continue;
					if (i == -1) {
						
						String sLabel = "y";
						if (j > 0) {
							
							for (int k=0; k<=j; k++) sLabel = sLabel + "+";
						}
						alRow.add(sLabel);
					}
					else alRow.add(dYIonSeries[j][i]);
				}
			}			
			if (bZIons) {
				
				for (int j=0; j<_iCharge; j++) {
					
					if ((j == 0 && !bPlus1) || (j == 1 && !bPlus2) || (j == 2 && !bPlus3) || (j > 2 && !bPlus4)) continue;
					if (i == -1) {
						
						String sLabel = "z";
						if (j > 0) {
							
							for (int k=0; k<=j; k++) sLabel = sLabel + "+";
						}
						alRow.add(sLabel);
					}
					else alRow.add(dZIonSeries[j][i]);
				}
			}			
			// The closing column counts from the C-terminus, so residue i (0-based) shows length
			// minus i, the number of the x, y or z ions in that row.
			if (i == -1) alRow.add("#");
			else alRow.add(String.valueOf(cPepAA.length-i));
			alRetArray.add(alRow);
		}			
		return alRetArray;
	}

	/**
	 * Entry i is the b ion of the first i+1 residues at the given charge, so the last entry covers
	 * the whole sequence.
	 */
	public double[] getBIonSeries(Peptide _peptide, int _iCharge) {
		
		char[] cPepAA = _peptide.getPepSeq().toCharArray();
		Integer[] iPepMods = splitGlobalModString(_peptide.getPepMods(), _peptide.getLength());
		double[] dMasses = new double[cPepAA.length];
		double dBIon;
		for (int i=0; i<cPepAA.length; i++) {
			
			dBIon = getBIonMass(cPepAA, iPepMods, i, _iCharge);
			dMasses[i] = dBIon;
		}
		return dMasses;
	}

	/**
	 * Adds the N-terminal modification mass, then each residue mass plus its slot's modification,
	 * up to the end index, and converts to m/z as (M + z·H)/z. For two residues with masses r1 and
	 * r2 at charge 2 this is (r1 + r2 + 2H)/2. The C-terminal modification is never included.
	 */
	private double getBIonMass(char[] _cPepAA, Integer[] _iPepMods, int _iEndInx, int _iCharge) {
		
		double dIncMass;
		double dMass = 0.0;
		if (_iPepMods[0] != 0) {
			
			Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(_iPepMods[0]));
			dMass = curMod.getMass();
		}
		for (int i=0; i<=_iEndInx; i++) {
			
			dIncMass = Masses.getMonoIsotopicMassOfResidue(_cPepAA[i]);
			if (_iPepMods[i+1] != 0) {
				
				Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(_iPepMods[i+1]));
				dIncMass += curMod.getMass();
			}
			dMass += dIncMass;
		}
		dMass = (dMass + _iCharge*Masses.HYDROGEN_MONO)/_iCharge;
		return dMass;
	}
	
	/**
	 * Entry i is the a ion of the first i+1 residues.
	 */
	public double[] getAIonSeries(Peptide _peptide, int _iCharge) {
		
		char[] cPepAA = _peptide.getPepSeq().toCharArray();
		Integer[] iPepMods = splitGlobalModString(_peptide.getPepMods(), _peptide.getLength());
		double[] dMasses = new double[cPepAA.length];
		double dBIon;
		for (int i=0; i<cPepAA.length; i++) {
			
			dBIon = getAIonMass(cPepAA, iPepMods, i, _iCharge);
			dMasses[i] = dBIon;
		}
		return dMasses;
	}
	
	/**
	 * Same sum as the b ion, shifted by the b-to-a constant before charging.
	 */
	private double getAIonMass(char[] _cPepAA, Integer[] _iPepMods, int _iEndInx, int _iCharge) {
			
		double dIncMass;
		double dMass = 0.0;
		if (_iPepMods[0] != 0) {
			
			Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(_iPepMods[0]));
			dMass = curMod.getMass();
		}
		for (int i=0; i<=_iEndInx; i++) {
			
			dIncMass = Masses.getMonoIsotopicMassOfResidue(_cPepAA[i]);
			if (_iPepMods[i+1] != 0) {
				
				Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(_iPepMods[i+1]));
				dIncMass += curMod.getMass();
			}
			dMass += dIncMass;
		}
		dMass = (dMass + Masses.B_TO_A_ADJUST + _iCharge*Masses.HYDROGEN_MONO)/_iCharge;
		return dMass;
	}	
	
	/**
	 * Entry i is the c ion of the first i+1 residues.
	 */
	public double[] getCIonSeries(Peptide _peptide, int _iCharge) {
		
		char[] cPepAA = _peptide.getPepSeq().toCharArray();
		Integer[] iPepMods = splitGlobalModString(_peptide.getPepMods(), _peptide.getLength());
		double[] dMasses = new double[cPepAA.length];
		double dBIon;
		for (int i=0; i<cPepAA.length; i++) {
			
			dBIon = getCIonMass(cPepAA, iPepMods, i, _iCharge);
			dMasses[i] = dBIon;
		}
		return dMasses;
	}
	
	/**
	 * Same sum as the b ion, shifted by the b-to-c constant before charging.
	 */
	private double getCIonMass(char[] _cPepAA, Integer[] _iPepMods, int _iEndInx, int _iCharge) {
			
		double dIncMass;
		double dMass = 0.0;
		if (_iPepMods[0] != 0) {
			
			Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(_iPepMods[0]));
			dMass = curMod.getMass();
		}
		for (int i=0; i<=_iEndInx; i++) {
			
			dIncMass = Masses.getMonoIsotopicMassOfResidue(_cPepAA[i]);
			if (_iPepMods[i+1] != 0) {
				
				Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(_iPepMods[i+1]));
				dIncMass += curMod.getMass();
			}
			dMass += dIncMass;
		}
		dMass = (dMass + Masses.B_TO_C_ADJUST + _iCharge*Masses.HYDROGEN_MONO)/_iCharge;
		return dMass;
	}	
	
	/**
	 * Entry i covers residues i through the end, so index 0 is the longest y ion and the last
	 * index the single C-terminal residue.
	 */
	public double[] getYIonSeries(Peptide _peptide, int _iCharge) {
		
		char[] cPepAA = _peptide.getPepSeq().toCharArray();
		Integer[] iPepMods = splitGlobalModString(_peptide.getPepMods(), _peptide.getLength());
		double[] dMasses = new double[cPepAA.length];
		double dBIon;
		for (int i=0; i<cPepAA.length; i++) {
			
			dBIon = getYIonMass(cPepAA, iPepMods, i, _iCharge);
			dMasses[i] = dBIon;
		}
		return dMasses;
	}
	
	/**
	 * Adds the C-terminal modification, then residues from the end down to the index with their
	 * slot modifications, plus water, and charges as (M + z·H)/z; the N-terminal modification is
	 * never included.
	 */
	private double getYIonMass(char[] _cPepAA, Integer[] _iPepMods, int _iEndInx, int _iCharge) {
			
		double dIncMass;
		double dMass = 0.0;
		if (_iPepMods[_iPepMods.length-1] != 0) {
			
			Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(_iPepMods[_iPepMods.length-1]));
			dMass = curMod.getMass();
		}
		for (int i=_cPepAA.length-1; i>=_iEndInx; i--) {
			
			dIncMass = Masses.getMonoIsotopicMassOfResidue(_cPepAA[i]);
			if (_iPepMods[i+1] != 0) {
				
				Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(_iPepMods[i+1]));
				dIncMass += curMod.getMass();
			}
			dMass += dIncMass;
		}
		dMass = (dMass + Masses.WATER + _iCharge*Masses.HYDROGEN_MONO)/_iCharge;
		return dMass;
	}	
	
	/**
	 * Entry i is the x ion spanning residues i through the end.
	 */
	public double[] getXIonSeries(Peptide _peptide, int _iCharge) {
		
		char[] cPepAA = _peptide.getPepSeq().toCharArray();
		Integer[] iPepMods = splitGlobalModString(_peptide.getPepMods(), _peptide.getLength());
		double[] dMasses = new double[cPepAA.length];
		double dBIon;
		for (int i=0; i<cPepAA.length; i++) {
			
			dBIon = getXIonMass(cPepAA, iPepMods, i, _iCharge);
			dMasses[i] = dBIon;
		}
		return dMasses;
	}
	
	/**
	 * y-ion sum shifted by the y-to-x constant before charging.
	 */
	private double getXIonMass(char[] _cPepAA, Integer[] _iPepMods, int _iEndInx, int _iCharge) {
			
		double dIncMass;
		double dMass = 0.0;
		if (_iPepMods[_iPepMods.length-1] != 0) {
			
			Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(_iPepMods[_iPepMods.length-1]));
			dMass = curMod.getMass();
		}
		for (int i=_cPepAA.length-1; i>=_iEndInx; i--) {
			
			dIncMass = Masses.getMonoIsotopicMassOfResidue(_cPepAA[i]);
			if (_iPepMods[i+1] != 0) {
				
				Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(_iPepMods[i+1]));
				dIncMass += curMod.getMass();
			}
			dMass += dIncMass;
		}
		dMass = (dMass + Masses.WATER + Masses.Y_TO_X_ADJUST + _iCharge*Masses.HYDROGEN_MONO)/_iCharge;
		return dMass;
	}	
	
	/**
	 * Entry i is the z ion spanning residues i through the end.
	 */
	public double[] getZIonSeries(Peptide _peptide, int _iCharge) {
		
		char[] cPepAA = _peptide.getPepSeq().toCharArray();
		Integer[] iPepMods = splitGlobalModString(_peptide.getPepMods(), _peptide.getLength());
		double[] dMasses = new double[cPepAA.length];
		double dBIon;
		for (int i=0; i<cPepAA.length; i++) {
			
			dBIon = getZIonMass(cPepAA, iPepMods, i, _iCharge);
			dMasses[i] = dBIon;
		}
		return dMasses;
	}
	
	/**
	 * y-ion sum shifted by the y-to-z constant before charging.
	 */
	private double getZIonMass(char[] _cPepAA, Integer[] _iPepMods, int _iEndInx, int _iCharge) {
			
		double dIncMass;
		double dMass = 0.0;
		if (_iPepMods[_iPepMods.length-1] != 0) {
			
			Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(_iPepMods[_iPepMods.length-1]));
			dMass = curMod.getMass();
		}
		for (int i=_cPepAA.length-1; i>=_iEndInx; i--) {
			
			dIncMass = Masses.getMonoIsotopicMassOfResidue(_cPepAA[i]);
			if (_iPepMods[i+1] != 0) {
				
				Modifications curMod = (Modifications) getModHash().get(getModNameFromGlobalNum(_iPepMods[i+1]));
				dIncMass += curMod.getMass();
			}
			dMass += dIncMass;
		}
		dMass = (dMass + Masses.WATER + Masses.Y_TO_Z_ADJUST + _iCharge*Masses.HYDROGEN_MONO)/_iCharge;
		return dMass;
	}
	
	/**
	 * Uses the group header's stored total when there is one, then the fallback table, and 0
	 * otherwise.
	 */
	public Integer getValTotalGroupSpectralCount(String _sKey) {
		
		GroupHeader groupHeader = getGroupHeader(_sKey);
		if ((groupHeader != null) && (groupHeader.getTotalSC() != null)) return groupHeader.getTotalSC();
		else if ((htTotalSpectralCounts != null) && (htTotalSpectralCounts.containsKey(_sKey))) return (Integer) htTotalSpectralCounts.get(_sKey);
		else return 0;
	}
	
	/**
	 * getReplicateHeader makes a fresh, unregistered header for an unknown key, so the
	 * stored-total test decides whether the fallback table is consulted.
	 */
	public Integer getValTotalReplicateSpectralCount(String _sKey) {
		
		ReplicateHeader repHeader = getReplicateHeader(_sKey);
		if ((repHeader != null) && (repHeader.getTotalSC() != null)) return repHeader.getTotalSC();
		else if ((htTotalSpectralCounts != null) && (htTotalSpectralCounts.containsKey(_sKey))) return (Integer) htTotalSpectralCounts.get(_sKey);
		else return 0;
	}
	
	/**
	 * Builds a display table with a header row and one row per sorted group: each replicate's
	 * total (spectral counts, or intensities when asked) and its factor, blank pairs to pad groups
	 * with fewer replicates, then the group total and its factor. With two replicates and counts
	 * the header is "Biological Group", "Replicate 1 SC", "Replicate 1 Norm Factor", "Replicate 2
	 * SC", "Replicate 2 Norm Factor", "Max Replicate SC", "Norm Factor".
	 */
	public ArrayList getNormalizationTableForTotalSampling(boolean _bUseIntensities) {
		
		String sCurGroupName;
		String sCurReplicateName;
		GroupHeader grpHeader;
		ReplicateHeader repHeader;
		ArrayList alRows = new ArrayList();
		
		DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setMaximumFractionDigits(2);
		
		ArrayList alGroups = null;
		ArrayList alReplicates = null;
		alGroups = getGroupNames();
		Iterator repIter = null;
		alGroups = getGroupNames();

		String sType = "SC";
		if (_bUseIntensities) sType = "Int";
		
		int iMaxNumReps = Integer.MIN_VALUE;
		
		Iterator groupIter = alGroups.iterator();
		while (groupIter.hasNext()) {
			
			sCurGroupName = (String) groupIter.next();
			alReplicates = getReplicateNames(sCurGroupName);
			// Column count follows the group with the most replicates, so every row is padded to
			// that width.
			if (alReplicates.size() > iMaxNumReps) iMaxNumReps = alReplicates.size();
		}
		
		ArrayList alColHeaders = new ArrayList();
		alColHeaders.add("Biological Group");
		for (int i=0; i<iMaxNumReps; i++) {
			
			alColHeaders.add("Replicate " + (i+1) + " " + sType);
			alColHeaders.add("Replicate " + (i+1) + " Norm Factor");
		}
		alColHeaders.add("Max Replicate " + sType);
		alColHeaders.add("Norm Factor");
		alRows.add(alColHeaders);

		int iCount;
		
		groupIter = alGroups.iterator();
		// The proteome's kill flag ends the build early when set.
		while (groupIter.hasNext() && !daltaVioProteome.getKillCreateNewProteinSet()) {
			
			sCurGroupName = (String) groupIter.next();
			ArrayList alData = new ArrayList();
			alData.add(sCurGroupName);
			alReplicates = getReplicateNames(sCurGroupName);
			repIter = alReplicates.iterator();
			iCount = 0;
			while (repIter.hasNext()) {
				
				sCurReplicateName = (String) repIter.next();
				repHeader = getReplicateHeader(sCurReplicateName);
				if (!_bUseIntensities) {
					
					alData.add(decimalFormat.format(repHeader.getTotalSC()).toString());
					alData.add(decimalFormat.format(repHeader.getSCNormFactor()).toString());
				}
				else {
					
					// Intensity factors are computed on demand the first time a replicate lacks
					// one.
					if (repHeader.getIntNormFactor() == null) calculateSampleNormalizationFactors();
					alData.add(decimalFormat.format(repHeader.getTotalInt()).toString());
					alData.add(decimalFormat.format(repHeader.getIntNormFactor()).toString());
				}
				iCount++;
			}
			for (int i=iCount; i<iMaxNumReps; i++) {
				
				alData.add("");
				alData.add("");
			}
			alRows.add(alData);
		}
		// Group totals are appended in a second pass; row 0 is the header, so the index starts at
		// 1 and both passes walk the same sorted group list to keep rows aligned.
		int iCount1 = 1;
		groupIter = alGroups.iterator();
		while (groupIter.hasNext() && !daltaVioProteome.getKillCreateNewProteinSet()) {
			
			sCurGroupName = (String) groupIter.next();
			grpHeader = getGroupHeader(sCurGroupName);
			ArrayList alData = (ArrayList) alRows.get(iCount1++); 
			if (!_bUseIntensities) {
				
				alData.add(decimalFormat.format(grpHeader.getTotalSC()).toString());
				alData.add(decimalFormat.format(grpHeader.getSCNormFactor()).toString());
			}
			else {
				
				alData.add(decimalFormat.format(grpHeader.getTotalInt()).toString());
				alData.add(decimalFormat.format(grpHeader.getIntNormFactor()).toString());
			}
		}
		return alRows;
	}
	
	/**
	 * For each group, takes the largest replicate spectral count as the group total and sets each
	 * replicate's factor to group total over its own count; intensities get the same treatment
	 * when present. Each group factor is then the largest group total over its own. Group A with
	 * replicates 100 and 80 gets 100 and factors 1.0 and 1.25; group B with 50 and 50 gets 50;
	 * across groups A gets 1.0 and B 2.0. Returns true when any replicate total had to be
	 * recounted.
	 */
	public boolean calculateSampleNormalizationFactors() {
		
		String sCurGroupName;
		String sCurReplicateName;
		GroupHeader grpHeader;
		ReplicateHeader repHeader;
		ArrayList alGroups = null;
		ArrayList alReplicates = null;
		Iterator repIter = null;
		int iRepSC;
		int iTotalSC;
		boolean bHad2Count = false; 
		double dRepInt;
		int iMaxGroupSC = Integer.MIN_VALUE;
		// Double.MIN_VALUE, the smallest positive double, serves as the "no intensity seen" marker
		// that the test below compares against exactly.
		double dMaxGroupInt = Double.MIN_VALUE;
		
		double dSCNormFactor;
		double dIntNormFactor;
		
		alGroups = getGroupNames();
		Iterator groupIter = alGroups.iterator();
		while (groupIter.hasNext() && !daltaVioProteome.getKillCreateNewProteinSet()) {
			
			sCurGroupName = (String) groupIter.next();
			iRepSC = Integer.MIN_VALUE;
			dRepInt = Double.MIN_VALUE;
			alReplicates = getReplicateNames(sCurGroupName);
			repIter = alReplicates.iterator();
			while (repIter.hasNext()) {
				
				sCurReplicateName = (String) repIter.next();
				repHeader = getReplicateHeader(sCurReplicateName);
				// A stored total above 0 is used; otherwise the replicate's queries are counted by
				// a full index walk, and the returned flag records that this happened.
				if (getValTotalReplicateSpectralCount(sCurReplicateName) > 0) iTotalSC = getValTotalReplicateSpectralCount(sCurReplicateName);
				else {
					
					iTotalSC = getReplicateTotalSpectra(sCurReplicateName);
					bHad2Count = true;
				}
				// A recount is stored only when the replicate has no total yet, so an existing
				// stored value is not replaced.
				if (repHeader.getTotalSC() == null) repHeader.setTotalSC(iTotalSC);
				if (iRepSC < iTotalSC) iRepSC = iTotalSC;
				if (repHeader.getTotalInt() != null && dRepInt < repHeader.getTotalInt()) dRepInt = repHeader.getTotalInt();
			}
			grpHeader = getGroupHeader(sCurGroupName);
			grpHeader.setTotalSC(new Integer(iRepSC).intValue());
			// The group intensity is set only when some replicate had one.
			if (Double.compare(dRepInt, Double.MIN_VALUE) != 0) grpHeader.setTotalInt(dRepInt);
			repIter = alReplicates.iterator();
			while (repIter.hasNext()) {
				
				sCurReplicateName = (String) repIter.next();
				repHeader = getReplicateHeader(sCurReplicateName);
				// A replicate with zero spectra gets factor 0 instead of a division by zero.
				if (repHeader.getTotalSC() > 0) dSCNormFactor = ((double)grpHeader.getTotalSC()/repHeader.getTotalSC());
				else dSCNormFactor = 0;
				repHeader.setSCNormFactor(dSCNormFactor);
				if (repHeader.getTotalInt() != null) {
					
					dIntNormFactor = ((double)grpHeader.getTotalInt()/repHeader.getTotalInt());
					repHeader.setIntNormFactor(dIntNormFactor);
				}
			}
			if (grpHeader.getTotalSC() != null && iMaxGroupSC < grpHeader.getTotalSC()) iMaxGroupSC = grpHeader.getTotalSC();
			if (grpHeader.getTotalInt() != null && dMaxGroupInt < grpHeader.getTotalInt()) dMaxGroupInt = grpHeader.getTotalInt();
		}
		groupIter = alGroups.iterator();
		while (groupIter.hasNext() && !daltaVioProteome.getKillCreateNewProteinSet()) {
			
			sCurGroupName = (String) groupIter.next();
			grpHeader = getGroupHeader(sCurGroupName);
			// A group factor scales each group up to the largest group total.
			if (grpHeader.getTotalSC() != null) dSCNormFactor = ((double)iMaxGroupSC / grpHeader.getTotalSC());
			else dSCNormFactor = 0;
			grpHeader.setSCNormFactor(dSCNormFactor);
			if (grpHeader.getTotalInt() != null) {
				
				dIntNormFactor = (dMaxGroupInt / grpHeader.getTotalInt());
				grpHeader.setIntNormFactor(dIntNormFactor);
			}
		}
		return bHad2Count;
	}
	
	/**
	 * Builds a table for reporter quantitation with external replicates: one row per plex and
	 * replicate index, and for each quant group its total intensity and factor. Cells are blank
	 * when the group is not in the plex and read "Needs Calculation" when the replicate header is
	 * missing; the whole table is null when a participating group has no intensity replicates.
	 */
	public ArrayList getNormalizationTableForTotalLabeling_ExternalReps() {
		
		String sCurGroupName;
		String sCurReplicateName;
		ReporterQuantGroupHeader grpHeader;
		ArrayList alRows = new ArrayList();
		
		DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setMaximumFractionDigits(2);
		
		ArrayList<String> alQuantGroups = null;
		ArrayList<String> alPlexGroups = null;
		ArrayList alReplicates = null;
		alQuantGroups = getDaltaVioProject().getQuantGroupNames();
		alPlexGroups = getDaltaVioProject().getSchemaGroupNames();
		Iterator repIter = null;
		
		String sType = "Int";
		
		ArrayList alColHeaders = new ArrayList();
		alColHeaders.add("Experimental Plex");
		alColHeaders.add("External Replicate");
		for (int i=0; i<alQuantGroups.size(); i++) {
			
			sCurGroupName = (String) alQuantGroups.get(i);
			grpHeader = getLabelQuantGroupHeaderObj(sCurGroupName);
			String sOutGroup = sCurGroupName;
			alColHeaders.add(sOutGroup + " " + sType);
			alColHeaders.add(sOutGroup + " Norm Factor");
		}
		alRows.add(alColHeaders);

		LabelingQuantReplicateIntensityHeader repHeader;
		String sPlex;
				
		for (int iPlex=0; iPlex<alPlexGroups.size(); iPlex++) {
			
			sPlex = (String) alPlexGroups.get(iPlex);

			for (int iRQRH=0; iRQRH<getDaltaVioProject().getNumReplicates(); iRQRH++) {

				sCurReplicateName = "Replicate " + (iRQRH+1);
				ArrayList alData = new ArrayList();
				alData.add(sPlex);
				alData.add(sCurReplicateName);
				for (int i=0; i<alQuantGroups.size(); i++) {
					
					sCurGroupName = (String) alQuantGroups.get(i);
					grpHeader = getLabelQuantGroupHeaderObj(sCurGroupName);
					if (grpHeader.hasGroupName(sPlex)) {
					
						if (getIntensityReporterReplicateNames(sCurGroupName) == null || getIntensityReporterReplicateNames(sCurGroupName).isEmpty()) return null;
						// The replicate header name is asked of the project from the plex, group
						// and replicate index, not built here.
						sCurReplicateName = getDaltaVioProject().getLabelingMethodReplicateName(sPlex, sCurGroupName, iRQRH);
						repHeader = grpHeader.getIntensityReplicateHeader(sCurReplicateName);
						if (repHeader != null) {
							
							// Factors are computed on demand when a replicate header lacks one.
							if (repHeader.getIntNormFactor() == null) calculateLabelingNormalizationFactors_ExternalReps();
							alData.add(decimalFormat.format(repHeader.getTotalInt()).toString());
							alData.add(decimalFormat.format(repHeader.getIntNormFactor()).toString());
						}
						else {
							
							alData.add("Needs Calculation");
							alData.add("Needs Calculation");
						}
					}
					else {
						
						alData.add("");
						alData.add("");
					}
				}
				alRows.add(alData);
			}
		}
		return alRows;
	}

	/**
	 * Builds the internal-replicate table: one row per plex with columns for every quant group and
	 * replicate index. Returns null as soon as any quant group has no intensity replicates,
	 * whether or not that group is in the plex.
	 */
	public ArrayList getNormalizationTableForTotalLabeling_InternalReps() {
		
		String sCurGroupName;
		String sCurReplicateName;
		ReporterQuantGroupHeader grpHeader;
		ArrayList alRows = new ArrayList();
		
		DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setMaximumFractionDigits(2);
		
		ArrayList<String> alQuantGroups = null;
		ArrayList<String> alPlexGroups = null;
		alQuantGroups = getDaltaVioProject().getQuantGroupNames();
		alPlexGroups = getDaltaVioProject().getSchemaGroupNames();
		Iterator repIter = null;
		
		String sType = "Int";
		
		ArrayList alColHeaders = new ArrayList();
		alColHeaders.add("Experimental Plex");
		for (int i=0; i<alQuantGroups.size(); i++) {
			
			sCurGroupName = (String) alQuantGroups.get(i);
			grpHeader = getLabelQuantGroupHeaderObj(sCurGroupName);
			String sOutGroup = sCurGroupName;
			for (int iRQRH=0; iRQRH<getDaltaVioProject().getNumReplicates(); iRQRH++) {

				sCurReplicateName = "Rep " + (iRQRH+1);
				alColHeaders.add(sOutGroup + " " + sCurReplicateName + " " + sType);
				alColHeaders.add(sOutGroup + " " + sCurReplicateName + " " +" Norm Factor");
			}
		}
		alRows.add(alColHeaders);

		LabelingQuantReplicateIntensityHeader repHeader;
		String sPlex;
				
		for (int iPlex=0; iPlex<alPlexGroups.size(); iPlex++) {
			
			sPlex = (String) alPlexGroups.get(iPlex);
			ArrayList alData = new ArrayList();
			alData.add(sPlex);

			for (int i=0; i<alQuantGroups.size(); i++) {
				
				sCurGroupName = (String) alQuantGroups.get(i);
				grpHeader = getLabelQuantGroupHeaderObj(sCurGroupName);
				if (getIntensityReporterReplicateNames(sCurGroupName) == null || getIntensityReporterReplicateNames(sCurGroupName).isEmpty()) return null;
				for (int iRQRH=0; iRQRH<getDaltaVioProject().getNumReplicates(); iRQRH++) {

					if (grpHeader.hasGroupName(sPlex)) {
					
						sCurReplicateName = "Rep " + (iRQRH+1);
						sCurReplicateName = getDaltaVioProject().getLabelingMethodReplicateName(sPlex, sCurGroupName, iRQRH);
						repHeader = grpHeader.getIntensityReplicateHeader(sCurReplicateName);
						if (repHeader != null) {
							
							// Factors are computed on demand when a replicate header lacks one.
							if (repHeader.getIntNormFactor() == null) calculateLabelingNormalizationFactors_InternalReps();
							alData.add(decimalFormat.format(repHeader.getTotalInt()).toString());
							alData.add(decimalFormat.format(repHeader.getIntNormFactor()).toString());
						}
					}
					else {
						
						alData.add("");
						alData.add("");
					}
				}
			}
			alRows.add(alData);
		}
		return alRows;
	}
	
	/**
	 * Normalizes within each plex and replicate index separately: the largest total intensity
	 * among the plex's quant groups is divided by each group's own total. For plex P1, replicate
	 * 1, with G1 at 1000 and G2 at 500, the factors are 1.0 and 2.0. Headers with no intensity are
	 * left without a factor.
	 */
	public void calculateLabelingNormalizationFactors_ExternalReps() {
		
		String sCurGroupName;
		ReporterQuantGroupHeader grpHeader;
		
		ArrayList<String> alQuantGroups = null;
		ArrayList<String> alPlexGroups = null;
		alQuantGroups = getDaltaVioProject().getQuantGroupNames();
		alPlexGroups = getDaltaVioProject().getSchemaGroupNames();
		String sPlex;
		String sCurReplicateName;
		double dIntNormFactor;
		
		for (int iPlex=0; iPlex<alPlexGroups.size(); iPlex++) {
			
			sPlex = (String) alPlexGroups.get(iPlex);

			for (int iRQRH=0; iRQRH<getDaltaVioProject().getNumReplicates(); iRQRH++) {

				LabelingQuantReplicateIntensityHeader repHeader;
				// Reset for each replicate index so that replicates are never compared with each
				// other.
				double dMaxGroupInt = Double.MIN_VALUE;
				
				for (int i=0; i<alQuantGroups.size(); i++) {
					
					sCurGroupName = (String) alQuantGroups.get(i);
					grpHeader = getLabelQuantGroupHeaderObj(sCurGroupName);
					if (grpHeader.hasGroupName(sPlex)) {
						
						sCurReplicateName = getDaltaVioProject().getLabelingMethodReplicateName(sPlex, sCurGroupName, iRQRH);
						repHeader = grpHeader.getIntensityReplicateHeader(sCurReplicateName);
						if (repHeader != null && repHeader.getTotalInt() != null) { 
							
							if (dMaxGroupInt < repHeader.getTotalInt()) dMaxGroupInt = repHeader.getTotalInt();
						}
					}
				}
				for (int i=0; i<alQuantGroups.size(); i++) {
					
					sCurGroupName = (String) alQuantGroups.get(i);
					grpHeader = getLabelQuantGroupHeaderObj(sCurGroupName);
					if (grpHeader.hasGroupName(sPlex)) {
						
						sCurReplicateName = getDaltaVioProject().getLabelingMethodReplicateName(sPlex, sCurGroupName, iRQRH);
						repHeader = grpHeader.getIntensityReplicateHeader(sCurReplicateName);
						if (repHeader != null && repHeader.getTotalInt() != null) {
							
							// Factor is the replicate-wide maximum over this group's total,
							// raising weaker channels to the strongest one.
							dIntNormFactor = ((double)dMaxGroupInt / repHeader.getTotalInt());
							repHeader.setIntNormFactor(dIntNormFactor);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Normalizes within each plex over all quant groups and replicate indices together: P1 with G1
	 * at 1000 and 800 and G2 at 500 and 400 has maximum 1000, giving factors 1.0, 1.25, 2.0 and
	 * 2.5.
	 */
	public void calculateLabelingNormalizationFactors_InternalReps() {
		
		String sCurGroupName;
		ReporterQuantGroupHeader grpHeader;
		
		ArrayList<String> alQuantGroups = null;
		ArrayList<String> alPlexGroups = null;
		alQuantGroups = getDaltaVioProject().getQuantGroupNames();
		alPlexGroups = getDaltaVioProject().getSchemaGroupNames();
		String sPlex;
		String sCurReplicateName;
		double dIntNormFactor;
		
		for (int iPlex=0; iPlex<alPlexGroups.size(); iPlex++) {
			
			sPlex = (String) alPlexGroups.get(iPlex);
			
			LabelingQuantReplicateIntensityHeader repHeader;
			// Reset once per plex, so one maximum spans every group and replicate of that plex.
			double dMaxGroupInt = Double.MIN_VALUE;
				
			for (int i=0; i<alQuantGroups.size(); i++) {
					
				sCurGroupName = (String) alQuantGroups.get(i);
				grpHeader = getLabelQuantGroupHeaderObj(sCurGroupName);
				if (grpHeader.hasGroupName(sPlex)) {
					
					for (int iRQRH=0; iRQRH<getDaltaVioProject().getNumReplicates(); iRQRH++) {
							
						sCurReplicateName = getDaltaVioProject().getLabelingMethodReplicateName(sPlex, sCurGroupName, iRQRH);
						repHeader = grpHeader.getIntensityReplicateHeader(sCurReplicateName);
						if (repHeader != null && repHeader.getTotalInt() != null) {
							
							if (dMaxGroupInt < repHeader.getTotalInt()) dMaxGroupInt = repHeader.getTotalInt();
						}
					}
				}
			}
			for (int i=0; i<alQuantGroups.size(); i++) {
					
				sCurGroupName = (String) alQuantGroups.get(i);
				grpHeader = getLabelQuantGroupHeaderObj(sCurGroupName);
				if (grpHeader.hasGroupName(sPlex)) {
					
					for (int iRQRH=0; iRQRH<getDaltaVioProject().getNumReplicates(); iRQRH++) {
							
						sCurReplicateName = getDaltaVioProject().getLabelingMethodReplicateName(sPlex, sCurGroupName, iRQRH);
						repHeader = grpHeader.getIntensityReplicateHeader(sCurReplicateName);
						if (repHeader != null && repHeader.getTotalInt() != null) {
							
							// Factor is the plex-wide maximum over this replicate's total
							// intensity.
							dIntNormFactor = ((double)dMaxGroupInt / repHeader.getTotalInt());
							repHeader.setIntNormFactor(dIntNormFactor);
						}
					}
				}
			}
		}
	}
}
