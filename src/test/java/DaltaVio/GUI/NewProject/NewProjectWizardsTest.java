package DaltaVio.GUI.NewProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.GUI.Helper.LogComponent;
import DaltaVio.GUI.ItraqProject.ItraqProjectWizard;
import DaltaVio.GUI.SilacProject.SilacProjectWizard;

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

		walk(wizard.get().getWizardComponents(), pus, "lfproject", sqt, null);

		assertProjectWritten(pus, "lfproject");
		assertEquals(1, pus.getTargetFileNumber());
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

		walk(wizard.get().getWizardComponents(), pus, "rqproject", sqt, null);

		assertProjectWritten(pus, "rqproject");
		// 2 reporter ions, one plex, external replicates: two samples mapped to the two ions
		assertEquals(2, pus.getSampleNum());
		assertEquals(2, pus.getHtGroupsToIons().size());
	}

	@Test
	public void isotopicLabellingWizardWritesProject() throws Exception
	{
		final ProteomeUserSettings pus = newSettings();
		final File sqt = writeSqt(new File(dataDir, "il_run1.sqt"));
		final File mzXML = writeMzXML(new File(dataDir, "il_run1.mzXML"));
		onEdt(new Callable<Object>() {
			public Object call()
			{
				pus.setUseMetabolicLabelingQuan(true);
				pus.setUseLabelFreeInstrumentIntensity(true);
				pus.setProjectType(ProjectType.ISOTOPIC_QUANT);
				pus.setParseMSIonsOption(3);
				pus.initSilacColumnHeader();
				pus.initSilacTableData();
				pus.setParseMSIonsOption(0);
				return null;
			}
		});
		final AtomicReference<SilacProjectWizard> wizard = new AtomicReference<SilacProjectWizard>();
		onEdt(new Callable<Object>() {
			public Object call() { wizard.set(new SilacProjectWizard(pus)); return null; }
		});

		walk(wizard.get().getWizardComponents(), pus, "ilproject", sqt, mzXML);

		assertProjectWritten(pus, "ilproject");
		// default method SILAC2 0:6 (light, heavy), one plex: two biological groups
		assertEquals("SILAC2 0:6", pus.getLabelingMethodName());
		assertEquals(2, pus.getSampleNum());
		assertEquals(2, pus.getHtGroupsToLabels().size());
	}

	// ---------------------------------------------------------------------------------------

	private static ProteomeUserSettings newSettings() throws Exception
	{
		return onEdt(new Callable<ProteomeUserSettings>() {
			public ProteomeUserSettings call() { return new ProteomeUserSettings(gui); }
		});
	}

	/** What the project page stores (its update also stamps the licence, which the stand-in cannot give). */
	private static void describeProject(ProteomeUserSettings _pus, String _sName)
	{
		_pus.setProjectName(_sName);
		_pus.setUserName("wizard test");
		_pus.setProjectDescription("made by NewProjectWizardsTest");
		File projectDir = new File(dataDir, _sName + "_dir");
		projectDir.mkdirs();
		_pus.setProjectPath(projectDir);
		_pus.setTempDir(dataDir);
		_pus.setUseMudPIT(true);
		_pus.setUseIndividual(false);
		_pus.setUseBySample(false);
		_pus.setUseDecoyDB(false);
		_pus.setUseConcatenatedDB(false);
		_pus.setUseNonTargetDB(false);
	}

	/**
	 * What the target-file page stores for one result file in its first group (the file limit
	 * refuses the file there): label-free groups are "&lt;sample&gt; rep1", labelled runs
	 * "Plex1:rep1".
	 */
	private static void setTargetFile(ProteomeUserSettings _pus, File _file)
	{
		String source = _file.getName().substring(0, _file.getName().lastIndexOf('.'));
		String sample = _pus.getUseLabelFree() ? sampleName(_pus) : "Plex1";
		String group = _pus.getUseLabelFree() ? sample + " rep1" : sample + ":rep1";
		_pus.setResultFileType("Sequest(.sqt)");
		_pus.initGroupDataStruct(1);
		_pus.setGroupNameListValue(group, 0);
		_pus.getTargetFileList(0).add(_file);
		_pus.getTargetResultTypeList(0).add("Sequest(.sqt)");
		_pus.getSourceList(0).add(source);
		_pus.setTargetFiles(new ArrayList(Collections.singletonList(_file)));
		_pus.setTargetResultTypes(new ArrayList(Collections.singletonList("Sequest(.sqt)")));
		_pus.setTargetSourceNameList(new ArrayList(Collections.singletonList(source)));
		_pus.setTargetSampleNameList(new ArrayList(Collections.singletonList(sample)));
		_pus.setTargetReplicateNumberList(new ArrayList(Collections.singletonList("1")));
		_pus.setNumRequestedFiles(1);
		_pus.setHtLocalSource2GlobalSource(new Hashtable());
	}

	private static String sampleName(ProteomeUserSettings _pus)
	{
		return (_pus.getTableData() != null && _pus.getTableData().length > 0) ? _pus.getTableDataValue(0, 0).toString() : "sample1";
	}

	/** What the instrument-file page stores for the mzXML file of the result file's source. */
	private static void setInstrumentFile(ProteomeUserSettings _pus, File _file)
	{
		String source = _pus.getTargetSourceName(0);
		_pus.setInstrumentFileType("mzXML(.mzXML)", true);
		_pus.initInstrumentFileList(1, true);
		_pus.getInstrumentFileList(0, true).add(_file);
		_pus.getInstrumentResultTypeList(0, true).add("mzXML(.mzXML)");
		_pus.setInstrumentFiles(new ArrayList(Collections.singletonList(_file)), true);
		_pus.setIntrumentResultTypes(new ArrayList(Collections.singletonList("mzXML(.mzXML)")), true);
		_pus.setInstrumentSourceNameList(new ArrayList(Collections.singletonList(source)), true);
		_pus.setInstrumentSampleNameList(new ArrayList(Collections.singletonList(_pus.getTargetSampleNameList(0))), true);
		_pus.setIntrumentReplicateNumberList(new ArrayList(Collections.singletonList("1")), true);
		_pus.setUseLCMSMSFiles(true);
	}

	/**
	 * Walks the wizard: each page is left with Next once it lets the user go on; the project page
	 * and the file pages are passed as described above. After the peptide/protein options page the
	 * wizard runs by itself (parse, cluster, write, finish), so the walk waits for the project.
	 */
	private static void walk(final DefaultJWizardComponents _wc, final ProteomeUserSettings _pus, final String _sProject, final File _resultFile, final File _instrumentFile) throws Exception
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
					public Object call() { describeProject(_pus, _sProject); return null; }
				});
				jump(_wc);
			}
			else if (pageClass.equals("SelectTargetFileForParsing"))
			{
				onEdt(new Callable<Object>() {
					public Object call() { setTargetFile(_pus, _resultFile); return null; }
				});
				jump(_wc);
			}
			else if ((pageClass.equals("SelectDecoyFileForParsing") && !_pus.getUseDecoyDB())
					|| (pageClass.equals("SelectNonTargetFileForParsing") && !_pus.getUseNonTargetDB()))
			{
				// the skip the target-file page makes on its Next
				jump(_wc);
			}
			else if (pageClass.equals("SelectMSMSFileForParsing") && _instrumentFile != null)
			{
				onEdt(new Callable<Object>() {
					public Object call() { setInstrumentFile(_pus, _instrumentFile); return null; }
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
						.append("\t0.0000\t").append(rep == 0 ? "3.8" : "3.2").append("\t800.0\t12\t18\tK.").append(p[1]).append(".G\tU\n");
				sb.append("L\t").append(p[0]).append('\n');
				sb.append("M\t2\t2\t").append(String.format(java.util.Locale.US, "%.4f", mh + 1.0))
						.append("\t0.4500\t1.1\t200.0\t4\t18\tK.").append("AGGSVTPAK").append(".G\tU\n");
				sb.append("L\tPROT4\n");
				scan += 2;
			}
		}
		Files.write(_file.toPath(), sb.toString().getBytes(StandardCharsets.ISO_8859_1));
		return _file;
	}

	/**
	 * An mzXML run for the SQT file: before every MS/MS scan an MS1 scan holding the light and the
	 * heavy (+6.02) isotope envelope of its precursor.
	 */
	private static File writeMzXML(File _file) throws Exception
	{
		StringBuilder scans = new StringBuilder();
		int scan = 2;
		for (String[] p : PEPTIDES)
		{
			for (int rep = 0; rep < 2; rep++)
			{
				double mz = (mhPlus(p[1]) + PROTON) / 2.0;
				double heavy = mz + 6.020129 / 2.0;
				double[] ms1Mz = {mz, mz + 0.50168, mz + 1.00335, heavy, heavy + 0.50168, heavy + 1.00335};
				double[] ms1In = {100000, 60000, 20000, 80000, 48000, 16000};
				double rt = 60.0 + scan * 3.0;
				scans.append("  <scan num=\"").append(scan - 1).append("\" msLevel=\"1\" peaksCount=\"6\" retentionTime=\"PT")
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
				+ "  <parentFile fileName=\"file:///data/il_run1.raw\" fileType=\"RAWData\"/>\n"
				+ scans + " </msRun>\n</mzXML>\n";
		Files.write(_file.toPath(), xml.getBytes(StandardCharsets.ISO_8859_1));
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
