/*
 * Shows, as a read-only step, which target and decoy databases the user settings hold. The
 * constructor only builds and lays out two labels and two empty combo boxes. Later,
 * applyUserSettings loads the name lists and selections from the shared ProteomeUserSettings,
 * disables both boxes and enables the Next button, which must already have been set on the
 * LabelPanel base.
 */
package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

/**
 * A step in the silac properties creating process. It shows the target and
 * decoy databases that are selected.
 * 
 */
public class DatabaseDescription extends LabelPanel {

	/**
	 * Shared settings, read on every applyUserSettings call; it is assigned after initComponents,
	 * which does not use it.
	 */
	private ProteomeUserSettings proteomeUserSettings;
	private JComboBox jComboBox_selectDecoyDB;
	private JComboBox jComboBox_selectTargetDB;
	private JLabel jLabel2;
	private JLabel jLabel3;

	public DatabaseDescription(ProteomeUserSettings _pUserSettings) {
		initComponents();
		this.proteomeUserSettings = _pUserSettings;
	}

	private void initComponents() {
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jComboBox_selectTargetDB = new JComboBox();
		jComboBox_selectDecoyDB = new JComboBox();

		jLabel2.setFont(new Font("Arial", 0, 12)); // NOI18N
		jLabel2.setText("Target database selected: ");

		jLabel3.setFont(new Font("Arial", 0, 12)); // NOI18N
		jLabel3.setText("Decoy database selected:");

		// In swing-layout's GroupLayout, add(n, n, n) inserts a gap fixed at n pixels, so the grid
		// starts 51 pixels from the left with 16 pixels between the label column and the combo
		// column.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup()
						.add(51, 51, 51)
						.add(layout
								.createParallelGroup(
										GroupLayout.LEADING,
										false)
								.add(jLabel3,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.add(jLabel2,
										GroupLayout.PREFERRED_SIZE,
										190, GroupLayout.PREFERRED_SIZE))
						.add(16, 16, 16)
						.add(layout
								.createParallelGroup(
										GroupLayout.LEADING,
										false)
								.add(jComboBox_selectDecoyDB,
										0, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.add(jComboBox_selectTargetDB,
										GroupLayout.PREFERRED_SIZE,
										191, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(68, Short.MAX_VALUE)));
		// The target row sits 91 pixels from the top and the decoy row 25 pixels below it; each
		// label is baseline-aligned with its combo box.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup()
						.add(91, 91, 91)
						.add(layout
								.createParallelGroup(
										GroupLayout.BASELINE)
								.add(jLabel2)
								.add(jComboBox_selectTargetDB,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.add(25, 25, 25)
						.add(layout
								.createParallelGroup(
										GroupLayout.BASELINE)
								.add(jComboBox_selectDecoyDB,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.add(jLabel3))
						.addContainerGap(261, Short.MAX_VALUE)));
	}

	@Override
	public void applyUserSettings() {

		String[] targetDbNames;
		// When a concatenated database is used it replaces the separate target list: the target
		// box then lists the concatenated names and selects the chosen concatenated name.
		if (proteomeUserSettings.getUseConcatenatedDB()) {
			// The array is sized to the list, so toArray copies the names into it rather than
			// allocating a new array.
			targetDbNames = new String[proteomeUserSettings
					.getUniqueConcatenatedDbNameList().size()];
			proteomeUserSettings
					.getUniqueConcatenatedDbNameList()
					.toArray(targetDbNames);
			jComboBox_selectTargetDB.setModel(new DefaultComboBoxModel(
					targetDbNames));
			// DefaultComboBoxModel starts with its first item selected, and a non-editable
			// JComboBox ignores setSelectedItem for a name missing from its list; e.g. with list
			// {A, B} and selected name C the box still shows A.
			jComboBox_selectTargetDB.setSelectedItem(proteomeUserSettings
					.getSelectedConcatenatedDbName());
		} else {
			targetDbNames = new String[proteomeUserSettings
					.getUniqueTargetDbNameList().size()];
			proteomeUserSettings.getUniqueTargetDbNameList()
					.toArray(targetDbNames);
			jComboBox_selectTargetDB.setModel(new DefaultComboBoxModel(
					targetDbNames));
			jComboBox_selectTargetDB.setSelectedItem(proteomeUserSettings
					.getSelectedTargetDbName());
		}

		// Without decoy use, the decoy box keeps its earlier model, which stays empty until a
		// decoy list has been loaded once.
		if (proteomeUserSettings.getUseDecoyDB()) {
			String[] decoyDbNames = new String[proteomeUserSettings
					.getUniqueDecoyDbNameList().size()];
			proteomeUserSettings.getUniqueDecoyDbNameList()
					.toArray(decoyDbNames);
			jComboBox_selectDecoyDB.setModel(new DefaultComboBoxModel(
					decoyDbNames));
			jComboBox_selectDecoyDB.setSelectedItem(proteomeUserSettings
					.getSelectedDecoyDbName());
		}

		// Both boxes are disabled, so the user cannot change the selection on this step.
		jComboBox_selectTargetDB.setEnabled(false);
		jComboBox_selectDecoyDB.setEnabled(false);

		// isInputValid is always true here, so Next is always enabled; getNextButton returns null
		// unless setNextButton ran first.
		getNextButton().setEnabled(isInputValid());
	}

	@Override
	public boolean isInputValid() {
		// the database selection is only displayed here, so it is always valid
		return true;

	}

	public String getName() {
		return "DatabaseDescription";
	}

}
