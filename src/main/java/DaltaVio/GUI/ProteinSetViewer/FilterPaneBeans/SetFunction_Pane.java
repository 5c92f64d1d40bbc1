/*
 * Holds the controls for combining the protein sets checked in the viewer: a function chooser, a
 * GO button and the name for the new set. GO is its only outward link: it calls
 * processProteinSetFunctionEvent on the viewer given to the constructor. The three getters expose
 * the current choice. The pane keeps no state beyond its Swing components, and the caller can
 * block GO with disableProteinSetButton.
 */
package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

// Link-bar pane that applies a set function (union, intersection, ...) to the checked protein sets.
public class SetFunction_Pane extends javax.swing.JPanel {

	/**
	 * Viewer told about GO clicks; when it is null the button does nothing.
	 */
	private ProteinSetViewer parent;

	public SetFunction_Pane(ProteinSetViewer _psv) {
		this.parent = _psv;
		initComponents();
	}

	/**
	 * Function combo and GO button on one row, the new set's name and the automatic naming box on
	 * the next. The name box is only editable while automatic naming is off.
	 */
	private void initComponents() {
		jLabelFunction = new JLabel("On Selected Sets:");
		// Items come from DaltaVioConstants.PSET_FUNCS, and getSelectedFunction casts the
		// selection to String.
		jComboBoxFunction = new JComboBox(DaltaVioConstants.PSET_FUNCS);
		jButtonProteinSet = new JButton("GO!");
		jLabelName = new JLabel("New Set Name");
		jTextFieldName = new JTextField();
		jCheckBoxAutoName = new JCheckBox("Name Automatically");

		setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jCheckBoxAutoName.setOpaque(false);
		// The starting state must agree with the listener below, which only runs on clicks: the
		// box is checked, so the name box starts disabled.
		jCheckBoxAutoName.setSelected(true);
		jTextFieldName.setEnabled(false);
		jCheckBoxAutoName.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Unchecking enables the name box. Checking disables it but keeps its text, which
				// getProteinSetName still returns, so a caller needs isNamingAutomatically to know
				// whether that name applies.
				jTextFieldName.setEnabled(!jCheckBoxAutoName.isSelected());
			}
		});
		jButtonProteinSet.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The viewer reads the function, the name and the checked sets back from the link bar.
				if (parent != null) parent.processProteinSetFunctionEvent();
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(jLabelFunction)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jComboBoxFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jButtonProteinSet))
			.add(layout.createSequentialGroup()
				.add(jLabelName)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jTextFieldName, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jCheckBoxAutoName))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabelFunction)
					.add(jComboBoxFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jButtonProteinSet))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabelName)
					.add(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jCheckBoxAutoName)))
		);
	}

	/**
	 * GO is switched off and back on only by the caller; neither listener here changes it.
	 */
	public void disableProteinSetButton() {
		jButtonProteinSet.setEnabled(false);
	}

	public void enableProteinSetButton() {
		jButtonProteinSet.setEnabled(true);
	}

	public String getSelectedFunction() {
		return (String) jComboBoxFunction.getSelectedItem();
	}

	public boolean isNamingAutomatically() {
		return jCheckBoxAutoName.isSelected();
	}

	public String getProteinSetName() {
		// Surrounding spaces are dropped, so a box holding only spaces gives an empty name.
		return jTextFieldName.getText().trim();
	}

	// Variables declaration
	private JButton jButtonProteinSet;
	private JCheckBox jCheckBoxAutoName;
	private JComboBox jComboBoxFunction;
	private JLabel jLabelFunction;
	private JLabel jLabelName;
	private JTextField jTextFieldName;
	// End of variables declaration
}
