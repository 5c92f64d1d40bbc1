/*
 * Builds a read-only Swing panel that displays peptide parsing and initial protein set options
 * taken from a ProteomeUserSettings object. The constructor first creates and lays out every
 * component, then stores the settings and calls applyUserSettings, which copies each value into
 * its text field, radio button or check box. applyUserSettings also chooses the caption and source
 * of the minimum-score field from the result file type. It greys out fields that do not apply,
 * such as protein FDR when neither a decoy nor a concatenated database is used. Every text field
 * is non-editable and the check box and radio buttons are disabled, so nothing shown here can be
 * changed through the panel.
 */
package DaltaVio.GUI.OpenProject;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 *
 * @title       PeptideProteinOptions.java
 * @description Open panel showing the peptide parsing and initial protein set options, like min score and protein FDR.
 *
 */
public class PeptideProteinOptions extends LabelPanel {
      
    /**
     * User settings shown by this panel
     */
    private ProteomeUserSettings proteomeUserSettings;
    
    /**
     * Creates new form PeptideProteinOptions
     */
    public PeptideProteinOptions(ProteomeUserSettings _pUserSettings) {
        // initComponents must run first, because applyUserSettings writes into the components it
        // creates and would meet null fields otherwise. The settings reference must likewise be
        // stored before applyUserSettings reads it.
        initComponents();
        // Part1: Store the user settings locally
        proteomeUserSettings = _pUserSettings;        
        // Part2: Initialize GUI with default or saved user parameters
        this.applyUserSettings();
    }

    
    /**
     * Creates every component, sets its fixed caption and read-only state, and arranges all of
     * them with a javax.swing GroupLayout. The values themselves are filled in later by
     * applyUserSettings, so the fields start empty.
     */
    private void initComponents() {
        
        jLabel1 = new JLabel();
        jLabel_min = new JLabel();
        jTextField_min = new JTextField();
        jLabel3 = new JLabel();
        jTextField_minScoreDiff = new JTextField();
        jLabel4 = new JLabel();
        jTextField_minPepLength = new JTextField();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel_maxProteinFDR = new JLabel();
        jTextField_minPeptideProb = new JTextField();
        jTextField_minProteinFDR = new JTextField();
        jLabel8 = new JLabel();
        jTextFieldProteinSetName = new JTextField();
        jLabel9 = new JLabel();
        jTextField_resultPath = new JTextField();
        jCheckBox_autoGenProteinSet = new JCheckBox();
        jRadioButtonNoIons = new JRadioButton();
        jRadioButtonSingletons = new JRadioButton();
        jRadioButtonTopScoring = new JRadioButton();
        jRadioButtonAll = new JRadioButton();
        jLabel10 = new JLabel();
        jTextField_minProteinProb = new JTextField();

        // Style 1 is Font.BOLD, so the two section headings stand out from the plain field
        // captions.
        jLabel1.setFont(new Font("Tahoma", 1, 11));
        jLabel1.setText("Peptide Parsing Options:");

        jLabel_min.setText("Min Score:");

        // Each value field is made non-editable; the panel only displays what applyUserSettings
        // copies in from the settings.
        jTextField_min.setEditable(false);

        jLabel3.setText("Min Score Differential(%):");

        jTextField_minScoreDiff.setEditable(false);

        jLabel4.setText("Min Peptide Length(AA):");

        jTextField_minPepLength.setEditable(false);

        jLabel5.setFont(new Font("Tahoma", 1, 11));
        jLabel5.setText("Initial Protein Set Options:");

        jLabel6.setText("Min Peptide Probability:");

        // This caption sits beside the field that applyUserSettings fills from getMaxProFDR.
        jLabel_maxProteinFDR.setText("Min Protein FDR(%):");

        jTextField_minPeptideProb.setEditable(false);

        jTextField_minProteinFDR.setEditable(false);

        jLabel8.setText("Protein Set Name:");

        jTextFieldProteinSetName.setEditable(false);

        jLabel9.setText("Result Path:");

        jTextField_resultPath.setEditable(false);

        jCheckBox_autoGenProteinSet.setText(" Auto Generate Initial Protein Set");
        // The empty border and zero margin strip the check box's default padding, so its box
        // starts right at its layout position.
        jCheckBox_autoGenProteinSet.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_autoGenProteinSet.setEnabled(false);
        jCheckBox_autoGenProteinSet.setMargin(new Insets(0, 0, 0, 0));
        jCheckBox_autoGenProteinSet.setOpaque(false);

        // No-ions is the initial selection, but applyUserSettings overwrites the selected state of
        // all four radio buttons right after construction.
        jRadioButtonNoIons.setSelected(true);
        jRadioButtonNoIons.setText("Extract no ion data");
        jRadioButtonNoIons.setEnabled(false);
        jRadioButtonNoIons.setOpaque(false);

        jRadioButtonSingletons.setText("Extract ion data for peptides id'd by a single spectrum");
        jRadioButtonSingletons.setEnabled(false);
        jRadioButtonSingletons.setOpaque(false);

        jRadioButtonTopScoring.setText("Extract ion data for top-scoring peptides");
        jRadioButtonTopScoring.setEnabled(false);
        jRadioButtonTopScoring.setOpaque(false);

        jRadioButtonAll.setText("Extract ion data for ALL peptides");
        jRadioButtonAll.setEnabled(false);
        jRadioButtonAll.setOpaque(false);

        jLabel10.setText("Min Protein Group Probability:");

        jTextField_minProteinProb.setEditable(false);

        // GroupLayout needs every component placed in both the horizontal and the vertical group.
        // A component added to only one of them makes layout fail with an IllegalStateException,
        // so any new component must be added to both.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        // Horizontally there are two indented blocks. The score, length and probability rows, with
        // the radio buttons to the right of their fields, start 43 pixels in. The headings, the
        // FDR, name and path rows and the check box start 27 pixels in, with those three row
        // captions a further 16 pixels in. A maximum of 32767, which is Short.MAX_VALUE, lets a
        // component stretch as far as the panel allows.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(43, 43, 43)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                                .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 118, 32767)
                                .addComponent(jLabel_min, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel10, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 176, 32767))
                            .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 176, 32767))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(jTextField_minScoreDiff, GroupLayout.Alignment.LEADING)
                                    .addComponent(jTextField_min, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 90, 32767)
                                    .addComponent(jTextField_minPepLength, GroupLayout.Alignment.LEADING))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jRadioButtonAll)
                                    .addComponent(jRadioButtonTopScoring)
                                    .addComponent(jRadioButtonSingletons)
                                    .addComponent(jRadioButtonNoIons, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jTextField_minProteinProb, GroupLayout.Alignment.LEADING)
                                .addComponent(jTextField_minPeptideProb, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 86, 32767))))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(27, 27, 27)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 174, 32767)
                            .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(16, 16, 16)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                                    .addComponent(jLabel_maxProteinFDR, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 177, 32767))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jTextField_resultPath, GroupLayout.DEFAULT_SIZE, 291, 32767)
                                        .addComponent(jTextFieldProteinSetName))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jTextField_minProteinFDR, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                                        .addGap(206, 206, 206))))
                            .addComponent(jCheckBox_autoGenProteinSet, GroupLayout.PREFERRED_SIZE, 243, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically the peptide rows and the radio button column run side by side. The no-ions
        // button starts 24 pixels down and the other three are stacked from 23 pixels below that,
        // at 47 pixels. The protein group probability, FDR, name and path rows then follow beneath
        // the taller of the two columns, each aligned on its text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jTextField_min, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel_min))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(jTextField_minScoreDiff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel4)
                            .addComponent(jTextField_minPepLength, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(38, 38, 38)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel6)
                            .addComponent(jTextField_minPeptideProb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(24, 24, 24)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(23, 23, 23)
                                .addComponent(jRadioButtonSingletons)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jRadioButtonTopScoring)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jRadioButtonAll))
                            .addComponent(jRadioButtonNoIons))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(jTextField_minProteinProb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextField_minProteinFDR)
                    .addComponent(jLabel_maxProteinFDR))
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(jTextFieldProteinSetName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(jTextField_resultPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(30, 30, 30)
                .addComponent(jCheckBox_autoGenProteinSet)
                .addGap(31, 31, 31))
        );
    }                        

    /**
     * Apply proteome User Settings to the panel fields
     * 
     */
    @Override
    public void applyUserSettings() {
        
        // Min Score Differential:
        jTextField_minScoreDiff.setText(new Double(proteomeUserSettings.getMinScoreDifferential()).toString());
        
        // Min Peptide Length:
        jTextField_minPepLength.setText(new Integer(proteomeUserSettings.getMinPeptideLength()).toString());
        
        // ParseMS Options:
        jRadioButtonNoIons.setSelected(proteomeUserSettings.getParseMSIonsOption() == 0);
        // Each button is set by its own comparison with the ions option, which is read once per
        // button. Values 0 to 3 therefore select exactly one of the four buttons, any other value
        // leaves all four unselected, and a button that does not match is explicitly set to false.
        jRadioButtonSingletons.setSelected(proteomeUserSettings.getParseMSIonsOption() == 1);
        jRadioButtonTopScoring.setSelected(proteomeUserSettings.getParseMSIonsOption() == 2);
        jRadioButtonAll.setSelected(proteomeUserSettings.getParseMSIonsOption() == 3);
        
        // With several result types the field shows a fixed 0.0 instead of any stored threshold,
        // and both the field and its caption are greyed out.
        if(proteomeUserSettings.hasMultipleResultTypes()) {
            jTextField_min.setText("0.0");
            jTextField_min.setEnabled(false);
            jLabel_min.setEnabled(false);
        }        
        else {                
            /** 
             * Set label and min score for the single result file type
             * 
             */
            if(proteomeUserSettings.getResultFileType().equals("Mascot(.dat)")) {
                // Mascot and X!Tandem both show getMinIonScore and differ only in caption text.
                // The trailing spaces are part of the displayed caption.
                jLabel_min.setText("Min Ion Score:    ");
                // Concatenating with a string turns the numeric getter result into its decimal
                // text, the same way the probability and FDR fields are filled below.
                jTextField_min.setText(proteomeUserSettings.getMinIonScore()+"");
            }
            else if(proteomeUserSettings.getResultFileType().equals("Sequest(.out)") || proteomeUserSettings.getResultFileType().equals("BioWorks(.srf)") || proteomeUserSettings.getResultFileType().equals("Proteome Discoverer(.msf)") || proteomeUserSettings.getResultFileType().equals("Sequest(.zip)") || proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)")) {
                // The five Sequest-family formats share one XCorr threshold, read from getMinXCorr
                // rather than getMinIonScore.
                jLabel_min.setText("Min XCorr Value:    ");
                jTextField_min.setText(proteomeUserSettings.getMinXCorr()+"");
            }
            else if(proteomeUserSettings.getResultFileType().equals("X!Tandem(.xml)")) {
                jLabel_min.setText("Min Hyperscore:    ");
                jTextField_min.setText(proteomeUserSettings.getMinIonScore()+"");
            }
            else {
                // All other result file types
                jLabel_min.setText("Min score:    ");
                // Any type not matched above, including a string that differs only in case or
                // spacing because the comparisons are exact, still shows getMinIonScore. It gets
                // the generic caption, and both the field and its caption are disabled.
                jTextField_min.setText(proteomeUserSettings.getMinIonScore()+"");
                jTextField_min.setEnabled(false);
                jLabel_min.setEnabled(false);
            }  
        }
                        
        // Min Peptide Probability:
        jTextField_minPeptideProb.setText(proteomeUserSettings.getMinPepProb()+"");
        
        // Min Protein Probability(Ratio):
        jTextField_minProteinProb.setText(proteomeUserSettings.getMinProProb()+"");

        // Min Protein FDR:
        jTextField_minProteinFDR.setText(proteomeUserSettings.getMaxProFDR()+"");
        
        // Result Path:
        jTextField_resultPath.setText(proteomeUserSettings.getResultFilePath());
        
        // Auto Generate Initial Protein Set:
        jCheckBox_autoGenProteinSet.setSelected(proteomeUserSettings.getAutoGenProteinSet());

        // Protein FDR only applies when a decoy or concatenated database is used
        if(!proteomeUserSettings.getUseDecoyDB() && !proteomeUserSettings.getUseConcatenatedDB()) {
            // When both flags are false, the field and its caption are greyed out. The stored FDR
            // value has already been written into the field above, so it stays visible in its
            // disabled state.
            jTextField_minProteinFDR.setEnabled(false);
            jLabel_maxProteinFDR.setEnabled(false);
        }
        else {
            // If either flag is set, the field is enabled.
            jTextField_minProteinFDR.setEnabled(true);
        }
        
        // Italic marks the placeholder protein set name and plain marks a real one. Both fonts are
        // 11-point Tahoma, the same face and size as the bold section headings.
        Font iFont = new Font("Tahoma", Font.ITALIC, 11);
        Font nFont = new Font("Tahoma", Font.PLAIN, 11);
        
        // Protein Set Name:
        if(!(proteomeUserSettings.getProteinSetName().equals(""))) {
            // A non-empty stored name is shown unchanged, enabled, in the plain font.
            jTextFieldProteinSetName.setText(proteomeUserSettings.getProteinSetName());
            jTextFieldProteinSetName.setEnabled(true);
            jTextFieldProteinSetName.setFont(nFont);
        }        
        else {
            // An empty name shows placeholder text, disabled and in italics. The placeholder is
            // only displayed and is never written back to the settings.
            jTextFieldProteinSetName.setText("Name Automatically");
            jTextFieldProteinSetName.setEnabled(false);
            jTextFieldProteinSetName.setFont(iFont);
        }        
    }

    
    /**
     * JComponent variable declaration
     * 
     */
    private JCheckBox jCheckBox_autoGenProteinSet;
    /**
     * The numbered labels keep the fixed captions set in initComponents. applyUserSettings changes
     * only jLabel_min's caption and the enabled state of jLabel_min and jLabel_maxProteinFDR.
     */
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel_maxProteinFDR;
    private JLabel jLabel_min;
    private JRadioButton jRadioButtonAll;
    private JRadioButton jRadioButtonNoIons;
    private JRadioButton jRadioButtonSingletons;
    private JRadioButton jRadioButtonTopScoring;
    private JTextField jTextFieldProteinSetName;
    /**
     * This is the only value field whose caption changes with the result file type.
     */
    private JTextField jTextField_min;
    private JTextField jTextField_minPepLength;
    private JTextField jTextField_minPeptideProb;
    private JTextField jTextField_minProteinFDR;
    private JTextField jTextField_minProteinProb;
    private JTextField jTextField_minScoreDiff;
    private JTextField jTextField_resultPath;    
    
    /**
     * Overrides Component.getName to return a fixed identifier, so a setName call has no effect on
     * what this returns.
     */
    @Override
    public String getName() {
	return "PeptideProteinOptions";
    }

}
