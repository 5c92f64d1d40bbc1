/*
 * Shows an outline of groups, their sources and the instrument files under each source, reading
 * the file getters with blnIsMSMS set to false and rebuilding only when MS-only instrument files
 * are in use. createGroupNames resizes the per-group arrays and inserts any new source name at the
 * front of sourceNameList, with an empty file list in source2FileList. Those two lists are never
 * reset, so they accumulate across calls. applyUserSettings then empties every source's file list,
 * copies each group's files, result types and sources, and places each stored instrument file
 * under its source. createGroupList turns the rows from curFileGroups into the array that backs
 * the JList.
 */
package DaltaVio.GUI.SilacProperties;

import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;

public class ParsedLCMSFiles extends LabelPanel{     
    /**
     * The settings are stored before initComponents, although nothing reads them until
     * applyUserSettings.
     */
    public ParsedLCMSFiles(ProteomeUserSettings _pUserSettings){
        proteomeUserSettings = _pUserSettings;
        initComponents(); 
    }      
    
    private void initComponents() {
        jScrollPane2 = new JScrollPane();
        jList_groupFiles = new JList<>();
        jTextField1 = new JTextField();
        jTextField3 = new JTextField();

        jScrollPane2.setViewportView(jList_groupFiles);

        // Read-only, borderless, transparent fields with the panel colour act as labels; style 1
        // is Font.BOLD, and the title is centred.
        jTextField1.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextField1.setEditable(false);
        jTextField1.setFont(new Font("SansSerif", 1, 12));
        jTextField1.setHorizontalAlignment(SwingConstants.CENTER);
        jTextField1.setText("Parsed LC-MS Files");
        jTextField1.setBorder(null);
        jTextField1.setOpaque(false);

        jTextField3.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextField3.setEditable(false);
        jTextField3.setText("Total Processed Files");
        jTextField3.setBorder(null);
        jTextField3.setOpaque(false);
     
        GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // The title, list and caption share one column 20 px from the left; the list's preferred
        // width is 553 px and the caption is fixed at 178 px.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jTextField1)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
                    .add(jTextField3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 178, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(18, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jTextField1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jTextField3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 298, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(49, Short.MAX_VALUE))
        );
    }      
        
    @Override
    public void applyUserSettings(){
        // Nothing is rebuilt when MS-only instrument files are not in use; the list keeps its
        // previous model, and skipLCMS reports the same condition.
        if(!proteomeUserSettings.isUseMSOnlyInstrumentFiles()) return;
        
        //Process the group files
        createGroupNames();
        // This first pass has no break, so it records every matching slot, duplicates included.
        // Its result stands only when no instrument file list is stored, because the branch below
        // clears it and rebuilds it.
        usedGroupNameList.clear();
        
        if(proteomeUserSettings.getGroupNameList() != null){
            for(int i=0;i< proteomeUserSettings.getGroupNameList().length;i++){            
                for(int j=0;j<groupNames.length;j++){
                    if(proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])){
                        usedGroupNameList.add(groupNames[j]);
                    }
                }                
            }
        }
        
        if(proteomeUserSettings.getInstrumentFileList(blnIsMSMS) != null){
            // source2FileList survives between calls, so each source's file list is emptied first
            // to keep files from being added twice.
            usedGroupNameList.clear();
            for(int k=0;k<source2FileList.size();k++)
                ((ArrayList)source2FileList.get(k)).clear();
            // For each stored group, the first slot in groupNames with the same name gets fresh
            // copies of that group's instrument files, result types and sources; a later duplicate
            // name overwrites that first slot.
            for(int i=0;i< proteomeUserSettings.getGroupNameList().length;i++){            
                for(int j=0;j<groupNames.length;j++){
                    if(proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])){
                        usedGroupNameList.add(groupNames[j]);
                        groupFileList[j] = new ArrayList();
                        groupFileList[j].addAll(proteomeUserSettings.getInstrumentFileList(i, blnIsMSMS));                        
                        groupInstrumentResultTypeList[j] = new ArrayList();
                        groupInstrumentResultTypeList[j].addAll(proteomeUserSettings.getInstrumentResultTypeList(i, blnIsMSMS));
                        groupSourceList[j] = new ArrayList();
                        groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                        break;
                    }
                }                
            }
            // Each instrument file goes under the source it was stored with.
            String[] instrumentSourceNames = proteomeUserSettings.getInstrumentSourceNameList(blnIsMSMS);
            // Instrument source k is paired with instrument file k, and a null name list skips the
            // loop. A source that no group lists has no slot, so its file is not shown. Example:
            // sources A, B, A with files f0, f1, f2 leave A with [f0, f2] and B with [f1].
            for(int k=0;instrumentSourceNames!=null && k<instrumentSourceNames.length;k++){
                int index = sourceNameList.indexOf(instrumentSourceNames[k]);
                if(index>=0)
                    ((ArrayList)source2FileList.get(index)).add(proteomeUserSettings.getInstrumentFile(k, blnIsMSMS));
            }
        }
        
        // Logs the stored group count before the list is refilled.
        FileLogger.getLogger().log(Level.INFO, "size of groupNameList = "+proteomeUserSettings.getGroupNameList().length);        
        createGroupList();
    }

    /**
     * Each source of each group that is not yet in sourceNameList is inserted at index 0 of both
     * parallel lists together, which keeps entry n of each describing the same source. Example:
     * sources A then B on empty lists give [B, A]. Entries from earlier calls stay in place.
     */
    private void createGroupNames(){
        
        int size = proteomeUserSettings.getGroupNameList().length;
        groupNames = new String[size];
        groupFileList = new ArrayList[size];
        groupInstrumentResultTypeList = new ArrayList[size];
        groupSourceList = new ArrayList[size];
        
        
        for(int i=0;i<size;i++){
            groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
            groupFileList[i] = new ArrayList();
            groupInstrumentResultTypeList[i] = new ArrayList();
            groupSourceList[i] = new ArrayList();
            groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
            for(int j=0;j<groupSourceList[i].size();j++){
               String srcName = (String)groupSourceList[i].get(j);
               if(!sourceNameList.contains(srcName)){
                   sourceNameList.add(0,srcName);
                   ArrayList tempList = new ArrayList();
                   source2FileList.add(0,tempList);
               }
            }
        }
        
        FileLogger.getLogger().log(Level.INFO, "Created Group Size = "+size);
        
    }    
    
    /**
     * The anonymous model reads groupFileNames on each call, so a whole new model is installed on
     * each rebuild.
     */
    private void createGroupList(){
        ArrayList tempList = new ArrayList();
        tempList.addAll(curFileGroups());
        groupFileNames = new String[tempList.size()];
        tempList.toArray(groupFileNames);
        
        jList_groupFiles.setModel(new AbstractListModel(){
             @Override
             public int getSize(){
                 return groupFileNames.length;                
             }
             @Override
             public Object getElementAt(int i){
                 return groupFileNames[i];
             }
        });
    }    
    
    /**
     * Same layout as the instrument page: group name, then source indented 3 spaces, then file
     * indented 6. source2FileList is filled from the stored instrument files in applyUserSettings.
     */
    private ArrayList curFileGroups(){
        ArrayList curFileGroups = new ArrayList();

        for(int j=0;j<groupNames.length;j++){
            String gpName = groupNames[j];
            curFileGroups.add(gpName);
            if(groupSourceList[j] != null){
                for(int k=0;k<groupSourceList[j].size();k++){
                    String srcName = groupSourceList[j].get(k).toString();
                    curFileGroups.add("   "+srcName);                  
                    // The lookup is by name, so a source shared by two groups shows the same files
                    // under both.
                    int index = sourceNameList.indexOf(srcName);
                    if(index>=0){
                        ArrayList tempFileList = (ArrayList) (source2FileList.get(index));
                        for(int m=0;m<tempFileList.size();m++){
                            curFileGroups.add("      "+tempFileList.get(m).toString());
                        }
                    }
                }
            } else{
                // The group name row has already been added; only its sources and files are left
                // out.
                FileLogger.getLogger().log(Level.SEVERE, "groupSourceList[j] = null");
            }
        }
        return curFileGroups;
    }   
    
    @Override
    public String getName() {
        // Overrides Component.getName with a fixed string, so setName has no effect on what
        // callers read back.
        return "ParsedLCMSFiles";
    }
    
    @Override
    public boolean skipLCMS() {
        // True exactly when applyUserSettings returns early.
        return !proteomeUserSettings.isUseMSOnlyInstrumentFiles();
    }
    
    /**
     * Parallel lists filled by createGroupNames, where index n of each describes the same source;
     * they last for the life of the panel.
     */
    private ArrayList source2FileList = new ArrayList();        
    private ArrayList sourceNameList = new ArrayList();
    /**
     * Names of stored groups that matched an entry of groupNames during the last applyUserSettings
     * run.
     */
    private ArrayList usedGroupNameList = new ArrayList();
    
    private ArrayList[] groupSourceList;  //list for each group
    private ArrayList[] groupFileList;
    private String[] groupNames;
    
     /**
      * Per-group result types copied alongside groupFileList, indexed like groupNames.
      */
     private ArrayList[] groupInstrumentResultTypeList;
        
    private ProteomeUserSettings proteomeUserSettings;
    /**
     * Snapshot of the rows from curFileGroups that backs the list model.
     */
    private String[] groupFileNames;
    
    private JList jList_groupFiles;
    private JScrollPane jScrollPane2;
    private JTextField jTextField1;
    private JTextField jTextField3;
    
    /**
     * Passed as the flag argument of every instrument-file getter here; nothing changes it from
     * false.
     */
    private boolean blnIsMSMS = false; //if LC-MS or LC-MS/MS
}
