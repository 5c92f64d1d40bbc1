/*
 * Lets the user gather search-result files for the non-target database, tie each file to a source
 * and group sources under samples, then writes that arrangement into the shared
 * ProteomeUserSettings. Browsing fills the left "available" list with "source (path)" rows. Add
 * moves selected rows into a sample when their source already belongs to one, or into a pending
 * list when manual grouping is on. Assign binds pending rows to a chosen "sample : source", and
 * Remove sends files back to the available list. State lives in index-aligned lists:
 * sourceNameList with source2FileList, and per-sample arrays indexed like groupNames.
 * applyUserSettings builds those arrays and must run before the buttons are used; update flattens
 * them back into the settings, one row per file.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Cursor;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;

/**
 * Page panel whose left list holds browsed files not yet placed and whose right list shows pending
 * rows followed by a sample, source and file tree; the Next button is enabled only while some
 * sample holds a file.
 */
public class SelectNonTargetFileForParsing extends LabelPanel {

    /**
     * Builds the widgets first, then swaps in the real result-type choices; the reverse order
     * would leave the four placeholder items that initComponents installs.
     */
    public SelectNonTargetFileForParsing(ProteomeUserSettings _pUserSettings) {
        proteomeUserSettings = _pUserSettings;
        initComponents();
        // The combo's action listener is already attached here, and its handler writes the
        // selection into the settings, so the browse filter in isRightFile follows whatever type
        // is selected.
        jComboBox_ResultFileType.setModel(
                new DefaultComboBoxModel<>(DaltaVioConstants.NON_TARGET_INPUT_RESULT_FILE_TYPES));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates the widgets; each button below is wired to both a mouse-click and an action
        // handler, and the action handler is the one that does the work.
        jScrollPane1 = new javax.swing.JScrollPane();
        jList_selectedFiles = new JList<>();
        jScrollPane2 = new javax.swing.JScrollPane();
        jList_groupFiles = new JList<>();
        jButton_Add = new javax.swing.JButton();
        jButton_Remove = new javax.swing.JButton();
        jButton_Browse = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jComboBox_ResultFileType = new JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        jComboBox_GroupName = new JComboBox<>();
        jButton_Assign = new javax.swing.JButton();
        jCheckBox_ManualGrouping = new javax.swing.JCheckBox();

        // The left list shows browsed "source (path)" rows and the right list shows pending rows
        // and the sample tree; their models are replaced wholesale by createBrowseList,
        // updateBrowseList and createGroupList.
        jScrollPane1.setViewportView(jList_selectedFiles);

        jScrollPane2.setViewportView(jList_groupFiles);

        // Add stays disabled until a browse produces at least one matching file; browseParseFiles
        // and the other actions recompute it from browseFiles.size().
        jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Add.setText("Add");
        jButton_Add.setBorder(null);
        jButton_Add.setEnabled(false);
        jButton_Add.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_AddMouseClicked(evt);
            }
        });
        jButton_Add.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_AddActionPerformed(evt);
            }
        });

        // Remove stays disabled until some sample holds a file; addParseFiles and removeParseFiles
        // recompute it from hasFileInGroup.
        jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Remove.setText("Remove");
        jButton_Remove.setBorder(null);
        jButton_Remove.setEnabled(false);
        jButton_Remove.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_RemoveMouseClicked(evt);
            }
        });
        jButton_Remove.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_RemoveActionPerformed(evt);
            }
        });

        jButton_Browse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Browse.setText("Browse");
        jButton_Browse.setBorder(null);
        jButton_Browse.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_BrowseMouseClicked(evt);
            }
        });
        jButton_Browse.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_BrowseActionPerformed(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel2.setText("Please locate your NONTARGET results files and add them to the project.");

        jLabel3.setText(" Available Result Files");

        jLabel4.setText(" Total Selected Files");

        jLabel1.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jLabel1.setText("Result File Type");

        // Placeholder model, replaced by the constructor right after initComponents returns.
        jComboBox_ResultFileType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox_ResultFileType.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_ResultFileTypeActionPerformed(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jLabel5.setText("List of Samples");

        // The sample combo and the Assign button stay disabled until the manual-grouping box is
        // ticked.
        jComboBox_GroupName.setEnabled(false);

        jButton_Assign.setText("Assign Files to Sample");
        jButton_Assign.setEnabled(false);
        jButton_Assign.setPreferredSize(new java.awt.Dimension(137, 28));
        jButton_Assign.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_AssignMouseClicked(evt);
            }
        });
        jButton_Assign.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_AssignActionPerformed(evt);
            }
        });

        jCheckBox_ManualGrouping.setText("Manually group search results files to source");
        jCheckBox_ManualGrouping.setOpaque(false);
        jCheckBox_ManualGrouping.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jCheckBox_ManualGroupingMouseClicked(evt);
            }
        });
        jCheckBox_ManualGrouping.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox_ManualGroupingActionPerformed(evt);
            }
        });

        // Horizontal layout: the browse list with Add and Remove beside it on the left, the sample
        // combo, tree list and Assign button on the right, and the manual-grouping check box
        // across the bottom.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 458, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jButton_Browse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 114, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(layout.createSequentialGroup()
                                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, jComboBox_ResultFileType, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(layout.createSequentialGroup()
                                                .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .add(191, 191, 191))
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 148, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE))
                                        .add(12, 12, 12)
                                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(jButton_Remove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(jButton_Add, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                            .add(10, 10, 10)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(jComboBox_GroupName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 292, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(jLabel5)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 292, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(layout.createSequentialGroup()
                                        .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(128, 128, 128)))
                                .add(jButton_Assign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jCheckBox_ManualGrouping, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertical layout: title, the two column labels, both 264-pixel lists side by side with
        // Add and Remove stacked between them, then the combos with Browse and Assign below them,
        // and finally the check box.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel3)
                            .add(jLabel4))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 264, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 264, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(75, 75, 75)
                        .add(jButton_Add, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(34, 34, 34)
                        .add(jButton_Remove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel5)
                    .add(jLabel1))
                .add(6, 6, 6)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(jComboBox_ResultFileType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jButton_Browse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(jComboBox_GroupName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jButton_Assign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(18, 18, 18)
                .add(jCheckBox_ManualGrouping)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jButton_RemoveMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton_RemoveMouseClicked
    }//GEN-LAST:event_jButton_RemoveMouseClicked

    private void jButton_AddMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton_AddMouseClicked
    }//GEN-LAST:event_jButton_AddMouseClicked

    private void jButton_BrowseMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton_BrowseMouseClicked
    }//GEN-LAST:event_jButton_BrowseMouseClicked

    private void jComboBox_ResultFileTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBox_ResultFileTypeActionPerformed
        // Stored at once so that browseParseFiles, getFileChooser and isRightFile, which read the
        // type back from the settings, all use the current choice.
        proteomeUserSettings.setResultFileType(jComboBox_ResultFileType.getSelectedItem().toString());
    }//GEN-LAST:event_jComboBox_ResultFileTypeActionPerformed

    private void jButton_AssignMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton_AssignMouseClicked
    }//GEN-LAST:event_jButton_AssignMouseClicked

    private void jCheckBox_ManualGroupingMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jCheckBox_ManualGroupingMouseClicked
        // Only toggles enabling on a mouse click; the action handler for the same box rebuilds the
        // sample combo and sets the same enabling again.
        if (jCheckBox_ManualGrouping.isSelected()) {
            jComboBox_GroupName.setEnabled(true);
            jButton_Assign.setEnabled(true);
        } else {
            jComboBox_GroupName.setEnabled(false);
            jButton_Assign.setEnabled(false);
        }
    }//GEN-LAST:event_jCheckBox_ManualGroupingMouseClicked

    private void jCheckBox_ManualGroupingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox_ManualGroupingActionPerformed
        // Runs for any change of the box, including keyboard toggles, so the combo always matches
        // the box state.
        createGroupNamesNSourceNames();
    }//GEN-LAST:event_jCheckBox_ManualGroupingActionPerformed

    private void jButton_AssignActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_AssignActionPerformed
        assignParseFiles();
    }//GEN-LAST:event_jButton_AssignActionPerformed

    private void jButton_BrowseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_BrowseActionPerformed
        browseParseFiles();
    }//GEN-LAST:event_jButton_BrowseActionPerformed

    private void jButton_AddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_AddActionPerformed
        addParseFiles();
    }//GEN-LAST:event_jButton_AddActionPerformed

    private void jButton_RemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_RemoveActionPerformed
        removeParseFiles();
    }//GEN-LAST:event_jButton_RemoveActionPerformed

    public void browseParseFiles() {
        // The wait cursor is reset on both exits, the cancelled dialog and the normal end.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Marks the shared proteome object as being in its non-target step before any file names
        // are parsed through it.
        proteomeUserSettings.getDaltaVioProteome().setNonTargetParseStep();
        JFileChooser fileChooser = getFileChooser(proteomeUserSettings.getResultFileType(), true);
        // A null chooser means the dialog was cancelled, so the available list is left as it was.
        if (fileChooser == null) {
            setCursor(Cursor.getDefaultCursor());
            return;
        }
        ArrayList newBrowse = new ArrayList<>();
        // The directory-based '.out' type accepts folders that hold a .params file; every other
        // type takes files, with a chosen folder expanded one level.
        if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)")) {
            newBrowse.addAll(getSelectedDirectories(fileChooser.getSelectedFiles()));
        } else {
            newBrowse.addAll(getSelectedFiles(fileChooser.getSelectedFiles()));
        }
        // Each browse replaces the available list and the tempFiles array; browsed rows that were
        // never added are dropped, while files already in samples or pending are not touched.
        createBrowseList(newBrowse);
        // Remembered so the next chooser opens in the same folder, and saved to the settings by
        // update.
        tempDir = fileChooser.getCurrentDirectory();
        // Enable Add only when the browse found at least one matching file.
        jButton_Add.setEnabled(browseFiles.size() > 0);
        getNextButton().setEnabled(hasFileInGroup());
        setCursor(Cursor.getDefaultCursor());
    }

    public void addParseFiles() {
        // Guard so that a programmatic call does nothing while the button is disabled.
        if (jButton_Add.isEnabled()) {
            // curSelectedFileNames is rebuilt here so that the rows handled now can be highlighted
            // in the tree afterwards.
            curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;
            curSelectedFileNames.clear();
            for (int i = 0; i < curSelectedFileSize; i++) {
                String filePath = jList_selectedFiles.getSelectedValues()[i].toString();
                // The row text is "source (path)"; for example "S1 (/d/a.dat)" gives source "S1",
                // and the path is matched below as "(/d/a.dat)".
                String sourceName = getSourceName(filePath);
                // A local source name that Assign earlier bound to a global source is translated
                // first, so later adds from that source go straight to the same sample.
                if (localSourceName2globalSourceNameTable.containsKey(sourceName)) {
                    sourceName = localSourceName2globalSourceNameTable.get(sourceName).toString();
                }
                // Finds the File behind the row by looking for its path inside parentheses in the
                // row text; the first match wins and the break below stops the search.
                for (int j = 0; j < tempFiles.length; j++) {
                    if (filePath.contains("(" + tempFiles[j].toString() + ")")) {
                        // When the source already belongs to a sample, the file moves straight
                        // into that sample and leaves the available list.
                        setSourceNameList(sourceName, tempFiles[j]);
                        // If there is a sample assigned to this source, do not add it to the free list.
                        int groupIndex = getGroupIndexFromSource(sourceName);
                        // A source that belongs to no sample becomes a pending entry only while
                        // manual grouping is on; with it off, the row stays in the available list.
                        if ((groupIndex < 0) && (jCheckBox_ManualGrouping.isSelected())) {
                            browseFiles.remove(tempFiles[j]);
                            curSelectedFileNames.add(tempFiles[j].toString());
                            // Pending entries are pushed to the front of three index-aligned lists
                            // (File, its name, its source), and a duplicate File is skipped so the
                            // three stay aligned.
                            if (!addFiles.contains(tempFiles[j])) {
                                addFiles.add(0, tempFiles[j]);
                                addFileNames.add(0, tempFiles[j].toString());
                                addSourceNames.add(0, sourceName);
                            }
                        }
                        break;
                    }
                }
            }
            // Rebuilds the right list first so that getGroupIndices can search the new rows for
            // the names handled above.
            createGroupList();
            jList_groupFiles.setSelectedIndices(getGroupIndices());
            // Re-sorts the remaining available rows and selects all of them again.
            updateBrowseList();
            jButton_Add.setEnabled(browseFiles.size() > 0);
            jButton_Remove.setEnabled(hasFileInGroup());
            getNextButton().setEnabled(hasFileInGroup());
        }
    }

    public void removeParseFiles() {
        // Each selected right-list row is classed by its text: a pending row, a sample name, a
        // source name or an indented file path.
        if (jButton_Remove.isEnabled()) {
            curSelectedFileSize = 0;
            curSelectedFileNames.clear();
            l1:
            for (int i = 0; i < jList_groupFiles.getSelectedValues().length; i++) {
                // Trimmed because tree rows for sources and files are indented with three and six
                // spaces.
                String filePath = jList_groupFiles.getSelectedValues()[i].toString().trim();
                // search for should be added files
                int index = addFileNames.indexOf(getResultName(filePath));
                // A pending row goes back to the available list, and the same index is removed
                // from all three pending lists to keep them aligned.
                if (index >= 0) {
                    curSelectedFileNames.add(addFileNames.remove(index));
                    addSourceNames.remove(index);
                    browseFiles.add(0, addFiles.remove(index));
                } else { // search for user groups:
                    // A sample-name row returns every file of every source under that sample and
                    // empties the sample; a sample with no sources is left unchanged, including
                    // its place in usedGroupNameList.
                    index = usedGroupNameList.indexOf(filePath);
                    if (index >= 0) { // this is a user group
                        int groupIndex = getGroupIndex(filePath);
                        // getGroupIndex can return -1 for a name that is not in groupNames, and
                        // this check guards the array access against it.
                        if ((groupIndex >= 0) && (!groupSourceList[groupIndex].isEmpty())) {
                            Iterator itr = groupSourceList[groupIndex].iterator();
                            while (itr.hasNext()) {
                                String srcName = itr.next().toString();
                                int srcIndex = sourceNameList.indexOf(srcName);
                                if (srcIndex >= 0) {
                                    ArrayList tempList = (ArrayList) source2FileList.get(srcIndex);
                                    while (!tempList.isEmpty()) {
                                        curSelectedFileNames.add(tempList.get(0).toString());
                                        browseFiles.add(0, tempList.remove(0));
                                        curSelectedFileSize++;
                                    }
                                }
                            }
                            // The file and result-type lists of the sample are cleared together,
                            // so they remain the same length.
                            groupFileList[groupIndex].clear();
                            groupResultTypeList[groupIndex].clear();
                            usedGroupNameList.remove(index);
                        }
                    } else {//check source names:
                        // A source row empties that source's file list and takes each file out of
                        // its sample as well.
                        index = sourceNameList.indexOf(filePath);
                        if (index >= 0) { // if sourceName was selected to be removed
                            int groupIndex = getGroupIndexFromSource(filePath);
                            ArrayList tempList = (ArrayList) source2FileList.get(index);
                            while (!tempList.isEmpty()) {
                                // The result type is removed at the file's position before the
                                // file itself, because indexOf needs the file still present in the
                                // list to find that position.
                                groupResultTypeList[groupIndex].remove(groupFileList[groupIndex].indexOf(tempList.get(0)));
                                groupFileList[groupIndex].remove(tempList.get(0));
                                curSelectedFileNames.add(tempList.get(0).toString());
                                browseFiles.add(0, tempList.remove(0));
                            }
                        } else if (!usedGroupNameList.isEmpty()) {
                            // Anything else is treated as a file path and looked up in the used
                            // samples; only the first sample holding that path is changed, through
                            // the break below.
                            Iterator itr = usedGroupNameList.iterator();
                            while (itr.hasNext()) {
                                String gpName = (String) itr.next();
                                int groupIndex = getGroupIndex(gpName);
                                // Paths are compared as text with File.toString(), matching the
                                // six-space tree rows after trimming.
                                int fileIndex = getFileIndex(groupIndex, filePath);
                                if (fileIndex >= 0) {
                                    groupResultTypeList[groupIndex].remove(fileIndex);
                                    // The source is looked up and the name recorded while the file
                                    // is still in the sample list; the File is removed from it
                                    // only at the end.
                                    String srcName = getSourceName((File) groupFileList[groupIndex].get(fileIndex));
                                    curSelectedFileNames.add(groupFileList[groupIndex].get(fileIndex).toString());
                                    int srcIndex = sourceNameList.indexOf(srcName);
                                    if (srcIndex >= 0) {
                                        ((ArrayList) source2FileList.get(srcIndex)).remove((File) groupFileList[groupIndex].get(fileIndex));
                                    }
                                    browseFiles.add(0, groupFileList[groupIndex].remove(fileIndex));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            createGroupList();
            updateBrowseList();
            // Highlights the rows that just came back, using "(path)" matching on the sorted
            // available rows.
            jList_selectedFiles.setSelectedIndices(getBrowseIndices());
            jButton_Remove.setEnabled(hasFileInGroup());
            jButton_Add.setEnabled(browseFiles.size() > 0);
            getNextButton().setEnabled(hasFileInGroup());
        }
    }

    public void assignParseFiles() {
        if (jButton_Assign.isEnabled()) {
            curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
            // The combo text is either a plain sample name or "sample : source"; for example
            // "Sample A:rep1 : S1" splits at the first " : " into "Sample A:rep1" and "S1", while
            // ":rep1" has no spaces and is not matched.
            curGroupName = jComboBox_GroupName.getSelectedItem().toString();
            curSourceName = "";
            // colonIndex must be above 0, so a text starting with " : " is kept whole and no
            // source is chosen.
            int colonIndex = curGroupName.indexOf(" : ");
            String tempCurGroupName = curGroupName;
            if (colonIndex > 0) {
                curGroupName = tempCurGroupName.substring(0, colonIndex).trim();
                curSourceName = tempCurGroupName.substring(colonIndex + 3).trim();
            }

            // Only the parsed sample text is looked up here.
            int groupIndex = getGroupIndex(curGroupName);
            curSelectedFileNames.clear();
            if (curSelectedFileSize > 0) {
                for (int i = 0; i < curSelectedFileSize; i++) {
                    // Get Selected Valuesfrom the User Interface
                    String strSelected = jList_groupFiles.getSelectedValues()[i].toString().trim();
                    // Kept beside the selected value for each row.
                    int indexSelected = jList_groupFiles.getSelectedIndices()[i];
                    // Find Out the Source Name and Result Name
                    int fileIndex = addFileNames.indexOf(getResultName(strSelected));
                    // The local source is the text before " (" in the pending row, and the path is
                    // the text inside the parentheses.
                    String srcName = getSourceName(strSelected);
                    // Only pending rows are assigned, and only when a source was chosen; sample
                    // and file tree rows are ignored.
                    if ((fileIndex >= 0) && (!curSourceName.equals(""))) {
                        // add (value, key) to the table, later recover by (key, value)
                        localSourceName2globalSourceNameTable.put(srcName, curSourceName);
                        // Add Files
                        int index = sourceNameList.indexOf(curSourceName);
                        int tempIndex = 0;
                        // The file joins the chosen source, that source's sample and the matching
                        // result type, and then leaves all three pending lists at the same index;
                        // steps 455 and 456 read addFiles.get(fileIndex) before 457 removes it. If
                        // the source already holds the File, it stays pending.
                        if (!((ArrayList) source2FileList.get(index)).contains((File) addFiles.get(fileIndex))) {
                            ((ArrayList) source2FileList.get(index)).add(addFiles.get(fileIndex));
                            groupFileList[getGroupIndexFromSource(curSourceName)].add(addFiles.get(fileIndex));
                            groupResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(((File) addFiles.remove(fileIndex)).toString()));
                            curSelectedFileNames.add(addFileNames.remove(fileIndex));
                            addSourceNames.remove(fileIndex);
                        }
                        // Add All Other selected Files from same source
                        tempIndex = addSourceNames.indexOf(srcName);
                        // Every other pending row from the same local source is moved to the
                        // chosen source too, not only the selected rows.
                        int searchFrom = 0;
                        // The index is searched again after each pass because the removals shift
                        // later entries down. Entries that stay pending are skipped.
                        while (tempIndex >= 0) {
                            // A File the source already holds stays pending; searchFrom moves past
                            // it so the loop cannot find it again.
                            if (((ArrayList) source2FileList.get(index)).contains((File) addFiles.get(tempIndex))) {
                                searchFrom = tempIndex + 1;
                            } else {
                                ((ArrayList) source2FileList.get(index)).add(addFiles.get(tempIndex));
                                groupFileList[getGroupIndexFromSource(curSourceName)].add(addFiles.get(tempIndex));
                                groupResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(((File) addFiles.remove(tempIndex)).toString()));
                                curSelectedFileNames.add(addFileNames.remove(tempIndex));
                                addSourceNames.remove(tempIndex);
                            }
                            // The sub-list index is shifted back by searchFrom; for example with
                            // addSourceNames [Y, X, X] and searchFrom 2, the sub-list [X] gives 0,
                            // which becomes 2.
                            tempIndex = addSourceNames.subList(searchFrom, addSourceNames.size()).indexOf(srcName);
                            if (tempIndex >= 0) {
                                tempIndex += searchFrom;
                            }
                        }
                    }
                }
            }
            // The tree and the selection are rebuilt before the combo, whose model is replaced by
            // createGroupNamesNSourceNames.
            createGroupList();
            jList_groupFiles.setSelectedIndices(getGroupIndices());
            createGroupNamesNSourceNames();
            // Restores the full "sample : source" text the user had chosen, which is kept in
            // tempCurGroupName because curGroupName was cut down.
            jComboBox_GroupName.setSelectedItem(tempCurGroupName);
        }
        // These button states are recomputed even when Assign was disabled and nothing was
        // assigned.
        jButton_Add.setEnabled(browseFiles.size() > 0);
        jButton_Remove.setEnabled(addFiles.size() > 0 || curFileGroups().size() > 0);
        jButton_Assign.setEnabled((addFiles.size() > 0 || curFileGroups().size() > 0) && (jComboBox_GroupName.getSelectedIndex() >= 0));
        getNextButton().setEnabled(hasFileInGroup());
    }

    @Override
    public void applyUserSettings() {
        // Builds groupNames, the per-sample arrays and the source lists from the settings; every
        // other method indexes these arrays, so this runs first.
        createGroupNames();
        // The page always opens with manual grouping off, so the sample combo and Assign start
        // disabled.
        jCheckBox_ManualGrouping.setSelected(false);
        jComboBox_GroupName.setEnabled(false);
        jButton_Assign.setEnabled(false);
        usedGroupNameList.clear();
        // Each stored sample name is matched against groupNames, which createGroupNames has just
        // filled from the same settings, to mark the samples that are in use.
        if (proteomeUserSettings.getGroupNameList() != null) {
            for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
                for (int j = 0; j < groupNames.length; j++) {
                    if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);
                    }
                }
            }
        }
        // When file lists were stored, the used list is rebuilt and each matching sample slot is
        // reloaded with its files, result types and sources; the break fills only the first slot
        // whose name matches.
        if (proteomeUserSettings.getNonTargetFileList() != null) {
            usedGroupNameList.clear();
            for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
                for (int j = 0; j < groupNames.length; j++) {
                    if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);
                        // New lists replace the ones from createGroupNames, so the settings' lists
                        // are copied in rather than shared.
                        groupFileList[j] = new ArrayList();
                        groupFileList[j].addAll(proteomeUserSettings.getNonTargetFileList(i));
                        groupResultTypeList[j] = new ArrayList();
                        groupResultTypeList[j].addAll(proteomeUserSettings.getNonTargetResultTypeList(i));
                        groupSourceList[j] = new ArrayList();
                        groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                        break;
                    }
                }
            }
            // Refills source2FileList from the flat per-file lists that setNonTargetFiles stored.
            restoreSourceFiles();
        }
        FileLogger.getLogger().log(Level.INFO, "size of groupNameList = " + proteomeUserSettings.getGroupNameList().length);
        createGroupList();
        // A null tempDir makes JFileChooser open in its default folder.
        tempDir = proteomeUserSettings.getTempDir();
        jComboBox_ResultFileType.setSelectedItem(proteomeUserSettings.getResultFileType());
        // Cloned so that Assign can change the local-to-global source mapping freely; the settings
        // receive it only in update.
        localSourceName2globalSourceNameTable = (Hashtable) proteomeUserSettings.getHtLocalSource2GlobalSource().clone();
    }

    /**
     * Puts each stored non-target file back under the source the settings stored it with, in
     * source2FileList, unless a source already holds it (this page shown again after Next).
     */
    private void restoreSourceFiles() {
        for (int k = 0; k < proteomeUserSettings.getNonTargetSourceNameListLength(); k++) {
            int index = sourceNameList.indexOf(proteomeUserSettings.getNonTargetSourceName(k));
            if (index >= 0 && getSourceName(proteomeUserSettings.getNonTargetFile(k)).equals("")) {
                ((ArrayList) source2FileList.get(index)).add(proteomeUserSettings.getNonTargetFile(k));
            }
        }
    }

    /**
     * Checks every sample slot and is true as soon as one holds a file; it drives the Next, Remove
     * and Add state.
     */
    public boolean hasFileInGroup() {
        for (int i = 0; i < groupFileList.length; i++) {
            if (!groupFileList[i].isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInputValid() {
        // False when any known source has no file; with no sources at all the loop is skipped and
        // the answer is true.
        for (Iterator itr = source2FileList.iterator(); itr.hasNext();) {
            ArrayList tList = (ArrayList) itr.next();
            if (tList.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getMessage() {
        return "Some source files have no result files assigned to them.\n"
                + "Do you want to ignore them and continue to next page?\n";
    }

    @Override
    public void update() {
        // Writes every piece of page state back into the settings.
        proteomeUserSettings.setResultFileType(jComboBox_ResultFileType.getSelectedItem().toString());
        // Per-sample lists are created for indexes 0 to n-1 and filled in groupNames order, so
        // index i of the settings lists matches sample slot i here.
        proteomeUserSettings.initNonTargetFileList(groupFileList.length);
        for (int i = 0; i < groupFileList.length; i++) {
            proteomeUserSettings.getNonTargetFileList(i).addAll(groupFileList[i]);
            proteomeUserSettings.getNonTargetResultTypeList(i).addAll(groupResultTypeList[i]);
        }
        // Also stores the flat one-row-per-file view, which restoreSourceFiles reads when the page
        // is shown again.
        setNonTargetFiles();
        proteomeUserSettings.setHtLocalSource2GlobalSource(localSourceName2globalSourceNameTable);
        proteomeUserSettings.setTempDir(tempDir);
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    /**
     * Builds five lists of equal length with one entry per file: the file, its result type, its
     * source, its sample name and its replicate text.
     */
    private void setNonTargetFiles() {
        //Net loop through the source and replicate data...
        ArrayList nonTargetFileList = new ArrayList();
        ArrayList nonTargetResultTypeList = new ArrayList();
        ArrayList nonTargetSourceNameList = new ArrayList();
        ArrayList nonTargetSampleNameList = new ArrayList();
        ArrayList nonTargetReplicateNumberList = new ArrayList();
        // Walks sources in sourceNameList order; a source that belongs to no sample is skipped
        // along with its files.
        for (int j = 0; j < sourceNameList.size(); j++) {
            String sourceName = sourceNameList.get(j).toString();
            int groupIndex = getGroupIndexFromSource(sourceName);
            if (groupIndex >= 0) {
                String sampleName = getSampleName(groupIndex);
                String replicateNumber = getReplicateNumber(groupIndex);
                for (Iterator itr = ((ArrayList) source2FileList.get(j)).iterator(); itr.hasNext();) {
                    File tempFile = (File) itr.next();
                    // Relies on groupFileList and groupResultTypeList being index-aligned: the
                    // type sits at the file's position in its sample's file list.
                    String resultType = (String) groupResultTypeList[groupIndex].get(groupFileList[groupIndex].indexOf(tempFile));
                    nonTargetFileList.add(tempFile);
                    nonTargetResultTypeList.add(resultType);
                    nonTargetSourceNameList.add(sourceName);
                    nonTargetSampleNameList.add(sampleName);
                    nonTargetReplicateNumberList.add(replicateNumber);
                }
            }
        }
        proteomeUserSettings.setNonTargetFiles(nonTargetFileList);
        proteomeUserSettings.setNonTargetResultTypes(nonTargetResultTypeList);
        proteomeUserSettings.setNonTargetSourceNameList(nonTargetSourceNameList);
        proteomeUserSettings.setNonTargetSampleNameList(nonTargetSampleNameList);
        proteomeUserSettings.setNonTargetReplicateNumberList(nonTargetReplicateNumberList);
    }

    /**
     * Sample text before the last ":rep"; for example "Sample A:rep2" has ":rep" at index 8 and
     * gives "Sample A". A name without ":rep", or one that starts with it, is returned whole.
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
     * Text after the colon of the last ":rep"; "Sample A:rep2" gives "rep2". Without ":rep" the
     * whole sample name is returned.
     */
    private String getReplicateNumber(int _groupIndex) {
        int index = groupNames[_groupIndex].lastIndexOf(":rep");
        if (index > 0) {
            return groupNames[_groupIndex].substring(index + 1).trim();
        } else {
            return groupNames[_groupIndex];
        }
    }

    @Override
    public boolean skipDecoy() {
        return !proteomeUserSettings.getUseDecoyDB();
    }

    @Override
    public boolean skipNonTarget() {
        return !proteomeUserSettings.getUseNonTargetDB();
    }

    @Override
    public String getName() {
        return "SelectNonTargetFileForParsing";
    }

    //------------------- PRIVATE FUNCTIONS ----------------------
    private JFileChooser getFileChooser(String _resultFileType, boolean _blnMulti) {
        // Opens in the last folder used, and the dialog blocks until the user closes it.
        JFileChooser fileChooser = new JFileChooser(tempDir);

        // The '.out' type picks folders only; other types allow files and folders, and
        // getSelectedFiles expands the folders.
        if (_resultFileType.equals("Sequest(.out)")) {
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else {
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        }
        fileChooser.setMultiSelectionEnabled(_blnMulti);

        int result = fileChooser.showOpenDialog(this);
        // Only the cancel result gives null; the caller then leaves its lists unchanged.
        if (result == JFileChooser.CANCEL_OPTION) {
            return null;
        }
        return fileChooser;
    }

    /**
     * Keeps the chosen files that pass isRightFile and, for each chosen folder, the passing files
     * directly inside it; subfolders are not searched.
     */
    private ArrayList getSelectedFiles(File[] _selectedFiles) {
        ArrayList files = new ArrayList();

        for (int i = 0; i < _selectedFiles.length; i++) {
            File f = _selectedFiles[i];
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

    /**
     * Accepts a folder if it contains sequest.params or any other file ending in .params; a folder
     * without one is logged and reported in a dialog, and plain files are ignored.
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
                    File pFile = getParamsFile(f);
                    if (pFile != null) {
                        files.add(f);
                    } else {
                        FileLogger.getLogger().log(Level.SEVERE, "The .params file not found in directory: " + f.getAbsolutePath());
                        JOptionPane pane = new JOptionPane();
                        JOptionPane.showMessageDialog(null, "The .params file not found in directory:\n"
                                + f.getAbsolutePath(),
                                "Alert", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Returns the first .params file that listFiles yields; the filter already applies the suffix,
     * so the check in the loop repeats it.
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
     * Suffix test, ignoring case, for the result type stored in the settings; "run1.Dat" becomes
     * "RUN1.DAT" and passes for the .dat type. Two types accept .XML, and one accepts .XML or
     * .TALLAZO.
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
        // An unknown result type accepts no file.
        return false;
    }

    /**
     * Row indexes in the available list whose text contains "(name)" for any name in
     * curSelectedFileNames, used to highlight the files that Remove sent back.
     */
    private int[] getBrowseIndices() {
        ArrayList indicesList = new ArrayList();

        // Each row is counted at most once because of the break.
        for (int i = 0; i < tempSourceNResult.length; i++) {
            String strLine = tempSourceNResult[i].trim();
            for (int j = 0; j < curSelectedFileNames.size(); j++) {
                if (strLine.contains("(" + curSelectedFileNames.get(j).toString() + ")")) {
                    indicesList.add(new Integer(i));
                    break;
                }
            }
        }
        // Copies the boxed Integer indexes into the int array that setSelectedIndices needs.
        int indices[] = new int[indicesList.size()];
        for (int j = 0; j < indicesList.size(); j++) {
            indices[j] = (Integer) indicesList.get(j);
        }
        return indices;
    }

    /**
     * Row indexes in the right list that match curSelectedFileNames: pending rows match on
     * "(name)", and tree rows, which have no parentheses, match when their trimmed text equals the
     * name.
     */
    private int[] getGroupIndices() {
        ArrayList indicesList = new ArrayList();

        for (int i = 0; i < groupFileNames.length; i++) {
            String strLine = groupFileNames[i];
            for (int j = 0; j < curSelectedFileNames.size(); j++) {
                // Sample and source rows have no parentheses, so they match only when their
                // trimmed text equals a stored name.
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
        int indices[] = new int[indicesList.size()];
        for (int j = 0; j < indicesList.size(); j++) {
            indices[j] = (Integer) indicesList.get(j);
        }
        return indices;
    }

    /**
     * Right-list rows: pending entries first as "source (path)", then the tree from curFileGroups.
     */
    private void createGroupList() {
        String files[];
        ArrayList tempList = new ArrayList();

        // addSourceNames and addFileNames are read at the same index, which relies on the two
        // lists staying aligned.
        for (int i = 0; i < addFileNames.size(); i++) {
            tempList.add(addSourceNames.get(i).toString() + " (" + addFileNames.get(i).toString() + ")");
        }
        tempList.addAll(curFileGroups());

        files = new String[tempList.size()];
        tempList.toArray(files);

        groupFileNames = files;

        // The model reads the groupFileNames field on every call, so it shows whatever array was
        // assigned last.
        jList_groupFiles.setModel(new javax.swing.AbstractListModel() {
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
     * Turns each path string into a File in the same order.
     */
    private ArrayList<File> toFileArray(ArrayList<String> _alFileNames) {
        ArrayList<File> alRetArray = new ArrayList<>();

        for (int i = 0; i < _alFileNames.size(); i++) {
            alRetArray.add(new File(_alFileNames.get(i)));
        }
        return alRetArray;
    }

    /**
     * Asks the proteome object to split each browsed entry into a source name and a result name,
     * filling two lists that are then read pairwise.
     */
    private void createBrowseList(ArrayList<String> _browseList) {
        ArrayList alNormalSourceFileNames = new ArrayList();
        ArrayList alNormalResultFileNames = new ArrayList();

        proteomeUserSettings.getDaltaVioProteome().parseSourceFileNames(_browseList, alNormalSourceFileNames, alNormalResultFileNames);

        tempSourceNResult = new String[alNormalResultFileNames.size()];

        Iterator sourceItr = alNormalSourceFileNames.iterator();
        Iterator resultItr = alNormalResultFileNames.iterator();
        int i = 0;
        String resultName = "";
        String sourceName = "";
        // Every file from one browse is tagged with the single result type selected at the time.
        String resultType = jComboBox_ResultFileType.getSelectedItem().toString();

        while (sourceItr.hasNext()) {
            resultName = resultItr.next().toString();
            sourceName = sourceItr.next().toString();
            // Row text "source (result)" is the format that getSourceName, getResultName and the
            // "(path)" searches expect.
            tempSourceNResult[i] = sourceName + " (" + resultName + ")";
            // Both tables are keyed by result name; later lookups use File.toString() of a File
            // that toFileArray built from that same name.
            resultName2resultTypeTable.put(resultName, resultType);
            resultName2sourceNameTable.put(resultName, sourceName);
            i += 1;
        }

        // The available Files are rebuilt from the result names, so browseFiles and tempFiles hold
        // only this browse.
        browseFiles = toFileArray(alNormalResultFileNames);
        for (int j = 0; j < browseFiles.size(); j++) {
            // Keyed by File, holding the type value that the settings derive from the combo text;
            // updateBrowseList needs it to parse the file again.
            browseFile2resultTypeTable.put(browseFiles.get(j), proteomeUserSettings.getResultFileType(resultType));
        }
        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);

        jList_selectedFiles.setModel(new javax.swing.AbstractListModel() {
            @Override
            public int getSize() {
                return tempSourceNResult.length;
            }

            @Override
            public Object getElementAt(int i) {
                return tempSourceNResult[i].toString();
            }
        });
        // All new rows start selected, so pressing Add at once adds the whole browse.
        jList_selectedFiles.setSelectionInterval(0, browseFiles.size() - 1);
    }

    /**
     * Regenerates the available rows from browseFiles after files move in or out, parsing each
     * file again with its stored type and looking up its source.
     */
    private void updateBrowseList() {
        String resultName = "";
        String sourceName = "";
        ArrayList tempStringList = new ArrayList();

        for (int i = 0; i < browseFiles.size(); i++) {
            resultName = proteomeUserSettings.getDaltaVioProteome().parseResultFileName((File) browseFiles.get(i), (String) browseFile2resultTypeTable.get(browseFiles.get(i)));
            sourceName = (String) resultName2sourceNameTable.get(resultName);
            tempStringList.add(sourceName + " (" + resultName + ")");
        }
        // Alphabetical sort, so rows group by source name and then by path.
        Collections.sort(tempStringList);
        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);
        tempSourceNResult = new String[tempStringList.size()];
        tempStringList.toArray(tempSourceNResult);
        jList_selectedFiles.setModel(new javax.swing.AbstractListModel() {
            @Override
            public int getSize() {
                return tempSourceNResult.length;
            }

            @Override
            public Object getElementAt(int i) {
                return tempSourceNResult[i].toString();
            }
        });
        // Selects all remaining rows again; removeParseFiles replaces this selection afterwards.
        jList_selectedFiles.setSelectionInterval(0, browseFiles.size() - 1);
    }

    /**
     * Sizes the per-sample arrays from the settings and gives each slot fresh, empty file and type
     * lists along with a copy of its sources.
     */
    private void createGroupNames() {
        int size = proteomeUserSettings.getGroupNameList().length;
        groupNames = new String[size];
        groupFileList = new ArrayList[size];
        groupResultTypeList = new ArrayList[size];
        groupSourceList = new ArrayList[size];

        // Build Source Array List with Target Database
        // and remove ones not exist inNonTarget Database
        ArrayList<String> sourceNameCheckList = new ArrayList();
        // sourceNameList is a field that keeps its entries between calls, so sources are only
        // prepended when new, each with an empty file list at the same index in source2FileList.
        for (int i = 0; i < size; i++) {
            groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
            groupFileList[i] = new ArrayList();
            groupResultTypeList[i] = new ArrayList();
            groupSourceList[i] = new ArrayList();
            groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
            for (int j = 0; j < groupSourceList[i].size(); j++) {
                String srcName = (String) groupSourceList[i].get(j);
                if (!sourceNameList.contains(srcName)) {
                    sourceNameList.add(0, srcName);
                    ArrayList tempList = new ArrayList();
                    source2FileList.add(0, tempList);
                }
                // Collects the sources named in this pass, so entries left over from earlier calls
                // can be found below.
                if (!sourceNameCheckList.contains(srcName)) {
                    sourceNameCheckList.add(0, srcName);
                }
            }
        }
        // Adjust
        if (sourceNameCheckList.size() != sourceNameList.size()) {
            // sourceNameList holds every source from this pass, so a size difference means stale
            // sources remain; each is dropped together with its file list.
            for (int i = 0; i < sourceNameList.size(); i++) {

                // The i-- that follows makes the next check use the entry that slid into slot i,
                // so none is skipped.
                if (!sourceNameCheckList.contains(sourceNameList.get(i))) {
                    sourceNameList.remove(i);
                    ArrayList fileRemovalList = (ArrayList) source2FileList.remove(i);
                    // the next entry has moved into slot i
                    i--;
                    // get FileName List need to be removed from Non-Target Database
                    for (Iterator itr = fileRemovalList.iterator(); itr.hasNext();) {
                        String fileNameToRemove = itr.next().toString();
                        // Remove the fields
                        for (int j = 0; j < size; j++) {
                            // Each file of a dropped source is also taken out of the stored
                            // per-sample lists, at most once per sample, with its result type
                            // removed at the same index.
                            for (int k = 0; k < proteomeUserSettings.getNonTargetFileList(j).size(); k++) {
                                if (fileNameToRemove.equals(proteomeUserSettings.getNonTargetFileList(j).get(k).toString())) {
                                    proteomeUserSettings.getNonTargetFileList(j).remove(k);
                                    proteomeUserSettings.getNonTargetResultTypeList(j).remove(k);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        FileLogger.getLogger().log(Level.INFO, "Created Group Size = " + size);
    }

    /**
     * With manual grouping on, the combo lists "sample : source" for each source of each used
     * sample, in groupNames order; this is the format that assignParseFiles splits.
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
                        // Get all the source names under the group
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
            // An empty list of names gives an empty combo, so getSelectedIndex returns -1 and
            // assignParseFiles leaves Assign disabled.
            jComboBox_GroupName.setModel(new DefaultComboBoxModel(newGroupNames));

        } else {
            // With grouping off, the combo shows plain sample names and is disabled.
            jComboBox_GroupName.setModel(new DefaultComboBoxModel(groupNames));
            jComboBox_GroupName.setEnabled(false);
            jButton_Assign.setEnabled(false);
        }
    }

    /**
     * Tree rows: each sample name, then its sources indented by three spaces, and each source's
     * files indented by six. All samples are listed, used or not.
     */
    private ArrayList curFileGroups() {
        ArrayList curFileGroups = new ArrayList();

        for (int j = 0; j < groupNames.length; j++) {
            String gpName = groupNames[j];
            curFileGroups.add(gpName);
            if (groupSourceList[j] != null) {
                for (int k = 0; k < groupSourceList[j].size(); k++) {
                    String srcName = groupSourceList[j].get(k).toString();
                    // The indentation is what lets removeParseFiles and getGroupIndices tell the
                    // rows apart after trimming.
                    curFileGroups.add("   " + srcName);
                    int index = sourceNameList.indexOf(srcName);
                    if (index >= 0) {
                        ArrayList tempFileList = (ArrayList) source2FileList.get(index);
                        for (int m = 0; m < tempFileList.size(); m++) {
                            curFileGroups.add("      " + tempFileList.get(m).toString());
                        }
                    }
                }
            } else {
                FileLogger.getLogger().log(Level.SEVERE, "groupSourceList[j] = null");
            }
        }
        return curFileGroups;
    }

    /**
     * Exact match on the sample name; the first slot wins, and -1 means not found.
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
     * The first sample listing this source; null slots are skipped and -1 means no sample holds
     * it.
     */
    private int getGroupIndexFromSource(String _srcName) {
        for (int i = 0; i < groupSourceList.length; i++) {
            if (groupSourceList[i] != null) {
                for (Iterator itr = groupSourceList[i].iterator(); itr.hasNext();) {
                    if (itr.next().toString().equals(_srcName)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Position of the first file in the sample whose toString equals the given text, or -1.
     */
    private int getFileIndex(int _fileGroupIndex, String _fileName) {
        int fileIndex = -1;

        if (!groupFileList[_fileGroupIndex].isEmpty()) {
            for (Iterator itr = groupFileList[_fileGroupIndex].iterator(); itr.hasNext();) {
                fileIndex++;
                if (itr.next().toString().equals(_fileName)) {
                    return fileIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Position of the named source in a sample's source list, or -1.
     */
    private int getSourceIndex(int _sourceGroupIndex, String _srcName) {
        int sourceIndex = -1;

        if (!groupSourceList[_sourceGroupIndex].isEmpty()) {
            for (Iterator itr = groupSourceList[_sourceGroupIndex].iterator(); itr.hasNext();) {
                sourceIndex++;
                if (itr.next().toString().equals(_srcName)) {
                    return sourceIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Searches every source's file list for this File; an empty string means no source holds it,
     * which restoreSourceFiles relies on.
     */
    private String getSourceName(File _resultFile) {
        for (int i = 0; i < source2FileList.size(); i++) {
            for (Iterator itr = ((ArrayList) source2FileList.get(i)).iterator(); itr.hasNext();) {
                if (itr.next().equals(_resultFile)) {
                    return (String) sourceNameList.get(i);
                }
            }
        }
        return "";
    }

    /**
     * Keeps each sample name once, with the one touched most recently at the front.
     */
    private void setUsedGroupNameList(String _curGroupName) {
        if (usedGroupNameList.contains(_curGroupName)) {
            usedGroupNameList.remove(_curGroupName);
        }
        usedGroupNameList.add(0, _curGroupName);
    }

    /**
     * Places a file in the sample that owns the source, or does nothing when no sample owns it.
     */
    private void setSourceNameList(String _curSourceName, File _curResultFile) {
        int groupIndex = getGroupIndexFromSource(_curSourceName);
        // groupindex = -1 means there is no group that contains such source
        if (groupIndex >= 0) { 
            // The file leaves the available list, and its sample is marked as used.
            browseFiles.remove(_curResultFile);
            setUsedGroupNameList(groupNames[groupIndex]);

            // The file is added to the sample and the source at most once, and its result type is
            // added beside it so the two sample lists stay index-aligned.
            if (!groupFileList[groupIndex].contains(_curResultFile)) {
                groupFileList[groupIndex].add(_curResultFile);
                groupResultTypeList[groupIndex].add(resultName2resultTypeTable.get(_curResultFile.toString()));
                // A source not yet known is prepended with a new one-file list at the same index,
                // keeping sourceNameList and source2FileList aligned.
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
            // Recorded even when the file was already present, so getGroupIndices highlights it.
            curSelectedFileNames.add(_curResultFile.toString());
        }
    }

    /**
     * Text before the first " ("; a row without " (" gives an empty string.
     */
    private String getSourceName(String _sNrPath) {
        int sourceIndex = _sNrPath.indexOf(" (");

        if (sourceIndex >= 0) {
            return _sNrPath.substring(0, sourceIndex);
        }
        return "";
    }

    /**
     * Text between the first " (" and the last ")"; "S1 (/d/a.dat)" gives "/d/a.dat". Without both
     * markers it returns an empty string.
     */
    private String getResultName(String _sNrPath) {
        int sourceIndex = _sNrPath.indexOf(" (");
        int resultIndex = _sNrPath.lastIndexOf(")");

        if ((sourceIndex >= 0) && (resultIndex >= 0)) {
            return _sNrPath.substring(sourceIndex + 2, resultIndex);
        }
        return "";
    }

    //--------------- private member ---------
    private Hashtable resultName2resultTypeTable = new Hashtable();
    /**
     * Result-name keyed tables filled at browse time: resultName2resultTypeTable gives the type
     * stored with each file in a sample, and this one gives the source shown in available rows.
     */
    private Hashtable resultName2sourceNameTable = new Hashtable();
    private Hashtable browseFile2resultTypeTable = new Hashtable();
    /**
     * Index-aligned with sourceNameList: entry i is the list of Files assigned to source i.
     */
    private ArrayList source2FileList = new ArrayList();
    private ArrayList sourceNameList = new ArrayList();
    /**
     * Count of rows handled by the last action.
     */
    private int curSelectedFileSize = 0;
    /**
     * Paths handled by the last action, used by getBrowseIndices and getGroupIndices to restore
     * the selection after the lists are rebuilt.
     */
    private ArrayList curSelectedFileNames = new ArrayList();
    private String curGroupName;
    private String curSourceName;
    /**
     * Names of samples that hold or held files, most recent first; removing a whole sample drops
     * it from this list.
     */
    private ArrayList usedGroupNameList = new ArrayList();
    /**
     * Per-sample arrays indexed like groupNames; for each sample the file list and the result-type
     * list stay the same length and aligned by position.
     */
    private ArrayList groupSourceList[];
    private ArrayList groupFileList[];
    private ArrayList groupResultTypeList[];
    private String groupNames[];
    /**
     * Files shown in the left list and not yet placed in a sample or in the pending list.
     */
    private ArrayList browseFiles = new ArrayList();
    /**
     * Pending files waiting for Assign, index-aligned with addFileNames and addSourceNames, newest
     * first.
     */
    private ArrayList addFiles = new ArrayList();
    private ArrayList addFileNames = new ArrayList();
    private ArrayList addSourceNames = new ArrayList();
    /**
     * Current left-list rows and the right-list rows, read by the list models and searched by the
     * "(path)" matching.
     */
    private String[] tempSourceNResult;
    private File[] tempFiles;
    private String[] groupFileNames;
    /**
     * Folder the file chooser opens in, carried to and from the settings.
     */
    private File tempDir;
    private ProteomeUserSettings proteomeUserSettings;

    //LOCAL SOURCENAME TO GLOBAL SOURCE NAME MAPPING.
    private Hashtable localSourceName2globalSourceNameTable;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_Add;
    private javax.swing.JButton jButton_Assign;
    private javax.swing.JButton jButton_Browse;
    private javax.swing.JButton jButton_Remove;
    private javax.swing.JCheckBox jCheckBox_ManualGrouping;
    private javax.swing.JComboBox jComboBox_GroupName;
    private javax.swing.JComboBox jComboBox_ResultFileType;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JList jList_groupFiles;
    private JList jList_selectedFiles;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    // End of variables declaration//GEN-END:variables
}
