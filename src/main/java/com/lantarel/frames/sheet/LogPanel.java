/*
 * Wraps one JEditorPane in a scroll pane that fills the panel; SpreadSheet shows it below the
 * sheet area.
 */
package com.lantarel.frames.sheet;

import DaltaVio.App.DaltaVioConstants;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;

public class LogPanel extends JPanel {

	private JEditorPane jEditorPane1;
	private JScrollPane jScrollPane1;

	public LogPanel() {
		initComponents();
	}

	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		jEditorPane1 = new JEditorPane();

		setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

		jScrollPane1.setViewportView(jEditorPane1);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The scroll pane prefers 522 by 132 pixels and can grow without bound either way, so it
		// takes all the space the panel gets.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(jScrollPane1,
				GroupLayout.DEFAULT_SIZE, 522, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(jScrollPane1,
				GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE));
	}
}
