package com.lantarel.frames;

import javax.swing.WindowConstants;

/**
 * New-project window of the early main window: the tabbed proteome project window (proteome info, database, peptides, proteins).
 */
public class NewProjectFrame extends ProteomeProWinFrame {

	/**
	 * The title is set after super() so it replaces any title the parent constructor may set.
	 */
	public NewProjectFrame() {
		super();
		setTitle("New Project");
		// Opened from the main window, so closing it must not end the application.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}
}
