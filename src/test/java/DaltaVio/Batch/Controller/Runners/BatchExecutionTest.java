/*
 * Runs complete batch projects from start to finish. Each test builds settings as the wizard
 * would, writes config.yml with writeBatchFile, executes it with
 * BatchRunner.executeSingleBatchFile, and opens the written WholeProject folder through the
 * readers Open Project uses. Synthetic search result files come from mascotDat. Before each test,
 * user.home is pointed at the temporary folder, which holds a registered FASTA database, and it is
 * restored afterwards, so database lookups and the program folder stay inside that folder. Further
 * tests cover reporter quantitation, the reference group, spectrum export, protein FDR filtering
 * and the BatchManager queue files.
 */
package DaltaVio.Batch.Controller.Runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Batch.Controller.BatchManager;
import DaltaVio.Batch.Controller.PiqProject;
import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.Batch.Model.Project.Itraq.ReporterMethod;
import DaltaVio.Core.DBSearchQueries;
import DaltaVio.Core.NRPepsPlusMods;
import DaltaVio.Core.Peptidome;
import DaltaVio.Core.ProteinSet;
import DaltaVio.Core.ReporterQuantData;
import DaltaVio.GUI.Helper.LogComponent;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Batch execution (job J29): a config.yml written by ProteomeUserSettings.writeBatchFile is run by
 * BatchRunner.executeSingleBatchFile into a project that opens again.
 */
public class BatchExecutionTest {

	/**
	 * A fresh folder for each test; it is also the user.home root that registerDatabase sets.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String sUserHome;

	/**
	 * The boundary line written before every section of a generated result file and once more at
	 * its end.
	 */
	static final String B = "--gc0p4Jq0M2Yt08jU534c0p\n";

	/**
	 * A Mascot result: two peptides; with _dIonsScale > 0 iTRAQ 4-plex labelled (PEPTCDEK completely,
	 * AMLIGHTK on its N-terminus only) and with reporter peaks.
	 */
	static String mascotDat(String _sRaw, double _dIonsScale) {
		// Sections are parameters, masses, header, summary and peptides. Query 3 has no match
		// (q3_p1=-1), so each file yields two peptide matches. Worked scale: _dIonsScale 2 writes
		// 114.11:2000.0 and 115.11:1000.0, while 116.11 and 117.11 stay at 300 and 200, so the
		// first two peaks keep a ratio of 2.
		boolean bItraq = _dIonsScale > 0;
		String s = B + "Content-Type: Application/octet-stream; name=\"parameters\"\n\n"
			+ "FILE=C:\\data\\" + _sRaw + "\nCLE=Trypsin\nMODS=Carbamidomethyl (C)\nIT_MODS=Oxidation (M)" + (bItraq ? ",iTRAQ4plex (K),iTRAQ4plex (N-term)" : "") + "\nMASS=Monoisotopic\n"
			+ B + "Content-Type: Application/octet-stream; name=\"masses\"\n\n"
			+ "A=71.037114\nC=160.030649\nM=131.040485\nN_term=1.007825\nC_term=17.002740\n"
			+ "delta1=15.994915,Oxidation (M)\n" + (bItraq ? "delta2=144.102063,iTRAQ4plex (K)\ndelta3=144.102063,iTRAQ4plex (N-term)\n" : "")
			+ "FixedMod1=57.021464,Carbamidomethyl (C)\nFixedModResidues1=C\n"
			+ B + "Content-Type: Application/octet-stream; name=\"header\"\n\n"
			+ "queries=3\n"
			+ B + "Content-Type: Application/octet-stream; name=\"summary\"\n\n"
			+ "qmass1=1255.5800\nqexp1=628.7973,2+\nqmatch1=120\nqplughole1=15.0\n"
			+ "qmass2=919.4600\nqexp2=460.7373,2+\nqmatch2=100\nqplughole2=12.0\n"
			+ "qmass3=800.4000\nqexp3=401.2073,2+\nqmatch3=90\nqplughole3=10.0\n"
			+ B + "Content-Type: Application/octet-stream; name=\"peptides\"\n\n"
			+ "q1_p1=0,1255.5790,0.0010,5,PEPTCDEK,10," + (bItraq ? "3000000020" : "0000000000") + ",45.30,0001002000000000000,0,0;\"sp|P1|PROT1\":0:1:8:1\n"
			+ "q2_p1=0,919.4590,0.0010,4,AMLIGHTK,10," + (bItraq ? "3010000000" : "0010000000") + ",38.20,0001002000000000000,0,0;\"sp|P2|PROT2\":0:1:8:1\n"
			+ "q3_p1=-1\n";
		// Peak lists and the index section are written only for labelled files, so an unlabelled
		// file carries no spectra.
		if (bItraq) {
			for (int q = 1; q <= 3; q++) {
				s += B + "Content-Type: Application/octet-stream; name=\"query" + q + "\"\n\n"
					+ "title=spec" + q + "\nscans=" + (100 * q) + "\nrtinseconds=" + (60 * q) + "\n"
					+ "Ions1=114.11:" + (1000 * _dIonsScale) + ",115.11:" + (500 * _dIonsScale) + ",116.11:300,117.11:200,300.2:50,400.2:80,\n";
			}
			s += B + "Content-Type: Application/octet-stream; name=\"index\"\n\n";
		}
		return s + B;
	}

	/**
	 * Writes the text to a new file in _dir, replacing any file of that name, and returns the
	 * file.
	 */
	static File write(File _dir, String _name, String _text) throws IOException {
		File f = new File(_dir, _name);
		FileWriter w = new FileWriter(f);
		w.write(_text);
		w.close();
		return f;
	}

	@Before
	public void registerDatabase() throws Exception {
		sUserHome = System.getProperty("user.home");
		registerDatabase(tmp.getRoot());
	}

	/**
	 * Points user.home at _root: a program data folder of its own (without a main window it is
	 * <user.home>/DaltaVio) holding a registered FASTA database "yeastdb", saved as Modify
	 * Databases saves one.
	 */
	public static void registerDatabase(File _root) throws Exception {
		// createNewFile leaves existing files untouched, so registering more databases later on
		// the same root keeps the ones already there.
		System.setProperty("user.home", _root.getPath());
		File programDir = new File(_root, "DaltaVio");
		File dbs = new File(programDir, "dbs");
		dbs.mkdirs();
		for (String s : new String[] {"dbinfo.txt", "parserules.txt", "hyperlinks.txt"})
			new File(dbs, s).createNewFile();
		// The file is copied only when the working directory holds piqappdata/unimod.xml.
		File unimod = new File("piqappdata", "unimod.xml");
		if (unimod.exists())
			Files.copy(unimod.toPath(), new File(programDir, "unimod.xml").toPath());

		// PEPTCDEK occurs only in PROT1 and AMLIGHTK only in PROT2. PROT3 contains neither,
		// because PEPTIDEK differs from PEPTCDEK.
		register("yeastdb", "Target", "N/A", write(_root, "yeast.fasta",
			">sp|P1|PROT1 First protein\nMKPEPTCDEKAAAAGGGGR\n>sp|P2|PROT2 Second protein\nAMLIGHTKRSTVWK\n>sp|P3|PROT3 Third protein\nMSSPEPTIDEKLLNNQQR\n"));
	}

	/** Registers a FASTA database as Modify Databases saves one. */
	static void register(String _sName, String _sType, String _sDecoyId, File _fasta) {
		// readDBinfo loads the registry on disk before the new entry is described. The decoy
		// identifier is "N/A" for a plain target database and a prefix such as "REV_" for a
		// concatenated one.
		ProteomeUserSettings db = new ProteomeUserSettings(null);
		db.readDBinfo();
		db.setIsNewDatabase(true);
		db.setCurDbIndex(-1);
		db.setCurDbName(_sName);
		db.setCurDbType(_sType);
		db.setCurDbDescr("batch test database");
		db.setUseHyperlink(false);
		db.setUseAnnotation(false);
		db.setCurSeqFile(_fasta);
		db.setIsNewFastaFile(true);
		db.setCurRuleIndex(-1);
		db.setCurRuleDescr("first word");
		db.setCurIdExpRule("^([^\\s]+)");
		db.setCurNameExpRule("^[^\\s]+\\s(.*)");
		db.setCurDecoyIdentifier(_sDecoyId);
		db.writeDBinfo(new LogComponent());
		db.initCurDbFields();
	}

	@After
	public void restoreUserHome() {
		// Puts back the user.home value saved in the @Before method.
		System.setProperty("user.home", sUserHome);
	}

	private static ProteomeUserSettings newProject(String _sName, File _dir) {
		// The thresholds let every match through: minimum ion score 0, protein and peptide
		// probability 0, maximum protein FDR 100. A minimum length of 5 admits both 8-residue
		// peptides.
		ProteomeUserSettings pus = new ProteomeUserSettings(null);
		pus.setProjectName(_sName);
		pus.setProjectPath(_dir);
		pus.setProteomeName("yeast");
		pus.setSelectedTargetDbName("yeastdb");
		pus.setMinIonScore(0.0);
		pus.setMinPeptideLength(5);
		pus.setEnzyme("Trypsin");
		pus.setMinProProb(0.0);
		pus.setMinPepProb(0.0);
		pus.setMaxProFDR(100.0);
		return pus;
	}

	/** Opens the written project as Open Project does. */
	private static ProteomeUserSettings openProject(File _piq) {
		// The fresh proteome is attached, and the result path is set to the .piq file's folder,
		// before the .obj readers run. Decoy peptides and peptide-to-gene lists are not read here.
		ProteomeUserSettings pus = ProteoIQGUI.readUsrSettingSerialObject(_piq);
		assertNotNull(pus);
		pus.setDaltaVioProteome(new DaltaVioProteome(pus));
		pus.setResultFilePath(_piq.getParent());
		pus.readAllMSHeaderSerialObject();
		pus.readAllOtherProteomeDataSerialObject();
		pus.readAllTargetPeptideSerialObject();
		pus.readAllProteinSetSerialObject();
		return pus;
	}

	@Test
	public void labelFreeConfigRunsIntoProject() throws Exception {
		File data = tmp.newFolder("data");
		File out = tmp.newFolder("out");
		ProteomeUserSettings pus = newProject("lfProject", out);
		pus.setProjectType(ProjectType.LABEL_FREE_SC);
		pus.setUseLabelFree(true);
		pus.setSampleNum(2);
		pus.setReplicateNum(2);
		pus.initTableData();
		pus.setTableDataValue("ctrl", 0, 0);
		pus.setTableDataValue("2", 0, 1);
		pus.setTableDataValue("treat", 1, 0);
		pus.setTableDataValue("1", 1, 1);
		// the target-file page names the slots "<sample> rep<n>"
		pus.initGroupDataStruct(3);
		String[] slots = {"ctrl rep1", "ctrl rep2", "treat rep1"};
		for (int i = 0; i < 3; i++) {
			pus.setGroupNameListValue(slots[i], i);
			// Each of the three runs is an unlabelled file with the same two matched peptides.
			pus.getTargetFileList(i).add(write(data, "run" + i + ".dat", mascotDat("run" + i + ".raw", 0)));
			pus.getTargetResultTypeList(i).add("Mascot(.dat)");
		}
		assertTrue(pus.writeBatchFile(out.getPath()));

		BatchRunner.executeSingleBatchFile(new File(out, "config.yml").getPath(), true);

		File project = new File(out, "lfProject" + File.separator + "WholeProject");
		// File.length() is 0 for a missing file, so each check fails both when a file is missing
		// and when it is empty.
		for (String f : new String[] {"all_lfProject.piq", "all_msHeader.obj", "all_targetPeptide.obj", "all_decoyPeptide.obj",
				"all_pepToGene.obj", "all_otherproteome.obj", "all_proteinSet.obj", "all_normUsedGenes.fasta"})
			assertTrue(f + " written", new File(project, f).length() > 0);

		ProteomeUserSettings opened = openProject(new File(project, "all_lfProject.piq"));
		assertEquals(ProjectType.LABEL_FREE_SC, opened.getProjectType());
		Peptidome target = opened.getDaltaVioProteome().getNormalPeptides();
		// Worked counts: 3 files × 2 matches = 6 parsed peptides, with 2 distinct sequences.
		assertEquals(6, target.getNumTotalParsedPeptides());
		assertEquals(2, target.getNumUniqueParsedPeptides());
		assertEquals(1, opened.getDaltaVioProteome().getNumOfProteinSets());
		// File > Properties, Parsed Files page (OpenProject.ParsedFile): the peptides of each file
		assertEquals(3, opened.getTargetFileNumber());
		for (int i = 0; i < 3; i++)
			assertEquals(2, opened.getNumTotalTargetPeptidesInProteome(opened.getTargetFile(i).toString()));
	}

	/**
	 * An iTRAQ 4-plex project (114 Control, 115 Treated; one plex, two runs with reporter peaks
	 * 1000/500 and 2000/1000) made by a batch run from mascotDat results; its .piq.
	 */
	public static File reporterProject(File data, File out) throws Exception {
		// Uses Control as the reference group.
		return reporterProject(data, out, "Control");
	}

	/** As above, with the reference group _sReference (the samples page's choice, written to config.yml). */
	static File reporterProject(File data, File out, String _sReference) throws Exception {
		ProteomeUserSettings pus = newProject("rqProject", out);
		pus.setProjectType(ProjectType.REPORTER_QUANT);
		pus.setUseReporterQuan(true);
		pus.setParseMSIonsOption(3);
		// DescribeExperiment / DescribeSamples / MapIonsToGroups: iTRAQ 4-plex, one plex, two external replicates
		pus.setReporterMethod(ReporterMethod.ITRAQ4, null);
		pus.setUseExternal(true);
		pus.setUseInternal(false);
		pus.setExpMultiplicity(1);
		pus.setReplicateNum(2);
		pus.setSampleNum(2);
		// The correction settings are read before "Default" is chosen among them.
		pus.readCFSettingsObject();
		pus.setCFSettingName("Default");
		pus.initItraqColumnHeader();
		pus.initItraqTableData();
		pus.setTableDataValue("Control", 0, 0);
		pus.setTableDataValue("Treated", 1, 0);
		pus.setReferenceGroupName(_sReference);
		// The first reporter ion goes to Control and the second to Treated, and ions 2 and 3 are
		// listed as unused, so this setup expects four reporter ions.
		ArrayList<String> ions = pus.getReporterIonsList();
		ArrayList<ArrayList<String>> groupIons = new ArrayList<ArrayList<String>>();
		groupIons.add(new ArrayList<String>(Arrays.asList(ions.get(0))));
		groupIons.add(new ArrayList<String>(Arrays.asList(ions.get(1))));
		pus.setHtGroupsToIons(new ArrayList<String>(Arrays.asList("Control", "Treated")), groupIons);
		pus.setCurUnUsedReporterIonList(new ArrayList<String>(ions.subList(2, 4)));
		// the reporter target-file page names the slots "Plex<n>:rep<m>"
		pus.initGroupDataStruct(2);
		for (int i = 0; i < 2; i++) {
			pus.setGroupNameListValue("Plex1:rep" + (i + 1), i);
			// Scale i + 1 gives reporter peaks of 1000/500 in rep1 and 2000/1000 in rep2.
			pus.getTargetFileList(i).add(write(data, "rq" + i + ".dat", mascotDat("rq" + i + ".raw", i + 1)));
			pus.getTargetResultTypeList(i).add("Mascot(.dat)");
		}
		assertTrue(pus.writeBatchFile(out.getPath()));

		BatchRunner.executeSingleBatchFile(new File(out, "config.yml").getPath(), true);

		// The written project sits in out/<name>/WholeProject/all_<name>.piq.
		File piq = new File(out, "rqProject" + File.separator + "WholeProject" + File.separator + "all_rqProject.piq");
		assertTrue(piq.exists());
		return piq;
	}

	@Test
	public void reporterIonConfigRunsIntoQuantifiedProject() throws Exception {
		ProteomeUserSettings opened = openProject(reporterProject(tmp.newFolder("data"), tmp.newFolder("out")));
		assertEquals(ProjectType.REPORTER_QUANT, opened.getProjectType());
		// AMLIGHTK, labelled on its N-terminus only, is left out
		assertEquals(1, opened.getNumReporterPeptides());

		// every spectrum has the intensities of its reporter peaks: 1000/500 in rep1, 2000/1000 in rep2
		Peptidome target = opened.getDaltaVioProteome().getNormalPeptides();
		// Visits every search query of every form of every non-redundant peptide and counts those
		// that carry reporter data. The enumeration is opened before the loop and closed after it.
		int iQuantified = 0;
		target.initNRPeptideEnumeration();
		while (target.hasNextNRPeptide()) {
			for (Object obj : target.getNextNRPeptide().getNrPepsPlusModsArray()) {
				for (DBSearchQueries query : ((NRPepsPlusMods) obj).getDBSearchQueriesArray()) {
					if (query.getReporterQuantData() == null) continue;
					Hashtable<String, Double> intensities = new Hashtable<String, Double>();
					for (Object rq : query.getReporterQuantData())
						intensities.put(((ReporterQuantData) rq).getRepQuantGroupHeader().getReporterGroupName(), ((ReporterQuantData) rq).getIntensity(true));
					assertEquals(2, intensities.size());
					// Both runs give 2: 1000 / 500 and 2000 / 1000.
					assertEquals(2.0, intensities.get("Control") / intensities.get("Treated"), 1e-9);
					iQuantified++;
				}
			}
		}
		target.closeNRPeptideEnumeration();
		// One PEPTCDEK query in each of the two runs.
		assertEquals(2, iQuantified);
	}

	@Test
	public void reporterConfigQuantifiesAgainstItsReferenceGroup() throws Exception {
		File out = tmp.newFolder("out");
		File piq = reporterProject(tmp.newFolder("data"), out, "Treated");
		assertTrue(new String(Files.readAllBytes(new File(out, "config.yml").toPath())).contains("reference_group: Treated"));
		// Row 0 of the protein info is the header used to find columns by name. The rows after it
		// are proteins, and column 3 holds the protein id text.
		ArrayList proteins = openProject(piq).getDaltaVioProteome().getProteinSetProteinInfo(0);
		ArrayList header = (ArrayList) proteins.get(0);
		for (int r = 1; r < proteins.size(); r++) {
			ArrayList row = (ArrayList) proteins.get(r);
			if (!row.get(3).toString().contains("PROT1")) continue;
			// PEPTCDEK's pseudo spectral counts: Control 4/3, Treated 2/3 (half a count added to both)
			assertEquals(Math.log(11 / 7.0) / Math.log(2), ((Double) row.get(header.indexOf("Control Rel. Exp. (Log2)"))).doubleValue(), 1e-6);
			assertEquals(0.0, ((Double) row.get(header.indexOf("Treated Rel. Exp. (Log2)"))).doubleValue(), 1e-6);
			return;
		}
		// Reached only when no row names PROT1.
		fail("PROT1 not listed");
	}

	/** The wizard's settings of a label-free project of one group holding one Mascot result. */
	private static ProteomeUserSettings labelFreeProject(String _sName, File _dir, String _sDat) throws IOException {
		// One sample with one replicate, so there is a single file slot, "ctrl rep1".
		ProteomeUserSettings pus = newProject(_sName, _dir);
		pus.setProjectType(ProjectType.LABEL_FREE_SC);
		pus.setUseLabelFree(true);
		pus.setSampleNum(1);
		pus.setReplicateNum(1);
		pus.initTableData();
		pus.setTableDataValue("ctrl", 0, 0);
		pus.setTableDataValue("1", 0, 1);
		pus.initGroupDataStruct(1);
		pus.setGroupNameListValue("ctrl rep1", 0);
		pus.getTargetFileList(0).add(write(_dir, _sName + ".dat", _sDat));
		pus.getTargetResultTypeList(0).add("Mascot(.dat)");
		return pus;
	}

	/** Writes the project's config.yml, runs it and opens the written project. */
	private static DaltaVioProteome runAndOpen(ProteomeUserSettings _pus, File _dir) throws Exception {
		assertTrue(_pus.writeBatchFile(_dir.getPath()));
		BatchRunner.executeSingleBatchFile(new File(_dir, "config.yml").getPath(), true);
		String sName = _pus.getProjectName();
		// Opens the .piq file from the same out/<name>/WholeProject layout the batch run writes.
		return openProject(new File(_dir, sName + File.separator + "WholeProject" + File.separator + "all_" + sName + ".piq")).getDaltaVioProteome();
	}

	@Test
	public void openedBatchProjectExportsItsSpectra() throws Exception {
		File out = tmp.newFolder("out");
		// Scale 1 writes peak lists, and the MS ions option below is set, so the opened project
		// has spectra to export.
		ProteomeUserSettings pus = labelFreeProject("spProject", out, mascotDat("sp.raw", 1));
		pus.setParseMSIonsOption(3);
		DaltaVioProteome opened = runAndOpen(pus, out);

		// File > Export, spectrum PNGs of every peptide
		File export = tmp.newFolder("export");
		Boolean t = Boolean.TRUE, f = Boolean.FALSE;
		opened.writeNormalPngSpectralImages(export.getPath(), 0, t, t, f, f, t, f, t, f, f, f, null, 0.5, null, t, f, f, f, f, f, "Mascot(.dat)", 2, f);
		// One folder for the single protein set, holding two files, one for each of the file's two
		// matched peptides.
		File[] sets = export.listFiles();
		assertEquals(1, sets.length);
		assertEquals(2, sets[0].list().length);
	}

	@Test
	public void failedProjectIsErrorInTheQueue() throws Exception {
		File out = tmp.newFolder("out");
		ProteomeUserSettings pus = labelFreeProject("badProject", out, mascotDat("bad.raw", 0));
		// The config names a database that was never registered, so running the project fails.
		pus.setSelectedTargetDbName("unregistered");
		assertTrue(pus.writeBatchFile(out.getPath()));
		String sConfig = new File(out, "config.yml").getPath();
		// A queue file without a status file; the manager's status file is read back later through
		// getConfigStatusFile.
		BatchManager bm = new BatchManager(new File(out, "queue.yml").getPath(), null);
		bm.addProjectToBatch(sConfig);
		// another project still running keeps the queue from ending (and exiting) when this one is done
		bm.addProjectToBatch("running.yml");
		bm.getPiqProjectsMap().get("running.yml").setStatus(PiqProject.RUNNING);

		// Runs the project directly on the test thread.
		bm.getPiqProjectsMap().get(sConfig).run();

		// A second manager reads the status file from disk, so the ERROR status must have been
		// written out, not only held in memory.
		BatchManager read = new BatchManager(bm.getConfigFile(), bm.getConfigStatusFile());
		read.loadConfig(read.getConfigStatusFile());
		assertEquals(PiqProject.ERROR, read.getPiqProjectsMap().get(sConfig).getStatus());
	}

	@Test
	public void queueFileWithoutYmlExtensionKeepsItsProjectListBesideTheStatus() throws Exception {
		File out = tmp.newFolder("out");
		BatchManager bm = new BatchManager(new File(out, "queue").getPath(), null);
		bm.addProjectToBatch("a.yml");
		bm.writeStatusFile();

		BatchManager read = new BatchManager(bm.getConfigFile(), null);
		// Loading from the config file gives back the project list, so writing the status beside
		// it did not replace that list.
		read.loadConfig(read.getConfigFile());
		assertEquals(Arrays.asList("a.yml"), read.getPiqProjectsList());
	}

	@Test
	public void proteinSetDropsProteinsAboveItsMaximumProteinFDR() throws Exception {
		// A concatenated database whose decoys carry the REV_ prefix. The decoy sequence contains
		// LLNNQQR, and yeastdb stays registered beside it.
		register("catdb", "Concatenated Target + Decoy", "REV_", write(tmp.getRoot(), "cat.fasta",
			">sp|P1|PROT1 First protein\nMKPEPTCDEKAAAAGGGGR\n>sp|P2|PROT2 Second protein\nAMLIGHTKRSTVWK\n>REV_P3 Decoy\nMSSLLNNQQRK\n"));
		File out = tmp.newFolder("out");
		// a decoy match scoring between PROT1 (45.3) and PROT2 (38.2): only PROT1 keeps a protein FDR of 0
		ProteomeUserSettings pus = labelFreeProject("fdrProject", out, mascotDat("fdr.raw", 0)
			.replace("q3_p1=-1", "q3_p1=0,800.3990,0.0010,4,LLNNQQR,10,000000000,40.00,0001002000000000000,0,0;\"REV_P3\":0:1:8:1"));
		pus.setUseConcatenatedDB(true);
		pus.setSelectedConcatenatedDbName("catdb");
		// Worked FDR: ranked by score, the hits are PROT1 at 45.3, the decoy at 40.0 and PROT2 at
		// 38.2. No decoy ranks above PROT1, while one ranks above PROT2, so a maximum FDR of 0
		// keeps only PROT1.
		pus.setMaxProFDR(0.0);
		DaltaVioProteome opened = runAndOpen(pus, out);

		ArrayList<String> ids = new ArrayList<String>();
		// Lists the gene ids of the first protein set.
		for (Object gene : opened.getNormalProteins(0).getGenes())
			ids.add(ProteinSet.getGeneId(gene));
		assertEquals(Arrays.asList("sp|P1|PROT1"), ids);
	}

	@Test
	public void queueManagerWithoutMainWindowKeepsItsQueueInTheSharedFolder() throws Exception {
		// as when it is started from its own main: no main window has set the program folder (other tests may have)
		Field[] folders = {ProteoIQGUI.class.getDeclaredField("sSharedProgramFilesDir"), ProteoIQGUI.class.getDeclaredField("sManuallysetProgramFilesDir")};
		Object[] saved = new Object[2];
		for (int i = 0; i < 2; i++) {
			folders[i].setAccessible(true);
			saved[i] = folders[i].get(null);
			folders[i].set(null, null);
		}
		try {
			// With neither folder set, the manager keeps its queue under
			// <user.home>/DaltaVio/batch, which here is inside the temporary root.
			BatchManager bm = new BatchManager();
			assertTrue(bm.addProjectToBatch("p1/config.yml"));
			File batch = new File(tmp.getRoot(), "DaltaVio" + File.separator + "batch");
			assertEquals(new File(batch, "batch_manager.yml").getAbsoluteFile(), new File(bm.getConfigFile()).getAbsoluteFile());
			assertTrue(new File(batch, "batch_manager_status.yml").exists());
			// A second manager built the same way finds the same queue file and reads back the
			// added project.
			BatchManager reopened = new BatchManager();
			reopened.loadConfig(reopened.getConfigFile());
			assertEquals(Arrays.asList("p1/config.yml"), reopened.getPiqProjectsList());
		} finally {
			for (int i = 0; i < 2; i++)
				folders[i].set(null, saved[i]);
		}
	}
}
