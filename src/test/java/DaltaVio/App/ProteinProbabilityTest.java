/*
 * Builds a four-peptide project where each peptide has its own Mascot probability and maps to one
 * protein. It then checks the protein and protein group probabilities of a protein set, and the
 * values shown in the viewer's protein table. It also checks which proteins stay when a minimum
 * protein or protein group probability is set. buildProject runs before the test and fills the
 * proteome through hit. The test then makes sets 0, 1 and 2 in turn with doProteinSet_newer, and
 * geneIds reads each one back by index.
 */
package DaltaVio.App;

import static org.junit.Assert.assertEquals;

import DaltaVio.Core.DBSearchQueries;
import DaltaVio.Core.GeneList;
import DaltaVio.Core.Peptide;
import DaltaVio.Core.ProteinSet;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.GUI.Helper.LogComponent;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

/**
 * Protein and protein group probabilities of a protein set made from peptides with probabilities, and the
 * minimum probability filters of the set's ProteomeSettings.
 */
public class ProteinProbabilityTest {

	/**
	 * Rebuilt before each test, so sets and peptides never carry over between tests.
	 */
	private DaltaVioProteome proteome;

	private SeqDBDetail gene(String _sId, String _sSeq) {
		SeqDBDetail detail = new SeqDBDetail(_sId, _sId, _sId, Long.valueOf(-1L));
		detail.setSequence(_sSeq);
		detail.setSeqLength(_sSeq.length());
		return detail;
	}

	/* one spectrum of a peptide with its peptide probability, mapped to one protein */
	private void hit(String _sQuery, String _sSeq, double _dProb, SeqDBDetail _gene) {
		proteome.setCurGroupName("G1");
		proteome.setCurReplicate("R1");
		proteome.setCurResultFile("G1R1.dat");
		proteome.setCurSourceFile("G1R1.mgf");
		// One slot per residue plus the two termini, all set to '0'.
		char[] cMods = new char[_sSeq.length() + 2];
		Arrays.fill(cMods, '0');
		// Every hit gets the same score of 50 and a charge of 1. Only the probability differs
		// between hits, so the probability alone decides the outcome.
		Peptide pep = proteome.getNormalPeptides().addPeptide(_sQuery, 1, 100.0 * _sSeq.length(), 0.01, 5, 50.0, _sSeq, new String(cMods));
		// The probability is set on the search peptide of each search query that holds this
		// peptide, under the engine name "Mascot".
		for (Iterator itr = proteome.getNormalPeptides().getNRPepsPlusModsObj(pep).getDBSearchQueryIterator(); itr.hasNext(); )
			((DBSearchQueries) itr.next()).getDBSearchPeptide(pep).setProb(_dProb, "Mascot");
		GeneList geneList = new GeneList();
		geneList.add(_gene);
		proteome.getNormalPepToGeneList().addGeneList(pep, geneList);
	}

	@Before
	public void buildProject() {
		proteome = new ProteomeUserSettings(null).getDaltaVioProteome();
		proteome.setSearchEngine("Mascot");
		// A minimum length of 1 and a minimum score of 0 let every hit pass the peptide filters.
		proteome.setMinPepLength(1);
		proteome.setMinPepScore(0);
		SeqDBDetail a = gene("A", "MPEPTIDEKAAAGGGRSSS");
		SeqDBDetail b = gene("B", "LLLNNNKTTT");
		SeqDBDetail c = gene("C", "GGVVVWWWKGG");
		// A has two peptides (0.9 and 0.8), B has one at 0.3, and C has one at 0.15.
		hit("1", "PEPTIDEK", 0.9, a);
		hit("2", "AAAGGGR", 0.8, a);
		hit("3", "LLLNNNK", 0.3, b);
		hit("4", "VVVWWWK", 0.15, c);
	}

	/**
	 * Collects the gene ids of the set at this index, so the result can be compared without regard
	 * to order.
	 */
	private HashSet<String> geneIds(int _iInx) {
		HashSet<String> hs = new HashSet<String>();
		for (Object gene : proteome.getNormalProteins(_iInx).getGenes())
			hs.add(ProteinSet.getGeneId(gene));
		return hs;
	}

	@Test
	public void probabilitiesAreComputedShownAndFiltered() {
		// Default settings, so no probability minimum drops a protein from set 0.
		proteome.doProteinSet_newer(0, "All", new ProteomeSettings(), false, 10000, new LogComponent());
		ProteinSet pSet = proteome.getNormalProteins(0);
		assertEquals(new HashSet<String>(Arrays.asList("A", "B", "C")), geneIds(0));
		// 1 - (1 - 0.9)(1 - 0.8); B's lone peptide has no sibling support, so the final NSP pass lowers
		// 0.3 to 0.3*pos/(0.3*pos + 0.7*neg) of bin 0; a single peptide at 0.15 is below the 0.2 minimum
		assertEquals(0.98, pSet.getProteinProbability(ProteinSet.ALL_PEPTIDES, pSet.getGene("A")), 1e-9);
		assertEquals(0.21643454038997212, pSet.getProteinProbability(ProteinSet.ALL_PEPTIDES, pSet.getGene("B")), 1e-9);
		assertEquals(0.0, pSet.getProteinProbability(ProteinSet.ALL_PEPTIDES, pSet.getGene("C")), 1e-9);
		assertEquals(0.98, pSet.getProteinGroupProbability(ProteinSet.ALL_PEPTIDES, pSet.getGene("A")), 1e-9);
		assertEquals(0.21643454038997212, pSet.getProteinGroupProbability(ProteinSet.ALL_PEPTIDES, pSet.getGene("B")), 1e-9);

		// the viewer's protein table shows them
		ArrayList rows = proteome.getProteinSetProteinInfo(0);
		ArrayList header = (ArrayList) rows.get(0);
		for (int r = 1; r < rows.size(); r++) {
			ArrayList row = (ArrayList) rows.get(r);
			if (row.get(header.indexOf("Sequence ID")).equals("A")) {
				assertEquals(0.98, ((Double) row.get(header.indexOf("Protein Probability"))).doubleValue(), 1e-9);
				assertEquals(0.98, ((Double) row.get(header.indexOf("Protein Group Probability"))).doubleValue(), 1e-9);
			}
		}

		// With a minimum of 0.5, A (0.98) passes, while B (about 0.216) and C (0) are dropped.
		ProteomeSettings minProtein = new ProteomeSettings();
		minProtein.setMinProProb(0.5);
		proteome.doProteinSet_newer(1, "Protein prob 0.5", minProtein, false, 10000, new LogComponent());
		assertEquals(new HashSet<String>(Arrays.asList("A")), geneIds(1));

		// B's group probability of about 0.216 is below 0.25, so only A's group remains.
		ProteomeSettings minGroup = new ProteomeSettings();
		minGroup.setMinProGroupProb(0.25);
		proteome.doProteinSet_newer(2, "Group prob 0.25", minGroup, false, 10000, new LogComponent());
		assertEquals(new HashSet<String>(Arrays.asList("A")), geneIds(2));
	}
}
