/*
 * Builds a vertical XY bar chart of spectrum peaks from spreadsheet data and labels each bar with
 * the text mapped to its exact x value. createChart turns every Y column of the wrapped
 * spreadsheet into one series of (x, y) pairs through getCustomYIntervalDataset. createXYBarChart
 * then makes the JFreeChart, replaces its legend with peptide and precursor-mass entries, and
 * attaches a LabelGenerator. That generator calls back into getPeakLabel, which reads htPeakLabels
 * directly, so setPeakLabels has to be called before the chart renders its labels.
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

public class SpectralViewerChart 
{
	/**
	 * Wraps the spreadsheet given to the constructor; the export, dataset and tooltip methods all
	 * read through getSpreadsheet().
	 */
	DaltaVioSpreadsheet piqSheet;
	
	private ArrayList alTitlesAndLabels;
	
	/**
	 * Maps a peak mass, held as a Double key, to its label String; getPeakLabel reads it while the
	 * chart renders.
	 */
	protected Hashtable htPeakLabels;
	
	/**
	 * Holds the chart most recently built by createXYBarChart.
	 */
	private JFreeChart chart;
	
	private String sPeptide;
	private String sObsMass;
	
	/**
	 * When true, createXYBarChart gives positive item labels a rotated position instead of the
	 * renderer default.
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
			// The label depends only on the bar's x value, so bars at the same mass in different
			// series get the same label.
			return getPeakLabel(dataset.getXValue(series, item));
		}
	}
	
	//constructors
	
	public SpectralViewerChart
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
		// Writing is delegated entirely to the spreadsheet's writeDistribution; this method adds
		// no formatting of its own.
		piqSheet.getSpreadsheet().writeDistribution(_out);
	}
	
	public ArrayList getTitleAndLabels()
	{
		String sTitle = "Spectral View and Peptide Fragmentation Table";
			
		// Each call appends three more entries to the shared list, so positions 0, 1 and 2 keep
		// the first call's title, x-axis label and y-axis label, and createXYBarChart reads only
		// those positions.
		alTitlesAndLabels.add(sTitle);
		alTitlesAndLabels.add("Mass (m/z)"); //x-axis label
		alTitlesAndLabels.add("Peak Intensity"); //y-axis label
		
		return alTitlesAndLabels;
	}
	
	protected JFreeChart createChart()
	{
		// This dataset is built because createXYBarChart needs an IntervalXYDataset and the result
		// is cast to that type.
		XYDataset xyDataset = getCustomYIntervalDataset();
		
		JFreeChart chart = createXYBarChart((IntervalXYDataset) xyDataset);
		
		return chart;
	}

	private LegendItemCollection createLegendItems () 
	{
        LegendItemCollection legenditemcollection = new LegendItemCollection();
        // Each entry has the description "-" and a white box, so the legend reads as text showing
        // the peptide and observed mass given to the constructor.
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
		 // The arguments are title, x label, no date axis, y label, dataset, vertical bars, legend
		 // on, tooltips on, URLs off.
		 chart = ChartFactory.createXYBarChart((String) getTitleAndLabels().get(0)
					, (String) getTitleAndLabels().get(1) 
					, false, (String) getTitleAndLabels().get(2), dataset
					, PlotOrientation.VERTICAL, true, true, false);
		
		XYPlot plot = (XYPlot) chart.getPlot();
		LegendItem finalTitle = (LegendItem) plot.getLegendItems().get(0);
		String title = finalTitle.getDescription();
		// Fixed items replace the legend JFreeChart would build from the series names, so only the
		// two peptide and mass entries appear.
		plot.setFixedLegendItems(createLegendItems());
	    
		NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
		domainAxis.setAutoTickUnitSelection(true);
		
		XYItemRenderer renderer = plot.getRenderer();
		// Bars whose x value has no entry in htPeakLabels get an empty label, so only matched
		// peaks show text.
		renderer.setBaseItemLabelGenerator(new LabelGenerator());
		renderer.setBaseItemLabelsVisible(true);
		
		if(bVertLabels)
		{
			// The final argument is a rotation angle in radians, applied about the BASELINE_LEFT
			// anchor at the OUTSIDE12 point above each bar.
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
				// The x value comes from the shared X column at row j, so the X column needs at
				// least as many rows as each Y column.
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
			
			
			// Row 0 holds x values and row 1 y values. For example, a Y column of 3 values gives a
			// 2×3 array paired with X rows 0 to 2.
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
	    	// One tooltip series is added per Y column, and each one holds the same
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
    	// Every key is scanned in turn and matched with Double.compare, so a bar matches only a
    	// key with exactly the same double value. For example, key 175.119 labels a bar at 175.119
    	// but not one at 175.1190001.
    	Enumeration e = htPeakLabels.keys();
    	
    	while(e.hasMoreElements())
    	{
    		Double dPeakMass = (Double) e.nextElement();
    		String sPeakLabel = (String) htPeakLabels.get(dPeakMass);
    		
    		if(Double.compare(_dPeakMass, dPeakMass.doubleValue()) == 0)
    		{
    			return sPeakLabel;
    		}
    	}
    	
    	// Reached when no key matches, which leaves the bar without visible label text.
    	return "";
    }
}
