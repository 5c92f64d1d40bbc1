/*
 * Shows a window where the user picks runs from a list, optionally turns on intensity shading with
 * a minimum value, and views a scatter chart of peptide relative expression against quant score
 * built from the parent ProteinSetViewer's spreadsheet. setSourceFiles fills the list, selects
 * every entry and calls showChart, which the View Chart button also runs; showChart reads the
 * minimum, asks the parent for a SpreadsheetData, builds a ScatterChart_RelExpvsXICScore and puts
 * its chart in a new ChartPanel on the right of the split pane. The chart object and its panel are
 * kept in fields that the export menu items, the zoom-based selection and the click handler reuse,
 * so the export items stay disabled until a chart has been shown. Clicks on chart points are
 * passed to the parent, which selects the matching peptides or opens a protein viewer.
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
import java.awt.EventQueue;
import java.awt.Font;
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
import java.util.Arrays;

import javax.help.CSH;
import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.XYPlot;

/**
 * Frame that also listens to its own chart panel for mouse events, and provides its own
 * selectGenesInView for the inherited one.
 */
public class ScatterChart_RelExpvsXICScoreGUI extends PIQChartFrame implements ChartMouseListener{

	private JPanel jPanel2;
	private JPanel jPanel1;
	protected JSplitPane jSplitPane1;
	protected JPanel jPanelComponentHolder;
	protected JLabel jLabel3;
	protected JScrollPane jScrollPane1;
	protected JList jListComparisonGroups;
	protected JButton jButtonViewChart;
	private JLabel jLabel4;
	private JMenuBar jMenuBar2;
	private JMenu jMenuFile;
	protected JMenuItem jMenuItemExportPlot;
	protected JMenuItem jMenuItemExportSpreadsheet;
	private JMenu jMenuHelp;
	private JMenuItem jMenuItem3;
	private JMenuItem jMenuItem5;
	protected JCheckBox jCheckBoxShadeExpression;
	protected JLabel jLabelMinSig;
	protected JTextField jTextFieldMinSig;
	private ButtonGroup buttonGroup1;
	
	/**
	 * Null until showChart first succeeds; each later successful call replaces it with a new panel
	 * wrapping the new chart.
	 */
	ChartPanel chartPanel;
	/**
	 * The constructor accepts null, but showChart, setExportPath, selectGenesInView and
	 * chartMouseClicked call methods on it, so they need a real viewer.
	 */
	protected ProteinSetViewer parent;
	/**
	 * Starts as the parent's export path (null without a parent); updated when a spreadsheet
	 * folder is chosen or setExportPath is called.
	 */
	protected String defaultDir;
	/**
	 * Empty means the image export falls back to a fixed default file name.
	 */
	protected String defaultImageName;
	/**
	 * Rebuilt by every getScatterChart call, in the same showChart run that replaces chartPanel,
	 * so spreadsheet export and selectGenesInView use the chart on screen.
	 */
	private ScatterChart_RelExpvsXICScore scChart;
	
	/**
	 * Components are built and laid out first; the export path is read from the parent only when
	 * one is given.
	 */
	public ScatterChart_RelExpvsXICScoreGUI(ProteinSetViewer _parent){
		super();
		initComponents();
		initComponents2();
		parent = _parent;
		if (parent != null) defaultDir = parent.getExportPath();
		defaultImageName = "";
	}

	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		jSplitPane1 = new JSplitPane();
		jPanel2 = new JPanel();
		jPanelComponentHolder = new JPanel();
		jLabel3 = new JLabel();
		jScrollPane1 = new JScrollPane();
		jListComparisonGroups = new JList();
		jButtonViewChart = new JButton();
		jCheckBoxShadeExpression = new JCheckBox();
		jLabelMinSig = new JLabel();
		jTextFieldMinSig = new JTextField();
		jPanel1 = new JPanel();
		jLabel4 = new JLabel();
		jMenuBar2 = new JMenuBar();
		jMenuFile = new JMenu();
		jMenuItemExportPlot = new JMenuItem();
		jMenuItemExportSpreadsheet = new JMenuItem();
		jMenuHelp = new JMenu();
		jMenuItem3 = new JMenuItem();
		jMenuItem5 = new JMenuItem();

		// Replaced by DISPOSE_ON_CLOSE in initComponents2, so closing this window does not end the
		// program.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		{
			jSplitPane1.setDividerLocation(180);
			jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
			{
				jPanel2.setOpaque(false);
				jPanel2.setMinimumSize(new Dimension(100, 100));
				{
					// Equal minimum and maximum fix the options column's size; initComponents2
					// later reads this size to pin the left side of the split pane.
					jPanelComponentHolder.setMaximumSize(new Dimension(161, 618));
					jPanelComponentHolder.setMinimumSize(new Dimension(161, 618));
					jPanelComponentHolder.setOpaque(false);
					{
						jLabel3.setText("<html><center>Choose One or More Runs for Analysis</center></html>");
						jLabel3.setFont(new Font("Tahoma",1,12));
					}
					{
						// Placeholder entries only; setSourceFiles replaces them with the real run
						// names through setListData.
						jListComparisonGroups.setModel(new AbstractListModel() {
							String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
							public int getSize() {
								return strings.length;
							}
							public Object getElementAt(int i) {
								return strings[i];
							}
						});
						jListComparisonGroups.addListSelectionListener(new ListSelectionListener() {
							public void valueChanged(ListSelectionEvent evt) {
								jListComparisonGroupsValueChanged(evt);
							}
						});
						jScrollPane1.setViewportView(jListComparisonGroups);
					}
					{
						jButtonViewChart.setText("View Chart");
						jButtonViewChart.setFont(new Font("Tahoma",1,11));
					}
					{
						// Shading starts on, so the minimum-intensity field starts enabled to
						// match the checkbox handler's rule.
						jCheckBoxShadeExpression.setSelected(true);
						jCheckBoxShadeExpression.setOpaque(false);
						jCheckBoxShadeExpression.setText("Shade By Intensity");
						jCheckBoxShadeExpression.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								jCheckBoxShadeExpressionActionPerformed(evt);
							}
						});
					}
					{
						jLabelMinSig.setText("Min Intensity");
					}
					{
						// Shown default; showChart falls back to its own value of 10000000 only
						// when shading is off or this field is empty.
						jTextFieldMinSig.setText("1000000");
						jTextFieldMinSig.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					GroupLayout jPanelComponentHolderLayout = new GroupLayout((javax.swing.JComponent)jPanelComponentHolder);
					jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
					jPanelComponentHolderLayout.setHorizontalGroup(jPanelComponentHolderLayout.createParallelGroup()
					    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
					        .addContainerGap()
					        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE))
					    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
					    .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
					        .addGap(16)
					        .addComponent(jLabelMinSig)
					        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					        .addComponent(jTextFieldMinSig, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
					        .addContainerGap(GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE))
					    .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
					        .addComponent(jCheckBoxShadeExpression, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
					        .addContainerGap())
					    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
					        .addGap(25)
					        .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
					        .addContainerGap(26, Short.MAX_VALUE)));
					jPanelComponentHolderLayout.setVerticalGroup(jPanelComponentHolderLayout.createParallelGroup()
					    .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
					        .addContainerGap()
					        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
					        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					        .addGap(38)
					        .addComponent(jCheckBoxShadeExpression)
					        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					        .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					            .addComponent(jTextFieldMinSig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					            .addComponent(jLabelMinSig))
					        .addGap(169)
					        .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					        .addGap(165)));
				}
				GroupLayout jPanel2Layout = new GroupLayout((javax.swing.JComponent)jPanel2);
				jPanel2.setLayout(jPanel2Layout);
				jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup()
				    .addGroup(jPanel2Layout.createSequentialGroup()
				        .addContainerGap()
				        .addComponent(jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				        .addContainerGap()));
				jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup()
				    .addGroup(jPanel2Layout.createSequentialGroup()
				        .addComponent(jPanelComponentHolder, GroupLayout.PREFERRED_SIZE, 469, GroupLayout.PREFERRED_SIZE)
				        .addContainerGap(160, Short.MAX_VALUE)));
			}
			jSplitPane1.setLeftComponent(jPanel2);
			{
				jPanel1.setOpaque(false);
				{
					jLabel4.setText("Select Options on the left and then click \"View Chart\"");
					jLabel4.setFont(new Font("Tahoma",1,18));
				}
				GroupLayout jPanel1Layout = new GroupLayout((javax.swing.JComponent)jPanel1);
				jPanel1.setLayout(jPanel1Layout);
				jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup()
				    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
				        .addContainerGap(136, Short.MAX_VALUE)
				        .addComponent(jLabel4)
				        .addGap(108)));
				jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup()
				    .addGroup(jPanel1Layout.createSequentialGroup()
				        .addGap(161)
				        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
				        .addContainerGap(325, Short.MAX_VALUE)));
			}
			jSplitPane1.setRightComponent(jPanel1);
		}
		{
			jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
			{
				jMenuFile.setText("File");
				jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
				{
					jMenuItemExportPlot.setText("Export Plot");
					jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
					// Both export items start disabled because they need chartPanel and scChart,
					// which exist only after showChart has drawn a chart.
					jMenuItemExportPlot.setEnabled(false);
					jMenuItemExportPlot.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jMenuItemExportPlotActionPerformed(evt);
						}
					});
					jMenuFile.add(jMenuItemExportPlot);
				}
				{
					jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
					jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
					jMenuItemExportSpreadsheet.setEnabled(false);
					jMenuItemExportSpreadsheet.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jMenuItemExportSpreadsheetActionPerformed(evt);
						}
					});
					jMenuFile.add(jMenuItemExportSpreadsheet);
				}
				jMenuBar2.add(jMenuFile);
			}	
			{
				jMenuHelp.setText("Help");
				jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
				{
					jMenuItem3.setText("Help Contents");
					// JavaHelp handler that opens the help held by the ProteoIQGUI.hb_Plots help
					// broker.
					jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));
					jMenuItem3.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
					jMenuHelp.add(jMenuItem3);
				}
				{
					jMenuItem5.setText("About");
					jMenuItem5.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Opens the About box with a fresh owner frame and a title built from
							// the localized About label and the product's appName entry.
							new AboutBox(
									(new JFrame()),
									Application.RES_LABEL.getString("About")+" "+
									(String)Application.PROD_INFO_HASHMAP.get("appName"));
						}
					});
					jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
					jMenuHelp.add(jMenuItem5);
				}
				jMenuBar2.add(jMenuHelp);
			}
			setJMenuBar(jMenuBar2);
		}
		
		GroupLayout currentLayout = new GroupLayout(getContentPane());
		getContentPane().setLayout(currentLayout);
		currentLayout.setHorizontalGroup(currentLayout.createParallelGroup()
			.addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE));
		currentLayout.setVerticalGroup(currentLayout.createParallelGroup()
			.addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 631, Short.MAX_VALUE));
		// pack gives the components real sizes, which initComponents2 then reads from
		// jPanelComponentHolder.
		pack();
	}

	/**
	 * Left empty, so changing the selection does not redraw; the selection is read only when
	 * showChart runs.
	 */
	private void jListComparisonGroupsValueChanged(ListSelectionEvent evt) {
		
	}

	protected void jMenuItemExportPlotActionPerformed(ActionEvent evt) {
		// A remembered folder that no longer exists is replaced by the working directory before
		// the output path is built.
		if (!new File(defaultDir).exists()){
			defaultDir = System.getProperty("user.dir");
		}
		try{
			
			if (defaultImageName.equals("")){
				defaultImageName = "RelExpvsXICScore_scatterchart.png";
			}
			
			// With the defaults this is the working directory plus
			// RelExpvsXICScore_scatterchart.png; the ImageExportUtility dialog receives the path,
			// chart and name and does the writing.
			File outFile = new File(defaultDir+File.separatorChar+defaultImageName);
			ImageExportUtility ieu = new ImageExportUtility(this,
					outFile,chartPanel.getChart(),defaultImageName);
			ieu.setVisible(true);
			
		}catch(Exception e){
			
		}
	}

	/**
	 * A missing remembered folder is passed to the chooser as null so it opens at its default location. Only
	 * a directory is chosen, and the file name inside it is fixed, so an older export there is
	 * overwritten.
	 */
	protected void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt) {
		String startDir = defaultDir;
		if (!new File(defaultDir).exists()){
			startDir = null;
		}
		JFileChooser chooser = new JFileChooser(startDir);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY );
		chooser.setMultiSelectionEnabled(false);
		int c = chooser.showSaveDialog(this);
		if (c == JFileChooser.APPROVE_OPTION){
			// The chosen folder is remembered for the next spreadsheet or image export from this
			// frame.
			defaultDir = chooser.getSelectedFile().getAbsolutePath();
			try{
				File outFile = new File(defaultDir+File.separatorChar+"RelExpvsXICScore_scatterchart.txt");
				OutputStream fout = new FileOutputStream(outFile);
				OutputStream bout = new BufferedOutputStream(fout);
				// 8859_1 is Java's name for the ISO-8859-1 charset, so characters outside Latin-1
				// cannot be written as themselves.
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
				// Uses the chart built by the last showChart, so the file matches the plot on
				// screen.
				scChart.exportSpreadsheet(out);
				out.flush();
				// Closing the writer also closes the buffered and file streams beneath it.
				out.close();
			
			}catch(IOException e){
				JOptionPane.showMessageDialog(this, "Could not write spreadsheet: " + e.getMessage());
			}
		}
	}

	/**
	 * Only enables or disables the minimum field; the drawn chart keeps its shading until
	 * showChart runs again.
	 */
	private void jCheckBoxShadeExpressionActionPerformed(ActionEvent evt) {
		if (jCheckBoxShadeExpression.isSelected()){
			jLabelMinSig.setEnabled(true);
			jTextFieldMinSig.setEnabled(true);
		}else{
			jLabelMinSig.setEnabled(false);
			jTextFieldMinSig.setEnabled(false);
		}
	}

	/**
	 * Also pushes the folder up to the parent viewer so it shares the path; parent must not be
	 * null here.
	 */
	public void setExportPath(String _strPath, String _strFileName){
		defaultDir = _strPath;
		parent.setExportPath(_strPath);
		defaultImageName = _strFileName;
	}
	
	/**
	 * Returns null after warning the user when nothing is selected; showChart treats null as no
	 * chart to draw.
	 */
	public String[] getSelectedSourceFiles(){
		if (jListComparisonGroups.getSelectedValues().length == 0){
			JOptionPane.showMessageDialog(this,"You must select at least one group for analysis");
			return null;
		}else{
			String[] sGroups = new String[jListComparisonGroups.getSelectedValues().length];
			int iCnt = 0;
			// Selected indices and selected values have the same length and order, so the loop
			// copies every selected name in list order.
			for (int i=0; i<jListComparisonGroups.getSelectedIndices().length; i++){
				sGroups[iCnt++] = (String)jListComparisonGroups.getSelectedValues()[i];
			}
			return sGroups;
		}
	}

	/**
	 * Replaces the list content, selects every entry and draws at once; three values give indices
	 * {0,1,2}. An empty array leaves nothing selected, so showChart shows the selection warning
	 * and draws nothing.
	 */
	public void setSourceFiles(Object[] values){
		jListComparisonGroups.setListData(values);
		int[] indices = new int[values.length];
		for (int i=0; i<values.length; i++){
			indices[i] = i;
		}
		jListComparisonGroups.setSelectedIndices(indices);
		showChart();
	}
	
	public void initComponents2(){
		
		jSplitPane1.setEnabled(false); //user does not need to move the divider
		jSplitPane1.getLeftComponent().setMinimumSize(jPanelComponentHolder.getSize());  //prevent the divider from moving at all!
		jSplitPane1.getLeftComponent().setMaximumSize(jPanelComponentHolder.getSize());
		
		
		{setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setTitle("DaltaVio - Peptide Relative Expression Versus Quant Score (Dot)");
		setAlwaysOnTop(false);
		setName("DaltaVio Charts");
		setIconImage((UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif"))
				.getImage());

		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		final int width = screenSize.width;
		final int height = screenSize.height;

		int frameWidth = 910;
		int frameHeight = 673;
		// Centres the frame: on a 1920x1080 screen it lands at x=(1920-910)/2=505,
		// y=(1080-673)/2=203.
		setBounds((width - frameWidth) / 2, (height - frameHeight) / 2, frameWidth,
				frameHeight);

		// Overrides the EXIT_ON_CLOSE set just above and in initComponents, so closing disposes
		// only this frame.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		}
		// A mouse listener rather than an action listener, so only a mouse click on the button
		// runs showChart; keyboard activation of the button does not.
		jButtonViewChart.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent evt) {
			showChart();
				}
			});	
		
	}
	
	/**
	 * Selects list entries whose text equals a given name. Names absent from the list are
	 * skipped, and each list entry is selected at most once.
	 */
	public void setSelectedSourceFiles(String[] _sSourceFiles){
		// Sized for the case where every entry matches; iCnt counts the real matches. Example:
		// list [A, B, C] and names [C, A, X] give indices {0, 2, 0} with iCnt 2.
		int[] indices = new int[jListComparisonGroups.getModel().getSize()];
		int iCnt = 0;
		for (int i=0; i<jListComparisonGroups.getModel().getSize(); i++){
			for (int j=0; j<_sSourceFiles.length; j++){
				if (_sSourceFiles[j].equals(jListComparisonGroups.getModel().getElementAt(i))){
					indices[iCnt++] = i;
					// Stops at the first matching name, so duplicate names cannot add the same
					// index twice.
					break;
				}
			}
		}		
		// Trimming to iCnt drops the unused zero slots, which would otherwise also select the
		// first entry.
		jListComparisonGroups.setSelectedIndices(Arrays.copyOf(indices, iCnt));
	}
	
	public boolean getShadeByValue(){
		return jCheckBoxShadeExpression.isSelected();
	}
	public void setShadeByValue(boolean _bVal){
		jCheckBoxShadeExpression.setSelected(_bVal);
	}
        /**
         * Returns 0 when the field is not a number, while showChart instead stops without drawing
         * on such input.
         */
        public double getMinShadeValue(){
		try{
                	return Double.parseDouble(jTextFieldMinSig.getText());
		}catch(Exception e){
			return 0;
		}
	}
	public void setMinShadeValue(double _dVal){
		// Double.toString writes 1000000 as 1000000.0 and 10000000 as 1.0E7; both forms parse back
		// in showChart.
		jTextFieldMinSig.setText(Double.toString(_dVal));
	}

	private JFreeChart getScatterChart(String[] _sSourceFiles, double dMinSig){
		// The parent builds the data for the chosen runs; the shading flag is read from the
		// checkbox at this moment, not passed in.
		SpreadsheetData sheet = parent.getRelExpvsXICScoreSpreadsheet(_sSourceFiles);
		scChart = new ScatterChart_RelExpvsXICScore(sheet);
		JFreeChart chart = scChart.createChart(dMinSig, jCheckBoxShadeExpression.isSelected());
		return chart;
	}
	
	protected void showChart(){
		
		
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		// Fallback minimum used when shading is off or the field is empty.
		double dMinSig = 10000000;
		try {
			// grabbing the user selection for 'Min Intensity' text box
			if (jCheckBoxShadeExpression.isSelected()
					&& (!jTextFieldMinSig.getText().equals(""))){
				// Shading on with the text 2e6 gives 2000000.0; text that is not a number throws,
				// and the method returns after restoring the cursor, leaving the previous chart in
				// place.
				dMinSig = Double.parseDouble(jTextFieldMinSig.getText());
			}
		} catch (Exception e) {
			// Bad number input from the user
			setCursor(Cursor.getDefaultCursor());
			return;
		}
		String[] sSourceFiles = getSelectedSourceFiles();
		if (sSourceFiles != null) {

			// A new panel replaces the old one in the right pane, so any zoom on the previous
			// chart is not kept.
			chartPanel = new ChartPanel(getScatterChart(sSourceFiles,dMinSig));
			chartPanel.addChartMouseListener(this);
			parent.updateChartStruct(this);// let parent know it has a live chart
			setPeptideMenu(chartPanel);
			jSplitPane1.setRightComponent(chartPanel);
			// Exports become usable now that chartPanel and scChart are set.
			jMenuItemExportPlot.setEnabled(true);
			jMenuItemExportSpreadsheet.setEnabled(true);
		}
		
		setCursor(Cursor.getDefaultCursor());
	}

	public void chartMouseClicked(ChartMouseEvent event) {
		ChartEntity entity = event.getEntity();
		if(entity!=null) {
			// Swing reports a double click as one event with count 1 and then one with count 2, so
			// a double click first selects the peptide and then opens the protein viewer; the
			// entity's tooltip text is what the parent receives.
			if (event.getTrigger().getClickCount()==2){
				parent.showProteinViewer(entity.getToolTipText());
			}else{
				parent.processSelectQuantPeptidesByID(entity.getToolTipText());			
			}
		}else {
			// Clicks that hit no chart entity are only logged to standard output.
			System.out.println("Mouse clicked: null entity.");}	
	}

	public void chartMouseMoved(ChartMouseEvent event) {
		
	}
	
	@Override
	public void selectGenesInView(){
		// Uses the axis ranges as currently zoomed, so only points inside the visible window are
		// selected; a chart must already have been shown.
		XYPlot plot = (XYPlot)chartPanel.getChart().getPlot();
		double dMinX = plot.getDomainAxis().getLowerBound();
		double dMaxX = plot.getDomainAxis().getUpperBound();
		double dMinY = plot.getRangeAxis().getLowerBound();
		double dMaxY = plot.getRangeAxis().getUpperBound();
		ArrayList alGenes = scChart.getVisibleGeneList(dMinX, dMaxX, dMinY, dMaxY);
		parent.processSelectQuantPeptidesByID(alGenes);
	}

	/**
	 * Starts a ScatterChartGUI with no parent viewer on the Swing event thread.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ScatterChartGUI(null).setVisible(true);
			}
		});
	}

}
