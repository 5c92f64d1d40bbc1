/*
 * Draws a horizontal scatter chart of the first Y column of a spreadsheet against its x values and
 * can fade each point by a score read from the second Y column. createChart stores the cutoff and
 * the two shading flags in fields, then builds the dataset and installs the inner renderer. That
 * renderer reads those fields and the spreadsheet each time a point is painted. getVisibleGeneList
 * turns a rectangular selection back into the row descriptions of the points inside it.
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

public class ScatterChart_RelExpvsIntensity {
    
    DaltaVioSpreadsheet piqSheet;

	private ArrayList alTitlesAndLabels;	// 0: Title, 1: XLabel, 2: YLabel

	/**
	 * Significance cutoff for shading; the renderer reads it live, so a later createChart call on
	 * the same object also changes how an earlier chart repaints.
	 */
	private double dMinSig;
	
	private Shape shape;
	
	/**
	 * When false every point is solid blue and the score column is not read.
	 */
	private boolean bShadePValue;
	
	/**
	 * Selects the direction of the cutoff test: true means lower scores are more significant.
	 */
	private boolean bIsXICScore;
	
	public ScatterChart_RelExpvsIntensity( SpreadsheetData _spreadsheet )
    {
		piqSheet = new DaltaVioSpreadsheet(_spreadsheet);
	    alTitlesAndLabels = new ArrayList();
	    dMinSig = 0.0;
	    
	    // A 6-by-6 circle centred on the data point, shared by every point.
	    shape = new Ellipse2D.Double(-3.0,-3.0,6.0,6.0);
	    bShadePValue = false;
	    bIsXICScore = false;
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
	    String sTitle = "Peptide Relative Expression vs Intensity";
	    alTitlesAndLabels.add(sTitle);
	    alTitlesAndLabels.add("Average Intensity of Species");
	    alTitlesAndLabels.add("Relative Expression");
    }
	
	protected JFreeChart createChart(double _dMinSig, boolean _bShadePValue, boolean _bIsXICScore ) 
	{
		dMinSig = _dMinSig;		// saves the minsig for shading the points
		
		bShadePValue = _bShadePValue;
		bIsXICScore = _bIsXICScore;
		
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		
		    
		getTitleAndLabels();
		  	    
	    XYDataset xyDataset = getYDataset();


	    PlotOrientation orientation = PlotOrientation.HORIZONTAL;
	    boolean tooltips = false;
	    boolean urls = false;
	    // create a chart
		JFreeChart chart = ChartFactory.createScatterPlot( (String)alTitlesAndLabels.get(0), (String)alTitlesAndLabels.get(1), (String)alTitlesAndLabels.get(2), xyDataset, orientation, true, tooltips, urls);
		
		
		CustomXYLineAndShapeRenderer renderer;
		renderer = new CustomXYLineAndShapeRenderer();
		renderer.setBaseToolTipGenerator(getToolTips());
		// The only series gets no connecting lines, which leaves a plain scatter of shapes.
		renderer.setSeriesLinesVisible(0, false);
		
		XYPlot plot = (XYPlot) chart.getPlot();
		plot.setDomainGridlinesVisible(false);
	    plot.setRenderer(renderer);
	    // The factory was asked for a legend, yet this hides the series entry from it.
	    renderer.setBaseSeriesVisibleInLegend(false);
	    
		return chart;
	}
	
	/**
	 * Scans series 0 only and returns each distinct row description whose point lies inside the
	 * inclusive rectangle; if rows 3 and 7 share description A and both fall inside, A is listed
	 * once.
	 */
	public ArrayList getVisibleGeneList( double _dMinX, double _dMaxX, double _dMinY, double _dMaxY )
	{
		ArrayList alGeneList = new ArrayList(); 
		
		for( int i=0 ; i<1 ; i++ )
		{
			ArrayList<Double> ySeries = piqSheet.getSpreadsheet().getYData(i);
			for( int j=0 ; j<ySeries.size() ; j++ )
			{
				double dX = piqSheet.getSpreadsheet().getXData(j);
				double dY = piqSheet.getSpreadsheet().getYData(i,j);
				String sGeneId = piqSheet.getSpreadsheet().getXDataDescription1(j);
				
				if( dX>=_dMinX && dX<=_dMaxX && dY>=_dMinY && dY<=_dMaxY )
				{
					if( !alGeneList.contains(sGeneId) ) alGeneList.add(sGeneId);
				}
			}
		}
		return alGeneList;
	}
	
	/**
     * Returns the dataset built from the first series of the spreadsheet.
     * 
     * @return The dataset.
     */
    protected XYDataset getYDataset() 
    {
        XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
        
        for( int i=0 ; i<1 ; i++ )
        {
        	ArrayList<Double> ySeries = piqSheet.getSpreadsheet().getYData(i);
        	// Auto-sort is off so that item j stays row j of the spreadsheet; the renderer uses
        	// the item index as the spreadsheet column for the score, and sorting by x would break
        	// that match.
        	XYSeries series1 = new XYSeries(piqSheet.getSpreadsheet().getYSeriesName(i), false);
            
        	for( int j=0 ; j<ySeries.size() ; j++ )
        	{
	        	XYDataItem item = new XYDataItem(piqSheet.getSpreadsheet().getXData(j), piqSheet.getSpreadsheet().getYData(i,j));
	        	series1.add(item);
        	}
            
        	xySeriesCollection.addSeries(series1);
        }
       return xySeriesCollection;        
    }
    
    
    
    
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

		CustomDomainSymbolAxis domainAxis = new CustomDomainSymbolAxis((String)alTitlesAndLabels.get(1), sXAxisLabels, 1.0, 0, itemSize);
		domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        domainAxis.setUpperMargin(0.15);
        domainAxis.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 8));
        domainAxis.setVerticalTickLabels(true);
        domainAxis.setGridBandsVisible(false);
		
        plot.setDomainAxis(domainAxis);

    }
    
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
     * Adds one row-description list per Y series, although only series 0 is plotted; the tooltip
     * for point j shows the description of row j.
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
    
    
    /**
     * Paints every point blue and, when shading is on, sets its alpha from the score in Y column 1
     * at the same item index.
     */
    class CustomXYLineAndShapeRenderer extends XYLineAndShapeRenderer 
	{
	 	/**
	 	 * row is the series index and column the item index, which matches the spreadsheet row
	 	 * because the series is unsorted.
	 	 */
	 	public Paint getItemPaint(int row, int column)
	 	{
	 		if( bShadePValue==true )
	 		{
	 			
	 			double spotIntensity = 0.0;
	 			// Example with cutoff 0.01: a score of 0.005 gives intensity 1.0, while 0.04 gives
	 			// 0.01/0.04 = 0.25, which is alpha 63.
	 			if( bIsXICScore )
		 		{
		 			// For XIC scores lower values are more significant, so the scale is inverted
		 			if( piqSheet.getSpreadsheet().getYData(1, column)<=dMinSig ) spotIntensity=1.0;		// significant values get full intensity
		 			else spotIntensity = dMinSig/piqSheet.getSpreadsheet().getYData(1, column);			// non-sig: fades with distance from the cutoff
	 			}
	 			else
	 			{
		 			// Example with cutoff 2.0: a score of 3.0 gives intensity 1.0, and 0.5 gives
		 			// 0.5/2.0 = 0.25, which is alpha 63.
		 			if( piqSheet.getSpreadsheet().getYData(1, column)>=dMinSig ) spotIntensity=1.0;		// sig
		 			else spotIntensity = piqSheet.getSpreadsheet().getYData(1, column)/dMinSig;			// non-sig: scaled toward the cutoff
	 			}
	 			
	 			Color paint = Color.BLUE;
	 			
		 			// colorize
		 			int alpha = Double.valueOf(spotIntensity*255.0).intValue();
		 			// keep faint points visible
		 			if( alpha<35 ) alpha = 35;
		 			// Example: intensity 0.1 truncates to alpha 25 and is raised to 35, while
		 			// intensity 1.0 gives the full 255.
		 			return new Color( paint.getRed(), paint.getGreen(), paint.getBlue(), alpha );
	 		}
	 		else
	 		{
	 			Color paint = Color.BLUE;
	 			return paint;
	 		}
	 	}
	 	
	
		/**
		 * Returns the same circle for every series, whatever the row.
		 */
		public Shape getSeriesShape(int row)
	 	{
			return shape;
	 	}

	}
  
}
