package DaltaVio.Parsers;

import MileLin.DiscriminantFunction.SequestDiscrimFunction;

import DaltaVio.Core.Masses;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class SQTParser - IO class.
 */
public class SQTParser {

    /** The peptide parser. */
    private PeptideParser itsPeptideParser;
    
    private Hashtable htStrSequestModNames;
    
    private Hashtable htStrSequestVarNtermModSymbols;
    private Hashtable htStrSequestVarModSymbols;
    private Hashtable htStrSequestVarCtermModSymbols;
    private Hashtable htStrSequestStaticModSymbols;
    
    /** Regular expression pattern to help derive peptide modification string. */
    private final Pattern pepPattern = Pattern.compile("^[^\\.]*\\.*([^\\.]+)\\.{0,1}");
    
    /** String constant used for parsing static modification string. */
   	private final String STATIC_MOD = "StaticMod";

   	/** String constant used for parsing variable modification string. */
   	private final String DIFF_MOD = "DiffMod";

   	/** String constant used for parsing enzyme name string. */
   	private final String ENZYME_NAME = "EnzymeName";

   	/** String constant used for parsing enzyme termination string. */
   	private final String ENZYME_END = "EnzymeEnd";

   	/** String constant used for parsing enzyme residue string. */
   	private final String ENZYME_RESIDUES = "EnzymeResidues";

   	/** String constant used for parsing xcorr rank string. */
   	private final String XCOR_RANK = "XCOR_RANK";

   	/** String constant used for parsing sp rank string. */
   	private final String SP_RANK = "SP_RANK";

   	/** String constant used for parsing cal mass string. */
   	private final String CAL_MASS = "CAL_MASS";

   	/** String constant used for parsing delta cn string. */
   	private final String DELTA_CN = "DELTA_CN";

   	/** String constant used for parsing xcorr string. */
   	private final String XCOR = "XCOR";

   	/** String constant used for parsing sp string. */
   	private final String SP = "SP";

   	/** String constant used for parsing matched ion string. */
   	private final String MATCHED_ION = "MATCHED_ION";

   	/** String constant used for parsing expected ion string. */
   	private final String EXPECTED_ION = "EXPECTED_ION";

   	/** String constant used for parsing peptide sequence string. */
   	private final String PEP_SEQ = "PEP_SEQ";

   	/** String constant used for parsing locus list string. */
   	private final String LOCAS_LIST = "LOCAS_LIST";

   	/** String constant used for parsing peptide modification string. */
   	private final String PEP_MOD_STR = "PEP_MOD_STR";

	private String strSequestCtermStaticModName = "";
   	private String strSequestNtermStaticModName = "";
    
    /**
	 * Instantiates a new sQT parser.
	 * 
	 * @param thePeptideParser
	 *            the peptide parser
	 */
	public SQTParser(PeptideParser thePeptideParser) {

		htStrSequestModNames = new Hashtable();
		
		htStrSequestVarModSymbols = new Hashtable();
		htStrSequestVarNtermModSymbols = new Hashtable();
		htStrSequestVarCtermModSymbols = new Hashtable();
		htStrSequestStaticModSymbols = new Hashtable();
		
	    this.itsPeptideParser = thePeptideParser;
	}

    /**
	 * Gets the result file name.
	 * 
	 * @param theFileName
	 *            the file name
	 * 
	 * @return the result file name
	 */
	public String parseResultFileName(final File theFileName) {

		return theFileName.getAbsolutePath();
	}

    /**
	 * Gets the source file name.
	 * 
	 * @param theInputFile
	 *            the file
	 * 
	 * @return the source file name
	 */
	public String parseSourceFileName(final File theInputFile) {
		try {

			final BufferedReader aReader = new BufferedReader(
					new FileReader(theInputFile));
			String aLine = new String();
			String aIdenitifierToken = "";
			StringTokenizer aSt = null;

			while ((aLine = aReader.readLine()) != null) {
				aSt = new StringTokenizer(aLine, "\t");
				while (aSt.hasMoreTokens()) {
					aIdenitifierToken = aSt.nextToken();
					// Returns at the first "H\tSpectrumFile" line. In that case the reader is not
					// closed.
					if (aIdenitifierToken.equals("H") && aSt.hasMoreTokens()) {
						aIdenitifierToken = aSt.nextToken();
						if (aIdenitifierToken.equals("SpectrumFile")
								&& aSt.hasMoreTokens()) {
							aIdenitifierToken = aSt.nextToken();

							// Strip off the extension from the spectrum file
							if (aIdenitifierToken.lastIndexOf(".") != -1) {
								// Only the last extension is removed, for example "run.01.ms2"
								// becomes "run.01".
								return aIdenitifierToken.substring(0,
										aIdenitifierToken.lastIndexOf("."));

							} else {
								return aIdenitifierToken;
							}
						}
					}
				}
			}
			aReader.close();

		} catch (final Exception theException) {

			theException.printStackTrace();
		}

		// Reached when no SpectrumFile header exists or reading fails. The postfix is the file
		// name without its directory and last extension.
		return "UNKNOWN_" + getSourceFileNamePostfix(theInputFile);
	}

    /**
	 * Gets the source file name postfix.
	 * 
	 * @param theFileName
	 *            the file name
	 * 
	 * @return the source file name postfix
	 */
	private String getSourceFileNamePostfix(final File theFileName) {

		String aPostfixStr = theFileName.toString();

		// The path is split on both slash kinds, so Windows and Unix paths both leave only the
		// file name.
		final String[] aTempArray = theFileName.toString().split("[\\\\/]");

		if (aTempArray.length > 0) {
			aPostfixStr = aTempArray[aTempArray.length - 1];
			final int aDotIndex = aPostfixStr.lastIndexOf(".");

			// A dot at position 0 is kept, so ".sqt" stays ".sqt".
			if (aDotIndex > 0) {
				aPostfixStr = aPostfixStr.substring(0, aDotIndex);
			}
		}

		return aPostfixStr;
	}

    /**
	 * Parse the headers of the .sqt file.
	 * 
	 * @param theInputFile
	 *            the SQT file
	 * @param theIsSurveyMode
	 *            is in survey mode or not
	 */
	public void parseSQTHeaders(final File theInputFile, boolean theIsSurveyMode) {

		// get result and source file names
		final String aResultFileName = parseResultFileName(theInputFile);

		final String aSourceFileName = parseSourceFileName(theInputFile);

		itsPeptideParser.setResultFileName(aResultFileName);

        itsPeptideParser.addDbSearchHeader(aResultFileName, aSourceFileName);

		BufferedReader aReader = null;
		String aLine = new String();

		String aIdenitifierToken = "";
		String aToken = "";

		String aModificationName = "";
		String aEnzymeName = "";
		String aEnzymeEnd = "";
		String aEnzymeResidues = "";

		double aModificationMass = 0;

		StringTokenizer aSt = null;
		StringTokenizer aStringTokenizer = null;

		boolean aIsHeaderEnd = false;

		try {
			int aStaticModCounter = 0;

			aReader = new BufferedReader(new FileReader(theInputFile));
			while ((aLine = aReader.readLine()) != null) {
				aSt = new StringTokenizer(aLine, "\t");
				while (aSt.hasMoreTokens()) {
					aIdenitifierToken = aSt.nextToken();

					if (aIdenitifierToken.equals("H")) {
						// An "H" line with no second token throws and aborts header parsing,
						// including setEnzyme.
						aToken = aSt.nextToken();

						if (aToken.equals(STATIC_MOD)) {
							aStaticModCounter++;
							aModificationName = "";

							if (aSt.hasMoreTokens()) {
								aStringTokenizer = new StringTokenizer(aSt
										.nextToken(), "=");

								if (aStringTokenizer.hasMoreTokens()) {
									aModificationName = aStringTokenizer
											.nextToken();

									aModificationMass = 0.0;
								}

								if (aStringTokenizer.hasMoreTokens()) {
									try {
										aModificationMass = Double
												.parseDouble(aStringTokenizer
														.nextToken());
									} catch (Exception theException) {
										aModificationMass = 0.0;
                  }
								}

								if (aModificationName.trim().length() > 0) {
                                    processModString(aModificationName,
                                            aModificationMass, aModificationName, theIsSurveyMode);

								}
							}
						} else if (aToken.equals(DIFF_MOD)) {
							if (aSt.hasMoreTokens()) {
								processDiffModString(aSt.nextToken(), theIsSurveyMode);
							}
						} else if (aToken.equals(ENZYME_NAME)) {
							if (aSt.hasMoreTokens()) {
								aEnzymeName = aSt.nextToken();
							}
						} else if (aToken.equals(ENZYME_END)) {
							if (aSt.hasMoreTokens()) {
								aEnzymeEnd = aSt.nextToken();
							}
						} else if (aToken.equals(ENZYME_RESIDUES)) {
							if (aSt.hasMoreTokens()) {
								aEnzymeResidues = aSt.nextToken();
							}
						} else {
							// An unknown header key skips the rest of the line.
							break;
						}
					} else if (aIdenitifierToken.equals("S")) {
						// Header parsing stops at the first S line, so only H lines before the
						// first spectrum count.
						aIsHeaderEnd = true;
					}
				}

				if (aIsHeaderEnd) {
					break;
				}
			}

			aReader.close();

			// set the enzyme name
			itsPeptideParser.setEnzyme(aEnzymeName);

		} catch (Exception theException) {

			theException.printStackTrace();
		}
	}

	/**
	 * Process the mod string.
	 * 
	 * @param theModString
	 *            the mod string
	 * @param theModMass
	 *            the mod mass
	 * @param theModSymbol
	 *            the mod symbol
	 * @param theIsSurveyMode
	 *            whether it is in survey mode or not
	 * @return true, if successful
	 */
	private boolean processModString(final String theModString,
			double theModMass, final String theModSymbol,
			final boolean theIsSurveyMode) {
		final Pattern aPattern1 = Pattern
				.compile("(.*)\\s*\\(([^\\)]+)\\)$");
		final Pattern aPattern2 = Pattern
				.compile("([^\\s]+)\\s*(.*)");

		final Matcher aMatcher = aPattern1.matcher(theModString);

		String aModName;
		String aModResidue;

		// Example: "Carboxymethyl (C)" splits into name "Carboxymethyl" and residue "C". Without a
		// trailing parenthesis the whole string is the name and 'x' stands as the residue.
		if (aMatcher.find()) {
			// Ex. Carboxymethyl (C)
			aModName = aMatcher.group(1).intern().trim();
			aModResidue = aMatcher.group(2).intern().trim();
		} else {

			aModName = theModString;
			aModResidue = String.valueOf('x'); // Dummy value
		}

		// If mod symbol exists, then this modification is
		// a real modification! Otherwise, do nothing!
		if (theModSymbol != null && !theModSymbol.equals("")) {
			addModification(aModName, theModMass, theModSymbol.charAt(0),
					theIsSurveyMode);
		} else {
			if (!itsPeptideParser.isResidueString(aModResidue)) {
				if(!aModResidue.contains("C-term") &&
						!aModResidue.contains("N-term")){
					// Can't figure out if it is a C-term or N-term modification
					FileLogger.getLogger().log(Level.SEVERE, "Unable to parse mod string: " + theModString);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Process a variable (DiffMod) mod string such as "M*=+15.995": the modified residues, the
	 * symbol marking them in the peptides, and the mass delta.
	 * 
	 * @param theModString
	 *            the mod string
	 * @param theIsSurveyMode
	 *            whether it is in survey mode or not
	 */
	private void processDiffModString(final String theModString, final boolean theIsSurveyMode) {
		final String[] aModParts = theModString.split("=");
		final String aModSymbol = aModParts[0].substring(aModParts[0].length() - 1);

		addModification(aModParts[0], Double.parseDouble(aModParts[1]),
				aModSymbol.charAt(0), theIsSurveyMode);

		// addModification files it as a static mod under its symbol; it is a variable one.
		if (!theIsSurveyMode) {
			htStrSequestVarModSymbols.put(aModSymbol, htStrSequestStaticModSymbols.remove(aModSymbol));
		}
	}

	/**
	 * Add a mod.
	 * 
	 * @param theModName
	 *            the mod name
	 * @param theModMass
	 *            the mod mass
	 * @param theModSymbol
	 *            the mod symbol
	 * @param theIsSurveyMode
	 *            whether it is in survey mode or not
	 * 
	 * @return the string
	 */
	private String addModification(final String theModName,
			final double theModMass, final char theModSymbol, final boolean theIsSurveyMode) {

		Modifications aModification = itsPeptideParser.getModification(theModName);
		
		String aNewModName = "";
		
		// If the modification does not exist, check to see if it is amino
		// acid that some how ends up in the mods then adds it to the mod collection
		if (aModification == null) {
			final Double aAminoAcidMass = itsPeptideParser
					.getAminoAcidMass(theModName);

			double aModificationMass = theModMass;

			// When the name is an amino acid, the given mass is read as residue plus mod, and the
			// residue mass is subtracted to get the mod delta.
			if (aAminoAcidMass != null) {
				aModificationMass = aModificationMass - aAminoAcidMass;
			}
			
			// check mods mass before required
			aModification = itsPeptideParser
					.getMassMatchingModification(aModificationMass);
			
			if( aModification == null){
				aModification = new Modifications();
				aModification.setModName(theModName);
				aModification.setMass(aModificationMass);
				
				aNewModName = ProcessModification(aModification, String.valueOf(theModSymbol), theIsSurveyMode);
			}
			else{
				aNewModName = ProcessModification(aModification, String.valueOf(theModSymbol), theIsSurveyMode);
			}
		} 
		else {
			aNewModName = ProcessModification(aModification, String.valueOf(theModSymbol) ,theIsSurveyMode);
		}

		return aNewModName;
	}
	

	public String ProcessModification(Modifications aModification, String theModSymbol,final boolean theIsSurveyMode){
		
		String aNewModName = aModification.getModName();
		
		// Add the modification to a surveyed modifications collection.
		if (theIsSurveyMode) {
			itsPeptideParser.addSurveyedModification(aNewModName, aModification);
		} else {
			
			// The terminal checks look at the symbol text. Callers that pass only the first
			// character of a name, as addModification does, can only reach the residue branch
			// unless that character alone contains "Cterm" or "Nterm".
			if(theModSymbol.contains("Cterm")){
				strSequestCtermStaticModName = aNewModName;
			}
			else if(theModSymbol.contains("Nterm")){
				strSequestNtermStaticModName = aNewModName;
			}
			else{	
				htStrSequestStaticModSymbols.put(theModSymbol, aNewModName);
			}
			
			if (!htStrSequestModNames.containsKey(aNewModName) ) {
				
				// Mod names get consecutive numbers starting at 1 in first-seen order, and the
				// table size after insertion is the number handed to getModSymbol.
				htStrSequestModNames.put(aNewModName, new Integer( htStrSequestModNames.size() + 1));
				// check the first!
				if( itsPeptideParser.getModificationSymbol( aNewModName ) == 0 ){
					
					// The local symbol is only allocated when the peptide parser has no symbol for
					// this name yet, where 0 means none. The returned name replaces the input
					// name.
					final char cNewModSymbol = getModSymbol( htStrSequestModNames.size() );
					itsPeptideParser.processIndividualMod(cNewModSymbol, aNewModName, 
							aModification.getMass(), aModification.getChemFormula() );

					aNewModName = itsPeptideParser.getModificationName( cNewModSymbol );
				}
			}
		}

		return aNewModName;
	}
	
	
	private char getModSymbol(final int _iModNum) {

		// Numbers 1 to 9 map to '1' to '9'. Numbers 10 to 24 map to 'A' + n, which is 'K' to 'Y',
		// not from 'A'. Numbers 25 and above give char 0.
		if (_iModNum < 10) {

			return (char) ('0' + _iModNum);

		} 
		else if (_iModNum < 25) {
			FileLogger.getLogger().log(Level.INFO, "More than 9 mods in Sequest result!!");
			return (char) ('A' + _iModNum);

		} else {

			return (char) 0;
		}
	}

    /**
	 * Parse the peptides and mods in the .sqt file.
	 * 
	 * @param theInputFile
	 *            the SQT file
	 */
	public void parseSQTPeptide(final File theInputFile) {

		// get result and source file names
		final String aResultFileName = parseResultFileName(theInputFile);

		final String aSourceFileName = parseSourceFileName(theInputFile);

		itsPeptideParser.setResultFileName(aResultFileName);

		// add db search header
		itsPeptideParser.addDbSearchHeader(aResultFileName, aSourceFileName);

		// initiate the max of the progress bar
		itsPeptideParser
				.initProgressBarCurrent( getTotalPeptideCount(theInputFile) );

		BufferedReader aReader = null;
		String aLine = new String();

		String aIdenitifierToken = "";
		String aToken = "";

		String aModificationName = "";
		String aEnzymeName = "";
		String aEnzymeEnd = "";
		String aEnzymeResidues = "";

		String aQueryId = "";
		String aPepModString = "";

		double aModificationMass = 0;
		double aExpMass = 0;
		double aObsMass = 0;

		StringTokenizer aSt = null;
		StringTokenizer aStringTokenizer = null;

		int aSpectrumCount = 0;
		int aCharge = 0;
		int aStartScan = 0;
		int aEndScan = 0;
		int aPeptideCount = 0;

		ArrayList aPeptideMapList = null;
		ArrayList aGeneList = null;
		Map aPeptideMap = null;

		boolean aIsFirstSpectrumTag = true;

		try {
			int aStaticModCounter = 0;

			aReader = new BufferedReader(new FileReader(theInputFile));
			while ((aLine = aReader.readLine()) != null) {
				aSt = new StringTokenizer(aLine, "\t");
				while (aSt.hasMoreTokens()) {
					aIdenitifierToken = aSt.nextToken();

					if (aIdenitifierToken.equals("H")) {
						aToken = aSt.nextToken();
						if (aToken.equals(STATIC_MOD)) {
							aStaticModCounter++;
							aModificationName = "";
							if (aSt.hasMoreTokens()) {
								aStringTokenizer = new StringTokenizer(aSt
										.nextToken(), "=");
								if (aStringTokenizer.hasMoreTokens()) {
									aModificationName = aStringTokenizer
											.nextToken();
									aModificationMass = 0.0;
								}

								if (aStringTokenizer.hasMoreTokens()) {
									try {
										aModificationMass = Double
												.parseDouble(aStringTokenizer
														.nextToken());
									} catch (Exception theException) {
										aModificationMass = 0.0;
                  }
								}

								if (aModificationName.trim().length() > 0) {
									processModString(aModificationName,
											aModificationMass,
											aModificationName, false);
								}
							}
						} else if (aToken.equals(DIFF_MOD)) {
							if (aSt.hasMoreTokens()) {
								processDiffModString(aSt.nextToken(), false);
							}
						} else if (aToken.equals(ENZYME_NAME)) {
							if (aSt.hasMoreTokens()) {
								aEnzymeName = aSt.nextToken();
							}
						} else if (aToken.equals(ENZYME_END)) {
							if (aSt.hasMoreTokens()) {
								aEnzymeEnd = aSt.nextToken();
							}
						} else if (aToken.equals(ENZYME_RESIDUES)) {
							if (aSt.hasMoreTokens()) {
								aEnzymeResidues = aSt.nextToken();
							}
						} else {
							break;
						}
					} else if (aIdenitifierToken.equals("S")) {
						// The enzyme is set once, at the first S line, after all header lines have
						// been read.
						if (aIsFirstSpectrumTag) {
							aIsFirstSpectrumTag = false;

							// set the enzyme name
							itsPeptideParser.setEnzyme(aEnzymeName);

						}

						// add the previous scan parsed
						if ((aPeptideMapList != null)
								&& (aPeptideMapList.size() > 0)) {
							// The S line is only turned into peptides when the next S line
							// arrives, so a scan's M and L lines must all be read first. The scan
							// just before this one is flushed here, and the last scan is flushed
							// after the loop.
							addPeptides(String.valueOf(aSpectrumCount),
									aPeptideMapList, aCharge, aExpMass);

							// Observed m/z from the neutral experimental mass: add one proton per
							// charge, then divide by charge. Example: mass 1000.0 at charge 2
							// gives (1000.0 + 2 × 1.00728) / 2 ≈ 501.007. A charge of 0 divides by
							// zero and yields Infinity or NaN rather than throwing.
							aObsMass = (aExpMass + aCharge
									* Masses.HYDROGEN_MONO)
									/ aCharge;

							// add query details to the scan level
							itsPeptideParser.setMSSpectraScanStart(aQueryId,
									aStartScan);
							itsPeptideParser.setMSSpectraScanEnd(aQueryId,
									aEndScan);
							itsPeptideParser.setDBSearchQueryCharge(aQueryId,
									aCharge);
							itsPeptideParser.setDBSearchQueryExptMass(aQueryId,
									aExpMass);
							itsPeptideParser.setMSSpectraExptMass(aQueryId,
									aExpMass);
							itsPeptideParser.setMSSpectraObsMass(aQueryId,
									aObsMass);
							itsPeptideParser.setMSSpectraCharge(aQueryId,
									aCharge);
						}

						aPeptideMapList = new ArrayList();
						aSpectrumCount++;

						// The query id is the 1-based count of S lines seen so far, not the scan
						// number. It matches the id passed to addPeptides for the same scan.
						aQueryId = String.valueOf(aSpectrumCount);

						// S line fields after the tag are read in this order: start scan, end
						// scan, charge, two skipped fields, experimental mass, one parsed but
						// unused double, and two more skipped fields. A short line throws
						// NoSuchElementException, which ends parsing of the whole file through the
						// outer catch.
						aStartScan = Integer.valueOf(aSt.nextToken().trim());
						aEndScan = Integer.valueOf(aSt.nextToken().trim());
						aCharge = Integer.valueOf(aSt.nextToken().trim());

						aSt.nextToken();

						aSt.nextToken();

						aExpMass = Double.valueOf(aSt.nextToken().trim());

						Double.valueOf(aSt.nextToken().trim());
						aSt.nextToken();
						aSt.nextToken();

						// The break drops any remaining tokens on the line. S, M and L lines are
						// each read in a single pass.
						break;
					} else if (aIdenitifierToken.equals("M")) {

						// update the progress bar current with peptide count
						itsPeptideParser
								.updateProgressBarCurrent(++aPeptideCount);

						aPeptideMap = new LinkedHashMap();
						aGeneList = new ArrayList();

						// M line fields are taken by position in this order. The map is a
						// LinkedHashMap, so insertion order is kept.
						aPeptideMap.put(XCOR_RANK, aSt.nextToken().trim());
						aPeptideMap.put(SP_RANK, aSt.nextToken().trim());
						aPeptideMap.put(CAL_MASS, aSt.nextToken().trim());
						aPeptideMap.put(DELTA_CN, aSt.nextToken().trim());
						aPeptideMap.put(XCOR, aSt.nextToken().trim());
						aPeptideMap.put(SP, aSt.nextToken().trim());
						aPeptideMap.put(MATCHED_ION, aSt.nextToken().trim());
						aPeptideMap.put(EXPECTED_ION, aSt.nextToken().trim());
						aPeptideMap.put(PEP_SEQ, aSt.nextToken().trim());
						// The locus list is shared by reference. L lines that follow this M line
						// append to it through aGeneList.
						aPeptideMap.put(LOCAS_LIST, aGeneList);

						// getPepModString may replace PEP_SEQ with the bare residue string, so it
						// has to run before the map is stored and used.
						aPepModString = getPepModString(aPeptideMap);
						aPeptideMap.put(PEP_MOD_STR, aPepModString);

						aPeptideMapList.add(aPeptideMap);

						break;
					} else if (aIdenitifierToken.equals("L")) {
						// An L line before any M line leaves aGeneList null and throws, which
						// aborts the parse.
						aGeneList.add(aSt.nextToken().trim());
						break;
					}
				}
			}

			// add the previous scan
			if ((aPeptideMapList != null) && (aPeptideMapList.size() > 0)) {
				addPeptides(String.valueOf(aSpectrumCount), aPeptideMapList,
						aCharge, aExpMass);

				aObsMass = (aExpMass + aCharge * Masses.HYDROGEN_MONO)
						/ aCharge;

				// add query details to the scan level
				itsPeptideParser.setMSSpectraScanStart(aQueryId, aStartScan);
				itsPeptideParser.setMSSpectraScanEnd(aQueryId, aEndScan);
				itsPeptideParser.setDBSearchQueryCharge(aQueryId, aCharge);
				itsPeptideParser.setDBSearchQueryExptMass(aQueryId, aExpMass);
				itsPeptideParser.setMSSpectraExptMass(aQueryId, aExpMass);
				itsPeptideParser.setMSSpectraObsMass(aQueryId, aObsMass);
				itsPeptideParser.setMSSpectraCharge(aQueryId, aCharge);
			}

			aReader.close();

		} catch (Exception theException) {

			theException.printStackTrace();
		}
	}

    /**
	 * Parse the MS spectra ions in the .sqt file.
	 * 
	 * @param theInputFile
	 *            the SQT file
	 */
	public void parseSQTMSIonData(final File theInputFile) {

	}

	/**
	 * Add the new peptides found.
	 * 
	 * @param theQueryId
	 *            the query id
	 * @param thePeptideMapList
	 *            the peptide map list
	 * @param theChargeState
	 *            the charge state
	 * @param dExptMass
	 *            the experimental mass
	 */
	private void addPeptides(final String theQueryId,
			final List thePeptideMapList, final int theChargeState, double dExptMass) {
		try {

			final int aPeptideCount = thePeptideMapList.size();

			Map aPeptideMap = null;

			double aXCorrScore, aXCorrPrime, aCalcMass, aDeltaMass, aDeltaScore;

			aXCorrScore = aXCorrPrime = 0;

			for (int i = 0; i < aPeptideCount; i++) {
				aPeptideMap = (Map) thePeptideMapList.get(i);

				// A non-numeric field in any hit throws and stops the remaining hits of this scan.
				// Hits already added before that stay added.
				aXCorrScore = Double.parseDouble((String) aPeptideMap
						.get(XCOR));

				aXCorrPrime = SequestDiscrimFunction.calcXCorrPrime(
						aXCorrScore, (String) aPeptideMap
								.get(PEP_SEQ), theChargeState);
				// CAL_MASS is treated as a singly protonated mass, so one proton is removed to get
				// the neutral calculated mass that is compared with the experimental mass.
				aCalcMass = Double.parseDouble((String) aPeptideMap
						.get(CAL_MASS))
						- Masses.HYDROGEN_MONO;

				aDeltaMass = dExptMass - aCalcMass;
				aDeltaScore = 0.0;
				// Delta score between this hit and the next one; the last hit
				// keeps a delta score of 0.
				if(i < (aPeptideCount - 1)){
					// Guards the division below.
					if (aXCorrScore > 0.0) {
						aDeltaScore = (aXCorrScore - Double
								.parseDouble((String) ((Map) thePeptideMapList
										.get(i + 1)).get(XCOR)))
								/ aXCorrScore;
					} else {
						aDeltaScore = 0.0;
					}
				}
				
				final double aFVal = SequestDiscrimFunction.calcFVal(
						(String) aPeptideMap.get(PEP_SEQ), aXCorrPrime,
						theChargeState, aDeltaScore, Integer
								.parseInt((String) aPeptideMap
										.get(SP_RANK)), aDeltaMass);

				itsPeptideParser.addPeptide(theQueryId, Integer
						.parseInt((String) aPeptideMap.get(XCOR_RANK)),
						aCalcMass, aDeltaMass, Integer.parseInt((String) aPeptideMap
								.get(MATCHED_ION)), Double
								.parseDouble((String) aPeptideMap.get(XCOR)),
						(String) aPeptideMap.get(PEP_SEQ),
						(String) aPeptideMap.get(PEP_MOD_STR),
						(ArrayList) aPeptideMap.get(LOCAS_LIST));

				// add the following misc params to calculate the f value later
				itsPeptideParser.setDbSearchPeptideFVal(theQueryId,
						(String) aPeptideMap.get(PEP_SEQ),
						(String) aPeptideMap.get(PEP_MOD_STR), aFVal,"Sequest");

				itsPeptideParser.setDbSearchPeptideMiscParam(theQueryId,
				(String) aPeptideMap.get(PEP_SEQ),
				(String) aPeptideMap.get(PEP_MOD_STR),
				"XCorrPrime", Double.toString(aXCorrPrime));

				itsPeptideParser.setDbSearchPeptideMiscParam(theQueryId,
				(String) aPeptideMap.get(PEP_SEQ),
				(String) aPeptideMap.get(PEP_MOD_STR),
				"RSp", (String) aPeptideMap.get(SP_RANK));

				itsPeptideParser.setDbSearchPeptideMiscParam(theQueryId,
				(String) aPeptideMap.get(PEP_SEQ),
				(String) aPeptideMap.get(PEP_MOD_STR),
				"deltCn", Double.toString(aDeltaScore));


				// add only the first three hits of the scan
				if (i == 2) {
					i = aPeptideCount;
				}
			}

		} catch (final Exception theException) {

			theException.printStackTrace();
		}
	}

	/**
	 * Gets the pep mod string.
	 * 
	 * @param thePeptideMap
	 *            the peptide map
	 * 
	 * @return the pep mod string
	 */
	private String getPepModString(final Map thePeptideMap) {
		// Get the peptide string from the long sequence string
		String strPeptide = null;
		// The pattern keeps the part between the first and second dot, for example "K.PEPTIDE.R"
		// gives "PEPTIDE". With no dots the whole string is kept.
		Matcher m = pepPattern.matcher(((String) thePeptideMap.get(PEP_SEQ)).intern());
		
		if (m.find()) {
			strPeptide = m.group(1);
		}

		if(strPeptide == null){
			return "";
		}

		String strModString = "";
		String strPepString = "";

		char[] cPepSplit = strPeptide.toCharArray();
		int iStartIndex = 0;
		int iEndIndex = cPepSplit.length;
		boolean bPass = true;

		// A terminus with no static mod is marked '0'. The variable-terminus checks below rely on
		// '0' meaning "unmodified".
		String sCterm = "";
		if(!strSequestCtermStaticModName.equals("")){
			final String sGlobalSymbol = String.valueOf(itsPeptideParser
					.getModificationSymbol(strSequestCtermStaticModName));
			sCterm = sGlobalSymbol;			
		}
		else{
			sCterm = String.valueOf('0');
		}
		
		String sNterm  = "";
		if(!strSequestNtermStaticModName.equals("")){
			final String sGlobalSymbol = String.valueOf(itsPeptideParser
					.getModificationSymbol(strSequestNtermStaticModName));
			sNterm = sGlobalSymbol;			
		}
		else{
			sNterm = String.valueOf('0');
		}

		for(int i=iStartIndex; i<iEndIndex;i++){

			// Characters that are not residues, such as mod symbols, are skipped in the output.
			// Each kept residue adds exactly one mod character, so the mod string length equals
			// the residue count plus 2 for the termini.
			if(itsPeptideParser.isResidue(cPepSplit[i])){
				String sGlobalSymbol = String.valueOf('0');
				
				// char exists
				if ((i + 1) < iEndIndex) {
					// check mod
					if(!itsPeptideParser.isResidue(cPepSplit[i + 1])){

						// Is dynamic mod, then it is a variable mod, so add
						if( htStrSequestVarModSymbols.containsKey( String.valueOf(cPepSplit[i + 1]) ) ){

							// its a variable mod
							final String sModName = (String) htStrSequestVarModSymbols.get( String.valueOf(cPepSplit[i + 1]) );
							sGlobalSymbol = String.valueOf(itsPeptideParser
									.getModificationSymbol(sModName));
						} 
						// Is Nterm mod?
						else if( htStrSequestVarNtermModSymbols.containsKey( String.valueOf(cPepSplit[i + 1]) ) ){

							// its a variable mod
							final String sModName = (String) htStrSequestVarNtermModSymbols.get( String.valueOf(cPepSplit[i + 1]) );
							sGlobalSymbol = String.valueOf(itsPeptideParser
									.getModificationSymbol(sModName));
							
							// Constraint checking
							if(!sNterm.equals(String.valueOf('0'))){
								FileLogger.getLogger().log(Level.SEVERE, "What? Nterm statically modified w/ variable mod on it?");
								bPass = false;
							}

							sNterm = sGlobalSymbol;
							
							// The symbol belongs to the N-term, not the residue! Must reset
							sGlobalSymbol = String.valueOf('0');
						}
						// Is Cterm mod?
						else if( htStrSequestVarCtermModSymbols.containsKey( String.valueOf(cPepSplit[i + 1]) ) ){

							// its a variable mod
							final String sModName = (String) htStrSequestVarCtermModSymbols.get( String.valueOf(cPepSplit[i + 1]) );
							sGlobalSymbol = String.valueOf(itsPeptideParser
									.getModificationSymbol(sModName));

							// Constraint checking
							if(!sCterm.equals(String.valueOf('0'))){
								FileLogger.getLogger().log(Level.SEVERE, "What? Cterm Statically modified w/ variable mod on it?");
								bPass = false;
							}

							sCterm = sGlobalSymbol;

							// The symbol belongs to the C-term, not the residue! Must reset
							sGlobalSymbol = String.valueOf('0');
						}
						else{
							FileLogger.getLogger().log(Level.SEVERE, "No match for symbol!");
						}
					}
				}

				// Is a static modified residue?
				if(htStrSequestStaticModSymbols.containsKey(String.valueOf(cPepSplit[i]))){
					// A residue that carries both a static mod and a variable mod fails the
					// peptide. When no variable mod is present, the static symbol replaces the
					// '0'.
					if(!sGlobalSymbol.equals(String.valueOf('0'))){
						FileLogger.getLogger().log(Level.SEVERE, "What? Statically modified residue w/ variable mod on it?");
						bPass = false;
					}
					
					final String sModName = (String) htStrSequestStaticModSymbols.get( String.valueOf(cPepSplit[i]) );
					sGlobalSymbol = String.valueOf(itsPeptideParser
							.getModificationSymbol(sModName));
				}

				strModString = strModString.concat(sGlobalSymbol);
				strPepString = strPepString.concat(String.valueOf(cPepSplit[i]));
			}
		}

		// Add nterm and cterm symbols
		strModString = sNterm + strModString + sCterm;
		
		if(!bPass){
			return "";
		}

		// Modify the peptide string
		thePeptideMap.put(PEP_SEQ, strPepString);

		return strModString.intern();

	}

	/**
	 * Gets the total peptide count.
	 * 
	 * @param theInputFile
	 *            the SQT file
	 * 
	 * @return the total peptide count
	 */
	private int getTotalPeptideCount(final File theInputFile) {
		int aPeptideCount = 0;

		BufferedReader aReader = null;
		String aLine = new String();

		String aIdenitifierToken = "";

		StringTokenizer aSt = null;

		try {
			aReader = new BufferedReader(new FileReader(theInputFile));
			while ((aLine = aReader.readLine()) != null) {
				aSt = new StringTokenizer(aLine, "\t");
				while (aSt.hasMoreTokens()) {
					aIdenitifierToken = aSt.nextToken();

					// Counts lines whose first token is "M". Other lines are skipped at their
					// first token.
					if (aIdenitifierToken.equals("M")) {

						aPeptideCount++;

					} else
						break;
				}
			}
			aReader.close();

			return aPeptideCount;
		
		} catch (final Exception theException) {

			theException.printStackTrace();
		}

		return aPeptideCount;
	}

	/**
	 * Gets the total spectrum count.
	 * 
	 * @param theInputFile
	 *            the SQT file
	 * 
	 * @return the total spectrum count
	 */
	private int getTotalSpectrumCount(final File theInputFile) {
		int aSpectrumCount = 0;

		BufferedReader aReader = null;
		String aLine = new String();

		String aIdenitifierToken = "";

		StringTokenizer aSt = null;

		try {
			aReader = new BufferedReader(new FileReader(theInputFile));
			while ((aLine = aReader.readLine()) != null) {
				aSt = new StringTokenizer(aLine, "\t");
				while (aSt.hasMoreTokens()) {
					aIdenitifierToken = aSt.nextToken();

					// Counts lines whose first token is "S".
					if (aIdenitifierToken.equals("S")) {

						aSpectrumCount++;

					} else
						break;
				}
			}

			aReader.close();

			return aSpectrumCount;
		} catch (final Exception theException) {

			theException.printStackTrace();
		}

		return aSpectrumCount;
	}
    
}
