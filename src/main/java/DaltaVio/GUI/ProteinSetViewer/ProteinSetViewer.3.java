package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMr;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Charts.MS1SpectralViewerGUI;
import DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI;
import DaltaVio.GUI.Charts.SpectralViewerGUI;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.Helper.QuantPeptideInfo;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;
import java.awt.Cursor;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

public class ProteinSetViewer extends DaltaVioFrame_Int {

    private DaltaVioProteome piq;


    private int defaultProteinViewerDividerLoc1 = -1;


    DecimalFormat decimalFormat;

    /**
     * Open MS1 spectral viewers
     */
    public ArrayList<MS1SpectralViewerGUI> alMS1SpectralChartGUI;
    private ChartStruct chartInstances;
    public void processPeptideViewerEventForMS1QuantXICViewer(
            int _iInx, Object _objQuery, Object _objSourceFile,
            Object _objResultFile, int _iRowNum, boolean _bNewWindow,
            Object _caller){

        String sPeptide = piq.getFormattedTargetPeptideString(_objQuery.toString(),_objSourceFile.toString(),_objResultFile.toString());
        
        SpreadsheetData[] svSheet = piq.getMS1QuantNRExptByTheoMrDataset(_objQuery.toString(),_objSourceFile.toString(),_iInx);
        if(svSheet == null) return;
        
        // Determine if the intensities were reset by user for this peptide
        MS1QuantNRPepsByTheoMr quantPep = (MS1QuantNRPepsByTheoMr)piq.getNRPepsByTheoMrByQuery((Object)_objSourceFile.toString(), (Object)_objQuery.toString());
        boolean bUserMod = false;
        Hashtable<Double,String> htMzToSpecies = null;
        if(quantPep != null){
            htMzToSpecies = piq.getMS1QuantSpeciesMZRange(quantPep,_objSourceFile.toString(),false);
            // Isotopic quant is checked per source file
            if(quantPep instanceof IsotopicQuantNRPepsByTheoMr)
                bUserMod = piq.getMS1QuantSpeciesUserModified(quantPep,_objSourceFile.toString(),_iInx);
            // Label free quant is checked across all source files
            else
                bUserMod = piq.getMS1QuantSpeciesUserModified(quantPep,null,_iInx);
        }
        
        // Sort the list of species
        ArrayList<Double> orderedSpeces = new ArrayList<Double>();
        // This assumes quantPep was found; when it is null the species table is still null at this
        // point.
        Object[] masses = htMzToSpecies.keySet().toArray();
        for(int i=0;i<masses.length;i++){
            // Each m/z is rounded through decimalFormat before sorting, so species that round to
            // the same text appear twice in the list.
            orderedSpeces.add(Double.parseDouble(decimalFormat.format(masses[i])));
        }
        java.util.Collections.sort(orderedSpeces);
        
        
        NRPepsByTheoMrChartGUI newChart;
        
        if(_bNewWindow){
            newChart = new NRPepsByTheoMrChartGUI(this,quantPep,_objSourceFile.toString(),svSheet, sPeptide,orderedSpeces,_iRowNum,bUserMod,piq.getUseIsotopicMS1Quant(),_caller);
            
            // The settings of the previous chart are copied only when one exists; the first chart
            // keeps its own defaults.
            if(chartInstances.nrPepsByTheoMrChartGUI != null)
                chartInstances.cloneNRPepsByTheoMrChartGUISettings(newChart);

        }
        else{
            // Reusing the window requires that a chart was registered earlier through
            // setNRPepsByTheoMrChartGUI.
            newChart = chartInstances.nrPepsByTheoMrChartGUI;
            newChart.reInitialize(quantPep,_objSourceFile.toString(),svSheet, sPeptide,orderedSpeces,_iRowNum,bUserMod);
        }
        
        newChart.showChart();
        
        // The chart becomes the current instance, so the next non-new-window event reuses it.
        chartInstances.setNRPepsByTheoMrChartGUI(newChart);
        newChart.setVisible(true);
        
    }
    
    public void processPeptideViewerEvent(int _iInx, Object _objQuery,
            Object _objSourceFile, Object _objResultFile, boolean _bNewWindow, int _iRowNum, Object _caller) {

        String sObsMass = decimalFormat.format(Double.valueOf(piq.getObservedMass((Object) _objQuery.toString(), (Object) _objSourceFile.toString())));
        String sPeptide = piq.getFormattedTargetPeptideString((Object) _objQuery.toString(), (Object) _objSourceFile.toString(), (Object) _objResultFile.toString());
        SpreadsheetData svSheet = piq.getMsIonsDataSpreadsheet((Object) _objQuery.toString(), (Object) _objSourceFile.toString());
        if (svSheet == null) {
            return;
        }

        SpectralViewerGUI spectralChartGUI = null;

        if (_bNewWindow) {
            spectralChartGUI = new SpectralViewerGUI(this, _objQuery.toString(), _objSourceFile.toString(), _objResultFile.toString(), svSheet, sPeptide, sObsMass, false, _iRowNum, _caller);
            chartInstances.cloneMS2SpectralViewerGUISettings(spectralChartGUI);
            chartInstances.setMS2SpectralViewerGUISettings(spectralChartGUI);
            
            // Reporter quant is only enabled if not label free
            spectralChartGUI.setEnableReporterQuant(!piq.getUseLabelFreeQuantMethod());
            
        } else {
            spectralChartGUI = chartInstances.ms2SpectralViewerGUI;
            spectralChartGUI.reInit(_objQuery.toString(), _objSourceFile.toString(), _objResultFile.toString(), svSheet, sPeptide, sObsMass, _iRowNum);
        }

        double dFragTolerance = 0.0;
        double dMinIntPercentile = 0.0;
        // If the settings cannot be read, nothing is drawn and the window is never made visible.
        try {
            dFragTolerance = spectralChartGUI.getFragTolerance();
            dMinIntPercentile = spectralChartGUI.getMinIntPercentile();
        } catch (Exception e) {
            return;
        }
        loadSpectralViewer(
                spectralChartGUI,
                spectralChartGUI.getAIons(),
                spectralChartGUI.getBIons(),
                spectralChartGUI.getCIons(),
                spectralChartGUI.getXIons(),
                spectralChartGUI.getYIons(),
                spectralChartGUI.getZIons(),
                spectralChartGUI.getPlus1(),
                spectralChartGUI.getPlus2(),
                spectralChartGUI.getPlus3(),
                spectralChartGUI.getPlus4(),
                spectralChartGUI.getSelectedNeutralLosses(),
                dFragTolerance,
                dMinIntPercentile,
                spectralChartGUI.getLabelMz(),
                spectralChartGUI.getLabelAllNeutralLosses(),
                spectralChartGUI.getLabelReporterIons(),
                spectralChartGUI.getLabelRegionOnly());


        spectralChartGUI.setVisible(true);

    }

    public void loadSpectralViewer(SpectralViewerGUI _chartGUI,
            boolean _bAIons, boolean _bBIons, boolean _bCIons,
            boolean _bXIons, boolean _bYIons, boolean _bZIons,
            boolean _bPlus1, boolean _bPlus2, boolean _bPlus3, boolean _bPlus4,
            Object[][] _objNeutralLosses,
            double _dFragTolerance, double _dMinIntensityPercentile,
            boolean _bShowMz,
            boolean _bShowAllNLs,
            boolean _bLabelReporterIons,
            boolean _bLabelRegionOnly) {

        ArrayList alFragData = piq.getPeptideFragmentationData(_chartGUI.getQueryId(), _chartGUI.getSourceFile(), _chartGUI.getResultFile(), _bAIons, _bBIons, _bCIons, _bXIons, _bYIons, _bZIons, _bPlus1, _bPlus2, _bPlus3, _bPlus4);
        Hashtable htLabels = piq.getPeakLabels(_chartGUI.getQueryId(), _chartGUI.getSourceFile(), _chartGUI.getResultFile(), _chartGUI.getSpreadsheet(), alFragData, _dFragTolerance, _dMinIntensityPercentile, _objNeutralLosses, _bShowMz, _bShowAllNLs, _bLabelReporterIons, _bLabelRegionOnly);
        ArrayList alFragTableColors = piq.getPeptideFragTableColors(htLabels, alFragData);
        // The divider position is saved before the chart and table are rebuilt and restored
        // afterwards, so redrawing keeps the user's split.
        int iLoc = _chartGUI.getDividerLocation();

        _chartGUI.createScatterChart();
        _chartGUI.setLabels(htLabels);
        _chartGUI.showChart();
        _chartGUI.showTable(alFragData, alFragTableColors);

        _chartGUI.setDividerLocation(iLoc);
    }
    
    public int getNextValidMS1ScanNumber(int _iScanNumber, String _sSourceFile){
        return piq.getNextMS1ScanNumber(_iScanNumber, _sSourceFile);
    }
    
    public int getPrevValidMS1ScanNumber(int _iScanNumber, String _sSourceFile){
        return piq.getPrevMS1ScanNumber(_iScanNumber, _sSourceFile);
    }
        
    /**
     * Returns {x start, x end, y start, y end} for auto-zoom; every slot stays -1.0 when there are
     * no species or no usable bounds, and callers test slot 0 against -1.0 to skip zooming.
     */
    private double[] getMS1AutoRangeBounds(Hashtable<Double,String> _htMzToSpecies, SpreadsheetData _svSheet){
        double dMin = java.lang.Double.MAX_VALUE;
        // Double.MIN_VALUE is the smallest positive double, not the most negative, so this
        // sentinel and the y maximum only work for positive m/z values and intensities.
        double dMax = java.lang.Double.MIN_VALUE;
        double[] dRanges = new double[4];
        dRanges[0] = -1.0;
        dRanges[1] = -1.0;
        dRanges[2] = -1.0;
        dRanges[3] = -1.0;
        
        
        // Gather min and max values
        if(_htMzToSpecies == null) return dRanges;
        Object[] dMz = _htMzToSpecies.keySet().toArray();
        for(int i=0;i<dMz.length;i++){
            double dMass = (Double)dMz[i];
            if(dMass < dMin) dMin = dMass;
            if(dMass > dMax) dMax = dMass;
        }
        
        // An empty species table leaves both sentinels untouched; they collapse to 0.0 so the
        // search below starts at zero instead of at a huge value.
        if(Double.compare(dMin, java.lang.Double.MAX_VALUE)==0) dMin = 0.0;
        if(Double.compare(dMax, java.lang.Double.MIN_VALUE)==0) dMax = 0.0;
        
        // Get the max intensities around these species
        if(dMin > dMax) return dRanges;
        
        // Get the index
        double dRangeBuffer = 3.0;
        double dMaxRT = java.lang.Double.MIN_VALUE;
        
        // The backward walk and the forward walk both start from the point found for the lowest
        // species, so the forward walk also covers every point between the two species.
        int iMinInx = _svSheet.getInOrderIndex(dMin);
        int iMaxInx = iMinInx;
        
        // Look backwards
        if( (iMinInx >=  0) && (iMinInx < _svSheet.getXNumPoints()) &&
            (_svSheet.getXData(iMinInx) > dMin - dRangeBuffer) ){
            
            while( (iMinInx >=  0) && (iMinInx < _svSheet.getXNumPoints()) &&
                   (_svSheet.getXData(iMinInx) > dMin - dRangeBuffer) ){
                if(_svSheet.getYData(0,iMinInx) > dMaxRT) dMaxRT = _svSheet.getYData(0,iMinInx);

                iMinInx--;
            }
            
            // The loop stops one step past the last point inside the buffer, or at -1, so this
            // steps back onto the last point that passed.
            iMinInx++;
        }

        // Look forwards
        if( (iMaxInx < _svSheet.getXNumPoints()-1) &&
            (_svSheet.getXData(iMaxInx) < dMax + dRangeBuffer) ){

            while( (iMaxInx < _svSheet.getXNumPoints()-1) &&
                   (_svSheet.getXData(iMaxInx) < dMax + dRangeBuffer) ){
                if(_svSheet.getYData(0,iMaxInx) > dMaxRT) dMaxRT = _svSheet.getYData(0,iMaxInx);

                iMaxInx++;
            }
            // Steps back onto the last point inside the buffer; if the loop never ran, this index
            // sits one below the lowest species.
            iMaxInx--;
        }
        
        // Adjust ranges if still in range
        if(iMinInx >= 0 && iMinInx < _svSheet.getXNumPoints() ) dRanges[0] = _svSheet.getXData(iMinInx);
        if(iMaxInx >= 0 && iMaxInx < _svSheet.getXNumPoints() ) dRanges[1] = _svSheet.getXData(iMaxInx);
        
        dRanges[2] = 0.0;
        // Example: a highest peak of 800.0 in the window gives a y ceiling of 1000.0, which leaves
        // headroom above the tallest peak.
        dRanges[3] = dMaxRT * 1.25;//add some buffer
        
        return dRanges;
    }
    
    public void synchronizedMS1SpectralViewers(boolean _bVal){

        for(Iterator<MS1SpectralViewerGUI> itr=alMS1SpectralChartGUI.iterator();itr.hasNext();){
            itr.next().setSynchronized(_bVal);
        }
        
    }

    /**
     * Returns the union of the x ranges of all open MS1 viewers, so synchronized charts share one
     * view; with no viewers open it returns {MAX_VALUE, MIN_VALUE}.
     */
    private double[] getMaxRange(){
                
        double dMinRangeStart = java.lang.Double.MAX_VALUE;
        double dMaxRangeEnd = java.lang.Double.MIN_VALUE;
        double[] dRange = new double[2];

        for(Iterator<MS1SpectralViewerGUI> itr=alMS1SpectralChartGUI.iterator();itr.hasNext();){
            MS1SpectralViewerGUI chart = itr.next();
            if(dMinRangeStart > chart.getRangeStart()) dMinRangeStart = chart.getRangeStart();
            if(dMaxRangeEnd < chart.getRangeEnd()) dMaxRangeEnd = chart.getRangeEnd();
        }
        
        dRange[0] = dMinRangeStart;
        dRange[1] = dMaxRangeEnd;

        return dRange;
    }

    
    public void synchronizedMS1SpectralViewerNext(){
        
        try{
            
            // The stepping and re-ranging run on a SwingWorker thread, so exceptions thrown inside
            // construct() are not caught by the surrounding try.
            SwingWorker worker = new SwingWorker() {

                @Override
                public Object construct() {

                    // Every chart steps first and the shared range is computed only afterwards, so
                    // the union reflects the new scans of all charts.
                    for(Iterator<MS1SpectralViewerGUI> itr=alMS1SpectralChartGUI.iterator();itr.hasNext();){
                        MS1SpectralViewerGUI chart = itr.next();
                        chart.goNext();
                    }

                    double[] dRange = getMaxRange();
                    for(Iterator<MS1SpectralViewerGUI> itr=alMS1SpectralChartGUI.iterator();itr.hasNext();){
                        MS1SpectralViewerGUI chart = itr.next();
                        chart.setRange(dRange[0], dRange[1]);
                    }
                    
                    return "done";
                }
            };
            worker.start();
        }
        catch(Exception e){
            FileLogger.getLogger().log(Level.SEVERE,"Error synchronizing MS1SpectralViewerNext: " + e.getMessage());
            new javax.swing.JOptionPane();
            javax.swing.JOptionPane.showMessageDialog(null,"Error synchronizing MS1SpectralViewerNext.\n" + e.getMessage(), "Alert",javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    public void synchronizedMS1SpectralViewerBack(){
        
        try{
            
            // This mirrors synchronizedMS1SpectralViewerNext, stepping each chart back instead of
            // forward.
            SwingWorker worker = new SwingWorker() {

                @Override
                public Object construct() {

                    for(Iterator<MS1SpectralViewerGUI> itr=alMS1SpectralChartGUI.iterator();itr.hasNext();){
                        MS1SpectralViewerGUI chart = itr.next();
                        chart.goBack();
                    }
                    
                    double[] dRange = getMaxRange();
                    for(Iterator<MS1SpectralViewerGUI> itr=alMS1SpectralChartGUI.iterator();itr.hasNext();){
                        MS1SpectralViewerGUI chart = itr.next();
                        chart.setRange(dRange[0], dRange[1]);
                    }
                    
                    return "done";
                }
            };
            worker.start();

        }
        catch(Exception e){
            FileLogger.getLogger().log(Level.SEVERE,"Error synchronizing MS1SpectralViewerBack: " + e.getMessage());
            new javax.swing.JOptionPane();
            javax.swing.JOptionPane.showMessageDialog(null,"Error synchronizing MS1SpectralViewerBack.\n" + e.getMessage(), "Alert",javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    public void loadMS1SpectralViewer(MS1SpectralViewerGUI _chartGUI, double _dMinIntensityPercentile,
            boolean _bShowMz,
            boolean _bLabelPrecursors,
            boolean _bLabelRegardless,
            boolean _bLabelAllSpecies,
            boolean _bAutoZoom,
            NRPepsByTheoMr _quantPep,
            boolean _bLabelTheo) {

        SpreadsheetData svSheet = piq.getMs1IonsDataSpreadsheet((Object) _chartGUI.getScanNum(), (Object) _chartGUI.getSourceFile());
        double dRT = piq.getMsHeaderObj(_chartGUI.getSourceFile()).getMS1QuantHeader().getRetentionTimeFromScan(_chartGUI.getScanNum());
        Hashtable<Double,String> htMzToSpecies = null;
        if(_quantPep != null)  htMzToSpecies = piq.getMS1QuantSpeciesMZRange(_quantPep,_chartGUI.getSourceFile(),false);
        
        // Bounds come from the precursor species before the label choice below replaces or clears
        // the table, so auto-zoom always fits the precursors.
        double[] dRanges = getMS1AutoRangeBounds(htMzToSpecies, svSheet);
  
        // Choose which species to label
        if(_bLabelAllSpecies) htMzToSpecies = piq.getMS1QuantSpeciesForScan(_chartGUI.getSourceFile(),_chartGUI.getScanNum(),getCurRunIndex());
        else if(!_bLabelPrecursors) htMzToSpecies = null;
        
        SpreadsheetData[] theoSheet = null;
        if(_bLabelTheo){
            //gather distribution
            Hashtable<MS1QuantNRPepsByTheoMrSpecies,MSIonData[]> htSpeciesData = piq.getMS1SpeciesForTheoIsoDistribution(_chartGUI.getScanNum(),_chartGUI.getSourceFile(),(MS1QuantNRPepsByTheoMr)_quantPep);
            theoSheet = piq.getMS1QuantTheoreticalIonsDataSpreadsheet(htSpeciesData,_chartGUI.getSourceFile());
        }
        
        _chartGUI.reInit((Object) _chartGUI.getSourceFile(),(Object)_quantPep,(Object) svSheet,theoSheet, (Object) _chartGUI.getScanNum(),(Object)dRT);
         
        // fit the range to the data
        if(_bAutoZoom && dRanges[0] != -1.0){
            // not completely zoom out if already was in a zoomed state
            if(!_chartGUI.zoomSet()) _chartGUI.createScatterChart(dRanges[0],dRanges[1],dRanges[2],dRanges[3]);
            else _chartGUI.createScatterChart(dRanges[2], dRanges[3]); 
        }
        else _chartGUI.createScatterChart();
        
        Hashtable htLabels = piq.getMS1PeakLabels((Object) _chartGUI.getScanNum(), (Object) _chartGUI.getSourceFile(), (Object) svSheet, (Object) _dMinIntensityPercentile, (Object) _bShowMz,(Object)_bLabelRegardless,(Object)htMzToSpecies,(Object)piq.getNormalProteins(getCurRunIndex()).getMS1QuantPSSettings().getMS1MassTolerancePPM());
        
        
        // If labels were added, update the spreasheet labels column
        if(htLabels != null && !htLabels.isEmpty())
            piq.updateMS1SpreadsheetWithLabels(svSheet, htLabels);
        
        _chartGUI.setLabels(htLabels);
        _chartGUI.showChart();
        
        _chartGUI.setVisible(true);
        
        // The chart's settings are recorded, so the next viewer opened copies them.
        chartInstances.setMS1SpectralViewerGUISettings(_chartGUI);
    }
    
    public void removeMS1SpectralViewer(MS1SpectralViewerGUI _chart){
        if(alMS1SpectralChartGUI != null)
            alMS1SpectralChartGUI.remove(_chart);           
    }
    
    public void openMS1QuantPeptideInfoViewer(String _sSourceFile, MS1QuantNRPepsByTheoMr _quantPep, int _iPSetInx){
        // Get the data to present to the viewer and init
        QuantPeptideInfo qpi = piq.getQuantPeptideInfoForViewer(_quantPep,_sSourceFile,_iPSetInx);
        QuantPeptideInfoViewer qpiv = new QuantPeptideInfoViewer(this,false);
        qpiv.initialize(qpi);
        qpiv.setVisible(true);
    }
    
    public void openMS1SpectralViewerForSpecies(String _sSourceFile, NRPepsByTheoMr _quantPep, double _dRetentionTime, String _sSeriesName, boolean _bAligned){
        String sSourceFile = _sSourceFile;
        double dRTOffset = 0;

        // Attempt to identify the series in the list
        if(_sSeriesName != null){
            MS1QuantNRPepsByTheoMrSpecies species = null;
            // In label-free mode the series name identifies a source file, and the scan is looked
            // up in that file instead of in the one passed in.
            if(!piq.getUseIsotopicMS1Quant()){
                sSourceFile = piq.getSpeciesNameFromSeriesName(_sSeriesName);
                species = ((LabelFreeQuantNRPepsByTheoMr)_quantPep).getSpecies(sSourceFile);
            }
            else{
                String sSpeciesName = piq.getSpeciesNameFromSeriesName(_sSeriesName);
                ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> alSpecies = ((IsotopicQuantNRPepsByTheoMr)_quantPep).getSpecies(_sSourceFile, sSpeciesName);
                // In isotopic mode only the first matching species is used.
                if(alSpecies != null) species = alSpecies.get(0);
            }
            
            //if aligned, add the calculated retention time offset
            if(_bAligned) dRTOffset = piq.getAlignedRetentionTimeOffset(species,sSourceFile,getCurRunIndex());
        }

        
        int iScanNum = piq.getMsHeaderObj(sSourceFile).getMS1QuantHeader().getClosestScanNumberFromRetentionTime(_dRetentionTime + dRTOffset);
        MS1SpectralViewerGUI newChart = new MS1SpectralViewerGUI(this, sSourceFile, _quantPep, iScanNum,_dRetentionTime, false, piq.getCurrentMS1QuantSettingsObj().isCentroided(),piq.getCurrentMS1QuantSettingsObj().getIPCOptions() != null);
        
        if(alMS1SpectralChartGUI == null) alMS1SpectralChartGUI = new ArrayList<MS1SpectralViewerGUI>();

        // Try to use the settings from the last chart
        if(chartInstances.ms1SpectralViewerGUI != null){
            chartInstances.cloneMS1SpectralViewerGUISettings(newChart);
            loadMS1SpectralViewer(newChart,newChart.getMinIntPercentile(),newChart.getLabelMz(),newChart.getLabelPrecursors(),newChart.getLabelPrecursorsRegardless(),newChart.getLabelAllPrecursors(),newChart.getAutoZoom(),_quantPep,newChart.getShowTheoreticalDistribution());
        }
        else{
            // only label pecursors by default
            loadMS1SpectralViewer(newChart,90.0,false,true,true,false,true,_quantPep,false);
        }

        // A new chart follows the sync state of the most recently opened chart.
        if(alMS1SpectralChartGUI.size() > 0){
            MS1SpectralViewerGUI lastChart = alMS1SpectralChartGUI.get(alMS1SpectralChartGUI.size()-1);
            newChart.setSynchronized(lastChart.getSynchronizeCharts());
        }

        // The chart is added only after loading, so the Next and Back stepping skips it until it
        // is fully built.
        alMS1SpectralChartGUI.add(newChart);
        
    }

    public String getUpdatedProteinSequence(int _iInx, String _sGeneId, String _sGroup) {
        // returns TOTAL sequence if passed total-non-redundant
        if (_sGroup.equals("Total (Non-Redundant)")) {
            return piq.getUpdatedProteinSequence(_iInx, (Object) _sGeneId, (Object) "TOTAL");
        } //returns GROUP sequence if not total
        else {
            return piq.getUpdatedProteinSequence(_iInx, (Object) _sGeneId, (Object) _sGroup);
        }
    }

    public String getUpdatedProteinSequence(int _iInx, String _sGeneId, ArrayList _alPepSeqs) {
        // changes cursor while being generated
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        String sSeqString = piq.getUpdatedProteinSequence(_iInx, (Object) _sGeneId, (Object) _alPepSeqs);
        setCursor(Cursor.getDefaultCursor());

        return sSeqString;
    }

    public void setDefaultProteinViewerDividerLoc1(int _iDividerLoc1) {
        defaultProteinViewerDividerLoc1 = _iDividerLoc1;
    }

}
