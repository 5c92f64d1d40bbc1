/*
 * Draws a vertical XY bar chart of spectrum peaks from spreadsheet data titled "Spectral View" and
 * labels each bar by looking up its exact x value in a peak-label table. createChart packs each Y
 * column of the wrapped spreadsheet with the shared X column into one series, and createXYBarChart
 * builds the chart from it. createXYBarChart also sets a two-entry peptide and precursor-mass
 * legend and installs a LabelGenerator that calls getPeakLabel. Calling setPeakLabels is optional
 * here: without a table, every bar is drawn with an empty label.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.AbstractXYItemLabelGenerator;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.TextAnchor;

public class StandAloneSpectralViewerChart 
{
	/**
	 * Wraps the spreadsheet given to the constructor; all data access in this class goes through
	 * getSpreadsheet().
	 */
	DaltaVioSpreadsheet piqSheet;
	
	private ArrayList alTitlesAndLabels;
	
	/**
	 * Maps a Double peak mass to its String label. It may stay null, in which case getPeakLabel
	 * returns empty labels.
	 */
	protected Hashtable htPeakLabels;
	
	/**
	 * Holds the chart most recently built by createXYBarChart.
	 */
	private JFreeChart chart;
	
	private String sPeptide;
	private String sObsMass;
	
	/**
	 * When true, createXYBarChart gives positive item labels a rotated position.
	 */
	private boolean bVertLabels;
	
	//classes
	
	private class LabelGenerator 
		extends AbstractXYItemLabelGenerator
		implements XYItemLabelGenerator
	{
		/**
		 * Creates an item label generator using default number formatters.
		 */
		public LabelGenerator() 
		{
		}

		/**
		 * Generates the peak label for the x value of the specified item.
		 *
		 * @param dataset the dataset (<code>null</code> not permitted).
		 * @param series the series index (zero-based).
		 * @param item the item index (zero-based).
		 *
		 * @return The peak label, or an empty string if no peak matches.
		 */
		public String generateLabel(XYDataset dataset, int series, int item) 
		{
			// The x value alone selects the label, so the series index has no effect on the text.
			return getPeakLabel(dataset.getXValue(series, item));
		}
	}
	
	//constructors
	
	public StandAloneSpectralViewerChart
	(
		SpreadsheetData _spreadsheet,
		String _sPeptide, 
		String _sObsMass,
		boolean _bVertLabels
	)
	{
		piqSheet = new DaltaVioSpreadsheet(_spreadsheet);
		
		alTitlesAndLabels = new ArrayList();
		
		sPeptide = _sPeptide;
		sObsMass = _sObsMass;
		
		bVertLabels = _bVertLabels;
	}
	
	public void exportSpreadsheet(OutputStreamWriter _out)
	throws IOException
	{
		// Output format is whatever the spreadsheet's writeDistribution produces; nothing is added
		// here.
		piqSheet.getSpreadsheet().writeDistribution(_out);
	}
	
	public ArrayList getTitleAndLabels()
	{
		String sTitle = "Spectral View";
			
		// Every call appends three entries to the same list, so indices 0, 1 and 2 always keep the
		// first call's title and axis labels, which is what createXYBarChart reads.
		alTitlesAndLabels.add(sTitle);
		alTitlesAndLabels.add("Mass (m/z)"); //x-axis label
		alTitlesAndLabels.add("Peak Intensity"); //y-axis label
		
		return alTitlesAndLabels;
	}
	
	protected JFreeChart createChart()
	{
		// The interval dataset is needed because createXYBarChart takes an IntervalXYDataset and
		// the result is cast to it.
		XYDataset xyDataset = getCustomYIntervalDataset();
		
		JFreeChart chart = createXYBarChart((IntervalXYDataset) xyDataset);
		
		return chart;
	}

	private LegendItemCollection createLegendItems () 
	{
        LegendItemCollection legenditemcollection = new LegendItemCollection();
        // The "-" descriptions and white boxes make each legend entry read as plain text for the
        // peptide and observed mass.
        LegendItem legenditem = new LegendItem ("Peptide: " + sPeptide, 
                                                "-", null, null, Plot.DEFAULT_LEGEND_ITEM_BOX, Color.white);
        LegendItem legenditem1 = new LegendItem ("Precursor Mass: " + sObsMass, 
        										"-", null, null, Plot.DEFAULT_LEGEND_ITEM_BOX, Color.white);
        
       
        legenditemcollection.add(legenditem);
        legenditemcollection.add(legenditem1);
      
        return legenditemcollection;
    }
	
	protected JFreeChart createXYBarChart(IntervalXYDataset dataset) 
	{
		 // The arguments are title, x label, no date axis, y label, dataset, vertical bars,
		 // legend, tooltips and no URLs.
		 chart = ChartFactory.createXYBarChart((String) getTitleAndLabels().get(0)
					, (String) getTitleAndLabels().get(1) 
					, false, (String) getTitleAndLabels().get(2), dataset
					, PlotOrientation.VERTICAL, true, true, false);
		
		XYPlot plot = (XYPlot) chart.getPlot();
		LegendItem finalTitle = (LegendItem) plot.getLegendItems().get(0);
		String title = finalTitle.getDescription();
		// Fixed items override the legend built from series names, so only these two entries show.
		plot.setFixedLegendItems(createLegendItems());
	    
		NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
		domainAxis.setAutoTickUnitSelection(true);
		
		XYItemRenderer renderer = plot.getRenderer();
		// Each bar's label is looked up through getPeakLabel by its x value; bars with no match
		// show nothing.
		renderer.setBaseItemLabelGenerator(new LabelGenerator());
		renderer.setBaseItemLabelsVisible(true);
		
		if(bVertLabels)
		{
			// The last argument is a rotation angle in radians, applied around BASELINE_LEFT at
			// the OUTSIDE12 anchor above the bar.
			renderer.setBasePositiveItemLabelPosition(
					new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
							TextAnchor.BASELINE_LEFT, TextAnchor.BASELINE_LEFT,
							4.725));
		} 
		
		return chart;
	}
	
	// dataset creation methods
	
	protected XYDataset getYDataset() 
	{

        XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
		
		for(int i=0; i<piqSheet.getSpreadsheet().getYNum(); i++)
		{
			ArrayList <Double> ySeries = piqSheet.getSpreadsheet().getYData(i);
			
			XYSeries series1 = new XYSeries(piqSheet.getSpreadsheet().getYSeriesName(i));
			
			for(int j=0; j<ySeries.size(); j++)
			{
				// X row j is paired with Y value j of series i, so each series shares the X column
				// by position.
				XYDataItem item = new XYDataItem(piqSheet.getSpreadsheet().getXData(j), piqSheet.getSpreadsheet().getYData(i,j));
				
				series1.add(item);
			}

			xySeriesCollection.addSeries(series1);
		}
	        
		return xySeriesCollection;
    }

    protected FixedLineIntervalXYDataset getCustomYIntervalDataset() 
    {
    	FixedLineIntervalXYDataset xySeriesCollection =
    		new FixedLineIntervalXYDataset();
		
		for(int i=0; i<piqSheet.getSpreadsheet().getYNum(); i++)
		{
			ArrayList <Double> ySeries = piqSheet.getSpreadsheet().getYData(i);
			
			
			// Row 0 holds x and row 1 y, sized to the Y column. For example, 4 Y values give a 2×4
			// array using X rows 0 to 3.
			double [][] d = new double[2][ySeries.size()];
			
			for(int j=0; j<ySeries.size(); j++)
			{
				d[0][j] = piqSheet.getSpreadsheet().getXData(j);
			    d[1][j] = piqSheet.getSpreadsheet().getYData(i,j);
			}
			
			xySeriesCollection.addSeries(piqSheet.getSpreadsheet().getYSeriesName(i), d);
		}
			
		return xySeriesCollection;
    }
    
    private CustomXYToolTipGenerator getToolTips()
	{
		CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();
		
	    for(int i=0; i<piqSheet.getSpreadsheet().getYNum(); i++)
	    {
	    	// Each Y column gets its own tooltip series, all built from the same
	    	// getXDataDescription1 list.
	    	ttGen.addToolTipSeries(piqSheet.getSpreadsheet().getXDataDescription1());
	    }
	    
	    return ttGen;
	}

	 //peaklabel methods
    
	public void setPeakLabels(Hashtable _htPeakLabels)
    {
    	htPeakLabels = _htPeakLabels;
    }
    
    protected String getPeakLabel(double _dPeakMass)
    {
    	// A table that was never set, or was set to null, yields empty labels, so the chart can
    	// render before or without peak labels.
    	if(htPeakLabels == null)
    	{
    		return "";
    	}
    	
    	Enumeration e = htPeakLabels.keys();
    	
    	// The linear scan matches by Double.compare, so only an identical double counts. For
    	// example, key 1021.5 labels a bar at 1021.5 but not one at 1021.50001.
    	while(e.hasMoreElements())
    	{
    		Double dPeakMass = (Double) e.nextElement();
    		String sPeakLabel = (String) htPeakLabels.get(dPeakMass);
    		
    		if(Double.compare(_dPeakMass, dPeakMass.doubleValue()) == 0)
    		{
    			return sPeakLabel;
    		}
    	}
    	
    	// Reached when no key equals the bar's x value; the bar is then drawn without label text.
    	return "";
    }
}
