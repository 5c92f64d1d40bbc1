/*
 * Read-only properties page that shows the project's label data as tag name, tag mass, search mass
 * and mass delta. The constructor builds the layout with a first model fixed at four rows over the
 * settings' label data. applyUserSettings then replaces both table and model with a non-editable
 * one that reads the settings on every cell and is sized to the data. The page never blocks
 * navigation, and its skip answers come from the settings' decoy and non-target database flags.
 */
package DaltaVio.GUI.SilacProperties;

import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.TableEditorStopper;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.EventObject;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Properties page: read-only table comparing the project's tag masses with the modification masses parsed from its search results.
 */
public class VerifiedLabelModification extends LabelPanel {

    /**
     * The model now shown; replaced by getModel(int, int) and by applyUserSettings, and returned
     * by getModel().
     */
    private TableModel tableModel;
    /**
     * Source of the label data and of the database flags behind skipDecoy and skipNonTarget.
     */
    private ProteomeUserSettings proteomeUserSettings;

    private ButtonGroup           buttonGroup1;
    private JScrollPane           jScrollPane1;
    private JTextField            jTextField1;
    private JTextField            jTextField3;
    private JTextField            jTextField4;
    private JTable	         jTable1;

    /** Creates new form VerifiedLabelModification */
    public VerifiedLabelModification(ProteomeUserSettings _pUserSettings)
    {
        // Must be set before initComponents, because building the first model reads the label
        // data.
        proteomeUserSettings = _pUserSettings;
        initComponents();
        // Attached to the model built in initComponents; applyUserSettings later installs a new
        // model that gets its own listener.
        this.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                DefaultTableModel model = (DefaultTableModel)e.getSource();
                model.getColumnName(column);
                model.getValueAt(row, column);
            }
        });
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jTextField1 = new JTextField();
        jTextField3 = new JTextField();
        jTextField4 = new JTextField();

        // This first model has four rows; applyUserSettings later sizes the table to the label
        // data.
        jTable1.setModel(getModel(4,2));

        jTable1.setCellSelectionEnabled(true);
        jTable1.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(jTable1);


        // The three borderless, read-only text fields act as a heading spread over three lines.
        jTextField1.setEditable(false);
        jTextField1.setFont(new Font("Tahoma", 1, 12));
        jTextField1.setText("Please inspect the table below to verify that the masses of the tags that you");
        jTextField1.setBorder(null);
        jTextField1.setOpaque(false);

        jTextField3.setEditable(false);
        jTextField3.setFont(new Font("Tahoma", 1, 12));
        jTextField3.setText("specified earlier match (within an acceptable mass tolerance) those of the");
        jTextField3.setBorder(null);
        jTextField3.setOpaque(false);

        jTextField4.setEditable(false);
        jTextField4.setFont(new Font("Tahoma", 1, 12));
        jTextField4.setText("modifications parsed from the search results you provided.");
        jTextField4.setBorder(null);
        jTextField4.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The table and the first heading line stretch to the panel width; the other heading lines
        // keep fixed widths.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                 .addContainerGap()
                 .add(layout.createParallelGroup(GroupLayout.LEADING)
                      .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 534, Short.MAX_VALUE)
                      .add(jTextField1, GroupLayout.DEFAULT_SIZE, 534, Short.MAX_VALUE)
                      .add(jTextField3, GroupLayout.PREFERRED_SIZE, 488, GroupLayout.PREFERRED_SIZE)
                      .add(jTextField4, GroupLayout.PREFERRED_SIZE, 436, GroupLayout.PREFERRED_SIZE))
                 .addContainerGap())
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                 .addContainerGap()
                 .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                 .add(4, 4, 4)
                 .add(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                 .add(41, 41, 41)
                 .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 273, GroupLayout.PREFERRED_SIZE)
                 .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                 );

}

    /**
     * Headers shared by both models, in column order.
     */
    public Object[] getColumnName()
    {
        String[] columnName = new String[4];

        columnName[0] = "Tag Name";
        columnName[1] = "Tag Mod Mass";
        columnName[2] = "Search Mod Mass";
        columnName[3] = "Mass Delta";

        return columnName;
    }

    private TableModel getModel (int _sampleNum, int _replicateNum)
    {
        // Copied into a final local so the anonymous model below can use it.
        final int rowNum = _sampleNum;

        final Object[] columnName = getColumnName();

        // Reads and writes below use the array getLabelData returned at this moment, not later
        // changes in the settings.
        final Object[][] tableData = proteomeUserSettings.getLabelData();

        tableModel = new DefaultTableModel(tableData, columnName) {

            public String getColumnName(int col) {
                return columnName[col].toString();
            }

            public int getColumnCount() {
                return columnName.length;
            }

            public int getRowCount() {
                return rowNum;
            }

            public Object getValueAt(int row, int col) {
                return tableData[row][col];
            }

            public void setValueAt(Object value, int row, int col)
            {
                // Writes into the captured array and repaints that cell.
                tableData[row][col] = (Object) value;
                fireTableCellUpdated(row, col);
            }
        };

        return tableModel;
    }

    public Vector getDataVector()
    {
        return ((DefaultTableModel) jTable1.getModel()).getDataVector();
    }

    public void applyUserSettings() {

        // Cells are read from the settings on every call, so they follow later changes to the
        // label data; the row count is fixed when the model is built.
        tableModel = new DefaultTableModel (proteomeUserSettings.getLabelData(), getColumnName()) {
            final Object[] columnName = VerifiedLabelModification.this.getColumnName();
            final int rowNum = proteomeUserSettings.getLabelData().length;

            public String getColumnName(int col) {
                return columnName[col].toString();
            }

            public int getColumnCount() {
                return columnName.length;
            }

            public int getRowCount() {
                return rowNum;
            }

            public Object getValueAt(int row, int col) {
                return proteomeUserSettings.getLabelData()[row][col];
            }

            // the table is read-only
            public void setValueAt(Object value, int row, int col)
            {
            }

            // No cell is editable, so the edit code in the table below finds no editor and does
            // nothing.
            public boolean isCellEditable(int row, int col) {
                return false;
            }

        };

        tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // Type 0 is TableModelEvent.UPDATE; the message goes to standard output only.
                if (e.getType() == 0) {
                    System.out.println("tableChanged-----------------");
                }
                int row = e.getFirstRow();
                int column = e.getColumn();
                DefaultTableModel model = (DefaultTableModel) e.getSource();
                model.getColumnName(column);
                model.getValueAt(row, column);
            }
        });

        // On a selection change the table tries to start editing and focus the editor; editCellAt
        // returns false for these non-editable cells, so no editor is focused.
        jTable1 = new JTable() {

            public void changeSelection(
                    int rowIndex, int columnIndex, boolean toggle, boolean extend) {
                super.changeSelection(rowIndex, columnIndex, toggle, extend);
                if (editCellAt(rowIndex, columnIndex)) {
                    Component editor = getEditorComponent();
                    editor.requestFocusInWindow();
                }
            }

            @Override
            public boolean editCellAt(int row, int column, EventObject e) {
                // Calls the superclass first; when no editor opens, getEditorComponent returns
                // null and the null check skips the rest.
                boolean result = super.editCellAt(row, column, e);
                final Component editor = getEditorComponent();

                if (editor != null && editor instanceof JTextComponent) {
                    // Deferred to the event queue so the text is selected after the editor has
                    // taken focus and placed its caret.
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
        // Stops any open edit when the table loses focus.
        TableEditorStopper.ensureEditingStopWhenTableLosesFocus(jTable1);

        // With row and column selection both off, clicks do not highlight cells.
        jTable1.setColumnSelectionAllowed(false);
        jTable1.setRowSelectionAllowed(false);
        // Centers the header text through the new table's default header renderer.
        DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) jTable1.getTableHeader().getDefaultRenderer();
        renderer.setHorizontalAlignment(JLabel.CENTER);

        jTable1.setSurrendersFocusOnKeystroke(true);
        jTable1.setIntercellSpacing(new Dimension(5, 0));

        jScrollPane1.setViewportView(jTable1);


        // Only the tag name column gets a preferred width, 120 pixels; the rest keep the default.
        TableColumn acidCol = this.jTable1.getColumnModel().getColumn(0);
        acidCol.setPreferredWidth(120);


        // The page only shows what was verified when the project was created, so a mismatch is
        // not reported again here.
    }

    /**
     * Only logs; this page stores nothing.
     */
    public void update()
    {
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    /**
     * The page never stops the wizard from going on.
     */
    public boolean isInputValid()
    {
        return true;
    }

   public String getMessage()
   {
        return "Error: some masses of the tags that you specified DO NOT match \n" +
                "any modifications parsed from the search results you provided earlier.\n" +
                "You might want to adjust the masses of the tags you specified.";
   }

    /**
     * True when the settings say no decoy database is used.
     */
    public boolean skipDecoy() {
        return (!proteomeUserSettings.getUseDecoyDB());
    }

    /**
     * True when the settings say no non-target database is used.
     */
    public boolean skipNonTarget() {
        return (!proteomeUserSettings.getUseNonTargetDB());
    }

    public String getName() {
        return "VerifiedLabelModification";
    }

    /**
     * The model from the latest build, which is the one applyUserSettings made once it has run.
     */
    public TableModel getModel() {
        return tableModel;
    }

}
