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

	private JSplitPane rightSplitPane;

	private ContainerExplorer linkTool;

	private ArrayList alBodyPanels;
	
	private ArrayList alLogAndParametersPanels;

	private JPanel rightUpperSheetPanel;

	private LogAndParametersPanel logAndParametersPanel;

	/**
	 * left pane reference
	 */
	private LeftPane leftPane;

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

	private DaltaVioProteome piq;
	
	private int lastRunIndex;
	private MenuBar menuBar;
	private int curRunIndex;
	
	private PrintStream systemOut;

	// Dialogs
	private final FindDialog findDialog;
	private final FindListDialog findListDialog;
	private final ExportDialog exportDialog;

	private final ProteinColumnSelect proColSelect;
	private final PeptideColumnSelect pepColSelect;
	
	private final DaltaVio.GUI.ProteinViewer.ProteinColumnSelect proColSelectPV;
	private final DaltaVio.GUI.ProteinViewer.PeptideColumnSelect pepColSelectPV;

	private final NormalizationDialog scNormDialog;
	/**
	 * Settings dialog for isotopic or label-free MS1 quantitation,
	 * chosen when it is constructed.
	 */
	private MS1QuantSettingsDialog ms1QuantSettingsDialog;
	private final ReporterQuantSettingsDialog repQuantDialog;
	private final LabelFreeQuantSettingsDialog labelFreeQuantDialog;
	
	private final BioAnnotationViewEditor bioAnnotationViewEditor;
	
	private final UpdateFunctionalAnnotationsDialog updateFunctionalAnnotationsDialog;
	
	//LICENSE COMPONENT
	private LicenseJComponent licenseJComponent = new LicenseJComponent();

	private int iCurHeight;

	private int iCurWidth;

	private static Dimension tablesize = null;

	private Dimension defaultProteinViewerSize;
	
	private int defaultProteinViewerDividerLoc1=-1;
	private int defaultProteinViewerDividerLoc2=-1;
	
	private ArrayList alBodyPanelsNeedResize;
	
	private BottomPane bottomPane;
	
	DecimalFormat decimalFormat;
	
	//MS1 Spectral Viewer Instances
	
	public ArrayList<MS1SpectralViewerGUI> alMS1SpectralChartGUI;
	
	private ChartStruct chartInstances;
	
	private TopViewWarning topViewWarning;
	
	private boolean bCancelFind;
	
	public ProteinSetViewer()
	{
		this(null);
	}
	
	public ProteinSetViewer(DaltaVioProteome _piq) 
	{
		// The proteome must be assigned before init(), which reads its project name for the title
		// and its decoy settings for the menu bar. The no-argument constructor passes null, and
		// init() then fails on the first use of piq.
		this.piq = _piq;
		// init() builds leftPane and menuBar, so it has to run before the combo boxes, pepscore
		// switch and menu flags below are set.
		init();

		this.findDialog= new FindDialog(this, false, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		this.findListDialog = new FindListDialog(this, false, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		this.exportDialog= new ExportDialog(this, false, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// Reporter-ion export is offered only when the project does not use the label-free quant
		// method.
		this.exportDialog.setEnableReporterQuant(!this.piq.getUseLabelFreeQuantMethod());

		leftPane.initComboBoxes(piq);
		leftPane.setPepScoreEnabled( !this.piq.hasMultipleResultTypes());
		// The NOT-IN filter needs at least two schema groups to compare, so it stays disabled with
		// zero or one group.
		leftPane.setNotInEnabled(_piq.getSchemaGroupNames().size()>1);
		
		if(!this.piq.getUseLabelFreeQuantMethod())
			leftPane.setGroupLabelForReporterQuant();

		// Replicate-dependent protein columns are offered when there is more than one replicate or
		// when spectral counting is not label-free.
		this.proColSelect = new ProteinColumnSelect(this,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
				this.piq.getNumReplicates()>1 || !this.piq.getUseLabelFreeSC(),
				this.piq.hasMultipleResultTypes(),
				piq.getUseLabelFreeQuantMethod());
		
		// The ProteinViewer copy of the column selector has no owner frame (null parent) but is
		// configured from the same proteome flags as the set viewer's selector.
		this.proColSelectPV = new DaltaVio.GUI.ProteinViewer.ProteinColumnSelect(null,true,DaltaVioConstants.DALTAVIO_BASE_COLOR,
				getProteome().getNumReplicates()>1 || !getProteome().getUseLabelFreeSC(),
				getProteome().hasMultipleResultTypes(),
				piq.getUseLabelFreeQuantMethod());
		
		// Per-search-engine columns only matter when results come from more than one result type,
		// so the engine flags are left at their defaults otherwise.
		if(piq.hasMultipleResultTypes())
		{
			this.proColSelect.setHasMascot(this.piq.hasMascotSearchEngine());
			this.proColSelect.setHasSequest(this.piq.hasSequestSearchEngine());
			this.proColSelect.setHasBradaRex(this.piq.hasBradaRexSearchEngine());
			
			this.proColSelectPV.setHasMascot(getProteome().hasMascotSearchEngine());
			this.proColSelectPV.setHasSequest(getProteome().hasSequestSearchEngine());
			this.proColSelectPV.setHasBradaRex(getProteome().hasBradaRexSearchEngine());
		}
		
		// Exactly one branch runs, checked in this order, so a proteome with several quant flags
		// set is treated by the first one that matches. The last argument is the number of quant
		// channels: 0 for label-free spectral counting, the reporter-ion count, the isotopic group
		// count, or the schema group count.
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
			// Only the label-free MS1 branch passes replicates per group to the ProteinViewer
			// selector; the other branches pass null.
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
		
		this.scNormDialog= new NormalizationDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// Labeling normalization applies to isotopic MS1 and reporter-ion quant. NSAF and
		// shared-peptide apportioning apply to spectral counting and precursor intensity;
		// weighting relative expression by intensities is offered exactly when those two are not
		// used.
		this.scNormDialog.setLabelingNormalizationType(this.piq.getUseIsotopicMS1Quant() || this.piq.getUseReporterQuant());
		this.scNormDialog.setUseNSAFNormalizationEnabled(this.piq.getUseLabelFreeSC() || this.piq.getUsePrecursorIntensityQuant());
		this.scNormDialog.setUseApportionSharedPeptidesNormalizationEnabled(this.piq.getUseLabelFreeSC() || this.piq.getUsePrecursorIntensityQuant());
		this.scNormDialog.setWeightRelExpByIntensitiesEnabled(!this.piq.getUseLabelFreeSC() && !this.piq.getUsePrecursorIntensityQuant());
		
		// The last argument picks the isotopic or label-free form of the MS1 dialog once, at
		// construction.
		this.ms1QuantSettingsDialog = new MS1QuantSettingsDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR, this.piq.getUseIsotopicMS1Quant());
		this.ms1QuantSettingsDialog.setChangePeptideSettingsEnabled(false);
		
		this.repQuantDialog = new ReporterQuantSettingsDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		this.labelFreeQuantDialog = new LabelFreeQuantSettingsDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		this.labelFreeQuantDialog.setUseIntensitiesForRelExpEnabled(this.piq.getUseLabelFreeMS1Quant() || this.piq.getUsePrecursorIntensityQuant());
		
		bioAnnotationViewEditor = new BioAnnotationViewEditor(this);
		updateFunctionalAnnotationsDialog = new UpdateFunctionalAnnotationsDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR);
		
		// Functional annotation is enabled only when the project has at least one bio-analysis
		// header; a null or empty header list disables it.
		if(piq.getProjectBioAnalysisHeaders()!=null && piq.getProjectBioAnalysisHeaders().size()>0)
		{
			menuBar.setFuncAnnot(true);
			proColSelect.setBioAnalyses(piq.getBioAnalyses());
		}
		else
			menuBar.setFuncAnnot(false);
		
		menuBar.setMS1Quant(this.piq.getUseIsotopicMS1Quant() || this.piq.getUseLabelFreeMS1Quant());
		
		// A sequence database that fails to open is logged and construction continues, so the
		// viewer still opens without the database.
		showBasicFilterPane();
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
		
		// The change and validation flags are reset after all dialogs are built, so setup work is
		// not counted as a user edit.
		bPSetsChanged = false;
		bMS1QuantUserModified = false;
		bProteomeValidated = false;
		
		this.defaultExportPath = piq.getOutputPath();
		
		// No grouping separators and at most 4 fraction digits, e.g. 12345.678912 is shown as
		// 12345.6789.
		decimalFormat = new DecimalFormat();
		decimalFormat.setGroupingUsed(false);
		decimalFormat.setMaximumFractionDigits(4);
		
		defaultProteinViewerSize = null;
		this.chartInstances = new ChartStruct();
		
		// License state must be copied into licenseJComponent before loadLicenseComponents()
		// enables or disables the menu items and column checkboxes.
		initLicenseComponents();
		loadLicenseComponents();
	}
	
	private void initLicenseComponents()
	{
		licenseJComponent.setProteoIQGUI(piq.getProteomeUserSettings().getDaltaVio());
		licenseJComponent.setProjectCreatedWithLicense(piq.getProteomeUserSettings().getProjectCreatedWithLicense());
		licenseJComponent.setProjectCreatedWithLicenseType(piq.getProteomeUserSettings().getProjectCreatedWithLicenseType());
	}
	
	private void loadLicenseComponents()
	{
		// Every dialog and menu item named here must already exist, so this runs last in the
		// constructor and again after an unlock.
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
		// On unlock, the project's license type is replaced by the symbol for the current
		// license's package, then the components are reapplied and the project is saved.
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
	
	public boolean getUseIntensitiesForLabelFreeRelExp()
	{
		// Reads the setting from the proteins of the current run, so the answer can differ between
		// runs.
		return getProteome().getNormalProteins(getCurRunIndex()).getUseIntensitiesForLabelFreeRelExp();
	}
	

	public DaltaVioProteome getProteome() 
	{
		return piq;
	}
	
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
		// Minimum widths in pixels of the basic, advanced and intermediate filter panes.
		this.bscMinWidth = 290;
		this.advMinWidth = 360;
		this.midMinWidth = 340;

		this.setLastRunIndex(0);

		// Keeps the original standard output stream so it can be restored if output is redirected
		// later.
		systemOut = System.out;
		alBodyPanels = new ArrayList();
		alLogAndParametersPanels = new ArrayList();
		alBodyPanelsNeedResize = new ArrayList();
		
		this.setTitle("DaltaVio -- ProteinSetViewer -- " + piq.getProjectName());
		
		// Closing is handled by the window listener below, which asks the user to confirm before
		// closeViewer().
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
        setIconImage( UtilMain.createImageIcon( "/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif" ).getImage());

		lblCreateNew = new JLabel("On Selected Sets: ");
		lblCreateNew.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

		this.menuBar = new MenuBar(this,DaltaVioConstants.DALTAVIO_BASE_COLOR);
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
		
		// The right-hand side gets 95% of the screen width left after the basic pane and 90% of
		// the screen height. On a 1920x1080 layout that is (1920-290)*0.95 = 1548 by 972; the
		// upper sheet takes 80% of that height (777), and the bottom pane 20% of the upper height
		// (155).
		Dimension rhsDim = new Dimension((int)((LookAndFeel.getWidth() - this.bscMinWidth ) * .95), (int)(LookAndFeel.getheight() * .90));
		Dimension rUSPDim = new Dimension((int)rhsDim.getWidth(), (int)(rhsDim.getHeight() * .8));
		
		rightUpperSheetPanel.setPreferredSize(rUSPDim);
		
		bottomPane = new BottomPane();
		Dimension bPDim = new Dimension((int)rUSPDim.getWidth(), (int)(rUSPDim.getHeight() * .2));
		bottomPane.setPreferredSize(bPDim);
		
		bottomPane.setLogPanelContentPane(new LogAndParametersPanel());
		
		JPanel chart = ProteoIQGUI.perfChart.getChart();
		// The performance chart takes 18% of the bottom pane width; the divider set at 82% of that
		// width at the end of init() leaves the log panel the rest.
		Dimension chartDim = new Dimension((int)(bPDim.getWidth() * .18), (int)bPDim.getHeight());
		
		chart.setPreferredSize(chartDim);
		
		bottomPane.setPerfChartContentPane(chart);
		// The shared performance chart is stopped once it is embedded here.
		ProteoIQGUI.perfChart.stop();
		
		rightUpperSheetPanel.setVisible(true);
		rightUpperSheetPanel.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		
		rightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, rightUpperSheetPanel, bottomPane);
		rightSplitPane.setOneTouchExpandable(true);
		rightSplitPane.setResizeWeight(0);

		// Fixes the left pane's current size as its minimum so the main divider cannot squeeze the
		// filter controls.
		leftPane.setMinimumSize(new Dimension(leftPane.getWidth(),leftPane.getHeight()));

		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPane, rightSplitPane);
		mainSplitPane.setOneTouchExpandable(true);
		mainSplitPane.setContinuousLayout(true);

		mainSplitPane.setDividerSize(10);

		Container contentPane = this.getContentPane();
		contentPane.add(mainSplitPane);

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

		this.addComponentListener( new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent evt) 
			{
				// Get new size
				splitPaneResize((int) leftPane.getSize().getWidth());
				setAllBodyPanelsNeedResize();
			}
		});
		
		rightSplitPane.setDividerLocation((int)rightUpperSheetPanel.getPreferredSize().getHeight());
		bottomPane.setDividerLocation((int)(bottomPane.getPreferredSize().getWidth() * .82));
        setInitialProteinSetParameters();
        setAllProvaltPaneVisible();
	}
}
