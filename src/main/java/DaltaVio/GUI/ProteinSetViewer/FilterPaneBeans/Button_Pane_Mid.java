package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

// Button pane under the intermediate filter pane: the basic buttons plus filtering of a previous protein set.
public class Button_Pane_Mid extends Button_Pane_Bsc {

	public Button_Pane_Mid() {
		super();
	}

	/**
	 * "Filter previous protein set" box and the set to filter; the combo is only enabled while the
	 * box is ticked. Built here because the superclass constructor asks for it.
	 */
	@Override
	protected JPanel getExtraPanel() {
		// Assigned here, not in field initializers. The fields are declared without initializers
		// because an initializer would run after the superclass constructor and overwrite these
		// values.
		jCheckBoxFilterPrevious = new JCheckBox("Filter Previous Protein Set");
		jComboBoxProteinSets = new JComboBox();
		jCheckBoxFilterPrevious.setOpaque(false);
		jComboBoxProteinSets.setEnabled(false);
		jCheckBoxFilterPrevious.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jComboBoxProteinSets.setEnabled(jCheckBoxFilterPrevious.isSelected());
			}
		});
		JPanel jPanel = new JPanel(new java.awt.GridLayout(2, 1));
		jPanel.setOpaque(false);
		jPanel.add(jCheckBoxFilterPrevious);
		jPanel.add(jComboBoxProteinSets);
		return jPanel;
	}

	/**
	 * True when the new set is to be made by filtering the chosen existing set, which needs a set
	 * to be chosen.
	 */
	public boolean filterPrevious() {
		// A ticked box with an empty list counts as not filtering.
		return jCheckBoxFilterPrevious.isSelected() && jComboBoxProteinSets.getSelectedItem() != null;
	}

	public String getFilterProteinSetName() {
		Object obj = jComboBoxProteinSets.getSelectedItem();
		// Returns an empty string, not null, when nothing is chosen.
		return (obj == null) ? "" : obj.toString();
	}

	/**
	 * Refills the set list; the previous choice is kept when that set still exists.
	 */
	public void setProteinSetNames(String[] _strNames) {
		Object objSelected = jComboBoxProteinSets.getSelectedItem();
		// A model built from a non-empty array selects its first entry; an empty array leaves the
		// selection null. A null array throws.
		jComboBoxProteinSets.setModel(new DefaultComboBoxModel(_strNames));
		// A non-editable combo ignores an item that is not in its list. So if the old set is gone,
		// the first name stays selected, e.g. {"A","B"} with "C" chosen before ends on "A".
		if (objSelected != null) jComboBoxProteinSets.setSelectedItem(objSelected);
	}

	// Variables declaration
	private JCheckBox jCheckBoxFilterPrevious;
	private JComboBox jComboBoxProteinSets;
	// End of variables declaration
}
