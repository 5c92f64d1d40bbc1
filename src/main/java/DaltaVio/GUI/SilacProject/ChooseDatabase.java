/*
 * A wizard page where the user picks a target database and, when decoy search is enabled in the
 * settings, a decoy database. Both combo lists are filled from ProteomeUserSettings the first time
 * either combo gains focus. The hasDbUpdated flag gates this, and it is reset after the Modify
 * Databases wizard so the next focus refills. Every selection change re-evaluates isInputValid to
 * enable or disable Next. update copies the chosen names back into the settings, sending the
 * target name to the concatenated or the separate target slot, whichever was used to fill the
 * list.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.util.logging.Level;

public class ChooseDatabase extends LabelPanel {

    /**
     * Supplies the database lists and saved selections, and receives the chosen names in update.
     */
    private ProteomeUserSettings proteomeUserSettings;
    /**
     * False means the combo lists must be reloaded on the next focus. It is set true after a load
     * and cleared by the Modify Databases button.
     */
    private boolean hasDbUpdated;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_modifyDatabases;
    private javax.swing.JComboBox jComboBox_selectDecoyDB;
    private javax.swing.JComboBox jComboBox_selectTargetDB;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    // End of variables declaration//GEN-END:variables

    /** Creates new form ChooseDatabase */
    public ChooseDatabase(ProteomeUserSettings _pUserSettings) {
        // Components and their listeners are built first; database info is then read, ahead of any
        // combo fill in applyUserSettings.
        initComponents();
        _pUserSettings.readDBinfo();
        proteomeUserSettings = _pUserSettings;
        hasDbUpdated = false;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jComboBox_selectTargetDB = new javax.swing.JComboBox();
        jComboBox_selectDecoyDB = new javax.swing.JComboBox();
        jButton_modifyDatabases = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();

        jLabel2.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel2.setText("Select target database from the list: ");

        jLabel3.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel3.setText("Select decoy database from the list");

        // Both combos get the same pair of listeners: focus triggers the one-time list fill, and a
        // selection change re-checks whether Next may be enabled.
        jComboBox_selectTargetDB.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox_selectTargetDBItemStateChanged(evt);
            }
        });
        jComboBox_selectTargetDB.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jComboBox_selectTargetDBFocusGained(evt);
            }
        });

        jComboBox_selectDecoyDB.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox_selectDecoyDBItemStateChanged(evt);
            }
        });
        jComboBox_selectDecoyDB.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jComboBox_selectDecoyDBFocusGained(evt);
            }
        });

        jButton_modifyDatabases.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_modifyDatabases.setText("Modify Databases");
        jButton_modifyDatabases.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_modifyDatabasesActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Arial", 1, 12));
        jLabel1.setText("<html>If you need to add a new database or edit an existing database, press the Modify Databases button.</html>");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButton_modifyDatabases, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 138, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 209, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jComboBox_selectDecoyDB, 0, 329, Short.MAX_VALUE)
                            .add(jComboBox_selectTargetDB, 0, 329, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(56, 56, 56)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jComboBox_selectTargetDB)
                    .add(layout.createSequentialGroup()
                        .add(5, 5, 5)
                        .add(jLabel2)))
                .add(25, 25, 25)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE, false)
                    .add(jComboBox_selectDecoyDB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(5, 5, 5)
                        .add(jLabel3)))
                .add(90, 90, 90)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jButton_modifyDatabases, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE))
                .add(54, 54, 54))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Refilling on every focus would reset the user's current choice to the saved selection,
     * because applyUserSettings rebuilds both models. The flag limits it to the first focus after
     * construction or after Modify Databases.
     */
    private void jComboBox_selectDecoyDBFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jComboBox_selectDecoyDBFocusGained
        if (hasDbUpdated == false) {
            applyUserSettings();
            hasDbUpdated = true;
        }
    }//GEN-LAST:event_jComboBox_selectDecoyDBFocusGained

    /**
     * Fires on both selection and deselection, so clearing a selection disables Next as well.
     */
    private void jComboBox_selectDecoyDBItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox_selectDecoyDBItemStateChanged
        getNextButton().setEnabled(isInputValid());
    }//GEN-LAST:event_jComboBox_selectDecoyDBItemStateChanged

    private void jComboBox_selectTargetDBFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jComboBox_selectTargetDBFocusGained
        if (hasDbUpdated == false) {
            applyUserSettings();
            hasDbUpdated = true;
        }
    }//GEN-LAST:event_jComboBox_selectTargetDBFocusGained

    private void jComboBox_selectTargetDBItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox_selectTargetDBItemStateChanged
        getNextButton().setEnabled(isInputValid());
    }//GEN-LAST:event_jComboBox_selectTargetDBItemStateChanged

    /**
     * The databases may have changed in the wizard, so the next focus reloads the lists. Clearing
     * both selections fires deselection events, which disable Next until a new choice is made.
     */
    private void jButton_modifyDatabasesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_modifyDatabasesActionPerformed
        proteomeUserSettings.showModifyDatabaseWizard();
        hasDbUpdated = false;
        jComboBox_selectTargetDB.setSelectedIndex(-1);
        jComboBox_selectDecoyDB.setSelectedIndex(-1);
    }//GEN-LAST:event_jButton_modifyDatabasesActionPerformed

    @Override
    public void applyUserSettings() {        
        // target DB
        String[] targetDbNames;
        // The target list comes from the concatenated names or the plain target names, chosen by
        // the same setting that update uses to decide where the chosen name is stored.
        if (proteomeUserSettings.getUseConcatenatedDB()) {
            targetDbNames = new String[proteomeUserSettings.getUniqueConcatenatedDbNameList().size()];
            proteomeUserSettings.getUniqueConcatenatedDbNameList().toArray(targetDbNames);
        } else {
            targetDbNames = new String[proteomeUserSettings.getUniqueTargetDbNameList().size()];
            proteomeUserSettings.getUniqueTargetDbNameList().toArray(targetDbNames);
        }
        jComboBox_selectTargetDB.setModel(new javax.swing.DefaultComboBoxModel<String>(targetDbNames));
        // A DefaultComboBoxModel built from a non-empty array preselects its first item. The -1
        // clears that, so nothing appears chosen until the saved selection is applied below.
        jComboBox_selectTargetDB.setSelectedIndex(-1);
        
        // decoy DB
        String[] decoyDbNames = new String[proteomeUserSettings.getUniqueDecoyDbNameList().size()];
        proteomeUserSettings.getUniqueDecoyDbNameList().toArray(decoyDbNames);
        jComboBox_selectDecoyDB.setModel(new javax.swing.DefaultComboBoxModel<String>(decoyDbNames));
        jComboBox_selectDecoyDB.setSelectedIndex(-1);

        // The decoy list is still filled when decoys are off; the combo is only disabled.
        if (proteomeUserSettings.getUseDecoyDB() == false) {
            jComboBox_selectDecoyDB.setEnabled(false);
        } else {
            jComboBox_selectDecoyDB.setEnabled(true);
        }

        // The argument picks the decoy (true) or target (false) saved index. setSelectedIndex
        // throws IllegalArgumentException unless the index is -1 or within the list just loaded.
        jComboBox_selectDecoyDB.setSelectedIndex(proteomeUserSettings.getCurrentlySelectedDB(true));
        jComboBox_selectTargetDB.setSelectedIndex(proteomeUserSettings.getCurrentlySelectedDB(false));
        // Recomputed here as well, so Next reflects the restored selections even when those
        // setSelectedIndex calls fired no change event.
        getNextButton().setEnabled(isInputValid());
    }

    @Override
    public void update() {
        // Only combos with a selection are written back; an unselected combo leaves the stored
        // name as it was.
        if (jComboBox_selectTargetDB.getSelectedIndex() >= 0) {
            if (proteomeUserSettings.getUseConcatenatedDB()) {
                proteomeUserSettings.setSelectedConcatenatedDbName(jComboBox_selectTargetDB.getSelectedItem().toString());
            } else {
                proteomeUserSettings.setSelectedTargetDbName(jComboBox_selectTargetDB.getSelectedItem().toString());
            }
        }

        if (jComboBox_selectDecoyDB.getSelectedIndex() >= 0) {
            proteomeUserSettings.setSelectedDecoyDbName(jComboBox_selectDecoyDB.getSelectedItem().toString());
        }

        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    @Override
    public boolean isInputValid() {
        // A target is always required; a decoy is required only when decoy search is on. For
        // example, decoy on with target 0 and decoy -1 gives false, while decoy off with target 0
        // gives true whatever the decoy combo holds.
        if (proteomeUserSettings.getUseDecoyDB() && jComboBox_selectDecoyDB.getSelectedIndex() >= 0 && jComboBox_selectTargetDB.getSelectedIndex() >= 0) {
            return true;
        } else if (proteomeUserSettings.getUseDecoyDB() == false && jComboBox_selectTargetDB.getSelectedIndex() >= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean skipDescribeSamples() {
        // Reports the individual-use setting from the user settings as this page's answer.
        return proteomeUserSettings.getUseIndividual();
    }

    @Override
    public String getName() {
        // Returns a fixed page name; because this overrides Component.getName, calling setName on
        // this panel does not change what is returned.
        return "ChooseDatabase";
    }
}
