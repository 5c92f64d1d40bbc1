/*
 * Shows, on one page of a panel sequence, how many spectra objects were parsed for each LC-MS
 * source file. initComponents lays out a bold heading, two total labels that start at "0", and a
 * read-only three-column table. applyUserSettings later replaces the table model with one row per
 * source file, fills both totals from those rows and enables the Next button. Every figure is read
 * from the shared ProteomeUserSettings given to the constructor, so applyUserSettings must run
 * after that object holds the parsed results.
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

public class ParsedLCMSData extends LabelPanel{

    /**
     * Passed as the flag to every instrument-source lookup and never changed in this class, so
     * only the lists selected by false are searched.
     */
    private boolean isMSMS = false;
    /**
     * Row count of the last table built by applyUserSettings; stays 0 until that method gets past
     * its early return.
     */
    private int totalNumFiles;
    private ProteomeUserSettings proteomeUserSettings;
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
     * initComponents does not read the settings, so the field may be assigned after it;
     * applyUserSettings needs both done before it is called.
     */
    public ParsedLCMSData(ProteomeUserSettings _pUserSettings) {

        initComponents();
        this.proteomeUserSettings = _pUserSettings;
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

        setMinimumSize(new Dimension(633, 402));
        setPreferredSize(new Dimension(633, 402));

        jLabel_numFiles.setFont(new Font("SansSerif", 1, 12));
        jLabel_numFiles.setText("MS Scans Data in Proteome:");

        jScrollPane1.setAutoscrolls(true);

        // Placeholder model of ten empty rows so the table shows a grid before any data arrives;
        // applyUserSettings swaps in a model with different headers.
        jTable_status.setModel(new DefaultTableModel(
                new Object[][] {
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
                new String[] {
                    "Sample", "File", "# Spectra Objects"
                }
                ) {
            // One flag per column, all false, so no cell can be edited; the array length must
            // match the column count or isCellEditable throws for an extra column.
            boolean[] canEdit = new boolean[] {
                false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jTable_status.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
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
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
            .add(31, 31, 31)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel_numFiles, GroupLayout.PREFERRED_SIZE, 367, GroupLayout.PREFERRED_SIZE)
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 569, GroupLayout.PREFERRED_SIZE))
            .add(33, 33, 33))
        );
        // Stacks heading, source-file total, spectra total and table from top to bottom, with each
        // total panel held at 17 pixels high.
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

    @Override
    public void applyUserSettings() {




        // When MS-only instrument files are not in use the method returns at once, leaving the
        // placeholder table, both "0" labels and the Next button as they were.
        if(!this.proteomeUserSettings.isUseMSOnlyInstrumentFiles())
            return;

        ArrayList<String> sourceFileNameList = new ArrayList<String>();
        ArrayList<String> resultFileTypeList = new ArrayList<String>();
        ArrayList<String> numMSObjectList = new ArrayList<String>();


        // The settings hold a two-level Hashtable: outer keys are result file types, and each
        // value is a Hashtable keyed by source file name. Hashtable enumeration order is
        // unspecified, so rows come out in no sorted order. A source file found under two outer
        // keys yields two rows, and its count is added to the total twice.
        Enumeration e = this.proteomeUserSettings.getResultsFilesForMSIonsDataHash().keys();

        int iTotalObjects  = 0;
        int iNumObjects = 0;
        while(e.hasMoreElements()){

            String sResultFileType =(String) e.nextElement();
            Hashtable htResultsBySource = (Hashtable)this.proteomeUserSettings.getResultsFilesForMSIonsDataHash().get(sResultFileType);
            Enumeration e2 = htResultsBySource.keys();
            while(e2.hasMoreElements()){

                String sSourceFile =(String) e2.nextElement();
                // Count for this one source file, looked up by name; it is overwritten on each
                // pass.
                iNumObjects = this.proteomeUserSettings.getNumMSIonsObjectsInProteome(sSourceFile);
                sourceFileNameList.add(sSourceFile);

                // Remembers the list length so a missing match can be detected after the loop; the
                // three lists must stay index-aligned because row i of the table takes element i
                // of each.
                int iTypesBefore = resultFileTypeList.size();
                // Linear search for the first instrument entry whose source name equals this file;
                // that entry's result type fills the second column.
                for(int i=0;i<this.proteomeUserSettings.getInstrumentSourceNameList(isMSMS).length;i++){

                    if(this.proteomeUserSettings.getInstrumentSourceName(i, isMSMS).equals(sSourceFile)){
                        // With no match an empty entry is added below, so this list stays the
                        // same length as sourceFileNameList.
                        resultFileTypeList.add(this.proteomeUserSettings.getInstrumentResultType(i, isMSMS));
                        break;
                    }
                }
                if(resultFileTypeList.size() == iTypesBefore) resultFileTypeList.add("");

                numMSObjectList.add(Integer.toString(iNumObjects));
                // Worked: sources A with 120 objects and B with 80 give rows showing "120" and
                // "80", and iTotalObjects becomes 200.
                iTotalObjects+=iNumObjects;

            }
        }

        totalNumFiles = sourceFileNameList.size();
        // One row per collected source file, with three columns matching the headers below; with
        // no source files the table shows only its headers.
        Object[][] dataObject =  new Object[totalNumFiles][3];

        for(int i=0;i<totalNumFiles;i++){
            dataObject[i][0] = sourceFileNameList.get(i);
            dataObject[i][1] = resultFileTypeList.get(i);
            dataObject[i][2] = numMSObjectList.get(i);

        }

        // A fresh model replaces the placeholder, again with every cell read-only.
        jTable_status.setModel(new DefaultTableModel(
                dataObject,
                new String[] {
                    "Source File", "Result Type", "# Spectra Objects"
                }
                ) {
            boolean[] canEdit = new boolean[] {
                false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });

        jScrollPane1.setViewportView(jTable_status);
        TableColumn col =jTable_status.getColumnModel().getColumn(0);
        col.setPreferredWidth(15);

        col =jTable_status.getColumnModel().getColumn(1);
        col.setPreferredWidth(3);

        col =jTable_status.getColumnModel().getColumn(2);
        col.setPreferredWidth(3);

        // The file total is the row count, and the spectra total is the sum of the third column.
        jLabelTotalFiles.setText(Integer.toString(totalNumFiles));
        jLabelTotalSpectra.setText(Integer.toString(iTotalObjects));

        // Next is enabled only here, once the table is built; the early return above leaves the
        // button untouched.
        this.getNextButton().setEnabled(true);


    }

    @Override
    public boolean isInputValid() {
        return true;
    }

    /**
     * Fixed identifier overriding Component.getName; a setName call does not change what this
     * returns.
     */
    @Override
    public String getName() {
        return "ParsedLCMSData";
    }

    @Override
    public boolean skipLCMS() {
        if(!this.proteomeUserSettings.isUseLabelFreeInstrumentIntensity() ||
                !this.proteomeUserSettings.isUseMSOnlyInstrumentFiles() )
            return true;
        return false;
    }
}
