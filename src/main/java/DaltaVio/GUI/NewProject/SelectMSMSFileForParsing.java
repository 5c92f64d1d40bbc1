/*
 * A wizard page where the user browses for mzXML or mzML instrument files and ties each file to a
 * source of a sample group. Each chosen file is parsed into a source name, shown as "source
 * (file)"; if that source belongs to a group, Add files it at once, and otherwise, with manual
 * grouping checked, it waits in the pending add lists until Assign gives it a "group : source"
 * target. Group data lives in arrays indexed like groupNames, and file lists in source2FileList
 * indexed like sourceNameList. applyUserSettings must run first because it allocates the group
 * arrays, and update writes the result back to ProteomeUserSettings.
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
 * Wizard panel for locating LC-MS/MS instrument files and assigning them
 * to source files. This panel can be skipped.
 */
public class SelectMSMSFileForParsing extends LabelPanel
{
	/**
	 * Passed to every settings call to pick the MS/MS lists; it is never reassigned, so those
	 * calls always get true.
	 */
	private boolean blnIsMSMS = true;
	/**
	 * Working copy that maps source names parsed from file names to group source names. Assign
	 * adds entries, Remove drops them, and update stores the table back in the settings.
	 */
	private Hashtable localSourceName2globalSourceNameTable;
	
	/**
	 * The settings object must be stored here because every handler and applyUserSettings read it.
	 */
	public SelectMSMSFileForParsing(ProteomeUserSettings _pUserSettings)
	{
		super();
		proteomeUserSettings = _pUserSettings;
		initComponents();
		// Replaces the model that initComponents built with the instrument type list.
		// getInstrumentFileType recognises only the "mzXML(.mzXML)" and "mzML(.mzML)" entries of
		// that list.
		jComboBox_InstrumentFileType.setModel(new DefaultComboBoxModel(DaltaVioConstants.INSTRUMENT_FILE_LIST));
	}
	/**
	 * Builds the widgets and their layout. Add, Remove, Assign and the group combo start disabled,
	 * and later actions enable them.
	 */
	private void initComponents()
	{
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
		jButton_Add.setFont(jButton_Add.getFont());
		jButton_Add.setText("Add");
		jButton_Add.setBorder(null);
		jButton_Add.setEnabled(false);
		// Add, Remove, Browse and Assign do their work from mouseReleased listeners, not action
		// listeners. For that reason addParsingFiles, removeParsingFiles and assignFilesToSample
		// check isEnabled themselves before they act.
		jButton_Add.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jButton_AddMouseClicked(evt);
			}
			public void mouseReleased(MouseEvent evt)
			{
				jButton_AddMouseReleased(evt);
			}
		});
		
		jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButton_Remove.setFont(jButton_Remove.getFont());
		jButton_Remove.setText("Remove");
		jButton_Remove.setBorder(null);
		jButton_Remove.setEnabled(false);
		jButton_Remove.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jButton_RemoveMouseClicked(evt);
			}
			public void mouseReleased(MouseEvent evt)
			{
				jButton_RemoveMouseReleased(evt);
			}
		});
		
		jButton_Browse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButton_Browse.setFont(jButton_Browse.getFont());
		jButton_Browse.setText("Browse");
		jButton_Browse.setBorder(null);
		jButton_Browse.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jButton_BrowseMouseClicked(evt);
			}
			public void mouseReleased(MouseEvent evt)
			{
				jButton_BrowseMouseReleased(evt);
			}
		});
		
		jLabel2.setFont(jLabel2.getFont());
		jLabel2.setText("<html> Please locate your <b>LC MS/MS</b> instrument files and add them to the project, assigning them to the source file.");
		
		jLabel3.setFont(jLabel3.getFont());
		jLabel3.setText(" Available Instrument Files");
		
		jLabel4.setFont(jLabel4.getFont());
		jLabel4.setText("Files Assigned to External Replicates");
		
		jLabel1.setFont(jLabel1.getFont());
		jLabel1.setText(" Instrument File Type");
		
		jComboBox_InstrumentFileType.setFont(jComboBox_InstrumentFileType.getFont());
		jComboBox_InstrumentFileType.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		// A change of file type goes straight into the settings, so a later browse filters with
		// isRightFile on the new type.
		jComboBox_InstrumentFileType.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jComboBox_InstrumentFileTypeActionPerformed(evt);
			}
		});
		
		jCheckBox_ManualGrouping.setFont(jCheckBox_ManualGrouping.getFont());
		jCheckBox_ManualGrouping.setText("Manually group instrument files to source");
		jCheckBox_ManualGrouping.setOpaque(false);
		jCheckBox_ManualGrouping.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jCheckBox_ManualGroupingMouseClicked(evt);
			}
			public void mouseReleased(MouseEvent evt)
			{
				jCheckBox_ManualGroupingMouseReleased(evt);
			}
		});
		// Toggling the check box rebuilds the group combo, switching it between plain group names
		// and "group : source" entries.
		jCheckBox_ManualGrouping.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jCheckBox_ManualGroupingActionPerformed(evt);
			}
		});
		
		jLabel5.setFont(jLabel5.getFont());
		jLabel5.setText("List of Samples");
		
		jComboBox_GroupName.setFont(jComboBox_GroupName.getFont());
		jComboBox_GroupName.setEnabled(false);
		jComboBox_GroupName.setMaximumSize(new Dimension(28, 20));
		jComboBox_GroupName.setMinimumSize(new Dimension(28, 20));
		
		jButton_Assign.setFont(jButton_Assign.getFont());
		jButton_Assign.setText("Assign Files to Sample");
		jButton_Assign.setBorder(null);
		jButton_Assign.setEnabled(false);
		jButton_Assign.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jButton_AssignMouseClicked(evt);
			}
			public void mouseReleased(MouseEvent evt)
			{
				jButton_AssignMouseReleased(evt);
			}
		});
		
		// GroupLayout from org.jdesktop.layout, with fixed preferred widths for the two lists and
		// the buttons.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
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
							.add(14, 14, 14))))
		);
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
					.addContainerGap())
		);
	}
	private void jButton_RemoveMouseClicked(MouseEvent evt)
	{
	}
	private void jButton_AddMouseClicked(MouseEvent evt)
	{
	}
	private void jButton_BrowseMouseClicked(MouseEvent evt)
	{
	}
	/**
	 * getInstrumentFileType turns the combo label into an extension such as ".mzXML" before it is
	 * stored.
	 */
	private void jComboBox_InstrumentFileTypeActionPerformed(ActionEvent evt)
	{
		proteomeUserSettings.setInstrumentFileType(getInstrumentFileType(), blnIsMSMS);
	}
	private void jCheckBox_ManualGroupingActionPerformed(ActionEvent evt)
	{
		createGroupNamesNSourceNames();
	}
	private void jButton_AssignMouseClicked(MouseEvent evt)
	{
	}
	private void jCheckBox_ManualGroupingMouseClicked(MouseEvent evt)
	{
	}
	private void jButton_BrowseMouseReleased(MouseEvent evt)
	{
		browseParsingFiles();
	}
	private void jButton_AddMouseReleased(MouseEvent evt)
	{
		addParsingFiles();
	}
	private void jButton_RemoveMouseReleased(MouseEvent evt)
	{
		removeParsingFiles();
	}
	private void jButton_AssignMouseReleased(MouseEvent evt)
	{
		assignFilesToSample();
	}
	private void jCheckBox_ManualGroupingMouseReleased(MouseEvent evt)
	{
		manualGroupFiles();
	}
	/**
	 * Rebuilds the page from the settings each time it is shown, so edits made earlier on the page
	 * that were never sent by update are dropped.
	 */
	public void applyUserSettings()
	{
		// Has to come first: it allocates groupNames and the parallel group arrays that every
		// later step indexes.
		createGroupNames();
		jCheckBox_ManualGrouping.setSelected(false);
		jComboBox_GroupName.setEnabled(false);
		jButton_Assign.setEnabled(false);
		// Rebuilt from the settings group names that match groupNames, keeping the order of the
		// settings list.
		usedGroupNameList.clear();
		if(proteomeUserSettings.getGroupNameList() != null)
		{
			for(int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++)
			{
				for(int j = 0; j < groupNames.length; j++)
				{
					if(proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) usedGroupNameList.add(groupNames[j]);
				}
			}
		}
		// When instrument files were saved before, each group's files, result types and sources
		// are copied back into new lists, so edits here do not change the settings lists.
		if(proteomeUserSettings.getInstrumentFileList(blnIsMSMS) != null)
		{
			usedGroupNameList.clear(); //If InstrumentFileList exists, groupNameList must exists as well.
			for(int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++)
			{
				for(int j = 0; j < groupNames.length; j++)
				{
					if(proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j]))
					{
						usedGroupNameList.add(groupNames[j]);
						groupFileList[j] = new ArrayList();
						groupFileList[j].addAll(proteomeUserSettings.getInstrumentFileList(i, blnIsMSMS));
						groupInstrumentResultTypeList[j] = new ArrayList();
						groupInstrumentResultTypeList[j].addAll(proteomeUserSettings.getInstrumentResultTypeList(i, blnIsMSMS));
						groupSourceList[j] = new ArrayList();
						groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
						// Also places each restored file under its source in source2FileList,
						// which Remove, curFileGroups and setInstrumentFiles read.
						restoreSourceFiles(groupFileList[j]);
						// Only the first group with a matching name gets the saved lists of
						// settings index i.
						break;
					}
				}
			}
		}
		FileLogger.getLogger().log(Level.INFO, "size of groupNameList = " + proteomeUserSettings.getGroupNameList().length);
		// The group list shows pending entries first, then the group, source and file tree.
		createGroupList();
		tempDir = proteomeUserSettings.getTempDir();
		setInstrumentFileType(proteomeUserSettings.getIntrumentFileType(blnIsMSMS));
		// A shallow clone, so assignments and removals on this page reach the settings only
		// through update.
		localSourceName2globalSourceNameTable = (Hashtable) proteomeUserSettings.getHtLocalSource2GlobalSource().clone();
	}
	/**
	 * Puts restored instrument files back under their source in source2FileList, with the same
	 * source parsing and local-to-global source mapping as when files are added. A file that a
	 * source already holds (this page shown again after Next) stays where it is.
	 */
	private void restoreSourceFiles(ArrayList _files)
	{
		// Uses the table held in the settings, not the page's working copy, because that copy is
		// set only at the end of applyUserSettings.
		Hashtable local2global = proteomeUserSettings.getHtLocalSource2GlobalSource();
		for(Iterator itr = _files.iterator(); itr.hasNext();)
		{
			File file = (File) itr.next();
			// getSourceName returns "" only for a file that no source list holds yet, so files
			// already placed are not added twice.
			if(!getSourceName(file).equals("")) continue;
			String srcName = proteomeUserSettings.getDaltaVioProteome().parseInstrumentSourceFileName(file, proteomeUserSettings.getIntrumentFileType(blnIsMSMS));
			// Example: if the file parses to local source "L1" and the table maps "L1" to "S1",
			// the file goes under "S1".
			if(local2global.containsKey(srcName)) srcName = local2global.get(srcName).toString();
			int index = sourceNameList.indexOf(srcName);
			// A source name missing from sourceNameList leaves the file out of every source list.
			if(index >= 0) ((ArrayList) source2FileList.get(index)).add(file);
		}
	}
	/**
	 * Replaces the browse list with the files picked in a chooser, keeping only those that match
	 * the current instrument type.
	 */
	public void browseParsingFiles()
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Earlier browsed files that were never added are dropped here.
		browseFiles.clear();
		JFileChooser fileChooser = getFileChooser(proteomeUserSettings.getIntrumentFileType(true),true);
		// A null chooser means the dialog was cancelled; the lists stay cleared and the cursor is
		// restored.
		if(fileChooser == null)
		{
			setCursor(Cursor.getDefaultCursor());
			return;
		}
		// Directories are expanded one level by getSelectedFiles, and both files and directory
		// entries are filtered by extension.
		browseFiles.addAll(getSelectedFiles(fileChooser.getSelectedFiles()));
		createBrowseList();
		// Remembered so the next chooser opens in the same folder; update also saves it to the
		// settings.
		tempDir = fileChooser.getCurrentDirectory();
		jButton_Add.setEnabled(browseFiles.size() > 0);
		// Next stays enabled only while some group already holds a file.
		getNextButton().setEnabled(hasFileInGroup());
		setCursor(Cursor.getDefaultCursor());
	}
	/**
	 * Moves the selected browse entries either into a group, when their source is known, or into
	 * the pending add lists, when manual grouping is on.
	 */
	public void addParsingFiles()
	{
		if(jButton_Add.isEnabled())
		{
			String filePath = "";
			String sourceName = "";
			int iNumAdded = 0;
			// curSelectedFileNames collects what was moved so the group list can reselect those
			// rows afterwards.
			curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;
			curSelectedFileNames.clear();
			for(int i = 0; i < curSelectedFileSize; i++)
			{
				filePath = jList_selectedFiles.getSelectedValues()[i].toString();
				sourceName = getSourceName(filePath);
				// Maps a local source name to the group source name an earlier Assign chose, so
				// later files from that source are filed automatically.
				if(localSourceName2globalSourceNameTable.containsKey(sourceName))
				{
					sourceName = localSourceName2globalSourceNameTable.get(sourceName).toString();
				}
				// The list holds display strings, so the File is found by looking for "(" + file +
				// ")" in the entry. Example: entry "S1 (/d/run1.mzXML)" matches the File whose
				// toString is "/d/run1.mzXML".
				for(int j = 0; j < tempFiles.length; j++)
				{
					if(filePath.contains("(" + tempFiles[j].toString() + ")"))
					{
						// Files the file only when the source belongs to a group; if not, it does
						// nothing and the branches below decide.
						setSourceNameList(sourceName, tempFiles[j]);
						int groupIndex = getGroupIndexFromSource(sourceName);
						// A source that belongs to no group is held pending only with manual
						// grouping checked. New pending files are inserted at the front of all
						// three parallel add lists so they stay aligned.
						if(groupIndex < 0 && jCheckBox_ManualGrouping.isSelected())
						{
							browseFiles.remove(tempFiles[j]);
							curSelectedFileNames.add(tempFiles[j].toString());
							if(!addFiles.contains(tempFiles[j]))
							{
								addFiles.add(0, tempFiles[j]);
								addFileNames.add(0, tempFiles[j].toString());
								addSourceNames.add(0, sourceName);
								iNumAdded++;
							}
						}
						else if(groupIndex >= 0)
						{
							iNumAdded++;
						}
						break;
					}
				}
			}
			// Example: one entry "S9 (/d/x.mzXML)" is selected, S9 belongs to no group and manual
			// grouping is off, so iNumAdded stays 0. The alert is shown and the lists are not
			// refreshed.
			if(curSelectedFileSize > 0 && iNumAdded == 0)
			{
				JOptionPane.showMessageDialog(this,
						"<html>DaltaVio attempted to auto-assign your RAW files but the peak list file names must not match.<br><br>"
								+ "Try checking the manual grouping option below and adding again. You can then manually<br>"
								+ "assign RAW files to source file names.</html>",
						"Alert", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Rebuilds the right-hand list and reselects the rows just added.
			createGroupList();
			jList_groupFiles.setSelectedIndices(getGroupIndices());
			updateBrowseList();
			jButton_Add.setEnabled(browseFiles.size() > 0);
			jButton_Remove.setEnabled(hasFileInGroup());
			getNextButton().setEnabled(hasFileInGroup());
		}
	}
	/**
	 * Each selected row of the group list goes back to the browse list. The row's text decides
	 * which of four cases applies: a pending entry, a whole group, a whole source, or a single
	 * file.
	 */
	private void removeParsingFiles()
	{
		if(jButton_Remove.isEnabled())
		{
			String filePath = "";
			int index = -1;
			curSelectedFileSize = 0;
			curSelectedFileNames.clear();
			for(int i = 0; i < jList_groupFiles.getSelectedValues().length; i++)
			{
				// Trimming removes the tree indentation that curFileGroups adds, so the row text
				// can be compared with plain names.
				filePath = jList_groupFiles.getSelectedValues()[i].toString().trim();
				// Case 1: a pending "source (file)" row. The entry leaves all three add lists at
				// the same index, keeping them parallel.
				index = addFileNames.indexOf(getResultName(filePath));
				if(index >= 0)
				{
					curSelectedFileNames.add(addFileNames.remove(index));
					addSourceNames.remove(index);
					browseFiles.add(0, addFiles.remove(index));
				}
				else
				{
					// Case 2: a group name row. Every file under each of the group's sources goes
					// back to the browse list, and the group's file and type lists are emptied.
					index = usedGroupNameList.indexOf(filePath);
					if(index >= 0)
					{
						int groupIndex = getGroupIndex(filePath);
						// A group without sources has nothing to remove.
						if(groupIndex < 0 || groupSourceList[groupIndex].isEmpty()) continue;
						int srcIndex = 0;
						for(Iterator itr = groupSourceList[groupIndex].iterator(); itr.hasNext();)
						{
							String srcName = itr.next().toString();
							if((srcIndex = sourceNameList.indexOf(srcName)) >= 0)
							{
								ArrayList tempList = (ArrayList) source2FileList.get(srcIndex);
								while(!tempList.isEmpty())
								{
									String sFilePath = tempList.get(0).toString();
									curSelectedFileNames.add(sFilePath);
									browseFiles.add(0, tempList.remove(0));
									curSelectedFileSize++;
									// The file's local source loses its mapping, so adding the
									// file again does not resolve it automatically.
									if(localSourceName2globalSourceNameTable.containsKey(resultName2sourceNameTable.get(sFilePath)))
									{
										localSourceName2globalSourceNameTable.remove(resultName2sourceNameTable.get(sFilePath));
									}
								}
							}
						}
						groupFileList[groupIndex].clear();
						groupInstrumentResultTypeList[groupIndex].clear();
					}
					else if((index = sourceNameList.indexOf(filePath)) >= 0)
					{
						// Case 3: a source name row. For each file, its result type is removed at
						// the file's position in the group list before the file itself is removed,
						// so the two lists stay aligned.
						int groupIndex = getGroupIndexFromSource(filePath);
						ArrayList tempList = (ArrayList) source2FileList.get(index);
						while(!tempList.isEmpty())
						{
							String sFilePath = tempList.get(0).toString();
							groupInstrumentResultTypeList[groupIndex].remove(groupFileList[groupIndex].indexOf(tempList.get(0)));
							groupFileList[groupIndex].remove(tempList.get(0));
							curSelectedFileNames.add(sFilePath);
							if(localSourceName2globalSourceNameTable.containsKey(resultName2sourceNameTable.get(sFilePath)))
							{
								localSourceName2globalSourceNameTable.remove(resultName2sourceNameTable.get(sFilePath));
							}
							browseFiles.add(0, tempList.remove(0));
						}
					}
					else if(!usedGroupNameList.isEmpty())
					{
						// Case 4: a single file row. Used groups are searched in order and the
						// first group holding the file loses it, along with its type and its entry
						// in its source list.
						for(Iterator itr = usedGroupNameList.iterator(); itr.hasNext();)
						{
							String gpName = (String) itr.next();
							int groupIndex = getGroupIndex(gpName);
							int fileIndex = getFileIndex(groupIndex, filePath);
							if(fileIndex >= 0)
							{
								groupInstrumentResultTypeList[groupIndex].remove(fileIndex);
								String srcName = getSourceName((File) groupFileList[groupIndex].get(fileIndex));
								curSelectedFileNames.add(groupFileList[groupIndex].get(fileIndex).toString());
								int srcIndex = sourceNameList.indexOf(srcName);
								if(srcIndex >= 0) ((ArrayList) source2FileList.get(srcIndex)).remove(groupFileList[groupIndex]
										.get(fileIndex));
								browseFiles.add(0, groupFileList[groupIndex].remove(fileIndex));
								if(localSourceName2globalSourceNameTable.containsKey(resultName2sourceNameTable.get(filePath)))
								{
									localSourceName2globalSourceNameTable.remove(resultName2sourceNameTable.get(filePath));
								}
								break;
							}
						}
					}
				}
			}
			createGroupList();
			updateBrowseList();
			// Reselects the returned files in the sorted browse list through their "(name)" text.
			jList_selectedFiles.setSelectedIndices(getBrowseIndices());
			jButton_Remove.setEnabled(hasFileInGroup());
			jButton_Add.setEnabled(browseFiles.size() > 0);
			getNextButton().setEnabled(hasFileInGroup());
		}
	}
	/**
	 * Moves selected pending entries to the source chosen in the group combo, along with every
	 * other pending entry that has the same local source.
	 */
	private void assignFilesToSample()
	{
		if(jButton_Assign.isEnabled())
		{
			int indexSelected = 0;
			int fileIndex = -1;
			String strSelected = "";
			curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
			// With manual grouping on, a combo entry such as "G1 : S1" splits into group "G1" and
			// source "S1". A plain group name leaves curSourceName empty, and nothing is moved.
			curGroupName = jComboBox_GroupName.getSelectedItem().toString();
			curSourceName = "";
			// Entries look like "<group> : <source>" when manual grouping is on
			int colonIndex = curGroupName.indexOf(" : ");
			String tempCurGroupName = curGroupName;
			if(colonIndex > 0)
			{
				curGroupName = tempCurGroupName.substring(0, colonIndex).trim();
				curSourceName = tempCurGroupName.substring(colonIndex + 3).trim();
			}
			getGroupIndex(curGroupName);
			curSelectedFileNames.clear();
			// Only rows found in addFileNames move; tree rows for groups, sources or files give a
			// fileIndex of -1 and are skipped.
			if(curSelectedFileSize > 0)
			{
				int index = -1;
				String srcName = "";
				for(int i = 0; i < curSelectedFileSize; i++)
				{
					strSelected = jList_groupFiles.getSelectedValues()[i].toString().trim();
					indexSelected = jList_groupFiles.getSelectedIndices()[i];
					fileIndex = addFileNames.indexOf(getResultName(strSelected));
					srcName = getSourceName(strSelected);
					if(fileIndex >= 0 && !curSourceName.equals(""))
					{
						// The local to global mapping is recorded first, so later Adds of files
						// from the same local source are filed straight into curSourceName.
						localSourceName2globalSourceNameTable.put(srcName, curSourceName);
						index = sourceNameList.indexOf(curSourceName);
						// The file goes into the source list, then the group's file list, with its
						// result type at the same position. After that it leaves the add lists at
						// one index, keeping them parallel.
						if(!((ArrayList) source2FileList.get(index)).contains((File) addFiles.get(fileIndex)))
						{
							((ArrayList) source2FileList.get(index)).add((File) addFiles.get(fileIndex));
							groupFileList[getGroupIndexFromSource(curSourceName)].add((File) addFiles.get(fileIndex));
							groupInstrumentResultTypeList[getGroupIndexFromSource(curSourceName)]
							                              .add(resultName2resultTypeTable.get(((File) addFiles.remove(fileIndex)).toString()));
							curSelectedFileNames.add(addFileNames.remove(fileIndex));
							addSourceNames.remove(fileIndex);
						}
						// Move the remaining files of the same local source as well
						for(int j = addSourceNames.indexOf(srcName); j >= 0; j = addSourceNames.indexOf(srcName))
						{
							// indexOf is evaluated again after each removal, and every pass
							// removes one entry from addSourceNames, so the loop ends. Example:
							// pending sources [L1, L1, L2], first L1 assigned to "G1 : S1": the
							// second L1 follows, L2 stays.
							if(!((ArrayList) source2FileList.get(index)).contains((File) addFiles.get(j)))
							{
								((ArrayList) source2FileList.get(index)).add((File) addFiles.get(j));
								groupFileList[getGroupIndexFromSource(curSourceName)].add((File) addFiles.get(j));
								groupInstrumentResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable
										.get(((File) addFiles.remove(j)).toString()));
								curSelectedFileNames.add(addFileNames.remove(j));
								addSourceNames.remove(j);
							}
							else
							{
								// A file the source already holds is only dropped from the pending
								// lists.
								addFiles.remove(j);
								curSelectedFileNames.add(addFileNames.remove(j));
								addSourceNames.remove(j);
							}
						}
					}
				}
			}
			createGroupList();
			jList_groupFiles.setSelectedIndices(getGroupIndices());
			// Rebuilding the combo replaces its model, so the chosen entry is selected again from
			// the text saved before splitting.
			createGroupNamesNSourceNames();
			jComboBox_GroupName.setSelectedItem(tempCurGroupName);
		}
		// Button states are recomputed even when Assign was disabled and nothing moved.
		jButton_Add.setEnabled(browseFiles.size() > 0);
		jButton_Remove.setEnabled(addFiles.size() > 0 || curFileGroups().size() > 0);
		jButton_Assign.setEnabled((addFiles.size() > 0 || curFileGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex() >= 0);
		getNextButton().setEnabled(hasFileInGroup());
	}
	/**
	 * Enables or disables the group combo and Assign to match the check box, without rebuilding
	 * the combo.
	 */
	private void manualGroupFiles()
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
	/**
	 * True once any group holds a file; Next and Remove depend on this.
	 */
	public boolean hasFileInGroup()
	{
		for(int i = 0; i < groupFileList.length; i++)
		{
			if(!groupFileList[i].isEmpty()) return true;
		}
		return false;
	}
	/**
	 * False when any source has no files assigned; with no sources at all the result is true.
	 */
	public boolean isInputValid()
	{
		for(Iterator itr = source2FileList.iterator(); itr.hasNext();)
		{
			ArrayList tList = (ArrayList) itr.next();
			if(tList.isEmpty()) return false;
		}
		return true;
	}
	/**
	 * Question text for the same condition isInputValid reports: a source without instrument
	 * files.
	 */
	public String getMessage()
	{
        return ("Some source files have no instrument files assigned to them.\nDo you want to ignore them and continue to next page?\n");
	}
	/**
	 * Writes this page's state back to the settings: the file type, the per-group file and type
	 * lists, a flat per-file list, the source mapping and the folder.
	 */
	public void update()
	{
		proteomeUserSettings.setInstrumentFileType(getInstrumentFileType(), blnIsMSMS);
		// Allocates one file list and one type list per group; the addAll calls below fill them in
		// group order.
		proteomeUserSettings.initInstrumentFileList(groupFileList.length, blnIsMSMS);
		for(int i = 0; i < groupFileList.length; i++)
		{
			proteomeUserSettings.getInstrumentFileList(i, blnIsMSMS).addAll(groupFileList[i]);
			proteomeUserSettings.getInstrumentResultTypeList(i, blnIsMSMS).addAll(groupInstrumentResultTypeList[i]);
		}
		// Builds the flat per-file lists as well, for code that reads files without group
		// structure.
		setInstrumentFiles();
		// The working table itself is stored, so later edits on this page share it with the
		// settings.
		proteomeUserSettings.setHtLocalSource2GlobalSource(localSourceName2globalSourceNameTable);
		proteomeUserSettings.setTempDir(tempDir);
		FileLogger.getLogger().log(Level.INFO, "update invoted");
	}
	/**
	 * Flattens the assignments into five lists that match one entry per file, walking sources in
	 * sourceNameList order and skipping sources that belong to no group.
	 */
	private void setInstrumentFiles()
	{
		ArrayList instrumentFileList = new ArrayList();
		ArrayList instrumentResultTypeList = new ArrayList();
		ArrayList instrumentSourceNameList = new ArrayList();
		ArrayList instrumentSampleNameList = new ArrayList();
		ArrayList instrumentReplicateNumberList = new ArrayList();
		for(int j = 0; j < sourceNameList.size(); j++)
		{
			String sourceName = sourceNameList.get(j).toString();
			int groupIndex = getGroupIndexFromSource(sourceName);
			if(groupIndex >= 0)
			{
				String sampleName = getSampleName(groupIndex);
				String replicateNumber = getReplicateNumber(groupIndex);
				for(Iterator itr = ((ArrayList) source2FileList.get(j)).iterator(); itr.hasNext();)
				{
					File tempFile = (File) itr.next();
					// The type is read at the file's position in the group's file list, which
					// relies on the two group lists being kept in step by every add and remove.
					String resultType = (String) groupInstrumentResultTypeList[groupIndex].get(groupFileList[groupIndex].indexOf(tempFile));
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
	 * Text before the last ":rep" of the group name, e.g. "Liver :rep2" gives "Liver". A name
	 * without ":rep", or starting with it, is returned whole.
	 */
	private String getSampleName(int _groupIndex)
	{
		int index = groupNames[_groupIndex].lastIndexOf(":rep");
		if(index > 0)
		{
			return groupNames[_groupIndex].substring(0, index).trim();
		}
		else
		{
			return groupNames[_groupIndex];
		}
	}
	private String getReplicateNumber(int _groupIndex)
	{
		int index = groupNames[_groupIndex].lastIndexOf(":rep");
		if(index > 0)
		{
			// Text after the colon, e.g. "Liver :rep2" gives "rep2". Without a ":rep" past
			// position 0 the whole group name is returned, the same as getSampleName.
			return groupNames[_groupIndex].substring(index + 1).trim();
		}
		else
		{
			return groupNames[_groupIndex];
		}
	}

	public String getName()
	{
		return "SelectMSMSFileForParsing";
	}
	/**
	 * The page is shown only when label-free instrument intensity or instrument MS/MS is turned on
	 * in the settings.
	 */
	@Override
	public boolean skipLCMSMS()
	{
		if(proteomeUserSettings.isUseLabelFreeInstrumentIntensity() || proteomeUserSettings.isUseInstrumentMSMS()) return false;
		return true;
	}
	/**
	 * Opens a modal chooser at tempDir that accepts files and directories; only the cancel result
	 * yields null.
	 */
	private JFileChooser getFileChooser(String _instrumentFileType, boolean _blnMulti)
	{
		JFileChooser fileChooser = new JFileChooser(tempDir);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fileChooser.setMultiSelectionEnabled(_blnMulti);
		int result = fileChooser.showOpenDialog(this);
		if(result == JFileChooser.CANCEL_OPTION) return null;
		return fileChooser;
	}
	/**
	 * Keeps only files whose name fits the current instrument type; a chosen directory contributes
	 * its direct children, not deeper levels.
	 */
	private ArrayList getSelectedFiles(File[] _selectedFiles)
	{
		ArrayList files = new ArrayList();
		for(int i = 0; i < _selectedFiles.length; i++)
		{
			File f = _selectedFiles[i];
			if(f.isDirectory())
			{
				File[] fList = f.listFiles();
				for(int j = 0; j < fList.length; j++)
				{
					if(isRightFile(fList[j])) files.add(fList[j]);
				}
			}
			else if(isRightFile(f)) files.add(f); 
		}
		return files;
	}
	private ArrayList getSelectedDirectories(File[] _selectedDirectories)
	{
		ArrayList files = new ArrayList();
		for(int i = 0; i < _selectedDirectories.length; i++)
		{
			File f = _selectedDirectories[i];
			if(f.isDirectory())
			{
				//check the params files: sequest.params first, otherwise any other .params file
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
						files.add(f);
					}
					else
					{
						FileLogger.getLogger().log(Level.SEVERE, "The .params file not found in directory: " + f.getAbsolutePath());
						@SuppressWarnings("unused")
						JOptionPane jOptionPaneMemo = new JOptionPane();
						JOptionPane.showMessageDialog(null, "The .params file not found in directory:\n" + f.getAbsolutePath(), "Alert",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		return files;
	}
	private File getParamsFile(File _dir)
	{
		File[] fList = _dir.listFiles(new FilenameFilter(){
			@Override
			public boolean accept(File dir, String name)
			{
				if(name.endsWith(".params"))
				{
					return true;
				}
				else return false;
			}
		});
		for(int j = 0; j < fList.length; j++)
		{
			if(fList[j].getName().endsWith(".params")) return fList[j];
		}
		return null;
	}
	private boolean isRightFile(File _file)
	{
		// Case-insensitive substring test on the file name, e.g. "run1.MzXml" passes when the type
		// is ".mzXML". Any other type accepts no file.
		if(proteomeUserSettings.getIntrumentFileType(blnIsMSMS).equals(".mzXML") && _file.getName().toUpperCase().contains(".MZXML"))
		{
			return true;
		}
		if(proteomeUserSettings.getIntrumentFileType(blnIsMSMS).equals(".mzML") && _file.getName().toUpperCase().contains(".MZML"))
		{
			return true;
		}
		return false;
	}
	/**
	 * Finds browse rows containing "(name)" for any name in curSelectedFileNames; the list is
	 * sorted, so rows are matched by text, not by position.
	 */
	private int[] getBrowseIndices()
	{
		String strLine = "";
		ArrayList indicesList = new ArrayList();
		for(int i = 0; i < tempSourceNResult.length; i++)
		{
			strLine = tempSourceNResult[i].trim();
			for(int j = 0; j < curSelectedFileNames.size(); j++)
			{
				if(strLine.contains("(" + curSelectedFileNames.get(j).toString() + ")"))
				{
					indicesList.add(new Integer(i));
					break;
				}
			}
		}
		int[] indices = new int[indicesList.size()];
		for(int j = 0; j < indicesList.size(); j++)
		{
			indices[j] = ((Integer) indicesList.get(j)).intValue();
		}
		return indices;
	}
	/**
	 * Finds rows of the group list that show a name in curSelectedFileNames, for reselection after
	 * Add or Assign.
	 */
	private int[] getGroupIndices()
	{
		String strLine = "";
		ArrayList indicesList = new ArrayList();
		for(int i = 0; i < groupFileNames.length; i++)
		{
			strLine = groupFileNames[i];
			for(int j = 0; j < curSelectedFileNames.size(); j++)
			{
				// Rows with parentheses are pending "source (file)" entries and match on "(name)";
				// tree rows are trimmed and must equal the name.
				if(strLine.contains("(") && strLine.contains(")"))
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
		for(int j = 0; j < indicesList.size(); j++)
		{
			indices[j] = ((Integer) indicesList.get(j)).intValue();
		}
		return indices;
	}
	/**
	 * Shows pending entries as "source (file)" rows first, followed by the tree from
	 * curFileGroups; groupFileNames backs the list model.
	 */
	private void createGroupList()
	{
		ArrayList tempList = new ArrayList();
		for(int i = 0; i < addFileNames.size(); i++)
		{
			tempList.add(addSourceNames.get(i).toString() + " (" + addFileNames.get(i).toString() + ")");
		}
		tempList.addAll(curFileGroups());
		groupFileNames = new String[tempList.size()];
		tempList.toArray(groupFileNames);
		jList_groupFiles.setModel(new AbstractListModel(){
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
	/**
	 * Fills the browse list from browseFiles. The settings' proteome object parses the files into
	 * two lists, a source name and an instrument file name per file, which are paired into "source
	 * (result)" rows.
	 */
	private void createBrowseList()
	{
		ArrayList<String> alNormalSourceFileNames = new ArrayList<String>();
		ArrayList<String> alNormalInstrumentFileNames = new ArrayList<String>();
		proteomeUserSettings.getDaltaVioProteome().parseInstrumentSourceFileNames(browseFiles, this.getInstrumentFileType(),
				alNormalSourceFileNames, alNormalInstrumentFileNames);
		tempSourceNResult = new String[browseFiles.size()];
		Iterator sourceItr = alNormalSourceFileNames.iterator();
		Iterator resultItr = alNormalInstrumentFileNames.iterator();
		String resultName = "";
		String sourceName = "";
		String resultType = this.getInstrumentFileType();
		// The loop runs while source names remain, taking one result name for each.
		for(int i = 0; sourceItr.hasNext(); i++)
		{
			resultName = resultItr.next().toString();
			sourceName = sourceItr.next().toString();
			tempSourceNResult[i] = sourceName + " (" + resultName + ")";
			// These tables let later steps recover a file's result type and its source from the
			// result name alone.
			resultName2resultTypeTable.put(resultName, resultType);
			resultName2sourceNameTable.put(resultName, sourceName);
		}
		for(int j = 0; j < browseFiles.size(); j++)
		{
			browseFile2resultTypeTable.put(browseFiles.get(j), proteomeUserSettings.getResultFileType(resultType));
		}
		// tempFiles is the array that addParsingFiles searches for the File behind a row.
		tempFiles = new File[browseFiles.size()];
		browseFiles.toArray(tempFiles);
		jList_selectedFiles.setModel(new AbstractListModel(){
			public int getSize()
			{
				return tempSourceNResult.length;
			}
			public Object getElementAt(int i)
			{
				return tempSourceNResult[i].toString();
			}
		});
		// Everything starts selected, so Add takes every browsed file unless the user narrows the
		// selection.
		jList_selectedFiles.setSelectionInterval(0, browseFiles.size() - 1);
	}
	/**
	 * Rebuilds the browse list from the files still in browseFiles. Each file's source is read
	 * from resultName2sourceNameTable, which createBrowseList filled when the file was browsed.
	 */
	private void updateBrowseList()
	{
		String resultName = "";
		String sourceName = "";
		ArrayList tempStringList = new ArrayList();
		for(int i = 0; i < browseFiles.size(); i++)
		{
			resultName = proteomeUserSettings.getDaltaVioProteome().parseInstrumentFileName((File) browseFiles.get(i),
					getInstrumentFileType());
			sourceName = (String) resultName2sourceNameTable.get(resultName);
			tempStringList.add(sourceName + " (" + resultName + ")");
		}
		// Sorting changes the row order away from browseFiles order; rows and files are matched
		// later by their "(name)" text.
		Collections.sort(tempStringList);
		tempFiles = new File[browseFiles.size()];
		browseFiles.toArray(tempFiles);
		tempSourceNResult = new String[tempStringList.size()];
		tempStringList.toArray(tempSourceNResult);
		jList_selectedFiles.setModel(new AbstractListModel(){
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
	 * Allocates the four group arrays, all indexed like the settings group name list, and gives
	 * each group empty file and type lists.
	 */
	private void createGroupNames()
	{
		int size = proteomeUserSettings.getGroupNameList().length;
		groupNames = new String[size];
		groupFileList = new ArrayList[size];
		groupInstrumentResultTypeList = new ArrayList[size];
		groupSourceList = new ArrayList[size];
		for(int i = 0; i < size; i++)
		{
			groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
			groupFileList[i] = new ArrayList();
			groupInstrumentResultTypeList[i] = new ArrayList();
			groupSourceList[i] = new ArrayList();
			groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));

			String srcName = "";
			for(int j = 0; j < groupSourceList[i].size(); j++)
			{
				srcName = (String) groupSourceList[i].get(j);
				// sourceNameList and source2FileList are not cleared here. A source already listed
				// keeps its file list, and a new one is inserted at index 0 in both lists so they
				// stay parallel.
				if(!sourceNameList.contains(srcName))
				{
					sourceNameList.add(0, srcName);

					ArrayList tempList = new ArrayList();
					source2FileList.add(0, tempList);
				}
			}
		}
		FileLogger.getLogger().log(Level.INFO, "Created Group Size = " + size);
	}
	/**
	 * With manual grouping on, the combo lists one "group : source" entry per source of each used
	 * group, e.g. group "G1" with sources S1 and S2 gives "G1 : S1" and "G1 : S2". With it off,
	 * the combo shows plain group names and is disabled.
	 */
	private void createGroupNamesNSourceNames()
	{
		if(jCheckBox_ManualGrouping.isSelected())
		{
			jComboBox_GroupName.setEnabled(true);
			jButton_Assign.setEnabled(true);
			String gpName = "";
			String srcName = "";
			ArrayList names = new ArrayList();
			// Entries follow groupNames order, whatever the order of usedGroupNameList.
			for(int i = 0; i < groupNames.length; i++)
			{
				for(int j = 0; j < usedGroupNameList.size(); j++)
				{
					gpName = usedGroupNameList.get(j).toString();
					if(groupNames[i].equals(gpName))
					{
						if(groupSourceList[i] != null)
						{
							for(int k = 0; k < groupSourceList[i].size(); k++)
							{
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
		}
		else
		{
			jComboBox_GroupName.setModel(new DefaultComboBoxModel(groupNames));
			jComboBox_GroupName.setEnabled(false);
			jButton_Assign.setEnabled(false);
		}
	}
	/**
	 * Builds the text tree for the group list: each group name, then its sources indented by three
	 * spaces, and under each source its files indented by six.
	 */
	private ArrayList curFileGroups()
	{
		String gpName = "";
		String srcName = "";
		ArrayList curFileGroups = new ArrayList();
		for(int j = 0; j < groupNames.length; j++)
		{
			gpName = groupNames[j];
			curFileGroups.add(gpName);
			if(groupSourceList[j] != null)
			{
				for(int k = 0; k < groupSourceList[j].size(); k++)
				{
					srcName = groupSourceList[j].get(k).toString();
					curFileGroups.add("   " + srcName);
					int index = sourceNameList.indexOf(srcName);
					if(index >= 0)
					{
						ArrayList tempFileList = (ArrayList) source2FileList.get(index);
						for(int m = 0; m < tempFileList.size(); m++)
						{
							curFileGroups.add("      " + tempFileList.get(m).toString());
						}
					}
				}
			}
			else FileLogger.getLogger().log(Level.SEVERE, "groupSourceList[j] = null");
		}
		return curFileGroups;
	}
	/**
	 * Index of the first group named exactly so, or -1.
	 */
	private int getGroupIndex(String _groupName)
	{
		for(int j = 0; j < groupNames.length; j++)
		{
			if(groupNames[j].equals(_groupName)) return j;
		}
		return -1;
	}
	/**
	 * Index of the first group whose source list holds the name, or -1; a source shared by several
	 * groups resolves to the first one.
	 */
	private int getGroupIndexFromSource(String _srcName)
	{
		for(int i = 0; i < groupSourceList.length; i++)
		{
			if(groupSourceList[i] != null)
			{
				for(Iterator itr = groupSourceList[i].iterator(); itr.hasNext();)
				{
					if(itr.next().toString().equals(_srcName))
					{
						return i;
					}
				}
			}
		}
		return -1;
	}
	/**
	 * Position of the file in the group's file list whose text equals the given name, or -1.
	 */
	private int getFileIndex(int _fileGroupIndex, String _fileName)
	{
		int fileIndex = -1;
		if(!groupFileList[_fileGroupIndex].isEmpty())
		{
			for(Iterator itr = groupFileList[_fileGroupIndex].iterator(); itr.hasNext();)
			{
				fileIndex++;
				if(itr.next().toString().equals(_fileName))
				{
					return fileIndex;
				}
			}
		}
		return -1;
	}
	private int getSourceIndex(int _sourceGroupIndex, String _srcName)
	{
		int sourceIndex = -1;
		if(!groupSourceList[_sourceGroupIndex].isEmpty())
		{
			for(Iterator itr = groupSourceList[_sourceGroupIndex].iterator(); itr.hasNext();)
			{
				sourceIndex++;
				if(itr.next().toString().equals(_srcName))
				{
					return sourceIndex;
				}
			}
		}
		return -1;
	}
	/**
	 * Name of the source whose file list holds the file, or "" when no source holds it.
	 */
	private String getSourceName(File _resultFile)
	{
		String sourceName = "";
		loop: for(int i = 0; i < source2FileList.size(); i++)
		{
			for(Iterator itr = ((ArrayList) source2FileList.get(i)).iterator(); itr.hasNext();)
			{
				if(itr.next().equals(_resultFile))
				{
					sourceName = (String) sourceNameList.get(i);
					break loop;
				}
			}
		}
		return sourceName;
	}
	/**
	 * Moves the group name to the front of the list without duplicating it.
	 */
	private void setUsedGroupNameList(String _curGroupName)
	{
		if(usedGroupNameList.contains(_curGroupName)) usedGroupNameList.remove(_curGroupName);
		usedGroupNameList.add(0, _curGroupName);
	}
	/**
	 * Files a result into the group that owns its source, and does nothing when no group does. A
	 * file the group already holds is not added again, but its name is still recorded for
	 * reselection.
	 */
	private void setSourceNameList(String _curSourceName, File _curResultFile)
	{
		int groupIndex = getGroupIndexFromSource(_curSourceName);
		if(groupIndex >= 0)
		{
			browseFiles.remove(_curResultFile);
			setUsedGroupNameList(groupNames[groupIndex]);
			if(!groupFileList[groupIndex].contains(_curResultFile))
			{
				groupFileList[groupIndex].add(_curResultFile);
				groupInstrumentResultTypeList[groupIndex].add(resultName2resultTypeTable.get(_curResultFile.toString()));
				// A source not listed yet is inserted at index 0 with a new file list, keeping
				// sourceNameList and source2FileList parallel.
				if(!sourceNameList.contains(_curSourceName))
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
					{
						((ArrayList) source2FileList.get(index)).add(_curResultFile);
					}
				}
			}
			curSelectedFileNames.add(_curResultFile.toString());
		}
	}
	/**
	 * Text before the first " (", e.g. "S1 (/d/run1.mzXML)" gives "S1"; text without " (" gives
	 * "".
	 */
	private String getSourceName(String _sNrPath)
	{
		int sourceIndex = _sNrPath.indexOf(" (");
		if(sourceIndex >= 0) return _sNrPath.substring(0, sourceIndex);
		return "";
	}
	/**
	 * Text between the first " (" and the last ")", e.g. "S1 (/d/run1.mzXML)" gives
	 * "/d/run1.mzXML"; "" when either mark is missing.
	 */
	private String getResultName(String _sNrPath)
	{
		int sourceIndex = _sNrPath.indexOf(" (");
		int resultIndex = _sNrPath.lastIndexOf(")");
		if(sourceIndex >= 0 && resultIndex >= 0) return _sNrPath.substring(sourceIndex + 2, resultIndex);
		return "";
	}
	/**
	 * Converts the combo label into the extension used in the settings and by isRightFile.
	 */
	private String getInstrumentFileType()
	{
		String fType = jComboBox_InstrumentFileType.getSelectedItem().toString().trim();
		if(fType.equals("mzXML(.mzXML)")) return ".mzXML";
		if(fType.equals("mzML(.mzML)")) return ".mzML";
		return "INSTRUMENT_FILE_TYPE_UNKNOWN";
	}
	/**
	 * The reverse of getInstrumentFileType; any other value leaves the combo selection unchanged.
	 */
	private void setInstrumentFileType(String _instrumFileType)
	{
		if(_instrumFileType.equals(".mzXML")) jComboBox_InstrumentFileType.setSelectedItem("mzXML(.mzXML)");
		else if(_instrumFileType.equals(".mzML")) jComboBox_InstrumentFileType.setSelectedItem("mzML(.mzML)");
	}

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
	/**
	 * Result name to the instrument type selected when the file was browsed; read when a file
	 * joins a group.
	 */
	private Hashtable resultName2resultTypeTable = new Hashtable();
	/**
	 * Result name to the source name parsed for it; used to rebuild browse rows and to find
	 * mapping entries to drop on Remove.
	 */
	private Hashtable resultName2sourceNameTable = new Hashtable();
	private Hashtable browseFile2resultTypeTable = new Hashtable();
	/**
	 * One file list per source, at the same index as the source in sourceNameList.
	 */
	private ArrayList source2FileList = new ArrayList();
	private ArrayList sourceNameList = new ArrayList();
	private int curSelectedFileSize = 0;
	/**
	 * Names of files moved by the last action, used to reselect their rows.
	 */
	private ArrayList curSelectedFileNames = new ArrayList();
	private String curGroupName;
	private String curSourceName;
	/**
	 * Groups that have received files, most recent first.
	 */
	private ArrayList usedGroupNameList = new ArrayList();
	/**
	 * Per-group source names, file lists and result type lists, all indexed like groupNames; for
	 * each group, file i and type i belong together.
	 */
	private ArrayList groupSourceList[];
	private ArrayList groupFileList[];
	private ArrayList groupInstrumentResultTypeList[];
	private String groupNames[];
	/**
	 * Files browsed but not yet added; Remove puts files back at the front.
	 */
	private ArrayList browseFiles = new ArrayList();
	/**
	 * Pending files held for manual assignment, with display names and source names at the same
	 * indexes.
	 */
	private ArrayList addFiles = new ArrayList();
	private ArrayList addFileNames = new ArrayList();
	private ArrayList addSourceNames = new ArrayList();
	/**
	 * Rows of the browse list and the File array searched by addParsingFiles.
	 */
	private String[] tempSourceNResult;
	private File[] tempFiles;
	private String[] groupFileNames;
	/**
	 * Folder where the chooser opens; loaded from the settings and saved back by update.
	 */
	private File tempDir;
	private ProteomeUserSettings proteomeUserSettings;
}
