/*
 * Base panel for the wizard's pages: SimpleLabelWizardPanel calls its validation, message, update
 * and finish hooks and hands it the wizard's buttons.
 */
package DaltaVio.GUI.ModifyDatabase.BioAnnotations;

import javax.swing.JButton;
import javax.swing.JPanel;

public class LabelPanel extends JPanel {
    private JButton backButton;
    private JButton nextButton;
    private JButton finishButton;
    /**
     * Creates instance of Label panel.
     */
    public LabelPanel() {
        // Transparent so the wizard's background shows through.
        setOpaque(false);
    }
    public void finish(){}
    public boolean skipHyperlink() {
        return false;
    }
    public String getName(){
        return "LabelPanel";
    }
    public void update(){
        
    }
    public void applyUserSettings(){}
    /**
     * By default input is invalid, so the wrapping wizard step disables Next and will not move
     * forward until a subclass reports otherwise.
     */
    public boolean isInputValid(){
        return false;
    }
    public String getMessage(){
    	return "unknown message";
    }
    public void setBackButton(JButton _button){
    	backButton = _button; 
    }
    
    public void setNextButton(JButton _button){
        nextButton = _button; 
    }
    
    public JButton getBackButton(){
        return  backButton;
    }
    
    public JButton getNextButton(){
    	return  nextButton;
    }

	public void setFinishButton(JButton finishButton) {
		this.finishButton = finishButton;
	}

	public JButton getFinishButton() {
		return finishButton;
	}
    
    
    
}
