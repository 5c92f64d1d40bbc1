/*
 * Shows a scrollable outline of the stored groups, the sources in each group and the instrument
 * files under each source, and rebuilds it from the ProteomeUserSettings each time
 * applyUserSettings runs. applyUserSettings first resizes the per-group arrays through
 * createGroupNames and fills them by matching stored group names. It then regroups the instrument
 * files by target source name into two parallel lists. createGroupList turns the rows produced by
 * curFileGroups into a String array that backs the JList model. Every instrument-file lookup
 * passes blnIsMSMS, which is fixed at true.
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
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;

public class ParsedInstrumentFiles extends LabelPanel{
    /**
     * Passed as the flag argument of every instrument-file getter in this class; nothing here
     * changes it from true.
     */
    private boolean blnIsMSMS = true; //if LC-MS or LC-MS/MS
    
    /**
     * The settings reference is stored first, although initComponents only builds widgets; data
     * first appears when applyUserSettings is called.
     */
    public ParsedInstrumentFiles(ProteomeUserSettings _pUserSettings){
        proteomeUserSettings = _pUserSettings;
        initComponents();  
    }
    
    private void initComponents() {
        jScrollPane2 = new JScrollPane();
        jList_groupFiles = new JList<>();
        jTextField1 = new JTextField();
        jTextField3 = new JTextField();

        jScrollPane2.setViewportView(jList_groupFiles);

        // Both text fields are read-only, borderless and transparent, with the panel background
        // colour, so they render as plain labels.
        jTextField1.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextField1.setEditable(false);
        // Font style 1 is Font.BOLD.
        jTextField1.setFont(new Font("SansSerif", 1, 12));
        jTextField1.setText("Parsed INSTRUMENT Files");
        jTextField1.setBorder(null);
        jTextField1.setOpaque(false);

        jTextField3.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextField3.setEditable(false);
        jTextField3.setText("Total Processed Files");
        jTextField3.setBorder(null);
        jTextField3.setOpaque(false);
     
        // Fixed pixel layout: the title is indented 163 px at 202 px wide, and the caption and the
        // 553 px list are indented 20 px; vertically the order is the 27 px title, an 18 px gap,
        // the caption, then the 298 px list.
        GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(163, 163, 163)
                        .add(jTextField1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 202, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 553, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jTextField3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 178, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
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
        //Process the group files
        createGroupNames();
        // Cleared so that repeated calls do not accumulate group names from earlier runs.
        usedGroupNameList.clear();
        
        usedGroupNameList.clear();        
        // For each stored group, the first entry of groupNames with the same name receives fresh
        // copies of that group's instrument files and sources; because of the break, a later group
        // with a duplicated name overwrites that first slot, and the later slot keeps the lists
        // from createGroupNames.
        if(proteomeUserSettings.getGroupNameList() != null){
            for(int i=0;i< proteomeUserSettings.getGroupNameList().length;i++){
                String gpName = proteomeUserSettings.getGroupNameListValue(i);                
                for(int j=0;j<groupNames.length;j++){
                    if(gpName.equals(groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);
                        groupFileList[j] = new ArrayList<>();
                        groupFileList[j].addAll(proteomeUserSettings.getInstrumentFileList(i, blnIsMSMS));
                        groupSourceList[j] = new ArrayList<>();
                        groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                        break;
                    }
                }                
            }
        }
        
        // do the sources
        sourceNameList.clear();
        // A new list replaces the old one, and sourceNameList is cleared just above, so the two
        // lists restart together and stay index-aligned: entry n of source2FileList holds the
        // files of sourceNameList entry n.
        source2FileList = new ArrayList<>();
        // Target source i is paired with instrument file i. Example: target sources A, B, A with
        // files f0, f1, f2 give sourceNameList [A, B] and source2FileList [[f0, f2], [f1]].
        for(int i=0;i<proteomeUserSettings.getTargetSourceNameListLength();i++){
            String srcName = proteomeUserSettings.getTargetSourceName(i);
            if(!sourceNameList.contains(srcName)){
                sourceNameList.add(srcName);
                ArrayList tempList = new ArrayList();
                source2FileList.add(tempList);
            }
            // The name was added just above if it was missing, so indexOf finds its slot and the
            // check passes.
            int index = sourceNameList.indexOf(srcName);
            if(index>=0){
                ((ArrayList)source2FileList.get(index)).add(proteomeUserSettings.getInstrumentFile(i,blnIsMSMS));
            }
        }
          
        // re-fill data to jList
        createGroupList();
    }

    @Override
    public boolean skipDecoy() {
        // Inverts the decoy-database setting: true when the decoy database is not in use.
        return !proteomeUserSettings.getUseDecoyDB();
    }
    
    @Override
    public boolean skipNonTarget() {
        // Inverts the non-target-database setting: true when that database is not in use.
        return !proteomeUserSettings.getUseNonTargetDB();
    }
    
    @Override
    public String getName() {
        // Overrides Component.getName with a fixed string, so setName has no effect on what
        // callers read back.
        return "SelectInstrumentFileForParsing";
    }
    
    /**
     * The anonymous model reads groupFileNames on each call, so a whole new model is installed on
     * each rebuild instead of the old one being updated.
     */
    private void createGroupList(){
        ArrayList tempList = new ArrayList();
        tempList.addAll(curFileGroups());
        groupFileNames = new String[tempList.size()];
        tempList.toArray(groupFileNames);
        
        jList_groupFiles.setModel(new AbstractListModel(){
             public int getSize(){
                 return groupFileNames.length;                
             }
             public Object getElementAt(int i){
                 return groupFileNames[i];
             }
        });        
        
    }
    
    /**
     * Sizes groupNames, groupFileList and groupSourceList to the stored group count, so index j
     * means the same group in all three. Each file list starts empty and each source list starts
     * as a copy of that group's sources; replacing the arrays drops any lists from a previous
     * call.
     */
    private void createGroupNames(){
        
        int size = proteomeUserSettings.getGroupNameList().length;
        groupNames = new String[size];
        groupFileList = new ArrayList[size];
        groupSourceList = new ArrayList[size];
                
        for(int i=0;i<size;i++){
            groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
            groupFileList[i] = new ArrayList();
            groupSourceList[i] = new ArrayList();
            groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
        }
        FileLogger.getLogger().log(Level.INFO, "Group Size = "+size);        
    }
    
    /**
     * Returns one string per row: the group name, then each of its sources indented 3 spaces, then
     * that source's files indented 6. Example: group G1 with source S1 holding files a and b gives
     * G1, "   S1", "      a", "      b". A source with no entry in sourceNameList still gets its
     * own row but no file rows.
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
                    int index = sourceNameList.indexOf(srcName);
                    if(index>=0){
                        ArrayList tempFileList = (ArrayList) (source2FileList.get(index));
                        for(int m=0;m<tempFileList.size();m++){
                            curFileGroups.add("      "+tempFileList.get(m).toString());
                        }
                    }
                }
            } else{
                FileLogger.getLogger().log(Level.INFO, "groupSourceList[j] = null");
            }
        }
        return curFileGroups;
    }
    
    /**
     * Parallel lists: the files of sourceNameList entry n are in source2FileList entry n.
     */
    private ArrayList source2FileList = new ArrayList();        
    private ArrayList sourceNameList = new ArrayList();
    /**
     * Names of stored groups that matched an entry of groupNames; rebuilt on each
     * applyUserSettings call.
     */
    private ArrayList usedGroupNameList = new ArrayList();
    
    private ArrayList[] groupSourceList;  //list for each group
    /**
     * Per-group copies of the instrument files, indexed like groupNames.
     */
    private ArrayList[] groupFileList;
    private String[] groupNames;
         
    private ProteomeUserSettings proteomeUserSettings;
    /**
     * Snapshot of the rows from curFileGroups that backs the list model.
     */
    private String[] groupFileNames;
    
    private JList jList_groupFiles;
    private JScrollPane jScrollPane2;
    private JTextField jTextField1;
    private JTextField jTextField3;
    
}
