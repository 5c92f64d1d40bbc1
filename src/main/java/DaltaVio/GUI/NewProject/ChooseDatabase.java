/*
 * Swing wizard panel that lets the user pick a target database and, when the settings call for
 * one, a decoy database, then writes the picks back into a shared ProteomeUserSettings object. The
 * two combo lists are filled lazily: the first time either combo gains focus, applyUserSettings
 * loads the names from the settings and restores the saved selections, and the hasDbUpdated flag
 * stops later focus events from reloading. The Modify Databases button opens the settings' editing
 * wizard and clears that flag, so the next focus reloads the edited lists. Every selection change
 * re-runs isInputValid to enable or disable the Next button, and update copies the chosen names
 * into the settings.
 */
package DaltaVio.GUI.NewProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class ChooseDatabase extends LabelPanel {

    /** Creates new form ChooseDatabase */
    public ChooseDatabase(ProteomeUserSettings _pUserSettings) {
        initComponents();
        // Database info is read into the settings first, but the combos stay empty until the first
        // focus event triggers applyUserSettings.
        _pUserSettings.readDBinfo();
        proteomeUserSettings = _pUserSettings;
        // False means the lists have not been loaded yet; the focus handlers test it.
        hasDbUpdated = false;
    }

    private void initComponents() {

        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jComboBox_selectTargetDB = new JComboBox<String>();
        jComboBox_selectDecoyDB = new JComboBox<String>();
        jButton_modifyDatabases = new JButton();
        jLabel1 = new JLabel();


        jLabel2.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel2.setText("Select target database from the list: ");

        jLabel3.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel3.setText("Select decoy database from the list");

        jComboBox_selectTargetDB.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox_selectTargetDBItemStateChanged(evt);
            }
        });
        jComboBox_selectTargetDB.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                jComboBox_selectTargetDBFocusGained(evt);
            }
        });

        jComboBox_selectDecoyDB.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox_selectDecoyDBItemStateChanged(evt);
            }
        });
        jComboBox_selectDecoyDB.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                jComboBox_selectDecoyDBFocusGained(evt);
            }
        });

        jButton_modifyDatabases.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_modifyDatabases.setText("Modify Databases");
        jButton_modifyDatabases.setBorder(null);
        jButton_modifyDatabases.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_modifyDatabasesMouseClicked(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                jButton_modifyDatabasesMouseReleased(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Arial", 1, 12));
        jLabel1.setText("<html>If you need to add a new database or edit an existing database, press the Modify Databases button.</html>");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 209, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jComboBox_selectTargetDB, 0, 327, Short.MAX_VALUE).add(jComboBox_selectDecoyDB, 0, 327, Short.MAX_VALUE))).add(layout.createSequentialGroup().add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(jButton_modifyDatabases, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 134, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(53, 53, 53).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jComboBox_selectTargetDB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel2)).add(25, 25, 25).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jComboBox_selectDecoyDB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel3)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 90, Short.MAX_VALUE).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jButton_modifyDatabases, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 39, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 31, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(64, 64, 64)));
    }

    private void jComboBox_selectDecoyDBItemStateChanged(java.awt.event.ItemEvent evt) {
        // Any selection change, including the ones applyUserSettings makes itself, re-checks the
        // inputs so the Next button follows the current state.
        getNextButton().setEnabled(isInputValid());
    }

    private void jComboBox_selectTargetDBItemStateChanged(java.awt.event.ItemEvent evt) {
        getNextButton().setEnabled(isInputValid());
    }

    private void jComboBox_selectDecoyDBFocusGained(java.awt.event.FocusEvent evt) {
        // The flag is shared with the target combo's handler, so moving focus between the two
        // combos does not reload the lists and wipe the user's picks.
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

    private void jButton_modifyDatabasesMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void jButton_modifyDatabasesMouseReleased(java.awt.event.MouseEvent evt) {
        // The work happens on release rather than click. Once showModifyDatabaseWizard returns,
        // the flag is cleared so the next combo focus reloads the possibly changed name lists.
        // Both selections are cleared so that a name that may no longer exist is not kept, and the
        // item listeners then disable Next.
        proteomeUserSettings.showModifyDatabaseWizard();
        hasDbUpdated = false;
        jComboBox_selectTargetDB.setSelectedIndex(-1);
        jComboBox_selectDecoyDB.setSelectedIndex(-1);
    }

    /**
     * The target list comes from the concatenated names when the settings use a concatenated
     * database, otherwise from the plain target names; update picks its setter with the same flag.
     */
    public void applyUserSettings() {
        String[] targetDbNames;
        if (proteomeUserSettings.getUseConcatenatedDB()) {
            targetDbNames = new String[proteomeUserSettings.getUniqueConcatenatedDbNameList().size()];
            proteomeUserSettings.getUniqueConcatenatedDbNameList().toArray(targetDbNames);
        } else {
            targetDbNames = new String[proteomeUserSettings.getUniqueTargetDbNameList().size()];
            proteomeUserSettings.getUniqueTargetDbNameList().toArray(targetDbNames);
        }
        jComboBox_selectTargetDB.setModel(new DefaultComboBoxModel<String>(targetDbNames));
        // A DefaultComboBoxModel built from a non-empty array selects its first item, so the
        // selection is cleared to -1 (nothing chosen) before the saved one is restored.
        jComboBox_selectTargetDB.setSelectedIndex(-1);

        String[] decoyDbNames = new String[proteomeUserSettings.getUniqueDecoyDbNameList().size()];
        proteomeUserSettings.getUniqueDecoyDbNameList().toArray(decoyDbNames);

        jComboBox_selectDecoyDB.setModel(new DefaultComboBoxModel<String>(decoyDbNames));
        jComboBox_selectDecoyDB.setSelectedIndex(-1);
        // With decoy use off, the decoy combo is disabled, and isInputValid then ignores it.
        if (!proteomeUserSettings.getUseDecoyDB()) {
            jComboBox_selectDecoyDB.setEnabled(false);
        } else {
            jComboBox_selectDecoyDB.setEnabled(true);
        }
        // getCurrentlySelectedDB(true) gives the saved decoy index and false gives the target
        // index. Swing accepts -1 as no selection and throws IllegalArgumentException for an index
        // below -1 or at or past the list size.
        jComboBox_selectDecoyDB.setSelectedIndex(proteomeUserSettings.getCurrentlySelectedDB(true));
        jComboBox_selectTargetDB.setSelectedIndex(proteomeUserSettings.getCurrentlySelectedDB(false));
        // Evaluated explicitly because no item event fires when the selection ends up unchanged,
        // for example when both lists are empty.
        getNextButton().setEnabled(isInputValid());
    }

    /**
     * Only combos with a selection are copied; an index of -1 leaves the settings' previous name
     * untouched.
     */
    public void update() {


        if (jComboBox_selectTargetDB.getSelectedIndex() >= 0) {
            // This is the same flag that chose the list in applyUserSettings, so while it is
            // unchanged the name goes to the setter matching the list it came from.
            if (proteomeUserSettings.getUseConcatenatedDB()) {
                proteomeUserSettings.setSelectedConcatenatedDbName((String) jComboBox_selectTargetDB.getSelectedItem().toString());
            } else {
                proteomeUserSettings.setSelectedTargetDbName((String) jComboBox_selectTargetDB.getSelectedItem().toString());
            }
        }
        if (jComboBox_selectDecoyDB.getSelectedIndex() >= 0) {
            proteomeUserSettings.setSelectedDecoyDbName((String) jComboBox_selectDecoyDB.getSelectedItem().toString());
        }

        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    /**
     * A target is always required, and a decoy only when the settings use one. For example, with
     * decoy use on, target index 0 and decoy index -1 give false; with decoy use off, target index
     * 2 gives true whatever the decoy combo shows.
     */
    public boolean isInputValid() {
        if (proteomeUserSettings.getUseDecoyDB()) {
            if (jComboBox_selectDecoyDB.getSelectedIndex() < 0 || jComboBox_selectTargetDB.getSelectedIndex() < 0) {
                return false;
            }
        } else {
            if (jComboBox_selectTargetDB.getSelectedIndex() < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads straight from the settings' individual-use flag; nothing chosen on this panel changes
     * the answer.
     */
    public boolean skipDescribeSamples() {
        return proteomeUserSettings.getUseIndividual();
    }

    /**
     * Overrides Component.getName with a fixed identifier, so setName has no effect on what this
     * returns.
     */
    public String getName() {
        return "ChooseDatabase";
    }
    /**
     * Shared settings object: read for name lists and flags, written by update and by the modify
     * wizard.
     */
    private ProteomeUserSettings proteomeUserSettings;
    private boolean hasDbUpdated;
    // Variables declaration - do not modify

    private JButton jButton_modifyDatabases;
    private JComboBox<String> jComboBox_selectDecoyDB;
    private JComboBox<String> jComboBox_selectTargetDB;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
}
