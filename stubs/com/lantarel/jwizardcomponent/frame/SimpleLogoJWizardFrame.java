// Stand-in for the wizard framework's window (com.lantarel.jwizardcomponent.frame), not served by any registry.
package com.lantarel.jwizardcomponent.frame;

import com.lantarel.jwizardcomponent.DefaultJWizardComponents;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A wizard window: a side panel (the caller's link panel or a logo) on the left, the page card
 * area on the right and the Back / Next / Finish / Cancel buttons below. The content pane uses a
 * GridBagLayout, so callers may add their page bodies to it before the pages take them over.
 */
public class SimpleLogoJWizardFrame extends JFrame
{
	private DefaultJWizardComponents wizardComponents = new DefaultJWizardComponents();
	private boolean bOpened = false;

	public SimpleLogoJWizardFrame(JPanel _sidePanel)
	{
		init(_sidePanel);
	}

	public SimpleLogoJWizardFrame(ImageIcon _logo)
	{
		JPanel logoPanel = new JPanel(new GridBagLayout());
		logoPanel.add(new JLabel(_logo), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		init(logoPanel);
	}

	public DefaultJWizardComponents getWizardComponents()
	{
		return wizardComponents;
	}

	private void init(JPanel _sidePanel)
	{
		JPanel content = new JPanel(new GridBagLayout());
		setContentPane(content);

		content.add(_sidePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
		content.add(wizardComponents.getWizardPanelsContainer(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		content.add(new JSeparator(), new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(wizardComponents.getBackButton());
		buttons.add(wizardComponents.getNextButton());
		buttons.add(wizardComponents.getFinishButton());
		buttons.add(wizardComponents.getCancelButton());
		content.add(buttons, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// The first page becomes current (and gets its update()) when the window first opens.
		addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				if (!bOpened)
				{
					bOpened = true;
					wizardComponents.updateComponents();
				}
			}
		});
	}
}
