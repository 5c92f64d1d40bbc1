/*
 * Runs a wizard page where the user browses for decoy search-result files, moves them from an
 * "available" list into a per-sample tree, and writes the outcome back into the shared
 * ProteomeUserSettings. applyUserSettings must run first, because it rebuilds the per-group arrays
 * (names, files, result types, sources) from the settings and restores earlier choices. The
 * Browse, Add, Remove and Assign handlers then change those arrays, the index-aligned
 * sourceNameList/source2FileList pair and the pending add* lists, and rebuild the list models from
 * them. With manual grouping on, files whose source no group lists wait as pending entries until
 * Assign maps them to a chosen "group : source", and that mapping is remembered as a
 * local-to-global source name. update flattens everything into the settings' decoy lists.
 */
package DaltaVio.GUI.NewProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends LabelPanel, overrides applyUserSettings, and uses the inherited getNextButton to enable
 * Next only while some group holds a file.
 */
public class SelectDecoyFileForParsing extends LabelPanel
{
    /**
     * Only stores the settings reference and builds the widgets; the handlers read groupNames and
     * the other per-group arrays, which stay null until applyUserSettings runs.
     */
    public SelectDecoyFileForParsing(com.lantarel.face.uiForm.ProteomeUserSettings _pUserSettings)
    {
        proteomeUserSettings = _pUserSettings; 
    
        initComponents();
        
        // Replaces the placeholder items set in initComponents with the real result file types;
        // from then on the combo's action listener copies each selection into the settings.
        jComboBox_ResultFileType.setModel(new javax.swing.DefaultComboBoxModel(DaltaVioConstants.INPUT_RESULT_FILE_TYPES));
    } 

    /**
     * Builds and lays out the widgets. Add, Remove, Assign and the sample combo start disabled,
     * while Browse is always enabled. The buttons react to a mouse release rather than an
     * ActionEvent, so keyboard activation does not trigger them, and the Add, Remove and Assign
     * actions check isEnabled themselves.
     */
    private void initComponents()
    {
       
        jScrollPane1 = new javax.swing.JScrollPane();
        jList_selectedFiles = new javax.swing.JList();
       
        jScrollPane2 = new javax.swing.JScrollPane();
        jList_groupFiles = new javax.swing.JList();
       
        jButton_Add = new javax.swing.JButton();
       
        jButton_Remove = new javax.swing.JButton();
       
        jButton_Browse = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jComboBox_ResultFileType = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        jComboBox_GroupName = new javax.swing.JComboBox();
       
        jButton_Assign = new javax.swing.JButton();

        jCheckBox_ManualGrouping = new javax.swing.JCheckBox();
        
        setFont(this.getFont());

        jScrollPane1.setViewportView(jList_selectedFiles);

        jScrollPane2.setMinimumSize(new java.awt.Dimension(258, 130));
        jScrollPane2.setViewportView(jList_groupFiles);
       
        jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Add.setFont(jButton_Add.getFont().deriveFont(jButton_Add.getFont().getSize()+1f));
        jButton_Add.setText("Add");
        jButton_Add.setBorder(null);
        // Stays disabled until a browse yields at least one available file; Browse, Add, Remove
        // and Assign all re-evaluate browseFiles.size() > 0.
        jButton_Add.setEnabled(false);
        jButton_Add.addMouseListener(new java.awt.event.MouseAdapter()
        { 
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                jButton_AddMouseReleased(evt); 
            }
        });
       
        jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Remove.setFont(jButton_Remove.getFont().deriveFont(jButton_Remove.getFont().getSize()+1f));
        jButton_Remove.setText("Remove");
        jButton_Remove.setBorder(null);
        // Enabled only while hasFileInGroup finds a file in some group, or while Assign's own test
        // holds.
        jButton_Remove.setEnabled(false);
        jButton_Remove.addMouseListener(new java.awt.event.MouseAdapter()
        { 
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                jButton_RemoveMouseReleased(evt); 
            }
        });
       
        jButton_Browse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Browse.setFont(jButton_Browse.getFont());
        jButton_Browse.setText("Browse");
        jButton_Browse.setBorder(null);
        jButton_Browse.addMouseListener(new java.awt.event.MouseAdapter()
        { 
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                jButton_BrowseMouseReleased(evt); 
            }
        });

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getStyle() | java.awt.Font.BOLD, jLabel2.getFont().getSize()+3));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Select DECOY Result Files for Parsing"); 

        jLabel3.setFont(jLabel3.getFont());
        jLabel3.setText(" Available Result Files");

        jLabel4.setFont(jLabel4.getFont());
        jLabel4.setText(" Total Selected Files");

        jLabel1.setFont(jLabel1.getFont());
        jLabel1.setText("Result File Type");

        jComboBox_ResultFileType.setFont(jComboBox_ResultFileType.getFont());
        // Placeholder items only; the constructor installs
        // DaltaVioConstants.INPUT_RESULT_FILE_TYPES right after initComponents returns.
        jComboBox_ResultFileType.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox_ResultFileType.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jComboBox_ResultFileTypeActionPerformed(evt);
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
        jButton_Assign.setEnabled(false);
        jButton_Assign.addMouseListener(new java.awt.event.MouseAdapter()
        { 
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                jButton_AssignMouseReleased(evt); 
            }
        });

        jCheckBox_ManualGrouping.setFont(jCheckBox_ManualGrouping.getFont());
        jCheckBox_ManualGrouping.setText("Manually group search results files to source"); // NOI18N
        jCheckBox_ManualGrouping.setOpaque(false);
        // The check box has two listeners. This mouse-click one only toggles the sample combo and
        // the Assign button. The action listener below also rebuilds the combo's "group : source"
        // items. Toggling from the keyboard reaches only the action path, which sets the same
        // enabled state.
        jCheckBox_ManualGrouping.addMouseListener(new java.awt.event.MouseAdapter()
        { 
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
        	jCheckBox_ManualGroupingMouseClicked(evt); 
            }
        });
        
        jCheckBox_ManualGrouping.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
        	jCheckBox_ManualGroupingActionPerformed(evt);
            }
        });
        
        
        // Horizontally, the left column holds the available list, its label, the type combo and
        // Browse, with Add and Remove stacked beside it. The right column holds the group tree
        // list, the sample combo and Assign, and the title spans the top.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jLabel2, GroupLayout.PREFERRED_SIZE, 668, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE)
                                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                    .add(jComboBox_ResultFileType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(jButton_Add, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jButton_Remove, javax.swing.GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE))
                                )
                            .add(jCheckBox_ManualGrouping)
                            .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.TRAILING, jScrollPane2, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5)
                            .add(jComboBox_GroupName, 0, 288, Short.MAX_VALUE)
                            )))
                .addContainerGap())
        );
           
        // Add sits 92 pixels below the top of its column and Remove 33 below Add. The literal -2
        // given as Add's maximum height is the value of GroupLayout.PREFERRED_SIZE, so Add keeps
        // the 29-pixel height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel3)
                            .add(jLabel4))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                            .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 254, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel1)
                            .add(jLabel5))
                        .add(1, 1, 1)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jComboBox_ResultFileType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jComboBox_GroupName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            )
                            
                            .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                    .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                    )
                                .add(18, 18, 18)
                                .add(jCheckBox_ManualGrouping)
                                )
                            
                                .add(layout.createSequentialGroup()
                                    .add(92, 92, 92)
                                    .add(jButton_Add, javax.swing.GroupLayout.PREFERRED_SIZE, 29, -2)
                                    .add(33, 33, 33)
                                    
                                    .add(jButton_Remove, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                )
                            )
                    
                
                
                .addContainerGap())
        );
    } 
   
    private void jComboBox_ResultFileTypeActionPerformed(java.awt.event.ActionEvent evt)                                             
    {
        // Browse, getFileChooser and isRightFile read the type from the settings, not from the
        // combo, so this write keeps the two in step.
        proteomeUserSettings.setResultFileType(jComboBox_ResultFileType.getSelectedItem().toString());
    }
   
    private void jCheckBox_ManualGroupingActionPerformed(ActionEvent evt)
    {
        // Rebuilds the "group : source" items on every toggle, so the combo lists groups that
        // gained files since the last toggle.
        createGroupNamesNSourceNames();
    }
   
    private void jCheckBox_ManualGroupingMouseClicked(java.awt.event.MouseEvent evt)
    {
        if(jCheckBox_ManualGrouping.isSelected())
        {

            jComboBox_GroupName.setEnabled(true);
            jButton_Assign.setEnabled(true);	
        }

        else
        {
            jComboBox_GroupName.setEnabled(false);
            jButton_Assign.setEnabled(false);
        }
    }

    private void jButton_BrowseMouseReleased(MouseEvent evt)
    {  
        this.browseParsingFiles();
    }   

    private void jButton_AddMouseReleased(MouseEvent evt)
    {

        this.addParsingFiles();
    }

    private void jButton_RemoveMouseReleased(MouseEvent evt)
    {

        this.removeParsingFiles();
    }

    private void jButton_AssignMouseReleased(MouseEvent evt)
    {
        this.assignFilesToSample();
    }

    /**
     * Reloads page state from the settings each time the page is shown. createGroupNames rebuilds
     * the per-group arrays and prunes stale sources. Manual grouping is switched off,
     * usedGroupNameList is refilled with the group names found in the settings, and stored decoy
     * files are copied back into the group and source lists.
     */
    @Override  
    public void applyUserSettings()
    {
        this.createGroupNames();

        jCheckBox_ManualGrouping.setSelected(false);

        jComboBox_GroupName.setEnabled(false);
        jButton_Assign.setEnabled(false);

        // The list survives between visits, and the loop below appends without checking, so
        // without this clear each name would be listed again.
        usedGroupNameList.clear();

        if(proteomeUserSettings.getGroupNameList() != null)    		
        {

            for(int i=0; i<proteomeUserSettings.getGroupNameList().length; i++) 
            {   
                for(int j=0; j<groupNames.length; j++)
                {

                    if(proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) 
                    {
                        usedGroupNameList.add(groupNames[j]);
                    }
                }
            }  
        }

        // When decoy files were stored earlier, each group's file, result type and source lists
        // are replaced by copies of the stored ones. Groups are matched by name, and break stops
        // at the first groupNames entry with that name.
        if(proteomeUserSettings.getDecoyFileList() != null) 
        {

            // Cleared again because the loop below re-adds the same names; otherwise each would
            // appear twice.
            this.usedGroupNameList.clear();   

            for(int i=0; i<proteomeUserSettings.getGroupNameList().length; i++)
            {
                for(int j=0; j<groupNames.length; j++)
                {
                    if(proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j]))
                    {
                        usedGroupNameList.add(groupNames[j]);
                        // Copying into new ArrayLists means removals made on this page change
                        // these lists and not the ones held by the settings, until update writes
                        // them back.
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
            // Each stored file goes back under the source it was stored with, unless a source
            // already holds it (this page shown again after Next).
            for(int k=0; k<proteomeUserSettings.getDecoySourceNameListLength(); k++)
            {
                int index = sourceNameList.indexOf(proteomeUserSettings.getDecoySourceName(k));
                // A negative index skips files whose stored source was dropped by createGroupNames
                // because no current group lists it.
                if(index >= 0 && getSourceName(proteomeUserSettings.getDecoyFile(k)).equals(""))
                    ((ArrayList)source2FileList.get(index)).add(proteomeUserSettings.getDecoyFile(k));
            }
        }

        FileLogger.getLogger().log(Level.INFO, "size of groupNameList = " + proteomeUserSettings.getGroupNameList().length);
                 
        // Rebuilt after the restore so the tree shows the recovered files.
        createGroupList();    
        // Restores the folder the chooser last opened in.
        tempDir = proteomeUserSettings.getTempDir();
        // If the stored type is not among the items of this non-editable combo, the selection
        // stays as it was.
        jComboBox_ResultFileType.setSelectedItem(proteomeUserSettings.getResultFileType());
        // Works on a shallow clone of the settings' local-to-global source table, so mappings made
        // here reach the settings only when update stores the table back.
        localSourceName2globalSourceNameTable = (Hashtable)proteomeUserSettings.getHtLocalSource2GlobalSource().clone();
    }
      
    /**
     * True as soon as any group's file list is non-empty, and false when there are no groups. It
     * drives Next and Remove, so Next stays off until at least one decoy file sits in a group.
     */
    public boolean hasFileInGroup()
    {
        for(int i=0; i<groupFileList.length; i++)
        {

            if(!groupFileList[i].isEmpty())
                {
                return true;
            }
        }

        return false;
    }

    /**
     * False when any registered source has an empty slot in source2FileList, and true when there
     * are no sources at all. Pending entries in addFiles do not count.
     */
    public boolean isInputValid(){

        Iterator itr = source2FileList.iterator();

        while(itr.hasNext()){
            ArrayList tList = (ArrayList)itr.next();
            if(tList.isEmpty())
                return false;
        }
        return true;
    }

    /**
     * Text for the case where isInputValid returns false.
     */
    public String getMessage(){
        return "Some source files have no result files assigned to them.\nDo you want to ignore them and continue to next page?\n";
    }
   
    /**
     * Writes the page back to the settings in this order: result type, per-group file and type
     * lists (one slot per group, in groupFileList order), the flat per-file lists from
     * setDecoyFiles, the local-to-global table and the last chooser folder.
     */
    public void update()
    {
        proteomeUserSettings.setResultFileType(this.jComboBox_ResultFileType.getSelectedItem().toString());
        proteomeUserSettings.initDecoyFileList(groupFileList.length);

        for(int i=0; i<groupFileList.length; i++)
        { 
            proteomeUserSettings.getDecoyFileList(i).addAll(groupFileList[i]);
            proteomeUserSettings.getDecoyResultTypeList(i).addAll(groupResultTypeList[i]);
        }
                	    	    

        this.setDecoyFiles();
                                               	

        proteomeUserSettings.setHtLocalSource2GlobalSource(localSourceName2globalSourceNameTable);
        proteomeUserSettings.setTempDir(this.tempDir);
        
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    private void browseParsingFiles()
    {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        proteomeUserSettings.getDaltaVioProteome().setRandomParseStep();
   
        // Null here means the user cancelled, and only the cursor is restored.
        JFileChooser fileChooser = getFileChooser(proteomeUserSettings.getResultFileType(), true);
        
        if(fileChooser == null)
        {
            this.setCursor(Cursor.getDefaultCursor());
            return; //Nothing is selected!
        }    
        
        ArrayList newBrowse = new ArrayList();
        
        // For Sequest(.out) each chosen folder is kept only if it holds a .params file. For every
        // other type, chosen files are filtered by extension and chosen folders are expanded one
        // level.
        if(proteomeUserSettings.getResultFileType().equals("Sequest(.out)"))
        { 
            newBrowse.addAll(getSelectedDirectories(fileChooser.getSelectedFiles()));
        }
        
        else
        { 
            newBrowse.addAll(getSelectedFiles(fileChooser.getSelectedFiles()));
        }
        
        // Replaces the whole available list with the new selection, so files browsed earlier but
        // never added are no longer listed.
        createBrowseList(newBrowse);

        //Remember the current directory for next visit...
        tempDir = fileChooser.getCurrentDirectory();
 
        jButton_Add.setEnabled(browseFiles.size() > 0);
        getNextButton().setEnabled(hasFileInGroup());
        this.setCursor(Cursor.getDefaultCursor());
    }

    private void addParsingFiles()
    {

        if(!jButton_Add.isEnabled())
            return;

        // Each selected row has the form "source (result path)".
        curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;

        curSelectedFileNames.clear();

        for(int i=0; i<curSelectedFileSize; i++)
        {
            String filePath = jList_selectedFiles.getSelectedValues()[i].toString();
            String sourceName = getSourceName(filePath);
 
           
            // A local source that Assign already mapped is replaced by its chosen source, so later
            // files from that source go straight to the group that lists it.
            if(localSourceName2globalSourceNameTable.containsKey(sourceName))
            { 
        	sourceName = localSourceName2globalSourceNameTable.get(sourceName).toString();
            }

            // Rows are tied to Files by the "(path)" text, scanning the tempFiles snapshot. The
            // snapshot stays fixed during the loop while browseFiles shrinks, so j remains valid.
            for(int j=0; j<tempFiles.length; j++)
            {

                if(filePath.contains("(" + tempFiles[j].toString() + ")"))
                {
                    // setSourceNameList moves the file into the group that lists this source; when
                    // no group lists it, the call changes nothing and the check below decides.
                    this.setSourceNameList(sourceName, tempFiles[j]);

                    int groupIndex = getGroupIndexFromSource(sourceName);

                    // A file whose source no group lists goes to the pending lists only with
                    // manual grouping on; otherwise its row stays available. New pending entries
                    // go to index 0 of all three add* lists, which keeps them aligned.
                    if((groupIndex < 0) && (jCheckBox_ManualGrouping.isSelected()))
                    {
                        browseFiles.remove(tempFiles[j]);
                        curSelectedFileNames.add(tempFiles[j].toString());

                        if(!addFiles.contains(tempFiles[j]))
                        {
                            addFiles.add(0,tempFiles[j]);
                            addFileNames.add(0,tempFiles[j].toString());
                            addSourceNames.add(0, sourceName);
                        } 
                    }

                    // Stops at the first matching file, so each row is used once.
                    break;
                }
            }    

        }

        // Setting a new list model clears the JList selection, so the moved rows collected in
        // curSelectedFileNames are reselected afterwards.
        this.createGroupList();
        jList_groupFiles.setSelectedIndices(getGroupIndices());
        this.updateBrowseList();
        

        jButton_Add.setEnabled(browseFiles.size() > 0);
        jButton_Remove.setEnabled(hasFileInGroup());
        getNextButton().setEnabled(hasFileInGroup());

    }

    /**
     * Sends the selected right-hand rows back to the available list. Each row is classified by its
     * text: a pending "source (result)" entry, a group name, a source name (indented three spaces)
     * or a file path (indented six). The trim below strips the indent so the text can be compared
     * with stored names.
     */
    private void removeParsingFiles()
    {
        if(!jButton_Remove.isEnabled())
            return;

        curSelectedFileSize = 0;
        curSelectedFileNames.clear();

        for(int i=0; i<jList_groupFiles.getSelectedValues().length; i++)
        {
            String filePath = jList_groupFiles.getSelectedValues()[i].toString().trim();

            // getResultName gives "" for tree rows without " (", so those rows fall through to the
            // other cases.
            int index = addFileNames.indexOf(getResultName(filePath));

            if(index >= 0)
            {		
                curSelectedFileNames.add(addFileNames.remove(index));
                addSourceNames.remove(index);
                // The three pending lists are shrunk at the same index, and the file returns to
                // the front of browseFiles.
                browseFiles.add(0, addFiles.remove(index));   
            }

            else
            {		
                // For a whole group, every file of every source it lists is returned, its file and
                // type lists are emptied, and it is dropped from the used names. A group with no
                // sources is left untouched.
                index = usedGroupNameList.indexOf(filePath);

                if(index >= 0)
                {	
                    int groupIndex = this.getGroupIndex(filePath);

                    if((groupIndex >= 0) && (!groupSourceList[groupIndex].isEmpty()))
                    {
                        Iterator itr = groupSourceList[groupIndex].iterator();        		

                        while(itr.hasNext())
                        {
                            String srcName = itr.next().toString();
                            int srcIndex = this.sourceNameList.indexOf(srcName);

                            if(srcIndex >= 0)
                            {
                                ArrayList tempList = (ArrayList)source2FileList.get(srcIndex); 

                                while(!tempList.isEmpty())
                                {
                                    curSelectedFileNames.add(tempList.get(0).toString());
                                    browseFiles.add(0,tempList.remove(0)); 				
                                    curSelectedFileSize++;
                                }
                            }
                        } 

                        groupFileList[groupIndex].clear();
                        groupResultTypeList[groupIndex].clear();

                        // index still points at this name, because usedGroupNameList is not
                        // changed earlier in this branch.
                        usedGroupNameList.remove(index);

                    }
                }

                else
                {
                    // For a single source, its files are returned one by one from the first group
                    // that lists it.
                    index = sourceNameList.indexOf(filePath);

                    if(index >= 0)
                    {
                        int groupIndex = this.getGroupIndexFromSource(filePath);

                        ArrayList tempList = (ArrayList)source2FileList.get(index);

                        while(!tempList.isEmpty())
                        {		

                            // The type must be removed by the file's position before the file
                            // leaves groupFileList, because the two lists are index-aligned. For
                            // example, with files [a, b, c] and types [T1, T2, T3], removing b
                            // first drops index 1 from the types and then b from the files.
                            groupResultTypeList[groupIndex].remove(groupFileList[groupIndex].indexOf(tempList.get(0)));
                            groupFileList[groupIndex].remove(tempList.get(0));

                            curSelectedFileNames.add(tempList.get(0).toString());

                            browseFiles.add(0,tempList.remove(0));		
                        }

                    }
                    else
                    {

                        // For a single file, the first used group whose file list holds this path
                        // as text supplies the position. The type entry, the source list entry and
                        // the group entry are removed in that order.
                        if(!(usedGroupNameList.isEmpty()))
                        {
                            Iterator itr = usedGroupNameList.iterator();

                            while(itr.hasNext())
                            {
                                String gpName = (String)itr.next();
                                int groupIndex = this.getGroupIndex(gpName);
                                int fileIndex = this.getFileIndex(groupIndex, filePath);

                                if(fileIndex >= 0)
                                { 
                                    groupResultTypeList[groupIndex].remove(fileIndex);
                                    // The source is looked up while the file is still in
                                    // source2FileList, and get(fileIndex) is read before the final
                                    // remove takes the file out of the group.
                                    String srcName = getSourceName((File)groupFileList[groupIndex].get(fileIndex));
                                    curSelectedFileNames.add(groupFileList[groupIndex].get(fileIndex).toString()); 
                                    int srcIndex = this.sourceNameList.indexOf(srcName);
                                                                                                   
                                    if(srcIndex >= 0)
                                    {
                                        ((ArrayList)source2FileList.get(srcIndex)).remove((File)groupFileList[groupIndex].get(fileIndex));
                                    }

                                    browseFiles.add(0,groupFileList[groupIndex].remove(fileIndex));
                                    break;
                                }
                            }
                        }
                    } 
                }
            }
        }

        // Returned files are reselected in the rebuilt available list through getBrowseIndices.
        this.createGroupList();
        this.updateBrowseList();
        jList_selectedFiles.setSelectedIndices(getBrowseIndices());
        jButton_Remove.setEnabled(hasFileInGroup());
        jButton_Add.setEnabled(browseFiles.size() > 0);
        getNextButton().setEnabled(hasFileInGroup());
    }

    /**
     * Moves the selected pending entries to the source picked in the sample combo, whose items
     * read "group : source". For "Liver rep1 : S1", the colon is at 11, which gives "Liver rep1"
     * and "S1" after trimming. Without a colon, or with one at position 0, curSourceName stays ""
     * and every row is skipped.
     */
    private void assignFilesToSample()
    {

        if(jButton_Assign.isEnabled())
        {
            curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
            curGroupName = jComboBox_GroupName.getSelectedItem().toString();
            curSourceName = "";

            int colonIndex = curGroupName.indexOf(":");
            String tempCurGroupName = curGroupName;

            if(colonIndex > 0)
            {
                curGroupName = tempCurGroupName.substring(0,colonIndex).trim();
                curSourceName = tempCurGroupName.substring(colonIndex+1).trim();
            }

            this.getGroupIndex(curGroupName);

            curSelectedFileNames.clear();

            if(curSelectedFileSize > 0)
            {
                for(int i=0; i<curSelectedFileSize; i++)
                {
                    String strSelected = jList_groupFiles.getSelectedValues()[i].toString().trim();
                    int indexSelected = jList_groupFiles.getSelectedIndices()[i];

                    // Only pending rows match addFileNames. Tree rows, and rows already moved by
                    // an earlier sweep of this loop, give -1 and are skipped.
                    int fileIndex = addFileNames.indexOf(this.getResultName(strSelected)); 
                    String srcName = this.getSourceName(strSelected);

                    if((fileIndex < 0) || (curSourceName.equals("")))
                    {
                        continue;
                    }
                    
                    // Records that this local source maps to the chosen source; addParsingFiles
                    // applies the mapping to later adds.
                    localSourceName2globalSourceNameTable.put(srcName, curSourceName);
                    // Relies on curSourceName being registered in sourceNameList, which
                    // createGroupNames does for every source of every group.
                    int index = sourceNameList.indexOf(curSourceName);


                    // The file is read from addFiles before the type lookup removes it, and the
                    // pending names and sources are removed at the same index so the three lists
                    // stay aligned. If the source already holds the file, the entry stays pending.
                    if(!((ArrayList)source2FileList.get(index)).contains((File)addFiles.get(fileIndex)))
                    {
                        ((ArrayList)source2FileList.get(index)).add((File)addFiles.get(fileIndex));
                        groupFileList[getGroupIndexFromSource(curSourceName)].add((File)addFiles.get(fileIndex));
                        groupResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get((addFiles.remove(fileIndex)).toString()));
                        curSelectedFileNames.add(addFileNames.remove(fileIndex));			     
                        addSourceNames.remove(fileIndex);
                    }

                    // Move the remaining files of the same local source to the chosen source as well
                    int j = addSourceNames.indexOf(srcName);
                    
                    // After a move the later entries shift left, so the next search restarts at j;
                    // after a skip it starts at j+1. For example, with [A, B, A, A] and srcName A:
                    // j=0 is moved, giving [B, A, A], and the search from 0 finds 1. That entry is
                    // moved, giving [B, A], and the search from 1 finds 1. The last move leaves
                    // [B], nothing is found, and the loop ends.
                    while(j >= 0)
                    {
                        int next = j + 1;

                        if(!((ArrayList)source2FileList.get(index)).contains((File)addFiles.get(j)))
                        {
                            ((ArrayList)source2FileList.get(index)).add((File)addFiles.get(j));
                            groupFileList[getGroupIndexFromSource(curSourceName)].add((File)addFiles.get(j));
                            groupResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get((addFiles.remove(j)).toString()));
                            curSelectedFileNames.add(addFileNames.remove(j));			     
                            addSourceNames.remove(j);
                            next = j;
                        }

                        // indexOf on the sublist counts from next, so next is added back.
                        int k = addSourceNames.subList(next, addSourceNames.size()).indexOf(srcName);
                        j = (k >= 0) ? next + k : -1;
                    }

                }	 		
            }

            // Rebuilds the tree, reselects the moved rows, rebuilds the combo items and restores
            // the combo text chosen before the rebuild.
            this.createGroupList();	
            jList_groupFiles.setSelectedIndices(getGroupIndices());	
            this.createGroupNamesNSourceNames();
            jComboBox_GroupName.setSelectedItem(tempCurGroupName);
        }

        jButton_Add.setEnabled(browseFiles.size() > 0);
        // curFileGroups returns one row per group name, so Remove and Assign stay enabled whenever
        // at least one group exists.
        jButton_Remove.setEnabled((addFiles.size() > 0) || (curFileGroups().size() > 0));
        jButton_Assign.setEnabled(((addFiles.size() > 0) || (curFileGroups().size() > 0)) && (jComboBox_GroupName.getSelectedIndex() >= 0));
        getNextButton().setEnabled(hasFileInGroup());
    }

    /**
     * Flattens the source lists into five parallel per-file lists for the settings: file, result
     * type, source, sample and replicate. Sources are walked in sourceNameList order and each is
     * credited to the first group that lists it; a source that no group lists contributes nothing.
     */
    private void setDecoyFiles()
    {
        ArrayList decoyFileList = new ArrayList();
        ArrayList decoyResultTypeList = new ArrayList();
        ArrayList decoySourceNameList = new ArrayList();
        ArrayList decoySampleNameList = new ArrayList();
        ArrayList decoyReplicateNumberList = new ArrayList();

        for(int j=0; j<sourceNameList.size(); j++)
        {
            String sourceName = sourceNameList.get(j).toString();
            
                int i = getGroupIndexFromSource(sourceName);
                
                if(i >= 0)
                {     
                    String sampleName = this.getSampleName(i);
                    String replicateNumber = this.getReplicateNumber(i);

                        Iterator itr = ((ArrayList)source2FileList.get(j)).iterator();      				

                        while(itr.hasNext())
                        { 
                            File tempFile = (File)itr.next();
                            // The type is taken at the file's position in the group's file list,
                            // which relies on groupFileList and groupResultTypeList being
                            // index-aligned.
                            String resultType = (String)groupResultTypeList[i].get(groupFileList[i].indexOf(tempFile));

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

    /**
     * Returns the text before the last " rep" of the group name, trimmed, so "Liver rep2" gives
     * "Liver". The name must contain " rep"; otherwise lastIndexOf gives -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    private String getSampleName(int _groupIndex)
    {
        int index = groupNames[_groupIndex].lastIndexOf(" rep");

        String sampleName = groupNames[_groupIndex].substring(0, index).trim(); 

        return sampleName;
    }

    /**
     * Returns the text from the last " rep" onward, trimmed, so "Liver rep2" gives "rep2" with its
     * prefix kept. It has the same " rep" precondition as getSampleName.
     */
    private String getReplicateNumber(int _groupIndex)
    {
        int index = groupNames[_groupIndex].lastIndexOf(" rep");

        String sampleName = groupNames[_groupIndex].substring(index).trim(); 

        return sampleName;
    }

    /**
     * True when the settings report that no decoy database is used.
     */
    public boolean skipDecoy(){
        return (!proteomeUserSettings.getUseDecoyDB());
    }

    /**
     * Overrides Component.getName with a fixed page name, so setName does not change what it
     * returns.
     */
    public String getName()
    {
        return "SelectDecoyFileForParsing";
    }

    /**
     * Opens a modal open dialog starting in tempDir; a null tempDir makes JFileChooser start in
     * the user's default folder. It returns the chooser so the caller can read the selection and
     * the current folder, and only CANCEL_OPTION yields null.
     */
    private JFileChooser getFileChooser(String _resultFileType, boolean _blnMulti)
    {
        JFileChooser fileChooser = new JFileChooser(tempDir);
        

        if(_resultFileType.equals("Sequest(.out)"))
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        else
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        fileChooser.setMultiSelectionEnabled(_blnMulti);

        int result = fileChooser.showOpenDialog(this);

        if(result == JFileChooser.CANCEL_OPTION)
        {
            return null;
        } 
        
        return fileChooser;
    }

    /**
     * Keeps chosen files that match the current type's extension, and for each chosen folder its
     * direct children that match. Subfolders are not searched.
     */
    private ArrayList getSelectedFiles(File[] _selectedFiles)
    {
        ArrayList files = new ArrayList();
        
        for(int i = 0; i < _selectedFiles.length; i++)
        {    
            File f = (File)_selectedFiles[i];

            if(f.isDirectory())
            {
                File[] fList = f.listFiles();

                for(int j = 0; j < fList.length; j++)
                { 

                    if(isRightFile(fList[j]))
                    {
                        files.add(fList[j]);
                    }
                }
            }

            else
            {
                if(isRightFile(f))
                    files.add(f);
            }

        }

        return files;
        
    }

    /**
     * Keeps each chosen folder that holds sequest.params, or failing that any file ending in
     * .params. Any other folder is logged, reported in an error dialog and left out, and entries
     * that are not folders are ignored.
     */
    private ArrayList getSelectedDirectories(File[] _selectedDirectories)
    {
        ArrayList files = new ArrayList();

       for(int i = 0; i < _selectedDirectories.length; i++)
       {    
            File f = _selectedDirectories[i];
        
            if(f.isDirectory())
            {
                String sSeqParams = f.getAbsoluteFile() + File.separator + "sequest.params";
                File fSequestParams = new File(sSeqParams);

                if(fSequestParams.exists())
                {
                    files.add(f);
                }
                else
                {
                    File fParams = getParamsFile(f);

                    if(fParams != null)
                    {
                        // OK - found the parameters file
                        files.add(f);
                    }
                    else
                    {
                        FileLogger.getLogger().log(Level.SEVERE, "The .params file not found in directory: " + f.getAbsolutePath());
                        JOptionPane alert = new JOptionPane();
                        alert.showMessageDialog(null, "The .params file not found in directory:\n" + f.getAbsolutePath(), "Alert", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }

        return files;
        
    }

/**
 * Returns the first entry ending in .params, in the order listFiles gives, which File does not
 * specify; returns null when there is none.
 */
private File getParamsFile(File _dir)
{
    File[] fList = _dir.listFiles(new FilenameFilter()
    {

        public boolean accept(File dir, String name) 
        {
                return (name.endsWith(".params"));
        }
    });

    for(int j = 0; j < fList.length; j++)
    { 
        if(fList[j].getName().endsWith(".params"))
            return fList[j];
    }

    return null;
}

    /**
     * Tests the extension without regard to case, choosing the test from the type text in the
     * settings. Several types accept .xml, TallaZo(.xml) also accepts .tallazo, and an unknown
     * type text rejects every file. For example, under "Mascot(.dat)", "run1.Dat" becomes
     * "RUN1.DAT" and passes.
     */
    private boolean isRightFile(File _file)
    {
        if(proteomeUserSettings.getResultFileType().equals("Mascot(.dat)"))
        {
            if(_file.getName().toUpperCase().endsWith(".DAT"))
                return true;
        }

        else if(proteomeUserSettings.getResultFileType().equals("Sequest(.out)"))
        {
            if(_file.getName().toUpperCase().endsWith(".OUT"))
                return true;
        }

        else if(proteomeUserSettings.getResultFileType().equals("X!Tandem(.xml)"))
        {
            if(_file.getName().toUpperCase().endsWith(".XML"))
                return true;
        }

        else if(proteomeUserSettings.getResultFileType().equals("X!Tandem(.tandem)"))
        {
            if(_file.getName().toUpperCase().endsWith(".TANDEM"))
                return true;
        }

        else if(proteomeUserSettings.getResultFileType().equals("BioWorks(.srf)"))
        {
            if(_file.getName().toUpperCase().endsWith(".SRF"))
                return true;
        }

        else if(proteomeUserSettings.getResultFileType().equals("TallaZo(.xml)"))
        {
            if((_file.getName().toUpperCase().endsWith(".XML")) ||(_file.getName().toUpperCase().endsWith(".TALLAZO")))
                return true;
        }

        else if(proteomeUserSettings.getResultFileType().equals("Proteome Discoverer(.msf)"))
        {
            if(_file.getName().toUpperCase().endsWith(".MSF"))
                return true;
        }

        else if(proteomeUserSettings.getResultFileType().equals("Sequest(.zip)"))
        {
            if(_file.getName().toUpperCase().endsWith(".ZIP"))
                return true;
        }

        else if(proteomeUserSettings.getResultFileType().equals("Protein Pilot(.xml)"))
        {
            if(_file.getName().toUpperCase().endsWith(".XML"))
                return true;
        }
        
        else if(proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)"))
        {
            if(_file.getName().toUpperCase().endsWith(".SQT"))
                return true;
        }
        
        return false;
    }

    /**
     * Returns, in row order, the available rows whose text contains "(name)" for some name in
     * curSelectedFileNames; Remove uses this to reselect returned files.
     */
    private int[] getBrowseIndices()
    {
        ArrayList indicesList = new ArrayList();

        for(int i=0; i<tempSourceNResult.length; i++)
        {
            String strLine = tempSourceNResult[i].trim();

            for(int j=0; j<curSelectedFileNames.size(); j++)
            {
                if(strLine.contains("(" + curSelectedFileNames.get(j).toString() + ")"))
                {
                    indicesList.add(new Integer(i));
                    break;
                }
            }
        }

        int[] indices = new int[indicesList.size()];

        for(int j=0; j<indicesList.size(); j++)
        {
            indices[j] = ((Integer)indicesList.get(j)).intValue();
        }

        return indices;
    }

    /**
     * Returns the right-hand rows to reselect. Rows with parentheses (pending entries) match by
     * "(name)", and tree rows match when their trimmed text equals a name.
     */
    private int[] getGroupIndices()
    {
        ArrayList indicesList = new ArrayList();

        for(int i=0; i<groupFileNames.length; i++)
        {
            String strLine = groupFileNames[i]; 
            
            for(int j=0; j<curSelectedFileNames.size(); j++)
            {
                if(strLine.contains("(") && (strLine.contains(")")))
                {
                    if(strLine.contains("(" + curSelectedFileNames.get(j).toString() + ")"))
                    {
                        indicesList.add(new Integer(i));
                        break;
                    }        
                }
                else
                {
                    if(strLine.trim().equals(curSelectedFileNames.get(j).toString()))
                    {
                        indicesList.add(new Integer(i));
                        break;
                    }        
                }
                
            }
        }

        int[] indices = new int[indicesList.size()];

        for(int j=0; j<indicesList.size(); j++)
        {
            indices[j] = ((Integer)indicesList.get(j)).intValue();
        }

        return indices;
    }

    /**
     * Fills the right list with the pending "source (result)" rows first, in add* order, then the
     * group tree from curFileGroups. The model reads the groupFileNames field on every call, and
     * setting it clears the selection, which callers restore.
     */
    private void createGroupList()
    {
        ArrayList tempList = new ArrayList();

        for(int i=0; i<addFileNames.size(); i++)
        {
            tempList.add(addSourceNames.get(i).toString() + " (" + addFileNames.get(i).toString() + ")");
        }

        tempList.addAll(curFileGroups());

        groupFileNames = new String[tempList.size()];	

        tempList.toArray(groupFileNames);

        jList_groupFiles.setModel(new javax.swing.AbstractListModel()
        { 
            public int getSize()
            { 
                return groupFileNames.length; 
            }
            
            public Object getElementAt(int i)
            {
                return groupFileNames[i]; 
            }
            
        });

    }

    private java.util.ArrayList<File> toFileArray(java.util.ArrayList<String> _alFileNames)
    {
        java.util.ArrayList<File> alRetArray = new java.util.ArrayList<File>();

        for(int i=0; i<_alFileNames.size(); i++)
        {
            alRetArray.add(new File(_alFileNames.get(i)));
        }

        return alRetArray;
    }	

    /**
     * Asks the proteome object to split the chosen paths into source and result name lists, which
     * the code pairs by position. It builds "source (result)" rows, records each result's type
     * text and source, and replaces browseFiles and the tempFiles snapshot.
     */
    private void createBrowseList(java.util.ArrayList<String> _browseList)
    {
        java.util.ArrayList alNormalSourceFileNames = new java.util.ArrayList();
        java.util.ArrayList alNormalResultFileNames = new java.util.ArrayList();  
        
        proteomeUserSettings.getDaltaVioProteome().parseSourceFileNames(_browseList, alNormalSourceFileNames, alNormalResultFileNames);
        
        tempSourceNResult = new String[alNormalResultFileNames.size()];

        java.util.Iterator sourceItr = alNormalSourceFileNames.iterator();
        java.util.Iterator resultItr = alNormalResultFileNames.iterator();

        int i=0;
        String resultName = "";
        String sourceName = "";	
        // The type text comes from the combo here, while browseFile2resultTypeTable stores what
        // the settings' getResultFileType returns for that text.
        String resultType = jComboBox_ResultFileType.getSelectedItem().toString();

        // The loop is driven by the source iterator and also advances the result iterator, so both
        // lists must be the same length.
        while(sourceItr.hasNext())
        {
            resultName = resultItr.next().toString();
            sourceName = sourceItr.next().toString();
            tempSourceNResult[i] = sourceName + " (" + resultName + ")";
            resultName2resultTypeTable.put(resultName, resultType); 
            resultName2sourceNameTable.put(resultName, sourceName);

            i++;
        }  

        browseFiles = toFileArray(alNormalResultFileNames);

        for(int j=0; j<browseFiles.size(); j++)
        {
                browseFile2resultTypeTable.put(browseFiles.get(j), proteomeUserSettings.getResultFileType(resultType));
        }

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
        
        // Selects every row so a following Add takes them all; with no files this becomes (0, -1),
        // which the default selection model ignores.
        jList_selectedFiles.setSelectionInterval(0, browseFiles.size() - 1);
    }	

    /**
     * Rebuilds the available rows from browseFiles, recovering each result name with
     * parseResultFileName and its source from resultName2sourceNameTable, then sorts the text.
     * tempFiles keeps browseFiles order, so rows and tempFiles no longer share indices;
     * addParsingFiles matches them by the "(path)" text instead.
     */
    private void updateBrowseList()
    {
        String resultName = "";
        String sourceName = "";
        ArrayList tempStringList = new ArrayList();

        for(int i=0; i<browseFiles.size(); i++)
        {
            resultName = proteomeUserSettings.getDaltaVioProteome().parseResultFileName((File)browseFiles.get(i), (String)browseFile2resultTypeTable.get(browseFiles.get(i)));
            sourceName = (String)resultName2sourceNameTable.get(resultName);
            tempStringList.add(sourceName + " (" + resultName + ")" );
        }

        java.util.Collections.sort(tempStringList);

        tempFiles = new File[browseFiles.size()];
        browseFiles.toArray(tempFiles);

        tempSourceNResult = new String[tempStringList.size()];
        tempStringList.toArray(tempSourceNResult);

        jList_selectedFiles.setModel(new javax.swing.AbstractListModel()
        {  
            public int getSize()
            {  
                return tempSourceNResult.length;  
            }
            
            public Object getElementAt(int i)
            {  
                return tempSourceNResult[i].toString();
            }
        });  
        
        jList_selectedFiles.setSelectionInterval(0, browseFiles.size() - 1);  
    }

    /**
     * Allocates the four per-group arrays from the settings' group names and source lists, with
     * each index naming the same group in all four. Sources not seen before go to the front of
     * sourceNameList, with an empty file list at the front of source2FileList to keep both
     * aligned.
     */
    private void createGroupNames()
    {
        int size = proteomeUserSettings.getGroupNameList().length;
        
        groupNames = new String[size];
        groupFileList = new ArrayList[size]; 
        groupResultTypeList = new ArrayList[size];
        groupSourceList = new ArrayList[size];
        ArrayList<String> sourceNameCheckList = new ArrayList<String>();

        for(int i = 0; i < size; i++)
        {
            groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
            groupFileList[i] = new ArrayList();
            groupResultTypeList[i] = new ArrayList();
            groupSourceList[i] = new ArrayList();
            groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));

            for(int j = 0; j < groupSourceList[i].size(); j++)
            { 
                String srcName = (String)groupSourceList[i].get(j);

                if(!(sourceNameList.contains(srcName)))
                {
                    sourceNameList.add(0, srcName);
                    ArrayList tempList = new ArrayList();
                    source2FileList.add(0, tempList);
                }
                
                if(!(sourceNameCheckList.contains(srcName)))
                    sourceNameCheckList.add(0, srcName);
            }

        }
        
        // Drop sources that no longer belong to any group, together with their decoy files
        if(sourceNameCheckList.size() != sourceNameList.size())
        {
            // Neither list holds duplicates and every checked name is in sourceNameList, so
            // unequal sizes mean stale entries exist. i-- re-examines the slot that the removal
            // shifted down. For each dropped file, the first stored decoy entry with the same text
            // in each group is removed together with the type at that index.
            for(int i=0; i<sourceNameList.size(); i++)
            {
                if(!sourceNameCheckList.contains(sourceNameList.get(i)))
                {
                    sourceNameList.remove(i);
                    ArrayList fileRemovalList = (ArrayList)source2FileList.remove(i);
                    i--;
                    Iterator itr = fileRemovalList.iterator();
                    
                    while(itr.hasNext())
                    {
                        String fileNameToRemove = itr.next().toString();
                        
                        for(int j=0; j<size; j++)
                        {
                            for(int k=0; k<proteomeUserSettings.getDecoyFileList(j).size(); k++)
                            {
                                if(fileNameToRemove.equals(proteomeUserSettings.getDecoyFileList(j).get(k).toString()))
                                {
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
        
        FileLogger.getLogger().log(Level.INFO, "Created Group Size = " + size);
    }

    /**
     * With manual grouping on, fills the sample combo with a "group : source" item for every
     * source of every used group, in groupNames order; assignFilesToSample splits these items at
     * the colon. With it off, the combo and Assign are disabled and the items are left as they
     * were.
     */
    private void createGroupNamesNSourceNames()   
    {
        if(jCheckBox_ManualGrouping.isSelected())
        {
            jComboBox_GroupName.setEnabled(true);
            jButton_Assign.setEnabled(true);

            ArrayList names = new ArrayList();

            for(int i=0; i<groupNames.length; i++)
            { 
                for(int j=0; j<usedGroupNameList.size(); j++)
                {
                    String gpName = usedGroupNameList.get(j).toString();

                    if((groupNames[i].equals(gpName)) && (groupSourceList[i] != null))
                    {
                        for(int k=0; k<groupSourceList[i].size(); k++)
                        {
                            String srcName = groupSourceList[i].get(k).toString();
                            names.add(gpName + " : " + srcName);
                        }
                    }
                }
            }

            String[] newGroupNames = new String[names.size()];	
            names.toArray(newGroupNames);
            jComboBox_GroupName.setModel(new DefaultComboBoxModel(newGroupNames));
        }

        else
        {
            jComboBox_GroupName.setEnabled(false);
            jButton_Assign.setEnabled(false);
        }	
	
    }		

    /**
     * Builds the tree rows: each group name, then each of its sources indented three spaces, then
     * each file of that source indented six spaces. A source listed by two groups shows its files
     * under both, and every group contributes at least its name row.
     */
    private ArrayList curFileGroups()
    {
        ArrayList curFileGroups = new ArrayList();

        for(int j=0; j<groupNames.length; j++)
        {
            String gpName = groupNames[j];
            curFileGroups.add(gpName);

            if(groupSourceList[j] != null)
            {
                for(int k=0; k<groupSourceList[j].size(); k++)
                {
                    String srcName = groupSourceList[j].get(k).toString();
                    curFileGroups.add("   " + srcName);

                    int index = sourceNameList.indexOf(srcName);

                    if(index >= 0)
                    {
                        ArrayList tempFileList = (ArrayList)source2FileList.get(index);

                        for(int m=0; m<tempFileList.size(); m++)
                        {
                            curFileGroups.add("      " + tempFileList.get(m).toString());
                        }
                    }
                }

            }
            
            else 
            {
                FileLogger.getLogger().log(Level.SEVERE, "groupSourceList[j] = null");
            }
        }

        return curFileGroups;
    }

    /**
     * Returns the index of the first exact name match, or -1.
     */
    private int getGroupIndex(String _groupName)
    {
        for(int j=0; j<groupNames.length; j++)
        {
            if(groupNames[j].equals(_groupName))
                return j;
        }

        return -1;
    }

    /**
     * Returns the first group whose source list holds the name, so a source shared by several
     * groups is credited to the lowest index; returns -1 when none does.
     */
    private int getGroupIndexFromSource(String _srcName)
    {
        for(int i=0; i<groupSourceList.length; i++)
        {
            if(groupSourceList[i] != null)
            {
                Iterator itr = groupSourceList[i].iterator();

                while(itr.hasNext())
                { 
                    if(itr.next().toString().equals(_srcName))
                        return i;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the position of the first file whose text equals the given name in that group's
     * list, or -1.
     */
    private int getFileIndex(int _fileGroupIndex, String _fileName)
    {
        int fileIndex = -1;

        if(groupFileList[_fileGroupIndex].isEmpty())
            return -1;

        Iterator itr = groupFileList[_fileGroupIndex].iterator();

        while(itr.hasNext())
        { 
            fileIndex++;

            if(itr.next().toString().equals(_fileName))
                return fileIndex;
        }

        return -1;
    }

    /**
     * Returns the position of the source name within one group's source list, or -1.
     */
    private int getSourceIndex(int _sourceGroupIndex, String _srcName)
    {
        int sourceIndex = -1;

        if(groupSourceList[_sourceGroupIndex].isEmpty())
            return -1;

        Iterator itr = groupSourceList[_sourceGroupIndex].iterator();

        while(itr.hasNext())
        { 
            sourceIndex++;

            if(itr.next().toString().equals(_srcName))
                return sourceIndex;
        }

        return -1;
    }

    /**
     * Returns the name of the first source whose file list holds a file equal to this one, or ""
     * when none does; applyUserSettings reads "" as not yet assigned.
     */
    private String getSourceName(File _resultFile)
    {
        String sourceName = "";

        for(int i=0; i<source2FileList.size(); i++)
        {
            Iterator itr = ((ArrayList)source2FileList.get(i)).iterator();

            while(itr.hasNext())
            {
                if(itr.next().equals(_resultFile))
                    return (String)sourceNameList.get(i);
            }
        }

        return sourceName;
    }

    /**
     * Moves the name to the front, so the list never holds it twice.
     */
    private void setUsedGroupNameList(String _curGroupName)
    {
        if(usedGroupNameList.contains(_curGroupName))
            usedGroupNameList.remove(_curGroupName);

        usedGroupNameList.add(0, _curGroupName);
    }

    /**
     * When some group lists the source, takes the file off the available list and marks the group
     * as used. Unless the group already holds the file, it appends the file to the group's file
     * and type lists and to the source's file list, registering the source at the front if needed.
     * The name is recorded for reselection even when the file was already there.
     */
    private void setSourceNameList(String _curSourceName, File _curResultFile)
    {
        int groupIndex = getGroupIndexFromSource(_curSourceName);

        if(groupIndex >= 0)
        {
            browseFiles.remove(_curResultFile);
            this.setUsedGroupNameList(groupNames[groupIndex]);

            if(!(groupFileList[groupIndex].contains(_curResultFile)))
            {   
                groupFileList[groupIndex].add(_curResultFile);
                groupResultTypeList[groupIndex].add(resultName2resultTypeTable.get(_curResultFile.toString()));

                if(!(sourceNameList.contains(_curSourceName)))
                {
                    sourceNameList.add(0, _curSourceName);
                    ArrayList tempList = new ArrayList();
                    tempList.add(_curResultFile);
                    source2FileList.add(0, tempList);                      				
                }

                else
                {
                    int index = sourceNameList.indexOf(_curSourceName); 

                    if(index >= 0)
                        ((ArrayList)source2FileList.get(index)).add(_curResultFile);
                }

            }
            curSelectedFileNames.add(_curResultFile.toString());
        }
    }

    /**
     * Returns the text before the first " (" of a row, so "S1 (/data/a.dat)" gives "S1"; returns
     * "" when the row has no " (".
     */
    private String getSourceName(String _sNrPath)
    {
        int sourceIndex = _sNrPath.indexOf(" (");

        if(sourceIndex >= 0)
            return _sNrPath.substring(0, sourceIndex);

        return "";
    }
    
    /**
     * Returns the text between the first " (" and the last ")". For "S1 (/data/a.dat)", indexOf
     * gives 2, so the result runs from 4 up to the ")" at 15, giving "/data/a.dat".
     */
    private String getResultName(String _sNrPath)
    {
        int sourceIndex = _sNrPath.indexOf(" (");
        int resultIndex = _sNrPath.lastIndexOf(")");

        if((sourceIndex >= 0) && (resultIndex >= 0))
            return _sNrPath.substring(sourceIndex + 2, resultIndex);

        return "";
    }

    /**
     * Maps result path text to the combo's type text at browse time; read when a file enters a
     * group.
     */
    private Hashtable resultName2resultTypeTable = new Hashtable();
    /**
     * Maps result name to source name, filled at browse time; updateBrowseList uses it to rebuild
     * rows.
     */
    private Hashtable resultName2sourceNameTable = new Hashtable();
    /**
     * Maps each browsed File to the type value passed to parseResultFileName.
     */
    private Hashtable browseFile2resultTypeTable = new Hashtable();
    /**
     * Holds one file list per source, index-aligned with sourceNameList; both lists survive
     * between visits of the page.
     */
    private ArrayList source2FileList = new ArrayList();	
    private ArrayList sourceNameList = new ArrayList();
    private int curSelectedFileSize = 0;
    /**
     * Names of files touched by the last Add, Remove or Assign, used to reselect their rows after
     * the lists are rebuilt.
     */
    private ArrayList curSelectedFileNames = new ArrayList();
    private String curGroupName;
    private String curSourceName;
    /**
     * Group names that have received files, most recent first; removing a group row takes its name
     * out.
     */
    private ArrayList usedGroupNameList = new ArrayList();
    /**
     * Per-group arrays, all indexed like groupNames and allocated by createGroupNames.
     */
    private ArrayList groupSourceList[];
    private ArrayList groupFileList[];
    private ArrayList groupResultTypeList[];
    private String[] groupNames;
    /**
     * Files shown in the available list.
     */
    private ArrayList browseFiles = new ArrayList();
    /**
     * Pending files whose source no group lists, with their name and source text at the same index
     * in the next two lists.
     */
    private ArrayList addFiles = new ArrayList();
    private ArrayList addFileNames = new ArrayList();
    private ArrayList addSourceNames = new ArrayList();

    /**
     * Snapshot of browseFiles used to map available rows to Files.
     */
    private File[] tempFiles;
    /**
     * Row text of the available list, sorted after each update of that list.
     */
    private String[] tempSourceNResult;
    /**
     * Row text of the right-hand list, read by its list model.
     */
    private String[] groupFileNames;
    /**
     * Folder the chooser last opened in; update stores it into the settings.
     */
    private File tempDir;
   
	
    /**
     * Maps a local source name to the source chosen by Assign; cloned from the settings in
     * applyUserSettings.
     */
    private Hashtable localSourceName2globalSourceNameTable;
	
    private com.lantarel.face.uiForm.ProteomeUserSettings proteomeUserSettings;
    // Variables declaration - do not modify                     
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
    private javax.swing.JList jList_selectedFiles;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    // End of variables declaration  
}
