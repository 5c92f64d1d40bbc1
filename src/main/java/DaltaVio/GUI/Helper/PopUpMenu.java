package DaltaVio.GUI.Helper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Right-click menu of a DynamicTable with the common row actions (copy the selected rows, select all); tables add or replace items.
 */
public class PopUpMenu extends JPopupMenu {

	/**
	 * Each menu acts on the one table given here, so every table needs its own menu.
	 */
	private DynamicTable table;

	private JMenuItem menuItemCopy;
	private JMenuItem menuItemSelectAll;

	public PopUpMenu(DynamicTable _table) {
		table = _table;

		menuItemCopy = new JMenuItem("Copy");
		menuItemCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Copying is left to the table's processCopySelected.
				table.processCopySelected();
			}
		});
		add(menuItemCopy);

		menuItemSelectAll = new JMenuItem("Select All");
		menuItemSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Calls the table's own selectAll.
				table.selectAll();
			}
		});
		add(menuItemSelectAll);
	}
}
