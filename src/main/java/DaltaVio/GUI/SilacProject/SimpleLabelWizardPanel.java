/*
 * Wraps one LabelPanel as a page of a JWizardComponents wizard, connecting the wizard's Next, Back
 * and Finish buttons to the label's validation and update methods. Moving forward runs the label's
 * validity check first. If the check fails and the label supplies a message, the user may confirm
 * to continue anyway. Both next and back call the label's update before the wizard changes page,
 * and they record the direction in the wizard's isMovingForward flag. update reads that flag to
 * decide whether certain named panels should be passed over in that direction, and it reloads the
 * label's settings only when no skip happened.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.jwizardcomponent.JWizardComponents;
import com.lantarel.jwizardcomponent.JWizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SimpleLabelWizardPanel extends JWizardPanel {

    /**
     * Held as a JPanel, but every use casts it to LabelPanel, so passing any other panel type
     * fails with ClassCastException.
     */
    private JPanel jPanel_label;

    public SimpleLabelWizardPanel(JWizardComponents wizardComponents, JPanel label) {
        super(wizardComponents);

        jPanel_label = label;

        setLayout(new GridBagLayout());
        // The label fills the single grid cell in both directions with no insets.
        add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        // Finish stays hidden unless the wizard reports being on its last panel when this page is
        // built.
        if (!getWizardComponents().onLastPanel()) {
            getWizardComponents().getFinishButton().setVisible(false);
        }

        // The initial Next state follows the label's own validity; the label receives the buttons
        // below so it can change them itself later.
        if (((LabelPanel) jPanel_label).isInputValid()) {
            getWizardComponents().getNextButton().setEnabled(true);
        } else {
            getWizardComponents().getNextButton().setEnabled(false);
        }

        ((LabelPanel) jPanel_label).setNextButton(getWizardComponents().getNextButton());
        ((LabelPanel) jPanel_label).setBackButton(getWizardComponents().getBackButton());
        ((LabelPanel) jPanel_label).setFinishButton(getWizardComponents().getFinishButton());

        // There is nothing before the first page, so Back is disabled there.
        if (getWizardComponents().onFirstPanel()) {
            getWizardComponents().getBackButton().setEnabled(false);
        }
    }

    public void next() {
        // This flag is read by update to choose between skipForward and skipBackward.
        getWizardComponents().setIsMovingForward(true); // moving forward

        boolean goNextFlag = false;

        if (isValidLabel()) {
            goNextFlag = true;
        } else {
            // With invalid input and no message, goNextFlag stays false and the wizard does not
            // move.
            if (getLabelMessage() != null) {
                JOptionPane pane = new JOptionPane();
                final int value = pane.showConfirmDialog(null, getLabelMessage(),
                        "Information", JOptionPane.YES_NO_OPTION);

                // A value of 0 is JOptionPane.YES_OPTION, so answering Yes advances despite the
                // failed check; No or closing the dialog keeps the page.
                if (value == 0) {
                    goNextFlag = true;
                }
            }
        }

        if (goNextFlag) {
            // validation is successful; update label
            updateLabel();

            super.next();

            // onLastPanel now refers to the page just reached, so the buttons are set for that
            // page.
            if (getWizardComponents().onLastPanel()) {
                getWizardComponents().getNextButton().setVisible(false);

                // Showing Finish and focusing it are queued behind the current event so they
                // happen after the page change finishes.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        getWizardComponents().getFinishButton().setVisible(true);
                        getWizardComponents().getFinishButton().requestFocus();
                    }
                });

            } else {
                getWizardComponents().getNextButton().setVisible(true);
                getWizardComponents().getFinishButton().setVisible(false);
            }
        }
    }

    /**
     * Going back never validates; the label is still updated so its edits are not lost.
     */
    public void back() {
        getWizardComponents().setIsMovingForward(false); // moving backward
        updateLabel();

        super.back();

        if (getWizardComponents().onLastPanel()) {
            getWizardComponents().getNextButton().setVisible(false);
            getWizardComponents().getFinishButton().setVisible(true);
            // Landing on the last page while moving back shows Finish but leaves it disabled.
            getWizardComponents().getFinishButton().setEnabled(false);
        } else {
            getWizardComponents().getNextButton().setVisible(true);
            getWizardComponents().getFinishButton().setVisible(false);
        }
    }

    /**
     * When a skip has already moved the wizard, this label's settings are not reloaded because it
     * is no longer the page being shown.
     */
    public void update() {
        boolean bSkipped = false;

        if (getWizardComponents().getIsMovingForward()) {
            bSkipped = skipForward();
        } else {
            bSkipped = skipBackward();
        }
        if (!bSkipped) {
            // data may be set by outside classes;
            // make sure panel is updated before it is displayed
            ((LabelPanel) jPanel_label).applyUserSettings();
        }
    }

    public void finish() {
        ((LabelPanel) jPanel_label).finish();
    }

    public JPanel getLabelPanel() {
        return jPanel_label;
    }

    /**
     * Returns the label of the following page, or null on the last page. The following wizard page
     * must also be a SimpleLabelWizardPanel or the cast throws.
     */
    public JPanel getNextLabelPanel() {
        if (!getWizardComponents().onLastPanel()) {
            return ((SimpleLabelWizardPanel) getWizardComponents().getWizardPanel(getCurrentIndex() + 1)).getLabelPanel();
        } else {
            return null;
        }
    }

    /**
     * Each of the six checks compares the label's name with a different string, so at most one
     * matches, and each call advances at most one extra page. Example: a label named
     * "SelectDecoyFileForParsing" whose skipDecoy() is true makes super.next() run and the method
     * return true. Three of the names share the skipLCMS predicate. A null name from the label
     * would throw NullPointerException here.
     */
    private boolean skipForward() {
        LabelPanel currentPanel = (LabelPanel) jPanel_label;
        boolean bSkipped = false;

        if (currentPanel.getName().equals("SelectDecoyFileForParsing")) {

            if (currentPanel.skipDecoy()) {
                bSkipped = true;
                super.next();
            }
        }

        if (currentPanel.getName().equals("SelectNonTargetFileForParsing")) {

            if (currentPanel.skipNonTarget()) {
                bSkipped = true;
                super.next();
            }
        }

        if (currentPanel.getName().equals("SelectMSFileForParsing")) {

            if (currentPanel.skipLCMS()) {
                bSkipped = true;
                super.next();
            }
        }

        if (currentPanel.getName().equals("ParsedLCMSFiles")) {
            if (currentPanel.skipLCMS()) {
                bSkipped = true;
                super.next();
            }
        }

        if (currentPanel.getName().equals("ParseMsIonsData")) {
            if (currentPanel.skipParseMsIonsData()) {
                bSkipped = true;
                super.next();
            }
        }

        if (currentPanel.getName().equals("ParsedLCMSData")) {
            if (currentPanel.skipLCMS()) {
                bSkipped = true;
                super.next();
            }
        }
        return bSkipped;
    }

    /**
     * Mirror of skipForward using the same names and predicates, but it steps back one page with
     * super.back() when a predicate holds.
     */
    private boolean skipBackward() {
        LabelPanel currentPanel = (LabelPanel) jPanel_label;
        boolean bSkipped = false;

        if (currentPanel.getName().equals("SelectDecoyFileForParsing")) {

            if (currentPanel.skipDecoy()) {
                bSkipped = true;
                super.back();
            }
        }

        if (currentPanel.getName().equals("SelectNonTargetFileForParsing")) {

            if (currentPanel.skipNonTarget()) {
                bSkipped = true;
                super.back();
            }
        }

        if (currentPanel.getName().equals("SelectMSFileForParsing")) {

            if (currentPanel.skipLCMS()) {
                bSkipped = true;
                super.back();
            }
        }

        if (currentPanel.getName().equals("ParsedLCMSFiles")) {
            if (currentPanel.skipLCMS()) {
                bSkipped = true;
                super.back();
            }
        }

        if (currentPanel.getName().equals("ParseMsIonsData")) {
            if (currentPanel.skipParseMsIonsData()) {
                bSkipped = true;
                super.back();
            }
        }

        if (currentPanel.getName().equals("ParsedLCMSData")) {
            if (currentPanel.skipLCMS()) {
                bSkipped = true;
                super.back();
            }
        }
        return bSkipped;
    }

    /**
     * Forward validity used by next(); it decides whether the confirmation dialog appears.
     */
    private boolean isValidLabel() {
        return ((LabelPanel) jPanel_label).isInputValid();
    }

    private boolean isValidLabelBack() {
        return ((LabelPanel) jPanel_label).isInputValidBack();
    }

    /**
     * A null return means an invalid label gives the user no option to continue.
     */
    private String getLabelMessage() {
        return ((LabelPanel) jPanel_label).getMessage();
    }

    private String getLabelBackMessage() {
        return ((LabelPanel) jPanel_label).getBackMessage();
    }

    private void updateLabel() {
        ((LabelPanel) jPanel_label).update();
    }

    /**
     * Index within the wizard, used by getNextLabelPanel to find the following page.
     */
    private int getCurrentIndex() {
        return getWizardComponents().getCurrentIndex();
    }
}
