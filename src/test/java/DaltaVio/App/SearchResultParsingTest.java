package DaltaVio.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import DaltaVio.Core.Peptidome;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Search-result parsing (job J6): result files go through ProteomeUserSettings into the target
 * peptidome and the MS headers.
 */
public class SearchResultParsingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String B = "--gc0p4Jq0M2Yt08jU534c0p\n";

	static String mascotDat() {
		return B + "Content-Type: Application/octet-stream; name=\"parameters\"\n\n"
			+ "FILE=C:\\data\\sample01.raw\nCLE=Trypsin\nMODS=Carbamidomethyl (C)\nIT_MODS=Oxidation (M)\nMASS=Monoisotopic\n"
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

	static String sqt() {
		return "H\tSQTGenerator\ttest\nH\tSpectrumFile\tsample02.ms2\nH\tEnzymeName\tTrypsin\n"
			+ "S\t100\t100\t2\t1\thost\t1198.58\t1000.0\t0.0\t5000\n"
			+ "M\t1\t1\t1199.58\t0.0\t3.2\t500.0\t10\t14\tK.PEPTCDEK.A\tU\nL\tPROT1\n"
			+ "M\t2\t5\t1199.60\t0.25\t2.4\t300.0\t8\t14\tK.PEPTCDEL.A\tU\nL\tPROT3\n"
			+ "S\t200\t200\t2\t1\thost\t1000.50\t900.0\t0.0\t4000\n"
			+ "M\t1\t1\t1001.50\t0.0\t2.8\t450.0\t9\t14\tK.AMLIGHTK.A\tU\nL\tPROT2\n";
	}

	static File write(File _dir, String _name, String _text) throws IOException {
		File f = new File(_dir, _name);
		FileWriter w = new FileWriter(f);
		w.write(_text);
		w.close();
		return f;
	}

	static ProteomeUserSettings newSettings() {
		ProteomeUserSettings pus = new ProteomeUserSettings(null);
		pus.getDaltaVioProteome().setMinPepLength(5);
		pus.getDaltaVioProteome().setMinPepScore(0.0);
		return pus;
	}

	static void parse(ProteomeUserSettings _pus, File _file, String _type, String _sample) {
		_pus.setNormalParseStep();
		_pus.parseHeader(_file, _type, false);
		String sSource = _pus.getDaltaVioProteome().getCurSourceFile();
		_pus.parseFile(_file, sSource, _sample, "rep1", null, _type);
	}

	@Test
	public void mascotDatIsParsedIntoTargetPeptides() throws IOException {
		ProteomeUserSettings pus = newSettings();
		File dat = write(tmp.getRoot(), "F001.dat", mascotDat());
		parse(pus, dat, "Mascot(.dat)", "sample1");

		DaltaVioProteome dvp = pus.getDaltaVioProteome();
		Peptidome target = dvp.getNormalPeptides();
		assertEquals(2, target.getNumTotalParsedPeptides());
		assertEquals(2, target.getNumUniqueParsedPeptides());
		assertEquals(2, dvp.getNormalNumberPeptides(dat.getAbsolutePath()));
		assertTrue(target.hasNrPeptide("PEPTCDEK"));
		assertTrue(target.hasNrPeptide("AMLIGHTK"));
		// the variable and the static modification both became project modifications
		assertNotNull(dvp.getModificationObjByName("Oxidation"));
		assertNotNull(dvp.getModificationObjByName("Carbamidomethyl"));
		// the spectra of the source file named in the .dat carry the query masses
		assertEquals(2, dvp.getMsHeaderObj("sample01").getMsSpectraHash().size());
		assertEquals(628.7973, dvp.getObservedMass("1", "sample01"), 1e-6);
		assertTrue(dvp.hasMascotSearchEngine());
		assertEquals(0, dvp.getNumTotalDecoyPeptideNum());
	}

	@Test
	public void sqtIsParsedIntoTargetPeptides() throws IOException {
		ProteomeUserSettings pus = newSettings();
		File sqt = write(tmp.getRoot(), "run2.sqt", sqt());
		parse(pus, sqt, "Sequest(.sqt)", "sample2");

		DaltaVioProteome dvp = pus.getDaltaVioProteome();
		Peptidome target = dvp.getNormalPeptides();
		assertEquals(3, target.getNumTotalParsedPeptides());
		assertTrue(target.hasNrPeptide("PEPTCDEL"));
		assertEquals(2, dvp.getMsHeaderObj("sample02").getMsSpectraHash().size());
		assertEquals(2, dvp.getMsHeaderObj("sample02").getMsSpectra("1").getCharge());
		assertTrue(dvp.hasSequestSearchEngine());
	}

	@Test
	public void decoyStepFillsTheDecoyPeptidome() throws IOException {
		ProteomeUserSettings pus = newSettings();
		File dat = write(tmp.getRoot(), "F002.dat", mascotDat());
		pus.setRandomParseStep();
		pus.parseHeader(dat, "Mascot(.dat)", false);
		pus.parseFile(dat, "sample01", "sample1", "rep1", null, "Mascot(.dat)");

		assertEquals(0, pus.getDaltaVioProteome().getNumTotalTargetPeptideNum());
		assertEquals(2, pus.getDaltaVioProteome().getNumTotalDecoyPeptideNum());
	}
}
