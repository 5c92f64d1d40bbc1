package DaltaVio.GUI.SilacProperties;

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
 * This class skips certain panels during navigation, depending on
 * the name of the current label panel ("SelectTargetFileForParsing",
 * "SelectDecoyFileForParsing", "ParsedFile" going forward and
 * "VerifiedLabelModification", "SelectNonTargetFileForParsing",
 * "PeptidesProteinsToCluster" going back) and on its
 * skipDecoy, skipNonTarget and skipParseMsIonsData flags. The LC-MS
 * files and data pages skip themselves (skipLCMS) when they become
 * current, in the direction the wizard is moving.
 * 
 * @see DaltaVio.GUI.SilacProperties.LabelPanel
 *
 */
public class wizardLabelPanel extends JWizardPanel{

    /**
     * Stored as a JPanel, but every method casts it to LabelPanel; the constructor already does,
     * so a non-LabelPanel fails with ClassCastException on construction.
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

        // Next starts enabled on every page whatever the input; validity is checked only when
        // next() runs.
        getWizardComponents().getNextButton().setEnabled( true );

        ( (LabelPanel) jPanel_label ).setNextButton(getWizardComponents().getNextButton());
        ( (LabelPanel) jPanel_label ).setBackButton(getWizardComponents().getBackButton());
        ( (LabelPanel) jPanel_label ).setFinishButton(getWizardComponents().getFinishButton());

        // Back is disabled only when the page is built while the wizard is on its first panel.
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
            // panel being left.
            updateLabel();
            // The LC-MS pages read this flag in update() to decide which way to skip, so it has to
            // be set before super.next() makes them current.
            getWizardComponents().setIsMovingForward(true);
            super.next();
            // The skip rules read the flags and name of this panel, the one being left, and not
            // the panel super.next() just moved to.
            skipForward();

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

        // Set before super.back() so a skipped LC-MS page moves further back rather than forward.
        getWizardComponents().setIsMovingForward(false);
        super.back();

        // Like skipForward, this reads the name and flags of the page being left.
        skipBackward();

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
     * Runs when this page becomes current; the LC-MS pages move the wizard on in the same
     * direction when MS-only instrument files were not used.
     */
    public void update(){
        String name = ((LabelPanel)jPanel_label).getName();
        if ((name.equals("ParsedLCMSFiles") || name.equals("ParsedLCMSData"))
                && ((LabelPanel)jPanel_label).skipLCMS() && !getWizardComponents().onLastPanel()) {
            if (getWizardComponents().getIsMovingForward())
                super.next();
            else
                super.back();
            // A skipped page returns without applyUserSettings(), so its settings are never
            // applied.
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
             // This uses the wizard's current index, not this page's own position, so it returns
             // the label of the page after whichever panel is current.
             return ((wizardLabelPanel)getWizardComponents().getWizardPanel(getCurrentIndex() + 1)).getLabelPanel();
         }else
             return null;
    }

    /**
     * skipForward moves past further panels after a step forward,
     * based on the skip flags of the current label panel, so the
     * same layout can be used for several pathways
     */
    private void skipForward(){
        // Forward order assumed here: target file, decoy file, non-target file, then the panel
        // after those. With both skips the wizard steps twice and lands on that panel; with the
        // decoy skip alone it steps once and lands on the non-target panel.
        if( ((LabelPanel)jPanel_label).getName().equals( "SelectTargetFileForParsing" )){
            // Both skips step twice past the decoy and non-target pages; skipNonTarget alone does
            // nothing here.
            if( ((LabelPanel)jPanel_label).skipDecoy() && ((LabelPanel)jPanel_label).skipNonTarget() ){
                super.next();
                super.next();
            }else if( ((LabelPanel)jPanel_label).skipDecoy()){
                super.next();
            }
        }else if( ((LabelPanel)jPanel_label).getName().equals( "SelectDecoyFileForParsing" ) ){
            if( ((LabelPanel)jPanel_label).skipNonTarget() ){
                super.next();
            }
        }else if( ((LabelPanel)jPanel_label).getName().equals( "ParsedFile" ) ){
            // With skipParseMsIonsData the page right after "ParsedFile" is stepped over.
            if( ((LabelPanel)jPanel_label).skipParseMsIonsData() ){
                super.next();
            }
        }
    }

    /**
     * This mirrors skipForward in reverse, so the panel names here and in skipForward have to
     * match the real panel order.
     */
    private void skipBackward(){
        if( ((LabelPanel)jPanel_label).getName().equals( "VerifiedLabelModification" ) ){
            // Going back from the label modification panel with both skips steps past the
            // non-target and decoy panels and returns to the target file panel.
            if( ((LabelPanel)jPanel_label).skipDecoy() && ((LabelPanel)jPanel_label).skipNonTarget() ){
                super.back();
                super.back();
            }else if( ((LabelPanel)jPanel_label).skipNonTarget() ){
                super.back();
            }
        }else if( ((LabelPanel)jPanel_label).getName().equals( "SelectNonTargetFileForParsing" ) ){
            // Going back from the non-target page with skipDecoy lands on the target file page.
            if( ((LabelPanel)jPanel_label).skipDecoy() ){
                super.back();
            }
        }else if( ((LabelPanel)jPanel_label).getName().equals( "PeptidesProteinsToCluster" ) ){
            // Mirrors the "ParsedFile" forward skip, so the page between them is stepped over both
            // ways.
            if( ((LabelPanel)jPanel_label).skipParseMsIonsData() ){
                super.back();
            }
        }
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
