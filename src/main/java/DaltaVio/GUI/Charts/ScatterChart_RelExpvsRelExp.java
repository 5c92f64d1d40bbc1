/*
 * Builds a scatter chart that plots the first Y column of a wrapped spreadsheet against its shared
 * X values, and fades each point by how its second Y column compares with a threshold. createChart
 * stores that threshold in dMinSig, fills the title list, builds the dataset with getYDataset, and
 * installs the inner renderer with per-point tooltips. If asked, it then adds a fitted line and
 * its equation for each series. The renderer reads dMinSig while painting, so createChart must run
 * before the chart is drawn. getVisibleGeneList maps a selected rectangle back to gene ids.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.function.Function2D;
import org.jfree.data.function.LineFunction2D;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.statistics.Regression;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ScatterChart_RelExpvsRelExp {
	DaltaVioSpreadsheet piqSheet;
  private ArrayList alTitlesAndLabels;
  private boolean bShowTrendline;
  private Shape shape;
  private double dMinSig;

  //constructor
  public ScatterChart_RelExpvsRelExp(SpreadsheetData _spreadsheet, boolean _bShowTrendline) {
  	piqSheet = new DaltaVioSpreadsheet(_spreadsheet);
    alTitlesAndLabels = new ArrayList<String>();
    bShowTrendline = _bShowTrendline;
    // The ellipse is offset by half its 6-pixel size, so each marker is centred on its data point.
    shape = new Ellipse2D.Double(-3,-3,6,6);
    // Stays zero until createChart sets it.
    dMinSig = 0.00d;
  }

  public void exportSpreadsheet(OutputStreamWriter _out)throws IOException {
    piqSheet.getSpreadsheet().writeDistribution(_out);
  }

  /**
   * Appends rather than replaces, so calling it again grows the list. createChart still reads only
   * indices 0 to 2, which keep the first values added.
   */
  public void getTitleAndLabels() {
  	String sTitle = "Comparison of Relative Expression Between Biological Groups";
    alTitlesAndLabels.add(sTitle);
  	String sLabelX = "Average Log2 Relative Expression";
  	String sLabelY = "Average Log2 Relative Expression";
    alTitlesAndLabels.add(sLabelX);
    alTitlesAndLabels.add(sLabelY);
  }

  protected JFreeChart createChart(double _dMinSig) {
  	dMinSig = _dMinSig;
  	DecimalFormat decimalFormat = new DecimalFormat("0.00");
    getTitleAndLabels();

    XYDataset xyDataset = (XYDataset)getYDataset();

    JFreeChart chart = ChartFactory.createScatterPlot(
      (String) alTitlesAndLabels.get(0),
      (String) alTitlesAndLabels.get(1),
      (String) alTitlesAndLabels.get(2), xyDataset,
      PlotOrientation.VERTICAL, true, false, false
    );

    CustomXYLineAndShapeRenderer renderer = new CustomXYLineAndShapeRenderer();
    renderer.setBaseToolTipGenerator(getToolTips());
    renderer.setSeriesLinesVisible(0,false);
    XYPlot plot = (XYPlot) chart.getPlot();
    plot.setRenderer(renderer);



    //optional fitted line
    if (bShowTrendline) {
      // The axis bounds are read after the plot has auto-ranged to the scatter data. dX places the
      // equations 85% across the domain: a domain of -2 to 8 gives -2 + 10 * 0.85 = 6.5.
      double dDomainLB = plot.getDomainAxis().getLowerBound();
    	double dDomainUB = plot.getDomainAxis().getUpperBound();
    	double dRangeLB = plot.getRangeAxis().getLowerBound();
    	double dRangeUB = plot.getRangeAxis().getUpperBound();
    	double dX = dDomainLB+((dDomainUB-dDomainLB)*0.85);
    	String eq;

      for (int i=0;i<xyDataset.getSeriesCount();i++) {
        // JFreeChart returns the intercept at index 0 and the slope at index 1.
        double[] coefficients = Regression.getOLSRegression(xyDataset, i);

        // When every X value is equal, a line cannot be sampled over a zero-width span. The else
        // branch draws a line from (minX, minY) to (maxX, maxY) instead, which is vertical.
        if (piqSheet.getSpreadsheet().getMinX() < piqSheet.getSpreadsheet().getMaxX()) {
          Function2D curve = new LineFunction2D(coefficients[0], coefficients[1]);
          // Samples the fitted line at getYNumPoints(i) evenly spaced X values between the
          // spreadsheet's X extremes.
          XYDataset regressionData = DatasetUtilities.sampleFunction2D(curve,
                                                                       piqSheet.getSpreadsheet().getMinX(),
                                                                       piqSheet.getSpreadsheet().getMaxX(),
                                                                       piqSheet.getSpreadsheet().getYNumPoints(i),
                                                                       "Fitted Regression Line");

    	    // Dataset index i+1 keeps index 0 free for the scatter points.
    	    plot.setDataset(i+1,regressionData);
    	    // Stacks each series' equation a further 5% of the range above the lower bound: a
    	    // range of 0 to 20 puts series 0 at y = 1.
    	    double dY = dRangeLB+((i+1)*((dRangeUB-dRangeLB)*0.05));

    	    // A negative intercept prints with a minus sign.
    	    if (coefficients[0]<0.00d) {
    		    // For example, an intercept of -1.234 and a slope of 0.5 give "y = 0.50x - 1.23".
    		    eq="y = " + decimalFormat.format(coefficients[1]) + "x - " + decimalFormat.format(Math.abs(coefficients[0]));
    	    }
    	    else {
    		    eq="y = " + decimalFormat.format(coefficients[1]) + "x + " + decimalFormat.format(coefficients[0]);
    	    }
    	    XYTextAnnotation annotation = new XYTextAnnotation(eq, dX, dY);
		      annotation.setFont(new Font("SansSerif", Font.BOLD, 16));
		      annotation.setPaint(Color.black);
		      plot.addAnnotation(annotation);
    	    // Draws lines without shapes, so the sampled points show as a plain black line.
    	    XYLineAndShapeRenderer trendRenderer = new XYLineAndShapeRenderer(true, false);
    	    trendRenderer.setSeriesPaint(0, Color.black);
    	    trendRenderer.setSeriesStroke(0, new BasicStroke(1.0f));
    	    plot.setRenderer(i+1, trendRenderer);
    	  }
    	  else {
          XYLineAnnotation lineAnnotation = new XYLineAnnotation(piqSheet.getSpreadsheet().getMinX(),
                                                                 piqSheet.getSpreadsheet().getMinY(i),
                                                                 piqSheet.getSpreadsheet().getMaxX(),
                                                                 piqSheet.getSpreadsheet().getMaxY(i),
                                                                 new BasicStroke(1.0f),
                                                                 Color.black);
          plot.addAnnotation(lineAnnotation);
   	    }

    	}
    }

    // Hides the legend entries of the scatter renderer only. The trend renderers at the higher
    // indices are not changed by this call.
    renderer.setBaseSeriesVisibleInLegend(false); 

    return chart;
  }

  /**
   * Returns each gene id once whose point lies inside the inclusive box, checking only the plotted
   * Y series 0 against the shared X values.
   */
  public ArrayList getVisibleGeneList(double _dMinX, double _dMaxX, double _dMinY, double _dMaxY) {
    ArrayList alGeneList = new ArrayList();
    for (int i=0;i<Math.min(1, piqSheet.getSpreadsheet().getYNum());i++) {
      ArrayList alTemp = piqSheet.getSpreadsheet().getYData(i);
      for (int j=0;j<alTemp.size();j++) {
        double dX = piqSheet.getSpreadsheet().getXData(j);
        double dY = piqSheet.getSpreadsheet().getYData(i,j);
        // The gene id is taken from the X description list at the same index j, so the Y rows and
        // the descriptions must line up.
        String sGeneId = (String) piqSheet.getSpreadsheet().getXDataDescription1().get(j);
    	  if ((dX >= _dMinX && dX <= _dMaxX) && (dY >= _dMinY && dY <= _dMaxY)) {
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
    // Only Y column 0 is plotted. Column 1 affects only point transparency in the renderer.
    for (int i=0;i<1;i++) {
    	ArrayList alTemp = piqSheet.getSpreadsheet().getYData(i);
    	// Auto-sort is off, so item j stays at spreadsheet position j. The tooltips and
    	// getItemPaint look values up by that index.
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
    // Adds the same description list once per Y column, so any series index finds its item labels.
    for (int i=0;i<piqSheet.getSpreadsheet().getYNum();i++) {
      ttGen.addToolTipSeries(piqSheet.getSpreadsheet().getXDataDescription1());
    }
    return ttGen;
  }

  /**
   * Overrides paint per item. The column index doubles as the spreadsheet position of the item's
   * second Y value.
   */
  class CustomXYLineAndShapeRenderer extends XYLineAndShapeRenderer {
    // points whose second Y value falls below the threshold are drawn more transparent
    public Paint getItemPaint(int row, int column) {
	    double spotIntensity = 0.000d;
	    // At or above dMinSig a point is fully opaque; below it the opacity scales by value /
	    // dMinSig. For example, a threshold of 10 and a value of 4 give 0.4, so alpha is 102. With
	    // a threshold of 0, every value of 0 or more is opaque.
	    if (piqSheet.getSpreadsheet().getYData(1,column)>=dMinSig) { spotIntensity = 1.000d; }
	    else { spotIntensity = (piqSheet.getSpreadsheet().getYData(1,column)/dMinSig); }
      Color paint = Color.BLUE;
      // intValue truncates, and the floor of 35 keeps weak points visible: a ratio of 0.1 gives
      // 25, which is raised to 35.
      int alpha = new Double(spotIntensity*255).intValue();
      if (alpha<35) {alpha=35;}
      return new Color(paint.getRed(), paint.getGreen(), paint.getBlue(), alpha);
    }

    /**
     * All series share the single centred ellipse created in the constructor.
     */
    public Shape getSeriesShape(int row) {
      return shape;
    }


  }
}
