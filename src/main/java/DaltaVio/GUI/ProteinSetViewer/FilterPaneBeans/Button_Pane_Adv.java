package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

// Button pane under the advanced filter pane: the same as the intermediate one (the basic buttons
// plus filtering of a previous protein set).
public class Button_Pane_Adv extends Button_Pane_Mid {

	/**
	 * Adds nothing to the intermediate pane; the "filter previous protein set" panel comes from
	 * Button_Pane_Mid.
	 */
	public Button_Pane_Adv() {
		super();
	}
}
