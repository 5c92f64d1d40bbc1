/*
 * Base panel for the steps. It keeps references to the Back, Next and Finish buttons handed in
 * through the setters. It also supplies empty hooks (finish, update, applyUserSettings), skip
 * checks that all return false, an isInputValid that returns true and a generic message, which
 * subclasses override as needed.
 */
package DaltaVio.GUI.SilacProperties;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *  The base class of the steps in silac properties creating process. 
 * 
 */
public class LabelPanel extends JPanel {

	private JButton backButton;
	private JButton nextButton;
	private JButton finishButton;

	/**
	 * Non-opaque, so whatever is behind each step panel shows through.
	 */
	public LabelPanel() {
		this.setOpaque(false);
	}
	

	public void finish() {}
	
	public boolean skipParseMsIonsData() { return false;}
        
        public boolean skipClustering() { return false;}
        
	public boolean skipDecoy() { return false;}
	
	public boolean skipNonTarget() { return false;}
	
	public boolean skipLCMS() { return false;}

	public String getName(){return "LabelPanel";}
        
        public void update(){}
        
	public void applyUserSettings() { }
	
	public boolean isInputValid() {return true;}

	public String getMessage() {return "unknown message";}
	
	/**
	 * The button references start out null and are only stored here, never created.
	 */
	public void setBackButton(JButton _button) { backButton = _button;	}

	public void setNextButton(JButton _button) { nextButton = _button; }
	
	public JButton getBackButton() { return backButton;	}

	public JButton getNextButton() { return nextButton;	}
	
	public void setFinishButton(JButton _button) { finishButton = _button;	}

	public JButton getFinishButton() { return finishButton;	}
	
}
