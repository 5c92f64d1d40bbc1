/*
 * Displays the labeling method held in ProteomeUserSettings: its name, its number of quantitative
 * groups and a read-only table of tags with monoisotopic and average modification masses. The
 * constructor first builds a placeholder 2-by-4 table in initComponents. Then applyUserSettings
 * fills the two text fields and calls displayNoneditableTable, which swaps in a new JTable whose
 * model reads each cell from the settings. The tableModel field holds the model built most
 * recently, and getModel returns it.
 */
package DaltaVio.GUI.SilacProperties;

import DaltaVio.GUI.Helper.TableEditorStopper;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.jdesktop.layout.GroupLayout;

/**
 * A step in the silac properties creating process. It shows the labeling
 * method name, the number of isotopic mass shifts and the tags of the method
 * in a non-editable table.
 * 
 */
public class LabelingMethodDescription extends LabelPanel {

	String[] methodNames;

	/**
	 * Current table model; set by setModel and replaced again on each displayNoneditableTable
	 * call.
	 */
	private TableModel tableModel;

	private ProteomeUserSettings proteomeUserSettings;
	private ButtonGroup buttonGroup1;
	private JLabel jLabel2;

	private JLabel jLabel3;
	private JScrollPane jScrollPane1;
	private JTable jTable1;

	private JTextField jTextField2;
	private JTextField jTextField_MethodName;
	private JTextField jTextField_NumQuantGroups;

	public LabelingMethodDescription(ProteomeUserSettings _pUserSettings) {
		// The settings are assigned before applyUserSettings, which reads them; initComponents
		// does not use them.
		this.proteomeUserSettings = _pUserSettings;
		initComponents();

		applyUserSettings();

		// getModel here returns the settings-backed model created by the applyUserSettings call
		// above, not the placeholder from initComponents. A later applyUserSettings call builds a
		// new model that does not have this listener.
		getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {

				int row = e.getFirstRow();
				int column = e.getColumn();
				DefaultTableModel model = (DefaultTableModel) e.getSource();
				String columnName = model.getColumnName(column);
				Object data = model.getValueAt(row, column);

			}
		});

	}

	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();
		jTextField2 = new javax.swing.JTextField();
		jTextField_MethodName = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jTextField_NumQuantGroups = new javax.swing.JTextField();

		// Placeholder model; applyUserSettings replaces both it and this JTable right after
		// construction.
		jTable1.setModel(setModel());
		jTable1.setCellSelectionEnabled(true);
		jTable1.setRowHeight(17);
		jTable1.setShowHorizontalLines(false);
		jTable1.setSurrendersFocusOnKeystroke(true);
		jTable1.setUpdateSelectionOnSort(false);
		jScrollPane1.setViewportView(jTable1);

		// Read-only, borderless and transparent, this text field serves as a bold heading.
		jTextField2.setEditable(false);
		jTextField2.setFont(new Font("Tahoma", 1, 12)); // NOI18N
		jTextField2.setText(" Labeling information for your method:  ");
		jTextField2.setBorder(null);
		jTextField2.setOpaque(false);

		jTextField_MethodName.setFont(new Font("Arial", 0, 12)); // NOI18N
		jTextField_MethodName.setText("Enter New Method Name");
		// Both text fields are disabled, so the name and count are shown but cannot be edited.
		jTextField_MethodName.setEnabled(false);

		jLabel2.setFont(new Font("Arial", 0, 12)); // NOI18N
		jLabel2.setText("Method Name:");

		jLabel3.setFont(new Font("Arial", 0, 12)); // NOI18N
		jLabel3.setText("Num Isotopic Mass Shifts:");

		jTextField_NumQuantGroups.setFont(new Font("Arial", 0, 12)); // NOI18N
		jTextField_NumQuantGroups.setText("Enter New Num");
		jTextField_NumQuantGroups.setEnabled(false);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The heading sits at the container gap; the labels are indented 45 pixels, the name field
		// is 215 pixels wide, the count field 101 and the table 474.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup()
						.addContainerGap()
						.add(layout
								.createParallelGroup(
										GroupLayout.LEADING)
								.add(jTextField2,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.add(layout
										.createSequentialGroup()
										.add(45, 45, 45)
										.add(layout
												.createParallelGroup(
														GroupLayout.LEADING)
												.add(jLabel2,
														GroupLayout.DEFAULT_SIZE,
														185, Short.MAX_VALUE)
												.add(jLabel3,
														GroupLayout.DEFAULT_SIZE,
														185, Short.MAX_VALUE))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(layout
												.createParallelGroup(
														GroupLayout.LEADING)
												.add(jTextField_MethodName,
														GroupLayout.PREFERRED_SIZE,
														215,
														GroupLayout.PREFERRED_SIZE)
												.add(jTextField_NumQuantGroups,
														GroupLayout.PREFERRED_SIZE,
														101,
														GroupLayout.PREFERRED_SIZE))
										.add(35, 35, 35))
								.add(jScrollPane1,
										GroupLayout.PREFERRED_SIZE,
										474,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
		// Vertically: a 22-pixel heading, then the label and field pairs bottom-aligned, then the
		// table fixed at 241 pixels high.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup()
						.addContainerGap()
						.add(jTextField2,
								GroupLayout.PREFERRED_SIZE, 22,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(layout
								.createParallelGroup(
										GroupLayout.TRAILING)
								.add(layout
										.createSequentialGroup()
										.add(jLabel2)
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.UNRELATED)
										.add(jLabel3))
								.add(layout
										.createSequentialGroup()
										.add(jTextField_MethodName,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(jTextField_NumQuantGroups,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.UNRELATED)
						.add(jScrollPane1,
								GroupLayout.PREFERRED_SIZE, 241,
								GroupLayout.PREFERRED_SIZE)
						.addContainerGap(
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));
	}

		
	/**
	 * HTML headers let the mass columns wrap onto two lines at <br>, with non-breaking spaces
	 * indenting the second line.
	 */
	private Object[] getColumnHeader() {
		
		// This is a String array typed as Object[]; storing anything but a String would throw
		// ArrayStoreException.
		Object[] columnName = new String[4];
		columnName[0] = "<html>Tag Name</html>";
		columnName[1] = "<html>Modification Mass (da)<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Monoisotopic</html>";
		columnName[2] = "<html>Modification Mass (da)<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Average<</html>";
		columnName[3] = "<html>Purity(%)</html>";

		return columnName;
	}

	private TableModel setModel () {

		int rowCount = 2;
		int colCount = 4;

		String tempName = "";

		Object[] columnName = getColumnHeader();

		Object[][] tableData = new String[rowCount][colCount];

		int quantGroupNum = 1;
		// Each row becomes {"enter tag name 1", "0", "0", "100"}: column 0 is the tag prompt,
		// column 3 the purity default and the two masses are 0; quantGroupNum stays 1 for both
		// rows.
		for (int row = 0; row < rowCount; row++)
			for (int col = 0; col < colCount; col++) {
				if (col == 0)
					tempName = "enter tag name " + quantGroupNum;
				else if (col == 3)
					tempName = "100";
				else
					tempName = "0";
				tableData[row][col] = tempName;
			}

		// The anonymous model reads and writes the local tableData array and the fixed counts
		// captured here, not DefaultTableModel's own row vector. Values written through setValueAt
		// therefore do not appear in getDataVector.
		tableModel = new DefaultTableModel(tableData, columnName) {

			public String getColumnName(int col) {
				return columnName[col].toString();
			}

			public int getColumnCount() {
				return colCount;
			}

			public int getRowCount() {
				return rowCount;
			}

			public Object getValueAt(int row, int col) {
				return tableData[row][col];
			}

			public void setValueAt(Object value, int row, int col) {
				tableData[row][col] = value;	
				// Notifies listeners of the single changed cell so the table repaints it.
				fireTableCellUpdated(row, col);
			}

			// No cell is editable, so setValueAt is reached only by direct calls.
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		return tableModel;
	}

	/**
	 * Expects a String. Null gives false, and so does text that Double.parseDouble rejects; e.g.
	 * "12.5" gives true and "abc" false. A non-String argument throws ClassCastException, which is
	 * not caught.
	 */
	public boolean isDouble(Object _value) {
		if (_value == null)
			return false;
		try {
			Double.parseDouble((String) _value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	public Vector getDataVector() {
		// The cast holds for both models this class builds, since each subclasses
		// DefaultTableModel; the vector returned is the one DefaultTableModel filled from its
		// constructor arguments.
		DefaultTableModel tableModel = (DefaultTableModel) jTable1.getModel();
		return tableModel.getDataVector();
	}

	public void displayNoneditableTable() {
		// the first table column is the tag name of the quantitative group
		tableModel = new DefaultTableModel(
				proteomeUserSettings.getLabelingMethodTableData(), getColumnHeader()) {

			Object[] columnName = getColumnHeader();
			// The row count is fixed from the length of the settings array when the model is
			// built; a change in that length needs another call.
			int rowNum = proteomeUserSettings.getLabelingMethodTableData().length;			

			public String getColumnName(int col) {
				return columnName[col].toString();
			}

			// Three columns are shown: the tag name and the two masses; the fourth header, purity,
			// is not displayed.
			public int getColumnCount() {
				return 3;
			}

			public int getRowCount() {
				return rowNum;
			}

			// Each cell is fetched from the settings on every read, so the table shows their
			// current values for the rows counted above.
			public Object getValueAt(int row, int col) {
				return proteomeUserSettings.getLabelingMethodTableDataValue(
						row, col);
			}

			// Writes are ignored, so the settings remain the only source of values.
			public void setValueAt(Object value, int row, int col) {
			}

			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		
		tableModel
		.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				
				if (e.getType() == TableModelEvent.UPDATE)
					System.out.println("tableChanged-----------------");

				int row = e.getFirstRow();
				int column = e.getColumn();
				DefaultTableModel model = (DefaultTableModel) e.getSource();
				String columnName = model.getColumnName(column);
				Object data = model.getValueAt(row, column);			
			}
		});

		
		// This JTable subclass tries to start editing on the selected cell and selects all the
		// text in the editor. With the non-editable model above, editCellAt returns false, so
		// selecting a cell starts no edit.
		jTable1 = new JTable() {

			public void changeSelection(int row, int column,
					boolean toggle, boolean extend) {
				super.changeSelection(row, column, toggle, extend);
				if (editCellAt(row, column)) {

					getEditorComponent().requestFocusInWindow();
				}
			}

			public boolean editCellAt(int row, int column, EventObject e) {
				boolean result = super.editCellAt(row, column, e);
				final Component editor = getEditorComponent();
				if (editor == null || !(editor instanceof JTextComponent)) {
					return result;
				} else {
					// The select-all is queued with invokeLater so it runs after the current event
					// has been handled and the editor has been installed.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							((JTextComponent) editor).selectAll();
						}
					});
				}
				return result;
			}
		};

		jTable1.setModel(tableModel);

		TableEditorStopper.ensureEditingStopWhenTableLosesFocus(jTable1);
		jTable1.setDefaultRenderer(Object.class, new CustomCellRenderer());
		// A header height of 35 pixels leaves room for the two-line HTML headings; the width is
		// kept as it is.
		jTable1.getTableHeader().setPreferredSize(
				new Dimension(jTable1.getTableHeader().getWidth(), 35));
		((DefaultTableCellRenderer) jTable1.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		// Cell selection is turned off, unlike in the placeholder table built in initComponents.
		jTable1.setCellSelectionEnabled(false);
		jTable1.setSurrendersFocusOnKeystroke(true);
		jTable1.setIntercellSpacing(new Dimension(2, 2));
		jScrollPane1.setViewportView(jTable1);
		
		// Only columns 0 to 2 exist in this model, so these three widths cover every column: 170
		// for the tag name and 160 for each mass.
		TableColumn col = jTable1.getColumnModel().getColumn(0);
		col.setPreferredWidth(170 );
		col = jTable1.getColumnModel().getColumn(1);
		col.setPreferredWidth(160 );
		col = jTable1.getColumnModel().getColumn(2);
		col.setPreferredWidth(160 );
		
	}

	@Override
	public void applyUserSettings() {

		jTextField_MethodName.setText(proteomeUserSettings
				.getLabelingMethodName());
		jTextField_NumQuantGroups.setText(""
				+ proteomeUserSettings.getNumQuantGroups());

		// Rebuilds the model and the JTable on every call, so references to an earlier table or
		// model go stale.
		displayNoneditableTable();

	}

	@Override
	public void update() {
	}

	@Override
	public boolean skipDecoy() {
		// The decoy step is skipped when the settings do not use a decoy database; skipNonTarget
		// does the same for the non-target database.
		return !proteomeUserSettings.getUseDecoyDB();
	}
	
	@Override
	public boolean skipNonTarget() {
		return !proteomeUserSettings.getUseNonTargetDB();
	}

	public String getMessage() {
		return "You HAVE NOT saved your labeling method.\nAre you sure you want to skip saving and go to next step?";
	}
	
	/**
	 * Counterpart to getMessage, used for moving back instead of forward.
	 */
	public String getBackMessage() {
		return "You HAVE NOT saved your labeling method.\nAre you sure you want to skip saving and go to previous step?";
	}

	public String getName() {
		return "DescribeLabelingMethod";
	}

	/**
	 * Left-aligns the tag names and centers the other columns.
	 */
	class CustomCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean selected, boolean focused, int row,
				int column) {

			super.getTableCellRendererComponent(table, value, selected,
					focused, row, column);
			// The alignment is set on every call because one renderer instance paints all cells;
			// without this, a cell would keep the alignment of the previous cell painted.
			if (column == 0)
				setHorizontalAlignment(SwingConstants.LEFT);
			else
				setHorizontalAlignment(SwingConstants.CENTER);
			return this;

		}
	}

	/**
	 * Returns the model built most recently, which after construction is the settings-backed one.
	 */
	public TableModel getModel() {
		return tableModel;
	}

}
