/*
 * Builds charts of peptide data in which each supplied spreadsheet becomes a sheet of the parent
 * chart, at the same index as in the input array, and its description becomes an entry of the list
 * returned for a combo box. Both chart builders take the parent's chart for a sheet index and
 * overlay that sheet's Z data set as a second line series on a second range axis. That axis is
 * labelled from the lazily built title list for the same index.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.BasicStroke;
import java.util.ArrayList;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

public class PeptideFDRChart extends DaltaVioChart{
	/**
	 * Sheet descriptions in input order, so entry i names sheet i; getComboItems hands out this
	 * same list.
	 */
	private ArrayList 	alMetrics				= new ArrayList();
	private ArrayList[]	alTitlesAndLabels;
	public PeptideFDRChart(SpreadsheetData[] _spreadsheets){
		super();
		for(int i=0; (i<_spreadsheets.length); i++){
			DaltaVioSpreadsheet sheet = new DaltaVioSpreadsheet(_spreadsheets[i]);
			int inx = super.addSheet(sheet);
			// Later lookups use the loop index as the sheet index, so an index from the parent
			// that differs is reported here.
			if (inx != i){
				System.out.println("WTF? i != inx");
			}
			alMetrics.add(_spreadsheets[i].getDesc());
		}
		// One slot per sheet, each left null until getTitleAndLabels first fills it.
		alTitlesAndLabels = new ArrayList[_spreadsheets.length];
	}
	/**
	 * Caches four entries per index: the chart title, the sheet's X series name, the primary axis
	 * label and the secondary axis label.
	 */
	public ArrayList getTitleAndLabels(int _iInx){
		if (alTitlesAndLabels[_iInx] != null){
			return alTitlesAndLabels[_iInx];
		}
		alTitlesAndLabels[_iInx] = new ArrayList();
		alTitlesAndLabels[_iInx].add("Peptide FDR");
		alTitlesAndLabels[_iInx].add(super.getSheet(_iInx).getXSeriesName());		
		alTitlesAndLabels[_iInx].add("Number of Peptides");
		alTitlesAndLabels[_iInx].add("False-Discovery Rate");		
		return alTitlesAndLabels[_iInx];
	}
	public ArrayList getComboItems(){
		return alMetrics;
	}
	protected JFreeChart createXYBarChart(int _iInx, IntervalXYDataset dataset) {
		JFreeChart 			chart 			= super.createXYBarChart(_iInx, dataset);
        XYPlot 				plot 			= (XYPlot) chart.getXYPlot();
		// Dataset 1 goes to range axis 1, so the false-discovery line keeps its own scale beside
		// the primary data.
		plot.setDataset(1,super.getZDataSet(_iInx));
       	plot.mapDatasetToRangeAxis(1, 1);
       	XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		renderer.setBaseLinesVisible(true);
		renderer.setBaseShapesVisible(false);
		renderer.setToolTipGenerator(new StandardXYToolTipGenerator());
		plot.setRenderer(1,renderer);
		BasicStroke stroke = new BasicStroke(1.5f);
		renderer.setStroke(stroke);
		NumberAxis  numAxis = new NumberAxis((String)getTitleAndLabels(_iInx).get(3));
       	plot.setRangeAxis(1, numAxis);
        return chart;
	}
	protected JFreeChart createXYLineChart(int _iInx, XYDataset dataset) {
		JFreeChart 			chart 			= super.createXYLineChart(_iInx, dataset);
		XYPlot 				plot 			= (XYPlot) chart.getXYPlot();
		plot.setDataset(1,super.getZDataSet(_iInx));
       	plot.mapDatasetToRangeAxis(1, 1);
       	XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		renderer.setBaseLinesVisible(true);
		renderer.setBaseShapesVisible(false);
		renderer.setToolTipGenerator(new StandardXYToolTipGenerator());
		plot.setRenderer(1,renderer);
		BasicStroke stroke = new BasicStroke(1.5f);
		renderer.setStroke(stroke);
		NumberAxis  numAxis = new NumberAxis((String)getTitleAndLabels(_iInx).get(3));
       	plot.setRangeAxis(1, numAxis);
        return chart;
	}	
}
