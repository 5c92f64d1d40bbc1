/*
 * Builds a JFreeChart scatter plot of each series' deviation from the replicate average against
 * that average, optionally overlaying a least-squares fit line and its equation per series, with
 * the y-axis fixed at -100 to 100. createChart fills the title/label list, builds the points with
 * getYDataset, attaches tooltips from getToolTips, then adds fit layers and clamps the axis.
 * getVisibleGeneList reports gene ids of points inside a rectangle, and exportSpreadsheet writes
 * the spreadsheet's distribution.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.function.Function2D;
import org.jfree.data.function.LineFunction2D;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.statistics.Regression;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ScatterChart_RepValidationAvgDiff {

	DaltaVioSpreadsheet piqSheet;
	/**
	 * Title, x label and y label at indexes 0, 1 and 2, read by position in createChart.
	 */
	private ArrayList alTitlesAndLabels;
	/**
	 * When true, createChart adds a fit line or a min-to-max segment for every series.
	 */
	private boolean bShowTrendline;

	public ScatterChart_RepValidationAvgDiff(SpreadsheetData _spreadsheet, boolean _bShowTrendline) {
		this.piqSheet = new DaltaVioSpreadsheet(_spreadsheet);
		this.alTitlesAndLabels = new ArrayList();
		this.bShowTrendline = _bShowTrendline;
	}
	public void exportSpreadsheet(OutputStreamWriter _out) throws IOException {
		this.piqSheet.getSpreadsheet().writeDistribution(_out);
	}
	/**
	 * Order matters: createChart takes index 0 as title, 1 as x label and 2 as y label.
	 */
	private void getTitleAndLabels(String _dataSource) {
		// Get the appropriate titles and labels
		// Get the title
		String sTitle = "Replicate Deviation from Average";

		// Add the title and labels to the master list
		this.alTitlesAndLabels.add(sTitle);
		// With _dataSource "A" the x label reads "Average across Replicates (A)".
		this.alTitlesAndLabels.add("Average across Replicates ("+_dataSource+")");
		this.alTitlesAndLabels.add("Deviation from Average");
	}

	protected JFreeChart createChart(String _dataSource) {
		// Formats equation coefficients to two decimals, e.g. -3.456 becomes "-3.46".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// Retrieve the appropriate titles and labels
		this.getTitleAndLabels(_dataSource);

		// Generate the data
		XYDataset xyDataset = this.getYDataset();

		// Create the chart
		JFreeChart chart = ChartFactory.createScatterPlot(
				(String)this.alTitlesAndLabels.get(0), // Title
				(String)this.alTitlesAndLabels.get(1), // X-Axis
				(String)this.alTitlesAndLabels.get(2), // Y-Axis label
				xyDataset,
				PlotOrientation.VERTICAL,
				true,
				false,
				false);

		XYPlot plot = (XYPlot)chart.getPlot();

		// Cast relies on createScatterPlot's default XYLineAndShapeRenderer; tooltips set here
		// apply to dataset 0.
		XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
		CustomXYToolTipGenerator ttGen = this.getToolTips();
		renderer.setBaseToolTipGenerator(ttGen);

		// Get the data bounds
		double dDomainLB, dDomainUB, dRangeLB, dRangeUB;
		if (bShowTrendline) {
			XYLineAnnotation lineAnnotation;
			// Read while the axes are still auto-ranged over the scatter data; used only to place
			// the equation labels.
			dDomainLB = plot.getDomainAxis().getLowerBound();
			dDomainUB = plot.getDomainAxis().getUpperBound();
			dRangeLB = plot.getRangeAxis().getLowerBound();
			dRangeUB = plot.getRangeAxis().getUpperBound();
			// Places labels 85% along the x-axis: bounds 0 to 20 give dX = 17.
			double dX = dDomainLB + (0.85) * (dDomainUB - dDomainLB);

			// Generate a regression line for each series
			for (int i = 0; i < xyDataset.getSeriesCount(); i++) {
				// Get the coefficients of the best-fitting line
				double[] coefficients = Regression.getOLSRegression(xyDataset, i);

				// If the x-values are different
				if (this.piqSheet.getSpreadsheet().getMinX() < this.piqSheet.getSpreadsheet().getMaxX()) {
					// Find its 2-D equation using the coefficients
					Function2D curve = new LineFunction2D(coefficients[0], coefficients[1]);
					// getOLSRegression yields {intercept, slope}, matching LineFunction2D's
					// argument order; the fit is sampled from min to max x with one sample per
					// point in series i.
					XYDataset regressionData = DatasetUtilities.sampleFunction2D(
							curve, this.piqSheet.getSpreadsheet().getMinX(),
							this.piqSheet.getSpreadsheet().getMaxX(),
							this.piqSheet.getSpreadsheet().getYNumPoints(i),
							"Fitted Regression Line");
					// Offsetting by one keeps the scatter points at dataset 0 and gives each
					// series its own fit dataset.
					plot.setDataset(i+1, regressionData);


					// Each series' label sits 5% of the range height above the previous one: a
					// range of -100 to 100 puts series 0 at -90 and series 1 at -80.
					double dY = dRangeLB + (0.05) * (dRangeUB - dRangeLB) * (i+1);

					String eq;
					// Negative intercepts print as "- |b|": slope 0.5 and intercept -1.2 give "y =
					// 0.50x - 1.20".
					if (coefficients[0] < 0) {
						eq = "y = "+decimalFormat.format(coefficients[1]) +"x - " + decimalFormat.format(Math.abs(coefficients[0]));
					}
					else {
						eq = "y = "+decimalFormat.format(coefficients[1]) +"x + " +  decimalFormat.format(coefficients[0]);
					}
					XYTextAnnotation annotation = new XYTextAnnotation(eq, dX, dY);
					annotation.setFont(new Font("SansSerif", Font.BOLD, 16));
					// Colour of scatter series i from the main renderer, shared by its label and
					// fit line.
					annotation.setPaint(renderer.lookupSeriesPaint(i));
					plot.addAnnotation(annotation);

					// Draws lines only, in the default stroke; series 0 is the sampled fit in
					// dataset i+1.
					XYLineAndShapeRenderer rendFit = new XYLineAndShapeRenderer(true, false);
					rendFit.setSeriesPaint(0, renderer.lookupSeriesPaint(i));
					plot.setRenderer(i+1, rendFit);
				}
				// If the x-values are the same
				else {
					// Create a line from the minimum to the maximum
					lineAnnotation = new XYLineAnnotation(
							this.piqSheet.getSpreadsheet().getMinX(), this.piqSheet.getSpreadsheet().getMinY(i),
							this.piqSheet.getSpreadsheet().getMaxX(), this.piqSheet.getSpreadsheet().getMaxY(i),
							new BasicStroke(1f), Color.black);
					// Used when min x is not below max x, so there is no x-span to sample; a black
					// segment joins the series' min and max y instead.
					plot.addAnnotation(lineAnnotation);
				}
			}
		}

		// Setting the bounds switches off auto-range and fixes the y-axis at -100 to 100; the
		// labels were placed using the earlier auto-range bounds.
		plot.getRangeAxis().setUpperBound(100.0);
		plot.getRangeAxis().setLowerBound(-100.0);
		renderer.setBaseShapesFilled(false);
		return chart;
	}

	/**
	 * Collects each gene id once, first-seen order, for points of any series inside the inclusive
	 * rectangle; x-value and gene id are shared by index across series.
	 */
	public ArrayList getVisibleGeneList(double _dMinX, double _dMaxX, double _dMinY, double _dMaxY) {
		ArrayList alGeneList = new ArrayList();
		// For each series
		for (int i = 0; i < this.piqSheet.getSpreadsheet().getYNum(); i++) {
			// Get the series of y-values
			ArrayList y = this.piqSheet.getSpreadsheet().getYData(i);

			// For each data item in the series
			for (int j = 0; j < y.size(); j++) {
				double dX = this.piqSheet.getSpreadsheet().getXData(j);
				double dY = this.piqSheet.getSpreadsheet().getYData(i, j);
				String sGeneId = (String)this.piqSheet.getSpreadsheet().getXDataDescription1().get(j);
				// Inclusive test, so points on the boundary are kept.
				if (dX >= _dMinX && dX <= _dMaxX && dY >= _dMinY && dY <= _dMaxY) {
					// If we haven't encountered this gene yet
					if (!alGeneList.contains(sGeneId)) {
						// Add it to the list
						alGeneList.add(sGeneId);
					}
				}
			}
		}
		return alGeneList;
	}
	/**
	 * One XYSeries per y-column, point j pairing x-value j with y-value j; autoSort false keeps
	 * item index j aligned with description j for tooltips.
	 */
	protected XYDataset getYDataset() {
		XYSeriesCollection xyseriescollection = new XYSeriesCollection();

		// For each series of y-values
		for (int i = 0; i < this.piqSheet.getSpreadsheet().getYNum(); i++) {
			// Get the contents of the series
			ArrayList<Double> y = this.piqSheet.getSpreadsheet().getYData(i);

			final XYSeries dataSeries = new XYSeries(this.piqSheet.getSpreadsheet().getYSeriesName(i), false);

			// Add them
			for (int j = 0; j < y.size(); j++) {
				final XYDataItem item = new XYDataItem(this.piqSheet.getSpreadsheet().getXData(j),
						this.piqSheet.getSpreadsheet().getYData(i, j));
				dataSeries.add(item);
			}

			// Add the series to the dataset
			xyseriescollection.addSeries(dataSeries);
		}
		return xyseriescollection;
	}

	/**
	 * Adds the same description list once per series so item j of any series shows description j.
	 */
	private CustomXYToolTipGenerator getToolTips() {
		CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();

		for (int i = 0; i < this.piqSheet.getSpreadsheet().getYNum(); i++) {
			ttGen.addToolTipSeries(this.piqSheet.getSpreadsheet().getXDataDescription1());
		}
		return ttGen;
	}
}
