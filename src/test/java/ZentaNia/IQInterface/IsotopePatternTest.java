/*
 * Checks the formula, masses and first isotope ratio that IQtoIPC computes for PEPTIDE at charge
 * 1, and the mass it gives for an acetyl modification.
 */
package ZentaNia.IQInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import DaltaVio.Core.Peptide;

import ZentaNia.Backend.IPCResults;
import ZentaNia.Backend.Peak;

import org.junit.Test;

/**
 * Isotope pattern of PEPTIDE (C34H53N7O15): monoisotopic mass and the first isotope's ratio.
 */
public class IsotopePatternTest {

	@Test
	public void peptidePattern() {
		IQtoIPC iq2ipc = new IQtoIPC();
		IPCResults results = iq2ipc.processIPC(null, new Peptide("PEPTIDE", ""), 1, false);
		assertNotNull(results);
		assertEquals("C34 H53 N7 O15", iq2ipc.getCurOptions().getFormula());
		assertEquals(799.3600, results.getMonoMass(), 0.001);
		// At charge 1 the m/z is the monoisotopic mass plus one proton, about 1.0073, so 799.3600
		// becomes 800.3672.
		assertEquals(800.3672, results.getMz(1), 0.001);

		Peak mono = Peak.findClosestTheoPeak(results.getMz(1), results.getPeaks(), 0.05);
		// The next isotope peak lies one 13C–12C mass difference, 1.0034, above the monoisotopic
		// peak.
		Peak first = Peak.findClosestTheoPeak(results.getMz(1) + 1.0034, results.getPeaks(), 0.05);
		assertNotNull(mono);
		assertNotNull(first);
		// Intensities are relative to the monoisotopic peak, which is set to 100.
		assertEquals(100.0, mono.getRelInt(), 1e-6);
		assertEquals(0.405, first.getRelInt() / mono.getRelInt(), 0.01);
	}

	@Test
	public void modificationMass() {
		// acetyl
		assertEquals(42.0106, IQtoIPC.getModificationMass("H(2) C(2) O"), 0.0001);
	}
}
