/*
 * Builds a JFreeChart scatter plot from spreadsheet data, with one point series per y column
 * plotted against the shared x values, and can add a least-squares line and its equation for each
 * series. createChart drives the work: it fills the title and label list, builds the dataset with
 * getYDataset, attaches tooltips, and then puts each fitted line on its own dataset and renderer
 * index above the points. getVisibleGeneList and getToolTips pair each point j with the x value
 * and row description at the same index j.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.BasicStroke;
import java.awt.Font;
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

public class ScatterChart {
	
	/**
	 * Wraps the spreadsheet passed to the constructor; every method reads its data through this
	 * field.
	 */
	DaltaVioSpreadsheet piqSheet;
	/**
	 * Holds the chart title, the x-axis label and the y-axis label in that order, because
	 * createChart reads them back by index 0, 1 and 2.
	 */
	private ArrayList alTitlesAndLabels;
	/**
	 * When true, createChart adds a fitted line and an equation label for each series.
	 */
	private boolean bShowTrendline;
	
	public ScatterChart(SpreadsheetData _spreadsheet, boolean _bShowTrendline)
	{
		this.piqSheet = new DaltaVioSpreadsheet(_spreadsheet);
		alTitlesAndLabels = new ArrayList();
		this.bShowTrendline = _bShowTrendline;
	}
	
	/**
	 * Writes the wrapped spreadsheet's distribution to the caller's writer and passes any
	 * IOException on.
	 */
	public void exportSpreadsheet(OutputStreamWriter _out) throws IOException {
		piqSheet.getSpreadsheet().writeDistribution(_out);
	}
	
   /**
     * Adds the chart title, the x-axis label and the y-axis label.
     * 
     * @param _dataSource
     */
	private void getTitleAndLabels(String _dataSource) {
		// The title is fixed, and only the axis labels depend on the data source.
		String sTitle = "Comparison of Protein Expression Across Biological Groups"; 
		alTitlesAndLabels.add(sTitle);
		alTitlesAndLabels.add(piqSheet.getXSeriesName() + " " + _dataSource);
		alTitlesAndLabels.add(_dataSource);
	}
	
   /**
    * Builds the chart in a fixed order: labels, then data, then renderer settings, and only then
    * the optional fits.
    */
   protected JFreeChart createChart(String _dataSource) {

      // create a scatter chart...
	   DecimalFormat decimalFormat = new DecimalFormat("0.00");
	   
	   getTitleAndLabels(_dataSource);
      XYDataset data = getYDataset();
      JFreeChart chart = ChartFactory.createScatterPlot(
              (String)alTitlesAndLabels.get(0), 
              (String)alTitlesAndLabels.get(1),
              (String)alTitlesAndLabels.get(2),
          data, PlotOrientation.VERTICAL, true, false, false);
      
      XYPlot plot = (XYPlot) chart.getPlot();
      XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
      renderer.setBaseToolTipGenerator(getToolTips());
      if(this.bShowTrendline) {
      
    	  // These bounds come from the auto-range of the scatter data alone, because no fitted
    	  // dataset has been added yet.
    	  double dDomainLB = plot.getDomainAxis().getLowerBound();
    	  double dDomainUB = plot.getDomainAxis().getUpperBound();
    	  double dRangeLB = plot.getRangeAxis().getLowerBound();
    	  double dRangeUB = plot.getRangeAxis().getUpperBound();
    	  
    	  // Puts the equation text 85% of the way across the x-axis; for example, a domain of 0 to
    	  // 100 gives x = 85.
    	  double dX = dDomainLB + ((dDomainUB - dDomainLB) * .85);
    	  String eq = "";
          for (int i = 0; i < data.getSeriesCount(); i++) {
        	  // The result holds the intercept at index 0 and the slope at index 1 for series i.
        	  double[] coefficients = Regression.getOLSRegression(data, i);
        	  // When every x value is the same there is no x spread to fit along, so the else
        	  // branch draws a segment from (minX, minY) to (maxX, maxY) instead.
        	  if(piqSheet.getSpreadsheet().getMinX() < piqSheet.getSpreadsheet().getMaxX()) {
        		  Function2D curve = new LineFunction2D(coefficients[0], coefficients[1]);
        	      XYDataset dataset = DatasetUtilities.sampleFunction2D(curve, piqSheet.getSpreadsheet().getMinX(), 
        	    		  piqSheet.getSpreadsheet().getMaxX(), piqSheet.getSpreadsheet().getYNumPoints(i),
        	              "Fitted Regression Line");
        	      // Dataset index 0 holds the scatter points, so the fit for series i goes to
        	      // index i + 1.
        	      plot.setDataset(i + 1, dataset);
        	      
        	      // stack the equations upwards from the bottom of the range axis
        	      double dY = dRangeLB + 
        	    		  ((i+1) * ((dRangeUB - dRangeLB) * .05));
        	      // A negative intercept is printed as a subtraction; for example, an intercept of
        	      // -1.234 and a slope of 2.5 give "y = 2.50x - 1.23".
        	      if(coefficients[0] < 0) {
        	    	  eq = "y = " + decimalFormat.format(coefficients[1]) + "x - " + decimalFormat.format(Math.abs(coefficients[0]));
        	      }
        	      else {
        	    	  eq = "y = " + decimalFormat.format(coefficients[1]) + "x + " + decimalFormat.format(coefficients[0]);
        	      }
        	      
        	      XYTextAnnotation annotation = new XYTextAnnotation(
        	              eq, dX, dY);
        	          annotation.setFont(new Font("SansSerif", Font.BOLD, 16));
        	          // The label uses the colour of its own series so each equation matches its
        	          // points.
        	          annotation.setPaint(renderer.lookupSeriesPaint(i));
        	          plot.addAnnotation(annotation);
        	      // This renderer draws lines only, with no shapes, at the same index as the
        	      // fitted dataset, in the same colour as the series.
        	      XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer(true, false);
        	      renderer2.setSeriesPaint(0, renderer.lookupSeriesPaint(i));
        	      renderer2.setSeriesStroke(0, new BasicStroke(1));
        	      plot.setRenderer(i + 1, renderer2);
              } else {
            	      XYLineAnnotation annotation = new XYLineAnnotation(piqSheet.getSpreadsheet().getMinX(), 
            				  piqSheet.getSpreadsheet().getMinY(i),
            				  piqSheet.getSpreadsheet().getMaxX(), 
            				  piqSheet.getSpreadsheet().getMaxY(i), 
            				  new BasicStroke(1), renderer.lookupSeriesPaint(i));
            	    	  plot.addAnnotation(annotation);
              }
              
              if(coefficients[0] != Double.NaN && coefficients[1] != Double.NaN){
            	  if(piqSheet.getSpreadsheet().getMinX() < piqSheet.getSpreadsheet().getMaxX()) {
            		  Function2D curve = new LineFunction2D(coefficients[0], coefficients[1]);
            	      XYDataset dataset = DatasetUtilities.sampleFunction2D(curve, piqSheet.getSpreadsheet().getMinX(),
            	    		  piqSheet.getSpreadsheet().getMaxX(), piqSheet.getSpreadsheet().getYNumPoints(i),
            	              "Fitted Regression Line");
            	      
	            	  plot.setDataset(i + 1, dataset);
            	  	  }            	 
              	  }
          }
          
      }
      // Draws the scatter points as hollow shapes.
      renderer.setBaseShapesFilled(false);
      return chart;
   }
   
   /**
    * Returns each distinct row description whose point lies inside the given rectangle, with
    * bounds included on both axes. The list keeps the order in which points are first found.
    */
   public ArrayList getVisibleGeneList(double _dMinX, double _dMaxX, 
		   double _dMinY, double _dMaxY) {
	   ArrayList alGeneList = new ArrayList();
	   for(int i = 0; i < piqSheet.getSpreadsheet().getYNum(); i++) {
		      ArrayList<Double> ySeries = piqSheet.getSpreadsheet().getYData(i);   	  
		      for(int j = 0; j < ySeries.size(); j++) {
		    	  double dX = piqSheet.getSpreadsheet().getXData(j);
		    	  double dY = piqSheet.getSpreadsheet().getYData(i,j);
		    	  // The description at index j labels point j in every y series, so a row that
		    	  // matches in more than one series is added only once.
		    	  String sGeneId = (String)piqSheet.getSpreadsheet().getXDataDescription1().get(j);
		    	  if(dX >= _dMinX && dX <= _dMaxX && dY >= _dMinY && dY <= _dMaxY &&
		    			  !alGeneList.contains(sGeneId)) {
		    		  alGeneList.add(sGeneId);
		    	  }
		      }
	   }
	   return alGeneList;
   }

   /**
    * Returns a dataset with one series per y column of the spreadsheet.
    * 
    * @return The dataset.
    */
   protected XYDataset getYDataset() {
      XYSeriesCollection collection = new XYSeriesCollection();
      for(int i = 0; i < piqSheet.getSpreadsheet().getYNum(); i++) {
	      ArrayList<Double> ySeries = piqSheet.getSpreadsheet().getYData(i);
	      // Passing false keeps the spreadsheet's row order, so item j stays aligned with
	      // description j for tooltips.
	      XYSeries series1 = new XYSeries(piqSheet.getSpreadsheet().getYSeriesName(i), false);
	      for(int j = 0; j < ySeries.size(); j++) {
	    	  XYDataItem dataItem = new XYDataItem(piqSheet.getSpreadsheet().getXData(j), piqSheet.getSpreadsheet().getYData(i,j));
	          series1.add(dataItem);
	      }
	      collection.addSeries(series1);
      }
      return collection;
   }
   
   private CustomXYToolTipGenerator getToolTips() {
	   CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();
	   // Adds one copy of the row description list for each series, so the tooltip for item j of
	   // any series is the description of row j.
	   for (int i = 0; i < piqSheet.getSpreadsheet().getYNum(); i++) {
		   ttGen.addToolTipSeries(piqSheet.getSpreadsheet().getXDataDescription1());
	   }
	   return ttGen;
   }
}
