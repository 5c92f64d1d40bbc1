/*
 * Read-only properties page that shows the project's sample table: name, replicate count and
 * reference flag. The constructor installs an empty three-column table; applyUserSettings replaces
 * the model and JTable with a model that reads each cell straight from the settings' table array
 * and turns the value into display text. Edits are discarded, nothing is written back, and the
 * page always reports valid input.
 */
package DaltaVio.GUI.ItraqProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Properties page: read-only table of the project's samples (name, number of replicates, reference group) as described when the project was created.
 */
public class SamplesDescription extends LabelPanel {

    private ProteomeUserSettings proteomeUserSettings;

    /**
     * Stays null until applyUserSettings runs, since initComponents gives the table its own empty
     * model.
     */
    private TableModel tableModel;

    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JTextField jTextField1;

    public SamplesDescription(ProteomeUserSettings _pUserSettings) {
        this.proteomeUserSettings = _pUserSettings;
        initComponents();
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jTextField1 = new JTextField();

        // Zero-row placeholder with the same headers, shown until applyUserSettings builds the
        // real model.
        jTable1.setModel(new DefaultTableModel(new Object[0][3], new String[] {"SAMPLE NAMES", "# REPLICATES", "REFERENCE GROUP"}));
        // The table only shows the settings; it is never edited on this page.
        jTable1.setEnabled(false);
        jScrollPane1.setViewportView(jTable1);

        jTextField1.setEditable(false);
        jTextField1.setFont(new Font("Arial", 1, 12));
        jTextField1.setText("The biological samples of your project and their reference group:");
        jTextField1.setBorder(null);
        jTextField1.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jTextField1, GroupLayout.DEFAULT_SIZE, 569, Short.MAX_VALUE)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 569, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(28, 28, 28)
                .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 254, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(11, Short.MAX_VALUE))
        );
    }

    /**
     * Builds the table from the settings' sample table; the reference flag ("yes"/"no") is shown
     * as Yes/No. A project without a sample table (e.g. one sample per file) shows no rows.
     */
    @Override
    public void applyUserSettings() {
        final Object[][] tableData = proteomeUserSettings.getTableData();
        // A null sample table gives an empty table rather than an error.
        final int rowNum = (tableData == null) ? 0 : tableData.length;
        final Object[] columnName = new String[] {"SAMPLE NAMES", "# REPLICATES", "REFERENCE GROUP"};

        // The superclass only gets the row and column counts; the overridden getValueAt reads
        // every cell from tableData instead.
        tableModel = new DefaultTableModel(rowNum, 3) {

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
                Object value = tableData[row][col];
                if (col == 2 && value != null) {
                    // The flag is matched ignoring case, so "yes" or "YES" shows as Yes and any
                    // other non-null value, such as "no", as No.
                    return value.toString().equalsIgnoreCase("yes") ? "Yes" : "No";
                }
                // Null cells show as empty text, and values are trimmed, so " 3" displays as "3".
                return (value == null) ? "" : value.toString().trim();
            }

            // Left empty so that nothing can change the settings' array through this model.
            public void setValueAt(Object value, int row, int col) {
            }

            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        // A new JTable is created on each call and put into the scroll pane, replacing the
        // previous one.
        jTable1 = new JTable();
        jTable1.setModel(tableModel);
        jTable1.setEnabled(false);
        jTable1.setIntercellSpacing(new Dimension(5, 0));
        jScrollPane1.setViewportView(jTable1);

        TableColumn col = jTable1.getColumnModel().getColumn(0);
        col.setPreferredWidth(280);
    }

    @Override
    public boolean isInputValid() {
        return true;
    }

    @Override
    public String getName() {
        return "SamplesDescription";
    }

    public TableModel getModel() {
        return tableModel;
    }
}
