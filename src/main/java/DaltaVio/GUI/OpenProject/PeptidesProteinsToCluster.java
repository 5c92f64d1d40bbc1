/*
 * Shows how many target and decoy peptides and proteins were clustered, as labels filled from a
 * ProteomeUserSettings object. The constructor builds the layout and stores the settings but does
 * not read them. Counts appear only when applyUserSettings is called; until then the peptide
 * labels read "Auto Fill" and the protein labels are blank. Decoy counts are shown only when a
 * decoy or concatenated database is in use, and N/A is shown otherwise.
 */
package DaltaVio.GUI.OpenProject;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.io.PrintStream;

import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 *
 * @title       Peptides to Cluster - shows the total number of target and decoy peptides and proteins that are clustered
 */
public class PeptidesProteinsToCluster extends LabelPanel {
    
    private ProteomeUserSettings proteomeUserSettings;
    PrintStream logOut;
    PrintStream systemOut;

    /** Creates new form PeptidesProteinsToCluster */
    public PeptidesProteinsToCluster(ProteomeUserSettings _pUserSettings) {
        // The components must exist before applyUserSettings can write the counts into them.
        initComponents();
        
        // Part1: Store the user settings locally
        proteomeUserSettings = _pUserSettings;
    }


    /**
     * Unlike PeptideProteinOptions, this layout uses the org.jdesktop.layout GroupLayout, whose
     * builder methods are add and addContainerGap rather than addComponent.
     */
    private void initComponents() {

        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel_targetPeptideNum = new JLabel();
        jLabel_targetProteinNum = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel_decoyPeptideNum = new JLabel();
        jLabel_decoyProteinNum = new JLabel();

        // Style 1 is bold and style 0 is plain, so the title and the Target and Decoy headings are
        // bold and the row captions are plain.
        jLabel2.setFont(new Font("Arial", 1, 14));
        jLabel2.setText("Number of Peptides and Proteins Clustered ");

        jLabel3.setFont(new Font("Arial", 1, 12));
        jLabel3.setText("Target");

        jLabel4.setFont(new Font("Arial", 0, 12));
        jLabel4.setText("# Peptides: ");

        jLabel_targetPeptideNum.setText("Auto Fill");

        // The blank text gives the protein-count label a line height before it has content.
        // applyUserSettings later writes the caption and the number together into this label.
        jLabel_targetProteinNum.setText("                   ");

        jLabel8.setFont(new Font("Arial", 1, 12));
        jLabel8.setText("Decoy");

        jLabel9.setFont(new Font("Arial", 0, 12));
        jLabel9.setText("# Peptides: ");

        jLabel_decoyPeptideNum.setText("Auto Fill");

        jLabel_decoyProteinNum.setText("                    ");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The count rows start 155 pixels from the left, under a title offset 82 pixels.
        // Short.MAX_VALUE as the maximum of the trailing gaps lets them absorb any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(82, 82, 82)
                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 323, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(120, Short.MAX_VALUE))
            .add(layout.createSequentialGroup()
                .add(155, 155, 155)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(jLabel_targetProteinNum, GroupLayout.PREFERRED_SIZE, 209, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel4)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel_targetPeptideNum, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, jLabel_decoyProteinNum, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, layout.createSequentialGroup()
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel8)
                                .add(layout.createSequentialGroup()
                                    .add(jLabel9, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(jLabel_decoyPeptideNum, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))))))
                .addContainerGap(143, Short.MAX_VALUE))
        );
        // Rows stack from top to bottom: the title, a 44-pixel gap, the target block, a 24-pixel
        // gap, then the decoy block, with any leftover height taken by the bottom gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2)
                .add(44, 44, 44)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jLabel_targetPeptideNum))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel_targetProteinNum)
                .add(24, 24, 24)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel_decoyPeptideNum))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel_decoyProteinNum)
                .addContainerGap(215, Short.MAX_VALUE))
        );
    }                      
      
    @Override
    public void applyUserSettings() {

        // Set target # peptides and proteins
        jLabel_targetPeptideNum.setText(" "+proteomeUserSettings.getNumTotalTargetPeptideNum());
        // Each protein line carries its own "# Proteins:" caption inside the same label. The
        // peptide counts instead sit beside a separate caption label.
        jLabel_targetProteinNum.setText("# Proteins:   "+proteomeUserSettings.getTotalTargetDBProteinNum());

        // Set decoy # peptides and proteins
        if(proteomeUserSettings.getUseDecoyDB()||proteomeUserSettings.getUseConcatenatedDB()) {
            jLabel_decoyPeptideNum.setText(" "+proteomeUserSettings.getNumTotalDecoyPeptideNum());
            jLabel_decoyProteinNum.setText("# Proteins:   "+proteomeUserSettings.getTotalDecoyDBProteinNum() );
        }
        else {
            jLabel_decoyPeptideNum.setText("N/A");
            jLabel_decoyProteinNum.setText("# Proteins:   " + "N/A");
        }

        // Each call enables the button returned by getBackButton.
        this.getBackButton().setEnabled(true);
    }

    @Override
    public void finish() {
    }

    @Override
    public String getName() {
	// Returns a fixed identifier whatever setName has stored.
	return "PeptidesProteinsToCluster";
    }
    

    // Variables declaration - do not modify
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel_decoyPeptideNum;
    private JLabel jLabel_decoyProteinNum;
    private JLabel jLabel_targetPeptideNum;
    private JLabel jLabel_targetProteinNum;

}
