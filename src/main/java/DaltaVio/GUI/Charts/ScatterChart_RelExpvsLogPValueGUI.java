/*
 * Shows a volcano-style chart (relative expression against -log10 p-value, per the window title)
 * for the comparison and reference groups the user picks, with a table of replicate data for one
 * selected protein below it. showChart checks the group selection and asks the parent viewer for
 * the spreadsheet data. It builds a new ScatterChart_RelExpvsLogPValue and puts its chart panel in
 * the upper half of a vertical split pane. Chart clicks mark a point, tell the parent to highlight
 * or open that protein, and rebuild the replicate table. Export actions, point marking and view
 * selection all use the chart and panel stored by the latest showChart call, so that call must
 * come first. Public getters and setters let a caller save and restore the group lists, option
 * boxes, shade threshold, divider position, size and location.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Helper.DRList;
import DaltaVio.GUI.Helper.DynamicTable;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.apticraft.toolkit300.activation.Application;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.help.CSH;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;

/**
 * Frame that acts as a chart mouse listener, so clicks on the plot arrive in chartMouseClicked
 * once showChart registers it on the panel.
 */
public class ScatterChart_RelExpvsLogPValueGUI extends PIQChartFrame implements ChartMouseListener
{
    /**
     * Viewer that supplies spreadsheet and replicate data and receives highlight and open-protein
     * requests; it is dereferenced without null checks in several methods.
     */
    private ProteinSetViewer parent;
    /**
     * Tooltip text of the last clicked point; the empty string means none, and a non-empty value
     * is re-marked each time the chart is rebuilt.
     */
    private String sLastGeneId;
    /**
     * Panel of the chart currently shown, set by showChart; export and selectGenesInView read its
     * chart, so they need a chart to have been built.
     */
    private ChartPanel chartPanel;
    /**
     * Directory for exports, first taken from the parent and later replaced by the user's choice
     * or by setExportPath.
     */
    private String defaultDir;
    /**
     * Image file name offered by the plot export; empty until set, then defaulted on first export.
     */
    private String defaultImageName;
    /**
     * Chart builder behind the displayed plot, replaced on each rebuild so marking, export and
     * visible-gene lookup act on the latest chart.
     */
    private ScatterChart_RelExpvsLogPValue volcanoChart;
    /**
     * Groups used for the displayed chart, kept so the replicate table matches the chart even if
     * the list selection changes afterwards.
     */
    private String[] sCompGroupsForCurrentChart;
    private String[] sRefGroupsForCurrentChart;
    /**
     * Item index of the marked point within the chart's data; -1 means no point has been clicked
     * yet.
     */
    private int iLastGeneSelected;
    /**
     * Divider position saved before the chart panel is swapped in and restored right after.
     */
    private int iLastSplitPosition;
    /**
     * Replicate table currently shown, or null before the first selection; window resizes refit
     * its columns.
     */
    private DynamicTable dTable;

    /** Creates new form ScatterChart_RelExpvsLogPValueGUI */
    public ScatterChart_RelExpvsLogPValueGUI(ProteinSetViewer _parent)
    {
        // Builds the form first, then applies window settings and listeners that need the built
        // components.
        initComponents();
        initComponents2();
        parent = _parent;

        if (parent != null)
        {
            // Without a parent, defaultDir stays null and the plot export falls back to the
            // working directory.
            defaultDir = parent.getExportPath();
        }

        defaultImageName = "";
        chartPanel = null;
        volcanoChart = null;
        sLastGeneId = "";
        iLastGeneSelected = -1;
        iLastSplitPosition = -1;

        // With fewer than two replicates and label-free spectral counting, standard deviations and
        // shading are switched off and locked. Because showSTD and getShadeByPVal also require the
        // box to be enabled, they then report false.
        if (_parent.getProteome().getNumReplicates() < 2 && _parent.getProteome().getUseLabelFreeSC())
        {
            jCheckBox_showSTD.setSelected(false);
            jCheckBox_showSTD.setEnabled(false);
            jCheckBoxShadeExpression.setEnabled(false);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {

        // Form built in code: a left panel of group lists and options, and a right vertical split
        // holding the chart area above the replicate table.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jPanelComponentHolder = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jListComparisonGroups = new javax.swing.JList<>();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jListReferenceGroups = new javax.swing.JList<>();
        jCheckBox_showSTD = new javax.swing.JCheckBox();
        jButtonViewChart = new javax.swing.JButton();
        jCBShowProteinsInAll = new javax.swing.JCheckBox();
        jCheckBoxShadeExpression = new javax.swing.JCheckBox();
        jLabelMinSig = new javax.swing.JLabel();
        jTextFieldMinSig = new javax.swing.JTextField();
        jSplitPane2 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jScrollPaneReplicateTable = new javax.swing.JScrollPane();
        jMenuBar2 = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemExportPlot = new javax.swing.JMenuItem();
        jMenuItemExportSpreadsheet = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Leaves 180 pixels for the options panel; initComponents2 later disables the divider so
        // this width stays fixed.
        jSplitPane1.setDividerLocation(180);

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 100));
        jPanel2.setOpaque(false);

        jPanelComponentHolder.setOpaque(false);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel3.setText("<html><center>Choose One or More Groups For Comparison</center></html>");

        // Placeholder items for the form designer; the next statements replace this list object
        // with a DRList, so the shown comparison list starts with that list's own model.
        jListComparisonGroups.setModel(new javax.swing.AbstractListModel(){String[] strings={"Item 1","Item 2","Item 3","Item 4","Item 5"};

        @Override
            public int getSize()
        {
            return strings.length;
        }

        @Override
            public Object getElementAt(int i)
        {
            return strings[i];
        }});
        // Every later use of jListComparisonGroups refers to this DRList instance, not the list
        // created a few lines above.
        jListComparisonGroups=new DRList();
        jScrollPane1.setViewportView(jListComparisonGroups);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel1.setText("<html><center> Select Group(s) To Use As Reference</center></html>");

        // The reference list keeps these placeholder items until setGroups or setRefGroups loads
        // the real group names.
        jListReferenceGroups.setModel(new javax.swing.AbstractListModel(){String[] strings={"Item 1","Item 2","Item 3","Item 4","Item 5"};

        @Override
            public int getSize()
        {
            return strings.length;
        }

        @Override
            public Object getElementAt(int i)
        {
            return strings[i];
        }});
        jScrollPane2.setViewportView(jListReferenceGroups);

        jCheckBox_showSTD.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jCheckBox_showSTD.setText("Show Standard Deviations");
        jCheckBox_showSTD.setOpaque(false);

        jButtonViewChart.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jButtonViewChart.setText("View Chart");
        // This handler body is empty; the chart is actually built by the mouse listener added in
        // initComponents2.
        jButtonViewChart.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonViewChartActionPerformed(evt);
            }
        });

        jCBShowProteinsInAll.setText("Show Proteins in All Groups");
        jCBShowProteinsInAll.setOpaque(false);

        // Shading starts on, matching the enabled threshold label and field below; its action
        // handler keeps them in step afterwards.
        jCheckBoxShadeExpression.setSelected(true);
        jCheckBoxShadeExpression.setText("Shade By Number of Peptides");
        jCheckBoxShadeExpression.setOpaque(false);
        jCheckBoxShadeExpression.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jCheckBoxShadeExpressionActionPerformed(evt);
            }
        });

        jLabelMinSig.setText("Number of Peptides");

        jTextFieldMinSig.setHorizontalAlignment(4);
        // Default peptide-count threshold passed to the chart as the shading value;
        // getMinShadeValue parses it.
        jTextFieldMinSig.setText("10");

        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout.setHorizontalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                            .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE))
                        .addContainerGap())))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jCheckBox_showSTD, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jCBShowProteinsInAll, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxShadeExpression, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                        .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                .addComponent(jLabelMinSig)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldMinSig, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))
                        .addGap(12, 12, 12)))
                .addContainerGap())
        );
        jPanelComponentHolderLayout.setVerticalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                .addGap(33, 33, 33)
                .addComponent(jCheckBox_showSTD, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCBShowProteinsInAll)
                .addGap(18, 18, 18)
                .addComponent(jCheckBoxShadeExpression)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelMinSig)
                    .addComponent(jTextFieldMinSig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 109, Short.MAX_VALUE)
                .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addGap(19, 19, 19))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanelComponentHolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(12, Short.MAX_VALUE))
        );

        jSplitPane1.setLeftComponent(jPanel2);

        // Gives the chart area 400 pixels on top, with the replicate table in the lower half.
        jSplitPane2.setDividerLocation(400);
        jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jPanel1.setOpaque(false);

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel4.setText("Select Options on the left and then click \"View Chart\"");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(134, Short.MAX_VALUE)
                .addComponent(jLabel4)
                .addGap(108, 108, 108))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(161, 161, 161)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(95, Short.MAX_VALUE))
        );

        jSplitPane2.setTopComponent(jPanel1);
        jSplitPane2.setRightComponent(jScrollPaneReplicateTable);

        jSplitPane1.setRightComponent(jSplitPane2);

        jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");

        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        // Export stays disabled until showChart has built a chart, because the export handlers
        // read the chart panel and chart builder.
        jMenuItemExportPlot.setEnabled(false);
        jMenuItemExportPlot.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportPlot);

        jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
        // Also enabled only by showChart, since exportSpreadsheet needs volcanoChart.
        jMenuItemExportSpreadsheet.setEnabled(false);
        jMenuItemExportSpreadsheet.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemExportSpreadsheetActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportSpreadsheet);

        jMenuBar2.add(jMenuFile);

        jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuHelp.setText("Help");

        jMenuItem3.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem3.setText("Help Contents");
        // Opens the context-sensitive help set for plots through JavaHelp.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));
        jMenuHelp.add(jMenuItem3);

        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                // Shows an About box titled from the application's resource label and product
                // name.
                new com.apticraft.toolkit300.help.AboutBox(new javax.swing.JFrame(), Application.RES_LABEL.getString("About") + " " + Application.PROD_INFO_HASHMAP.get("appName"));
            }
        });
        jMenuHelp.add(jMenuItem5);

        jMenuBar2.add(jMenuHelp);

        setJMenuBar(jMenuBar2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 625, Short.MAX_VALUE)
        );

        // Packing here gives jPanelComponentHolder a real size before initComponents2 copies it as
        // the left pane's bounds.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jMenuItemExportPlotActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemExportPlotActionPerformed
    {//GEN-HEADEREND:event_jMenuItemExportPlotActionPerformed
        // Falls back to the working directory when no export path is set or the saved one no
        // longer exists.
        if (defaultDir == null || !(new File(defaultDir).exists()))
        {
            defaultDir = System.getProperty("user.dir");
        }

        try
        {
            // The first export uses the fixed default name; after setExportPath the chosen name is
            // offered instead.
            if (defaultImageName.equals(""))
            {
                defaultImageName = "RelExpvsLogPValue_scatterchart.png";
            }

            File outFile = new File(defaultDir + File.separatorChar + defaultImageName);
            // Passes this frame to the export dialog, which can report the chosen path back
            // through setExportPath.
            ImageExportUtility ieu = new ImageExportUtility(this, outFile, chartPanel.getChart(), defaultImageName);
            ieu.setVisible(true);
        } catch (Exception e)
        {
        }
    }//GEN-LAST:event_jMenuItemExportPlotActionPerformed

    private void jMenuItemExportSpreadsheetActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemExportSpreadsheetActionPerformed
    {//GEN-HEADEREND:event_jMenuItemExportSpreadsheetActionPerformed
        // A vanished directory is cleared, so JFileChooser opens at its own default directory
        // instead of failing on a missing path.
        if (defaultDir != null && ! (new File(defaultDir).exists()))
        {
            defaultDir = null;
        }

        JFileChooser chooser = new JFileChooser(defaultDir);
        // The user picks only a folder; the file name is fixed, so each export to the same folder
        // overwrites the earlier file.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        int c = chooser.showSaveDialog(this);

        if (c == JFileChooser.APPROVE_OPTION)
        {
            // Remembers the chosen folder for the next export of either kind.
            defaultDir = chooser.getSelectedFile().getAbsolutePath();

            try
            {
                File outFile = new File(defaultDir + File.separatorChar + "RelExpvsLogPValue_scatterchart.txt");
                OutputStream fout = new FileOutputStream(outFile);
                OutputStream bout = new BufferedOutputStream(fout);
                // Writes the text in ISO-8859-1, so characters outside Latin-1 cannot be
                // represented in the file.
                OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
                // The standard-deviation flag comes from the box's selection alone, not from
                // whether the box is enabled.
                volcanoChart.exportSpreadsheet(out, jCheckBox_showSTD.isSelected());
                // Flushing and closing push the buffered bytes through to the file; a failure here
                // is reported like a write failure.
                out.flush();
                out.close();
            } catch (IOException e)
            {
                FileLogger.getLogger().log(Level.WARNING, e.getMessage());
                JOptionPane.showMessageDialog(this, "Unable to write the spreadsheet file: " + e.getMessage());
            }

        }
    }//GEN-LAST:event_jMenuItemExportSpreadsheetActionPerformed

    private void jButtonViewChartActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonViewChartActionPerformed
    {//GEN-HEADEREND:event_jButtonViewChartActionPerformed
    }//GEN-LAST:event_jButtonViewChartActionPerformed

    private void jCheckBoxShadeExpressionActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jCheckBoxShadeExpressionActionPerformed
    {//GEN-HEADEREND:event_jCheckBoxShadeExpressionActionPerformed
        // Keeps the threshold label and field usable only while shading is on.
        if (jCheckBoxShadeExpression.isSelected())
        {
            jLabelMinSig.setEnabled(true);
            jTextFieldMinSig.setEnabled(true);
        } else
        {
            jLabelMinSig.setEnabled(false);
            jTextFieldMinSig.setEnabled(false);
        }
    }//GEN-LAST:event_jCheckBoxShadeExpressionActionPerformed

    /**
     * Called with the path and file name chosen in the image export, so the next export starts
     * there; the parent's export path is updated too.
     */
    public void setExportPath(String _strPath, String _strFileName)
    {
        defaultDir = _strPath;
        parent.setExportPath(_strPath);
        defaultImageName = _strFileName;
    }

    /**
     * Returns selected positions in ascending order, for example [1, 3] when items 1 and 3 of five
     * are selected. An empty selection gives an empty array.
     */
    public int[] getSelectedCompGroupIndices()
    {
        int[] indices = new int[jListComparisonGroups.getSelectedValues().length];
        int iCnt = 0;
        for (int i = 0; i < jListComparisonGroups.getModel().getSize(); i++)
        {
            if (jListComparisonGroups.isSelectedIndex(i))
            {
                indices[iCnt++] = i;
            }
        }

        return (indices);
    }

    /**
     * Returns every name in the comparison list, selected or not, in display order.
     */
    public String[] getAllCompGroups()
    {
        String[] sGroups = new String[jListComparisonGroups.getModel().getSize()];
        for (int i = 0; i < jListComparisonGroups.getModel().getSize(); i++)
        {
            sGroups[i] = (String) jListComparisonGroups.getModel().getElementAt(i);
        }

        return (sGroups);
    }

    /**
     * Replaces the comparison list's contents, then restores the given selection; indices beyond
     * the new list are ignored by JList.
     */
    public void setCompGroups(String[] values, int[] selectedIndices)
    {
        jListComparisonGroups.setListData(values);
        jListComparisonGroups.setSelectedIndices(selectedIndices);
    }

    /**
     * Rejects an empty choice on either side. A multi-group reference with exactly one comparison
     * group is also rejected: references {A, B} with comparison {C} fail, while comparison {C, D}
     * passes.
     */
    private boolean validateGroups()
    {
        if (jListReferenceGroups.getSelectedValues().length == 0 || jListComparisonGroups.getSelectedValues().length == 0)
        {
            JOptionPane.showMessageDialog(this, "You must select at least one comparison and reference groups for analysis");
            return (false);
        }

        if (jListReferenceGroups.getSelectedValues().length > 1 && jListComparisonGroups.getSelectedValues().length == 1)
        {
            JOptionPane.showMessageDialog(this, "When using combined reference groups, you must select at least two comparison groups for analysis");
            return (false);
        }

        return (true);
    }

    /**
     * @return the selected comparison groups
     */
    public String[] getCompGroups()
    {
        // Selected comparison names in index order; the result is an empty array, never null, when
        // nothing is selected.
        String[] sGroups = new String[jListComparisonGroups.getSelectedValues().length];
        int iCnt = 0;

        for (int i = 0; i < jListComparisonGroups.getSelectedIndices().length; i++)
        {
            sGroups[iCnt++] = (String) jListComparisonGroups.getSelectedValues()[i];
        }

        return (sGroups);
    }

    /**
     * Same as getCompGroups for the reference list; showChart passes these names to both the
     * parent and the chart builder.
     */
    public String[] getRefGroups()
    {
        String[] sGroups = new String[jListReferenceGroups.getSelectedValues().length];
        int iCnt = 0;

        for (int i = 0; i < jListReferenceGroups.getSelectedIndices().length; i++)
        {
            sGroups[iCnt++] = (String) jListReferenceGroups.getSelectedValues()[i];
        }

        return (sGroups);
    }

    /**
     * Ascending indices of the selected reference groups, sized to the selection count.
     */
    public int[] getSelectedRefGroupIndices()
    {
        int[] indices = new int[jListReferenceGroups.getSelectedValues().length];
        int iCnt = 0;
        for (int i = 0; i < jListReferenceGroups.getModel().getSize(); i++)
        {
            if (jListReferenceGroups.isSelectedIndex(i))
            {
                indices[iCnt++] = i;
            }
        }

        return (indices);
    }

    /**
     * All reference list names in display order, for saving the list state.
     */
    public String[] getAllRefGroups()
    {
        String[] sGroups = new String[jListReferenceGroups.getModel().getSize()];
        for (int i = 0; i < jListReferenceGroups.getModel().getSize(); i++)
        {
            sGroups[i] = (String) jListReferenceGroups.getModel().getElementAt(i);
        }

        return (sGroups);
    }

    /**
     * Loads the reference list and restores its selection, as setCompGroups does for the
     * comparison list.
     */
    public void setRefGroups(String[] values, int[] selectedIndices)
    {
        jListReferenceGroups.setListData(values);
        jListReferenceGroups.setSelectedIndices(selectedIndices);
    }

    /**
     * Current frame size, paired with setDimension for saving and restoring the window.
     */
    public Dimension getDimension()
    {
        return (this.getSize());
    }

    public void setDimension(Dimension _d)
    {
        // Setting both preferred and actual size keeps a later pack from reverting the restored
        // size.
        this.setPreferredSize(_d);
        this.setSize(_d);
    }

    @Override
    public Point getLocation()
    {
        // Both location overrides only delegate to the frame.
        return (super.getLocation());
    }

    @Override
    public void setLocation(Point _p)
    {
        super.setLocation(_p);
    }

    /**
     * Loads the same names into both lists and selects all of them, for example three names give
     * indices [0, 1, 2] on each side.
     */
    public void setGroups(String[] values)
    {
        jListComparisonGroups.setListData(values);
        jListReferenceGroups.setListData(values);

        int[] indices = new int[values.length];
        for (int i = 0; i < values.length; i++)
        {
            indices[i] = i;
        }

        jListComparisonGroups.setSelectedIndices(indices);
        jListReferenceGroups.setSelectedIndices(indices);
    }

    /**
     * Runs after initComponents so every component exists and has been packed.
     */
    public void initComponents2()
    {
        // Locks the outer divider and pins the left pane to the packed size of the options panel.
        jSplitPane1.setEnabled(false);
        jSplitPane1.getLeftComponent().setMinimumSize(jPanelComponentHolder.getSize());
        jSplitPane1.getLeftComponent().setMaximumSize(jPanelComponentHolder.getSize());

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        setTitle("DaltaVio - Relative Expression of Proteins vs -Log10(P-value) (Volcano)");
        setAlwaysOnTop(false);
        setName("DaltaVio Charts");
        setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 910 by 673 window; on a 1920 by 1080 screen that gives x = 505 and y = 203
        // after integer division.
        setBounds((screenSize.width - 910) / 2, (screenSize.height - 673) / 2, 910, 673);

        // This overrides the EXIT_ON_CLOSE set earlier, so closing the chart window disposes only
        // this window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The View Chart button builds the chart through this listener.
        jButtonViewChart.addMouseListener(new java.awt.event.MouseAdapter()
        {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                showChart();
            }
        });

        // Refits replicate table columns whenever the frame is resized.
        addComponentListener(new java.awt.event.ComponentAdapter()
        {

            @Override
            public void componentResized(java.awt.event.ComponentEvent evt)
            {
                formComponentResized(evt);
            }
        });
    }

    private void formComponentResized(java.awt.event.ComponentEvent evt)//GEN-FIRST:event_formComponentResized
    {//GEN-HEADEREND:event_formComponentResized
        // Nothing to refit until a point has been clicked and a table built.
        if (dTable != null)
        {
            dTable.setColumnWidth(jScrollPaneReplicateTable);
        }
    }//GEN-LAST:event_formComponentResized

    private boolean showSTD()
    {
        // Both conditions are needed because the constructor may disable a box that was left
        // selected.
        if (jCheckBox_showSTD.isEnabled() && jCheckBox_showSTD.isSelected())
        {
            return (true);
        }

        return (false);
    }

    private boolean exportSTD()
    {
        // Same result as showSTD.
        if (showSTD())
        {
            return (true);
        }

        return (false);
    }

    private boolean shadePValue()
    {
        // Shading counts only while its box is both enabled and selected.
        if (jCheckBoxShadeExpression.isEnabled() && jCheckBoxShadeExpression.isSelected())
        {
            return (true);
        }

        return (false);
    }

    private boolean exportShadePValue()
    {
        if (showSTD())
        {
            return (true);
        }

        return (false);
    }

    /**
     * A non-numeric or empty field gives 0. Integer.parseInt does not trim, so " 10" also gives 0
     * while "10" gives 10.
     */
    public int getMinShadeValue()
    {
        try
        {
            return (Integer.parseInt(jTextFieldMinSig.getText()));
        } catch (Exception e)
        {
            return (0);
        }
    }

    /**
     * Writes the threshold back into the field, for restoring saved options.
     */
    public void setMinShadeValue(int _dVal)
    {
        jTextFieldMinSig.setText(Integer.toString(_dVal));
    }

    /**
     * Data comes from the parent for the given groups, restricted or not by the all-groups box. A
     * fresh chart builder replaces volcanoChart each time.
     */
    private JFreeChart getClusterChart(String[] _sCompGroups, String[] _sRefGroups, boolean _bShowSTD)
    {
        SpreadsheetData[] sheets = parent.getRelExpvsLogPValueSpreadsheets(_sCompGroups, _sRefGroups, jCBShowProteinsInAll.isSelected());

        // We now have our spreadsheet data. Send it to the volcano chart builder
        volcanoChart = new ScatterChart_RelExpvsLogPValue();
        // The shading flag here is the box's selection alone, and the threshold is whatever
        // getMinShadeValue parses at this moment.
        JFreeChart chart = volcanoChart.createChart(sheets, _sRefGroups, _bShowSTD, jCheckBoxShadeExpression.isSelected(), getMinShadeValue());
        return (chart);
    }

    /**
     * Reads the live divider location, not the saved field.
     */
    public int getLastSplitPosition()
    {
        return (jSplitPane2.getDividerLocation());
    }

    /**
     * Restores the chart/table divider, for example from saved window settings.
     */
    public void setLastSplitPosition(int iLastSplitPosition)
    {
        jSplitPane2.setDividerLocation(iLastSplitPosition);
    }

    /**
     * Reports false while the box is disabled, even after setShowStdDev(true).
     */
    public boolean getShowStdDev()
    {
        if (jCheckBox_showSTD.isEnabled() && jCheckBox_showSTD.isSelected())
        {
            return (true);
        }

        return (false);
    }

    /**
     * Changes only the selection; a box disabled by the constructor stays disabled.
     */
    public void setShowStdDev(boolean _bVal)
    {
        jCheckBox_showSTD.setSelected(_bVal);
    }

    /**
     * Requires the shading box to be enabled as well as selected.
     */
    public boolean getShadeByPVal()
    {
        if (jCheckBoxShadeExpression.isEnabled() && jCheckBoxShadeExpression.isSelected())
        {
            return (true);
        }

        return (false);
    }

    public void setShadeByPVal(boolean _bVal)
    {
        jCheckBoxShadeExpression.setSelected(_bVal);
    }

    /**
     * Requires the all-groups box to be enabled as well as selected.
     */
    public boolean getShowAllGroups()
    {
        if (jCBShowProteinsInAll.isEnabled() && jCBShowProteinsInAll.isSelected())
        {
            return (true);
        }

        return (false);
    }

    public void setShowAllGroups(boolean _bVal)
    {
        jCBShowProteinsInAll.setSelected(_bVal);
    }

    /**
     * Flow: validate the groups, record them for later table lookups, build and install the chart,
     * re-mark the last gene, then enable export.
     */
    public void showChart()
    {
        if (!validateGroups())
        {
            return;
        }

        // Shows a wait cursor while the parent gathers data; it is reset after the try block
        // whether or not an exception was caught.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try
        {
            String[] sCompGroups = getCompGroups();
            // Stored so setTableData queries replicate data for the groups of the chart on screen.
            sCompGroupsForCurrentChart = sCompGroups;

            String[] sRefGroups = getRefGroups();
            sRefGroupsForCurrentChart = sRefGroups;

            // Saved because replacing the top component can move the divider; it is restored after
            // the swap.
            iLastSplitPosition = jSplitPane2.getDividerLocation();

            if (sCompGroups != null)
            {
                // This local variable shadows the field; setChartPanel stores it so export and
                // selectGenesInView see the new panel.
                ChartPanel chartPanel = new ChartPanel(getClusterChart(sCompGroups, sRefGroups, showSTD()));
                chartPanel.addChartMouseListener(this);
                setMenu(chartPanel);
                setChartPanel(chartPanel);

                // A gene clicked on an earlier chart is marked again by its id and its replicate
                // table reloaded, so the selection survives a rebuild.
                if (!sLastGeneId.equals(""))
                {
                    volcanoChart.markGene(sLastGeneId, true);
                    setTableData(sLastGeneId);
                }

                jSplitPane2.setTopComponent(chartPanel);
                jMenuItemExportPlot.setEnabled(true);
                jMenuItemExportSpreadsheet.setEnabled(true);

                // Puts the divider back where the user left it before the swap.
                jSplitPane2.setDividerLocation(iLastSplitPosition);
            }

        } catch (Exception e)
        {
            // Failures are only logged, so the previous chart stays visible.
            FileLogger.getLogger().log(Level.WARNING, e.getMessage());
        }

        this.setCursor(Cursor.getDefaultCursor());
    }

    private void setTableData(String _sGeneId)
    {
        // Reads and re-applies the divider location so rebuilding the table below does not move
        // it.
        int iLoc = jSplitPane2.getDividerLocation();
        jSplitPane2.setDividerLocation(iLoc);

        // Recorded before lookup so later rebuilds re-mark this gene even if it has no replicate
        // rows.
        sLastGeneId = _sGeneId;
        // Uses the groups of the current chart, not the current list selection.
        ArrayList alRepData = parent.getClusterChartReplicateData(sCompGroupsForCurrentChart, sRefGroupsForCurrentChart, 0, _sGeneId);
        // Null or empty data clears the table area instead of showing an empty table.
        if (alRepData != null && alRepData.size() > 0)
        {
            dTable = new DynamicTable(alRepData, false);
            dTable.centerColumns();

            // Auto-resize is off so setColumnWidth can size columns to the scroll pane after the
            // table data is loaded.
            dTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
            jScrollPaneReplicateTable.setViewportView(dTable);
            dTable.updateTable();
            dTable.setColumnWidth(jScrollPaneReplicateTable);
        } else
        {
            jScrollPaneReplicateTable.setViewportView(null);
        }
    }

    private ChartPanel getChartPanel()
    {
        return (this.chartPanel);
    }

    private void setChartPanel(ChartPanel _chartPanel)
    {
        this.chartPanel = _chartPanel;
    }

    /**
     * Only clicks on data points are handled; clicks on axes, legend or empty plot area are
     * ignored.
     */
    public void chartMouseClicked(ChartMouseEvent event)
    {
        ChartEntity entity = event.getEntity();
        if (entity instanceof XYItemEntity)
        {
            int iInx = ((XYItemEntity) entity).getItem();
            // Marks the new point before unmarking the old one; clicking the same point again
            // keeps it marked.
            volcanoChart.markGene(iInx, true);
            if (iLastGeneSelected != -1 && iLastGeneSelected != iInx)
            {
                volcanoChart.markGene(iLastGeneSelected, false);
            }

            iLastGeneSelected = iInx;

            // AWT delivers a click count of 1 before the count of 2, so a double-click first runs
            // the single-click branch and then opens the viewer.
            if (event.getTrigger().getClickCount() == 2)
            {
                // The point's tooltip text serves as the protein identifier for the parent and the
                // replicate lookup.
                parent.showProteinViewer(entity.getToolTipText());
            } else
            {
                parent.showProteinHighlight(entity.getToolTipText());
                setTableData(entity.getToolTipText());
            }
        }
    }

    /**
     * Uses the axis bounds, which follow zooming, so only points inside the zoomed region are
     * highlighted; a chart must already be shown.
     */
    @Override
    public void selectGenesInView()
    {
        XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();

        double dMinX = plot.getDomainAxis().getLowerBound();
        double dMaxX = plot.getDomainAxis().getUpperBound();

        double dMinY = plot.getRangeAxis().getLowerBound();
        double dMaxY = plot.getRangeAxis().getUpperBound();

        // The chart builder filters its points against the visible range of both axes.
        ArrayList alGenes = volcanoChart.getVisibleGeneList(dMinX, dMaxX, dMinY, dMaxY);

        parent.showProteinHighlight(alGenes);
    }

    /**
     * Required by ChartMouseListener; moving the mouse over the chart does nothing.
     */
    public void chartMouseMoved(ChartMouseEvent event)
    {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        // Starts a window on the Swing event thread with a null parent.
        java.awt.EventQueue.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                new ClusterChartGUI(null).setVisible(true);
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButtonViewChart;
    private javax.swing.JCheckBox jCBShowProteinsInAll;
    private javax.swing.JCheckBox jCheckBoxShadeExpression;
    private javax.swing.JCheckBox jCheckBox_showSTD;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabelMinSig;
    private javax.swing.JList jListComparisonGroups;
    private javax.swing.JList jListReferenceGroups;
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
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPaneReplicateTable;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JTextField jTextFieldMinSig;
    // End of variables declaration//GEN-END:variables
}
