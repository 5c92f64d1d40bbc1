package com.lantarel.frames;

import DaltaVio.App.DaltaVioConstants;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Peptide clustering window of the protein tab (an empty frame).
 */
public class ClusterPeptideFrame extends JFrame {

	public ClusterPeptideFrame() {
		setTitle("Cluster Peptide");
		getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		setPreferredSize(new Dimension(500, 350));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Sized to its preferred 500 × 350; closing it disposes only this window, not the
		// application.
		pack();
	}
}
