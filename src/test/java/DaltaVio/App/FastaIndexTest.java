/*
 * Checks that a FASTA file indexed into an .inx file by indexFastaFile can be loaded back by
 * loadNormalFastaIndx, with each protein's sequence read from the FASTA file through the start and
 * end positions the index stores. Both tests write a small FASTA file into a temporary folder,
 * index it and load it with the same id and name expressions, then compare protein counts, lengths
 * and sequences.
 */
package DaltaVio.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import DaltaVio.Core.SeqDBDetail;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sequence databases (job J20): a FASTA file is indexed into its .inx file and loaded back from
 * the pair.
 */
public class FastaIndexTest {

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so both tests can create
	 * test.fasta without clashing.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fastaIsIndexedAndLoadedBack() throws Exception {
		File fasta = tmp.newFile("test.fasta");
		FileWriter w = new FileWriter(fasta);
		// The first sequence spans two lines, so the expected length of 18 (14 + 4 residues) shows
		// that the line break is dropped when the lines are joined.
		w.write(">sp|P1|PROT1 First protein\nMKPEPTCDEKAAAA\nGGGG\n");
		w.write(">sp|P2|PROT2 Second protein\nAMLIGHTKR\n");
		w.write(">REV_sp|P3|PROT3 Decoy protein\nKEDCTPEPKM\n");
		w.close();
		String sInx = new File(tmp.getRoot(), "test.inx").getPath();
		// The id expression captures everything before the first whitespace and the name
		// expression everything after it; the lookups below show that the first header's id is
		// sp|P1|PROT1.
		String sIdRegExp = "^([^\\s]+)";
		String sNameRegExp = "^[^\\s]+\\s(.*)";

		DaltaVioProteome dvp = new DaltaVioProteome(null);
		dvp.indexFastaFile("Target", fasta, sIdRegExp, sNameRegExp, sInx, null);
		assertTrue(new File(sInx).exists());

		DaltaVioProteome loaded = new DaltaVioProteome(null);
		// The fifth argument marks decoy entries by an id prefix, so REV_sp|P3|PROT3 is still
		// loaded as one of the three proteins and reports isDecoy.
		loaded.loadNormalFastaIndx(fasta, new File(sInx), sIdRegExp, sNameRegExp, "^REV_", new ArrayList(), true);

		assertEquals(3, loaded.getTotalNormalDBProteinNum());
		SeqDBDetail p1 = loaded.getNormalSeqDB().getSeqDBDetailObj("sp|P1|PROT1");
		assertNotNull(p1);
		assertEquals(18, p1.getSeqLength());
		assertEquals("MKPEPTCDEKAAAAGGGG", sequence(loaded, "sp|P1|PROT1"));
		assertEquals("AMLIGHTKR", sequence(loaded, "sp|P2|PROT2"));
		assertTrue(loaded.getNormalSeqDB().getSeqDBDetailObj("REV_sp|P3|PROT3").isDecoy());
		// An id that is not in the file gives null, not an exception.
		assertNull(loaded.getNormalSeqDB().getSeqDBDetailObj("sp|P4|PROT4"));
	}

	@Test
	public void lastLineWithoutNewlineIsRead() throws Exception {
		File fasta = tmp.newFile("test.fasta");
		FileWriter w = new FileWriter(fasta);
		// The file ends without a newline, so PROT2 must still get its last line: 9 + 9 = 18
		// residues.
		w.write(">sp|P1|PROT1 First protein\nMKPEPTCDEK\n>sp|P2|PROT2 Second protein\nAMLIGHTKR\nGGGGSSSSK");
		w.close();
		String sInx = new File(tmp.getRoot(), "test.inx").getPath();
		new DaltaVioProteome(null).indexFastaFile("Target", fasta, "^([^\\s]+)", "^[^\\s]+\\s(.*)", sInx, null);

		DaltaVioProteome loaded = new DaltaVioProteome(null);
		loaded.loadNormalFastaIndx(fasta, new File(sInx), "^([^\\s]+)", "^[^\\s]+\\s(.*)", new ArrayList(), true);

		assertEquals("AMLIGHTKRGGGGSSSSK", sequence(loaded, "sp|P2|PROT2"));
	}

	/**
	 * Reads a sequence back through the start and end offsets held in the entry's SeqDBDetail, so
	 * a wrong offset in the index shows up as a wrong sequence.
	 */
	private static String sequence(DaltaVioProteome _dvp, String _sId) throws Exception {
		SeqDBDetail detail = _dvp.getNormalSeqDB().getSeqDBDetailObj(_sId);
		return _dvp.getNormalSeqDB().getSequenceFromFile(_sId, detail.getPosition().longValue(), detail.getEndingPosition().longValue());
	}
}
