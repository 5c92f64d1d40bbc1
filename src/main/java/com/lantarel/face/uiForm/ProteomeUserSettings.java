package com.lantarel.face.uiForm;

import CoreData.Unimod.UnimodModifications;

import ZentaNia.Backend.IPCOptions;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.CFSettings;
import DaltaVio.GUI.Helper.EnzymeSelection;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LabelingMethod;
import DaltaVio.GUI.Helper.UnknownModificationsDialog;
import DaltaVio.GUI.NewProject.LabelPanel;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * Hold and process settings from wizard's GUI components and store user's inputs.
 * These inputs are also serialized/deserialized for saving and loading projects
 * in the PIQ GUI.
 */
public class ProteomeUserSettings implements Serializable {
    /**
     * Fixed so projects saved by earlier builds of this class still deserialize; changing it
     * breaks loading of saved projects.
     */
    static final long serialVersionUID = -7830556876142421817L;

    public static final String STRING_NA = "N/A";
    public static final String STRING_DB_TYPE_TARGET = "Target";
    public static final String STRING_DB_TYPE_DECOY = "Decoy";
    public static final String STRING_DB_TYPE_CONCATENATED = "Concatenated Target + Decoy";

    public static final String STRING_PROJECT_TYPE = "[Project Type]";
    public static final String STRING_PROJECT_SETTINGS = "[Project Settings]";
    public static final String STRING_DATABASE_INFO = "[Database Info]";
    /**
     * Section labels that mark blocks in the project settings text; renaming one changes what
     * readers of that text look for.
     */
    public static final String STRING_LOCALSOURCEFILENAME_TO_GLOBALSOURCEFILENAMES_HASH = "[LocalSourceFileNames To GlobalSourceFileNames Hash]";
    public static final String STRING_GROUP_SETTINGS = "[Group Settings]";
    public static final String STRING_PEPTIDE_PARSING_OPTIONS = "[Peptide Parsing Options]";
    public static final String STRING_PROTEIN_PARSING_OPTIONS = "[Protein Parsing Options]";
    public static final String STRING_INITIAL_PROTEIN_SET_OPTIONS = "[Initial Protein Set Options]";
    
    public static final int NUM_ISOTOPIC_LABELING_METHOD_COLUMNS = 3;

    /**
     * Transient, so it is not saved with the project and is null after loading until set again.
     */
    private transient DaltaVioProteome daltaVioProteome;

    // if using the batch wizard then this is true;
    private boolean isWizardInBatchMode = false;
    private boolean processingInBatch = false;
    // if validated: we are not allowed to change db names after all proteome
    private boolean isValidatedProject;
    private String projectName;
    private String projectDescription;
    private String userName;
    private File projectPath;
    private String proteomeName;
    private String instrumentDescription;
    private int sampleNum;
    private int replicateNum;
    private boolean useDecoyDB;
    private boolean useNonTargetDB;
    private boolean useConcatenatedDB;
    private boolean useMudPIT;
    private boolean useIndividual;
    private boolean useBySample;
    private boolean useLCMSMSFiles;
    /**
     * Used to keep sample names unique while the table is created; null until the table is built.
     */
    private Vector sampleNameVector; // to make sure sample names are unique
                                     // while creating the table
    private Object[] columnHeader;
    private Object[][] tableData;
    private File targetDB;
    private File decoyDB;
    private File nonTargetDB;
    private File targetDBIndex;
    private File decoyDBIndex;
    private File nonTargetDBIndex;
    
    private ArrayList<String> previousDaltaVioProjectPaths; // field to store previous daltaVio project paths from which 
                                                    // peptides should be loaded, instead of using data sets directly
    private boolean filterPreviousAtParseLevel;

    private String resultFileType;
    private String msmsFileType;
    private String msFileType;
    private String[] groupNameList;
    private ArrayList[] targetFileList;
    private ArrayList[] targetResultTypeList;
    private ArrayList[] sourceList;
    private File tempDir;
    private ArrayList[] decoyFileList;
    private ArrayList[] decoyResultTypeList;
    private ArrayList[] nonTargetFileList;
    private ArrayList[] nonTargetResultTypeList;
    private ArrayList[] msmsFileList;
    private ArrayList[] msmsResultTypeList;
    private ArrayList[] msFileList;
    private ArrayList[] msResultTypeList;

    // for reading back the project file
    private String[] targetSampleNameList;
    private String[] targetReplicateNumberList;
    private String[] targetSourceNameList;
    private File[] targetFiles;
    private String[] targetResultTypes;
    private String[] decoySampleNameList;
    private String[] decoyReplicateNumberList;
    private String[] decoySourceNameList;
    private File[] decoyFiles;
    private String[] decoyResultTypes;
    private String[] nonTargetSampleNameList;
    private String[] nonTargetReplicateNumberList;
    private String[] nonTargetSourceNameList;
    private File[] nonTargetFiles;
    private String[] nonTargetResultTypes;
    private String[] msmsSampleNameList;
    private String[] msmsReplicateNumberList;
    private String[] msmsSourceNameList;
    private File[] msmsFiles;
    private String[] msmsResultTypes;
    private String[] msSampleNameList;
    private String[] msReplicateNumberList;
    private String[] msSourceNameList;
    private File[] msFiles;
    private String[] msResultTypes;

    // to hold project settings
    private double minIonScore;
    private double minXCorr;
    private double minScoreDifferential;
    private int minPeptideLength;
    private int iParseMSIonsOption; // separate sample, same file, separate
                                    // replicate
    private int iTotalMSIonsParsed;
    private int iMaxPeakWidth;
    private double minProProb;
    private double minPepProb;
    private double maxProFDR;
    private String proteinSetName;
    private String resultFilePath;
    private boolean autoGenProteinSet;
    private int iInitialPeakWidth;
    private int iInitialNumScans;
    private boolean believeProteinIDs;

    // database info
    private ArrayList dbNameList;
    private ArrayList dbTypeList;
    private ArrayList dbDescriptionList;
    private ArrayList dbFilePrefixList;
    private ArrayList originalFileList;
    private ArrayList isCurrentList;
    // header parsing info, reg exp
    private ArrayList parseRuleIdList;
    private ArrayList decoyIdentifierList;

    // file linking info
    private ArrayList uniqueTargetDbNameList;
    private ArrayList targetDbPositionList;
    private ArrayList uniqueDecoyDbNameList;
    private ArrayList decoyDbPositionList;
    // file linking info for concatenated
    private ArrayList uniqueConcatenatedDbNameList;
    private ArrayList concatenatedDbPositionList;

    private ArrayList itsRemoveModificationList = new ArrayList();
    
    //currently selected db info
    private boolean isNewDatabase;
    private int curDbIndex;
    private String curDbName;
    private String curDbType;
    private String curDbDescr;
    private File curSeqFile;
    private int curRuleIndex;
    private String curRuleDescr;
    private String curIdExpRule;
    private String curNameExpRule;
    private String curDecoyIdentifier;

    // temp cache
    private ArrayList curFastaHeaders;
    private ArrayList curGeneIds;
    private ArrayList curGeneNames;
    private boolean isNewFastaFile;

    // for hyperlink and gene annotation
    private ArrayList curDBHyperlinkIds;
    private ArrayList curGeneTypes;
    private BioAnalysisHeader curBioAnalysisHeader;//hold gene types and transcripts for gene annotation not always used
    private ArrayList<String> curSelectedAnnotationDescList;
    
    //regular expression to parse fasta header for gene ids and name
    private ArrayList ruleIdList;
    private ArrayList ruleNameList;
    private ArrayList geneIdExpList;
    private ArrayList geneNameExpList;

    //stores the selected database and parsing rule
    private String selectedTargetDbName;
    private String selectedDecoyDbName;
    private String selectedConcatenatedDbName;
    private String selectedGeneIdRegExp;
    private String selectedGeneNameRegExp;
    private String selectedDecoyIdentifier;

    //decoy
    private String selectedDecoyGeneIdRegExp;
    private String selectedDecoyGeneNameRegExp;

    // hyperlinks for assigned proteins
    private ArrayList selectedHyperlinkList;
    private ArrayList selectedDecoyHyperlinkList;

    // list of hyperlink properties
    private ArrayList hyperlinkIdList;
    private ArrayList hyperlinkURLList;
    private ArrayList hyperlinkDescList;
    private ArrayList hyperlinkAssociationList;

    // pointer to proteinSetViewer dialog
    private transient ProteinSetViewer proteinSetViewer;

    // user selected hyperlink or gene annotation option
    private boolean useHyperlink;
    private boolean useAnnotation;

    //For lcMSMS
    transient ProteoIQGUI pIQ;
    transient int iNumRequestedFiles;
    transient int iNumRequestedSpectra;

    //pointer to wizard panels used on both base and batch
    private transient LabelPanel curWizardPanel;

    private Hashtable htResultFilesForMSIonsData;
    
    /**
     * Records the application version a project was created with; it is saved with the project and
     * keeps the value it was loaded with.
     */
    private String sProjectVersion = "DaltaVio 2.7.03";//stores the version of DaltaVio the project was created with

    private String   projectCreatedWithLicenseType;//a String defining the license that project was created with  
    
    private String   projectCreatedWithLicense;

   
    private boolean useLabelFree;
    private boolean useReporterQuan;
    private boolean useMetabolicLabelingQuan;
    private boolean useLabelFreeIntensityQuant;
    private boolean useItraq2;
    private boolean useItraq4;
    private boolean useItraq8;
    private boolean useTmt2;
    private boolean useTmt6;
    private boolean useCustom;
    private String strMethodName;
    private int iNumIons;

    private double dModMassForReporterQuan;

    transient boolean bSkipSetEnzyme;

    private boolean useExternal;//alternative is the use of internal calibration method
    private boolean useInternal;
    private boolean useClosestPeak;
    private boolean useCorrectedIntensities;
    private boolean useReporterIncompletePeptides;
    
    private ArrayList<String> curUnUsedReporterIonList;//state once back button has been pushed on isotopic labeling mod 
    private Hashtable<String,ArrayList<String>> htGroupsToIons;

    private Object[][] modData;
    private int iLabelModNum;

    private String strSelectedModName;
    private String strSelectedModMass;
    
    private transient ArrayList<String> alCustomMethodNameList;
    private transient ArrayList<String> alCustomNumIonList;
    private transient ArrayList<String> alCustomModMassList;

    private int iExpMultiplicity;

    private String strCFSettingName;
    private transient ArrayList<CFSettings> alCFSettingsList;
    private transient ArrayList<CFSettings> alDisplayedCFSettingsList;

    private Object[][] CFTableData;

    private String strLabelingMethodName;
    private int iNumQuantGroups;
    private int iNumUniqueQuantGroups;

    private transient ArrayList<LabelingMethod> alLabelingMethodList;
    private Object[][] labelingMethodTableData;

    private ArrayList<String> curUnUsedLabelsList;//state by back button not being pushed
    private Hashtable<String,ArrayList<String>> htGroupsToLabels;
    private Object[][] labelData;

    
    //For Label Free
    private boolean blnSearchModFound;
    private boolean blnUsePrecursorIntensity;
    private boolean blnUseInstrumentIntensity;
    private boolean blnUseInstrumentMSMS;
    private boolean blnUseMSOnlyInstrumentFiles;
    /**
     * true quantifies by peak intensity, false by scan counting.
     */
    private boolean blnQuantByPeaks;//true=peak intensity, false=scan counting
    private double dMaxLCVariation;
    private boolean bUseSameScans;

    private int iNumOfQuantPeaks;
    private boolean bAlignScans;
    private double dMinPeakSignalToNoise;
    private boolean blnCentroidedData;
    private String strReferenceGroupName;
    private double dMassTolerance;
    private double dPrecursorMassTolerance;

    //For Reporter
    private int iNumReporterPeptides;
    
    //For IsoQuant
    private int iNumIsoQuantPeptides;

    private ArrayList<String> alLabelFreeReferenceGroupNames;

    private Hashtable htLocalSource2GlobalSource;

    transient private EnzymeSelection enzymeSelectionDialog;
    transient private UnknownModificationsDialog unknownModificationsDialog;

    transient Hashtable<String,ArrayList<String>> htGroupName2SourceName;

    private String enzyme;

    private boolean bLFMS1QuantFractions;
    private int iLFMS1QuantNumConFractions;
    private String sLFMS1QuantRegEx;
    
    private transient Hashtable<String,Modifications> htUserModifications;
    private Hashtable<String,IPCOptions> htIPCOptions;
    private Boolean bHasTheoIso;
    /**
     * -1 is the initial value set here, as for iInstrumentResolution in the constructor.
     */
    private int iMaxNumQuantPeptides = -1;
    private long iInstrumentResolution;
    
    private boolean itsIsDeleteModicationSelected;
    private boolean itsIsRemovePeptideSelected;

    public ProteomeUserSettings(ProteoIQGUI _pIQ) {
        iNumRequestedFiles = 0;
        iNumRequestedSpectra = 0;

        // get pointer to the driver
        setDaltaVio(_pIQ);

        // The proteome is built with a reference back to these settings and is transient, so it
        // exists only on objects made by this constructor, not on deserialized ones.
        daltaVioProteome = new DaltaVioProteome(this);

        this.isValidatedProject = false;
        this.projectDescription = "none";
        this.userName = "unknown";
        this.projectPath = null;
        this.proteomeName = "newProteome";
        this.instrumentDescription = "none";
        this.sampleNum = 1;
        this.replicateNum = 1;

        this.useDecoyDB = false;
        this.useNonTargetDB = false;
        this.useConcatenatedDB = false;
        
        this.previousDaltaVioProjectPaths = new ArrayList<String>();
        this.filterPreviousAtParseLevel = false;

        this.useMudPIT = false;
        this.useIndividual = false;
        this.useBySample = true;
        this.sampleNameVector = null;
        this.initColumnHeader();
        this.initTableData();
        this.targetDB = null;
        this.decoyDB = null;
        this.nonTargetDB = null;
        this.targetDBIndex = null;
        this.decoyDBIndex = null;
        this.nonTargetDBIndex = null;
        this.resultFileType = "Mascot(.dat)";
        this.msmsFileType = ".mzXML";
        this.msFileType = ".mzXML";
        this.decoyFileList = null;
        this.nonTargetFileList = null;
        this.msmsFileList = null;
        this.msFileList = null;

        this.groupNameList = null;
        this.minIonScore = 0;
        this.minXCorr = 0;
        this.minScoreDifferential = 0;
        this.minPeptideLength = 6;
        this.iParseMSIonsOption = 0;

        this.iMaxPeakWidth = 25;
        this.iInitialPeakWidth = 5;
        this.iInitialNumScans = 2;
        this.minProProb = 0.5;
        this.minPepProb = 0.05;
        // Maximum protein FDR; set to 5 here, next to probability thresholds of 0.5 and 0.05.
        this.maxProFDR = 5;
        this.proteinSetName = "";
        this.resultFilePath = "";
        this.autoGenProteinSet = false;
        this.believeProteinIDs = false;

        this.dbNameList = new ArrayList();
        this.dbTypeList = new ArrayList();
        this.dbDescriptionList = new ArrayList();
        this.dbFilePrefixList = new ArrayList();
        this.originalFileList = new ArrayList();
        this.isCurrentList = new ArrayList();
        this.parseRuleIdList = new ArrayList();
        this.decoyIdentifierList = new ArrayList();
        this.uniqueTargetDbNameList = new ArrayList();
        this.targetDbPositionList = new ArrayList();
        this.uniqueDecoyDbNameList = new ArrayList();
        this.decoyDbPositionList = new ArrayList();
        this.uniqueConcatenatedDbNameList = new ArrayList();
        this.concatenatedDbPositionList = new ArrayList();
        this.initCurDbFields();
        this.ruleIdList = new ArrayList();
        this.ruleNameList = new ArrayList();
        this.geneIdExpList = new ArrayList();
        this.geneNameExpList = new ArrayList();
        this.selectedTargetDbName = "";
        this.selectedDecoyDbName = "";
        this.selectedConcatenatedDbName = "";
        this.selectedGeneIdRegExp = "";
        this.selectedGeneNameRegExp = "";
        this.selectedDecoyIdentifier = "";
        this.selectedDecoyGeneIdRegExp = "";
        // The gene id expression is assigned twice here, so the decoy gene name expression keeps
        // its Java default of null.
        this.selectedDecoyGeneIdRegExp = "";
        this.selectedHyperlinkList = new ArrayList();
        this.selectedDecoyHyperlinkList = new ArrayList();
        this.hyperlinkIdList = new ArrayList();
        this.hyperlinkURLList = new ArrayList();
        this.hyperlinkDescList = new ArrayList();
        this.hyperlinkAssociationList = new ArrayList();
        this.proteinSetViewer = null;
        this.useHyperlink = false;
        this.useAnnotation = false;
        this.iTotalMSIonsParsed = 0;

        //for results files to MS/MS(MGF)
        this.htResultFilesForMSIonsData = new Hashtable();
        
        //for label free
        this.useLabelFree = true;
        this.useReporterQuan = false;
        this.useMetabolicLabelingQuan = false;
        this.useLabelFreeIntensityQuant = false;
        this.strMethodName = "New";
        this.iNumIons = 2;
        this.dModMassForReporterQuan = 0;
        this.useItraq2 = true;
        this.useItraq4 = false;
        this.useItraq8 = false;
        this.useTmt2 = false;
        this.useTmt6 = false;
        this.useCustom = false;

        this.useExternal = true;
        this.useInternal = false;
        this.useClosestPeak = true;
        this.useCorrectedIntensities = false;
        this.useReporterIncompletePeptides = false;
        
        this.curUnUsedReporterIonList = null;
        this.htGroupsToIons = new Hashtable();

        this.iLabelModNum = 0;
        this.targetResultTypes = null;
        
        this.strSelectedModName = "";
        this.strSelectedModMass = "";

        this.alCustomMethodNameList = new ArrayList<String>();
        this.alCustomNumIonList = new ArrayList<String>();
        this.alCustomModMassList = new ArrayList<String>();

        this.strCFSettingName = "Default";
        this.iExpMultiplicity = 1;

        this.alCFSettingsList = new ArrayList<CFSettings>();
        // Reads stored CF settings into the list created just above; the list must exist before
        // this call.
        this.readCFSettingsObject();

        this. strLabelingMethodName = "SILAC2 0:6";        
        this.iNumQuantGroups = 2;
        this.iNumUniqueQuantGroups = 0;
        this.curUnUsedLabelsList = null;
        this.htGroupsToLabels = new Hashtable();
        this.alLabelingMethodList = new ArrayList<LabelingMethod>();//updated below
        // Same order rule: the labeling method list is created before the stored methods are read
        // into it.
        this.readLabelingMethodObject();
        
        
        // Defaulting to true means the search modification is used unless it is turned off later.
        this.blnSearchModFound = true;//default to true to ensure search modification is used
        this.blnUsePrecursorIntensity = false;
        this.blnUseInstrumentIntensity = false;
        this.blnUseInstrumentMSMS = false;
        this.blnUseMSOnlyInstrumentFiles = false;
        
        this.blnQuantByPeaks = true;//true=peak intensity, false=scan counting
        this.bUseSameScans = true;
        this.dMaxLCVariation = 0;
        this.bAlignScans = true;
        this.iNumOfQuantPeaks = 5;
        this.dMinPeakSignalToNoise = 0;
        this.blnCentroidedData = false;
        this.strReferenceGroupName = "";
        this.alLabelFreeReferenceGroupNames = new ArrayList<String>();
        this.dMassTolerance = 0.25;
        this.dPrecursorMassTolerance = 20;
        
        this.htLocalSource2GlobalSource = new Hashtable();
        
        iNumReporterPeptides = 0;
        
        this.enzymeSelectionDialog = null;
        this.unknownModificationsDialog = null;

        this.htGroupName2SourceName = null;
        
        bLFMS1QuantFractions = false;
        // Captures the digits after "_F" in a source name as the fraction number, for example
        // "run1_F12" gives 12; the match runs from the start of the name.
        sLFMS1QuantRegEx = "^.*_F(\\d+)";
        iLFMS1QuantNumConFractions = 1;

        htUserModifications = null;
        // htUserModifications is set to null first, so it stays null unless the read fills it.
        this.readUserModificationsObject();
        bHasTheoIso = false;
        iInstrumentResolution = -1;
        
        itsIsDeleteModicationSelected = false;
        itsIsRemovePeptideSelected =false;
    }

    /**
     * @return the previousDaltaVioProjectPaths
     */
    public ArrayList<String> getPreviousDaltaVioProjectPaths() {
        return previousDaltaVioProjectPaths;
    }

    /**
     * @param previousDaltaVioProjectPaths the previousDaltaVioProjectPaths to set
     */
    public void setPreviousDaltaVioProjectPaths(ArrayList<String> previousDaltaVioProjectPaths) {
        this.previousDaltaVioProjectPaths = previousDaltaVioProjectPaths;
    }

    /**
     * Set filter at parse level field
     * @param _bVal
     */
    public void setFilterPreviousAtParseLevel(boolean _bVal){
    	this.filterPreviousAtParseLevel = _bVal;
    }

    /**
     * Get filter at parse level field
     * 
     * @return
     */
    public boolean getFilterPreviousAtParseLevel() {
    	return this.filterPreviousAtParseLevel;
    }

    /**
     * Load previously filtered peptides from included projects
     */
    public void loadPreviousDaltaVioProjectPeptides() {
        // Null and empty path lists are both skipped, so the proteome is only asked to load when
        // at least one previous project path exists.
        if ((this.getPreviousDaltaVioProjectPaths() != null) && (!this.getPreviousDaltaVioProjectPaths().isEmpty())) {
            this.getDaltaVioProteome().loadPreviousDaltaVioProjectPeptides(this.getPreviousDaltaVioProjectPaths());
        }
    }

    /**
     * Return whether theoretical isotopic distribution data is present
     * @return boolean for the bHasTheoIso parameter
     */
    public boolean hasTheoreticalIsotopicDistributionData() {
        // bHasTheoIso is a Boolean, not a boolean, so it can be null; null is treated as false
        // rather than unboxed.
        if(this.bHasTheoIso != null && this.bHasTheoIso) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set whether theoretical isotopic distribution data is present
     * @param _bVal boolean to be set to field
     */
    public void setHasTheoreticalIsotopicDistributionData(boolean _bVal) {
        this.bHasTheoIso = _bVal;
    }

    /**
     * Returns the user modification if its formula matches, else the Unimod
     * modification with that formula, else a new modification
     *
     * @param _sModName
     * @param _sChemFormula
     * @return
     */
    public Modifications getMatchingModificationFromNameOrFormula(String _sModName, String _sChemFormula) {
        Modifications userMod = getMatchingUserModification(_sModName);
        // The user mod is returned only when its formula matches; a same-named user mod with a
        // different formula falls through to the Unimod lookup by formula, so the name alone never
        // decides the match.
        if (userMod != null && Modifications.chemicalFormulasEqual(userMod.getChemFormula(), _sChemFormula)) {
            return userMod;
        } else {

            UnimodModifications uniMod = getDaltaVioProteome().getMatchingUnimodModificationByChemFormula(_sChemFormula);
            if (uniMod != null) {
                // A Unimod match is converted to a new DaltaVio modification here, so the result
                // carries Unimod's name rather than _sModName.
                return uniMod.toDaltaVioModification(true);
            } else {
                // Last resort: a bare modification built from only the given name and formula; no
                // mass is set here.
                Modifications newMod = new Modifications();
                newMod.setModName(_sModName);
                newMod.setChemFormula(_sChemFormula);

                return newMod;
            }
        }
    }

    /**
     * Returns specific User Modification by the mod name
     *
     * @param _sModName
     * @return
     */
    public Modifications getMatchingUserModification(String _sModName) {
        // The table stays null until addUserModification first runs or a stored object is read, so
        // a lookup on a missing table returns null like a missing key.
        return htUserModifications != null ? htUserModifications.get(_sModName) : null;
    }

    /**
     * Return Hashtable storing the User Modifications
     *
     * @return
     */
    public Hashtable<String, Modifications> getUserModifications() {
        return htUserModifications;
    }

    /**
     * Method used to return the modifications from the search based on the boolean value.
     * True returns all mods stored, false returns only mods which were surveyed from the search
     *
     * @param _bAllStored
     * @return
     */
    public Hashtable<String, Modifications> getModificationsForWizards(boolean _bAllStored) {
        return _bAllStored ? getDaltaVioProteome().getStoredAndSurveyedModifications() : getDaltaVioProteome().getSurveyedModifications();
    }

    /**
     * Add the modification from the search to the User's modification hash map.
     * If the mod is already in the map it is only replaced when the existing one
     * has no chemical formula or no mass; a differing formula is reported.
     *
     * @param sNameFromSearch
     * @param matchedMod
     */
    public void addUserModification(String sNameFromSearch, Modifications matchedMod) {
        // Created lazily because the constructor leaves this table null when no stored user
        // modifications are read.
        if (htUserModifications == null) {
            htUserModifications = new Hashtable<String, Modifications>();
        }

        if (!htUserModifications.containsKey(sNameFromSearch)) {
            htUserModifications.put(sNameFromSearch, matchedMod);
        } else {
            Modifications existingMod = htUserModifications.get(sNameFromSearch);

            // An existing entry counts as incomplete when its formula is null, blank or its mass
            // is exactly 0.0; only then is it overwritten by the new mod, so a complete stored mod
            // always wins over a search result.
            if ((existingMod.getChemFormula() == null || existingMod.getChemFormula().trim().equals("") || existingMod.getMass() == 0.0)) {
                htUserModifications.put(sNameFromSearch, matchedMod);
            } else if (!matchedMod.getChemFormula().equalsIgnoreCase("Unknown") && !Modifications.chemicalFormulasEqual(matchedMod.getChemFormula(), existingMod.getChemFormula())) {
                String sMessage = "Existing modification w/ formula: " + existingMod.getChemFormula() + " does not match new mod: " + matchedMod.getChemFormula();
                FileLogger.getLogger().log(Level.SEVERE, sMessage);
                // The created JOptionPane instance is not used; showMessageDialog is static.
                new JOptionPane();
                // The dialog has no parent and blocks until dismissed, so a conflict found inside
                // the loop of updateUserModifications stops that loop once per mismatching mod.
                JOptionPane.showMessageDialog(null, sMessage, "Alert", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Takes the search modifications and stores them in the user modification hash map to be saved.
     * This way the next time we open a searched project we'll have the base information
     */
    public void updateUserModifications() {
        // Every surveyed mod is merged through addUserModification, so existing complete entries
        // are preserved and conflicts are reported; the table is written out even when there was
        // nothing to merge.
        if (getDaltaVioProteome().getSurveyedModifications() != null) {
            Enumeration<String> e = getDaltaVioProteome().getSurveyedModifications().keys();
            while (e.hasMoreElements()) {
                String sSearchModName = e.nextElement();
                Modifications mod = getDaltaVioProteome().getSurveyedModifications().get(sSearchModName);
                addUserModification(sSearchModName, mod);
            }
        }

        writeUserModificationsObject();
    }

    /**
     * @return the sLFMS1QuantRegEx
     */
    public String getLFMS1QuantRegEx() {
        return sLFMS1QuantRegEx;
    }

    /**
     * @return the bLFMS1QuantFractions
     */
    public boolean getLFMS1QuantFractions() {
        return bLFMS1QuantFractions;
    }

    /**
     * @return the iLFMS1QuantNumConFractions
     */
    public int getLFMS1QuantNumConFractions() {
        return iLFMS1QuantNumConFractions;
    }
}
