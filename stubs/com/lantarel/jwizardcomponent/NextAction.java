// Stand-in for the wizard framework's after-Next hook (com.lantarel.jwizardcomponent), not served by any registry.
package com.lantarel.jwizardcomponent;

/**
 * Runs after the wizard has moved forward to a new page (the page index is already the new one).
 * The default does nothing; wizards override performAction() to follow the move.
 */
public class NextAction
{
	// Private on purpose: anonymous subclasses must see their enclosing wizard's own fields.
	private JWizardComponents itsWizardComponents;

	public NextAction(JWizardComponents _wizardComponents)
	{
		this.itsWizardComponents = _wizardComponents;
	}

	public void performAction()
	{
	}
}
