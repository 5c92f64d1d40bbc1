/*
 * Base panel for steps driven by back, next and finish buttons, supplying default answers that
 * subclasses such as DescribeSamples override. Every skip query returns false, input validation
 * fails by default while going back is allowed, and update, applyUserSettings and the progress
 * hooks do nothing. The three buttons are only stored and handed back for whoever sets them. isInt
 * and isDouble give subclasses a parse check that returns false instead of throwing.
 */
package DaltaVio.GUI.NewProject;

import javax.swing.JButton;
import javax.swing.JPanel;

public class LabelPanel extends JPanel 
{
	private JButton backButton;
	private JButton nextButton;
	private JButton finishButton;
	
	public LabelPanel()
	{
		// Transparent so the container's background shows behind each step.
		this.setOpaque(false);
	}
	
	/**
	 * Any exception from parsing, including for null, yields false; parseInt does not trim, so "
	 * 3" is rejected here while isDouble(" 3") accepts it because parseDouble ignores surrounding
	 * whitespace.
	 */
	public boolean isInt(String _val)
	{
		try
		{
			Integer.parseInt(_val);
			return true;
		}
		catch (Exception _e)
		{
			return false;
		}
	}
	
	public boolean isDouble(String _val)
	{
		try
		{
			Double.parseDouble(_val);
			return true;
		}
		catch (Exception _e)
		{
			return false;
		}
	}
	
	public void finish()
	{
		
	}
	
	public void finishProcessing()
	{
		
	}
	
	public boolean skipParseMSMS()
	{
		return false;
	}

	public boolean skipParseMS()
	{
		return false;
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
	
	public boolean skipLCMSMS()
	{
		return false;
	}
	
	public boolean skipLCMS()
	{
		return false;
	}
	
	public boolean skipParseSliacMsIonData()
	{
		return false;
	}
	
	public boolean skipPeptidesProteinsToCluster()
	{
		return false;
	}
	
	public boolean skipParseMSMSFile()
	{
		return false;
	}
	
	public boolean skipParseSilacFile()
	{
		return false;
	}
	
	public boolean skipDescribeSamples()
	{
		return false;
	}
	
	public boolean skipVerifyModsAndElements()
	{
		return false;
	}
	
	/**
	 * Overrides Component.getName with a fixed string, which subclasses replace with their own.
	 */
	public String getName()
	{
		return "LabelPanel";
	}

	public void update()
	{
		
	}
	
	public void applyUserSettings()
	{
		
	}

	/**
	 * A subclass that does not override this reports its input as invalid.
	 */
	public boolean isInputValid()
	{
		return false;
	}

	public boolean isInputValidBack()
	{
		return true;
	}
	
	public String getMessage()
	{
		return "unknown message";
	}

	public String getBackMessage()
	{
		return "unknown message";
	}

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

	public void licenseGUIClosed(boolean _licensed)
	{
		
	}

	public void initProgressBarCurrent(int _iNumFiles)
	{
		
	}

	public void updateProgressBarCurrent(int _iNumFiles)
	{
		
	}

	public void setProgressBarCurrentIndeterminant(String _sMessage)
	{
		
	}
}
