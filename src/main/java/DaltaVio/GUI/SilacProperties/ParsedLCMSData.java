/*
 * Lists each source file found in the stored MS ions results, together with its result type and
 * its number of spectra objects, and shows the file count and the summed spectra count in two
 * labels. applyUserSettings does all the work and returns at once when MS-only instrument files
 * are not in use, which leaves the ten empty placeholder rows from initComponents. Otherwise it
 * walks a two-level hash keyed first by result file type and then by source file, and builds three
 * parallel lists. It then copies those lists into a fresh table model, updates the labels and
 * enables the next button. isMSMS is fixed at false and is passed to every instrument source
 * lookup.
 */
package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;

public class ParsedLCMSData extends LabelPanel{   
        
    /**
     * Passed to the instrument source getters; nothing here sets it to true.
     */
    private boolean isMSMS = false;
    /**
     * Row count of the last table built by applyUserSettings, which is also shown in
     * jLabelTotalFiles.
     */
    private int totalNumFiles;
    private ProteomeUserSettings proteomeUserSettings;
    
    /**
     * initComponents runs before the settings are stored, which works because it reads no
     * settings.
     */
    public ParsedLCMSData(ProteomeUserSettings _pUserSettings){
        initComponents();  
        proteomeUserSettings = _pUserSettings; 
    }    
    
    private void initComponents() {
        jLabel_numFiles = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTable_status = new JTable();
        jPanel4 = new JPanel();
        jLabel4 = new JLabel();
        jLabelTotalSpectra = new JLabel();
        jPanel5 = new JPanel();
        jLabel5 = new JLabel();
        jLabelTotalFiles = new JLabel();

        // Minimum and preferred size are both fixed at 633 x 402 pixels.
        setMinimumSize(new Dimension(633, 402));
        setPreferredSize(new Dimension(633, 402));

        jLabel_numFiles.setFont(new Font("SansSerif", 1, 12));
        jLabel_numFiles.setText("MS Scans Data in Proteome:");

        jScrollPane1.setAutoscrolls(true);

        // Placeholder model with ten empty rows under headers that applyUserSettings replaces with
        // Source File, Result Type and # Spectra Objects once data is loaded.
        jTable_status.setModel(new DefaultTableModel(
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
            // isCellEditable indexes this array by column, so it needs one entry per column; all
            // are false, making every cell read-only.
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Columns are stretched to fill the viewport width, and the table fills the viewport
        // height even when it has few rows.
        jTable_status.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable_status.setAutoscrolls(false);
        jTable_status.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(jTable_status);

        jPanel4.setOpaque(false);

        jLabel4.setText("Num Total Spectra Objects:");

        jLabelTotalSpectra.setText("0");

        // Row for the total spectra count: a 154 px caption, then a 71 px value label.
        GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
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

        // Row for the total file count: a 157 px caption, then a 56 px value label.
        GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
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

        GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // The title, both count rows and the 569 px table share one column, 31 px from the left.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(31, 31, 31)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel_numFiles, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 367, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 569, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(33, 33, 33))
        );
        // Vertical order is title, file count row, spectra count row, then the 288 px table; both
        // count rows are fixed at 17 px high.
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
    }  
    
    @Override
    public void applyUserSettings(){   
        // Returns before touching the table, labels or button, so they keep whatever they held;
        // skipLCMS reports the same condition.
        if(!proteomeUserSettings.isUseMSOnlyInstrumentFiles()) return;
        
        // prepare data
        ArrayList<String> sourceFileNameList = new ArrayList<>();
        ArrayList<String> resultFileTypeList = new ArrayList<>();
        ArrayList<String> numMSObjectList = new ArrayList<>();
        // Each outer key is a result file type whose value is a Hashtable keyed by source file.
        // Hashtable enumeration follows hash order, not insertion or name order, so the rows come
        // out in no particular order.
        Enumeration e = proteomeUserSettings.getResultsFilesForMSIonsDataHash().keys();
        int iTotalObjects = 0;
        int iNumObjects = 0;
        String sResultFileType, sSourceFile;
        
        while(e.hasMoreElements()) {
            sResultFileType = (String) e.nextElement();
            Hashtable htResultsBySource = (Hashtable) proteomeUserSettings.getResultsFilesForMSIonsDataHash().get(sResultFileType);
            Enumeration e2 = htResultsBySource.keys();
            while(e2.hasMoreElements()){
                sSourceFile = (String) e2.nextElement();
                // A source file listed under two result types yields two rows, and its object
                // count is added to the total once for each row.
                iNumObjects = proteomeUserSettings.getNumMSIonsObjectsInProteome(sSourceFile);
                sourceFileNameList.add(sSourceFile);
                // Linear search over the instrument sources; the first one with an equal name
                // supplies the result type.
                for(int i=0;i<proteomeUserSettings.getInstrumentSourceNameList(isMSMS).length;i++){
                    if(proteomeUserSettings.getInstrumentSourceName(i, isMSMS).equals(sSourceFile)){
                        resultFileTypeList.add(proteomeUserSettings.getInstrumentResultType(i, isMSMS));
                        break;
                    }
                }
                // When no instrument source matched, the result file type key of the hash is used.
                if(resultFileTypeList.size() < sourceFileNameList.size()){
                    // The lists were the same length before this source was appended, so being one
                    // entry short means the search above added nothing.
                    resultFileTypeList.add(sResultFileType);
                }
                numMSObjectList.add(Integer.toString(iNumObjects));
                // Summed as an int across all rows.
                iTotalObjects += iNumObjects;
            }            
        }       
        
        // The row count comes from the source list; the result type list has one entry per source.
        totalNumFiles = sourceFileNameList.size();
        // Example: source s1 with result type R and 120 objects, plus source s2 with no matching
        // instrument source under key K and 80 objects, give rows [s1, R, 120] and [s2, K, 80],
        // and the labels show 2 and 200.
        Object[][] dataObject = new Object[totalNumFiles][3];
        for(int i=0;i<totalNumFiles;i++){
            dataObject[i][0] = sourceFileNameList.get(i);
            dataObject[i][1] = resultFileTypeList.get(i);
            dataObject[i][2] = numMSObjectList.get(i);
        }
        
        // create the data on table
        jTable_status.setModel(new DefaultTableModel(dataObject, new String[]{                                                    
                    "Source File", "Result Type", "# Spectra Objects"
                }) {
                        // Same read-only rule as the placeholder model: one false per column.
                        boolean[] canEdit = new boolean[]{ false, false, false};
                        @Override
                        public boolean isCellEditable(int rowIndex, int columnIndex) {
                            return canEdit[columnIndex];
                        }
            });
        // Re-attaches the table to the scroll pane; it has been the viewport view since
        // initComponents.
        jScrollPane1.setViewportView(jTable_status);
        // Widths are set after setModel because installing a new model recreates the columns by
        // default, which discards earlier width settings.
        TableColumn col = jTable_status.getColumnModel().getColumn(0);
        col.setPreferredWidth(15);
        col = jTable_status.getColumnModel().getColumn(1);
        col.setPreferredWidth(3);
        col = jTable_status.getColumnModel().getColumn(2);
        col.setPreferredWidth(3);
        // The file label shows the row count, which counts a source once for each result type it
        // appears under.
        jLabelTotalFiles.setText(Integer.toString(totalNumFiles));
        jLabelTotalSpectra.setText(Integer.toString(iTotalObjects));
        
        // Enabled only on this path; when applyUserSettings returns early, the button is left as
        // it was.
        this.getNextButton().setEnabled(true);
    }
    
    @Override
    public boolean isInputValid() {
        // Always true; this page takes no input.
        return true;
    }
    
    @Override
    public String getName() {
        // Overrides Component.getName with a fixed string, so setName has no effect on what
        // callers read back.
        return "ParsedLCMSData";
    }
    
    @Override
    public boolean skipLCMS() {
        // True exactly when applyUserSettings returns early.
        return !proteomeUserSettings.isUseMSOnlyInstrumentFiles();
    }
    
    private JLabel jLabel_numFiles;
    private JLabel jLabel4;
    private JLabel jLabel5;
    /**
     * The two value labels and the table are the only widgets that applyUserSettings rewrites; the
     * others keep their initComponents text.
     */
    private JLabel jLabelTotalFiles;
    private JLabel jLabelTotalSpectra;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JTable jTable_status;
}
