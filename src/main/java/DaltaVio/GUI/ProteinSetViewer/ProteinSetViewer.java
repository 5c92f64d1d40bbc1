/*
 * Builds and drives a Swing frame for browsing the protein sets of the proteome held in piq. The
 * frame has a left pane of filter forms, an upper sheet with a link bar and the body panel of the
 * displayed set, and a bottom pane with that set's log and parameters text beside the shared
 * performance chart. New sets are made from filters, peptide or gene lists, or set functions on
 * background workers. Each worker's finished step either advances lastRunIndex (except after
 * Remove and Rename) or rolls the half-built set back. Body panels, their resize flags and log
 * panels sit in parallel lists indexed by protein set, the link bar maps set names to those
 * indices, and curRunIndex names the set on screen. Charts, spectrum viewers and protein viewers
 * pull their data through this frame from piq for the current set, and the flags bPSetsChanged,
 * bProteomeValidated and bMS1QuantUserModified decide what closing and saving write.
 */
package DaltaVio.GUI.ProteinSetViewer;

import LicenseClient.LicenseJComponent;
import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.Charts.MS1SpectralViewerGUI;
import DaltaVio.GUI.Charts.PerformanceChart;
import DaltaVio.GUI.Helper.BioAnnotation.BioAnnotationViewEditor;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.FindDialog;
import DaltaVio.GUI.Helper.FindListDialog;
import DaltaVio.GUI.Helper.LookAndFeel;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.LogAndParametersPanel;
import DaltaVio.GUI.ProteinViewer.ProteinViewer;
import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.IntensityQuant.MS1QuantDetail;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMr;
import DaltaVio.GUI.Charts.TwoDGelViewGUI;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.ProteinViewer.PeptideTable;
import java.util.Iterator;
import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI;
import DaltaVio.GUI.Charts.SpectralViewerGUI;
import DaltaVio.GUI.Helper.QuantPeptideInfo;
import java.awt.Cursor;
import java.util.Hashtable;
import DaltaVio.App.ProteomeSettings;
import DaltaVio.Core.BioAnalysisTerms;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.GUI.Test.Controller;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import DaltaVio.GUI.Charts.ScatterChart_RepValidationAvgDiffGUI;
import DaltaVio.Core.BioAnalysisHeader;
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
import DaltaVio.Utils.ArrayUtils;
import DaltaVio.GUI.Charts.ClusterChartGUI;
import DaltaVio.GUI.Charts.MWClusterChartGUI;
import DaltaVio.GUI.Charts.OneDGelViewGUI;
import DaltaVio.GUI.Charts.PieChartGUI;
import DaltaVio.GUI.Charts.SeqCovClusterChartGUI;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import DaltaVio.GUI.ItraqProperties.ItraqPropertiesWizard;
import DaltaVio.GUI.OpenProject.OpenProjectWizard;
import DaltaVio.GUI.SilacProperties.SilacPropertiesWizard;
import java.io.FilenameFilter;
import javax.swing.JFileChooser;
import DaltaVio.Core.IntensityQuant.MS1QuantPSSettings;
import DaltaVio.Core.Modifications;


/**
 * Frame for viewing and filtering the protein sets of a proteome.
 */
public class ProteinSetViewer extends DaltaVioFrame_Int 
{
	// String which indicates the path to default export files
	private String defaultExportPath;
	
	/**
	 * Boolean indicating if one or more ProteinSets have
	 * been created or modified.
	 */
	private boolean bPSetsChanged;
	
	/**
	 * Boolean indicating MS1 Quant Dialog contents have been
	 * modified by the user 
	 */
	private boolean bMS1QuantUserModified;
	
	
	/**
	 * Set true once validateAndSave finishes or when a loaded project is already validated, and
	 * set false whenever a new set is built from a filter or a set is removed. closeViewer reads
	 * it together with bPSetsChanged to choose its prompts.
	 */
	private boolean bProteomeValidated;
	
	/**
	 * The minimum width of the BasicSearchCriteria pane
	 */
	private int bscMinWidth;
	
	/**
	 * The minimum width of the MiddleFilterCriteria pane
	 */
	private int midMinWidth;
	/**
	 * The minimum width of the AdvancedFilteCriteria pane
	 */
	private int advMinWidth;

	/**
	 * main split pane
	 */
	private JSplitPane mainSplitPane;

	/**
	 * upper righ split pane
	 */
	private JSplitPane rightUpperSplitPane;

	/**
	 * Vertical split of the right side, with the upper sheet (link bar and body panel) above and
	 * bottomPane below.
	 */
	private JSplitPane rightSplitPane;

	private ContainerExplorer linkTool;

	/**
	 * One BodyPanel per protein set index, appended by addBodyPanel. An entry is null where a set
	 * failed to load or was removed, so every loop over this list checks each entry before using
	 * it.
	 */
	private ArrayList alBodyPanels;
	
	/**
	 * One log and parameters panel per protein set index, kept in step with alBodyPanels. A
	 * removed set leaves a null entry here, while a failed or cancelled creation has its entry
	 * removed from the end.
	 */
	private ArrayList alLogAndParametersPanels;

	/**
	 * BorderLayout sheet whose component 0 is the link bar at NORTH and whose component 1, when
	 * present, is the shown body panel at CENTER. renderProteinSet relies on that order when it
	 * calls remove(1) to take the old panel away.
	 */
	private JPanel rightUpperSheetPanel;

	private LogAndParametersPanel logAndParametersPanel;

	/**
	 * left pane reference
	 */
	private LeftPane leftPane;

	/**
	 * Which filter form is active; both false means the advanced form, which is how doProteinSet
	 * picks its branch.
	 */
	boolean blnIsBasicFilterPane;
	boolean blnIsIntermediateFilterPane;

	/**
	 * tool panen reference
	 */
	private LinkBar toolPanel;

	private JLabel lblCreateNew;

	private JLabel lblProteins;

	
	private Integer height;
	private Integer width;

	/**
	 * The proteome every request of this frame goes to. The constructor and init read from it
	 * straight away, so a working viewer needs a non-null value here.
	 */
	private DaltaVioProteome piq;
	
	/**
	 * Index the next created or loaded protein set receives, which also counts the sets made so
	 * far. Workers raise it only after a set succeeds, so a failed attempt reuses the same index.
	 */
	private int lastRunIndex;
	private MenuBar menuBar;
	/**
	 * Index of the protein set whose body panel is shown; chart, find, highlight and subset
	 * actions all work on this set.
	 */
	private int curRunIndex;
	
	private PrintStream systemOut;

	// Dialogs
	private final FindDialog findDialog;
	/**
	 * Find, list-find and export dialogs, built once by the constructor as non-modal windows and
	 * reused for the life of the frame.
	 */
	private final FindListDialog findListDialog;
	private final ExportDialog exportDialog;

	/**
	 * Column choosers for the protein and peptide tables in this frame. proColSelect also receives
	 * the bio analyses when the project has functional annotation headers.
	 */
	private final ProteinColumnSelect proColSelect;
	private final PeptideColumnSelect pepColSelect;
	
	/**
	 * Column choosers handed to every ProteinViewer this frame opens and used for the viewer
	 * columns in HTML export. They are built with no parent window.
	 */
	private final DaltaVio.GUI.ProteinViewer.ProteinColumnSelect proColSelectPV;
	private final DaltaVio.GUI.ProteinViewer.PeptideColumnSelect pepColSelectPV;

	/**
	 * Normalization dialog. processShowNormalizationDialog loads its state, and
	 * processApplyNormalizationChanges writes it back to piq.
	 */
	private final NormalizationDialog scNormDialog;
	/**
	 * Settings dialog for isotopic or label-free MS1 quantitation,
	 * chosen when it is constructed.
	 */
	private MS1QuantSettingsDialog ms1QuantSettingsDialog;
	/**
	 * Settings dialogs filled from piq when shown and applied back through
	 * processApplyReporterQuantChanges and processApplyLabelFreeQuantChanges.
	 */
	private final ReporterQuantSettingsDialog repQuantDialog;
	private final LabelFreeQuantSettingsDialog labelFreeQuantDialog;
	
	/**
	 * Annotation table editor shared by the chart actions and by the frame's own annotation view.
	 */
	private final BioAnnotationViewEditor bioAnnotationViewEditor;
	
	/**
	 * Lets the user pick a database to map functional annotations from;
	 * processApplyUpdateFunctionalAnnotations reads its choice.
	 */
	private final UpdateFunctionalAnnotationsDialog updateFunctionalAnnotationsDialog;
	
	//LICENSE COMPONENT
	private LicenseJComponent licenseJComponent = new LicenseJComponent();

	/**
	 * Frame height and width last recorded by setVisible or setAllBodyPanelsNeedResize. A resize
	 * event only marks panels when the frame differs from these values.
	 */
	private int iCurHeight;

	private int iCurWidth;

	/**
	 * Size of the upper sheet, shared by every instance because it is static. It is passed to each
	 * new BodyPanel as its table size and refreshed whenever the frame is shown or resized.
	 */
	private static Dimension tablesize = null;

	/**
	 * Size applied to each new ProteinViewer before it is packed; null leaves the viewer at the
	 * size it chooses itself.
	 */
	private Dimension defaultProteinViewerSize;
	
	/**
	 * Divider locations applied to each new ProteinViewer after its views are filled; -1 keeps the
	 * divider where the viewer places it.
	 */
	private int defaultProteinViewerDividerLoc1=-1;
	private int defaultProteinViewerDividerLoc2=-1;
	
	/**
	 * Boolean per protein set index telling whether that body panel must re-lay its tables the
	 * next time it is shown. A null entry marks a removed set, and setAllBodyPanelsNeedResize
	 * never sets such an entry back to true.
	 */
	private ArrayList alBodyPanelsNeedResize;
	
	private BottomPane bottomPane;
	
	/**
	 * Formatter with no grouping and at most four fraction digits, so 1234.567891 prints as
	 * 1234.5679. It formats masses for display and also rounds m/z keys before they are sorted for
	 * the XIC chart.
	 */
	DecimalFormat decimalFormat;
	
	//MS1 Spectral Viewer Instances
	
	public ArrayList<MS1SpectralViewerGUI> alMS1SpectralChartGUI;
	
	/**
	 * Keeps the last opened instance of several chart kinds, so a new chart can copy its settings,
	 * and the windows to close when this frame closes.
	 */
	private ChartStruct chartInstances;
	
	/**
	 * Created on first need and then reused, so the dialog keeps its own show-again choice between
	 * calls.
	 */
	private TopViewWarning topViewWarning;
	
	/**
	 * Set by cancelFind and checked before each line in processListFile, so a running list read
	 * stops at the next line.
	 */
	private boolean bCancelFind;
	
	/**
	 * Opens a viewer with no proteome; main uses this form.
	 */
	public ProteinSetViewer()
	{
		this(null);
	}
	
	public ProteinSetViewer(DaltaVioProteome _piq) 
	{
		// Stored before init, which reads the project name, decoy settings and filter defaults
		// from piq.
		this.piq = _piq;
		// Builds the menu bar, left pane, link bar and split panes that every later step of the
		// constructor configures.
		init();

		this.findDialog= new FindDialog(this, false, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		this.findListDialog = new FindListDialog(this, false, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		this.exportDialog= new ExportDialog(this, false, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// Reporter quant export options are offered only when the project does not use a
		// label-free quant method.
		this.exportDialog.setEnableReporterQuant(!this.piq.getUseLabelFreeQuantMethod());

		leftPane.initComboBoxes(piq);
		// The peptide score control is disabled when results of more than one type are mixed. The
		// "not in" option needs at least two schema groups, so with a single group it stays off.
		leftPane.setPepScoreEnabled( !this.piq.hasMultipleResultTypes());
		leftPane.setNotInEnabled(_piq.getSchemaGroupNames().size()>1);
		
		if(!this.piq.getUseLabelFreeQuantMethod())
			leftPane.setGroupLabelForReporterQuant();

		// The fourth argument is true when there is more than one replicate or spectral counting
		// is off; a project with one replicate and label-free spectral counts passes false.
		this.proColSelect = new ProteinColumnSelect(this,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
				this.piq.getNumReplicates()>1 || !this.piq.getUseLabelFreeSC(),
				this.piq.hasMultipleResultTypes(),
				piq.getUseLabelFreeQuantMethod());
		
		this.proColSelectPV = new DaltaVio.GUI.ProteinViewer.ProteinColumnSelect(null,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
				getProteome().getNumReplicates()>1 || !getProteome().getUseLabelFreeSC(),
				getProteome().hasMultipleResultTypes(),
				piq.getUseLabelFreeQuantMethod());
		
		// Search-engine specific columns are only offered when the project mixes result types;
		// otherwise the choosers keep their defaults.
		if(piq.hasMultipleResultTypes())
		{
			this.proColSelect.setHasMascot(this.piq.hasMascotSearchEngine());
			this.proColSelect.setHasSequest(this.piq.hasSequestSearchEngine());
			this.proColSelect.setHasBradaRex(this.piq.hasBradaRexSearchEngine());
			
			this.proColSelectPV.setHasMascot(getProteome().hasMascotSearchEngine());
			this.proColSelectPV.setHasSequest(getProteome().hasSequestSearchEngine());
			this.proColSelectPV.setHasBradaRex(getProteome().hasBradaRexSearchEngine());
		}
		
		// The last argument of each peptide chooser is the number of quant channels for the
		// project's quant type. The types are tested in this order and the first match wins: 0 for
		// spectral counting, the reporter ion count, the isotopic quant group count, or the schema
		// group count for label-free MS1 and every other case. Only the viewer-side chooser for
		// label-free MS1 also gets the replicates per group.
		if(this.piq.getUseLabelFreeSC())
		{
			this.pepColSelect = new PeptideColumnSelect(this,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
					this.piq.hasMultipleResultTypes(),this.piq.getQuantType(),0);
			this.pepColSelectPV = new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect(null,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
					this.piq.hasMultipleResultTypes(),this.piq.getQuantType(),0,null);
		}
		else if(this.piq.getUseReporterQuant())
		{
			this.pepColSelect = new PeptideColumnSelect(this,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
					this.piq.hasMultipleResultTypes(),this.piq.getQuantType(),this.piq.getNumReporterIons());
			this.pepColSelectPV = new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect(null,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
					this.piq.hasMultipleResultTypes(),this.piq.getQuantType(),this.piq.getNumReporterIons(),null);
		}
		else if(this.piq.getUseIsotopicMS1Quant())
		{
			this.pepColSelect = new PeptideColumnSelect(this,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
					this.piq.hasMultipleResultTypes(),this.piq.getQuantType(),this.piq.getNumIsotopicQuantGroups());
			this.pepColSelectPV = new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect(null,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
					this.piq.hasMultipleResultTypes(),this.piq.getQuantType(),this.piq.getNumIsotopicQuantGroups(),null);
		}
		else if(this.piq.getUseLabelFreeMS1Quant())
		{
			this.pepColSelect = new PeptideColumnSelect(this,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
					this.piq.hasMultipleResultTypes(),this.piq.getQuantType(),this.piq.getSchemaGroupNames().size());
			this.pepColSelectPV = new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect(null,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
					this.piq.hasMultipleResultTypes(),this.piq.getQuantType(),this.piq.getSchemaGroupNames().size(),piq.getNumRepsPerGroup());
		}
		else
		{
			this.pepColSelect = new PeptideColumnSelect(this,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
					this.piq.hasMultipleResultTypes(),this.piq.getQuantType(),this.piq.getSchemaGroupNames().size());
			this.pepColSelectPV = new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect(null,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
					this.piq.hasMultipleResultTypes(),this.piq.getQuantType(),this.piq.getSchemaGroupNames().size(),null);
		}
		
		if(this.piq.hasMultipleResultTypes())
		{
			this.pepColSelect.setHasMascot(this.piq.hasMascotSearchEngine());
			this.pepColSelect.setHasSequest(this.piq.hasSequestSearchEngine());
			this.pepColSelect.setHasBradaRex(this.piq.hasBradaRexSearchEngine());
			
			this.pepColSelectPV.setHasMascot(this.piq.hasMascotSearchEngine());
			this.pepColSelectPV.setHasSequest(this.piq.hasSequestSearchEngine());
			this.pepColSelectPV.setHasBradaRex(this.piq.hasBradaRexSearchEngine());
		}
		
		// Labeling normalization applies to isotopic MS1 and reporter quant. NSAF and
		// shared-peptide apportioning apply to spectral counting or precursor intensity, and
		// intensity weighting to every other type, so weighting is never enabled together with
		// NSAF or apportioning.
		this.scNormDialog= new NormalizationDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		this.scNormDialog.setLabelingNormalizationType(this.piq.getUseIsotopicMS1Quant() || this.piq.getUseReporterQuant());
		this.scNormDialog.setUseNSAFNormalizationEnabled(this.piq.getUseLabelFreeSC() || this.piq.getUsePrecursorIntensityQuant());
		this.scNormDialog.setUseApportionSharedPeptidesNormalizationEnabled(this.piq.getUseLabelFreeSC() || this.piq.getUsePrecursorIntensityQuant());
		this.scNormDialog.setWeightRelExpByIntensitiesEnabled(!this.piq.getUseLabelFreeSC() && !this.piq.getUsePrecursorIntensityQuant());
		
		// Built here with peptide settings locked; processShowMS1QuantDialog replaces it with a
		// fresh dialog each time it is shown.
		this.ms1QuantSettingsDialog = new MS1QuantSettingsDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR, this.piq.getUseIsotopicMS1Quant());
		this.ms1QuantSettingsDialog.setChangePeptideSettingsEnabled(false);
		
		this.repQuantDialog = new ReporterQuantSettingsDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		this.labelFreeQuantDialog = new LabelFreeQuantSettingsDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// Intensities for relative expression can only be chosen for label-free MS1 or precursor
		// intensity projects.
		this.labelFreeQuantDialog.setUseIntensitiesForRelExpEnabled(this.piq.getUseLabelFreeMS1Quant() || this.piq.getUsePrecursorIntensityQuant());
		
		bioAnnotationViewEditor = new BioAnnotationViewEditor(this);
		updateFunctionalAnnotationsDialog = new UpdateFunctionalAnnotationsDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		
		// The functional annotation menu is enabled only when the project has at least one bio
		// analysis header, and the protein column chooser then gets the analyses as columns.
		if(piq.getProjectBioAnalysisHeaders()!=null && piq.getProjectBioAnalysisHeaders().size()>0)
		{
			menuBar.setFuncAnnot(true);
			proColSelect.setBioAnalyses(piq.getBioAnalyses());
		}
		else
			menuBar.setFuncAnnot(false);
		
		// The MS1 quant menu is enabled for isotopic or label-free MS1 projects.
		menuBar.setMS1Quant(this.piq.getUseIsotopicMS1Quant() || this.piq.getUseLabelFreeMS1Quant());
		
		// Starts on the basic filter form and sizes the left pane to its width.
		showBasicFilterPane();
		// The sequence database is opened for the protein viewers. A missing or unreadable file is
		// only logged, and the viewer still opens.
		try 
		{
			this.piq.getNormalSeqDB().openSeqDBFile();
			
		} 
		catch (FileNotFoundException e) 
		{	
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage());
		} 
		catch (IOException e) 
		{	
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage());
		}
		
		// All three flags start false, so a viewer closed without changes goes through
		// closeViewer's branch for unvalidated projects unless processLoadProteinSets marks it
		// validated.
		bPSetsChanged = false;
		bMS1QuantUserModified = false;
		bProteomeValidated = false;
		
		// Exports default to the project's output path until processExport or
		// processExportProteinSpreadsheet stores a new path.
		this.defaultExportPath = piq.getOutputPath();
		
		// Grouping is off so that formatted numbers can be parsed back, as the XIC chart setup
		// does with m/z keys.
		decimalFormat = new DecimalFormat();
		decimalFormat.setGroupingUsed(false);
		decimalFormat.setMaximumFractionDigits(4);
		
		defaultProteinViewerSize = null;
		this.chartInstances = new ChartStruct();
		
		// License state is read from the user settings first and then applied to the menu items
		// and checkboxes built above.
		initLicenseComponents();
		loadLicenseComponents();
	}
	
	/**
	 * Copies into the license component the application object and the license and license type
	 * the project was created with, all taken from the proteome user settings.
	 */
	private void initLicenseComponents()
	{
		licenseJComponent.setProteoIQGUI(piq.getProteomeUserSettings().getDaltaVio());
		licenseJComponent.setProjectCreatedWithLicense(piq.getProteomeUserSettings().getProjectCreatedWithLicense());
		licenseJComponent.setProjectCreatedWithLicenseType(piq.getProteomeUserSettings().getProjectCreatedWithLicenseType());
	}
	
	/**
	 * Passes the unlock menu item to showUnlockOption and each licensed menu item, export checkbox
	 * and column checkbox to enableJComponent. unlockProject calls this again after the project's
	 * license type changes.
	 */
	private void loadLicenseComponents()
	{
		licenseJComponent.showUnlockOption(menuBar.menuItemUnlock);
		licenseJComponent.enableJComponent(menuBar.menuItemMS1Quant);
		licenseJComponent.enableJComponent(menuBar.menuItemNormalization);
		licenseJComponent.enableJComponent(menuBar.menuItemVennDiagram);
		licenseJComponent.enableJComponent(menuBar.menuItemSCPlot);
		licenseJComponent.enableJComponent(menuBar.menuItemRepValidationChart);
		licenseJComponent.enableJComponent(menuBar.menuItemRepValidationAvgDiffChart);
		licenseJComponent.enableJComponent(menuBar.menuItemRelExpvsSCScatterPlotChart);
		licenseJComponent.enableJComponent(menuBar.menuItemRelExpvsRelExpChart);
		licenseJComponent.enableJComponent(menuBar.menuItemRelExpvsProteinChart);
		licenseJComponent.enableJComponent(menuBar.menuItemClusterPlot);
		licenseJComponent.enableJComponent(menuBar.menuMS1QuantSubMenu);
		licenseJComponent.enableJComponent(menuBar.menuItemReporterQuant);
		licenseJComponent.enableJComponent(menuBar.menuItemLabelFreeQuant);
		licenseJComponent.enableJComponent(exportDialog.getJCheckBoxPSVViews(), true);
		licenseJComponent.enableJComponent(pepColSelect.getJCBIntensity(), false);
		licenseJComponent.enableJComponent(pepColSelect.getJCBTotalIntensity(), false);
		licenseJComponent.enableJComponent(pepColSelect.getJCBTotalSCCount(), false);
		licenseJComponent.enableJComponent(proColSelect.getJCBSC(), false);
		licenseJComponent.enableJComponent(proColSelect.getJCBFStatistic(), false);
		licenseJComponent.enableJComponent(proColSelect.getJCBPValue(), false);
		licenseJComponent.enableJComponent(proColSelect.getJCBAvgSC(), false);
		licenseJComponent.enableJComponent(proColSelect.getJCBAvgSCStdDev(), false);
		licenseJComponent.enableJComponent(proColSelect.getJCBAvgSCPerStdDev(), false);
		licenseJComponent.enableJComponent(proColSelect.getJCBRelExp(), false);
		licenseJComponent.enableJComponent(proColSelect.getJCBRelExpStdDev(), false);
		licenseJComponent.enableJComponent(pepColSelectPV.getJCBIntensity(), false);
		licenseJComponent.enableJComponent(pepColSelectPV.getJCBTotalIntensity(), false);
		licenseJComponent.enableJComponent(pepColSelectPV.getJCBTotalSCCount(), false);
		licenseJComponent.enableJComponent(proColSelectPV.getJCBSC(), false);
		licenseJComponent.enableJComponent(proColSelectPV.getJCBAvgSC(), false);
		licenseJComponent.enableJComponent(proColSelectPV.getJCBAvgSCStdDev(), false);
		licenseJComponent.enableJComponent(proColSelectPV.getJCBAvgSCPerStdDev(), false);
		licenseJComponent.enableJComponent(proColSelectPV.getJCBRelExp(), false);
		licenseJComponent.enableJComponent(proColSelectPV.getJCBRelExpStdDev(), false);
	}
	
	public void unlockProject()
	{
		// On unlock, the project's license type becomes the entry of PRODUCT_TYPE_SYMBOL_LIST at
		// the current license's package code index. The controls are then re-evaluated, the user
		// is told, and the settings and target peptides are rewritten in the background by
		// processSaveUnlock.
		if(licenseJComponent.canUnlock())
		{
			piq.getProteomeUserSettings().setProjectCreatedWithLicenseType(
					DaltaVioConstants.PRODUCT_TYPE_SYMBOL_LIST[piq.getProteomeUserSettings().getDaltaVio().getDaltaVioLicense().getPackageCodeIndex()]);
			
			licenseJComponent.setProjectCreatedWithLicenseType(piq.getProteomeUserSettings().getProjectCreatedWithLicenseType());
			
			loadLicenseComponents();
			
			JOptionPane.showMessageDialog(
					this, 
					"This project has been unlocked. \nProject may require re-opening to enable all features.", 
					"Project Unlocked", 
					JOptionPane.INFORMATION_MESSAGE);
			
			this.processSaveUnlock();
		}
		else
		{
			JOptionPane.showMessageDialog(
					this, 
					"This project cannot be unlocked.", 
					"Alert", 
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public boolean getUseLabelFreeSC()
	{
		return getProteome().getUseLabelFreeSC();
	}
	
	public boolean getUseLabelFreeQuantMethod()
	{
		return getProteome().getUseLabelFreeQuantMethod();
	}
	
	public boolean getUseReporterQuant()
	{
		return getProteome().getUseReporterQuant();
	}
	
	public boolean getUseMS1QuantMethod()
	{
		return (getProteome().getUseIsotopicMS1Quant() || getProteome().getUseLabelFreeMS1Quant());
	}
	
	/**
	 * Reads the setting from the currently displayed protein set, not from the project.
	 */
	public boolean getUseIntensitiesForLabelFreeRelExp()
	{
		return getProteome().getNormalProteins(getCurRunIndex()).getUseIntensitiesForLabelFreeRelExp();
	}
	

	public DaltaVioProteome getProteome() 
	{
		return piq;
	}
	
	/**
	 * Sets the proteome's cancel flag for set creation; the workers' finished steps read it back
	 * and roll a cancelled set away.
	 */
	public void setKillCreateNewProteinSet(boolean _bVal)
	{
		piq.setKillCreateNewProteinSet(_bVal);
	}
	
	@Override
	public void setKillExport(boolean _bVal)
	{
		piq.setKillExport(_bVal);
	}
	
	@Override
	public boolean getKillExport()
	{
		return piq.getKillExport();

	}


	/**
	 * Sets initial values of fields and builds the frame layout
	 */
	private void init() 
	{
		// Minimum left pane widths for the basic, advanced and intermediate filter forms;
		// splitPaneResize moves the divider to one of them when the form changes.
		this.bscMinWidth = 290;
		this.advMinWidth = 360;
		this.midMinWidth = 340;

		// Starts at zero so setInitialProteinSetParameters, called at the end of init, copies the
		// project's filter defaults into the form.
		this.setLastRunIndex(0);

		systemOut = System.out;
		alBodyPanels = new ArrayList();
		alLogAndParametersPanels = new ArrayList();
		alBodyPanelsNeedResize = new ArrayList();
		
		this.setTitle("DaltaVio -- ProteinSetViewer -- " + piq.getProjectName());
		
		// Closing is left to the window listener below, which asks for confirmation and then calls
		// closeViewer.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
        setIconImage( UtilMain.createImageIcon( "/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif" ).getImage());

		lblCreateNew = new JLabel("On Selected Sets: ");
		lblCreateNew.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

		this.menuBar = new MenuBar(this,DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// Peptide FDR is offered only when decoy or concatenated searches were used.
		this.menuBar.setPeptideFDR(piq.getUseDecoy() || piq.getUseConcatenated());
		
		setJMenuBar(menuBar);

		boolean folded = false;

		this.leftPane= new LeftPane(this);
		this.leftPane.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

		//initialize tool stripe
		toolPanel = new LinkBar(this);
		rightUpperSheetPanel = new JPanel();
		rightUpperSheetPanel.setLayout(new BorderLayout());
		rightUpperSheetPanel.add(toolPanel, BorderLayout.NORTH);
		rightUpperSheetPanel.setMinimumSize(new Dimension(50,50));
		
		// The right side is sized from LookAndFeel's width and height: width is 95% of the width
		// less the basic form width, height is 90%, the upper sheet takes 80% of that height and
		// the bottom pane 20% of the sheet. For 1920 by 1080 that gives 1548 by 972, a 777 pixel
		// sheet and a 155 pixel bottom pane.
		Dimension rhsDim = new Dimension((int)((LookAndFeel.getWidth() - this.bscMinWidth ) * .95), (int)(LookAndFeel.getheight() * .90));
		Dimension rUSPDim = new Dimension((int)rhsDim.getWidth(), (int)(rhsDim.getHeight() * .8));
		
		rightUpperSheetPanel.setPreferredSize(rUSPDim);
		
		bottomPane = new BottomPane();
		Dimension bPDim = new Dimension((int)rUSPDim.getWidth(), (int)(rUSPDim.getHeight() * .2));
		bottomPane.setPreferredSize(bPDim);
		
		// A blank log panel fills the bottom pane until a protein set is rendered.
		bottomPane.setLogPanelContentPane(new LogAndParametersPanel());
		
		// The shared performance chart is moved into the bottom pane at 18% of its width, about
		// 278 pixels for a 1548 pixel pane, and stopped until a worker starts it.
		JPanel chart = ProteoIQGUI.perfChart.getChart();
		Dimension chartDim = new Dimension((int)(bPDim.getWidth() * .18), (int)bPDim.getHeight());
		
		chart.setPreferredSize(chartDim);
		
		bottomPane.setPerfChartContentPane(chart);
		ProteoIQGUI.perfChart.stop();
		
		rightUpperSheetPanel.setVisible(true);
		rightUpperSheetPanel.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		
		rightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, rightUpperSheetPanel, bottomPane);
		rightSplitPane.setOneTouchExpandable(true);
		// A resize weight of 0 gives all extra height to the bottom pane, so the sheet keeps its
		// size when the frame grows.
		rightSplitPane.setResizeWeight(0);

		leftPane.setMinimumSize(new Dimension(leftPane.getWidth(),leftPane.getHeight()));

		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPane, rightSplitPane);
		mainSplitPane.setOneTouchExpandable(true);
		mainSplitPane.setContinuousLayout(true);

		mainSplitPane.setDividerSize(10);

		Container contentPane = this.getContentPane();
		contentPane.add(mainSplitPane);

		// The frame opens at the full screen size.
		setSize( new Dimension(Toolkit.getDefaultToolkit().getScreenSize()));

		this.addWindowListener( new WindowAdapter()
		 {
			@Override
			public void windowClosing(WindowEvent e) 
			{
				int value = JOptionPane.showConfirmDialog(null,"Are you sure you want to close ProteinSetViewer?","Information",JOptionPane.YES_NO_OPTION);

				if (value == JOptionPane.YES_OPTION)
					closeViewer();
			}
		});

		// On every resize the divider is pinned to the left pane's current width and all body
		// panels are marked for a re-layout; only the shown one is re-laid at once.
		this.addComponentListener( new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent evt) 
			{
				// Get new size
				splitPaneResize((int) leftPane.getSize().getWidth());
				setAllBodyPanelsNeedResize();
			}
		});
		
		// The sheet divider starts at the sheet's preferred height, and the bottom divider at 82%
		// of the bottom pane's preferred width, leaving the rest to the performance chart.
		rightSplitPane.setDividerLocation((int)rightUpperSheetPanel.getPreferredSize().getHeight());
		bottomPane.setDividerLocation((int)(bottomPane.getPreferredSize().getWidth() * .82));
        // Filter defaults and the decoy-dependent FDR panes are set only after the left pane and
        // its forms exist.
        setInitialProteinSetParameters();
        setAllProvaltPaneVisible();
	}

    // ---- members from ProteinSetViewer.2.java ----

    
    /*
     * ********************************************************
     * Catches the x click on the JFrame
     * ********************************************************
     */
    public void closeViewer()
    {
    	// Four cases. Unsaved changes on an unvalidated project offer a background save and close
    	// when it finishes, or at once if declined. Unsaved changes on a validated project start
    	// processSave and close without waiting for it. An unvalidated project with nothing to
    	// save, or a saved validated one, closes directly. Each path closes the tracked charts
    	// before the frame.
    	if ( bPSetsChanged && !bProteomeValidated )
    	{
	    	new JOptionPane() ;
	    	
	    	int value = JOptionPane.showConfirmDialog(null, "Would you like to save your protein sets?", "Information", JOptionPane.YES_NO_OPTION);
	    	if ( value == JOptionPane.YES_OPTION )
	    	{
	    		final ProgressBarInd progressBar = 
		        	new ProgressBarInd("Saving project, please wait...");
	    		
	    		progressBar.setVisible(true);
	       	 	progressBar.setString("saving protein sets...");
	       	 	
	       	 	try{
	       	 		final SwingWorker worker = new SwingWorker() {
        			
	       	 			public Object construct() {
		                	
	       	 				// MS1 quant edits live in the target peptides, so those are written
	       	 				// too when the user changed them.
	       	 				if (getMS1QuantUserModified())
	       	 					doMS1QuantSave();
	       	 				else
	       	 					doSimpleSave();
	       	 			
	       	 				return "done Save";
	       	 				
	       	 			}
	       	 				
	       	 			//Runs on the event-dispatching thread.	       				
	       	 			public void finished() {
		                
	       	 				// Flags are cleared and the frame closed only after the save has run.
	       	 				setBPSetsChanged(false);
	       	 				setMS1QuantUserModified(false);
	       	 				progressBar.updateProgress();
	       	 				promptToValidate();
		                
	       	 			} 
		            };
		            
		            worker.start();
	       	 	}catch(Exception e)
	       	 	{
	       	 		FileLogger.getLogger().log(Level.SEVERE,"Save protein set error: " + e.getMessage());     
	       	 		
	       	 		JOptionPane.showMessageDialog( null, 
        	 				"Error occured while saving the protein sets.\n" + e.getMessage(),
        	 	   				"Alert", JOptionPane.ERROR_MESSAGE );
	       	 	} 
	    		
	    	}else
	    		promptToValidate();
	   
    	}else if ( bPSetsChanged )
    	{
    		int value = JOptionPane.showConfirmDialog(null, "Would you like to save your protein sets?", "Information", JOptionPane.YES_NO_OPTION);
    		
    		if ( value == JOptionPane.YES_OPTION )
        	{
    			this.processSave();
    			this.chartInstances.disposeAllCharts();
    			this.dispose();
        	}else
        	{
        		this.chartInstances.disposeAllCharts();
        		this.dispose();
        	}
    	}else if ( !bProteomeValidated )
    	{
    		promptToValidate();
    	}else
    	{
    		this.chartInstances.disposeAllCharts();
    		this.dispose();
    	}
	}
    
    /*
     * ********************************************************
     * Dispose all charts and close the viewer
     * ********************************************************
     */
    public void promptToValidate() {
    	    	
    	// Closes all tracked charts and viewers and then this frame; closeViewer uses it as its
    	// last step for unvalidated projects.
    	this.chartInstances.disposeAllCharts();
    	
    	this.dispose();
     	
	}
    
    /*
     * ********************************************************
     * Record current size when shown
     * ********************************************************
     */
    public void setVisible(boolean _bln) 
    {
    	// Recording the size as shown gives setAllBodyPanelsNeedResize a baseline, and the sheet
    	// size becomes the table size for body panels created later.
    	super.setVisible(_bln);
    	
    	if ( _bln == true )
    	{
    		this.iCurWidth  = this.getWidth();
    		this.iCurHeight = this.getHeight();
    		ProteinSetViewer.tablesize = this.rightUpperSheetPanel.getSize();
    	}
    }
    
    /*
     * ********************************************************
     * Sets whether this protein set needs to be resized
     * upon user selection
     * ********************************************************
     */
    public void setBodyPanelNeedsResize( int _iPSetInx, boolean _blnVal )
    {
    	// The index must already exist in the list; entries are replaced here, never added.
    	this.alBodyPanelsNeedResize.set(_iPSetInx, Boolean.valueOf(_blnVal));
    }
    
    /*
     * ********************************************************
     * Get whether this protein set needs to be resized
     * upon user selection
     * ********************************************************
     */
    public boolean getBodyPanelNeedsResize( int _iPSetInx )
    {
    	// False for an empty list or a null entry, so removed sets and sets that failed to load
    	// are never re-laid. An index beyond a non-empty list throws.
    	if (alBodyPanelsNeedResize != null && 
    			alBodyPanelsNeedResize.size() != 0 && 
    			alBodyPanelsNeedResize.get(_iPSetInx) != null )
    		return ((Boolean)alBodyPanelsNeedResize.get(_iPSetInx)).booleanValue();
    	else
    		return false;
    }
    
    /*
     * ********************************************************
     * get if user resized the window and so this panel
     * needs to be resized, as well
     * ********************************************************
     */
    private void resizeBodyPanel( int _iPSetInx )
    {
    	// The panel and frame are validated before resizeTables so the tables are sized against
    	// the new layout, and the flag is cleared so the next visit skips the work.
    	if ( getBodyPanelNeedsResize(_iPSetInx) )
    	{
	    	BodyPanel bPanel = this.getBodyPanel(_iPSetInx);
	    	if (bPanel != null )
	    	{
	    		bPanel.validate();
	    		this.validate();
	    		bPanel.resizeTables();    		
				this.repaint();
				this.setBodyPanelNeedsResize(_iPSetInx, false);
	    	}
    	}
    }
    
    /*
     * ********************************************************
     * set all current protein sets to be resized upon resize
     * of user window
     * ********************************************************
     */
    public void setAllBodyPanelsNeedResize()
    {
    	// Runs when the width changed, or when the height changed and at least one panel exists.
    	// Every non-null flag is set, the new size becomes the baseline, and only the shown panel
    	// is re-laid now; the others are re-laid when renderProteinSet next shows them.
    	if ( this.getWidth() != this.iCurWidth || 
    			(this.getHeight() != this.iCurHeight && this.alBodyPanelsNeedResize.size() > 0) )
    		{
    			Boolean blnNeedsResize = null;
    			
    			for ( int i = 0; i < this.alBodyPanelsNeedResize.size(); i++ )
    			{
    				blnNeedsResize = (Boolean)this.alBodyPanelsNeedResize.get(i);
	    			if (blnNeedsResize != null)
	    				this.setBodyPanelNeedsResize(i, true);
    			}
    			
    			this.iCurWidth  = this.getWidth();
	    		this.iCurHeight = this.getHeight();
	    		ProteinSetViewer.tablesize = this.rightUpperSheetPanel.getSize();
	    		
	    		int r = this.getCurRunIndex();
	    		
	    		if ( r >= 0 )
	    			resizeBodyPanel(r);
	    		
	    		// Keeps the bottom divider at 82% of the new bottom pane width.
	    		this.bottomPane.setDividerLocation((int)(bottomPane.getWidth()*0.82));
	    	}    	
    }
    
    /*
     * ********************************************************
     * Add a protein set to the ProteinSetViewer GUI
     * ********************************************************
     */
    public void renderProteinSet ( ArrayList alProteinData, ArrayList alPeptideData )
    { 	
    	// Shows the given rows in a new panel labelled with index 0 without adding it to
    	// alBodyPanels, so getBodyPanel cannot reach it.
    	BodyPanel bodypanel = new BodyPanel( this, 0, alProteinData, alPeptideData, null, ProteinSetViewer.tablesize );
    	
    	this.rightUpperSheetPanel.add(bodypanel, BorderLayout.CENTER);
    	this.rightUpperSheetPanel.repaint();
    	this.rightUpperSheetPanel.validate();
	  }
    /*
     * ********************************************************
     * Create new log panel
     * ********************************************************
     */
    private void createNewLogPanel( String _sProteinSetName, int _iRunIndex )
    {
    	
      	// A panel is appended only while the list is no longer than the index, so it lands at
      	// _iRunIndex only when that equals the list size, as it does when callers pass
      	// lastRunIndex. The link bar gains a link with the same name and index.
      	if ( this.alLogAndParametersPanels.size() <= _iRunIndex )
    	{
      		LogAndParametersPanel logPanel = new LogAndParametersPanel();
      		toolPanel.addLink( _sProteinSetName, _iRunIndex );

      		this.addLogAndParametersPanel(logPanel);
    	}else
    		System.out.println("size of log panel array greater than number of requested protein set!");      
    }
    
    /*
     * ********************************************************
     * render log panel
     * ********************************************************
     */
    public void renderLogPanel ( int _runIndex )
    {
    	// A negative index shows a fresh empty panel, used while a new set is being built or after
    	// one is rolled back. The link bar is updated with the same index either way.
    	if (_runIndex < 0) {
    		bottomPane.setLogPanelContentPane(new LogAndParametersPanel());
    	} else {
	    	if ( this.alLogAndParametersPanels.size() > _runIndex )
	    		this.bottomPane.setLogPanelContentPane(this.getLogAndParametersPanel(_runIndex));
	    	else
	    		System.out.println("size of log panel array is less than number of requested protein set!");
    	}
    	
    	bottomPane.repaint();
    	toolPanel.updateLinks(_runIndex);
    	repaint();
    	validate();
    }  
    
    /*
     * ********************************************************
     * overload 'repaint'
     * ********************************************************
     */
    public void repaint()
    {   
    	// The sheet and split panes are repainted and validated before the frame itself, so a
    	// newly swapped body panel is laid out when the frame paints.
    	this.rightUpperSheetPanel.repaint();
    	this.rightUpperSheetPanel.validate();
    	this.rightSplitPane.repaint();
    	this.rightSplitPane.validate();
    	this.mainSplitPane.repaint();
    	super.repaint();
    }
    
    /*
     * ********************************************************
     * prompt to show top-view viewer with the selection
     * ********************************************************
     */
    private void showTopViewWarning( boolean _bForProteins )
    {
    	// The warning appears when the target table shows only top rows (proteins when the menu
    	// hides non-top proteins, peptides when it hides non-top peptides) and either no warning
    	// dialog exists yet or the existing one still asks to be shown.
    	if (( this.topViewWarning == null || this.topViewWarning.getShowWarning(_bForProteins) == true ) && 
    			(!_bForProteins && !menuBar.showAllPeptides() ||
    	    			(( _bForProteins) && !menuBar.showAllProteins() )))
    	{
    		if (this.topViewWarning == null)
    			this.topViewWarning = new TopViewWarning( this, true );
    	      		
    		this.topViewWarning.showWarning(_bForProteins);
    	      		
    	}   
    }
    /*
     * ********************************************************
     * Input peptide list, get protein rows in the protein viewer
     * that contain each peptide; select those rows.
     * ********************************************************
     */
    public void processSelectProteinsByPeptides( int _runIndex, ArrayList<String>alPepSeqs, ArrayList<String> alPepMods )
    {
    	// Gene ids for each peptide are merged without repeats, so peptides mapping to [A, B] and
    	// [B, C] select [A, B, C]. The sequence and modification lists are read pairwise and must
    	// have the same length. Lookups use _runIndex, while rows are selected in the shown panel.
    	this.showTopViewWarning(true);
    	
    	ArrayList<String> alFinalGeneList = new ArrayList<String>();
    	
    	
    	for (int inx = 0; inx < alPepSeqs.size(); inx++)
    	{	
    		String sPepSeq = alPepSeqs.get(inx);
    		String sPepMod = alPepMods.get(inx);
    	
    		ArrayList alGeneList = this.piq.getGeneListFromPeptide( _runIndex, sPepSeq, sPepMod );
    	
    		String sGeneId = null;
    	
    		for ( Iterator i=alGeneList.iterator(); i.hasNext(); )
    		{
    			sGeneId = (String)i.next();
    			if ( alFinalGeneList.contains( sGeneId ) == false ) 
    				alFinalGeneList.add( sGeneId );
    		}
    	}
    	
    	((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).proteinviewertable.selectRowsByGeneIds(
    			alFinalGeneList, this.getBodyPanel(this.getCurRunIndex()).getViewportHeight(), null );
    	
    }
    
    /*
     * ********************************************************
     * Input peptide, get protein rows in the protein viewer
     * that contain the peptide; select those rows.
     * ********************************************************
     */
    public void processSelectProteinsByPeptide( int _runIndex, String sPepSeq, String sPepMod )
    {
    	this.showTopViewWarning(true);
    	
    	ArrayList<String> alFinalGeneList = new ArrayList<String>();
    	
		// One peptide's gene ids, without repeats, are selected in the shown panel.
		ArrayList alGeneList = this.piq.getGeneListFromPeptide( _runIndex, sPepSeq, sPepMod );
	
		String sGeneId = null;
	
		for ( Iterator i=alGeneList.iterator(); i.hasNext(); )
		{
			sGeneId = (String)i.next();
			if ( alFinalGeneList.contains( sGeneId ) == false ) 
				alFinalGeneList.add( sGeneId );
		}
    	
    	((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).proteinviewertable.selectRowsByGeneIds(
    			alFinalGeneList, this.getBodyPanel(this.getCurRunIndex()).getViewportHeight(), null );
    	
    }
    
    /*
     * ********************************************************
     * Take input proteins from a 1-D gel band,
     * select the appropriate rows in the protein viewer.
     * ********************************************************
     */
    public void processSelectProteinsFromOneDGelBand ( ArrayList _alGeneList )
    {
    	// The gene ids are selected as given in the shown panel after the top-view check; the bio
    	// annotation and Venn diagram handlers below work the same way.
    	this.showTopViewWarning(true);
    	((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).proteinviewertable.selectRowsByGeneIds(
    			_alGeneList, this.getBodyPanel(this.getCurRunIndex()).getViewportHeight(), null );	
    }
    
    /*
     * ********************************************************
     * Take input proteins from the bio annotations chart,
     * select the appropriate rows in the protein viewer.
     * ********************************************************
     */
    public void processSelectProteinsFromBioAnnotationsChart ( ArrayList _alGeneList )
    {
    	this.showTopViewWarning(true);
    	((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).proteinviewertable.selectRowsByGeneIds(
    			_alGeneList, this.getBodyPanel(this.getCurRunIndex()).getViewportHeight(), null );	
    }
    
    /*
     * ********************************************************
     * Take input protein from venn diagram select box,
     * select the appropriate rows in the protein viewer.
     * ********************************************************
     */
    public void processSelectProteinsFromVennDiagram( ArrayList _alGeneList )
    {
    	this.showTopViewWarning(true);
    	((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).proteinviewertable.selectRowsByGeneIds(
    			_alGeneList, this.getBodyPanel(this.getCurRunIndex()).getViewportHeight(), null );	
    }
    
    /*
     * ********************************************************
     * Select the rows in the peptide viewer matching the
     * given peptide sequences and modifications.
     * ********************************************************
     */
    public void processSelectPeptides( ArrayList _alPepList )
    {
    	// Peptide rows are matched on sequence and modification in the shown panel.
    	this.showTopViewWarning(false);
    	
		((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).peptideviewertable.selectRowsByPepSeqAndMods(
    			_alPepList, this.getBodyPanel(getCurRunIndex()).getViewportHeight() );
    }
    
    /*
     * ********************************************************
     * Select the rows in the peptide viewer matching the
     * given quant peptide ID.
     * ********************************************************
     */
    public void processSelectQuantPeptidesByID( String _sQuantPepId )
    {
    	// Wraps one id in a list so both forms share one selection path.
    	ArrayList<String> alPepList = new ArrayList<String>();
    	alPepList.add(_sQuantPepId);
    	
    	processSelectQuantPeptidesByID(alPepList);
    }
    
    /*
     * ********************************************************
     * Select the rows in the peptide viewer matching the
     * given quant peptide IDs.
     * ********************************************************
     */
    public void processSelectQuantPeptidesByID( ArrayList<String> _alPepList )
    { 
    	
    	this.showTopViewWarning(false);
    	
    	// Label-free MS1 peptides are matched by sequence and quant peptide id, and other quant
    	// types by source file and quant peptide id.
    	if (this.getProteome().getUseLabelFreeMS1Quant())
    		((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).peptideviewertable.selectRowsBySeqAndQuantPeptideID(
        			_alPepList, this.getBodyPanel(getCurRunIndex()).getViewportHeight());
    	else
    		((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).peptideviewertable.selectRowsBySourceFileAndQuantPeptideID(
        			_alPepList, this.getBodyPanel(getCurRunIndex()).getViewportHeight());       	
    	
    }
    
    /*
     * ********************************************************
     * Render a protein set to the GUI
     * ********************************************************
     */
    public void renderProteinSet ( int _runIndex )
    { 
    	// A negative index only takes the shown body panel off the sheet and leaves curRunIndex as
    	// it was.
    	if ( _runIndex < 0 )
		{
    		if ( this.rightUpperSheetPanel.getComponents().length > 1 )
    			this.rightUpperSheetPanel.remove(1);
		}else
		{    	
	    	// First visit to this set, so its panel is built from piq. addBodyPanel appends, so
	    	// the panel sits at _runIndex only when that equals the list size, as it does when
	    	// workers pass lastRunIndex.
	    	if ( this.alBodyPanels.size() <= _runIndex )
	    	{
	    		BodyPanel bodyPanel = null;
	    		
	    		ArrayList alPeptides = piq.getProteinSetPeptideInfo( _runIndex );
	            ArrayList alProteins = piq.getProteinSetProteinInfo( _runIndex );
	            
	            bodyPanel = new BodyPanel( this, _runIndex, alProteins, alPeptides, null, ProteinSetViewer.tablesize );
	            
	            // Column choosers are attached before the row and column changes below, so those
	            // changes use the current column choice.
	            bodyPanel.getPeptideViewerTable().setPeptideColumnSelect(this.pepColSelect);
	            bodyPanel.getProteinViewerTable().setProteinColumnSelect(this.proColSelect);
	            
	            bodyPanel.getProteinViewerTable().processProteinRowChange( menuBar.showAllProteins(), menuBar.showCoTopProteins() );
	            bodyPanel.getPeptideViewerTable().setQuantInfoEnabled(
	            		this.piq.getProteomeUserSettings().hasTheoreticalIsotopicDistributionData() );
	            bodyPanel.getPeptideViewerTable().processPeptideColumnChange();
	            // Label-free projects size their quant columns by schema groups, and the others by
	            // the reporter quant group table.
	            if (this.piq.getUseLabelFreeQuantMethod())
	            	bodyPanel.getProteinViewerTable().processProteinColumnChange( 
	            			this.piq.getSchemaGroupNames().size(), true, 
	            			this.piq.getNumBioAnnotationColumnsVisibleForProteinSet(_runIndex));
	            else
	            	bodyPanel.getProteinViewerTable().processProteinColumnChange( 
	            			this.piq.getTargetReporterQuantGroupHash().size(), false, 
	            			this.piq.getNumBioAnnotationColumnsVisibleForProteinSet(_runIndex));
		        
		        // The summary goes to the log panel at lastRunIndex, which is this new set's panel
		        // because workers raise that index only after rendering.
		        this.getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("");
		        this.getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append( "Summary of results:");
		        this.getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append( "   Total number of peptides: " + piq.getNormalProteins(_runIndex).getNumTotalPeptides() );
		        this.getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append( "   Number of unique peptides: " + piq.getNormalProteins(_runIndex).getNumUniquePeptides() );
		        this.getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append( "   Number of protein groups: " + piq.getNormalProteins(_runIndex).getNumProteinGroups() );
		        this.getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append( "   Number of proteins: " + piq.getNormalProteins(_runIndex).getNumProteins() );
		        
		        // The protein FDR menu follows whether this set was built with random validation.
		        this.menuBar.setProteinFDR(piq.getNormalProteins(_runIndex).getPSettings().getUseRandom());
		        
		        // Leaves only the link bar and the new panel in the sheet.
		        if ( this.rightUpperSheetPanel.getComponents().length > 1 )
	    			this.rightUpperSheetPanel.remove(1);
	            this.rightUpperSheetPanel.add(bodyPanel, BorderLayout.CENTER);	
	            
	            // With MS1 quant and the quant filter active, peptide rows are narrowed by quant
	            // rank only when all scored peptides are shown; otherwise rows follow the
	            // score-rank menu. For example, MS1 quant with both "show all" options off applies
	            // neither filter here.
	            if ( this.getUseMS1QuantMethod() && !this.menuBar.showAllQuantPeptides() )
	        	{
		            if ( this.getUseMS1QuantMethod() && this.menuBar.showAllPeptides() )
		            	bodyPanel.getPeptideViewerTable().processPeptideRowChangeByQuantRank(this.menuBar.showAllQuantPeptides(), 
		            			this.menuBar.showUniqueQuantPeptides(), this.menuBar.showUsedQuantPeptides());
	        	}else
	        		bodyPanel.getPeptideViewerTable().processPeptideRowChangeByScoreRank( this.menuBar.showAllPeptides(), 
	        				this.menuBar.showTopPeptidesByCharge());
	            
		        // Each body panel embeds a 2-D gel chart for its set's quant groups.
		        TwoDGelViewGUI chartGUI = new TwoDGelViewGUI(this);
		        
		        // curRunIndex is updated before the panel joins the list, so later calls already
		        // see the new set as shown.
		        this.setCurRunIndex(_runIndex);
		        
		        bodyPanel.setChartPanel(chartGUI.getTwoDGelChart(piq.getQuantGroupNames(_runIndex)));
		        
		        bodyPanel.setVisible(true);
		        bodyPanel.repaint();
		        // Appends the panel and a false resize flag together.
		        this.addBodyPanel(bodyPanel);
	    		
	    	}else if ( alBodyPanels.size() > _runIndex )
	    	{
	    		// Revisit of a built set: its panel is swapped in, the FDR and functional
	    		// annotation menus follow its settings, and it is re-laid if the window changed
	    		// size while it was hidden.
	    		if ( this.rightUpperSheetPanel.getComponents().length > 1 )
	    			this.rightUpperSheetPanel.remove(1);
	    		
	    		this.rightUpperSheetPanel.add( (JPanel)this.getBodyPanel(_runIndex), BorderLayout.CENTER );
	    		this.menuBar.setProteinFDR(piq.getNormalProteins(_runIndex).getPSettings().getUseRandom());
	    		this.menuBar.setFuncAnnot(piq.getNormalProteins(_runIndex).getBioAnnotationsVisible());
	    			
	    		this.resizeBodyPanel(_runIndex);
	    		
	    		this.setCurRunIndex(_runIndex);
	    	}else
	    		{
	    			System.out.println("size of panel array is less than number of requested protein set!");
	    			this.setCurRunIndex(_runIndex);
	    		}
		}
    	
    	this.validate();
	  } 
	    
    /*
     * ********************************************************
     * Add to the array of plot panels
     * ********************************************************
     */
    private void addBodyPanel( BodyPanel _bodyPanel )
    {
    	// Both lists grow together so a set's panel and resize flag share one index. A null panel
    	// is allowed as a placeholder for a set that failed to load.
    	this.alBodyPanels.add( _bodyPanel );
    	this.alBodyPanelsNeedResize.add(Boolean.valueOf(false));
    }

    /*
     * ********************************************************
     * Get the specified plot panel
     * ********************************************************
     */
    private BodyPanel  getBodyPanel( int _iInx )
    {
    	// Throws for an index past the end and returns null for a placeholder or removed set.
    	return (BodyPanel)this.alBodyPanels.get(_iInx);
    }
    
    /*
     * ********************************************************
     * Add to the array of Log & Parameters panels
     * ********************************************************
     */
    private void addLogAndParametersPanel( LogAndParametersPanel _panel )
    {
    	this.alLogAndParametersPanels.add( _panel );
    }
    
    /*
     * ********************************************************
     * Get the specified log panel
     * ********************************************************
     */
    private LogAndParametersPanel getLogAndParametersPanel( int _iInx )
    {
    	return (LogAndParametersPanel)this.alLogAndParametersPanels.get(_iInx);
    }
  
  public void showProteinViewer (String _strGeneId)
  {
	  // Opens a ProteinViewer for the gene in the displayed set.
	  processProteinViewerEvent( this.getCurRunIndex(), _strGeneId );
  }
  
  public void showProteinHighlight (String _strGeneId)
  {
	  processHighlight( _strGeneId );
  }
  
  public void showProteinHighlight (ArrayList<String> _alGeneId)
  {
	  processHighlight( _alGeneId );
  }
  
  /**
   * Peak centres changed in a chart are stored in the proteome for the shown set, and the flag
   * makes the next save also write target peptides.
   */
  public void setPeakCentersForVisSeries (MS1QuantNRPepsByTheoMr _quantPep, double _dMinRT, double _dMaxRT, 
		  ArrayList<String> _alSeries, String _sSourceFile, boolean _bAlign)
  {
	  getProteome().setPeakCentersForVisSeries(_quantPep, _dMinRT, _dMaxRT, _alSeries, 
			  _sSourceFile, _bAlign, this.getCurRunIndex());
	  
	  this.setMS1QuantUserModified(true);
  }
  
  /**
   * Toggles the selection of a row in the shown set's peptide table.
   */
  public void toggleSelectedRow (int _iCurRow, String _sSourceFile)
  {
	  ((BodyPanel) (this.getBodyPanel(this.getCurRunIndex()))).getPeptideViewerTable().toggleSelectedRow(_iCurRow, _sSourceFile);
  }
  
  public void toggleSelectedQuantPeptide (MS1QuantNRPepsByTheoMr _quantPep, 
		  int _iCurRow, String _sSourceFile)
  {
	  ((BodyPanel) (this.getBodyPanel(this.getCurRunIndex()))).getPeptideViewerTable().
	  	toggleSelectedQuantPeptide(_quantPep.getId(), _iCurRow, _sSourceFile);
  }
  
  public void showNextMS1QuantXIC( MS1QuantNRPepsByTheoMr _quantPep, int _iCurRow, String _sSourceFile, Object _caller )
  {	  
	  // The caller is either a PeptideTable of a protein viewer or a PeptideViewerTable of this
	  // frame, and any other type fails the cast; the three navigation methods below follow the
	  // same rule.
	  if (_caller instanceof PeptideTable)
		  ((PeptideTable) _caller).showNextMZSpectralViewer(_quantPep.getId(), _iCurRow, _sSourceFile);
	  else
		  ((PeptideViewerTable) _caller).showNextMZSpectralViewer(_quantPep.getId(), _iCurRow, _sSourceFile );
  }
  
  public void showPrevMS1QuantXIC( MS1QuantNRPepsByTheoMr _quantPep, int _iCurRow, String _sSourceFile, Object _caller )
  {
	  if (_caller instanceof PeptideTable)
		  ((PeptideTable) _caller).showPrevMZSpectralViewer(_quantPep.getId(), _iCurRow, _sSourceFile);
	  else
		  ((PeptideViewerTable) _caller).showPrevMZSpectralViewer(_quantPep.getId(), _iCurRow, _sSourceFile );
  }
  
  public void showNextMS2Spectra ( int _iCurRow, String _sSourceFile, Object _caller )
  {
	  if (_caller instanceof PeptideTable)
		  ((PeptideTable) _caller).showNextMS2SpectralViewer(_iCurRow, _sSourceFile);
	  else
		  ((PeptideViewerTable) _caller).showNextMS2SpectralViewer(_iCurRow, _sSourceFile );
  }
  
  public void showPrevMS2Spectra ( int _iCurRow, String _sSourceFile, Object _caller )
  {
	  if (_caller instanceof PeptideTable)
		  ((PeptideTable) _caller).showPrevMS2SpectralViewer(_iCurRow, _sSourceFile);
	  else
		  ((PeptideViewerTable) _caller).showPrevMS2SpectralViewer(_iCurRow, _sSourceFile );
  }
  
  public void processPeptideViewerEventForMS1QuantPeptideInfoViewer(int _iInx,
			Object _objQuery, Object _objSourceFile, Object _objResultFile) 
  {
	  // Opens the quant peptide detail window for the peptide found by source file and query.
	  piq.getFormattedTargetPeptideString( _objQuery.toString(), 
			  _objSourceFile.toString(), _objResultFile.toString() );  
	  
	  MS1QuantNRPepsByTheoMr quantPep = 
		  (MS1QuantNRPepsByTheoMr) piq.getNRPepsByTheoMrByQuery( _objSourceFile.toString(), _objQuery.toString() );
	  
	  this.openMS1QuantPeptideInfoViewer(_objSourceFile.toString(), quantPep, _iInx);	   
  }

  public void processPeptideViewerEventForMS1QuantScanViewer (int _iInx,
			Object _objQuery, Object _objSourceFile, Object _objResultFile) 
  {
	  piq.getFormattedTargetPeptideString( _objQuery.toString(), _objSourceFile.toString(), 
			  _objResultFile.toString() );
	  // Opens the MS1 spectrum at the retention time of the query's quant detail scan. There is no
	  // series and no alignment, so no time offset applies.
	  MS1QuantDetail ms1Spectra = 
		  (MS1QuantDetail) this.piq.getMS1QuantDetail( _objQuery.toString(), _objSourceFile.toString() );
	  
	  double dRT = 
		  this.piq.getMsHeaderObj(_objSourceFile.toString()).getMS1QuantHeader().getRetentionTimeFromScan(ms1Spectra.getScanNumber());
	  
	  NRPepsByTheoMr quantPep = this.piq.getNRPepsByTheoMrByQuery(_objSourceFile.toString(), _objQuery.toString());
	  this.openMS1SpectralViewerForSpecies(_objSourceFile.toString(), quantPep, dRT, null, false);
	  
  }

  public boolean getAlignShiftedForCurrentMS1QuantXICViewer ()
  {
	  // False when no XIC chart has been opened yet.
	  if (this.chartInstances.nrPepsByTheoMrChartGUI != null)
		  return this.chartInstances.nrPepsByTheoMrChartGUI.getAlignShifted();
	  else
		  return false;
  }

    // ---- members from ProteinSetViewer.3.java ----

    public void processPeptideViewerEventForMS1QuantXICViewer(
            int _iInx, Object _objQuery, Object _objSourceFile,
            Object _objResultFile, int _iRowNum, boolean _bNewWindow,
            Object _caller){

        // The method returns without a chart when no XIC dataset exists for the query.
        String sPeptide = piq.getFormattedTargetPeptideString(_objQuery.toString(),_objSourceFile.toString(),_objResultFile.toString());
        
        SpreadsheetData[] svSheet = piq.getMS1QuantNRExptByTheoMrDataset(_objQuery.toString(),_objSourceFile.toString(),_iInx);
        if(svSheet == null) return;
        
        // Determine if the intensities were reset by user for this peptide
        MS1QuantNRPepsByTheoMr quantPep = (MS1QuantNRPepsByTheoMr)piq.getNRPepsByTheoMrByQuery((Object)_objSourceFile.toString(), (Object)_objQuery.toString());
        // Tells the chart whether the user already reset intensities; it stays false when no quant
        // peptide is found.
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
        // When quantPep was not found the species table is still null, and the list stays empty.
        Object[] masses = (htMzToSpecies != null) ? htMzToSpecies.keySet().toArray() : new Object[0];
        // Each m/z key is rounded through decimalFormat to four decimals, so 523.2745871 becomes
        // 523.2746; a value the formatter cannot read back is kept as it is. The list is then
        // sorted ascending for the chart.
        for(int i=0;i<masses.length;i++){
            try{
                orderedSpeces.add(decimalFormat.parse(decimalFormat.format(masses[i])).doubleValue());
            }catch(java.text.ParseException e){
                orderedSpeces.add((Double)masses[i]);
            }
        }
        java.util.Collections.sort(orderedSpeces);
        
        
        NRPepsByTheoMrChartGUI newChart;
        
        // A new window copies the settings of the previous XIC chart, if one exists. Reusing the
        // window needs an earlier chart, which is re-initialised in place. Either way the chart
        // becomes the one later calls reuse and copy.
        if(_bNewWindow){
            newChart = new NRPepsByTheoMrChartGUI(this,quantPep,_objSourceFile.toString(),svSheet, sPeptide,orderedSpeces,_iRowNum,bUserMod,piq.getUseIsotopicMS1Quant(),_caller);
            
            if(chartInstances.nrPepsByTheoMrChartGUI != null)
                chartInstances.cloneNRPepsByTheoMrChartGUISettings(newChart);

        }
        else{
            newChart = chartInstances.nrPepsByTheoMrChartGUI;
            newChart.reInitialize(quantPep,_objSourceFile.toString(),svSheet, sPeptide,orderedSpeces,_iRowNum,bUserMod);
        }
        
        newChart.showChart();
        
        chartInstances.setNRPepsByTheoMrChartGUI(newChart);
        newChart.setVisible(true);
        
    }
    
    public void processPeptideViewerEvent(int _iInx, Object _objQuery,
            Object _objSourceFile, Object _objResultFile, boolean _bNewWindow, int _iRowNum, Object _caller) {

        // Observed mass is shown through decimalFormat, so with at most four decimals.
        String sObsMass = decimalFormat.format(Double.valueOf(piq.getObservedMass((Object) _objQuery.toString(), (Object) _objSourceFile.toString())));
        String sPeptide = piq.getFormattedTargetPeptideString((Object) _objQuery.toString(), (Object) _objSourceFile.toString(), (Object) _objResultFile.toString());
        SpreadsheetData svSheet = piq.getMsIonsDataSpreadsheet((Object) _objQuery.toString(), (Object) _objSourceFile.toString());
        // No ion data for the query means no viewer is shown.
        if (svSheet == null) {
            return;
        }

        SpectralViewerGUI spectralChartGUI = null;

        // A new window takes the settings of the last MS2 viewer and then becomes the template for
        // the next one. Reporter quant labelling is offered only when the project is not
        // label-free. Reusing the window needs a viewer opened earlier.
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

        // If the viewer cannot give its fragment tolerance or intensity cutoff, the method returns
        // and the viewer is neither loaded nor shown.
        double dFragTolerance = 0.0;
        double dMinIntPercentile = 0.0;
        try {
            dFragTolerance = spectralChartGUI.getFragTolerance();
            dMinIntPercentile = spectralChartGUI.getMinIntPercentile();
        } catch (Exception e) {
            return;
        }
        // The viewer is loaded with its own current ion series, charges, neutral losses and label
        // options.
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

        // Fragment ions for the chosen series and charges are computed first, peaks within the
        // tolerance are labelled from them, and table colours follow from the labels. The divider
        // is read before the chart is rebuilt and set again afterwards, so the user's split
        // survives the redraw.
        ArrayList alFragData = piq.getPeptideFragmentationData(_chartGUI.getQueryId(), _chartGUI.getSourceFile(), _chartGUI.getResultFile(), _bAIons, _bBIons, _bCIons, _bXIons, _bYIons, _bZIons, _bPlus1, _bPlus2, _bPlus3, _bPlus4);
        Hashtable htLabels = piq.getPeakLabels(_chartGUI.getQueryId(), _chartGUI.getSourceFile(), _chartGUI.getResultFile(), _chartGUI.getSpreadsheet(), alFragData, _dFragTolerance, _dMinIntensityPercentile, _objNeutralLosses, _bShowMz, _bShowAllNLs, _bLabelReporterIons, _bLabelRegionOnly);
        ArrayList alFragTableColors = piq.getPeptideFragTableColors(htLabels, alFragData);
        int iLoc = _chartGUI.getDividerLocation();

        _chartGUI.createScatterChart();
        _chartGUI.setLabels(htLabels);
        _chartGUI.showChart();
        _chartGUI.showTable(alFragData, alFragTableColors);

        _chartGUI.setDividerLocation(iLoc);
    }
    
    /**
     * Scan navigation goes to the proteome for the given source file; the previous-scan helper
     * below does the same.
     */
    public int getNextValidMS1ScanNumber(int _iScanNumber, String _sSourceFile){
        return piq.getNextMS1ScanNumber(_iScanNumber, _sSourceFile);
    }
    
    public int getPrevValidMS1ScanNumber(int _iScanNumber, String _sSourceFile){
        return piq.getPrevMS1ScanNumber(_iScanNumber, _sSourceFile);
    }
        
    private double[] getMS1AutoRangeBounds(Hashtable<Double,String> _htMzToSpecies, SpreadsheetData _svSheet){
        // Returns {xMin, xMax, yMin, yMax} for zooming an MS1 spectrum to a peptide's species. x
        // spans the spectrum points lying within 3.0 of the lowest and highest species m/z, and y
        // runs from 0 to 1.25 times the largest y value seen there, while unfound bounds stay
        // -1.0. For species at 500.2 and 503.7 the scan covers points above 497.2 and below 506.7,
        // and a top value of 8000 gives a y limit of 10000.
        double dMin = java.lang.Double.MAX_VALUE;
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
        
        // An empty species table leaves both extremes at their starting values, which become 0.0
        // here.
        if(Double.compare(dMin, java.lang.Double.MAX_VALUE)==0) dMin = 0.0;
        if(Double.compare(dMax, java.lang.Double.MIN_VALUE)==0) dMax = 0.0;
        
        // Get the max intensities around these species
        if(dMin > dMax) return dRanges;
        
        // Get the index
        double dRangeBuffer = 3.0;
        double dMaxRT = java.lang.Double.MIN_VALUE;
        
        // Both scans start at the spreadsheet index looked up for dMin; the forward scan stops one
        // short of the last point.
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
            
            // The loop steps one point past the window, so this moves back to the last point
            // inside it; the forward scan does the same.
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
            iMaxInx--;
        }
        
        // Adjust ranges if still in range
        if(iMinInx >= 0 && iMinInx < _svSheet.getXNumPoints() ) dRanges[0] = _svSheet.getXData(iMinInx);
        // x bounds are taken only from in-range indices. Otherwise they stay -1.0, and a -1.0
        // lower bound makes loadMS1SpectralViewer skip auto zoom.
        if(iMaxInx >= 0 && iMaxInx < _svSheet.getXNumPoints() ) dRanges[1] = _svSheet.getXData(iMaxInx);
        
        dRanges[2] = 0.0;
        dRanges[3] = dMaxRT * 1.25;//add some buffer
        
        return dRanges;
    }
    
    public void synchronizedMS1SpectralViewers(boolean _bVal){

        // Needs alMS1SpectralChartGUI to exist, which happens when the first MS1 viewer is opened.
        for(Iterator<MS1SpectralViewerGUI> itr=alMS1SpectralChartGUI.iterator();itr.hasNext();){
            itr.next().setSynchronized(_bVal);
        }
        
    }

    private double[] getMaxRange(){
                
        // Takes the smallest start and largest end over all open MS1 viewers, so ranges [10, 20]
        // and [15, 30] give [10, 30].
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
            
            // On the worker, every MS1 viewer steps to its next scan and then all take the widest
            // range, so synchronised viewers stay aligned.
            SwingWorker worker = new SwingWorker() {

                @Override
                public Object construct() {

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
            
            // Same as the forward step, but every viewer moves back one scan.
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

        // Loads the scan's spectrum and retention time for the viewer's source file.
        SpreadsheetData svSheet = piq.getMs1IonsDataSpreadsheet((Object) _chartGUI.getScanNum(), (Object) _chartGUI.getSourceFile());
        double dRT = piq.getMsHeaderObj(_chartGUI.getSourceFile()).getMS1QuantHeader().getRetentionTimeFromScan(_chartGUI.getScanNum());
        Hashtable<Double,String> htMzToSpecies = null;
        if(_quantPep != null)  htMzToSpecies = piq.getMS1QuantSpeciesMZRange(_quantPep,_chartGUI.getSourceFile(),false);
        
        // The zoom window is computed from this peptide's species before the label choice replaces
        // that table, so the zoom stays on the peptide whatever is labelled. Labelling all species
        // then uses every species in the scan for the shown set, labelling precursors keeps this
        // peptide's species, and otherwise no species labels are drawn.
        double[] dRanges = getMS1AutoRangeBounds(htMzToSpecies, svSheet);
  
        // Choose which species to label
        if(_bLabelAllSpecies) htMzToSpecies = piq.getMS1QuantSpeciesForScan(_chartGUI.getSourceFile(),_chartGUI.getScanNum(),getCurRunIndex());
        else if(!_bLabelPrecursors) htMzToSpecies = null;
        
        SpreadsheetData[] theoSheet = null;
        // Theoretical isotope distributions are built only on request, and the peptide must then
        // be an MS1 quant peptide for the cast.
        if(_bLabelTheo){
            //gather distribution
            Hashtable<MS1QuantNRPepsByTheoMrSpecies,MSIonData[]> htSpeciesData = piq.getMS1SpeciesForTheoIsoDistribution(_chartGUI.getScanNum(),_chartGUI.getSourceFile(),(MS1QuantNRPepsByTheoMr)_quantPep);
            theoSheet = piq.getMS1QuantTheoreticalIonsDataSpreadsheet(htSpeciesData,_chartGUI.getSourceFile());
        }
        
        // After reInit loads the new sheets, an auto-zoom chart with a found x window gets both x
        // and y bounds if unzoomed, or only the y bounds if already zoomed; otherwise the chart
        // uses its default range.
        _chartGUI.reInit(_chartGUI.getSourceFile(),_quantPep,svSheet,theoSheet,_chartGUI.getScanNum(),dRT);
         
        // fit the range to the data
        if(_bAutoZoom && dRanges[0] != -1.0){
            // not completely zoom out if already was in a zoomed state
            if(!_chartGUI.zoomSet()) _chartGUI.createScatterChart(dRanges[0],dRanges[1],dRanges[2],dRanges[3]);
            else _chartGUI.createScatterChart(dRanges[2], dRanges[3]); 
        }
        else _chartGUI.createScatterChart();
        
        // Peak labels use the ppm mass tolerance of the shown set's MS1 quant settings. Only a
        // non-empty label table is written back into the spreadsheet's label column.
        Hashtable htLabels = piq.getMS1PeakLabels((Object) _chartGUI.getScanNum(), (Object) _chartGUI.getSourceFile(), (Object) svSheet, (Object) _dMinIntensityPercentile, (Object) _bShowMz,(Object)_bLabelRegardless,(Object)htMzToSpecies,(Object)piq.getNormalProteins(getCurRunIndex()).getMS1QuantPSSettings().getMS1MassTolerancePPM());
        
        
        // If labels were added, update the spreasheet labels column
        if(htLabels != null && !htLabels.isEmpty())
            piq.updateMS1SpreadsheetWithLabels(svSheet, htLabels);
        
        _chartGUI.setLabels(htLabels);
        _chartGUI.showChart();
        
        _chartGUI.setVisible(true);
        
        // This viewer becomes the template whose settings the next MS1 viewer copies.
        chartInstances.setMS1SpectralViewerGUISettings(_chartGUI);
    }
    
    public void removeMS1SpectralViewer(MS1SpectralViewerGUI _chart){
        // Called when a viewer closes, so synchronised steps no longer reach it.
        if(alMS1SpectralChartGUI != null)
            alMS1SpectralChartGUI.remove(_chart);           
    }
    
    /**
     * Fetches the quant details for the peptide in the given source file and protein set and shows
     * them in a non-modal window.
     */
    public void openMS1QuantPeptideInfoViewer(String _sSourceFile, MS1QuantNRPepsByTheoMr _quantPep, int _iPSetInx){
        // Get the data to present to the viewer and init
        QuantPeptideInfo qpi = piq.getQuantPeptideInfoForViewer(_quantPep,_sSourceFile,_iPSetInx);
        QuantPeptideInfoViewer qpiv = new QuantPeptideInfoViewer(this,false);
        qpiv.initialize(qpi);
        qpiv.setVisible(true);
    }
    
    /**
     * With a series name, label-free projects treat the name's species as the source file and look
     * the species up by it, while isotopic projects take the first species of that name in the
     * given file. When aligned, that species' retention time offset is added before finding the
     * closest scan, but the chart still receives the unshifted time.
     */
    public void openMS1SpectralViewerForSpecies(String _sSourceFile, NRPepsByTheoMr _quantPep, double _dRetentionTime, String _sSeriesName, boolean _bAligned){
        String sSourceFile = _sSourceFile;
        double dRTOffset = 0;

        // Attempt to identify the series in the list
        if(_sSeriesName != null){
            MS1QuantNRPepsByTheoMrSpecies species = null;
            if(!piq.getUseIsotopicMS1Quant()){
                sSourceFile = piq.getSpeciesNameFromSeriesName(_sSeriesName);
                species = ((LabelFreeQuantNRPepsByTheoMr)_quantPep).getSpecies(sSourceFile);
            }
            else{
                String sSpeciesName = piq.getSpeciesNameFromSeriesName(_sSeriesName);
                ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> alSpecies = ((IsotopicQuantNRPepsByTheoMr)_quantPep).getSpecies(_sSourceFile, sSpeciesName);
                if(alSpecies != null) species = alSpecies.get(0);
            }
            
            //if aligned, add the calculated retention time offset
            if(_bAligned) dRTOffset = piq.getAlignedRetentionTimeOffset(species,sSourceFile,getCurRunIndex());
        }

        
        int iScanNum = piq.getMsHeaderObj(sSourceFile).getMS1QuantHeader().getClosestScanNumberFromRetentionTime(_dRetentionTime + dRTOffset);
        MS1SpectralViewerGUI newChart = new MS1SpectralViewerGUI(this, sSourceFile, _quantPep, iScanNum,_dRetentionTime, false, piq.getCurrentMS1QuantSettingsObj().isCentroided(),piq.getCurrentMS1QuantSettingsObj().getIPCOptions() != null);
        
        // The list is created with the first viewer.
        if(alMS1SpectralChartGUI == null) alMS1SpectralChartGUI = new ArrayList<MS1SpectralViewerGUI>();

        // Try to use the settings from the last chart
        if(chartInstances.ms1SpectralViewerGUI != null){
            // Settings of the last viewer are reused when one exists. Otherwise the viewer starts
            // at the 90th intensity percentile, without m/z labels, labelling this peptide's
            // precursors regardless, with auto zoom and no theoretical distribution.
            chartInstances.cloneMS1SpectralViewerGUISettings(newChart);
            loadMS1SpectralViewer(newChart,newChart.getMinIntPercentile(),newChart.getLabelMz(),newChart.getLabelPrecursors(),newChart.getLabelPrecursorsRegardless(),newChart.getLabelAllPrecursors(),newChart.getAutoZoom(),_quantPep,newChart.getShowTheoreticalDistribution());
        }
        else{
            // only label pecursors by default
            loadMS1SpectralViewer(newChart,90.0,false,true,true,false,true,_quantPep,false);
        }

        // A new viewer follows the synchronise choice of the last one opened.
        if(alMS1SpectralChartGUI.size() > 0){
            MS1SpectralViewerGUI lastChart = alMS1SpectralChartGUI.get(alMS1SpectralChartGUI.size()-1);
            newChart.setSynchronized(lastChart.getSynchronizeCharts());
        }

        // Added after loading, so a load that throws leaves the list unchanged.
        alMS1SpectralChartGUI.add(newChart);
        
    }

    /**
     * The display name "Total (Non-Redundant)" maps to the proteome's "TOTAL" group; any other
     * name is passed as it is.
     */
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

    // ---- members from ProteinSetViewer.4.java ----


    
    
    /**Set custom dividerLoc parameters for the second split pane in all ProteinViewer instances
     * in this ProteinSetViewer instance.  If the parameter is -1, all ProteinViewers will
     * default to the location that split pane is set to when it is created.
    * @param _iDividerLoc2 custom dividerLoc parameter for the second split pane in all ProteinViewer
    * instances in this ProteinSetViewer instance.
    */
    public void setDefaultProteinViewerDividerLoc2(int _iDividerLoc2)
    {
      defaultProteinViewerDividerLoc2 = _iDividerLoc2;
    }
    
    /**Set all ProteinViewer instances spawned from this object to a default size.
    * @param _d size that all ProteinViewer instances should open to
    */
    public void setDefaultProteinViewerSize(Dimension _d)
    {
      defaultProteinViewerSize = _d;
    }

    /**handle a protein viewer event by spawning a ProteinViewer table 
    * @param _iInx index of the protein set that contains the selected protein
    * @param _objValue object containing String representing protein name 
    */  
    public void processProteinViewerEvent(int _iInx, Object _objValue)
    {//open a ProteinViewer for the selected protein

      String strProtHtml;
      ArrayList alPeptides, alQuant;
      ProteinViewer pv;
      
      ArrayList alHlinks = null;
      ArrayList<ArrayList<ArrayList<BioAnalysisTerms>>> alIndexLevelBioTerms = null;
      
      // Protein data comes from piq, and the else branch reads fixed test data from Controller.
      if (piq != null)
      {
        alQuant = piq.getProteinQuantData(_iInx, _objValue.toString());
        
        strProtHtml = piq.getProteinFormattedSequence(_iInx, _objValue.toString(), "TOTAL");
        alPeptides = piq.getProteinPeptideList(_iInx, _objValue.toString());
        alHlinks = piq.getProteinHyperlinkInfo(_iInx, _objValue.toString());
        
        alIndexLevelBioTerms = piq.getProteinBioAnnotationLinkInfo(_objValue.toString());
        //NOTE!!! use of Controller here is just for testing when this class is run in stand-alone mode
      }else{
        alQuant = Controller.arQuantitationData;
        strProtHtml = Controller.seqView;
        alPeptides = Controller.arPeptideData;
      }//END ELSE
      
      //Need to pass the quantitation type to ProteinViewer, so it will know how many
      //quant data groups are included
      
      if (piq.getUseLabelFreeQuantMethod())
      {
        //Label free quantitation
        
        pv = new ProteinViewer(this,  _iInx, true, 0, 
            false, proColSelectPV, pepColSelectPV);
        
      }else if(piq.getUseReporterQuant()){
        
        //Reporter Ion quantitation
        pv = new ProteinViewer(this,  _iInx, false, piq.getNumReporterIons(),
            true, proColSelectPV, pepColSelectPV);

      }else{
        
       // isotopic quantitation
         pv = new  ProteinViewer(this,  _iInx, false, piq.getNumIsotopicQuantGroups(),
             false, proColSelectPV, pepColSelectPV);
        }//END ELSE      

      /*
       * First set invisible to avoid refresh
       */
      pv.setVisible(false);
      
      // The viewer kind follows the quant type: label-free with no quant groups, reporter with the
      // reporter ion count and its flag set, otherwise isotopic with the isotopic group count. It
      // is filled while hidden.
      pv.setQuantitationData(alQuant);
      pv.setPeptideData(alPeptides);
      pv.setSequenceView(strProtHtml);  
      pv.setHyperlinks(alHlinks);
      pv.setBioAnalysisTermList(alIndexLevelBioTerms);
      
      // Labels show the gene id, gene name, sequence length and monoisotopic mass divided by 1000,
      // so 52345.6789 shows as 52.3457.
      SeqDBDetail _seqDBDetail = piq.getNormalSeqDB().getSeqDBDetailObj(_objValue.toString());
      pv.setLabels(_objValue.toString(), _seqDBDetail.getGeneName(),
          Integer.toString(_seqDBDetail.getSeqLength()),
          decimalFormat.format((_seqDBDetail.getMonoIsotopicMass()/1000.0)));
   
      pv.setVisible(true);
      
      // A preset size is applied before pack.
      if (this.defaultProteinViewerSize != null)
      {
        pv.setSize(defaultProteinViewerSize);
        pv.setPreferredSize(this.defaultProteinViewerSize);
        pv.validate();
      }
      
      pv.pack();
      pv.processProteinViewChange();
      pv.processPeptideColViewChange();
      
      /*
       * apply the custom divider locations after the views have been updated
       */
      if (defaultProteinViewerDividerLoc1 != -1)
      {
        pv.setDividerLoc1(defaultProteinViewerDividerLoc1);
      }
      
      if (defaultProteinViewerDividerLoc2 != -1)
      {
        pv.setDividerLoc2(defaultProteinViewerDividerLoc2); 
      }
      
      // Tracked so the viewer closes with this frame.
      chartInstances.trackChartForDisposal(pv);
    }

    /**pops up the Basic filter panel
     */
    public void showBasicFilterPane()
    {
      // Each form switch sets the two flags doProteinSet reads and moves the divider to that
      // form's minimum width: 290 basic, 340 intermediate, 360 advanced.
      setIsBasicFilterPane(true);
      setIsIntermediateFilterPane(false);
      leftPane.setFilterPaneBasic();
      splitPaneResize(this.bscMinWidth);
    }
    
    public void showIntermediateFilterPane()
    {
      setIsBasicFilterPane(false);
      setIsIntermediateFilterPane(true);
      leftPane.setFilterPaneIntermediate();
      splitPaneResize(this.midMinWidth);
    }
    
    /**pops up the Advanced filter panel
     */
    public void showAdvancedFilterPane() 
    {
      setIsBasicFilterPane(false);
      setIsIntermediateFilterPane(false);
      leftPane.setFilterPaneAdvanced();
      splitPaneResize(this.advMinWidth);
    }

    private String getNewProteinSetNameFromFilterPane()
    {
      // Automatic names are "Protein Set N" with N one more than lastRunIndex. On a clash, a
      // trailing "_number" is raised or "_1" is appended until the name is free: "Set_2" becomes
      // "Set_3", and "Protein Set 3" becomes "Protein Set 3_1" because the space is not an
      // underscore.
      String sProteinSetName = "";
      
      // Group 1 is everything before a final underscore and group 2 the digits after it.
      Pattern p = Pattern.compile("(.*)\\_(\\d+)$");
      
      //Build the name for the new protein set
      if(leftPane.getCurrentButtonPane().isNamingAutomatically())
      {
        sProteinSetName = "Protein Set " + (getLastRunIndex()+1);
      }else{
        sProteinSetName = leftPane.getCurrentButtonPane().getProteinSetName();
      }

      while(this.getPSetInxFromName(sProteinSetName)>=0)
      {//new name conflicts with some other protein set 
        //so modify the name to not overwrite previous data
        try
        {
          String sHoldName = sProteinSetName;
          
          Matcher m = p.matcher(sHoldName);
          if(m.find())
          {//name has an '_#' at end, indicating that it is a modified name
            //from a previous duplicate name, so just increment the number
            int iLastInx = Integer.parseInt(m.group(2));
            iLastInx++;
            sProteinSetName = m.group(1)+ "_" + iLastInx;
          }else{//no previous "_#" detected, so just append "_1" on end of name
            sProteinSetName = sHoldName + "_" + 1;
          }//END IF-ELSE
          
        }catch (Exception ex){
          //fall back to appending increasing numbers until the name is unique
          int i = 1;
          
          // Reached when the digits do not fit an int. Each pass appends to the already extended
          // name, so a taken "A" would become "A_1" and then "A_1_2".
          while(this.getPSetInxFromName(sProteinSetName)>=0)
          {//continue incrementing i until the new name doesn't conflict with any other name
            sProteinSetName = sProteinSetName + "_" + Integer.toString(i++);
          }//END WHILE    
        }//END TRY-CATCH
      }//END IF
      
      return sProteinSetName;
    }

    private String getNewProteinSetNameFromFunctionPane()
    {
      // Same automatic naming, read from the link bar's function pane. On a clash the counter is
      // appended to the growing name, so "Union" becomes "Union_1" and, if that is also taken,
      // "Union_1_2".
      String sProteinSetName;

      if(toolPanel.isNamingAutomatically())
      {
        sProteinSetName = "Protein Set " + (getLastRunIndex()+1);
      }else{
        sProteinSetName = toolPanel.getProteinSetName();
      }
      
      if(this.getPSetInxFromName(sProteinSetName)>=0)
      {//new name conflicts with some other protein set, so continue incrementing
       //an integer until the name doesn't conflict anymore  
        int i = 1;
        
        while(this.getPSetInxFromName(sProteinSetName)>=0)
        {
          sProteinSetName = sProteinSetName + "_" + Integer.toString(i++);
        }//END WHILE
      }//END IF
   
      return sProteinSetName;
    }

    /**given a protein set name, 
    * get the internal index of the corresponding protein set 
    * @param sProteinSetName name of the protein set whose internal index should be retrieved
    * @return index of protein set; negative if protein set cannot be found
    */
    public int getPSetInxFromName(String sProteinSetName)
    {
      // The link bar holds the name-to-index map; a negative result means no set has that name.
      return toolPanel.getPSetInxFromName(sProteinSetName);
    }

    public void setInitialProteinSetParameters()
    {
      // Only before any set exists are the project's minimum probabilities, its FDR limit (decoy
      // or concatenated projects only) and a non-empty default set name copied into the current
      // form.
      if(this.getLastRunIndex()==0)
      {//zero runs have been executed yet, so it is fair game to reset all the filter parameters.
        leftPane.getCurrentFilterPane().setMinProGroupProb(piq.getMinProProb());
        leftPane.getCurrentFilterPane().setMinPepProb(piq.getMinPepProb());
        if(piq.getUseDecoy() || piq.getUseConcatenated())
        {
          leftPane.getCurrentFilterPane().setMaxProFDR(piq.getMaxProFDR());
        }
        if(!piq.getProteinSetName().isEmpty())
        {
          leftPane.getCurrentButtonPane().setProteinSetName(piq.getProteinSetName());
        }
      }
    }
    
    /**enable or disable the provalt settings on the current FilterPane.
     * @param _bVal pass true to enable the pane, otherwise the pane is disabled.
    */
    public void setCurrentProvaltPaneVisible(boolean _bVal)
    {
        //if project does not use either reverse seqs or concatenated db searches, then permanently disable provalt pane
        leftPane.getCurrentFilterPane().setProvaltPaneEnabled((piq.getUseDecoy()||piq.getUseConcatenated()) && _bVal);
    }//END setCurrentProvaltPaneVisible
    
    /**enable the provalt settings on all FilterPane instances if the project
     * uses decoy or concatenated searches
     */
    public void setAllProvaltPaneVisible()
    {
        // The FDR validation panes are usable on every form only for decoy or concatenated
        // projects.
        leftPane.getBasicFilterPane().setProvaltPaneEnabled(piq.getUseDecoy() || piq.getUseConcatenated());
        leftPane.getIntermediateFilterPane().setProvaltPaneEnabled(piq.getUseDecoy() || piq.getUseConcatenated());
        leftPane.getAdvancedFilterPane().setProvaltPaneEnabled(piq.getUseDecoy() || piq.getUseConcatenated());
        return;
    }//END setAllProvaltPaneVisible

    
    /**Disable provalt settings and reset to default state on
     * all FilterPane instances.
    */
    public void setAllProvaltPaneDisable()
    {
        // Each form's pane is reset before it is disabled, so no validation values remain once the
        // proteome has been validated.
        leftPane.getBasicFilterPane().resetProvaltPane();
        leftPane.getIntermediateFilterPane().resetProvaltPane();
        leftPane.getAdvancedFilterPane().resetProvaltPane();
        
        leftPane.getBasicFilterPane().setProvaltPaneEnabled(false);
        leftPane.getIntermediateFilterPane().setProvaltPaneEnabled(false);
        leftPane.getAdvancedFilterPane().setProvaltPaneEnabled(false);
    }//END setAllProvaltPaneDisable
    
    private boolean doProteinSet()
    {
      try
      {
        // The name is chosen before anything changes. The shown set is then taken off screen, and
        // the new set's log panel and link are created at lastRunIndex before the quant,
        // normalization and filter parameters are logged into it.
        String sProteinSetName = getNewProteinSetNameFromFilterPane();
      
        renderProteinSet(-1);
        //create the log panel for the new protein set
        this.createNewLogPanel(sProteinSetName, this.getLastRunIndex());
        this.renderLogPanel(this.getLastRunIndex());

        this.setProteinSetLogParamsQuantOutput();
        this.setProteinSetLogParamsNormOutput();
      
        // Settings are read from the current form and logged before creation; random validation is
        // then kept only for decoy or concatenated projects.
        ProteomeSettings pSettings = leftPane.getCurrentFilterPane().getProteomeSettings(this.getLastRunIndex(), piq);

        pSettings.logProteomeSettings(this.getLogAndParametersPanel(this.getLastRunIndex()).getParametersPanel(),
         piq.getNormalPeptides());
        //random (decoy) validation is only used if the project uses decoy or concatenated searches
        pSettings.setUseRandom(pSettings.getUseRandom() && (piq.getUseDecoy()||piq.getUseConcatenated()) );

        // indicate exclusion of peps to multiple proteins now?
        boolean blnExcludePepsToMultiPG=false;
        // Cap on peptides shared among proteins passed to set creation; processExport passes
        // Integer.MAX_VALUE instead.
        int iMaxPepsToProteins = 10000;

        getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("Creating new protein set.....");
        //Create protein set
        if(isBasicFilterPane())
        {
          getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("  Using Basic filter pane");
          piq.doProteinSet_newer(this.getLastRunIndex(), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins, getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel());
        }else if(this.isIntermediateFilterPane()){
          getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("  Using Intermediate filter pane");
          // The intermediate and advanced forms can build from an earlier set found by the name
          // chosen in the form; otherwise they build a new set as the basic form does.
          if(leftPane.getIntermediateButtonPane().filterPrevious())
          {
            getLogAndParametersPanel(this.getLastRunIndex()).getParametersPanel().append("Filtering previous protein set: " + leftPane.getIntermediateButtonPane().getFilterProteinSetName());

            piq.doProteinSetFilterPrevious(this.getLastRunIndex(), this.getPSetInxFromName(leftPane.getIntermediateButtonPane().getFilterProteinSetName()), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins);
          }else{
            piq.doProteinSet_newer(this.getLastRunIndex(), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins, getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel());
          }//END IF-ELSE
        }else{//Advanced mode selected
          getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("  Using Advanced filter pane");
          if(leftPane.getAdvancedButtonPane().filterPrevious())
          {
            getLogAndParametersPanel(this.getLastRunIndex()).getParametersPanel().append("Filtering previous protein set: " + leftPane.getAdvancedButtonPane().getFilterProteinSetName());
            piq.doProteinSetFilterPrevious(this.getLastRunIndex(), this.getPSetInxFromName(leftPane.getAdvancedButtonPane().getFilterProteinSetName()), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins);
          }else{
            piq.doProteinSet_newer(this.getLastRunIndex(), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins, getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel());
         }//END IF-ELSE
        }//END IF-ELSE

        // A cancelled creation is not rendered. The method still returns true, and the worker's
        // finished step checks the cancel flag to roll back.
        if(!piq.getKillCreateNewProteinSet())
        {//creation has not been cancelled, so display results
          leftPane.getCurrentButtonPane().changeProteinSetButtonToFinishing();
          leftPane.getCurrentButtonPane().disableProteinSetButton();
          getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("  DONE!");
          renderProteinSet(this.getLastRunIndex());
          bPSetsChanged = true;
          setBProteomeValidated(false);
        }
        
        //the cursor should be reset by the calling process
        return true;
        
      }catch (Exception e){
        // Any failure is logged and shown, and false makes the worker roll the set back.
        FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
        JOptionPane.showMessageDialog(null, "An error occurred creating new protein set.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        return false;
      }//END CATCH
    }

    /**process the "create new proteins set" event by spawning a new thread
    */    
    public void processNewProteinSetEvent()
    {
      FileLogger.getLogger().log(Level.INFO, "Proteome Index = " + this.getLastRunIndex());
           
      try
      {
        // construct marks the frame busy, locks the form and link bar, and creates the set.
        // finished either keeps the set, refreshing the set names offered by the intermediate and
        // advanced forms and raising lastRunIndex, or removes its link, log panel and proteome
        // entry and clears the display.
        SwingWorker worker = new SwingWorker()
        {//create new Swing utility worker, so as not to lock up Swing's event
         //dispatch thread (i.e., the GUI) when creating the new protein set
          private boolean bSuccess = false;
      
          public Object construct()
          {
            if(piq!=null)
            {
              setCursor(new Cursor(Cursor.WAIT_CURSOR));
              ProteoIQGUI.perfChart.start();
              leftPane.getCurrentButtonPane().startProgressBar();
              leftPane.getCurrentButtonPane().changeProteinSetButtonToCancel();
              toolPanel.disable();              
              
              bSuccess = doProteinSet();
      
              if(bSuccess){
                return "done creating Protein Set";
              }else{
                return "An error occurred processing the protein set.";
              }//END IF-ELSE
            }//END IF
            return "nothing done";
          }//END construct()
    
          public void finished()
          {
            if(piq!=null)
            {
              ProteoIQGUI.perfChart.stop();
            
              // The set is kept only when creation succeeded and was not cancelled.
              if (bSuccess && !piq.getKillCreateNewProteinSet()) 
              {
                //update name of all advanced and intermediate filter button panes
                leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
                leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
                
                //only increment last run index if operation completed without error or cancel
                setLastRunIndex(getLastRunIndex() + 1);
              }else{//cancelled or failed; so remove the lastRunIndexth entry
                // Rollback removes what was made at lastRunIndex, and the index is not raised, so
                // the next attempt reuses it.
                toolPanel.deleteLink(getLastRunIndex());
                alLogAndParametersPanels.remove(getLastRunIndex());

                //delete the last Protein Set from the proteome
                piq.deleteProteinset(getLastRunIndex());                
                
                renderLogPanel(-1);
                renderProteinSet(-1);
                
                if (piq.getKillCreateNewProteinSet())
                {
                  FileLogger.getLogger().log(Level.INFO, "Creating new protein set is cancelled.");
                }//END IF
                 
              }//END IF-ELSE  

              leftPane.getCurrentButtonPane().stopProgressBar();
              leftPane.getCurrentButtonPane().restoreProteinSetButton();
              toolPanel.enable();              
            }//END IF
            setCursor(Cursor.getDefaultCursor());
          }//END METHOD finish
        }; //END OF SwingWorker
      
        //start the "doProteinSet" process
        worker.start();
        
      }catch (Exception e) {
        FileLogger.getLogger().log(Level.SEVERE, "Create new protein set error: " + e.getMessage());
        new JOptionPane();
        JOptionPane.showMessageDialog(null, "Error occured while creating the new protein set.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
     }//END TRY-CATCH    

    }//END METHOD processNewProteinSetEvent

    
    /**
     * Loads the project's stored sets one per worker. Each finished step raises lastRunIndex and
     * calls this method again, so three stored sets load as 0, 1 and 2, and the fourth call only
     * sets the flags and stops. A validated project is marked validated; otherwise any stored set
     * marks it unvalidated.
     */
    public void processLoadProteinSets()
    {//load the protein sets of the project one at a time,
     //starting at the last run index

      if(this.getLastRunIndex()>=piq.getNumOfProteinSets())
      {
        bPSetsChanged = false;
        
        if (piq.getProteomeUserSettings().getIsValidatedProject())
        {
          bProteomeValidated = true;
          
        }else if (piq.getNumOfProteinSets()>0){
          
          bProteomeValidated = false;
          
        }//END IF-ELSE
        
        return;
      }//END IF

      try
      {
        SwingWorker worker = new SwingWorker()
        {

          public Object construct()
          {
            if(piq!=null)
            {
              ProteoIQGUI.perfChart.start();
              leftPane.getCurrentButtonPane().startProgressBar();
              leftPane.getCurrentButtonPane().disableProteinSetButton();
              toolPanel.disable();
            
              //check to see if the protein set failed to load
              if(piq.getNormalProteins(getLastRunIndex())!=null)
              {
                // A stored set is rendered at its index, and its saved log and parameter text then
                // replace what rendering appended, whenever that text is non-empty.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                renderProteinSet(-1);
                createNewLogPanel(piq.getNormalProteins(getLastRunIndex()).getProteinSetName(),
                  getLastRunIndex());
              
                renderLogPanel(getLastRunIndex());
                renderProteinSet(getLastRunIndex());
              
              
                if (!piq.getNormalProteins(getLastRunIndex()).getLogText().isEmpty())
                {
                  getLogAndParametersPanel(getLastRunIndex()).getLogPanel().setText(piq.getNormalProteins(getLastRunIndex()).getLogText());
                }//END IF
              
                if(!piq.getNormalProteins(getLastRunIndex()).getParametersText().isEmpty())
                {
                  getLogAndParametersPanel(getLastRunIndex()).getParametersPanel().setText(piq.getNormalProteins(getLastRunIndex()).getParametersText());
                }//END IF
              
              }else{
                //Create new placeholders for this protein set
                addLogAndParametersPanel(null);
                // Null placeholders keep the lists and links aligned with the proteome's indices
                // when a set failed to load.
                addBodyPanel(null);
                toolPanel.addLink(null, getLastRunIndex());
              }//END IF-ELSE              
            }//END IF
            return "nothing to do";
          }//END construct

          public void finished()
          {
            if(piq!=null)
            {
              ProteoIQGUI.perfChart.stop();
              leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
              leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
              setLastRunIndex(getLastRunIndex() + 1);
              leftPane.getCurrentButtonPane().stopProgressBar();
              leftPane.getCurrentButtonPane().enableProteinSetButton();
              toolPanel.enable();
              setCursor(Cursor.getDefaultCursor());

              // Continues the chain with the next index.
              processLoadProteinSets();//render the next set in the list
            }//END IF
          }//END METHOD finish
        }; //END OF SwingWorker

        worker.start();
      
      }catch (Exception e) {

        FileLogger.getLogger().log(Level.SEVERE, "Load protein set error: " + e.getMessage());
        new JOptionPane();
        JOptionPane.showMessageDialog(null, "Error occured while loading the protein set.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
      }//END TRY-CATCH
    
    }

    // ---- members from ProteinSetViewer.5.java ----
  // used for disposing of the charts created from this viewer

  private void doProteinSetFunction()
  {
    // The worker applies the function chosen in the link bar to the checked sets. On success,
    // every function except Remove and Rename adds a set and raises lastRunIndex. Difference then
    // runs again with the set order reversed, so A and B yield both A MINUS B and B MINUS A,
    // before the link bar is cleared. Failure or cancel removes the entries at lastRunIndex.
    class ProteinSetFunction extends SwingWorker
    {
      private boolean bSuccess = false;
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;

        // track time
        PerformanceChart.start();

        leftPane.getCurrentButtonPane().startProgressBar();
        leftPane.getCurrentButtonPane().disableProteinSetButton();
        toolPanel.disable();

        // Reads the checked indices and the function name from the link bar at the moment the
        // worker runs.
        bSuccess = doProteinSetFunction(toolPanel.getPSetsForFunction(),
                                        toolPanel.getSelectedFunction());
        if( bSuccess )
          return "done creating Protein Set";
        else
          return "An error occurred processing the protein set.";
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
        if( piq == null )
        {
          setCursor(Cursor.getDefaultCursor());
          return;
        }

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;

        // track time
        PerformanceChart.stop();

        if( bSuccess == true && piq.getKillCreateNewProteinSet() == false )
        {
          leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
          leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());

          // increment last run index on a successful protein set
          if( !toolPanel.getSelectedFunction().equals("Remove") &&
              !toolPanel.getSelectedFunction().equals("Rename") )
            setLastRunIndex(getLastRunIndex()+1);

          // if selected difference, we will do it again with the same protein sets, but
          // in the reverse order
          if( toolPanel.getSelectedFunction().equals("Difference") && !toolPanel.getReversePSetIndices() )
          {
            // Setting the flag first stops the second Difference run from starting a third.
            toolPanel.setReversePSetIndices(true);
            doProteinSetFunction();
          }
          else
            toolPanel.deSelect();
        }
        else
        {
          // remove linking, remove the log and parameters panel
          toolPanel.deleteLink(getLastRunIndex());
          alLogAndParametersPanels.remove(getLastRunIndex());

          // also remove from the filter Filter objects and DaltaVio objects
          // we are essentially rolling back to last state
          piq.deleteProteinset(getLastRunIndex());

          // render last protein set
          renderLogPanel(-1);
          renderProteinSet(-1);

          if( piq.getKillCreateNewProteinSet() == true )
            FileLogger.getLogger().log(Level.INFO,
                                       "Creating new protein set is cancelled.");
        }

        leftPane.getCurrentButtonPane().stopProgressBar();
        leftPane.getCurrentButtonPane().enableProteinSetButton();
        toolPanel.enable();

        setCursor(Cursor.getDefaultCursor());
      }//end finished
    }// end ProteinSetFunction

    //Start the worker thread.
    try
    {
        ProteinSetFunction setFilter = new ProteinSetFunction();
        setFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                              "doProteinSetFunction error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while doing protein set function.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  } // end doProteinSetFunction

  /**
   * Fired create protein subset from the peptide list
  **/
  public void processCreateSubsetProteinListFromPeptides()
  {
    // Worker that builds a new set from peptides of the shown set's peptide table, passing false
    // as the checked flag. finished raises lastRunIndex on success or rolls back the entries at
    // that index.
    class ProteinSetFunction extends SwingWorker
    {
      private boolean bSuccess = false;
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.start();

        leftPane.getCurrentButtonPane().startProgressBar();
        leftPane.getCurrentButtonPane().disableProteinSetButton();
        toolPanel.disable();

        // Creates the set on the worker; cancel is detected through the proteome's flag in
        // finished.
        bSuccess = doProteinSetByPeptideList(false);

        if( bSuccess )
          return "done creating Protein Set";
        else
          return "An error occurred processing the protein set.";
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
        if( piq == null )
        {
          setCursor(Cursor.getDefaultCursor());
          return;
        }

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.stop();

        if( bSuccess == true && piq.getKillCreateNewProteinSet() == false )
        {
          // increment last run index on a successful protein set
          setLastRunIndex(getLastRunIndex()+1);

          leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
          leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());

        }
        else
        {
          // remove linking, remove the log and parameters panel
          toolPanel.deleteLink(getLastRunIndex());
          alLogAndParametersPanels.remove(getLastRunIndex());

          // also remove from the filter Filter objects and DaltaVio objects
          // we are essentially rolling back to last state
          piq.deleteProteinset(getLastRunIndex());

          // render last protein set
          renderLogPanel(-1);
          renderProteinSet(-1);

          if( piq.getKillCreateNewProteinSet() == true )
            FileLogger.getLogger().log(Level.INFO,
                                       "Creating new protein set is cancelled.");
        }

        leftPane.getCurrentButtonPane().stopProgressBar();
        leftPane.getCurrentButtonPane().enableProteinSetButton();
        toolPanel.enable();

        setCursor(Cursor.getDefaultCursor());
      }//end finished
    }// end ProteinSetFunction

    //Start the worker thread.
    try
    {
        ProteinSetFunction setFilter = new ProteinSetFunction();
        setFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                              "Create subset protein list error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while creating subset protein list.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Fired create protein subset from the checked peptides
  **/
  public void processCreateSubsetProteinListFromPeptidesChecked()
  {
    // Same worker as above, passing true as the checked flag, so the new set comes from the
    // checked peptides.
    class ProteinSetFunction extends SwingWorker
    {
      private boolean bSuccess = false;
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.start();

        leftPane.getCurrentButtonPane().startProgressBar();
        leftPane.getCurrentButtonPane().disableProteinSetButton();
        toolPanel.disable();

        bSuccess = doProteinSetByPeptideList(true);
        if( bSuccess )
          return "done creating Protein Set";
        else
          return "An error occurred processing the protein set.";
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
        if( piq == null )
        {
          setCursor(Cursor.getDefaultCursor());
          return;
        }

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.stop();

        if( bSuccess == true && piq.getKillCreateNewProteinSet() == false )
        {
          // increment last run index on a successful protein set
          setLastRunIndex(getLastRunIndex()+1);

          leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
          leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
        }
        else
        {
          // remove linking, remove the log and parameters panel
          toolPanel.deleteLink(getLastRunIndex());
          alLogAndParametersPanels.remove(getLastRunIndex());

          // also remove from the filter Filter objects and DaltaVio objects
          // we are essentially rolling back to last state
          piq.deleteProteinset(getLastRunIndex());

          // render last protein set
          renderLogPanel(-1);
          renderProteinSet(-1);

          if( piq.getKillCreateNewProteinSet() == true )
            FileLogger.getLogger().log(Level.INFO,
                                       "Creating new protein set is cancelled.");
        }

        leftPane.getCurrentButtonPane().stopProgressBar();
        leftPane.getCurrentButtonPane().enableProteinSetButton();
        toolPanel.enable();

        setCursor(Cursor.getDefaultCursor());
      }//end finished
    }// end ProteinSetFunction

    //Start the worker thread.
    try
    {
        ProteinSetFunction setFilter = new ProteinSetFunction();
        setFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                              "Create subset protein list error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while creating subset protein list.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Fired create protein subset from the gene list
  **/
  public void processCreateSubsetProteinList()
  {
    // Worker that builds a new set from genes of the shown set's protein table, passing false as
    // the checked flag, with the same success and rollback handling.
    class ProteinSetFunction extends SwingWorker
    {
      private boolean bSuccess = false;
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.start();

        leftPane.getCurrentButtonPane().startProgressBar();
        leftPane.getCurrentButtonPane().disableProteinSetButton();
        toolPanel.disable();

        bSuccess = doProteinSetByGeneList(false);
        if( bSuccess )
          return "done creating Protein Set";
        else
          return "An error occurred processing the protein set.";
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
        if( piq == null )
        {
          setCursor(Cursor.getDefaultCursor());
          return;
        }

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.stop();

        if( bSuccess == true && piq.getKillCreateNewProteinSet() == false )
        {
          // increment last run index on a successful protein set
          setLastRunIndex(getLastRunIndex()+1);

          leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
          leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
        }
        else
        {
          // remove linking, remove the log and parameters panel
          toolPanel.deleteLink(getLastRunIndex());
          alLogAndParametersPanels.remove(getLastRunIndex());

          // also remove from the filter Filter objects and DaltaVio objects
          // we are essentially rolling back to last state
          piq.deleteProteinset(getLastRunIndex());

          // render last protein set
          renderLogPanel(-1);
          renderProteinSet(-1);

          if( piq.getKillCreateNewProteinSet() == true )
            FileLogger.getLogger().log(Level.INFO,
                                       "Creating new protein set is cancelled.");
        }

        leftPane.getCurrentButtonPane().stopProgressBar();
        leftPane.getCurrentButtonPane().enableProteinSetButton();
        toolPanel.enable();

        setCursor(Cursor.getDefaultCursor());
      }//end finished
    }// end ProteinSetFunction

    //Start the worker thread.
    try
    {
        ProteinSetFunction setFilter = new ProteinSetFunction();
        setFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                              "Create subset protein list error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while creating subset protein list.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Fired create protein subset from the checked genes
  **/
  public void processCreateSubsetProteinListChecked()
  {
    // Same worker as above, passing true, so the new set comes from the checked genes.
    class ProteinSetFunction extends SwingWorker
    {
      private boolean bSuccess = false;
      public Object construct()
      {

        if( piq == null )
        {
          return "nothing to do";
        }

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.start();

        leftPane.getCurrentButtonPane().startProgressBar();
        leftPane.getCurrentButtonPane().disableProteinSetButton();
        toolPanel.disable();

        bSuccess = doProteinSetByGeneList(true);
        if( bSuccess )
          return "done creating Protein Set";
        else
          return "An error occurred processing the protein set.";
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
        if( piq == null )
        {
          setCursor(Cursor.getDefaultCursor());
          return;
        }

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.stop();

        if( bSuccess == true && piq.getKillCreateNewProteinSet() == false )
        {
          // increment last run index on a successful protein set
          setLastRunIndex(getLastRunIndex()+1);

          leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
          leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
        }
        else
        {
          // remove linking, remove the log and parameters panel
          toolPanel.deleteLink(getLastRunIndex());
          alLogAndParametersPanels.remove(getLastRunIndex());

          // also remove from the filter Filter objects and DaltaVio objects
          // we are essentially rolling back to last state
          piq.deleteProteinset(getLastRunIndex());

          // render last protein set
          renderLogPanel(-1);
          renderProteinSet(-1);

          if( piq.getKillCreateNewProteinSet() == true )
            FileLogger.getLogger().log(Level.INFO,
                                       "Creating new protein set is cancelled.");
        }

        leftPane.getCurrentButtonPane().stopProgressBar();
        leftPane.getCurrentButtonPane().enableProteinSetButton();
        toolPanel.enable();

        setCursor(Cursor.getDefaultCursor());
      }//end finished
    }// end ProteinSetFunction

    //Start the worker thread.
    try
    {
        ProteinSetFunction setFilter = new ProteinSetFunction();
        setFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                              "Create subset protein list error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while creating subset protein list.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Process Invert Checked on the protein table
  **/
  public void processInvertCheckedProteinTable()
  {
    // Inverts the checks of the shown set's protein table on a worker. Errors are logged and only
    // reported in the returned text, and finished does nothing.
    class InvertSelected extends SwingWorker
    {
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        try
        {
          doInvertChecked(true);
          return "done inverting selected";
        }
        catch( Exception e )
        {
          FileLogger.getLogger().log(Level.SEVERE,
                                     "Error in doInvertSelected in ProteinSetView: "+e);
          return "An error occurred processing the protein set.";
        }
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
      }//end finished
    }// end InvertSelected

    //Start the worker thread.
    try
    {
        InvertSelected invertSelectedFilter = new InvertSelected();
        invertSelectedFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                                   "Invert selected error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while inverting selected.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Process Invert Checked on the peptide table
  **/
  public void processInvertCheckedPeptideTable()
  {
    // Same inversion on the peptide table of the shown set.
    class InvertSelected extends SwingWorker
    {
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        try
        {
          doInvertChecked(false);
          return "done inverting selected";
        }
        catch( Exception e )
        {
          FileLogger.getLogger().log(Level.SEVERE,
                                     "Error in doInvertSelected in ProteinSetView: "+e);
          return "An error occurred processing the protein set.";
        }
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
      }//end finished
    }// end InvertSelected

    //Start the worker thread.
    try
    {
        InvertSelected invertSelectedFilter = new InvertSelected();
        invertSelectedFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                                   "Invert selected error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while inverting selected.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Process check Highlighted on the protein table
  **/
  public void processCheckHighlightedProteinTable()
  {
    // Checks the highlighted rows of the shown set's protein table on a worker, logging any error.
    class CheckHighlighted extends SwingWorker
    {
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        try
        {
          doCheckHighlighted(true);
          return "done inverting selected";
        }
        catch( Exception e )
        {
          FileLogger.getLogger().log(Level.SEVERE,
                                     "Error in doInvertSelected in ProteinSetView: "+e);
          return "An error occurred processing the protein set.";
        }
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
      }//end finished
    }// end CheckHighlighted

    //Start the worker thread.
    try
    {
        CheckHighlighted checkHighlightedFilter = new CheckHighlighted();
        checkHighlightedFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                                   "Invert selected error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while inverting selected.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Process check Highlighted on the peptide table
  **/
  public void processCheckHighlightedPeptideTable()
  {
    // Same check of highlighted rows on the peptide table.
    class CheckHighlighted extends SwingWorker
    {
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        try
        {
          doCheckHighlighted(false);
          return "done inverting selected";
        }
        catch( Exception e )
        {
          FileLogger.getLogger().log(Level.SEVERE,
                                     "Error in doInvertSelected in ProteinSetView: "+e);
          return "An error occurred processing the protein set.";
        }
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
      }//end finished
    }// end CheckHighlighted

    //Start the worker thread.
    try
    {
        CheckHighlighted checkHighlightedFilter = new CheckHighlighted();
        checkHighlightedFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                                   "Invert selected error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while inverting selected.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }


  /**
   * Process protein function event
  **/
  public void processProteinSetFunctionEvent()
  {
    // Nothing happens unless at least one set is checked.
    if( !toolPanel.someChecked() )
      return;
    // The order is reset to forward, so a Difference starts with the first checked set minus the
    // others.
    toolPanel.setReversePSetIndices(false); //set true if you want to reverse the sets
    doProteinSetFunction();
  }

  /**
   * Returns the RepValidation average difference spreadsheet for the given group
   * @param _sCompGroup String group name
   * @param iDataType int data type
   * @return SpreadsheetData
  **/
  public SpreadsheetData getRepValidationAvgDiffSpreadsheet(String _sCompGroup, int iDataType)
  {
    // Uses the shown set's index.
    return piq.getRepValidationAvgDiffSpreadsheet(curRunIndex,
                                                  _sCompGroup,
                                                  iDataType);
  }

  /**
   * Open the RepValidation average difference chart
  **/
  public void showRepValidationAvgDiffChart()
  {
    // show wait cursor
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    // Like the other chart actions, this opens on the shown set's quant groups under a wait cursor
    // and is tracked so it closes with this frame.
    ScatterChart_RepValidationAvgDiffGUI chartGUI =
      new ScatterChart_RepValidationAvgDiffGUI(this);
    chartGUI.setGroups(piq.getQuantGroupNames(curRunIndex));
    chartGUI.setVisible(true);

    chartInstances.trackChartForDisposal(chartGUI);

    // restore default cursor
    setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Returns the RepValidation spreadsheet for the given group
   * @param _sCompGroup String group name
   * @param iDataType int data type
   * @return SpreadsheetData
  **/
  public SpreadsheetData getRepValidationSpreadsheet(String _sCompGroup, int iDataType)
  {
    return piq.getRepValidationSpreadsheet(curRunIndex,
                                           _sCompGroup,
                                           iDataType);
  }

    // ---- members from ProteinSetViewer.6.java ----


	public void showRepValidationChart() {
		// Same pattern for the replicate validation chart.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final ScatterChart_RepValidationGUI chartGUI = new ScatterChart_RepValidationGUI(this);
		chartGUI.setGroups(this.piq.getQuantGroupNames(this.curRunIndex));
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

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
	 * Charts register themselves here so the next chart of the same kind can copy their settings;
	 * the other updateChartStruct overloads do the same.
	 */
	public void updateChartStruct(ScatterChart_RelExpvsIntensityGUI _chart) {
		this.chartInstances.relExpvsIntensityGUI = _chart;
	}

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
		// Copies the settings of the previous chart of this kind, becomes the template for the
		// next one, and is drawn before it is shown.
		final ScatterChart_RelExpvsProteinGUI chartGUI = new ScatterChart_RelExpvsProteinGUI(
				this);
		chartGUI.setGroups(this.piq.getQuantGroupNames(this.curRunIndex));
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

	public void showBioAnnotDynamicTableDataForCharts(
			final int _iBioDataSourceIndex, final int[] _iNameSpaces) {
		// Opens the annotation editor on the given data source with its namespace list refreshed.
		this.bioAnnotationViewEditor.setBioAnnotations(this.piq.getBioAnalyses());
		this.bioAnnotationViewEditor.setBioAnnotationSelectedIndex(_iBioDataSourceIndex);
		this.bioAnnotationViewEditor.updateBioAnnotationNamespaces();
		this.bioAnnotationViewEditor.setVisible(true);
	}

	@Override
	public void showBioAnnotDynamicTableDataForPSV() {
		this.bioAnnotationViewEditor.setBioAnnotations(this.piq.getBioAnalyses());
		// The first BioDataSource is selected by default
		this.bioAnnotationViewEditor.setBioAnnotationSelectedIndex(0);
		// All namespaces are selected and table 0 is filled before the editor is shown.
		this.bioAnnotationViewEditor.setAllNamespacesSelected();
		this.bioAnnotationViewEditor.updateTable(0);
		this.bioAnnotationViewEditor.setVisible(true);
	}

	public void reInitializeBioAnnotScatterPlotChart(
			ScatterChart_RelExpvsBioAnnotGUI _chartGUI, String[] _sCompGroups,
			int _iBioDataSourceIndex, int[] _iNamespaceIndices,
			int iDataSourceIndex, boolean _bUseLogScale,
			boolean _bShowOnlyAllGroups, boolean _bShowPSTerms) {
		// The sequence-to-term map is computed once and handed to both the spreadsheet and the
		// protein lists, so the plotted points and their protein lists agree.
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
		// The same shared map feeds the pie data and its protein lists.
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
		// The cluster chart gets per-protein spreadsheets but the same protein lists the pie chart
		// uses.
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

	public Object[] getNamespacesForAnalysis(int _iAnalysisIndex) {
		// The index selects a project bio analysis header, and its namespaces are returned as an
		// array.
		return ((BioAnalysisHeader) this.piq.getProjectBioAnalysisHeaders().get(
				_iAnalysisIndex)).getNameSpaces().toArray();
	}

	public void showRelExpvsIntensityScatterPlotChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// The chart is told whether theoretical isotope data is missing. An earlier chart of this
		// kind lends its settings, and the chart is tracked here only when no earlier one is
		// recorded. All project quant groups are offered, with the current reference groups
		// preselected.
		final ScatterChart_RelExpvsIntensityGUI chartGUI = new ScatterChart_RelExpvsIntensityGUI(
				this, !this.getProteome().hasTheoreticalIsotopicDistributionData());

		if (this.chartInstances.relExpvsIntensityGUI != null) {
			this.chartInstances.cloneRelExpvsIntensityGUI(chartGUI);
		} else {
			this.chartInstances.trackChartForDisposal(chartGUI);
		}
		chartGUI.setSourceData(this.getProteome().getChartSourceDataForMS1QuantValidationCharts());
		chartGUI.setReferenceGroups(
		ArrayUtils.toStringArray(this.getProteome().getQuantGroupNames()), this.getProteome().getCurrentReferenceGroups());
		chartGUI.setVisible(true);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public void showRelExpvsXICScoreScatterPlotChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Same pattern; the source files offered are the keys of the proteome's MS hash.
		final ScatterChart_RelExpvsXICScoreGUI chartGUI = new ScatterChart_RelExpvsXICScoreGUI(
				this);
		if (this.chartInstances.relExpvsXICScoreGUI != null) {
			this.chartInstances.cloneRelExpvsXICScoreGUI(chartGUI);
		} else {
			this.chartInstances.trackChartForDisposal(chartGUI);
		}
		chartGUI.setSourceFiles(this.getProteome().getMsHash().keySet().
				toArray());
		chartGUI.setVisible(true);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public void showRelExpvsBioAnnotScatterPlotChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// The bio annotation charts also receive the project's bio analyses to choose from; the
		// pie and cluster versions below do the same.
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
		// The Venn diagram offers the set's group names rather than its quant group names.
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
		// Null when the shown set was built without random validation. Multiple result types
		// without separate FDR spreadsheets give a single "Combined Search" entry; otherwise the
		// project's search engines are listed.
		if (!this.piq.getNormalProteins(this.getCurRunIndex()).getPSettings().getUseRandom()) {
			return null;
		}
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
		// The first engine listed is drawn first. The list is fetched twice, once for the chart's
		// choices and once for that first entry.
		final FDRChartGUI chartGUI = new FDRChartGUI(this, this.getProteinFDRChartSearchEngines(), true);

		final String sSearchEngine = (String) this.getProteinFDRChartSearchEngines().get(0);
		final SpreadsheetData[] proFDRSpreadsheets = this.piq.getProteinFDRSpreadsheets(this.getCurRunIndex(), sSearchEngine);
		chartGUI.createProteinFDRChart(proFDRSpreadsheets,sSearchEngine);
		chartGUI.setVisible(true);
		this.chartInstances.trackChartForDisposal(chartGUI);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public SpreadsheetData[] getPeptideFDRDataset(String _sSearchEngine) {
		return this.piq.getPepFDRSpreadsheets(_sSearchEngine);
	}

	public ArrayList getPeptideFDRChartSearchEngines() {
		// Peptide FDR does not depend on the shown set, so only the project's result types decide
		// between "Combined Search" and the engine list.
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

		final String sSearchEngine = (String) this.getPeptideFDRChartSearchEngines().get(0);

		final SpreadsheetData[] pepFDRSpreadsheets = this.piq.getPepFDRSpreadsheets(sSearchEngine);
		chartGUI.createPeptideFDRChart(pepFDRSpreadsheets,sSearchEngine);
		chartGUI.setVisible(true);
		this.setCursor(Cursor.getDefaultCursor());
	}

	public SpreadsheetData[] getTPPSpreadsheets(String _sSearchEngine) {
		final SpreadsheetData[] tppSpreadsheets = this.piq.getTPPSpreadsheets(_sSearchEngine);
		return tppSpreadsheets;
	}

	public void showTPPChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Starts on the first search engine.
		final TPPChartGUI chartGUI = new TPPChartGUI(this, this.piq.getSearchEngines());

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

    // ---- members from ProteinSetViewer.7.java ----

	
	public void showPieChart() {
		  this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  // The pie chart is told whether the project is label-free and offers the set's group
		  // names.
		  PieChartGUI chartGUI = new PieChartGUI(this, piq.getUseLabelFreeQuantMethod());
		  chartGUI.setGroups(this.piq.getGroupNames(curRunIndex));
		  chartGUI.setVisible(true);
		  chartInstances.trackChartForDisposal(chartGUI);
		  this.setCursor(Cursor.getDefaultCursor());
	}
	
	public void showTwoDGelView() {
		  this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  // Gel views, like most charts here, open on the shown set's quant groups and are tracked
		  // for disposal.
		  TwoDGelViewGUI chartGUI = new TwoDGelViewGUI(this);
		  chartGUI.setGroups(this.piq.getQuantGroupNames(curRunIndex));
		  chartGUI.setVisible(true);
		  chartInstances.trackChartForDisposal(chartGUI);
		  this.setCursor(Cursor.getDefaultCursor());
	}
	
	public void showOneDGelView() {
		  this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  OneDGelViewGUI chartGUI = new OneDGelViewGUI(this);
		  chartGUI.setGroups(this.piq.getQuantGroupNames(curRunIndex));
		  chartGUI.setVisible(true);
		  chartInstances.trackChartForDisposal(chartGUI);

		  this.setCursor(Cursor.getDefaultCursor());
	}
	
	public void showRelExpvsLogPValueVolcanoChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Copies settings from the previous volcano chart, becomes the template, is drawn and is
		// tracked.
		ScatterChart_RelExpvsLogPValueGUI chartGUI = new ScatterChart_RelExpvsLogPValueGUI(this);
		
		chartGUI.setGroups(this.piq.getQuantGroupNames(curRunIndex));
		chartInstances.cloneRelExpvsLogPValueGUI(chartGUI);
		chartInstances.setRelExpvsLogPValueGUI(chartGUI);
		chartGUI.showChart();
		chartGUI.setVisible(true);
		chartInstances.trackChartForDisposal(chartGUI);
		
		this.setCursor(Cursor.getDefaultCursor());
		
	}
	
	public void showClusterChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  // Uses the cluster chart template, copying and then replacing it, and is drawn before it
		  // is shown.
		  ClusterChartGUI chartGUI = new ClusterChartGUI(this);
		  chartGUI.setGroups(this.piq.getQuantGroupNames(curRunIndex));
		  chartInstances.cloneRelativeExpressionClusterChartGUISettings(chartGUI);
		  chartInstances.setRelativeExpressionClusterChartGUISettings(chartGUI);
		  chartGUI.showChart();
		  chartGUI.setVisible(true);
		  this.setCursor(Cursor.getDefaultCursor());
	}
	
	public void showMWClusterChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  MWClusterChartGUI chartGUI = new MWClusterChartGUI(this);
		  chartGUI.setGroups(this.piq.getQuantGroupNames(curRunIndex));
		  chartGUI.setVisible(true);
		  chartInstances.trackChartForDisposal(chartGUI);

		  this.setCursor(Cursor.getDefaultCursor());
	}
	
	public void showSeqCovClusterChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  SeqCovClusterChartGUI chartGUI = new SeqCovClusterChartGUI(this);
		  chartGUI.setGroups(this.piq.getQuantGroupNames(curRunIndex));
		  chartGUI.setVisible(true);
		  chartInstances.trackChartForDisposal(chartGUI);

		  this.setCursor(Cursor.getDefaultCursor());
	}

	public int getCurRunIndex() {
		return curRunIndex;
	}

	private void setCurRunIndex(int curRunIndex) {
		this.curRunIndex = curRunIndex;
	}

	public int getLastRunIndex() {
		return lastRunIndex;
	}

	private void setLastRunIndex(int lastRunIndex) {
		this.lastRunIndex = lastRunIndex;
	}
	
	private boolean isBasicFilterPane() {
		return blnIsBasicFilterPane;
	}

	private void setIsBasicFilterPane(boolean val) {
		blnIsBasicFilterPane = val;
	}

	private boolean isIntermediateFilterPane() {
		return blnIsIntermediateFilterPane;
	}

	private void setIsIntermediateFilterPane(boolean val) {
		blnIsIntermediateFilterPane = val;
	}
	
	public static void main(String[] args) {
		// Stand-alone entry using the no-argument constructor.
		ProteinSetViewer app = new ProteinSetViewer();
		
		app.setVisible(true);
	}

	/////////////////////////////////////////////////////////////////
	//	Actions
	/////////////////////////////////////////////////////////////////

	//Creates a new protein set from a checked list of peptides
	public boolean doProteinSetByPeptideList(boolean _bChecked) {
		String sFuncString;
		String sSW;

		try{
			// Peptides come from the shown set's table, with _bChecked passed on to
			// getSelectedPeptides, and the new set takes index lastRunIndex.
			int iPSetInx = getCurRunIndex();

			// get list of peptides ids
			ArrayList alPeptideList = getBodyPanel(iPSetInx).getPeptideViewerTable().getSelectedPeptides(_bChecked);

			// get new protein set name
			String sProteinSetName = getNewProteinSetNameFromFunctionPane();

			// modify renderer
			renderProteinSet(-1);				//de-render current run

			// create logpanel
			createNewLogPanel(sProteinSetName, getLastRunIndex());	//create log panel
			renderLogPanel(getLastRunIndex());						//render logpanel
			
			sFuncString = "";
			sSW = "";
			// Ids are joined with commas for the log, and tabs inside them become colons, so an id
			// "a<tab>b" is logged as "a:b".
			for(int i=0; i<alPeptideList.size(); i++) {
				sFuncString += sSW + (String) alPeptideList.get(i);
				sSW = ",";
			}
			// replace tab with colon
			sFuncString = sFuncString.replace("\t", ":");
			
			getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("Creating new protein set from peptide list: " + sFuncString);
			
			// set Log and Params
			setProteinSetLogParamsQuantOutput();
			setProteinSetLogParamsNormOutput();

			// The new set is derived from the shown set's index, while the log and rendering use
			// lastRunIndex.
			piq.doProteinSetByPeptideList(iPSetInx, alPeptideList, sProteinSetName);

			getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("  DONE!");

			renderProteinSet(getLastRunIndex());

			// Marks unsaved work for closeViewer; the worker's finished step raises lastRunIndex.
			bPSetsChanged = true;

			return true;
		}
		catch(Exception e){
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			JOptionPane.showMessageDialog(null, "An error occurred creating new protein set from peptide list.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	//Inverts checked list peptides or proteins in protein viewer
	public void doInvertChecked(boolean _bProteinTable) {
		// Changes checks on the shown set's protein or peptide table under a wait cursor;
		// doCheckHighlighted below works the same way.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		int iPSetInx = getCurRunIndex();
		if(_bProteinTable) {
			getBodyPanel(iPSetInx).getProteinViewerTable().invertChecked();
		}
		else {
			getBodyPanel(iPSetInx).getPeptideViewerTable().invertChecked();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	//Checks the highlighted proteins or peptides in the protein viewer
	public void doCheckHighlighted(boolean _bProteinTable) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		int iPSetInx = getCurRunIndex();
		if(_bProteinTable) {
			getBodyPanel(iPSetInx).getProteinViewerTable().checkSelected();
		}
		else {
			getBodyPanel(iPSetInx).getPeptideViewerTable().checkSelected();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	//Creates a new protein set from a checked list of proteins (Gene Ids)
	public boolean doProteinSetByGeneList(boolean _bChecked) {
		String sFuncString;
		String sSW;

		try{
			int iPSetInx = getCurRunIndex();
			// Gene ids come from the shown set's protein table, with _bChecked passed on, and the
			// rest follows doProteinSetByPeptideList.
			ArrayList alGeneList = getBodyPanel(iPSetInx).getProteinViewerTable().getSelectedGeneIds(_bChecked);

			// get new protein set name
			String sProteinSetName = getNewProteinSetNameFromFunctionPane();

			// modify renderer
			renderProteinSet(-1);				//de-render current run

			// create logpanel
			createNewLogPanel(sProteinSetName, getLastRunIndex());	//create log panel
			renderLogPanel(getLastRunIndex());						//render logpanel
			
			// create log string
			sFuncString = "";
			sSW = "";
			for(int i=0; i<alGeneList.size(); i++) {
				sFuncString += sSW + (String) alGeneList.get(i);
				sSW = ",";
			}
			
			getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("Creating new protein set from protein list: " + sFuncString);
			
			// set Log and Params
			setProteinSetLogParamsQuantOutput();
			setProteinSetLogParamsNormOutput();

			piq.doProteinSetByGeneList(iPSetInx, alGeneList, sProteinSetName);

			getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("  DONE!");

			renderProteinSet(getLastRunIndex());

			bPSetsChanged = true;

			return true;
		}
		catch(Exception e){
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			JOptionPane.showMessageDialog(null, "An error occurred creating new protein set by protein list.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	// process run function
	public boolean doProteinSetFunction(int[] iPSets, String sFunc) {

		// Ids and function name go to the log; sFuncString collects the readable form.
		String sFuncString;		//string output to log
		String sSW;

		try{
			
			// Set before any work, so a function that fails still counts as a change.
			bPSetsChanged = true;

			if(sFunc.equals("Remove")) {

				// Remove nulls entries instead of deleting them, so every other set keeps its
				// index; negative indices are skipped. The proteome then needs validating again.
				for(int i=0; i<iPSets.length; i++) if(iPSets[i] >= 0) {
					// remove tool pane link
					toolPanel.removeLink(iPSets[i]);
					
					// remove rendered nodes from Renderer Panel
					alBodyPanels.set(iPSets[i], null);
					alBodyPanelsNeedResize.set(iPSets[i], null);
					
					// remove the logparampanels from renderer
					alLogAndParametersPanels.set(iPSets[i], null);

					piq.removeProteinset(iPSets[i]);
				}

				//must render some log
				renderLogPanel(-1);
				renderProteinSet(-1);

				//needs to be validated
				bProteomeValidated = false;

				repaint(); validate();
			}
			else if(sFunc.equals("Rename")) {
				// Rename works on one checked set only. The name comes from the function pane, so
				// with automatic naming it is "Protein Set N" for N one past lastRunIndex.
				if(toolPanel.numChecked() <= 1) {

					for(int i=0; i<iPSets.length; i++) if(iPSets[i] >= 0) {
						String sProteinSetName = getNewProteinSetNameFromFunctionPane();
						toolPanel.renameLink(sProteinSetName, iPSets[i]);	//rename protein set
						piq.getNormalProteins(iPSets[i]).setProteinSetName(sProteinSetName);
					}
				}
				else {
					JOptionPane.showMessageDialog(null, "Sorry, but you cannot rename multiple protein sets.\n\nPlease check only one protein set and try again.");
				}
			}
			else {
				// get new p-set name
				String sProteinSetName = getNewProteinSetNameFromFunctionPane();

				// modify renderer
				renderProteinSet(-1);				//de-render current run

				// create logpanel
				createNewLogPanel(sProteinSetName, getLastRunIndex());	//create log panel
				renderLogPanel(getLastRunIndex());						//render logpanel

				//Create string to output to LogPanel
				sFuncString = "";
				sSW = "";
				// The log line reads "F(Set A,Set B)" for a function F, and "Set A MINUS Set B"
				// for Difference.
				if(! sFunc.equals("Difference")) {

					sFuncString = sFunc + "(";
					sSW = "";
					for(int i=0; i<iPSets.length; i++) if(iPSets[i] >= 0) {
						sFuncString += sSW + piq.getNormalProteins(iPSets[i]).getProteinSetName();
						sSW = ",";
					}
					sFuncString += ")";
				} else {
					for(int i=0; i<iPSets.length; i++) if(iPSets[i] >= 0) {
						sFuncString += sSW + piq.getNormalProteins(iPSets[i]).getProteinSetName();
						sSW = " MINUS ";
					}
				}	

				// The wait cursor is reset by the worker's finished step.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("Creating new protein set by function: " + sFuncString + ".");

				// set Log and Params
				setProteinSetLogParamsQuantOutput();
				setProteinSetLogParamsNormOutput();

				piq.doProteinSetByFunction(iPSets,sProteinSetName,sFunc);

				getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("  DONE!");

				//Render the output of the actions done on the current run
				this.renderProteinSet(getLastRunIndex());
			}

			return true;
		}
		catch(Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			JOptionPane.showMessageDialog(null, "An error occurred performing protein set function.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}


	private void splitPaneResize(int width) {
		// The minimum size keeps the split pane from shrinking the left pane below the form's
		// width. The divider goes one pixel past it, so the basic form's 290 puts it at 291.
		leftPane.setMinimumSize(new Dimension(width,0));
		mainSplitPane.setDividerLocation(width+1);
	}


	/////////////////////////////////////////////////////////////////
	//	Find, Highlight
	/////////////////////////////////////////////////////////////////
	
	@Override
	public void showFindDialog() {
		findDialog.setVisible(true);
	}
	
	@Override
	public void showFindListDialog() {
		findListDialog.setVisible(true);
	}
	
	@Override
	public void processFind() {
		// Searches whichever table of the shown set is visible, protein first, clearing its
		// selection before selecting matches of the dialog's text.
		if(getBodyPanel(getCurRunIndex()).getProtTableIsVisible()) {							// active, visible if current run

			getBodyPanel(getCurRunIndex()).proteinviewertable.clearSelection();
			getBodyPanel(getCurRunIndex()).proteinviewertable.selectRows(findDialog.getText(), findDialog.getMatchCase(), findDialog.getWholeWords(),getBodyPanel(getCurRunIndex()).getViewportHeight());
		}
		else
		if(getBodyPanel(getCurRunIndex()).getPepTableIsVisible()) {
			getBodyPanel(getCurRunIndex()).peptideviewertable.clearSelection();
			getBodyPanel(getCurRunIndex()).peptideviewertable.selectRows(findDialog.getText(), findDialog.getMatchCase(), findDialog.getWholeWords(),getBodyPanel(getCurRunIndex()).getViewportHeight());
		}
	}
	
	/**
	 * getFindTextList()	Reads the search terms from the given list file;
	 * 						returns null if no file is given.
	 * 
	 */	
	@Override
	public ArrayList<String> getFindTextList(File _listFile)
	{
		if (_listFile != null) {
			return processListFile(_listFile);
		}
		
		return null;
	}
	
	@Override
	public int processFindList(ArrayList<String> textList)
	{
		// Returns 0 for no terms. Otherwise the list dialog's mode decides: peptide lists match by
		// source file and query, protein lists by gene id, and generic lists search the visible
		// table by text. The value returned is what the chosen select call returns.
		if ((textList == null) || textList.isEmpty()) {
			return 0;
		}
		
		if(findListDialog.isPeptideList()) {
			getBodyPanel(getCurRunIndex()).peptideviewertable.clearSelection();
			if ((textList != null) && (textList.size() > 0)) {
				return getBodyPanel(getCurRunIndex()).peptideviewertable.selectRowsBySourceFileAndQuery(textList, getBodyPanel(getCurRunIndex()).getViewportHeight(), findListDialog);
			}
			else {
				return 0;
			}
		}
		else if(findListDialog.isProteinList()) {
			getBodyPanel(getCurRunIndex()).proteinviewertable.clearSelection();
			if ((textList != null) && (textList.size() > 0)) {
				return getBodyPanel(getCurRunIndex()).proteinviewertable.selectRowsByGeneIds(textList, getBodyPanel(getCurRunIndex()).getViewportHeight(), findListDialog);
			}
			else {
				return 0;
			}
		}
		else if(getBodyPanel(getCurRunIndex()).getProtTableIsVisible()) { // active, visible if current run
			getBodyPanel(getCurRunIndex()).proteinviewertable.clearSelection();
			if ((textList != null) && (textList.size() > 0)) {
				return getBodyPanel(getCurRunIndex()).proteinviewertable.selectRows(textList, findListDialog.getMatchCase(), findListDialog.getWholeWords(), getBodyPanel(getCurRunIndex()).getViewportHeight(), findListDialog);
			}
			else {
				return 0;
			}
		}
		else if(getBodyPanel(getCurRunIndex()).getPepTableIsVisible()) {
			getBodyPanel(getCurRunIndex()).peptideviewertable.clearSelection();
			if ((textList != null) && (textList.size() > 0)) {
				return getBodyPanel(getCurRunIndex()).peptideviewertable.selectRows(textList, findListDialog.getMatchCase(), findListDialog.getWholeWords(), getBodyPanel(getCurRunIndex()).getViewportHeight(), findListDialog);
			}
			else {
				return 0;
			}
		}
		return 0;
	}
	
	@Override
	public void cancelFind() {	
		// Only sets the flag; processListFile stops at its next line.
		bCancelFind = true;
	}
	/**
	 * processListFile() Open the specified file and extract the list of "words"
	 * to be processed
	 * 
	 * @param _listFile File which contains the list words (strings) to be processed
	 * 
	 */
	private ArrayList<String> processListFile(File _listFile) 
	{
		BufferedReader in = null;
		ArrayList<String> textList = null;
		String curLine = ""; 
		String searchText;
		
		// fields of the current line
		String[] curLineDataArray;
		
		// track columns that will be used as identifiers and their values
		String sText1;
		String sText2;

		// DaltaVio File information parameters
		int numHeaderLines = findListDialog.getNumHeaderLines();
		// Dialog values used for generic lists, where a one-based column 3 becomes index 2 and 0
		// becomes -1, which yields no term. For protein and peptide files they are replaced by
		// columns found in the header.
		int columnNum = findListDialog.getColumnNum();
		int iColumnNum2 = -1;
		boolean isProteinFile = findListDialog.isProteinList();

		boolean isPeptideFile = findListDialog.isPeptideList();
		findListDialog.isGenericList();
		
		// Cleared at the start so an earlier cancel does not stop this read.
		bCancelFind = false;
		
		// open the file for reading
		if (_listFile != null) {
			try {
				in = new BufferedReader(new FileReader(_listFile));
			} 
			catch (IOException exc) {
				FileLogger.getLogger().log(Level.SEVERE,"Error Opening File: " + _listFile.toString(), exc);
			}
			

			try {
				
				// read the file line by line and extract the data 
				if (in != null) {
					curLine = (String) in.readLine();
					
					// for protein or peptide sheets, locate the identifier columns from the header line
					if(isPeptideFile || isProteinFile) {
						// Protein and peptide files locate identifier columns by matching the
						// header. A peptide file needs both columns and a protein file the first,
						// or null is returned.
						int[] columnNums = DaltaVioProteome.findMatchingColumn(curLine, isProteinFile);
						columnNum = columnNums[0];
						iColumnNum2 = columnNums[1];
						numHeaderLines = 1;		//skip only the header line
						if(isPeptideFile && (columnNum < 0 || iColumnNum2 < 0)) return null;
						else if(isProteinFile && (columnNum < 0)) return null;
					}
					else {
						// the dialog's column number is one-based
						columnNum = columnNum >= 1 ? columnNum - 1 : -1;
					}
					
					// skip over the header lines
					for (int lineCount = 0; (curLine != null) && (lineCount < numHeaderLines); lineCount++) {
						curLine = (String) in.readLine();
					}
					
					// create the search term list
					textList = new ArrayList<String>();
					
					// read and tokenize each line 
					while ((curLine != null) && !bCancelFind) {
						curLine.trim();
						
						// read and tokenize the next line
						curLineDataArray = curLine.split("[\t]");
						
						// take the identifier columns when the line has them
						if ((columnNum >= 0) && (curLineDataArray.length > (columnNum))) {
							// Fields are tab-separated, and a missing column gives an empty value.
							// The term is the first value, or both joined by a space when the
							// second is present, such as "X Y"; empty terms and repeats are
							// dropped.
							sText1 = curLineDataArray[columnNum].trim();
						} else {
							sText1 = "";
						}
						if ((iColumnNum2 >= 0) && (curLineDataArray.length > (iColumnNum2))) {
							sText2 = curLineDataArray[iColumnNum2].trim();
						} else {
							sText2 = "";
						}
						
						// input search text 
						searchText = sText2.equals("") ? 
								sText1 : sText1 + " " + sText2;
						
						if (!searchText.equals("")) {
							if(! textList.contains(searchText)) textList.add(searchText);
						}
						
						// read the next line
						curLine = (String) in.readLine();
					}
					in.close();
				}
			}  
			catch (IOException exc) {
				FileLogger.getLogger().log(Level.SEVERE,"IOException Reading the List File: " + _listFile.toString(), exc);
			} 
			catch (Exception e) {
				FileLogger.getLogger().log(Level.SEVERE,"Error Reading the List File: " + _listFile.toString(), e);
			}
		}
		else {
			FileLogger.getLogger().log(Level.SEVERE,"File is NULL: " + _listFile);
		}
		
		// A cancel empties the collected terms and tells the dialog.
		if (bCancelFind) {
			textList.clear();
			findListDialog.cancelSearch("Find canceled...");
		}
		
		// Null when no file was given or it could not be opened.
		return textList;
	}
	
	public void processHighlight(ArrayList<String> _alGenes) {
		// Selects the given genes in the shown protein table without the top-view check.
		getBodyPanel(getCurRunIndex()).proteinviewertable.selectRowsByGeneIds(_alGenes, getBodyPanel(getCurRunIndex()).getViewportHeight(), null);
	}
	
	public void processHighlight(String _strGeneId) {
		// Selects the gene id with case and whole-word matching on.
		getBodyPanel(getCurRunIndex()).proteinviewertable.selectRows(_strGeneId, true, true, getBodyPanel(getCurRunIndex()).getViewportHeight());
	}	

	/////////////////////////////////////////////////////////
	//  Export Protein Spreadsheet By GeneId
	
	public void processExportProteinSpreadsheet(String _strExportPath, String _strGeneId) {
		
		// The path is remembered even if the export then fails.
		setExportPath(_strExportPath);	
		
		try {
			piq.writeOneProteinNormalSpreadsheet(_strExportPath, getCurRunIndex(), _strGeneId, exportDialog.getUsePSVViews(), getProteinColumnSelect(), getProteinViewerPeptideColumnSelect(), exportDialog.getNumSignificantDigits());
		}
		catch(Exception e1) {
			FileLogger.getLogger().log(Level.SEVERE,"Error occured while exporting files. " + e1.getMessage());
			new JOptionPane();
			JOptionPane.showMessageDialog(null, "Error occured while exporting files, quit exporting.", "Alert", JOptionPane.ERROR_MESSAGE);
		}
	
	}

    // ---- members from ProteinSetViewer.8.java ----

	
	public void processExport(String _strExportPath)
	{
		setExportPath(_strExportPath);
		
		try
		{
			boolean blnExcludePepsToMultiPG = false;

			// Integer.MAX_VALUE is passed as the peptide-to-protein cap, where set creation passes
			// 10000.
			int iMaxPepsToProteins = Integer.MAX_VALUE;

			// All peptides and the parser settings are written once, not once per set.
			if (exportDialog.getExportAllPeptideCSV() == true)//allPep
			{
				piq.writeParserSettings
					(
						_strExportPath,
						piq.getProjectName() + ".parser.param"
					);

				piq.writeNormalPeptides
					(
						_strExportPath,
						exportDialog.getUsePSVViews(),
						getPeptideColumnSelect(),
						exportDialog.getNumSignificantDigits()
					);
			}//end if(allpep)
			
			Object[] pSets;
			// Sets are chosen by name, either every link in the link bar or those picked in the
			// dialog; names that no longer resolve are skipped.
			if (exportDialog.allProteinSetsSelected())
				pSets = toolPanel.getProteinSetNames();
			else
				pSets = exportDialog.getProteinSets();
                                        
                    
			for (int i=0; i<pSets.length; i++)
			{
				int iRunIndex = getPSetInxFromName(pSets[i].toString());
                            
				if (iRunIndex >= 0)
				{
					// Each output kind is written independently for the set. The HTML and PNG
					// spectral images both use the "TOP_RESULT" mode string and the dialog's ion,
					// charge and label options.
					if (exportDialog.getExportProteinPeptideCSV() == true)//matched pep
					{
						piq.writeNormalMatchedPeptides
							(
								_strExportPath,
								iRunIndex,
								exportDialog.getUsePSVViews(),
								getPeptideColumnSelect(),
								exportDialog.getNumSignificantDigits()
							);
					}//end if(matchedpep)

    			    if (exportDialog.getExportProteinCSV() == true)//proteins
					{
						piq.writeNormalSpreadsheet
							(
								_strExportPath,
								iRunIndex,
								blnExcludePepsToMultiPG,
								iMaxPepsToProteins,
								exportDialog.getExportProteinSetPeptides(),
								exportDialog.getExportProteinSetAllPeptides(),
								exportDialog.getUsePSVViews(),
								getProteinColumnSelect(),
								getPeptideColumnSelect(),
								exportDialog.getNumSignificantDigits(),
								exportDialog.getExportReplicates()
							);
    			    }//end if(proteins)

					if (exportDialog.getExportProteinFasta() == true)
					{
						piq.writeProteinFasta(_strExportPath, iRunIndex);
					}

					if (exportDialog.getExportSpecImagesHTML() == true)
					{
						piq.writeNormalHTMLSpectralImages
							(
								_strExportPath,
								iRunIndex,
								exportDialog.getAIons(),
								exportDialog.getBIons(),
								exportDialog.getCIons(),
								exportDialog.getXIons(),
								exportDialog.getYIons(),
								exportDialog.getZIons(),
								exportDialog.getPlus1(),
								exportDialog.getPlus2(),
								exportDialog.getPlus3(),
								exportDialog.getPlus4(),
								exportDialog.getSelectedNeutralLosses(),
								exportDialog.getFragTolerance(),
								exportDialog.getMinIntensityPercentile(),
								exportDialog.getExportAllPeptides(),
								exportDialog.getExportTopPeptides(),
								exportDialog.getExportSinglePeptides(),
								exportDialog.getLabelMz(),
								exportDialog.getLabelAllNeutralLosses(),
								exportDialog.getVerticalLabels(),
								"TOP_RESULT",
								exportDialog.getNumSignificantDigits(),
								exportDialog.getLabelReporterIons()					
							);
					}//end if(spectralimages as html)

					if (exportDialog.getExportSpecImagesPNG() == true)
					{
						piq.writeNormalPngSpectralImages
							(
								_strExportPath,
								iRunIndex,
								exportDialog.getAIons(),
								exportDialog.getBIons(),
								exportDialog.getCIons(),
								exportDialog.getXIons(),
								exportDialog.getYIons(),
								exportDialog.getZIons(),
								exportDialog.getPlus1(),
								exportDialog.getPlus2(),
								exportDialog.getPlus3(),
								exportDialog.getPlus4(),
								exportDialog.getSelectedNeutralLosses(),
								exportDialog.getFragTolerance(),
								exportDialog.getMinIntensityPercentile(),
								exportDialog.getExportAllPeptides(),
								exportDialog.getExportTopPeptides(),
								exportDialog.getExportSinglePeptides(),
								exportDialog.getLabelMz(),
								exportDialog.getLabelAllNeutralLosses(),
								exportDialog.getVerticalLabels(),
								"TOP_RESULT",
								exportDialog.getNumSignificantDigits(),
								exportDialog.getLabelReporterIons()
							);
					}//end if(spectralimages as png)

					if (exportDialog.getExportProteinHTML() == true)
					{
						piq.writeNormalHTML
						(
		    				_strExportPath,
							iRunIndex,
				    		blnExcludePepsToMultiPG,
							iMaxPepsToProteins,
				    		exportDialog.getExportProteinIndvHTML(),
							exportDialog.getExportSpecImagesHTML(),
							exportDialog.getUsePSVViews(),
							getProteinColumnSelect(),
							getPeptideColumnSelect(),
							getProteinViewerProteinColumnSelect(),
							getProteinViewerPeptideColumnSelect(),
							exportDialog.getNumSignificantDigits()
						);
					}//end if(html)
				}//end if
			}//end for(pSets)
		}//end try

		catch (Exception e)
		{
			// The first failure stops all remaining exports.
			FileLogger.getLogger().log(Level.SEVERE, "Error occured while exporting files. " + e.getMessage());

			e.printStackTrace();
			
			JOptionPane jop = new JOptionPane();
			jop.showMessageDialog(null, "Error occured while exporting files, quit exporting.", "Alert", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void showExportDialog()
	{
        // Refreshes the set names before showing, so new, renamed or removed sets appear.
        exportDialog.setProteinSets(toolPanel.getProteinSetNames());
        		
		exportDialog.setVisible(true);
	}

	public ProteinColumnSelect getProteinColumnSelect()
	{
		return(proColSelect);
	}
	
	public PeptideColumnSelect getPeptideColumnSelect()
	{
		return(pepColSelect);
	}
	
	private DaltaVio.GUI.ProteinViewer.ProteinColumnSelect getProteinViewerProteinColumnSelect()
	{
		return(proColSelectPV);
	}
	
	private DaltaVio.GUI.ProteinViewer.PeptideColumnSelect getProteinViewerPeptideColumnSelect()
	{
		return(pepColSelectPV);
	}
	
	public void showProteinColumnSelect()
	{
		proColSelect.setVisible(true);
	}
	
	public void showPeptideColumnSelect()
	{
		pepColSelect.setVisible(true);
	}
	
	public void processPeptideColViewChange()
	{
		// Applies the shared column choice to every built body panel, skipping placeholders and
		// removed sets; the row and column handlers below loop the same way.
		for (int i = 0; i < alBodyPanels.size(); i++)
		{
			if (getBodyPanel(i) != null)
			{
				getBodyPanel(i).getPeptideViewerTable().processPeptideColumnChange();
			}
		}
	}
	
	public void processProteinColViewChange()
	{
		for (int i = 0; i < alBodyPanels.size(); i++)
		{
			if (getBodyPanel(i) != null)
			{
				// Quant columns follow the same rule as renderProteinSet: schema groups for
				// label-free, reporter quant groups otherwise.
				if(piq.getUseLabelFreeQuantMethod())
					getBodyPanel(i).getProteinViewerTable().processProteinColumnChange
						(
							piq.getSchemaGroupNames().size(),
							true,
							piq.getNumBioAnnotationColumnsVisibleForProteinSet(i)
						);
				else
					getBodyPanel(i).getProteinViewerTable().processProteinColumnChange
						(
							piq.getTargetReporterQuantGroupHash().size(),
							false,
							piq.getNumBioAnnotationColumnsVisibleForProteinSet(i)
						);
			}
		}
	}
	
	public void processPeptideRowViewChangeByScore()
	{
		for (int i = 0; i < alBodyPanels.size(); i++)
		{
			if (getBodyPanel(i) != null)
			{
				getBodyPanel(i).getPeptideViewerTable().processPeptideRowChangeByScoreRank
					(
						menuBar.showAllPeptides(),
						menuBar.showTopPeptidesByCharge()
					);
			}
		}
	}
	
	public void processPeptideRowViewChangeByQuantRank()
	{
		for (int i = 0; i < alBodyPanels.size(); i++)
		{
			if (getBodyPanel(i) != null)
			{
				getBodyPanel(i).getPeptideViewerTable().processPeptideRowChangeByQuantRank
					(
						menuBar.showAllQuantPeptides(),
						menuBar.showUniqueQuantPeptides(),
						menuBar.showUsedQuantPeptides()
					);
			}
		}
	}
	
	public void processProteinRowViewChange()
	{
		for (int i = 0; i < alBodyPanels.size(); i++)
		{
			if (getBodyPanel(i) != null)
			{
				getBodyPanel(i).getProteinViewerTable().processProteinRowChange
					(
						menuBar.showAllProteins(),
						menuBar.showCoTopProteins()
					);
			}
		}
	}
		
	private void setProteinSetLogAndParametersInfo()
	{
		// Copies each panel's log and parameters text into its protein set so the text is part of
		// what a save writes; every save calls this first.
		for (int i = 0; i < alLogAndParametersPanels.size(); i++)
		{
			if (getLogAndParametersPanel(i) != null)
			{
				piq.getNormalProteins(i).setLogText(getLogAndParametersPanel(i).getLogPanel().getText());
				piq.getNormalProteins(i).setParametersText(getLogAndParametersPanel(i).getParametersPanel().getText());	
			}
		}
	}
	
	public void processDiscardPeptides()
	{
            // Offers a save first, run on this thread, and then always continues to the folder
            // choice for the validated copy.
            JOptionPane jop = new JOptionPane();
            if (bPSetsChanged)
            {
                int value = jop.showConfirmDialog
                (
                    null,
                    "Would you like to save the proteinSets before validating proteome?",
                    "Information",
                    JOptionPane.YES_NO_OPTION
                );

                if (value == JOptionPane.YES_OPTION)
                {
                    if(getMS1QuantUserModified())
                    //in case project after sieving didnot save the MS1 quan user changes
                    {
                        doMS1QuantSave();
                    }
                    else
                    {
                        doSimpleSave();
                    }
                    
                    bPSetsChanged = false;
                }
            }
                
            jop.showMessageDialog
            (
                null,
                "Your data will be validated and saved to a folder.\nPlease create a new folder to save your data.",
                "Information",
                JOptionPane.INFORMATION_MESSAGE
            );
                
            validateAndSaveAs();
         
	}
	
	public void validateAndSaveAs()
	{
		// Asks for a folder until one is given or the user cancels; the chooser starts in the
		// folder holding the current result path when that folder exists. A file choice loops, and
		// a folder with a project file restarts through a recursive call.
		boolean blnOpenFileChooser = true;
		JOptionPane jop;
		
		while (blnOpenFileChooser)
		{
			File saveToDir = new File(piq.getResultFilePath());
			
			if (saveToDir.getParentFile().exists())
				saveToDir = saveToDir.getParentFile();
	    
			JFileChooser fileChooser = new JFileChooser(saveToDir);

			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

			fileChooser.setMultiSelectionEnabled(false);
	    
			int result = fileChooser.showSaveDialog(this);
	    
			if (result == JFileChooser.CANCEL_OPTION) //return if user selects cancel
			{
				return;
			}
	    
			if (!fileChooser.getSelectedFile().isDirectory()) //show an error if it is a file
			{
				jop = new JOptionPane();
        		jop.showMessageDialog(null, "Error: a file was selected. Results can only be saved to a folder.", "Alert", JOptionPane.ERROR_MESSAGE);
			}
			
			else
			{
				if(containsExistingPiqProject(fileChooser.getSelectedFile()))
				{
					jop = new JOptionPane();
        			jop.showMessageDialog(null, "Folder: " + fileChooser.getSelectedFile().getAbsolutePath() + "\n" +
        				"contains an existing DaltaVio project. Please create a new folder to save the validated project", "Alert",
        				JOptionPane.ERROR_MESSAGE);
        			
        			validateAndSaveAs();
        			return;
				}
                else
                {
					// The validated copy goes to the chosen folder, which becomes the project's
					// result path.
					piq.setResultFilePath(fileChooser.getSelectedFile().getAbsolutePath());
                    
                    validateAndSave();
                    
                    blnOpenFileChooser = false;
                }
			}
		}
	}

	public void validateAndSave()
	{
		final ProgressBarInd progressBar = new ProgressBarInd("Validating and saving protein sets");
		
		progressBar.setVisible(true);

		try
		{
			// On the worker, non-validated peptides are removed from the proteome before the
			// validated files are written. Afterwards the viewer counts as validated and saved,
			// and the FDR panes are reset and disabled.
			SwingWorker worker = new SwingWorker()
			{
				public Object construct()
				{                                 
					piq.removeNonValidatedPeptides();

					// saveValidated reads getBProteomeValidated while this runs, before finished
					// sets the flag, so the MS ion copy sees the previous value.
					saveValidated(progressBar);

					return "done validate and save";
				}
                                
                public void finished()
				{	
					setBProteomeValidated(true);
					setBPSetsChanged(false);
					//when user validate project, no need to ask further when user save the project
					setMS1QuantUserModified(false);
					progressBar.updateProgress();

                    setAllProvaltPaneDisable();
				}
			};

			worker.start();
		}

		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Validate and save error: " + e.getMessage());

			JOptionPane jop = new JOptionPane();
			jop.showMessageDialog(null, "Error occured while validating and saving the protein set.\n" + e.getMessage(), "Alert",JOptionPane.ERROR_MESSAGE);
		}
         
	}
	
	private boolean containsExistingPiqProject(File _dir)
	{
		// True when the folder holds any file ending in .piq. Callers pass only directories, since
		// listFiles gives null for anything else.
		File [] fList = _dir.listFiles(new FilenameFilter()
		{  
	        public boolean accept(File _dir, String _strName)
			{
	        	return _strName.endsWith(".piq");
	        }
		});
		
		if (fList.length > 0)
			return(true);
		
		return(false);
	}

	public void processSaveUnlock()
	{
    	// Writes the "all_" settings, MS header and target peptides on a worker, then closes the
    	// progress window.
    	final ProgressBarInd progressBar = new ProgressBarInd("Saving project, please wait...");

    	progressBar.setVisible(true);
    			
		try
		{
			SwingWorker worker = new SwingWorker()
			{
                public Object construct()
				{
					saveTargetPeptides(progressBar);

					return "done Save";
				}
                
                public void finished()
				{
					progressBar.dispose();
                }
				
            };
                            
			worker.start();
		}//end try
    	
		catch (Exception e)//handle exception
		{
	    	FileLogger.getLogger().log(Level.SEVERE, "Save protein set error: {0}", e.getMessage());
	    	JOptionPane.showMessageDialog(this, "Error occured while saving the protein sets.\n" + e.getMessage() , "Alert", JOptionPane.ERROR_MESSAGE);
        }
	}
        
	public void processSave()
	{
    	// Saves on a worker, writing target peptides too when MS1 quant was edited, and clears
    	// both flags when done.
    	final ProgressBarInd progressBar = new ProgressBarInd("Saving project, please wait...");

    	progressBar.setVisible(true);
    	progressBar.setString("saving protein sets...");
    			
		try
		{
			SwingWorker worker = new SwingWorker()
			{
                public Object construct()
				{
					if(getMS1QuantUserModified())
					{
						doMS1QuantSave();
					}
					else
					{
						doSimpleSave();
					}
					return "done Save";
				}
                
                public void finished()
				{
                    setBPSetsChanged(false);
					setMS1QuantUserModified(false);
					progressBar.updateProgress();
                }
            };
                            
            worker.start();
		}//end try
    	
		catch(Exception e)//handle exception
		{
	    	FileLogger.getLogger().log(Level.SEVERE, "Save protein set error: " + e.getMessage());

	    	final JOptionPane jop = new JOptionPane();
                            
        	jop.showMessageDialog(null, "Error occured while saving the protein sets.\n" + e.getMessage() , "Alert", JOptionPane.ERROR_MESSAGE);
        }
	}
	
	public void processSaveAs()
	{
		// Same folder checks as validateAndSaveAs, asked once with a recursive retry. A validated
		// project is written as validated files, and any other with all peptides including decoys.
		File saveToDir = new File(piq.getResultFilePath());
		if (saveToDir.getParentFile().exists())
		{
			saveToDir = saveToDir.getParentFile();		
		}
	    
		JFileChooser fileChooser = new JFileChooser(saveToDir);

        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        fileChooser.setMultiSelectionEnabled(false);
	    
        int result = fileChooser.showSaveDialog(this);
	    
        if(result == JFileChooser.CANCEL_OPTION)//return if user selects cancel
    	{
    		return;
        }	
	    
        if(!fileChooser.getSelectedFile().isDirectory())//show an error if it is a file
    	{
    		JOptionPane jop = new JOptionPane();
            jop.showMessageDialog(null, "Error: a file was selected. Results can only be saved to a folder.", "Alert", JOptionPane.ERROR_MESSAGE);
    	}
	
        else//else write the output files
    	{
    		if(containsExistingPiqProject(fileChooser.getSelectedFile()))
    		{
    			JOptionPane jop = new JOptionPane();
    			jop.showMessageDialog(null, "Folder: " + fileChooser.getSelectedFile().getAbsolutePath() + "\n" +
    				"contains an existing DaltaVio project. Please create a new folder to save the project", "Alert",JOptionPane.ERROR_MESSAGE);
				
    			processSaveAs();
    			return;
    		}
    		
    		piq.setResultFilePath(fileChooser.getSelectedFile().getAbsolutePath());	
    		
        	final ProgressBarInd progressBar = new ProgressBarInd("Saving project, please wait...");

    		progressBar.setVisible(true);
    			
    		try
    		{
    			SwingWorker worker = new SwingWorker()
    			{
                    public Object construct()
    				{
                        if(piq.getProteomeUserSettings().getIsValidatedProject())
    						saveValidated(progressBar); //save the DB with validated peptides
                        
						else
							saveAll(progressBar); //save the DB with all peptides, including decoys

    					return "done SaveAs";
    				}
                    
                    public void finished()
					{
                        setBPSetsChanged(false);
						setMS1QuantUserModified(false);
						progressBar.updateProgress();
                    }
                };
                            
                worker.start();
    		}//end try
    	
    		catch(Exception e)//handle exception
    		{
                FileLogger.getLogger().log(Level.SEVERE, "Save protein set error: " + e.getMessage());
                
                JOptionPane jop = new JOptionPane();
                
                jop.showMessageDialog(null, "Error occured while saving the protein sets.\n" + e.getMessage() , "Alert", JOptionPane.ERROR_MESSAGE);
            }
		}
	}
	
	private void doSimpleSave()
	{
		//save the current log text and analysis parameters
		setProteinSetLogAndParametersInfo();
		
		// Only the protein sets and bio analyses are rewritten, under a "validated_" or "all_"
		// prefix that matches the project's state.
		if (piq.getProteomeUserSettings().getIsValidatedProject() == true)
			piq.writeProteinSetSerialObject(piq.getResultFilePath(),"validated_"+"proteinSet.obj");
		else
			piq.writeProteinSetSerialObject(piq.getResultFilePath(),"all_"+"proteinSet.obj");

		piq.saveProjectBioAnalyses();
	}
	
	private void doMS1QuantSave()
	{
		//save the current log text and analysis parameters
		setProteinSetLogAndParametersInfo(); 
		
		// Same as doSimpleSave, plus the target peptides that hold the MS1 quant edits.
		if (piq.getProteomeUserSettings().getIsValidatedProject() == true)
		{
			piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "validated_"+"targetPeptide.obj");
			piq.writeProteinSetSerialObject(piq.getResultFilePath(),"validated_"+"proteinSet.obj");
		}
		else //save the DB with non-validated peptides
		{
			piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "all_"+"targetPeptide.obj");
			piq.writeProteinSetSerialObject(piq.getResultFilePath(),"all_"+"proteinSet.obj");
		}
		
		piq.saveProjectBioAnalyses();
	}
	
	private void saveTargetPeptides(ProgressBarInd _progressBar)
	{
		//save the current log text and analysis parameters
		setProteinSetLogAndParametersInfo();

		// Writes project settings, MS header and target peptides with the "all_" prefix; it is
		// used after an unlock.
		_progressBar.setString("saving project file...");
		piq.writeUsrSettingSerialObject(piq.getResultFilePath(), "all_"+piq.getProjectName() + ".piq");

        piq.writeMSHeaderSerialObject(piq.getResultFilePath(), "all_"+"msHeader.obj");
        
		_progressBar.setString("saving peptides to file...");

		piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "all_"+"targetPeptide.obj");
	}
	
	private void saveValidated(ProgressBarInd _progressBar)
	{
		//save the current log text and analysis parameters
		setProteinSetLogAndParametersInfo();

		// Writes the full project with the "validated_" prefix in this order: settings, MS header,
		// target peptides, peptide-to-gene map, other data, protein sets, used FASTA sequences and
		// MS ion data.
		_progressBar.setString("saving project file...");
		piq.writeUsrSettingSerialObject(piq.getResultFilePath(), "validated_"+piq.getProjectName() + ".piq");
		
        piq.writeMSHeaderSerialObject(piq.getResultFilePath(), "validated_"+"msHeader.obj");
        
		_progressBar.setString("saving peptides to file...");

		piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "validated_"+"targetPeptide.obj");

		_progressBar.setString("saving proteins to file...");

		piq.writePepToGeneSerialObject(piq.getResultFilePath(), "validated_"+"pepToGene.obj");

		_progressBar.setString("saving other proteome data to file...");

		piq.writeOtherProteomeDataSerialObject(piq.getResultFilePath(), "validated_"+"otherproteome.obj");

		_progressBar.setString("saving protein sets to file...");

		piq.writeProteinSetSerialObject(piq.getResultFilePath(), "validated_"+"proteinSet.obj");

		_progressBar.setString("saving used sequences to FASTA file...");
			
		piq.getProteomeUserSettings().writeValidatedNormalUsedFastaDB(piq.getResultFilePath());

		_progressBar.setString("saving MS ions data to file...");

		// The flag passed is true while the viewer is not yet marked validated.
		piq.copyMSIonsDataToFolder
			(
				piq.getResultFilePath(),
				!(getBProteomeValidated())
			);
	}
	
	private void saveAll(ProgressBarInd _progressBar)
	{
		//save the current log text and analysis parameters
		setProteinSetLogAndParametersInfo();

		_progressBar.setString("saving project file...");
		// Writes the full project with the "all_" prefix, including decoy peptides, and adds the
		// random FASTA only for decoy or concatenated projects.
		piq.writeUsrSettingSerialObject(piq.getResultFilePath(), "all_"+piq.getProjectName() + ".piq"); //save Java project object

        piq.writeMSHeaderSerialObject(piq.getResultFilePath(), "all_"+"msHeader.obj");
        
		_progressBar.setString("saving peptides to file...");

		piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "all_"+"targetPeptide.obj");
        
		piq.writeDecoyPeptideSerialObject(piq.getResultFilePath(), "all_"+"decoyPeptide.obj");

		_progressBar.setString("saving proteins to file...");
		piq.writePepToGeneSerialObject(piq.getResultFilePath(), "all_"+"pepToGene.obj");
        
		_progressBar.setString("saving other proteome data to file...");
		piq.writeOtherProteomeDataSerialObject(piq.getResultFilePath(), "all_"+"otherproteome.obj");

		_progressBar.setString("saving protein sets to file...");
		piq.writeProteinSetSerialObject(piq.getResultFilePath(),"all_"+"proteinSet.obj");

		
        _progressBar.setString("saving used sequences to FASTA file...");
			
        piq.getProteomeUserSettings().writeAllNormalUsedFastaDB(piq.getResultFilePath());
                                    
        if ((piq.getUseDecoy() == true) || (piq.getUseConcatenated() == true)) //if decoy or concatenated is used, save Decoy DB
        {
            piq.getProteomeUserSettings().writeAllRandomUsedFastaDB(piq.getResultFilePath());
        }
        
		_progressBar.setString("saving MS ions data to file...");
		
		// Passes false, where saveValidated passes a value that depends on the validated flag.
		piq.copyMSIonsDataToFolder
			(
				piq.getResultFilePath(),
				false
			);
	}
	
	private void showProjectProperties()
	{
		ItraqPropertiesWizard propertiesWizard = null;
		SilacPropertiesWizard silacPropertiesWizard = null;
		OpenProjectWizard openProject = null;
		
		// Builds the wizard matching the project: metabolic labeling first, then reporter quant,
		// otherwise the general project wizard.
		if (piq.getProteomeUserSettings().getUseMetabolicLabelingQuan())
		{
			silacPropertiesWizard = new SilacPropertiesWizard(piq.getProteomeUserSettings());
		}
		else
		{
			if (piq.getProteomeUserSettings().getUseReporterQuan())
				propertiesWizard = new ItraqPropertiesWizard(piq.getProteomeUserSettings());
			else
				openProject = new OpenProjectWizard(piq.getProteomeUserSettings());
		}
	}

    // ---- members from ProteinSetViewer.9.java ----


    public void showProperties(){
        try {
            // Builds the properties wizard on a worker.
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
        // Select, copy and clear act on the shown set's body panel.
        getBodyPanel(getCurRunIndex()).processSelectAll();
    }
    
    public void processCopySelected(){
        getBodyPanel(getCurRunIndex()).processCopySelected();
    }
    
    public void processClearSelected(){
        getBodyPanel(getCurRunIndex()).processClearSelected();
    }

    /**
     * Flag setters and getters used by the save workers and closeViewer.
     */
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
    
    public void processSetProteinsForNormalization(ArrayList _alGeneIds){
        // Preloads the control proteins' table and gene ids, so the dialog opens in the
        // control-protein method.
        ArrayList alTableData=piq.getNormalizationDataForControlProteins(getCurRunIndex(),_alGeneIds);
        scNormDialog.setTableData(alTableData);
        scNormDialog.setGeneIds(_alGeneIds);
        scNormDialog.setControlProteinsMethod();
        processShowNormalizationDialog();
    }
    
    public void processShowNormalizationDialog(){
        // With no gene ids preset and total spectral counts chosen, the dialog shows totals and
        // enables the gene option only if control proteins are stored; otherwise it loads the
        // stored control proteins. A missing table shows a message for reporter or isotopic MS1
        // projects, and the dialog is not shown.
        ArrayList alTable=null;
        //Load table 
        if (scNormDialog.getGeneIds()==null&&piq.getUseTotalSCForNormalization()){
            alTable=piq.getNormalizationDataForTotals();
            if (alTable!=null){
                scNormDialog.setTableData(alTable);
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
            if (scNormDialog.getGeneIds()==null){
                scNormDialog.setGeneIds(piq.getControlProteinsForNormalization());
            }
            alTable=piq.getNormalizationDataForControlProteins(getCurRunIndex(),scNormDialog.getGeneIds());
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
        // Four arrays parallel to the set names hold a set's name where that normalization was
        // used for it and null elsewhere, so sets [A, B] with NSAF only on B give [null, "B"].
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
        // Preselects the set earlier normalization factors came from, if any.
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
        // With normalization on, control proteins are stored only for that method, and the totals
        // flag is stored; the source set is looked up by name, or -1 when none is chosen.
        if (scNormDialog.useNormalization()){
            piq.setUseSCNormalization(true);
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
        if (scNormDialog.filterPrevious()){
            piq.setProteinSetInxForNormalization(getPSetInxFromName(scNormDialog.getFilterProteinSetName()));
        }
        else {
            piq.setProteinSetInxForNormalization(-1);
        }
        piq.setUseNSAFForNormalization(scNormDialog.useNSAFNormalization());
        piq.setUseApportionSharedPeptidesForSC(scNormDialog.getUseApportionSharedPeptidesNormalization());
        piq.setWeightRelExpByIntensities(scNormDialog.getWeightRelExpByIntensities());
        // Gene ids are cleared so the next opening starts from piq again.
        scNormDialog.setGeneIds(null);
        scNormDialog.setVisible(false);
    }
    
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
        // An invalid tolerance rejects the changes and returns false before anything else is
        // stored; an empty group keeps the previous reference group.
        if (piq.isValidReporterIonMassTolerance(repQuantDialog.getFragTolerance())){
            piq.setReporterMassTolerance(repQuantDialog.getFragTolerance());
        }
        else {
            return false;
        }
        if (!repQuantDialog.getSelectedGroup().equals("")){
            piq.setReporterQuantReferenceGroup(repQuantDialog.getSelectedGroup());
        }
        piq.setUseReporterQuantCorrectedIntensities(repQuantDialog.getUseCorrectedIntensities());
        piq.setUseReporterIncompletePeptides(repQuantDialog.getUseIncompletePeptides());
        // Reporter quantitation and labeling factors are recomputed only when the dialog needs it
        // or the user forces it; otherwise the dialog's progress is set to 100.
        if (repQuantDialog.needsReCalc()|| repQuantDialog.getForceReporterQuantRecalc()){
            piq.setReporterQuantChooseClosestPeak(repQuantDialog.getReporterQuantChooseClosestPeak());
            piq.setForceReporterQuantRecalc(repQuantDialog.getForceReporterQuantRecalc());
            piq.performInitialReporterQuantitation();
            piq.calculateLabelingNormalizationFactors();
        }
        else {
            updateReporterQuantDialog(100);
        }
        // The label count is refreshed against the total of parsed peptides.
        repQuantDialog.setNumPeptideLabels(piq.getNumReporterPeptides(),piq.getNormalPeptides().getNumTotalParsedPeptides());
        return true;
    }
    
    public void updateReporterQuantDialog(int _iPercent){
         repQuantDialog.updateReporterQuantDialog(_iPercent);
    }
    
    public void processShowMS1QuantDialog(){
        
        
        // Copies the peptide modifications and drops those the user removed, leaving the
        // proteome's own table unchanged.
        Hashtable<String, Modifications> aHashMods = new Hashtable<String, Modifications>();
        aHashMods.putAll(piq.getNormalPeptides().getModHash());
        ArrayList aModList = piq.getProteomeUserSettings().getRemovedModificationList();
        if (aModList!=null){
            Iterator aIt = aModList.iterator();
            String aMod = "";
            while (aIt.hasNext()){
                aMod = (String)aIt.next();
                if (aHashMods.containsKey(aMod)) {
                    aHashMods.remove(aMod);
                    }
            }
        }
        
        // A fresh dialog each time, so no edits from an earlier opening remain.
        ms1QuantSettingsDialog = new MS1QuantSettingsDialog(this,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,piq.getUseIsotopicMS1Quant());
        
        
        ms1QuantSettingsDialog.setChangePeptideSettingsEnabled(false);
        
        ms1QuantSettingsDialog.setMaxPeakWidth(piq.getCurrentMS1QuantSettingsObj().getMS1MaxPeakWidth());
        ms1QuantSettingsDialog.setRT_Tolerance(piq.getCurrentMS1QuantSettingsObj().getMS1MaxRTShift());
        ms1QuantSettingsDialog.setMassTolerance(piq.getCurrentMS1QuantSettingsObj().getMS1MassTolerancePPM());
        ms1QuantSettingsDialog.setCentroided(piq.getCurrentMS1QuantSettingsObj().isCentroided());
        ms1QuantSettingsDialog.setIsFractionated(piq.getProteomeUserSettings().getLFMS1QuantFractions());
        if (piq.getProteomeUserSettings().getLFMS1QuantFractions()){
           ms1QuantSettingsDialog.setFracRegEx(piq.getProteomeUserSettings().getLFMS1QuantRegEx());
        }
        else {
            ms1QuantSettingsDialog.setFracRegEx("");
        }
        // A positive peptide limit turns the limit on and fills it in; zero or less leaves it off.
        ms1QuantSettingsDialog.setLimitQuantPeptides((piq.getProteomeUserSettings().getMaxNumQuantPeptides()>0) ? true:false);
        if (piq.getProteomeUserSettings().getMaxNumQuantPeptides()>0){
            ms1QuantSettingsDialog.setMaxNumQuantPeptides(piq.getProteomeUserSettings().getMaxNumQuantPeptides());
        }
        ms1QuantSettingsDialog.setCurNumTopScans(piq.getCurrentMS1QuantSettingsObj().getMS1CurrentNumScans());
        ms1QuantSettingsDialog.setQuantifyTopPeaks(piq.getCurrentMS1QuantSettingsObj().getMS1QuantifyTopPeaksInElution());
        ms1QuantSettingsDialog.setUseUserDefinedElutionWindow(piq.getCurrentMS1QuantSettingsObj().getMS1UserDefinedWindow());
        ms1QuantSettingsDialog.setCurPeakWidth(piq.getCurrentMS1QuantSettingsObj().getMS1CurrentPeakWidth());
        // A positive signal-to-noise minimum turns the option on; zero or below turns it off.
        if (piq.getCurrentMS1QuantSettingsObj().getMS1MinSignal2Noise()>0.0D){
            ms1QuantSettingsDialog.setUseMinSigToNoise(true);
            ms1QuantSettingsDialog.setMinSigToNoise(piq.getCurrentMS1QuantSettingsObj().getMS1MinSignal2Noise());
        }
        else{
            ms1QuantSettingsDialog.setUseMinSigToNoise(false);
        }
        ms1QuantSettingsDialog.setPerfBackgroundSubtraction(piq.getCurrentMS1QuantSettingsObj().getMS1SubtractBackground());
        
        // Only isotopic projects offer groups and isotopic options.
        if (piq.getUseIsotopicMS1Quant()){
            ms1QuantSettingsDialog.setGroups(piq.getQuantGroupNames(),piq.getLabelQuantReferenceGroup());
        }
        else {
            ms1QuantSettingsDialog.setGroups(null,"");
            ms1QuantSettingsDialog.setIsotopicQuantOptionsEnabled(false);
        }
        ms1QuantSettingsDialog.setUseSameScans(piq.getCurrentMS1QuantSettingsObj().getUseSameScansForAllSpecies());
        ms1QuantSettingsDialog.setPercentPeakHeight(piq.getCurrentMS1QuantSettingsObj().getMS1PercentPeakHeight());
        
        // Theoretical isotope options are filled only when that data exists; otherwise they are
        // disabled.
        if (piq.getProteomeUserSettings().hasTheoreticalIsotopicDistributionData()){
         ms1QuantSettingsDialog.setDeconvoluteSpecies(piq.getCurrentMS1QuantSettingsObj().getDeconvoluteSpecies());
         ms1QuantSettingsDialog.setCorrectIntensities(piq.getCurrentMS1QuantSettingsObj().getCorrectIncompleteLabeling());
            // An empty modification table is filled from the current peptide modifications
            if ((piq.getCurrentMS1QuantSettingsObj().getIPCOptions().getModificationTable()==null)||(piq.getCurrentMS1QuantSettingsObj().getIPCOptions().getModificationTable().isEmpty())){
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
        
        // Ensures a current settings object exists before values are written into it; a non-empty
        // group becomes the reference group.
        piq.createNewMS1QuantPSSettingsObj(); //Create new MS1 quant settings object if necessary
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
        
        // Isotope data is updated only for projects with theoretical distributions.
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
        // Shows schema groups with the stored label-free reference groups and intensity choice.
        labelFreeQuantDialog.setGroups(piq.getSchemaGroupNames(),piq.getLabelFreeQuantReferenceGroups());
        labelFreeQuantDialog.setUseIntensitiesForRelExp(piq.getUseIntensitiesForLabelFreeRelExp());
        labelFreeQuantDialog.setVisible(true);
    }
    
    @Override
    public void processApplyLabelFreeQuantChanges(){
        // An empty selection keeps the previous reference groups.
        if (labelFreeQuantDialog.getRefGroups().size()>0){
            piq.setLabelFreeQuantReferenceGroups(labelFreeQuantDialog.getRefGroups());
        }
        piq.setUseIntensitiesForLabelFreeRelExp(labelFreeQuantDialog.useIntensitiesForRelExp());
    }
    
    @Override
    public void processUpdateNormalizationView(){
        // Reloads the table for the method chosen in the dialog.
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
        // Returns true when any term was mapped. The menu and column chooser gain annotations only
        // when headers also exist; otherwise a message is shown and the menu disabled.
        int iNumMapped =piq.setProjectBioAnalysesForNewProject(updateFunctionalAnnotationsDialog.getSelectedDatabase());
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

    // ---- members from ProteinSetViewer.10.java ----


    public void processShowUpdateFunctionalAnnotations()
    {
        // Analyses shown are those of the first database listed, so that list must not be empty.
        ArrayList<String> alDatabases = piq.getDatabasesForAvailableProgramFunctionalAnalyses();
        updateFunctionalAnnotationsDialog.setDatabaseName(piq.getCurTargetDbName());
        updateFunctionalAnnotationsDialog.setDatabases(alDatabases);
        updateFunctionalAnnotationsDialog.setAnalyses(
                piq.getAnalysesForAvailableProgramFunctionalAnalyses(alDatabases.get(0)));
        updateFunctionalAnnotationsDialog.setVisible(true);
    }

    /**
     * returns a hashtable of terms to the number of sequences which
     * are annotated to each term
     */
    public Hashtable<String,Integer> getTermsToNumSequences(int _iBioDataSourceIndex)
    {
        // Counts are for the shown set.
        return piq.getTermsToNumSequences(
                getCurRunIndex(),_iBioDataSourceIndex);
    }

    private void setProteinSetLogParamsQuantOutput()
    {
        // Writes to the parameters panel at lastRunIndex, so the new set's panel must already
        // exist. The first matching type wins: spectral counting, or label-free MS1 without
        // intensities, logs as spectral counting; then precursor intensities; then isotopic or
        // label-free MS1 with their XIC settings; then reporter ions.
        if(piq.getUseLabelFreeSC()
            || (piq.getUseLabelFreeMS1Quant() && !piq.getUseIntensitiesForLabelFreeRelExp()) )
        {
            // spectral counting label-free
            //
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Label-free Quantitation by Spectral Counting.");

            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Quantitation reference group(s): "+
                                piq.getLabelFreeQuantReferenceGroupsToString());
        }
        else if(!piq.getUseLabelFreeSC()
            && !(piq.getUseLabelFreeMS1Quant() && !piq.getUseIntensitiesForLabelFreeRelExp())
            && piq.getUsePrecursorIntensityQuant() )
        {
            // MS1
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Label-free Quantitation by Precursor Intensities.");

            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Quantitation reference group(s): "+
                                piq.getLabelFreeQuantReferenceGroupsToString());
            if(piq.getUseIntensitiesForLabelFreeRelExp())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Using precursor intensities for relative expression calculations");
            }
        }
        else if(piq.getUseIsotopicMS1Quant() || piq.getUseLabelFreeMS1Quant() )
        {
            String sTemp;
            
            // MS1
            //
            if(piq.getUseIsotopicMS1Quant())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Isotopic Quantitation by MS1 Ion Chromatogram.");

                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Quantitation reference group: "+
                                    piq.getLabelQuantReferenceGroup());
                
            }
            else
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Label-free Quantitation by MS1 Ion Chromatogram.");

                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Quantitation reference group(s): "+
                                    piq.getLabelFreeQuantReferenceGroupsToString());
            }

            // Reads "Top 3 Scans in XIC" for three scans, or "Total Area" when top peaks are not
            // quantified.
            sTemp = "Top "+piq.getCurrentMS1QuantSettingsObj().getMS1CurrentNumScans()+" Scans in XIC";
            if(!piq.getCurrentMS1QuantSettingsObj().getMS1QuantifyTopPeaksInElution())
            {
                sTemp = "Total Area";
            }
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("    Quantify using: "+sTemp);

            sTemp = "Raw Intensities";
            if(piq.getCurrentMS1QuantSettingsObj().getUseSmoothCurve())
            {
                sTemp = "Smoothed Intensities";
            }
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("    Data source: "+sTemp);

            // User-defined windows log the maximum peak width in scans; otherwise the window is
            // logged as automatic.
            sTemp = "Maximum of "+piq.getCurrentMS1QuantSettingsObj().getMS1CurrentPeakWidth()+" scans beyond id'd peptides";
            if(!piq.getCurrentMS1QuantSettingsObj().getMS1UserDefinedWindow())
            {
                sTemp = "Automatically determined by DaltaVio";
            }
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("    Elution window determined by: "+sTemp);

            if(piq.getCurrentMS1QuantSettingsObj().getMS1MinSignal2Noise()>0.0)
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Minimum signal-to-noise: "+piq.getCurrentMS1QuantSettingsObj().getMS1MinSignal2Noise());
            }

            if(piq.getCurrentMS1QuantSettingsObj().getUseTopPrecursors())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Relative expression by top "+
                                piq.getCurrentMS1QuantSettingsObj().getNumTopPrecursors()+
                                " most intense precursors");
            }

            if(piq.getCurrentMS1QuantSettingsObj().getMS1SubtractBackground())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Background subtraction performed");
            }

            // MS1-specific messages
            //
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("    Retention time tolerance: "+
                            piq.getCurrentMS1QuantSettingsObj().getMS1MaxRTShift());
            if(piq.getCurrentMS1QuantSettingsObj().getRequirePSM())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Requiring peptide identification in each appropriate run");
            }
            if(piq.getCurrentMS1QuantSettingsObj().getUseMinIsoScore())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Minimum species Quant Score for quantitation: "+
                                piq.getCurrentMS1QuantSettingsObj().getMinIsoScore());
            }
        }
        else if(piq.getUseReporterQuant() )
        {
            // MS/MS reporter ions
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Quantitation by MS/MS Reporter Ions.");

            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Reporter ion mass tolerance:IsoScore "+
                                piq.getReporterMassTolerance());

            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Quantitation reference group: "+
                                piq.getLabelQuantReferenceGroup());

            // The peak detection line names closest-peak or peak-area detection.
            String sTemp = "Reporter quant peak detection method: ";
            if(piq.getReporterQuantChooseClosestPeak())
            {
                sTemp += "Closest peak";
            }
            else
            {
                sTemp += "Calculate peak area";
            }
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append(sTemp);

            if(piq.getUseReporterQuantCorrectedIntensities())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Reagent correction factors applied to reporter intensities");
            }
            else
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Raw reporter intensities used (no reagent correction factors)");
            }

            if(piq.getUseReporterQuantIncompletePeptides())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Quantifying using all reporter peptides");
            }
            else
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Quantifying using only completely labeled reporter peptides");
            }
        }
    }

    private void setProteinSetLogParamsNormOutput()
    {
        // Names the set normalization factors come from, defaulting to the new set.
        String sPSet = "New Protein Set";

        // Numbers each method in order, so apportioning and NSAF alone log as "1) Apportion shared
        // peptides" and "2) Normalized Spectral Abundance Factors (NSAF)".
        int iNormCnt = 1;

        if(piq.getUseApportionSharedPeptidesForSC()
            || piq.getUseSCNormalization()
            || piq.getUseNSAFForNormalization()
            || piq.getWeightRelExpByIntensities())
        {
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Normalization method(s): ");

            if(piq.hasPreviousProteinSetForNormalization())
            {
                sPSet=piq.getNormalProteins(
                    piq.getProteinSetInxForNormalization()).getProteinSetName();
            }

            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("  Factors calculated from "+sPSet);
        }
        else
        {
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("No normalization method(s) used.");
        }

        if(piq.getUseApportionSharedPeptidesForSC())
        {
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("  "+(iNormCnt++)+
                            ") Apportion shared peptides");
        }

        if(piq.getUseSCNormalization())
        {
            if(piq.getUseLabelFreeQuantMethod())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("  "+(iNormCnt++)+
                                ") "+
                                "Sampling normalization (spectral counts or peptide intensities)");
            }
            else
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("  "+(iNormCnt++)+
                                ") "+
                                "Labeling normalization (peptide intensities by species)");
            }

            if(piq.getUseLabelFreeQuantMethod())
            {
                if(piq.getUseIntensitiesForLabelFreeRelExp() )
                {
                    getLogAndParametersPanel(getLastRunIndex()).
                            getParametersPanel().
                                append("        Intensities used for relative expression calculations");
                }
                else if(!piq.getUseLabelFreeSC() )
                {
                    getLogAndParametersPanel(getLastRunIndex()).
                            getParametersPanel().
                                append("        Spectral counts used for relative expression calculations");
                }
            }

            if(!piq.getUseTotalSCForNormalization())
            {
                if(piq.getUseLabelFreeQuantMethod())
                {
                    getLogAndParametersPanel(getLastRunIndex()).
                            getParametersPanel().
                                append("        Sampling in biological groups and replicates in selected control proteins");
                }
                else
                {
                    getLogAndParametersPanel(getLastRunIndex()).
                            getParametersPanel().
                                append("        Labeling of each species in selected control proteins");
                }

                // Control proteins are joined with ", "; they must be set whenever totals are not
                // used.
                Iterator i = piq.getControlProteinsForNormalization().iterator();
                String sList = "";
                String sw="";
                while(i.hasNext())
                {
                    sList += sw+(String)i.next();
                    sw=", ";
                }
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("           Control proteins used: "+sList);
            }
            else
            {
                if(piq.getUseLabelFreeQuantMethod())
                {
                    getLogAndParametersPanel(getLastRunIndex()).
                            getParametersPanel().
                                append("        Total sampling in biological groups and replicates");
                }
                else
                {
                    getLogAndParametersPanel(getLastRunIndex()).
                            getParametersPanel().
                                append("        Total labeling of each species");
                }
            }
        }

        if(piq.getUseNSAFForNormalization())
        {
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("  "+(iNormCnt++)+
                            ") Normalized Spectral Abundance Factors (NSAF)");
        }

        if(piq.getWeightRelExpByIntensities())
        {
            if(piq.getUseLabelFreeQuantMethod())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("  "+(iNormCnt++)+
                                ") "+
                                "Weight relative expression by precursor intensity");
            }
            else
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("  "+(iNormCnt++)+
                                ") "+
                                "Weight relative expression by species intensity");
            }
        }
    }
}
