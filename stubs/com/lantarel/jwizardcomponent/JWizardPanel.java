// Stand-in for the wizard framework's page base class (com.lantarel.jwizardcomponent), not served by any registry.
package com.lantarel.jwizardcomponent;

import javax.swing.JPanel;

/**
 * One page of a wizard. next() and back() move the wizard's current page one step (whichever page
 * they are called on); subclasses override them to check and save their input first and call
 * super.next() / super.back() to really move. update() runs when the page becomes current and
 * finish() when Finish is pressed on it.
 */
public abstract class JWizardPanel extends JPanel
{
	private JWizardComponents itsWizardComponents;

	public JWizardPanel(JWizardComponents _wizardComponents)
	{
		this.itsWizardComponents = _wizardComponents;
	}

	public JWizardComponents getWizardComponents()
	{
		return itsWizardComponents;
	}

	/** Moves to the page after the current one, then runs the wizard's NextAction. */
	public void next()
	{
		int index = itsWizardComponents.getCurrentIndex();
		if (itsWizardComponents.onLastPanel())
			return;
		itsWizardComponents.setCurrentIndex(index + 1);
		itsWizardComponents.getNextAction().performAction();
	}

	/** Moves to the page before the current one, then runs the wizard's BackAction. */
	public void back()
	{
		int index = itsWizardComponents.getCurrentIndex();
		if (itsWizardComponents.onFirstPanel())
			return;
		itsWizardComponents.setCurrentIndex(index - 1);
		itsWizardComponents.getBackAction().performAction();
	}

	/** Called when this page becomes the current one. */
	public void update()
	{
	}

	/** Called when Finish is pressed while this page is current. */
	public void finish()
	{
	}
}
