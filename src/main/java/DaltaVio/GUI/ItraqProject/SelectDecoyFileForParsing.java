package DaltaVio.GUI.ItraqProject;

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

/**
 * SelectDecoyFileForParsing is the wrapping class for the GUI
 * related to getting the DECOY result files to be parsed.
 * Source name and result name are shown together as: SourceName (ResultName)
 */

public class SelectDecoyFileForParsing extends LabelPanel {
    
    /** Creates new form SelectDecoyFileForParsing */
    public SelectDecoyFileForParsing(ProteomeUserSettings _pUserSettings) {
        //simply set the reference of the ProteomeUserSettings
        proteomeUserSettings = _pUserSettings;
        //initiates GUI
        initComponents();
        jComboBox_ResultFileType.setModel(new DefaultComboBoxModel(DaltaVioConstants.ITRAQ_INPUT_RESULT_FILE_TYPES));
        
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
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
        jComboBox_ResultFileType = new JComboBox();
        jCheckBox_ManualGrouping = new JCheckBox();
        jLabel5 = new JLabel();
        jComboBox_GroupName = new JComboBox();
        jButton_Assign = new JButton();

        jScrollPane1.setViewportView(jList_selectedFiles);

        jScrollPane2.setViewportView(jList_groupFiles);

        jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Add.setFont(new Font("Arial", 0, 12));
        jButton_Add.setText("Add");
        jButton_Add.setBorder(null);
        jButton_Add.setEnabled(false);
        jButton_Add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_AddActionPerformed(evt);
            }
        });

        jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Remove.setFont(new Font("Arial", 0, 12));
        jButton_Remove.setText("Remove");
        jButton_Remove.setBorder(null);
        jButton_Remove.setEnabled(false);
        jButton_Remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_RemoveActionPerformed(evt);
            }
        });

        jButton_Browse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Browse.setFont(new Font("Arial", 0, 12));
        jButton_Browse.setText("Browse");
        jButton_Browse.setBorder(null);
        jButton_Browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_BrowseActionPerformed(evt);
            }
        });

        jLabel2.setFont(new Font("Tahoma", 1, 12));
        jLabel2.setText("Please locate your DECOY results files and add them to the project.");

        jLabel3.setText(" Available Result Files");

        jLabel4.setText(" Total Selected Files");

        jLabel1.setText(" Result File Type");

        jComboBox_ResultFileType.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox_ResultFileType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBox_ResultFileTypeActionPerformed(evt);
            }
        });

        jCheckBox_ManualGrouping.setText("Manually group search results files to source");
        jCheckBox_ManualGrouping.setOpaque(false);
        jCheckBox_ManualGrouping.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jCheckBox_ManualGroupingMouseClicked(evt);
            }
        });
        jCheckBox_ManualGrouping.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox_ManualGroupingActionPerformed(evt);
            }
        });

        jLabel5.setText("List of Samples");

        jComboBox_GroupName.setEnabled(false);
        jComboBox_GroupName.setLightWeightPopupEnabled(false);
        jComboBox_GroupName.setMaximumSize(new Dimension(28, 20));
        jComboBox_GroupName.setMinimumSize(new Dimension(28, 20));

        jButton_Assign.setText("Assign Files to Sample");
        jButton_Assign.setBorder(null);
        jButton_Assign.setEnabled(false);
        jButton_Assign.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_AssignActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 434, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(246, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 148, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE)
                                    .add(jComboBox_ResultFileType, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jButton_Remove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 86, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jButton_Add, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)))
                            .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(10, 10, 10)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                                .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(jButton_Assign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel5)
                                    .add(jComboBox_GroupName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 288, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                        .addContainerGap())))
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jButton_Browse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 114, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(566, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jCheckBox_ManualGrouping, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 674, Short.MAX_VALUE)
                .addContainerGap())
        );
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
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 301, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 301, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
            .add(layout.createSequentialGroup()
                .add(83, 83, 83)
                .add(jButton_Add, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(34, 34, 34)
                .add(jButton_Remove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel1)
                .add(jLabel5))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(jComboBox_GroupName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jComboBox_ResultFileType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jButton_Browse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jButton_Assign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(18, 18, 18)
            .add(jCheckBox_ManualGrouping)
            .addContainerGap(8, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jComboBox_ResultFileTypeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBox_ResultFileTypeActionPerformed
        //set the resultFileType value
        proteomeUserSettings.setResultFileType(jComboBox_ResultFileType.getSelectedItem().toString());
    }//GEN-LAST:event_jComboBox_ResultFileTypeActionPerformed

    private void jCheckBox_ManualGroupingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBox_ManualGroupingActionPerformed
        createGroupNamesNSourceNames();
    }//GEN-LAST:event_jCheckBox_ManualGroupingActionPerformed

    private void jCheckBox_ManualGroupingMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jCheckBox_ManualGroupingMouseClicked
        if (jCheckBox_ManualGrouping.isSelected()) {
            jComboBox_GroupName.setEnabled(true);
            jButton_Assign.setEnabled(true);
        } else {
            jComboBox_GroupName.setEnabled(false);
            jButton_Assign.setEnabled(false);
        }
        
    }//GEN-LAST:event_jCheckBox_ManualGroupingMouseClicked

    private void jButton_BrowseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_BrowseActionPerformed
        //call the method to browse and select Files
        browseParseFiles();
    }//GEN-LAST:event_jButton_BrowseActionPerformed

    private void jButton_AddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_AddActionPerformed
        addParseFiles();
    }//GEN-LAST:event_jButton_AddActionPerformed

    private void jButton_RemoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_RemoveActionPerformed
        removeParseFiles();
    }//GEN-LAST:event_jButton_RemoveActionPerformed

    private void jButton_AssignActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_AssignActionPerformed
        assignParseFiles();
    }//GEN-LAST:event_jButton_AssignActionPerformed
    
    /**
     * method to select the Files
     */
    public void browseParseFiles() {
        //show wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
        //set the random seed
        proteomeUserSettings.getDaltaVioProteome().setRandomParseStep();
        
        //get the fileChooser --that can be used
        JFileChooser fileChooser = getFileChooser(proteomeUserSettings.getResultFileType(), true);
        if(fileChooser == null) {
            //reset the cursor to default
            setCursor(Cursor.getDefaultCursor());
            return;
        }
        //selected dir or file
        ArrayList newBrowse = new ArrayList();
        //parse and add directories
        if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)")){
            newBrowse.addAll(getSelectedDirectories(fileChooser.getSelectedFiles()));
        } else {
            //parse and add the files to List
            newBrowse.addAll(getSelectedFiles(fileChooser.getSelectedFiles()));
        }
        createBrowseList(newBrowse);
        //setting the tempDir
        tempDir = fileChooser.getCurrentDirectory();
        //set the add button
        jButton_Add.setEnabled(browseFiles.size()>0); 
        //set the next button
        getNextButton().setEnabled(hasFileInGroup());
        //reset the cursor to default
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * standard method to add file when a button is clicked
     */
    public void addParseFiles() {
        if(!jButton_Add.isEnabled()) {
            return;
        }
        //get the number of files selected
        curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;
        // curSelectedFileNames is rebuilt on every add so that getGroupIndices can reselect
        // exactly the rows moved by this click in the right-hand list.
        curSelectedFileNames.clear();
        //create the DaltaVio Names for the Selected Files   
        for(int i=0; i<curSelectedFileSize; i++) {
            String filePath = jList_selectedFiles.getSelectedValues()[i].toString();
            String sourceName= getSourceName(filePath);
            //converting to the globalSource names :: IMPORTANT IF COMBINING SAMPLES
            if (localSourceName2globalSourceNameTable.containsKey(sourceName)){
               // A source name that was earlier assigned by hand is swapped for its global name,
               // so the group lookup below finds the group it was merged into.
               sourceName = localSourceName2globalSourceNameTable.get(sourceName).toString();
            }
            for(int j = 0; j<tempFiles.length; j++) {
                // Browse rows read "SourceName (ResultName)", so a file matches a row only when
                // its full path appears inside the parentheses; the break stops at the first
                // match, so two rows sharing a path map to one file.
                if(filePath.contains("("+tempFiles[j].toString()+")")) {//using ( and ) as marker
                    setSourceNameList(sourceName, tempFiles[j]);
                    //do not move to another group array if it is in another group
                    int groupIndex = getGroupIndexFromSource(sourceName);
                    if (groupIndex<0){
                       // With manual grouping off, a file whose source has no group stays in the
                       // browse list and is not added anywhere.
                       if (jCheckBox_ManualGrouping.isSelected()){
                            browseFiles.remove(tempFiles[j]);
                            curSelectedFileNames.add(tempFiles[j].toString());                        
                            if(!addFiles.contains(tempFiles[j])) {
                                //adding added files, at the beginning of the ArrayList 
                                //in order to remove most recently added in stack order
                                addFiles.add(0, tempFiles[j]);
                                addFileNames.add(0, tempFiles[j].toString());
                                addSourceNames.add(0, sourceName);
                            }
                       }
                    } 
                    break;
                }
            }
        }
        //Create the group of the added files
        createGroupList();
        //get the selectedIndices for group array
        jList_groupFiles.setSelectedIndices(getGroupIndices());
        //update the browse list
        updateBrowseList();
        //update the state of buttons
        jButton_Add.setEnabled(browseFiles.size()>0);
        jButton_Remove.setEnabled(hasFileInGroup());
        getNextButton().setEnabled(hasFileInGroup());        
    }

    /**
     * standard method to remove file when a button is clicked
     */
    public void removeParseFiles() {
        if(!jButton_Remove.isEnabled()) {
            return;
        }
        curSelectedFileSize = 0;
        curSelectedFileNames.clear();
        for(int i=0; i< jList_groupFiles.getSelectedValues().length; i++) {
            String filePath = jList_groupFiles.getSelectedValues()[i].toString().trim();
            // An ungrouped added file is found by its result name; the same index is then removed
            // from the three parallel add lists so they stay aligned.
            int index = addFileNames.indexOf(getResultName(filePath));
            if(index >=0) { //removing a file whose source name is not in a group
                curSelectedFileNames.add(addFileNames.remove(index)); //removing result name
                addSourceNames.remove(index); //removing sourceName
                browseFiles.add(0, addFiles.remove(index)); //putting the removed file in most recently removed files at the top of the ArrayList.
            } else { /*grouped files*/
                // Group rows in the right-hand list are plain group names, source rows are
                // indented and file rows more so; trim() on the selected value lets the three
                // kinds be told apart by lookup order: group, then source, then file.
                index = usedGroupNameList.indexOf(filePath); //for Group Name
                if(index >=0) {
                    int groupIndex = getGroupIndex(filePath);
                    // Removing a whole group sends every file of each of its sources back to the
                    // browse list and clears its file and type lists, but leaves groupSourceList
                    // untouched so the group's sources remain known.
                    if(groupIndex >= 0 && !groupSourceList[groupIndex].isEmpty()) {
                        Iterator itr = groupSourceList[groupIndex].iterator();
                        while(itr.hasNext()) {
                            String srcName = itr.next().toString();
                            int srcIndex = sourceNameList.indexOf(srcName);
                            if (srcIndex >=0){
                                ArrayList tempList = (ArrayList)source2FileList.get(srcIndex);
                                while(!tempList.isEmpty()) {
                                    curSelectedFileNames.add(tempList.get(0).toString());
                                    browseFiles.add(0,tempList.remove(0));
                                    // Counts the files returned to the browse list; a group row
                                    // can release many files for one selection.
                                    curSelectedFileSize ++;
                                }
                            }
                        }
                        //resets the arrayList
                        groupFileList[groupIndex].clear();
                        groupResultTypeList[groupIndex].clear();
                        //remove name from the usedName List
                        usedGroupNameList.remove(index);
                    }
                } else { //for SourceName under Group Name
                    index = sourceNameList.indexOf(filePath);
                    if(index >=0) {
                        int groupIndex = getGroupIndexFromSource(filePath);
                        ArrayList tempList = (ArrayList)source2FileList.get(index);
                        while(!tempList.isEmpty()) {
                            //remove the stuff from the groupFileList and groupResultTypeList arrays
                            groupResultTypeList[groupIndex].remove(groupFileList[groupIndex].indexOf(tempList.get(0)));
                            groupFileList[groupIndex].remove(tempList.get(0));
                            //keep a list of files that are recently removed
                            curSelectedFileNames.add(tempList.get(0).toString());
                            //move the files to browse list
                            browseFiles.add(0,tempList.remove(0));
                        }
                    } else {  // for result File name
                        if (!usedGroupNameList.isEmpty()){
                          Iterator itr = usedGroupNameList.iterator();
                          while (itr.hasNext()){
                            String gpName = (String)itr.next();
                            int groupIndex = getGroupIndex(gpName);
                            // A bare file row does not name its group, so each used group is
                            // searched; break stops after the first group that holds the path.
                            int fileIndex = getFileIndex(groupIndex, filePath);
                            if(fileIndex >= 0) {
                                //remove the stuff from the groupFileList and groupResultTypeList arrays
                                groupResultTypeList[groupIndex].remove(fileIndex);
                                //move the file to the browseList 
                                String srcName = getSourceName((File)groupFileList[groupIndex].get(fileIndex));
                                //keep a list of files that are removed
                                curSelectedFileNames.add(groupFileList[groupIndex].get(fileIndex).toString());
                                //remove from the Source to File list
                                int srcIndex = sourceNameList.indexOf(srcName);
                                // The source is looked up before the file leaves groupFileList,
                                // since getSourceName(File) searches source2FileList and needs the
                                // file still present.
                                if (srcIndex>=0){
                                    ((ArrayList)source2FileList.get(srcIndex)).remove((File)groupFileList[groupIndex].get(fileIndex));
                                }
                                //move file to the top of the browseList
                                browseFiles.add(0,groupFileList[groupIndex].remove(fileIndex));
                                // Only the first matching file is removed per selected row, even
                                // if the same path sits in another group.
                                break;
                            }
                          }
                        }
                    }
                }
            }
        }
        //create the group list
        createGroupList();
        //update the jlist and set selection
        updateBrowseList();
        //update the jlist and set selection
        jList_selectedFiles.setSelectedIndices(getBrowseIndices());
        //enabling removing group file if remaining items > 0;
        jButton_Remove.setEnabled(hasFileInGroup());
        jButton_Add.setEnabled(browseFiles.size()>0);
        
        getNextButton().setEnabled(hasFileInGroup());        
    }

    /**
     * method to assign files to a group
     */
    public void assignParseFiles() {
        if(jButton_Assign.isEnabled()) {
            //get the number of selected file in the jList_groupFiles list
            curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
            //get the selected Group Name from jComboBox_Group
            curGroupName = jComboBox_GroupName.getSelectedItem().toString();
            //curSourceName will be blank unless the combo box holds "group : source" entries
            curSourceName="";
            // Manual grouping fills the combo with "group : source"; for example "Liver:rep1 : S2"
            // gives group "Liver:rep1" and source "S2", skipping the three characters of the
            // separator. A plain group name leaves curSourceName empty.
            int colonIndex = curGroupName.indexOf(" : ");
            String tempCurGroupName = curGroupName;
            // colonIndex>0 rather than >=0, so an entry starting with the separator is treated as
            // a plain group name.
            if (colonIndex>0){
               curGroupName=tempCurGroupName.substring(0,colonIndex).trim();
               curSourceName=tempCurGroupName.substring(colonIndex+3).trim();
            }
            getGroupIndex(curGroupName);
            curSelectedFileNames.clear();
            //copy the source and result name to the arrays
            if(curSelectedFileSize > 0) {
                //get the list of selected items and its indexes
                for(int i=0; i<curSelectedFileSize; i++) {
                    //get the string selected
                    String strSelected = jList_groupFiles.getSelectedValues()[i].toString().trim();
                    //get the index of selected items
                    int indexSelected = jList_groupFiles.getSelectedIndices()[i];
                    int fileIndex = addFileNames.indexOf(getResultName(strSelected));
                    String srcName = getSourceName(strSelected);
                    // Files are assigned only when the row is an ungrouped added file and a source
                    // was picked; grouped rows or a plain group name fall through untouched.
                    if (fileIndex >= 0 && !curSourceName.equals("")){//assign to source and add to source2FileList
                      // Records the local source as an alias of the chosen source; addParseFiles
                      // later uses this table to send files of that local source straight into the
                      // same group.
                      localSourceName2globalSourceNameTable.put(srcName, curSourceName);
                      int index1 = sourceNameList.indexOf(curSourceName);
                      if (!((ArrayList)source2FileList.get(index1)).contains((File)addFiles.get(fileIndex))){
                          ((ArrayList)source2FileList.get(index1)).add((File)addFiles.get(fileIndex));                   
                          groupFileList[getGroupIndexFromSource(curSourceName)].add((File)addFiles.get(fileIndex));
                          // addFiles.remove happens inside this argument, after the two adds above
                          // have read the same index; the name and source removals below must use
                          // the same index to keep the three add lists aligned.
                          groupResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(((File)addFiles.remove(fileIndex)).toString())); 
                          curSelectedFileNames.add(addFileNames.remove(fileIndex));
                          addSourceNames.remove(fileIndex);
                      }
                      //assign all remaining added files of the same source as well
                      int index = addSourceNames.indexOf(srcName);
                      while (index>=0){                      
                          // A file already under the chosen source is only dropped from the add
                          // lists, so every pass shrinks the lists and the loop ends.
                          if (!((ArrayList)source2FileList.get(index1)).contains((File)addFiles.get(index))){     
                            ((ArrayList)source2FileList.get(index1)).add((File)addFiles.get(index));
                            groupFileList[getGroupIndexFromSource(curSourceName)].add((File)addFiles.get(index));
                            groupResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(((File)addFiles.remove(index)).toString())); 
                            curSelectedFileNames.add(addFileNames.remove(index));
                            addSourceNames.remove(index);
                          } else {
                            addFiles.remove(index);
                            curSelectedFileNames.add(addFileNames.remove(index));
                            addSourceNames.remove(index);
                          }
                          // Searched again from the start, since the removals above shifted every
                          // later index.
                          index = addSourceNames.indexOf(srcName);
                      }
                    }
                }
            }
            //creating the group List
            createGroupList();
            jList_groupFiles.setSelectedIndices(getGroupIndices());
            //create the group names and the source names
            createGroupNamesNSourceNames();
            //in order to not lose the selection
            jComboBox_GroupName.setSelectedItem(tempCurGroupName);
        }
        //update the state of buttons
        jButton_Add.setEnabled(browseFiles.size()>0);
        // Uses curFileGroups() here, which also lists groups with no files, so Remove stays
        // enabled whenever any group name exists.
        jButton_Remove.setEnabled(addFiles.size()>0 || curFileGroups().size()>0);
        jButton_Assign.setEnabled((addFiles.size()>0 || curFileGroups().size()>0)
                && jComboBox_GroupName.getSelectedIndex()>=0);
        getNextButton().setEnabled(hasFileInGroup());
    }
    
    /**
     * synchronize the variable of the GUI to the stored ProteomeUserSettings
     */
    @Override
    public void applyUserSettings() {
       //uses the groupNames from the ProteomeUserSettings to make references of the groupAray
       createGroupNames();
       // Manual grouping always starts off when settings are applied, so the group combo and
       // Assign start disabled.
       jCheckBox_ManualGrouping.setSelected(false);
       jComboBox_GroupName.setEnabled(false);
       jButton_Assign.setEnabled(false);
        //configure the usedGroupName list only if defined
       usedGroupNameList.clear();
       if(proteomeUserSettings.getGroupNameList() != null) {
           //updating the group names that are groups from previous
           for(int i=0; i<proteomeUserSettings.getGroupNameList().length; i++) {
               for(int j=0; j<groupNames.length; j++) {
                   if(proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
                       usedGroupNameList.add(groupNames[j]);
                   }
               }
           }
       }
       // updating the fileList, resultTypeList and the sourceList
       if(proteomeUserSettings.getDecoyFileList() != null) {
          //re-setting the usedGroupNameList only if the getDecoyFileList() is not null
          usedGroupNameList.clear();
          for(int i=0; i<proteomeUserSettings.getGroupNameList().length; i++) {
               for(int j=0; j<groupNames.length; j++) {
                  if(proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
                      usedGroupNameList.add(groupNames[j]);
                      // Stored group i is matched to local group j by name, so the per-group lists
                      // are refilled in groupNames order even if the stored order differs.
                      groupFileList[j] = new ArrayList();
                      groupFileList[j].addAll(proteomeUserSettings.getDecoyFileList(i));
                      groupResultTypeList[j] = new ArrayList();
                      groupResultTypeList[j].addAll(proteomeUserSettings.getDecoyResultTypeList(i));
                      groupSourceList[j] = new ArrayList();
                      groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                      break;
                  }
               }
           }
           restoreSourceFiles();
       }
       // getGroupNameList() is read without a null check here and in createGroupNames, so a null
       // list makes this method throw.
       FileLogger.getLogger().log(Level.INFO,"size of groupNameList = "
               +proteomeUserSettings.getGroupNameList().length);
       //listing out all the group items
       createGroupList();
       //re-setting the old tempFileDir
       tempDir = proteomeUserSettings.getTempDir();
       //setting the result File Type as stored before
       jComboBox_ResultFileType.setSelectedItem(proteomeUserSettings.getResultFileType());
       //clone the localSource2globalSource Hashtable
       localSourceName2globalSourceNameTable = (Hashtable)proteomeUserSettings.getHtLocalSource2GlobalSource().clone();
    }
    
    /**
     * Puts each stored decoy file back under the source the settings stored it with, in
     * source2FileList, unless a source already holds it (this page shown again after Next).
     */
    private void restoreSourceFiles() {
        for (int k = 0; k < proteomeUserSettings.getDecoySourceNameListLength(); k++) {
            int index = sourceNameList.indexOf(proteomeUserSettings.getDecoySourceName(k));
            if (index >= 0 && getSourceName(proteomeUserSettings.getDecoyFile(k)).equals(""))
                ((ArrayList)source2FileList.get(index)).add(proteomeUserSettings.getDecoyFile(k));
        }
    }
    
    /**
     * check whether there is any file in the group
     */
    public boolean hasFileInGroup() {
        // Panel-level rule: Next is enabled only while at least one group holds a file.
        for(int i=0; i<groupFileList.length;i++) {
            if(!groupFileList[i].isEmpty()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * check if the GUI is valid before update can be performed
     */
    @Override
    public boolean isInputValid() {
        ArrayList tList;
        Iterator itr = source2FileList.iterator();
        while (itr.hasNext()){
            tList = (ArrayList)itr.next();
            // Fails as soon as any known source has no result file; getMessage gives the text
            // shown for that case.
            if (tList.isEmpty()){
              return false;
            }
        }
        return true;
    }
    
    @Override
    public String getMessage(){
        return "Some source files have no result files assigned to them.\n"+
               "Do you want to ignore them and continue to next page?\n";
    }

    /**
     * update the DaltaVioProteome object
     */
    @Override
    public void update() {
        //set the result File Type
        proteomeUserSettings.setResultFileType(jComboBox_ResultFileType.getSelectedItem().toString());
        //pass the number of groups into the ProteomeSettings
        proteomeUserSettings.initDecoyFileList(groupFileList.length);
        //iterating through the groups that has been declared
        for(int i=0; i<groupFileList.length; i++) {
            //add the files attached to this tag
            proteomeUserSettings.getDecoyFileList(i).addAll(groupFileList[i]);
            //add the resultTypes to the desired tag
            proteomeUserSettings.getDecoyResultTypeList(i).addAll(groupResultTypeList[i]);
        }
        //setTheDecoyLists
        setDecoyFiles();
        //set the Hashtable with the localSourceName2globalSource
        //that was created on the basis of manually combined sample names
        proteomeUserSettings.setHtLocalSource2GlobalSource(localSourceName2globalSourceNameTable);
        //set the new tempDir value
        proteomeUserSettings.setTempDir(tempDir);
        FileLogger.getLogger().log(Level.INFO,"update invoted");
    }
    
    private void setDecoyFiles(){
        ArrayList decoyFileList = new ArrayList();
        ArrayList decoyResultTypeList = new ArrayList();
        ArrayList decoySourceNameList = new ArrayList();
        ArrayList decoySampleNameList = new ArrayList();
        ArrayList decoyReplicateNumberList = new ArrayList();
        Iterator itr;
        //uses the sourceNameList ArrayList to get the sourceNames    
        //and parses the data from the source2FileList
        for (int j=0; j<sourceNameList.size();j++){
            String sourceName = sourceNameList.get(j).toString();
            int groupIndex = getGroupIndexFromSource(sourceName);
            // Sources not in any group are skipped, and so are their files.
            if (groupIndex >=0){
              String sampleName = getSampleName(groupIndex);
              String replicateNumber = getReplicateNumber(groupIndex);
              itr = ((ArrayList)source2FileList.get(j)).iterator();            
              while (itr.hasNext()){
                  File tempFile = (File)itr.next();
                  // The type is found by the file's position in its group, relying on
                  // groupFileList and groupResultTypeList being index-aligned; a file missing from
                  // the group gives index -1 and throws.
                  String resultType = (String)groupResultTypeList[groupIndex].get(groupFileList[groupIndex].indexOf(tempFile));
                  decoyFileList.add(tempFile);
                  decoyResultTypeList.add(resultType);
                  decoySourceNameList.add(sourceName);
                  decoySampleNameList.add(sampleName);
                  decoyReplicateNumberList.add(replicateNumber);
              }
            }
        }
        proteomeUserSettings.setDecoyFiles(decoyFileList);
        proteomeUserSettings.setDecoyResultTypes(decoyResultTypeList);
        proteomeUserSettings.setDecoySourceNameList(decoySourceNameList);
        proteomeUserSettings.setDecoySampleNameList(decoySampleNameList);
        proteomeUserSettings.setDecoyReplicateNumberList(decoyReplicateNumberList);
    }
    
    private String getSampleName(int _groupIndex){
        // For a group name such as "Liver:rep2", the sample name is "Liver" and the text before
        // ":rep" is kept; index>0 means a name starting with ":rep" is kept whole.
        int index = groupNames[_groupIndex].lastIndexOf(":rep");
        if (index>0){
            return groupNames[_groupIndex].substring(0,index).trim();
        } else {
            return groupNames[_groupIndex];
        }
    }
    
    private String getReplicateNumber(int _groupIndex){
        int index = groupNames[_groupIndex].lastIndexOf(":rep");
        if (index>0){
             // substring(index+1) drops only the colon, so "Liver:rep2" gives "rep2"; without
             // ":rep" the whole group name is returned.
             return groupNames[_groupIndex].substring(index+1).trim();
        } else {
            return groupNames[_groupIndex];
        }
    }
    /**
     * returns boolean for skipping this panel
     */
    @Override
    public boolean skipDecoy() {
        return !proteomeUserSettings.getUseDecoyDB();
        
    }
    
    /**
     * returns boolean for skipping this panel
     */
    @Override
    public boolean skipNonTarget() {
        return !proteomeUserSettings.getUseNonTargetDB();
        
    }
    
    /**
     * returns the name of the Panel
     */
    @Override
    public String getName() {
        return "SelectDecoyFileForParsing";
    }

    /**
     * standard file chooser object; shows a fileChooser for the user to select
     * files and returns it, or null if the user cancelled
     */
    private JFileChooser getFileChooser(String _resultFileType, boolean _blnMulti) {
        JFileChooser fileChooser = new JFileChooser(tempDir);
        //set directory selection  for sequest files
        if (_resultFileType.equals("Sequest(.out)")){
          fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else {
            //select files and directories for the others
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        }
        //setting multi selection
        fileChooser.setMultiSelectionEnabled(_blnMulti);
        //showing the chooser
        int result = fileChooser.showOpenDialog(this);
        // Only CANCEL_OPTION returns null; closing the dialog or an error still returns the
        // chooser, and browseParseFiles then uses whatever files it holds.
        if(result == JFileChooser.CANCEL_OPTION) {
            return null;
        }
        return fileChooser;           
    }
    
    /**
     * looks up the selected files and parse the files and directories to the ArrayList array and return it
     * @param _selectedFiles list of selected files and directories
     */
    private ArrayList getSelectedFiles(File[] _selectedFiles) {
        ArrayList files = new ArrayList();
        //get all the selected files and put them in the ArrayList files
        for(int i=0; i<_selectedFiles.length;i++) {
            File f=_selectedFiles[i];
            // Only the directory's direct children are checked; subfolders are not searched.
            if(f.isDirectory()){
                //get the list of files and put them in the ArrayList
                File[] fList = f.listFiles();
                // listFiles() returns null on an I/O error or unreadable directory, which makes
                // this loop throw.
                for(int j=0; j<fList.length; j++) {
                    if(isRightFile(fList[j])) {
                        files.add(fList[j]);
                    }
                }
            } else if(isRightFile(f)) {
                files.add(f);
            }
        }
        return files;
    }
    
    /**
     * looks up the selected directories and returns those containing a .params file
     * @param _selectedDirectories list of selected sequest directories
     */
    private ArrayList getSelectedDirectories(File[] _selectedDirectories){
        ArrayList files = new ArrayList();
        //get all the selected directories, and check for paramsFile
        for (int i=0; i<_selectedDirectories.length;i++){
            File f=_selectedDirectories[i];
             if(f.isDirectory()){
                 //for usual naming convention
                 String sSeqParams = f.getAbsoluteFile() + File.separator + "sequest.params";
                 File fSequestParams = new File(sSeqParams);
                 if(fSequestParams.exists()) {
                      //adding the directory
                      files.add(f);
                 } else {
                     if(getParamsFile(f) != null) { //checking for any other .params file
                           files.add(f);
                     } else {
                           //not able to find a .params file in the directory
                           FileLogger.getLogger().log(Level.SEVERE, "The .params file not found in directory: "+f.getAbsolutePath());
                           // Directories without a params file are logged, shown in an error
                           // dialog and left out; the rest of the selection still goes on.
                           new JOptionPane();
                           JOptionPane.showMessageDialog(null,"The .params file not found in directory:\n"+ f.getAbsolutePath(),"Alert",JOptionPane.ERROR_MESSAGE);
                     }
                 }
            }
        }
        return files;
    }
    
    /**
     * @param _dir directory to look in
     * returns the first .params file in the _dir, or null if there is none
     */
    private File getParamsFile(File _dir) {
        File[] fList = _dir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".params");
                }
        });
        // The filter already keeps only *.params names, so the first entry is returned; a null
        // from listFiles would throw here.
        for(int j=0; j<fList.length; j++) {
           if(fList[j].getName().endsWith(".params")) {
               return fList[j];
           }
        }
        return null;
    }
    
    /**
     * check the current file is correct or not
     * @param _file file to check
     */    
    private boolean isRightFile(File _file) {
        // Extensions are compared in upper case, so ".dat" and ".DAT" both match; an unknown
        // result type accepts nothing.
        if (proteomeUserSettings.getResultFileType().equals("Mascot(.dat)")) {
            if (_file.getName().toUpperCase().endsWith(".DAT")) {
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)")) {
            if (_file.getName().toUpperCase().endsWith(".OUT")) {
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.xml)")) {
            if (_file.getName().toUpperCase().endsWith(".XML")){
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.tandem)")) {
            if (_file.getName().toUpperCase().endsWith(".TANDEM")){
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("BioWorks(.srf)")) {
            if (_file.getName().toUpperCase().endsWith(".SRF")){
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("TallaZo(.xml)")) {
            // TallaZo takes both .xml and .tallazo, so its .xml files would also pass the X!Tandem
            // and Protein Pilot checks.
            if (_file.getName().toUpperCase().endsWith(".XML") || _file.getName().toUpperCase().endsWith(".TALLAZO")){
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("Proteome Discoverer(.msf)")){
            if (_file.getName().toUpperCase().endsWith(".MSF")){
                return true;
            }
        } else if (proteomeUserSettings.getResultFileType().equals("Sequest(.zip)")) {
            if (_file.getName().toUpperCase().endsWith(".ZIP")){
                return true;
            } 
        } else if (proteomeUserSettings.getResultFileType().equals("Protein Pilot(.xml)")) {
            if (_file.getName().toUpperCase().endsWith(".XML")){
                return true;
            } 
        } else if (proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)")) {
            if (_file.getName().toUpperCase().endsWith(".SQT")){
                return true;
            }
        }    
        return false;
    }
    /**
     * method to get updated array of selected items based on the current array names
     * array and the array names
     */
    private int[] getBrowseIndices() {
        int[] indices;
        ArrayList elements = new ArrayList();
        for(int i=0; i<tempSourceNResult.length; i++) {
            String strLine = tempSourceNResult[i].trim();
            for(int j=0; j<curSelectedFileNames.size(); j++) {
                // A browse row is selected again only if its parenthesised path is one of the
                // files just moved back.
                if(strLine.contains("("+ curSelectedFileNames.get(j).toString()+")")) {
                    elements.add(new Integer(i));
                    break;
                }
            }
        }
        indices = new int[elements.size()];
        for(int j=0; j<elements.size(); j++) {
            indices[j] = (Integer)elements.get(j);
        }
        return indices;
    }
    
    /**
     * method to get updated array of selected items based on the current array names
     * array and the array names
     */
    private int[] getGroupIndices() {
        int[] indices;
        ArrayList elements = new ArrayList();
        for(int i=0; i<groupFileNames.length; i++) {
            String strLine = groupFileNames[i];
            for(int j=0; j<curSelectedFileNames.size(); j++) {
                // File rows carry "(path)" and are matched inside the parentheses; group and
                // file-only rows are matched by trimmed text.
                if (strLine.contains("(")&& strLine.contains(")")){
                    if(strLine.contains("("+ curSelectedFileNames.get(j).toString()+")")) {
                        elements.add(new Integer(i));
                        break;
                    }
                } else  if(strLine.trim().equals(curSelectedFileNames.get(j).toString())) {
                    elements.add(new Integer(i));
                    break;
                }
            }
        }
        indices = new int[elements.size()];
        for(int j=0; j<elements.size(); j++) {
            indices[j] = (Integer)elements.get(j);
        }
        return indices;
    }
  
    /**
     * create the groupFileNames array to houses the current group file names
     */
    private void createGroupList() {
        //get the group Names relevant with the sourceName
        ArrayList tempList = new ArrayList();
        for(int i=0; i<addFileNames.size(); i++) {
            // Ungrouped added files are listed first as "Source (path)", then the group tree from
            // curFileGroups.
            tempList.add(addSourceNames.get(i).toString()+" ("+addFileNames.get(i).toString()+")");
        }
        tempList.addAll(curFileGroups());
        groupFileNames = new String[tempList.size()];
        tempList.toArray(groupFileNames);
        jList_groupFiles.setModel(new AbstractListModel() {
            public int getSize() { return groupFileNames.length; }
            public Object getElementAt(int i) { return groupFileNames[i]; }
        });
    }
    
    /**
     * converts the list of files in form of string to files to be added
     * @param _alFileNames list of files in form of string
     * @return list of files
     */
    private ArrayList<File> toFileArray(ArrayList<String> _alFileNames) {
        ArrayList<File> alRetArray = new ArrayList<File>();
        for(int i=0; i<_alFileNames.size(); i++) {
            alRetArray.add(new File(_alFileNames.get(i)));
        }
        return alRetArray;
    }
    
    /**
     * create the array of Browse list created as a result of file selection
     * @param _browseList list of files on browse
     */
    private void createBrowseList(ArrayList<String> _browseList) {
        //create arrays for sourceName and ResultNames
        ArrayList alNormalSourceFileNames = new ArrayList();
        ArrayList alNormalResultFileNames = new ArrayList();
        // The parser fills the two lists in step; entry i of each belongs to the same file, which
        // the loop below depends on.
        proteomeUserSettings.getDaltaVioProteome().parseSourceFileNames(_browseList, 
                                                                        alNormalSourceFileNames, 
                                                                        alNormalResultFileNames);
        tempSourceNResult = new String[alNormalResultFileNames.size()];
        Iterator sourceItr = alNormalSourceFileNames.iterator();
        Iterator resultItr = alNormalResultFileNames.iterator();
        int i = 0;
        String resultName = "";
        String sourceName = "";
        String resultType = jComboBox_ResultFileType.getSelectedItem().toString();
        while(sourceItr.hasNext()){
            resultName = resultItr.next().toString();
            sourceName = sourceItr.next().toString();
            tempSourceNResult[i] = sourceName+" ("+resultName+")";
            //put the result name, result file type is a hashtable to be get later
            resultName2resultTypeTable.put(resultName, resultType);
            resultName2sourceNameTable.put(resultName, sourceName);
            i++;
        }
        // Every browse replaces the whole browse list, so files browsed earlier and not added are
        // dropped.
        browseFiles = toFileArray(alNormalResultFileNames);
        //remember the result type of each browsed file
        for(int j=0; j<browseFiles.size(); j++) {
            browseFile2resultTypeTable.put(browseFiles.get(j), proteomeUserSettings.getResultFileType(resultType));
        }
        //creating the tempFiles array from the browse list
        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);
        //setting the browse list to the jList_selectedFiles::LEFT
        jList_selectedFiles.setModel(new AbstractListModel() {
            public int getSize() { return tempSourceNResult.length; }
            public Object getElementAt(int i) { return tempSourceNResult[i].toString(); }
        });
        // With an empty list the interval is (0,-1), which Swing treats as clearing the selection.
        jList_selectedFiles.setSelectionInterval(0,browseFiles.size()-1);
    }
        
    /**
     * update the array of Browse list 
     */
    private void updateBrowseList() {
        //rebuild the tempSourceNResult Strings from the remaining browse files
        String resultName = "";
        String sourceName = "";
        ArrayList tempStringList = new ArrayList();
        for(int i=0; i<browseFiles.size(); i++) {
            //converting the DaltaVio files name to the appropriate resultFile Name
            resultName = proteomeUserSettings.getDaltaVioProteome().parseResultFileName((File)browseFiles.get(i),
                                                                      (String)browseFile2resultTypeTable.get(browseFiles.get(i)));
            //getting the sourceName from the resultName
            sourceName = (String)resultName2sourceNameTable.get(resultName);
            tempStringList.add(sourceName+" ("+ resultName+")");
        }
        //sorting according to the alphabetical ordering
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
     * method to create Group Names to populate the group group array and initiate all the arrays
     * equal to the number of group names
     */
    private void createGroupNames() {
        // All group arrays are sized from the stored group name list, so index j means the same
        // group in groupNames and the three per-group lists.
        int size = proteomeUserSettings.getGroupNameList().length;
        groupNames = new String[size];
        groupFileList = new ArrayList[size];
        groupResultTypeList = new ArrayList[size];
        groupSourceList = new ArrayList[size];
        ArrayList<String> sourceNameCheckList = new ArrayList<String>();
        for(int i=0; i<size; i++) {
            groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
            groupFileList[i] = new ArrayList();
            groupResultTypeList[i] = new ArrayList();
            groupSourceList[i] = new ArrayList();
            //checks the source names and create corresponding entries
            groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
            for (int j=0; j<groupSourceList[i].size();j++){
               String srcName = (String)groupSourceList[i].get(j);
               // Sources are added at index 0 of sourceNameList and source2FileList together,
               // keeping the two lists index-aligned; known sources keep their files.
               if (!sourceNameList.contains(srcName)){
                  sourceNameList.add(0,srcName);
                  ArrayList tempList = new ArrayList();
                  source2FileList.add(0, tempList);
               }
               if (!sourceNameCheckList.contains(srcName)){
                   sourceNameCheckList.add(0,srcName);
               }
            }
        }
        //if any source is renamed, then remove from the known list
        if (sourceNameCheckList.size()!=sourceNameList.size()){
            for (int i=0;i<sourceNameList.size();i++){
              if (!sourceNameCheckList.contains(sourceNameList.get(i))){
                  sourceNameList.remove(i);
                  ArrayList fileRemovalList = (ArrayList)source2FileList.remove(i);
                  //stay on the same index, the next source has moved into it
                  i--;
                  Iterator itr =fileRemovalList.iterator();
                  while(itr.hasNext()){
                      String fileNameToRemove = itr.next().toString();
                      for (int j=0;j<size; j++){
                          // A dropped file is removed from each group's stored decoy list at most
                          // once, taking the result type at the same index so the stored pair
                          // stays aligned.
                          for (int k=0; k<proteomeUserSettings.getDecoyFileList(j).size(); k++){
                              if (fileNameToRemove.equals(proteomeUserSettings.getDecoyFileList(j).get(k).toString())){
                                  proteomeUserSettings.getDecoyFileList(j).remove(k);
                                  proteomeUserSettings.getDecoyResultTypeList(j).remove(k);
                                  break;
                              }
                          }
                      }
                  }
              }
            } 
        }
        FileLogger.getLogger().log(Level.INFO,"Created Group Size = "+size);
    }
    
    /**
     * method to fill the group combo box with "group : source" entries when manual grouping
     * is selected, otherwise with the plain group names
     */
    private void createGroupNamesNSourceNames() {
       if (jCheckBox_ManualGrouping.isSelected()){
         //enable the assign button
         jComboBox_GroupName.setEnabled(true);
         jButton_Assign.setEnabled(true);
         ArrayList names = new ArrayList();
         for (int i=0; i<groupNames.length;i++){
             for (int j=0;j<usedGroupNameList.size();j++){
                 String gpName = usedGroupNameList.get(j).toString();
                 // Only groups in use show their sources; each source gives one "group : source"
                 // entry, the form assignParseFiles splits on " : ".
                 if (groupNames[i].equals(gpName)&&(groupSourceList[i]!=null)){
                      for (int k=0;k<groupSourceList[i].size();k++){
                          String srcName = groupSourceList[i].get(k).toString();
                          names.add(gpName+" : "+srcName);
                      }
                 }
             }
         }
         String[] newGroupNames = new String[names.size()];
         names.toArray(newGroupNames);
         jComboBox_GroupName.setModel(new DefaultComboBoxModel(newGroupNames));
       }  else { //setting combo box to group names
         jComboBox_GroupName.setModel(new DefaultComboBoxModel(groupNames));
         jComboBox_GroupName.setEnabled(false);
         jButton_Assign.setEnabled(false);
       }
    }
    
    /**
     * method to get the present files assigned to the groups Name
     */
    private ArrayList curFileGroups() {
        ArrayList curFileGroups = new ArrayList();
        String gpName ="";
        //looping through the current group Files        
        for (int j=0; j<groupNames.length;j++){
                gpName = groupNames[j];
                // Builds the tree as plain text: the group name, each source indented three
                // spaces, each file six; removeParseFiles relies on this after trimming.
                curFileGroups.add(gpName);
                if (groupSourceList[j]!=null){
                  for (int k=0;k<groupSourceList[j].size();k++){
                      String srcName = groupSourceList[j].get(k).toString();
                      curFileGroups.add("   "+srcName);  
                      int index = sourceNameList.indexOf(srcName);
                      if (index >=0){
                          ArrayList tempFileList = (ArrayList)source2FileList.get(index);
                          for (int m=0;m<tempFileList.size();m++){
                              curFileGroups.add("      "+tempFileList.get(m).toString());
                          }
                      }
                  }
                } else {
                  FileLogger.getLogger().log(Level.SEVERE,"groupSourceList[j] = null");
                }
        }
        return curFileGroups;
    } 
    
    /**
     * method to get the group index of the assigned group name
     * @param _groupName group name
     */
    private int getGroupIndex(String _groupName) {
        for(int j=0; j<groupNames.length; j++) {
            if(groupNames[j].equals(_groupName)) {
                return j;
            }
        }
        return -1;
    }
    
    /**
     * method to get the group index of the assigned source name
     * srcName
     */
    private int getGroupIndexFromSource(String _srcName) {
        //get the group index of the assigned source name
        for(int i=0; i<groupSourceList.length; i++) {
            if(groupSourceList[i] != null) {
                Iterator itr = groupSourceList[i].iterator();
                while(itr.hasNext()) {
                    if(itr.next().toString().equals(_srcName)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
    
    /**
     * look for the  _fileName among the group files and return the file index
     * @param _fileGroupIndex index of the group to be looked in
     * @param _fileName file name to get the index of in the group array[]
     */
    private int getFileIndex(int _fileGroupIndex, String _fileName) {
        int fileIndex = -1;
        if(!groupFileList[_fileGroupIndex].isEmpty()) {
            Iterator itr = groupFileList[_fileGroupIndex].iterator();
            while(itr.hasNext()) {
                // The counter goes up before the compare, so the first file gets index 0.
                fileIndex++;
                if(itr.next().toString().equals(_fileName)) {
                    return fileIndex;
                }
            }
         }
         return -1;
     }
    
    /**
     * gets the index of _srcName in the sources of the given group
     * @param _sourceGroupIndex index of the group to be looked in
     * @param _srcName sourceName as string
     */
    private int getSourceIndex(int _sourceGroupIndex, String _srcName) {
        int sourceIndex = -1;
        if(!groupSourceList[_sourceGroupIndex].isEmpty()) {
            Iterator itr = groupSourceList[_sourceGroupIndex].iterator();
            while(itr.hasNext()) {
                sourceIndex++;
                if(itr.next().toString().equals(_srcName)) {
                    return sourceIndex;
                }
            }
         }
         return -1;
     }
    
    /**
     * look through the source2FileList and returns the sourceName
     * @param _resultFile result file
     * return the sourceName for the _resultFile
     */
    private String getSourceName(File _resultFile) {
        //sourceName based on the fileName(resultFile Name)
        for (int i=0;i<source2FileList.size();i++){
            Iterator itr = ((ArrayList)source2FileList.get(i)).iterator();
            while (itr.hasNext()){
                // Finds the first source whose list holds the file by equals(); empty string if
                // none.
                if (itr.next().equals(_resultFile)){
                    return (String)sourceNameList.get(i);
                }
            }
        }
        return "";
    }
       
     /**
     *
     * Set the used group name to be used
     * by the serialization process.
     */
    private void setUsedGroupNameList(String _curGroupName) {
        if(usedGroupNameList.contains(_curGroupName)) {
            usedGroupNameList.remove(_curGroupName);
        }
        // The group is moved to the front of the used list, so the most recently used group comes
        // first.
        usedGroupNameList.add(0, _curGroupName);
    }

    /**
     * set the source list for the current group name
     * to remember which source names are used by the system
     * @param _curSourceName current source Name
     * @param _curResultFile current normal results file
     */
    private void setSourceNameList(String _curSourceName, File _curResultFile) {
        int groupIndex = getGroupIndexFromSource(_curSourceName);
        // Only sources that belong to a group are placed here; the file then leaves the browse
        // list and is recorded as just moved.
        if (groupIndex >= 0){
          browseFiles.remove(_curResultFile);
          setUsedGroupNameList(groupNames[groupIndex]);        
          if (!groupFileList[groupIndex].contains(_curResultFile)){
              groupFileList[groupIndex].add(_curResultFile);
              groupResultTypeList[groupIndex].add(resultName2resultTypeTable.get(_curResultFile.toString())); 
              //Now Create the Source2File Lists..
              //check if the _curSourceName has been added before
              if (!sourceNameList.contains(_curSourceName)){
                 // A new source is added at index 0 of both sourceNameList and source2FileList so
                 // their indices stay aligned.
                 sourceNameList.add(0, _curSourceName);
                 ArrayList tempList = new ArrayList();
                 tempList.add(_curResultFile);
                 source2FileList.add(0, tempList);
              } else {
                 int index = sourceNameList.indexOf(_curSourceName);
                 if (index>=0){
                     ((ArrayList)source2FileList.get(index)).add(_curResultFile); //does not check if file is already added
                 }
              }
          }
          curSelectedFileNames.add(_curResultFile.toString());
        }
    }
    
    /**
     * returns the Source name with in the String format: SourceName (ResultName) 
     */
    private String getSourceName(String _sNrPath) { //sNR = SourceName Result Path String
        // The source is the text before the first " ("; for "S1 (/d/a.dat)" this gives "S1", and a
        // row without " (" gives an empty string.
        int sourceIndex = _sNrPath.indexOf(" (");
        if(sourceIndex >= 0) {
            return _sNrPath.substring(0, sourceIndex);
        } else {
            return "";
        }
     }
    /**
     * returns the Result name with in the String format: SourceName (ResultName) 
     */
    private String getResultName(String _sNrPath) { //sNR = SourceName Result Path String
        int sourceIndex = _sNrPath.indexOf(" (");
        int resultIndex = _sNrPath.lastIndexOf(")");
        if(sourceIndex >= 0 && resultIndex >= 0) {
            // For "S1 (/d/a.dat)" the start is after the " (" at 2 and ends at the last ")",
            // giving "/d/a.dat"; a path holding ")" is still read whole.
            return _sNrPath.substring(sourceIndex+2, resultIndex);
        } else {
            return "";
        }
     }
    private Hashtable localSourceName2globalSourceNameTable;
    private Hashtable resultName2resultTypeTable = new Hashtable();
    private Hashtable resultName2sourceNameTable = new Hashtable();
    private Hashtable browseFile2resultTypeTable = new Hashtable();
    /**
     * Entry i is the list of files for sourceNameList entry i; every insert and removal must touch
     * both lists at the same index.
     */
    private ArrayList source2FileList = new ArrayList();
    private ArrayList sourceNameList = new ArrayList();
    private int curSelectedFileSize = 0;
    private ArrayList curSelectedFileNames = new ArrayList();
    private String curGroupName;
    private String curSourceName;
    private ArrayList usedGroupNameList = new ArrayList();
    private ArrayList[] groupSourceList, groupFileList, groupResultTypeList;
    private String[] groupNames;
    private ArrayList browseFiles = new ArrayList();
    /**
     * addFiles, addFileNames and addSourceNames are parallel lists of added but ungrouped files,
     * kept index-aligned with the newest first.
     */
    private ArrayList addFiles = new ArrayList();
    private ArrayList addFileNames = new ArrayList();
    private ArrayList addSourceNames = new ArrayList();
    private String[] tempSourceNResult;
    private File[] tempFiles;
    private String[] groupFileNames; 
    private File tempDir;
    private ProteomeUserSettings proteomeUserSettings;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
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
    private JList jList_groupFiles;
    private JList jList_selectedFiles;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    // End of variables declaration//GEN-END:variables

}
