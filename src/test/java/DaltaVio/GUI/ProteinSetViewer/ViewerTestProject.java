package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.GeneList;
import DaltaVio.Core.Peptide;
import DaltaVio.Core.SeqDBDetail;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * A small project for the viewer tests: two groups, three proteins, their FASTA database, and the project viewer opened on it.
 */
class ViewerTestProject {

	final DaltaVioProteome proteome;

	final SeqDBDetail p1, p3, p5;

	ViewerTestProject(File _dir) throws Exception {
		proteome = new ProteomeUserSettings(null).getDaltaVioProteome();
		proteome.setSearchEngine("Mascot");
		proteome.setMinPepLength(1);
		proteome.setMinPepScore(0);
		p1 = gene("P1", "alpha one", "MPEPTIDEKAAAGGGRSSS");
		p3 = gene("P3", "beta", "LLLNNNKVVVWWWK");
		p5 = gene("P5", "delta", "QQAAAGGGR");
		// G1 has three spectra on P1, P3 and P5 (AAAGGGR maps to both P1 and P5). G2 has one
		// spectrum on P1 only, so G2's proteins are a subset of G1's, which the Venn test relies
		// on.
		hit("G1", "R1", "1", "PEPTIDEK", 50, p1);
		hit("G1", "R1", "2", "LLLNNNK", 60, p3);
		hit("G1", "R1", "3", "AAAGGGR", 10, p1, p5);
		hit("G2", "R1", "4", "PEPTIDEK", 41, p1);
		// the project's sequence database, which the viewer opens
		File fasta = new File(_dir, "test.fasta");
		// The text must match the sequences given to gene() above. ISO-8859-1 writes one byte per
		// character.
		Files.write(fasta.toPath(), ">P1 alpha one\nMPEPTIDEKAAAGGGRSSS\n>P3 beta\nLLLNNNKVVVWWWK\n>P5 delta\nQQAAAGGGR\n".getBytes(StandardCharsets.ISO_8859_1));
		String sInx = new File(_dir, "test.inx").getPath();
		// The id rule takes the leading run of non-space characters, and the name rule the text
		// after the first whitespace. The index is written to test.inx before the load reads it.
		proteome.indexFastaFile("Target", fasta, "^([^\\s]+)", "^[^\\s]+\\s(.*)", sInx, null);
		proteome.loadNormalFastaIndx(fasta, new File(sInx), "^([^\\s]+)", "^[^\\s]+\\s(.*)", new ArrayList(), true);
	}

	private SeqDBDetail gene(String _sId, String _sName, String _sSeq) {
		SeqDBDetail detail = new SeqDBDetail(_sId, _sName, _sId + " " + _sName, Long.valueOf(-1L));
		detail.setSequence(_sSeq);
		detail.setSeqLength(_sSeq.length());
		return detail;
	}

	/* one spectrum of a peptide in a group / replicate, mapped to the given proteins */
	void hit(String _sGroup, String _sRep, String _sQuery, String _sSeq, double _dScore, SeqDBDetail... _genes) {
		// Result and source file names come from group and replicate, e.g. G1R1.dat and G1R1.mgf.
		proteome.setCurGroupName(_sGroup);
		proteome.setCurReplicate(_sRep);
		proteome.setCurResultFile(_sGroup + _sRep + ".dat");
		proteome.setCurSourceFile(_sGroup + _sRep + ".mgf");
		// The string is two longer than the peptide and all '0'; PEPTIDEK gives ten characters.
		char[] cMods = new char[_sSeq.length() + 2];
		Arrays.fill(cMods, '0');
		// Mass is 100 per residue, e.g. 800.0 for PEPTIDEK.
		Peptide pep = proteome.getNormalPeptides().addPeptide(_sQuery, 1, 100.0 * _sSeq.length(), 0.01, 5, _dScore, _sSeq, new String(cMods));
		GeneList geneList = new GeneList();
		for (SeqDBDetail g : _genes)
			geneList.add(g);
		proteome.getNormalPepToGeneList().addGeneList(pep, geneList);
	}

	/** The project viewer on this project, shown (its Help menus need the brokers the main window normally creates). */
	ProteinSetViewer openViewer() {
		// The brokers are static and shared, so ones already set by an earlier test or window are
		// kept.
		if (ProteoIQGUI.hb == null) ProteoIQGUI.hb = new HelpSet().createHelpBroker();
		if (ProteoIQGUI.hb_PSV == null) ProteoIQGUI.hb_PSV = new HelpSet().createHelpBroker();
		if (ProteoIQGUI.hb_Plots == null) ProteoIQGUI.hb_Plots = new HelpSet().createHelpBroker();
		ProteinSetViewer psv = new ProteinSetViewer(proteome);
		psv.setVisible(true);
		return psv;
	}

	/** Creates a protein set of all peptides named _sName from the filter pane, and waits until it is made. */
	void createProteinSet(ProteinSetViewer _psv, String _sName) throws Exception {
		int iNum = proteome.getNumOfProteinSets();
		find(_psv.getContentPane(), AbstractButton.class, "Name Automatically").doClick();
		find(_psv.getContentPane(), JTextField.class, "proteinSetName").setText(_sName);
		find(_psv.getContentPane(), AbstractButton.class, "Create Protein Set").doClick();
		// Waits up to 20 s for the set count to grow and for Create Protein Set to be found
		// enabled again. create starts null, so the loop polls at least once. On timeout it
		// returns quietly and the caller's assertion fails.
		long lEnd = System.currentTimeMillis() + 20000;
		AbstractButton create = null;
		while (System.currentTimeMillis() < lEnd && (proteome.getNumOfProteinSets() <= iNum || create == null || !create.isEnabled())) {
			Thread.sleep(50);
			create = find(_psv.getContentPane(), AbstractButton.class, "Create Protein Set");
		}
		// An empty task flushes the events queued before it, so the creation's UI updates are done
		// on return.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
	}

	/** The showing window of the given class (a chart window the viewer opened). */
	static <T extends Window> T shown(Class<T> _type) {
		// Returns the first match in Window.getWindows() order.
		for (Window w : Window.getWindows())
			if (_type.isInstance(w) && w.isShowing()) return _type.cast(w);
		return null;
	}

	/** The chart a window shows. */
	static JFreeChart chart(Container _c) {
		// Depth-first search; the first ChartPanel found wins, and null means none.
		for (Component comp : _c.getComponents()) {
			if (comp instanceof ChartPanel) return ((ChartPanel) comp).getChart();
			if (comp instanceof Container) {
				JFreeChart chart = chart((Container) comp);
				if (chart != null) return chart;
			}
		}
		return null;
	}

	/** First component of the type whose text (buttons) or name (others) is the given one (null: any). */
	static <T extends Component> T find(Container _c, Class<T> _type, String _sTextOrName) {
		for (Component comp : _c.getComponents()) {
			if (_type.isInstance(comp)) {
				// Buttons are matched by text, other components by getName().
				String sText = (comp instanceof AbstractButton) ? ((AbstractButton) comp).getText() : comp.getName();
				if (_sTextOrName == null || _sTextOrName.equals(sText)) return _type.cast(comp);
			}
			if (comp instanceof Container) {
				T found = find((Container) comp, _type, _sTextOrName);
				if (found != null) return found;
			}
		}
		return null;
	}
}
