/*
 * Swing panel that reports how many target and decoy peptides and proteins were clustered, reading
 * the counts from a ProteomeUserSettings object. The constructor builds the labels and their
 * layout with the org.jdesktop.layout GroupLayout rather than the javax.swing one, and it stores
 * the settings without filling in any counts. Until applyUserSettings runs, the peptide rows read
 * "Auto Fill" and the protein rows are blank. applyUserSettings writes the counts, shows N/A for
 * decoys when neither decoy nor concatenated databases are used, and enables the back button.
 * skipParseMsIonsData overrides a LabelPanel hook using the parse option.
 */
package DaltaVio.GUI.ItraqProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.io.PrintStream;

import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PeptidesProteinsToCluster extends LabelPanel 
{
	
  /**
   * Source of all counts and flags; it is assigned once in the constructor and read by
   * applyUserSettings and skipParseMsIonsData.
   */
  private ProteomeUserSettings proteomeUserSettings;
  PrintStream logOut;
  PrintStream systemOut;

  public PeptidesProteinsToCluster(ProteomeUserSettings _pUserSettings) 
  {
    // Widgets are built before the settings are stored. applyUserSettings is not called here, so
    // the real counts appear only once it is invoked.
    initComponents();
    proteomeUserSettings = _pUserSettings;
  } // End of PeptidesProteinsToCluster Constructor
  
  private void initComponents() 
  {

	jLabel2 = new JLabel();
	jLabel3 = new JLabel();
	jLabel4 = new JLabel();
	jLabel_targetPeptideNum = new JLabel();
	jLabel_targetProteinNum = new JLabel();
	jLabel8 = new JLabel();
	jLabel9 = new JLabel();
	jLabel_decoyPeptideNum = new JLabel();
	jLabel_decoyProteinNum = new JLabel();


	// Style 1 is bold and style 0 is plain: the heading and both section titles are bold, and the
	// row captions are plain.
	jLabel2.setFont(new Font("Arial", 1, 14));
	jLabel2.setText("Number of Peptides and Proteins Clustered ");

	jLabel3.setFont(new Font("Arial", 1, 12));
	jLabel3.setText("Target");
    
	jLabel4.setFont(new Font("Arial", 0, 12));
	jLabel4.setText("# Peptides: ");
    
	
	jLabel_targetPeptideNum.setText("Auto Fill");
    
    // A string of spaces gives the protein label non-empty text, so it takes up a row in the
    // layout before applyUserSettings replaces it with "# Proteins:" text.
    jLabel_targetProteinNum.setText("                   ");

    jLabel8.setFont(new Font("Arial", 1, 12));
    jLabel8.setText("Decoy");

    jLabel9.setFont(new Font("Arial", 0, 12));
    jLabel9.setText("# Peptides: ");

    
    jLabel_decoyPeptideNum.setText("Auto Fill");
    
    jLabel_decoyProteinNum.setText("                    ");

    // In this API, components and fixed gaps are both added with add, and placement constants come
    // from LayoutStyle without an enum.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    
    // Horizontally, the heading sits 82 px in at a fixed 323 px width. The target and decoy blocks
    // start 155 px in, each peptide value beside its "# Peptides:" caption.
    layout.setHorizontalGroup(
    		      layout
    		        .createParallelGroup(GroupLayout.LEADING)
    		        .add(layout.createSequentialGroup()
    		            .add(82, 82, 82)
    		            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 323,
    		                GroupLayout.PREFERRED_SIZE).addContainerGap(120,
    		                Short.MAX_VALUE))
    		        .add(layout
    		            .createSequentialGroup()
    		            .add(155, 155, 155)
    		            .add(layout
    		                .createParallelGroup(GroupLayout.LEADING)
    		                .add(jLabel3)
    		                .add(jLabel_targetProteinNum,
    		                    GroupLayout.PREFERRED_SIZE, 209,
    		                    GroupLayout.PREFERRED_SIZE)
    		                .add(layout
    		                    .createSequentialGroup()
    		                    .add(jLabel4)
    		                    .addPreferredGap(LayoutStyle.RELATED)
    		                    .add(jLabel_targetPeptideNum,
    		                        GroupLayout.PREFERRED_SIZE, 156,
    		                        GroupLayout.PREFERRED_SIZE))
    		                .add(layout
    		                    .createParallelGroup(GroupLayout.TRAILING, false)
    		                    .add(
    		                        GroupLayout.LEADING,
    		                        jLabel_decoyProteinNum,
    		                        GroupLayout.DEFAULT_SIZE,
    		                        GroupLayout.DEFAULT_SIZE,
    		                        Short.MAX_VALUE)
    		                    .add(
    		                        GroupLayout.LEADING,
    		                        layout
    		                            .createSequentialGroup()
    		                            .addPreferredGap(LayoutStyle.RELATED)
    		                            .add(layout
    		                                .createParallelGroup(
    		                                    GroupLayout.LEADING)
    		                                .add(jLabel8)
    		                                .add(
    		                                    layout
    		                                        .createSequentialGroup()
    		                                        .add(
    		                                            jLabel9,
    		                                            GroupLayout.PREFERRED_SIZE,
    		                                            68,
    		                                            GroupLayout.PREFERRED_SIZE)
    		                                        .addPreferredGap(
    		                                            LayoutStyle.RELATED)
    		                                        .add(
    		                                            jLabel_decoyPeptideNum,
    		                                            GroupLayout.PREFERRED_SIZE,
    		                                            150,
    		                                            GroupLayout.PREFERRED_SIZE))))))
    		            .addContainerGap(143, Short.MAX_VALUE))
    		);
    
    // Vertically, the rows are the heading, a 44 px gap, the target title, peptide row and protein
    // row, then 24 px and the decoy rows. A trailing gap of at least 215 px keeps the content at
    // the top.
    layout.setVerticalGroup(
    	      layout
    	          .createParallelGroup(GroupLayout.LEADING)
    	          .add(
    	              layout
    	                  .createSequentialGroup()
    	                  .addContainerGap()
    	                  .add(jLabel2)
    	                  .add(44, 44, 44)
    	                  .add(jLabel3)
    	                  .addPreferredGap(LayoutStyle.RELATED)
    	                  .add(
    	                      layout
    	                          .createParallelGroup(GroupLayout.BASELINE)
    	                          .add(jLabel4)
    	                          .add(jLabel_targetPeptideNum))
    	                  .addPreferredGap(LayoutStyle.RELATED)
    	                  .add(jLabel_targetProteinNum)
    	                  .add(24, 24, 24)
    	                  .add(jLabel8)
    	                  .addPreferredGap(LayoutStyle.RELATED)
    	                  .add(
    	                      layout
    	                          .createParallelGroup(GroupLayout.BASELINE)
    	                          .add(jLabel9, GroupLayout.PREFERRED_SIZE, 15,
    	                              GroupLayout.PREFERRED_SIZE)
    	                          .add(jLabel_decoyPeptideNum))
    	                  .addPreferredGap(LayoutStyle.RELATED)
    	                  .add(jLabel_decoyProteinNum)
    	                  .addContainerGap(215, Short.MAX_VALUE)));

  } // End of initComponets

  // Define applyUserSettings method
  @Override
  public void applyUserSettings()
  {
	// The leading space separates the count from the "# Peptides: " caption that sits beside it.
	jLabel_targetPeptideNum.setText(" " + proteomeUserSettings.getNumTotalTargetPeptideNum());	
    jLabel_targetProteinNum.setText("# Proteins:   " + proteomeUserSettings.getTotalTargetDBProteinNum());
    // Decoy counts appear only when a decoy or a concatenated database is used; with both flags
    // false, both decoy rows read N/A.
    if(!proteomeUserSettings.getUseDecoyDB() && !proteomeUserSettings.getUseConcatenatedDB())
    {
    	jLabel_decoyPeptideNum.setText("N/A");
        jLabel_decoyProteinNum.setText("# Proteins:   N/A");
    }
    else
    {
    	jLabel_decoyPeptideNum.setText(" " + proteomeUserSettings.getNumTotalDecoyPeptideNum());	
    	jLabel_decoyProteinNum.setText("# Proteins:   " + proteomeUserSettings.getTotalDecoyDBProteinNum());
    }
    // getBackButton is inherited from LabelPanel; the button is enabled on every call.
    getBackButton().setEnabled(true);
  } // End of applyUserSettings
  
  @Override
  public boolean skipParseMsIonsData()
  {
	// Returns true only for parse option 0, the value the options panel shows as "Extract no ion
	// data". Options 1 to 3 return false.
	if((proteomeUserSettings.getParseMSIonsOption() == 0))
	  return true;
	else
	  return false;
  }
  
  /**
   * Overrides finish with an empty body, so this class runs nothing when finishing at this panel.
   */
  @Override
  public void finish()
  {
  }
  
  // Define getName
  @Override
  public String getName() {
    // Constant identifier that does not depend on any setName call.
    return "PeptidesProteinsToCluster";
  }

  // Private variable declarations;
private JLabel jLabel2;
private JLabel jLabel3;
private JLabel jLabel4;
private JLabel jLabel8;
private JLabel jLabel9;
/**
 * Shows either a decoy count or N/A, as chosen in applyUserSettings.
 */
private JLabel jLabel_decoyPeptideNum;
private JLabel jLabel_decoyProteinNum;
private JLabel jLabel_targetPeptideNum;
private JLabel jLabel_targetProteinNum;

} // End of PeptidesProteinsToCluster Class declaration
