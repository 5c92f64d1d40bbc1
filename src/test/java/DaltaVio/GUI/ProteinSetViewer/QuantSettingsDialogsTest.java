package DaltaVio.GUI.ProteinSetViewer;

import static DaltaVio.GUI.ProteinSetViewer.ViewerTestProject.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Edit > Edit Normalization Settings and Edit > Edit Label-free Quant Settings (job J19): the settings
 * applied in the dialogs reach the protein sets made afterwards, and only those.
 */
public class QuantSettingsDialogsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Shows a modal dialog of the viewer as its menu item does and returns it once it is up. */
	private static <T extends Window> T show(Runnable _show, Class<T> _type) throws Exception {
		// invokeLater, because invokeAndWait would block until the modal dialog closed. Polls
		// every 50 ms for up to 10 s.
		SwingUtilities.invokeLater(_show);
		long lEnd = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < lEnd) {
			for (Window w : Window.getWindows())
				if (_type.isInstance(w) && w.isShowing()) return _type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError(_type.getSimpleName() + " not shown");
	}

	/** A value of P1's row of group _sGroup in the protein viewer's quantitation table of set _iInx. */
	private static double quantValue(ViewerTestProject _project, int _iInx, String _sGroup, String _sColumn) {
		// Row 0 is the header, so the column is found by name. If the name is missing, iCol is -1
		// and get throws.
		ArrayList alRows = _project.proteome.getProteinQuantData(_iInx, "P1");
		int iCol = ((ArrayList) alRows.get(0)).indexOf(_sColumn);
		// Only rows holding both "SAMPLE" and the group name count, and the first match is used.
		for (Object objRow : alRows)
			if (((ArrayList) objRow).contains("SAMPLE") && ((ArrayList) objRow).contains(_sGroup))
				return ((Number) ((ArrayList) objRow).get(iCol)).doubleValue();
		throw new AssertionError(_sGroup);
	}

	@Test
	public void normalizationReachesTheNextSetsCounts() throws Exception {
		ViewerTestProject project = new ViewerTestProject(tmp.getRoot());
		project.proteome.calculateSampleNormalizationFactors();
		final ProteinSetViewer psv = project.openViewer();
		try {
			// G1 holds 3 spectra and G2 1, so G2's factor on total spectral counts is 3
			NormalizationDialog dialog = show(new Runnable() { public void run() { psv.processShowNormalizationDialog(); } }, NormalizationDialog.class);
			find(dialog.getContentPane(), AbstractButton.class, "Normalize quantitation").doClick();
			find(dialog.getContentPane(), AbstractButton.class, "Apply").doClick();
			project.createProteinSet(psv, "Totals");
			// P1's one G2 spectrum times factor 3 gives 3.
			assertEquals(1.0 * 3, quantValue(project, 0, "G2", "Average SC"), 1e-9);

			// NSAF: P1 (19 residues) has 2 of G1's spectra, P3 (14) and P5 (9) one each
			dialog = show(new Runnable() { public void run() { psv.processShowNormalizationDialog(); } }, NormalizationDialog.class);
			find(dialog.getContentPane(), AbstractButton.class, "Use normalized spectral abundance factors (NSAF)").doClick();
			find(dialog.getContentPane(), AbstractButton.class, "Apply").doClick();
			project.createProteinSet(psv, "NSAF");
			// 2/19 ≈ 0.1053, 1/14 ≈ 0.0714, 1/9 ≈ 0.1111, so P1's G1 value in set 1 is 0.1053 /
			// 0.2878 ≈ 0.366.
			assertEquals((2.0 / 19) / (2.0 / 19 + 1.0 / 14 + 1.0 / 9), quantValue(project, 1, "G1", "Average SC"), 1e-9);
			// Set 0 keeps its raw count of 2, so the NSAF setting reached only the set made after
			// it.
			assertEquals(2.0, quantValue(project, 0, "G1", "Average SC"), 1e-9);
		}
		finally {
			psv.dispose();
		}
	}

	@Test
	public void labelFreeReferenceStaysWithEarlierSets() throws Exception {
		ViewerTestProject project = new ViewerTestProject(tmp.getRoot());
		final ProteinSetViewer psv = project.openViewer();
		try {
			project.createProteinSet(psv, "Both references");
			// Read before the reference changes, while set 0 uses the default reference.
			double dRelExp = quantValue(project, 0, "G2", "Rel. Exp. (Log2)");

			LabelFreeQuantSettingsDialog dialog = show(new Runnable() { public void run() { psv.processShowLabelFreeQuantDialog(); } }, LabelFreeQuantSettingsDialog.class);
			// Index 1 is taken as G2. G2 against itself is log2(1) = 0, which the first assertion
			// below checks.
			find(dialog.getContentPane(), JList.class, null).setSelectedIndex(1);
			find(dialog.getContentPane(), AbstractButton.class, "Apply").doClick();
			project.createProteinSet(psv, "Reference G2");

			assertEquals(0.0, quantValue(project, 1, "G2", "Rel. Exp. (Log2)"), 1e-9);
			// Makes sure set 0's value differs from 0, so the equality after it shows set 0 was
			// not recomputed.
			assertNotEquals(0.0, dRelExp, 1e-9);
			assertEquals(dRelExp, quantValue(project, 0, "G2", "Rel. Exp. (Log2)"), 1e-9);
		}
		finally {
			psv.dispose();
		}
	}
}
