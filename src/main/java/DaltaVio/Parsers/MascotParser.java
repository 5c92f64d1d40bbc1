package DaltaVio.Parsers;

import DaltaVio.Core.Masses;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.Utils.ArrayUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for parsing data from Mascot .dat files.
 */
public class MascotParser {
    private PeptideParser peptideParser = null;
    private Hashtable htObservedMasses;
    private Hashtable htExptMasses;
    private Hashtable   htIonsScore;
    private Hashtable   htIdentityScore;
    private Hashtable   htHomologyScore;
    private Hashtable   htIntensity;
    private Hashtable   htPepSeq;
    private Hashtable   htPepMods;
    private Hashtable   htMassDelta;
    private Hashtable   htMatchedIons;
    private Hashtable   htCalcMass;
    private Hashtable htGeneList;
    private Hashtable htQueryToRanks;
    private Hashtable   htCharge;
    private boolean     blnParsingPeptides = false;
    private int[]       iNumTopPeptides = new int[5];
    private int         iNumTopPeptidesOther = 0;
    private Hashtable<String, String> htStrMascotStaticModSymbols = new Hashtable();         // Stores the mod symbols for each of the static mods in Mascot
    private Hashtable<String, String> htStrMascotCtermStaticModSymbols = new Hashtable();    // C-term static Mods
    private Hashtable<String, String> htStrMascotNtermStaticModSymbols = new Hashtable();    // N-term static Mods
    private Hashtable<String, Character> htStrMascotMultiModSymbols = new Hashtable<String, Character>();    // Stores the multi mod symbols for this peptide set
    private Hashtable htStrMasses = new Hashtable();    // Key=residue, Value=residue mass
    private double      dTopScore = Double.NEGATIVE_INFINITY, dNextTopScore = Double.NEGATIVE_INFINITY;
    private String      sLastQuery = "";
    private int         iNumQueries = 0;
    private static final String MASS_MONO = "MONOISOTOPIC";
    private static final String MASS_AVG = "AVERAGE";
    private static final String MASS_PARAM_NAME = "MASS";
    private String sMassType = "";
    DecimalFormat formatter = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));

    /**
     * Default no-args constructor.  MascotParser must have a PeptideParser set before it can be used.
     */
    public MascotParser() {
        htObservedMasses    = new Hashtable();
        htExptMasses        = new Hashtable();
        htPepSeq            = new Hashtable();
        htPepMods           = new Hashtable();
        htIonsScore         = new Hashtable();
        htIdentityScore     = new Hashtable();
        htHomologyScore     = new Hashtable();
        htIntensity         = new Hashtable();
        htMassDelta         = new Hashtable();
        htMatchedIons       = new Hashtable();
        htCalcMass          = new Hashtable();
        htGeneList          = new Hashtable();
        htQueryToRanks      = new Hashtable();
        htCharge            = new Hashtable();
    }

    /**
     * Constructor, sets the given PeptideParser.
     * @param _pParser
     */
    public MascotParser(PeptideParser _pParser)    {
        peptideParser = _pParser;
        htObservedMasses    = new Hashtable();
        htExptMasses        = new Hashtable();
        htPepSeq            = new Hashtable();
        htPepMods           = new Hashtable();
        htIonsScore         = new Hashtable();
        htIdentityScore     = new Hashtable();
        htHomologyScore     = new Hashtable();
        htIntensity         = new Hashtable();
        htMassDelta         = new Hashtable();
        htMatchedIons       = new Hashtable();
        htCalcMass          = new Hashtable();
        htGeneList          = new Hashtable();
        htQueryToRanks      = new Hashtable();
        htCharge            = new Hashtable();
    }

    /**
     * Returns the postfix for the file name, used in the case of a failure getting the real source file.
     * @param _inFile
     * @return 
     */
    private String getSourceFileNamePostfix(File _inFile) {
        // Falls back to the full path string when no part is found after splitting on both slash
        // kinds.
        String sPostfix = _inFile.toString();
        String[] tempArray = _inFile.toString().split("[\\\\/]");

        if (tempArray.length > 0) {
            sPostfix = tempArray[tempArray.length - 1];

            int dotIndex = sPostfix.lastIndexOf(".");

            // A dot at index 0 is kept, so a name like ".dat" is returned unchanged rather than
            // empty.
            if (dotIndex > 0) {
                sPostfix = sPostfix.substring(0, dotIndex);
            }
        }

        return sPostfix;
    }

    /**
     * Returns the full absolute path and file name for the file.
     * @param _inFile
     * @return 
     */
    private String getResultFileName(File _inFile) {
        return _inFile.getAbsolutePath();
    }

    /**
     * Get the result file name.  Returns the full absolute path and file name for the file.
     *
     * @param _inFile
     * @return
     */
    public String parseResultFileName(File _inFile) {
        return getResultFileName(_inFile);
    }

    /**
     * Get the source file name from a Mascot dat file.  If there is a problem getting the source file name, this method
     * will return a name prefixed with "UNKNOWN_".
     *
     * @param _inFile
     * @return
     */
    public String parseSourceFileName(File _inFile) {
        String []       curLineDataArray = new String[2];
        BufferedReader  in = getBufferedReader(_inFile);
        String          matchStr = "name=\"parameters\"";

        try {
            if (in != null) {
                String curLine = "";

                // Every section read opens the file afresh and scans from the start to the section
                // marker line.
                readTo(in, matchStr);   // Read to the parameters section of the .DAT file
                curLine = in.readLine();
                if (curLine != null) {curLine.trim();}

                // While we find FIRST =, put it in an array and process accordingly while we haven't reached
                // The end of the file, or the next section delimiter:
                while ((curLine != null) && (curLine.indexOf("name=\"") == -1)) {
                    if (curLine.indexOf("=") != -1) {
                        curLineDataArray = curLine.split("=");

                        // Lines whose value holds another "=" split into more than two parts and
                        // are skipped here.
                        if (curLineDataArray.length == 2) {
                            // Process the current line; data is in an array of two elements; the
                            // name and the value: (ie. name=value in the .DAT file)
                            if (curLineDataArray[0].equals("FILE")) {
                                // This is the file name parameter:
                                String[] tempArray = curLineDataArray[1].split("[\\\\/]");

                                if (tempArray.length > 0) {
                                    String sFileName = tempArray[tempArray.length - 1];
                                    int lastDotIndex = sFileName.lastIndexOf(".");

                                    if (lastDotIndex > 0) {
                                        sFileName = sFileName.substring(0, lastDotIndex);
                                    }

                                    return sFileName;
                                }
                            }
                        }
                    }

                    curLine = in.readLine();
                    if (curLine != null) {
                        curLine.trim();
                    }
                }

                in.close();
            }
        }
        catch (IOException exc) {
            FileLogger.getLogger().log(Level.SEVERE, "IOException Reading the File: " + _inFile.toString(), exc);
        }
        catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Error Reading the File: " + _inFile.toString(), e);
        }

        // Reached both when no FILE parameter is found and when reading fails.
        return "UNKNOWN_" + getSourceFileNamePostfix(_inFile);
    }
    
    /**
     * Sets the Mass Type of the Mascot search for the current file.
     * @param _inFile
     * @param _bSurveyMode 
     */
    private void setMassType(File _inFile, boolean _bSurveyMode) {
        String []       curLineDataArray = new String[2];
        BufferedReader  in = getBufferedReader(_inFile);
        String          matchStr = "name=\"parameters\"";
        
        sMassType = "";

        try {
            if (in != null) {
                String curLine = "";

                readTo(in, matchStr);   // Read to the parameters section of the .DAT file
                curLine = in.readLine();
                if (curLine != null) {curLine.trim();}

                // While we find FIRST =, put it in an array and process accordingly while we haven't reached
                // The end of the file, or the next section delimiter:
                while ((curLine != null) && (curLine.indexOf("name=\"") == -1)) {
                    if (curLine.indexOf("=") != -1) {
                        curLineDataArray = curLine.split("=");

                        if (curLineDataArray.length == 2) {
                            // Process the current line; data is in an array of two elements; the
                            // name and the value: (ie. name=value in the .DAT file)
                            if (curLineDataArray[0].equals(MASS_PARAM_NAME)) {
                                // This is the mass type parameter:
                                sMassType = curLineDataArray[1];
                                // The mass type is only recorded in the header parameters while
                                // not surveying and not parsing peptides.
                                if (!_bSurveyMode && !blnParsingPeptides) {
                                    peptideParser.addDbSearchHeaderParam(MASS_PARAM_NAME, sMassType);
                                }
                            }
                        }
                    }

                    curLine = in.readLine();
                    if (curLine != null) {
                        curLine.trim();
                    }
                }

                in.close();
            }
        }
        catch (IOException exc) {
            FileLogger.getLogger().log(Level.SEVERE, "IOException Reading the File: " + _inFile.toString(), exc);
        }
        catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Error Reading the File: " + _inFile.toString(), e);
        }
    }

    /**
     * Parses the headers of the Mascot .dat file
     * @param _inFile
     * @param _bSurveyMode
     */
    public void parseMascotHeaders(File _inFile, boolean _bSurveyMode) {   
        if (!_bSurveyMode) {
            peptideParser.setResultFileName(getResultFileName(_inFile));
        }
        
        // The mass type must be known before the masses section is read, because static mod masses
        // are taken against average or monoisotopic residue masses depending on it.
        setMassType(_inFile, _bSurveyMode);     // Initially parse for the Mass Type, needed for all other header parsing
        
        // The masses section comes before parameters so htStrMasses is filled when the MODS
        // parameter triggers static mod processing.
        readDATSection(_inFile, "masses", _bSurveyMode); 
        readDATSection(_inFile, "parameters", _bSurveyMode);
        readDATSection(_inFile, "header", _bSurveyMode);
    }

    /**
     * Parses the Mascot peptide information in the Mascot .dat file
     *
     * @param _inFile
     */
    public void parseMascotPeptides(File _inFile) {
        // Masses and parameters are read before the summary and peptides so residue masses and mod
        // symbols exist when peptide mods are converted.
        String sRFile = getResultFileName(_inFile);
        peptideParser.setResultFileName(sRFile);
        
        readDATSection(_inFile, "masses", false); 
        readDATSection(_inFile, "parameters", false);
        readDATSection(_inFile, "summary", false);

        // The query count from the summary sizes the progress bar; it is reset to zero so
        // loadPeptidesValues can reuse it as the running position.
        peptideParser.initProgressBarCurrent(iNumQueries);
        iNumQueries = 0;

        readDATSection(_inFile, "peptides", false);
        
        addPeptides();
    }
    
    /**
     * Parses the Mascot Ion match data in the Mascot .dat file
     * @param _inFile 
     */
    public void parseMascotMSIonsData(File _inFile) {
        loadMSIonsData(_inFile);
    }

    /**
     * Clears out data in the class after parsing is finished
     */
    private void cleanUp() {
        htPepSeq.clear();
        htObservedMasses.clear();
        htExptMasses.clear();
        htPepMods.clear();
        htIonsScore.clear();
        htIdentityScore.clear();
        htHomologyScore.clear();
        htIntensity.clear();
        htMassDelta.clear();
        htMatchedIons.clear();
        htCalcMass.clear();
        htGeneList.clear();
        htQueryToRanks.clear();
        htCharge.clear();
        htStrMascotStaticModSymbols.clear();
        htStrMascotCtermStaticModSymbols.clear();
        htStrMascotNtermStaticModSymbols.clear();
        htStrMascotMultiModSymbols.clear();
        htStrMasses.clear();
    }
    
    /**
     * Adds static mods to _strPepSeq
     * @param _strPepSeq        - Peptide sequence to add the static mods to
     * @param _strPepMods       - Mods for _strPepSeq
     * @return 
     */
    private String addStaticMods(String _strPepSeq, String _strPepMods) {
        String  strNewPepModString = "";
        char[]  cIndResidues = _strPepSeq.toCharArray();
        
        for (int i = 0; i < cIndResidues.length; i++) {
            // Look at the mod at this residue to see if a static mod exists for this residue:
            if (htStrMascotStaticModSymbols.containsKey(String.valueOf(cIndResidues[i]))) {
                // The mods string carries one extra leading character for the N-term, so residue i
                // maps to mods position i + 1; a value other than '0' there means a variable mod
                // already sits on a residue that also carries a static mod.
                if (_strPepMods.charAt(i + 1) != '0') {
                    // This scenario is for a multi-modification:
                    FileLogger.getLogger().log(Level.WARNING, 
                            "Static mod to residue w/ variable mod already on it. Adding as multi mod");
                    char cVarSymbol = _strPepMods.charAt(i + 1);
                    char cStaticSymbol = peptideParser.getModificationSymbol(
                            htStrMascotStaticModSymbols.get(String.valueOf(cIndResidues[i])));
                    char cNewModSymbol;

                    // The key is the static symbol followed by the variable symbol, so each
                    // distinct pair gets one combined symbol, reused for later peptides.
                    String sNewMod = "" + cStaticSymbol + cVarSymbol;

                    if (!htStrMascotMultiModSymbols.containsKey(sNewMod)) {
                        double dModMass = peptideParser.getModificationMass(cVarSymbol);
                        dModMass += peptideParser.getModificationMass(cStaticSymbol);

                        // The next free multi-mod symbol is picked by the count of pairs already
                        // stored, so entries must never be removed from htStrMascotMultiModSymbols
                        // during one parse.
                        cNewModSymbol = peptideParser.getMultiModResidue(htStrMascotMultiModSymbols.size());
                        
                        // Determine if the chemical formula is needed:                        
                        String sVarName = peptideParser.getModificationName(cVarSymbol);
                        String sStaticName = peptideParser.getModificationName(cStaticSymbol);
                        
                        // Get the chemical formulas for the individual modifications:
                        Modifications varMod = peptideParser.getModification(sVarName);
                        Modifications staticMod = peptideParser.getModification(sStaticName);
                        
                        String strNewModName = sStaticName + ":" + sVarName;
                        Modifications modFeature = peptideParser.getModification(strNewModName);
                        
                        if (modFeature == null) {
                            System.out.println("Mod not found: " + strNewModName);

                            modFeature = new Modifications();
                            modFeature.setModName(strNewModName);
                            modFeature.setMass(dModMass);

                            // A chemical formula is only built when both parts have one; otherwise
                            // the combined mod keeps no formula.
                            if ((varMod.getChemFormula() != null) && (staticMod.getChemFormula() != null)) {
                                String sFormula = Modifications.calculateChemFormula(new Modifications[] {varMod, staticMod});    

                                if (sFormula == null) {
                                    sFormula = "";
                                }

                                modFeature.setChemFormula(sFormula);
                            }
                        }
                        
                        peptideParser.addSurveyedModification(strNewModName, modFeature);
                        peptideParser.processIndividualMod(cNewModSymbol, strNewModName, modFeature.getMass(), modFeature.getChemFormula());

                        htStrMascotMultiModSymbols.put(sNewMod, cNewModSymbol);
                    }
                    else {
                            cNewModSymbol = htStrMascotMultiModSymbols.get(sNewMod);
                    }

                    
                    // Add the new modification symbol to the current mods string:
                    strNewPepModString = strNewPepModString + cNewModSymbol;
                }
                else {
                    strNewPepModString = strNewPepModString + 
                            String.valueOf(peptideParser.getModificationSymbol(htStrMascotStaticModSymbols.get(String.valueOf(cIndResidues[i]))));
                }
            }
            else {
                // Residues without a static mod keep the character Mascot gave at position i + 1.
                strNewPepModString = strNewPepModString + _strPepMods.substring(i + 1, i + 2);
            }
        }
        
        // Now check the N-term/C-term:
        if (htStrMascotNtermStaticModSymbols.containsKey(String.valueOf('['))) {
            strNewPepModString = String.valueOf('[') + strNewPepModString;
        }
        else {
            // An empty sequence would fail here on index 0; the peptides section is expected to
            // give at least one residue.
            if (htStrMascotNtermStaticModSymbols.containsKey(String.valueOf(cIndResidues[0]))) {
                strNewPepModString = String.valueOf(peptideParser.getModificationSymbol(htStrMascotNtermStaticModSymbols.get(String.valueOf(cIndResidues[0])))) + strNewPepModString;
            }
            else {
                strNewPepModString = _strPepMods.substring(0, 1) + strNewPepModString;
            }
        }
        
        // The C-term is resolved the same way as the N-term, falling back to the last character of
        // Mascot's mods string.
        if (htStrMascotCtermStaticModSymbols.containsKey(String.valueOf(']'))) {
            strNewPepModString = strNewPepModString + String.valueOf(']');
        }
        else {
            if (htStrMascotCtermStaticModSymbols.containsKey(String.valueOf(cIndResidues[cIndResidues.length - 1]))) {
                strNewPepModString = strNewPepModString + String.valueOf(peptideParser.getModificationSymbol(htStrMascotCtermStaticModSymbols.get(String.valueOf(cIndResidues[cIndResidues.length - 1]))));
            }
            else {
                strNewPepModString = strNewPepModString + _strPepMods.substring(_strPepMods.length() - 1, _strPepMods.length());
            }
        }
        
        return strNewPepModString;
    }
    
    // Adds the collected peptide information to the peptide parser:
    private void addPeptides() {
        Enumeration         e = htQueryToRanks.keys();
        String              strQueryId;
        double              dblMassDelta;
        int                 iMatchedIons;
        String              strPepSeq;
        String              strPepMods;
        double              dblIonsScore;
        double              dblCalcMass;
        int                 iRank;
        double              dblObsMass;
        double              dblExpMass;
        int                 iCharge;
        ArrayList           alGeneList;
        String              strQueryRank;
        ArrayList           alPepMatchesToQuery;
        
        // Loop through the queries:
        while (e.hasMoreElements()) {
            strQueryId = (String) e.nextElement();
            
            alPepMatchesToQuery = (ArrayList) htQueryToRanks.get(strQueryId);
            
            // Sort the arraylist to get numbers in ascending order:
            Collections.sort(alPepMatchesToQuery);
            
            // Loop through the matches to this query:
            for (int i = 0; i < alPepMatchesToQuery.size(); i++) {
                // Ranks come back in ascending order after the sort, so peptides of one query are
                // added from rank 1 upward.
                iRank = ((Integer) alPepMatchesToQuery.get(i)).intValue();            
                 
                strQueryRank = strQueryId + ":" + iRank;

                // Get the data for this peptide hit:
                dblMassDelta    = ((Double) htMassDelta.get(strQueryRank)).doubleValue();
                iMatchedIons    = ((Integer) htMatchedIons.get(strQueryRank)).intValue();
                strPepSeq       = (String) htPepSeq.get(strQueryRank);
                strPepMods      = addStaticMods(strPepSeq, (String) htPepMods.get(strQueryRank));
                dblIonsScore    = ((Double) htIonsScore.get(strQueryRank)).doubleValue();
                dblCalcMass     = ((Double) htCalcMass.get(strQueryRank)).doubleValue();
                alGeneList      = (ArrayList) htGeneList.get(strQueryRank);

                // Add the peptide information to the objects:
                peptideParser.addPeptide(strQueryId, iRank, dblCalcMass,
                        dblMassDelta, iMatchedIons, dblIonsScore, strPepSeq,
                        strPepMods, alGeneList);

                // Charge is read per query, not per rank; it comes from the qexp line of the
                // summary.
                iCharge = ((Integer) htCharge.get(strQueryId)).intValue();

                // Keep track of the summary statistics:
                if ((iRank == 1) && (iCharge <= 5)) {
                    iNumTopPeptides[iCharge - 1] += 1;
                }
                else {
                    if (iRank == 1) {
                        iNumTopPeptidesOther += 1;
                    }
                }

                dblObsMass  = ((Double) htObservedMasses.get(strQueryId)).doubleValue();
                dblExpMass  = ((Double) htExptMasses.get(strQueryId)).doubleValue();

                peptideParser.setMSSpectraObsMass(strQueryId,  dblObsMass);
                peptideParser.setMSSpectraExptMass(strQueryId, dblExpMass);
                peptideParser.setMSSpectraCharge(strQueryId,   iCharge);
                
                double dblIntensity = 0;
                if (htIntensity.containsKey(strQueryId)) {
                    dblIntensity = ((Double) htIntensity.get(strQueryId)).doubleValue();
                }

                // Set the peptide-specific parameters:
                peptideParser.setDbSearchPeptideMiscParam(strQueryId, strPepSeq, strPepMods, "Identity Score", 
                    ((Double) htIdentityScore.get(strQueryId)).toString());
                peptideParser.setDbSearchPeptideMiscParam(strQueryId, strPepSeq, strPepMods, "Homology Score", 
                    ((Double) htHomologyScore.get(strQueryId)).toString());
                // The fixed value -10.0 is passed as the F value for every Mascot peptide.
                peptideParser.setDbSearchPeptideFVal(strQueryId, strPepSeq, strPepMods, -10.0, "DAT_MASCOT");

                peptideParser.setDBSearchQueryCharge(strQueryId, iCharge);
                peptideParser.setDBSearchQueryExptMass(strQueryId, dblExpMass);                
            }
        }

        for (int i = 0; i < iNumTopPeptides.length; i++) {
            FileLogger.getLogger().log(Level.INFO, "Number of peptides w/ charge " + (i+1) +
                    ": " + iNumTopPeptides[i]);
        }

        FileLogger.getLogger().log(Level.INFO,"Number of peptides w/ charge > 5: " + iNumTopPeptidesOther);        

        // The per-file tables and mod symbol maps are cleared after adding so a later file starts
        // empty; the charge counters are not reset and keep summing across files.
        cleanUp();
    }
    
    /**
     * Returns a BufferedReader to the given file
     * @param _file
     * @return 
     */
    private BufferedReader getBufferedReader(File _file) {
        BufferedReader in = null;

        if (_file == null) {
            FileLogger.getLogger().log(Level.SEVERE, "Cannot find input file"); 
        }
        else {
            try {
                in = new BufferedReader(new FileReader(_file));
            }
            catch (IOException exc) {
                FileLogger.getLogger().log(Level.SEVERE, "Error Opening File", exc);
            }
        }

        return in;
    }

    // Reads lines until one contains matchStr; returns that line, or null if the end of the file is reached:
    private String readTo(BufferedReader in, String matchStr) {
        if (in == null) {
            return null;
        }

        String curLine = null;

        try {
            curLine = in.readLine();
            // A file with no lines makes readLine return null and this call throw; the exception
            // is logged and null returned.
            curLine.trim();

            while ((curLine != null) && (curLine.indexOf(matchStr) == -1)) {
                curLine = in.readLine();

                if (curLine != null) {
                    curLine.trim();
                }
            }
        }
        catch (IOException exc) {
            FileLogger.getLogger().log(Level.SEVERE, "Error Reading the File", exc);
        }
        catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Error Reading the File: ", e);
        }

        return curLine;
    }

    /**
     * Parses data in the appropraite section of the Mascot .dat file.  Each different type of section is called by
     * this method and a certain section is skipped depending on the data we want to parse from the given file.
     *
     * @param _file
     * @param _sectionName      - Section name, ie 'masses', 'summary', 'header', etc
     * @param _bSurveyMode      - True if we are only surveying
     */
    public void readDATSection(File _file, String _sectionName, boolean _bSurveyMode) {
        String []       curLineDataArray = new String[2];
        BufferedReader  in = getBufferedReader(_file);
        String          matchStr = "name=\"" + _sectionName + "\"";

        try {
            String curLine      = "";

            // The marker line itself is discarded; parsing starts at the line after it.
            curLine = readTo(in, matchStr);

            curLine = in.readLine();
            if (curLine != null) {curLine.trim();}

            // While we find FIRST =, put it in an array and process accordingly while we haven't reached
            // The end of the file, or the next section delimiter:
            while ((curLine != null) && (curLine.indexOf("name=\"") == -1)) {
                int iFirstEQInx = curLine.indexOf("=");
                if (iFirstEQInx != -1) {
                    // Now we know that this line has a valid name=value pair structure
                    curLineDataArray[0] = curLine.substring(0, iFirstEQInx);
                    curLineDataArray[1] = (iFirstEQInx + 1 < curLine.length() ? curLine.substring(iFirstEQInx + 1) : "");

                    processDATLine(curLineDataArray[0], curLineDataArray[1], _sectionName, _file, _bSurveyMode);
                }

                curLine = in.readLine();
                if (curLine != null) {curLine.trim();}
            }

            in.close();
        }
        catch (IOException exc) {
            FileLogger.getLogger().log(Level.SEVERE, "Error Reading the File", exc);
        }
        catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Error Reading the File: " + _file.toString(), e);
        }
    }
    
    /**
     * Processes a static terminal mod, a mod at the N-term or C-term of the peptide
     * @param _sModName
     * @param _termResidue
     * @param _sResList
     * @param htStaticModSymbols 
     */
    private void processStaticTerminalMod(String _sModName, char _termResidue, String _sResList, 
            Hashtable<String, String> htStaticModSymbols, boolean _bSurveyMode) {
        char[] cModSymbols;
        
        // With no residue list the mod applies to the terminus itself, stored under '[' or ']'
        // whose masses come from the N_term and C_term entries.
        if ((_sResList != null) && !_sResList.equals("")) {
            cModSymbols = peptideParser.toResidueArray(_sResList);
        }
        else {
            cModSymbols = new char[1];
            cModSymbols[0] = _termResidue;
        }
        
        double      dResMass;
        double      dMass;
        double      dModMass;

        for (int i = 0; i < cModSymbols.length; i++) {
            // A residue already given a static mod keeps its first one; later mods on the same
            // residue are ignored.
            if (!htStaticModSymbols.containsKey(String.valueOf(cModSymbols[i]))) {
                // The residue must have an entry from the masses section, otherwise the lookup
                // yields null and parsing fails.
                dResMass  = Double.parseDouble((String) htStrMasses.get(Character.toString(cModSymbols[i])));
                dMass = Masses.getMonoIsotopicMassOfResidue(cModSymbols[i]);

                if (!sMassType.equals("") && sMassType.toUpperCase().equals(MASS_AVG)) {
                    dMass = Masses.getAverageMassOfResidue(cModSymbols[i]);
                }

                // Round the result of this subtraction to four decimals:
                dModMass = Double.parseDouble(formatter.format(dResMass - dMass));

                String strNewModName = addModification(_sModName, dModMass, cModSymbols[i], _bSurveyMode);
                
                htStaticModSymbols.put(String.valueOf(cModSymbols[i]), strNewModName);
            }
        }
    }

    /**
     * Processes a static residue mod
     *
     * @param strModResidue
     */
    private void processStaticResidueMod(String _sModName, String strModResidue, boolean _bSurveyMode) {
        char[]      cModSymbols = strModResidue.toCharArray();
        double      dResMass;
        double      dMass;
        double      dModMass;


        for (int i = 0; i < cModSymbols.length; i++) {
            if (!htStrMascotStaticModSymbols.containsKey(String.valueOf(cModSymbols[i]))) {
                dResMass  = Double.parseDouble((String) htStrMasses.get(Character.toString(cModSymbols[i])));
                dMass = Masses.getMonoIsotopicMassOfResidue(cModSymbols[i]);

                if (!sMassType.equals("") && sMassType.toUpperCase().equals(MASS_AVG)) {
                    dMass = Masses.getAverageMassOfResidue(cModSymbols[i]);
                }

                // Round the result of this subtraction to four decimals:
                dModMass = Double.parseDouble(formatter.format(dResMass - dMass));

                String strNewModName = addModification(_sModName, dModMass, cModSymbols[i], _bSurveyMode);

                htStrMascotStaticModSymbols.put(String.valueOf(cModSymbols[i]), strNewModName);
            }
        }
    }
    
    /**
     * Adds a new mod to the search data.
     * @param _sModName
     * @param _dModMass
     * @param _cModSymbol
     * @param _bSurveyMode
     * @return 
     */
    private String addModification(String _sModName, double _dModMass, char _cModSymbol, boolean _bSurveyMode) {
        Modifications modFeature = peptideParser.getModification(_sModName);

        if (modFeature == null) {
            System.out.println("Mod not found: " + _sModName);
            modFeature = new Modifications();
            modFeature.setModName(_sModName);
            modFeature.setMass(_dModMass);
        }

        String strNewModName = modFeature.getModName();

        // Add the mod to the search data, or set it in survey mode:
        if (_bSurveyMode) {
            peptideParser.addSurveyedModification(_sModName, modFeature);
        }
        else {
            peptideParser.processIndividualMod(_cModSymbol, _sModName, modFeature.getMass(), modFeature.getChemFormula());

            strNewModName = peptideParser.getModificationName(_cModSymbol);
        }
        
        return strNewModName;
    }

    /**
     * Processes the modification string from mascot and adds the modification to the modifications table w/ appropriate
     * status.  An empty modification symbol indicates a static modification.
     *
     * @param _modString                - String containing mod data
     * @param _dModMass                 - Modification mass
     * @param _strModSymbol             - Modification symbol, can be null
     * @param _bSurveyMode              - Indicates if we are in survey mode
     */
    private boolean processModString(String _modString, double _dModMass, String _strModSymbol, boolean _bSurveyMode) {
        // Splits "Name (Residues)" into name and the text in the final parentheses, e.g.
        // "Carbamidomethyl (C)" gives "Carbamidomethyl" and "C".
        Pattern p1 = Pattern.compile("(.*)\\s*\\(([^\\)]+)\\)$");
        Pattern p2 = Pattern.compile("([^\\s]+)\\s*(.*)");
        Matcher m = p1.matcher(_modString);

        String      strModName      = null;
        String      strModResidue   = null;

        if (m.find()) {
            strModName    = m.group(1).intern().trim();
            strModResidue = m.group(2).intern().trim();
        }
        else {
            strModName    = _modString;
            // Without parentheses the residue is set to 'x', so a mod with no symbol is then
            // handled only if that counts as a residue string.
            strModResidue = String.valueOf('x');
        }

        // A given symbol marks a variable mod, which is added straight away without looking at the
        // residues.
        if ((_strModSymbol != null) && !_strModSymbol.equals("")) {
            // Just add the modification with the given symbol:
            addModification(strModName, _dModMass, _strModSymbol.charAt(0), _bSurveyMode);
        }
        else if (peptideParser.isResidueString(strModResidue) || 
                (strModResidue.contains("C-term") || strModResidue.contains("N-term"))) {            
            // This is a static modification and can be performed immediately:
            if (peptideParser.isResidueString(strModResidue)) {
                processStaticResidueMod(strModName, strModResidue, _bSurveyMode);
            }
            else {
                // C-term or N-term static mod: read it in:
                int iTermInx = strModResidue.indexOf("N-term");
                if (iTermInx == -1) {
                    iTermInx = strModResidue.indexOf("C-term");
                }
                m = p2.matcher(strModResidue.substring(iTermInx));
                if (m.find()) {
                    // Made a match, residues are in M.group(2); the type of mod is in m.group(1):
                    if (m.group(1).equals("N-term")) {
                        processStaticTerminalMod(strModName, '[', m.group(2), htStrMascotNtermStaticModSymbols, _bSurveyMode);
                    }
                    else {
                        processStaticTerminalMod(strModName, ']', m.group(2), htStrMascotCtermStaticModSymbols, _bSurveyMode);
                    }
                }
                else {
                    FileLogger.getLogger().log(Level.SEVERE, 
                            "Failed trying to parse C-term or N-term static mod from string: " + strModResidue);
                    return false;
                }
            }
        }
        else {
            FileLogger.getLogger().log(Level.SEVERE, 
                    "Unable to parse mod string: " + _modString);
            return false;
        }

        return true;
    }

    /**
     * Processes the data in the current line of the .dat file.
     *
     * @param _curParam
     * @param _curParamValue
     * @param _sectionName
     * @param _inFile
     * @param _bSurveyMode
     */
    private void processDATLine(String _curParam, String _curParamValue, String _sectionName, File _inFile, boolean _bSurveyMode) {
        if (_sectionName.equals("parameters")) {
            loadParametersValues(_curParam, _curParamValue, _inFile, _bSurveyMode);
        }
        else if (_sectionName.equals("header")) {
            if (!_bSurveyMode) {
                peptideParser.addDbSearchHeaderParam(_curParam, _curParamValue);
            }
        }
        else if (_sectionName.equals("masses")) {
            loadHeaderMassesAndMods(_curParam, _curParamValue, _bSurveyMode);
        }
        else if (_sectionName.equals("summary")) {
            loadSummaryValue(_curParam, _curParamValue);
        }
        else if (_sectionName.equals("peptides")) {
            loadPeptidesValues(_curParam, _curParamValue);
        }
    }

    /**
     * Set the value for the parameters.
     *
     * @param _curParam
     * @param _curParamValue
     */
    private void loadParametersValues(String _curParam, String _curParamValue, File _inFile, boolean _bSurveyMode) {
        // The source file is only registered while not surveying and not parsing peptides, so it
        // is added once per file.
        if (_curParam.equals("FILE") && !blnParsingPeptides && !_bSurveyMode) {
            // Need to fix this file name; there shouldn't be any slashes or periods in it:
            _curParamValue = _curParamValue.trim();

            if (_curParamValue.equals("")) {
                _curParamValue = "UNKNOWN_" + getSourceFileNamePostfix(_inFile);
            }
            else {
                String[] tempArray = _curParamValue.split("[\\\\/]");

                if (tempArray.length > 0) {
                    String sFileName = tempArray[tempArray.length - 1];
                    int lastDotIndex = sFileName.lastIndexOf(".");

                    if (lastDotIndex > 0) {
                        _curParamValue = sFileName.substring(0, lastDotIndex);
                    }
                    else {
                        _curParamValue = sFileName;
                    }
                }
            }
            
            if (!_bSurveyMode) {
                peptideParser.addSourceFile(_curParamValue);
            }
        }
        else if (_curParam.equals("CLE") && !blnParsingPeptides && !_bSurveyMode) {
            setEnzyme(_curParamValue);
        }
        else if (_curParam.equals("MODS") && !_curParamValue.trim().equals("")) {
            String[] tempArray = _curParamValue.split("\\,");

            if (tempArray.length > 0) {
                for (int i = 0; i < tempArray.length; i++) {
                    // Each comma-separated static mod is processed with no symbol and a mass of 0,
                    // since its mass is derived from the residue masses.
                    processModString(tempArray[i], 0.0, "", _bSurveyMode);
                }
            }
        }

        // Every parameter line, including MODS, is also stored as a header parameter outside
        // survey and peptide parsing.
        if (!blnParsingPeptides && !_bSurveyMode) {
            peptideParser.addDbSearchHeaderParam(_curParam, _curParamValue);
        }
    }

    /**
     * Sets the cleavage enzyme from the given mascot value.
     *
     * @param _sEnzyme
     */
    private void setEnzyme(String _sEnzyme) {
        peptideParser.setEnzyme(_sEnzyme);
    }

    /**
     * Puts the value of the name(mass) in the hashtable
     *
     * @param _curParam
     * @param _curParamValue
     */
    private void loadHeaderMassesAndMods(String _curParam, String _curParamValue, boolean _bSurveyMode) {
        // A delta name has the mod symbol at index 5 and a value "mass,name"; a name shorter than
        // six characters would throw here.
        if ((_curParam.indexOf("delta") != -1) && !blnParsingPeptides) {
            Character   cModSymbol = _curParam.charAt(5);
            String[]    tempStrArray = _curParamValue.split(",");
            double      dModMass = Double.parseDouble(tempStrArray[0]);

            processModString(tempStrArray[1], dModMass, String.valueOf(cModSymbol), _bSurveyMode);
        }
        else if ((_curParam.indexOf("FixedMod") != -1) && (_curParam.indexOf("FixedModResidues") == -1)
                && (_curParam.indexOf("NeutralLoss") == -1)) {
            String[]    tempStrArray = _curParamValue.split(",");
            double      dModMass = Double.parseDouble(tempStrArray[0]);

            processModString(tempStrArray[1], dModMass, "", _bSurveyMode);
        }
        else if ((_curParam.indexOf("NeutralLoss") != -1) && !blnParsingPeptides && !_bSurveyMode) {
            // The neutral loss symbol sits at index 11 of the name; a zero loss is not recorded.
            Character cModSymbol = _curParam.charAt(11);
            double    dValue = Double.parseDouble(_curParamValue);

            if (Double.compare(dValue, 0) != 0) {
                peptideParser.setModificationNeutralLoss(cModSymbol, Double.parseDouble(_curParamValue));
            }
        }
        else if ((_curParam.indexOf("N_term") != -1) && !blnParsingPeptides) {
            if (!_bSurveyMode) {
                peptideParser.addDbSearchHeaderMass(_curParam, _curParamValue);
            }
            
            // Terminal masses are stored under '[' and ']' so terminal static mods can look them
            // up like residues.
            htStrMasses.put(String.valueOf('['), _curParamValue);
        }
        else if ((_curParam.indexOf("C_term") != -1) && !blnParsingPeptides) {
            if (!_bSurveyMode) {
                peptideParser.addDbSearchHeaderMass(_curParam, _curParamValue);
            }
            
            htStrMasses.put(String.valueOf(']'), _curParamValue);
        }
        else if (!blnParsingPeptides) {
            if (!_bSurveyMode) {
                peptideParser.addDbSearchHeaderMass(_curParam, _curParamValue);
            }
            
            htStrMasses.put(_curParam, _curParamValue);
        }
    }

    /**
     * Stores the summary values of each query in the hash tables, keyed by the query id.
     *
     * @param _curParam
     * @param _curParamValue
     */
    private void loadSummaryValue(String _curParam, String _curParamValue) {
        if (_curParam.indexOf("qmass") != -1) {  // query mass is found
            // The query id is the text after the five-character prefix, e.g. "qmass12" gives "12";
            // each qmass line counts one query.
            String strQueryId = _curParam.substring(5);  // query id
            htExptMasses.put(strQueryId, new Double(_curParamValue));
            iNumQueries++;
        }
        else if (_curParam.indexOf("qexp") != -1) {  // experimental mass is found
            String strQueryId = _curParam.substring(4);     // query id
            String [] tempStrArray = _curParamValue.split(",");
            double  exptMass = Double.parseDouble(tempStrArray[0]);
            String  strCharge = tempStrArray[1];

            // The charge is the number before "+", e.g. "2+" gives 2; a value that does not parse,
            // such as one without digits, defaults to 1.
            tempStrArray = strCharge.split("\\+");
            int     charge;

            try {
                charge = Integer.parseInt(tempStrArray[0]);
            }
            catch (NumberFormatException ex) {
                charge = 1;
            }

            // The qexp mass goes into the observed-mass table, while qmass feeds the
            // experimental-mass table.
            htObservedMasses.put(strQueryId, exptMass);
            htCharge.put(strQueryId, charge);
        }
        else if (_curParam.indexOf("qmatch") != -1) {    // identity score is found
            String strQueryId = _curParam.substring(6);     // query id
            // The qmatch value is turned into 10 × log10(value), e.g. 1000 gives 30; a value of 0
            // gives negative infinity.
            Double dblIdentityScore = new Double(10 * Math.log(Double.parseDouble(_curParamValue)) / Math.log(10));

            htIdentityScore.put(strQueryId, dblIdentityScore);
        }
        else if (_curParam.indexOf("qplughole") != -1) { // homology score is found
            String strQueryId = _curParam.substring(9);     // query id

            htHomologyScore.put(strQueryId, new Double(_curParamValue));
        }
        else if (_curParam.indexOf("qintensity") != -1) { // intensity is found
            String strQueryId = _curParam.substring(10);     // query id

            htIntensity.put(strQueryId, new Double(_curParamValue));
        }
    }
    
    
    /**
     * Loads the MS ions data from the Mascot search
     * @param _inFile 
     */
    public void loadMSIonsData(File _inFile) {
        BufferedReader  in = getBufferedReader(_inFile);
        int             iQueryCnt = 0;
        double[]        dMass = new double[100];
        double[]        dIntensity = new double[100];

        Pattern p = Pattern.compile("query(\\d+)");
        
        try {
            if (in != null) {
                // Count the number of queries in the summary section:
                readTo(in, "name=\"summary\"");
                
                String curLine = in.readLine();
                // The summary is scanned only to count qmass lines; the loop stops at the next
                // section marker, which the query loop below starts from.
                for (iNumQueries = 0; curLine != null && curLine.indexOf("name=") == -1; curLine = in.readLine()) {
                    if (curLine.indexOf("qmass") != -1) {
                        iNumQueries++;
                    }
                }
                
                peptideParser.initProgressBarCurrent(iNumQueries);
                
                String strQueryId = null;
                // Query sections are read until the index section; each line naming a query sets
                // the id used by the lines after it.
                while (curLine != null && curLine.indexOf("name=\"index\"") == -1) {
                    curLine.trim();
                    
                    if (curLine.contains("query")) {
                        // Each mascot query gets a new list of mass and intensities              
                        iQueryCnt++;

                        peptideParser.updateProgressBarCurrent(iQueryCnt);

                        Matcher m = p.matcher(curLine);
                        if (m.find()) {
                            strQueryId = m.group(1);
                        }
                        else {
                            FileLogger.getLogger().log(Level.WARNING, "Error getting query number for line: " + curLine);
                        }
                    }
                    else if (curLine.startsWith("scans") && strQueryId != null) {
                        // Scan data found
                        String [] sToks = curLine.split("=");
                        
                        if (sToks.length == 2) {
                            String strScanNum = sToks[1];
                            int    iStartScan;
                            int    iEndScan;
                            
                            // A scan value "100-105" gives start 100 and end 105; a single number
                            // sets both.
                            if (strScanNum.contains("-")) {
                                String [] scanToks = strScanNum.split("-");
                                
                                iStartScan = new Integer(scanToks[0]);
                                iEndScan = new Integer(scanToks[1]);
                            } 
                            else {
                                iStartScan = iEndScan = new Integer(strScanNum);
                            }
                            
                            peptideParser.setMSSpectraScanStart(strQueryId, iStartScan);
                            peptideParser.setMSSpectraScanEnd(strQueryId, iEndScan);
                        }
                        else {
                            FileLogger.getLogger().log(Level.WARNING, "Error getting query number for line: " + curLine);
                        }
                    }
                    else if (curLine.startsWith("rtinseconds") && strQueryId != null) {
                        String [] sToks = curLine.split("=");
                        
                        if (sToks.length == 2) {
                            int    inx = sToks[1].indexOf("-");
                            String strRT;
                            
                            // For a range of retention times only the start is kept; a leading "-"
                            // at index 0 is left in place.
                            if (inx > 0) {
                                strRT = sToks[1].substring(0, inx);
                            }
                            else {
                                strRT = sToks[1];
                            }
                            
                            double dRT = -1;
                            try {
                                dRT = new Double(strRT);
                                peptideParser.setMSSpectraRetentionTimeInSeconds(strQueryId, dRT);
                            }
                            catch(NumberFormatException e) {
                                FileLogger.getLogger().log(Level.WARNING, "Could not format the retention time: " + curLine);
                            }
                        }
                        else {
                            FileLogger.getLogger().log(Level.WARNING, "Error getting query number for line: " + curLine);
                        }
                    }
                    else if (curLine.contains("Ions1") && strQueryId != null) {
                        // These lines contain the data on the MS ions:
                        curLine = curLine.replace("Ions1=", "");

                        // Parse the data:
                        int iStartInx = 0;
                        int iCommaInx = curLine.indexOf(',', iStartInx);
                        int iInx = 0;
                        while (iStartInx < curLine.length()) {
                            // The last mass:intensity pair of the line has no comma after it.
                            if (iCommaInx < 0) {
                                iCommaInx = curLine.length();
                            }
                            // The arrays grow when full and are reused between queries, so iInx
                            // tells the peptide parser how many entries are valid.
                            if (iInx >= dMass.length) {
                                dMass = ArrayUtils.ensureCapacity(dMass, iInx);
                                dIntensity = ArrayUtils.ensureCapacity(dIntensity, iInx);
                            }

                            int iSplitInx = curLine.indexOf(':', iStartInx);
                            dMass[iInx] = Double.parseDouble(curLine.substring(iStartInx, iSplitInx));
                            dIntensity[iInx] = Double.parseDouble(curLine.substring(iSplitInx + 1, iCommaInx));

                            iStartInx = iCommaInx + 1;
                            iCommaInx = curLine.indexOf(',', iStartInx);
                            iInx++;
                        }
                        
                        peptideParser.addMSIonsData(strQueryId, dMass, dIntensity, iInx);
                        strQueryId = null;
                    }
                    
                    curLine = in.readLine();
                }
                
                in.close();
            }
        }
        catch (IOException exc) {
            FileLogger.getLogger().log(Level.SEVERE, "Error Reading the File: " + _inFile.toString(), exc);
        }
        catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Error Reading the File: " + _inFile.toString(), e);
        }

        dMass = null;
        dIntensity = null;
    }

    /**
     * Set the values of the peptide queries.
     *
     * @param _curParam
     * @param _curParamValue
     */
    private void loadPeptidesValues(String _curParam, String _curParamValue) {
        if (_curParam.matches("^q\\d+_p\\d+$")) {
            // The rank is the digits after the first "p"; the name is already checked against
            // q<n>_p<n>, so for "q12_p3" this gives 3.
            Integer iHitNum = Integer.valueOf(_curParam.substring(_curParam.indexOf("p") + 1));

            if (iHitNum.intValue() == 1) {
                // Update the progress bar w/ the query number:
                peptideParser.updateProgressBarCurrent(++iNumQueries);
            }

            // A value starting with "-1" marks a query rank with no match; the progress bar has
            // already been advanced for rank 1 so empty queries still count.
            if (_curParamValue.startsWith("-1")) {
                return;
            }

            ArrayList   geneIdList      = new ArrayList();
            String      strQueryId      = _curParam.substring(_curParam.indexOf("q") + 1, _curParam.indexOf("_"));

            // Set up the changing variables to determine what peptide identifications are to be used from this
            // query.
            if (!strQueryId.equals(sLastQuery)) {
                // This is the first peptide for this query, reset the max scores:
                dTopScore = Double.NEGATIVE_INFINITY;
                dNextTopScore = Double.NEGATIVE_INFINITY;
                sLastQuery = strQueryId;
            }

            // The split runs on the value from the index of "=" in the parameter name; a name
            // matching q<n>_p<n> holds no "=", so the offset is -1 + 1 = 0 and the whole value is
            // split.
            String      [] tempStrArray     = _curParamValue.substring(_curParam.indexOf("=") + 1).split(",");
            // Field 7 is the ions score, the same value stored below as the ions score; fields 1,
            // 2, 3, 4 and 6 give calculated mass, mass delta, matched ions, sequence and mods
            // string; the quoted gene list follows the ';'.
            Double dScore = Double.parseDouble(tempStrArray[7]);

            // See if we need to add this peptide identification:
            if (dScore > dTopScore) {
                dTopScore = dScore;     // This is the top scoring peptide so we continue adding
            }
            else if ((dScore > dNextTopScore) && (dScore != dTopScore)) {
                dNextTopScore = dScore;
            }
            else if (dScore <= dNextTopScore) {
                return;  // This is only a 2nd best hit, or less significant.
            }

            // Splitting on the quote character leaves the quoted ids at the odd indexes, e.g.
            // "\"A\":0,\"B\":1" gives "A" at 1 and "B" at 3.
            String      [] tempGeneArray = _curParamValue.substring(_curParamValue.indexOf(';') + 1).split("\"");

            // The step of two skips the text between quoted ids.
            for (int i = 1; i < tempGeneArray.length; i++, i++) {
                // Gene id will be in array elements 1, 3, 5, etc..
                geneIdList.add(tempGeneArray[i]);
            }

            ArrayList alQueryToRanks = null;
            alQueryToRanks = (ArrayList) htQueryToRanks.get(strQueryId);

            if (alQueryToRanks == null) {
                alQueryToRanks = new ArrayList();
                htQueryToRanks.put(strQueryId, alQueryToRanks);
            }

            // Ranks are stored as Integer so addPeptides can sort them into ascending numeric
            // order.
            alQueryToRanks.add(iHitNum);

            // The per-hit tables are keyed by "query:rank", e.g. "12:3", while masses, charge and
            // scores from the summary are keyed by the query id alone.
            String strQueryRank = strQueryId + ":" + iHitNum.toString();

            htMassDelta.put(strQueryRank, Double.parseDouble(tempStrArray[2]));
            htMatchedIons.put(strQueryRank, Integer.parseInt(tempStrArray[3]));
            htIonsScore.put(strQueryRank, Double.parseDouble(tempStrArray[7]));
            htPepSeq.put(strQueryRank, tempStrArray[4]);
            htPepMods.put(strQueryRank, tempStrArray[6]);
            htCalcMass.put(strQueryRank, Double.parseDouble(tempStrArray[1]));
            htGeneList.put(strQueryRank, geneIdList);
        }
    }    

    /**
     * Get peptide parser.
     *
     * @return
     */
    public PeptideParser getPeptideParser() {
        return peptideParser;
    }

    /**
     * Set peptide parser.
     *
     * @param _pParser
     */
    public void setPeptideParser(PeptideParser _pParser) {
        peptideParser = _pParser;
    }
}
