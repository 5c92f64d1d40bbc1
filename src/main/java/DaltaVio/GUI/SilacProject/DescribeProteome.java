/*
 * A Swing panel that collects a proteome name, an instrument description and three database search
 * options, and keeps them in step with a shared ProteomeUserSettings object. The constructor
 * builds the widgets, stores the settings object and then copies its values into the widgets
 * through applyUserSettings. From then on, the checkbox and radio handlers write the decoy,
 * concatenated and non-target flags back at once. The two text values are only written by
 * update(). isInputValid accepts the page only when the trimmed proteome name is non-empty, and
 * focus loss on the name field uses that check to enable or disable the next button.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The decoy flag and the concatenated flag are derived from widget state by useDecoy and
 * useConcatenated, so the radio selection alone never sets a flag.
 */
public class DescribeProteome extends LabelPanel {

    /**
     * Creates new form DescribeProteome
     */
    public DescribeProteome(ProteomeUserSettings _pUserSettings) {

        initComponents();
        // Must be assigned before applyUserSettings runs, since that method reads every value from
        // this object.
        proteomeUserSettings = _pUserSettings;
        applyUserSettings();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    //GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroup2 = new javax.swing.ButtonGroup();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jCheckBox_Decoy = new javax.swing.JCheckBox();
        jCheckBox_Contaminant = new javax.swing.JCheckBox();
        jTextField_ProName = new javax.swing.JTextField();
        jTextField_InsDesc = new javax.swing.JTextField();
        jSeparator1 = new javax.swing.JSeparator();
        jRadioButton_Separate = new javax.swing.JRadioButton();
        jRadioButton_Concatenated = new javax.swing.JRadioButton();

        jLabel2.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel2.setText("Proteome Name ");

        jLabel3.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel3.setText("Instrument Description ");

        jCheckBox_Decoy.setFont(new java.awt.Font("Arial", 0, 12));
        jCheckBox_Decoy.setText("Spectra were searched against a decoy database ");
        jCheckBox_Decoy.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_Decoy.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBox_Decoy.setOpaque(false);
        jCheckBox_Decoy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox_DecoyActionPerformed(evt);
            }
        });

        jCheckBox_Contaminant.setFont(new java.awt.Font("Arial", 0, 12));
        jCheckBox_Contaminant.setText("Spectra were searched against a non-target database ");
        jCheckBox_Contaminant.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_Contaminant.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBox_Contaminant.setOpaque(false);
        jCheckBox_Contaminant.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox_ContaminantActionPerformed(evt);
            }
        });

        jTextField_ProName.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextField_ProNameFocusLost(evt);
            }
        });

        buttonGroup2.add(jRadioButton_Separate);
        jRadioButton_Separate.setFont(new java.awt.Font("Arial", 0, 12));
        // Separate is the default choice, so checking the decoy box for the first time yields
        // useDecoy true and useConcatenated false.
        jRadioButton_Separate.setSelected(true);
        jRadioButton_Separate.setText("Separate target and decoy databases");
        // Both radio buttons start disabled; only the decoy checkbox handler or applyUserSettings
        // enables them.
        jRadioButton_Separate.setEnabled(false);
        jRadioButton_Separate.setOpaque(false);
        jRadioButton_Separate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButton_SeparateActionPerformed(evt);
            }
        });

        buttonGroup2.add(jRadioButton_Concatenated);
        jRadioButton_Concatenated.setFont(new java.awt.Font("Arial", 0, 12));
        jRadioButton_Concatenated.setText("Concatenated target and decoy database");
        jRadioButton_Concatenated.setEnabled(false);
        jRadioButton_Concatenated.setOpaque(false);
        jRadioButton_Concatenated.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButton_ConcatenatedActionPerformed(evt);
            }
        });

        // Labels and fields share a 33-pixel left indent, and the radio buttons are indented a
        // further 17 pixels under the decoy checkbox.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(33, 33, 33)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jCheckBox_Contaminant)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel2)
                                    .add(jLabel3))
                                .add(29, 29, 29)
                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(jTextField_InsDesc)
                                    .add(jTextField_ProName, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE))))
                        .addContainerGap(24, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, jCheckBox_Decoy)
                            .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                .add(17, 17, 17)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jRadioButton_Concatenated, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
                                    .add(jRadioButton_Separate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .add(94, 94, 94))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jTextField_ProName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jTextField_InsDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(33, 33, 33)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30)
                .add(jCheckBox_Decoy)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jRadioButton_Separate)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jRadioButton_Concatenated)
                .add(18, 18, 18)
                .add(jCheckBox_Contaminant)
                .add(30, 30, 30))
        );
    }//GEN-END:initComponents

    /**
     * The next button is re-evaluated only when the name field loses focus, not on each keystroke,
     * so typing a name leaves the button state unchanged until focus moves.
     */
    private void jTextField_ProNameFocusLost(FocusEvent evt) {//GEN-FIRST:event_jTextField_ProNameFocusLost
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }

    }//GEN-LAST:event_jTextField_ProNameFocusLost

    /**
     * Enabling follows the checkbox, and the flags are recomputed afterwards. Unchecking the box
     * makes both useDecoy and useConcatenated false, because each requires the checkbox to be
     * selected and its button to be enabled.
     */
    private void jCheckBox_DecoyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBox_DecoyActionPerformed
        jRadioButton_Separate.setEnabled(jCheckBox_Decoy.isSelected());
        jRadioButton_Concatenated.setEnabled(jCheckBox_Decoy.isSelected());

        proteomeUserSettings.setUseDecoyDB(useDecoy());
        proteomeUserSettings.setUseConcatenatedDB(useConcatenated());
    }//GEN-LAST:event_jCheckBox_DecoyActionPerformed

    private void jCheckBox_ContaminantActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBox_ContaminantActionPerformed
        // Only the non-target flag depends on this checkbox, so no other setting is touched here.
        proteomeUserSettings.setUseNonTargetDB(useNonTarget());
    }//GEN-LAST:event_jCheckBox_ContaminantActionPerformed

    /**
     * Both flags are recomputed because switching within the button group turns one flag on and
     * the other off.
     */
    private void jRadioButton_SeparateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton_SeparateActionPerformed
        proteomeUserSettings.setUseDecoyDB(useDecoy());
        proteomeUserSettings.setUseConcatenatedDB(useConcatenated());
    }//GEN-LAST:event_jRadioButton_SeparateActionPerformed

    /**
     * Mirrors the separate-button handler; with concatenated chosen, the flags become useDecoy
     * false and useConcatenated true.
     */
    private void jRadioButton_ConcatenatedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton_ConcatenatedActionPerformed
        proteomeUserSettings.setUseDecoyDB(useDecoy());
        proteomeUserSettings.setUseConcatenatedDB(useConcatenated());
    }//GEN-LAST:event_jRadioButton_ConcatenatedActionPerformed
    @Override
    public void update() {
        // Text is trimmed before being cached and stored, so "  Yeast " is saved as "Yeast".
        setProName(jTextField_ProName.getText().trim());
        proteomeUserSettings.setProteomeName(getProName());

        setInsDesc(jTextField_InsDesc.getText().trim());
        proteomeUserSettings.setInstrumentDescription(getInsDesc());

        // Rewrites all three flags from the widgets, even though the handlers have already pushed
        // them, so the settings match the widgets whenever this runs.
        proteomeUserSettings.setUseNonTargetDB(useNonTarget());
        proteomeUserSettings.setUseDecoyDB(useDecoy());
        proteomeUserSettings.setUseConcatenatedDB(useConcatenated());
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    @Override
    public void applyUserSettings() {
        jTextField_ProName.setText(proteomeUserSettings.getProteomeName());
        jTextField_InsDesc.setText(proteomeUserSettings.getInstrumentDescription());
        jCheckBox_Decoy.setSelected(proteomeUserSettings.getUseDecoyDB());
        jCheckBox_Contaminant.setSelected(proteomeUserSettings.getUseNonTargetDB());

        jCheckBox_Decoy.setSelected(
                proteomeUserSettings.getUseDecoyDB()
                || proteomeUserSettings.getUseConcatenatedDB());

        // the database choice is only active while the decoy box is checked
        jRadioButton_Separate.setEnabled(jCheckBox_Decoy.isSelected());
        jRadioButton_Concatenated.setEnabled(jCheckBox_Decoy.isSelected());

        jRadioButton_Separate.setSelected(proteomeUserSettings.getUseDecoyDB());
        jRadioButton_Concatenated.setSelected(proteomeUserSettings.getUseConcatenatedDB());
    }

    @Override
    public boolean isInputValid() {

        // Validation also refreshes the cached name and description, so getProName and getInsDesc
        // reflect the fields after each check.
        strProName = jTextField_ProName.getText().trim();
        strInsDesc = jTextField_InsDesc.getText().trim();

        // A name made only of spaces trims to empty and is rejected; the description is never
        // checked.
        if (strProName.equals("")) {
            return false;
        }

        return true;
    }

    @Override
    public String getMessage() {
        // Pairs with isInputValid, whose only failing case is an empty proteome name.
        return "Error: invalid proteome name.\nPlease enter a proteome name.";
    }

    public boolean useConcatenated() {

        // True only when the decoy box is checked and concatenated is both enabled and selected.
        // Because the two radios share a group, useDecoy and useConcatenated are never both true.
        if (jCheckBox_Decoy.isSelected() && jRadioButton_Concatenated.isEnabled() && jRadioButton_Concatenated.isSelected()) {

            return true;
        } else {
            return false;
        }
    }

    public boolean useDecoy() {

        // Same rule as useConcatenated but for the separate button. Example: box unchecked with
        // separate still selected gives false.
        if (jCheckBox_Decoy.isSelected() && jRadioButton_Separate.isEnabled() && jRadioButton_Separate.isSelected()) {

            return true;
        } else {
            return false;
        }
    }

    public boolean useNonTarget() {
        // Read directly from the checkbox, with no link to the decoy options.
        return jCheckBox_Contaminant.isSelected();
    }

    public String getInsDesc() {
        return strInsDesc;
    }

    public String getProName() {
        return strProName;
    }

    public void setInsDesc(String _strDesc) {
        strInsDesc = _strDesc;
    }

    public void setProName(String _strName) {
        strProName = _strName;
    }

    @Override
    public String getName() {
        return "DescribeProteome";
    }
    // Variables declaration//GEN-BEGIN:variables
    private String strProName = "";
    private String strInsDesc = "";
    /**
     * Shared with the caller that passed it in; every handler writes to this same instance.
     */
    private ProteomeUserSettings proteomeUserSettings;
    private ButtonGroup buttonGroup2;
    private JCheckBox jCheckBox_Contaminant;
    private JCheckBox jCheckBox_Decoy;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JRadioButton jRadioButton_Concatenated;
    private JRadioButton jRadioButton_Separate;
    private JSeparator jSeparator1;
    private JTextField jTextField_InsDesc;
    private JTextField jTextField_ProName;
    // End of variables declaration//GEN-END:variables
}
