/*
 * Collects lower and upper bounds for four filters as text: discriminant score, peptide
 * probability, protein probability and protein group probability. initComponents creates the eight
 * boxes, then createRow lays each pair beside its label and hands the text boxes to addValidation,
 * which checks them with InputValidation on every caret change. The getters return the raw,
 * unparsed text, possibly empty, so parsing is left to the caller. Only the minimum peptide and
 * minimum protein group probabilities can be filled in from code.
 */
package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Utils.InputValidation;

import java.awt.EventQueue;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

// Advanced probability filter panel: min/max ranges for F-value, peptide, protein and protein group probability.
public class TPP_Pane_Adv extends javax.swing.JPanel {

	public TPP_Pane_Adv() {
		initComponents();
	}

	/**
	 * Builds one row per filter (label, min box, max box), stacked vertically under a titled border.
	 * Every box gets a caret listener that checks its text on each change.
	 */
	private void initComponents() {
		// The boxes must exist before the rows are built below, since createRow attaches
		// validation to them and the getters read these fields.
		jTextFieldMinFval = new JTextField();
		jTextFieldMaxFval = new JTextField();
		jTextFieldMinPepProb = new JTextField();
		jTextFieldMaxPepProb = new JTextField();
		jTextFieldMinProProb = new JTextField();
		jTextFieldMaxProProb = new JTextField();
		jTextFieldMinProGroupProb = new JTextField();
		jTextFieldMaxProGroupProb = new JTextField();

		setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Probability Filters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));

		// The header passes labels as its min and max, so createRow's instanceof checks skip
		// validation. "Min" and "Max" still sit in the same 49-wide columns as the boxes.
		JPanel jPanelHeader = createRow(new JLabel(""), new JLabel("Min"), new JLabel("Max"));
		JPanel jPanelFval = createRow(new JLabel("Discrim. Score (F-val)"), jTextFieldMinFval, jTextFieldMaxFval);
		JPanel jPanelPepProb = createRow(new JLabel("Peptide Probability"), jTextFieldMinPepProb, jTextFieldMaxPepProb);
		JPanel jPanelProProb = createRow(new JLabel("Protein Probability"), jTextFieldMinProProb, jTextFieldMaxProProb);
		JPanel jPanelProGroupProb = createRow(new JLabel("Protein Group Probability"), jTextFieldMinProGroupProb, jTextFieldMaxProGroupProb);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Each row may grow to the full width, and the stretchy gap inside the row then pushes its
		// boxes to the right edge.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.add(jPanelFval, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.add(jPanelPepProb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.add(jPanelProProb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.add(jPanelProGroupProb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// Rows keep their preferred height. The header sits closer to the first row (related gap)
		// than the filter rows sit to each other (unrelated gaps).
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(jPanelHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jPanelFval, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jPanelPepProb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jPanelProProb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jPanelProGroupProb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
	}

	/**
	 * One row: the label on the left, the min and max components in 49-wide columns on the right.
	 * Text fields in the row are checked as doubles on each caret change.
	 */
	private JPanel createRow(JLabel _label, javax.swing.JComponent _min, javax.swing.JComponent _max) {
		JPanel jPanel = new JPanel();
		// Transparent so the pane's base colour shows through the row.
		jPanel.setOpaque(false);
		_label.setFont(new java.awt.Font("Tahoma", 1, 11));
		if (_min instanceof JTextField) addValidation((JTextField) _min);
		if (_max instanceof JTextField) addValidation((JTextField) _max);

		GroupLayout jPanelLayout = new GroupLayout(jPanel);
		jPanel.setLayout(jPanelLayout);
		jPanelLayout.setHorizontalGroup(
			jPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelLayout.createSequentialGroup()
				.add(_label)
				.addPreferredGap(LayoutStyle.RELATED, 20, Short.MAX_VALUE)
				.add(_min, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(_max, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE))
		);
		jPanelLayout.setVerticalGroup(
			jPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanelLayout.createParallelGroup(GroupLayout.BASELINE)
				.add(_label)
				.add(_min, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(_max, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
		return jPanel;
	}

	/**
	 * Invalid text shows the error dialog and then clears the box; the clearing is deferred because
	 * the document may still be handling the edit when the caret event arrives.
	 */
	private void addValidation(final JTextField _field) {
		_field.addCaretListener(new javax.swing.event.CaretListener() {
			public void caretUpdate(javax.swing.event.CaretEvent evt) {
				// Every caret event rechecks the whole text, not only the last key. Any text
				// isValidDouble rejects is reported and then removed in full, not just the
				// offending character.
				if (!InputValidation.isValidDouble(_field.getText())) {
					InputValidation.showErrorDialog();
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							_field.setText("");
						}
					});
				}
			}
		});
	}

	/**
	 * Raw text as typed; an empty box returns an empty string.
	 */
	public String getMinFval() {
		return jTextFieldMinFval.getText();
	}

	public String getMaxFval() {
		return jTextFieldMaxFval.getText();
	}

	public String getMinPepProb() {
		return jTextFieldMinPepProb.getText();
	}

	/**
	 * Double.toString gives, for example, "0.9" for 0.9 and "1.0E-4" for 0.0001, which is the text
	 * getMinPepProb later returns.
	 */
	public void setMinPepProb(double _dVal) {
		jTextFieldMinPepProb.setText(Double.toString(_dVal));
	}

	public String getMaxPepProb() {
		return jTextFieldMaxPepProb.getText();
	}

	public String getMinProProb() {
		return jTextFieldMinProProb.getText();
	}

	public String getMaxProProb() {
		return jTextFieldMaxProProb.getText();
	}

	public String getMinProGroupProb() {
		return jTextFieldMinProGroupProb.getText();
	}

	public void setMinProGroupProb(double _dVal) {
		jTextFieldMinProGroupProb.setText(Double.toString(_dVal));
	}

	public String getMaxProGroupProb() {
		return jTextFieldMaxProGroupProb.getText();
	}

	// Variables declaration
	private JTextField jTextFieldMinFval;
	private JTextField jTextFieldMaxFval;
	private JTextField jTextFieldMinPepProb;
	private JTextField jTextFieldMaxPepProb;
	private JTextField jTextFieldMinProProb;
	private JTextField jTextFieldMaxProProb;
	private JTextField jTextFieldMinProGroupProb;
	private JTextField jTextFieldMaxProGroupProb;
	// End of variables declaration
}
