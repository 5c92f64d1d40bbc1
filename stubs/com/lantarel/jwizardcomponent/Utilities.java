// Stand-in for the wizard framework's helpers (com.lantarel.jwizardcomponent), not served by any registry.
package com.lantarel.jwizardcomponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

public class Utilities
{
	/** Places the component in the middle of the screen, at its current size. */
	public static void centerComponentOnScreen(Component _component)
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = _component.getSize();
		_component.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}
}
