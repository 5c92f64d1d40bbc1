/*
 * A transparent Swing panel that gives default answers for one step of a multi-step dialog: every
 * skip check returns false, input always counts as valid, and finish, update and applyUserSettings
 * do nothing. It also keeps the back, next and finish buttons handed in from outside.
 */
package DaltaVio.GUI.OpenProject;

import javax.swing.JButton;
import javax.swing.JPanel;

public class LabelPanel extends JPanel {

    /**
     * The three button fields stay null until their setters run, so the getters return null before
     * that.
     */
    private JButton backButton;
    private JButton nextButton;
    private JButton finishButton;

    /**
     * Constructor
     */
    public LabelPanel() {
        // Transparent, so the parent container's background shows through.
        this.setOpaque(false);
    }

    /**
     * finish method, does nothing by default
     */
    public void finish() {
    }

    /**
     * skip parsing the MS ions data
     */
    public boolean skipParseMsIonsData() {
        return false;
    }

    /**
     * skip clustering
     */
    public boolean skipClustering() {
        return false;
    }

    /**
     * skip decoy
     */
    public boolean skipDecoy() {
        return false;
    }

    /**
     * skip LCMSMS
     */
    public boolean skipLCMSMS() {
        return false;
    }

    public boolean skipLCMS() {

        return false;
    }

    public boolean skipNonTarget() {

        return false;
    }

    /**
     * get the name of this panel
     */
    @Override
    public String getName() {
        // Fixed string, so a name set through setName is never returned here.
        return "LabelPanel";
    }

    public void update() {
    }

    public void applyUserSettings() {
    }

    public boolean isInputValid() {
        return true;
    }

    public String getMessage() {
        return "unknown message";
    }

    public void setBackButton(final JButton _button) {
        // Only stores the reference; the panel neither adds the button nor attaches listeners.
        backButton = _button;
    }

    public void setNextButton(final JButton _button) {
        nextButton = _button;
    }

    public JButton getBackButton() {
        return backButton;
    }

    public JButton getNextButton() {
        return nextButton;
    }

    public void setFinishButton(final JButton _button) {
        finishButton = _button;
    }

    public JButton getFinishButton() {
        return finishButton;
    }

}
