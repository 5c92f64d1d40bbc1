/*
 * Reads a BradaRex XML result file and passes its search settings, top-ranked peptide matches,
 * spectrum attributes and peak lists to the shared PeptideParser. Each entry point asks the
 * extractor for one kind of element and hands the list to parseElements, which dispatches on the
 * element name and either calls the PeptideParser or fills this object's tables and queues. Mod
 * and enzyme notes are read before domains, because domain parsing looks up the symbols they
 * register. Proteins are read before domains, because each domain looks up its protein label.
 * Spectrum values wait in parallel queues until they are drained in matching order.
 */
package DaltaVio.Parsers;

import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.Parsers.XML.XMLElement;
import DaltaVio.Parsers.XML.BradaRexXMLElementExtractor;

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

/**
 * One instance keeps its mod tables, label map and queues across calls, so names and symbols
 * recorded while reading one pass are still known in the next.
 */
public class BradaRexParser {
    private PeptideParser peptideParser;

    /**
     * Filled only for variable mods found in domains; getModString uses it to look a mod up by its
     * search name when the stored name finds nothing.
     */
    private Hashtable<String,String> htStrStoredToSearchModNames; // mod names stored in peptide model vs search mod names
    /**
     * Variable mod names mapped to the residue they were first seen with; the size of this table
     * picks the next symbol in getModSymbol, so the order in which names arrive decides their
     * symbols.
     */
    private Hashtable<String,Character> htStrBradaRexModNames;
    /**
     * Static mod names that came with a residue; getModString treats a name found here as the
     * static half of a combined mod.
     */
    private Hashtable<String,Character> htStrStaticBradaRexModNames;

    /**
     * Keys are two-character strings, static symbol then variable symbol, for a slot that carries
     * two mods; values are combined symbols handed out in the order each pair is first met.
     */
    private Hashtable<String,Character> htStrBradaRexMultiModSymbols;
    /**
     * Set by processModParam when a static entry targets the ']' or '[' position, and empty until
     * then, so getModString's name checks against them fail before mod notes are read.
     */
    private String strCtermStaticModName;
    private String strNtermStaticModName;

    /**
     * The string forms are compared with the residue field of mod notes, the char forms with the
     * residue list of a Modifications object.
     */
    private static final String strNtermSymbol = "[";  // actual symbol is "["
    private static final String strCtermSymbol = "]"; // actual symbol is "]"
    private static final char cNtermSymbol = '[';  // actual symbol is "["
    private static final char cCtermSymbol = ']'; // actual symbol is "]"

    private Hashtable htStrProteinId2Label; // BradaRex Label
    /**
     * Parallel queues: parseElements appends in document order and the load methods remove from
     * the head, so entry k of each list must describe the same spectrum.
     */
    private ArrayList alSpectrumId;
    private ArrayList alSpectrumMH;
    private ArrayList alSpectrumCharge;
    private ArrayList alSpectrumScanStart;
    private ArrayList alSpectrumScanEnd;

    private BradaRexXMLElementExtractor extractor;
    /**
     * Counts peptides or peak lists sent to the PeptideParser and feeds its progress bar; entry
     * points reset it before each pass.
     */
    private int iNumQueries;
    /**
     * Matches text with three dot-separated numbers, as in run.1234.1240.2.dta, giving 1234 as
     * scan start and 1240 as scan end; the third number must be present but is not used, and the
     * greedy prefix makes the last such triple in the text win.
     */
    final Pattern pScanStartEnd = Pattern.compile("^.*\\.(\\d+)\\.(\\d+)\\.(\\d+).*");

    /**
     * All tables start empty and both terminal static names blank.
     */
    public BradaRexParser(PeptideParser _pParser){
        peptideParser = _pParser;
        htStrStoredToSearchModNames = new Hashtable<String, String>();
        htStrBradaRexModNames = new Hashtable<String, Character>();
        htStrStaticBradaRexModNames = new Hashtable<String,Character>();
        htStrBradaRexMultiModSymbols = new Hashtable<String, Character>();
        strCtermStaticModName = "";
        strNtermStaticModName = "";
        htStrProteinId2Label = new Hashtable<String, String>();

        alSpectrumId = new ArrayList();
        alSpectrumMH = new ArrayList();
        alSpectrumCharge = new ArrayList();
        alSpectrumScanStart = new ArrayList();
        alSpectrumScanEnd = new ArrayList();


        extractor = new BradaRexXMLElementExtractor();
        iNumQueries = 0;
    }

    // also the result unique ID
    private String getResultFileName(File _inFile)
    {
        return _inFile.getAbsolutePath();
    }

    public String parseResultFileName(File _inFile)
    {
        return getResultFileName(_inFile);
    }

    public String parseSourceFileName(File _inFile)
    {
        if(_inFile != null)
        {
            String strData = null;
            //Get data file name from output title
            List<XMLElement> elements = new ArrayList<XMLElement>();
            // The title note is the first choice for the source name; the bioml label is read only
            // when exactly one such note is not found.
            // An unreadable or not well-formed file is named from what was read before the failure,
            // else "UNKNOWN"; its parse reports the failure.
            try {
                // The title is asked for by its label value; a RuntimeException is swallowed here
                // and only shows up as a list size other than one.
                extractor.fetchElementsByAttribute(_inFile.toURI().toString(), "label", "output, title", elements);
            } catch (RuntimeException e) {
            }
            if (elements.size()==1){
                strData = elements.get(0).getData();
                strData = strData.trim();
            }
            else{
                //Get data file name from bioml/label
                try {
                    extractor.fetchElements(_inFile.toURI().toString(), "bioml", elements);
                } catch (RuntimeException e) {
                }
                if (elements.size()==1){
                    // Only the bioml element's own label attribute is read; a null label skips
                    // this branch, leaving strData null, so the method ends with UNKNOWN.
                    String strLabel = this.getElementAttributeValue(elements.get(0), "bioml", "label");
                    if(strLabel != null)
                    {
                        // Splits on backslash, slash or apostrophe, keeps the last piece and cuts
                        // at its last dot: C:\data\run01.raw gives run01. A dot at index 0 is
                        // kept, so .raw stays .raw, and a label made only of separators splits to
                        // an empty array and ends as UNKNOWN.
                        String[] tempArray = strLabel.split("[\\\\/']");
                        if (tempArray.length>0){
                            String sFileName = tempArray[tempArray.length-1];
                            int lastDotIndex = sFileName.lastIndexOf(".");
                            if(lastDotIndex > 0)
                              return sFileName.substring(0,lastDotIndex);
                            else
                              return sFileName;
                        }
                    }
                }
                else
                    FileLogger.getLogger().log(Level.SEVERE, "Cannot find source file name in input file: "+_inFile.toString());
            }
            if(strData != null)
            {
                // Same trimming as the bioml branch, applied to the title text, so a title of
                // /data/run01.mzML gives run01.
                String[] tempArray = strData.split("[\\\\/']");
                if (tempArray.length>0){
                    String sFileName = tempArray[tempArray.length-1];
                    int lastDotIndex = sFileName.lastIndexOf(".");
                    if(lastDotIndex > 0)
                      return sFileName.substring(0,lastDotIndex);
                    else
                      return sFileName;
                }
            }
        }
        // Reached for a null file, a missing or null label, or a name that splits into nothing.
        return "UNKNOWN";
    }

    public void parseBradaRexHeaders(File _inFile, boolean _bSurveyMode)
    {
        peptideParser.setResultFileName(getResultFileName(_inFile));
        //Load all modifications and enzyme parameters
        peptideParser.addDbSearchHeader(getResultFileName(_inFile),parseSourceFileName(_inFile));
        // Survey mode only gathers mods into the PeptideParser's survey set; with it off, each mod
        // is also given a symbol and its residues are registered.
        this.loadModAndEnzymeParam(_inFile, _bSurveyMode);
    }

    public void parseBradaRexPeptides(File _inFile)
    {
        peptideParser.setResultFileName(getResultFileName(_inFile));

        // Mods are loaded again outside survey mode before domains are read, because domain
        // parsing and getModString look up the symbols this step registers; names already in the
        // local tables are not numbered again.
        loadModAndEnzymeParam(_inFile, false);
        iNumQueries = 0;
        //Load Protein and Spectra information
        loadPeptidesValues(_inFile);
        // Runs after the peptide pass and sets charge, masses and scans for each spectrum id taken
        // from the traces.
        loadSpectraValues(_inFile);
    }

    public void parseBradaRexMSIonsData(File _inputFile)
    {
        // The counter restarts so the progress bar counts only the peak lists of this pass.
        iNumQueries = 0;
        loadMSIonsData(_inputFile);
    }

    private void loadMSIonsData(File _inFile){
    	if(_inFile != null){
            List<XMLElement> elementList = new ArrayList<XMLElement>();
            //GAML:trace, attribute type = tandem mass spectrum
            //Get spectrum Id
            extractor.fetchElementsByAttribute(_inFile.toURI().toString(), "type", "tandem mass spectrum", elementList);

            // Queues every spectrum id in trace order; the peak lists below take these ids from
            // the head, one per mass and intensity pair.
            parseElements(elementList,"GAML:trace",false);
            // The progress total is the trace count, which matches the number of ids just queued.
            peptideParser.initProgressBarCurrent(elementList.size());
            elementList.clear();
            // Only value elements whose numvalues attribute equals 50 are asked for; parseElements
            // reads indexes 8, 18, 28 and so on as masses and the element after each as
            // intensities, so the code relies on ten such elements per spectrum with masses ninth
            // and intensities tenth.
            extractor.fetchElementsByAttribute(_inFile.toURI().toString(), "numvalues", "50", elementList);

            //Get mass/intensity data
            parseElements(elementList,"GAML:values",false);
        }else{
        	FileLogger.getLogger().log(Level.SEVERE, "Cannot find input file: "+_inFile);
        }
    }

    private void loadModAndEnzymeParam(File _inFile, boolean _bSurveyMode){
    	if(_inFile != null){
            List<XMLElement> elementList = new ArrayList<XMLElement>();
            // Every note goes through parseElements in document order; order matters because a
            // cleavage-semi note sets the offset used by a later cleavage-site note in the same
            // pass.
            extractor.fetchElements(_inFile.toURI().toString(), "note", elementList);
            parseElements(elementList,"note", _bSurveyMode);
        }else{
        	FileLogger.getLogger().log(Level.SEVERE, "Cannot find input file: "+_inFile);
        }
    }

    private void loadSpectraValues(File _inFile){
    	if(_inFile != null){
            List<XMLElement> elementList = new ArrayList<XMLElement>();
            //GAML:trace, attribute type = tandem mass spectrum
            //Get spectrum Id
            extractor.fetchElementsByAttribute(_inFile.toURI().toString(), "type", "tandem mass spectrum", elementList);
            // The passes below each queue one list in document order: ids, then M+H values, then
            // charges, then scan ranges.
            this.parseElements(elementList,"GAML:trace", false);
            elementList.clear();
            //GAML:attribute type = M+H
            //Get precursor M+H
            extractor.fetchElementsByAttribute(_inFile.toURI().toString(), "type", "M+H", elementList);
            this.parseElements(elementList,"GAML:attribute", false);
            elementList.clear();
            //GAML:attribute type = charge
            //Get charge state
            extractor.fetchElementsByAttribute(_inFile.toURI().toString(), "type", "charge", elementList);
            this.parseElements(elementList,"GAML:attribute", false);
            elementList.clear();
            //Get scan info
            extractor.fetchElementsByAttribute(_inFile.toURI().toString(), "label", "Description", elementList);
            // A description whose text fits no known form queues no scan range, which leaves the
            // scan lists shorter than the id list.
            this.parseElements(elementList,"Description", false);
            elementList.clear();
            String spectId = "";
            int charge = 0;
            double mrExpt = 0;
            double mrObs = 0;
            // Scan ranges are applied only when there is one per id; otherwise no scans are set
            // and the queued scan values stay in their lists.
            boolean hasScans = alSpectrumScanStart.size() == alSpectrumId.size();
            // Drains the id queue while taking M+H and charge entries in lockstep, so each of
            // those queues must hold at least as many entries as there are ids.
            while (alSpectrumId.size()>0){
                spectId = (String)alSpectrumId.remove(0);
                // Values are stored as text; a non-numeric charge or mass throws
                // NumberFormatException and ends the pass, and a charge of 0 makes mrObs infinite
                // or NaN.
                charge = new Integer((String)alSpectrumCharge.remove(0)).intValue();
                // Worked example: an M+H of 1001.00794 with charge 2 gives mrExpt 1000.0 and mrObs
                // (1000.0 + 2.01588) / 2 = 501.00794.
                mrExpt = new Double((String)alSpectrumMH.remove(0)).doubleValue() - 1.00794;
                mrObs = (mrExpt + 1.00794*charge)/charge;
                if ( hasScans ) {
                  // Start and end are queued in pairs by the description pass, so one remove from
                  // each list keeps them aligned with the id.
                  int iScan = new Integer((String)alSpectrumScanStart.remove(0)).intValue();
                  peptideParser.setMSSpectraScanStart(spectId, iScan);
                  iScan = new Integer((String)alSpectrumScanEnd.remove(0)).intValue();
                  peptideParser.setMSSpectraScanEnd(spectId, iScan);
                }

                //Set up ms spectra info
                peptideParser.setMSSpectraCharge(spectId, charge);
                peptideParser.setMSSpectraObsMass(spectId, mrObs);
                peptideParser.setMSSpectraExptMass(spectId, mrExpt);
                //Set up db query info
                peptideParser.setDBSearchQueryCharge(spectId, charge);
                peptideParser.setDBSearchQueryExptMass(spectId, mrExpt);
            }
        }else{
        	FileLogger.getLogger().log(Level.SEVERE, "Cannot find input file: "+_inFile);
        }
    }

    private void loadPeptidesValues(File _inFile){
    	if(_inFile != null){
            List<XMLElement> elementList = new ArrayList<XMLElement>();
            //Get All number of spectra for init progress bar current value
            extractor.fetchElementsByAttribute(_inFile.toURI().toString(), "type", "tandem mass spectrum", elementList);
            peptideParser.initProgressBarCurrent(elementList.size());
            elementList.clear();
            //Get protein Id/label
            extractor.fetchElements(_inFile.toURI().toString(), "protein", elementList);
            // Proteins come first because each domain looks up its label in htStrProteinId2Label
            // by spectrum and protein group.
            parseElements(elementList,"protein", false);
            elementList.clear();
            //Get domain: which contains the best scored peptides
            extractor.fetchElements(_inFile.toURI().toString(), "domain", elementList);
            // parseElements relies on document order here: each spectrum's domain with group 1 and
            // peptide 1 must come before that spectrum's other domains for their proteins to be
            // credited to it.
            parseElements(elementList,"domain", false);
            elementList.clear();
        }else{
        	FileLogger.getLogger().log(Level.SEVERE, "Cannot find input file: "+_inFile);
        }
    }

    /**
     * Returns null when the element's name differs, which lets callers probe one element for
     * attributes of another element name and treat the result as absent.
     */
    private String getElementAttributeValue(XMLElement _element, String _elementName, String _attributeName)
    {
        // Either the simple or the qualified name may match, so a prefixed name such as GAML:trace
        // is found both ways.
        if(_element.getSName().equals(_elementName) || _element.getQName().equals(_elementName))
            return _element.getAttributeValue(_attributeName);
        return null;
    }

    /**
     * _bSurveyMode: only collect the modifications into the survey set without registering them
     * */
    private void parseElements(List<XMLElement> elements, String _elementName, boolean _bSurveyMode){
        String strSpectrumId = "";
        String strProteinGroupId = "";
        String strPeptideId = "";
        String strStartPosition = "";
        String strEndPosition = "";
        String strExpectValue = "";
        String strRank = "";
        String strMrCalc = "";
        String strDelta = "";
        String strY_ion = "";
        String strB_ion = "";
        String strPre = "";
        String strPost = "";
        String strHyperScore = "";
        String strNextScore = "";
        String strModResidue = "";
        String strModPosition = "";
        String strModMass = "";
        String strPepSeq = "";
        String modString = "";

        // Labels for the peptide being held; it is handed to addPeptide as a list reference, so it
        // is replaced rather than cleared after a flush, leaving the handed-over list untouched.
        ArrayList geneList = new ArrayList();

        boolean blnIsTopPeptide = false;

        // eIndex marks the mass-list elements at 8, 18, 28 and so on; enzymeOffSet is 1 unless a
        // semi-cleavage note earlier in this same list sets 2.
        int eIndex = 8;
        int enzymeOffSet = 1;
        //Parsing scanResult data
        for (int i = 0; i < elements.size(); i++){
            if(elements.get(i) != null){
                if(_elementName.equals("domain")){
                    //Only collect data for the top charge state with best peptide(ranking first)
                    //ID = 18424.1.1 SpectrumId.ProteinGroupId.PeptideId
                    //<domain
                    //id="18424.1.1"
                    // mh="1097.4555" delta="15.9886" hyperscore="220.4" nextscore="0.0" y_score=
                    //"23.0" y_ions="7" b_ions="12" pre="R" post="A" seq="HVNQELELR" missed_cleavages="0">
                    String strId = this.getElementAttributeValue(elements.get(i), _elementName, "id");
                    if (strId != null){
                        // An id that splits into anything other than three parts changes no state,
                        // so the element is handled under the previous top-peptide flag.
                        String tempArray[] = strId.split("[.]");
                        if (tempArray.length == 3){
                            strProteinGroupId = tempArray[1];
                            strPeptideId = tempArray[2];
                            // Group 1 with peptide 1 marks a spectrum's top peptide; meeting one
                            // means the previous spectrum's peptide is complete and is flushed
                            // before the new spectrum id is taken.
                            if (strProteinGroupId.equals("1") && strPeptideId.equals("1")){
                                // Empty only before the first top domain, so nothing is flushed
                                // then.
                                if (!strSpectrumId.equals("")){
                                    double massDelta = new Double(strDelta).doubleValue();
                                    double mrCalc = new Double(strMrCalc).doubleValue() - 1.00794;  //only accepting single charge peptides
                                    // The fifth argument is y_ions plus b_ions, 7 + 12 = 19 for
                                    // the sample domain above, and the hyperscore is passed as a
                                    // Double.
                                    peptideParser.addPeptide(strSpectrumId, 1, mrCalc, massDelta, new Integer(strY_ion).intValue()+new Integer(strB_ion).intValue(), new Double(strHyperScore), strPepSeq, modString, geneList);

                                    // Gap between this peptide's score and the next candidate's:
                                    // hyperscore 220.4 with nextscore 0.0 gives 220.4.
                                    Double dScoreDelta = new Double(strHyperScore).doubleValue() - new Double(strNextScore).doubleValue();
                                    peptideParser.setDbSearchPeptideDeltaScore(strSpectrumId, strPepSeq, modString, dScoreDelta, "BradaRex!");
                                    peptideParser.setDbSearchPeptideMiscParam(strSpectrumId, strPepSeq, modString, "Expectation Value", strExpectValue);
                                    iNumQueries++;
                                    peptideParser.updateProgressBarCurrent(iNumQueries);
                                    // the next spectrum's peptide starts with its own proteins
                                    geneList = new ArrayList();
                                }
                                blnIsTopPeptide = true;
                                strSpectrumId = tempArray[0];
                            }else{
                                blnIsTopPeptide = false;
                            }
                        }
                    }
                    // Only the top peptide's attributes are copied; a present attribute overwrites
                    // the held value and a missing one keeps the value from an earlier domain.
                    if(blnIsTopPeptide){
                        String strValue = this.getElementAttributeValue(elements.get(i), _elementName, "mh");
                        if (strValue != null){
                            strMrCalc = strValue;
                        }
                        strValue = this.getElementAttributeValue(elements.get(i), _elementName, "start");
                        if (strValue != null){
                            strStartPosition = strValue;
                        }
                        strValue = this.getElementAttributeValue(elements.get(i), _elementName, "end");
                        if (strValue != null){
                            strEndPosition = strValue;
                        }
                        strValue = this.getElementAttributeValue(elements.get(i), _elementName, "expect");
                        if (strValue != null){
                            strExpectValue = strValue;
                        }
                        strValue = this.getElementAttributeValue(elements.get(i), _elementName, "delta");
                        if (strValue != null){
                            strDelta = strValue;
                        }
                        strValue = this.getElementAttributeValue(elements.get(i), _elementName, "hyperscore");
                        if (strValue != null){
                            strHyperScore = strValue;
                        }
                        strValue = this.getElementAttributeValue(elements.get(i), _elementName, "nextscore");
                        if (strValue != null){
                            strNextScore = strValue;
                        }
                        strValue = this.getElementAttributeValue(elements.get(i), _elementName, "y_ions");
                        if (strValue != null){
                            strY_ion = strValue;
                        }
                        strValue = this.getElementAttributeValue(elements.get(i), _elementName, "b_ions");
                        if (strValue != null){
                            strB_ion = strValue;
                        }
                        strValue = this.getElementAttributeValue(elements.get(i), _elementName, "pre");
                        if (strValue != null){
                            strPre = strValue;
                        }
                        strValue = this.getElementAttributeValue(elements.get(i), _elementName, "post");
                        if (strValue != null){
                            strPost = strValue;
                        }
                        strValue = this.getElementAttributeValue(elements.get(i), _elementName, "seq");
                        if (strValue != null){
                            strPepSeq = strValue;
                            // A new sequence resets the mod string to zeros of length seq + 2, so
                            // mods applied below belong to this sequence only.
                            modString = this.getInitModString(strPepSeq);
                            // The key is spectrum.group, so a protein id must have that form, e.g.
                            // 18424.1, to be found; an unknown key adds null to the list once.
                            String geneId = (String)htStrProteinId2Label.get(strSpectrumId+"."+strProteinGroupId);
                            if (!geneList.contains(geneId)){
                                geneList.add(geneId);
                            }
                        }
                        strModResidue = "";
                        strModPosition = "";
                        strModMass = "";
                        String strModNameFromSearch = "";
                        // These three reads give values only when the element itself is named aa;
                        // otherwise the mod fields stay empty and no mod is applied below.
                        strValue = this.getElementAttributeValue(elements.get(i), "aa", "type");
                        if (strValue != null){
                            strModResidue = strValue;
                        }
                        strValue = this.getElementAttributeValue(elements.get(i), "aa", "at");
                        if (strValue != null){
                            strModPosition = strValue;
                        }

                        strValue = this.getElementAttributeValue(elements.get(i), "aa", "modified");
                        char cResidue = '\0';
                        int iPosition = -1;
                        if(strValue != null)
                        {
                            // Rounded to four places with US symbols, so 79.966331 becomes 79.9663
                            // and the name +79.9663; a negative mass keeps its minus sign and gets
                            // no plus.
                            double dModMass = new Double(strValue).doubleValue();
                            //Mod name is the mass in the format of xx.xxxx
                            strModMass = strModNameFromSearch = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US)).format(dModMass);
                            if(strModNameFromSearch.contains("-") == false && strModNameFromSearch.contains("+") == false)
                                strModNameFromSearch = "+"+strModNameFromSearch;
                            String strNewModName = strModNameFromSearch;

                            // A mod unknown to the PeptideParser is built here with the rounded
                            // name and mass so the steps below have an object to work on.
                            Modifications modFeature = peptideParser.getModification(strModNameFromSearch);
                            if(modFeature != null)
                                strNewModName = modFeature.getModName();
                            else
                            {
                                //Make sure all mods from search is stored.
                                modFeature = new Modifications();
                                modFeature.setModName(strNewModName);
                                modFeature.setMass(dModMass);
                            }

                            // Both position and residue use the aa at value relative to the domain
                            // start: start 10 and at 12 give slot 3 and the residue at sequence
                            // index 2.
                            iPosition = getModificationPosition(modString, new Integer(strModPosition).intValue(), modFeature, new Integer(strStartPosition).intValue());
                            cResidue = this.getModificationResidue(strPepSeq, modString, new Integer(strModPosition).intValue(), modFeature, new Integer(strStartPosition).intValue());
                            modFeature.addResidue(cResidue);

                            // Make sure all modification in the file have valid elemental composition!!!
                            if(modFeature.getChemFormula()==null || modFeature.getChemFormula().equals(""))
                            {
                                // A mod without an elemental formula is surveyed, given a formula,
                                // and fetched again by name, since the PeptideParser may now hold
                                // a different object or name for it.
                                peptideParser.addSurveyedModification(strModNameFromSearch, modFeature);
                                peptideParser.ensureChemicalFormulasForModifications(modFeature);
                                modFeature = peptideParser.getModification(strNewModName);
                                strNewModName = modFeature.getModName();
                            }

                            // A name is registered once across both local tables; a later domain
                            // with the same mod reuses the symbol given the first time.
                            if(htStrBradaRexModNames.containsKey(strNewModName)==false && htStrStaticBradaRexModNames.containsKey(strNewModName) == false){
                                //store only newly named modifications for results
                                peptideParser.addSurveyedModification(strModNameFromSearch, modFeature);
                                // The first letter of the aa type is the residue, and the mod is
                                // registered as variable.
                                addModification(strNewModName,strModResidue.charAt(0),modFeature,false);
                                //Save only non-(nterm/cterm) modification list
                                htStrStoredToSearchModNames.put(strNewModName, strModNameFromSearch);
                            }
                        }
                        //set modification residue in peptide model
                        if(!strModResidue.equals("") && !strModPosition.equals("") && !strModMass.equals("") && cResidue != '\0')
                            modString = this.getModString(modString,strModNameFromSearch, iPosition, cResidue);
                    }else{
                        // For a non-top domain, its protein is credited to the held peptide only
                        // when its sequence equals the top peptide's; strProteinGroupId here comes
                        // from the current domain.
                        String strSeq = this.getElementAttributeValue(elements.get(i), _elementName, "seq");
                        if(strSeq != null && strPepSeq.equals(strSeq)){
                            String geneId = (String)htStrProteinId2Label.get(strSpectrumId+"."+strProteinGroupId);
                            if (!geneList.contains(geneId)){
                                geneList.add(geneId);
                            }
                        }
                    }
                    //last elements in peptides
                    if(i == elements.size()-1){
                        double massDelta = new Double(strDelta).doubleValue();
                        double mrCalc = new Double(strMrCalc).doubleValue() - 1.00794;  //only accepting single charge peptides
                        peptideParser.addPeptide(strSpectrumId, 1, mrCalc, massDelta, new Integer(strY_ion).intValue()+new Integer(strB_ion).intValue(), new Double(strHyperScore), strPepSeq, modString, geneList);
                        Double dScoreDelta = new Double(strHyperScore).doubleValue() - new Double(strNextScore).doubleValue();
                        peptideParser.setDbSearchPeptideDeltaScore(strSpectrumId, strPepSeq, modString, dScoreDelta, "BradaRex!");
                        peptideParser.setDbSearchPeptideMiscParam(strSpectrumId, strPepSeq, modString, "Expectation Value", strExpectValue);
                        iNumQueries++;
                        peptideParser.updateProgressBarCurrent(iNumQueries);
                    }
                }else if(_elementName.equals("protein")){
                    // A protein is stored only when both id and label are present; a repeated id
                    // replaces the earlier label.
                    String strProteinId = this.getElementAttributeValue(elements.get(i), _elementName, "id");
                    String strProteinLabel = this.getElementAttributeValue(elements.get(i), _elementName, "label");
                    if(strProteinId != null && strProteinLabel != null)
                        htStrProteinId2Label.put(strProteinId, strProteinLabel);
                }else if(_elementName.equals("note")){
                    //Get potential protein ptm
                    //<note label="residue, potential modification mass" type="input">
                    //-1@[,79.966331@S,79.966331@T,79.966331@Y
                    //</note>
                    String strValue = this.getElementAttributeValue(elements.get(i), _elementName, "label");
                    if(strValue != null)
                    {
                    	// Terminal notes count as static unless their label contains potential:
                    	// the protein C-terminal mass is static, a refine N-terminus mod is
                    	// variable.
                    	if(strValue.equals("protein, C-terminal residue modification mass") ||
                    			strValue.equals("protein, N-terminal residue modification mass") ||
                    			strValue.equals("refine, potential C-terminus modifications") ||
                    			strValue.equals("refine, potential N-terminus modifications") )
                    	{
                    		this.processModParam(elements.get(i).getData().trim(), strValue.contains("potential") == false, _bSurveyMode);
                    	}
                    	else if(strValue.equals("residue, modification mass") ||
                                strValue.equals("residue, potential modification mass") ||
                                strValue.equals("residue, modification mass select") ||
                                strValue.equals("residue, potential modification mass select"))
                        {
                    		// Residue notes follow the same rule: residue, modification mass is
                    		// static and residue, potential modification mass is variable.
                    		this.processModParam(elements.get(i).getData().trim(), strValue.contains("potential") == false, _bSurveyMode);
                        }
                    	else if(strValue.equals("refine, potential modification mass select")||
                    			strValue.equals("refine, potential modification mass 1 select") ||
                    			strValue.equals("refine, potential modification mass 2 select") ||
                    			strValue.equals("refine, potential modification mass 3 select") ||
                    			strValue.equals("refine, potential modification mass") ||
                    			strValue.equals("refine, potential modification mass 1") ||
                    			strValue.equals("refine, potential modification mass 2") ||
                    			strValue.equals("refine, potential modification mass 3"))
                    	{
                    		// Refine notes are passed as variable, whatever their label.
                    		this.processModParam(elements.get(i).getData().trim(), false, _bSurveyMode);
                    	}
                    	else if(strValue.equals("protein, cleavage semi"))
                    	{
                    		// Anything other than no, such as yes, gives an offset of 2.
                    		if(elements.get(i).getData().trim().equals("no"))
                    			enzymeOffSet = 1;
                    		else //yes or maximum
                    			enzymeOffSet = 2;
                    	}
                    	else if(strValue.equals("protein, cleavage site"))
                    	{
                    		// Only the first comma-separated rule of the note is used for the
                    		// enzyme.
                    		this.processEnzymeParam(elements.get(i).getData().trim(), enzymeOffSet);
                    	}
                    }
                }else if(_elementName.equals("GAML:trace")){
                    String strValue = this.getElementAttributeValue(elements.get(i), _elementName, "id");
                    if(strValue!= null){
                        // Ids are queued in document order for the spectrum and peak-list passes.
                        alSpectrumId.add(strValue);
                    }
                }else if(_elementName.equals("Description")){
                    String strValue = elements.get(i).getData();
                    String sScanStart = null, sScanEnd = null;
                    // Three forms are handled: a summed-scan form and a single-scan form, both
                    // containing rt=, and a dotted form matched by pScanStartEnd.
                    if ( strValue.contains("rt=")  ) {
                      try {
                      if( strValue.contains("Sum of") ) {
                       //rt="58.616 to 58.632" /TIC="352576318"
                       //label="S158203 (rt=58.616 to 58.632) Sum of spectra 910242 to 910350."
                       int iFInx = strValue.indexOf("spectra") + 8;
                       // For ...Sum of spectra 910242 to 910350. the index after spectra and its
                       // space lands on 910242, and the next space ends it.
                       int iLInx = strValue.indexOf(" ", iFInx);
                       // Integer.valueOf turns 00123 into 123 and throws on non-digits, which
                       // sends both scans to 0.
                       sScanStart = Integer.valueOf(strValue.substring(iFInx, iLInx)).toString();
                       // The search for to starts after the first number, so the to inside the rt
                       // range is skipped; the digit loop stops at the period, giving 910350.
                       iFInx = strValue.indexOf("to", iLInx) + 3;
                       iLInx = iFInx;
                       while (iLInx < strValue.length() && Character.isDigit(strValue.charAt(iLInx)))
                           iLInx++;
                       sScanEnd = Integer.valueOf(strValue.substring(iFInx, iLInx)).toString();
                      } else {
                       //label="S001239 (rt=26.785, Scan=1239, fs=2625+-0.24, Data=v2*p0)"
                       
                       int iFInx = strValue.indexOf("Scan") + 5;
                       // For Scan=1239, the number runs to the next space and its trailing comma
                       // is removed, giving 1239; with no later space the substring throws and
                       // both scans become 0.
                       int iLInx = strValue.indexOf(" ", iFInx); 
                       sScanStart = sScanEnd = Integer.valueOf(strValue.substring(iFInx, iLInx).replace(",", "")).toString();
                      }
                      } catch ( Exception ex ) {
                       // Fall back to scan 0
                       sScanStart = "0";
                       sScanEnd = "0";
                      }
                    } else {
                      Matcher m = pScanStartEnd.matcher(strValue);
                      if ( m.matches() ) {
                       try {
                        sScanStart = m.group(1);
                        sScanEnd = m.group(2);
                       } catch (Exception ex ) {
                         // Skip it
                       }
                      }
                    }
                    // Only a recognised form queues a pair, so a single unrecognised description
                    // leaves fewer scans than ids and loadSpectraValues then sets no scans at all.
                    if ( sScanStart != null ) {
                      alSpectrumScanStart.add( sScanStart );
                      alSpectrumScanEnd.add( sScanEnd );
                    }
                }else if(_elementName.equals("GAML:attribute")){
                    String strValue = this.getElementAttributeValue(elements.get(i), _elementName, "type");
                    if(strValue!= null){
                        if(strValue.equals("M+H")){
                            // Values are queued as trimmed text and parsed only in
                            // loadSpectraValues.
                            alSpectrumMH.add(elements.get(i).getData().trim());
                        }else if(strValue.equals("charge")){
                            alSpectrumCharge.add(elements.get(i).getData().trim());
                        }
                    }
                }else if(_elementName.equals("GAML:values")&& i == eIndex){
                    // Only the element at eIndex is read; each read takes two elements, masses
                    // then intensities, and moves eIndex ahead by ten, so indexes 8, 18, 28 hold
                    // masses and 9, 19, 29 intensities.
                    String strValue = this.getElementAttributeValue(elements.get(i), _elementName, "numvalues");
                    if(strValue!= null){
                        int iNumPeaks = new Integer(strValue).intValue();
                        double dMass[] = processNumberString(elements.get(i).getData().trim(),iNumPeaks);
                        //next element holds the intensities
                        i++;
                        // The extra increment of i keeps the outer loop from reading the intensity
                        // element again; if the mass element is the last in the list, get(i)
                        // throws.
                        double dIntensity[] = processNumberString(elements.get(i).getData().trim(),iNumPeaks);
                        // Each peak list takes the next queued trace id, so traces and value pairs
                        // must be in the same order and equal in number.
                        String strSpecId = (String)alSpectrumId.remove(0);
                        peptideParser.addMSIonsData(strSpecId, dMass, dIntensity, iNumPeaks);
                        iNumQueries++;
                        peptideParser.updateProgressBarCurrent(iNumQueries);
                        eIndex +=10;
                    }
                }
            }else{
                FileLogger.getLogger().log(Level.SEVERE, "Element is null");
            }
        }
    }

    private double[] processNumberString(String _strNumbers, int _size){
        // Splits on single whitespace characters, so two adjacent separators make an empty token
        // and a count mismatch, which logs and returns an all-zero array of the requested size.
        String strNumbers[] = _strNumbers.split("\\s");
        double dNumbers[] = null;
        dNumbers = new double[_size];
        if (strNumbers.length == _size){
            for (int i=0;i<_size;i++){
                dNumbers[i] = new Double(strNumbers[i]).doubleValue();
            }
        }
        else{
            FileLogger.getLogger().log(Level.SEVERE, "Error: parsing ion data, the number size doesn't match.");
        }
        return dNumbers;
    }

    private void processEnzymeParam(String _strEnzymeRule, int _iOffSet)
    {
        String strNoCleaveResid = "";
        String strCleaveResid = "";
        int iCleavesAt = 0;
        // Rules look like [RK]|{P}: a bracketed set lists cleaving residues and a braced set lists
        // residues that block cleavage; only the first comma-separated rule is read.
        String strRules[] = _strEnzymeRule.split("[,]");
        for (int i=0;i<strRules.length;i++){
            if (i==0){
                String enzymeName = strRules[i];
                String tempArray[] = enzymeName.split("[|]");
                if(tempArray.length==2){
                    String strLeftRule = tempArray[0];
                    String strRightRule = tempArray[1];
                    // [RK]|{P} gives cleave RK, no-cleave P and side 1 for a left set; [X]|[D]
                    // gives cleave D and side 0; [X]|[X] gives cleave X.
                    if(strLeftRule.contains("[") && strLeftRule.contains("X")==false){
                        // Dropping the first and last characters turns [RK] into RK.
                        strCleaveResid = strLeftRule.substring(1,strLeftRule.length()-1);
                        iCleavesAt = 1;
                        if(strRightRule.contains("{")){
                            strNoCleaveResid = strRightRule.substring(1,strRightRule.length()-1);
                        }
                    }else if (strRightRule.contains("[") && strRightRule.contains("X") == false){
                        strCleaveResid = strRightRule.substring(1,strRightRule.length()-1);
                        iCleavesAt = 0;
                        if(strLeftRule.contains("{")){
                            strNoCleaveResid = strLeftRule.substring(1,strLeftRule.length()-1);
                        }
                    }else if(strLeftRule.contains("X") && strRightRule.contains("X")){
                        strCleaveResid = "X";
                    }
                    // A rule without a bar is skipped; a two-part rule with no usable set still
                    // reaches setEnzyme with empty residues and side 0.
                    peptideParser.setEnzyme(enzymeName, strCleaveResid, strNoCleaveResid, iCleavesAt, _iOffSet);
                }
            }
        }//end for
    }

    private void processModParam(String _strModData, boolean _bStatic, boolean _bSurveyMode)
    {
        Double dModMass = 0.0;
        String strModName = "";
        // Splits mass@residue pairs on commas and @: -1@[,79.966331@S gives -1, [, 79.966331, S,
        // which are read two at a time.
        String strArray[] = _strModData.split("[,@]");
        // Empty data, or data with neither comma nor @, adds no mods.
        if(strArray.length < 2)
        	return;
		for(int j=0; j<strArray.length; j+=2){
			// An empty mass skips its pair.
			if(strArray[j].trim().equals(""))
				continue;
			dModMass = new Double(strArray[j]).doubleValue();
			// Rounded to four places and parsed back, so a new mod's mass equals its name's value:
			// 79.966331 becomes +79.9663 and -1 becomes -1.0000.
			strModName = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US)).format(dModMass);
			dModMass = new Double(strModName).doubleValue();
			if(strModName.contains("-") == false && strModName.contains("+") == false)
				strModName = "+"+strModName;
            String sNameFormSearch = strModName;
			Modifications modFeature = peptideParser.getModification(strModName);
			if(modFeature == null){
				System.out.println("Mod not found: "+strModName);
				modFeature = new Modifications();
				modFeature.setModName(strModName);
				modFeature.setMass(dModMass);
			}
			char cResidue = '\0';
			// Only a one-character residue field is used; a longer one leaves the mod without a
			// residue, so a static entry is then not registered by addModification.
			if(strArray[j+1].trim().length() == 1)
				cResidue = strArray[j+1].trim().charAt(0);
			if(cResidue != '\0')
				modFeature.addResidue(cResidue);
            // Survey mode stops after the survey set; names, symbols and residues are left
            // unchanged.
            if(_bSurveyMode)
            {
                peptideParser.addSurveyedModification(sNameFormSearch, modFeature);
            }
            else
            {
                //Make sure all modification in the file have valid elemental composition!!!
                if(modFeature.getChemFormula()==null || modFeature.getChemFormula().equals(""))
                {
                    peptideParser.addSurveyedModification(sNameFormSearch, modFeature);
                    peptideParser.ensureChemicalFormulasForModifications(modFeature);
                    modFeature = peptideParser.getModification(strModName);
                    String sNewName = modFeature.getModName();
                    strModName = sNewName;
                }

                String strNewModName = modFeature.getModName();

                // A static mod on '[' or ']' is remembered so getModString can tell it is the
                // static half of a combined mod.
                if(_bStatic && strArray[j+1].equals(strNtermSymbol))
                    strNtermStaticModName = strNewModName;
                else if(_bStatic && strArray[j+1].equals(strCtermSymbol))
                    strCtermStaticModName = strNewModName;

                // Static mods use their residue as symbol and variable ones a numbered symbol; see
                // addModification.
                addModification(strNewModName,cResidue,modFeature, _bStatic);
                // '\0' stands for no residue, so only real residues are linked to the mod's
                // symbol.
                if(cResidue != '\0')
                    peptideParser.addModificationResidue(peptideParser.getModificationSymbol(strNewModName),cResidue);
            }
		} // end of for loop for more than one modifications listed in one "res, mod mass select"
    }

    /**
     * A variable name is recorded once and gets a numbered symbol only when the PeptideParser has
     * none; the number is the table size after the name is added, so names that already had a
     * symbol still use up a number.
     */
    private void addModification(String _sModName, char _cResidue, Modifications _modFeature, boolean _bStatic){
        // add static modifications; and modification non-(nterm/cterm)
        if ( _bStatic == false  ) {
        	if ( htStrBradaRexModNames.containsKey(_sModName)== false ){
        		htStrBradaRexModNames.put(_sModName, new Character(_cResidue));
        	}
        	if(peptideParser.getModificationSymbol(_sModName) == '\0'){
        		char cNewModSymbol = getModSymbol(htStrBradaRexModNames.size());
        		peptideParser.processIndividualMod(cNewModSymbol, _sModName, _modFeature.getMass(), _modFeature.getChemFormula());
        	}
        }

        // A static mod needs a residue: its symbol is the residue letter itself, e.g. C, and a
        // static mod without one is not registered.
        if(_bStatic == true && _cResidue != '\0'){
	        if (htStrStaticBradaRexModNames.containsKey(_sModName) == false){
	        	htStrStaticBradaRexModNames.put(_sModName, new Character(_cResidue));
	        }

	        char cNewModSymbol = _cResidue;

	        if(peptideParser.getModificationSymbol(_sModName) == '\0'){
	        	peptideParser.processIndividualMod(cNewModSymbol, _sModName, _modFeature.getMass(), _modFeature.getChemFormula());
	        }
        }
    }

    private int getModificationPosition(String _modString, int _intModPosition, Modifications _mod, int _intStartPosition){
        // An empty or null residue list only prints a message and carries on to the contains calls
        // below.
        if(_mod.getModResidues()==null || _mod.getModResidues().isEmpty())
        {
            System.out.println("Null!!");
        }
        // Slot 1 is the first residue. A C-term mod whose relative position equals the sequence
        // length goes one slot further: a 9-residue peptide starting at 10 with a C-term mod at 18
        // gives slot 10.
        int iRelPos = (_intModPosition - _intStartPosition + 1);

        int iPosition = -1;

        // N-term mods take the first slot of the mod string, C-term mods the last
        if(_mod.getModResidues().contains(cNtermSymbol) && iRelPos == 1)
            iPosition = 0;
        else if(_mod.getModResidues().contains(cCtermSymbol) && iRelPos == _modString.length()-2)
            iPosition = _intModPosition - _intStartPosition + 2;
        else
            iPosition = _intModPosition - _intStartPosition + 1;

        return iPosition;
    }

    private char getModificationResidue(String _strPepSeq, String _modString, int _intModPosition, Modifications _mod, int _intStartPosition){
        char cResidue;
        if(_mod.getModResidues()==null || _mod.getModResidues().isEmpty())
        {
            System.out.println("Null!!");
        }
        // Mirrors getModificationPosition: '[' or ']' in the terminal cases, else the sequence
        // letter at relative position minus one; a position outside the sequence throws
        // StringIndexOutOfBoundsException.
        int iRelPos = (_intModPosition - _intStartPosition + 1);
        if(_mod.getModResidues().contains(cNtermSymbol) && iRelPos == 1)
            cResidue = '[';
        else if(_mod.getModResidues().contains(cCtermSymbol) && iRelPos == _modString.length()-2)
            cResidue = ']';
        else
        {
            int iPosition = _intModPosition - _intStartPosition + 1;
            cResidue = _strPepSeq.charAt(iPosition-1);
        }
        return cResidue;
    }

    private String getModString(String _modString, String _strModName,int iPosition, char cResidue){
        // Works on a copy of the mod string's characters, where '0' marks a slot with no mod yet.
        char []newModStrArray = _modString.toCharArray();
        String sNewModName;
        Modifications modFeature = peptideParser.getModification(_strModName);

        // An occupied slot becomes a combined mod: the two mods are ordered static then variable,
        // named static:var, and share one symbol.
        if(newModStrArray[iPosition] != '0'){
            double dCurModMass = peptideParser.getModificationMass(newModStrArray[iPosition]);
            String sCurModName = peptideParser.getModificationName(newModStrArray[iPosition]);

            char cCurSymbol = peptideParser.getModificationSymbol(sCurModName);
            char cThisModSymbol = peptideParser.getModificationSymbol(modFeature.getModName());
            double dThisModMass = peptideParser.getModificationMass(peptideParser.getModificationSymbol(_strModName));

            String sThisModName = peptideParser.getModificationName(cThisModSymbol);

            char cStaticSymbol, cVarSymbol;
            String sVarName, sStaticName;
            // The incoming mod counts as static when it is a terminal static name or in the static
            // table; otherwise the mod already in the slot is taken as static.
            if(_strModName.equals(strNtermStaticModName) || _strModName.equals(strCtermStaticModName) || htStrStaticBradaRexModNames.containsKey(_strModName) ){
                cStaticSymbol = cThisModSymbol;
                cVarSymbol = cCurSymbol;
                sStaticName = sThisModName;
                sVarName = sCurModName;
            }else{
                cVarSymbol = cThisModSymbol;
                sVarName =  sThisModName;
                cStaticSymbol = cCurSymbol;
                sStaticName = sCurModName;
            }
            //Look up both mods, falling back to the names used in the search
            Modifications varMod = peptideParser.getModification(sVarName);
            if(varMod == null && htStrStoredToSearchModNames.containsKey(sVarName))
            	varMod = peptideParser.getModification(htStrStoredToSearchModNames.get(sVarName));
            Modifications staticMod = peptideParser.getModification(sStaticName);
            if(staticMod == null && htStrStoredToSearchModNames.containsKey(sStaticName))
            	staticMod = peptideParser.getModification(htStrStoredToSearchModNames.get(sStaticName));
            if (varMod == null || staticMod == null)
                System.out.println("Null mods???");
            // E.g. static +57.0215 and variable +15.9949 give the name +57.0215:+15.9949, and the
            // mass is the sum of the two masses looked up by symbol.
            sNewModName = sStaticName + ":" +sVarName;
            String sNameFormSearch = sNewModName;
            double dModMass = dCurModMass + dThisModMass;
            modFeature = peptideParser.getModification(sNewModName);
            String sNewMod = "";
            if(modFeature == null)
            {
                System.out.println("Mod not found: "+sNewModName);
                modFeature = new Modifications();
                modFeature.setModName(sNewModName);
                modFeature.setMass(dModMass);
                // A formula is combined only when both halves are found and have formulas; a known
                // mod with the same name or formula is then used instead of the new one.
                if(varMod != null && staticMod != null && varMod.getChemFormula() != null && staticMod.getChemFormula() != null) {
                    //Combine chemical formula for two mods

                    String sFormula = Modifications.calculateChemFormula(new Modifications[]{varMod,staticMod});
                    Modifications newMod = peptideParser.getMatchingModificationFromNameOrFormula(sNewModName,sFormula);
                    if(newMod != null)
                        modFeature = newMod;
                    else
                        modFeature.setChemFormula(sFormula != null ? sFormula : "");
                }
                modFeature.addResidue(cResidue);
            }
            sNewModName = modFeature.getModName();
            // The key is static symbol then variable symbol, so a pair met again reuses its
            // combined symbol; a new pair takes the next symbol from getMultiModResidue by table
            // size.
            sNewMod = new StringBuilder(2).append(cStaticSymbol).append(cVarSymbol).toString();
            if(htStrBradaRexMultiModSymbols.containsKey(sNewMod) == false){
                char cNewModSymbol = peptideParser.getMultiModResidue(htStrBradaRexMultiModSymbols.size());
                modFeature.addResidue(cResidue);
                //New modifications have to be added to the survey set to include the residues that they modify
                peptideParser.addSurveyedModification(sNameFormSearch,modFeature);
                peptideParser.processIndividualMod(cNewModSymbol, sNewModName, modFeature.getMass(), modFeature.getChemFormula());
                htStrBradaRexMultiModSymbols.put(sNewMod, new Character(cNewModSymbol));
                newModStrArray[iPosition] = cNewModSymbol;
            }else{
                char cNewModSymbol =((Character)htStrBradaRexMultiModSymbols.get(sNewMod)).charValue();
                newModStrArray[iPosition] = cNewModSymbol;
            }
        }else{
            // Empty slot: the mod's own symbol is written; a mod with no symbol writes 0 and logs,
            // leaving the slot looking empty.
            char symbol = peptideParser.getModificationSymbol(modFeature.getModName());
            if (symbol == '\0')
            {
                symbol = '0';
                FileLogger.getLogger().log(Level.SEVERE, "Unable to get modification symbol for modification: "+_strModName );
            }
            newModStrArray[iPosition]  = symbol;
        }
        // Links the symbol now in the slot to the residue, which is a sequence letter or '[' or
        // ']'.
        peptideParser.addModificationResidue(newModStrArray[iPosition], cResidue);
        return new String(newModStrArray);
    }

    private String getInitModString(String _strPepSeq){
        // two extra slots for the N- and C-terminal positions
        String strMod = "";
        // The length is the sequence length plus two: HVNQELELR gives 11 zeros.
        for (int i=0;i<_strPepSeq.length()+2;i++)
            strMod = strMod.concat("0");
        return strMod;
    }
    
    private char getModSymbol(int _iModNum){    	
    	// 0 to 9 give '0' to '9'; 10 to 24 give 'A' plus the number, so 10 gives 'K' and 24 gives
    	// 'Y'; 25 and up give '\0', which addModification passes on as the symbol. Its caller
    	// passes a table size of at least 1.
    	if (_iModNum<10){
    		return (char)('0'+_iModNum);
    	}else if(_iModNum<25){
    		FileLogger.getLogger().log(Level.INFO, "More than 9 mods in BradaRex result!!");
    		return (char)('A'+_iModNum);
    	}else
    		return '\0';
    }
}
