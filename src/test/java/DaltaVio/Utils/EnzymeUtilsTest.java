package DaltaVio.Utils;

import static org.junit.Assert.assertEquals;

import DaltaVio.Core.Enzyme;

import org.junit.Test;

/**
 * Trypsin rules through EnzymeUtils: missed cleavages and tryptic ends of a peptide in its protein.
 */
public class EnzymeUtilsTest {

	/**
	 * The peptide's own C-terminal residue is not counted: PEPTIDEKAPR ends in R yet counts 1.
	 */
	@Test
	public void trypsinMissedCleavages() throws Exception {
		Enzyme trypsin = new Enzyme("Trypsin");
		// K before A is a missed cleavage; the C-terminal R is the cleavage that made the peptide
		assertEquals(1, EnzymeUtils.getNumMissedCleavages(trypsin, "PEPTIDEKAPR"));
		// K before P does not cleave
		assertEquals(0, EnzymeUtils.getNumMissedCleavages(trypsin, "PEPKPIDER"));
		// neighbouring K and R count once
		assertEquals(1, EnzymeUtils.getNumMissedCleavages(trypsin, "AAKRAAK"));
	}

	@Test
	public void fullyTrypticPeptideHasTwoTrypticEnds() throws Exception {
		// GEPTIDER sits at offset 6, right after MKAAAK, and is followed by GGGR.
		Enzyme trypsin = new Enzyme("Trypsin");
		// preceded by K, ends with R: both ends tryptic
		assertEquals(2, EnzymeUtils.matchPeptideToProtein(trypsin, "MKAAAKGEPTIDERGGGR", "GEPTIDER"));
		// a peptide that is not in the protein
		assertEquals(-1, EnzymeUtils.matchPeptideToProtein(trypsin, "MKAAAKGEPTIDERGGGR", "WWWW"));
	}
}
