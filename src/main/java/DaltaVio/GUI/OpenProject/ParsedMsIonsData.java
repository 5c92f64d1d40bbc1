/*
 * Shows, as a read-only table, how many MS ions objects were loaded for each source file and under
 * which result-file type, with file and object totals above the table. The constructor builds a
 * ten-row placeholder table. applyUserSettings then walks the nested result-files hashtable in the
 * shared ProteomeUserSettings and replaces the table model with one row per (result type, source
 * file) pair. It also updates both totals and enables the button from getNextButton.
 * skipParseMsIonsData reports whether the parse-MS-ions option is 0.
 */
package DaltaVio.GUI.OpenProject;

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
import org.jdesktop.layout.LayoutStyle;

public class ParsedMsIonsData extends DaltaVio.GUI.OpenProject.LabelPanel {

    /**
     * Row count of the last table built, shown in the files-total label. A source listed under two
     * result types counts twice.
     */
    private int totalNumFiles;

    private ProteomeUserSettings proteomeUserSettings;

    /** Creates new form ParsedMsIonsData */
    public ParsedMsIonsData(ProteomeUserSettings userSettings) {
        // initComponents does not use the settings, so setting them afterwards is fine as long as
        // that happens before applyUserSettings.
        initComponents();
        this.proteomeUserSettings = userSettings;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jLabel_numFiles = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTable_status = new JTable();
        jPanel4 = new JPanel();
        jLabel4 = new JLabel();
        jLabelTotalSpectra = new JLabel();
        jPanel5 = new JPanel();
        jLabel5 = new JLabel();
        jLabelTotalFiles = new JLabel();

        // Fixed at 633×402; the width equals the 31 + 569 + 33 horizontal sum of the outer layout.
        setMinimumSize(new Dimension(633, 402));
        setPreferredSize(new Dimension(633, 402));
        jLabel_numFiles.setFont(new Font("SansSerif", 1, 12));
        jLabel_numFiles.setText("MS Ions Data in Proteome:");

        jScrollPane1.setAutoscrolls(true);

        // Ten empty placeholder rows under generic headings, replaced by applyUserSettings.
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
            // All flags are false, one per column, so no cell can be edited.
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // The table tracks the viewport width and spreads resizing over all columns;
        // setFillsViewportHeight lets it fill the viewport even when it has few rows.
        jTable_status.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        jTable_status.setAutoscrolls(false);
        jTable_status.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(jTable_status);

        jPanel4.setOpaque(false);
        jLabel4.setText("Num Total Spectra Objects:");

        jLabelTotalSpectra.setText("0");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabelTotalSpectra, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .add(93, 93, 93))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelTotalSpectra, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4))
                .add(18, 18, 18))
        );

        jPanel5.setOpaque(false);
        jLabel5.setText("Num Total Source Files: ");

        jLabelTotalFiles.setText("0");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelTotalFiles, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                .add(109, 109, 109))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelTotalFiles)
                    .add(jLabel5))
                .add(18, 18, 18))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Both totals panels get a fixed 338-pixel width. Together with the 31- and 33-pixel
        // insets, the 569-pixel table sets the 633-pixel panel width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(31, 31, 31)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel_numFiles, GroupLayout.PREFERRED_SIZE, 367, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel4, GroupLayout.PREFERRED_SIZE, 338, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel5, GroupLayout.PREFERRED_SIZE, 338, GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 569, GroupLayout.PREFERRED_SIZE))
                .add(33, 33, 33))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel_numFiles)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30))
        );
    }


    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabelTotalFiles;
    private JLabel jLabelTotalSpectra;
    private JLabel jLabel_numFiles;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JTable jTable_status;

    /**
     * Checks no setting before running and always rebuilds the table from the current result-files
     * hash.
     */
    public void applyUserSettings() {

        ArrayList<String> sourceFileNameList = new ArrayList();
        ArrayList<String> resultFileTypeList = new ArrayList();
        ArrayList<String> numMSObjectList = new ArrayList();

        // Outer keys are result-file types, and each value is a Hashtable keyed by source file.
        // Hashtable enumeration order is unspecified, so row order is not guaranteed.
        Enumeration e = proteomeUserSettings.getResultsFilesForMSIonsDataHash().keys();
        String sResultFileType, sSourceFile;
        Hashtable htResultsBySource;
        int iNumObjects, iTotalObjects = 0;
        while ( e.hasMoreElements() ) {
            // Iterate over the result file types
            sResultFileType = (String) e.nextElement();
            htResultsBySource = (Hashtable)proteomeUserSettings.getResultsFilesForMSIonsDataHash().get(sResultFileType);
            Enumeration e2 = htResultsBySource.keys();
            while ( e2.hasMoreElements() ) {
                // Iterate over the source files for this result file type
                sSourceFile = (String) e2.nextElement();
                // The count is looked up by source file name only.
                iNumObjects = proteomeUserSettings.getNumMSIonsObjectsInProteome( sSourceFile );

                sourceFileNameList.add(sSourceFile);
                // The result type is the outer hash key itself, so a source found under two types
                // yields two rows and its count is added to the total twice.
                resultFileTypeList.add(sResultFileType);
                numMSObjectList.add(Integer.toString(iNumObjects));

                iTotalObjects += iNumObjects;
            }
        }

        // For example, a single type holding sources with 50 and 25 objects gives a 2×3 array, a
        // files total of 2 and an objects total of 75.
        totalNumFiles = sourceFileNameList.size();
        Object [][] dataObject = new Object[totalNumFiles][3];

        for ( int i = 0; i < totalNumFiles; i++ ) {
            dataObject[i][0] = sourceFileNameList.get(i);
            dataObject[i][1] = resultFileTypeList.get(i);
            dataObject[i][2] = numMSObjectList.get(i);
        }


        // Each call installs a fresh read-only model with the real headings, so repeated calls
        // rebuild the table instead of appending to it.
        jTable_status.setModel(new DefaultTableModel(
                dataObject,
                new String [] {
                    "Source File", "Result Type", "# Spectra Objects"
                }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });

        jScrollPane1.setViewportView(jTable_status);


        // Set the preferred widths of the columns
        TableColumn col = jTable_status.getColumnModel().getColumn(0);
        col.setPreferredWidth(15);

        col = jTable_status.getColumnModel().getColumn(1);
        col.setPreferredWidth(3);

        col = jTable_status.getColumnModel().getColumn(2);
        col.setPreferredWidth(3);

        jLabelTotalFiles.setText(Integer.toString(totalNumFiles));
        jLabelTotalSpectra.setText(Integer.toString(iTotalObjects));

        // Enabled once the table is built, even when it has no rows.
        this.getNextButton().setEnabled(true);		
    }


    public boolean skipParseMsIonsData() {

        // Only an option value of exactly 0 skips the panel; every other value keeps it.
        if (proteomeUserSettings.getParseMSIonsOption()==0) {
            return true;
        }

        return false;
    }


    /**
     * The panel takes no input, so validation always passes.
     */
    public boolean isInputValid()
    {
        return true;
    }


    /**
     * Overrides Component.getName with a fixed identifier, so setName does not affect the result.
     */
    public String getName()
    {
        return "ParsedMsIonsData";
    }


}
