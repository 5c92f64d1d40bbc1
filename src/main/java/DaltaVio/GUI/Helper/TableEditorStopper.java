package DaltaVio.GUI.Helper;

import javax.swing.JTable;

/**
 * Commits a table's cell edit when the focus moves out of the table, so a value typed into a cell is kept when the user clicks a button.
 */
public class TableEditorStopper {

	/**
	 * Uses JTable's own focus watcher: when the permanent focus leaves the table and its editor,
	 * the edit is stopped, and cancelled if the typed value does not validate.
	 */
	public static void ensureEditingStopWhenTableLosesFocus(JTable _table) {
		// Set per table: each new JTable needs this call, which is why DescribeCorrectionFactor
		// repeats it after building one.
		_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}
}
