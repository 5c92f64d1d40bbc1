/*
 * A Swing form panel where the user edits peptide-parsing and protein-set thresholds held in a
 * ProteomeUserSettings object, then stores them back. The constructor builds the widgets. It then
 * calls applyUserSettings, which copies the settings into the fields, picks the score label and
 * value from the result file type, and enables the FDR field only when a decoy or concatenated
 * database is in use. As the user edits, caret handlers reject text that is not a number, and key
 * and focus handlers re-run isInputValid to enable or disable the button returned by
 * getNextButton. isInputValid also caches the trimmed field texts in string fields that update
 * then parses. After storing the values, update creates the result folder if it is missing and
 * calls writeBatchFile. A lock button switches the protein set name between automatic naming and a
 * name the user types.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * Extends LabelPanel, which supplies getNextButton, isDouble and isInt to this panel. Every
 * numeric field follows the same pattern: a caret handler rejects non-numeric text, and focus-lost
 * and key-released handlers set the Next button state from isInputValid.
 */
public class PeptideProteinOptions extends LabelPanel{
    
    /**
     * True while the protein set name is automatic (field disabled). False while the user may type
     * a name. update copies the typed name into the settings only when this is false.
     */
    private boolean blnLocked;
    
    
    /** Creates new form PeptideProteinOptions */
    public PeptideProteinOptions(ProteomeUserSettings _pUserSettings) {
        // Must run first: applyUserSettings writes into the text fields and labels created here,
        // and would hit null components otherwise.
        initComponents();
        // Set before applyUserSettings, because that method reads it to choose how the name field
        // and lock icon start out.
        blnLocked = true;
        // sCharRegEx already holds its value here, because instance field initializers run before
        // the constructor body.
        pCharPattern = Pattern.compile(sCharRegEx);
        proteomeUserSettings = _pUserSettings;
        // proteomeUserSettings is assigned on the line above because applyUserSettings reads every
        // value from it.
        applyUserSettings();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel_min = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jTextField_minPepLength = new javax.swing.JTextField();
        jTextField_minScoreDiff = new javax.swing.JTextField();
        jTextField_min = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel_maxProteinFDR = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jTextFieldProteinSetName = new javax.swing.JTextField();
        jButtonLockUnlock = new javax.swing.JButton();
        jTextField_resultPath = new javax.swing.JTextField();
        jButton_change = new javax.swing.JButton();
        jTextField_maxProteinFDR = new javax.swing.JTextField();
        jTextField_minPeptideProb = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jTextField_minProteinProb = new javax.swing.JTextField();

        // The upper panel holds the peptide parsing thresholds: the tool-specific minimum score,
        // the minimum score differential and the minimum peptide length. setOpaque(false) lets the
        // parent panel's background show through.
        jPanel2.setOpaque(false);

        jLabel4.setText("Min Peptide Length(AA):");

        jLabel_min.setText("Min Score:");

        jLabel3.setText("Min Score Differential(%):");

        // Each numeric field gets three hooks. The caret update rejects non-numeric text as soon
        // as it appears. Focus loss and key release refresh the Next button from the whole form's
        // validity, so any field edit can enable or disable it.
        jTextField_minPepLength.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextField_minPepLengthCaretUpdate(evt);
            }
        });
        jTextField_minPepLength.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_minPepLengthFocusLost(evt);
            }
        });
        jTextField_minPepLength.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField_minPepLengthKeyReleased(evt);
            }
        });

        // The score differential field is wired the same way as the peptide length field, with a
        // double check in place of the integer check.
        jTextField_minScoreDiff.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextField_minScoreDiffCaretUpdate(evt);
            }
        });
        jTextField_minScoreDiff.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_minScoreDiffFocusLost(evt);
            }
        });
        jTextField_minScoreDiff.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField_minScoreDiffKeyReleased(evt);
            }
        });

        // The min score field gets caret and focus-lost handlers only. Its typed edits reach the
        // Next button state through the caret handler (on bad input) or when focus leaves the
        // field.
        jTextField_min.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextField_minCaretUpdate(evt);
            }
        });
        jTextField_min.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_minFocusLost(evt);
            }
        });

        // Font style 1 is Font.BOLD, so the section heading stands out from the field labels.
        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setText("Peptide Parsing Options:");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontal layout: the min score label is fixed at 154 px, followed by a 12 px gap and a
        // column of 70 px text fields. The trailing 376 px gap keeps the fields narrow when the
        // panel widens.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel_min, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                                .addGap(12, 12, 12)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jTextField_min, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                    .addComponent(jTextField_minScoreDiff, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                    .addComponent(jTextField_minPepLength, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                                .addGap(376, 376, 376))
                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 612, Short.MAX_VALUE))
                        .addContainerGap())
                    .addComponent(jLabel3)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)))
        );
        // Vertical layout stacks heading, min score, score differential and peptide length rows,
        // each label baseline-aligned with its text field.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel_min)
                    .addComponent(jTextField_min, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jTextField_minScoreDiff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jTextField_minPepLength, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(9, Short.MAX_VALUE))
        );

        // The lower panel holds the protein set options: minimum peptide and protein group
        // probabilities, maximum protein FDR, the set name with its lock button, and the result
        // path with its Change button.
        jPanel1.setOpaque(false);

        jLabel6.setText("Min Peptide Probability:");

        jLabel_maxProteinFDR.setText("Max Protein FDR(%):");

        jLabel8.setText("Protein Set Name:");

        jLabel9.setText("Result Path:");

        // Only a key-release handler is attached: it strips a disallowed character after it is
        // typed, rather than blocking it beforehand.
        jTextFieldProteinSetName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldProteinSetNameKeyReleased(evt);
            }
        });

        // No icon is set here. applyUserSettings and the lock handler assign the lock or unlock
        // image later.
        jButtonLockUnlock.setBorderPainted(false);
        jButtonLockUnlock.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLockUnlockActionPerformed(evt);
            }
        });

        // Not editable, so the result path changes only through the Change button's directory
        // chooser or through applyUserSettings.
        jTextField_resultPath.setEditable(false);

        jButton_change.setText("Change");
        jButton_change.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_changeActionPerformed(evt);
            }
        });

        // The FDR, peptide probability and protein probability fields use the same three-listener
        // scheme as the peptide parsing fields, with the double check.
        jTextField_maxProteinFDR.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextField_maxProteinFDRCaretUpdate(evt);
            }
        });
        jTextField_maxProteinFDR.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_maxProteinFDRFocusLost(evt);
            }
        });
        jTextField_maxProteinFDR.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField_maxProteinFDRKeyReleased(evt);
            }
        });

        jTextField_minPeptideProb.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextField_minPeptideProbCaretUpdate(evt);
            }
        });
        jTextField_minPeptideProb.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_minPeptideProbFocusLost(evt);
            }
        });
        jTextField_minPeptideProb.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField_minPeptideProbKeyReleased(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel5.setText("Initial Protein Set Options:");

        jLabel10.setText("Min Protein Group Probability:");

        jTextField_minProteinProb.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextField_minProteinProbCaretUpdate(evt);
            }
        });
        jTextField_minProteinProb.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_minProteinProbFocusLost(evt);
            }
        });
        jTextField_minProteinProb.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField_minProteinProbKeyReleased(evt);
            }
        });

        // The label column is built from two non-resizable parallel groups so the labels share a
        // width. The name and path fields share a 291 px column, with the lock and Change buttons
        // beside them.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
                        .addGap(93, 93, 93))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jLabel_maxProteinFDR, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel8))
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jLabel9, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel10, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jTextFieldProteinSetName)
                                    .addComponent(jTextField_resultPath, GroupLayout.PREFERRED_SIZE, 291, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jButtonLockUnlock, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jButton_change)))
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jTextField_maxProteinFDR, GroupLayout.Alignment.LEADING)
                                .addComponent(jTextField_minPeptideProb, GroupLayout.Alignment.LEADING)
                                .addComponent(jTextField_minProteinProb, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)))
                        .addContainerGap())))
        );
        // A flexible gap above the FDR row and a fixed 22 px gap below it separate the numeric
        // thresholds from the name and path rows.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jTextField_minPeptideProb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(jTextField_minProteinProb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel_maxProteinFDR)
                    .addComponent(jTextField_maxProteinFDR, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(22, 22, 22)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jButtonLockUnlock, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextFieldProteinSetName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jTextField_resultPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton_change)
                            .addComponent(jLabel9))))
                .addGap(44, 44, 44))
        );

        // The two sub-panels are stacked in this panel at fixed heights of 112 px and 196 px, and
        // stretched together horizontally from a 552 px minimum.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jPanel2, GroupLayout.Alignment.LEADING, 0, 552, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs after each key release in the name field. It removes the last character when the whole
     * text contains any character the pattern rejects.
     */
    private void jTextFieldProteinSetNameKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldProteinSetNameKeyReleased
        // find() scans the whole text for any character other than a word character, space,
        // hyphen, underscore, dot or @. For example, "set_1" passes and "set1#" matches at '#'.
        boolean bInValid = pCharPattern.matcher(jTextFieldProteinSetName.getText()).find();
        if(bInValid) {
            JOptionPane.showMessageDialog(this, "Invalid characters", "Alert!", JOptionPane.ERROR_MESSAGE);
            // Drops the final character of the text. After typing "set1#", the field goes back to
            // "set1".
            jTextFieldProteinSetName.setText(jTextFieldProteinSetName.getText().substring(0,jTextFieldProteinSetName.getText().length() - 1));
        }
    }//GEN-LAST:event_jTextFieldProteinSetNameKeyReleased

    /**
     * Toggles between automatic naming and a user-entered name, flipping blnLocked so a later
     * update knows whether to save the typed name.
     */
    private void jButtonLockUnlockActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonLockUnlockActionPerformed
        Font iFont = new Font("SansSerif", Font.ITALIC, 11);
        Font nFont = new Font("SansSerif", Font.PLAIN, 11);
        // Unlocking clears the "Name Automatically" placeholder, so the user starts from an empty
        // field rather than editing the placeholder.
        if(blnLocked) {
            jButtonLockUnlock.setIcon(new ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/unlock_16.gif")));
            jTextFieldProteinSetName.setText("");
            jTextFieldProteinSetName.setEnabled(true);
            jTextFieldProteinSetName.setFont(nFont);
            blnLocked = false;
        }
        else {
            // Locking restores the placeholder and disables the field. While locked, update leaves
            // the settings' protein set name unchanged.
            jButtonLockUnlock.setIcon(new ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/lock_16.gif")));
            jTextFieldProteinSetName.setText("Name Automatically");
            jTextFieldProteinSetName.setEnabled(false);
            jTextFieldProteinSetName.setFont(iFont);
            blnLocked = true;
        }
        
    }//GEN-LAST:event_jButtonLockUnlockActionPerformed

    /**
     * Fires on every caret move, including those caused by typing or by setText. Empty text is
     * allowed, so the field can be cleared and retyped without an alert.
     */
    private void jTextField_minCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_jTextField_minCaretUpdate
        // Non-empty text that isDouble rejects is treated as invalid. For example, "12.5" passes
        // and "12a" triggers the alert.
        if (!jTextField_min.getText().trim().equals("") && !(isDouble(jTextField_min.getText().trim()))) {
            new JOptionPane();
            JOptionPane.showMessageDialog(this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
            // The clear is deferred to a later event so the document is not changed from inside
            // the caret notification raised by the edit being rejected. The emptied text then
            // passes the empty-string guard, so no second alert appears.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    jTextField_min.setText("");
                }
            });
            // Disabled at once, because the field is about to be empty and isInputValid requires a
            // non-empty min score.
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minCaretUpdate

    /**
     * Re-checks the whole form, not just this field, so one valid field cannot enable the button
     * while another is still invalid.
     */
    private void jTextField_minFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextField_minFocusLost
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minFocusLost

    private void jTextField_minKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_minKeyReleased
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minKeyReleased

    /**
     * Same rejection rule as the min score field, applied to the score differential text.
     */
    private void jTextField_minScoreDiffCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_jTextField_minScoreDiffCaretUpdate
        if (!jTextField_minScoreDiff.getText().trim().equals("") && !(isDouble(jTextField_minScoreDiff.getText().trim()))) {
            new JOptionPane();
            JOptionPane.showMessageDialog(this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    jTextField_minScoreDiff.setText("");
                }
            });
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minScoreDiffCaretUpdate

    /**
     * Re-validates the whole form when focus leaves the score differential field.
     */
    private void jTextField_minScoreDiffFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextField_minScoreDiffFocusLost
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minScoreDiffFocusLost

    /**
     * Re-validates after every keystroke, so the Next button reflects the current text even before
     * focus moves.
     */
    private void jTextField_minScoreDiffKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_minScoreDiffKeyReleased
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minScoreDiffKeyReleased

    /**
     * The peptide length must pass isInt rather than isDouble. For example, "7" is kept and "7.5"
     * triggers the alert and is cleared.
     */
    private void jTextField_minPepLengthCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_jTextField_minPepLengthCaretUpdate
        // An empty field passes here, but isInputValid later refuses it and also requires a value
        // above zero.
        if (!jTextField_minPepLength.getText().trim().equals("") && !(isInt(jTextField_minPepLength.getText().trim()))) {
            new JOptionPane();
            JOptionPane.showMessageDialog(this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    jTextField_minPepLength.setText("");
                }
            });
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minPepLengthCaretUpdate

    /**
     * Focus loss and key release both share this validity refresh pattern for the peptide length
     * field.
     */
    private void jTextField_minPepLengthFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextField_minPepLengthFocusLost
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minPepLengthFocusLost

    private void jTextField_minPepLengthKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_minPepLengthKeyReleased
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minPepLengthKeyReleased

    /**
     * Same rejection rule applied to the minimum peptide probability field.
     */
    private void jTextField_minPeptideProbCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_jTextField_minPeptideProbCaretUpdate
        if (!jTextField_minPeptideProb.getText().trim().equals("") && !(isDouble(jTextField_minPeptideProb.getText().trim()))) {
            new JOptionPane();
            JOptionPane.showMessageDialog(this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    jTextField_minPeptideProb.setText("");
                }
            });
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minPeptideProbCaretUpdate

    /**
     * Re-validates the whole form when focus leaves the peptide probability field.
     */
    private void jTextField_minPeptideProbFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextField_minPeptideProbFocusLost
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minPeptideProbFocusLost

    private void jTextField_minPeptideProbKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_minPeptideProbKeyReleased
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minPeptideProbKeyReleased

    /**
     * Same rejection rule applied to the maximum protein FDR field. The field still accepts input
     * here even though applyUserSettings may have disabled it.
     */
    private void jTextField_maxProteinFDRCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_jTextField_maxProteinFDRCaretUpdate
        if (!jTextField_maxProteinFDR.getText().trim().equals("") && !(isDouble(jTextField_maxProteinFDR.getText().trim()))) {
            new JOptionPane();
            JOptionPane.showMessageDialog(this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    jTextField_maxProteinFDR.setText("");
                }
            });
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_maxProteinFDRCaretUpdate

    /**
     * A disabled FDR field keeps the value loaded from the settings, so it still takes part in the
     * form's validity.
     */
    private void jTextField_maxProteinFDRFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextField_maxProteinFDRFocusLost
        if(isInputValid())
            getNextButton().setEnabled(true);
        else
            getNextButton().setEnabled(false);
    }//GEN-LAST:event_jTextField_maxProteinFDRFocusLost

    private void jTextField_maxProteinFDRKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_maxProteinFDRKeyReleased
        if(isInputValid())
            getNextButton().setEnabled(true);
        else
            getNextButton().setEnabled(false);
    }//GEN-LAST:event_jTextField_maxProteinFDRKeyReleased

    /**
     * Same rejection rule applied to the minimum protein group probability field.
     */
    private void jTextField_minProteinProbCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_jTextField_minProteinProbCaretUpdate
        if (!jTextField_minProteinProb.getText().trim().equals("") && !(isDouble(jTextField_minProteinProb.getText().trim()))) {
            new JOptionPane();
            JOptionPane.showMessageDialog(this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    jTextField_minProteinProb.setText("");
                }
            });
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minProteinProbCaretUpdate

    /**
     * Re-validates the whole form when focus leaves the protein probability field.
     */
    private void jTextField_minProteinProbFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextField_minProteinProbFocusLost
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minProteinProbFocusLost

    private void jTextField_minProteinProbKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_minProteinProbKeyReleased
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_minProteinProbKeyReleased

    /**
     * Lets the user pick the result directory. The chooser opens at the settings' temp directory,
     * so it starts from the last folder chosen here.
     */
    private void jButton_changeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_changeActionPerformed
        JFileChooser fileChooser = new JFileChooser(proteomeUserSettings.getTempDir());

        fileChooser.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
        // A single directory is returned through getSelectedFile. Plain files cannot be picked.
        fileChooser.setMultiSelectionEnabled(false);

        int result = fileChooser.showOpenDialog(this);
        // Cancel leaves both the path field and the temp directory unchanged.
        if (result == JFileChooser.CANCEL_OPTION) {
            return;
        }

        // The chosen directory is shown in the field right away, but it is stored as the result
        // path only when update runs.
        jTextField_resultPath.setText(fileChooser.getSelectedFile().toString());
        // Saved as the temp directory right away, so later choosers open at this location even if
        // update is never called.
        proteomeUserSettings.setTempDir(fileChooser.getSelectedFile());
    }//GEN-LAST:event_jButton_changeActionPerformed
    
    /**
     * Copies the current settings into the form and sets each field's enabled state. Also sets the
     * lock icon and name field from blnLocked.
     */
    public void applyUserSettings(){
        // Doubles print through Double.toString. For example, a stored differential of 10 appears
        // as "10.0".
        jTextField_minScoreDiff.setText(new Double(proteomeUserSettings.getMinScoreDifferential()).toString());
        jTextField_minPepLength.setText(new Integer(proteomeUserSettings.getMinPeptideLength()).toString());
        // Results of mixed types share no single score scale, so the min score is shown as 0.0 and
        // disabled. update then stores 0.0 for both ion score and XCorr.
        if (proteomeUserSettings.hasMultipleResultTypes()) {
            jTextField_min.setText("0.0");
            jTextField_min.setEnabled(false);
            jLabel_min.setEnabled(false);
        } else if (proteomeUserSettings.getResultFileType().equals("Mascot(.dat)")) {
            jLabel_min.setText("Min Ion Score:    ");
            jTextField_min.setText("" + proteomeUserSettings.getMinIonScore());
        } else if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)")
                || proteomeUserSettings.getResultFileType().equals("BioWorks(.srf)")
                || proteomeUserSettings.getResultFileType().equals("Proteome Discoverer(.msf)") 
                || proteomeUserSettings.getResultFileType().equals("Sequest(.zip)") 
                || proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)")) {
            jLabel_min.setText("Min XCorr Value:    ");
            jTextField_min.setText("" + proteomeUserSettings.getMinXCorr());
        } else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.xml)")) {
            jLabel_min.setText("Min Hyperscore:    ");
            jTextField_min.setText("" + proteomeUserSettings.getMinIonScore());
        } else {
            // Any other type, including "TallaZo(.xml)", shows a generic label and 0.0. update
            // stores into ion score and XCorr only for the types it names.
            jLabel_min.setText("Min Score:    ");
            jTextField_min.setText("0.0");
        }
        // The probability and FDR fields are filled by string concatenation, which prints doubles
        // the same way as Double.toString.
        jTextField_minPeptideProb.setText("" + proteomeUserSettings.getMinPepProb());
        jTextField_minProteinProb.setText("" + proteomeUserSettings.getMinProProb());
        jTextField_maxProteinFDR.setText("" + proteomeUserSettings.getMaxProFDR());
        jTextField_resultPath.setText(proteomeUserSettings.getResultFilePath());
        
        // The FDR threshold applies only when a decoy or concatenated database is used. Otherwise
        // the field and its label are greyed out but keep their loaded value.
        if(!proteomeUserSettings.getUseDecoyDB() && !proteomeUserSettings.getUseConcatenatedDB()){
            jTextField_maxProteinFDR.setEnabled(false);
            jLabel_maxProteinFDR.setEnabled(false);
        }
        else{
            // With a decoy or concatenated database, the displayed peptide probability threshold
            // is reset to 0.0. That value replaces the stored one on the next update.
            jTextField_minPeptideProb.setText("0.0");
            jTextField_maxProteinFDR.setEnabled(true);
            jLabel_maxProteinFDR.setEnabled(true);
        }
        
        Font iFont = new Font("SansSerif", Font.ITALIC, 11);
        Font nFont = new Font("SansSerif", Font.PLAIN, 11);
        
        // Chooses the icon, text, enabled state and font of the name field from blnLocked. The
        // constructor sets it to true before calling this method.
        if(blnLocked){
            jButtonLockUnlock.setIcon(new ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/unlock_16.gif")));
            jTextFieldProteinSetName.setText("Name Automatically");
            jTextFieldProteinSetName.setEnabled(false);
            jTextFieldProteinSetName.setFont(nFont);

        }else{
            // In the unlocked state, the name field shows the stored protein set name and stays
            // editable.
            jButtonLockUnlock.setIcon(new ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/lock_16.gif")));
            jTextFieldProteinSetName.setText(proteomeUserSettings.getProteinSetName());
            jTextFieldProteinSetName.setEnabled(true);
            jTextFieldProteinSetName.setFont(iFont);
        }

    }
    
    
    
    /**
     * Checks every field in a fixed order and returns false at the first failure. As a side
     * effect, it refreshes the six cached str fields that update parses, so update must call this
     * method before reading them.
     */
    public boolean isInputValid() {

        strMin = jTextField_min.getText().trim();
        strMinScoreDiff = jTextField_minScoreDiff.getText().trim();
        strMinPepLength = jTextField_minPepLength.getText().trim();
        strProteinFDR = jTextField_maxProteinFDR.getText().trim();
        strPeptideProb = jTextField_minPeptideProb.getText().trim();
        strProteinProb = jTextField_minProteinProb.getText().trim();

        // Empty peptide parsing fields fail first, before any number check runs.
        if (strMin.equals("") || strMinScoreDiff.equals("") || strMinPepLength.equals("")) {
            return false;
        } else if (strProteinFDR.equals("") || !isDouble(strProteinFDR)
                || new Double(strProteinFDR).doubleValue() < 0) {
            // The FDR must be a double of zero or more. For example, "5" passes and "-1" fails.
            return false;
        } else if (jTextField_resultPath.getText().equals("")) {
            // A result folder is required. The field is filled only from the settings or the
            // Change button.
            return false;
        } else if ((!isInt(strMinPepLength) || (new Integer(strMinPepLength).intValue() <= 0))
                || (!isDouble(strMinScoreDiff) || new Double(strMinScoreDiff).doubleValue() < 0)
                || (!isDouble(strMin) || new Double(strMin).doubleValue() < 0)) {
            // Peptide length must be an int of at least 1, and score differential and min score
            // must be doubles of at least 0. For example, length "0" fails and "6" passes.
            return false;
        } else if (strPeptideProb.equals("") || !isDouble(strPeptideProb)) {
            // The peptide probability is checked only for being a non-empty double. No range is
            // enforced.
            return false;
        } else if (strProteinProb.equals("") || !isDouble(strProteinProb)) {
            // The protein probability is likewise checked only for being a non-empty double.
            return false;
        } else {
            // All checks passed, so the cached strings can now be parsed by update without further
            // checks.
            return true;
        }
    }

    /**
     * Shared text for the alert that every caret handler shows on non-numeric input.
     */
    public String getMessage(){
        return "Error: invalid number.\nPlease enter a valid number.";
    }
    
    /**
     * Saves the form into the settings and writes the batch file, but only when isInputValid
     * passes. The removed-modification reset and the log entry after that block run either way.
     */
    public void update(){
        if (isInputValid()) {
            // Both score settings are first set from the shared field, then the type branches
            // below overwrite one or both. For example, with a multiple-type run and strMin "25",
            // both end as 0.0.
            proteomeUserSettings.setMinIonScore(new Double(strMin).doubleValue());
            proteomeUserSettings.setMinXCorr(new Double(strMin).doubleValue());
            // Branch order matches applyUserSettings, so the value shown for a given type goes
            // back into the same setting.
            if (proteomeUserSettings.hasMultipleResultTypes()) {
                proteomeUserSettings.setMinIonScore(0.0);
                proteomeUserSettings.setMinXCorr(0.0);
            } else if (proteomeUserSettings.getResultFileType().equals("Mascot(.dat)")) { 
                proteomeUserSettings.setMinIonScore(new Double(strMin).doubleValue());
            } else if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)")
                || proteomeUserSettings.getResultFileType().equals("BioWorks(.srf)")
                || proteomeUserSettings.getResultFileType().equals("Proteome Discoverer(.msf)") 
                    || proteomeUserSettings.getResultFileType().equals("Sequest(.zip)") || proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)")) {
                proteomeUserSettings.setMinXCorr(new Double(strMin).doubleValue());
            } else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.xml)")) {
                proteomeUserSettings.setMinIonScore(new Double(strMin).doubleValue());
            } else if (proteomeUserSettings.getResultFileType().equals("TallaZo(.xml)")) {
                proteomeUserSettings.setMinIonScore(new Double(strMin).doubleValue());
                proteomeUserSettings.setMinXCorr(new Double(strMin).doubleValue());
            }
            // These strings were cached and checked by the isInputValid call above, so the parse
            // cannot see empty text.
            proteomeUserSettings.setMinScoreDifferential(new Double(strMinScoreDiff).doubleValue());
            proteomeUserSettings.setMinPeptideLength(new Integer(strMinPepLength).intValue());
            // The empty guards below always hold after isInputValid, which already rejects empty
            // probability text.
            if (!jTextField_minPeptideProb.getText().trim().equals("")) {
                proteomeUserSettings.setMinPepProb(new Double(jTextField_minPeptideProb.getText().trim()).doubleValue());
            }
            if (!jTextField_minProteinProb.getText().trim().equals("")) {
                proteomeUserSettings.setMinProProb(new Double(jTextField_minProteinProb.getText().trim()).doubleValue());
            }
            
            // The FDR is stored even when its field is disabled, so the loaded value goes back
            // unchanged.
            proteomeUserSettings.setMaxProFDR(new Double(jTextField_maxProteinFDR.getText().trim()).doubleValue());
            
            // While locked, the stored protein set name is left as it was, instead of being
            // replaced by the "Name Automatically" placeholder.
            if (!blnLocked) {
                proteomeUserSettings.setProteinSetName(jTextFieldProteinSetName.getText().trim());
            }
            // The result path is stored before the folder check, because that check and
            // writeBatchFile read the path back from the settings.
            proteomeUserSettings.setResultFilePath(jTextField_resultPath.getText().trim());

            //check if folder exists, if not create one
            if (!(new File(proteomeUserSettings.getResultFilePath())).exists()) {
                (new File(proteomeUserSettings.getResultFilePath())).mkdir();
            }
            // Set on every successful update, whether the name is automatic or typed.
            proteomeUserSettings.setAutoGenProteinSet(true);
            // The batch file is written into the result folder, which the lines above have just
            // tried to create when absent.
            proteomeUserSettings.writeBatchFile(proteomeUserSettings.getResultFilePath());
        }
        
        
        // Runs even when validation failed, so every call to update leaves the settings with a new
        // empty removed-modification list.
        proteomeUserSettings.setRemovedModificationList(new ArrayList<>());
        
        // Logged on every call, whether or not the form was valid and saved.
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    /**
     * True when the settings do not use a decoy database.
     */
    public boolean skipDecoy() {
        return !proteomeUserSettings.getUseDecoyDB();
    }

    /**
     * True when the settings do not use a non-target database.
     */
    public boolean skipNonTarget() {
        return !proteomeUserSettings.getUseNonTargetDB();
    }
    
    /**
     * True when the settings do not use LC-MS/MS files.
     */
    public boolean skipLCMSMS() {
        return !proteomeUserSettings.getUseLCMSMSFiles();
    }

    /**
     * Overrides Component.getName and always returns this fixed identifier, whatever was passed to
     * setName.
     */
    public String getName() {
        return "PeptideProteinOptions";
    }
    
    /**
     * Character class of allowed name characters, negated: a match means the text holds something
     * other than a letter, digit, underscore, space, hyphen, dot or @.
     */
    private String sCharRegEx = "([^\\w \\-\\_\\.\\@])";
    /**
     * Compiled once in the constructor and reused on every key release in the name field.
     */
    private Pattern pCharPattern;
    /**
     * Trimmed snapshot of the min score text. This field and the five below it are written by
     * isInputValid and parsed by update.
     */
    private String strMin;
    private String strMinPepLength;
    private String strMinScoreDiff;
    private String strPeptideProb;
    private String strProteinProb;
    private String strProteinFDR;
    
    /**
     * The shared settings object this panel reads in applyUserSettings and writes in update and in
     * the Change button handler.
     */
    private ProteomeUserSettings proteomeUserSettings;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * The lock toggle. Its icon is set in code, because no text or icon is assigned in
     * initComponents.
     */
    private javax.swing.JButton jButtonLockUnlock;
    private javax.swing.JButton jButton_change;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel_maxProteinFDR;
    private javax.swing.JLabel jLabel_min;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField jTextFieldProteinSetName;
    private javax.swing.JTextField jTextField_maxProteinFDR;
    /**
     * Holds the score for whichever search tool the result type selects. Its label changes in
     * applyUserSettings to match.
     */
    private javax.swing.JTextField jTextField_min;
    private javax.swing.JTextField jTextField_minPepLength;
    private javax.swing.JTextField jTextField_minPeptideProb;
    private javax.swing.JTextField jTextField_minProteinProb;
    private javax.swing.JTextField jTextField_minScoreDiff;
    /**
     * Read-only display of the result directory. isInputValid refuses an empty value.
     */
    private javax.swing.JTextField jTextField_resultPath;
    // End of variables declaration//GEN-END:variables
    
}
