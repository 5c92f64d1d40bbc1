package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.table.TableColumn;

/**
 * Properties page: read-only summary of the MS ions (spectra) data parsed from each result file.
 */
public class ParsedMsIonsData extends LabelPanel {

    /** Creates new form ParsedMsIonsData */
    public ParsedMsIonsData(ProteomeUserSettings _pUserSettings) {
        // The components are built before the settings are stored, so initComponents must not read
        // proteomeUserSettings; it is still null at that point.
        initComponents();
        
        this.proteomeUserSettings = _pUserSettings;
    }


     private void initComponents() {//GEN-BEGIN:initComponents

        jLabel_numFiles = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable_status = new javax.swing.JTable();
        jPanel4 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabelTotalSpectra = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabelTotalFiles = new javax.swing.JLabel();

        setMinimumSize(new java.awt.Dimension(633, 402));
        setPreferredSize(new java.awt.Dimension(633, 402));
        jLabel_numFiles.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel_numFiles.setText("MS Ions Data in Proteome:");

        jScrollPane1.setAutoscrolls(true);
        // The ten empty rows and these column titles only hold the table until applyUserSettings
        // replaces the whole model.
        jTable_status.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Sample", "File", "# Spectra Objects"
            }
        ) {
            // All columns are read-only; the array must have one entry per column, or
            // isCellEditable throws for an extra column.
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTable_status.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable_status.setAutoscrolls(false);
        jTable_status.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(jTable_status);

        jPanel4.setOpaque(false);
        jLabel4.setText("Num Total Spectra Objects:");

        jLabelTotalSpectra.setText("0");

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 154, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabelTotalSpectra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(93, 93, 93))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabelTotalSpectra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4))
                .add(18, 18, 18))
        );
        jPanel5.setOpaque(false);
        jLabel5.setText("Num Total Source Files: ");

        jLabelTotalFiles.setText("0");

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 157, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabelTotalFiles, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(109, 109, 109))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabelTotalFiles)
                    .add(jLabel5))
                .add(18, 18, 18))
        );
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(31, 31, 31)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel_numFiles, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 367, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 338, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 338, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 569, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(33, 33, 33))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel_numFiles)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 288, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30))
        );
    }//GEN-END:initComponents


    /**
     * Rebuilds the table from the settings each time it runs, so calling it again gives a fresh
     * view rather than appending rows.
     */
    @Override
    public void applyUserSettings() {
        ArrayList<String> sourceFileNameList = new ArrayList<String>();
        ArrayList<String> resultFileTypeList = new ArrayList<String>();
        ArrayList<String> numMSObjectList = new ArrayList<String>();
        // The outer hash maps a result file type to an inner hash keyed by source file name;
        // Hashtable key order is not sorted, so row order is unspecified.
        Enumeration e = proteomeUserSettings.getResultsFilesForMSIonsDataHash().keys();
        
        int iTotalObjects = 0;
        int iNumObjects = 0;
        
        while( e.hasMoreElements()){
            String sResultFileType = (String) e.nextElement();
            // Each value is cast to Hashtable; a value of another type here throws
            // ClassCastException.
            Hashtable htResultsBySource = (Hashtable) proteomeUserSettings.getResultsFilesForMSIonsDataHash().get(sResultFileType);
            
            Enumeration e2 = htResultsBySource.keys();
            while( e2.hasMoreElements() ){
                String sSourceFile = (String) e2.nextElement();
                
                // Count the number of MSIonsData objects for this file
                iNumObjects = proteomeUserSettings.getNumMSIonsObjectsInProteome(sSourceFile);
                
                // The three lists grow together, so index i in each describes the same row.
                sourceFileNameList.add(sSourceFile);
                resultFileTypeList.add(sResultFileType);
                numMSObjectList.add(Integer.toString(iNumObjects));
                iTotalObjects += iNumObjects;
            }
        }
        
        // Kept in a field so the file total stays available after this method returns.
        totalNumFiles = sourceFileNameList.size();
        
        // With no entries this is a zero-row array and the table shows only its headers, while
        // both totals read 0.
        Object[][] dataObject = new Object[totalNumFiles][3];
        for(int i=0; i<totalNumFiles; i++){
            dataObject[i][0] = sourceFileNameList.get(i);
            dataObject[i][1] = resultFileTypeList.get(i);
            dataObject[i][2] = numMSObjectList.get(i);
        }

        // The column titles here replace the placeholder titles from initComponents, and the
        // second column now holds the result type.
        jTable_status.setModel(new javax.swing.table.DefaultTableModel(
            dataObject, new String [] { "Source File", "Result Type", "# Spectra Objects" }) {         
            // Three false entries match the three columns, so every cell stays read-only.
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        
        // Setting a new model on the same JTable keeps the view, so this call does not change what
        // is shown.
        jScrollPane1.setViewportView(jTable_status);
        
        // Preferred widths only set proportions, because AUTO_RESIZE_ALL_COLUMNS stretches the
        // columns to fill the table. With 15, 3 and 3 the file column gets about 15/21 of the
        // width.
        TableColumn col;
        col = jTable_status.getColumnModel().getColumn(0);
        col.setPreferredWidth(15);
        col = jTable_status.getColumnModel().getColumn(1);
        col.setPreferredWidth(3);
        col = jTable_status.getColumnModel().getColumn(2);
        col.setPreferredWidth(3);
        
        jLabelTotalFiles.setText(Integer.toString(totalNumFiles));
        jLabelTotalSpectra.setText(Integer.toString(iTotalObjects));
        
        // Next is enabled with no checks, even when the table is empty.
        getNextButton().setEnabled(true);
    }


    /**
     * Clustering is skipped exactly when the settings say to believe the protein IDs.
     */
    @Override
    public boolean skipClustering() {
        return proteomeUserSettings.getBelieveProteinIDs();
    }


    /**
     * This page takes no input, so it is always valid.
     */
    @Override
    public boolean isInputValid() {
        return true;
    }


    @Override
    public String getName(){
        return "ParsedMsIonsData";
    }

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabelTotalFiles;
    private javax.swing.JLabel jLabelTotalSpectra;
    private javax.swing.JLabel jLabel_numFiles;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable_status;
    // End of variables declaration//GEN-END:variables

    private ProteomeUserSettings proteomeUserSettings;
    private int totalNumFiles;
}
