/*
 * Wizard page where the user names each biological sample and marks exactly one of them as the
 * reference group. A placeholder table is shown at construction; applyUserSettings then
 * re-initialises the settings' sample table when the counts changed, copies it into tableData with
 * the reference column turned into JRadioButton objects, and installs a new JTable and model over
 * that array. Cell edits land in tableData, and update writes it back to ProteomeUserSettings,
 * stores the reference name and resets the list of unassigned labels for the mapping step. The
 * protected label hooks let a subclass supply its own labels and table initialisation; update
 * expects applyUserSettings to have filled tableData first.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.TableEditorStopper;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Reporter-ion (iTRAQ/TMT) wizard step: names the biological samples (groups) and picks the reference group; table state is mirrored into ProteomeUserSettings.
 */
public class DescribeSamples extends LabelPanel
{

	/**
	 * The model currently shown; each applyUserSettings call replaces it.
	 */
	private TableModel tableModel;
	/**
	 * Sample and replicate counts the table was last built for, compared with the settings in
	 * applyUserSettings to decide whether the settings' table must be re-initialised.
	 */
	private int sampleNum;
	private int replicateNum;
	protected ProteomeUserSettings proteomeUserSettings;
	private int tableWidth;
	/**
	 * The labels (reporter ions here, isotopic labels in the SILAC subclass) the samples were last
	 * handed to the mapping step with.
	 */
	private ArrayList<String> alLastMapped;
	/**
	 * Rows of name, replicate count and a JRadioButton for the reference flag; the model of
	 * applyUserSettings reads and writes this array, and update copies it back to the settings.
	 */
	private Object[][] tableData;
	private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextField2;

    public DescribeSamples(ProteomeUserSettings _pUserSettings)
	{
		this.proteomeUserSettings = _pUserSettings;
		// The counts are read before initComponents because getModel sizes the placeholder rows
		// from them.
		this.sampleNum = this.proteomeUserSettings.getSampleNum();
		this.replicateNum = this.proteomeUserSettings.getReplicateNum();
	    initComponents();

	    this.tableModel.addTableModelListener(new TableModelListener()
	    	{
				public void tableChanged(TableModelEvent e) 
				{
			         int row = e.getFirstRow();
			         int column = e.getColumn();
			         DefaultTableModel model = (DefaultTableModel)e.getSource();
			         String columnName = model.getColumnName(column);
			         Object data = model.getValueAt(row, column);
				}
	    	});
	}
	
	private void initComponents()
    {
		this.buttonGroup1 = new javax.swing.ButtonGroup();
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.jTable1 = new javax.swing.JTable();
        this.jTextField1 = new javax.swing.JTextField();
        this.jTextField2 = new javax.swing.JTextField();

        // Placeholder model sized from the constructor's counts; applyUserSettings swaps in the
        // real one.
        this.jTable1.setModel(this.getModel(this.getSampleNum(), this.getReplicateNum()));
        this.jTable1.setCellSelectionEnabled(true);
		// Lets typing in a selected cell start editing with the keyboard focus inside the editor.
		this.jTable1.setSurrendersFocusOnKeystroke(true);

        this.jScrollPane1.setViewportView(this.jTable1);

        this.jTextField1.setEditable(false);
        this.jTextField1.setFont(new java.awt.Font("Arial", 1, 12));
        this.jTextField1.setText("Provide names for each of your biological samples");
        this.jTextField1.setBorder(null);
        this.jTextField1.setOpaque(false);

        this.jTextField2.setEditable(false);
        this.jTextField2.setFont(new java.awt.Font("Arial", 1, 12));
        this.jTextField2.setText("and specify your reference group:");
        this.jTextField2.setBorder(null);
        this.jTextField2.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 569, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, this.jTextField2, GroupLayout.DEFAULT_SIZE, 569, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, this.jTextField1, GroupLayout.DEFAULT_SIZE, 569, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(28, 28, 28)
                .add(this.jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(this.jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 254, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(11, Short.MAX_VALUE))
        );
    }

	/**
	 * Builds the placeholder string table shown until applyUserSettings reads the sample table
	 * from the settings; unlike the label-free page it is not handed to the settings, which keep
	 * the table built for the quantitation method.
	 */
	private TableModel getModel(int _sampleNum, int _replicateNum)
	{
		final int rowNum = _sampleNum;
		Object[] columnName = new String[3];
		columnName[0] = "SAMPLE NAMES";
		columnName[1] = "# REPLICATES";
		columnName[2] = "REFERENCE GROUP";
		final Object[][] tableDataLocal = new String[rowNum][3];
		
		String cellStr = "";
		int sampleCount = 1;
		// With 2 samples and 3 replicates this yields {"sample1", " 3", "Yes"} and {"sample2", "
		// 3", "No"}: sampleCount is raised only after column 0 is filled, so the numbering starts
		// at 1, and only row 0 is the reference.
		for (int i=0; i<rowNum; i++)
		{
			for (int j=0; j<3; j++)
			{
				if (j == 2)
				{
					if (i==0)
					{
						cellStr = "Yes";
					}
					else
					{
						cellStr = "No";
					}
					sampleCount++;
				}
				else if (j == 0)
				{
					cellStr = "sample" + sampleCount;
				}
				else
				{
					cellStr = " " + _replicateNum;
				}
				tableDataLocal[i][j] = cellStr;
			}
		}
		
		// Reads and writes go straight to tableDataLocal, and the row count is fixed at rowNum.
		this.tableModel = new DefaultTableModel(tableDataLocal, columnName)
		{
			public String getColumnName(int col)
			{
				return columnName[col].toString();
			}
			
			@Override
			public int getColumnCount()
			{
				return 3;
			}
			
			@Override
			public int getRowCount()
			{
				return rowNum;
			}
			
			@Override
			public Object getValueAt(int row, int col)
			{
				return tableDataLocal[row][col];
			}
			
			public void setValueAt(Object value, int row, int col)
			{
				tableDataLocal[row][col] = value;
				fireTableCellUpdated(row, col);
			}
		};

		return this.tableModel;
	}

	public boolean isInteger(Object _value)
	{
		// The value is cast to String first, so a non-String argument throws ClassCastException.
		if (isInt((String)_value)) 
		{
		    return true;
		}
		return false;
	}
	
	public int getSampleNum()
	{
		return this.sampleNum;
	}

	public int getReplicateNum()
	{
		return this.replicateNum;
	}

	/**
	 * Both models this class installs are DefaultTableModel subclasses, so the cast holds for the
	 * placeholder as well as the real table.
	 */
	public Vector getDataVector() 
	{
		return ((DefaultTableModel)this.jTable1.getModel()).getDataVector();
	}
	
	@Override
	public void applyUserSettings()
	{
		
		// The sample count follows from the experiment described on the earlier steps; when it or
		// the replicate count changed there, the settings re-initialise the table (Control,
		// Experimental1, ...) before it is read back.
		if ((this.sampleNum != this.proteomeUserSettings.getSampleNum()) || 
				(this.replicateNum != this.proteomeUserSettings.getReplicateNum()) ||
				(this.proteomeUserSettings.getTableData() == null) ||
				(this.proteomeUserSettings.getTableData().length != this.proteomeUserSettings.getSampleNum()))
		{
			// The new counts are kept so that a later call re-initialises only if they change
			// again.
			this.sampleNum = this.proteomeUserSettings.getSampleNum();
			this.replicateNum = this.proteomeUserSettings.getReplicateNum();
			this.initSampleTableData();
		}
		
		// Rebuilds tableData from the settings, with fresh radio buttons in column 2.
		this.getTableDataFromUserSettings();
		
		// Headers come from the settings, but the column count stays fixed at 3 and the row count
		// is taken once when the model is built.
		this.tableModel = new DefaultTableModel(tableData, this.proteomeUserSettings.getColumnHeader()) 
			{
				Object[] columnName = DescribeSamples.this.proteomeUserSettings.getColumnHeader();
				int rowNum = DescribeSamples.this.proteomeUserSettings.getSampleNum();
				public String getColumnName(int col)
				{
					return columnName[col].toString();
				}
				@Override
				public int getColumnCount()
				{
					return 3;
				}
				
				@Override
				public int getRowCount()
				{
					return rowNum;
				}
				
				@Override
				public Object getValueAt(int row, int col)
				{
					if (col == 2)
					{
						return (JRadioButton)tableData[row][col];
					}
					else
					{
						return tableData[row][col];
					}
				}
				
				// The replicate count is set on the experiment step, so only names and the
				// reference group can be edited here.
				@Override
				public boolean isCellEditable(int row, int col)
				{
					return col != 1;
				}
				
				// For column 2 the incoming value is ignored: the clicked row's button is selected
				// and every other row's is cleared, so with 3 rows a click on row 1 leaves rows 0
				// and 2 unselected.
				public void setValueAt(Object value, int row, int col)
				{
					{
						if (col == 2)
						{
							// only one reference group can be selected at a time
							((JRadioButton)tableData[row][col]).setSelected(true);
							fireTableCellUpdated(row, col);
							for (int i=0; i<this.rowNum; i++)
							{
								if (i != row)
								{
									((JRadioButton)tableData[i][col]).setSelected(false);
									fireTableCellUpdated(i, col);
								}
							}
						}
						else
						{
							// Names go straight into tableData, which update later copies to the
							// settings.
							tableData[row][col] = value;
							fireTableCellUpdated(row, col);
						}
					}
				}
			};

		this.tableModel.addTableModelListener(new TableModelListener()
		    	{
					public void tableChanged(TableModelEvent e) 
					{
				         int row = e.getFirstRow();
				         int column = e.getColumn();
				         DefaultTableModel model = (DefaultTableModel)e.getSource();
				         String columnName = model.getColumnName(column);
				         Object data = model.getValueAt(row, column);
					}
		    	});
		
		// The table starts editing whenever the selection moves to a cell and selects the editor's
		// text, so typing replaces a sample name instead of appending to it.
		this.jTable1 = new JTable()
		{
			@Override
			public void changeSelection(int row, int column, 
					boolean toggle, boolean extend)
			{
				super.changeSelection(row, column, toggle, extend);
	 
				if (editCellAt(row, column)) 
				{
					getEditorComponent().requestFocusInWindow();
				}
			}
			
			@Override
			public boolean editCellAt(int row, int column, EventObject e)
			{
				final boolean result = super.editCellAt(row, column, e);
				
				final Component editor = getEditorComponent();
				
				if (editor != null && editor instanceof JTextComponent) 
				{
			        // Selecting all is deferred until the current event has been handled, after
			        // the editor has been shown.
			        SwingUtilities.invokeLater(new Runnable()
			        	{
					        public void run() 
					        {
					        	((JTextComponent)editor).selectAll();
					        }
			        	});
				}
				return result;
			}
		};
		
		this.jTable1.setModel(this.tableModel);
		// The radio buttons themselves are drawn as the cells, so they are made non-opaque and the
		// table's cell background shows through.
		for (int i=0; i<this.proteomeUserSettings.getSampleNum(); i++)
		{
			((JRadioButton)this.tableModel.getValueAt(i, 2)).setOpaque(false);
		}
		TableEditorStopper.ensureEditingStopWhenTableLosesFocus(this.jTable1);
		this.jTable1.setCellSelectionEnabled(true);
		this.jTable1.setSurrendersFocusOnKeystroke(true);
		this.jTable1.setIntercellSpacing(new java.awt.Dimension(5, 0));
		// getColumn looks the column up by identifier, so the settings' headers must contain
		// "REFERENCE GROUP" or JTable throws IllegalArgumentException.
		this.jTable1.getColumn("REFERENCE GROUP").setCellRenderer(new RadioButtonRenderer());
		this.jTable1.getColumn("REFERENCE GROUP").setCellEditor(new RadioButtonEditor(new JCheckBox()));
		this.jScrollPane1.setViewportView(this.jTable1);
		
		this.tableWidth = this.jTable1.getPreferredSize().width;
		
		TableColumn col;
		col = this.jTable1.getColumnModel().getColumn(0);
		// Widens the name column; the other two keep JTable's default width.
		col.setPreferredWidth(280);
	}

	/**
	 * Reads sampleNum × 3 values; column 2 must hold a String, and the match with "yes" is
	 * case-sensitive, so "Yes" would load as not selected.
	 */
	public void getTableDataFromUserSettings()
	{
		this.tableData = new Object[this.sampleNum][3];
		Object cellStr = null;
		for (int i=0; i<this.sampleNum; i++)
		{
			for (int j=0; j<3; j++)
			{
				if (j == 2)
				{
					cellStr = new JRadioButton("");
					// The settings mark the reference group with "yes".
					if (((String)this.proteomeUserSettings.getTableDataValue(i,j)).equals("yes"))
					{
						((JRadioButton)cellStr).setSelected(true);
					}
					else
					{
						((JRadioButton)cellStr).setSelected(false);
					}
				}
				else
				{
					cellStr = this.proteomeUserSettings.getTableDataValue(i,j);
				}
				this.tableData[i][j] = cellStr;
			}
		}
	}
	
	/**
	 * Writes lowercase "yes"/"no" for the reference flag, the form getTableDataFromUserSettings
	 * reads back; the other columns are passed unchanged.
	 */
	public void setTableDataToUserSettings()
	{
		for (int i=0; i<this.sampleNum; i++)
		{
			for (int j=0; j<3; j++)
			{
				if (j == 2)
				{
					if (((JRadioButton)this.tableData[i][j]).isSelected())
					{
						this.proteomeUserSettings.setTableDataValue("yes",i,j);
					}
					else
					{
						this.proteomeUserSettings.setTableDataValue("no",i,j);
					}
				}
				else
				{
					this.proteomeUserSettings.setTableDataValue(this.tableData[i][j],i,j);
				}
			}
		}
	}

	/**
	 * Returns the name of the row whose radio button is selected, or null when none is.
	 */
	private String getReferenceSampleName()
	{
		for (int i=0; i<this.sampleNum; i++)
		{
			if (((JRadioButton)this.tableData[i][2]).isSelected())
			{
				// The first selected row wins; the model of applyUserSettings keeps at most one
				// selected.
				return this.tableData[i][0].toString().trim();
			}
		}
		
		return null;
	}

	@Override
	public void update()
	{
		// The sample names are handed over before the per-cell values are written back.
		this.proteomeUserSettings.setSampleNameVector(this.getDataVector());
	
		this.setTableDataToUserSettings();
		
		// The group mapping step reads the reference again from the table; it is stored here so
		// the settings agree with the table as soon as this step is left.
		if (this.getReferenceSampleName() != null)
		{
			this.proteomeUserSettings.setReferenceGroupName(this.getReferenceSampleName());
		}
		
		// The next step maps the reporter ions to these samples and starts from the settings' list of
		// unassigned ones; it is filled with all of them the first time, and again whenever the
		// experiment changed them.
		ArrayList<String> alAll = this.getAllLabelsList();
		if ((this.getCurUnUsedLabelsList() == null) || !alAll.equals(this.alLastMapped))
		{
			this.setCurUnUsedLabelsList(new ArrayList<String>(alAll));
		}
		// Remembered for the next update; on the first call it is still null, so equals fails and
		// the unassigned list is reset to all labels.
		this.alLastMapped = alAll;
		
		FileLogger.getLogger().log(Level.INFO, "update invoted");
	}
	
	/**
	 * Re-initialises the settings' sample table for the reporter-ion experiment.
	 */
	protected void initSampleTableData()
	{
		this.proteomeUserSettings.initItraqTableData();
	}
	
	/**
	 * All reporter ions of the experiment.
	 */
	protected ArrayList<String> getAllLabelsList()
	{
		return this.proteomeUserSettings.getReporterIonsList();
	}
	
	/**
	 * The reporter ions not yet mapped to a sample.
	 */
	protected ArrayList<String> getCurUnUsedLabelsList()
	{
		return this.proteomeUserSettings.getCurUnUsedReporterIonList();
	}
	
	protected void setCurUnUsedLabelsList(ArrayList<String> _labelsList)
	{
		this.proteomeUserSettings.setCurUnUsedReporterIonList(_labelsList);
	}
	
	/**
	 * Hands back the cell's own JRadioButton as the drawn component, so the picture always matches
	 * the model's selection; a null cell draws nothing.
	 */
	class RadioButtonRenderer implements TableCellRenderer
	{
		private JRadioButton button;
	 
		public RadioButtonRenderer() 
		{}
		
		public Component getTableCellRendererComponent(JTable table, 
				Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (value == null) 
			{
				return null;
			}
			this.button = (JRadioButton)value;
			this.button.setHorizontalAlignment(JRadioButton.CENTER);
			
			return (Component)value;
		}
	}

	/**
	 * Edits the reference column with the cell's own button: clicking it fires itemStateChanged,
	 * which stops editing at once, and the model's setValueAt then makes that row the only
	 * selected one.
	 */
	class RadioButtonEditor extends DefaultCellEditor implements ItemListener 
	{
		private JRadioButton button;
		
		public RadioButtonEditor(JCheckBox checkBox) 
		{
			// DefaultCellEditor needs one of its supported components; the component actually
			// shown while editing is the cell's radio button.
			super(checkBox);
		}
		
		public Component getTableCellEditorComponent(JTable table, 
				Object value, boolean isSelected, int row, int column)
		{
			if (value == null) 
			{
				return null;
			}
			this.button = (JRadioButton)value;
			this.button.addItemListener(this);
			
			return (Component)value;
		}
		
		public Object getCellEditorValue() 
		{
			// Removing the listener here keeps a button that is edited repeatedly from collecting
			// one listener per edit.
			this.button.removeItemListener(this);
			return this.button;
		}
		
		public void itemStateChanged(ItemEvent e) 
		{
			super.fireEditingStopped();
		}
	}
	
	/**
	 * Every sample needs a name, and sample names must differ, since the groups of the following
	 * mapping step are named after them.
	 */
	@Override
	public boolean isInputValid()
	{
		// Before applyUserSettings has run there is nothing to check, so the page counts as valid.
		if (this.tableData == null)
		{
			return true;
		}
		ArrayList<String> names = new ArrayList<String>();
		for (int i=0; i<this.tableData.length; i++)
		{
			// Names are compared after trimming, so an empty or blank name, or "Control" next to "
			// Control ", fails the check.
			if (this.tableData[i][0] == null || this.tableData[i][0].toString().trim().equals("") || names.contains(this.tableData[i][0].toString().trim()))
			{
				return false;
			}
			names.add(this.tableData[i][0].toString().trim());
		}
		return true;
	}

	@Override
	public String getMessage()
	{
		return null;
	}

	@Override
	public String getName()
	{
		return "DescribeSamples";
	}

	/**
	 * Returns the placeholder model until applyUserSettings has installed the real one.
	 */
	public TableModel getModel() 
	{
		return tableModel;
	}

}
