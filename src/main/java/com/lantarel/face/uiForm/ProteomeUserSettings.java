/*
 * Collects every choice made in the project wizards: project identity, database selection,
 * per-group result and instrument file lists, scoring thresholds, quantitation mode and reagent or
 * labeling settings. It is serialized with a project so that a saved project can be reopened with
 * the same choices. Many setters also push their value into the owned DaltaVioProteome, which does
 * the parsing, scoring and quantitation, and many methods only forward to it; that proteome is
 * transient, so after deserialization it must be attached again before those setters run. Shared
 * settings (labeling methods, correction-factor settings, user modifications and IPC options) live
 * as serialized files in a settings folder under the shared program folder, read through a stream
 * that refuses unexpected classes. Database, parsing-rule and hyperlink records are held as
 * parallel lists that are loaded from and written back to tab-separated text files in the dbs
 * folder there.
 */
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
import DaltaVio.GUI.Helper.TagInfo;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.GUI.Helper.ModificationFormulaDialog;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import DaltaVio.GUI.Helper.LabelPeak;
import java.io.EOFException;
import java.io.InvalidClassException;
import java.io.ObjectStreamClass;
import DaltaVio.Core.SeqDBHyperlink;
import DaltaVio.GUI.Helper.LogComponent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import DaltaVio.App.ProteoIQtoPeptideProphet;
import LicenseClient.LocalAccess;
import DaltaVio.App.WindowsRegistryTools;
import DaltaVio.Batch.Controller.Writers.BatchWriter;
import DaltaVio.Batch.Controller.Writers.ItraqWriter;
import DaltaVio.Batch.Controller.Writers.LabelFreeMS1QuantWriter;
import DaltaVio.Batch.Controller.Writers.LabelFreeWriter;
import DaltaVio.Batch.Controller.Writers.SilacWriter;
import DaltaVio.Batch.Model.Project.Itraq.ReporterMethod;


/**
 * Hold and process settings from wizard's GUI components and store user's inputs.
 * These inputs are also serialized/deserialized for saving and loading projects
 * in the PIQ GUI.
 */
public class ProteomeUserSettings implements Serializable {
    /**
     * Fixed stream identifier for Java serialization. Saved project files deserialize only while
     * this value stays the same; any other value makes ObjectInputStream reject those files with
     * InvalidClassException.
     */
    static final long serialVersionUID = -7830556876142421817L;

    /**
     * Sentinel for a database that has no decoy identifier. readDBinfo stores the same literal
     * when a dbinfo.txt line has no usable eighth field, and indexDB compares against it to choose
     * the index call that takes no decoy identifier.
     */
    public static final String STRING_NA = "N/A";
    /**
     * Database type labels. The same literal strings are compared directly in writeDBinfo,
     * removeDatabase, readDBinfo and isFastaFile and are written into dbinfo.txt, so a change here
     * must be matched in those places and in existing files.
     */
    public static final String STRING_DB_TYPE_TARGET = "Target";
    public static final String STRING_DB_TYPE_DECOY = "Decoy";
    public static final String STRING_DB_TYPE_CONCATENATED = "Concatenated Target + Decoy";

    public static final String STRING_PROJECT_TYPE = "[Project Type]";
    public static final String STRING_PROJECT_SETTINGS = "[Project Settings]";
    public static final String STRING_DATABASE_INFO = "[Database Info]";
    public static final String STRING_LOCALSOURCEFILENAME_TO_GLOBALSOURCEFILENAMES_HASH = "[LocalSourceFileNames To GlobalSourceFileNames Hash]";
    public static final String STRING_GROUP_SETTINGS = "[Group Settings]";
    public static final String STRING_PEPTIDE_PARSING_OPTIONS = "[Peptide Parsing Options]";
    public static final String STRING_PROTEIN_PARSING_OPTIONS = "[Protein Parsing Options]";
    public static final String STRING_INITIAL_PROTEIN_SET_OPTIONS = "[Initial Protein Set Options]";
    
    /**
     * Column count of the labeling method table: tag name, monoisotopic mass and average mass, in
     * the order initLabelingMethodTableData fills them.
     */
    public static final int NUM_ISOTOPIC_LABELING_METHOD_COLUMNS = 3;

    /**
     * Not serialized. The constructor creates it with a back reference to this object; after a
     * project is deserialized it stays null until setDaltaVioProteome is called, and most setters
     * below dereference it without a null check.
     */
    private transient DaltaVioProteome daltaVioProteome;

    // if using the batch wizard then this is true;
    private boolean isWizardInBatchMode = false;
    /**
     * When true, getUserSpecifiedEnzyme returns the stored enzyme instead of opening a dialog, and
     * the unknown modifications dialog is built without a parent window.
     */
    private boolean processingInBatch = false;
    // if validated: we are not allowed to change db names after all proteome
    private boolean isValidatedProject;
    private String projectName;
    private String projectDescription;
    private String userName;
    private File projectPath;
    private String proteomeName;
    private String instrumentDescription;
    /**
     * Number of sample rows that initTableData and the other table initialisers create;
     * initLabelingMethodTableData overwrites it with the number of unique Plex labels of the
     * chosen labeling method.
     */
    private int sampleNum;
    private int replicateNum;
    private boolean useDecoyDB;
    private boolean useNonTargetDB;
    private boolean useConcatenatedDB;
    private boolean useMudPIT;
    private boolean useIndividual;
    private boolean useBySample;
    private boolean useLCMSMSFiles;
    private Vector sampleNameVector; // to make sure sample names are unique
                                     // while creating the table
    private Object[] columnHeader;
    /**
     * Sample table shown by the wizard: one row per sample with the name, the replicate count as a
     * string and a yes or no reference flag. computeGroupIndex parses column 1 of each earlier row
     * as an integer, so that column must stay numeric.
     */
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
    /**
     * Indexed by group; each entry holds that group's result files. initGroupDataStruct allocates
     * it together with targetResultTypeList and sourceList at the same size, and the counting
     * methods walk groupNameList.length entries, so all four arrays must agree in length.
     */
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
    /**
     * Flattened forms of the per-group lists, filled by the set methods that take an ArrayList.
     * Entry i of targetFiles, targetResultTypes, targetSourceNameList, targetSampleNameList and
     * targetReplicateNumberList all describe the same file, which setResultsFilesForMSIonsDataHash
     * relies on when it pairs source names with result types.
     */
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
    /**
     * Parallel record lists, one entry per loaded line of dbinfo.txt, so several versions of one
     * database can be present. Index i in dbNameList, dbTypeList, dbDescriptionList,
     * dbFilePrefixList, originalFileList, isCurrentList, parseRuleIdList and decoyIdentifierList
     * always describes the same record; writeDBinfo and removeDatabase rewrite the file from these
     * lists in that order, so every add must touch all eight.
     */
    private ArrayList dbTypeList;
    private ArrayList<String> dbDescriptionList;
    private ArrayList<String> dbFilePrefixList;
    private ArrayList originalFileList;
    /**
     * Holds the strings 1 or 0. readDBinfo loads only records marked 1; a record replaced by a
     * newer version, or removed, is set to 0 but kept in the lists and in the file.
     */
    private ArrayList isCurrentList;
    // header parsing info, reg exp
    private ArrayList<String> parseRuleIdList;
    private ArrayList<String> decoyIdentifierList;

    // file linking info
    private ArrayList uniqueTargetDbNameList;
    private ArrayList<Integer> targetDbPositionList;
    private ArrayList uniqueDecoyDbNameList;
    private ArrayList<Integer> decoyDbPositionList;
    // file linking info for concatenated
    private ArrayList uniqueConcatenatedDbNameList;
    private ArrayList<Integer> concatenatedDbPositionList;

    private ArrayList itsRemoveModificationList = new ArrayList();
    
    //currently selected db info
    private boolean isNewDatabase;
    /**
     * Index into dbNameList of the record being edited, or -1 after initCurDbFields. writeDBinfo
     * and removeDatabase act on that record only while its name still equals curDbName.
     */
    private int curDbIndex;
    private String curDbName;
    private String curDbType;
    private String curDbDescr;
    private File curSeqFile;
    /**
     * Index into the rule lists of the chosen parsing rule; -1 tells writeDBinfo to append
     * curIdExpRule and curNameExpRule to parserules.txt as a new rule.
     */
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
    private ArrayList<String> ruleNameList;
    private ArrayList<String> geneIdExpList;
    private ArrayList<String> geneNameExpList;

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
    
    private String sProjectVersion = "DaltaVio 2.7.03";//stores the version of DaltaVio the project was created with

    /**
     * Kept only in encrypted form: the setter runs the value through LocalAccess.encrypt and the
     * getter decrypts it, and either step returns or stores an empty string when it throws.
     */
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
    
    /**
     * Not serialized with the project; the constructor loads them, together with alCFSettingsList,
     * from cfsettings.obj or fills defaults. The three custom lists are aligned by index, so entry
     * i of each describes the same custom method.
     */
    private transient ArrayList<String> alCustomMethodNameList;
    private transient ArrayList<String> alCustomNumIonList;
    private transient ArrayList<String> alCustomModMassList;

    private int iExpMultiplicity;

    private String strCFSettingName;
    private transient ArrayList<CFSettings> alCFSettingsList;
    private transient ArrayList<CFSettings> alDisplayedCFSettingsList;

    /**
     * Correction-factor table: one row per reporter ion with the peak name in column 0 followed by
     * five percentage columns, as built by initCFTableData and read by getReporterIonsList for
     * custom methods.
     */
    private Object[][] CFTableData;

    private String strLabelingMethodName;
    private int iNumQuantGroups;
    private int iNumUniqueQuantGroups;

    private transient ArrayList<LabelingMethod> alLabelingMethodList;
    /**
     * Rows are the tags of the current labeling method: name, monoisotopic mass and average mass,
     * all stored as strings.
     */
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

    /**
     * Maps a local source name to its global shared source name; setHtLocalSource2GlobalSource
     * replaces it with a shallow copy and putLocalSourceToGlobalSource adds single pairs.
     */
    private Hashtable htLocalSource2GlobalSource;

    transient private EnzymeSelection enzymeSelectionDialog;
    transient private UnknownModificationsDialog unknownModificationsDialog;

    transient Hashtable<String,ArrayList<String>> htGroupName2SourceName;

    private String enzyme;

    private boolean bLFMS1QuantFractions;
    private int iLFMS1QuantNumConFractions;
    private String sLFMS1QuantRegEx;
    
    /**
     * Not serialized; loaded from usermods.obj by the constructor and left null when that file is
     * absent, until addUserModification creates it.
     */
    private transient Hashtable<String,Modifications> htUserModifications;
    private Hashtable<String,IPCOptions> htIPCOptions;
    /**
     * Boxed Boolean, so a null value is possible; hasTheoreticalIsotopicDistributionData treats
     * null as false instead of failing while unboxing.
     */
    private Boolean bHasTheoIso;
    private int iMaxNumQuantPeptides = -1;
    private long iInstrumentResolution;
    
    private boolean itsIsDeleteModicationSelected;
    private boolean itsIsRemovePeptideSelected;

    /**
     * Builds the settings with wizard defaults. Order matters: the GUI is attached first because
     * getSharedProgramFilesFolder, used by the settings readers below, checks it; the proteome is
     * created before anything forwards to it; and each list a reader fills or appends to is
     * allocated before that reader runs.
     */
    public ProteomeUserSettings(ProteoIQGUI _pIQ) {
        iNumRequestedFiles = 0;
        iNumRequestedSpectra = 0;

        // get pointer to the driver
        setDaltaVio(_pIQ);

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
        // initTableData reads sampleNum and replicateNum, both 1 at this point, so the table
        // starts with the single row sample1, 1, yes.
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
        // Creates the cur lists, including curDBHyperlinkIds, which the getSelected Db methods
        // later clear and refill.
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
        // Must be set before readCFSettingsObject runs, because the default correction-factor list
        // sizes its Custom entry with getNumIons(), which gives 2 here.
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
        // Needs the three custom lists and alCFSettingsList allocated above: when no settings file
        // exists the defaults are appended to them, otherwise they are replaced by the stored
        // lists.
        this.readCFSettingsObject();

        this. strLabelingMethodName = "SILAC2 0:6";        
        this.iNumQuantGroups = 2;
        this.iNumUniqueQuantGroups = 0;
        this.curUnUsedLabelsList = null;
        this.htGroupsToLabels = new Hashtable();
        this.alLabelingMethodList = new ArrayList<LabelingMethod>();//updated below
        // Replaces the empty list with the stored labeling methods, or appends the built-in
        // defaults when no labelingmethods.obj exists; when the file exists but cannot be read,
        // the list stays empty.
        this.readLabelingMethodObject();
        
        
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
        // Default pattern for the fraction number in a source name; group 1 captures the digits
        // after _F, so a name such as run_F12 yields 12.
        sLFMS1QuantRegEx = "^.*_F(\\d+)";
        iLFMS1QuantNumConFractions = 1;

        htUserModifications = null;
        // Leaves htUserModifications null when usermods.obj is missing or cannot be read; the
        // lookups below accept that null.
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
        // Delegates only when at least one earlier project path was given; a null or empty list
        // does nothing.
        if ((this.getPreviousDaltaVioProjectPaths() != null) && (!this.getPreviousDaltaVioProjectPaths().isEmpty())) {
            this.getDaltaVioProteome().loadPreviousDaltaVioProjectPeptides(this.getPreviousDaltaVioProjectPaths());
        }
    }

    /**
     * Return whether theoretical isotopic distribution data is present
     * @return boolean for the bHasTheoIso parameter
     */
    public boolean hasTheoreticalIsotopicDistributionData() {
        // Null-safe: a null Boolean counts as false.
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
        // Lookup order: a user modification stored under this name wins only if its formula equals
        // the given one by chemicalFormulasEqual; otherwise the proteome is asked for a known
        // modification with the same formula; otherwise a new modification carrying the given name
        // and formula is built. A user modification with the same name but a different formula is
        // therefore passed over, not returned.
        Modifications userMod = getMatchingUserModification(_sModName);
        if (userMod != null && Modifications.chemicalFormulasEqual(userMod.getChemFormula(), _sChemFormula)) {
            return userMod;
        } else {

            // This lookup uses only the formula; the given name plays no part in it.
            UnimodModifications uniMod = getDaltaVioProteome().getMatchingUnimodModificationByChemFormula(_sChemFormula);
            if (uniMod != null) {
                // A Unimod match is converted to a new DaltaVio modification here, so the result
                // carries Unimod's name rather than _sModName.
                return uniMod.toDaltaVioModification(true);
            } else {
                // The new modification is not added to the user table here; only its name and
                // formula are set.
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
        // Returns null both when no table was loaded and when the name is unknown.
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
        // Both tables come from the proteome; true includes stored modifications as well as those
        // surveyed from the search.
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
        // Created lazily because the constructor leaves the table null when no usermods.obj
        // exists.
        if (htUserModifications == null) {
            htUserModifications = new Hashtable<String, Modifications>();
        }

        if (!htUserModifications.containsKey(sNameFromSearch)) {
            htUserModifications.put(sNameFromSearch, matchedMod);
        } else {
            Modifications existingMod = htUserModifications.get(sNameFromSearch);

            // An existing entry is replaced only when it lacks a usable formula or its mass is
            // exactly 0.0. Otherwise a new formula that is present, not Unknown in any letter
            // case, and different by chemicalFormulasEqual is logged and shown in an error dialog
            // while the existing entry is kept; in every other case nothing changes. Example: an
            // existing entry with a formula but mass 0.0 is overwritten without any message.
            if ((existingMod.getChemFormula() == null || existingMod.getChemFormula().trim().equals("") || existingMod.getMass() == 0.0)) {
                htUserModifications.put(sNameFromSearch, matchedMod);
            } else if (matchedMod.getChemFormula() != null && !matchedMod.getChemFormula().equalsIgnoreCase("Unknown") && !Modifications.chemicalFormulasEqual(matchedMod.getChemFormula(), existingMod.getChemFormula())) {
                String sMessage = "Existing modification w/ formula: " + existingMod.getChemFormula() + " does not match new mod: " + matchedMod.getChemFormula();
                FileLogger.getLogger().log(Level.SEVERE, sMessage);
                new JOptionPane();
                JOptionPane.showMessageDialog(null, sMessage, "Alert", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Takes the search modifications and stores them in the user modification hash map to be saved.
     * This way the next time we open a searched project we'll have the base information
     */
    public void updateUserModifications() {
        // Merges every surveyed modification through addUserModification, so existing entries with
        // good formulas survive, then saves the table even when nothing was surveyed.
        if (getDaltaVioProteome().getSurveyedModifications() != null) {
            Enumeration<String> e = getDaltaVioProteome().getSurveyedModifications().keys();
            while (e.hasMoreElements()) {
                String sSearchModName = e.nextElement();
                Modifications mod = getDaltaVioProteome().getSurveyedModifications().get(sSearchModName);
                addUserModification(sSearchModName, mod);
            }
        }

        // Persists to the shared settings folder, keeping the previous file as usermods.bak.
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

    // ---- members from ProteomeUserSettings.2.java ----

	
	

	public void setLFMS1QuantFractionInfo(boolean _bVal, String _sRegEx, int _iNumConFractions)
	{
		// Stores the MS1 fraction options read back by the three getters above; nothing is
		// forwarded to the proteome.
		this.bLFMS1QuantFractions = _bVal;
		
		this.sLFMS1QuantRegEx = _sRegEx;
		
		this.iLFMS1QuantNumConFractions = _iNumConFractions;
	}

    public boolean isQuantByPeaks() 
    {
        return blnQuantByPeaks;
    }

    public void setQuantByPeaks(boolean blnQuantByPeaks) 
    {
        this.blnQuantByPeaks = blnQuantByPeaks;
        
        // Each MS1 setter also pushes its value into the proteome's current MS1 quant settings
        // when one exists, so the two stay in step. daltaVioProteome is transient, so these
        // setters need it set again after deserialization.
        if(daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
        {
        	this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1QuantifyTopPeaksInElution(this.blnQuantByPeaks);
        }
    }
    
	public double getMinSignalToNoise() 
	{
		return dMinPeakSignalToNoise;
	}
	
	/**
	 * Same pattern as setQuantByPeaks: the field is stored and mirrored into the current MS1 quant
	 * settings when they exist, which needs the proteome to be set.
	 */
	public void setMinSignalToNoise(double dMinPeakSignalToNoise) 
	{
		this.dMinPeakSignalToNoise = dMinPeakSignalToNoise;
		
		if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
        {
        	this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1MinSignal2Noise(this.dMinPeakSignalToNoise);
        }
	}

    public boolean getUseMS1ScanAlignment()
    {
        return(this.bAlignScans);
    }
    
    /**
     * Mirrors the alignment flag into the current MS1 quant settings;
     * determineChromatogramAlignment reads the stored field to decide whether to align at all.
     */
    public void setUseMS1ScanAlignment(boolean _bVal)
    {
        this.bAlignScans = _bVal;
        
        if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
        {
        	this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setUseAlignment(_bVal); 
        }
    }
    
	public double getMaxLCVariation() 
	{
		return dMaxLCVariation;
	}

	public void setMaxLCVariation(double dMaxLCVariation) 
	{
		this.dMaxLCVariation = dMaxLCVariation;
		
		if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
        {
        	this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1MaxRTShift(this.dMaxLCVariation);
        }
	}

	
	public void setUseSameScans(boolean bVal) 
	{
		this.bUseSameScans = bVal;

		if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
        {
        	this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setUseSameScansForAllSpecies(this.bUseSameScans);
        }
	}


    public int getNumOfQuantPeaks()
    {
        return(this.iNumOfQuantPeaks);
    }
    
    /**
     * Unlike the neighbouring MS1 setters, this one only stores the value and does not touch the
     * current MS1 quant settings.
     */
    public void setNumOfQuantPeaks(int iNumOfPeaks)
    {
        this.iNumOfQuantPeaks = iNumOfPeaks;
    }

    /*
     * Unknowns Processing Methods
     */
    public void initUnknownModificationDialog() 
    {
        // The dialog is created once and reused; destroyUnknownModificationDialog drops it so the
        // next call builds a fresh one. In batch processing no parent window is passed, and the
        // last argument is 0 for label-free projects and 1 otherwise.
        if(this.unknownModificationsDialog == null)
        {
        	this.unknownModificationsDialog = new UnknownModificationsDialog(this.isProcessingInBatch()? null : this.getDaltaVio(),true,this.getUseLabelFree()? 0 : 1);
        }	
    }
    
    public void destroyUnknownModificationDialog()
    {
    	this.unknownModificationsDialog = null;
    }
    
    
    @SuppressWarnings("unchecked")
	public void ensureChemicalFormulasForModifications(Modifications _curMod)
    {
    	// The dialog is shown when the formula is null or Unknown in any letter case, or when it
    	// is empty while isotopic or label-free MS1 quantitation is on; for other quantitation
    	// types an empty formula is accepted and nothing happens.
    	if(_curMod.getChemFormula() == null || _curMod.getChemFormula().equalsIgnoreCase("Unknown") || (_curMod.getChemFormula().equals("") && (this.getDaltaVioProteome().getUseIsotopicMS1Quant() || this.getDaltaVioProteome().getUseLabelFreeMS1Quant())))
    	{
    		
    		if(this.unknownModificationsDialog == null)
    		{
    			 this.initUnknownModificationDialog();
    		}
    				
    		if (!this.getUseLabelFree())
    		{
    			// Labeled projects need the labeling data prepared before the modification table
    			// is filled.
    			this.initLabelingData();
    		}
    		
    		// Copies the surveyed modifications into a working map and drops every name in the
    		// removed-modification list, so modifications the user removed are not offered again.
    		HashMap<String,Modifications> aHashMods = new HashMap<String,Modifications>();
    		aHashMods.putAll(this.getDaltaVioProteome().getSurveyedModifications());
    		
    		List aRemovedModList = this.getRemovedModificationList();
    		if (aRemovedModList != null)
    		{
    			Iterator aIt = aRemovedModList.iterator();
    			String aMod = "";
    			while (aIt.hasNext())
    			{
    				aMod = (String) aIt.next();
    				if(aHashMods.containsKey(aMod))
    				{
    					aHashMods.remove(aMod);
    	    		}
    			}
    		}
    		
    		// The table API takes a raw Hashtable, so the filtered map is copied once more.
    		Hashtable aHash = new Hashtable();
    		aHash.putAll(aHashMods);
    		unknownModificationsDialog.getModificationsTable().initDaltaVioItems(!this.getUseLabelFree(),false, aHash,false);
			// Changes are read back from the table after setVisible returns; they are then saved
			// to the user modification file, and the IPC link is rebuilt so it sees the new
			// formulas.
			unknownModificationsDialog.setVisible(true);
			unknownModificationsDialog.getModificationsTable().updateIQModifications(aHash);
			this.updateUserModifications();
			this.initializeIQtoIPC();
			
    	}
    }
    
    public void initEnzymeSelectionDialog() 
    {
        if(this.enzymeSelectionDialog == null)
        {
        	this.enzymeSelectionDialog = new EnzymeSelection();
        }	
    }
    
    public void destroyEnzymeSelectionDialog()
    {
    	this.enzymeSelectionDialog = null;
    }

	/**
	 * In interactive mode the dialog is shown for the given file and its answer is kept with
	 * setEnzyme for later use; in batch processing the stored enzyme is returned as is, which is
	 * null if none was ever set.
	 */
	public String getUserSpecifiedEnzyme(String _sCurFile) 
	{
		if(!this.isProcessingInBatch())
		{
		
			if(this.enzymeSelectionDialog == null)
			{
				this.enzymeSelectionDialog = new EnzymeSelection();
			}
			
			String sEnzyme =  this.enzymeSelectionDialog.showDialog(_sCurFile);

			this.setEnzyme(sEnzyme);
			
			return sEnzyme;
		}
		else
		{
			return this.getEnzyme();
		}
	}

	/*
	 * Labeling Methods Processing Methods
	 */
	public int getNumExpectedLabelingMods()
	{
		return this.daltaVioProteome.getNumExpectedLabelingMods();
	}

	public void initLabelingData() 
	{
		this.daltaVioProteome.initLabelingData();
		
	}

	public Hashtable<String,ArrayList<String>> getHtGroupsToLabels() 
	{
		return htGroupsToLabels;
	}

	/**
	 * Sets all the information relating to the available labels to be 
	 * assigned to the specific regex groups.
	 * @param _groupList ArrayList<String> The list of regex groups' UI labels 
	 * @param _labelsList ArrayList<ArrayList<String> The list of available labels for each regex group
	 */
	public void setHtGroupsToLabels(ArrayList<String> _groupList, ArrayList<ArrayList<String>> _labelsList)
	{
		
		this.htGroupsToLabels.clear();
		
		// Clears the table, then pairs entry i of the group list with entry i of the label list;
		// the label list must be at least as long as the group list, and a repeated group name
		// keeps its last labels.
		for(int i = 0; i < _groupList.size(); i++)
		{
				this.htGroupsToLabels.put(_groupList.get(i), _labelsList.get(i));
		}
	}

	/**
	 * Sets all the information relating to the available labels to be 
	 * assigned to the specific regex groups.
	 * @param htGroupsToLabels Hashtable<String,ArrayList<String>> The available labels for each regex group
	 */
	public void setHtGroupsToLabels(Hashtable<String,ArrayList<String>> htGroupsToLabels) 
	{
		this.htGroupsToLabels = htGroupsToLabels;
	}


	/**
	 * @return ArrayList<String> A list of any unassigned labels 
	 */
	public ArrayList<String> getCurUnUsedLabelsList() 
	{
		return curUnUsedLabelsList;
	}

	/**
	 * Sets the list of all the combined labels of the various reagents
	 * @param _labelsList(ArrayList<String>) List of all the combined labels available
	 */
	public void setCurUnUsedLabelsList(ArrayList<String> _labelsList) 
	{
		curUnUsedLabelsList = _labelsList;		
	}	
	
	
	/**
	 * Builds one entry per Plex and tag, Plex-major. Example: multiplicity 2 and two tags Light
	 * and Heavy give Plex1: Light, Plex1: Heavy, Plex2: Light, Plex2: Heavy. Repeated tag names
	 * are kept, and the table must have at least getNumQuantGroups() rows.
	 */
	public ArrayList<String> getLabelsList() 
	{
		ArrayList<String> labelsList = new ArrayList<String>();
		
		int iPlex = this.getExpMultiplicity();
		
		for(int i=1; i<=iPlex; i++)
		{
			for(int j=0; j<this.getNumQuantGroups(); j++)
			{   
				labelsList.add("Plex"+i+": "+getLabelingMethodTableDataValue(j,0));
			}
		}
		
		return labelsList;
	}
	

	public int getNumUniqueIsotopicLabels()
	{
		// Counts distinct tag names among the first getNumQuantGroups() rows, without trimming.
		// Example: a five-row method named Light, Medium, Medium, Heavy, Heavy gives 3.
		ArrayList<String> labelsList = new ArrayList<String>();
		
		for(int j=0; j<this.getNumQuantGroups(); j++)
		{   
			if(!labelsList.contains((getLabelingMethodTableDataValue(j,0)).toString()))
			{
				labelsList.add((getLabelingMethodTableDataValue(j,0)).toString());
			}
		}
		return labelsList.size();
	}
	
	
	
	/**
	 * Like getLabelsList but trims each name and drops duplicates. Example: multiplicity 2 with
	 * tags Light, Heavy, Heavy gives four entries, Plex1 and Plex2 each with Light and Heavy;
	 * initLabelingMethodTableData uses this count as the sample number.
	 */
	public ArrayList<String> getUniqueLabelsList() 
	{
		ArrayList<String> labelsList = new ArrayList<String>();
		
		int iPlex = this.getExpMultiplicity();
		
		for(int i=1; i<=iPlex; i++)
		{
			for(int j=0; j<this.getNumQuantGroups(); j++)
			{
				String sLabel = "Plex"+i+": "+((getLabelingMethodTableDataValue(j,0)).toString()).trim();
				
				if(!labelsList.contains(sLabel))
				{
					labelsList.add(sLabel);
				}
			}
		}
		
		return labelsList;
	}
	
	
	/**
	 * This method is used to load the default labeling methods and their corresponding tags 
	 */
	public void initLabelingMethodListWithDefault() 
	{
		// Appends the built-in methods only; nothing is written to disk until
		// writeLabelingMethodObject. Each LabelingMethod is assumed to create as many TagInfo
		// entries as its group count, since every index up to that count minus one is set.
		LabelingMethod newLabelingMethod = new LabelingMethod("SILAC2 0:6",2);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("Light SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(6.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(5.950);
		alLabelingMethodList.add(newLabelingMethod);
		
		newLabelingMethod = new LabelingMethod("SILAC2 0:8",2);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("Light SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(8.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(7.940);
		alLabelingMethodList.add(newLabelingMethod);
		
		newLabelingMethod = new LabelingMethod("SILAC2 0:6,8",3);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("Light SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(6.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(5.950);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setMonoMass(8.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setAvegMass(7.940);
		alLabelingMethodList.add(newLabelingMethod);
		
		newLabelingMethod = new LabelingMethod("SILAC2 0:6,10",3);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("Light SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(6.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(5.950);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setMonoMass(10.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setAvegMass(9.920);
		alLabelingMethodList.add(newLabelingMethod);

		newLabelingMethod = new LabelingMethod("SILAC3 0:4,6:8,10",5);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("Light SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("Medium SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(4.020);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(4.020);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setTagName("Medium SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setMonoMass(6.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setAvegMass(5.950);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(3)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(3)).setMonoMass(8.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(3)).setAvegMass(7.940);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(4)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(4)).setMonoMass(10.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(4)).setAvegMass(9.920);
		alLabelingMethodList.add(newLabelingMethod);
		
		newLabelingMethod = new LabelingMethod("ICAT",2);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("Light ICAT");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(227.13);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(227.26);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("Heavy ICAT");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(236.16);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(236.19);
		alLabelingMethodList.add(newLabelingMethod);
		
		newLabelingMethod = new LabelingMethod("N15 Labeling",5);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("N14");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("N15");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(0.99);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(0.99);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setTagName("N15");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setMonoMass(1.99);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setAvegMass(1.99);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(3)).setTagName("N15");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(3)).setMonoMass(2.99);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(3)).setAvegMass(2.98);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(4)).setTagName("N15");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(4)).setMonoMass(3.99);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(4)).setAvegMass(3.97);
		alLabelingMethodList.add(newLabelingMethod);

	}
	
	
	public void initLabelingMethodTableData(String _methodName) 
	{
		// An unknown method name leaves the table unchanged.
		int index = this.getLabelingMethodListIndex(_methodName);
		if(index >= 0)
			{
            LabelingMethod labelingMethod = getLabelingMethodListValue(index);
            this.initLabelingMethodTableData(labelingMethod);
			}
	}

	/**
	 * Rebuilds the table for a new method while keeping the values already
	 * entered for the rows that still exist.
	 * @param _methodName
	 * @param _numQuantGroups
	 */
	public void initLabelingMethodTableData(String _methodName, int _numQuantGroups) 
	{
		// Keeps the first three columns of every old row, rebuilds the table from a blank method
		// of the requested size, then copies old values back into rows that exist in both.
		// Example: three old rows and a new size of 5 restore rows 0 to 2 and leave rows 3 and 4
		// as the new method made them; a new size of 2 restores rows 0 and 1 only.
		int i, j;
		Object [][] tempLabelingMethodTableData = null;
		
		if(labelingMethodTableData != null)
		{
			tempLabelingMethodTableData = new String [labelingMethodTableData.length][4];
			for(i=0; i<labelingMethodTableData.length; i++)
			{
				for(j=0; j<3; j++)
				{
					tempLabelingMethodTableData[i][j] = labelingMethodTableData[i][j];
				}
			}
		}
		
		LabelingMethod labelingMethod = new LabelingMethod(_methodName, _numQuantGroups);
        this.initLabelingMethodTableData(labelingMethod);
        
    	if(tempLabelingMethodTableData != null)
    	{
    		for(i=0; i<labelingMethodTableData.length; i++)
        	{
        		for(j=0; j<3; j++)
        		{
        			if(i < tempLabelingMethodTableData.length)
        			{
        				labelingMethodTableData[i][j] = tempLabelingMethodTableData[i][j];
        			}
        		}
        	}
    	}
        
	}
	
	public void initLabelingMethodTableData(LabelingMethod _labelingMethod) 
	{
		int i;
		// Masses become strings through concatenation, so 6.01 is stored as the text 6.01. After
		// filling the rows this updates the method name and group count, then sets sampleNum to
		// the number of unique Plex labels, which depends on the current multiplicity.
		labelingMethodTableData = new String [_labelingMethod.getNumQuantGroups()][3];
		for(i=0; i<_labelingMethod.getNumQuantGroups(); i++)
		{
			labelingMethodTableData[i][0] = (String)(((TagInfo)_labelingMethod.getAlTagInfo().get(i)).getTagName());
			labelingMethodTableData[i][1] = (Double)(((TagInfo)_labelingMethod.getAlTagInfo().get(i)).getMonoMass()) + "";
			labelingMethodTableData[i][2] = (Double)(((TagInfo)_labelingMethod.getAlTagInfo().get(i)).getAvegMass()) + "";
		}
		
		this.setLabelingMethodName(_labelingMethod.getMethodName());
		this.setNumQuantGroups(_labelingMethod.getNumQuantGroups());
		this.setSampleNum(this.getUniqueLabelsList().size());
	}
	
	public boolean hasLabelingMethodName(String _methodName)
	{
		for(int i = 0; i < alLabelingMethodList.size(); i++)
		{
			if(((LabelingMethod)alLabelingMethodList.get(i)).getMethodName().equals(_methodName))
			{
				return true;
			}
		}
		
		return false;
	}

	public void saveLabelingMethod(String _methodName) 
	{
		// Only the in-memory list changes; writeLabelingMethodObject must be called to persist it.
		// A new entry takes its name from the current labeling method name field and its group
		// count from getNumQuantGroups(), while an existing entry gets its group count from the
		// table's row count.
		int index = this.getLabelingMethodListIndex(_methodName);
		if(index < 0)
		{
			LabelingMethod newLabelingMethod = new LabelingMethod(this.getLabelingMethodName(), this.getNumQuantGroups());
			newLabelingMethod.setAlTagInfo(this.getLabelingMethodTableData());
			alLabelingMethodList.add(newLabelingMethod);
		}
		else
		{
			this.getLabelingMethodListValue(index).setNumQuantGroups(this.getLabelingMethodTableData().length);
			this.getLabelingMethodListValue(index).setAlTagInfo(this.getLabelingMethodTableData());
		}
		
	}

	public void deleteLabelingMethod(String _methodName) 
	{
		int index = this.getLabelingMethodListIndex(_methodName);
		if(index >= 0)
		{
			// Removes the first entry with that exact name; an unknown name does nothing.
			alLabelingMethodList.remove(index);
		}
		
	}

    // ---- members from ProteomeUserSettings.3.java ----

	
	
	/**
	 * This subroutine writes out all the labeling methods into an object file.
	 */
	public void writeLabelingMethodObject()
	{
		// Tries the settings folder under the shared program folder first and falls back to one
		// under the user home directory; mkdir creates only the last folder level, so the parent
		// must already exist. readLabelingMethodObject looks in the same two places in the same
		// order.
		String dir = getSharedProgramFilesFolder() + File.separatorChar + "settings";
		
		String fileName = "labelingmethods.obj";
		
		//try to write to a settings folder in the parent program files directory
		File outDir = new File(dir);
		
		boolean status = false;
		
		if(!outDir.exists())
		{
			status = outDir.mkdir();
		}
		else
		{
			status = true;
		}

		//otherwise fall back to a settings folder in the user's home directory
		if (!status)
		{
			dir = System.getProperty("user.home") + File.separatorChar + "settings";
			outDir = new File(dir);
			
			if(!outDir.exists())
			{
				status = outDir.mkdir();
			}
			else
			{
				status = true;
			}
		}
		
		if (status)
		{
			File outFile = new File(dir + File.separatorChar + fileName);
			
			FileOutputStream fos = null;
			ObjectOutputStream out = null;
			
			try 
			{
		        // The streams are closed only on success; an IOException is logged and the method
		        // returns without retrying the other folder.
		        fos = new FileOutputStream(outFile);
		        out = new ObjectOutputStream(fos);
		        out.writeObject(this.alLabelingMethodList);
		        out.flush();
		        fos.close();
			} 
			catch (IOException ex) 
			{
		        ex.printStackTrace();
		        FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writelabelingMethodObject: " + ex.getMessage(), ex);
		        return;
		    }
			//end write object
		}
		else
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writelabelingMethodObject: not able to create labelingmethods folder");
		}
	}
	
	
	public void readLabelingMethodObject()
	{
		//read the labeling methods from file
		//to read from the program files folder
		String fileName = getSharedProgramFilesFolder() + File.separatorChar + "settings" + File.separatorChar+ "labelingmethods.obj";
		// The shared folder copy takes precedence over the one in the user home, and defaults are
		// loaded only when neither file exists. A file that exists but cannot be read leaves the
		// list as it was, which in the constructor is empty, and the failure is only logged.
		File f = new File(fileName);
		
		if (f.exists() == false) 
		{	
			//to read from the user home directory
			fileName = System.getProperty("user.home") +  File.separatorChar + "settings" + File.separatorChar + "labelingmethods.obj";
			f = new File(fileName);
		}
		
		if (f.exists() == false)
		{
			initLabelingMethodListWithDefault();
		}
		else
		{
			FileInputStream fis = null;
			ObjectInputStream in = null;
			
			try
			{
				fis = new FileInputStream(f);
				in = openSettingsInputStream(fis);
				
				// The cast is unchecked: the restricted stream limits which classes may be loaded,
				// but does not prove the object is a list of LabelingMethod.
				alLabelingMethodList = (ArrayList<LabelingMethod>) in.readObject();
				in.close();
			} 
			catch (IOException ex) 
			{
				ex.printStackTrace();
				FileLogger.getLogger().log(Level.SEVERE, "Error occurs in readlabelingMethodObject: " + ex.getMessage(), ex);
			}
			catch (ClassNotFoundException ex) 
			{
				ex.printStackTrace();
				FileLogger.getLogger().log(Level.SEVERE, "Error occurs in readlabelingMethodObject: " + ex.getMessage(), ex);
			}
		}
	}
	
	
	public void setBlnSearchModFound(boolean _foundMod)
	{
		blnSearchModFound = _foundMod;
	}
	
	
	public boolean getBlnSearchModFound()
	{
		return blnSearchModFound;
	}
	
	
	
	
	public void setLabelData(Object[][] _tableData)
	{
		labelData = _tableData;
	}
	
	
	public Object[][] getLabelData()
	{
		return labelData;
	}
	
	
	public String getLabelingMethodName()
	{
		return strLabelingMethodName;
	}
	
	
	public void setLabelingMethodName(String _methodName)
	{
		this.strLabelingMethodName = _methodName;
	}
	
	
	public int getNumQuantGroups()
	{
		return iNumQuantGroups;
	}
	
	
	public void setNumQuantGroups(int _numQuant)
	{
		this.iNumQuantGroups = _numQuant;
	}
	
	
	
	public Object[][] getLabelingMethodTableData()
	{
		return labelingMethodTableData;
	}
	
	
	public void setLabelingMethodTableData(Object[][] _table)
	{
		this.labelingMethodTableData = _table;
	}
	
	
	/**
	 * No bounds checks: out-of-range indexes throw, and the table must have been built first.
	 */
	public Object getLabelingMethodTableDataValue(int _row, int _col)
	{
		return labelingMethodTableData[_row][_col];
	}
	
	
	public void setLabelingMethodTableDataValue(Object _value, int _row, int _col)
	{
		labelingMethodTableData[_row][_col] = _value;
	}
	
	
	
	public ArrayList getLabelingMethodList()
	{
		return alLabelingMethodList;
	}
	
	
	
	public LabelingMethod getLabelingMethodListValue(int _index)
	{
		return alLabelingMethodList.get(_index);
	}
	
	
	public void setLabelingMethodListValue(int _index, LabelingMethod _method)
	{
		alLabelingMethodList.set(_index, _method);
	}
	
	
	public void addLabelingMethodListValue(LabelingMethod _method)
	{
		alLabelingMethodList.add(_method);
	}
	
	
	/**
	 * Returns the position of the first method whose name matches exactly, case-sensitive, or -1;
	 * saveLabelingMethod, deleteLabelingMethod and initLabelingMethodTableData treat -1 as not
	 * found.
	 */
	public int getLabelingMethodListIndex(String _methodName)
	{
		for (int i=0; i<alLabelingMethodList.size(); i++)
		{
			if (alLabelingMethodList.get(i).getMethodName().equals(_methodName))
			{
				return i;
			}
		}
		return -1;
	}
	
	
	
	/**
	 * This and the following bioanalysis-header methods only forward to the proteome, which must
	 * be set.
	 */
	public void addProgramBioAnalysisHeader(BioAnalysisHeader _bioAH)
	{
		getDaltaVioProteome().addProgramBioAnalysisHeader(_bioAH);
	}
	
		
	
	public void initTempProgramBioAnalysisHeader()
	{
		getDaltaVioProteome().initTempProgramBioAnalysisHeader();
	}
	
	
	public void showModifyDatabaseWizard()
	{
		this.getDaltaVio().showModifyDatabaseWizard(this);
	}
	
	
	
	public void addTempProgramBioAnalysisHeader(BioAnalysisHeader _bioAH)
	{
		getDaltaVioProteome().addTempProgramBioAnalysisHeader(_bioAH);
	}	
		
	
	
	public void removeTempProgramBioAnalysisHeader(String _sAnalysisName)
	{
		getDaltaVioProteome().removeTempProgramBioAnalysisHeader(_sAnalysisName);
	}

	
	public BioAnalysisHeader getTempProgramBioAnalysisHeader(String _sAnalysisName)
	{
		return getDaltaVioProteome().getTempProgramBioAnalysisHeader(_sAnalysisName);
	}
	
	
	public void updateProgramBioAnalysisHeaderListFromTempList()
	{
		getDaltaVioProteome().updateProgramBioAnalysisHeaderListFromTempList();
	}

	
	public String getPathToProgramAnalysisIndex(BioAnalysisHeader _bioAH, String _sDBName)
	{
		return getDaltaVioProteome().getPathToProgramAnalysisIndex(_bioAH,  _sDBName);
	}

	
	public String getPathToProgramTermIndex(BioAnalysisHeader _bioAH)
	{
		return getDaltaVioProteome().getPathToProgramTermIndex(_bioAH);
	}

	
	public ArrayList<BioAnalysisHeader> getProgramBioAnalysisHeaders()
	{
		return getDaltaVioProteome().getProgramBioAnalysisHeaders();
	}
	
	
	public void writeProgramBioAnalysisHeadersObj()
	{
		getDaltaVioProteome().writeProgramBioAnalysisHeaderObj();
	}
	
	
	public void writeProgramBioAnalysisIndices()
	{
		getDaltaVioProteome().writeProgramBioAnalysisIndices();
	}

	
	public int getNumReporterPeptides()
	{
		return iNumReporterPeptides;
	}
	
	
	public void setNumReporterPeptides(int _iNumPeps)
	{
		iNumReporterPeptides = _iNumPeps;
	}
	
	
	public int getNumIsoQuantPeptides()
	{
		return iNumIsoQuantPeptides;
	}
	
	
	public void setNumIsoQuantPeptides(int _iNumPeps)
	{
		iNumIsoQuantPeptides = _iNumPeps;
	}
	
	
	
	public String getSelectedDecoyIdentifier()
	{
		return selectedDecoyIdentifier;
	}
	
		
	public void setReporterIonList()
	{
		daltaVioProteome.setReporterIonList();
	}
	
	public void initializeSGFilterForMS1Quant()
	{
		daltaVioProteome.initializeSGFilter();
	}
	
	
	public void setModificationFormulas()
	{
		// Does nothing unless isotopic or label-free MS1 quantitation is on. The dialog is
		// parented to the protein set viewer when one exists, otherwise to the main GUI.
		if ((daltaVioProteome.getUseIsotopicMS1Quant() == true) || (daltaVioProteome.getUseLabelFreeMS1Quant() == true))
		{
			ModificationFormulaDialog dialog = null;
			if (this.proteinSetViewer != null)
			{
				dialog = new ModificationFormulaDialog(this.proteinSetViewer, true, daltaVioProteome);
			}
			else
			{
				dialog = new ModificationFormulaDialog(getDaltaVio(), true, daltaVioProteome);
			}
			
			dialog.setVisible(true);
		}
	}
	
	public void ensureModificationFormulas()
	{
		// Returns early when there are no modifications. Otherwise, if any modification has a null
		// or empty formula, the whole modification table is handed to the current IPC options
		// before the formula dialog opens, so getIQ2IPC must already be set, as initializeIQtoIPC
		// does.
		if ((getDaltaVioProteome().getNormalPeptides().getModHash() == null) || 
			(getDaltaVioProteome().getNormalPeptides().getModHash().isEmpty() == true)) 
		{
			return;
		}
		
		boolean bNeed = false;
		
		for (Object obj : getDaltaVioProteome().getNormalPeptides().getModHash().values())
		{
			Modifications mod = (Modifications)obj;
			
			if ((mod.getChemFormula() == null) || 
				(mod.getChemFormula().equals("")))
			{
				bNeed = true;
			}
		}
		
		if (bNeed)
		{
			getDaltaVioProteome().getIQ2IPC().getCurOptions().setModificationTable(getDaltaVioProteome().getNormalPeptides().getModHash());
			
			setModificationFormulas();
		}
		
	}
	
	
	public void initializeIQtoIPC()
	{
		// Sets bHasTheoIso to true only for isotopic quant and label-free MS1 projects; other
		// project types leave its earlier value.
		daltaVioProteome.setIQ2IPC();
		
		if((getProjectType().equals(ProjectType.ISOTOPIC_QUANT)) ||
		   (getProjectType().equals(ProjectType.LABEL_FREE_MS1)))
		{
			bHasTheoIso = true;
		}
	}
	
	
	
	/**
	 * The reporter reagent's modification mass (set with the reporter method) gives the reporter mod
	 * number; an error there is logged and quantitation does not start.
	 */
	public void performInitialReporterQuantitation()
	{
		try
		{
			this.getDaltaVioProteome().setReporterModNumberFromMass(getModMassForReporterQuan());
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error converting string mod mass to double", e);
			return; 
		}
		
		// Reached only when the reporter mod number was set without an exception.
		daltaVioProteome.performInitialReporterQuantitation();
	}
	
	
	public void performInitialIsotopicLabelingQuantitation()
	{
		daltaVioProteome.performInitialIsotopicLabelingQuantitation();
	}
	
	
	public boolean getUseLabelFree()
	{
		return this.useLabelFree;
	}
	

	public void setUseLabelFree(boolean _useLabelFree)
	{
		this.useLabelFree = _useLabelFree;
	}

	
	public boolean getUseReporterQuan()
	{
		return this.useReporterQuan;
	}
	
	
	public void setUseReporterQuan(boolean _useReporterQuan)
	{
		this.useReporterQuan = _useReporterQuan;
	}
	
	
	public boolean getUseMetabolicLabelingQuan()
	{
		return this.useMetabolicLabelingQuan;
	}
	
	
	public void setUseMetabolicLabelingQuan(boolean _useMetabolicLabelingQuan)
	{
		this.useMetabolicLabelingQuan = _useMetabolicLabelingQuan;
	}
	

	
	public boolean getUseLabelFreeIntensityQuant()
	{
		return this.useLabelFreeIntensityQuant;
	}
	
	
	public void setUseLabelFreeIntensityQuant(boolean _useLabelFreeIntensityQuant)
	{
		this.useLabelFreeIntensityQuant = _useLabelFreeIntensityQuant;
	}
	

	
	public String getMethodName()
	{
		return this.strMethodName;
	}
	
	
	public void setMethodName(String _strMethodName)
	{
		this.strMethodName = _strMethodName;
	}
	
	
	
	public int getNumIons()
	{
		return this.iNumIons;
	}
	
	
	public void setNumIons(int _iNumIons)
	{
		this.iNumIons = _iNumIons;
	}
	
	
	
	public double getModMassForReporterQuan()
	{
		return this.dModMassForReporterQuan;
	}
	
	
	public void setModMassForReporterQuan(double _dModMass)
	{
		this.dModMassForReporterQuan = _dModMass;
	}
	
	
	/**
	 * The reporter flags below are independent booleans. setReporterMethod keeps exactly one of
	 * them true, and readers such as getReporterMethod and getDisplayedCFSettingsList take the
	 * first true one in the order ITRAQ2, ITRAQ4, ITRAQ8, TMT2, TMT6, Custom.
	 */
	public boolean getUseItraq2()
	{
		return this.useItraq2;
	}
	
	
	public void setUseItraq2(boolean _useItraq2)
	{
		this.useItraq2 = _useItraq2;
	}

	
	public boolean getUseItraq4()
	{
		return this.useItraq4;
	}
	
	
	public void setUseItraq4(boolean _useItraq4)
	{
		this.useItraq4 = _useItraq4;
	}
	
	
	public boolean getUseItraq8()
	{
		return this.useItraq8;
	}
	
	
	public void setUseItraq8(boolean _useItraq8)
	{
		this.useItraq8 = _useItraq8;
	}
	
	
	public boolean getUseTmt2()
	{
		return this.useTmt2;
	}
	
	
	public void setUseTmt2(boolean _useTmt2)
	{
		this.useTmt2 = _useTmt2;
	}

	
	public boolean getUseTmt6()
	{
		return this.useTmt6;
	}
	
	
	public void setUseTmt6(boolean _useTmt6)
	{
		this.useTmt6 = _useTmt6;
	}
	
	
	public boolean getUseCustom()
	{
		return this.useCustom;
	}
	
	
	public void setUseCustom(boolean _useCustom)
	{
		this.useCustom = _useCustom;
	}
	
	
	
	public boolean getUseExternal()
	{
		return this.useExternal;
	}
	
	
	public void setUseExternal(boolean _useExternal)
	{
		this.useExternal = _useExternal;
	}
	
	
	public boolean getUseInternal()
	{
		return this.useInternal;
	}
	
	
	/**
	 * useInternal changes the arithmetic in computeGroupIndex and
	 * getCalculatedNumBioGroupsForSilac, counting one group per sample instead of one per
	 * replicate.
	 */
	public void setUseInternal(boolean _useInternal)
	{
		this.useInternal = _useInternal;
	}
	
	
	public boolean getReporterQuantChooseClosestPeak()
	{
		return this.useClosestPeak;
	}
	
	
	public void setReporterQuantChooseClosestPeak(boolean _useClosestPeak)
	{
		this.useClosestPeak = _useClosestPeak;
	}
	
	
	public void setUseReporterQuantIncompletePeptides(boolean _bVal)
	{
		this.useReporterIncompletePeptides = _bVal;
		
	}
	
	
	public boolean getUseReporterQuantIncompletePeptides()
	{
		return this.useReporterIncompletePeptides;
	}
	
	
	
	public boolean getUseReporterQuantCorrectedIntensities()
	{
		return this.useCorrectedIntensities;
	}
	
	
	public void setUseReporterQuantCorrectedIntensities(boolean _bVal)
	{
		this.useCorrectedIntensities = _bVal;
	}
	
	
	
	public ArrayList<String> getCurUnUsedReporterIonList()
	{
		return this.curUnUsedReporterIonList;
	}
	
	
	public void setCurUnUsedReporterIonList(ArrayList<String> _reporterIonList)
	{
		this.curUnUsedReporterIonList = _reporterIonList;
	}
	
	
	public Hashtable<String, ArrayList<String>> getHtGroupsToIons()
	{
		return this.htGroupsToIons;
	}
	
	
	public void setHtGroupsToIons(ArrayList<String> _groupList, ArrayList<ArrayList<String>> _ionList)
	{
		// Clears the table, then pairs group i with ion list i; the ion list must be at least as
		// long as the group list.
		this.htGroupsToIons.clear();
		for (int i=0; i<_groupList.size();i++)
		{
			this.htGroupsToIons.put((String)_groupList.get(i), _ionList.get(i));
		}
	}
	
	
	public Hashtable<String, Modifications> getTargetPeptideModifications()
	{
		// Returns the proteome's own table, so changes made by callers affect the proteome.
		return this.getDaltaVioProteome().getNormalPeptides().getModHash();
	}
	
	
	public void setModData(Object[][] _tableData)
	{
		this.modData = _tableData;
	}
	
	
	public Object[][] getModData()
	{
		return this.modData;
	}
	
	
	public void setModDataValue(Object _value, int _row, int _col)
	{
		// No checks: modData must have been set and the indexes must be in range.
		this.modData[_row][_col] = _value;
	}
	
	
	public Object getModDataValue(int _row, int _col)
	{
		return this.modData[_row][_col];
	}
	
	
	public int getLabelModNum()
	{
		return this.iLabelModNum;
	}
	
	
	public void setLabelModNum(int _modNum)
	{
		this.iLabelModNum = _modNum;
	}
	
	
	public String getSelectedModName()
	{
		return this.strSelectedModName;
	}
	
	
	public void setSelectedModName(String _modName)
	{
		this.strSelectedModName = _modName;
	}
	
	
	public String getSelectedModMass()
	{
		return this.strSelectedModMass;
	}
	
	
	public void setSelectedModMass(String _modMass)
	{
		this.strSelectedModMass = _modMass;
	}
	

	
	public ArrayList<String> getCustomMethodNameList()
	{
		return this.alCustomMethodNameList;
	}
	
	
	public void setCustomMethodNameList(ArrayList<String> _list)
	{
		this.alCustomMethodNameList = _list;
	}
	
	
	public String getCustomMethodNameListValue(int _index)
	{
		return this.alCustomMethodNameList.get(_index);
	}
	
	
	public void setCustomMethod(String _methodName, String _numIon, String _modMass)
	{
		// Keeps the three custom lists aligned by index. A new name appends to all three; an
		// existing name updates its ion count and mass in place. Example: on the default lists
		// [New], [2], [0.0], adding name A with 4 ions and mass 1.5 gives [New, A], [2, 4], [0.0,
		// 1.5].
		int index = this.alCustomMethodNameList.indexOf(_methodName);
		if (index < 0) //means this method not found
		{
			this.alCustomMethodNameList.add(_methodName);
			this.alCustomNumIonList.add(_numIon);
			this.alCustomModMassList.add(_modMass);
		}
		else //means already exists
		{
			this.alCustomNumIonList.set(index, _numIon);
			this.alCustomModMassList.set(index, _modMass);
		}
	}
	
	
	public ArrayList<String> getCustomNumIonList()
	{
		return this.alCustomNumIonList;
	}
	
	
	public void setCustomNumIonList(ArrayList<String> _list)
	{
		this.alCustomNumIonList = _list;
	}
	
	
	public String getCustomNumIonListValue(int _index)
	{
		return this.alCustomNumIonList.get(_index);
	}
	
	
	public ArrayList<String> getCustomModMassList()
	{
		return this.alCustomModMassList;
	}
	
	
	
	public void setCustomModMassList(ArrayList<String> _list)
	{
		this.alCustomModMassList = _list;
	}
	
	
	public String getCustomModMassListValue(int _index)
	{
		return this.alCustomModMassList.get(_index);
	}
	
	
	public String getCFSettingName()
	{
		return this.strCFSettingName;
	}
	
	
	public void setCFSettingName(String _cfSettingName)
	{
		this.strCFSettingName = _cfSettingName;
	}
	
	
	public int getExpMultiplicity()
	{
		return this.iExpMultiplicity;
	}
	
	
	public void setExpMultiplicity(int _iNum)
	{
		this.iExpMultiplicity = _iNum;
	}
	
	
	public ArrayList<CFSettings> getCFSettingsList()
	{
		return this.alCFSettingsList;
	}
	
	
	/**
	 * Takes a raw list; its elements are later cast to CFSettings.
	 */
	public void setCFSettingsList(ArrayList _list)
	{
		this.alCFSettingsList = _list;
	}
	
	
	public CFSettings getCFSettingsListValue(int _index)
	{
		return this.alCFSettingsList.get(_index);
	}
	
	
	public void setCFSettingsListValue(int _index, CFSettings _settings)
	{
		this.alCFSettingsList.set(_index, _settings);
	}
	
	
	public void addCFSettingsListValue(CFSettings _settings)
	{
		this.alCFSettingsList.add(_settings);
	}
	
	
	public int getCFSettingsListIndex(String _settingName, String _settingType)
	{
		// A setting is identified by name and type together, so the same name can exist once per
		// reagent type; returns -1 when no pair matches.
		for (int i=0; i<this.alCFSettingsList.size(); i++)
		{
			CFSettings tempSettings = (CFSettings) this.alCFSettingsList.get(i);
			
			if (tempSettings.getSettingName().equals(_settingName) && tempSettings.getSettingType().equals(_settingType))
			{
				return i;
			}
		}
		return -1;
	}


	//pads the custom mod mass list for stored methods that have no modification mass
	public void checkALCustomModMassOnLoad()
	{
		// Pads the mass list with empty strings until it is as long as the ion list, keeping the
		// three custom lists aligned by index. Example: three methods with one stored mass get two
		// empty masses. When the mass list is already as long or longer, the difference is zero or
		// negative and nothing is added.
		if (this.alCustomModMassList != null)
		{
			if (this.alCustomModMassList.size() != this.alCustomNumIonList.size())
			{
				int sizeDiff = this.alCustomNumIonList.size() - this.alCustomModMassList.size();
				for (int i=0; i<sizeDiff; i++)
				{
					this.alCustomModMassList.add("");  //since there is no mod mass info initially
				}
				
				//we could give some warning here letting the user know that if they want to access the mass, 
				//they have to go through and add the modification masses to each method.
				System.out.println("Add custom mod masses to the list to handle the stored methods without modification mass.");
			}
			else
			{
				return;
			}
		}
		return;
	}

    // ---- members from ProteomeUserSettings.4.java ----


    // make sure the TMT6/TMT2 peak names use the masses "126.13", "127.13", ...
    public void checkALCFSettingsOnLoad() {
        // Renames the peaks of TMT6 and TMT2 settings whose first peak is not named 126.13; such
        // entries must hold six and two peaks respectively, and settings already starting with
        // 126.13 are left untouched.
        if (alCFSettingsList != null) {
            Iterator itr = alCFSettingsList.iterator();
            while (itr.hasNext()) {
                CFSettings cfSettings = (CFSettings) itr.next();
                if (cfSettings.isTypeTMT6()
                        && !((LabelPeak) cfSettings.getLabelPeakList().get(0)).getPeakName().equals("126.13")) {
                    ((LabelPeak) cfSettings.getLabelPeakList().get(0)).setPeakName("126.13");
                    ((LabelPeak) cfSettings.getLabelPeakList().get(1)).setPeakName("127.13");
                    ((LabelPeak) cfSettings.getLabelPeakList().get(2)).setPeakName("128.13");
                    ((LabelPeak) cfSettings.getLabelPeakList().get(3)).setPeakName("129.14");
                    ((LabelPeak) cfSettings.getLabelPeakList().get(4)).setPeakName("130.14");
                    ((LabelPeak) cfSettings.getLabelPeakList().get(5)).setPeakName("131.14");
                } else if (cfSettings.isTypeTMT2()
                        && !((LabelPeak) cfSettings.getLabelPeakList().get(0)).getPeakName().equals("126.13")) {
                    ((LabelPeak) cfSettings.getLabelPeakList().get(0)).setPeakName("126.13");
                    ((LabelPeak) cfSettings.getLabelPeakList().get(1)).setPeakName("127.13");
                }
            }
        }
    }

    // make sure the TMT6/TMT2 table row names use the masses "126.13", "127.13", ...
    public void checkCFTableDataOnLoad() {
        // Same rename for the table, chosen by the current reagent flag; the table must have six
        // or two rows.
        if (getUseTmt6() && (CFTableData != null) && !CFTableData[0][0].equals("126.13")) {
            CFTableData[0][0] = "126.13";
            CFTableData[1][0] = "127.13";
            CFTableData[2][0] = "128.13";
            CFTableData[3][0] = "129.14";
            CFTableData[4][0] = "130.14";
            CFTableData[5][0] = "131.14";
        } else if (getUseTmt2() && (CFTableData != null) && !CFTableData[0][0].equals("126.13")) {
            CFTableData[0][0] = "126.13";
            CFTableData[1][0] = "127.13";
        }
    }

    public Object[][] getCFTableData() {
        return CFTableData;
    }

    public void setCFTableData(Object[][] _table) {
        this.CFTableData = _table;
    }

    public String getCFTableDataValue(int row, int col) {
        // Converts the cell with toString, so a null cell throws.
        return this.CFTableData[row][col].toString();
    }

    public void setCFTableDataValue(Object value, int row, int col) {
        CFTableData[row][col] = value;
    }

    public ArrayList<String> getLabelFreeReferenceGroupNames() {
        // A null or empty list is replaced by the schema group names from daltaVioProteome. The
        // list returned is that object's list, not a copy held here, and daltaVioProteome must be
        // set or this throws.
        if ( (alLabelFreeReferenceGroupNames == null) || (alLabelFreeReferenceGroupNames.size() == 0) ) {
            alLabelFreeReferenceGroupNames = daltaVioProteome.getSchemaGroupNames();
        }
        return alLabelFreeReferenceGroupNames;
    }

    public void setLabelFreeReferenceGroupNames(ArrayList<String> _groupNames) {
        this.alLabelFreeReferenceGroupNames = _groupNames;
    }

    public String getReferenceGroupName() {
        return strReferenceGroupName;
    }

    public void setReferenceGroupName(String _groupName) {
        this.strReferenceGroupName = _groupName;
    }

    public double getReporterMassTolerance() {
        return dMassTolerance;
    }

    public void setReporterMassTolerance(double _massTol) {
        this.dMassTolerance = _massTol;
    }

    public double getPrecursorMassTolerance() {
        return dPrecursorMassTolerance;
    }

    public void setPrecursorMassTolerance(double _massTol) {
        this.dPrecursorMassTolerance = _massTol;
        
        // A precursor tolerance change is also pushed into the current MS1 quant settings, as a
        // ppm value, when such settings exist. daltaVioProteome itself must be non-null.
        if ( (daltaVioProteome.getCurrentMS1QuantSettingsObj() != null) ){
           daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1MassTolerancePPM(_massTol);
        }
        
    }

    public void initCFSettingsListWithDefault() {
        // Seeds the custom lists with the method New, 2 ions and mass 0.0, then appends one
        // Default setting per fixed reagent type plus a Custom one. The Custom entry's ion count
        // comes from getNumIons(), which is 2 when called from the constructor.
        alCustomMethodNameList.add("New");
        alCustomNumIonList.add("2");
        alCustomModMassList.add("0.0");

        CFSettings newCFSettings = new CFSettings("Default", "iTRAQ2", 2, "iTRAQ2");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(0)).setPeakName("114.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(1)).setPeakName("117.1");
        alCFSettingsList.add(newCFSettings);

        newCFSettings = new CFSettings("Default", "iTRAQ4", 4, "iTRAQ4");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(0)).setPeakName("114.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(1)).setPeakName("115.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(2)).setPeakName("116.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(3)).setPeakName("117.1");
        alCFSettingsList.add(newCFSettings);

        newCFSettings = new CFSettings("Default", "iTRAQ8", 8, "iTRAQ8");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(0)).setPeakName("113.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(1)).setPeakName("114.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(2)).setPeakName("115.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(3)).setPeakName("116.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(4)).setPeakName("117.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(5)).setPeakName("118.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(6)).setPeakName("119.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(7)).setPeakName("121.1");
        alCFSettingsList.add(newCFSettings);

        newCFSettings = new CFSettings("Default", "TMT2", 2, "TMT2");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(0)).setPeakName("126.13");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(1)).setPeakName("127.13");
        alCFSettingsList.add(newCFSettings);

        newCFSettings = new CFSettings("Default", "TMT6", 6, "TMT6");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(0)).setPeakName("126.13");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(1)).setPeakName("127.13");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(2)).setPeakName("128.13");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(3)).setPeakName("129.14");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(4)).setPeakName("130.14");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(5)).setPeakName("131.14");
        alCFSettingsList.add(newCFSettings);

        newCFSettings = new CFSettings("Default", "Custom", getNumIons(), "New");
        alCFSettingsList.add(newCFSettings);
    }

    public void initCFTableData(CFSettings _CFSettings) {
        // One row per ion: column 0 is the peak name and columns 1 to 5 take getPercentMinorsTwo,
        // getPercentMinorsOne, getPercentZero, getPercentPlusOne and getPercentPlusTwo in that
        // order, converted to strings.
        CFTableData = new String[_CFSettings.getNumOfIons()][6];
        for (int i = 0; i < _CFSettings.getNumOfIons(); i ++) {
            CFTableData[i][0] = ((LabelPeak) _CFSettings.getLabelPeakList().get(i)).getPeakName();
            CFTableData[i][1] = (((LabelPeak) _CFSettings.getLabelPeakList().get(i)).getPercentMinorsTwo()) + "";
            CFTableData[i][2] = (((LabelPeak) _CFSettings.getLabelPeakList().get(i)).getPercentMinorsOne()) + "";
            CFTableData[i][3] = (((LabelPeak) _CFSettings.getLabelPeakList().get(i)).getPercentZero()) + "";
            CFTableData[i][4] = (((LabelPeak) _CFSettings.getLabelPeakList().get(i)).getPercentPlusOne()) + "";
            CFTableData[i][5] = (((LabelPeak) _CFSettings.getLabelPeakList().get(i)).getPercentPlusTwo()) + "";
        }
    }

    public ArrayList<CFSettings> getDisplayedCFSettingsList() {
        // Rebuilds the filtered list on every call and stores it in alDisplayedCFSettingsList,
        // which hasCFSettingsName reads. Only the first true reagent flag counts; when no fixed
        // flag is set, Custom settings with the same ion count as getNumIons() are shown. Example:
        // with useItraq4 true, only settings whose ITRAQ4 type test passes are returned.
        alDisplayedCFSettingsList = new ArrayList<CFSettings>();
        if (getUseItraq2()) {
            for (int i = 0; i < alCFSettingsList.size(); i ++) {
                if ((alCFSettingsList.get(i)).isTypeITRAQ2()) alDisplayedCFSettingsList.add(alCFSettingsList.get(i));
            }
        } else if (getUseItraq4()) {
            for (int i = 0; i < alCFSettingsList.size(); i ++) {
                if ((alCFSettingsList.get(i)).isTypeITRAQ4()) alDisplayedCFSettingsList.add(alCFSettingsList.get(i));
            }
        } else if (getUseItraq8()) {
            for (int i = 0; i < alCFSettingsList.size(); i ++) {
                if ((alCFSettingsList.get(i)).isTypeITRAQ8()) alDisplayedCFSettingsList.add(alCFSettingsList.get(i));
            }
        } else if (getUseTmt2()) {
            for (int i = 0; i < alCFSettingsList.size(); i ++) {
                if ((alCFSettingsList.get(i)).isTypeTMT2()) alDisplayedCFSettingsList.add(alCFSettingsList.get(i));
            }
        } else if (getUseTmt6()) {
            for (int i = 0; i < alCFSettingsList.size(); i ++) {
                if ((alCFSettingsList.get(i)).isTypeTMT6()) alDisplayedCFSettingsList.add(alCFSettingsList.get(i));
            }
        } else {
            for (int i = 0; i < alCFSettingsList.size(); i ++) {
                if ((alCFSettingsList.get(i)).isTypeCustom() && (alCFSettingsList.get(i)).getNumOfIons() == getNumIons())
                    alDisplayedCFSettingsList.add(alCFSettingsList.get(i));
            }
        }
        return alDisplayedCFSettingsList;
    }

    public CFSettings getDisplayedCFSettingsListValue(String _methodName) {
        ArrayList<CFSettings> tempList = getDisplayedCFSettingsList();
        for (int i = 0; i < tempList.size(); i++) {
            if ((tempList.get(i)).containsAssociatedMethodName(_methodName)) return tempList.get(i);
        }
        // Falls back to the first displayed setting; an empty displayed list makes get(0) throw
        // IndexOutOfBoundsException.
        return getDisplayedCFSettingsList().get(0);
    }

    public CFSettings getSelectedCFSettings(String _cfSettingsName) {
        ArrayList<CFSettings> tempList = getDisplayedCFSettingsList();
        for (int i = 0; i < tempList.size(); i++) {
            // Matches on name only; the type filter comes from getDisplayedCFSettingsList.
            if ((tempList.get(i)).getSettingName().equals(_cfSettingsName)) return tempList.get(i);
        }
        return getDisplayedCFSettingsList().get(0);
    }

    /**
     * Reads the list left by the last getDisplayedCFSettingsList call, so that method must have
     * run first.
     */
    public boolean hasCFSettingsName(String _settingsName) {
        for (int i = 0; i < alDisplayedCFSettingsList.size(); i++) {
            if ((alDisplayedCFSettingsList.get(i)).getSettingName().equals(_settingsName)) return true;
        }
        return false;
    }

    public void saveCFSettings(String _settingsName) {
        String strSettingType, strAssociatedMethodName;
        // The setting type follows the first true reagent flag; for Custom the associated method
        // name is the current custom method name.
        if (getUseItraq2()) {
            strSettingType = "iTRAQ2";
            strAssociatedMethodName = "iTRAQ2";
        } else if (getUseItraq4()) {
            strSettingType = "iTRAQ4";
            strAssociatedMethodName = "iTRAQ4";
        } else if (getUseItraq8()) {
            strSettingType = "iTRAQ8";
            strAssociatedMethodName = "iTRAQ8";
        } else if (getUseTmt2()) {
            strSettingType = "TMT2";
            strAssociatedMethodName = "TMT2";
        } else if (getUseTmt6()) {
            strSettingType = "TMT6";
            strAssociatedMethodName = "TMT6";
        } else {
            strSettingType = "Custom";
            strAssociatedMethodName = getMethodName();
        }

        // Only the in-memory list changes; writeCFSettingsObject persists it. The saved peaks
        // always come from the current table, and the setting becomes the selected one.
        int index = getCFSettingsListIndex(_settingsName, strSettingType);
        if (index < 0) {
            // this setting name does not exist yet for this setting type in the alCFSettingsList
            CFSettings newCFSettings = new CFSettings(_settingsName, strSettingType, getNumIons(), strAssociatedMethodName);
            newCFSettings.setLabelPeakList(getCFTableData());
            getCFSettingsList().add(newCFSettings);
        } else {
            // this setting name already exists for this setting type, so update its values
            (getCFSettingsListValue(index)).setLabelPeakList(getCFTableData());
        }
        setCFSettingName(_settingsName);
    }

    public void deleteCFSettings(String _settingsName) {
        String strSettingType;
        if (getUseItraq2()) {
            strSettingType = "iTRAQ2";
        } else if (getUseItraq4()) {
            strSettingType = "iTRAQ4";
        } else if (getUseItraq8()) {
            strSettingType = "iTRAQ8";
        } else if (getUseTmt2()) {
            strSettingType = "TMT2";
        } else if (getUseTmt6()) {
            strSettingType = "TMT6";
        } else {
            strSettingType = "Custom";
        }

        // Deleting reverts the selection to Default; an unknown name changes nothing.
        int index = getCFSettingsListIndex(_settingsName, strSettingType);
        if (index >= 0) {
            getCFSettingsList().remove(index);
            setCFSettingName("Default");
        }
    }

    /**
     * Writes the four lists in a fixed order that readCFSettingsObject reads back; the mass list
     * comes last, so a file holding only the first three still loads the others.
     */
    public void writeCFSettingsObject() {
        // check and write the program default user settings
        String dir = (getSharedProgramFilesFolder() + File.separatorChar + "settings");    // the shared settings directory
        String fileName = "cfsettings.obj";
        File outDir = new File(dir);
        boolean status = false;
        if (!outDir.exists()) {
            status = outDir.mkdir();
        } else {
            status = true;
        }
        // the shared settings directory could not be created, so fall back to the user home directory
        if (!status) {
            dir = System.getProperty("user.home") + File.separatorChar + "settings";
            outDir = new File(dir);
            if (!outDir.exists()) {
                status = outDir.mkdir();
            } else {
                status = true;
            }
        }

        if (status) {
            File outFile = new File(dir + File.separatorChar + fileName);
            FileOutputStream fos = null;
            ObjectOutputStream out = null;
            try {
                fos = new FileOutputStream(outFile);
                out = new ObjectOutputStream(fos);
                out.writeObject(alCustomMethodNameList);
                out.writeObject(alCustomNumIonList);
                out.writeObject(alCFSettingsList);
                out.writeObject(alCustomModMassList);
                out.flush();
                fos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writeCFSettingsObject: " + ex.getMessage(), ex);
            }
        } else {
            FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writeCFSettingsObject: not able to create cfsettings folder");
        }
    }

    public void readCFSettingsObject() {
        // load the shared settings\cfsettings.obj if it exists, otherwise the shared cfsettings\cfsettings.obj,
        // otherwise the one under cfsettings in the user home directory.
        String fileName = getSharedProgramFilesFolder() + File.separatorChar + "settings" + File.separatorChar + "cfsettings.obj";
        File f = new File(fileName);
        if (!f.exists()) {
            fileName = getSharedProgramFilesFolder() + File.separatorChar + "cfsettings" + File.separatorChar + "cfsettings.obj";
            f = new File(fileName);
        }
        if (!f.exists()) {
            fileName = System.getProperty("user.home") + File.separatorChar + "cfsettings" + File.separatorChar + "cfsettings.obj";
            f = new File(fileName);
        }

        if (!f.exists()) {
            initCFSettingsListWithDefault();
        } else {
            FileInputStream fis = null;
            ObjectInputStream in = null;
            try {
                fis = new FileInputStream(f);
                in = openSettingsInputStream(fis);
                // Read order must match writeCFSettingsObject. If the file ends after the third
                // object, EOFException leaves the mass list as it was, which in the constructor is
                // empty, and checkALCustomModMassOnLoad then pads it with one empty mass per
                // custom method.
                this.alCustomMethodNameList = (ArrayList) in.readObject();
                this.alCustomNumIonList = (ArrayList) in.readObject();
                this.alCFSettingsList = (ArrayList) in.readObject();
                this.alCustomModMassList = (ArrayList) in.readObject();
                in.close();
                // Normalizes the loaded data: reagent peak names first, then the length of the
                // mass list.
                checkALCFSettingsOnLoad();
                checkALCustomModMassOnLoad();
            } catch (EOFException ex) {
                try {
                    if (in != null) {
                        in.close();
                    }
                    checkALCFSettingsOnLoad();
                    checkALCustomModMassOnLoad();
                    System.out.println("Handling the EOFException in readCFSettingsObject due to the GUI change: reading the legacy CFSettings.");
                } catch (IOException e) {
                    e.printStackTrace();
                    FileLogger.getLogger().log(Level.SEVERE, "Error occurs when handling EOFException in readCFSettingsObject: " + e.getMessage(), e);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                FileLogger.getLogger().log(Level.SEVERE, "Error occurs in readCFSettingsObject: " + ex.getMessage(), ex);
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
                FileLogger.getLogger().log(Level.SEVERE, "Error occurs in readCFSettingsObject: " + ex.getMessage(), ex);
            }
        }
    }

    // opens the settings stream, resolving only core java.lang/java.util classes and the program's own classes
    private static ObjectInputStream openSettingsInputStream(FileInputStream _fis) throws IOException {
        // Wraps the stream so that every class named in the file is checked before it is loaded.
        // Anything outside java.lang, java.util, DaltaVio, com.lantarel, ZentaNia and CoreData is
        // refused with an InvalidClassException, which the settings readers catch as an
        // IOException, so nothing is loaded from that file.
        return new ObjectInputStream(_fis) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                while (name.startsWith("[")) {
                    name = name.substring(1);
                }
                if (name.startsWith("L") && name.endsWith(";")) {
                    name = name.substring(1, name.length() - 1);
                }
                if (name.length() == 1 || name.startsWith("java.lang.") || name.startsWith("java.util.")
                        || name.startsWith("DaltaVio.") || name.startsWith("com.lantarel.")
                        || name.startsWith("ZentaNia.") || name.startsWith("CoreData.")) {
                    return super.resolveClass(desc);
                }
                throw new InvalidClassException(desc.getName(), "Unsupported class in settings file");
            }
        };
    }

    /**
     * Returns a label for the first true reagent flag, the custom method name when only Custom is
     * set, or an empty string when no flag is set.
     */
    public String getReporterQuantMethodName() {
        if (getUseItraq2()) {
            return "iTRAQ2";
        } else if (getUseItraq4()) {
            return "iTRAQ4";
        } else if (getUseItraq8()) {
            return "iTRAQ8";
        } else if (getUseTmt2()) {
            return "TMT2";
        } else if (getUseTmt6()) {
            return "TMT6";
        } else if (getUseCustom()) {
            return getMethodName();
        }

        return "";
    }

    // ---- members from ProteomeUserSettings.5.java ----

    
    public ArrayList<String> getReporterIonsList() {
             
        // One entry per Plex and ion, Plex-major. Example: useItraq2 with multiplicity 2 gives
        // four entries, Plex1 and Plex2 each with 114.1 then 117.1. The first true flag decides,
        // and with no flag set the list is empty.
        ArrayList<String> reporterIonsList = new ArrayList<String>();
        int iPlex = getExpMultiplicity();
        if (getUseItraq2()) {
            for (int i = 1; i <= iPlex; i++) {
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("114.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("117.1").toString());
            }
            return reporterIonsList;
        }
        if (getUseItraq4()) {
            for (int i = 1; i <= iPlex; i++) {
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("114.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("115.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("116.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("117.1").toString());
            }
            return reporterIonsList;
        }
        if (getUseItraq8()) {
            for (int i = 1; i <= iPlex; i++) {
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("113.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("114.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("115.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("116.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("117.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("118.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("119.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("121.1").toString());
            }
            return reporterIonsList;
        }
        if (getUseTmt2()) {
            for (int i = 1; i <= iPlex; i++) {
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(":").append("126.13").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(":").append("127.13").toString());
            }
            return reporterIonsList;
        }
        if (getUseTmt6()) {
            for (int i = 1; i <= iPlex; i++) {
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("126.13").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("127.13").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("128.13").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("129.14").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("130.14").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("131.14").toString());
            }
            return reporterIonsList;
        }
        if (getUseCustom()) {
            for (int i = 1; i <= iPlex; i++) {
                // Custom ions come from column 0 of the correction-factor table, which needs at
                // least getNumIons() rows.
                for (int j = 0; j < getNumIons(); j++) {
                    reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append(getCFTableDataValue(j, 0)).toString());
                }
            }
            return reporterIonsList;
        }
        return reporterIonsList;
    }
    
    public void setSkipSelectEnzyme (boolean _bVal) {
        bSkipSetEnzyme = _bVal;
    }
    /**
     * The skip flag matters only for reporter quantitation; for any other project this returns
     * false.
     */
    public boolean skipSelectEnzyme() {
        if (useReporterQuan && bSkipSetEnzyme) {
            return true;
        } else {
            return false;
        }  
    }
    /**
     * Writes only to the shared settings folder, with no fallback. An existing usermods.obj is
     * first copied to usermods.bak; if that copy fails the method returns without writing, so the
     * previous file stays intact.
     */
    public void writeUserModificationsObject() {

        String dir = new StringBuilder().append(getSharedProgramFilesFolder()).append(File.separatorChar).append("settings").toString();
        String fileName = "usermods.obj";
        String sBackup = "usermods.bak";

        File outDir = new File(dir);
        boolean status = false;
        if (outDir.exists() == false) {
            status = outDir.mkdir();
        } else {
            status = true;
        }
        if (status) {

            File outFile = new File(new StringBuilder().append(dir).append(File.separatorChar).append(fileName).toString());
            if (outFile.exists()) {
                try {
                    DaltaVioProteome.copyFile(outFile, new File(new StringBuilder().append(dir).append(File.separatorChar).append(sBackup).toString()));
                } catch (IOException ex) {
                    ex.printStackTrace();
                    FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Unable to backup the user modifications file: ").append(ex.getMessage()).toString(), ex);
                    return;
                }
            }

            FileOutputStream fos = null;
            ObjectOutputStream out = null;
            try {
                fos = new FileOutputStream(outFile);
                out = new ObjectOutputStream(fos);
                out.writeObject(htUserModifications);
                out.flush();
                fos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in writeUserModificationsObject: ").append(ex.getMessage()).toString(), ex);
                return;
            }
        } else {
            FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writeUserModificationssObject: not able to create settings folder");
        }

    }

    /**
     * Reads only from the shared settings folder through the restricted stream; a missing or
     * unreadable file leaves the table null or unchanged, and any error is logged.
     */
    private void readUserModificationsObject() {

        String fileName = new StringBuilder().append(getSharedProgramFilesFolder()).append(File.separatorChar).append("settings").append(File.separatorChar).append("usermods.obj").toString();
        
        File f = new File(fileName);
        if (!f.exists()) return;
        
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(f);
            in = openSettingsInputStream(fis);
            htUserModifications = (Hashtable) in.readObject();
            in.close();			
        } catch (EOFException ex) {
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in readUserModificationsObject: ").append(ex.getMessage()).toString(), ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in readUserModificationsObject: ").append(ex.getMessage()).toString(), ex);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in readUserModificationsObject: ").append(ex.getMessage()).toString(), ex);
        }

    }

    /**
     * Same pattern as writeUserModificationsObject, for ipcoptions.obj with the backup
     * ipcoptions.bak.
     */
    public void writeUserIPCOptionsObject() {

        String dir = new StringBuilder().append(getSharedProgramFilesFolder()).append(File.separatorChar).append("settings").toString();
        String fileName = "ipcoptions.obj";
        String sBackup = "ipcoptions.bak";

        File outDir = new File(dir);
        boolean status = false;
        if (outDir.exists() == false) {
            status = outDir.mkdir();
        } else {
            status = true;
        }
        if (status) {

            File outFile = new File(new StringBuilder().append(dir).append(File.separatorChar).append(fileName).toString());
            if (outFile.exists()) {
                try {
                    DaltaVioProteome.copyFile(outFile, new File(new StringBuilder().append(dir).append(File.separatorChar).append(sBackup).toString()));
                } catch (IOException ex) {
                    ex.printStackTrace();
                    FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Unable to backup the user IPCOptions file: ").append(ex.getMessage()).toString(), ex);
                    return;
                }
            }

            FileOutputStream fos = null;
            ObjectOutputStream out = null;
            try {
                fos = new FileOutputStream(outFile);
                out = new ObjectOutputStream(fos);
                out.writeObject(htIPCOptions);
                out.flush();
                fos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in writeUserIPCOptionsObject: ").append(ex.getMessage()).toString(), ex);
                return;
            }
        } else {
            FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writeUserIPCOptionsObject: not able to create settings folder");
        }
    }

    /**
     * Called lazily by getDefaultIPCOptions; a missing file leaves htIPCOptions null.
     */
    private void readUserIPCObject() {

        String fileName = new StringBuilder().append(getSharedProgramFilesFolder()).append(File.separatorChar).append("settings").append(File.separatorChar).append("ipcoptions.obj").toString();
        
        File f = new File(fileName);
        if (!f.exists()) return;
        
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(f);
            in = openSettingsInputStream(fis);
            htIPCOptions = (Hashtable<String, IPCOptions>) in.readObject();
            in.close();			
        } catch (EOFException ex) {
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in readUserIPCObject: ").append(ex.getMessage()).toString(), ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in readUserIPCObject: ").append(ex.getMessage()).toString(), ex);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in readUserIPCObject: ").append(ex.getMessage()).toString(), ex);
        }
    }

    /**
     * Loads the file on first use. If no options are stored for the method, the proteome's current
     * IPC options are stored under that name and written to disk; if the proteome has no IPC link,
     * nothing is stored and null is returned for an unknown method.
     */
    public IPCOptions getDefaultIPCOptions(String _sMethod) {
        if (htIPCOptions == null)
            readUserIPCObject();
        

        // Create the default based on DaltaVio current settings.
        if (htIPCOptions == null || !htIPCOptions.containsKey(_sMethod)) {
            if (getDaltaVioProteome().getIQ2IPC() != null) {
                setDefaultIPCOptions(_sMethod, getDaltaVioProteome().getIQ2IPC().getCurOptions());
            } else {
                setDefaultIPCOptions(_sMethod, null);
            }
        }

        return htIPCOptions.get(_sMethod);
    }

    public void setDefaultIPCOptions(String _sMethod, IPCOptions _ipcOptions) {
        if (htIPCOptions == null) {
            htIPCOptions = new Hashtable<String, IPCOptions>();
        }
        // A null options object creates the table but stores and writes nothing.
        if (_ipcOptions != null) {
            htIPCOptions.put(_sMethod, _ipcOptions);
            writeUserIPCOptionsObject(); 
        }
    }

    public void initModData() {
        daltaVioProteome.initModData();
    }
    
    public boolean hasMultipleResultTypes() {
        
        // Compares every entry with the first. Example: types A, A, B give true; a single entry,
        // an empty array or null gives false.
        if (targetResultTypes != null && targetResultTypes.length > 0) {
            String tempResultType = targetResultTypes[0];
            for (int i = 1; i < targetResultTypes.length; i++) {
                if (!targetResultTypes[i].equals(tempResultType)) {
                    return true;
                }      
            }
            return false;
        }
        return false;
        
    }
    
    public void setHtLocalSource2GlobalSource (Hashtable _localSource2GlobalSourceTable) {
        // Hashtable.clone is shallow: later changes to the caller's table are not seen here, but
        // keys and values are shared. A null argument throws.
        htLocalSource2GlobalSource = (Hashtable) _localSource2GlobalSourceTable.clone();
    }   
    public Hashtable getHtLocalSource2GlobalSource() {
        return htLocalSource2GlobalSource;
    }
    public String getGlobalSourceName (String _strLocalSourceName) {
        // Returns null for an unknown local source name.
        return (String) htLocalSource2GlobalSource.get(_strLocalSourceName);
    }
    
    public ArrayList getResultsFilesForMSIonsData() {
        
        // Flattens the nested table into the stored Integer file indexes. The order follows
        // Hashtable enumeration, not file order, and each pair of result type and source
        // contributes one index.
        ArrayList alSourceFiles = new ArrayList();
        
        Enumeration e1 = getResultsFilesForMSIonsDataHash().keys();
        while (e1.hasMoreElements()) {
            String sResultType = (String)e1.nextElement();
            Enumeration e2 = ((Hashtable)getResultsFilesForMSIonsDataHash().get(sResultType)).keys();           
            while (e2.hasMoreElements()) {
                String sSourceFile = (String)e2.nextElement();
                alSourceFiles.add((Integer)((Hashtable)getResultsFilesForMSIonsDataHash().get(sResultType)).get(sSourceFile));
            }
            
        }
        return alSourceFiles;
    }
    
    public void setResultsFilesForMSIonsDataHash() {
        
        // Maps result type to a table from source name to the first target file index with that
        // source and type. Example: files 0 and 1 from source A and file 2 from source B, all of
        // type X, give X mapped to A=0, B=2. The table is not cleared, so earlier entries survive
        // repeated calls, and the flattened target arrays must be at least getTargetFileNumber()
        // long.
        if (htResultFilesForMSIonsData == null) {
            htResultFilesForMSIonsData = new Hashtable();
        }
        
        for (int i = 0; i < getTargetFileNumber(); i++) {
            String source = getTargetSourceName(i);
            String sResultFileType = getTargetResultType(i);
            Hashtable htResultsBySource;        
            if (!htResultFilesForMSIonsData.containsKey(sResultFileType)) {        
                htResultsBySource = new Hashtable();
                htResultFilesForMSIonsData.put(sResultFileType, htResultsBySource);
            } else {
                htResultsBySource = (Hashtable)htResultFilesForMSIonsData.get(sResultFileType);
            }                 
            
            if (!htResultsBySource.containsKey(source)) {
                htResultsBySource.put(source, i);
            } 
            
        }
          
    }
    public Hashtable getResultsFilesForMSIonsDataHash() {
        return htResultFilesForMSIonsData;
    }
    public void setTotalMSIonsParsed (int _iTotal) {
        iTotalMSIonsParsed = _iTotal;
    }
    public int getTotalMSIonsParsed() {
        return iTotalMSIonsParsed;
    }
    
    public int getNumMSIonsObjectsInProteome(String _sSourceFile) {
        return daltaVioProteome.getNumMSIonsObjectsInProteome(_sSourceFile);
    }
    
    public void updateMainLicenseGUI() {
        // These license and limit methods forward to the GUI and need one attached.
        pIQ.updateMainLicenseGUI(iNumRequestedFiles, iNumRequestedSpectra);
    }
    
    public void updateMainLicenseGUILocalAccess(int _iProjectCount) {
        pIQ.updateMainLicenseGUILocalAccess(_iProjectCount);
    }
    
    public int getNumRequestedFiles() {
        return iNumRequestedFiles;
    }
    public void setNumRequestedFiles (int _iNumRequested) {
        iNumRequestedFiles = _iNumRequested;
    }
    public int getNumAllowedFiles() {
        return pIQ.getNumAllowedFiles();
    }
    public int getNumRequestedSpectra() {
        return iNumRequestedSpectra;
    }
    public void setNumRequestedSpectra (int _iNumRequested) {
        iNumRequestedSpectra = _iNumRequested;
    }
    public int getNumAllowedSpectra() {
        return pIQ.getNumAllowedSpectra();
    }
    
    public boolean isNumRequestedFilesWithinLimit (int _requestedFileNum) {
        return pIQ.isNumRequestedFilesWithinLimit(_requestedFileNum);
    }
    
    public void setAutoRestart() {
        // Marks the project file all_<project>.piq in the result folder for automatic reopening;
        // doLoadProject and doProteinSet check this marker, and the name matches the one
        // writeAllUsrSettingSerialObject uses.
        pIQ.setAutoOpenFile(new File(getResultFilePath(), new StringBuilder().append("all_").append(getProjectName()).append(".piq").toString()));
    }

    public void initDaltaVioProteome() {
        
        // Pushes the stored settings into the proteome before processing; projectPath must be set.
        // The minimum peptide score starts as the ion score and is replaced by minXCorr for the
        // second group of result-type labels; labels in neither group keep the ion score.
        daltaVioProteome.setOutputPath(getProjectPath().toString());
        daltaVioProteome.setProjectName(getProjectName());
        // set pep Score Depending on result type
        daltaVioProteome.setMinPepScore(getMinIonScore());
        if (resultFileType.equals("Mascot(.dat)") == true || resultFileType.equals("X!Tandem(.xml)") == true || resultFileType.equals("X!Tandem(.tandem)") == true) {
            daltaVioProteome.setMinPepScore(getMinIonScore());
        } else if (resultFileType.equals("Sequest(.out)") == true || resultFileType.equals("BioWorks(.srf)") == true || resultFileType.equals("Proteome Discoverer(.msf)") == true || resultFileType.equals("Sequest(.zip)") == true || resultFileType.equals("Sequest(.sqt)") == true) {
            daltaVioProteome.setMinPepScore(getMinXCorr());
        }
        daltaVioProteome.setMinPepLength(getMinPeptideLength());
        daltaVioProteome.setMinPercentTargetScoreDif(getMinScoreDifferential());

        daltaVioProteome.setMinProProb(getMinProProb());
        daltaVioProteome.setMinPepProb(getMinPepProb());
        daltaVioProteome.setMaxProFDR(getMaxProFDR());
        daltaVioProteome.setProteinSetName(getProteinSetName());

        daltaVioProteome.setUseDecoy(getUseDecoyDB());
        daltaVioProteome.setUseConcatenated(getUseConcatenatedDB());

        // Unlike the individual setters, these calls do not check for missing MS1 quant settings,
        // so the proteome must already hold a current settings object.
        daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1MaxPeakWidth(getMaxPeakWidth());
        daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1CurrentPeakWidth(getInitialPeakWidth());
        daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1CurrentNumScans(getInitialNumScans());
        daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1QuantifyTopPeaksInElution(isQuantByPeaks());
        daltaVioProteome.setQuantType();
    }

    /**
     * These readers and the writers below pair an all_ or validated_ file name with the result
     * folder and leave the work to the proteome, so resultFilePath must be set first.
     */
    public void readAllTargetPeptideSerialObject() {

        String dir = getResultFilePath();
        String fileName = "all_targetPeptide.obj";
        daltaVioProteome.readTargetPeptideSerialObject(dir, fileName);

    }

    public void readAllDecoyPeptideSerialObject() {

        String dir = getResultFilePath();
        String fileName = "all_decoyPeptide.obj";
        daltaVioProteome.readDecoyPeptideSerialObject(dir, fileName);

    }

    public void readValidatedTargetPeptideSerialObject() {

        String dir = getResultFilePath();
        String fileName = "validated_targetPeptide.obj";
        daltaVioProteome.readTargetPeptideSerialObject(dir, fileName);
        // After loading validated target peptides the decoy peptides are cleared.
        daltaVioProteome.setRandomPeptides(null);
    }
    
    public void readAllOtherProteomeDataSerialObject() {
        
        String dir = getResultFilePath();
        String fileName = "all_otherproteome.obj";
        daltaVioProteome.readOtherProteomeDataSerialObject(dir, fileName);
        
    }
    
    public void readValidatedOtherProteomeDataSerialObject() {
        
        String dir = getResultFilePath();
        String fileName = "validated_otherproteome.obj";
        daltaVioProteome.readOtherProteomeDataSerialObject(dir, fileName);
        
    }
    
    public void readAllMSHeaderSerialObject() {

        String dir = getResultFilePath();
        String fileName = "all_msHeader.obj";
        daltaVioProteome.readMSHeaderSerialObject(dir, fileName);

    }

    public void readValidatedMSHeaderSerialObject() {

        String dir = getResultFilePath();
        String fileName = "validated_msHeader.obj";
        daltaVioProteome.readMSHeaderSerialObject(dir, fileName);

    }
    
    public void readAllPepToGeneSerialObject() {

        String dir = getResultFilePath();
        String fileName = "all_pepToGene.obj";
        daltaVioProteome.readPepToGeneSerialObject(dir, fileName);

    }

    public void readValidatedPepToGeneSerialObject() {

        String dir = getResultFilePath();
        String fileName = "validated_pepToGene.obj";
        daltaVioProteome.readPepToGeneSerialObject(dir, fileName);

    }

    public void readAllProteinSetSerialObject() {
        String dir = getResultFilePath();
        String fileName = "all_proteinSet.obj";
        // Only the protein set readers check that the file exists; a missing file is logged at
        // INFO and nothing is loaded.
        if (new File(dir, fileName).exists()) {
            daltaVioProteome.readProteinSetSerialObject(dir, fileName);
        } else {
            FileLogger.getLogger().log(Level.INFO, "ProteinSet OBJ file is not available.");
        }
    }

    public void readValidatedProteinSetSerialObject() {
        String dir = getResultFilePath();
        String fileName = "validated_proteinSet.obj";
        if (new File(dir, fileName).exists()) {
            daltaVioProteome.readProteinSetSerialObject(dir, fileName);
        } else {
            FileLogger.getLogger().log(Level.INFO, "ProteinSet OBJ file is not available.");
        }
    }

    /**
     * Writes this settings object as the project file; the name must match the one setAutoRestart
     * marks.
     */
    public void writeAllUsrSettingSerialObject() {
        String dir = getResultFilePath();
        String fileName = new StringBuilder().append("all_").append(getProjectName()).append(".piq").toString();
        daltaVioProteome.writeUsrSettingSerialObject(dir, fileName);
    }

    public void writeValidatedUsrSettingSerialObject() {
        String dir = getResultFilePath();
        String fileName = new StringBuilder().append("validated_").append(getProjectName()).append(".piq").toString();
        daltaVioProteome.writeUsrSettingSerialObject(dir, fileName);
    }
    
    public void writeAllMSHeaderSerialObject() {
        
        String dir = getResultFilePath();
        String fileName = "all_msHeader.obj";
        daltaVioProteome.writeMSHeaderSerialObject(dir, fileName);

    }

    // ---- members from ProteomeUserSettings.6.java ----

	
	
	public void writeValidatedMSHeaderSerialObject(){
	    String sDest = getResultFilePath();
	    String sProteome = "validated_msHeader.obj";
	    daltaVioProteome.writeMSHeaderSerialObject(sDest, sProteome);
	}
	
	public void writeAllOtherProteomeDataSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "all_otherproteome.obj";
	    daltaVioProteome.writeOtherProteomeDataSerialObject(sDest, sProteome);
	}
	
	public void writeValidatedOtherProteomeDataSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "validated_otherproteome.obj";
	    daltaVioProteome.writeOtherProteomeDataSerialObject(sDest, sProteome);
	}
	
	public void writeAllTargetPeptideSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "all_targetPeptide.obj";
	    daltaVioProteome.writeTargetPeptideSerialObject(sDest, sProteome);
	}
	
	public void writeAllDecoyPeptideSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "all_decoyPeptide.obj";
	    daltaVioProteome.writeDecoyPeptideSerialObject(sDest, sProteome);
	}
	
	public void writeValidatedTargetPeptideSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "validated_targetPeptide.obj";
	    daltaVioProteome.writeTargetPeptideSerialObject(sDest, sProteome);
	}
	
	
	public void writeAllPepToGeneSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "all_pepToGene.obj";
	    daltaVioProteome.writePepToGeneSerialObject(sDest, sProteome);
	}
	
	public void writeValidatedPepToGeneSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "validated_pepToGene.obj";
	    daltaVioProteome.writePepToGeneSerialObject(sDest, sProteome);
	}
	
	public void writeAllProteinSetSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "all_proteinSet.obj";
	    daltaVioProteome.writeProteinSetSerialObject(sDest, sProteome);
	}
	
	public void writeValidatedProteinSetSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "validated_proteinSet.obj";
	    daltaVioProteome.writeProteinSetSerialObject(sDest, sProteome);
	}
	
	public void writeAllNormalUsedFastaDB() {
	    String sDest = getResultFilePath();
	    String sFasta = "all_normUsedGenes.fasta";
	    // Writes the fasta of target proteins in use, then indexes it next to the fasta with the
	    // selected target parsing rules and no decoy identifier.
	    String sInx = sDest + File.separatorChar + "all_normUsedGenes.inx";
        daltaVioProteome.writeNormalUsedFastaDB(sDest, sFasta);
        
        daltaVioProteome.indexFastaFile("Normal", new File(sDest, sFasta), selectedGeneIdRegExp,
                                        selectedGeneNameRegExp, sInx, null);
	}
	
	public void writeAllNormalUsedFastaDB(String _dir) {
	    
	    String sFasta = "all_normUsedGenes.fasta";
	    String sInx = _dir + File.separatorChar + "all_normUsedGenes.inx";
	    daltaVioProteome.writeNormalUsedFastaDB(_dir, sFasta);
	    
	    daltaVioProteome.indexFastaFile("Normal", new File(_dir, sFasta), selectedGeneIdRegExp,
                selectedGeneNameRegExp, sInx, null);
	}
	
	public void writeValidatedNormalUsedFastaDB(String _dir) {
        
        String sFasta = "validated_normUsedGenes.fasta";
        String sInx = _dir + File.separatorChar + "validated_normUsedGenes.inx";
        daltaVioProteome.writeNormalUsedFastaDB(_dir, sFasta);
        
        daltaVioProteome.indexFastaFile("Normal", new File(_dir, sFasta), selectedGeneIdRegExp,
                selectedGeneNameRegExp, sInx, null);
    }
	
	public void writeAllRandomUsedFastaDB() {
        String sDest = getResultFilePath();
        String sFasta = "all_randUsedGenes.fasta";
        String sInx = sDest + File.separatorChar + "all_randUsedGenes.inx";
        daltaVioProteome.writeRandomUsedFastaDB(sDest, sFasta);
        
        // A concatenated database keeps its decoys in the same file and its rules in the target
        // fields, because getSelectedConcatenatedDb sets selectedGeneIdRegExp; a separate decoy
        // database uses the decoy rules.
        if (this.getUseConcatenatedDB()) {
            daltaVioProteome.indexFastaFile("Random", new File(sDest, sFasta), selectedGeneIdRegExp,
                    selectedGeneNameRegExp, sInx, null);
        } else {
            daltaVioProteome.indexFastaFile("Random", new File(sDest, sFasta), selectedDecoyGeneIdRegExp,
                    selectedDecoyGeneNameRegExp, sInx, null);
        } 
    }
	
	public void writeAllRandomUsedFastaDB(String _dir) {
        
        String sFasta = "all_randUsedGenes.fasta";
        String sInx = _dir + File.separatorChar + "all_randUsedGenes.inx";
        daltaVioProteome.writeRandomUsedFastaDB(_dir, sFasta);
        
        // Always uses the decoy rules, unlike the no-argument form.
        daltaVioProteome.indexFastaFile("Random", new File(_dir, sFasta), selectedDecoyGeneIdRegExp,
                selectedDecoyGeneNameRegExp, sInx, null);
    }
	
	
	public void setProjectBioAnalysesForNewProject() {
	    
	    // The concatenated name replaces the target name when concatenated mode is on.
	    String sDBName = getSelectedTargetDbName();
	    if (this.getUseConcatenatedDB()) {
	        sDBName = this.getSelectedConcatenatedDbName();
	    }
	    
	    daltaVioProteome.setProjectBioAnalysesForNewProject(sDBName);
	}
	
	private void checkDirectory(String _dir) {
	    // Creates only the last folder level and ignores whether that worked.
	    if (!(new File(_dir)).exists()) {
	        (new File(_dir)).mkdir();
	    }
	}
	
	public int getNumTotalTargetPeptideNum() {
	    return daltaVioProteome.getNumTotalTargetPeptideNum();
	}
	
	public int getNumTotalDecoyPeptideNum() {
	    return daltaVioProteome.getNumTotalDecoyPeptideNum();
	}
	
	
	
	public int getNumTotalTargetPeptidesInProteome(String _sResultFile) {
	    return daltaVioProteome.getNumTotalTargetPeptidesInProteome(_sResultFile);
	}
	
	public int getNumTotalDecoyPeptidesInProteome(String _sResultFile) {
        return daltaVioProteome.getNumTotalDecoyPeptidesInProteome(_sResultFile);
    }
	
	public int getNumUniqueTargetPeptideNum() {
	    return daltaVioProteome.getNumUniqueTargetPeptideNum();
	}
	
	public int getNumUniqueDecoyPeptideNum() {
	    return daltaVioProteome.getNumUniqueDecoyPeptideNum();
	}
	
	
	public int getTotalTargetDBProteinNum() {
	    return this.daltaVioProteome.getTotalNormalDBProteinNum();
	}
	
	public int getTotalDecoyDBProteinNum() {
	    return this.daltaVioProteome.getTotalRandomDBProteinNum();
	}
	
	
	/**
	 * Resets every cur field and replaces the cur lists with new objects, so a list obtained
	 * earlier from getCurGeneIds or a similar getter is no longer updated.
	 */
	public void initCurDbFields() {
		//flag of create new database (not add existing one)
		isNewDatabase = false;
		//following fields are for current selected database
		curDbIndex = -1;
		curDbName = "";
		curDbType = "";
		curDbDescr = "";
		curSeqFile = null;
		
		//following fields are for gene ID parsing rule
		curRuleIndex = -1;
		curRuleDescr = "";
		curIdExpRule = "";
		curNameExpRule = "";
		curDecoyIdentifier = "";
		//following fields are for fasta headers in current selected database,
		//gene Ids and gene Names derived from those headers
		//and flag about if we need to read a new fasta file
		curFastaHeaders = new ArrayList();
		curGeneIds = new ArrayList();
		curGeneNames = new ArrayList();
		isNewFastaFile = false;
		//fields concerning with hyper link applied for current selected database
		curDBHyperlinkIds = new ArrayList();
		curBioAnalysisHeader = null;
		curSelectedAnnotationDescList = new ArrayList<String>();
		curGeneTypes = new ArrayList();
		

	}
	
	private File getSelectedTargetDb() {
		
		// Resolves the selected target name through the unique list and position list to its
		// newest record and builds <shared>/dbs/<name>/<name>_<version>.fasta; for name human and
		// version 3 that is dbs/human/human_3.fasta. As side effects it sets the decoy identifier,
		// the target parsing rules, curDBHyperlinkIds from the .hlk file, selectedHyperlinkList
		// and targetDB. An unknown name returns null and changes nothing.
		int index = uniqueTargetDbNameList.indexOf(selectedTargetDbName);
		if(index>=0) {
			
			//database position in whole database record list and the name
			int pos = (Integer)targetDbPositionList.get(index);
			String databaseName = dbNameList.get(pos).toString();
			String version = dbFilePrefixList.get(pos).toString();
			String dbPath = getSharedProgramFilesFolder() + File.separatorChar +
					 			"dbs" + File.separatorChar + databaseName +
					 			File.separatorChar + databaseName + "_" + version + ".fasta";
			
			//set the decoy identifier and regular expression
			selectedDecoyIdentifier = decoyIdentifierList.get(pos).toString();
			// The stored rule id is 1-based, so id 2 selects entry 1 of the rule lists; a
			// non-numeric id throws NumberFormatException.
			int ruleIndex = new Integer((String)parseRuleIdList.get(pos)).intValue()-1;
			selectedGeneIdRegExp = (String)geneIdExpList.get(ruleIndex);
			selectedGeneNameRegExp = (String)geneNameExpList.get(ruleIndex);
			
			//read in hyperlink id list from local file
			curDBHyperlinkIds.clear();
			String localHyperlinkFilePath = getSharedProgramFilesFolder() + File.separatorChar +
		 			"dbs" + File.separatorChar + databaseName +
		 			File.separatorChar + databaseName + "_" + version + ".hlk";
			this.readCurDbHyperlinkIds(localHyperlinkFilePath);
			
			selectedHyperlinkList.clear();
			//create hyperlink object here and add it to list
			for( int i = 0; i<curDBHyperlinkIds.size();i++) {
				// Ids missing from the global hyperlink list are skipped.
				int linkIndex = hyperlinkIdList.indexOf(curDBHyperlinkIds.get(i));
				if(linkIndex >= 0){
					SeqDBHyperlink hpl = new SeqDBHyperlink((Integer)hyperlinkIdList.get(linkIndex),
													hyperlinkDescList.get(linkIndex).toString(),
													hyperlinkURLList.get(linkIndex).toString());
					selectedHyperlinkList.add(hpl);
					FileLogger.getLogger().log(Level.INFO, "hyper link obj added, index = "+hpl.getId().toString()
															+ "\ndescription = "+ hpl.getHypDesc()
															+"\naddress = "+ hpl.getHypLink());
				}
			}
			
			//set up the local database file
			targetDB = new File(dbPath);
			return targetDB;
			
		}else
			return null;
		
		

	}
	
	private File getSelectedDecoyDb() {
		
		// Same resolution as getSelectedTargetDb through the decoy lists; it fills the decoy
		// rules, selectedDecoyHyperlinkList and decoyDB, and also overwrites
		// selectedDecoyIdentifier.
		int index = uniqueDecoyDbNameList.indexOf(selectedDecoyDbName);
		if(index>=0) {
			
			//database position in whole database record list and the name
			int pos = (Integer)decoyDbPositionList.get(index);
			String databaseName = dbNameList.get(pos).toString();
			String version = dbFilePrefixList.get(pos).toString();
			String dbPath = getSharedProgramFilesFolder() + File.separatorChar +
					 			"dbs" + File.separatorChar + databaseName +
					 			File.separatorChar + databaseName + "_" + version + ".fasta";
			
			//set the decoy identifier and regular expression
			selectedDecoyIdentifier = decoyIdentifierList.get(pos).toString();
			int ruleIndex = new Integer((String)parseRuleIdList.get(pos)).intValue()-1;
			selectedDecoyGeneIdRegExp = (String)geneIdExpList.get(ruleIndex);
			selectedDecoyGeneNameRegExp = (String)geneNameExpList.get(ruleIndex);
			
			//read in hyperlink id list from local file
			curDBHyperlinkIds.clear();
			String localHyperlinkFilePath = getSharedProgramFilesFolder() + File.separatorChar +
		 			"dbs" + File.separatorChar + databaseName +
		 			File.separatorChar + databaseName + "_" + version + ".hlk";
			this.readCurDbHyperlinkIds(localHyperlinkFilePath);
			
			selectedDecoyHyperlinkList.clear();
			//create hyperlink object here and add it to list
			for( int i = 0; i<curDBHyperlinkIds.size();i++) {
				int linkIndex = hyperlinkIdList.indexOf(curDBHyperlinkIds.get(i));
				if(linkIndex >= 0){
					SeqDBHyperlink hpl = new SeqDBHyperlink((Integer)hyperlinkIdList.get(linkIndex),
													hyperlinkDescList.get(linkIndex).toString(),
													hyperlinkURLList.get(linkIndex).toString());
					selectedDecoyHyperlinkList.add(hpl);
				}
			}
			
			//set up the local database file
			decoyDB = new File(dbPath);
			return decoyDB;
			
		}else
			return null;
		
		

	}
	
	
	private File getSelectedConcatenatedDb() {
		
		// Resolves through the concatenated lists but stores into the target fields, targetDB, the
		// target rules and selectedHyperlinkList, since target and decoy proteins share one file.
		int index = uniqueConcatenatedDbNameList.indexOf(selectedConcatenatedDbName);
		if(index>=0) {
			
			//database position in whole database record list and the name
			int pos = (Integer)concatenatedDbPositionList.get(index);
			String databaseName = dbNameList.get(pos).toString();
			String version = dbFilePrefixList.get(pos).toString();
			String dbPath = getSharedProgramFilesFolder() + File.separatorChar +
					 			"dbs" + File.separatorChar + databaseName +
					 			File.separatorChar + databaseName + "_" + version + ".fasta";
			
			//set the decoy identifier and regular expression
			selectedDecoyIdentifier = decoyIdentifierList.get(pos).toString();
			int ruleIndex = new Integer((String)parseRuleIdList.get(pos)).intValue()-1;
			selectedGeneIdRegExp = (String)geneIdExpList.get(ruleIndex);
			selectedGeneNameRegExp = (String)geneNameExpList.get(ruleIndex);
			
			//read in hyperlink id list from local file
			curDBHyperlinkIds.clear();
			String localHyperlinkFilePath = getSharedProgramFilesFolder() + File.separatorChar +
		 			"dbs" + File.separatorChar + databaseName +
		 			File.separatorChar + databaseName + "_" + version + ".hlk";
			this.readCurDbHyperlinkIds(localHyperlinkFilePath);
			
			selectedHyperlinkList.clear();
			//create hyperlink objects here and add it to list
			for( int i = 0; i<curDBHyperlinkIds.size();i++) {
				int linkIndex = hyperlinkIdList.indexOf(curDBHyperlinkIds.get(i));
				if(linkIndex >= 0){
					SeqDBHyperlink hpl = new SeqDBHyperlink((Integer)hyperlinkIdList.get(linkIndex),
													hyperlinkDescList.get(linkIndex).toString(),
													hyperlinkURLList.get(linkIndex).toString());
					selectedHyperlinkList.add(hpl);
					FileLogger.getLogger().log(Level.INFO, "hyper link obj added, index = "+hpl.getId().toString()
															+ "\ndescription = "+ hpl.getHypDesc()
															+"\naddress = "+ hpl.getHypLink());
				}
			}
			
			//set up the local database file
			targetDB = new File(dbPath);
			return targetDB;
			
		}else
			return null;
		
		

	}
	
	
	private File getSelectedTargetDbIndx() {
		
		// Same lookup as getSelectedTargetDb but builds the .inx path; only targetDBIndex is set.
		int index = uniqueTargetDbNameList.indexOf(selectedTargetDbName);
		if(index>=0) {
			
			//database position in whole database record list and the name
			int pos = (Integer)targetDbPositionList.get(index);
			String databaseName = dbNameList.get(pos).toString();
			String version = dbFilePrefixList.get(pos).toString();
			String indexDbPath = getSharedProgramFilesFolder() + File.separatorChar +
					 				"dbs" + File.separatorChar + databaseName +
					 				File.separatorChar +
					 				databaseName + "_" +
					 				version + ".inx";
			targetDBIndex = new File(indexDbPath);
			return targetDBIndex;
		}else
			return null;
			

	}
	
	private File getSelectedDecoyDbIndx() {
		
		int index = uniqueDecoyDbNameList.indexOf(selectedDecoyDbName);
		if(index>=0) {
			
			//database position in whole database record list and the name
			int pos = (Integer)decoyDbPositionList.get(index);
			String databaseName = dbNameList.get(pos).toString();
			String version = dbFilePrefixList.get(pos).toString();
			String indexDbPath = getSharedProgramFilesFolder() + File.separatorChar +
					 				"dbs" + File.separatorChar + databaseName +
					 				File.separatorChar +
					 				databaseName + "_" +
					 				version + ".inx";
			decoyDBIndex = new File(indexDbPath);
			return decoyDBIndex;
		}else
			return null;
			

	}
	
	private File getSelectedConcatenatedDbIndx() {
		
		// Stores into targetDBIndex, matching getSelectedConcatenatedDb, which stores into
		// targetDB.
		int index = uniqueConcatenatedDbNameList.indexOf(selectedConcatenatedDbName);
		if(index>=0) {
			
			//database position in whole database record list and the name
			int pos = (Integer)concatenatedDbPositionList.get(index);
			String databaseName = dbNameList.get(pos).toString();
			String version = dbFilePrefixList.get(pos).toString();
			String indexDbPath = getSharedProgramFilesFolder() + File.separatorChar +
					 				"dbs" + File.separatorChar + databaseName +
					 				File.separatorChar +
					 				databaseName + "_" +
					 				version + ".inx";
			targetDBIndex = new File(indexDbPath);
			return targetDBIndex;
		}else
			return null;
			

	}
	

	/**
	 * Loads from the files and rules already held in the fields, such as those restored with a
	 * project, instead of resolving names again. If an auto-open file is set it is cleared before
	 * doProteinSet, so doProteinSet takes its viewer branch and starts a new protein set;
	 * otherwise the viewer is shown and existing protein sets are loaded.
	 */
	public void doLoadProject() {
		
		//load target fasta db
		daltaVioProteome.loadNormalFastaIndx(targetDB,
										    targetDBIndex,
										    selectedGeneIdRegExp, selectedGeneNameRegExp, selectedHyperlinkList, true);
		if( getUseDecoyDB() ){
			
			//only do this when a decoy database is used
			daltaVioProteome.loadRandomFastaIndx(decoyDB,
				    							decoyDBIndex,
											    selectedDecoyGeneIdRegExp, selectedDecoyGeneNameRegExp, selectedDecoyHyperlinkList);
		}
		
		
		if( (pIQ != null )&&(pIQ.getAutoOpenFile() != null)){
			
			System.out.println("trying to create a new protein set after reloading... ");
			System.out.println("# of proteinSets = " + daltaVioProteome.getNumOfProteinSets());
			pIQ.setAutoOpenFile(null);	
			doProteinSet();
			
		}else{
			if( proteinSetViewer== null){
				proteinSetViewer = new ProteinSetViewer(daltaVioProteome);
			}
		    proteinSetViewer.setVisible(true);
			proteinSetViewer.validate();// make it shown correctly
			proteinSetViewer.pack();
			
			proteinSetViewer.processLoadProteinSets();
		}	        
	}
	public void loadDBsFromIndex() {
		
		// Java evaluates arguments left to right, so each getSelected Db call runs before the rule
		// and hyperlink fields it sets are read in the same call; reordering the arguments would
		// pass the previously selected database's rules.
		if( getUseConcatenatedDB() ) {
			
			daltaVioProteome.loadNormalFastaIndx(getSelectedConcatenatedDb(),
				    									getSelectedConcatenatedDbIndx(),
													    selectedGeneIdRegExp, selectedGeneNameRegExp,
													    selectedDecoyIdentifier,
													    selectedHyperlinkList,false);	
		}else {
			
			daltaVioProteome.loadNormalFastaIndx(getSelectedTargetDb(),
		    									 getSelectedTargetDbIndx(),
											     selectedGeneIdRegExp,selectedGeneNameRegExp,
											     selectedHyperlinkList,false);
		}


		if( getUseDecoyDB() ){
			
			//only do this when a decoy database is used
			daltaVioProteome.loadRandomFastaIndx(getSelectedDecoyDb(), getSelectedDecoyDbIndx(),
				    								selectedDecoyGeneIdRegExp, selectedDecoyGeneNameRegExp,
												    selectedDecoyHyperlinkList);
		}
		         
	}
	
	
	public void doClustering(LogComponent log) {

	    // Clustering is skipped when protein ids are to be believed as given.
	    if (!getBelieveProteinIDs())
			daltaVioProteome.doClustering(log);
	}
	
	public void doProteinSet() {
		
		
		// With an auto-open file pending, the GUI reopens it; otherwise the viewer is reused or
		// created and a new protein set event starts.
		if( (pIQ!= null) && (pIQ.getAutoOpenFile() !=null)){
			
			pIQ.autoOpen();
			
			
		}else{
			
			if( proteinSetViewer== null){
				
				proteinSetViewer = new ProteinSetViewer(getDaltaVioProteome());
			}
				
		    proteinSetViewer.setVisible(true);
			proteinSetViewer.validate();// make it shown correctly
			proteinSetViewer.pack();
			proteinSetViewer.processNewProteinSetEvent();
		}
	}
	
	
	public String[] getRuleTableHeader() {
		
		String[] ruleHeader = new String[2];
		ruleHeader[0] = "Protein ID";
		ruleHeader[1] = "Description";
		
		return ruleHeader;
	}

    // ---- members from ProteomeUserSettings.7.java ----


	
	/**
	 * prepare a table for showing gene ids, gene names and gene types
	 * @return   
	 *       a String array representing the table header
	 */
	public String[] getRuleTableHeaderForConcat() {

		String[] ruleHeader = new String[3];
		ruleHeader[0] = "Protein ID";
		ruleHeader[1] = "Description";
		ruleHeader[2] = "Protein Type";

		return ruleHeader;
	}

	/**
	 * return a table to show gene ids/gene names
	 * @return
	 * a 2-d String array representing the table, the table is 2-column grid, first column is gene ids, the second column is gene names     
	 */
	public String[][] getRuleTableData() {

		// Row 0 shows the rules; row i shows the i-th parsed id and name. Missing entries stay
		// null; for example three headers with two parsed ids leave the id of row 3 null.
		int size = curFastaHeaders.size() + 1;
		String[][] ruleData = new String[size][2];
		String cellStr = "";
		int ruleCount = 1;
		ruleData[0][0] = "parse rule: " + curIdExpRule;
		ruleData[0][1] = "parse rule: " + curNameExpRule;

		for (int i = 1; i < size; i++){
			if (curGeneIds.size() >= i) ruleData[i][0] = (String)curGeneIds.get(i - 1);
			if (curGeneNames.size() >= i) ruleData[i][1] = (String)curGeneNames.get(i - 1);
		}
		
		return ruleData;
	}

	/**
	 * return a table to show gene ids/gene names/gene types
	 * @return
	 * a 2-d String array representing the table, the table is 3-column grid, first column is gene ids, the second column is gene names, the third column is gene types     
	 */
	public String[][] getRuleTableDataForConcat() {

		// The type column is filled together with the id and reads curGeneTypes, which isFastaFile
		// fills only for the concatenated database type.
		int size = curFastaHeaders.size() + 1;
		String[][] ruleData = new String[size][3];
		ruleData[0][0] = "parse rule: " + curIdExpRule;
		ruleData[0][1] = "parse rule: " + curNameExpRule;
		ruleData[0][2] = "gene type: TARGET/DECOY";

		for (int i = 1; i < size; i++){
			if (curGeneIds.size() >= i) {
				ruleData[i][0] = (String)curGeneIds.get(i - 1);
				ruleData[i][2] = (String)curGeneTypes.get(i - 1);
			}
			if (curGeneNames.size() >= i) ruleData[i][1] = (String)curGeneNames.get(i - 1);
		}
		
		return ruleData;
	}

	/**
	 * Samples headers for the rule preview: up to five header lines from the start, then up to
	 * five unseen ones after seeking to 70 percent of the file length. Example: in a 1000-byte
	 * file reading resumes at byte 700. Each header is parsed with the current rules, whose
	 * patterns must have capture group 1. Returns false without a sequence file or with no
	 * headers, true otherwise, including after a logged IOException.
	 */
	public boolean isFastaFile() {
		if (curSeqFile != null) {
			try {
				FileReader input = new FileReader(curSeqFile);
				BufferedReader bufRead = new BufferedReader(input);
				while (curSeqFile.length() > 0 && !bufRead.ready())
					bufRead = new BufferedReader(input);
				String line = null;
				int position = 0;

				curFastaHeaders.clear();
				while ((line = bufRead.readLine()) != null) {
					if (position >= 5) break;
					int index = line.indexOf(">");
					if (index == 0) {
						position++;
						curFastaHeaders.add(line.substring(1));
					}
				}
				bufRead.close();

				// sample further headers from the last part of the file
				RandomAccessFile rFile = new RandomAccessFile(curSeqFile,"r");
				long lFileSize = rFile.length();
				// The line read right after the seek is dropped because it may start in the middle
				// of a line.
				rFile.seek(new Double(lFileSize * 0.7).longValue());
				position = 0;
				line = rFile.readLine();
				while ((line = rFile.readLine()) != null) {
					if (position >= 5) break;
					int index = line.indexOf(">");
					if (index == 0 && !curFastaHeaders.contains(line.substring(1))) {
						position++;
						curFastaHeaders.add(line.substring(1));
					}
				}
				rFile.close();

				if (curFastaHeaders.isEmpty()) {
					return false;
				} else {

					Iterator itr = curFastaHeaders.iterator();
					int iStringLength = 33;
					String strHeader;
					Pattern pattern;
					Matcher matcher;
					boolean found;
					curGeneIds.clear();
					curGeneNames.clear();
					curGeneTypes.clear();

					while (itr.hasNext()) {
						strHeader = (String) itr.next();
						pattern = Pattern.compile(curIdExpRule);
						matcher = pattern.matcher(strHeader);
						found = matcher.find();
						if (found) {
							String strId = matcher.group(1);
							curGeneIds.add(strId);
						} else {
							curGeneIds.add("");
						}

						pattern = Pattern.compile(curNameExpRule);
						matcher = pattern.matcher(strHeader);
						found = matcher.find();
						if (found) {
							String strName = matcher.group(1);
							// Names longer than 33 characters are cut to 33 and marked with three
							// dots.
							if (strName.length() > iStringLength) strName = strName.substring(0, iStringLength) + " ...";
							curGeneNames.add(strName);
						} else {
							curGeneNames.add("");
						}

						// For a concatenated database the decoy identifier pattern is searched in
						// the parsed id; a match marks the protein DECOY, otherwise TARGET.
						if (getCurDbType().equals("Concatenated Target + Decoy")) {
							pattern = Pattern.compile(getCurDecoyIdentifier());
							matcher = pattern.matcher((String)curGeneIds.get(curGeneIds.size() - 1));
							found = matcher.find();
							if (found) {
								curGeneTypes.add("DECOY");
							} else {
								curGeneTypes.add("TARGET");
							}
						}
					}
					return true;
				}
			} catch (IOException e) {
				FileLogger.getLogger().log(
						Level.SEVERE,
						"input error",
						e);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * check whether the parsed gene id's are unique or not
	 */
	public boolean isProteinIdUnique() {
		// Uses List.contains, so empty ids from failed matches count as equal. Example: ids a,
		// empty, empty give false; an empty list gives true.
		int size = curGeneIds.size();
		ArrayList alUniqueIds = new ArrayList();
		for (int i = 0; i < size; i++) {
			if (!alUniqueIds.contains(curGeneIds.get(i)))
				alUniqueIds.add(curGeneIds.get(i));
		}
		if (alUniqueIds.size() == size) {
			return true;
		} else {
			return false;
		}
	}

	private void indexDB(File _fastaFile, String _indexFilePath, LogComponent _log) {
		// The N/A sentinel selects the index call without a decoy identifier.
		if (!getCurDecoyIdentifier().equals("N/A")) {
			daltaVioProteome.indexFastaFile(curDbType, _fastaFile, curIdExpRule, curNameExpRule, getCurDecoyIdentifier(), _indexFilePath, _log);
		} else {
			daltaVioProteome.indexFastaFile(curDbType, _fastaFile, curIdExpRule, curNameExpRule, _indexFilePath, _log);
		}
	}

	/**
	 * Copies the chosen sequence file in 1 KB chunks; read returns -1 at the end, which ends the
	 * loop.
	 */
	private void copyDB(String _desFilePath) throws IOException {
		InputStream in = new FileInputStream(curSeqFile);
		OutputStream out = new FileOutputStream(new File(_desFilePath));

		byte[] buffer = new byte[1024];

		int bytesRead;
		// read from in to buffer
		while ((bytesRead = in.read(buffer)) >= 0)
			// write from buffer to out
			out.write(buffer, 0, bytesRead);

		out.close();
		in.close();
	}

	/**
	 * One hyperlink id per line in ISO-8859-1, the format readCurDbHyperlinkIds reads back.
	 */
	private void writeHyperlink(String _desFilePath) throws IOException {
		OutputStream fout = new FileOutputStream(_desFilePath);
		OutputStream bout = new BufferedOutputStream(fout);
		OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");

		Iterator itr = curDBHyperlinkIds.iterator();
		while (itr.hasNext()) {
			out.write(itr.next() + "\n");
		}

		out.flush();
		out.close();
	}

	/**
	 * Replaces curDBHyperlinkIds with the ids in the file, stopping at the first blank line. A
	 * missing file leaves the list unchanged; a non-numeric line throws NumberFormatException,
	 * which the IOException handler does not catch.
	 */
	public void readCurDbHyperlinkIds(String _localHyperlinkFilePath) {
		try {
			File inFile = new File(_localHyperlinkFilePath);

			if (inFile.exists()) {
				FileReader input = new FileReader(inFile);
				BufferedReader bufRead = new BufferedReader(input);
				while (inFile.length() > 0 && !bufRead.ready())
					bufRead = new BufferedReader(input);

				String line = null;
				curDBHyperlinkIds.clear();
				while ((line = bufRead.readLine()) != null) {
					if (!line.trim().equals(""))
						curDBHyperlinkIds.add(new Integer(line));
					else
						break;
				}

				bufRead.close();
			}
		} catch (IOException e) {
			FileLogger.getLogger().log(
					Level.SEVERE,
					"Error reading local hyperlinks",
					e);
		}
	}

	/**
	 * Records the current database edit in memory and on disk. A new parsing rule is appended
	 * first; then either an existing record is updated or given a new version, or a new database
	 * is added with version 1 and its fasta, index and hyperlink files are made; finally
	 * hyperlinks.txt is rewritten. An IOException is logged and shown in a dialog, and list
	 * changes made before it stay.
	 */
	public void writeDBinfo(LogComponent log) {
		try {
			File outFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "dbinfo.txt");
			File ruleFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "parserules.txt");
			File hyperlinkFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "hyperlinks.txt");
			int ruleId;

			/*
			 * Write the parse rule to global file
			 */
			if (curRuleIndex == -1) {
				OutputStream fout = new FileOutputStream(ruleFile, true);
				OutputStream bout = new BufferedOutputStream(fout);
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");

				// New rule ids continue the count: with four rules loaded the new one gets id 5. A
				// chosen existing rule's id is its index plus one.
				ruleId = ruleIdList.size() + 1;
				out.append(ruleId + "\t" + curRuleDescr + "\t" + curIdExpRule + "\t" + curNameExpRule + "\n");

				out.flush();
				out.close();

				ruleIdList.add(new Integer(ruleId));
				ruleNameList.add(curRuleDescr);
				geneIdExpList.add(curIdExpRule);
				geneNameExpList.add(curNameExpRule);
			} else {
				ruleId = curRuleIndex + 1;
			}

			if (!getIsNewDatabase()) {
				// Acts on the record only while the one at curDbIndex still has curDbName;
				// otherwise only dbinfo.txt is rewritten below.
				if (dbNameList.get(curDbIndex).equals(curDbName)) {
					// Renew the fasta file
					if (getIsNewFastaFile() || 
							!parseRuleIdList.get(curDbIndex).equals(ruleId + ""))
					{
						dbNameList.add(curDbName);
						dbTypeList.add(curDbType);
						dbDescriptionList.add(curDbDescr);
						decoyIdentifierList.add(curDecoyIdentifier);
						
						// Example: a record at version 2 gets a new record at version 3, the old
						// one is marked 0, and the name's position entry moves to the new last
						// index, so the files name_3.fasta, name_3.inx and name_3.hlk are made.
						int version = new Integer((String) dbFilePrefixList.get(curDbIndex)).intValue() + 1;
						dbFilePrefixList.add(version + "");
						originalFileList.add(curSeqFile.toString());
						isCurrentList.add("1");
						isCurrentList.set(curDbIndex, "0");
						parseRuleIdList.add(ruleId + "");
						
						if (curDbType.equals("Target")) {
							int index = uniqueTargetDbNameList.indexOf(curDbName);
							targetDbPositionList.set(index, new Integer(dbNameList.size() - 1));
						}
						else if (curDbType.equals("Decoy")) {
							int index = uniqueDecoyDbNameList.indexOf(curDbName);
							decoyDbPositionList.set(index, new Integer(dbNameList.size() - 1));
						}
						else if (curDbType.equals("Concatenated Target + Decoy")) {
							int index = uniqueConcatenatedDbNameList.indexOf(curDbName);
							concatenatedDbPositionList.set(index, new Integer(dbNameList.size() - 1));
						}
						
						/*
						 * copy fasta
						 */
						String localSeqFileDir = getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + curDbName;
						String localSeqFilePath = localSeqFileDir + File.separatorChar + curDbName + "_" + version + ".fasta";
						copyDB(localSeqFilePath);

						/*
						 * index fasta
						 */
						String localIndexFilePath = localSeqFileDir + File.separatorChar + curDbName + "_" + version + ".inx";
						indexDB(new File(localSeqFilePath), localIndexFilePath, log);

						/*
						 * write hyperlink
						 */
						String localHyperlinkFilePath = localSeqFileDir + File.separatorChar + curDbName + "_" + version + ".hlk";
						writeHyperlink(localHyperlinkFilePath);
					}
					// Only update the DB information
					else
					{
						// Otherwise type, description and decoy identifier change in place, and
						// only the hyperlink file of the current version is rewritten.
						dbTypeList.set(curDbIndex, curDbType);
						dbDescriptionList.set(curDbIndex, curDbDescr);
						decoyIdentifierList.set(curDbIndex, curDecoyIdentifier);
						
						int version = new Integer((String) dbFilePrefixList.get(curDbIndex)).intValue();

						String localSeqFileDir = getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + curDbName;
						String localHyperlinkFilePath = localSeqFileDir + File.separatorChar + curDbName + "_" + version + ".hlk";
						writeHyperlink(localHyperlinkFilePath);
					}
				}

				// Rewrites dbinfo.txt from the full lists. Each line holds name, type,
				// description, version, original file, a space before the current flag, rule id
				// and decoy identifier; readDBinfo trims the flag, so the space does no harm.
				OutputStream fout = new FileOutputStream(outFile);
				OutputStream bout = new BufferedOutputStream(fout);
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
				Iterator itr = dbNameList.iterator();
				int index = 0;
				while (itr.hasNext()) {
					out.write(itr.next() + "\t" + dbTypeList.get(index) + "\t" + dbDescriptionList.get(index) + "\t" + dbFilePrefixList.get(index) + "\t" + originalFileList.get(index) + "\t " + isCurrentList.get(index) + "\t" + parseRuleIdList.get(index) + "\t" + decoyIdentifierList.get(index) + "\n");
					index++;
				}

				out.flush();
				out.close();

			} else {

				// A new database gets version 1 and registers in the unique list of its type at
				// the last position, and its line is appended to dbinfo.txt rather than rewriting
				// the file.
				dbNameList.add(curDbName);
				dbTypeList.add(curDbType);
				dbDescriptionList.add(curDbDescr);
				dbFilePrefixList.add("1");
				originalFileList.add(curSeqFile.toString());
				isCurrentList.add("1");
				parseRuleIdList.add(ruleId + "");
				decoyIdentifierList.add(curDecoyIdentifier);

				if (curDbType.equals("Target")) {
					uniqueTargetDbNameList.add(curDbName);
					targetDbPositionList.add(new Integer(dbNameList.size() - 1));
				}
				else if (curDbType.equals("Decoy")) {
					uniqueDecoyDbNameList.add(curDbName);
					decoyDbPositionList.add(new Integer(dbNameList.size() - 1));
				}
				else if (curDbType.equals("Concatenated Target + Decoy")) {
					uniqueConcatenatedDbNameList.add(curDbName);
					concatenatedDbPositionList.add(new Integer(dbNameList.size() - 1));
				}


				/*
				 * 1. write db info
				 */
				OutputStream fout = new FileOutputStream(outFile, true);
				OutputStream bout = new BufferedOutputStream(fout);
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
				out.append(curDbName + "\t" + curDbType + "\t" + curDbDescr + "\t" + "1" + "\t" + curSeqFile + "\t " + "1" + "\t" + ruleId + "\t" + curDecoyIdentifier + "\n");

				out.flush();
				out.close();

				/*
				 * 2. create db folder
				 */
				String localSeqFileDir = getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + curDbName;
				String localSeqFilePath = localSeqFileDir + File.separatorChar + curDbName + "_1" + ".fasta";

				(new File(localSeqFileDir)).mkdir();

				// The database files are created only when the folder exists after mkdir.
				if ((new File(localSeqFileDir)).exists()) {
					/*
					 * 3. copy fasta
					 */
					copyDB(localSeqFilePath);

					/*
					 * 4. index fasta
					 */
					String localIndexFilePath = localSeqFileDir + File.separatorChar + curDbName + "_1" + ".inx";
					indexDB(new File(localSeqFilePath), localIndexFilePath, log);

					/*
					 * 5. write hyperlink
					 */
					String localHyperlinkFilePath = localSeqFileDir + File.separatorChar + curDbName + "_1" + ".hlk";
					writeHyperlink(localHyperlinkFilePath);

				}
			}

			/*
			 * Write the hyperlinks to global file
			 */
			OutputStream fout = new FileOutputStream(hyperlinkFile);
			OutputStream bout = new BufferedOutputStream(fout);
			OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
			Iterator itr = hyperlinkIdList.iterator();
			int index = 0;
			while (itr.hasNext()) {
				out.write(itr.next().toString() + "\t" + hyperlinkURLList.get(index) + "\t" + hyperlinkDescList.get(index) + "\t" + hyperlinkAssociationList.get(index).toString() + "\n");
				index++;
			}

			out.flush();
			out.close();

		} catch (IOException e) {
			FileLogger.getLogger().log(
					Level.SEVERE,
					"Error writing db info",
					e);
			new JOptionPane();
			JOptionPane.showMessageDialog(null, "Error occured when writing db info to file", "Alert", JOptionPane.ERROR_MESSAGE);
		}
	}

    // ---- members from ProteomeUserSettings.8.java ----

	
	public void removeDatabase() {
		// Only while the record at curDbIndex still has curDbName: the record is marked not
		// current but stays in the lists and the file, and its name leaves the unique list of its
		// type. A Target record removed in concatenated mode is looked up in the concatenated
		// lists instead, and only that lookup checks for a missing name.
		if(dbNameList.get(curDbIndex).equals(curDbName)) {
			isCurrentList.set(curDbIndex, "0");

			if(curDbType.equals("Target")) {
				if(useConcatenatedDB) {
					int index = uniqueConcatenatedDbNameList.indexOf(curDbName);
					if(index >= 0) {
						concatenatedDbPositionList.remove(index);
						uniqueConcatenatedDbNameList.remove(index);
					}
				} else {
					int index = uniqueTargetDbNameList.indexOf(curDbName);				
					targetDbPositionList.remove(index);
					uniqueTargetDbNameList.remove(index);
				}
			} else {
				if(curDbType.equals("Decoy")) {
					int index = uniqueDecoyDbNameList.indexOf(curDbName);				
					decoyDbPositionList.remove(index);
					uniqueDecoyDbNameList.remove(index);
				}
				else {
					if(curDbType.equals("Concatenated Target + Decoy")) {
						int index = uniqueConcatenatedDbNameList.indexOf(curDbName);				
						concatenatedDbPositionList.remove(index);
						uniqueConcatenatedDbNameList.remove(index);
					}
				}
			}
			
			//update hyperlink counts
			int linkIndex = -1;
			int hyperlinkAssocNumber = 0;
			// Decrements the association count of every hyperlink this database used, never below
			// zero.
			for (int i = 0; i < curDBHyperlinkIds.size(); i++) {
				linkIndex = hyperlinkIdList.indexOf(curDBHyperlinkIds.get(i));
				if(linkIndex >= 0) {
					hyperlinkAssocNumber = ((Integer) hyperlinkAssociationList.get(linkIndex)).intValue();
					if(hyperlinkAssocNumber > 0) {
						hyperlinkAssocNumber--;
						hyperlinkAssociationList.set(linkIndex, new Integer(hyperlinkAssocNumber));	
					}
				}
			}						
		}
		
		// Both files are rewritten even when no record matched, and the cur fields are reset
		// afterwards.
		try {
			File outFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "dbinfo.txt");
			File hyperlinkFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "hyperlinks.txt");
			
			OutputStream fout= new FileOutputStream(outFile, false);
			OutputStream bout= new BufferedOutputStream(fout);
			OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");

			Iterator itr = dbNameList.iterator();
			int index = 0;
			while (itr.hasNext()) {
				out.write(itr.next() + "\t" + dbTypeList.get(index) + "\t" + dbDescriptionList.get(index) + "\t" + dbFilePrefixList.get(index) + "\t" +originalFileList.get(index) + "\t " + isCurrentList.get(index) + "\t" + parseRuleIdList.get(index) + "\t" + decoyIdentifierList.get(index) + "\n");
				index++;
		    }
			out.flush(); 
			out.close();    
			
			fout= new FileOutputStream(hyperlinkFile);
			bout= new BufferedOutputStream(fout);
			out = new OutputStreamWriter(bout, "8859_1");
			
			itr = hyperlinkIdList.iterator();
			index = 0;
			while (itr.hasNext()) {
				out.write(itr.next().toString() + "\t" + hyperlinkURLList.get(index) + "\t" + hyperlinkDescList.get(index) + "\t" + hyperlinkAssociationList.get(index).toString() + "\n");
				index++;
		    }
			out.flush(); 
			out.close();    
			
		}	
		catch(IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, "Error writing out database", e);
		}
		
		initCurDbFields();
		FileLogger.getLogger().log(Level.INFO, "database removed");
	}	

	/**
	 * Loads dbinfo.txt, parserules.txt and hyperlinks.txt into the lists. It appends without
	 * clearing, so it is meant to run once on empty lists; an IOException in one file, including a
	 * missing file, is logged and the next file is still read.
	 */
	public void readDBinfo() {
		try {
			File dbDir = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs");
			if(!dbDir.exists()) {
				dbDir.mkdir();
			}
			File inFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "dbinfo.txt");
			FileReader input  = new FileReader(inFile);	
			
			// Used to read the entire file and break it into lines on new lines
			BufferedReader bufRead = new BufferedReader(input);
			// Wait until the reader is ready when the file has content
			while(inFile.length() > 0 && !bufRead.ready()) {
				bufRead = new BufferedReader(input);
			}
			String line = null;
			String[] data = null;
			int pos = 0;
			int index = 0;
			int position = 0;
			// Continue to read through the file line by line until we hit the end of the file
			while((line = bufRead.readLine() ) != null){
				int iSize= line.split("\\t").length;
				data = new String[iSize];
				data = line.split("\\t");
				//only current databases are loaded
				if((new Integer(data[5].trim())).intValue() == 1){
					// The first current record of a name registers it; types other than Target and
					// Decoy are treated as concatenated.
					if(!dbNameList.contains(data[0].trim())){
						//new database
						if(data[1].equals("Target")) {
							uniqueTargetDbNameList.add(data[0].trim());
							targetDbPositionList.add(new Integer(position));
						}
						else {
							if(data[1].equals("Decoy")) {
								uniqueDecoyDbNameList.add(data[0].trim());
								decoyDbPositionList.add(new Integer(position));
							}
							else {
								//must be concatenated
								uniqueConcatenatedDbNameList.add(data[0].trim());
								concatenatedDbPositionList.add(new Integer(position));
							}
						}
					}
					else {
						//search for old instance of database
						pos = dbNameList.indexOf(data[0].trim());
						if((new Integer(data[3])).intValue() > (new Integer((String) dbFilePrefixList.get(pos))).intValue()) {
							//this is a newer database
							if(data[1].equals("Target") && dbTypeList.get(pos).equals("Target")) {
								index = uniqueTargetDbNameList.indexOf(data[0].trim());
								targetDbPositionList.set(index, new Integer(position));
								FileLogger.getLogger().log(Level.INFO, "update target db position = " + position);
							}
							else {
								if(data[1].equals("Decoy") && dbTypeList.get(pos).equals("Decoy")) {
									index = uniqueDecoyDbNameList.indexOf(data[0].trim());
									decoyDbPositionList.set(index, new Integer(position));
									FileLogger.getLogger().log(Level.INFO, "update decoy db position = " + position);
								}
								else {
									if(data[1].equals("Concatenated Target + Decoy") && dbTypeList.get(pos).equals("Concatenated Target + Decoy")) {
										index = uniqueConcatenatedDbNameList.indexOf(data[0].trim());
										concatenatedDbPositionList.set(index, new Integer(position));
										FileLogger.getLogger().log(Level.INFO, "update concatenated db position = " + position);
									}	
								}
							}
						}
					}
					
					dbNameList.add(data[0].trim());
					dbTypeList.add(data[1].trim());
					dbDescriptionList.add(data[2].trim());
					dbFilePrefixList.add(data[3].trim());
					originalFileList.add(data[4].trim());
					isCurrentList.add(data[5].trim());
					parseRuleIdList.add(data[6].trim());
					// String.split drops trailing empty fields, so a line without a decoy
					// identifier, or with an empty one, gets N/A.
					if(iSize <= 7) {
						decoyIdentifierList.add("N/A");
					}
					else {
						decoyIdentifierList.add(data[7].trim());
					}
					position++;
				}
			}
			
			// Close the file.
			bufRead.close();
		}	
		catch(IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, "Error input db info", e);
		}
		
		try {
			File inFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "parserules.txt");
			FileReader input  = new FileReader(inFile);	
			
			// Used to read the entire file and break it into lines on new lines
			BufferedReader bufRead = new BufferedReader(input);
			// Wait until the reader is ready when the file has content
			while(inFile.length() > 0 && !bufRead.ready()) {
				bufRead = new BufferedReader(input);
			}
			String line = null;
			String[] data = null;
			// Continue to read through the file line by line until the end of the file or a blank line
			while( ((line = bufRead.readLine() ) != null) && !line.trim().equals("")){
				int iSize= line.split("\\t").length;
				data = new String[iSize];
				data = line.split("\\t");
				//add to list
				ruleIdList.add(data[0]);
				ruleNameList.add(data[1]);
				geneIdExpList.add(data[2]);
				geneNameExpList.add(data[3]);
			}
			
			// Close the file.
			bufRead.close();
		}	
		catch(IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, "Error input parseRule", e);
		}		
		
		try {
			File inFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "hyperlinks.txt");
			FileReader input = new FileReader(inFile);
			
			// Used to read the entire file and break it into lines on new lines
			BufferedReader bufRead = new BufferedReader(input);
			// Wait until the reader is ready when the file has content
			while(inFile.length() > 0 && !bufRead.ready()) {
				bufRead = new BufferedReader(input);
			}
			String line = null;
			String[] data = null;
			// Continue to read through the file line by line until the end of the file or a blank line
			while( ((line = bufRead.readLine() ) != null) && !line.trim().equals("")){
				data = new String[4];
				data = line.split("\\t");
				//add to list
				hyperlinkIdList.add(new Integer(data[0]));
				hyperlinkURLList.add(data[1]);
				hyperlinkDescList.add(data[2]);
				hyperlinkAssociationList.add(new Integer(data[3]));
			}
			bufRead.close();
		}	
		catch(IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, "Error input hyperlinks", e);
		}
	}
	
	public void readProgramAnalysisHeaders() {
		daltaVioProteome.readProgramAnalysisHeaders();
	}
	
	public void setNormalParseStep() {
		daltaVioProteome.setNormalParseStep();
	}

	public void setRandomParseStep() {
		daltaVioProteome.setRandomParseStep();
	}

	public void setNonTargetParseStep() {
		daltaVioProteome.setNonTargetParseStep();
	}
	
	public int getTargetNumberPeptides(String _rFile) {
		return daltaVioProteome.getNormalNumberPeptides(_rFile);
	}
	
	public int getDecoyNumberPeptides(String _rFile) {
		return daltaVioProteome.getRandomNumberPeptides(_rFile);
	}	
	
	public void parseHeader(File _inFile, String _fileType, boolean _bSurveyMode) {
		// Sets the result type first so the proteome parses with the matching file format; the
		// two-argument form keeps the format from earlier calls.
		setResultFileType(_fileType);
		daltaVioProteome.parseHeader(_inFile, _bSurveyMode);
	}

	public void parseHeader(File _inFile, boolean _bSurveyMode) {
		daltaVioProteome.parseHeader(_inFile, _bSurveyMode);
	}
	
	/**
	 * Progress calls do nothing until a parse method has stored a wizard panel.
	 */
	public void initProgressBarCurrent(int _iNumFiles) {
		if(curWizardPanel != null) {
			curWizardPanel.initProgressBarCurrent(_iNumFiles);
		}
	}
	
	public void updateProgressBarCurrent(int _iNumFiles) {
		if(curWizardPanel != null) {
			curWizardPanel.updateProgressBarCurrent(_iNumFiles);
		}
	}
	
	public void setProgressBarCurrentIndeterminant(String sMessage) {
		if(curWizardPanel != null) {
			curWizardPanel.setProgressBarCurrentIndeterminant(sMessage);
		}
	}
	
	/**
	 * Sets group, replicate and result type on the proteome, keeps the panel for progress updates,
	 * then parses. The log divides memory bytes by 1024 twice to report megabytes and reads both
	 * peptide sets, which must exist.
	 */
	public void parseFile(File _inFile, String _sourceName, String _sampleName, String _replicateName, LabelPanel _parsePanel, String _fileType) {
		daltaVioProteome.setCurGroupName(_sampleName);
		daltaVioProteome.setCurReplicate(_replicateName);
		setResultFileType(_fileType);
		curWizardPanel = _parsePanel;
		daltaVioProteome.parseFile2(_sourceName, _inFile);

		FileLogger.getLogger().log(Level.INFO, "parseFile: " + _inFile.toString() + "\n\tNum peptides target: R: " + daltaVioProteome.getNormalPeptides().getNumTotalParsedPeptides() + ", NR: " + daltaVioProteome.getNormalPeptides().getNumUniqueParsedPeptides() + "\n\tNum peptides decoy: R: " + daltaVioProteome.getRandomPeptides().getNumTotalParsedPeptides() + ", NR: " + daltaVioProteome.getRandomPeptides().getNumUniqueParsedPeptides() + "\n\tNum spectra: " + getNumRequestedSpectra()
			+ "\n\tMax memory: " + ((double) Runtime.getRuntime().maxMemory())/1024.0/1024.0 + "MB"
			+ "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");

	}		

	/**
	 * Same as the form above but keeps the current result type and file format.
	 */
	public void parseFile(File _inFile, String _sourceName, String _sampleName, String _replicateName, LabelPanel _parsePanel) {
		daltaVioProteome.setCurGroupName(_sampleName);
		daltaVioProteome.setCurReplicate(_replicateName);
		curWizardPanel = _parsePanel;
		daltaVioProteome.parseFile2(_sourceName, _inFile);
		
		FileLogger.getLogger().log(Level.INFO, "parseFile: " + _inFile.toString() + "\n\tNum peptides target: R: " + daltaVioProteome.getNormalPeptides().getNumTotalParsedPeptides() + ", NR: " + daltaVioProteome.getNormalPeptides().getNumUniqueParsedPeptides() + "\n\tNum peptides decoy: R: " + daltaVioProteome.getRandomPeptides().getNumTotalParsedPeptides() + ", NR: " + daltaVioProteome.getRandomPeptides().getNumUniqueParsedPeptides() + "\n\tNum spectra: " + getNumRequestedSpectra()
			+ "\n\tMax memory: " + ((double) Runtime.getRuntime().maxMemory())/1024.0/1024.0 + "MB"
			+ "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");

	}			
	
	public void parseMSIonsData(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
		curWizardPanel = _parsePanel;
		setResultFileType(_sFileFormat);
		daltaVioProteome.parseMSIonsData(_sourceName, _inFile);
		
		// Precursor intensity quantitation runs only during the normal parse step, so decoy and
		// non-target passes skip it.
		if(isUsePrecursorIntensity() && daltaVioProteome.isNormalParseStep()) {
			daltaVioProteome.processPrecursorIntensityQuant(_sourceName);
		}
		
		FileLogger.getLogger().log(Level.INFO, "parseFile: " + _inFile.toString() + "\n\tNum peptides target: R: " + daltaVioProteome.getNormalPeptides().getNumTotalParsedPeptides() + ", NR: " + daltaVioProteome.getNormalPeptides().getNumUniqueParsedPeptides() + "\n\tNum peptides decoy: R: " + daltaVioProteome.getRandomPeptides().getNumTotalParsedPeptides() + ", NR: " + daltaVioProteome.getRandomPeptides().getNumUniqueParsedPeptides() + "\n\tNum spectra: " + getNumRequestedSpectra()
			+ "\n\tMax memory: " + ((double) Runtime.getRuntime().maxMemory())/1024.0/1024.0 + "MB"
			+ "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");

	}			
	
	/**
	 * Each instrument-file pass stores the panel, logs free and total memory, then delegates to
	 * the proteome method of the same name.
	 */
	public void parseInstrumentFileForIsotopicQuantParentInfo(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
		curWizardPanel = _parsePanel;

		FileLogger.getLogger().log(Level.INFO, "parseInstrumentFileForIsotopicQuantParentInfo: " + _inFile.toString() + "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");
		
		daltaVioProteome.parseInstrumentFileForIsotopicQuantParentInfo(_inFile, _sourceName, _sFileFormat);
	}		
	
	public void parseInstrumentFileForIsotopicQuantParentInfoMSModePass1(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
		curWizardPanel = _parsePanel;

		FileLogger.getLogger().log(Level.INFO, "parseInstrumentFileForIsotopicQuantParentInfoMSModePass1: " + _inFile.toString() + "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");
		
		daltaVioProteome.parseInstrumentFileForIsotopicQuantParentInfoMSModePass1(_inFile, _sourceName, _sFileFormat);
	}	

	public void parseInstrumentFileForIsotopicQuantParentInfoMSModePass2(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
		curWizardPanel = _parsePanel;

		FileLogger.getLogger().log(Level.INFO, "parseInstrumentFileForIsotopicQuantParentInfoMSModePass2: " + _inFile.toString() + "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");
		
		daltaVioProteome.parseInstrumentFileForIsotopicQuantParentInfoMSModePass2(_inFile, _sourceName, _sFileFormat);
	}	
	
	public void parseInstrumentFileForLabelFreeParentInfoPass1(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
		curWizardPanel = _parsePanel;
		FileLogger.getLogger().log(Level.INFO, "parseInstrumentFileForLabelFreeParentInfoPass1: " + _inFile.toString() + "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");
		
		daltaVioProteome.parseInstrumentFileForLabelFreeParentInfoPass1(_inFile, _sourceName, _sFileFormat);
	}
	
	public void parseInstrumentFileMSMSSpectra(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
		curWizardPanel = _parsePanel;
		
		FileLogger.getLogger().log(Level.INFO, "parseInstrumentFileMSMSSpectra: " + _inFile.toString() + "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");
		
		daltaVioProteome.parseInstrumentFileMSMSSpectra(_inFile, _sourceName, _sFileFormat);
		// As in parseMSIonsData, precursor intensity quantitation runs only during the normal
		// parse step.
		if(isUsePrecursorIntensity() && daltaVioProteome.isNormalParseStep()) {
			daltaVioProteome.processPrecursorIntensityQuant(_sourceName);
		}
	}

    // ---- members from ProteomeUserSettings.9.java ----


    public void parseInstrumentFileForLabelFreeParentInfoPass2(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
        curWizardPanel = _parsePanel;
        String strMessage = "parseInstrumentFileForLabelFreeParentInfoPass2: "+_inFile.toString();
        strMessage += "\n\tFree memory: "+(Runtime.getRuntime().freeMemory()/1024.0/1024.0)+"MB";
        strMessage += "\n\tTotal memory: "+(Runtime.getRuntime().totalMemory()/1024.0/1024.0)+"MB";
        FileLogger.getLogger().log(Level.INFO, strMessage);
        daltaVioProteome.parseInstrumentFileForLabelFreeParentInfoPass2(_inFile, _sourceName, _sFileFormat);
    }

    public void parseInstrumentFileToSetSwathBounds(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
        curWizardPanel = _parsePanel;
        String strMessage = "parseInstrumentFileToSetSwathBounds: "+_inFile.toString();
        strMessage += "\n\tFree memory: "+(Runtime.getRuntime().freeMemory()/1024.0/1024.0)+"MB";
        strMessage += "\n\tTotal memory: "+(Runtime.getRuntime().totalMemory()/1024.0/1024.0)+"MB";
        FileLogger.getLogger().log(Level.INFO, strMessage);
        daltaVioProteome.parseInstrumentFileToSetSwathBounds(_inFile, _sourceName, _sFileFormat);
    }

    public void parseInstrumentFileForIntensitiesPass1(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
        curWizardPanel = _parsePanel;
        String strMessage = "parseInstrumentFileForIntensitiesPass1: "+_inFile.toString();
        strMessage += "\n\tFree memory: "+(Runtime.getRuntime().freeMemory()/1024.0/1024.0)+"MB";
        strMessage += "\n\tTotal memory: "+(Runtime.getRuntime().totalMemory()/1024.0/1024.0)+"MB";
        FileLogger.getLogger().log(Level.INFO, strMessage);
        daltaVioProteome.parseInstrumentFileForIntensitiesPass1(_inFile, _sourceName, _sFileFormat);
    }

    public void removeNonSignficantPeptides() {
        daltaVioProteome.removeNonSignficantPeptides_new();
    }

    public void moveDecoyPeptidesToDecoyPeptidome() {
        daltaVioProteome.moveDecoyPeptidesToDecoyPeptidome();
    }

    /**
     * Mixed result types remove redundant spectrum matches with both argument values; a single
     * result type does so only with true, and only for the four listed file formats.
     */
    public void cleanUpAfterMultipleSearchEngines() {
        if (hasMultipleResultTypes()) {
            daltaVioProteome.removeRedundantSpectraMatches(true);
            daltaVioProteome.removeRedundantSpectraMatches(false);
        } else if (daltaVioProteome.getFileFormat().equals("OUT_SEQUEST") ||
                daltaVioProteome.getFileFormat().equals("SRF_SEQUEST") ||
                daltaVioProteome.getFileFormat().equals("MSF_PROTEOME_DISCOVERER") ||
                daltaVioProteome.getFileFormat().equals("ZIP_SEQUEST")) {
            daltaVioProteome.removeRedundantSpectraMatches(true);
        }
    }

    /**
     * Target peptides are validated and their distributions stored in the proteome; decoy peptides
     * are validated only when a decoy database is used, and their distributions are not stored.
     * Each validator is cleaned up after use.
     */
    public void calculatePeptideProbabilities(String _sSearchEngine) {
        ProteoIQtoPeptideProphet pepTargetValidate = new ProteoIQtoPeptideProphet(daltaVioProteome.getNormalPeptides(), _sSearchEngine);
        pepTargetValidate.calculatePeptideProbabilities2(499, 0);
        daltaVioProteome.setTPPSpreadsheets(_sSearchEngine, pepTargetValidate.getDiscrimValDistribution(), pepTargetValidate.getRocDataPoints(), pepTargetValidate.getSenseAndErrorPoints());
        pepTargetValidate.cleanUp();

        if (getUseDecoyDB()) {
            ProteoIQtoPeptideProphet pepDecoyValidate = new ProteoIQtoPeptideProphet(daltaVioProteome.getRandomPeptides(), _sSearchEngine);
            pepDecoyValidate.calculatePeptideProbabilities2(499, 0);
            pepDecoyValidate.cleanUp();
        }
    }

    public void determinePeptideFDRDistributions() {
        // FDR distributions need decoys, from either a separate or a concatenated database.
        if (getUseDecoyDB() || getUseConcatenatedDB()) {
            daltaVioProteome.determinePeptideFDRDistributions();
        }
    }

    public void calculateSampleNormalizationFactors() {
        daltaVioProteome.calculateSampleNormalizationFactors();
    }

    public void calculateLabelingNormalizationFactors() {
        daltaVioProteome.calculateLabelingNormalizationFactors();
    }

    /**
     * Allocates the group names and the per-group target file, result type and source lists
     * together; it must run before the set ListValue methods, which index these arrays by group.
     */
    public void initGroupDataStruct(int _size) {
        groupNameList = new String[_size];
        targetFileList = new ArrayList[_size];
        targetResultTypeList = new ArrayList[_size];
        sourceList = new ArrayList[_size];
        for (int i = 0; i < _size; i++) {
            targetFileList[i] = new ArrayList();
            targetResultTypeList[i] = new ArrayList();
            sourceList[i] = new ArrayList();
        }
    }

    public void initDecoyFileList(int _size) {
        decoyFileList = new ArrayList[_size];
        decoyResultTypeList = new ArrayList[_size];
        for (int i = 0; i < _size; i++) {
            decoyFileList[i] = new ArrayList();
            decoyResultTypeList[i] = new ArrayList();
        }
    }

    public void initNonTargetFileList(int _size) {
        nonTargetFileList = new ArrayList[_size];
        nonTargetResultTypeList = new ArrayList[_size];
        for (int i = 0; i < _size; i++) {
            nonTargetFileList[i] = new ArrayList();
            nonTargetResultTypeList[i] = new ArrayList();
        }
    }

    /**
     * Allocates the MS/MS lists or the MS lists only, leaving the other kind untouched.
     */
    public void initInstrumentFileList(int _size, boolean blnIsMSMS) {
        if (blnIsMSMS) {
            msmsFileList = new ArrayList[_size];
            msmsResultTypeList = new ArrayList[_size];
        } else {
            msFileList = new ArrayList[_size];
            msResultTypeList = new ArrayList[_size];
        }
        ArrayList[] alArrayFileList = (blnIsMSMS ? msmsFileList : msFileList);
        ArrayList[] alArrayResultTypeList = (blnIsMSMS ? msmsResultTypeList : msResultTypeList);
        for (int i = 0; i < _size; i++) {
            alArrayFileList[i] = new ArrayList();
            alArrayResultTypeList[i] = new ArrayList();
        }
    }

    /*---for create column header and table data---------*/
    private void initColumnHeader() {
        columnHeader = new String[3];

        columnHeader[0] = "SAMPLE NAMES";
        columnHeader[1] = "# REPLICATES";
        columnHeader[2] = "REFERENCE GROUP";
    }

    public void initItraqColumnHeader() {
        columnHeader = new String[3];

        columnHeader[0] = "SAMPLE NAMES";
        columnHeader[1] = "# REPLICATES";
        columnHeader[2] = "REFERENCE GROUP";
    }

    public void initSilacColumnHeader() {
        columnHeader = new String[3];

        columnHeader[0] = "SAMPLE NAMES";
        columnHeader[1] = "# REPLICATES";
        columnHeader[2] = "REFERENCE GROUP";
    }

    /**
     * Integer arithmetic evaluated left to right. Example: 3 unique labels, multiplicity 2,
     * replicates 2: internal gives 3*2/2-2+1 = 2, external gives 3*2-2+1 = 5, and without
     * accounting the result is 3. Internal mode with zero replicates throws ArithmeticException.
     */
    public int getCalculatedNumBioGroupsForSilac(boolean _bAccountForRepsAndMultiplicity) {
        if (_bAccountForRepsAndMultiplicity == true) {
            if (getUseInternal() == true) {
                return (getNumUniqueIsotopicLabels() * getExpMultiplicity() / getReplicateNum() - getExpMultiplicity() + 1);
            } else {
                return (getNumUniqueIsotopicLabels() * getExpMultiplicity() - getExpMultiplicity() + 1);
            }
        } else {
            return (getNumUniqueIsotopicLabels());
        }
    }

    public void initTableData() {
        // Default names count from 1 and advance after each row's reference column. Example:
        // sampleNum 3 and replicateNum 2 give sample1 2 yes, sample2 2 no, sample3 2 no.
        tableData = new String[sampleNum][3];

        Object cellStr = null;
        int sampleCount = 1;
        for (int i = 0; i < sampleNum; i++) {
            for (int j = 0; j < 3; j++) {
                if (j == 2) {
                    if (i == 0) {
                        cellStr = "yes";
                    } else {
                        cellStr = "no";
                    }
                    sampleCount++;
                } else {
                    if (j == 0) {
                        cellStr = "sample" + sampleCount;
                    } else {
                        cellStr = replicateNum + "";
                    }
                }
                tableData[i][j] = cellStr;
            }
        }
    }

    public void initItraqTableData() {
        // Row 0 is Control; the counter starts at 0 and advances after each row, so rows 1 and 2
        // become Experimental1 and Experimental2.
        tableData = new Object[sampleNum][3];

        Object cellStr = null;
        int sampleCount = 0;
        for (int i = 0; i < sampleNum; i++) {
            for (int j = 0; j < 3; j++) {
                if (j == 2) {
                    if (i == 0) {
                        cellStr = "yes";
                    } else {
                        cellStr = "no";
                    }
                    sampleCount++;
                } else {
                    if (j == 0) {
                        if (i == 0) {
                            cellStr = "Control";
                        } else {
                            cellStr = "Experimental" + sampleCount;
                        }
                    } else {
                        cellStr = replicateNum + "";
                    }
                }
                tableData[i][j] = cellStr;
            }
        }
    }

    public void initSilacTableData() {
        // Same layout as initItraqTableData.
        tableData = new Object[sampleNum][3];

        Object cellStr = null;
        int sampleCount = 0;
        for (int i = 0; i < sampleNum; i++) {
            for (int j = 0; j < 3; j++) {
                if (j == 2) {
                    if (i == 0) {
                        cellStr = "yes";
                    } else {
                        cellStr = "no";
                    }
                    sampleCount++;
                } else {
                    if (j == 0) {
                        if (i == 0) {
                            cellStr = "Control";
                        } else {
                            cellStr = "Experimental" + sampleCount;
                        }
                    } else {
                        cellStr = replicateNum + "";
                    }
                }
                tableData[i][j] = cellStr;
            }
        }
    }

    /*builds the geneId to geneName map from the fasta file headers*/
    public Hashtable<String, String> getGeneId2GeneNameHash(Hashtable<String, ArrayList<String>> _htSeqsToTerms) {
        // Scans every header of the current sequence file with the current rules and keeps an id
        // to name pair only when both parse and the id is a key of the given table; names over 30
        // characters are cut and marked. Returns null without a sequence file and the partial map
        // after a logged IOException.
        if (curSeqFile != null) {
            int iSeqLimit = 2000;
            Hashtable<String, String> geneId2GeneNameHash = new Hashtable<String, String>();

            try {
                FileReader input = new FileReader(curSeqFile);
                BufferedReader bufRead = new BufferedReader(input);
                while((curSeqFile.length() > 0) && (bufRead.ready() != true)) {//make sure the file has something in it and that it is fully loaded
                    bufRead = new BufferedReader(input);
                }

                String line = null;

                int iStringLength = 30;
                Pattern patternId = Pattern.compile(curIdExpRule);
                Pattern patternName = Pattern.compile(curNameExpRule);
                Matcher matcher;

                while ((line = bufRead.readLine()) != null) {
                    int index = line.indexOf(">");
                    if (index == 0) { //get geneId and geneName
                        String strId = "";
                        String strName = "";

                        matcher = patternId.matcher(line.substring(1).trim());
                        boolean found = matcher.find();
                        if (found) {
                            strId = matcher.group(1);
                        }

                        matcher = patternName.matcher(line.substring(1).trim());
                        found = matcher.find();
                        if (found) {
                            strName = matcher.group(1);
                            if (strName.length() > iStringLength) {
                                strName = strName.substring(0, iStringLength) + " ...";
                            }
                        }

                        if (!strId.equals("") && !strName.equals("")) { //hash from id to name
                            if (_htSeqsToTerms.containsKey(strId)) {
                                geneId2GeneNameHash.put(strId, strName);
                            }
                        }
                    }
                }
                bufRead.close();

                return geneId2GeneNameHash;
            } catch (IOException e) {
                FileLogger.getLogger().log(Level.SEVERE, "Error in getGeneId2GeneNameHash", e);
            }

            return geneId2GeneNameHash;
        } else {
            return null;
        }
    }

    public ProteoIQGUI getDaltaVio() {
        return pIQ;
    }

    /**
     * Also takes the GUI's working directory as tempDir; a null GUI leaves tempDir unchanged.
     */
    public void setDaltaVio(ProteoIQGUI _daltaVio) {
        pIQ = _daltaVio;
        if (pIQ != null) {
            tempDir = pIQ.getCurWorkingDir();
        }
    }

    public DaltaVioProteome getDaltaVioProteome() {
        return daltaVioProteome;
    }

    public void setDaltaVioProteome(DaltaVioProteome _pIQp) {
        daltaVioProteome = _pIQp;
    }

    /**
     * The proteome must be set. setProjectPath reads projectName to name the project folder, so
     * the name has to be set before the path.
     */
    public void setProjectName(String _strProjectName) {
        projectName = _strProjectName;
        daltaVioProteome.setProjectName(projectName);
    }

    public void setIsValidatedProject(boolean _blnIsValidated) {
        isValidatedProject = _blnIsValidated;
    }

    public boolean getIsValidatedProject() {
        return isValidatedProject;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectVersion() {
        return sProjectVersion;
    }

    public void setProjectDescription(String _strDescription) {
        projectDescription = _strDescription;
    }

    public String getProjectDescription() {
        return projectDescription;
    }

    public void setUserName(String _strName) {
        userName = _strName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Stores an absolute path and derives resultFilePath as <path>/<project>/WholeProject. Only
     * the project folder is created here. Example: path /data and project P create /data/P and
     * give /data/P/WholeProject.
     */
    public void setProjectPath(File _flPath) {
        projectPath = sanitizeFileReference(_flPath);
        daltaVioProteome.setOutputPath(projectPath.toString());
        resultFilePath = projectPath.toString() + File.separatorChar + projectName;
        if (!new File(resultFilePath).exists()) {
            new File(resultFilePath).mkdir();
        }
        resultFilePath += File.separatorChar + "WholeProject";
    }

    public File getProjectPath() {
        return projectPath;
    }

    public void setProteomeName(String _strProteomeName) {
        proteomeName = _strProteomeName;
    }

    public String getProteomeName() {
        return proteomeName;
    }

    public void setInstrumentDescription(String _strDescription) {
        instrumentDescription = _strDescription;
    }

    public String getInstrumentDescription() {
        return instrumentDescription;
    }

    public void setSampleNum(int _intNum) {
        sampleNum = _intNum;
    }

    public int getSampleNum() {
        return sampleNum;
    }

    public void setReplicateNum(int _intNum) {
        replicateNum = _intNum;
    }

    public int getReplicateNum() {
        return replicateNum;
    }

    public void setUseDecoyDB(boolean _blnUseDecoy) {
        // Mirrored into the proteome, which must be set.
        useDecoyDB = _blnUseDecoy;
        daltaVioProteome.setUseDecoy(_blnUseDecoy);
    }

    public boolean getUseDecoyDB() {
        return useDecoyDB;
    }

    public void setUseLCMSMSFiles(boolean _blnUseLCMSMSFiles) {
        useLCMSMSFiles = _blnUseLCMSMSFiles;
        daltaVioProteome.setUseLCMSMSFiles(_blnUseLCMSMSFiles);
    }

    public boolean getUseLCMSMSFiles() {
        return useLCMSMSFiles;
    }

    public void setUseConcatenatedDB(boolean _blnUseConcatenated) {
        useConcatenatedDB = _blnUseConcatenated;
        daltaVioProteome.setUseConcatenated(_blnUseConcatenated);
    }

    public boolean getUseConcatenatedDB() {
        return useConcatenatedDB;
    }

    public void setUseMudPIT(boolean _blnUseMudPIT) {
        useMudPIT = _blnUseMudPIT;
    }

    public boolean getUseMudPIT() {
        return useMudPIT;
    }

    public void setUseIndividual(boolean _blnUseIndividual) {
        useIndividual = _blnUseIndividual;
    }

    public boolean getUseIndividual() {
        return useIndividual;
    }

    public void setUseBySample(boolean _blnUseBySample) {
        useBySample = _blnUseBySample;
    }

    public boolean getUseBySample() {
        return useBySample;
    }

    public void setSampleNameVector(Vector _nameVector) {
        // Stores a copy, so later changes to the caller's Vector are not seen.
        sampleNameVector = new Vector(_nameVector);
    }

    public Vector getSampleNameVector() {
        return sampleNameVector;
    }

    public void setColumnHeader(Object[] _header) {
        columnHeader = _header;
    }

    public Object[] getColumnHeader() {
        return columnHeader;
    }

    public void setTableData(Object[][] _tableData) {
        tableData = _tableData;
    }

    public Object[][] getTableData() {
        return tableData;
    }

    public void setTableDataValue(Object _value, int _row, int _col) {
        tableData[_row][_col] = _value;
    }

    public Object getTableDataValue(int _row, int _col) {
        return tableData[_row][_col];
    }

    public void setUseNonTargetDB(boolean _blnUseNonTarget) {
        useNonTargetDB = _blnUseNonTarget;
    }

    public boolean getUseNonTargetDB() {
        return useNonTargetDB;
    }

    public File getTargetDB() {
        return targetDB;
    }

    public void setTargetDB(File _db) {
        targetDB = _db;
    }

    public File getDecoyDB() {
        return decoyDB;
    }

    public void setDecoyDB(File _db) {
        decoyDB = _db;
    }

    public File getNonTargeDB() {
        return nonTargetDB;
    }

    public void setNonTargetDB(File _db) {
        nonTargetDB = _db;
    }

    public File getTargeDBIndex() {
        return targetDBIndex;
    }

    public void setTargetDBIndex(File _db) {
        targetDBIndex = _db;
    }

    public File getDecoyDBIndex() {
        return decoyDBIndex;
    }

    public void setDecoyDBIndex(File _db) {
        decoyDBIndex = _db;
    }

    public File getNonTargeDBIndex() {
        return nonTargetDBIndex;
    }

    public void setNonTargetDBIndex(File _db) {
        nonTargetDBIndex = _db;
    }

    public boolean isUnsupportedSearchEngine() {
        // True when the proteome's search engine list contains the unknown-engine marker.
        return daltaVioProteome.getSearchEngines().contains("UNKNOWN_SEARCH_ENGINE");
    }

    /**
     * Maps a result-type label to the proteome's file format and search engine. Two branches set
     * only the file format, so the engine keeps its value from an earlier call; an unknown label
     * changes neither.
     */
    public void setResultFileType(String _strType) {
        resultFileType = _strType;

        if (_strType.equals("Mascot(.dat)")) {
            daltaVioProteome.setFileFormat("DAT_MASCOT");
            daltaVioProteome.setSearchEngine("Mascot");
        } else if (_strType.equals("Sequest(.out)")) {
            daltaVioProteome.setFileFormat("OUT_SEQUEST");
            daltaVioProteome.setSearchEngine("Sequest");
        } else if (_strType.equals("X!Tandem(.xml)") || _strType.equals("X!Tandem(.tandem)")) {
            daltaVioProteome.setFileFormat("XML_BRADAREX");
            daltaVioProteome.setSearchEngine("BradaRex!");
        } else if (_strType.equals("X!Tandem(.tandem)")) {
            daltaVioProteome.setFileFormat("XML_BRADAREX");
            daltaVioProteome.setSearchEngine("BradaRex!");
        } else if (_strType.equals("Protein Pilot(.xml)")) {
            daltaVioProteome.setFileFormat("XML_PROTEIN_PILOT");
            daltaVioProteome.setSearchEngine("Protein Pilot");
        } else if (_strType.equals("Sequest(.srf)") || _strType.equals("BioWorks(.srf)")) {
            daltaVioProteome.setFileFormat("SRF_SEQUEST");
            daltaVioProteome.setSearchEngine("Sequest");
        } else if (_strType.equals("TallaZo(.xml)")) {
            daltaVioProteome.setFileFormat("XML_TALLAZO");
        } else if (_strType.equals("Sequest(.msf)") || _strType.equals("Proteome Discoverer(.msf)")) {
            daltaVioProteome.setFileFormat("MSF_PROTEOME_DISCOVERER");
        } else if (_strType.equals("Sequest(.zip)")) {
            daltaVioProteome.setFileFormat("ZIP_SEQUEST");
            daltaVioProteome.setSearchEngine("Sequest");
        } else if (_strType.equals("Sequest(.sqt)")) {
            daltaVioProteome.setFileFormat("SQT_SEQUEST");
            daltaVioProteome.setSearchEngine("Sequest");
        }
    }

    // ---- members from ProteomeUserSettings.10.java ----


	
	
	public String getResultFileType()
	{
		return this.resultFileType;
	}
	
	/*
	 * Maps a result type label to its internal type key; unknown labels fall back to Mascot.
	 */
	public String getResultFileType(String _strType)
	{
		// Unlike setResultFileType, this only translates the label and does not touch the
		// proteome.
		if(_strType.equals("Mascot(.dat)"))
		{
			return "DAT_MASCOT";
		}
		
		if(_strType.equals("Sequest(.out)"))
		{
			return "OUT_SEQUEST";
		}
		
		if(_strType.equals("X!Tandem(.xml)"))
		{
			return "XML_BRADAREX";
		}
		
		if(_strType.equals("X!Tandem(.tandem)"))
		{
			return "XML_BRADAREX";
		}
		
		if(_strType.equals("Sequest(.srf)") ||
			_strType.equals("BioWorks(.srf)"))
		{
			return "SRF_SEQUEST";
		}

		if(_strType.equals("TallaZo(.xml)"))
		{
			return "XML_TALLAZO";
		}

		if(_strType.equals("Sequest(.msf)") ||
			_strType.equals("Proteome Discoverer(.msf)"))
		{
			return "MSF_PROTEOME_DISCOVERER";
		}
		
		if(_strType.equals("Sequest(.zip)"))
		{
			return "ZIP_SEQUEST";
		}
		
		if(_strType.equals("Sequest(.sqt)"))
		{
			return "SQT_SEQUEST";
		}
		
		return "DAT_MASCOT";
	}

	public void setInstrumentFileType(String _strType, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			this.msmsFileType = _strType;
		}
		else
		{
			this.msFileType = _strType;
		}
	}

	public String getIntrumentFileType(boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsFileType;
		}
		else
		{
			return this.msFileType;
		}
	}

	public void setTempDir(File _dir)
	{
		// Stores an absolute path and passes it to the GUI, which must be attached.
		this.tempDir = sanitizeFileReference(_dir);
		pIQ.setCurWorkingDir(this.tempDir);
	}
	

	public File getTempDir()
	{
		return this.tempDir;
	}
	
	public void setGroupNameList(String[] _nameList)
	{
		this.groupNameList = _nameList;
	}
	
	public String[] getGroupNameList()
	{
		return this.groupNameList;
	}
	
	public void setGroupNameListValue(String _name, int _index)
	{
		this.groupNameList[_index] = _name;
	}
	
	public String getGroupNameListValue(int _index)
	{
		return this.groupNameList[_index];
	}

	public void setDecoyFileListValue(File _file, int _index)
	{
		this.decoyFileList[_index].add(_file);
	}
	
	public ArrayList getDecoyFileList(int _index)
	{
		return this.decoyFileList[_index];
	}

	public ArrayList[] getDecoyFileList()
	{
		return this.decoyFileList;
	}
	
	public ArrayList getDecoyResultTypeList(int _index)
	{
		return this.decoyResultTypeList[_index];
	}

	/**
	 * Returns 0 when decoys are off; otherwise sums the decoy lists of every group, which must be
	 * allocated for all groups.
	 */
	public int getDecoyFileNumber()
	{
		int totalNum = 0;
		
		if(!this.getUseDecoyDB())
		{
			return totalNum;
		}
			
		for(int i=0;i<this.groupNameList.length;i++)
		{
			totalNum += this.decoyFileList[i].size();
		}
		
		return totalNum;
	}
	
	public ArrayList getInstrumentFileList(int _index, boolean blnMSMS)
	{
		// Any exception, such as unallocated lists or a bad index, yields a new empty list
		// instead.
		try
		{
			if(blnMSMS)
			{
				return this.msmsFileList[_index];
			}
			else
			{
				return this.msFileList[_index];
			}
		}
		catch(Exception e)
		{
			return new ArrayList();
		}
	}

	public ArrayList[] getInstrumentFileList(boolean blnMSMS)
	{
		if(blnMSMS)
		{
			
			return this.msmsFileList;
		}
		else
		{
			
			return this.msFileList;
		}
	}

	public ArrayList getInstrumentResultTypeList(int _index, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsResultTypeList[_index];
		}
		else
		{
			return this.msResultTypeList[_index];
		}
	}
	
	/**
	 * Counts MS/MS files only and needs the MS/MS lists allocated.
	 */
	public int getInstrumentFileNumber()
	{
		int totalNum = 0;
		
		for(int i=0;i<this.msmsFileList.length;i++)
		{
			totalNum += this.msmsFileList[i].size();
		}
		
		return totalNum;
	}
	
	public void setNonTargetFileListValue(File _file, int _index)
	{
		this.nonTargetFileList[_index].add(_file);
	}
	
	public ArrayList getNonTargetFileList(int _index)
	{
		return this.nonTargetFileList[_index];
	}
	
	public ArrayList[] getNonTargetFileList()
	{
		return this.nonTargetFileList;
	}
	
	public ArrayList getNonTargetResultTypeList(int _index)
	{
		return this.nonTargetResultTypeList[_index];
	}
	
	public int getNonTargetFileNumber()
	{
		int totalNum = 0;
		
		if(!this.getUseNonTargetDB())
		{
			return totalNum;
		}
		
		for(int i=0;i<this.groupNameList.length;i++)
		{
			totalNum += this.nonTargetFileList[i].size();
		}
		
		return totalNum;
	}
	
	public void setTargetFileListValue(File _file, int _index)
	{
		this.targetFileList[_index].add(_file);
	}
	
	public ArrayList getTargetFileList(int _index)
	{
		return this.targetFileList[_index];
	}
	
	public ArrayList getTargetResultTypeList(int _index)
	{
		return this.targetResultTypeList[_index];
	}
	
	/**
	 * Sums the files of every group; initGroupDataStruct must have run.
	 */
	public int getTargetFileNumber()
	{
		int totalNum = 0;
		
		for(int i=0;i<this.groupNameList.length;i++)
		{
			totalNum += this.targetFileList[i].size();
		}
		
		return totalNum;
	}
	
	public void setSourceListValue(String _srcName, int _index)
	{
		this.sourceList[_index].add(_srcName);
	}
	
	public ArrayList getSourceList(int _index)
	{
		return this.sourceList[_index];
	}
	
	
	public void setTargetFiles(ArrayList _list)
	{
		// toArray fills the new array because its size equals the list size; the list must hold
		// only File objects, or ArrayStoreException is thrown.
		this.targetFiles = new File[_list.size()];
		_list.toArray(targetFiles);
	}

	public File getTargetFile(int _index)
	{
		return this.targetFiles[_index];
	}

	public void setTargetResultTypes(ArrayList _list)
	{
		this.targetResultTypes = new String[_list.size()];
		_list.toArray(targetResultTypes);
	}

	public String getTargetResultType(int _index)
	{
		return this.targetResultTypes[_index];
	}

	public int getTargetSourceNameListLength()
	{
		return this.targetSourceNameList.length;
	}
	
	public void setTargetSourceNameList(ArrayList _list)
	{
		this.targetSourceNameList = new String[_list.size()];
		_list.toArray(targetSourceNameList);
	}
	
	public String getTargetSourceName(int _index)
	{
		return this.targetSourceNameList[_index];
	}

	public void setTargetSampleNameList(ArrayList _list)
	{
		this.targetSampleNameList = new String[_list.size()];
		_list.toArray(targetSampleNameList);
	}
	
	public String getTargetSampleNameList(int _index)
	{
		return this.targetSampleNameList[_index];
	}

	public void setTargetReplicateNumberList(ArrayList _list)
	{
		this.targetReplicateNumberList = new String[_list.size()];
		_list.toArray(targetReplicateNumberList);
	}
	
	public String getTargetReplicateNumber(int _index)
	{
		return this.targetReplicateNumberList[_index];
	}
	
	public void setDecoyFiles(ArrayList _list)
	{
		this.decoyFiles = new File[_list.size()];
		_list.toArray(decoyFiles);
	}

	public File getDecoyFile(int _index)
	{
		return this.decoyFiles[_index];
	}

	public void setDecoyResultTypes(ArrayList _list)
	{
		this.decoyResultTypes = new String[_list.size()];
		_list.toArray(decoyResultTypes);
	}

	public String getDecoyResultType(int _index)
	{
		return this.decoyResultTypes[_index];
	}

	public int getDecoySourceNameListLength()
	{
		return this.decoySourceNameList.length;
	}
	
	public void setDecoySourceNameList(ArrayList _list)
	{
		this.decoySourceNameList = new String[_list.size()];
		_list.toArray(decoySourceNameList);
	}

	public String getDecoySourceName(int _index)
	{
		return this.decoySourceNameList[_index];
	}

	public void setDecoySampleNameList(ArrayList _list)
	{
		this.decoySampleNameList = new String[_list.size()];
		_list.toArray(decoySampleNameList);
	}
	
	public String getDecoySampleNameList(int _index)
	{
		return this.decoySampleNameList[_index];
	}

	public void setDecoyReplicateNumberList(ArrayList _list)
	{
		this.decoyReplicateNumberList = new String[_list.size()];
		_list.toArray(decoyReplicateNumberList);
	}

	public String getDecoyReplicateNumber(int _index)
	{
		return this.decoyReplicateNumberList[_index];
	}

	
	public void setNonTargetFiles(ArrayList _list)
	{
		this.nonTargetFiles = new File[_list.size()];
		_list.toArray(nonTargetFiles);
	}

	public File getNonTargetFile(int _index)
	{
		return this.nonTargetFiles[_index];
	}

	public void setNonTargetResultTypes(ArrayList _list)
	{
		this.nonTargetResultTypes = new String[_list.size()];
		_list.toArray(nonTargetResultTypes);
	}

	public String getNonTargetResultType(int _index)
	{
		return this.nonTargetResultTypes[_index];
	}

	public int getNonTargetSourceNameListLength()
	{
		return this.nonTargetSourceNameList.length;
	}

	public void setNonTargetSourceNameList(ArrayList _list)
	{
		this.nonTargetSourceNameList = new String[_list.size()];
		_list.toArray(nonTargetSourceNameList);
	}
	
	public String getNonTargetSourceName(int _index)
	{
		return this.nonTargetSourceNameList[_index];
	}

	public void setNonTargetSampleNameList(ArrayList _list)
	{
		this.nonTargetSampleNameList = new String[_list.size()];
		_list.toArray(nonTargetSampleNameList);
	}
	
	public String getNonTargetSampleNameList(int _index)
	{
		return this.nonTargetSampleNameList[_index];
	}

	public void setNonTargetReplicateNumberList(ArrayList _list)
	{
		this.nonTargetReplicateNumberList = new String[_list.size()];
		_list.toArray(nonTargetReplicateNumberList);
	}
	
	public String getNonTargetReplicateNumber(int _index)
	{
		return this.nonTargetReplicateNumberList[_index];
	}

	/**
	 * Alignment runs only when MS1 scan alignment is on, passing the stored maximum LC variation.
	 */
	public void determineChromatogramAlignment()
	{
		if(this.getUseMS1ScanAlignment())
		{
			this.daltaVioProteome.determineChromatogramAlignment(this.getMaxLCVariation());
		}
	}
	
	public void setInstrumentFiles(ArrayList _list, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			this.msmsFiles = new File[_list.size()];
			_list.toArray(msmsFiles);
		}
		else
		{
			this.msFiles = new File[_list.size()];
			_list.toArray(msFiles);
		}
	}

	public File getInstrumentFile(int _index, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsFiles[_index];
		}
		else
		{
			return this.msFiles[_index];
		}
	}

	public void setIntrumentResultTypes(ArrayList _list, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			this.msmsResultTypes = new String[_list.size()];
			_list.toArray(msmsResultTypes);
		}
		else
		{
			this.msResultTypes = new String[_list.size()];
			_list.toArray(msResultTypes);
		}
	}

	public String getInstrumentResultType(int _index, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsResultTypes[_index];
		}
		else
		{
			return this.msResultTypes[_index];
		}
	}
	
	public void setInstrumentSourceNameList(ArrayList _list, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			this.msmsSourceNameList = new String[_list.size()];
			_list.toArray(msmsSourceNameList);
		}
		else
		{
			this.msSourceNameList = new String[_list.size()];
			_list.toArray(msSourceNameList);
		}
	}
	
	public String[] getInstrumentSourceNameList(boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsSourceNameList;
		}
		else
		{
			return this.msSourceNameList;
		}
	}

	public String getInstrumentSourceName(int _index, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsSourceNameList[_index];
		}
		else
		{
			return this.msSourceNameList[_index];
		}
	}

	public void setInstrumentSampleNameList(ArrayList _list, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			this.msmsSampleNameList = new String[_list.size()];
			_list.toArray(msmsSampleNameList);
		}
		else
		{
			this.msSampleNameList = new String[_list.size()];
			_list.toArray(msSampleNameList);
		}
	}
	
	public String getInstrumentSampleNameList(int _index, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsSampleNameList[_index];
		}
		else
		{
			return this.msSampleNameList[_index];
		}
	}

	public void setIntrumentReplicateNumberList(ArrayList _list, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			this.msmsReplicateNumberList = new String[_list.size()];
			_list.toArray(msmsReplicateNumberList);
		}
		else
		{
			this.msReplicateNumberList = new String[_list.size()];
			_list.toArray(msReplicateNumberList);
		}
	}
	
	public String getInstrumentReplicateNumber(int _index, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsReplicateNumberList[_index];
		}
		else
		{
			return this.msReplicateNumberList[_index];
		}
	}
	
	public void setMinIonScore(double _dblIonScore)
	{
		// setMinIonScore and setMinXCorr both write the proteome's single minimum peptide score,
		// so the last call wins until initDaltaVioProteome chooses by result type.
		this.minIonScore = _dblIonScore;
		this.daltaVioProteome.setMinPepScore(this.minIonScore);
	}
	
	public double getMinIonScore()
	{
		return this.minIonScore;
	}
	
	public void setMinXCorr(double _dblXCorr)
	{
		this.minXCorr = _dblXCorr;
		this.daltaVioProteome.setMinPepScore(this.minXCorr);
	}
	
	public double getMinXCorr()
	{
		return this.minXCorr;
	}

	public void setMinScoreDifferential(double _dblScoreDifferential)
	{
		this.minScoreDifferential = _dblScoreDifferential;

		this.daltaVioProteome.setMinPercentTargetScoreDif(this.minScoreDifferential);
	}
	
	public double getMinScoreDifferential()
	{
		return this.minScoreDifferential;
	}
	
	public void setParseMSIonsOption(int _iOption)
	{
		this.iParseMSIonsOption = _iOption;
		this.daltaVioProteome.setParseMSIonsOption(this.iParseMSIonsOption);
	}
	
	public int getParseMSIonsOption()
	{
		return this.iParseMSIonsOption;
	}
	
	public void setMinPeptideLength(int _intPeptideLength)
	{
		this.minPeptideLength = _intPeptideLength;
		this.daltaVioProteome.setMinPepLength(this.minPeptideLength);
	}

	public int getMinPeptideLength()
	{
		return this.minPeptideLength;
	}

	public void setMaxPeakWidth(int _intPeakWidth)
	{
		// The peak width and scan setters mirror into the current MS1 quant settings when they
		// exist.
		this.iMaxPeakWidth = _intPeakWidth;
		
		if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
		{
			this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1MaxPeakWidth(_intPeakWidth);
		}
	}

	public int getMaxPeakWidth()
	{
		return this.iMaxPeakWidth;
	}
	
	public void setInitialPeakWidth(int _intPeakWidth)
	{
		this.iInitialPeakWidth = _intPeakWidth;
		if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
		{
			this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1CurrentPeakWidth(_intPeakWidth);
		}
	}

	public int getInitialPeakWidth()
	{
		return this.iInitialPeakWidth;
	}

	public void setInitialNumScans(int _intNumScans)
	{
		this.iInitialNumScans = _intNumScans;
		if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
		{
			this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1CurrentNumScans(_intNumScans);
		}
	}

	public int getInitialNumScans()
	{
		return this.iInitialNumScans;
	}

	public void setMinProProb(double _minProProb)
	{
		this.minProProb = _minProProb;
		this.daltaVioProteome.setMinProProb(this.minProProb);
	}
	
	/**
	 * Writes the same field and proteome value as setMinProProb.
	 */
	public void setMinProGroupProb(double _minProProb)
	{
		this.minProProb = _minProProb;
		this.daltaVioProteome.setMinProProb(this.minProProb);
	}

	public double getMinProProb()
	{
		return this.minProProb;
	}

	public void setMinPepProb(double _minPepProb)
	{
		this.minPepProb = _minPepProb;
		this.daltaVioProteome.setMinPepProb(this.minPepProb);
	}

	public double getMinPepProb()
	{
		return this.minPepProb;
	}

	public double getMaxProFDR()
	{
		return this.maxProFDR;
	}

	public void setMaxProFDR(double _maxProFDR)
	{
		this.maxProFDR = _maxProFDR;
		this.daltaVioProteome.setMaxProFDR(this.maxProFDR);
	}

	public void setProteinSetName(String _proSetName)
	{
		this.proteinSetName = _proSetName;
		this.daltaVioProteome.setProteinSetName(this.proteinSetName);
	}
	
	public String getProteinSetName()
	{
		return this.proteinSetName;
	}

	public void setResultFilePath(String _filePath)
	{
		// Also forwarded to the proteome, which uses it as the result folder.
		this.resultFilePath = _filePath;
		this.daltaVioProteome.setResultFilePath(this.resultFilePath);
	}
	
	public String getResultFilePath()
	{
		return this.resultFilePath;
	}
	
	public void setAutoGenProteinSet(boolean _auto)
	{
		this.autoGenProteinSet = _auto;
	}
	
	public boolean getAutoGenProteinSet()
	{
		return this.autoGenProteinSet;
	}
	
	public void setBelieveProteinIDs(boolean _blnBelieveIDs)
	{
		this.believeProteinIDs = _blnBelieveIDs;
	}
	
	public boolean getBelieveProteinIDs()
	{
		return this.believeProteinIDs;
	}
	
	public ArrayList getDbNameList()
	{
		return this.dbNameList;
	}

	public ArrayList getDbTypeList()
	{
		return this.dbTypeList;
	}
	
	public ArrayList<String> getDbDescriptionList()
	{
		return this.dbDescriptionList;
	}

	public ArrayList<String> getDbFilePrefixList()
	{
		return this.dbFilePrefixList;
	}

	public ArrayList getOriginalFileList()
	{
		return this.originalFileList;
	}

	public ArrayList<String> getParseRuleIdList()
	{
		return this.parseRuleIdList;
	}
	
	public ArrayList<String> getDecoyIdentifierList()
	{
		return this.decoyIdentifierList;
	}

	public ArrayList getUniqueTargetDbNameList()
	{
		return this.uniqueTargetDbNameList;
	}

	public ArrayList<Integer> getTargetDbPositionList()
	{
		return this.targetDbPositionList;
	}

	public ArrayList getUniqueDecoyDbNameList()
	{
		return this.uniqueDecoyDbNameList;
	}

	public ArrayList<Integer> getDecoyDbPositionList()
	{
		return this.decoyDbPositionList;
	}

	public ArrayList getUniqueConcatenatedDbNameList()
	{
		return this.uniqueConcatenatedDbNameList;
	}
	
	public ArrayList<Integer> getConcatenatedDbPositionList()
	{
		return this.concatenatedDbPositionList;
	}

	public boolean getIsNewDatabase()
	{
		return this.isNewDatabase;
	}
	
	public void setIsNewDatabase(boolean _isNew) 
	{
		this.isNewDatabase = _isNew;
	}
	
	public int getCurDbIndex()
	{
		return this.curDbIndex;
	}
	
	public void setCurDbIndex(int _index)
	{
		this.curDbIndex = _index;
	}
	
	public String getCurDbName() 
	{
		return this.curDbName;
	}
	
	public void setCurDbName(String _dbName)
	{
		this.curDbName = _dbName;
	}

	public String getCurDbType()
	{
		return this.curDbType;
	}
	
	public void setCurDbType(String _type) 
	{
		this.curDbType = _type;
	}
	
	public String getCurDbDescr()
	{
		return this.curDbDescr;
	}

	public void setCurDbDescr(String _descr)
	{
		this.curDbDescr = _descr;
	}

	public File getCurSeqFile()
	{
		return this.curSeqFile;
	}
	
	public void setCurSeqFile(File _seqFile)
	{
		this.curSeqFile = _seqFile;
	}
	
	public int getCurRuleIndex()
	{
		return this.curRuleIndex;
	}
	
	public void setCurRuleIndex(int _ruleIndex)
	{
		this.curRuleIndex = _ruleIndex;
	}

	public String getCurRuleDescr()
	{
		return this.curRuleDescr;
	}
	
	public void setCurRuleDescr(String _descr)
	{
		this.curRuleDescr = _descr;
	}
	
	public String getCurIdExpRule()
	{
		return this.curIdExpRule;
	}

	public void setCurIdExpRule(String _idRule)
	{
		this.curIdExpRule = _idRule;
	}

	public String getCurNameExpRule()
	{
		return this.curNameExpRule;
	}

    // ---- members from ProteomeUserSettings.11.java ----


    public void setCurNameExpRule(String _nameRule) {
        curNameExpRule = _nameRule;
    }

    public String getCurDecoyIdentifier() {
        return this.curDecoyIdentifier;
    }

    public void setCurDecoyIdentifier(String _strIdentifier) {
        this.curDecoyIdentifier = _strIdentifier;
    }

    public ArrayList getCurFastaHeaders() {
        return this.curFastaHeaders;
    }

    public ArrayList getCurGeneIds() {
        return this.curGeneIds;
    }

    public ArrayList getCurGeneNames() {
        return this.curGeneNames;
    }

    public ArrayList getCurGeneTypes() {
        return this.curGeneTypes;
    }

    public boolean getIsNewFastaFile() {
        return this.isNewFastaFile;
    }

    public void setIsNewFastaFile(boolean _isNew) {
        this.isNewFastaFile = _isNew;
    }

    public ArrayList getCurDBHyperlinkIds() {
        return this.curDBHyperlinkIds;
    }

    public ArrayList getRuleIdList() {
        return this.ruleIdList;
    }

    public ArrayList<String> getRuleNameList() {
        return this.ruleNameList;
    }

    public ArrayList<String> getGeneIdExpList() {
        return this.geneIdExpList;
    }

    public ArrayList<String> getGeneNameExpList() {
        return this.geneNameExpList;
    }

    public String getSelectedTargetDbName() {
        return this.selectedTargetDbName;
    }

    public void setSelectedTargetDbName(String _dbName) {
        this.selectedTargetDbName = _dbName;
    }

    public String getSelectedDecoyDbName() {
        return this.selectedDecoyDbName;
    }

    public void setSelectedDecoyDbName(String _dbName) {
        this.selectedDecoyDbName = _dbName;
    }

    public String getSelectedConcatenatedDbName() {
        return this.selectedConcatenatedDbName;
    }

    public void setSelectedConcatenatedDbName(String _dbName) {
        this.selectedConcatenatedDbName = _dbName;
    }

    public ArrayList getHyperlinkIdList() {
        return this.hyperlinkIdList;
    }

    public ArrayList getHyperlinkURLList() {
        return this.hyperlinkURLList;
    }

    public ArrayList getHyperlinkDescList() {
        return this.hyperlinkDescList;
    }

    public ArrayList getHyperlinkAssociationList() {
        return this.hyperlinkAssociationList;
    }

    public boolean getUseHyperlink() {
        return this.useHyperlink;
    }

    public void setUseHyperlink(boolean _hyperlink) {
        this.useHyperlink = _hyperlink;
    }

    public ArrayList<String> getTempAnnotationDescList() {
        return daltaVioProteome.getTempProgramAnalysisHeaderDescriptions();
    }

    public int getNumDBsAssocicatedWithTempAnnotations(String _sAnalysisName) {
        return daltaVioProteome.getNumDatabasesForTempProgramAnalysis(_sAnalysisName);
    }

    public boolean getUseAnnotations() {
        return this.useAnnotation;
    }

    public void setUseAnnotation(boolean _annotation) {
        this.useAnnotation = _annotation;
    }

    public boolean hasProgramAnalaysisIndexForDB(String _sDBName) {
        return daltaVioProteome.hasProgramAnalaysisIndexForDB(_sDBName);
    }

    public boolean hasTempProgramAnalaysisIndexForDB(String _sDBName, String _sAnalysisName) {
        return daltaVioProteome.hasTempProgramAnalaysisIndexForDB(_sDBName, _sAnalysisName);
    }

    public BioAnalysisHeader getCurBioAnnotationHeader() {
        return this.curBioAnalysisHeader;
    }

    public void setCurBioAnnotationHeader(BioAnalysisHeader _annotation) {
        this.curBioAnalysisHeader = _annotation;
    }

    public ArrayList<String> getCurSelectedAnnotationDescList() {
        return this.curSelectedAnnotationDescList;
    }

    public void updateReporterQuantDialog(int _iPercent) {
        if (this.proteinSetViewer != null) {
            this.proteinSetViewer.updateReporterQuantDialog(_iPercent);
        }
    }

    public void updateIsotopicQuantDialog(int _iPercent) {
        if (this.proteinSetViewer != null) {
            this.proteinSetViewer.updateIsotopicQuantDialog(_iPercent);
        }
    }


    /**
     * Every settings and database path in this class starts here: with a GUI attached the GUI's
     * shared folder is used, otherwise the shared working directory reported by
     * WindowsRegistryTools.
     */
    public String getSharedProgramFilesFolder() {
        if (getDaltaVio() != null) {
            return com.lantarel.face.uiForm.ProteoIQGUI.getSharedProgramFilesFolder();
        } else {
            return WindowsRegistryTools.getSharedWorkingDirectory();
        }
    }


    /**
     * Picks a writer from the quantitation flags; later checks override earlier ones, so metabolic
     * labeling wins over MS1 intensity, which wins over label-free or precursor intensity, which
     * wins over reporter. Writes config.yml in the given folder and returns true; any exception is
     * logged and false returned.
     */
    public boolean writeBatchFile(String _batchFilePath) {
        try {
            BatchWriter batchWriter = null;

            if (this.getUseReporterQuan()) {
                batchWriter = new ItraqWriter(this);
            }

            if (this.getUseLabelFree() || this.isUsePrecursorIntensity()) {
                // write out label free configuration file.
                batchWriter = new LabelFreeWriter(this);
            }

            if (this.isUseLabelFreeInstrumentIntensity()) {
                batchWriter = new LabelFreeMS1QuantWriter(this);
            }

            if (this.getUseMetabolicLabelingQuan()) {
                // write out silac configuration file.
                batchWriter = new SilacWriter(this);
            }
            batchWriter.writeOutConfiguration(new File(_batchFilePath, "config.yml"));
            return true;
        } catch (Exception ex) {
            FileLogger.getLogger().log(Level.SEVERE, "ERROR in writing daltavio.dat file.", ex);
            return false;
        }
    }

    /**
     * Sets exactly one reagent flag. Fixed reagents take ion count and mod mass from the two
     * lookups below; Custom looks the name up in the custom lists and parses the stored strings,
     * and an unknown custom name leaves ion count and mass unchanged.
     */
    public void setReporterMethod(ReporterMethod reporterMethod, String itraqCustomReportName) {
        setUseItraq2(reporterMethod == ReporterMethod.ITRAQ2);
        setUseItraq4(reporterMethod == ReporterMethod.ITRAQ4);
        setUseItraq8(reporterMethod == ReporterMethod.ITRAQ8);
        setUseTmt2(reporterMethod == ReporterMethod.TMT2);
        setUseTmt6(reporterMethod == ReporterMethod.TMT6);
        setUseCustom(reporterMethod == ReporterMethod.Custom);

        if (reporterMethod != ReporterMethod.Custom) {
            setNumIons(getNumberOfIonsFromReporterMethod(reporterMethod));
            double modMass = this.getReporterIonMassFromReporterMethod(reporterMethod);
            setModMassForReporterQuan(modMass);
        } else {
            int iInx = alCustomMethodNameList.indexOf(itraqCustomReportName);
            if (iInx >= 0) {
                setNumIons(Integer.parseInt(alCustomNumIonList.get(iInx)));
                double modMass = Double.parseDouble(alCustomModMassList.get(iInx));
                setModMassForReporterQuan(modMass);
            }
        }
    }

    /**
     * Ion counts per fixed reagent; the default of 2 covers any other value.
     */
    private int getNumberOfIonsFromReporterMethod(ReporterMethod reporterMethod) {
        int numOfIon = 2;
        switch (reporterMethod) {
            case ITRAQ2:
                numOfIon = 2;
                break;
            case ITRAQ4:
                numOfIon = 4;
                break;
            case ITRAQ8:
                numOfIon = 8;
                break;
            case TMT2:
                numOfIon = 2;
                break;
            case TMT6:
                numOfIon = 6;
                break;
            default:
                break;
        }
        return numOfIon;
    }

    /**
     * Mod masses per fixed reagent, kept as strings and parsed to double; the default covers any
     * other value.
     */
    private double getReporterIonMassFromReporterMethod(ReporterMethod reporterMethod) {
        String modMass = "144.10";
        switch (reporterMethod) {
            case ITRAQ2:
                modMass = "144.10";
                break;
            case ITRAQ4:
                modMass = "144.10";
                break;
            case ITRAQ8:
                modMass = "304.20";
                break;
            case TMT2:
                modMass = "225.15";
                break;
            case TMT6:
                modMass = "229.16";
                break;
            default:
                break;
        }
        return Double.parseDouble(modMass);
    }

    public ReporterMethod getReporterMethod() {

        // Returns the first true flag; with none set it falls back to ITRAQ2.
        if (this.getUseItraq2()) {
            return ReporterMethod.ITRAQ2;
        } else if (this.getUseItraq4()) {
            return ReporterMethod.ITRAQ4;
        } else if (this.getUseItraq8()) {
            return ReporterMethod.ITRAQ8;
        } else if (this.getUseTmt2()) {
            return ReporterMethod.TMT2;
        } else if (this.getUseTmt6()) {
            return ReporterMethod.TMT6;
        } else if (this.getUseCustom()) {
            return ReporterMethod.Custom;
        } else {
            return ReporterMethod.ITRAQ2;
        }
    }

    /**
     * Every type except reporter and isotopic quant sets the label-free flag. The MS1 intensity
     * flag is not touched here, so setUseLabelFreeInstrumentIntensity must be used for a
     * label-free MS1 project.
     */
    public void setProjectType(ProjectType type) {
        setUseLabelFree(type != ProjectType.REPORTER_QUANT && type != ProjectType.ISOTOPIC_QUANT);
        setUseReporterQuan(type == ProjectType.REPORTER_QUANT);
        setUseMetabolicLabelingQuan(type == ProjectType.ISOTOPIC_QUANT);
        setUsePrecursorIntensity(type == ProjectType.LABEL_FREE_PINT);
    }

    public ProjectType getProjectType() {
        // Checked in priority order: isotopic, precursor intensity, MS1 intensity, then label-free
        // or no reporter, then reporter. Example: after setProjectType(REPORTER_QUANT), with the
        // MS1 flag false, this returns REPORTER_QUANT.
        if (this.getUseMetabolicLabelingQuan()) {
            return ProjectType.ISOTOPIC_QUANT;
        }

        if (this.isUsePrecursorIntensity())
            return ProjectType.LABEL_FREE_PINT;

        if (this.isUseLabelFreeInstrumentIntensity())
            return ProjectType.LABEL_FREE_MS1;

        if (this.getUseLabelFree() || !this.getUseReporterQuan()) {
            return ProjectType.LABEL_FREE_SC;
        }

        if (this.getUseReporterQuan()) {
            return ProjectType.REPORTER_QUANT;
        }

        return ProjectType.LABEL_FREE_SC;
    }

    // maps from local file to global shared source
    public void putLocalSourceToGlobalSource(String localSourceName, String globalSourceName) {
        // Created lazily because the table can be null after deserialization.
        if (htLocalSource2GlobalSource == null) {
            htLocalSource2GlobalSource = new Hashtable();
        }
        htLocalSource2GlobalSource.put(localSourceName, globalSourceName);
    }


    /**
     * Returns the first group with that exact name, or -1.
     */
    public int computeGroupIndex(String sGroupRep) {
        for (int i = 0; i < this.getGroupNameList().length; i++) {
            if (this.getGroupNameListValue(i).equals(sGroupRep)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Both arguments are 1-based and the result is 0-based. Each earlier sample contributes its
     * replicate count from column 1 of the sample table, or 1 in internal mode. Example:
     * replicates 2, 3 and 1 with sample 3, replicate 1 give 2+3+1-1 = 5; internal mode gives 2.
     */
    public int computeGroupIndex(int _iSamplIndex, int _iRepIndex) {
        int prevSampleIndex = 0;
        for (int i = 0; i < _iSamplIndex - 1; i++) {
            if (this.getUseInternal()) {
                prevSampleIndex++;
            } else {
                prevSampleIndex += Integer.parseInt(this.getTableDataValue(i, 1).toString().trim());
            }
        }
        return prevSampleIndex + _iRepIndex - 1;
    }

    public void setUseIntensitiesForRelativeExpressions(boolean _bVal) {
        daltaVioProteome.setUseIntensitiesForLabelFreeRelExp(_bVal);
    }


    public boolean isUseInstrumentMSMS() {
        return blnUseInstrumentMSMS;
    }

    public void setUseInstrumentMSMS(boolean blnUseInstrumentMSMS) {
        this.blnUseInstrumentMSMS = blnUseInstrumentMSMS;
    }

    public boolean isUseLabelFreeInstrumentIntensity() {
        return blnUseInstrumentIntensity;
    }

    public void setUseLabelFreeInstrumentIntensity(boolean blnUseInsturmentIntensity) {
        this.blnUseInstrumentIntensity = blnUseInsturmentIntensity;
    }

    public boolean isCentroidedData() {
        return blnCentroidedData;
    }

    /**
     * Also pushes the flag into the current MS1 quant settings object, if there is one, so both
     * places agree. daltaVioProteome must be set before calling this.
     */
    public void setCentroidedData(boolean blnCentroidedData) {
        this.blnCentroidedData = blnCentroidedData;
        if (daltaVioProteome.getCurrentMS1QuantSettingsObj() != null) {
            daltaVioProteome.getCurrentMS1QuantSettingsObj().setIsCentroided(blnCentroidedData);
        }
    }

    public boolean isUseMSOnlyInstrumentFiles() {
        return blnUseMSOnlyInstrumentFiles;
    }

    public void setUseMSOnlyInstrumentFiles(boolean blnUseMSOnlyInstrumentFiles) {
        this.blnUseMSOnlyInstrumentFiles = blnUseMSOnlyInstrumentFiles;
    }

    public boolean isUsePrecursorIntensity() {
        return blnUsePrecursorIntensity;
    }

    public void setUsePrecursorIntensity(boolean blnUsePrecursorIntensity) {
        this.blnUsePrecursorIntensity = blnUsePrecursorIntensity;
    }

    /**
     * Resolves to an absolute path; a null file throws.
     */
    private File sanitizeFileReference(File file) {
        return new File(file.getAbsolutePath());
    }

    /**
     * Returns the index of the selected name in the target or concatenated unique list, or -1; in
     * the target branch an empty selected name never matches.
     */
    public int getCurrentlySelectedDB(boolean isDecoyDB) {
        if (isDecoyDB == false) {// get a list of target databases
            if (this.getUseConcatenatedDB()) {
                String[] concatTargetDbNames = new String[this.getUniqueConcatenatedDbNameList().size()];
                this.getUniqueConcatenatedDbNameList().toArray(concatTargetDbNames);
                for (int i = 0; i < concatTargetDbNames.length; i++) {
                    if (!this.getSelectedConcatenatedDbName().isEmpty() && concatTargetDbNames[i].equals(this.getSelectedConcatenatedDbName())) {// find matched
                        return i;
                    }
                }
            } else {// either use normal db
                String[] targetDbNames = new String[this.getUniqueTargetDbNameList().size()];
                this.getUniqueTargetDbNameList().toArray(targetDbNames);
                for (int i = 0; i < targetDbNames.length; i++) {// find matched
                    if (!this.getSelectedTargetDbName().isEmpty() && targetDbNames[i].equals(this.getSelectedTargetDbName())) {
                        return i;
                    }
                }
            }
        } else {// get a list of decoy databases
            if (this.getUseDecoyDB()) {
                String[] decoyDbNames = new String[this.getUniqueDecoyDbNameList().size()];
                this.getUniqueDecoyDbNameList().toArray(decoyDbNames);
                for (int i = 0; i < decoyDbNames.length; i++) {// find matched
                    if (!this.getSelectedTargetDbName().isEmpty() && decoyDbNames[i].equals(this.getSelectedDecoyDbName())) {
                        return i;
                    }
                }
            } else {// not found
                return -1;
            }
        }
        return -1;
    }

    public boolean isWizardInBatchMode() {
        return isWizardInBatchMode;
    }

    public void setIsWizardInBatchMode(boolean isWizardInBatchMode) {
        this.isWizardInBatchMode = isWizardInBatchMode;
    }

    public String getEnzyme() {
        return enzyme;
    }

    public void setEnzyme(String enzyme) {
        this.enzyme = enzyme;
    }

    public boolean isProcessingInBatch() {
        return processingInBatch;
    }

    public void setProcessingInBatch(boolean processingInBatch) {
        this.processingInBatch = processingInBatch;
    }

    public String getProjectCreatedWithLicenseType() {
        try {
            // Decrypts the stored value with LocalAccess; any failure yields an empty string.
            return LocalAccess.decrypt("YOUR_LICENSE_ENCRYPTION_KEY", this.projectCreatedWithLicenseType);
        } catch (Exception ex) {
            return "";
        }
    }

    public void setProjectCreatedWithLicenseType(String projectCreatedWithLicenseType) {
        try {
            // Encrypts before storing; any failure stores an empty string.
            this.projectCreatedWithLicenseType = LocalAccess.encrypt("YOUR_LICENSE_ENCRYPTION_KEY", projectCreatedWithLicenseType);
        } catch (Exception ex) {
            this.projectCreatedWithLicenseType = "";
        }
    }

    public String getProjectCreatedWithLicense() {
        try {
            return LocalAccess.decrypt("YOUR_LICENSE_ENCRYPTION_KEY", this.projectCreatedWithLicense);
        } catch (Exception ex) {
            return "";
        }
    }

    public void setProjectCreatedWithLicense(String projectCreatedWithLicense) {
        try {
            this.projectCreatedWithLicense = LocalAccess.encrypt("YOUR_LICENSE_ENCRYPTION_KEY", projectCreatedWithLicense);
        } catch (Exception ex) {
            this.projectCreatedWithLicense = "";
        }
    }

    public int getMaxNumQuantPeptides() {
        return iMaxNumQuantPeptides;
    }

    public void setMaxNumQuantPeptides(int iMaxNumQuantPeptides) {
        this.iMaxNumQuantPeptides = iMaxNumQuantPeptides;
    }

    public long getInstrumentResolution() {
        return iInstrumentResolution;
    }

    public ArrayList getRemovedModificationList() {
        // Names listed here are dropped from the surveyed modifications offered by
        // ensureChemicalFormulasForModifications.
        return this.itsRemoveModificationList;
    }

    public void setRemovedModificationList(ArrayList removedModificationList) {
        this.itsRemoveModificationList = removedModificationList;
    }

    public void setInstrumentResolution(long _lResolution) {
        iInstrumentResolution = _lResolution;
    }

    public void setDeleteModicationSelected(boolean theDeleteModicationSelected) {
        this.itsIsDeleteModicationSelected = theDeleteModicationSelected;
    }

    public boolean isDeleteModicationSelected() {
        return this.itsIsDeleteModicationSelected;
    }

    public void setRemovePeptideSelected(boolean theRemovePeptideSelected) {
        this.itsIsRemovePeptideSelected = theRemovePeptideSelected;
    }

    public boolean isRemovePeptideSelected() {
        return this.itsIsRemovePeptideSelected;
    }
}
