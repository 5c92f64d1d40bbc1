/*
 * Builds a panel filled by one tabbed pane with a "Log" tab and a "Parameters" tab, each showing
 * the component of its own LogComponent. Callers reach the two LogComponents through the getters.
 */
package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.LogComponent;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

// Bottom-pane panel of one protein set: a "Log" tab (run messages) and a "Parameters" tab (filter settings used).
public class LogAndParametersPanel extends javax.swing.JPanel {

	/**
	 * Both are created once in initComponents, and each getter returns that same object for the
	 * life of the panel.
	 */
	private LogComponent logPanel;
	private LogComponent parametersPanel;

	public LogAndParametersPanel() {
		initComponents();
	}

	private void initComponents() {
		logPanel = new LogComponent();
		parametersPanel = new LogComponent();

		JTabbedPane jTabbedPane = new JTabbedPane();
		jTabbedPane.addTab("Log", logPanel.getLogComponent());
		jTabbedPane.addTab("Parameters", parametersPanel.getLogComponent());

		setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		setLayout(new BorderLayout());
		add(jTabbedPane, BorderLayout.CENTER);
	}

	public LogComponent getLogPanel() {
		return logPanel;
	}

	public LogComponent getParametersPanel() {
		return parametersPanel;
	}
}
