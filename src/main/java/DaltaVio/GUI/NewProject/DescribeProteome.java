/*
 * Lets the user describe a proteome in a Swing form: a name, an instrument description, how result
 * files are grouped, the sample and replicate counts, and whether decoy or non-target databases
 * were searched. The constructor builds the widgets, then copies a shared ProteomeUserSettings
 * object into them through applyUserSettings. While the user edits, listeners check the count
 * fields and switch the Next button from getNextButton on or off through isInputValid. Some
 * checkbox and radio handlers write single settings at once, and update copies the whole form back
 * into the settings object. isInputValid also refreshes four cached strings, which update and the
 * getters read.
 */
package DaltaVio.GUI.NewProject;

import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.EventQueue;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * Form panel whose widgets hold the live choices and whose ProteomeUserSettings field is both the
 * source of the initial values and the target of every write.
 */
public class DescribeProteome extends LabelPanel
{
    
    /** Creates new form DescribeProteome */
    public DescribeProteome(ProteomeUserSettings _pUserSettings)
    {
        // The order below matters: the widgets must exist before applyUserSettings writes to them,
        // and proteomeUserSettings must be assigned before applyUserSettings reads from it.
        super();
        
        initComponents();
        
        proteomeUserSettings = _pUserSettings;
        
        applyUserSettings();

    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // buttonGroup1 makes the three grouping radios exclusive, and none of them is selected
        // here. buttonGroup2 makes Separate and Concatenated exclusive, with Separate selected by
        // default.
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jCheckBox_Decoy = new javax.swing.JCheckBox();
        jCheckBox_Contaminant = new javax.swing.JCheckBox();
        jTextField_ProName = new javax.swing.JTextField();
        jTextField_InsDesc = new javax.swing.JTextField();
        jTextField_SampleNum = new javax.swing.JTextField();
        jTextField_ReplicateNum = new javax.swing.JTextField();
        jRadioButton_MudPIT = new javax.swing.JRadioButton();
        jRadioButton_Individual = new javax.swing.JRadioButton();
        jRadioButton_BySample = new javax.swing.JRadioButton();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        jRadioButton_Separate = new javax.swing.JRadioButton();
        jRadioButton_Concatenated = new javax.swing.JRadioButton();

        // Font style 0 is Font.PLAIN, so every label and option uses plain 12 point Arial.
        jLabel2.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel2.setText("Proteome Name ");

        jLabel3.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel3.setText("Instrument Description ");

        jLabel4.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel4.setText("Number of Biological Samples");

        jLabel5.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel5.setText("Number of Biological Replicates for each sample");

        jCheckBox_Decoy.setFont(new java.awt.Font("Arial", 0, 12));
        jCheckBox_Decoy.setText("Spectra were searched against a decoy database ");
        jCheckBox_Decoy.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_Decoy.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBox_Decoy.setOpaque(false);
        // The click listener calls an empty method. The real work for the checkbox runs in the
        // release handler, which reads the checkbox state.
        jCheckBox_Decoy.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jCheckBox_DecoyMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jCheckBox_DecoyMouseReleased(evt);
            }
        });

        jCheckBox_Contaminant.setFont(new java.awt.Font("Arial", 0, 12));
        jCheckBox_Contaminant.setText("Spectra were searched against a non-target database ");
        jCheckBox_Contaminant.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_Contaminant.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBox_Contaminant.setOpaque(false);
        jCheckBox_Contaminant.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jCheckBox_ContaminantMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jCheckBox_ContaminantMouseReleased(evt);
            }
        });

        // Only focus loss is watched on the name field. Typing a name does not update the Next
        // button until the user leaves the field.
        jTextField_ProName.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_ProNameFocusLost(evt);
            }
        });

        // Both count fields start disabled. The grouping radio release handlers turn them on or
        // off again, as does applyUserSettings for the by-sample case.
        jTextField_SampleNum.setEnabled(false);
        // Three listeners share the sample field: the caret listener rejects text that is not an
        // integer, and the focus and key listeners refresh the Next button. The replicate field
        // below has the same three.
        jTextField_SampleNum.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextField_SampleNumCaretUpdate(evt);
            }
        });
        jTextField_SampleNum.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_SampleNumFocusLost(evt);
            }
        });
        jTextField_SampleNum.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField_SampleNumKeyReleased(evt);
            }
        });

        jTextField_ReplicateNum.setEnabled(false);
        jTextField_ReplicateNum.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextField_ReplicateNumCaretUpdate(evt);
            }
        });
        jTextField_ReplicateNum.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_ReplicateNumFocusLost(evt);
            }
        });
        jTextField_ReplicateNum.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField_ReplicateNumKeyReleased(evt);
            }
        });

        // Each grouping radio gets a click listener with an empty body and a release listener that
        // sets the count fields for that mode.
        buttonGroup1.add(jRadioButton_MudPIT);
        jRadioButton_MudPIT.setFont(new java.awt.Font("Arial", 0, 12));
        jRadioButton_MudPIT.setText("Combine all results files (MudPIT) ");
        jRadioButton_MudPIT.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_MudPIT.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButton_MudPIT.setOpaque(false);
        jRadioButton_MudPIT.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jRadioButton_MudPITMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jRadioButton_MudPITMouseReleased(evt);
            }
        });

        buttonGroup1.add(jRadioButton_Individual);
        jRadioButton_Individual.setFont(new java.awt.Font("Arial", 0, 12));
        jRadioButton_Individual.setText("Each result file represents an individual sample ");
        jRadioButton_Individual.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_Individual.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButton_Individual.setOpaque(false);
        jRadioButton_Individual.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jRadioButton_IndividualMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jRadioButton_IndividualMouseReleased(evt);
            }
        });

        buttonGroup1.add(jRadioButton_BySample);
        jRadioButton_BySample.setFont(new java.awt.Font("Arial", 0, 12));
        jRadioButton_BySample.setText("Group files by biological sample ");
        jRadioButton_BySample.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_BySample.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButton_BySample.setOpaque(false);
        jRadioButton_BySample.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jRadioButton_BySampleMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jRadioButton_BySampleMouseReleased(evt);
            }
        });

        // Both database-type radios start disabled and only become usable when the decoy checkbox
        // is ticked. useDecoy and useConcatenated also require them to be enabled.
        buttonGroup2.add(jRadioButton_Separate);
        jRadioButton_Separate.setFont(new java.awt.Font("Arial", 0, 12));
        jRadioButton_Separate.setSelected(true);
        jRadioButton_Separate.setText("Separate target and decoy databases");
        jRadioButton_Separate.setEnabled(false);
        jRadioButton_Separate.setOpaque(false);
        jRadioButton_Separate.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jRadioButton_SeparateMouseClicked(evt);
            }
        });

        buttonGroup2.add(jRadioButton_Concatenated);
        jRadioButton_Concatenated.setFont(new java.awt.Font("Arial", 0, 12));
        jRadioButton_Concatenated.setText("Concatenated target and decoy database");
        jRadioButton_Concatenated.setEnabled(false);
        jRadioButton_Concatenated.setOpaque(false);
        jRadioButton_Concatenated.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jRadioButton_ConcatenatedMouseClicked(evt);
            }
        });

        // The horizontal layout indents the counts block and the two database-type radios by 17
        // pixels under their parent options. The name and description fields share one column, and
        // so do the two count fields.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(36, 36, 36)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jCheckBox_Decoy)
                    .add(jCheckBox_Contaminant)
                    .add(jRadioButton_BySample, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 221, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jRadioButton_MudPIT, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 226, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jRadioButton_Individual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 289, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator2)
                        .add(layout.createSequentialGroup()
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(jLabel2)
                                .add(jLabel3))
                            .add(29, 29, 29)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                .add(jTextField_InsDesc)
                                .add(jTextField_ProName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE)))
                        .add(jSeparator1)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                            .add(17, 17, 17)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(jLabel4)
                                .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 285, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 42, Short.MAX_VALUE)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                .add(jTextField_ReplicateNum)
                                .add(jTextField_SampleNum, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE))))
                    .add(layout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jRadioButton_Separate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 283, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jRadioButton_Concatenated, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 259, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        // In the vertical layout, the sample count field sits in its own sequence, 102 pixels
        // below the first separator, so that it lines up with jLabel4. jLabel4 reaches that height
        // through the stacked grouping radios rather than by baseline alignment.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(21, 21, 21)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jTextField_ProName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jTextField_InsDesc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(22, 22, 22)
                        .add(jRadioButton_MudPIT)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jRadioButton_Individual)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jRadioButton_BySample)
                        .add(15, 15, 15)
                        .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(102, 102, 102)
                        .add(jTextField_SampleNum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextField_ReplicateNum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(19, 19, 19)
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jCheckBox_Decoy)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jRadioButton_Separate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jRadioButton_Concatenated)
                .add(13, 13, 13)
                .add(jCheckBox_Contaminant)
                .addContainerGap())
        );
    }

    /**
     * Empty: this grouping option acts on mouse release, not on click.
     */
    private void jRadioButton_BySampleMouseClicked(java.awt.event.MouseEvent evt)
    {
    }

    private void jRadioButton_IndividualMouseClicked(java.awt.event.MouseEvent evt)
    {
    }

    private void jRadioButton_MudPITMouseClicked(java.awt.event.MouseEvent evt)
    {
    }

    /**
     * Empty: the non-target checkbox writes its setting in the release handler.
     */
    private void jCheckBox_ContaminantMouseClicked(java.awt.event.MouseEvent evt)
    {
    }

    private void jCheckBox_DecoyMouseClicked(java.awt.event.MouseEvent evt)
    {
    }

    /**
     * The Next button is enabled exactly when isInputValid returns true. As a side effect, the
     * call also refreshes the cached strings from every field.
     */
    private void jTextField_ProNameFocusLost(java.awt.event.FocusEvent evt)
    {
        if( isInputValid())
            getNextButton().setEnabled(true);
        else
            getNextButton().setEnabled(false);

    }

    /**
     * Same rule as for the name field: leaving the replicate field re-runs the full form check and
     * sets Next to match.
     */
    private void jTextField_ReplicateNumFocusLost(java.awt.event.FocusEvent evt)
    {
        if( isInputValid())
            getNextButton().setEnabled(true);
        else
            getNextButton().setEnabled(false);

    }

    /**
     * Leaving the sample field re-runs the full form check, so Next reflects all four fields and
     * the grouping choice, not only this field.
     */
    private void jTextField_SampleNumFocusLost(java.awt.event.FocusEvent evt)
    {
        if( isInputValid())
            getNextButton().setEnabled(true);
        else
            getNextButton().setEnabled(false);

    }

    /**
     * Runs on every caret move, including those caused by setText. Empty text is let through, so
     * clearing the field does not raise a second alert.
     */
    private void jTextField_SampleNumCaretUpdate(javax.swing.event.CaretEvent evt)
    {


            // With text such as "3x", isInt rejects it: an error dialog shows, the field is
            // emptied later, and Next is turned off. An empty field is not flagged here, although
            // isInputValid still treats it as invalid.
            if (!jTextField_SampleNum.getText().trim().equals("") && !isInt(jTextField_SampleNum.getText().trim()) )
            {
                // The dialog is modal, so the clearing below is only queued after the user
                // dismisses it.
                JOptionPane pane = new JOptionPane();
                pane.showMessageDialog(this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);

                // clear the field later, outside of the caret notification
                EventQueue.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        // setText("") moves the caret again and re-enters the caret handler. The
                        // empty-text check there stops it from alerting again.
                        jTextField_SampleNum.setText("");
                    }
                } );

                // Next is turned off at once rather than waiting for the queued clear, so the
                // button is never left on while bad text is showing.
                getNextButton().setEnabled(false);
            }


    }

    /**
     * Re-checks the whole form after each key, so Next follows typing. A non-integer key is also
     * caught by the caret handler.
     */
    private void jTextField_SampleNumKeyReleased(java.awt.event.KeyEvent evt)
    {
        if( isInputValid())
            getNextButton().setEnabled(true);
        else
            getNextButton().setEnabled(false);

    }

    /**
     * Same check as for the sample field, applied to the replicate field. Empty text is let
     * through so that the queued clear does not trigger another alert.
     */
    private void jTextField_ReplicateNumCaretUpdate(javax.swing.event.CaretEvent evt)
    {


            // For example, "2.5" fails isInt, which raises the alert, clears the field later and
            // turns Next off. An empty field is not flagged here.
            if (!jTextField_ReplicateNum.getText().trim().equals("") && !isInt(jTextField_ReplicateNum.getText().trim()) )
            {
                JOptionPane pane = new JOptionPane();
                pane.showMessageDialog(this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);

                // clear the field later, outside of the caret notification
                EventQueue.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        // Clearing fires another caret update, which sees empty text and does
                        // nothing.
                        jTextField_ReplicateNum.setText("");
                    }
                } );

                // Next stays off until a later focus-loss or key-release check finds valid input.
                getNextButton().setEnabled(false);
            }

    }

    /**
     * Keeps Next in step with the replicate count while the user types.
     */
    private void jTextField_ReplicateNumKeyReleased(java.awt.event.KeyEvent evt)
    {
        // isInputValid needs the name, both counts, and a selected grouping radio, so a valid
        // count alone does not enable Next.
        if( isInputValid())
            getNextButton().setEnabled(true);
        else
            getNextButton().setEnabled(false);

    }

    /**
     * Both flags are recomputed from the widgets rather than set from which button was clicked. At
     * most one of them is true, because buttonGroup2 allows a single selection.
     */
    private void jRadioButton_SeparateMouseClicked(java.awt.event.MouseEvent evt)
    {
        proteomeUserSettings.setUseDecoyDB(useDecoy());
        proteomeUserSettings.setUseConcatenatedDB(useConcatenated());
    }

    /**
     * Same recomputation as for Separate. With the decoy box ticked and Concatenated chosen, the
     * decoy flag becomes false and the concatenated flag becomes true.
     */
    private void jRadioButton_ConcatenatedMouseClicked(java.awt.event.MouseEvent evt)
    {
        proteomeUserSettings.setUseDecoyDB(useDecoy());
        proteomeUserSettings.setUseConcatenatedDB(useConcatenated());
    }

    /**
     * MudPIT combines all files, so the counts are forced to 1 and 1, both in the settings and in
     * the fields. This keeps both fields non-empty, so isInputValid can pass.
     */
    private void jRadioButton_MudPITMouseReleased(java.awt.event.MouseEvent evt)
    {

        proteomeUserSettings.setSampleNum(1);
        proteomeUserSettings.setReplicateNum(1);

        // The text shown is read back from the settings rather than being a literal, so field and
        // settings agree even if the settings object adjusts the value.
        jTextField_SampleNum.setText( (new Integer(proteomeUserSettings.getSampleNum()).toString()) );
        jTextField_ReplicateNum.setText( (new Integer(proteomeUserSettings.getReplicateNum()).toString()) );

        // The fields are disabled after being filled, so the user cannot change the forced counts.
        // This handler does not re-check the Next button itself.
        jTextField_ReplicateNum.setEnabled(false);
        jTextField_SampleNum.setEnabled(false);

    }

    /**
     * Fills both counts with 1 and locks the fields, the same as MudPIT. The sample count written
     * here is replaced by 20 when update runs for this mode.
     */
    private void jRadioButton_IndividualMouseReleased(java.awt.event.MouseEvent evt)
    {
        proteomeUserSettings.setSampleNum(1);
        proteomeUserSettings.setReplicateNum(1);

        jTextField_SampleNum.setText( (new Integer(proteomeUserSettings.getSampleNum()).toString()) );
        jTextField_ReplicateNum.setText( (new Integer(proteomeUserSettings.getReplicateNum()).toString()) );

        jTextField_ReplicateNum.setEnabled(false);
        jTextField_SampleNum.setEnabled(false);
    }

    /**
     * Only unlocks the count fields. It keeps whatever values they already show and writes nothing
     * to the settings until update or a field listener runs.
     */
    private void jRadioButton_BySampleMouseReleased(java.awt.event.MouseEvent evt)
    {
        jTextField_ReplicateNum.setEnabled(true);
        jTextField_SampleNum.setEnabled(true);
    }

    /**
     * Enabling the two database-type radios must come before the flags are computed, because
     * useDecoy and useConcatenated both require the chosen radio to be enabled.
     */
    private void jCheckBox_DecoyMouseReleased(java.awt.event.MouseEvent evt)
    {
        
        jRadioButton_Separate.setEnabled(jCheckBox_Decoy.isSelected());
        jRadioButton_Concatenated.setEnabled(jCheckBox_Decoy.isSelected());
        
        // Unticking the box disables both radios, so both flags become false even though one radio
        // stays selected in buttonGroup2.
        proteomeUserSettings.setUseDecoyDB(useDecoy());
        proteomeUserSettings.setUseConcatenatedDB(useConcatenated());
    }

    /**
     * Writes the non-target flag straight from the checkbox each time it is released.
     */
    private void jCheckBox_ContaminantMouseReleased(java.awt.event.MouseEvent evt)
    {
        proteomeUserSettings.setUseNonTargetDB(useNonTarget());
    }
    
    /**
     * Copies the whole form into proteomeUserSettings. It writes through the cached-string
     * setters, then reads back through the getters, so the cache ends up matching the widgets.
     */
    public void update()
    {
        setProName( jTextField_ProName.getText().trim() );
        proteomeUserSettings.setProteomeName( getProName() );
        
        setInsDesc( jTextField_InsDesc.getText().trim() );        
        proteomeUserSettings.setInstrumentDescription( getInsDesc() );
        
        // Exactly one mode flag is set true and the other two false. If no grouping radio is
        // selected, the three mode flags are left as they were.
        if( jRadioButton_MudPIT.isSelected())
        {
            proteomeUserSettings.setUseMudPIT(true);
            proteomeUserSettings.setUseIndividual(false);
            proteomeUserSettings.setUseBySample(false);

        }
        else if( jRadioButton_Individual.isSelected())
        {
            proteomeUserSettings.setUseIndividual(true);
            proteomeUserSettings.setUseMudPIT(false);
            proteomeUserSettings.setUseBySample(false);
            
            // Assume 20 samples
            proteomeUserSettings.setSampleNum(20);
            
        }
        else if( jRadioButton_BySample.isSelected())
        {
            proteomeUserSettings.setUseBySample(true);
            proteomeUserSettings.setUseMudPIT(false);
            proteomeUserSettings.setUseIndividual(false);

            // A count is written only when its field is non-empty. Non-empty text is parsed with
            // the Integer constructor, so something like "4b" would throw NumberFormatException
            // here.
            setSampleNum(   jTextField_SampleNum   .getText().trim()  );
            if( !strSampleNum.equals("") )
                proteomeUserSettings.setSampleNum( getSampleNum() );


            // The replicate count follows the same rule as the sample count: empty text leaves the
            // stored count unchanged.
            setReplicateNum(jTextField_ReplicateNum.getText().trim());
            if( !strReplicateNum.equals("") )
                proteomeUserSettings.setReplicateNum( getReplicateNum() );

        }
        // The database flags are recomputed from the widgets every time, whatever mode is chosen.
        // This overwrites values written earlier by the checkbox and radio handlers.
        proteomeUserSettings.setUseNonTargetDB(useNonTarget());
        proteomeUserSettings.setUseDecoyDB(useDecoy());
        proteomeUserSettings.setUseConcatenatedDB(useConcatenated());
        
        FileLogger.getLogger().log(Level.INFO,"update invoted");
    }
    
    /**
     * Reverse of update: moves values from proteomeUserSettings into the widgets. It is also
     * public, so it can be called again after the constructor to reload the form.
     */
    public void applyUserSettings()
    {
        jTextField_ProName.setText( proteomeUserSettings.getProteomeName() );
        jTextField_InsDesc.setText( proteomeUserSettings.getInstrumentDescription() );        
                      
        // The Separate and Concatenated buttons are enabled to follow the decoy box, so that
        // useDecoy and useConcatenated reflect the restored choice.
        jCheckBox_Decoy.setSelected( (proteomeUserSettings.getUseDecoyDB() ||
                                      proteomeUserSettings.getUseConcatenatedDB()) );
        jRadioButton_Separate.setEnabled(jCheckBox_Decoy.isSelected());
        jRadioButton_Concatenated.setEnabled(jCheckBox_Decoy.isSelected());
        // In a ButtonGroup, deselecting the selected button is ignored. If both flags are false,
        // Separate keeps its default selection, but the unticked box still makes both flags false.
        // If both flags are true, Concatenated is selected last and wins.
        jRadioButton_Separate.setSelected( proteomeUserSettings.getUseDecoyDB() );
        jRadioButton_Concatenated.setSelected( proteomeUserSettings.getUseConcatenatedDB());
        
        
        jCheckBox_Contaminant.setSelected( proteomeUserSettings.getUseNonTargetDB() );          
        
        
        // Only one grouping radio is restored, checked in the order MudPIT, Individual, BySample.
        // In the first two cases the count fields are left as they are and stay disabled.
        if( proteomeUserSettings.getUseMudPIT())
        {
            jRadioButton_MudPIT.setSelected(true);
        }
        else if( proteomeUserSettings.getUseIndividual())
        {
            jRadioButton_Individual.setSelected(true);            
        }
        else if( proteomeUserSettings.getUseBySample())
        {
            // Only by-sample mode puts the stored counts into the fields and unlocks them. For
            // example, stored values of 3 and 2 show as "3" and "2" and can be edited.
            jRadioButton_BySample.setSelected(true);
            jTextField_ReplicateNum.setText( (new Integer(proteomeUserSettings.getReplicateNum()).toString()) );
            jTextField_SampleNum.setText( (new Integer(proteomeUserSettings.getSampleNum()).toString()) );
                        
            jTextField_ReplicateNum.setEnabled(true);
            jTextField_SampleNum.setEnabled(true);
        }        
    }
    
    /**
     * Has side effects: it refreshes all four cached strings from the widgets, and update and the
     * getters depend on these. It returns true only when the name and both counts are non-empty,
     * both counts pass isInt, and one of the grouping radio buttons is currently selected.
     */
    public boolean isInputValid()
    {
        // The cache is refreshed before any check, so even a call that returns false leaves all
        // four strings matching the current field text.
        strProName      = jTextField_ProName.getText().trim();        
        strReplicateNum = jTextField_ReplicateNum.getText().trim();
        strSampleNum     = jTextField_SampleNum.getText().trim();
        strInsDesc       = jTextField_InsDesc.getText().trim();   
        
        if( strProName.equals("")  || strSampleNum.equals("") || strReplicateNum.equals(""))
        {
            return false;
        }
        else if( isInt(strSampleNum) && isInt(strReplicateNum) )
        {
            if( jRadioButton_MudPIT.isSelected()   ||  
                jRadioButton_Individual.isSelected()  || 
                jRadioButton_BySample.isSelected() )
            {
                return true;
            }
           
        }
         
        return false;
    }  
    
    

  
    /**
     * Fixed alert text used by both count-field caret handlers.
     */
    public String getMessage()
    {
        return "Error: invalid number.\nPlease enter a valid number.";
    }
    
    /**
     * True only when the decoy box is ticked and Concatenated is both enabled and selected.
     * Checking isEnabled matters in applyUserSettings, where the radio selection is restored
     * independently of the box.
     */
    public boolean useConcatenated()
    {
        if( jCheckBox_Decoy.isSelected() && jRadioButton_Concatenated.isEnabled() && jRadioButton_Concatenated.isSelected() )
            return true;
        
        return false;
    }
    
    /**
     * True only when the decoy box is ticked and Separate is both enabled and selected. Because of
     * buttonGroup2, this and useConcatenated are never both true.
     */
    public boolean useDecoy()
    {
        if( jCheckBox_Decoy.isSelected() && jRadioButton_Separate.isEnabled() && jRadioButton_Separate.isSelected() )
            return true;
        
        return false;        
    }
    
    /**
     * Reads the checkbox directly, so unlike the decoy flags it does not depend on any radio
     * state.
     */
    public boolean useNonTarget()
    {
        return jCheckBox_Contaminant.isSelected();
    }
    
    /**
     * Parses the cached string, not the field, so the result is only as current as the last
     * isInputValid or setSampleNum call. "12" gives 12, while an empty cache throws
     * NumberFormatException.
     */
    public int getSampleNum()
    {
        return (new Integer(strSampleNum)).intValue();
    }    
    
    /**
     * Parses the cached replicate string in the same way. The caller must make sure it is
     * non-empty and numeric, as update does for the empty case.
     */
    public int getReplicateNum()
    {
        return (new Integer(strReplicateNum)).intValue();
    }
    
    /**
     * Returns the description as last cached by isInputValid or setInsDesc, already trimmed when
     * it came from the field.
     */
    public String getInsDesc()
    {
        return strInsDesc;
    }
    
    /**
     * Returns the trimmed name from the last refresh, which may lag behind the text field between
     * checks.
     */
    public String getProName()
    {
        return strProName;
    }
        
    /**
     * Stores the text without checking it. Checking is left to isInt in the listeners and to the
     * parse in getSampleNum.
     */
    public void setSampleNum(String _strNum)
    {
        strSampleNum = _strNum;
    }    
    
    public void setReplicateNum(String _strNum)
    {
        strReplicateNum = _strNum;
    }
    
    public void setInsDesc(String _strDesc)
    {
        strInsDesc = _strDesc;
    }
    
    
    

    /**
     * Overwrites the cached name. The next isInputValid call replaces it again with the field
     * text.
     */
    public void setProName(String _strName)
    {
        strProName = _strName;
    }      
    
    /**
     * True only in Individual mode. The name suggests a later step is bypassed then, but no such
     * step is shown here.
     */
    public boolean skipDescribeSamples()
    {
        return jRadioButton_Individual.isSelected();
    }  
    
    /**
     * Returns a constant identifier for this panel, whatever name may have been set on the
     * component.
     */
    public String getName()
    {
        return "DescribeProteome";
    }
    
    /**
     * buttonGroup1 holds the three grouping radios. buttonGroup2 holds Separate and Concatenated.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JCheckBox jCheckBox_Contaminant;
    private javax.swing.JCheckBox jCheckBox_Decoy;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JRadioButton jRadioButton_BySample;
    private javax.swing.JRadioButton jRadioButton_Concatenated;
    private javax.swing.JRadioButton jRadioButton_Individual;
    private javax.swing.JRadioButton jRadioButton_MudPIT;
    private javax.swing.JRadioButton jRadioButton_Separate;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JTextField jTextField_InsDesc;
    private javax.swing.JTextField jTextField_ProName;
    private javax.swing.JTextField jTextField_ReplicateNum;
    private javax.swing.JTextField jTextField_SampleNum;

    /**
     * Trimmed snapshots of the four text fields. They start empty and are refreshed by
     * isInputValid and the setters. The two count strings must hold integers before their getters
     * are called.
     */
    private String strProName        = "";    
    private String strReplicateNum  = "";
    private String strSampleNum      = "";
    private String strInsDesc        = "";    
    
    /**
     * Shared settings object passed in by the caller and kept by reference. The handlers and
     * update write to it, and applyUserSettings reads from it, so changes made here are visible to
     * whoever owns it.
     */
    private ProteomeUserSettings proteomeUserSettings;
}
