package DaltaVio.GUI.ProteinSetViewer;

import static DaltaVio.GUI.ProteinSetViewer.ViewerTestProject.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DaltaVio.Core.ProteinSet;

import java.util.Arrays;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The left pane of the project viewer: a name and a minimum peptide score in the basic filter pane, then "Create Protein Set", give a protein set of the passing proteins.
 */
public class ProteinSetFromFilterPaneTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createButtonMakesTheFilteredSet() throws Exception {
		ViewerTestProject project = new ViewerTestProject(tmp.getRoot());
		ProteinSetViewer psv = project.openViewer();
		try {
			// Clicked so the typed name is kept. The assertion on the set name depends on it.
			find(psv.getContentPane(), AbstractButton.class, "Name Automatically").doClick();
			find(psv.getContentPane(), JTextField.class, "proteinSetName").setText("Score 40");
			find(psv.getContentPane(), JTextField.class, "minQS").setText("40");
			find(psv.getContentPane(), AbstractButton.class, "Create Protein Set").doClick();

			// the set is built on a worker thread; the button reads "Create Protein Set" again when it is done
			long lEnd = System.currentTimeMillis() + 20000;
			// Both waits share one 20 s deadline. The first waits until the set exists, the second
			// until the button is usable again.
			while (System.currentTimeMillis() < lEnd && project.proteome.getNumOfProteinSets() < 1)
				Thread.sleep(50);
			AbstractButton create = null;
			while (System.currentTimeMillis() < lEnd && (create == null || !create.isEnabled())) {
				Thread.sleep(50);
				// Looked up again on every round because find matches by text, and may return null
				// while the button reads otherwise.
				create = find(psv.getContentPane(), AbstractButton.class, "Create Protein Set");
			}
			// An empty task run and waited for on the event thread, so updates queued before it
			// have landed before the checks.
			SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });

			assertEquals(1, project.proteome.getNumOfProteinSets());
			ProteinSet pSet = project.proteome.getNormalProteins(0);
			assertEquals("Score 40", pSet.getProteinSetName());
			HashSet<String> hsGenes = new HashSet<String>();
			for (Object gene : pSet.getGenes())
				hsGenes.add(ProteinSet.getGeneId(gene));
			// AAAGGGR (score 10) fails the filter, so P5 is left out
			assertEquals(new HashSet<String>(Arrays.asList("P1", "P3")), hsGenes);
			// create is null if the deadline ran out before the button was found again.
			assertTrue(create != null && create.isEnabled());
		}
		finally {
			psv.dispose();
		}
	}
}
