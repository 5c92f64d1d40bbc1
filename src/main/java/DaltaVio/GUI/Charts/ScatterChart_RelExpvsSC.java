/*
 * Builds a scatter chart that plots every Y column of a wrapped spreadsheet against its shared X
 * values, with one series per column. createChart fills the title list, builds the dataset with
 * getYDataset, and adjusts the factory's default renderer to add per-point tooltips and hollow
 * markers. getVisibleGeneList returns the gene ids of any series' points inside a selected
 * rectangle, each id listed once. exportSpreadsheet passes the writer to the spreadsheet's
 * distribution output.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ScatterChart_RelExpvsSC {
	DaltaVioSpreadsheet piqSheet;
  private ArrayList alTitlesAndLabels;

  //constructor
  public ScatterChart_RelExpvsSC(SpreadsheetData _spreadsheet) {
  	piqSheet = new DaltaVioSpreadsheet(_spreadsheet);
    alTitlesAndLabels = new ArrayList<String>();
  }

  public void exportSpreadsheet(OutputStreamWriter _out) throws IOException {
    piqSheet.getSpreadsheet().writeDistribution(_out);
  }

  /**
   * Appends on each call. createChart reads only indices 0 to 2, which keep the first values
   * added.
   */
  public void getTitleAndLabels() {
  	String sTitle = "Relative Expression Calculations Versus Sampling";
    alTitlesAndLabels.add(sTitle);
  	String sLabelX = "Sum of Spectral Counts";
  	String sLabelY = "Log2 Relative Expression";
    alTitlesAndLabels.add(sLabelX);
    alTitlesAndLabels.add(sLabelY);
  }

  protected JFreeChart createChart() {
  	DecimalFormat decimalFormat = new DecimalFormat("0.00");
    getTitleAndLabels();

    XYDataset xyDataset = (XYDataset)getYDataset();

    JFreeChart chart = ChartFactory.createScatterPlot(
      (String) alTitlesAndLabels.get(0),
      (String) alTitlesAndLabels.get(1),
      (String) alTitlesAndLabels.get(2), xyDataset,
      PlotOrientation.VERTICAL, true, false, false
    );

    XYPlot plot = (XYPlot) chart.getPlot();
    // The cast relies on ChartFactory's scatter plot using an XYLineAndShapeRenderer by default.
    XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)plot.getRenderer();
    renderer.setBaseToolTipGenerator(getToolTips());
    // Leaves the markers unfilled, so overlapping points from different series stay
    // distinguishable.
    renderer.setBaseShapesFilled(false); 

    return chart;
  }

  /**
   * Checks every Y column, so a gene matches if any of its series points falls inside the
   * inclusive box.
   */
  public ArrayList getVisibleGeneList(double _dMinX, double _dMaxX, double _dMinY, double _dMaxY) {
    ArrayList alGeneList = new ArrayList();
    for (int i=0;i<piqSheet.getSpreadsheet().getYNum();i++) {
      ArrayList alTemp = piqSheet.getSpreadsheet().getYData(i);
      for (int j=0;j<alTemp.size();j++) {
        double dX = piqSheet.getSpreadsheet().getXData(j);
        double dY = piqSheet.getSpreadsheet().getYData(i,j);
        // The id comes from the X description list at index j, so every Y column must share that
        // ordering.
        String sGeneId = (String) piqSheet.getSpreadsheet().getXDataDescription1().get(j);
    	  if ((dX >= _dMinX && dX <= _dMaxX) && (dY >= _dMinY && dY <= _dMaxY)) {
          // contains is a linear scan, which keeps a gene that matches in several series to a
          // single entry.
          if (!alGeneList.contains(sGeneId)) {
            alGeneList.add(sGeneId);
          }
        }
      }
    }
    return alGeneList;
  }

  protected XYDataset getYDataset() {
    XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
    for (int i=0;i<piqSheet.getSpreadsheet().getYNum();i++) {
    	ArrayList alTemp = piqSheet.getSpreadsheet().getYData(i);
    	// Auto-sort is off, so item j keeps spreadsheet order. The tooltip lists are indexed that
    	// way.
    	XYSeries xySeries = new XYSeries(piqSheet.getSpreadsheet().getYSeriesName(i), false);
    	for (int j=0;j<alTemp.size();j++) {
        XYDataItem xyItem = new XYDataItem(piqSheet.getSpreadsheet().getXData(j),
                                           piqSheet.getSpreadsheet().getYData(i,j));
        xySeries.add(xyItem);
    	}
    	xySeriesCollection.addSeries(xySeries);
    }
    return xySeriesCollection;
  }

  private CustomXYToolTipGenerator getToolTips() {
    CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();
    // Adds the same description list once per series, so each series index resolves to the gene
    // labels.
    for (int i=0;i<piqSheet.getSpreadsheet().getYNum();i++) {
      ttGen.addToolTipSeries(piqSheet.getSpreadsheet().getXDataDescription1());
    }
    return ttGen;
  }
}
