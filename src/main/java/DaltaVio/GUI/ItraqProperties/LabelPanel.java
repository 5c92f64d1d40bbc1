/*
 * Base wizard page panel whose hooks return fixed defaults: nothing to finish, update or apply, no
 * page skipped, and input always valid. It also holds references to the back, next and finish
 * buttons. A subclass that overrides none of these behaves as an always-valid, never-skipped page.
 */
package DaltaVio.GUI.ItraqProperties;

import javax.swing.JButton;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class LabelPanel extends JPanel
{
    private JButton backButton = null;

    private JButton nextButton = null;
    
    private JButton finishButton = null;
    

    public LabelPanel()
    {
        // Not opaque, so the parent's background shows through the page.
        setOpaque(false);
    }
    
    public void finish()
    {
    	return;
    }

    
    public boolean skipParseMsIonsData()
    {
    	return false;
    }
    
    public boolean skipClustering()
    {
    	return false;
    }
    

    public boolean skipDecoy()
    {
    	return false;
    }
    
    public boolean skipNonTarget()
    {
    	return false;
    }
    

    /**
     * Overrides Component.getName, so a name set with setName is never returned.
     */
    public String getName()
    {
        return "LabelPanel";
    }	
    

    public void update()
    {
        return;
    }
    

    public void applyUserSettings() 
    {
    	return;
    }

    public boolean isInputValid()
    {
        return true;
    }

    /**
     * Used to give requirements of this page only
     */
    public String getMessage()
    {
        return "unknown message";
    }

    
    /**
     * Only stores the reference; the button itself is left unchanged.
     */
    public void setBackButton(JButton _button)
    {
        this.backButton = _button;
    }

    
    public void setNextButton(JButton _button)
    {
        this.nextButton = _button;
    }
    
    public JButton getBackButton()
    {
    	return this.backButton;
    }
    
    public JButton getNextButton()
    {
    	return this.nextButton;
    }
    
    public void setFinishButton(JButton _button)
    {
        this.finishButton = _button;
    }
    
    public JButton getFinishButton()
    {
    	return this.finishButton;
    }
   
    
}
