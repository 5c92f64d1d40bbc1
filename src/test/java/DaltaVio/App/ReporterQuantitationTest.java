/*
 * Runs quantifyReporterIons on one hand-made spectrum whose two reporter groups are mapped to the
 * 114.1 and 115.1 peaks, once without and once with an impurity correction table, and checks the
 * intensity each group receives.
 */
package DaltaVio.App;

import static org.junit.Assert.assertEquals;

import DaltaVio.Core.DBSearchQueries;
import DaltaVio.Core.GroupHeader;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.Peptidome;
import DaltaVio.Core.ReporterQuantData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;

/**
 * Reporter-ion quantitation of one spectrum, with and without isotope impurity correction.
 */
public class ReporterQuantitationTest {

	/**
	 * Only the ions at 114.11 and 115.09 lie within 0.05 of the mapped peaks, so the expected
	 * intensities are 1000 and 500, and the ions at 113.50 and 116.10 are left out.
	 */
	private static ArrayList<ReporterQuantData> quantify(Object[][] _cfTable) {
		DaltaVioProteome proteome = new DaltaVioProteome();
		Peptidome peptidome = proteome.getNormalPeptides();
		DBSearchQueries query = new DBSearchQueries();
		query.setGroupHeader(new GroupHeader(peptidome, "Plex1", ""));

		Hashtable<String, ArrayList<String>> groupsToPeaks = new Hashtable<String, ArrayList<String>>();
		// Peak names carry the same plex name, Plex1, as the query's group header.
		groupsToPeaks.put("Control", new ArrayList<String>(Arrays.asList("Plex1: 114.1")));
		groupsToPeaks.put("Treated", new ArrayList<String>(Arrays.asList("Plex1: 115.1")));

		ArrayList<MSIonData> ions = new ArrayList<MSIonData>();
		ions.add(new MSIonData(113.50, 50.0));
		ions.add(new MSIonData(114.11, 1000.0));
		ions.add(new MSIonData(115.09, 500.0));
		ions.add(new MSIonData(116.10, 300.0));

		return DaltaVioProteome.quantifyReporterIons(peptidome, query, ions, groupsToPeaks, 0.05, _cfTable);
	}

	@Test
	public void reporterIntensitiesOfOneSpectrum() {
		// With no table, the corrected intensity equals the measured one.
		ArrayList<ReporterQuantData> data = quantify(null);
		assertEquals(2, data.size());
		assertEquals("Control", data.get(0).getRepQuantGroupHeader().getReporterGroupName());
		assertEquals(1000.0, data.get(0).getIntensity(true), 1e-9);
		assertEquals(500.0, data.get(1).getIntensity(true), 1e-9);
		assertEquals(1000.0, data.get(0).getCorrectedIntensity(), 1e-9);
	}

	@Test
	public void impurityCorrection() {
		// 114 puts 10 % (of 110) of its signal at +1 Da, i.e. on 115
		Object[][] cf = {
				{"114.1", "0", "0", "100", "10", "0"},
				{"115.1", "0", "0", "100", "0", "0"}};
		// Worked correction: the true 114 signal is 1000 × 110 / 100 = 1100, and 10/110 of it
		// (100) lies on 115, so 115 drops from 500 to 400.
		ArrayList<ReporterQuantData> data = quantify(cf);
		assertEquals(1100.0, data.get(0).getCorrectedIntensity(), 1e-6);
		assertEquals(400.0, data.get(1).getCorrectedIntensity(), 1e-6);
	}
}
