/*
 * Builds a peptidome and an in-memory protein database by hand, clusters each peptide to the
 * proteins whose sequences contain it, and then groups those proteins through a ProteinSet. The
 * two helpers create only the objects that clusterPeptidesToGenes and buildFromPeptides are given.
 * The test checks the peptide-to-protein lists first and then the shape of the protein groups.
 */
package DaltaVio.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DaltaVio.Core.GeneList;
import DaltaVio.Core.NRPeptides;
import DaltaVio.Core.NRPepsPlusMods;
import DaltaVio.Core.PepList;
import DaltaVio.Core.PepListBucket;
import DaltaVio.Core.PepToGeneList;
import DaltaVio.Core.Peptide;
import DaltaVio.Core.Peptidome;
import DaltaVio.Core.ProteinGroups;
import DaltaVio.Core.ProteinSet;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.Core.SeqDBHeader;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Clustering peptides to the proteins that contain them, then protein grouping: proteins with the
 * same peptides merge, a protein whose peptides are a subset joins the group, the rest stand alone.
 */
public class ProteinGroupingTest {

	/**
	 * Registers one non-redundant peptide with a single form under the empty modification key and
	 * a mass of 500.0. The Peptide it returns is the key that PepToGeneList lookups use later.
	 */
	private static Peptide addPeptide(Peptidome _peptidome, String _sSeq) {
		NRPeptides nrPep = new NRPeptides(_peptidome);
		nrPep.setPepSeq(_sSeq);
		NRPepsPlusMods nrPepsPlusMods = new NRPepsPlusMods(nrPep, 500.0, _sSeq, "");
		nrPep.addNrPepsPlusMods("", nrPepsPlusMods);
		_peptidome.addNrPeptide(_sSeq, nrPep);
		return nrPepsPlusMods.getPeptide();
	}

	/**
	 * The sequence is set directly on the entry, so clustering can match against it without
	 * reading a file. The id is passed for all three string fields and the position is 0.
	 */
	private static SeqDBDetail addProtein(SeqDBHeader _db, String _sId, String _sSeq) {
		SeqDBDetail detail = new SeqDBDetail(_sId, _sId, _sId, Long.valueOf(0));
		detail.setSequence(_sSeq);
		_db.getSeqDBDetailHash().put(_sId, detail);
		return detail;
	}

	@Test
	public void sharedPeptidesGroupProteins() {
		DaltaVioProteome proteome = new DaltaVioProteome();
		Peptidome peptidome = proteome.getNormalPeptides();
		Peptide p1 = addPeptide(peptidome, "AAAGK");
		Peptide p2 = addPeptide(peptidome, "CCCGR");
		Peptide p3 = addPeptide(peptidome, "DDDGK");
		Peptide p4 = addPeptide(peptidome, "EEEGR");

		SeqDBHeader db = new SeqDBHeader();
		// Containment: AAAGK and CCCGR occur in A, B and C, DDDGK occurs in A and C, EEEGR occurs
		// only in D, and E holds none of the four peptides.
		SeqDBDetail a = addProtein(db, "A", "MAAAGKCCCGRDDDGKLL");
		SeqDBDetail b = addProtein(db, "B", "MAAAGKPPCCCGRWW");
		SeqDBDetail c = addProtein(db, "C", "DDDGKAAAGKCCCGR");
		SeqDBDetail d = addProtein(db, "D", "MEEEGRST");
		addProtein(db, "E", "MWWWWWWK");

		PepToGeneList pepToGenes = new PepToGeneList();
		proteome.clusterPeptidesToGenes(db, peptidome, pepToGenes, null);

		GeneList g1 = pepToGenes.getGeneList(p1);
		assertEquals(3, g1.size());
		assertTrue(g1.contains(a) && g1.contains(b) && g1.contains(c));
		assertEquals(2, pepToGenes.getGeneList(p3).size());
		assertEquals(1, pepToGenes.getGeneList(p4).size());

		// group the clustered proteins
		ProteinSet source = new ProteinSet(proteome, peptidome, "all", null);
		// Copies each peptide's protein list into the matched peptide-to-protein list of the
		// source set, which is the set passed to buildFromPeptides.
		pepToGenes.initEnumeration();
		while (pepToGenes.hasMoreKeys()) {
			Peptide pep = pepToGenes.getNextKey();
			source.getMatchedPepsToGeneList().addGeneList(pep, pepToGenes.getGeneList(pep));
		}
		ProteinSet pSet = new ProteinSet(proteome, peptidome, "test", null);
		ArrayList<Peptide> peps = new ArrayList<Peptide>();
		peps.add(p1); peps.add(p2); peps.add(p3); peps.add(p4);
		pSet.buildFromPeptides(source, peps);

		// Worked grouping: A and C both hold p1, p2 and p3, so they share the lead list of three
		// peptides. B holds only p1 and p2, a subset, so it joins as the second list of the first
		// group. D, which holds only p4, forms the second group, and E matches nothing.
		ProteinGroups groups = pSet.getProteinGroups();
		assertEquals(2, groups.size());
		PepListBucket first = groups.get(0);
		assertEquals(2, first.size());
		PepList lead = first.get(0);
		assertEquals(3, lead.size());
		GeneList leadGenes = pSet.getPepListToGeneList().getGeneList(lead);
		assertEquals(2, leadGenes.size());
		assertTrue(leadGenes.contains(a) && leadGenes.contains(c));
		assertTrue(pSet.getPepListToGeneList().getGeneList(first.get(1)).contains(b));
		PepListBucket second = groups.get(1);
		assertEquals(1, second.size());
		assertTrue(second.get(0).contains(p4));
		assertTrue(pSet.getPepListToGeneList().getGeneList(second.get(0)).contains(d));
	}
}
