package DaltaVio.GUI.NewProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.GUI.Helper.LogComponent;
import DaltaVio.GUI.ItraqProject.ItraqProjectWizard;
import DaltaVio.GUI.ItraqProject.MapIonsToGroups;
import DaltaVio.GUI.SilacProject.SilacProjectWizard;
import DaltaVio.GUI.SilacProperties.SilacPropertiesWizard;
import DaltaVio.GUI.SilacProperties.VerifiedLabelModification;
import DaltaVio.GUI.SilacProperties.wizardLabelPanel;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.ProteomeUserSettings;
import com.lantarel.jwizardcomponent.DefaultJWizardComponents;
import com.lantarel.jwizardcomponent.JWizardPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The three new-project wizards (label-free, reporter ion, isotopic labelling) walked from the first page to the last on made-up search results; finish leaves the project files.
 *
 * The licence stand-in refuses everything, so the test starts behind each licence check: it
 * opens the wizards directly (the main window's New Project is disabled in viewer mode), passes
 * the project page (its update stamps the licence package into the project) and the target-file
 * page (the file limit refuses every file) by storing on the settings what those pages would
 * store and moving the wizard on. Every other page is left with its Next button.
 */
public class NewProjectWizardsTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static final long STEP_TIMEOUT_MS = 60000;
	private static final long PROJECT_TIMEOUT_MS = 300000;

	private static File programDir;
	private static File dataDir;
	private static File fastaFile;
	private static ProteoIQGUI gui;
	private static DialogAnswerer dialogAnswerer;
	/** The sample names a test types on the samples page, its reference group first; null leaves the page as it comes. */
	private static String[] sampleNames;
	/** The MS runs, one per result file, a test gives in the quantitation page's DDA + MS-only mode (the isotopic labelling wizard's LC-MS mode); null leaves the mode off. */
	private static File[] msOnlyRuns;

	/** Tryptic peptides of the three test proteins; each is reported by two spectra. */
	private static final String[][] PEPTIDES = {
			{"PROT1", "LVNELTEFAK"}, {"PROT1", "AEFVEVTK"}, {"PROT2", "YLYEIAR"},
			{"PROT2", "HPYFYAPELLYYANK"}, {"PROT3", "LGEYGFQNALIVR"}, {"PROT3", "QTALVELLK"}};

	@BeforeClass
	public static void setUpProgram() throws Exception
	{
		// A program data folder of its own (canonical path, as the start-up check wants).
		programDir = folder.newFolder("piqappdata").getCanonicalFile();
		new File(programDir, "logs").mkdirs();
		File dbs = new File(programDir, "dbs");
		dbs.mkdirs();
		for (String s : new String[] {"dbinfo.txt", "hyperlinks.txt", "parserules.txt"})
			new File(dbs, s).createNewFile();
		File unimod = new File("piqappdata", "unimod.xml");
		if (unimod.exists())
			Files.copy(unimod.toPath(), new File(programDir, "unimod.xml").toPath());
		dataDir = folder.newFolder("data").getCanonicalFile();

		dialogAnswerer = new DialogAnswerer();
		dialogAnswerer.start();

		gui = onEdt(new Callable<ProteoIQGUI>() {
			public ProteoIQGUI call() { return new ProteoIQGUI(programDir.getPath()); }
		});

		// The FASTA database is registered the way Modify Databases stores a new one.
		fastaFile = writeFasta(new File(dataDir, "testdb.fasta"));
		final ProteomeUserSettings dbSettings = newSettings();
		onEdt(new Callable<Object>() {
			public Object call()
			{
				dbSettings.readDBinfo();
				dbSettings.setIsNewDatabase(true);
				dbSettings.setCurDbIndex(-1);
				dbSettings.setCurDbName("testdb");
				dbSettings.setCurDbType("Target");
				dbSettings.setCurDbDescr("wizard test database");
				dbSettings.setUseHyperlink(false);
				dbSettings.setUseAnnotation(false);
				dbSettings.setCurSeqFile(fastaFile);
				dbSettings.setIsNewFastaFile(true);
				dbSettings.setCurRuleIndex(-1);
				dbSettings.setCurRuleDescr("first word");
				dbSettings.setCurIdExpRule("^([^\\s]+)");
				dbSettings.setCurNameExpRule("^[^\\s]+\\s(.*)");
				dbSettings.setCurDecoyIdentifier("N/A");
				dbSettings.writeDBinfo(new LogComponent());
				dbSettings.initCurDbFields();
				return null;
			}
		});
		assertTrue("database not indexed", new File(dbs, "testdb" + File.separator + "testdb_1.inx").exists());
	}

	@AfterClass
	public static void tearDown()
	{
		if (dialogAnswerer != null)
			dialogAnswerer.interrupt();
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test
	public void labelFreeWizardWritesProject() throws Exception
	{
		final ProteomeUserSettings pus = newSettings();
		final File sqt = writeSqt(new File(dataDir, "lf_run1.sqt"));
		onEdt(new Callable<Object>() {
			public Object call()
			{
				pus.setUseLabelFree(true);
				pus.setProjectType(ProjectType.LABEL_FREE_SC);
				// spectral counting from search results: no ions data to parse
				pus.setParseMSIonsOption(0);
				return null;
			}
		});
		final AtomicReference<NewProjectWizard> wizard = new AtomicReference<NewProjectWizard>();
		onEdt(new Callable<Object>() {
			public Object call() { wizard.set(new NewProjectWizard(pus)); return null; }
		});

		walk(wizard.get().getWizardComponents(), pus, "lfproject", new File[] {sqt}, null);

		assertProjectWritten(pus, "lfproject");
		assertEquals(1, pus.getTargetFileNumber());
	}

	@Test
	public void labelFreeWizardOpensWithIndividualGroupingInTheSettings() throws Exception
	{
		// the grouping a project made with "Individual" leaves in the settings
		final ProteomeUserSettings pus = newSettings();
		final File sqt = writeSqt(new File(dataDir, "ind_run1.sqt"));
		onEdt(new Callable<Object>() {
			public Object call()
			{
				pus.setUseLabelFree(true);
				pus.setProjectType(ProjectType.LABEL_FREE_SC);
				pus.setParseMSIonsOption(0);
				pus.setUseMudPIT(false);
				pus.setUseIndividual(true);
				return null;
			}
		});
		final AtomicReference<NewProjectWizard> wizard = new AtomicReference<NewProjectWizard>();
		onEdt(new Callable<Object>() {
			public Object call() { wizard.set(new NewProjectWizard(pus)); return null; }
		});

		walk(wizard.get().getWizardComponents(), pus, "indproject", new File[] {sqt}, null);

		assertProjectWritten(pus, "indproject");
	}

	@Test
	public void reporterIonWizardWritesProject() throws Exception
	{
		final ProteomeUserSettings pus = newSettings();
		final File sqt = writeSqt(new File(dataDir, "rq_run1.sqt"));
		onEdt(new Callable<Object>() {
			public Object call()
			{
				pus.setUseReporterQuan(true);
				pus.setProjectType(ProjectType.REPORTER_QUANT);
				// what the quantitation chooser sets up before opening the reporter wizard
				pus.setParseMSIonsOption(3);
				pus.initItraqColumnHeader();
				pus.initItraqTableData();
				// the experiment page shows the stored method (iTRAQ 2-plex by default), external
				// replicates
				pus.setUseExternal(true);
				pus.setUseInternal(false);
				// the SQT file carries no spectra, so its ions data is not parsed
				pus.setParseMSIonsOption(0);
				return null;
			}
		});
		final AtomicReference<ItraqProjectWizard> wizard = new AtomicReference<ItraqProjectWizard>();
		onEdt(new Callable<Object>() {
			public Object call() { wizard.set(new ItraqProjectWizard(pus)); return null; }
		});

		walk(wizard.get().getWizardComponents(), pus, "rqproject", new File[] {sqt}, null);

		assertProjectWritten(pus, "rqproject");
		// 2 reporter ions, one plex, external replicates: two samples mapped to the two ions
		assertEquals(2, pus.getSampleNum());
		assertEquals(2, pus.getHtGroupsToIons().size());
	}

	@Test
	public void reporterIonAutoAssignWithInternalReplicatesUsesAllGroups() throws Exception
	{
		final ProteomeUserSettings pus = newSettings();
		final MapIonsToGroups page = onEdt(new Callable<MapIonsToGroups>() {
			public MapIonsToGroups call()
			{
				pus.setUseReporterQuan(true);
				pus.setProjectType(ProjectType.REPORTER_QUANT);
				// iTRAQ 2-plex run twice (4 ions) with internal replicates: 3 samples of one
				// replicate each, so the reference group takes the fourth ion
				pus.initItraqColumnHeader();
				pus.setExpMultiplicity(2);
				pus.setReplicateNum(1);
				pus.setUseExternal(false);
				pus.setUseInternal(true);
				pus.setSampleNum(3);
				pus.initItraqTableData();
				pus.setCurUnUsedReporterIonList(new ArrayList<String>(pus.getReporterIonsList()));
				MapIonsToGroups map = new MapIonsToGroups(pus);
				map.setNextButton(new JButton());
				map.applyUserSettings();
				autoAssign(map);
				return map;
			}
		});
		assertTrue("all groups used", onEdt(new Callable<Boolean>() {
			public Boolean call() { return page.isInputValid(); }
		}));
		onEdt(new Callable<Object>() {
			public Object call() { page.update(); return null; }
		});
		assertEquals(pus.getHtGroupsToIons().keySet().toString(), 3, pus.getHtGroupsToIons().size());
		assertEquals(2, pus.getHtGroupsToIons().get("Control rep1").size());
	}

	@Test
	public void labelFreeMS1WizardGivesRelativeExpressions() throws Exception
	{
		// with Mascot results, then with SQT results (which name no spectra file)
		walkLabelFreeMS1(new File[] {writeDat(new File(dataDir, "ms1_a.dat"), false), writeDat(new File(dataDir, "ms1_b.dat"), false)});
		walkLabelFreeMS1(new File[] {writeSqt(new File(dataDir, "ms1_a.sqt")), writeSqt(new File(dataDir, "ms1_b.sqt"))});
	}

	private ProteomeUserSettings walkLabelFreeMS1(File[] _results) throws Exception
	{
		// two runs of the same spectra: run b holds PROT1 / PROT2 / PROT3 at 2x / 1x / 0.5x the MS1 intensities of run a
		File[] runs = {writeMzXML(new File(dataDir, "ms1_a.mzXML"), new double[] {1, 1, 1}, null),
				writeMzXML(new File(dataDir, "ms1_b.mzXML"), new double[] {2, 1, 0.5}, null)};
		final ProteomeUserSettings pus = newLabelFreeMS1Project("ms1" + _results[0].getName().substring(6), _results, runs);
		ArrayList proteins = viewerRows(pus, false);
		assertEquals(4, proteins.size());
		int col = ((ArrayList) proteins.get(0)).indexOf("sample2 Rel. Exp. (Log2)");
		for (int r = 1; r < proteins.size(); r++)
		{
			ArrayList row = (ArrayList) proteins.get(r);
			double expected = new double[] {1, 0, -1}[Integer.parseInt(row.get(3).toString().substring(4)) - 1];
			assertEquals(row.get(3) + " relative expression", expected, ((Double) row.get(col)).doubleValue(), 0.05);
		}
		// Plots > MS1 Quantitation Validation (the licence stand-in disables it): both charts plot every peptide at its relative expression
		final List<Double> points = new ArrayList<Double>();
		onEdt(new Callable<Object>() {
			public Object call()
			{
				viewerOf(pus).showRelExpvsIntensityScatterPlotChart();
				viewerOf(pus).showRelExpvsXICScoreScatterPlotChart();
				for (Window w : Window.getWindows())
					for (ChartPanel chart : w instanceof DaltaVio.GUI.Charts.PIQChartFrame && w.isShowing() ? find((Container) w, ChartPanel.class) : new ArrayList<ChartPanel>())
					{
						for (int i = 0; i < ((XYPlot) chart.getChart().getPlot()).getDataset().getItemCount(0); i++)
							points.add(Math.round(((XYPlot) chart.getChart().getPlot()).getDataset().getYValue(0, i) * 20) / 20.0);
						w.dispose();
					}
				return null;
			}
		});
		Collections.sort(points);
		assertEquals(Arrays.asList(-1.0, -1.0, -1.0, -1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 1.0, 1.0), points);
		return pus;
	}

	@Test
	public void reopenedMS1ProjectKeepsQuantScores() throws Exception
	{
		// SQT results (any name not ending .dat); the project is named "ms1reopen" from their extension
		final ProteomeUserSettings pus = walkLabelFreeMS1(new File[] {writeSqt(new File(dataDir, "ms1_a.reopen")), writeSqt(new File(dataDir, "ms1_b.reopen"))});
		ProteomeUserSettings reopened = saveAndReopen(pus, "ms1reopen");
		// the peptide rows' quant scores and quantified species: the wizard session's, then the reopened project's
		List<List<Object>> scores = new ArrayList<List<Object>>();
		for (ProteomeUserSettings p : new ProteomeUserSettings[] {pus, reopened})
		{
			ArrayList rows = viewerRows(p, true);
			ArrayList header = (ArrayList) rows.get(0);
			List<Object> values = new ArrayList<Object>();
			java.util.Set<Object> rowScores = new java.util.HashSet<Object>();
			for (int r = 1; r < rows.size(); r++)
			{
				ArrayList row = (ArrayList) rows.get(r);
				values.add(Arrays.asList(row.get(header.indexOf("Quant Score")), row.get(header.indexOf("Num Quantified Species"))));
				rowScores.add(row.get(header.indexOf("Quant Score")));
			}
			scores.add(values);
			// Plots > MS1 Quantitation Validation > Peptide Relative Expression vs Quant Score: each peptide at its quant score
			assertEquals(rowScores, new java.util.HashSet<Object>(viewerOf(p).getRelExpvsXICScoreSpreadsheet(p.getDaltaVioProteome().getMsHash().keySet().toArray(new String[0])).getXData()));
		}
		for (Object v : scores.get(0))
			assertTrue(v.toString(), (Double) ((List) v).get(0) < 1 && ((List) v).get(1).equals(2));
		assertEquals(scores.get(0), scores.get(1));
	}

	/** The viewer's File > Save, then the main window's Open Project on all_<_sProject>.piq: the reopened project's settings. */
	private static ProteomeUserSettings saveAndReopen(final ProteomeUserSettings _pus, final String _sProject) throws Exception
	{
		onEdt(new Callable<Object>() {
			public Object call() { viewerOf(_pus).processSave(); return null; }
		});
		waitFor("the project saved", new Callable<Boolean>() {
			public Boolean call()
			{
				for (Window w : Window.getWindows())
					if (w instanceof DaltaVio.GUI.Helper.ProgressBarInd && w.isShowing())
						return false;
				return true;
			}
		});
		return reopen(_pus, _sProject);
	}

	/** The main window's Open Project on all_<_sProject>.piq in _pus's project folder: the opened project's settings. */
	private static ProteomeUserSettings reopen(final ProteomeUserSettings _pus, final String _sProject) throws Exception
	{
		onEdt(new Callable<Object>() {
			public Object call() { gui.loadDaltaVioProject(new File(_pus.getResultFilePath(), "all_" + _sProject + ".piq")); return null; }
		});
		final AtomicReference<ProteomeUserSettings> reopened = new AtomicReference<ProteomeUserSettings>();
		waitFor("the reopened project's viewer", new Callable<Boolean>() {
			public Boolean call()
			{
				for (Window w : Window.getWindows())
					if (w instanceof DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer && w.isShowing() && ((DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer) w).getProteome() != _pus.getDaltaVioProteome()
							&& _pus.getResultFilePath().equals(((DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer) w).getProteome().getResultFilePath()))
						reopened.set(((DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer) w).getProteome().getProteomeUserSettings());
				return reopened.get() != null;
			}
		}, PROJECT_TIMEOUT_MS);
		return reopened.get();
	}

	/** The summed monoisotopic peak of the top 2 / top 3 / top 5 scans of a Gaussian elution (sigma 15 s, MS1 scans every 6 s) of apex 1. */
	private static final double TOP2 = 1 + Math.exp(-0.08), TOP3 = TOP2 + Math.exp(-0.08), TOP5 = TOP3 + 2 * Math.exp(-0.32);

	@Test
	public void labelFreeMS1WizardQuantifiesTheElutionProfiles() throws Exception
	{
		ProteomeUserSettings pus = walkGaussianMS1("ms1g1");
		// the default settings: each run's top 5 scans of the elution (its apex and two scans either side)
		ArrayList peptides = viewerRows(pus, true);
		ArrayList header = (ArrayList) peptides.get(0);
		for (int r = 1; r < peptides.size(); r++)
		{
			ArrayList row = (ArrayList) peptides.get(r);
			String seq = row.get(header.indexOf("Sequence")).toString();
			double ratio = 0;
			for (String[] p : PEPTIDES)
				if (p[1].equals(seq))
					ratio = new double[] {2, 1, 0.5}[Integer.parseInt(p[0].substring(4)) - 1];
			assertEquals(seq + " run A", 1e6 * TOP5, (Double) row.get(header.indexOf("sample1 Intensity")), 1);
			assertEquals(seq + " run B", ratio * 1e6 * TOP5, (Double) row.get(header.indexOf("sample2 Intensity")), 1);
		}
	}

	@Test
	public void peptideIdentifiedInOneRunIsQuantifiedInBoth() throws Exception
	{
		// QTALVELLK identified in run A only; run B's MS1 scans hold it at 0.5x run A, as they hold its protein's other peptide
		assertRunBQuantified(newLabelFreeMS1Project("one", new File[] {writeDat(new File(dataDir, "one_a.dat"), false), writeDat(new File(dataDir, "one_b.dat"), false, "QTALVELLK")},
				new File[] {writeGaussianMzXML(new File(dataDir, "one_a.mzXML"), new double[] {1, 1, 1}), writeGaussianMzXML(new File(dataDir, "one_b.mzXML"), new double[] {2, 1, 0.5})}));
	}

	@Test
	public void msOnlyRunIsQuantifiedAtTheIdentifiedRetentionTimes() throws Exception
	{
		// the quantitation page's DDA + MS-only mode: the DDA runs identify the peptides, each sample's MS-only run (3x its DDA run, scans numbered on its own) is quantified
		msOnlyRuns = new File[] {writeGaussianMzXML(new File(dataDir, "mso_ms_a.mzXML"), new double[] {3, 3, 3, 3, 3, 3}, null, false), writeGaussianMzXML(new File(dataDir, "mso_ms_b.mzXML"), new double[] {6, 6, 3, 3, 1.5, 1.5}, null, false)};
		try
		{
			ProteomeUserSettings pus = newLabelFreeMS1Project("mso", new File[] {writeDat(new File(dataDir, "mso_a.dat"), false), writeDat(new File(dataDir, "mso_b.dat"), false)},
					new File[] {writeGaussianMzXML(new File(dataDir, "mso_a.mzXML"), new double[] {1, 1, 1}), writeGaussianMzXML(new File(dataDir, "mso_b.mzXML"), new double[] {2, 1, 0.5})});
			viewerRows(pus, true);
			for (ProteomeUserSettings p : new ProteomeUserSettings[] {pus, saveAndReopen(pus, "mso")})
			{
				for (String[] pep : PEPTIDES)
					assertEquals(pep[1] + " run A", 3e6 * TOP5, peptideIntensity(p, 0, pep[1], "sample1"), 1);
				assertRunBQuantified(p);
			}
		}
		finally
		{
			msOnlyRuns = null;
		}
	}

	@Test
	public void labelFreeMS1ConfigRunsWithoutStoredIPCOptions() throws Exception
	{
		// DDA + MS-only mode as above, the MS-only runs named as the search results' sources, which ties them to the runs in the config
		new File(dataDir, "msonly").mkdirs();
		msOnlyRuns = new File[] {writeGaussianMzXML(new File(dataDir, "msonly" + File.separator + "lfbatch_a.mzXML"), new double[] {3, 3, 3, 3, 3, 3}, null, false),
				writeGaussianMzXML(new File(dataDir, "msonly" + File.separator + "lfbatch_b.mzXML"), new double[] {6, 6, 3, 3, 1.5, 1.5}, null, false)};
		ProteomeUserSettings pus;
		try
		{
			pus = newLabelFreeMS1Project("lfbatch", new File[] {writeDat(new File(dataDir, "lfbatch_a.dat"), false), writeDat(new File(dataDir, "lfbatch_b.dat"), false)},
					new File[] {writeGaussianMzXML(new File(dataDir, "lfbatch_a.mzXML"), new double[] {1, 1, 1}), writeGaussianMzXML(new File(dataDir, "lfbatch_b.mzXML"), new double[] {2, 1, 0.5})});
		}
		finally
		{
			msOnlyRuns = null;
		}
		ProteomeUserSettings batch = runConfigWithoutStoredIPCOptions(pus, "lfbatch");
		// the config's top 2 scans of run A's MS-only run
		for (String[] pep : PEPTIDES)
			assertEquals(pep[1] + " run A", 3e6 * TOP2, peptideIntensity(batch, 0, pep[1], "sample1"), 1);
		assertRunBQuantified(batch);
	}

	/**
	 * The config.yml the wizard wrote beside _pus's project, run as the batch queue runs it, in a program data folder (<user.home>/DaltaVio)
	 * that holds the registered database but no stored IPC options; the project it writes in the wizard's place, opened as Open Project opens it.
	 */
	private static ProteomeUserSettings runConfigWithoutStoredIPCOptions(ProteomeUserSettings _pus, String _sProject) throws Exception
	{
		File home = folder.newFolder(_sProject + "home");
		try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(programDir.toPath()))
		{
			for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator)
				if (!f.startsWith(programDir.toPath().resolve("settings")))
					Files.copy(f, home.toPath().resolve("DaltaVio").resolve(programDir.toPath().relativize(f)));
		}
		String sUserHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		try
		{
			DaltaVio.Batch.Controller.Runners.BatchRunner.executeSingleBatchFile(new File(_pus.getResultFilePath(), "config.yml").getPath(), true);
		}
		finally
		{
			System.setProperty("user.home", sUserHome);
		}
		ProteomeUserSettings opened = reopen(_pus, _sProject);
		viewerRows(opened, true);
		return opened;
	}

	/** Every peptide's run B intensity is 2x / 1x / 0.5x its run A one as its protein's (PROT1 / PROT2 / PROT3), and so is each protein's relative expression. */
	private static void assertRunBQuantified(ProteomeUserSettings _pus) throws Exception
	{
		ArrayList proteins = viewerRows(_pus, false);
		for (int r = 1; r < proteins.size(); r++)
		{
			ArrayList row = (ArrayList) proteins.get(r);
			assertEquals(row.get(3) + " relative expression", new double[] {1, 0, -1}[Integer.parseInt(row.get(3).toString().substring(4)) - 1],
					(Double) row.get(((ArrayList) proteins.get(0)).indexOf("sample2 Rel. Exp. (Log2)")), 0.05);
		}
		for (String[] p : PEPTIDES)
			assertEquals(p[1] + " run B", new double[] {2, 1, 0.5}[Integer.parseInt(p[0].substring(4)) - 1] * peptideIntensity(_pus, 0, p[1], "sample1"), peptideIntensity(_pus, 0, p[1], "sample2"), 1);
	}

	@Test
	public void ms1QuantSettingsQuantifyTheNextSet() throws Exception
	{
		ProteomeUserSettings pus = walkGaussianMS1("ms1g2");
		// Edit > Edit MS1 Quant Settings: top 3 scans, background subtracted
		applyMS1QuantSettings(pus, 3, true, 0, false);
		// LVNELTEFAK: its top 3 scans in run A (1,000,000 at the apex, 923,116 either side), 2x in run B, less each scan's background (10,000)
		assertEquals(1e6 * TOP3 - 3e4, peptideIntensity(pus, 1, "LVNELTEFAK", "sample1"), 1);
		assertEquals(2e6 * TOP3 - 3e4, peptideIntensity(pus, 1, "LVNELTEFAK", "sample2"), 1);
		// the first set keeps the settings it was made with
		assertEquals(1e6 * TOP5, peptideIntensity(pus, 0, "LVNELTEFAK", "sample1"), 1);
	}

	@Test
	public void setPeakCentersForVisibleXIC() throws Exception
	{
		final ProteomeUserSettings pus = walkGaussianMS1("ms1pc");
		ArrayList peptides = viewerRows(pus, true);
		ArrayList header = (ArrayList) peptides.get(0);
		final List<Object> args = new ArrayList<Object>();
		for (Object obj : peptides)
			if (((ArrayList) obj).get(header.indexOf("Sequence")).equals("LVNELTEFAK") && ((ArrayList) obj).get(header.indexOf("Source File")).equals("ms1pc_a"))
				args.addAll(Arrays.asList(((ArrayList) obj).get(header.indexOf("Query")), "ms1pc_a", ((ArrayList) obj).get(header.indexOf("Result File"))));
		// LVNELTEFAK's chromatogram (peptide popup) zoomed to 1.75-2.2 min, then the chart popup's "Set Peak Center(s) for Visible XIC"
		onEdt(new Callable<Object>() {
			public Object call()
			{
				viewerOf(pus).processPeptideViewerEventForMS1QuantXICViewer(0, args.get(0), args.get(1), args.get(2), 1, true, null);
				for (Window w : Window.getWindows())
					for (ChartPanel chart : w instanceof DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI && w.isShowing() ? find((Container) w, ChartPanel.class) : new ArrayList<ChartPanel>())
					{
						((XYPlot) chart.getChart().getPlot()).getDomainAxis().setRange(1.75, 2.2);
						for (Component c : chart.getPopupMenu().getComponents())
							if (c instanceof javax.swing.JMenuItem && ((javax.swing.JMenuItem) c).getText().equals("Set Peak Center(s) for Visible XIC"))
								((javax.swing.JMenuItem) c).doClick();
						w.dispose();
					}
				return null;
			}
		});
		ProteomeUserSettings reopened = saveAndReopen(pus, "ms1pc");
		// run A's highest visible scan is at 1.8 min, 5 scans after the apex: its +-5 scans' top 5 are the apex and the 4 scans after it (run B 2x); the other peptides keep their top 5
		double centred = 1e6 * (1 + Math.exp(-0.08) + Math.exp(-0.32) + Math.exp(-0.72) + Math.exp(-1.28));
		for (ProteomeUserSettings p : new ProteomeUserSettings[] {pus, reopened})
		{
			viewerRows(p, true);
			assertEquals(centred, peptideIntensity(p, 0, "LVNELTEFAK", "sample1"), 1);
			assertEquals(2 * centred, peptideIntensity(p, 0, "LVNELTEFAK", "sample2"), 1);
			for (String[] pep : PEPTIDES)
				if (!pep[1].equals("LVNELTEFAK"))
					assertEquals(pep[1], 1e6 * TOP5, peptideIntensity(p, 0, pep[1], "sample1"), 1);
		}
	}

	/** The label-free MS1 wizard walked on writeDat results and writeGaussianMzXML runs (run b: 2x / 1x / 0.5x run a per protein). */
	private ProteomeUserSettings walkGaussianMS1(String _sProject) throws Exception
	{
		File[] results = {writeDat(new File(dataDir, _sProject + "_a.dat"), false), writeDat(new File(dataDir, _sProject + "_b.dat"), false)};
		File[] runs = {writeGaussianMzXML(new File(dataDir, _sProject + "_a.mzXML"), new double[] {1, 1, 1}),
				writeGaussianMzXML(new File(dataDir, _sProject + "_b.mzXML"), new double[] {2, 1, 0.5})};
		ProteomeUserSettings pus = newLabelFreeMS1Project(_sProject, results, runs);
		viewerRows(pus, true);
		return pus;
	}

	/** A label-free project with precursor intensities from the instrument files, made with the wizard and written. */
	private ProteomeUserSettings newLabelFreeMS1Project(String _sProject, File[] _results, File[] _runs) throws Exception
	{
		final ProteomeUserSettings pus = newSettings();
		final AtomicReference<NewProjectWizard> wizard = new AtomicReference<NewProjectWizard>();
		onEdt(new Callable<Object>() {
			public Object call()
			{
				pus.setProjectType(ProjectType.LABEL_FREE_SC);
				// the quantitation page then shows "precursor intensity from instrument files"
				pus.setUseLabelFreeInstrumentIntensity(true);
				pus.setCentroidedData(true);
				wizard.set(new NewProjectWizard(pus));
				return null;
			}
		});
		walk(wizard.get().getWizardComponents(), pus, _sProject, _results, _runs);
		assertProjectWritten(pus, _sProject);
		return pus;
	}

	/** The intensity of group _sGroup in the rows of peptide _sSeq in the peptide table of protein set _iSet. */
	private static double peptideIntensity(ProteomeUserSettings _pus, int _iSet, String _sSeq, String _sGroup) throws Exception
	{
		ArrayList rows = setInfo(_pus, _iSet, true);
		ArrayList header = (ArrayList) rows.get(0);
		for (Object row : rows)
			if (_sSeq.equals(((ArrayList) row).get(header.indexOf("Sequence"))))
				return (Double) ((ArrayList) row).get(header.indexOf(_sGroup + " Intensity"));
		throw new AssertionError(_sSeq);
	}

	@Test
	public void ms1ChromatogramFromPeptidePopup() throws Exception
	{
		// the label-free MS1 project of labelFreeMS1WizardGivesRelativeExpressions, under a name of its own
		File[] runs = {writeMzXML(new File(dataDir, "xic_a.mzXML"), new double[] {1, 1, 1}, null),
				writeMzXML(new File(dataDir, "xic_b.mzXML"), new double[] {2, 1, 0.5}, null)};
		final ProteomeUserSettings pus = newLabelFreeMS1Project("xicproject",
				new File[] {writeDat(new File(dataDir, "xic_a.dat"), false), writeDat(new File(dataDir, "xic_b.dat"), false)}, runs);
		ArrayList peptides = viewerRows(pus, true);
		final ArrayList header = (ArrayList) peptides.get(0);
		ArrayList row = null;
		for (Object obj : peptides)
			if (((ArrayList) obj).get(header.indexOf("Sequence")).equals("LVNELTEFAK") && ((ArrayList) obj).get(header.indexOf("Source File")).equals("xic_b"))
				row = (ArrayList) obj;
		final Object[] args = {row.get(header.indexOf("Query")), row.get(header.indexOf("Source File")), row.get(header.indexOf("Result File"))};
		// the peptide popup's "View MS-1 Chromatogram for Selected M/Z" and "View Quantitative Peptide Info"
		final Hashtable<String, Double> apex = new Hashtable<String, Double>();
		final List<Integer> quantScans = new ArrayList<Integer>();
		String sMods = onEdt(new Callable<String>() {
			public String call() throws Exception
			{
				viewerOf(pus).processPeptideViewerEventForMS1QuantXICViewer(0, args[0], args[1], args[2], 1, true, null);
				viewerOf(pus).processPeptideViewerEventForMS1QuantPeptideInfoViewer(0, args[0], args[1], args[2]);
				String sText = null;
				for (Window w : Window.getWindows())
				{
					for (ChartPanel chart : w instanceof DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI && w.isShowing() ? find((Container) w, ChartPanel.class) : new ArrayList<ChartPanel>())
					{
						org.jfree.data.xy.XYDataset ds = ((XYPlot) chart.getChart().getPlot()).getDataset();
						for (int s = 0; s < ds.getSeriesCount(); s++)
						{
							if (ds.getSeriesKey(s).toString().endsWith("Quant Scans"))
								quantScans.add(ds.getItemCount(s));
							for (int i = 0; ds.getSeriesKey(s).toString().endsWith(" (Intensity)") && i < ds.getItemCount(s); i++)
								apex.put(ds.getSeriesKey(s).toString(), Math.max(ds.getYValue(s, i), apex.containsKey(ds.getSeriesKey(s).toString()) ? apex.get(ds.getSeriesKey(s).toString()) : 0));
						}
					}
					if (w instanceof DaltaVio.GUI.ProteinSetViewer.QuantPeptideInfoViewer && w.isShowing())
					{
						java.lang.reflect.Field field = w.getClass().getDeclaredField("jTF_Mods");
						field.setAccessible(true);
						sText = ((javax.swing.JTextField) field.get(w)).getText();
					}
					if (w instanceof DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI || w instanceof DaltaVio.GUI.ProteinSetViewer.QuantPeptideInfoViewer)
						w.dispose();
				}
				return sText;
			}
		});
		// one curve per run, run b at twice run a (PROT1), each with its quantitation's scans marked
		assertEquals(new java.util.HashSet<String>(Arrays.asList("xic_a (Intensity)", "xic_b (Intensity)")), apex.keySet());
		assertEquals(2.0, apex.get("xic_b (Intensity)") / apex.get("xic_a (Intensity)"), 0.01);
		assertEquals(2, quantScans.size());
		assertTrue("quant scans marked", !quantScans.contains(0));
		// the unmodified peptide's modifications, as the peptide table prints them
		assertEquals("", sMods);
	}

	@Test
	public void ms1ChromatogramClickOnQuantScanOpensItsSpectrum() throws Exception
	{
		// AEFVEVTK's apex is MS1 scan 9: its quant scans (the top 5) are 5 to 13, the chart's curves start at scan 1
		final ProteomeUserSettings pus = walkGaussianMS1("ms1click");
		ArrayList peptides = viewerRows(pus, true);
		final ArrayList header = (ArrayList) peptides.get(0);
		final List<Object> row = new ArrayList<Object>();
		for (Object obj : peptides)
			if (((ArrayList) obj).get(header.indexOf("Sequence")).equals("AEFVEVTK") && ((ArrayList) obj).get(header.indexOf("Source File")).equals("ms1click_b"))
				row.addAll((ArrayList) obj);
		DaltaVio.GUI.Charts.MS1SpectralViewerGUI spectrum = onEdt(new Callable<DaltaVio.GUI.Charts.MS1SpectralViewerGUI>() {
			public DaltaVio.GUI.Charts.MS1SpectralViewerGUI call()
			{
				viewerOf(pus).processPeptideViewerEventForMS1QuantXICViewer(0, row.get(header.indexOf("Query")), "ms1click_b", row.get(header.indexOf("Result File")), 1, true, null);
				for (Window w : Window.getWindows())
					for (ChartPanel chart : w instanceof DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI && w.isShowing() ? find((Container) w, ChartPanel.class) : new ArrayList<ChartPanel>())
					{
						// a click on run b's first quant-scan mark
						org.jfree.data.xy.XYDataset ds = ((XYPlot) chart.getChart().getPlot()).getDataset();
						org.jfree.chart.entity.XYItemEntity mark = new org.jfree.chart.entity.XYItemEntity(new java.awt.Rectangle(), ds, ds.indexOf("ms1click_b Quant Scans"), 0, null, null);
						((DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI) w).chartMouseClicked(new org.jfree.chart.ChartMouseEvent(chart.getChart(),
								new java.awt.event.MouseEvent(chart, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false), mark));
						w.dispose();
					}
				for (Window w : Window.getWindows())
					if (w instanceof DaltaVio.GUI.Charts.MS1SpectralViewerGUI && w.isShowing())
						return (DaltaVio.GUI.Charts.MS1SpectralViewerGUI) w;
				return null;
			}
		});
		assertEquals("ms1click_b", spectrum.getSourceFile());
		assertEquals(5, spectrum.getScanNum());
		spectrum.dispose();
	}

	@Test
	public void ms1ChromatogramWindowShowsTheNextPeptide() throws Exception
	{
		// LVNELTEFAK's chromatogram in a new window, then AEFVEVTK's in the same window (as Prev/Next do)
		final ProteomeUserSettings pus = walkGaussianMS1("ms1next");
		final ArrayList peptides = viewerRows(pus, true);
		final ArrayList header = (ArrayList) peptides.get(0);
		final List<String> titles = new ArrayList<String>();
		for (final String sSeq : new String[] {"LVNELTEFAK", "AEFVEVTK"})
			onEdt(new Callable<Object>() {
				public Object call()
				{
					for (Object obj : peptides)
						if (((ArrayList) obj).get(header.indexOf("Sequence")).equals(sSeq) && ((ArrayList) obj).get(header.indexOf("Source File")).equals("ms1next_a"))
						{
							viewerOf(pus).processPeptideViewerEventForMS1QuantXICViewer(0, ((ArrayList) obj).get(header.indexOf("Query")), "ms1next_a",
									((ArrayList) obj).get(header.indexOf("Result File")), 1, sSeq.equals("LVNELTEFAK"), null);
							break;
						}
					for (Window w : Window.getWindows())
						for (ChartPanel chart : w instanceof DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI && w.isShowing() ? find((Container) w, ChartPanel.class) : new ArrayList<ChartPanel>())
							titles.add(chart.getChart().getTitle().getText());
					return null;
				}
			});
		for (Window w : Window.getWindows())
			if (w instanceof DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI)
				w.dispose();
		// one window, its chart replaced by the second peptide's (other species masses)
		assertEquals(2, titles.size());
		assertTrue(titles.toString(), !titles.get(0).equals(titles.get(1)));
	}

	@Test
	public void isotopicLabellingWizardQuantifiesLabels() throws Exception
	{
		// searched with the K6 and R10 labels; heavy:light 2 / 1 / 0.5 for PROT1 / PROT2 / PROT3
		final ProteomeUserSettings pus = walkSilac("ilproject", writeDat(new File(dataDir, "il_run1.dat"), true),
				writeMzXML(new File(dataDir, "il_run1.mzXML"), new double[] {1, 1, 1}, new double[] {2, 1, 0.5}), null);
		// two labels (light, heavy), one plex: two biological groups
		assertEquals(2, pus.getSampleNum());
		assertEquals(2, pus.getHtGroupsToLabels().size());
		// the modifications page shows the composition of the R10 label (from the shipped unimod.xml)
		assertEquals("C(-6) 13C(6) N(-4) 15N(4)", pus.getDaltaVioProteome().getModificationObjByMass(10.008269).getChemFormula());
		ArrayList peptides = viewerRows(pus, true);
		assertEquals(13, peptides.size());
		ArrayList header = (ArrayList) peptides.get(0);
		for (int r = 1; r < peptides.size(); r++)
		{
			ArrayList row = (ArrayList) peptides.get(r);
			String seq = row.get(header.indexOf("Sequence")).toString();
			double expected = 0;
			for (String[] p : PEPTIDES)
				if (p[1].equals(seq))
					expected = new double[] {1, 0, -1}[Integer.parseInt(p[0].substring(4)) - 1];
			assertEquals(seq + " species quantified", 2, row.get(header.indexOf("Num Quantified Species")));
			assertEquals(seq + " heavy:light", expected, ((Double) row.get(header.indexOf("Heavy SILAC Log2 Rel. Exp."))).doubleValue(), 0.05);
			assertEquals(seq + " light:light", 0, ((Double) row.get(header.indexOf("Light SILAC Log2 Rel. Exp."))).doubleValue(), 0.05);
		}
		// the Proteins tab lists every identified protein once
		ArrayList proteins = viewerRows(pus, false);
		List<String> ids = new ArrayList<String>();
		ArrayList proteinHeader = (ArrayList) proteins.get(0);
		for (int r = 1; r < proteins.size(); r++)
		{
			ArrayList row = (ArrayList) proteins.get(r);
			ids.add(row.get(3).toString());
			// its relative expression follows the peptides: pseudo spectral counts 4/3 against 2/3 (half a count added to both) for PROT1, the reverse for PROT3
			double expected = new double[] {1, 0, -1}[Integer.parseInt(row.get(3).toString().substring(4)) - 1] * Math.log(11 / 7.0) / Math.log(2);
			assertEquals(row.get(3) + " Heavy", expected, ((Double) row.get(proteinHeader.indexOf("Heavy Rel. Exp. (Log2)"))).doubleValue(), 0.01);
			assertEquals(row.get(3) + " Light", 0, ((Double) row.get(proteinHeader.indexOf("Light Rel. Exp. (Log2)"))).doubleValue(), 0.01);
		}
		Collections.sort(ids);
		assertEquals(Arrays.asList("PROT1", "PROT2", "PROT3"), ids);
		// File > Properties (as showProjectProperties opens it) walked with Next to its last page
		final DefaultJWizardComponents props = onEdt(new Callable<DefaultJWizardComponents>() {
			public DefaultJWizardComponents call() { return new SilacPropertiesWizard(pus.getDaltaVioProteome().getProteomeUserSettings()).getWizardComponents(); }
		});
		JTable labels = null;
		for (int step = 0; step < 25 && !props.onLastPanel(); step++)
		{
			onEdt(new Callable<Object>() {
				public Object call() { props.getNextButton().doClick(); return null; }
			});
			JPanel page = ((wizardLabelPanel) props.getCurrentPanel()).getLabelPanel();
			if (page instanceof VerifiedLabelModification)
				labels = find(page, JTable.class).get(0);
		}
		assertTrue("properties wizard walked to its end", props.onLastPanel());
		// the label page lists the method's tags (light, heavy K6, heavy R10) with the searched masses
		assertEquals(3, labels.getRowCount());
		assertEquals(Arrays.asList("Heavy SILAC", 10.01, 10.008269), Arrays.asList(labels.getValueAt(2, 0), labels.getValueAt(2, 1), labels.getValueAt(2, 2)));
	}

	@Test
	public void parseStopHoldsWhenTheQuittingButtonIsClickedAgain() throws Exception
	{
		final ProteomeUserSettings pus = newSettings();
		for (final Class<?> type : new Class<?>[] {DaltaVio.GUI.ItraqProject.ParseMSMSFile.class, DaltaVio.GUI.ItraqProject.ParseItraqMsIonsData.class, DaltaVio.GUI.SilacProject.ParseMSFile.class, DaltaVio.GUI.SilacProject.ParseSilacFile.class, DaltaVio.GUI.SilacProject.ParseSilacMsIonsData.class, DaltaVio.GUI.SilacProject.ParseMSMSFile.class, DaltaVio.GUI.NewProject.ParseMSFile.class, DaltaVio.GUI.NewProject.ParseFile.class, DaltaVio.GUI.NewProject.ParseMSMSFile.class})
		{
			final JPanel page = onEdt(new Callable<JPanel>() {
				public JPanel call() throws Exception { return (JPanel) type.getConstructor(ProteomeUserSettings.class).newInstance(pus); }
			});
			onEdt(new Callable<Object>() {
				public Object call()
				{
					// the button as a running parse leaves it; Quit is confirmed (Yes), then the disabled "Quitting..." is clicked again
					for (JButton b : find(page, JButton.class))
						if (b.getText().equals("Parse Files"))
						{
							b.setText(" Quit ");
							for (int i = 0; i < 2; i++)
								b.dispatchEvent(new java.awt.event.MouseEvent(b, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
							assertEquals("Quitting...", b.getText());
						}
					return null;
				}
			});
			java.lang.reflect.Field stop = type.getDeclaredField("stopParsing");
			stop.setAccessible(true);
			assertTrue(type.getName() + " keeps the stop request", stop.getBoolean(page));
		}
	}

	@Test
	public void fileSelectionPagesKeepTheStoredFiles() throws Exception
	{
		// a run's target result, and its decoy (or non-target) result and MS-only (or MS/MS) run, all of the one source
		new File(dataDir, "stored").mkdirs();
		final File target = writeDat(new File(dataDir, "dc_run1.dat"), true);
		final File result = writeDat(new File(dataDir, "stored" + File.separator + "dc_run1.dat"), true);
		final File run = writeMzXML(new File(dataDir, "stored" + File.separator + "dc_run1.mzXML"), new double[] {1, 1, 1}, new double[] {1, 1, 1});
		for (final Class<?> type : new Class<?>[] {DaltaVio.GUI.SilacProject.SelectDecoyFileForParsing.class, DaltaVio.GUI.SilacProject.SelectMSFileForParsing.class,
				DaltaVio.GUI.SilacProject.SelectNonTargetFileForParsing.class, DaltaVio.GUI.ItraqProject.SelectDecoyFileForParsing.class,
				DaltaVio.GUI.ItraqProject.SelectNonTargetFileForParsing.class, SelectDecoyFileForParsing.class, SelectNonTargetFileForParsing.class,
				SelectMSFileForParsing.class, SelectMSMSFileForParsing.class})
		{
			final String kind = type.getName();
			final ProteomeUserSettings pus = newSettings();
			boolean valid = onEdt(new Callable<Boolean>() {
				public Boolean call() throws Exception
				{
					pus.setUseLabelFree(false);
					pus.setTempDir(dataDir);
					setTargetFiles(pus, new File[] {target});
					if (type.getPackage() == SelectDecoyFileForParsing.class.getPackage())
						pus.setGroupNameListValue("sample1 rep1", 0);
					// the file stored as the page stores it
					if (kind.contains("Decoy"))
					{
						pus.initDecoyFileList(1);
						pus.getDecoyFileList(0).add(result);
						pus.getDecoyResultTypeList(0).add("Mascot(.dat)");
						pus.setDecoyFiles(new ArrayList(Arrays.asList(result)));
						pus.setDecoySourceNameList(new ArrayList(Arrays.asList("dc_run1")));
					}
					else if (kind.contains("NonTarget"))
					{
						pus.initNonTargetFileList(1);
						pus.getNonTargetFileList(0).add(result);
						pus.getNonTargetResultTypeList(0).add("Mascot(.dat)");
						pus.setNonTargetFiles(new ArrayList(Arrays.asList(result)));
						pus.setNonTargetSourceNameList(new ArrayList(Arrays.asList("dc_run1")));
					}
					else
						setInstrumentFiles(pus, new File[] {run}, kind.contains("MSMS"));
					// the page made afresh on these settings, shown, then left as Next leaves it (check, store)
					LabelPanel page = (LabelPanel) type.getConstructor(ProteomeUserSettings.class).newInstance(pus);
					page.applyUserSettings();
					boolean bValid = page.isInputValid();
					page.update();
					return bValid;
				}
			});
			assertTrue(kind + ": every source has its file", valid);
			if (kind.contains("Decoy"))
				assertEquals(Arrays.asList(result, "dc_run1"), Arrays.asList(pus.getDecoyFile(0), pus.getDecoySourceName(0)));
			else if (kind.contains("NonTarget"))
				assertEquals(Arrays.asList(result, "dc_run1"), Arrays.asList(pus.getNonTargetFile(0), pus.getNonTargetSourceName(0)));
			else
				assertEquals(Arrays.asList(run, "dc_run1"), Arrays.asList(pus.getInstrumentFile(0, kind.contains("MSMS")), pus.getInstrumentSourceName(0, kind.contains("MSMS"))));
		}
		// Back after Next, once a second run of the same raw file was removed and assigned anew to the other source
		final File target2 = writeDat(new File(dataDir, "dc_run2.dat"), true);
		final File rawX = writeMzXML(new File(dataDir, "raw_x.mzXML"), new double[] {1, 1, 1}, null);
		final File rawX2 = writeMzXML(new File(dataDir, "stored" + File.separator + "raw_x.mzXML"), new double[] {1, 1, 1}, null);
		final ProteomeUserSettings pus = newSettings();
		onEdt(new Callable<Object>() {
			public Object call()
			{
				pus.setUseLabelFree(false);
				pus.setTempDir(dataDir);
				setTargetFiles(pus, new File[] {target, target2});
				pus.setGroupNameListValue("Plex1:rep2", 1);
				setInstrumentFiles(pus, new File[] {rawX}, false);
				pus.getHtLocalSource2GlobalSource().put("raw_x", "dc_run1");
				LabelPanel page = new DaltaVio.GUI.SilacProject.SelectMSFileForParsing(pus);
				page.applyUserSettings();
				page.update();
				// what the new assignment leaves: the second run under dc_run2, and raw_x mapped to it
				pus.getInstrumentFileList(1, false).add(rawX2);
				pus.getInstrumentResultTypeList(1, false).add("mzXML(.mzXML)");
				pus.getHtLocalSource2GlobalSource().put("raw_x", "dc_run2");
				page.applyUserSettings();
				page.update();
				return null;
			}
		});
		assertEquals(Arrays.asList(rawX2, rawX, "dc_run2", "dc_run1"), Arrays.asList(pus.getInstrumentFile(0, false), pus.getInstrumentFile(1, false),
				pus.getInstrumentSourceName(0, false), pus.getInstrumentSourceName(1, false)));
	}

	@Test
	public void targetFilePagesBuiltAfreshKeepTheStoredFiles() throws Exception
	{
		final File target = writeDat(new File(dataDir, "tg_run1.dat"), true);
		for (final String kind : new String[] {"NewProject", "SilacProject", "ItraqProject"})
		{
			final ProteomeUserSettings pus = newSettings();
			onEdt(new Callable<Object>() {
				public Object call()
				{
					// a stored group holding the file (manual grouping), then the page made afresh, shown and left
					pus.setUseLabelFree(kind.equals("NewProject"));
					pus.setTempDir(dataDir);
					setTargetFiles(pus, new File[] {target});
					LabelPanel page = kind.equals("NewProject") ? new SelectTargetFileForParsing(pus, null) : kind.equals("SilacProject")
							? new DaltaVio.GUI.SilacProject.SelectTargetFileForParsing(pus) : new DaltaVio.GUI.ItraqProject.SelectTargetFileForParsing(pus, null);
					page.applyUserSettings();
					page.update();
					return null;
				}
			});
			assertEquals(kind, Arrays.asList(target, "tg_run1"), Arrays.asList(pus.getTargetFile(0), pus.getTargetSourceName(0)));
		}
	}

	@Test
	public void silacLCMSRunIsQuantifiedAtTheIdentifiedRetentionTimes() throws Exception
	{
		ProteomeUserSettings pus = walkSilacLCMS("lcmsproject", new File(dataDir, "lcms_ms_run1.mzXML"));
		viewerRows(pus, true);
		for (ProteomeUserSettings p : new ProteomeUserSettings[] {pus, saveAndReopen(pus, "lcmsproject")})
		{
			for (String[] pep : PEPTIDES)
			{
				// AEFVEVTK's K6 form lies 12 ppm from YLYEIAR's 13C peak: from YLYEIAR's apex on (over half its height one isotope below) it is taken for
				// another ion's isotope peak, so its top 5 scans (chosen on both forms) are its apex, the scans either side and the two before those
				double light = 3e6 * (pep[1].equals("AEFVEVTK") ? TOP3 + Math.exp(-0.32) + Math.exp(-0.72) : TOP5);
				assertEquals(pep[1] + " light", light, peptideIntensity(p, 0, pep[1], "Light SILAC"), 1);
				assertEquals(pep[1] + " heavy", new double[] {2, 1, 0.5}[Integer.parseInt(pep[0].substring(4)) - 1] * light, peptideIntensity(p, 0, pep[1], "Heavy SILAC"), 1);
			}
		}
	}

	@Test
	public void silacLCMSConfigRunsWithoutStoredIPCOptions() throws Exception
	{
		// the MS-only run named as the search result's source, which ties it to the run in the config
		new File(dataDir, "msonly").mkdirs();
		ProteomeUserSettings batch = runConfigWithoutStoredIPCOptions(walkSilacLCMS("lcmsbatch", new File(dataDir, "msonly" + File.separator + "lcms_run1.mzXML")), "lcmsbatch");
		for (String[] pep : PEPTIDES)
		{
			// the config's top 2 scans of the MS-only run
			assertEquals(pep[1] + " light", 3e6 * TOP2, peptideIntensity(batch, 0, pep[1], "Light SILAC"), 1);
			assertEquals(pep[1] + " heavy", new double[] {2, 1, 0.5}[Integer.parseInt(pep[0].substring(4)) - 1] * 3e6 * TOP2, peptideIntensity(batch, 0, pep[1], "Heavy SILAC"), 1);
		}
	}

	/**
	 * The isotopic labelling wizard's LC-MS mode, walked and written: the DDA run (heavy:light 2 / 1 / 0.5 for PROT1 / PROT2 / PROT3) identifies the
	 * peptides, the MS-only run _msOnly (3x it, scans numbered on its own) is quantified.
	 */
	private static ProteomeUserSettings walkSilacLCMS(String _sProject, File _msOnly) throws Exception
	{
		return walkSilac(_sProject, writeDat(new File(dataDir, "lcms_run1.dat"), true),
				writeGaussianMzXML(new File(dataDir, "lcms_run1.mzXML"), new double[] {1, 1, 1, 1, 1, 1}, new double[] {2, 2, 1, 1, 0.5, 0.5}, true),
				writeGaussianMzXML(_msOnly, new double[] {3, 3, 3, 3, 3, 3}, new double[] {6, 6, 3, 3, 1.5, 1.5}, false));
	}

	/**
	 * The isotopic labelling wizard (SILAC K6R10) walked on the result _dat and its run _run, and written; with _msOnly in the experiment
	 * page's LC-MS mode, _msOnly its MS-only run.
	 */
	private static ProteomeUserSettings walkSilac(String _sProject, File _dat, File _run, File _msOnly) throws Exception
	{
		final ProteomeUserSettings pus = newSettings();
		final AtomicReference<SilacProjectWizard> wizard = new AtomicReference<SilacProjectWizard>();
		onEdt(new Callable<Object>() {
			public Object call()
			{
				pus.setUseMetabolicLabelingQuan(true);
				pus.setUseLabelFreeInstrumentIntensity(true);
				pus.setProjectType(ProjectType.ISOTOPIC_QUANT);
				pus.setParseMSIonsOption(3);
				pus.initSilacColumnHeader();
				pus.initSilacTableData();
				// the labelling method page then shows SILAC K6R10
				pus.setLabelingMethodName("SILAC2 0:6,10");
				// the experiment page's "centroided data" (the mzXML files hold centroided peaks)
				pus.setCentroidedData(true);
				wizard.set(new SilacProjectWizard(pus));
				return null;
			}
		});
		// samples Light (the reference group, given the light label) and Heavy: Heavy sorts first by name
		sampleNames = new String[] {"Light", "Heavy"};
		msOnlyRuns = _msOnly == null ? null : new File[] {_msOnly};
		try
		{
			walk(wizard.get().getWizardComponents(), pus, _sProject, new File[] {_dat}, new File[] {_run});
		}
		finally
		{
			sampleNames = null;
			msOnlyRuns = null;
		}
		assertProjectWritten(pus, _sProject);
		return pus;
	}

	@Test
	public void ms1TopPrecursorsQuantifyProteinsFromTheirMostIntense() throws Exception
	{
		ProteomeUserSettings pus = walkUnevenMS1("ms1top", 0);
		applyMS1QuantSettings(pus, 5, false, 1, false);
		// top precursors 1: PROT1 from LVNELTEFAK only (run b 2x run a), AEFVEVTK not used
		assertEquals(1, (Double) cell(pus, 1, false, "PROT1", "sample2 Rel. Exp. (Log2)"), 0.01);
		assertEquals("No", cell(pus, 1, true, "AEFVEVTK", "Used for Protein Quant"));
		// the first set from both: (2 + 0.5) / (1 + 0.5)
		assertEquals(Math.log(5 / 3.0) / Math.log(2), (Double) cell(pus, 0, false, "PROT1", "sample2 Rel. Exp. (Log2)"), 0.01);
		assertEquals("Yes", cell(pus, 0, true, "AEFVEVTK", "Used for Protein Quant"));
	}

	@Test
	public void ms1RequiredPSMLeavesOutRunsWithoutIdentification() throws Exception
	{
		ProteomeUserSettings pus = walkUnevenMS1("ms1psm", 0);
		applyMS1QuantSettings(pus, 5, false, 0, true);
		// the first set: QTALVELLK in run b (found by retention time only) at 0.5x run a, as PROT3's other peptide
		assertEquals(5e5 * TOP5, (Double) cell(pus, 0, true, "QTALVELLK", "sample2 Intensity"), 1);
		assertEquals(-1, (Double) cell(pus, 0, false, "PROT3", "sample2 Rel. Exp. (Log2)"), 0.01);
		// the new set leaves it out of its rows and of PROT3: LGEYGFQNALIVR's 0.5x against both peptides of run a
		assertEquals("", cell(pus, 1, true, "QTALVELLK", "sample2 Intensity"));
		assertEquals(-2, (Double) cell(pus, 1, false, "PROT3", "sample2 Rel. Exp. (Log2)"), 0.01);
	}

	@Test
	public void labelFreeWizardLimitsQuantifiedPeptidesPerProtein() throws Exception
	{
		// the quantitation page's limit of quantified peptides per protein at 1: PROT1 from LVNELTEFAK only (without it (2 + 0.5) / (1 + 0.5))
		ProteomeUserSettings pus = walkUnevenMS1("ms1limit", 1);
		assertEquals(1, (Double) cell(pus, 0, false, "PROT1", "sample2 Rel. Exp. (Log2)"), 0.01);
		assertEquals("No", cell(pus, 0, true, "AEFVEVTK", "Used for Protein Quant"));
	}

	/** The limit walk types on the quantitation page (0: the page as it comes). */
	private static int quantPeptideLimit;

	/**
	 * The label-free MS1 project of walkGaussianMS1 with PROT1's peptides apart (LVNELTEFAK at 1 in
	 * run a and 2 in run b, AEFVEVTK at 0.5 in both) and QTALVELLK identified in run a only (0.5x in
	 * run b), made with a limit of _iLimit quantified peptides per protein (0: none).
	 */
	private ProteomeUserSettings walkUnevenMS1(String _sProject, int _iLimit) throws Exception
	{
		File[] results = {writeDat(new File(dataDir, _sProject + "_a.dat"), false), writeDat(new File(dataDir, _sProject + "_b.dat"), false, "QTALVELLK")};
		File[] runs = {writeGaussianMzXML(new File(dataDir, _sProject + "_a.mzXML"), new double[] {1, 0.5, 1, 1, 1, 1}, null, true),
				writeGaussianMzXML(new File(dataDir, _sProject + "_b.mzXML"), new double[] {2, 0.5, 1, 1, 0.5, 0.5}, null, true)};
		quantPeptideLimit = _iLimit;
		try
		{
			ProteomeUserSettings pus = newLabelFreeMS1Project(_sProject, results, runs);
			viewerRows(pus, true);
			return pus;
		}
		finally
		{
			quantPeptideLimit = 0;
		}
	}

	/**
	 * Edit > Edit MS1 Quant Settings (behind the licence check): top _iTopScans scans, background
	 * subtraction, top _iTop precursors (0: off) and the PSM requirement, Apply, then a new protein set.
	 */
	private static void applyMS1QuantSettings(ProteomeUserSettings _pus, final int _iTopScans, final boolean _bSubtractBackground, final int _iTop, final boolean _bRequirePSM) throws Exception
	{
		final DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer psv = viewerOf(_pus);
		final AtomicReference<Boolean> applied = new AtomicReference<Boolean>(false);
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						for (Window w : Window.getWindows())
							if (w instanceof DaltaVio.GUI.ProteinSetViewer.MS1QuantSettingsDialog && w.isShowing())
							{
								DaltaVio.GUI.ProteinSetViewer.MS1QuantSettingsDialog dialog = (DaltaVio.GUI.ProteinSetViewer.MS1QuantSettingsDialog) w;
								dialog.setCurNumTopScans(_iTopScans);
								dialog.setPerfBackgroundSubtraction(_bSubtractBackground);
								dialog.setUseTopPrecursors(_iTop > 0);
								dialog.setNumTopPrecursors(_iTop);
								dialog.setRequirePSM(_bRequirePSM);
								for (JButton b : find((Container) w, JButton.class))
									if (b.getText().equals("Apply"))
										b.doClick();
								applied.set(true);
							}
					}
				});
				psv.processShowMS1QuantDialog();
			}
		});
		waitFor("the settings applied", new Callable<Boolean>() {
			public Boolean call() { return applied.get(); }
		});
		onEdt(new Callable<Object>() {
			public Object call() { psv.processNewProteinSetEvent(); return null; }
		});
		waitFor("the new protein set", new Callable<Boolean>() {
			public Boolean call() { return psv.getLastRunIndex() > 1; }
		});
	}

	/** The cell in column _sColumn of the first row of peptide _sKey (or protein with sequence ID _sKey) in the peptide (or protein) table of protein set _iSet. */
	private static Object cell(ProteomeUserSettings _pus, int _iSet, boolean _bPeptides, String _sKey, String _sColumn) throws Exception
	{
		ArrayList rows = setInfo(_pus, _iSet, _bPeptides);
		ArrayList header = (ArrayList) rows.get(0);
		for (Object row : rows)
			if (_sKey.equals(((ArrayList) row).get(header.indexOf(_bPeptides ? "Sequence" : "Sequence ID"))))
				return ((ArrayList) row).get(header.indexOf(_sColumn));
		throw new AssertionError(_sKey);
	}

	// ---------------------------------------------------------------------------------------

	private static ProteomeUserSettings newSettings() throws Exception
	{
		return onEdt(new Callable<ProteomeUserSettings>() {
			public ProteomeUserSettings call() { return new ProteomeUserSettings(gui); }
		});
	}

	/**
	 * What the project page stores (its update also stamps the licence, which the stand-in cannot
	 * give): one sample per result file.
	 */
	private static void describeProject(ProteomeUserSettings _pus, String _sName, int _iNumFiles)
	{
		_pus.setProjectName(_sName);
		_pus.setUserName("wizard test");
		_pus.setProjectDescription("made by NewProjectWizardsTest");
		File projectDir = new File(dataDir, _sName + "_dir");
		projectDir.mkdirs();
		_pus.setProjectPath(projectDir);
		_pus.setTempDir(dataDir);
		_pus.setUseMudPIT(_iNumFiles == 1);
		_pus.setUseIndividual(false);
		_pus.setUseBySample(_iNumFiles > 1);
		_pus.setSampleNum(_iNumFiles);
		_pus.setReplicateNum(1);
		_pus.setUseDecoyDB(false);
		_pus.setUseConcatenatedDB(false);
		_pus.setUseNonTargetDB(false);
	}

	/**
	 * What the target-file page stores for result files each in a group of its own (the file
	 * limit refuses the files there): label-free groups are "&lt;sample&gt; rep1", labelled runs
	 * "Plex1:rep1". Each file is filed under the source of its name, mapped from the source it
	 * names itself (an SQT file "UNKNOWN_&lt;name&gt;"), as when assigned to "&lt;group&gt; : &lt;source&gt;".
	 */
	private static void setTargetFiles(ProteomeUserSettings _pus, File[] _files)
	{
		String sType = _files[0].getName().endsWith(".dat") ? "Mascot(.dat)" : "Sequest(.sqt)";
		_pus.setResultFileType(sType);
		_pus.initGroupDataStruct(_files.length);
		ArrayList types = new ArrayList(), sources = new ArrayList(), samples = new ArrayList(), reps = new ArrayList();
		ArrayList paths = new ArrayList(), locals = new ArrayList();
		for (File f : _files)
			paths.add(f.getPath());
		_pus.getDaltaVioProteome().parseSourceFileNames(paths, locals, new ArrayList());
		Hashtable htSources = new Hashtable();
		for (int i = 0; i < _files.length; i++)
		{
			String source = _files[i].getName().substring(0, _files[i].getName().lastIndexOf('.'));
			htSources.put(locals.get(i), source);
			String sample = _pus.getUseLabelFree() ? _pus.getTableDataValue(i, 0).toString() : "Plex1";
			_pus.setGroupNameListValue(_pus.getUseLabelFree() ? sample + " rep1" : sample + ":rep1", i);
			_pus.getTargetFileList(i).add(_files[i]);
			_pus.getTargetResultTypeList(i).add(sType);
			_pus.getSourceList(i).add(source);
			types.add(sType);
			sources.add(source);
			samples.add(sample);
			reps.add("1");
		}
		_pus.setTargetFiles(new ArrayList(Arrays.asList(_files)));
		_pus.setTargetResultTypes(types);
		_pus.setTargetSourceNameList(sources);
		_pus.setTargetSampleNameList(samples);
		_pus.setTargetReplicateNumberList(reps);
		_pus.setNumRequestedFiles(_files.length);
		_pus.setHtLocalSource2GlobalSource(htSources);
	}

	/** What the instrument-file page stores: run _files[i] as the MS/MS run (the MS-only page: without _bMSMS, the MS run) of result file i's source. */
	private static void setInstrumentFiles(ProteomeUserSettings _pus, File[] _files, boolean _bMSMS)
	{
		_pus.setInstrumentFileType("mzXML(.mzXML)", _bMSMS);
		_pus.initInstrumentFileList(_pus.getGroupNameList().length, _bMSMS);
		ArrayList types = new ArrayList(), sources = new ArrayList(), samples = new ArrayList(), reps = new ArrayList();
		for (int i = 0; i < _files.length; i++)
		{
			_pus.getInstrumentFileList(i, _bMSMS).add(_files[i]);
			_pus.getInstrumentResultTypeList(i, _bMSMS).add("mzXML(.mzXML)");
			types.add("mzXML(.mzXML)");
			sources.add(_pus.getTargetSourceName(i));
			samples.add(_pus.getTargetSampleNameList(i));
			reps.add("1");
		}
		_pus.setInstrumentFiles(new ArrayList(Arrays.asList(_files)), _bMSMS);
		_pus.setIntrumentResultTypes(types, _bMSMS);
		_pus.setInstrumentSourceNameList(sources, _bMSMS);
		_pus.setInstrumentSampleNameList(samples, _bMSMS);
		_pus.setIntrumentReplicateNumberList(reps, _bMSMS);
		if (_bMSMS) _pus.setUseLCMSMSFiles(true);
	}

	/**
	 * Walks the wizard: each page is left with Next once it lets the user go on; the project page
	 * and the file pages are passed as described above. After the peptide/protein options page the
	 * wizard runs by itself (parse, cluster, write, finish), so the walk waits for the project.
	 */
	private static void walk(final DefaultJWizardComponents _wc, final ProteomeUserSettings _pus, final String _sProject, final File[] _resultFiles, final File[] _instrumentFiles) throws Exception
	{
		waitFor("wizard shown", new Callable<Boolean>() {
			public Boolean call() { return _wc.getCurrentPanel() != null && _wc.getNextButton().isShowing(); }
		});
		// let the frame's window-opened handling (which refreshes the first page) run first
		Thread.sleep(500);
		onEdt(new Callable<Object>() {
			public Object call() { return null; }
		});
		List<String> visited = new ArrayList<String>();
		for (int step = 0; step < 40; step++)
		{
			final int index = onEdt(new Callable<Integer>() {
				public Integer call() { return _wc.getCurrentIndex(); }
			});
			final JPanel page = onEdt(new Callable<JPanel>() {
				public JPanel call() { return labelPanelOf(_wc.getCurrentPanel()); }
			});
			final String pageClass = page.getClass().getSimpleName();
			visited.add(pageClass);

			if (pageClass.equals("DescribeProject"))
			{
				onEdt(new Callable<Object>() {
					public Object call() { describeProject(_pus, _sProject, _resultFiles.length); return null; }
				});
				jump(_wc);
			}
			else if (pageClass.equals("SelectTargetFileForParsing"))
			{
				onEdt(new Callable<Object>() {
					public Object call() { setTargetFiles(_pus, _resultFiles); return null; }
				});
				jump(_wc);
			}
			else if ((pageClass.equals("SelectDecoyFileForParsing") && !_pus.getUseDecoyDB())
					|| (pageClass.equals("SelectNonTargetFileForParsing") && !_pus.getUseNonTargetDB()))
			{
				// the skip the target-file page makes on its Next
				jump(_wc);
			}
			else if (pageClass.equals("SelectMSMSFileForParsing") && _instrumentFiles != null)
			{
				onEdt(new Callable<Object>() {
					public Object call() { setInstrumentFiles(_pus, _instrumentFiles, true); return null; }
				});
				jump(_wc);
			}
			else if (pageClass.equals("SelectMSFileForParsing"))
			{
				onEdt(new Callable<Object>() {
					public Object call() { setInstrumentFiles(_pus, msOnlyRuns, false); return null; }
				});
				jump(_wc);
			}
			else
			{
				if (pageClass.equals("ChooseDatabase"))
				{
					onEdt(new Callable<Object>() {
						public Object call() { chooseDatabase(page); return null; }
					});
				}
				if (pageClass.equals("DescribeSamples") && sampleNames != null)
				{
					onEdt(new Callable<Object>() {
						public Object call() { describeSamples(page, sampleNames); return null; }
					});
				}
				if (pageClass.equals("DescribeQuantitation") && (quantPeptideLimit > 0 || msOnlyRuns != null))
				{
					onEdt(new Callable<Object>() {
						public Object call()
						{
							// "Limit number of quantitative peptides per protein" ticked, the number in the field it enables; or the MS-only mode
							for (JCheckBox box : find(page, JCheckBox.class))
								if (quantPeptideLimit > 0 ? box.getText().startsWith("Limit number") : box.getText().contains("MS scan (only)"))
									box.doClick();
							for (javax.swing.JTextField field : find(page, javax.swing.JTextField.class))
								if (quantPeptideLimit > 0 && field.isEnabled())
									field.setText(String.valueOf(quantPeptideLimit));
							return null;
						}
					});
				}
				if (pageClass.equals("DescribeExperiment") && msOnlyRuns != null)
				{
					onEdt(new Callable<Object>() {
						public Object call()
						{
							// the isotopic labelling wizard's MS-only mode
							for (javax.swing.JRadioButton radio : find(page, javax.swing.JRadioButton.class))
								if (radio.getText().contains("LC-MS Mode"))
									radio.doClick();
							return null;
						}
					});
				}
				if (pageClass.equals("MapIonsToGroups") || pageClass.equals("MapLabelsToGroups"))
				{
					onEdt(new Callable<Object>() {
						public Object call() { autoAssign(page); return null; }
					});
				}
				// pages that survey files first (modifications) enable Next when done
				waitFor(pageClass + ": Next enabled", new Callable<Boolean>() {
					public Boolean call() { return _wc.getNextButton().isEnabled(); }
				});
				onEdt(new Callable<Object>() {
					public Object call() { _wc.getNextButton().doClick(); return null; }
				});
				if (pageClass.equals("PeptideProteinOptions"))
					return;
			}
			waitFor(pageClass + ": wizard moved on", new Callable<Boolean>() {
				public Boolean call() { return _wc.getCurrentIndex() != index; }
			});
		}
		fail("the wizard never reached the peptide/protein options page: " + visited);
	}

	/** Leaves the current page without its Next (used only behind the checks named above). */
	private static void jump(final DefaultJWizardComponents _wc) throws Exception
	{
		onEdt(new Callable<Object>() {
			public Object call()
			{
				_wc.setIsMovingForward(true);
				_wc.setCurrentIndex(_wc.getCurrentIndex() + 1);
				_wc.getNextAction().performAction();
				return null;
			}
		});
	}

	private static JPanel labelPanelOf(JWizardPanel _panel)
	{
		if (_panel instanceof DaltaVio.GUI.NewProject.SimpleLabelWizardPanel)
			return ((DaltaVio.GUI.NewProject.SimpleLabelWizardPanel) _panel).getLabelPanel();
		if (_panel instanceof DaltaVio.GUI.ItraqProject.SimpleLabelWizardPanel)
			return ((DaltaVio.GUI.ItraqProject.SimpleLabelWizardPanel) _panel).getLabelPanel();
		return ((DaltaVio.GUI.SilacProject.SimpleLabelWizardPanel) _panel).getLabelPanel();
	}

	/** Picks the registered database in the (enabled) database lists. */
	private static void chooseDatabase(JPanel _page)
	{
		for (JComboBox combo : find(_page, JComboBox.class))
			if (combo.isEnabled() && combo.getItemCount() > 0 && combo.getSelectedIndex() < 0)
				combo.setSelectedItem("testdb");
	}

	/** Types the names into the samples table and clicks the first row's reference group button. */
	private static void describeSamples(JPanel _page, String[] _sNames)
	{
		JTable table = find(_page, JTable.class).get(0);
		for (int r = 0; r < _sNames.length; r++)
			table.setValueAt(_sNames[r], r, 0);
		table.setValueAt(Boolean.TRUE, 0, 2);
	}

	/** Ticks "Auto assign", selects every available ion/label and presses Add. */
	private static void autoAssign(JPanel _page)
	{
		for (JCheckBox box : find(_page, JCheckBox.class))
			if (box.getText().startsWith("Auto assign"))
				box.setSelected(true);
		for (JTable table : find(_page, JTable.class))
			if (table.getRowCount() > 0)
				table.selectAll();
		for (JButton button : find(_page, JButton.class))
			if ("Add".equals(button.getText()) && button.isEnabled())
				button.doClick();
	}

	private static <T extends Component> List<T> find(Container _c, Class<T> _type)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : _c.getComponents())
		{
			if (_type.isInstance(child))
				found.add(_type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, _type));
		}
		return found;
	}

	private static void assertProjectWritten(final ProteomeUserSettings _pus, String _sName) throws Exception
	{
		final File resultDir = new File(_pus.getResultFilePath());
		final String[] files = {"all_" + _sName + ".piq", "all_msHeader.obj", "all_targetPeptide.obj", "all_pepToGene.obj",
				"all_otherproteome.obj", "all_normUsedGenes.fasta", "config.yml"};
		waitFor("project files in " + resultDir, new Callable<Boolean>() {
			public Boolean call()
			{
				// a file counts once it has content: it is still being written while it is empty
				for (String f : files)
					if (new File(resultDir, f).length() == 0)
						return false;
				return true;
			}
		}, PROJECT_TIMEOUT_MS);
		assertTrue("no dialog may have reported an error: " + dialogAnswerer.getErrors(), dialogAnswerer.getErrors().isEmpty());
	}

	/** The rows (header first) of the Peptides (or Proteins) tab of the viewer the wizard opened on the project. */
	private static ArrayList viewerRows(final ProteomeUserSettings _pus, final boolean _bPeptides) throws Exception
	{
		waitFor("the project viewer", new Callable<Boolean>() {
			public Boolean call()
			{
				// the viewer has rendered its first protein set
				return viewerOf(_pus) != null && viewerOf(_pus).getLastRunIndex() > 0;
			}
		}, PROJECT_TIMEOUT_MS);
		return setInfo(_pus, 0, _bPeptides);
	}

	/** The peptide (or protein) table of protein set _iSet, read on the EDT: the viewer walks the same peptide index there. */
	private static ArrayList setInfo(final ProteomeUserSettings _pus, final int _iSet, final boolean _bPeptides) throws Exception
	{
		return onEdt(new Callable<ArrayList>() {
			public ArrayList call()
			{
				return _bPeptides ? _pus.getDaltaVioProteome().getProteinSetPeptideInfo(_iSet) : _pus.getDaltaVioProteome().getProteinSetProteinInfo(_iSet);
			}
		});
	}

	private static DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer viewerOf(ProteomeUserSettings _pus)
	{
		for (Window w : Window.getWindows())
			if (w instanceof DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer && w.isShowing()
					&& ((DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer) w).getProteome() == _pus.getDaltaVioProteome())
				return (DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer) w;
		return null;
	}

	// --- test data ---------------------------------------------------------------------------

	private static final double WATER = 18.010565;
	private static final double PROTON = 1.007276;

	private static double residueMass(char _c)
	{
		switch (_c)
		{
			case 'G': return 57.02146; case 'A': return 71.03711; case 'S': return 87.03203;
			case 'P': return 97.05276; case 'V': return 99.06841; case 'T': return 101.04768;
			case 'C': return 103.00919; case 'L': return 113.08406; case 'I': return 113.08406;
			case 'N': return 114.04293; case 'D': return 115.02694; case 'Q': return 128.05858;
			case 'K': return 128.09496; case 'E': return 129.04259; case 'M': return 131.04049;
			case 'H': return 137.05891; case 'F': return 147.06841; case 'R': return 156.10111;
			case 'Y': return 163.06333; case 'W': return 186.07931; default: return 0.0;
		}
	}

	/** Singly protonated monoisotopic mass (MH+), as SQT reports it. */
	private static double mhPlus(String _sSeq)
	{
		double m = WATER + PROTON;
		for (char c : _sSeq.toCharArray())
			m += residueMass(c);
		return m;
	}

	private static File writeFasta(File _file) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (String prot : new String[] {"PROT1", "PROT2", "PROT3", "PROT4"})
		{
			sb.append('>').append(prot).append(" test protein ").append(prot.substring(4)).append('\n');
			StringBuilder seq = new StringBuilder("MSK");
			for (String[] p : PEPTIDES)
				if (p[0].equals(prot))
					seq.append(p[1]).append("GGSR");
			seq.append("WWCCMMDDR");
			sb.append(seq).append('\n');
		}
		Files.write(_file.toPath(), sb.toString().getBytes(StandardCharsets.ISO_8859_1));
		return _file;
	}

	/** An SQT file: two MS/MS spectra (even scans) per peptide, charge 2. */
	private static File writeSqt(File _file) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		sb.append("H\tSQTGenerator\tNewProjectWizardsTest\n");
		sb.append("H\tDatabase\t").append(fastaFile.getAbsolutePath()).append('\n');
		sb.append("H\tEnzymeName\tTrypsin\n");
		int scan = 2;
		for (String[] p : PEPTIDES)
		{
			for (int rep = 0; rep < 2; rep++)
			{
				double mh = mhPlus(p[1]);
				sb.append("S\t").append(scan).append('\t').append(scan).append("\t2\t0.1\ttest\t")
						.append(String.format(java.util.Locale.US, "%.4f", mh)).append("\t10000.0\t100.0\t2\n");
				sb.append("M\t1\t1\t").append(String.format(java.util.Locale.US, "%.4f", mh))
						.append("\t0.0000\t").append(rep == 0 ? "5.8" : "5.2").append("\t800.0\t12\t18\tK.").append(p[1]).append(".G\tU\n");
				sb.append("L\t").append(p[0]).append('\n');
				sb.append("M\t2\t2\t").append(String.format(java.util.Locale.US, "%.4f", mh + 1.0))
						.append("\t0.4500\t").append(rep == 0 ? "5.5" : "4.9").append("\t200.0\t4\t18\tK.").append("AGGSVTPAK").append(".G\tU\n");
				sb.append("L\tPROT4\n");
				scan += 2;
			}
		}
		Files.write(_file.toPath(), sb.toString().getBytes(StandardCharsets.ISO_8859_1));
		return _file;
	}

	/**
	 * An mzXML run for the search results: before every MS/MS scan an MS1 scan holding the isotope
	 * envelope of its precursor, scaled by _dLight of its protein, and (with _dHeavy) the envelope
	 * of its K6 / R10 labelled form scaled by _dHeavy.
	 */
	private static File writeMzXML(File _file, double[] _dLight, double[] _dHeavy) throws Exception
	{
		StringBuilder scans = new StringBuilder();
		int scan = 2;
		for (String[] p : PEPTIDES)
		{
			int prot = Integer.parseInt(p[0].substring(4)) - 1;
			double mz = (mhPlus(p[1]) + PROTON) / 2.0;
			double heavy = mz + (p[1].endsWith("K") ? 6.020129 : 10.008269) / 2.0;
			// relative isotope peaks of a peptide of this mass
			double l = mz / 900.0;
			for (int rep = 0; rep < 2; rep++)
			{
				int n = (_dHeavy == null) ? 3 : 6;
				double[] ms1Mz = new double[n], ms1In = new double[n];
				for (int i = 0; i < n; i++)
				{
					ms1Mz[i] = (i < 3 ? mz : heavy) + (i % 3) * 1.00335 / 2.0;
					ms1In[i] = 100000 * (i < 3 ? _dLight[prot] : _dHeavy[prot]) * new double[] {1, l, l * l / 2}[i % 3];
				}
				double rt = 60.0 + scan * 3.0;
				scans.append("  <scan num=\"").append(scan - 1).append("\" msLevel=\"1\" peaksCount=\"").append(n).append("\" retentionTime=\"PT")
						.append(rt).append("S\">\n   <peaks precision=\"32\" byteOrder=\"network\" pairOrder=\"m/z-int\">")
						.append(encodePeaks(ms1Mz, ms1In)).append("</peaks>\n  </scan>\n");
				double[] ms2Mz = {175.119, 147.113, 244.166, 400.2};
				double[] ms2In = {5000, 3000, 2000, 1000};
				scans.append("  <scan num=\"").append(scan).append("\" msLevel=\"2\" peaksCount=\"4\" retentionTime=\"PT")
						.append(rt + 1.0).append("S\">\n   <precursorMz precursorScanNum=\"").append(scan - 1)
						.append("\" precursorCharge=\"2\" precursorIntensity=\"100000\">")
						.append(String.format(java.util.Locale.US, "%.5f", mz)).append("</precursorMz>\n")
						.append("   <peaks precision=\"32\" byteOrder=\"network\" pairOrder=\"m/z-int\">")
						.append(encodePeaks(ms2Mz, ms2In)).append("</peaks>\n  </scan>\n");
				scan += 2;
			}
		}
		String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
				+ "<mzXML xmlns=\"http://sashimi.sourceforge.net/schema_revision/mzXML_3.2\">\n"
				+ " <msRun scanCount=\"" + (scan - 2) + "\">\n"
				+ "  <parentFile fileName=\"file:///data/" + _file.getName() + "\" fileType=\"RAWData\"/>\n"
				+ scans + " </msRun>\n</mzXML>\n";
		Files.write(_file.toPath(), xml.getBytes(StandardCharsets.ISO_8859_1));
		return _file;
	}

	/**
	 * An mzXML run for writeDat's spectra whose peptides elute as Gaussians (sigma 15 s, an MS1 scan
	 * every 6 s, apex 1,000,000 times _dLight of the protein, isotope peaks as writeMzXML): MS1
	 * scans 1, 3, ... 45, each MS/MS scan after its parent; peptide k's apex in MS1 scan 4k + 5, the
	 * scan after its second spectrum's parent. Each MS1 scan also holds 100 noise peaks of 10,000.
	 */
	private static File writeGaussianMzXML(File _file, double[] _dLight) throws Exception
	{
		double[] peptides = new double[PEPTIDES.length];
		for (int k = 0; k < PEPTIDES.length; k++)
			peptides[k] = _dLight[Integer.parseInt(PEPTIDES[k][0].substring(4)) - 1];
		return writeGaussianMzXML(_file, peptides, null, true);
	}

	/**
	 * writeGaussianMzXML with the apex of each peptide of PEPTIDES at 1,000,000 times _dPeptides (and with _dHeavy its K6 / R10
	 * labelled form at _dHeavy); without _bMS2 an MS-only run (no MS/MS scans, its MS1 scans numbered 1, 2, 3 ...).
	 */
	private static File writeGaussianMzXML(File _file, double[] _dPeptides, double[] _dHeavy, boolean _bMS2) throws Exception
	{
		StringBuilder scans = new StringBuilder();
		for (int s = 1; s <= 45; s += 2)
		{
			java.util.TreeMap<Double, Double> peaks = new java.util.TreeMap<Double, Double>();
			for (int k = 0; k < PEPTIDES.length; k++)
			{
				double mz = (mhPlus(PEPTIDES[k][1]) + PROTON) / 2.0, l = mz / 900.0;
				double in = 1e6 * _dPeptides[k] * Math.exp(-Math.pow(3.0 * (s - 4 * k - 5), 2) / (2 * 15 * 15));
				for (int i = 0; i < 3 && in >= 1000; i++)
					peaks.put(mz + i * 1.00335 / 2.0, in * new double[] {1, l, l * l / 2}[i]);
				for (int i = 0; i < 3 && in >= 1000 && _dHeavy != null; i++)
					peaks.put(mz + (PEPTIDES[k][1].endsWith("K") ? 6.020129 : 10.008269) / 2.0 + i * 1.00335 / 2.0, in / _dPeptides[k] * _dHeavy[k] * new double[] {1, l, l * l / 2}[i]);
			}
			for (int i = 0; i < 100; i++)
				peaks.put(1200.0 + i, 10000.0);
			double[] mzs = new double[peaks.size()], ins = new double[peaks.size()];
			int n = 0;
			for (java.util.Map.Entry<Double, Double> e : peaks.entrySet())
			{
				mzs[n] = e.getKey();
				ins[n++] = e.getValue();
			}
			scans.append("  <scan num=\"").append(_bMS2 ? s : (s + 1) / 2).append("\" msLevel=\"1\" peaksCount=\"").append(n).append("\" retentionTime=\"PT").append(63.0 + 3 * s)
					.append("S\">\n   <peaks precision=\"32\" byteOrder=\"network\" pairOrder=\"m/z-int\">").append(encodePeaks(mzs, ins)).append("</peaks>\n  </scan>\n");
			if (s < 24 && _bMS2)
				scans.append("  <scan num=\"").append(s + 1).append("\" msLevel=\"2\" peaksCount=\"1\" retentionTime=\"PT").append(64.0 + 3 * s)
						.append("S\">\n   <precursorMz precursorScanNum=\"").append(s).append("\" precursorCharge=\"2\">")
						.append(String.format(java.util.Locale.US, "%.5f", (mhPlus(PEPTIDES[(s - 1) / 4][1]) + PROTON) / 2.0)).append("</precursorMz>\n")
						.append("   <peaks precision=\"32\" byteOrder=\"network\" pairOrder=\"m/z-int\">").append(encodePeaks(new double[] {175.119}, new double[] {5000}))
						.append("</peaks>\n  </scan>\n");
		}
		Files.write(_file.toPath(), ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<mzXML xmlns=\"http://sashimi.sourceforge.net/schema_revision/mzXML_3.2\">\n"
				+ " <msRun scanCount=\"46\">\n" + scans + " </msRun>\n</mzXML>\n").getBytes(StandardCharsets.ISO_8859_1));
		return _file;
	}

	/**
	 * A Mascot result for the spectra of writeSqt (its source is the file's name); with _bHeavy
	 * searched with the K6 and R10 SILAC labels as variable modifications, the second spectrum of
	 * each peptide matched heavy. The spectra of the _sUnidentified peptides stay unmatched.
	 */
	private static File writeDat(File _file, boolean _bHeavy, String... _sUnidentified) throws Exception
	{
		String b = "--gc0p4Jq0M2Yt08jU534c0p\n";
		String name = _file.getName().substring(0, _file.getName().lastIndexOf('.'));
		StringBuilder summary = new StringBuilder(), peptides = new StringBuilder(), queries = new StringBuilder();
		int q = 0;
		for (String[] p : PEPTIDES)
		{
			boolean k = p[1].endsWith("K");
			for (int rep = 0; rep < 2; rep++)
			{
				q++;
				int heavy = _bHeavy ? rep : 0;
				double mr = mhPlus(p[1]) - PROTON + heavy * (k ? 6.020129 : 10.008269);
				String sMr = String.format(java.util.Locale.US, "%.4f", mr);
				String mods = new String(new char[p[1].length() - 1]).replace('\0', '0') + (heavy == 0 ? "0" : k ? "1" : "2");
				summary.append("qmass").append(q).append('=').append(sMr).append("\nqexp").append(q).append('=')
						.append(String.format(java.util.Locale.US, "%.4f", (mr + 2 * PROTON) / 2)).append(",2+\nqmatch").append(q)
						.append("=100\nqplughole").append(q).append("=15.0\n");
				if (!Arrays.asList(_sUnidentified).contains(p[1]))
					peptides.append('q').append(q).append("_p1=0,").append(sMr).append(",0.0000,8,").append(p[1]).append(",20,0").append(mods)
						.append(rep == 0 ? "0,60.0" : "0,50.0").append(",0001002000000000000,0,0;\"").append(p[0]).append("\":0:1:").append(p[1].length()).append(":1\n");
				queries.append(b).append("Content-Type: Application/octet-stream; name=\"query").append(q).append("\"\n\ntitle=spec").append(q)
						.append("\nscans=").append(2 * q).append("\nrtinseconds=").append(61.0 + 6 * q).append("\nIons1=175.119:5000,147.113:3000,244.166:2000,400.2:1000\n");
			}
		}
		String dat = b + "Content-Type: Application/octet-stream; name=\"parameters\"\n\nFILE=C:\\data\\" + name + ".raw\nCLE=Trypsin\n"
				+ (_bHeavy ? "IT_MODS=Label:13C(6) (K),Label:13C(6)15N(4) (R)\n" : "") + "MASS=Monoisotopic\n"
				+ b + "Content-Type: Application/octet-stream; name=\"masses\"\n\nN_term=1.007825\nC_term=17.002740\n"
				+ (_bHeavy ? "delta1=6.020129,Label:13C(6) (K)\ndelta2=10.008269,Label:13C(6)15N(4) (R)\n" : "")
				+ b + "Content-Type: Application/octet-stream; name=\"header\"\n\nqueries=" + q + "\n"
				+ b + "Content-Type: Application/octet-stream; name=\"summary\"\n\n" + summary
				+ b + "Content-Type: Application/octet-stream; name=\"peptides\"\n\n" + peptides
				+ queries + b + "Content-Type: Application/octet-stream; name=\"index\"\n\n" + b;
		Files.write(_file.toPath(), dat.getBytes(StandardCharsets.ISO_8859_1));
		return _file;
	}

	private static String encodePeaks(double[] _mz, double[] _in)
	{
		ByteBuffer buf = ByteBuffer.allocate(_mz.length * 8);
		for (int i = 0; i < _mz.length; i++)
			buf.putFloat((float) _mz[i]).putFloat((float) _in[i]);
		return Base64.getEncoder().encodeToString(buf.array());
	}

	// --- Swing plumbing -----------------------------------------------------------------------

	private static <T> T onEdt(final Callable<T> _call) throws Exception
	{
		if (SwingUtilities.isEventDispatchThread())
			return _call.call();
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				try { result.set(_call.call()); }
				catch (Exception e) { error.set(e); }
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	private static void waitFor(String _what, Callable<Boolean> _cond) throws Exception
	{
		waitFor(_what, _cond, STEP_TIMEOUT_MS);
	}

	private static void waitFor(String _what, final Callable<Boolean> _cond, long _timeoutMs) throws Exception
	{
		long end = System.currentTimeMillis() + _timeoutMs;
		while (System.currentTimeMillis() < end)
		{
			if (onEdt(_cond))
				return;
			Thread.sleep(100);
		}
		fail("timed out waiting for " + _what + "; dialogs seen: " + dialogAnswerer.getMessages());
	}

	/**
	 * Answers every option-pane dialog so that no modal dialog blocks the walk: questions with Yes
	 * (go on), messages with OK. Error messages are kept for the assertions.
	 */
	private static class DialogAnswerer extends Thread
	{
		private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
		private final List<String> errors = Collections.synchronizedList(new ArrayList<String>());

		DialogAnswerer()
		{
			setDaemon(true);
			setName("dialog answerer");
		}

		List<String> getMessages() { return new ArrayList<String>(messages); }

		List<String> getErrors() { return new ArrayList<String>(errors); }

		public void run()
		{
			while (!isInterrupted())
			{
				try
				{
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run()
						{
							for (Window w : Window.getWindows())
							{
								if (!(w instanceof JDialog) || !w.isShowing())
									continue;
								JDialog dialog = (JDialog) w;
								List<JOptionPane> panes = find(dialog, JOptionPane.class);
								for (JOptionPane pane : panes)
								{
									messages.add(String.valueOf(pane.getMessage()));
									if (pane.getMessageType() == JOptionPane.ERROR_MESSAGE)
										errors.add(String.valueOf(pane.getMessage()));
									Object[] options = pane.getOptions();
									pane.setValue(options == null ? Integer.valueOf(JOptionPane.YES_OPTION) : options[0]);
								}
								if (panes.isEmpty() && dialog.isModal())
								{
									// another modal dialog (e.g. a selection): accept what it shows
									messages.add("dialog: " + dialog.getTitle());
									JButton accept = dialog.getRootPane().getDefaultButton();
									if (accept == null)
										for (JButton b : find(dialog, JButton.class))
											if (accept == null && b.isEnabled() && Arrays.asList("OK", "Ok", "Done", "Continue", "Yes", "Close").contains(b.getText().trim()))
												accept = b;
									if (accept != null)
										accept.doClick();
									else
										dialog.setVisible(false);
								}
							}
						}
					});
					Thread.sleep(200);
				}
				catch (InterruptedException e)
				{
					return;
				}
				catch (Exception e)
				{
					// keep answering
				}
			}
		}
	}
}
