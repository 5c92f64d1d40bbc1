/*
 * Builds a small two-group project of five proteins and six spectra, then checks several
 * protein-set features. These are filter sets made with doProteinSet_newer, a set made from a gene
 * list, and union and difference sets. The test also covers the per-group spectral-count chart
 * dataset, the CSV export of one protein, and a protein FDR filter using a decoy hit. buildProject
 * fills the proteome through hit before each test. Sets are stored by index in the order they are
 * made, and later calls such as doProteinSetByFunction or getBarChartDataset refer to earlier sets
 * by that index.
 */
package DaltaVio.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import DaltaVio.Core.GeneList;
import DaltaVio.Core.Peptide;
import DaltaVio.Core.Peptidome;
import DaltaVio.Core.ProteinSet;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Helper.LogComponent;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Protein sets of a small project: filter sets, set functions, a chart dataset and the one-protein CSV export.
 */
public class ProteinSetCreationTest {

	/**
	 * Gives the CSV export a fresh folder for each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DaltaVioProteome proteome;

	/**
	 * The id is used twice: as the gene id, and as the first word of the description, which is
	 * followed by the name.
	 */
	private SeqDBDetail gene(String _sId, String _sName, String _sSeq) {
		SeqDBDetail detail = new SeqDBDetail(_sId, _sName, _sId + " " + _sName, Long.valueOf(-1L));
		detail.setSequence(_sSeq);
		detail.setSeqLength(_sSeq.length());
		return detail;
	}

	/* one spectrum of a peptide in a group / replicate, mapped to the given proteins the way parsing + clustering map it */
	private void hit(String _sGroup, String _sRep, String _sQuery, String _sSeq, double _dScore, SeqDBDetail... _genes) {
		proteome.setCurGroupName(_sGroup);
		proteome.setCurReplicate(_sRep);
		proteome.setCurResultFile(_sGroup + _sRep + ".dat");
		proteome.setCurSourceFile(_sGroup + _sRep + ".mgf");
		char[] cMods = new char[_sSeq.length() + 2];	// N-terminus, residues, C-terminus
		Arrays.fill(cMods, '0');
		// Only the score differs between hits. The charge is fixed at 1 and the mass is 100 per
		// residue.
		Peptide pep = proteome.getNormalPeptides().addPeptide(_sQuery, 1, 100.0 * _sSeq.length(), 0.01, 5, _dScore, _sSeq, new String(cMods));
		GeneList geneList = new GeneList();
		for (SeqDBDetail g : _genes)
			geneList.add(g);
		// A peptide mapped to several genes becomes a shared peptide of every one of them.
		proteome.getNormalPepToGeneList().addGeneList(pep, geneList);
	}

	@Before
	public void buildProject() {
		// as in the program (and DatabaseIndexing): the settings object makes the engine
		proteome = new ProteomeUserSettings(null).getDaltaVioProteome();
		proteome.setSearchEngine("Mascot");
		proteome.setMinPepLength(1);
		proteome.setMinPepScore(0);
		SeqDBDetail p1 = gene("P1", "alpha one", "MPEPTIDEKAAAGGGRSSS");
		SeqDBDetail p2 = gene("P2", "alpha two", "MMPEPTIDEKTTT");
		SeqDBDetail p3 = gene("P3", "beta", "LLLNNNKVVVWWWK");
		SeqDBDetail p4 = gene("P4", "gamma", "GGVVVWWWKGG");
		SeqDBDetail p5 = gene("P5", "delta", "QQAAAGGGR");
		// PEPTIDEK is seen once in G1 and twice in G2 (scores 52 and 41), and always maps to P1
		// and P2. AAAGGGR scores only 10, and LLLNNNK (60) is the only peptide unique to P3.
		hit("G1", "R1", "1", "PEPTIDEK", 50, p1, p2);
		hit("G1", "R1", "2", "AAAGGGR", 10, p1, p5);
		hit("G1", "R1", "3", "LLLNNNK", 60, p3);
		hit("G1", "R1", "4", "VVVWWWK", 45, p3, p4);
		hit("G2", "R1", "5", "PEPTIDEK", 52, p1, p2);
		hit("G2", "R1", "6", "PEPTIDEK", 41, p1, p2);
	}

	/**
	 * Only the minimum peptide score is changed. Everything else stays at the ProteomeSettings
	 * defaults.
	 */
	private ProteomeSettings minScore(double _dScore) {
		ProteomeSettings pSettings = new ProteomeSettings();
		pSettings.setMinPepScore(_dScore);
		return pSettings;
	}

	private HashSet<String> geneIds(int _iInx) {
		HashSet<String> hs = new HashSet<String>();
		for (Object gene : proteome.getNormalProteins(_iInx).getGenes())
			hs.add(ProteinSet.getGeneId(gene));
		return hs;
	}

	@Test
	public void entriesOfOneGeneIdAreOneProtein() {
		// equal by gene id, whatever name the header rule gave each
		HashSet<SeqDBDetail> hs = new HashSet<SeqDBDetail>(Arrays.asList(gene("P1", "alpha one", "MPEPTIDEK"), gene("P1", "P1", "MPEPTIDEK")));
		// Two entries with the same id but different names collapse to one set element.
		assertEquals(1, hs.size());
	}

	@Test
	public void filterSetHoldsTheProteinsTheFilterImplies() {
		// With a minimum of 40 the unique peptides left are PEPTIDEK, LLLNNNK and VVVWWWK. P1 and
		// P2 share exactly PEPTIDEK, which makes them one group with a top and a co-top protein.
		// P4's only peptide, VVVWWWK, is also one of P3's, so P4 is a subset in P3's group.
		proteome.doProteinSet_newer(0, "Score 40", minScore(40), false, 10000, new LogComponent());

		assertEquals(1, proteome.getNumOfProteinSets());
		ProteinSet pSet = proteome.getNormalProteins(0);
		assertEquals("Score 40", pSet.getProteinSetName());
		// AAAGGGR (score 10) fails, so P5 (only AAAGGGR) is out and P1 keeps one peptide
		assertEquals(new HashSet<String>(Arrays.asList("P1", "P2", "P3", "P4")), geneIds(0));
		assertEquals(3, pSet.getNumUniquePeptides());
		assertEquals(2, pSet.getNumProteinGroups());
		Object p1 = pSet.getGene("P1");
		Object p2 = pSet.getGene("P2");
		Object p4 = pSet.getGene("P4");
		assertEquals(1, pSet.getPepList(p1).size());
		assertEquals(pSet.getGroupNum(p1), pSet.getGroupNum(p2));
		assertEquals(ProteinSet.TOP, pSet.getRank(p1));
		assertEquals(ProteinSet.CO_TOP, pSet.getRank(p2));
		assertEquals(ProteinSet.SUBSET, pSet.getRank(p4));
		assertEquals(pSet.getGroupNum(pSet.getGene("P3")), pSet.getGroupNum(p4));

		// the viewer's protein table: header row + one row per protein
		ArrayList rows = proteome.getProteinSetProteinInfo(0);
		// One header row plus one row for each of P1 to P4.
		assertEquals(5, rows.size());
		assertEquals("Sequence ID", ((ArrayList) rows.get(0)).get(3));

		// At 55 only LLLNNNK (60) passes, because PEPTIDEK's best score is 52 and VVVWWWK has 45,
		// so only P3 remains.
		proteome.doProteinSet_newer(1, "Score 55", minScore(55), false, 10000, new LogComponent());
		assertEquals(new HashSet<String>(Arrays.asList("P3")), geneIds(1));
	}

	@Test
	public void unionAndDifferenceOfTwoSets() {
		proteome.doProteinSet_newer(0, "All", minScore(40), false, 10000, new LogComponent());
		proteome.doProteinSet_newer(1, "Strong", minScore(55), false, 10000, new LogComponent());
		// Makes set 2 from those genes of set 0 whose ids are in the list.
		proteome.doProteinSetByGeneList(0, new ArrayList<String>(Arrays.asList("P1")), "Only P1");
		assertEquals(new HashSet<String>(Arrays.asList("P1")), geneIds(2));

		// Union of set 1 {P3} and set 2 {P1}. The result is stored as set 3.
		proteome.doProteinSetByFunction(new int[] { 1, 2 }, "Union", "Union");
		assertEquals(new HashSet<String>(Arrays.asList("P1", "P3")), geneIds(3));

		// Set 0 {P1, P2, P3, P4} minus set 1 {P3} leaves P1, P2 and P4, stored as set 4.
		proteome.doProteinSetByFunction(new int[] { 0, 1 }, "All minus Strong", "Difference");
		assertEquals(new HashSet<String>(Arrays.asList("P1", "P2", "P4")), geneIds(4));
		assertEquals(5, proteome.getNumOfProteinSets());
	}

	@Test
	public void barChartDatasetGivesSpectralCountsPerGroup() {
		proteome.doProteinSet_newer(0, "All", minScore(40), false, 10000, new LogComponent());
		// Returns one sheet per group name, in the order given.
		SpreadsheetData[] sheets = proteome.getBarChartDataset(0, new String[] { "G1", "G2" }, 0, false);

		assertEquals(2, sheets.length);
		assertEquals("G1", sheets[0].getXSeriesName());
		// one bar per protein group (its top protein): P1 and P3
		assertEquals(2, sheets[0].getXNumPoints());
		int iP1 = sheets[0].getXDataDescription1().indexOf("P1");
		int iP3 = sheets[0].getXDataDescription1().indexOf("P3");
		assertTrue(iP1 >= 0 && iP3 >= 0);
		// These are spectral counts. P1's bar counts PEPTIDEK spectra: one in G1 (query 1) and two
		// in G2 (queries 5 and 6). P3's bar counts LLLNNNK and VVVWWWK in G1 and nothing in G2.
		assertEquals(1.0, sheets[0].getYData(0, iP1), 1e-9);
		assertEquals(2.0, sheets[1].getYData(0, iP1), 1e-9);
		assertEquals(2.0, sheets[0].getYData(0, iP3), 1e-9);
		assertEquals(0.0, sheets[1].getYData(0, iP3), 1e-9);
	}

	@Test
	public void oneProteinCsvExportReadsBack() throws Exception {
		proteome.doProteinSet_newer(0, "All", minScore(40), false, 10000, new LogComponent());
		File dir = tmp.newFolder("export");
		// Writes P3.csv for protein P3 of set 0 into the folder.
		proteome.writeOneProteinNormalSpreadsheet(dir.getPath(), 0, "P3", Boolean.FALSE, null, null, Integer.valueOf(4));

		File csv = new File(dir, "P3.csv");
		assertTrue(csv.exists());
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new FileReader(csv));
		for (String s = in.readLine(); s != null; s = in.readLine())
			lines.add(s);
		in.close();

		ArrayList<String> header = new ArrayList<String>(Arrays.asList(lines.get(0).split(",")));
		String[] protein = lines.get(1).split(",");
		assertEquals("P3", protein[header.indexOf("Sequence ID")]);
		// P3 has two peptides at a minimum score of 40, LLLNNNK and VVVWWWK.
		assertEquals("2", protein[header.indexOf("Number of Peptides")]);
		assertEquals("", lines.get(2));
		ArrayList<String> pepHeader = new ArrayList<String>(Arrays.asList(lines.get(3).split(",")));
		int iSeq = pepHeader.indexOf("Sequence");
		HashSet<String> peps = new HashSet<String>();
		for (int i = 4; i < lines.size(); i++)
			peps.add(lines.get(i).split(",")[iSeq]);
		assertEquals(new HashSet<String>(Arrays.asList("LLLNNNK", "VVVWWWK")), peps);
		assertFalse(peps.contains("PEPTIDEK"));
		assertNotNull(proteome.getNormalProteins(0));
	}

	@Test
	public void proteinFDRFilterDropsGroupsBelowTheDecoyScores() {
		// a concatenated decoy sequence hit with score 55
		SeqDBDetail decoy = gene("REV_P9", "decoy", "KPEDCOYR");
		// The decoy flag on the gene marks this hit as a decoy for the protein FDR.
		decoy.setIsDecoy(true);
		// At score 55 the decoy peptide also passes the minimum of 40.
		hit("G1", "R1", "7", "DECOYR", 55, decoy);

		ProteomeSettings pSettings = minScore(40);
		pSettings.setUseRandom(true);
		// Turning on the random (decoy) mode with a 0 percent limit drops every target group
		// ranked at or below the decoy's score.
		pSettings.setMaxProFDR(0.0);
		proteome.doProteinSet_newer(0, "FDR 0", pSettings, false, 10000, new LogComponent());
		// best scores: P1 group 52, P3 group 60, decoy 55 -> only groups scoring >= 60 keep FDR 0
		assertEquals(new HashSet<String>(Arrays.asList("P3", "P4")), geneIds(0));

		ProteomeSettings pSettings2 = minScore(40);
		pSettings2.setUseRandom(true);
		// With a 50 percent limit the P1 group (52) is kept again, while the decoy protein itself
		// never appears among the gene ids.
		pSettings2.setMaxProFDR(50.0);
		proteome.doProteinSet_newer(1, "FDR 50", pSettings2, false, 10000, new LogComponent());
		assertEquals(new HashSet<String>(Arrays.asList("P1", "P2", "P3", "P4")), geneIds(1));
	}
}
