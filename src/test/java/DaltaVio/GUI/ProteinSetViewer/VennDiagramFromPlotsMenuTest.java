package DaltaVio.GUI.ProteinSetViewer;

import static DaltaVio.GUI.ProteinSetViewer.ViewerTestProject.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import DaltaVio.GUI.Charts.VennDiagramGUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plots > Comparative Proteomics > Group Summary (Venn) on a protein set of the two-group project: the Venn window draws
 * the first group as collection A, no third collection, and is titled with the set's name.
 */
public class VennDiagramFromPlotsMenuTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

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
	public void vennWindowDrawsTheSetsGroups() throws Exception {
		ViewerTestProject project = new ViewerTestProject(tmp.getRoot());
		final ProteinSetViewer psv = project.openViewer();
		try {
			find(psv.getContentPane(), AbstractButton.class, "Name Automatically").doClick();
			find(psv.getContentPane(), JTextField.class, "proteinSetName").setText("All");
			find(psv.getContentPane(), AbstractButton.class, "Create Protein Set").doClick();
			long lEnd = System.currentTimeMillis() + 20000;
			AbstractButton create = null;
			while (System.currentTimeMillis() < lEnd && (project.proteome.getNumOfProteinSets() < 1 || create == null || !create.isEnabled())) {
				Thread.sleep(50);
				create = find(psv.getContentPane(), AbstractButton.class, "Create Protein Set");
			}
			assertEquals(1, project.proteome.getNumOfProteinSets());

			// what the menu item's action does
			SwingUtilities.invokeAndWait(new Runnable() { public void run() { psv.showVennDiagram(); } });

			VennDiagramGUI venn = null;
			for (Window w : Window.getWindows())
				if (w instanceof VennDiagramGUI && w.isShowing()) venn = (VennDiagramGUI) w;
			assertNotNull(venn);
			ChartPanel panel = findChartPanel(venn.getContentPane());
			assertNotNull(panel);
			JFreeChart chart = panel.getChart();
			// the traditional diagram is the default
			assertEquals("All", chart.getTitle().getText());
			XYDataset ds = chart.getXYPlot().getDataset();
			HashSet<String> hsSeries = new HashSet<String>();
			for (int i = 0; i < ds.getSeriesCount(); i++)
				hsSeries.add(ds.getSeriesKey(i).toString());
			// G1 holds top proteins of the set; there is no third group
			assertTrue(hsSeries.toString(), hsSeries.contains("Collection A"));
			assertFalse(hsSeries.toString(), hsSeries.contains("Collection C"));
			venn.dispose();
		}
		finally {
			psv.dispose();
		}
	}
}
