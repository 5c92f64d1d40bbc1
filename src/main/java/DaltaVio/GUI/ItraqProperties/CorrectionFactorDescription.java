/*
 * Shows the correction factors for each label peak in a read-only table, with a disabled combo box
 * naming the stored correction factor setting. The constructor builds a two-row placeholder table;
 * applyUserSettings later fills the combo from ProteomeUserSettings and swaps in a table that
 * reads every cell from the settings' correction factor data. The tableModel field is shared
 * state: getModel returns whichever model was built last, so callers see the placeholder until
 * applyUserSettings has run. A custom renderer paints the "% of 0" column light grey and every
 * other column in the application base colour.
 */
package DaltaVio.GUI.ItraqProperties;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.TableEditorStopper;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CorrectionFactorDescription extends LabelPanel {

    // names of the stored correction factor settings
    String[] settingNames;

    /**
     * Holds the model most recently built by setModel or displayNoneditableTable, and is what
     * getModel returns.
     */
    private TableModel tableModel;

    private ProteomeUserSettings proteomeUserSettings;

    private ButtonGroup buttonGroup1;

    private JComboBox jComboBox_CFSettingName;

    private JLabel jLabel1;

    private JScrollPane jScrollPane1;

    private JTable jTable1;

    private JTextField jTextField2;

    /**
     * Constructor
     * 
     * @param _pUserSettings --- user settings shown in this panel.
     */
    public CorrectionFactorDescription(ProteomeUserSettings _pUserSettings) {

        // Only stored here; it is read later by applyUserSettings and displayNoneditableTable, not
        // by initComponents.
        proteomeUserSettings = _pUserSettings;

        initComponents();

        // getModel returns the placeholder model that setModel created inside initComponents, so
        // this must come after that call; the listener stays on that model and is not carried over
        // to the one built by displayNoneditableTable.
        this.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {

                int row = e.getFirstRow();
                int column = e.getColumn();
                DefaultTableModel model = (DefaultTableModel) e.getSource();
                String columnName = model.getColumnName(column);
                Object data = model.getValueAt(row, column);
            }
        });

    }

    /**
     * This method is called from within the constructor to initialize the
     * Component
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jTextField2 = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jComboBox_CFSettingName = new javax.swing.JComboBox();

        // setModel also assigns the tableModel field as a side effect, which getModel relies on.
        jTable1.setModel(setModel());
        jTable1.setCellSelectionEnabled(true);
        jTable1.setShowHorizontalLines(false);
        jTable1.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(jTable1);

        jTextField2.setEditable(false);
        jTextField2.setFont(new java.awt.Font("Tahoma", 1, 12));
        jTextField2.setText(" The selected correction factors for your reagent: ");
        jTextField2.setBorder(null);
        jTextField2.setOpaque(false);

        jLabel1.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel1.setText("Stored correction factor settings:");

        // The four items are placeholders that applyUserSettings replaces; the box stays disabled,
        // so it only displays the stored setting name.
        jComboBox_CFSettingName.setModel(new DefaultComboBoxModel(new String[] {
				"Item 1", "Item 2", "Item 3", "Item 4" }));
		jComboBox_CFSettingName.setEnabled(false);

		// The heading text field sits on top, then a label and combo row aligned on their
		// baseline, then the table's scroll pane at a fixed 230 px height; horizontally everything
		// is indented 34 px and the scroll pane prefers 504 px but may grow.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup()
						.add(34, 34, 34)
						.add(
								layout.createParallelGroup(
										GroupLayout.LEADING).add(
										layout.createSequentialGroup()
												.add(jTextField2,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addContainerGap()).add(
										layout
												.createSequentialGroup()
												.add(
														layout
																.createParallelGroup(
																		GroupLayout.LEADING)
																.add(
																		jScrollPane1,
																		GroupLayout.DEFAULT_SIZE,
																		504,
																		Short.MAX_VALUE)
																.add(
																		GroupLayout.TRAILING,
																		layout
																				.createSequentialGroup()
																				.add(
																						10,
																						10,
																						10)
																				.add(
																						jLabel1,
																						GroupLayout.DEFAULT_SIZE,
																						227,
																						Short.MAX_VALUE)
																				.add(
																						18,
																						18,
																						18)
																				.add(
																						jComboBox_CFSettingName,
																						GroupLayout.PREFERRED_SIZE,
																						249,
																						GroupLayout.PREFERRED_SIZE))).add(
														69, 69, 69)))));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				GroupLayout.TRAILING,
				layout.createSequentialGroup().add(21, 21, 21).add(jTextField2,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).addPreferredGap(
						LayoutStyle.RELATED, 46, Short.MAX_VALUE).add(
						layout
								.createParallelGroup(GroupLayout.BASELINE)
								.add(jComboBox_CFSettingName,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).add(
										jLabel1)).addPreferredGap(LayoutStyle.UNRELATED).add(jScrollPane1,
						GroupLayout.PREFERRED_SIZE, 230,
						GroupLayout.PREFERRED_SIZE).add(86, 86, 86)));
    }

    /**
     * CustomCellRenderer
     * 
     * Renders the "% of 0" column in grey and all other columns in the base
     * color.
     * 
     */

    class CustomCellRenderer extends DefaultTableCellRenderer {

        private Color greyColor;
        {
            // Instance initializer; runs before any rendering, so greyColor is never null when
            // getTableCellRendererComponent is called.
            greyColor = Color.LIGHT_GRAY;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean selected, boolean focused, int row,
                int column) {

            // The superclass call sets text, font and selection colours first; the background set
            // below overrides that, so a selected cell shows the same fixed colour as an
            // unselected one.
            super.getTableCellRendererComponent(table, value, selected,
                    focused, row, column);

            // column is the view index, which matches the "% of 0" header only while the columns
            // keep the order given by getColumnHeader.
            if (column == 3) {
                setBackground(greyColor);
            } else {
                setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
            }

            return this;
        }

    }    

    /**
     * Returns six headers: the label column, then the offsets -2 to +2. Both models use this
     * order, and setModel's columnCount / 2 (6 / 2 = 3) relies on "% of 0" being at index 3.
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
     * Builds the placeholder model shown before settings are applied. num is never incremented, so
     * both rows get "enter label peak 1"; for example, row 0 reads "enter label peak 1", "0", "0",
     * "100", "0", "0".
     */
    private TableModel setModel() {
		int rowCount = 2;
		int columnCount = 6;

		Object columnName[] = getColumnHeader();

		int num = 1;
		// Initialize data with default label peaks and percentages
		Object tableData[][] = new String[rowCount][columnCount];
		String item = "";

		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {

				if (j == 0) {

					item = new StringBuilder("enter label peak ")
							.append(num).toString();
				} else if (j == columnCount / 2) {
					item = "100";
				} else {
					item = "0";
				}
				tableData[i][j] = item;
			}
		}

		// The anonymous subclass answers reads straight from the local tableData and columnName
		// arrays, which the overriding methods capture, instead of from the superclass's internal
		// vectors.
		tableModel = new DefaultTableModel(tableData, columnName) {
			public String getColumnName(int col) {
				return columnName[col].toString();
			}

			public int getColumnCount() {
				return columnName.length;
			}

			public int getRowCount() {
				return tableData.length;
			}

			public Object getValueAt(int row, int col) {
				return tableData[row][col];
			}

			// Writes are discarded; together with isCellEditable returning false, the cells keep
			// their initial values.
			public void setValueAt(Object value, int row, int col) {
			}

			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		return tableModel;
	}

    /**
     * Casts whatever model the table currently holds, so it expects a DefaultTableModel; the
     * returned vector is the row data passed to that model's constructor, not what the overridden
     * getValueAt reports.
     */
    public java.util.Vector getDataVector() {

        return ((DefaultTableModel) this.jTable1.getModel()).getDataVector();

    };

    /**
     * Shows the correction factors from the user settings in a non-editable
     * table.
     * 
     */

    public void displayNoneditableTable() {

        // Builds a second read-only model whose row count comes from getNumIons and whose cells
        // come from getCFTableDataValue, so the shown values follow the settings object at render
        // time.
        tableModel = new DefaultTableModel(proteomeUserSettings
                .getCFTableData(), getColumnHeader()) {

            Object columnName[] = getColumnHeader();

            // Evaluated once when the model is created, so a later change to the ion count needs
            // another call to this method.
            int rowNum = proteomeUserSettings.getNumIons();
            int columnNum = 6;

            public String getColumnName(int col) {
                return columnName[col].toString();

            }

            public int getColumnCount() {
                return columnNum;
            }

            public int getRowCount() {

                return rowNum;
            }

            public Object getValueAt(int row, int col) {
                return proteomeUserSettings.getCFTableDataValue(row, col);
            }

            public void setValueAt(Object value, int row, int col) {
            }

            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        tableModel.addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {

                if (e.getType() == javax.swing.event.TableModelEvent.UPDATE) {
                    System.out.println("tableChanged-----------------");
                }
                int row = e.getFirstRow();
                int column = e.getColumn();
                DefaultTableModel model = (DefaultTableModel) e.getSource();
                String columnName = model.getColumnName(column);
                Object data = model.getValueAt(row, column);

            }
        });

        // Replaces the table made in initComponents; it appears only after setViewportView below
        // installs it in the scroll pane.
        jTable1 = new javax.swing.JTable() {
            public void changeSelection(final int row, final int column,
                    boolean toggle, boolean extend) {

                super.changeSelection(row, column, toggle, extend);

                // Moving the selection tries to start editing that cell and, on success, moves
                // keyboard focus into the editor.
                if (editCellAt(row, column))
                    getEditorComponent().requestFocusInWindow();

            }

            public boolean editCellAt(final int row, final int column,
                    java.util.EventObject e) {

                boolean result = super.editCellAt(row, column, e);
                final java.awt.Component editor = getEditorComponent();

                if (editor != null && editor instanceof JTextComponent) {

                    // selectAll is deferred until the current event has finished, so the click or
                    // key that started editing cannot reset the text selection afterwards.
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        public void run() {

                            ((JTextComponent) editor).selectAll();
                        }
                    });

                }

                return result;
            }
        };

        // The model must be set before the column lookup below, because the column model is built
        // from it.
        jTable1.setModel(tableModel);

        // Stop editing when the table loses focus.
        TableEditorStopper.ensureEditingStopWhenTableLosesFocus(jTable1);
        // Registering for Object.class covers every column, because DefaultTableModel reports
        // Object as the class of each column.
        jTable1.setDefaultRenderer(Object.class, new CustomCellRenderer());
        jTable1.setCellSelectionEnabled(false);
        jTable1.setSurrendersFocusOnKeystroke(true);
        jTable1.setIntercellSpacing(new Dimension(2, 2));
        jScrollPane1.setViewportView(jTable1);

        // Label column preferred width is 180px
        TableColumn col = jTable1.getColumnModel().getColumn(0);
        // The other five columns share the remaining width.
        col.setPreferredWidth(180);

    }

    /**
     * Order matters: the names array must exist before it becomes the combo model, and the stored
     * name is then selected from that one-item list before the table is rebuilt.
     */
    public void applyUserSettings() {

        setSettingsNames();
        // set combo text for setting names
        jComboBox_CFSettingName.setModel(new DefaultComboBoxModel(settingNames));
        jComboBox_CFSettingName.setSelectedItem(proteomeUserSettings
                .getCFSettingName());
        displayNoneditableTable();
    }

    // set setting names jcombo
    public void setSettingsNames() {

        // Fixed at one, so the list holds only the current setting name.
        int size = 1;
        settingNames = new String[size];

        for (int i = 0; i < size; i++) {

            settingNames[i] = proteomeUserSettings.getCFSettingName();

        }

    }

    /**
     * Performs no checks, so this panel always reports its input as acceptable.
     */
    public boolean isInputValid() {
        return true;
    }

    public String getMessage() {

        return "You HAVE NOT save your corretion factor settings. Are you sure you want to skip saving and go to next page?";
    }

    /**
     * Returns a fixed identifier in place of Component.getName, so setName has no effect on what
     * this reports.
     */
    public String getName() {
        return "CorrectionFactorDescription";
    }

    public TableModel getModel() {

        return this.tableModel;
    }
}
