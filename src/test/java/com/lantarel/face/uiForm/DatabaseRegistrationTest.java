package com.lantarel.face.uiForm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import DaltaVio.Batch.Model.Project.DatabaseIndexing;
import DaltaVio.GUI.Helper.LogComponent;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Modify Databases (job J20): a FASTA database with a new parse rule and a new hyperlink, saved
 * through the calls the wizard pages and SaveDatabase make, is listed in the program data folder
 * and read back by readDBinfo, and a project can load it from its index.
 */
public class DatabaseRegistrationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String sUserHome;
	private File programDir;

	/**
	 * user.home points at the temporary folder, so the program data folder is <tmp>/DaltaVio. The
	 * three list files start empty so readDBinfo finds them.
	 */
	@Before
	public void useTemporaryProgramFolder() throws Exception {
		// without a main window the program data folder is <user.home>/DaltaVio (off Windows)
		sUserHome = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getPath());
		programDir = new File(tmp.getRoot(), "DaltaVio");
		File dbs = new File(programDir, "dbs");
		dbs.mkdirs();
		for (String s : new String[] {"dbinfo.txt", "parserules.txt", "hyperlinks.txt"})
			new File(dbs, s).createNewFile();
	}

	@After
	public void restoreUserHome() {
		// Runs after every test, even a failing one, so later tests see the real home again.
		System.setProperty("user.home", sUserHome);
	}

	@Test
	public void newFastaDatabaseIsRegisteredAndReadBack() throws Exception {
		File fasta = tmp.newFile("yeast.fasta");
		FileWriter w = new FileWriter(fasta);
		w.write(">sp|P1|PROT1 First protein\nMKPEPTCDEKAAAA\nGGGGR\n>sp|P2|PROT2 Second protein\nAMLIGHTKR\n");
		w.close();

		// Modify Databases: the settings the pages store, then SaveDatabase's calls
		ProteomeUserSettings pus = new ProteomeUserSettings(null);
		pus.readProgramAnalysisHeaders();
		pus.initTempProgramBioAnalysisHeader();
		pus.readDBinfo();
		pus.initCurDbFields();
		// DescribeDatabase: a new Target database with hyperlinks
		pus.setIsNewDatabase(true);
		// Index -1 stands for a database not yet listed; -1 at setCurRuleIndex likewise for the
		// rule.
		pus.setCurDbIndex(-1);
		pus.setCurDbName("yeastdb");
		pus.setCurDbType("Target");
		pus.setCurDbDescr("test database");
		pus.setUseHyperlink(true);
		pus.setUseAnnotation(false);
		pus.setCurSeqFile(fasta);
		pus.setIsNewFastaFile(true);
		// SpecifyParseRule: a new rule
		pus.setCurRuleIndex(-1);
		pus.setCurRuleDescr("first word");
		pus.setCurIdExpRule("^([^\\s]+)");
		pus.setCurNameExpRule("^[^\\s]+\\s(.*)");
		pus.setCurDecoyIdentifier("N/A");
		// SpecifyHyperlink: one new link, selected for this database
		pus.getHyperlinkIdList().add(Integer.valueOf(1));
		pus.getHyperlinkDescList().add("UniProt");
		pus.getHyperlinkURLList().add("http://www.uniprot.org/uniprot/$id");
		pus.getHyperlinkAssociationList().add(Integer.valueOf(1));
		pus.getCurDBHyperlinkIds().add(Integer.valueOf(1));
		// SaveDatabase
		pus.writeDBinfo(new LogComponent());
		pus.initCurDbFields();
		pus.updateProgramBioAnalysisHeaderListFromTempList();
		pus.writeProgramBioAnalysisIndices();
		pus.writeProgramBioAnalysisHeadersObj();

		// Files are named <database>_<number>, e.g. yeastdb_1.fasta, .inx and .hlk.
		File dbDir = new File(programDir, "dbs" + File.separator + "yeastdb");
		assertTrue(new File(dbDir, "yeastdb_1.fasta").exists());
		assertTrue(new File(dbDir, "yeastdb_1.inx").length() > 0);
		assertTrue(new File(dbDir, "yeastdb_1.hlk").exists());
		// The stored copy must be byte-identical to the input; both sides decode with the same
		// default charset.
		assertEquals(new String(Files.readAllBytes(fasta.toPath())), new String(Files.readAllBytes(new File(dbDir, "yeastdb_1.fasta").toPath())));

		// the next start of the wizard (or of a project) reads the lists back
		ProteomeUserSettings back = new ProteomeUserSettings(null);
		back.readDBinfo();
		assertEquals(Arrays.asList("yeastdb"), back.getDbNameList());
		assertEquals(Arrays.asList("yeastdb"), back.getUniqueTargetDbNameList());
		assertEquals("test database", back.getDbDescriptionList().get(0));
		assertEquals(Arrays.asList("first word"), back.getRuleNameList());
		// The new rule gets id "1" because parserules.txt started empty.
		assertEquals("1", back.getParseRuleIdList().get(0));
		assertEquals("^([^\\s]+)", back.getGeneIdExpList().get(0));
		assertEquals(Arrays.asList("UniProt"), back.getHyperlinkDescList());
		assertEquals("http://www.uniprot.org/uniprot/$id", back.getHyperlinkURLList().get(0));
		assertEquals(Integer.valueOf(1), back.getHyperlinkAssociationList().get(0));

		// a project choosing the database loads its sequences from the index
		back.setSelectedTargetDbName("yeastdb");
		back.loadDBsFromIndex();
		// Two proteins, though P1's sequence spans two lines of the file.
		assertEquals(2, back.getDaltaVioProteome().getTotalNormalDBProteinNum());
		assertNotNull(back.getDaltaVioProteome().getNormalSeqDB().getSeqDBDetailObj("sp|P1|PROT1"));
		assertEquals("AMLIGHTKR", back.getDaltaVioProteome().getNormalSeqDB().getSequenceFromFile("sp|P2|PROT2"));
	}

	@Test
	public void indexingPicksTheFirstRuleGivingUniqueIds() throws Exception {
		// Rule 1 takes the lowercase letters before the first bar, "sp" for all five headers, so
		// its ids are not unique. Rule 2 takes the first word, which is unique, so "2" is
		// expected.
		FileWriter w = new FileWriter(new File(programDir, "dbs" + File.separator + "parserules.txt"));
		w.write("1\tdatabase tag\t^([a-z]+)\\|\t^[^\\s]+\\s(.*)\n2\tfirst word\t^([^\\s]+)\t^[^\\s]+\\s(.*)\n");
		w.close();
		File fasta = tmp.newFile("mouse.fasta");
		w = new FileWriter(fasta);
		for (int i = 1; i <= 5; i++)
			w.write(">sp|P" + i + "|PROT" + i + " Protein " + i + "\nMKPEPTIDEK\n");
		w.close();

		// job J22: headless registration of a FASTA file
		new DatabaseIndexing(fasta.getPath(), "Target", new ProteomeUserSettings(null)).beginIndex();

		// A fresh settings object reads the lists from disk, not from the one that did the
		// indexing.
		ProteomeUserSettings back = new ProteomeUserSettings(null);
		back.readDBinfo();
		assertEquals("2", back.getParseRuleIdList().get(0));
		// The database name comes from the file and type: mouse.fasta as Target gives
		// mouse_Target.
		back.setSelectedTargetDbName("mouse_Target");
		back.loadDBsFromIndex();
		assertEquals(5, back.getDaltaVioProteome().getTotalNormalDBProteinNum());
	}
}
