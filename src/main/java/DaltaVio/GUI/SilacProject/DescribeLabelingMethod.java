/*
 * Wizard step that lets the user pick a stored isotopic labeling method or edit one, as rows of
 * tag name, monoisotopic mass and average mass. All method data lives in the shared
 * ProteomeUserSettings, and the panel only reads and writes it. applyUserSettings loads the table
 * when needed, fills the combo box and calls showMethod, which rebuilds the table on the settings.
 * The combo box, the count field, Save and Delete each change the settings and then redraw.
 * bModified tracks unsaved edits and makes both navigation checks return false, paired with the
 * two warning texts.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LabelingMethod;
import DaltaVio.GUI.Helper.TableEditorStopper;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Isotopic-labelling wizard step: choose a stored labeling method (SILAC, ICAT, N15...) or describe a new one by its tags and mass shifts.
 */
public class DescribeLabelingMethod extends LabelPanel {

	/**
	 * One name per entry of the settings' stored method list, in list order; rebuilt by
	 * setMethodNames and used as the combo box model.
	 */
	private String[] methodNames;

	/**
	 * Replaced on every displayEditableTable call and returned by getModel; null until the table
	 * is first shown.
	 */
	private TableModel tableModel;

	/**
	 * Holds the current method name, its shift count, its tag table and the stored method list;
	 * every handler reads or writes it.
	 */
	private ProteomeUserSettings proteomeUserSettings;

	/**
	 * True while the method shown holds edits that were not saved.
	 */
	private boolean bModified = false;

	/**
	 * Set while the combo box is filled, so that its action does not reload the method.
	 */
	private boolean bLoadingNames = false;

	private JComboBox jComboBox_MethodName;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JScrollPane jScrollPane1;
	private JTable jTable1;
	private JTextField jTextField2;
	private JTextField jTextField_MethodName;
	private JTextField jTextField_NumQuantGroups;
	private JButton jButton_Save;
	private JButton jButton_Delete;

	/**
	 * Only builds the widgets; nothing from the settings is shown until applyUserSettings runs.
	 */
	public DescribeLabelingMethod(ProteomeUserSettings _pUserSettings) {
		this.proteomeUserSettings = _pUserSettings;
		initComponents();
	}

	/**
	 * The table starts with an empty placeholder model; displayEditableTable later swaps in a new
	 * table backed by the settings.
	 */
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		jTextField2 = new JTextField();
		jComboBox_MethodName = new JComboBox();
		jTextField_MethodName = new JTextField();
		jTextField_NumQuantGroups = new JTextField();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jButton_Save = new JButton();
		jButton_Delete = new JButton();

		// Zero rows and three blank headers, so the scroll pane is not empty before the first real
		// display.
		jTable1.setModel(new DefaultTableModel(new Object[0][3], new String[] {"", "", ""}));
		jScrollPane1.setViewportView(jTable1);

		jTextField2.setEditable(false);
		jTextField2.setFont(new Font("Tahoma", 1, 12));
		jTextField2.setText(" Select or describe the labeling method of your experiment:  ");
		jTextField2.setBorder(null);
		jTextField2.setOpaque(false);

		jLabel1.setFont(new Font("Arial", 0, 12));
		jLabel1.setText("Stored Labeling Methods:");

		jLabel2.setFont(new Font("Arial", 0, 12));
		jLabel2.setText("Method Name:");

		jLabel3.setFont(new Font("Arial", 0, 12));
		jLabel3.setText("Num Isotopic Mass Shifts:");

		jTextField_MethodName.setFont(new Font("Arial", 0, 12));
		jTextField_MethodName.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				// Typing a name that differs from the settings' name marks the method modified,
				// but typing the old name back does not clear a flag already set. The settings'
				// name only changes in Save, update or a combo selection.
				if (!jTextField_MethodName.getText().trim().equals(proteomeUserSettings.getLabelingMethodName())) {
					bModified = true;
				}
			}
		});

		jTextField_NumQuantGroups.setFont(new Font("Arial", 0, 12));
		// A new number of mass shifts rebuilds the tag table, keeping the rows that still exist.
		jTextField_NumQuantGroups.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				numQuantGroupsChanged();
			}
		});
		// Enter and leaving the field both run the same check; numQuantGroupsChanged returns early
		// when the count equals the settings' count, leaving the table untouched.
		jTextField_NumQuantGroups.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				numQuantGroupsChanged();
			}
		});

		// Setting the model or selection in setMethodNames also fires this listener; bLoadingNames
		// makes the handler ignore those events.
		jComboBox_MethodName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jComboBox_MethodNameActionPerformed(evt);
			}
		});

		jButton_Save.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButton_Save.setText("Save");
		jButton_Save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton_SaveActionPerformed(evt);
			}
		});

		jButton_Delete.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButton_Delete.setText("Delete");
		jButton_Delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton_DeleteActionPerformed(evt);
			}
		});

		// Labels sit in a 185-pixel column indented 45 pixels, with fields beside them; the table
		// is 474 by 200 pixels with Save and Delete below it.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(layout.createSequentialGroup()
						.add(45, 45, 45)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(jLabel1, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
							.add(jLabel2, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
							.add(jLabel3, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(jComboBox_MethodName, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)
							.add(jTextField_MethodName, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)
							.add(jTextField_NumQuantGroups, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
						.add(35, 35, 35))
					.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 474, GroupLayout.PREFERRED_SIZE)
					.add(layout.createSequentialGroup()
						.add(jButton_Save, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jButton_Delete, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(jTextField2, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel1)
					.add(jComboBox_MethodName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel2)
					.add(jTextField_MethodName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel3)
					.add(jTextField_NumQuantGroups, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jButton_Save)
					.add(jButton_Delete))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}

	/**
	 * Same headers as the properties page: tag name, then the monoisotopic and average
	 * modification masses.
	 */
	private Object[] getColumnHeader() {
		// Declared as Object[] to match the DefaultTableModel constructor; the HTML lets each mass
		// header break over two lines.
		Object[] columnName = new String[3];
		columnName[0] = "<html>Tag Name</html>";
		columnName[1] = "<html>Modification Mass (da)<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Monoisotopic</html>";
		columnName[2] = "<html>Modification Mass (da)<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Average</html>";
		return columnName;
	}

	/**
	 * Parses the trimmed text of the value: " 6.02 " and "1e3" give true, "abc", "" and null give
	 * false. Double.parseDouble also accepts "NaN" and "Infinity".
	 */
	public boolean isDouble(Object _value) {
		if (_value == null)
			return false;
		try {
			Double.parseDouble(_value.toString().trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Shows the settings' labeling method table; cells are read from and written to the settings
	 * directly, and a mass that is not a number is refused with a message.
	 */
	public void displayEditableTable() {

		// The superclass gets the settings' array, but reads and writes below go straight to the
		// settings by row and column. The settings' table must be non-null here, because the row
		// count reads its length.
		tableModel = new DefaultTableModel(proteomeUserSettings.getLabelingMethodTableData(), getColumnHeader()) {

			Object[] columnName = getColumnHeader();

			// Fixed when the model is built, so a table resized in the settings shows the new size
			// only after this method runs again, as numQuantGroupsChanged and showMethod do.
			int rowNum = proteomeUserSettings.getLabelingMethodTableData().length;

			public String getColumnName(int col) {
				return columnName[col].toString();
			}

			public int getColumnCount() {
				return 3;
			}

			public int getRowCount() {
				return rowNum;
			}

			public Object getValueAt(int row, int col) {
				return proteomeUserSettings.getLabelingMethodTableDataValue(row, col);
			}

			public void setValueAt(Object value, int row, int col) {
				// Mass columns must parse as a number, so "abc" or an empty mass shows the error
				// and keeps the old value. An empty tag name is dropped silently, keeping the old
				// name.
				String sValue = value.toString().trim();
				if (col > 0 && !isDouble(sValue)) {
					JOptionPane.showMessageDialog(DescribeLabelingMethod.this, "Error: invalid number.\nPlease enter a valid number.", "Alert", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (col == 0 && sValue.equals("")) {
					return;
				}
				// Compared as strings against the stored value, so typing "6" over a stored "6.0"
				// counts as an edit and sets bModified, while retyping the same text does not.
				if (!sValue.equals(proteomeUserSettings.getLabelingMethodTableDataValue(row, col).toString())) {
					proteomeUserSettings.setLabelingMethodTableDataValue(sValue, row, col);
					bModified = true;
				}
				// Fired even when nothing changed, so the cell repaints with the trimmed stored
				// text.
				fireTableCellUpdated(row, col);
			}

			public boolean isCellEditable(int row, int col) {
				return true;
			}
		};

		// A fresh JTable replaces the scroll pane's view each time; Save and update read jTable1,
		// so they always reach the table now shown.
		jTable1 = new JTable();
		jTable1.setModel(tableModel);
		// Stop editing when the table loses focus, so a value typed just before Next is kept.
		TableEditorStopper.ensureEditingStopWhenTableLosesFocus(jTable1);
		jTable1.setDefaultRenderer(Object.class, new CustomCellRenderer());
		jTable1.setCellSelectionEnabled(true);
		jTable1.setRowHeight(17);
		jTable1.setSurrendersFocusOnKeystroke(true);
		jTable1.setIntercellSpacing(new Dimension(2, 2));
		jScrollPane1.setViewportView(jTable1);

		// Preferred widths of 170, 160 and 160 pixels for name and the two masses.
		TableColumn col = jTable1.getColumnModel().getColumn(0);
		col.setPreferredWidth(170);
		col = jTable1.getColumnModel().getColumn(1);
		col.setPreferredWidth(160);
		col = jTable1.getColumnModel().getColumn(2);
		col.setPreferredWidth(160);
	}

	/**
	 * Fills the combo box with the stored labeling methods and selects the current one.
	 */
	private void setMethodNames() {
		// One slot per stored method, filled with each method's name.
		methodNames = new String[proteomeUserSettings.getLabelingMethodList().size()];
		for (int i = 0; i < methodNames.length; i++) {
			methodNames[i] = proteomeUserSettings.getLabelingMethodListValue(i).getMethodName();
		}
		// DefaultComboBoxModel selects its first name; setSelectedItem on an uneditable combo box
		// leaves that selection when the current name is not in the list.
		bLoadingNames = true;
		jComboBox_MethodName.setModel(new DefaultComboBoxModel(methodNames));
		jComboBox_MethodName.setSelectedItem(proteomeUserSettings.getLabelingMethodName());
		bLoadingNames = false;
	}

	/**
	 * Redraws name, count and table from the settings; any text typed into the two fields is
	 * overwritten.
	 */
	private void showMethod() {
		jTextField_MethodName.setText(proteomeUserSettings.getLabelingMethodName());
		jTextField_NumQuantGroups.setText("" + proteomeUserSettings.getNumQuantGroups());
		displayEditableTable();
	}

	/**
	 * Loads the chosen stored method into the settings' labeling method table.
	 */
	private void jComboBox_MethodNameActionPerformed(ActionEvent evt) {
		// Skips events raised while the list is being filled and events with an empty list.
		if (bLoadingNames || jComboBox_MethodName.getSelectedItem() == null) {
			return;
		}
		String sName = jComboBox_MethodName.getSelectedItem().toString();
		// Reselecting the current method does nothing when there are no edits; with unsaved edits
		// it goes on and reloads the stored table, discarding them.
		if (sName.equals(proteomeUserSettings.getLabelingMethodName()) && !bModified) {
			return;
		}
		// The name is set before the table is loaded so both describe the same stored method; the
		// loaded method matches what is stored, hence the cleared flag.
		proteomeUserSettings.setLabelingMethodName(sName);
		proteomeUserSettings.initLabelingMethodTableData(sName);
		bModified = false;
		showMethod();
	}

	/**
	 * Resizes the tag table to the typed number of mass shifts; a value that is not a positive
	 * whole number is refused.
	 */
	private void numQuantGroupsChanged() {
		// A value failing isInt or below 1, such as "0" or "-2", is refused and the field is reset
		// to the settings' count; "3" with a count of 3 returns early.
		String sNum = jTextField_NumQuantGroups.getText().trim();
		if (!isInt(sNum) || Integer.parseInt(sNum) < 1) {
			JOptionPane.showMessageDialog(this, "Error: invalid number.\nPlease enter a valid number.", "Alert", JOptionPane.ERROR_MESSAGE);
			jTextField_NumQuantGroups.setText("" + proteomeUserSettings.getNumQuantGroups());
			return;
		}
		int iNum = Integer.parseInt(sNum);
		if (iNum == proteomeUserSettings.getNumQuantGroups()) {
			return;
		}
		// Uses the name in the text field, which may not be saved yet; the resized table differs
		// from any stored method, so it counts as unsaved.
		String sName = jTextField_MethodName.getText().trim();
		proteomeUserSettings.initLabelingMethodTableData(sName, iNum);
		bModified = true;
		displayEditableTable();
	}

	/**
	 * Stores the method under the typed name (a new method or the tags of an existing one) and
	 * writes the stored methods file.
	 */
	private void jButton_SaveActionPerformed(ActionEvent evt) {
		// Commits a cell still being edited so its value goes through setValueAt into the settings
		// before saving.
		if (jTable1.isEditing()) {
			jTable1.getCellEditor().stopCellEditing();
		}
		String sName = jTextField_MethodName.getText().trim();
		// Nothing is stored without a name.
		if (sName.equals("")) {
			JOptionPane.showMessageDialog(this, "Please enter a name for the labeling method.", "Alert", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Names the current method, stores it under that name in the list, then writes the list
		// out; setMethodNames then shows a new name in the combo box and selects it.
		proteomeUserSettings.setLabelingMethodName(sName);
		proteomeUserSettings.saveLabelingMethod(sName);
		proteomeUserSettings.writeLabelingMethodObject();
		bModified = false;
		setMethodNames();
		FileLogger.getLogger().log(Level.INFO, "saved labeling method " + sName);
	}

	/**
	 * Removes the chosen stored method and shows the first one left.
	 */
	private void jButton_DeleteActionPerformed(ActionEvent evt) {
		// Deletion needs a selection and at least two stored methods, so the list is never emptied
		// and index 0 exists afterwards.
		if (jComboBox_MethodName.getSelectedItem() == null || proteomeUserSettings.getLabelingMethodList().size() < 2) {
			return;
		}
		String sName = jComboBox_MethodName.getSelectedItem().toString();
		int value = JOptionPane.showConfirmDialog(this, "Delete the labeling method \"" + sName + "\"?", "Information", JOptionPane.YES_NO_OPTION);
		if (value != JOptionPane.YES_OPTION) {
			return;
		}
		proteomeUserSettings.deleteLabelingMethod(sName);
		proteomeUserSettings.writeLabelingMethodObject();
		// The table is loaded from whichever method is now first; showMethod then shows the name
		// and count the settings hold.
		LabelingMethod first = proteomeUserSettings.getLabelingMethodListValue(0);
		proteomeUserSettings.initLabelingMethodTableData(first);
		bModified = false;
		setMethodNames();
		showMethod();
	}

	/**
	 * Runs each time the step is shown. The settings start with a method name but no tag table, so
	 * the table of the named stored method is loaded the first time.
	 */
	@Override
	public void applyUserSettings() {
		// Only loads when there is no table yet, so returning to this step keeps edits made
		// earlier.
		if (proteomeUserSettings.getLabelingMethodTableData() == null) {
			proteomeUserSettings.initLabelingMethodTableData(proteomeUserSettings.getLabelingMethodName());
		}
		setMethodNames();
		showMethod();
	}

	/**
	 * Keeps the method in the settings and derives the number of biological groups from the tags,
	 * the plexes and the replicates, as the batch runner does, for the samples step.
	 */
	@Override
	public void update() {
		// Same commit of an open cell edit as Save, so Next does not lose a value being typed.
		if (jTable1.isEditing()) {
			jTable1.getCellEditor().stopCellEditing();
		}
		String sName = jTextField_MethodName.getText().trim();
		// An empty name field leaves the settings' name as it was.
		if (!sName.equals("")) {
			proteomeUserSettings.setLabelingMethodName(sName);
		}
		// The sample count is only derived when a tag table exists.
		if (proteomeUserSettings.getLabelingMethodTableData() != null) {
			proteomeUserSettings.setSampleNum(proteomeUserSettings.getCalculatedNumBioGroupsForSilac(true));
		}
		FileLogger.getLogger().log(Level.INFO, "update invoted");
	}

	/**
	 * Unsaved edits are still used for this project; the user is only warned that they are not
	 * stored for later projects.
	 */
	@Override
	public boolean isInputValid() {
		// Going forward and going back are both gated by the same flag.
		return !bModified;
	}

	@Override
	public boolean isInputValidBack() {
		return !bModified;
	}

	@Override
	public String getMessage() {
		return "You HAVE NOT saved your labeling method.\nAre you sure you want to skip saving and go to next step?";
	}

	@Override
	public String getBackMessage() {
		return "You HAVE NOT saved your labeling method.\nAre you sure you want to skip saving and go to previous step?";
	}

	@Override
	public String getName() {
		return "DescribeLabelingMethod";
	}

	/**
	 * Alignment is set on every call because one renderer component paints every cell: names left,
	 * masses centered.
	 */
	class CustomCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean selected, boolean focused, int row,
				int column) {

			super.getTableCellRendererComponent(table, value, selected,
					focused, row, column);
			if (column == 0)
				setHorizontalAlignment(SwingConstants.LEFT);
			else
				setHorizontalAlignment(SwingConstants.CENTER);
			return this;
		}
	}

	/**
	 * The model from the latest displayEditableTable call, or null before the first one.
	 */
	public TableModel getModel() {
		return tableModel;
	}
}
