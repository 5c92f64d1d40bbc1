/*
 * Wraps one LabelPanel page in a wizard step and forwards validation, messages, updates and
 * finishing to that page. The wizard's Next, Back and Finish buttons are shared by all steps. For
 * that reason the constructor, next and back each reset the buttons' visibility and enabled state
 * for whichever step is current, and the constructor also hands the buttons to the page.
 */
package DaltaVio.GUI.ModifyDatabase.BioAnnotations;

import com.lantarel.jwizardcomponent.JWizardComponents;
import com.lantarel.jwizardcomponent.JWizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SimpleLabelWizardPanel extends JWizardPanel {


    private JPanel jPanel_label;

    /**
     * Creates instance of SimpleLabelWizardPanel.
     * @param wizardComponents
     * @param label
     */
    public SimpleLabelWizardPanel(JWizardComponents wizardComponents, JPanel label) {
        super(wizardComponents);
        this.jPanel_label = label;
        setLayout(new GridBagLayout());
        add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        // Runs while the step is being built, so it reflects the wizard before this step is added,
        // and every step built later overwrites this state.
        if (!getWizardComponents().onLastPanel())
			getWizardComponents().getFinishButton().setVisible(false);
        
        // Next starts enabled only if the page already reports valid input.
        if(((LabelPanel)jPanel_label).isInputValid())
        {	
        	getWizardComponents().getNextButton().setEnabled(true);
        }else
        	getWizardComponents().getNextButton().setEnabled(false);
        
        ((LabelPanel)jPanel_label).setNextButton(getWizardComponents().getNextButton());
        ((LabelPanel)jPanel_label).setBackButton(getWizardComponents().getBackButton());
        ((LabelPanel)jPanel_label).setFinishButton(getWizardComponents().getFinishButton());
        
        // Back stays disabled while the wizard is on its first page.
        if(getWizardComponents().onFirstPanel()){
        	getWizardComponents().getBackButton().setEnabled(false);
        }
       
        
    }
    
    
    /**
     * Invalid input shows the page's message in an error dialog and leaves the wizard where it is;
     * valid input first lets the page update itself, then moves forward.
     */
    public void next() {
        boolean goNextFlag = false;
        if (isValidLabel()) {
            goNextFlag = true;
           
        } else {
            JOptionPane optionPane = new JOptionPane();
            optionPane.showMessageDialog(this, getLabelMessage(), "Alert", JOptionPane.ERROR_MESSAGE);

        }
        if (goNextFlag) {
            updateLabel();
            super.next();
            if (getWizardComponents().onLastPanel()) {
                getWizardComponents().getNextButton().setVisible(false);
                // On the last page, Finish is shown, focused and left disabled, all deferred until
                // the current event has been handled.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        getWizardComponents().getFinishButton().setVisible(true);
                        getWizardComponents().getFinishButton().requestFocus();
                        getWizardComponents().getFinishButton().setEnabled(false);
                    }
                });
            } else {
                getWizardComponents().getNextButton().setVisible(true);
                getWizardComponents().getFinishButton().setVisible(false);
            }            
        }
    }

    /**
     * Going back skips validation, but the page still updates before the move.
     */
    public void back(){
        updateLabel();
        super.back();
        if (getWizardComponents().onLastPanel()) {
            getWizardComponents().getNextButton().setVisible(false);
            getWizardComponents().getFinishButton().setVisible(true);
            getWizardComponents().getFinishButton().setEnabled(false);
        } else {
            getWizardComponents().getNextButton().setVisible(true);
            getWizardComponents().getFinishButton().setVisible(false);
        }
    }
    
    /**
     * Calls the page's applyUserSettings, whereas updateLabel calls the page's update.
     */
    public void update() {
        ((LabelPanel)jPanel_label).applyUserSettings();
        
    }

    public void finish(){
        ((LabelPanel)jPanel_label).finish();
    }
    

    /**
     * Gets the JPanel for this wizard panel.
     * 
     * @return jPanel_label
     */
    public JPanel getLabelPanel(){
        return jPanel_label;
    }
    
    /**
     * Gets the next label panel.
     * @return next Label panel.
     */
    public JPanel getNextLabelPanel() {     
        // Casts the following wizard step, so every step must be a SimpleLabelWizardPanel; from
        // index 0 it returns the page at index 1, and on the last step it returns null.
        if(!getWizardComponents().onLastPanel()){     
        return ((SimpleLabelWizardPanel) getWizardComponents().getWizardPanel(getCurrentIndex() + 1)).getLabelPanel();                 
        }
        return null;
    }


    private boolean isValidLabel() {        
        return ((LabelPanel)jPanel_label).isInputValid();
    }

    private String getLabelMessage() {
        return ((LabelPanel)jPanel_label).getMessage();
    }

    private void updateLabel() {
        ((LabelPanel)jPanel_label).update();
    }

    /**
     * Index of the page the wizard currently shows, which is not necessarily this step's own
     * position.
     */
    private int getCurrentIndex() {
        return getWizardComponents().getCurrentIndex();
    }
}
