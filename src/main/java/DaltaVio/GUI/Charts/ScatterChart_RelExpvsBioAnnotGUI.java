package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;

// Window of the relative expression vs functional annotation chart: expression of each group plotted by the biological terms of the chosen annotation source.
// The form is the functional cluster chart's; its shading box here asks for only the proteins found in all groups, and one dot chart replaces the pies.
public class ScatterChart_RelExpvsBioAnnotGUI extends ClusterChart_BioAnnotGUI
{
    /**
     * Chart model built by the last successful showChart call. The spreadsheet export reads from
     * it.
     */
    private ScatterChart_RelExpvsBioAnnot scChart;

    /**
     * Protein lists of the points: the first index is the series (group), the second the term.
     */
    private ArrayList[][] alProteins;
    /**
     * Set to null at the start of every showChart and replaced only when a sheet is given.
     */
    private ChartPanel chartPanel;

    public ScatterChart_RelExpvsBioAnnotGUI(ProteinSetViewer _parent)
    {
        super(_parent);
    }

    /**
     * Runs from the constructor: the shading box becomes the all-groups box, packed again for its
     * longer text, and this chart has no significance shading, so the cut-off field is not shown.
     */
    public void initComponents2()
    {
        // The box starts unticked, so by default proteins missing from some groups are charted
        // too.
        jCheckBoxShadeExpression.setSelected(false);
        jCheckBoxShadeExpression.setText("Only Proteins Found in All Groups");
        pack();
        jLabelMinSig.setVisible(false);
        jTextFieldMinSig.setVisible(false);
        super.initComponents2();
        setTitle("DaltaVio - Relative Expression Versus Functional Characterization (Dot)");
    }

    protected void jMenuItemExportPlotActionPerformed(ActionEvent evt)
    {
        // A missing or removed folder falls back to the working directory, so the path box starts
        // in a real folder.
        if(defaultDir == null || !new File(defaultDir).exists())
            defaultDir = System.getProperty("user.dir");
        try {
            // The name is fixed at the first export, from the data source selected then.
            if(defaultImageName.equals(""))
                defaultImageName = DaltaVioConstants.getChartPNGFileName(dataSources[jComboBoxDataSource.getSelectedIndex()],"_RelExpvsBioAnnot_scatterchart");
            
            // The dialog may change the name and folder. This window only learns them if it
            // declares a public setExportPath(String, String).
            File outFile = new File(defaultDir + File.separatorChar + defaultImageName);
            ImageExportUtility ieu = new ImageExportUtility(this, outFile, chartPanel.getChart(), defaultImageName);
            ieu.setVisible(true);
        }catch(Exception e){}
    }

    protected void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt)
    {
        // A missing folder here falls back to the chooser's default directory, not the working
        // directory.
        if(defaultDir == null || !new File(defaultDir).exists())
            defaultDir = null;

        JFileChooser chooser = new JFileChooser(defaultDir);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        int result = chooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION)
        {
            defaultDir = chooser.getSelectedFile().getAbsolutePath();
            try {
                // Named after the data source selected now, which may differ from the one the
                // shown chart was drawn with. An existing file of that name is overwritten.
                File outFile = new File(defaultDir + File.separatorChar + DaltaVioConstants.getChartTXTFileName(dataSources[jComboBoxDataSource.getSelectedIndex()], "_RelExpvsBioAnnot_scatterchart"));
                OutputStream fout= new FileOutputStream(outFile);
                OutputStream bout= new BufferedOutputStream(fout);
                OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");

                // Writes the chart of the last showChart call that had a sheet. After a null sheet
                // the menu item is disabled.
                scChart.exportSpreadsheet(out);

                out.flush();
                out.close();

            }catch(IOException e){
                JOptionPane.showMessageDialog(this, "Could not write the spreadsheet file: " + e.getMessage(), "Export Error", JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * Passes every option on the form to the parent, which builds the chart data and calls
     * showChart back. The group array may be null when nothing is selected.
     */
    protected void showChartClicked()
    {
        String[] sCompGroups = getCompGroups();
        parent.reInitializeBioAnnotScatterPlotChart(this, sCompGroups, jComboBoxBioDataSource.getSelectedIndex(), jListNameSpaces.getSelectedIndices(), jComboBoxDataSource.getSelectedIndex(), jRBLogScale.isSelected(), jCheckBoxShadeExpression.isSelected(), jCheckBoxViewPSTerms.isSelected());
    }
    
    /**
     * Entry point used by the parent. A null sheet clears the chart, so the right pane becomes
     * blank and exports are disabled.
     */
    public void showChart(SpreadsheetData _sheet, ArrayList[][] _alProteins)
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        chartPanel = null;
        if(_sheet != null){
            scChart = new ScatterChart_RelExpvsBioAnnot(_sheet);
            // Point j of series i lists the proteins of term j in group i.
            alProteins = _alProteins;
            chartPanel = new ChartPanel(scChart.createChart());
            // This window receives the clicks, and chartMouseClicked looks up alProteins by series
            // and item.
            chartPanel.addChartMouseListener(this);
            // add the popup menu functionality
            setMenu(chartPanel);
            jSplitPane1.setRightComponent(chartPanel);
            jMenuItemExportPlot.setEnabled(true);
            jMenuItemExportSpreadsheet.setEnabled(true);
        }else{
            // scChart and alProteins keep the previous chart's data, but both export items are
            // disabled.
            jSplitPane1.setRightComponent(new JPanel());
            jMenuItemExportPlot.setEnabled(false);
            jMenuItemExportSpreadsheet.setEnabled(false);
        }
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Selects in the viewer the proteins of every point inside the current (zoomed) axis ranges.
     */
    public void selectGenesInView(){
        XYPlot plot = chartPanel.getChart().getXYPlot();
        ArrayList alGenes = scChart.getVisibleGeneList(plot.getDomainAxis().getLowerBound(), plot.getDomainAxis().getUpperBound(),
                plot.getRangeAxis().getLowerBound(), plot.getRangeAxis().getUpperBound(), alProteins);
        parent.processSelectProteinsFromBioAnnotationsChart(alGenes);
    }

    /** 
    * Receives notification of mouse clicks on the plot.
    */
    public void chartMouseClicked(ChartMouseEvent event) {
        // A click on a point selects the proteins of that term and group.
        if(event.getEntity() instanceof XYItemEntity)
        {
            XYItemEntity entity = (XYItemEntity) event.getEntity();
            // The item index is the point's position in its series, which matches the second index
            // of alProteins.
            parent.processSelectProteinsFromBioAnnotationsChart(alProteins[entity.getSeriesIndex()][entity.getItem()]);
        }
    }
}
