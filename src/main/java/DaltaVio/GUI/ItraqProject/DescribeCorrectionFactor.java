package DaltaVio.GUI.ItraqProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.CFSettings;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.TableEditorStopper;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Reporter-ion wizard step: shows the isotope correction factors of the reporter method, lets the user pick, edit, save or delete stored settings.
 */
public class DescribeCorrectionFactor extends LabelPanel {

    // names of the stored correction factor settings for the current reporter method
    private String[] settingNames;

    /**
     * Null until displayEditableTable first runs, and replaced on every call to it.
     */
    private TableModel tableModel;

    private ProteomeUserSettings proteomeUserSettings;

    /**
     * True while the table holds edits that were not saved under a setting name.
     */
    private boolean bModified = false;

    /**
     * Set while the combo box is filled from the settings, so that its action does not reload the
     * table.
     */
    private boolean bLoadingNames = false;

    private JComboBox jComboBox_CFSettingName;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JTextField jTextField2;
    private JTextField jTextField_SettingName;
    private JButton jButton_Save;
    private JButton jButton_Delete;

    public DescribeCorrectionFactor(ProteomeUserSettings _pUserSettings) {

        proteomeUserSettings = _pUserSettings;

        initComponents();
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jTextField2 = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jComboBox_CFSettingName = new JComboBox();
        jTextField_SettingName = new JTextField();
        jButton_Save = new JButton();
        jButton_Delete = new JButton();

        // A zero-row model with the headers lets the page lay out before any settings exist.
        // displayEditableTable replaces it.
        jTable1.setModel(new DefaultTableModel(new Object[0][6], getColumnHeader()));
        jTable1.setCellSelectionEnabled(true);
        jTable1.setShowHorizontalLines(false);
        // Typing in a selected cell starts editing it straight away.
        jTable1.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(jTable1);

        jTextField2.setEditable(false);
        jTextField2.setFont(new java.awt.Font("Tahoma", 1, 12));
        jTextField2.setText(" Verify or enter the correction factors for your reagent: ");
        jTextField2.setBorder(null);
        jTextField2.setOpaque(false);

        jLabel1.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel1.setText("Stored correction factor settings:");

        jLabel2.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel2.setText("Save settings as:");

        // Choosing a stored setting loads its correction factors into the table.
        jComboBox_CFSettingName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBox_CFSettingNameActionPerformed(evt);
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

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(34, 34, 34)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel1, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                        .add(18, 18, 18)
                        .add(jComboBox_CFSettingName, GroupLayout.PREFERRED_SIZE, 249, GroupLayout.PREFERRED_SIZE))
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel2, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jTextField_SettingName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_Save, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_Delete, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                .add(34, 34, 34))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(21, 21, 21)
                .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jComboBox_CFSettingName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jTextField_SettingName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jButton_Save)
                    .add(jButton_Delete))
                .addContainerGap(30, Short.MAX_VALUE))
        );
    }

    /**
     * Renders the "% of 0" column in grey and all other columns in the base color, as the
     * properties page does.
     */
    class CustomCellRenderer extends DefaultTableCellRenderer {

        /**
         * This is the colour for the "% of 0" column.
         */
        private Color greyColor = Color.LIGHT_GRAY;

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean selected, boolean focused, int row,
                int column) {

            super.getTableCellRendererComponent(table, value, selected,
                    focused, row, column);

            // The column index is the view position, so if the user drags columns, the grey stays
            // with position 3 rather than with the "% of 0" header.
            if (column == 3) {
                setBackground(greyColor);
            } else {
                // Set after super, so a selected cell gets this colour too and shows no selection
                // highlight.
                setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
            }
            return this;
        }
    }

    /**
     * Six headers: the label peak name, then percentages for offsets -2, -1, 0, +1 and +2; the
     * same order as the settings' correction factor table.
     */
    private Object[] getColumnHeader() {

        Object columnName[] = new String[6];

        columnName[0] = "Label Peak";
        columnName[1] = "% of -2";
        columnName[2] = "% of -1";
        columnName[3] = "% of 0";
        columnName[4] = "% of +1";
        columnName[5] = "% of +2";

        return columnName;
    }

    /**
     * Shows the correction factor table of the settings. Cells are read from and written to the
     * settings directly; a percentage that is not a number is refused with a message.
     */
    public void displayEditableTable() {

        // Reads and writes go straight to the settings. The rows given to the superclass are not
        // what the table shows.
        tableModel = new DefaultTableModel(proteomeUserSettings.getCFTableData(), getColumnHeader()) {

            Object columnName[] = getColumnHeader();

            // The row count is fixed when the model is built. A table of a new size needs a new
            // model, which every call here makes.
            int rowNum = proteomeUserSettings.getCFTableData().length;

            public String getColumnName(int col) {
                return columnName[col].toString();
            }

            public int getColumnCount() {
                // Always six columns, matching getColumnHeader.
                return 6;
            }

            public int getRowCount() {
                return rowNum;
            }

            public Object getValueAt(int row, int col) {
                return proteomeUserSettings.getCFTableDataValue(row, col);
            }

            public void setValueAt(Object value, int row, int col) {
                String sValue = value.toString().trim();
                // Column 0, the label peak name, takes any text. A refused number leaves the
                // stored value unchanged.
                if (col > 0 && !isDouble(sValue)) {
                    JOptionPane.showMessageDialog(DescribeCorrectionFactor.this, "Error: invalid number.\nPlease enter a valid number.", "Alert", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Entering the same text again does not mark the table as modified.
                if (!sValue.equals(proteomeUserSettings.getCFTableDataValue(row, col))) {
                    proteomeUserSettings.setCFTableDataValue(sValue, row, col);
                    bModified = true;
                }
                // Fired even when the value is unchanged, so the cell redraws from the settings.
                fireTableCellUpdated(row, col);
            }

            public boolean isCellEditable(int row, int col) {
                return true;
            }
        };

        // A new JTable each time: the renderer, editor stopper, selection mode and width must be
        // applied again to it, and the old one is dropped from the scroll pane.
        jTable1 = new JTable();
        jTable1.setModel(tableModel);

        // Stop editing when the table loses focus, so a value typed just before Next is kept.
        TableEditorStopper.ensureEditingStopWhenTableLosesFocus(jTable1);
        jTable1.setDefaultRenderer(Object.class, new CustomCellRenderer());
        jTable1.setCellSelectionEnabled(true);
        jTable1.setSurrendersFocusOnKeystroke(true);
        jTable1.setIntercellSpacing(new Dimension(2, 2));
        jScrollPane1.setViewportView(jTable1);

        TableColumn col = jTable1.getColumnModel().getColumn(0);
        // Only the label peak column gets a preferred width; the five percentage columns share the
        // rest.
        col.setPreferredWidth(180);
    }

    /**
     * Fills the combo box with the stored settings of the current reporter method and selects the
     * one the settings name.
     */
    public void setSettingsNames() {

        ArrayList<CFSettings> displayedList = proteomeUserSettings.getDisplayedCFSettingsList();
        settingNames = new String[displayedList.size()];
        for (int i = 0; i < displayedList.size(); i++) {
            settingNames[i] = displayedList.get(i).getSettingName();
        }

        // Both setModel and setSelectedItem fire the combo's action, and this flag makes the
        // handler return without reloading.
        bLoadingNames = true;
        jComboBox_CFSettingName.setModel(new DefaultComboBoxModel(settingNames));
        // If the name is not in the list, the non-editable combo keeps the first entry that the
        // new model selected.
        jComboBox_CFSettingName.setSelectedItem(proteomeUserSettings.getCFSettingName());
        bLoadingNames = false;
    }

    /**
     * Loads the chosen stored setting into the settings' correction factor table, as the
     * experiment step does for the default one.
     */
    private void jComboBox_CFSettingNameActionPerformed(ActionEvent evt) {
        // There is no selection when no settings are stored.
        if (bLoadingNames || jComboBox_CFSettingName.getSelectedItem() == null) {
            return;
        }
        String sName = jComboBox_CFSettingName.getSelectedItem().toString();
        // Choosing the current name with unsaved edits reloads its stored values and drops those
        // edits.
        if (sName.equals(proteomeUserSettings.getCFSettingName()) && !bModified) {
            return;
        }
        proteomeUserSettings.setCFSettingName(sName);
        proteomeUserSettings.initCFTableData(proteomeUserSettings.getSelectedCFSettings(sName));
        jTextField_SettingName.setText(sName);
        bModified = false;
        // A new model is built because the loaded table may have a different number of rows.
        displayEditableTable();
    }

    /**
     * Stores the table under the typed name (a new setting, or the values of an existing one) and
     * writes the stored settings file.
     */
    private void jButton_SaveActionPerformed(ActionEvent evt) {
        // A cell still being edited is committed first, so its typed value is saved too.
        if (jTable1.isEditing()) {
            jTable1.getCellEditor().stopCellEditing();
        }
        String sName = jTextField_SettingName.getText().trim();
        // An empty name, or one of only spaces, is refused.
        if (sName.equals("")) {
            JOptionPane.showMessageDialog(this, "Please enter a name for the correction factor settings.", "Alert", JOptionPane.ERROR_MESSAGE);
            return;
        }
        proteomeUserSettings.saveCFSettings(sName);
        // The stored settings file is written on every save, not when the wizard ends.
        proteomeUserSettings.writeCFSettingsObject();
        bModified = false;
        // The list is refilled to show a newly added name; the flag keeps this from reloading the
        // table.
        setSettingsNames();
        FileLogger.getLogger().log(Level.INFO, "saved correction factor settings " + sName);
    }

    /**
     * Removes the chosen stored setting; the settings fall back to "Default", which is loaded.
     */
    private void jButton_DeleteActionPerformed(ActionEvent evt) {
        if (jComboBox_CFSettingName.getSelectedItem() == null) {
            return;
        }
        String sName = jComboBox_CFSettingName.getSelectedItem().toString();
        // Only the exact name "Default" is protected; the comparison is case-sensitive.
        if (sName.equals("Default")) {
            JOptionPane.showMessageDialog(this, "The default correction factor settings cannot be deleted.", "Alert", JOptionPane.ERROR_MESSAGE);
            return;
        }
        int value = JOptionPane.showConfirmDialog(this, "Delete the correction factor settings \"" + sName + "\"?", "Information", JOptionPane.YES_NO_OPTION);
        // Closing the confirm dialog counts as No.
        if (value != JOptionPane.YES_OPTION) {
            return;
        }
        proteomeUserSettings.deleteCFSettings(sName);
        proteomeUserSettings.writeCFSettingsObject();
        // The name is read back after the delete, so whatever name the settings now hold is the
        // one loaded.
        proteomeUserSettings.initCFTableData(proteomeUserSettings.getSelectedCFSettings(proteomeUserSettings.getCFSettingName()));
        bModified = false;
        setSettingsNames();
        jTextField_SettingName.setText(proteomeUserSettings.getCFSettingName());
        displayEditableTable();
    }

    /**
     * Runs each time the step is shown: the experiment step has already chosen the setting and
     * filled the settings' table for the selected reporter method.
     */
    @Override
    public void applyUserSettings() {
        // The names are filled first, with the flag set, so filling the combo does not load a
        // table before displayEditableTable builds it.
        setSettingsNames();
        jTextField_SettingName.setText(proteomeUserSettings.getCFSettingName());
        displayEditableTable();
    }

    @Override
    public void update() {
        // Commits a cell still being edited when the step is left.
        if (jTable1.isEditing()) {
            jTable1.getCellEditor().stopCellEditing();
        }
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    /**
     * Unsaved edits are still used for this project; the user is only warned that they are not
     * stored for later projects.
     */
    @Override
    public boolean isInputValid() {
        // False only means the user is asked with getMessage; the edits remain in use for this
        // project.
        return !bModified;
    }

    @Override
    public boolean isInputValidBack() {
        return !bModified;
    }

    @Override
    public String getMessage() {
        return "You HAVE NOT saved your correction factor settings.\nAre you sure you want to skip saving and go to next step?";
    }

    @Override
    public String getBackMessage() {
        return "You HAVE NOT saved your correction factor settings.\nAre you sure you want to skip saving and go to previous step?";
    }

    /**
     * SimpleLabelWizardPanel matches "DescribeCorrectionFactor" to ask before going back.
     */
    @Override
    public String getName() {
        // A fixed string, whatever setName was given, because the wizard matches on this text.
        return "DescribeCorrectionFactor";
    }

    public TableModel getModel() {
        // Null before the step is first displayed; each display returns a new model.
        return this.tableModel;
    }
}
