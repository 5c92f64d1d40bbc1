package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Charts.BarChartGUI;
import DaltaVio.GUI.Charts.ClusterChart_BioAnnotGUI;
import DaltaVio.GUI.Charts.ExpressionChartGUI;
import DaltaVio.GUI.Charts.FDRChartGUI;
import DaltaVio.GUI.Charts.PieChart_BioAnnotGUI;
import DaltaVio.GUI.Charts.ScatterChartGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsBioAnnotGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsIntensityGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsLogPValueGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsProteinGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsRelExpGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsSCGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsXICScoreGUI;
import DaltaVio.GUI.Charts.ScatterChart_RepValidationGUI;
import DaltaVio.GUI.Charts.TPPChartGUI;
import DaltaVio.GUI.Charts.VennDiagramGUI;
import DaltaVio.GUI.Helper.BioAnnotation.BioAnnotationViewEditor;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;
import DaltaVio.Utils.ArrayUtils;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Hashtable;

public class ProteinSetViewer extends DaltaVioFrame_Int {

	private DaltaVioProteome piq;
	private int curRunIndex;
	private final BioAnnotationViewEditor bioAnnotationViewEditor;
	private ChartStruct chartInstances;

	public void showRepValidationChart() {
		// Every show method follows the same steps: set a wait cursor, create the chart for this
		// frame, fill it for the current run, make it visible, register it with chartInstances,
		// and restore the default cursor. An exception part way through leaves the wait cursor
		// set.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final ScatterChart_RepValidationGUI chartGUI = new ScatterChart_RepValidationGUI(this);
		chartGUI.setGroups(this.piq.getQuantGroupNames(this.curRunIndex));
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * The Spreadsheet, dataset and protein getters below pass their arguments through to the
	 * proteome for the run at curRunIndex.
	 */
	public SpreadsheetData getScatterPlotSpreadsheet(String[] sRefGroups,
			String[] _sCompGroups, int iDataType) {
		return this.piq.getScatterPlotSpreadsheet(this.curRunIndex, sRefGroups,
				_sCompGroups, iDataType);
	}

	public void showScatterPlotChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final ScatterChartGUI chartGUI = new ScatterChartGUI(this);
		chartGUI.setGroups(this.piq.getQuantGroupNames(this.curRunIndex));
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public SpreadsheetData getRelExpvsIntensitySpreadsheet(
			String[] sSourceFiles, String[] sRefGroups) {
		return this.piq.getRelExpvsIntensitySpreadsheet(this.curRunIndex,
				sSourceFiles, sRefGroups);
	}

	/**
	 * Stores the chart whose settings the next showRelExpvsIntensityScatterPlotChart call will
	 * copy.
	 */
	public void updateChartStruct(ScatterChart_RelExpvsIntensityGUI _chart) {
		this.chartInstances.relExpvsIntensityGUI = _chart;
	}

	/**
	 * Stores the chart whose settings the next showRelExpvsXICScoreScatterPlotChart call will
	 * copy.
	 */
	public void updateChartStruct(ScatterChart_RelExpvsXICScoreGUI _chart) {
		this.chartInstances.relExpvsXICScoreGUI = _chart;
	}

	public SpreadsheetData getRelExpvsXICScoreSpreadsheet(String[] sSourceFiles) {
		return this.piq.getRelExpvsXICScoreSpreadsheet(this.curRunIndex,
				sSourceFiles);
	}

	public SpreadsheetData getRelExpvsProteinScatterPlotSpreadsheet(
			String[] sRefGroups, String[] _sCompGroups, int iDataType,
			int _iOrderBy, boolean _bShowOnlyAllGroups) {
		return this.piq.getRelExpvsProteinScatterPlotSpreadsheet(
				this.curRunIndex, sRefGroups, _sCompGroups, iDataType,
				_iOrderBy, _bShowOnlyAllGroups);
	}

	public void showRelExpvsProteinScatterPlotChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final ScatterChart_RelExpvsProteinGUI chartGUI = new ScatterChart_RelExpvsProteinGUI(
				this);
		chartGUI.setGroups(this.piq.getQuantGroupNames(this.curRunIndex));
		// Settings are copied into the new chart first and then stored as the current settings.
		// showChart must come after both so it draws with the restored settings. This chart is not
		// tracked for disposal.
		this.chartInstances.cloneRelativeExpressionVsProteinGUISettings(chartGUI);
		this.chartInstances.setRelativeExpressionVsProteinGUISettings(chartGUI);
		chartGUI.showChart();
		chartGUI.setVisible(true);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public SpreadsheetData getRelExpvsRelExpScatterPlotSpreadsheet(
			String[] sRefGroups, String[] _sCompGroups, int iDataType,
			boolean _bShowOnlyAllGroups) {
		return this.piq.getRelExpvsRelExpScatterPlotSpreadsheet(
				this.curRunIndex, sRefGroups, _sCompGroups, iDataType,
				_bShowOnlyAllGroups);
	}

	public void showRelExpvsRelExpScatterPlotChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final ScatterChart_RelExpvsRelExpGUI chartGUI = new ScatterChart_RelExpvsRelExpGUI(
				this);
		chartGUI.setGroups(this.piq.getQuantGroupNames(this.curRunIndex));
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * The namespace array parameter is not used; the editor refreshes its namespaces from the
	 * selected data source instead.
	 */
	public void showBioAnnotDynamicTableDataForCharts(
			final int _iBioDataSourceIndex, final int[] _iNameSpaces) {
		this.bioAnnotationViewEditor.setBioAnnotations(this.piq.getBioAnalyses());
		this.bioAnnotationViewEditor.setBioAnnotationSelectedIndex(_iBioDataSourceIndex);
		this.bioAnnotationViewEditor.updateBioAnnotationNamespaces();
		this.bioAnnotationViewEditor.setVisible(true);
	}

	@Override
	public void showBioAnnotDynamicTableDataForPSV() {
		// Annotations are reloaded on every call so the editor reflects the proteome's current bio
		// analyses.
		this.bioAnnotationViewEditor.setBioAnnotations(this.piq.getBioAnalyses());
		// The first BioDataSource is selected by default
		this.bioAnnotationViewEditor.setBioAnnotationSelectedIndex(0);
		this.bioAnnotationViewEditor.setAllNamespacesSelected();
		// Fills the table for data source 0, matching the selection made above.
		this.bioAnnotationViewEditor.updateTable(0);
		this.bioAnnotationViewEditor.setVisible(true);
	}

	public void reInitializeBioAnnotScatterPlotChart(
			ScatterChart_RelExpvsBioAnnotGUI _chartGUI, String[] _sCompGroups,
			int _iBioDataSourceIndex, int[] _iNamespaceIndices,
			int iDataSourceIndex, boolean _bUseLogScale,
			boolean _bShowOnlyAllGroups, boolean _bShowPSTerms) {
		// One sequence-to-visible-terms table is built and shared by both queries below, so the
		// spreadsheet and the protein lists cover the same term mapping.
		final Hashtable<SeqDBDetail, boolean[]> htSeqsToMappedTerms = this.piq
				.getSequencesToVisibleTerms(this.curRunIndex,
				_iBioDataSourceIndex, _iNamespaceIndices, _bShowPSTerms);

		final SpreadsheetData sheet = this.piq.getRelExpvsBioAnnotScatterPlotSpreadsheet(
				this.curRunIndex, htSeqsToMappedTerms, _sCompGroups,
				_iBioDataSourceIndex, _iNamespaceIndices, iDataSourceIndex,
				_bUseLogScale, _bShowOnlyAllGroups, _bShowPSTerms);

		final ArrayList[][] alProteins = this.piq.getRelExpvsBioAnnotProteins(
				this.curRunIndex, htSeqsToMappedTerms, _sCompGroups,
				_iBioDataSourceIndex, _iNamespaceIndices, iDataSourceIndex,
				_bShowOnlyAllGroups, _bShowPSTerms);

		_chartGUI.showChart(sheet, alProteins);
	}

	public void reInitializeBioAnnotPieChart(
			final PieChart_BioAnnotGUI _chartGUI, final String[] _sCompGroups,
			final int _iBioDataSourceIndex, final int[] _iNamespaceIndices,
			final int iDataSourceIndex, final boolean _bShowPSTerms) {
		// The term mapping is computed once so the pie sheet and its protein lists agree.
		final Hashtable<SeqDBDetail, boolean[]> htSeqsToMappedTerms = this.piq
				.getSequencesToVisibleTerms(this.curRunIndex,
				_iBioDataSourceIndex, _iNamespaceIndices, _bShowPSTerms);

		final SpreadsheetData sheet = this.piq.getBioAnnotPieChartSpreadsheet(
				this.curRunIndex, htSeqsToMappedTerms, _sCompGroups,
				_iBioDataSourceIndex, _iNamespaceIndices, iDataSourceIndex,
				_bShowPSTerms);

		final ArrayList[][] alProteins = this.piq.getBioAnnotPieChartProteins(
				this.curRunIndex, htSeqsToMappedTerms, _sCompGroups,
				_iBioDataSourceIndex, _iNamespaceIndices, iDataSourceIndex,
				_bShowPSTerms);

		_chartGUI.showChart(sheet, alProteins);
	}

	public void reInitializeBioAnnotClusterChart(
			ClusterChart_BioAnnotGUI _chartGUI, String[] _sCompGroups,
			int _iBioDataSourceIndex, int[] _iNamespaceIndices,
			int iDataSourceIndex, boolean _bUseLogScale, boolean _bShowPSTerms) {
		// Spreadsheets are per protein, a 2-D array, while protein lists reuse the pie chart's
		// grouping of proteins by term.
		final Hashtable<SeqDBDetail, boolean[]> htSeqsToMappedTerms = this.piq
				.getSequencesToVisibleTerms(this.curRunIndex,
				_iBioDataSourceIndex, _iNamespaceIndices, _bShowPSTerms);

		final SpreadsheetData[][] sheet = this.piq.getRelExpvsBioAnnotScatterPlotByProteinSpreadsheet(
				this.curRunIndex, htSeqsToMappedTerms, _sCompGroups,
				_iBioDataSourceIndex, _iNamespaceIndices, iDataSourceIndex,
				_bUseLogScale, _bShowPSTerms);

		final ArrayList[][] alProteins = this.piq.getBioAnnotPieChartProteins(
				this.curRunIndex, htSeqsToMappedTerms, _sCompGroups,
				_iBioDataSourceIndex, _iNamespaceIndices, iDataSourceIndex,
				_bShowPSTerms);

		_chartGUI.showChart(sheet, alProteins);
	}

	/**
	 * The index must be within the project's bio analysis header list; each element is cast to
	 * BioAnalysisHeader.
	 */
	public Object[] getNamespacesForAnalysis(int _iAnalysisIndex) {
		return ((BioAnalysisHeader) this.piq.getProjectBioAnalysisHeaders().get(
				_iAnalysisIndex)).getNameSpaces().toArray();
	}

	public void showRelExpvsIntensityScatterPlotChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// The second argument is true when the proteome has no theoretical isotopic distribution
		// data.
		final ScatterChart_RelExpvsIntensityGUI chartGUI = new ScatterChart_RelExpvsIntensityGUI(
				this, !this.getProteome().hasTheoreticalIsotopicDistributionData());

		// A previous relative-expression-vs-intensity chart registered through updateChartStruct
		// has its settings copied into the new one. Only the first such chart, when none is
		// stored, is tracked for disposal.
		if (this.chartInstances.relExpvsIntensityGUI != null) {
			this.chartInstances.cloneRelExpvsIntensityGUI(chartGUI);
		} else {
			this.chartInstances.trackChartForDisposal(chartGUI);
		}
		// Source data and reference groups come from getProteome() for the whole proteome, not
		// from the current run index.
		chartGUI.setSourceData(this.getProteome().getChartSourceDataForMS1QuantValidationCharts());
		chartGUI.setReferenceGroups(
		ArrayUtils.toStringArray(this.getProteome().getQuantGroupNames()), this.getProteome().getCurrentReferenceGroups());
		chartGUI.setVisible(true);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public void showRelExpvsXICScoreScatterPlotChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final ScatterChart_RelExpvsXICScoreGUI chartGUI = new ScatterChart_RelExpvsXICScoreGUI(
				this);
		// Same pattern as the intensity chart: settings are carried over from a stored chart, and
		// only a chart created while none is stored is tracked for disposal.
		if (this.chartInstances.relExpvsXICScoreGUI != null) {
			this.chartInstances.cloneRelExpvsXICScoreGUI(chartGUI);
		} else {
			this.chartInstances.trackChartForDisposal(chartGUI);
		}
		// Source files are the keys of the MS hash, in whatever order that map's key set yields.
		chartGUI.setSourceFiles(this.getProteome().getMsHash().keySet().
				toArray());
		chartGUI.setVisible(true);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public void showRelExpvsBioAnnotScatterPlotChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final ScatterChart_RelExpvsBioAnnotGUI chartGUI = new ScatterChart_RelExpvsBioAnnotGUI(
				this);
		chartGUI.setGroups(this.piq.getQuantGroupNames(this.curRunIndex));
		chartGUI.setBioAnalyses(this.piq.getBioAnalyses());
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public void showBioAnnotPieChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final PieChart_BioAnnotGUI chartGUI = new PieChart_BioAnnotGUI(this);
		chartGUI.setGroups(this.piq.getQuantGroupNames(this.curRunIndex));
		chartGUI.setBioAnalyses(this.piq.getBioAnalyses());
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public void showBioAnnotClusterChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final ClusterChart_BioAnnotGUI chartGUI = new ClusterChart_BioAnnotGUI(
				this);
		chartGUI.setGroups(this.piq.getQuantGroupNames(this.curRunIndex));
		chartGUI.setBioAnalyses(this.piq.getBioAnalyses());
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public SpreadsheetData getRelExpvsSCScatterPlotSpreadsheet(
			String[] _sCompGroups, int iDataType, boolean _bShowOnlyAllGroups) {
		return this.piq.getRelExpvsSCScatterPlotSpreadsheet(this.curRunIndex,
				_sCompGroups, iDataType, _bShowOnlyAllGroups);
	}

	public void showRelExpvsSCScatterPlotChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final ScatterChart_RelExpvsSCGUI chartGUI = new ScatterChart_RelExpvsSCGUI(
				this);
		chartGUI.setGroups(this.piq.getQuantGroupNames(this.curRunIndex));
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public void showVennDiagram() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final VennDiagramGUI chartGUI = new VennDiagramGUI(this);
		// The Venn diagram uses all group names for the run, not only quantitative groups.
		chartGUI.setGroups(this.piq.getGroupNames(this.curRunIndex));
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public ArrayList[] getVannDiagramPeptides(String[] _sCompGroupsA,
			String[] _sCompGroupsB, String[] _sCompGroupsC,
			boolean _blnIsTradition) {
		return this.piq.getVannDiagramPeptides(this.curRunIndex,
				_sCompGroupsA, _sCompGroupsB, _sCompGroupsC, _blnIsTradition);
	}

	public ArrayList[] getVannDiagramProteins(String[] _sCompGroupsA,
			String[] _sCompGroupsB, String[] _sCompGroupsC,
			boolean _blnIsTradition) {
		return this.piq.getVannDiagramProteins(this.curRunIndex,
				_sCompGroupsA, _sCompGroupsB, _sCompGroupsC, _blnIsTradition);
	}

	public SpreadsheetData getVannDiagramDataset(String[] _sCompGroupsA,
			String[] _sCompGroupsB, String[] _sCompGroupsC, int _iDataType,
			boolean _blnIsTradition) {
		return this.piq.getVennDiagramDataset(this.curRunIndex, _sCompGroupsA,
				_sCompGroupsB, _sCompGroupsC, _iDataType, _blnIsTradition);
	}

	public SpreadsheetData[] getBarChartDataset(String[] _sCompGroups, int _iDataType,
			boolean _bShowSTD) {
		return this.piq.getBarChartDataset(this.curRunIndex, _sCompGroups, _iDataType,
				_bShowSTD);
	}

	public SpreadsheetData getPieChartDataset(String[] _sCompGroups, int _iDataType) {
		return this.piq.getPieChartDataset(this.curRunIndex, _sCompGroups, _iDataType);
	}

	public SpreadsheetData[] getTwoDGelViewDataset(String[] _sCompGroups, int _iDataType) {
		return this.piq.getTwoDGelViewDataset(this.curRunIndex,
				_sCompGroups, _iDataType);
	}

	public ArrayList[][] getOneDGelViewProteins(String[] _sCompGroups,
			int _iNumBands, double _dStartWeight, double _dWeightRange) {
		return this.piq.getOneDGelViewProteins(this.curRunIndex,
				_sCompGroups, _iNumBands, _dStartWeight, _dWeightRange);
	}

	public SpreadsheetData getOneDGelViewDataset(String[] _sCompGroups,
			int _iNumBands, ArrayList[][] alProteins, int _iDataType) {
		return this.piq.getOneDGelViewDataset(this.curRunIndex, _sCompGroups,
				_iNumBands, alProteins, _iDataType);
	}

	public SpreadsheetData[] getRelExpvsLogPValueSpreadsheets(
			String[] _sCompGroups, String[] _sRefGroups,
			boolean _bShowOnlyAllGroups) {
		return this.piq.getRelExpvsLogPValueSpreadsheets(this.curRunIndex,
				_sCompGroups, _sRefGroups, _bShowOnlyAllGroups);
	}

	/**
	 * Records the current relative-expression vs log p-value chart in the shared chart structure.
	 */
	public void updateChartStruct(ScatterChart_RelExpvsLogPValueGUI _chart) {
		this.chartInstances.relExpvsLogPValueGUI = _chart;
	}

	public SpreadsheetData[] getClusterChartDataset(String[] _sCompGroups,
			String[] _sRefGroups, int _iDataType, boolean _bShowOnlyAllGroups) {
		return this.piq.getClusterChartDataset(this.curRunIndex,
				_sCompGroups, _sRefGroups, _iDataType, _bShowOnlyAllGroups);
	}

	public ArrayList getClusterChartReplicateData(String[] _sCompGroups,
			String[] _sRefGroups, int _iDataType, String _sGeneId) {
		return this.piq.getClusterChartReplicateData(this.curRunIndex, _sCompGroups,
				_sRefGroups, _iDataType, _sGeneId);
	}

	public SpreadsheetData[] getMWClusterChartDataset(
			String[] _sCompGroups, int _iDataType) {
		return this.piq.getMWClusterChartDataset(this.curRunIndex, 
				_sCompGroups, _iDataType);
	}

	public SpreadsheetData[] getSeqCovClusterChartDataset(
			String[] _sCompGroups, int _iDataType) {
		return this.piq.getSeqCovClusterChartDataset(this.curRunIndex, 
				_sCompGroups, _iDataType);
	}

	public SpreadsheetData getExpressionChartSpreadsheet(String[] _sCompGroups,
			int _iDataType, boolean _bLogScale) {
		return this.piq.getExpressionChartSpreadsheet(this.curRunIndex, 
				_sCompGroups, _iDataType, _bLogScale);
	}

	public void showExpressionChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final ExpressionChartGUI chartGUI = new ExpressionChartGUI(this);
		chartGUI.setGroups(this.piq.getQuantGroupNames(this.curRunIndex));
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public SpreadsheetData[] getProteinFDRDataset(String _sSearchEngine) {
		return this.piq.getProteinFDRSpreadsheets(this.getCurRunIndex(),
				_sSearchEngine);
	}

	public ArrayList getProteinFDRChartSearchEngines() {
		// No FDR engines are offered unless the run's protein search used random (decoy) settings.
		// Callers receive null, not an empty list, in that case.
		if (!this.piq.getNormalProteins(this.getCurRunIndex()).getPSettings().getUseRandom()) {
			return null;
		}
		// When several result types were loaded but share one FDR spreadsheet, the only choice
		// offered is the single label "Combined Search". Otherwise each search engine is listed.
		if (this.piq.hasMultipleResultTypes() && !this.piq.hasSeparateFDRSpreadsheets(this.getCurRunIndex())) {
			final ArrayList alCombo = new ArrayList();
			alCombo.add("Combined Search");
			return alCombo;
		} else {
			return this.piq.getSearchEngines();
		}
	}

	public void showProteinFDRChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// The engine list is computed twice, once for the chart's selector and again on the next
		// line. Both calls must see the same project state so that entry 0 matches what the
		// selector shows.
		final FDRChartGUI chartGUI = new FDRChartGUI(this, this.getProteinFDRChartSearchEngines(), true);

		// Assumes getProteinFDRChartSearchEngines returned a non-empty list. It returns null when
		// the run's protein settings have getUseRandom() false, so this line then throws
		// NullPointerException and the wait cursor is never reset. The first entry is the one
		// charted initially.
		final String sSearchEngine = (String) this.getProteinFDRChartSearchEngines().get(0);
		final SpreadsheetData[] proFDRSpreadsheets = this.piq.getProteinFDRSpreadsheets(this.getCurRunIndex(), sSearchEngine);
		chartGUI.createProteinFDRChart(proFDRSpreadsheets,sSearchEngine);
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public SpreadsheetData[] getPeptideFDRDataset(String _sSearchEngine) {
		// Peptide FDR and TPP data are looked up by search engine only, without a run index.
		return this.piq.getPepFDRSpreadsheets(_sSearchEngine);
	}

	public ArrayList getPeptideFDRChartSearchEngines() {
		// Same rule as the protein version, but the separate-spreadsheet check is project-wide
		// rather than per run, and there is no random-settings guard. This method never returns
		// null because of this check.
		if (this.piq.hasMultipleResultTypes() && !(this.piq.hasSeparateFDRSpreadsheets())) {
			final ArrayList alCombo = new ArrayList();
			alCombo.add("Combined Search");
			return (alCombo);
		} else {
			return this.piq.getSearchEngines();
		}
	}

	public void showPeptideFDRChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final FDRChartGUI chartGUI = new FDRChartGUI(this, this.getPeptideFDRChartSearchEngines(),false);

		// Takes the first engine offered; an empty engine list would throw
		// IndexOutOfBoundsException here and leave the wait cursor set.
		final String sSearchEngine = (String) this.getPeptideFDRChartSearchEngines().get(0);

		final SpreadsheetData[] pepFDRSpreadsheets = this.piq.getPepFDRSpreadsheets(sSearchEngine);
		chartGUI.createPeptideFDRChart(pepFDRSpreadsheets,sSearchEngine);
		chartGUI.setVisible(true);
		// Unlike the protein FDR chart, this chart is not passed to trackChartForDisposal.
		this.setCursor(Cursor.getDefaultCursor());
	}

	public SpreadsheetData[] getTPPSpreadsheets(String _sSearchEngine) {
		final SpreadsheetData[] tppSpreadsheets = this.piq.getTPPSpreadsheets(_sSearchEngine);
		return tppSpreadsheets;
	}

	public void showTPPChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		final TPPChartGUI chartGUI = new TPPChartGUI(this, this.piq.getSearchEngines());

		// Assumes the project has at least one search engine; the first one is charted initially.
		final String sSearchEngine = (String) this.piq.getSearchEngines().get(0);
		final SpreadsheetData[] tppSpreadsheets = this.getTPPSpreadsheets(sSearchEngine);
		chartGUI.createTPPChart(tppSpreadsheets,sSearchEngine);
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public void showBarChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final BarChartGUI chartGUI = new BarChartGUI(this);
		chartGUI.setGroups(this.piq.getQuantGroupNames(this.curRunIndex));
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}


}
