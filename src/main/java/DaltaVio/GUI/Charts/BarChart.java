package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Helper.CustomYIntervalSeries;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYErrorRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeriesCollection;

public class BarChart 
{
	private SpreadsheetData[] m_spreadsheets = null;
	
	private YIntervalSeriesCollection m_dataset = null;

	private String m_sDataSource = "";
	
	public BarChart() 
	{
		super();
	}

	public void exportSpreadsheet(OutputStreamWriter _out, boolean _exportSTD) throws IOException
	{
		// Nothing is written until createChart has run, because m_dataset is only set there.
		if (m_dataset != null)
		{
			// The row count and the percentage flag come from the first spreadsheet only. Every
			// spreadsheet must have at least this many points, and an empty array throws here.
			int size = m_spreadsheets[0].getXData().size();
			boolean isSTDPercentage = m_spreadsheets[0].getXIsPercentage();
			
			String groupName = "";
			String geneName = "";
			double yValue = 0.0;
			double zValue = 0.0;

			if (_exportSTD) _out.write(m_sDataSource + "\t" + "Std Deviation" + "\t" + "Sequence Id" + "\t" + "Group" + "\n");
			else _out.write(m_sDataSource + "\t" + "Sequence Id" + "\t" + "Group" + "\n");
			
			// The output is ordered by protein, and within each protein by group, one line per
			// spreadsheet.
			for (int j = 0; j < size; j++)
			{
				for (int k = 0; k < m_spreadsheets.length; k++)
				{
					groupName = m_spreadsheets[k].getXSeriesName();
					geneName = m_spreadsheets[k].getXDataDescription1(j);
					
					yValue = m_spreadsheets[k].getYData(0, j);
					zValue = m_spreadsheets[k].getZData(0, j);
					
					// When the deviation is stored as a percentage, it is turned into an absolute
					// value. For example, 10% of a bar of 50 gives 5.0, the same as the chart's
					// error bars.
					if (isSTDPercentage) zValue = (zValue / 100.0) * yValue;
					
					if (_exportSTD)	_out.write(yValue + "\t" + zValue + "\t" + geneName + "\t" + groupName + "\n");
					else _out.write(yValue + "\t" + geneName + "\t" + groupName + "\n");
				}
			}
		}
	}

	public ArrayList getVisibleGeneList(double _dMinX, double _dMaxX, double _dMinY, double _dMaxY)
	{
		ArrayList alGeneList = new ArrayList();
		
		//Iterate through the spreadsheet data
		//use the XY coordinates to check if each point is within the 
		//range values passed in. If yes, parse the gene id and add it to the
		//array list
		for (int i = 0; i < m_spreadsheets.length; i++)
		{
			int size = m_spreadsheets[i].getXData().size();
			
			for (int j = 0; j < size; j++)
			{
				double dX = (Double)m_spreadsheets[i].getXData().get(j);
				double dY = (Double)m_spreadsheets[i].getYData(0).get(j);
				String sGeneId = (String)m_spreadsheets[i].getXDataDescription1().get(j);

				//First filter criteria: range filter
				if ((dX >= _dMinX) && (dX <= _dMaxX) && (dY >= _dMinY) && (dY <= _dMaxY))
				{
					//Second filter criteria: no duplicate genes/proteins
					if (!alGeneList.contains(sGeneId))
					{
						alGeneList.add(sGeneId);
					}
				}
			}
		}

		return alGeneList;
	}

	public JFreeChart createChart(SpreadsheetData[] _spreadsheets, String _dataSource) 
	{
		m_spreadsheets = _spreadsheets;
		m_sDataSource = _dataSource;
		
		YIntervalSeriesCollection dataset1 = new YIntervalSeriesCollection();

		XYSeriesCollection dataset2 = new XYSeriesCollection();
        XYSeries series2[] = new XYSeries[m_spreadsheets.length];
        CustomYIntervalSeries series3[] = new CustomYIntervalSeries[m_spreadsheets.length];
        
        for (int i = 0; i < m_spreadsheets.length; i++) //The series array creates new series, 1 per color group
        {
        	//The XYSeries are used to generate the bars, the interval series the error bars
            series2[i] = new XYSeries(m_spreadsheets[i].getXSeriesName());
            // Each group gets one interval series whose tooltip list holds the gene descriptions.
            // These feed the bar tooltips and the axis labels.
            series3[i] = new CustomYIntervalSeries(m_spreadsheets[i].getXSeriesName(), false, true);
        }
        
    	// The item count and percentage flag are taken from spreadsheet 0. Shorter spreadsheets
    	// make getXData(j) fail partway through.
    	int size = m_spreadsheets[0].getXData().size();
    	boolean isSTDPercentage = m_spreadsheets[0].getXIsPercentage();
    	    	    	
    	double xValue = 0.0;
        double yValue = 0.0;
        double zValue = 0.0;

        for (int j = 0; j < size; j++)
        {
        	for (int k = 0; k < m_spreadsheets.length; k++)
        	{
        		xValue = m_spreadsheets[k].getXData(j);
	        	yValue = m_spreadsheets[k].getYData(0, j);
	        	zValue = m_spreadsheets[k].getZData(0, j);

	        	series2[k].add(xValue, yValue);
	        	
	        	//The % standard deviation from the raw MS data is multiplied by the 
	        	//protein's center bar height to generate the error bar
	        	if (isSTDPercentage) zValue = ((zValue/100.0)*yValue);

	        	// A zero deviation adds a flat interval at 0 rather than at the bar height. The
	        	// item is still added so that tooltip and label indexes stay aligned with the
	        	// bars.
	        	if (zValue != 0.0) series3[k].add(m_spreadsheets[k].getXDataDescription1(j), xValue, yValue, yValue - zValue, yValue + zValue);
	        	else series3[k].add(m_spreadsheets[k].getXDataDescription1(j), xValue, 0, 0, 0);
        	}
        }
        
        //Now add all the series to the dataset
        for (int i = 0; i < m_spreadsheets.length; i++)
        {
        	// Both datasets receive the series in the same order, so series i of the bars matches
        	// series i of the error bars and tooltips.
        	dataset1.addSeries(series3[i]);
        	dataset2.addSeries(series2[i]);
        }
        
        // m_dataset must be set before getToolTips and setDomainAxisLabels, since both read from
        // it.
        m_dataset = dataset1;

        JFreeChart chart = ChartFactory.createXYBarChart("Comparison of Protein Expression Across Biological Groups", "Protein", false, m_sDataSource, dataset2, PlotOrientation.VERTICAL, true, false, false);
        chart.setBackgroundPaint(Color.white);
        
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setRangeGridlinePaint(Color.lightGray);
        plot.setDomainGridlinesVisible(false);
        
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setAutoTickUnitSelection(true);
        // Without zero forced into the range, the axis fits the data. The extra 15% at the top
        // leaves room for the upper error bars.
        rangeAxis.setAutoRangeIncludesZero(false);
        rangeAxis.setUpperMargin(0.15);
        
        //The main renderer creates bars
        XYBarRenderer renderer1 = (XYBarRenderer) plot.getRenderer();
        
        renderer1.setDrawBarOutline(false);
        
        XYErrorRenderer renderer2 = new XYErrorRenderer();
        
        renderer2.setBaseLinesVisible(false);
        renderer2.setBaseShapesVisible(false);
        renderer2.setErrorPaint(Color.lightGray);
        // Error series are kept out of the legend so that each group is listed only once, through
        // its bar series.
        renderer2.setBaseSeriesVisibleInLegend(false);
        
        //The secondary dataset holds the error bars
        plot.setDataset(1, dataset1);
        plot.setRenderer(1, renderer2);
        
        // The tooltip series are registered in dataset1's order, which matches the bar series
        // order.
        renderer1.setBaseToolTipGenerator(getToolTips());

        //Label the domain axis with the protein names
        setDomainAxisLabels(plot);

        //Finally, set the dataset rendering order
        //Render the error bars on top of the protein bars
        plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
        
        return chart;
	}

	private void setDomainAxisLabels(XYPlot plot)
	{
        //Each item gets one label slot per series plus a gap; the protein
        //name is placed in the middle slot, the others stay blank

        int seriesSize = (plot.getDataset(0)).getSeriesCount()+1;
        
        // The item count of the first bar series sets the number of label groups.
        int itemSize = (plot.getDataset(0)).getItemCount(0);
        
        String[] sXAxisLabels = new String[seriesSize*itemSize];
        // Label slots run from 0 to seriesSize*itemSize. With 3 series, seriesSize is 4, so 5
        // items give 20 labels, and each protein name sits in slot 2 of its group of four.
        double dMax = itemSize;
        
        int iInx = 0;
        int iSeriesInx = 0;
        
        for (int i = 0; i < dMax; i++) {
			// For 3 series, seriesSize/2 is 2, so two blanks come before the name and one after
			// it.
			for (int j = 0; j < seriesSize/2; j++) sXAxisLabels[iInx++] = " ";
					
			// Names come from series 0's tooltip list, so every series is assumed to hold the same
			// proteins in the same order, one entry per item.
			sXAxisLabels[iInx++] = ((CustomYIntervalSeries)m_dataset.getSeries(0)).getToolTipList().get(iSeriesInx++).toString();

			for (int j = seriesSize/2; j < seriesSize-1; j++) sXAxisLabels[iInx++] = " ";
		}
		
        //Create a symbol axis and add the label list to it
        CustomDomainSymbolAxis domainAxis = new CustomDomainSymbolAxis("Protein Id", sXAxisLabels, 1, 0, seriesSize*itemSize);
        domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        domainAxis.setUpperMargin(0.15);
        domainAxis.setTickLabelFont(new java.awt.Font("SansSerif", Font.PLAIN, 8));
        domainAxis.setVerticalTickLabels(true);
        domainAxis.setGridBandsVisible(false);

        plot.setDomainAxis(domainAxis);
	}
	
	private CustomXYToolTipGenerator getToolTips()
	{
		CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();
		
		int seriesCnt = m_dataset.getSeriesCount();
		
		for (int i = 0; i < seriesCnt; i++)
		{
			ttGen.addToolTipSeries(((CustomYIntervalSeries)m_dataset.getSeries(i)).getToolTipList());
		}
			
		
		return ttGen;
	}
	
	private StandardCategoryToolTipGenerator getToolTip()
	{
		return new StandardCategoryToolTipGenerator();
	}


	//Custom domain symbol axis, which restores its default range whenever it is resized
	class CustomDomainSymbolAxis extends SymbolAxis
	{
        private double m_firstTick;
        private Range m_defaultRange;

		public CustomDomainSymbolAxis (String label, String[] tickLabels, double _firstTick,
				double _lowerBound, double _upperBound) {
            super(label, tickLabels);
            m_firstTick = _firstTick;

            m_defaultRange = new Range(_lowerBound, _upperBound);
            setRange(m_defaultRange);
		}
		
        @Override
        public void resizeRange(double factor, double _anchor) {
            super.resizeRange(factor, _anchor);
            // Any zoom or resize is undone at once, so the symbol labels stay lined up with their
            // slots. The parent call still runs first, so its listeners fire.
            setRange(m_defaultRange);
        }
    }
}
