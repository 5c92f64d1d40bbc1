/*
 * Builds a Swing window where the user picks Y-axis groups, X-axis groups, a data source and
 * shading and trendline options, then draws a JFreeChart scatter plot comparing relative
 * expression between the two group sets. Clicking View Chart, or calling setGroups, runs
 * showChart. It reads both list selections and the minimum significance value, asks the parent
 * viewer for a SpreadsheetData, wraps that in a ScatterChart_RelExpvsRelExp and puts a new
 * ChartPanel in the right side of the split pane. The chartPanel and scChart fields hold the
 * latest chart, so the export menu items stay disabled until showChart first succeeds, and
 * selectGenesInView relies on them too. Clicks on chart entities go to the parent viewer, which
 * highlights or opens a protein named by the entity's tooltip text.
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

import javax.help.CSH;
import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import javax.swing.LayoutStyle.ComponentPlacement;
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
 * Implements ChartMouseListener so each ChartPanel built in showChart can report clicks back to
 * this frame.
 */
public class ScatterChart_RelExpvsRelExpGUI extends PIQChartFrame implements ChartMouseListener{

    /**
     * Replaced on each successful showChart and null before that; the Export Plot handler and
     * selectGenesInView read the chart from it.
     */
    ChartPanel chartPanel;
    /**
     * Supplies the chart spreadsheet, the shared export path and the protein highlight and viewer
     * actions. The constructor reads its label-free flags, so it must be non-null when the frame
     * is built.
     */
    private ProteinSetViewer parent;

    /**
     * Directory offered for exports. It is seeded from the parent, replaced by the working
     * directory (plot export) or cleared (spreadsheet export) when it no longer exists, and
     * updated by the folder chooser and by setExportPath.
     */
    private String defaultDir;
    /**
     * Empty until a name is set. While it is empty, the Export Plot handler derives a PNG name
     * from the selected data source and keeps it for later plot exports.
     */
    private String defaultImageName;
    /**
     * Chart model behind the current plot; getScatterChart rebuilds it, and it is used for
     * spreadsheet export and for listing genes inside the visible axis ranges.
     */
    private ScatterChart_RelExpvsRelExp scChart;
    
    /**
     * Each of the three option arrays has exactly one entry, so the constructor always disables
     * the data source combo box.
     */
    public static final String[] DATA_SOURCES = {"Average Spectral Count"};
    public static final String[] DATA_SOURCES_ITRAQ = {"Intensity"};
    public static final String[] DATA_SOURCES_INT = {"Intensity"};
    
    /**
     * Array chosen by the constructor; the combo box index into it is passed to the parent and
     * used to build export file names.
     */
    private String[] dataSources;

    /** Creates new form ScatterChart_RelExpvsRelExpGUI */
    public ScatterChart_RelExpvsRelExpGUI(ProteinSetViewer _parent) {

    	// The spectral count flag takes precedence over the label-free quantitation flag, and the
    	// third array is used when neither is set. This must run before initComponents2, which
    	// loads dataSources into the combo box.
    	if(_parent.getUseLabelFreeSC()) dataSources = DATA_SOURCES;
    	else if(_parent.getUseLabelFreeQuantMethod()) dataSources = DATA_SOURCES_INT;
    	else dataSources = DATA_SOURCES_ITRAQ;

        // initComponents builds the layout with placeholder models. initComponents2 then loads the
        // real data sources, sizes and centres the window and wires the View Chart button.
        initComponents();
        initComponents2();

        // Assigned after the components are built; neither init method reads parent.
        this.parent = _parent;

        // With a single source there is nothing to choose, so the combo box is greyed out and its
        // selected index stays 0.
        if(dataSources.length==1) jComboBoxDataSource.setEnabled(false);

        // Seeds the export directory from the parent's last export path.
        if(parent!=null) defaultDir = parent.getExportPath();

        // An empty name tells the Export Plot handler to generate one.
        defaultImageName = "";
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jPanelComponentHolder = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jListComparisonGroups = new JList<>();
        jLabel1 = new JLabel();
        jComboBoxDataSource = new JComboBox<>();
        jButtonViewChart = new JButton();
        jLabel2 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jListReferenceGroups = new JList<>();
        jCBShowTrendline = new JCheckBox();
        jCheckBoxShadeExpression = new JCheckBox();
        jLabelMinSig = new JLabel();
        jTextFieldMinSig = new JTextField();
        jCBShowProteinsInAll = new JCheckBox();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        jMenuBar2 = new JMenuBar();
        jMenuFile = new JMenu();
        jMenuItemExportPlot = new JMenuItem();
        jMenuItemExportSpreadsheet = new JMenuItem();
        jMenuHelp = new JMenu();
        jMenuItem3 = new JMenuItem();
        jMenuItem5 = new JMenuItem();

        // initComponents2 later sets DISPOSE_ON_CLOSE, so closing this chart window disposes only
        // this frame.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Leaves 180 pixels for the options column; initComponents2 also disables the divider so
        // this width stays fixed.
        jSplitPane1.setDividerLocation(180);

        jPanel2.setMinimumSize(new Dimension(100, 100));
        jPanel2.setOpaque(false);

        jPanelComponentHolder.setOpaque(false);

        jLabel3.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel3.setText("<html><center>Choose Groups for Y-Axis</center></html>");

        // Placeholder items; setGroups replaces both list models with the real group names.
        jListComparisonGroups.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        // Selection changes only reach an empty handler. The chart is redrawn only when View Chart
        // is clicked or setGroups runs.
        jListComparisonGroups.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jListComparisonGroupsValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jListComparisonGroups);

        jLabel1.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel1.setText("<html><center>Expression Level Data Source</center></html>");

        // Placeholder model, replaced by the dataSources array in initComponents2.
        jComboBoxDataSource.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jButtonViewChart.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jButtonViewChart.setText("View Chart");

        jLabel2.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel2.setText("<html><center> Choose Groups for X-Axis</center></html>");

        jListReferenceGroups.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane2.setViewportView(jListReferenceGroups);

        // On by default; showChart reads it each time it builds a new ScatterChart_RelExpvsRelExp.
        jCBShowTrendline.setSelected(true);
        jCBShowTrendline.setText("Show Trendline");
        jCBShowTrendline.setOpaque(false);

        // Starts selected, which matches the enabled state of the significance field; the action
        // listener keeps the field and its label in step with this box.
        jCheckBoxShadeExpression.setSelected(true);
        jCheckBoxShadeExpression.setText("Shade By Expression Level");
        jCheckBoxShadeExpression.setOpaque(false);
        jCheckBoxShadeExpression.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxShadeExpressionActionPerformed(evt);
            }
        });

        jLabelMinSig.setText("Min Significance Value");

        jTextFieldMinSig.setHorizontalAlignment(JTextField.RIGHT);
        // Default minimum significance of 10, parsed as a double by showChart while shading is on.
        jTextFieldMinSig.setText("10");

        jCBShowProteinsInAll.setText("Show Proteins in All Groups");
        jCBShowProteinsInAll.setOpaque(false);

        // From top to bottom the holder stacks: the Y-axis label and list, the X-axis label and
        // list, the data source label and combo box, the proteins-in-all-groups box, the shading
        // box with the significance field, the trendline box, then the View Chart button.
        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout.setHorizontalGroup(
            jPanelComponentHolderLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addGap(33, 33, 33)
                .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addGap(33, 33, 33))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jScrollPane1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                    .addComponent(jLabel3, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jComboBoxDataSource, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(20, Short.MAX_VALUE))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCBShowProteinsInAll, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(Alignment.TRAILING, false)
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(jLabelMinSig)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jTextFieldMinSig, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jCheckBoxShadeExpression, Alignment.LEADING))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCBShowTrendline)
                .addContainerGap(71, Short.MAX_VALUE))
        );
        jPanelComponentHolderLayout.setVerticalGroup(
            jPanelComponentHolderLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jComboBoxDataSource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jCBShowProteinsInAll)
                .addGap(18, 18, 18)
                .addComponent(jCheckBoxShadeExpression)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jTextFieldMinSig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelMinSig))
                .addGap(18, 18, 18)
                .addComponent(jCBShowTrendline)
                .addPreferredGap(ComponentPlacement.RELATED, 29, Short.MAX_VALUE)
                .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Wraps the options holder at its preferred height and leaves the free space below it.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanelComponentHolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(36, Short.MAX_VALUE))
        );

        jSplitPane1.setLeftComponent(jPanel2);

        jPanel1.setOpaque(false);

        jLabel4.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        // The right pane starts with this instruction label; showChart swaps in the chart panel.
        jLabel4.setText("Select Options on the left and then click \"View Chart\"");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(136, Short.MAX_VALUE)
                .addComponent(jLabel4)
                .addGap(108, 108, 108))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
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
        // Both export items start disabled, and showChart enables them once a chart exists,
        // because their handlers read chartPanel and scChart.
        jMenuItemExportPlot.setEnabled(false);
        jMenuItemExportPlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportPlot);

        jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
        jMenuItemExportSpreadsheet.setEnabled(false);
        jMenuItemExportSpreadsheet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportSpreadsheetActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportSpreadsheet);

        jMenuBar2.add(jMenuFile);

        jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuHelp.setText("Help");

        jMenuItem3.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem3.setText("Help Contents");
        // Uses JavaHelp's context-sensitive help action to open the plots help set.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));

        jMenuHelp.add(jMenuItem3);

        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Passes a new, unshown JFrame and text joined from the localized About label and
                // the application name entry.
                new AboutBox(new JFrame(), Application.RES_LABEL.getString("About") + " " + (String) Application.PROD_INFO_HASHMAP.get("appName"));
            }
        });
        jMenuHelp.add(jMenuItem5);

        jMenuBar2.add(jMenuHelp);

        setJMenuBar(jMenuBar2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 631, Short.MAX_VALUE)
        );

        // pack sizes the frame from preferred sizes, which also gives jPanelComponentHolder a real
        // size for initComponents2 to copy.
        pack();
    }

    private void jListComparisonGroupsValueChanged(ListSelectionEvent evt) {                                                   

    }                                                  

    private void jMenuItemExportPlotActionPerformed(ActionEvent evt) {                                                    
        // Falls back to the JVM working directory when no export path is known or the path no
        // longer exists on disk.
        if(defaultDir == null || !(new File(defaultDir)).exists()) defaultDir = System.getProperty("user.dir");
        try{
            // Example: with the single source "Average Spectral Count", the name comes from
            // getChartPNGFileName with that label and the _RelExpvsRelExp_scatterchart suffix. The
            // name is stored, so later exports reuse it until setExportPath changes it.
            if(defaultImageName.equals("")) defaultImageName = DaltaVioConstants.getChartPNGFileName(dataSources[jComboBoxDataSource.getSelectedIndex()],"_RelExpvsRelExp_scatterchart");

            File outFile = new File(defaultDir + File.separatorChar + defaultImageName);

            // Passes this frame, the suggested output file and the currently displayed chart to
            // the image export dialog.
            ImageExportUtility ieu = new ImageExportUtility(this, outFile, chartPanel.getChart(),defaultImageName);
            ieu.setVisible(true);
        }catch(Exception e){}
    }                                                   

    private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt) {                                                     
        // A missing directory is cleared, so JFileChooser opens at its own default location.
        if(defaultDir != null && !(new File(defaultDir)).exists()) defaultDir = null;
        JFileChooser chooser = new JFileChooser(defaultDir);
        // Only a folder is chosen; the file name inside it is derived from the data source label.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);

        int c = chooser.showSaveDialog(this);

        if(c == JFileChooser.APPROVE_OPTION) {
            // The chosen folder becomes the default for later spreadsheet and plot exports from
            // this window.
            defaultDir = chooser.getSelectedFile().getAbsolutePath();
            try{
                File outFile = new File(defaultDir + File.separatorChar + DaltaVioConstants.getChartTXTFileName(dataSources[jComboBoxDataSource.getSelectedIndex()],"_RelExpvsRelExp_scatterchart"));

                OutputStream fout= new FileOutputStream(outFile);
                OutputStream bout= new BufferedOutputStream(fout);
                // Writes with the ISO-8859-1 charset through a buffered stream; the flush pushes
                // the buffered bytes to the file before close.
                OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");

                scChart.exportSpreadsheet(out);

                out.flush();
                // If the export throws, the stream is left open and the error is shown to the
                // user.
                out.close();
            }catch(IOException e){
                // Any IOException, including a failure to create the file, is shown in a dialog,
                // and defaultDir keeps the chosen folder.
                JOptionPane.showMessageDialog(this, "The spreadsheet could not be exported: " + e.getMessage());
            }
        }
    }                                                    

    /**
     * Enables the significance label and field only while shading is on. When shading is off,
     * showChart ignores the field and leaves the threshold at 0.0.
     */
    private void jCheckBoxShadeExpressionActionPerformed(ActionEvent evt) {                                                         
        if(jCheckBoxShadeExpression.isSelected()){
            jLabelMinSig.setEnabled(true);
            jTextFieldMinSig.setEnabled(true);
        }else{
            jLabelMinSig.setEnabled(false);
            jTextFieldMinSig.setEnabled(false);
        }
    }                                                        

    /**
     * Records a folder and file name chosen elsewhere and pushes the folder to the parent. The
     * next plot export then uses this name instead of a generated one. parent must be non-null
     * here.
     */
    public void setExportPath(String _strPath, String _strFileName){
        defaultDir = _strPath;
        parent.setExportPath(_strPath);
        defaultImageName = _strFileName;
    }

    /**
     * Returns the selected Y-axis groups in list order. When none are selected it shows a warning
     * and returns null, and showChart then skips drawing.
     */
    public String[] getCompGroups(){
        if(jListComparisonGroups.getSelectedValues().length==0) {
            JOptionPane.showMessageDialog(this, "You must select at least one group for analysis");
            return null;
        }else{
            String sGroups[] = new String[jListComparisonGroups.getSelectedValues().length];
            int iCnt=0;
            for(int i=0; i<jListComparisonGroups.getSelectedIndices().length; i++){
                sGroups[iCnt++] = (String)jListComparisonGroups.getSelectedValues()[i];
            }
            return sGroups;
        }
    }

    /**
     * Works like getCompGroups for the X-axis list. showChart calls both getters, so empty
     * selections in both lists give two warnings, one after the other.
     */
    public String[] getRefGroups(){
        if(jListReferenceGroups.getSelectedValues().length==0) {
            JOptionPane.showMessageDialog(this, "You must select at least one reference group for analysis");
            return null;
        }else{
            String sGroups[] = new String[jListReferenceGroups.getSelectedValues().length];
            int iCnt=0;
            for(int i=0; i<jListReferenceGroups.getSelectedIndices().length; i++){
                sGroups[iCnt++] = (String)jListReferenceGroups.getSelectedValues()[i];
            }
            return sGroups;
        }
    }

    /**
     * Fills both lists with the same group names and then draws a first chart at once.
     */
    public void setGroups(String[] values) {
        jListComparisonGroups.setListData(values);
        jListReferenceGroups.setListData(values);

        // select all groups in the reference list, only the first in the comparison list
        int[] indices = new int[values.length];
        // Example: values {A, B, C} give indices {0, 1, 2}, so all three groups go on the X axis
        // while only A goes on the Y axis.
        for(int i=0; i<values.length; i++)
            indices[i]=i;

        // With an empty array nothing gets selected, so showChart shows the selection warnings and
        // draws no chart.
        jListComparisonGroups.setSelectedIndex(0);
        jListReferenceGroups.setSelectedIndices(indices);

        showChart();
    }

    /**
     * Second setup pass after initComponents. It loads the data sources, locks the split pane
     * divider and the options column size, sets the title and icon, centres the frame at 910 by
     * 673, and wires the View Chart button.
     */
    public void initComponents2(){
        jComboBoxDataSource.setModel(new DefaultComboBoxModel<>(dataSources));
        jSplitPane1.setEnabled(false);
        // The holder already has a size here because pack ran at the end of initComponents.
        jSplitPane1.getLeftComponent().setMinimumSize(jPanelComponentHolder.getSize());
        jSplitPane1.getLeftComponent().setMaximumSize(jPanelComponentHolder.getSize());

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("DaltaVio - Comparison of Relative Expression Between Biological Groups (Dot)");
        setAlwaysOnTop(false);
        this.setName("DaltaVio Charts");
        setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window. On a 1920 by 1080 screen the origin is ((1920 - 910) / 2, (1080 -
        // 673) / 2) = (505, 203).
        setBounds((screenSize.width - 910) / 2, (screenSize.height - 673) / 2, 910, 673);

		// Replaces the EXIT_ON_CLOSE set earlier, so closing this frame disposes it without
		// exiting the application.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // A click on the button rebuilds the chart from the current selections through showChart.
        jButtonViewChart.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
               showChart();
            }
        });
    }

    /**
     * Asks the parent for a spreadsheet built from both group sets, the selected data source index
     * and the proteins-in-all-groups flag. It stores a new ScatterChart_RelExpvsRelExp in scChart
     * before creating the chart with the minimum significance, so spreadsheet export and gene
     * selection use the chart built last.
     */
    private JFreeChart getScatterChart(String[] sRefGroups, String[] _sCompGroups, double _dMinSig){
        SpreadsheetData sheet = parent.getRelExpvsRelExpScatterPlotSpreadsheet(sRefGroups, _sCompGroups, jComboBoxDataSource.getSelectedIndex(), jCBShowProteinsInAll.isSelected());

        scChart = new ScatterChart_RelExpvsRelExp(sheet, jCBShowTrendline.isSelected());

        JFreeChart chart = scChart.createChart(_dMinSig);

        return chart;
    }

    /**
     * Shows the wait cursor while the options are read and the chart is built; both the early
     * return and the normal end restore the default cursor.
     */
    private void showChart(){
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        String[] sCompGroups;
        String[] sRefGroups;
        // Both getters run before the threshold is parsed, so missing selections are reported even
        // when the number is invalid.
        sCompGroups = getCompGroups();
        sRefGroups = getRefGroups();
        double dMinSig = 0.0;

        try{
            // Example: shading on with "2.5" gives 2.5, and shading off or an empty field keeps
            // 0.0. Text such as "abc" makes parseDouble throw, and the method returns without
            // redrawing.
            if(jCheckBoxShadeExpression.isSelected() && !jTextFieldMinSig.getText().equals(""))
                dMinSig = Double.parseDouble(jTextFieldMinSig.getText());
        }catch(Exception e){
            setCursor(Cursor.getDefaultCursor());
            return;
        }

        // Each successful call builds a new ChartPanel, registers this frame for its clicks,
        // passes it to setMenu and replaces the right side of the split pane.
        if(sCompGroups!=null && sRefGroups!=null) {
            chartPanel = new ChartPanel(getScatterChart(sRefGroups, sCompGroups, dMinSig));
            chartPanel.addChartMouseListener(this);
            setMenu(chartPanel);
            jSplitPane1.setRightComponent(chartPanel);

            // From here on both export handlers have a chart and a chart model to work with.
            jMenuItemExportPlot.setEnabled(true);
            jMenuItemExportSpreadsheet.setEnabled(true);
        }
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Reads the domain and range axis bounds, which follow any zoom applied in the chart panel. It
     * passes that box to scChart.getVisibleGeneList and hands the resulting list to the parent to
     * highlight.
     */
    public void selectGenesInView(){
        XYPlot plot = (XYPlot)chartPanel.getChart().getPlot();
        double dMinX = plot.getDomainAxis().getLowerBound();
        double dMaxX = plot.getDomainAxis().getUpperBound();

        double dMinY = plot.getRangeAxis().getLowerBound();
        double dMaxY = plot.getRangeAxis().getUpperBound();

        ArrayList alGenes = scChart.getVisibleGeneList(dMinX, dMaxX, dMinY, dMaxY);

        parent.showProteinHighlight(alGenes);

    }

    /**
     * Passes the clicked entity's tooltip text to the parent: a double click opens the protein
     * viewer, and any other click count highlights it. Swing reports the first press of a double
     * click with a count of 1, so a double click highlights the protein before opening it.
     */
    public void chartMouseClicked(ChartMouseEvent event) {
        ChartEntity entity = event.getEntity();

        if (entity != null) {
            if(event.getTrigger().getClickCount()==2){
                parent.showProteinViewer(entity.getToolTipText());
            }else{
                parent.showProteinHighlight(entity.getToolTipText());
            }
        }
        else {
            // Clicks on empty chart space only print a line to standard output.
            System.out.println("Mouse clicked: null entity.");
        }
    }

    /**
     * Mouse movement needs no handling, but ChartMouseListener requires this method.
     */
    public void chartMouseMoved(ChartMouseEvent event) {}

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Builds and shows a ScatterChartGUI with a null parent on the Swing event dispatch
        // thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ScatterChartGUI(null).setVisible(true);
            }
        });
    }
    
    
    // Variables declaration
    private ButtonGroup buttonGroup1;
    private JButton jButtonViewChart;
    private JCheckBox jCBShowProteinsInAll;
    private JCheckBox jCBShowTrendline;
    private JCheckBox jCheckBoxShadeExpression;
    /**
     * Raw-typed combo box holding the dataSources labels; its selected index picks the data source
     * for the spreadsheet and for export file names.
     */
    private JComboBox jComboBoxDataSource;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabelMinSig;
    /**
     * Y-axis groups; setGroups fills it with the first entry selected.
     */
    private JList jListComparisonGroups;
    /**
     * X-axis groups; setGroups fills it with all entries selected.
     */
    private JList jListReferenceGroups;
    private JMenuBar jMenuBar2;
    private JMenu jMenuFile;
    private JMenu jMenuHelp;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem5;
    private JMenuItem jMenuItemExportPlot;
    private JMenuItem jMenuItemExportSpreadsheet;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanelComponentHolder;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    /**
     * Minimum significance passed to createChart; enabled only while shading is selected.
     */
    private JTextField jTextFieldMinSig;
    // End of variables declaration
}
