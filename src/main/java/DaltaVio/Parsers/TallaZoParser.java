package DaltaVio.Parsers;

import MileLin.DiscriminantFunction.SequestDiscrimFunction;

import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.Parsers.XML.TallaZoElementExtractor;
import DaltaVio.Parsers.XML.XMLElement;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TallaZoParser {
    /** Refers to the Single Instance Parser */
    private PeptideParser peptideParser;
    
    private Hashtable htStrTallaZoModNames;
    private String strCtermStaticModName;
    private String strNtermStaticModName;
    
    private static final String strNtermSymbol = "n";
    private static final String strCtermSymbol = "c";
    
    private Hashtable htStrMascotStaticModSymbols;
    
    private Hashtable htMass2Massdiff;
    private Hashtable htResidue2Massdiff;
    
    /** Contains Spectrum ID */
    private ArrayList<String> alSpectrumId;
    
    /** Contains Spectrum experimental mass */
    private ArrayList<String> alSpectrumExpMass;
    
    /** Contains Spectrum charge */
    private ArrayList<String> alSpectrumCharge;
    
    /** Contains Spectrum start scan */
    private ArrayList<String> alSpectrumStartScan;
    
    /** Contains Spectrum end scan */
    private ArrayList<String> alSpectrumEndScan;
    
    private TallaZoElementExtractor extractor;
    
    private int iNumQueries;
    
    private int iEnzymeOffSet = 1;
    
    private String search_engine;

    /**
     * Constructor
     * @param _pParser The single instance parser
     */
    public TallaZoParser (final PeptideParser _pParser)
    {
        peptideParser = _pParser;
        htStrTallaZoModNames = new Hashtable();
        strCtermStaticModName = "";
        strNtermStaticModName = "";
        
        htMass2Massdiff = new Hashtable();
        htResidue2Massdiff = new Hashtable();
        htStrMascotStaticModSymbols = new Hashtable();
        
        alSpectrumId = new ArrayList();
        alSpectrumExpMass = new ArrayList();
        alSpectrumCharge = new ArrayList();
        alSpectrumStartScan = new ArrayList();
        alSpectrumEndScan = new ArrayList();
        
        extractor = new TallaZoElementExtractor();
        iNumQueries = 0;
        search_engine = null;
    }
    
    /**
     * Determine Result File Name
     * @param _inFile the parse file
     * @return the result file name of this type PEP XML
     */
    private String getResultFileName (final File _inFile)
    {
        return _inFile.getAbsolutePath();
    }
    
    /**
     * Wrapper to parse the result file name
     * @param _inFile the parse file
     * @return the result file name of this type PEP XML
     */
    public String parseResultFileName (final File _inFile)
    {
        return getResultFileName(_inFile);
    }
    
    /**
     * Determine Source File Name
     * @param _inFile the parse file
     * @return the source file name
     */
    public String parseSourceFileName (final File _inFile)
    {
        if (_inFile == null)
        {
            FileLogger.getLogger().log (Level.SEVERE, "Cannot find input file: " + _inFile);
        }
        else
        {
            List<XMLElement> elementList = new ArrayList<XMLElement>();
            
            extractor.fetchElements (_inFile.toURI().toString(),
                "msms_run_summary", elementList, 5);
            String sFileName = "";
            if (elementList.size() > 0)
            {                
                while (elementList.size() > 0)
                {         
                    String strLabel = getElementAttributeValue (elementList.get(0),
                        "msms_run_summary", "base_name");
                    if (strLabel != null)
                    {
                        if (strLabel.equals(""))
                        {   // fall back to the search_summary base name
                            elementList.clear();
                            extractor.fetchElements(_inFile.toURI().toString(), "search_summary", elementList);
                            if (elementList.size() > 0)
                            {
                                strLabel = getElementAttributeValue(elementList.get (0), "search_summary", "base_name");
                                if (strLabel == null || strLabel.equals(""))
                                {
                                    return "UNKNOWN_" + _inFile.getName();
                                }
                            }
                        }

                        String[] tempArray = strLabel.split("[\\\\/']");
                        String strBaseName = "";
                        if (tempArray.length < 0)
                        {   // source file name and one previous folder in the path
                            strBaseName = (tempArray[tempArray.length-2]) + "_" + (tempArray[tempArray.length-1]);
                        }
                        else if (tempArray.length > 0)
                        {   // source file name only                    
                            strBaseName = tempArray[tempArray.length-1];
                        } 
                        else
                        {
                            strBaseName = strLabel;
                        }
                        
                        int lastDotIndex = strBaseName.lastIndexOf(".");
                        if (lastDotIndex > 0)
                        {
                            strBaseName = strBaseName.substring(0, lastDotIndex);
                        }
                        if (!sFileName.equals(""))
                        {
                            sFileName += ":";
                        }
                        sFileName += strBaseName;
                    }
                    elementList.remove(0);
                }

                return sFileName;
            }
            else
            {
                FileLogger.getLogger().log (Level.SEVERE, "Cannot find source file name in input file: " + _inFile.toString());
            }
        }
        return "UNKNOWN";
    }
    
    /**
     * Parse the search engine type
     * @param _inFile the parse file
     * @return a String stating the search engine
     */
    public String parseSearchEngineType (final File _inFile)
    {
        if (_inFile == null)
        {
            FileLogger.getLogger().log (Level.SEVERE, "Cannot find input file: " + _inFile);
        }
        else
        {
            List<XMLElement> elementList = new ArrayList<XMLElement>();
            
            extractor.fetchElements (_inFile.toURI().toString(), "search_score", elementList, 20);

            if (elementList.size() > 0)
            {
                ArrayList<String> alFound = new ArrayList();
                while (elementList.size() > 0)
                {
                    String strLabel = getElementAttributeValue (elementList.get(0), "search_score", "name");
                    if (strLabel != null)
                    {
                        if (strLabel.equals("ionscore"))
                        {
                            return "Mascot";
                        }
                        if (strLabel.equals("xcorr"))
                        {
                            return "Sequest";
                        }
                        if (strLabel.equals("hyperscore"))
                        {
                            return "BradaRex!";
                        }
                    }
                    if (alFound.contains(strLabel)) 
                    {
                        break;
                    }
                    alFound.add(strLabel);   
                    elementList.remove(0);
                }
            }
        }
        FileLogger.getLogger().log (Level.SEVERE, "Error in parsing tallazo file: unknown search enginge.");
        return "UNKNOWN_SEARCH_ENGINE";
    }
    
    /**
     * Parse the headers in the PEP XML file
     * @param _inFile the parse file
     * @param _bSurveyMode True, for recording mods found.
     */
    public void parseTallaZoHeaders (final File _inFile, final boolean _bSurveyMode)
    {
        peptideParser.setResultFileName (getResultFileName (_inFile));
        peptideParser.addDbSearchHeader (getResultFileName (_inFile), parseSourceFileName (_inFile));

        loadModAndEnzymeParam (_inFile, _bSurveyMode);
    }
    
    /**
     * Initiate the peptide parsing
     * @param _inFile the parse file
     */
    public void parseTallaZoPeptides (final File _inFile)
    {
        peptideParser.setResultFileName (getResultFileName (_inFile));
        loadModAndEnzymeParam(_inFile, false);
        
        iNumQueries = 0;
        
        loadSpectraValues(_inFile);
        loadPeptidesValues(_inFile);
    }
    /**
     * tallaZo type doesn't contain MS spectra data.
     * @param _inputFile the parse file
     */
    public void parsePepXMLMSIonsData (final File _inputFile)
    {
        iNumQueries = 0;
        System.out.println ("no MS ions data in TallaZo file!!!");
    }

    /**
     * Main parsing functions
     * @param _inFile the parse file
     * @param _bSurveyMode True, for recording mods found.
     */
    private void loadModAndEnzymeParam (final File _inFile, final boolean _bSurveyMode)
    {
        if (_inFile == null)
        {
            FileLogger.getLogger().log (Level.SEVERE, "Cannot find input file: " + _inFile);
        }
        else
        {
            List<XMLElement> elementList = new ArrayList<XMLElement>();
            /* 
             * Get aminoacid_modification elements found in the tallaZo file
             * ie: <aminoacid_modification aminoacid="S" massdiff="79.9663" mass="166.9986" variable="Y" symbol="*"/>
             * 
             */
            extractor.fetchElements(_inFile.toURI().toString(), "aminoacid_modification", elementList);
            
            parseElements(elementList, "aminoacid_modification", _bSurveyMode);
            elementList.clear();
            
            extractor.fetchElements(_inFile.toURI().toString(), "terminal_modification", elementList);
            parseElements(elementList, "terminal_modification", _bSurveyMode);
            elementList.clear();
            
            extractor.fetchElements(_inFile.toURI().toString(), "parameter", elementList);
            if (elementList.size() > 0)
            {
                parseElements(elementList, "parameter", _bSurveyMode);
            }
            elementList.clear();
            
            extractor.fetchElements(_inFile.toURI().toString(), "sample_enzyme", elementList);
            if (elementList.size() > 0)
            {
                parseElements(elementList, "sample_enzyme", _bSurveyMode);
            }
            else
            {
                extractor.fetchElements(_inFile.toURI().toString(), "msms_run_summary", elementList);
                parseElements(elementList, "msms_run_summary", _bSurveyMode);
            }
            elementList.clear();
            
            extractor.fetchElements(_inFile.toURI().toString(), "search_summary", elementList);
            if (elementList.size() > 0)
            {
                String strLabel = getElementAttributeValue (elementList.get(0), "search_summary", "search_engine");
                if (strLabel != null && !strLabel.equals(""))
                {
                    search_engine = strLabel;
                }
            }
            elementList.clear();
        }
    }
    
    /**
     * Aggregate spectra header values
     * @param _inFile the parse file
     */
    private void loadSpectraValues (final File _inFile)
    {
        if (_inFile == null)
        {
            FileLogger.getLogger().log (Level.SEVERE, "Cannot find input file: " + _inFile);
        }
        else
        {
            List<XMLElement> elementList = new ArrayList<XMLElement>();
            
            extractor.fetchElements (_inFile.toURI().toString(), "spectrum_query", elementList);
            if (elementList.size() > 0)
            {
                peptideParser.initProgressBarCurrent(elementList.size());
                parseElements (elementList, "spectrum_query", false);
            }
            else
            {
                extractor.fetchElements (_inFile.toURI().toString(), "search_result", elementList);
                peptideParser.initProgressBarCurrent(elementList.size());
                parseElements (elementList, "search_result", false);
            }
        }
    }
    
    /**
     * Aggregate peptides header values
     * @param _inFile the parse file
     */
    private void loadPeptidesValues (final File _inFile)
    {
        if (_inFile == null)
        {
            FileLogger.getLogger().log (Level.SEVERE, "Cannot find input file: " + _inFile);
        }
        else
        {
            List<XMLElement> elementList = new ArrayList<XMLElement>();
            extractor.fetchElements(_inFile.toURI().toString(), "search_hit", elementList);
            parseElements(elementList, "search_hit", false);
            elementList.clear();
        }
    }
    
    /**
     * Return pep XML element attribute value.
     */
    private String getElementAttributeValue (final XMLElement _element,
        final String _elementName, final String _attributeName)
    {
        if (! _element.getSName().equals(_elementName) && ! _element.getQName().equals(_elementName))
        {
            // wrong tags
            return null;
        }
        return _element.getAttributeValue(_attributeName);
    }
    
    /**
     * Main processing of the pep xml parsing
     */
    private void parseElements (final List<XMLElement> elements, final String _elementName, boolean _bSurveyMode)
    {
        //Variables for Peptide
        String strEnzymeName="";
        String strCleaveResid="";
        String strNoCleaveResid="";
        int iCleavesAt=0;
        
        String strSpectrumId = "";
        double dblExpMass=0.0D;
        double dblObsMass=0.0D;
        int iCharge=0;
        String strScanStart = "";
        String strScanEnd = "";
        
        String strRank = "";
        String strPre = "";
        String strPost = "";
        String strSearchEngineType = "";
        
        String strmodResidue="";
        String strModPosition="";
        String strModMass="";
        String strPepSeq="";
        
        String modString = "";
        ArrayList geneList = new ArrayList();
        boolean blnIsTopPeptide = false;
        
        int iSpectrumCnt = 0;
        ArrayList<String> alRank = new ArrayList<String>();	
        ArrayList<String> alPepSeq = new ArrayList<String>();	
        ArrayList<String> alModString = new ArrayList<String>();
        ArrayList<ArrayList> alGeneList = new ArrayList<ArrayList>();	
        ArrayList<String> alNumMatchedIons = new ArrayList<String>();	
        ArrayList<String> alMassDelta = new ArrayList<String>();	
        ArrayList<String> alMrCalc = new ArrayList<String>();	
        ArrayList<String> alScore = new ArrayList<String>();
        ArrayList<String> alIdentityScore = new ArrayList<String>();
        ArrayList<String> alHomologyScore = new ArrayList<String>();
        ArrayList<String> alDeltacn = new ArrayList<String>();
        ArrayList<String> alSprank = new ArrayList<String>();
        ArrayList<String> alExpect = new ArrayList<String>();
        
        int search_result_count = 0;
        int last_element = alSpectrumId.size();
        for (int i=0; i < elements.size(); i++)
        {
            if (elements.get(i) != null)
            {
                if (elements.get(i).getSName().equals("search_result"))
                {
                    if (search_result_count > 0)
                    {
                        strSpectrumId = alSpectrumId.remove(0);
                        iCharge = Integer.parseInt(alSpectrumCharge.remove(0));      
                        dblExpMass = Double.parseDouble(alSpectrumExpMass.remove(0));
                        strScanStart = alSpectrumStartScan.remove(0);
                        strScanEnd = alSpectrumEndScan.remove(0);

                        if (!(iCharge <= 0 || strScanStart.equals("") || strScanEnd.equals("")))
                        {
                            strSpectrumId = strScanStart + "." + strScanEnd + "." + iCharge;
                        }
                    }
                    ++search_result_count;
                }

                if (_elementName.equals("aminoacid_modification") || _elementName.equals("terminal_modification"))
                {
                    String strMassValue = getElementAttributeValue(elements.get(i), _elementName, "mass");
                    if (strMassValue != null)
                    {
                        double dModMass = (new Double(strMassValue)).doubleValue();

                        DecimalFormat hundredths = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                        strModMass = hundredths.format(dModMass);

                        dModMass = (new Double(strModMass)).doubleValue();
                        if (!strModMass.contains("-") && !strModMass.contains("+"))
                        {
                            strModMass = "+" + strModMass;
                        }
                        strMassValue = strModMass;
                    }
                    String strValue = getElementAttributeValue(elements.get(i), _elementName, "massdiff");
                    if (strValue != null)
                    {
                        double dModMass = (new Double(strValue)).doubleValue();
                        DecimalFormat hundredths = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                        strModMass = hundredths.format(dModMass);
                        dModMass = (new Double(strModMass)).doubleValue();
                        if (!strModMass.contains("-") && !strModMass.contains("+"))
                        {
                            strModMass = "+" + strModMass;
                        }
                        Modifications modFeature = peptideParser.getModification(strModMass);
                        String strNewModName;
                        if (modFeature != null)
                        {
                            strNewModName = modFeature.getModName();
                        }
                        else
                        {
                            strNewModName = peptideParser.getModificationNameFromMass(strModMass, dModMass);
                        }
                        
                        // check for termini mod name
                        strValue = getElementAttributeValue(elements.get(i), _elementName, "terminus");
                        if (strValue != null)
                        {
                            if (strValue.equals(strNtermSymbol))
                                strNtermStaticModName = strNewModName;
                            else if (strValue.equals(strCtermSymbol))
                                strCtermStaticModName = strNewModName;
                        }

                        if (! htStrTallaZoModNames.containsKey (strNewModName))
                        {
                            htStrTallaZoModNames.put (strNewModName, new Integer (htStrTallaZoModNames.size()+1));
                            if (peptideParser.getModificationSymbol(strNewModName) == '\u0000')
                            {
                                char cNewModSymbol = getModSymbol (htStrTallaZoModNames.size());
                                addModification(strNewModName, dModMass, cNewModSymbol, _bSurveyMode);
                            }
                        }

                        // store encoded mods 
                        strValue = getElementAttributeValue(elements.get(i), _elementName, "aminoacid");
                        if (strValue != null)
                        {
                            strmodResidue = strValue;
                            htResidue2Massdiff.put(strmodResidue, strNewModName);
                        }

                        htMass2Massdiff.put(strMassValue, strNewModName);
                    }
                }
                else if (_elementName.equals("parameter"))
                {
                    String strValue = getElementAttributeValue(elements.get(i), _elementName, "name");
                    if (strValue != null)
                    {
                        if (strValue.equals("MODS"))
                        {
                            strValue = getElementAttributeValue(elements.get(i), _elementName, "value");
                            if (strValue != null)
                            {
                                if (! strValue.equals(""))
                                {
                                    String[] tempArray = strValue.split("\\,");

                                    if (tempArray.length > 0)
                                    {
                                        for (int k=0; k < tempArray.length; k++)
                                        {
                                            strmodResidue = processStaticModResidue(tempArray[k]);

                                            if (htResidue2Massdiff.containsKey(strmodResidue))
                                            {
                                                htStrMascotStaticModSymbols.put(strmodResidue, htResidue2Massdiff.get(strmodResidue).toString());
                                            }
                                        }
                                    }
                                }                            
                            }
                        }
                        else if (strValue.equals("protein, cleavage semi"))
                        {
                            strValue = getElementAttributeValue(elements.get(i), _elementName, "value");
                            if (strValue.equals("yes"))
                            {
                                iEnzymeOffSet = 2;
                            }
                        }
                    }                            
                }
                else if (_elementName.equals("sample_enzyme"))
                {
                    String strValue = getElementAttributeValue(elements.get(i), _elementName, "name");
                    if (strValue != null)
                    {
                        strEnzymeName = strValue;

                        if (i+1 < elements.size())
                        {
                            strValue = getElementAttributeValue(elements.get(i+1), "specificity", "cut");
                            if (strValue != null)
                            {
                                strCleaveResid = strValue;

                                strValue = getElementAttributeValue(elements.get(i+1), "specificity", "no_cut");
                                if (strValue != null)
                                {
                                    strNoCleaveResid = strValue;

                                    strValue = getElementAttributeValue(elements.get(i+1), "specificity", "sense");
                                    if (strValue != null)
                                    {
                                        if (strValue.equals("C"))
                                        {
                                            iCleavesAt = 1;
                                        }
                                        else if (strValue.equals("N"))
                                        {
                                            iCleavesAt = 0;
                                        }
                                    }
                                }
                                peptideParser.setEnzyme (strEnzymeName, strCleaveResid, strNoCleaveResid, iCleavesAt, iEnzymeOffSet);
                                i++;
                            }
                        }
                    }

                }
                else if (_elementName.equals("spectrum_query") || _elementName.equals("search_result"))
                {
                    String strValue = getElementAttributeValue(elements.get(i), _elementName, "spectrum");
                    if (strValue != null)
                    {
                        alSpectrumId.add (strValue);

                        strValue = getElementAttributeValue(elements.get(i), _elementName, "precursor_neutral_mass");
                        if (strValue != null)
                        {
                            alSpectrumExpMass.add (strValue);
                        }

                        strValue = getElementAttributeValue(elements.get(i), _elementName, "assumed_charge");
                        if (strValue != null)
                        {
                            alSpectrumCharge.add (strValue);
                        }

                        strValue = getElementAttributeValue(elements.get(i), _elementName, "start_scan");
                        if (strValue != null)
                        {
                            alSpectrumStartScan.add (strValue);
                        }

                        strValue = getElementAttributeValue(elements.get(i), _elementName, "end_scan");
                        if (strValue != null)
                        {
                            alSpectrumEndScan.add (strValue);
                        }
                    }
               }
               else if (_elementName.equals("msms_run_summary"))
                {
                    String strValue = getElementAttributeValue(elements.get(i), _elementName, "sample_enzyme");
                    if (strValue != null)
                    {
                        if (strValue.equals("tryptic"))
                        {
                            strValue = "Trypsin";
                        }
                        peptideParser.setEnzyme (strValue);
                    }
                }
                else if (_elementName.equals("search_hit"))
                {
                    if (elements.get(i).getSName().equals("search_result"))
                    {
                        blnIsTopPeptide = true;
                    }
                    
                    strRank = getElementAttributeValue(elements.get(i), _elementName, "hit_rank");
                    if (strRank != null)
                    {
                        if (strRank.equals("1") && blnIsTopPeptide)
                        {
                            if (! strSpectrumId.equals(""))
                            {
                                for (int j=0; j<alRank.size(); j++)
                                {
                                    try {
                                        int iRank = j + 1;
                                        int iNumMatchedIons = (alNumMatchedIons.size() > j) ? Integer.parseInt(alNumMatchedIons.get(j)) : 0;

                                        if (alScore.size() > j && alMassDelta.size() > j && alMrCalc.size() > j && alPepSeq.size() > j && alModString.size() > j && alGeneList.size() > j)
                                        {
                                            double dScore = Double.parseDouble (alScore.get(j));
                                            if (j > 0 && (dScore >= Double.parseDouble (alScore.get(j-1))))
                                            {
                                                dScore = Double.parseDouble (alScore.get(j-1)) - 0.1D;
                                                alScore.set(j, Double.toString(dScore));
                                            }
                                            double dMassDelta = Double.parseDouble (alMassDelta.get(j));
                                            double dMrCalc = Double.parseDouble (alMrCalc.get(j));
                                            String sPepSeq = alPepSeq.get(j);
                                            String sModString = alModString.get(j);

                                            peptideParser.addPeptide(strSpectrumId, iRank, dMrCalc, dMassDelta, iNumMatchedIons, dScore, sPepSeq, sModString, alGeneList.get(j));

                                            // all searchEngine have scoreDelta for ex. Mascot diff betw 1st and 2nd ions score.
                                            double dScoreDelta = 1.0;
                                            if (strSearchEngineType.equals("Mascot"))
                                            {
                                                if (j < alRank.size()-1)
                                                {
                                                    dScoreDelta = dScore - Double.parseDouble(alScore.get(j+1));
                                                }
                                                peptideParser.setDbSearchPeptideMiscParam (strSpectrumId, sPepSeq, sModString, "Identity Score", alIdentityScore.get(j));
                                                peptideParser.setDbSearchPeptideMiscParam (strSpectrumId, sPepSeq, sModString, "Homology Score", alHomologyScore.get(j));
                                                peptideParser.setDbSearchPeptideFVal (strSpectrumId, sPepSeq, sModString, -10.0, "DAT_MASCOT");
                                            }
                                            else if (strSearchEngineType.equals("Sequest"))
                                            {
                                                if (j < alRank.size()-1)
                                                {
                                                    dScoreDelta = (dScore - Double.parseDouble(alScore.get(j+1)))/dScore; 
                                                }
                                                int iSprank = Integer.parseInt (alSprank.get(j));

                                                // calculate Fisher F-Value
                                                double xCorrPrime = SequestDiscrimFunction.calcXCorrPrime (dScore, sPepSeq, iCharge);
                                                double fval = SequestDiscrimFunction.calcFVal(sPepSeq, xCorrPrime, iCharge, dScoreDelta, iSprank, dMassDelta);

                                                peptideParser.setDbSearchPeptideFVal (strSpectrumId, sPepSeq, sModString, fval, "Sequest");
                                                peptideParser.setDbSearchPeptideMiscParam (strSpectrumId, sPepSeq, sModString, "XCorrPrime", Double.toString(xCorrPrime));
                                                peptideParser.setDbSearchPeptideMiscParam (strSpectrumId, sPepSeq, sModString, "RSp", Integer.toString(iSprank));
                                                peptideParser.setDbSearchPeptideMiscParam (strSpectrumId, sPepSeq, sModString, "deltCn", alDeltacn.get(j));
                                            }
                                            else if (strSearchEngineType.equals("BradaRex!"))
                                            {
                                                peptideParser.setDbSearchPeptideMiscParam (strSpectrumId, sPepSeq, sModString, "Expectation Value", alExpect.get(j));
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    } catch (Exception exc) {
                                        continue;
                                    }
                                    if (j==2)
                                    {
                                        break;
                                    }
                                }

                                dblObsMass = (dblExpMass + 1.00794D * (double) iCharge) / (double) iCharge;
                                peptideParser.setDBSearchQueryCharge (strSpectrumId, iCharge);
                                peptideParser.setDBSearchQueryExptMass (strSpectrumId, dblExpMass);
                                peptideParser.setMSSpectraExptMass (strSpectrumId, dblExpMass);
                                peptideParser.setMSSpectraObsMass (strSpectrumId, dblObsMass);
                                peptideParser.setMSSpectraCharge (strSpectrumId, iCharge);
                                if (search_engine != null && search_engine.startsWith("Spectrum Mill"))
                                {
                                    peptideParser.setMSSpectraRetentionTimeInSeconds (strSpectrumId, Double.parseDouble(strScanStart));
                                }
                                else
                                {
                                    peptideParser.setMSSpectraScanStart (strSpectrumId, Integer.parseInt(strScanStart));
                                    peptideParser.setMSSpectraScanEnd (strSpectrumId, Integer.parseInt(strScanEnd));
                                }
                                
                                peptideParser.updateProgressBarCurrent(++iNumQueries);
                            }
                                //Reset variables 
                                blnIsTopPeptide = false;
                                geneList = new ArrayList();
                                alRank = new ArrayList<String>();	
                                alPepSeq = new ArrayList<String>();	
                                alModString = new ArrayList<String>();
                                alGeneList = new ArrayList<ArrayList>();	
                                alNumMatchedIons = new ArrayList<String>();	
                                alMrCalc = new ArrayList<String>();	
                                alMassDelta = new ArrayList<String>();	
                                alScore = new ArrayList<String>();	
                                alIdentityScore = new ArrayList<String>();	
                                alHomologyScore = new ArrayList<String>();
                                alDeltacn = new ArrayList<String>();
                                alSprank = new ArrayList<String>();
                                alExpect = new ArrayList<String>();
                        }
                        else
                        {
                            blnIsTopPeptide = false;
                        }
                        alRank.add (strRank);
                    }

                    String strValue;
                    strValue = getElementAttributeValue(elements.get(i), _elementName, "peptide");
                    if (strValue != null)
                    {
                        strPepSeq = strValue;
                        modString = getInitModString(strPepSeq);

                        String geneId = getElementAttributeValue(elements.get(i), _elementName, "protein");
                        if (!geneList.contains(geneId))
                        {
                            geneList.add(geneId);
                        }

                        alPepSeq.add (strPepSeq);
                    }

                    strValue = getElementAttributeValue(elements.get(i), "alternative_protein", "protein");
                    if (strValue != null)
                    {
                        if (!geneList.contains (strValue))
                        {
                            geneList.add(strValue);
                        }
                    }

                    strValue = getElementAttributeValue(elements.get(i), _elementName, "num_matched_ions");
                    if (strValue != null)
                    {
                        alNumMatchedIons.add (strValue.trim());
                    }

                    strModPosition = "";
                    strModMass = "";
                    String strNewModName = "";
                    strValue = getElementAttributeValue(elements.get(i), "mod_aminoacid_mass", "position");
                    if (strValue != null)
                    {
                         strModPosition = strValue;
                    }

                    strValue = getElementAttributeValue(elements.get(i), "mod_aminoacid_mass", "mass");
                    if (strValue != null)
                    {
                        double dModMass = (new Double(strValue)).doubleValue();

                        DecimalFormat hundredths = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                        strModMass = hundredths.format(dModMass);

                        dModMass = (new Double(strModMass)).doubleValue();
                        if (!strModMass.contains("-") && !strModMass.contains("+"))
                        {
                            strModMass = "+" + strModMass;
                        }

                        if (htMass2Massdiff.containsKey(strModMass))
                        {
                            strNewModName = htMass2Massdiff.get(strModMass).toString();   
                        }
                        else
                        {
                            strNewModName = strModMass;
                            char newModSymbol = getModSymbol (htMass2Massdiff.size());
                            addModification (strNewModName, dModMass, newModSymbol, _bSurveyMode);

                            htMass2Massdiff.put (strModMass, strNewModName);
                        }
                    }

                    if (!strModPosition.equals("") && !strModMass.equals(""))
                    {
                        modString = getModString (modString, new Integer (strModPosition), strNewModName);
                    }

                    strValue = getElementAttributeValue(elements.get(i), "modification_info", "mod_nterm_mass");
                     if (strValue != null)
                    {
                        strPre = strNtermSymbol;
                        double dModMass = (new Double(strValue)).doubleValue();

                        DecimalFormat hundredths = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                        strModMass = hundredths.format(dModMass);

                        dModMass = (new Double(strModMass)).doubleValue();
                        if (!strModMass.contains("-") && !strModMass.contains("+"))
                        {
                            strModMass = "+" + strModMass;
                        }

                        strNewModName = htMass2Massdiff.get(strModMass).toString();                    
                    }
                    
                    strValue = getElementAttributeValue(elements.get(i), "modification_info", "mod_cterm_mass");
                     if (strValue != null)
                    {
                        strPost = strCtermSymbol;
                        double dModMass = (new Double(strValue)).doubleValue();

                        DecimalFormat hundredths = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                        strModMass = hundredths.format(dModMass);

                        dModMass = (new Double(strModMass)).doubleValue();
                        if (!strModMass.contains("-") && !strModMass.contains("+"))
                        {
                            strModMass = "+" + strModMass;
                        }

                        strNewModName = htMass2Massdiff.get(strModMass).toString();                    
                    }

                    // on reaching end of alternative proteins for search hit, add terminal mods as static mods.
                    if (strPre.equals(strNtermSymbol) && ! strNtermStaticModName.equals(""))
                    {
                        modString = getModString (modString, 0, strNtermStaticModName);
                        strPre = "";
                    }
                    if (strPost.equals(strCtermSymbol) && ! strCtermStaticModName.equals(""))
                    {
                        modString = getModString (modString, modString.length()-1, strCtermStaticModName);
                        strPost = "";
                    }

                    strValue = getElementAttributeValue(elements.get(i), _elementName, "calc_neutral_pep_mass");
                    if (strValue != null)
                    {
                        alMrCalc.add (strValue);
                    }

                    strValue = getElementAttributeValue(elements.get(i), _elementName, "massdiff");
                    if (strValue != null)
                    {
                        alMassDelta.add (strValue);
                    }

                    strValue = getElementAttributeValue(elements.get(i), "search_score", "name");
                    if (strValue != null)
                    {
                        if (strValue.equals("ionscore"))
                        {
                            strSearchEngineType = "Mascot";

                            strValue = getElementAttributeValue(elements.get(i), "search_score", "value");
                            if (strValue != null)
                            {
                                alScore.add (strValue);
                                alModString.add(addStaticMod(strPepSeq, modString));
                                alGeneList.add (geneList);
                                geneList = new ArrayList();

                                alIdentityScore.add("100");
                                alHomologyScore.add("100");
                            }
                        }
                        else if (strValue.equals("identityscore"))
                        {
                            strValue = getElementAttributeValue(elements.get(i), "search_score", "value");
                            if (strValue != null)
                            {
                                alIdentityScore.set(alIdentityScore.size()-1, strValue);
                                alHomologyScore.set(alHomologyScore.size()-1, strValue);
                            }
                        }
                        else if (strValue.equals("homologyscore"))
                        {
                            strValue = getElementAttributeValue(elements.get(i), "search_score", "value");
                            if (strValue != null)
                            {
                                alHomologyScore.set(alHomologyScore.size()-1, strValue);
                            }
                        }
                        else if (strValue.equals("zscore"))
                        {
                            strSearchEngineType = "Sequest";

                            strValue = getElementAttributeValue(elements.get(i), "search_score", "value");
                            if (strValue != null)
                            {
                                alScore.add (strValue);
                                alModString.add (modString);	
                                alGeneList.add (geneList);
                                geneList = new ArrayList();
                            }
                        }
                        else if (strValue.equals("xcorr"))
                        {
                            strSearchEngineType = "Sequest";

                            strValue = getElementAttributeValue(elements.get(i), "search_score", "value");
                            if (strValue != null)
                            {
                                alScore.add (strValue);
                                alModString.add (modString);	
                                alGeneList.add (geneList);
                                geneList = new ArrayList();
                            }
                        }
                        else if (strValue.equals("deltacn"))
                        {
                            strValue = getElementAttributeValue(elements.get(i), "search_score", "value");
                            if (strValue != null)
                            {
                                alDeltacn.add (strValue);
                            }
                        }
                        else if (strValue.equals("sprank"))
                        {
                            strValue = getElementAttributeValue(elements.get(i), "search_score", "value");
                            if (strValue != null)
                            {
                                alSprank.add (strValue);
                            }
                        }
                        else if (strValue.equals("hyperscore"))
                        {
                            strSearchEngineType = "BradaRex!";

                            strValue = getElementAttributeValue(elements.get(i), "search_score", "value");
                            if (strValue != null)
                            {
                                alScore.add (strValue);
                                alModString.add (modString);	
                                alGeneList.add (geneList);
                                geneList = new ArrayList();
                            }
                        }
                        else if (strValue.equals("SMscore"))
                        {
                            strSearchEngineType = "UNKNOWN_SEARCH_ENGINE";

                            strValue = getElementAttributeValue(elements.get(i), "search_score", "value");
                            if (strValue != null)
                            {
                                alScore.add (strValue);
                                alModString.add (modString);	
                                alGeneList.add (geneList);
                                geneList = new ArrayList();
                            }
                        }
                        else if (strSearchEngineType.equals("BradaRex!") && strValue.equals("expect"))
                        {
                            strValue = getElementAttributeValue(elements.get(i), "search_score", "value");
                            if (strValue != null)
                            {
                                alExpect.add (strValue);
                            }
                        }
                        else if (strValue.equals("pvalue"))
                        {
                            // p-values are ignored
                        }
                        else if (alScore.size() < alPepSeq.size())
                        {
                            strSearchEngineType = "UNKNOWN_SEARCH_ENGINE";

                            // store this name/value pair on UNKNOWN enginge
                            String sScoreName = strValue;
                            strValue = getElementAttributeValue(elements.get(i), "search_score", "value");
                            if (strValue != null)
                            {    
                                // convert an expect value into a score
                                if (sScoreName.equals("expect"))
                                {
                                    double dVal = Double.parseDouble(strValue);
                                    if (dVal > 0.0D)
                                    {
                                        dVal = -1.0D * Math.log10(dVal);
                                        strValue = Double.toString(3.01D + dVal);
                                    }
                                    else 
                                    {
                                        strValue = Double.toString(0.1D);
                                    }
                                }
                                alScore.add (strValue);
                                alModString.add (modString);	
                                alGeneList.add (geneList);
                                geneList = new ArrayList();
                            }
                        }
                    }

                    if(i == elements.size()-1)
                    {
                        for (int j=0; j<alRank.size(); j++)
                        {
                            int iRank = j + 1;
                            int iNumMatchedIons = (alNumMatchedIons.size() > j) ? Integer.parseInt(alNumMatchedIons.get(j)) : 0;

                            if (alScore.size() > j && alMassDelta.size() > j && alMrCalc.size() > j && alPepSeq.size() > j && alModString.size() > j && alGeneList.size() > j)
                            {
                                double dScore = Double.parseDouble (alScore.get(j));
                                double dMassDelta = Double.parseDouble (alMassDelta.get(j));
                                double dMrCalc = Double.parseDouble (alMrCalc.get(j));
                                String sPepSeq = alPepSeq.get(j);
                                String sModString = alModString.get(j);

                                if (j > 0 && (dScore >= Double.parseDouble (alScore.get(j-1))))
                                {
                                    dScore = Double.parseDouble (alScore.get(j-1)) - 0.1D;
                                    alScore.set(j, Double.toString(dScore));
                                }

                                peptideParser.addPeptide(strSpectrumId, iRank, dMrCalc, dMassDelta, iNumMatchedIons, dScore, sPepSeq, sModString, alGeneList.get(j));

                                // all searchEngine have scoreDelta for ex. Mascot diff betw 1st and 2nd ions score.
                                double dScoreDelta = 1.0;
                                if (strSearchEngineType.equals("Mascot"))
                                {
                                    if (j < alRank.size()-1)
                                    {
                                        dScoreDelta = dScore - Double.parseDouble(alScore.get(j+1));
                                    }
                                    peptideParser.setDbSearchPeptideMiscParam (strSpectrumId, sPepSeq, sModString, "Identity Score", alIdentityScore.get(j));
                                    peptideParser.setDbSearchPeptideMiscParam (strSpectrumId, sPepSeq, sModString, "Homology Score", alHomologyScore.get(j));
                                    peptideParser.setDbSearchPeptideFVal (strSpectrumId, sPepSeq, sModString, -10.0, "DAT_MASCOT");
                                }
                                else if (strSearchEngineType.equals("Sequest"))
                                {
                                    if (j < alRank.size()-1)
                                    {
                                        dScoreDelta = (dScore - Double.parseDouble(alScore.get(j+1)))/dScore; 
                                    }
                                    int iSprank = Integer.parseInt (alSprank.get(j));

                                    // calculate Fisher F-Value
                                    double xCorrPrime = SequestDiscrimFunction.calcXCorrPrime (dScore, sPepSeq, iCharge);
                                    double fval = SequestDiscrimFunction.calcFVal(sPepSeq, xCorrPrime, iCharge, dScoreDelta, iSprank, dMassDelta);

                                    peptideParser.setDbSearchPeptideFVal (strSpectrumId, sPepSeq, sModString, fval, "Sequest");
                                    peptideParser.setDbSearchPeptideMiscParam (strSpectrumId, sPepSeq, sModString, "XCorrPrime", Double.toString(xCorrPrime));
                                    peptideParser.setDbSearchPeptideMiscParam (strSpectrumId, sPepSeq, sModString, "RSp", Integer.toString(iSprank));
                                    peptideParser.setDbSearchPeptideMiscParam (strSpectrumId, sPepSeq, sModString, "deltCn", alDeltacn.get(j));
                                }
                                else if (strSearchEngineType.equals("BradaRex!"))
                                {
                                    peptideParser.setDbSearchPeptideMiscParam (strSpectrumId, sPepSeq, sModString, "Expectation Value", alExpect.get(j));
                                }
                                if (j==2)
                                {
                                    break;
                                }
                            }
                        }

                        dblObsMass = (dblExpMass + 1.00794D * (double) iCharge) / (double) iCharge;
                        peptideParser.setDBSearchQueryCharge (strSpectrumId, iCharge);
                        peptideParser.setDBSearchQueryExptMass (strSpectrumId, dblExpMass);
                        peptideParser.setMSSpectraExptMass (strSpectrumId, dblExpMass);
                        peptideParser.setMSSpectraObsMass (strSpectrumId, dblObsMass);
                        peptideParser.setMSSpectraCharge (strSpectrumId, iCharge);
                        if (search_engine != null && search_engine.startsWith("Spectrum Mill"))
                        {
                            peptideParser.setMSSpectraRetentionTimeInSeconds (strSpectrumId, Double.parseDouble(strScanStart));
                        }
                        else
                        {
                            peptideParser.setMSSpectraScanStart (strSpectrumId, Integer.parseInt(strScanStart));
                            peptideParser.setMSSpectraScanEnd (strSpectrumId, Integer.parseInt(strScanEnd));
                        }
                        
                        peptideParser.updateProgressBarCurrent(++iNumQueries);
                    }
                }
            }
            else
            {
                FileLogger.getLogger().log (Level.SEVERE, "Element "+_elementName+" is null");
            }
        }
    }
    
    /**
     * Add found mod to list of surveyed modifications
     * @param _sModName The Modification Name
     * @param _dModMass The Modification Mass
     * @param _cModSymbol The ModSymbol
     * @param _bSurveyMode True, for recording mods found.
     */
    private String addModification (String _sModName, double _dModMass, char _cModSymbol, boolean _bSurveyMode)
    {
        Modifications modFeature = peptideParser.getModification(_sModName);
        if (modFeature == null)
        {
            System.out.println ("Mod not found: " + _sModName);
            modFeature = new Modifications();
            modFeature.setModName (_sModName);
            modFeature.setMass (_dModMass);
        }
        
        String strNewModName = modFeature.getModName();
        if (_bSurveyMode)
        {
            peptideParser.addSurveyedModification (_sModName, modFeature);
        }
        else
        {
            peptideParser.processIndividualMod (_cModSymbol, _sModName, modFeature.getMass(), modFeature.getChemFormula());
            strNewModName = peptideParser.getModificationName(_cModSymbol);
        }

        return strNewModName;
    }
    
    /**
     * Add the Mascot static modifications to the modification string
     * @param _strPepSeq The Peptide Sequence
     * @param _strPepMods The Modification string
     * @return a string with modifications included
     */
    private String addStaticMod(String _strPepSeq, String _strPepMods)
    {
        String strNewPepModString = _strPepMods;
        
        char[] cIndResidues = _strPepSeq.toCharArray();
        for (int i=0; i < cIndResidues.length; i++)
        {
            if (htStrMascotStaticModSymbols.containsKey(String.valueOf(cIndResidues[i])))
            {
                if (_strPepMods.charAt(i+1) != '0')
                {
                    // log error and keep the original modification string
                    FileLogger.getLogger().log (Level.SEVERE, "Cannot add static mod to residue w/ variable mod already on it!");
                    return _strPepMods;
                }
                strNewPepModString = getModString(strNewPepModString, i+1, htStrMascotStaticModSymbols.get(String.valueOf(cIndResidues[i])).toString());
            }
            
        }
        
        return strNewPepModString;
    }
    
    /**
     * Process mod residue accordingly
     * @param _modString the Modification String
     */
    private String processStaticModResidue(String _modString)
    {
        String strModResidue;
        Pattern p1 = Pattern.compile("^([^\\s]+)\\s+\\(([^\\)]+)\\)");
        Matcher m = p1.matcher(_modString);
        if (m.find())
        {
            strModResidue = m.group(2).intern();
        }
        else
        {
             strModResidue = String.valueOf('x');
        }
        
        return strModResidue;
    }

    /**
     * Lookup the Modification String
     * @param _modString The String modification
     * @param _intModPosition the modification position
     * @param _strModMass the modification mass
     * @return a new modification string
     */
    private String getModString (String _modString, int _intModPosition, String _strModMass)
    {
        char[] newModStrArray = _modString.toCharArray();
        newModStrArray[_intModPosition] = peptideParser.getModificationSymbol (_strModMass);

        return new String(newModStrArray);
    }
    
    /**
     * Get the initial modification
     * @param _strPepSeq The Peptide Sequence
     * @return a empty string modification
     */
    private String getInitModString (String _strPepSeq)
    {
        String strMod = "";
        for (int i=0; i<_strPepSeq.length()+2; i++)
        {
            strMod = strMod.concat("0");
        }
        
        return strMod;
    }

    /**
     * Assign symbols to modifications.
     * @param _iModNum The number of index on modifications
     * @return character symbol based upon _iModNum
     */
    private char getModSymbol(int _iModNum)
    {
        if (_iModNum < 10)
        {
            return (char) (48 + _iModNum);
        }
        else if (_iModNum < 25)
        {
            FileLogger.getLogger().log (Level.INFO, "More than 9 mods in TallaZo result!!");
            return (char) (65 + _iModNum);
        }
       
        return '\u0000';
    }
}
