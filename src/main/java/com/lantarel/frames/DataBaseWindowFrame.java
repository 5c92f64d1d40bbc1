package com.lantarel.frames;

/**
 * Database window opened from the target and decoy database buttons: the database properties form.
 */
public class DataBaseWindowFrame extends DataBasePropertiesFrame {

	/**
	 * Adds nothing to DataBasePropertiesFrame; all fields and behaviour come from it.
	 */
	public DataBaseWindowFrame() {
		super();
	}
}
