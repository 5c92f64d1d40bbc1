/*
 * Opens a viewer on a temporary project and creates the protein set "All", then drives the
 * viewer's Plots actions on the event dispatch thread and reads back each chart window's
 * JFreeChart plot (datasets, symbol-axis labels, tooltips, annotations) to check the drawn values.
 * Tests that trigger a modal dialog start the menu action with invokeLater and poll the open
 * windows until a file chooser or message appears. Two tests build charts or windows directly,
 * without a Plots action. After each test every window is disposed, so the next test only finds
 * windows it opened itself.
 */
package DaltaVio.GUI.ProteinSetViewer;

import static DaltaVio.GUI.ProteinSetViewer.ViewerTestProject.chart;
import static DaltaVio.GUI.ProteinSetViewer.ViewerTestProject.find;
import static DaltaVio.GUI.ProteinSetViewer.ViewerTestProject.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.Core.TwoDGelViewSpreadsheet;
import DaltaVio.GUI.Charts.BarChartGUI;
import DaltaVio.GUI.Charts.ClusterChartGUI;
import DaltaVio.GUI.Charts.ExpressionChartGUI;
import DaltaVio.GUI.Charts.MWClusterChartGUI;
import DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI;
import DaltaVio.GUI.Charts.OneDGelViewGUI;
import DaltaVio.GUI.Charts.ScatterChartGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsProteinGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsRelExpGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsSCGUI;
import DaltaVio.GUI.Charts.ScatterChart_RepValidationAvgDiffGUI;
import DaltaVio.GUI.Charts.ScatterChart_RepValidationGUI;
import DaltaVio.GUI.Charts.SeqCovClusterChartGUI;
import DaltaVio.GUI.Charts.TwoDGelView;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plots menu charts on a project of two groups × two replicates, with spectra P1: G1 2 + 4, G2 1 + 0 and P3: G1 1 + 1,
 * G2 0 + 2 (both proteins under 10 kDa): each window draws its dataset where its axes say.
 */
public class ChartDatasetsFromPlotsMenuTest {

	/**
	 * Holds the project files and later serves as the export target folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ProteinSetViewer psv;

	@Before
	public void openProject() throws Exception {
		// The project lives under the rule's folder, so each test starts from fresh files.
		ViewerTestProject project = new ViewerTestProject(tmp.getRoot());
		// Adds four spectra of P1 in G1's R2, with ids built by concatenation: "10", "11", "12",
		// "13".
		for (int i = 0; i < 4; i++)
			project.hit("G1", "R2", "1" + i, "PEPTIDEK", 50, project.p1);
		// One P3 spectrum in G1's R2 and two in G2's R2.
		project.hit("G1", "R2", "20", "LLLNNNK", 60, project.p3);
		project.hit("G2", "R2", "21", "LLLNNNK", 60, project.p3);
		project.hit("G2", "R2", "22", "LLLNNNK", 60, project.p3);
		// The viewer is opened before the set is made, since createProteinSet takes the viewer.
		psv = project.openViewer();
		project.createProteinSet(psv, "All");
	}

	@After
	public void closeWindows() {
		// Disposes the viewer too, so a later call to shown cannot match a window left from an
		// earlier test.
		for (Window w : Window.getWindows())
			w.dispose();
	}

	/**
	 * Throws ClassCastException if the domain axis is not a SymbolAxis; valueToString maps an
	 * integer x position to its symbol.
	 */
	private static String label(XYPlot _plot, double _dX) {
		return ((SymbolAxis) _plot.getDomainAxis()).valueToString(_dX);
	}

	/* "x y" of each point of a series */
	private static HashSet<String> points(XYDataset _ds, int _iSeries) {
		// Rounding to two places with Locale.ROOT keeps the decimal point fixed and absorbs
		// floating error; as a set, order is ignored and equal points count once.
		HashSet<String> hs = new HashSet<String>();
		for (int i = 0; i < _ds.getItemCount(_iSeries); i++)
			hs.add(String.format(Locale.ROOT, "%.2f %.2f", _ds.getXValue(_iSeries, i), _ds.getYValue(_iSeries, i)));
		return hs;
	}

	private static HashSet<String> set(String... _s) {
		return new HashSet<String>(Arrays.asList(_s));
	}

	@Test
	public void barChartPutsEachProteinsBarsAtItsLabel() throws Exception {
		// invokeAndWait returns only after the window is built, so it can be read at once.
		SwingUtilities.invokeAndWait(psv::showBarChart);
		XYPlot plot = chart(shown(BarChartGUI.class)).getXYPlot();
		XYDataset bars = plot.getDataset(0);
		HashSet<String> hsLabels = new HashSet<String>();
		// Walks series 0; series 1 must have at least as many items or getXValue fails.
		for (int i = 0; i < bars.getItemCount(0); i++) {
			// G2's bar next to G1's, which stands on the protein's label
			assertEquals(bars.getXValue(0, i) + 1, bars.getXValue(1, i), 0.0);
			hsLabels.add(label(plot, bars.getXValue(0, i)));
		}
		// Each protein appears once, so both labels must be collected and nothing else.
		assertEquals(set("P1", "P3"), hsLabels);
	}

	@Test
	public void clusterChartsPutEachGroupsDotsInItsColumn() throws Exception {
		SwingUtilities.invokeAndWait(psv::showClusterChart);
		SwingUtilities.invokeAndWait(psv::showSeqCovClusterChart);
		SwingUtilities.invokeAndWait(psv::showMWClusterChart);
		// All three windows are checked the same way: two series keyed by group, two proteins
		// each, every dot's x labelled with its series key.
		for (Window w : new Window[] { shown(ClusterChartGUI.class), shown(SeqCovClusterChartGUI.class), shown(MWClusterChartGUI.class) }) {
			XYPlot plot = chart(w).getXYPlot();
			XYDataset dots = plot.getDataset(0);
			assertEquals(2, dots.getSeriesCount());
			for (int s = 0; s < 2; s++) {
				assertEquals(2, dots.getItemCount(s));
				for (int i = 0; i < 2; i++)
					assertEquals(dots.getSeriesKey(s), label(plot, dots.getXValue(s, i)));
			}
		}
	}

	@Test
	public void oneDGelPutsEachGroupsSpotsInTheirBands() throws Exception {
		SwingUtilities.invokeAndWait(psv::showOneDGelView);
		XYPlot plot = chart(shown(OneDGelViewGUI.class)).getXYPlot();
		XYDataset gel = plot.getDataset();
		// as many 10 kDa bands as groups; all proteins in the first: G1 9 (P5 one), G2 3 spectra
		for (int g = 0; g < 2; g++) {
			// The first item of series g sits on the symbol "G1" or "G2".
			assertEquals("G" + (g + 1), label(plot, gel.getXValue(g, 0)));
			// Each group draws two points at the same x, one at y 0 and one at y 1.
			assertEquals(set(String.format(Locale.ROOT, "%.2f 0.00", gel.getXValue(g, 0)), String.format(Locale.ROOT, "%.2f 1.00", gel.getXValue(g, 0))), points(gel, g));
		}
		// The tooltip of item 0 gives the band's total: 9 for G1, 3 for G2.
		assertEquals("Spectra Count: 9.0", plot.getRenderer().getBaseToolTipGenerator().generateToolTip(gel, 0, 0));
		assertEquals("Spectra Count: 3.0", plot.getRenderer().getBaseToolTipGenerator().generateToolTip(gel, 1, 0));
		// Item 1 of G1 carries no spectra.
		assertEquals("Spectra Count: 0.0", plot.getRenderer().getBaseToolTipGenerator().generateToolTip(gel, 0, 1));
	}

	@Test
	public void twoDGelColoursTheSpotsOfGroupsPastTheNinth() throws Exception {
		// ten groups of one spot each
		SpreadsheetData[] sheets = new SpreadsheetData[10];
		// Ten sheets, each with one point for P1 whose second value runs 10 to 19.
		for (int i = 0; i < 10; i++) {
			sheets[i] = new TwoDGelViewSpreadsheet("G" + i, "Protein", "pI", "Spectra", "");
			((TwoDGelViewSpreadsheet) sheets[i]).addTwoDGelViewPoint("P1", 10 + i, 7, 3);
		}
		XYPlot plot = new TwoDGelView().createChart(sheets).getXYPlot();
		// Series 9 is the tenth group; its paint must exist.
		assertNotNull(plot.getRenderer().getItemPaint(9, 0));
	}

	@Test
	public void methodComparisonPlotsTheYGroupsAgainstTheXGroups() throws Exception {
		SwingUtilities.invokeAndWait(psv::showRelExpvsRelExpScatterPlotChart);
		// y G1, x the mean of G1 and G2, each against the reference groups G1 and G2: log2((average + 0.5) / (reference + 0.5))
		double dG1 = Math.log(3.5 / 2.25) / Math.log(2), dG2 = Math.log(1.0 / 2.25) / Math.log(2);
		XYDataset dots = chart(shown(ScatterChart_RelExpvsRelExpGUI.class)).getXYPlot().getDataset();
		// P1 lands at (-0.27, 0.64); P3 has equal averages in both groups and lands at the origin.
		assertEquals(set(String.format(Locale.ROOT, "%.2f %.2f", (dG1 + dG2) / 2, dG1), "0.00 0.00"), points(dots, 0));
	}

	@Test
	public void relExpvsSpectralCountTooltipsNameEachPointsProtein() throws Exception {
		SwingUtilities.invokeAndWait(psv::showRelExpvsSCScatterPlotChart);
		// x the protein's total spectral count: P1 7, P3 4
		XYPlot plot = chart(shown(ScatterChart_RelExpvsSCGUI.class)).getXYPlot();
		HashSet<String> hsTips = new HashSet<String>();
		// Pairs each point's x, rounded to a whole number, with its tooltip, so each protein must
		// be named at its own count.
		for (int i = 0; i < plot.getDataset().getItemCount(0); i++)
			hsTips.add(String.format(Locale.ROOT, "%.0f %s", plot.getDataset().getXValue(0, i),
					plot.getRenderer().getBaseToolTipGenerator().generateToolTip(plot.getDataset(), 0, i)));
		assertEquals(set("7 P1", "4 P3"), hsTips);
	}

	@Test
	public void replicateChartsPlotEachReplicateAgainstTheAverage() throws Exception {
		SwingUtilities.invokeAndWait(psv::showRepValidationChart);
		SwingUtilities.invokeAndWait(psv::showRepValidationAvgDiffChart);
		// G2 (the last group) is shown: P1 1 and 0 spectra, P3 0 and 2
		final ScatterChart_RepValidationGUI analysis = shown(ScatterChart_RepValidationGUI.class);
		XYDataset ds = chart(analysis).getXYPlot().getDataset();
		assertEquals(2, ds.getSeriesCount());
		// x is the replicate average: P1 (1 + 0) / 2 = 0.5, P3 (0 + 2) / 2 = 1; series 0 holds P1
		// 1 and P3 0.
		assertEquals(set("0.50 1.00", "1.00 0.00"), points(ds, 0));
		assertEquals(set("0.50 0.00", "1.00 2.00"), points(ds, 1));
		// deviations in percent of the average
		ds = chart(shown(ScatterChart_RepValidationAvgDiffGUI.class)).getXYPlot().getDataset();
		// P1 (1 - 0.5) / 0.5 × 100 = 100; P3 (0 - 1) / 1 × 100 = -100.
		assertEquals(set("0.50 100.00", "1.00 -100.00"), points(ds, 0));
		// Number of Peptides: P3 has one peptide in R2
		SwingUtilities.invokeAndWait(() -> {
			// A null name makes find return the window's combo box whatever its name.
			find(analysis, JComboBox.class, null).setSelectedItem("Number of Peptides");
			JButton view = find(analysis, JButton.class, "View Chart");
			// A MouseEvent reaches the button's mouse listeners, which doClick does not notify.
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		});
		// Series 1 is R2: P1 averages 0.5 peptides and has 0 there, P3 averages 0.5 and has 1.
		assertEquals(set("0.50 0.00", "0.50 1.00"), points(chart(analysis).getXYPlot().getDataset(), 1));
	}

	@Test
	public void relativeExpressionDifferencesFollowTheOrderChosen() throws Exception {
		SwingUtilities.invokeAndWait(psv::showRelExpvsProteinScatterPlotChart);
		final ScatterChart_RelExpvsProteinGUI gui = shown(ScatterChart_RelExpvsProteinGUI.class);
		// G1 against G1 and G2: P1 log2(3.5 / 2.25), P3 0; ascending, descending, the set's order
		String[] sExpected = { "P3 0.00 P1 0.64", "P1 0.64 P3 0.00", "P1 0.64 P3 0.00" };
		for (int o = 0; o < 3; o++) {
			final int iOrder = o;
			// Both steps run in one event-thread task, so the chart is redrawn with the new order
			// before it is read.
			SwingUtilities.invokeAndWait(() -> { gui.setOrderBySelectedIndex(iOrder); gui.showChart(); });
			XYPlot plot = chart(gui).getXYPlot();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < plot.getDataset().getItemCount(0); i++)
				sb.append(String.format(Locale.ROOT, " %s %.2f", label(plot, plot.getDataset().getXValue(0, i)), plot.getDataset().getYValue(0, i)));
			assertEquals(sExpected[o], sb.toString().trim());
		}
	}

	@Test
	public void scatterTrendlinesShowTheInterceptsSign() throws Exception {
		SwingUtilities.invokeAndWait(psv::showScatterPlotChart);
		// x the mean total spectral count of G1 and G2: P1 (3.5; G1 6, G2 1), P3 (2; G1 2, G2 2)
		HashSet<String> hsEquations = new HashSet<String>();
		// Every annotation must be an XYTextAnnotation, or the cast throws.
		for (Object annotation : chart(shown(ScatterChartGUI.class)).getXYPlot().getAnnotations())
			hsEquations.add(((XYTextAnnotation) annotation).getText());
		// G1 runs through (3.5, 6) and (2, 2): slope 4 / 1.5 ≈ 2.67, intercept 2 − 2.67 × 2 ≈
		// -3.33; G2 through (3.5, 1) and (2, 2) gives -0.67 and 3.33, and the negative intercept
		// is written "- 3.33".
		assertEquals(set("y = 2.67x - 3.33", "y = -0.67x + 3.33"), hsEquations);
	}

	@Test
	public void expressionSpreadsheetIsNamedAfterTheChartsSourceAfterAScaleSwitch() throws Exception {
		SwingUtilities.invokeAndWait(psv::showExpressionChart);
		final ExpressionChartGUI gui = shown(ExpressionChartGUI.class);
		// Percent Seq Coverage drawn on the absolute scale, then the log scale chosen, which offers one source
		SwingUtilities.invokeAndWait(() -> {
			// The source is chosen and drawn on the absolute scale before the switch, so the
			// spreadsheet name must come from the drawn chart.
			find(gui, AbstractButton.class, "Absolute Value Scale").doClick();
			find(gui, JComboBox.class, null).setSelectedItem("Percent Seq Coverage");
			JButton view = find(gui, JButton.class, "View Chart");
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			find(gui, AbstractButton.class, "Log2 Scale").doClick();
		});
		// File > Export Spreadsheet into a folder
		SwingUtilities.invokeLater(() -> gui.getJMenuBar().getMenu(0).getItem(1).doClick());
		JFileChooser chooser = null;
		// Polls every 50 ms for up to 10 s; if no chooser appears, approve stays null and the next
		// step fails the test.
		for (long lEnd = System.currentTimeMillis() + 10000; chooser == null && System.currentTimeMillis() < lEnd; Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && find(w, JFileChooser.class, null) != null) chooser = find(w, JFileChooser.class, null);
		final JFileChooser approve = chooser;
		SwingUtilities.invokeAndWait(() -> { approve.setSelectedFile(tmp.getRoot()); approve.approveSelection(); });
		// The name the spreadsheet must carry, built from the chosen source and the chart's
		// suffix.
		File out = new File(tmp.getRoot(), DaltaVioConstants.getChartTXTFileName("Percent Seq Coverage", "_expressionchart"));
		// The file may be written after approval returns, so its appearance is awaited for up to 5
		// s.
		for (long lEnd = System.currentTimeMillis() + 5000; !out.isFile() && System.currentTimeMillis() < lEnd; )
			Thread.sleep(50);
		assertTrue(out.isFile());
	}

	@Test
	public void expressionPlotThatCannotBeWrittenIsReported() throws Exception {
		SwingUtilities.invokeAndWait(psv::showExpressionChart);
		final ExpressionChartGUI gui = shown(ExpressionChartGUI.class);
		SwingUtilities.invokeAndWait(() -> {
			JButton view = find(gui, JButton.class, "View Chart");
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		});
		// a folder where the plot's file would go
		tmp.newFolder(DaltaVioConstants.getChartHTMLFileName((String) find(gui, JComboBox.class, null).getSelectedItem(), "_expressionchart"));
		// File > Export Plot into the parent folder; the message is closed from here
		SwingUtilities.invokeLater(() -> gui.getJMenuBar().getMenu(0).getItem(0).doClick());
		JOptionPane message = null;
		// The chooser shows first and is approved here, after which the loop waits for the message
		// dialog.
		for (long lEnd = System.currentTimeMillis() + 10000; message == null && System.currentTimeMillis() < lEnd; Thread.sleep(50))
			for (Window w : Window.getWindows()) {
				final JFileChooser chooser = w.isShowing() ? find(w, JFileChooser.class, null) : null;
				if (chooser != null) SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(tmp.getRoot()); chooser.approveSelection(); });
				if (w.isShowing() && find(w, JOptionPane.class, null) != null) message = find(w, JOptionPane.class, null);
			}
		assertNotNull(message);
		// Closes the modal message before asserting, so a failure does not leave it open.
		SwingUtilities.getWindowAncestor(message).dispose();
		assertTrue(message.getMessage().toString().startsWith("The plot could not be exported"));
	}

	@Test
	public void ionChromatogramWindowsShownAreGroupedIntoTheGrid() throws Exception {
		// ChartStruct keeps the windows that groupIonChromatograms lays out.
		ChartStruct charts = new ChartStruct();
		NRPepsByTheoMrChartGUI[] windows = new NRPepsByTheoMrChartGUI[2];
		// two windows shown as the viewer shows each ion chromatogram window
		for (int i = 0; i < 2; i++) {
			// Two windows built with the same arguments, so both start at the same location.
			windows[i] = new NRPepsByTheoMrChartGUI(psv, null, "G1R1.mgf", new SpreadsheetData[0], "PEPTIDEK", new ArrayList<Double>(), 0, false, false, null);
			charts.setNRPepsByTheoMrChartGUI(windows[i]);
			windows[i].setVisible(true);
		}
		charts.groupIonChromatograms();
		// Grouping must give the windows different locations.
		assertNotEquals(windows[0].getLocation(), windows[1].getLocation());
	}
}
