package com.lantarel.frames.sheet;

import DaltaVio.App.DaltaVioConstants;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * Sheet area of the early project window: the tabs of the project viewer's body (peptides, proteins, 2D gel), with empty sheets.
 */
public class BodyPanel extends JPanel {

	private JTabbedPane jTabbedPane1;

	public BodyPanel() {
		initComponents();
	}

	private void initComponents() {
		jTabbedPane1 = new JTabbedPane();

		setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		setLayout(new BorderLayout());

		// Each sheet tab holds an empty table in a scroll pane; the 2D Gel tab is a bare panel.
		jTabbedPane1.addTab("Peptides", new JScrollPane(new JTable()));
		jTabbedPane1.addTab("Proteins", new JScrollPane(new JTable()));
		jTabbedPane1.addTab("2D Gel", new JPanel());

		// Under BorderLayout, CENTER lets the tabs fill the whole panel.
		add(jTabbedPane1, BorderLayout.CENTER);
	}
}
