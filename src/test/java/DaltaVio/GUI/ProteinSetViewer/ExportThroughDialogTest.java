package DaltaVio.GUI.ProteinSetViewer;

import static DaltaVio.GUI.ProteinSetViewer.ViewerTestProject.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Export in the project viewer: the export dialog's folder and choices reach the proteome's writers and the files land in that folder.
 */
public class ExportThroughDialogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * ISO-8859-1 maps every byte to one char, so any file content decodes without error and the
	 * sequence search still works.
	 */
	private static String read(File _f) throws Exception {
		return new String(Files.readAllBytes(_f.toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void allPeptideCsvIsWrittenIntoTheDialogsFolder() throws Exception {
		ViewerTestProject project = new ViewerTestProject(tmp.getRoot());
		ProteinSetViewer psv = project.openViewer();
		try {
			ExportDialog dialog = null;
			// The dialog is looked up before it is shown, so the viewer must already own an
			// ExportDialog when opened. If it owns several, the last one wins.
			for (Window w : psv.getOwnedWindows())
				if (w instanceof ExportDialog) dialog = (ExportDialog) w;
			assertNotNull(dialog);

			// File > Export: the user keeps only the all-peptide CSV and types a folder that does not exist yet
			psv.showExportDialog();
			find(dialog.getContentPane(), AbstractButton.class, "Protein set proteins (CSV)").setSelected(false);
			find(dialog.getContentPane(), AbstractButton.class, "All peptides (CSV)").setSelected(true);
			// Both levels are missing, so Export has to create the parent folders as well.
			File outDir = new File(tmp.getRoot(), "export/run1");
			find(dialog.getContentPane(), JTextField.class, "exportPath").setText(outDir.getPath());
			find(dialog.getContentPane(), AbstractButton.class, "Export").doClick();

			assertTrue(outDir.isDirectory());
			// isDirectory is asserted first, so listFiles, which returns null for a non-directory,
			// gives an array here.
			File[] files = outDir.listFiles();
			boolean bPeptideCsv = false;
			for (File f : files)
				if (f.getName().toLowerCase().endsWith(".csv") && read(f).contains("PEPTIDEK") && read(f).contains("LLLNNNK"))
					bPeptideCsv = true;
			assertTrue("all-peptide CSV in " + Arrays.toString(files), bPeptideCsv);
		}
		finally {
			psv.dispose();
		}
	}
}
