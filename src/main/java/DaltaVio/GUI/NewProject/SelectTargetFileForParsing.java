/*
 * Drives one wizard page where the user gathers search-result files and sorts them into named
 * sample groups before parsing. Browse fills a list of "source (result)" lines from the chosen
 * files or folders, Add moves selected lines either into a pending list or, in individual mode,
 * straight into the next free sample, and Assign and Remove move pending files, whole sources or
 * whole groups between groups and back. Group contents live in arrays indexed by position in
 * groupNames, and sources in two parallel lists. applyUserSettings loads this state from the
 * shared settings object, and update writes it back as per-group lists plus flat per-file target
 * lists.
 */
package DaltaVio.GUI.NewProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;
import com.lantarel.jwizardcomponent.DefaultJWizardComponents;
import com.apticraft.product.data.MSGBundle;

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
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * All page state is held in instance fields, and every button handler ends by rebuilding the list
 * models and resetting the enabled state of Add, Remove, Assign and the wizard's Next button.
 */
public class SelectTargetFileForParsing extends LabelPanel{
    
    /**
     * Set once the TallaZo prompt has run, so that choosing TallaZo again does not ask a second
     * time.
     */
    boolean bAsked;
    /**
     * Set once the Sequest(.sqt) prompt has run, so that choosing that type again does not ask a
     * second time.
     */
    boolean itsIsSqtMessageAlreadyShown = false;
    /**
     * Used only by the Sequest(.sqt) prompt, which runs the wizard's cancel action when the user
     * declines.
     */
    private DefaultJWizardComponents itsDefaultJWizardComponents;
    
    /**
     * createGroupNames must run before initComponents, because initComponents builds the sample
     * combo box from groupNames. createGroupNames leaves the Assign button, combo box and label
     * alone while they still hold null at that point.
     */
    public SelectTargetFileForParsing(ProteomeUserSettings _pUserSettings, DefaultJWizardComponents theDefaultJWizardComponents) {
        proteomeUserSettings = _pUserSettings;
        createGroupNames();
        initComponents();
        // Replaces the placeholder items that initComponents puts in the type combo box with the
        // real list of result file types.
        jComboBox_ResultFileType.setModel(new DefaultComboBoxModel(DaltaVioConstants.INPUT_RESULT_FILE_TYPES));
        bAsked = false;
        // Both prompt flags are cleared after the model swap, so each prompt can run the first
        // time its type is picked on this page.
        itsIsSqtMessageAlreadyShown = false;   
        itsDefaultJWizardComponents = theDefaultJWizardComponents;
    }
    
    
    
    
	/**
	 * Creates every widget, wires its listener and places it with GroupLayout. Add, Remove and
	 * Assign start disabled and are enabled later by the handlers once there is something to move.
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
        jLabel1 = new JLabel();
        jButton_Assign = new JButton();
        jComboBox_GroupName = new JComboBox();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jComboBox_ResultFileType = new JComboBox();
        jCheckBox_ManualGrouping = new JCheckBox();

        setFont(getFont());
        setPreferredSize(new Dimension(688, 448));
        jList_selectedFiles.setFont(jList_selectedFiles.getFont());
        jScrollPane1.setViewportView(jList_selectedFiles);

        jList_groupFiles.setFont(jList_groupFiles.getFont());
        jScrollPane2.setViewportView(jList_groupFiles);

        jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Add.setFont(jButton_Add.getFont().deriveFont(jButton_Add.getFont().getSize()+1f));
        jButton_Add.setText("Add");
        jButton_Add.setBorder(null);
        jButton_Add.setEnabled(false);
        // Both the click and the release are wired, but the work happens in the release handler
        // because the click handlers have empty bodies; the other buttons follow the same pattern.
        jButton_Add.addMouseListener(new MouseAdapter() {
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
        jButton_Remove.setFont(jButton_Remove.getFont().deriveFont(jButton_Remove.getFont().getSize()+1f));
        jButton_Remove.setText("Remove");
        jButton_Remove.setBorder(null);
        jButton_Remove.setEnabled(false);
        jButton_Remove.addMouseListener(new MouseAdapter() {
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
        jButton_Browse.setFont(jButton_Browse.getFont().deriveFont(jButton_Browse.getFont().getSize()+1f));
        jButton_Browse.setText("Browse");
        jButton_Browse.setBorder(null);
        jButton_Browse.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) 
            {
            	jButton_BrowseMouseClicked(evt);
            }
            public void mouseReleased(MouseEvent evt) 
            {
            	jButton_BrowseMouseReleased(evt);
            }
        });

        jLabel1.setFont(jLabel1.getFont());
        jLabel1.setText("List of Samples ");

        jButton_Assign.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Assign.setFont(jButton_Assign.getFont());
        jButton_Assign.setText("Assign Files to Sample ");
        jButton_Assign.setBorder(null);
        jButton_Assign.setEnabled(false);
        jButton_Assign.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) 
            {
               jButton_AssignMouseClicked(evt);
            }
            public void mouseReleased(MouseEvent evt) 
            {
            	jButton_AssignMouseReleased(evt);
            }
        });

        jComboBox_GroupName.setFont(jComboBox_GroupName.getFont());
        // Reads groupNames, which is why createGroupNames has to run before this method.
        jComboBox_GroupName.setModel(new DefaultComboBoxModel(groupNames));
        // Fixed 28x20 minimum and maximum sizes; the horizontal layout group still lets the combo
        // stretch from 273 up to Short.MAX_VALUE.
        jComboBox_GroupName.setMaximumSize(new Dimension(28, 20));
        jComboBox_GroupName.setMinimumSize(new Dimension(28, 20));
        jComboBox_GroupName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) 
            {
                jComboBox_GroupNameActionPerformed(evt);
            }
        });

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getStyle() | Font.BOLD, jLabel2.getFont().getSize()+3));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Select TARGET Result Files for Parsing");

        jLabel3.setFont(jLabel3.getFont());
        jLabel3.setText(" Available Result Files");

        jLabel4.setFont(jLabel4.getFont());
        jLabel4.setText(" Total Selected Files");

        jLabel5.setFont(jLabel5.getFont());
        jLabel5.setText("Result File Type");

        jComboBox_ResultFileType.setFont(jComboBox_ResultFileType.getFont());
        // The constructor replaces these placeholder items as soon as this method returns.
        jComboBox_ResultFileType.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox_ResultFileType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) 
            {
                jComboBox_ResultFileTypeActionPerformed(evt);
            }
        });

        jCheckBox_ManualGrouping.setFont(new Font("Arial", 0, 11));
        jCheckBox_ManualGrouping.setText("Manually group search results files to source");
        jCheckBox_ManualGrouping.setOpaque(false);
        jCheckBox_ManualGrouping.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) 
            {
                jCheckBox_ManualGroupingActionPerformed(evt);
            }
        });

        // Left column holds the browse list, type combo and Browse button, with Add and Remove
        // beside it; right column holds the group tree, sample combo and Assign button; the title
        // and the grouping check box span the width.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createSequentialGroup()
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                                        .add(jComboBox_ResultFileType, 0, 281, Short.MAX_VALUE)
                                        .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jButton_Remove, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                        .add(jButton_Add, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                                    .add(6, 6, 6))
                                .add(layout.createSequentialGroup()
                                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)))
                            .add(layout.createSequentialGroup()
                                .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)))
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jLabel4, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.LEADING, jScrollPane2, GroupLayout.PREFERRED_SIZE, 273, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jComboBox_GroupName, 0, 273, Short.MAX_VALUE)
                                    .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE))))
                        .add(22, 22, 22))
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 630, GroupLayout.PREFERRED_SIZE)
                    .add(jCheckBox_ManualGrouping, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Vertically, the two 224-pixel lists share a row, and Add and Remove are placed 96 and
        // then 34 pixels down beside them.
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
                            .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
                            .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(96, 96, 96)
                        .add(jButton_Add, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                        .add(34, 34, 34)
                        .add(jButton_Remove, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jComboBox_ResultFileType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jComboBox_GroupName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jCheckBox_ManualGrouping)
                .add(21, 21, 21))
        );
    }

    private void jButton_AssignMouseClicked(MouseEvent evt) {

    }

    private void jComboBox_GroupNameActionPerformed(ActionEvent evt) {
        // Assign is usable only when something is pending or already grouped, and a target entry
        // is selected in the combo.
        jButton_Assign.setEnabled((addFiles.size()>0||curFileGroups().size()>0) && jComboBox_GroupName.getSelectedIndex() >= 0);
    }

    private void jButton_RemoveMouseClicked(MouseEvent evt) {

    }

    private void jButton_AddMouseClicked(MouseEvent evt) {

    }

    private void jButton_BrowseMouseClicked(MouseEvent evt) {

    }

    /**
     * Stores the new type in the settings at once, because isRightFile and browseParsingFiles read
     * the type from there and not from the combo.
     */
    private void jComboBox_ResultFileTypeActionPerformed(ActionEvent evt) {
		String strType = jComboBox_ResultFileType.getSelectedItem().toString();
		proteomeUserSettings.setResultFileType(strType);
		// Prompts about mzXML files at most once per page instance, the first time TallaZo is
		// selected.
		if (!bAsked && strType.equals("TallaZo(.xml)")) {
			enableInsturmentMSMSIfNecessary();
			bAsked = true;
		}
        
        // The Sequest(.sqt) prompt works the same way with its own flag, so each of the two
        // prompts can appear once per page instance.
        if (!itsIsSqtMessageAlreadyShown && strType.equals("Sequest(.sqt)")) {
            enableInsturmentMSMSIfNecessaryForSQT();
            itsIsSqtMessageAlreadyShown = true;
        }
        
	}

    /**
     * Switches the sample combo between plain group names and a list where each used group is
     * followed by its "group : source" entries.
     */
    private void jCheckBox_ManualGroupingActionPerformed(ActionEvent evt) 
    {
        createGroupNamesNSourceNames();
    }
    
    private void jButton_BrowseMouseReleased(MouseEvent evt) 
    {
		browseParsingFiles();
	}

	private void jButton_AddMouseReleased(MouseEvent evt) 
	{
		addParsingFiles();
	}

	private void jButton_AssignMouseReleased(MouseEvent evt) 
	{
		assignFilesToSample();
	}

	private void jButton_RemoveMouseReleased(MouseEvent evt) 
	{
		removeParsingFiles();
	}

	/**
	 * Rebuilds the page from the settings, for example when the page is shown again.
	 * createGroupNames resets every group array, so the saved groups are copied back in by
	 * matching names against groupNames; a saved name with no match is skipped. Needs at least one
	 * group name, because it selects index 0 in the sample combo.
	 */
	public void applyUserSettings()
	{
		tempDir = proteomeUserSettings.getTempDir();
		jComboBox_ResultFileType.setSelectedItem(proteomeUserSettings.getResultFileType());
		jCheckBox_ManualGrouping.setSelected(false);
		createGroupNames();
		jComboBox_GroupName.setModel(new DefaultComboBoxModel(groupNames));
		jComboBox_GroupName.setSelectedIndex(0);
		// usedGroupNameList is refilled below in saved order, so the first saved group ends up at
		// index 0.
		usedGroupNameList.clear();
		
		// Restore the file, result type and source lists of each saved group
		if (proteomeUserSettings.getGroupNameList() != null) 
		{
			for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) 
			{
				for (int j = 0; j < groupNames.length; j++) 
				{
					if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j]))
					{
						usedGroupNameList.add(groupNames[j]);
						groupFileList[j] = new ArrayList<File>();
						groupFileList[j].addAll(proteomeUserSettings.getTargetFileList(i));
						groupResultTypeList[j] = new ArrayList<String>();
						groupResultTypeList[j].addAll(proteomeUserSettings.getTargetResultTypeList(i));
						groupSourceList[j] = new ArrayList<String>();
						groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
						break;
					}
				}
			}
		}
		
		createGroupList();
		// A clone is taken so that edits on this page reach the settings only when update stores
		// the table.
		localSourceName2globalSourceNameTable = (Hashtable) proteomeUserSettings.getHtLocalSource2GlobalSource().clone();
		
		// Manual grouping is turned on only once; if Assign is already enabled, the pending lists
		// and used sources are left as they are. Emptied used sources are rebuilt below.
		if (!proteomeUserSettings.getUseIndividual() && !jButton_Assign.isEnabled()) 
		{
			jButton_Assign.setEnabled(true);
			jComboBox_GroupName.setEnabled(true);
			jLabel1.setEnabled(true);
			addFiles = new ArrayList<File>();
			addFileNames = new ArrayList<String>();
			addSourceNames = new ArrayList<String>();
			usedSourceNameList.clear();
		}
		
		if (proteomeUserSettings.getUseIndividual())
		{ // disable grouping when individual
			jButton_Assign.setEnabled(false);
			jComboBox_GroupName.setEnabled(false);
			jLabel1.setEnabled(false);
		}
		
		// A page built afresh (or just emptied above) has no used sources: rebuild them from the
		// stored target files, so the restored groups list their files and update keeps them.
		if (usedSourceNameList.isEmpty() && proteomeUserSettings.getGroupNameList() != null)
		{
			// For each stored target file, its source is registered again (new sources are added
			// at the front) and the file is appended to that source's list.
			for (int i = 0; i < proteomeUserSettings.getTargetSourceNameListLength(); i++)
				setUsedSourceNameList(proteomeUserSettings.getTargetSourceName(i), proteomeUserSettings.getTargetFile(i));
			createGroupList();
		}
	}
	
	/**
	 * Next is allowed as soon as any group holds content.
	 */
	public boolean goNext() 
	{
		if (usedGroupNameList.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * In individual mode any filled sample is enough. Otherwise every name in groupNames has to be
	 * in use; for example, with 4 names and 3 used groups this returns false.
	 */
	public boolean isInputValid()
	{
		if (proteomeUserSettings.getUseIndividual())
		{
			if (usedGroupNameList.size() > 0)
				return true;
			else
				return false;
		}
		else
		{
			if (usedGroupNameList.size() > 0 && usedGroupNameList.size() == groupNames.length) 
				return true;
			else
				return false;
		}
	}

	public String getMessage() 
	{
		return "Some samples in sample list have no files assigned to them.\nDo you want to ignore them and continue to next page?\n";
	}

	/**
	 * Writes the page state into the settings. initGroupDataStruct sizes the group storage to the
	 * used groups, and slot i is then filled from the group at position i of usedGroupNameList, so
	 * the most recently touched group is saved first. The lists are appended with addAll to
	 * whatever lists initGroupDataStruct provides.
	 */
	public void update() 
	{
		proteomeUserSettings.setResultFileType(jComboBox_ResultFileType.getSelectedItem().toString());
		proteomeUserSettings.initGroupDataStruct(usedGroupNameList.size());
		for (int i = 0; i < usedGroupNameList.size(); i++) 
		{
			String gpName = (String)usedGroupNameList.get(i);
			proteomeUserSettings.setGroupNameListValue(gpName, i);
			proteomeUserSettings.getTargetFileList(i).addAll(groupFileList[getGroupIndex(gpName)]);
			proteomeUserSettings.getTargetResultTypeList(i).addAll( groupResultTypeList[getGroupIndex(gpName)]);
			proteomeUserSettings.getSourceList(i).addAll(groupSourceList[getGroupIndex(gpName)]);
		}
		// Stores the flattened per-file lists as well as the per-group lists built above.
		setTargetFiles();
		proteomeUserSettings.setHtLocalSource2GlobalSource(localSourceName2globalSourceNameTable);
		proteomeUserSettings.setTempDir(tempDir);
		
		// In individual mode the sample count may have grown in steps of 50 while adding, so it is
		// trimmed to the number of samples actually used.
		if (proteomeUserSettings.getUseIndividual())
			proteomeUserSettings.setSampleNum(usedGroupNameList.size());
		
        FileLogger.getLogger().log(Level.INFO, "update invoked");
	}

	/**
	 * Shows the chooser and replaces the browse list with what was picked. For Sequest(.out) the
	 * picked folders are kept only if they hold a params file; for every other type the picked
	 * files and the files one level inside picked folders are kept only if their extension fits
	 * the type.
	 */
	private void browseParsingFiles() 
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		proteomeUserSettings.getDaltaVioProteome().setNormalParseStep();
		JFileChooser fileChooser = getFileChooser(proteomeUserSettings.getResultFileType(), true);
		// getFileChooser returns null only when the dialog was cancelled; the cursor is restored
		// before returning.
		if (fileChooser == null) {
			setCursor(Cursor.getDefaultCursor());
			return;
		}
		ArrayList newBrowse = new ArrayList();
		if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)")) 
		{
			newBrowse.addAll(getSelectedDirectories(fileChooser.getSelectedFiles()));
		} 
		else 
		{
			newBrowse.addAll(getSelectedFiles(fileChooser.getSelectedFiles()));
		}
		
		// The browse list is replaced, not extended, so entries browsed earlier and not yet added
		// are dropped.
		createBrowseList(newBrowse);
		// The chooser's last folder becomes the start folder for the next browse and is saved to
		// the settings by update.
		tempDir = fileChooser.getCurrentDirectory();
		jButton_Add.setEnabled(browseFiles.size() > 0);
		getNextButton().setEnabled(goNext());
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Moves the selected browse lines in two passes. The first pass counts the sources the
	 * selection would newly bring in, after mapping local source names to global ones, and checks
	 * the running total against the file limit. Only if that passes does the second pass move each
	 * file. Example: with source A already used, a selection from A, A and B raises the count by
	 * 1.
	 */
	private void addParsingFiles() 
	{
		
		if (jButton_Add.isEnabled()) 
		{
			curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;
			curSelectedFileNames.clear();
			
			// count the new sources among the selection
			int requestedFileNum = 0;
            ArrayList newSourceNameList = new ArrayList();
			for (int i = 0; i < curSelectedFileSize; i++) 
			{
                String filePath = jList_selectedFiles.getSelectedValues()[i].toString();
                String sourceName = getSourceName(filePath);
                if (localSourceName2globalSourceNameTable.containsKey(sourceName))
                    sourceName = localSourceName2globalSourceNameTable.get(sourceName).toString();

                // A source is counted once even when several selected files share it.
                if (!usedSourceNameList.contains(sourceName) && !newSourceNameList.contains(sourceName))
                {
                    requestedFileNum++;
                    newSourceNameList.add(sourceName);
                }
			}
			
			// The limit is applied to sources, not files; the total includes sources already
			// counted by earlier adds.
			requestedFileNum += proteomeUserSettings.getNumRequestedFiles();
            FileLogger.getLogger().log(Level.INFO, "Total num of files is about to be added(sourceFiles) = " + requestedFileNum);
            if (proteomeUserSettings.isNumRequestedFilesWithinLimit(requestedFileNum)) 
			{
				// The new total is stored only when it is within the limit.
				proteomeUserSettings.setNumRequestedFiles(requestedFileNum);
                FileLogger.getLogger().log(Level.INFO, "Num requested files(sourceFiles) = " + requestedFileNum);
				for (int i = 0; i < curSelectedFileSize; i++) 
				{
					String filePath = jList_selectedFiles.getSelectedValues()[i].toString();
                    String sourceName = getSourceName(filePath);
                    if (localSourceName2globalSourceNameTable.containsKey(sourceName))
                        sourceName = localSourceName2globalSourceNameTable.get(sourceName).toString();
                    
					for (int j = 0; j < tempFiles.length; j++) 
					{
						// A list line "source (path)" is matched to its file by looking for
						// "(path)" in the line, so the match does not depend on list order.
						if (filePath.contains("(" + tempFiles[j].toString() + ")"))
						{
							browseFiles.remove(tempFiles[j]);
							curSelectedFileNames.add(tempFiles[j].toString());
							
                            // A source already in some group takes the file into that source's
                            // list and that group's lists, unless the source already holds it.
                            if (usedSourceNameList.contains(sourceName)) 
							{
								int index = usedSourceNameList.indexOf(sourceName);
								if (!((ArrayList<File>)source2FileList.get(index)).contains(tempFiles[j]))
                                {
									((ArrayList<File>)source2FileList.get(index)).add(tempFiles[j]);
									groupFileList[getGroupIndexFromSource(sourceName)].add(tempFiles[j]);
									groupResultTypeList[getGroupIndexFromSource(sourceName)].add(resultName2resultTypeTable.get(tempFiles[j].toString()));
                                }
                            }
							else if (proteomeUserSettings.getUseIndividual()) 
							{ 
								// individual grouping: grow the sample list by 50 when it is full
								int curGroupNameIndex = usedGroupNameList.size();
								if (curGroupNameIndex == proteomeUserSettings.getSampleNum()) 
								{
									proteomeUserSettings.setSampleNum(curGroupNameIndex + 50);
									ArrayList names = new ArrayList();
									for (int k = 0; k < proteomeUserSettings.getSampleNum(); k++)
                                    {
										String sampName = "sample" + (k + 1);
										names.add(sampName + " rep1");
									}
									groupNames = new String[names.size()];
									names.toArray(groupNames);
									ArrayList[] tempGroupFileList = new ArrayList[curGroupNameIndex];
									ArrayList[] tempGroupResultTypeList = new ArrayList[curGroupNameIndex];
									ArrayList[] tempGroupSourceList = new ArrayList[curGroupNameIndex];
									for (int k = 0; k < curGroupNameIndex; k++)
                                    {
										tempGroupFileList[k] = groupFileList[k];
										tempGroupResultTypeList[k] = groupResultTypeList[k];
										tempGroupSourceList[k] = groupSourceList[k];
									}

									groupFileList = new ArrayList[names.size()];
									groupResultTypeList = new ArrayList[names.size()];
									groupSourceList = new ArrayList[names.size()];
									for (int k = 0; k < curGroupNameIndex; k++)
                                    {
										groupFileList[k] = tempGroupFileList[k];
										groupResultTypeList[k] = tempGroupResultTypeList[k];
										groupSourceList[k] = tempGroupSourceList[k];
									}

								}

								// each new source goes into the next unused sample
								curGroupName = (String) groupNames[curGroupNameIndex];
								// Must come first: it creates the three group lists that the lines
								// below write into.
								setUsedGroupNameList(curGroupName, curGroupNameIndex);
								setUsedSourceNameList(sourceName, tempFiles[j]);
                                // A source added this way keeps its own name as its global name.
                                localSourceName2globalSourceNameTable.put(sourceName, sourceName);
								groupSourceList[curGroupNameIndex].add(0, sourceName);
								groupFileList[curGroupNameIndex].add(0, tempFiles[j]);
								groupResultTypeList[curGroupNameIndex].add(0, resultName2resultTypeTable.get(tempFiles[j].toString()));
							} 
							else if (!addFiles.contains(tempFiles[j]))
							{
								addFiles.add(0, tempFiles[j]);
								addFileNames.add(0, tempFiles[j].toString());
								addSourceNames.add(0, sourceName);
							}
							// Each selected line maps to at most one file, so the search stops at
							// the first match.
							break;
						}
					}
				}
				createGroupList();
				// Reselects the moved entries by matching them against curSelectedFileNames.
				jList_groupFiles.setSelectedIndices(getGroupIndices());
				updateBrowseList();
				jButton_Add.setEnabled(browseFiles.size() > 0);
				jButton_Remove.setEnabled(addFiles.size() > 0 || curFileGroups().size() > 0);
				jButton_Assign.setEnabled((addFiles.size() > 0 || curFileGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex() >= 0 && !proteomeUserSettings.getUseIndividual());
				getNextButton().setEnabled(goNext());
			}
			else
			{
				// Over the limit nothing is moved and the stored count stays unchanged.
				new JOptionPane();
				JOptionPane.showMessageDialog(this, "Your number of allowed files is " + proteomeUserSettings.getNumAllowedFiles() + ".\n" + "The number of files you just added exceeds the file number limit,\n" + "and they will not be added.", "Alert",JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Handles the four kinds of line that can be selected in the group list: a pending "source
	 * (file)" line, a group name, an indented source name and an indented file path.
	 * removedFileNum counts sources that stop being counted against the file limit, and the stored
	 * total is lowered by it at the end.
	 */
	private void removeParsingFiles() 
	{
		if (jButton_Remove.isEnabled()) 
		{
			curSelectedFileSize = 0;
			curSelectedFileNames.clear();
			int removedFileNum = 0;
			for (int i = 0; i < jList_groupFiles.getSelectedValues().length; i++) 
			{
				// The trim strips the indent that curFileGroups puts in front of source and file
				// lines, so they can be compared with names.
				String filePath = jList_groupFiles.getSelectedValues()[i].toString().trim();
				int index = addFileNames.indexOf(getResultName(filePath));
				if (index >= 0) 
				{
					curSelectedFileNames.add(addFileNames.remove(index));
					Object removedSName = addSourceNames.remove(index);
					browseFiles.add(0,((File) addFiles.remove(index)));
					// A pending line counts only when it was the last pending file of its source.
					if (!addSourceNames.contains(removedSName))
						removedFileNum++;
				}
				else 
				{
					// A whole group is emptied. In individual mode its files go back to the browse
					// list and each source counts as removed; in manual mode they return to the
					// pending lists and are not counted, because they are still waiting to be
					// assigned.
					index = usedGroupNameList.indexOf(filePath);
					if (index >= 0) 
					{	
						int groupIndex = getGroupIndex(filePath);
						if (groupIndex >= 0)
						{
							while (groupSourceList[groupIndex].isEmpty() != true) 
							{
								String srcName = groupSourceList[groupIndex].remove(0).toString();
								int srcIndex = usedSourceNameList.indexOf(srcName);
								if (srcIndex >= 0) 
								{
									ArrayList tempList = (ArrayList) source2FileList.get(srcIndex);
									while (!tempList.isEmpty()) 
									{
										if (proteomeUserSettings.getUseIndividual()) 
										{
											curSelectedFileNames.add(tempList.get(0).toString());
											browseFiles.add(0,((File) tempList.remove(0)));
											curSelectedFileSize++;
										}
										else
										{
											addFiles.add(0, tempList.remove(0));
											addFileNames.add(0, ((File) addFiles.get(0)).toString());
											addSourceNames.add(0, srcName);
											curSelectedFileNames.add(((File) addFiles.get(0)).toString());
											curSelectedFileSize++;
										}
									}
									source2FileList.remove(srcIndex);
									usedSourceNameList.remove(srcIndex);

									if (proteomeUserSettings.getUseIndividual()) 
										removedFileNum++;
								}
							}
							// The group slot is set back to null, the state every unused slot has
							// after createGroupNames.
							groupSourceList[groupIndex] = null;
							groupFileList[groupIndex].clear();
							groupFileList[groupIndex] = null;
							groupResultTypeList[groupIndex].clear();
							groupResultTypeList[groupIndex] = null;
							usedGroupNameList.remove(index);
						}
					}
					else 
					{
						// A source line: the group holding the source loses the source and all of
						// its files, which return to the browse list. The group itself is dropped
						// once it has no sources left.
						index = usedSourceNameList.indexOf(filePath);
						if (index >= 0) 
						{
							if (usedGroupNameList.isEmpty() != true)
							{
								Iterator itr = usedGroupNameList.iterator();

								while (itr.hasNext()) 
								{
									String gpName = (String) itr.next();
									int groupIndex = getGroupIndex(gpName);
									int srcIndex = getSourceIndex(groupIndex, filePath);
									if (srcIndex >= 0) 
									{
										groupSourceList[groupIndex].remove(srcIndex);
										srcIndex = usedSourceNameList.indexOf(filePath);
										if (srcIndex >= 0) 
										{
											ArrayList tempList = (ArrayList) source2FileList.get(srcIndex);
											while (tempList.isEmpty() != true) 
											{
												// The result type is removed at the file's index
												// before the file is removed, because the index is
												// looked up in the file list.
												groupResultTypeList[groupIndex].remove(groupFileList[groupIndex].indexOf(tempList.get(0)));
												groupFileList[groupIndex].remove(tempList.get(0));
												curSelectedFileNames.add(tempList.get(0).toString());
												browseFiles.add(0,((File) tempList.remove(0)));
											}
											source2FileList.remove(srcIndex);
											usedSourceNameList.remove(srcIndex);
											removedFileNum++;
										}

										if (groupSourceList[groupIndex].isEmpty()) 
										{
											groupSourceList[groupIndex] = null;
											groupResultTypeList[groupIndex] = null;
											groupFileList[groupIndex] = null;
											usedGroupNameList.remove(gpName);
										}
										break;
									}
								}
							}
						}
						else 
						{
							// A single file line: the file goes back to the browse list. If it was
							// its source's last file, the source is dropped, and if that was the
							// group's last source, the group is dropped as well.
							if (usedGroupNameList.isEmpty() != true)
							{
								Iterator itr = usedGroupNameList.iterator();

								while (itr.hasNext()) 
								{
									String gpName = (String) itr.next();
									int groupIndex = getGroupIndex(gpName);
									int fileIndex = getFileIndex(groupIndex,filePath);
									if (fileIndex >= 0) 
									{
										// The result type is removed at fileIndex first; the file
										// is still at fileIndex for the lookups below and is only
										// removed when it moves back to the browse list.
										groupResultTypeList[groupIndex].remove(fileIndex);
										String srcName = getSourceName((File) groupFileList[groupIndex].get(fileIndex));
										int srcIndex = usedSourceNameList.indexOf(srcName);
										if (srcIndex >= 0)
											((ArrayList) source2FileList.get(srcIndex)).remove((File) groupFileList[groupIndex].get(fileIndex));
										curSelectedFileNames.add(groupFileList[groupIndex].get(fileIndex).toString());
										browseFiles.add(0,((File) groupFileList[groupIndex].remove(fileIndex)));
										if (((ArrayList) source2FileList.get(srcIndex)).isEmpty()) 
										{
											groupSourceList[groupIndex].remove(srcName);
											source2FileList.remove(srcIndex);
											usedSourceNameList.remove(srcIndex);
											removedFileNum++;
											if (groupSourceList[groupIndex].isEmpty()) 
											{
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
			createGroupList();
			jList_groupFiles.setSelectedIndices(getGroupIndices());
			updateBrowseList();
			jList_selectedFiles.setSelectedIndices(getBrowseIndices());
			
			// Sources may have left groups, so the "group : source" combo entries are rebuilt.
			createGroupNamesNSourceNames();
			jButton_Remove.setEnabled(addFiles.size() > 0 || curFileGroups().size() > 0);
			jButton_Add.setEnabled(browseFiles.size() > 0);
			jButton_Assign.setEnabled((addFiles.size() > 0 || curFileGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex() >= 0 && !proteomeUserSettings.getUseIndividual());
			proteomeUserSettings.setNumRequestedFiles(proteomeUserSettings.getNumRequestedFiles() - removedFileNum);
            FileLogger.getLogger().log(Level.INFO, "Num removed files (sourceFiles) = " + removedFileNum);
            FileLogger.getLogger().log(Level.INFO, "Num requested files (sourceFiles) = " + proteomeUserSettings.getNumRequestedFiles());
            getNextButton().setEnabled(goNext());
		}
	}

	/**
	 * Moves the selected group-list lines into the group picked in the sample combo. The combo
	 * item is either a plain group name or "group : source"; in the second case the selected
	 * pending files are merged into that existing source instead of keeping their own source name.
	 * Group, source and pending lines each take a different branch.
	 */
	private void assignFilesToSample() 
	{
		if (jButton_Assign.isEnabled()) 
		{
			curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
			curGroupName = jComboBox_GroupName.getSelectedItem().toString();
			String tempCurGroupName = curGroupName;
			curSourceName = "";
			// Example: "sample1 rep2 : src7" gives group "sample1 rep2" and source "src7". With no
			// colon, or a colon at position 0, the whole text is the group and the source stays
			// empty.
			int colonIndex = curGroupName.indexOf(":");
			if (colonIndex > 0)
			{
				curGroupName = tempCurGroupName.substring(0, colonIndex).trim();
				curSourceName = tempCurGroupName.substring(colonIndex+1).trim();
			}
			int curGroupNameIndex = getGroupIndex(curGroupName);
			curSelectedFileNames.clear();

			if (curSelectedFileSize > 0) 
			{
				for (int i = 0; i < curSelectedFileSize; i++) 
				{
					String strSelected = jList_groupFiles.getSelectedValues()[i].toString().trim();
					int indexSelected = jList_groupFiles.getSelectedIndices()[i];
					// Only pending lines have their result name in addFileNames, so a non-negative
					// index marks a pending line.
					int fileIndex = addFileNames.indexOf(getResultName(strSelected));
					String srcName = getSourceName(strSelected);
					
					// assign source to group or new source to group
					if (fileIndex >=0) 	
					{	
						// Creates the group's lists on first use and moves the group to the front
						// of usedGroupNameList.
						setUsedGroupNameList(curGroupName, curGroupNameIndex);
						if (curSourceName.equals(""))
						{ // assign a source to group
							// Plain group target: the pending source keeps its own name, and then
							// every other pending file with the same source moves along with the
							// selected one, each added at the front of the group's lists.
							localSourceName2globalSourceNameTable.put(srcName, srcName);
							setUsedSourceNameList(srcName, (File) addFiles.get(fileIndex));
							groupSourceList[curGroupNameIndex].add(0, srcName);
							groupResultTypeList[curGroupNameIndex].add(0, resultName2resultTypeTable.get( ((File) addFiles.get(fileIndex)).toString()));
							groupFileList[curGroupNameIndex].add(0,((File) addFiles.remove(fileIndex)));
							curSelectedFileNames.add(addFileNames.remove(fileIndex));
							addSourceNames.remove(fileIndex);
							
							int j = addSourceNames.indexOf(srcName);
							
							while (j >=0) 
							{
								setUsedSourceNameList(srcName, (File) addFiles.get(j));
								groupResultTypeList[curGroupNameIndex].add(0, resultName2resultTypeTable.get( ((File) addFiles.get(j)).toString()));
								
								groupFileList[curGroupNameIndex].add(0,((File) addFiles.remove(j)));
								curSelectedFileNames.add(addFileNames.remove(j));
								addSourceNames.remove(j);
								j = addSourceNames.indexOf(srcName);
							}
						}
						else 
						{ // assign a new source with same name to group
							// "group : source" target: the pending source name is mapped to the
							// chosen source, and its files are added to that source and to the
							// group that holds it. A file the source already holds is only removed
							// from the pending lists.
							localSourceName2globalSourceNameTable.put(srcName, curSourceName);
							int index = usedSourceNameList.indexOf(curSourceName);
							// all the files of this source go into this group
							if (!((ArrayList<File>) source2FileList.get(index)).contains((File) addFiles.get(fileIndex))) 
							{
								((ArrayList<File>) source2FileList.get(index)).add((File) addFiles.get(fileIndex));
								groupFileList[getGroupIndexFromSource(curSourceName)].add((File) addFiles.get(fileIndex));
								groupResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get( ((File) addFiles.remove(fileIndex)).toString()));
								curSelectedFileNames.add(addFileNames.remove(fileIndex));
								addSourceNames.remove(fileIndex);
							}
							int j = addSourceNames.indexOf(srcName);
							while (j >=0) 
							{
								if (!((ArrayList<File>) source2FileList.get(index)).contains((File) addFiles.get(j)))
								{
									((ArrayList<File>) source2FileList.get(index)).add((File) addFiles.get(j));
									groupFileList[getGroupIndexFromSource(curSourceName)].add((File) addFiles.get(j));
									groupResultTypeList[getGroupIndexFromSource(curSourceName)].add(resultName2resultTypeTable.get( ((File) addFiles.remove(j)).toString()));
									curSelectedFileNames.add(addFileNames.remove(j));
									addSourceNames.remove(j);
								}
								else
								{
									addFiles.remove(j);
									curSelectedFileNames.add(addFileNames.remove(j));
									addSourceNames.remove(j);
								}
								j = addSourceNames.indexOf(srcName);
							}
						}
					}
					else if (!curGroupName.equals(strSelected)) 
					{
						// A group line: all files, sources and result types of that group are
						// moved to the front of the target group's lists, and the emptied group is
						// dropped.
						fileIndex = usedGroupNameList.indexOf(strSelected);
						// group assigned to a group
						if (fileIndex >= 0) 
						{	
							curSelectedFileNames.add(curGroupName);
							setUsedGroupNameList(curGroupName, curGroupNameIndex);
							int removeGroupIndex = getGroupIndex(strSelected);
							if (removeGroupIndex >= 0) 
							{
								while (groupFileList[removeGroupIndex] != null && groupFileList[removeGroupIndex].isEmpty() != true) 
								{
									groupFileList[curGroupNameIndex].add(0, groupFileList[removeGroupIndex].remove(0));
								}
								while (groupSourceList[removeGroupIndex] != null && groupSourceList[removeGroupIndex].isEmpty() != true) 
								{
									groupSourceList[curGroupNameIndex].add(0, groupSourceList[removeGroupIndex].remove(0));
								}
								while (groupResultTypeList[removeGroupIndex] != null && groupResultTypeList[removeGroupIndex].isEmpty() != true) 
								{
									groupResultTypeList[curGroupNameIndex].add(0, groupResultTypeList[removeGroupIndex].remove(0));
								}
								usedGroupNameList.remove(strSelected);
								groupFileList[removeGroupIndex] = null;
								groupSourceList[removeGroupIndex] = null;
								groupResultTypeList[removeGroupIndex] = null;
							}
						}
						else 
						{
							// A source line: the source leaves the group holding it and goes to
							// the front of the target group's source list, and each of its files
							// and result types follows it.
							fileIndex = usedSourceNameList.indexOf(strSelected);
							// source assigned to a group
							if (fileIndex >= 0) 
							{ 	
								curSelectedFileNames.add(strSelected);
								setUsedGroupNameList(curGroupName, curGroupNameIndex);
								if (usedGroupNameList.isEmpty() != true) 
								{
									Iterator itr = usedGroupNameList.iterator();
									while (itr.hasNext()) 
									{
										String gpName = (String) itr.next();
										int sourceGroupIndex = getGroupIndex(gpName);
										int srcIndex = getSourceIndex(sourceGroupIndex,strSelected);
										FileLogger.getLogger().log(Level.INFO,"source index = " + srcIndex);
										if (srcIndex >= 0) 
										{
											groupSourceList[curGroupNameIndex].add(0,	groupSourceList[sourceGroupIndex].remove(srcIndex));

											// All the files of this source go into this group
											ArrayList tempList = (ArrayList) source2FileList.get(fileIndex);
											if (tempList != null && tempList.isEmpty() != true) 
											{
												Iterator tempItr = tempList.iterator();
												while (tempItr.hasNext()) 
												{
													File tempFile = (File) tempItr.next();
													// The result type is found by the file's index in
													// the old group's file list, before the file itself
													// is moved.
													groupResultTypeList[curGroupNameIndex].add(0,groupResultTypeList[sourceGroupIndex].remove(groupFileList[sourceGroupIndex].indexOf(tempFile)));
													groupFileList[sourceGroupIndex].remove(tempFile);
													groupFileList[curGroupNameIndex].add(0, tempFile);
												}
											}
											// Remove empty
											if (groupSourceList[sourceGroupIndex]	.isEmpty()) 
											{
												groupSourceList[sourceGroupIndex] = null;
												groupFileList[sourceGroupIndex] = null;
												groupResultTypeList[sourceGroupIndex] = null;
												// Removing through the iterator lets the empty group
												// drop out of usedGroupNameList while the loop is
												// still running.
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
			createGroupList();
			jList_groupFiles.setSelectedIndices(getGroupIndices());
			createGroupNamesNSourceNames();
			// The combo was rebuilt just above, so the item that was chosen before is picked again
			// by its text.
			jComboBox_GroupName.setSelectedItem(tempCurGroupName);
		}
		// Button states are refreshed even when Assign was disabled and nothing moved.
		jButton_Add.setEnabled(browseFiles.size() > 0);
		jButton_Remove.setEnabled(addFiles.size() > 0 || curFileGroups().size() > 0);
		jButton_Assign.setEnabled((addFiles.size() > 0 || curFileGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex() >= 0 && !proteomeUserSettings.getUseIndividual());
		getNextButton().setEnabled(goNext());
	}
	
	/**
	 * Flattens the groups into parallel per-file lists, going source by source in
	 * usedSourceNameList order. Each file carries its result type, source name, sample name and
	 * replicate label, taken from the group that holds the source; a source held by no group is
	 * skipped.
	 */
	private void setTargetFiles() 
	{
		ArrayList targetFileList = new ArrayList();
		ArrayList targetResultTypeList = new ArrayList();
		ArrayList targetSourceNameList = new ArrayList();
		ArrayList targetSampleNameList = new ArrayList();
		ArrayList targetReplicateNumberList = new ArrayList();
		for (int j = 0; j < usedSourceNameList.size(); j++) 
		{
			String sourceName = (String) usedSourceNameList.get(j).toString();
			int groupIndex = getGroupIndexFromSource(sourceName);
			if (groupIndex >= 0) 
			{
				String sampleName = getSampleName(groupIndex);
				String replicateNumber = getReplicateNumber(groupIndex);
				Iterator itr = ((ArrayList) source2FileList.get(j)).iterator();
				while (itr.hasNext()) 
				{
					File tempFile = (File) itr.next();
					// The result type sits at the same index as its file in the group's lists.
					String resultType = (String) groupResultTypeList[groupIndex].get(groupFileList[groupIndex].indexOf(tempFile));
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

	/**
	 * Needs a group name containing " rep"; every name built by createGroupNames has one.
	 */
	private String getSampleName(int _groupIndex) 
	{
		// sample1 rep2 --> sample1
		int index = groupNames[_groupIndex].lastIndexOf(" rep");
		return groupNames[_groupIndex].substring(0, index).trim();
	}
	/**
	 * Returns the text from the last " rep" onward, trimmed: "sample1 rep2" gives "rep2".
	 */
	private String getReplicateNumber(int _groupIndex) 
	{
		int index = groupNames[_groupIndex].lastIndexOf(" rep");
		return groupNames[_groupIndex].substring(index).trim();
	}
	
	public String getName() {
		return "SelectTargetFileForParsing";
	}

	/**
	 * This method checks for skipping this panel when Decoy Database option is
	 * not chosen
	 * 
	 * @return (boolean)
	 */

	public boolean skipDecoy() {
		return !proteomeUserSettings.getUseDecoyDB();
	}

	/**
	 * This method checks for skipping this panel when Non Target Database
	 * option is not chosen
	 * 
	 * @return (boolean)
	 */
	public boolean skipNonTarget() {
		return !proteomeUserSettings.getUseNonTargetDB();
	}

	/**
	 * Opens in the last used folder. Sequest(.out) allows only folders; other types allow files
	 * and folders. The result is null only when the dialog was cancelled.
	 */
	private JFileChooser getFileChooser(String _resultFileType,	boolean _blnMulti) 
	{
		JFileChooser fileChooser = new JFileChooser(tempDir);
		if (_resultFileType.equals("Sequest(.out)"))
		{
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);	
		}
		else 
		{
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		}
		fileChooser.setMultiSelectionEnabled(_blnMulti);
		int result = fileChooser.showOpenDialog(this);
		if (result == JFileChooser.CANCEL_OPTION) {
			return null;
		} else {
			return fileChooser;
		}
	}

	/**
	 * Folders are expanded one level deep only; both folder contents and directly picked files
	 * must pass isRightFile.
	 */
	private ArrayList getSelectedFiles(File[] _selectedFiles) 
	{
		ArrayList files = new ArrayList();
		for (int i = 0; i < _selectedFiles.length; i++) 
		{
			File f = _selectedFiles[i];
			if (f.isDirectory()) 
			{
				File[] fList = f.listFiles();
				for (int j = 0; j < fList.length; j++) 
				{
					if (isRightFile(fList[j])) {
						files.add(fList[j]);
					}
				}
			} 
			else 
			{
				if (isRightFile(f)) {
					files.add(f);	
				}
			}
		}
		return files;
	}

	/**
	 * Keeps a picked folder if it holds sequest.params or any other file ending in .params;
	 * otherwise it is logged and the user is alerted. Picked items that are not folders are
	 * dropped without notice.
	 */
	private ArrayList getSelectedDirectories(	File[] _selectedDirectories) 
	{
		ArrayList files = new ArrayList();
		for (int i = 0; i < _selectedDirectories.length; i++)
		{
			File f = _selectedDirectories[i];
			if ((f.isDirectory())) 
			{
				String sSeqParams = f.getAbsoluteFile() + java.io.File.separator + "sequest.params";
				File fSequestParams = new File(sSeqParams);
				if (fSequestParams.exists()) 
				{
					files.add(f);
				} 
				else 
				{
					if (getParamsFile(f) != null) 
					{
						files.add(f);
					} 
					else
					{
						FileLogger.getLogger().log(Level.SEVERE,"The .params file not found in directory: " + f.getAbsolutePath());
						new JOptionPane();
						JOptionPane.showMessageDialog(null,"The .params file not found in directory:\n" + f.getAbsolutePath(),"Alert",JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		return files;
	}
	/**
	 * Returns the first .params file in the order the folder listing gives, or null if there is
	 * none.
	 */
	private File getParamsFile(File _dir) 
	{
		File[] fList = _dir.listFiles(new FilenameFilter() 
		{
			public boolean accept(File dir, String name) {
				return (name.endsWith(".params"));
			}
		});

		for (int j = 0; j < fList.length; j++) 
		{
			if (fList[j].getName().endsWith(".params")) {
				return fList[j];
			}
		}
		return null;
	}
	
	/**
	 * The match is by extension only, case-insensitive. Types that share ".xml" (X!Tandem, TallaZo,
	 * Protein Pilot) are told apart only by the chosen type.
	 */
	private boolean isRightFile(File _file) 
	{
		if (proteomeUserSettings.getResultFileType().equals("Mascot(.dat)")) 
		{
			if (_file.getName().toUpperCase().endsWith(".DAT")) {
				return true;
			}
		} 
		else if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)")) 
		{
			if (_file.getName().toUpperCase().endsWith(".OUT")) {
				return true;
			}
		} 
		else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.xml)")) 
		{
			if (_file.getName().toUpperCase().endsWith(".XML")) {
				return true;
			}
		} 
		else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.tandem)")) 
		{
			if (_file.getName().toUpperCase().endsWith(".TANDEM")) {
				return true;
			}
		} 
		else if (proteomeUserSettings.getResultFileType().equals("BioWorks(.srf)")) 
		{
			if (_file.getName().toUpperCase().endsWith(".SRF")) {
				return true;
			}
		} 
		else if (proteomeUserSettings.getResultFileType().equals("TallaZo(.xml)")) 
		{ 
			// TallaZo
			if (_file.getName().toUpperCase().endsWith(".XML")|| _file.getName().toUpperCase().endsWith(".TALLAZO")) {
				return true;
			}
		}  else if (proteomeUserSettings.getResultFileType().equals("Proteome Discoverer(.msf)")) {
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
        } else if (proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)"))
        {
            if (_file.getName().toUpperCase().endsWith(".SQT"))
                return true;
        }
		// Reached when the extension does not fit, or when the stored type matches none of the
		// listed types.
		return false;
	}

	private int[] getIndices(int _selectedFileSize) 
	{
		int[] indices = new int[_selectedFileSize];
		for (int i = 0; i < curSelectedFileSize; i++) {
			indices[i] = i;
		}
		return indices;
	}
	/**
	 * Returns the positions of browse lines whose "(path)" part matches a name in
	 * curSelectedFileNames, so files that Remove sent back are selected again.
	 */
	private int[] getBrowseIndices() 
	{
		// Result type or source (outFileName)
		ArrayList indicesList = new ArrayList();
		for (int i = 0; i < tempSourceNResult.length; i++)
		{	
			String strLine = tempSourceNResult[i].trim();
			for (int j = 0; j < curSelectedFileNames.size(); j++) 
			{
				if(strLine.contains("(" + curSelectedFileNames.get(j).toString() + ")"))
				{
					indicesList.add(new Integer(i));
					break;
				}
			}
		}
		int[] indices = new int[indicesList.size()];
		for (int j = 0; j < indicesList.size(); j++) 
			indices[j] = (Integer) indicesList.get(j);
		return indices;
	}
	/**
	 * Lines containing parentheses are pending "source (file)" lines and match by "(name)". Group,
	 * source and file lines match by trimmed equality, so "      /d/a.dat" matches "/d/a.dat".
	 */
	private int[] getGroupIndices() 
	{
		// Result type or source (outFileName)
		ArrayList indicesList = new ArrayList();
		for (int i = 0; i < groupFileNames.length; i++) 
		{
			String strLine = groupFileNames[i];
			for (int j = 0; j < curSelectedFileNames.size(); j++) 
			{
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
		for (int j = 0; j < indicesList.size(); j++) 
			indices[j] = (Integer) indicesList.get(j);
		return indices;
	}

	/**
	 * The group list shows the pending lines first and then the group tree. The model reads the
	 * groupFileNames field each time, and the index helpers use the same array.
	 */
	private void createGroupList() 
	{
		ArrayList tempList = new ArrayList();
		for (int i = 0; i < addFileNames.size(); i++) 
		{
			tempList.add(addSourceNames.get(i).toString() + " (" + addFileNames.get(i).toString() + ")");
		}
		tempList.addAll(curFileGroups());
		groupFileNames = new String[tempList.size()];
		tempList.toArray(groupFileNames);
		jList_groupFiles.setModel(new AbstractListModel()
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
	
	private ArrayList<File> toFileArray(ArrayList<String> _alFileNames)
    {
        ArrayList<File> alRetArray = new ArrayList<File>();
        
        for (int i = 0; i < _alFileNames.size(); i++)
            alRetArray.add(new File(_alFileNames.get(i)));
        
        return alRetArray;
    }

	/**
	 * The settings object splits the browsed entries into parallel source and result-name lists.
	 * Each pair becomes a "source (result)" line, and the result name is mapped to the source and
	 * to the type currently chosen in the combo, for use when the file is added or shown again.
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
        String resultType = jComboBox_ResultFileType.getSelectedItem().toString();

        while(sourceItr.hasNext())
        {
            resultName = resultItr.next().toString();
            sourceName = sourceItr.next().toString();
            tempSourceNResult[i] = sourceName + " (" + resultName + ")";
            resultName2resultTypeTable.put(resultName, resultType);
            resultName2sourceNameTable.put(resultName, sourceName);
            i++;
        }

        // for browse file and result typeList
		browseFiles = toFileArray(alNormalResultFileNames);
        
		for (int j = 0; j < browseFiles.size(); j++) {
			// Stores the value that the settings return for the chosen type string;
			// updateBrowseList passes this value back when it parses a file name again.
			browseFile2resultTypeTable.put((File) browseFiles.get(j), proteomeUserSettings.getResultFileType(resultType));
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

		// Every browsed line starts out selected, so one press of Add takes them all.
		jList_selectedFiles.setSelectionInterval(0, browseFiles.size() - 1);

	}

	/**
	 * Rebuilds the browse lines from the files still in browseFiles and sorts the text. tempFiles
	 * keeps browseFiles order and is not sorted, which works because Add matches lines to files by
	 * their "(path)" text and not by position.
	 */
	private void updateBrowseList()
	{
		String resultName = "";
        String sourceName = "";
        ArrayList tempStringList = new ArrayList();
		for (int i = 0; i < browseFiles.size(); i++)
        {
			resultName =  proteomeUserSettings.getDaltaVioProteome().parseResultFileName((File) browseFiles.get(i), (String)browseFile2resultTypeTable.get(browseFiles.get(i)));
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
	 * Builds the group names and resets the three group arrays to matching lengths filled with
	 * nulls, which drops every assignment. In individual mode the names are "sampleN rep1".
	 * Otherwise each settings table row gives a sample name and a replicate count, which is parsed
	 * as an integer: a row ("Ctrl", "3") gives Ctrl rep1, Ctrl rep2 and Ctrl rep3.
	 */
	private void createGroupNames() 
	{
		ArrayList names = new ArrayList();
		
		if(proteomeUserSettings.getUseIndividual())
		{
			// The constructor calls this before initComponents, while the widgets are still null,
			// so they are only touched when they exist.
			if (jButton_Assign != null)
			{
				jButton_Assign.setEnabled(false);
				jComboBox_GroupName.setEnabled(false);
				jLabel1.setEnabled(false);
			}
				
			for (int i = 0; i < proteomeUserSettings.getSampleNum(); i++) 
			{
				String sampName = "sample" + (i+1);
				names.add(sampName + " rep1"); 
			}
		}
		else
		{
			for (int i = 0; i < proteomeUserSettings.getSampleNum(); i++) 
			{
				String sampName = (String) proteomeUserSettings.getTableDataValue(i, 0);
				String repNumber = ((String) proteomeUserSettings.getTableDataValue(i, 1)).trim();
				int repNum = new Integer(repNumber).intValue();
				for (int j = 0; j < repNum; j++) 
					names.add(sampName + " rep" + (j + 1));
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
	 * source of that group, if it is used; assignFilesToSample splits those entries at the colon.
	 */
	private void createGroupNamesNSourceNames() 
	{		
		if (jCheckBox_ManualGrouping.isSelected())
		{
			ArrayList names = new ArrayList();
			for (int i = 0; i < groupNames.length; i++)
			{
				names.add(groupNames[i]);
				for (int j = 0; j < usedGroupNameList.size(); j++) 
				{
					String gpName = (String)usedGroupNameList.get(j).toString();
					if (groupNames[i].equals(gpName)) 
					{
						if (groupSourceList[i] != null)
						{
							for (int k = 0; k < groupSourceList[i].size(); k++) 
							{
								String srcName = (String) groupSourceList[i].get(k).toString();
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
		}
	}
	
	/**
	 * Builds the tree text for the used groups, in usedGroupNameList order: the group name, then
	 * each source indented by three spaces, then each of that source's files indented by six.
	 * Remove and Assign trim these indents to tell the kinds of line apart.
	 */
	private ArrayList curFileGroups() 
	{	
		ArrayList curFileGroups = new ArrayList();
		for (int i = 0; i < usedGroupNameList.size(); i++) 
		{
			String gpName = (String) usedGroupNameList.get(i).toString();
			
			for (int j = 0; j < groupNames.length; j++) 
			{
				if (groupNames[j].equals(gpName))
				{
					curFileGroups.add(gpName);
					if (groupSourceList[j] != null)
					{
						for (int k = 0; k < groupSourceList[j].size(); k++) 
						{
							String srcName = (String) groupSourceList[j].get(k).toString();
							curFileGroups.add("   " + srcName);
							int index = usedSourceNameList.indexOf(srcName);
							if (index >= 0) 
							{
								ArrayList tempFileList = (ArrayList) source2FileList.get(index);
								for (int m = 0; m < tempFileList.size(); m++)
									curFileGroups.add("      " + tempFileList.get(m).toString());							
							}
						}
					}
					else
                    {
                        FileLogger.getLogger().log(Level.WARNING, "groupSourceList[j] is null. This is not an error.\n" +
                                "This happens when grouping by individual source files,\n" +
                                "or user didn't assign any file to the group.");
                    }
					break;
				}
			}
		}
		return curFileGroups;
	}

	/**
	 * Returns the group's position in groupNames, or -1; that position indexes the three group
	 * arrays.
	 */
	private int getGroupIndex(String _groupName) 
	{
		for (int j = 0; j < groupNames.length; j++)
		{
			if (groupNames[j].equals(_groupName))
				return j;
		}
		return -1;
	}

	/**
	 * Returns the first group whose source list holds the name, or -1; unused groups have null
	 * lists and are skipped.
	 */
	private int getGroupIndexFromSource(String _srcName) 
	{
		for (int i = 0; i < groupSourceList.length; i++) 
		{
			if (groupSourceList[i] != null)
			{
				for (Iterator itr = groupSourceList[i].iterator(); itr.hasNext();) {
					if (itr.next().toString().equals(_srcName))
						return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Compares each file's path text with the name; the group's file list must not be null.
	 */
	private int getFileIndex(int _fileGroupIndex, String _fileName) 
	{
		int fileIndex = -1;
		if (groupFileList[_fileGroupIndex].isEmpty() != true) 
		{
			Iterator itr = groupFileList[_fileGroupIndex].iterator();
			while (itr.hasNext()) 
			{
				fileIndex++;
				if (itr.next().toString().equals(_fileName))
					return fileIndex;
			}
		}
		return -1;
	}

	/**
	 * Same walk over the group's source list; the list must not be null.
	 */
	private int getSourceIndex(int _sourceGroupIndex, String _srcName) 
	{
		int sourceIndex = -1;
		if (groupSourceList[_sourceGroupIndex].isEmpty() != true) 
		{
			Iterator itr = groupSourceList[_sourceGroupIndex].iterator();
			while (itr.hasNext()) 
			{
				sourceIndex++;
				if (itr.next().toString().equals(_srcName))
					return sourceIndex;
			}
		}
		return -1;
	}

	/**
	 * Finds the used source whose file list holds this file and returns its name, or "" if no
	 * source holds it.
	 */
	private String getSourceName(File _resultFile)
	{
		for (int i = 0; i < source2FileList.size(); i++)
		{
			for (Iterator itr = ((ArrayList) source2FileList.get(i)).iterator(); itr.hasNext();) 
			{
				if (itr.next().equals(_resultFile))
					return (String) usedSourceNameList.get(i);
			}
		}
		return "";
	}

	/**
	 * A new group gets three fresh, empty lists in its slot; an existing one keeps its lists.
	 * Either way the group ends up at index 0 of usedGroupNameList.
	 */
	private void setUsedGroupNameList(String _curGroupName, int _curGroupNameIndex) 
	{
		if (!usedGroupNameList.contains(_curGroupName)) 
		{
			// New one, initialize the 3 struts
			groupFileList[_curGroupNameIndex] = new ArrayList();
			groupResultTypeList[_curGroupNameIndex] = new ArrayList();
			groupSourceList[_curGroupNameIndex] = new ArrayList();
		} else { // Already exists
			usedGroupNameList.remove(_curGroupName);
		}
		usedGroupNameList.add(0, _curGroupName);
	}
	

	/**
	 * A new source is inserted at index 0 of both lists so they stay parallel; an existing source
	 * appends the file without a duplicate check.
	 */
	private void setUsedSourceNameList(String _curSourceName, File _curResultFile) 
	{
		if (!usedSourceNameList.contains(_curSourceName))
		{
			// new source name: add it with a new file list
			usedSourceNameList.add(0,_curSourceName);
			ArrayList tempList = new ArrayList();
			tempList.add(_curResultFile);
			
			source2FileList.add(0,tempList);
		} 
		else 
		{
			int index = usedSourceNameList.indexOf(_curSourceName);
			if(index>=0)
				((ArrayList<File>) source2FileList.get(index)).add(_curResultFile);
		}
	}

	/**
	 * "src (path)" gives "src". A line without " (", such as an indented source or file line,
	 * gives "".
	 */
	private String getSourceName(String _sNrPath) 
	{
        int sourceIndex = _sNrPath.indexOf(" (");
        if(sourceIndex >= 0)
            return _sNrPath.substring(0,sourceIndex);
        return "";
	}
	
	/**
	 * Takes the text between the first " (" and the last ")": "s1 (/d/a(1).dat)" gives
	 * "/d/a(1).dat". Returns "" if either marker is missing.
	 */
	private String getResultName(String _sNrPath) 
	{
		int sourceIndex = _sNrPath.indexOf(" (");
        int resultIndex =  _sNrPath.lastIndexOf(")");
        if(sourceIndex >= 0 && resultIndex >= 0)
            return _sNrPath.substring(sourceIndex + 2, resultIndex);
		return "";
	}

	/**
	 * Asked only when label-free instrument intensity is off. If quantitation needs spectra,
	 * answering No ends the program with status 1; otherwise No just leaves the instrument MS/MS
	 * setting as it is.
	 */
	private void enableInsturmentMSMSIfNecessary() 
	{
		if (!proteomeUserSettings.isUseLabelFreeInstrumentIntensity()) 
		{
			if (proteomeUserSettings.getUseReporterQuan() || proteomeUserSettings.isUsePrecursorIntensity())
			{
				int value = JOptionPane.showConfirmDialog(this,"TallaZo files do not contain MS/MS spectra. In order to perform quantitation,\n" +"you will need to supply the \"raw\" instrument files in mzXML format.\n\n" +"Do you want to supply mzXML files (DaltaVio will exit if \"No\")?","Information", JOptionPane.YES_NO_OPTION);
				if (value == JOptionPane.YES_OPTION) 
				{
					proteomeUserSettings.setUseInstrumentMSMS(true);
				}
				else
				{
					System.exit(1);
				}
			} 
			else
			{
				int value = JOptionPane.showConfirmDialog(this,"TallaZo files do not contain MS/MS spectra. If you would like to view MS/MS spectra,\n" +"you will need to supply the \"raw\" instrument files in mzXML format.\n\n" +"Do you want to supply mzXML files?","Information", JOptionPane.YES_NO_OPTION);
				if (value == JOptionPane.YES_OPTION) 
				{
					proteomeUserSettings.setUseInstrumentMSMS(true);
				}
			}
		}
	}
    
    /**
     * Like the TallaZo prompt, but a No during quantitation cancels the wizard instead of exiting.
     */
    private void enableInsturmentMSMSIfNecessaryForSQT() 
	{
        int aOption=0;
		if (!proteomeUserSettings.isUseLabelFreeInstrumentIntensity()) 
		{
			if (proteomeUserSettings.getUseReporterQuan() || proteomeUserSettings.isUsePrecursorIntensity())
			{
                aOption = JOptionPane.showConfirmDialog(this, MSGBundle.getValue("SQT_DONOT_CONTAIN_MSIONINFO_QUANTITATION_MSG"),"Information", JOptionPane.YES_NO_OPTION);
                if (aOption == JOptionPane.YES_OPTION){
                    proteomeUserSettings.setUseInstrumentMSMS(true);
                }else{
                    // Answering No cancels the wizard through its cancel action and leaves the
                    // setting unchanged.
                    itsDefaultJWizardComponents.getCancelAction().performAction();
                    return;
                }
			}
			else
			{
                aOption = JOptionPane.showConfirmDialog(this, MSGBundle.getValue("SQT_DONOT_CONTAIN_MSIONINFO_SPECTRA_MSG"),"Information", JOptionPane.YES_NO_OPTION);
                if (aOption == JOptionPane.YES_OPTION) {
                    proteomeUserSettings.setUseInstrumentMSMS(true);
                }
            }
		}
	}
 
 	
 	/**
 	 * Maps a result file's path text to the type string chosen in the combo when it was browsed;
 	 * read when files move into groups.
 	 */
 	private Hashtable resultName2resultTypeTable = new Hashtable();
 	/**
 	 * Maps a result file's path text to its source name, used to rebuild browse lines.
 	 */
 	private Hashtable resultName2sourceNameTable = new Hashtable();
 	/**
 	 * Maps each browsed file to the type value used when its name is parsed again in
 	 * updateBrowseList.
 	 */
 	private Hashtable browseFile2resultTypeTable = new Hashtable();
 	
 	/**
 	 * Parallel to usedSourceNameList: entry i is the list of files of source i. Both lists are
 	 * always inserted into and removed from together.
 	 */
 	private ArrayList source2FileList = new ArrayList();
 	private ArrayList usedSourceNameList = new ArrayList();	
 	private int curSelectedFileSize = 0;
 	/**
 	 * Names of entries just moved, used to select them again in the lists; cleared at the start of
 	 * each move.
 	 */
 	private ArrayList curSelectedFileNames = new ArrayList();
 	private String curGroupName;
 	private String curSourceName;
 	/**
 	 * Names of groups that hold content, most recently touched first; update saves them in this
 	 * order.
 	 */
 	private ArrayList usedGroupNameList = new ArrayList();
 	
 	/**
 	 * These three arrays are indexed by position in groupNames; a slot is null until its group is
 	 * used. File and result-type lists are parallel, and the source list names the sources whose
 	 * files are in the group.
 	 */
 	private ArrayList[] groupSourceList;
 	private ArrayList[] groupFileList;
 	private ArrayList[] groupResultTypeList;
 	
 	private String[] groupNames;
    
    private ArrayList browseFiles = new ArrayList();
    /**
     * Pending files waiting for Assign, kept parallel with their path texts and source names in
     * the next two lists.
     */
    private ArrayList addFiles = new ArrayList();
    private ArrayList addFileNames = new ArrayList();
    private ArrayList addSourceNames = new ArrayList();
    
	/**
	 * Browse list lines and the browsed files; the two arrays are not kept in the same order.
	 */
	private String[] tempSourceNResult;
    private File[] tempFiles;
    
	/**
	 * Lines currently shown in the group list: pending lines first, then the group tree.
	 */
	private String[] groupFileNames;

	private String[] groupSourceNames;
	
	private File tempDir;

	private ProteomeUserSettings proteomeUserSettings;
	
	/**
	 * Maps a file's own source name to the source it was merged into; plain assignments map a name
	 * to itself.
	 */
	private Hashtable localSourceName2globalSourceNameTable;
	
	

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

}
