/*
 * Wizard page that edits one shared ProteomeUserSettings object: peptide parsing limits, mass
 * tolerance, protein probability and FDR limits, MS1 quantitation mode, LC variation, protein set
 * name and result directory. The constructor builds the widgets, then copies the settings into
 * them through applyUserSettings. In each numeric field, caret updates alert on and clear
 * non-numeric text, while key release and focus loss re-run isInputValid to enable or disable the
 * button from getNextButton(). isInputValid also stores the trimmed texts in the str fields that
 * update then writes back to the settings before it writes the batch file. The skip methods answer
 * the wizard mostly from batch mode.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * One panel instance owns its widgets and the lock flag, but reads from and writes to a settings
 * object it is given, so changes made in update are seen by whoever else holds that object.
 */
public class PeptideProteinOptions 
extends LabelPanel{
    /**
     * The order matters: initComponents must create the fields before applyUserSettings fills
     * them, and blnLocked must be true first because applyUserSettings reads it to pick the lock
     * icon and the placeholder name. sCharRegEx is a field initializer, so it is already set when
     * it is compiled here.
     */
    public PeptideProteinOptions(ProteomeUserSettings _pUserSettings) {
        initComponents();
        blnLocked = true;
        pCharPattern = Pattern.compile(sCharRegEx);
        proteomeUserSettings = _pUserSettings;
        applyUserSettings();
    }

    /**
     * Creates every widget, wires the listeners and lays out four panels. jPanel5 holds peptide
     * and instrument parsing options, jPanel1 holds the protein set thresholds with jPanel6
     * (quantitation method and LC variation) beside them, and jPanel4 holds the protein set name
     * and result path. Field values are left empty here apart from the LC variation default;
     * applyUserSettings supplies the real values afterwards.
     */
    private void initComponents() {
        buttonGroup2 = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        jLabel_maxProteinFDR = new JLabel();
        jTextField_maxProteinFDR = new JTextField();
        jTextField_minPeptideProb = new JTextField();
        jLabel5 = new JLabel();
        jLabel10 = new JLabel();
        jTextField_minProteinProb = new JTextField();
        jPanel6 = new JPanel();
        jLabel_QuantMethod = new JLabel();
        jRB_TotalArea = new JRadioButton();
        jRB_TopPeaks = new JRadioButton();
        jLabel_MaxLCVar = new JLabel();
        jTextField_MaxLCVariation = new JTextField();
        jPanel4 = new JPanel();
        jButtonLockUnlock = new JButton();
        jTextFieldProteinSetName = new JTextField();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jTextField_resultPath = new JTextField();
        jButton_change = new JButton();
        jPanel5 = new JPanel();
        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        jLabel_min = new JLabel();
        jLabel3 = new JLabel();
        jTextField_minPepLength = new JTextField();
        jTextField_minScoreDiff = new JTextField();
        jTextField_min = new JTextField();
        jLabel2 = new JLabel();
        jLabel_MassTolerance = new JLabel();
        jTextField_MassTolerance = new JTextField();

        // Each sub-panel is made non-opaque so that whatever the enclosing panel paints shows
        // through behind it.
        jPanel1.setOpaque(false);

        jLabel6.setText("Min Peptide Probability:");

        jLabel_maxProteinFDR.setText("Max Protein FDR(%):");

        // Same three-listener pattern as every numeric field: the caret handler checks only this
        // field's characters, and the key and focus handlers re-check the whole form, because the
        // button state depends on all fields together.
        jTextField_maxProteinFDR.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent evt) {
                jTextField_maxProteinFDRCaretUpdate(evt);
            }
        });
        jTextField_maxProteinFDR.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextField_maxProteinFDRFocusLost(evt);
            }
        });
        jTextField_maxProteinFDR.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextField_maxProteinFDRKeyReleased(evt);
            }
        });

        // The minimum peptide probability field is checked with isDouble on each caret move, with
        // no range limit; any number is accepted.
        jTextField_minPeptideProb.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent evt) {
                jTextField_minPeptideProbCaretUpdate(evt);
            }
        });
        jTextField_minPeptideProb.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextField_minPeptideProbFocusLost(evt);
            }
        });
        jTextField_minPeptideProb.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextField_minPeptideProbKeyReleased(evt);
            }
        });

        // Style value 1 is Font.BOLD, so this heading, like jLabel1 and jLabel2, shows in bold
        // Tahoma at 11 points.
        jLabel5.setFont(new Font("Tahoma", 1, 11));
        jLabel5.setText("Initial Protein Set Options:");

        jLabel10.setText("Min Protein Group Probability:");

        // The minimum protein group probability follows the same checks as the peptide
        // probability: numeric text only, no range.
        jTextField_minProteinProb.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent evt) {
                jTextField_minProteinProbCaretUpdate(evt);
            }
        });
        jTextField_minProteinProb.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextField_minProteinProbFocusLost(evt);
            }
        });
        jTextField_minProteinProb.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextField_minProteinProbKeyReleased(evt);
            }
        });

        jPanel6.setOpaque(false);

        jLabel_QuantMethod.setText("Initial MS1 Quantitation Method:");

        // Putting both radio buttons in one ButtonGroup makes them exclusive. Total area starts
        // selected, so when applyUserSettings calls setSelected(false) on the top-peaks button,
        // total area simply stays the chosen method.
        buttonGroup2.add(jRB_TotalArea);
        jRB_TotalArea.setSelected(true);
        jRB_TotalArea.setText("Total intensity of extracted ion chromatogram");
        jRB_TotalArea.setOpaque(false);

        buttonGroup2.add(jRB_TopPeaks);
        jRB_TopPeaks.setText("Total intensity of most intense peaks");
        jRB_TopPeaks.setOpaque(false);

        jLabel_MaxLCVar.setText("Max LC Variation of Precursors (s)");

        // This starting text is replaced by the stored LC variation in applyUserSettings.
        jTextField_MaxLCVariation.setText("0.0");
        // Besides the numeric check, this field's caret handler rejects values above 1200.
        jTextField_MaxLCVariation.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent evt) {
                jTextField_MaxLCVariationCaretUpdate(evt);
            }
        });
        jTextField_MaxLCVariation.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextField_MaxLCVariationFocusLost(evt);
            }
        });
        jTextField_MaxLCVariation.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextField_MaxLCVariationKeyReleased(evt);
            }
        });

        // Stacks the quantitation label, the two radio buttons indented by 10 pixels, and a row
        // with the LC variation label and its 64-pixel field; the flexible gap before that row
        // pushes it to the bottom of the panel.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel_QuantMethod, GroupLayout.PREFERRED_SIZE, 252, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jRB_TopPeaks, GroupLayout.PREFERRED_SIZE, 217, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jRB_TotalArea, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jLabel_MaxLCVar, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jTextField_MaxLCVariation, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)))
                )
        );
        // The label and the LC variation field share a baseline so their text lines up on one row.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jLabel_QuantMethod)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRB_TotalArea)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRB_TopPeaks, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel_MaxLCVar)
                    .addComponent(jTextField_MaxLCVariation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Lays the three threshold labels in one column and their fields in a second, with the
        // heading above and jPanel6 placed to the right after an unrelated gap.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel_maxProteinFDR, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE))
                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jTextField_maxProteinFDR)
                            .addComponent(jTextField_minProteinProb)
                            .addComponent(jTextField_minPeptideProb, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
                        .addGap(23, 23, 23))
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The vertical group has two parallel branches: the label and field rows on the left, and
        // jPanel6 starting 22 pixels down on the right, so both halves occupy the same band of
        // height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jTextField_minPeptideProb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(jTextField_minProteinProb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel_maxProteinFDR)
                    .addComponent(jTextField_maxProteinFDR, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE))
        );

        // jPanel4 holds the protein set name, lock button, result path and Change button.
        jPanel4.setOpaque(false);

        // The lock button shows only its icon, which applyUserSettings and the lock handler swap
        // between locked and unlocked images.
        jButtonLockUnlock.setBorderPainted(false);
        jButtonLockUnlock.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonLockUnlockActionPerformed(evt);
            }
        });

        // The name field has only a key listener, for the character check; its text is not part of
        // isInputValid, so it never affects the button state.
        jTextFieldProteinSetName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextFieldProteinSetNameKeyReleased(evt);
            }
        });

        jLabel8.setText("Protein Set Name:");

        jLabel9.setText("Result Path:");

        // The result path cannot be typed into; it changes only through applyUserSettings or the
        // Change button, and isInputValid fails while it is empty.
        jTextField_resultPath.setEditable(false);
        jTextField_resultPath.setMaximumSize(new Dimension(6, 20));

        // The Change button opens a directory chooser for the result path.
        jButton_change.setText("Change");
        jButton_change.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton_changeActionPerformed(evt);
            }
        });

        // Labels form a first column, the name and path fields a second that stretches, and the
        // lock and Change buttons a third.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE))
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addComponent(jTextFieldProteinSetName, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextField_resultPath, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonLockUnlock, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton_change))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The lock button and the name row align at their bottom edge, and a 36-pixel gap follows
        // the path row.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonLockUnlock, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel8)
                        .addComponent(jTextFieldProteinSetName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel9)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextField_resultPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButton_change)))
                .addGap(36, 36, 36))
        );

        // jPanel5 holds the peptide parsing fields on the left and the mass tolerance on the
        // right.
        jPanel5.setOpaque(false);

        jLabel1.setFont(new Font("Tahoma", 1, 11));
        jLabel1.setText("Peptide Parsing Options:");

        jLabel4.setText("Min Peptide Length(AA):");

        // This label text is replaced by applyUserSettings according to the result file type.
        jLabel_min.setText("Min Score:");

        jLabel3.setText("Min Score Differential(%):");

        // Minimum peptide length is checked with isInt rather than isDouble, so a typed decimal
        // point raises the alert.
        jTextField_minPepLength.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent evt) {
                jTextField_minPepLengthCaretUpdate(evt);
            }
        });
        jTextField_minPepLength.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextField_minPepLengthFocusLost(evt);
            }
        });
        jTextField_minPepLength.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextField_minPepLengthKeyReleased(evt);
            }
        });

        jTextField_minScoreDiff.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent evt) {
                jTextField_minScoreDiffCaretUpdate(evt);
            }
        });
        jTextField_minScoreDiff.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextField_minScoreDiffFocusLost(evt);
            }
        });
        jTextField_minScoreDiff.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextField_minScoreDiffKeyReleased(evt);
            }
        });

        // The minimum score field is the only one whose caret handler lets a lone "-" through, so
        // negative scores can be typed.
        jTextField_min.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent evt) {
                jTextField_minCaretUpdate(evt);
            }
        });
        jTextField_min.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextField_minFocusLost(evt);
            }
        });
        jTextField_min.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextField_minKeyReleased(evt);
            }
        });

        jLabel2.setFont(new Font("Tahoma", 1, 11));
        jLabel2.setText("Instrument File Parsing Options:");

        jLabel_MassTolerance.setText("Mass Tolerance (ppm)");

        // Mass tolerance is checked for numeric text while typing; its positive-value rule is
        // enforced only in isInputValid.
        jTextField_MassTolerance.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent evt) {
                jTextField_MassToleranceCaretUpdate(evt);
            }
        });
        jTextField_MassTolerance.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextField_MassToleranceFocusLost(evt);
            }
        });
        jTextField_MassTolerance.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextField_MassToleranceKeyReleased(evt);
            }
        });

        // Three label-and-field rows on the left, with the 61-pixel fields in their own column,
        // then after a 35-pixel gap the instrument heading and mass tolerance row on the right.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
                            .addComponent(jLabel_min, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
                        .addGap(26, 26, 26)))
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jTextField_minPepLength, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
                    .addComponent(jTextField_minScoreDiff, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
                    .addComponent(jTextField_min, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE))
                .addGap(35, 35, 35)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                        .addGap(58, 58, 58))
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel_MassTolerance, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jTextField_MassTolerance, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The min score and score differential rows sit beside the instrument heading and
        // tolerance row, and the peptide length row follows 9 pixels below both.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel_min, GroupLayout.DEFAULT_SIZE, 17, Short.MAX_VALUE)
                            .addComponent(jTextField_min, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextField_minScoreDiff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel_MassTolerance, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextField_MassTolerance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addGap(9, 9, 9)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextField_minPepLength, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The page stacks jPanel5, jPanel1 and jPanel4 top to bottom, with jPanel4 fixed at 73
        // pixels high.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Checks the whole name after each key release; find() succeeds on the first character outside
     * the allowed set. On a hit the user is alerted and the last character is removed, e.g. typing
     * "set#" leaves "set". find() can only succeed on non-empty text, so the substring call always
     * has at least one character to drop.
     */
    private void jTextFieldProteinSetNameKeyReleased(KeyEvent evt) {

        // detect invalid characters
        boolean bInValid = pCharPattern.matcher(jTextFieldProteinSetName.getText()).find();

        if (bInValid)
        {
            JOptionPane.showMessageDialog(
                    this, "Invalid characters", "Alert!", JOptionPane.ERROR_MESSAGE);

            jTextFieldProteinSetName.setText(jTextFieldProteinSetName.getText().substring(
                    0, jTextFieldProteinSetName.getText().length() - 1));
        }

    }

    /**
     * Toggles the protein set name between automatic and user-entered. Unlocking clears the text,
     * enables the field and uses a plain font; locking restores the "Name Automatically" text,
     * disables the field and uses italics. update saves the typed name only while unlocked, so
     * locking again discards any typed name for the settings.
     */
    private void jButtonLockUnlockActionPerformed(ActionEvent evt) {
        Font iFont = new Font("SansSerif", Font.ITALIC, 11);
        Font nFont = new Font("SansSerif", Font.PLAIN, 11);
        if (blnLocked) {
            // The icons load from the classpath, so these image resources must be on it when the
            // button is clicked.
            jButtonLockUnlock.setIcon(
                    new ImageIcon(
                    getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/unlock_16.gif")));
            jTextFieldProteinSetName.setText("");
            jTextFieldProteinSetName.setEnabled(true);
            jTextFieldProteinSetName.setFont(nFont);
            blnLocked = false;
        }
        else {
            jButtonLockUnlock.setIcon(
                    new ImageIcon(
                    getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/lock_16.gif")));
            jTextFieldProteinSetName.setText("Name Automatically");
            jTextFieldProteinSetName.setEnabled(false);
            jTextFieldProteinSetName.setFont(iFont);
            blnLocked = true;
        }
    }

    /**
     * An empty field and a lone "-" are accepted as partial input; anything else that isDouble
     * rejects, such as "1a", shows the alert. The clearing is deferred with invokeLater because
     * the caret event arrives while the text is still changing, and Swing does not allow a
     * document to be changed during its own notification. The button is disabled at once, before
     * the field is actually cleared.
     */
    private void jTextField_minCaretUpdate(CaretEvent evt) {
        if (!jTextField_min.getText().trim().equals("")
                && !jTextField_min.getText().trim().equals("-")) {
            if (!isDouble(jTextField_min.getText().trim())) {
                JOptionPane errorFrame = new JOptionPane();
                // showMessageDialog is static, so the new JOptionPane instance plays no part; the
                // dialog is modal and blocks until dismissed.
                errorFrame.showMessageDialog(
                        this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
                EventQueue.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                jTextField_min.setText("");
                            }
                        });
                getNextButton().setEnabled(false);
            }
        }
    }

    /**
     * Re-checks every field, not just this one, so leaving any field can enable the button only
     * when the whole form passes.
     */
    private void jTextField_minFocusLost(FocusEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Runs after each keystroke, so the button tracks the form as it is typed, including after a
     * field is cleared.
     */
    private void jTextField_minKeyReleased(KeyEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Unlike the min score field, a lone "-" is not allowed here: typing a minus sign first raises
     * the alert and clears the field, and isInputValid would reject a negative differential
     * anyway.
     */
    private void jTextField_minScoreDiffCaretUpdate(CaretEvent evt) {
        if (!jTextField_minScoreDiff.getText().trim().equals("")) {
            if (!isDouble(jTextField_minScoreDiff.getText().trim())) {
                JOptionPane errorFrame = new JOptionPane();
                errorFrame.showMessageDialog(
                        this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
                EventQueue.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                jTextField_minScoreDiff.setText("");
                            }
                        });
                getNextButton().setEnabled(false);
            }
        }
    }

    /**
     * Same whole-form check as the other focus handlers.
     */
    private void jTextField_minScoreDiffFocusLost(FocusEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Same whole-form check as the other key handlers.
     */
    private void jTextField_minScoreDiffKeyReleased(KeyEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Uses isInt, so "7" passes but "7." raises the alert and the field is cleared later on the
     * event queue.
     */
    private void jTextField_minPepLengthCaretUpdate(CaretEvent evt) {
        if (!jTextField_minPepLength.getText().trim().equals("")) {
            if (!isInt(jTextField_minPepLength.getText().trim())) {
                JOptionPane errorFrame = new JOptionPane();
                errorFrame.showMessageDialog(
                        this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
                EventQueue.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                jTextField_minPepLength.setText("");
                            }
                        });
                getNextButton().setEnabled(false);
            }
        }
    }

    /**
     * Focus loss re-checks the whole form, including the rule that the length must be above zero.
     */
    private void jTextField_minPepLengthFocusLost(FocusEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * A length of "0" passes the caret check but fails isInputValid here, so the button is
     * disabled without an alert.
     */
    private void jTextField_minPepLengthKeyReleased(KeyEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Non-numeric text is cleared; an empty field raises no alert but still fails isInputValid.
     */
    private void jTextField_minPeptideProbCaretUpdate(CaretEvent evt) {
        if (!jTextField_minPeptideProb.getText().trim().equals("")) {
            if (!isDouble(jTextField_minPeptideProb.getText().trim())) {
                JOptionPane errorFrame = new JOptionPane();
                errorFrame.showMessageDialog(
                        this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
                EventQueue.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                jTextField_minPeptideProb.setText("");
                            }
                        });
                getNextButton().setEnabled(false);
            }
        }
    }

    /**
     * Same whole-form check as the other focus handlers.
     */
    private void jTextField_minPeptideProbFocusLost(FocusEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Same whole-form check as the other key handlers.
     */
    private void jTextField_minPeptideProbKeyReleased(KeyEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Runs even when the field is disabled by applyUserSettings; since disabled fields take no
     * typing, the check then applies only to text set by code.
     */
    private void jTextField_maxProteinFDRCaretUpdate(CaretEvent evt) {
        if (!jTextField_maxProteinFDR.getText().trim().equals("")) {
            if (!isDouble(jTextField_maxProteinFDR.getText().trim())) {
                JOptionPane errorFrame = new JOptionPane();
                errorFrame.showMessageDialog(
                        this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
                EventQueue.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                jTextField_maxProteinFDR.setText("");
                            }
                        });
                getNextButton().setEnabled(false);
            }
        }
    }

    /**
     * isInputValid requires the FDR to be a number of at least zero even when the field is
     * disabled.
     */
    private void jTextField_maxProteinFDRFocusLost(FocusEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Same whole-form check as the other key handlers.
     */
    private void jTextField_maxProteinFDRKeyReleased(KeyEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Same numeric-only check as the peptide probability field, with the same deferred clearing.
     */
    private void jTextField_minProteinProbCaretUpdate(CaretEvent evt) {
        if (!jTextField_minProteinProb.getText().trim().equals("")) {
            if (!isDouble(jTextField_minProteinProb.getText().trim())) {
                JOptionPane errorFrame = new JOptionPane();
                errorFrame.showMessageDialog(
                        this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
                EventQueue.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                jTextField_minProteinProb.setText("");
                            }
                        });
                getNextButton().setEnabled(false);
            }
        }
    }

    /**
     * Same whole-form check as the other focus handlers.
     */
    private void jTextField_minProteinProbFocusLost(FocusEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Same whole-form check as the other key handlers.
     */
    private void jTextField_minProteinProbKeyReleased(KeyEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Numeric check only; "0" passes here but isInputValid rejects any tolerance of zero or less.
     */
    private void jTextField_MassToleranceCaretUpdate(CaretEvent evt) {
        if (!jTextField_MassTolerance.getText().trim().equals("")) {

            if (!isDouble(jTextField_MassTolerance.getText().trim())) {
                JOptionPane errorFrame = new JOptionPane();
                errorFrame.showMessageDialog(
                        this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
                EventQueue.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                jTextField_MassTolerance.setText("");
                            }
                        });
                getNextButton().setEnabled(false);
            }
        }
    }

    /**
     * Same whole-form check as the other focus handlers.
     */
    private void jTextField_MassToleranceFocusLost(FocusEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Same whole-form check as the other key handlers.
     */
    private void jTextField_MassToleranceKeyReleased(KeyEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Opens a single-directory chooser starting at the settings' temp directory. The chosen
     * directory is shown in the read-only path field and also stored as the temp directory, so the
     * next chooser opens there; the result path itself reaches the settings only in update.
     */
    private void jButton_changeActionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser(
                proteomeUserSettings.getTempDir());
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);

        int result = fileChooser.showOpenDialog(this);

        // Cancelling leaves both the field and the temp directory unchanged.
        if(result == JFileChooser.CANCEL_OPTION)
        {
            return;
        }
        jTextField_resultPath.setText(fileChooser.getSelectedFile().toString());
        proteomeUserSettings.setTempDir(fileChooser.getSelectedFile());
    }

    /**
     * Same whole-form check as the other key handlers.
     */
    private void jTextField_MaxLCVariationKeyReleased(KeyEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Same whole-form check as the other focus handlers.
     */
    private void jTextField_MaxLCVariationFocusLost(FocusEvent evt) {
        if (this.isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Two tiers: non-numeric text gets the generic message, while a number above 1200 gets the
     * limit message. Both clear the field later and disable the button. Because this runs per
     * keystroke, typing "1500" alerts at the fourth digit; "120" and "1200" pass, "1200.5" does
     * not.
     */
    private void jTextField_MaxLCVariationCaretUpdate(CaretEvent evt) {
        if (!jTextField_MaxLCVariation.getText().trim().equals("")) {

            if (!isDouble(jTextField_MaxLCVariation.getText().trim())) {
                JOptionPane errorFrame = new JOptionPane();
                errorFrame.showMessageDialog(
                        this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
                EventQueue.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                jTextField_MaxLCVariation.setText("");
                            }
                        });
                getNextButton().setEnabled(false);
            } else if (!jTextField_MaxLCVariation.getText().trim().equals(
                    "")
                    && new Double(jTextField_MaxLCVariation.getText().trim()) > 1200) {
                JOptionPane errorFrame = new JOptionPane();
                errorFrame.showMessageDialog(
                        this, "The limit for Retention Time Variation is 1200 seconds.",
                        "Alert", JOptionPane.ERROR_MESSAGE);
                EventQueue.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                jTextField_MaxLCVariation.setText("");
                            }
                        });
                getNextButton().setEnabled(false);
            }
        }
    }

    /**
     * Copies stored settings into the widgets. The text and label of the min score field depend on
     * the result file type; later blocks then override earlier ones: the decoy check forces the
     * peptide probability text to "0.0", and an unsupported search engine zeroes and disables both
     * probability fields. The lock branch at the end sets the name field from blnLocked.
     */
    @Override
    public void applyUserSettings() {

        // Wrapping in Double and Integer gives the same text as String.valueOf, e.g. 10 becomes
        // "10.0" for the differential and "10" for the length.
        jTextField_minScoreDiff.setText(
                (new Double(proteomeUserSettings.getMinScoreDifferential())).toString());
        jTextField_minPepLength.setText(
                (new Integer(proteomeUserSettings.getMinPeptideLength())).toString());
        jTextField_MaxLCVariation.setText(String.valueOf(proteomeUserSettings.getMaxLCVariation()));
        // Multiple result types take precedence over the file type: the min score is shown as
        // "0.0" and disabled, and update likewise stores zero for both scores.
        if(proteomeUserSettings.hasMultipleResultTypes())
        {
            jTextField_min.setText("0.0");
            jTextField_min.setEnabled(false);
            jLabel_min.setEnabled(false);    
        }
        else if (proteomeUserSettings.getResultFileType().equals("Mascot(.dat)")) {

            jLabel_min.setText("Min Ion Score:    ");
            jTextField_min.setText("" + proteomeUserSettings.getMinIonScore());

        } else if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)")
                || proteomeUserSettings.getResultFileType().equals("BioWorks(.srf)")||
                 proteomeUserSettings.getResultFileType().equals("Proteome Discoverer(.msf)")||
                 proteomeUserSettings.getResultFileType().equals("Sequest(.zip)")
                  || proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)"))
                 {

            // Every listed Sequest-style type shares the XCorr threshold.
            jLabel_min.setText("Min XCorr Value:    ");
            jTextField_min.setText("" + proteomeUserSettings.getMinXCorr());

        } else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.xml)")){

            jLabel_min.setText("Min Hyperscore:    ");
            jTextField_min.setText("" + proteomeUserSettings.getMinIonScore());
        }

        else {
            jLabel_min.setText("Min Score:    ");
            jTextField_min.setText("0.0");
        }
        // The tolerance is shown as its plain String.valueOf text, e.g. 10.0 becomes "10.0".
        jTextField_MassTolerance.setText((new StringBuilder(
                String.valueOf(proteomeUserSettings.getPrecursorMassTolerance()))).toString());

        // Only the top-peaks button is set; see the ButtonGroup note for why a false value leaves
        // total area selected.
        jRB_TopPeaks.setSelected(proteomeUserSettings.isQuantByPeaks());

        // String concatenation turns the double into text, e.g. 0.95 becomes "0.95".
        jTextField_minPeptideProb.setText("" + proteomeUserSettings.getMinPepProb());

        jTextField_minProteinProb.setText("" + proteomeUserSettings.getMinProProb());

        jTextField_maxProteinFDR.setText("" + proteomeUserSettings.getMaxProFDR());

        jTextField_resultPath.setText(proteomeUserSettings.getResultFilePath());

        // With a decoy or concatenated database the peptide probability text is reset to "0.0" and
        // the FDR field becomes editable; otherwise FDR is disabled but still filled and
        // validated. The settings' stored peptide probability is not changed here, only the field,
        // which update later writes back.
        if (proteomeUserSettings.getUseDecoyDB()
                || proteomeUserSettings.getUseConcatenatedDB()) {
            jTextField_minPeptideProb.setText("0.0");
            jTextField_maxProteinFDR.setEnabled(true);
            jLabel_maxProteinFDR.setEnabled(true);
        } else {
            jTextField_maxProteinFDR.setEnabled(false);
            jLabel_maxProteinFDR.setEnabled(false);
        }

        // Unlike the decoy case, this writes the zeros into the settings too, then disables both
        // probability fields so they stay at "0.0".
        if (proteomeUserSettings.isUnsupportedSearchEngine()) {
            jTextField_minPeptideProb.setText("0.0");
            proteomeUserSettings.setMinPepProb(0.0);

            jTextField_minProteinProb.setText("0.0");
            proteomeUserSettings.setMinProProb(0.0);

            jTextField_minPeptideProb.setEnabled(false);
            jTextField_minProteinProb.setEnabled(false);
        }

        Font iFont = new Font("SansSerif", Font.ITALIC, 11);
        Font nFont = new Font("SansSerif", Font.PLAIN, 11);
        // blnLocked is true on first display, so a new panel always starts with the automatic
        // name; the stored protein set name is shown only once the lock has been opened.
        if (blnLocked) {
            jButtonLockUnlock.setIcon(
                    new ImageIcon(
                    getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/lock_16.gif")));
            jTextFieldProteinSetName.setText("Name Automatically");
            jTextFieldProteinSetName.setEnabled(false);
            jTextFieldProteinSetName.setFont(iFont);
        } // UNLOCK
        else {
            jButtonLockUnlock.setIcon(
                    new ImageIcon(
                    getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/unlock_16.gif")));
            jTextFieldProteinSetName.setText(proteomeUserSettings.getProteinSetName());
            jTextFieldProteinSetName.setEnabled(true);
            jTextFieldProteinSetName.setFont(nFont);
        }
        proteomeUserSettings.isWizardInBatchMode();
    }


    /**
     * Returns true only when every rule passes; besides checking, it overwrites the str fields
     * with trimmed field texts, and update relies on that snapshot. The checks run in order and
     * stop at the first failure, so the parsing calls below always see text that isDouble or isInt
     * has accepted.
     */
    @Override
    public boolean isInputValid() {

        // These assignments happen on every call, so the str fields always reflect the most recent
        // validation, not necessarily the values last saved.
        strMin      		= jTextField_min.getText().trim();
        strMinScoreDiff     = jTextField_minScoreDiff.getText().trim();
        strMinPepLength     = jTextField_minPepLength.getText().trim();
        strProteinFDR       = jTextField_maxProteinFDR.getText().trim();
        strPeptideProb      = jTextField_minPeptideProb.getText().trim();
        strProteinProb      = jTextField_minProteinProb.getText().trim();
        strMassTolerancePPM = jTextField_MassTolerance.getText().trim();
        strMaxLCVariation = jTextField_MaxLCVariation.getText().trim();
        
         // Empty min score, differential or length fails at once, before any parsing.
         if (strMin.equals("")
         		|| strMinScoreDiff.equals("")
                 || strMinPepLength.equals("") ) { return false; } 
        

        // Zero is allowed, a negative value is not, e.g. "0" passes and "-1" fails; this applies
        // whether or not the FDR field is enabled.
        if (strProteinFDR.equals("")
         			|| !isDouble(strProteinFDR)
         			|| new Double(strProteinFDR) < 0) {
         		return false;
         }

        // The path is compared untrimmed here; update trims it before storing.
        if (jTextField_resultPath.getText().equals("")) {
        	return false;
        }
        
        // isInt is checked before new Integer, so parsing never sees bad text; "0" and "-3" both
        // fail because the length must be at least one.
        if( !isInt(strMinPepLength) || new Integer(strMinPepLength) <= 0)
        {
        	return false;
        }
        
        // The differential may be zero but not negative.
        if( !isDouble(strMinScoreDiff) 
        		|| new Double(strMinScoreDiff) < 0)
        {
        	return false;
        }
        

        // The min score has no range rule, so a negative value such as "-5" is accepted.
        if (!isDouble(strMin)) {
            return false;
        }

        // Tolerance must be strictly positive: "0" fails, "0.1" passes.
        if (!isDouble(strMassTolerancePPM) || new Double(strMassTolerancePPM) <= 0) { return false; }

        // Probabilities are only checked for being numbers; a value such as "1.5" passes.
        if (strPeptideProb.equals("") || !isDouble(strPeptideProb)) { return false; }

        if (strProteinProb.equals("") || !isDouble(strProteinProb)) { return false; }
        
        // An empty LC variation passes; the 1200-second limit is enforced only by the caret
        // handler, not here.
        if (!strMaxLCVariation.equals("") && !isDouble(strMaxLCVariation)) { return false; }

        return true;
    }

    /**
     * Shared by all caret handlers as the text of the invalid-number alert.
     */
    @Override
    public String getMessage() {

        return "Error: invalid number.\nPlease enter a valid number.";
    }

    /**
     * Writes the snapshot from isInputValid to the settings, ensures the result directory, writes
     * the batch file and sets the auto-generate flag, but only when validation passes. The last
     * two statements run either way: the removed-modification list is replaced with an empty one
     * and a log line is written.
     */
    @Override
    public void update() {

        if (this.isInputValid()) {

            // Both thresholds are first set from the min score; the branches below can only
            // replace them. With multiple result types both become 0.0, otherwise each branch
            // stores the same value again, e.g. for Mascot with "20" both ion score and XCorr end
            // up as 20.0.
            proteomeUserSettings.setMinIonScore(new Double(strMin));
            proteomeUserSettings.setMinXCorr(new Double(strMin));
            if(proteomeUserSettings.hasMultipleResultTypes())
            {
                proteomeUserSettings.setMinIonScore(0.0);
                proteomeUserSettings.setMinXCorr(0.0);
            }
            else if (proteomeUserSettings.getResultFileType().equals("Mascot(.dat)")) {
                proteomeUserSettings.setMinIonScore(new Double(strMin));
            } else if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)")
                    || proteomeUserSettings.getResultFileType().equals("BioWorks(.srf)")
                    || proteomeUserSettings.getResultFileType().equals("Proteome Discoverer(.msf)")
                    || proteomeUserSettings.getResultFileType().equals("Sequest(.zip)")
                    || proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)")) {
            	
                proteomeUserSettings.setMinXCorr(new Double(strMin));
            }
            else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.xml)")){                
            	proteomeUserSettings.setMinIonScore(new Double(strMin));
            }
            else if (proteomeUserSettings.getResultFileType().equals("TallaZo(.xml)")){
                proteomeUserSettings.setMinIonScore(new Double(strMin));  
                proteomeUserSettings.setMinXCorr(new Double(strMin));
            }
            // Safe to parse: isInputValid has already accepted this text as a non-negative number.
            proteomeUserSettings.setMinScoreDifferential(new Double(strMinScoreDiff));

            // Parses text that isInt accepted and that is at least one.
            proteomeUserSettings.setMinPeptideLength(new Integer(strMinPepLength));

            proteomeUserSettings.setPrecursorMassTolerance(new Double(strMassTolerancePPM));
            // an empty LC variation field is accepted by isInputValid(), so keep the stored value
            if (!strMaxLCVariation.equals("")) {
                proteomeUserSettings.setMaxLCVariation(Double.parseDouble(strMaxLCVariation));
                // Same scans are used exactly when the variation is zero: "0" or "0.0" gives true,
                // "30" gives false.
                proteomeUserSettings.setUseSameScans(Double.parseDouble(strMaxLCVariation) == 0.0);
            }
            // Stores true for top peaks and false for total area, since exactly one of the pair is
            // selected.
            proteomeUserSettings.setQuantByPeaks(jRB_TopPeaks.isSelected());
            
            // The probabilities are written from the fields, so a decoy setup, whose field
            // applyUserSettings set to "0.0", stores 0.0 here.
            if (!jTextField_minPeptideProb.getText().trim().equals("")) {
                proteomeUserSettings.setMinPepProb(new Double(
                        jTextField_minPeptideProb.getText().trim()));
            }

            if (!jTextField_minProteinProb.getText().trim().equals("")) {
                proteomeUserSettings.setMinProProb(new Double(
                        jTextField_minProteinProb.getText().trim()));
            }

            // The FDR is stored even when its field is disabled; isInputValid has ensured it is a
            // number of at least zero.
            proteomeUserSettings.setMaxProFDR(new Double(
                    jTextField_maxProteinFDR.getText().trim()));

            // While locked, the settings keep whatever protein set name they already had.
            if (!blnLocked) {
                proteomeUserSettings.setProteinSetName(
                        jTextFieldProteinSetName.getText().trim());
            }
            
            // The trimmed path is stored before the directory check below reads it back from the
            // settings.
            proteomeUserSettings.setResultFilePath(jTextField_resultPath.getText().trim());

    
            // mkdir creates only the last element of the path, so its parent directories must
            // already exist.
            if (!new File(proteomeUserSettings.getResultFilePath()).exists()) {
                (new File(proteomeUserSettings.getResultFilePath())).mkdir();
            }
            //write out wiz config file!
            proteomeUserSettings.writeBatchFile(proteomeUserSettings.getResultFilePath());

         // If wizard is in batch mode, batch config file will be loaded. 
         // Hence, don't allow auto generation of protein set!
         if ( proteomeUserSettings.isWizardInBatchMode() )            
            proteomeUserSettings.setAutoGenProteinSet(false);
         else
            proteomeUserSettings.setAutoGenProteinSet(true);         
        }

        // This reset runs even when validation fails and nothing else was saved.
        proteomeUserSettings.setRemovedModificationList(new ArrayList<>());
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    /**
     * A fixed identifier for this page, independent of any field.
     */
    @Override
    public String getName() {

        return "PeptideProteinOptions";
    }

        /**
         * Determine if we should skip this Wiz panel or not. Hence,
         * indicate back to Wizard
         * @return true if the Wizard panel should not be dislayed.
         */
        @Override
        public boolean skipParseSliacMsIonData(){
            // Batch mode alone decides this one.
            return(proteomeUserSettings.isWizardInBatchMode());
        }

        @Override
        public boolean skipClustering(){
            // If are in batch mode, must ALWAYS auto generate protein set!
            if(proteomeUserSettings.isWizardInBatchMode())
                return true;
            // Outside batch mode this returns the flag update set; a valid update sets it true
            // outside batch mode, so after one, this method returns true in both modes.
            return(proteomeUserSettings.getAutoGenProteinSet());
        }

        @Override
        public boolean skipParseSilacFile(){
            // Batch mode alone decides this one.
            return(proteomeUserSettings.isWizardInBatchMode());
        }

        @Override
        public boolean skipParseMsIonsData(){
            // Skipped in batch mode, or when the MS ions parse option is 0; any other option value
            // shows the page.
            if( proteomeUserSettings.isWizardInBatchMode() )
                return(true);

            if( proteomeUserSettings.getParseMSIonsOption() == 0 ){
                return(true);
            }
            return(false);
        }

        @Override
        public boolean skipParseMSMSFile(){
            // Batch mode alone decides this one.
            return(proteomeUserSettings.isWizardInBatchMode());
        }

        @Override
        public boolean skipParseMS(){
            // Outside batch mode the page is shown only when MS-only instrument files are used.
            if( proteomeUserSettings.isWizardInBatchMode() )
                return(true);

            return( !proteomeUserSettings.isUseMSOnlyInstrumentFiles());
        }


    /**
     * A negated character class: it matches any one character that is not a letter, digit,
     * underscore, space, hyphen, dot or @.
     */
    private String sCharRegEx = "([^\\w \\-\\_\\.\\@])";
    /**
     * Compiled once in the constructor and reused for every key release in the name field.
     */
    private Pattern pCharPattern;


    /**
     * These hold the trimmed field texts from the latest isInputValid call; update reads them
     * instead of the fields, so they are valid only right after a passing check.
     */
    private String strMin;
    private String strMinPepLength;
    private String strMinScoreDiff;
    private String strPeptideProb;
    private String strProteinProb;
    private String strProteinFDR;
    private String strMassTolerancePPM;
    private String strMaxLCVariation;
    /**
     * The settings object shared with the rest of the wizard; this panel both fills its fields
     * from it and writes changes back to it.
     */
    private ProteomeUserSettings proteomeUserSettings;
    /**
     * True means the protein set name is automatic and the name field is disabled; set in the
     * constructor and flipped only by the lock button.
     */
    private boolean blnLocked;


    /**
     * Groups the two quantitation radio buttons so only one can be selected.
     */
    private ButtonGroup buttonGroup2;
    private JButton jButtonLockUnlock;
    private JButton jButton_change;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel_MassTolerance;
    private JLabel jLabel_MaxLCVar;
    private JLabel jLabel_QuantMethod;
    private JLabel jLabel_maxProteinFDR;
    private JLabel jLabel_min;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    /**
     * Its selected state is what update stores as quantitation by peaks.
     */
    private JRadioButton jRB_TopPeaks;
    private JRadioButton jRB_TotalArea;
    private JTextField jTextFieldProteinSetName;
    private JTextField jTextField_MassTolerance;
    private JTextField jTextField_MaxLCVariation;
    private JTextField jTextField_maxProteinFDR;
    /**
     * Holds the min score whose meaning, ion score, XCorr or hyperscore, follows the result file
     * type.
     */
    private JTextField jTextField_min;
    private JTextField jTextField_minPepLength;
    private JTextField jTextField_minPeptideProb;
    private JTextField jTextField_minProteinProb;
    private JTextField jTextField_minScoreDiff;
    /**
     * Read-only; filled from the settings or the Change button and required to be non-empty by
     * isInputValid.
     */
    private JTextField jTextField_resultPath;
}
