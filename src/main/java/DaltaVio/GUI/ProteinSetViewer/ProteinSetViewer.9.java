package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.IntensityQuant.MS1QuantPSSettings;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import javax.swing.JOptionPane;

public class ProteinSetViewer extends DaltaVioFrame_Int {      
    private String defaultExportPath;
    private boolean bProteomeValidated = false;
    private boolean bPSetsChanged = false;
    
    private LinkBar toolPanel;
    private DaltaVioProteome piq;
    private MenuBar menuBar;
    
    private final ProteinColumnSelect proColSelect;
   
   
    private final NormalizationDialog scNormDialog;

    /**
     * The properties are opened on a worker thread. The catch covers only creating and starting
     * the worker, not errors inside construct().
     */
    public void showProperties(){
        try {
            SwingWorker worker = new SwingWorker() {
                @Override
                public Object construct() {
                    ProteinSetViewer.this.showProjectProperties();
                    return "done open project properties";
                }

                @Override
                public void finished() {
                }
            };
            worker.start();
        }
        catch (Exception e){
            FileLogger.getLogger().log(Level.SEVERE, "Show project properites error: "+e.getMessage());
            new JOptionPane();
            JOptionPane.showMessageDialog(null,  "Error occured while showing project properties.\n"+e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public void processSelectAll(){
        getBodyPanel(getCurRunIndex()).processSelectAll();
    }
    
    public void processCopySelected(){
        getBodyPanel(getCurRunIndex()).processCopySelected();
    }
    
    public void processClearSelected(){
        getBodyPanel(getCurRunIndex()).processClearSelected();
    }

    public void setBProteomeValidated(boolean _bln){
        bProteomeValidated=_bln;
    }
    
    public void setBPSetsChanged(boolean _bln){
        bPSetsChanged=_bln;
    }
    
    public boolean getBProteomeValidated(){
        return bProteomeValidated;
    }
    
    public boolean getBPSetsChanged(){
        return bPSetsChanged;
    }
    
    /**
     * Set from outside through setMS1QuantUserModified; read here only through the private getter.
     */
    private boolean bMS1QuantUserModified = false;
    
    public void setMS1QuantUserModified(boolean bMS1QuantUserModified) {
            this.bMS1QuantUserModified = bMS1QuantUserModified;
        }
    
    private boolean getMS1QuantUserModified() {
            return bMS1QuantUserModified;
        }
    
    @Override
    public String getExportPath(){
        return defaultExportPath;
    }
    
    @Override
    public void setExportPath(String _strExportPath){
        defaultExportPath=_strExportPath;
    }
    
    /**
     * The gene ids are stored on the dialog before it is shown. That makes the non-null check in
     * processShowNormalizationDialog choose the control-protein branch, and the table built here
     * is then rebuilt there for the same ids.
     */
    public void processSetProteinsForNormalization(ArrayList _alGeneIds){
        ArrayList alTableData=piq.getNormalizationDataForControlProteins(getCurRunIndex(),_alGeneIds);
        scNormDialog.setTableData(alTableData);
        scNormDialog.setGeneIds(_alGeneIds);
        scNormDialog.setControlProteinsMethod();
        processShowNormalizationDialog();
    }
    
    public void processShowNormalizationDialog(){
        ArrayList alTable=null;
        //Load table 
        if (scNormDialog.getGeneIds()==null&&piq.getUseTotalSCForNormalization()){
            alTable=piq.getNormalizationDataForTotals();
            // A null table means no normalization data exist for totals. The dialog is then never
            // shown, and only a notice for reporter or isotopic MS1 quant explains why.
            if (alTable!=null){
                scNormDialog.setTableData(alTable);
                // Stored control proteins keep the gene option enabled, so the user can switch
                // methods without picking the genes again.
                if (piq.getControlProteinsForNormalization()!=null){
                    scNormDialog.setGeneIds(piq.getControlProteinsForNormalization());
                    scNormDialog.setGeneOptionEnabled(true);
                }
                else {
                    scNormDialog.setGeneIds(null);
                    scNormDialog.setGeneOptionEnabled(false);
                }
                scNormDialog.setTotalSCMethod();
            }
            else {
                if (getProteome().getUseReporterQuant()){
                new JOptionPane();
                JOptionPane.showMessageDialog(null,  "<html><center>Sorry, this project was created with an earlier version of DaltaVio.<br><br>Please open the Reporter Quant Settings dialog and <br>force re-calculation of reporter quantitation.</center></html>", "Information", JOptionPane.INFORMATION_MESSAGE);
                    }
                else if (getProteome().getUseIsotopicMS1Quant()){
                    new JOptionPane();
                    JOptionPane.showMessageDialog(null,  "Intensities are not available for peptides identified in replicates", "Information", JOptionPane.INFORMATION_MESSAGE);
                }
                return;
            }
        }
        else{
            // Gene ids set by processSetProteinsForNormalization take precedence. Only when none
            // were set are the proteome's stored control proteins used, and these may themselves
            // be null.
            if (scNormDialog.getGeneIds()==null){
                scNormDialog.setGeneIds(piq.getControlProteinsForNormalization());
            }
            alTable=piq.getNormalizationDataForControlProteins(getCurRunIndex(),scNormDialog.getGeneIds());
            // As in the totals branch, a null table ends the method without showing the dialog.
            if (alTable!=null){
                scNormDialog.setTableData(alTable);
                scNormDialog.setGeneOptionEnabled(true);
                scNormDialog.setControlProteinsMethod();
            }
            else{
                if (getProteome().getUseReporterQuant()){
                new JOptionPane();
                JOptionPane.showMessageDialog(null,  "<html><center>Sorry, this project was created with an earlier version of DaltaVio.<br><br>Please open the Reporter Quant Settings dialog and <br>force re-calculation of reporter quantitation.</center></html>", "Information", JOptionPane.INFORMATION_MESSAGE);
                }
                else if (getProteome().getUseIsotopicMS1Quant()){
                    new JOptionPane();
                    JOptionPane.showMessageDialog(null,  "Intensities are not available for peptides identified in replicates", "Information", JOptionPane.INFORMATION_MESSAGE);
                }
                return;
            }
        }
        //Set previous protein set info
        String[] sAllProteinSets = toolPanel.getProteinSetNames();
        String[] sPSetsSharedPepNorm=new String[sAllProteinSets.length];
        String[] sPSetsControlProteinNorm=new String[sAllProteinSets.length];
        String[] sPSetsNSAFNorm=new String[sAllProteinSets.length];
        String[] sPSetsWithIntNorm=new String[sAllProteinSets.length];
        for (int i=0; i<sAllProteinSets.length; i++){
            int iPsetInx=getPSetInxFromName(sAllProteinSets[i]);
            if (getProteome().hasSharedPeptideNormalizationForPreviousProteinSet(iPsetInx)){
                sPSetsSharedPepNorm[i]=sAllProteinSets[i];
            }
            if (getProteome().hasControlProteinNormalizationForPreviousProteinSet(iPsetInx)){
                sPSetsControlProteinNorm[i]=sAllProteinSets[i];
            }
            if (getProteome().hasNSAFNormalizationForPreviousProteinSet(iPsetInx)){
                sPSetsNSAFNorm[i]=sAllProteinSets[i];
            }
            if (getProteome().hasIntensityWeightingFactorForPreviousProteinSet(iPsetInx)){
                sPSetsWithIntNorm[i]=sAllProteinSets[i];
            }
        }
        scNormDialog.setProteinSetNames(sAllProteinSets,sPSetsSharedPepNorm,sPSetsControlProteinNorm,sPSetsNSAFNorm,sPSetsWithIntNorm);
        // A negative index means normalization is not filtered by an earlier protein set, so no
        // selection is pre-set.
        if (piq.getProteinSetInxForNormalization()>=0){
            String pSetName= piq.getNormalProteins(piq.getProteinSetInxForNormalization()).getProteinSetName();
            scNormDialog.setSelectedProteinSet(pSetName);
        }
        scNormDialog.setChooseProteinSetEnabled();
        scNormDialog.setUseApportionSharedPeptidesNormalization(piq.getUseApportionSharedPeptidesForSC());
        scNormDialog.setUseNormalization(piq.getUseSCNormalization());
        scNormDialog.setUseNSAFNormlization(piq.getUseNSAFForNormalization());
        scNormDialog.setWeightRelExpByIntensities(piq.getWeightRelExpByIntensities());
        scNormDialog.setVisible(true);
    }
    
    @Override
    public void processApplyNormalizationChanges(){
        if (scNormDialog.useNormalization()){
            piq.setUseSCNormalization(true);
            // Control proteins are saved only for the control-protein method. Otherwise they are
            // cleared so an old list does not stay active alongside totals.
            if (scNormDialog.getControlProteinsMethod()){
                
                piq.setControlProteinsForNormalization(scNormDialog.getGeneIds());
            }
            else {
                piq.setControlProteinsForNormalization(null);
                
            }
            piq.setUseTotalSCForNormalization(scNormDialog.getTotalSCMethod());
        }
        else {
            piq.setUseSCNormalization(false);
        }
        // -1 is the marker for "no previous protein set"; processShowNormalizationDialog tests for
        // >= 0.
        if (scNormDialog.filterPrevious()){
            piq.setProteinSetInxForNormalization(getPSetInxFromName(scNormDialog.getFilterProteinSetName()));
        }
        else {
            piq.setProteinSetInxForNormalization(-1);
        }
        piq.setUseNSAFForNormalization(scNormDialog.useNSAFNormalization());
        piq.setUseApportionSharedPeptidesForSC(scNormDialog.getUseApportionSharedPeptidesNormalization());
        piq.setWeightRelExpByIntensities(scNormDialog.getWeightRelExpByIntensities());
        // The gene ids are cleared after applying, so the next plain show goes back to the
        // proteome's stored settings rather than reusing this selection.
        scNormDialog.setGeneIds(null);
        scNormDialog.setVisible(false);
    }
    
    private final ReporterQuantSettingsDialog repQuantDialog;
    
    public boolean reporterQuantSettingsShowable(){
            return getProteome().reporterQuantSettingsShowable();
    }
    public void processShowReporterQuantDialog(){
        repQuantDialog.setGroups(piq.getQuantGroupNames(), piq.getLabelQuantReferenceGroup());
        repQuantDialog.setFragTolerance(piq.getReporterMassTolerance());
        repQuantDialog.setNumPeptideLabels(piq.getNumReporterPeptides(),piq.getNumTotalTargetPeptideNum());
        repQuantDialog.setReporterQuantChooseClosestPeak(piq.getReporterQuantChooseClosestPeak());
        repQuantDialog.setUseCorrectedIntensities(piq.getUseReporterQuantCorrectedIntensities());
        repQuantDialog.setUseIncompletePeptides(piq.getUseReporterQuantIncompletePeptides());
        repQuantDialog.setVisible(true);
    }
    
    @Override
    public boolean processApplyReporterQuantChanges(){
        // An invalid tolerance aborts before anything is written. Returning false leaves every
        // other reporter setting unchanged.
        if (piq.isValidReporterIonMassTolerance(repQuantDialog.getFragTolerance())){
            piq.setReporterMassTolerance(repQuantDialog.getFragTolerance());
        }
        else {
            return false;
        }
        // An empty selection keeps the current reference group instead of overwriting it with "".
        if (!repQuantDialog.getSelectedGroup().equals("")){
            piq.setReporterQuantReferenceGroup(repQuantDialog.getSelectedGroup());
        }
        piq.setUseReporterQuantCorrectedIntensities(repQuantDialog.getUseCorrectedIntensities());
        piq.setUseReporterIncompletePeptides(repQuantDialog.getUseIncompletePeptides());
        // The costly re-quantitation and normalization factors run only when the dialog reports a
        // change that needs them or the user forces it. The closest-peak choice and the force flag
        // are stored only in that case.
        if (repQuantDialog.needsReCalc()|| repQuantDialog.getForceReporterQuantRecalc()){
            piq.setReporterQuantChooseClosestPeak(repQuantDialog.getReporterQuantChooseClosestPeak());
            piq.setForceReporterQuantRecalc(repQuantDialog.getForceReporterQuantRecalc());
            // Quantitation must finish before the labeling normalization factors are computed from
            // it.
            piq.performInitialReporterQuantitation();
            piq.calculateLabelingNormalizationFactors();
        }
        else {
            // Without recalculation the progress display is simply set to complete.
            updateReporterQuantDialog(100);
        }
        // The peptide counts are refreshed after a possible recalculation so the dialog shows the
        // new totals.
        repQuantDialog.setNumPeptideLabels(piq.getNumReporterPeptides(),piq.getNormalPeptides().getNumTotalParsedPeptides());
        return true;
    }
    
    public void updateReporterQuantDialog(int _iPercent){
         repQuantDialog.updateReporterQuantDialog(_iPercent);
    }
    
    private MS1QuantSettingsDialog ms1QuantSettingsDialog;
    
    public void processShowMS1QuantDialog(){
        
        
        // Entries are copied into a new table, so the removals below change this map only and not
        // the peptides' own modification hash.
        Hashtable<String, Modifications> aHashMods = new Hashtable<String, Modifications>();
        aHashMods.putAll(piq.getNormalPeptides().getModHash());
        ArrayList aModList = piq.getProteomeUserSettings().getRemovedModificationList();
        if (aModList!=null){
            Iterator aIt = aModList.iterator();
            String aMod = "";
            // Modifications on the user's removed list are left out of what the dialog offers.
            // Names not present in the map are skipped.
            while (aIt.hasNext()){
                aMod = (String)aIt.next();
                if (aHashMods.containsKey(aMod)) {
                    aHashMods.remove(aMod);
                    }
            }
        }
        
        // A new dialog is built on every show, so its state comes only from the settings loaded
        // below. processApplyMS1QuantChanges reads from this instance.
        ms1QuantSettingsDialog = new MS1QuantSettingsDialog(this,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,piq.getUseIsotopicMS1Quant());
        
        
        ms1QuantSettingsDialog.setChangePeptideSettingsEnabled(false);
        
        ms1QuantSettingsDialog.setMaxPeakWidth(piq.getCurrentMS1QuantSettingsObj().getMS1MaxPeakWidth());
        ms1QuantSettingsDialog.setRT_Tolerance(piq.getCurrentMS1QuantSettingsObj().getMS1MaxRTShift());
        ms1QuantSettingsDialog.setMassTolerance(piq.getCurrentMS1QuantSettingsObj().getMS1MassTolerancePPM());
        ms1QuantSettingsDialog.setCentroided(piq.getCurrentMS1QuantSettingsObj().isCentroided());
        ms1QuantSettingsDialog.setIsFractionated(piq.getProteomeUserSettings().getLFMS1QuantFractions());
        // The fraction regex is shown only when fractionation is on; otherwise the field is
        // blanked.
        if (piq.getProteomeUserSettings().getLFMS1QuantFractions()){
           ms1QuantSettingsDialog.setFracRegEx(piq.getProteomeUserSettings().getLFMS1QuantRegEx());
        }
        else {
            ms1QuantSettingsDialog.setFracRegEx("");
        }
        // A maximum of 0 or less means no limit, so the count field is only filled for positive
        // values.
        ms1QuantSettingsDialog.setLimitQuantPeptides((piq.getProteomeUserSettings().getMaxNumQuantPeptides()>0) ? true:false);
        if (piq.getProteomeUserSettings().getMaxNumQuantPeptides()>0){
            ms1QuantSettingsDialog.setMaxNumQuantPeptides(piq.getProteomeUserSettings().getMaxNumQuantPeptides());
        }
        ms1QuantSettingsDialog.setCurNumTopScans(piq.getCurrentMS1QuantSettingsObj().getMS1CurrentNumScans());
        ms1QuantSettingsDialog.setQuantifyTopPeaks(piq.getCurrentMS1QuantSettingsObj().getMS1QuantifyTopPeaksInElution());
        ms1QuantSettingsDialog.setUseUserDefinedElutionWindow(piq.getCurrentMS1QuantSettingsObj().getMS1UserDefinedWindow());
        ms1QuantSettingsDialog.setCurPeakWidth(piq.getCurrentMS1QuantSettingsObj().getMS1CurrentPeakWidth());
        // A signal-to-noise of 0 or less means the minimum is off.
        if (piq.getCurrentMS1QuantSettingsObj().getMS1MinSignal2Noise()>0.0D){
            ms1QuantSettingsDialog.setUseMinSigToNoise(true);
            ms1QuantSettingsDialog.setMinSigToNoise(piq.getCurrentMS1QuantSettingsObj().getMS1MinSignal2Noise());
        }
        else{
            ms1QuantSettingsDialog.setUseMinSigToNoise(false);
        }
        ms1QuantSettingsDialog.setPerfBackgroundSubtraction(piq.getCurrentMS1QuantSettingsObj().getMS1SubtractBackground());
        
        // Without isotopic MS1 quant there are no label groups, so the group list is empty and the
        // isotopic options are disabled.
        if (piq.getUseIsotopicMS1Quant()){
            ms1QuantSettingsDialog.setGroups(piq.getQuantGroupNames(),piq.getLabelQuantReferenceGroup());
        }
        else {
            ms1QuantSettingsDialog.setGroups(null,"");
            ms1QuantSettingsDialog.setIsotopicQuantOptionsEnabled(false);
        }
        ms1QuantSettingsDialog.setUseSameScans(piq.getCurrentMS1QuantSettingsObj().getUseSameScansForAllSpecies());
        ms1QuantSettingsDialog.setPercentPeakHeight(piq.getCurrentMS1QuantSettingsObj().getMS1PercentPeakHeight());
        
        // Theoretical isotope options are set up only when distribution data exist; otherwise that
        // part of the dialog is disabled.
        if (piq.getProteomeUserSettings().hasTheoreticalIsotopicDistributionData()){
         ms1QuantSettingsDialog.setDeconvoluteSpecies(piq.getCurrentMS1QuantSettingsObj().getDeconvoluteSpecies());
         ms1QuantSettingsDialog.setCorrectIntensities(piq.getCurrentMS1QuantSettingsObj().getCorrectIncompleteLabeling());
            // An empty modification table is filled from the current peptide modifications
            if ((piq.getCurrentMS1QuantSettingsObj().getIPCOptions().getModificationTable()==null)||(piq.getCurrentMS1QuantSettingsObj().getIPCOptions().getModificationTable().isEmpty())){
                // This stores the filtered modification map in the current settings object itself,
                // not only in the dialog.
                piq.getCurrentMS1QuantSettingsObj().getIPCOptions().setModificationTable(aHashMods);
            }
            ms1QuantSettingsDialog.getElementsAndResolutionsPanel().initDaltaVioItems(piq.getCurrentMS1QuantSettingsObj().getIPCOptions());
            ms1QuantSettingsDialog.getModificationsPanel().initDaltaVioItems(piq.getUseIsotopicMS1Quant()||piq.getUseReporterQuant(),true,aHashMods,false);
         }
        else {
            ms1QuantSettingsDialog.setTheoreticalIsotopeDataEnabled(false);
        }
        ms1QuantSettingsDialog.setUseTopPrecursors(piq.getCurrentMS1QuantSettingsObj().getUseTopPrecursors());
        ms1QuantSettingsDialog.setNumTopPrecursors(piq.getCurrentMS1QuantSettingsObj().getNumTopPrecursors());
        ms1QuantSettingsDialog.setUseMinIsoScore(piq.getCurrentMS1QuantSettingsObj().getUseMinIsoScore());
        ms1QuantSettingsDialog.setMinIsoScore(piq.getCurrentMS1QuantSettingsObj().getMinIsoScore());
        ms1QuantSettingsDialog.setUseSmoothCurve(piq.getCurrentMS1QuantSettingsObj().getUseSmoothCurve());
        ms1QuantSettingsDialog.setRequirePSM(piq.getCurrentMS1QuantSettingsObj().getRequirePSM());
        ms1QuantSettingsDialog.setVisible(true);
    }
    
	@Override
    public boolean processApplyMS1QuantChanges(){
        
        // This must run before getCurrentMS1QuantSettingsObj below, so the values are written into
        // the new object when one is created.
        piq.createNewMS1QuantPSSettingsObj(); //Create new MS1 quant settings object if necessary
        // The MS1 dialog's group is stored as the reporter quant reference group; an empty
        // selection keeps the current one.
        if (!ms1QuantSettingsDialog.getSelectedGroup().equals("")){
            piq.setReporterQuantReferenceGroup(ms1QuantSettingsDialog.getSelectedGroup());
        }
        MS1QuantPSSettings newSettings = piq.getCurrentMS1QuantSettingsObj();
        newSettings.setMS1CurrentPeakWidth(ms1QuantSettingsDialog.getCurPeakWidth());
        newSettings.setMS1CurrentNumScans(ms1QuantSettingsDialog.getCurNumTopScans());
        newSettings.setMS1MaxRTShift(ms1QuantSettingsDialog.getRT_Tolerance());
        newSettings.setMS1QuantifyTopPeaksInElution(ms1QuantSettingsDialog.getQuantifyTopPeaks());
        newSettings.setUseSmoothCurve(ms1QuantSettingsDialog.getUseSmoothCurve());
        newSettings.setMS1UserDefinedWindow(ms1QuantSettingsDialog.getUserDefinedElutionWindow());
        newSettings.setMS1MinSignal2Noise(ms1QuantSettingsDialog.getSignal2Noise());
        newSettings.setMS1SubtractBackground(ms1QuantSettingsDialog.getPerfBackgroundSubtraction());
        newSettings.setUseSameScansForAllSpecies(ms1QuantSettingsDialog.getUseSameScans());
        newSettings.setMS1PercentPeakHeight(ms1QuantSettingsDialog.getPercentPeakHeight());
        newSettings.setUseTopPrecursors(ms1QuantSettingsDialog.useTopPrecursors());
        newSettings.setNumTopPrecursors(ms1QuantSettingsDialog.getNumTopPrecursors());
        newSettings.setUseMinIsoScore(ms1QuantSettingsDialog.useMinIsoScore());
        newSettings.setMinIsoScore(ms1QuantSettingsDialog.getMinIsoScore());
        
        // The isotope-related values are applied only when distribution data exist, matching what
        // processShowMS1QuantDialog enabled.
        if (piq.getProteomeUserSettings().hasTheoreticalIsotopicDistributionData()){
            newSettings.setDeconvoluteSpecies(ms1QuantSettingsDialog.getDeconvoluteSpecies());
            newSettings.setCorrectIncompleteLabeling(ms1QuantSettingsDialog.getCorrectIntensities());
            ms1QuantSettingsDialog.updateTheoreticalIsotopeData(this.getProteome());
        }
        newSettings.setRequirePSM(ms1QuantSettingsDialog.getRequirePSM());
        ms1QuantSettingsDialog.setVisible(false);
        return true;
    }
    
    public void updateIsotopicQuantDialog(int _iPercent){
    }
    
    public void processShowLabelFreeQuantDialog(){
        labelFreeQuantDialog.setGroups(piq.getSchemaGroupNames(),piq.getLabelFreeQuantReferenceGroups());
        labelFreeQuantDialog.setUseIntensitiesForRelExp(piq.getUseIntensitiesForLabelFreeRelExp());
        labelFreeQuantDialog.setVisible(true);
    }
    
    private final LabelFreeQuantSettingsDialog labelFreeQuantDialog;
    private final UpdateFunctionalAnnotationsDialog updateFunctionalAnnotationsDialog;
    
    @Override
    public void processApplyLabelFreeQuantChanges(){
        // An empty selection leaves the stored reference groups unchanged.
        if (labelFreeQuantDialog.getRefGroups().size()>0){
            piq.setLabelFreeQuantReferenceGroups(labelFreeQuantDialog.getRefGroups());
        }
        piq.setUseIntensitiesForLabelFreeRelExp(labelFreeQuantDialog.useIntensitiesForRelExp());
    }
    
    @Override
    public void processUpdateNormalizationView(){
        // The table is rebuilt with whichever method the dialog currently shows: control proteins
        // for the current run, or totals.
        if (scNormDialog.getControlProteinsMethod()){
            scNormDialog.setTableData(piq.getNormalizationDataForControlProteins(getCurRunIndex(),scNormDialog.getGeneIds()));
        }
        else {
            scNormDialog.setTableData(piq.getNormalizationDataForTotals());
        }
    }
    
    public boolean getAvailableProgramFunctionalAnalyses(){
        return piq.hasAvailableProgramFunctionalAnalyses();
    }
    
    @Override
    public boolean processApplyUpdateFunctionalAnnotations(){
        int iNumMapped =piq.setProjectBioAnalysesForNewProject(updateFunctionalAnnotationsDialog.getSelectedDatabase());
        // The annotation menu and column choices are enabled only when proteins were mapped and
        // headers exist; otherwise the menu is turned off.
        if (iNumMapped>0 && piq.getProjectBioAnalysisHeaders()!=null && piq.getProjectBioAnalysisHeaders().size()>0){
            menuBar.setFuncAnnot(true);
            proColSelect.setBioAnalyses(piq.getBioAnalyses());
            piq.upateProjectBioAnalysesAfterManualConfiguration();
        }
        else {
            new JOptionPane();
            JOptionPane.showMessageDialog(null,  "<html>Sorry, DaltaVio did not find any terms from database \""+updateFunctionalAnnotationsDialog.getSelectedDatabase()+"\" matching to proteins in your proteome.<br><br><center>Verify that the Sequence IDs in your proteome match those in the selected database.</center></html>", "Information", JOptionPane.INFORMATION_MESSAGE);
            menuBar.setFuncAnnot(false);
        }
        if (iNumMapped>0){
            return true;
        }
        return false;
    }
    
    @Override
    public ArrayList<String> getAnalysesForAvailableProgramFunctionalAnalyses(String _sDBName){
         return piq.getAnalysesForAvailableProgramFunctionalAnalyses(_sDBName);
    }
}
