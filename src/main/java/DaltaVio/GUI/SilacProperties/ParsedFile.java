/*
 * Shows a read-only summary of the target, decoy and non-target files held in the proteome
 * settings, with a peptide count for each file. The constructor builds the labels, a four-column
 * table and their GroupLayout, and then keeps the settings object. applyUserSettings later reads
 * that object and replaces the placeholder table model with one sized to the total file count. It
 * fills that model group by group and writes the count and total labels. skipParseMsIonsData and
 * getName answer from the same settings reference or from a fixed string, so each call sees the
 * settings object's current state.
 */
package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ParsedFile extends LabelPanel {

    /**
     * Sum of the file counts of the enabled groups from the last applyUserSettings call. It is
     * zero until then, and it is also the row count of the table model built there.
     */
    private int totalNumFiles;
    /**
     * Shared settings object read by applyUserSettings and skipParseMsIonsData. It is set only in
     * the constructor, after initComponents, which does not use it.
     */
    private ProteomeUserSettings proteomeUserSettings;

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    /**
     * Value labels paired with the caption labels jLabel1 to jLabel7. They show placeholder text
     * until applyUserSettings writes the counts into them.
     */
    private JLabel jLabelNumDecoyFiles;
    private JLabel jLabelNumDecoyPeptides;
    private JLabel jLabelNumNonTargetFiles;
    private JLabel jLabelNumTargetFiles;
    private JLabel jLabelNumTargetPeptides;
    private JLabel jLabelNumTotalFiles;
    private JLabel jLabelNumTotalPeptides;
    private JLabel jLabel_numFiles;
    private JScrollPane jScrollPane1;
    private JTable jTable_status;

    /**
     * Builds all widgets first and stores the settings afterwards, which works because
     * initComponents never reads the field. A null argument is accepted here and only fails once
     * applyUserSettings or skipParseMsIonsData dereferences it.
     */
    public ParsedFile(ProteomeUserSettings _pUserSettings) {
        initComponents();
        proteomeUserSettings = _pUserSettings;

    }

    private void initComponents() {

        jLabel_numFiles = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTable_status = new JTable();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabelNumTargetFiles = new JLabel();
        jLabelNumTargetPeptides = new JLabel();
        jLabelNumDecoyFiles = new JLabel();
        jLabelNumDecoyPeptides = new JLabel();
        jLabelNumNonTargetFiles = new JLabel();
        jLabel6 = new JLabel();
        jLabelNumTotalPeptides = new JLabel();
        jLabel7 = new JLabel();
        jLabelNumTotalFiles = new JLabel();

        // Style 1 is Font.BOLD, so the heading is 12-point bold sans serif.
        jLabel_numFiles.setFont(new Font("SansSerif", 1, 12));
        jLabel_numFiles.setText("Files and Peptides in Proteome:");

        jScrollPane1.setAutoscrolls(true);

        // Placeholder model with eleven empty rows under the same four headers, shown until
        // applyUserSettings swaps in a model sized to the real file count.
        jTable_status.setModel(new DefaultTableModel(
            new Object[][] {
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null }
                },
            new String[] {
                "DB Type", "Sample", "File", "# Peptides"
            }
        ) {
            // One flag per column, all false, so no cell can be edited. The array length must
            // match the four headers because isCellEditable indexes it by column.
            boolean[] canEdit;
            {
                canEdit = new boolean[] {
                    false, false, false, false
                };
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jScrollPane1.setViewportView(jTable_status);

        jLabel1.setText("Num Target Files: ");

        jLabel2.setText("Num Target Peptides:");

        jLabel3.setText("Num Decoy Files: ");

        jLabel4.setText("Num Decoy Peptides:");

        jLabel5.setText("Num Non-Target Files: ");

        // Placeholder text, overwritten with a count by applyUserSettings.
        jLabelNumTargetFiles.setText("jLabel7");

        jLabelNumTargetPeptides.setText("jLabel7");

        jLabelNumDecoyFiles.setText("jLabel7");

        jLabelNumDecoyPeptides.setText("jLabel7");

        jLabelNumNonTargetFiles.setText("jLabel7");

        jLabel6.setText("Total Peptides:");

        jLabelNumTotalPeptides.setText("jLabel7");

        jLabel7.setText("Num Total Files: ");
        jLabelNumTotalFiles.setText("jLabel7");


        // Horizontal layout: a stretchable gap of at least 387 pushes the two total rows to the
        // right. The heading, the row of target, decoy and non-target counts, and the 579-wide
        // table share a column that starts 23 from the left.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(387, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(GroupLayout.TRAILING, jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabelNumTotalFiles, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabelNumTotalPeptides, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE))
                .add(61, 61, 61))
            .add(layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 579, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jLabel2, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabelNumTargetPeptides)
                            .add(jLabelNumTargetFiles, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jLabel4, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jLabelNumDecoyPeptides, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabelNumDecoyFiles, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabelNumNonTargetFiles, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
                    .add(jLabel_numFiles, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(31, Short.MAX_VALUE))
        );
        // Vertical layout, from top to bottom: the heading, the count rows, a 23 gap, the table at
        // a fixed height of 260, an 18 gap, then the two total rows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel_numFiles)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel1)
                                .add(jLabelNumTargetFiles))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel2)
                                .add(jLabelNumTargetPeptides)))
                        .add(layout.createSequentialGroup()
                            .add(jLabel3)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jLabel4))
                        .add(layout.createSequentialGroup()
                            .add(jLabelNumDecoyFiles)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jLabelNumDecoyPeptides)))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel5)
                            .add(jLabelNumNonTargetFiles))
                        .add(20, 20, 20)))
                .add(23, 23, 23)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(jLabelNumTotalFiles, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(jLabelNumTotalPeptides))
                .add(23, 23, 23))
        );
    }

    @Override
    public void applyUserSettings() {

        // Target files are always counted. Decoy and non-target counts stay zero unless their DB
        // flags are on, so a disabled group adds no rows even if the settings hold files for it.
        int targetFileSize = proteomeUserSettings.getTargetFileNumber();
        int decoyFileSize = 0;
        int nonTargetFileSize = 0;
        int tableRowCount = 0;

        File tempFile = null;
        String tempSourceName = "";
        String tempSampleName = "";
        String tempReplicateNumber = "";

        if (proteomeUserSettings.getUseDecoyDB())
            decoyFileSize = proteomeUserSettings.getDecoyFileNumber();

        if (proteomeUserSettings.getUseNonTargetDB())
            nonTargetFileSize = proteomeUserSettings.getNonTargetFileNumber();

        // Row count for the new model. For example, 3 target files, 2 decoy files and non-target
        // switched off give 5 rows; a total of zero gives an empty table.
        totalNumFiles = targetFileSize + decoyFileSize + nonTargetFileSize;

        // Rows start as nulls and are filled cell by cell by the three loops below.
        Object[][] dataObject = new Object[totalNumFiles][4];
        // Replaces the whole model, so rows from any earlier call are dropped. The new model keeps
        // the all-false editable flags.
        jTable_status.setModel(new DefaultTableModel(dataObject, new String[] {
            "DB Type", "Sample", "File", "# Peptides" }) {
            boolean[] canEdit;
            {
                canEdit = new boolean[] {
                    false, false, false, false
                };
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jScrollPane1.setViewportView(jTable_status);

        // Columns 0 and 3 hold short values (a type word and a number), so they get a small
        // preferred width.
        TableColumn col = jTable_status.getColumnModel().getColumn(0);
        col.setPreferredWidth(7);
        col = jTable_status.getColumnModel().getColumn(3);
        col.setPreferredWidth(7);

        int iThisPepNum = 0;
        int iSumPepNum = 0;
        int iTotalPepNum = 0;

        // Target rows come first, starting at row 0. tableRowCount carries on across all three
        // loops, so decoy and non-target rows follow with no gaps.
        for (int i = 0; i < targetFileSize; i++) {
            // Index i reads the file, sample name and replicate from the settings' target entries.
            // The Sample cell joins name and replicate, so sample S1 with replicate 2 shows as "S1
            // : 2".
            tempFile = proteomeUserSettings.getTargetFile(i);
            tempSourceName = proteomeUserSettings.getTargetSourceName(i);
            tempSampleName = proteomeUserSettings.getTargetSampleNameList(i);
            tempReplicateNumber = proteomeUserSettings.getTargetReplicateNumber(i);

            // The file's string form is both the lookup key for its peptide count and the text
            // shown in the File column.
            iThisPepNum = proteomeUserSettings.getNumTotalTargetPeptidesInProteome(tempFile.toString());

            ((DefaultTableModel)jTable_status.getModel()).setValueAt("Target", tableRowCount, 0);
            ((DefaultTableModel)jTable_status.getModel()).setValueAt( tempSampleName + " : " + tempReplicateNumber, tableRowCount, 1);
            ((DefaultTableModel)jTable_status.getModel()).setValueAt(tempFile.toString(), tableRowCount, 2);
            ((DefaultTableModel)jTable_status.getModel()).setValueAt(iThisPepNum, tableRowCount, 3);

            tableRowCount++;
            // Per-group sum. For example, target files with 100 and 50 peptides give 150 on the
            // target peptides label.
            iSumPepNum += iThisPepNum;
        }

        jLabelNumTargetFiles.setText(Integer.toString(targetFileSize));
        jLabelNumTargetPeptides.setText(Integer.toString(iSumPepNum));

        // The target sum is added to the grand total before iSumPepNum is reset. Without the
        // reset, the decoy label would also include the target peptides.
        iTotalPepNum += iSumPepNum;
        iThisPepNum = 0;
        iSumPepNum = 0;

        for (int i = 0; i < decoyFileSize; i++) {
            tempFile = proteomeUserSettings.getDecoyFile(i);
            tempSourceName = proteomeUserSettings.getDecoySourceName(i);
            tempSampleName = proteomeUserSettings.getDecoySampleNameList(i);
            tempReplicateNumber = proteomeUserSettings.getDecoyReplicateNumber(i);

            // Decoy counts use their own lookup, keyed the same way by the file's string form.
            iThisPepNum = proteomeUserSettings.getNumTotalDecoyPeptidesInProteome(tempFile.toString());


            ((DefaultTableModel)jTable_status.getModel()).setValueAt("Decoy", tableRowCount, 0);
            ((DefaultTableModel)jTable_status.getModel()).setValueAt( tempSampleName + " : " + tempReplicateNumber, tableRowCount, 1);
            ((DefaultTableModel)jTable_status.getModel()).setValueAt(tempFile.toString(), tableRowCount, 2);
            ((DefaultTableModel)jTable_status.getModel()).setValueAt(iThisPepNum, tableRowCount, 3);



            tableRowCount++;
            iSumPepNum += iThisPepNum;
        }

        jLabelNumDecoyFiles.setText(Integer.toString(decoyFileSize));
        jLabelNumDecoyPeptides.setText(Integer.toString(iSumPepNum));

        // The grand total is target plus decoy only; continuing the example, 150 + 30 = 180.
        iTotalPepNum += iSumPepNum;

        // Non-target files get rows but no peptide count. The last column shows "N/A" and nothing
        // is added to any sum.
        for (int i = 0; i < nonTargetFileSize; i++) {
            tempFile = proteomeUserSettings.getNonTargetFile(i);
            tempSourceName = proteomeUserSettings.getNonTargetSourceName(i);
            tempSampleName = proteomeUserSettings.getNonTargetSampleNameList(i);
            tempReplicateNumber = proteomeUserSettings.getNonTargetReplicateNumber(i);

            ((DefaultTableModel)jTable_status.getModel()).setValueAt("NonTarget", tableRowCount, 0);
            ((DefaultTableModel)jTable_status.getModel()).setValueAt( tempSampleName + " : " + tempReplicateNumber, tableRowCount, 1);
            ((DefaultTableModel)jTable_status.getModel()).setValueAt(tempFile.toString(), tableRowCount, 2);
            ((DefaultTableModel)jTable_status.getModel()).setValueAt("N/A", tableRowCount, 3);
            tableRowCount++;
        }

        jLabelNumNonTargetFiles.setText(Integer.toString(nonTargetFileSize));
        // totalNumFiles counts only the groups enabled above, so it equals the number of rows
        // written to the table.
        jLabelNumTotalFiles.setText(Integer.toString(totalNumFiles));
        jLabelNumTotalPeptides.setText(Integer.toString(iTotalPepNum));

        // The button from getNextButton is enabled only after every row and label is set. If a
        // settings getter throws partway through, this line is not reached.
        getNextButton().setEnabled(true);
    }

    @Override
    public boolean skipParseMsIonsData() {
        // Only an option value of exactly 0 means skip. Any other value, negatives included,
        // returns false.
        if (proteomeUserSettings.getParseMSIonsOption() == 0)
            return true;

        return false;
    }

    @Override
    public String getName() {
        // Returns a fixed identifier whatever name was given with setName, because this override
        // ignores the component's stored name.
        return "ParsedFile";
    }



}
