// Stand-in for the wizard framework's page-model interface (com.lantarel.jwizardcomponent), not served by any registry.
package com.lantarel.jwizardcomponent;

import javax.swing.JButton;

/**
 * The shared state of one wizard: its pages, the current page and the Back / Next / Finish
 * buttons every page steers.
 */
public interface JWizardComponents
{
	public JButton getBackButton();

	public JButton getNextButton();

	public JButton getFinishButton();

	public int getCurrentIndex();

	/** Makes the page at _index current, shows it and calls its update(). */
	public void setCurrentIndex(int _index);

	public JWizardPanel getWizardPanel(int _index);

	public boolean onFirstPanel();

	public boolean onLastPanel();

	public void setIsMovingForward(boolean _bForward);

	public boolean getIsMovingForward();

	/** The hook run after every forward move. */
	public NextAction getNextAction();

	/** The hook run after every backward move. */
	public BackAction getBackAction();
}
