/*
 * Builds a JFreeChart scatter plot of sequence coverage from an array of spreadsheets, one per
 * group, and exports or filters the same data. createChart stores the spreadsheets and threshold,
 * then getXYDatasets builds two datasets: one interval series per group for the dots and one XY
 * series per distinct sequence description for the lines linking that sequence across groups. The
 * tooltips, axis labels and both renderers all index the spreadsheets by the series order set
 * there. exportSpreadsheet and getVisibleGeneList read the fields set by createChart, so they
 * depend on it having run first.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.ClusterChartSpreadsheet;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Helper.CustomYIntervalSeries;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYErrorRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeriesCollection;

public class SeqCovClusterChart {
	private SpreadsheetData[] spreadsheets;
	private YIntervalSeriesCollection dataset1          = null;
	private XYSeriesCollection        dataset2          = null;
    private String                    dataSource;
    private Shape shape;
    /**
     * Value of the second Y column at or above which a dot is drawn fully opaque; set by
     * createChart.
     */
    private double dMinSig;
    
    /**
     * Default constructor.
     */
    public SeqCovClusterChart() {
    	spreadsheets	= null;
    	dMinSig			= 0;
    	
    	// Create a circle centered at the origin
    	//
		shape	= new Ellipse2D.Double(-3, -3, 6, 6);
    }

	/**
	 * Write the chart information to a spreadsheet
	 * @param _out
	 * @throws IOException
	 */
	public void exportSpreadsheet(OutputStreamWriter	_out) throws IOException {
	    // Values are written with four decimal places, for example 12.5 becomes 12.5000.
	    DecimalFormat decimalFormat  = new DecimalFormat("0.0000");
	    
		if (dataset1 != null) {
			int iSerIndex	= dataset1.getSeriesCount();
			int iItemCnt	= 0;
			
			// The header takes its Y column names from the first spreadsheet only, so every group
			// is expected to share the same two Y columns.
			_out.write(spreadsheets[0].getYSeriesName(0) + "\t" + spreadsheets[0].getYSeriesName(1) + "\t" + "Sequence Id" + "\t" + "Group" + "\n");
			
			for (int i = 0; i < iSerIndex; i++) {
				iItemCnt = dataset1.getSeries(i).getItemCount();
				for (int j = 0; j < iItemCnt; j++) {
					// Series i of dataset1 matches spreadsheets[i] because getXYDatasets adds the
					// group series in index order; each row holds Y column 0, Y column 1, the
					// description and the group name.
					_out.write(decimalFormat.format(spreadsheets[i].getYData(0, j)) + "\t" + decimalFormat.format(spreadsheets[i].getYData(1, j)) + "\t" + spreadsheets[i].getXDataDescription1(j) + "\t" + spreadsheets[i].getXSeriesName() + "\n");
				}
			}
			_out.write("\n");
		}
	}
	
	/**
	 * Create a scatter chart from the spreadsheets
	 * @param 	_spreadsheets
	 * @param	_showLine	Determines whether to draw the sequence lines or not
	 * @param	_dMinSig	Sequence dots with higher significance will have darker shading
	 * @return	The scatter JFreeChart
	 */
	public JFreeChart createChart(SpreadsheetData	_spreadsheets[], boolean _showLine, double	_dMinSig) {
		dMinSig			= _dMinSig;
		spreadsheets	= _spreadsheets;
		// getXYDatasets reads the spreadsheets field, so that field must be assigned first; only
		// the first two entries of the returned array are filled.
		XYDataset[] _datasets	= getXYDatasets();
		dataset1				= (YIntervalSeriesCollection)_datasets[0];
		dataset2				= (XYSeriesCollection)_datasets[1];
		
		// Create axis
		//
		NumberAxis xAxis	= new NumberAxis("X");
		NumberAxis yAxis    = new NumberAxis("Sequence Coverage (%)");
		// Padding of 15% above and below keeps the dots at the extremes away from the plot edges.
		yAxis.setUpperMargin(0.15);
		yAxis.setLowerMargin(0.15);
		
		// Dataset No. 1
		//
		CustomXYErrorRenderer renderer = new CustomXYErrorRenderer();
	    // The tooltip generator is built from dataset1, so it must come after dataset1 is
	    // assigned.
	    renderer.setBaseToolTipGenerator(getToolTips());
	    XYPlot     plot                = new XYPlot(dataset1, xAxis, yAxis, renderer);
	    
	    // Replaces the plain NumberAxis given to the plot with a symbol axis that labels the group
	    // positions.
	    setDomainAxisLabels(plot);
	    plot.setBackgroundPaint(Color.white);
	    plot.setDomainGridlinesVisible(false);
	    plot.setRangeGridlinePaint(Color.lightGray);
	    
	    // Dataset No. 2
	    //
	    CustomXYLineAndShapeRenderer renderer2 = new CustomXYLineAndShapeRenderer(_showLine, false);
	    
	    plot.setDataset(1, dataset2);
	    plot.setRenderer(1, renderer2);
	    plot.setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE);	// Group dots are drawn over the sequence lines
	    
		// The false argument leaves the chart without a legend.
		JFreeChart chart = new JFreeChart("Protein Expression Across Biological Groups by Seq Coverage",
				JFreeChart.DEFAULT_TITLE_FONT,
				plot,
				false);
		
		return chart;
	}
	
	/**
	 * Returns each distinct description whose point has X and Y column 0 inside the inclusive box,
	 * in order of first occurrence; for example, a point at (2.0, 40.0) falls inside [1, 3] x [30,
	 * 50]. A sequence present in several groups is listed once.
	 */
	public ArrayList getVisibleGeneList(double	_dMinX, double	_dMaxX, double	_dMinY, double	_dMaxY) {
		ArrayList 	alGeneList 	= new ArrayList();
		double  	dX			= 0;
		double  	dY			= 0;
		String		sGeneId		= "";
		
		for (int i = 0; i < spreadsheets.length; i++) {
			int size	= spreadsheets[i].getXData().size();
			
			for (int j = 0; j < size; j++) {
				dX		= ((Double)spreadsheets[i].getXData().get(j)).doubleValue();
				dY		= ((Double)spreadsheets[i].getYData(0).get(j)).doubleValue();
				
				sGeneId	= (String)spreadsheets[i].getXDataDescription1().get(j);
				
				if (dX >= _dMinX && dX <= _dMaxX && dY >= _dMinY && dY <= _dMaxY && !alGeneList.contains(sGeneId)) {
					alGeneList.add(sGeneId);
				}
			}
		}
		
		return alGeneList;
	}
	
	/**
	 * Load the data.
	 */
	public XYDataset[] getXYDatasets() {
		double             dX               			= 0;
        double             dMolWt           			= 0;
        int                compGroupSize    			= spreadsheets.length;
        CustomYIntervalSeries   groupSeries[]   		= null;
        YIntervalSeriesCollection dataset1        		= new YIntervalSeriesCollection();
        XYSeriesCollection dataset2						= new XYSeriesCollection();
        XYDataset[] _datasets	= new XYDataset[3];
        Hashtable	htSeqSeries	= new Hashtable();
        XYSeries	seqSeries	= null;
        
        groupSeries = new CustomYIntervalSeries[compGroupSize];
        
        for (int i=0; i<compGroupSize; i++) {
            // Every group gets its own interval series, named after the group's X series name.
            groupSeries[i] = new CustomYIntervalSeries(((ClusterChartSpreadsheet)spreadsheets[i]).getXSeriesName(), false, true);
            
            for (int j=0; j<((ClusterChartSpreadsheet)spreadsheets[i]).getXNumPoints(); j++) {
            	// Sequences are keyed by description, so the same description in different groups
            	// feeds one shared XYSeries, which becomes one line through all its groups.
            	if (!htSeqSeries.containsKey(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j))) {
            		seqSeries	= new XYSeries(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j));
            		htSeqSeries.put(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j), seqSeries);
            		dataset2.addSeries(seqSeries);
            	}
            	else {
            		seqSeries	= (XYSeries)htSeqSeries.get(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j));
            	}
            	
                dX              = ((ClusterChartSpreadsheet)spreadsheets[i]).getXData(j);
                dMolWt          = ((ClusterChartSpreadsheet)spreadsheets[i]).getYData(0, j);
                // Low and high are set to the value itself, so each interval has zero height and
                // draws as a dot with no visible error bar.
                groupSeries[i].add((((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j)), dX, dMolWt, dMolWt, dMolWt);
                
                // An XYSeries built with this constructor keeps its points sorted by X, so the
                // line joins the groups from left to right.
                seqSeries.add(dX, dMolWt);
            }
        }

        // The group series are added in spreadsheet index order, which the renderer, the tooltips
        // and the export all rely on to map a series index back to its spreadsheet.
        for (int i=0; i<compGroupSize; i++) {
            dataset1.addSeries(groupSeries[i]);
        }
        
        _datasets[0]	= (XYDataset)dataset1;
        _datasets[1]	= (XYDataset)dataset2;
    
        return _datasets;
    }
    
	/* Set the bucket labels */
    private void setDomainAxisLabels(XYPlot	plot) {
    	int		iInx			= 0;
    	int		iSeriesInx		= 0;
    	
    	int			size		= dataset1.getSeriesCount() * 2;
    	String[]	sXAxisLabels= new String[size];
    	
    	double dMax	= dataset1.getSeriesCount();
    	for (int i = 0; i < dMax; i++) {
    		// The labels alternate between blank and group name: with three groups the array is
    		// "", g0, "", g1, "", g2, so the names sit on odd tick values 1, 3 and 5.
    		if (iInx == 2 * i) {
    			sXAxisLabels[iInx++] = "";
    		}
    		
    		System.out.println("Values: " + spreadsheets[iSeriesInx].getXSeriesName());
    		
    		sXAxisLabels[iInx] = dataset1.getSeriesKey(iSeriesInx++).toString();
    		iInx++;
    	}
    	
    	// The axis range is fixed at 0 to twice the number of groups; the firstTick value is
    	// stored but not used in the axis shown here.
    	CustomDomainSymbolAxis domainAxis = new CustomDomainSymbolAxis("Proteins by Biological Group", sXAxisLabels, 1.0, 0, size);
    	domainAxis.setGridBandsVisible(false);
    	
		plot.setDomainAxis(domainAxis);
    }

    /* Sets up the tool tips for the data points */
    private CustomXYToolTipGenerator getToolTips() {
        CustomXYToolTipGenerator    ttGen               = new CustomXYToolTipGenerator();
        int                         seriesCnt			= dataset1.getSeriesCount();
        
        // One tooltip list is added per group, in series order, so that the generator's series
        // index matches dataset1.
        for (int i=0; i<seriesCnt; i++) {
            ttGen.addToolTipSeries(((CustomYIntervalSeries)dataset1.getSeries(i)).getToolTipList());
        }
        
        return ttGen;
    }
    
    /*
     * Overrides getItemPaint to shade each dot by its significance.
     */
    class CustomXYErrorRenderer extends XYErrorRenderer {
    	public Paint getItemPaint(int row, int column) {
			double spotIntensity	= 0;

			// Row is the series index, which is also the spreadsheet index, and column is the item
			// index; with dMinSig 0, any value of 0 or more gets full opacity.
			if (spreadsheets[row].getYData(1, column) >= dMinSig) {
				spotIntensity	= 1;
			}
			else {
				// Below the threshold the opacity scales linearly: with dMinSig 4 and a value of 2
				// the intensity is 0.5, giving alpha 127.
				spotIntensity	= spreadsheets[row].getYData(1, column) / dMinSig; 
			}
		
			Color paint				= Color.BLUE;
			int alpha				= Double.valueOf(spotIntensity * 255).intValue();
			// Alpha is never below 35, so faint dots stay visible: an intensity of 0.1 gives 25,
			// which is raised to 35.
			alpha					= (alpha < 35) ? 35 : alpha;
		
            return (new Color(paint.getRed(), paint.getGreen(), paint.getBlue(), alpha));
        }
    	
    	public Shape getSeriesShape(int	row) {
    		// All series share the one circle created in the constructor.
    		return shape;
    	}
	}
    
    class CustomXYLineAndShapeRenderer extends XYLineAndShapeRenderer {
    	CustomXYLineAndShapeRenderer(boolean linesVisible, boolean shapesVisible) {
            super(linesVisible, shapesVisible);
        }
    	
    	public Paint getItemPaint(int row, int column) {
    		// Every sequence line is light gray whatever its series, which keeps the lines from
    		// competing with the shaded dots.
    		return Color.lightGray;
    	}
    }
    
    class CustomDomainSymbolAxis extends SymbolAxis {
    	private double firstTick;
    	private Range  defaultRange;
    	
    	public CustomDomainSymbolAxis(String	sLabel, String[] sTickLabels, double firstTick, double lowerBound, double upperBound) {
    		super(sLabel, sTickLabels);
    		
    		this.firstTick		= firstTick;
    		this.defaultRange	= new Range(lowerBound, upperBound);
    		super.setRange(defaultRange);
      	}
    	
    	public void resizeRange(double arg0, double arg1) {
    		super.resizeRange(arg0, arg1);
    		// Restoring the default range right after the resize undoes any zoom, so the group
    		// labels always stay in place.
    		super.setRange(defaultRange);
    	}
    }
}
