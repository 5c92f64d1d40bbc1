/*
 * Shows a frame where the user picks a plot, a search engine and a line or bar style, then builds
 * a TPPChart from the parent viewer's spreadsheets and shows it on the right side of a split pane.
 * The constructor lays out the widgets and fills the engine list. createTPPChart, called from
 * outside or from View Chart when the engine changes, builds the chart, fills the plot list once
 * and draws it through showChart. curChart and chartPanel hold the last chart and panel, and both
 * export handlers read them, so they need a chart to have been created first.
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
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;

public class TPPChartGUI extends javax.swing.JFrame {
    /**
     * Panel last placed on the right of the split pane; the plot export casts it back to
     * ChartPanel to get the chart it wraps.
     */
    JPanel chartPanel;
    /**
     * Most recent chart built by createTPPChart; showChart and both exports read from it.
     */
    private TPPChart curChart;
    /**
     * Folder both exports start from: seeded from the parent's export path, replaced by the
     * working directory or the folder the user picks.
     */
    private String defaultDir;
    private String defaultImageName;
    ProteinSetViewer parent;
    /**
     * Engine whose spreadsheets built curChart; starting as "" makes the first View Chart press
     * rebuild unless the selected engine name is itself empty.
     */
    String sPrevSearchEngine;
    /** Creates new form TPPChartGUI */
    public TPPChartGUI(ProteinSetViewer _parent, ArrayList _alSearchEngines) {
        initComponents();
        // Must run after initComponents, because it reads the split pane and the component
        // holder's packed size that initComponents creates.
        initComponents2();
        this.parent = _parent;
        // With no parent, defaultDir stays null; the plot export then falls back to user.dir and
        // the spreadsheet chooser opens at its default folder.
        if (this.parent != null) {
            this.defaultDir = this.parent.getExportPath();
        }
        this.defaultImageName="";
        // Fills the engine combo; a JComboBox selects the first item added, so a non-empty list
        // leaves an engine selected.
        this.setSearchEngines(_alSearchEngines);
        this.sPrevSearchEngine = "";
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jPanelComponentHolder = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jComboBoxPlotViewCB = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jRadioButtonLineChart = new javax.swing.JRadioButton();
        jRadioButtonBarChart = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        jComboBoxSearchEngineCB = new javax.swing.JComboBox();
        jButtonViewChart = new javax.swing.JButton();
        jMenuBar2 = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemExportPlot = new javax.swing.JMenuItem();
        jMenuItemExportSpreadsheet = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();

        // Replaced by DISPOSE_ON_CLOSE at the end of initComponents2.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jPanel2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jPanel2.setMinimumSize(new java.awt.Dimension(100, 100));

        jPanelComponentHolder.setOpaque(false);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel1.setText("Select The Plot to View:");

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel2.setText("Plot Type:");

        // Both radio buttons share one group, so exactly one is selected; line is the default, and
        // showChart checks only the line button.
        buttonGroup1.add(jRadioButtonLineChart);
        jRadioButtonLineChart.setFont(new java.awt.Font("Tahoma", 1, 12));
        jRadioButtonLineChart.setSelected(true);
        jRadioButtonLineChart.setText("Line Plot");
        jRadioButtonLineChart.setOpaque(false);
        // The line button's handler is empty and the bar button has none, so a style change shows
        // only on the next View Chart press.
        jRadioButtonLineChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonLineChartActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButtonBarChart);
        jRadioButtonBarChart.setFont(new java.awt.Font("Tahoma", 1, 12));
        jRadioButtonBarChart.setText("Bar Chart");
        jRadioButtonBarChart.setOpaque(false);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel3.setText("Choose Search Engine:");

        jButtonViewChart.setFont(new java.awt.Font("Tahoma", 1, 11));
        jButtonViewChart.setText("View Chart");
        // View Chart is the one control that redraws; changing a combo alone does nothing.
        jButtonViewChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonViewChartActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelComponentHolderLayout = new javax.swing.GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout.setHorizontalGroup(
            jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxPlotViewCB, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxSearchEngineCB, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addGroup(jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jRadioButtonLineChart, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jRadioButtonBarChart, javax.swing.GroupLayout.PREFERRED_SIZE, 93, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(14, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap(50, Short.MAX_VALUE)
                .addComponent(jButtonViewChart, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(44, 44, 44))
        );
        jPanelComponentHolderLayout.setVerticalGroup(
            jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(5, 5, 5)
                .addComponent(jComboBoxPlotViewCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(28, 28, 28)
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxSearchEngineCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(45, 45, 45)
                .addComponent(jLabel2)
                .addGap(5, 5, 5)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jRadioButtonLineChart)
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jRadioButtonBarChart, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 206, Short.MAX_VALUE)
                .addComponent(jButtonViewChart, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(32, 32, 32))
        );

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelComponentHolder, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(36, 36, 36)
                .addComponent(jPanelComponentHolder, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(100, Short.MAX_VALUE))
        );

        // Only the left side is set here; showChart supplies the right side each time a chart is
        // drawn.
        jSplitPane1.setLeftComponent(jPanel2);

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
        // Opens the help set ProteoIQGUI.hb_Plots through JavaHelp's context handler.
        jMenuItem3.addActionListener(new javax.help.CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));
        jMenuHelp.add(jMenuItem3);

        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {


                new AboutBox(new JFrame(), Application.RES_LABEL.getString("About") + " " + (String) Application.PROD_INFO_HASHMAP.get("appName"));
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

        // pack gives jPanelComponentHolder a real size, which initComponents2 then uses to pin the
        // left panel.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Builds a chart from the given spreadsheets, fills the plot combo only while it is empty,
     * draws the chart, and records the engine so a later View Chart press with the same engine
     * only redraws.
     */
    public void createTPPChart(SpreadsheetData[] _spreadsheet, String _sSelectedEngine) {
        TPPChart piqChart = new TPPChart(_spreadsheet);

        // The plot list from the first chart is kept for later charts, so the user's selected
        // index carries over when the engine changes.
        if (jComboBoxPlotViewCB.getItemCount() == 0) {
            setPlotTypes(piqChart.getComboItems());
        }

        curChart = piqChart;
        this.setTitle("DaltaVio - Probability Charts");

        this.showChart();
        // Set after drawing, so the next View Chart press compares against the engine now on
        // screen.
        this.sPrevSearchEngine = _sSelectedEngine;
    }

    private void jRadioButtonLineChartActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonLineChartActionPerformed
}//GEN-LAST:event_jRadioButtonLineChartActionPerformed

    /**
     * Opens the image export dialog for the chart on screen, named after the current plot's title.
     */
    private void jMenuItemExportPlotActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemExportPlotActionPerformed
        // A null or deleted folder falls back to the working directory.
        if (defaultDir == null || !(new File(defaultDir).exists())) {
            defaultDir = System.getProperty("user.dir");
        }

        ImageExportUtility ieu = null;

        try {


            // The file name is the first entry of the plot's titles and labels plus ".png"; for
            // example, a title "Charge All" gives "Charge All.png".
            defaultImageName = curChart.getTitleAndLabels(this.getSelectedPlotType()).get(0) + ".png";

            File outFile = new File(defaultDir + File.separatorChar + defaultImageName);

            // The cast holds because showChart is the only caller of setChartPanel and always
            // passes a ChartPanel.
            ieu = new ImageExportUtility(this, outFile, ((ChartPanel) chartPanel).getChart(), defaultImageName);
            ieu.setVisible(true);

            
        } catch (Exception e) {
        }
}//GEN-LAST:event_jMenuItemExportPlotActionPerformed

    /**
     * Asks for a folder and writes the current plot's data there as a tab file named after the
     * plot title with ".txt".
     */
    private void jMenuItemExportSpreadsheetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemExportSpreadsheetActionPerformed
        // A deleted folder is reset to null, so the chooser opens at its own default folder
        // instead.
        if (defaultDir != null && ! (new File(defaultDir)).exists()) {defaultDir = null;}

        JFileChooser chooser = new JFileChooser(defaultDir);

        // Only a folder is chosen; the file name comes from the chart title.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);

        int c = chooser.showSaveDialog(this);

        if (c == JFileChooser.APPROVE_OPTION) {
            // The chosen folder becomes the starting folder for both exports.
            defaultDir = chooser.getSelectedFile().getAbsolutePath();

            try {
                File outFile = new File(defaultDir + File.separatorChar + curChart.getTitleAndLabels(this.getSelectedPlotType()).get(0) + ".txt");
                OutputStream fout = new FileOutputStream(outFile);
                OutputStream bout = new BufferedOutputStream(fout);
                // Text is encoded as ISO-8859-1 ("8859_1"); characters outside that set are not
                // kept as they are.
                OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");

                this.curChart.exportSpreadsheet(this.getSelectedPlotType(), out);

                // Flushing pushes the buffered bytes to disk before the close.
                out.flush();
                out.close();
            } catch (Exception e) {
                // Any failure, including a missing chart or an I/O error, is reported in a dialog
                // with the exception message.
                JOptionPane.showMessageDialog(this, "The spreadsheet could not be exported: " + e.getMessage(), "Export Spreadsheet", JOptionPane.ERROR_MESSAGE);
            }
        }
}//GEN-LAST:event_jMenuItemExportSpreadsheetActionPerformed

    private void jButtonViewChartActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonViewChartActionPerformed
        // Redraws on request, reloading spreadsheets from the parent only when the selected engine
        // differs from the one the chart was built from.
        String sSelectedEngine = this.getSelectedSearchEngine();

        // A new engine needs fresh spreadsheets from the parent, so parent must be non-null here;
        // the same engine just redraws curChart with the current plot and style.
        if (!sSelectedEngine.equals(this.sPrevSearchEngine)) {
            this.createTPPChart(parent.getTPPSpreadsheets(sSelectedEngine),sSelectedEngine); //recreate the spreadsheets
        } else {
            this.showChart();
        }
}//GEN-LAST:event_jButtonViewChartActionPerformed

    /**
     * Sets up the frame after layout: locks the divider, pins the left panel, sets the icon and
     * centres a 910x673 window.
     */
    public void initComponents2() {
        jSplitPane1.setEnabled(false); //disable division bar drag
        // Min and max are both the holder's packed size, so the left panel keeps that width as the
        // window resizes.
        jSplitPane1.getLeftComponent().setMinimumSize(jPanelComponentHolder.getSize());
        jSplitPane1.getLeftComponent().setMaximumSize(jPanelComponentHolder.getSize());

        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setAlwaysOnTop(false);
        this.setName("DaltaVio Charts");
        this.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window: on a 1920x1080 screen, x = (1920-910)/2 = 505 and y = (1080-673)/2 =
        // 203, since integer division drops the half.
        this.setBounds((screenSize.width - 910) / 2, (screenSize.height - 673) / 2, 910, 673);
        // This last setting wins over the two EXIT_ON_CLOSE calls, so closing the frame disposes
        // it rather than ending the JVM.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    /**
     * Stores the export folder here and in the parent, so later windows start there, and keeps the
     * file name; needs a non-null parent.
     */
    public void setExportPath(String _strPath, String _strFileName) {
        this.defaultDir = _strPath;
        parent.setExportPath(_strPath);
        this.defaultImageName=_strFileName;
    }

    /**
     * Draws curChart for the selected plot index and style, and swaps the result in as the right
     * side of the split pane.
     */
    private void showChart() {
        setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

        int chartType;
        if (this.jRadioButtonLineChart.isSelected()) {
            // 1 asks the chart for a line plot and 0 for a bar chart.
            chartType = 1; // line plot
        } else {
            chartType = 0; // bar chart
        }

        ChartPanel chartPanel = new ChartPanel(this.curChart.getChart(this.getSelectedPlotType(), chartType));

        this.setChartPanel(chartPanel);
        // Replacing the right component drops the previous chart panel from the frame.
        jSplitPane1.setRightComponent(chartPanel);

        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Refills the plot combo and selects the last item whose text contains "All"; with ["Charge
     * 1", "Charge 2", "All Charges"] index 2 is selected, and with no match the first item stays
     * selected.
     */
    private void setPlotTypes(ArrayList comboItem) {
        jComboBoxPlotViewCB.removeAllItems();
        int iChargeAllInx =-1;
        for (int i = 0; i < comboItem.size(); i++) {
            String item=(String)comboItem.get(i);
            if (item.contains("All"))
                iChargeAllInx=i;
            jComboBoxPlotViewCB.addItem((String) comboItem.get(i));
        }
        if (iChargeAllInx!=-1)
            jComboBoxPlotViewCB.setSelectedIndex(iChargeAllInx);

    }

    /**
     * The combo's index is the plot type passed to the chart, so the combo's order must match the
     * order of the chart's getComboItems list.
     */
    private int getSelectedPlotType() {
        return jComboBoxPlotViewCB.getSelectedIndex();
    }

    private void setSearchEngines(ArrayList comboItem) {
        jComboBoxSearchEngineCB.removeAllItems();
        for (int i = 0; i < comboItem.size(); i++) {
            jComboBoxSearchEngineCB.addItem((String) comboItem.get(i));
        }
    }

    private String getSelectedSearchEngine() {
        // Needs an item in the combo; toString gives the engine name used as the key for the
        // parent's spreadsheets.
        return jComboBoxSearchEngineCB.getSelectedItem().toString();
    }

    private JPanel getChartPanel() {
        return chartPanel;
    }

    private void setChartPanel(JPanel chartPanel) {
        this.chartPanel = chartPanel;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Opens a frame with no parent and no engine list on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new TPPChartGUI(null,null).setVisible(true);
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButtonViewChart;
    private javax.swing.JComboBox jComboBoxPlotViewCB;
    private javax.swing.JComboBox jComboBoxSearchEngineCB;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JMenuBar jMenuBar2;
    private javax.swing.JMenu jMenuFile;
    private javax.swing.JMenu jMenuHelp;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JMenuItem jMenuItemExportPlot;
    private javax.swing.JMenuItem jMenuItemExportSpreadsheet;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanelComponentHolder;
    private javax.swing.JRadioButton jRadioButtonBarChart;
    private javax.swing.JRadioButton jRadioButtonLineChart;
    private javax.swing.JSplitPane jSplitPane1;
    // End of variables declaration//GEN-END:variables
}
