/*
 * Provides a wizard page where the user finds search-result files, moves them from an "available"
 * list into a pending list or into named sample groups, and writes the resulting assignments into
 * ProteomeUserSettings. Browse fills the left list, Add moves selected rows right, Remove sends
 * them back, and Assign places pending rows, sources or whole groups under the group chosen in the
 * combo box. All of these share one model: parallel per-group arrays indexed like groupNames, the
 * used group and source lists with their file lists, and three parallel pending lists. The
 * constructor must build the group names before the widgets. applyUserSettings must run before Add
 * or Assign, because it creates the local-to-global source table; update later flattens the model
 * back into the settings.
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
 * A wizard page whose rows use fixed text shapes that later parsing relies on: "source (result
 * path)" for browsed and pending files, and in the group tree a group name, a source indented
 * three spaces, and a file path indented six.
 */
public class SelectTargetFileForParsing extends LabelPanel {

    /** Creates new form SelectTargetFileForParsing */
    public SelectTargetFileForParsing(ProteomeUserSettings _pUserSettings) {
        proteomeUserSettings = _pUserSettings;
        // Must run before initComponents, which builds the group combo from the groupNames array
        // created here.
        createGroupNames();
        initComponents();
        // Replaces the four-entry model that initComponents puts in this combo with the configured
        // list of result file types.
        jComboBox_ResultFileType.setModel(new DefaultComboBoxModel(DaltaVioConstants.SILAC_INPUT_RESULT_FILE_TYPES));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Add, Remove and Assign start disabled; browsing, adding and assigning turn them on as
        // their lists fill.
        jScrollPane1 = new JScrollPane();
        jList_selectedFiles = new JList();
        jScrollPane2 = new JScrollPane();
        jList_groupFiles = new JList();
        jButton_Add = new JButton();
        jButton_Remove = new JButton();
        jButton_Browse = new JButton();
        jLabel1 = new JLabel();
        jButton_Assign = new JButton();
        jComboBox_GroupName = new JComboBox();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jComboBox_ResultFileType = new JComboBox();
        jLabel6 = new JLabel();
        jCheckBox_ManualGrouping = new JCheckBox();

        jScrollPane1.setViewportView(jList_selectedFiles);

        jScrollPane2.setViewportView(jList_groupFiles);

        jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Add.setText("Add");
        jButton_Add.setEnabled(false);
        jButton_Add.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton_AddActionPerformed(evt);
            }
        });

        jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Remove.setText("Remove");
        jButton_Remove.setEnabled(false);
        jButton_Remove.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton_RemoveActionPerformed(evt);
            }
        });

        jButton_Browse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Browse.setText("Browse");
        jButton_Browse.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton_BrowseActionPerformed(evt);
            }
        });

        jLabel1.setText("List of Samples ");

        jButton_Assign.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Assign.setText("Assign Files to Sample ");
        jButton_Assign.setEnabled(false);
        jButton_Assign.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton_AssignActionPerformed(evt);
            }
        });

        // Shows the plain group names; createGroupNamesNSourceNames later swaps this model for one
        // that can also hold "group : source" entries.
        jComboBox_GroupName.setModel(new DefaultComboBoxModel(groupNames));
        jComboBox_GroupName.setMaximumSize(new Dimension(28, 20));
        jComboBox_GroupName.setMinimumSize(new Dimension(28, 20));
        jComboBox_GroupName.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jComboBox_GroupNameActionPerformed(evt);
            }
        });

        jLabel2.setFont(new Font("Tahoma", 1, 12));
        jLabel2.setText("Please locate your TARGET results files and add them to the project,");

        jLabel3.setText(" Available Results Files");

        jLabel4.setText(" Files Assigned to External Replicates");

        jLabel5.setFont(new Font("Tahoma", 1, 12));
        jLabel5.setText("assigning them to external replicates as necessary.");

        jComboBox_ResultFileType.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox_ResultFileType.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jComboBox_ResultFileTypeActionPerformed(evt);
            }
        });

        jLabel6.setText("Result File Type");

        jCheckBox_ManualGrouping.setText("Manually group search results files to source");
        jCheckBox_ManualGrouping.setOpaque(false);
        // Ticking or clearing the box only rebuilds the group combo, adding or dropping the
        // per-source entries that Assign can target.
        jCheckBox_ManualGrouping.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jCheckBox_ManualGroupingActionPerformed(evt);
            }
        });

        // Lays out two columns: the available list with Add and Remove beside it, the type combo,
        // Browse and the checkbox on the left; the group list, group combo and Assign on the
        // right.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createSequentialGroup().addContainerGap().add(jLabel5, GroupLayout.PREFERRED_SIZE, 386, GroupLayout.PREFERRED_SIZE))
                                .add(layout.createSequentialGroup().addContainerGap().add(jLabel2, GroupLayout.PREFERRED_SIZE, 434, GroupLayout.PREFERRED_SIZE))
                                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(layout.createSequentialGroup().add(10, 10, 10)
                                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                                                                        .add(layout.createSequentialGroup()
                                                                                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE)
                                                                                .add(18, 18, 18)
                                                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                                        .add(jButton_Remove, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
                                                                                        .add(jButton_Add, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE))))
                                                                .addPreferredGap(LayoutStyle.RELATED, 12, GroupLayout.PREFERRED_SIZE))
                                                        .add(layout.createSequentialGroup().addContainerGap()
                                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(jCheckBox_ManualGrouping, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
                                                                        .add(layout.createSequentialGroup().add(jLabel6, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED))
                                                                        .add(layout.createSequentialGroup().add(jComboBox_ResultFileType, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)))))
                                                .add(layout.createSequentialGroup().addContainerGap().add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE).add(284, 284, 284)))
                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                                                .add(jLabel1)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(GroupLayout.TRAILING, jScrollPane2, GroupLayout.PREFERRED_SIZE, 311, GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel4, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE))
                                                .add(jComboBox_GroupName, 0, 311, Short.MAX_VALUE))))
                        .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .add(4, 4, 4)
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(jLabel4))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createSequentialGroup()
                                        .add(58, 58, 58)
                                        .add(jButton_Add, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                        .add(48, 48, 48)
                                        .add(jButton_Remove, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 248, GroupLayout.PREFERRED_SIZE)
                                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel6).add(jLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jComboBox_ResultFileType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jComboBox_GroupName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .add(18, 18, 18)
                        .add(jCheckBox_ManualGrouping)));
    }// </editor-fold>

    private void jComboBox_GroupNameActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jComboBox_GroupNameActionPerformed
        // Assign needs something on the right (pending files or grouped entries) and a chosen
        // combo item; the same test is repeated after every Add, Remove and Assign.
        jButton_Assign.setEnabled((addFiles.size() > 0 || curFileGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex() >= 0);
    }// GEN-LAST:event_jComboBox_GroupNameActionPerformed

    private void jComboBox_ResultFileTypeActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jComboBox_ResultFileTypeActionPerformed
        // The choice is written to the settings at once, since the chooser mode, the directory
        // rule and the extension filter all read the type from there rather than from the combo.
        proteomeUserSettings.setResultFileType(jComboBox_ResultFileType.getSelectedItem().toString());
    }// GEN-LAST:event_jComboBox_ResultFileTypeActionPerformed

    private void jCheckBox_ManualGroupingActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCheckBox_ManualGroupingActionPerformed
        createGroupNamesNSourceNames();
    }// GEN-LAST:event_jCheckBox_ManualGroupingActionPerformed

    private void jButton_BrowseActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButton_BrowseActionPerformed
        browseTargetFiles();
    }// GEN-LAST:event_jButton_BrowseActionPerformed

    private void jButton_AddActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButton_AddActionPerformed
        addTargetFiles();
    }// GEN-LAST:event_jButton_AddActionPerformed

    private void jButton_RemoveActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButton_RemoveActionPerformed
        removeTargetFiles();
    }// GEN-LAST:event_jButton_RemoveActionPerformed

    private void jButton_AssignActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButton_AssignActionPerformed
        assignTargetFiles();
    }// GEN-LAST:event_jButton_AssignActionPerformed

    /**
     * Opens the chooser and turns its selection into a fresh available list. For the .out type the
     * chooser only offers directories and keeps those holding a params file; for other types it
     * keeps matching files, including the direct children of chosen folders. createBrowseList
     * replaces the previous available list rather than extending it.
     */
    public void browseTargetFiles() {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        proteomeUserSettings.getDaltaVioProteome().setNormalParseStep();
        JFileChooser fileChooser = getFileChooser(proteomeUserSettings.getResultFileType(), true);
        // A cancelled dialog leaves every list as it was and only restores the cursor.
        if (fileChooser == null) {
            setCursor(Cursor.getDefaultCursor());
            return;
        }

        ArrayList newBrowse = new ArrayList();
        if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)")) {
            newBrowse.addAll(getSelectedDirectories(fileChooser.getSelectedFiles()));
        } else {
            newBrowse.addAll(getSelectedFiles(fileChooser.getSelectedFiles()));
        }

        createBrowseList(newBrowse);
        // Remembers the folder so the next chooser opens there; update later stores it in the
        // settings.
        tempDir = fileChooser.getCurrentDirectory();
        jButton_Add.setEnabled(browseFiles.size() > 0);

        getNextButton().setEnabled(goNext());

        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Runs in two passes over the selected left rows. The first counts the distinct sources that
     * are not yet used, so the file limit can be checked before anything moves. The second moves
     * each file into the model. If the limit would be exceeded, nothing changes and an alert is
     * shown.
     */
    public void addTargetFiles() {
        if (jButton_Add.isEnabled()) {
            curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;
            curSelectedFileNames.clear();
            int requestedFileNum = 0;
            ArrayList newSourceNameList = new ArrayList();
            String filePath, sourceName;
            for (int i = 0; i < curSelectedFileSize; i++) {
                filePath = jList_selectedFiles.getSelectedValues()[i].toString();
                sourceName = this.getSourceName(filePath);
                // A source name that Assign has already mapped onto another source is counted and
                // stored under that target source instead.
                if (localSourceName2globalSourceNameTable.containsKey(sourceName)) {
                    sourceName = localSourceName2globalSourceNameTable.get(sourceName).toString();
                }
                // Example: rows "A (a1)", "A (a2)" and "B (b)" with A already used give
                // requestedFileNum 1, because only B is new and each source counts once.
                if (!usedSourceNameList.contains(sourceName) && !newSourceNameList.contains(sourceName)) {
                    requestedFileNum++;
                    newSourceNameList.add(sourceName);
                }
            }
            // The limit is tested on the running total kept in the settings plus the new sources,
            // and it counts sources, not files.
            requestedFileNum = proteomeUserSettings.getNumRequestedFiles() + requestedFileNum;
            FileLogger.getLogger().log(Level.INFO, "Total num of files is about to be added(sourceFiles) = " + requestedFileNum);
            if (proteomeUserSettings.isNumRequestedFilesWithinLimit(requestedFileNum)) {
                proteomeUserSettings.setNumRequestedFiles(requestedFileNum);
                FileLogger.getLogger().log(Level.INFO, "Num requested files(sourceFiles) = " + requestedFileNum);
                for (int i = 0; i < curSelectedFileSize; i++) {
                    filePath = jList_selectedFiles.getSelectedValues()[i].toString();
                    sourceName = this.getSourceName(filePath);
                    if (localSourceName2globalSourceNameTable.containsKey(sourceName)) {
                        sourceName = localSourceName2globalSourceNameTable.get(sourceName).toString();
                    }
                    // Rows are matched to files by looking for the file's string form in
                    // parentheses, so row order and tempFiles order do not need to agree.
                    for (int j = 0; j < tempFiles.length; j++) {
                        if (filePath.contains("(" + tempFiles[j].toString() + ")")) {
                            browseFiles.remove(tempFiles[j]);
                            curSelectedFileNames.add(tempFiles[j].toString());
                            // A file of a source that is already used joins that source's file
                            // list and the group holding the source, and its result type is
                            // appended in step so file and type lists keep the same indices.
                            if (usedSourceNameList.contains(sourceName)) {
                                int index = usedSourceNameList.indexOf(sourceName);
                                if (!((ArrayList) source2FileList.get(index)).contains(tempFiles[j])) {
                                    ((ArrayList) source2FileList.get(index)).add(tempFiles[j]);
                                    groupFileList[this.getGroupIndexFromSource(sourceName)].add(tempFiles[j]);
                                    groupResultTypeList[this.getGroupIndexFromSource(sourceName)].add(resultName2resultTypeTable.get(tempFiles[j].toString()));
                                }
                            } else {
                                // not used yet;
                                if (proteomeUserSettings.getUseIndividual()) {
                                    int curGroupNameIndex = usedGroupNameList.size();
                                    // When every group name is taken, the name set grows by 50.
                                    // Example: 10 used groups with a sample count of 10 give a new
                                    // count of 60 and names "sample1 rep1" to "sample60 rep1". The
                                    // three per-group arrays are then reallocated at the new size
                                    // and their first 10 entries are copied across.
                                    if (curGroupNameIndex == proteomeUserSettings.getSampleNum()) {
                                        proteomeUserSettings.setSampleNum(curGroupNameIndex + 50);
                                        ArrayList names = new ArrayList();
                                        for (int k = 0; k < proteomeUserSettings.getSampleNum(); k++) {
                                            String sampName = "sample" + (k + 1);
                                            names.add(sampName + " rep1");
                                        }
                                        groupNames = new String[names.size()];
                                        names.toArray(groupNames);

                                        ArrayList[] tempGroupFileList = new ArrayList[curGroupNameIndex];
                                        ArrayList[] tempGroupSourceList = new ArrayList[curGroupNameIndex];
                                        ArrayList[] tempGroupResultTypeList = new ArrayList[curGroupNameIndex];
                                        for (int k = 0; k < curGroupNameIndex; k++) {
                                            tempGroupFileList[k] = groupFileList[k];
                                            tempGroupSourceList[k] = groupSourceList[k];
                                            tempGroupResultTypeList[k] = groupResultTypeList[k];
                                        }

                                        groupFileList = new ArrayList[names.size()];
                                        groupSourceList = new ArrayList[names.size()];
                                        groupResultTypeList = new ArrayList[names.size()];
                                        for (int k = 0; k < curGroupNameIndex; k++) {
                                            groupFileList[k] = tempGroupFileList[k];
                                            groupSourceList[k] = tempGroupSourceList[k];
                                            groupResultTypeList[k] = tempGroupResultTypeList[k];
                                        }
                                    }
                                    // setUsedGroupNameList creates empty lists for the new group,
                                    // and setUsedSourceNameList starts the source's file list. The
                                    // group's source, file and type lists then each get their
                                    // entry at the front, so they stay aligned.
                                    curGroupName = groupNames[curGroupNameIndex];
                                    setUsedGroupNameList(curGroupName, curGroupNameIndex);
                                    setUsedSourceNameList(sourceName, tempFiles[j]);
                                    groupSourceList[curGroupNameIndex].add(0, sourceName);
                                    groupFileList[curGroupNameIndex].add(0, tempFiles[j]);
                                    groupResultTypeList[curGroupNameIndex].add(0, resultName2resultTypeTable.get(tempFiles[j].toString()));
                                } else if (!addFiles.contains(tempFiles[j])) {
                                    addFiles.add(0, tempFiles[j]);
                                    addFileNames.add(0, tempFiles[j].toString());
                                    addSourceNames.add(0, sourceName);
                                }
                            }
                        }
                    }
                }

                // Rebuilds the right list and reselects the rows for the files just moved, whose
                // names were gathered in curSelectedFileNames.
                createGroupList();
                jList_groupFiles.setSelectedIndices(getGroupIndices());

                // Rebuilds the left list from the files still in browseFiles.
                updateBrowseList();
                jButton_Add.setEnabled(browseFiles.size() > 0);
                jButton_Remove.setEnabled(addFiles.size() > 0 || curFileGroups().size() > 0);
                jButton_Assign.setEnabled((addFiles.size() > 0 || curFileGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex() >= 0);
                getNextButton().setEnabled(goNext());
            } else {
                new JOptionPane();
                JOptionPane.showMessageDialog(this,
                        "Your number of allowed files is " + proteomeUserSettings.getNumAllowedFiles() + ".\n" + "The number of files you just added exceeds the file number limit,\nand they will not be added.", "Alert",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Each selected right row is handled by its shape. A pending "source (file)" row is found by
     * its result name, a group row by an exact group name, and a source row by an exact source
     * name. Anything else is treated as a file path inside a group. removedFileNum counts the
     * sources that leave the model entirely, and that count is subtracted from the requested-file
     * total at the end.
     */
    public void removeTargetFiles() {
        if (jButton_Remove.isEnabled()) {
            curSelectedFileSize = 0;
            curSelectedFileNames.clear();
            int index, groupIndex, srcIndex, fileIndex, removedFileNum = 0;
            String filePath, gpName, srcName;
            Object removedSName;
            ArrayList tempList;
            Iterator itr;

            // The selection is read from the list model as it was before this loop; the model is
            // only replaced by createGroupList after the loop.
            for (int i = 0; i < jList_groupFiles.getSelectedValues().length; i++) {
                filePath = jList_groupFiles.getSelectedValues()[i].toString().trim();
                index = addFileNames.indexOf(getResultName(filePath));
                if (index >= 0) {
                    // sample - filename pair
                    curSelectedFileNames.add(addFileNames.remove(index));
                    removedSName = addSourceNames.remove(index);
                    browseFiles.add(0, addFiles.remove(index));
                    // A source is counted as removed only when its last pending file goes.
                    // Example: with pending A(a1) and A(a2), removing a1 counts nothing, and
                    // removing a2 as well counts 1.
                    if (!addSourceNames.contains(removedSName)) {
                        removedFileNum++;
                    }
                } else {
                    // Removing a group empties every source in it. In individual mode the files go
                    // back to the available list. Otherwise they return to the pending lists,
                    // which still hold their sources, so only individual mode adds to
                    // removedFileNum.
                    index = usedGroupNameList.indexOf(filePath);
                    if (index >= 0) {
                        groupIndex = getGroupIndex(filePath);
                        if (groupIndex >= 0) {
                            while (!groupSourceList[groupIndex].isEmpty()) {
                                srcName = groupSourceList[groupIndex].remove(0).toString();
                                srcIndex = usedSourceNameList.indexOf(srcName);
                                if (srcIndex >= 0) {
                                    tempList = (ArrayList) source2FileList.get(srcIndex);
                                    while (!tempList.isEmpty()) {
                                        if (proteomeUserSettings.getUseIndividual()) {
                                            curSelectedFileNames.add(tempList.get(0).toString());
                                            browseFiles.add(0, tempList.remove(0));
                                            curSelectedFileSize++;
                                        } else {
                                            addFiles.add(0, tempList.remove(0));
                                            addFileNames.add(0, addFiles.get(0).toString());
                                            addSourceNames.add(0, srcName);
                                            curSelectedFileNames.add(addFiles.get(0).toString());
                                            curSelectedFileSize++;
                                        }
                                    }
                                    source2FileList.remove(srcIndex);
                                    usedSourceNameList.remove(srcIndex);
                                    if (proteomeUserSettings.getUseIndividual()) {
                                        removedFileNum++;
                                    }
                                }
                            }
                            // Nulling the three entries marks the group index as unused;
                            // setUsedGroupNameList makes new lists if the name is used again.
                            groupSourceList[groupIndex] = null;
                            groupFileList[groupIndex].clear();
                            groupFileList[groupIndex] = null;
                            groupResultTypeList[groupIndex].clear();
                            groupResultTypeList[groupIndex] = null;
                            usedGroupNameList.remove(index);
                        }
                    } else {
                        // A source row removes that source from the first group found holding it
                        // and sends all its files back to the available list.
                        index = usedSourceNameList.indexOf(filePath);
                        if (index >= 0) {
                            if (!usedGroupNameList.isEmpty()) {
                                itr = usedGroupNameList.iterator();
                                while (itr.hasNext()) {
                                    gpName = (String) itr.next();
                                    groupIndex = getGroupIndex(gpName);
                                    srcIndex = getSourceIndex(groupIndex, filePath);
                                    if (srcIndex >= 0) {
                                        groupSourceList[groupIndex].remove(srcIndex);
                                        srcIndex = usedSourceNameList.indexOf(filePath);
                                        if (srcIndex >= 0) {
                                            tempList = (ArrayList) source2FileList.get(srcIndex);
                                            while (!tempList.isEmpty()) {
                                                // The type entry is removed first, because its index
                                                // is taken from the file's position in the group's
                                                // file list, which the next line changes.
                                                groupResultTypeList[groupIndex].remove(groupFileList[groupIndex].indexOf(tempList.get(0)));
                                                groupFileList[groupIndex].remove(tempList.get(0));
                                                curSelectedFileNames.add(tempList.get(0).toString());
                                                browseFiles.add(0, tempList.remove(0));
                                            }
                                            source2FileList.remove(srcIndex);
                                            usedSourceNameList.remove(srcIndex);
                                            removedFileNum++;
                                        }
                                        if (groupSourceList[groupIndex].isEmpty()) {
                                            groupSourceList[groupIndex] = null;
                                            groupResultTypeList[groupIndex] = null;
                                            groupFileList[groupIndex] = null;
                                            usedGroupNameList.remove(gpName);
                                        }
                                        // Leaving the loop right after a possible
                                        // usedGroupNameList.remove means the iterator is never
                                        // advanced over the changed list.
                                        break;
                                    }
                                }
                            }
                        } else {
                            // A file row is found by comparing the file's string form in each used
                            // group. Its type goes at the same index, it leaves its source's file
                            // list, and it returns to the available list. An emptied source, and
                            // then an emptied group, is dropped.
                            if (!usedGroupNameList.isEmpty()) {
                                itr = usedGroupNameList.iterator();
                                while (itr.hasNext()) {
                                    gpName = (String) itr.next();
                                    groupIndex = getGroupIndex(gpName);
                                    fileIndex = getFileIndex(groupIndex, filePath);
                                    if (fileIndex >= 0) {
                                        groupResultTypeList[groupIndex].remove(fileIndex);
                                        srcName = this.getSourceName((File) groupFileList[groupIndex].get(fileIndex));
                                        srcIndex = usedSourceNameList.indexOf(srcName);
                                        if (srcIndex >= 0) {
                                            ((ArrayList) source2FileList.get(srcIndex)).remove((File) groupFileList[groupIndex].get(fileIndex));
                                        }
                                        curSelectedFileNames.add(groupFileList[groupIndex].get(fileIndex).toString());
                                        browseFiles.add(0, groupFileList[groupIndex].remove(fileIndex));
                                        if (((ArrayList) source2FileList.get(srcIndex)).isEmpty()) {
                                            groupSourceList[groupIndex].remove(srcName);
                                            source2FileList.remove(srcIndex);
                                            usedSourceNameList.remove(srcIndex);
                                            removedFileNum++;
                                            if (groupSourceList[groupIndex].isEmpty()) {
                                                groupFileList[groupIndex].clear();
                                                groupFileList[groupIndex] = null;
                                                groupResultTypeList[groupIndex].clear();
                                                groupResultTypeList[groupIndex] = null;
                                                usedGroupNameList.remove(gpName);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // After all removals the lists are rebuilt, the returned files are reselected on the
            // left, and the combo is rebuilt because groups and sources may have disappeared.
            createGroupList();
            jList_groupFiles.setSelectedIndices(getGroupIndices());

            updateBrowseList();
            jList_selectedFiles.setSelectedIndices(getBrowseIndices());
            createGroupNamesNSourceNames();

            jButton_Remove.setEnabled(addFiles.size() > 0 || curFileGroups().size() > 0);
            jButton_Add.setEnabled(browseFiles.size() > 0);
            jButton_Assign.setEnabled((addFiles.size() > 0 || curFileGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex() >= 0);

            // Keeps the shared requested-file total equal to the sources still held, which
            // addTargetFiles checks against the limit.
            proteomeUserSettings.setNumRequestedFiles(proteomeUserSettings.getNumRequestedFiles() - removedFileNum);
            FileLogger.getLogger().log(Level.INFO, "Num removed files (sourceFiles) = " + removedFileNum);
            FileLogger.getLogger().log(Level.INFO, "Num requested files (sourceFiles) = " + proteomeUserSettings.getNumRequestedFiles());

            getNextButton().setEnabled(goNext());
        }
    }

    /**
     * Places the selected right rows under the group chosen in the combo. A pending row moves with
     * every other pending file of its source. A group row merges the whole group into the target.
     * A source row moves that source and its files from whichever group holds it.
     */
    public void assignTargetFiles() {
        if (jButton_Assign.isEnabled()) {
            curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
            curGroupName = jComboBox_GroupName.getSelectedItem().toString();
            String tempCurGroupName = curGroupName;
            curSourceName = "";
            // Group names contain ":rep" without spaces, so only the " : " separator built by
            // createGroupNamesNSourceNames splits an entry. Example: "Plex1:rep2 : S3" gives group
            // "Plex1:rep2" and source "S3"; a plain name leaves curSourceName empty.
            int colonIndex = curGroupName.indexOf(" : ");
            if (colonIndex > 0) {// group Name : source Name
                curGroupName = tempCurGroupName.substring(0, colonIndex).trim();
                curSourceName = tempCurGroupName.substring(colonIndex + 3).trim();
            }
            int curGroupNameIndex = getGroupIndex(curGroupName);
            curSelectedFileNames.clear();
            int fileIndex, indexSelected, srcIndex;
            String strSelected, srcName;
            if (curSelectedFileSize > 0) {
                String gpName;
                int removeGroupIndex;
                for (int i = 0; i < curSelectedFileSize; i++) {
                    strSelected = jList_groupFiles.getSelectedValues()[i].toString().trim();
                    indexSelected = jList_groupFiles.getSelectedIndices()[i];
                    fileIndex = addFileNames.indexOf(getResultName(strSelected));
                    srcName = this.getSourceName(strSelected);
                    if (fileIndex >= 0) {
                        // sample - filename pair
                        setUsedGroupNameList(curGroupName, curGroupNameIndex);
                        // With no source chosen, the file keeps its own source name, mapped to
                        // itself, and starts or extends that source in the target group.
                        if (curSourceName.equals("")) {
                            localSourceName2globalSourceNameTable.put(srcName, srcName);
                            setUsedSourceNameList(srcName, (File) addFiles.get(fileIndex));
                            groupSourceList[curGroupNameIndex].add(0, srcName);

                            // The type is looked up while the file is still at fileIndex; the next
                            // line removes it and shifts the pending indices.
                            groupResultTypeList[curGroupNameIndex].add(0, resultName2resultTypeTable.get(addFiles.get(fileIndex).toString()));
                            groupFileList[curGroupNameIndex].add(0, addFiles.remove(fileIndex));

                            curSelectedFileNames.add(addFileNames.remove(fileIndex));
                            addSourceNames.remove(fileIndex);
                            // remove the same source files as well
                            fileIndex = addSourceNames.indexOf(srcName);
                            // Pulls the remaining pending files of the same source into the group.
                            // Example: with pending S1(a), S1(b) and S2(c), assigning S1(a) also
                            // takes b and leaves only c.
                            while (fileIndex >= 0) {
                                setUsedSourceNameList(srcName, (File) addFiles.get(fileIndex));
                                groupResultTypeList[curGroupNameIndex].add(0, resultName2resultTypeTable.get(addFiles.get(fileIndex).toString()));
                                groupFileList[curGroupNameIndex].add(0, addFiles.remove(fileIndex));
                                curSelectedFileNames.add(addFileNames.remove(fileIndex));
                                addSourceNames.remove(fileIndex);

                                fileIndex = addSourceNames.indexOf(srcName);
                            }
                        } else {
                            // With a "group : source" entry chosen, the pending file's own source
                            // is recorded as an alias of the chosen source, so later Adds of that
                            // source land in the same place.
                            localSourceName2globalSourceNameTable.put(srcName, curSourceName);
                            // curSourceName already in the usedSourceNameList
                            int index = usedSourceNameList.indexOf(curSourceName);
                            // now 2 source names map to one source
                            if (!((ArrayList) source2FileList.get(index)).contains((File) addFiles.get(fileIndex))) {
                                ((ArrayList) source2FileList.get(index)).add((File) addFiles.get(fileIndex));
                                // The file is added to the group before the following line removes
                                // it from addFiles inside the type lookup; the matching name and
                                // source entries are then removed at the same index.
                                groupFileList[this.getGroupIndexFromSource(curSourceName)].add((File) addFiles.get(fileIndex));

                                groupResultTypeList[this.getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(addFiles.remove(fileIndex).toString()));

                                curSelectedFileNames.add(addFileNames.remove(fileIndex));
                                addSourceNames.remove(fileIndex);
                            }
                            // remove the same source files as well
                            fileIndex = addSourceNames.indexOf(srcName);
                            // A file already present is only dropped from the pending lists, so
                            // every pass removes one pending entry and the loop ends once every
                            // pending file of srcName has been taken.
                            while (fileIndex >= 0) {
                                if (!((ArrayList) source2FileList.get(index)).contains((File) addFiles.get(fileIndex))) {
                                    ((ArrayList) source2FileList.get(index)).add((File) addFiles.get(fileIndex));
                                    groupFileList[this.getGroupIndexFromSource(curSourceName)].add((File) addFiles.get(fileIndex));
                                    groupResultTypeList[this.getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(addFiles.remove(fileIndex).toString()));

                                    curSelectedFileNames.add(addFileNames.remove(fileIndex));
                                    addSourceNames.remove(fileIndex);
                                } else {
                                    addFiles.remove(fileIndex);
                                    curSelectedFileNames.add(addFileNames.remove(fileIndex));
                                    addSourceNames.remove(fileIndex);
                                }
                                fileIndex = addSourceNames.indexOf(srcName);
                            }
                        }
                    } else { // grouped files
                        // A group row whose name matches the target is left untouched.
                        if (curGroupName.equals(strSelected)) {
                            // the group is assigned to itself
                            continue;
                        }
                        // first check group
                        fileIndex = usedGroupNameList.indexOf(strSelected);
                        if (fileIndex >= 0) {
                            // strSelected is a group Name
                            curSelectedFileNames.add(curGroupName);
                            // curGroupName goes into curSelectedFileNames so the merged group row
                            // stays selected after the rebuild.
                            setUsedGroupNameList(curGroupName, curGroupNameIndex);
                            removeGroupIndex = getGroupIndex(strSelected);
                            // Files, sources and types are each moved one at a time to the front
                            // of the target's lists, so the moved block ends up in reverse order
                            // but the three lists stay aligned. The emptied group is then nulled
                            // and dropped.
                            if (removeGroupIndex >= 0) {
                                // move all files from strSelected to curGroup and remove strSelected from usedGroupNameList
                                while (groupFileList[removeGroupIndex] != null && !groupFileList[removeGroupIndex].isEmpty()) {
                                    groupFileList[curGroupNameIndex].add(0, groupFileList[removeGroupIndex].remove(0));
                                }
                                while (groupSourceList[removeGroupIndex] != null && !groupSourceList[removeGroupIndex].isEmpty()) {
                                    groupSourceList[curGroupNameIndex].add(0, groupSourceList[removeGroupIndex].remove(0));
                                }
                                while (groupResultTypeList[removeGroupIndex] != null && !groupResultTypeList[removeGroupIndex].isEmpty()) {
                                    groupResultTypeList[curGroupNameIndex].add(0, groupResultTypeList[removeGroupIndex].remove(0));
                                }
                                usedGroupNameList.remove(strSelected);
                                groupFileList[removeGroupIndex] = null;
                                groupSourceList[removeGroupIndex] = null;
                                groupResultTypeList[removeGroupIndex] = null;
                            }
                        } else { // now check specific source names
                            // fileIndex here is the source's position in usedSourceNameList, used
                            // below to reach its file list in source2FileList.
                            fileIndex = usedSourceNameList.indexOf(strSelected);
                            if (fileIndex >= 0) {
                                curSelectedFileNames.add(strSelected);
                                setUsedGroupNameList(curGroupName, curGroupNameIndex);
                                Iterator itr;
                                Iterator tempItr;
                                ArrayList tempList;
                                File tempFile;
                                if (!usedGroupNameList.isEmpty()) {
                                    itr = usedGroupNameList.iterator();
                                    while (itr.hasNext()) {
                                        gpName = (String) itr.next();
                                        removeGroupIndex = getGroupIndex(gpName);
                                        srcIndex = getSourceIndex(removeGroupIndex, strSelected);
                                        FileLogger.getLogger().log(Level.INFO, "source index = " + srcIndex);
                                        // move source and files under the source
                                        if (srcIndex >= 0) {
                                            // The source entry moves first; its files are then
                                            // moved one by one, each type taken at the file's
                                            // index before the file itself is removed.
                                            groupSourceList[curGroupNameIndex].add(0, groupSourceList[removeGroupIndex].remove(srcIndex));

                                            tempList = (ArrayList) source2FileList.get(fileIndex);
                                            if (tempList != null && !tempList.isEmpty()) {
                                                tempItr = tempList.iterator();
                                                while (tempItr.hasNext()) {
                                                    tempFile = (File) tempItr.next();
                                                    groupResultTypeList[curGroupNameIndex].add(0, groupResultTypeList[removeGroupIndex].remove(groupFileList[removeGroupIndex].indexOf(tempFile)));
                                                    groupFileList[removeGroupIndex].remove(tempFile);
                                                    groupFileList[curGroupNameIndex].add(0, tempFile);
                                                }
                                            }
                                            if (groupSourceList[removeGroupIndex].isEmpty()) {
                                                groupSourceList[removeGroupIndex] = null;
                                                groupFileList[removeGroupIndex] = null;
                                                groupResultTypeList[removeGroupIndex] = null;
                                                // drop the now empty group
                                                itr.remove();
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Rebuilds the list and combo, then reselects the exact combo text that was chosen,
            // including any " : source" part, since the rebuilt combo holds the same entries.
            createGroupList();
            jList_groupFiles.setSelectedIndices(getGroupIndices());
            createGroupNamesNSourceNames();
            jComboBox_GroupName.setSelectedItem(tempCurGroupName);
        }
        // Button states are refreshed even when Assign was disabled and nothing moved.
        jButton_Add.setEnabled(browseFiles.size() > 0);
        jButton_Remove.setEnabled(addFiles.size() > 0 || curFileGroups().size() > 0);
        jButton_Assign.setEnabled((addFiles.size() > 0 || curFileGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex() >= 0);
        getNextButton().setEnabled(goNext());
    }

    /**
     * public void applyUserSettings ();
     * 
     * apply user settings.
     */
    @Override
    public void applyUserSettings() {
        // Rebuilds the page from stored settings. It regenerates the group names and empty
        // per-group arrays, then copies the stored file, type and source lists for each stored
        // group name found in groupNames; stored names with no match are skipped. Stored group i
        // fills array slot j, the position of the matching name.
        String strGName;

        tempDir = proteomeUserSettings.getTempDir();
        jComboBox_ResultFileType.setSelectedItem(proteomeUserSettings.getResultFileType());
        createGroupNames();
        jComboBox_GroupName.setModel(new DefaultComboBoxModel(groupNames));
        jComboBox_GroupName.setSelectedIndex(0);

        usedGroupNameList.clear();

        if (proteomeUserSettings.getGroupNameList() != null) {
            for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
                strGName = proteomeUserSettings.getGroupNameListValue(i);
                for (int j = 0; j < groupNames.length; j++) {
                    if (strGName.equals(groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);
                        groupFileList[j] = new ArrayList();
                        groupFileList[j].addAll(proteomeUserSettings.getTargetFileList(i));
                        groupResultTypeList[j] = new ArrayList();
                        groupResultTypeList[j].addAll(proteomeUserSettings.getTargetResultTypeList(i));
                        groupSourceList[j] = new ArrayList();
                        groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                        break;
                    }
                }
            }
        }
        createGroupList();
        // A clone, so aliases added on this page change only the page's table until update stores
        // it back.
        localSourceName2globalSourceNameTable = (Hashtable) proteomeUserSettings.getHtLocalSource2GlobalSource().clone();
        // Outside individual mode the assign controls are shown, and pending and used-source state
        // is cleared (used sources are rebuilt below).
        if (!proteomeUserSettings.getUseIndividual() && !jButton_Assign.isVisible()) {
            jButton_Assign.setVisible(true);
            jComboBox_GroupName.setVisible(true);
            jLabel1.setVisible(true);
            addFiles = new ArrayList();
            addFileNames = new ArrayList();
            addSourceNames = new ArrayList();
            usedSourceNameList.clear();
        }
        // A page built afresh (or just cleared above) has no used sources: rebuild them from the
        // stored target files, so the restored groups list their files and update keeps them.
        if (usedSourceNameList.isEmpty() && proteomeUserSettings.getGroupNameList() != null) {
            for (int i = 0; i < proteomeUserSettings.getTargetSourceNameListLength(); i++) {
                setUsedSourceNameList(proteomeUserSettings.getTargetSourceName(i), proteomeUserSettings.getTargetFile(i));
            }
            createGroupList();
        }
    }

    /**
     * public boolean goNext();
     * 
     * @return <code>true</code> if at least one group has files assigned
     */
    public boolean goNext() {
        // Next is allowed once at least one group is in use; this is re-evaluated after every
        // Browse, Add, Remove and Assign.
        if (usedGroupNameList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * public boolean isInputValid ();
     * 
     * checks that files have been assigned; unless grouping by individual
     * source, every group needs files.
     */
    @Override
    public boolean isInputValid() {

        // Individual mode needs just one group. Otherwise every generated name must be used.
        // Example: 2 plexes with 3 replicates give 6 names, so 5 used groups fail the check.
        if (proteomeUserSettings.getUseIndividual()) {
            if (usedGroupNameList.size() > 0) {
                return true;
            }
            return false;
        } else {
            // every group must have files
            if (usedGroupNameList.size() > 0 && usedGroupNameList.size() == groupNames.length) {
                return true;
            }
            return false;
        }
    }

    @Override
    public String getMessage() {
        // Text that asks whether to continue past samples with no files.
        return "Some samples in sample list have no files assigned to them.\nDo you want to ignore them and continue to next page?\n";
    }

    /**
     * public void update ();
     * 
     * store the file assignments in the user settings.
     */
    @Override
    public void update() {
        // Writes the model back to the settings. Settings group i is taken from usedGroupNameList
        // position i, most recently used first, and gets that group's files, types and sources.
        // setTargetFiles then writes the flat per-file lists.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        proteomeUserSettings.setResultFileType(jComboBox_ResultFileType.getSelectedItem().toString());
        proteomeUserSettings.initGroupDataStruct(usedGroupNameList.size());
        for (int i = 0; i < usedGroupNameList.size(); i++) {
            String gpName = (String) usedGroupNameList.get(i);
            proteomeUserSettings.getTargetFileList(i).addAll(groupFileList[this.getGroupIndex(gpName)]);
            proteomeUserSettings.getTargetResultTypeList(i).addAll(groupResultTypeList[this.getGroupIndex(gpName)]);
            proteomeUserSettings.getSourceList(i).addAll(groupSourceList[this.getGroupIndex(gpName)]);
            proteomeUserSettings.setGroupNameListValue(gpName, i);
        }
        setTargetFiles();

        proteomeUserSettings.setHtLocalSource2GlobalSource(localSourceName2globalSourceNameTable);
        proteomeUserSettings.setTempDir(tempDir);

        int iFCount = 0;

        FileLogger.getLogger().log(Level.INFO, "update invoked");
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Does nothing when no target files are stored; otherwise _fileIndex must be a valid index
     * into the stored target files.
     */
    public void parseHeader(int _fileIndex, boolean _bSurveyMode) {
        if (proteomeUserSettings.getTargetFileNumber() > 0) {
            proteomeUserSettings.setNormalParseStep();
            File tempFile = proteomeUserSettings.getTargetFile(_fileIndex);
            proteomeUserSettings.parseHeader(tempFile, proteomeUserSettings.getTargetResultType(_fileIndex), _bSurveyMode);
        }
    }

    /**
     * Flattens the model into five parallel per-file lists: file, result type, source, sample and
     * replicate. Sources are walked in usedSourceNameList order, and a source held by no group is
     * skipped. Example: source S in group "Plex2:rep1" with files f1 and f2 adds two rows, each
     * with sample "Plex2" and replicate "rep1".
     */
    private void setTargetFiles() {
        ArrayList targetFileList = new ArrayList();
        ArrayList targetResultTypeList = new ArrayList();
        ArrayList targetSourceNameList = new ArrayList();
        ArrayList targetSampleNameList = new ArrayList();
        ArrayList targetReplicateNumberList = new ArrayList();
        String sourceName, sampleName, replicateNumber, resultType;
        int groupIndex;
        Iterator itr;
        File tempFile;
        for (int j = 0; j < usedSourceNameList.size(); j++) {
            sourceName = usedSourceNameList.get(j).toString();
            groupIndex = getGroupIndexFromSource(sourceName);
            if (groupIndex >= 0) {
                sampleName = getSampleName(groupIndex);
                replicateNumber = getReplicateNumber(groupIndex);

                itr = ((ArrayList) source2FileList.get(j)).iterator();
                while (itr.hasNext()) {
                    tempFile = (File) itr.next();
                    // The type is found at the file's position in its group's file list, which
                    // relies on the file and type lists being kept at the same indices.
                    resultType = (String) groupResultTypeList[groupIndex].get(groupFileList[groupIndex].indexOf(tempFile));
                    targetFileList.add(tempFile);
                    targetResultTypeList.add(resultType);
                    targetSourceNameList.add(sourceName);
                    targetSampleNameList.add(sampleName);
                    targetReplicateNumberList.add(replicateNumber);
                }
            }
        }
        proteomeUserSettings.setTargetFiles(targetFileList);
        proteomeUserSettings.setTargetResultTypes(targetResultTypeList);
        proteomeUserSettings.setTargetSourceNameList(targetSourceNameList);
        proteomeUserSettings.setTargetSampleNameList(targetSampleNameList);
        proteomeUserSettings.setTargetReplicateNumberList(targetReplicateNumberList);
    }

    private String getSampleName(int _groupIndex) {
        // Example: "Plex2:rep1" gives "Plex2". A name without ":rep" in it, such as "Plex2" or
        // "sample3 rep1", is returned whole.
        int index = groupNames[_groupIndex].lastIndexOf(":rep");
        if (index > 0) {
            return groupNames[_groupIndex].substring(0, index).trim();
        }
        return groupNames[_groupIndex];
    }

    private String getReplicateNumber(int _groupIndex) {
        // Example: "Plex2:rep1" gives "rep1", the text after the colon. A name without ":rep" is
        // returned whole, so sample and replicate are then the same string.
        int index = groupNames[_groupIndex].lastIndexOf(":rep");
        if (index > 0) {
            return groupNames[_groupIndex].substring(index + 1).trim();
        }
        return groupNames[_groupIndex];
    }

    @Override
    public String getName() {
        return "SelectTargetFileForParsing";
    }

    @Override
    public boolean skipDecoy() {
        // Reports the opposite of the settings' decoy flag.
        return !proteomeUserSettings.getUseDecoyDB();
    }

    @Override
    public boolean skipNonTarget() {
        // Reports the opposite of the settings' non-target flag.
        return !proteomeUserSettings.getUseNonTargetDB();
    }

    /**
     * 
     * private JFileChooser getFileChooser(String _resultFileType, boolean _blnMulti);
     * 
     * @param _resultFileType
     * @param _blnMulti <br>
     *        <code>true</code> if multi file selection is permitted. <br>
     *        <code>false</code> if single file selection is permitted.
     * 
     * @return <code>JFileChooser</code>, or <code>null</code> if the dialog was cancelled
     */
    private JFileChooser getFileChooser(String _resultFileType, boolean _blnMulti) {
        // Starts in the remembered folder. Only an explicit cancel gives null; any other dialog
        // result returns the chooser.
        JFileChooser fileChooser = new JFileChooser(tempDir);
        if (_resultFileType.equals("Sequest(.out)")) {
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else {
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        }
        fileChooser.setMultiSelectionEnabled(_blnMulti);
        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.CANCEL_OPTION) {
            return null;
        }
        return fileChooser;
    }

    /**
     * 
     * private ArrayList getSelectedFiles(File [] _selectedFiles);
     * 
     * @param _selectedFiles
     * 
     * @return <code>ArrayList</code>
     */
    private ArrayList getSelectedFiles(File[] _selectedFiles) {
        // collect matching files from the selection and from selected folders
        ArrayList files = new ArrayList();
        File f;
        // Looks one level deep: files chosen directly are checked, and so are the direct children
        // of chosen folders, but not deeper subfolders.
        for (int i = 0; i < _selectedFiles.length; i++) {
            f = _selectedFiles[i];
            if (f.isDirectory()) {
                File[] fList = f.listFiles();
                for (int j = 0; j < fList.length; j++) {
                    if (isRightFile(fList[j])) {
                        files.add(fList[j]);
                    }
                }
            } else if (isRightFile(f)) {
                files.add(f);
            }
        }
        return files;
    }

    private ArrayList getSelectedDirectories(File[] _selectedDirectories) {
        // keep the selected directories that contain a .params file
        ArrayList files = new ArrayList();
        File f;
        // A directory is kept if it holds the fixed-name params file or any file ending in
        // .params. Each directory without one is logged, reported in its own alert and dropped,
        // and chosen plain files are ignored.
        for (int i = 0; i < _selectedDirectories.length; i++) {
            f = _selectedDirectories[i];
            if (f.isDirectory()) {
                String sSeqParams = f.getAbsoluteFile() + File.separator + "sequest.params";
                File fSequestParams = new File(sSeqParams);
                if (fSequestParams.exists()) {
                    files.add(f);
                } else if (this.getParamsFile(f) != null) {
                    files.add(f);
                } else {
                    FileLogger.getLogger().log(Level.SEVERE, "The .params file not found in directory: " + f.getAbsolutePath());
                    new JOptionPane();
                    JOptionPane.showMessageDialog(null, "The .params file not found in directory:\n" + f.getAbsolutePath(), "Alert", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        return files;
    }

    /**
     * Returns the first .params file in the order listFiles gives, or null when there is none.
     */
    private File getParamsFile(File _dir) {
        // select the .params files of the directory
        File[] fList = _dir.listFiles(new FilenameFilter() {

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
     * Compares the upper-cased file name's ending with the extension or extensions tied to the
     * current type string, so "run1.Dat" passes for the .dat type. A type string not listed here
     * accepts no files.
     */
    private boolean isRightFile(File _file) {
        if (proteomeUserSettings.getResultFileType().equals("Mascot(.dat)")) {
            if (_file.getName().toUpperCase().endsWith(".DAT")) {
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)")) {
            if (_file.getName().toUpperCase().endsWith(".OUT")) {
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.xml)")) {
            if (_file.getName().toUpperCase().endsWith(".XML")) {
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.tandem)")) {
            if (_file.getName().toUpperCase().endsWith(".TANDEM")) {
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("BioWorks(.srf)")) {
            if (_file.getName().toUpperCase().endsWith(".SRF")) {
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("TallaZo(.xml)")) {
            if (_file.getName().toUpperCase().endsWith(".XML") || _file.getName().toUpperCase().endsWith(".TALLAZO")) {
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("Proteome Discoverer(.msf)")) {
            if (_file.getName().toUpperCase().endsWith(".MSF")) {
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("Sequest(.zip)")) {
            if (_file.getName().toUpperCase().endsWith(".ZIP")) {
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("Protein Pilot(.xml)")) {
            if (_file.getName().toUpperCase().endsWith(".XML")) {
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)")) {
            if (_file.getName().toUpperCase().endsWith(".SQT")) {
                return true;
            }
        }
        return false;
    }

    private int[] getIndices(int _selectedFileSize) {
        int[] indices = new int[_selectedFileSize];
        for (int i = 0; i < curSelectedFileSize; i++) {
            indices[i] = i;
        }
        return indices;
    }

    /**
     * Finds the left rows whose parenthesized part contains any name in curSelectedFileNames, in
     * ascending row order. Example: name "/d/a.dat" selects row "S1 (/d/a.dat)". Remove uses this
     * to highlight the files it returned.
     */
    private int[] getBrowseIndices() {
        ArrayList indicesList = new ArrayList();
        String strLine;
        for (int i = 0; i < tempSourceNResult.length; i++) {
            strLine = tempSourceNResult[i].trim();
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
     * Pending rows, which hold parentheses, are matched by their parenthesized file name; group,
     * source and file rows are matched by their trimmed text. This lets Assign reselect a group or
     * source by name.
     */
    private int[] getGroupIndices() {
        ArrayList indicesList = new ArrayList();
        String strLine;
        for (int i = 0; i < groupFileNames.length; i++) {
            strLine = groupFileNames[i];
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
     * Pending rows come first as "source (file)", followed by the group tree from curFileGroups;
     * the new model reads the groupFileNames array built here.
     */
    private void createGroupList() {
        ArrayList tempList = new ArrayList();
        for (int i = 0; i < addFileNames.size(); i++) {
            tempList.add(addSourceNames.get(i).toString() + " (" + addFileNames.get(i).toString() + ")");
        }
        tempList.addAll(curFileGroups());
        groupFileNames = new String[tempList.size()];
        tempList.toArray(groupFileNames);
        jList_groupFiles.setModel(new AbstractListModel() {

            public int getSize() {
                return groupFileNames.length;
            }

            public Object getElementAt(int i) {
                return groupFileNames[i];
            }
        });
    }

    private ArrayList<File> toFileArray(ArrayList<String> _alFileNames) {
        ArrayList<File> alRetArray = new ArrayList<File>();

        for (int i = 0; i < _alFileNames.size(); i++) {
            alRetArray.add(new File(_alFileNames.get(i)));
        }

        return alRetArray;
    }

    /**
     * The proteome parser fills two lists, source names and result file names, which are read in
     * step, so their sizes are expected to match. Each result name records the type text shown in
     * the combo and its source name. Every row starts selected so Add can move the whole browse at
     * once.
     */
    private void createBrowseList(ArrayList<String> _browseList) {
        ArrayList alNormalSourceFileNames = new ArrayList();
        ArrayList alNormalResultFileNames = new ArrayList();

        proteomeUserSettings.getDaltaVioProteome().parseSourceFileNames(_browseList,
                alNormalSourceFileNames,
                alNormalResultFileNames);

        tempSourceNResult = new String[alNormalResultFileNames.size()];
        Iterator sourceItr = alNormalSourceFileNames.iterator();
        Iterator resultItr = alNormalResultFileNames.iterator();
        int i = 0;
        String resultType;
        String resultName = "";
        String sourceName = "";
        resultType = jComboBox_ResultFileType.getSelectedItem().toString();
        while (sourceItr.hasNext()) {
            resultName = resultItr.next().toString();
            sourceName = sourceItr.next().toString();
            tempSourceNResult[i] = sourceName + " (" + resultName + ")";
            resultName2resultTypeTable.put(resultName, resultType);
            resultName2sourceNameTable.put(resultName, sourceName);
            i++;
        }
        browseFiles = toFileArray(alNormalResultFileNames);
        for (int j = 0; j < browseFiles.size(); j++) {
            // This table keeps the settings' form of the type for each File, which
            // updateBrowseList passes back to the parser when it rebuilds row text.
            browseFile2resultTypeTable.put(browseFiles.get(j), proteomeUserSettings.getResultFileType(resultType));
        }
        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);
        jList_selectedFiles.setModel(new AbstractListModel() {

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
     * Rebuilds row text for the files left in browseFiles and sorts it, so rows order by source
     * and then result name. tempFiles keeps browseFiles order; addTargetFiles matches rows to
     * files by text, so the two orders may differ. All rows are selected again.
     */
    private void updateBrowseList() {
        String resultName = "";
        String sourceName = "";
        ArrayList tempStringList = new ArrayList();
        for (int i = 0; i < browseFiles.size(); i++) {
            resultName = proteomeUserSettings.getDaltaVioProteome().parseResultFileName((File) browseFiles.get(i),
                    (String) browseFile2resultTypeTable.get(browseFiles.get(i)));
            sourceName = (String) resultName2sourceNameTable.get(resultName);
            tempStringList.add(sourceName + " (" + resultName + ")");
        }
        Collections.sort(tempStringList);
        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);
        tempSourceNResult = new String[tempStringList.size()];
        tempStringList.toArray(tempSourceNResult);
        jList_selectedFiles.setModel(new AbstractListModel() {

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
     * Builds one name per plex, or one per plex and replicate. Example: multiplicity 2 with
     * external replicates set to 3 gives "Plex1:rep1" to "Plex1:rep3" and "Plex2:rep1" to
     * "Plex2:rep3"; without external replicates it gives "Plex1" and "Plex2". The three per-group
     * arrays are reallocated with all entries null.
     */
    private void createGroupNames() {
        ArrayList names = new ArrayList();
        int plexNum = proteomeUserSettings.getExpMultiplicity();
        String strGName = "";
        for (int i = 1; i <= plexNum; i++) {
            strGName = "Plex" + i;
            if (proteomeUserSettings.getUseExternal()) {
                int repNum = proteomeUserSettings.getReplicateNum();
                for (int j = 1; j <= repNum; j++) {
                    names.add(strGName + ":rep" + j);
                }
            } else {
                names.add(strGName);
            }
        }
        groupNames = new String[names.size()];
        names.toArray(groupNames);

        groupFileList = new ArrayList[names.size()];
        groupResultTypeList = new ArrayList[names.size()];
        groupSourceList = new ArrayList[names.size()];
    }

    /**
     * With manual grouping on, each group name is followed by one "group : source" entry per
     * source of that group if it is used. Example: "Plex1", "Plex1 : S1", "Plex2".
     * assignTargetFiles splits these entries at " : ".
     */
    private void createGroupNamesNSourceNames() {
        if (jCheckBox_ManualGrouping.isSelected()) {
            ArrayList names = new ArrayList();
            String gpName, srcName;
            for (int i = 0; i < groupNames.length; i++) {
                names.add(groupNames[i]);
                for (int j = 0; j < usedGroupNameList.size(); j++) {
                    gpName = usedGroupNameList.get(j).toString();
                    if (groupNames[i].equals(gpName)) {
                        if (groupSourceList[i] != null) {
                            for (int k = 0; k < groupSourceList[i].size(); k++) {
                                srcName = groupSourceList[i].get(k).toString();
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
        }
    }

    /**
     * Produces the tree rows for the used groups in usedGroupNameList order: the group name, each
     * source indented three spaces, and each source file indented six. Removal and assignment
     * recognise a row's kind from this text after trimming.
     */
    private ArrayList curFileGroups() {
        ArrayList curFileGroups = new ArrayList();
        String gpName, srcName;
        int index;
        ArrayList tempFileList;
        for (int i = 0; i < usedGroupNameList.size(); i++) {
            gpName = usedGroupNameList.get(i).toString();
            for (int j = 0; j < groupNames.length; j++) {
                if (groupNames[j].equals(gpName)) {
                    curFileGroups.add(gpName);
                    if (groupSourceList[j] != null) {
                        for (int k = 0; k < groupSourceList[j].size(); k++) {
                            srcName = groupSourceList[j].get(k).toString();
                            curFileGroups.add("   " + srcName);
                            index = usedSourceNameList.indexOf(srcName);
                            if (index >= 0) {
                                tempFileList = (ArrayList) source2FileList.get(index);
                                for (int m = 0; m < tempFileList.size(); m++) {
                                    curFileGroups.add("      " + tempFileList.get(m).toString());
                                }
                            }
                        }
                    } else {
                        FileLogger.getLogger().log(Level.WARNING, "groupSourceList[j] is null. This is not an error.\nThis happens when grouping by individual source files,\nor user didn't assign any file to the group.");
                    }
                    break;
                }
            }
        }
        return curFileGroups;
    }

    /**
     * Linear search over groupNames; -1 when the name is not one of them.
     */
    private int getGroupIndex(String _groupName) {
        for (int j = 0; j < groupNames.length; j++) {
            if (groupNames[j].equals(_groupName)) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Index of the first group whose source list holds the name, skipping null entries; -1 if none
     * does.
     */
    private int getGroupIndexFromSource(String _srcName) {
        for (int i = 0; i < groupSourceList.length; i++) {
            if (groupSourceList[i] != null) {
                Iterator itr = groupSourceList[i].iterator();
                while (itr.hasNext()) {
                    if (itr.next().toString().equals(_srcName)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Position of the first file whose string form equals the name, or -1; the group's list must
     * not be null.
     */
    private int getFileIndex(int _fileGroupIndex, String _fileName) {
        Iterator itr;
        int fileIndex = -1;
        if (!groupFileList[_fileGroupIndex].isEmpty()) {
            itr = groupFileList[_fileGroupIndex].iterator();
            while (itr.hasNext()) {
                fileIndex++;
                if (itr.next().toString().equals(_fileName)) {
                    return fileIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Position of the source in the group's source list, or -1; the list must not be null.
     */
    private int getSourceIndex(int _sourceGroupIndex, String _srcName) {
        Iterator itr;
        int sourceIndex = -1;
        if (!groupSourceList[_sourceGroupIndex].isEmpty()) {
            itr = groupSourceList[_sourceGroupIndex].iterator();
            while (itr.hasNext()) {
                sourceIndex++;
                if (itr.next().toString().equals(_srcName)) {
                    return sourceIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Finds the source whose file list contains a File equal to the argument; an empty string when
     * none does.
     */
    private String getSourceName(File _resultFile) {
        Iterator itr;
        for (int i = 0; i < source2FileList.size(); i++) {
            itr = ((ArrayList) source2FileList.get(i)).iterator();
            while (itr.hasNext()) {
                if (itr.next().equals(_resultFile)) {
                    return (String) usedSourceNameList.get(i);
                }
            }
        }
        return "";
    }

    /**
     * A name not yet used gets fresh lists at its index. An existing name keeps its lists and only
     * moves to the front, so the list runs from most to least recently used.
     */
    private void setUsedGroupNameList(String _curGroupName, int _curGroupNameIndex) {
        if (!usedGroupNameList.contains(_curGroupName)) {
            groupFileList[_curGroupNameIndex] = new ArrayList();
            groupResultTypeList[_curGroupNameIndex] = new ArrayList();
            groupSourceList[_curGroupNameIndex] = new ArrayList();
        } else {
            usedGroupNameList.remove(_curGroupName);
        }
        usedGroupNameList.add(0, _curGroupName);
    }

    /**
     * A new source goes to the front of both usedSourceNameList and source2FileList with a
     * one-file list, keeping the two lists index-aligned. A known source has the file appended to
     * its list.
     */
    private void setUsedSourceNameList(String _curSourceName, File _curResultFile) {
        if (!usedSourceNameList.contains(_curSourceName)) {
            usedSourceNameList.add(0, _curSourceName);
            ArrayList tempList = new ArrayList();
            tempList.add(_curResultFile);
            source2FileList.add(0, tempList);
        } else {
            int index = usedSourceNameList.indexOf(_curSourceName);
            if (index >= 0) {
                ((ArrayList) source2FileList.get(index)).add(_curResultFile);
            }
        }
    }

    /**
     * Text before the first " (": "S1 (/d/a.dat)" gives "S1"; a row without " (" gives "".
     */
    private String getSourceName(String _sNrPath) {
        int sourceIndex = _sNrPath.indexOf(" (");
        if (sourceIndex >= 0) {
            return _sNrPath.substring(0, sourceIndex);
        }
        return "";
    }

    /**
     * Text between the first " (" and the last ")": "S1 (/d/a.dat)" gives "/d/a.dat". Using the
     * last ")" keeps a path that itself contains ")" whole.
     */
    private String getResultName(String _sNrPath) {
        int sourceIndex = _sNrPath.indexOf(" (");
        int resultIndex = _sNrPath.lastIndexOf(")");
        if (sourceIndex >= 0 && resultIndex >= 0) {
            return _sNrPath.substring(sourceIndex + 2, resultIndex);
        }
        return "";
    }

    // GEN-BEGIN:variables
    // Variables declaration
    private JButton jButton_Add;
    private JButton jButton_Assign;
    private JButton jButton_Browse;
    private JButton jButton_Remove;
    private JCheckBox jCheckBox_ManualGrouping;
    private JComboBox jComboBox_GroupName;
    private JComboBox jComboBox_ResultFileType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JList jList_groupFiles;
    private JList jList_selectedFiles;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    // End of variables declaration//GEN-END:variables

    private Hashtable resultName2resultTypeTable = new Hashtable();
    /**
     * Result name to the source name the parser gave it; used to rebuild left rows.
     */
    private Hashtable resultName2sourceNameTable = new Hashtable();
    /**
     * Browsed File to the settings' form of its result type.
     */
    private Hashtable browseFile2resultTypeTable = new Hashtable();
    /**
     * File lists, one per used source, at the same index as the source in usedSourceNameList.
     */
    private ArrayList source2FileList = new ArrayList();
    private ArrayList usedSourceNameList = new ArrayList();
    private int curSelectedFileSize = 0;
    /**
     * Names of the entries just moved, used to reselect rows once the lists are rebuilt.
     */
    private ArrayList curSelectedFileNames = new ArrayList();
    private String curGroupName;
    private String curSourceName;
    /**
     * Names of groups holding files, most recently used first; update writes groups in this order.
     */
    private ArrayList usedGroupNameList = new ArrayList();

    /**
     * Per-group source, file and type lists at the same index as groupNames; an entry is null
     * while its group is unused.
     */
    private ArrayList[] groupSourceList;
    private ArrayList[] groupFileList;
    private ArrayList[] groupResultTypeList;
    private String[] groupNames;

    /**
     * Files still offered on the left.
     */
    private ArrayList browseFiles = new ArrayList();
    /**
     * Pending files with their names and sources; the three lists always change at the same index.
     */
    private ArrayList addFiles = new ArrayList();
    private ArrayList addFileNames = new ArrayList();
    private ArrayList addSourceNames = new ArrayList();

    /**
     * Row text of the left list and the matching File snapshot, both rebuilt on every browse and
     * after every change.
     */
    private String[] tempSourceNResult;
    private File[] tempFiles;
    private String[] groupFileNames;
    private String[] groupSourceNames;
    private File tempDir;

    /**
     * Source name to the source it was merged into, or to itself. It is set only by
     * applyUserSettings, which must run before Add or Assign use it.
     */
    private Hashtable localSourceName2globalSourceNameTable;

    private ProteomeUserSettings proteomeUserSettings;
}
