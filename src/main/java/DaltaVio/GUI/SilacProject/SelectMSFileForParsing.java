/*
 * Runs one wizard page where the user picks mzXML or mzML instrument files and attaches each to a
 * source of a sample group read from ProteomeUserSettings. Browse fills a pending list whose
 * entries read "source (file)". Add moves matching files into the group whose source list holds
 * that source, or, with manual grouping on, into a holding list that Assign then places under a
 * chosen "group : source". Remove sends entries back to the pending list. Per-group file and
 * result-type lists run in parallel, as do sourceNameList and source2FileList. applyUserSettings
 * builds the group arrays that most other methods read, and update writes the result back to the
 * settings.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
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
 * A LabelPanel page that overrides applyUserSettings, isInputValid, getMessage, update, getName
 * and skipLCMS, and enables the page's Next button only while at least one group holds a file.
 */
public class SelectMSFileForParsing extends LabelPanel {

    //blnIsMSMS (used as flag of lcms or msms)
    private boolean blnIsMSMS = false;
    /**
     * Maps a source name parsed from a file name to the source the user assigned it to with
     * Assign. addMsFiles reads it to redirect later adds, the remove paths drop entries, and
     * update saves it. It is null until applyUserSettings clones it from the settings.
     */
    private Hashtable localSourceName2globalSourceNameTable;

    /**
     * Creates new form SelectMSFileForParsing
     */
    public SelectMSFileForParsing(ProteomeUserSettings _pUserSettings) {
        // The settings are stored before the widgets are built, because the combo and button
        // handlers read them.
        this.proteomeUserSettings = _pUserSettings;
        initComponents();
        // Replaces the placeholder items that initComponents puts in the combo;
        // getInstrumentFileType only recognises the entries "mzXML(.mzXML)" and "mzML(.mzML)".
        this.jComboBox_InstrumentFileType.setModel(new DefaultComboBoxModel(DaltaVioConstants.INSTRUMENT_FILE_LIST));
    }

    /**
     * Builds the widgets and wires each listener to a one-line handler that calls the matching
     * public method. Add, Remove and Assign start disabled, and so does the sample combo, until
     * manual grouping is turned on.
     */
    private void initComponents() {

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

        jScrollPane1.setViewportView(jList_selectedFiles);

        jScrollPane2.setViewportView(jList_groupFiles);

        jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Add.setFont(new Font("Arial", Font.PLAIN, 12));
        jButton_Add.setText("Add");
        jButton_Add.setEnabled(false);
        jButton_Add.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton_AddActionPerformed(evt);
            }
        });

        jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Remove.setFont(new Font("Arial", Font.PLAIN, 12));
        jButton_Remove.setText("Remove");
        jButton_Remove.setEnabled(false);
        jButton_Remove.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton_RemoveActionPerformed(evt);
            }
        });

        jButton_Browse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Browse.setFont(new Font("Arial", Font.PLAIN, 12));
        jButton_Browse.setText("Browse");
        jButton_Browse.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton_BrowseActionPerformed(evt);
            }
        });

        jLabel2.setFont(new Font("Arial", Font.PLAIN, 12));
        jLabel2.setText("<html> Please locate your <b>LC MS</b> instrument files and add them to the project, assigning them to the source file.");

        jLabel3.setText(" Available Instrument Files");

        jLabel4.setText("Files Assigned to External Replicates");

        jLabel1.setFont(new Font("Arial", Font.PLAIN, 12));
        jLabel1.setText(" Instrument File Type");

        // Placeholder items only; the constructor replaces this model right after initComponents
        // returns.
        jComboBox_InstrumentFileType.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBox_InstrumentFileType.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jComboBox_InstrumentFileTypeActionPerformed(evt);
            }
        });

        jCheckBox_ManualGrouping.setText("Manually group instrument files to source");
        jCheckBox_ManualGrouping.setOpaque(false);
        // The mouse listener only toggles the enabled state. The action listener below also fires
        // on keyboard toggles, and createGroupNamesNSourceNames sets the same enabled state, so
        // both paths end up agreeing.
        jCheckBox_ManualGrouping.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                jCheckBox_ManualGroupingMouseClicked(evt);
            }
        });

        jCheckBox_ManualGrouping.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jCheckBox_ManualGroupingActionPerformed(evt);
            }
        });

        jLabel5.setFont(new Font("Arial", Font.PLAIN, 12));
        jLabel5.setText("List of Samples");

        jComboBox_GroupName.setEnabled(false);
        jComboBox_GroupName.setMaximumSize(new Dimension(28, 20));
        jComboBox_GroupName.setMinimumSize(new Dimension(28, 20));

        jButton_Assign.setText("Assign Files to Sample");
        jButton_Assign.setEnabled(false);
        jButton_Assign.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton_AssignActionPerformed(evt);
            }
        });

        // Two columns: on the left the available-file list with Add and Remove, the file type
        // combo and Browse; on the right the assigned-file list, the sample combo and Assign, with
        // the manual grouping checkbox along the bottom.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(jCheckBox_ManualGrouping, GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE).addContainerGap()).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel2, GroupLayout.PREFERRED_SIZE, 670, GroupLayout.PREFERRED_SIZE).add(GroupLayout.TRAILING, layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING, false).add(jLabel3, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE).add(jComboBox_InstrumentFileType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING, false).add(jButton_Add, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jButton_Remove, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE))).add(GroupLayout.TRAILING, layout.createSequentialGroup().add(jLabel1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).add(248, 248, 248))).add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)).add(14, 14, 14).add(layout.createParallelGroup(GroupLayout.LEADING).add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE).add(jLabel5).add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE).add(jLabel4).add(jComboBox_GroupName, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)))).add(14, 14, 14)))));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.TRAILING).add(jLabel4).add(jLabel3)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE).add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE))).add(layout.createSequentialGroup().add(84, 84, 84).add(jButton_Add, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE).add(33, 33, 33).add(jButton_Remove, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel1).add(jLabel5)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(jComboBox_GroupName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jComboBox_InstrumentFileType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(18, 18, 18).add(layout.createParallelGroup(GroupLayout.LEADING).add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).add(18, 18, 18).add(jCheckBox_ManualGrouping).addContainerGap()));
    }

    private void jComboBox_InstrumentFileTypeActionPerformed(ActionEvent evt) {
        // blnIsMSMS is never changed from false in this class, so the type is always saved in the
        // same slot of the settings.
        proteomeUserSettings.setInstrumentFileType(this.getInstrumentFileType(), this.blnIsMSMS);
    }

    /**
     * if user change this checkbox ,and the jcombobox list will change
     */
    private void jCheckBox_ManualGroupingActionPerformed(ActionEvent evt) {
        // Rebuilds the sample combo so that its items match the new checkbox state.
        this.createGroupNamesNSourceNames();
    }

    private void jCheckBox_ManualGroupingMouseClicked(MouseEvent evt) {
        // Only the enabled state changes here; the combo's items are rebuilt by the action
        // handler.
        if (jCheckBox_ManualGrouping.isSelected()) {
            jComboBox_GroupName.setEnabled(true);
            jButton_Assign.setEnabled(true);
        } else {
            jComboBox_GroupName.setEnabled(false);
            jButton_Assign.setEnabled(false);
        }
    }

    private void jButton_BrowseActionPerformed(ActionEvent evt) {
        this.browseMsFiles();
    }

    private void jButton_RemoveActionPerformed(ActionEvent evt) {
        this.removeMsFiles();
    }

    private void jButton_AddActionPerformed(ActionEvent evt) {
        this.addMsFiles();
    }

    private void jButton_AssignActionPerformed(ActionEvent evt) {
        this.assignMsFiles();
    }

    /**
     * This function is to browse input file(s)
     */
    public void browseMsFiles() {
        // A wait cursor is shown while the chooser and the parsing run, and it is reset on both
        // the cancel path and the normal path.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // A new browse replaces any pending files left over from before; files already in groups
        // or the holding list are not affected.
        this.browseFiles.clear();
        // getFileChooser returns null only when the user cancels.
        JFileChooser fileChooser = this.getFileChooser(this.proteomeUserSettings.getIntrumentFileType(true), true);
        if (fileChooser == null) {
            this.setCursor(Cursor.getDefaultCursor());
            return;
        }
        // Selected directories are expanded one level and filtered by the current instrument file
        // type.
        browseFiles.addAll(this.getSelectedFiles(fileChooser.getSelectedFiles()));
        // Parses source and result names for every pending file, fills the lookup tables and
        // selects every entry.
        this.createBrowseList();
        // Remembered so the next chooser opens in the same folder; update saves it to the
        // settings.
        tempDir = fileChooser.getCurrentDirectory();
        //set enable info    
        jButton_Add.setEnabled(browseFiles.size() > 0);
        // Next depends only on whether any group holds a file, not on whether the pending list is
        // empty.
        this.getNextButton().setEnabled(this.hasFileInGroup());
        this.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Function to remove selected instrument files from the groups
     */
    public void removeMsFiles() {
        // Public and callable without the button, so it returns quietly while Remove is disabled.
        if (!jButton_Remove.isEnabled()) {
            return;
        }
        // Counts the files sent back when a whole group is removed.
        curSelectedFileSize = 0;
        curSelectedFileNames.clear();
        // Each selected line in the right list is one of four kinds, tested in this order: a held
        // "source (file)" entry, a group name, a source line or a file line. Indented lines are
        // trimmed first so that they compare against plain names.
        for (int i = 0; i < jList_groupFiles.getSelectedValues().length; i++) {
            String filePath = jList_groupFiles.getSelectedValues()[i].toString().trim();
            // getResultName takes the text inside the parentheses, so "S1 (/d/a.mzXML)" gives
            // "/d/a.mzXML", and that text is looked up in the holding list.
            int index = addFileNames.indexOf(this.getResultName(filePath));
            // The three holding lists are removed at the same index so they stay aligned, and the
            // file goes back to the front of the pending list.
            if (index >= 0) {
                curSelectedFileNames.add(this.addFileNames.remove(index));
                this.addSourceNames.remove(index);
                browseFiles.add(0, this.addFiles.remove(index));
            } else {
                // A group line clears the group only if it is in usedGroupNameList. Every file of
                // every source in the group goes back to the pending list.
                index = this.usedGroupNameList.indexOf(filePath);
                if (index >= 0) {
                    int groupIndex = this.getGroupIndex(filePath);
                    if (groupIndex >= 0 && !this.groupSourceList[groupIndex].isEmpty()) {
                        Iterator itr = this.groupSourceList[groupIndex].iterator();
                        while (itr.hasNext()) {
                            String srcName = itr.next().toString();
                            int srcIndex = this.sourceNameList.indexOf(srcName);
                            if (srcIndex >= 0) {
                                ArrayList tempList = (ArrayList) this.source2FileList.get(srcIndex);
                                while (!tempList.isEmpty()) {
                                    String sFilePath = tempList.get(0).toString();
                                    curSelectedFileNames.add(sFilePath);
                                    browseFiles.add(0, tempList.remove(0));
                                    curSelectedFileSize++;
                                    // Drops any manual mapping for the source name recorded for
                                    // this file, so that a later Add parses it again.
                                    if (this.localSourceName2globalSourceNameTable.containsKey(this.resultName2sourceNameTable.get(sFilePath))) {
                                        this.localSourceName2globalSourceNameTable.remove(this.resultName2sourceNameTable.get(sFilePath));
                                    }
                                }
                            }
                        }
                        // The file list and the type list of the group are cleared together to
                        // keep them parallel.
                        groupFileList[groupIndex].clear();
                        groupInstrumentResultTypeList[groupIndex].clear();
                    }
                } else {
                    // A source line sends back only that source's files. getGroupIndexFromSource
                    // gives the group that owns the source.
                    index = this.sourceNameList.indexOf(filePath);
                    if (index >= 0) {
                        int groupIndex = getGroupIndexFromSource(filePath);
                        ArrayList tempList = (ArrayList) this.source2FileList.get(index);
                        while (!tempList.isEmpty()) {
                            String sFilePath = tempList.get(0).toString();
                            // The file's position in the group list is looked up before the file
                            // is removed, so the entry taken out of the type list matches it.
                            this.groupInstrumentResultTypeList[groupIndex].remove(groupFileList[groupIndex].indexOf(tempList.get(0)));
                            this.groupFileList[groupIndex].remove(tempList.get(0));
                            curSelectedFileNames.add(sFilePath);
                            if (this.localSourceName2globalSourceNameTable.containsKey(this.resultName2sourceNameTable.get(sFilePath))) {
                                this.localSourceName2globalSourceNameTable.remove(this.resultName2sourceNameTable.get(sFilePath));
                            }
                            browseFiles.add(0, tempList.remove(0));

                        }
                    } else if (!usedGroupNameList.isEmpty()) {
                        // A file line is matched against the files of the used groups, compared by
                        // their path text; only the first match is removed.
                        Iterator itr = usedGroupNameList.iterator();
                        while (itr.hasNext()) {
                            String gpName = (String) itr.next();
                            int groupIndex = this.getGroupIndex(gpName);
                            int fileIndex = this.getFileIndex(groupIndex, filePath);
                            if (fileIndex >= 0) {
                                groupInstrumentResultTypeList[groupIndex].remove(fileIndex);
                                String srcName = this.getSourceName((File) groupFileList[groupIndex].get(fileIndex));
                                curSelectedFileNames.add(groupFileList[groupIndex].get(fileIndex).toString());
                                int srcIndex = this.sourceNameList.indexOf(srcName);
                                if (srcIndex >= 0) {
                                    ArrayList tempList = ((ArrayList) this.source2FileList.get(srcIndex));
                                    tempList.remove((File) this.groupFileList[groupIndex].get(fileIndex));
                                }
                                browseFiles.add(0, groupFileList[groupIndex].remove(fileIndex));
                                if (this.localSourceName2globalSourceNameTable.containsKey(this.resultName2sourceNameTable.get(filePath))) {
                                    this.localSourceName2globalSourceNameTable.remove(this.resultName2sourceNameTable.get(filePath));
                                }
                                break;
                            }
                        }

                    }
                }
            }
        }
        // Rebuilds both lists, then selects the returned files again on the left through
        // getBrowseIndices, which matches them by "(name)".
        this.createGroupList();
        this.updateBrowseList();
        jList_selectedFiles.setSelectedIndices(this.getBrowseIndices());
        // Remove stays enabled only while some group still holds a file.
        jButton_Remove.setEnabled(this.hasFileInGroup());
        jButton_Add.setEnabled(browseFiles.size() > 0);
        this.getNextButton().setEnabled(this.hasFileInGroup());
    }

    /**
     * Function to add the selected instrument file(s) to the groups
     */
    public void addMsFiles() {

        // Same guard as removeMsFiles: a direct call does nothing while Add is disabled.
        if (!jButton_Add.isEnabled()) {
            return;
        }
        curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;
        curSelectedFileNames.clear();
        int iNumAdded = 0;
        for (int i = 0; i < curSelectedFileSize; i++) {
            // Left entries read "source (file)"; the String overload of getSourceName returns the
            // text before " (".
            String filePath = jList_selectedFiles.getSelectedValues()[i].toString();
            String sourceName = this.getSourceName(filePath);
            // A source the user has already mapped with Assign is replaced by its assigned source,
            // so later adds follow that earlier choice.
            if (this.localSourceName2globalSourceNameTable.containsKey(sourceName)) {
                sourceName = this.localSourceName2globalSourceNameTable.get(sourceName).toString();
            }
            // An entry is linked to a file only when its parenthesised part equals the file's
            // toString(); if no file in the snapshot matches, nothing is added for that entry.
            for (int j = 0; j < tempFiles.length; j++) {
                if (filePath.contains("(" + tempFiles[j].toString() + ")")) {

                    // If some group owns the source, this places the file in that group at once
                    // and removes it from the pending list; otherwise it does nothing.
                    setSourceNameList(sourceName, tempFiles[j]);

                    int groupIndex = this.getGroupIndexFromSource(sourceName);
                    // When no group owns the source and manual grouping is on, the file goes to
                    // the front of the holding list. A file that is already held is taken off the
                    // pending list but not counted again.
                    if (groupIndex < 0 && this.jCheckBox_ManualGrouping.isSelected()) {
                        this.browseFiles.remove(tempFiles[j]);
                        curSelectedFileNames.add(tempFiles[j].toString());
                        if (!addFiles.contains(tempFiles[j])) {
                            addFiles.add(0, tempFiles[j]);
                            addFileNames.add(0, tempFiles[j].toString());
                            addSourceNames.add(0, sourceName);
                            iNumAdded++;
                        }
                    } else {
                        // An auto-placed file counts as added. With manual grouping off, an
                        // unowned file stays pending and is not counted.
                        if (groupIndex >= 0) {
                            iNumAdded++;
                        }
                    }

                    // Each selected entry is linked to at most one file.
                    break;
                }
            }
        }
        // Example: three entries selected, none of their sources owned by a group, manual grouping
        // off, so iNumAdded stays 0. The alert is shown and the method returns before the lists
        // are refreshed.
        if (curSelectedFileSize > 0 && iNumAdded == 0) {
            JOptionPane.showMessageDialog(this, "<html>DaltaVio attempted to auto-assign your RAW files but the peak list file names must not match.<br><br>Try checking the manual grouping option below and adding again. You can then manually<br>assign RAW files to source file names.</html>", "Alert", JOptionPane.ERROR_MESSAGE);
            return;
        }
        this.createGroupList();
        // Selects the entries that just moved in the right list, using the names collected in
        // curSelectedFileNames.
        jList_groupFiles.setSelectedIndices(this.getGroupIndices());
        updateBrowseList();
        jButton_Add.setEnabled(browseFiles.size() > 0);
        jButton_Remove.setEnabled(this.hasFileInGroup());
        this.getNextButton().setEnabled(this.hasFileInGroup());
    }

    /**
     * Function to add the selected file(s) to custom group if checkbox is
     * checked
     */
    public void assignMsFiles() {
        // All of the work needs Assign to be enabled, but the button states at the end are
        // refreshed in every case.
        if (jButton_Assign.isEnabled()) {
            curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
            // In manual mode combo items read "group : source" and are split at the first " : ".
            // For example "Liver:rep1 : S1" gives group "Liver:rep1" and source "S1". A plain
            // group name leaves curSourceName empty, so nothing is assigned.
            curGroupName = jComboBox_GroupName.getSelectedItem().toString();
            curSourceName = "";
            int colonIndex = curGroupName.indexOf(" : ");
            String tempCurGroupName = curGroupName;
            if (colonIndex > 0) {
                curGroupName = tempCurGroupName.substring(0, colonIndex).trim();
                curSourceName = tempCurGroupName.substring(colonIndex + 3).trim();
            }
            getGroupIndex(curGroupName);
            curSelectedFileNames.clear();
            if (curSelectedFileSize > 0) {
                for (int i = 0; i < curSelectedFileSize; i++) {
                    String strSelected = jList_groupFiles.getSelectedValues()[i].toString().trim();
                    int indexSelected = jList_groupFiles.getSelectedIndices()[i];
                    // Only held "source (file)" entries resolve to a holding index; group, source
                    // and file lines give -1 and are skipped.
                    int fileIndex = addFileNames.indexOf(getResultName(strSelected));
                    String srcName = this.getSourceName(strSelected);
                    if (fileIndex >= 0 && !curSourceName.equals("")) {
                        // Records the parsed source so that later Adds of files with the same
                        // parsed source go to the chosen source.
                        this.localSourceName2globalSourceNameTable.put(srcName, curSourceName);
                        // The chosen source comes from a group's source list, and createGroupNames
                        // registers every such source in sourceNameList, so the index points at
                        // its file list.
                        int index = this.sourceNameList.indexOf(curSourceName);
                        if (!((ArrayList) source2FileList.get(index)).contains((File) addFiles.get(fileIndex))) {
                            ((ArrayList) source2FileList.get(index)).add((File) addFiles.get(fileIndex));
                            groupFileList[this.getGroupIndexFromSource(curSourceName)].add((File) addFiles.get(fileIndex));
                            // The file is added to the group before it is removed from addFiles
                            // inside the type lookup. The name and source lists are then removed
                            // at the same index so all three holding lists stay aligned.
                            groupInstrumentResultTypeList[this.getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(((File) addFiles.remove(fileIndex)).toString()));

                            curSelectedFileNames.add(addFileNames.remove(fileIndex));
                            addSourceNames.remove(fileIndex);
                        }
                        // Every other pending file with the same local source goes to the same
                        // global source. The index steps back after each removal because removals
                        // shift the indices. Files already in the target list stay pending.
                        for (int j = 0; j < addSourceNames.size(); j++) {
                            if (srcName.equals(addSourceNames.get(j)) && !((ArrayList) source2FileList.get(index)).contains((File) addFiles.get(j))) {
                                ((ArrayList) source2FileList.get(index)).add((File) addFiles.get(j));
                                groupFileList[this.getGroupIndexFromSource(curSourceName)].add((File) addFiles.get(j));
                                groupInstrumentResultTypeList[this.getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(((File) addFiles.remove(j)).toString()));
                                curSelectedFileNames.add(addFileNames.remove(j));
                                addSourceNames.remove(j);
                                j--;
                            }
                        }
                    }
                }
            }
            // Rebuilds the right list, selects the moved files and rebuilds the combo, then
            // selects the same "group : source" item again by its full text.
            this.createGroupList();

            jList_groupFiles.setSelectedIndices(this.getGroupIndices());
            this.createGroupNamesNSourceNames();
            jComboBox_GroupName.setSelectedItem(tempCurGroupName);
        }
        this.jButton_Add.setEnabled(this.browseFiles.size() > 0);
        // curFileGroups lists every group name, so this test passes whenever at least one group
        // exists.
        this.jButton_Remove.setEnabled(this.addFiles.size() > 0 || this.curFileGroups().size() > 0);
        this.jButton_Assign.setEnabled((this.addFiles.size() > 0 || this.curFileGroups().size() > 0) && this.jComboBox_GroupName.getSelectedIndex() >= 0);
        this.getNextButton().setEnabled(this.hasFileInGroup());
    }

    /**
     * apply all the settings related to this panel
     */
    @Override
    public void applyUserSettings() {
        // Rebuilds the group arrays from the settings and turns manual grouping off, so the page
        // always opens in automatic mode.
        this.createGroupNames();
        this.jCheckBox_ManualGrouping.setSelected(false);
        this.jComboBox_GroupName.setEnabled(false);
        this.jButton_Assign.setEnabled(false);

        // groupNames was just filled from the same settings list, so each saved name matches at
        // least itself and every group becomes used.
        usedGroupNameList.clear();
        if (this.proteomeUserSettings.getGroupNameList() != null) {
            for (int i = 0; i < this.proteomeUserSettings.getGroupNameList().length; i++) {
                for (int j = 0; j < groupNames.length; j++) {
                    if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);
                    }
                }
            }
        }
        // When files were saved earlier, each group's file, type and source lists are reloaded in
        // place of the empty ones from createGroupNames, and restoreSourceFiles files them under
        // their sources again.
        if (this.proteomeUserSettings.getInstrumentFileList(this.blnIsMSMS) != null) {
            usedGroupNameList.clear();
            for (int i = 0; i < this.proteomeUserSettings.getGroupNameList().length; i++) {
                for (int j = 0; j < groupNames.length; j++) {
                    if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);
                        groupFileList[j] = new ArrayList();
                        groupFileList[j].addAll(this.proteomeUserSettings.getInstrumentFileList(i, this.blnIsMSMS));
                        groupInstrumentResultTypeList[j] = new ArrayList();
                        groupInstrumentResultTypeList[j].addAll(this.proteomeUserSettings.getInstrumentResultTypeList(i, this.blnIsMSMS));
                        groupSourceList[j] = new ArrayList();
                        groupSourceList[j].addAll(this.proteomeUserSettings.getSourceList(i));
                        this.restoreSourceFiles(groupFileList[j]);
                        // Only the first group with a matching name is loaded for each saved
                        // entry.
                        break;
                    }
                }
            }
        }
        FileLogger.getLogger().log(Level.INFO, "size of groupNameList = " + this.proteomeUserSettings.getGroupNameList().length);
        // restoreSourceFiles, called above, reads the mapping table directly from the settings
        // because the local copy is only set at the end.
        this.createGroupList();
        this.tempDir = this.proteomeUserSettings.getTempDir();
        this.setInstrumentFileType(this.proteomeUserSettings.getIntrumentFileType(this.blnIsMSMS));
        // A copy, so edits on this page reach the settings only when update stores it.
        this.localSourceName2globalSourceNameTable = (Hashtable) this.proteomeUserSettings.getHtLocalSource2GlobalSource().clone();
    }

    /**
     * Puts restored instrument files back under their source in source2FileList, using the same
     * source parsing and local-to-global source mapping as when files are added. A file that a
     * source already holds (this page shown again after Next) stays where it is.
     */
    private void restoreSourceFiles(ArrayList _files) {
        Hashtable local2global = this.proteomeUserSettings.getHtLocalSource2GlobalSource();
        for (Iterator itr = _files.iterator(); itr.hasNext();) {
            File file = (File) itr.next();
            // A non-empty result means some source already holds this file.
            if (!this.getSourceName(file).equals(""))
                continue;
            String src = this.proteomeUserSettings.getDaltaVioProteome().parseInstrumentSourceFileName(file,
                    this.proteomeUserSettings.getIntrumentFileType(this.blnIsMSMS));
            if (local2global != null && local2global.containsKey(src)) {
                src = local2global.get(src).toString();
            }
            int index = this.sourceNameList.indexOf(src);
            // A source that is not registered leaves the file only in its group list.
            if (index < 0)
                continue;
            ((ArrayList) this.source2FileList.get(index)).add(file);
        }
    }

    /**
     * True as soon as any group's file list is non-empty; reads groupFileList, so
     * applyUserSettings must have run first.
     */
    public boolean hasFileInGroup() {
        for (int i = 0; i < this.groupFileList.length; i++) {
            if (!groupFileList[i].isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * returns true if all source files are assigned with at least one
     * instrument file...
     */
    @Override
    public boolean isInputValid() {
        // Every registered source needs at least one file; with no sources registered the page
        // counts as valid.
        Iterator itr = this.source2FileList.iterator();
        while (itr.hasNext()) {
            ArrayList tList = (ArrayList) itr.next();
            if (tList.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getMessage() {
        // The text for the case where isInputValid returns false, meaning at least one source has
        // no files.
        return "Some source files have no instrument files assigned to them.\n" + "Do you want to ignore them and continue to next page?\n";
    }

    @Override
    public void update() {
        // Saves the type, resets the per-group lists to one list per group, then appends each
        // group's files and types in group order.
        this.proteomeUserSettings.setInstrumentFileType(this.getInstrumentFileType(), this.blnIsMSMS);
        this.proteomeUserSettings.initInstrumentFileList(this.groupFileList.length, false);
        for (int i = 0; i < this.groupFileList.length; i++) {
            this.proteomeUserSettings.getInstrumentFileList(i, this.blnIsMSMS).addAll(this.groupFileList[i]);
            this.proteomeUserSettings.getInstrumentResultTypeList(i, this.blnIsMSMS).addAll(this.groupInstrumentResultTypeList[i]);
        }
        // Also saves the flat per-file lists built from the source lists.
        this.setInstrumentFiles();
        this.proteomeUserSettings.setHtLocalSource2GlobalSource(this.localSourceName2globalSourceNameTable);
        this.proteomeUserSettings.setTempDir(tempDir);
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    /**
     * Builds five parallel lists with one row per file. Rows are walked in sourceNameList order,
     * and sources that no group owns are skipped. Each row holds the file, its result type,
     * source, sample and replicate.
     */
    private void setInstrumentFiles() {
        ArrayList instrumentFileList = new ArrayList();
        ArrayList instrumentResultTypeList = new ArrayList();
        ArrayList instrumentSourceNameList = new ArrayList();
        ArrayList instrumentSampleNameList = new ArrayList();
        ArrayList instrumentReplicateNumberList = new ArrayList();

        for (int j = 0; j < this.sourceNameList.size(); j++) {
            String sourceName = (String) this.sourceNameList.get(j).toString();
            int groupIndex = this.getGroupIndexFromSource(sourceName);

            if (groupIndex >= 0) {
                String sampleName = this.getSampleName(groupIndex);
                String replicateNumber = this.getReplicateNumber(groupIndex);
                Iterator itr = ((ArrayList) this.source2FileList.get(j)).iterator();
                while (itr.hasNext()) {
                    File tempFile = (File) itr.next();
                    // Depends on the group's file list and type list staying aligned: the type is
                    // taken at the file's position in the file list.
                    String resultType = (String) this.groupInstrumentResultTypeList[groupIndex].get(this.groupFileList[groupIndex].indexOf(tempFile));
                    instrumentFileList.add(tempFile);
                    instrumentResultTypeList.add(resultType);
                    instrumentSourceNameList.add(sourceName);
                    instrumentSampleNameList.add(sampleName);
                    instrumentReplicateNumberList.add(replicateNumber);
                }
            }
        }
        this.proteomeUserSettings.setInstrumentFiles(instrumentFileList, this.blnIsMSMS);
        this.proteomeUserSettings.setIntrumentResultTypes(instrumentResultTypeList, this.blnIsMSMS);
        this.proteomeUserSettings.setInstrumentSourceNameList(instrumentSourceNameList, this.blnIsMSMS);
        this.proteomeUserSettings.setInstrumentSampleNameList(instrumentSampleNameList, this.blnIsMSMS);
        this.proteomeUserSettings.setIntrumentReplicateNumberList(instrumentReplicateNumberList, this.blnIsMSMS);
    }

    /**
     * Example: "Liver:rep1" has ":rep" at index 5, which gives "Liver". A name without ":rep", or
     * with it at index 0, is returned whole.
     */
    private String getSampleName(int _groupIndex) {
        int index = groupNames[_groupIndex].lastIndexOf(":rep");
        if (index > 0) {
            return groupNames[_groupIndex].substring(0, index).trim();
        } else {
            return groupNames[_groupIndex];
        }
    }

    /**
     * Example: "Liver:rep1" gives "rep1", the text after the colon. As with getSampleName, the
     * whole name is returned when ":rep" is missing or at index 0.
     */
    private String getReplicateNumber(int _groupIndex) {
        int index = groupNames[_groupIndex].lastIndexOf(":rep");
        if (index > 0) {
            return groupNames[_groupIndex].substring(index + 1).trim();
        } else {
            return groupNames[_groupIndex];
        }
    }

    /**
     * returns the name of the panel
     */
    @Override
    public String getName() {
        return "SelectMSFileForParsing";
    }

    /**
     * returns whether this panel should be skipped or not
     */
    @Override
    public boolean skipLCMS() {
        // The page is skipped unless the settings select MS-only instrument files.
        return !this.proteomeUserSettings.isUseMSOnlyInstrumentFiles();
    }

    /**
     * Opens at the remembered folder and allows both files and folders, so getSelectedFiles can
     * expand folders; it returns null only on Cancel.
     */
    private JFileChooser getFileChooser(String _instrumentFileType, boolean _blnMulti) {
        JFileChooser fileChooser = new JFileChooser(this.tempDir);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fileChooser.setMultiSelectionEnabled(_blnMulti);
        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.CANCEL_OPTION) {
            return null;
        }
        return fileChooser;
    }

    /**
     * Folders are expanded one level only, not recursively, and both their contents and plain
     * files pass through isRightFile.
     */
    private ArrayList getSelectedFiles(File[] _selectedFiles) {
        ArrayList files = new ArrayList();
        for (int i = 0; i < _selectedFiles.length; i++) {
            File f = _selectedFiles[i];
            if (f.isDirectory()) {
                File[] fList = f.listFiles();
                for (int j = 0; j < fList.length; j++) {
                    if (this.isRightFile(fList[j])) {
                        files.add(fList[j]);
                    }
                }
            } else if (this.isRightFile(f)) {
                files.add(f);
            }
        }
        return files;
    }

    /**
     * Keeps a folder if it holds sequest.params or any other .params file; otherwise the folder is
     * left out, with a log entry and an alert.
     */
    private ArrayList getSelectedDirectories(File[] _selectedDirectories) {
        ArrayList files = new ArrayList();
        for (int i = 0; i < _selectedDirectories.length; i++) {
            File f = _selectedDirectories[i];
            if (f.isDirectory()) {
                String sSeqParams = f.getAbsoluteFile() + File.separator + "sequest.params";
                File fSequestParams = new File(sSeqParams);
                if (fSequestParams.exists()) {
                    files.add(f);
                } else {
                    if (this.getParamsFile(f) != null) {
                        files.add(f);
                    } else {
                        FileLogger.getLogger().log(Level.SEVERE, "The .params file not found in directory: " + f.getAbsolutePath());
                        JOptionPane optionPane = new JOptionPane();
                        JOptionPane.showMessageDialog(null, "The .params file not found in directory:\n" + f.getAbsolutePath(), "Alert", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        return files;
    }

    /**
     * The filter already keeps only .params names, so the first entry listed is returned.
     * listFiles gives no guaranteed order, so with several .params files any one of them may be
     * picked.
     */
    private File getParamsFile(File _dir) {
        File[] fList = _dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".params");
            }
        });
        for (int j = 0; j < fList.length; j++) {
            if (fList[j].getName().endsWith(".params")) {
                return fList[j];
            }
        }
        return null;
    }

    /**
     * The check ignores case and looks for the extension anywhere in the name, so "a.MzXml" and
     * "a.mzXML.bak" both pass when the type is ".mzXML". Any other type rejects every file.
     */
    private boolean isRightFile(File _file) {
        if (this.proteomeUserSettings.getIntrumentFileType(this.blnIsMSMS).equals(".mzXML")
                && _file.getName().toUpperCase().contains(".MZXML")) {
            return true;
        }
        if (this.proteomeUserSettings.getIntrumentFileType(this.blnIsMSMS).equals(".mzML")
                && _file.getName().toUpperCase().contains(".MZML")) {
            return true;
        }
        return false;
    }

    /**
     * Gives the positions in the left list whose text contains "(name)" for a name in
     * curSelectedFileNames, so that the files just sent back are selected again.
     */
    private int[] getBrowseIndices() {
        ArrayList indicesList = new ArrayList();
        for (int i = 0; i < this.tempSourceNResult.length; i++) {
            String strLine = this.tempSourceNResult[i].trim();
            for (int j = 0; j < curSelectedFileNames.size(); j++) {
                if (strLine.contains("(" + curSelectedFileNames.get(j).toString() + ")")) {
                    indicesList.add(new Integer(i));
                    break;
                }
            }
        }
        int[] indices = new int[indicesList.size()];
        for (int j = 0; j < indicesList.size(); j++) {
            indices[j] = ((Integer) indicesList.get(j)).intValue();
        }
        return indices;
    }

    /**
     * Entries with parentheses are held "source (file)" entries and are matched on "(name)".
     * Group, source and file lines are compared whole after trimming, so a file line "
     * /d/a.mzXML" matches "/d/a.mzXML".
     */
    private int[] getGroupIndices() {
        ArrayList indicesList = new ArrayList();
        for (int i = 0; i < this.groupFileNames.length; i++) {
            String strLine = this.groupFileNames[i];
            for (int j = 0; j < curSelectedFileNames.size(); j++) {
                if (strLine.contains("(") && strLine.contains(")")) {
                    if (strLine.contains("(" + curSelectedFileNames.get(j).toString() + ")")) {
                        indicesList.add(new Integer(i));
                        break;
                    }
                } else {
                    if (strLine.trim().equals(curSelectedFileNames.get(j).toString())) {
                        indicesList.add(new Integer(i));
                        break;
                    }
                }
            }
        }
        int[] indices = new int[indicesList.size()];
        for (int j = 0; j < indicesList.size(); j++) {
            indices[j] = ((Integer) indicesList.get(j)).intValue();
        }
        return indices;
    }

    /**
     * The held entries come first, then the tree from curFileGroups. A new model is set each time
     * so the JList picks up the new array.
     */
    private void createGroupList() {
        ArrayList tempList = new ArrayList();
        for (int i = 0; i < addFileNames.size(); i++) {
            tempList.add(addSourceNames.get(i).toString() + " (" + addFileNames.get(i).toString() + ")");
        }
        tempList.addAll(this.curFileGroups());
        this.groupFileNames = new String[tempList.size()];
        tempList.toArray(this.groupFileNames);
        jList_groupFiles.setModel(new AbstractListModel() {
            @Override
            public int getSize() {
                return groupFileNames.length;
            }

            @Override
            public Object getElementAt(int i) {
                return groupFileNames[i];
            }
        });
    }

    /**
     * The parser fills two aligned lists, sources and result names. tempSourceNResult has one slot
     * per pending file, so the parser must not return more pairs than there are files.
     */
    private void createBrowseList() {

        ArrayList alNormalSourceFileNames = new ArrayList();
        ArrayList alNormalInstrumentFileNames = new ArrayList();
        this.proteomeUserSettings.getDaltaVioProteome().parseInstrumentSourceFileNames(this.browseFiles, this.getInstrumentFileType(), alNormalSourceFileNames, alNormalInstrumentFileNames);

        this.tempSourceNResult = new String[browseFiles.size()];
        Iterator sourceItr = alNormalSourceFileNames.iterator();
        Iterator resultItr = alNormalInstrumentFileNames.iterator();
        int i = 0;
        String resultName = "";
        String sourceName = "";
        String resultType = this.getInstrumentFileType();
        while (sourceItr.hasNext()) {
            resultName = resultItr.next().toString();
            sourceName = sourceItr.next().toString();
            this.tempSourceNResult[i] = sourceName + " (" + resultName + ")";

            // Both tables are keyed by result name. The type feeds the group type lists when files
            // are placed, and the source lets updateBrowseList rebuild entries without parsing
            // sources again.
            resultName2resultTypeTable.put(resultName, resultType);
            resultName2sourceNameTable.put(resultName, sourceName);
            i++;
        }

        for (int j = 0; j < browseFiles.size(); j++) {
            browseFile2resultTypeTable.put(browseFiles.get(j), this.proteomeUserSettings.getResultFileType(resultType));
        }

        // Snapshot of the pending files; addMsFiles matches the text of each entry against it.
        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);
        jList_selectedFiles.setModel(new AbstractListModel() {
            @Override
            public int getSize() {
                return tempSourceNResult.length;
            }

            @Override
            public Object getElementAt(int i) {
                return tempSourceNResult[i].toString();
            }
        });
        // Selects every entry, so a following Add takes all the browsed files by default.
        jList_selectedFiles.setSelectionInterval(0, browseFiles.size() - 1);
    }

    /**
     * Parses only each file's result name and gets its source from the table filled at browse
     * time. After sorting, entry positions no longer match tempFiles positions, which is why
     * addMsFiles matches by text.
     */
    private void updateBrowseList() {
        String resultName = "";
        String sourceName = "";
        ArrayList tempStringList = new ArrayList();
        for (int i = 0; i < browseFiles.size(); i++) {
            resultName = this.proteomeUserSettings.getDaltaVioProteome().parseInstrumentFileName((File) browseFiles.get(i), this.getInstrumentFileType());
            sourceName = (String) this.resultName2sourceNameTable.get(resultName);
            tempStringList.add(sourceName + " (" + resultName + ")");
        }
        Collections.sort(tempStringList);
        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);
        this.tempSourceNResult = new String[tempStringList.size()];
        tempStringList.toArray(this.tempSourceNResult);

        jList_selectedFiles.setModel(new AbstractListModel() {
            @Override
            public int getSize() {
                return tempSourceNResult.length;
            }

            @Override
            public Object getElementAt(int i) {
                return tempSourceNResult[i].toString();
            }
        });
        jList_selectedFiles.setSelectionInterval(0, browseFiles.size() - 1);
    }

    /**
     * Sizes the per-group arrays to the settings' group count and fills each group's source list.
     * Each new source is registered once, at the front of both sourceNameList and source2FileList,
     * so the two stay aligned. Those lists are not cleared, so sources from earlier calls keep
     * their files.
     */
    private void createGroupNames() {
        int size = this.proteomeUserSettings.getGroupNameList().length;
        groupNames = new String[size];
        this.groupFileList = new ArrayList[size];
        this.groupInstrumentResultTypeList = new ArrayList[size];
        this.groupSourceList = new ArrayList[size];
        for (int i = 0; i < size; i++) {
            groupNames[i] = this.proteomeUserSettings.getGroupNameListValue(i);
            this.groupFileList[i] = new ArrayList();
            this.groupInstrumentResultTypeList[i] = new ArrayList();
            this.groupSourceList[i] = new ArrayList();
            this.groupSourceList[i].addAll(this.proteomeUserSettings.getSourceList(i));
            //maintain both sourcelist and source2fileList:
            //register each new source with an empty file list
            for (int j = 0; j < groupSourceList[i].size(); j++) {
                String srcName = (String) groupSourceList[i].get(j);
                if (!this.sourceNameList.contains(srcName)) {
                    sourceNameList.add(0, srcName);
                    ArrayList tempList = new ArrayList();
                    source2FileList.add(0, tempList);
                }
            }
        }

        FileLogger.getLogger().log(Level.INFO, "Created Group Size = " + size);
    }

    /**
     * With manual grouping on, the combo lists one "group : source" item for each source of each
     * used group, in groupNames order. With it off, the combo shows the plain group names and
     * stays disabled.
     */
    private void createGroupNamesNSourceNames() {

        if (jCheckBox_ManualGrouping.isSelected()) {
            jComboBox_GroupName.setEnabled(true);
            jButton_Assign.setEnabled(true);
            ArrayList names = new ArrayList();
            for (int i = 0; i < groupNames.length; i++) {
                for (int j = 0; j < usedGroupNameList.size(); j++) {
                    String gpName = usedGroupNameList.get(j).toString();
                    if (groupNames[i].equals(gpName)) {
                        if (groupSourceList[i] != null) {
                            for (int k = 0; k < groupSourceList[i].size(); k++) {
                                String srcName = groupSourceList[i].get(k).toString();
                                names.add(gpName + " : " + srcName);
                            }
                        }
                    }
                }
            }
            String[] newGroupNames = new String[names.size()];
            names.toArray(newGroupNames);
            jComboBox_GroupName.setModel(new DefaultComboBoxModel(newGroupNames));
        } else {
            jComboBox_GroupName.setModel(new DefaultComboBoxModel(groupNames));
            jComboBox_GroupName.setEnabled(false);
            jButton_Assign.setEnabled(false);
        }

    }

    /**
     * Builds the tree text for the right list: the group name, then each source indented 3 spaces,
     * then each of its files indented 6. For example: "Liver:rep1", "   S1", "      /d/a.mzXML".
     */
    private ArrayList curFileGroups() {
        ArrayList curFileGrp = new ArrayList();
        for (int j = 0; j < groupNames.length; j++) {
            String gpName = groupNames[j];
            curFileGrp.add(gpName);
            if (groupSourceList[j] != null) {
                for (int k = 0; k < groupSourceList[j].size(); k++) {
                    String srcName = groupSourceList[j].get(k).toString();
                    curFileGrp.add("   " + srcName);
                    int index = sourceNameList.indexOf(srcName);
                    if (index >= 0) {
                        ArrayList tempFileList = (ArrayList) source2FileList.get(index);
                        for (int m = 0; m < tempFileList.size(); m++) {
                            curFileGrp.add("      " + tempFileList.get(m).toString());
                        }
                    }
                }
            } else {
                FileLogger.getLogger().log(Level.SEVERE, "groupSourceList[j] = null");
            }
        }
        return curFileGrp;
    }

    /**
     * Returns the first exact match, or -1 when no group has that name.
     */
    private int getGroupIndex(String _groupName) {
        for (int j = 0; j < groupNames.length; j++) {
            if (groupNames[j].equals(_groupName)) {
                return (int) j;
            }
        }
        return -1;
    }

    /**
     * Returns the first group whose source list contains the name, or -1; a source listed under
     * two groups always resolves to the earlier one.
     */
    private int getGroupIndexFromSource(String _srcName) {
        for (int i = 0; i < groupSourceList.length; i++) {
            if (groupSourceList[i] != null) {
                Iterator itr = groupSourceList[i].iterator();
                while (itr.hasNext()) {
                    String srcName = itr.next().toString();
                    if (srcName.equals(_srcName)) {
                        return (int) i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Compares the path text of each file and returns its position in the group's file list, or -1
     * when the list is empty or has no match.
     */
    private int getFileIndex(int _fileGroupIndex, String _fileName) {
        Iterator itr = null;
        int fileIndex = -1;
        if (!groupFileList[_fileGroupIndex].isEmpty()) {
            itr = groupFileList[_fileGroupIndex].iterator();
            while (itr.hasNext()) {
                fileIndex += 1;
                String fileName = itr.next().toString();
                if (fileName.equals(_fileName)) {
                    return (int) fileIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Works like getFileIndex, but over the group's source list.
     */
    private int getSourceIndex(int _sourceGroupIndex, String _srcName) {
        Iterator itr = null;
        int sourceIndex = -1;
        if (!groupSourceList[_sourceGroupIndex].isEmpty()) {
            itr = groupSourceList[_sourceGroupIndex].iterator();
            while (itr.hasNext()) {
                sourceIndex += 1;
                String srcName = itr.next().toString();
                if (srcName.equals(_srcName)) {
                    return (int) sourceIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Scans every source's file list using File.equals and returns "" when no source holds the
     * file; restoreSourceFiles relies on that empty result.
     */
    private String getSourceName(File _resultFile) {
        for (int i = 0; i < source2FileList.size(); i++) {
            Iterator itr = ((ArrayList) source2FileList.get(i)).iterator();
            while (itr.hasNext()) {
                File tempFile = (File) itr.next();
                if (tempFile.equals(_resultFile)) {
                    return (String) sourceNameList.get(i);
                }
            }
        }
        return "";
    }

    /**
     * Moves the group to the front, so each name appears at most once.
     */
    private void setUsedGroupNameList(String _curGroupName) {
        if (usedGroupNameList.contains(_curGroupName)) {
            usedGroupNameList.remove(_curGroupName);
        }
        usedGroupNameList.add(0, _curGroupName);
    }

    /**
     * Acts only when a group owns the source. The file is added to that group and its source
     * unless it is already there, and a new source is registered at the front of both source
     * lists.
     */
    private void setSourceNameList(String _curSourceName, File _curResultFile) {
        int groupIndex = this.getGroupIndexFromSource(_curSourceName);
        if (groupIndex >= 0) {
            this.browseFiles.remove(_curResultFile);
            setUsedGroupNameList(groupNames[groupIndex]);
            if (!groupFileList[groupIndex].contains(_curResultFile)) {
                groupFileList[groupIndex].add(_curResultFile);
                this.groupInstrumentResultTypeList[groupIndex].add(this.resultName2resultTypeTable.get(_curResultFile.toString()));

                if (!sourceNameList.contains(_curSourceName)) {
                    sourceNameList.add(0, _curSourceName);
                    ArrayList tempList = new ArrayList();
                    tempList.add(_curResultFile);
                    source2FileList.add(0, tempList);
                } else {
                    int index = sourceNameList.indexOf(_curSourceName);
                    if (index >= 0) {
                        ((ArrayList) source2FileList.get(index)).add(_curResultFile);
                    }
                }

            }
            // Recorded even when the file was already placed, so that it is still selected in the
            // right list afterwards.
            curSelectedFileNames.add(_curResultFile.toString());

        }
    }

    /**
     * Example: "S1 (/d/a.mzXML)" gives "S1"; text without " (" gives "".
     */
    private String getSourceName(String _sNrPath) {
        int sourceIndex = _sNrPath.indexOf(" (");
        if (sourceIndex >= 0) {
            return _sNrPath.substring(0, sourceIndex);
        } else {
            return "";
        }
    }

    /**
     * Takes the text from after the first " (" up to the last ")". For example, "S1 (/d/a.mzXML)"
     * gives "/d/a.mzXML". Text missing either marker gives "".
     */
    private String getResultName(String _sNrPath) {
        int sourceIndex = _sNrPath.indexOf(" (");
        int resultIndex = _sNrPath.lastIndexOf(")");
        if (sourceIndex >= 0 && resultIndex >= 0) {
            return _sNrPath.substring(sourceIndex + 2, resultIndex);
        } else {
            return "";
        }
    }

    /**
     * get the instrument file type selected in the combo box
     */
    private String getInstrumentFileType() {
        // Maps the combo's display text to the extension used elsewhere in this class; any other
        // item gives the unknown marker, which isRightFile never accepts.
        String fType = this.jComboBox_InstrumentFileType.getSelectedItem().toString().trim();
        if (fType.equals("mzXML(.mzXML)")) {
            return ".mzXML";
        } else if (fType.equals("mzML(.mzML)")) {
            return ".mzML";
        } else {
            return "INSTRUMENT_FILE_TYPE_UNKNOWN";
        }
    }

    /**
     * select the combo box entry matching the given instrument file type
     *
     * @param _instrumFileType
     */
    private void setInstrumentFileType(String _instrumFileType) {
        // Any other type leaves the current combo selection as it is.
        if (_instrumFileType.equals(".mzXML")) {
            this.jComboBox_InstrumentFileType.setSelectedItem("mzXML(.mzXML)");
        } else if (_instrumFileType.equals(".mzML")) {
            this.jComboBox_InstrumentFileType.setSelectedItem("mzML(.mzML)");
        }
    }
    /**
     * Keyed by file path text or result name. Filled by createBrowseList and read when a file's
     * result type is added to a group.
     */
    private Hashtable resultName2resultTypeTable = new Hashtable();
    private Hashtable resultName2sourceNameTable = new Hashtable();
    private Hashtable browseFile2resultTypeTable = new Hashtable();
    /**
     * One file list per registered source, at the same index as sourceNameList; both lists are
     * always inserted into together at the front.
     */
    private ArrayList source2FileList = new ArrayList();
    private ArrayList sourceNameList = new ArrayList();
    private int curSelectedFileSize = 0;
    /**
     * Names of the files moved by the last action, used to select them again in either list.
     */
    private ArrayList curSelectedFileNames = new ArrayList();
    private String curGroupName;
    private String curSourceName;
    /**
     * Groups that received files, most recent first; the remove path and the manual combo read it.
     */
    private ArrayList usedGroupNameList = new ArrayList();
    /**
     * Indexed like groupNames; a group's file list and type list must stay the same length and in
     * the same order.
     */
    private ArrayList groupSourceList[];
    private ArrayList groupFileList[];
    private ArrayList groupInstrumentResultTypeList[];
    private String[] groupNames;
    /**
     * Files waiting in the left list; removed files go back to its front.
     */
    private ArrayList browseFiles = new ArrayList();
    /**
     * Files, their path text and their parsed source names, held for manual assignment; the three
     * lists share indices.
     */
    private ArrayList addFiles = new ArrayList();
    private ArrayList addFileNames = new ArrayList();
    private ArrayList addSourceNames = new ArrayList();
    /**
     * Display text of the left list, one "source (file)" entry per pending file.
     */
    private String[] tempSourceNResult;
    private File[] tempFiles;
    /**
     * Display text of the right list: held entries followed by the group tree.
     */
    private String[] groupFileNames;
    private File tempDir;
    private ProteomeUserSettings proteomeUserSettings;
// Variables declaration - do not modify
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
// End of variables declaration
}
