/*
 * Displays how many target and decoy peptides and proteins were clustered, read from a
 * ProteomeUserSettings object. The constructor does not call applyUserSettings, so the count
 * labels show "Auto Fill" and blank placeholders until that method is invoked. When it runs, it
 * fills the counts, shows N/A for decoys when neither decoy option is set, and enables the back
 * button. skipParseMsIonsData derives its answer from the MS-ions parse option.
 */
package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.PrintStream;

public class PeptidesProteinsToCluster extends LabelPanel {
    /**
     * Read by applyUserSettings and skipParseMsIonsData; it is null until the constructor assigns
     * it.
     */
    private ProteomeUserSettings proteomeUserSettings;
    PrintStream logOut, systemOut;
  
    /** Creates new form PeptidesProteinsToCluster */
    public PeptidesProteinsToCluster(ProteomeUserSettings _pUserSettings) {
        // No applyUserSettings call follows, so the counts stay as placeholders until it is called
        // from outside the constructor.
        initComponents();
                      
        proteomeUserSettings = _pUserSettings;    
    }
        
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel_targetPeptideNum = new javax.swing.JLabel();
        jLabel_targetProteinNum = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel_decoyPeptideNum = new javax.swing.JLabel();
        jLabel_decoyProteinNum = new javax.swing.JLabel();

        // Style 1 is bold (the title and the Target and Decoy headings); style 0 is plain (the "#
        // Peptides:" captions).
        jLabel2.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel2.setText("Number of Peptides and Proteins Clustered ");

        jLabel3.setFont(new java.awt.Font("Arial", 1, 12));
        jLabel3.setText("Target");

        jLabel4.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel4.setText("# Peptides: ");

        // The placeholder is replaced with the count once applyUserSettings runs.
        jLabel_targetPeptideNum.setText("Auto Fill");

        // Text of spaces rather than an empty string gives the label a text-height preferred size,
        // so its row keeps its place in the vertical layout before a count is filled in.
        jLabel_targetProteinNum.setText("                   ");

        jLabel8.setFont(new java.awt.Font("Arial", 1, 12));
        jLabel8.setText("Decoy");

        jLabel9.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel9.setText("# Peptides: ");

        jLabel_decoyPeptideNum.setText("Auto Fill");

        jLabel_decoyProteinNum.setText("                    ");

        // Uses the org.jdesktop.layout GroupLayout, whose add methods play the part of
        // addComponent and addGroup in the javax.swing version.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the title is indented 82px and the target and decoy blocks 155px. The
        // trailing container gaps (120 and 143) can grow to Short.MAX_VALUE, so extra width goes
        // to the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(82, 82, 82)
                .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 323, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(120, Short.MAX_VALUE))
            .add(layout.createSequentialGroup()
                .add(155, 155, 155)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(jLabel_targetProteinNum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 209, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel4)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel_targetPeptideNum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 156, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel_decoyProteinNum, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(jLabel8)
                                .add(layout.createSequentialGroup()
                                    .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(jLabel_decoyPeptideNum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))))
                .addContainerGap(143, Short.MAX_VALUE))
        );
        // Vertically there is a fixed 44px below the title and 24px between the target and decoy
        // blocks, plus a growable 215px gap at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2)
                .add(44, 44, 44)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jLabel_targetPeptideNum))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel_targetProteinNum)
                .add(24, 24, 24)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel_decoyPeptideNum))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel_decoyProteinNum)
                .addContainerGap(215, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents
    
    
    /**
     * Each call rebuilds every label text from the settings, so repeated calls show the latest
     * counts.
     */
    @Override
    public void applyUserSettings() {
          
        // The leading space separates the count from its "# Peptides:" caption. The protein labels
        // have no caption label, so they carry their own "# Proteins:" prefix.
        jLabel_targetPeptideNum.setText(" " + proteomeUserSettings.getNumTotalTargetPeptideNum());
        jLabel_targetProteinNum.setText("# Proteins:   " + proteomeUserSettings.getTotalTargetDBProteinNum());
        
        // Decoy counts appear when either getUseDecoyDB or getUseConcatenatedDB is true. For
        // example, a concatenated database with useDecoyDB false still shows counts; only both
        // false gives N/A.
        if (proteomeUserSettings.getUseDecoyDB() == false && proteomeUserSettings.getUseConcatenatedDB() == false) { //無選擇deocy
            jLabel_decoyPeptideNum.setText("N/A");
            jLabel_decoyProteinNum.setText("# Proteins:   N/A");
        } else {
            //使用decoy
            jLabel_decoyPeptideNum.setText(" " + proteomeUserSettings.getNumTotalDecoyPeptideNum());
            jLabel_decoyProteinNum.setText("# Proteins:   " + proteomeUserSettings.getTotalDecoyDBProteinNum());
        }
        
        // Runs after the labels are filled and enables the back button obtained from
        // getBackButton.
        getBackButton().setEnabled(true);
    }
    
    @Override
    public boolean skipParseMsIonsData() {
        // True exactly when the option is 0; any other value, such as 1 or -1, gives false.
        if (proteomeUserSettings.getParseMSIonsOption() == 0) return true;
        else return false;
    }
    
    /**
     * An empty override: finishing this panel does nothing, and LabelPanel's finish is not
     * invoked.
     */
    @Override
    public void finish() {
       
    }
    
    @Override
    public String getName() {
        // A fixed identifier, unaffected by setName.
        return "PeptidesProteinsToCluster";
    }
    
   
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel_decoyPeptideNum;
    private javax.swing.JLabel jLabel_decoyProteinNum;
    private javax.swing.JLabel jLabel_targetPeptideNum;
    private javax.swing.JLabel jLabel_targetProteinNum;
    // End of variables declaration//GEN-END:variables
    
}
