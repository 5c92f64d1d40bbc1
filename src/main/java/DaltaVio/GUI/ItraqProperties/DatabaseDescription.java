/*
 * Displays the target and decoy database names chosen in ProteomeUserSettings in two combo boxes,
 * which end up disabled. The lists load lazily: the first time either combo gains focus,
 * applyUserSettings fills them and hasDbUpdated prevents repeats; applyUserSettings can also be
 * called directly. The target list comes from concatenated database names or from plain target
 * names, depending on getUseConcatenatedDB, and the decoy list is filled only when getUseDecoyDB
 * is true. Every selection change and every apply resets the next button from isInputValid.
 */
package DaltaVio.GUI.ItraqProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import javax.swing.DefaultComboBoxModel;

import org.jdesktop.layout.GroupLayout;

public class DatabaseDescription extends LabelPanel {

    private ProteomeUserSettings proteomeUserSettings;

	/**
	 * False until a focus handler loads the lists; both handlers share it so only the first focus
	 * triggers a load. Direct calls to applyUserSettings do not set it.
	 */
	private boolean hasDbUpdated;

    private javax.swing.JComboBox jComboBox_selectDecoyDB;

    private javax.swing.JComboBox jComboBox_selectTargetDB;

    private javax.swing.JLabel jLabel2;

    private javax.swing.JLabel jLabel3;

    public DatabaseDescription(ProteomeUserSettings _pUserSettings) {

        // This runs before the settings are stored, which works because it only creates components
        // and listeners; the settings are read only when a listener fires or applyUserSettings
        // runs.
        initComponents();
        proteomeUserSettings = _pUserSettings;
    }

    /**
     * This method is called from within the constructor to initialize the
     * Component
     */
    private void initComponents() {
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jComboBox_selectTargetDB = new javax.swing.JComboBox();
        jComboBox_selectDecoyDB = new javax.swing.JComboBox();

        jLabel2.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel2.setText("Target database selected: ");

        jLabel3.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel3.setText("Decoy database selected:");

        jComboBox_selectTargetDB
                .addItemListener(new java.awt.event.ItemListener() {
                    public void itemStateChanged(java.awt.event.ItemEvent evt) {
                        jComboBox_selectTargetDBItemStateChanged(evt);
                    }
                });
        jComboBox_selectTargetDB
                .addFocusListener(new java.awt.event.FocusAdapter() {
                    public void focusGained(java.awt.event.FocusEvent evt) {
                        jComboBox_selectTargetDBFocusGained(evt);
                    }
                });
        jComboBox_selectDecoyDB
                .addItemListener(new java.awt.event.ItemListener() {
                    public void itemStateChanged(java.awt.event.ItemEvent evt) {
                        jComboBox_selectDecoyDBItemStateChanged(evt);
                    }
                });
        jComboBox_selectDecoyDB
                .addFocusListener(new java.awt.event.FocusAdapter() {
                    public void focusGained(java.awt.event.FocusEvent evt) {
                        jComboBox_selectDecoyDBFocusGained(evt);
                    }
                });

        // Labels form a left column and combos a right column, each row aligned on its baseline,
        // starting 91 px from the top with 25 px between the rows.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout
						.createSequentialGroup()
						.add(51, 51, 51)
						.add(
								layout
										.createParallelGroup(
												GroupLayout.LEADING, false)
										.add(jLabel3, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE).add(jLabel2,
												GroupLayout.PREFERRED_SIZE,
												190,
												GroupLayout.PREFERRED_SIZE))
						.add(16, 16, 16).add(
								layout.createParallelGroup(GroupLayout.LEADING,
										false).add(jComboBox_selectDecoyDB,
										0, 
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).add(
										jComboBox_selectTargetDB,
										GroupLayout.PREFERRED_SIZE, 191,
										GroupLayout.PREFERRED_SIZE)).addContainerGap(68,
						Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout
						.createSequentialGroup()
						.add(91, 91, 91)
						.add(
								layout
										.createParallelGroup(
												GroupLayout.BASELINE).add(
												jLabel2).add(
												jComboBox_selectTargetDB,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.add(25, 25, 25).add(
								layout.createParallelGroup(GroupLayout.BASELINE)
										.add(jComboBox_selectDecoyDB,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.add(jLabel3)).addContainerGap(261,
						Short.MAX_VALUE)));
	}

    private void jComboBox_selectDecoyDBItemStateChanged(
            java.awt.event.ItemEvent evt) {

        // Recomputes the next button from isInputValid on every item event from either combo.
        getNextButton().setEnabled(isInputValid());
    }

    private void jComboBox_selectTargetDBItemStateChanged(
            java.awt.event.ItemEvent evt) {

        getNextButton().setEnabled(isInputValid());
    }

    private void jComboBox_selectDecoyDBFocusGained(java.awt.event.FocusEvent evt) {

		// Loads the lists only on the first focus gain from either combo.
		if (!hasDbUpdated) {
			applyUserSettings();
			hasDbUpdated = true;
		}
	}

    private void jComboBox_selectTargetDBFocusGained(java.awt.event.FocusEvent evt) {

		if (!hasDbUpdated) {
			applyUserSettings();
			hasDbUpdated = true;
		}
	}

    public void applyUserSettings() {

		// Picks which name list fills the target combo: concatenated names when the settings use a
		// concatenated database, plain target names otherwise.
		if (proteomeUserSettings.getUseConcatenatedDB()) {
			// give GUI a database name list
			String[] targetDbNames = new String[proteomeUserSettings
					.getUniqueConcatenatedDbNameList().size()];

			// The array is sized from one call and filled by a second, so both calls must return
			// lists of the same size; an empty list gives an empty combo.
			proteomeUserSettings.getUniqueConcatenatedDbNameList().toArray(
					targetDbNames);

			// set to drop down box
			jComboBox_selectTargetDB
					.setModel(new DefaultComboBoxModel(
							targetDbNames));
			// If the stored name is not in the list, a non-editable JComboBox keeps its current
			// selection.
			jComboBox_selectTargetDB.setSelectedItem(proteomeUserSettings
					.getSelectedConcatenatedDbName());
		} else {
			// give GUI a database name list
			String[] targetDbNames = new String[proteomeUserSettings
					.getUniqueTargetDbNameList().size()];

			proteomeUserSettings.getUniqueTargetDbNameList().toArray(
					targetDbNames);

			// set to drop down box
			jComboBox_selectTargetDB
					.setModel(new DefaultComboBoxModel(
							targetDbNames));
			jComboBox_selectTargetDB.setSelectedItem(proteomeUserSettings
					.getSelectedTargetDbName());

		}

		// When no decoy database is used, the decoy combo keeps whatever model it already had,
		// which is empty the first time.
		if (proteomeUserSettings.getUseDecoyDB()) {

			String[] decoyDbNames = new String[proteomeUserSettings
					.getUniqueDecoyDbNameList().size()];

			proteomeUserSettings.getUniqueDecoyDbNameList().toArray(
					decoyDbNames);

			// set to drop down box
			jComboBox_selectDecoyDB
					.setModel(new DefaultComboBoxModel(decoyDbNames));
			jComboBox_selectDecoyDB.setSelectedItem(proteomeUserSettings
					.getSelectedDecoyDbName());

		}

        // Both boxes are disabled after filling, so they only display the stored choices.
        jComboBox_selectTargetDB.setEnabled(false);
        jComboBox_selectDecoyDB.setEnabled(false);
        getNextButton().setEnabled(isInputValid());
    }

    public boolean isInputValid() {

        // Performs no checks, so the next button is always enabled by the calls above.
        return true;
    }

    public String getName() {

        return "DatabaseDescription";
    }

}
