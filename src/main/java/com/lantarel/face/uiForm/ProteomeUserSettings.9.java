package com.lantarel.face.uiForm;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteoIQtoPeptideProphet;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings for one project, saved through Serializable. The transient fields (the proteome, the
 * GUI and the wizard panel) are not written, so after deserialization daltaVioProteome is null
 * until setDaltaVioProteome is called again. Every method that delegates to it needs that call
 * first.
 */
public class ProteomeUserSettings implements Serializable {

    private transient DaltaVioProteome daltaVioProteome;
    private boolean isValidatedProject, useDecoyDB, useConcatenatedDB, useMudPIT, useIndividual, useBySample;
    private int sampleNum, replicateNum;
    private String projectName, projectDescription, userName, proteomeName, instrumentDescription, resultFileType, resultFilePath;
    private File projectPath, targetDB, nonTargetDB, decoyDB, targetDBIndex, nonTargetDBIndex, decoyDBIndex;
    private boolean useNonTargetDB, useLCMSMSFiles;
    private Vector sampleNameVector;
    private Object[] columnHeader;
    private Object[][] tableData;
    private String[] groupNameList;
    private ArrayList targetFileList[], decoyFileList[], nonTargetFileList[], sourceList[], targetResultTypeList[], decoyResultTypeList[], nonTargetResultTypeList[], msmsFileList[], msmsResultTypeList[], msFileList[], msResultTypeList[];
    private File tempDir;
    private File curSeqFile;
    /**
     * Serialized with the settings, so a saved project keeps the version string it was created
     * with.
     */
    private String sProjectVersion = "DaltaVio 2.7.03";
    private String curIdExpRule;
    private String curNameExpRule;
    transient ProteoIQGUI pIQ;
    private transient LabelPanel curWizardPanel;

    /**
     * Records the panel for progress reporting and logs free and total heap in MB before the
     * parse. For example, 268435456 free bytes log as 256.0MB.
     */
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

    public void cleanUpAfterMultipleSearchEngines() {
        // With several result types, redundant matches are removed in both modes. With a single
        // type, they are removed only for the Sequest and Proteome Discoverer formats, and only
        // with true.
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

    public void calculatePeptideProbabilities(String _sSearchEngine) {
        ProteoIQtoPeptideProphet pepTargetValidate = new ProteoIQtoPeptideProphet(daltaVioProteome.getNormalPeptides(), _sSearchEngine);
        // Only the target run's distributions, ROC points and sensitivity/error points are stored
        // on the proteome. The decoy run below computes probabilities but stores no spreadsheets.
        pepTargetValidate.calculatePeptideProbabilities2(499, 0);
        daltaVioProteome.setTPPSpreadsheets(_sSearchEngine, pepTargetValidate.getDiscrimValDistribution(), pepTargetValidate.getRocDataPoints(), pepTargetValidate.getSenseAndErrorPoints());
        pepTargetValidate.cleanUp();

        // Decoy peptides are scored with the same search engine and parameters as the targets.
        if (getUseDecoyDB()) {
            ProteoIQtoPeptideProphet pepDecoyValidate = new ProteoIQtoPeptideProphet(daltaVioProteome.getRandomPeptides(), _sSearchEngine);
            pepDecoyValidate.calculatePeptideProbabilities2(499, 0);
            pepDecoyValidate.cleanUp();
        }
    }

    public void determinePeptideFDRDistributions() {
        // FDR distributions need decoy hits, so this is done only when a separate or concatenated
        // decoy database is used.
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
     * Replaces any earlier group data. The arrays are parallel and indexed by group, and each slot
     * starts as an empty list. Size 0 yields empty arrays.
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

    /**
     * Parallel arrays indexed like the target groups. Calling this again discards earlier decoy
     * entries.
     */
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
     * Only the MS/MS pair or the MS pair is replaced. The other pair keeps its earlier contents.
     */
    public void initInstrumentFileList(int _size, boolean blnIsMSMS) {
        if (blnIsMSMS) {
            msmsFileList = new ArrayList[_size];
            msmsResultTypeList = new ArrayList[_size];
        } else {
            msFileList = new ArrayList[_size];
            msResultTypeList = new ArrayList[_size];
        }
        // Points at the pair just allocated, so a single loop fills whichever one was chosen.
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

    public int getCalculatedNumBioGroupsForSilac(boolean _bAccountForRepsAndMultiplicity) {
        if (_bAccountForRepsAndMultiplicity == true) {
            if (getUseInternal() == true) {
                // Integer arithmetic, so the division truncates. For example, 3 labels,
                // multiplicity 2 and 2 replicates give 3*2/2 - 2 + 1 = 2. A replicate count of 0
                // throws ArithmeticException.
                return (getNumUniqueIsotopicLabels() * getExpMultiplicity() / getReplicateNum() - getExpMultiplicity() + 1);
            } else {
                // Without the internal standard, replicates are not divided out. For example, 3
                // labels and multiplicity 2 give 3*2 - 2 + 1 = 5.
                return (getNumUniqueIsotopicLabels() * getExpMultiplicity() - getExpMultiplicity() + 1);
            }
        } else {
            // Without the adjustment this is just the count of unique isotopic labels.
            return (getNumUniqueIsotopicLabels());
        }
    }

    public void initTableData() {
        // Builds one row per sample with the columns name, replicate count and reference flag,
        // matching initColumnHeader. Only row 0 is marked "yes" as the reference.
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
                    // The counter advances after the name cell of the same row is written, so rows
                    // are named sample1, sample2 and so on. Every row shows the same replicateNum.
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
        tableData = new Object[sampleNum][3];

        Object cellStr = null;
        // The counter starts at 0 and advances at the end of each row. Row 0 is named "Control",
        // and row i after it gets "Experimental" plus i. For example, 3 samples give Control,
        // Experimental1, Experimental2.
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
        tableData = new Object[sampleNum][3];

        Object cellStr = null;
        // Same naming as the iTRAQ table: Control first, then Experimental1, Experimental2 and so
        // on.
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
        // Returns null when no sequence file is set. If reading fails, the entries collected
        // before the IOException are returned instead.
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
                // Both rules must be non-null valid regexes with at least one capturing group,
                // because group(1) is read on every match. Otherwise compile or group throws an
                // unchecked exception that the IOException handler does not catch.
                Pattern patternId = Pattern.compile(curIdExpRule);
                Pattern patternName = Pattern.compile(curNameExpRule);
                Matcher matcher;

                while ((line = bufRead.readLine()) != null) {
                    int index = line.indexOf(">");
                    // Only header lines that start with '>' are examined. Sequence lines are
                    // skipped.
                    if (index == 0) { //get geneId and geneName
                        String strId = "";
                        String strName = "";

                        // The leading '>' is cut off and the rest trimmed, so the rules are
                        // matched against the header text alone. find() takes the first match
                        // anywhere in it.
                        matcher = patternId.matcher(line.substring(1).trim());
                        boolean found = matcher.find();
                        if (found) {
                            strId = matcher.group(1);
                        }

                        matcher = patternName.matcher(line.substring(1).trim());
                        found = matcher.find();
                        if (found) {
                            strName = matcher.group(1);
                            // Long names are shortened for display. For example, a 45-character
                            // name becomes its first 30 characters plus " ...", 34 characters in
                            // all.
                            if (strName.length() > iStringLength) {
                                strName = strName.substring(0, iStringLength) + " ...";
                            }
                        }

                        // A header is kept only if both id and name were found and the id is a key
                        // in _htSeqsToTerms. If an id appears in several headers, the last one
                        // wins.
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
     * The working directory is copied into tempDir only for a non-null GUI. Passing null leaves
     * the previous tempDir.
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
     * Also pushes the name to the proteome, which must be set first.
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
     * projectName must be set before this, because it becomes the result folder name. For example,
     * path "out" and name "P" create folder "out/P" and set resultFilePath to
     * "out/P/WholeProject". mkdir creates only the last level, and WholeProject itself is not
     * created here.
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

    /**
     * Kept in step with the proteome, which must be set first. Setting only the field would leave
     * the proteome's decoy flag stale.
     */
    public void setUseDecoyDB(boolean _blnUseDecoy) {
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

    /**
     * The proteome's flag is updated as well. determinePeptideFDRDistributions reads the local
     * field.
     */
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

    /**
     * Stored as a copy, so later changes to the caller's vector are not seen. The getter returns
     * this copy itself, not a new one.
     */
    public void setSampleNameVector(Vector _nameVector) {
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

    /**
     * Row and column must be within the current tableData, which is rebuilt by the init*TableData
     * methods.
     */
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
        // True if any loaded result reported an unknown search engine.
        return daltaVioProteome.getSearchEngines().contains("UNKNOWN_SEARCH_ENGINE");
    }

    /**
     * The label must match exactly. An unmatched label sets resultFileType but leaves the
     * proteome's format and search engine unchanged.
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
            // The search engine is not set here, so it stays as before. The same holds for the
            // .msf case.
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

}
