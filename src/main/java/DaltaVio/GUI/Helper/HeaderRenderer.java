package DaltaVio.GUI.Helper;

import java.awt.Component;
import java.awt.FontMetrics;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Column header renderer that breaks the header text into centred lines at spaces, so a long header fits the column width.
 */
public class HeaderRenderer extends DefaultTableCellRenderer {

	/**
	 * The header text always comes from here; the value JTable passes to the renderer is ignored.
	 */
	private final String sHeader;

	public HeaderRenderer(String _sHeader) {
		sHeader = _sHeader;
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
		JTableHeader header = table.getTableHeader();

		if (header != null) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}

		setBorder(UIManager.getBorder("TableHeader.cellBorder"));

		// Looked up by view index, so the width follows the column where it is shown now.
		int iWidth = table.getColumnModel().getColumn(column).getWidth();
		setText(getWrappedText(getFontMetrics(getFont()), iWidth));

		return this;
	}

	/**
	 * Fills each line with as many words as fit in the column, less the border; a word wider than
	 * the column gets a line of its own.
	 */
	private String getWrappedText(FontMetrics _fm, int _iWidth) {
		// 6 pixels are kept for the border. A 100-pixel column leaves 94 pixels for text.
		int iAvail = _iWidth - 6;
		// Runs of spaces count as one break, and a header of only spaces gives one empty line.
		StringTokenizer st = new StringTokenizer(sHeader, " ");
		// HTML lets the label break lines with <br>, so each word is escaped to keep &, < and >
		// literal.
		StringBuilder sbText = new StringBuilder("<html><center>");
		String sLine = "";

		while (st.hasMoreTokens()) {
			String sWord = st.nextToken();

			// The first word of a line is always taken, even when it is wider than the column.
			if (sLine.length() == 0) {
				sLine = sWord;
			} else if (_fm.stringWidth(sLine + " " + sWord) <= iAvail) {
				sLine = sLine + " " + sWord;
			} else {
				sbText.append(escape(sLine)).append("<br>");
				sLine = sWord;
			}
		}

		sbText.append(escape(sLine)).append("</center></html>");

		return sbText.toString();
	}

	private String escape(String _sText) {
		return _sText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
