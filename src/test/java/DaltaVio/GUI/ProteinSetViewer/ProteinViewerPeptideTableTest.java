/*
 * Opens the shared test project's viewer, builds a protein set named "All", and asks the viewer to
 * open the protein viewer for protein P1 of set 0. It then finds that window's PeptideTable,
 * checks its column names in order, and checks its rows as "sequence group" pairs.
 */
package DaltaVio.GUI.ProteinSetViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import DaltaVio.GUI.ProteinViewer.PeptideTable;
import DaltaVio.GUI.ProteinViewer.ProteinViewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Popup "View Protein Info" (job J16): the protein viewer's peptide table shows its default columns
 * with the protein's peptides.
 */
public class ProteinViewerPeptideTableTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void peptideTableShowsDefaultColumns() throws Exception {
		ViewerTestProject project = new ViewerTestProject(tmp.getRoot());
		final ProteinSetViewer psv = project.openViewer();
		try {
			project.createProteinSet(psv, "All");
			// invokeAndWait runs the viewer event on the event dispatch thread and returns only
			// once that call has finished.
			SwingUtilities.invokeAndWait(new Runnable() { public void run() { psv.processProteinViewerEvent(0, "P1"); } });
			ProteinViewer pv = ViewerTestProject.shown(ProteinViewer.class);
			assertNotNull(pv);
			PeptideTable table = ViewerTestProject.find(pv.getContentPane(), PeptideTable.class, null);
			ArrayList<String> alCols = new ArrayList<String>();
			for (int c = 0; c < table.getColumnCount(); c++)
				alCols.add(table.getColumnName(c));
			assertEquals(Arrays.asList("Observed m/z", "Charge", "Score", "Peptide Probability", "Sequence", "Group"), alCols);
			HashSet<String> hsRows = new HashSet<String>();
			for (int r = 0; r < table.getRowCount(); r++)
				hsRows.add(table.getValueAt(r, 4) + " " + table.getValueAt(r, 5));
			// PEPTIDEK is expected in both groups, while AAAGGGR is expected in G1 only.
			assertEquals(new HashSet<String>(Arrays.asList("PEPTIDEK G1", "PEPTIDEK G2", "AAAGGGR G1")), hsRows);
			pv.dispose();
		}
		finally {
			psv.dispose();
		}
	}
}
