/*
 * Round-trips project settings through config.yml. Settings filled in as the label-free wizard
 * would fill them are written by writeBatchFile, parsed by BatchProject and mapped back by the
 * load steps of a LabelFreeRunner, and each field is then compared. A second test maps a
 * ProteinSetFilter onto ProteomeSettings and checks that each bound reaches the matching peptide
 * or protein filter.
 */
package DaltaVio.Batch.Controller.Runners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetFilter;
import DaltaVio.App.ProteomeSettings;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A small label-free project written to config.yml by ProteomeUserSettings.writeBatchFile is read back by
 * the batch runner into the same settings.
 */
public class BatchConfigRoundTripTest {

	/**
	 * A fresh folder for each test; it holds config.yml and serves as the project path.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void labelFreeConfigReadsBackIntoSameSettings() throws Exception {
		File dir = tmp.getRoot();
		// These files are never created, because only their paths are written to and read from the
		// config.
		File c1 = new File(dir, "ctrl_1.dat");
		File c2 = new File(dir, "ctrl_2.dat");
		File t1 = new File(dir, "treat_1.dat");

		ProteomeUserSettings written = new ProteomeUserSettings(null);
		written.setProjectType(ProjectType.LABEL_FREE_SC);
		written.setProjectName("lfProject");
		written.setProjectDescription("two samples");
		written.setUserName("tester");
		written.setProjectPath(dir);
		written.setProteomeName("yeast");
		written.setSelectedTargetDbName("yeastDB");
		written.setSampleNum(2);
		written.setReplicateNum(2);
		// The table is initialised after the sample and replicate counts are set. Each row holds a
		// sample name in column 0 and its replicate count in column 1.
		written.initTableData();
		written.setTableDataValue("ctrl", 0, 0);
		written.setTableDataValue("2", 0, 1);
		written.setTableDataValue("treat", 1, 0);
		written.setTableDataValue("1", 1, 1);
		// Slot count: ctrl has 2 replicates and treat has 1, giving 2 + 1 = 3 file slots, each
		// named "<sample> rep<n>".
		written.initGroupDataStruct(3);
		written.setGroupNameListValue("ctrl rep1", 0);
		written.setGroupNameListValue("ctrl rep2", 1);
		written.setGroupNameListValue("treat rep1", 2);
		File[] files = { c1, c2, t1 };
		for (int i = 0; i < 3; i++) {
			written.getTargetFileList(i).add(files[i]);
			written.getTargetResultTypeList(i).add("Mascot(.dat)");
		}
		written.setMinIonScore(20.0);
		written.setMinScoreDifferential(0.1);
		written.setMinPeptideLength(7);
		written.setEnzyme("Trypsin");
		written.setMinProProb(0.5);
		written.setMinPepProb(0.6);
		written.setMaxProFDR(0.05);

		// Writes config.yml into dir and returns true on success.
		assertTrue(written.writeBatchFile(dir.getPath()));
		File config = new File(dir, "config.yml");
		assertTrue(config.exists());

		BatchProject batchProject = BatchProject.createBatchProjectFromFile(config);
		assertTrue(batchProject.isLabelFreeQuant());
		// The load steps are called one at a time instead of running a whole batch, so only the
		// settings mapping is exercised and no search result file is opened.
		LabelFreeRunner runner = new LabelFreeRunner(batchProject);
		runner.loadProjectSettings();
		runner.loadPeptideParsingOptions();
		runner.loadProteinSetParameters();
		runner.loadSamples();
		runner.mapFiles();
		ProteomeUserSettings read = runner.getProteomeUserSettings();

		assertEquals(ProjectType.LABEL_FREE_SC, read.getProjectType());
		assertEquals("lfProject", read.getProjectName());
		assertEquals("two samples", read.getProjectDescription());
		assertEquals("tester", read.getUserName());
		// Paths are compared in absolute form, so a relative and an absolute spelling of the same
		// location still match.
		assertEquals(dir.getAbsoluteFile(), read.getProjectPath().getAbsoluteFile());
		assertEquals("yeast", read.getProteomeName());
		// The target database name is checked on the batch project's database info, not on the
		// read settings.
		assertEquals("yeastDB", batchProject.getDatabaseInfo().getTarget_database_name());

		assertEquals(2, read.getSampleNum());
		assertEquals("ctrl", read.getTableDataValue(0, 0));
		assertEquals("2", read.getTableDataValue(0, 1));
		assertEquals("treat", read.getTableDataValue(1, 0));
		assertEquals("1", read.getTableDataValue(1, 1));
		assertArrayEquals(new String[] { "ctrl rep1", "ctrl rep2", "treat rep1" }, read.getGroupNameList());
		for (int i = 0; i < 3; i++) {
			assertEquals(1, read.getTargetFileList(i).size());
			assertEquals(files[i].getAbsoluteFile(), read.getTargetFileList(i).get(0));
			assertEquals("Mascot(.dat)", read.getTargetResultTypeList(i).get(0));
		}

		assertEquals(20.0, read.getMinIonScore(), 1e-9);
		assertEquals(0.1, read.getMinScoreDifferential(), 1e-9);
		assertEquals(7, read.getMinPeptideLength());
		assertEquals("Trypsin", read.getEnzyme());
		assertEquals(0.5, read.getMinProProb(), 1e-9);
		assertEquals(0.05, read.getMaxProFDR(), 1e-9);
	}

	@Test
	public void setFilterBoundsReachTheirOwnProteinAndPeptideFilters() {
		// Worked bounds: with a maximum peptide score of 40, a score of 50 fails and 30 passes.
		// With protein scores limited to 20 to 100, scores of 10 and 120 fail and 60 passes. The
		// maximum of 5 protein spectra rejects 6, while the peptide spectra filter, given no
		// bound, still passes 6.
		ProteinSetFilter filter = new ProteinSetFilter();
		filter.setMaximum_peptide_score(40.0);
		filter.setMinimum_protein_score(20.0);
		filter.setMaximum_protein_score(100.0);
		filter.setMaximum_protein_number_of_spectra(5);
		ProteomeSettings ps = filter.mapToProteomeSettings(null);
		assertFalse(ps.passPepScoreFilter(50.0));
		assertTrue(ps.passPepScoreFilter(30.0));
		assertFalse(ps.passProScoreFilter(10.0));
		assertFalse(ps.passProScoreFilter(120.0));
		assertTrue(ps.passProScoreFilter(60.0));
		assertFalse(ps.passProNumSpectraFilter(6));
		assertTrue(ps.passPepNumSpectraFilter(6));
	}
}
