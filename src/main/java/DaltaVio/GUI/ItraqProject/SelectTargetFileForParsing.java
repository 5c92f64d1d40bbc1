/*
 * A wizard page where the user picks search-result files of one result type, moves them from an
 * "available" list into a grouped list, and assigns them to plex/replicate groups, or to one group
 * per source in individual mode. Browsing fills browseFiles, tempFiles and tempSourceNResult from
 * names parsed by the proteome. Add moves selected entries into the pending lists (addFiles,
 * addFileNames, addSourceNames) or straight into new groups, subject to the file-count limit kept
 * in ProteomeUserSettings. Assign moves pending files, whole groups or sources into the group
 * chosen in the combo, and Remove sends them back. Group state lives in arrays indexed like
 * groupNames, plus usedSourceNameList paired by index with source2FileList. applyUserSettings must
 * run before Add or Assign, because it restores this state and creates the source-name table;
 * update writes the state back and flattens it into per-file target lists.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;
import com.lantarel.jwizardcomponent.DefaultJWizardComponents;
import com.apticraft.product.data.MSGBundle;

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

public class SelectTargetFileForParsing extends LabelPanel
{
    /**
     * Set to true once the .sqt prompt has run, so choosing the .sqt type again later does not ask
     * a second time.
     */
    boolean itsIsSqtMessageAlreadyShown = false;
    /**
     * Used only to cancel the whole wizard when the user declines instrument MS/MS data for .sqt
     * files.
     */
    private DefaultJWizardComponents itsDefaultJWizardComponents;
    /**
     * Maps a source name parsed from a file to the source it was assigned to, so a re-added file
     * with a mapped name joins that earlier source. It is assigned only in applyUserSettings, so
     * that method must run before addParsingFiles or assignParsingFiles dereference it.
     */
    private Hashtable localSourceName2globalSourceNameTable;
  /** Creates new form */
  public SelectTargetFileForParsing(final ProteomeUserSettings _pUserSettings
                                   ,DefaultJWizardComponents theDefaultJWizardComponents)
  {
    // Stored first because createGroupNames reads the multiplicity and replicate settings from it.
    this.proteomeUserSettings = _pUserSettings;
    // groupNames must exist before initComponents, which builds the group combo's model from this
    // array.
    createGroupNames();
    initComponents();
    // Replaces the placeholder items that initComponents puts in this combo with the real list of
    // result types.
    jComboBox_ResultFileType.setModel(new DefaultComboBoxModel<>(DaltaVioConstants.ITRAQ_INPUT_RESULT_FILE_TYPES));
    itsIsSqtMessageAlreadyShown = false;
    itsDefaultJWizardComponents = theDefaultJWizardComponents;
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    jScrollPane1 = new JScrollPane();
    jList_selectedFiles = new JList<>();
    jScrollPane2 = new JScrollPane();
    jList_groupFiles = new JList<>();
    jButton_Add = new JButton();
    jButton_Remove = new JButton();
    jButton_Browse = new JButton();
    jLabel1 = new JLabel();
    jButton_Assign = new JButton();
    jComboBox_GroupName = new JComboBox<>();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    jComboBox_ResultFileType = new JComboBox<>();
    jLabel6 = new JLabel();
    jCheckBox_ManualGrouping = new JCheckBox();

    jScrollPane1.setViewportView(jList_selectedFiles);

    jScrollPane2.setViewportView(jList_groupFiles);

    // Add, Remove and Assign start disabled; each action re-enables them only when the lists give
    // them something to act on.
    jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
    jButton_Add.setFont(new Font("Arial", 0, 12));
    jButton_Add.setText("Add");
    jButton_Add.setBorder(null);
    jButton_Add.setEnabled(false);
    jButton_Add.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jButton_AddActionPerformed(evt);
      }
    });

    jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
    jButton_Remove.setFont(new Font("Arial", 0, 12));
    jButton_Remove.setText("Remove");
    jButton_Remove.setBorder(null);
    jButton_Remove.setEnabled(false);
    jButton_Remove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jButton_RemoveActionPerformed(evt);
      }
    });

    jButton_Browse.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
    jButton_Browse.setText("Browse");
    jButton_Browse.setBorder(null);
    jButton_Browse.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jButton_BrowseActionPerformed(evt);
      }
    });

    jLabel1.setText("List of Samples ");

    jButton_Assign.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
    jButton_Assign.setText("Assign Files to Sample ");
    jButton_Assign.setBorder(null);
    jButton_Assign.setEnabled(false);
    jButton_Assign.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jButton_AssignActionPerformed(evt);
      }
    });

    // Only the initial model; createGroupNamesNSourceNames later swaps in a model that can also
    // hold "group : source" entries.
    jComboBox_GroupName.setModel(new DefaultComboBoxModel<>(groupNames));
    jComboBox_GroupName.setMaximumSize(new Dimension(28, 20));
    jComboBox_GroupName.setMinimumSize(new Dimension(28, 20));
    jComboBox_GroupName.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jComboBox_GroupNameActionPerformed(evt);
      }
    });

    jLabel2.setFont(new Font("Tahoma", 1, 12));
    jLabel2.setText("Please locate your TARGET results files and add them to the project,");

    jLabel3.setText(" Available Results Files");

    jLabel4.setText(" Files Assigned to External Replicates");

    jLabel5.setFont(new Font("Tahoma", 1, 12));
    jLabel5.setText("assigning them to external replicates as necessary.");

    // Placeholder items; the constructor replaces them right after initComponents returns.
    jComboBox_ResultFileType.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    jComboBox_ResultFileType.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jComboBox_ResultFileTypeActionPerformed(evt);
      }
    });

    jLabel6.setText("Result File Type");

    jCheckBox_ManualGrouping.setText("Manually group search results files to source");
    jCheckBox_ManualGrouping.setOpaque(false);
    jCheckBox_ManualGrouping.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jCheckBox_ManualGroupingActionPerformed(evt);
      }
    });

    // Layout built with the swing-layout GroupLayout; the fixed gaps and widths place the two
    // lists side by side, with buttons between them and the combos below.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(jLabel5, GroupLayout.PREFERRED_SIZE, 386, GroupLayout.PREFERRED_SIZE))
          .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 434, GroupLayout.PREFERRED_SIZE))
          .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(GroupLayout.LEADING)
              .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                  .add(jLabel3, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                  .add(layout.createSequentialGroup()
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                    .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                      .add(jButton_Remove, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                      .add(jButton_Add, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE))))
                .add(11, 11, 11))
              .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))
              .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel6, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
            .add(layout.createParallelGroup(GroupLayout.LEADING)
              .add(layout.createSequentialGroup()
                .add(jLabel1)
                .add(212, 212, 212))
              .add(GroupLayout.TRAILING, jScrollPane2, GroupLayout.PREFERRED_SIZE, 301, GroupLayout.PREFERRED_SIZE)
              .add(jLabel4, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
              .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE))))
        .addContainerGap())
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(jCheckBox_ManualGrouping, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(474, 474, 474))
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(jComboBox_ResultFileType, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE)
        .add(117, 117, 117)
        .add(jComboBox_GroupName, GroupLayout.PREFERRED_SIZE, 301, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    // The vertical group stacks the headings, then the two lists with Add and Remove beside them,
    // then the combos with Browse, the check box and Assign.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .add(jLabel2)
        .add(4, 4, 4)
        .add(jLabel5)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel3)
          .add(jLabel4))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.TRAILING)
          .add(GroupLayout.LEADING, layout.createSequentialGroup()
            .add(58, 58, 58)
            .add(jButton_Add, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
            .add(48, 48, 48)
            .add(jButton_Remove, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
          .add(GroupLayout.LEADING, jScrollPane1, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE)
          .add(GroupLayout.LEADING, jScrollPane2, GroupLayout.PREFERRED_SIZE, 248, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
          .add(jLabel6))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(layout.createSequentialGroup()
            .add(jComboBox_ResultFileType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
            .add(jButton_Browse, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 34, Short.MAX_VALUE)
            .add(jCheckBox_ManualGrouping))
          .add(layout.createSequentialGroup()
            .add(jComboBox_GroupName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(11, 11, 11)
            .add(jButton_Assign, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );
  }

  private void jComboBox_GroupNameActionPerformed(ActionEvent evt)
  {
    // Assign needs something in the group list (pending files or used groups) and a chosen target;
    // the same rule is re-applied after Add, Remove and Assign.
    jButton_Assign.setEnabled((addFiles.size()>0||curFileGroups().size()>0) && jComboBox_GroupName.getSelectedIndex()>=0);
  }

  private void jComboBox_ResultFileTypeActionPerformed(ActionEvent evt)
  {

    // Written to the settings at once because browsing, the file chooser and isRightFile read the
    // type from the settings, not from this combo.
    String strType = jComboBox_ResultFileType.getSelectedItem().toString();
    proteomeUserSettings.setResultFileType(strType);


    // The .sqt prompt runs only the first time; declining it cancels the wizard through
    // enableInsturmentMSMSIfNecessary.
    if (!itsIsSqtMessageAlreadyShown && strType.equals("Sequest(.sqt)"))
    {
      enableInsturmentMSMSIfNecessary();
      itsIsSqtMessageAlreadyShown = true;
    }
  }

  private void jCheckBox_ManualGroupingActionPerformed(ActionEvent evt)
  {
    // Toggling manual grouping rebuilds the group combo with or without the per-source entries.
    createGroupNamesNSourceNames();
  }

  private void jButton_BrowseActionPerformed(ActionEvent evt)
  {
    browseParsingFiles();
  }

  private void jButton_AddActionPerformed(ActionEvent evt)
  {
    addParsingFiles();
  }

  private void jButton_RemoveActionPerformed(ActionEvent evt)
  {
    removeParsingFiles();
  }

  private void jButton_AssignActionPerformed(ActionEvent evt)
  {
    assignParsingFiles();
  }

  //browse button
  public void browseParsingFiles()
  {
    // Wait cursor for the whole browse; the cancel path below resets it before returning.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    // Called on the proteome before createBrowseList uses that same proteome to parse the chosen
    // names.
    proteomeUserSettings.getDaltaVioProteome().setNormalParseStep();

    // A null chooser means the user cancelled, so nothing in the lists changes.
    JFileChooser fileChooser = getFileChooser(proteomeUserSettings.getResultFileType(),true);
    if (fileChooser==null)
    {
      setCursor(Cursor.getDefaultCursor());
      return;
    }

    //initialize the file list
    ArrayList newBrowse = new ArrayList();
    // .out results are picked as directories holding a params file; every other type expands the
    // selection into matching files.
    if(proteomeUserSettings.getResultFileType().equals("Sequest(.out)")){
      newBrowse.addAll(getSelectedDirectories(fileChooser.getSelectedFiles()));
    }else{
      newBrowse.addAll(getSelectedFiles(fileChooser.getSelectedFiles()));
    }
    // createBrowseList replaces browseFiles, so files from an earlier browse that were not added
    // are dropped from the available list.
    createBrowseList(newBrowse);
    // Remembered so the next chooser opens here and update can store it in the settings.
    tempDir = fileChooser.getCurrentDirectory();

    //set button enables
    jButton_Add.setEnabled(browseFiles.size()>0);

    //indicates if there exists at least one valid replicate.

    getNextButton().setEnabled(goNext());

    setCursor(Cursor.getDefaultCursor());
  }

  //add button
  public void addParsingFiles()
  {
    // The guard lets code outside the button call this method while still respecting the button's
    // enabled state.
    if (jButton_Add.isEnabled())
    {
      /*
      * This block is to get the real requested files to check if total added files is within
      * the file number limit.
      * */
      curSelectedFileSize = jList_selectedFiles.getSelectedValues().length;
      curSelectedFileNames.clear();

      int requestedFileNum = 0;
      ArrayList newSourceNameList = new ArrayList();

      //count the source names of the selection that are not in use yet
      for (int i=0;i<curSelectedFileSize;i++){
        String filePath = jList_selectedFiles.getSelectedValues()[i].toString();
        String sourceName = getSourceName(filePath);
        // A parsed source name that was mapped earlier counts under its mapped name, so it is not
        // counted twice.
        if (localSourceName2globalSourceNameTable.containsKey(sourceName)){
          sourceName = (localSourceName2globalSourceNameTable.get(sourceName)).toString();
        }
        if (!usedSourceNameList.contains(sourceName)&&!newSourceNameList.contains(sourceName)){
          requestedFileNum++;
          newSourceNameList.add(sourceName);
        }
      }

      // The limit is checked on the running total; if it fails, nothing is moved and the stored
      // count stays unchanged.
      requestedFileNum = proteomeUserSettings.getNumRequestedFiles() + requestedFileNum;
      FileLogger.getLogger().log(Level.INFO,"Total num of files is about to be added(sourceFiles) = "+requestedFileNum);
      if (proteomeUserSettings.isNumRequestedFilesWithinLimit(requestedFileNum)){
        proteomeUserSettings.setNumRequestedFiles(requestedFileNum);
        FileLogger.getLogger().log(Level.INFO,"Num requested files(sourceFiles) = "+requestedFileNum);
      }else{
        new JOptionPane();
        JOptionPane.showMessageDialog(
            this,
            "Your number of allowed files is " + proteomeUserSettings.getNumAllowedFiles() +".\n"+
            "The number of files you just added exceeds the file number limit,\n" +
            "and they will not be added.",
            "Alert",
            JOptionPane.ERROR_MESSAGE);
        return;
      }


      //move the selected files to their sources, to new samples or to the unassigned list
      for (int i=0;i<curSelectedFileSize;i++){
        String filePath = jList_selectedFiles.getSelectedValues()[i].toString();
        String sourceName = getSourceName(filePath);
        if (localSourceName2globalSourceNameTable.containsKey(sourceName)){
          sourceName = (localSourceName2globalSourceNameTable.get(sourceName)).toString();
        }
        for (int j=0;j<tempFiles.length;j++){
          // Entries read "source (result)", so a File matches a selected entry when its path
          // appears inside the parentheses.
          if (filePath.contains("("+tempFiles[j].toString()+")")){
            browseFiles.remove(tempFiles[j]);
            curSelectedFileNames.add(tempFiles[j].toString());
            // A known source gets the file added to its list and to its group, unless the source
            // already holds that file.
            if (usedSourceNameList.contains(sourceName)){
              int index = usedSourceNameList.indexOf(sourceName);
              if (!((ArrayList)source2FileList.get(index)).contains(tempFiles[j])){
                ((ArrayList) source2FileList.get(index)).add(tempFiles[j]);
                groupFileList[getGroupIndexFromSource(sourceName)].add(tempFiles[j]);
                groupResultTypeList[getGroupIndexFromSource(sourceName)].add(
                    resultName2resultTypeTable.get(tempFiles[j].toString()));
              }
            }else{
              // In individual mode each new source opens the next unused group name, in order of
              // groupNames.
              if (proteomeUserSettings.getUseIndividual()){
                int curGroupNameIndex = usedGroupNameList.size();
                // When every name is taken, 50 more slots are added and names are regenerated as
                // "sampleN rep1". For example, with sampleNum 4 and 4 groups used, sampleNum
                // becomes 54 and the names run from sample1 rep1 to sample54 rep1; the existing
                // group lists are copied into the larger arrays.
                if (curGroupNameIndex == proteomeUserSettings.getSampleNum()){
                  proteomeUserSettings.setSampleNum(curGroupNameIndex+50);
                  ArrayList names = new ArrayList();
                  String sampName;
                  for (int k=0;k<proteomeUserSettings.getSampleNum();k++){
                    sampName = "sample"+(k+1);
                    names.add(sampName+" rep1");
                  }
                  groupNames = new String[names.size()];
                  names.toArray(groupNames);

                  ArrayList[] tempGroupFileList = new ArrayList[curGroupNameIndex];
                  ArrayList[] tempGroupSourceList = new ArrayList[curGroupNameIndex];
                  ArrayList[] tempGroupResultTypeList = new ArrayList[curGroupNameIndex];
                  for (int k=0;k<curGroupNameIndex;k++){
                    tempGroupFileList[k] = groupFileList[k];
                    tempGroupSourceList[k] = groupSourceList[k];
                    tempGroupResultTypeList[k] = groupResultTypeList[k];
                  }

                  groupFileList = new ArrayList[names.size()];
                  groupSourceList = new ArrayList[names.size()];
                  groupResultTypeList = new ArrayList[names.size()];
                  for (int k=0;k<curGroupNameIndex;k++){
                    groupFileList[k] = tempGroupFileList[k];
                    groupSourceList[k] = tempGroupSourceList[k];
                    groupResultTypeList[k] = tempGroupResultTypeList[k];
                  }
                }
                // The new group's index equals the number of groups already used, which fills
                // slots in order.
                curGroupName = groupNames[curGroupNameIndex];
                setUsedGroupNameList(curGroupName,curGroupNameIndex);
                setUsedSourceNameList(sourceName,tempFiles[j]);

                // Prepended so the source, its result type and its file stay at matching positions
                // across the three group lists.
                groupSourceList[curGroupNameIndex].add(0,sourceName);
                groupResultTypeList[curGroupNameIndex].add(0,
                    resultName2resultTypeTable.get(tempFiles[j].toString()));
                groupFileList[curGroupNameIndex].add(0,tempFiles[j]);
              }else{
                // In group mode the file waits in the three pending lists, kept aligned by
                // inserting at index 0 in each, until the user assigns it.
                if (!addFiles.contains(tempFiles[j])){
                  addFiles.add(0,tempFiles[j]);
                  addFileNames.add(0,tempFiles[j].toString());
                  addSourceNames.add(0,sourceName);
                }
              }
            }
          }
        }
      }
      // Rebuild the group list, reselect the moved entries, then drop them from the available
      // list.
      createGroupList();
      jList_groupFiles.setSelectedIndices(getGroupIndices());
      updateBrowseList();
      jButton_Add.setEnabled(browseFiles.size() > 0);
      jButton_Remove.setEnabled(addFiles.size()>0 || curFileGroups().size()>0);
      jButton_Assign.setEnabled((addFiles.size()>0||curFileGroups().size()>0) && jComboBox_GroupName.getSelectedIndex()>=0);
      getNextButton().setEnabled(goNext());
    }
  }

  //remove button
  public void removeParsingFiles()
  {
    if (jButton_Remove.isEnabled())
    {
      // curSelectedFileNames collects what this removal moves, so those entries can be reselected
      // afterwards.
      curSelectedFileSize = 0;
      curSelectedFileNames.clear();

      /*
      * This statement will return the real removed files(sourceFiles).
      * Every time user clicks "Remove", the removed real files must be deducted from
      * "already added" files.
      * */
      int removedFileNum = 0;

      // Each selected line is tried in turn as a pending file, a group name, a source name, then a
      // grouped file; the first match is handled. Group-list lines are indented, so they are
      // trimmed before matching.
      for (int i=0;i<jList_groupFiles.getSelectedValues().length;i++){
        String filePath = jList_groupFiles.getSelectedValues()[i].toString().trim();
        int index;

        //if filePath is a result file and already added
        index = addFileNames.indexOf(getResultName(filePath));
        // A pending file goes back to the available list; the limit count drops only when no other
        // pending file shares its source.
        if (index>=0){
          curSelectedFileNames.add(addFileNames.remove(index));
          Object removedSName = addSourceNames.remove(index);
          browseFiles.add(0,addFiles.remove(index));
          if (!addSourceNames.contains(removedSName)){
            removedFileNum++;
          }
          continue;
        }

        //if filePath is a group name
        index = usedGroupNameList.indexOf(filePath);
        // Removing a group empties each of its sources. In individual mode the files return to the
        // available list and each source lowers the count; in group mode they go back to pending
        // and stay counted.
        if (index>=0){
          int groupIndex = getGroupIndex(filePath);
          if (groupIndex>=0){
            while(groupSourceList[groupIndex].isEmpty()==false){
              String srcName = groupSourceList[groupIndex].remove(0).toString();
              int srcIndex = usedSourceNameList.indexOf(srcName);
              if (srcIndex>=0){
                ArrayList tempList = (ArrayList)source2FileList.get(srcIndex);
                while(tempList.isEmpty()==false){
                  if (proteomeUserSettings.getUseIndividual()){
                    curSelectedFileNames.add(tempList.get(0).toString());
                    browseFiles.add(0,tempList.remove(0));
                    curSelectedFileSize++;
                  }else{
                    addFiles.add(0,tempList.remove(0));
                    addFileNames.add(0,addFiles.get(0).toString());
                    addSourceNames.add(0,srcName);
                    curSelectedFileNames.add(addFiles.get(0).toString());
                    curSelectedFileSize++;
                  }
                }
                source2FileList.remove(srcIndex);
                usedSourceNameList.remove(srcIndex);

                if (proteomeUserSettings.getUseIndividual()){
                  removedFileNum++;
                }
              }
            }
            // Freeing the slots and dropping the name lets setUsedGroupNameList create fresh lists
            // if the group is used again.
            groupSourceList[groupIndex] = null;
            groupFileList[groupIndex].clear();
            groupFileList[groupIndex] = null;
            groupResultTypeList[groupIndex].clear();
            groupResultTypeList[groupIndex] = null;
            usedGroupNameList.remove(index);
          }
          continue;
        }

        //if filePath is a source name
        index = usedSourceNameList.indexOf(filePath);
        // A source line: find the group that holds it, then send each of its files back to the
        // available list.
        if (index>=0){
          if (!usedGroupNameList.isEmpty()){
            Iterator itr = usedGroupNameList.iterator();
            String gpName;
            int groupIndex,srcIndex;
            while(itr.hasNext()){
              gpName = itr.next().toString();
              groupIndex = getGroupIndex(gpName);
              srcIndex = getSourceIndex(groupIndex,filePath);
              if (srcIndex>=0){
                groupSourceList[groupIndex].remove(srcIndex);
                srcIndex = usedSourceNameList.indexOf(filePath);
                if (srcIndex>=0){
                  ArrayList tempList = (ArrayList)source2FileList.get(srcIndex);
                  while(tempList.isEmpty()==false){
                    // The result type is removed at the file's index before the file itself,
                    // because that index is looked up in groupFileList and the two lists are
                    // parallel.
                    groupResultTypeList[groupIndex].remove(
                        groupFileList[groupIndex].indexOf(tempList.get(0)));
                    groupFileList[groupIndex].remove(tempList.get(0));
                    curSelectedFileNames.add(tempList.get(0).toString());
                    browseFiles.add(0,tempList.remove(0));
                  }
                  source2FileList.remove(srcIndex);
                  usedSourceNameList.remove(srcIndex);

                  /*
                  * Every time user removes an entire replicate, this statement
                  * will add 1 to removedFileNum variable. This variable is used
                  * to deal with the file limit problem.
                  * */
                  removedFileNum++;
                }
                // A group left with no sources is released, in the same way as removing the group
                // directly.
                if (groupSourceList[groupIndex].isEmpty()){
                  groupSourceList[groupIndex] = null;
                  groupResultTypeList[groupIndex] = null;
                  groupFileList[groupIndex] = null;
                  usedGroupNameList.remove(gpName);
                }
                // A source sits in only one group, so the search stops at the first group that
                // holds it.
                break;
              }
            }
          }
          continue;
        }

        //if filePath is a result file within a group
        if (!usedGroupNameList.isEmpty()){
          Iterator itr = usedGroupNameList.iterator();
          String gpName;
          int groupIndex;
          int fileIndex;
          while(itr.hasNext()){
            gpName = itr.next().toString();
            groupIndex = getGroupIndex(gpName);
            fileIndex = getFileIndex(groupIndex,filePath);
            if (fileIndex>=0){
              groupResultTypeList[groupIndex].remove(fileIndex);
              String srcName = getSourceName((File)groupFileList[groupIndex].get(fileIndex));
              int srcIndex = usedSourceNameList.indexOf(srcName);
              if (srcIndex>=0) {
                ((ArrayList)source2FileList.get(srcIndex)).remove(
                    (File)groupFileList[groupIndex].get(fileIndex));
              }
              curSelectedFileNames.add(groupFileList[groupIndex].get(fileIndex).toString());
              browseFiles.add(0,groupFileList[groupIndex].remove(fileIndex));
              // Once the source has no files left it is dropped from the group and from the used
              // sources, and the count falls by one.
              if (((ArrayList)source2FileList.get(srcIndex)).isEmpty()){
                groupSourceList[groupIndex].remove(srcName);
                source2FileList.remove(srcIndex);
                usedSourceNameList.remove(srcIndex);

                /*
                * Every time user removes an entire replicate, this statement
                * will add 1 to removedFileNum variable. This variable is used
                * to deal with the file limit problem.
                * */
                removedFileNum++;

                // The group is freed as well when its last source is gone.
                if (groupSourceList[groupIndex].isEmpty()){
                  groupFileList[groupIndex].clear();
                  groupFileList[groupIndex] = null;
                  groupResultTypeList[groupIndex].clear();
                  groupResultTypeList[groupIndex] = null;
                  usedGroupNameList.remove(gpName);
                }
              }
              // The break also keeps the iterator from running after usedGroupNameList was
              // changed.
              break;
            }
          }
          continue;
        }
      }

      createGroupList();



      jList_groupFiles.setSelectedIndices(getGroupIndices());
      updateBrowseList();
      // The freed files are reselected in the available list so they can be added again straight
      // away.
      jList_selectedFiles.setSelectedIndices(getBrowseIndices());
      // Group and source entries in the combo may have changed, so the combo is rebuilt.
      createGroupNamesNSourceNames();
      jButton_Remove.setEnabled(addFiles.size()>0 || curFileGroups().size()>0);
      jButton_Add.setEnabled(browseFiles.size()>0);
      jButton_Assign.setEnabled((addFiles.size()>0||curFileGroups().size()>0) && jComboBox_GroupName.getSelectedIndex()>=0);

      // The stored count falls by the number of sources fully removed in this call.
      proteomeUserSettings.setNumRequestedFiles(proteomeUserSettings.getNumRequestedFiles() - removedFileNum);
      FileLogger.getLogger().log(Level.INFO,"Num removed files (sourceFiles) = "+removedFileNum);
      FileLogger.getLogger().log(Level.INFO,"Num requested files (sourceFiles) = "+proteomeUserSettings.getNumRequestedFiles());
      getNextButton().setEnabled(goNext());
    }
  }

  //assign button
  public void assignParsingFiles()
  {
    if (jButton_Assign.isEnabled())
    {
      String tempCurGroupName,strSelected;
      // A manual-grouping entry such as "Plex2 : S1" splits into group "Plex2" and source "S1". A
      // plain entry such as "Plex1:rep1" has no " : ", so curSourceName stays empty.
      curSelectedFileSize = jList_groupFiles.getSelectedValues().length;
      curGroupName = jComboBox_GroupName.getSelectedItem().toString();
      tempCurGroupName = curGroupName;
      curSourceName = "";
      int colonIndex = curGroupName.indexOf(" : ");
      if (colonIndex>0){
        curGroupName = tempCurGroupName.substring(0,colonIndex).trim();
        curSourceName = tempCurGroupName.substring(colonIndex+3).trim();
      }
      // The group part always comes from groupNames, so this index is valid for the group arrays.
      int curGroupNameIndex = getGroupIndex(curGroupName);
      curSelectedFileNames.clear();

      //locate curGroupName index and submit to the proteome
      if (curSelectedFileSize>0){
        for (int i=0;i<curSelectedFileSize;i++){
          strSelected = jList_groupFiles.getSelectedValues()[i].toString().trim();
          int indexSelected = jList_groupFiles.getSelectedIndices()[i];
          int fileIndex;
          // A pending line "S1 (/d/a.dat)" is found by its result name; its prefix gives the
          // source.
          fileIndex = addFileNames.indexOf(getResultName(strSelected));
          String srcName = getSourceName(strSelected);

          //if selected a real result file
          if (fileIndex>=0){
            // Creates the group's lists on first use and moves it to the top of the used groups.
            setUsedGroupNameList(curGroupName,curGroupNameIndex);
            // With no source chosen, the file's own source becomes a used source mapped to itself,
            // and the group takes that source.
            if (curSourceName.equals("")){
              localSourceName2globalSourceNameTable.put(srcName,srcName);
              setUsedSourceNameList(srcName,(File)addFiles.get(fileIndex));
              groupSourceList[curGroupNameIndex].add(0,srcName);
              groupResultTypeList[curGroupNameIndex].add(0,
                  resultName2resultTypeTable.get(((File)addFiles.get(fileIndex)).toString()));
              groupFileList[curGroupNameIndex].add(0,addFiles.remove(fileIndex));
              curSelectedFileNames.add(addFileNames.remove(fileIndex));
              addSourceNames.remove(fileIndex);

              // Every other pending file of the same source follows; the index is searched again
              // after each removal because the remaining entries shift.
              int j = addSourceNames.indexOf(srcName);
              while(j>=0){
                setUsedSourceNameList(srcName,(File)addFiles.get(j));
                groupResultTypeList[curGroupNameIndex].add(0,resultName2resultTypeTable.get(((File)addFiles.get(j)).toString()));
                groupFileList[curGroupNameIndex].add(0,addFiles.remove(j));
                curSelectedFileNames.add(addFileNames.remove(j));
                addSourceNames.remove(j);
                j = addSourceNames.indexOf(srcName);
              }
            }else{
              // With a source chosen, the local source is mapped onto it so later Adds join it.
              // The files go into the group that already holds that source, which can differ from
              // the chosen group.
              localSourceName2globalSourceNameTable.put(srcName,curSourceName);
              int srcIndex = usedSourceNameList.indexOf(curSourceName);

              // addFiles.remove sits inside the result-type lookup, so the file leaves the pending
              // list only after it has been added to the source and group lists.
              if (!((ArrayList)source2FileList.get(srcIndex)).contains((File)addFiles.get(fileIndex))){
                ((ArrayList)source2FileList.get(srcIndex)).add((File)addFiles.get(fileIndex));
                groupFileList[getGroupIndexFromSource(curSourceName)].add((File)addFiles.get(fileIndex));
                groupResultTypeList[getGroupIndexFromSource(curSourceName)].add(
                    resultName2resultTypeTable.get(((File)addFiles.remove(fileIndex)).toString()));
                curSelectedFileNames.add(addFileNames.remove(fileIndex));
                addSourceNames.remove(fileIndex);
              }
              int j = addSourceNames.indexOf(srcName);
              while(j>=0){
                if (!((ArrayList)source2FileList.get(srcIndex)).contains((File)addFiles.get(j))){
                  ((ArrayList)source2FileList.get(srcIndex)).add((File)addFiles.get(j));
                  groupFileList[getGroupIndexFromSource(curSourceName)].add((File)addFiles.get(j));
                  groupResultTypeList[getGroupIndexFromSource(curSourceName)].add(
                      resultName2resultTypeTable.get(((File)addFiles.remove(j)).toString()));
                  curSelectedFileNames.add(addFileNames.remove(j));
                  addSourceNames.remove(j);
                }else{
                  // A pending file that the chosen source already holds is discarded from all
                  // three pending lists.
                  addFiles.remove(j);
                  addFileNames.remove(j);
                  addSourceNames.remove(j);
                }
                j = addSourceNames.indexOf(srcName);
              }
            }
            continue;
          }

          //if selected the rep title itself
          if (curGroupName.equals(strSelected)){

          }else{
            //if selected a group name
            fileIndex = usedGroupNameList.indexOf(strSelected);
            if (fileIndex>=0){
              curSelectedFileNames.add(curGroupName);
              setUsedGroupNameList(curGroupName,curGroupNameIndex);
              int removeGroupIndex = getGroupIndex(strSelected);
              if (removeGroupIndex>=0){
                while (groupFileList[removeGroupIndex]!=null && groupFileList[removeGroupIndex].isEmpty()==false){
                  groupFileList[curGroupNameIndex].add(0,groupFileList[removeGroupIndex].remove(0));
                }
                while (groupSourceList[removeGroupIndex]!=null && groupSourceList[removeGroupIndex].isEmpty()==false){
                  groupSourceList[curGroupNameIndex].add(0,groupSourceList[removeGroupIndex].remove(0));
                }
                while (groupResultTypeList[removeGroupIndex]!=null && groupResultTypeList[removeGroupIndex].isEmpty()==false){
                  groupResultTypeList[curGroupNameIndex].add(0,groupResultTypeList[removeGroupIndex].remove(0));
                }
                usedGroupNameList.remove(strSelected);
                groupFileList[removeGroupIndex] = null;
                groupSourceList[removeGroupIndex] = null;
                groupResultTypeList[removeGroupIndex] = null;
              }
            }else{
              //if selected a source name, and added to a source name or a group name
              fileIndex = usedSourceNameList.indexOf(strSelected);
              if (fileIndex>=0){
                curSelectedFileNames.add(strSelected);
                setUsedGroupNameList(curGroupName,curGroupNameIndex);

                if (!usedGroupNameList.isEmpty()){
                  Iterator itr = usedGroupNameList.iterator();
                  String gpName;
                  while(itr.hasNext()){
                    gpName = itr.next().toString();
                    int sourceGroupIndex = getGroupIndex(gpName);
                    int srcIndex = getSourceIndex(sourceGroupIndex,strSelected);
                    FileLogger.getLogger().log(Level.INFO,"source index = "+srcIndex);
                    if (srcIndex>=0){
                      groupSourceList[curGroupNameIndex].add(0,groupSourceList[sourceGroupIndex].remove(srcIndex));
                      ArrayList tempList = (ArrayList)source2FileList.get(fileIndex);
                      if (tempList!=null && !tempList.isEmpty()){
                        Iterator tempItr = tempList.iterator();
                        while(tempItr.hasNext()){
                          File tempFile = (File)tempItr.next();
                          groupResultTypeList[curGroupNameIndex].add(0,
                              groupResultTypeList[sourceGroupIndex].remove(groupFileList[sourceGroupIndex].indexOf(tempFile)));
                          groupFileList[sourceGroupIndex].remove(tempFile);
                          groupFileList[curGroupNameIndex].add(0,tempFile);
                        }
                      }
                      if (groupSourceList[sourceGroupIndex].isEmpty()){
                        groupSourceList[sourceGroupIndex] = null;
                        groupFileList[sourceGroupIndex] = null;
                        groupResultTypeList[sourceGroupIndex] = null;
                        // Removing through the iterator lets the loop go on after a group is
                        // emptied.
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
      // The combo was rebuilt just above, so the user's original choice is selected again.
      jComboBox_GroupName.setSelectedItem(tempCurGroupName);
    }
    // The buttons are refreshed even when Assign was disabled and nothing moved.
    jButton_Add.setEnabled(browseFiles.size()>0);
    jButton_Remove.setEnabled(addFiles.size()>0 || curFileGroups().size()>0);
    jButton_Assign.setEnabled((addFiles.size()>0||curFileGroups().size()>0) && jComboBox_GroupName.getSelectedIndex()>=0);
    getNextButton().setEnabled(goNext());
  }


  public void applyUserSettings()
  {
    // tempDir comes back from the settings, so the chooser reopens where the last browse left off.
    tempDir = proteomeUserSettings.getTempDir();
    jComboBox_ResultFileType.setSelectedItem(proteomeUserSettings.getResultFileType());
    //groupNames is already created in the constructor.
    createGroupNames();
    jComboBox_GroupName.setModel(new DefaultComboBoxModel<>(groupNames));
    jComboBox_GroupName.setSelectedIndex(0);
    usedGroupNameList.clear();
    int i;
    String gpName;
    if (proteomeUserSettings.getGroupNameList()==null){
    }else{
      // Each stored group is matched to the current names by text; stored groups with no matching
      // name are skipped.
      for (i=0;i<proteomeUserSettings.getGroupNameList().length;i++){
        gpName = proteomeUserSettings.getGroupNameListValue(i);
        for (int j=0;j<groupNames.length;j++){
          if (gpName.equals(groupNames[j])){
            usedGroupNameList.add(groupNames[j]);

            //set the group lists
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

    // A clone, so edits on this page reach the settings only through update.
    localSourceName2globalSourceNameTable = (Hashtable) proteomeUserSettings.getHtLocalSource2GlobalSource().clone();
    // Going back to group mode shows the Assign controls and empties the unassigned and source
    // lists; the source list is rebuilt below from the stored target files.
    if (!proteomeUserSettings.getUseIndividual() && !jButton_Assign.isVisible()){
      jButton_Assign.setVisible(true);
      jComboBox_GroupName.setVisible(true);
      jLabel1.setVisible(true);

      addFiles = new ArrayList();
      addFileNames = new ArrayList();
      addSourceNames = new ArrayList();
      usedSourceNameList.clear();
    }
    // A page built afresh (or just emptied above) has no used sources: rebuild them from the
    // stored target files, so the restored groups list their files and update keeps them.
    if (usedSourceNameList.isEmpty() && proteomeUserSettings.getGroupNameList()!=null){
      for (i=0;i<proteomeUserSettings.getTargetSourceNameListLength();i++){
        // Pairs each stored target file with its stored source by the same position i.
        setUsedSourceNameList(proteomeUserSettings.getTargetSourceName(i),proteomeUserSettings.getTargetFile(i));
      }
      createGroupList();
    }
  }


  //will goto next page if true
  public boolean goNext()
  {
    // One used group is enough for Next to be enabled.
    if(usedGroupNameList.size() > 0)
    {
      return(true);
    }
    return(false);
  }


  public boolean isInputValid()
  {

    // Individual mode needs at least one used group; group mode needs every name in groupNames to
    // be used.
    if(proteomeUserSettings.getUseIndividual())
    {
      if(usedGroupNameList.size() > 0)
      {
        return(true);
      }
      else
      {
        return(false);
      }
    }
    else
    {
      if((usedGroupNameList.size() > 0)&&(usedGroupNameList.size() == groupNames.length))
      {
        return(true);
      }
      else
      {
        return(false);
      }
    }
  }


  public String getMessage()
  {
    // The prompt text about samples that have no files assigned to them.
    return "Some samples in sample list have no files assigned to them.\nDo you want " +
        "to ignore them and continue to next page?\n";
  }


  public void update()
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    // The result type shown in the combo is stored again, so the settings match what is shown.
    proteomeUserSettings.setResultFileType(jComboBox_ResultFileType.getSelectedItem().toString());

    //reset datastruct
    proteomeUserSettings.initGroupDataStruct(usedGroupNameList.size());

    String gpName;
    for (int i=0;i<usedGroupNameList.size();i++)
    {
      gpName = (String)usedGroupNameList.get(i);
      proteomeUserSettings.getTargetFileList(i).addAll(
          groupFileList[getGroupIndex(gpName)]);
      proteomeUserSettings.getTargetResultTypeList(i).addAll(
          groupResultTypeList[getGroupIndex(gpName)]);
      proteomeUserSettings.getSourceList(i).addAll(
          groupSourceList[getGroupIndex(gpName)]);
      proteomeUserSettings.setGroupNameListValue(gpName,i);
    }

    // Also stores the same content as flat per-file lists for the iTRAQ steps.
    setTargetFiles();

    // The working table itself is stored, not a copy.
    proteomeUserSettings.setHtLocalSource2GlobalSource(
        localSourceName2globalSourceNameTable);

    proteomeUserSettings.setTempDir(tempDir);
    proteomeUserSettings.setUseLCMSMSFiles(useLCMSMSFiles());
    FileLogger.getLogger().log(Level.INFO, "update invoted");
    setCursor(Cursor.getDefaultCursor());
  }

  //returns if using .sqt result files.
  private boolean useLCMSMSFiles()
  {
    // True only for the .sqt type, compared without regard to case.
    return "Sequest(.sqt)".equalsIgnoreCase(jComboBox_ResultFileType.getSelectedItem().toString());
  }

  //sets target files for itraq procedure.
  private void setTargetFiles()
  {
    // Builds five parallel lists with one entry per file, ordered by usedSourceNameList and then
    // by each source's file list.
    ArrayList targetFileList = new ArrayList();
    ArrayList targetResultTypeList = new ArrayList();
    ArrayList targetSourceNameList = new ArrayList();
    ArrayList targetSampleNameList = new ArrayList();
    ArrayList targetReplicateNumberList = new ArrayList();

    int groupIndex;
    String sourceName,resultType;
    for(int j=0; j<usedSourceNameList.size(); j++)
    {
      sourceName = usedSourceNameList.get(j).toString();
      groupIndex = getGroupIndexFromSource(sourceName);
      // A used source that sits in no group is left out.
      if(groupIndex>=0)
      {
        String sampleName = getSampleName(groupIndex);
        String replicateNumber = getReplicateNumber(groupIndex);

        Iterator itr = ((ArrayList)source2FileList.get(j)).iterator();
        File tempFile;
        while(itr.hasNext())
        {
          tempFile = (File)itr.next();
          // The type is found at the file's position in its group's file list, which is parallel
          // to the type list. For example, group "Plex1:rep2" with source S and file f yields (f,
          // type, S, "Plex1", "rep2").
          resultType = (String)groupResultTypeList[groupIndex].get(
              groupFileList[groupIndex].indexOf(tempFile));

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


  private String getSampleName(int _groupIndex)
  {
    // "Plex3:rep2" gives "Plex3"; a name without ":rep", such as "Plex3" or "sample4 rep1", comes
    // back whole.
    int index = groupNames[_groupIndex].lastIndexOf(":rep");
    if (index>0){
      return groupNames[_groupIndex].substring(0,index).trim();
    }else{
      return groupNames[_groupIndex];
    }
  }

  //pre: _groupIndex>=0
  private String getReplicateNumber(int _groupIndex)
  {
    // index+1 skips the colon, so "Plex3:rep2" gives "rep2"; names without ":rep" come back whole.
    int index = groupNames[_groupIndex].lastIndexOf(":rep");
    if (index>0){
      return groupNames[_groupIndex].substring(index+1).trim();
    }else{
      return groupNames[_groupIndex];
    }
  }

  public String getName()
  {
    // A fixed identifier for this page.
    return("SelectTargetFileForParsing");
  }

  public boolean skipDecoy()
  {
    // True when the decoy database is not in use.
    return(!proteomeUserSettings.getUseDecoyDB());
  }

  public boolean skipNonTarget()
  {
    // True when the non-target database is not in use.
    return(!proteomeUserSettings.getUseNonTargetDB());
  }

  /*
  * Shows the open dialog; .out results are picked as directories.
  * Returns null if the user cancels.
  */
  private JFileChooser getFileChooser(String _resultFileType,boolean _blnMulti)
  {
    // The chooser opens in the last browsed directory; JFileChooser falls back to its default
    // directory when tempDir is null.
    JFileChooser fileChooser = new JFileChooser(tempDir);
    if(_resultFileType.equals("Sequest(.out)")){
      fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }else{
      fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    }
    fileChooser.setMultiSelectionEnabled(_blnMulti);

    int result = fileChooser.showOpenDialog(this);
    // Only the cancel result yields null; every other result returns the chooser.
    if (result == JFileChooser.CANCEL_OPTION) {
      return(null);
    }
    return fileChooser;
  }

  private ArrayList getSelectedFiles(final File[] _selectedFiles){
    File f;
    ArrayList files = new ArrayList();


    for (int i=0;i<_selectedFiles.length;i++){
      f = _selectedFiles[i];
      // A directory is expanded one level only, its direct children filtered by type;
      // subdirectories are not searched.
      if (f.isDirectory()){
        File[] fList = f.listFiles();
        for (int j=0;j<fList.length;j++){
          if (isRightFile(fList[j])){
            files.add(fList[j]);
          }
        }
      }else if (isRightFile(f)){
        files.add(f);
      }
    }
    return files;
  }

  /*
  *get File[] selectedDirectories
  *return an ArrayList of directories which contain sequest.params file.
  */
  private ArrayList getSelectedDirectories(final File[] _selectedDirectories){
    File f,fSequestParams;
    ArrayList files = new ArrayList();
    String sSeqParams;

    for (int i=0;i<_selectedDirectories.length;i++){
      f = _selectedDirectories[i];
      if (f.isDirectory()){
        // A directory is accepted when it has sequest.params, or failing that any .params file;
        // otherwise it is logged, reported in an alert and skipped. Selected items that are not
        // directories are ignored without a message.
        sSeqParams = f.getAbsoluteFile()+File.separator+"sequest.params";
        fSequestParams = new File(sSeqParams);
        if (fSequestParams.exists()){
          files.add(f);
        }else{
          if (getParamsFile(f)!=null){
            files.add(f);
          }else{
            FileLogger.getLogger().log(Level.SEVERE,
                "The .params file not found in directory: "+f.getAbsolutePath());
            new JOptionPane();
            JOptionPane.showMessageDialog(
                null,
                "The .params file not found in directory:\n"+f.getAbsolutePath(),
                "Alert",
                JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    }
    return files;
  }

  /*
  *return the first .params file in the directory, or null.
  */
  private File getParamsFile(File _dir){
    // The filter keeps names ending in ".params"; the first one in the order listFiles returns
    // them is used.
    File[] fList = _dir.listFiles(new FilenameFilter(){
      public boolean accept(final File dir, final String name){
        return name.endsWith(".params");
      }
    });
    for (int j=0;j<fList.length;j++){
      if (fList[j].getName().endsWith(".params")){
        return fList[j];
      }
    }
    return null;
  }

  private boolean isRightFile(File _file){
    // Extensions are compared in upper case, so "run1.Dat" passes for Mascot(.dat). Three types
    // all accept .XML, and a type not listed accepts nothing.
    if (proteomeUserSettings.getResultFileType().equals("Mascot(.dat)")){
      if (_file.getName().toUpperCase().endsWith(".DAT")){
        return true;
      }
    }else if (proteomeUserSettings.getResultFileType().equals("Sequest(.out)")){
      if (_file.getName().toUpperCase().endsWith(".OUT")){
        return true;
      }
    }else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.xml)")){
      if (_file.getName().toUpperCase().endsWith(".XML")){
        return true;
      }
    }else if (proteomeUserSettings.getResultFileType().equals("X!Tandem(.tandem)")){
      if (_file.getName().toUpperCase().endsWith(".TANDEM")){
        return true;
      }
    }else if (proteomeUserSettings.getResultFileType().equals("BioWorks(.srf)")){
      if (_file.getName().toUpperCase().endsWith(".SRF")){
        return true;
      }
    }else if (proteomeUserSettings.getResultFileType().equals("TallaZo(.xml)")){
      if (_file.getName().toUpperCase().endsWith(".XML")||_file.getName().toUpperCase().endsWith(".TALLAZO"))
        return true;
    }else if (proteomeUserSettings.getResultFileType().equals("Proteome Discoverer(.msf)")){
      if (_file.getName().toUpperCase().endsWith(".MSF")){
        return true;
      }
    }else if (proteomeUserSettings.getResultFileType().equals("Sequest(.zip)")){
      if (_file.getName().toUpperCase().endsWith(".ZIP")){
        return true;
      }
    }else if (proteomeUserSettings.getResultFileType().equals("Protein Pilot(.xml)")){
      if (_file.getName().toUpperCase().endsWith(".XML")){
        return true;
      }
    }else if (proteomeUserSettings.getResultFileType().equals("Sequest(.sqt)")){
      if (_file.getName().toUpperCase().endsWith(".SQT")){
        return true;
      }
    }
    return false;
  }

  private int[] getIndices(int _selectedFileSize){
    int[] indices = new int[_selectedFileSize];
    for (int i=0;i<curSelectedFileSize;i++){			//begin with 0
      indices[i] = i;
    }
    return indices;
  }

  private int[] getBrowseIndices(){
    ArrayList indicesList = new ArrayList();

    String strLine;
    // Selects each available line whose "(name)" holds one of the names moved by the last action.
    for (int i=0;i<tempSourceNResult.length;i++){
      strLine = tempSourceNResult[i].trim();
      for (int j=0;j<curSelectedFileNames.size();j++){
        if (strLine.contains("("+curSelectedFileNames.get(j).toString()+")")){
          indicesList.add(new Integer(i));
          break;
        }
      }
    }
    int[] indices = new int[indicesList.size()];
    for (int j=0;j<indicesList.size();j++){
      indices[j] = ((Integer)indicesList.get(j)).intValue();
    }
    return indices;
  }

  private int[] getGroupIndices(){
    ArrayList indicesList = new ArrayList();

    String strLine;
    // Lines with parentheses are pending "source (file)" entries, matched by the name in
    // parentheses. Other lines (groups, indented sources and files) match on trimmed equality, so
    // "      /d/a.dat" matches "/d/a.dat".
    for (int i=0;i<groupFileNames.length;i++){
      strLine = groupFileNames[i];
      for (int j=0;j<curSelectedFileNames.size();j++){
        if (strLine.contains("(") && strLine.contains(")")){
          if (strLine.contains("("+curSelectedFileNames.get(j).toString()+")")){
            indicesList.add(new Integer(i));
            break;
          }
        }else{
          if (strLine.trim().equals(curSelectedFileNames.get(j).toString())){
            indicesList.add(new Integer(i));
            break;
          }
        }
      }
    }
    int[] indices = new int[indicesList.size()];
    for (int j=0;j<indicesList.size();j++){
      indices[j] = ((Integer)indicesList.get(j)).intValue();
    }
    return indices;
  }

  /*
  * pre: addFileNames and curFileGroups are two sets of strings without duplicates,
  *      which means they are disjoint, this method will create a group list which
  *      has no duplicate.
  */
  private void createGroupList(){
    // Pending entries come first as "source (result)", followed by the group tree from
    // curFileGroups.
    ArrayList tempList = new ArrayList();
    for (int i=0;i<addFileNames.size();i++){
      tempList.add(addSourceNames.get(i).toString()+" ("+addFileNames.get(i).toString()+")");
    }
    tempList.addAll(curFileGroups());

    groupFileNames = new String[tempList.size()];
    tempList.toArray(groupFileNames);

    // The model reads the field groupFileNames on every call, so it always shows the array most
    // recently built.
    jList_groupFiles.setModel(new AbstractListModel(){
      public int getSize() { return groupFileNames.length; }
      public Object getElementAt(int i) { return groupFileNames[i]; }
    });
  }

  private ArrayList<File> toFileArray(ArrayList<String> _alFileNames){
    ArrayList<File> alRetArray = new ArrayList<>();
    for(int i=0;i<_alFileNames.size();i++){
      // Each name is taken as a path for a new File.
      alRetArray.add(new File(_alFileNames.get(i)));
    }
    return alRetArray;
  }

  /*
  * This function, as the shape of its name, creates the browse list. As a result
  * it will set the tempFiles and tempSourceNResult of the object.
  */
  private void createBrowseList(ArrayList<String> _browseList){
    // parseSourceFileNames fills two parallel lists, source names and result names; the loop below
    // walks them in step.
    ArrayList alNormalSourceFileNames = new ArrayList();
    ArrayList alNormalResultFileNames = new ArrayList();
    proteomeUserSettings.getDaltaVioProteome().
        parseSourceFileNames(_browseList,alNormalSourceFileNames,alNormalResultFileNames);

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
      tempSourceNResult[i] = sourceName + " ("+resultName+")";
      // These tables keep an entry for each result name seen, across every browse, for later
      // lookups by updateBrowseList and addParsingFiles.
      resultName2resultTypeTable.put(resultName,resultType);
      resultName2sourceNameTable.put(resultName,sourceName);
      i++;
    }

    browseFiles = toFileArray(alNormalResultFileNames);
    for (int j=0;j<browseFiles.size();j++){
      // The settings convert the combo label into the type value that updateBrowseList later
      // passes back to the parser.
      browseFile2resultTypeTable.put(browseFiles.get(j),proteomeUserSettings.getResultFileType(resultType));
    }
    tempFiles = new File[browseFiles.size()];
    browseFiles.toArray(tempFiles);

    jList_selectedFiles.setModel(new AbstractListModel() {
      public int getSize() { return tempSourceNResult.length; }
      public Object getElementAt(int i) { return tempSourceNResult[i].toString(); }
    });
    // The whole list is preselected, so Add moves everything unless the user narrows the
    // selection.
    jList_selectedFiles.setSelectionInterval(0,browseFiles.size()-1);
  }

  /*
  * This function updates the jList_selectedFiles and the browseFiles, as a result
  * it set the values of tempSourceNResult and tempFiles of the object.
  * User is not allowed to choose several times on the same set of browse files.
  * Once user has moved some files to groups, system has to give user a shorter
  * list by subtracting those new group files from the whole list displayed in
  * the jList_selectedFiles.
  */
  private void updateBrowseList(){
    String resultName = "";
    String sourceName = "";

    ArrayList tempStringList = new ArrayList();
    for (int i=0;i<browseFiles.size();i++)
    {
      // The display string is rebuilt by parsing each remaining file with its stored type, then
      // looking up its source by result name.
      resultName = proteomeUserSettings.getDaltaVioProteome().
          parseResultFileName(
              (File)browseFiles.get(i)
              , (String)browseFile2resultTypeTable.get(browseFiles.get(i)));
      sourceName = (String)resultName2sourceNameTable.get(resultName);
      tempStringList.add(sourceName+" ("+resultName+")");
    }
    // The display strings are sorted, so the list shows them alphabetically.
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

  /*pre:  proteomeUserSettings shall be vaild
  * post: groupNames, groupFileList, groupResultTypeList and groupSourceList will be set
  */
  private void createGroupNames(){
    ArrayList names = new ArrayList();
    int plexNum = proteomeUserSettings.getExpMultiplicity();
    String strGName = "";
    // With multiplicity 2, external replicates and 3 replicates, the names are Plex1:rep1..rep3
    // and Plex2:rep1..rep3, six in all; without external replicates they are Plex1 and Plex2.
    for(int i=1;i<=plexNum;i++){
      strGName = "Plex"+i;
      if (proteomeUserSettings.getUseExternal()){
        int repNum = proteomeUserSettings.getReplicateNum();
        for (int j=1;j<=repNum;j++){
          names.add(strGName+":rep"+j);
        }
      }else{
        names.add(strGName);
      }
    }
    groupNames = new String[names.size()];
    names.toArray(groupNames);
    // The group arrays match groupNames in length and start with every slot null, meaning unused.
    groupFileList = new ArrayList[names.size()];
    groupResultTypeList = new ArrayList[names.size()];
    groupSourceList = new ArrayList[names.size()];
  }

  private void createGroupNamesNSourceNames(){
    String srcName,gpName;
    // With manual grouping each group name is followed by "group : source" entries for its
    // sources, which assignParsingFiles splits on " : ".
    if (jCheckBox_ManualGrouping.isSelected()){
      ArrayList names = new ArrayList();
      for (int i=0;i<groupNames.length;i++){
        names.add(groupNames[i]);
        for (int j=0;j<usedGroupNameList.size();j++){
          gpName = usedGroupNameList.get(j).toString();
          if (groupNames[i].equals(gpName) && groupSourceList[i]!=null){
            for (int k=0;k<groupSourceList[i].size();k++){
              srcName = groupSourceList[i].get(k).toString();
              names.add(gpName+" : "+srcName);
            }
          }
        }
      }
      String[] newGroupNames = new String[names.size()];
      names.toArray(newGroupNames);
      jComboBox_GroupName.setModel(new DefaultComboBoxModel<>(newGroupNames));
    }else{
      jComboBox_GroupName.setModel(new DefaultComboBoxModel<>(groupNames));
    }
  }

  private ArrayList curFileGroups(){
    ArrayList curFileGroups = new ArrayList();
    String gpName,srcName;

    // Tree lines follow usedGroupNameList: the group name, each source indented by three spaces,
    // and each of its files by six. The files come from source2FileList.
    for (int i=0;i<usedGroupNameList.size();i++){
      gpName = usedGroupNameList.get(i).toString();

      for (int j=0;j<groupNames.length;j++){
        if (groupNames[j].equals(gpName)){
          curFileGroups.add(gpName);
          // A used group with no source list adds only its name.
          if (groupSourceList[j]==null){
            FileLogger.getLogger().log(Level.WARNING,"groupSourceList[j] is null. " +
                "This is not an error.\nThis happens when grouping by individual source files,\n" +
                "or user didn't assign any file to the group.");
            break;
          }
          for (int k=0;k<groupSourceList[j].size();k++){
            srcName = groupSourceList[j].get(k).toString();
            curFileGroups.add("   "+srcName);

            int index = usedSourceNameList.indexOf(srcName);
            if (index>=0){
              ArrayList tempFileList = (ArrayList)source2FileList.get(index);
              for (int m=0;m<tempFileList.size();m++){
                curFileGroups.add("      "+tempFileList.get(m).toString());
              }
            }
          }
          break;
        }
      }
    }
    return curFileGroups;
  }

  private int getGroupIndex(String _groupName){
    // Linear search by exact text; -1 when the name is not in groupNames.
    for (int j=0;j<groupNames.length;j++){
      if (groupNames[j].equals(_groupName)){
        return j;
      }
    }
    return -1;
  }

  /*
  * returns the index of the group holding _srcName, or -1.
  */
  private int getGroupIndexFromSource(String _srcName){
    // Returns the first group whose source list holds the name; null slots are skipped.
    for (int i=0;i<groupSourceList.length;i++){
      if (groupSourceList[i]==null) continue;
      Iterator itr = groupSourceList[i].iterator();
      while (itr.hasNext()){
        if (itr.next().toString().equals(_srcName)){
          return i;
        }
      }
    }
    return -1;
  }

  /*
  * get the index of a defined file in the groupFileList in _fileGroupIndex,
  * if the file is not in the group file list, return -1.
  */
  private int getFileIndex(final int _fileGroupIndex,final String _fileName){
    int fileIndex = -1;
    // Compares each File's text, its path, with the given name; the group slot must not be null.
    if (groupFileList[_fileGroupIndex].isEmpty()==false){
      Iterator itr = groupFileList[_fileGroupIndex].iterator();
      while (itr.hasNext()){
        fileIndex++;
        if (itr.next().toString().equals(_fileName)){
          return fileIndex;
        }
      }
    }
    return -1;
  }

  private int getSourceIndex(int _sourceGroupIndex,final String _srcName){
    int sourceIndex = -1;
    // The same search over source names; the group slot must not be null.
    if (groupSourceList[_sourceGroupIndex].isEmpty()==false){
      Iterator itr = groupSourceList[_sourceGroupIndex].iterator();
      while (itr.hasNext()){
        sourceIndex++;
        if (itr.next().toString().equals(_srcName)){
          return sourceIndex;
        }
      }
    }
    return -1;
  }

  private String getSourceName(final File _resultFile){
    Iterator itr;
    // A reverse lookup over the source lists by File equality; "" when no source holds the file.
    for (int i=0;i<source2FileList.size();i++){
      itr = ((ArrayList)source2FileList.get(i)).iterator();
      while (itr.hasNext()){
        if (itr.next().equals(_resultFile)){
          return (String)usedSourceNameList.get(i);
        }
      }
    }
    return "";
  }

  /*
  * 1) Add curGroupName to usedGroupNameLIst which will be diplayed in the jList_groupFiles;
  * 2) add curGroupName to groupFileList, groupResultTypeList and groupSourceList;
  * 3) set this curGroupName to the top of the usedGroupNameLIst.
  */
  private void setUsedGroupNameList(String _curGroupName,int _curGroupNameIndex){
    // A group that is already used keeps its lists and only moves to the front; the front position
    // sets the order of the display and of update.
    if (usedGroupNameList.contains(_curGroupName)==false){
      groupFileList[_curGroupNameIndex] = new ArrayList();
      groupResultTypeList[_curGroupNameIndex] = new ArrayList();
      groupSourceList[_curGroupNameIndex] = new ArrayList();
    }else{
      usedGroupNameList.remove(_curGroupName);
    }
    usedGroupNameList.add(0,_curGroupName);
  }

  /*
  * Adds _curResultFile to the file list of _curSourceName, registering the source if new.
  */
  private void setUsedSourceNameList(String _curSourceName,File _curResultFile){
    // Prepending to both lists keeps usedSourceNameList and source2FileList aligned by index.
    if (usedSourceNameList.contains(_curSourceName)==false){
      usedSourceNameList.add(0,_curSourceName);
      ArrayList tempList = new ArrayList();
      tempList.add(_curResultFile);
      source2FileList.add(0,tempList);
    }else{
      int index = usedSourceNameList.indexOf(_curSourceName);
      if (index>=0){
        ((ArrayList)source2FileList.get(index)).add(_curResultFile);
      }
    }
  }

  private String getSourceName(String _sNrPath){
    // "S1 (/d/a.dat)" gives "S1"; text without " (" gives "".
    int sourceIndex = _sNrPath.indexOf(" (");
    if (sourceIndex>=0){
      return _sNrPath.substring(0,sourceIndex);
    }else{
      return "";
    }
  }

  private String getResultName(String _sNrPath){
    // "S1 (/d/a.dat)" gives "/d/a.dat", taken up to the last ")"; "" unless both markers are
    // present.
    int sourceIndex = _sNrPath.indexOf(" (");
    int resultIndex = _sNrPath.lastIndexOf(")");
    if (sourceIndex >=0 && resultIndex >=0){
      return _sNrPath.substring(sourceIndex+2,resultIndex);
    }else{
      return "";
    }
  }

  //asks whether to use instrument MS/MS data for .sqt files; cancels the wizard on refusal
  private void enableInsturmentMSMSIfNecessary(){
    // Yes turns on instrument MS/MS data; any other answer, including closing the dialog, cancels
    // the wizard.
    int option = JOptionPane.showConfirmDialog(this,
        MSGBundle.getValue("SQT_DONOT_CONTAIN_MSIONINFO_QUANTITATION_MSG"), "Information",
        JOptionPane.YES_NO_OPTION);
    if (option == JOptionPane.YES_OPTION){
      proteomeUserSettings.setUseInstrumentMSMS(true);
    }else{
      itsDefaultJWizardComponents.getCancelAction().performAction();
    }
  }

//------------------------------ Variables Declaration ------------------
  private Hashtable resultName2resultTypeTable = new Hashtable();
  /**
   * Result name to source name, filled while browsing and used to rebuild the available list.
   */
  private Hashtable resultName2sourceNameTable = new Hashtable();
  /**
   * Keyed by File, holding the type value used to parse that file again.
   */
  private Hashtable browseFile2resultTypeTable = new Hashtable();

  /**
   * Each entry is the file list of the source at the same index in usedSourceNameList.
   */
  private ArrayList source2FileList = new ArrayList();
  private ArrayList usedSourceNameList = new ArrayList();

  /**
   * The number of entries handled by the last action.
   */
  private int curSelectedFileSize = 0;
  /**
   * Names of the entries moved by the last action, used to reselect them in the two lists.
   */
  private ArrayList curSelectedFileNames = new ArrayList();
  private String curGroupName, curSourceName;

  /**
   * Used group names, most recently used first.
   */
  private ArrayList usedGroupNameList = new ArrayList();

  /**
   * The group arrays are indexed like groupNames; a null slot marks an unused group.
   */
  private ArrayList[] groupSourceList;	//group things
  private ArrayList[] groupFileList;	//group things
  private ArrayList[] groupResultTypeList;  //group things
  private String[] groupNames;

  /**
   * Files still available to add.
   */
  private ArrayList browseFiles = new ArrayList();
  private ArrayList addFiles = new ArrayList();			//use to hold the files that have not been assigned to source name
  private ArrayList addFileNames = new ArrayList();	//use to hold the names of the files in addFiles list
  private ArrayList addSourceNames = new ArrayList();

  /**
   * Display strings of the available list, and a File snapshot of browseFiles used to match
   * selected entries.
   */
  private String[] tempSourceNResult;
  private File[] tempFiles;

  /**
   * Lines shown in the group list, pending entries first.
   */
  private String[] groupFileNames;
  private String[] groupSourceNames;

  /**
   * The last browsed directory, restored from and saved to the settings.
   */
  private File tempDir;

  private ProteomeUserSettings proteomeUserSettings;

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
  // End of variables declaration

}
