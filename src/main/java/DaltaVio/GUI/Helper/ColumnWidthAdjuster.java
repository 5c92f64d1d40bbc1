package DaltaVio.GUI.Helper;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Lets the user fit a column of a DynamicTable to its contents by double-clicking the column's header, as in a spreadsheet.
 */
public class ColumnWidthAdjuster extends MouseAdapter {

	private static final int SPACING = 6;

	private final DynamicTable table;

	public ColumnWidthAdjuster(DynamicTable _table) {
		table = _table;
		// Only the header is listened to, so double-clicks on cells do not resize.
		table.getTableHeader().addMouseListener(this);
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		if (evt.getClickCount() != 2) {
			return;
		}

		JTableHeader header = table.getTableHeader();
		// This is a view column index, or -1 when the point is past the last column.
		int iCol = header.columnAtPoint(evt.getPoint());

		if (iCol >= 0) {
			adjustColumn(iCol);
		}
	}

	/**
	 * Sets the column to the widest of its header and the cells currently shown.
	 */
	private void adjustColumn(int _iCol) {
		TableColumn tc = table.getColumnModel().getColumn(_iCol);

		TableCellRenderer headerRenderer = tc.getHeaderRenderer();
		if (headerRenderer == null) {
			headerRenderer = table.getTableHeader().getDefaultRenderer();
		}

		// Row -1 asks for the header rendering.
		Component comp = headerRenderer.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, _iCol);
		int iWidth = comp.getPreferredSize().width;

		// getRowCount counts only the rows left after the sorter's filter, so hidden rows do not
		// widen the column.
		for (int i = 0; i < table.getRowCount(); i++) {
			comp = table.prepareRenderer(table.getCellRenderer(i, _iCol), i, _iCol);
			iWidth = Math.max(iWidth, comp.getPreferredSize().width);
		}

		// This leaves room beyond the content; a widest cell of 120 pixels gives 126.
		iWidth += SPACING;

		tc.setPreferredWidth(iWidth);
		tc.setWidth(iWidth);
	}
}
