package DaltaVio.GUI.ProteinSetViewer;

import static DaltaVio.GUI.ProteinSetViewer.ViewerTestProject.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.GUI.Charts.ClusterChart_BioAnnotGUI;
import DaltaVio.GUI.Charts.PieChart_BioAnnotGUI;
import DaltaVio.GUI.ModifyDatabase.BioAnnotations.ConfigureTermsToDB;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.JFreeChartEntity;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Functional annotations (jobs J21, J19, J18 Functional): a GO annotation registered through Modify
 * Databases is mapped onto the project by Edit > Update Functional Annotations, and the Functional
 * charts show the terms of the set's proteins with their counts per group.
 */
public class FunctionalAnnotationsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final String sUserHome = System.getProperty("user.home");

	@After
	public void restoreUserHome() {
		System.setProperty("user.home", sUserHome);
	}

	private static void collectPies(Container _c, Hashtable<String, PieDataset> _ht) {
		for (Component comp : _c.getComponents()) {
			if (comp instanceof ChartPanel) {
				JFreeChart chart = ((ChartPanel) comp).getChart();
				_ht.put(chart.getTitle().getText(), ((PiePlot) chart.getPlot()).getDataset());
			}
			else if (comp instanceof Container)
				collectPies((Container) comp, _ht);
		}
	}

	private static <T extends Window> T showing(Class<T> _type) throws Exception {
		for (long lEnd = System.currentTimeMillis() + 10000; System.currentTimeMillis() < lEnd; Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (_type.isInstance(w) && w.isShowing()) return _type.cast(w);
		throw new AssertionError(_type.getSimpleName() + " not shown");
	}

	@Test
	public void registeredGOAnnotationReachesTheFunctionalCharts() throws Exception {
		// the program data folder is <user.home>/DaltaVio without a main window
		System.setProperty("user.home", tmp.getRoot().getPath());
		// GO terms: the last [Term] is followed by a [Typedef] stanza, as in every GO .obo file
		File obo = new File(tmp.getRoot(), "go.obo");
		File goa = new File(tmp.getRoot(), "test.goa");
		Files.write(obo.toPath(), ("format-version: 1.2\n\n"
			+ "[Term]\nid: GO:0000003\nname: gamma part\nnamespace: cellular_component\n\n"
			+ "[Term]\nid: GO:0000001\nname: alpha process\nnamespace: biological_process\n\n"
			+ "[Term]\nid: GO:0000002\nname: beta process\nnamespace: biological_process\n\n"
			+ "[Typedef]\nid: part_of\nname: part of\nis_transitive: true\n").getBytes());
		Files.write(goa.toPath(), ("!gaf-version: 2.0\n"
			+ "UniProtKB\tP1\tALPHA\t\tGO:0000001\tPMID:1\tIDA\t\tP\n"
			+ "UniProtKB\tP3\tBETA\t\tGO:0000002\tPMID:1\tIDA\t\tP\n"
			+ "UniProtKB\tP9\tGAMMA\t\tGO:0000003\tPMID:1\tIDA\t\tC\n").getBytes());
		// Modify Databases > Specify Annotations (ConfigureTerms, ConfigureTermsToDB), then SaveDatabase
		ProteomeUserSettings db = new ProteomeUserSettings(null);
		db.readProgramAnalysisHeaders();
		db.initTempProgramBioAnalysisHeader();
		BioAnalysisHeader bioAH = BioAnalysisHeader.getGOTermHeaderObject();
		bioAH.setPathToTermIndex(db.getPathToProgramTermIndex(bioAH));
		bioAH.setPathToAnalysisIndex(db.getPathToProgramAnalysisIndex(bioAH, "testdb"));
		bioAH.setPathToTempTermFile(obo.getPath());
		bioAH.setPathToOriginalTermFile(obo.getPath());
		bioAH.setTermFileFormat(BioAnalysisHeader.TERM_FILE_FORMAT_GO_OBO);
		bioAH.setTermsModifiedSinceLoad(true);
		bioAH.setPathToTempAnalysisFile(goa.getPath());
		bioAH.setSeqDBName("testdb");
		bioAH.setAnalysisFileFormat(BioAnalysisHeader.ANALYSIS_FILE_FORMAT_GO_GOA);
		db.addTempProgramBioAnalysisHeader(bioAH);
		db.updateProgramBioAnalysisHeaderListFromTempList();
		db.writeProgramBioAnalysisIndices();
		db.writeProgramBioAnalysisHeadersObj();

		ViewerTestProject project = new ViewerTestProject(tmp.getRoot());
		final ProteinSetViewer psv = project.openViewer();
		try {
			final MenuBar menuBar = (MenuBar) psv.getJMenuBar();
			assertTrue(menuBar.menuItemUpdateFuncAnnotations.isEnabled());
			SwingUtilities.invokeLater(new Runnable() { public void run() { menuBar.menuItemUpdateFuncAnnotations.doClick(); } });
			final UpdateFunctionalAnnotationsDialog update = showing(UpdateFunctionalAnnotationsDialog.class);
			// Apply closes the dialog once the annotation mapped proteins (else a message tells nothing was found)
			SwingUtilities.invokeLater(new Runnable() { public void run() { find(update.getContentPane(), AbstractButton.class, "Apply").doClick(); } });
			for (long lEnd = System.currentTimeMillis() + 10000; update.isShowing() && System.currentTimeMillis() < lEnd; )
				Thread.sleep(50);
			assertFalse(update.isShowing());
			project.createProteinSet(psv, "All");
			assertTrue(Arrays.asList(menuBar.menuFuncCharSubMenu.getMenuComponents()).contains(menuBar.menuItemBioAnnotClusterChart));

			// Function Summary By Group (Pie): per group the total spectral count of each term's proteins
			menuBar.menuItemBioAnnotPieChart.doClick();
			PieChart_BioAnnotGUI pie = showing(PieChart_BioAnnotGUI.class);
			Hashtable<String, PieDataset> htPies = new Hashtable<String, PieDataset>();
			collectPies(pie.getContentPane(), htPies);
			assertEquals(Arrays.asList("GO:0000001", "GO:0000002"), htPies.get("G1").getKeys());
			assertEquals(2, htPies.get("G1").getValue("GO:0000001").intValue());
			assertEquals(1, htPies.get("G1").getValue("GO:0000002").intValue());
			assertEquals(Arrays.asList("GO:0000001"), htPies.get("G2").getKeys());
			// a click on a chart's background, not on a slice, selects nothing
			JFreeChart background = new JFreeChart(new PiePlot());
			pie.chartMouseClicked(new ChartMouseEvent(background, null, new JFreeChartEntity(new Rectangle(), background)));
			pie.dispose();

			// Expression vs Function by Protein on a namespace none of the set's proteins has: nothing to show
			menuBar.menuItemBioAnnotClusterChart.doClick();
			ClusterChart_BioAnnotGUI cluster = showing(ClusterChart_BioAnnotGUI.class);
			int iCC = Arrays.asList(psv.getNamespacesForAnalysis(0)).indexOf("cellular_component");
			int iBP = Arrays.asList(psv.getNamespacesForAnalysis(0)).indexOf("biological_process");
			psv.reInitializeBioAnnotClusterChart(cluster, new String[] {"G1", "G2"}, 0, new int[] {iCC}, 0, false, false);
			cluster.dispose();

			// the saved project opened again (the project's analyses are read with its protein sets)
			project.proteome.writeProteinSetSerialObject(tmp.getRoot().getPath(), "all_proteinSet.obj");
			DaltaVioProteome opened = new ProteomeUserSettings(null).getDaltaVioProteome();
			opened.readProteinSetSerialObject(tmp.getRoot().getPath(), "all_proteinSet.obj");
			opened.loadNormalFastaIndx(new File(tmp.getRoot(), "test.fasta"), new File(tmp.getRoot(), "test.inx"), "^([^\\s]+)", "^[^\\s]+\\s(.*)", new ArrayList(), true);
			assertEquals("GO:0000002", opened.getProteinBioAnnotationLinkInfo("P3").get(0).get(iBP).get(0).getID());
		}
		finally {
			psv.dispose();
		}
	}

	@Test
	public void clusterChartsLogScaleTakesThePlaceOfTheAbsoluteScale() throws Exception {
		ViewerTestProject project = new ViewerTestProject(tmp.getRoot());
		ProteinSetViewer psv = project.openViewer();
		try {
			project.createProteinSet(psv, "All");
			ClusterChart_BioAnnotGUI cluster = new ClusterChart_BioAnnotGUI(psv);
			find(cluster.getContentPane(), AbstractButton.class, "Log2 Scale").doClick();
			assertFalse(find(cluster.getContentPane(), AbstractButton.class, "Absolute Value Scale").isSelected());
			cluster.dispose();
		}
		finally {
			psv.dispose();
		}
	}

	@Test
	public void nextStaysEnabledWhileTermsRemainMappedToMetadata() throws Exception {
		System.setProperty("user.home", tmp.getRoot().getPath());
		final File tdf = new File(tmp.getRoot(), "terms.txt");
		Files.write(tdf.toPath(), "P1\tGO:0000001\n".getBytes());
		// Modify Databases > Specify Annotations, a tab-delimited file of two columns chosen by Browse
		// (no main window here to take the chooser's folder as its working folder)
		final ConfigureTermsToDB page = new ConfigureTermsToDB(new ProteomeUserSettings(null) { @Override public void setTempDir(File _dir) {} });
		page.setNextButton(new JButton());
		page.configureTerms("Pathway");
		SwingUtilities.invokeLater(() -> find(page, AbstractButton.class, "Browse").doClick());
		final JFileChooser chooser = find(showing(JDialog.class), JFileChooser.class, null);
		SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(tdf); chooser.approveSelection(); });
		// the lists (columns in file, terms assigned) and the combos (file format, metadata) in page order
		final ArrayList<Component> lists = new ArrayList<Component>(), combos = new ArrayList<Component>();
		for (Component c : page.getComponents())
			if (c instanceof JScrollPane) lists.add(((JScrollPane) c).getViewport().getView());
			else if (c instanceof JComboBox) combos.add(c);
		for (long lEnd = System.currentTimeMillis() + 10000; ((JList) lists.get(0)).getModel().getSize() < 2 && System.currentTimeMillis() < lEnd; )
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {
			// both columns added, each assigned to a metadatum, then the first column's mapped row deleted
			((JList) lists.get(0)).setSelectionInterval(0, 1);
			JButton add = find(page, JButton.class, "Add --->"), del = find(page, JButton.class, "<--- Del");
			add.dispatchEvent(new MouseEvent(add, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			for (int i = 0; i < 2; i++) {
				((JList) lists.get(1)).setSelectedIndex(0);
				((JComboBox) combos.get(1)).setSelectedItem(BioAnalysisHeader.METADATA_DB[i]);
				find(page, JButton.class, "Assign Term to Metadata").doClick();
			}
			((JList) lists.get(1)).setSelectedIndex(1);
			del.dispatchEvent(new MouseEvent(del, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		});
		// the second column's mapping is left, which is what Next saves
		assertEquals(Arrays.asList(BioAnalysisHeader.METADATA_DB[1], ConfigureTermsToDB.INDENTATION + "Col2:GO:0000001"),
			Arrays.asList(((JList) lists.get(1)).getModel().getElementAt(0), ((JList) lists.get(1)).getModel().getElementAt(1)));
		assertTrue(page.getNextButton().isEnabled());
	}
}
