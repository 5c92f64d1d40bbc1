/*
 * Shows a bar chart of JVM memory, with maximum, current total and free heap as three bars, and
 * refreshes it once a second from a background thread. The chart lives in a static field, so every
 * instance and every panel from getChart shows the same chart. Each construction replaces that
 * chart and starts another refresh thread. Sizes are converted from bytes to megabytes, and to
 * gigabytes when the maximum exceeds 2000 MB; the axis unit is fixed when the chart is built.
 */
package DaltaVio.GUI.Charts;

import java.awt.Color;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class PerformanceChart{
	static JFreeChart	chart;
	static boolean		bStop;
	public PerformanceChart(){
		double dMax 	= (Runtime.getRuntime().maxMemory()/1024.0)/1024.0;;
		double dTotal 	= (Runtime.getRuntime().totalMemory()/1024.0)/1024.0;;
		double dFree 	= (Runtime.getRuntime().freeMemory()/1024.0)/1024.0;
		String size;
		// For example, a maximum of 4294967296 bytes gives 4096 MB, above 2000, so the unit
		// becomes GB and the maximum shows as 4.0.
		if (dMax > (2000)){
			size = "GB";
			dMax 	= dMax/1024;
			dTotal 	= dTotal/1024;
			dFree 	= dFree/1024;
		}
		else{
			size = "MB";
		}
		chart = createChart(createDataset(dMax, dTotal, dFree),size);
		bStop = false;
		start();
	}
	/**
	 * The refresh loop reads this flag only after each one-second sleep, so a thread may still
	 * update the chart once more before it ends.
	 */
	final static public void stop(){
		bStop = true;
	}
	final static public void start(){
		bStop = false;
		try{
			new Thread(new Runnable(){
				public void run() {
					try{
						while(!bStop){
							Thread.sleep(1000);
							updateChart();
						}
					}
					catch(Exception e){
						// An exception, such as an interrupt during the sleep, ends the loop and
						// with it the refresh thread.
						System.out.println("Now what?");
					}
				}
			}).start();
		}
		catch(Exception e){
			System.out.println("Now what?");
		}
	}
    /**
     * Each call makes a new panel, but all of them draw the one shared chart.
     */
    final static public JPanel getChart() {
        return new ChartPanel(chart);
    }
    final static private JPanel getChart(double _dMax, double _dTotal, double _dFree) {
    	String size;
    	if (_dMax > (2000)){
    		size = "GB";
    		_dMax 	= _dMax/1024;
    		_dTotal = _dTotal/1024;
    		_dFree 	= _dFree/1024;
    	}
    	else{
    		size = "MB";
    	}
        return new ChartPanel(createChart(createDataset(_dMax, _dTotal, _dFree),size));
    }
    /** Creates the memory chart.
    *
     * @return The chart.
     */
	private static JFreeChart createChart(CategoryDataset dataset, String _size) {
        // create the chart...
		JFreeChart chart = ChartFactory.createBarChart(
            "Memory Monitor",         	// chart title
            "", 						// domain axis label
            "Memory (" + _size +")",	// range axis label
            dataset,                 	// data
            PlotOrientation.VERTICAL,	// orientation
            true,                     	// include legend
            true,						// tooltips?
            false                     	// URLs?
        );
		// set the background color for the chart...
        chart.setBackgroundPaint(Color.white);
        // get a reference to the plot for further customisation...
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setDomainGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.white);
        // set the range axis to display integers only...
        final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // disable bar outlines...
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setDrawBarOutline(false);
        return chart;
    }
	private static void updateChart(){
    	double dMax 	= (Runtime.getRuntime().maxMemory()/1024.0)/1024.0;;
    	double dTotal 	= (Runtime.getRuntime().totalMemory()/1024.0)/1024.0;;
    	double dFree 	= (Runtime.getRuntime().freeMemory()/1024.0)/1024.0;
    	// Uses the constructor's 2000 MB threshold, so the values stay in the unit shown on the
    	// axis while the maximum does not change.
    	if (dMax > (2000)){
  			dMax 	= dMax/1024;
    		dTotal 	= dTotal/1024;
    		dFree 	= dFree/1024;
    	}
    	// Each tick builds a fresh dataset and swaps it in rather than editing the old one.
    	CategoryDataset dataSet = createDataset(dMax, dTotal, dFree);
    	((CategoryPlot)chart.getCategoryPlot()).setDataset(dataSet);
    }
	/**
     * Creates a dataset.
     *
     * @return The dataset.
     */
    private static CategoryDataset createDataset(double _dMax, double _dTotal, double _dFree) {
        // row keys...
        final String series1 = "Maximum";
        final String series2 = "Current";
        final String series3 = "Free";
        // column keys...
        final String category1 = "";
        final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        dataset.addValue(_dMax, series1, category1);
        dataset.addValue(_dTotal, series2, category1);
        dataset.addValue(_dFree, series3, category1);
        return dataset;
    }
}
