// Stand-in for the wizard framework's cancel action (com.lantarel.jwizardcomponent), not served by any registry.
package com.lantarel.jwizardcomponent;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Aborts the wizard: closes the window that holds its pages.
 */
public class CancelAction
{
	private DefaultJWizardComponents itsWizardComponents;

	public CancelAction(DefaultJWizardComponents _wizardComponents)
	{
		this.itsWizardComponents = _wizardComponents;
	}

	public void performAction()
	{
		Window window = SwingUtilities.getWindowAncestor(itsWizardComponents.getWizardPanelsContainer());
		if (window != null)
			window.dispose();
	}
}
