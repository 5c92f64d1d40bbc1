/*
 * Builds a JFreeChart XY line or bar chart inside a Swing panel from a list of X values, one or
 * more Y series and optional Z series. The constructor stores the labels, ranges and data, derives
 * a tick interval from the X range, and builds the Y dataset and a thinned Z dataset.
 * createLineChart and createBarChart then make the chart, store it and its plot in fields, and
 * apply the shared legend, axis, grid and colour settings before wrapping the chart in a
 * ChartPanel. Helpers such as setLegend and setYAxis read the chart and plot fields, so they work
 * only after a create method has set them.
 */
package DaltaVio.GUI.Helper;

import java.awt.Color;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.VerticalAlignment;

public class DynamicChart extends JPanel {
	/**
	 * titleAndAxis holds the title, X label and Y label at indexes 0 to 2. axisRange holds min and
	 * max for X, Y and Z at indexes 0 to 5, and the constructor and setYAxis parse those entries
	 * as strings.
	 */
	ArrayList titleAndAxis, axisRange, XData;
	/**
	 * Each inner list is one series, and item j of each series pairs with XData entry j.
	 */
	ArrayList<ArrayList> YData, ZData;
	int noOfY, noOfZ;
	String sXSeriesName;
	String[] sYSeriesNames, sZSeriesNames;
	XYDataset dataset1, dataset2;
	XYPlot plot;
	NumberAxis numAxis;
	JFreeChart chart;
	
	int iNumDisplayedPoints;
	
	double tickmarkinterval, xMin, xMax;

	
	public DynamicChart() {
		
	}
	
	public DynamicChart(ArrayList titleAndAxis, ArrayList axisRange, 
			String sXSeriesName, ArrayList XData, 
			String[] sYSeriesNames, ArrayList<ArrayList> YData,
			String[] sZSeriesNames, ArrayList<ArrayList> ZData) {
		
		// Set first, because the tick interval below depends on it and is not recomputed if the
		// point count changes later.
		setNumDisplayedPoints(25);
		xMin = Double.parseDouble((String) axisRange.get(0));
		xMax = Double.parseDouble((String) axisRange.get(1));
		// Spacing for the X ticks and for the kept Z points; for example, a range from 0 to 100
		// with 25 points gives 4.
		tickmarkinterval = (double) (xMax - xMin) / ((double) getNumDisplayedPoints());
		
		setTitleAndAxixLbl(titleAndAxis);
		setAxisRange(axisRange);
		setXData(XData);
		setYData(YData);
		setZData(ZData);
		setNoOfY(YData.size());
		setNoOfZ(ZData.size());
		setXSeriesName(sXSeriesName);
		setYSeriesNames(sYSeriesNames);
		setZSeriesNames(sZSeriesNames);
		
		// Runs last, because both dataset builders read the counts, names and data stored above,
		// and getZDataSet also reads tickmarkinterval.
		dataset1 = getYDataSet();
		dataset2 = getZDataSet();
	}
	
	private void setYSeriesNames(String[] sYSeriesNames) {
		this.sYSeriesNames = sYSeriesNames;
	}

	private String getYSeriesName(int _iInx) {
		return sYSeriesNames[_iInx];
	}
	
	private void setZSeriesNames(String[] sZSeriesNames) {
		this.sZSeriesNames = sZSeriesNames;
	}

	private String getZSeriesName(int _iInx) {
		return sZSeriesNames[_iInx];
	}

	private String getXSeriesName() {
		return sXSeriesName;
	}

	private void setXSeriesName(String sXSeriesName) {
		this.sXSeriesName = sXSeriesName;
	}

	private int getNoOfY() {
		return noOfY;
	}
	
	private int getNoOfZ() {
		return noOfZ;
	}

	private void setNoOfY(int noOfY) {
		this.noOfY = noOfY;
	}

	private void setNoOfZ(int noOfZ) {
		this.noOfZ = noOfZ;
	}
	
	private void setTitleAndAxixLbl(ArrayList _titleAndAxis) {
		titleAndAxis =_titleAndAxis;
	}

	private String getTitle() {
		return ((String) titleAndAxis.get(0));
	}

	private String getXAxisLabel() {
		return ((String) titleAndAxis.get(1));
	}

	private String getYAxisLabel() {
		return ((String) titleAndAxis.get(2));
	}
	
	private String getZAxisLabel() {
		return ((String) titleAndAxis.get(3));
	}

	private void setAxisRange(ArrayList _axisRange) {
		axisRange =_axisRange;
	}

	private double getMinX() {
		return ((Double) axisRange.get(0));
	}

	private double getMaxX() {
		return ((Double) axisRange.get(1));
	}
	
	private double getMinY() {
		return ((Double) axisRange.get(2));
	}

	private double getMaxY() {
		return ((Double) axisRange.get(3));
	}

	private double getMinZ() {
		return ((Double) axisRange.get(4));
	}

	private double getMaxZ() {
		return ((Double) axisRange.get(5));
	}

	private void setXData(ArrayList _XData) {
		XData =_XData;
	}

	private ArrayList<Double> getXData() {
		return XData;
	}

	private double getXData(int _iInx) {
		return ((Double) getXData().get(_iInx));
	}
	
	private void setYData(ArrayList<ArrayList> _YData) {
		YData =_YData;
	}

	private ArrayList<Double> getYData(int _iInx) {
		return YData.get(_iInx);
	}

	private double getYData(int _iCol, int _iRow) {
		return ((Double) YData.get(_iCol).get(_iRow));
	}	

	private void setZData(ArrayList<ArrayList> _ZData) {
		ZData =_ZData;
	}

	private ArrayList<Double> getZData(int _iInx) {
		return ZData.get(_iInx);
	}

	private double getZData(int _iCol, int _iRow) {
		return ((Double) ZData.get(_iCol).get(_iRow));
	}	
	
	public JPanel createLineChart() {
		// chart must be assigned before setChartAttributes reads it, and that call sets plot
		// before the domain axis is read here.
		chart = setLineChart(dataset1);
		setChartAttributes();
	    setLineChart(dataset1);
	    setLineChartAttributes(plot.getDomainAxis());
	    JPanel lineChart = createChartPanel();
	    return lineChart;
	}
	
	public JPanel createBarChart() {
		// The cast holds because XYSeriesCollection implements IntervalXYDataset; only the Y
		// dataset is used here.
		IntervalXYDataset dataset1 = (IntervalXYDataset) getYDataSet();    
	    chart = setBarChart(dataset1);
	    setChartAttributes();
	    setBarChart(dataset1);  
	    setBarChartAttributes(plot.getDomainAxis());
	    JPanel barChart = createChartPanel();
	    return barChart;
	}

	private void setChartAttributes() {
		setLegend();		
		chart.setBackgroundPaint(Color.white);
        // Stores the plot for the helpers that follow. Gridlines are switched off and then turned
        // back on in black by showGrids, which runs last.
        plot = (XYPlot) chart.getXYPlot();
        plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);
        plot.setRangeGridlinesVisible(false);
        plot.setDomainGridlinesVisible(false);
        setXAxis();
        setYAxis(); 	
        showGrids();
	}
	
    private void setLineChartAttributes(ValueAxis domainAxis) {
    	plot.setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE);
    	setChartColor();
    }
	
	private void setBarChartAttributes(ValueAxis domainAxis) {
    	ClusteredXYBarRenderer renderer2 = new ClusteredXYBarRenderer();
    	renderer2.setToolTipGenerator( new StandardXYToolTipGenerator() );
    	// A margin of 0.9 trims 90% of each bar, so with the 5-unit interval width a bar is drawn
    	// about 0.5 units wide.
    	renderer2.setMargin( 0.9 );
    	plot.setRenderer( renderer2 );			
    	plot.setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE);
    	// Colours are applied after the renderer is replaced, because they go to the current
    	// renderer.
    	setChartColor();
	}
    
	private JPanel createChartPanel(){
	    final ChartPanel chartPanel = new ChartPanel( chart );
	    chartPanel.setPreferredSize( new Dimension( 700, 470 ) );
	    return chartPanel;
	}
	 
	/**
	 * Builds one XYSeries per Y list, taking X values from XData by position, so XData needs at
	 * least as many entries as the longest Y series.
	 */
	private XYDataset getYDataSet() 
	{    
	    final XYSeriesCollection dataset=new XYSeriesCollection();     
	    for (int i = 0; i <getNoOfY(); i++) {
	    	 ArrayList<Double> ySeries = (ArrayList<Double>) getYData(i);
	    	 XYSeries series1 = new XYSeries(getYSeriesName(i));
	    	 double dLastVal = (double) 0;
	 	     for (int j = 0; j < ySeries.size(); j++) {
	     		series1.add(getXData(j), getYData(i, j));
	     		dLastVal = getXData(j);
	       	}          	 
	 	    dataset.addSeries(series1);
	    }
	    // Gives each x value an interval 5 units wide, which the bar chart uses as the bar width.
	    dataset.setIntervalWidth(5d);
	    return dataset; 
	}
	
	private XYDataset getZDataSet() 
	{
		System.out.println("inside getZDataset...........tickmark" + tickmarkinterval);
        final XYSeriesCollection dataset=new XYSeriesCollection(); 
        for (int i = 0; i < getNoOfZ(); i++) {
        	ArrayList<Double> zSeries = (ArrayList<Double>) getZData(i);
        	XYSeries series2 = new XYSeries(getZSeriesName(i));
            double dLastVal = (double) 0;
            // only keep points at least one tick interval apart
  		    for (int j = 0; j < zSeries.size(); j++) {
  		    	// dLastVal starts at 0, so with an interval of 4 and X values 0, 2, 4, 6 and 8,
  		    	// only 4 and 8 are kept; points less than one interval above zero are dropped as
  		    	// well.
  		    	if ((getXData(j) - dLastVal) >= tickmarkinterval) {
  		    		series2.add(getXData(j), getZData(i, j));
  		    		dLastVal = getXData(j);
  		    	}
  		    }
  		    dataset.addSeries(series2);
        }
	    return dataset; 
	}

	/**
	 * Makes a line chart with a legend and tooltips and sets its domain tick to tickmarkinterval.
	 * This configures the returned chart's own plot, not the plot field.
	 */
	public JFreeChart setLineChart(XYDataset dataset1)   
	{
	    final JFreeChart chart = ChartFactory.createXYLineChart(
	            (String) titleAndAxis.get(0),
	            (String) titleAndAxis.get(1), 
	            (String) titleAndAxis.get(2), 
	            dataset1,
	            PlotOrientation.VERTICAL,
	            true,                           //Display legend
	            true,
	            false 
	        );    
	    
	    XYPlot plot = (XYPlot) chart.getPlot();
        // The tick unit is based on the X range and applied to the domain axis.
        ((NumberAxis) plot.getDomainAxis()).setTickUnit(new NumberTickUnit(tickmarkinterval));
        ValueAxis domainAxis = ((XYPlot) plot).getDomainAxis();
        // When the axis auto-ranges, it shows a window 100 units wide.
        domainAxis.setFixedAutoRange(100.0d);
	    return chart;   
	}
	
	public JFreeChart setBarChart(IntervalXYDataset dataset1)   
	{
	    final JFreeChart chart = ChartFactory.createXYBarChart(
	            (String) titleAndAxis.get(0),
	            (String) titleAndAxis.get(1), 
	            false, //No date axis
	            (String) titleAndAxis.get(2),		
	            dataset1,
	            PlotOrientation.VERTICAL,
	            true,                           //Display legend
	            true,
	            false 
	        );     
	    return chart;   
	}
	
	public void setLegend() {
        LegendTitle legend = chart.getLegend();
        legend.setPosition(RectangleEdge.RIGHT);
        legend.setVerticalAlignment(VerticalAlignment.TOP);
	}
	
	public void makeTickunit() {
	}
	
	
	public void setXAxis() {
	    NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
	}
	
	/**
	 * Fixes the Y axis to axisRange entries 2 and 3, which turns off its auto range.
	 */
	public void setYAxis() {
        final NumberAxis valAxis = (NumberAxis) plot.getRangeAxis();
		double yMin = Double.parseDouble((String) axisRange.get(2));
		double yMax = Double.parseDouble((String) axisRange.get(3));
        valAxis.setRange(yMin, yMax);
	}

	public void setZAxis() {
        plot.setRangeAxis(1, numAxis); 
		double zMin = Double.parseDouble((String) axisRange.get(4));
		double zMax = Double.parseDouble((String) axisRange.get(5));
	    numAxis.setRange(zMin, zMax);
	}
	
	/**
	 * Only series 0 to 2 get fixed colours; any further series keep the renderer's defaults.
	 */
	public void setChartColor() {
        plot.getRenderer().setSeriesPaint(0, new Color(0, 128, 128)); //Teal
        plot.getRenderer().setSeriesPaint(1, new Color(159, 0, 159)); //Magenta
        plot.getRenderer().setSeriesPaint(2, new Color(255, 0, 0)); //Red
	}
	
	public void showPercentage() {
	    numAxis.setNumberFormatOverride(NumberFormat.getPercentInstance());
	}
	
	public void showGrids() {
        plot.setDomainGridlinesVisible(true);
        plot.setRangeGridlinesVisible(true);         
        plot.setDomainGridlinePaint(Color.black);
        plot.setRangeGridlinePaint(Color.black);        
	}
	
	public void setNumDisplayedPoints(int _iNumPoints) {
		iNumDisplayedPoints = _iNumPoints;
	}

	private int getNumDisplayedPoints() {
		return iNumDisplayedPoints;
	}

	/**
	 * Counts the powers of ten needed before the truncated value becomes non-zero. For example,
	 * 0.005 gives 3 (0.005, 0.05, 0.5, then 5), while 0 and values with a magnitude of 1 or more
	 * give 0.
	 */
	private int determineSigDigits(double _dVal) {
		int i = 0;
		if (_dVal != 0) {
			for (i = 0; ((int) (_dVal * Math.pow(10, i)) == 0); i++);
			return i;
		} else {
			return i;
		}
	}
	
}
