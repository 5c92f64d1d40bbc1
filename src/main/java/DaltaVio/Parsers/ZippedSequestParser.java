/*
 * Reads SEQUEST search results packed in a zip archive and reports them to a PeptideParser: the
 * search header and modifications, the top peptide hits per spectrum, and the peak lists. A zip
 * may hold several result folders; a "~FILEn" suffix on the input path picks the n-th distinct
 * result folder, and only entries inside it are read. parseSequestHeaders surveys modifications
 * and reads the .params entry. parseSequestPeptides then maps modification symbols and parses
 * every .out entry, and parseSequestMSIonsData turns .dta entries into spectra. Column positions,
 * modification tables and enzyme settings are instance fields that carry over from one entry and
 * one call to the next.
 */
package DaltaVio.Parsers;

import MileLin.DiscriminantFunction.SequestDiscrimFunction;

import DaltaVio.Core.Masses;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * One instance keeps its header column positions, modification tables and enzyme settings between
 * calls, so later entries are read with whatever earlier entries set.
 */
public class ZippedSequestParser
{
    /**
     * Receives every header, modification, peptide and spectrum record; it is null after the
     * no-argument constructor.
     */
    private PeptideParser peptideParser;
    /**
     * Column indices into a tab-split hit line; each stays -1 until a header line naming its
     * column is parsed, and is not reset between .out entries.
     */
    private int iRankInx;
    private int iSpInx;
    private int iMassInx;
    private int iDeltaCnInx;
    private int iXCorrInx;
    private int iIonsInx;
    private int iTotIonsInx;
    private int iReferenceInx;
    private int iPeptideInx;
    /**
     * 1 when the current hit line carries an extra "+n" field before the peptide, otherwise 0; it
     * is added to iPeptideInx for that line only.
     */
    private int iDupGeneCntInx;
    /**
     * Maps each modification name used in this search to a 1-based order number; its size after an
     * insert is the number passed to getModSymbol for a new symbol.
     */
    private Hashtable htStrSequestModNames;

    /**
     * Maps a SEQUEST variable-modification symbol on an N-terminus to the modification name it
     * stands for.
     */
    private Hashtable htStrSequestVarNtermModSymbols;
    /**
     * Maps a SEQUEST variable-modification symbol on a residue, such as "*", to its modification
     * name; the first name seen for a symbol is kept.
     */
    private Hashtable htStrSequestVarModSymbols;
    private Hashtable htStrSequestVarCtermModSymbols;
    /**
     * Maps a residue letter with a static modification, taken from the add_ lines of the .params
     * entry, to its modification name.
     */
    private Hashtable htStrSequestStaticModSymbols;
    /**
     * Name of the static C-terminal or N-terminal modification, or "" when there is none;
     * getPepModString puts "0" at that end when the name is empty.
     */
    private String strSequestCtermStaticModName;
    private String strSequestNtermStaticModName;

    /**
     * Enzyme settings from the .params entry; the integers stay -1 until read and are not reset
     * between calls.
     */
    int iEnzymeNumber;
    int iOffset;
    int iCleavesAt;
    String sEnzymeName;
    String sCleavageResidues;
    String sNoCleavageResidues;
    /**
     * Set once a line containing SEQUEST_ENZYME_INFO is read; after that processHeaderLine only
     * looks for the enzyme table row, and nothing shown sets it back to false.
     */
    boolean blnSequestEnzymeInfo;

    /**
     * For "run1/sample.100.102.2.out" group 1 is "run1/sample", group 2 the scan range "100.102"
     * and group 3 the charge "2"; the extension must contain no digits.
     */
    private final Pattern fileNamePattern = Pattern.compile("(.*)\\.(\\d+\\.\\d+)\\.(\\d+)\\.\\D+$");
    /**
     * Takes the text between the first and second dot, so "K.PEPT*IDE.R" gives "PEPT*IDE".
     */
    private final Pattern pepPattern = Pattern.compile("^[^\\.]*\\.*([^\\.]+)\\.{0,1}");
    /**
     * Matches a modification in parentheses such as "(M* +15.9949)": residues "M", symbol "*",
     * sign "+" and mass "15.9949"; several may occur on one line.
     */
    private final Pattern dynamicModMatchingPattern = Pattern.compile("\\(([A-Za-z]+)(.)\\s(.)(\\d+\\.\\d+)\\)");
    /**
     * For "add_C_Cysteine = 57.021464" group 1 is "C" and group 2 is "57.021464"; text before the
     * number that has no digit or minus is skipped.
     */
    private final Pattern staticModMatchingParameter = Pattern.compile("^[^_]+_([^_]+)_.*=[^\\d-]*(-?\\d+\\.*\\d*)");
    /**
     * Reads the precursor value from a "mass = 1234.5678" line; the mass needs a decimal point to
     * match.
     */
    private final Pattern massPattern = Pattern.compile("mass\\s=\\s(\\d+\\.\\d+).*");
    /**
     * Reads the total intensity from a "total inten = ..." line, allowing leading blanks.
     */
    private final Pattern intensityPattern = Pattern.compile("\\s*total\\s+inten\\s+=\\s+(\\d+\\.*\\d*).*");
    /**
     * From "display top 10/5" group 1 is "10", the number of hits the entry lists.
     */
    private final Pattern displayPattern = Pattern.compile("display\\stop\\s(\\d+)\\/(\\d+).*");

    /**
     * Leaves peptideParser null, so the public parse methods that report results need the other
     * constructor.
     */
    public ZippedSequestParser()
    {
        this.peptideParser = null;
        this.iRankInx = -1;
        this.iSpInx = -1;
        this.iMassInx = -1;
        this.iDeltaCnInx = -1;
        this.iXCorrInx = -1;
        this.iIonsInx = -1;
        this.iTotIonsInx = -1;
        this.iReferenceInx = -1;
        this.iPeptideInx = -1;
        this.iDupGeneCntInx = -1;
        this.iEnzymeNumber = -1;
        this.iOffset = -1;
        this.iCleavesAt = -1;
        this.sEnzymeName = "";
        this.sCleavageResidues = "";
        this.sNoCleavageResidues = "";
        this.blnSequestEnzymeInfo = false;
        htStrSequestModNames = new Hashtable();
        htStrSequestVarModSymbols = new Hashtable();
        htStrSequestVarNtermModSymbols = new Hashtable();
        htStrSequestVarCtermModSymbols = new Hashtable();
        htStrSequestStaticModSymbols = new Hashtable();
        strSequestCtermStaticModName = "";
        strSequestNtermStaticModName = "";
    } // end constructor()

    /**
     * Stores the parser that receives every result; all other state starts at the same defaults as
     * the no-argument constructor.
     */
    public ZippedSequestParser(PeptideParser _pParser)
    {
        this.peptideParser = _pParser;
        this.iRankInx = -1;
        this.iSpInx = -1;
        this.iMassInx = -1;
        this.iDeltaCnInx = -1;
        this.iXCorrInx = -1;
        this.iIonsInx = -1;
        this.iTotIonsInx = -1;
        this.iReferenceInx = -1;
        this.iPeptideInx = -1;
        this.iDupGeneCntInx = -1;
        this.iEnzymeNumber = -1;
        this.iOffset = -1;
        this.iCleavesAt = -1;
        this.sEnzymeName = "";
        this.sCleavageResidues = "";
        this.sNoCleavageResidues = "";
        this.blnSequestEnzymeInfo = false;
        htStrSequestModNames = new Hashtable();
        htStrSequestVarModSymbols = new Hashtable();
        htStrSequestVarNtermModSymbols = new Hashtable();
        htStrSequestVarCtermModSymbols = new Hashtable();
        htStrSequestStaticModSymbols = new Hashtable();
        strSequestCtermStaticModName = "";
        strSequestNtermStaticModName = "";
    } // end constructor()

    /**
     * Returns the absolute path of the input file as given, any "~FILE" suffix included, when the
     * archive holds at least one .out entry, and "UNKNOWN" otherwise.
     */
    public String parseResultFileName(File _inputFile)
    {
        ZipFile _zipFile = getZipFile(_inputFile);
        ZipEntry entry = getAnyOutFile(_zipFile, "");
        if(entry == null)
        {
            return "UNKNOWN";
        }
        return _inputFile.getAbsolutePath();
    } // end parseResultFileName()

    /**
     * Gives the spectrum source name for the result folder picked by the input path's "~FILE"
     * number, or the first one without it.
     */
    public String parseSourceFileName(File _inFile)
    {
        ZipFile _zipFile = getZipFile(_inFile);
        return getSourceNameForEntry(_inFile, _zipFile);
    } // end parseSourceFileName()

    /**
     * Lists the distinct source names of all .out entries in the archive, whatever result folder
     * they sit in.
     */
    public ArrayList<String> parseSourceFileNames(File _inputFile)
    {
        ZipFile _zipFile = getZipFile(_inputFile);
        return getSourceFileNames(_zipFile);
    }

     /**
      * Collects distinct source names in zip enumeration order; getSourceNameForEntry indexes into
      * this order, so the ~FILE numbers depend on it.
      */
     private ArrayList<String> getSourceFileNames(ZipFile _zipFile)
    {
        ArrayList<String> alSourceFileNames = new ArrayList<String>();
        Enumeration<? extends ZipEntry> zipEntries = _zipFile.entries();
        while(zipEntries.hasMoreElements())
        {
            ZipEntry entry = zipEntries.nextElement();
            String entryName = entry.getName();
            if(entryName.endsWith(".out"))
            {
                String sSourceFile = getSourceFileName(entryName);
                // The list lookup is linear, which keeps the first occurrence and its position.
                if(!alSourceFileNames.contains(sSourceFile))
                {
                    alSourceFileNames.add(sSourceFile);
                }
            }
        }
        return alSourceFileNames;
    } // end getSourceFileNames()

    /**
     * Lists the distinct result-folder names of all .out entries; an entry with no folder gives
     * its whole name.
     */
    public ArrayList<String> parseResultFileNames(File _inputFile)
    {
        ZipFile _zipFile = getZipFile(_inputFile);
        return getResultFileNames(_zipFile);
    }

    /**
     * Same walk as getSourceFileNames but keeps the folder part; its order decides which folder
     * "~FILE1", "~FILE2" and so on select.
     */
    private ArrayList<String> getResultFileNames(ZipFile _zipFile)
    {
        ArrayList<String> alResultFileNames = new ArrayList<String>();
        Enumeration<? extends ZipEntry> zipEntries = _zipFile.entries();
        while(zipEntries.hasMoreElements())
        {
            ZipEntry entry = zipEntries.nextElement();
            String entryName = entry.getName();
            if(entryName.endsWith(".out"))
            {
                String sResultFile = getResultFileName(entryName);
                if(!alResultFileNames.contains(sResultFile))
                {
                    alResultFileNames.add(sResultFile);
                }
            }
        }
        return alResultFileNames;
    } // end getResultFileNames()

    /**
     * Opens the archive after dropping any "~FILEn" suffix from the path; on any failure it logs
     * and returns null.
     */
    private ZipFile getZipFile(File _inputFile)
    {
        try
        {
            File inFile = getResultFile(_inputFile);
            ZipFile _zipFile = new ZipFile(inFile);
            return _zipFile;
        }
        catch(ZipException e)
        {
            FileLogger.getLogger().log(Level.SEVERE, "Cannot open zipped SEQUEST directory: " + e);
        }
        catch(IOException e)
        {
            FileLogger.getLogger().log(Level.SEVERE, "Cannot open zipped SEQUEST directory: " + e);
        }
        catch(Exception e)
        {
            FileLogger.getLogger().log(Level.SEVERE, "Cannot open zipped SEQUEST directory: " + e);
        }
        return null;
    }

    /**
     * Tells whether a zip entry belongs to the named result folder by comparing the last folder in
     * its path, so "run1/x.100.100.2.out" belongs to "run1".
     */
    private boolean entryContainsResult(String _entryName, String _sResultFile)
    {
        String separator = null;
        if(_entryName.contains("/"))
        {
            separator = "/";
        }
        else if(_entryName.contains("\\"))
        {
            separator = "\\";
        }
        // With no folder in the entry name, or no result name to compare, every entry counts as a
        // match.
        if(separator == null || _sResultFile == null || _sResultFile.equals(""))
        {
            return true;
        }
        // Check trailing one folder if it matches our result file
        // If separator is null we can default to true because there is only 1 folder
        String[] sToks = _entryName.split(Pattern.quote(separator));
        if(sToks == null || sToks.length < 2)
        {
           return false;
        }
        // Only the folder directly above the file is compared; deeper parent folders are ignored.
        if(sToks[sToks.length - 2].equals(_sResultFile))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the first .out entry of the result folder in enumeration order, or null when none
     * exists; its header lines stand for the whole search.
     */
    private ZipEntry getAnyOutFile(ZipFile _zipFile, String _sResultName)
    {
        Enumeration<? extends ZipEntry> zipEntries = _zipFile.entries();
        while(zipEntries.hasMoreElements())
        {
            ZipEntry entry = zipEntries.nextElement();
            String entryName = entry.getName();
            if(entryContainsResult(entryName, _sResultName) && entryName.endsWith(".out"))
            {
                return entry;
            }
        }
        return null;
    }

    /**
     * Returns the first .params entry of the result folder, or null, which parseSequestHeaders
     * logs and parseSequestPeptides passes over.
     */
    private ZipEntry getParamsFile(ZipFile _zipFile, String _sResultName)
    {
        Enumeration<? extends ZipEntry> zipEntries = _zipFile.entries();
        while(zipEntries.hasMoreElements())
        {
            ZipEntry entry = zipEntries.nextElement();
            String entryName = entry.getName();
            if(entryName.endsWith(".params") && entryContainsResult(entryName, _sResultName))
            {
                if(entryName.endsWith(".params"))
                {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Gathers every .out entry of the result folder, one per spectrum search, in enumeration
     * order.
     */
    private ArrayList<ZipEntry> getOutEntries(ZipFile _zipFile, String _sResultName)
    {
        ArrayList<ZipEntry> outFileEntries = new ArrayList<ZipEntry>();
        Enumeration<? extends ZipEntry> zipEntries = _zipFile.entries();
        while(zipEntries.hasMoreElements())
        {
            ZipEntry entry = zipEntries.nextElement();
            String entryName = entry.getName();
            if(entryContainsResult(entryName, _sResultName) && entryName.endsWith(".out"))
            {
                outFileEntries.add(entry);
            }
        }
        return outFileEntries;
    }

    /**
     * Gathers every .dta peak-list entry of the result folder in enumeration order.
     */
    private ArrayList<ZipEntry> getDTAEntries(ZipFile _zipFile, String _sResultName)
    {
        ArrayList<ZipEntry> dtaFileEntries = new ArrayList<ZipEntry>();
        Enumeration<? extends ZipEntry> zipEntries = _zipFile.entries();
        while(zipEntries.hasMoreElements())
        {
            ZipEntry entry = zipEntries.nextElement();
            String entryName = entry.getName();
            if(entryContainsResult(entryName, _sResultName) && entryName.endsWith(".dta"))
            {
                dtaFileEntries.add(entry);
            }
        }
        return dtaFileEntries;
    }

    /**
     * Wraps the entry stream in a reader using the platform default charset; on an IOException it
     * logs and returns null.
     */
    private BufferedReader openEntryForReading(ZipEntry zipEntry, ZipFile zipFile)
    {
        BufferedReader bis = null;
        try
        {
            bis = new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
        }
        catch(IOException ioExc)
        {
            FileLogger.getLogger().log(Level.SEVERE, "openFileForReading: Error Opening File: " + zipFile.getName(), ioExc);
        }
        return bis;
    }

    /**
     * Survey pass: records the search header, reads modifications from one .out entry in survey
     * mode and then reads the .params entry for settings and static modifications. A failure in
     * one step is logged and the later steps still run.
     */
    public void parseSequestHeaders(File _inputFile)
    {
        if(_inputFile == null)
        {
            FileLogger.getLogger().log(Level.SEVERE, "Cannot find input file");
            return;
        }
        // Opening the archive again resolves the "~FILE" number to a result folder name used by
        // every entry lookup below.
        ZipFile _zipFile = getZipFile(_inputFile);

        // This first source name is only a placeholder; it is replaced below by the name parsed
        // from the chosen .out entry.
        String sourceFile = getSourceNameForEntry(_inputFile, _zipFile);
        String sResultName = getResultNameForEntry(_inputFile, _zipFile);

        // Get any out file in the zip
        ZipEntry zipEntry = getAnyOutFile(_zipFile, sResultName);
        if(zipEntry == null)
        {
            return;
        }
        // The result file name reported is the input path itself, "~FILE" suffix included, so each
        // folder of one archive gets its own name.
        String resultFile = parseResultFileName(_inputFile);
        sourceFile = getSourceFileName(zipEntry.getName());
        this.peptideParser.setResultFileName(resultFile);
        this.peptideParser.addDbSearchHeader(resultFile, sourceFile);
        FileLogger.getLogger().log(Level.INFO, "\tresult File: " + resultFile + "\n\tsource File: " + sourceFile);

        try
        {
            // Survey mode only lists the modifications with the parser; symbols are assigned
            // later, in parseSequestPeptides.
            processModLine(zipEntry, _zipFile, true);
        }
        catch(IOException e)
        {
            FileLogger.getLogger().log(Level.SEVERE, "Error reading modifications from zip zipEntry: " + zipEntry.getName(), e);
        }

        // The .params entry is read twice: once for header and enzyme lines and once for the add_
        // lines of static modifications.
        ZipEntry paramsEntry = getParamsFile(_zipFile, sResultName);
        if(paramsEntry != null)
        {
            try
            {
                processParamEntry(paramsEntry, _zipFile);
            }
            catch(IOException ioEx)
            {
                FileLogger.getLogger().log(Level.SEVERE, "Error processing param file.", ioEx);
            }

            try
            {
                processStaticModsFromParamFile(paramsEntry, _zipFile, true);
            }
            catch(IOException ioEx)
            {
                FileLogger.getLogger().log(Level.SEVERE, "Error processing static mods from param file.", ioEx);
            }
        }
        else
        {
            FileLogger.getLogger().log(Level.SEVERE, "Unable to find the .params file for zip file: " + _inputFile.getName());
        }

    } // end parseSequestHeaders()

    /**
     * Each accessor picks one field out of the array built by processFileName; for
     * "run1/sample.100.102.2.out" they return "sample", "100.102_2", "2", "100", "102" and "run1".
     */
    private String getSourceFileName(String sFileName)
    {
        return processFileName(sFileName, 0);
    } // end getSourceFileName()

    public String getQueryId(String sFileName)
    {
        return processFileName(sFileName, 1);
    } // end getQueryId()

    public String getCharge(String sFileName)
    {
        return processFileName(sFileName, 2);
    } // end getCharge

    /**
     * Start and end scans are the two numbers of the range in the name; parseFile parses them as
     * integers.
     */
    public String getScanStart(String sFileName)
    {
        return processFileName(sFileName, 3);
    }

    public String getScanEnd(String sFileName)
    {
        return processFileName(sFileName, 4);
    }

    public String getResultFileName(String sFileName)
    {
        return processFileName(sFileName, 5);
    }

    /**
     * Parses an entry name into six fields and returns the one at the given position. When the
     * name does not match the pattern every field is null and "0" is returned.
     */
    private String processFileName(String sFileName, int position)
    {
        Matcher m = fileNamePattern.matcher(sFileName);
        String[] dataString = new String[6];
        if(m.find())
        {
            String sourceFile = m.group(1);
            String resultFile = sFileName;
            String separator = null;
            if(sourceFile.contains("/"))
            {
                separator = "/";
            }
            else if(sourceFile.contains("\\"))
            {
                separator = "\\";
            }
            // Only the last two path parts are used: the file stem as source and its folder as
            // result name; without a folder the result name stays the whole entry name.
            if(separator != null)
            {
                String[] sToks = sourceFile.split(Pattern.quote(separator));
                sourceFile = sToks[sToks.length - 1];
                resultFile = sToks[sToks.length - 2];
            }
            String charge = m.group(3);
            // The query id joins the scan range and the charge, so "100.102" and "2" give
            // "100.102_2"; parseMSIonsData builds the same form so peaks and peptides share a key.
            String queryId = m.group(2) + "_" + charge;
            String[] scanString = m.group(2).split("\\.");
            dataString[0] = sourceFile;
            dataString[1] = queryId;
            dataString[2] = charge;
            dataString[3] = scanString[0];
            dataString[4] = scanString[1];
            dataString[5] = resultFile;
        }
        // A null field falls back to "0".
        if(dataString[position] != null)
        {
            return dataString[position];
        }
        return "0";
    } // end processFileName()

    /**
     * Feeds every line of the .params entry to processHeaderLine, then passes the enzyme to the
     * parser. The full form is used only when a name and non-negative offset and cleavage position
     * were read.
     */
    private void processParamEntry(ZipEntry _zipEntry, ZipFile _zipFile) throws IOException
    {
        String curLine;
        BufferedReader _in = openEntryForReading(_zipEntry, _zipFile);
        if(_in == null)
        {
            return;
        }
        curLine = _in.readLine();
        while(curLine != null)
        {
            curLine.trim();
            processHeaderLine(curLine);
            curLine = _in.readLine();
        } // end while()
        // When a name was read but an integer is still negative, neither branch runs and no enzyme
        // is set.
        if(!this.sEnzymeName.equals("") && this.iCleavesAt >= 0 && this.iOffset >= 0)
        {
            this.peptideParser.setEnzyme(this.sEnzymeName,
                                      this.sCleavageResidues,
                                      this.sNoCleavageResidues,
                                      this.iCleavesAt,
                                      this.iOffset);
        }
        else if(this.sEnzymeName.equals(""))
        {
            this.peptideParser.setEnzyme("UNSUPPORTED");
        }
        _in.close();
    } // end processParamEntry()

    /**
     * Reads the contiguous block of add_ lines from the .params entry. In survey mode each
     * non-zero mass is listed with the parser; otherwise it is mapped to a residue, C-terminus or
     * N-terminus and given a symbol when the parser has none. Zero masses and _protein lines are
     * skipped.
     */
    private void processStaticModsFromParamFile(ZipEntry _zipEntry, ZipFile _zipFile, boolean _bSurveyMode)
            throws IOException
    {
        String curLine;
        BufferedReader _in = openEntryForReading(_zipEntry, _zipFile);
        // The block starts at the first line containing "add_" and ends at the first line that
        // does not start with it, so add_ lines further down are not read.
        curLine = readUntilLineContains(_in, "add_");
        if(curLine == null)
        {
            return;
        }

        while(curLine != null && curLine.startsWith("add_"))
        {
            // Protein-terminal entries such as add_Cterm_protein are not handled.
            if(!curLine.contains("_protein"))
            {
                Matcher m = staticModMatchingParameter.matcher(curLine);
                if(m.find())
                {
                    String strModSymbol = m.group(1);
                    // A zero value such as "0.0000" means no modification, so the line adds
                    // nothing.
                    double dModMass = (Double.parseDouble(m.group(2)));
                    if(dModMass != 0.0)
                    {
                        String strPlusMinus = (dModMass < 0) ? "-" : "+";
                        // The mod name is the sign followed by the absolute mass rendered as a
                        // double. For 57.021 this gives "+57.021", so it matches only when the
                        // stored name uses the same text form.
                        String strModName = strPlusMinus + Math.abs(dModMass);
                        Modifications modFeature = this.peptideParser.getModification(strModName);
                        if(modFeature == null)
                        {
                            System.out.println("Mod not found: " + strModName);
                            modFeature = new Modifications();
                            modFeature.setModName(strModName);
                            modFeature.setMass(dModMass);
                        }
                        // The mod name found in the parser may differ from the one built here, so
                        // the mapping uses the parser's own name.
                        if(_bSurveyMode)
                        {
                            this.peptideParser.addSurveyedModification(strModName, modFeature);
                        }
                        else
                        {
                            String strNewModName = modFeature.getModName();
                            // Terminal static mods keep only one name each; a later Cterm or Nterm
                            // line replaces an earlier one.
                            if(strModSymbol.contains("Cterm"))
                            {
                                this.strSequestCtermStaticModName = strNewModName;
                            }
                            else if(strModSymbol.contains("Nterm"))
                            {
                                this.strSequestNtermStaticModName = strNewModName;
                            }
                            else
                            {
                                this.htStrSequestStaticModSymbols.put(strModSymbol, strNewModName);
                            }
                            if(!this.htStrSequestModNames.containsKey(strNewModName))
                            {
                                // The new name gets the next order number, so the first name gets
                                // 1; that number then picks its symbol, for example 1 gives the
                                // character '1'.
                                this.htStrSequestModNames.put(strNewModName, new Integer(this.htStrSequestModNames.size()+ 1));
                                // A '\000' symbol from the parser means the name has no symbol
                                // yet; only then is one made and registered.
                                if(this.peptideParser.getModificationSymbol(strNewModName) == '\000')
                                {
                                    char cNewModSymbol = getModSymbol(this.htStrSequestModNames.size());
                                    this.peptideParser.processIndividualMod(cNewModSymbol,
                                                                         strNewModName,
                                                                         modFeature.getMass(),
                                                                         modFeature.getChemFormula());
                                }
                            } // end if()
                        } // end else()
                    } // end if()
                }
                else
                {
                    FileLogger.getLogger().log(Level.SEVERE, "Unable to parse static mod from line: " + curLine);
                }
            } // end if()
            curLine = _in.readLine();
        } // end while()
        _in.close();
    }

    /**
     * Handles one line of the .params entry. Before the enzyme table marker, lines of the form
     * "key = value" become header parameters and may set the enzyme. After the marker only the
     * table row for the chosen enzyme number is read.
     */
    private void processHeaderLine(String _curLine)
    {
        String[] strData;
        if(_curLine.contains("SEQUEST_ENZYME_INFO"))
        {
            this.blnSequestEnzymeInfo = true;
            return;
        }
        // The split needs whitespace on both sides of "="; a line with no such separator gives one
        // field and is skipped.
        if(this.blnSequestEnzymeInfo == false)
        {
            strData = _curLine.split("\\s+=\\s+");
            if(strData.length > 1)
            {
                if(strData[0] != null && strData[1] != null)
                {
                    this.peptideParser.addDbSearchHeaderParam(strData[0], strData[1]);
                    if(strData[0].equals("enzyme_number"))
                    {
                        // Text after the first whitespace is dropped, so "1 ; comment" yields the
                        // number 1.
                        strData[1] = strData[1].replaceFirst("\\s+.*", "");
                        this.iEnzymeNumber = Integer.parseInt(strData[1].trim());
                    }
                    else if(strData[0].equals("enzyme_info"))
                    {
                        String[] sEnzymeData = strData[1].split("\\s+");
                        // Only a five-field value is used: name, offset, cleavage position,
                        // cleavage residues and residues that block cleavage.
                        if(sEnzymeData.length == 5)
                        {
                            this.sEnzymeName = sEnzymeData[0];
                            this.iOffset = Integer.parseInt(sEnzymeData[1]);
                            this.iCleavesAt = Integer.parseInt(sEnzymeData[2]);
                            this.sCleavageResidues = sEnzymeData[3];
                            this.sNoCleavageResidues = sEnzymeData[4];
                        } // end if()
                    } // end if()
                } // end if()
            } // end if()
        }
        else if(_curLine.startsWith(this.iEnzymeNumber + "."))
        {
            // A table row such as "1.  Trypsin 1 KR P" splits into number, name, cleavage
            // position, cleavage residues and blocking residues; the offset is fixed at 1 for this
            // form.
            strData = _curLine.split("\\s+");
            this.sEnzymeName = strData[1];
            this.iCleavesAt = Integer.parseInt(strData[2]);
            this.sCleavageResidues = strData[3];
            this.sNoCleavageResidues = strData[4];
            this.iOffset = 1;
        } // end else()
    } // end processHeaderLine

    /**
     * Reads the dynamic modification list of one .out entry. In survey mode each is listed with
     * the parser; otherwise its SEQUEST symbol is mapped to a name and given a symbol when needed.
     * Returns false when no list line is found or a residue is not known.
     */
    private boolean processModLine(ZipEntry zipEntry, ZipFile zipFile, boolean _bSurveyMode)
            throws IOException
    {
        boolean bGotPeptide = false;
        BufferedReader _in = openEntryForReading(zipEntry, zipFile);
        // The modification list normally sits on the "Enzyme:" line; without it the entry is read
        // again from the start and the line after "display top" is used.
        String curLine = readUntilLineContains(_in, "Enzyme:");
        if(curLine == null)
        {  // No "Enzyme:" line, fall back to the line after the "display top" header
            _in.close();
            _in = openEntryForReading(zipEntry, zipFile);
            if(_in != null)
            {
                curLine = readUntilLineContains(_in, "display top");
                curLine = _in.readLine();
            }
            if(curLine == null)
            {
                _in.close();
                return false;
            }
        } // end if()

        // Every modification in parentheses on the line is handled in turn, from left to right.
        Matcher m = dynamicModMatchingPattern.matcher(curLine);
        while(m.find())
        {
            String strModResidue = m.group(1);
            String strModSymbol = m.group(2);
            String strPlusMinus = m.group(3);
            String strModMass = m.group(4);
            boolean blnAddMod = false;
            // Residues must be letters the parser accepts, or contain "ct" or "nt" for a terminus;
            // anything else stops the whole line and returns false, leaving later modifications
            // unread.
            if(peptideParser.isResidueString(strModResidue))
            {
            }
            else if(strModResidue.contains("ct") || strModResidue.contains("nt"))
            {
            }
            else
            {
                FileLogger.getLogger().log(Level.SEVERE, "Unknown residue: " + strModResidue);
                _in.close();
                return false;
            } // end if()
            double dModMass = new Double(strModMass).doubleValue();
            // The name keeps the mass text as written, so "+15.9949" here; static mods from the
            // .params entry instead build the name from the parsed number.
            String strModName = strPlusMinus + strModMass;
            Modifications modFeature = this.peptideParser.getModification(strModName);
            if(modFeature == null)
            {
                System.out.println("Mod not found: " + strModName);
                modFeature = new Modifications();
                modFeature.setModName(strModName);
                modFeature.setMass(dModMass);
            }
            if(_bSurveyMode)
            {
                this.peptideParser.addSurveyedModification(strModName, modFeature);
            }
            else
            {
                String strNewModName = modFeature.getModName();

                // A symbol keeps the first name mapped to it, and one symbol may land in more than
                // one table when its residue text fits more than one case.
                if(peptideParser.isResidueString(strModResidue) &&
                        !this.htStrSequestVarModSymbols.containsKey(strModSymbol))
                {
                    this.htStrSequestVarModSymbols.put(strModSymbol, strNewModName);
                }
                if(strModResidue.contains("ct") &&
                        !this.htStrSequestVarCtermModSymbols.containsKey(strModSymbol))
                {
                    this.htStrSequestVarCtermModSymbols.put(strModSymbol, strNewModName);
                }
                if(strModResidue.contains("nt") &&
                        !this.htStrSequestVarNtermModSymbols.containsKey(strModSymbol))
                {
                    this.htStrSequestVarNtermModSymbols.put(strModSymbol, strNewModName);
                }

                // Same numbering and symbol rule as for static modifications: the order number
                // after insert picks the symbol, and only names without a parser symbol get one.
                if(!this.htStrSequestModNames.containsKey(strNewModName))
                {
                    this.htStrSequestModNames.put(strNewModName, new Integer(this.htStrSequestModNames.size() + 1));
                    if(this.peptideParser.getModificationSymbol(strNewModName) == '\000')
                    {
                        char cNewModSymbol = getModSymbol(this.htStrSequestModNames.size());
                        this.peptideParser.processIndividualMod(cNewModSymbol,
                                                             strNewModName,
                                                             modFeature.getMass(),
                                                             modFeature.getChemFormula());
                    } // end if()
                } // end if()
            } // end else()
        } // end while()
        _in.close();
        return true;
    } // end processModLine()

    /**
     * Returns the first line containing the text, or null at end of input; lines before it are
     * consumed, so the reader is left just after the match.
     */
    private static final String readUntilLineContains(BufferedReader _in, String _strLineContains)
        throws IOException
    {
        String curLine = "";
        curLine = _in.readLine();
        while(curLine != null)
        {
            curLine.trim();
            if(curLine.contains(_strLineContains))
            {
                return curLine;
            }
            curLine = _in.readLine();
        }
        return null;
    }

    /**
     * Strips a "~FILEn" suffix so "/data/x.zip~FILE2" opens "/data/x.zip"; other paths are
     * returned as they are.
     */
    private File getResultFile(File _inputFile)
    {
        File inFile = _inputFile;
        if (_inputFile.getAbsolutePath().matches(".*~FILE\\d+"))
        {
            String[] sToks = _inputFile.getAbsolutePath().split("~FILE");
            inFile = new File(sToks[0]);
            return inFile;
        }
        else
        {
            return _inputFile;
        }
    } // end getResultFile

    /**
     * Picks a result folder by the input path's suffix: "~FILE2" gives index 1 in
     * getResultFileNames order, no suffix gives index 0. A number beyond the list size makes the
     * list lookup throw.
     */
    private String getResultNameForEntry(File _inputFile, ZipFile _zipFile)
    {
        ArrayList<String> alResultFiles = getResultFileNames(_zipFile);
        File inFile = _inputFile;
        int iFileNum = 0;
        if (_inputFile.getAbsolutePath().matches(".*~FILE\\d+"))
        {
            String[] sToks = _inputFile.getAbsolutePath().split("~FILE");
            inFile = new File(sToks[0]);
            // The suffix is 1-based while the list is 0-based.
            iFileNum = Integer.parseInt(sToks[1]) - 1;
        }
        String sSourceName = (String) alResultFiles.get(iFileNum);
        return sSourceName;
    } // end getResultNameForEntry()

     /**
      * Same lookup as getResultNameForEntry but over source names; both lists are built
      * independently, so their positions agree only when folders and sources pair up in the same
      * order.
      */
     private String getSourceNameForEntry(File _inputFile, ZipFile _zipFile)
    {
        ArrayList<String> alSourceFiles = getSourceFileNames(_zipFile);
        File inFile = _inputFile;
        int iFileNum = 0;
        if (_inputFile.getAbsolutePath().matches(".*~FILE\\d+"))
        {
            String[] sToks = _inputFile.getAbsolutePath().split("~FILE");
            inFile = new File(sToks[0]);
            iFileNum = Integer.parseInt(sToks[1]) - 1;
        }
        String sSourceName = alSourceFiles.get(iFileNum);
        return sSourceName;
    } // end getSourceNameForEntry()

    /**
     * Main pass: static modifications first, then for each .out entry of the folder its
     * modification line and its hits. Static names must be set before getPepModString builds
     * modification strings, and each entry's variable symbols are mapped just before its hits are
     * read.
     */
    public void parseSequestPeptides(File _inputFile)
    {
        ZipFile _zipFile = getZipFile(_inputFile);
        String sResultName = getResultNameForEntry(_inputFile, _zipFile);
        ZipEntry paramsEntry = getParamsFile(_zipFile, sResultName);
        peptideParser.setResultFileName(parseResultFileName(_inputFile));

        if(paramsEntry != null)
        {
            try
            {
                // Non-survey mode fills the static tables and gives symbols to names the parser
                // lacks.
                processStaticModsFromParamFile(paramsEntry, _zipFile, false);
            }
            catch(IOException e)
            {
                FileLogger.getLogger().log(Level.SEVERE, "Error processing static mods from param file.", e);
            } // end try()
        }

        boolean blnProcessedMods = false;
        ArrayList<ZipEntry> outEntries = getOutEntries(_zipFile, sResultName);
        int fileCnt = 0;
        this.peptideParser.initProgressBarCurrent(outEntries.size());
        // Progress is logged every 1000 entries and the progress bar is updated after each one.
        for(ZipEntry entry : outEntries)
        {
            if((fileCnt % 1000) == 0)
            {
                FileLogger.getLogger().log(Level.INFO, "\tParsing .out File: " + (fileCnt + 1) +
                  " of " + (outEntries.size()));
            }
            try
            {
                // A failure in one entry is logged and the loop goes on with the next, so one
                // unreadable entry does not stop the pass.
                blnProcessedMods = processModLine(entry, _zipFile, false);
                parseFile(entry, _zipFile);
            }
            catch(IOException ioEx)
            {
                FileLogger.getLogger().log(Level.SEVERE, "Error processing file: " + entry.getName(), ioEx);
            } // end try()
            fileCnt++;
            this.peptideParser.updateProgressBarCurrent(fileCnt);
        } // end for()
        // Makes sure the progress bar ends full.
        if(fileCnt != outEntries.size())
        {
            this.peptideParser.updateProgressBarCurrent(outEntries.size());
        }
        System.gc();
    } // end parseSequestPeptides

    /**
     * Reads every .dta entry of the result folder into a peak list for the parser, logging
     * progress every 1000 entries; a failed entry is logged and skipped.
     */
    public void parseSequestMSIonsData(File _inputFile)
    {
        ZipFile _zipFile = getZipFile(_inputFile);
        getSourceNameForEntry(_inputFile, _zipFile);
        String sResultName = getResultNameForEntry(_inputFile, _zipFile);

        ArrayList<ZipEntry> alDTAEntries = getDTAEntries(_zipFile, sResultName);
        int fileCnt = 0;
        this.peptideParser.initProgressBarCurrent(alDTAEntries.size());
        for(ZipEntry entry : alDTAEntries)
        {
            if((fileCnt % 1000) == 0)
            {
                FileLogger.getLogger().log(Level.INFO, "\tParsing .dta File: " + (fileCnt + 1) +
                         " of " + (alDTAEntries.size()));
            }

            try
            {
                parseMSIonsData(entry, _zipFile);
            }
            catch(IOException ioEx)
            {
                FileLogger.getLogger().log(Level.SEVERE, "Error processing file: " + entry.getName(), ioEx);
            } // end try()

            this.peptideParser.updateProgressBarCurrent(fileCnt);
            fileCnt++;
        } // end for()
        System.gc();
    } // end parseSequestMSIonsData

    /**
     * Same form as fileNamePattern, so the query id built from a .dta name matches the one
     * parseFile builds from the .out name of the same scan and charge.
     */
    private final Pattern msIonPattern = Pattern.compile("(.*)\\.(\\d+\\.\\d+)\\.(\\d+)\\.\\D+$");

    /**
     * Turns one .dta entry into a peak list keyed by query id. The first line of the entry is not
     * used; each later line with at least two whitespace-separated fields gives a mass and an
     * intensity. Returns false when the name does not yield a query id or reading fails.
     */
    private boolean parseMSIonsData(ZipEntry _dtaEntry, ZipFile _zipFile)
            throws IOException
    {
        String[] curLineDataArray = new String[2];
        BufferedReader _in = openEntryForReading(_dtaEntry, _zipFile);

        Matcher m = msIonPattern.matcher(_dtaEntry.getName());
        if(m.find())
        {
            String strSourceFile = m.group(1);
            String strCharge = m.group(3);
            String strQueryId = m.group(2) + "_" + strCharge;
            try
            {
                if(_in != null)
                {
                    ArrayList alMass = new ArrayList();
                    ArrayList alIntensity = new ArrayList();
                    String curLine = _in.readLine();
                    // The first line read is overwritten here, so peaks start from the second
                    // line.
                    if(_in != null)
                    {
                        curLine = _in.readLine();
                    }
                    while(_in != null && curLine != null)
                    {
                        curLine = curLine.trim();
                        // Fields beyond the second are ignored, and a line with only one field
                        // adds no peak.
                        String[] sIons = curLine.split("\\s+"); // tab or space!
                        if(sIons.length > 1)
                        {
                            alMass.add(sIons[0]);
                            alIntensity.add(sIons[1]);
                        }
                        curLine = _in.readLine();
                    } // end while()
                    // Text values are converted only after all lines are read; a value that is not
                    // a number throws from here rather than skipping the line.
                    double[] dMass = new double[alMass.size()];
                    double[] dIntensity = new double[alMass.size()];
                    for(int i = 0; i < alMass.size(); i++)
                    {
                        dMass[i] = Double.parseDouble((String) alMass.get(i));
                        dIntensity[i] = Double.parseDouble((String) alIntensity.get(i));
                    } // end for()
                    // The count passed equals the length of both arrays.
                    this.peptideParser.addMSIonsData(strQueryId, dMass, dIntensity, alMass.size());
                } // end if()
                _in.close();
            }
            catch(IOException exc)
            {
                FileLogger.getLogger().log(Level.SEVERE, "Error Reading the File: " + _dtaEntry.getName(), exc);
                _in.close();
                return false;
            } // end try()
            _in.close();
            return true;
        }
        FileLogger.getLogger().log(Level.SEVERE, "Unable to parse query id from file: " + _dtaEntry.getName());
        _in.close();
        return false;
    }

    /**
     * Parses one .out entry: precursor mass, hit count, header columns and up to two hits, which
     * are reported with derived scores, followed by charge, masses and scans for the query.
     * Returns true only when the hit loop ended by reaching two hits or the listed count.
     */
    private boolean parseFile(ZipEntry _zipEntry, ZipFile _zipFile)
            throws IOException
    {
        String curLine;
        ArrayList[] alFinalPepData;
        ArrayList alRefData = null;
        String strQueryId;
        boolean bGotPeptide = false;
        boolean bGotPepHeader = false;
        int totalPepNum = 0;
        String strModString;
        double dExptMass;
        double dXcorr;
        double dObsMass;
        double dIntensity;
        double dCalcMass;
        double dCharge;
        String strCharge = getCharge(_zipEntry.getName());
        BufferedReader _in = openEntryForReading(_zipEntry, _zipFile);
        strQueryId = getQueryId(_zipEntry.getName());
        Pattern p1 = massPattern;
        Pattern p2 = intensityPattern;
        Pattern p3 = displayPattern;

        // The first line containing "mass" must match the mass pattern with a non-zero value,
        // otherwise the entry is skipped.
        curLine = readUntilLineContains(_in, "mass");
        if(curLine == null)
        {
            return false;
        }
        dExptMass = 0.0;
        Matcher m = p1.matcher(curLine);
        if(m.find())
        {
            dExptMass = new Double(m.group(1)).doubleValue();
        }
        if(dExptMass == 0.0)
        {
            return false;
        }
        // Turns the protonated mass into a neutral one: 1234.5678 minus one proton mass gives
        // about 1233.56.
        dExptMass = dExptMass - Masses.HYDROGEN_MONO;

        curLine = _in.readLine();
        if(curLine == null)
        {
            return false;
        }
        // The intensity pattern is tried only on the line right after the mass line; without a
        // match the value stays 0.
        m = p2.matcher(curLine);
        dIntensity = 0.0;
        if(m.find())
        {
            dIntensity = Double.parseDouble(m.group(1));
        }

        curLine = readUntilLineContains(_in, "display top");
        if(curLine == null)
        {
            return false;
        }

        m = p3.matcher(curLine);
        if(m.find())
        {
            // The first number of "display top 10/5" caps how many hits are read and sizes the hit
            // array.
            totalPepNum = new Integer(m.group(1)).intValue();
        }
        if(totalPepNum == 0)
        {
            return false;
        }
        // The header line is the first one naming Reference or Peptide; it sets the shared column
        // indices used for this and later entries.
        while(curLine != null && !curLine.contains("Reference") && !curLine.contains("Peptide"))
        {
            curLine = _in.readLine();
        }
        if(curLine != null)
        {
            curLine.trim();
            // fixPepLine splits "Rank/Sp" into two header fields, as it does with the data lines,
            // so header and data indices line up.
            String sNewLine = fixPepLine(curLine);
            parsePepHeaderLine(sNewLine);
            bGotPepHeader = isValidPepHeader();
        } // end if()
        if(!bGotPepHeader)
        {
            return false;
        }
        curLine = _in.readLine();
        while(curLine != null)
        {
            curLine.trim();
            // Skips to the rank 1 line, one matching a form such as "1.   1 / 3"; the hits begin
            // there.
            if(curLine.matches(".*1\\.*\\s+\\d+\\s*\\/\\s*\\d+.*"))
            {
                break;
            }
            curLine = _in.readLine();
        }

        if(curLine != null)
        {
            // The loop ends at the second kept hit, at the listed count, at a blank line or at end
            // of input.
            alFinalPepData = new ArrayList[totalPepNum];
            String sNewLine;
            int pepCnt = 0;
            while(!bGotPeptide && curLine != null && !curLine.trim().equals(""))
            {
                sNewLine = fixPepLine(curLine);
                String[] strPepData = sNewLine.split("\\t");
                alFinalPepData[pepCnt] = new ArrayList();
                // List layout for a hit: 0 rank, 1 (M+H)+, 2 XCorr, 3 deltCn, 4 ions, 5 total
                // ions, 6 peptide, 7 modification string, 8 references, 9 Sp.
                alFinalPepData[pepCnt].add(strPepData[iRankInx]);// 0
                alFinalPepData[pepCnt].add(strPepData[iMassInx]);// 1
                alFinalPepData[pepCnt].add(strPepData[iXCorrInx]);// 2
                alFinalPepData[pepCnt].add(strPepData[iDeltaCnInx]);// 3
                alFinalPepData[pepCnt].add(strPepData[iIonsInx]);// 4
                alFinalPepData[pepCnt].add(strPepData[iTotIonsInx]);// 5

                // A "+2" style field between the reference and the peptide shifts the peptide one
                // column right and means further reference lines follow.
                if(curLine.matches(".*\\s+\\+\\d+\\s+.*"))
                {
                    iDupGeneCntInx = 1; // +2 or +3 alter the index
                }
                else
                {
                    iDupGeneCntInx = 0;
                }
                // Strings are interned, so equal sequences across entries share one instance.
                alFinalPepData[pepCnt].add(strPepData[(iPeptideInx + iDupGeneCntInx)].intern());// 6
                // Builds the modification string and replaces entry 6 with the plain sequence, so
                // "K.PEPT*IDE.R" becomes "PEPTIDE" before validation.
                strModString = getPepModString(alFinalPepData[pepCnt], 6);
                alFinalPepData[pepCnt].add(strModString);// 7

                alRefData = new ArrayList();
                // A hit that fails the field checks is dropped, and lines up to the next rank line
                // or a blank line are skipped.
                boolean bTmpGotPeptide = isValidPepData(alFinalPepData[pepCnt]);
                if(bTmpGotPeptide)
                {
                    alRefData.add(strPepData[iReferenceInx]);
                    // Extra references are read from following lines, taking the second tab field
                    // of each, until a blank line or the next hit line; that line becomes the next
                    // hit.
                    if(iDupGeneCntInx > 0)
                    {
                        curLine = _in.readLine();
                        while(curLine != null && !curLine.trim().equals("")
                                && !curLine.matches(".*\\d+\\.*\\s+\\d+\\s*\\/\\s*\\d+.*"))
                        {
                            curLine.trim();
                            sNewLine = fixPepLine(curLine);
                            String sReference = getReference(sNewLine);
                            if(sReference != null)
                            {
                                alRefData.add(sReference);
                            }
                            curLine = _in.readLine();
                        } // end while()
                    }
                    else
                    {
                        // Without extra references the next line is taken as the next hit.
                        curLine = _in.readLine();
                    } // end if()
                    alFinalPepData[pepCnt].add(alRefData);// 8

                    alFinalPepData[pepCnt].add(strPepData[iSpInx]); // 9

                    pepCnt++;
                    // At most two hits are kept per entry.
                    if(pepCnt == 2 || pepCnt >= totalPepNum)
                    {
                        bGotPeptide = true;
                    }
                }
                else
                {
                    FileLogger.getLogger().log(Level.SEVERE, "bTmpGotPeptide is false");
                    curLine = _in.readLine();
                    while(curLine != null && !curLine.trim().equals("")
                            && !curLine.matches(".*\\d+\\.*\\s+\\d+\\s*\\/\\s*\\d+.*"))
                    {
                        curLine = _in.readLine();
                    } // end while()
                }
            } // end while();
            for(int i = 0; i < pepCnt; i++)
            {
                // The charge text comes from the entry name; a name that did not match gives "0".
                int charge = Integer.parseInt(strCharge);
                dXcorr = Double.parseDouble((String) alFinalPepData[i].get(2));

                double xCorrPrime = SequestDiscrimFunction.calcXCorrPrime(dXcorr,
                                                                       (String) alFinalPepData[i].get(6),
                                                                       charge);

                dCalcMass = Double.parseDouble((String) alFinalPepData[i].get(1));

                // Calculated (M+H)+ becomes a neutral mass the same way as the precursor, so
                // massDelta compares like with like.
                dCalcMass = dCalcMass - Masses.HYDROGEN_MONO;

                double massDelta = dExptMass - dCalcMass;

                // The last kept hit gets a delta score of 1; a hit with a later one gets the gap
                // to it relative to the top XCorr, and 0 when the top XCorr is not positive.
                double dDeltaScore = 1;
                dXcorr = (double) Double.parseDouble((String) alFinalPepData[0].get(2));
                if(i < (pepCnt - 1))
                {
                    if(dXcorr > (double) 0.0)
                    {
                        // For top XCorr 3.0 and second 2.4 the first hit gets (3.0 - 2.4) / 3.0 =
                        // 0.2.
                        dDeltaScore = (dXcorr - (double) Double.parseDouble((String) alFinalPepData[(i
                                + 1)].get(2))) / (double) dXcorr;
                    }
                    else
                    {
                        dDeltaScore = (double) 0.0;
                    }
                }

                // The discriminant score combines peptide, adjusted XCorr, charge, delta score,
                // the Sp field as an integer and mass error; it is stored under the name
                // "Sequest".
                double fval = SequestDiscrimFunction.calcFVal((String) alFinalPepData[i].get(6),
                                                           xCorrPrime,
                                                           charge,
                                                           dDeltaScore,
                                                           Integer.parseInt((String) alFinalPepData[i].get(9)),
                                                           massDelta);

                this.peptideParser.addPeptide(strQueryId,
                                           Integer.parseInt((String) alFinalPepData[i].get(0)),
                                           dCalcMass,
                                           massDelta,
                                           Integer.parseInt((String) alFinalPepData[i].get(4)),
                                           Double.parseDouble((String) alFinalPepData[i].get(2)),
                                           (String) alFinalPepData[i].get(6),
                                           (String) alFinalPepData[i].get(7),
                                           (ArrayList) (ArrayList) alFinalPepData[i].get(8));

                this.peptideParser.setDbSearchPeptideFVal(strQueryId,
                                                       (String) alFinalPepData[i].get(6),
                                                       (String) alFinalPepData[i].get(7),
                                                       fval,
                                                       "Sequest");

                this.peptideParser.setDbSearchPeptideMiscParam(strQueryId,
                                                            (String) alFinalPepData[i].get(6),
                                                            (String) alFinalPepData[i].get(7),
                                                            "XCorrPrime",
                                                            Double.toString(xCorrPrime));

                this.peptideParser.setDbSearchPeptideMiscParam(strQueryId,
                                                            (String) alFinalPepData[i].get(6),
                                                            (String) alFinalPepData[i].get(7),
                                                            "RSp",
                                                            (String) alFinalPepData[i].get(9));

                this.peptideParser.setDbSearchPeptideMiscParam(strQueryId,
                                                            (String) alFinalPepData[i].get(6),
                                                            (String) alFinalPepData[i].get(7),
                                                            "deltCn",
                                                            Double.toString(dDeltaScore));
                if(i == 2)
                {
                    i = pepCnt;
                }
            } // end for()
            dCharge = Double.parseDouble(strCharge);
            // Observed m/z from the neutral mass and charge: mass 1233.56 at charge 2 gives
            // (1233.56 + 2 x 1.00728) / 2, about 617.79.
            dObsMass = (dExptMass + (dCharge * Masses.HYDROGEN_MONO)) / dCharge;
            this.peptideParser.setDBSearchQueryCharge(strQueryId, Integer.parseInt(strCharge));
            this.peptideParser.setDBSearchQueryExptMass(strQueryId, dExptMass);
            this.peptideParser.setMSSpectraExptMass(strQueryId, dExptMass);
            this.peptideParser.setMSSpectraObsMass(strQueryId, dObsMass);
            this.peptideParser.setMSSpectraCharge(strQueryId, Integer.parseInt(strCharge));
            this.peptideParser.setMSSpectraScanStart(strQueryId,
                                                  Integer.parseInt(getScanStart(_zipEntry.getName())));
            this.peptideParser.setMSSpectraScanEnd(strQueryId,
                                                Integer.parseInt(getScanEnd(_zipEntry.getName())));
        } // end if()
        _in.close();
        return bGotPeptide;
    } // end parseFile()

    /**
     * Returns the second tab field of a continuation line, or null when there is only one field.
     */
    private String getReference(String _sLine)
    {
        String[] sRefData = _sLine.split("\\t");
        if(sRefData.length > 1)
        {
            return sRefData[1];
        }
        return null;
    } // end getReference()

    /**
     * Builds a digit string holding each residue's modification symbol, with "0" where there is
     * none, plus one N-terminal symbol in front and one C-terminal symbol at the end. It replaces
     * the peptide entry with residues only. Returns "" when a symbol has no mapping or a terminus
     * or residue would carry two modifications.
     */
    private String getPepModString(ArrayList _alPepData, int _iPeptideInx)
    {
        String strPeptide = null;
        // Only the text between the first and second dot is used, so flanking residues are
        // dropped.
        Matcher m = pepPattern.matcher(((String) _alPepData.get(_iPeptideInx)).intern());
        if(m.find())
        {
            strPeptide = m.group(1);
        }
        if(strPeptide == null)
        {
            return("");
        }
        String strModString = "";
        String strPepString = "";
        String sGlobalSymbol;
        char[] cPepSplit = strPeptide.toCharArray();
        int iStartIndex = 0;
        int iEndIndex = cPepSplit.length;
        String sCterm;
        // Static terminal modifications fill the end positions unless a variable terminal
        // modification appears below, which logs a conflict.
        if(!this.strSequestCtermStaticModName.equals(""))
        {
            sGlobalSymbol = String.valueOf(this.peptideParser.getModificationSymbol(this.strSequestCtermStaticModName));
            sCterm = sGlobalSymbol;
        }
        else
        {
            sCterm = "0";
        }
        String sNterm;
        if(!this.strSequestNtermStaticModName.equals(""))
        {
            sGlobalSymbol = String.valueOf(this.peptideParser.getModificationSymbol(this.strSequestNtermStaticModName));
            sNterm = sGlobalSymbol;
        }
        else
        {
            sNterm = "0";
        }
        String sModName;
        boolean bPass = true;
        for(int i = iStartIndex; i < iEndIndex; i++)
        {
            // Non-residue characters are not written out themselves; they only add a modification
            // to the residue before them.
            if(this.peptideParser.isResidue(cPepSplit[i]))
            {
                sGlobalSymbol = "0";
                // A symbol after a residue is looked up in the residue, N-terminal and C-terminal
                // variable tables, in that order; terminal ones go to the end positions and leave
                // the residue at "0".
                if((i + 1 < iEndIndex) && !this.peptideParser.isResidue(cPepSplit[(i + 1)]))
                {
                    if(this.htStrSequestVarModSymbols.containsKey(String.valueOf(cPepSplit[(i + 1)])))
                    {
                        sModName = (String) this.htStrSequestVarModSymbols.get(String.valueOf(cPepSplit[(i + 1)]));
                        sGlobalSymbol = String.valueOf(this.peptideParser.getModificationSymbol(sModName));
                    }
                    else if(this.htStrSequestVarNtermModSymbols.containsKey(String.valueOf(cPepSplit[(i + 1)])))
                    {
                        sModName = (String) this.htStrSequestVarNtermModSymbols.get(String.valueOf(cPepSplit[(i + 1)]));
                        sGlobalSymbol = String.valueOf(this.peptideParser.getModificationSymbol(sModName));
                        // Both ends start at "0" when no static terminal mod exists, so a variable
                        // terminal mod there is accepted.
                        if(!sNterm.equals("0"))
                        {
                            FileLogger.getLogger().log(Level.SEVERE, "What? Nterm statically modified w/ variable mod on it?");
                            bPass = false;
                        }
                        sNterm = sGlobalSymbol;
                        sGlobalSymbol = "0";
                    }
                    else if(this.htStrSequestVarCtermModSymbols.containsKey(String.valueOf(cPepSplit[(i
                            + 1)])))
                    {
                        sModName = (String) this.htStrSequestVarCtermModSymbols.get(String.valueOf(cPepSplit[(i
                                + 1)]));
                        sGlobalSymbol = String.valueOf(this.peptideParser.getModificationSymbol(sModName));
                        if(!sCterm.equals("0"))
                        {
                            FileLogger.getLogger().log(Level.SEVERE, "What? Cterm Statically modified w/ variable mod on it?");
                            bPass = false;
                        }
                        sCterm = sGlobalSymbol;
                        sGlobalSymbol = "0";
                    }
                    else
                    {
                        FileLogger.getLogger().log(Level.SEVERE, "No match for symbol!");
                        bPass = false;
                    }
                }
                // A static residue modification replaces the symbol; if a variable one was already
                // there the string is marked as failed.
                if(this.htStrSequestStaticModSymbols.containsKey(String.valueOf(cPepSplit[i])))
                {
                    if(!sGlobalSymbol.equals("0"))
                    {
                        FileLogger.getLogger().log(Level.SEVERE, "What? Statically modified residue w/ variable mod on it?");
                        bPass = false;
                    }
                    sModName = (String) this.htStrSequestStaticModSymbols.get(String.valueOf(cPepSplit[i]));
                    sGlobalSymbol = String.valueOf(this.peptideParser.getModificationSymbol(sModName));
                }
                strModString = strModString.concat(sGlobalSymbol);
                strPepString = strPepString.concat(String.valueOf(cPepSplit[i]));
            }
        }
        // For "PEPT*IDE" with "*" mapped to symbol '1' and no terminal mods the result is "0" +
        // "0001000" + "0", nine characters for seven residues.
        strModString = sNterm + strModString + sCterm;
        // On failure the peptide entry is left with its dotted text; the "" result then fails
        // isValidPepData, so the hit is dropped.
        if(!bPass)
        {
            return("");
        }
        _alPepData.set(_iPeptideInx, strPepString);
        return(strModString.intern());
    } // end getPepModString();

    /**
     * Checks the hit list built by parseFile field by field: integer rank, ions and total ions;
     * decimal mass, XCorr and deltCn with a dot; uppercase sequence; all-digit modification
     * string. At least eight entries are needed.
     */
    private Boolean isValidPepData(ArrayList _alPepData)
    {
        if(_alPepData.size() < 8)
        {
            return false;
        }
        else if(!((String) _alPepData.get(0)).matches("^\\d+$"))
        {
            return false;
        } // end else if()

        if(!((String) _alPepData.get(1)).matches("^\\d+\\.\\d+$"))
        {
            return false;
        }
        if(!((String) _alPepData.get(2)).matches("^\\d+\\.\\d+$"))
        {
            return false;
        }
        if(!((String) _alPepData.get(3)).matches("^\\d+\\.\\d+$"))
        {
            return false;
        }
        if(!((String) _alPepData.get(4)).matches("^\\d+$"))
        {
            return false;
        }
        if(!((String) _alPepData.get(5)).matches("^\\d+$"))
        {
            return false;
        }
        if(!((String) _alPepData.get(6)).matches("^[A-Z]+$"))
        {
            return false;
        }
        if(!((String) _alPepData.get(7)).matches("^[0-9]+$"))
        {
            return false;
        }
        return true;
    } // end isValidPepData

    /**
     * Normalises a hit or header line: the first two slashes become tabs, then every run of
     * whitespace becomes one tab, so "1 / 3" and "12/36" each split into two fields.
     */
    private String fixPepLine(String _sLine)
    {
        String sNewLine = _sLine.trim();
        sNewLine = sNewLine.replaceFirst("\\/", "\t");
        sNewLine = sNewLine.replaceFirst("\\/", "\t");
        sNewLine = sNewLine.replaceAll("\\s+", "\t");
        return sNewLine;
    } // end fixPepLine()

    /**
     * Records where each known header sits after fixPepLine. Ions, Reference and Peptide are set
     * one column right because the ions value "12/36" splits into two data fields.
     */
    private void parsePepHeaderLine(String _headerLine)
    {
        String[] headers = _headerLine.split("\\t");
        for(int i = 0; i < headers.length; i++)
        {
            if(headers[i].equals("Rank"))
            {
                this.iRankInx = i;
            }
            else if(headers[i].equals("Sp"))
            {
                // Only the first Sp column is kept, the one split from "Rank/Sp"; its value is
                // later stored under RSp.
                if(this.iSpInx == -1)
                {
                    this.iSpInx = i;
                }
            }
            else if(headers[i].equals("(M+H)+"))
            {
                this.iMassInx = i;
            }
            else if(headers[i].equals("deltCn"))
            {
                this.iDeltaCnInx = i;
            }
            else if(headers[i].equals("XCorr"))
            {
                this.iXCorrInx = i;
            }
            else if(headers[i].equals("Ions"))
            {
                // Total ions sit in the field right after ions in data lines.
                this.iIonsInx = i;
                this.iTotIonsInx = (i + 1);
            }
            else if(headers[i].equals("Reference"))
            {
                // References and peptides follow the split ions field, one position right of their
                // header index.
                this.iReferenceInx = (i + 1);
            }
            else if(headers[i].equals("Peptide"))
            {
                this.iPeptideInx= (i + 1);
            } // end else if()
        } // end for()
    } // end parsePepHeaderLine()

    /**
     * Passes only when the mass, deltCn, XCorr, ions, total ions, reference, peptide and Sp
     * columns have all been found at some point, by this header or an earlier one.
     */
    private boolean isValidPepHeader()
    {
        boolean bPass = true;
        if(iMassInx == -1)
        {
            bPass = false;
        }
        else if(iDeltaCnInx == -1)
        {
            bPass = false;
        }
        else if(iXCorrInx == -1)
        {
            bPass = false;
        }
        else if(iIonsInx == -1)
        {
            bPass = false;
        }
        else if(iTotIonsInx == -1)
        {
            bPass = false;
        }
        else if(iReferenceInx == -1)
        {
            bPass = false;
        }
        else if(iPeptideInx == -1)
        {
            bPass = false;
        }
        else if(iSpInx == -1)
        {
            bPass = false;
        } // end else if()
        return bPass;
    } // end isValidPepHeader

    /**
     * Turns an order number into a symbol: 1 to 9 give the digits '1' to '9', 10 to 24 give
     * letters from 'K' (75) to 'Y' (89), and 25 or more give '\000'.
     */
    private char getModSymbol(int _iModNum)
    {
        if(_iModNum < 10)
        {
            return (char) (48 + _iModNum);
        }
        else if(_iModNum < 25)
        {
            FileLogger.getLogger().log(Level.INFO, "More than 9 mods in Sequest result!!");
            return (char) (65 + _iModNum);
        } // end else if()
        return '\000';
    } // end getModSymbol

} // end class ZippedSequestParser
