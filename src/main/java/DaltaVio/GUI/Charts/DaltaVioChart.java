package DaltaVio.GUI.Charts;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Base class for charts over an indexed list of spreadsheets. Subclasses supply, per index, a list
 * of title, x label, y label and optional extra labels.
 */
abstract public class DaltaVioChart 
{
	ArrayList<DaltaVioSpreadsheet> alSheets;					//spreadsheets to be charted
	abstract ArrayList getTitleAndLabels( int _iInx );

	/** 
	 * Returns the string items that describe each series.
	 */
	abstract ArrayList getComboItems ();

	//Different chart types
	public static final int BAR_CHART    = 0;		//type of the chart	
	public static final int LINE_CHART   = 1;		//type of the chart
	public static final int SCATTER_PLOT = 2;		//type of the chart
	    
    
	public DaltaVioChart ()
	{
		setAlSheets(new ArrayList<DaltaVioSpreadsheet>());	    
	}	
	public void exportSpreadsheet ( int _iNum, OutputStreamWriter _out ) throws IOException
	{
		getSheet( _iNum ).getSpreadsheet().writeDistribution ( _out );
	}
	public int addSheet ( DaltaVioSpreadsheet _sheet )
	{
		getAlSheets().add( _sheet );
		return getAlSheets().size() - 1;
	}
	public DaltaVioSpreadsheet getSheet ( int _iInx )
	{
		return (DaltaVioSpreadsheet) getAlSheets().get ( _iInx );
	}    
	
	private ArrayList<DaltaVioSpreadsheet> getAlSheets() {
		return alSheets;
	}    
	private void setAlSheets(ArrayList<DaltaVioSpreadsheet> alSheets) {
		this.alSheets = alSheets;
	}
	public JFreeChart getChart ( int _iInx, int _iChartType )
	{
		JFreeChart chart;

		// SCATTER_PLOT and any unknown type fall through to the bar chart.
		if ( _iChartType == LINE_CHART )
		{
			chart = getLineChart ( _iInx );
		}
		else
		{
			chart = getBarChart ( _iInx );
		}
		return chart;
	}    
	public JFreeChart getBarChart ( int _iInx )
	{
		// The cast holds because getYDataset returns an XYSeriesCollection, which implements
		// IntervalXYDataset.
		JFreeChart chart = 	createXYBarChart ( _iInx, (IntervalXYDataset) getYDataset ( _iInx ));
	
		return chart;
	}
	public JFreeChart getLineChart ( int _iInx )
	{
		JFreeChart chart = 	createXYLineChart ( _iInx, getYDataset ( _iInx ));

		return chart;
	}    
	
	/**
	 * Create a chart of bars type
	 */
	protected JFreeChart createXYBarChart ( int _iInx, IntervalXYDataset dataset )
	{
		JFreeChart chart = ChartFactory.createXYBarChart( 
	            (String)  getTitleAndLabels ( _iInx ).get( 0 ),
	            (String) getTitleAndLabels( _iInx ).get( 1 ),
	            false,
	            (String) getTitleAndLabels( _iInx ).get( 2 ),
	            dataset,
	            PlotOrientation.VERTICAL,
	            true,
	            true,
	            false );
	        
		XYPlot plot = (XYPlot) chart.getPlot();
	        
		//a trick to make the x-axis labels look "nice"
		double dMinX = getSheet( _iInx).getSpreadsheet().getMinX();
		double dMaxX = getSheet( _iInx).getSpreadsheet().getMaxX();
		// This counts the decimal shifts needed to bring the minimum to an integer part of at
		// least 1, for example 0.034 gives 2.
		int iSigDigits = determineSigDigits ( dMinX );
		
		// The axis range is rounded in this scaled space and then scaled back to data units.
		// For example, x from 0.034 to 0.5 gives start 0.03, end 0.5 and a tick of 0.0235.
		// When the minimum is at least 1 or exactly 0, the exponent is 0 and the range is
		// rounded to whole numbers.
		double dStartX = Math.floor( dMinX * Math.pow(10, iSigDigits) ) / Math.pow(10, iSigDigits);
		double dEndX   = Math.ceil ( dMaxX * Math.pow(10, iSigDigits) ) / Math.pow(10, iSigDigits);
		NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
		domainAxis.setAutoTickUnitSelection( false );
		// This always gives 20 ticks, with one extra tick of padding on each side. If min equals
		// max, the tick is 0.
		double dTickUnit = ( dEndX - dStartX ) / 20.0;
		
		domainAxis.setRange( new Range( ( dStartX - dTickUnit ), ( dEndX + dTickUnit ) ) );
		domainAxis.setTickUnit( new NumberTickUnit( dTickUnit ));
		
		double dMaxPoints = getMaxPoints( _iInx, dTickUnit );
		// The densest run of points in one tick sets the bar width. Zero points make the interval
		// infinite, and a zero tick divided by zero gives NaN, so the margin is undefined.
		double dInterval = dTickUnit / dMaxPoints;
		// Each point's bar interval is one tick wide, and ClusteredXYBarRenderer cuts this margin
		// fraction from it, which leaves bars dInterval wide. A larger interval leaves wider bars.
		((XYSeriesCollection) dataset).setIntervalWidth( dTickUnit );
		double dPercentage = 1.0f - dInterval / dTickUnit;
		ClusteredXYBarRenderer r = new ClusteredXYBarRenderer(dPercentage, false);
		plot.setRenderer( r );
	
		return chart;
	}

	/**
	 * Create a chart of dots connected by a line type
	 */
	protected JFreeChart createXYLineChart ( int _iInx, XYDataset dataset )
	{
		JFreeChart chart = ChartFactory.createXYLineChart( 
	            (String)  getTitleAndLabels ( _iInx ).get( 0 ),
	            (String) getTitleAndLabels( _iInx ).get( 1 ),
	            (String) getTitleAndLabels( _iInx ).get( 2 ),
	            dataset,
	            PlotOrientation.VERTICAL,
	            true,
	            true,
	            false );
		
        BasicStroke stroke = new BasicStroke ( 3.0f );
	    chart.getXYPlot().getRenderer().setStroke ( stroke );
	        
		return chart;
	}	
	/**
	 * Creates a dataset from the values stored in the spreadsheet
	 */	
	protected XYDataset getYDataset( int _iInx )
	{
		XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
		
		DaltaVioSpreadsheet sheet = getSheet ( _iInx );
        // X values are paired with y values by position, so every y series must have at most as
        // many points as there are x points.
        for (int i=0; i<sheet.getSpreadsheet().getYNum(); i++)
        {
            ArrayList ySeries = sheet.getSpreadsheet().getYData( i );;
            XYSeries series1 = new XYSeries( sheet.getSpreadsheet().getYSeriesName( i ));
            for (int j=0; j<ySeries.size(); j++)
            {
                XYDataItem item = new XYDataItem( 
                										sheet.getSpreadsheet().getXData( j ), 
                										sheet.getSpreadsheet().getYData( i, j ) );
 								
                series1.add(item);
            }
        	xySeriesCollection.addSeries ( series1 );
        }
        return xySeriesCollection;
	}
	protected XYDataset getZDataSet ( int _iInx )
	{
		XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
		
		DaltaVioSpreadsheet sheet = getSheet ( _iInx );
        for (int i=0; i<sheet.getSpreadsheet().getZNum(); i++)
        {
            ArrayList zSeries = sheet.getSpreadsheet().getZData( i );;
            XYSeries series1 = new XYSeries( sheet.getSpreadsheet().getZSeriesName( i ));
            for (int j=0; j<zSeries.size(); j++)
            {
                XYDataItem item = new XYDataItem( 
                										sheet.getSpreadsheet().getXData( j ),
                										((Double) zSeries.get( j )).doubleValue() );
                series1.add(item);
            }
        	xySeriesCollection.addSeries ( series1 );
        }
        return xySeriesCollection;
	}
	
	//Creates a chart of bars type.
	private JFreeChart createCategoryBarChart( int _iInx, CategoryDataset dataset )
	{
//	        create the chart
	        JFreeChart chart = ChartFactory.createBarChart(
	            (String)  getTitleAndLabels ( _iInx ).get( 0 ),
	            (String) getTitleAndLabels( _iInx ).get( 1 ),
	            (String) getTitleAndLabels( _iInx ).get( 2 ),
	            dataset,
	            PlotOrientation.VERTICAL,
	            true,
	            true,
	            false
	        );
	        
//	        NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
	        
	        // set the background color for the chart...
	        chart.setBackgroundPaint(Color.white);

        // get a reference to the plot for further customisation...
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setDomainGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.white);
        
        
        // set the range axis to display integers only...
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits( NumberAxis.createIntegerTickUnits() );
        

        // disable bar outlines...
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setDrawBarOutline(false);
           
        return chart;
	}	    
    //Creates a category dataset from the values stored in the spreadsheet.    
	private CategoryDataset createCategoryDataset( int _iInx )
	{
	        // create the dataset...
	        DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		DaltaVioSpreadsheet sheet = getSheet( _iInx );
		for (int i=0; i<sheet.getSpreadsheet().getYNum(); i++)
		{
		    ArrayList ySeries = sheet.getSpreadsheet().getYData( i );;
		    for (int j=0; j<ySeries.size(); j++)
		    {
		        dataset.addValue( sheet.getSpreadsheet().getYData( i, j ), 
		        				  sheet.getSpreadsheet().getYSeriesName( i ),
		        				  Double.toString( sheet.getSpreadsheet().getXData( j ) ) );
		    }
		}        
		return dataset;
	}
	/**
	 * Returns the largest number of consecutive x points falling in one step-wide interval
	 * starting at the minimum x. This assumes the x data is sorted ascending.
	 */
	private double getMaxPoints ( int _iInx, double _dStep )
	{
		double dMax = 0.0;

		double dMinX = getSheet( _iInx).getSpreadsheet().getMinX();
		
		double dCurIntX = dMinX;
		double dCurCount = 0.0;

		for ( int i = 0; i < getSheet( _iInx).getSpreadsheet().getXNumPoints(); i ++ )
		{
			if (( getSheet( _iInx).getSpreadsheet().getXData(i) >= dCurIntX ) &&
						( getSheet( _iInx).getSpreadsheet().getXData(i) < ( dCurIntX + _dStep ) ) )
			{
				dCurCount ++;						//increment the counter for the current interval
			}
			else
			{
				if ( dCurCount > dMax )				//is the current collection of points large?
				{									//is so make it max
					dMax = dCurCount;
				}
				
				dCurCount = 0.0;	//reset the counter for the next interval
				// The index is stepped back so that the same point is retested against the next
				// interval. A step of 0 or less never advances, so the loop does not end. NaN
				// fails the range test on every pass, so it also never ends.
				dCurIntX += _dStep;

				i = i - 1;						//jump back and check this point against the new interval
			}	
		}		
		// The count for the final interval is compared against the maximum as well.
		if ( dCurCount > dMax )
			dMax = dCurCount;
		return dMax;
	}
	private int determineSigDigits ( double _dVal )
	{
		int i = 0;
		
		if ( _dVal != 0.0 )
		{
			// This has no upper bound on i. The loop ends once the scaled magnitude reaches 1, and
			// it runs at most about 324 times for tiny non-zero values before the result becomes
			// Infinity.
			while ( (int) (_dVal * Math.pow ( 10, i )) == 0 )
				i++;
		}				
		return i;
	}
}
