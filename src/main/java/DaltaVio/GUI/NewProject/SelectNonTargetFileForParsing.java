/*
 * Swing wizard page where the user picks non-target search result files, sees each as a "source
 * (path)" row and places it under the groups and sources held in ProteomeUserSettings.
 * applyUserSettings must run first, because it builds the group arrays and reloads any stored
 * selection. After that, Browse fills the left list through the file chooser and createBrowseList.
 * Add moves rows into the group of their source, or, with manual grouping on and no matching
 * group, into a pending list that Assign attaches to a chosen "group : source" entry. Remove sends
 * files back, and update() writes groups, files, types and the local-to-global source table back
 * to the settings.
 */
package DaltaVio.GUI.NewProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SelectNonTargetFileForParsing extends LabelPanel {
	
	public SelectNonTargetFileForParsing( ProteomeUserSettings _pUserSettings ) {
		proteomeUserSettings = _pUserSettings;
		initComponents();
		// Replaces the placeholder items set in initComponents with the real result file types, so
		// this call must stay after initComponents.
		jComboBox_ResultFileType.setModel (new DefaultComboBoxModel<>( DaltaVioConstants.NON_TARGET_INPUT_RESULT_FILE_TYPES ));
	}
	
	private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jList_selectedFiles = new JList<>();
        jScrollPane2 = new JScrollPane();
        jList_groupFiles = new JList<>();
        jButton_Add = new JButton();
        jButton_Remove = new JButton();
        jButton_Browse = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel1 = new JLabel();
        jComboBox_ResultFileType = new JComboBox<>();
        jLabel5 = new JLabel();
        jCheckBox_ManualGrouping = new JCheckBox();
        jComboBox_GroupName = new JComboBox<>();
        jButton_Assign = new JButton();

        setFont(getFont());
        setPreferredSize(new Dimension(688, 448));

        jScrollPane1.setViewportView(jList_selectedFiles);

        jList_groupFiles.setFont(jList_groupFiles.getFont());
        jScrollPane2.setViewportView(jList_groupFiles);

        jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Add.setFont(jButton_Add.getFont().deriveFont(jButton_Add.getFont().getSize() + 1f));
        jButton_Add.setText("Add");
        jButton_Add.setBorder(null);
        // Add starts disabled; browseParsingFiles enables it once the available list holds files.
        jButton_Add.setEnabled(false);
        // Only mouseReleased does any work here; a MouseListener is called whether or not the
        // button is enabled, so addParsingFiles checks isEnabled itself.
        jButton_Add.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_AddMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButton_AddMouseReleased(evt);
            }
        });

        jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Remove.setFont(jButton_Remove.getFont().deriveFont(jButton_Remove.getFont().getSize() + 1f));
        jButton_Remove.setText("Remove");
        jButton_Remove.setBorder(null);
        // Remove starts disabled and is enabled only while some group holds a file.
        jButton_Remove.setEnabled(false);
        jButton_Remove.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_RemoveMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButton_RemoveMouseReleased(evt);
            }
        });

        jButton_Browse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Browse.setFont(jButton_Browse.getFont());
        jButton_Browse.setText("Browse");
        jButton_Browse.setBorder(null);
        jButton_Browse.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_BrowseMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
            	jButton_BrowseMouseReleased(evt);
            }
        });

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getStyle() | Font.BOLD, jLabel2.getFont().getSize()+3));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Select NONTARGET Result Files for Parsing");

        jLabel3.setText(" Available Result Files");

        jLabel4.setText(" Total Selected Files");

        jLabel1.setFont(jLabel1.getFont());
        jLabel1.setText("Result File Type");

        // Placeholder model; the constructor swaps it for the real type list right after
        // initComponents returns.
        jComboBox_ResultFileType.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Each change of the selected type is written straight into the settings, and isRightFile
        // and getFileChooser read it back from there.
        jComboBox_ResultFileType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_ResultFileTypeActionPerformed(evt);
            }
        });

        jLabel5.setFont(jLabel5.getFont());
        jLabel5.setText("List of Samples");

        jCheckBox_ManualGrouping.setFont(jCheckBox_ManualGrouping.getFont());
        jCheckBox_ManualGrouping.setText("Manually group search results files to group");
        jCheckBox_ManualGrouping.setOpaque(false);
        jCheckBox_ManualGrouping.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jCheckBox_ManualGroupingMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jCheckBox_ManualGroupingMouseReleased(evt);
            }
        });
        // Keyboard toggling produces only the action event, so the combo and Assign enablement
        // also follows the check state through createGroupNamesNSourceNames.
        jCheckBox_ManualGrouping.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox_ManualGroupingActionPerformed(evt);
            }
        });

        // The group/source combo stays disabled until manual grouping is checked.
        jComboBox_GroupName.setEnabled(false);
        jComboBox_GroupName.setMaximumSize(new Dimension(28, 20));
        jComboBox_GroupName.setMinimumSize(new Dimension(28, 20));

        jButton_Assign.setFont(jButton_Assign.getFont());
        jButton_Assign.setText("Assign Files to Sample");
        jButton_Assign.setBorder(null);
        jButton_Assign.setEnabled(false);
        jButton_Assign.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_AssignMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButton_AssignMouseReleased(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Three columns: available files with the type combo, Browse and checkbox on the left,
        // Add/Remove in a narrow middle column, and the group list with the sample combo and
        // Assign on the right; only the lists, labels and wide combos stretch.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2, GroupLayout.DEFAULT_SIZE, 668, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jCheckBox_ManualGrouping, GroupLayout.PREFERRED_SIZE, 262, GroupLayout.PREFERRED_SIZE)
                            .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                            .add(jComboBox_ResultFileType, 0, 269, Short.MAX_VALUE)
                            .add(jLabel3, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jButton_Remove, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jButton_Add, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                        .add(15, 15, 15)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jLabel5, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                            .add(jLabel4, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                            .add(jComboBox_GroupName, 0, 284, Short.MAX_VALUE)
                            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                            .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Add and Remove sit at fixed offsets of 93 and 34 pixels beside the lists; both lists
        // share the 261-pixel row below the two column headers.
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
                            .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE)
                            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(93, 93, 93)
                        .add(jButton_Add, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                        .add(34, 34, 34)
                        .add(jButton_Remove, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jComboBox_GroupName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jComboBox_ResultFileType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(6, 6, 6)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jCheckBox_ManualGrouping)
                .add(28, 28, 28))
        );

    }
	
    private void jButton_RemoveMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void jButton_AddMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void jButton_BrowseMouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * Fires also when applyUserSettings calls setSelectedItem, which writes the same value back.
     */
    private void jComboBox_ResultFileTypeActionPerformed(java.awt.event.ActionEvent evt) {
	proteomeUserSettings.setResultFileType( jComboBox_ResultFileType.getSelectedItem().toString() );
    }

    private void jCheckBox_ManualGroupingActionPerformed(java.awt.event.ActionEvent evt) {
	 createGroupNamesNSourceNames();
    }

    private void jButton_AssignMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void jCheckBox_ManualGroupingMouseClicked(java.awt.event.MouseEvent evt) {
    }
    
    private void jButton_BrowseMouseReleased(java.awt.event.MouseEvent evt) {
    	browseParsingFiles();
    }
    
    private void jButton_AddMouseReleased(java.awt.event.MouseEvent evt) {
    	addParsingFiles();
    }
    
    private void jButton_RemoveMouseReleased(java.awt.event.MouseEvent evt) {
        removeParsingFiles();
    }

    private void jButton_AssignMouseReleased(java.awt.event.MouseEvent evt) {
	assignFilesToSample();
    }

    /**
     * Runs alongside the action listener; both leave the combo and Assign enabled exactly when the
     * box is checked.
     */
    private void jCheckBox_ManualGroupingMouseReleased(java.awt.event.MouseEvent evt) {
	manualGroupFiles();
    }
    
    /**
     * Rebuilds the page from the settings each time it is shown: the group arrays are recreated,
     * manual grouping is reset to off, and the group names that appear both in the settings and in
     * groupNames become the used groups.
     */
    public void applyUserSettings() {
	createGroupNames();
	jCheckBox_ManualGrouping.setSelected(false);
	jComboBox_GroupName.setEnabled(false);
	jButton_Assign.setEnabled(false);
	//set usedGroupNameList
	usedGroupNameList.clear();
	if (proteomeUserSettings.getGroupNameList() != null) {
	    for ( int i = 0; i < proteomeUserSettings.getGroupNameList().length; i ++ ) { //for loop on groupNameList size
	        for ( int j = 0; j < groupNames.length; j ++ ) { //for loop on groupNames size
	            if (proteomeUserSettings.getGroupNameListValue (i).equals( groupNames[j] )) {
	                usedGroupNameList.add( groupNames[j] );
	            }//end if
	        }//end for loop on groupNames size
	    }//end for loop on groupNameList size
	}//end if	  
	// When a stored selection exists, the used list is rebuilt and each group gets fresh copies of
	// its stored files, result types and sources; the inner break takes only the first group with
	// a matching name.
	if ( proteomeUserSettings.getNonTargetFileList() != null ) {
	    usedGroupNameList.clear();
	    for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
	        for (int j = 0; j < groupNames.length; j++) {
	            if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
	                usedGroupNameList.add( groupNames[j] );
	                groupFileList[j] = new ArrayList<>();
	                groupFileList[j].addAll( proteomeUserSettings.getNonTargetFileList(i) );
	                groupResultTypeList[j] = new ArrayList<>();
	                groupResultTypeList[j].addAll( proteomeUserSettings.getNonTargetResultTypeList(i) );
	                groupSourceList[j] = new ArrayList<>();
	                groupSourceList[j].addAll( proteomeUserSettings.getSourceList(i) );
	                break;
	            }//end if
	        }//end for loop on groupNames size
	    }//end for loop on groupNameList size
	    // Each stored file goes back under the source it was stored with, unless a source already
	    // holds it (this page shown again after Next).
	    for (int k = 0; k < proteomeUserSettings.getNonTargetSourceNameListLength(); k++) {
	        int index = sourceNameList.indexOf( proteomeUserSettings.getNonTargetSourceName(k) );
	        if (index >= 0 && getSourceName( proteomeUserSettings.getNonTargetFile(k) ).equals(""))
	            ((ArrayList)source2FileList.get( index )).add( proteomeUserSettings.getNonTargetFile(k) );
	    }
	}//end if
	FileLogger.getLogger().log( Level.INFO,"size of groupNameList = " + proteomeUserSettings.getGroupNameList().length );
	// The group list is redrawn only after all group, source and file lists are restored, because
	// createGroupList reads all of them.
	createGroupList();
	tempDir = proteomeUserSettings.getTempDir();
	jComboBox_ResultFileType.setSelectedItem( proteomeUserSettings.getResultFileType() );
	//init localSourceName2globalSourceNameTable here taken from proteome settings
	localSourceName2globalSourceNameTable = (Hashtable)proteomeUserSettings.getHtLocalSource2GlobalSource().clone();
    }
    
    /**
     * Browsing replaces the whole available list; files browsed earlier but not added are dropped
     * from it.
     */
    private void browseParsingFiles() {
		setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
		proteomeUserSettings.getDaltaVioProteome().setNonTargetParseStep();
		JFileChooser fileChooser = getFileChooser( proteomeUserSettings.getResultFileType(), true);
		ArrayList newBrowse = new ArrayList();
		// A null chooser means the dialog was cancelled; the cursor must be restored before
		// returning or it stays on wait.
		if (fileChooser == null) {
		    setCursor( Cursor.getDefaultCursor() );
		    return;
		}
		// Sequest(.out) results are picked as whole directories holding a .params file; every
		// other type is reduced to matching files.
		if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)") ) {
		    newBrowse.addAll(getSelectedDirectories( fileChooser.getSelectedFiles()));
		}else {
		    newBrowse.addAll(getSelectedFiles( fileChooser.getSelectedFiles()));
		}
        createBrowseList( newBrowse );
	    // The chooser's last directory becomes the start directory for the next browse and is
	    // saved by update().
	    tempDir = fileChooser.getCurrentDirectory();
	    jButton_Add.setEnabled( browseFiles.size() > 0 );
	    getNextButton().setEnabled( hasFileInGroup() );		
	    setCursor( Cursor.getDefaultCursor() );
    }
    
    /**
     * For each selected row, for example "S1 (/d/a.dat)", the source "S1" is taken from the text,
     * mapped through the local-to-global table if present, and the File is found in tempFiles by
     * the "(path)" part.
     */
    private void addParsingFiles() {
		if (jButton_Add.isEnabled()) {
		    curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;
		    curSelectedFileNames.clear();
		    for ( int i = 0; i < curSelectedFileSize; i ++ ) {
	            //get file name
	            String filePath = jList_selectedFiles.getSelectedValues()[i].toString();
	            String sourceName = getSourceName(filePath);
	            if (localSourceName2globalSourceNameTable.containsKey(sourceName)) {
	                sourceName = localSourceName2globalSourceNameTable.get( sourceName ).toString();
	            }
	            for ( int j = 0; j < tempFiles.length; j ++ ) {
	                if (filePath.contains("(" + tempFiles[j].toString() + ")")) {
	                    //set sourceNameList
	                    setSourceNameList( sourceName, tempFiles[j] );
	                    // Once setSourceNameList has placed the file into the group of its source,
	                    // or when manual grouping is off, the file is done; with grouping off and
	                    // no group, it stays in the available list.
	                    int groupIndex = getGroupIndexFromSource( sourceName );
	                    if (groupIndex >= 0 || !jCheckBox_ManualGrouping.isSelected())
	                        break;
	                    // Only with manual grouping on and no group for the source does the file
	                    // become pending; it goes to the front of all three add lists together so
	                    // their indices stay aligned.
	                    browseFiles.remove( tempFiles[j] );
	                    curSelectedFileNames.add(tempFiles[j].toString());
	                    if ( !addFiles.contains( tempFiles[j] )) {
	                        addFiles.add( 0, tempFiles[j]);
	                        addFileNames.add( 0, tempFiles[j].toString());
	                        addSourceNames.add( 0, sourceName );
	                    }
	                    break;
	                }//end if
	            }//end for loop on file list
		    }//end for loop on selected file number
		    //initialize group file lists
	        createGroupList();
	        // Files moved in this call were recorded in curSelectedFileNames, so they come up
	        // selected in the rebuilt group list.
	        jList_groupFiles.setSelectedIndices( getGroupIndices());
	        //update available file list
	        updateBrowseList();
	        jButton_Add.setEnabled( browseFiles.size() > 0 );
	        jButton_Remove.setEnabled( hasFileInGroup() );
		    getNextButton().setEnabled( hasFileInGroup() );
		}//end if
    }
    
    /**
     * Each selected group-list row is classified in order: a pending "source (path)" entry, a
     * group name, a source line or a file line. The trim removes the three- or six-space
     * indentation that curFileGroups puts in front of source and file lines.
     */
    private void removeParsingFiles() {
        if ( jButton_Remove.isEnabled()) {
	        curSelectedFileSize = 0;
	        curSelectedFileNames.clear();
	        for ( int i = 0; i < jList_groupFiles.getSelectedValues().length; i ++ ) {
		        int index;
		        String filePath = jList_groupFiles.getSelectedValues()[i].toString().trim();
		        // A pending entry goes back to the front of the available list and leaves all
		        // three add lists at the same index.
		        if (( index = addFileNames.indexOf( getResultName( filePath ))) >= 0 ) {
		            curSelectedFileNames.add(addFileNames.remove( index ));
		            addSourceNames.remove( index );
		            browseFiles.add( 0, (File) addFiles.remove( index ));
		        }else if (( index = usedGroupNameList.indexOf(filePath)) >= 0 ) {
		            //delete sources followed by their filenames
		            Iterator itr;
		            String srcName;
		            int srcIndex;
		            // For a whole group, every file of every source in that group returns to the
		            // available list, the group's file and type lists are emptied and the group is
		            // no longer used; its sources stay, so it still shows in the tree.
		            int groupIndex = getGroupIndex(filePath);
		            if (groupIndex >= 0 && !groupSourceList[groupIndex].isEmpty()) {
	                    for (itr = groupSourceList[groupIndex].iterator(); itr.hasNext(); ) {
	                        srcName = itr.next().toString();
	                        srcIndex = sourceNameList.indexOf( srcName );
	                        if (srcIndex >= 0) {
	                            ArrayList tempList = (ArrayList)source2FileList.get( srcIndex );
	                            while (!tempList.isEmpty()) {
	                                curSelectedFileNames.add(tempList.get( 0 ).toString());
	                                browseFiles.add( 0, (File)tempList.remove( 0 ));
	                                curSelectedFileSize ++;
	                            }//end while loop
	                        }//end if
	                    }//end for loop
	                    groupFileList[groupIndex].clear();
	                    groupResultTypeList[groupIndex].clear();
	                    usedGroupNameList.remove( index );
		            }//end if
		        }else if (( index = sourceNameList.indexOf( filePath ) ) >= 0 ) {
		            //delete filenames only
		            int groupIndex = getGroupIndexFromSource(filePath);
		            ArrayList tempList = (ArrayList)source2FileList.get( index );
		            while (!tempList.isEmpty()) {                      
		                // The result type is removed by the file's position before the file itself
		                // is removed; reversing the two lines would lose that position.
		                groupResultTypeList[groupIndex].remove(groupFileList[groupIndex].indexOf(tempList.get( 0 )));
		                groupFileList[groupIndex].remove(tempList.get( 0 ));
		                curSelectedFileNames.add(tempList.get( 0 ).toString());
		                browseFiles.add( 0, (File)tempList.remove( 0 ));
		            }
		        }else if (!usedGroupNameList.isEmpty()) {
		            for (Iterator itr = usedGroupNameList.iterator(); itr.hasNext(); ) {
		                String gpName = (String)itr.next();
		                int groupIndex = getGroupIndex(gpName);
		                int fileIndex = getFileIndex(groupIndex, filePath);
		                if (fileIndex >= 0) {
		                    // Type and file are removed at the same fileIndex, keeping
		                    // groupResultTypeList aligned with groupFileList.
		                    groupResultTypeList[groupIndex].remove(fileIndex);
		                    String srcName = getSourceName((File)groupFileList[groupIndex].get(fileIndex));
		                    curSelectedFileNames.add(groupFileList[groupIndex].get(fileIndex).toString());
		                    int srcIndex = sourceNameList.indexOf( srcName );
		                    if (srcIndex >= 0) {
		                        ((ArrayList)source2FileList.get( srcIndex )).remove((File)groupFileList[groupIndex].get( fileIndex ));
		                    }
		                    browseFiles.add( 0, (File)groupFileList[groupIndex].remove( fileIndex ));
		                    break;
		                }//end if
		            }
		        }//end if ( )
	        }//end for loop
	        //re-initialize group file lists
	        createGroupList();
	        updateBrowseList();
	        // The returned files are reselected in the rebuilt available list via
	        // curSelectedFileNames.
	        jList_selectedFiles.setSelectedIndices(getBrowseIndices());
	        jButton_Remove.setEnabled( hasFileInGroup() );
            jButton_Add.setEnabled( browseFiles.size() > 0 );
		    getNextButton().setEnabled( hasFileInGroup() );
        }//end if          
    }
    
    /**
     * Assigns the selected pending rows to the source picked in the combo. An entry like "Ctrl
     * rep1 : S7" splits at its first colon into group "Ctrl rep1" and source "S7"; with no colon,
     * or a colon in the first position, curSourceName stays empty and nothing is assigned.
     */
    public void assignFilesToSample() {
		if (jButton_Assign.isEnabled()) {
		    curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
		    curGroupName = jComboBox_GroupName.getSelectedItem().toString();
		    //if select sample name
		    curSourceName = "";
		    int colonIndex = curGroupName.indexOf(":");
		    String tempCurGroupName = curGroupName;
		    if (colonIndex > 0) {
		        curGroupName = tempCurGroupName.substring( 0, colonIndex ).trim();
		        curSourceName = tempCurGroupName.substring( colonIndex + 1 ).trim();
		    }
		    int groupIndex = getGroupIndex( curGroupName );
		    curSelectedFileNames.clear();
		    if (curSelectedFileSize > 0) {
		        for (int i = 0; i < curSelectedFileSize; i ++ ) {
		            String strSelected = jList_groupFiles.getSelectedValues()[i].toString().trim();
		            int indexSelected = jList_groupFiles.getSelectedIndices()[i];
		            // The pending position is looked up by path on every pass, because earlier
		            // passes shrink the add lists.
		            int fileIndex = addFileNames.indexOf( getResultName(strSelected) );
		            String srcName = getSourceName(strSelected);
		            // Rows that are not pending entries (group, source or file lines) give no
		            // fileIndex and are skipped.
		            if (fileIndex >= 0 && !curSourceName.equals( "" )) {
		                //update localSourceName2globalSourceNameTable here
		                localSourceName2globalSourceNameTable.put(srcName, curSourceName);
		                int index = sourceNameList.indexOf( curSourceName );
		                // first add the selected file to the source
		                if (!((ArrayList)source2FileList.get( index )).contains( (File)addFiles.get( fileIndex ))) {
		                    ((ArrayList)source2FileList.get( index )).add( (File)addFiles.get( fileIndex ));
		                    // The file joins the source's list, the group of that source and,
		                    // through the type table, the group's type list; the addFiles removal
		                    // inside the type lookup is followed by the matching removals from
		                    // addFileNames and addSourceNames, keeping the three lists aligned.
		                    groupFileList[getGroupIndexFromSource(curSourceName)].add( (File)addFiles.get( fileIndex ));
		                    groupResultTypeList[getGroupIndexFromSource(curSourceName)]
						            .add( resultName2resultTypeTable.get(((File)addFiles.remove( fileIndex )).toString()));
		                    curSelectedFileNames.add(addFileNames.remove( fileIndex ));
		                    addSourceNames.remove( fileIndex );	                  
		                }
		                // then add the remaining files with the same source name
		                for (int j = addSourceNames.indexOf(srcName); j >= 0; j = addSourceNames.indexOf( srcName )) {
		                    // A file already in the source is only dropped from the add lists, so
		                    // every pass removes one entry and the loop ends.
		                    if (!((ArrayList)source2FileList.get( index )).contains( (File)addFiles.get( j ))) {
		                        ((ArrayList)source2FileList.get( index )).add( (File)addFiles.get( j ));
		                        groupFileList[getGroupIndexFromSource(curSourceName)].add( (File)addFiles.get( j ));
		                        groupResultTypeList[getGroupIndexFromSource(curSourceName)]
						            .add( resultName2resultTypeTable.get(((File)addFiles.remove( j )).toString()));
		                        curSelectedFileNames.add(addFileNames.remove( j ));
		                        addSourceNames.remove( j );	                  
		                    } else {
		                        addFiles.remove( j );
		                        curSelectedFileNames.add(addFileNames.remove( j ));
		                        addSourceNames.remove( j );
		                    }//end if
		                }//end for
		            }//end if
		        }//end for loop
		    }//end if
		    //re-initialize group file lists
		    createGroupList();
		    jList_groupFiles.setSelectedIndices( getGroupIndices());
		    // The combo is rebuilt and then set back to the entry just used, so repeated
		    // assignments to one source need no new pick.
		    createGroupNamesNSourceNames();
		    jComboBox_GroupName.setSelectedItem(tempCurGroupName);
		}//end if
		jButton_Add.setEnabled( browseFiles.size() > 0 );
		// Because curFileGroups lists every group name, this is true whenever at least one group
		// exists.
		jButton_Remove.setEnabled( addFiles.size() > 0 || curFileGroups().size() > 0 );
		jButton_Assign.setEnabled( (addFiles.size() > 0 || curFileGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex() >= 0 );
		getNextButton().setEnabled( hasFileInGroup() );
    }
    
    private void manualGroupFiles() {
		if (jCheckBox_ManualGrouping.isSelected()) {
		    jComboBox_GroupName.setEnabled(true);
		    jButton_Assign.setEnabled(true);
		}else {
		    jComboBox_GroupName.setEnabled(false);
		    jButton_Assign.setEnabled(false);
		}   
    }
    
    /**
     * True as soon as any group holds a file; this decides whether Next and Remove are enabled.
     */
    public boolean hasFileInGroup() {
		for (int i = 0; i < groupFileList.length; i ++ ) {
		    if (!groupFileList[i].isEmpty())
		        return true;
		}
		return false;
    }
    
    /**
     * False when any known source has no file under it; an empty source list counts as valid.
     * getMessage's text describes this case.
     */
    public boolean isInputValid() {
    	ArrayList tList;
        for (Iterator itr = source2FileList.iterator(); itr.hasNext(); ) {
	        tList = (ArrayList)itr.next();
	        if (tList.isEmpty())
		        return false;
        }
        return true;
    }
    
    public String getMessage() {
        return "Some source files have no result files assigned to them.\nDo you want to ignore them and continue to next page?\n";
    }
    
    /**
     * The per-group file and type lists are copied into settings lists created for the current
     * group count, then the flat per-file lists are rebuilt by setNonTargetFiles.
     */
    public void update() {
		proteomeUserSettings.setResultFileType( jComboBox_ResultFileType.getSelectedItem().toString() );
		proteomeUserSettings.initNonTargetFileList(groupFileList.length);
		for (int i = 0; i < groupFileList.length; i++) {
		    proteomeUserSettings.getNonTargetFileList(i).addAll(groupFileList[i]);
		    proteomeUserSettings.getNonTargetResultTypeList(i).addAll(groupResultTypeList[i]);
		}//end for loop on source group size
		setNonTargetFiles();
		//store the modified local to global source name table in the proteome settings
		proteomeUserSettings.setHtLocalSource2GlobalSource( localSourceName2globalSourceNameTable );
		proteomeUserSettings.setTempDir( tempDir );    
		FileLogger.getLogger().log( Level.INFO,"update invoted");
    }
    
    /**
     * Builds five parallel lists with one entry per assigned file, walking sources in
     * sourceNameList order; sources that belong to no group are left out.
     */
    private void setNonTargetFiles() {
		ArrayList nonTargetFileList = new ArrayList();
		ArrayList nonTargetResultTypeList = new ArrayList();
		ArrayList nonTargetSourceNameList = new ArrayList();
		ArrayList nonTargetSampleNameList = new ArrayList();
		ArrayList nonTargetReplicateNumberList = new ArrayList();
		for (int j = 0; j < sourceNameList.size(); j++) {
		    String sourceName = sourceNameList.get(j).toString();
		    int groupIndex = getGroupIndexFromSource(sourceName);
		    if (groupIndex >= 0) {
		        String sampleName = getSampleName( groupIndex );
		        String replicateNumber = getReplicateNumber( groupIndex );
		        for (Iterator itr = ((ArrayList)source2FileList.get(j)).iterator(); itr.hasNext(); ) {
			        File tempFile = (File)itr.next();
			        // The file's type comes from the same position in its group's type list, which
			        // relies on the two group lists staying aligned.
			        String resultType = (String)groupResultTypeList[groupIndex].get( groupFileList[groupIndex].indexOf( tempFile ));
			        nonTargetFileList.add( tempFile );
		            nonTargetResultTypeList.add( resultType );
		            nonTargetSourceNameList.add( sourceName );
		            nonTargetSampleNameList.add( sampleName );
		            nonTargetReplicateNumberList.add( replicateNumber );
		        }
		    }//end if
		}
		proteomeUserSettings.setNonTargetFiles( nonTargetFileList );
		proteomeUserSettings.setNonTargetResultTypes(nonTargetResultTypeList);
		proteomeUserSettings.setNonTargetSourceNameList(nonTargetSourceNameList);
		proteomeUserSettings.setNonTargetSampleNameList(nonTargetSampleNameList);
		proteomeUserSettings.setNonTargetReplicateNumberList(nonTargetReplicateNumberList);
    }
    
    /**
     * Takes everything before the last " rep", so "Liver rep2" gives "Liver" and "A rep B rep3"
     * gives "A rep B"; a group name without " rep" makes lastIndexOf return -1 and substring
     * throw.
     */
    private String getSampleName(int _groupIndex) {
        int index = groupNames[_groupIndex].lastIndexOf(" rep");
        return groupNames[_groupIndex].substring( 0, index ).trim();
    }
    
    /**
     * Keeps the part from the last " rep" on and trims it, so "Liver rep2" gives "rep2".
     */
    private String getReplicateNumber(int _groupIndex) {
        int index = groupNames[_groupIndex].lastIndexOf(" rep");
        return groupNames[_groupIndex].substring( index ).trim();
    }
    
    @Override
    public boolean skipNonTarget() {
    	// The page is skipped when the settings say not to use the non-target database.
    	return !proteomeUserSettings.getUseNonTargetDB();
    }
    
    @Override
    public String getName() {
    	return "SelectNonTargetFileForParsing";
    }
    
    /**
     * Opens a modal chooser starting at tempDir; a null tempDir starts at the chooser's default
     * directory. Returns null only on CANCEL_OPTION, and callers must check for that.
     */
    private JFileChooser getFileChooser(String _resultFileType, boolean _blnMulti) {
	JFileChooser fileChooser = new JFileChooser(tempDir);
	if( _resultFileType.equals("Sequest(.out)")) {
            fileChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
	}else {
            fileChooser.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
	}
	fileChooser.setMultiSelectionEnabled( _blnMulti );
	int result = fileChooser.showOpenDialog( this );
	if (result == JFileChooser.CANCEL_OPTION)
	    return null;
	return fileChooser;
    }
    
    /**
     * A chosen directory is expanded one level only, without recursion; both its files and
     * directly chosen files must pass isRightFile.
     */
    private ArrayList getSelectedFiles( File[] _selectedFiles ) {
		ArrayList files = new ArrayList();
		for( int i = 0; i < _selectedFiles.length; i++ ) {
		    File f = _selectedFiles[i];
		    if( f.isDirectory() ) {
		        File[] fList = f.listFiles();
		        for( int j = 0; j < fList.length; j++ ) {
			        if( isRightFile( fList[j] ) )
			            files.add( fList[j] );
		        }
		    }else if( isRightFile( f ) ) {
		        files.add( f );
		    }
		}//for loop               
		return files;
    }
    
    /**
     * A directory is accepted when it holds sequest.params or any other .params file; otherwise an
     * error is logged and a modal alert is shown for that directory, and the remaining ones are
     * still checked. Plain files are ignored.
     */
    private ArrayList getSelectedDirectories( File[] _selectedDirectories ) {
        ArrayList files = new ArrayList();  
        for( int i = 0; i < _selectedDirectories.length; i++ ) {
            File f = _selectedDirectories[i];
            if( f.isDirectory() ) {
            String sSeqParams = f.getAbsoluteFile() + File.separator + "sequest.params";
            File fSequestParams = new File( sSeqParams );
            if( fSequestParams.exists() ) {
                files.add( f );
            }else if( getParamsFile( f ) != null ) {
                files.add( f );
            }else {
                FileLogger.getLogger().log( Level.SEVERE,"The .params file not found in directory: " + f.getAbsolutePath() );
                JOptionPane.showMessageDialog( null, "The .params file not found in directory:\n" + f.getAbsolutePath(), "Alert", JOptionPane.ERROR_MESSAGE );
            }
            }//end if
        }//for loop             
        return files;
    }
    
    /**
     * Returns the first .params file in listing order, or null when the directory holds none.
     */
    private File getParamsFile( File _dir ) {
        File [] fList = _dir.listFiles( new FilenameFilter (){
	    public boolean accept( File dir, String name ) {
		return name.endsWith( ".params" );
	    }
        });
        for (int j=0; j < fList.length; j++) {  
	    if (fList[j].getName().endsWith( ".params" )) {
		return fList[j];
	    }
        }
        return null;
    }
    
    /**
     * Compares the file name upper-cased against the extension of the current type, so "run1.Dat"
     * passes for Mascot(.dat). Several types share .XML, TallaZo also accepts .TALLAZO, and an
     * unknown type accepts nothing.
     */
    private boolean isRightFile( File _file ) {
    	if( proteomeUserSettings.getResultFileType().equals("Mascot(.dat)") ) {
            if( _file.getName().toUpperCase().endsWith( ".DAT" ) )
                return true;
    	}else if( proteomeUserSettings.getResultFileType().equals("Sequest(.out)") ) {
            if( _file.getName().toUpperCase().endsWith( ".OUT" ) )
                return true;
    	}else if( proteomeUserSettings.getResultFileType().equals("X!Tandem(.xml)") ) {
            if( _file.getName().toUpperCase().endsWith( ".XML" ) )
                return true;
    	}else if( proteomeUserSettings.getResultFileType().equals("X!Tandem(.tandem)") ) {
            if( _file.getName().toUpperCase().endsWith( ".TANDEM" ) )
                return true;
    	}else if( proteomeUserSettings.getResultFileType().equals("BioWorks(.srf)") ) {
            if( _file.getName().toUpperCase().endsWith( ".SRF" ) )
                return true;
    	}else if( proteomeUserSettings.getResultFileType().equals("TallaZo(.xml)") ) {
            if( _file.getName().toUpperCase().endsWith( ".XML" ) || _file.getName().toUpperCase().endsWith( ".TALLAZO" ) )
                return true;
    	}else if( proteomeUserSettings.getResultFileType().equals("Proteome Discoverer(.msf)") ) {
            if( _file.getName().toUpperCase().endsWith( ".MSF" ) )
                return true;
    	}else if( proteomeUserSettings.getResultFileType().equals("Sequest(.zip)") ) {
            if( _file.getName().toUpperCase().endsWith( ".ZIP" ) )
                return true;
    	}else if( proteomeUserSettings.getResultFileType().equals("Protein Pilot(.xml)") ) {
            if( _file.getName().toUpperCase().endsWith( ".XML" ) )
                return true;
    	}else if( proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)") ) {
            if( _file.getName().toUpperCase().endsWith( ".SQT" ) )
                return true;
    	}
    	return false;
    }
    
    /**
     * Returns the available-list rows whose "(path)" part names a file just returned by Remove, so
     * those rows stay highlighted.
     */
    private int[] getBrowseIndices() {
        ArrayList indicesList = new ArrayList();
        String strLine;
        for (int i = 0; i < tempSourceNResult.length; i ++ ) {
            strLine = tempSourceNResult[i].trim();
            for (int j = 0; j < curSelectedFileNames.size(); j ++ ) {
	            if (strLine.contains("(" + curSelectedFileNames.get( j ).toString() +")" )) {
	                indicesList.add( new Integer( i ));
	                break;
	            }
            }
        }
        int [] indices = new int[indicesList.size()];
        for ( int j = 0; j < indicesList.size(); j ++ ) {
            indices[j] = ((Integer) indicesList.get( j )).intValue();
        }
        return indices;
    }
    
    /**
     * Pending rows are matched on their "(path)" part, while tree rows without parentheses must
     * equal a moved name once their indentation is trimmed.
     */
    private int [] getGroupIndices() {
        ArrayList indicesList = new ArrayList();
        for (int i = 0; i < groupFileNames.length; i ++ ) {
            String strLine = groupFileNames[i];
            for (int j = 0; j < curSelectedFileNames.size(); j ++ ) {
            if (strLine.contains( "(" ) && strLine.contains( ")" )) {
                if (strLine.contains("(" + curSelectedFileNames.get( j ).toString() +")")) {
                    indicesList.add( new Integer( i ));
                    break;
                }
            }else{
                if (strLine.trim().equals(curSelectedFileNames.get( j ).toString())) {
                    indicesList.add( new Integer( i ));
                    break;
                }
            }   
            }
        }
        int [] indices = new int[indicesList.size()];
        for ( int j = 0; j < indicesList.size(); j ++ ) {
            indices[j] = ((Integer) indicesList.get( j )).intValue();
        }
        return indices;
    }
    
    /**
     * Pending entries come first, then the group/source/file tree. The anonymous model reads the
     * groupFileNames field directly, so whenever that array is rebuilt a new model must be set, as
     * here, for the JList to repaint.
     */
    private void createGroupList() {
	ArrayList tempList = new ArrayList();
	for (int i = 0; i < addFileNames.size(); i ++ ) {
	    tempList.add(addSourceNames.get( i ).toString() + " (" + addFileNames.get( i ).toString() + ")");
	}
	tempList.addAll(curFileGroups());
	groupFileNames = new String[tempList.size()];
	tempList.toArray( groupFileNames );
	jList_groupFiles.setModel( new AbstractListModel() {
            public int getSize() { return groupFileNames.length; }
            public Object getElementAt(int i) { return groupFileNames[i]; }
	});
    }
    
    private ArrayList<File> toFileArray( ArrayList<String> _alFileNames ) {
    	ArrayList<File> alRetArray = new ArrayList<File>();
    	for( int i=0; i < _alFileNames.size(); i++ ) {
    		alRetArray.add( new File( _alFileNames.get(i) ) );
    	}
    	return alRetArray;
    }
    
    /**
     * parseSourceFileNames fills two parallel lists, source names and result names; each pair
     * becomes one "source (result)" row.
     */
    private void createBrowseList( ArrayList<String> _browseList ) {
	ArrayList alNormalSourceFileNames = new ArrayList();
	ArrayList alNormalResultFileNames = new ArrayList();
	proteomeUserSettings.getDaltaVioProteome().parseSourceFileNames( _browseList, alNormalSourceFileNames, alNormalResultFileNames );
	tempSourceNResult = new String[alNormalResultFileNames.size()];
	Iterator sourceItr = alNormalSourceFileNames.iterator();
	Iterator resultItr = alNormalResultFileNames.iterator();
	int i = 0;
	String resultName = "";
	String sourceName = "";
	String resultType = jComboBox_ResultFileType.getSelectedItem().toString();
	while ( sourceItr.hasNext() ) {
	    resultName = resultItr.next().toString();
	    sourceName = sourceItr.next().toString();
	    tempSourceNResult[i] = sourceName + " (" + resultName + ")";
	    // Both tables are keyed by the result-name string; later lookups use File.toString() of
	    // the Files that toFileArray builds from these same strings.
	    resultName2resultTypeTable.put(resultName, resultType);
	    resultName2sourceNameTable.put(resultName, sourceName);
	    i ++ ;
	}
	browseFiles = toFileArray(alNormalResultFileNames);
	for (int j = 0; j < browseFiles.size(); j ++ ) {
	    // Stores the form of the type returned by getResultFileType(String); updateBrowseList
	    // passes it back to parseResultFileName for each file.
	    browseFile2resultTypeTable.put( browseFiles.get( j ), proteomeUserSettings.getResultFileType(resultType) );
	}
	// tempFiles is the snapshot that addParsingFiles searches by path, so it must be rebuilt
	// together with the rows.
	tempFiles = new File[browseFiles.size()];
	browseFiles.toArray( tempFiles );
	jList_selectedFiles.setModel( new AbstractListModel() {
	    public int getSize() { return tempSourceNResult.length; }
	    public Object getElementAt(int i) { return tempSourceNResult[ i ].toString(); }
	});
	// Every row starts selected; with no rows the interval ends at -1, which the default selection
	// model ignores.
	jList_selectedFiles.setSelectionInterval( 0, browseFiles.size() - 1 );
    }
    
    /**
     * Rows are rebuilt from the files still available, sorted by text, while tempFiles keeps
     * browseFiles order; row and file are matched by path rather than position, so the two orders
     * may differ.
     */
    private void updateBrowseList() {
	String resultName = "";
	String sourceName = "";
	ArrayList tempStringList = new ArrayList();
	for (int i = 0; i < browseFiles.size(); i++) {
	    resultName = proteomeUserSettings.getDaltaVioProteome().parseResultFileName((File)browseFiles.get(i), (String)browseFile2resultTypeTable.get(browseFiles.get(i)));
	    sourceName = (String)resultName2sourceNameTable.get( resultName );
	    tempStringList.add(sourceName + " (" + resultName + ")");
	}
	Collections.sort( tempStringList );
	tempFiles = new File[browseFiles.size()];
	browseFiles.toArray( tempFiles );
	tempSourceNResult = new String[tempStringList.size()];
	tempStringList.toArray( tempSourceNResult );
	jList_selectedFiles.setModel( new AbstractListModel() {
	    public int getSize() { return tempSourceNResult.length; } 
	    public Object getElementAt(int i) { return tempSourceNResult[i].toString(); }
	});
	jList_selectedFiles.setSelectionInterval( 0, browseFiles.size() - 1 );
    }

    /**
     * Creates the group arrays sized by the settings' group count. sourceNameList and
     * source2FileList persist across calls: a new source is added at the front with an empty file
     * list, and each name is recorded in sourceNameCheckList for this pass.
     */
    private void createGroupNames() {
	int size = proteomeUserSettings.getGroupNameList().length;
	groupNames = new String[size];
	groupFileList = new ArrayList[size];
	groupResultTypeList = new ArrayList[size];
	groupSourceList = new ArrayList[size];
	ArrayList<String> sourceNameCheckList = new ArrayList<String>();
	for (int i = 0; i < size; i++) {
	    groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
	    groupFileList[i] = new ArrayList();
	    groupResultTypeList[i] = new ArrayList();
	    groupSourceList[i] = new ArrayList();
	    groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
	    for (int j = 0; j < groupSourceList[i].size(); j ++ ) {
	        String srcName = (String)groupSourceList[i].get(j);
	        if (!sourceNameList.contains(srcName)) {
	            sourceNameList.add( 0, srcName );
	            ArrayList tempList = new ArrayList();
	            source2FileList.add( 0, tempList );
	        }
	        if (!sourceNameCheckList.contains(srcName)) {
	            sourceNameCheckList.add(0, srcName);
	        }
	    }
	}// end for ( i = 0; i < size; i ++  ) -- creating group file lists
	// After the loop every checked name is in sourceNameList, so equal sizes mean no source went
	// stale. Otherwise each source no longer named by any group, say B when groups now list only A
	// and C, is dropped along with its files, and each of those files is removed from the first
	// matching place in every stored group list together with its result type.
	if (sourceNameCheckList.size() != sourceNameList.size()) {
	    for (int i = 0; i < sourceNameList.size(); i ++) {
	        if (!sourceNameCheckList.contains(sourceNameList.get(i))) {
	            sourceNameList.remove(i);
	            ArrayList fileRemovalList = (ArrayList)source2FileList.remove( i );
	            // stay on the same index, the next entry has shifted into it
	            i--;
	            for (Iterator itr = fileRemovalList.iterator(); itr.hasNext(); ) {
	                String fileNameToRemove = itr.next().toString();
	                for (int j = 0; j < size; j++) {
	                    for (int k = 0; k < proteomeUserSettings.getNonTargetFileList(j).size(); k++) {
	                        if (fileNameToRemove.equals(proteomeUserSettings.getNonTargetFileList(j).get(k).toString())) {
	                            proteomeUserSettings.getNonTargetFileList(j).remove(k);
	                            proteomeUserSettings.getNonTargetResultTypeList(j).remove(k);
	                            break; //break out of the for loop
	                        }
	                    }//for loop
	                }//for loop
	            }
	        }
	    }
	}//end if
	FileLogger.getLogger().log( Level.INFO,"Created Group Size = " + size );
    }
    
    /**
     * Lists one "group : source" entry for each source of each used group, in groupNames order;
     * assignFilesToSample splits these entries at the colon.
     */
    private void createGroupNamesNSourceNames() {
	if ( jCheckBox_ManualGrouping.isSelected()) {
	    jComboBox_GroupName.setEnabled(true);
	    jButton_Assign.setEnabled(true);
	    ArrayList names = new ArrayList();
	    for ( int i = 0; i < groupNames.length; i ++ ) {
	        for ( int j = 0; j < usedGroupNameList.size(); j ++ ) {
	            String gpName = usedGroupNameList.get( j ).toString();
	            if ( groupNames[i].equals(gpName) && groupSourceList[i] != null) {
	                for (int k = 0; k < groupSourceList[i].size(); k ++ ) {
	                    String srcName = groupSourceList[i].get( k ).toString();
	                    names.add(gpName + " : " + srcName);
	                }
	            }
	        }//end for ( j = 0; j < usedGroupNameList.size(); j ++ ) 
	    }//end for ( i = 0; i < groupNames.length; i ++ )
	    String [] newGroupNames = new String[names.size()];
	    names.toArray(newGroupNames);
	    jComboBox_GroupName.setModel( new DefaultComboBoxModel( newGroupNames ));
	}else{
	    jComboBox_GroupName.setEnabled(false);
	    jButton_Assign.setEnabled(false);
	}   
    }
    
    /**
     * Builds the tree rows for every group, used or not: the group name, each source indented by
     * three spaces and each of its files by six, for example "Liver rep1", "   S1", "
     * /d/a.dat".
     */
    private ArrayList curFileGroups() {
		      ArrayList curFileGroups = new ArrayList();
		      for ( int j = 0; j < groupNames.length; j ++ ) {
		          String gpName = groupNames[j];
		          curFileGroups.add( gpName );
		          if (groupSourceList[j] != null) {
		              for ( int k = 0; k < groupSourceList[j].size(); k ++ ) {
		                  String srcName = groupSourceList[j].get( k ).toString();
		                  curFileGroups.add("   " + srcName);
		                  int index = sourceNameList.indexOf( srcName );
		                  if (index >= 0) {
		                      ArrayList tempFileList = (ArrayList)source2FileList.get( index );
		                      for (int m = 0; m < tempFileList.size(); m ++ ) {
		                          curFileGroups.add("      " + tempFileList.get( m ).toString());
		                      }
		                  }
		              }//end for ( k = 0; k < groupSourceList[j].size(); k ++ ) 
		          }else {
		              FileLogger.getLogger().log( Level.SEVERE,"groupSourceList[j] = null" );
		          }
		      }
		      return curFileGroups;
    }
    
    /**
     * Exact match against groupNames; returns the first index, or -1.
     */
    private int getGroupIndex( String _groupName ) {
	for ( int j = 0; j < groupNames.length; j ++ ) {
	    if (groupNames[j].equals(_groupName))
		return j;
	}
	return -1;
    }
    
    /**
     * Returns the first group whose source list names the source, so a source listed in several
     * groups always resolves to the earliest one; -1 when none does.
     */
    private int getGroupIndexFromSource( String _srcName ) {
	Iterator itr;
	for (int i = 0; i < groupSourceList.length; i ++ ) {
	    if (groupSourceList[i] != null) {
	        for (itr = groupSourceList[i].iterator(); itr.hasNext(); ) {
		        if (itr.next().toString().equals(_srcName)) {
		            return i;
		        }
	        }
	    }
	}
	return -1;
    }
    
    /**
     * The counter starts at -1 and is raised before each comparison, so it equals the position of
     * the file whose path text matches.
     */
    private int getFileIndex(int _fileGroupIndex, String _fileName) {
	int fileIndex = -1;
	if (!groupFileList[_fileGroupIndex].isEmpty()) {
	    Iterator itr;
	    for (itr = groupFileList[_fileGroupIndex].iterator(); itr.hasNext(); ) {
	        fileIndex++;
	        if (itr.next().toString().equals( _fileName )) {
	            return fileIndex;
	        }
	    }
	}
	return -1;
    }
    
    /**
     * Same walk as getFileIndex, over the sources of one group.
     */
    private int getSourceIndex(int _sourceGroupIndex, String _srcName) {
	int sourceIndex = -1;
	if (!groupSourceList[_sourceGroupIndex].isEmpty()) {
	    Iterator itr;
	    for (itr = groupSourceList[_sourceGroupIndex].iterator(); itr.hasNext(); ) {
	        sourceIndex ++;
	        if (itr.next().toString().equals(_srcName)) {
		        return sourceIndex;
	        }
	    }
	}
	return -1;
    }
    
    /**
     * Reverse lookup through source2FileList, whose positions match sourceNameList; returns "" for
     * a file under no source.
     */
    private String getSourceName(File _resultFile) {
	Iterator itr;
	for (int i = 0; i < source2FileList.size(); i ++ ) {
	    for (itr = ((ArrayList)source2FileList.get( i )).iterator(); itr.hasNext(); ) {
	        if (itr.next().equals( _resultFile ))
		        return (String)sourceNameList.get( i );
	    }
	}
	return "";
    }
    
    /**
     * Moves the name to the front without leaving a duplicate.
     */
    private void setUsedGroupNameList( String _curGroupName ) {
	if (usedGroupNameList.contains( _curGroupName ))
	    usedGroupNameList.remove( _curGroupName );
	usedGroupNameList. add( 0, _curGroupName );
    }
    
    /**
     * Does nothing unless the source belongs to a group. The file always leaves the available list
     * and its group is marked used; it joins the group and type lists and its source's file list
     * only once, and a new source is created at the front of both parallel lists.
     */
    private void setSourceNameList( String _curSourceName, File _curResultFile ) {
        int groupIndex = getGroupIndexFromSource(_curSourceName);
        if (groupIndex >= 0) {
            browseFiles.remove( _curResultFile );
            setUsedGroupNameList( groupNames[groupIndex] );
            if (!groupFileList[groupIndex].contains( _curResultFile )) {
                groupFileList[groupIndex].add( _curResultFile );
                groupResultTypeList[groupIndex].add(resultName2resultTypeTable.get( _curResultFile.toString()));
                if (!sourceNameList.contains(_curSourceName)) {
                    sourceNameList.add( 0, _curSourceName );
                    ArrayList tempList = new ArrayList();
                    tempList.add( _curResultFile );
                    source2FileList.add( 0, tempList );           
                }else {
                    int index = sourceNameList.indexOf(_curSourceName);
                    if (index >= 0) {
                        ((ArrayList)source2FileList.get( index )).add( _curResultFile );
                    }
                }
            } //end if ( ! groupFileList[groupIndex].contains( curFile ))
            // Recorded even when the file was already in the group, so it is still reselected
            // afterwards.
            curSelectedFileNames.add(_curResultFile.toString());
        }
    }

    /**
     * Text before the first " (", so "S1 (/d/a.dat)" gives "S1"; rows without " (" give "".
     */
    private String getSourceName( String _sNrPath ) {
        int sourceIndex = _sNrPath.indexOf(" ("); 
        if (sourceIndex >= 0) {
            return _sNrPath.substring(0, sourceIndex);
        }
        return "";
    }

    /**
     * Text between the first " (" and the last ")", so "S1 (/d/x (2).dat)" gives "/d/x (2).dat".
     */
    private String getResultName( String _sNrPath ) {
        int sourceIndex = _sNrPath.indexOf(" (");
        int resultIndex = _sNrPath.lastIndexOf(")");
        if (sourceIndex >= 0 && resultIndex >= 0) {
            return _sNrPath.substring(sourceIndex + 2, resultIndex);
        }
        return "";
    }
    
    // Local Source Name to Global Source Name Table
    private Hashtable localSourceName2globalSourceNameTable;
    // Result File Name to Result Type Table
    private Hashtable resultName2resultTypeTable = new Hashtable();
    // Result File Name to Source File Name Table
    private Hashtable resultName2sourceNameTable = new Hashtable();
    // Browsed File to Result Type Table
    private Hashtable browseFile2resultTypeTable = new Hashtable();
    /**
     * One file list per source, at the same position as its name in sourceNameList; the two are
     * always inserted and removed together.
     */
    private ArrayList source2FileList = new ArrayList();
    private ArrayList sourceNameList = new ArrayList();
    /**
     * Count of rows acted on by the last Add, Remove or Assign.
     */
    private int curSelectedFileSize = 0;
    /**
     * Names moved by the last action, used to reselect those rows after the lists are rebuilt.
     */
    private ArrayList curSelectedFileNames = new ArrayList();
    // temporary variables
    private String curGroupName;
    /**
     * Source part of the combo entry used by the last Assign, or "" when the entry had none.
     */
    private String curSourceName;
    // non target variables
    private ArrayList usedGroupNameList = new ArrayList();
    /**
     * The group arrays below are indexed like groupNames and are created by createGroupNames.
     */
    private ArrayList[] groupSourceList;
    private ArrayList[] groupFileList;
    /**
     * One type per file, kept at the same position as that file in groupFileList.
     */
    private ArrayList[] groupResultTypeList;
    private String [] groupNames;
    private ArrayList browseFiles = new ArrayList();// available result files
    /**
     * Files added while manual grouping was on and no group matched their source; they wait here
     * for Assign.
     */
    private ArrayList addFiles = new ArrayList();
    private ArrayList addFileNames = new ArrayList();
    private ArrayList addSourceNames = new ArrayList();// aligned to addFiles
    /**
     * Rows of the available list, in "source (result)" form.
     */
    private String [] tempSourceNResult;
    /**
     * Snapshot of browseFiles that Add searches by path.
     */
    private File [] tempFiles;
    /**
     * Rows of the group list: pending entries followed by the indented group tree.
     */
    private String [] groupFileNames;
    // temp
    private File tempDir;

    // temporary objects
    private ProteomeUserSettings proteomeUserSettings;
    // Variables declaration - do not modify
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
    /**
     * Shows pending entries plus the indented group/source/file tree.
     */
    private JList jList_groupFiles;
    /**
     * Shows the available "source (result)" rows.
     */
    private JList jList_selectedFiles;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    // End of variables declaration
}
