/*
 * Shows the label modifications from the settings as a two-column name and mass table under four
 * lines of guidance text, and highlights the row matching the selected modification.
 * initComponents builds a first table model of four rows from getModData. applyUserSettings then
 * replaces both the model and the JTable with ones that read each cell from ProteomeUserSettings
 * on demand, taking the row count from getLabelModNum. The table is disabled and its models ignore
 * writes.
 */
package DaltaVio.GUI.ItraqProperties;

import DaltaVio.GUI.Helper.TableEditorStopper;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SelectedLabelModification extends LabelPanel {

	/**
	 * The settings must be stored before initComponents, because building the first table model
	 * calls getModData on them; the reverse order would dereference null.
	 */
	public SelectedLabelModification  (ProteomeUserSettings _pUserSettings)
	{
		
		proteomeUserSettings = _pUserSettings;
		initComponents();
		
		//- register table event dispatcher
		getModel().addTableModelListener(new TableModelListener(){
			
			@Override 
			public void tableChanged(TableModelEvent e) 
			{
				
				//	Determine which cell has been updated
				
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
        buttonGroup1 = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jTextField1 = new JTextField();
        jTextField2 = new JTextField();
        jTextField3 = new JTextField();
        jTextField4 = new JTextField();

        // getModel takes its row count from the first argument, so this first table reports four
        // rows.
        jTable1.setModel(getModel(4,2));
        
        jTable1.setEnabled(false);
        jTable1.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(jTable1);

        jTextField1.setEditable(false);
        // Borderless, non-opaque, read-only text fields in bold 12-point Tahoma make the four
        // guidance lines read as plain text on the panel background.
        jTextField1.setFont(new Font("Tahoma", 1, 12));
        jTextField1.setText("Please inspect the table below to verify that DaltaVio identified the correct ");
        jTextField1.setBorder(null);
        jTextField1.setOpaque(false);

        jTextField2.setEditable(false);
        jTextField2.setFont(new Font("Tahoma", 1, 12));
        jTextField2.setText("modification for your reporter quantification method. If the modification is not");
        jTextField2.setBorder(null);
        jTextField2.setOpaque(false);

        jTextField3.setEditable(false);
        jTextField3.setFont(new Font("Tahoma", 1, 12));
        jTextField3.setText("shown, it could be that your database searches weren't performed properly. In");
        jTextField3.setBorder(null);
        jTextField3.setOpaque(false);

        jTextField4.setEditable(false);
        jTextField4.setFont(new Font("Tahoma", 1, 12));
        jTextField4.setText("the case of X!Tandem, the modification may be identified during parsing.");
        jTextField4.setBorder(null);
        jTextField4.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The guidance lines and the scroll pane share a left edge 27 pixels in and prefer 509
        // pixels with a 20-pixel right margin. The fourth line instead prefers 519 pixels and ends
        // at the container gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(27, 27, 27)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jTextField4, GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jTextField3, GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jTextField2, GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jTextField1, GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE))
                        .add(20, 20, 20)))
                    )
        );
        // The scroll pane has a fixed height of 254 pixels below the text, and a bottom gap of at
        // least 27 pixels takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 254, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(27, Short.MAX_VALUE))
        );
	}
	
	
	
	/**
	 * Returns the two headers as a String array typed Object[], the form DefaultTableModel's
	 * constructor accepts; applyUserSettings passes this array when building its model.
	 */
	public Object[] getColumnName( ) 
	{
		Object[] columnName = new String[2];
		columnName[0] = "Modification Name";
		columnName[1] = "Modification Mass";
		
		return columnName;
	}
	
	private Vector getHeaderVector() 
	{
	    
		Vector headerVector = new Vector();
	    headerVector.add("Modification Name");
		headerVector.add("Modification Mass");
		
	    return headerVector;
	}
	
	
	/**
	 * The row count is fixed to _sampleNum, and cells are read straight from the array that
	 * getModData returned when the model was built. For example, called with 4 and a four-row
	 * array, the table shows exactly those rows.
	 */
	private TableModel getModel( final int _sampleNum, final int _replicateNum ) 
	{
		
		final int rowNum = _sampleNum;
		Object[] columnName = new String[2];
		columnName[0] = new String("Modification Name");
		columnName[1] = new String("Modification Mass");
		
		
		
		final Object[][]	tableData =  proteomeUserSettings.getModData();
		
		
		tableModel = new DefaultTableModel (tableData, columnName){
			
			@Override
			public String getColumnName(int col) {
				return columnName[col].toString();
			}	
				
			@Override
			public int getColumnCount() {
				return 2;
			}
			
			@Override
			public int getRowCount() {return rowNum;}
			@Override
			public Object getValueAt(int row, int col) {
				return tableData[row][col];
				}
			
			
			// Writes are dropped, leaving both the table data and the settings untouched.
			@Override
			public void setValueAt(Object value, int row, int col) {
								
			}
			
			
		};

		return tableModel;

	}
	
	

	
	/**
	 * The cast holds for both models this class installs, since each is a DefaultTableModel
	 * subclass. The vector holds the data DefaultTableModel copied in at construction. For the
	 * applyUserSettings model, it can therefore differ from what getValueAt reads live from the
	 * settings.
	 */
	public Vector getDataVector()
	{
		DefaultTableModel model = (DefaultTableModel)jTable1.getModel();
		
		return model.getDataVector();
		
	}
	
	
	
	@Override
	public void applyUserSettings() 
	{
		
		// This model reads every cell through getModDataValue on each request. The row count is
		// taken once from getLabelModNum when the model is created, so calling applyUserSettings
		// again picks up a changed count.
		tableModel = new DefaultTableModel ( proteomeUserSettings.getModData(), getColumnName() ) 
		{
			
			Object[] columnName = {"Modification Name",  "Modification Mass"  };
			
			int rowNum = proteomeUserSettings.getLabelModNum();

			
			@Override
			public String getColumnName(int col) {
				return columnName[col].toString();
			}	
				
			@Override
			public int getColumnCount() {
				return 2;
			}
			
			@Override
			public int getRowCount() {return rowNum;}
			@Override
			public Object getValueAt(int row, int col) {
				return proteomeUserSettings.getModDataValue(row, col);
				}
			
			
			
			@Override
			public void setValueAt(Object value, int row, int col) {
				
						
			}
			
			// No cell is editable, so JTable's editCellAt refuses to start an editor for this
			// model.
			@Override
			public boolean isCellEditable(int row, int col)
			{
					return false;
			}
			
		};
		
		
	
		tableModel
		.addTableModelListener(new TableModelListener() 
		{			
			@Override 
			public void tableChanged(TableModelEvent e) 
			{
				if ( e.getType() == TableModelEvent.UPDATE)
					System.out.println("tableChanged-----------------");
				//	Determine which cell has been updated
				
				int row = e.getFirstRow();
		        int column = e.getColumn();

		        DefaultTableModel model = (DefaultTableModel)e.getSource();
		        String columnName = model.getColumnName(column);
		        Object data = model.getValueAt(row, column);
			}	
		});
		
		
		// A fresh JTable replaces the one from initComponents. Its changeSelection tries to edit
		// the chosen cell and focus the editor, and its editCellAt selects all text in a text
		// editor.
		jTable1 = new JTable() 
		{
			
			 @Override
			 public void changeSelection(int rowIndex, int vColIndex, boolean toggle, boolean extend) 
		        {
		        		
		        		super.changeSelection(rowIndex, vColIndex, toggle, extend);
		        		if (editCellAt(rowIndex, vColIndex))
		                   getEditorComponent().requestFocusInWindow();
		        }
		        
			 	@Override
			 	public boolean editCellAt(final int row, final int column, EventObject e) 
		        
			 	{
	            boolean result = super.editCellAt(row, column, e);
	            final Component editor = getEditorComponent();
	            if (editor == null || !(editor instanceof JTextComponent))
	                return result;
	            // invokeLater defers selectAll until the current event has finished and the editor
	            // is in place.
	            SwingUtilities.invokeLater(new Runnable(){
	                @Override
	                public void run() {
	                    ((JTextComponent)editor).selectAll();
	                }
	            });
	            return result;
	       
	        }
			 
			 
		};
		
	    
		jTable1.setModel(tableModel);
	    
	   
	    TableEditorStopper.ensureEditingStopWhenTableLosesFocus(jTable1);
	    
	    
	    jTable1.setColumnSelectionAllowed(false);
	    jTable1.setRowSelectionAllowed(true);
	    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    // Pre-selects the row matching the chosen modification; -1 means no match and leaves
	    // nothing selected.
	    int selectedRow = getSelectedRowIndex();
	    if (selectedRow >= 0)
	        jTable1.setRowSelectionInterval(selectedRow, selectedRow);
	    
	    
	    jTable1.setSurrendersFocusOnKeystroke(true);
	  
	    
	    jTable1.setIntercellSpacing(new Dimension(5,0));
	    
	    // The scroll pane shows this new table only after this call; until then it still holds the
	    // table from initComponents.
	    jScrollPane1.setViewportView(jTable1);
	  
	    
		TableColumn col = jTable1.getColumnModel().getColumn(0);	
	    col.setPreferredWidth(120);
	    
	    // Disabled after the selection is applied, so the user cannot change the chosen row.
	    jTable1.setEnabled(false);
	}
	
	
	/**
	 * Returns the first row whose name and mass both equal the selected values, or -1. Example:
	 * selected name A and mass B, with rows (C,D) then (A,B), returns 1. Both values empty returns
	 * -1 at once, while a single empty value still scans the rows.
	 */
	public int getSelectedRowIndex()
	{
		String modName = proteomeUserSettings.getSelectedModName();
		String modMass = proteomeUserSettings.getSelectedModMass();
		
		if (modName.equals("") && modMass.equals("")) return -1;
		
		for(int i=0; i<proteomeUserSettings.getLabelModNum();i++)
		{
			if ( modName.equals( proteomeUserSettings.getModDataValue(i,0) ) && modMass.equals(proteomeUserSettings.getModDataValue(i,1)))
			{
				return i;
			}
		}

		return -1;
	}
	
	@Override
	public boolean isInputValid() 
	{
		return true;
	}

	/**
	 * Error text offered by this panel; isInputValid here always answers true.
	 */
	@Override
	public String getMessage() {
		return "Error: no modification selected. Please select a label modification.";
	}
	
	
	/**
	 * Only getUseDecoyDB is checked, so a concatenated database with no separate decoy search
	 * still yields true.
	 */
	@Override
	public boolean skipDecoy()
	{
		return !proteomeUserSettings.getUseDecoyDB();
	}

	@Override
	public boolean skipNonTarget()
	{
		return !proteomeUserSettings.getUseNonTargetDB();
	}
	
	
	@Override
	public String getName() {
		return "SelectedLabelModification";
	}
	

	public TableModel getModel()
	{
		return tableModel;
	}
	
	private ProteomeUserSettings proteomeUserSettings;	
	
	/**
	 * Current table model; each applyUserSettings call replaces it, and getModel() returns
	 * whichever model is current.
	 */
	private TableModel tableModel;
	
	private ButtonGroup buttonGroup1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JTextField jTextField1;
    private JTextField jTextField2;
    private JTextField jTextField3;
    private JTextField jTextField4;
    
	
}
