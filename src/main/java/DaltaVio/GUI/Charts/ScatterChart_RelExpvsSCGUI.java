/*
 * Lets the user pick comparison groups and a y-axis data source. It then asks the parent
 * ProteinSetViewer for a spreadsheet, wraps that in a ScatterChart_RelExpvsSC, and shows the
 * resulting JFreeChart in the right pane of a split pane. showChart is the central step: setGroups
 * and the View Chart button both call it, and it replaces chartPanel and scChart before enabling
 * the two export menu items, which depend on those fields. Clicks on chart entities go to the
 * parent as tooltip text, and selectGenesInView sends the parent the entries inside the current
 * axis bounds. defaultDir and defaultImageName hold shared export state, which setExportPath
 * overwrites and also pushes back to the parent.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.apticraft.toolkit300.activation.Application;
import com.apticraft.toolkit300.help.AboutBox;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.XYPlot;

/**
 * Generate Relative Expression Versus Sampling Plot
 * 
 */
public class ScatterChart_RelExpvsSCGUI extends PIQChartFrame implements
		ChartMouseListener {

	/**
	 * Panel currently shown in the right pane; it stays null until showChart builds a chart, and
	 * both selectGenesInView and the plot export read the chart from it.
	 */
	ChartPanel chartPanel;
	/**
	 * Supplies the quantification mode, the export path, the spreadsheet behind each chart and the
	 * highlight and viewer actions; the constructor calls it before any null check.
	 */
	private ProteinSetViewer parent;
	private String defaultDir;
	private String defaultImageName;
	/**
	 * Rebuilt on every chart build by getScatterChart, so the spreadsheet export and
	 * selectGenesInView always work on the data behind the chart on screen.
	 */
	private ScatterChart_RelExpvsSC scChart;
	/**
	 * The label at the selected combo index goes into export file names, and that same index is
	 * passed to the parent as the data source.
	 */
	public static final String[] DATA_SOURCES = { "Average Spectral Count" };
	public static final String[] DATA_SOURCES_ITRAQ = { "Pseudo Spectral Count" };
	/**
	 * Chosen in the constructor, and it must be set before initComponents2 runs because that
	 * method fills the combo box from it.
	 */
	private String[] dataSources;

	public ScatterChart_RelExpvsSCGUI(ProteinSetViewer _parent) {
		// Set data source for label-free or isobaric quantification
		if( _parent.getUseLabelFreeQuantMethod() )
			this.dataSources = DATA_SOURCES;
		else
			this.dataSources = DATA_SOURCES_ITRAQ;
		
		// initComponents must run first because initComponents2 configures the components it
		// creates and reads the packed size of the options panel.
		initComponents();
		initComponents2();
		// Assigned only after both init calls, so the UI setup does not use the parent field.
		parent = _parent;

		// With a single source there is nothing to choose; both shown source arrays have one
		// entry, so the combo box ends up disabled in either mode.
		if (dataSources.length == 1) {
			jComboBoxDataSource.setEnabled(false);
		}

		// When there is no parent, defaultDir stays null and the export handlers fall back to
		// their own default locations.
		if (parent != null) {
			defaultDir = parent.getExportPath();
		}
		// An empty name tells the plot export to derive a file name from the data source on its
		// first use.
		defaultImageName = "";
	}

	/**
	 * Creates the widgets, layouts and menus; the list and combo contents set here are
	 * placeholders that setGroups and initComponents2 replace.
	 */
	@SuppressWarnings({ "serial", "unchecked" })
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		jSplitPane1 = new javax.swing.JSplitPane();
		jPanel2 = new javax.swing.JPanel();
		jPanelComponentHolder = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jListComparisonGroups = new javax.swing.JList();
		jLabel1 = new javax.swing.JLabel();
		jComboBoxDataSource = new javax.swing.JComboBox();
		jButtonViewChart = new javax.swing.JButton();
		jCBShowProteinsInAll = new javax.swing.JCheckBox();
		jPanel1 = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		jMenuBar2 = new javax.swing.JMenuBar();
		jMenuFile = new javax.swing.JMenu();
		jMenuItemExportPlot = new javax.swing.JMenuItem();
		jMenuItemExportSpreadsheet = new javax.swing.JMenuItem();
		jMenuHelp = new javax.swing.JMenu();
		jMenuItem3 = new javax.swing.JMenuItem();
		jMenuItem5 = new javax.swing.JMenuItem();

		// initComponents2 later sets the close operation again, and its final value there is
		// DISPOSE_ON_CLOSE.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jSplitPane1.setDividerLocation(180);
		jPanel2.setMinimumSize(new java.awt.Dimension(100, 100));
		jPanel2.setOpaque(false);
		jPanelComponentHolder.setOpaque(false);
		jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12));
		jLabel3.setText("<html><center>Choose One or More Groups For Comparison</center></html>");
		// Placeholder items; setGroups replaces this model with the real comparison group names.
		jListComparisonGroups
				.setModel(new javax.swing.AbstractListModel() {
					String[] strings = { "Item 1", "Item 2", "Item 3",
							"Item 4", "Item 5" };

					public int getSize() {
						return strings.length;
					}

					public Object getElementAt(int i) {
						return strings[i];
					}
				});
		// Selection changes reach an empty handler, so picking groups has no effect until View
		// Chart is clicked.
		jListComparisonGroups
				.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
					public void valueChanged(
							javax.swing.event.ListSelectionEvent evt) {
						jListComparisonGroupsValueChanged(evt);
					}
				});
		jScrollPane1.setViewportView(jListComparisonGroups);
		jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12));
		jLabel1.setText("<html><center>Choose Y-Axis Data Source</center></html>");
		jComboBoxDataSource.setModel(new javax.swing.DefaultComboBoxModel(
				new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jButtonViewChart.setFont(new java.awt.Font("Tahoma", 1, 11));
		jButtonViewChart.setText("View Chart");

		jCBShowProteinsInAll.setText("Show Proteins in All Groups");
		jCBShowProteinsInAll.setOpaque(false);

		javax.swing.GroupLayout jPanelComponentHolderLayout = new javax.swing.GroupLayout(
				jPanelComponentHolder);
		jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
		jPanelComponentHolderLayout
				.setHorizontalGroup(jPanelComponentHolderLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanelComponentHolderLayout
										.createSequentialGroup()
										.addGroup(
												jPanelComponentHolderLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanelComponentHolderLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addGroup(
																				jPanelComponentHolderLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jLabel3,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								165,
																								javax.swing.GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								jScrollPane1,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								165,
																								Short.MAX_VALUE)))
														.addGroup(
																jPanelComponentHolderLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addGroup(
																				jPanelComponentHolderLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jComboBoxDataSource,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								160,
																								javax.swing.GroupLayout.PREFERRED_SIZE)
																						.addGroup(
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								jPanelComponentHolderLayout
																										.createSequentialGroup()
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
																												12,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addComponent(
																												jLabel1,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												138,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addGap(10,
																												10,
																												10))))
														.addGroup(
																jPanelComponentHolderLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				jCBShowProteinsInAll,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				169,
																				Short.MAX_VALUE))
														.addGroup(
																jPanelComponentHolderLayout
																		.createSequentialGroup()
																		.addGap(31,
																				31,
																				31)
																		.addComponent(
																				jButtonViewChart,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				110,
																				javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addContainerGap()));
		jPanelComponentHolderLayout
				.setVerticalGroup(jPanelComponentHolderLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanelComponentHolderLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jLabel3,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												40,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												jScrollPane1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(38, 38, 38)
										.addComponent(jLabel1)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												jComboBoxDataSource,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(33, 33, 33)
										.addComponent(jCBShowProteinsInAll)
										.addGap(191, 191, 191)
										.addComponent(
												jButtonViewChart,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												30,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(60, Short.MAX_VALUE)));
		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(
				jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addComponent(
												jPanelComponentHolder,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addComponent(
												jPanelComponentHolder,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));
		// The left side holds the options; the right side starts with an instruction label that
		// showChart replaces with a chart panel.
		jSplitPane1.setLeftComponent(jPanel2);
		jPanel1.setOpaque(false);
		jLabel4.setFont(new java.awt.Font("Tahoma", 1, 18));
		jLabel4.setText("Select Options on the left and then click \"View Chart\"");
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
			.addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
				.addContainerGap(136, Short.MAX_VALUE)
				.addComponent(jLabel4)
				.addGap(108, 108, 108))
		);
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(161, 161, 161)
				.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(325, Short.MAX_VALUE))
		);
		jSplitPane1.setRightComponent(jPanel1);
		jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jMenuFile.setText("File");
		jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		jMenuItemExportPlot.setText("Export Plot");

		// Both export items stay disabled until showChart has built a chart, because their
		// handlers read chartPanel and scChart.
		jMenuItemExportPlot.setEnabled(false);
		jMenuItemExportPlot
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jMenuItemExportPlotActionPerformed(evt);
					}
				});
		jMenuFile.add(jMenuItemExportPlot);
		jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		jMenuItemExportSpreadsheet.setText("Export Spreadsheet");

		jMenuItemExportSpreadsheet.setEnabled(false);
		jMenuItemExportSpreadsheet
				.addActionListener(new java.awt.event.ActionListener() {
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
		// Opens the plots section of the help set when the item is chosen.
		jMenuItem3.addActionListener(new javax.help.CSH.DisplayHelpFromSource(
				ProteoIQGUI.hb_Plots));
		jMenuHelp.add(jMenuItem3);

		jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		jMenuItem5.setText("About");
		jMenuItem5.addActionListener(new ActionListener() {

			// Builds the About box title from the localized "About" string and the application
			// name.
			public void actionPerformed(ActionEvent e) {
				// Show the "about application" box
				new AboutBox(new JFrame(), Application.RES_LABEL
						.getString("About")
						+ " "
						+ Application.PROD_INFO_HASHMAP.get("appName"));
			}
		});
		jMenuHelp.add(jMenuItem5);

		jMenuBar2.add(jMenuHelp);

		this.setJMenuBar(jMenuBar2);
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE,
						911, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE,
						631, Short.MAX_VALUE));
		// Sizes the frame from the layout; initComponents2 later sets explicit bounds that
		// supersede this size.
		pack();
	}

	/**
	 * Has no body; the chart is rebuilt only through showChart.
	 */
	private void jListComparisonGroupsValueChanged(
			javax.swing.event.ListSelectionEvent evt) {

	}

	private void jMenuItemExportPlotActionPerformed(java.awt.event.ActionEvent evt) {		
		// Falls back to the working directory when no export path exists or it no longer exists on
		// disk.
		if (defaultDir == null || !new File(defaultDir).exists())
			defaultDir = System.getProperty("user.dir");
		try {			
			// The name is derived only once from the selected data source label; after that, this
			// name or the one set by setExportPath is reused for later exports.
			if(defaultImageName.equals("")){
				defaultImageName=DaltaVioConstants.getChartPNGFileName(
						dataSources[jComboBoxDataSource.getSelectedIndex()],"_RelExpvsSC_scatterchart");
			}			
			File outFile = new File(defaultDir + File.separatorChar
					+ defaultImageName);
			// The export dialog receives the chart from the current chartPanel, which showChart
			// must already have set.
			ImageExportUtility ieu = new ImageExportUtility(this, outFile,
					chartPanel.getChart(), this.defaultImageName);

			ieu.setVisible(true);
		} catch (Exception e) {

		}
	}

	// Call to export spreadsheet
	private void jMenuItemExportSpreadsheetActionPerformed(
			java.awt.event.ActionEvent evt) {

		// An invalid directory becomes null so JFileChooser opens at its own default directory.
		if (defaultDir == null || !new File(defaultDir).exists())
			defaultDir = null;

		// Create a file dialog box
		JFileChooser chooser = new JFileChooser(this.defaultDir);
		// The user picks only a directory, and the file name inside it is derived from the
		// selected data source label.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		int c = chooser.showSaveDialog(this);
		if (c == JFileChooser.APPROVE_OPTION) {
			// The chosen directory is remembered, so later plot and spreadsheet exports start
			// there.
			this.defaultDir = chooser.getSelectedFile().getAbsolutePath();

			try {
				File outFile = new File(defaultDir
						+ File.separatorChar
						+ DaltaVioConstants
								.getChartTXTFileName(dataSources[jComboBoxDataSource.getSelectedIndex()],"_RelExpvsSC_scatterchart"));
				OutputStream fout = new FileOutputStream(outFile);
				OutputStream bout = new BufferedOutputStream(fout);

				// "8859_1" is Java's alias for ISO-8859-1, so characters outside Latin-1 cannot be
				// written as themselves.
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
				// scChart is the model built by the last showChart, so the exported rows match the
				// chart on screen.
				this.scChart.exportSpreadsheet(out);
				out.flush();
				out.close();

			} catch (IOException e) {
				// Only I/O failures reach the user, with the exception message in the dialog.
				JOptionPane.showMessageDialog(this,
						"Unable to export spreadsheet: " + e.getMessage(),
						"Export Spreadsheet", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Stores the directory and file name for later exports and also sends the directory to the
	 * parent, which must not be null here.
	 */
	public void setExportPath(String _strPath, String _strFileName) {
		this.defaultDir = _strPath;
		this.parent.setExportPath(_strPath);
		this.defaultImageName = _strFileName;
	}

	// returns a list of comparison group names
	public String[] getCompGroups() {
		// No selection shows a message and returns null; showChart treats null as "do nothing".
		if (jListComparisonGroups.getSelectedValues().length == 0) {
			JOptionPane
					.showMessageDialog(this,
							"You must select at least one group for analysis");
			return null;
		}
		String[] sGroups = new String[jListComparisonGroups
				.getSelectedValues().length];
		int iCnt = 0;
		// Copies the selected values in index order; for example, selecting items 0 and 2 of {A,
		// B, C} gives {A, C}.
		for (int i = 0; i < jListComparisonGroups.getSelectedIndices().length; i++) {
			sGroups[iCnt++] = (String) jListComparisonGroups
					.getSelectedValues()[i];
		}
		return sGroups;
	}

	/**
	 * setGroups - set the list of comparison groups from which to choose (and
	 * immediately show the view of the scatter chart)
	 * 
	 */
	public void setGroups(String[] values) {
		// populate the list of comparison groups and select them all
		jListComparisonGroups.setListData(values);
		// Selects every entry; for example, three values give indices {0, 1, 2}. An empty array
		// leaves nothing selected, so showChart only shows the selection message.
		int[] indices = new int[values.length];
		for (int i = 0; i < values.length; i++)
			indices[i] = i;
		jListComparisonGroups.setSelectedIndices(indices);
		// The chart is drawn right away with all groups, the current data source and the checkbox
		// state.
		showChart();
	}

	/**
	 * initComponents2 - here we additionally center the dialog on the screen
	 * and name it
	 * 
	 */
	public void initComponents2() {
		// set the data source for the combobox
		jComboBoxDataSource.setModel(new javax.swing.DefaultComboBoxModel(
				dataSources));

		// disallow dragging the slider
		jSplitPane1.setEnabled(false);

		// disallow changing the size of the options window
		jSplitPane1.getLeftComponent()
				.setMinimumSize(jPanelComponentHolder.getSize());
		// Fixes the options panel at the size it had after pack, which together with the disabled
		// divider keeps the left pane from resizing.
		jSplitPane1.getLeftComponent()
				.setMaximumSize(jPanelComponentHolder.getSize());

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("DaltaVio - Relative Expression Versus Sampling (Scatter)");
		setAlwaysOnTop(false);
		setName("DaltaVio Charts");
		setIconImage(UtilMain
				.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif")
				.getImage());

		// center on the computer screen
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();

		// Centres the 910x673 frame; on a 1920x1080 screen the origin is ((1920-910)/2,
		// (1080-673)/2) = (505, 203).
		this.setBounds(
				(screenSize.width - 910) / 2,
				(screenSize.height - 673) / 2,
				910,
				673);
		// This is the last close operation set, so closing disposes this window instead of exiting
		// the application.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// setup the 'view chart' mouse listener
		jButtonViewChart.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				showChart();
			}
		});
	}

	/**
	 * getScatterChart - returns a generated JFreeChart
	 * 
	 * @param _sCompGroups
	 *            String[], a list of comparison groups to include in chart
	 * 
	 */
	private JFreeChart getScatterChart(String[] _sCompGroups) {
		// get the spreadsheet
		SpreadsheetData sheet = parent
				.getRelExpvsSCScatterPlotSpreadsheet(_sCompGroups,
						jComboBoxDataSource.getSelectedIndex(),
						jCBShowProteinsInAll.isSelected());
		// Create dataset
		this.scChart = new ScatterChart_RelExpvsSC(sheet);
		// Create chart
		JFreeChart chart = this.scChart.createChart();
		return chart;
	}

	/**
	 * showChart - build the chart for the selected groups and show it in the
	 * right pane
	 * 
	 */
	private void showChart() {
		// The wait cursor is reset at the end on both paths, including when no group is selected.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// get the list of comparison groups
		String[] sCompGroups = this.getCompGroups();
		if (sCompGroups != null) {
			// Each call creates a new ChartPanel, and the previous one is dropped when the right
			// pane is replaced.
			this.chartPanel = new ChartPanel(getScatterChart(sCompGroups));
			// Registers this frame so clicks on chart entities reach chartMouseClicked.
			this.chartPanel.addChartMouseListener(this);
			setMenu(this.chartPanel);
			this.jSplitPane1.setRightComponent(this.chartPanel);
			// Exporting becomes possible only after a chart and its model exist.
			jMenuItemExportPlot.setEnabled(true);
			jMenuItemExportSpreadsheet.setEnabled(true);
		} // else do nothing
		setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void selectGenesInView() {
		// Reads the current axis bounds, so after zooming only the points inside the zoomed window
		// are sent to the parent; this needs a chart to have been shown first.
		XYPlot plot = (XYPlot) this.chartPanel.getChart().getPlot();
		double dMinX = plot.getDomainAxis().getLowerBound();
		double dMaxX = plot.getDomainAxis().getUpperBound();
		double dMinY = plot.getRangeAxis().getLowerBound();
		double dMaxY = plot.getRangeAxis().getUpperBound();
		// The model filters its points against the rectangle formed by the current x and y ranges.
		ArrayList alGenes = this.scChart.getVisibleGeneList(dMinX, dMaxX, dMinY,
				dMaxY);
		this.parent.showProteinHighlight(alGenes);
	}

	/**
	 * Handle a mouse click event on the chart.
	 * 
	 * 
	 */
	public void chartMouseClicked(ChartMouseEvent event) {
		// The entity is null when the click lands on empty plot area.
		ChartEntity entity = event.getEntity();
		if (entity != null) {
			// A double click also delivers a first event with click count 1, so the protein is
			// highlighted before the viewer opens.
			if(event.getTrigger().getClickCount()==2)
			{
				// The tooltip text of the clicked point is what the parent receives to identify
				// the protein.
				parent.showProteinViewer(entity.getToolTipText());
			}
			else
			{
				parent.showProteinHighlight(entity.getToolTipText());
			}			
		} else {
			// highlight nothing
			System.out.println("Mouse clicked: null entity.");
		}
	}

	/**
	 * Handle a mouse moved event on the chart.
	 */
	public void chartMouseMoved(ChartMouseEvent event) {
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// Builds a ScatterChartGUI with a null parent on the Swing event thread.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ScatterChartGUI(null).setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton jButtonViewChart;
	private javax.swing.JCheckBox jCBShowProteinsInAll;
	/**
	 * The selected index here is both the data source index sent to the parent and the index into
	 * dataSources used for file names.
	 */
	private javax.swing.JComboBox jComboBoxDataSource;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	/**
	 * Holds the comparison group names set by setGroups; its selection drives getCompGroups.
	 */
	private javax.swing.JList jListComparisonGroups;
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
	private javax.swing.JScrollPane jScrollPane1;
	/**
	 * Its divider is disabled, and its right component is replaced by a new chart panel on each
	 * showChart.
	 */
	private javax.swing.JSplitPane jSplitPane1;
}
