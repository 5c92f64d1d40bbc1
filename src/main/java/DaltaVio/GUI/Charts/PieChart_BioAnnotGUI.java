/*
 * Builds a window where the user picks comparison groups, a biological annotation source,
 * namespaces and an expression data source, and shows one JFreeChart pie per chart returned for
 * those choices. The selections are handed to the parent viewer's reInitializeBioAnnotPieChart,
 * and the public showChart overload takes a SpreadsheetData sheet plus per-chart protein lists and
 * lays the pies out in the right half of a split pane. Clicking a pie slice looks up that slice's
 * proteins in the stored lists and passes them back to the parent. The File menu exports the drawn
 * pies as images or the sheet as text, and these exports depend on showChart having already filled
 * the chart, panel and data-source state.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.ProgressBarInd;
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
import java.util.ArrayList;
import java.util.logging.Level;

import javax.help.CSH;
import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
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
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.PieSectionEntity;

public class PieChart_BioAnnotGUI extends PIQChartFrame implements ChartMouseListener
{
    /**
     * Owning viewer; it supplies namespaces and export paths, rebuilds the chart data and receives
     * slice selections.
     */
    private ProteinSetViewer parent;
    /**
     * defaultDir is the folder exports start from; defaultImageName stays empty until set by
     * setExportPath or the first plot export.
     */
    private String defaultDir, defaultImageName;
    /**
     * Chart builder for the most recent non-null sheet, kept so the spreadsheet export can write
     * the same data that was charted.
     */
    private PieChart_BioAnnot scChart;
    /**
     * Expression data sources offered when the parent uses its label-free quantitation method; the
     * combo box index picks one of these four.
     */
    public static final String[] DATA_SOURCES = { "Total Spectral Count (SC)",
                                                  "Average Spectral Count",
                                                  "Number of Peptides",
                                                  "Percent Seq Coverage"  };

    /**
     * The only source offered otherwise, so the data source combo box is disabled because it has
     * nothing to choose.
     */
    public static final String[] DATA_SOURCES_ITRAQ   = { "Pseudo Spectral Count" };

    /**
     * Combo box index captured when charts are last drawn, used to name exported files; stays -1
     * until showChart runs.
     */
    private int iDataSourceIndex;
    /**
     * Either DATA_SOURCES or DATA_SOURCES_ITRAQ, fixed by the constructor and used as the combo
     * box model.
     */
    private String[] dataSources;
    /**
     * Proteins behind each slice, indexed first by chart position in charts and then by the
     * slice's section index.
     */
    private ArrayList[][] alProteins;
    /**
     * One panel per chart, in the same order as charts; rebuilt on every showChart and read by the
     * plot export.
     */
    private ChartPanel[] chartPanels;
    /**
     * Pies from the latest showChart call; null when the sheet was null, which makes showChart
     * place a blank panel.
     */
    private JFreeChart[] charts;

    // Variables declaration - do not modify
    private ButtonGroup buttonGroup1;
    private JButton jButtonTermsToView;
    private JButton jButtonViewChart;
    private JCheckBox jCheckBoxViewPSTerms;
    private JComboBox jComboBoxBioDataSource;
    private JComboBox jComboBoxDataSource;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JList jListComparisonGroups;
    private JList jListNameSpaces;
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
    // End of variables declaration

    public PieChart_BioAnnotGUI(ProteinSetViewer _parent )
    {
        // The quantitation mode of the parent decides which data source list the combo box gets,
        // so it must be chosen before initComponents2 builds that model.
        if( _parent.getUseLabelFreeQuantMethod() )
        {
            dataSources = DATA_SOURCES;
        }
        else
        {
            dataSources = DATA_SOURCES_ITRAQ;
        }

        parent = _parent;
        // initComponents must run first, because initComponents2 replaces the models of combo
        // boxes it creates and reads the component holder's size.
        initComponents();
        initComponents2();
        // With a single data source such as the pseudo spectral count there is nothing to pick, so
        // the box only shows it.
        if(dataSources.length == 1) jComboBoxDataSource.setEnabled(false);

        if(parent!=null) this.defaultDir = parent.getExportPath();
        this.defaultImageName="";
        this.iDataSourceIndex = -1;
    }

    /**
     * Creates every widget, wires their listeners to the handlers below and arranges them with
     * GroupLayout: controls in the left pane, a hint label in the right pane.
     */
    private void initComponents()
    {

        buttonGroup1 = new ButtonGroup();
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jPanelComponentHolder = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jListComparisonGroups = new JList();
        jLabel1 = new JLabel();
        jComboBoxBioDataSource = new JComboBox();
        jButtonViewChart = new JButton();
        jLabel2 = new JLabel();
        jComboBoxDataSource = new JComboBox();
        jLabel5 = new JLabel();
        jButtonTermsToView = new JButton();
        jScrollPane2 = new JScrollPane();
        jListNameSpaces = new JList();
        jCheckBoxViewPSTerms = new JCheckBox();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        jMenuBar2 = new JMenuBar();
        jMenuFile = new JMenu();
        jMenuItemExportPlot = new JMenuItem();
        jMenuItemExportSpreadsheet = new JMenuItem();
        jMenuHelp = new JMenu();
        jMenuItem3 = new JMenuItem();
        jMenuItem5 = new JMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // The 180 pixel divider gives the control column its width; initComponents2 then locks the
        // split pane so the user cannot drag it.
        jSplitPane1.setDividerLocation(180);

        jPanel2.setMinimumSize(new Dimension(100,100));
        jPanel2.setOpaque(false);

        jPanelComponentHolder.setOpaque(false);

        jLabel3.setFont(new Font("Tahoma", 1, 12));
        jLabel3.setText("<html><center>Choose One or More Groups For Comparison</center></html>");

        // Placeholder entries only; setGroups replaces this model with the real group names and
        // selects them all.
        jListComparisonGroups.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i];
        }
        });
        jListComparisonGroups.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jListComparisonGroupsMouseClicked(evt);
            }
        });
        jListComparisonGroups.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jListComparisonGroupsValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jListComparisonGroups);

        jLabel1.setFont(new Font("Tahoma", 1, 12));
        jLabel1.setText("<html><center>Choose Biological Annotation Source</center></html>");

        // Placeholder entries; setBioAnalyses installs the real annotation analyses, and each
        // selection change reloads the namespace list.
        jComboBoxBioDataSource.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxBioDataSource.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxBioDataSourceActionPerformed(evt);
            }
        });

        // This button gets its click handler in initComponents2 through a mouse listener rather
        // than an action listener.
        jButtonViewChart.setFont(new Font("Tahoma", 1, 11));
        jButtonViewChart.setText("View Chart");

        jLabel2.setFont(new Font("Tahoma", 1, 12));
        jLabel2.setText("<html><center>Expression Level Data Source</center></html>");

        // Placeholder model, replaced in initComponents2 with the constructor's dataSources array.
        jComboBoxDataSource.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel5.setFont(new Font("Tahoma", 1, 12));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("<html><center>Choose Namespace</center></html>");

        jButtonTermsToView.setFont(new Font("Tahoma", 1, 11));
        jButtonTermsToView.setText("Customize View");
        jButtonTermsToView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTermsToViewActionPerformed(evt);
            }
        });

        // Placeholder entries; setNamespaces fills this list for the chosen annotation source.
        jListNameSpaces.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i];
        }
        });
        // Allows only one contiguous run of namespaces to be selected, so the selected indices
        // passed on are consecutive.
        jListNameSpaces.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        jListNameSpaces.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jListNameSpacesValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(jListNameSpaces);

        jCheckBoxViewPSTerms.setText("View Terms from Protein Sets");
        jCheckBoxViewPSTerms.setOpaque(false);

        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        // Horizontal layout: every control shares one column about 157 pixels wide, some with
        // fixed gaps so the labels sit centred.
        jPanelComponentHolderLayout.setHorizontalGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                    .addComponent(jComboBoxBioDataSource, 0, 157, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 9, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10))
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE))
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap(24, Short.MAX_VALUE)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                .addGap(26, 26, 26))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jComboBoxDataSource, 0, 156, Short.MAX_VALUE)
                .addGap(11, 11, 11))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jCheckBoxViewPSTerms)
                .addContainerGap())
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addComponent(jButtonTermsToView, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical layout stacks the groups list, annotation source, namespace list, data source,
        // check box and the two buttons from top to bottom with fixed heights for the lists.
        jPanelComponentHolderLayout.setVerticalGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxBioDataSource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(15, 15, 15)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxDataSource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(57, 57, 57)
                .addComponent(jCheckBoxViewPSTerms)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonTermsToView, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel2);

        jPanel1.setOpaque(false);

        // Shown in the right pane until the first showChart replaces that pane with charts or a
        // blank panel.
        jLabel4.setFont(new Font("Tahoma", 1, 18));
        jLabel4.setText("Select Options on the left and then click \"View Chart\"");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(136, Short.MAX_VALUE)
                .addComponent(jLabel4)
                .addGap(108, 108, 108))
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(161, 161, 161)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(294, Short.MAX_VALUE))
        );

        jSplitPane1.setRightComponent(jPanel1);

        jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");

        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        jMenuItemExportPlot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportPlot);

        jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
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
        // Opens the plots section of the shared help set, taken from the source of the menu event.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));
        jMenuHelp.add(jMenuItem3);

        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        // Builds an about box with an empty parent frame and a title made from the localized
        // "About" label and the application name.
        jMenuItem5.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            AboutBox infoBox = new AboutBox(
                                 new JFrame(),
                                 new StringBuilder(Application.RES_LABEL.getString("About"))
                                 .append(" ")
                                 .append(Application.PROD_INFO_HASHMAP.get("appName"))
                                 .toString());
          }
        });



        jMenuHelp.add(jMenuItem5);

        jMenuBar2.add(jMenuHelp);

        setJMenuBar(jMenuBar2);

        // The content pane holds only the split pane, sized 911 by 600 by default and free to
        // grow.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Opens the image export dialog for every pie currently on screen, starting in the last export
     * folder or the working directory.
     */
    private void jMenuItemExportPlotActionPerformed(ActionEvent evt) {
        // A missing or deleted export folder falls back to the JVM working directory so the dialog
        // always has an existing start folder.
        if(defaultDir == null || !(new File(defaultDir)).exists())
        {
            defaultDir = System.getProperty("user.dir");
        }
        try {

            //set filename here
            if(defaultImageName.equals("")) defaultImageName=DaltaVioConstants.getChartPNGFileName(dataSources[jComboBoxDataSource.getSelectedIndex()],
                                                                                                   "_FuncCharSummary_piechart");
            // Both arrays have one slot per chart panel, so this method needs showChart to have
            // built chartPanels first.
            JFreeChart[] chartlist = new JFreeChart[this.chartPanels.length];
            String[] imageNames = new String[this.chartPanels.length];
            // Only the parent of this path is used below, which is defaultDir itself; the file
            // name comes from the first chart's plot name.
            File outFile = new File((new StringBuilder(defaultDir))
                                        .append(File.separatorChar)
                                        .append(this.getPlotName(0))
                                        .toString());
            // Pairs each panel's chart with its plot name at the same index, so the export dialog
            // receives charts and names in matching order.
            for(int i=0; i<this.chartPanels.length; i++)
            {
                chartlist[i] = this.getChartPanel(i).getChart();
                imageNames[i] = this.getPlotName(i);
            }
            ImageExportUtility ieu = new ImageExportUtility(this,outFile.getParentFile(),chartlist,imageNames);
            ieu.setVisible(true);




        } catch (Exception ex){}
    }

    /**
     * Asks for a folder, then writes the current chart data as a text file named by
     * getSpreadsheetName into it.
     */
    private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt)
    {
        // A null start folder makes JFileChooser open in the user's default directory instead of a
        // path that no longer exists.
        if(defaultDir == null || !(new File(defaultDir)).exists())
        {
            defaultDir = null;
        }
        JFileChooser chooser = new JFileChooser(defaultDir);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        int c = chooser.showSaveDialog(this);
        if(c==JFileChooser.APPROVE_OPTION)
        {
            // The chosen folder becomes the default for later exports, before the write is tried,
            // so it is remembered even if writing fails.
            defaultDir = chooser.getSelectedFile().getAbsolutePath();
            try
            {
                File outFile = new File((new StringBuilder(defaultDir))
                                            .append(File.separatorChar)
                                            .append(this.getSpreadsheetName())
                                            .toString());
                OutputStream fout= new FileOutputStream(outFile);
                OutputStream bout= new BufferedOutputStream(fout);
                // Output is encoded as ISO-8859-1, so characters outside Latin-1 cannot be written
                // as themselves.
                OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
                // scChart is only set by showChart with a non-null sheet, so this export needs at
                // least one sheet to have been charted.
                this.scChart.exportSpreadsheet(out);
                // Flushing then closing pushes the buffered text down through the buffer and the
                // file stream before the file is released.
                out.flush();
                out.close();
            }
            catch(IOException ioe)
            {
                FileLogger.getLogger().log(  Level.SEVERE,
                                             new StringBuilder("Error occurs when exporting the spreadsheet: ")
                                             .append(ioe.getMessage())
                                             .toString(),
                                             ioe);
                JOptionPane.showMessageDialog( this,
                                               new StringBuilder("Error occured while exporting the spreadsheet.\n")
                                               .append(ioe.getMessage())
                                               .toString(),
                                               "Alert",
                                               JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Opens the parent's term configuration tool for the selected annotation source and
     * namespaces, with a progress indicator and wait cursor shown meanwhile.
     */
    private void jButtonTermsToViewActionPerformed(ActionEvent evt) {
        try
        {
                    // The worker's construct method does the work and its return string is only a
                    // marker; start launches it.
                    SwingWorker worker = new SwingWorker()
                    {
                        final ProgressBarInd progressBarInd = new ProgressBarInd("Configuring, please wait...");

                        public Object construct()
                        {
                             PieChart_BioAnnotGUI.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                             progressBarInd.setAlwaysOnTop( true );
                             progressBarInd.setString("Opening the Configuration Tool");
                             progressBarInd.setVisible(true);
                             // The annotation source index and namespace indices are read at the
                             // moment construct runs, not when the button was pressed.
                             PieChart_BioAnnotGUI.this.parent.showBioAnnotDynamicTableDataForCharts(PieChart_BioAnnotGUI.this.jComboBoxBioDataSource.getSelectedIndex(),
                                                                                                    PieChart_BioAnnotGUI.this.jListNameSpaces.getSelectedIndices());
                             // The indicator and wait cursor are reset only after the parent's
                             // call returns.
                             progressBarInd.setVisible(false);
                             PieChart_BioAnnotGUI.this.setCursor(Cursor.getDefaultCursor());
                             return "done configuring terms";
                        }
                    };
                    worker.start();
        }
        catch (Exception ex)
        {
                ex.printStackTrace();
                FileLogger.getLogger().log(  Level.SEVERE,
                                             new StringBuilder("Error occurs when configuring the terms: ")
                                             .append(ex.getMessage())
                                             .toString(),
                                             ex);
                 JOptionPane.showMessageDialog( null,
                                               new StringBuilder("Error occured while configuring the terms.\n")
                                               .append(ex.getMessage())
                                               .toString(),
                                               "Alert",
                                               JOptionPane.ERROR_MESSAGE);
        }

    }

    private void jListNameSpacesValueChanged(ListSelectionEvent evt) {
    }

    /**
     * Changing the annotation source reloads its namespaces and redraws the charts at once.
     */
    private void jComboBoxBioDataSourceActionPerformed(ActionEvent evt) {
        setNamespaces();
    }

    private void jListComparisonGroupsValueChanged(ListSelectionEvent evt) {
    }

    private void jListComparisonGroupsMouseClicked(MouseEvent evt) {
    }

    /**
     * Stores the export folder both here and in the parent viewer, and fixes the image name so the
     * plot export does not derive it.
     */
    public void setExportPath( String _strPath, String _strFileName )
    {
        defaultDir = _strPath;
        this.parent.setExportPath(_strPath);
        this.defaultImageName=_strFileName;
    }

    /**
     * Returns the selected group names in list order, or null after warning the user when nothing
     * is selected; callers must handle the null.
     */
    public String[] getCompGroups()
    {
    	if( jListComparisonGroups.getSelectedValues().length== 0 )
    	{
            JOptionPane.showMessageDialog(this,"You must select at least one group for analysis");
            return null;
    	}
    	else
    	{
            // The selected values and selected indices have the same length, so the loop fills
            // every slot and iCnt ends equal to that length.
            String[] sGroups = new String[jListComparisonGroups.getSelectedValues().length];
            int iCnt = 0;
            for(int i=0; i<jListComparisonGroups.getSelectedIndices().length; i++)
            {
                    sGroups[iCnt++] = (String)jListComparisonGroups.getSelectedValues()[i];
            }
            return sGroups;
    	}

    }

    /**
     * Replaces the group list and selects every entry; for three groups the indices are {0, 1, 2}.
     */
    public void setGroups(String[] values)
    {
        jListComparisonGroups.setListData(values);
        int[] indices = new int[values.length];
        for(int i=0; i<values.length; i++)
        {
                indices[i]=i;
        }
        jListComparisonGroups.setSelectedIndices(indices);
    }

    /**
     * values must hold at least one entry, because selecting index 0 in an empty combo box throws
     * IllegalArgumentException.
     */
    public void setBioAnalyses(String[] values){
        jComboBoxBioDataSource.setModel(new DefaultComboBoxModel(values));
        jComboBoxBioDataSource.setSelectedIndex(0);
    }

    /**
     * Loads the namespaces the parent reports for the selected annotation source, selects them all
     * and redraws the charts with the new selection.
     */
    public void setNamespaces()
    {
        jListNameSpaces.setListData(parent.getNamespacesForAnalysis(jComboBoxBioDataSource.getSelectedIndex()));
        // Selects the full range; with four namespaces the interval is 0 to 3, matching the
        // single-interval rule on this list.
        jListNameSpaces.setSelectionInterval(0,jListNameSpaces.getModel().getSize()-1);
        this.showChartClicked();
    }

    /**
     * Finishes setup that initComponents does not do: the data source model, split pane locking,
     * window title, icon, centred bounds and the View Chart click handler.
     */
    public void initComponents2(){
        jComboBoxDataSource.setModel(new DefaultComboBoxModel(dataSources));

        jSplitPane1.setEnabled(false);
        // The left pane is pinned to the component holder's current size, so the controls keep a
        // fixed width.
        jSplitPane1.getLeftComponent().setMinimumSize(jPanelComponentHolder.getSize());
        jSplitPane1.getLeftComponent().setMaximumSize(jPanelComponentHolder.getSize());
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("DaltaVio - Functional Characterization Summary by Group (Pie)");
        setAlwaysOnTop(false);
        setName("DaltaVio Charts");
        setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 910 by 673 window; on a 1920 by 1080 screen it is placed at x 505, y 203.
        setBounds((screenSize.width - 910) / 2, (screenSize.height - 673) / 2, 910, 673);


        // This last close operation is the one in effect, so closing this window disposes only
        // this frame.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Redraws on a mouse click rather than on an action event, so keyboard activation of the
        // button does not trigger it.
        jButtonViewChart.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent evt)
            {
                showChartClicked();
            }
        });
    }

    /**
     * Gathers all current selections and asks the parent to rebuild the pie chart data for this
     * frame.
     */
    private void showChartClicked()
    {
        // May be null when no group is selected; the warning dialog has already been shown by
        // then.
        String[] sCompGroups = getCompGroups();
        parent.reInitializeBioAnnotPieChart( this,
        						     sCompGroups,
        						     jComboBoxBioDataSource.getSelectedIndex(),
        						     jListNameSpaces.getSelectedIndices(),
        						     jComboBoxDataSource.getSelectedIndex(),
        						     jCheckBoxViewPSTerms.isSelected()        						   );
    }

    /**
     * Builds pies from the given sheet and keeps its protein lists for slice clicks; a null sheet
     * clears charts and leaves scChart and alProteins from the previous call.
     */
    public void showChart(SpreadsheetData _sheet, ArrayList[][] _alProteins){
        // Cleared first so that a null sheet leads the private showChart to show a blank pane
        // instead of old pies.
        charts=null;
        if(_sheet!=null)
        {
            this.scChart = new PieChart_BioAnnot(_sheet);
            this.alProteins=_alProteins;
            charts = this.scChart.createChart();
        }
        showChart();
    }

    /**
     * Lays the current charts out in the right pane, or a blank pane when there are none, provided
     * at least one group is selected.
     */
    private void showChart()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Records the data source used for these charts so later export file names match what is
        // on screen.
        iDataSourceIndex = jComboBoxDataSource.getSelectedIndex();
        // With no group selected nothing changes on screen, and getCompGroups shows its warning.
        String[] sCompGroups = getCompGroups();
        if(sCompGroups!= null)
        {
            if(this.charts != null)
            {
                // GridLayout uses the fixed two rows and derives the columns from the chart count,
                // so three pies give two rows of two cells.
                JPanel panel = new JPanel(new GridLayout(2,(int)Math.floor((double)this.charts.length/2)));
                this.setChartPanels(this.charts.length);
                for(int i=0; i<this.charts.length; i++)
                {
                    ChartPanel chartPanel = new ChartPanel(this.charts[i]);
                    this.setChartPanel(chartPanel, i);
                    panel.add(chartPanel);
                    // Legends are removed because each pie is shown as a small panel in the grid.
                    this.charts[i].removeLegend();
                    // Routes clicks on this chart to chartMouseClicked, which finds the chart's
                    // position in charts.
                    chartPanel.addChartMouseListener(this);
                    setMenu(chartPanel);
                    // A single pie is shown on its own panel instead of inside the two-row grid,
                    // so it fills the right pane.
                    if(charts.length == 1)
                    {
                        panel = chartPanel;
                    }
                }

                jSplitPane1.setRightComponent(panel);
            }
            else
            {
                JPanel blank = new JPanel();
                jSplitPane1.setRightComponent(blank);
            }
        }
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * The panel array is rebuilt to the chart count so old panels from an earlier draw are not
     * kept.
     */
    private void setChartPanels(int _iNumCharts)
    {
        this.chartPanels = new ChartPanel[_iNumCharts];
    }

    private ChartPanel getChartPanel(int _index)
    {
        return this.chartPanels[_index];
    }

    private void setChartPanel(ChartPanel _chartPanel, int _index)
    {
        this.chartPanels[_index] = _chartPanel;
    }

    /**
     * Replaces the chart array with an empty one of the given length.
     */
    private void setPieCharts(int _iNumCharts)
    {
        this.charts = new JFreeChart[_iNumCharts];
    }

    private JFreeChart getPieChart(int _index)
    {
        return this.charts[_index];
    }

    private void setPieChart(JFreeChart _pieChart, int _index)
    {
        this.charts[_index] = _pieChart;
    }

    /**
     * Builds an image file name from the chart's title, the selected annotation source and the
     * data source name; for title "A" and source "GO" it starts with "A_GO_".
     */
    private String getPlotName(int _index)
    {
        // Needs iDataSourceIndex to have been set by showChart; while it is -1 this array access
        // throws.
        String sChartTitle = DaltaVioConstants.getChartPNGFileName(dataSources[iDataSourceIndex],
                                                               "_FuncCharSummary_piechart");

        return (new StringBuilder(String.valueOf(this.chartPanels[_index].getChart().getTitle().getText()))).append("_").append(jComboBoxBioDataSource.getSelectedItem()).append("_").append(sChartTitle).toString();
    }

    /**
     * Builds the text file name as the selected annotation source, an underscore, then the data
     * source based chart file name.
     */
    private String getSpreadsheetName() {
        String sChartTitle = DaltaVioConstants.getChartTXTFileName(dataSources[iDataSourceIndex],
                                                               "_FuncCharSummary_piechart");
        return (new StringBuilder())
            .append(jComboBoxBioDataSource.getSelectedItem())
            .append("_")
            .append(sChartTitle)
            .toString();
    }

    /**
     * Maps indices 0 to 3 to fixed text file names; any other index, including negatives, gets the
     * generic "piechart.txt".
     */
    private String getPieChartName(int _index)
    {
        if(_index==0)
        {
            return "spectralCounts_piechart.txt";
        }
        else if(_index==1)
        {
            return "numberOfPeptides_piechart.txt";
        }
        else if(_index==2)
        {
            return "numberOfProteins_piechart.txt";
        }
        else if(_index==3)
        {
            return "numberOfProteinGroups_piechart.txt";
        }
        else
        {
            return "piechart.txt";
        }
    }

    /**
     * Returns straight away and changes nothing.
     */
    public void selectGenesInView()
    {
        return;
    }

    /** Handle chart mouse events. */
    public void chartMouseClicked(ChartMouseEvent event)
    {
        // Only clicks on a pie slice select proteins; a click on the title or background has no
        // slice and is ignored.
        PieSectionEntity entity = event.getEntity() instanceof PieSectionEntity ? (PieSectionEntity) event.getEntity() : null;
        if (entity != null)
        {
            // The clicked chart is found by comparing with each stored chart; if equals matches
            // more than one, the last match gives the index.
            JFreeChart thisChart = event.getChart();
            int index = -1;
            for(int i=0; i<this.charts.length; i++)
            {
                if( this.charts[i].equals(thisChart))
                {
                    index = i;
                }
            }
            // A click from a chart no longer in the current array gives no protein list, so
            // nothing is selected.
            if(index == -1)
            {
                return;
            }
            System.out.println("Mouse clicked: " + entity.toString());
            System.out.println("Item? " + event.getEntity().getToolTipText());
            // The slice's section index picks the protein list inside that chart's row, so slices
            // and lists must be in the same order.
            parent.processSelectProteinsFromBioAnnotationsChart(alProteins[index][entity.getSectionIndex()]);
        }
        else
        {

            System.out.println("Mouse clicked: null entity.");

        }
    }

    /**
     * Required by ChartMouseListener; mouse movement over the charts has no effect.
     */
    public void chartMouseMoved(ChartMouseEvent event)
    {
    }

    /**
     * Opens a ScatterChartGUI with no parent viewer on the event dispatch thread.
     */
    public static void main(String args[])
    {
        EventQueue.invokeLater(new Runnable()
                                            {
                                                public void run()
                                                {
                                                        new ScatterChartGUI(null).setVisible(true);
                                                }
                                            }
                                       );
     }





}
