/*
 * Tests the application's start through its main entry point. With an app-folder argument, the
 * main window opens with the project-changing buttons disabled. With a project file argument, the
 * protein set viewer opens and lists the project's proteins. newProject builds that project end to
 * end: it writes a database folder under a temporary home, indexes a small FASTA, writes two
 * Mascot .dat results, fills the wizard settings, runs the batch file and checks the output files.
 * Windows are found by polling Window.getWindows, and the components inside them by a recursive
 * walk of the container tree.
 */
package com.lantarel.face.uiForm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Batch.Controller.Runners.BatchRunner;
import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;
import DaltaVio.GUI.ProteinSetViewer.ProteinViewerTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start (jobs J1, J2, J8): main opens the main window in viewer mode, and a project written by a new-project
 * job, given to main as argument, opens in the project viewer with its proteins.
 */
public class ProteoIQGUITest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Separator line written before each named section of the generated Mascot text and once more
	 * at its end.
	 */
	private static final String B = "--gc0p4Jq0M2Yt08jU534c0p\n";

	/**
	 * Runs on the event thread so every window opened by main is disposed before the next test
	 * starts.
	 */
	@After
	public void closeWindows() throws Exception {
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) w.dispose();
			}
		});
	}

	@Test(timeout = 60000)
	public void mainOpensViewerMode() throws Exception {
		// Absolute path of piqappdata under the working folder; the test expects main to keep
		// exactly this string as the shared program files folder.
		String sAppDir = new File("piqappdata").getAbsolutePath();
		ProteoIQGUI.main(new String[] {ProteoIQGUI.APP_DIR_PARAM + "=" + sAppDir});
		ProteoIQGUI gui = waitForWindow(ProteoIQGUI.class);

		assertEquals(sAppDir, ProteoIQGUI.getSharedProgramFilesFolder());

		// In viewer mode only these two buttons are disabled; each remaining button must be both
		// enabled and showing, and the assertion message names the one that fails.
		assertEquals(false, button(gui, "New Project").isEnabled());
		assertEquals(false, button(gui, "Modify Databases").isEnabled());
		for (String s : new String[] {"Open Project", "Set Proxy Server", "Help", "About", "Minimize", "Close"})
			assertTrue(s, button(gui, s).isEnabled() && button(gui, s).isShowing());
	}

	@Test(timeout = 60000)
	public void projectGivenToMainOpensInViewer() throws Exception {
		File piq = newProject();
		ProteoIQGUI.main(new String[] {piq.getPath()});
		ProteinSetViewer viewer = waitForWindow(ProteinSetViewer.class);

		List<Object> proteins = new ArrayList<Object>();
		// Polls every 200 ms until the protein table has rows; find returns null before the table
		// is built, hence the null check, and the test's 60 s timeout bounds the loop.
		while (proteins.isEmpty()) {
			Thread.sleep(200);
			JTable table = find(viewer, ProteinViewerTable.class);
			for (int r = 0; table != null && r < table.getRowCount(); r++)
				proteins.add(table.getValueAt(r, table.getColumnModel().getColumnIndex("Sequence ID")));
		}
		// PROT3 has no peptide in the Mascot results, so only PROT1 and PROT2 are expected, in
		// this order.
		assertEquals(Arrays.asList("PROT1", "PROT2"), proteins);
	}

	@Test(timeout = 60000)
	public void projectOpensWithoutHelpFiles() throws Exception {
		File piq = newProject();
		String sDir = System.getProperty("user.dir");
		// the help set is looked up in <user.dir>/help
		System.setProperty("user.dir", tmp.newFolder("nohelp").getPath());
		try {
			ProteoIQGUI.main(new String[] {piq.getPath()});
			assertTrue(waitForWindow(ProteinSetViewer.class).isShowing());
		} finally {
			System.setProperty("user.dir", sDir);
		}
	}

	/* A label-free project of two Mascot result files, written as the wizard's settings and run as a batch project. */
	private File newProject() throws Exception {
		String sHome = System.getProperty("user.home");
		File home = tmp.newFolder("home");
		File dbs = new File(home, "DaltaVio/dbs");
		// The dbs folder holds the database registry files; the FASTA is indexed into the .inx
		// beside it with the same accession and description patterns as parserules.txt.
		write(new File(dbs, "dbinfo.txt"), "testDB\tTarget\ttest\t1\ttest.fasta\t1\t1\tN/A\n");
		write(new File(dbs, "parserules.txt"), "1\tdefault\t^>?([^\\s]+)\t^[^\\s]+\\s(.*)\n");
		write(new File(dbs, "hyperlinks.txt"), "");
		// unimod.xml is copied only when the working folder has one.
		if (new File("piqappdata/unimod.xml").exists())
			Files.copy(new File("piqappdata/unimod.xml").toPath(), new File(home, "DaltaVio/unimod.xml").toPath());
		File fasta = new File(dbs, "testDB/testDB_1.fasta");
		write(fasta, ">PROT1 First protein\nMKPEPTCDEKAAAA\nGGGG\n>PROT2 Second protein\nAMLIGHTKR\n>PROT3 Third protein\nGGGGSSSSK\n");
		new DaltaVioProteome(null).indexFastaFile("Target", fasta, "^>?([^\\s]+)", "^[^\\s]+\\s(.*)",
			new File(dbs, "testDB/testDB_1.inx").getPath(), null);

		File dir = tmp.newFolder("proj");
		File d1 = new File(dir, "F001.dat");
		write(d1, mascotDat("sample01"));
		File d2 = new File(dir, "F002.dat");
		write(d2, mascotDat("sample02"));
		// user.home points at the temporary home only while the settings are built and the batch
		// runs, and the finally block restores it even if the run throws.
		System.setProperty("user.home", home.getPath());
		try {
			ProteomeUserSettings pus = new ProteomeUserSettings(null);
			pus.setProjectType(ProjectType.LABEL_FREE_SC);
			pus.setProjectName("lf");
			pus.setProjectPath(dir);
			pus.setSelectedTargetDbName("testDB");
			pus.setSampleNum(2);
			pus.setReplicateNum(1);
			pus.initTableData();
			// Two samples with one replicate each: column 0 holds the sample name and column 1 the
			// replicate number, with one group per sample.
			pus.setTableDataValue("ctrl", 0, 0);
			pus.setTableDataValue("1", 0, 1);
			pus.setTableDataValue("treat", 1, 0);
			pus.setTableDataValue("1", 1, 1);
			pus.initGroupDataStruct(2);
			pus.setGroupNameListValue("ctrl rep1", 0);
			pus.setGroupNameListValue("treat rep1", 1);
			// Each sample's file list and result type list are index-parallel, so every file is
			// added together with its format.
			pus.getTargetFileList(0).add(d1);
			pus.getTargetResultTypeList(0).add("Mascot(.dat)");
			pus.getTargetFileList(1).add(d2);
			pus.getTargetResultTypeList(1).add("Mascot(.dat)");
			pus.setMinPeptideLength(5);
			pus.setEnzyme("Trypsin");
			pus.setMinProProb(0.0);
			// The batch file is written into dir as config.yml, the path the runner is given next.
			pus.writeBatchFile(dir.getPath());
			BatchRunner.executeSingleBatchFile(new File(dir, "config.yml").getPath(), true);
		} finally {
			System.setProperty("user.home", sHome);
		}
		// The run writes its output to <dir>/<project name>/WholeProject.
		File piq = new File(dir, "lf/WholeProject/all_lf.piq");
		for (String s : new String[] {"all_lf.piq", "all_targetPeptide.obj", "all_normUsedGenes.fasta", "all_normUsedGenes.inx", "all_proteinSet.obj"})
			assertTrue("project file " + s, new File(piq.getParentFile(), s).exists());
		return piq;
	}

	/**
	 * Three queries: query 1 matches PEPTCDEK to PROT1, query 2 matches AMLIGHTK to PROT2, and
	 * query 3 carries -1 in place of a peptide entry; only the raw file name differs between the
	 * two files.
	 */
	private static String mascotDat(String _sRaw) {
		return B + "Content-Type: Application/octet-stream; name=\"parameters\"\n\n"
			+ "FILE=C:\\data\\" + _sRaw + ".raw\nCLE=Trypsin\nMODS=Carbamidomethyl (C)\nIT_MODS=Oxidation (M)\nMASS=Monoisotopic\n"
			+ B + "Content-Type: Application/octet-stream; name=\"masses\"\n\n"
			+ "A=71.037114\nC=160.030649\nM=131.040485\nN_term=1.007825\nC_term=17.002740\n"
			+ "delta1=15.994915,Oxidation (M)\nFixedMod1=57.021464,Carbamidomethyl (C)\nFixedModResidues1=C\n"
			+ B + "Content-Type: Application/octet-stream; name=\"header\"\n\n"
			+ "queries=3\n"
			+ B + "Content-Type: Application/octet-stream; name=\"summary\"\n\n"
			+ "qmass1=1255.5800\nqexp1=628.7973,2+\nqmatch1=120\nqplughole1=15.0\n"
			+ "qmass2=919.4600\nqexp2=460.7373,2+\nqmatch2=100\nqplughole2=12.0\n"
			+ "qmass3=800.4000\nqexp3=401.2073,2+\nqmatch3=90\nqplughole3=10.0\n"
			+ B + "Content-Type: Application/octet-stream; name=\"peptides\"\n\n"
			+ "q1_p1=0,1255.5790,0.0010,5,PEPTCDEK,10,0000000000,45.30,0001002000000000000,0,0;\"PROT1\":0:1:8:1\n"
			+ "q2_p1=0,919.4590,0.0010,4,AMLIGHTK,10,0010000000,38.20,0001002000000000000,0,0;\"PROT2\":0:1:8:1\n"
			+ "q3_p1=-1\n"
			+ B;
	}

	private static void write(File _f, String _s) throws Exception {
		_f.getParentFile().mkdirs();
		// ISO-8859-1 writes each character of the text as one byte.
		Files.write(_f.toPath(), _s.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static <T extends Window> T waitForWindow(Class<T> _type) throws InterruptedException {
		while (true) {
			for (Window w : Window.getWindows())
				if (_type.isInstance(w) && w.isShowing()) return _type.cast(w);
			Thread.sleep(100);
		}
	}

	/**
	 * Throws rather than returning null, so a missing button fails the test with its text.
	 */
	private static AbstractButton button(Container _c, String _sText) {
		for (AbstractButton b : findAll(_c, AbstractButton.class))
			if (_sText.equals(b.getText())) return b;
		throw new AssertionError("no button " + _sText);
	}

	/**
	 * Returns the first match in depth-first order, or null when there is none.
	 */
	private static <T extends Component> T find(Container _c, Class<T> _type) {
		List<T> l = findAll(_c, _type);
		return l.isEmpty() ? null : l.get(0);
	}

	private static <T extends Component> List<T> findAll(Container _c, Class<T> _type) {
		List<T> l = new ArrayList<T>();
		for (Component comp : _c.getComponents()) {
			// The component itself is checked before its children, so matches nested inside a
			// matching container are also collected.
			if (_type.isInstance(comp)) l.add(_type.cast(comp));
			if (comp instanceof Container) l.addAll(findAll((Container) comp, _type));
		}
		return l;
	}
}
