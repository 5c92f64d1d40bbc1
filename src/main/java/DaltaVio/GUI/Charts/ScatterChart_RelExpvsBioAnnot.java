/*
 * Turns a spreadsheet into a scatter chart with one point series per Y column and puts each row's
 * description as a rotated label on the x-axis. createChart first fills in the title and axis
 * labels. It then builds the dataset with getYDataset, attaches a renderer whose tooltips come
 * from getToolTips, and finally swaps in the custom domain axis, which reads the dataset already
 * on the plot. getVisibleGeneList reads the same spreadsheet to map a rectangular region back to
 * entries of a table the caller supplies.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.Font;
import java.io.IOException;
import java.io.OutputStreamWriter;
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

public class ScatterChart_RelExpvsBioAnnot {
    
    DaltaVioSpreadsheet piqSheet;

	/**
	 * Filled by getTitleAndLabels; each call appends three more entries, so indices 0 to 2 keep
	 * the first call's strings.
	 */
	private ArrayList alTitlesAndLabels;	// 0: Title, 1: XLabel, 2: YLabel

	
	public ScatterChart_RelExpvsBioAnnot( SpreadsheetData _spreadsheet )
    {
		piqSheet = new DaltaVioSpreadsheet(_spreadsheet);
	    alTitlesAndLabels = new ArrayList();
    }
	
	
	public void exportSpreadsheet(OutputStreamWriter _out) throws IOException {
		piqSheet.getSpreadsheet().writeDistribution(_out);
	}
	

	/**
	 * Get title and labels.  
	 * 
	 */
	public void getTitleAndLabels()
    {
	    String sTitle = "Protein Expression For Each Group By Functional Characterization";
	    alTitlesAndLabels.add(sTitle);
	    alTitlesAndLabels.add("Biological Term");
	    alTitlesAndLabels.add("Expression Value");
    }
	
	protected JFreeChart createChart() 
	{
		getTitleAndLabels();
		  	    
	    XYDataset xyDataset = getYDataset();

	    // create a chart
		JFreeChart chart = ChartFactory.createScatterPlot( (String)alTitlesAndLabels.get(0), (String)alTitlesAndLabels.get(1), (String)alTitlesAndLabels.get(2), xyDataset, PlotOrientation.VERTICAL, true, false, false);
		
		// A default XYLineAndShapeRenderer draws both shapes and connecting lines, so the points
		// of one series are joined in item order.
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		renderer.setBaseToolTipGenerator(getToolTips());
		
	    XYPlot plot = (XYPlot) chart.getPlot();
	    plot.setDomainGridlinesVisible(false);
	    plot.setRenderer(renderer);
	    
	    // Must run after the dataset is on the plot, since it reads the item count of series 0
	    // from it.
	    setDomainAxisLabels(plot);
		return chart;
	}
	
	/**
	 * Returns the concatenated contents of alProteins[i][j] for each point (series i, item j)
	 * whose x and y both fall inside the inclusive bounds, so alProteins needs a row per series
	 * and a column per item.
	 */
	public ArrayList getVisibleGeneList( double _dMinX, double _dMaxX, double _dMinY, double _dMaxY, ArrayList[][] alProteins )
	{
		ArrayList alGeneList = new ArrayList(); 
		
		for( int i=0 ; i<piqSheet.getSpreadsheet().getYNum() ; i++ )
		{
			ArrayList<Double> ySeries = piqSheet.getSpreadsheet().getYData(i);
			for( int j=0 ; j<ySeries.size() ; j++ )
			{
				double dX = piqSheet.getSpreadsheet().getXData(j);
				double dY = piqSheet.getSpreadsheet().getYData(i,j);
				String sGeneId = piqSheet.getSpreadsheet().getXDataDescription1(j);
				
				if( dX>=_dMinX && dX<=_dMaxX && dY>=_dMinY && dY<=_dMaxY )
				{
					if( !alGeneList.contains(sGeneId) ) alGeneList.addAll(alProteins[i][j]);
				}
			}
		}
		return alGeneList;
	}
	
	/**
     * Returns the dataset built from the spreadsheet.
     * 
     * @return The dataset.
     */
    protected XYDataset getYDataset() 
    {
        XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
        
        // Item j of every series uses the same x value getXData(j), and only the y values differ
        // from column to column.
        for( int i=0 ; i<piqSheet.getSpreadsheet().getYSeriesNames().length ; i++ )
        {
        	ArrayList<Double> ySeries = piqSheet.getSpreadsheet().getYData(i);
        	XYSeries series1 = new XYSeries(piqSheet.getSpreadsheet().getYSeriesName(i));
            
        	for( int j=0 ; j<ySeries.size() ; j++ )
        	{
	        	XYDataItem item = new XYDataItem(piqSheet.getSpreadsheet().getXData(j), piqSheet.getSpreadsheet().getYData(i,j));
	        	series1.add(item);
        	}
            
        	xySeriesCollection.addSeries(series1);
        }
       return xySeriesCollection;        
    }
    
    /**
     * Builds a symbol axis whose tick j reads the description of spreadsheet row j, with one label
     * per item of series 0.
     */
    private void setDomainAxisLabels(XYPlot plot)
    {
    	// steal the labels from the series and put them on the x-axis
    	int itemSize = plot.getDataset(0).getItemCount(0);
    	String[] sXAxisLabels = new String[itemSize];
    	double dMax = (double)itemSize;
    	int iInx = 0;
    	int iSeriesInx = 0;
    	for( double d=0 ; d<dMax ; d+=1.0 )
    	{
			sXAxisLabels[iInx++] = piqSheet.getSpreadsheet().getXDataDescription1(iSeriesInx++);
			
		}

		// The range reaches past the outer ticks: with 3 items the labels sit at 0, 1 and 2 and
		// the axis spans -0.5 to 3.5.
		CustomDomainSymbolAxis domainAxis = new CustomDomainSymbolAxis((String)alTitlesAndLabels.get(1), sXAxisLabels, 0.50, -0.5, itemSize+0.50);
		domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        domainAxis.setUpperMargin(0.15);
        domainAxis.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 10));
        domainAxis.setVerticalTickLabels(true);
        domainAxis.setGridBandsVisible(false);
		
        plot.setDomainAxis(domainAxis);

    }
    
    /**
     * Symbol axis that resets itself to the range fixed at construction after any zoom, so zooming
     * leaves the domain unchanged.
     */
    class CustomDomainSymbolAxis extends SymbolAxis
    {
    	private double firstTick;
    	private Range defaultRange;

    	
    	public CustomDomainSymbolAxis(String sLabel, String[] sTickLabels, double _firstTick, double _lowerBound, double _upperBound)
    	{
    		super(sLabel,sTickLabels);
        	firstTick = _firstTick;
        	defaultRange = new Range(_lowerBound,_upperBound);

        	setRange(defaultRange);
    	}

    	
		// zooming is reverted to the fixed default range
		@Override
		public void resizeRange(double percent, double anchorValue)
		{
			super.resizeRange(percent, anchorValue);
			
			setRange(defaultRange);
			
		}
    }
    
    /**
     * Adds one copy of the row-description list per Y series, so the tooltip for item j of any
     * series is the description of row j.
     */
    private CustomXYToolTipGenerator getToolTips()
	{
		CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();

		for( int i=0 ; i<piqSheet.getSpreadsheet().getYNum() ; i++ )
		{
			ttGen.addToolTipSeries(piqSheet.getSpreadsheet().getXDataDescription1());
		}
		return ttGen;
		
	}
  
}
