package DaltaVio.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import DaltaVio.Core.DBSearchQueries;
import DaltaVio.Core.GeneList;
import DaltaVio.Core.MSSpectra;
import DaltaVio.Core.NRPepsPlusMods;
import DaltaVio.Core.Peptide;
import DaltaVio.Core.Peptidome;
import DaltaVio.Core.SeqDBDetail;
import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saving and opening a project (job J8): the objects a new project writes into its result folder
 * are read back by the Open Project steps into an equal proteome.
 */
public class ProjectSaveLoadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writtenProjectOpensAgain() throws Exception {
		File dir = tmp.newFolder("project");
		String sDir = dir.getAbsolutePath();
		String sIdRegExp = "^([^\\s]+)";
		String sNameRegExp = "^[^\\s]+\\s(.*)";

		// a new project: parse a result file, load the database, save everything
		ProteomeUserSettings pus = SearchResultParsingTest.newSettings();
		pus.setProjectName("proj");
		pus.setResultFilePath(sDir);
		File dat = SearchResultParsingTest.write(tmp.getRoot(), "F001.dat", SearchResultParsingTest.mascotDat());
		SearchResultParsingTest.parse(pus, dat, "Mascot(.dat)", "sample1");
		DaltaVioProteome dvp = pus.getDaltaVioProteome();

		File fasta = SearchResultParsingTest.write(tmp.getRoot(), "db.fasta",
			">PROT1 one\nMKPEPTCDEKAA\n>PROT2 two\nRAMLIGHTKR\n>PROT9 unused\nGGGGGGGGGG\n");
		File inx = new File(tmp.getRoot(), "db.inx");
		dvp.indexFastaFile("Normal", fasta, sIdRegExp, sNameRegExp, inx.getPath(), null);
		dvp.loadNormalFastaIndx(fasta, inx, sIdRegExp, sNameRegExp, new ArrayList(), false);

		pus.writeAllUsrSettingSerialObject();
		pus.writeAllMSHeaderSerialObject();
		pus.writeAllOtherProteomeDataSerialObject();
		pus.writeAllTargetPeptideSerialObject();
		pus.writeAllDecoyPeptideSerialObject();
		pus.writeAllPepToGeneSerialObject();
		dvp.writeNormalUsedFastaDB(sDir, "all_normUsedGenes.fasta");
		dvp.indexFastaFile("Normal", new File(sDir, "all_normUsedGenes.fasta"), sIdRegExp, sNameRegExp,
			sDir + File.separatorChar + "all_normUsedGenes.inx", null);

		// Open Project: the same steps ProteoIQGUI.openProject and its readers take
		File piq = new File(dir, "all_proj.piq");
		assertTrue(piq.exists());
		ProteomeUserSettings pus2 = ProteoIQGUI.readUsrSettingSerialObject(piq);
		assertNotNull(pus2);
		pus2.setDaltaVioProteome(new DaltaVioProteome(pus2));
		pus2.setResultFilePath(sDir);
		pus2.readAllMSHeaderSerialObject();
		pus2.readAllOtherProteomeDataSerialObject();
		pus2.readAllTargetPeptideSerialObject();
		pus2.readAllDecoyPeptideSerialObject();
		pus2.readAllPepToGeneSerialObject();
		DaltaVioProteome dvp2 = pus2.getDaltaVioProteome();
		dvp2.loadNormalFastaIndx(new File(sDir, "all_normUsedGenes.fasta"), new File(sDir, "all_normUsedGenes.inx"),
			sIdRegExp, sNameRegExp, new ArrayList(), true);

		Peptidome target = dvp2.getNormalPeptides();
		assertEquals(dvp.getNormalPeptides().getNumTotalParsedPeptides(), target.getNumTotalParsedPeptides());
		assertEquals(2, target.getNumUniqueParsedPeptides());
		assertEquals(dvp.getNormalPeptides().getModNames(), target.getModNames());
		assertEquals("DAT_MASCOT", dvp2.getFileFormat());
		assertTrue(dvp2.hasMascotSearchEngine());
		assertEquals(2, dvp2.getMsHeaderObj("sample01").getMsSpectraHash().size());

		// the spectrum is linked again to the peptide's search query
		NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) target.getNRPeptidesObj("AMLIGHTK").getNRPepsPlusModsIterator().next();
		Peptide pep = nrPepsPlusMods.getPeptide();
		DBSearchQueries query = (DBSearchQueries) nrPepsPlusMods.getDBSearchQueryIterator().next();
		MSSpectra spectra = dvp2.getMSSpectra(query);
		assertNotNull(spectra);
		assertEquals(query, spectra.getDbSearchQuery(dat.getAbsolutePath()));
		assertEquals(2, query.getCharge());

		// only the used sequences were saved, and the genes point at them
		assertEquals(2, dvp2.getTotalNormalDBProteinNum());
		GeneList genes = dvp2.getNormalPepToGeneList().getGeneList(pep);
		assertEquals(1, genes.size());
		assertEquals("PROT2", ((SeqDBDetail) genes.get(0)).getGeneId());
		assertEquals("RAMLIGHTKR", dvp2.getNormalSeqDB().getSequenceFromFile("PROT2"));
	}

	@Test
	public void projectFileOfAnotherClassIsNotRead() throws Exception {
		// a project file holding a class that no project holds is refused before that object is made
		File piq = tmp.newFile("all_other.piq");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(piq));
		out.writeObject(new Point(1, 2));
		out.close();
		assertNull(ProteoIQGUI.readUsrSettingSerialObject(piq));
	}

	@Test
	public void projectFolderFileOfAnotherClassIsNotRead() throws Exception {
		// a file of the project folder holding a class that no project holds is refused, and the open goes on
		File dir = tmp.newFolder("other");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "all_targetPeptide.obj")));
		out.writeObject(new Point(1, 2));
		out.close();
		ProteomeUserSettings pus = SearchResultParsingTest.newSettings();
		pus.setResultFilePath(dir.getAbsolutePath());
		Peptidome target = pus.getDaltaVioProteome().getNormalPeptides();
		pus.readAllTargetPeptideSerialObject();
		assertEquals(target, pus.getDaltaVioProteome().getNormalPeptides());
	}
}
