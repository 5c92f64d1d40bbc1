package com.lantarel.frames;

import com.lantarel.frames.sheet.SpreadSheet;

/**
 * Window of an opened project in the early main window: the sheet view (filters, protein sets, log).
 */
public class OpenProjectFrame extends SpreadSheet {

	public OpenProjectFrame() {
		super();
		// Set after super() so it replaces any title SpreadSheet sets.
		setTitle("Project");
	}
}
