/*
 * Lets the user browse for LC MS/MS instrument files of the mzXML or mzML type held in
 * proteomeUserSettings and attach each one to a sample source. A file is attached automatically
 * when the source name parsed from it belongs to a sample group, or by hand through a "group :
 * source" pick. Files move between three pools: browseFiles (left list), the add lists for files
 * waiting for a manual pick, and the per-source lists in source2FileList, which also feed the
 * per-group arrays. applyUserSettings must run first to size the group arrays and restore earlier
 * assignments, and update writes everything back. Each change rebuilds the list models and
 * reselects the moved files by name.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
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
 * Wizard page for locating LC MS/MS instrument files (mzXML / mzML) and assigning them
 * to the source files of the project's samples, either automatically by source name
 * or manually.
 */
public class SelectMSMSFileForParsing extends LabelPanel {
    
    /**
     * Replaces the combo model set in initComponents with the entries of
     * DaltaVioConstants.INSTRUMENT_FILE_LIST; getInstrumentFileType recognises only the labels
     * mzXML(.mzXML) and mzML(.mzML), so any other entry maps to the unknown type.
     */
    public SelectMSMSFileForParsing(ProteomeUserSettings _pUserSettings) {
        this.proteomeUserSettings = _pUserSettings;
        initComponents();
        
        jComboBox_InstrumentFileType.setModel(new DefaultComboBoxModel<>(DaltaVioConstants.INSTRUMENT_FILE_LIST));
    }
    
    /**
     * Builds the widgets and their GroupLayout; of the four buttons only Browse starts enabled,
     * while Add, Remove and Assign are switched on later by browsing, adding and manual grouping.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jList_selectedFiles = new JList<String>();
        jScrollPane2 = new JScrollPane();
        jList_groupFiles = new JList<String>();
        jButton_Add = new JButton();
        jButton_Remove = new JButton();
        jButton_Browse = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel1 = new JLabel();
        jComboBox_InstrumentFileType = new JComboBox<String>();
        jCheckBox_ManualGrouping = new JCheckBox();
        jLabel5 = new JLabel();
        jComboBox_GroupName = new JComboBox<String>();
        jButton_Assign = new JButton();       

        jList_selectedFiles.setFont(jList_selectedFiles.getFont());
        jScrollPane1.setViewportView(jList_selectedFiles);

        jList_groupFiles.setFont(jList_groupFiles.getFont());
        jScrollPane2.setViewportView(jList_groupFiles);

        jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Add.setFont(jButton_Add.getFont());
        jButton_Add.setText("Add");
        jButton_Add.setBorder(null);
        jButton_Add.setEnabled(false);
        // Add, Remove, Browse and Assign do their work on mouse release and leave the click
        // handlers empty; the add, remove and assign methods therefore test the button's enabled
        // state themselves before acting.
        jButton_Add.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_AddMouseClicked(evt);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButton_AddMouseReleased(evt);
            }
        });

        jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Remove.setFont(jButton_Remove.getFont());
        jButton_Remove.setText("Remove");
        jButton_Remove.setBorder(null);
        jButton_Remove.setEnabled(false);
        jButton_Remove.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_RemoveMouseClicked(evt);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButton_RemoveMouseReleased(evt);
            }
        });
                
        jButton_Browse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Browse.setFont(jButton_Browse.getFont());
        jButton_Browse.setText("Browse");
        jButton_Browse.setBorder(null);
        jButton_Browse.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_BrowseMouseClicked(evt);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButton_BrowseMouseReleased(evt);
            }
        });
     
        jLabel2.setFont(jLabel2.getFont());
        jLabel2.setText(LC_MSMS_NOTE);

        jLabel3.setFont(jLabel3.getFont());
        jLabel3.setText(" Available Instrument Files");

        jLabel4.setFont(jLabel4.getFont());
        jLabel4.setText("Files Assigned to External Replicates");

        jLabel1.setFont(jLabel1.getFont());
        jLabel1.setText(" Instrument File Type");

        jComboBox_InstrumentFileType.setFont(jComboBox_InstrumentFileType.getFont());
        // This placeholder model lasts only until the constructor installs the real one right
        // after initComponents returns.
        jComboBox_InstrumentFileType.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Writing the type to the settings on every selection matters because isRightFile filters
        // browsed files by the type stored in proteomeUserSettings, not by the combo.
        jComboBox_InstrumentFileType.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                 jComboBox_InstrumentFileTypeActionPerformed(evt);
            }
        });

        jCheckBox_ManualGrouping.setFont(jCheckBox_ManualGrouping.getFont());
        jCheckBox_ManualGrouping.setText("Manually group instrument files to source");
        jCheckBox_ManualGrouping.setOpaque(false);
        jCheckBox_ManualGrouping.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jCheckBox_ManualGroupingMouseClicked(evt);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jCheckBox_ManualGroupingMouseReleased(evt);
            }
        });
        // A mouse toggle runs both manualGroupFiles and this handler; a keyboard toggle fires only
        // this action event, which sets the same enabled states and also rebuilds the sample
        // combo.
        jCheckBox_ManualGrouping.addActionListener(new java.awt.event.ActionListener() {
             @Override
             public void actionPerformed(java.awt.event.ActionEvent evt) {
                 jCheckBox_ManualGroupingActionPerformed(evt);
             }
         });

        jLabel5.setFont(jLabel5.getFont());
        jLabel5.setText("List of Samples");

        jComboBox_GroupName.setFont(jComboBox_GroupName.getFont());
        jComboBox_GroupName.setEnabled(false);
        jComboBox_GroupName.setMaximumSize(new java.awt.Dimension(28, 20));
        jComboBox_GroupName.setMinimumSize(new java.awt.Dimension(28, 20));

        jButton_Assign.setFont(jButton_Assign.getFont());
        jButton_Assign.setText("Assign Files to Sample");
        jButton_Assign.setBorder(null);
        jButton_Assign.setEnabled(false);
        jButton_Assign.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_AssignMouseClicked(evt);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButton_AssignMouseReleased(evt);
            }
        });

        // Horizontally the file list, type combo and Browse share the left column, Add and Remove
        // sit beside it, and the group list, sample combo and Assign form the right column, with
        // the note label and checkbox spanning the width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jCheckBox_ManualGrouping, GroupLayout.PREFERRED_SIZE, 242, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jLabel2, GroupLayout.DEFAULT_SIZE, 670, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                            .add(jLabel3, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                                            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE)
                                            .add(jComboBox_InstrumentFileType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                            .add(jButton_Remove, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(jButton_Add, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)))
                                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                        .add(jLabel1, GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE)
                                        .add(248, 248, 248))
                                    .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel4)
                                    .add(jComboBox_GroupName, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel5))))
                        .add(14, 14, 14)))));
        // Vertically both lists are 261 pixels high; Add sits 84 pixels below the list labels and
        // Remove 33 pixels below Add, so the two buttons lie alongside the lists.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel4)
                            .add(jLabel3))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE)
                            .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(84, 84, 84)
                        .add(jButton_Add, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                        .add(33, 33, 33)
                        .add(jButton_Remove, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel5))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jComboBox_InstrumentFileType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jComboBox_GroupName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(38, 38, 38)
                .add(jCheckBox_ManualGrouping)
                .addContainerGap()));
    }
    
    private void jButton_RemoveMouseClicked(MouseEvent evt) {
        // DO NOTHING
    }

    private void jButton_AddMouseClicked(MouseEvent evt) {
        // DO NOTHING
    }

    private void jButton_BrowseMouseClicked(MouseEvent evt) {
        // DO NOTHING
    }

    private void jComboBox_InstrumentFileTypeActionPerformed(ActionEvent evt) {
        proteomeUserSettings.setInstrumentFileType(getInstrumentFileType(), blnIsMSMS);
    }

    private void jCheckBox_ManualGroupingActionPerformed(ActionEvent evt) {
        createGroupNamesNSourceNames();
    }

    private void jButton_AssignMouseClicked(MouseEvent evt) {
        // DO NOTHING
    }

    private void jCheckBox_ManualGroupingMouseClicked(MouseEvent evt) {
        // DO NOTHING
    }
    
    private void jButton_BrowseMouseReleased(MouseEvent evt) {
        browseParsingFiles();
    }

    private void jButton_AddMouseReleased(MouseEvent evt) {
        addParsingFiles();
    }
    
    private void jButton_RemoveMouseReleased(MouseEvent evt) {
        removeParsingFiles();
    }
   
    private void jButton_AssignMouseReleased(MouseEvent evt) {
        assignFilesToSample();
    }

    private void jCheckBox_ManualGroupingMouseReleased(MouseEvent evt) {
        manualGroupFiles();
    }

    /**
     * Apply user Settings and content
     */
    @Override
    public void applyUserSettings() {
        
        // Rebuilds groupNames and fresh, empty per-group lists from the settings; sourceNameList
        // and source2FileList are not cleared there, only extended with source names they lack.
        createGroupNames();
        
        // Manual grouping always starts off here, so the sample combo and Assign are disabled
        // until the checkbox is ticked again.
        jCheckBox_ManualGrouping.setSelected(false);
        jComboBox_GroupName.setEnabled(false);
        jButton_Assign.setEnabled(false);

        // usedGroupNameList holds the groups that already have files; this first pass takes every
        // settings group whose name is present in groupNames, which holds true for all of them
        // since createGroupNames just copied that same list.
        usedGroupNameList.clear();
        if (proteomeUserSettings.getGroupNameList() != null) {
            for (int i=0; i<proteomeUserSettings.getGroupNameList().length; i++) {
                for (int j=0; j<groupNames.length; j++) {
                    if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);
                    }
                }
            }
        } 
        
        // When files were saved earlier, usedGroupNameList is rebuilt and the per-group file,
        // result-type and source lists are refilled from settings index i; groupNames came from
        // the same list, so j is the first position holding the same name as i.
        if (proteomeUserSettings.getInstrumentFileList(blnIsMSMS) != null){
            
            usedGroupNameList.clear();
            
            for (int i=0; i<proteomeUserSettings.getGroupNameList().length; i++) {
                for (int j=0; j<groupNames.length; j++) {
                    if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);
                        groupFileList[j] = new ArrayList();
                        groupFileList[j].addAll(proteomeUserSettings.getInstrumentFileList(i, blnIsMSMS));
                        groupInstrumentResultTypeList[j] = new ArrayList();
                        groupInstrumentResultTypeList[j].addAll(proteomeUserSettings.getInstrumentResultTypeList(i, blnIsMSMS));
                        groupSourceList[j] = new ArrayList();
                        groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                        // Files restored into groupFileList still have to be hung under their
                        // source in source2FileList, otherwise curFileGroups would show them
                        // nowhere and setInstrumentFiles would skip them.
                        restoreSourceFiles(j);
                        break;
                    }
                }
            }
        }
         
        FileLogger.getLogger().log(Level.INFO, "size of groupNameList = "+proteomeUserSettings.getGroupNameList().length);
                     
        // The right-hand list is only built after every group has its files, so the restored
        // assignments appear at once.
        createGroupList();
        
        this.tempDir = proteomeUserSettings.getTempDir();
        // tempDir seeds the next file chooser, and the combo is set from the stored type, which in
        // turn fires its action listener and writes the type back to the settings.
        setInstrumentFileType(proteomeUserSettings.getIntrumentFileType(blnIsMSMS));
        
        // A shallow clone, so mappings added or removed on this page change only this copy until
        // update hands it back to the settings.
        localSourceName2globalSourceNameTable = (Hashtable) (proteomeUserSettings.getHtLocalSource2GlobalSource()).clone();
    }
    
    /**
     * Browse for instrument files and list them as available files
     */
    public void browseParsingFiles() {
        // Updated the cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
       
        // Files browsed earlier but never added are dropped here; only files already added or
        // assigned survive a new browse.
        browseFiles.clear();
        // getFileChooser returns null only when the dialog was cancelled, in which case the left
        // list keeps its previous model and the cursor is reset before returning.
        JFileChooser fileChooser = getFileChooser(proteomeUserSettings.getIntrumentFileType(true), true);
        if (fileChooser == null) {
            setCursor(Cursor.getDefaultCursor());
            return;
        }
             
        // Selected directories are expanded one level and every file is filtered by the instrument
        // file type, so a chooser selection may yield fewer or more files than were clicked.
        browseFiles.addAll(getSelectedFiles(fileChooser.getSelectedFiles()));        
        createBrowseList();
        
        // Remembering the chooser's current directory makes the next Browse open in the same
        // place.
        tempDir = fileChooser.getCurrentDirectory();
        jButton_Add.setEnabled(browseFiles.size() > 0);
        // Next depends on assignments only, not on browsed files, so a new browse cannot enable it
        // alone.
        getNextButton().setEnabled(hasFileInGroup());
        
        setCursor(Cursor.getDefaultCursor());
    }
    
    /**
     * This method is to add files that are selected from jList_selectedFiles to the jList_groupFiles
     */
    public void addParsingFiles() {
        int i, j, groupIndex, iNumAdded=0;  
        String filePath, sourceName;
        
        // Guard needed because the mouse listener calls this method regardless of whether Add is
        // enabled.
        if (jButton_Add.isEnabled() == true) { 
            // curSelectedFileNames collects the files moved by this call so getGroupIndices can
            // reselect them in the rebuilt right-hand list.
            curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;
            curSelectedFileNames.clear();
            for (i=0; i<curSelectedFileSize; i++) { 
                
                // Each left entry reads "source (result)"; for example "S1 (a.mzXML)" gives the
                // source name "S1" through getSourceName.
                filePath = jList_selectedFiles.getSelectedValues() [i].toString();  
                // Extract sourceName in file path
                sourceName = getSourceName(filePath);
                
                // If local sourceName already has a global source name associated with it, 
                // then use that instead of the current local sourceName
                if (localSourceName2globalSourceNameTable.containsKey(sourceName))
                    sourceName = localSourceName2globalSourceNameTable.get(sourceName).toString();
                
                // find the browsed file whose name appears in the selected entry
                for (j=0; j<tempFiles.length; j++) {  
                    // The browsed file is found by its toString in parentheses inside the entry
                    // text, not by position, because updateBrowseList sorts the entries but not
                    // tempFiles.
                    if (filePath.contains("(" + tempFiles[j].toString() + ")")) {
                         // When the source name belongs to a group this call already moves the
                         // file out of browseFiles and into the group and source lists; it does
                         // nothing for unknown sources.
                         setSourceNameList(sourceName, tempFiles[j]);
                         groupIndex = getGroupIndexFromSource(sourceName);
                         // An unknown source is kept only with manual grouping on: the file moves
                         // to the front of the three parallel add lists and waits for Assign; with
                         // grouping off it stays in browseFiles.
                         if (groupIndex < 0 && jCheckBox_ManualGrouping.isSelected()) {
                             browseFiles.remove(tempFiles[j]);
                             curSelectedFileNames.add(tempFiles[j].toString());                             
                             // A file already waiting in the add lists is neither duplicated nor
                             // counted, so selecting it again counts as adding nothing.
                             if (!addFiles.contains(tempFiles[j])) {
                                 addFiles.add(0, tempFiles[j]);
                                 addFileNames.add(0, tempFiles[j].toString());
                                 addSourceNames.add(0, sourceName);
                                 iNumAdded++;
                             }
                         }
                         else if (groupIndex >= 0) {
                             iNumAdded++;
                         }
                         break;
                     }
                }
            }
            
            // If entries were selected but none could be placed, for example every source unknown
            // with manual grouping off, the error dialog is shown and the lists are left
            // unrefreshed.
            if (curSelectedFileSize > 0 && iNumAdded == 0) {
                JOptionPane.showMessageDialog(this, CANNOT_ASSIGN_FILES_MESSAGE, "Alert", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // The right list is rebuilt first so the moved files can be reselected by name, then
            // the left list is rebuilt without them.
            createGroupList();       
            jList_groupFiles.setSelectedIndices(getGroupIndices());

            updateBrowseList();
            jButton_Add.setEnabled((browseFiles.size() > 0));
            
            jButton_Remove.setEnabled(hasFileInGroup());
            getNextButton().setEnabled(hasFileInGroup());
        }  
    }

    /**
     * This method is to remove files that are selected from jList_groupFiles to the jList_selectedFiles
     */
    private void removeParsingFiles() {
        int i, index, groupIndex, fileIndex;
        String filePath, srcName, sFilePath;
        ArrayList tempList;
        
        // Guard needed because the mouse listener calls this method regardless of whether Remove
        // is enabled.
        if (jButton_Remove.isEnabled() == true) {  
            curSelectedFileSize = 0;
            curSelectedFileNames.clear();
            
            for (i=0; i<jList_groupFiles.getSelectedValues().length; i++) {  
                // Trimming removes the three- or six-space indent curFileGroups puts before source
                // and file lines, so each line can be compared with plain names.
                filePath = jList_groupFiles.getSelectedValues() [i].toString().trim();

                // First case: an entry still waiting in the add lists, "source (result)", goes
                // back to the front of browseFiles and is dropped from all three parallel add
                // lists at the same index.
                index = addFileNames.indexOf(getResultName(filePath));
                if (index >= 0) {
                    curSelectedFileNames.add(addFileNames.remove(index));
                    addSourceNames.remove(index);
                    browseFiles.add(0, (File)addFiles.remove(index));  
                }
                else {
                    // Second case: a group header of a used group returns every file of every
                    // source in that group to browseFiles and empties the group's file and
                    // result-type lists.
                    index = usedGroupNameList.indexOf(filePath);
                    if (index >= 0) { 
                        groupIndex = getGroupIndex(filePath);
                        if (groupIndex >= 0 && groupSourceList[groupIndex].isEmpty() == false) {
                            // Each returned file also loses its local-to-global mapping, looked up
                            // through the source name recorded for its path, so a later add parses
                            // it afresh.
                            for (Iterator itr = groupSourceList[groupIndex].iterator(); itr.hasNext();) {
                                srcName = itr.next().toString();
                                index = sourceNameList.indexOf(srcName);
                                if (index >= 0) {
                                    tempList = (ArrayList)source2FileList.get(index);
                                    while (tempList.isEmpty() == false) {
                                        sFilePath = tempList.get(0).toString();
                                        curSelectedFileNames.add(sFilePath);
                                        browseFiles.add(0, tempList.remove(0));
                                        curSelectedFileSize++;
                                        if (localSourceName2globalSourceNameTable.containsKey(resultName2sourceNameTable.get(sFilePath))) {
                                            localSourceName2globalSourceNameTable.remove(resultName2sourceNameTable.get(sFilePath));
                                        }
                                    }
                                }                 
                            }    
                            groupFileList[groupIndex].clear();
                            groupInstrumentResultTypeList[groupIndex].clear();
                        }
                    }
                    else {
                        // Third case: a source line returns all of that source's files; the group
                        // is found from the source, since source lines carry no group name.
                        index = sourceNameList.indexOf(filePath);
                        if (index >= 0) {
                            groupIndex = getGroupIndexFromSource(filePath);
                            tempList = (ArrayList)source2FileList.get(index);
                            while (tempList.isEmpty() == false) {   
                                sFilePath = tempList.get(0).toString();
                                // The result type must be removed at the file's index before the
                                // file itself is removed, or indexOf would no longer find it and
                                // the parallel lists would drift apart.
                                groupInstrumentResultTypeList[groupIndex].remove(groupFileList[groupIndex].indexOf(tempList.get(0)));
                                groupFileList[groupIndex].remove(tempList.get(0));
                                curSelectedFileNames.add(sFilePath);
                                if (localSourceName2globalSourceNameTable.containsKey(resultName2sourceNameTable.get(sFilePath))) {
                                    localSourceName2globalSourceNameTable.remove(resultName2sourceNameTable.get(sFilePath));
                                }
                                browseFiles.add(0, tempList.remove(0));
                            }
                        }
                        else {
                            // Last case: the line is treated as a single file path and searched
                            // for in the used groups, stopping at the first group whose files
                            // contain it.
                            if (usedGroupNameList.isEmpty() == false) {
                                for (Iterator itr = usedGroupNameList.iterator(); itr.hasNext();) {
                                    srcName = itr.next().toString();
                                    groupIndex = getGroupIndex(srcName);
                                    // getFileIndex compares each file's toString with the trimmed
                                    // line, so the line must equal the path exactly.
                                    fileIndex = getFileIndex(groupIndex, filePath);
                                    if (fileIndex >= 0) {    
                                        groupInstrumentResultTypeList[groupIndex].remove(fileIndex);
                                        // The source name is resolved before the file is removed
                                        // from the group, since getSourceName searches the source
                                        // lists, and the file's entry there is removed next.
                                        srcName = getSourceName((File)groupFileList[groupIndex].get(fileIndex));
                                        curSelectedFileNames.add(groupFileList[groupIndex].get(fileIndex).toString());
                                        index = sourceNameList.indexOf(srcName);
                                        if (index >= 0) 
                                            ((ArrayList)source2FileList.get(index)).remove(groupFileList[groupIndex].get(fileIndex));
                                        browseFiles.add(0, groupFileList[groupIndex].remove(fileIndex));
                                        if (localSourceName2globalSourceNameTable.containsKey(resultName2sourceNameTable.get(filePath))) {
                                            localSourceName2globalSourceNameTable.remove(resultName2sourceNameTable.get(filePath));
                                        }
                                        break;
                                    }                    
                                }
                            }
                        }
                    }
                }
            }
            
            // After rebuilding both lists the returned files are reselected on the left, so
            // pressing Add again puts them straight back.
            createGroupList();
            updateBrowseList();
            jList_selectedFiles.setSelectedIndices(getBrowseIndices());
            
            jButton_Remove.setEnabled(hasFileInGroup());
            jButton_Add.setEnabled((browseFiles.size() > 0));
            getNextButton().setEnabled(hasFileInGroup());
        }   
    }

    /**
     * Assigns the files selected in jList_groupFiles to the sample source chosen in jComboBox_GroupName
     */
    private void assignFilesToSample() {
        int i, j, index, indexSelected, fileIndex;
        String strSelected, srcName;
        int colonIndex;
        String tempCurGroupName;
       
        // Guard needed because the mouse listener calls this method regardless of whether Assign
        // is enabled.
        if (jButton_Assign.isEnabled() == true) { 
            curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
            curGroupName = jComboBox_GroupName.getSelectedItem().toString();
            curSourceName = "";
                        
            // A manual combo entry reads "group : source"; for example "Control:rep1 : S1" splits
            // into group "Control:rep1" and source "S1". A plain group name has no " : ", leaves
            // curSourceName empty and so assigns nothing.
            colonIndex = curGroupName.indexOf(" : ");
            
            tempCurGroupName = curGroupName;
            if (colonIndex > 0) {
                curGroupName = tempCurGroupName.substring(0, colonIndex).trim();
                curSourceName = tempCurGroupName.substring(colonIndex + 3).trim();
            }
            
            getGroupIndex(curGroupName);
            
            curSelectedFileNames.clear();
            if (curSelectedFileSize > 0) {
                for (i=0; i<curSelectedFileSize; i++) {
                    // The selected values are read afresh each pass, which stays consistent
                    // because the list model is only rebuilt after the loop.
                    strSelected = jList_groupFiles.getSelectedValues()[i].toString().trim();    
                    indexSelected = jList_groupFiles.getSelectedIndices()[i];
                    
                    // Only entries still waiting in the add lists are assigned; group, source and
                    // file lines yield -1 and are skipped.
                    fileIndex = addFileNames.indexOf(getResultName(strSelected));
                    srcName = getSourceName(strSelected);
                    
                    // The local source parsed from the file is mapped to the chosen source, so
                    // later adds of files with the same local name resolve straight to it.
                    if (fileIndex >= 0 && curSourceName.equals("") == false) {
                        localSourceName2globalSourceNameTable.put(srcName, curSourceName);
                        // The combo offers only sources taken from groupSourceList, which
                        // createGroupNames added to sourceNameList, so this index is found.
                        index = sourceNameList.indexOf(curSourceName);

                        if (  ((ArrayList)source2FileList.get(index)).contains((File)addFiles.get(fileIndex)) == false) {  
                            ((ArrayList)source2FileList.get(index)).add((File)addFiles.get(fileIndex));  
                            groupFileList[getGroupIndexFromSource(curSourceName)].add((File)addFiles.get(fileIndex));
                            // addFiles is removed inside the argument after its last read, and
                            // addFileNames and addSourceNames are removed at the same index next,
                            // keeping the three add lists parallel.
                            groupInstrumentResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(((File)addFiles.remove(fileIndex)).toString()));
                            curSelectedFileNames.add(addFileNames.remove(fileIndex));  
                            addSourceNames.remove(fileIndex);  
                        }  
                        
                        // also assign the other added files that share the same local source name
                        j = addSourceNames.indexOf(srcName);
                        // Every other waiting file that shares the local source name follows the
                        // chosen file; one already attached to the source is simply dropped from
                        // the add lists. indexOf is repeated each pass because removals shift the
                        // indices.
                        while (j >= 0) {
                            if (  ((ArrayList)source2FileList.get(index)).contains((File)addFiles.get(j)) == false) {  
                                ((ArrayList)source2FileList.get(index)).add((File)addFiles.get(j));  
                                groupFileList[getGroupIndexFromSource(curSourceName)].add((File)addFiles.get(j));
                                groupInstrumentResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(((File)addFiles.remove(j)).toString()));
                                curSelectedFileNames.add(addFileNames.remove(j));  
                                addSourceNames.remove(j);  
                            } else {
                                addFiles.remove(j);
                                curSelectedFileNames.add(addFileNames.remove(j));
                                addSourceNames.remove(j);
                            }
                            
                            j = addSourceNames.indexOf(srcName);
                        }
                    }               
                }
            }
           
            // Rebuilding the combo resets its selection, so the previous "group : source" entry is
            // selected again afterwards.
            createGroupList();  
            jList_groupFiles.setSelectedIndices(getGroupIndices());
            
            createGroupNamesNSourceNames();
            jComboBox_GroupName.setSelectedItem(tempCurGroupName);
           
        }
        // These run even when Assign was disabled; Remove and Assign stay available while anything
        // is waiting or any group line exists.
        jButton_Add.setEnabled((browseFiles.size() > 0));
        jButton_Remove.setEnabled(addFiles.size() > 0 || (curFileGroups().size() > 0));
        jButton_Assign.setEnabled((addFiles.size() > 0 || (curFileGroups()).size() > 0) && jComboBox_GroupName.getSelectedIndex() >= 0);
        getNextButton().setEnabled(hasFileInGroup());
    }
    
    /**
     * Only sets the enabled states; the combo contents are built by createGroupNamesNSourceNames.
     */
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
     * Checks if any instrument file has been assigned to a group.
     * @return true if at least one group has an instrument file, otherwise false.
     */
    public boolean hasFileInGroup() { 
        // Scans group by group; groupFileList is only filled by createGroupNames, so this needs
        // applyUserSettings to have run.
        for (int i=0; i < groupFileList.length; i++) { 
            if (groupFileList[i].isEmpty() == false) { 
                return true;
            }
        }
        
        return false;
    }

    /**
     * Checks if input is valid, that is every source file has at least one instrument file.
     * @return true if no source file is left without instrument files, otherwise false.
     */
    @Override
    public boolean isInputValid() {
        // A source with no instrument file makes the page invalid; with no sources at all the page
        // is valid.
        for (Iterator itr = source2FileList.iterator(); itr.hasNext();) {
            ArrayList tList = (ArrayList)itr.next();
            if (tList.isEmpty() == true) 
                return false;
        }
        return true;
    }
    
    /**
     * Getter function for message
     * @return a message
     */
    @Override
    public String getMessage() {
        return LC_MSMS_FILE_MESSAGE;
    }
    
    @Override
    public void update() {     
        // initInstrumentFileList must precede the per-index getInstrumentFileList calls, which
        // then receive each group's files and result types in group order.
        proteomeUserSettings.setInstrumentFileType(getInstrumentFileType(), blnIsMSMS);
        
        proteomeUserSettings.initInstrumentFileList(groupFileList.length, blnIsMSMS);
        
        for (int i=0; i < groupFileList.length; i++) {
            proteomeUserSettings.getInstrumentFileList(i, blnIsMSMS).addAll(groupFileList[i]);
            proteomeUserSettings.getInstrumentResultTypeList(i, blnIsMSMS).addAll(groupInstrumentResultTypeList[i]);
        }
        
        // Besides the per-group lists, the settings also get flat per-file lists, built from the
        // source lists.
        setInstrumentFiles();
        
        proteomeUserSettings.setHtLocalSource2GlobalSource(localSourceName2globalSourceNameTable);

        proteomeUserSettings.setTempDir(tempDir);
        
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }
    
    /**
     * Builds five parallel lists with one entry per assigned file, walking sourceNameList in order
     * and skipping sources that belong to no group.
     */
    private void setInstrumentFiles() {
        ArrayList instrumentFileList = new ArrayList();
        ArrayList instrumentResultTypeList = new ArrayList();
        ArrayList instrumentSourceNameList = new ArrayList();
        ArrayList instrumentSampleNameList = new ArrayList();
        ArrayList instrumentReplicateNumberList = new ArrayList(); 
        
        int groupIndex;
        String sourceName, sampleName, replicateNumber, resultType;
        File tempFile;

        for (int j=0; j < sourceNameList.size(); j++) { 
            sourceName = sourceNameList.get(j).toString();
            groupIndex = getGroupIndexFromSource(sourceName);
            if (groupIndex >= 0) {
                sampleName = getSampleName(groupIndex);
                replicateNumber = getReplicateNumber(groupIndex);
                for (Iterator itr = ((ArrayList)source2FileList.get(j)).iterator(); itr.hasNext();) {
                    tempFile = (File) itr.next();
                    // The result type is found at the file's position in its group's file list,
                    // which relies on groupFileList and groupInstrumentResultTypeList being kept
                    // parallel everywhere.
                    resultType = (String)groupInstrumentResultTypeList[groupIndex].get(groupFileList[groupIndex].indexOf(tempFile));    
                    instrumentFileList.add(tempFile);
                    instrumentResultTypeList.add (resultType);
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
     * Cuts the group name at its last ":rep"; for example "Control:rep1" gives "Control". A name
     * without ":rep", or starting with it, is returned whole.
     */
    private String getSampleName(int _groupIndex) {
        int index = (groupNames[_groupIndex]).lastIndexOf(":rep");
        if (index > 0)
            return (groupNames[_groupIndex]).substring(0, index).trim();
        else
            return (groupNames[_groupIndex]);
    }

    /**
     * Returns the text after the colon of the last ":rep"; for example "Control:rep1" gives
     * "rep1". Without ":rep" the whole name is returned.
     */
    private String getReplicateNumber(int _groupIndex) {
        int index = (groupNames[_groupIndex]).lastIndexOf(":rep");
        if (index > 0)
            return (groupNames[_groupIndex]).substring(index+1).trim();
        else
            return (groupNames[_groupIndex]);
    }
    
    /**
     * Getter function for name
     * @return name of the panel
     */
    @Override
    public String getName() {
        return "SelectMSMSFileForParsing";
    }
    
    @Override
    public boolean skipLCMSMS() {
        // The page is skipped when the settings use neither label-free instrument intensity nor
        // instrument MS/MS.
        if (proteomeUserSettings.isUseLabelFreeInstrumentIntensity() == false &&
                proteomeUserSettings.isUseInstrumentMSMS() == false)
            return true;
        return false;
    }
    
    /**
     * Opens a blocking chooser at tempDir that accepts both files and directories; only
     * CANCEL_OPTION yields null, any other result returns the chooser for its selected files.
     */
    private JFileChooser getFileChooser(String _instrumentFileType, boolean _blnMulti) { 
        JFileChooser fileChooser = new JFileChooser(tempDir);    
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fileChooser.setMultiSelectionEnabled(_blnMulti);
                              
        // showOpenDialog does not return until the file chooser is dismissed
        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.CANCEL_OPTION) {
            return null;
        }
        
        return fileChooser;
    }
    
    private ArrayList getSelectedFiles(File[] _selectedFiles) {
        ArrayList files = new ArrayList();
        File f;
        File[] fList;
        
        for (int i=0; i<_selectedFiles.length; i++) { 
            f = _selectedFiles[i];

            // Only the direct children of a directory are taken; subdirectories pass only if their
            // own names match the file type.
            if (f.isDirectory()) { //check if directory, add children files
                fList = f.listFiles();
                for (int j=0; j<fList.length; j++) {
                    if (isRightFile(fList[j])) {
                        files.add(fList[j]);
                    }
                }
            } 
            else if (isRightFile(f)) {
                files.add(f);
            }
        }
        return files;
    }

    /**
     * Keeps a directory that holds a sequest.params file or, failing that, any file ending in
     * .params; otherwise logs it and shows an error dialog.
     */
    private ArrayList getSelectedDirectories(File[] _selectedDirectories) { // this directory method is not used
        ArrayList files = new ArrayList();
        File f;
        String sSeqParams;
        File fSequestParams;
        
        for (int i=0; i<_selectedDirectories.length; i++) {
            
            f = _selectedDirectories[i];
            
            if (f.isDirectory()) {
                sSeqParams = f.getAbsoluteFile() + File.separator + "sequest.params";
                fSequestParams = new File(sSeqParams);
                
                if (fSequestParams.exists()) {
                    files.add(f);
                }
                else {
                    if (getParamsFile(f) != null) {
                        files.add(f);
                    }
                    else {
                        FileLogger.getLogger().log(Level.SEVERE, "The .params file not found in directory: " + f.getAbsolutePath());
                        
                        JOptionPane pane = new JOptionPane();                        
                        JOptionPane.showMessageDialog(null, "The .params file not found in directory:\n" + f.getAbsolutePath(),
                                "Alert", JOptionPane.ERROR_MESSAGE ); 
                    }
                }
            }
        }
        return files;
    }

    private File getParamsFile(File _dir) {
        // The filter already limits the listing to names ending in .params, so the loop returns
        // the first entry listed.
        File[] fList = _dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return (name.endsWith(".params"));
            }
        });

        for (int j=0; j<fList.length; j++) {
            if (fList[j].getName().endsWith(".params")) {
                return fList[j];
            }
        }
        return null;
    }
    
    private boolean isRightFile(File _file) {
        // Case-insensitive containment on the name: "run1.MZXML" matches type .mzXML, and ".MZML"
        // is not a substring of ".MZXML", so the two types never accept each other's files.
        if (proteomeUserSettings.getIntrumentFileType(blnIsMSMS).equals(".mzXML") && 
                _file.getName().toUpperCase().contains ( ".MZXML" ) ) {
            return true;
        }
        else if (proteomeUserSettings.getIntrumentFileType(blnIsMSMS).equals(".mzML") && 
                _file.getName().toUpperCase().contains ( ".MZML" ) ) {
            return true;
        }
        else {
            return false;
        }            
    }
    
    /**
     * Returns the left-list positions whose text contains "(name)" for any name in
     * curSelectedFileNames, one index per matching line.
     */
    private int[] getBrowseIndices() {
        ArrayList indicesList = new ArrayList(); 
        String strLine;
        Integer indexInt;
        
        for (int i = 0; i < tempSourceNResult.length; i++) {
            strLine = tempSourceNResult[i].trim(); 
            for (int j = 0; j < curSelectedFileNames.size(); j++) {
                if (strLine.contains("(" + curSelectedFileNames.get(j).toString() + ")")) {
                    indexInt = new Integer(i);
                    indicesList.add(indexInt);
                    break;
                }
            }
        }
     
        int[] indices = new int[indicesList.size()];
        for (int j = 0; j < indicesList.size(); j++) { 
            indices[j] = (Integer) indicesList.get(j);            
        }
        
        return indices;
    }
    
    /**
     * Lines with parentheses are waiting entries and match by "(name)"; header, source and file
     * lines match by trimmed equality, so a group or source named like a moved file is selected
     * too.
     */
    private int[] getGroupIndices() {
        ArrayList indicesList = new ArrayList();    
        String strLine;
        Integer indexInt;
        
        for (int i = 0; i < groupFileNames.length; i++) {
            strLine = groupFileNames[i]; 
            for (int j = 0; j < curSelectedFileNames.size(); j++) {
                if (strLine.contains("(") && strLine.contains(")")) {
                    if (strLine.contains("(" + curSelectedFileNames.get(j).toString() + ")")) {
                        indexInt = new Integer(i);
                        indicesList.add(indexInt);
                        break;
                    }
                }
                else {
                    if (strLine.trim().equals(curSelectedFileNames.get(j).toString())) {
                        indexInt = new Integer(i);
                        indicesList.add(indexInt);
                        break;
                    }
                }
            }
        }
     
        int[] indices = new int[indicesList.size()];
        for (int j = 0; j < indicesList.size(); j++) {       
            indices[j] = (Integer) indicesList.get(j);            
        }
        
        return indices;
    }
    
    /**
     * The right list shows waiting entries first as "source (result)", then the group tree from
     * curFileGroups.
     */
    private void createGroupList() {
        ArrayList tempList = new ArrayList();
 
        for (int i = 0; i < addFileNames.size(); i++) {
            tempList.add( (addSourceNames.get(i)).toString() + 
                    " ("+ ((String)addFileNames.get(i)).toString() + ")");          
        }
        
        tempList.addAll(curFileGroups());
        groupFileNames = new String[tempList.size()];
        tempList.toArray(groupFileNames);
        
        // The model reads the groupFileNames field on each call; a new model is set each time so
        // the JList is told its contents changed.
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

    private void createBrowseList() {
        String resultName, sourceName, resultType;
        
        ArrayList alNormalSourceFileNames = new ArrayList();
        ArrayList alNormalInstrumentFileNames = new ArrayList();
        
        // Parsing fills two parallel lists of source and result names; the loop below assumes they
        // have one entry per browsed file, matching the size of tempSourceNResult.
        proteomeUserSettings.getDaltaVioProteome().parseInstrumentSourceFileNames(browseFiles, getInstrumentFileType(),
                alNormalSourceFileNames, alNormalInstrumentFileNames);

        tempSourceNResult = new String[browseFiles.size()];
        Iterator sourceItr = alNormalSourceFileNames.iterator();
        Iterator resultItr = alNormalInstrumentFileNames.iterator();
        int i = 0;
        
        resultName = ""; sourceName = ""; resultType = getInstrumentFileType();
        while (sourceItr.hasNext()) {  
            resultName = resultItr.next().toString();
            sourceName = sourceItr.next().toString();
            // For example source "S1" and result "a.mzXML" give the entry "S1 (a.mzXML)", which
            // getSourceName and getResultName take apart later.
            tempSourceNResult[i] = sourceName + " (" + resultName + ")"; 
            
            // Both tables are keyed by result name and are never cleared, so entries from earlier
            // browses stay available to later removes and assigns.
            resultName2resultTypeTable.put(resultName, resultType);
            resultName2sourceNameTable.put(resultName, sourceName);
            i++;
        }
        
        for (int j=0; j<browseFiles.size(); j++) {
            browseFile2resultTypeTable.put(browseFiles.get(j), proteomeUserSettings.getResultFileType(resultType));
        }
        
        // tempFiles snapshots browseFiles in the same order; addParsingFiles matches against it by
        // name.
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
        
        // All browsed files start selected, so a single Add press tries to place every one of
        // them.
        jList_selectedFiles.setSelectionInterval(0, browseFiles.size() -1);
    }

    private void updateBrowseList() {
        String resultName, sourceName;
        ArrayList tempStringList = new ArrayList();
        
        for (int i = 0; i < browseFiles.size(); i++) {  
            // Entries are rebuilt from each remaining file through the source table filled by
            // createBrowseList, then sorted by text; tempFiles keeps browseFiles order, so the two
            // are matched by name, never by index.
            resultName = proteomeUserSettings.getDaltaVioProteome().parseInstrumentFileName ((File) browseFiles.get(i), getInstrumentFileType());
            sourceName = (String)resultName2sourceNameTable.get(resultName);
            tempStringList.add(sourceName + " (" + resultName + ")");
        }
        
        Collections.sort(tempStringList);
      
        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);
        
        tempSourceNResult = new String[tempStringList.size()];
        tempStringList.toArray(tempSourceNResult);
        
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
        
        jList_selectedFiles.setSelectionInterval((int)0, (int)browseFiles.size() -1);
    }
   
    /**
     * Sizes groupNames and the three per-group arrays to the settings' group count; sourceNameList
     * and source2FileList only grow, with each new source inserted at index 0 in both so they stay
     * parallel.
     */
    private void createGroupNames() {
        int i, j, size;
        
        size = proteomeUserSettings.getGroupNameList().length;

        groupNames = new String[size];
        groupFileList = new ArrayList[size];
        groupInstrumentResultTypeList = new ArrayList[size];
        groupSourceList = new ArrayList[size];
        
        for (i=0; i<size; i++) {
            groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);           
            groupFileList[i] = new ArrayList();
            groupInstrumentResultTypeList[i] = new ArrayList();
            
            groupSourceList[i] = new ArrayList();
            groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
            
            for (j=0; j < groupSourceList[i].size(); j++) {
                String srcName = (String)groupSourceList[i].get(j);
                if (sourceNameList.contains(srcName) == false) {
                    sourceNameList.add(0, srcName);
                    ArrayList tempList = new ArrayList();
                    source2FileList.add(0, tempList);
                }
            }
        }
        FileLogger.getLogger().log(Level.INFO, "Created Group Size = "+size);        
    }
    
    /**
     * With manual grouping the combo lists "group : source" for every source of each used group,
     * in groupNames order; groups without files contribute nothing. Otherwise it shows the plain
     * group names, disabled.
     */
    private void createGroupNamesNSourceNames() {
        int i, j, k;
        String gpName, srcName;
        
        if (jCheckBox_ManualGrouping.isSelected()) {
            jComboBox_GroupName.setEnabled(true);
            jButton_Assign.setEnabled(true);
            
            ArrayList names = new ArrayList();
            
            for (i=0; i<groupNames.length; i++) { 
                for (j=0; j<usedGroupNameList.size(); j++) {
                    gpName = usedGroupNameList.get(j).toString(); 
                    if (groupNames[i].equals(gpName)) {
                        if (groupSourceList[i] == null) continue; //or else NullPointerException
                        for (k=0; k<groupSourceList[i].size(); k++) {
                            srcName = groupSourceList[i].get(k).toString(); 
                            names.add(gpName + " : " + srcName);
                        }
                    }
                }
            }
            
            String[] newGroupNames = new String[names.size()]; 
            names.toArray(newGroupNames);    
            
            jComboBox_GroupName.setModel(new DefaultComboBoxModel<String>(newGroupNames));
        }
        else {
            jComboBox_GroupName.setModel(new DefaultComboBoxModel<String>(groupNames));
            jComboBox_GroupName.setEnabled(false);
            jButton_Assign.setEnabled(false);
        }
    }
    
    /**
     * Builds the tree text: each group name, then "   " plus each of its sources, then "      "
     * plus each file attached to that source; for example "Control:rep1", "   S1", "
     * /data/a.mzXML".
     */
    private ArrayList curFileGroups() {    
        ArrayList curFileGroups = new ArrayList();
        ArrayList tempFileList;
        
        int j, index;
        String gpName, srcName;
        
        for (j=0; j < groupNames.length; j++) {   
            gpName = groupNames[j];    
            curFileGroups.add(gpName);
            
            if (groupSourceList[j] != null) {
                for (int k=0; k<groupSourceList[j].size(); k++) {
                    srcName = groupSourceList[j].get(k).toString();
                    curFileGroups.add("   " + srcName);
                  
                    index = sourceNameList.indexOf(srcName);
                    if (index >= 0) {
                        tempFileList = (ArrayList)source2FileList.get(index);
                        for (int m=0; m<tempFileList.size(); m++) {
                            curFileGroups.add("      " + (tempFileList.get(m)).toString());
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
     * Returns the first group with an exactly equal name, or -1.
     */
    private int getGroupIndex(String _groupName) {
        for (int j=0; j < groupNames.length; j++) {  
            if (groupNames[j].equals(_groupName)) {
                return j;
            }
        }
        return -1;
    }
    
    /**
     * Returns the first group whose source list holds the name, or -1; a source listed in two
     * groups always resolves to the earlier one.
     */
    private int getGroupIndexFromSource(String _srcName) {
        for (int i=0; i<groupSourceList.length; i++) {
            if (groupSourceList[i] != null) {
                for (Iterator itr = groupSourceList[i].iterator(); itr.hasNext();) {
                    if ( (itr.next().toString()).equals(_srcName) ) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
    
    /**
     * The counter runs ahead of each comparison, so the first file yields 0; names are compared
     * with each file's toString.
     */
    private int getFileIndex(int _fileGroupIndex, String _fileName) {
        int fileIndex = -1;
        
        if (groupFileList[_fileGroupIndex].isEmpty() == false) {
            for (Iterator itr = groupFileList[_fileGroupIndex].iterator(); itr.hasNext();) {
                fileIndex++;
                if ( (itr.next().toString()).equals(_fileName) ) {
                    return fileIndex;
                }
            }
        }
        return -1;
    }
    
    /**
     * Same counting as getFileIndex, over the group's source names.
     */
    private int getSourceIndex(int _sourceGroupIndex, String _srcName) {
        int sourceIndex = -1;
        
        if (groupSourceList[_sourceGroupIndex].isEmpty() == false) {
            for (Iterator itr = groupSourceList[_sourceGroupIndex].iterator(); itr.hasNext();) {
                sourceIndex++;
                if ( (itr.next().toString()).equals(_srcName) ) {
                    return sourceIndex;
                }
            }
        }
        return -1;
    }
    
    /**
     * Finds the source list holding this file and returns the source name at the same index, or an
     * empty string when the file is attached nowhere.
     */
    private String getSourceName(File _resultFile) {        
        for (int i=0; i<source2FileList.size(); i++) {
            for (Iterator itr = ((ArrayList)source2FileList.get(i)).iterator(); itr.hasNext();) {
                if ((itr.next()).equals(_resultFile)) {
                    return (String)sourceNameList.get(i);
                }
            }
        }
        return "";
    }
    
    /**
     * Reparses each saved file's source name, maps it through the saved local-to-global table, and
     * attaches the file to that source only if the source exists, belongs to this group and the
     * file is not already attached.
     */
    private void restoreSourceFiles(int _groupIndex) {
        Hashtable local2global = proteomeUserSettings.getHtLocalSource2GlobalSource();
        for (Iterator itr = groupFileList[_groupIndex].iterator(); itr.hasNext();) {
            File f = (File) itr.next();
            ArrayList files = new ArrayList();
            files.add(f);
            ArrayList srcs = new ArrayList();
            ArrayList results = new ArrayList();
            proteomeUserSettings.getDaltaVioProteome().parseInstrumentSourceFileNames(files,
                    proteomeUserSettings.getIntrumentFileType(blnIsMSMS), srcs, results);
            if (srcs.isEmpty()) continue;
            String src = srcs.get(0).toString();
            if (local2global != null && local2global.containsKey(src))
                src = local2global.get(src).toString();
            int index = sourceNameList.indexOf(src);
            if (index >= 0 && groupSourceList[_groupIndex].contains(src)
                    && getSourceName(f).equals("")) {
                ((ArrayList)source2FileList.get(index)).add(f);
            }
        }
    }
    
    /**
     * Moves the group to the front without duplicating it, so the list is ordered by the most
     * recent use.
     */
    private void setUsedGroupNameList(String _curGroupName) {
        
        if (usedGroupNameList.contains(_curGroupName)) {
            usedGroupNameList.remove(_curGroupName);
        }
        usedGroupNameList.add(0, _curGroupName);
    }
    
    /**
     * Acts only for sources that belong to a group: the file leaves browseFiles, the group becomes
     * used, and the file is added once to the group lists and to its source list, creating that
     * source at index 0 in both parallel lists if needed.
     */
    private void setSourceNameList(String _curSourceName, File _curResultFile) { //(sourceName, tempFiles[j])
        int index;
        ArrayList tempList;
        int groupIndex = getGroupIndexFromSource(_curSourceName); 
        if (groupIndex >= 0) {
            browseFiles.remove(_curResultFile);
            setUsedGroupNameList(groupNames[groupIndex]);
 
            if (groupFileList[groupIndex].contains(_curResultFile) == false) {
                groupFileList[groupIndex].add(_curResultFile);                
                groupInstrumentResultTypeList[groupIndex].add(resultName2resultTypeTable.get(_curResultFile.toString()));  
                
                if (sourceNameList.contains(_curSourceName) == false) {
                    sourceNameList.add(0, _curSourceName);
                    tempList = new ArrayList();
                    tempList.add(_curResultFile);
                    source2FileList.add(0, tempList);
                }
                else {
                    index = sourceNameList.indexOf(_curSourceName);
                    if (index >=0) {
                        ((ArrayList)source2FileList.get(index)).add(_curResultFile);
                    }
                }
            }
            
            // Recorded even when the file was already assigned, so it is still reselected after
            // the list rebuild.
            curSelectedFileNames.add(_curResultFile.toString());            
        }
    }
    
    /**
     * Text before the first " ("; for example "S1 (a.mzXML)" gives "S1", and a line without " ("
     * gives an empty string.
     */
    private String getSourceName(String _sNrPath) {
        int sourceIndex = _sNrPath.indexOf(" (");
        if (sourceIndex >= 0) {
            return _sNrPath.substring(0, sourceIndex);
        }
        return "";
    }
    
    /**
     * Text between the first " (" and the last ")"; for example "S1 (a.mzXML)" gives "a.mzXML",
     * and a line missing either mark gives an empty string.
     */
    private String getResultName(String _sNrPath) {
        int sourceIndex = _sNrPath.indexOf(" (");
        int resultIndex = _sNrPath.lastIndexOf(")");
        if (sourceIndex >= 0 && resultIndex >= 0) {
            return _sNrPath.substring(sourceIndex+2, resultIndex);
        }
        return "";
    }
    
    /**
     * Maps the combo label to the extension the filters and parser use; any other label yields
     * "INSTRUMENT_FILE_TYPE_UNKNOWN", which isRightFile never accepts.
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
     * The inverse mapping; any other value leaves the current selection unchanged.
     */
    private void setInstrumentFileType(String _instrumFileType) {
        if (_instrumFileType.equals(".mzXML")) 
            jComboBox_InstrumentFileType.setSelectedItem("mzXML(.mzXML)");
        else if (_instrumFileType.equals(".mzML"))
            jComboBox_InstrumentFileType.setSelectedItem("mzML(.mzML)");
    }
    
    private static final String LC_MSMS_FILE_MESSAGE = 
        "Some source files have no instrument files assigned to them.\n"
        + "Do you want to ignore them and continue to next page?\n";

    /**
     * The leading html tag lets the JLabel render the bold markup.
     */
    private static final String LC_MSMS_NOTE =
        "<html> Please locate your <b>LC MS/MS</b> instrument files and add them to the project, assigning them to the source file.";
    
    /**
     * Shown by addParsingFiles when selected files could be neither auto-assigned nor queued for
     * manual assignment.
     */
    private static final String CANNOT_ASSIGN_FILES_MESSAGE =
        "<html>DaltaVio attempted to auto-assign your RAW files but the peak list file names must not match."
        + "<br><br>Try checking the manual grouping option below and adding again. You can then manually<br>assign RAW files to source file names.</html>";

    /**
     * Result name to result type and result name to source name, filled by createBrowseList; the
     * source table also keys local-to-global removals by file path.
     */
    private Hashtable resultName2resultTypeTable = new Hashtable();
    private Hashtable resultName2sourceNameTable = new Hashtable();
    /**
     * Keyed by browsed File and filled on each browse; no other method here reads it.
     */
    private Hashtable browseFile2resultTypeTable = new Hashtable();
    
    // files assigned to each source name, parallel to sourceNameList
    private ArrayList source2FileList = new ArrayList();
    /**
     * Source names parallel to source2FileList, with new entries inserted at index 0 in both.
     */
    private ArrayList sourceNameList = new ArrayList();
    
    private int curSelectedFileSize = 0;
    /**
     * Names of the files moved by the last add, remove or assign, used to reselect them after the
     * lists are rebuilt.
     */
    private ArrayList curSelectedFileNames = new ArrayList();
    private String curGroupName;
    private String curSourceName;
    /**
     * Groups that have received files, most recently used first, without duplicates.
     */
    private ArrayList usedGroupNameList = new ArrayList();
    
    /**
     * Per-group arrays parallel to groupNames, sized by createGroupNames; the file and result-type
     * lists of a group are also parallel to each other.
     */
    private ArrayList[] groupSourceList;
    private ArrayList[] groupFileList;
    private ArrayList[] groupInstrumentResultTypeList;
    
    private String[] groupNames;
    /**
     * Files shown in the left list and not yet added.
     */
    private ArrayList browseFiles = new ArrayList();  
    /**
     * Files waiting for manual assignment; addFiles, addFileNames and addSourceNames are kept
     * parallel, with new entries at index 0.
     */
    private ArrayList addFiles = new ArrayList();
    private ArrayList addFileNames = new ArrayList();
    private ArrayList addSourceNames = new ArrayList();
    /**
     * Left-list entry texts, the snapshot of browseFiles used for matching, and the right-list
     * line texts, respectively.
     */
    private String[] tempSourceNResult;
    private File[] tempFiles;
    private String[] groupFileNames;

    /**
     * Local source names mapped to the chosen global source names, a copy of the settings table
     * until update.
     */
    private Hashtable localSourceName2globalSourceNameTable;
    
    // used for JFileChooser
    private File tempDir;
    
    private ProteomeUserSettings proteomeUserSettings;
    
    // GUI components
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
    private JList jList_groupFiles;  // listed on the right panel
    private JList jList_selectedFiles;  // listed on the left panel
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    
    // selects the MS/MS instrument file settings in proteomeUserSettings
    private boolean blnIsMSMS = true;
}
