package DaltaVio.Parsers;

import MileLin.DiscriminantFunction.SequestDiscrimFunction;

import DaltaVio.Core.Masses;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a SEQUEST .srf binary result file held wholly in memory. The file holds a header at fixed
 * offsets, the "[SEQUEST]" params text, a 24-byte-per-scan table of query ids, spectrum blocks and
 * out sections with peptide hits. Format one (3.2, 3.3, 3.5) and format two (3.3, 3.5) are told
 * apart by probing the first two scans. All binary numbers are little-endian.
 */
public class SequestSRFParser
{

    /**
     * ***** Instance variables *******
     */
    private PeptideParser peptideParser;
    /**
     * Maps each mod name to its 1-based order of first registration. It is shared by dynamic and
     * static mods, so its size drives the symbol getModSymbol hands out.
     */
    private Hashtable htStrSequestModNames;                 //String, Integer
    /**
     * The three variable-mod maps key on the one-char symbol that follows a residue in a sequence.
     * The first name stored for a symbol is kept for the life of the instance.
     */
    private Hashtable htStrSequestVarNtermModSymbols;   //String-->String(modName)
    private Hashtable htStrSequestVarModSymbols;        //String-->String(modName)
    private Hashtable htStrSequestVarCtermModSymbols;   //String-->String(modName)
    /**
     * Captures the text between the flanking dots; for example, "K.PEPT*IDE.R" gives "PEPT*IDE".
     */
    private final Pattern pepPattern = Pattern.compile("^[^\\.]*\\.*([^\\.]+)\\.{0,1}");
    /**
     * Maps a residue key to its static mod name. A later params line for the same key replaces the
     * earlier one.
     */
    private Hashtable htStrSequestStaticModSymbols;
    /**
     * Empty means no static terminal mod, so getPepModString writes '0' at that end.
     */
    private String strSequestCtermStaticModName;
    private String strSequestNtermStaticModName;
    /**
     * Enzyme fields stay at -1 or "" until processHeaderLine reads them.
     */
    int iEnzymeNumber;
    int iOffset;
    int iCleavesAt;
    String sEnzymeName;
    String sCleavageResidues;
    String sNoCleavageResidues;
    /**
     * Set once the SEQUEST_ENZYME_INFO line is seen and never reset. On a reused instance, no
     * later "key = value" line reaches addDbSearchHeaderParam.
     */
    boolean blnSequestEnzymeInfo;


    /**
     * peptideParser stays null here. Only parseResultFileName, parseSourceFileName, the
     * three-argument getParamsStartIndex and the static helpers run without it.
     */
    public SequestSRFParser()
    {
        peptideParser = null;
        iEnzymeNumber = -1;
        iOffset = -1;
        iCleavesAt = -1;
        sEnzymeName = "";
        sCleavageResidues = "";
        sNoCleavageResidues = "";
        blnSequestEnzymeInfo = false;
        htStrSequestModNames = new Hashtable();
        htStrSequestVarModSymbols = new Hashtable();
        htStrSequestVarNtermModSymbols = new Hashtable();
        htStrSequestVarCtermModSymbols = new Hashtable();
        htStrSequestStaticModSymbols = new Hashtable();
        strSequestCtermStaticModName = "";
        strSequestNtermStaticModName = "";
    }   //End constructor

    public SequestSRFParser(PeptideParser _pParser)
    {
        peptideParser = _pParser;
        iEnzymeNumber = -1;
        iOffset = -1;
        iCleavesAt = -1;
        sEnzymeName = "";
        sCleavageResidues = "";
        sNoCleavageResidues = "";
        blnSequestEnzymeInfo = false;
        htStrSequestModNames = new Hashtable();
        htStrSequestVarModSymbols = new Hashtable();
        htStrSequestVarNtermModSymbols = new Hashtable();
        htStrSequestVarCtermModSymbols = new Hashtable();
        htStrSequestStaticModSymbols = new Hashtable();
        strSequestCtermStaticModName = "";
        strSequestNtermStaticModName = "";
    }   // End constructor


    /**
     * *************************************
     *
     * Method: parseResultFileName()
     *
     */
    public String parseResultFileName(File _inFile)
    {
        // The absolute path serves as the result file name.
        return getResultFileName(_inFile);
    }   //End parseResultFileName


    /**
     * *************************************
     *
     * Method: parseSourceFileName()
     *
     */
    public String parseSourceFileName(File _inFile)
    {

        if (_inFile != null)
        {
            byte[] bytes;
            String strRawFileName;

            try
            {
                // 2081 bytes cover 259 bytes past the 3.3/3.5 source-name offset of 1822. A
                // shorter file makes readBytesFromFile throw, which ends in the catch and yields
                // "UNKNOWN".
                bytes = readBytesFromFile(_inFile, 0, 2081);//read up to 2kb for source filename
                if (bytes == null)
                {
                    return "UNKNOWN";
                }
                strRawFileName = getSourceFileName(bytes);
                // Keeps the last path segment for either separator; for example, "C:\data\run01"
                // becomes "run01". The extension was already cut in getSourceFileName.
                String[] tempArray = strRawFileName.trim().split("[\\\\/]");    //remove path

                if (tempArray.length <= 0)
                {
                    return ("UNKNOWN");
                }
                return tempArray[tempArray.length - 1];

            } catch (Exception e)
            {
                FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("Error Reading the source file name from the file: ").append(_inFile.toString()).toString(), e);
            }
        } else
        {
            FileLogger.getLogger().log(Level.SEVERE, "Cannot find input file");
        }

        return "UNKNOWN";
    }   //End parseSourceFileName


    /**
     * *************************************
     *
     * Method: getParamsStartIndex()
     *
     */
    public int getParamsStartIndex(byte[] bytes, String _inFileName, int _fileLength)
    {
        // Three passes from later to earlier start points, each returning the first "[SEQUEST]" at
        // or after its start. For a 200000-byte file they begin at 198000, 100000 and 0.
        int iParamsStartIndex = getParamsStartIndex(bytes, (int) (_fileLength * 0.99));
        if (iParamsStartIndex < 0)
        {
            //Could not find params section in the last 1% of the file,
            //Do second tries at 50% of the file
            iParamsStartIndex = getParamsStartIndex(bytes, _fileLength / 2);
        }
        if (iParamsStartIndex < 0)
        {
            //Could not find the params section in the last half of the file,
            //Do final try at the beginning of the file
            iParamsStartIndex = getParamsStartIndex(bytes, 0);
        }
        if (iParamsStartIndex < 0)
        {
            //Still could not find in beginning of the file.  There is no params section in this srf file
            System.out.println(new StringBuilder("No params section found in this .srf file: ").append(_inFileName).toString());
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("No params section found in this .srf file: ").append(_inFileName).toString());
            // Callers skip the rest of the file on -1.
            return -1;
        } else
        {
            System.out.println(new StringBuilder("File: ").append(_inFileName).append(" File length: ").append(_fileLength).append(" param start at: ").append(iParamsStartIndex).toString());
            FileLogger.getLogger().log(Level.INFO, new StringBuilder("File: ").append(_inFileName).append(" File length: ").append(_fileLength).append(" param start at: ").append(iParamsStartIndex).toString());
        }//End if/else

        return iParamsStartIndex;
    }   //End getParamsStartIndex


    /**
     * *************************************
     *
     * Method: parseSequestHeaders()
     *
     */
    public void parseSequestHeaders(File _inFile, boolean _bSurveyMode)
    {

        if (_inFile != null)
        {
            String strResultFileName = parseResultFileName(_inFile);
            String strSourceFileName = parseSourceFileName(_inFile);

            // Set resultFileName in reader
            peptideParser.setResultFileName(strResultFileName);

            // Add header to hash table
            peptideParser.addDbSearchHeader(strResultFileName, strSourceFileName);

            FileLogger.getLogger().log(Level.INFO, new StringBuilder("\tresult File: ").append(strResultFileName).append("\n\tsource File: ").append(strSourceFileName).toString());

            // Open input stream
            try
            {
                long fileLength = _inFile.length();
                byte[] bytes;
                // The whole file is held in one array, and every offset below is an index into it.
                bytes = readBytesFromFile(_inFile, 0, (int) fileLength);
                if (bytes == null)
                {
                    return;
                }

                //get params start index                             
                int iParamsStartIndex = getParamsStartIndex(bytes, _inFile.toString(), (int) fileLength);
                // processModLine runs before processStaticModsFromParamSection so that dynamic
                // mods take the lower numbers in htStrSequestModNames, and hence the lower
                // symbols.
                if (iParamsStartIndex >= 0)
                {
                    //Get mod lines and parse mods
                    processModLine(bytes, _bSurveyMode);             //must parse dynamic mods before static mods

                    //Get params lines and parse params section
                    String strParams;
                    // The params text runs from "[SEQUEST]" to the first zero byte.
                    strParams = getParamsLines(bytes, iParamsStartIndex);
                    processParamSection(strParams);

                    //process Static Mods section from param section
                    processStaticModsFromParamSection(strParams, _bSurveyMode);

                }   //End if
            } catch (IOException e)
            {
                // Only IOException is caught here. A NumberFormatException from the params text
                // propagates.
                FileLogger.getLogger().log(Level.SEVERE, "Error processing param section.", e);
            }   //End try/catch
        } else
        {
            FileLogger.getLogger().log(Level.SEVERE, "Cannot find input file");
        }
    }   //End parseSequestHeaders


    /**
     * *************************************
     *
     * Method: getResultFileName()
     *
     */
    private String getResultFileName(File _inFile)
    {
        return _inFile.getAbsolutePath();
    }   //End getResultFileName


    /**
     * *************************************
     *
     * Method: getParamsLines()
     *
     */
    private String getParamsLines(byte[] bytes, int offset)
    {
        // The text runs from offset to the first zero byte, and its length is in chars.
        return byteArrayToString(bytes, offset);
    }   //End getParamsLines


    /**
     * *************************************
     *
     * Method: getParamsLength()
     *
     */
    private int getParamsLength(byte[] bytes, int offset)
    {
        // The length is in bytes, up to the first zero byte.
        return getByteArrayStringLength(bytes, offset);
    }   //End getParamsLength


    /**
     * *************************************
     *
     * Method: getPrintDuplicateReferencesNumber()
     * 
     * Get value of print_duplicate_references from Params section.
     * Returns 0 if the line cannot be found.
     *
     */
    private int getPrintDuplicateReferencesNumber(String _strParams) throws IOException
    {
        // Divide params section into lines
        String[] params = _strParams.split("\n");

        // Iterate over lines in params
        for (int i = 0; i < params.length; i++)
        {
            String curLine = params[i];

            // Get print_duplicate_references line
            if (curLine != null && curLine.contains("print_duplicate_references") == true)
            {
                // The line must have the form "key = value ; comment", with exactly one ';' and
                // one '=' before it; for example, "print_duplicate_references = 40 ; x" gives 40.
                // A line without the ';' part is passed over and the search continues. A
                // non-numeric value throws NumberFormatException out of this method.
                String[] strArray1, strArray2;

                // Trim line
                curLine.trim();

                // split line by ";"
                strArray1 = curLine.split(";");

                // There must be only two elements after split by ";"
                if (strArray1.length == 2)
                {
                    // Split the 1st element by "="
                    strArray2 = strArray1[0].split("=");

                    // There must be only two elements after split by "="
                    if (strArray2.length == 2)
                    {
                        // Second elements is the value we're looking for,
                        //   return it
                        return (new Integer(strArray2[1].trim()).intValue());
                    }//End if
                }//End if
            }//End if
        }//End for

        // Could not find the line, report it and return 0
        FileLogger.getLogger().log(Level.SEVERE, "Could not find print_duplicate_references line in params section, 0 is returned.");
        // Returning 0 makes callers treat the 88-byte duplicate-reference blocks as absent.
        return 0;
    }   //End getPrintDuplicateReferencesNumber


    /**
     * *************************************
     *
     * Method: processParamSection()
     *
     */
    private void processParamSection(String _strParams) throws IOException
    {
        // Divide params section into lines
        String[] params = _strParams.split("\n");

        // Iterate over lines in params
        for (int i = 0; i < params.length; i++)
        {
            String curLine = params[i];

            // Trim line
            if (curLine != null)
            {
                curLine.trim();
                // Every line is handed on, including blank ones, which processHeaderLine ignores.
                processHeaderLine(curLine);
            }//End if             
        }//End for
    }   //End processParamSection


    /**
     * *************************************
     * 
     * Input: byte array
     *
     * Method: processScanSection()
     *
     */
    private ArrayList processScanSection(byte[] bytes, int _iStartByte, int _iNumDtaFile)
    {
        ArrayList arrScanList = new ArrayList();
        int iScanStart, iScanEnd, iCharge;
        String tempQueryId;
        // Each entry is 24 bytes: scan start, scan end and charge as 4-byte ints, then 12 unread
        // bytes. The reads advance i by 4, 4 and 15, and the loop's i++ brings the total to 24.
        // For example, 3 scans starting at byte 5000 end at 5072.
        int iEndByte = ((24 * _iNumDtaFile) + _iStartByte);     //Each scan section is 24 bytes long

        for (int i = _iStartByte; i < iEndByte; i++)
        {
            //First 4 bytes are scan start
            iScanStart = byteArrayToInt_littleEndian(bytes, i);
            i += 4;

            //Next 4 bytes are scan end
            iScanEnd = byteArrayToInt_littleEndian(bytes, i);
            i += 4;

            //Next 4 bytes are the charge
            iCharge = byteArrayToInt_littleEndian(bytes, i);
            i += 15;

            // One bad entry rejects the whole table. Charge must be 1 to 100. A null return makes
            // every caller return false without storing anything.
            if ((iScanEnd < iScanStart) || (iCharge < 1 || iCharge > 100))
            {
                FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("ScanStart: ").append(iScanStart).append(", ScanEnd: ").append(iScanEnd).append(", Charge: ").append(iCharge).append(" not valid. This srf file might be corrupted.").toString());
                return null;
            }

            // The query id has the form "start.end_charge". For example, scans 120 to 122 at
            // charge 2 give "120.122_2". parseFile splits it back on '.' and '_'.
            tempQueryId = new StringBuilder(String.valueOf(iScanStart)).append(".").append(iScanEnd).append("_").append(iCharge).toString();

            //Add to queryId to list
            arrScanList.add(tempQueryId);
        }

        return arrScanList;
    }   //End processScanSection


    /**
     * **************************************
     *
     * Method: processStaticModsFromParamSection()
     *
     */
    private void processStaticModsFromParamSection(String _strParams, boolean _bSurveyMode) throws IOException
    {
        // Group 1 is the text between the first two underscores, and group 2 is the first signed
        // number after '='. For example, "add_C_Cysteine = 57.021464" gives "C" and 57.021464.
        Pattern p = Pattern.compile("^[^_]+_([^_]+)_.*=[^\\d-]*(-?\\d+\\.*\\d*)");
        Matcher m;
        String curLine, strModSymbol, strNewModName, strModName, strPlusMinus;
        double dModMass;
        char cNewModSymbol;
        Modifications modFeature = null;

        // Divide params section into lines
        String[] params = _strParams.split("\n");

        // Iterate over lines in params
        for (int i = 0; i < params.length; i++)
        {
            curLine = params[i];
            if (curLine == null)
            {
                // Only lines beginning with "add_" in the first column are used.
                continue;
            } else if (curLine.startsWith("add_") == false)
            {
                continue;
            }
            curLine.trim();

            //Modifications on the protein are ignored
            if (curLine.contains("_protein") == true)
            {
                // Protein-terminal mods such as add_Cterm_protein are ignored.
                continue;
            }

            m = p.matcher(curLine);

            if (m.find())
            {
                strModSymbol = m.group(1);
                dModMass = Double.parseDouble(m.group(2));

                // A zero mass means the static mod is unused, and skipping it keeps it out of the
                // numbering.
                if (dModMass == 0.0)
                {
                    continue;
                }
                strPlusMinus = (dModMass < 0) ? "-" : "+";
                // The name is the sign plus Double.toString of the magnitude; for example,
                // -17.0265 gives "-17.0265" and 57.0 gives "+57.0". A dynamic mod of the same mass
                // written as other text, for example "+57.00000", is a different name.
                strModName = new StringBuilder(String.valueOf(strPlusMinus)).append(Math.abs(dModMass)).toString();

                // An unknown name gets a fresh Modifications carrying only its name and mass.
                modFeature = peptideParser.getModification(strModName);
                if (modFeature == null)
                {
                    System.out.println(new StringBuilder("Mod not found: ").append(strModName).toString());
                    modFeature = new Modifications();
                    modFeature.setModName(strModName);
                    modFeature.setMass(dModMass);
                }

                // Survey mode only collects mods; the symbol maps and numbering stay untouched.
                if (_bSurveyMode)
                {
                    peptideParser.addSurveyedModification(strModName, modFeature);
                } else
                {
                    strNewModName = modFeature.getModName();

                    // Terminal static mods are recognised by Cterm or Nterm in the key. A later
                    // such line replaces the earlier one.
                    if (strModSymbol.contains("Cterm"))
                    {
                        strSequestCtermStaticModName = strNewModName;
                    } else if (strModSymbol.contains("Nterm"))
                    {
                        strSequestNtermStaticModName = strNewModName;
                    } else
                    {
                        htStrSequestStaticModSymbols.put(strModSymbol, strNewModName);
                    }

                    if (htStrSequestModNames.containsKey(strNewModName) == false)
                    {
                        // Numbering is 1-based, so the first new name gets 1 and hence the symbol
                        // '1'.
                        htStrSequestModNames.put(strNewModName, new Integer(htStrSequestModNames.size() + 1));

                        // A symbol is assigned only when peptideParser has none for the name. The
                        // number passed to getModSymbol is the count in this map, so a name
                        // peptideParser already knows still uses up a number.
                        if (peptideParser.getModificationSymbol(strNewModName) == (char) 0)
                        {
                            cNewModSymbol = getModSymbol(htStrSequestModNames.size());
                            peptideParser.processIndividualMod(cNewModSymbol, strNewModName, modFeature.getMass(), modFeature.getChemFormula());
                        }

                    }
                }
            } else
            {
                FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("Unable to parse static mod from line: ").append(curLine).toString());
            }   //End if
        }   //End for
    }   //End processStaticModsFromParamSection


    /**
     * *************************************
     *
     * Method: processHeaderLine()
     *
     */
    private void processHeaderLine(String _curLine)
    {

        // Lines after this marker are the enzyme table.
        if (_curLine.contains("SEQUEST_ENZYME_INFO"))
        {
            blnSequestEnzymeInfo = true;
            return;
        }

        if (!blnSequestEnzymeInfo)
        {
            // Whitespace is needed on both sides of '=', so a line like "key=value" is not split
            // and is ignored.
            String[] strData = _curLine.split("\\s+=\\s+");
            if (strData.length > 1)
            {
                if (strData[0] != null && strData[1] != null)
                {
                    peptideParser.addDbSearchHeaderParam(strData[0], strData[1]);

                    if (strData[0].equals("enzyme_number"))
                    {
                        // Keeps only the text before the first whitespace; for example, "1 ;
                        // comment" becomes "1". A non-numeric value throws NumberFormatException.
                        strData[1] = strData[1].replaceFirst("\\s+.*", "");
                        iEnzymeNumber = Integer.parseInt(strData[1].trim());
                    } else if (strData[0].equals("enzyme_info"))
                    {
                        String[] sEnzymeData = (strData[1]).split("\\s+");

                        // Exactly five whitespace-separated fields are expected: name, offset,
                        // cleaves-at, cleavage residues and no-cleavage residues. Any other count
                        // leaves the earlier values in place.
                        if (sEnzymeData.length == 5)
                        {

                            sEnzymeName = sEnzymeData[0];
                            iOffset = Integer.parseInt(sEnzymeData[1]);
                            iCleavesAt = Integer.parseInt(sEnzymeData[2]);
                            sCleavageResidues = sEnzymeData[3];
                            sNoCleavageResidues = sEnzymeData[4];
                        }
                    }
                }
            }
        } else
        {
            // Table rows begin with the enzyme number and a dot, for example "1." for
            // enzyme_number 1, so enzyme_number must come before the table; with none seen, the
            // prefix is "-1.". The row has no offset field, so iOffset is set to 1.
            if (_curLine.startsWith(iEnzymeNumber + "."))
            {

                String[] strData = _curLine.split("\\s+");
                sEnzymeName = strData[1];
                iCleavesAt = Integer.parseInt(strData[2]);
                sCleavageResidues = strData[3];
                sNoCleavageResidues = strData[4];
                iOffset = 1;
            }
        }
    }   //End processHeaderLine


    /**
     * **************************************
     *
     * Method: processModLine()
     *
     */
    private boolean processModLine(byte[] bytes, boolean _bSurveyMode)
    {
        // The dynamic-mod line is the C string at byte 982.
        String sModification = getModLine(bytes);

        // Each "(residues symbol sign mass)" group is one mod. For example, "(M* +15.99492)" gives
        // residues "M", symbol "*", sign "+" and mass "15.99492". The mass needs digits on both
        // sides of the dot.
        String sRegExp = "\\(([A-Za-z]+)(.)\\s(.)(\\d+\\.\\d+)\\)";
        Pattern p = Pattern.compile(sRegExp);
        Matcher m = p.matcher(sModification);
        String strModName, strModSymbol, strModResidue, strPlusMinus, strModMass;
        double dModMass;
        Modifications modFeature = null;
        char cNewModSymbol;

        while (m.find())
        {
            strModResidue = m.group(1);
            strModSymbol = m.group(2);
            strPlusMinus = m.group(3);
            strModMass = m.group(4);

            // Terminal mods are recognised by "ct" or "nt" in the residue text. The first unknown
            // residue string ends the scan with false, and mods already registered stay
            // registered.
            if (peptideParser.isResidueString(strModResidue) == false && !strModResidue.contains("ct") && !strModResidue.contains("nt"))
            {
                FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("Unknown residue: ").append(strModResidue).toString());
                return false;
            }

            // This is the magnitude only; the sign is carried only in strModName.
            dModMass = (new Double(strModMass)).doubleValue();
            // The name keeps the mass text as written, for example "+15.99492", so it matches only
            // a mod known under exactly that text.
            strModName = new StringBuilder(String.valueOf(strPlusMinus)).append(strModMass).toString();

            modFeature = peptideParser.getModification(strModName);
            if (modFeature == null)
            {
                System.out.println(new StringBuilder("Mod not found: ").append(strModName).toString());
                modFeature = new Modifications();
                modFeature.setModName(strModName);
                modFeature.setMass(dModMass);

            }

            if (_bSurveyMode)
            {
                peptideParser.addSurveyedModification(strModName, modFeature);
                // Survey mode only collects mods; the symbol maps and numbering stay untouched.
                continue;
            } else
            {
                strModName = modFeature.getModName();
            }

            //The following three maps will be used in getPepModString.
            //It's not redundant that they contain similar info.
            if (peptideParser.isResidueString(strModResidue) && htStrSequestVarModSymbols.containsKey(strModSymbol) == false)
            {
                // Only the first name stored for a symbol is kept.
                htStrSequestVarModSymbols.put(strModSymbol, strModName);
            }
            if (strModResidue.contains("ct") && htStrSequestVarCtermModSymbols.containsKey(strModSymbol) == false)
            {
                htStrSequestVarCtermModSymbols.put(strModSymbol, strModName);
            }
            if (strModResidue.contains("nt") && htStrSequestVarNtermModSymbols.containsKey(strModSymbol) == false)
            {
                htStrSequestVarNtermModSymbols.put(strModSymbol, strModName);
            }

            if (htStrSequestModNames.containsKey(strModName) == false)
            {
                htStrSequestModNames.put(strModName, new Integer(htStrSequestModNames.size() + 1));

                if (peptideParser.getModificationSymbol(strModName) == (char) 0)
                {
                    cNewModSymbol = getModSymbol(htStrSequestModNames.size());
                    peptideParser.processIndividualMod(cNewModSymbol, strModName, modFeature.getMass(), modFeature.getChemFormula());
                }
            }
        }   //End while        
        return true;
    }   //End processModLine


    /**
     * *************************************
     *
     * Method: parseSequestPeptides()
     *
     */
    public void parseSequestPeptides(File _inFile)
    {
        boolean blnProcessedMods = false;

        try
        {
            long fileLength = _inFile.length();
            byte[] bytes;
            bytes = readBytesFromFile(_inFile, 0, (int) fileLength);
            if (bytes != null)
            {
                //get params start index                             
                int iParamsStartIndex = getParamsStartIndex(bytes, _inFile.toString(), (int) fileLength);
                if (iParamsStartIndex < 0)
                {
                    return;
                }

                peptideParser.setResultFileName(getResultFileName(_inFile));

                //Get mod lines and parse mods
                //only if mods not yet processed
                if (blnProcessedMods == false)
                {
                    blnProcessedMods = processModLine(bytes, false);
                }   //End if

                //Get params lines and parse params section
                String strParams;
                // Mod maps and static mod names must be filled before parseFile, because
                // getPepModString reads them.
                strParams = getParamsLines(bytes, iParamsStartIndex);
                processParamSection(strParams);

                //process Static Mods section from param section
                processStaticModsFromParamSection(strParams, false);

                //get value of print_duplicate_references parameter from search param section
                int printDuplicateReferencesNumber = getPrintDuplicateReferencesNumber(strParams);

                //The scan section starts after the params section
                int iStartScanIndex = iParamsStartIndex + strParams.length();
                // strParams.length() counts decoded chars, which equals the byte count only for
                // single-byte text.
                iStartScanIndex += 10;  //An extra value since there seems to be a hex 0x00 in each file after the params end

                // Format one is tried first. A file that passes neither probe stores nothing.
                if (isSrfFormatOne(bytes) == true)
                {
                    parseFile(bytes, iStartScanIndex, printDuplicateReferencesNumber);
                } else if (isSrfFormatTwo(bytes, printDuplicateReferencesNumber) == true)
                {
                    parseFile_formatTwo(bytes, iStartScanIndex, printDuplicateReferencesNumber);
                }
            }
        } catch (IOException e)
        {
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("Error processing file: ").append(_inFile.getName()).toString(), e);
        }   //End try/catch

        // System.gc() is only a hint, and the JVM may ignore it.
        System.gc();
    }   //End parseSequestPeptides


    /**
     * *************************************
     *
     * Method: parseSequestMSIonsData()
     *
     */
    public void parseSequestMSIonsData(File _inFile)
    {
        try
        {
            long fileLength = _inFile.length();
            byte[] bytes;
            bytes = readBytesFromFile(_inFile, 0, (int) fileLength);
            if (bytes != null)
            {
                //get params start index
                int iParamsStartIndex = getParamsStartIndex(bytes, _inFile.toString(), (int) fileLength);
                if (iParamsStartIndex < 0)
                {
                    return;
                }

                //The scan section starts after the params section
                int iParamsLength = getParamsLength(bytes, iParamsStartIndex);
                // Here the params length comes from the byte count of the C string.
                int iStartScanIndex = iParamsStartIndex + iParamsLength;

                iStartScanIndex += 10;

                // Format one needs no params value here because its spectra are contiguous. Format
                // two interleaves out sections, so print_duplicate_references is needed to step
                // over them.
                if (isSrfFormatOne(bytes) == true)
                {
                    parseMSIonsData(bytes, iStartScanIndex);
                } //End if
                else
                {
                    //Get params lines and parse params section
                    String strParams = getParamsLines(bytes, iParamsStartIndex);

                    //get value of print_duplicate_references parameter from search param section
                    int printDuplicateReferencesNumber = getPrintDuplicateReferencesNumber(strParams);

                    if (isSrfFormatTwo(bytes, printDuplicateReferencesNumber) == true)
                    {
                        parseMSIonsData_formatTwo(bytes, iStartScanIndex, printDuplicateReferencesNumber);
                    }

                }
            }
        } catch (IOException e)
        {
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("Error processing file: ").append(_inFile.getName()).toString(), e);
        }   //End try/catch

        System.gc();
    }   //End parseSequestMSIonsData


    /**
     * *************************************
     *
     * Method: parseMSIonsData()
     *
     */
    private boolean parseMSIonsData(byte[] bytes, int _iStartScanIndex) throws IOException
    {

        int iCurByte, iNumDtaFiles, iDtaStartByte;
        long lNumPeaks;
        iCurByte = 0;
        String strVersion = "3.";
        iNumDtaFiles = 0;
        lNumPeaks = 0;
        iDtaStartByte = 3644;

        // The version is "3." plus the int at byte 0; for example, 5 gives "3.5". The scan count
        // is the int at byte 112.
        strVersion += byteArrayToInt_littleEndian(bytes, 0);

        //Number of dta files
        iNumDtaFiles = byteArrayToInt_littleEndian(bytes, 112);

        //Set dtaStartByte based on version
        if (strVersion.equals("3.2"))
        {
            // Spectrum blocks start at byte 3260 in 3.2 and at byte 3644 otherwise.
            iDtaStartByte = 3260;
        } else
        {
            iDtaStartByte = 3644;
        }

        //Process queryId and charge
        ArrayList arrScanList = processScanSection(bytes, _iStartScanIndex, iNumDtaFiles);
        if (arrScanList == null)
        {
            return false;
        }

        //Process dta section
        iCurByte = iDtaStartByte;
        String strQueryId;
        int iPeakLength, iPeakEndByte;

        //Initialize progress bar information
        int fileCnt = 0;
        peptideParser.initProgressBarCurrent(iNumDtaFiles);

        for (int i = 0; i < iNumDtaFiles; i++)
        {
            if (fileCnt % 1000 == 0)
            {
                FileLogger.getLogger().log(Level.INFO, new StringBuilder("\tParsing dta Files in SRF: ").append((fileCnt + 1)).append(" of ").append(iNumDtaFiles).toString());
            }
            fileCnt++;
            peptideParser.updateProgressBarCurrent(fileCnt);

            strQueryId = (String) arrScanList.get(i);

            // The header before the peaks is 48 bytes in 3.2/3.3 (12 + 12 + 24), with the peak
            // count 12 bytes in. In other versions it is 56 bytes (20 + 14 + 22), with the peak
            // count 20 bytes in. parseFile and isSrfFormatOne walk the same sizes.
            if (strVersion.equals("3.2") || strVersion.equals("3.3"))
            {
                //Skip mass and trailer
                iCurByte += 12;

                //Read in num peaks (int 4)
                lNumPeaks = byteArrayToLong_littleEndian(bytes, iCurByte);
                iCurByte += 12;
            } else
            {
                //Skip const (int 2), mass (double 8), and trailer (double 8)
                iCurByte += 20;

                //Read in num peaks (int 4)
                lNumPeaks = byteArrayToLong_littleEndian(bytes, iCurByte);
                iCurByte += 14;
            }   //End if/else                

            if (strVersion.equals("3.2") || strVersion.equals("3.3"))
            {
                iCurByte += 24;
            } else
            {
                iCurByte += 22;
            }   //End if/else                

            // The peak count must fit in the bytes left, at 8 per peak, before the arrays are
            // allocated. byteArrayToLong_littleEndian reads 4 unsigned bytes, so the count is
            // never negative.
            if (iCurByte < 0 || iCurByte > bytes.length || lNumPeaks < 0 || lNumPeaks > (bytes.length - iCurByte) / 8)
            {
                FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("Number of peaks: ").append(lNumPeaks).append(" not valid. This srf file might be corrupted.").toString());
                return false;
            }

            // Each peak is two 4-byte floats, m/z then intensity. For example, 150 peaks take 1200
            // bytes.
            iPeakLength = (int) lNumPeaks * 8;

            //Skip mass and inten values
            iPeakEndByte = iCurByte + iPeakLength;

            int iCnt = 0;
            double dMass[] = new double[(int) lNumPeaks];
            double dInten[] = new double[(int) lNumPeaks];
            // j advances by 4, then 3, then the loop's 1, giving 8 bytes per peak.
            for (int j = iCurByte; j < iPeakEndByte; j++)
            {
                dMass[iCnt] = byteArrayToFloat_littleEndian(bytes, j);  //Read float, move byte step forward
                j += 4;
                dInten[iCnt] = byteArrayToFloat_littleEndian(bytes, j);  //Read float, move byte step forward
                j += 3;
                iCnt++;
            }

            //Store ms ions data
            peptideParser.addMSIonsData(strQueryId, dMass, dInten, (int) lNumPeaks);

            //Move on to next out file                     
            iCurByte = iPeakEndByte;
        }

        return true;
    }   //End parseMSIonsData


    /**
     * *************************************
     *
     * Method: parseMSIonsData_formatTwo()
     *
     */
    private boolean parseMSIonsData_formatTwo(byte[] bytes, int _iStartScanIndex, int _printDuplicateReferencesNumber) throws IOException
    {

        int iCurByte, iNumDtaFiles, iDtaStartByte;
        long lNumPeaks;
        iCurByte = 0;
        String strVersion = "3.";
        iNumDtaFiles = 0;
        lNumPeaks = 0;
        iDtaStartByte = 3644;
        int iNumHits = 0, iNumExtrRef = 0, iNumOtherLoci = 0;

        strVersion += byteArrayToInt_littleEndian(bytes, 0);

        //Number of dta files
        //Must subtract one since the last scan contains the .srf information
        iNumDtaFiles = byteArrayToInt_littleEndian(bytes, 112) - 1;

        //Process queryId and charge
        ArrayList arrScanList = processScanSection(bytes, _iStartScanIndex, iNumDtaFiles);
        if (arrScanList == null)
        {
            return false;
        }

        //Process dta section
        iCurByte = iDtaStartByte;
        String strQueryId;
        int iPeakLength, iPeakEndByte;

        //Initialize progress bar information
        int fileCnt = 0;
        peptideParser.initProgressBarCurrent(iNumDtaFiles);

        // Each spectrum block here is directly followed by that scan's out section. The out
        // section must be stepped over, using the hit count and duplicate references, to reach the
        // next spectrum.
        for (int i = 0; i < iNumDtaFiles; i++)
        {

            if (fileCnt % 1000 == 0)
            {
                FileLogger.getLogger().log(Level.INFO, new StringBuilder("\tParsing dta Files in SRF: ").append((fileCnt + 1)).append(" of ").append(iNumDtaFiles).toString());
            }
            fileCnt++;
            peptideParser.updateProgressBarCurrent(fileCnt);

            strQueryId = (String) arrScanList.get(i);

            //Skip const (int 2), mass (double 8), and trailer (double 8)
            iCurByte += 20;

            //Read in num peaks (int 4)
            lNumPeaks = byteArrayToLong_littleEndian(bytes, iCurByte);
            iCurByte += 4;

            iCurByte += 10;

            iCurByte += 22;

            if (iCurByte < 0 || iCurByte > bytes.length || lNumPeaks < 0 || lNumPeaks > (bytes.length - iCurByte) / 8)
            {
                FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("Number of peaks: ").append(lNumPeaks).append(" not valid. This srf file might be corrupted.").toString());
                return false;
            }

            iPeakLength = (int) lNumPeaks * 8;

            //Skip mass and inten values
            iPeakEndByte = iCurByte + iPeakLength;

            int iCnt = 0;
            double dMass[] = new double[(int) lNumPeaks];
            double dInten[] = new double[(int) lNumPeaks];
            for (int j = iCurByte; j < iPeakEndByte; j++)
            {
                dMass[iCnt] = byteArrayToFloat_littleEndian(bytes, j);  //Read float, move byte step forward
                j += 4;
                dInten[iCnt] = byteArrayToFloat_littleEndian(bytes, j);  //Read float, move byte step forward
                j += 3;
                iCnt++;
            }

            //Store ms ions data
            peptideParser.addMSIonsData(strQueryId, dMass, dInten, (int) lNumPeaks);

            //Move on to next out file                     
            iCurByte = iPeakEndByte;

            //Now get to the iNumHits field
            iCurByte += 36;
            // The out section follows the peaks directly. Its hit count is at byte 36, and the
            // first hit record is at byte 96. Each hit is 432 bytes (126 + 4 + 296 + 6), with its
            // extra-loci count 126 bytes in.
            iNumHits = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //Check number of hits in this out file
            iCurByte += 2;

            iCurByte += 58; //Skip to matching db reference(s) of first peptide match

            //Skip over all peptide hits and, if present, their extra references
            if (iNumHits > 0)
            {
                iNumExtrRef = 0;
                for (int j = 0; j < iNumHits; j++)
                {
                    iCurByte += 126; //Skip from prev. peptide/ to # of external loci
                    iNumOtherLoci = byteArrayToInt_littleEndian(bytes, iCurByte);  //Number of extra refs for peptide match
                    iNumExtrRef += iNumOtherLoci;
                    iCurByte += 4;

                    iCurByte += 296; //To the next peptide
                    iCurByte += 6;

                }

                if (_printDuplicateReferencesNumber > 0)
                {
                    // The 88-byte extra-reference blocks follow all hits and are present only when
                    // print_duplicate_references is above 0. For example, 3 hits with 2, 0 and 1
                    // extra loci add 264 bytes.
                    iCurByte += iNumExtrRef * 88;

                }

            }

        }
        return true;
    }   //End parseMSIonsData_formatTwo


    /**
     * *************************************
     *
     * Method: parseFile()
     *
     */
    private boolean parseFile(byte[] bytes, int _iStartScanIndex, int _printDuplicateReferencesNumber) throws IOException
    {

        // In format one, the scan table comes first, then all spectrum blocks back to back from
        // iDtaStartByte, then the out sections. The first pass walks the spectra to collect each
        // scan's mass and out-section flag and to find where the out sections begin. The second
        // pass reads the hits. The return value reflects only the last scan processed.
        ArrayList alRefData = null;
        boolean bGotPeptide = false;
        int pepCnt = 0;

        int iCurByte, iNumDtaFiles, iDtaStartByte;
        double dExptMass;
        long lNumPeaks;
        iCurByte = 0;
        String strVersion = "3.";
        iNumDtaFiles = 0;
        iDtaStartByte = 3644;
        dExptMass = 0.0;
        lNumPeaks = 0;
        int iCharge = 0, iUnknown = 0;
        float fTotalInten = 0.0f;
        int iNumHits = 0, iNumExtrRef = 0;

        strVersion += byteArrayToInt_littleEndian(bytes, 0);

        //Number of dta files
        iNumDtaFiles = byteArrayToInt_littleEndian(bytes, 112);

        //Set dtaStartByte based on version
        if (strVersion.equals("3.2"))
        {
            iDtaStartByte = 3260;
        } else
        {
            iDtaStartByte = 3644;
        }

        //Process queryId and charge
        ArrayList arrScanList = processScanSection(bytes, _iStartScanIndex, iNumDtaFiles);
        if (arrScanList == null)
        {
            return false;
        }

        ArrayList arrExptMassList = new ArrayList();
        ArrayList arrHasOutFileList = new ArrayList();

        //Process dta section
        iCurByte = iDtaStartByte;

        //Initialize progress bar information
        int fileCnt = 0;
        peptideParser.initProgressBarCurrent(iNumDtaFiles);

        //Another run through the beginning to find out where the out sections start
        for (int i = 0; i < iNumDtaFiles; i++)
        {
            if (strVersion.equals("3.2") || strVersion.equals("3.3"))
            {
                //Exp mass
                dExptMass = byteArrayToDouble_littleEndian(bytes, iCurByte);
                // Both this mass and the theoretical MH+ below have HYDROGEN_MONO taken off, so
                // massDelta compares like with like.
                dExptMass -= Masses.HYDROGEN_MONO;
                arrExptMassList.add(new Double(dExptMass));

                //Skip mass and trailer
                iCurByte += 12;

                //Read in num peaks (int 4)
                lNumPeaks = byteArrayToInt_littleEndian(bytes, iCurByte);
                iCurByte += 8;

                //If any out sections are present, that int contains the start out location
                //for the particular scan, so if it isn't there, then there was no out
                iUnknown = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);
                // A value of 0 means the scan has no out section. The second pass then skips it
                // without moving iCurByte, so only scans with a nonzero value are expected to have
                // out sections laid end to end.
                arrHasOutFileList.add(new Integer(iUnknown));
                iCurByte += 4;
            } else
            {
                //Exp mass
                dExptMass = byteArrayToDouble_littleEndian(bytes, iCurByte);
                dExptMass -= Masses.HYDROGEN_MONO;
                arrExptMassList.add(new Double(dExptMass));

                //Skip const (int 2), mass (double 8), and trailer (double 8)
                iCurByte += 20;

                //Read in num peaks (int 4)
                lNumPeaks = byteArrayToLong_littleEndian(bytes, iCurByte);
                iCurByte += 10;

                iUnknown = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //this int contains the start out location for the particular scan
                                                                                //so if it isn't there, then there was no out section for
                arrHasOutFileList.add(new Integer(iUnknown));
                iCurByte += 4;
            }   //End if/else                

            int iPeakLength, iPeakEndByte;
            if (strVersion.equals("3.2") || strVersion.equals("3.3"))
            {
                iCurByte += 24;
            } else
            {
                iCurByte += 22;
            }   //End if/else                

            iPeakLength = (int) lNumPeaks * 8; // this int contains the number of bytes following for the scan
                                                //they are all the mz,intensity pairs in floating point

            //Skip mass and inten values
            iPeakEndByte = iCurByte + iPeakLength;
            // After the last scan, iCurByte is the start of the first out section. Versions other
            // than 3.5 then read the out sections one after another from here.
            iCurByte = iPeakEndByte;                   
        }

        //Start process of out sections
        int aOutFileStartIndex = -96; //for version 3.5        

        // With aOutFileStartIndex starting at -96, the first marker search begins at byte 0. Each
        // out start lies 42 bytes before its marker. Each later search therefore starts 96 bytes
        // after the previous out start, which is 54 bytes past the previous marker, so the same
        // marker is never found twice.
        for (int i = 0; i < iNumDtaFiles; i++)
        {
            
            if (fileCnt % 1000 == 0)
            {
                FileLogger.getLogger().log(Level.INFO, new StringBuilder("\tParsing out Files in SRF: ").append((fileCnt + 1)).append(" of ").append(iNumDtaFiles).toString());
            }
            fileCnt++;
            peptideParser.updateProgressBarCurrent(fileCnt);

            String strQueryId = (String) arrScanList.get(i);

            //Split queryId and charge to populate DBSearchHeader
            String strCharge = strQueryId.substring(strQueryId.indexOf("_") + 1);
            // The charge is parsed back from the query id, so it is already bounded to 1..100 by
            // processScanSection.
            iCharge = (new Integer(strCharge)).intValue();
            String strScanStart = strQueryId.substring(0, strQueryId.indexOf("."));
            String strScanEnd = strQueryId.substring(strQueryId.indexOf(".") + 1, strQueryId.indexOf("_"));

            dExptMass = ((Double) arrExptMassList.get(i)).doubleValue();
            bGotPeptide = false;

            //first get an out file
            iUnknown = ((Integer) arrHasOutFileList.get(i)).intValue();

            if (iUnknown >= 1)
            {
                //In version 3.5 the out section is located by searching for its marker
                if (strVersion.equals("3.5"))
                {
                    // If no marker is found, the index becomes -1 and the scan is skipped by the
                    // check below. The next search then restarts at byte 95.
                    aOutFileStartIndex = getOutFileStartIndex(bytes, aOutFileStartIndex + 96);
                    iCurByte = aOutFileStartIndex;
                }

                if (iCurByte >= 0)
                {
                    //Skip to number of hits of one out file
                    //Skip tot num intensity (double 8)
                    iCurByte += 8;
                    //Read total intensity (float 4)
                    fTotalInten = byteArrayToFloat_littleEndian(bytes, iCurByte);
                    // The hit count is at byte 36 of the out section, and the first hit record is
                    // at byte 96.
                    iCurByte += 28;

                    iNumHits = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //Check number of hits in this out file
                    iCurByte += 60; //Skip to matching db reference(s) of first peptide match

                    //Hit(s) available
                    if (iNumHits > 0)
                    {
                        double dThMH = 0.0;
                        float fDeltaCn = 0.0f, fXcorr = 0.0f;
                        int iNumOtherLoci = 0, iRsp = 0, iIonsMatched = 0, iIonsTotal = 0;
                        String sSeq = "", sProtein = "";
                        // The array is sized for all hits, but at most two slots are filled.
                        ArrayList alFinalPepData[] = new ArrayList[iNumHits];

                        pepCnt = 0;
                        iNumExtrRef = 0;
                        // Each hit record is 320 bytes in 3.2/3.3 and 432 in 3.5, counted from the
                        // record start. Theoretical MH+ is at 64, DeltaCn at 80 and Xcorr at 100.
                        // The extra-loci count is at 122 or 126, the sequence at 140 or 146 and
                        // the protein at 240 or 246. Every hit is walked, even after two are
                        // stored, because iCurByte must reach the end of the out section.
                        for (int j = 0; j < iNumHits; j++)
                        {
                            iCurByte += 64; //Skip from prev. peptide to theoretical MH+
                            //Theoretical Average MH+
                            dThMH = byteArrayToDouble_littleEndian(bytes, iCurByte);
                            iCurByte += 16; //Skip 16 bytes


                            //delta correlation
                            fDeltaCn = byteArrayToFloat_littleEndian(bytes, iCurByte);
                            iCurByte += 20; //Skip 20 bytes

                            //correlation data
                            fXcorr = byteArrayToFloat_littleEndian(bytes, iCurByte);
                            if (strVersion.equals("3.2") || strVersion.equals("3.3"))
                            {
                                iCurByte += 22;
                            } else
                            {
                                iCurByte += 26;
                            }

                            iNumOtherLoci = byteArrayToInt_littleEndian(bytes, iCurByte);  //Number of extra refs for peptide match
                            iCurByte += 4;
                            iNumExtrRef += iNumOtherLoci;

                            iRsp = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //rank of peptide
                            iCurByte += 2;

                            //In version 3.5 the next 2 bytes is always 00                            
                            if (strVersion.equals("3.5"))
                            {
                                iCurByte += 2;
                            }

                            iIonsMatched = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //Ions matched
                            iCurByte += 2;

                            iIonsTotal = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //Ions total
                            iCurByte += 10;

                            // The sequence field is 100 bytes, read up to its first zero byte.
                            sSeq = byteArrayToString(bytes, iCurByte);  //Peptide sequence/ modified residues
                            iCurByte += 100;

                            sProtein = byteArrayToString(bytes, iCurByte);  //Protein name
                            if (strVersion.equals("3.2") || strVersion.equals("3.3"))
                            {
                                iCurByte += 80;
                            } else
                            {
                                iCurByte += 186;
                            }


                            // Only the first two hits in file order are stored.
                            if (bGotPeptide == false)
                            {
                                //Store peptide information of the top 2 ranked peptides
                                alFinalPepData[pepCnt] = new ArrayList();
                                // List layout, read back by index below: 0 rank (j+1), 1 MH+, 2
                                // Xcorr, 3 DeltaCn, 4 ions matched, 5 ions total, 6 sequence, 7
                                // mod string, 8 protein list, 9 Rsp. All numbers are stored as
                                // strings.
                                alFinalPepData[pepCnt].add((new Integer(j + 1)).toString());    //Hits/ RSp adjust j+1 from RowIndex to rank
                                alFinalPepData[pepCnt].add((new Double(dThMH)).toString());    //MH
                                alFinalPepData[pepCnt].add((new Float(fXcorr)).toString());    //Xcorr
                                alFinalPepData[pepCnt].add((new Float(fDeltaCn)).toString());  //DeltaCn
                                alFinalPepData[pepCnt].add((new Integer(iIonsMatched)).toString()); //Ions Matched
                                alFinalPepData[pepCnt].add((new Integer(iIonsTotal)).toString());   //Ions Total
                                alFinalPepData[pepCnt].add(sSeq);                   //Seq
                                // getPepModString reads index 6 and, on success, replaces it with
                                // the bare residues. It must therefore run before the mod string
                                // is added at index 7.
                                String strModString = getPepModString(alFinalPepData[pepCnt], 6); //Mod String
                                alFinalPepData[pepCnt].add(strModString);

                                alRefData = new ArrayList();
                                alRefData.add(sProtein);                                // Protein

                                alFinalPepData[pepCnt].add(alRefData);             //Append alRefData to alPepData                                                               

                                alFinalPepData[pepCnt].add((new Integer(iRsp).toString()));  //Rsp

                                pepCnt++;

                                // Storing stops after two hits, or after all hits when there are
                                // fewer than two.
                                if (pepCnt == 2 || pepCnt >= iNumHits)
                                {
                                    bGotPeptide = true;
                                }
                            }
                        }

                        //skip through all external loci before reach next scan
                        if (_printDuplicateReferencesNumber > 0)
                        {
                            iCurByte += iNumExtrRef * 88;
                        }

                        //SEQUEST SEARCH DATA
                        for (int k = 0; k < pepCnt; k++)
                        {
                            double dXcorr, xCorrPrime, dCalcMass, massDelta, dDeltaScore, fval;
                            dXcorr = Double.parseDouble((String) alFinalPepData[k].get(2));  //Xcorr
                            // xCorrPrime takes this hit's own Xcorr. dXcorr is reused below for
                            // the top hit's Xcorr.
                            xCorrPrime = SequestDiscrimFunction.calcXCorrPrime(dXcorr, (String) alFinalPepData[k].get(6), iCharge);
                            dCalcMass = Double.parseDouble((String) alFinalPepData[k].get(1)) - Masses.HYDROGEN_MONO;
                            massDelta = dExptMass - dCalcMass;
                            // calculate DeltaCn
                            dDeltaScore = 1.0;
                            // DeltaCn is recomputed relative to the top hit as (top - next) / top;
                            // for example, Xcorr values of 3.0 and 2.4 give 0.2. The last stored
                            // hit keeps 1.0. This is double division, so a top Xcorr of 0 gives
                            // NaN or infinity rather than an exception.
                            dXcorr = Double.parseDouble((String) alFinalPepData[0].get(2)); //Xcorr
                            if (k < (pepCnt - 1))
                            {
                                dDeltaScore = (dXcorr - Double.parseDouble((String) alFinalPepData[k + 1].get(2))) / dXcorr;   //delta  
                            }

                            // Call calculate F-Value
                            fval = SequestDiscrimFunction.calcFVal(
                                    (String) alFinalPepData[k].get(6), xCorrPrime, iCharge, dDeltaScore,
                                    Integer.parseInt((String) alFinalPepData[k].get(9)), massDelta);

                            // The calls below identify the peptide by query id, sequence (index 6)
                            // and mod string (index 7), so all three must match what is passed
                            // here.
                            peptideParser.addPeptide(strQueryId,
                                    Integer.parseInt((String) alFinalPepData[k].get(0)),
                                    dCalcMass,
                                    massDelta,
                                    Integer.parseInt((String) alFinalPepData[k].get(4)),
                                    Double.parseDouble((String) alFinalPepData[k].get(2)),
                                    (String) alFinalPepData[k].get(6),
                                    (String) alFinalPepData[k].get(7),
                                    (ArrayList) ((ArrayList) alFinalPepData[k].get(8)));

                            //Caller is also responsible for adding the F-value in
                            peptideParser.setDbSearchPeptideFVal(strQueryId,
                                    (String) alFinalPepData[k].get(6),
                                    (String) alFinalPepData[k].get(7), fval, "Sequest");
                            //Add miscellaneous Params
                            peptideParser.setDbSearchPeptideMiscParam(strQueryId,
                                    (String) alFinalPepData[k].get(6),
                                    (String) alFinalPepData[k].get(7), "XCorrPrime", Double.toString(xCorrPrime));
                            peptideParser.setDbSearchPeptideMiscParam(strQueryId,
                                    (String) alFinalPepData[k].get(6),
                                    (String) alFinalPepData[k].get(7), "RSp",
                                    (String) alFinalPepData[k].get(9));
                            peptideParser.setDbSearchPeptideMiscParam(strQueryId,
                                    (String) alFinalPepData[k].get(6),
                                    (String) alFinalPepData[k].get(7), "deltCn", Double.toString(dDeltaScore));

                            //We only keep track of the two pepHits with the highest scores
                            if (k == 2)
                            {
                                k = pepCnt;
                            }
                        }                        
                        double dCharge = Double.parseDouble(strCharge);
                        // Observed m/z is computed from neutral mass M and charge z as (M + z *
                        // HYDROGEN_MONO) / z. For example, M = 1000 and z = 2 give 500 +
                        // HYDROGEN_MONO.
                        double dObsMass = (dExptMass + (dCharge * Masses.HYDROGEN_MONO)) / dCharge;
                        //Populate following in DBSearchQueryMap
                        peptideParser.setDBSearchQueryCharge(strQueryId, Integer.parseInt(strCharge));
                        peptideParser.setDBSearchQueryExptMass(strQueryId, dExptMass);
                        //Populate following in msSpectraMap
                        peptideParser.setMSSpectraExptMass(strQueryId, dExptMass);
                        peptideParser.setMSSpectraObsMass(strQueryId, dObsMass);
                        peptideParser.setMSSpectraCharge(strQueryId, Integer.parseInt(strCharge));
                        //Adding extra entity columns into the MSSpectra file****                        
                        peptideParser.setMSSpectraScanStart(strQueryId, Integer.parseInt(strScanStart));
                        peptideParser.setMSSpectraScanEnd(strQueryId, Integer.parseInt(strScanEnd));


                    } //End if                                        
                } //End if
            } //End if
        }   //End for loop

        return bGotPeptide;
    }

    /**
     * In format two, each scan is a 56-byte spectrum header, then its peaks, then its out section.
     * A single pass can therefore read the charge from the spectrum header and the hits straight
     * after. The scan count leaves out the last entry, which holds the .srf information. The
     * return value reflects only the last scan processed.
     */
    private boolean parseFile_formatTwo(byte[] bytes, int _iStartScanIndex, int _printDuplicateReferencesNumber) throws IOException
    {

        ArrayList alRefData = null;
        boolean bGotPeptide = false;
        int pepCnt = 0;

        int iCurByte, iNumDtaFiles, iDtaStartByte;
        double dExptMass;
        long lNumPeaks;
        iCurByte = 0;
        String strVersion = "3.";
        iNumDtaFiles = 0;
        iDtaStartByte = 3644;
        dExptMass = 0.0;
        lNumPeaks = 0;
        int iCharge = 0;
        float fTotalInten = 0.0f;
        int iNumHits = 0, iNumExtrRef = 0;

        strVersion += byteArrayToInt_littleEndian(bytes, 0);

        //Number of dta files
        //Must subtract one since the last scan contains the .srf information
        iNumDtaFiles = byteArrayToInt_littleEndian(bytes, 112) - 1;

        //Process queryId and charge
        ArrayList arrScanList = processScanSection(bytes, _iStartScanIndex, iNumDtaFiles);
        if (arrScanList == null)
        {
            return false;
        }

        //Process dta section
        iCurByte = iDtaStartByte;

        //Initialize progress bar information
        int fileCnt = 0;
        peptideParser.initProgressBarCurrent(iNumDtaFiles);

        for (int i = 0; i < iNumDtaFiles; i++)
        {
            if (fileCnt % 1000 == 0)
            {
                FileLogger.getLogger().log(Level.INFO, new StringBuilder("\tParsing out Files in SRF: ").append((fileCnt + 1)).append(" of ").append(iNumDtaFiles).toString());
            }

            fileCnt++;
            peptideParser.updateProgressBarCurrent(fileCnt);

            String strQueryId = (String) arrScanList.get(i);

            //Split queryId to populate DBSearchHeader
            String strScanStart = strQueryId.substring(0, strQueryId.indexOf("."));
            String strScanEnd = strQueryId.substring(strQueryId.indexOf(".") + 1, strQueryId.indexOf("_"));

            bGotPeptide = false;

            //Exp mass
            //Skip mass (double 8) and Neutral Mass (double 8)
            dExptMass = byteArrayToDouble_littleEndian(bytes, iCurByte);
            dExptMass -= Masses.HYDROGEN_MONO;
            // The spectrum header is 56 bytes: mass at 0, peak count at 20 and charge at 26. The
            // peaks start at 56.
            iCurByte += 16;

            iCurByte += 4;

            //Read in num peaks (int 4)
            lNumPeaks = byteArrayToLong_littleEndian(bytes, iCurByte);
            iCurByte += 6;

            //Read in the charge (int 2)                            
            iCharge = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);
            String strCharge = String.valueOf(iCharge);
            iCurByte += 2;

            //Skip 6 more bytes
            iCurByte += 2;
            iCurByte += 2;
            iCurByte += 2;

            iCurByte += 22;

            int iPeakLength, iPeakEndByte;

            iPeakLength = (int) lNumPeaks * 8; // this int contains the number of bytes following for the scan
            //they are all the mz,intensity pairs in floating point

            //Skip mass and inten values
            iPeakEndByte = iCurByte + iPeakLength;
            // Peaks are skipped here; parseMSIonsData_formatTwo reads them.
            iCurByte = iPeakEndByte;             
            //End per scan block information


            //OUT BLOCK INFORMATION
            iCurByte += 8;

            //Read total intensity (float 4)
            fTotalInten = byteArrayToFloat_littleEndian(bytes, iCurByte);
            iCurByte += 4;

            //Skip 24 bytes
            iCurByte += 8;
            iCurByte += 8;
            iCurByte += 8;            

            // The hit count is 36 bytes into the out section, and the first hit record starts at
            // 96.
            iNumHits = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //Check number of hits in this out file
            iCurByte += 2;
            
            
            iCurByte += 58; //Skip to matching db reference(s) of first peptide match
                        
            double dThMH = 0.0;
            float fDeltaCn = 0.0f, fXcorr = 0.0f;
            int iNumOtherLoci = 0, iRsp = 0, iIonsMatched = 0, iIonsTotal = 0;
            String sSeq = "", sProtein = "";
            ArrayList alFinalPepData[];

            //Hit(s) available
            if (iNumHits > 0)
            {
                alFinalPepData = new ArrayList[iNumHits];
                pepCnt = 0;
                iNumExtrRef = 0;
                // Each hit record is 432 bytes. MH+ is at 64, DeltaCn at 80, the score at 100, the
                // extra-loci count at 126 and Rsp at 130. The 2 bytes after Rsp are skipped. Ions
                // matched are at 134 and ions total at 136. The sequence is at 146 (100 bytes) and
                // the protein at 246 (180 bytes), followed by 6 trailing bytes.
                for (int j = 0; j < iNumHits; j++)
                {
                    iCurByte += 64; //Skip from prev. peptide to theoretical MH+
                    dThMH = byteArrayToDouble_littleEndian(bytes, iCurByte);
                    iCurByte += 16; //Skip 16 bytes


                    //delta correlation
                    fDeltaCn = byteArrayToFloat_littleEndian(bytes, iCurByte);
                    iCurByte += 16; //Skip 20 bytes
                    iCurByte += 4;

                    //Hyperscore                    
                    fXcorr = byteArrayToFloat_littleEndian(bytes, iCurByte);
                    iCurByte += 4; 
                    iCurByte += 22;

                    iNumOtherLoci = byteArrayToInt_littleEndian(bytes, iCurByte);  //Number of extra refs for peptide match
                    iCurByte += 4; 
                    iNumExtrRef += iNumOtherLoci;

                    iRsp = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //rank of peptide
                    iCurByte += 4; //Skipped MatchedFragments

                    iIonsMatched = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //Ions matched
                    iCurByte += 2;

                    iIonsTotal = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //Ions total
                    iCurByte += 10;                        
                    
                    sSeq = byteArrayToString(bytes, iCurByte);  //Peptide sequence/ modified residues
                    iCurByte += 100;

                    sProtein = byteArrayToString(bytes, iCurByte);  //Protein name
                    iCurByte += 180;                    
                    
                    iCurByte += 6; //Unknown 6 bytes
                    
                    if (bGotPeptide == false)
                    {
                        //Store peptide information
                        alFinalPepData[pepCnt] = new ArrayList();
                        alFinalPepData[pepCnt].add((new Integer(j + 1)).toString());    //Hits/ RSp adjust j+1 from RowIndex to rank
                        alFinalPepData[pepCnt].add((new Double(dThMH)).toString());    //MH
                        alFinalPepData[pepCnt].add((new Float(fXcorr)).toString());    //Xcorr
                        alFinalPepData[pepCnt].add((new Float(fDeltaCn)).toString());  //DeltaCn
                        alFinalPepData[pepCnt].add((new Integer(iIonsMatched)).toString()); //Ions Matched
                        alFinalPepData[pepCnt].add((new Integer(iIonsTotal)).toString());   //Ions Total
                        alFinalPepData[pepCnt].add(sSeq);                   //Seq
                        String strModString = getPepModString(alFinalPepData[pepCnt], 6); //Mod String
                        alFinalPepData[pepCnt].add(strModString);

                        alRefData = new ArrayList();
                        alRefData.add(sProtein);                                // Protein

                        alFinalPepData[pepCnt].add(alRefData);             //Append alRefData to alPepData                                                               

                        alFinalPepData[pepCnt].add((new Integer(iRsp).toString()));  //Rsp

                        pepCnt++;

                        if (pepCnt == 2 || pepCnt >= iNumHits)
                        {
                            bGotPeptide = true;
                        }
                    }
                }

                //skip through all external loci before reach next scan
                if (_printDuplicateReferencesNumber > 0)
                {
                    iCurByte += iNumExtrRef * 88;
                }

                //SEQUEST SEARCH DATA
                for (int k = 0; k < pepCnt; k++)
                {
                    double dXcorr, xCorrPrime, dCalcMass, massDelta, dDeltaScore, fval;
                    dXcorr = Double.parseDouble((String) alFinalPepData[k].get(2));  //Xcorr
                    xCorrPrime = SequestDiscrimFunction.calcXCorrPrime(dXcorr, (String) alFinalPepData[k].get(6), iCharge);
                    dCalcMass = Double.parseDouble((String) alFinalPepData[k].get(1)) - Masses.HYDROGEN_MONO;
                    massDelta = dExptMass - dCalcMass;
                    // calculate DeltaCn
                    dDeltaScore = 1.0;
                    dXcorr = Double.parseDouble((String) alFinalPepData[0].get(2)); //Xcorr
                    if (k < (pepCnt - 1))
                    {
                        dDeltaScore = (dXcorr - Double.parseDouble((String) alFinalPepData[k + 1].get(2))) / dXcorr;   //delta  
                    }

                    // Call calculate F-Value
                    fval = SequestDiscrimFunction.calcFVal(
                            (String) alFinalPepData[k].get(6), xCorrPrime, iCharge, dDeltaScore,
                            Integer.parseInt((String) alFinalPepData[k].get(9)), massDelta);

                    peptideParser.addPeptide(strQueryId,
                            Integer.parseInt((String) alFinalPepData[k].get(0)),
                            dCalcMass,
                            massDelta,
                            Integer.parseInt((String) alFinalPepData[k].get(4)),
                            Double.parseDouble((String) alFinalPepData[k].get(2)),
                            (String) alFinalPepData[k].get(6),
                            (String) alFinalPepData[k].get(7),
                            (ArrayList) ((ArrayList) alFinalPepData[k].get(8)));

                    //Caller is also responsible for adding the F-value in
                    peptideParser.setDbSearchPeptideFVal(strQueryId,
                            (String) alFinalPepData[k].get(6),
                            (String) alFinalPepData[k].get(7), fval, "Sequest");
                    //Add miscellaneous Params
                    peptideParser.setDbSearchPeptideMiscParam(strQueryId,
                            (String) alFinalPepData[k].get(6),
                            (String) alFinalPepData[k].get(7), "XCorrPrime", Double.toString(xCorrPrime));
                    peptideParser.setDbSearchPeptideMiscParam(strQueryId,
                            (String) alFinalPepData[k].get(6),
                            (String) alFinalPepData[k].get(7), "RSp",
                            (String) alFinalPepData[k].get(9));
                    peptideParser.setDbSearchPeptideMiscParam(strQueryId,
                            (String) alFinalPepData[k].get(6),
                            (String) alFinalPepData[k].get(7), "deltCn", Double.toString(dDeltaScore));

                    //We only keep track of the two pepHits with the highest scores
                    if (k == 2)
                    {
                        k = pepCnt;
                    }
                }                                                             
                double dCharge = Double.parseDouble(strCharge);
                double dObsMass = (dExptMass + (dCharge * Masses.HYDROGEN_MONO)) / dCharge;
                //Populate following in DBSearchQueryMap
                peptideParser.setDBSearchQueryCharge(strQueryId, Integer.parseInt(strCharge));
                peptideParser.setDBSearchQueryExptMass(strQueryId, dExptMass);
                //Populate following in msSpectraMap
                peptideParser.setMSSpectraExptMass(strQueryId, dExptMass);
                peptideParser.setMSSpectraObsMass(strQueryId, dObsMass);
                peptideParser.setMSSpectraCharge(strQueryId, Integer.parseInt(strCharge));
                //Adding extra entity columns into the MSSpectra file****                        
                peptideParser.setMSSpectraScanStart(strQueryId, Integer.parseInt(strScanStart));
                peptideParser.setMSSpectraScanEnd(strQueryId, Integer.parseInt(strScanEnd));
            }
        } //End for                        

        return bGotPeptide;
    }   //End parseFile_formatTwo


    /**
     * *****************************
     *
     * Method: getPepModString()
     *
     */
    private String getPepModString(ArrayList _alPepData, int _iPeptideInx)
    {
        // Builds one mod-string char per residue: '0' when unmodified, otherwise the global symbol
        // of its mod. The string is framed by an N-term char and a C-term char. For example,
        // "K.PEPT*IDE.R", with '*' a variable mod whose symbol is '1' and no terminal mods, gives
        // "000010000", and the list entry becomes "PEPTIDE". Returns "" when no sequence is found
        // or on any conflict, and the entry is then left unchanged.
        String strPeptide = null;
        Matcher m = pepPattern.matcher(((String) _alPepData.get(_iPeptideInx)).intern());

        if (m.find())
        {
            strPeptide = m.group(1).intern();
        }

        if (strPeptide == null)
        {
            return "";
        }

        String strModString = "";
        String strPepString = "";

        char[] cPepSplit = strPeptide.toCharArray();
        int iStartIndex = 0, iEndIndex = cPepSplit.length;
        String sCterm, sNterm, sGlobalSymbol;

        if (!strSequestCtermStaticModName.equals(""))
        {
            sGlobalSymbol = String.valueOf(peptideParser.getModificationSymbol(strSequestCtermStaticModName));
            sCterm = sGlobalSymbol;
        } else
        {
            sCterm = "0";
        }   //End if/else

        if (!strSequestNtermStaticModName.equals(""))
        {
            sGlobalSymbol = String.valueOf(peptideParser.getModificationSymbol(strSequestNtermStaticModName));
            sNterm = sGlobalSymbol;
        } else
        {
            sNterm = "0";
        }   //End if/else

        boolean bPass = true;

        for (int i = iStartIndex; i < iEndIndex; i++)
        {
            // A mod symbol is read only as the char right after a residue. Non-residue chars
            // elsewhere are passed over.
            if (peptideParser.isResidue(cPepSplit[i]) == false)
            {
                continue;
            }

            sGlobalSymbol = "0";

            //Check if the char next to the peptide residue
            //1. is a residue, add just blank "0"
            //2. is one of the variable mod symbols, add the corresponding global mod symbol
            //3. is one of the Nterm var mod symbol, add the corresponding global mod symbol
            //4. is one of the Cterm var mod symbol, add the corresponding global mod symbol
            if (((i + 1) < iEndIndex) && (peptideParser.isResidue(cPepSplit[i + 1]) == false))
            {
                String sModName;
                //Check if the modified residue is one of the variable mods
                if (htStrSequestVarModSymbols.containsKey(String.valueOf(cPepSplit[i + 1])) == true)
                {
                    sModName = (String) htStrSequestVarModSymbols.get(String.valueOf(cPepSplit[i + 1]));
                    sGlobalSymbol = String.valueOf(peptideParser.getModificationSymbol(sModName));

                    //Check if the modified residue is Nterminal variable mod
                } else if (htStrSequestVarNtermModSymbols.containsKey(String.valueOf(cPepSplit[i + 1])) == true)
                {
                    // A terminal variable mod moves its symbol into the N-term slot and leaves the
                    // residue itself at '0'.
                    sModName = (String) htStrSequestVarNtermModSymbols.get(String.valueOf(cPepSplit[i + 1]));
                    sGlobalSymbol = String.valueOf(peptideParser.getModificationSymbol(sModName));

                    // A static N-term mod and a variable N-term mod cannot both be written, so the
                    // peptide is rejected.
                    if (sNterm.equals("0") == false)
                    {
                        FileLogger.getLogger().log(Level.SEVERE, "What? Nterm statically modified w/ variable mod on it?");
                        bPass = false;
                    }

                    sNterm = sGlobalSymbol;
                    sGlobalSymbol = "0";
                    //Check if the modified residue is Cterminal variable mod
                } else if (htStrSequestVarCtermModSymbols.containsKey(String.valueOf(cPepSplit[i + 1])) == true)
                {
                    sModName = (String) htStrSequestVarCtermModSymbols.get(String.valueOf(cPepSplit[i + 1]));
                    sGlobalSymbol = String.valueOf(peptideParser.getModificationSymbol(sModName));

                    if (sCterm.equals("0") == false)
                    {
                        FileLogger.getLogger().log(Level.SEVERE, "What? Cterm Statically modified w/ variable mod on it?");
                        bPass = false;
                    }   //End if

                    sCterm = sGlobalSymbol;
                    sGlobalSymbol = "0";
                } else
                {
                    // A symbol found in none of the three maps also rejects the peptide.
                    FileLogger.getLogger().log(Level.SEVERE, "No match for symbol!");
                    bPass = false;
                }   //End if/else
            }   //End if

            //Check if the peptide is statically modified
            if (htStrSequestStaticModSymbols.containsKey(String.valueOf(cPepSplit[i])) == true)
            {
                // A residue may carry a static mod or a variable mod, not both.
                if (sGlobalSymbol.equals("0") == false)                    
                {
                    FileLogger.getLogger().log(Level.SEVERE, "What? Statically modified residue w/ variable mod on it?");
                    bPass = false;
                }

                String sModName = (String) htStrSequestStaticModSymbols.get(String.valueOf(cPepSplit[i]));
                sGlobalSymbol = String.valueOf(peptideParser.getModificationSymbol(sModName));
            }   //End if

            strModString = strModString.concat(sGlobalSymbol);
            strPepString = strPepString.concat(String.valueOf(cPepSplit[i]));

        }   //For i

        //Add Cterm and Nterm static mods to modstring
        strModString = new StringBuilder(String.valueOf(sNterm)).append(strModString).append(sCterm).toString();

        if (bPass == false)
        {
            return "";
        }   //End if

        //Set the pep string to match the rest of the file format
        //i.e. only residues
        _alPepData.set(_iPeptideInx, strPepString);

        // Interned, so equal mod strings share one instance.
        return strModString.intern();
    }   //End getPepModString


    /**
     * *************************************
     *
     * Method: getModSymbol()
     *
     */
    private char getModSymbol(int _iModNum)
    {
        // 1..9 map to '1'..'9', and 10..24 map to 'K'..'Y' (65 + n, so 10 gives 'K'). 25 and up
        // give (char) 0, the value this class elsewhere compares against for "no symbol". Numbers
        // start at 1, so '0', the unmodified marker in mod strings, is never handed out.
        if (_iModNum < 10)
        {
            return (char) (48 + _iModNum);
        }   //End if

        if (_iModNum < 25)   //Keeps the symbol at or below 'Y'
        {
            FileLogger.getLogger().log(Level.INFO, "More than 9 mods in Sequest result!!");
            return (char) (65 + _iModNum);
        }   //End if

        return (char) 0;
    }   //End getModSymbol


    /**
     * *************************************
     *
     * Method: getModLine()
     *
     */
    private String getModLine(byte[] bytes)
    {
        // The mod line always sits at byte 982.
        return byteArrayToString(bytes, 982);
    }   //End getModLine


    /**
     * *************************************
     *
     * Method: getSourceFileName()
     *
     */
    private String getSourceFileName(byte[] bytes)
    {
        // Get version
        String strVersion = "3." + byteArrayToInt_littleEndian(bytes, 0);
        // The source name is read at 1438 in 3.2 and at 1822 in 3.3/3.5. Any other version gives
        // "UNKNOWN".
        String sSourceFile = null;

        if (strVersion.equals("3.2"))
        {
            sSourceFile = byteArrayToString(bytes, 1438);
        } else if (strVersion.equals("3.5") || strVersion.equals("3.3"))
        {
            sSourceFile = byteArrayToString(bytes, 1822);
        }

        if (sSourceFile == null)
        {
            return "UNKNOWN";
        }

        // Only extract file name, not extension
        int lastDotIndex = sSourceFile.lastIndexOf(".");
        // Only a dot after position 0 counts, so a name like ".raw" is kept whole.
        if (lastDotIndex > 0)
        {
            return sSourceFile.substring(0, lastDotIndex);
        }

        return sSourceFile;
    }   //End getSourceFileName


    /**
     * *************************************
     *
     * Method: isSrfFormatOne()
     *
     */
    private boolean isSrfFormatOne(byte[] bytes)
    {

        // Probes at most the first two spectrum headers and returns false on the first implausible
        // field. Versions other than 3.2, 3.3 and 3.5 fail. A file with zero scans passes.
        int iCurByte, iNumDtaFiles, iDtaStartByte, iCharge, iPeakLength, iMSLevel, iTotalNumPossibleChargeState;
        double dExptMass;
        float fDtaTic;
        long lNumPeaks;
        iCurByte = 0;
        String strVersion = "3.";
        iNumDtaFiles = 0;
        iDtaStartByte = 3644;
        dExptMass = 0.0d;
        fDtaTic = 0.0f;
        lNumPeaks = 0;
        iCharge = 0;
        iMSLevel = 0;
        iTotalNumPossibleChargeState = 0;

        strVersion += byteArrayToInt_littleEndian(bytes, 0);
        FileLogger.getLogger().log(Level.INFO, new StringBuilder("SRF VERSION = ").append(strVersion).toString());

        //Set dtaStartByte based on version
        if (strVersion.equals("3.5") || strVersion.equals("3.3"))
        {
            iDtaStartByte = 3644;
        } else if (strVersion.equals("3.2"))
        {
            iDtaStartByte = 3260;
        } else
        {
            System.out.println("Version not implemented: " + strVersion);
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("This SRF version is not implemented: ").append(strVersion).toString());
            return false;
        }

        //Number of dta files
        iNumDtaFiles = byteArrayToInt_littleEndian(bytes, 112);

        //Test the first 2 queryIDs
        iCurByte = iDtaStartByte;
        if (iNumDtaFiles > 2)
        {
            iNumDtaFiles = 2;
        }   //End if

        for (int i = 0; i < iNumDtaFiles; i++)
        {
            // In 3.5, the header holds mass (8), trailer (8), TIC (4), peak count (4), 2 skipped
            // bytes, then charge, MS level, status and charge-state count (2 each), then 22 more
            // bytes: 56 in all. In 3.2/3.3 there is no trailer and no 2 skipped bytes, and the
            // tail is 24 bytes: 48 in all.
            if (!strVersion.equals("3.2") && !strVersion.equals("3.3"))
            {
                //Exp mass
                dExptMass = byteArrayToDouble_littleEndian(bytes, iCurByte);
                dExptMass -= Masses.HYDROGEN_MONO;
                iCurByte += 8;
                if (dExptMass < 0)
                {
                    return false;
                }   //End if

                //Skip trailer (double 8)
                iCurByte += 8;

                //Total intensity (float 4)
                fDtaTic = byteArrayToFloat_littleEndian(bytes, iCurByte);
                iCurByte += 4;
                if (fDtaTic < 0)
                {
                    return false;
                }   //End if

                //Read in num peaks (int 4)
                lNumPeaks = byteArrayToLong_littleEndian(bytes, iCurByte);
                iCurByte += 4;
                // A spectrum with no peaks is taken as a sign that this layout does not fit.
                if (lNumPeaks < 1)
                {
                    return false;
                }   //End if

                //Skip 2 bytes, then read in the charge (int 2)                
                iCurByte += 2;
                iCharge = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);
                iCurByte += 2;
                if (iCharge < 1)
                {
                    return false;
                }   //End if

                iMSLevel = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);
                iCurByte += 2;
                if (iMSLevel > 100 || iMSLevel < 0)     //just checking to be safe since I don't know the max possible value yet
                {
                    return false;
                }   //End if

                //Skip Scan Status (int 2)
                iCurByte += 2;

                iTotalNumPossibleChargeState = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);
                iCurByte += 2;
                if (iTotalNumPossibleChargeState < 0)     //just checking to be safe since I don't know the max possible value yet
                {
                    return false;
                }   //End if
            } else
            {
                //Exp mass
                dExptMass = byteArrayToDouble_littleEndian(bytes, iCurByte);
                dExptMass -= Masses.HYDROGEN_MONO;
                iCurByte += 8;

                if (dExptMass < 0)
                {
                    return false;
                }   //End if

                //Total intensity (float 4)
                fDtaTic = byteArrayToFloat_littleEndian(bytes, iCurByte);
                iCurByte += 4;
                if (fDtaTic < 0)
                {
                    return false;
                }   //End if

                //Read in num peaks (int 4)
                lNumPeaks = byteArrayToInt_littleEndian(bytes, iCurByte);
                iCurByte += 4;
                if (lNumPeaks < 1)
                {
                    return false;
                }   //End if

                iCharge = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);
                iCurByte += 2;
                if (iCharge < 1)
                {
                    return false;
                }   //End if

                iMSLevel = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);
                iCurByte += 2;
                if (iMSLevel > 100 || iMSLevel < 0)     //just checking to be safe since I don't know the max possible value yet
                {
                    return false;
                }   //End if

                //Skip Scan status
                iCurByte += 2;

                iTotalNumPossibleChargeState = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);
                iCurByte += 2;
                if (iTotalNumPossibleChargeState < 0)     //just checking to be safe since I don't know the max possible value yet
                {
                    return false;
                }   //End if
            }   //End if/else                        

            if (strVersion.equals("3.2") || strVersion.equals("3.3"))
            {
                iCurByte += 24;
            } else
            {
                iCurByte += 22;
            }   //End if/else                

            iPeakLength = (int) lNumPeaks * 8;

            //Skip mass and inten values
            iCurByte += iPeakLength;
        }   //For i

        return true;
    }   //End isSrfFormatOne


    /**
     * *************************************
     * 
     * Input: byte array, _printDuplicateReferencesNumber from Params section
     *
     * Method: isSrfFormatTwo()
     *
     */
    private boolean isSrfFormatTwo(byte[] bytes, int _printDuplicateReferencesNumber)
    {
        
        // Works like isSrfFormatOne but also walks each probed scan's out section and hits. The
        // second probe's position therefore depends on _printDuplicateReferencesNumber. Only 3.3
        // and 3.5 are accepted, and a file with zero scans passes.
        int iCurByte, iNumDtaFiles, iDtaStartByte, iCharge, iPeakLength, iMSLevel, iTotalNumPossibleChargeState;
        double dExptMass;
        float fDtaTic;
        long lNumPeaks;
        iCurByte = 0;
        String strVersion = "3.";
        iNumDtaFiles = 0;
        iDtaStartByte = 3644;
        dExptMass = 0.0d;
        fDtaTic = 0.0f;
        lNumPeaks = 0;
        iCharge = 0;
        iMSLevel = 0;
        iTotalNumPossibleChargeState = 0;

        float fTotalInten = 0.0f;
        float fLowestSP = 0.0f;
        int iNumMatchedPeps = 0, iDbLocusCount = 0, iNumHits = 0, iNumExtrRef = 0;

        strVersion += byteArrayToInt_littleEndian(bytes, 0);
        FileLogger.getLogger().log(Level.INFO, new StringBuilder("SRF VERSION = ").append(strVersion).toString());

        //Set dtaStartByte based on version
        if (strVersion.equals("3.5") || strVersion.equals("3.3"))
        {
            iDtaStartByte = 3644;
        } else
        {
            System.out.println("Version not implemented for SRF FORMAT_TWO: " + strVersion);
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("This SRF version is not implemented for FORMAT_TWO: ").append(strVersion).toString());
            return false;
        }

        //Number of dta files
        iNumDtaFiles = byteArrayToInt_littleEndian(bytes, 112);

        //Test the first 2 queryIDs
        iCurByte = iDtaStartByte;
        if (iNumDtaFiles > 2)
        {
            iNumDtaFiles = 2;
        }   //End if

        for (int i = 0; i < iNumDtaFiles; i++)
        {
            //Exp mass
            dExptMass = byteArrayToDouble_littleEndian(bytes, iCurByte);
            dExptMass -= Masses.HYDROGEN_MONO;
            iCurByte += 8;
            if (dExptMass < 0)
            {
                return false;
            }   //End if

            //Skip SpectrumOffset (double 8)
            iCurByte += 8;

            //Total intensity (float 4)
            fDtaTic = byteArrayToFloat_littleEndian(bytes, iCurByte);
            iCurByte += 4;
            if (fDtaTic < 0)
            {
                return false;
            }   //End if

            //Read in num peaks (int 4)
            lNumPeaks = byteArrayToLong_littleEndian(bytes, iCurByte);
            iCurByte += 4;
            if (lNumPeaks < 1)
            {
                return false;
            }   //End if

            //Skip 2 bytes, then read in the charge (int 2)                
            iCurByte += 2;
            iCharge = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);
            iCurByte += 2;
            if (iCharge < 1)
            {
                return false;
            }   //End if

            iMSLevel = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);
            iCurByte += 2;
            if (iMSLevel > 100 || iMSLevel < 0)     //just checking to be safe since I don't know the max possible value yet
            {
                return false;
            }   //End if

            //Skip Scan ID (int 2)
            iCurByte += 2;

            iTotalNumPossibleChargeState = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);
            iCurByte += 2;
            if (iTotalNumPossibleChargeState < 0)     //just checking to be safe since I don't know the max possible value yet
            {
                return false;
            }   //End if

            // The peak bytes start 56 bytes into the spectrum header.
            iCurByte += 22;

            iPeakLength = (int) lNumPeaks * 8;

            //Skip mass and inten values
            iCurByte += iPeakLength;


            // Out section fields, counted from its start, are: TIC at 8, lowest Sp at 12, matched
            // peptides at 20, locus count at 28 and hit count at 36. The first hit record begins
            // at 96.
            iCurByte += 8;
            fTotalInten = byteArrayToFloat_littleEndian(bytes, iCurByte);
            iCurByte += 4;
            if (fTotalInten < 0)
            {
                return false;
            }   //End if

            //Lowest SP
            fLowestSP = byteArrayToFloat_littleEndian(bytes, iCurByte);
            iCurByte += 4;
            if (fLowestSP < 0)
            {
                return false;
            }   //End if

            //Num Matched Peptides
            iCurByte += 4;
            iNumMatchedPeps = byteArrayToInt_littleEndian(bytes, iCurByte);
            iCurByte += 4;
            if (iNumMatchedPeps < 0)
            {
                return false;
            }   //End if
            
            //MS Data Location
            iCurByte += 4;
            
            //Db Locus Count
            iDbLocusCount = byteArrayToInt_littleEndian(bytes, iCurByte);
            iCurByte += 4;
            if (iDbLocusCount < 0)
            {
                return false;
            }   //End if
            
            // Read Blocks Locations
            iCurByte += 4;
            
            iNumHits = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //Check number of hits available for this .srf
            iCurByte += 2;
            if (iNumHits < 0)
            {
                return false;
            }   //End if            

            //Now get to the iNumHits and database matched refrence
            iCurByte += 58; //Skip to matching db reference(s) of first peptide match

            if (iNumHits > 0)
            {
                double dThMH = 0.0;
                float fDeltaCn = 0.0f, fSp = 0.0f, fXcorr = 0.0f;
                int iId = 0, iNumOtherLoci = 0, iRsp = 0, iIonsMatched = 0, iIonsTotal = 0;

                iNumExtrRef = 0;
                // Hit fields here sit at the same offsets as in parseFile_formatTwo, with Sp at 96
                // and the protein id at 104 added. The record is 432 bytes.
                for (int j = 0; j < iNumHits; j++)
                {
                    iCurByte += 64; //Skip from prev. peptide/ to ModifiedMass
                    dThMH = byteArrayToDouble_littleEndian(bytes, iCurByte);
                    iCurByte += 8; //Skip 8 bytes
                    
                    if (dThMH < 0)
                    {
                        return false;
                    }   //End if

                    iCurByte += 8;
                    
                    //delta correlation
                    fDeltaCn = byteArrayToFloat_littleEndian(bytes, iCurByte);
                    iCurByte += 4;
                    
                    if (fDeltaCn < 0)
                    {
                        return false;
                    }   //End if

                    //Read Sp
                    iCurByte += 12;
                    
                    fSp = byteArrayToFloat_littleEndian(bytes, iCurByte);
                    iCurByte += 4;
                    if(fSp < 0)
                    {
                        return false;
                    }   //End if

                    //correlation data
                    fXcorr = byteArrayToFloat_littleEndian(bytes, iCurByte);
                    iCurByte += 4;
                    
                    if(fXcorr < 0)
                    {
                        return false;
                    }   //End if                    

                    //protein id
                    iId = byteArrayToInt_littleEndian(bytes, iCurByte);
                    iCurByte += 4;
                    
                    if (iId < 0)
                    {
                        return false;
                    }   //End if                    

                    //Skip 18 unknown bytes, then we have the extra number of loci 
                    iCurByte += 18;
                    
                    iNumOtherLoci = byteArrayToInt_littleEndian(bytes, iCurByte);
                    iCurByte += 4;  //Number of extra refs for peptide match                    
                    
                    if (iNumOtherLoci < 0)
                    {
                        return false;
                    }   //End if
                    
                    iNumExtrRef += iNumOtherLoci;

                    iRsp = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //rank of peptide
                    iCurByte += 2;
                    
                    if (iRsp < 0)
                    {
                        return false;
                    }   //End if

                    //unknown 2 bytes here
                    iCurByte += 2; //Skipped MatchedFragments

                    iIonsMatched = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //Ions matched
                    iCurByte += 2;
                    
                    if (iIonsMatched < 0)
                    {
                        return false;
                    }   //End if                    

                    iIonsTotal = byteArrayToInt_2byte_littleEndian(bytes, iCurByte);  //Ions total
                    iCurByte += 2;
                    
                    if (iIonsTotal < 0)
                    {
                        return false;
                    }   //End if

                    //Another unknown 8 bytes here
                    iCurByte += 8;
                    //Skip peptide sequence
                    iCurByte += 100;
                    
                    //Skip protein name
                    iCurByte += 180;                    
                    
                    iCurByte += 6; //Unknown 6 bytes
                    
                }
                
                
                //skip through all external loci before reach next scan
                if (_printDuplicateReferencesNumber > 0)
                {
                    iCurByte += iNumExtrRef * 88;
                }
                
            }            
        }   //end for                     

        return true;
    }   //End isSrfFormatTwo


    /**
     * *************************************
     *
     * Method: readBytesFromFile()
     *
     */
    private byte[] readBytesFromFile(File _inFile, int _offset, int _size) throws IOException
    {
        // Reads exactly _size bytes from the start of the file, looping because read may return
        // fewer bytes than asked for. A file with fewer bytes makes this throw IOException.
        InputStream in = new FileInputStream(_inFile);

        if (_size > Integer.MAX_VALUE)
        {
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("The size ").append(_size).append(" is to large to read from the file: ").append(_inFile.getName()).toString());
            return null;
        }

        byte[] bytes = new byte[(int) _size];

        // Read in the bytes
        int offset = _offset;
        int numRead = 0;
        // read returns -1 at end of file, which ends the loop early; the check below turns that
        // into an exception.
        while (offset < bytes.length)
        {

            // skip requesite number of bytes
            if ((numRead = in.read(bytes, offset, bytes.length - offset)) >= 0)
            {
                offset += numRead;
            } else
            {
                break;
            }
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length)
        {
            throw new IOException(new StringBuilder("Could not completely read file ").append(_inFile.getName()).toString());
        }

        // Close the input stream and return bytes
        in.close();
        return bytes;
    }   //End readBytesFromFile


    /**
     * *************************************
     *
     * Method: getParamsStartIndex()
     *
     */
    public static int getParamsStartIndex(byte[] b, int _offset)
    {
        // Returns the index of the first "[SEQUEST]" at or after _offset, or -1 if there is none.
        // Each window is decoded with the default charset.
        int offset = _offset;
        String temp;
        String matchString = "[SEQUEST]";
        int matchStrLength = matchString.length();

        System.out.println(new StringBuilder("params searching start offset: ").append(offset).toString());
        //Scan the byte array from the offset, comparing a window
        //of matchStrLength bytes at each position with matchString.
        for (int i = offset; i < (b.length - matchStrLength); i++)
        {
            //Read in matchStrLength number of bytes and convert to a String structure
            temp = new String(b, i, matchStrLength);
            if (temp.equals(matchString))
            {
                //Search Term found.  Return index of the first instance of the key-start
                //and search term.
                return i;
            }
        }
        return -1; //Search Term not found
    }   //End getParamsStartIndex
    
    /**
     * *************************************
     *
     * Method: getOutFileStartIndex()
     *
     */
    public static int getOutFileStartIndex(byte[] theBuffer, int theOffset)
    {
        // The match is case-insensitive, and the returned out-section start lies 42 bytes before
        // the marker.
        int aOffset = theOffset;
        String aMatchString = "ncsseqc";
        String temp = "";
        int aMatchStrLength = aMatchString.length();

        //Scan the byte array from the offset, comparing a window
        //of aMatchStrLength bytes at each position with aMatchString.
        for (int i = aOffset; i < (theBuffer.length - aMatchStrLength); i++)
        {
            //Read in matchStrLength number of bytes and convert to a String structure
            temp = new String(theBuffer, i, aMatchStrLength);
            if (temp.equalsIgnoreCase(aMatchString))
            {
                //Search Term found.  The out section starts 42 bytes before it
                return (i - 42);
            }
        }
        return -1; //Search Term not found
    }   //End getOutFileStartIndex


    /**
     * *************************************
     *
     * Method: byteArrayToInt_littleEndian()
     *
     */
    public static int byteArrayToInt_littleEndian(byte[] b, int offset)
    {
        // Assembles 4 bytes low byte first, each masked to 0..255 so sign extension cannot spill.
        // For example, 05 00 00 00 gives 5, and a top byte of 0x80 or more gives a negative int.
        int value = 0;
        for (int i = 0; i < 4; i++)
        {
            int shift = i * 8;
            value += (b[i + offset] & 0x000000FF) << shift;
        }

        return value;
    }   //End byteArrayToInt_littleEndian


    /**
     * *************************************
     *
     * Method: byteArrayToDouble_littleEndian()
     *
     */
    public static double byteArrayToDouble_littleEndian(byte[] b, int offset)
    {
        // Uses the same assembly over 8 bytes, then reinterprets the bits as a double. The (long)
        // cast before shifting keeps shifts of 32 and up from wrapping.
        long value = 0;
        for (int i = 0; i < 8; i++)
        {
            int shift = i * 8;
            value += ((long) (b[i + offset] & 0x000000FF)) << shift;
        }

        return Double.longBitsToDouble(value);
    }   //End byteArrayToDouble_littleEndian


    /**
     * *************************************
     *
     * Method: byteArrayToFloat_littleEndian()
     *
     */
    public static float byteArrayToFloat_littleEndian(byte[] b, int offset)
    {
        // The same 4-byte assembly, reinterpreted as float bits.
        int value = 0;
        for (int i = 0; i < 4; i++)
        {
            int shift = i * 8;
            value += (b[i + offset] & 0x000000FF) << shift;

        }   //End for i

        return Float.intBitsToFloat(value);
    }   //End byteArrayToFloat_littleEndian


    /**
     * *************************************
     *
     * Method: byteArrayToLong_littleEndian()
     *
     */
    public static long byteArrayToLong_littleEndian(byte[] b, int offset)
    {
        // Reads only 4 bytes, so the result is 0..4294967295 and never negative.
        long value = 0;

        for (int i = 0; i < 4; i++)
        {
            int shift = i * 8;
            value += ((long) (b[i + offset] & 0x000000FF)) << shift;
        }

        return value;
    }   //End byteArrayToLong_littleEndian


    /**
     * *************************************
     *
     * Method: byteArrayToInt_2byte_littleEndian()
     *
     */
    public static int byteArrayToInt_2byte_littleEndian(byte[] b, int offset)
    {
        // The result is 0..65535 and never negative.
        int value = 0;

        for (int i = 0; i < 2; i++)
        {
            int shift = i * 8;
            value += (b[i + offset] & 0x000000FF) << shift;
        }

        return value;
    }   //End byteArrayToInt_2byte_littleEndian


    /**
     * *************************************
     *
     * Method: byteArrayToString()
     *
     */
    public static String byteArrayToString(byte[] b, int _offset)
    {
        // Decoded with the platform default charset.
        String str = new String(b, _offset, getByteArrayStringLength(b, _offset));
        return str;
    }   //End byteArrayToString


    /**
     * *************************************
     * 
     * Method: getByteArrayStringLength()
     * 
     * Returns length of C string
     * 
     */
    public static int getByteArrayStringLength(byte[] b, int _offset)
    {
        int iLength = 0;

        // Counts bytes up to the first zero, giving 0 when the byte at _offset is zero. With no
        // zero before the end of the array, this throws ArrayIndexOutOfBoundsException.
        for (int offset = _offset; b[offset] != 0x00; offset++)
        {
            iLength++;
        }   //End for

        return iLength;
    }//end getByteArrayStringLength
}//end class
