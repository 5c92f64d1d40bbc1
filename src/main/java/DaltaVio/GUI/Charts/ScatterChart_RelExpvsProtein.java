/*
 * Builds a scatter chart of one value per protein from a single spreadsheet, wrapped in
 * DaltaVioSpreadsheet, with each protein's description as a vertical tick label on the x axis.
 * createChart fills the title list, builds a one-series dataset from the first Y row, and installs
 * a renderer whose point opacity follows the second Y row compared with a minimum set on each
 * call. It then replaces the domain axis with a fixed-range symbol axis. getVisibleGeneList and
 * exportSpreadsheet read the same wrapped spreadsheet.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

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
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ScatterChart_RelExpvsProtein {

  /*
   * Class variables
   */

  // Data
  DaltaVioSpreadsheet piqSheet;
  
  /**
   * Holds the title, x label and y label at positions 0, 1 and 2; createChart reads only those
   * positions.
   */
  private ArrayList alTitlesAndLabels;
  /**
   * The significance at or above which points are fully opaque; it stays zero until createChart
   * sets it.
   */
  private double dMinSig;
  private Shape shape = new Ellipse2D.Double(-3, -3, 6, 6);
 
  /*
   * Constructor and Initialization Methods
   */
  
  public void exportSpreadsheet(OutputStreamWriter _out) throws IOException {
    piqSheet.getSpreadsheet().writeDistribution(_out);
  }

  public ScatterChart_RelExpvsProtein(SpreadsheetData _spreadsheet) {
    piqSheet = new DaltaVioSpreadsheet(_spreadsheet);
    alTitlesAndLabels = new ArrayList();
    dMinSig = 0d;
  }
  
  /**
   * Appends rather than replaces, so repeated createChart calls grow the list while positions 0 to
   * 2 keep the first entries.
   */
  public void getTitleAndLabels() {
    String sTitle =  "Protein Relative Expression Differences Between Biological Groups";
    alTitlesAndLabels.add(sTitle);
    alTitlesAndLabels.add("Protein Id");
    alTitlesAndLabels.add("Relative Expression Difference");
  }

  protected JFreeChart createChart(double _dMinSig) {
  	// Must be set before the renderer paints, since getItemPaint divides by it.
  	dMinSig = _dMinSig;
  	DecimalFormat df = new DecimalFormat("0.00");
    getTitleAndLabels();

  	XYDataset xyDataset = getYDataset();

    // create the chart...
    JFreeChart chart = ChartFactory.createScatterPlot(
        (String)alTitlesAndLabels.get(0),  // chart title
        (String)alTitlesAndLabels.get(1),  // x axis label
        (String)alTitlesAndLabels.get(2),  // y axis label
        xyDataset,                          // data
        PlotOrientation.VERTICAL,
        true,                               // include legend
        false,                              // tooltips
        false                               // url
    );
    // This renderer replaces the factory's own, which is why tool tips are supplied here even
    // though the factory was asked for none.
    CustomXYLineAndShapeRenderer renderer = new CustomXYLineAndShapeRenderer();		    

    // Remove connector lines between scatter plot points
    renderer.setBaseToolTipGenerator(getToolTips());
    // Series 0 is the only series the dataset holds.
    renderer.setSeriesLinesVisible(0, false);
    XYPlot plot = (XYPlot) chart.getPlot();
    plot.setDomainGridlinesVisible(false);
    plot.setRenderer(renderer);
 
    // Remove Y series from legend box in favor of using correct X labels
    renderer.setBaseSeriesVisibleInLegend(false);
    // Runs after the plot holds the dataset, since it reads the item count from dataset 0.
    setDomainAxisLabels(plot); 
    return chart;
  }

  /**
   * Returns the distinct descriptions of points from Y row 0 whose x and y fall inside the
   * inclusive box, in spreadsheet order.
   */
  public ArrayList getVisibleGeneList(double _dMinX, double _dMaxX, double _dMinY,
    double _dMaxY) {
    ArrayList alGeneList = new ArrayList();
  
    for (int i=0; i<1; i++) {
      ArrayList<Double> ySeries = piqSheet.getSpreadsheet().getYData(i);
      for (int j=0; j<ySeries.size(); j++) {
        double dX = piqSheet.getSpreadsheet().getXData(j);  
        double dY = piqSheet.getSpreadsheet().getYData(i, j);
        String sGeneId = piqSheet.getSpreadsheet().getXDataDescription1(j);
        if (dX >= _dMinX && dX <= _dMaxX && dY >= _dMinY && dY <= _dMaxY && 
          !alGeneList.contains(sGeneId)) {
          alGeneList.add(sGeneId);
        }
      }
    }
     
    return alGeneList;
  }
  
  /**
   * Only Y row 0 becomes a series, named after that row; each point pairs the j-th x value with
   * the j-th value of that row.
   */
  protected XYDataset getYDataset() {
  	XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
  	// Only the first Y series is plotted
  	for (int i=0; i<1; i++) {
  		// Get a reference to the spreadsheet row
  		ArrayList<Double> ySeries = piqSheet.getSpreadsheet().getYData(i);
   		// Create a new series
  		XYSeries series1;
  		series1 = new XYSeries(piqSheet.getSpreadsheet().getYSeriesName(i));
    
  		// Create an XYDataItem for each point in this series
  		for (int j=0; j<ySeries.size(); j++) {
  			XYDataItem item = new XYDataItem(piqSheet.getSpreadsheet().getXData(j), 
            piqSheet.getSpreadsheet().getYData(i, j));
  			series1.add(item);
  		}
  		// Add series to the collection
  		xySeriesCollection.addSeries(series1);
  	}
  	return xySeriesCollection;
  }
  
  private void setDomainAxisLabels(XYPlot plot) {
    XYDataset dataset0 = plot.getDataset(0);
    // Takes one label per item of series 0, in spreadsheet order, so tick k shows the k-th
    // description.
    int itemSize = dataset0.getItemCount(0);
    
    String[] sXAxisLabels = new String[itemSize];
    double dMax = itemSize;
    int iInx = 0;
    int iSeriesInx = 0;
    for (int i=0; i<dMax; i++) {
      sXAxisLabels[iInx++] = 
      piqSheet.getSpreadsheet().getXDataDescription1(iSeriesInx++);
    }    
    // The range is fixed at 0 to the item count, and the custom axis restores it after any resize.
    CustomDomainSymbolAxis domainAxis = new CustomDomainSymbolAxis((String)alTitlesAndLabels.get(1), 
        sXAxisLabels, 1.0,0,itemSize);
    domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits()); // set units to integers
    domainAxis.setUpperMargin(0.15);                // leave margin for displaying last seq description
    domainAxis.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 8));
    
    domainAxis.setVerticalTickLabels(true);
    domainAxis.setGridBandsVisible(false);
    plot.setDomainAxis(domainAxis); 
    
  }
  
  class CustomDomainSymbolAxis extends SymbolAxis {
  	
  	private double firstTick;
  	private Range defaultRange;
  	public CustomDomainSymbolAxis(String sLabel, String[] sTickLabels, double _firstTick, double _lowerBound, double _upperBound) {
  	  super (sLabel, sTickLabels);
  	  this.firstTick = _firstTick;
  	  this.defaultRange = new Range(_lowerBound, _upperBound);
  	  this.setRange(defaultRange);
  	}
   
  	/**
  	 * The base resize runs first, then setRange puts back the default bounds, so zooming has no
  	 * lasting effect on this axis.
  	 */
  	@Override
  	public void resizeRange(double percent, double anchor) {
  	  super.resizeRange(percent, anchor);
  	  setRange(defaultRange);
  	}
  }
  
  /*
   * Tool Tip methods
   */

  private CustomXYToolTipGenerator getToolTips() {
    CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();
    // Registers the same description list once per Y series, so any series index finds a tool-tip
    // list.
    for (int i = 0; i < piqSheet.getSpreadsheet().getYNum(); i++) {
      ttGen.addToolTipSeries(piqSheet.getSpreadsheet().getXDataDescription1());
    }
    return ttGen;
  }

  
  /*
   * 	Inner Class to shade points by significance
   */	  
  class CustomXYLineAndShapeRenderer extends XYLineAndShapeRenderer {
	    
	    public Paint getItemPaint(final int row, final int column) {
	        double spotIntensity = 0.0;
	        // Opacity follows Y row 1 relative to dMinSig, capped at 1: with dMinSig 2 and value
	        // 0.5 the intensity is 0.25 and alpha 63, and values of zero or below are raised to
	        // alpha 35. With dMinSig 0, any non-negative value is fully opaque.
	        if (piqSheet.getSpreadsheet().getYData(1, column) >= dMinSig) {
	        	spotIntensity = 1.0;
	        } else {
	        	spotIntensity = piqSheet.getSpreadsheet().getYData(1, column) / dMinSig;	        	
	        }
	        	
	        final Color paint = Color.BLUE;
	        int alpha = Double.valueOf(spotIntensity * 255).intValue(); 
	        if (alpha < 35) {
	        	alpha = 35;
	        }
	        return new Color(paint.getRed(), paint.getGreen(), paint.getBlue(), alpha);
	    }
	    
	    /**
	     * Every series uses the shared 6-pixel circle.
	     */
	    public Shape getSeriesShape(int row) {
	    	return shape;
	    }

  }
}
