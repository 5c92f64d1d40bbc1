/*
 * Wizard page that lets the user pick one of three label-free quantitation methods and the
 * sub-options that apply only to intensities taken from instrument files. The constructor builds
 * the widgets, clears and disables those sub-options, and lets the two intensity methods be chosen
 * only if the shared ProteomeUserSettings allow it. applyUserSettings copies the settings into the
 * widgets, and update writes the widget state back into the same settings object. Key releases in
 * the two text fields re-run isInputValid and turn the inherited next button on or off, so update
 * should only run once that check passes.
 */
package DaltaVio.GUI.NewProject;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class DescribeQuantitation extends LabelPanel {

    /**
     * Shared settings object, kept by reference: applyUserSettings reads it and update writes to
     * it, so changes made here are seen by whoever passed it in.
     */
    private ProteomeUserSettings proteomeUserSettings;
    private ButtonGroup buttonGroup_instrumentLevel;
    /**
     * Holds the three method radio buttons so that selecting one deselects the others, which is
     * why update can read each button's isSelected on its own.
     */
    private ButtonGroup buttonGroup_topLevel;
    private JCheckBox jCB_DDA_SS_Mode;
    private JCheckBox jCB_Fractionation;
    private JCheckBox jCheckBox_CentroidedData;
    private JCheckBox jCheckBox_LimitQuantPeps;
    private JLabel jLabelFraction;
    private JLabel jLabelInstruction;
    private JPanel jPanel4;
    private JRadioButton jRadioButton_PrecursorFromInstrument;
    private JRadioButton jRadioButton_PrecursorFromSearch;
    private JRadioButton jRadioButton_SpectralCounting;
    /**
     * Maximum number of quantitative peptides per protein; isInputValid checks it and update
     * parses it, but only while the limit checkbox is ticked.
     */
    private JTextField jTF_NumQuantPeptides;
    private JTextField jTF_RegEx;

    /** Creates new form DescribeQuantitation */
    public DescribeQuantitation(ProteomeUserSettings  _pUserSettings) {
        // Must run first: the settings assignment is harmless, but both enable calls below touch
        // widgets that exist only after initComponents creates them.
        initComponents();
        proteomeUserSettings = _pUserSettings;
        // Matches the default selection of spectral counting, under which the instrument
        // sub-options have no meaning, so they start unchecked and greyed out.
        enableInstrumentQuantSubOptions(false);
        
        // When the settings turn label-free intensity quantitation off, only spectral counting
        // remains clickable, and it is already selected.
        enableIntensityQuant (_pUserSettings.getUseLabelFreeIntensityQuant());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        buttonGroup_topLevel = new ButtonGroup();
        buttonGroup_instrumentLevel = new ButtonGroup();
        jLabelInstruction = new JLabel();
        jRadioButton_SpectralCounting = new JRadioButton();
        jRadioButton_PrecursorFromSearch = new JRadioButton();
        jRadioButton_PrecursorFromInstrument = new JRadioButton();
        jCheckBox_CentroidedData = new JCheckBox();
        jPanel4 = new JPanel();
        jTF_RegEx = new JTextField();
        jCB_Fractionation = new JCheckBox();
        jLabelFraction = new JLabel();
        jCB_DDA_SS_Mode = new JCheckBox();
        jTF_NumQuantPeptides = new JTextField();
        jCheckBox_LimitQuantPeps = new JCheckBox();

        // Fixed preferred size of the page; the GroupLayout gaps below are laid out within it.
        setPreferredSize(new Dimension(550, 383));

        jLabelInstruction.setFont(new Font("Arial", 1, 12)); // NOI18N
        jLabelInstruction.setText("Please select the method of label-free quantitation:");

        buttonGroup_topLevel.add(jRadioButton_SpectralCounting);
        jRadioButton_SpectralCounting.setFont(new Font("Arial", 0, 12)); // NOI18N
        // Default method when no settings have been applied yet; update then stores both intensity
        // flags as false.
        jRadioButton_SpectralCounting.setSelected(true);
        jRadioButton_SpectralCounting.setText("Spectral counting");
        jRadioButton_SpectralCounting.setOpaque(false);
        jRadioButton_SpectralCounting.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButton_SpectralCountingActionPerformed(evt);
            }
        });

        buttonGroup_topLevel.add(jRadioButton_PrecursorFromSearch);
        jRadioButton_PrecursorFromSearch.setFont(new Font("Arial", 0, 12)); // NOI18N
        jRadioButton_PrecursorFromSearch.setText("Precursor intensities from search results");
        jRadioButton_PrecursorFromSearch.setOpaque(false);
        jRadioButton_PrecursorFromSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButton_PrecursorFromSearchActionPerformed(evt);
            }
        });

        buttonGroup_topLevel.add(jRadioButton_PrecursorFromInstrument);
        jRadioButton_PrecursorFromInstrument.setFont(new Font("Arial", 0, 12)); // NOI18N
        jRadioButton_PrecursorFromInstrument.setText("Precursor intensities from instrument files");
        jRadioButton_PrecursorFromInstrument.setOpaque(false);
        jRadioButton_PrecursorFromInstrument.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButton_PrecursorFromInstrumentActionPerformed(evt);
            }
        });

        jCheckBox_CentroidedData.setFont(new Font("Arial", 0, 12)); // NOI18N
        jCheckBox_CentroidedData.setText("Data are centroided");
        jCheckBox_CentroidedData.setOpaque(false);

        jPanel4.setOpaque(false);

        jTF_RegEx.setFont(new Font("Arial", 0, 11)); // NOI18N
        // The Java literal holds the regex ^.*_(F\d+), so for a name such as run_F12 the group
        // captures F12; the field stays empty-checked by isInputValid.
        jTF_RegEx.setText("^.*_(F\\d+)");
        // Disabled together with its label until the fractionation checkbox is ticked, via
        // setFractionInfoEnabled.
        jTF_RegEx.setEnabled(false);
        // Every key release re-validates the page, so the next button tracks the text as it is
        // typed.
        jTF_RegEx.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTF_RegExKeyReleased(evt);
            }
        });

        jCB_Fractionation.setFont(new Font("Arial", 0, 12)); // NOI18N
        jCB_Fractionation.setText("Samples Part of Fractionation");
        jCB_Fractionation.setOpaque(false);
        jCB_Fractionation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCB_FractionationActionPerformed(evt);
            }
        });

        jLabelFraction.setFont(new Font("Arial", 0, 12)); // NOI18N
        jLabelFraction.setText("RegEx to Parse Fraction Info");
        jLabelFraction.setEnabled(false);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(jLabelFraction, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE))
                    .addComponent(jCB_Fractionation, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTF_RegEx, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(jCB_Fractionation)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTF_RegEx, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelFraction, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jCB_DDA_SS_Mode.setFont(new Font("Arial", 0, 12)); // NOI18N
        jCB_DDA_SS_Mode.setText("Samples run in BOTH data-dependent acquisition (DDA) and MS scan (only) modes");
        jCB_DDA_SS_Mode.setOpaque(false);
        jCB_DDA_SS_Mode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCB_DDA_SS_ModeActionPerformed(evt);
            }
        });

        jTF_NumQuantPeptides.setFont(new Font("Arial", 0, 11)); // NOI18N
        // Starts at 1 and disabled; it only becomes editable when the limit checkbox is ticked.
        jTF_NumQuantPeptides.setText("1");
        jTF_NumQuantPeptides.setEnabled(false);
        jTF_NumQuantPeptides.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTF_NumQuantPeptidesKeyReleased(evt);
            }
        });

        jCheckBox_LimitQuantPeps.setFont(new Font("Arial", 0, 12)); // NOI18N
        jCheckBox_LimitQuantPeps.setText("Limit number of quantitative peptides per protein (faster, less memory)");
        jCheckBox_LimitQuantPeps.setOpaque(false);
        jCheckBox_LimitQuantPeps.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox_LimitQuantPepsActionPerformed(evt);
            }
        });

        // Indents the checkboxes and the fraction panel under the radio buttons so they read as
        // options of the instrument-file method.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(17, 17, 17)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jRadioButton_SpectralCounting)
                            .addComponent(jRadioButton_PrecursorFromInstrument)
                            .addComponent(jRadioButton_PrecursorFromSearch)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jCheckBox_CentroidedData)
                                    .addComponent(jCB_DDA_SS_Mode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jCheckBox_LimitQuantPeps)
                                        .addGap(18, 18, 18)
                                        .addComponent(jTF_NumQuantPeptides, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                    .addComponent(jLabelInstruction))
                .addContainerGap(19, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInstruction)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButton_SpectralCounting, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButton_PrecursorFromSearch, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButton_PrecursorFromInstrument, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBox_CentroidedData, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCB_DDA_SS_Mode)
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBox_LimitQuantPeps, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTF_NumQuantPeptides, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(93, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jRadioButton_SpectralCountingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton_SpectralCountingActionPerformed
        // Spectral counting needs no instrument options, so they are cleared as well as disabled.
        enableInstrumentQuantSubOptions (false);
    }//GEN-LAST:event_jRadioButton_SpectralCountingActionPerformed

    private void jRadioButton_PrecursorFromSearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton_PrecursorFromSearchActionPerformed
        enableInstrumentQuantSubOptions (false);
    }//GEN-LAST:event_jRadioButton_PrecursorFromSearchActionPerformed

    private void jRadioButton_PrecursorFromInstrumentActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton_PrecursorFromInstrumentActionPerformed
        // Only this method enables the centroid, fractionation, DDA/MS and peptide-limit options;
        // their checked state is left as it was.
        enableInstrumentQuantSubOptions (true);
    }//GEN-LAST:event_jRadioButton_PrecursorFromInstrumentActionPerformed

    private void jCB_FractionationActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCB_FractionationActionPerformed
       // The regex field and its label follow the checkbox, on for ticked and off for unticked.
       setFractionInfoEnabled (jCB_Fractionation.isSelected());
    }//GEN-LAST:event_jCB_FractionationActionPerformed

    private void jTF_RegExKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTF_RegExKeyReleased
        // The next button is enabled exactly when isInputValid returns true, re-evaluated after
        // each key release.
        if(isInputValid ()) getNextButton ().setEnabled(true);
        else getNextButton ().setEnabled(false);
    }//GEN-LAST:event_jTF_RegExKeyReleased

    private void jCB_DDA_SS_ModeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCB_DDA_SS_ModeActionPerformed
    }//GEN-LAST:event_jCB_DDA_SS_ModeActionPerformed

    private void jTF_NumQuantPeptidesKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTF_NumQuantPeptidesKeyReleased
        if(isInputValid()) getNextButton ().setEnabled(true);
        else getNextButton ().setEnabled(false);
    }//GEN-LAST:event_jTF_NumQuantPeptidesKeyReleased

    private void jCheckBox_LimitQuantPepsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBox_LimitQuantPepsActionPerformed
        // Only the enabled state changes; any text already typed stays in the field.
        jTF_NumQuantPeptides.setEnabled(jCheckBox_LimitQuantPeps.isSelected());
    }//GEN-LAST:event_jCheckBox_LimitQuantPepsActionPerformed

    private void setDDA_SS_OptionEnabled (boolean _bVal) {
        jCB_DDA_SS_Mode.setEnabled (_bVal);
        if(!_bVal) jCB_DDA_SS_Mode.setSelected (false);
    }
    
    private void setFractionInfoEnabled (boolean _bVal) {
        jTF_RegEx.setEnabled (_bVal);
        jLabelFraction.setEnabled (_bVal);
    }
    
    /**
     * Disabling also unticks each box, because update reads the centroid and peptide-limit boxes
     * through isSelected alone and would otherwise save choices the user can no longer see or
     * change.
     */
    private void enableInstrumentQuantSubOptions (boolean enabled) {
        jCB_DDA_SS_Mode.setEnabled (enabled);
        if(!enabled) jCB_DDA_SS_Mode.setSelected(false);
        jCheckBox_CentroidedData.setEnabled (enabled);
        if(!enabled) jCheckBox_CentroidedData.setSelected(false);
        jCB_Fractionation.setEnabled (enabled);
        if(!enabled) jCB_Fractionation.setSelected(false);
        jCheckBox_LimitQuantPeps.setEnabled (enabled);
        if(!enabled) jCheckBox_LimitQuantPeps.setSelected (false);
    }
    
    /**
     * Spectral counting is left alone, so at least one method can always be picked.
     */
    private void enableIntensityQuant (boolean _bVal) {
        jRadioButton_PrecursorFromSearch.setEnabled(_bVal);
        jRadioButton_PrecursorFromInstrument.setEnabled(_bVal);
    }
    
    @Override
    public void update () {

        // The radio group decides these flags; for example, choosing search-result intensities
        // stores instrument intensity as false and precursor intensity as true.
        proteomeUserSettings.setUseLabelFreeInstrumentIntensity(jRadioButton_PrecursorFromInstrument.isSelected());
        // Needs both enabled and selected, so a box left ticked while its method is not chosen is
        // never saved as true.
        proteomeUserSettings.setUseMSOnlyInstrumentFiles(jCB_DDA_SS_Mode.isEnabled() && jCB_DDA_SS_Mode.isSelected());
        proteomeUserSettings.setUsePrecursorIntensity(jRadioButton_PrecursorFromSearch.isSelected());

        // The ion-parsing option is set to 3 only for the two intensity methods; with spectral
        // counting the earlier stored value is left untouched.
        if (proteomeUserSettings.isUseLabelFreeInstrumentIntensity() ||
                proteomeUserSettings.isUsePrecursorIntensity()) {
            proteomeUserSettings.setParseMSIonsOption (3);
        }

        proteomeUserSettings.setCentroidedData(jCheckBox_CentroidedData.isSelected());
        // True for either intensity method and false for spectral counting.
        proteomeUserSettings.setUseIntensitiesForRelativeExpressions(jRadioButton_PrecursorFromInstrument.isSelected() || jRadioButton_PrecursorFromSearch.isSelected());


        // The fraction flag follows the same enabled-and-selected rule; the regex is stored
        // trimmed, and the last argument is always 0.
        proteomeUserSettings.setLFMS1QuantFractionInfo(jCB_Fractionation.isEnabled() && jCB_Fractionation.isSelected(), jTF_RegEx.getText().trim(), 0);
        // Scan alignment is switched on whatever method was chosen.
        proteomeUserSettings.setUseMS1ScanAlignment (true);

        // Relies on isInputValid having accepted the text, since parseInt throws
        // NumberFormatException on non-integer input; "5" stores 5, and an unticked box stores -1.
        if (jCheckBox_LimitQuantPeps.isSelected()) {
                proteomeUserSettings.setMaxNumQuantPeptides(Integer.parseInt(jTF_NumQuantPeptides.getText()));
        }
        else proteomeUserSettings.setMaxNumQuantPeptides(-1);
    }
    
    @Override
    public void applyUserSettings () {
        // The instrument flag takes precedence: when it is false, the precursor flag chooses
        // between search-result intensities and spectral counting.
        if(!proteomeUserSettings.isUseLabelFreeInstrumentIntensity()) {
            enableInstrumentQuantSubOptions(false);

            if(!proteomeUserSettings.isUsePrecursorIntensity()) jRadioButton_SpectralCounting.setSelected(true);
            else jRadioButton_PrecursorFromSearch.setSelected(true);
            
        } else {
            enableInstrumentQuantSubOptions(true);
            jRadioButton_PrecursorFromInstrument.setSelected(true);
            // The DDA/MS box is restored only here, after the sub-options were enabled, so its
            // saved value can be shown.
            if(proteomeUserSettings.isUseMSOnlyInstrumentFiles()) jCB_DDA_SS_Mode.setSelected(true);
            else jCB_DDA_SS_Mode.setSelected(false);
        }

        // Restored in every branch, although the box stays disabled unless the instrument method
        // was chosen.
        jCheckBox_CentroidedData.setSelected(proteomeUserSettings.isCentroidedData());

        jCB_Fractionation.setSelected(proteomeUserSettings.getLFMS1QuantFractions());
        jTF_RegEx.setText(proteomeUserSettings.getLFMS1QuantRegEx());

        // Keeps the regex field and its label in step with the fraction checkbox just restored.
        setFractionInfoEnabled(jCB_Fractionation.isSelected());
        
        // Uses the checkbox's current state rather than a stored flag. A negative stored maximum,
        // such as the -1 that update writes for no limit, is shown as 5; an unticked box shows an
        // empty field.
        jTF_NumQuantPeptides.setEnabled(jCheckBox_LimitQuantPeps.isSelected());
        if(jCheckBox_LimitQuantPeps.isSelected ()) {
            int iNumQuantPeps = proteomeUserSettings.getMaxNumQuantPeptides();
            if(iNumQuantPeps < 0) iNumQuantPeps = 5;
            jTF_NumQuantPeptides.setText(Integer.toString(iNumQuantPeps));
        } else jTF_NumQuantPeptides.setText("");
    }
    
    @Override
    public boolean isInputValid () {
        // An empty regex makes the page invalid even when fractionation is off.
        if (jTF_RegEx.getText().equals ("")) return false;
        // The short-circuit || runs isInt before new Integer, so text that isInt rejects never
        // reaches the parse; "0" passes and "-2" fails the < 0 check.
        if (jCheckBox_LimitQuantPeps.isSelected() && (
               !isInt(jTF_NumQuantPeptides.getText()) || (new Integer (jTF_NumQuantPeptides.getText ()).intValue() < 0))) {
            return false;
        }
        return true;
    }
    
    @Override
    public String getName () {
        // Fixed title returned for this page instead of the component name that Swing would
        // otherwise return.
        return "Describe Quantitation";
    }
    
    @Override
    public String getMessage () {
        // One fixed message is returned for any failed check, the peptide-limit check included.
        return "Error: invalid parameters for fractionation settings.";
    }


   
}
