/*
 * Shows the peptide-parsing and initial protein-set thresholds from a ProteomeUserSettings object
 * as a read-only form. The constructor builds the Swing widgets, stores the settings reference,
 * then calls applyUserSettings, which copies each setting into its text field. That order matters
 * because applyUserSettings dereferences both the widgets and the settings. The score row is
 * relabelled or disabled depending on the result file type, and an empty protein set name is
 * replaced by an italic placeholder. skipDecoy and skipNonTarget answer LabelPanel's overridden
 * questions by negating the settings' database flags.
 */
package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class PeptideProteinOptions extends LabelPanel {
    /**
     * Held by reference, not copied, so each applyUserSettings call shows the settings' values as
     * they are at that moment.
     */
    private ProteomeUserSettings proteomeUserSettings;
    
    /** Creates new form PeptideProteinOptions */
    public PeptideProteinOptions(ProteomeUserSettings _pUserSettings) {
       
        // Must run first: applyUserSettings below writes into the text fields this creates, and
        // calling it earlier would throw NullPointerException.
        initComponents();
        // Assigned before applyUserSettings, which reads every displayed value through this
        // reference.
        proteomeUserSettings = _pUserSettings;
        applyUserSettings();
        
    }
    
    
        
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroup_isoQuantMethod = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        jLabel_min = new javax.swing.JLabel();
        jTextField_min = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jTextField_minScoreDiff = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jTextField_minPepLength = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jTextField_minPeptideProb = new javax.swing.JTextField();
        jTextField_minProteinFDR = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jTextFieldProteinSetName = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jTextField_resultPath = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jTextField_minProteinProb = new javax.swing.JTextField();

        // Font style 1 is Font.BOLD, so the two section headings (this one and jLabel5) stand
        // apart from the plain row labels.
        jLabel1.setFont(new Font("Tahoma", 1, 11));
        jLabel1.setText("Peptide Parsing Options:");

        jLabel_min.setText("Min Score:");

        // Every value field is set non-editable; the panel only displays settings, and nothing
        // here writes edits back into proteomeUserSettings.
        jTextField_min.setEditable(false);

        jLabel3.setText("Min Score Differential(%):");

        jTextField_minScoreDiff.setEditable(false);

        jLabel4.setText("Min Peptide Length(AA):");

        jTextField_minPepLength.setEditable(false);

        jLabel5.setFont(new Font("Tahoma", 1, 11));
        jLabel5.setText("Initial Protein Set Options:");

        jLabel6.setText("Min Peptide Probability:");

        jLabel7.setText("Min Protein FDR(%):");

        jTextField_minPeptideProb.setEditable(false);

        jTextField_minProteinFDR.setEditable(false);

        jLabel8.setText("Protein Set Name:");

        jTextFieldProteinSetName.setEditable(false);

        jLabel9.setText("Result Path:");

        jTextField_resultPath.setEditable(false);

        jLabel10.setText("Min Protein Group Probability:");

        jTextField_minProteinProb.setEditable(false);

        // A javax.swing GroupLayout is bound to the container it lays out, so it is built with
        // this panel and installed on the same panel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, labels share a left column and fields a right column, separated by a
        // related gap. The fields form three parallel groups: probability and FDR with an 86px
        // minimum, the score rows with 90px, and name and path with 339px. All three can stretch
        // to Short.MAX_VALUE, and the trailing gap absorbs extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                                .addComponent(jLabel_min, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel10, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE))
                            .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
                            .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
                            .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
                            .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jTextField_minProteinProb, GroupLayout.Alignment.LEADING)
                                .addComponent(jTextField_minPeptideProb, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
                                .addComponent(jTextField_minProteinFDR, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jTextField_minScoreDiff, GroupLayout.Alignment.LEADING)
                                .addComponent(jTextField_min, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                                .addComponent(jTextField_minPepLength, GroupLayout.Alignment.LEADING))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jTextFieldProteinSetName, GroupLayout.Alignment.LEADING)
                                .addComponent(jTextField_resultPath, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Vertically, each label and its field form a baseline-aligned row. A fixed 33px gap
        // separates the peptide-parsing block from the protein-set heading, and an 11px gap sits
        // before the name row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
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
                .addGap(33, 33, 33)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jTextField_minPeptideProb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(jTextField_minProteinProb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextField_minProteinFDR)
                    .addComponent(jLabel7))
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldProteinSetName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(jTextField_resultPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents
    
    
    
    /**
     * Public and repeatable: each call overwrites every field from the current settings.
     */
    @Override
    public void applyUserSettings() {
        
        // new Double(...).toString() yields Java's double text, so 5 becomes "5.0"; the peptide
        // length goes through Integer, so 7 stays "7".
        jTextField_minScoreDiff.setText(new Double(proteomeUserSettings.getMinScoreDifferential()).toString());
        jTextField_minPepLength.setText(new Integer( proteomeUserSettings.getMinPeptideLength()).toString());
        
        // This check comes first, so with several result types the result-file-type string is
        // never consulted. The row keeps the "Min Score:" text from initComponents and shows 0.0
        // greyed out.
        if (proteomeUserSettings.hasMultipleResultTypes() == true) {
            jTextField_min.setText("0.0");
            jTextField_min.setEnabled(false); //多個種類時預設關閉
            jLabel_min.setEnabled(false);         //多個種類時預設關閉
            
        } else if (proteomeUserSettings.getResultFileType().equals("Mascot(.dat)")) {
            // Mascot results label the threshold as an ion score and show getMinIonScore. The
            // trailing spaces in these label texts widen the label.
            jLabel_min.setText("Min Ion Score:    ");
            jTextField_min.setText(proteomeUserSettings.getMinIonScore() +"");
        } else if ((proteomeUserSettings.getResultFileType().equals("Sequest(.out)")) ||
                (proteomeUserSettings.getResultFileType().equals("BioWorks(.srf)")) ||
                (proteomeUserSettings.getResultFileType().equals("Proteome Discoverer(.msf)" )) ||
                (proteomeUserSettings.getResultFileType().equals("Sequest(.zip)" )) ||
                (proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)" )) )  {
            // The five listed types all share the XCorr threshold from getMinXCorr; each string
            // must match exactly, including the extension in parentheses.
            jLabel_min.setText("Min XCorr Value:    ");
            jTextField_min.setText(proteomeUserSettings.getMinXCorr() +"");
        } else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.xml)")) {
            // X!Tandem reuses the ion-score setting under the Hyperscore label, so one stored
            // value feeds both the Mascot and X!Tandem rows.
            jLabel_min.setText("Min Hyperscore:    ");
            jTextField_min.setText(proteomeUserSettings.getMinIonScore() +"");
        }else {
            // Any other type string, including one not listed above, still shows the ion score but
            // disables both label and field.
            jLabel_min.setText("Min score:    ");
            jTextField_min.setText(proteomeUserSettings.getMinIonScore() +"");
            jTextField_min.setEnabled(false);
            jLabel_min.setEnabled(false);
        }
        
        // Concatenating with "" turns each numeric threshold into its text form, for example 0.95
        // shows as "0.95".
        jTextField_minPeptideProb.setText(proteomeUserSettings.getMinPepProb() + "");
        jTextField_minProteinProb.setText(proteomeUserSettings.getMinProProb() + "");
        jTextField_minProteinFDR.setText(proteomeUserSettings.getMaxProFDR()+ "");
        jTextField_resultPath.setText(proteomeUserSettings.getResultFilePath());
        
        // Both fonts are 11-point Tahoma and differ only in style: italic marks the placeholder,
        // plain marks a given name.
        Font iFont = new Font("Tahoma",Font.ITALIC,11);
        Font nFont = new Font("Tahoma",Font.PLAIN,11);
        
        
        // Only an exact empty string triggers the placeholder; a name made of spaces is shown as
        // is, and a null name would throw on equals.
        if (proteomeUserSettings.getProteinSetName().equals("")) {
            jTextFieldProteinSetName.setText("Name Automatically");
            // Disabling greys the placeholder so it does not look like a stored name.
            jTextFieldProteinSetName.setEnabled(false);
            jTextFieldProteinSetName.setFont(iFont);
        } else {
            jTextFieldProteinSetName.setText(proteomeUserSettings.getProteinSetName());
            jTextFieldProteinSetName.setFont(nFont);
        }
        
    }
    
    /**
     * Returns true when the decoy database is not in use; for example getUseDecoyDB() returning
     * false gives true.
     */
    @Override
    public boolean skipDecoy() {
        return !proteomeUserSettings.getUseDecoyDB();
    }
    
    /**
     * Same pattern for the non-target database: true exactly when getUseNonTargetDB() is false.
     */
    @Override
    public boolean skipNonTarget() {
        return !proteomeUserSettings.getUseNonTargetDB();
    }
    
    /**
     * Returns a fixed identifier regardless of any setName call, so every instance reports the
     * same name.
     */
    @Override
    public String getName() {
        return "PeptideProteinOptions";
    }
    
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup_isoQuantMethod;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    /**
     * Its text is rewritten by applyUserSettings according to the result file type.
     */
    private javax.swing.JLabel jLabel_min;
    private javax.swing.JTextField jTextFieldProteinSetName;
    /**
     * Holds the engine-specific minimum score chosen in applyUserSettings.
     */
    private javax.swing.JTextField jTextField_min;
    private javax.swing.JTextField jTextField_minPepLength;
    private javax.swing.JTextField jTextField_minPeptideProb;
    private javax.swing.JTextField jTextField_minProteinFDR;
    private javax.swing.JTextField jTextField_minProteinProb;
    private javax.swing.JTextField jTextField_minScoreDiff;
    private javax.swing.JTextField jTextField_resultPath;
    // End of variables declaration//GEN-END:variables
    
}
