package DaltaVio.GUI.SilacProject;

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
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * 
 * A page in a series of wizard panels that is responsible for getting the 
 * decoy result files and assigning them to the sources of the samples.
 *  
 */
public class SelectDecoyFileForParsing extends LabelPanel
{
	
	/** Creates new form SelectDecoyFileForParsing */
	public SelectDecoyFileForParsing(ProteomeUserSettings _pUserSettings)
	{
		proteomeUserSettings = _pUserSettings;
		initComponents();
		jComboBox_ResultFileType.setModel(
				new DefaultComboBoxModel(DaltaVioConstants.SILAC_INPUT_RESULT_FILE_TYPES));
	}
	
    
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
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
	    jCheckBox_ManualGrouping = new javax.swing.JCheckBox();
	    jLabel5 = new javax.swing.JLabel();
	    jComboBox_GroupName = new javax.swing.JComboBox();
	    jButton_Assign = new javax.swing.JButton();

	    jScrollPane1.setViewportView(jList_selectedFiles);

	    jScrollPane2.setViewportView(jList_groupFiles);

	    jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
	    jButton_Add.setFont(new java.awt.Font("Arial", 0, 12));
	    jButton_Add.setText("Add");
	    jButton_Add.setEnabled(false);
	    jButton_Add.addActionListener(new java.awt.event.ActionListener()
	    {
	        public void actionPerformed(java.awt.event.ActionEvent evt)
	        {
	            jButton_AddActionPerformed(evt);
	        }
	    });

	    jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
	    jButton_Remove.setFont(new java.awt.Font("Arial", 0, 12));
	    jButton_Remove.setText("Remove");
	    jButton_Remove.setEnabled(false);
	    jButton_Remove.addActionListener(new java.awt.event.ActionListener()
	    {
	        public void actionPerformed(java.awt.event.ActionEvent evt)
	        {
	            jButton_RemoveActionPerformed(evt);
	        }
	    });

	    jButton_Browse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
	    jButton_Browse.setText("Browse");
	    jButton_Browse.addActionListener(new java.awt.event.ActionListener()
	    {
	        public void actionPerformed(java.awt.event.ActionEvent evt)
	        {
	            jButton_BrowseActionPerformed(evt);
	        }
	    });

	    jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12));
	    jLabel2.setText("Please locate your DECOY results files and add them to the project.");

	    jLabel3.setText(" Available Result Files");

	    jLabel4.setText(" Total Selected Files");

	    jLabel1.setText(" Result File Type");

	    jComboBox_ResultFileType.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
	    jComboBox_ResultFileType.addActionListener(new java.awt.event.ActionListener()
	    {
	        public void actionPerformed(java.awt.event.ActionEvent evt)
	        {
	            jComboBox_ResultFileTypeActionPerformed(evt);
	        }
	    });

	    jCheckBox_ManualGrouping.setText("Manually group search results files to source");
	    jCheckBox_ManualGrouping.setOpaque(false);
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

	    jLabel5.setText("List of Samples");

	    jComboBox_GroupName.setEnabled(false);
	    jComboBox_GroupName.setLightWeightPopupEnabled(false);
	    jComboBox_GroupName.setMaximumSize(new java.awt.Dimension(28, 20));
	    jComboBox_GroupName.setMinimumSize(new java.awt.Dimension(28, 20));

	    jButton_Assign.setText("Assign Files to Sample");
	    jButton_Assign.setEnabled(false);
	    jButton_Assign.addActionListener(new java.awt.event.ActionListener()
	    {
	        public void actionPerformed(java.awt.event.ActionEvent evt)
	        {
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
	                .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 434, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                .add(layout.createSequentialGroup()
	                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	                        .add(jButton_Browse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 114, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                        .add(layout.createSequentialGroup()
	                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
	                                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 276, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                                .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
	                                    .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 148, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE)
	                                    .add(jComboBox_ResultFileType, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
	                            .add(14, 14, 14)
	                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
	                                .add(jButton_Remove, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                .add(jButton_Add, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE))))
	                    .add(14, 14, 14)
	                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	                        .add(jButton_Assign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
	                            .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 288, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                            .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                            .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                            .add(jComboBox_GroupName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 288, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
	                .add(jCheckBox_ManualGrouping, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 276, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
	            .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
	                        .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 261, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                        .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 261, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
	                .add(layout.createSequentialGroup()
	                    .add(84, 84, 84)
	                    .add(jButton_Add, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                    .add(35, 35, 35)
	                    .add(jButton_Remove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
	            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
	            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	                .add(jLabel1)
	                .add(jLabel5))
	            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
	            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
	                .add(jComboBox_ResultFileType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                .add(jComboBox_GroupName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
	            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
	            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	                .add(jButton_Assign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                .add(jButton_Browse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
	            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
	            .add(jCheckBox_ManualGrouping)
	            .addContainerGap())
	    );
	}//GEN-END:initComponents
	
	private void jComboBox_ResultFileTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBox_ResultFileTypeActionPerformed
		// The settings are updated at once so that getFileChooser and isRightFile use the new type
		// on the next Browse.
		proteomeUserSettings.setResultFileType(jComboBox_ResultFileType.getSelectedItem().toString());
	}//GEN-LAST:event_jComboBox_ResultFileTypeActionPerformed

	private void jCheckBox_ManualGroupingActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jCheckBox_ManualGroupingActionPerformed
	{//GEN-HEADEREND:event_jCheckBox_ManualGroupingActionPerformed
		createGroupNamesNSourceNames();
	}//GEN-LAST:event_jCheckBox_ManualGroupingActionPerformed
	
	private void jCheckBox_ManualGroupingMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jCheckBox_ManualGroupingMouseClicked
		// The mouse listener follows the check box state; a keyboard toggle only fires the action
		// listener, which reaches the same state through createGroupNamesNSourceNames.
		if(jCheckBox_ManualGrouping.isSelected()){
			jComboBox_GroupName.setEnabled(true);
			jButton_Assign.setEnabled(true);
		}
		else{
			jComboBox_GroupName.setEnabled(false);
			jButton_Assign.setEnabled(false);
		}
	}//GEN-LAST:event_jCheckBox_ManualGroupingMouseClicked
	
	private void jButton_BrowseActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_jButton_BrowseActionPerformed
		browseDecoyFiles();
	}//GEN-LAST:event_jButton_BrowseActionPerformed
	
	private void jButton_AddActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_jButton_AddActionPerformed
		addDecoyFiles();		
	}//GEN-LAST:event_jButton_AddActionPerformed
	
	private void jButton_RemoveActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_jButton_RemoveActionPerformed
		removeDecoyFiles();		
	}//GEN-LAST:event_jButton_RemoveActionPerformed
	
	private void jButton_AssignActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_jButton_AssignActionPerformed
		assignDecoyFiles();
	}//GEN-LAST:event_jButton_AssignActionPerformed
	
	
	/**
	 * This method pops up a file selection dialog so users can select the 
	 * result files that are required for parsing.
	 * 
	 * This method will set the next button to be enabled, only if, there
	 * is at least one file in a group.
	 * It will enable jButton_Add if there are some files left in browseFiles 
	 * collection.
	 */	
	public void browseDecoyFiles()
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// The proteome is switched to its decoy parse step before parseSourceFileNames is called
		// in createBrowseList.
		proteomeUserSettings.getDaltaVioProteome().setRandomParseStep();
		JFileChooser fileChooser = getFileChooser(proteomeUserSettings.getResultFileType(), true);
		
		// A cancelled dialog leaves the lists unchanged; only the wait cursor has to be reset.
		if(fileChooser == null) {
			this.setCursor(Cursor.getDefaultCursor());
			return;
		}
		
		ArrayList newBrowse = new ArrayList();
		// For Sequest(.out) directories that hold a .params file are passed on as they are; other
		// types are expanded to the matching files.
		if(proteomeUserSettings.getResultFileType().equals("Sequest(.out)"))
		{
			newBrowse.addAll(getSelectedDirectories(fileChooser.getSelectedFiles()));
		}
		else
		{
			newBrowse.addAll(getSelectedFiles(fileChooser.getSelectedFiles()));
		}
		
		createBrowseList(newBrowse);
		
		// The directory is remembered so the next chooser opens there, and update() stores it in
		// the settings.
		tempDir = fileChooser.getCurrentDirectory();
		
		// enable required buttons if required
		jButton_Add.setEnabled(browseFiles.size() > 0);
		
		getNextButton().setEnabled(hasFileInGroup());
		this.setCursor(Cursor.getDefaultCursor());
	}
	
	/**
	 * 
	 * This method will add files selected from jList_selectedFiles 
	 * when a user presses jButton_Add. This will update browseFiles,
	 * groupFiles, and groupSourcesNames as well as jList_groupFiles.
	 * 
	 * This method will set the next button to be enabled, only if, there
	 * is at least one file in a group.
	 * This method will enable jButton_Add if there are some files left in 
	 * browseFiles collection.
	 * This method will enable jButton_Remove if there is at least
	 * one file in a group.
	 * 
	 */
	public void addDecoyFiles()
	{
		if(!jButton_Add.isEnabled())
			return;
		
		curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;
		curSelectedFileNames.clear();
		
		String filePath;
		String sourceName;
		int index;
		for(int i = 0; i < curSelectedFileSize; i++)
		{
			filePath = jList_selectedFiles.getSelectedValues()[i].toString();
			sourceName = getSourceName(filePath);
			
			// A local source name that was assigned once through the sample combo box is mapped to
			// its global source, so later Adds go straight to that sample.
			if(localSourceName2globalSourceNameTable.containsKey(sourceName)){
				sourceName = localSourceName2globalSourceNameTable.get(sourceName).toString();
			}
			
			for(int j = 0; j < tempFiles.length; j++)
			{
				// A row matches a file by the text "(" + file + ")" inside "SourceName
				// (ResultFile)", so the row order and the tempFiles order can differ.
				if(filePath.contains("("+tempFiles[j].toString()+")"))
				{					
					setSourceNameList(sourceName, tempFiles[j]);
					
					// if a source name is already in groupSourceList,
					// then do not add to buffer list: addFiles & addFileNames.
					index = getGroupIndexFromSource(sourceName);
					// Files whose source already belongs to a group were moved by
					// setSourceNameList; only unknown sources in manual grouping mode are held in
					// the recent-add lists.
					if(index < 0 && jCheckBox_ManualGrouping.isSelected()){
						browseFiles.remove(tempFiles[j]);
						curSelectedFileNames.add(tempFiles[j].toString());

						if(!addFiles.contains(tempFiles[j])){
							// Recent adds are inserted at the front, and addFiles, addFileNames
							// and addSourceNames must keep the same index for the same file.
							addFiles.add(0, tempFiles[j]);
							addFileNames.add(0, tempFiles[j].toString());
							// addSourceNames the same form as in sourceNameList
							addSourceNames.add(0, sourceName);
						}
					}
					// Each row maps to at most one file, so the search stops after the first
					// match.
					break;
				}// if
			}// for
		}// for
		
		createGroupList();
		
		// Reselects the moved files in the group list by their names, which were collected in
		// curSelectedFileNames.
		jList_groupFiles.setSelectedIndices(getGroupIndices());

		updateBrowseList();
		
		// enable required buttons and stuff
		jButton_Add.setEnabled(browseFiles.size() > 0);
		jButton_Remove.setEnabled(hasFileInGroup());
		
		getNextButton().setEnabled(hasFileInGroup());
		
	}
	
	/**
	 * This method will remove files selected from jList_groupFiles 
	 * when a user presses jButton_Remove. This will update browseFiles,
	 * groupFiles, and groupSourceNames as well as jList_groupFiles.
	 * 
	 * This method will enable jButton_Add if there are some files left in 
	 * browseFiles collection.
	 * This method will set the next button to be enabled, only if, there
	 * is at least one file in a group.
	 * This method will enable jButton_Remove if there is at least
	 * one file in a group.
	 * 
	 */
	public void removeDecoyFiles()
	{
		if(!jButton_Remove.isEnabled())
			return;
		
		// remove from group
		curSelectedFileSize = 0;
		curSelectedFileNames.clear();
				
		int index, groupIndex;
		String filePath;
		String srcName;
		ArrayList tempList = null;
		
		for(int i = 0; i < jList_groupFiles.getSelectedValues().length; i++)
		{
			filePath = jList_groupFiles.getSelectedValues()[i].toString().trim();
			
			// check to see if this is a recent add, if so, then will remove from addFileNames
			index = addFileNames.indexOf(getResultName(filePath));
			
			// remove a result file which is a recent add
			if(index >= 0)
			{
				curSelectedFileNames.add(addFileNames.remove(index));
				addSourceNames.remove(index);
				// Removing from all three parallel lists at the same index keeps them aligned.
				browseFiles.add(0, addFiles.remove(index));
			}
			else 
			{
				// check to see if this is a group removal
				index = usedGroupNameList.indexOf(filePath);
				if(index >=0)
				{
					groupIndex = getGroupIndex(filePath);
					// A group row sends every file of each of its sources back to browseFiles, and
					// the group is then dropped from usedGroupNameList.
					if(groupIndex >= 0 && !groupSourceList[groupIndex].isEmpty()) // has source names
					{
						// move all files of every source of the group back to browseFiles
						for(Iterator itr = groupSourceList[groupIndex].iterator(); itr.hasNext();)
						{
							srcName = itr.next().toString();
							int srcIndex = sourceNameList.indexOf(srcName);
							if(srcIndex >= 0)
							{
								tempList = (ArrayList)source2FileList.get(srcIndex);
								// Each source's own file list is emptied here as well as the group
								// lists, so the group's file list and source2FileList stay in
								// step.
								while(!tempList.isEmpty())
								{
									curSelectedFileNames.add(tempList.get(0).toString());
									browseFiles.add(0, tempList.remove(0));
									curSelectedFileSize++;
								}
							}
						} // for we done moving all
						
						groupFileList[groupIndex].clear();
						groupResultTypeList[groupIndex].clear();
						usedGroupNameList.remove(index);
					}
				} // if remove a group name
				else 	// not group name
				{
					index = sourceNameList.indexOf(filePath);
					// A source row is indented with spaces in the group list; the trim above is
					// what lets it match the entry in sourceNameList.
					if(index >= 0) // this removes one level lower, the source name entry
					{
						groupIndex = getGroupIndexFromSource(filePath);
						tempList = (ArrayList)source2FileList.get(index);
						while(!tempList.isEmpty())
						{
							// The result type is removed by the file's position before the file
							// itself, because after the file is gone its index can no longer be
							// found.
							groupResultTypeList[groupIndex].remove(groupFileList[groupIndex].indexOf(tempList.get(0)));
							groupFileList[groupIndex].remove(tempList.get(0));
							curSelectedFileNames.add(tempList.get(0).toString());
							browseFiles.add(0, tempList.remove(0));
						}
					}
					else  // should be one specific result file to delete
					{
						if(!usedGroupNameList.isEmpty())
						{
							String gpName1 = null;
							for(Iterator itr = usedGroupNameList.iterator(); itr.hasNext();)
							{
								gpName1 = (String)itr.next();
								groupIndex = getGroupIndex(gpName1);
								
								int fileIndex = getFileIndex(groupIndex, filePath);
								
								if(fileIndex >= 0)
								{
									groupResultTypeList[groupIndex].remove(fileIndex);
									// The source is looked up before the file is removed from the
									// group, because getSourceName(File) searches the source file
									// lists.
									srcName = getSourceName((File)groupFileList[groupIndex].get(fileIndex));
									
									curSelectedFileNames.add(groupFileList[groupIndex].get(fileIndex).toString());
									int srcIndex = sourceNameList.indexOf(srcName);
									if(srcIndex >= 0){
										((ArrayList)source2FileList.get(srcIndex)).remove((File)groupFileList[groupIndex].get(fileIndex));										
									}
									browseFiles.add(0, groupFileList[groupIndex].remove(fileIndex));
									break;
								}
							}
						}
					}// else pick a result file to delete
				}// else not group name
			}// else not a recently added result file
		}
		
		// The group list is rebuilt first, then the browse list, and only then the browse rows are
		// reselected by name.
		createGroupList();
		
		updateBrowseList();
		
		jList_selectedFiles.setSelectedIndices(getBrowseIndices());
		
		// enable required buttons
		jButton_Remove.setEnabled(hasFileInGroup());
		jButton_Add.setEnabled(browseFiles.size() > 0);
		
		getNextButton().setEnabled(hasFileInGroup());
				
	}
	
	/**
	 * 
	 * This method assigns the selected recently added result files to the
	 * source chosen in jComboBox_GroupName (in the form "group : source").
	 * Other recently added files with the same source name are assigned too.
	 * 
	 * Afterwards the buttons and the next button are enabled as required.
	 * 
	 */
	public void assignDecoyFiles()
	{
		if(jButton_Assign.isEnabled())
		{
			curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
			curGroupName = jComboBox_GroupName.getSelectedItem().toString();
			int colonIndex;
			
			String strSelected;
			String srcName;
			int indexSelected, fileIndex;
			
			curSourceName = "";
			String tempCurGroupName = curGroupName;
			// Combo box items in manual mode are "group : source"; when there is no " : ",
			// curSourceName stays "" and no file is assigned.
			colonIndex = curGroupName.indexOf(" : ");
			if(colonIndex > 0){
				curGroupName = tempCurGroupName.substring(0, colonIndex).trim();
				curSourceName = tempCurGroupName.substring(colonIndex+3).trim();
			}
			
			// The return value is not used; the call has no side effect.
			getGroupIndex(curGroupName);
			curSelectedFileNames.clear();
			
			if(curSelectedFileSize > 0)
			{
				// save groups and sources
				for(int i = 0; i < curSelectedFileSize; i++)
				{
					strSelected = jList_groupFiles.getSelectedValues()[i].toString().trim();
					indexSelected = jList_groupFiles.getSelectedIndices()[i];
					fileIndex = addFileNames.indexOf(getResultName(strSelected));
					srcName = getSourceName(strSelected);
					
					// Only recent adds can be assigned; rows already inside a group are skipped.
					if(fileIndex >= 0 && !curSourceName.equals("")) // a recently added result file
					{
						// Remembers the mapping so later Adds of this local source go directly to
						// the chosen global source.
						localSourceName2globalSourceNameTable.put(srcName, curSourceName);

						// index is -1 if the chosen source is not in sourceNameList, and
						// source2FileList.get(-1) would throw.
						int index = sourceNameList.indexOf(curSourceName);
						if(!((ArrayList)source2FileList.get(index)).contains((File)addFiles.get(fileIndex))){
								((ArrayList)source2FileList.get(index)).add((File)addFiles.get(fileIndex));
								groupFileList[getGroupIndexFromSource(curSourceName)].add((File)addFiles.get(fileIndex));
								// addFiles.remove is called here, so the lines after it use the
								// same fileIndex on addFileNames and addSourceNames to keep the
								// three lists aligned.
								groupResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(((File)addFiles.remove(fileIndex)).toString()));
								curSelectedFileNames.add(addFileNames.remove(fileIndex));
								addSourceNames.remove(fileIndex);
						}
						
						// also assign the other recently added result files with the same source name
						
						for(int j = addSourceNames.indexOf(srcName); j >= 0; j = addSourceNames.indexOf(srcName)){
							if(!((ArrayList)source2FileList.get(index)).contains((File)addFiles.get(j))){
								((ArrayList)source2FileList.get(index)).add((File)addFiles.get(j));
								groupFileList[getGroupIndexFromSource(curSourceName)].add((File)addFiles.get(j));
								groupResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get(((File)addFiles.remove(j)).toString()));
								curSelectedFileNames.add(addFileNames.remove(j));
								addSourceNames.remove(j);
							}else{
								addFiles.remove(j);
								curSelectedFileNames.add(addFileNames.remove(j));
								addSourceNames.remove(j);
							}
						}
					} // else an old source file 
				}
			}
			
			createGroupList();
			
			jList_groupFiles.setSelectedIndices(getGroupIndices());
			
			createGroupNamesNSourceNames();
			// The combo box model is rebuilt above, so the previous choice is selected again by
			// its text.
			jComboBox_GroupName.setSelectedItem(tempCurGroupName);
		}
		
		jButton_Add.setEnabled(browseFiles.size() > 0);
		// Remove and Assign depend on recent adds or on any group rows; curFileGroups lists every
		// group name, so with at least one group it is never empty.
		jButton_Remove.setEnabled(addFiles.size() > 0 || curFileGroups().size() > 0);
		jButton_Assign.setEnabled((addFiles.size() > 0 || curFileGroups().size() > 0) &&
								   jComboBox_GroupName.getSelectedIndex() >= 0);
		getNextButton().setEnabled(hasFileInGroup());
		
		return;
	}
	
	/**
	 * This initializes all the components in the panel so they 
	 * have the values from the user settings. 
	 */
	public void applyUserSettings()
	{
		// createGroupNames builds new per-group arrays, so it must run before the loops below
		// index them by group.
		createGroupNames();
		
		jCheckBox_ManualGrouping.setSelected(false);
		jComboBox_GroupName.setEnabled(false);
		jButton_Assign.setEnabled(false);
		
		// update usedGroupNameList
		usedGroupNameList.clear();
		if(proteomeUserSettings.getGroupNameList()!=null){
			for(int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++)
			{
				for(int j = 0; j < groupNames.length; j++)
				{
					if(proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])){
						usedGroupNameList.add(groupNames[j]);
					}
				}// for
			}
		}
		
		// When saved decoy files exist, the group lists are replaced with them; the first loop
		// above only set usedGroupNameList.
		if(proteomeUserSettings.getDecoyFileList()!= null)
		{
			usedGroupNameList.clear();
			// getGroupNameList is not checked for null here, nor in the log line below.
			for(int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++)
			{
				for(int j = 0; j < groupNames.length; j++)
				{
					if(proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])){
						usedGroupNameList.add(groupNames[j]);		
						groupFileList[j] = new ArrayList();
						groupFileList[j].addAll(proteomeUserSettings.getDecoyFileList(i));
						groupResultTypeList[j] = new ArrayList();
						groupResultTypeList[j].addAll(proteomeUserSettings.getDecoyResultTypeList(i));
						groupSourceList[j] = new ArrayList();
						groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
						break;
					}
				}// for
			}
			restoreSourceFiles();
		}
		
		FileLogger.getLogger().log(Level.INFO, "size of groupNameList = "
				+proteomeUserSettings.getGroupNameList().length);
		createGroupList();
		
		tempDir = proteomeUserSettings.getTempDir();
		jComboBox_ResultFileType.setSelectedItem(proteomeUserSettings.getResultFileType());
		// A copy is stored, so assignments made on this page do not reach the settings until
		// update().
		this.localSourceName2globalSourceNameTable = 
			(Hashtable)proteomeUserSettings.getHtLocalSource2GlobalSource().clone();
	}
	
	
	/**
	 * Puts each stored decoy file back under the source the settings stored it with, in
	 * source2FileList, unless a source already holds it (this page shown again after Next).
	 */
	private void restoreSourceFiles()
	{
		for(int k = 0; k < proteomeUserSettings.getDecoySourceNameListLength(); k++)
		{
			int index = sourceNameList.indexOf(proteomeUserSettings.getDecoySourceName(k));
			if(index >= 0 && getSourceName(proteomeUserSettings.getDecoyFile(k)).equals(""))
				((ArrayList)source2FileList.get(index)).add(proteomeUserSettings.getDecoyFile(k));
		}
	}
	
	/**
	 * This will return whether there is some file in any of the different groups.
	 * The next button is only enabled when this returns true.
	 * 
	 * @return boolean
	 */
	public boolean hasFileInGroup()
	{
		// One file in any group is enough to enable Next.
		for(int i = 0; i < groupFileList.length; i++)
		{
			if(!groupFileList[i].isEmpty())
				return true;
		}
		return false;
	}
	
	/**
	 * This will return true if all the source names have at least one file assigned.
	 * 
	 * @return boolean
	 */
	public boolean isInputValid()
	{
		ArrayList tList;
		// A source that has no file makes the page invalid, and getMessage then asks whether to go
		// on.
		for(Iterator itr = source2FileList.iterator(); itr.hasNext();)
		{
			tList = (ArrayList)itr.next();
			if(tList.isEmpty())
				return false;
		}
		return true;
	}
	
	/**
	 * If the input isn't valid, this message 
	 * is shown in a dialog to the user. 
	 */
	public String getMessage()
	{
		return "Some source files have no result files assigned to them.\n" +
				"Do you want to ignore them and continue to next page?\n";
	}
	
	/**
	 * This writes all the information from this page into the user settings. 
	 */
	public void update() {
		proteomeUserSettings.setResultFileType(jComboBox_ResultFileType.getSelectedItem().toString());
		// The per-group lists are created again with one entry for each group before they are
		// filled by index.
		proteomeUserSettings.initDecoyFileList(groupFileList.length);
		for(int i = 0; i < groupFileList.length; i++)
		{			
			proteomeUserSettings.getDecoyFileList(i).addAll(groupFileList[i]);
			proteomeUserSettings.getDecoyResultTypeList(i).addAll(groupResultTypeList[i]);
		}
		this.setDecoyFiles();
		proteomeUserSettings.setHtLocalSource2GlobalSource(this.localSourceName2globalSourceNameTable);
		proteomeUserSettings.setTempDir(tempDir);
		FileLogger.getLogger().log(Level.INFO, "update invoted");
	}
	
	/**
	 * Builds five parallel lists with one entry per decoy file, holding its result type, source,
	 * sample and replicate.
	 */
	private void setDecoyFiles(){
		ArrayList decoyFileList = new ArrayList();
		ArrayList decoyResultTypeList = new ArrayList();
		ArrayList decoySourceNameList = new ArrayList();
		ArrayList decoySampleNameList = new ArrayList();
		ArrayList decoyReplicateNumberList = new ArrayList();
		
		// Only files of sources that belong to a group will be selected
		for(int j=0;j<sourceNameList.size();j++){
			String sourceName = sourceNameList.get(j).toString();
			int groupIndex = this.getGroupIndexFromSource(sourceName);
			if(groupIndex>=0){
				String sampleName = this.getSampleName(groupIndex);
				String replicateNumber = this.getReplicateNumber(groupIndex);
				for(Iterator itr=((ArrayList)source2FileList.get(j)).iterator(); itr.hasNext();){ 
					File tempFile = (File)itr.next();
					// The result type is found through the file's position in its group list,
					// which relies on groupFileList and groupResultTypeList staying aligned.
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
		// A group name "Liver:rep2" gives sample "Liver"; a name without ":rep" is returned whole.
		int index = groupNames[_groupIndex].lastIndexOf(":rep");
		if(index > 0){
			return groupNames[_groupIndex].substring(0, index).trim();
		}else{
			return groupNames[_groupIndex];
		}
	}
	private String getReplicateNumber(int _groupIndex){
		int index = groupNames[_groupIndex].lastIndexOf(":rep");
		if(index > 0){
			// index+1 skips only the colon, so "Liver:rep2" gives "rep2"; a name without ":rep"
			// returns the whole group name.
			return groupNames[_groupIndex].substring(index+1).trim();
		}else{
			return groupNames[_groupIndex];
		}
	}
	
	// check if this step needs to be skipped
	public boolean skipDecoy(){
		return !proteomeUserSettings.getUseDecoyDB();
	}
	

	/**
	 * This function is called to retrieve the name of the panel.
	 */
	public String getName()
	{
		return "SelectDecoyFileForParsing";
	}
	
	
	// ************************** auxiliary functions for implementation *********************
	/**
	 * This method pops up a fileChooser to select certain result files
	 * 
	 * selects directories only for Sequest(.out), otherwise files and directories
	 * 
	 * @param _resultFileType, String
	 * @param _blnMulti, boolean
	 * @return JFileChooser, or null if the dialog was cancelled
	 */
	private JFileChooser getFileChooser(String _resultFileType, boolean _blnMulti)
	{
		JFileChooser fileChooser = new JFileChooser(tempDir);
		
		if(_resultFileType.equals("Sequest(.out)"))
		{
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		else
		{
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		}
		fileChooser.setMultiSelectionEnabled(_blnMulti);
        int result = fileChooser.showOpenDialog(this);
        
        // Only CANCEL_OPTION returns null; ERROR_OPTION, such as a dialog closed by failure, still
        // returns the chooser with its current selection.
        if(result == JFileChooser.CANCEL_OPTION)
        {
        	return null;
        }
        return fileChooser;
		
	}
	
	/**
	 * Gets the actual files from the selected files.
	 * For a selected directory, the matching files directly inside it are picked up.
	 * @param File[], _selectedFiles */
	private ArrayList getSelectedFiles(File[] _selectedFiles)
	{
		ArrayList files = new ArrayList();
		
		for(int i = 0; i < _selectedFiles.length; i++)
		{
			File f = _selectedFiles[i];
			if(f.isDirectory())
			{
				// listFiles returns null for a directory that cannot be read, and the loop then
				// throws.
				File[] fList = f.listFiles();
				for(int j = 0; j < fList.length; j++)
				{
					if(isRightFile(fList[j]))
						files.add(fList[j]);
				}
			}
			else if(isRightFile(f))
			{	
				files.add(f);
			}
		}
		return files;
	}
	
	/** This function will get all the selected directories that contain
	 * a sequest.params file or any other .params file. */
	private ArrayList getSelectedDirectories(File[] _selectedDirectories)
	{
		ArrayList files = new ArrayList();
		for(int i = 0; i < _selectedDirectories.length; i++)
		{
			File f = _selectedDirectories[i];
			if(f.isDirectory())
			{
				// need to search for the parameter files only, this function would work 
				// for Sequest(.out)
				String sSeqParams = f.getAbsoluteFile() + File.separator + "sequest.params";
				File fSequestParams = new File(sSeqParams);
				if(fSequestParams.exists())
				{
					files.add(f);
				}
				else 
				{
					if(getParamsFile(f) != null)
					{
						files.add(f);
					}
					else 
					{
						FileLogger.getLogger().log(Level.SEVERE, "The .params file not found in directory: " + f.getAbsolutePath());
						// The created instance is not used; showMessageDialog is static.
						new JOptionPane();
						JOptionPane.showMessageDialog(null, "The .params file not found in directory:\n" + f.getAbsolutePath(), 
								"Alert", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		return files;
	}
	
	private File getParamsFile(File _dir)
	{
		File fList[] = _dir.listFiles(
				new FilenameFilter() {
					public boolean accept(File dir, String name)
					{
						return name.endsWith(".params");
					}
				});
		// The filter has already matched ".params", so the first entry is returned; null from
		// listFiles is not handled.
		for(int j = 0; j < fList.length; j++)
		{
			if(fList[j].getName().endsWith(".params"))
				return fList[j];
		}
		return null;
	}
	
	/**
	 * Find out if this file matches the current result file type.
	 * @param File _file, the current file.
	 * @return boolean */
	private boolean isRightFile(File _file){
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
			if(_file.getName().toUpperCase().endsWith(".XML") || 
					_file.getName().toUpperCase().endsWith(".TALLAZO"))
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
		} else if(proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)"))
		{
			if(_file.getName().toUpperCase().endsWith(".SQT"))
				return true;
		} 
		
		return false;
	}
	

	// *********** auxiliary functions for jList_selectedFiles ***********
	
	private int[] getBrowseIndices()
	{
		ArrayList indicesList = new ArrayList();
		String strLine;
		
		for(int i = 0; i < tempSourceNResult.length; i++)
		{
			strLine = tempSourceNResult[i].trim();
			
			for(int j = 0; j < curSelectedFileNames.size(); j++)
			{
				// The match uses the "(name)" text, so a name that is a substring of another but
				// inside different parentheses does not match.
				if(strLine.contains("("+curSelectedFileNames.get(j).toString()+")")) {
					indicesList.add(new Integer(i));
					break;
				}
			}
		}
		
		int[] indices = new int[indicesList.size()];
		for(int j = 0; j < indicesList.size(); j++)
		{
			indices[j] = ((Integer)indicesList.get(j)).intValue();
		}
		return indices;
	}
	
	
	// ************* auxiliary fuctions for jList_groupFiles ***********/
	
	/** This method returns the indices list for indices to be selected when displayed on
	 * jList_groupFiles. */
	private int[] getGroupIndices()
	{
		ArrayList indicesList = new ArrayList();
		
		String strLine;


		for(int i = 0; i < groupFileNames.length; i++)
		{
			strLine = groupFileNames[i];
			
			for(int j = 0; j < curSelectedFileNames.size(); j++)
			{
				// see whether it is a source file group or a single result file
				if(strLine.contains("(") && strLine.contains(")")) // only check for result file
				{
					if(strLine.contains("("+curSelectedFileNames.get(j).toString()+")")) {
						indicesList.add(new Integer(i));
						break;
					}
				}
				else // just check for any
				{
					if(strLine.trim().equals(curSelectedFileNames.get(j).toString())){
						indicesList.add(new Integer(i));
						break;
					}
				}
				
			}
		}
		
		int[] indices = new int[indicesList.size()];
		for(int j = 0; j < indicesList.size(); j++)
		{
			indices[j] = ((Integer)indicesList.get(j)).intValue();
		}
		
		return indices;
		
	}
	
	/** 
	 * This method creates a list of recently added files with their respective source names
	 * ("SourceName (ResultFile)") and appends it with the groups, their sources and 
	 * the files assigned to them.
	 * 
	 * e.g.  
	 * Source_B (result_3.dat)
	 * Group_1
	 *    Source_A
	 *       result_1.dat
	 *       result_2.dat
	 * 
	 */
	private void createGroupList()
	{
		ArrayList tempList = new ArrayList();
		
		for(int i = 0; i < addFileNames.size(); i++)
		{
			tempList.add(
	    			addSourceNames.get(i).toString() + " (" + addFileNames.get(i).toString() + ")");
		}

		tempList.addAll(curFileGroups());
		
		groupFileNames = new String[tempList.size()];
		tempList.toArray(groupFileNames);
    	// The model reads the groupFileNames field, so the arrays must be replaced as a whole,
    	// never changed in place while the list is shown.
    	jList_groupFiles.setModel(new javax.swing.AbstractListModel()
    	{
    		public int getSize() { return groupFileNames.length; }
    		public Object getElementAt(int i) { return groupFileNames[i]; }
                
    	}); 
		
	}
	
	
	private ArrayList<File> toFileArray(ArrayList<String> _alFileNames)
	{
		ArrayList<File> alRetArray = new ArrayList<File>();
		for(int i = 0; i < _alFileNames.size(); i++)
		{
			File file = new File((String)_alFileNames.get(i));
			alRetArray.add(file);
		}
		return alRetArray;
	}
	
	
	// *************** auxiliary functions for jList_selectedFiles *************** 
	
	
	/**
	 * This creates a displayed list of available files after browse action
	 * and selects all of its items.
	 * */
	private void createBrowseList(ArrayList _browseList)
	{
		ArrayList alNormalSourceFileNames = new ArrayList();
		ArrayList alNormalResultFileNames = new ArrayList();
		proteomeUserSettings.getDaltaVioProteome().parseSourceFileNames(_browseList, alNormalSourceFileNames, alNormalResultFileNames);
		
		// This relies on parseSourceFileNames returning source and result lists of equal length,
		// one pair per file.
		tempSourceNResult = new String[alNormalResultFileNames.size()];
		
		Iterator sourceItr = alNormalSourceFileNames.iterator();
		Iterator resultItr = alNormalResultFileNames.iterator();
		int i = 0;
		String resultName = "";
		String sourceName = "";
		String resultType = (String)jComboBox_ResultFileType.getSelectedItem().toString();
		while(sourceItr.hasNext())
		{
			// keep the mapping from the result name to its result type and source name
			resultName = resultItr.next().toString();
			sourceName = (String)sourceItr.next().toString();
			tempSourceNResult[i] = sourceName + " (" + resultName + ")";
			 
			// Tables are keyed by the result name string, and setSourceNameList looks them up with
			// File.toString(), so the two must be the same text.
			resultName2resultTypeTable.put(resultName, resultType); 
			resultName2sourceNameTable.put(resultName, sourceName);
			i++;
		}
		
		browseFiles = toFileArray(alNormalResultFileNames);
		
		for(int i2 = 0; i2 < browseFiles.size(); i2++)
		{
			browseFile2resultTypeTable.put(
					browseFiles.get(i2), proteomeUserSettings.getResultFileType(resultType)	);
		}
		
		tempFiles = new File[browseFiles.size()];
		browseFiles.toArray(tempFiles);
		
      	jList_selectedFiles.setModel(new javax.swing.AbstractListModel()
      	{
      		public int getSize() { return tempSourceNResult.length; }
      		public Object getElementAt(int i) { return tempSourceNResult[i].toString(); }         
      	});
      	
      	
      	// Selects every row so a following Add moves all browsed files at once; with an empty list
      	// this is setSelectionInterval(0, -1).
      	jList_selectedFiles.setSelectionInterval(0, browseFiles.size() - 1);
		
	}
	
	/**
	 * This will update jList_selectedFiles after files were added or removed
	 * */
	private void updateBrowseList()
	{
		String resultName = "";
		String sourceName = "";
		ArrayList tempStringList = new ArrayList();

		for(int i = 0; i < browseFiles.size(); i++)
		{
			resultName = proteomeUserSettings.getDaltaVioProteome().parseResultFileName(
							(File)browseFiles.get(i), (String)browseFile2resultTypeTable.get(browseFiles.get(i)));
			
			sourceName = (String)resultName2sourceNameTable.get(resultName);
			
			tempStringList.add(sourceName + " (" + resultName + ")");
		}
		
		// Sorting keeps the list ordered by source name; tempFiles stays in browseFiles order and
		// is only searched by matching "(" + file + ")" text, never by row position.
		Collections.sort(tempStringList);
		
		tempFiles = new File[browseFiles.size()];
		browseFiles.toArray(tempFiles);
		tempSourceNResult = new String[tempStringList.size()];
		tempStringList.toArray(tempSourceNResult);
		
      	jList_selectedFiles.setModel(new javax.swing.AbstractListModel()
      	{
      		public int getSize() { return tempSourceNResult.length; }
      		public Object getElementAt(int i) { return tempSourceNResult[i].toString(); }             
      	}); 
      	
      	// Rows were sorted above while browseFiles keeps its own order, so row i need not be
      	// browseFiles.get(i); selecting the full range covers all of them either way.
      	jList_selectedFiles.setSelectionInterval(0, browseFiles.size() - 1);
		
	}
	
	
	/**
	 * This creates the groupNames array from the group names in the user settings,
	 * and drops the source names (and their decoy files) that no longer belong to a group. */
	private void createGroupNames()
	{
		// getGroupNameList is assumed not to be null here; applyUserSettings calls this before its
		// own null check.
		groupNames = new String[proteomeUserSettings.getGroupNameList().length];
		
		groupFileList = new ArrayList[proteomeUserSettings.getGroupNameList().length];
		groupResultTypeList = new ArrayList[proteomeUserSettings.getGroupNameList().length];
		groupSourceList = new ArrayList[proteomeUserSettings.getGroupNameList().length];

		ArrayList<String> sourceNameCheckList = new ArrayList<String>();
		// create groupNames
		for(int i = 0; i < groupNames.length; i++)
		{
			groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
			
			groupFileList[i] = new ArrayList();
			groupResultTypeList[i] = new ArrayList();
			groupSourceList[i] = new ArrayList();
			groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
			
			for(int j = 0; j < groupSourceList[i].size(); j++)
			{
				String srcName = (String)groupSourceList[i].get(j); 
				if(!sourceNameList.contains(srcName)){
					// sourceNameList and source2FileList are kept as parallel lists, and each new
					// source is inserted at index 0 in both.
					sourceNameList.add(0, srcName);
					ArrayList tempList = new ArrayList();
					source2FileList.add(0, tempList);
				}
				if(!sourceNameCheckList.contains(srcName))
					sourceNameCheckList.add(0, srcName);
			}
		}
		
		// Sources kept from an earlier visit that no longer belong to any group are dropped
		// together with their saved decoy files.
		if(sourceNameCheckList.size()!=sourceNameList.size()){
			for(int i=0;i<sourceNameList.size();i++){
				if(!sourceNameCheckList.contains(sourceNameList.get(i))){
					sourceNameList.remove(i);
					ArrayList fileRemovalList = (ArrayList)source2FileList.remove(i);
					for(Iterator itr=fileRemovalList.iterator();itr.hasNext();){
						String fileNameToRemove = itr.next().toString();
						for(int j=0;j<groupNames.length;j++){
							for(int k=0;k<proteomeUserSettings.getDecoyFileList(j).size();k++){
								if(fileNameToRemove.equals(proteomeUserSettings.getDecoyFileList(j).get(k).toString())){
									proteomeUserSettings.getDecoyFileList(j).remove(k);
									proteomeUserSettings.getDecoyResultTypeList(j).remove(k);
									// Only the first matching entry in each group's saved list is
									// removed.
									break;
								}
							}
						}
					}
					// the next entry moved to index i
					i--;
				}
			}
		}
		FileLogger.getLogger().log(Level.INFO, "Created Group Size = "+groupNames.length);
	}
	
	/** 
	 * Create the group name and also attach the source names to them.
	 * It should be labelled
	 * e.g. 
	 * Naive : TR1
	 * Naive : TR2
	 * Sham  : CK_RDA
	 * Hyper : CK2
	 * ...
	 *
	 */
	private void createGroupNamesNSourceNames()
	{
		if(jCheckBox_ManualGrouping.isSelected()){
			jComboBox_GroupName.setEnabled(true);
			jButton_Assign.setEnabled(true);
			
			ArrayList names = new ArrayList();
			int k;
			String srcName;
			String gpName;
			
			for(int i = 0; i < groupNames.length; i++)
			{
				for(int j = 0; j < usedGroupNameList.size(); j++)
				{
					gpName = usedGroupNameList.get(j).toString();
					// Only groups that are already in use offer their sources, so a sample shows
					// up after one of its files has been added.
					if(groupNames[i].equals(gpName) && groupSourceList[i] != null)
					{
						for(k = 0; k < groupSourceList[i].size(); k++)
						{
							srcName = (groupSourceList[i].get(k)).toString();
							names.add(gpName + " : " + srcName );
						}
					}
				}
			}
			
			String[] newGroupNames = new String[names.size()];
			names.toArray(newGroupNames);
			
			jComboBox_GroupName.setModel(new javax.swing.DefaultComboBoxModel(newGroupNames));
			
		}
		else{
			
			jComboBox_GroupName.setModel(new javax.swing.DefaultComboBoxModel(groupNames));
			jComboBox_GroupName.setEnabled(false);
			jButton_Assign.setEnabled(false);
		}
		
	}
	
	/**
	 * This creates the logical files/group assignment 
	 * */
	private ArrayList curFileGroups()
	{
		ArrayList curFileGroups = new ArrayList();
		int j, k, m;
		String gpName, srcName;
		ArrayList tempFileList;
		
		for(j = 0; j < groupNames.length; j++)
		{
			gpName = groupNames[j];
			curFileGroups.add(gpName);
			
			// A null source list is logged and the group is listed with no sources.
			if(groupSourceList[j] != null)
			{
				for(k = 0; k < groupSourceList[j].size(); k++)
				{
					srcName = groupSourceList[j].get(k).toString();
					curFileGroups.add("   " + srcName);
					
					int index = sourceNameList.indexOf(srcName);
					if(index >= 0)
					{
						tempFileList = (ArrayList)source2FileList.get(index);
						for(m = 0; m < tempFileList.size(); m++)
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
	 * This gets the group index number on the groupNames array. */
	private int getGroupIndex(String _groupName)
	{
		for(int j = 0; j < groupNames.length; j++)
		{
			if(groupNames[j].equals(_groupName))
				return j;
		}
		return -1;
	}
	
	private int getGroupIndexFromSource(String _srcName)
	{
		int i;
		for(i = 0; i < groupSourceList.length; i++)
		{
			if(groupSourceList[i] != null)
			{
				for(Iterator itr = groupSourceList[i].iterator(); itr.hasNext();)
				{
					if(itr.next().toString().equals(_srcName))
						return i;
				}
			}
		}
		return -1;
	}
	
	private int getFileIndex(int _fileGroupIndex, String _fileName)
	{
		int fileIndex = -1;
		// Linear scan by toString; -1 when the group has no files or the name is not found.
		if(groupFileList[_fileGroupIndex].isEmpty())
			return -1;
		Iterator itr = groupFileList[_fileGroupIndex].iterator();
		while (itr.hasNext())
		{
			fileIndex++;
			if(itr.next().toString().equals(_fileName))
				return fileIndex;
		}
		return -1;
	}
	
	private int getSourceIndex(int _sourceGroupIndex, String _srcName)
	{
		int sourceIndex = -1;
		if(groupSourceList[_sourceGroupIndex].isEmpty())
			return -1;
		Iterator itr = groupSourceList[_sourceGroupIndex].iterator();
		while (itr.hasNext())
		{
			sourceIndex++;
			if(itr.next().toString().equals(_srcName))
				return sourceIndex;
		}
		return -1;
	}
	
	/**
	 * This return the source name from an assigned result file. 
	 * @param File, _resultFile*/
	private String getSourceName(File _resultFile)
	{
		for(int i = 0; i < source2FileList.size(); i++)
		{
			for(Iterator itr = ((ArrayList)source2FileList.get(i)).iterator(); itr.hasNext();)
			{
				// This uses File equality; "" when the file has no source.
				if(itr.next().equals(_resultFile))
				{
					return (String)sourceNameList.get(i);
				}
			}
		}
		return "";
	}
	
	/**
	 * This updates the used group names and keep the order by moving the recent added group up. 
	 * @param _curGroupName, String */
	private void setUsedGroupNameList(String _curGroupName)
	{
		// The most recently used group moves to the front with no duplicate.
		if(usedGroupNameList.contains(_curGroupName))
			usedGroupNameList.remove(_curGroupName);
		
		usedGroupNameList.add(0, _curGroupName);
	}
	
	/** This method assigns a result file to the group of its source and
	 * updates sourceNameList and source2FileList
	 * */
	private void setSourceNameList(String _curSourceName, File _curResultFile)
	{
		int index;
		int groupIndex = getGroupIndexFromSource(_curSourceName);
		if(groupIndex >= 0)
		{
			// The file leaves the browse list only when its source belongs to a group; otherwise
			// the caller decides.
			browseFiles.remove(_curResultFile);
			setUsedGroupNameList(groupNames[groupIndex]);
			
			// A file already in the group is not added twice, but its name is still recorded so it
			// is reselected.
			if(!groupFileList[groupIndex].contains(_curResultFile))
			{
				groupFileList[groupIndex].add(_curResultFile);
				groupResultTypeList[groupIndex].add(resultName2resultTypeTable.get(_curResultFile.toString()));
				if(!sourceNameList.contains(_curSourceName))
				{
					sourceNameList.add(0, _curSourceName);
					ArrayList tempList = new ArrayList();
					tempList.add(_curResultFile);
					source2FileList.add(0, tempList);
				}
				else
				{
					index = sourceNameList.indexOf(_curSourceName);
					if(index >= 0)
					{
						((ArrayList)source2FileList.get(index)).add(_curResultFile);
					}
				}
			}
			curSelectedFileNames.add(_curResultFile.toString());
		}
		
	}
	
	/**
	 * This extracts the source name from the String that is in the form:
	 * SourceName (ResultFileName)
	 **/
	private String getSourceName(String _sNrPath)
	{
		// The source name is the text before the first " (": "S1 (a.dat)" gives "S1"; no " ("
		// gives "".
		int sourceIndex = _sNrPath.indexOf(" (");
		
		if(sourceIndex >= 0)
		{
			return _sNrPath.substring(0, sourceIndex);
		}
		return "";
	}
	
	/**
	 * This extracts the result file name from the String that is in the form:
	 * SourceName (ResultFileName) 
	 **/
	private String getResultName(String _sNrPath)
	{
		int sourceIndex = _sNrPath.indexOf(" (");
		int resultIndex = _sNrPath.lastIndexOf(")");
		
		if(sourceIndex >= 0 && resultIndex >= 0)
		{
			// "S1 (a.dat)" gives "a.dat"; the last ")" is used, so names that contain parentheses
			// stay whole.
			return _sNrPath.substring(sourceIndex + 2, resultIndex);
		}
		return "";
	}
	
	
	private Hashtable localSourceName2globalSourceNameTable;
	private Hashtable resultName2resultTypeTable = new Hashtable();
	private Hashtable resultName2sourceNameTable = new Hashtable();
	private Hashtable browseFile2resultTypeTable = new Hashtable();
	
	private ArrayList source2FileList = new ArrayList();	
	private ArrayList sourceNameList = new ArrayList();
	
	private int curSelectedFileSize = 0; 
	private ArrayList curSelectedFileNames = new ArrayList();
	
	private String curGroupName;		
	private String curSourceName;
	
	
	private ArrayList usedGroupNameList = new ArrayList();
	private ArrayList[] groupSourceList;
	private ArrayList[] groupFileList;
	private ArrayList[] groupResultTypeList;
	private String[] groupNames;
	
	private ArrayList browseFiles = new ArrayList();
	private ArrayList addFiles = new ArrayList();
	private ArrayList addFileNames = new ArrayList();
	private ArrayList addSourceNames = new ArrayList();
	
	private String[] tempSourceNResult;
	private File[] tempFiles;
	private String[] groupFileNames;
	
	private File tempDir;
	
			
	private ProteomeUserSettings proteomeUserSettings;
	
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
	private javax.swing.JList jList_selectedFiles;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	// End of variables declaration//GEN-END:variables
	
}
