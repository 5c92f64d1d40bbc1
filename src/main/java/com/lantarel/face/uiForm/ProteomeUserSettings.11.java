package com.lantarel.face.uiForm;

import LicenseClient.LocalAccess;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.WindowsRegistryTools;
import DaltaVio.Batch.Controller.Writers.BatchWriter;
import DaltaVio.Batch.Controller.Writers.ItraqWriter;
import DaltaVio.Batch.Controller.Writers.LabelFreeMS1QuantWriter;
import DaltaVio.Batch.Controller.Writers.LabelFreeWriter;
import DaltaVio.Batch.Controller.Writers.SilacWriter;
import DaltaVio.Batch.Model.Project.Itraq.ReporterMethod;
import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;

/**
 * Settings bean for a proteome project. It is Serializable, so the transient fields (the proteome,
 * the viewer and the custom reporter method lists) are null after deserialization until they are
 * set again.
 */
public class ProteomeUserSettings implements Serializable {
    private transient DaltaVioProteome daltaVioProteome;
    private boolean isWizardInBatchMode = false;
    private boolean processingInBatch = false;
    private ArrayList itsRemoveModificationList = new ArrayList();

    private String curNameExpRule;
    //*********************************************************************
    //members related to DatabaseSelection
    private String curDecoyIdentifier;
    private ArrayList curFastaHeaders;
    private ArrayList curGeneIds;
    private ArrayList curGeneNames;
    private boolean isNewFastaFile;
    private ArrayList curDBHyperlinkIds;
    private ArrayList curGeneTypes;
    private BioAnalysisHeader curBioAnalysisHeader;
    private ArrayList<String> curSelectedAnnotationDescList;
    private ArrayList ruleIdList;
    private ArrayList ruleNameList;
    private ArrayList geneIdExpList;
    private ArrayList geneNameExpList;
    private String selectedTargetDbName;
    private String selectedDecoyDbName;
    private String selectedConcatenatedDbName;
    //*********************************************************************
    //hyperlinks

    private ArrayList hyperlinkIdList;
    private ArrayList hyperlinkURLList;
    private ArrayList hyperlinkDescList;
    private ArrayList hyperlinkAssociationList;
    private transient ProteinSetViewer proteinSetViewer;
    private boolean useHyperlink;
    private boolean useAnnotation;
    private String projectCreatedWithLicenseType;
    private String projectCreatedWithLicense;
    private transient ArrayList<String> alCustomMethodNameList;
    private transient ArrayList<String> alCustomNumIonList;
    private transient ArrayList<String> alCustomModMassList;

    private boolean blnUsePrecursorIntensity = false;

    private boolean blnUseInstrumentIntensity = false;
    private boolean blnUseInstrumentMSMS = false;
    private boolean blnUseMSOnlyInstrumentFiles;

    private boolean blnCentroidedData = false;

    private Hashtable htLocalSource2GlobalSource;

    private String enzyme;

    /**
     * -1 is the initial value, before any maximum has been set.
     */
    private int iMaxNumQuantPeptides = -1;

    private long iInstrumentResolution;

    private boolean itsIsDeleteModicationSelected;
    private boolean itsIsRemovePeptideSelected;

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

    public ArrayList getRuleNameList() {
        return this.ruleNameList;
    }

    public ArrayList getGeneIdExpList() {
        return this.geneIdExpList;
    }

    public ArrayList getGeneNameExpList() {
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

    /**
     * This and the next three methods delegate to the transient proteome, which must be set before
     * they are called.
     */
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

    /**
     * The viewer is transient and may be absent, for example in batch processing, so progress
     * updates are silently dropped then.
     */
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
     * The GUI shared folder is used only while a GUI instance is available. Otherwise the shared
     * working directory is read from the Windows registry.
     */
    public String getSharedProgramFilesFolder() {
        if (getDaltaVio() != null) {
            return com.lantarel.face.uiForm.ProteoIQGUI.getSharedProgramFilesFolder();
        } else {
            return WindowsRegistryTools.getSharedWorkingDirectory();
        }
    }


    /**
     * Returns true only when the configuration file was written. Any exception is logged and
     * reported as false rather than rethrown.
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
            // The writers are checked in order and each later match replaces the earlier one, so
            // the precedence is metabolic labeling, then MS1 instrument intensity, then label free
            // or precursor intensity, then reporter quant. If none of the flags is set,
            // batchWriter is still null here, the call throws, and the method logs the error and
            // returns false. The file is always named config.yml inside the given folder.
            batchWriter.writeOutConfiguration(new File(_batchFilePath, "config.yml"));
            return true;
        } catch (Exception ex) {
            FileLogger.getLogger().log(Level.SEVERE, "ERROR in writing daltavio.dat file.", ex);
            return false;
        }
    }

    /**
     * Sets exactly one of the reporter method flags, so getReporterMethod reads back the same
     * method.
     */
    public void setReporterMethod(ReporterMethod reporterMethod, String itraqCustomReportName) {
        setUseItraq2(reporterMethod == ReporterMethod.ITRAQ2);
        setUseItraq4(reporterMethod == ReporterMethod.ITRAQ4);
        setUseItraq8(reporterMethod == ReporterMethod.ITRAQ8);
        setUseTmt2(reporterMethod == ReporterMethod.TMT2);
        setUseTmt6(reporterMethod == ReporterMethod.TMT6);
        setUseCustom(reporterMethod == ReporterMethod.Custom);

        // Built-in methods take their ion count and modification mass from the fixed tables below.
        if (reporterMethod != ReporterMethod.Custom) {
            setNumIons(getNumberOfIonsFromReporterMethod(reporterMethod));
            double modMass = this.getReporterIonMassFromReporterMethod(reporterMethod);
            setModMassForReporterQuan(modMass);
        } else {
            int iInx = alCustomMethodNameList.indexOf(itraqCustomReportName);
            if (iInx >= 0) {
                // The stored values are strings; a non-numeric entry throws NumberFormatException
                // to the caller.
                setNumIons(Integer.parseInt(alCustomNumIonList.get(iInx)));
                double modMass = Double.parseDouble(alCustomModMassList.get(iInx));
                setModMassForReporterQuan(modMass);
            }
        }
    }

    /**
     * Custom and any other method fall through to the default of 2 ions.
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
     * Masses are kept as strings and parsed once at the end. Custom and unknown methods fall back
     * to 144.10.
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

    /**
     * When no flag is set, the result is ITRAQ2, the same default as the tables above.
     */
    public ReporterMethod getReporterMethod() {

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
     * LABEL_FREE_PINT sets both the label free flag and the precursor intensity flag.
     * getProjectType checks precursor intensity before label free, so this type round-trips. This
     * method never touches the MS1 instrument intensity flag, so LABEL_FREE_MS1 comes back from
     * getProjectType only if that flag was set separately.
     */
    public void setProjectType(ProjectType type) {
        setUseLabelFree(type != ProjectType.REPORTER_QUANT && type != ProjectType.ISOTOPIC_QUANT);
        setUseReporterQuan(type == ProjectType.REPORTER_QUANT);
        setUseMetabolicLabelingQuan(type == ProjectType.ISOTOPIC_QUANT);
        setUsePrecursorIntensity(type == ProjectType.LABEL_FREE_PINT);
    }

    /**
     * The order of checks is the precedence when several flags are set. Metabolic labeling wins
     * over everything. Reporter quant is returned only when no label free style flag is set and
     * the reporter flag is on. Every other combination, including no flags at all, gives
     * LABEL_FREE_SC.
     */
    public ProjectType getProjectType() {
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

        // Not reached in practice: the check above already returns whenever the reporter flag is
        // off.
        return ProjectType.LABEL_FREE_SC;
    }

    // maps from local file to global shared source
    public void putLocalSourceToGlobalSource(String localSourceName, String globalSourceName) {
        if (htLocalSource2GlobalSource == null) {
            htLocalSource2GlobalSource = new Hashtable();
        }
        htLocalSource2GlobalSource.put(localSourceName, globalSourceName);
    }


    /**
     * Linear search by exact, case-sensitive name. Returns -1 when no group matches.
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
     * Both indexes are 1-based and the result is a 0-based flat group index. With internal
     * samples, each earlier sample counts as one group: sample 3, rep 2 gives 2 + 2 - 1 = 3.
     * Otherwise, column 1 of each earlier table row holds that sample's replicate count: counts 3
     * and 2 with sample 3, rep 1 give 5 + 1 - 1 = 5.
     */
    public int computeGroupIndex(int _iSamplIndex, int _iRepIndex) {
        int prevSampleIndex = 0;
        for (int i = 0; i < _iSamplIndex - 1; i++) {
            if (this.getUseInternal()) {
                prevSampleIndex++;
            } else {
                // The cell is trimmed before parsing; a non-integer cell throws
                // NumberFormatException.
                prevSampleIndex += Integer.parseInt(this.getTableDataValue(i, 1).toString().trim());
            }
        }
        return prevSampleIndex + _iRepIndex - 1;
    }

    /**
     * Stored on the proteome, not in these settings, so it is not serialized with this object.
     */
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
     * Rebuilds the File from its absolute path, so relative references no longer depend on the
     * working directory.
     */
    private File sanitizeFileReference(File file) {
        return new File(file.getAbsolutePath());
    }

    /**
     * Returns the position of the selected database name in the matching unique name list, or -1
     * when there is no selection or no match. A selected name that is empty never matches.
     */
    public int getCurrentlySelectedDB(boolean isDecoyDB) {
        if (isDecoyDB == false) {// get a list of target databases
            if (this.getUseConcatenatedDB()) {
                String[] concatTargetDbNames = new String[this.getUniqueConcatenatedDbNameList().size()];
                this.getUniqueConcatenatedDbNameList().toArray(concatTargetDbNames);
                for (int i = 0; i < concatTargetDbNames.length; i++) {
                    // The name list is copied into an array first, so the index refers to the
                    // order returned by toArray.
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
                // With no decoy database in use there is nothing to select.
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

    /**
     * The stored value is encrypted. Any decryption failure, including on a null stored value, is
     * returned as an empty string rather than thrown.
     */
    public String getProjectCreatedWithLicenseType() {
        try {
            return LocalAccess.decrypt("YOUR_LICENSE_ENCRYPTION_KEY", this.projectCreatedWithLicenseType);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Encrypted before storing; if encryption fails, an empty string is stored instead, so the
     * getter will then return whatever decrypting that gives.
     */
    public void setProjectCreatedWithLicenseType(String projectCreatedWithLicenseType) {
        try {
            this.projectCreatedWithLicenseType = LocalAccess.encrypt("YOUR_LICENSE_ENCRYPTION_KEY", projectCreatedWithLicenseType);
        } catch (Exception ex) {
            this.projectCreatedWithLicenseType = "";
        }
    }

    /**
     * Same encrypted storage and empty-string fallback as the license type.
     */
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

    /**
     * The live list is returned, so callers' changes affect these settings directly.
     */
    public ArrayList getRemovedModificationList() {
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
