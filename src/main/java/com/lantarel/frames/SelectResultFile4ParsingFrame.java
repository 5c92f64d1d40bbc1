package com.lantarel.frames;

import DaltaVio.App.DaltaVioConstants;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Window for picking the search result files to parse: a file chooser that allows several files and closes on Open or Cancel.
 */
public class SelectResultFile4ParsingFrame extends JFrame {

	private JFileChooser jFileChooser1;

	public SelectResultFile4ParsingFrame() {
		jFileChooser1 = new JFileChooser();
		jFileChooser1.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jFileChooser1.setMultiSelectionEnabled(true);
		jFileChooser1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// JFileChooser fires its action for both Open and Cancel, so either button disposes the
		// window.
		jFileChooser1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		getContentPane().add(jFileChooser1, BorderLayout.CENTER);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// pack() sizes the window to the chooser's preferred size.
		pack();
	}
}
