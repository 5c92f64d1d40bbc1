package com.lantarel.frames;

/**
 * Search result parsing window of the peptide tab: the result file parsing form.
 */
public class SearchresultParsingFrame extends ResultFileParsingFrame {

	/**
	 * Adds nothing to ResultFileParsingFrame; the form and its behaviour come from it.
	 */
	public SearchresultParsingFrame() {
		super();
	}
}
