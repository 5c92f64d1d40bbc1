package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;

// Sample filter panel of the filter panes; built by FilterPane_Mid/_Adv but holds no filter fields of its own.
public class SampleFilter_Pane extends javax.swing.JPanel {

	public SampleFilter_Pane() {
		initComponents();
	}

	/**
	 * Only colour and a titled border; the panel has no child components.
	 */
	private void initComponents() {
		setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Sample Filters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));
	}
}
