/*
 * Wizard page that collects LC MS instrument files (mzXML or mzML) and ties each one to a source
 * of a sample group. Browse fills browseFiles and the left list with "source (result)" rows. Add
 * moves the chosen files into the group that owns their source or, with manual grouping on, into
 * the add lists; Assign then moves them under a source picked in the sample combo. Remove sends
 * files from either place back to the browse list. All handlers share index-aligned sets
 * (sourceNameList with source2FileList, the per-group arrays, the three add lists), so every
 * change must edit each list of a set at the same index; applyUserSettings builds the group arrays
 * and update writes the result back to the settings.
 */
package DaltaVio.GUI.NewProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.AbstractListModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Page panel whose handlers share the state held in the fields at the end of the class; the page's
 * Next button is reached through getNextButton.
 */
public class SelectMSFileForParsing extends LabelPanel {

        /**
         * Chooses the MS or MS/MS variant of each settings call that takes it. Nothing in this
         * class assigns it, so it stays false.
         */
        private boolean blnIsMSMS = false;
        /**
         * Maps a source name parsed from a file to the project source it was assigned to by
         * Assign. addParsingFiles uses it to route later files with that parsed name without
         * manual steps, and Remove drops entries again.
         */
        private Hashtable localSourceName2globalSourceNameTable;

    /**
     * The settings object is stored before anything else; applyUserSettings must still run before
     * the page is used, because only it builds the group arrays that most handlers read.
     */
    public SelectMSFileForParsing(ProteomeUserSettings _pUserSettings) {
        proteomeUserSettings = _pUserSettings;
        initComponents();
        // Replaces the placeholder items set in initComponents with the real list of instrument
        // file types.
        jComboBox_InstrumentFileType.setModel(new DefaultComboBoxModel(DaltaVioConstants.INSTRUMENT_FILE_LIST));
    }

    /**
     * Creates and lays out the controls: the browse list with Add and Remove beside it on the
     * left, the group list with the sample combo and Assign on the right, and the manual grouping
     * box at the bottom. The buttons act on mouse release; their click handlers stay empty.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        jScrollPane1 = new JScrollPane();
        jList_selectedFiles = new JList();
        jScrollPane2 = new JScrollPane();
        jList_groupFiles = new JList();
        jButton_Add = new JButton();
        jButton_Remove = new JButton();
        jButton_Browse = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel1 = new JLabel();
        jComboBox_InstrumentFileType = new JComboBox();
        jCheckBox_ManualGrouping = new JCheckBox();
        jLabel5 = new JLabel();
        jComboBox_GroupName = new JComboBox();
        jButton_Assign = new JButton();

        jList_selectedFiles.setFont(jList_selectedFiles.getFont());
        jScrollPane1.setViewportView(jList_selectedFiles);

        jList_groupFiles.setFont(jList_groupFiles.getFont());
        jScrollPane2.setViewportView(jList_groupFiles);

        jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Add.setFont(new java.awt.Font("Arial", 0, 12));
        jButton_Add.setText("Add");
        jButton_Add.setBorder(null);
        // Add stays off until a browse yields files.
        jButton_Add.setEnabled(false);
        jButton_Add.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton_AddMouseClicked(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jButton_AddMouseReleased(evt);
            }
        });

        jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Remove.setFont(new java.awt.Font("Arial", 0, 12));
        jButton_Remove.setText("Remove");
        jButton_Remove.setBorder(null);
        // Remove stays off until some group holds a file.
        jButton_Remove.setEnabled(false);
        jButton_Remove.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton_RemoveMouseClicked(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jButton_RemoveMouseReleased(evt);
            }
        });

        jButton_Browse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Browse.setFont(jButton_Browse.getFont());
        jButton_Browse.setText("Browse");
        jButton_Browse.setBorder(null);
        jButton_Browse.setOpaque(false);
        jButton_Browse.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton_BrowseMouseClicked(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jButton_BrowseMouseReleased(evt);
            }
        });

        jLabel2.setFont(jLabel2.getFont());
        jLabel2.setText("<html> Please locate your <b>LC MS</b> instrument " +
            "files and add them to the project, assigning them to the source file.");

        jLabel3.setFont(jLabel3.getFont());
        jLabel3.setText(" Available Instrument Files");

        jLabel4.setFont(jLabel4.getFont());
        jLabel4.setText("Files Assigned to External Replicates");

        jLabel1.setFont(jLabel1.getFont());
        jLabel1.setText(" Instrument File Type");

        jComboBox_InstrumentFileType.setFont(jComboBox_InstrumentFileType.getFont());
        jComboBox_InstrumentFileType.setModel(new DefaultComboBoxModel(
            new String[] {
                    "Item 1",
                    "Item 2",
                    "Item 3",
                    "Item 4" }));
        jComboBox_InstrumentFileType.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            jComboBox_InstrumentFileTypeActionPerformed(evt);
        }
        });

        jCheckBox_ManualGrouping.setFont(jCheckBox_ManualGrouping.getFont());
        jCheckBox_ManualGrouping.setText("Manually group instrument files to source");
        jCheckBox_ManualGrouping.setOpaque(false);
        jCheckBox_ManualGrouping.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jCheckBox_ManualGroupingMouseClicked(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jCheckBox_ManualGroupingMouseReleased(evt);
            }
        });
        jCheckBox_ManualGrouping.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox_ManualGroupingActionPerformed(evt);
            }
        });

        jLabel5.setFont(jLabel5.getFont());
        jLabel5.setText("List of Samples");

        jComboBox_GroupName.setFont(jComboBox_GroupName.getFont());
        // The sample combo and Assign are only enabled while manual grouping is on.
        jComboBox_GroupName.setEnabled(false);
        jComboBox_GroupName.setMaximumSize(new Dimension(28, 20));
        jComboBox_GroupName.setMinimumSize(new Dimension(28, 20));

        jButton_Assign.setFont(jButton_Assign.getFont());
        jButton_Assign.setText("Assign Files to Sample");
        jButton_Assign.setBorder(null);
        jButton_Assign.setEnabled(false);
        jButton_Assign.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton_AssignMouseClicked(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jButton_AssignMouseReleased(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jCheckBox_ManualGrouping, GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel3, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(GroupLayout.LEADING, jComboBox_InstrumentFileType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE))
                                .add(18, 18, 18)
                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(jButton_Add, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jButton_Remove, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)))
                            .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createSequentialGroup()
                                    .add(jLabel4)
                                    .addContainerGap())
                                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                    .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, jComboBox_GroupName, 0, 270, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, jLabel5))
                                    .add(14, 14, 14)))))
                    .add(layout.createSequentialGroup()
                        .add(jLabel2, GroupLayout.PREFERRED_SIZE, 581, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(19, 19, 19)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel3)
                            .add(jLabel4))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jComboBox_InstrumentFileType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jComboBox_GroupName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(110, 110, 110)
                        .add(jButton_Add, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                        .add(33, 33, 33)
                        .add(jButton_Remove, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jCheckBox_ManualGrouping)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    private void jButton_RemoveMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton_RemoveMouseClicked
    }//GEN-LAST:event_jButton_RemoveMouseClicked

    private void jButton_AddMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton_AddMouseClicked
    }//GEN-LAST:event_jButton_AddMouseClicked

    private void jButton_BrowseMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton_BrowseMouseClicked
    }//GEN-LAST:event_jButton_BrowseMouseClicked

    private void jComboBox_InstrumentFileTypeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBox_InstrumentFileTypeActionPerformed
        // Stores the chosen type as soon as the selection changes, so later settings reads such as
        // the filter in isRightFile see it.
        proteomeUserSettings.setInstrumentFileType(getInstrumentFileType(), blnIsMSMS);
    }//GEN-LAST:event_jComboBox_InstrumentFileTypeActionPerformed

    private void jCheckBox_ManualGroupingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBox_ManualGroupingActionPerformed
       // Rebuilds the sample combo for the new checkbox state; this also sets the combo and Assign
       // enabled states, so a keyboard toggle ends the same way as a mouse one.
       createGroupNamesNSourceNames();
    }//GEN-LAST:event_jCheckBox_ManualGroupingActionPerformed

    private void jButton_AssignMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton_AssignMouseClicked
    }//GEN-LAST:event_jButton_AssignMouseClicked

    private void jCheckBox_ManualGroupingMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jCheckBox_ManualGroupingMouseClicked
    }//GEN-LAST:event_jCheckBox_ManualGroupingMouseClicked

    private void jCheckBox_ManualGroupingMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jCheckBox_ManualGroupingMouseReleased
        // Sets the enabled state of the sample combo and Assign to match the box after a mouse
        // release.
        manualGroupFiles();
    }//GEN-LAST:event_jCheckBox_ManualGroupingMouseReleased

    private void jButton_BrowseMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jButton_BrowseMouseReleased
        browseParsingFiles();
    }//GEN-LAST:event_jButton_BrowseMouseReleased

    private void jButton_AddMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jButton_AddMouseReleased
        addParsingFiles();
    }//GEN-LAST:event_jButton_AddMouseReleased

    private void jButton_RemoveMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jButton_RemoveMouseReleased
       removeParsingFiles();
    }//GEN-LAST:event_jButton_RemoveMouseReleased

    private void jButton_AssignMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jButton_AssignMouseReleased
        assignFilesToSample();
    }//GEN-LAST:event_jButton_AssignMouseReleased

    /**
     * Rebuilds the page from the settings: it recreates the group arrays, turns manual grouping
     * off, works out which group names are in use, restores saved files into their groups and
     * sources, then redraws the group list and reloads the folder, the file type and the source
     * mapping.
     */
    public void applyUserSettings() {
        createGroupNames();
        jCheckBox_ManualGrouping.setSelected(false);
        jComboBox_GroupName.setEnabled(false);
        jButton_Assign.setEnabled(false);
        usedGroupNameList.clear();

        // First pass: a saved group name counts as used when it equals one of the current group
        // names, which createGroupNames has just copied from the same settings.
        if (proteomeUserSettings.getGroupNameList()!=null) {
            for (int i=0; i<proteomeUserSettings.getGroupNameList().length; i++) {
                for (int j=0; j<groupNames.length; j++) {
                    if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j]))
                        usedGroupNameList.add(groupNames[j]);
                }
            }
        }

        // When saved files exist the used list is rebuilt, and each matching group gets fresh
        // copies of its saved files, result types and sources from settings index i, replacing the
        // empty lists made by createGroupNames.
        if (proteomeUserSettings.getInstrumentFileList(this.blnIsMSMS)!=null) {
            usedGroupNameList.clear();
            for (int i=0; i<proteomeUserSettings.getGroupNameList().length; i++) {
                for (int j=0; j<groupNames.length; j++) {
                    if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);
                        groupFileList[j] = new ArrayList();
                        groupFileList[j].addAll(proteomeUserSettings.getInstrumentFileList(i, this.blnIsMSMS));

                        groupInstrumentResultTypeList[j] = new ArrayList();
                        groupInstrumentResultTypeList[j].addAll(proteomeUserSettings.getInstrumentResultTypeList(i, this.blnIsMSMS));

                        groupSourceList[j] = new ArrayList();
                        groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                        // Also files the restored files under their sources, so the tree lines
                        // from curFileGroups show them.
                        restoreSourceFiles(groupFileList[j]);
                        // Only the first group with an equal name takes the saved files for index
                        // i.
                        break;
                    }
                }
            }
        }
        FileLogger.getLogger().log(Level.INFO,"size of groupNameList = " + new StringBuilder( String.valueOf( proteomeUserSettings.getGroupNameList().length ) ).toString());
        createGroupList();
        tempDir = proteomeUserSettings.getTempDir();
        setInstrumentFileType(proteomeUserSettings.getIntrumentFileType(this.blnIsMSMS));
        // Cloned after the file lists are restored, since restoreSourceFiles reads the settings
        // table directly; edits made on this page reach the settings only when update hands the
        // table back.
        localSourceName2globalSourceNameTable = (Hashtable)proteomeUserSettings.getHtLocalSource2GlobalSource().clone();

    }

    /**
     * This puts restored instrument files back under their source in source2FileList, with the
     * same source parsing and local-to-global source mapping as when files are added. A file that
     * a source already holds (this page shown again after Next) stays where it is.
     */
    private void restoreSourceFiles(ArrayList _files) {
        Hashtable local2global = proteomeUserSettings.getHtLocalSource2GlobalSource();
        for (Iterator itr = _files.iterator(); itr.hasNext();) {
            File file = (File)itr.next();
            if (!getSourceName(file).equals(""))
                continue;
            // The source name is parsed with the saved file type and then mapped through the
            // settings' local-to-global table, the same mapping Assign records.
            String srcName = proteomeUserSettings.getDaltaVioProteome().parseInstrumentSourceFileName(file, proteomeUserSettings.getIntrumentFileType(this.blnIsMSMS));
            if (local2global.containsKey(srcName))
                srcName = local2global.get(srcName).toString();
            // A file whose mapped source is not in sourceNameList stays in its group list but is
            // not placed under any source.
            int index = sourceNameList.indexOf(srcName);
            if (index >= 0)
                ((ArrayList)source2FileList.get(index)).add(file);
        }
    }

    /**
     * Replaces the browse list with the files picked in a chooser, expanding picked folders, and
     * sets the Add and Next buttons from the result.
     */
    private void browseParsingFiles() {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        browseFiles.clear();
        JFileChooser fileChooser = getFileChooser(proteomeUserSettings.getIntrumentFileType(true), true);
        if (fileChooser == null){
            setCursor(Cursor.getDefaultCursor());
            return;
        }

        browseFiles.addAll(getSelectedFiles(fileChooser.getSelectedFiles()));
        createBrowseList();
        // The folder is kept so the next chooser starts there; update also stores it in the
        // settings.
        tempDir = fileChooser.getCurrentDirectory();
        jButton_Add.setEnabled(browseFiles.size()>0);
        // Next depends only on groups holding files, not on the browse list.
        getNextButton().setEnabled(hasFileInGroup());
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Places the selected browse rows. Each row's parsed source is first mapped through the
     * local-to-global table; a source owned by a group puts the file straight into that group, and
     * otherwise, with manual grouping on, the file waits in the add lists. Rows that are neither
     * stay in the browse list.
     */
    private void addParsingFiles() {
        // The handler runs on mouse release rather than on the button's action, so it checks the
        // enabled state itself before acting.
        if (jButton_Add.isEnabled()) {
            curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;
            curSelectedFileNames.clear();
            int iNumAdded = 0;
            for (int i=0; i<curSelectedFileSize; i++) {
                String filePath = jList_selectedFiles.getSelectedValues()[i].toString();
                // The source is the text before the first " (" of a "source (result)" row.
                String sourceName = getSourceName(filePath);
                if (localSourceName2globalSourceNameTable.containsKey(sourceName))
                    sourceName = localSourceName2globalSourceNameTable.get(sourceName).toString();

                for (int j=0; j<tempFiles.length; j++) {
                    // The file is found by matching "(path)" inside the row text, not by row
                    // position, because updateBrowseList sorts the rows while tempFiles keeps
                    // browseFiles order.
                    if (filePath.contains("("+tempFiles[j].toString()+")")) {
                        // setSourceNameList does nothing when no group owns the source; otherwise
                        // the file is already in its group when the index below is read.
                        setSourceNameList(sourceName, tempFiles[j]);
                        int groupIndex = getGroupIndexFromSource(sourceName);
                        // No owning group: with manual grouping on, the file leaves the browse
                        // list and is queued in the add lists once; with it off, the file stays
                        // where it is and is not counted.
                        if (groupIndex<0 && jCheckBox_ManualGrouping.isSelected()) {
                            browseFiles.remove(tempFiles[j]);
                            curSelectedFileNames.add(tempFiles[j].toString());
                            if (!addFiles.contains(tempFiles[j])) {
                                // New waiting entries go to the front of all three add lists
                                // together, keeping them index-aligned and listing the newest
                                // first.
                                addFiles.add(0,tempFiles[j]);
                                addFileNames.add(0,tempFiles[j].toString());
                                addSourceNames.add(0,sourceName);
                                iNumAdded++;
                            }
                        }
                        else if (groupIndex>=0)
                            iNumAdded++;

                        break;
                    }
                }
            }
            // If rows were selected but none was placed or queued, an alert suggests manual
            // grouping and the method returns before any list is redrawn.
            if (curSelectedFileSize>0 && iNumAdded==0) {
                JOptionPane.showMessageDialog(this, "<html>"+"DaltaVio attempted to auto-assign your RAW files but the peak list file names must not match."+"<br><br>"+"Try checking the manual grouping option below and adding again. You can then manually"+"<br>"+"assign RAW files to source file names."+"</html>","Alert",JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Redraws the group list, reselects the rows just handled through
            // curSelectedFileNames, and rebuilds the browse list from what is left.
            createGroupList();
            jList_groupFiles.setSelectedIndices(getGroupIndices());
            updateBrowseList();
            jButton_Add.setEnabled(browseFiles.size()>0);
            jButton_Remove.setEnabled(hasFileInGroup());
            getNextButton().setEnabled(hasFileInGroup());
        }
    }

    /**
     * Sends the selected rows of the group list back to the browse list. Each row is tried, in
     * this order, as a waiting "source (result)" entry, a used group name, a source name, or a
     * file path; trimming removes the indent curFileGroups puts before source and file lines.
     */
    private void removeParsingFiles() {
        if (jButton_Remove.isEnabled()) {
            curSelectedFileSize = 0;
            curSelectedFileNames.clear();
            for (int i=0; i<jList_groupFiles.getSelectedValues().length; i++) {
                String filePath = jList_groupFiles.getSelectedValues()[i].toString().trim();

                // Waiting entry: its result name is looked up in addFileNames, and that same index
                // is removed from all three add lists.
                int index = addFileNames.indexOf(getResultName(filePath));
                if (index>=0) {
                    curSelectedFileNames.add(addFileNames.remove(index));
                    addSourceNames.remove(index);
                    browseFiles.add(0, addFiles.remove(index));
                }
                else {
                    // Group line: only names in usedGroupNameList are handled. Every file under
                    // each of the group's sources goes back to the browse list, then the group's
                    // file and type lists are cleared together.
                    index = usedGroupNameList.indexOf(filePath);
                    if (index>=0) {
                        int groupIndex = getGroupIndex(filePath);
                        if (groupIndex>=0 && !groupSourceList[groupIndex].isEmpty()) {
                            Iterator itr = groupSourceList[groupIndex].iterator();
                            while (itr.hasNext()) {
                                String srcName = itr.next().toString();
                                int srcIndex = sourceNameList.indexOf(srcName);
                                if (srcIndex>=0) {
                                    ArrayList tempList = (ArrayList)source2FileList.get(srcIndex);
                                    while (!tempList.isEmpty()) {
                                        String sFilePath = tempList.get(0).toString();
                                        curSelectedFileNames.add(sFilePath);
                                        browseFiles.add(0,tempList.remove(0));
                                        curSelectedFileSize++;
                                        // The mapping that Assign recorded for the file's parsed
                                        // source is dropped, so that source is no longer routed to
                                        // a project source.
                                        if (localSourceName2globalSourceNameTable.containsKey(resultName2sourceNameTable.get(sFilePath)))
                                            localSourceName2globalSourceNameTable.remove(resultName2sourceNameTable.get(sFilePath));
                                    }
                                }
                            }
                            groupFileList[groupIndex].clear();
                            groupInstrumentResultTypeList[groupIndex].clear();
                        }
                    }
                    else {
                        // Source line: every file under this source is also taken out of its
                        // group's file and type lists.
                        index = sourceNameList.indexOf(filePath);
                        if (index>=0) {
                            int groupIndex = getGroupIndexFromSource(filePath);
                            ArrayList tempList = (ArrayList)source2FileList.get(index);
                            while (!tempList.isEmpty()) {
                                String sFilePath = tempList.get(0).toString();
                                // The type is removed at the file's index in the group before the
                                // file itself is removed, because that index can only be found
                                // while the file is still in the list.
                                groupInstrumentResultTypeList[groupIndex].remove(groupFileList[groupIndex].indexOf(tempList.get(0)));
                                groupFileList[groupIndex].remove(tempList.get(0));
                                curSelectedFileNames.add(sFilePath);
                                if (localSourceName2globalSourceNameTable.containsKey(resultName2sourceNameTable.get(sFilePath)))
                                    localSourceName2globalSourceNameTable.remove(resultName2sourceNameTable.get(sFilePath));
                                browseFiles.add(0,tempList.remove(0));

                            }
                        }
                        else if (!usedGroupNameList.isEmpty()) {
                            // File line: the first used group holding a file whose path string
                            // equals the row text gives it up.
                            Iterator itr = usedGroupNameList.iterator();
                            while (itr.hasNext()) {
                                String gpName = itr.next().toString();
                                int groupIndex = getGroupIndex(gpName);
                                int fileIndex = getFileIndex(groupIndex, filePath);
                                if (fileIndex>=0) {
                                    // The type goes first and the file last, since fileIndex is
                                    // still needed to read the file for its source and its name.
                                    groupInstrumentResultTypeList[groupIndex].remove(fileIndex);
                                    String srcName = getSourceName((File)groupFileList[groupIndex].get(fileIndex));
                                    curSelectedFileNames.add(groupFileList[groupIndex].get(fileIndex).toString());
                                    int srcIndex = sourceNameList.indexOf(srcName);
                                    if (srcIndex>=0)
                                        ((ArrayList)source2FileList.get(srcIndex)).remove((File)groupFileList[groupIndex].get(fileIndex));
                                    browseFiles.add(0,groupFileList[groupIndex].remove(fileIndex));
                                    if (localSourceName2globalSourceNameTable.containsKey(resultName2sourceNameTable.get(filePath)))
                                        localSourceName2globalSourceNameTable.remove(resultName2sourceNameTable.get(filePath));

                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // After all rows are handled the lists are rebuilt and the returned files are selected
            // in the browse list, ready to be added again.
            createGroupList();
            updateBrowseList();
            jList_selectedFiles.setSelectedIndices(getBrowseIndices());
            jButton_Remove.setEnabled(hasFileInGroup());
            jButton_Add.setEnabled(browseFiles.size()>0);
            getNextButton().setEnabled(hasFileInGroup());
        }
    }

    /**
     * Moves the selected waiting rows under the source picked in the sample combo, whose items
     * read "group : source". Only rows still in the add lists take part, and only when the item
     * names a source.
     */
    private void assignFilesToSample() {
        if (jButton_Assign.isEnabled()) {
            curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
            curGroupName = jComboBox_GroupName.getSelectedItem().toString();
            curSourceName = "";
            // For example "Liver:rep1 : sampleA" splits at the first " : " into group "Liver:rep1"
            // and source "sampleA". An item without " : " leaves curSourceName empty, so no file
            // is assigned.
            int colonIndex = curGroupName.indexOf(" : ");
            String tempCurGroupName = curGroupName;
            if (colonIndex>0) {
                curGroupName = tempCurGroupName.substring(0,colonIndex).trim();
                curSourceName= tempCurGroupName.substring(colonIndex+3).trim();
            }
            int groupIndex = getGroupIndex(curGroupName);

            curSelectedFileNames.clear();
            if (curSelectedFileSize>0) {
                for (int i=0; i<curSelectedFileSize; i++) {
                    String strSelected = jList_groupFiles.getSelectedValues()[i].toString().trim();
                    int indexSelected = jList_groupFiles.getSelectedIndices()[i];
                    // Rows are looked up by result name in addFileNames rather than by position,
                    // because each assignment removes entries and shifts the add lists.
                    int fileIndex = addFileNames.indexOf(getResultName(strSelected));
                    String srcName = getSourceName(strSelected);
                    if (fileIndex>=0 && !curSourceName.equals("")) {
                        // Records the choice so that later files with this parsed source are
                        // placed by addParsingFiles without manual grouping.
                        localSourceName2globalSourceNameTable.put(srcName, curSourceName);
                        int index = sourceNameList.indexOf(curSourceName);
                        if (!((ArrayList)source2FileList.get(index)).contains((File)addFiles.get(fileIndex))) {
                            ((ArrayList)source2FileList.get(index)).add((File)addFiles.get(fileIndex));
                            groupFileList[getGroupIndexFromSource(curSourceName)].add((File)addFiles.get(fileIndex));
                            // addFiles.remove here takes the entry out after its file was used on
                            // the lines above; the next two lines remove the same index from the
                            // other add lists so all three stay aligned.
                            groupInstrumentResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(((File)addFiles.remove(fileIndex)).toString()));
                            curSelectedFileNames.add(addFileNames.remove(fileIndex));
                            addSourceNames.remove(fileIndex);
                        }
                        // Every other waiting file with the same local source name follows the
                        // first one, and the loop repeats until none remain. It only ends because
                        // each pass removes index j. A file already under this source is only
                        // dropped from the add lists.
                        for (int j=addSourceNames.indexOf(srcName); j>=0; j=addSourceNames.indexOf(srcName)) {
                            if (!((ArrayList)source2FileList.get(index)).contains((File)addFiles.get(j))) {
                                ((ArrayList)source2FileList.get(index)).add((File)addFiles.get(j));
                                groupFileList[getGroupIndexFromSource(curSourceName)].add((File)addFiles.get(j));
                                groupInstrumentResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(((File)addFiles.remove(j)).toString()));
                                curSelectedFileNames.add(addFileNames.remove(j));
                                addSourceNames.remove(j);
                            }
                            else {
                                addFiles.remove(j);
                                curSelectedFileNames.add(addFileNames.remove(j));
                                addSourceNames.remove(j);
                            }
                        }
                    }

                }
            }
            // Redraws the group list, reselects the moved files, rebuilds the combo items and
            // restores the item that was chosen before.
            createGroupList();
            jList_groupFiles.setSelectedIndices(getGroupIndices());
            createGroupNamesNSourceNames();
            jComboBox_GroupName.setSelectedItem(tempCurGroupName);

        }
        // Button states are set even when Assign was disabled; Assign needs something to act on
        // and a selected combo item.
        jButton_Add.setEnabled(browseFiles.size()>0);
        jButton_Remove.setEnabled(addFiles.size()>0 || curFileGroups().size()>0);
        jButton_Assign.setEnabled((addFiles.size()>0 || curFileGroups().size()>0) && jComboBox_GroupName.getSelectedIndex()>=0);
        getNextButton().setEnabled(hasFileInGroup());
    }

    private void manualGroupFiles() {
        if (jCheckBox_ManualGrouping.isSelected()) {
            jComboBox_GroupName.setEnabled(true);
            jButton_Assign.setEnabled(true);
        }
        else {
            jComboBox_GroupName.setEnabled(false);
            jButton_Assign.setEnabled(false);
        }

    }

    /**
     * True when at least one group holds a file; this drives the Next button.
     */
    public boolean hasFileInGroup() {
        for (int i=0; i<groupFileList.length; i++) {
            if (!groupFileList[i].isEmpty())
                return true;
        }
        return false;
    }

    /**
     * False as soon as one source in sourceNameList has an empty file list; with no sources it
     * returns true.
     */
    public boolean isInputValid() {
        Iterator itr = source2FileList.iterator();
        while (itr.hasNext()) {
            ArrayList tList = (ArrayList)itr.next();
            if (tList.isEmpty())
                return false;
        }
        return true;
    }

    /**
     * Question text for the case isInputValid reports, where some sources have no files.
     */
    public String getMessage() {
       return "Some source files have no instrument files assigned to them.\n"+
                          "Do you want to ignore them and continue to next page?\n";
    }

    /**
     * Writes the page back to the settings: the file type, each group's file and type lists at the
     * group's index, the flattened per-file lists, the source mapping and the last folder.
     */
    public void update() {
        proteomeUserSettings.setInstrumentFileType(getInstrumentFileType(), blnIsMSMS);
        // The loop below relies on this call to provide a file list and a type list for each group
        // index.
        proteomeUserSettings.initInstrumentFileList(groupFileList.length, false);
        for (int i=0; i<groupFileList.length; i++) {
            proteomeUserSettings.getInstrumentFileList(i, blnIsMSMS).addAll(groupFileList[i]);
            proteomeUserSettings.getInstrumentResultTypeList(i, blnIsMSMS).addAll(groupInstrumentResultTypeList[i]);
        }

        setInstrumentFiles();
        proteomeUserSettings.setHtLocalSource2GlobalSource(localSourceName2globalSourceNameTable);
        proteomeUserSettings.setTempDir(tempDir);
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    /**
     * Flattens the groups into five parallel settings lists with one entry per file: file, result
     * type, source, sample and replicate. Files are visited by source in sourceNameList order, and
     * a source that no group owns is skipped.
     */
    private void setInstrumentFiles() {
        ArrayList instrumentFileList = new ArrayList();
        ArrayList instrumentResultTypeList = new ArrayList();
        ArrayList instrumentSourceNameList = new ArrayList();
        ArrayList instrumentSampleNameList = new ArrayList();
        ArrayList instrumentReplicateNumberList = new ArrayList();

        for (int j=0; j<sourceNameList.size(); j++) {
            String sourceName = sourceNameList.get(j).toString();
            int groupIndex = getGroupIndexFromSource(sourceName);
            if (groupIndex>=0) {
                // For group "Liver:rep2" with source "sA" holding two files, two entries are
                // added, each with source "sA", sample "Liver" and replicate "rep2".
                String sampleName = getSampleName(groupIndex);
                String replicateNumber = getReplicateNumber(groupIndex);

                Iterator itr = ((ArrayList)source2FileList.get(j)).iterator();
                while (itr.hasNext()) {
                    File tempFile = (File)itr.next();
                    // The result type sits at the same index in groupInstrumentResultTypeList as
                    // the file in groupFileList; every edit elsewhere keeps the two lists aligned
                    // for this lookup.
                    String resultType = (String)groupInstrumentResultTypeList[groupIndex].get(groupFileList[groupIndex].indexOf(tempFile));
                    instrumentFileList.add(tempFile);
                    instrumentResultTypeList.add(resultType);
                    instrumentSourceNameList.add(sourceName);
                    instrumentSampleNameList.add(sampleName);
                    instrumentReplicateNumberList.add(replicateNumber);
                }
            }
        }
        proteomeUserSettings.setInstrumentFiles(instrumentFileList, blnIsMSMS);
        proteomeUserSettings.setIntrumentResultTypes(instrumentResultTypeList, blnIsMSMS);
        proteomeUserSettings.setInstrumentSourceNameList(instrumentSourceNameList, blnIsMSMS);
        proteomeUserSettings.setInstrumentSampleNameList(instrumentSampleNameList, blnIsMSMS);
        proteomeUserSettings.setIntrumentReplicateNumberList(instrumentReplicateNumberList, blnIsMSMS);
    }

    /**
     * Sample part of a group name: the text before the last ":rep", trimmed, so "Liver :rep2"
     * gives "Liver". Without ":rep", or with it at the very start, the whole name is returned.
     */
    private String getSampleName(int _groupIndex) {
        int index = groupNames[_groupIndex].lastIndexOf(":rep");
        if (index>0)
            return groupNames[_groupIndex].substring(0,index).trim();
        else
            return groupNames[_groupIndex];
    }

    /**
     * Replicate part: the text after the colon of the last ":rep", so "Liver:rep2" gives "rep2".
     * Without such a suffix the whole group name is returned, the same as getSampleName.
     */
    private String getReplicateNumber(int _groupIndex) {
        int index = groupNames[_groupIndex].lastIndexOf(":rep");
        if (index>0)
            return groupNames[_groupIndex].substring(index+1).trim();
        else
            return groupNames[_groupIndex];
    }

    public String getName() {
        return "SelectMSFileForParsing";
    }

    /**
     * True unless the settings enable both label-free instrument intensity and MS-only instrument
     * files.
     */
    public boolean skipLCMS() {
        return !proteomeUserSettings.isUseLabelFreeInstrumentIntensity() || !proteomeUserSettings.isUseMSOnlyInstrumentFiles();
    }

    /**
     * Opens a chooser for files and folders at tempDir, with multi-selection as asked. It returns
     * null only when the dialog result is CANCEL_OPTION; otherwise the chooser is returned holding
     * its selection.
     */
    private JFileChooser getFileChooser(String _instrumentFileType, boolean _blnMulti) {
        JFileChooser fileChooser = new JFileChooser(tempDir);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fileChooser.setMultiSelectionEnabled(_blnMulti);
        int result = fileChooser.showOpenDialog(this);
        if(result == JFileChooser.CANCEL_OPTION) // user cancelled the dialog
            return null;

        return fileChooser;
    }

    /**
     * Keeps chosen files that pass isRightFile. A chosen folder is expanded one level only, so
     * files in its subfolders are not collected.
     */
    private ArrayList getSelectedFiles(File[] _selectedFiles) {
        ArrayList files = new ArrayList();
        for (int i=0; i<_selectedFiles.length; i++) {
            File f = _selectedFiles[i];
            if (f.isDirectory()) {
                File[] fList = f.listFiles();

                for (int j=0; j<fList.length; j++) {
                    if (isRightFile(fList[j])) {
                        files.add(fList[j]);
                    }
                }
            }
            // if a file was directly added instead of a folder
            else {
                if (isRightFile(f)) {
                    files.add(f);
                }
            }
        }
        return files;
    }

    /**
     * Keeps each chosen folder that holds sequest.params or, failing that, any file ending in
     * ".params"; a folder with neither is logged and reported in an alert, and chosen plain files
     * are ignored.
     */
    private ArrayList getSelectedDirectories(File[] _selectedDirectories) {
        ArrayList files = new ArrayList();
        for (int i=0; i<_selectedDirectories.length; i++) {
            File f = _selectedDirectories[i];
            if (f.isDirectory()) {
                //Look for the sequest.params files...
                String sSeqParams = f.getAbsoluteFile()+File.separator+"sequest.params";
                File fSequestParams = new File(sSeqParams);
                if (fSequestParams.exists()) {
                  files.add(f);
                }
                else {
                  if (getParamsFile(f) != null) {
                      files.add(f);
                  }
                  else {
                     FileLogger.getLogger().log(Level.SEVERE, "The .params file not found in directory: " + f.getAbsolutePath());
                     JOptionPane optionPane = new JOptionPane();
                     optionPane.showMessageDialog(null,"The .params file not found in directory:\n" + f.getAbsolutePath(), "Alert", JOptionPane.ERROR_MESSAGE);
                  }
                }
            }
        }
        return files;
    }



    /**
     * Returns the first file in the folder listing whose name ends in ".params", or null when none
     * does; which one is first follows the order File.listFiles gives.
     */
    private File getParamsFile(final File _dir) {//dir is a pointer to a directory
         File[] fList = _dir.listFiles(new FilenameFilter() {//serve the files in a directory
              public boolean accept(File dir, String name) {
                 return name.endsWith(".params");
             }
         });

         for (int j=0; j<fList.length; j++) {
                if (fList[j].getName().endsWith(".params")) {
                    return fList[j];
                }
         }

         return null;
     }

    /**
     * Accepts a file when the settings' type is ".mzXML" or ".mzML" and the upper-cased name
     * contains that extension anywhere, e.g. "run1.mzXML" passes for ".mzXML" but not for ".mzML".
     * Any other type rejects every file.
     */
    private boolean isRightFile(File _file) {
        if (proteomeUserSettings.getIntrumentFileType(this.blnIsMSMS).equals(".mzXML") && _file.getName().toUpperCase().contains(".MZXML"))
            return true;
        else if (proteomeUserSettings.getIntrumentFileType(this.blnIsMSMS).equals(".mzML") && _file.getName().toUpperCase().contains(".MZML"))
            return true;
        return false;
    }


    /**
     * Indices of browse rows whose text contains "(name)" for some name in curSelectedFileNames,
     * used to reselect the files Remove just sent back.
     */
    private int[] getBrowseIndices() {
        ArrayList indicesList = new ArrayList();
        for (int i=0; i<tempSourceNResult.length; i++) {
            String strLine = tempSourceNResult[i].trim();
            for (int j=0; j<curSelectedFileNames.size(); j++) {
                if (strLine.contains("("+curSelectedFileNames.get(j).toString()+")")) {
                    indicesList.add(new Integer(i));
                    break;
                }
            }
        }

        int[] indices = new int[indicesList.size()];
        for (int j=0; j<indicesList.size(); j++)
            indices[j] = ((Integer)indicesList.get(j)).intValue();
        return indices;
    }

    /**
     * Indices of group-list rows to reselect: rows with parentheses match on "(name)", while
     * group, source and file lines match when their trimmed text equals a name.
     */
    private int[] getGroupIndices() {
        ArrayList indicesList = new ArrayList();
        for (int i=0; i<groupFileNames.length; i++) {
            String strLine = groupFileNames[i];
            for (int j=0; j<curSelectedFileNames.size(); j++) {
                if (strLine.contains("(") && strLine.contains(")")) {
                    if (strLine.contains("("+curSelectedFileNames.get(j).toString()+")")) {
                        indicesList.add(new Integer(i));
                        break;
                    }
                }
                else if (strLine.trim().equals(curSelectedFileNames.get(j).toString())) {
                    indicesList.add(new Integer(i));
                    break;
                }
            }
        }

        int[] indices = new int[indicesList.size()];
        for (int j=0; j<indicesList.size(); j++)
            indices[j] = ((Integer)indicesList.get(j)).intValue();
        return indices;
    }

    /**
     * Rebuilds the right list: waiting "source (result)" entries first, then the tree from
     * curFileGroups. The list model reads groupFileNames on each call, so this array must match
     * what the list shows.
     */
    private void createGroupList() {
        ArrayList tempList = new ArrayList();
        for (int i=0; i<addFileNames.size(); i++)
            tempList.add(addSourceNames.get(i).toString()+" ("+addFileNames.get(i).toString()+")");
        tempList.addAll(curFileGroups());
        groupFileNames = new String[tempList.size()];
        tempList.toArray(groupFileNames);

        jList_groupFiles.setModel(new AbstractListModel() {
            public int getSize() { return groupFileNames.length; }
            public Object getElementAt(int i) { return groupFileNames[i]; }
        });
    }

    /**
     * Builds the left list from a fresh browse. The parser fills two parallel name lists; each
     * pair becomes a "source (result)" row and is recorded in the result-name tables that later
     * lookups use.
     */
    private void createBrowseList() {
        ArrayList alNormalSourceFileNames = new ArrayList();
        ArrayList alNormalInstrumentFileNames = new ArrayList();

        // Collect the source and instrument file names of the browsed files
        proteomeUserSettings.getDaltaVioProteome().parseInstrumentSourceFileNames(browseFiles, this.getInstrumentFileType(), alNormalSourceFileNames, alNormalInstrumentFileNames);

        tempSourceNResult = new String[browseFiles.size()];
        Iterator sourceItr = alNormalSourceFileNames.iterator();
        Iterator resultItr = alNormalInstrumentFileNames.iterator();
        int i=0;
        String resultName = "";
        String sourceName = "";
        String resultType = this.getInstrumentFileType();
        while (sourceItr.hasNext()) {
            resultName = resultItr.next().toString();
            sourceName = sourceItr.next().toString();
            tempSourceNResult[i] = sourceName+" ("+resultName+")";
            // Every browsed file gets the type currently chosen in the combo.
            resultName2resultTypeTable.put(resultName, resultType);
            resultName2sourceNameTable.put(resultName, sourceName);
            i++;
        }

        for (int j=0; j<browseFiles.size(); j++) {
            browseFile2resultTypeTable.put(browseFiles.get(j),proteomeUserSettings.getResultFileType(resultType));
        }

        // tempFiles is the snapshot of browseFiles that addParsingFiles searches; both list
        // builders rebuild it.
        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);
        jList_selectedFiles.setModel(new AbstractListModel() {
            public int getSize() { return tempSourceNResult.length; }
            public Object getElementAt(int i) { return tempSourceNResult[i].toString(); }
        });
        // All rows start selected, so Add places every browsed file unless the user narrows the
        // selection.
        jList_selectedFiles.setSelectionInterval(0,browseFiles.size()-1);
    }

    /**
     * Rebuilds the left list from the files still in browseFiles, taking each row's source from
     * resultName2sourceNameTable.
     */
    private void updateBrowseList() {
        String resultName = "";
        String sourceName = "";
        ArrayList tempStringList = new ArrayList();
        for (int i=0; i<browseFiles.size(); i++) {
            resultName = proteomeUserSettings.getDaltaVioProteome().parseInstrumentFileName((File)browseFiles.get(i), this.getInstrumentFileType());
            sourceName = (String)resultName2sourceNameTable.get(resultName);
            tempStringList.add(sourceName+" ("+resultName+")");
        }
        // Only the row strings are sorted; tempFiles keeps browseFiles order, which is why
        // addParsingFiles matches by text.
        Collections.sort(tempStringList);
        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);
        tempSourceNResult = new String[tempStringList.size()];
        tempStringList.toArray(tempSourceNResult);
        jList_selectedFiles.setModel(new AbstractListModel() {
            public int getSize() { return tempSourceNResult.length; }
            public Object getElementAt(int i) { return tempSourceNResult[i].toString(); }
        });
        jList_selectedFiles.setSelectionInterval(0,browseFiles.size()-1);
    }

    /**
     * Sizes every per-group array to the settings' group count and fills names and sources from
     * the settings. Each source not yet known is inserted at the front of sourceNameList together
     * with an empty list at the front of source2FileList, keeping both aligned; sources already
     * known keep their files.
     */
    private void createGroupNames() {
        int size = proteomeUserSettings.getGroupNameList().length;
        groupNames = new String[size];
        groupFileList = new ArrayList[size];
        groupInstrumentResultTypeList = new ArrayList[size];
        groupSourceList = new ArrayList[size];
        for (int i=0; i<size; i++) {
            groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
            groupFileList[i] = new ArrayList();
            groupInstrumentResultTypeList[i] = new ArrayList();

            groupSourceList[i] = new ArrayList();
            groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
            for (int j=0; j<groupSourceList[i].size(); j++) {
                String srcName = (String)groupSourceList[i].get(j);
                if (!sourceNameList.contains(srcName)) {
                    sourceNameList.add(0,srcName);
                    ArrayList tempList = new ArrayList();
                    source2FileList.add(0,tempList);
                }
            } // groupSourceList[i]
        }
        FileLogger.getLogger().log(Level.INFO, "Created Group Size = " + new StringBuilder( String.valueOf( size ) ).toString());
    }

    /**
     * With manual grouping on, the combo lists one "group : source" item for each source of each
     * used group, in group order; with it off, it lists the plain group names and the combo and
     * Assign are disabled.
     */
    private void createGroupNamesNSourceNames() {
        if (jCheckBox_ManualGrouping.isSelected()) {
            jComboBox_GroupName.setEnabled(true);
            jButton_Assign.setEnabled(true);

            ArrayList names = new ArrayList();
            for (int i=0; i<groupNames.length; i++) {
                for (int j=0; j<usedGroupNameList.size(); j++) {
                    String gpName = usedGroupNameList.get(j).toString();
                    if (groupNames[i].equals(gpName) && groupSourceList[i]!=null) {
                        for (int k=0; k<groupSourceList[i].size(); k++) {
                            String srcName = groupSourceList[i].get(k).toString();
                            names.add(gpName+" : "+srcName);
                        } // groupSourceList[i]
                    } // groupNames[i]
                }// usedGroupNameList
            } // groupNames
            String [] newGroupNames = new String[names.size()];
            names.toArray(newGroupNames);
            jComboBox_GroupName.setModel(new DefaultComboBoxModel(newGroupNames));
        }
        else {
           jComboBox_GroupName.setModel(new DefaultComboBoxModel(groupNames));
           jComboBox_GroupName.setEnabled(false);
           jButton_Assign.setEnabled(false);
        }
    }

    /**
     * Tree lines for the right list: each group name, its sources indented by three spaces and
     * their files by six. A group whose source list is null is logged and shown by name only.
     */
    private ArrayList curFileGroups() {
        ArrayList curFileGroups = new ArrayList();
        for (int j=0; j<groupNames.length; j++) {
            String gpName = groupNames[j];
            curFileGroups.add(gpName);
            if (groupSourceList[j]!=null) {
                for (int k=0; k<groupSourceList[j].size(); k++) {
                    String srcName = groupSourceList[j].get(k).toString();
                    curFileGroups.add("   "+srcName);
                    int index = sourceNameList.indexOf(srcName);
                    if (index>=0) {
                        ArrayList tempFileList = (ArrayList)source2FileList.get(index);
                        for (int m=0; m<tempFileList.size(); m++)
                            curFileGroups.add("      "+tempFileList.get(m).toString());
                    }
                }
            }
            else
                FileLogger.getLogger().log(Level.SEVERE, "groupSourceList[j] = null");

        } // groupNames
        return curFileGroups;
    }

    /**
     * Index of the first group with exactly this name, or -1.
     */
    private int getGroupIndex(String _groupName) {
        for (int j=0; j<groupNames.length; j++) {
            if (groupNames[j].equals(_groupName))
                return j;
        }
        return -1;
    }

    /**
     * Index of the first group whose sources include this name, or -1; a source listed in two
     * groups resolves to the first.
     */
    private int getGroupIndexFromSource(String _srcName) {
        for (int i=0; i<groupSourceList.length; i++) {
            if (groupSourceList[i]!=null) {
                Iterator itr = groupSourceList[i].iterator();
                while (itr.hasNext()) {
                    String srcName = itr.next().toString();
                    if (srcName.equals(_srcName)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Position of the file whose path string equals the name in the group's file list, or -1.
     */
    private int getFileIndex(int _fileGroupIndex, String _fileName) {
        int fileIndex =-1;
        if (!groupFileList[_fileGroupIndex].isEmpty()) {
            Iterator itr = groupFileList[_fileGroupIndex].iterator();
            while (itr.hasNext()) {
                fileIndex++;
                String fName = itr.next().toString();
                if (fName.equals(_fileName)) {
                    return fileIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Position of the source name in the group's source list, or -1.
     */
    private int getSourceIndex(int _sourceGroupIndex, String _srcName) {
        int sourceIndex =-1;
        if (!groupSourceList[_sourceGroupIndex].isEmpty()) {
            Iterator itr = groupSourceList[_sourceGroupIndex].iterator();
            while (itr.hasNext()) {
                sourceIndex++;
                String srcName = itr.next().toString();
                if (srcName.equals(_srcName)) {
                    return sourceIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Name of the first source whose file list holds this file, or the empty string when no source
     * holds it.
     */
    private String getSourceName(File _resultFile) {
        for (int i=0; i<source2FileList.size(); i++) {
            Iterator itr = ((ArrayList)source2FileList.get(i)).iterator();
            while (itr.hasNext()) {
                if (itr.next().equals(_resultFile))
                    return (String)sourceNameList.get(i);
            }
        }
        return "";
    }

    /**
     * Moves the group name to the front of the used list without leaving a duplicate behind.
     */
    private void setUsedGroupNameList(String _curGroupName) {
        if (usedGroupNameList.contains(_curGroupName))
            usedGroupNameList.remove(_curGroupName);
        usedGroupNameList.add(0,_curGroupName);
    }

    /**
     * Places a browsed file when some group owns its source: takes it off the browse list, marks
     * the group used, and appends it with its result type to the group and under the source,
     * creating the source entry at the front of both source lists if needed.
     */
    private void setSourceNameList(String _curSourceName, File _curResultFile) {
        int groupIndex = getGroupIndexFromSource(_curSourceName);
        if (groupIndex>=0) {
            browseFiles.remove(_curResultFile);
            setUsedGroupNameList(groupNames[groupIndex]);
            if (!groupFileList[groupIndex].contains(_curResultFile)) {
                groupFileList[groupIndex].add(_curResultFile);
                // Appended right after the file so the type list stays index-aligned with
                // groupFileList.
                groupInstrumentResultTypeList[groupIndex].add(resultName2resultTypeTable.get(_curResultFile.toString()));
                if (!sourceNameList.contains(_curSourceName)) {
                    sourceNameList.add(0, _curSourceName);
                    ArrayList tempList = new ArrayList();
                    tempList.add(_curResultFile);
                    source2FileList.add(0, tempList);
                }
                else {
                    int index = sourceNameList.indexOf(_curSourceName);
                    if (index>=0)
                        ((ArrayList)source2FileList.get(index)).add(_curResultFile);
                }
            }
            // Queued for reselection even when the file was already in the group.
            curSelectedFileNames.add(_curResultFile.toString());
        }
    }

    /**
     * Text before the first " (", so "sampleA (run1.mzXML)" gives "sampleA"; without " (" the
     * empty string is returned.
     */
    private String getSourceName(String _sNrPath) {
        int sourceIndex = _sNrPath.indexOf(" (");
        if (sourceIndex>=0)
            return _sNrPath.substring(0,sourceIndex);
        else
            return "";
    }

    /**
     * Text between the first " (" and the last ")", so "sampleA (run1.mzXML)" gives "run1.mzXML";
     * the empty string when either mark is missing.
     */
    private String getResultName(String _sNrPath) {
        int sourceIndex = _sNrPath.indexOf(" (");
        int resultIndex = _sNrPath.lastIndexOf(")");
        if (sourceIndex>=0 && resultIndex>=0)
            return _sNrPath.substring(sourceIndex+2, resultIndex);
        else
            return "";
    }

    /**
     * Maps the combo label to the extension kept in the settings, so "mzML(.mzML)" gives ".mzML";
     * any other label gives "INSTRUMENT_FILE_TYPE_UNKNOWN".
     */
    private String getInstrumentFileType() {
        String fType = jComboBox_InstrumentFileType.getSelectedItem().toString().trim();

        if (fType.equals("mzXML(.mzXML)"))
                return ".mzXML";
        else if (fType.equals("mzML(.mzML)"))
                return ".mzML";
        else
            return "INSTRUMENT_FILE_TYPE_UNKNOWN";
    }

    /**
     * Reverse of getInstrumentFileType; any other type leaves the current selection unchanged.
     */
    private void setInstrumentFileType(String _instrumFileType) {
        if (_instrumFileType.equals(".mzXML"))
            jComboBox_InstrumentFileType.setSelectedItem("mzXML(.mzXML)");
        else if (_instrumFileType.equals(".mzML"))
            jComboBox_InstrumentFileType.setSelectedItem("mzML(.mzML)");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton_Add;
    private JButton jButton_Assign;
    private JButton jButton_Browse;
    private JButton jButton_Remove;
    private JCheckBox jCheckBox_ManualGrouping;
    private JComboBox jComboBox_GroupName;
    private JComboBox jComboBox_InstrumentFileType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JList jList_groupFiles;
    private JList jList_selectedFiles;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    // End of variables declaration//GEN-END:variables
    private Hashtable resultName2resultTypeTable = new Hashtable();
    /**
     * Maps a result name to its parsed source; updateBrowseList uses it for row text and Remove
     * uses it to drop source mappings.
     */
    private Hashtable resultName2sourceNameTable = new Hashtable();
    /**
     * Maps each browsed file to the settings' result file type for the chosen extension, filled in
     * createBrowseList.
     */
    private Hashtable browseFile2resultTypeTable = new Hashtable();
    /**
     * Parallel to sourceNameList: entry i is the list of files placed under source i. Both lists
     * only grow at the front together.
     */
    private ArrayList source2FileList = new ArrayList();
    private ArrayList sourceNameList = new ArrayList();
    /**
     * Number of rows handled by the last Add or Assign, or of files returned by a group line in
     * Remove.
     */
    private int curSelectedFileSize = 0;
    /**
     * Path strings handled by the last Add, Remove or Assign, read by getGroupIndices and
     * getBrowseIndices to reselect those rows.
     */
    private ArrayList curSelectedFileNames = new ArrayList();
    /**
     * Group part of the combo item last used by Assign.
     */
    private String curGroupName;
    /**
     * Source part of that item, or empty when the item has no " : ".
     */
    private String curSourceName;
    /**
     * Group names that hold or held files, most recent first; Remove and the manual combo only
     * handle groups listed here.
     */
    private ArrayList usedGroupNameList = new ArrayList();
    /**
     * This array and the next three are indexed by group and share the length of groupNames, all
     * set by createGroupNames; file and type lists at one index are kept aligned.
     */
    private ArrayList[] groupSourceList;
    private ArrayList[] groupFileList;
    private ArrayList[] groupInstrumentResultTypeList;
    private String[] groupNames;
    /**
     * Files browsed but not yet placed in a group or queued; removed files return to its front.
     */
    private ArrayList browseFiles = new ArrayList();
    /**
     * Files waiting for manual assignment, aligned index by index with addFileNames and
     * addSourceNames.
     */
    private ArrayList addFiles = new ArrayList();
    /**
     * Path strings of the waiting files.
     */
    private ArrayList addFileNames = new ArrayList();
    /**
     * Mapped source names of the waiting files, shown before each path in the group list.
     */
    private ArrayList addSourceNames = new ArrayList();
    /**
     * Row strings of the left list, read directly by its model.
     */
    private String[] tempSourceNResult;
    /**
     * Array copy of browseFiles that addParsingFiles searches by path.
     */
    private File[] tempFiles;
    /**
     * Row strings of the right list, read directly by its model.
     */
    private String[] groupFileNames;
    /**
     * Folder the chooser opens at; loaded from and saved to the settings.
     */
    private File tempDir;
    /**
     * Settings this page reads in applyUserSettings and writes in update and on file type changes.
     */
    private ProteomeUserSettings proteomeUserSettings;
}
