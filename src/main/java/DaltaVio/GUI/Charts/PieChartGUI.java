/*
 * Shows JFreeChart pie charts of expression-level data for the groups picked in a list, using one
 * of four data sources or all four at once in a grid. The parent viewer supplies the group names
 * through setGroups and the dataset for each chart. showChart reads the list selection and the
 * combo index, and builds the charts. It stores each ChartPanel and PieChart in four-slot arrays
 * indexed by data source. The File menu handlers later read those slots by the same index to write
 * PNG images through ImageExportUtility or text spreadsheets. Clicking a slice of a single chart
 * passes its tooltip text back to the parent, which opens a protein viewer.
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
import java.awt.GridLayout;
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

import javax.help.CSH;
import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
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
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;

/**
 * The frame is its own chart mouse listener, but only the single-chart view registers it; charts
 * in the four-chart grid get no click handling.
 */
public class PieChartGUI extends JFrame implements ChartMouseListener{
    
    /**
     * Supplies the export path, the chart datasets and the protein viewer; it is null when the
     * window is started from main.
     */
    private ProteinSetViewer parent;
    
// Data source ID for display
    public static final String ALL_THE_ABOVE = "All of the Above";
    /**
     * Positions 0-3 index the chartPanels and pieCharts slots and the file names from getPlotName
     * and getPieChartName; position 4 (ALL_THE_ABOVE) means draw all four, so the combo box must
     * keep this order.
     */
    public static final String[] DATA_SOURCES = {"Total Spectral Count (SC)",
                                                 "Number of Peptides",
                                                 "Number of Proteins",
                                                 "Number of Protein Groups",
                                                 ALL_THE_ABOVE};
    /**
     * Is -1 until showChart first runs, 0-3 for a single source and 4 for all four; both export
     * handlers branch on ">= 4".
     */
    private int iDataSourceIndex;                                             
    
    /**
     * Starts as the parent's export path and is replaced by the directory picked in the
     * spreadsheet chooser or passed to setExportPath; the handlers fall back to the working
     * directory or the chooser default when it no longer exists.
     */
    private String defaultDir;
    /**
     * Empty means the next single-chart plot export derives a name from getPlotName; once filled
     * it is reused until setExportPath replaces it.
     */
    private String defaultImageName;
    /**
     * One slot per data source 0-3, filled by showChart; a slot stays null until that source has
     * been drawn.
     */
    private ChartPanel[] chartPanels;
    private PieChart[] pieCharts;
    
    private ButtonGroup buttonGroup1;
    private JButton jButtonViewChart;
    private JComboBox jComboBoxDataSource;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JList jListComparisonGroups;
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
    private JSplitPane jSplitPane1;

    /** Creates new form */
    public PieChartGUI(ProteinSetViewer _parent, boolean _bUseLabelFree) {
        // initComponents2 must run second because it replaces the generated combo model and reads
        // the size that pack() gave jPanelComponentHolder.
        initComponents();
        initComponents2();
        
        this.parent = _parent;
        // Only the parent is read here; initComponents2 above does not touch it, so setting it
        // afterwards is safe.
        if (parent != null)
            this.defaultDir = parent.getExportPath();
        
        this.defaultImageName = "";
        // -1 means no chart yet; the export menu items stay disabled until showChart enables them.
        this.iDataSourceIndex = -1;
        this.chartPanels = new ChartPanel[4];
        this.pieCharts = new PieChart[4];
        
        // Replaces the "Biological Groups" title that initComponents2 set, so this must come after
        // it.
        if (!_bUseLabelFree)
            setTitle("DaltaVio - Expression Summaries of Multiplex Experiments (Pie)");
    }


    /**
     * Builds a split pane with the group list, data source combo and View Chart button on the left
     * and a placeholder label on the right, plus File and Help menus.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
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
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        jMenuBar2 = new JMenuBar();
        jMenuFile = new JMenu();
        jMenuItemExportPlot = new JMenuItem();
        jMenuItemExportSpreadsheet = new JMenuItem();
        jMenuHelp = new JMenu();
        jMenuItem3 = new JMenuItem();
        jMenuItem5 = new JMenuItem();

        // Overridden by the DISPOSE_ON_CLOSE set at the end of initComponents2.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jSplitPane1.setDividerLocation(180);
        jPanel2.setMinimumSize(new Dimension(100, 100));
        jPanel2.setOpaque(false);
        jPanelComponentHolder.setOpaque(false);
        jLabel3.setFont(new Font("Tahoma", 1, 12));
        jLabel3.setText("<html><center>Choose One or More Groups For Comparison</center></html>");
        // Placeholder entries; setGroups replaces them with the real group names.
        jListComparisonGroups.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jListComparisonGroups.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jListComparisonGroupsValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(jListComparisonGroups);

        jLabel1.setFont(new Font("Tahoma", 1, 12));
        jLabel1.setText("<html><center>Expression Level Data Source</center></html>");
        // Placeholder model; initComponents2 swaps in DATA_SOURCES.
        jComboBoxDataSource.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jButtonViewChart.setFont(new Font("Tahoma", 1, 11));
        jButtonViewChart.setText("View Chart");
       GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
       jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
       jPanelComponentHolderLayout.setHorizontalGroup(
           jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
           .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
               .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                   .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                       .addGap(39, 39, 39)
                       .addComponent(jButtonViewChart, -2, 110, -2))
                   .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                       .addContainerGap()
                       .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                           .addComponent(jLabel3, GroupLayout.Alignment.LEADING, -1, 160, 32767)
                           .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, -2, 160, -2)))
                   .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                       .addGap(27, 27, 27)
                       .addComponent(jLabel1, -2, 123, -2))
                   .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                       .addContainerGap()
                       .addComponent(jComboBoxDataSource, 0, 160, 32767)))
               .addContainerGap())
       );
       jPanelComponentHolderLayout.setVerticalGroup(
           jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
           .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
               .addContainerGap()
               .addComponent(jLabel3, -2, 40, -2)
               .addComponent(jScrollPane1, -2, -1, -2)
               .addGap(41, 41, 41)
               .addComponent(jLabel1)
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
               .addComponent(jComboBoxDataSource, -2, -1, -2)
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 188, 32767)
               .addComponent(jButtonViewChart, -2, 30, -2)
               .addGap(44, 44, 44))
       );
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanelComponentHolder, -1, -1, 32767)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelComponentHolder, -2, -1, -2)
                .addContainerGap(78, 32767))
        );
        jSplitPane1.setLeftComponent(jPanel2);
        jPanel1.setOpaque(false);
        jLabel4.setFont(new Font("Tahoma", 1, 18));
        jLabel4.setText("Select Options on the left and then click \"View Chart\"");
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(136, 32767)
                .addComponent(jLabel4)
                .addGap(108, 108, 108))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(161, 161, 161)
                .addComponent(jLabel4, -2, 143, -2)
                .addContainerGap(325, 32767))
        );
        jSplitPane1.setRightComponent(jPanel1);
        jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");
        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        // Enabled by showChart only after a single-source chart is drawn; the four-chart branch
        // does not enable it.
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
        // Opens the JavaHelp set ProteoIQGUI.hb_Plots through context-sensitive help.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));
        jMenuHelp.add(jMenuItem3);
        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Show the about box
                new AboutBox(new JFrame(), Application.RES_LABEL.getString("About")+" "+Application.PROD_INFO_HASHMAP.get("appName"));
            }
        });
        
        jMenuHelp.add(jMenuItem5);
        jMenuBar2.add(jMenuHelp);
        setJMenuBar(jMenuBar2);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, -1, 911, 32767)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, -1, 631, 32767)
        );
        pack();
    }//GEN-END:initComponents

    /**
     * Does nothing; a new selection takes effect only when View Chart is clicked.
     */
    private void jListComparisonGroupsValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_jListComparisonGroupsValueChanged
    }//GEN-LAST:event_jListComparisonGroupsValueChanged

    private void jMenuItemExportPlotActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemExportPlotActionPerformed
        // Check if default directory exists
        if (this.defaultDir == null || !((new File(this.defaultDir)).exists())) {
            this.defaultDir = System.getProperty("user.dir");
        }
        // Export the image
        try {
            // Value 4 exports all four charts; each slot must have been filled by the four-chart
            // branch of showChart.
            if (this.iDataSourceIndex >= 4) {
                JFreeChart[] charts = new JFreeChart[4];
                String[] imageNames = new String[4];
                // Built only to take getParentFile(), which yields defaultDir; the utility gets a
                // directory plus four file names.
                File outFile = new File(this.defaultDir+File.separatorChar+getPlotName(0));
                for (int i = 0; i < 4; i++) {
                    charts[i] = getChartPanel(i).getChart();
                    // Compose output file name.
                    imageNames[i] = getPlotName(i);
                } // end of for () loop
                ImageExportUtility ieu = new ImageExportUtility(this, outFile.getParentFile() , charts, imageNames);
                ieu.setVisible(true);
            }
            else {
                // With index 2 and no saved name this yields numberOfProteins_piechart.png, which
                // is then kept in defaultImageName.
                if (this.defaultImageName.equals(""))
                    this.defaultImageName = getPlotName(this.iDataSourceIndex);
                // Compose output file name.
                File outFile = new File(this.defaultDir+File.separatorChar+this.defaultImageName);
                
                // Single export reads the chart back from the same slot showChart stored it in, so
                // index and slot must match.
                ImageExportUtility ieu = new ImageExportUtility(this, outFile, getChartPanel(this.iDataSourceIndex).getChart(), this.defaultImageName);
                ieu.setVisible(true);
            }
        } catch (Exception ex) {
        }
    }//GEN-LAST:event_jMenuItemExportPlotActionPerformed

    private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemExportSpreadsheetActionPerformed
        // Check if default directory exists.
        if (this.defaultDir != null && !((new File(this.defaultDir)).exists())) {
            this.defaultDir = null;
        }
        // Present export file dialog.
            JFileChooser chooser = new JFileChooser(this.defaultDir);
            // Only a directory is chosen; the file names come from getPieChartName, so existing
            // files of those names are overwritten.
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setMultiSelectionEnabled(false);
            // Show the dialog and then retrieve the answer.
            int c = chooser.showSaveDialog(this);
            
            if (c == JFileChooser.APPROVE_OPTION) {
                // The chosen directory becomes the default for later plot and spreadsheet exports.
                this.defaultDir = chooser.getSelectedFile().getAbsolutePath();
                
                // Export spreadsheet data
                try {
                    // Writes four files into the directory, e.g. spectralCounts_piechart.txt
                    // through numberOfProteinGroups_piechart.txt, each from its stored PieChart.
                    if (this.iDataSourceIndex >= 4) {
                        for (int i = 0; i < 4; i++) {
                            File outFile = new File(this.defaultDir+File.separatorChar+getPieChartName(i));
                            OutputStream fout = new FileOutputStream(outFile);
                            OutputStream bout = new BufferedOutputStream(fout);
                            // "8859_1" is Java's name for the ISO-8859-1 charset, so characters
                            // outside Latin-1 cannot be written as themselves.
                            OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
                            getPieChart(i).exportSpreadsheet(out);
                            out.flush();
                            out.close();
                        }
                    }
                    else {
                        File outFile = new File(this.defaultDir+File.separatorChar+getPieChartName(this.iDataSourceIndex));
                        OutputStream fout = new FileOutputStream(outFile);
                        OutputStream bout = new BufferedOutputStream(fout);
                        OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
                        getPieChart(this.iDataSourceIndex).exportSpreadsheet(out);
                        out.flush();
                        out.close();
                    }
                } catch (IOException ioex) {
                    // An IOException ends the export at the failing file; files already written in
                    // the four-file loop remain.
                    JOptionPane.showMessageDialog(this, "The spreadsheet could not be exported: " + ioex.getMessage());
                }
            }
    }//GEN-LAST:event_jMenuItemExportSpreadsheetActionPerformed

    /**
     * Records the directory and image name for the next plot export and hands the directory on to
     * the parent; it needs a non-null parent.
     */
    public void setExportPath(String _strPath, String _strFileName) {
    	this.defaultDir = _strPath;
    	parent.setExportPath(_strPath);
        this.defaultImageName = _strFileName;
    	
    }
    
    /**
     * Returns the selected entries as strings in list order, or null after warning the user when
     * nothing is selected; entries are cast to String, so the list must hold strings.
     */
    public String []  getCompGroups() {
        if (jListComparisonGroups.getSelectedValues().length == 0) {
            JOptionPane.showMessageDialog(this, "You must select at least one group for analysis");
            return null;
        } // end of if () block
        
        String [] sGroups = new String[jListComparisonGroups.getSelectedValues().length];
        int iCnt = 0;
        // getSelectedIndices and getSelectedValues have the same length, so iCnt ends equal to
        // sGroups.length.
        for (int i = 0; i < jListComparisonGroups.getSelectedIndices().length; i++) {
            sGroups[iCnt++] = (String)jListComparisonGroups.getSelectedValues()[i];
        } // end of for () loop
        
        return sGroups;
    }
    
    /**
     * Replaces the list contents, selects every entry and draws at once with the current combo
     * choice, which is index 0 the first time; an empty array leaves nothing selected, so
     * showChart only shows the warning.
     */
    public void setGroups(String [] values) {
        jListComparisonGroups.setListData(values);
        int [] indices = new int [values.length];
        for (int i = 0; i < values.length; i++) {
            indices[i] = i;
        } // end of for () loop
        jListComparisonGroups.setSelectedIndices(indices);
        
        showChart();
    }
    
    /**
     * Initialize non-NetBeans generated components properties.
     */
    public void initComponents2() {
        jComboBoxDataSource.setModel(new DefaultComboBoxModel<>(DATA_SOURCES));
        jSplitPane1.setEnabled(false);
        // Disabling the split pane fixes the divider; the left pane is pinned to the holder's size
        // after pack().
        jSplitPane1.getLeftComponent().setMinimumSize(jPanelComponentHolder.getSize());
        jSplitPane1.getLeftComponent().setMaximumSize(jPanelComponentHolder.getSize());
        
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("DaltaVio - Expression Summaries of Biological Groups (Pie)");
        setAlwaysOnTop(false);
        setName("DaltaVio Charts");

        setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 910 by 673 window; on a 1920 by 1080 screen it lands at x = 505, y = 203.
        setBounds((screenSize.width-910)/2, (screenSize.height-673)/2, 910, 673);

        // This last setting wins, so closing the chart window disposes it without ending the
        // application.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        // A mouse listener rather than an action listener, so only a mouse click draws the chart,
        // not keyboard activation of the button.
        jButtonViewChart.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                showChart();
            }
        });
        
    }
    
    /**
     * Asks the parent for the dataset of the chosen groups and source, builds the chart with that
     * source's label, and keeps the PieChart in its slot for the spreadsheet export.
     */
    private JFreeChart getPieChart(String [] _sCompGroups, int _dataSourceIndex) {
        SpreadsheetData speadsheet = this.parent.getPieChartDataset(_sCompGroups, _dataSourceIndex);
        PieChart pieChart = new PieChart();
        JFreeChart chart = pieChart.createChart(speadsheet, DATA_SOURCES[_dataSourceIndex]);
        setPieChart(pieChart, _dataSourceIndex);
        return chart;
    }
    
    /**
     * Reads the groups and data source, draws one chart or a 2x2 grid into the right side of the
     * split pane, and shows a wait cursor meanwhile.
     */
    private void showChart() {
        
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        String[] sCompGroups = getCompGroups();
        // The index is stored before the group check, so it changes even when no chart is drawn.
        this.iDataSourceIndex = this.jComboBoxDataSource.getSelectedIndex();
    
        if (sCompGroups != null) {
            if (this.iDataSourceIndex < 4) {
                ChartPanel chartPanel = new ChartPanel(getPieChart(sCompGroups, this.iDataSourceIndex));
                
                chartPanel.addChartMouseListener(this);
                setChartPanel(chartPanel, this.iDataSourceIndex);
                // Replacing the right component discards the previous chart or the placeholder
                // label.
                jSplitPane1.setRightComponent(chartPanel);
                jMenuItemExportPlot.setEnabled(true);
                jMenuItemExportSpreadsheet.setEnabled(true);
            }
            else {
                // GridLayout fills row by row, so spectral counts and peptides sit on top and
                // proteins and protein groups below.
                JPanel panel = new JPanel(new GridLayout(2,2));
                ChartPanel chartPanel;
                
                JFreeChart chart1 = getPieChart(sCompGroups, 0);
                // Sets the chart title to the data source label.
                chart1.setTitle(DATA_SOURCES[0]);
                chartPanel = new ChartPanel(chart1);
                setChartPanel(chartPanel, 0);
                panel.add(chartPanel);
                
                JFreeChart chart2 = getPieChart(sCompGroups, 1);
                chart2.setTitle(DATA_SOURCES[1]);
                chartPanel = new ChartPanel(chart2);
                setChartPanel(chartPanel, 1);
                panel.add(chartPanel);
                
                JFreeChart chart3 = getPieChart(sCompGroups, 2);
                chart3.setTitle(DATA_SOURCES[2]);
                chartPanel = new ChartPanel(chart3);
                setChartPanel(chartPanel, 2);
                panel.add(chartPanel);
                
                JFreeChart chart4 = getPieChart(sCompGroups, 3);
                chart4.setTitle(DATA_SOURCES[3]);
                chartPanel = new ChartPanel(chart4);
                setChartPanel(chartPanel, 3);
                panel.add(chartPanel);
                
                jSplitPane1.setRightComponent(panel);
            }
        } // end of if () block                
        
        // Reached on both paths, so the wait cursor is cleared even when no groups were selected.
        setCursor(Cursor.getDefaultCursor());
    }

    private ChartPanel getChartPanel(int _index) {
        // Index must be 0-3; any other value throws ArrayIndexOutOfBoundsException.
        return this.chartPanels[_index];
    }
    
    private void setChartPanel(ChartPanel _chartPanel, int _index) {
        this.chartPanels[_index] = _chartPanel;
    }
    
    private PieChart getPieChart(int _index) {
        return this.pieCharts[_index];
    }
    
    private void setPieChart(PieChart _pieChart, int _index) {
        // Overwrites the slot on every redraw, so exports always use the latest chart of each
        // source.
        this.pieCharts[_index] = _pieChart;
    }
    
    /**
     * Maps data source 0-3 to a PNG file name; any other index, such as 4, falls back to
     * piechart.png.
     */
    private String getPlotName(int _index) {
        if (_index == 0) {
            return "spectralCounts_piechart.png";
        }
        else if (_index == 1) {
            return "numberOfPeptides_piechart.png";
        }
        else if (_index == 2) {
            return "numberOfProteins_piechart.png";
        }
        else if (_index == 3) {
            return "numberOfProteinGroups_piechart.png";
        }
        else
            return "piechart.png";
    }
    
    /**
     * Same mapping as getPlotName with .txt names for the spreadsheet export; other indices give
     * piechart.txt.
     */
    private String getPieChartName(int _index) {
        if (_index == 0) {
            return "spectralCounts_piechart.txt";
        }
        else if (_index == 1) {
            return "numberOfPeptides_piechart.txt";
        }
        else if (_index == 2) {
            return "numberOfProteins_piechart.txt";
        }
        else if (_index == 3) {
            return "numberOfProteinGroups_piechart.txt";
        }
        else
            return "piechart.txt";
    }
    
    @Override
    public void chartMouseClicked(ChartMouseEvent event) {
        // The entity is the chart item under the pointer; clicks on empty chart area give null.
        ChartEntity entity = event.getEntity();
        if (entity != null) {
            System.out.println("Mouse clicked: "+entity.toString());
            System.out.println("Item? "+event.getEntity().getToolTipText());
            // The slice's tooltip text is the only key passed to the parent for opening the
            // protein viewer, so it must match what showProteinViewer expects.
            this.parent.showProteinViewer(event.getEntity().getToolTipText());
        }
        else { 
            System.out.println("Mouse clicked: null entity.");
        }
    }

    @Override
    public void chartMouseMoved(ChartMouseEvent event) {
    }
    
    /**
    *
    * @param args Command-line pamameters. Not used in this application
    */
    public static void main(String[] args) {
        // Builds the frame on the Swing event thread with no parent, so defaultDir stays null and
        // anything that calls on the parent cannot work.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new PieChartGUI(null, false).setVisible(true);
            }
        });
    }
}
