/*
 * Wraps one LabelPanel as a step of a JWizardComponents wizard and drives the shared next, back
 * and finish buttons around it. Moving forward asks the label whether its input is valid, offering
 * a yes/no override when it has a message, then saves the label's state with update before
 * advancing. After each move the wizard may advance or retreat further, skipping panels that the
 * label's skip flags mark as not applying, chosen by comparing the label's getName result with
 * fixed names. Finish is shown only on the last panel.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.jwizardcomponent.JWizardComponents;
import com.lantarel.jwizardcomponent.JWizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SimpleLabelWizardPanel extends JWizardPanel
{
	private JPanel jPanel_label;

	/**
	 * jpLabel must be a LabelPanel: it is cast in this constructor, so any other panel fails with
	 * a ClassCastException. It fills the single grid cell with no insets.
	 */
	public SimpleLabelWizardPanel(JWizardComponents wizardComponents, JPanel jpLabel)
	{
		super(wizardComponents);
		jPanel_label = jpLabel;
		setLayout(new GridBagLayout());
		add(jpLabel, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0));

		if(!getWizardComponents().onLastPanel()){
			getWizardComponents().getFinishButton().setVisible(false);
		}

		// Next starts enabled only if the label's current input is already valid; the label then
		// receives the three buttons so it can toggle them itself.
		if(((LabelPanel)jPanel_label).isInputValid()){
			getWizardComponents().getNextButton().setEnabled(true);
		}else{
			getWizardComponents().getNextButton().setEnabled(false);
		}

		((LabelPanel)jPanel_label).setNextButton(getWizardComponents().getNextButton());
		((LabelPanel)jPanel_label).setBackButton(getWizardComponents().getBackButton());
		((LabelPanel)jPanel_label).setFinishButton(getWizardComponents().getFinishButton());

		if(getWizardComponents().onFirstPanel()){
			getWizardComponents().getBackButton().setEnabled(false);
		}
	}
	
	/**
	 * Proceeds when the label is valid; otherwise, if it has a message, a yes/no dialog lets the
	 * user continue anyway, and a null message keeps the wizard where it is.
	 */
	public void next()
	{
		boolean goNextFlag = false;

		if(isValidLabel())
		{
			goNextFlag = true;
		}
		else if( getLabelMessage()!=null )
		{
			int value = JOptionPane.showConfirmDialog(this, getLabelMessage(), "Information", JOptionPane.YES_NO_OPTION);
			if(value == JOptionPane.YES_OPTION)
			{
				goNextFlag=true;
			}
		}

		if(goNextFlag)
		{
			// Saved before the move, so the following step and skipForward run after the label has
			// written its state.
			updateLabel();
			super.next();
			skipForward();
			if (getWizardComponents().onLastPanel()){
				getWizardComponents().getNextButton().setVisible(false);
				// Finish is shown and focused through invokeLater, so this runs after the current
				// event has been handled.
				SwingUtilities.invokeLater( new Runnable() {
					public void run()
					{
						getWizardComponents().getFinishButton().setVisible(true);
						getWizardComponents().getFinishButton().requestFocus();
					}
				});
			}else{
				getWizardComponents().getNextButton().setVisible(true);
				getWizardComponents().getFinishButton().setVisible(false);
			}
		}
	}

	/**
	 * Only a label named DescribeCorrectionFactor can block going back, and only when its back
	 * input is invalid and the user answers no; every other label always goes back.
	 */
	public void back()
	{
		boolean goBackFlag = true;

		if(((LabelPanel)jPanel_label).getName().equals("DescribeCorrectionFactor") && !isValidLabelBack() )
		{
			int value = JOptionPane.showConfirmDialog(this, getLabelBackMessage(), "Information", JOptionPane.YES_NO_OPTION);
			if(value == JOptionPane.NO_OPTION)
			{
				goBackFlag = false;
			}
		}

		if(goBackFlag)
		{
			updateLabel();
			super.back();
			skipBackward();
			// Landing on the last panel by going back shows Finish but leaves it disabled.
			if (getWizardComponents().onLastPanel()){
				getWizardComponents().getNextButton().setVisible(false);
				getWizardComponents().getFinishButton().setVisible(true);
				getWizardComponents().getFinishButton().setEnabled(false);
			}else{
				getWizardComponents().getNextButton().setVisible(true);
				getWizardComponents().getFinishButton().setVisible(false);
			}
		}
	}

	/**
	 * Opposite direction to updateLabel: refreshes the label's controls from the settings.
	 */
	public void update()
	{
		((LabelPanel)jPanel_label).applyUserSettings();
	}
	
	public void finish()
	{
		((LabelPanel)jPanel_label).finish();
	}

	public JPanel getLabelPanel(){return jPanel_label;}

	/**
	 * Returns the label of the panel at the next index, or null on the last panel; the panel there
	 * must also be a SimpleLabelWizardPanel.
	 */
	public JPanel getNextLabelPanel()
	{
		if(!getWizardComponents().onLastPanel())
		{
			return ((SimpleLabelWizardPanel)getWizardComponents().getWizardPanel(getCurrentIndex()+1)).getLabelPanel();
		}

		return null;
	}

	// Moves past the following panels that do not apply to the current settings
	private void skipForward()
	{
		// Names are those of the label just left. From SelectTargetFileForParsing, when both skip
		// flags hold the wizard moves two more panels, three in total with the earlier move; with
		// only skipDecoy it moves one more; with only skipNonTarget it moves no further from here.
		if(  ((LabelPanel)jPanel_label).getName().equals("SelectTargetFileForParsing") )
		{
			if(((LabelPanel)jPanel_label).skipDecoy() && ((LabelPanel)jPanel_label).skipNonTarget()  )
			{
				super.next(); super.next();
			}
			else if(((LabelPanel)jPanel_label).skipDecoy()  )
			{
				super.next();
			}
		}
		else if(  ((LabelPanel)jPanel_label).getName().equals("ParseFile") )
		{
			if(((LabelPanel)jPanel_label).skipParseMsIonsData()  )
			{
				super.next();
			}
		}
		else if(  ((LabelPanel)jPanel_label).getName().equals("SelectDecoyFileForParsing") )
		{
			if(((LabelPanel)jPanel_label).skipNonTarget()  )
			{
				super.next();
			}
		}
		else if(  ((LabelPanel)jPanel_label).getName().equals("DescribeProteome") )
		{
			if(((LabelPanel)jPanel_label).skipDescribeSamples()  )
			{
				super.next();
			}
		}
		else if(  ((LabelPanel)jPanel_label).getName().equals("SelectLabelModification") )
		{
			if(((LabelPanel)jPanel_label).skipLCMSMS()  )
			{
				super.next();
			}
		}
		else if(  ((LabelPanel)jPanel_label).getName().equals("ParseMSMSFile") )
		{
			if(((LabelPanel)jPanel_label).skipLCMSMS()  )
			{
				super.next();
			}
		}
	}

	// Moves back past the preceding panels that do not apply to the current settings
	private void skipBackward()
	{
		// From SelectLabelModification both flags step back two more panels and skipNonTarget
		// alone one more; skipDecoy alone adds no step here.
		if(  ((LabelPanel)jPanel_label).getName().equals("SelectLabelModification") )
		{
			if( ((LabelPanel)jPanel_label).skipDecoy()&&((LabelPanel)jPanel_label).skipNonTarget()  )
			{
				super.back(); super.back();
			}
			else if(((LabelPanel)jPanel_label).skipNonTarget()  )
			{
				super.back();
			}
		}
		else if(  ((LabelPanel)jPanel_label).getName().equals("SelectNonTargetFileForParsing") )
		{
			if( ((LabelPanel)jPanel_label).skipDecoy() )
			{
				super.back();
			}
		}
		else if(  ((LabelPanel)jPanel_label).getName().equals("ChooseDatabase") )
		{
			if( ((LabelPanel)jPanel_label).skipDescribeSamples() )
			{
				super.back();
			}
		}
		else if(  ((LabelPanel)jPanel_label).getName().equals("PeptideProteinOptions") )
		{
			if( ((LabelPanel)jPanel_label).skipLCMSMS() )
			{
				super.back();
			}
		}
		else if(  ((LabelPanel)jPanel_label).getName().equals("PeptidesProteinsToCluster") )
		{
			if( ((LabelPanel)jPanel_label).skipParseMsIonsData() )
			{
				super.back();
			}
		}
	}

	private boolean isValidLabel()
	{
		return ((LabelPanel)jPanel_label).isInputValid();
	}

	private boolean isValidLabelBack()
	{
		return ((LabelPanel)jPanel_label).isInputValidBack();
	}

	private String getLabelMessage()
	{
		return ((LabelPanel)jPanel_label).getMessage();
	}

	private String getLabelBackMessage()
	{
		return ((LabelPanel)jPanel_label).getBackMessage();
	}

	private void updateLabel()
	{
		((LabelPanel)jPanel_label).update();
	}

	private int getCurrentIndex()
	{
		return getWizardComponents().getCurrentIndex();
	}
}
