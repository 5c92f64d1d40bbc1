package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

// Basic probability filter panel: minimum peptide and protein group probability boxes. It is the
// intermediate pane with its middle row (min protein probability) hidden; the layout leaves no gap.
public class TPP_Pane_Bsc extends TPP_Pane_Mid {  
	
	/**
	 * Constructor
	 */
	public TPP_Pane_Bsc() {
		// getComponent(1) relies on super() having added the rows; hiding keeps the row and its
		// box.
		super();
		// The intermediate pane adds its rows in the order peptide, protein, protein group.
		getComponent(1).setVisible(false);
	}
}
