/*
 * Shows the results of applying the chosen parse rules to the current sequence database: the
 * database name, whether the file passed the FASTA format check, and a table of parsed entries.
 * The constructor builds an empty placeholder table. applyUserSettings then replaces it with a
 * model that reads rows straight from ProteomeUserSettings: three columns for a concatenated
 * target + decoy database, two for a target or decoy one. If the protein IDs are not unique it
 * shows an error dialog. skipHyperlink and skipAnnotation report from settings flags whether those
 * later steps should be skipped.
 */
package DaltaVio.GUI.ModifyDatabase;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class TestParseRule extends LabelPanel {

	private ProteomeUserSettings proteomeUserSettings;

	private JLabel jLabel1;
	private JLabel jLabel_dbName;
	private JLabel jLabel_fileFormatTest;
	private JScrollPane jScrollPane1;
	private JTable jTable1;
	

    public TestParseRule(ProteomeUserSettings _pUserSettings) {
        initComponents();
        proteomeUserSettings = _pUserSettings;
        applyUserSettings();
    }

    private void initComponents(){
        jLabel1 = new JLabel();
        jLabel_dbName = new JLabel();
        jLabel_fileFormatTest = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        jLabel1.setFont(new Font("Arial", 1, 12));
        jLabel1.setText("Sequence file test results:");

        jLabel_dbName.setFont(new Font("Arial", 0, 12));
        jLabel_dbName.setText("Database Name");

        jLabel_fileFormatTest.setFont(new Font("Arial", 0, 12));
        jLabel_fileFormatTest.setText("File Format Test:");

        // Placeholder of 15 empty rows in two read-only columns. It is replaced in
        // applyUserSettings unless the database type is none of the three handled values.
        jTable1.setModel(new DefaultTableModel(
            new Object[][] {
        		{null, null}, {null, null}, {null, null},{null, null}, {null, null},
        		{null, null}, {null, null},{null, null}, {null, null},
                {null, null}, {null, null},{null, null}, {null, null},
                {null, null}, {null, null}
            },
            new String [] {
                "Protein ID", "Description"
            }
        ) {
            // Indexed by column number; its two entries match this placeholder's two columns only.
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        
        jScrollPane1.setViewportView(jTable1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel_dbName)
                            .add(jLabel_fileFormatTest)
                            .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 441, GroupLayout.PREFERRED_SIZE)))) 
                .add(26, 26, 26))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .add(18, 18, 18)
                .add(jLabel_dbName)
                .addPreferredGap(LayoutStyle.RELATED, 18, Short.MAX_VALUE)
                .add(jLabel_fileFormatTest)
                .add(18, 18, 18)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20))
        );
    }

	/**
	 * This panel only displays results, so it never blocks moving on.
	 */
	public boolean isInputValid(){
    	return true;
    }

    public void applyUserSettings(){
    	jLabel_dbName.setText("Database Name:                   " + proteomeUserSettings.getCurDbName());
    	if(proteomeUserSettings.isFastaFile())
    		jLabel_fileFormatTest.setText("FASTA Format Test:               PASS");
    	else
    		jLabel_fileFormatTest.setText("FASTA Format Test:               FAIL");
    	
    	if(proteomeUserSettings.getCurDbType().equals("Concatenated Target + Decoy")){
    		// The overrides read the settings on every call instead of using the data passed to
    		// the constructor, so the table shows whatever the settings hold when it repaints. The
    		// row count is the current gene ID count plus one, so with 10 IDs the table asks for
    		// rows 0 to 10. getRuleTableDataForConcat must have at least that many rows and three
    		// columns.
    		jTable1.setModel(new DefaultTableModel(proteomeUserSettings.getRuleTableDataForConcat(), proteomeUserSettings.getRuleTableHeaderForConcat()){
                    public String getColumnName(int col) {
                         return proteomeUserSettings.getRuleTableHeaderForConcat()[col].toString();
                    }
                    public int getColumnCount() { return 3; }
                    public int getRowCount() { return proteomeUserSettings.getCurGeneIds().size()+1;} 
                    public Object getValueAt(int row, int col) {return proteomeUserSettings.getRuleTableDataForConcat()[row][col]; }
            });    		
    	}
    	else if(proteomeUserSettings.getCurDbType().equals("Target") || proteomeUserSettings.getCurDbType().equals("Decoy")){
    		// Same live-reading model as the concatenated case, but with two columns taken from
    		// the target/decoy table data and header.
    		jTable1.setModel(new DefaultTableModel(proteomeUserSettings.getRuleTableData(), proteomeUserSettings.getRuleTableHeader()){
                public String getColumnName(int col) {
                     return proteomeUserSettings.getRuleTableHeader()[col].toString();
                }
                public int getColumnCount() { return 2; }
                public int getRowCount() { return proteomeUserSettings.getCurGeneIds().size()+1;} 
                public Object getValueAt(int row, int col) {return proteomeUserSettings.getRuleTableData()[row][col]; }
    		});
    	}
    	
    	jTable1.setCellSelectionEnabled(false);
	    jTable1.setSurrendersFocusOnKeystroke(true);
    	jScrollPane1.setViewportView(jTable1);
    	
		// The check runs after the table is installed, so the results are already set up when the
		// modal dialog blocks until the user dismisses it.
		if(!proteomeUserSettings.isProteinIdUnique()){
	        new JOptionPane();
			JOptionPane.showMessageDialog(this, "Error: protein ids are empty or NOT unique.\nPlease make sure to enter a proper protein id parse rule on previous step." , "Alert", JOptionPane.ERROR_MESSAGE);
		}
    }
    
    /**
     * Returns the inverse of the hyperlink flag: true means the hyperlink step should be skipped.
     */
    public boolean skipHyperlink(){
    	if(proteomeUserSettings.getUseHyperlink())
    		return false;
    	else
    		return true;
    }

    /**
     * Returns the inverse of the annotation flag: true means the annotation step should be
     * skipped.
     */
    public boolean skipAnnotation(){
    	if(proteomeUserSettings.getUseAnnotations())
    		return false;
    	else
    		return true;
    }
    
    /**
     * Fixed identifier overriding Component.getName, unaffected by setName.
     */
    public String getName(){
    	return "TestParseRule";
    }
    
}
