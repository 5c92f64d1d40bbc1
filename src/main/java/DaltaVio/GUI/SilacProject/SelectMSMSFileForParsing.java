/*
 * Swing wizard page that lets a user pick mzXML or mzML instrument files and attach each one to a
 * source within a sample group, then writes the result into the shared ProteomeUserSettings.
 * Browse fills a pending list on the left. Add moves pending files into the group tree on the
 * right at once when their parsed source name belongs to a group, or into a staging list when
 * manual grouping is on. Assign moves staged files to a chosen group and source, and Remove sends
 * a file, source or whole group back to the pending list. Group state lives in arrays indexed like
 * groupNames, while sourceNameList and source2FileList are parallel lists shared by all groups.
 * applyUserSettings must run before the buttons are used, since it allocates the group arrays and
 * the local-to-global source table; update copies everything back to the settings.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Cursor;
import java.io.File;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Select MS MS instrument result files for parsing
 * 
 */
@SuppressWarnings("serial")
public class SelectMSMSFileForParsing extends LabelPanel {

    /**
     * Passed as the MS/MS flag to every ProteomeUserSettings call that takes one, so this page
     * reads and writes the MS/MS variant of the instrument settings; nothing here changes it.
     */
    private boolean blnIsMSMS = true;


    /**
     * Maps a parsed result name to the instrument file type string selected when the file was
     * browsed; filled in createBrowseList and read when a file joins a group's type list.
     */
    private Hashtable resultName2resultTypeTable = new Hashtable();
    /**
     * Maps a parsed result name to its parsed source name; updateBrowseList uses it to relabel
     * pending files, and Remove uses it to find the local source key to drop from
     * localSourceName2globalSourceNameTable.
     */
    private Hashtable resultName2sourceNameTable = new Hashtable();
    /**
     * Keyed by the browsed File itself rather than by name, holding the result file type the
     * settings return for the selected instrument type.
     */
    private Hashtable browseFile2resultTypeTable = new Hashtable();
    /**
     * Parallel to sourceNameList: entry i is the list of File objects assigned to source name i,
     * so every insertion into one list has to be mirrored at the same index in the other.
     */
    private java.util.ArrayList source2FileList = new java.util.ArrayList(); // source file content
    /**
     * Source names known to this page; new names go in at index 0 together with a new list at
     * index 0 of source2FileList.
     */
    private java.util.ArrayList sourceNameList = new java.util.ArrayList(); // all
    // source
    // file
    // names
    private int curSelectedFileSize = 0;
    /**
     * File names touched by the last Add, Remove or Assign; getBrowseIndices and getGroupIndices
     * match rows against them to reselect those rows after the lists are rebuilt.
     */
    private java.util.ArrayList curSelectedFileNames = new java.util.ArrayList();
    /**
     * Parsed from the sample combo box item "group : source" in assignMsMsFiles; curSourceName
     * stays empty when the item has no " : " separator.
     */
    private String curGroupName, curSourceName;
    /**
     * Group names that have had files placed in them, with the most recently used group moved to
     * the front by setUsedGroupNameList; only these groups are offered in the manual-grouping
     * combo box and recognised as group rows by Remove.
     */
    private java.util.ArrayList usedGroupNameList = new java.util.ArrayList(); // group
    // names
    // have
    // source
    // files
    // assigned
    private java.util.ArrayList groupSourceList[]; // source file names of a
    // group
    private java.util.ArrayList groupFileList[]; // result file names of source
    /**
     * groupSourceList, groupFileList and this array are all sized and indexed like groupNames; for
     * each group g, groupFileList[g] and groupInstrumentResultTypeList[g] are element-parallel, so
     * a file and its type must be added and removed at the same position.
     */
    private java.util.ArrayList groupInstrumentResultTypeList[]; // result file
    // types
    // in groups
    private String groupNames[]; // instrument file group names
    /**
     * Files waiting in the left list; Add takes them out and Remove puts them back at the front.
     */
    private java.util.ArrayList browseFiles = new java.util.ArrayList(); // stage
    // one
    // files
    private java.util.ArrayList addFiles = new java.util.ArrayList(); // stage
    // two
    // files
    private java.util.ArrayList addFileNames = new java.util.ArrayList(); // stage
    // two
    // files
    private java.util.ArrayList addSourceNames = new java.util.ArrayList(); // stage
    // two
    // source
    // names
    private String tempSourceNResult[];
    /**
     * Array copy of browseFiles taken whenever the left list is rebuilt, while tempSourceNResult
     * holds the left list's display rows; addMsMsFiles searches this array for the File whose path
     * appears in parentheses in a selected row.
     */
    private File tempFiles[];
    /**
     * Rows of the right list as built by createGroupList: staged "source (file)" rows first, then
     * the indented group tree.
     */
    private String groupFileNames[];
    /**
     * Maps a source name parsed from a file name to the source it was assigned to during manual
     * grouping; it stays null until applyUserSettings copies it from the settings, and update
     * writes it back.
     */
    private Hashtable localSourceName2globalSourceNameTable;

    /**
     * Directory the file chooser opens in; set to the chooser's last directory after each browse
     * and stored in the settings by update.
     */
    private File tempDir;

    private ProteomeUserSettings proteomeUserSettings;

    /** Creates new form SelectMSMSFileForParsing */
    public SelectMSMSFileForParsing(ProteomeUserSettings _pUserSettings) {
        this.proteomeUserSettings = _pUserSettings;
        // initComponents gives the type combo box placeholder items; the model set right after
        // this call replaces them with the configured instrument file list, so that step has to
        // come after it.
        initComponents();
        
        // set the combo box for instrument file type list
        
        jComboBox_InstrumentFileType.setModel(new javax.swing.DefaultComboBoxModel(
                DaltaVioConstants.INSTRUMENT_FILE_LIST));
        
        
    }

    /** This method is called from within the constructor to initialize the
     * components.
     */

    private void initComponents() {//GEN-BEGIN:initComponents
        // Every widget is created first so the layout code below can refer to each of them.
        jScrollPane1 = new javax.swing.JScrollPane();
        jList_selectedFiles = new javax.swing.JList();
        jScrollPane2 = new javax.swing.JScrollPane();
        jList_groupFiles = new javax.swing.JList();
        jButton_Add = new javax.swing.JButton();
        jButton_Remove = new javax.swing.JButton();
        jButton_Browse = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jComboBox_InstrumentFileType = new javax.swing.JComboBox();
        jCheckBox_ManualGrouping = new javax.swing.JCheckBox();
        jLabel5 = new javax.swing.JLabel();
        jComboBox_GroupName = new javax.swing.JComboBox();
        jButton_Assign = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();

        jScrollPane1.setViewportView(jList_selectedFiles);

        jScrollPane2.setViewportView(jList_groupFiles);

        jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Add.setText("Add");
        // Add starts disabled and is enabled once browsing has produced at least one pending file.
        jButton_Add.setEnabled(false);
        jButton_Add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_AddActionPerformed(evt);
            }
        });

        jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Remove.setText("Remove");
        // Remove stays disabled until some file is in a group or staged.
        jButton_Remove.setEnabled(false);
        jButton_Remove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_RemoveActionPerformed(evt);
            }
        });

        jButton_Browse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Browse.setText("Browse");
        jButton_Browse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_BrowseActionPerformed(evt);
            }
        });

        jLabel3.setText(" Available Instrument Files");

        jLabel4.setText(" Total Selected Files");

        jLabel1.setText(" Instrument File Type");

        // Placeholder items only; the constructor installs the real list once this method returns.
        jComboBox_InstrumentFileType.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox_InstrumentFileType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_InstrumentFileTypeActionPerformed(evt);
            }
        });

        jCheckBox_ManualGrouping.setText("Manually group instrument files to source");
        jCheckBox_ManualGrouping.setOpaque(false);
        // Two listeners are attached: the mouse listener toggles the sample combo box and Assign
        // button, and the action listener rebuilds the combo box items for the current checkbox
        // state.
        jCheckBox_ManualGrouping.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jCheckBox_ManualGroupingMouseClicked(evt);
            }
        });
        jCheckBox_ManualGrouping.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox_ManualGroupingActionPerformed(evt);
            }
        });

        jLabel5.setText("List of Samples");

        jComboBox_GroupName.setEnabled(false);
        jComboBox_GroupName.setMaximumSize(new java.awt.Dimension(28, 20));
        jComboBox_GroupName.setMinimumSize(new java.awt.Dimension(28, 20));

        jButton_Assign.setText("Assign Files to Sample");
        // Assign stays disabled until manual grouping is checked.
        jButton_Assign.setEnabled(false);
        jButton_Assign.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_AssignActionPerformed(evt);
            }
        });

        jLabel2.setFont(jLabel2.getFont());
        jLabel2.setText("<html> Please locate your <b>LC MS/MS</b> instrument files and add them to the project, assigning them to the source file.");

        // Uses the org.jdesktop.layout GroupLayout, in which each widget has to appear in both the
        // horizontal and the vertical group below.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the left column holds the type combo box, the available-file list and
        // Browse; Add and Remove sit beside it; the right column holds the selected-file list, the
        // sample combo box and Assign; the instruction label spans the top.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jCheckBox_ManualGrouping, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 272, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(404, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(layout.createSequentialGroup()
                                        .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 148, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(134, 134, 134))
                                    .add(layout.createSequentialGroup()
                                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, jComboBox_InstrumentFileType, 0, 280, Short.MAX_VALUE)
                                            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(jButton_Add, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jButton_Remove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 86, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 116, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(256, 256, 256))
                            .add(jButton_Browse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 114, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(layout.createSequentialGroup()
                                .add(jButton_Assign)
                                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 283, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jComboBox_GroupName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 283, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(15, 15, 15))))
                    .add(layout.createSequentialGroup()
                        .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 670, Short.MAX_VALUE)
                        .add(6, 6, 6))))
        );
        // Vertically the instruction label is on top, the two lists share one 260-pixel row with
        // Add and Remove offset beside them, then come the combo box labels, the two combo boxes,
        // Assign and Browse, and last the manual-grouping checkbox.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(jLabel3)
                            .add(jLabel4))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 260, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 260, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(84, 84, 84)
                        .add(jButton_Add, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(33, 33, 33)
                        .add(jButton_Remove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel5))
                .add(7, 7, 7)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jComboBox_InstrumentFileType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jComboBox_GroupName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jButton_Assign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jButton_Browse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jCheckBox_ManualGrouping)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    private void jComboBox_InstrumentFileTypeActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jComboBox_InstrumentFileTypeActionPerformed
        // Saving the type on every change keeps the settings in step with the combo box before
        // update runs; browseMsMsFiles and isRightFile read the type back from the settings.
        proteomeUserSettings.setInstrumentFileType(getInstrumentFileType(), blnIsMSMS);
    }// GEN-LAST:event_jComboBox_InstrumentFileTypeActionPerformed

    private void jCheckBox_ManualGroupingActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jCheckBox_ManualGroupingActionPerformed
        createGroupNamesNSourceNames();
    }// GEN-LAST:event_jCheckBox_ManualGroupingActionPerformed

    private void jCheckBox_ManualGroupingMouseClicked(
            java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jCheckBox_ManualGroupingMouseClicked
        // Enables the sample combo box and Assign only while manual grouping is checked.
        if (jCheckBox_ManualGrouping.isSelected()) {
            jComboBox_GroupName.setEnabled(true);
            jButton_Assign.setEnabled(true);
        } else {
            jComboBox_GroupName.setEnabled(false);
            jButton_Assign.setEnabled(false);
        }

    }// GEN-LAST:event_jCheckBox_ManualGroupingMouseClicked

    private void jButton_BrowseActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton_BrowseActionPerformed
        browseMsMsFiles();
    }// GEN-LAST:event_jButton_BrowseActionPerformed

    private void jButton_RemoveActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton_RemoveActionPerformed
        removeMsMsFiles();
    }// GEN-LAST:event_jButton_RemoveActionPerformed

    private void jButton_AddActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton_AddActionPerformed
        addMsMsFiles();
    }// GEN-LAST:event_jButton_AddActionPerformed

    private void jButton_AssignActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton_AssignActionPerformed
        assignMsMsFiles();
    }// GEN-LAST:event_jButton_AssignActionPerformed

    /**
     * Lets the user pick files or folders and replaces the pending list with the matching
     * instrument files found among them.
     */
    public void browseMsMsFiles() {
        // Wait cursor shown while the dialog and file parsing run; both exit paths restore the
        // default cursor.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Browsing replaces rather than appends to the pending list; it is emptied before the
        // dialog opens.
        browseFiles.clear();
        // filter files here
        JFileChooser fileChooser = getFileChooser(proteomeUserSettings
                .getIntrumentFileType(true), true);

        // A null chooser means the dialog was cancelled.
        if (fileChooser == null) {
            this.setCursor(Cursor.getDefaultCursor());
            return;
        }
        // getSelectedFiles expands folders and drops files whose names do not fit the configured
        // type.
        browseFiles.addAll(getSelectedFiles(fileChooser.getSelectedFiles()));
        // createBrowseList has to run after browseFiles is filled, since it parses every pending
        // file into its source and result names and selects all rows.
        createBrowseList();
        tempDir = fileChooser.getCurrentDirectory();
        jButton_Add.setEnabled(browseFiles.size() > 0);
        // hasFileInGroup reads groupFileList, so applyUserSettings must have run before this page
        // is browsed.
        getNextButton().setEnabled(hasFileInGroup());
        this.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Sends each selected right-list row back to the pending list; a row is tested as a staged
     * file, then a group header, then a source row, then a single grouped file.
     */
    public void removeMsMsFiles() {
        // The guard also covers calls made from outside the button handler.
        if (!jButton_Remove.isEnabled())
            return;
        curSelectedFileSize = 0;
        curSelectedFileNames.clear();
        // The right list's model is rebuilt only after this loop, so the selected values stay the
        // same while files are moved.
        for (int i = 0; i < jList_groupFiles.getSelectedValues().length; i++) {
            int index, groupIndex, srcIndex, fileIndex;
            // Trimming strips the indentation curFileGroups puts before source and file rows, so
            // they compare equal to plain names.
            String filePath = jList_groupFiles.getSelectedValues()[i]
                    .toString().trim();
            // A staged row reads "source (file)" and getResultName pulls out the file part; tree
            // rows without " (" yield an empty string.
            index = addFileNames.indexOf(getResultName(filePath));
            if (index >= 0) { // delete from add list
                // The three staged lists are removed at the same index to stay aligned, and the
                // File goes back to the front of the pending list.
                curSelectedFileNames.add(addFileNames.remove(index));
                addSourceNames.remove(index);
                browseFiles.add(0, addFiles.remove(index));
            } else { // source or group has been added
                // Only groups that have been used count as group rows here.
                index = usedGroupNameList.indexOf(filePath);
                if (index >= 0) { // group selected
                    groupIndex = getGroupIndex(filePath);
                    // For a group row, every file of every source in the group is moved back, and
                    // each file's local source mapping is dropped so a later Add is not redirected
                    // to the old source.
                    if (groupIndex >= 0 && !groupSourceList[groupIndex].isEmpty()) {
                        for (Iterator itr = groupSourceList[groupIndex].iterator(); itr
                                .hasNext();) {
                            String srcName = itr.next().toString();
                            srcIndex = sourceNameList.indexOf(srcName); // get
                            // source
                            // index
                            if (srcIndex >= 0) {
                                java.util.ArrayList tempList = (java.util.ArrayList) source2FileList
                                        .get(srcIndex);
                                // Files are taken from the front until the source list is empty,
                                // so the list is emptied in place rather than replaced.
                                for (; !tempList.isEmpty();) {
                                    String sFilePath = tempList.get(0)
                                            .toString();
                                    curSelectedFileNames.add(sFilePath);
                                    browseFiles.add(0, tempList.remove(0));
                                    curSelectedFileSize++;

                                    // The key is the source name that resultName2sourceNameTable
                                    // records for this file's path string.
                                    if (localSourceName2globalSourceNameTable
                                            .containsKey(resultName2sourceNameTable
                                                    .get(sFilePath))) {
                                        localSourceName2globalSourceNameTable
                                                .remove(resultName2sourceNameTable
                                                        .get(sFilePath));
                                    }
                                }
                            }
                        }
                        // Once the sources are emptied, the group's file and type lists are
                        // cleared together, keeping them parallel.
                        groupFileList[groupIndex].clear();
                        groupInstrumentResultTypeList[groupIndex].clear();
                    }
                } else {
                    // A source row: its files are removed from the first group that lists this
                    // source.
                    index = sourceNameList.indexOf(filePath);
                    if (index >= 0) { // source selected
                        groupIndex = getGroupIndexFromSource(filePath);
                        java.util.ArrayList tempList = (java.util.ArrayList) source2FileList
                                .get(index);
                        for (; !tempList.isEmpty();) {
                            String sFilePath = tempList.get(0).toString();
                            // The type is removed at the file's position before the file itself is
                            // removed; in the other order indexOf would no longer find the file.
                            groupInstrumentResultTypeList[groupIndex]
                                    .remove(groupFileList[groupIndex]
                                            .indexOf(tempList.get(0)));
                            groupFileList[groupIndex].remove(tempList.get(0));
                            curSelectedFileNames.add(sFilePath);

                            if (localSourceName2globalSourceNameTable
                                    .containsKey(resultName2sourceNameTable
                                            .get(sFilePath))) {
                                localSourceName2globalSourceNameTable
                                        .remove(resultName2sourceNameTable
                                                .get(sFilePath));
                            }

                            browseFiles.add(0, tempList.remove(0));
                        }
                    } else {
                        // Otherwise the row is a single file path; the used groups are searched
                        // for it and the first match alone is removed.
                        if (!usedGroupNameList.isEmpty()) {
                            for (Iterator itr = usedGroupNameList.iterator(); itr
                                    .hasNext();) {
                                String gpName = (String) itr.next();
                                groupIndex = getGroupIndex(gpName);
                                fileIndex = getFileIndex(groupIndex, filePath);
                                if (fileIndex >= 0) { // file selected
                                    // Type and file are removed at the same fileIndex so the two
                                    // group lists stay parallel.
                                    groupInstrumentResultTypeList[groupIndex]
                                            .remove(fileIndex);
                                    // getSourceName searches the source lists by File equality, so
                                    // it has to run while the file is still in its source list.
                                    String srcName = getSourceName((File) groupFileList[groupIndex]
                                            .get(fileIndex));
                                    curSelectedFileNames
                                            .add(groupFileList[groupIndex].get(
                                                    fileIndex).toString());
                                    srcIndex = sourceNameList.indexOf(srcName); // get
                                    // source
                                    // index
                                    if (srcIndex >= 0) {
                                        ((java.util.ArrayList) source2FileList
                                                .get(srcIndex))
                                                .remove((File) groupFileList[groupIndex]
                                                        .get(fileIndex));
                                    }
                                    // remove returns the File, which goes back to the front of the
                                    // pending list.
                                    browseFiles.add(0,
                                            groupFileList[groupIndex]
                                                    .remove(fileIndex));

                                    if (localSourceName2globalSourceNameTable
                                            .containsKey(resultName2sourceNameTable
                                                    .get(filePath))) {
                                        localSourceName2globalSourceNameTable
                                                .remove(resultName2sourceNameTable
                                                        .get(filePath));
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // After all rows are handled both lists are rebuilt, the files just returned are
        // reselected on the left, and the buttons follow the new state.
        createGroupList();
        updateBrowseList();
        // getBrowseIndices matches against the rows updateBrowseList has just produced, so this
        // order is required.
        jList_selectedFiles.setSelectedIndices(getBrowseIndices());
        jButton_Remove.setEnabled(hasFileInGroup());
        jButton_Add.setEnabled(browseFiles.size() > 0);
        getNextButton().setEnabled(hasFileInGroup());

    }

    /**
     * Moves the selected pending files into groups: a file whose source name, after any
     * local-to-global mapping, is listed by a group joins that group at once; otherwise, with
     * manual grouping on, it is staged for Assign.
     */
    public void addMsMsFiles() {
        if (!jButton_Add.isEnabled())
            return;
        // curSelectedFileSize counts the selected left-list rows.
        curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;
        curSelectedFileNames.clear();

        int iNumAdded = 0;
        for (int i = 0; i < curSelectedFileSize; i++) {
            int groupIndex;
            int j = 0;
            String filePath = jList_selectedFiles.getSelectedValues()[i]
                    .toString();
            // getSourceName reads the text before " (" in the row, e.g. "SrcA" from "SrcA
            // (run1.mzXML)".
            String sourceName = getSourceName(filePath);

            // check if local source name exists in global
            if (localSourceName2globalSourceNameTable.containsKey(sourceName)) {
                // A local source the user mapped during manual assignment is replaced by the
                // assigned source, so later files from the same local source go straight to it.
                sourceName = localSourceName2globalSourceNameTable.get(
                        sourceName).toString();
            }

            // The File is found by its path string appearing in parentheses in the row, so the
            // row's result part must equal the File's toString.
            for (; j < tempFiles.length; j++) {
            	if (filePath.contains("(" + tempFiles[j].toString()
            			+ ")")) {
            		// setSourceNameList places the file in its group, and changes nothing when no
            		// group lists the source.
            		setSourceNameList(sourceName, tempFiles[j]);
            		groupIndex = getGroupIndexFromSource(sourceName);
            		// No group for the source and manual grouping on: the file leaves the pending
            		// list and is inserted at the front of the three staged lists, unless it is
            		// already staged.
            		if (groupIndex < 0 && jCheckBox_ManualGrouping.isSelected()) {
            			browseFiles.remove(tempFiles[j]);
            			curSelectedFileNames.add(tempFiles[j].toString());
            			if (!addFiles.contains(tempFiles[j])) {
            				addFiles.add(0, tempFiles[j]);
            				addFileNames.add(0, tempFiles[j].toString());
            				addSourceNames.add(0, sourceName);
            				iNumAdded++;
            			}
            		} else if (groupIndex >= 0) {
            			// Already placed in a group by setSourceNameList, so it counts as added.
            			iNumAdded++;
            		}
            		break;
            	}
            }
        }
        
        // Files were selected but none could be placed: the message is shown and the lists on
        // screen are not rebuilt.
        if (curSelectedFileSize > 0 && iNumAdded == 0) {
        	JOptionPane.showMessageDialog(this,
                    "<html>DaltaVio attempted to auto-assign your RAW files but the peak list file names must not match.<br><br>Try checking the manual grouping option below and adding again. You can then manually<br>assign RAW files to source file names.</html>",
                	"Alert", JOptionPane.ERROR_MESSAGE);
        	return;
        }

        // createGroupList has to run before getGroupIndices, which matches against the rows it
        // builds.
        createGroupList();
        jList_groupFiles.setSelectedIndices(getGroupIndices());
        updateBrowseList();
        jButton_Add.setEnabled(browseFiles.size() > 0);
        jButton_Remove.setEnabled(hasFileInGroup());
        getNextButton().setEnabled(hasFileInGroup());

    }

    /**
     * Moves selected staged rows to the group and source chosen in the sample combo box, then also
     * assigns every other staged file that shares the same parsed source name.
     */
    public void assignMsMsFiles() {
        if (jButton_Assign.isEnabled()) { // if is enabled
            curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
            // In manual mode each item reads "group : source"; e.g. "Heavy:rep1 : SrcA" splits at
            // the first " : " into group "Heavy:rep1" and source "SrcA".
            curGroupName = jComboBox_GroupName.getSelectedItem().toString();
            curSourceName = "";
            // temporarily take out source name
            int colonIndex = curGroupName.indexOf(" : ");
            String tempCurGroupName = curGroupName;
            // The separator has to sit after position zero; an item without it leaves
            // curSourceName empty and nothing below is assigned.
            if (colonIndex > 0) {
                curGroupName = tempCurGroupName.substring(0, colonIndex).trim();
                curSourceName = tempCurGroupName.substring(colonIndex + 3)
                        .trim();
            }
            int fileIndex, srcIndex, groupIndex;
            groupIndex = getGroupIndex(curGroupName);

            curSelectedFileNames.clear();
            if (curSelectedFileSize > 0) {
                java.util.ArrayList sourceList;
                for (int i = 0; i < curSelectedFileSize; i++) {
                    // The right list is not rebuilt inside this loop, so a row already moved by
                    // the auto-assign step below is no longer staged and its lookup gives -1.
                    String strSelected = jList_groupFiles.getSelectedValues()[i]
                            .toString().trim();
                    int indexSelected = jList_groupFiles.getSelectedIndices()[i];
                    fileIndex = addFileNames
                            .indexOf(getResultName(strSelected));

                    String srcName = getSourceName(strSelected);

                    // Rows not found among the staged names are left alone; for a staged row the
                    // local-to-global mapping recorded next lets addMsMsFiles route later files
                    // with this local source straight to the chosen one.
                    if (fileIndex >= 0 && !curSourceName.equals("")) {

                        // remember the source name for later use
                        localSourceName2globalSourceNameTable.put(srcName,
                                curSourceName);

                        // The chosen source comes from groupSourceList, whose entries
                        // createGroupNames adds to sourceNameList.
                        srcIndex = sourceNameList.indexOf(curSourceName);
                        sourceList = (java.util.ArrayList) source2FileList
                                .get(srcIndex);
                        // The File is added to the source, to the group's file list and, at the
                        // same position, its type, looked up by the File's path; addFiles,
                        // addFileNames and addSourceNames are then removed at the same index so
                        // they stay aligned.
                        if (!sourceList.contains((File) addFiles.get(fileIndex))) {
                            sourceList.add((File) addFiles.get(fileIndex));
                            groupFileList[getGroupIndexFromSource(curSourceName)]
                                    .add((File) addFiles.get(fileIndex));
                            groupInstrumentResultTypeList[getGroupIndexFromSource(curSourceName)]
                                    .add(resultName2resultTypeTable
                                            .get(((File) addFiles
                                                    .remove(fileIndex))
                                                    .toString()));
                            curSelectedFileNames
                                    .add(addFileNames.remove(fileIndex));
                            addSourceNames.remove(fileIndex);
                        }

                        // auto assign the other add files with the same
                        // source name
                        for (int j = addSourceNames.indexOf(srcName); j >= 0; j = addSourceNames
                                .indexOf(srcName)) {
                            // The enclosing loop asks indexOf again after each pass because every
                            // branch removes entry j; e.g. staged sources [A, B, A] become [B, A]
                            // after the first A, then [B], and the loop stops at -1.
                            if (!sourceList.contains((File) addFiles.get(j))) {
                                sourceList.add((File) addFiles.get(j));
                                groupFileList[getGroupIndexFromSource(curSourceName)]
                                        .add((File) addFiles.get(j));
                                groupInstrumentResultTypeList[getGroupIndexFromSource(curSourceName)]
                                        .add(resultName2resultTypeTable
                                                .get(((File) addFiles
                                                        .remove(j)).toString()));
                                curSelectedFileNames.add(addFileNames.remove(j));
                                addSourceNames.remove(j);
                            } else {
                                // A file the source already holds is just dropped from staging.
                                addFiles.remove(j);
                                curSelectedFileNames.add(addFileNames.remove(j));
                                addSourceNames.remove(j);
                            }
                        }

                    }
                }
            }
            // Rebuilds the right list and reselects the moved files, then rebuilds the combo box
            // and reselects the item by its full "group : source" text.
            createGroupList();
            jList_groupFiles.setSelectedIndices(getGroupIndices());
            createGroupNamesNSourceNames();
            jComboBox_GroupName.setSelectedItem(tempCurGroupName);
        }
        // Button states are recomputed even when Assign was disabled and nothing ran.
        jButton_Add.setEnabled(browseFiles.size() > 0);// listIsEmpty
        jButton_Remove.setEnabled(addFiles.size() > 0
                || curFileGroups().size() > 0);
        jButton_Assign.setEnabled((addFiles.size() > 0 || curFileGroups()
                .size() > 0)
                && jComboBox_GroupName.getSelectedIndex() >= 0);
        getNextButton().setEnabled(hasFileInGroup());
    }

    /**
     * Loads this page from the settings: rebuilds the group arrays, turns manual grouping off,
     * marks groups found in the settings as used, reloads saved files per group when there are
     * any, and takes a copy of the local-to-global source table.
     */
    public void applyUserSettings() {
        // createGroupNames replaces every group array, so assignments held on this page are
        // discarded; sourceNameList is not cleared there, so known sources and their file lists
        // carry over.
        createGroupNames();
        // do not select checkbox
        jCheckBox_ManualGrouping.setSelected(false);
        jComboBox_GroupName.setEnabled(false);
        jButton_Assign.setEnabled(false);

        // reload
        usedGroupNameList.clear();
        if (proteomeUserSettings.getGroupNameList() != null) {

            for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
                for (int j = 0; j < groupNames.length; j++) {
                    if (proteomeUserSettings.getGroupNameListValue(i).equals(
                            groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);
                    }
                }
            }

        }

        // When saved instrument files exist the used list is rebuilt, and each matching group j
        // takes the saved files, types and sources stored at settings position i.
        if (proteomeUserSettings.getInstrumentFileList(blnIsMSMS) != null) {
            usedGroupNameList.clear();
            for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
                for (int j = 0; j < groupNames.length; j++) {
                    if (proteomeUserSettings.getGroupNameListValue(i).equals(
                            groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);
                        groupFileList[j] = new java.util.ArrayList();
                        groupFileList[j].addAll(proteomeUserSettings
                                .getInstrumentFileList(i, blnIsMSMS));
                        groupInstrumentResultTypeList[j] = new java.util.ArrayList();
                        groupInstrumentResultTypeList[j]
                                .addAll(proteomeUserSettings
                                        .getInstrumentResultTypeList(i,
                                                blnIsMSMS));
                        groupSourceList[j] = new java.util.ArrayList();
                        groupSourceList[j].addAll(proteomeUserSettings
                                .getSourceList(i));
                        // Saved files are also put back under their sources so source2FileList
                        // agrees with the restored group lists.
                        restoreSourceFiles(groupFileList[j]);
                        break;
                    }
                }
            }

        }

        FileLogger.getLogger().log(
                Level.INFO,
                "size of groupNameList = "
                        + proteomeUserSettings.getGroupNameList().length);

        createGroupList();
        // tempDir and the combo box selection come from the settings.
        this.tempDir = proteomeUserSettings.getTempDir();
        setInstrumentFileType(proteomeUserSettings
                .getIntrumentFileType(true));

        // A copy is kept, so manual assignments made on this page reach the settings through
        // update, which stores this table.
        this.localSourceName2globalSourceNameTable = (Hashtable) proteomeUserSettings
                .getHtLocalSource2GlobalSource().clone();
    }

    /**
     * Puts restored instrument files back under their source in source2FileList, using the same
     * source parsing and local-to-global source mapping as when files are added. A file that a
     * source already holds (this page shown again after Next) stays where it is.
     */
    private void restoreSourceFiles(java.util.ArrayList _files) {
        Hashtable local2global = proteomeUserSettings.getHtLocalSource2GlobalSource();
        for (Iterator itr = _files.iterator(); itr.hasNext();) {
            File file = (File) itr.next();
            if (!getSourceName(file).equals(""))
                continue;
            // The source is parsed with the MS/MS type stored in the settings rather than the
            // combo box value.
            String src = proteomeUserSettings.getDaltaVioProteome().parseInstrumentSourceFileName(file,
                    proteomeUserSettings.getIntrumentFileType(blnIsMSMS));
            if (local2global != null && local2global.containsKey(src)) {
                src = local2global.get(src).toString();
            }
            int index = sourceNameList.indexOf(src);
            // Files whose source is not among the known sources are left out of source2FileList.
            if (index < 0)
                continue;
            ((java.util.ArrayList) source2FileList.get(index)).add(file);
        }
    }

    /**
     * True once any group holds at least one file; reads groupFileList, so createGroupNames must
     * have run.
     */
    public boolean hasFileInGroup() {
        for (int i = 0; i < groupFileList.length; i++) {
            if (!groupFileList[i].isEmpty())
                return true;
        }
        return false;
    }

    /**
     * False when any known source has no files; with no known sources at all it returns true.
     */
    public boolean isInputValid() {
        for (Iterator itr = source2FileList.iterator(); itr.hasNext();) {
            java.util.ArrayList tList = (java.util.ArrayList) itr.next();
            if (tList.isEmpty())
                return false;
        }
        return true;
    }

    /**
     * The prompt text fits the case where isInputValid returns false.
     */
    public String getMessage() {
        return "Some source files have no instrument files assigned to them.\n"
                + "Do you want to ignore them and continue to next page?\n";
    }

    /**
     * Writes this page's state into the settings: the type, one file list and one type list per
     * group in groupNames order, the flattened per-file lists, the source table and the last
     * directory.
     */
    public void update() {
        proteomeUserSettings
                .setInstrumentFileType(getInstrumentFileType(), blnIsMSMS);
        // initInstrumentFileList sizes the per-group lists first; the loop then appends to them by
        // group index.
        proteomeUserSettings.initInstrumentFileList(groupFileList.length,
                blnIsMSMS);
        for (int i = 0; i < groupFileList.length; i++) {
            proteomeUserSettings.getInstrumentFileList(i, blnIsMSMS).addAll(
                    groupFileList[i]);
            proteomeUserSettings.getInstrumentResultTypeList(i, blnIsMSMS)
                    .addAll(groupInstrumentResultTypeList[i]);
        }
        setInstrumentFiles();

        // save the newly modified hashtable to global settings table
        this.proteomeUserSettings
                .setHtLocalSource2GlobalSource(localSourceName2globalSourceNameTable);

        proteomeUserSettings.setTempDir(tempDir);
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    /**
     * description : automatically assign instrument MS file list, source file
     * list, sample list to proteomeUserSettings bean
     */
    private void setInstrumentFiles() {
        java.util.ArrayList instrumentFileList = new java.util.ArrayList();
        java.util.ArrayList instrumentResultTypeList = new java.util.ArrayList();
        java.util.ArrayList instrumentSourceNameList = new java.util.ArrayList();
        java.util.ArrayList instrumentSampleNameList = new java.util.ArrayList();
        java.util.ArrayList instrumentReplicateNumberList = new java.util.ArrayList();
        // Output follows sourceNameList order, newest source first, and each source's files in the
        // order they were added; sources that no group lists are skipped.
        for (int j = 0; j < sourceNameList.size(); j++) {
            String sourceName = sourceNameList.get(j).toString();
            int groupIndex = getGroupIndexFromSource(sourceName);
            if (groupIndex >= 0) {
                String sampleName = getSampleName(groupIndex);
                String replicateNumber = getReplicateNumber(groupIndex);
                for (Iterator itr = ((java.util.ArrayList) source2FileList
                        .get(j)).iterator(); itr.hasNext();) {
                    File tempFile = (File) itr.next();
                    // The type is taken from the group's type list at the file's position in
                    // groupFileList, relying on the two lists being element-parallel; a source
                    // listed by more than one group uses the first.
                    String resultType = (String) groupInstrumentResultTypeList[groupIndex]
                            .get(groupFileList[groupIndex].indexOf(tempFile));
                    instrumentFileList.add(tempFile);
                    instrumentResultTypeList.add(resultType);
                    instrumentSourceNameList.add(sourceName);
                    instrumentSampleNameList.add(sampleName);
                    instrumentReplicateNumberList.add(replicateNumber);
                }
            }
        }
        // The five lists are parallel: entry k of each describes the same file.
        proteomeUserSettings.setInstrumentFiles(instrumentFileList, blnIsMSMS);
        proteomeUserSettings.setIntrumentResultTypes(instrumentResultTypeList,
                blnIsMSMS);
        proteomeUserSettings.setInstrumentSourceNameList(
                instrumentSourceNameList, blnIsMSMS);
        proteomeUserSettings.setInstrumentSampleNameList(
                instrumentSampleNameList, blnIsMSMS);
        proteomeUserSettings.setIntrumentReplicateNumberList(
                instrumentReplicateNumberList, blnIsMSMS);
    }

    // get the sample name before ":rep"
    private String getSampleName(int _groupIndex) {
        // e.g. "Heavy :rep2" gives sample "Heavy"; a name without ":rep", or starting with it, is
        // returned whole.
        int index = groupNames[_groupIndex].lastIndexOf(":rep");
        if (index > 0) {
            return groupNames[_groupIndex].substring(0, index).trim();
        }
        return groupNames[_groupIndex];
    }

    // get the replicate part after the ':' of ":rep"
    private String getReplicateNumber(int _groupIndex) {
        // Starts one past the colon, so "Heavy :rep2" gives "rep2"; without ":rep" the whole group
        // name is returned, as in getSampleName.
        int index = groupNames[_groupIndex].lastIndexOf(":rep");
        if (index > 0) {
            return groupNames[_groupIndex].substring(index + 1).trim();
        }
        return groupNames[_groupIndex];
    }

    public String getName() {
        // Fixed identifier returned for this page.
        return "SelectInstrumentFileForParsing";
    }

    /**
     * Returns null only when the dialog is cancelled; otherwise the chooser, opened in tempDir,
     * carries the user's selection of files and directories.
     */
    private JFileChooser getFileChooser(String _instrumentFileType,
            boolean _blnMulti) {
        JFileChooser fileChooser = new JFileChooser(tempDir);
        
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fileChooser.setMultiSelectionEnabled(_blnMulti);

        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.CANCEL_OPTION) {
            return null;
        }
        return fileChooser;
    }

    /**
     * A chosen directory is expanded one level: its direct children are kept when isRightFile
     * accepts them, and folders inside it are not searched.
     */
    private java.util.ArrayList getSelectedFiles(File[] _selectedFiles) {
        java.util.ArrayList files = new java.util.ArrayList();
        for (int i = 0; i < _selectedFiles.length; i++) {
            File f = _selectedFiles[i];
            if (f.isDirectory()) {
                File[] fList = f.listFiles();
                for (int j = 0; j < fList.length; j++) {
                    if (isRightFile(fList[j]))
                        files.add(fList[j]);
                }
            } else {
                if (isRightFile(f))
                    files.add(f);
            }
        }
        return files;
    }

    /**
     * Keeps each chosen directory that holds sequest.params or any file ending in .params; a
     * directory without one is logged and reported in an error dialog, and plain files are not
     * kept.
     */
    private java.util.ArrayList getSelectedDirectories(File[] _selectedDirectories) {
        java.util.ArrayList files = new java.util.ArrayList();
        for (int i = 0; i < _selectedDirectories.length; i++) {
            File f = _selectedDirectories[i];
            if (f.isDirectory()) {
                String sSeqParams = f.getAbsoluteFile() + File.separator
                        + "sequest.params";
                // check if the sequest.params exists
                File fSequestParams = new File(sSeqParams);
                if (fSequestParams.exists()) {
                    files.add(f);
                } else {// get the .params file

                    if (getParamsFile(f) != null) {
                        files.add(f);
                    } else {
                        FileLogger
                                .getLogger()
                                .log(
                                        Level.SEVERE,
                                        "The .params file not found in directory: "
                                                + f.getAbsolutePath());

                        new JOptionPane();
                        JOptionPane
                                .showMessageDialog(
                                        null,
                                        "The .params file not found in directory:\n"
                                                + f.getAbsolutePath(), "Alert",
                                        JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        return files;
    }

    private File getParamsFile(File _dir) {
        // The filter already keeps only names ending in .params, so the loop returns the first one
        // listed, or null when there are none.
        File[] fList = _dir.listFiles(new java.io.FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".params");
            }
        });

        for (int j = 0; j < fList.length; j++) {
            if (fList[j].getName().endsWith(".params"))
                return fList[j];
        }

        return null;
    }

    /**
     * Accepts a file when the configured MS/MS type is ".mzXML" or ".mzML" and its upper-cased
     * name contains that extension, e.g. "Run1.MzXml" for ".mzXML"; any other configured type
     * accepts nothing.
     */
    private boolean isRightFile(File _file) {
        if (proteomeUserSettings.getIntrumentFileType(blnIsMSMS).equals(
                ".mzXML")
                && _file.getName().toUpperCase().contains(".MZXML"))
            return true;
        if (proteomeUserSettings.getIntrumentFileType(blnIsMSMS).equals(
                ".mzML")
                && _file.getName().toUpperCase().contains(".MZML"))
            return true;
        return false;
    }

    /**
     * Returns the left-list rows that contain "(name)" for any name in curSelectedFileNames,
     * counting each row once.
     */
    private int[] getBrowseIndices() {
        java.util.ArrayList indicesList = new java.util.ArrayList();
        for (int i = 0; i < tempSourceNResult.length; i++) {
            String strLine = tempSourceNResult[i].trim();
            for (int j = 0; j < curSelectedFileNames.size(); j++) {
                if (strLine.contains("("
                        + curSelectedFileNames.get(j).toString() + ")")) {
                    indicesList.add(new Integer(i));
                    break;
                }
            }
        }
        int indices[] = new int[indicesList.size()];
        for (int j = 0; j < indicesList.size(); j++) {
            indices[j] = ((Integer) indicesList.get(j)).intValue();
        }
        return indices;
    }

    private int[] getGroupIndices() {
        java.util.ArrayList indicesList = new java.util.ArrayList();
        // Staged rows contain parentheses and are matched by "(name)"; tree rows are matched by
        // trimmed equality with the name, which for file rows is the File's path string.
        for (int i = 0; i < groupFileNames.length; i++) {
            String strLine = groupFileNames[i];
            for (int j = 0; j < curSelectedFileNames.size(); j++) {
                if (strLine.contains("(") && strLine.contains(")")) {
                    if (strLine.contains("("
                            + curSelectedFileNames.get(j).toString() + ")")) {
                        indicesList.add(new Integer(i));
                        break;
                    }
                } else {
                    if (strLine.trim().equals(
                            curSelectedFileNames.get(j).toString())) {
                        indicesList.add(new Integer(i));
                        break;
                    }
                }
            }
        }
        int indices[] = new int[indicesList.size()];
        for (int j = 0; j < indicesList.size(); j++) {
            indices[j] = ((Integer) indicesList.get(j)).intValue();
        }
        return indices;
    }

    /**
     * Staged "source (file)" rows come first, then the tree from curFileGroups; the list model
     * reads the groupFileNames field, which this method replaces each time.
     */
    private void createGroupList() {
        java.util.ArrayList tempList = new java.util.ArrayList();
        for (int i = 0; i < addFileNames.size(); i++) {
            tempList.add(addSourceNames.get(i).toString() + " ("
                    + addFileNames.get(i).toString() + ")");
        }
        tempList.addAll(curFileGroups());
        groupFileNames = new String[tempList.size()];
        tempList.toArray(groupFileNames);
        jList_groupFiles.setModel(new javax.swing.AbstractListModel() {
            public int getSize() {
                return groupFileNames.length;
            }

            public Object getElementAt(int i) {
                return groupFileNames[i];
            }
        });
    }

    private void createBrowseList() {
        java.util.ArrayList alNormalSourceFileNames = new java.util.ArrayList();
        java.util.ArrayList alNormalInstrumentFileNames = new java.util.ArrayList();

        // parseInstrumentSourceFileNames fills the two lists; the rows are sized by browseFiles
        // and filled by pairing both lists, so one entry per pending file in the same order is
        // expected.
        proteomeUserSettings.getDaltaVioProteome()
                .parseInstrumentSourceFileNames(browseFiles,
                        getInstrumentFileType(), alNormalSourceFileNames,
                        alNormalInstrumentFileNames);

        tempSourceNResult = new String[browseFiles.size()];
        Iterator sourceItr = alNormalSourceFileNames.iterator();
        Iterator resultItr = alNormalInstrumentFileNames.iterator();

        int i = 0;
        String resultName = "";
        String sourceName = "";
        String resultType = getInstrumentFileType();
        while (sourceItr.hasNext()) {
            resultName = resultItr.next().toString();
            sourceName = sourceItr.next().toString();

            tempSourceNResult[i] = sourceName + " (" + resultName + ")";

            // The current combo type is stored under every result name parsed now, so files
            // browsed under an earlier type keep that type.
            resultName2resultTypeTable.put(resultName, resultType);
            resultName2sourceNameTable.put(resultName, sourceName);

            i++;

        }
        for (int j = 0; j < browseFiles.size(); j++) {
            browseFile2resultTypeTable.put(browseFiles.get(j),
                    proteomeUserSettings.getResultFileType(resultType));
        }
        // tempFiles keeps browseFiles order, which addMsMsFiles searches.
        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);
        jList_selectedFiles.setModel(new javax.swing.AbstractListModel() {
            public int getSize() {
                return tempSourceNResult.length;
            }

            public Object getElementAt(int i) {
                return tempSourceNResult[i].toString();
            }
        });

        // All rows start selected so Add moves every pending file unless the user narrows the
        // selection.
        jList_selectedFiles.setSelectionInterval(0, browseFiles.size() - 1);
    }

    /**
     * Unlike createBrowseList, this re-parses only the result name and takes the source from
     * resultName2sourceNameTable, then sorts the rows alphabetically; tempFiles keeps the unsorted
     * order, as Add matches rows by path text, not position.
     */
    private void updateBrowseList() {
        String resultName = "";
        String sourceName = "";
        java.util.ArrayList tempStringList = new java.util.ArrayList();
        for (int i = 0; i < browseFiles.size(); i++) {
            resultName = proteomeUserSettings.getDaltaVioProteome()
                    .parseInstrumentFileName((File) browseFiles.get(i),
                            getInstrumentFileType());

            sourceName = (String) resultName2sourceNameTable.get(resultName);
            tempStringList.add(sourceName + " (" + resultName + ")");
        }
        Collections.sort(tempStringList);
        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);

        tempSourceNResult = new String[tempStringList.size()];
        tempStringList.toArray(tempSourceNResult);
        jList_selectedFiles.setModel(new javax.swing.AbstractListModel() {
            public int getSize() {
                return tempSourceNResult.length;
            }

            public Object getElementAt(int i) {
                return tempSourceNResult[i].toString();
            }
        });

        jList_selectedFiles.setSelectionInterval(0, browseFiles.size() - 1);
    }

    /**
     * Allocates one entry per settings group in all four group arrays and adds each group's
     * sources to sourceNameList with an empty file list at index 0, skipping sources already
     * known.
     */
    private void createGroupNames() {
        int size = proteomeUserSettings.getGroupNameList().length;
        groupNames = new String[size];
        groupFileList = new java.util.ArrayList[size];
        groupInstrumentResultTypeList = new java.util.ArrayList[size];
        groupSourceList = new java.util.ArrayList[size];
        for (int i = 0; i < size; i++) {
            groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
            groupFileList[i] = new java.util.ArrayList();
            groupInstrumentResultTypeList[i] = new java.util.ArrayList();
            groupSourceList[i] = new java.util.ArrayList();
            groupSourceList[i]
                    .addAll(proteomeUserSettings.getSourceList(i));
            for (int j = 0; j < groupSourceList[i].size(); j++) {
                String srcName = (String) groupSourceList[i].get(j);
                if (!sourceNameList.contains(srcName)) {
                    sourceNameList.add(0, srcName);
                    java.util.ArrayList tempList = new java.util.ArrayList();
                    source2FileList.add(0, tempList);
                }
            }
        }
        FileLogger.getLogger().log(Level.INFO, "Created Group Size = " + size);
    }

    /**
     * With manual grouping on, the sample combo box lists "group : source" for each source of each
     * used group; otherwise it lists plain group names and is disabled together with Assign.
     */
    private void createGroupNamesNSourceNames() {
        if (jCheckBox_ManualGrouping.isSelected()) {
            jComboBox_GroupName.setEnabled(true);
            jButton_Assign.setEnabled(true);
            java.util.ArrayList names = new java.util.ArrayList();
            for (int i = 0; i < groupNames.length; i++) {
                for (int j = 0; j < usedGroupNameList.size(); j++) {
                    String gpName = usedGroupNameList.get(j).toString();
                    if (groupNames[i].equals(gpName)) {
                        if (groupSourceList[i] != null) {
                            for (int k = 0; k < groupSourceList[i].size(); k++) {
                                String srcName = groupSourceList[i].get(k)
                                        .toString();
                                // e.g. group "Heavy:rep1" and source "SrcA" give "Heavy:rep1 :
                                // SrcA", which assignMsMsFiles splits at " : ".
                                names.add(gpName + " : " + srcName);
                            }
                        }
                    }
                }
            }

            String newGroupNames[] = new String[names.size()];
            names.toArray(newGroupNames);
            jComboBox_GroupName.setModel(new javax.swing.DefaultComboBoxModel(
                    newGroupNames));
        } else {
            jComboBox_GroupName.setModel(new javax.swing.DefaultComboBoxModel(
                    groupNames));
            jComboBox_GroupName.setEnabled(false);
            jButton_Assign.setEnabled(false);
        }

    }

    /**
     * Builds the right-list tree for every group, used or not: the group name, each source
     * indented three spaces, and each of its files indented six spaces.
     */
    private java.util.ArrayList curFileGroups() {
        java.util.ArrayList curFileGroups = new java.util.ArrayList();
        for (int j = 0; j < groupNames.length; j++) {
            String gpName = groupNames[j];
            curFileGroups.add(gpName);
            if (groupSourceList[j] != null) {
                for (int k = 0; k < groupSourceList[j].size(); k++) {
                    String srcName = groupSourceList[j].get(k).toString();
                    curFileGroups.add("   " + srcName);
                    int index = sourceNameList.indexOf(srcName);
                    if (index >= 0) {
                        java.util.ArrayList tempFileList = (java.util.ArrayList) source2FileList
                                .get(index);
                        for (int m = 0; m < tempFileList.size(); m++) {
                            curFileGroups.add("      "
                                    + tempFileList.get(m).toString());
                        }
                    }
                }

            } else {
                FileLogger.getLogger().log(Level.SEVERE,
                        "groupSourceList[j] = null");
            }

        }
        return curFileGroups;
    }

    /**
     * Linear search; -1 when no group has that exact name.
     */
    private int getGroupIndex(String _groupName) {
        for (int j = 0; j < groupNames.length; j++) {
            if (groupNames[j].equals(_groupName))
                return j;
        }
        return -1;
    }

    /**
     * Returns the first group whose source list holds the name, or -1.
     */
    private int getGroupIndexFromSource(String _srcName) {
        for (int i = 0; i < groupSourceList.length; i++) {
            if (groupSourceList[i] != null) {
                for (Iterator itr = groupSourceList[i].iterator(); itr
                        .hasNext();) {
                    if (itr.next().toString().equals(_srcName))
                        return i;
                }
            }
        }
        return -1;
    }

    /**
     * Position of the first file in the group whose path string equals the name, or -1; it
     * compares toString values, not File equality.
     */
    private int getFileIndex(int _fileGroupIndex, String _fileName) {
        int fileIndex = -1;
        if (!groupFileList[_fileGroupIndex].isEmpty()) {
            for (Iterator itr = groupFileList[_fileGroupIndex].iterator(); itr
                    .hasNext();) {
                fileIndex++;
                if (itr.next().toString().equals(_fileName)) {
                    return fileIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Same search over a group's source names.
     */
    private int getSourceIndex(int _sourceGroupIndex, String _srcName) {
        int sourceIndex = -1;
        if (!groupSourceList[_sourceGroupIndex].isEmpty()) {
            for (Iterator itr = groupSourceList[_sourceGroupIndex].iterator(); itr
                    .hasNext();) {
                sourceIndex++;
                if (itr.next().toString().equals(_srcName)) {
                    return sourceIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Finds the source by File equality across all source lists; "" when no source holds the file,
     * which restoreSourceFiles uses to spot files not yet placed.
     */
    private String getSourceName(File _resultFile) {
        for (int i = 0; i < source2FileList.size(); i++) {
            for (Iterator itr = ((java.util.ArrayList) source2FileList.get(i))
                    .iterator(); itr.hasNext();) {
                if (itr.next().equals(_resultFile))
                    return (String) sourceNameList.get(i);
            }
        }
        return "";
    }

    /**
     * Moves the name to the front, so the list never holds it twice.
     */
    private void setUsedGroupNameList(String _curGroupName) {
        // make sure group name used is at the begining of the list
        if (usedGroupNameList.contains(_curGroupName))
            usedGroupNameList.remove(_curGroupName);
        usedGroupNameList.add(0, _curGroupName);
    }

    /**
     * Places a file in the group that lists its source and does nothing when no group does; the
     * file joins the group lists and the source list only if the group lacks it, but it is
     * recorded in curSelectedFileNames either way for reselection.
     */
    private void setSourceNameList(String _curSourceName, File _curResultFile) {
        int index;

        int groupIndex = getGroupIndexFromSource(_curSourceName);
        if (groupIndex >= 0) {
            browseFiles.remove(_curResultFile);
            setUsedGroupNameList(groupNames[groupIndex]);
            if (!groupFileList[groupIndex].contains(_curResultFile)) {
                java.util.ArrayList tempList;
                groupFileList[groupIndex].add(_curResultFile);
                // The type is looked up by the File's path string.
                groupInstrumentResultTypeList[groupIndex]
                        .add(resultName2resultTypeTable.get(_curResultFile
                                .toString()));
                // set the source list
                if (!sourceNameList.contains(_curSourceName)) {
                    // A new source is inserted at index 0 of both parallel lists together.
                    sourceNameList.add(0, _curSourceName);
                    tempList = new java.util.ArrayList();
                    tempList.add(_curResultFile);
                    source2FileList.add(0, tempList);
                } else {
                    index = sourceNameList.indexOf(_curSourceName);
                    if (index >= 0) {
                        tempList = (java.util.ArrayList) source2FileList
                                .get(index);
                        tempList.add(_curResultFile);
                    }
                }

            }
            curSelectedFileNames.add(_curResultFile.toString());
        }
    }

    /**
     * e.g. "SrcA (C:\data\run1.mzXML)" gives "SrcA"; "" when " (" is absent.
     */
    private String getSourceName(String _sNrPath) {
        int sourceIndex = _sNrPath.indexOf(" (");
        if (sourceIndex >= 0) {
            return _sNrPath.substring(0, sourceIndex);
        }
        return "";
    }

    /**
     * Takes the text from just after the first " (" to the last ")", so "SrcA (run (2).mzML)"
     * gives "run (2).mzML"; "" when either marker is missing.
     */
    private String getResultName(String _sNrPath) {
        int sourceIndex = _sNrPath.indexOf(" (");
        int resultIndex = _sNrPath.lastIndexOf(")");
        if (sourceIndex >= 0 && resultIndex >= 0) {
            return _sNrPath.substring(sourceIndex + 2, resultIndex);
        }
        return "";
    }

    /**
     * Maps the combo label to the extension the settings use, e.g. "mzXML(.mzXML)" to ".mzXML";
     * any other label gives "INSTRUMENT_FILE_TYPE_UNKNOWN".
     */
    private String getInstrumentFileType() {
        String fType = jComboBox_InstrumentFileType.getSelectedItem()
                .toString().trim();
        if (fType.equals("mzXML(.mzXML)")) {
            return ".mzXML";
        } else if (fType.equals("mzML(.mzML)")) {
            return ".mzML";
        } else {
            return "INSTRUMENT_FILE_TYPE_UNKNOWN";
        }
    }

    /**
     * Reverse mapping of getInstrumentFileType; other values leave the selection as it is.
     */
    private void setInstrumentFileType(String _instrumFileType) {
        if (_instrumFileType.equals(".mzXML")) {
            jComboBox_InstrumentFileType
                    .setSelectedItem("mzXML(.mzXML)");
        } else if (_instrumFileType.equals(".mzML")) {
            jComboBox_InstrumentFileType
                    .setSelectedItem("mzML(.mzML)");
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_Add;
    private javax.swing.JButton jButton_Assign;
    private javax.swing.JButton jButton_Browse;
    private javax.swing.JButton jButton_Remove;
    private javax.swing.JCheckBox jCheckBox_ManualGrouping;
    private javax.swing.JComboBox jComboBox_GroupName;
    private javax.swing.JComboBox jComboBox_InstrumentFileType;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    /**
     * Right list: staged rows followed by the group, source and file tree.
     */
    private javax.swing.JList jList_groupFiles;
    /**
     * Left list: pending files shown as "source (file)".
     */
    private javax.swing.JList jList_selectedFiles;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    // End of variables declaration//GEN-END:variables

}
