/*
 * Builds the smaller version of the false-discovery-rate filter panel: only the maximum peptide
 * FDR and maximum protein FDR text fields, each in a transparent row under a titled border. Both
 * fields are checked with isValidPercentage on every caret event; on failure an error dialog
 * appears and the field is cleared on a later event-queue turn. The getters return the raw text,
 * and reset and setEnabled act on the two rows only.
 */
package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Utils.InputValidation;

import org.jdesktop.layout.GroupLayout;

public class ProValT_Pane_Bsc extends javax.swing.JPanel {

	public ProValT_Pane_Bsc() {
		// Must run before any getter or setter is used, because the component fields stay null
		// until it assigns them.
		initComponents();
	}

	private void initComponents() {
		jPanel2 = new javax.swing.JPanel();
		jLabelPepFDR = new javax.swing.JLabel();
		jTextFieldMaxPepFDR = new javax.swing.JTextField();
		jPanel3 = new javax.swing.JPanel();
		jLabelProFDR = new javax.swing.JLabel();
		jTextFieldMaxProFDR = new javax.swing.JTextField();

		// The base colour shows behind both rows because this panel stays opaque while the row
		// subpanels are set non-opaque.
		setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		setBorder(javax.swing.BorderFactory
				.createTitledBorder(javax.swing.BorderFactory
						.createEtchedBorder(), "False-Discovery Rate Filters",
						javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
						javax.swing.border.TitledBorder.DEFAULT_POSITION,
						new java.awt.Font("Tahoma", 1, 12)));

		jPanel2.setOpaque(false);

		jLabelPepFDR.setFont(new java.awt.Font("Tahoma", 1, 11));
		jLabelPepFDR.setText("Max Peptide FDR (%)");

		// Fires on every caret move, so the text is rechecked while the user types, deletes or
		// just moves the cursor.
		jTextFieldMaxPepFDR
				.addCaretListener(new javax.swing.event.CaretListener() {
					public void caretUpdate(javax.swing.event.CaretEvent evt) {
						jTextFieldMaxPepFDRCaretUpdate(evt);
					}
				});

		GroupLayout jPanel2Layout = new GroupLayout(
				jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// The stretchable gap (preferred 73) pushes the 50-pixel field to the right edge while the
		// label stays at the left.
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				jPanel2Layout
						.createSequentialGroup()
						.add(jLabelPepFDR)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED,
								73, Short.MAX_VALUE)
						.add(jTextFieldMaxPepFDR,
								GroupLayout.PREFERRED_SIZE, 50,
								GroupLayout.PREFERRED_SIZE)));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				jPanel2Layout
						.createParallelGroup(
								GroupLayout.BASELINE)
						.add(jLabelPepFDR)
						.add(jTextFieldMaxPepFDR,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)));

		jPanel3.setOpaque(false);

		jLabelProFDR.setFont(new java.awt.Font("Tahoma", 1, 11));
		jLabelProFDR.setText("Max Protein FDR (%)");

		jTextFieldMaxProFDR
				.addCaretListener(new javax.swing.event.CaretListener() {
					public void caretUpdate(javax.swing.event.CaretEvent evt) {
						jTextFieldMaxProFDRCaretUpdate(evt);
					}
				});

		GroupLayout jPanel3Layout = new GroupLayout(
				jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		// Uses the same pattern as the peptide row, with a preferred gap of 75 before the fixed
		// 50-pixel field.
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				jPanel3Layout
						.createSequentialGroup()
						.add(jLabelProFDR)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED,
								75, Short.MAX_VALUE)
						.add(jTextFieldMaxProFDR,
								GroupLayout.PREFERRED_SIZE, 50,
								GroupLayout.PREFERRED_SIZE)));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				jPanel3Layout
						.createParallelGroup(
								GroupLayout.BASELINE)
						.add(jLabelProFDR)
						.add(jTextFieldMaxProFDR,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Both rows span the full width of the panel.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(jPanel2,
				GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
				jPanel3, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		// The rows sit at their preferred heights, separated by a fixed 15-pixel space rather than
		// a LayoutStyle gap.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup()
						.add(jPanel2, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.add(15, 15, 15)
						.add(jPanel3, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)));

	}

	/**
	 * Rechecks the whole text on each caret move. The clear is deferred with invokeLater because
	 * caret events can arrive during the document's own change notification, where Swing rejects
	 * further edits.
	 */
	private void jTextFieldMaxPepFDRCaretUpdate(
			javax.swing.event.CaretEvent evt) {
		boolean valid = InputValidation.isValidPercentage(jTextFieldMaxPepFDR
				.getText());

		if (!valid) {
			InputValidation.showErrorDialog();
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					jTextFieldMaxPepFDR.setText("");
				}
			});
		}
	}

	/**
	 * Applies the same check and deferred clear as the peptide handler to the protein FDR field.
	 */
	private void jTextFieldMaxProFDRCaretUpdate(
			javax.swing.event.CaretEvent evt) {
		boolean valid = InputValidation.isValidPercentage(jTextFieldMaxProFDR
				.getText());

		if (!valid) {
			InputValidation.showErrorDialog();
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					jTextFieldMaxProFDR.setText("");
				}
			});
		}
	}

	/**
	 * Returns the raw text, which is empty after reset or after an invalid entry was cleared.
	 */
	public String getMaxPepFDR() {
		return this.jTextFieldMaxPepFDR.getText();
	}

	public void setMaxProFDR(String _val) {
		this.jTextFieldMaxProFDR.setText(_val);
	}

	public String getMaxProFDR() {
		return this.jTextFieldMaxProFDR.getText();
	}

	/**
	 * Formats with Double.toString: 1 gives "1.0", and values under 0.001 appear in exponent form,
	 * such as "1.0E-4".
	 */
	public void setMaxProFDR(double _dVal) {
		jTextFieldMaxProFDR.setText(Double.toString(_dVal));
	}

	/**
	 * Does not call super, so only the two labels and two fields change and the panel's own
	 * enabled flag stays as it was.
	 */
	@Override
	public void setEnabled(boolean _bVal) {
		jLabelPepFDR.setEnabled(_bVal);
		jTextFieldMaxPepFDR.setEnabled(_bVal);
		jLabelProFDR.setEnabled(_bVal);
		jTextFieldMaxProFDR.setEnabled(_bVal);
	}

	/**
	 * Empties both fields.
	 */
	public void reset() {
		jTextFieldMaxPepFDR.setText("");
		jTextFieldMaxProFDR.setText("");
	}

	private javax.swing.JLabel jLabelPepFDR;
	private javax.swing.JLabel jLabelProFDR;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JTextField jTextFieldMaxPepFDR;
	private javax.swing.JTextField jTextFieldMaxProFDR;
}
