package DaltaVio.GUI.OpenProject;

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

/**
 * Properties page: read-only summary of every parsed result file (target, decoy, non-target) and its peptide counts.
 */
public class ParsedFile extends LabelPanel
{
   /** Creates new form ParsedFile */
   public ParsedFile(
      final ProteomeUserSettings _pUserSettings
   )
   {
      // Components are built before the settings are stored, so initComponents must not read
      // proteomeUserSettings.
      this.initComponents();
      proteomeUserSettings = _pUserSettings;
   }
   
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents()
   {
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
      jLabel_numFiles.setFont(new Font("SansSerif", 1, 12));
      jLabel_numFiles.setText("Files and Peptides in Proteome:");
      jScrollPane1.setAutoscrolls(true);
      // Placeholder eleven-row model for the designer. applyUserSettings replaces it with one
      // sized to the real file count.
      jTable_status.setModel(new DefaultTableModel(
         new Object[][]{
                  {null, null, null, null},
                  {null, null, null, null},
                  {null, null, null, null},
                  {null, null, null, null},
                  {null, null, null, null},
                  {null, null, null, null},
                  {null, null, null, null},
                  {null, null, null, null},
                  {null, null, null, null},
                  {null, null, null, null},
                  {null, null, null, null}
               },
         new String[]{
                  "DB Type", "Sample", "File", "# Peptides"         }
      )
      {
         boolean[] canEdit = new boolean[]{
                     false, false, false, false
         };
         
         public boolean isCellEditable(int rowIndex, int columnIndex)
         {
            return canEdit[columnIndex];
         }
      }
      );
      jScrollPane1.setViewportView(jTable_status);
      jLabel1.setText("Num Target Files: ");
      jLabel2.setText("Num Target Peptides:");
      jLabel3.setText("Num Decoy Files: ");
      jLabel4.setText("Num Decoy Peptides:");
      jLabel5.setText("Num Non-Target Files: ");
      // Placeholder text; applyUserSettings overwrites every count label.
      jLabelNumTargetFiles.setText("jLabel7");
      jLabelNumTargetPeptides.setText("jLabel7");
      jLabelNumDecoyFiles.setText("jLabel7");
      jLabelNumDecoyPeptides.setText("jLabel7");
      jLabelNumNonTargetFiles.setText("jLabel7");
      jLabel6.setText("Total Peptides:");
      jLabelNumTotalPeptides.setText("jLabel7");
      jLabel7.setText("Num Total Files: ");
      jLabelNumTotalFiles.setText("jLabel7");
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
                  layout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING,
                     layout.createSequentialGroup()
            .addContainerGap(387, Short.MAX_VALUE)
            .add(
                        layout.createParallelGroup(GroupLayout.LEADING, false)
               .add(GroupLayout.TRAILING, jLabel7, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
               .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
            )
            .addPreferredGap(LayoutStyle.RELATED)
            .add(
                        layout.createParallelGroup(GroupLayout.LEADING, false)
               .add(jLabelNumTotalFiles, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
               .add(jLabelNumTotalPeptides, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE)
            )
            .add(61, 61, 61)
         )
         .add(
                     layout.createSequentialGroup()
            .add(23, 23, 23)
            .add(
                        layout.createParallelGroup(GroupLayout.LEADING)
               .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 579, GroupLayout.PREFERRED_SIZE)
               .add(
                           layout.createSequentialGroup()
                  .add(
                              layout.createParallelGroup(GroupLayout.TRAILING, false)
                     .add(GroupLayout.LEADING, jLabel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                     .add(GroupLayout.LEADING, jLabel2, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                  )
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(
                              layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jLabelNumTargetPeptides)
                     .add(jLabelNumTargetFiles, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                  )
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(
                              layout.createParallelGroup(GroupLayout.TRAILING, false)
                     .add(GroupLayout.LEADING, jLabel3, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                     .add(GroupLayout.LEADING, jLabel4, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                  )
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(
                              layout.createParallelGroup(GroupLayout.LEADING, false)
                     .add(jLabelNumDecoyPeptides, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                     .add(jLabelNumDecoyFiles, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                  )
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jLabel5)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jLabelNumNonTargetFiles, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
               )
               .add(jLabel_numFiles, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
            )
            .addContainerGap(31, Short.MAX_VALUE)
         )
      );
      layout.setVerticalGroup(
                  layout.createParallelGroup(GroupLayout.LEADING)
         .add(
                     layout.createSequentialGroup()
            .addContainerGap()
            .add(jLabel_numFiles)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(
                        layout.createParallelGroup(GroupLayout.TRAILING)
               .add(
                           layout.createParallelGroup(GroupLayout.LEADING)
                  .add(
                              layout.createSequentialGroup()
                     .add(
                                 layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel1)
                        .add(jLabelNumTargetFiles)
                     )
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(
                                 layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel2)
                        .add(jLabelNumTargetPeptides)
                     )
                  )
                  .add(
                              layout.createSequentialGroup()
                     .add(jLabel3)
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(jLabel4)
                  )
                  .add(
                              layout.createSequentialGroup()
                     .add(jLabelNumDecoyFiles)
                     .addPreferredGap(LayoutStyle.RELATED)
                     .add(jLabelNumDecoyPeptides)
                  )
               )
               .add(
                           layout.createSequentialGroup()
                  .add(
                              layout.createParallelGroup(GroupLayout.BASELINE)
                     .add(jLabel5)
                     .add(jLabelNumNonTargetFiles)
                  )
                  .add(20, 20, 20)
               )
            )
            .add(23, 23, 23)
            .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
            .add(18, 18, 18)
            .add(
                        layout.createParallelGroup(GroupLayout.BASELINE)
               .add(jLabel7)
               .add(jLabelNumTotalFiles, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
            )
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(
                        layout.createParallelGroup(GroupLayout.BASELINE)
               .add(jLabel6)
               .add(jLabelNumTotalPeptides)
            )
            .add(23, 23, 23)
         )
      );
   }// </editor-fold>//GEN-END:initComponents
   /**
    * Decoy and non-target files are counted only when their database is enabled. When a database
    * is off, its rows and counts are zero even if the settings hold files for it.
    */
   @Override
   public void applyUserSettings()
   {
      final int targetFileSize = proteomeUserSettings.getTargetFileNumber();
      int decoyFileSize = 0;
      int nonTargetFileSize = 0;
      int tableRowCount = 0;
      File tempFile = null;
      String tempSourceName = "";
      String tempSampleName = "";
      String tempReplicateNumber = "";
      if (proteomeUserSettings.getUseDecoyDB())
      {
         decoyFileSize = proteomeUserSettings.getDecoyFileNumber();
      }
      if (proteomeUserSettings.getUseNonTargetDB())
      {
         nonTargetFileSize = proteomeUserSettings.getNonTargetFileNumber();
      }
      // The table gets exactly one row per file, filled in order: targets, then decoys, then
      // non-targets. For example, 3 target, 2 decoy and 1 non-target file give 6 rows, and the
      // first decoy lands on row 3.
      totalNumFiles = targetFileSize + decoyFileSize + nonTargetFileSize;
      final Object[][] dataObject = new Object[totalNumFiles][4];
      jTable_status.setModel(new DefaultTableModel(
         dataObject,
         new String[]{
                  "DB Type", "Sample", "File", "# Peptides"         }
      )
      {
         boolean[] canEdit = new boolean[]{
                     false, false, false, false
         };
         
         public boolean isCellEditable(int rowIndex, int columnIndex)
         {
            return canEdit[columnIndex];
         }
      }
      );
      jScrollPane1.setViewportView(jTable_status);
      // Columns 0 and 3 get a small preferred width so the sample and file columns take most of
      // the space.
      TableColumn col = jTable_status.getColumnModel().getColumn(0);
      col.setPreferredWidth(7);
      col = jTable_status.getColumnModel().getColumn(3);
      col.setPreferredWidth(7);
      int iThisPepNum = 0;
      int iSumPepNum = 0;
      int iTotalPepNum = 0;
      // populate each row with the information
      for (int i = 0; i < targetFileSize; i++)
      {
         tempFile = proteomeUserSettings.getTargetFile(i);
         tempSourceName = proteomeUserSettings.getTargetSourceName(i);
         tempSampleName = proteomeUserSettings.getTargetSampleNameList(i);
         tempReplicateNumber = proteomeUserSettings.getTargetReplicateNumber(i);
         // The peptide count is looked up by the file's string path, so the key must match how the
         // settings stored it.
         iThisPepNum = proteomeUserSettings.getNumTotalTargetPeptidesInProteome(tempFile.toString());
         
         ((DefaultTableModel) jTable_status.getModel()).setValueAt("Target", tableRowCount, 0);
         ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempSampleName + " : " + tempReplicateNumber, tableRowCount, 1);
         ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempFile.toString(), tableRowCount, 2);
         ((DefaultTableModel) jTable_status.getModel()).setValueAt(iThisPepNum, tableRowCount, 3);
         tableRowCount++;
         iSumPepNum += iThisPepNum;
      }
      jLabelNumTargetFiles.setText(Integer.toString(targetFileSize));
      jLabelNumTargetPeptides.setText(Integer.toString(iSumPepNum));
      // The total adds only target and decoy peptides. Non-target rows show "N/A" and add nothing.
      iTotalPepNum += iSumPepNum;
      
      // Reset so the decoy label shows only decoy peptides, not a running sum that includes
      // targets.
      iThisPepNum = 0;
      iSumPepNum = 0;
      for (int i = 0; i < decoyFileSize; i++)
      {
         tempFile = proteomeUserSettings.getDecoyFile(i);
         tempSourceName = proteomeUserSettings.getDecoySourceName(i);
         tempSampleName = proteomeUserSettings.getDecoySampleNameList(i);
         tempReplicateNumber = proteomeUserSettings.getDecoyReplicateNumber(i);
         iThisPepNum = proteomeUserSettings.getNumTotalDecoyPeptidesInProteome(tempFile.toString());
         ((DefaultTableModel) jTable_status.getModel()).setValueAt("Decoy", tableRowCount, 0);
         ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempSampleName + " : " + tempReplicateNumber, tableRowCount, 1);
         ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempFile.toString(), tableRowCount, 2);
         ((DefaultTableModel) jTable_status.getModel()).setValueAt(iThisPepNum, tableRowCount, 3);
         tableRowCount++;
         iSumPepNum += iThisPepNum;
      }
      jLabelNumDecoyFiles.setText(Integer.toString(decoyFileSize));
      jLabelNumDecoyPeptides.setText(Integer.toString(iSumPepNum));
      iTotalPepNum += iSumPepNum;
      
      for (int i = 0; i < nonTargetFileSize; i++)
      {
         tempFile = proteomeUserSettings.getNonTargetFile(i);
         tempSourceName = proteomeUserSettings.getNonTargetSourceName(i);
         tempSampleName = proteomeUserSettings.getNonTargetSampleNameList(i);
         tempReplicateNumber = proteomeUserSettings.getNonTargetReplicateNumber(i);
         ((DefaultTableModel) jTable_status.getModel()).setValueAt("NonTarget", tableRowCount, 0);
         ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempSampleName + " : " + tempReplicateNumber, tableRowCount, 1);
         ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempFile.toString(), tableRowCount, 2);
         ((DefaultTableModel) jTable_status.getModel()).setValueAt("N/A", tableRowCount, 3);
         tableRowCount++;
      }
      jLabelNumNonTargetFiles.setText(Integer.toString(nonTargetFileSize));
      jLabelNumTotalFiles.setText(Integer.toString(totalNumFiles));
      jLabelNumTotalPeptides.setText(Integer.toString(iTotalPepNum));
      // Next is always enabled here, even when the table has no rows.
      getNextButton().setEnabled(true);
   }
   
   @Override
   public boolean skipParseMsIonsData()
   {
      // Option value 0 means MS ion data is not parsed, so the wizard skips the step that depends
      // on it.
      if (proteomeUserSettings.getParseMSIonsOption() == 0)
      {
         return true;
      }
      return false;
   }
   
   @Override
   public String getName()
   {
      return "ParsedFile";
   }
   // Variables declaration - do not modify
   private int totalNumFiles;
   private ProteomeUserSettings proteomeUserSettings;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JLabel jLabel5;
   private JLabel jLabel6;
   private JLabel jLabel7;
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
   // End of variables declaration//GEN-END:variables
   
}
