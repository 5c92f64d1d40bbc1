/*
 * Shows a window where the user picks up to three collections of group names, builds a Venn
 * diagram chart from them, and sends the contents of a clicked region back to the parent viewer.
 * setGroups fills the three lists and calls showChart, which reads the selections and the data
 * source, then calls getVennDiagram to ask the parent for both the chart dataset and one list of
 * proteins or peptides per region. showChart stores the chart panel, data source index, diagram
 * and region lists in fields that the export handlers and chartMouseClicked read later, and
 * enables the export menu items only once a chart exists. A click on the chart is turned into data
 * coordinates, matched against the plotted circles by getRegionIndex, and the list for that region
 * goes to the parent.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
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
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.DefaultXYZDataset;

/**
 * Window that shows a Venn diagram of up to three collections of groups.
 */
public class VennDiagramGUI extends javax.swing.JFrame implements ChartMouseListener
{
    /**
     * Holds the chart on the right side of the split pane; it stays null until showChart builds
     * the first chart, and the export and click handlers read its chart.
     */
    ChartPanel chartPanel;
    /**
     * Supplies the start export directory, the chart dataset, and the per-region protein or
     * peptide lists, and receives the region picked by a chart click.
     */
    private ProteinSetViewer parent;
    /**
     * Start directory for both export dialogs; it is updated when a spreadsheet folder is chosen
     * or setExportPath is called, and stays null if the constructor gets no parent.
     */
    private String defaultDir; // default path
    /**
     * Set by the plot export from the data source name and by setExportPath; the plot export
     * passes it to the image export dialog as the suggested name.
     */
    private String defaultImageName;
    /**
     * Built by getVennDiagram and used by the spreadsheet export, so it matches the chart most
     * recently shown.
     */
    private VennDiagram diagram;
    /**
     * The order matters: initComponents2 installs this array as the combo box model, so a combo
     * index is also an index into this array.
     */
    public static final String[] DATA_SOURCES = new String[] {"Number of Protein Groups", "Number of Proteins", "Number of Peptides"};
    private String[] dataSources = DATA_SOURCES;
    /**
     * Copied from the combo box only when showChart builds a chart, so exports and clicks use the
     * data source of the displayed chart even if the combo box has been changed since.
     */
    private int iSelectedDataSourceIndex = 0;
    /**
     * One list per diagram region, indexed by the 0 to 6 value from getRegionIndex; it holds
     * peptides or proteins depending on the data source of the last chart.
     */
    private ArrayList[] alProteins;
    /**
     * Mirrors the Traditional radio button at the time the last chart was built and is passed to
     * the parent and to VennDiagram.
     */
    private boolean blnIsTradition;
    
    /**
     * Creates a new form and set up default directory
     */
    public VennDiagramGUI(ProteinSetViewer _parent) 
    {
        // initComponents must run first because initComponents2 replaces the placeholder models it
        // creates and reads the panel sizes that its pack() computes.
        initComponents();
        initComponents2();

        parent = _parent;

        if (parent != null)
        {
            // Without a parent, defaultDir keeps its null default.
            defaultDir = parent.getExportPath();
        }
        defaultImageName = "";
        blnIsTradition = true;
    }

    //<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jPanelComponentHolder = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jListCollectionA = new javax.swing.JList();
        jLabel1 = new javax.swing.JLabel();
        jComboBoxDataSource = new javax.swing.JComboBox();
        jButtonViewChart = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jListCollectionB = new javax.swing.JList();
        jLabel5 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jListCollectionC = new javax.swing.JList();
        jRadioButton_Tradition = new javax.swing.JRadioButton();
        jRadioButton_Strict = new javax.swing.JRadioButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jMenuBar2 = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemExportPlot = new javax.swing.JMenuItem();
        jMenuItemExportSpreadsheet = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();

        // This close operation is replaced by DISPOSE_ON_CLOSE in initComponents2, so closing the
        // window disposes it instead of ending the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jSplitPane1.setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // A 180 pixel divider leaves the left side for the option controls; initComponents2 then
        // disables dragging.
        jSplitPane1.setDividerLocation(180);

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 100));
        jPanel2.setOpaque(false);

        jPanelComponentHolder.setOpaque(false);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel3.setText("<html><center>Choose Groups for Collection A</center></html>");

        // The five placeholder items are shown only until setGroups replaces the list data with
        // real group names.
        jListCollectionA.setModel(new javax.swing.AbstractListModel()
        {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        // The handler this forwards to has an empty body, so changing the Collection A selection
        // has no effect until View Chart is clicked.
        jListCollectionA.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                jListCollectionAValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jListCollectionA);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel1.setText("<html><center>Data Source</center></html>");

        // Placeholder model; initComponents2 swaps in DATA_SOURCES so that combo indices line up
        // with the dataSources array.
        jComboBoxDataSource.setModel(new javax.swing.DefaultComboBoxModel(new String[]
        {
            "Item 1", "Item 2", "Item 3", "Item 4"
        }));

        jButtonViewChart.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jButtonViewChart.setText("View Chart");

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel2.setText("<html><center> Choose Groups for Collection B</center></html>");

        jListCollectionB.setModel(new javax.swing.AbstractListModel()
        {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane2.setViewportView(jListCollectionB);

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel5.setText("<html><center> Choose Groups for Collection C</center></html>");

        jListCollectionC.setModel(new javax.swing.AbstractListModel()
        {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane3.setViewportView(jListCollectionC);

        // Both radio buttons share this group, so selecting one clears the other; Traditional
        // starts selected, and that matches the initial value of blnIsTradition.
        buttonGroup1.add(jRadioButton_Tradition);
        jRadioButton_Tradition.setSelected(true);
        jRadioButton_Tradition.setText("Traditional Venn Diagram");
        jRadioButton_Tradition.setOpaque(false);
        jRadioButton_Tradition.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                jRadioButton_TraditionMouseClicked(evt);
            }
        });

        buttonGroup1.add(jRadioButton_Strict);
        jRadioButton_Strict.setText("Strict Venn Diagram");
        jRadioButton_Strict.setOpaque(false);
        jRadioButton_Strict.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                jRadioButton_StrictMouseClicked(evt);
            }
        });

        // Stacks the controls in one column: the three labelled lists, the data source combo box,
        // the two diagram modes and the View Chart button.
        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout
                .setHorizontalGroup(jPanelComponentHolderLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelComponentHolderLayout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanelComponentHolderLayout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane3,
                                                GroupLayout.PREFERRED_SIZE, 166,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel5,
                                                0,
                                                0,
                                                Short.MAX_VALUE)
                                        .addComponent(jScrollPane1,
                                                GroupLayout.DEFAULT_SIZE, 166,
                                                Short.MAX_VALUE)
                                        .addComponent(jLabel3,
                                                GroupLayout.PREFERRED_SIZE, 165,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jScrollPane2,
                                                GroupLayout.PREFERRED_SIZE, 166,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel2,
                                                GroupLayout.PREFERRED_SIZE, 158,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPanelComponentHolderLayout
                                                .createParallelGroup(GroupLayout.Alignment.TRAILING,
                                                        false)
                                                .addComponent(jRadioButton_Strict,
                                                        GroupLayout.Alignment.LEADING,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)
                                                .addGroup(GroupLayout.Alignment.LEADING,
                                                        jPanelComponentHolderLayout
                                                                .createSequentialGroup()
                                                                .addGap(23, 23, 23)
                                                                .addComponent(jButtonViewChart,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        110,
                                                                        GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(jPanelComponentHolderLayout
                                                .createSequentialGroup()
                                                .addGap(35, 35, 35)
                                                .addComponent(jLabel1,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        87,
                                                        GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jComboBoxDataSource,
                                                GroupLayout.PREFERRED_SIZE, 160,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jRadioButton_Tradition,
                                                GroupLayout.PREFERRED_SIZE, 149,
                                                GroupLayout.PREFERRED_SIZE))
                                .addContainerGap()));
        // The fixed list heights of 83 to 84 pixels and the gaps between them set the panel height
        // that initComponents2 later locks in as the left side's size.
        jPanelComponentHolderLayout
                .setVerticalGroup(jPanelComponentHolderLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING,
                                jPanelComponentHolderLayout
                                        .createSequentialGroup()
                                        .addGap(11, 11, 11)
                                        .addComponent(jLabel3)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jScrollPane1,
                                                GroupLayout.PREFERRED_SIZE, 84,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel2,
                                                GroupLayout.PREFERRED_SIZE, 30,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jScrollPane2,
                                                GroupLayout.PREFERRED_SIZE, 84,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabel5,
                                                GroupLayout.DEFAULT_SIZE, 30,
                                                Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jScrollPane3,
                                                GroupLayout.PREFERRED_SIZE, 83,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(jLabel1)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jComboBoxDataSource,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGap(33, 33, 33)
                                        .addComponent(jRadioButton_Tradition)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jRadioButton_Strict,
                                                GroupLayout.PREFERRED_SIZE, 23,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(jButtonViewChart,
                                                GroupLayout.PREFERRED_SIZE, 30,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap()));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout
                .setHorizontalGroup(jPanel2Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout
                                .createSequentialGroup()
                                .addComponent(jPanelComponentHolder,
                                        GroupLayout.DEFAULT_SIZE, 176,
                                        Short.MAX_VALUE)
                                .addContainerGap()));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout
                .createSequentialGroup()
                .addComponent(
                        jPanelComponentHolder,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                .addContainerGap(45, Short.MAX_VALUE)));

        jSplitPane1.setLeftComponent(jPanel2);

        jPanel1.setOpaque(false);

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        // This instruction label fills the right side until showChart replaces it with the first
        // chart panel.
        jLabel4.setText("Select Options on the left and then click \"View Chart\"");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout
                .setHorizontalGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING,
                                jPanel1Layout.createSequentialGroup().addContainerGap(136, Short.MAX_VALUE)
                                        .addComponent(jLabel4).addGap(108, 108, 108)));
        jPanel1Layout
                .setVerticalGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout
                                .createSequentialGroup()
                                .addGap(161, 161, 161)
                                .addComponent(jLabel4,
                                        GroupLayout.PREFERRED_SIZE, 143,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(325, Short.MAX_VALUE)));

        // The right component is replaced on each successful showChart, so this panel is only
        // visible before the first chart.
        jSplitPane1.setRightComponent(jPanel1);

        jMenuBar2.setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_BASE_COLOR);

        jMenuFile.setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");

        jMenuItemExportPlot.setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        // Disabled until showChart builds a chart, because the handler reads chartPanel, which is
        // null before that.
        jMenuItemExportPlot.setEnabled(false);
        jMenuItemExportPlot.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });

        jMenuFile.add(jMenuItemExportPlot);

        jMenuItemExportSpreadsheet.setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
        // Disabled until a chart exists, because the handler writes through the diagram field that
        // getVennDiagram sets.
        jMenuItemExportSpreadsheet.setEnabled(false);
        jMenuItemExportSpreadsheet.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemExportSpreadsheetActionPerformed(evt);
            }
        });

        jMenuFile.add(jMenuItemExportSpreadsheet);

        jMenuBar2.add(jMenuFile);

        jMenuHelp.setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuHelp.setText("Help");

        jMenuItem3.setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem3.setText("Help Contents");
        // Opens the plots section of the help set held by ProteoIQGUI.hb_Plots.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));

        jMenuHelp.add(jMenuItem3);

        jMenuItem5.setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Opens the About box on a new frame, with a title made from the localized "About"
                // label and the application name.
                new AboutBox(new JFrame(), Application.RES_LABEL.getString("About") +
                        " " + Application.PROD_INFO_HASHMAP.get("appName"));

            }
        });

        jMenuHelp.add(jMenuItem5);

        jMenuBar2.add(jMenuHelp);

        setJMenuBar(jMenuBar2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout
                .setHorizontalGroup(layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jSplitPane1,
                                GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE));
        layout
                .setVerticalGroup(layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jSplitPane1,
                                GroupLayout.DEFAULT_SIZE, 631, Short.MAX_VALUE));

        // pack() computes the component sizes here, and initComponents2 uses them to fix the width
        // of the left panel.
        pack();
    }// </editor-fold>//GEN-END:initComponents

  private void jListCollectionAValueChanged(javax.swing.event.ListSelectionEvent evt)
    {//GEN-FIRST:event_jListCollectionAValueChanged
    }//GEN-LAST:event_jListCollectionAValueChanged

  private void jMenuItemExportPlotActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jMenuItemExportPlotActionPerformed
      // Falls back to the working directory when the saved export folder is missing on disk, so
      // the suggested file path points to a folder that exists.
      if (!new File(defaultDir).exists()) {
          defaultDir = System.getProperty("user.dir");
      }
      try {

          // The file name is built from the data source name shown in the chart plus the
          // "_VennDiagram" suffix, so charts of different data sources get different default
          // names.
          defaultImageName = DaltaVioConstants.getChartPNGFileName(dataSources[iSelectedDataSourceIndex], "_VennDiagram");

          File outFile = new File(this.defaultDir  + File.separatorChar + defaultImageName);

          // The chart itself is handed to the export dialog; this handler only proposes the folder
          // and name and does not write the file.
          ImageExportUtility ieu = new ImageExportUtility(this, outFile,
                    chartPanel.getChart(), defaultImageName);

          ieu.setVisible(true);
      } catch (Exception e) {
      }


    }//GEN-LAST:event_jMenuItemExportPlotActionPerformed

  private void jMenuItemExportSpreadsheetActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jMenuItemExportSpreadsheetActionPerformed

      // A missing folder becomes null, and a JFileChooser given a null directory opens at the
      // user's default directory.
      String startDir = defaultDir;
      if (!new File(defaultDir).exists()) {
          startDir = null;
      }

      // Get Path
      JFileChooser chooser = new JFileChooser(startDir);
      // The user picks only a folder; the file name inside it is derived from the data source,
      // just as for the plot export.
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      chooser.setMultiSelectionEnabled(false);
      int c = chooser.showSaveDialog(this);

        if (c == JFileChooser.APPROVE_OPTION) {

            // set default path for this session
            defaultDir =  chooser.getSelectedFile().getAbsolutePath();

            try {
                File outFile = new File(this.defaultDir +  File.separatorChar +
                    DaltaVioConstants.getChartTXTFileName(dataSources[iSelectedDataSourceIndex], "_VennDiagram"));
                OutputStream fout= new FileOutputStream (outFile);
                OutputStream bout= new BufferedOutputStream (fout);

                // "8859_1" is Java's alias for the ISO-8859-1 charset, so characters outside
                // Latin-1 cannot be written as they are.
                OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
                // Writes the table of the diagram from the last showChart, which may differ from
                // the current list selections if they have changed since.
                diagram.exportSpreadsheet(out);
                out.flush();   // Don't forget to flush!
                // Closing the writer also closes the buffered and file streams under it.
                out.close();
            } catch (IOException e) {
                // Only I/O failures are reported here; the user sees the exception message in a
                // dialog.
                JOptionPane.showMessageDialog(this, "The spreadsheet could not be exported: " + e.getMessage());
            }
        }
    }//GEN-LAST:event_jMenuItemExportSpreadsheetActionPerformed

    /**
     * Sets the pair by hand on a mouse click; the button group already keeps them exclusive, and
     * the mode is read only when the next chart is built.
     */
    private void jRadioButton_TraditionMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jRadioButton_TraditionMouseClicked
    {//GEN-HEADEREND:event_jRadioButton_TraditionMouseClicked
        jRadioButton_Tradition.setSelected(true);
        jRadioButton_Strict.setSelected(false);
    }//GEN-LAST:event_jRadioButton_TraditionMouseClicked

    /**
     * The counterpart of the Traditional handler; choosing Strict has no effect on the displayed
     * chart until View Chart is clicked again.
     */
    private void jRadioButton_StrictMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jRadioButton_StrictMouseClicked
    {//GEN-HEADEREND:event_jRadioButton_StrictMouseClicked
        jRadioButton_Tradition.setSelected(false);
        jRadioButton_Strict.setSelected(true);
    }//GEN-LAST:event_jRadioButton_StrictMouseClicked

    // to remember the last export directory
    public void setExportPath(String _strPath, String _strFileName)
    {
        defaultDir = _strPath;
        parent.setExportPath(_strPath);
        defaultImageName = _strFileName;
    }

    /**
     * @return the names of the groups selected for Collection A, or null if none is selected.
     */
    public String[] getColAGroups() {

        // Returns null, after a message, only when the list has entries but none is selected; an
        // empty list gives an empty array, which showChart accepts.
        if (jListCollectionA.getModel().getSize() > 0 && jListCollectionA.getSelectedValues().length == 0) {
            JOptionPane.showMessageDialog(this, "You must select at least one group from Collection A");
            return null;
        }

        // The array size and the loop bound both come from the selection, so they agree; the loop
        // copies the selected names in increasing index order and casts each to String, because
        // setGroups loads only String arrays.
        String[] sGroups = new String[jListCollectionA.getSelectedValues().length];
        int iCnt = 0;
        for (int i = 0; i < jListCollectionA.getSelectedIndices().length; i++) {
                sGroups[iCnt++] = (String)jListCollectionA.getSelectedValues()[i];
        }
        return sGroups;
    }

    /**
     * @return the names of the groups selected for Collection B.
     */
    public String[] getColBGroups() {

        // Never returns null: if nothing is selected, or the list was disabled by setGroups, the
        // result is an empty array and only A is required.
        String[] sGroups = new String[jListCollectionB.getSelectedValues().length];
        int iCnt = 0;
        for (int i = 0; i < jListCollectionB.getSelectedIndices().length; i++) {
                sGroups[iCnt++] = (String)jListCollectionB.getSelectedValues()[i];
        }
        return sGroups;
    }

    /**
     * @return the names of the groups selected for Collection C.
     */
    public String[] getColCGroups() {

        // Like B, an unselected or disabled list yields an empty array, which lets a
        // two-collection diagram be built.
        String[] sGroups = new String[jListCollectionC.getSelectedValues().length];
        int iCnt = 0;
        for (int i = 0; i < jListCollectionC.getSelectedIndices().length; i++) {
                sGroups[iCnt++] = (String)jListCollectionC.getSelectedValues()[i];
        }

        return sGroups;
    }

    /**
     * Sets the groups names to the three list models
     * @param values A string array containing the list of group names.
     */
    public void setGroups(String[] values)
    {
        // Preselects different groups in each list so a chart can be drawn right away: A gets
        // index 0, B index 1 and C index 2.
        jListCollectionA.setListData(values);
        jListCollectionA.setSelectedIndex(0);

        // With fewer than two names, B is disabled and given one null row, and its selection stays
        // empty. For example, {"G1","G2"} selects G1 in A and G2 in B, and leaves C disabled.
        if (values.length < 2) {
            jListCollectionB.setEnabled(false);
            jListCollectionB.setListData(new String[1]);
        } else {
            jListCollectionB.setListData(values);
            jListCollectionB.setSelectedIndex(1);
        }

        // The same rule for C needs at least three names; otherwise the diagram is built from A
        // and B only.
        if (values.length < 3) {
            jListCollectionC.setEnabled(false);
            jListCollectionC.setListData(new String[1]);
        } else {
            jListCollectionC.setListData(values);
            jListCollectionC.setSelectedIndex(2);
        }

        // Draws the first chart at once from the default selections, so the window opens with a
        // diagram instead of the instruction label.
        showChart();
    }


  public void initComponents2()
  {
      // Installs the real data source names, making combo box indices the same as the indices of
      // DATA_SOURCES and dataSources.
      jComboBoxDataSource.setModel(new javax.swing.DefaultComboBoxModel(DATA_SOURCES));

      // Locks the divider and sets the left side's minimum and maximum to the control panel's
      // packed size, so the controls keep their width when the chart is resized.
      jSplitPane1.setEnabled(false);

      jSplitPane1.getLeftComponent().setMinimumSize(jPanelComponentHolder.getSize());
      jSplitPane1.getLeftComponent().setMaximumSize(jPanelComponentHolder.getSize());

      this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

      // set title
      this.setTitle("DaltaVio - Venn Diagram");
      this.setAlwaysOnTop(false);

      // set name
      setName("DaltaVio Charts");

        setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/" +
                "Q_transparent.gif").getImage());

        // Center the window on the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 910 by 673 window. On a 1920 by 1080 screen, x = (1920-910)/2 = 505 and y =
        // (1080-673)/2 = 203, using integer division.
        setBounds((screenSize.width - 910) / 2,
                (screenSize.height - 673) / 2,
                910, 673);

        // dispose window upon closing
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // View Chart is wired through a mouse listener, so a mouse click on it rebuilds the chart
        // from the current selections.
        jButtonViewChart.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent evt){
                showChart();
            }
        });

  }

    /**
     * Returns a Venn Diagram Chart
     */
    public JFreeChart getVennDiagram(String[] _sColAGroups, String[] _sColBGroups, String[] _sColCGroups)
    {

        // The diagram mode is sampled here, so the radio buttons affect only charts built after
        // they change.
        blnIsTradition = jRadioButton_Tradition.isSelected();

        // Needs parent to be non-null and iSelectedDataSourceIndex to be set already; showChart
        // sets it just before calling this.
        SpreadsheetData sheet = parent.getVannDiagramDataset(_sColAGroups, _sColBGroups, _sColCGroups,
                iSelectedDataSourceIndex, blnIsTradition);

        // Stored in the field so that the spreadsheet export writes the same data as this chart.
        diagram = new VennDiagram(sheet, blnIsTradition);

        // Peptide lists are fetched only for the "Number of Peptides" source; both protein sources
        // use protein lists. chartMouseClicked makes the same test to choose which parent method
        // gets a region's list.
        if (dataSources[iSelectedDataSourceIndex].equals("Number of Peptides")) {
            alProteins = parent.getVannDiagramPeptides(_sColAGroups, _sColBGroups, _sColCGroups, blnIsTradition);
        } else {
            alProteins = parent.getVannDiagramProteins(_sColAGroups, _sColBGroups, _sColCGroups, blnIsTradition);

        }

        // The returned chart is not stored here; showChart wraps it in a new ChartPanel.
        JFreeChart chart = diagram.createChart();
        return chart;
    }

    /**
     * Displays a Venn diagram from the selected groups
     */
    private void showChart() {

        // The wait cursor covers the data fetch from the parent, which can take time, and is
        // restored at the end whether or not a chart was built.
        setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

        // Plot the Venn diagram
        String[] sColAGroups = getColAGroups();
        String[] sColBGroups = getColBGroups();
        String[] sColCGroups = getColCGroups();

        // Only a null from getColAGroups stops the chart, since B and C return empty arrays
        // instead of null; in that case the current chart and the export items stay as they were.
        if (sColAGroups != null && sColBGroups != null) {
            // The data source is captured only when a chart is really built, which keeps exports
            // and clicks consistent with what is on screen.
            iSelectedDataSourceIndex = jComboBoxDataSource.getSelectedIndex();

            // A new panel is built on every call, and this window registers on it so that clicks
            // on the new chart reach chartMouseClicked.
            chartPanel = new ChartPanel(getVennDiagram(sColAGroups, sColBGroups, sColCGroups));
            chartPanel.addChartMouseListener(this);
            jSplitPane1.setRightComponent(chartPanel);
            jMenuItemExportPlot.setEnabled(true);
            jMenuItemExportSpreadsheet.setEnabled(true);
        }

        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Listener that triggers when the mouse is clicked on the chart. Passes the
     * proteins or peptides of the clicked region to the parent viewer.
     */
    public void chartMouseClicked(ChartMouseEvent event) {
        ChartEntity entity = event.getEntity();
        // Converts the click from screen pixels to Java2D space, then each axis maps that point
        // into data units over the plotted area, giving the same coordinates the circle centers
        // use.
        Point2D p = chartPanel.translateScreenToJava2D(event.getTrigger().getPoint());
        Rectangle2D plotArea = chartPanel.getScreenDataArea();
        XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();
        double chartX = plot.getDomainAxis().java2DToValue(p.getX(), plotArea, plot.getDomainAxisEdge());
        double chartY = plot.getRangeAxis().java2DToValue(p.getY(), plotArea, plot.getRangeAxisEdge());

        // Clicks that miss every chart entity do nothing; otherwise the region under the point
        // picks one list from alProteins.
        if (entity != null) {

            int iRegionIndex = getRegionIndex(chartX, chartY, plot);

            // Uses the data source of the displayed chart, so a peptide list is never sent to the
            // protein handler, or the other way round.
            if (dataSources[iSelectedDataSourceIndex].equals("Number of Peptides")) {
                parent.processSelectPeptides(alProteins[iRegionIndex]);
            } else {
                parent.processSelectProteinsFromVennDiagram(alProteins[iRegionIndex]);
            }
        }
    }

    /**
     * Each series holds one circle, with its center in the X and Y values of item 0 and its
     * diameter in Z. With three series, series 0, 1 and 2 are tested as C, B and A; with two
     * series, series 0 and 1 are B and A, and C is treated as outside.
     */
    private int getRegionIndex(double _x, double _y, XYPlot _plot)
    {
        boolean insideC, insideB, insideA;
        DefaultXYZDataset dataset = (DefaultXYZDataset)_plot.getDataset();

        // A two-series dataset means Collection C was empty, so only the overlap codes 3, 1 and 0
        // can come back.
        if (dataset.getSeriesCount() > 2) {
            insideC = isInsideCircle(_x, _y, dataset.getXValue(0, 0), dataset.getYValue(0, 0), dataset.getZValue(0, 0));
            insideB = isInsideCircle(_x, _y, dataset.getXValue(1, 0), dataset.getYValue(1, 0), dataset.getZValue(1, 0));
            insideA = isInsideCircle(_x, _y, dataset.getXValue(2, 0), dataset.getYValue(2, 0), dataset.getZValue(2, 0));
        } else {
            insideC = false;
            insideB = isInsideCircle(_x, _y, dataset.getXValue(0, 0), dataset.getYValue(0, 0), dataset.getZValue(0, 0));
            insideA = isInsideCircle(_x, _y, dataset.getXValue(1, 0), dataset.getYValue(1, 0), dataset.getZValue(1, 0));
        }

        // [3] = intersection of 1 and 2
        // [4] = intersection of 0 and 1
        // [5] = intersection of 0 and 2
        // [6] = intersection of 0, 1, and 2
        if (insideC && insideB && insideA) {
            return 6;
        } else if (insideC && insideA) {
            return 5;
        } else if (insideC && insideB) {
            return 4;
        } else if (insideB && insideA) {
            return 3;
        } else if (insideC) {
            return 2;
        } else if (insideB) {
            return 1;
        } else  {
            // A point inside only the last series' circle and a point inside no circle both return
            // 0.
            return 0;
        }
    }

    // _z0 is the circle's diameter
    private boolean isInsideCircle(double _x, double _y, double _x0, double _y0, double _z0)
    {
        // Euclidean distance from the click to the circle center in data units.
        double distance = Math.sqrt(Math.pow((_x - _x0), 2) + Math.pow((_y - _y0), 2));
        // The radius is half the Z value, and a point exactly on the edge counts as inside. For
        // example, with center (0,0) and Z = 4, the point (1.2,1.6) lies at distance 2.0, which is
        // inside.
        if (distance <= (_z0/2)) {
            return true;
        }

        return false;

    }

    /**
     * Empty because ChartMouseListener requires the method; moving the mouse over the chart has no
     * effect.
     */
    public void chartMouseMoved(ChartMouseEvent event) {}


    /**
     * Schedules a ScatterChartGUI with no parent on the Swing event dispatch thread.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable()
        {

            public void run() {
                new ScatterChartGUI(null).setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButtonViewChart;
    private javax.swing.JComboBox jComboBoxDataSource;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    /**
     * The three lists hold the same group names after setGroups, and each one's selection defines
     * one collection of the diagram.
     */
    private javax.swing.JList jListCollectionA;
    private javax.swing.JList jListCollectionB;
    private javax.swing.JList jListCollectionC;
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
    private javax.swing.JRadioButton jRadioButton_Strict;
    private javax.swing.JRadioButton jRadioButton_Tradition;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    /**
     * Left side holds the fixed-width option panel; the right side holds the instruction label
     * until showChart puts the chart panel there.
     */
    private javax.swing.JSplitPane jSplitPane1;
    // End of variables declaration

}
