/*
 * Builds a JFreeChart bar chart that draws each group of a SpreadsheetData as a column of thin
 * horizontal bands, like a 1D gel, and can also write the same data out as tab-separated text.
 * createChart stores the spreadsheet and the band labels in fields and then builds the dataset.
 * Building the dataset also fills toolTipLists, which getToolTips reads afterwards, so the dataset
 * has to be built before the tooltips. Groups run along a symbol X axis and the given weight
 * labels along the Y axis. The bar renderer reads the spreadsheet field each time it paints.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.DefaultIntervalXYDataset;
import org.jfree.data.xy.IntervalXYDataset;

public class OneDGelView {
	public SpreadsheetData spreadsheet = null;
	String[] sMolWeights;
	private ArrayList[] toolTipLists = null;
	
	/**
	 * Writes nothing, not even the header, until createChart has set the spreadsheet. Each band
	 * becomes one row holding the group name, the band's Y value and its Z value.
	 */
	public void exportSpreadsheet(OutputStreamWriter _out)
															throws IOException {
		if(spreadsheet != null) {
			_out.write("Group\tGel Band\tSpectral Counts\n");
			
			for(int i = 0; i < spreadsheet.getYNum(); i++) {
				ArrayList<Double> ySeries = spreadsheet.getYData(i);
				
				for(int j = 0; j < ySeries.size(); j++) {
					_out.write(spreadsheet.getYSeriesName(i) + "\t" +
								spreadsheet.getYData(i, j) + "\t" +
								spreadsheet.getZData(i, j) + "\n");
				}
			}
		}
	}
	
	public JFreeChart createChart(SpreadsheetData _spreadsheet,
												String[] _sMolWeights) {
		spreadsheet = _spreadsheet;
		sMolWeights = _sMolWeights;
		
		IntervalXYDataset dataset = getXYIntervalDataset();
		
		JFreeChart chart = ChartFactory.createXYBarChart(
						"1D Gel View of Protein Expression",
						"X",
						false,
						"Y",
						dataset,
						PlotOrientation.VERTICAL,
						false, // legend
						false, // tooltips
						false // urls
						);
		
		chart.setBackgroundPaint(Color.white);
		
		/***** Define the x and y axes ***/
		XYPlot plot = (XYPlot)chart.getPlot();
		setDomainAxisLabels(plot);
		
		XYBarRenderer renderer = new CustomXYBarRenderer();
		renderer.setUseYInterval(true);
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinesVisible(false);
		plot.setRangeGridlinesVisible(false);
		
		/***** Define the appearance/color of the bars *****/
		renderer.setDrawBarOutline(true);
		renderer.setBaseOutlinePaint(Color.gray);
		renderer.setBaseOutlineStroke(new BasicStroke(0.2f));
		plot.setRenderer(renderer);
		
		/***** Define the mouse-over tool-tips *****/
		renderer.setBaseToolTipGenerator(getToolTips());
		
		return(chart);
	}
	
	private void setDomainAxisLabels(XYPlot plot) {
		String[] sXAxisLabels = null;
		
		// With more than four groups, a blank label is inserted after the fourth one
		if(spreadsheet.getYNum() > 4) {
			// The blank label takes one extra slot. For example, 6 groups give 7 labels: names at
			// 0 to 3, a blank at 4, and names at 5 and 6. With exactly 4 groups the loop ends
			// before it reaches index 4, so no blank is added.
			sXAxisLabels = new String[spreadsheet.getYNum() + 1];
		} else {
			sXAxisLabels = new String[spreadsheet.getYNum()];
		}
		
		double dMax = spreadsheet.getYNum();
		int iInx = 0;
		int iSeriesInx = 0;
		
		for(int i = 0; i < dMax; i++) {
			if(iInx == 4) {
				sXAxisLabels[iInx++] = "";
			}
			sXAxisLabels[iInx++] = spreadsheet.getYSeriesName(iSeriesInx++);
		}
		
		dMax = (int)(spreadsheet.getYData(0).size() / 2);
		
		// The range runs from 0 to the group count plus 1.1, with the first tick at 0.6 and a step
		// of 1.1. This matches the bar centres of 1.1*x+0.6 set in getXYIntervalDataset.
		CustomDomainSymbolAxis domainAxis = new CustomDomainSymbolAxis("Biological Group",
																		sXAxisLabels,
																		0.6d,
																		0.0d,
																		spreadsheet.getYNum() + 1.1d);
		domainAxis.setTickUnit(new NumberTickUnit(1.1d));
		SymbolAxis rangeAxis = new SymbolAxis("Gel Bands", sMolWeights);
		domainAxis.setGridBandsVisible(false);
		rangeAxis.setGridBandsVisible(false);
		plot.setDomainAxis(domainAxis);
		plot.setRangeAxis(rangeAxis);
	}
	
	class CustomDomainSymbolAxis extends SymbolAxis {
		private double firstTick;
		private Range defaultRange;
		
		public CustomDomainSymbolAxis(String sLabel,
										String[] sTickLabels,
										double _firstTick,
										double _lowerBound,
										double _upperBound) {
			super(sLabel, sTickLabels);
			firstTick = _firstTick;
			defaultRange = new Range(_lowerBound, _upperBound);
			setRange(defaultRange);
		}
		
		/**
		 * Puts the default range back after any resize, so zooming never changes the visible group
		 * span.
		 */
		public void resizeRange(double arg0, double arg1) {
			super.resizeRange(arg0, arg1);
			setRange(defaultRange);
		}
		
		/**
		 * Returns the fixed first tick whatever the current bounds are, and prints the axis state
		 * to standard output.
		 */
		public double calculateLowestVisibleTickValue() {
			System.out.println("First tick: " + firstTick +
									", tick unit: " + getTickUnit() +
									", lower bound: " + getLowerBound() +
									", upper bound: " + getUpperBound());
			
			return(firstTick);
		}
		
		public double calculateHighestVisibleTickValue() {
			return(super.calculateHighestVisibleTickValue());
		}
		
		public int calculateVisibleTickCount() {
			return(super.calculateVisibleTickCount());
		}
	}
	
	
	public IntervalXYDataset getXYIntervalDataset() {
		DefaultIntervalXYDataset dataset = new DefaultIntervalXYDataset();
		
		// Lists are indexed by series, so getToolTips can add them in the same order as the
		// dataset series.
		toolTipLists = new ArrayList[spreadsheet.getYNum()];
		
		for(int i = 0; i < spreadsheet.getYNum(); i++) {
			ArrayList<Double> ySeries = spreadsheet.getYData(i);
			
			int						size	= ySeries.size();
			double[]				x		= new double[size];
			double[]				startx	= new double[size];
			double[]				endx	= new double[size];
			double[]				y		= new double[size];
			double[]				starty	= new double[size];
			double[]				endy	= new double[size];
			
			toolTipLists[i] = new ArrayList<String>();
			
			for(int j = 0; j < ySeries.size(); j++) {
				// Every item in a group shares one X centre, and its bar is 1.0 wide. For example,
				// an X value of 2 gives a centre of 2.8, so the bar spans 2.3 to 3.3.
				x[j] = 1.1d * spreadsheet.getXData(i) + 0.6d;
				startx[j] = x[j] - 0.5d;
				endx[j] = x[j] + 0.5d;
				
				y[j] = spreadsheet.getYData(i, j);
				// Setting useYInterval makes the renderer draw each band 0.2 tall. For example, Y
				// 5 is drawn from 4.9 to 5.1.
				starty[j] = y[j] - 0.1d;
				endy[j] = y[j] + 0.1d;
				
				toolTipLists[i].add("Spectra Count: " + spreadsheet.getZData(i, j));
			}
			
			// DefaultIntervalXYDataset expects its arrays in the order x, start x, end x, y, start
			// y, end y.
			double[][] series = {x, startx, endx, y, starty, endy};
			dataset.addSeries(spreadsheet.getYSeriesName(i), series);
		}
		
		return(dataset);
	}
	
	private CustomXYToolTipGenerator getToolTips() {
		CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();
		
		// Tool tips for points
		int seriesCnt = spreadsheet.getYNum();
		for(int i = 0; i < seriesCnt; i++) {
			ttGen.addToolTipSeries(toolTipLists[i]);
		}
		
		return(ttGen);
	}
	
	class CustomXYBarRenderer extends XYBarRenderer {
		public CustomXYBarRenderer() { super(); }
		
		public Paint getItemPaint(int row, int column) {
			IntervalXYDataset dataset = (IntervalXYDataset)getPlot().getDataset();
			// The row is the series and the column is the item, so each Z lookup matches the band
			// being painted.
			double z = spreadsheet.getZData(row, column);
			double spotIntensity = z / spreadsheet.getMaxZ();
			
			Color paint = Color.black;
			// Opacity is scaled to the largest Z. For example, z 3 with a maximum of 60 gives
			// 12.75, which truncates to 12. A z of 0 gives alpha 0, so that band is invisible.
			int alpha = Double.valueOf(spotIntensity * 255.0d).intValue();
			
			// Keep non-zero bands faintly visible
			if(z > 0.0d) {
				// A small non-zero value, such as z 1 with a maximum of 60, gives an alpha of 4,
				// which is raised to 10 here.
				if(alpha < 10) {
					alpha = 10;
				}
			}
			
			return(new Color(paint.getRed(), paint.getGreen(), paint.getBlue(), alpha));
		}
	}
}
