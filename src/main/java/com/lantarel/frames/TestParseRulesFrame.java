package com.lantarel.frames;

import DaltaVio.App.DaltaVioConstants;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Window for testing a database's parse rules, opened from the database properties form (an empty frame).
 */
public class TestParseRulesFrame extends JFrame {

	public TestParseRulesFrame() {
		setTitle("Test Parse Rules");
		getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// pack() uses this 500 by 350 size, since the empty content pane gives no size of its own.
		setPreferredSize(new Dimension(500, 350));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		pack();
	}
}
