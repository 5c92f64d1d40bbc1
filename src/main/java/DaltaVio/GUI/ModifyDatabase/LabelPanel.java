package DaltaVio.GUI.ModifyDatabase;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Base for every wizard page. Its defaults say the input is never valid, skip nothing, and do
 * nothing on update or finish, so each page overrides only what it needs.
 */
public class LabelPanel extends JPanel {
	private JButton backButton;
	private JButton nextButton;
	private JButton finishButton;

	public LabelPanel() {
		setOpaque(false );
	}
	
	public void finish(){
		
	}

	public boolean skipHyperlink() {
		return false;
	}

	public boolean skipAnnotation() {
		return false;
	}

	/**
	 * This overrides Component.getName and ignores setName, so a subclass has to override it again
	 * to be told apart by name.
	 */
	public String getName() {
		return "LabelPanel";
	}

	public void update() {}
	/*
	 * This one used for initializing the panel 
	 */
	public void applyUserSettings() {}

	/**
	 * The default is false, so a wizard that checks this asks for confirmation before leaving any
	 * page that does not override it.
	 */
	public boolean isInputValid() {
		return false;
	}

	public String getMessage() {
		return "unknown message";
	}

	
	/**
	 * @param _button The backButton to set.
	 */
	public void setBackButton( JButton _button ) {
		backButton = _button;
	}	
	
	/**
	 * @param _button The nextButton to set.
	 */
	public void setNextButton( JButton _button ) {
		nextButton = _button;
	}
	
	/**
	 * @return Returns the backButton.
	 */
	public JButton getBackButton() {
		return backButton;
	}
	/**
	 * @return Returns the nextButton.
	 */
	public JButton getNextButton() {
		return nextButton;
	}
	
	/**
	 * @param _finishButton The finishButton to set.
	 */
	public void setFinishButton(JButton _finishButton) {
		this.finishButton = _finishButton;
	}
	/**
	 * @return Returns the finishButton.
	 */
	public JButton getFinishButton() {
		return finishButton;
	}
}
