/*
 * Builds a Swing window that lets the user pick biological groups, an expression data source and a
 * minimum significance value, then draws a sequence-coverage cluster chart in the right half of a
 * split pane. The list of data sources depends on the parent viewer's quantification mode: four
 * label-free sources, or a single pseudo spectral count source. Clicking View Chart, or calling
 * setGroups, runs showChart. showChart asks the parent for SpreadsheetData for the chosen groups,
 * builds a new SeqCovClusterChart, and keeps both that chart and its ChartPanel in fields.
 * Exporting, visible-gene selection and chart clicks all read those fields, so they depend on a
 * chart having been drawn first; clicks on plot items are passed to the parent to highlight or
 * open proteins.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.apticraft.toolkit300.help.AboutBox;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.XYPlot;

/*
 * This class extends PIQChartFrame
 * If that class changes, it could affect
 * how the modules behave.
 */
public class SeqCovClusterChartGUI extends PIQChartFrame implements ChartMouseListener{

    /**
     * Viewer that supplies chart data, receives the export path, and highlights or opens proteins.
     * The constructor calls it before its null check, so a null parent fails there.
     */
    protected ProteinSetViewer parent;
    /**
     * Panel for the chart shown most recently; it is null until showChart succeeds, and the export
     * and view-selection code dereference it.
     */
    protected ChartPanel chartPanel;
    /**
     * Starting folder for exports; each export dialog updates it, so the next export opens in the
     * last folder the user chose.
     */
    protected String defaultDir;
    /**
     * File name for plot export; an empty string means a name is built from the current data
     * source on the next plot export.
     */
    protected String defaultImageName;
    /**
     * Chart model from the latest draw; it is rebuilt on every showChart and used for spreadsheet
     * export and visible-gene lookup.
     */
    private SeqCovClusterChart clusterChart;

    protected int iDataSourceIndex; //data source index e.g. spectral count (0)
    
    /**
     * Label-free source names; the selected combo index into this array is passed unchanged to the
     * parent as the data source index.
     */
    public static final String[] DATA_SOURCES={
        "Total Spectral Count (SC)",
        "Average Spectral Count",
       	"Number of Peptides",
       	"Percent Seq Coverage"
    };
    
    /**
     * The only source in iTRAQ mode; with a single entry the combo box is disabled.
     */
    public static final String[] DATA_SOURCES_ITRAQ={
    	"Pseudo Spectral Count"
    };
    
    /**
     * Either DATA_SOURCES or DATA_SOURCES_ITRAQ, chosen in the constructor; it fills the combo box
     * and supplies the export file names.
     */
    protected String[] dataSources;    
 
	
    public SeqCovClusterChartGUI(ProteinSetViewer _parent){
    	
    	// dataSources must be set before initComponents2, which loads it into the combo box model.
    	if(_parent.getUseLabelFreeQuantMethod())
    		dataSources = DATA_SOURCES;
    	else
    		dataSources = DATA_SOURCES_ITRAQ;
    	
    	initComponents();
    	initComponents2();

    	this.parent = _parent;
    	
    	if(parent != null)
    		defaultDir = parent.getExportPath();
    	
    	// With one source there is nothing to choose, so the combo stays fixed at index 0.
    	if(dataSources.length == 1)
    		jComboBoxDataSource.setEnabled(false);
    	
    	defaultImageName = "";
    	chartPanel = null;
    	clusterChart = null;
    	// Stays -1 until showChart reads the combo; the export items stay disabled until then, so
    	// the array is never indexed with -1 through the menus.
    	iDataSourceIndex = -1;
    }
   
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jPanelComponentHolder = new javax.swing.JPanel();
        jCheckBox_showLine = new javax.swing.JCheckBox();
        jButtonViewChart = new javax.swing.JButton();
        draggableJList = new DraggableJListBean();
        jLabel2 = new javax.swing.JLabel();
        jComboBoxDataSource = new javax.swing.JComboBox();
        jCheckBoxShadeExpression = new javax.swing.JCheckBox();
        jTextFieldMinSig = new javax.swing.JTextField();
        jLabelMinSig = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jMenuBar2 = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemExportPlot = new javax.swing.JMenuItem();
        jMenuItemExportSpreadsheet = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();

        // Overridden later by DISPOSE_ON_CLOSE in initComponents2, so closing the chart window
        // does not end the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // The left options panel starts 180 pixels wide; initComponents2 then locks the divider.
        jSplitPane1.setDividerLocation(180);
        jPanel2.setMinimumSize(new java.awt.Dimension(100, 100));
        jPanel2.setOpaque(false);

        jPanelComponentHolder.setOpaque(false);

        jCheckBox_showLine.setFont(new java.awt.Font("SansSerif", 0, 11));
        jCheckBox_showLine.setSelected(true);
        jCheckBox_showLine.setText("Show Connection");
        jCheckBox_showLine.setOpaque(false);

        jButtonViewChart.setFont(new java.awt.Font("Tahoma", 1, 11));
        jButtonViewChart.setText("View Chart");

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel2.setText("<html><center>Expression Level Data Source</center></html>");

        // Temporary entries; initComponents2 replaces this model with dataSources.
        jComboBoxDataSource.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jCheckBoxShadeExpression.setSelected(true);
        jCheckBoxShadeExpression.setText("Shade By Expression Level");
        jCheckBoxShadeExpression.setOpaque(false);
        jCheckBoxShadeExpression.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxShadeExpressionActionPerformed(evt);
            }
        });

        jTextFieldMinSig.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Default minimum significance, read only while shading by expression is selected.
        jTextFieldMinSig.setText("10");

        jLabelMinSig.setText("Min Significance Value");

        // Stacks the options panel vertically: group list, data source label and combo, shading
        // checkbox with the min-significance field, connection checkbox, then the View Chart
        // button.
        javax.swing.GroupLayout jPanelComponentHolderLayout = new javax.swing.GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout.setHorizontalGroup(
            jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addGap(33, 33, 33)
                        .addComponent(jButtonViewChart, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(draggableJList, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jCheckBox_showLine, javax.swing.GroupLayout.PREFERRED_SIZE, 147, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                    .addGap(21, 21, 21)
                                    .addComponent(jLabelMinSig)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jTextFieldMinSig, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addComponent(jCheckBoxShadeExpression, javax.swing.GroupLayout.Alignment.LEADING))
                            .addComponent(jComboBoxDataSource, 0, 164, Short.MAX_VALUE))))
                .addContainerGap())
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap(31, Short.MAX_VALUE)
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 126, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(27, 27, 27))
        );
        jPanelComponentHolderLayout.setVerticalGroup(
            jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(draggableJList, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxDataSource)
                .addGap(33, 33, 33)
                .addComponent(jCheckBoxShadeExpression)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldMinSig, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelMinSig))
                .addGap(26, 26, 26)
                .addComponent(jCheckBox_showLine)
                .addGap(67, 67, 67)
                .addComponent(jButtonViewChart, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(31, 31, 31))
        );

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelComponentHolder, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanelComponentHolder, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );

        jSplitPane1.setLeftComponent(jPanel2);

        jPanel1.setOpaque(false);
        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 18));
        // Placeholder shown on the right until the first chart replaces jPanel1 in the split pane.
        jLabel4.setText("Select Options on the left and then click \"View Chart\"");
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(136, Short.MAX_VALUE)
                .addComponent(jLabel4)
                .addGap(108, 108, 108))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(161, 161, 161)
                .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(325, Short.MAX_VALUE))
        );
        jSplitPane1.setRightComponent(jPanel1);

        jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");
        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        // Both export items stay disabled until showChart has drawn a chart, because their
        // handlers need chartPanel, clusterChart and a valid data source index.
        jMenuItemExportPlot.setEnabled(false);
        jMenuItemExportPlot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });

        jMenuFile.add(jMenuItemExportPlot);

        jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
        jMenuItemExportSpreadsheet.setEnabled(false);
        jMenuItemExportSpreadsheet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExportSpreadsheetActionPerformed(evt);
            }
        });

        jMenuFile.add(jMenuItemExportSpreadsheet);

        jMenuBar2.add(jMenuFile);

        jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuHelp.setText("Help");
        jMenuItem3.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem3.setText("Help Contents");
        // Opens the plots help set from the application's help broker when clicked.
        jMenuItem3.addActionListener(new javax.help.CSH.DisplayHelpFromSource( ProteoIQGUI.hb_Plots));
        jMenuHelp.add(jMenuItem3);

        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The About box gets a new, unshown JFrame as its owner, and its title is built
                // from the application's resource label and product name.
                new AboutBox( new JFrame(), com.apticraft.toolkit300.activation.Application.RES_LABEL.getString("About") + " " + (String) com.apticraft.toolkit300.activation.Application.PROD_INFO_HASHMAP.get("appName"));
            }
        });
        jMenuHelp.add(jMenuItem5);

        jMenuBar2.add(jMenuHelp);

        setJMenuBar(jMenuBar2);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 631, Short.MAX_VALUE)
        );

        // pack gives jPanelComponentHolder its laid-out size, which initComponents2 then uses to
        // fix the left pane's bounds.
        pack();
    }

	protected void jMenuItemExportPlotActionPerformed(java.awt.event.ActionEvent evt) {
		// defaultDir is only set when a parent is given or setExportPath is called; if it is still
		// null here, an empty path is used, which does not exist, so the working directory is
		// taken instead.
		File defDir = new File(defaultDir == null ? "" : defaultDir);

		if (!defDir.exists())
			defaultDir = System.getProperty("user.dir");

		try {
			// A name is built only when none is set, so later plot exports keep the first name
			// even if the data source changes; setExportPath can supply a name instead.
			if (defaultImageName.equals("")) {

				defaultImageName = DaltaVioConstants.getChartPNGFileName(
						dataSources[iDataSourceIndex], "_SeqCov_clusterchart");
			}

			File outFile = new File(defaultDir + File.separatorChar
					+ defaultImageName);

			// The export dialog receives the target file and the current chart; the actual writing
			// happens there.
			ImageExportUtility ieu = new ImageExportUtility(this, outFile,
					chartPanel.getChart(), defaultImageName);
			ieu.setVisible(true);
		} catch (Exception e) {
		}

	}

	protected void jMenuItemExportSpreadsheetActionPerformed(
			java.awt.event.ActionEvent evt) {
		// A missing folder becomes null, and JFileChooser treats null as the user's default
		// directory.
		File defDir = new File(defaultDir == null ? "" : defaultDir);

		if (!defDir.exists())
			defaultDir = null;

		JFileChooser chooser = new JFileChooser(defaultDir);
		// Only a folder is chosen; the file name inside it comes from the selected data source.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setMultiSelectionEnabled(false);

		int c = chooser.showSaveDialog(this);

		if (c == JFileChooser.APPROVE_OPTION) {
			// The chosen folder is remembered for the next export of either kind.
			defaultDir = chooser.getSelectedFile().getAbsolutePath();

			try {

				File outFile = new File(defaultDir
						+ File.separatorChar
						+ DaltaVioConstants.getChartTXTFileName(
								dataSources[iDataSourceIndex],
								"_SeqCov_clusterchart"));

				OutputStream fout = new FileOutputStream(outFile);
				OutputStream bout = new BufferedOutputStream(fout);

				// Written as ISO-8859-1, so characters outside Latin-1 are replaced by the encoder
				// instead of raising an error.
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");

				// Writes the data behind the most recently drawn chart, not the current state of
				// the options panel.
				clusterChart.exportSpreadsheet(out);
				out.flush();
				out.close();

			} catch (IOException e) {
				JOptionPane.showMessageDialog(this,
						"Unable to write the spreadsheet: " + e.getMessage());
			}
		}
	}

	/*
	 * Change the box containing min level value depending 
	 * on whether the user will cluster by expression levels or not
	 */
	private void jCheckBoxShadeExpressionActionPerformed(java.awt.event.ActionEvent evt) {
		// The min-significance field is read only while shading is on, so disabling it shows that
		// its value will be ignored.
		if (jCheckBoxShadeExpression.isSelected()) {
			jLabelMinSig.setEnabled(true);
			jTextFieldMinSig.setEnabled(true);
		} else {
			jLabelMinSig.setEnabled(false);
			jTextFieldMinSig.setEnabled(false);
		}
	}

	/**
	 * Keeps the parent's export path in sync and sets the plot file name directly; a non-empty
	 * name skips automatic naming in plot export.
	 */
	public void setExportPath(String _strPath, String _strFileName) {
		defaultDir = _strPath;
		parent.setExportPath(_strPath);
		defaultImageName = _strFileName;
	}
	
	/**
	 * Returns the selected group names in list order, or shows a message and returns null when
	 * nothing is selected; showChart treats null as a signal to draw nothing.
	 */
	public String[] getCompGroups() {

		int size = draggableJList.getSelectedValues().length;

		if (size == 0) {
			JOptionPane
					.showMessageDialog(this,
							"You must select at least one group for analysis");
			return null;
		}

		String[] sGroups = new String[size];
		int iCnt = 0;

		for (int i = 0; i < size; i++) {
			sGroups[iCnt++] = (String) draggableJList.getSelectedValues()[i];
		}

		return sGroups;
	}

	/*
	 * Fills the group list, selects all groups and draws the chart
	 */
	public void setGroups(String[] values) {
		// Replaces the whole list; group names that were selected before are not kept.
		draggableJList.setListData(values);

		// Selects every row; for example, three groups give the indices {0, 1, 2}. An empty array
		// selects nothing, so showChart only shows the "select at least one group" message.
		int[] indices = new int[values.length];

		for (int i = 0; i < values.length; i++) {
			indices[i] = i;
		}

		draggableJList.setSelectedIndices(indices);
		// Draws at once with all groups selected, so callers get a chart without clicking View
		// Chart.
		showChart();
	}

	/**
	 * Runs after initComponents and before the constructor sets parent, so it must not use the
	 * parent.
	 */
	public void initComponents2() {
		jComboBoxDataSource.setModel(new javax.swing.DefaultComboBoxModel(dataSources));
		
		// Disabling the split pane locks the divider, so the options panel cannot be dragged wider
		// or narrower.
		jSplitPane1.setEnabled(false);

		// Get size of component that holds the drag-drop list
		jSplitPane1.getLeftComponent().setMinimumSize(
				jPanelComponentHolder.getSize());
		jSplitPane1.getLeftComponent().setMaximumSize(
				jPanelComponentHolder.getSize());

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		setTitle("DaltaVio - Protein Expression Across Biological Groups by Seq Coverage (Dot)");
		setAlwaysOnTop(false);
		setName("DaltaVio Charts"); // NOI18N

		// Loads the window icon from the classpath through UtilMain.
		setIconImage(UtilMain
				.createImageIcon(
						"/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif")
				.getImage()); // NOI18N

		// Centers a 910 by 673 window; on a 1920 by 1080 screen the origin is (505, 203).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// set bounds of main window/frame
		setBounds((screenSize.width - 910) / 2, (screenSize.height - 673) / 2,
				910, 673);

		// This replaces the EXIT_ON_CLOSE set earlier, so only this window is disposed when
		// closed.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// The listener is added here rather than in initComponents, so View Chart always redraws
		// with the current options.
		jButtonViewChart.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				showChart();
			}
		});
	}
	
    /*
     * Method to call to create and return the JFreeChart object.
     * This method will pass the duty of calculating the data obtained from the selected group
     * and return the dataset needed to draw this chart
     */
    protected JFreeChart getSeqCovClusterChart(String[] _sCompGroups,
			int _dataSourceIndex, double _dMinSig) {
    	
    	// A new model for every draw; keeping it in the field ties exports and view selection to
    	// this chart.
    	clusterChart = new SeqCovClusterChart();
    	// The parent builds the dataset from the group names and the source index, which follows
    	// the order of the data source array.
    	SpreadsheetData[] sSheets = parent.getSeqCovClusterChartDataset(_sCompGroups, _dataSourceIndex);

    	// The Show Connection checkbox and the min-significance value are passed straight to the
    	// chart model.
    	JFreeChart chart = clusterChart.createChart(sSheets,
				jCheckBox_showLine.isSelected(), _dMinSig);
		
    	return (chart);
    }
    
    /*
     * Determines the conditions selected by the user and then updates the chart.
     */
	private void showChart() {

		// Wait cursor while data is gathered; every exit path below restores the default cursor.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The group check runs first, so with no selection the message appears even if the
		// min-significance text is also invalid.
		String[] sCompGroups = getCompGroups();
		iDataSourceIndex = jComboBoxDataSource.getSelectedIndex();

		// get min significance value from the input box
		double dMinSig = 0;

		// Non-numeric text such as "abc" throws NumberFormatException, and the method returns
		// without drawing. Blank text, or shading turned off, leaves dMinSig at 0.
		try {
			if (jCheckBoxShadeExpression.isSelected()
					&& !jTextFieldMinSig.getText().equals(""))
				dMinSig = Double.parseDouble(jTextFieldMinSig.getText());
		} catch (Exception e) {
			setCursor(Cursor.getDefaultCursor());
			return; //can't do anything, close the method
		}

		if (sCompGroups != null) {
			// A new panel replaces the old one, so zoom and the mouse listener apply only to the
			// latest chart.
			chartPanel = new ChartPanel(getSeqCovClusterChart(sCompGroups,
					iDataSourceIndex, dMinSig));
			chartPanel.addChartMouseListener(this);

			setMenu(chartPanel);
			// Replaces whatever was on the right, either the placeholder panel or the previous
			// chart.
			jSplitPane1.setRightComponent(chartPanel);

			// enable menu items when a chart is drawn
			jMenuItemExportPlot.setEnabled(true);
			jMenuItemExportSpreadsheet.setEnabled(true);
		}

		setCursor(Cursor.getDefaultCursor());
	}
	
	/*
	 * Passes the genes that are visible within the current axis
	 * bounds of the plot to the parent (ProteinSetViewer) for highlighting.
	 */
	public void selectGenesInView() {
		
		// Needs a drawn chart; chartPanel and clusterChart are both null before the first
		// showChart.
		XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();

		ArrayList<String> alGenes = null;

		// get the actual bounds from the chart
		double dMinX = plot.getDomainAxis().getLowerBound();
		double dMaxX = plot.getDomainAxis().getUpperBound();

		double dMinY = plot.getRangeAxis().getLowerBound();
		double dMaxY = plot.getRangeAxis().getUpperBound();

		// get the list of genes contained within those bounds
		alGenes = clusterChart.getVisibleGeneList(dMinX, dMaxX, dMinY, dMaxY);

		// The parent receives the full list of visible genes in a single call.
		parent.showProteinHighlight(alGenes);
	
	}
	
	/**
	 * A click sends the entity's tooltip text to the parent as the protein identifier.
	 */
	public void chartMouseClicked(ChartMouseEvent event) {
        ChartEntity entity = event.getEntity();
        
        //events clicked outside plot area are null
        if (entity != null) {
            
        	System.out.println("Mouse clicked: " + entity.toString());
            System.out.println("Item? " + event.getEntity().getToolTipText());
            
            // Swing fires a click event with count 1 before one with count 2, so a double-click
            // first highlights the protein and then opens it in the viewer.
            if (event.getTrigger().getClickCount() == 2)
                parent.showProteinViewer(entity.getToolTipText());
            else
            	parent.showProteinHighlight(entity.getToolTipText());
            
        } else
        	System.out.println("Mouse clicked: null entity.");

	}
	
    /**
     * Required by ChartMouseListener; mouse movement is ignored.
     */
    public void chartMouseMoved(ChartMouseEvent event) {
    }
       

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds the window on the event dispatch thread through invokeLater. It opens an
        // MWClusterChartGUI with a null parent.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                	new MWClusterChartGUI(null).setVisible(true);
            }
        });
    }      
    
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * List of group names; its selected entries become the groups compared in the chart.
     */
    private DraggableJListBean draggableJList;
    private javax.swing.JButton jButtonViewChart;
    private javax.swing.JCheckBox jCheckBoxShadeExpression;
    /**
     * Protected, unlike most controls, because its value decides whether the chart draws
     * connection lines.
     */
    protected javax.swing.JCheckBox jCheckBox_showLine;
    private javax.swing.JComboBox jComboBoxDataSource;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabelMinSig;
    private javax.swing.JMenuBar jMenuBar2;
    private javax.swing.JMenu jMenuFile;
    private javax.swing.JMenu jMenuHelp;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JMenuItem jMenuItemExportPlot;
    private javax.swing.JMenuItem jMenuItemExportSpreadsheet;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanelComponentHolder;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTextField jTextFieldMinSig;

}
