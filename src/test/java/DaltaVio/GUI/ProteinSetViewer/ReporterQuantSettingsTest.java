package DaltaVio.GUI.ProteinSetViewer;

import static DaltaVio.GUI.ProteinSetViewer.ViewerTestProject.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import DaltaVio.Batch.Controller.Runners.BatchExecutionTest;
import DaltaVio.Core.DBSearchQueries;
import DaltaVio.Core.NRPepsPlusMods;
import DaltaVio.Core.Peptidome;
import DaltaVio.Core.ReporterQuantData;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Edit > Edit Reporter Quant Settings and Edit > Edit Normalization Settings of the project viewer
 * on the iTRAQ project of a batch run (BatchExecutionTest.reporterProject: PEPTCDEK completely
 * labelled, AMLIGHTK on its N-terminus only): each Apply re-quantifies what the setting changes,
 * without "Force re-quantitation".
 */
public class ReporterQuantSettingsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String sUserHome;
	private ProteomeUserSettings pus;
	private ProteinSetViewer psv;

	/** The project, made by a batch run, opened from the main window as its argument. */
	@Before
	public void openProject() throws Exception {
		sUserHome = System.getProperty("user.home");
		BatchExecutionTest.registerDatabase(tmp.getRoot());
		ProteoIQGUI.main(new String[] {BatchExecutionTest.reporterProject(tmp.newFolder("data"), tmp.newFolder("out")).getPath()});
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof ProteinSetViewer && w.isShowing()) psv = (ProteinSetViewer) w;
			return psv != null;
		});
		pus = psv.getProteome().getProteomeUserSettings();
	}

	@After
	public void closeProject() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
		System.setProperty("user.home", sUserHome);
	}

	private <T extends Window> T shown(Class<T> _type, Runnable _show) throws Exception {
		T dialog = null;
		for (Window w : psv.getOwnedWindows())
			if (_type.isInstance(w)) dialog = _type.cast(w);
		SwingUtilities.invokeLater(_show);
		waitFor(dialog::isShowing);
		return dialog;
	}

	private static void waitFor(Callable<Boolean> _cond) throws Exception {
		for (long lEnd = System.currentTimeMillis() + 20000; !_cond.call(); Thread.sleep(50))
			if (System.currentTimeMillis() > lEnd) fail("timed out");
	}

	/** The reporter dialog as the viewer fills it; the user's tolerance and incomplete-peptides choice; Apply. */
	private void applyReporterQuantSettings(String _sTolerance, boolean _bIncomplete) throws Exception {
		ReporterQuantSettingsDialog dialog = shown(ReporterQuantSettingsDialog.class, psv::processShowReporterQuantDialog);
		SwingUtilities.invokeAndWait(() -> {
			find(dialog.getContentPane(), JTextField.class, null).setText(_sTolerance);
			find(dialog.getContentPane(), AbstractButton.class, "Use peptides with incomplete reporter ion sets").setSelected(_bIncomplete);
			find(dialog.getContentPane(), AbstractButton.class, "Apply").doClick();
		});
		waitFor(() -> !dialog.isVisible());
	}

	/** The Control reporter intensities of the spectra of _sSeq that have reporter data, sorted. */
	private ArrayList<Double> control(String _sSeq) {
		ArrayList<Double> al = new ArrayList<Double>();
		Peptidome target = pus.getDaltaVioProteome().getNormalPeptides();
		target.initNRPeptideEnumeration();
		while (target.hasNextNRPeptide())
			for (Object obj : target.getNextNRPeptide().getNrPepsPlusModsArray())
				if (((NRPepsPlusMods) obj).getPeptide().getPepSeq().equals(_sSeq))
					for (DBSearchQueries query : ((NRPepsPlusMods) obj).getDBSearchQueriesArray())
						if (query.getReporterQuantData() != null)
							al.add(((ReporterQuantData) query.getReporterQuantData().get(0)).getIntensity(true));
		target.closeNRPeptideEnumeration();
		Collections.sort(al);
		return al;
	}

	@Test
	public void toleranceChangeRequantifies() throws Exception {
		applyReporterQuantSettings("0.005", false);
		assertEquals(Arrays.asList(0.0, 0.0), control("PEPTCDEK"));
		// back to the project's tolerance
		applyReporterQuantSettings("0.25", false);
		assertEquals(Arrays.asList(1000.0, 2000.0), control("PEPTCDEK"));
	}

	@Test
	public void incompletePeptidesOnAndOff() throws Exception {
		assertEquals(Arrays.asList(), control("AMLIGHTK"));
		applyReporterQuantSettings("0.25", true);
		assertEquals(Arrays.asList(1000.0, 2000.0), control("AMLIGHTK"));
		assertEquals(2, pus.getNumReporterPeptides());
		applyReporterQuantSettings("0.25", false);
		assertEquals(Arrays.asList(), control("AMLIGHTK"));
		assertEquals(1, pus.getNumReporterPeptides());
	}

	@Test
	public void normalizationDialogShowsLabelingFactors() throws Exception {
		NormalizationDialog dialog = shown(NormalizationDialog.class, psv::processShowNormalizationDialog);
		JTable table = find(dialog.getContentPane(), JTable.class, null);
		// per run the Control and Treated reporter intensities and the factors that bring them to the larger
		String sRows = "";
		for (int r = 0; r < table.getRowCount(); r++)
			for (int c = 0; c < table.getColumnCount(); c++)
				sRows += table.getValueAt(r, c) + (c + 1 < table.getColumnCount() ? " " : "; ");
		assertEquals("Plex1 Replicate 1 1000 1 500 2; Plex1 Replicate 2 2000 1 1000 2; ", sRows);
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
	}

	/** Normalize quantitation on or off in the normalization dialog as the viewer fills it; Apply. */
	private void applyNormalization(boolean _bNormalize) throws Exception {
		NormalizationDialog dialog = shown(NormalizationDialog.class, psv::processShowNormalizationDialog);
		SwingUtilities.invokeAndWait(() -> {
			find(dialog.getContentPane(), AbstractButton.class, "Normalize quantitation").setSelected(_bNormalize);
			find(dialog.getContentPane(), AbstractButton.class, "Apply").doClick();
		});
		waitFor(() -> !dialog.isVisible());
	}

	/** Per PEPTCDEK row of the shown set: Control (114) and Treated (115) intensity and log2 relative expression. */
	private String peptideQuant() throws Exception {
		ArrayList[] rows = new ArrayList[1];
		// read on the EDT, where the viewer walks the same peptide index
		SwingUtilities.invokeAndWait(() -> rows[0] = pus.getDaltaVioProteome().getProteinSetPeptideInfo(psv.getCurRunIndex()));
		ArrayList alRows = rows[0];
		ArrayList alHeader = (ArrayList) alRows.get(0);
		String s = "";
		for (Object row : alRows.subList(1, alRows.size()))
			if (((ArrayList) row).contains("PEPTCDEK"))
				for (int c = 0; c < alHeader.size(); c++)
					if (String.valueOf(alHeader.get(c)).matches("11[45]\\..*"))
						s += ((ArrayList) row).get(c) + " ";
		return s;
	}

	@Test
	public void normalizationScalesReporterIntensities() throws Exception {
		assertEquals("1000.0 0.0 500.0 -1.0 2000.0 0.0 1000.0 -1.0 ", peptideQuant());
		// Treated's factor 2 in both runs (Control's 1)
		applyNormalization(true);
		assertEquals("1000.0 0.0 1000.0 0.0 2000.0 0.0 2000.0 0.0 ", peptideQuant());
		applyNormalization(false);
		assertEquals("1000.0 0.0 500.0 -1.0 2000.0 0.0 1000.0 -1.0 ", peptideQuant());
	}
}
