/*
 * Tests the MS/MS spectrum window in two steps. The first test fills a three-peak ion sheet,
 * creates a SpectralViewerGUI, and runs createScatterChart, setLabels and showChart in that order.
 * It then finds the window's ChartPanel and checks the interval dataset: each item's start and end
 * x equal its m/z, its y equals its intensity, and only the labelled peak has label text. The
 * second test passes a two-residue fragment table and four matching peaks to getPeakLabels and
 * checks the ion name given to each peak.
 */
package DaltaVio.GUI.ProteinSetViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import DaltaVio.App.DaltaVioProteome;

import DaltaVio.Core.MSIonDataSpreadsheet;
import DaltaVio.GUI.Charts.SpectralViewerGUI;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.help.HelpSet;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.IntervalXYDataset;
import org.junit.Test;

/**
 * The MS/MS spectrum window the viewer opens for a peptide: its chart holds one zero-width bar per peak, labelled from the peak labels.
 */
public class SpectrumWindowDatasetTest {

	/**
	 * Depth-first walk of the component tree that returns the first ChartPanel found. Returns null
	 * when there is none, which the caller asserts against.
	 */
	private static ChartPanel findChartPanel(Container _c) {
		for (Component comp : _c.getComponents()) {
			if (comp instanceof ChartPanel) return (ChartPanel) comp;
			if (comp instanceof Container) {
				ChartPanel p = findChartPanel((Container) comp);
				if (p != null) return p;
			}
		}
		return null;
	}

	@Test
	public void spectrumChartHasOneFixedLinePerPeak() {
		// the window's help menu needs the viewer's help broker, which the main window normally creates
		if (ProteoIQGUI.hb_PSV == null) ProteoIQGUI.hb_PSV = new HelpSet().createHelpBroker();

		// Only 476.246 gets a label below; the other two peaks should come out with empty text.
		double[] dMz = { 175.119, 347.203, 476.246 };
		double[] dInt = { 1200.0, 800.0, 3100.0 };
		MSIonDataSpreadsheet sheet = new MSIonDataSpreadsheet("MSSpectra", "Mass (da)", "Intensity", "query 7");
		for (int i = 0; i < dMz.length; i++) sheet.addMSIonsDataPoint(dMz[i], dInt[i]);

		SpectralViewerGUI gui = new SpectralViewerGUI(null, "7", "run1.mgf", "run1.dat", sheet, "PEPTIDEK", "464.73", false, 0, null);
		try {
			// the order the viewer uses in loadSpectralViewer
			gui.createScatterChart();
			Hashtable<Double, String> htLabels = new Hashtable<Double, String>();
			htLabels.put(Double.valueOf(476.246), "y4");
			// The labels are keyed by the peak's m/z as a Double.
			gui.setLabels(htLabels);
			gui.showChart();

			ChartPanel panel = findChartPanel(gui.getContentPane());
			assertNotNull(panel);
			XYPlot plot = panel.getChart().getXYPlot();
			IntervalXYDataset ds = (IntervalXYDataset) plot.getDataset();
			assertEquals(1, ds.getSeriesCount());
			assertEquals(3, ds.getItemCount(0));
			for (int i = 0; i < dMz.length; i++) {
				int j = -1;
				// Finds the dataset item for each expected m/z within 1e-9, so the test does not
				// rely on item order. If no item matches, j stays -1.
				for (int k = 0; k < 3; k++) if (Math.abs(ds.getXValue(0, k) - dMz[i]) < 1e-9) j = k;
				assertEquals("peak " + dMz[i], dInt[i], ds.getYValue(0, j), 1e-9);
				// a peak is a line at its m/z, not a bar of some width
				assertEquals(dMz[i], ds.getStartXValue(0, j), 1e-9);
				assertEquals(dMz[i], ds.getEndXValue(0, j), 1e-9);
				String sLabel = plot.getRenderer().getItemLabelGenerator(0, j).generateLabel(ds, 0, j);
				assertEquals(dMz[i] == 476.246 ? "y4" : "", sLabel);
			}
		}
		finally {
			gui.dispose();
		}
	}

	@Test
	public void fragmentOnTheLastPeakIsLabelled() {
		DaltaVioProteome proteome = new ProteomeUserSettings(null).getDaltaVioProteome();
		// fragment table as getPeptideFragmentationData lays it out: labels, then one row per residue
		ArrayList alFrag = new ArrayList();
		// A header row comes first. Each residue row then holds its position from the N-terminus,
		// the b ion mass, the residue, the y ion mass, and its position from the C-terminus.
		alFrag.add(new ArrayList(Arrays.asList("#", "b", "Residue", "y", "#")));
		// Row one gives b(1) = 98.06 and, counted from the other end, y(2) = 262.15. Row two gives
		// b(2) = 227.10 and y(1) = 148.08.
		alFrag.add(new ArrayList(Arrays.asList(1, 98.06, "P", 262.15, 2)));
		alFrag.add(new ArrayList(Arrays.asList(2, 227.10, "E", 148.08, 1)));
		MSIonDataSpreadsheet sheet = new MSIonDataSpreadsheet("MSSpectra", "Mass (da)", "Intensity", "query 1");
		double[] dMz = { 98.06, 148.08, 227.10, 262.15 };
		double[] dInt = { 500.0, 400.0, 300.0, 900.0 };
		for (int i = 0; i < dMz.length; i++) sheet.addMSIonsDataPoint(dMz[i], dInt[i]);

		// Each of the four peaks lies exactly on one fragment mass. The result maps every peak m/z
		// to its ion letter with the residue count in brackets, including 262.15, the last and
		// highest peak.
		Hashtable ht = proteome.getNormalPeptides().getPeakLabels(600.0, 1, sheet, alFrag, 0.02, 0, null, false, false, false, false, "");
		assertEquals("b(1)", ht.get(98.06));
		assertEquals("y(1)", ht.get(148.08));
		assertEquals("b(2)", ht.get(227.10));
		assertEquals("y(2)", ht.get(262.15));
	}
}
