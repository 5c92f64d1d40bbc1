// Stand-in for the wizard framework's page model (com.lantarel.jwizardcomponent), not served by any registry.
package com.lantarel.jwizardcomponent;

import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Holds the pages of one wizard in order, the index of the current page, the card area that
 * shows it and the Back / Next / Finish / Cancel buttons. Next and Back call the current page's
 * next() / back(); Finish calls its finish() and closes the wizard; Cancel runs the cancel action.
 */
public class DefaultJWizardComponents implements JWizardComponents
{
	private List<JWizardPanel> wizardPanelList = new ArrayList<JWizardPanel>();
	private IdentityHashMap<JWizardPanel, String> cardNames = new IdentityHashMap<JWizardPanel, String>();
	private int cardCount = 0;
	private int currentIndex = 0;
	private boolean isMovingForward = true;

	private CardLayout cardLayout = new CardLayout();
	private JPanel wizardPanelsContainer = new JPanel(cardLayout);

	private JButton backButton = new JButton("< Back");
	private JButton nextButton = new JButton("Next >");
	private JButton finishButton = new JButton("Finish");
	private JButton cancelButton = new JButton("Cancel");

	private NextAction nextAction;
	private BackAction backAction;
	private CancelAction cancelAction;

	public DefaultJWizardComponents()
	{
		nextAction = new NextAction(this);
		backAction = new BackAction(this);
		cancelAction = new CancelAction(this);

		backButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JWizardPanel panel = getCurrentPanel();
				if (panel != null)
					panel.back();
			}
		});
		nextButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JWizardPanel panel = getCurrentPanel();
				if (panel != null)
					panel.next();
			}
		});
		finishButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JWizardPanel panel = getCurrentPanel();
				if (panel != null)
					panel.finish();
				Window window = SwingUtilities.getWindowAncestor(wizardPanelsContainer);
				if (window != null)
					window.dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelAction.performAction();
			}
		});
	}

	/** Appends a page; the first page added becomes the one shown. */
	public void addWizardPanel(JWizardPanel _panel)
	{
		wizardPanelList.add(_panel);
		addCard(_panel);
		if (wizardPanelList.size() == 1)
			cardLayout.show(wizardPanelsContainer, cardNames.get(_panel));
	}

	/** Inserts _panel right after _after (at the end when _after is not a page). */
	public void addWizardPanelAfter(JWizardPanel _after, JWizardPanel _panel)
	{
		int pos = wizardPanelList.indexOf(_after);
		if (pos < 0)
		{
			addWizardPanel(_panel);
			return;
		}
		wizardPanelList.add(pos + 1, _panel);
		addCard(_panel);
		if (pos + 1 <= currentIndex)
			currentIndex++;
	}

	/** Takes a page out; the current page stays current where it can. */
	public JWizardPanel removeWizardPanel(JWizardPanel _panel)
	{
		int pos = wizardPanelList.indexOf(_panel);
		if (pos < 0)
			return null;
		wizardPanelList.remove(pos);
		wizardPanelsContainer.remove(_panel);
		cardNames.remove(_panel);
		if (pos < currentIndex)
			currentIndex--;
		else if (pos == currentIndex)
		{
			if (currentIndex >= wizardPanelList.size())
				currentIndex = Math.max(0, wizardPanelList.size() - 1);
			showCurrent();
		}
		return _panel;
	}

	public List<JWizardPanel> getWizardPanelList()
	{
		return wizardPanelList;
	}

	public JWizardPanel getWizardPanel(int _index)
	{
		return wizardPanelList.get(_index);
	}

	public JWizardPanel getCurrentPanel()
	{
		if (currentIndex < 0 || currentIndex >= wizardPanelList.size())
			return null;
		return wizardPanelList.get(currentIndex);
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}

	/**
	 * Makes the page at _index current, shows it and calls its update(). When the page changes,
	 * Back (not on the first page) and Next (not on the last) are enabled first; update() may
	 * disable them again.
	 */
	public void setCurrentIndex(int _index)
	{
		if (_index != currentIndex)
		{
			backButton.setEnabled(_index > 0);
			nextButton.setEnabled(_index < wizardPanelList.size() - 1);
		}
		currentIndex = _index;
		showCurrent();
		JWizardPanel panel = getCurrentPanel();
		if (panel != null)
			panel.update();
	}

	/** Shows the current page again and calls its update(); used when the wizard is first shown. */
	public void updateComponents()
	{
		setCurrentIndex(currentIndex);
	}

	public boolean onFirstPanel()
	{
		return currentIndex == 0;
	}

	public boolean onLastPanel()
	{
		return currentIndex == wizardPanelList.size() - 1;
	}

	public void setIsMovingForward(boolean _bForward)
	{
		this.isMovingForward = _bForward;
	}

	public boolean getIsMovingForward()
	{
		return isMovingForward;
	}

	public JButton getBackButton()
	{
		return backButton;
	}

	public JButton getNextButton()
	{
		return nextButton;
	}

	public JButton getFinishButton()
	{
		return finishButton;
	}

	public JButton getCancelButton()
	{
		return cancelButton;
	}

	public void setNextAction(NextAction _action)
	{
		this.nextAction = _action;
	}

	public NextAction getNextAction()
	{
		return nextAction;
	}

	public void setBackAction(BackAction _action)
	{
		this.backAction = _action;
	}

	public BackAction getBackAction()
	{
		return backAction;
	}

	public CancelAction getCancelAction()
	{
		return cancelAction;
	}

	/** The card area in which the current page is shown. */
	public JPanel getWizardPanelsContainer()
	{
		return wizardPanelsContainer;
	}

	private void addCard(JWizardPanel _panel)
	{
		String name = "page" + (cardCount++);
		cardNames.put(_panel, name);
		wizardPanelsContainer.add(_panel, name);
	}

	private void showCurrent()
	{
		JWizardPanel panel = getCurrentPanel();
		if (panel != null)
		{
			cardLayout.show(wizardPanelsContainer, cardNames.get(panel));
			wizardPanelsContainer.revalidate();
			wizardPanelsContainer.repaint();
		}
	}
}
