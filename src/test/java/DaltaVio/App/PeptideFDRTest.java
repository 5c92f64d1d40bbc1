/*
 * Checks the target-decoy FDR rows that DaltaVioProteome builds from a target score list, a decoy
 * score list and a list of thresholds, and the bar chart PeptideFDRChart draws from such a sheet.
 * Every test builds its sheet through scoreSheet, so all of them use the peptide chart type and
 * the peptide score metric. The chart tests read the axis range, the interval dataset and the bar
 * renderer back from the plot of the first bar chart.
 */
package DaltaVio.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DaltaVio.Core.FDRSpreadsheet;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Charts.PeptideFDRChart;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.IntervalXYDataset;

import org.junit.Test;

/**
 * Target-decoy FDR distribution from a target and a decoy score list.
 */
public class PeptideFDRTest {

	@Test
	public void fdrAtEachThreshold() {
		// Scores are counted when they are at or above a threshold, as the expected counts below
		// show, with one result row per threshold in the given order.
		double[] target = {10, 20, 30, 40, 50};
		double[] decoy = {15, 35};
		double[] thresholds = {10, 30, 50};
		FDRSpreadsheet sheet = scoreSheet(target, decoy, thresholds);

		// Row 0 is threshold 10: all five targets and both decoys count, so FDR = 2 / 5 * 100 = 40
		// percent, and the metric value holds the threshold itself.
		assertEquals(10.0, sheet.getMetricValue(0), 1e-9);
		assertEquals(5.0, sheet.getTargetValue(0), 1e-9);
		assertEquals(2.0, sheet.getDecoyValue(0), 1e-9);
		assertEquals(40.0, sheet.getFDRValue(0), 1e-9);

		// at 30: targets 30, 40, 50 and decoy 35
		assertEquals(3.0, sheet.getTargetValue(1), 1e-9);
		assertEquals(1.0, sheet.getDecoyValue(1), 1e-9);
		assertEquals(100.0 / 3.0, sheet.getFDRValue(1), 1e-9);

		// At 50 only the target scoring 50 is left and no decoy is, so the FDR is 0.
		assertEquals(0.0, sheet.getFDRValue(2), 1e-9);
	}

	@Test
	public void barChartAxisShowsScoresBelowOne() {
		// scores of 0.8 to 4.2, as SEQUEST XCorr gives
		double[] target = {0.8, 1.5, 2.5, 3.5, 4.2};
		double[] decoy = {0.9, 1.2};
		double[] thresholds = {0.8, 2.5, 4.2};
		FDRSpreadsheet sheet = scoreSheet(target, decoy, thresholds);

		Range range = new PeptideFDRChart(new SpreadsheetData[] { sheet }).getBarChart(0).getXYPlot().getDomainAxis().getRange();
		// The range is passed as the failure message. The upper bound under 5 requires the axis to
		// stay close to the highest threshold, 4.2.
		assertTrue(range.toString(), range.contains(0.8) && range.contains(4.2) && range.getUpperBound() < 5);
	}

	@Test
	public void barChartBarsAreOneTickWide() {
		// Mascot ion scores: a tick is 2 score units, and each tick holds at most one threshold
		double[] target = {10, 20, 30, 40, 50};
		double[] decoy = {15, 35};
		double[] thresholds = {10, 30, 50};
		FDRSpreadsheet sheet = scoreSheet(target, decoy, thresholds);

		XYPlot plot = new PeptideFDRChart(new SpreadsheetData[] { sheet }).getBarChart(0).getXYPlot();
		// The cast gives each bar's start and end x, so its full interval can be measured.
		IntervalXYDataset bars = (IntervalXYDataset) plot.getDataset();
		// the renderer cuts its margin fraction, when positive, off each bar's interval
		double dMargin = Math.max(0, ((XYBarRenderer) plot.getRenderer()).getMargin());
		// A negative margin is treated as no margin, so the width is never stretched beyond the
		// interval.
		double dWidth = (bars.getEndXValue(0, 0) - bars.getStartXValue(0, 0)) * (1 - dMargin);
		assertEquals(((NumberAxis) plot.getDomainAxis()).getTickUnit().getSize(), dWidth, 1e-9);
	}

	private static FDRSpreadsheet scoreSheet(double[] target, double[] decoy, double[] thresholds) {
		return DaltaVioProteome.calculateFDRSpreadsheet(FDRSpreadsheet.PEP_CHART_TYPE,
				DaltaVioProteome.PEP_SCORE_METRIC, "test", target, decoy, thresholds);
	}
}
