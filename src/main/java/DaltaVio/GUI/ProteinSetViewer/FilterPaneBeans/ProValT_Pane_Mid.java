package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Utils.InputValidation;

import org.jdesktop.layout.GroupLayout;

// Intermediate FDR filter panel: metric choice, peptide and protein FDR limits and starting coverage.
public class ProValT_Pane_Mid extends javax.swing.JPanel {

	public ProValT_Pane_Mid() {
		initComponents();
	}

	/**
	 * Builds the components and their GroupLayouts; every text field gets its caret listener here,
	 * so validation runs on each caret move, not only on focus loss.
	 */
	private void initComponents() {
		jPanel4 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jLabelMetric = new javax.swing.JLabel();
		jComboBoxFDRMetric = new javax.swing.JComboBox<>();
		jPanel2 = new javax.swing.JPanel();
		jLabelPepFDR = new javax.swing.JLabel();
		jTextFieldMaxPepFDR = new javax.swing.JTextField();
		jPanel3 = new javax.swing.JPanel();
		jLabelProFDR = new javax.swing.JLabel();
		jTextFieldMaxProFDR = new javax.swing.JTextField();
		jPanel5 = new javax.swing.JPanel();
		jLabelStartCov = new javax.swing.JLabel();
		jTextFieldStartCov = new javax.swing.JTextField();

		// jPanel4 gets a 100x100 layout but is never added to this panel's layout, so it never
		// shows.
		GroupLayout jPanel4Layout = new GroupLayout(
				jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
				GroupLayout.LEADING).add(0, 100,
				Short.MAX_VALUE));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(
				GroupLayout.LEADING).add(0, 100,
				Short.MAX_VALUE));

		setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		setBorder(javax.swing.BorderFactory
				.createTitledBorder(javax.swing.BorderFactory
						.createEtchedBorder(), "False-Discovery Rate Filters",
						javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
						javax.swing.border.TitledBorder.DEFAULT_POSITION,
						new java.awt.Font("Tahoma", 1, 12)));

		jPanel1.setOpaque(false);

		jLabelMetric.setFont(new java.awt.Font("Tahoma", 1, 11));
		jLabelMetric.setText("Metric to Use for FDR");

		// "Item1" is only a placeholder; setMetric replaces the whole model with the caller's
		// list.
		jComboBoxFDRMetric.setModel(new javax.swing.DefaultComboBoxModel<>(
				new String[] { "Item1" }));

		GroupLayout jPanel1Layout = new GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(
								GroupLayout.LEADING)
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.add(jLabelMetric)
										.add(40, 40, 40)
										.add(
												jComboBoxFDRMetric,
												0,
												135,
												Short.MAX_VALUE)));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(
								GroupLayout.LEADING)
						.add(
								jPanel1Layout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(jLabelMetric)
										.add(
												jComboBoxFDRMetric,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)));

		jPanel2.setOpaque(false);

		jLabelPepFDR.setFont(new java.awt.Font("Tahoma", 1, 11));
		jLabelPepFDR.setText("Max Peptide FDR (%)");

		// A caret event fires on every keystroke, paste or setText, so a bad value is caught as
		// soon as it is typed.
		jTextFieldMaxPepFDR
				.addCaretListener(new javax.swing.event.CaretListener() {
					public void caretUpdate(javax.swing.event.CaretEvent evt) {
						jTextFieldMaxPepFDRCaretUpdate(evt);
					}
				});

		GroupLayout jPanel2Layout = new GroupLayout(
				jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				jPanel2Layout
						.createSequentialGroup()
						.add(jLabelPepFDR)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED,
								123, Short.MAX_VALUE)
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
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				jPanel3Layout
						.createSequentialGroup()
						.add(jLabelProFDR)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED,
								125, Short.MAX_VALUE)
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

		jPanel5.setOpaque(false);

		jLabelStartCov.setFont(new java.awt.Font("Tahoma", 1, 11));
		jLabelStartCov.setText("Starting Pep Coverage for ProFDR");

		jTextFieldStartCov
				.addCaretListener(new javax.swing.event.CaretListener() {
					public void caretUpdate(javax.swing.event.CaretEvent evt) {
						jTextFieldStartCovCaretUpdate(evt);
					}
				});

		GroupLayout jPanel5Layout = new GroupLayout(
				jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				jPanel5Layout
						.createSequentialGroup()
						.add(jLabelStartCov)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED,
								54, Short.MAX_VALUE)
						.add(jTextFieldStartCov,
								GroupLayout.PREFERRED_SIZE, 50,
								GroupLayout.PREFERRED_SIZE)));
		jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				jPanel5Layout
						.createParallelGroup(
								GroupLayout.BASELINE)
						.add(jLabelStartCov)
						.add(jTextFieldStartCov,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)));

		// All four rows stretch to the panel width and stack top to bottom in the order metric,
		// peptide FDR, protein FDR, start coverage.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				GroupLayout.TRAILING, jPanel1,
				GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
				GroupLayout.TRAILING, jPanel2,
				GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
				GroupLayout.TRAILING, jPanel3,
				GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
				GroupLayout.TRAILING, jPanel5,
				GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING)
				.add(layout
						.createSequentialGroup()
						.add(jPanel1,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.UNRELATED)
						.add(jPanel2,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.UNRELATED)
						.add(jPanel3,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.UNRELATED)
						.add(jPanel5,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)));
	}

	/**
	 * Checks the peptide FDR text as a percentage; on failure shows the error dialog and clears
	 * the field.
	 */
	private void jTextFieldMaxPepFDRCaretUpdate(
			javax.swing.event.CaretEvent evt) {
		boolean valid = InputValidation.isValidPercentage(jTextFieldMaxPepFDR
				.getText());

		if (!valid) {
			InputValidation.showErrorDialog();
			// Clearing is deferred because the text may not be changed from inside the caret event
			// that reports its edit; the later setText("") fires another caret event, so an empty
			// string must count as valid or the dialog would repeat without end.
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					jTextFieldMaxPepFDR.setText("");
				}
			});
		}
	}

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
	 * Same pattern as the FDR fields, but the coverage must pass isValidInt rather than the
	 * percentage check.
	 */
	private void jTextFieldStartCovCaretUpdate(
			javax.swing.event.CaretEvent evt) {
		boolean valid = InputValidation.isValidInt(jTextFieldStartCov.getText());

		if (!valid) {
			InputValidation.showErrorDialog();
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					jTextFieldStartCov.setText("");
				}
			});
		}
	}

	/**
	 * Returns the raw text, unparsed; it may be empty after reset or after a rejected entry.
	 */
	public String getMaxPepFDR() {
		return this.jTextFieldMaxPepFDR.getText();
	}

	public String getMaxProFDR() {
		return this.jTextFieldMaxProFDR.getText();
	}

	public String getStartCov() {
		return this.jTextFieldStartCov.getText();
	}

	/**
	 * Throws NullPointerException if the combo has no selection, for example after setMetric with
	 * an empty array.
	 */
	public String getMetric() {
		return this.jComboBoxFDRMetric.getSelectedItem().toString();
	}

	/**
	 * Replaces the model, so the first entry of the new array becomes the selection.
	 */
	public void setMetric(String[] _metrics) {
		this.jComboBoxFDRMetric.setModel(new javax.swing.DefaultComboBoxModel<>(
				_metrics));
	}
	
	/**
	 * Double.toString writes values such as 5.0 or 1.0E-4; the caret listener then checks that
	 * text, so it must pass isValidPercentage or the field is cleared.
	 */
	public void setMaxProFDR(double _dVal){
		jTextFieldMaxProFDR.setText(Double.toString(_dVal));
	}
	
	/**
	 * Clears all three text fields but keeps the metric selection; each setText fires the caret
	 * listeners on the empty text.
	 */
	public void reset() {
		jTextFieldMaxPepFDR.setText("");
		jTextFieldMaxProFDR.setText("");
		jTextFieldStartCov.setText("");
	}
	
	// Variables Declaration
	private javax.swing.JComboBox<String> jComboBoxFDRMetric;
	private javax.swing.JLabel jLabelMetric;
	private javax.swing.JLabel jLabelPepFDR;
	private javax.swing.JLabel jLabelProFDR;
	private javax.swing.JLabel jLabelStartCov;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JTextField jTextFieldMaxPepFDR;
	private javax.swing.JTextField jTextFieldMaxProFDR;
	private javax.swing.JTextField jTextFieldStartCov;
	// End of Variables Declaration
}
