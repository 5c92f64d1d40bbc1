/*
 * Wraps a LabelPanel page in a wizard step and keeps the wizard's Next, Back and Finish buttons in
 * line with the current position. next asks the page whether its input is valid, or lets the user
 * confirm past its message, then saves the page through update and advances. back saves and
 * retreats without any validation. Both record the direction in the shared wizard components, and
 * update later reads it to decide whether to step past a page that asks to be skipped or, if none
 * is skipped, to reload the page's settings. The wrapped panel must be a LabelPanel, because every
 * method casts it.
 */
package DaltaVio.GUI.NewProject;

import com.lantarel.jwizardcomponent.JWizardComponents;
import com.lantarel.jwizardcomponent.JWizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SimpleLabelWizardPanel extends JWizardPanel
{

  /**
   * Wrapped page; it is typed as JPanel but cast to LabelPanel everywhere, so any other panel
   * fails with ClassCastException during construction.
   */
  private JPanel jPanel_label;
	
  public SimpleLabelWizardPanel(JWizardComponents wizardComponents, JPanel label) 
  {
      super(wizardComponents);
      jPanel_label = label;
      // The page occupies the single grid cell at (0,0) with no insets.
      this.setLayout(new GridBagLayout());
      this.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      //hide the finish button unless this is the last panel
      if (!this.getWizardComponents().onLastPanel())
        this.getWizardComponents().getFinishButton().setVisible(false);
      
      //check if next button should be disabled at the beginning
      if (((LabelPanel)jPanel_label).isInputValid())
        this.getWizardComponents().getNextButton().setEnabled(true);
      else
        this.getWizardComponents().getNextButton().setEnabled(false);
      
      ((LabelPanel)jPanel_label).setNextButton(this.getWizardComponents().getNextButton());
      ((LabelPanel)jPanel_label).setBackButton(this.getWizardComponents().getBackButton());
      ((LabelPanel)jPanel_label).setFinishButton(this.getWizardComponents().getFinishButton());
      
      // The first page has nowhere to go back to, so Back starts disabled there.
      if (this.getWizardComponents().onFirstPanel())
        this.getWizardComponents().getBackButton().setEnabled(false);
  }	
  
  @Override
	public void next()
	{
    // Recorded first; update reads this flag to choose between skipForward and skipBackward.
    this.getWizardComponents().setIsMovingForward(true);
    boolean goNextFlag = false;
    // Invalid input with a message asks the user, where Yes proceeds anyway and No or closing the
    // dialog stays put; invalid input with a null message stays silently, with no dialog.
    if (this.isValidLabel())
      goNextFlag = true;
    else if (this.getLabelMessage() != null)
    {
      JOptionPane jOptionPane1 = new JOptionPane();
      int value = JOptionPane.showConfirmDialog(null, this.getLabelMessage(),"Information", JOptionPane.YES_NO_OPTION);
      switch(value){
        case JOptionPane.YES_OPTION:
          goNextFlag = true;
          break;
        default:
          break;
      }
    }
    if (goNextFlag){
      // The page's update runs before super.next, so its values are saved before the wizard
      // changes position.
      this.updateLabel();  
      super.next();
      // On reaching the last page, Next is hidden and Finish is shown; the Finish changes are
      // deferred with invokeLater, so they run after the current event has been handled.
      if (this.getWizardComponents().onLastPanel()){
        this.getWizardComponents().getNextButton().setVisible(false);
        SwingUtilities.invokeLater(new Runnable()
        {
          @Override
          public void run()
          {
            getWizardComponents().getFinishButton().setVisible(true);
            getWizardComponents().getFinishButton().requestFocus();
          }
        });
      }
      else{
        this.getWizardComponents().getNextButton().setVisible(true);
        this.getWizardComponents().getFinishButton().setVisible(false);
      }     
    }   
	}
  
  @Override
	public void back()
	{
    // Back records the direction and saves the page without validation, so partial input is kept
    // and never blocks going back.
    this.getWizardComponents().setIsMovingForward(false);
    this.updateLabel();
		super.back();
    if (this.getWizardComponents().onLastPanel()){
      this.getWizardComponents().getNextButton().setVisible(false);
      this.getWizardComponents().getFinishButton().setVisible(true);
      this.getWizardComponents().getFinishButton().setEnabled(false);
    }
    else{
      this.getWizardComponents().getNextButton().setVisible(true);
      this.getWizardComponents().getFinishButton().setVisible(false);
    }    
	}
    
  @Override
  public void update() {
    boolean bSkipped = false;
    // Example: moving forward onto a DescribeSamples page whose skipDescribeSamples returns true
    // calls super.next and returns true, so that page's applyUserSettings never runs.
    if (this.getWizardComponents().getIsMovingForward())
      bSkipped = this.skipForward();
    else
      bSkipped = this.skipBackward();
    
    if (!bSkipped)
      ((LabelPanel)jPanel_label).applyUserSettings();     
  }

  @Override
  public void finish() {
    ((LabelPanel)jPanel_label).finish();
  }  
  
  public JPanel getLabelPanel(){
    return jPanel_label;
  }
  
  public JPanel getNextLabelPanel(){
    // Assumes the following wizard panel is also a SimpleLabelWizardPanel; returns null on the
    // last panel.
    if (!this.getWizardComponents().onLastPanel())
      return ((SimpleLabelWizardPanel)(this.getWizardComponents().getWizardPanel(this.getCurrentIndex()+1))).getLabelPanel();
    else
      return null;
  }

  //moves on past the current panel when it asks to be skipped
  private boolean skipForward(){
    // The names are distinct literals, so at most one check matches and super.next runs at most
    // once per call; a page whose name is not listed is never skipped.
    LabelPanel currentPanel = ((LabelPanel)jPanel_label);
    boolean bSkipped = false;
    // Each check pairs a page name with that page's own skip query; a new skippable page needs an
    // entry here and in skipBackward, with the name matching its getName.
    if (currentPanel.getName().equals("SelectDecoyFileForParsing") && currentPanel.skipDecoy()){
      bSkipped = true;
      super.next();
    }
    if (currentPanel.getName().equals("DescribeSamples") && currentPanel.skipDescribeSamples()){
      bSkipped = true;
      super.next();
    }
    if (currentPanel.getName().equals("SelectNonTargetFileForParsing") && currentPanel.skipNonTarget()){
      bSkipped = true;
      super.next();
    }
    if (currentPanel.getName().equals("SelectMSMSFileForParsing") && currentPanel.skipLCMSMS()){
      bSkipped = true;
      super.next();
    }
    if (currentPanel.getName().equals("SelectMSFileForParsing") && currentPanel.skipLCMS()){
      bSkipped = true;
      super.next();
    }
    if (currentPanel.getName().equals("ParseMsIonsData") && currentPanel.skipParseMsIonsData()){
      bSkipped = true;
      super.next();
    }        
    if (currentPanel.getName().equals("ParseMSMSFile") && currentPanel.skipParseMSMS()){
      bSkipped = true;
      super.next();
    }
    if (currentPanel.getName().equals("ParseMSFile") && currentPanel.skipParseMS()){
      bSkipped = true;
      super.next();
    }     
    if (currentPanel.getName().equals("VerifyModifications") && currentPanel.skipVerifyModsAndElements()){
      bSkipped = true;
      super.next();
    }
    if (currentPanel.getName().equals("ElementsAndResolution") && currentPanel.skipVerifyModsAndElements()){
      bSkipped = true;
      super.next();
    }    
    return bSkipped;
  }
  
  //moves back past the current panel when it asks to be skipped
  private boolean skipBackward(){
    // Mirror of skipForward using super.back, so a skipped page is passed over in both directions.
    LabelPanel currentPanel = ((LabelPanel)jPanel_label);
    boolean bSkipped = false;
    if (currentPanel.getName().equals("SelectDecoyFileForParsing") && currentPanel.skipDecoy()){
      bSkipped = true;
      super.back();
    }
    if (currentPanel.getName().equals("DescribeSamples") && currentPanel.skipDescribeSamples()){
      bSkipped = true;
      super.back();
    }
    if (currentPanel.getName().equals("SelectNonTargetFileForParsing") && currentPanel.skipNonTarget()){
      bSkipped = true;
      super.back();
    }
    if (currentPanel.getName().equals("SelectMSMSFileForParsing") && currentPanel.skipLCMSMS()){
      bSkipped = true;
      super.back();
    }
    if (currentPanel.getName().equals("SelectMSFileForParsing") && currentPanel.skipLCMS()){
      bSkipped = true;
      super.back();
    }
    if (currentPanel.getName().equals("ParseMsIonsData") && currentPanel.skipParseMsIonsData()){
      bSkipped = true;
      super.back();
    }        
    if (currentPanel.getName().equals("ParseMSMSFile") && currentPanel.skipParseMSMS()){
      bSkipped = true;
      super.back();
    }
    if (currentPanel.getName().equals("ParseMSFile") && currentPanel.skipParseMS()){
      bSkipped = true;
      super.back();
    }        
    if (currentPanel.getName().equals("VerifyModifications") && currentPanel.skipVerifyModsAndElements()){
      bSkipped = true;
      super.back();
    }
    if (currentPanel.getName().equals("ElementsAndResolution") && currentPanel.skipVerifyModsAndElements()){
      bSkipped = true;
      super.back();
    }     
    return bSkipped;
  }
    
  private boolean isValidLabel(){
    return ((LabelPanel)jPanel_label).isInputValid();    
  }
  
  private String getLabelMessage(){
    return ((LabelPanel)jPanel_label).getMessage();
  }
    
  /**
   * Called from both next and back before the wizard moves.
   */
  private void updateLabel(){
    ((LabelPanel)jPanel_label).update();    
  }
  
  private int getCurrentIndex(){
    return this.getWizardComponents().getCurrentIndex();
  }
  
}
