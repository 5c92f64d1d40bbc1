package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

// Window of the 1D gel view by proteins: protein expression across biological groups plotted by molecular weight (MWClusterChart).
// The window is the sequence coverage one; only the chart, its data sources, title and export names differ.
public class MWClusterChartGUI extends SeqCovClusterChartGUI {

    private MWClusterChart clusterChart;

    public static final String[] DATA_SOURCES={
        "Total Spectral Count (SC)",
        "Average Spectral Count",
       	"Number of Peptides"
    };

    public MWClusterChartGUI(ProteinSetViewer _parent){
    	super(_parent);
    }

	/*
	 * Runs from the constructor before the combo box is filled: the label-free list has no
	 * sequence coverage here.
	 */
	public void initComponents2() {
		// This is an identity comparison: the list is swapped only while it is still the
		// superclass's own array. Any other list is left as it is.
		if (dataSources == SeqCovClusterChartGUI.DATA_SOURCES)
			dataSources = DATA_SOURCES;
		super.initComponents2();
		setTitle("DaltaVio - Protein Expression Across Biological Groups by Molecular Weight (Dot)");
	}

	protected void jMenuItemExportPlotActionPerformed(java.awt.event.ActionEvent evt) {
		// The name is made once, from the data source chosen at the first export. Later exports
		// reuse it even after the source changes.
		if (defaultImageName.equals(""))
			defaultImageName = DaltaVioConstants.getChartPNGFileName(
					dataSources[iDataSourceIndex], "_MW_clusterchart");
		super.jMenuItemExportPlotActionPerformed(evt);
	}

	protected void jMenuItemExportSpreadsheetActionPerformed(
			java.awt.event.ActionEvent evt) {
		// A remembered folder that no longer exists is dropped, so the chooser opens in its
		// default directory.
		File defDir = defaultDir == null ? null : new File(defaultDir);

		if (defDir != null && !defDir.exists())
			defaultDir = null;

		JFileChooser chooser = new JFileChooser(defaultDir);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setMultiSelectionEnabled(false);

		int c = chooser.showSaveDialog(this);

		if (c == JFileChooser.APPROVE_OPTION) {
			defaultDir = chooser.getSelectedFile().getAbsolutePath();

			try {

				// The name depends only on the data source, so an existing file of that name is
				// overwritten without asking.
				File outFile = new File(defaultDir
						+ File.separatorChar
						+ DaltaVioConstants.getChartTXTFileName(
								dataSources[iDataSourceIndex],
								"_MW_clusterchart"));

				OutputStream fout = new FileOutputStream(outFile);
				OutputStream bout = new BufferedOutputStream(fout);
				// ISO-8859-1. Characters outside it are replaced when written.
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");

				clusterChart.exportSpreadsheet(out);
				out.flush();
				out.close();

			} catch (IOException e) {
				JOptionPane.showMessageDialog(this,
						"Could not write the spreadsheet file: " + e.getMessage(),
						"Export Spreadsheet", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

    /*
     * A new MWClusterChart is made for every draw and stored in the field, so later
     * exports and gene selections see only the latest chart's data.
     */
    protected JFreeChart getSeqCovClusterChart(String[] _sCompGroups,
			int _dataSourceIndex, double _dMinSig) {
    	clusterChart = new MWClusterChart();
    	SpreadsheetData[] sSheets = parent.getMWClusterChartDataset(_sCompGroups, _dataSourceIndex);

    	return clusterChart.createChart(sSheets,
				jCheckBox_showLine.isSelected(), _dMinSig);
    }

	public void selectGenesInView() {
		// These are the axis ranges after any zoom; only points inside them are selected.
		XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();

		ArrayList<String> alGenes = clusterChart.getVisibleGeneList(
				plot.getDomainAxis().getLowerBound(), plot.getDomainAxis().getUpperBound(),
				plot.getRangeAxis().getLowerBound(), plot.getRangeAxis().getUpperBound());

		parent.showProteinHighlight(alGenes);
	}
}
