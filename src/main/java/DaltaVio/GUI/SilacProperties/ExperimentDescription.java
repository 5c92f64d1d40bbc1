/*
 * Displays the experiment settings held in ProteomeUserSettings: experiment multiplicity, number
 * of replicates, external or internal replication, and whether the data are centroided. The
 * constructor builds the widgets without values, and applyUserSettings copies the settings into
 * them, so it must run before the step shows real data. Nothing here writes the widgets back to
 * the settings, and isInputValid accepts any contents.
 */
package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * A step in the silac properties creating process. It shows the multiplicity
 * of an experiment, the replicates, the replication method and whether the
 * data are centroided data.
 * 
 */
public class ExperimentDescription extends LabelPanel {

	private ProteomeUserSettings proteomeUserSettings;
	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private JCheckBox jCheckBox_CentroidedData;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JRadioButton jRadioButton_External;
	private JRadioButton jRadioButton_Internal;
	private JTextField jTextField_ExpMultiplicity;
	private JTextField jTextField_NumReplicates;

	public ExperimentDescription(ProteomeUserSettings _pUserSettings) {
		initComponents();
		this.proteomeUserSettings = _pUserSettings;
	}

	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		jLabel2 = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		jTextField_NumReplicates = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		jRadioButton_External = new javax.swing.JRadioButton();
		jRadioButton_Internal = new javax.swing.JRadioButton();
		jLabel7 = new javax.swing.JLabel();
		jTextField_ExpMultiplicity = new javax.swing.JTextField();
		jCheckBox_CentroidedData = new javax.swing.JCheckBox();

		// Font style 1 is Font.BOLD and 0 is Font.PLAIN, so only the heading is bold.
		jLabel2.setFont(new Font("Arial", 1, 14)); // NOI18N
		jLabel2.setText("Please describe your experiment:");

		jLabel1.setFont(new Font("Arial", 0, 12)); // NOI18N
		jLabel1.setText("Number of Replicates:");

		jLabel6.setFont(new Font("Arial", 0, 12)); // NOI18N
		jLabel6.setText("Replication Method:");

		// Putting both radio buttons in buttonGroup2 makes them mutually exclusive: selecting one
		// deselects the other.
		buttonGroup2.add(jRadioButton_External);
		jRadioButton_External.setFont(new Font("Arial", 0, 12)); // NOI18N
		jRadioButton_External
				.setText("External (1 group per label, replicates are separate results) ");
		// Non-opaque radio buttons and check box let the background behind the non-opaque panel
		// show through.
		jRadioButton_External.setOpaque(false);

		buttonGroup2.add(jRadioButton_Internal);
		jRadioButton_Internal.setFont(new Font("Arial", 0, 12)); // NOI18N
		jRadioButton_Internal
				.setText("Internal (1 replicate per label, 1 set of results)");
		jRadioButton_Internal.setOpaque(false);

		jLabel7.setFont(new Font("Arial", 0, 12)); // NOI18N
		jLabel7.setText("Experiment Multiplicity:");

		jCheckBox_CentroidedData.setFont(new Font("Arial", 0, 12)); // NOI18N
		jCheckBox_CentroidedData.setText("Data are centroided");
		// The check box is disabled, so it only reflects the centroided flag set by
		// applyUserSettings.
		jCheckBox_CentroidedData.setEnabled(false);
		jCheckBox_CentroidedData.setOpaque(false);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the heading sits at the container gap. The label and field columns are
		// indented 42 pixels, the radio buttons a further 33 (75 in all) and the check box 58. The
		// label column is at least 142 pixels wide and the multiplicity field is 54.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(
						layout.createParallelGroup(
								GroupLayout.LEADING)
								.add(layout
										.createSequentialGroup()
										.addContainerGap()
										.add(jLabel2,
												GroupLayout.PREFERRED_SIZE,
												267,
												GroupLayout.PREFERRED_SIZE))
								.add(layout
										.createSequentialGroup()
										.add(42, 42, 42)
										.add(layout
												.createParallelGroup(
														GroupLayout.LEADING)
												.add(layout
														.createSequentialGroup()
														.add(layout
																.createParallelGroup(
																		GroupLayout.LEADING,
																		false)
																.add(jLabel1,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.add(jLabel7,
																		GroupLayout.PREFERRED_SIZE,
																		142,
																		GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(
																org.jdesktop.layout.LayoutStyle.RELATED)
														.add(layout
																.createParallelGroup(
																		GroupLayout.LEADING,
																		false)
																.add(jTextField_NumReplicates)
																.add(jTextField_ExpMultiplicity,
																		GroupLayout.PREFERRED_SIZE,
																		54,
																		GroupLayout.PREFERRED_SIZE)))
												.add(layout
														.createSequentialGroup()
														.add(33, 33, 33)
														.add(layout
																.createParallelGroup(
																		GroupLayout.LEADING)
																.add(jRadioButton_External,
																		GroupLayout.PREFERRED_SIZE,
																		369,
																		GroupLayout.PREFERRED_SIZE)
																.add(jRadioButton_Internal,
																		GroupLayout.PREFERRED_SIZE,
																		285,
																		GroupLayout.PREFERRED_SIZE)))
												.add(jLabel6)))
								.add(layout.createSequentialGroup().add(58, 58, 58)
										.add(jCheckBox_CentroidedData)))
						.addContainerGap(37, Short.MAX_VALUE)));
		// Vertically: the heading, an 18-pixel gap, then the label column (multiplicity label,
		// replicates label 26 pixels lower, method label 30 below that) beside the two fields
		// stacked in the same order. The radio buttons follow, then a stretchable gap of at least
		// 17 pixels above the check box.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(jLabel2).add(18, 18, 18)
						.add(layout
								.createParallelGroup(
										GroupLayout.LEADING)
								.add(layout
										.createSequentialGroup()
										.add(layout
												.createParallelGroup(
														GroupLayout.LEADING)
												.add(jLabel7)
												.add(layout
														.createSequentialGroup()
														.add(26, 26, 26)
														.add(jLabel1)))
										.add(30, 30, 30).add(jLabel6))
								.add(layout
										.createSequentialGroup()
										.add(jTextField_ExpMultiplicity,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(jTextField_NumReplicates,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(jRadioButton_External)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(jRadioButton_Internal)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED, 17,
								Short.MAX_VALUE).add(jCheckBox_CentroidedData)
						.addContainerGap()));

	}

	/**
	 * Left empty: this step is refreshed only through applyUserSettings.
	 */
	@Override
	public void update() {
	}

	@Override
	public void applyUserSettings() {
		// Concatenating with an empty string converts the value through String.valueOf; e.g. a
		// replicate count of 3 shows as "3".
		jTextField_NumReplicates.setText(""
				+ proteomeUserSettings.getReplicateNum());
		jTextField_ExpMultiplicity.setText(""
				+ proteomeUserSettings.getExpMultiplicity());

		jCheckBox_CentroidedData.setSelected(proteomeUserSettings
				.isCentroidedData());

		// Exactly one radio button ends up selected, External when getUseExternal is true and
		// Internal otherwise; the button group clears the other.
		if (proteomeUserSettings.getUseExternal())
			jRadioButton_External.setSelected(true);
		else
			jRadioButton_Internal.setSelected(true);

	}

	/**
	 * Always true, so this step accepts any text in the two fields, including text that is not a
	 * number.
	 */
	@Override
	public boolean isInputValid() {
		return true;
	}

	/**
	 * Step-specific error text that replaces the generic message from the base class.
	 */
	public String getMessage() {
		return "Error: invalid or missing field value. Please enter a valid value.";
	}

	public String getName() {
		return "ExperimentDescription";
	}

}
