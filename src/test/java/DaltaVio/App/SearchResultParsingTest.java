/*
 * Tests that parse search-engine result files (Mascot .dat, SQT, an SQLite .msf and X!Tandem XML)
 * through ProteomeUserSettings into a DaltaVioProteome, then check its peptidome, modifications,
 * MS headers and protein lists. Each test writes its input into the temporary folder with the
 * static builders and calls parse, which reads the header before the file. Peaks come afterwards
 * from parseMSIonsData or parseInstrumentFileMSMSSpectra. These need the peptides to be parsed
 * first, because the peaks attach to spectra that already exist. Set-up registers a database in
 * the temporary folder, and user.home is saved before it and put back after every test.
 */
package DaltaVio.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import DaltaVio.Batch.Controller.Runners.BatchExecutionTest;
import DaltaVio.Core.Enzyme;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.MSSpectra;
import DaltaVio.Core.Modifications;
import DaltaVio.Core.NRPepsPlusMods;
import DaltaVio.Core.Peptide;
import DaltaVio.Core.Peptidome;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.GUI.Helper.FileLogger;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Search-result parsing (job J6): result files go through ProteomeUserSettings into the target
 * peptidome and the MS headers; instrument files (J7) give the identified spectra their peaks.
 */
public class SearchResultParsingTest {

	/**
	 * A fresh folder for each test, deleted after it, so file names can repeat across tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The user.home value from before registration; restoreUserHome puts it back.
	 */
	private String sUserHome;

	/** A program data folder of its own: Unimod and the registered FASTA database "yeastdb". */
	@Before
	public void registerDatabase() throws Exception {
		// Read before registering, so the value saved is the one in place before the test.
		sUserHome = System.getProperty("user.home");
		BatchExecutionTest.registerDatabase(tmp.getRoot());
	}

	@After
	public void restoreUserHome() {
		// Runs even when the test fails, so later tests in the same JVM see the original home.
		System.setProperty("user.home", sUserHome);
	}

	/**
	 * MIME boundary of the .dat text: every section opens with it, and the text also ends with
	 * one.
	 */
	static final String B = "--gc0p4Jq0M2Yt08jU534c0p\n";

	/**
	 * Three queries, but query 3 has no match (q3_p1=-1), so two peptides parse. Mod strings have
	 * slot 0 for the N-terminus, then one slot per residue, then the C-terminus. AMLIGHTK's
	 * "0010000000" puts variable mod 1 (Oxidation) in slot 2, its M. Only query 1 carries a peak
	 * list, with four ions.
	 */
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
			+ "q1_p1=0,1255.5790,0.0010,5,PEPTCDEK,10,0000000000,45.30,0001002000000000000,0,0;\"PROT1\":0:1:8:1,\"PROT3\":0:3:10:1\n"
			+ "q2_p1=0,919.4590,0.0010,4,AMLIGHTK,10,0010000000,38.20,0001002000000000000,0,0;\"PROT2\":0:1:8:1\n"
			+ "q3_p1=-1\n"
			+ B + "Content-Type: Application/octet-stream; name=\"query1\"\n\n"
			+ "title=spec1\nscans=100\nIons1=175.119:5000,147.113:3000,244.166:2000,400.2:1000\n"
			+ B;
	}

	/**
	 * Two spectra (scans 100 and 200, charge 2) holding three M lines in all. PEPTCDEL is the rank
	 * 2 match of scan 100. The asterisk in AM*LIGHTK refers to the DiffMod header line.
	 */
	static String sqt() {
		return "H\tSQTGenerator\ttest\nH\tSpectrumFile\tsample02.ms2\nH\tEnzymeName\tTrypsin\nH\tDiffMod\tM*=+15.995\n"
			+ "S\t100\t100\t2\t1\thost\t1198.58\t1000.0\t0.0\t5000\n"
			+ "M\t1\t1\t1199.58\t0.0\t3.2\t500.0\t10\t14\tK.PEPTCDEK.A\tU\nL\tPROT1\n"
			+ "M\t2\t5\t1199.60\t0.25\t2.4\t300.0\t8\t14\tK.PEPTCDEL.A\tU\nL\tPROT3\n"
			+ "S\t200\t200\t2\t1\thost\t1000.50\t900.0\t0.0\t4000\n"
			+ "M\t1\t1\t1001.50\t0.0\t2.8\t450.0\t9\t14\tK.AM*LIGHTK.A\tU\nL\tPROT2\n";
	}

	/**
	 * Writes with FileWriter, so in the platform default charset; the test texts are plain ASCII.
	 */
	static File write(File _dir, String _name, String _text) throws IOException {
		File f = new File(_dir, _name);
		FileWriter w = new FileWriter(f);
		w.write(_text);
		w.close();
		return f;
	}

	/**
	 * Minimum length 5 and score 0.0, so every test peptide (8 residues) passes the filters.
	 */
	static ProteomeUserSettings newSettings() {
		ProteomeUserSettings pus = new ProteomeUserSettings(null);
		pus.getDaltaVioProteome().setMinPepLength(5);
		pus.getDaltaVioProteome().setMinPepScore(0.0);
		return pus;
	}

	/**
	 * First modified form of the nonredundant peptide; each test sequence here has one form.
	 */
	static Peptide peptide(Peptidome _peptidome, String _sSeq) {
		return ((NRPepsPlusMods) _peptidome.getNrPeptide(_sSeq).getNrPepsPlusModsArray().get(0)).getPeptide();
	}

	/** The ids of the proteins of a peptide (database entries or the ids the engine gave). */
	static ArrayList<String> proteinIds(DaltaVioProteome _dvp, String _sSeq) {
		ArrayList<String> alIds = new ArrayList<String>();
		// Entries come in the list's own order, which the tests compare against as ordered lists.
		for (Object gene : _dvp.getNormalPepToGeneList().getGeneList(peptide(_dvp.getNormalPeptides(), _sSeq)).getAlGeneList())
			alIds.add(gene instanceof SeqDBDetail ? ((SeqDBDetail) gene).getGeneId() : gene.toString());
		return alIds;
	}

	/**
	 * Order matters: the step picks the target peptidome, and parseHeader sets the current source
	 * file that parseFile is then given. The replicate is always "rep1".
	 */
	static void parse(ProteomeUserSettings _pus, File _file, String _type, String _sample) {
		_pus.setNormalParseStep();
		_pus.parseHeader(_file, _type, false);
		// For mascotDat this is "sample01", taken from the FILE= path without folder or extension.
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
		// Two total and two unique: the third query is unmatched and the two matches have
		// different sequences.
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
		// Observed mass of query "1" is the m/z of qexp1 (628.7973), not the neutral qmass1.
		assertEquals(628.7973, dvp.getObservedMass("1", "sample01"), 1e-6);
		assertTrue(dvp.hasMascotSearchEngine());
		assertEquals(0, dvp.getNumTotalDecoyPeptideNum());
		// the shared peptide keeps both of its proteins; the parse counts its spectra
		assertEquals(Arrays.asList("PROT1", "PROT3"), proteinIds(dvp, "PEPTCDEK"));
		// Two spectra requested, one per matched query.
		assertEquals(2, pus.getNumRequestedSpectra());

		// every peak of the query's peak list is kept, the last one too
		pus.setResultFilePath(tmp.getRoot().getPath());
		// The path and option are set before the ions are parsed.
		pus.setParseMSIonsOption(3);
		pus.parseMSIonsData(dat, "sample01", "Mascot(.dat)", null);
		MSSpectra ms = dvp.getMsHeaderObj("sample01").getMsSpectra("1");
		// loadMSIons returns true once the peaks are read into the spectrum.
		assertTrue(dvp.loadMSIons(ms));
		assertEquals(4, ms.getIonData().size());
		// Index 3 is the fourth pair of Ions1, 400.2:1000.
		assertEquals(400.2, ((MSIonData) ms.getIonData().get(3)).getMass(), 1e-9);
	}

	@Test
	public void sqtIsParsedIntoTargetPeptides() throws IOException {
		ProteomeUserSettings pus = newSettings();
		File sqt = write(tmp.getRoot(), "run2.sqt", sqt());
		parse(pus, sqt, "Sequest(.sqt)", "sample2");

		DaltaVioProteome dvp = pus.getDaltaVioProteome();
		Peptidome target = dvp.getNormalPeptides();
		// Three: both matches of scan 100 count, not only the rank 1 one.
		assertEquals(3, target.getNumTotalParsedPeptides());
		assertTrue(target.hasNrPeptide("PEPTCDEL"));
		assertEquals(2, dvp.getMsHeaderObj("sample02").getMsSpectraHash().size());
		// Spectrum "1" is scan 100, whose S line gives charge 2.
		assertEquals(2, dvp.getMsHeaderObj("sample02").getMsSpectra("1").getCharge());
		assertTrue(dvp.hasSequestSearchEngine());
		// the variable modification of the DiffMod header line: AM*LIGHTK carries Oxidation on its M
		String sMods = peptide(target, "AMLIGHTK").getPepMods();
		// Slot 2 is the M of AM*LIGHTK. Its digit is the global modification number, looked up
		// back to a name.
		assertEquals("Oxidation", dvp.getModificationObjFromGlobalNum(Character.getNumericValue(sMods.charAt(2))).getModName());
	}

	@Test
	public void modificationsAreReadInACommaDecimalLocale() throws IOException {
		Locale locale = Locale.getDefault();
		// German formatting uses a comma as the decimal separator, so parsing must not read
		// "15.994915" with the default locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			ProteomeUserSettings pus = newSettings();
			parse(pus, write(tmp.getRoot(), "F003.dat", mascotDat()), "Mascot(.dat)", "sample1");
			DaltaVioProteome dvp = pus.getDaltaVioProteome();
			String sMods = peptide(dvp.getNormalPeptides(), "PEPTCDEK").getPepMods();
			// the C of PEPTCDEK carries the static modification
			assertTrue(sMods.charAt(5) != '0');
			// PEPTCDEK: slot 0 is the N-terminus, so P=1, E=2, P=3, T=4 and C=5.
			assertEquals("Carbamidomethyl", dvp.getModificationObjFromGlobalNum(Character.getNumericValue(sMods.charAt(5))).getModName());

			// the SQT modification is matched by mass
			pus = newSettings();
			parse(pus, write(tmp.getRoot(), "run2.sqt", sqt()), "Sequest(.sqt)", "sample2");
			dvp = pus.getDaltaVioProteome();
			assertTrue(dvp.getNormalPeptides().hasNrPeptide("AMLIGHTK"));
			sMods = peptide(dvp.getNormalPeptides(), "AMLIGHTK").getPepMods();
			assertEquals("Oxidation", dvp.getModificationObjFromGlobalNum(Character.getNumericValue(sMods.charAt(2))).getModName());
		} finally {
			// Restored in finally so a failed assertion cannot leave later tests in the German
			// locale.
			Locale.setDefault(locale);
		}
	}

	/** mzML peak arrays: little-endian floats of 32 or 64 bits, optionally zlib, base64. */
	static String binary(double[] _values, boolean _b64, boolean _zlib) throws IOException {
		// 8 bytes per value for 64-bit and 4 for 32-bit, in the little-endian order mzML uses. For
		// example, three 32-bit values take 12 bytes.
		ByteBuffer buf = ByteBuffer.allocate(_values.length * (_b64 ? 8 : 4)).order(ByteOrder.LITTLE_ENDIAN);
		for (double d : _values) {
			// The 32-bit cast rounds 400.2 to about 400.20001, which is why the m/z check below
			// allows 1e-4.
			if (_b64) buf.putDouble(d); else buf.putFloat((float) d);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (_zlib) {
			// DeflaterOutputStream writes the zlib format. close finishes the compressed stream,
			// so out holds every byte only after it.
			DeflaterOutputStream z = new DeflaterOutputStream(out);
			z.write(buf.array());
			z.close();
		}
		// Encodes the compressed bytes when zlib is on, otherwise the raw buffer.
		return Base64.getEncoder().encodeToString(_zlib ? out.toByteArray() : buf.array());
	}

	@Test
	public void mzMLGivesTheIdentifiedSpectraTheirPeaks() throws IOException {
		ProteomeUserSettings pus = newSettings();
		// The SQT parse first creates the spectra that the mzML peaks are attached to.
		parse(pus, write(tmp.getRoot(), "run2.sqt", sqt()), "Sequest(.sqt)", "sample2");
		// an MS1 scan, then the MS/MS scans of the SQT file's two spectra (scans 100 and 200)
		double[] mz = {175.119, 244.166, 400.2};
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<mzML xmlns=\"http://psi.hupo.org/ms/mzml\">\n"
			+ "<fileDescription><sourceFileList count=\"1\"><sourceFile id=\"RAW1\" name=\"sample02.raw\" location=\"file:///C:/data\"/></sourceFileList></fileDescription>\n"
			+ "<run id=\"sample02\"><spectrumList count=\"3\">\n");
		// Scan 99 is the MS1 parent; 100 and 200 are the scans of the SQT file's two S lines.
		int[] scans = {99, 100, 200};
		for (int i = 0; i < 3; i++) {
			// Only the third spectrum (scan 200) is 64-bit and zlib, so both encodings are decoded
			// in one run.
			boolean b64 = i == 2;
			xml.append("<spectrum index=\"" + i + "\" id=\"controllerType=0 controllerNumber=1 scan=" + scans[i] + "\" defaultArrayLength=\"3\">\n"
				+ "<cvParam cvRef=\"MS\" accession=\"MS:1000511\" name=\"ms level\" value=\"" + (i == 0 ? 1 : 2) + "\"/>\n"
				+ "<scanList count=\"1\"><scan><cvParam cvRef=\"MS\" accession=\"MS:1000016\" name=\"scan start time\" value=\"" + (1.5 + i)
				+ "\" unitCvRef=\"UO\" unitAccession=\"UO:0000031\" unitName=\"minute\"/></scan></scanList>\n");
			// Both MS/MS scans name scan 99 as precursor, checked below with getParentScanNumber.
			if (i > 0)
				xml.append("<precursorList count=\"1\"><precursor spectrumRef=\"controllerType=0 controllerNumber=1 scan=99\"><selectedIonList count=\"1\"><selectedIon>"
					+ "<cvParam cvRef=\"MS\" accession=\"MS:1000744\" name=\"selected ion m/z\" value=\"" + (500.0 + i) + "\"/></selectedIon></selectedIonList></precursor></precursorList>\n");
			xml.append("<binaryDataArrayList count=\"2\">\n");
			// Array 0 holds m/z and array 1 intensity. The first intensity is 1000 times the scan
			// number, so scan 200 gives 200000.
			for (int a = 0; a < 2; a++)
				xml.append("<binaryDataArray><cvParam cvRef=\"MS\" accession=\"" + (b64 ? "MS:1000523\" name=\"64-bit float" : "MS:1000521\" name=\"32-bit float") + "\"/>"
					+ "<cvParam cvRef=\"MS\" accession=\"" + (b64 ? "MS:1000574\" name=\"zlib compression" : "MS:1000576\" name=\"no compression") + "\"/>"
					+ "<cvParam cvRef=\"MS\" accession=\"" + (a == 0 ? "MS:1000514\" name=\"m/z array" : "MS:1000515\" name=\"intensity array") + "\"/>"
					+ "<binary>" + binary(a == 0 ? mz : new double[] {1000 * scans[i], 2000, 3000}, b64, b64) + "</binary></binaryDataArray>\n");
			xml.append("</binaryDataArrayList></spectrum>\n");
		}
		File mzML = write(tmp.getRoot(), "sample02.mzML", xml + "</spectrumList></run>\n</mzML>\n");

		pus.setResultFilePath(tmp.getRoot().getPath());
		pus.setParseMSIonsOption(3);
		pus.parseInstrumentFileMSMSSpectra(mzML, "sample02", "mzML(.mzML)", null);
		DaltaVioProteome dvp = pus.getDaltaVioProteome();
		for (String query : new String[] {"1", "2"}) {
			MSSpectra ms = dvp.getMsHeaderObj("sample02").getMsSpectra(query);
			assertTrue(dvp.loadMSIons(ms));
			assertEquals(3, ms.getIonData().size());
			assertEquals(400.2, ((MSIonData) ms.getIonData().get(2)).getMass(), 1e-4);
			// getScanStart holds the scan number, so query 1 (scan 100) expects 100000 as its
			// first intensity.
			assertEquals(1000.0 * ms.getScanStart(), ((MSIonData) ms.getIonData().get(0)).getIntensity(), 1e-9);
			assertEquals(99, ms.getParentScanNumber().intValue());
		}
	}

	@Test
	public void msfIsParsedIntoTargetPeptides() throws Exception {
		File msf = new File(tmp.getRoot(), "run4.msf");
		// The SQLite JDBC driver creates the .msf file as a new database on first connect.
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + msf.getAbsolutePath());
		// One Sequest node with one XCorr score. Each of the two peptides has one spectrum, one
		// score and one protein. Spectrum headers link through MassPeaks to the file sample04.raw,
		// and the modification tables stay empty.
		for (String sql : new String[] {
				"CREATE TABLE FileInfos (FileID, FileName)", "INSERT INTO FileInfos VALUES (1, 'C:\\data\\sample04.raw')",
				"CREATE TABLE ProcessingNodes (ProcessingNodeNumber, ProcessingNodeID, NodeName)", "INSERT INTO ProcessingNodes VALUES (2, 20, 'SequestNode')",
				"CREATE TABLE ProcessingNodeParameters (ProcessingNodeNumber, ParameterName, ParameterValue, ValueDisplayString)",
				"INSERT INTO ProcessingNodeParameters VALUES (2, 'Enzyme', '1', 'Trypsin (Full)')",
				"CREATE TABLE MassPeaks (MassPeakID, FileID, Mass, Intensity)", "INSERT INTO MassPeaks VALUES (1, 1, 628.79, 1000), (2, 1, 460.74, 2000)",
				"CREATE TABLE SpectrumHeaders (SpectrumID, MassPeakID, Charge, Mass, UniqueSpectrumID, FirstScan, LastScan, RetentionTime)",
				"INSERT INTO SpectrumHeaders VALUES (1, 1, 2, 1256.57, 'u1', 100, 100, 1.5), (2, 2, 2, 920.47, 'u2', 200, 200, 2.5)",
				"CREATE TABLE Spectra (UniqueSpectrumID, Spectrum)",
				"CREATE TABLE Peptides (PeptideID, SpectrumID, ProcessingNodeNumber, TotalIonsCount, MatchedIonsCount, Sequence)",
				"INSERT INTO Peptides VALUES (1, 1, 2, 14, 10, 'PEPTCDEK'), (2, 2, 2, 14, 9, 'AMLIGHTK')",
				"CREATE TABLE ProcessingNodeScores (ProcessingNodeID, ScoreID, ScoreName)", "INSERT INTO ProcessingNodeScores VALUES (20, 9, 'XCorr')",
				"CREATE TABLE PeptideScores (PeptideID, ScoreID, ScoreValue)", "INSERT INTO PeptideScores VALUES (1, 9, 3.2), (2, 9, 2.8)",
				"CREATE TABLE PeptidesAminoAcidModifications (PeptideID, AminoAcidModificationID, Position)",
				"CREATE TABLE PeptidesTerminalModifications (PeptideID, TerminalModificationID)",
				"CREATE TABLE ProteinAnnotations (ProteinID, Description)", "INSERT INTO ProteinAnnotations VALUES (1, 'PROT1 First'), (2, 'PROT2 Second')",
				"CREATE TABLE PeptidesProteins (PeptideID, ProteinID)", "INSERT INTO PeptidesProteins VALUES (1, 1), (2, 2)"})
			c.createStatement().execute(sql);
		// Blobs go through a prepared statement, one zipped spectrum per UniqueSpectrumID u1 and
		// u2.
		PreparedStatement spectra = c.prepareStatement("INSERT INTO Spectra VALUES (?, ?)");
		for (int i = 1; i <= 2; i++) {
			// each spectrum is a zip holding its XML, with the precursor m/z the instrument determined
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			ZipOutputStream z = new ZipOutputStream(zip);
			z.putNextEntry(new ZipEntry("spectrum.xml"));
			z.write(("<MassSpectrum><PrecursorInfo InstrumentDeterminedMonoisotopicMass=\"" + (i == 1 ? 628.79 : 460.74) + "\"/></MassSpectrum>").getBytes());
			z.close();
			spectra.setString(1, "u" + i);
			spectra.setBytes(2, zip.toByteArray());
			spectra.execute();
		}
		// Closed before parsing so that the parser opens a finished database.
		c.close();

		ProteomeUserSettings pus = newSettings();
		parse(pus, msf, "Proteome Discoverer(.msf)", "sample4");
		DaltaVioProteome dvp = pus.getDaltaVioProteome();
		assertEquals(2, dvp.getNormalPeptides().getNumTotalParsedPeptides());
		assertTrue(dvp.getNormalPeptides().hasNrPeptide("AMLIGHTK"));
		// The spectrum key joins FirstScan, LastScan and Charge of the header: 200.200.2.
		assertEquals(200, dvp.getMsHeaderObj("sample04").getMsSpectra("200.200.2").getScanStart());
		// PeptidesProteins links PEPTCDEK to protein 1 only.
		assertEquals(Arrays.asList("PROT1"), proteinIds(dvp, "PEPTCDEK"));
		assertEquals(2, pus.getNumRequestedSpectra());
	}

	@Test
	public void xTandemPeptidesGetTheirOwnProteinsOfTheDatabase() throws IOException {
		// Each row holds a group id, a sequence, MH+ and then one or more protein labels; PEPTCDEK
		// has two.
		String[][] spectra = {{"1", "PEPTCDEK", "1255.58", "sp|P1|PROT1 First protein", "sp|P3|PROT3 Third protein"},
				{"2", "AMLIGHTK", "919.46", "sp|P2|PROT2 Second protein"}};
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<bioml xmlns:GAML=\"http://www.bioml.com/gaml/\" label=\"models from 'C:\\data\\sample03.mgf'\">\n");
		for (String[] sp : spectra) {
			xml.append("<group id=\"" + sp[0] + "\" mh=\"" + sp[2] + "\" z=\"2\" expect=\"0.001\" label=\"" + sp[3] + "\" type=\"model\">\n");
			// Protein ids are "<group>.<n>" with n from 1, and domain ids add ".1"; for example,
			// the second protein of group 1 is 1.2.
			for (int p = 3; p < sp.length; p++)
				xml.append("<protein id=\"" + sp[0] + "." + (p - 2) + "\" label=\"" + sp[p] + "\"><peptide start=\"1\" end=\"20\">\n<domain id=\"" + sp[0] + "." + (p - 2)
					+ ".1\" start=\"3\" end=\"10\" expect=\"0.001\" mh=\"" + sp[2] + "\" delta=\"0.001\" hyperscore=\"45.3\" nextscore=\"10.0\" y_ions=\"5\" b_ions=\"3\" pre=\"MK\" post=\"AA\" seq=\""
					+ sp[1] + "\" missed_cleavages=\"0\"></domain></peptide></protein>\n");
			xml.append("<group label=\"fragment ion mass spectrum\" type=\"support\"><note label=\"Description\">sample03." + sp[0] + "00." + sp[0] + "00.2</note>\n"
				+ "<GAML:trace id=\"" + sp[0] + "\" label=\"" + sp[0] + ".spectrum\" type=\"tandem mass spectrum\"><GAML:attribute type=\"M+H\">" + sp[2]
				+ "</GAML:attribute><GAML:attribute type=\"charge\">2</GAML:attribute></GAML:trace></group></group>\n");
		}
		// Cleavage rule [RK]|{P}: after R or K, not before P.
		xml.append("<group label=\"input parameters\" type=\"parameters\"><note type=\"input\" label=\"protein, cleavage site\">[RK]|{P}</note></group>\n</bioml>\n");
		File xTandem = write(tmp.getRoot(), "run3.xml", xml.toString());

		// as the parse page and the clustering page do it, on the registered database
		ProteomeUserSettings pus = newSettings();
		// The database must be read, selected and loaded before parsing, so that clustering can
		// match the engine's labels to its entries.
		pus.readDBinfo();
		pus.setSelectedTargetDbName("yeastdb");
		pus.loadDBsFromIndex();
		parse(pus, xTandem, "X!Tandem(.xml)", "sample3");
		// After clustering, the proteins are the database's ids (sp|P1|PROT1) rather than the
		// labels in the XML.
		pus.doClustering(null);
		DaltaVioProteome dvp = pus.getDaltaVioProteome();
		assertEquals(Arrays.asList("sp|P1|PROT1", "sp|P3|PROT3"), proteinIds(dvp, "PEPTCDEK"));
		assertEquals(Arrays.asList("sp|P2|PROT2"), proteinIds(dvp, "AMLIGHTK"));
	}

	@Test
	public void xTandemScanIsReadFromASingleScanLabel() throws IOException {
		// The Description note carries "Scan=100, ..." instead of the dotted
		// source.first.last.charge form.
		String xml = "<?xml version=\"1.0\"?>\n<bioml xmlns:GAML=\"http://www.bioml.com/gaml/\" label=\"models from 'C:\\data\\sample03.mgf'\">\n"
			+ "<group id=\"1\" mh=\"919.46\" z=\"2\" expect=\"0.001\" label=\"PROT2\" type=\"model\">\n<protein id=\"1.1\" label=\"PROT2\"><peptide start=\"1\" end=\"20\">\n"
			+ "<domain id=\"1.1.1\" start=\"3\" end=\"10\" expect=\"0.001\" mh=\"919.46\" delta=\"0.001\" hyperscore=\"45.3\" nextscore=\"10.0\" y_ions=\"5\" b_ions=\"3\" pre=\"MK\" post=\"AA\" seq=\"AMLIGHTK\" missed_cleavages=\"0\"></domain></peptide></protein>\n"
			+ "<group label=\"fragment ion mass spectrum\" type=\"support\"><note label=\"Description\">S000100 (rt=1.5, Scan=100, fs=460+-0.24, Data=v2*p0)</note>\n"
			+ "<GAML:trace id=\"1\" label=\"1.spectrum\" type=\"tandem mass spectrum\"><GAML:attribute type=\"M+H\">919.46</GAML:attribute><GAML:attribute type=\"charge\">2</GAML:attribute></GAML:trace></group></group>\n"
			+ "<group label=\"input parameters\" type=\"parameters\"><note type=\"input\" label=\"protein, cleavage site\">[RK]|{P}</note></group>\n</bioml>\n";
		ProteomeUserSettings pus = newSettings();
		parse(pus, write(tmp.getRoot(), "run5.xml", xml), "X!Tandem(.xml)", "sample3");
		// the scan number of a label "... Scan=100, ..." is followed by a comma
		assertEquals(100, pus.getDaltaVioProteome().getMsHeaderObj("sample03").getMsSpectra("1").getScanStart());
	}

	@Test
	public void truncatedXTandemFileIsReportedAsFailed() throws IOException {
		// Cut off inside a protein tag, after the bioml label that names the source.
		File xml = write(tmp.getRoot(), "run6.xml", "<?xml version=\"1.0\"?>\n<bioml label=\"models from 'C:\\data\\sample03.mgf'\">\n<group id=\"1\" type=\"model\">\n<protein id=\"1.1\"");
		ArrayList<String> alSevere = new ArrayList<String>();
		// Collects only SEVERE messages, so that the failure report can be asserted.
		Handler handler = new Handler() {
			public void publish(LogRecord _record) { if (_record.getLevel() == Level.SEVERE) alSevere.add(_record.getMessage()); }
			public void flush() {}
			public void close() {}
		};
		FileLogger.getLogger().addHandler(handler);
		ProteomeUserSettings pus = newSettings();
		try {
			parse(pus, xml, "X!Tandem(.xml)", "sample3");
		} finally {
			// Removed in finally; otherwise the handler would stay on the shared logger for later
			// tests.
			FileLogger.getLogger().removeHandler(handler);
		}
		// the source name is still read from what precedes the cut, as when the file is browsed
		assertEquals("sample03", pus.getDaltaVioProteome().getCurSourceFile());
		// The report names the file by its File.toString, the full path.
		assertTrue(alSevere.contains("Error parsing peptides of " + xml));
	}

	@Test
	public void nonSpecificTrypsinGivenWithItsRulesHasTrypsinAsStaticEnzyme() throws Exception {
		// as when given by name alone (Mascot), the static enzyme is Trypsin (offset both)
		assertTrue(new Enzyme("Non-specific Trypsin").getStaticOffsetBoth());
		// The form given with cleavage residues KR and the P exception must agree with the form
		// given by name alone.
		assertTrue(new Enzyme("Non-specific Trypsin", "KR", "P", 1, 5).getStaticOffsetBoth());
	}

	@Test
	public void nTerminalModificationIsLinkedToItsPeptide() throws IOException {
		// AMLIGHTK with Acetyl on its N-terminus, slot 0 of the modification string
		String dat = mascotDat().replace("IT_MODS=Oxidation (M)", "IT_MODS=Oxidation (M),Acetyl (N-term)")
			.replace("Oxidation (M)\nFixedMod1", "Oxidation (M)\ndelta2=42.010565,Acetyl (N-term)\nFixedMod1")
			.replace("AMLIGHTK,10,0010000000", "AMLIGHTK,10,2000000000");
		ProteomeUserSettings pus = newSettings();
		parse(pus, write(tmp.getRoot(), "F004.dat", dat), "Mascot(.dat)", "sample1");
		Peptidome target = pus.getDaltaVioProteome().getNormalPeptides();
		NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) target.getNrPeptide("AMLIGHTK").getNrPepsPlusModsArray().get(0);
		String sMods = nrPepsPlusMods.getPeptide().getPepMods();
		// Links the peptide form to its modification before hasNRPepsPlusMods is checked.
		target.addNRPepsPlusModsToModifications(nrPepsPlusMods, sMods);
		// Slot 0 holds digit 2, which maps to Acetyl.
		String sModName = target.getModNameFromGlobalNum(Character.getNumericValue(sMods.charAt(0)));
		assertEquals("Acetyl", sModName);
		assertTrue(((Modifications) target.getModHash().get(sModName)).hasNRPepsPlusMods(nrPepsPlusMods));
	}

	@Test
	public void decoyStepFillsTheDecoyPeptidome() throws IOException {
		ProteomeUserSettings pus = newSettings();
		File dat = write(tmp.getRoot(), "F002.dat", mascotDat());
		// Random step: the peptides go to the decoy peptidome. The source is passed as "sample01"
		// rather than read back after the header.
		pus.setRandomParseStep();
		pus.parseHeader(dat, "Mascot(.dat)", false);
		pus.parseFile(dat, "sample01", "sample1", "rep1", null, "Mascot(.dat)");

		assertEquals(0, pus.getDaltaVioProteome().getNumTotalTargetPeptideNum());
		// Both matched peptides land on the decoy side and none on the target side.
		assertEquals(2, pus.getDaltaVioProteome().getNumTotalDecoyPeptideNum());
	}
}
