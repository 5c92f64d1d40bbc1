package DaltaVio.GUI.Helper;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.Modifications;

import java.util.Hashtable;

import javax.swing.JFrame;

/**
 * Modal dialog asking for the chemical composition of the proteome's modifications, which MS1 quantitation needs to model isotope
 * distributions; the modifications are those handed to the isotope calculation options, and OK writes the edits back into them.
 * It is the unknown modifications dialog with its own title and message, filled here.
 */
public class ModificationFormulaDialog extends UnknownModificationsDialog {

	private Hashtable<String, Modifications> htMods;

	public ModificationFormulaDialog(JFrame parent, boolean modal, DaltaVioProteome _daltaVioProteome) {
		// The OK check gets 0 as the label modification count, whether or not isotopic MS1
		// quantitation is on.
		super(parent, modal, 0, "Modification Compositions", "MS1 quantitation needs the chemical composition of each modification.<br>"
				+ "Please enter the missing compositions");
		// This is the same table that formulasAccepted writes the edits into.
		htMods = _daltaVioProteome.getIQ2IPC().getCurOptions().getModificationTable();

		// Label modifications are listed for isotopic (labeled) MS1 quantitation only.
		getModificationsTable().initDaltaVioItems(_daltaVioProteome.getUseIsotopicMS1Quant(), false, htMods, false);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * The compositions are written into the modifications and the dialog closes.
	 */
	@Override
	protected void formulasAccepted() {
		// The edits are written before super hides the dialog, so the caller sees them once the
		// modal call returns.
		getModificationsTable().updateIQModifications(htMods);
		super.formulasAccepted();
		dispose();
	}
}
