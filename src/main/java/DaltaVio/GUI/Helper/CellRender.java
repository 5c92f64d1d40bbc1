package DaltaVio.GUI.Helper;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that wraps a cell's text on word boundaries inside the column width and makes the row tall enough for it.
 */
public class CellRender extends DefaultTableCellRenderer {

	/**
	 * One text area serves every cell, so each call resets colours, font, border and text before
	 * returning it.
	 */
	private final JTextArea textArea;

	public CellRender() {
		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// Opaque so the selection and table backgrounds are painted.
		textArea.setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			textArea.setForeground(table.getSelectionForeground());
			textArea.setBackground(table.getSelectionBackground());
		} else {
			textArea.setForeground(table.getForeground());
			textArea.setBackground(table.getBackground());
		}

		textArea.setFont(table.getFont());
		textArea.setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder);
		// A null cell shows as empty text.
		textArea.setText(obj == null ? "" : obj.toString());

		// The area is laid out at the column width first so its preferred height counts the
		// wrapped lines; the row only ever grows, so the tallest cell of the row wins.
		int iWidth = table.getColumnModel().getColumn(column).getWidth();
		textArea.setSize(iWidth, Short.MAX_VALUE);
		int iHeight = textArea.getPreferredSize().height;

		if (iHeight > table.getRowHeight(row)) {
			table.setRowHeight(row, iHeight);
		}

		return textArea;
	}
}
