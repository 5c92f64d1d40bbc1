/*
 * Builds a window that shows a scatter chart comparing protein expression across replicates for
 * one chosen comparison group, with a control panel on the left and the chart on the right of a
 * split pane. The parent viewer supplies the group names through setGroups, and it supplies the
 * spreadsheet data for the chosen group and data source; showChart turns these into a JFreeChart
 * through a ScatterChart_RepValidationAvgDiff. That chart object and its ChartPanel are kept in
 * fields and reused by both export menu items, by the visible-range selection and by the click
 * handler. Clicks on plotted points go back to the parent viewer, which highlights a protein or
 * opens its viewer.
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
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.XYPlot;

/**
 * Listens to its own ChartPanel for mouse events, so chartMouseClicked and chartMouseMoved must
 * both be present even though only clicks are handled.
 */
public class ScatterChart_RepValidationAvgDiffGUI extends PIQChartFrame implements org.jfree.chart.ChartMouseListener {

    /**
     * Replaced by a new panel every time showChart succeeds; it stays null until then.
     */
    ChartPanel chartPanel;
    private ProteinSetViewer parent;
    private String defaultDir;
    /**
     * An empty string means no image name has been chosen yet, and the export dialog then derives
     * one from the data source.
     */
    private String defaultImageName;
    /**
     * The most recently built chart model; export and the visible-gene query always act on this
     * latest chart.
     */
    private ScatterChart_RepValidationAvgDiff scChart;
    /**
     * The array position of each label is the data-source index passed to the parent, so
     * reordering these entries changes which data is fetched.
     */
    public static final String[] DATA_SOURCES = {"Average Spectral Count","Number of Peptides"};
    public static final String[] DATA_SOURCES_ITRAQ = {"Pseudo Spectral Count"};
    /**
     * Chosen once in the constructor and used as the combo box model, so a combo index is always a
     * valid index into this array.
     */
    private String[] dataSources;

    /**
     * The data sources must be set before initComponents2, which builds the combo model from them;
     * the parent is dereferenced on the first line, so a null parent fails here.
     */
    public ScatterChart_RepValidationAvgDiffGUI(ProteinSetViewer _parent) {
        if (_parent.getUseLabelFreeQuantMethod()){
            dataSources=DATA_SOURCES;
        }else{
            dataSources=DATA_SOURCES_ITRAQ;
        }
        initComponents();
        initComponents2();
        parent = _parent;
        // With only the single pseudo spectral count source there is nothing to choose, so the
        // combo box is shown but locked.
        if (dataSources.length == 1) {
            jComboBoxDataSource.setEnabled(false);
        }
        if (parent != null) {
            defaultDir = parent.getExportPath();
        }
        defaultImageName = "";
    }

    private void initComponents() {//GEN-BEGIN:initComponents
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
        jCBShowTrendline = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jMenuBar2 = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemExportPlot = new javax.swing.JMenuItem();
        jMenuItemExportSpreadsheet = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();

        // This close operation is overwritten later in initComponents2, and the last call,
        // DISPOSE_ON_CLOSE, is the one that holds.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // A fixed 180-pixel left pane holds the controls; initComponents2 also disables the
        // divider so the user cannot move it.
        jSplitPane1.setDividerLocation(180);
        jPanel2.setMinimumSize(new java.awt.Dimension(100, 100));
        jPanel2.setOpaque(false);
        jPanelComponentHolder.setOpaque(false);
        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel3.setText("<html><center>Choose A Group For Comparison</center></html>");
        // These placeholder entries are shown only until setGroups replaces the list data with the
        // real group names.
        jListComparisonGroups.setModel(new javax.swing.AbstractListModel() {

            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        // Only one group can be selected, which getCompGroup relies on when it reads a single
        // selected value.
        jListComparisonGroups.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jListComparisonGroups.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jListComparisonGroupsValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jListComparisonGroups);
        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel1.setText("<html><center>Expression Level Data Source</center></html>");
        // Placeholder items; initComponents2 replaces this model with the data-source labels.
        jComboBoxDataSource.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jButtonViewChart.setFont(new java.awt.Font("Tahoma", 1, 11));
        jButtonViewChart.setText("View Chart");
        jCBShowTrendline.setText("Show Trendline");
        jCBShowTrendline.setOpaque(false);
        javax.swing.GroupLayout jPanelComponentHolderLayout = new javax.swing.GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout.setHorizontalGroup(
                jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addContainerGap().addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jComboBoxDataSource, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE).addComponent(jScrollPane1)).addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)).addContainerGap()).addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup().addComponent(jButtonViewChart, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(32, 32, 32)))).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addGap(24, 24, 24).addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 132, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(24, Short.MAX_VALUE)).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addContainerGap().addComponent(jCBShowTrendline, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE).addGap(14, 14, 14)));
        jPanelComponentHolderLayout.setVerticalGroup(
                jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addGap(12, 12, 12).addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(26, 26, 26).addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jComboBoxDataSource, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(45, 45, 45).addComponent(jCBShowTrendline).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 163, Short.MAX_VALUE).addComponent(jButtonViewChart, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30)));
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jPanelComponentHolder, javax.swing.GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE).addContainerGap()));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jPanelComponentHolder, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(68, Short.MAX_VALUE)));
        jSplitPane1.setLeftComponent(jPanel2);
        jPanel1.setOpaque(false);
        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 18));
        // Shown in the right pane until the first chart replaces it.
        jLabel4.setText("Select Options on the left and then click \"View Chart\"");
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap(136, Short.MAX_VALUE).addComponent(jLabel4).addGap(108, 108, 108)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(161, 161, 161).addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(325, Short.MAX_VALUE)));
        jSplitPane1.setRightComponent(jPanel1);
        jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");
        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        // Both export items stay disabled until showChart has built a chart, because their
        // handlers read chartPanel and scChart.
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
        // Opens the plots section of the JavaHelp help set through context-sensitive help.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));
        jMenuHelp.add(jMenuItem3);
        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The About box is given a new, unshown JFrame as owner, and its title joins the
                // localized "About" label with the application name.
                new AboutBox(new JFrame(), new StringBuilder().append(Application.RES_LABEL.getString("About")).append(" ").append((String) Application.PROD_INFO_HASHMAP.get("appName")).toString());
            }
        });
        jMenuHelp.add(jMenuItem5);
        jMenuBar2.add(jMenuHelp);
        setJMenuBar(jMenuBar2);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 631, Short.MAX_VALUE));
        // Packing here gives the control panel a laid-out size before initComponents2 reads it for
        // the split pane limits.
        pack();
    }//GEN-END:initComponents

    private void jListComparisonGroupsValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_jListComparisonGroupsValueChanged
    }//GEN-LAST:event_jListComparisonGroupsValueChanged

    private void jMenuItemExportPlotActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemExportPlotActionPerformed
        // A missing or nonexistent export folder falls back to the working directory from the
        // user.dir system property.
        if (defaultDir == null || !(new File(defaultDir)).exists()) {
            defaultDir = System.getProperty("user.dir");
        }
        try {
            // The file name is derived only the first time; after that, the name set through
            // setExportPath or from an earlier export is kept, even if the data source changes.
            if (defaultImageName.equals("")) {
                defaultImageName = DaltaVioConstants.getChartPNGFileName(dataSources[this.jComboBoxDataSource.getSelectedIndex()], "_RepValidation_scatterchart");
            }
            File outFile = new File(defaultDir + File.separatorChar + defaultImageName);
            // The export dialog receives the full target path, the current chart and the bare
            // name, and it does the writing itself.
            ImageExportUtility ieu = new ImageExportUtility(this, outFile, chartPanel.getChart(), defaultImageName);
            ieu.setVisible(true);
        } catch (Exception ex) {
        }
    }//GEN-LAST:event_jMenuItemExportPlotActionPerformed

    private void jMenuItemExportSpreadsheetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemExportSpreadsheetActionPerformed
        // A stale folder is cleared so the chooser opens in its own default directory instead of a
        // path that is gone.
        if (defaultDir != null && !(new File(defaultDir)).exists()) {
            defaultDir = null;
        }
        JFileChooser chooser = new JFileChooser(defaultDir);
        // The user picks only a folder; the file name inside it always comes from the selected
        // data source.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        int c = chooser.showSaveDialog(this);
        File currentDir = null;
        if (c == JFileChooser.APPROVE_OPTION) {
            currentDir = chooser.getSelectedFile();
            defaultDir = currentDir.getAbsolutePath();
            try {
                File outFile = new File(defaultDir + File.separatorChar + DaltaVioConstants.getChartTXTFileName(dataSources[this.jComboBoxDataSource.getSelectedIndex()], "_RepValidation_scatterchart"));
                OutputStream fout = new FileOutputStream(outFile);
                OutputStream bout = new BufferedOutputStream(fout);
                // "8859_1" is the Java name for the ISO-8859-1 (Latin-1) charset, so characters
                // outside that set cannot be written as they are.
                OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
                scChart.exportSpreadsheet(out);
                // Flushing before closing pushes the buffered text through both stream layers to
                // the file.
                out.flush();
                out.close();
            } catch (IOException ex) {
                // Write failures are reported to the user in a dialog and the window stays open.
                javax.swing.JOptionPane.showMessageDialog(this, "Could not export the spreadsheet: " + ex.getMessage(), "Export Spreadsheet", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_jMenuItemExportSpreadsheetActionPerformed

    /**
     * Records the folder both here and in the parent, so the parent keeps it as its export path,
     * and sets the image name that later plot exports reuse.
     */
    public void setExportPath(String _strPath, String _strFileName) {
        defaultDir = _strPath;
        parent.setExportPath(_strPath);
        this.defaultImageName = _strFileName;
    }

    /**
     * Returns the selected group name, or null after telling the user to choose one when nothing
     * is selected; showChart then skips drawing.
     */
    public String getCompGroup() {
        if (jListComparisonGroups.getSelectedIndex() == -1) {
            javax.swing.JOptionPane.showMessageDialog(this, "You must select a group for analysis");
            return null;
        } else {
            String sGroup = (String) (jListComparisonGroups.getSelectedValue());
            return sGroup;
        }
    }

    /**
     * Fills the list and then draws a chart right away. Because the list allows only one
     * selection, selecting every index leaves only the last one selected: for the values
     * {"A","B","C"} the indices {0,1,2} end with "C" selected, and that group is charted. An empty
     * array selects nothing, so the user is asked to choose a group.
     */
    public void setGroups(String[] values) {
        jListComparisonGroups.setListData(values);
        int[] indices = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            indices[i] = i;
        }
        jListComparisonGroups.setSelectedIndices(indices);
        showChart();
    }

    public void initComponents2() {
        // The real data-source labels replace the placeholders, so the combo indices line up with
        // dataSources.
        jComboBoxDataSource.setModel(new javax.swing.DefaultComboBoxModel(dataSources));
        jSplitPane1.setEnabled(false);
        // Pinning the left pane to the packed size of the control panel keeps the controls at a
        // fixed width.
        jSplitPane1.getLeftComponent().setMinimumSize(jPanelComponentHolder.getSize());
        jSplitPane1.getLeftComponent().setMaximumSize(jPanelComponentHolder.getSize());
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("DaltaVio - Comparison of Protein Expression Across Replicates (Scatter)");
        setAlwaysOnTop(false);
        setName("DaltaVio Charts");
        setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        long initWidth = Math.round(910);
        long initHeight = Math.round(673);
        // Centers a 910 by 673 window; on a 1920 by 1080 screen it is placed at x = 1010 / 2 = 505
        // and y = 407 / 2 = 203 (integer division).
        setBounds(Math.round((screenSize.width - initWidth) / 2), Math.round((screenSize.height - initHeight) / 2), (int) initWidth, (int) initHeight);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // A mouse listener, not an action listener, so the chart is rebuilt on a mouse click on
        // the button.
        jButtonViewChart.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                showChart();
            }
        });
    }

    /**
     * Fetches the spreadsheet for the group and the selected source index from the parent, then
     * builds a new chart model with or without a trend line. The selected label becomes the text
     * given to createChart. This replaces scChart, which the exports and the gene selection then
     * use.
     */
    private JFreeChart getScatterChart(String _sCompGroup) {
        SpreadsheetData sheet = parent.getRepValidationAvgDiffSpreadsheet(_sCompGroup, jComboBoxDataSource.getSelectedIndex());
        scChart = new ScatterChart_RepValidationAvgDiff(sheet, jCBShowTrendline.isSelected());
        JFreeChart chart = scChart.createChart(jComboBoxDataSource.getSelectedItem().toString());
        return chart;
    }

    private void showChart() {
        // The wait cursor is restored at the end whether or not a group was selected.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        String sCompGroup = getCompGroup();
        if (sCompGroup != null) {
            // A new panel replaces the old one each time, so it is registered again as a mouse
            // listener before it goes into the right pane.
            chartPanel = new ChartPanel(getScatterChart(sCompGroup));
            chartPanel.addChartMouseListener(this);
            setMenu(chartPanel);
            jSplitPane1.setRightComponent(chartPanel);
            // Exports are enabled only here, once a chart and its model exist.
            jMenuItemExportPlot.setEnabled(true);
            jMenuItemExportSpreadsheet.setEnabled(true);
        }
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Uses the current axis bounds, which change when the user zooms, as a rectangle. The chart
     * model lists the genes whose points fall inside it, and the parent highlights them.
     */
    @Override
    public void selectGenesInView() {
        XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();
        double dMinX = plot.getDomainAxis().getLowerBound();
        double dMaxX = plot.getDomainAxis().getUpperBound();
        double dMinY = plot.getRangeAxis().getLowerBound();
        double dMaxY = plot.getRangeAxis().getUpperBound();
        ArrayList alGenes = scChart.getVisibleGeneList(dMinX, dMaxX, dMinY, dMaxY);
        parent.showProteinHighlight(alGenes);
    }

    /**
     * The tooltip text of the clicked entity is passed to the parent as the protein identifier. A
     * double-click also delivers a first click with a count of one, so the protein is highlighted
     * before its viewer opens.
     */
    public void chartMouseClicked(ChartMouseEvent event) {
        ChartEntity entity = event.getEntity();
        if (entity != null) {
            // Double-click opens the protein viewer, a single click highlights the protein
            if (event.getTrigger().getClickCount() == 2) {
                parent.showProteinViewer(entity.getToolTipText());
            } else {
                parent.showProteinHighlight(entity.getToolTipText());
            }
        } else {
            // Clicks on empty chart area only print a message to standard output.
            System.out.println("Mouse clicked: null entity.");
        }
    }

    /**
     * Mouse movement over the chart is ignored; the method exists to satisfy the listener
     * interface.
     */
    public void chartMouseMoved(ChartMouseEvent event) {
    }

    /**
     * Stand-alone entry point that opens a ScatterChartGUI with no parent on the Swing event
     * thread.
     */
    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new ScatterChartGUI(null).setVisible(true);
            }
        });
    }
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButtonViewChart;
    private javax.swing.JCheckBox jCBShowTrendline;
    /**
     * Its selected index indexes dataSources and is also the source index sent to the parent when
     * data is fetched.
     */
    private javax.swing.JComboBox jComboBoxDataSource;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    /**
     * Holds the comparison group names from setGroups; its single selection decides which group is
     * charted.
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
    private javax.swing.JSplitPane jSplitPane1;
}
