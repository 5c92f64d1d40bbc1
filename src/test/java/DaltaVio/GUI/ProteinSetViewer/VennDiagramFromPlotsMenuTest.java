package DaltaVio.GUI.ProteinSetViewer;

import static DaltaVio.GUI.ProteinSetViewer.ViewerTestProject.chart;
import static DaltaVio.GUI.ProteinSetViewer.ViewerTestProject.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import DaltaVio.GUI.Charts.VennDiagramGUI;

import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plots > Comparative Proteomics > Group Summary (Venn) on a protein set of the two-group project: the Venn window draws
 * the first group as collection A, the second (whose proteins the first has too) as collection B, no third collection,
 * and is titled with the set's name.
 */
public class VennDiagramFromPlotsMenuTest {

	/**
	 * The temporary folder holds the FASTA file and its index that the project writes, and is
	 * removed after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void vennWindowDrawsTheSetsGroups() throws Exception {
		ViewerTestProject project = new ViewerTestProject(tmp.getRoot());
		final ProteinSetViewer psv = project.openViewer();
		try {
			project.createProteinSet(psv, "All");
			assertEquals(1, project.proteome.getNumOfProteinSets());

			// what the menu item's action does
			SwingUtilities.invokeAndWait(new Runnable() { public void run() { psv.showVennDiagram(); } });

			// shown() does not wait and gives null if no window is showing. The invokeAndWait
			// above returned only after the action ran on the event thread.
			VennDiagramGUI venn = shown(VennDiagramGUI.class);
			assertNotNull(venn);
			JFreeChart chart = chart(venn.getContentPane());
			// the traditional diagram is the default
			assertEquals("All", chart.getTitle().getText());
			XYDataset ds = chart.getXYPlot().getDataset();
			HashSet<String> hsSeries = new HashSet<String>();
			// Series keys go into a set, so the checks do not depend on series order.
			for (int i = 0; i < ds.getSeriesCount(); i++)
				hsSeries.add(ds.getSeriesKey(i).toString());
			// G1 holds top proteins of the set, G2 only proteins G1 has too; there is no third group
			assertTrue(hsSeries.toString(), hsSeries.contains("Collection A"));
			assertTrue(hsSeries.toString(), hsSeries.contains("Collection B"));
			assertFalse(hsSeries.toString(), hsSeries.contains("Collection C"));
			venn.dispose();
		}
		finally {
			// The viewer is disposed even when an assertion fails; the Venn window is disposed
			// only on success.
			psv.dispose();
		}
	}

	@Test
	public void oneGroupInEveryCollectionDrawsItsTripleOverlap() throws Exception {
		ViewerTestProject project = new ViewerTestProject(tmp.getRoot());
		final ProteinSetViewer psv = project.openViewer();
		try {
			project.createProteinSet(psv, "All");
			SwingUtilities.invokeAndWait(new Runnable() { public void run() { psv.showVennDiagram(); } });
			final VennDiagramGUI venn = shown(VennDiagramGUI.class);
			// G1 as collections A, B and C: the triple overlap is the only region with proteins
			final String[] sG1 = { "G1" };
			final JFreeChart[] chart = new JFreeChart[1];
			// The chart is built on the event thread and handed out through a one-element array,
			// because the anonymous class can only reach final variables.
			SwingUtilities.invokeAndWait(new Runnable() { public void run() { chart[0] = venn.getVennDiagram(sG1, sG1, sG1); } });
			// With all three collections given, three series are expected.
			assertEquals(3, chart[0].getXYPlot().getDataset().getSeriesCount());
			venn.dispose();
		}
		finally {
			psv.dispose();
		}
	}
}
