/*
 * Builds the main window as a horizontal split, with the filter form on the left. The right side
 * is a vertical split: its upper part stacks a tool row over a BodyPanel, and its lower part is
 * the LogPanel. The tool row places a caption, a ContainerExplorer filled with sample labels, and
 * a Create New label side by side. main creates the frame, shows it, packs it and fixes its size.
 */
package com.lantarel.frames.sheet;

import DaltaVio.App.DaltaVioConstants;

import com.lantarel.face.uiForm.utilClass.UtilMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SpreadSheet extends JFrame {

	private JSplitPane mainSplitPane;
	private JSplitPane rightUpperSplitPane;
	private JSplitPane rightSplitPane;
	private ContainerExplorer linkTool;
	private BodyPanel bodypanel;
	private LogPanel logPanel;
	private JPanel rightUpperSheetPanel;
	private FilterPane filterPane;
	private JPanel toolPanel;
	private JLabel lblCreateNew;
	private JLabel lblProteins;

	private Color color;
	private Integer height;
	private Integer width;

	public SpreadSheet() {
		super();
		setSize(UtilMain.getWidth(), UtilMain.getheight());

		color = DaltaVioConstants.DALTAVIO_BASE_COLOR;

		lblCreateNew = new JLabel("Create New");
		lblCreateNew.setBackground(color);

		lblProteins = new JLabel("Available Protein Sets");
		lblProteins.setBackground(color);

		toolPanel = new JPanel();
		toolPanel.setBackground(color);

		linkTool = new ContainerExplorer();

		// JFrame.add forwards to the content pane, so the tool bar goes north and the split pane
		// added without a constraint takes the centre.
		add(UtilMain.createToolBar(), BorderLayout.NORTH);
		linkTool.addButons();
		
		bodypanel = new BodyPanel();
		logPanel = new LogPanel();
		filterPane = new FilterPane();

		rightUpperSheetPanel = new JPanel();

		toolPanel.setLayout(new BorderLayout());

		toolPanel.add(lblProteins, BorderLayout.WEST);
		toolPanel.add(linkTool,BorderLayout.CENTER);
		toolPanel.add(lblCreateNew, BorderLayout.EAST);

		rightUpperSheetPanel.setLayout(new BorderLayout());
		rightUpperSheetPanel.add(toolPanel, BorderLayout.NORTH);
		rightUpperSheetPanel.add(bodypanel, BorderLayout.CENTER);

		rightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,rightUpperSheetPanel, logPanel);
		rightSplitPane.setOneTouchExpandable(true);

		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				filterPane, rightSplitPane);
		mainSplitPane.setOneTouchExpandable(true);
		// Asks for the left side to take a quarter of the width; the divider is 10 pixels wide and
		// both sides are relaid out while it is dragged.
		mainSplitPane.setDividerLocation(0.25);
		mainSplitPane.setContinuousLayout(true);
		mainSplitPane.setDividerSize(10);
		filterPane.setMinimumSize(new Dimension(filterPane.getWidth(),filterPane.getHeight()));

		Container contentPane = getContentPane();
		contentPane.add(mainSplitPane);
	}

	public static void main(String[] args) {
		
		SpreadSheet spreadSheet = new SpreadSheet();
		spreadSheet.setVisible(true);
		// pack resizes the frame to its contents' preferred sizes, replacing the size set in the
		// constructor, and setResizable(false) then keeps that size.
		spreadSheet.pack();
		spreadSheet.setResizable(false);
	}
}
