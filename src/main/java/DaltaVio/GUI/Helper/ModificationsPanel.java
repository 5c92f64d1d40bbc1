package DaltaVio.GUI.Helper;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard panel around a ModificationsTable: the modifications found in the result files, with a hint, hidden while the files are surveyed.
 */
public class ModificationsPanel extends JPanel {

	private JLabel jLabel1;
	private ModificationsTable modificationsTable1;

	public ModificationsPanel() {
		initComponents();
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		modificationsTable1 = new ModificationsTable();

		setOpaque(false);
		// A 5-pixel vertical gap separates the hint from the table.
		setLayout(new BorderLayout(0, 5));

		jLabel1.setFont(new Font("Tahoma", 0, 11));
		// Wrapped in HTML so the long hint wraps to the panel width.
		jLabel1.setText("<html>Check the name, mass, residues and chemical composition of each modification found in the result files.</html>");
		jLabel1.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));

		add(jLabel1, BorderLayout.NORTH);
		add(modificationsTable1, BorderLayout.CENTER);
	}

	public ModificationsTable getModificationsTable() {
		return modificationsTable1;
	}

	/**
	 * The table is hidden while the result files are being surveyed and shown once it is filled.
	 */
	public void setTableVisible(boolean _bVal) {
		// The hint is hidden along with the table, so it never stands over an empty area.
		jLabel1.setVisible(_bVal);
		modificationsTable1.setVisible(_bVal);
		// The change in visibility alters the layout, so it is laid out again and the old area
		// repainted.
		revalidate();
		repaint();
	}
}
