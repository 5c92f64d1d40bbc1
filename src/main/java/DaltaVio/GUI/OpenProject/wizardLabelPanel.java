package DaltaVio.GUI.OpenProject;

import com.lantarel.jwizardcomponent.JWizardComponents;
import com.lantarel.jwizardcomponent.JWizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Properties-wizard page: wraps one LabelPanel as a JWizardPanel and skips pages that do not apply.
 * An extension of JWizardPanel, i.e. a JPanel on itself.
 * This class takes a LabelPanel as the content panel where the
 * user can make any changes.
 * 
 * Current Implementation:
 * A page that does not apply to the project skips itself when it
 * becomes current (update), in the direction the wizard is moving:
 * the decoy and non-target file pages (skipDecoy, skipNonTarget),
 * the LC-MS/MS and LC-MS pages (skipLCMSMS, skipLCMS) and the
 * MS ions page (skipParseMsIonsData), the same rules the link
 * labels of OpenProjectWizard follow.
 * 
 * @see DaltaVio.GUI.OpenProject.LabelPanel
 *
 */
public class wizardLabelPanel extends JWizardPanel{

    /**
     * Held as a JPanel but always cast to LabelPanel; the constructor throws ClassCastException
     * for any other panel.
     */
    private JPanel jPanel_label;

    public wizardLabelPanel(JWizardComponents wizardComponents, final JPanel label){
        super( wizardComponents );

        jPanel_label = label;

    	setLayout( new GridBagLayout());
    	add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,  GridBagConstraints.CENTER,
    			GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));

    	// The Finish button stays hidden unless this panel is built while the wizard already sits
    	// on its last panel; next() and back() show it again later.
    	if( !getWizardComponents().onLastPanel() )
            getWizardComponents().getFinishButton().setVisible( false );

        // Next starts enabled; the label gets the button just below and may change this.
        getWizardComponents().getNextButton().setEnabled( true );

        ( (LabelPanel) jPanel_label ).setNextButton(getWizardComponents().getNextButton());
        ( (LabelPanel) jPanel_label ).setBackButton(getWizardComponents().getBackButton());
        ( (LabelPanel) jPanel_label ).setFinishButton(getWizardComponents().getFinishButton());

        // On the first panel there is nothing to go back to.
        if( getWizardComponents().onFirstPanel() )
            getWizardComponents().getBackButton().setEnabled( false );
    }


    public void next()
    {
        boolean goNextFlag = false;

        if (isValidLabel())
            goNextFlag = true;
        else{
            JOptionPane j = new JOptionPane();

            // When the label reports invalid input, the user may still go on by answering Yes; No
            // or closing the dialog keeps the wizard on this panel.
            int value = j.showConfirmDialog( null, getLabelMessage(), "Information", JOptionPane.YES_NO_OPTION);
            if( value == JOptionPane.YES_OPTION )
                goNextFlag = true;
        }


        if (goNextFlag){
            // The label gets update() before the move, so whatever it saves is taken from the
            // panel being left. Pages that do not apply skip themselves in update().
            updateLabel();
            // Set before super.next(): update() of the page reached reads this flag to skip on in
            // the same direction.
            getWizardComponents().setIsMovingForward(true);
            super.next();

            // On the last panel Next is hidden; Finish takes its place.
            if( getWizardComponents().onLastPanel() ){
                getWizardComponents().getNextButton().setVisible( false );
                // The Finish button is shown, focused and enabled on a later event-queue turn,
                // after the current event has finished with the buttons.
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        getWizardComponents().getFinishButton().setVisible( true );
                        getWizardComponents().getFinishButton().requestFocus();
                        getWizardComponents().getFinishButton().setEnabled(true);
                    }
                });
            }
            else{
                getWizardComponents().getNextButton().setVisible( true );
                getWizardComponents().getFinishButton().setVisible( false );
            }
        }
    }

    public void back()
    {
        // back() calls update() with no check, so edits on the panel being left are saved even
        // when its input is invalid.
        updateLabel();

        // Marks the move as backward, so a skipped page reached now moves the wizard further back.
        getWizardComponents().setIsMovingForward(false);
        super.back();

        // Reaching the last panel by going back shows Finish but leaves it disabled; only next()
        // enables it.
        if( getWizardComponents().onLastPanel() ){
            getWizardComponents().getNextButton().setVisible( false );
            getWizardComponents().getFinishButton().setVisible( true );
            getWizardComponents().getFinishButton().setEnabled(false);
        }
        else{
            getWizardComponents().getNextButton().setVisible( true );
            getWizardComponents().getFinishButton().setVisible( false );
        }
    }

    /**
     * Runs when this page becomes current: a page that does not apply moves the wizard on in the
     * same direction instead of showing its settings.
     */
    public void update(){
        // A skipped page moves on through super.next() or super.back(), not this class's next():
        // its label is neither validated nor updated, and its settings are not applied.
        if (skipThisPage()) {
            if (getWizardComponents().getIsMovingForward())
                super.next();
            else
                super.back();
            return;
        }
        ((LabelPanel)jPanel_label).applyUserSettings();
    }

    public void finish(){
        ((LabelPanel)jPanel_label).finish();
    }

    public JPanel getLabelPanel(){
        return jPanel_label;
    }

    public JPanel getNextLabelPanel(){
         // Returns null on the last panel. On any other panel the next wizard panel must be a
         // wizardLabelPanel, or the cast throws ClassCastException.
         if( !getWizardComponents().onLastPanel() ){
             return ((wizardLabelPanel)getWizardComponents().getWizardPanel(getCurrentIndex() + 1)).getLabelPanel();
         }else
             return null;
    }

    /**
     * The skip rule of this page, chosen by its name; the first and last pages are never skipped
     * since there is no page to move to.
     */
    private boolean skipThisPage(){
        LabelPanel label = (LabelPanel)jPanel_label;
        String name = label.getName();
        // Names are matched exactly. A page whose getName() returns null throws
        // NullPointerException here.
        if (name.equals("SelectDecoyFileForParsing"))
            return label.skipDecoy();
        if (name.equals("SelectNonTargetFileForParsing"))
            return label.skipNonTarget();
        // Only the LC-MS/MS and LC-MS rules check for the last panel; the decoy, non-target and MS
        // ions rules do not.
        if (name.equals("ParsedLCMSMSFiles") || name.equals("ParsedLCMSMSData"))
            return label.skipLCMSMS() && !getWizardComponents().onLastPanel();
        if (name.equals("ParsedLCMSFiles") || name.equals("ParsedLCMSData"))
            return label.skipLCMS() && !getWizardComponents().onLastPanel();
        if (name.equals("ParsedMsIonsData"))
            return label.skipParseMsIonsData();
        return false;
    }

    private boolean isValidLabel(){

        return  ( (LabelPanel)jPanel_label ).isInputValid();
    }

    private String getLabelMessage(){

        return  ( (LabelPanel)jPanel_label ).getMessage();
    }

    private void updateLabel(){

        ( (LabelPanel)jPanel_label ).update();
   }

    private int getCurrentIndex(){

        return  getWizardComponents().getCurrentIndex();
   }
}
