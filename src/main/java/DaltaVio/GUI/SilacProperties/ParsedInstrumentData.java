/*
 * Lists each instrument source file recorded in the proteome settings, with its result type and
 * its number of MS ions objects, plus totals of files and objects. initComponents builds a
 * placeholder three-column table and two small label panels inside a GroupLayout.
 * applyUserSettings walks a two-level hash, first by result type and then by source file, and
 * collects three lists kept index-aligned. It then turns those lists into a new read-only table
 * model and sets the totals. skipClustering returns a settings flag, and isInputValid always
 * accepts.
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
import org.jdesktop.layout.LayoutStyle;

public class ParsedInstrumentData extends LabelPanel {


    /**
     * Number of source files found by the last applyUserSettings call. It sizes the table and
     * feeds the total files label.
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

    public ParsedInstrumentData(ProteomeUserSettings _pUserSettings) {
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

        // Fixes the panel's minimum and preferred size at 633 by 402.
        setMinimumSize(new Dimension(633, 402));
        setPreferredSize(new Dimension(633, 402));

        jLabel_numFiles.setFont(new Font("SansSerif", 1, 12));
        jLabel_numFiles.setText("MS Scans Data in Proteome:");

        jScrollPane1.setAutoscrolls(true);

        // Placeholder model with ten empty rows. Its headers differ from the ones
        // applyUserSettings installs, so they show only until that call runs.
        jTable_status.setModel(new DefaultTableModel(
            new Object[][] {
                { null, null, null },
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                { null, null, null },
            },
            new String[] {
                "Sample", "File", "# Spectra Objects"
            }
        ) {
            // All three flags are false, so the table is read-only. isCellEditable indexes this
            // array by column, so its length must match the header count.
            boolean[] canEdit;
            {
                canEdit = new boolean[] {
                    false, false, false
                };
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // These settings belong to the JTable itself, so they still apply after applyUserSettings
        // replaces its model. fillsViewportHeight makes the table cover the whole viewport even
        // when it has few rows.
        jTable_status.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable_status.setAutoscrolls(false);
        jTable_status.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(jTable_status);

        // Both small panels are non-opaque, so the parent's background shows behind their labels.
        jPanel4.setOpaque(false);

        jLabel4.setText("Num Total Spectra Objects:");

        jLabelTotalSpectra.setText("0");

        // Each total sits in its own panel with the caption on the left and the value to its
        // right. The outer layout stacks these panels at a height of 17 each.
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

        // Outer layout: the heading, the source-file total, the spectra total and the 569-wide
        // table are stacked in one column 31 from the left. The table is 288 high.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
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

    @Override
    public void applyUserSettings() {
        // Three lists kept in step, so index i of each describes the same source file. The
        // table-building loop depends on this alignment.
        ArrayList<String> sourceFileNameList = new ArrayList<String>();
        ArrayList<String> resultFileTypeList = new ArrayList<String>();
        ArrayList<String> numMSObjectList = new ArrayList<String>();

        // Rows follow the key enumeration order of the outer and inner hashes; nothing here sorts
        // them.
        Enumeration e = proteomeUserSettings.getResultsFilesForMSIonsDataHash().keys();
        Enumeration e2;

        String sResultFileType;
        String sSourceFile;
        int iNumObjects;
        int iTotalObjects = 0;

        Hashtable htResultsBySource;

        while (e.hasMoreElements()){
            sResultFileType = (String)e.nextElement();
            // Each value in the outer hash must be a Hashtable keyed by source file name strings,
            // or these casts throw ClassCastException.
            htResultsBySource = (Hashtable)proteomeUserSettings.getResultsFilesForMSIonsDataHash().get(sResultFileType);
            e2 = htResultsBySource.keys();
            while (e2.hasMoreElements()) {
                sSourceFile = (String)e2.nextElement();
                // Each source file adds one entry to the file list, the count list and the type
                // list.
                iNumObjects = proteomeUserSettings.getNumMSIonsObjectsInProteome(sSourceFile);

                sourceFileNameList.add(sSourceFile);
                // Finds the result type by matching the source name against the instrument source
                // list. If no entry matches, the result type key from the hash is used, so
                // resultFileTypeList stays in step with the other lists.
                for (int i=0; i<proteomeUserSettings.getInstrumentSourceNameList(true).length; i++) {
                    // The first matching source name wins because of the break. The list length is
                    // re-read from getInstrumentSourceNameList on every pass.
                    if (proteomeUserSettings.getInstrumentSourceName(i, true).equals(sSourceFile)) {
                        resultFileTypeList.add(proteomeUserSettings.getInstrumentResultType(i, true));
                        break;
                    }
                }
                if (resultFileTypeList.size() < sourceFileNameList.size()) {
                    resultFileTypeList.add(sResultFileType);
                }
                // Counts are stored as strings, so the third column holds text. The integer is
                // summed separately into the total, so files with 120 and 80 objects give 200.
                numMSObjectList.add(Integer.toString(iNumObjects));
                iTotalObjects += iNumObjects;

            }
        }

        // If the hash has no entries, this is zero, the table is empty and both labels show 0.
        totalNumFiles = sourceFileNameList.size();

        // Rows are built from the three lists in the same index order, one row per source file.
        Object[][] dataObject = new Object[totalNumFiles][3];
        for (int i=0; i<totalNumFiles; i++) {
            dataObject[i][0] = sourceFileNameList.get(i);
            dataObject[i][1] = resultFileTypeList.get(i);
            dataObject[i][2] = numMSObjectList.get(i);
        }

        // The new headers name the columns in the order the row cells were filled: source file,
        // result type, count.
        jTable_status.setModel(new DefaultTableModel(dataObject, new String[] {
            "Source File", "Result Type", "# Spectra Objects"}) {
            boolean[] canEdit;
            {
                canEdit = new boolean[] {
                    false, false, false
                };
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jScrollPane1.setViewportView(jTable_status);

        // Gives the source file column a preferred width five times that of the two short columns.
        TableColumn col = jTable_status.getColumnModel().getColumn(0);
        col.setPreferredWidth(15);
        col = jTable_status.getColumnModel().getColumn(1);
        col.setPreferredWidth(3);
        col = jTable_status.getColumnModel().getColumn(2);
        col.setPreferredWidth(3);

        jLabelTotalFiles.setText(Integer.toString(totalNumFiles));
        jLabelTotalSpectra.setText(Integer.toString(iTotalObjects));

        // The button from getNextButton is enabled only after the table and both total labels are
        // set.
        getNextButton().setEnabled(true);
    }



    @Override
    public boolean skipClustering() {
        // Returns the settings flag unchanged; true means clustering is skipped.
        return proteomeUserSettings.getBelieveProteinIDs();
    }

    @Override
    public boolean isInputValid() {
        // Always true, because the panel's only data is a read-only table and there is no entry to
        // check.
        return true;
    }

    @Override
    public String getName() {
        // Fixed identifier, returned regardless of any name set with setName.
        return "ParsedInstrumentData";
    }

}
