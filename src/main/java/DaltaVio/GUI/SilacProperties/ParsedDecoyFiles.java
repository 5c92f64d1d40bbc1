/*
 * Lists the decoy sources assigned to each group in the shared ProteomeUserSettings, and under
 * each source the decoy result files that came from it, as one indented list. Nothing is shown
 * until applyUserSettings runs, and that method does nothing when decoy use is off. When it does
 * run, it rebuilds the per-group arrays from the settings' group name list and copies each group's
 * decoy files and sources. It then sorts the decoy files by source name into two parallel lists
 * and regenerates the list model. skipDecoy and skipNonTarget answer from the decoy and non-target
 * database flags.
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
import org.jdesktop.layout.LayoutStyle;

public class ParsedDecoyFiles extends LabelPanel{

 // source names and the decoy files listed under each source
    private ArrayList source2FileList=new ArrayList();
    /**
     * Unique source names in first-seen order; index i matches the file list at index i of
     * source2FileList.
     */
    private ArrayList sourceNameList=new ArrayList();

    
    @Override
    public String getName() {
        return "SelectDecoyFileForParsing";
    }

    // to allow skipping this panel if there's no decoy db to be used
    @Override
    public boolean skipDecoy() {
        return !proteomeUserSettings.getUseDecoyDB();
    }
    @Override
    public boolean skipNonTarget() {
        return !proteomeUserSettings.getUseNonTargetDB();
    }

    public ParsedDecoyFiles(ProteomeUserSettings _pUserSettings) {
        proteomeUserSettings=_pUserSettings;
        initComponents();
    }
    
    /**
     * The two text fields serve as read-only headings: not editable, borderless, transparent and
     * painted with the panel background.
     */
    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        jList_groupFiles = new JList<>();
        jTextField1 = new JTextField();
        jTextField3 = new JTextField();

        jScrollPane2.setViewportView(jList_groupFiles);

        jTextField1.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextField1.setEditable(false);
        jTextField1.setFont(new Font("SansSerif", 1, 12)); 
        jTextField1.setHorizontalAlignment(JTextField.CENTER);
        jTextField1.setText("Parsed DECOY Result Files");
        jTextField1.setBorder(null);
        jTextField1.setOpaque(false);

        jTextField3.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextField3.setEditable(false);
        jTextField3.setText("Total Processed Files");
        jTextField3.setBorder(null);
        jTextField3.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(30, 30, 30)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jTextField3, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 537, Short.MAX_VALUE)
                    .add(jTextField1))
                .addContainerGap(24, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jTextField1, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(49, Short.MAX_VALUE))
        );
    } 

    /**
     * When decoy use is off, the list keeps its previous contents. Otherwise group arrays are
     * rebuilt first, so the name lookups below index arrays sized to the current group list.
     */
    public void applyUserSettings(){
        if (!proteomeUserSettings.getUseDecoyDB()) return;
        this.createGroupNames();
        this.usedGroupNameList.clear();
        this.usedGroupNameList.clear();
        if(proteomeUserSettings.getGroupNameList()!=null){
            String gpName;
            // groupNames was just built from this same list, so each name finds a slot. With
            // duplicate names, the break sends every copy to the first matching slot, and the last
            // copy's files and sources win there.
            for(int i=0;i<proteomeUserSettings.getGroupNameList().length;i++){
                gpName=proteomeUserSettings.getGroupNameListValue(i);
                for(int j=0;j<groupNames.length;j++){
                    if(gpName.equals(groupNames[j])){
                        // found matching group name
                        usedGroupNameList.add(groupNames[j]);
                        groupFileList[j]=new ArrayList<>();
                        groupFileList[j].addAll(proteomeUserSettings.getDecoyFileList(i));
                        groupSourceList[j]=new ArrayList<>();
                        groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                        
                        break;
                    }
                }

            }
        }
        // The source grouping is rebuilt from scratch on each call, so files are not counted twice
        // across calls; sources [S1, S2, S1] with files [f1, f2, f3] give S1 -> [f1, f3] and S2 ->
        // [f2].
        this.sourceNameList.clear();
        this.source2FileList=new ArrayList();
        String srcName;
        for(int i=0;i<proteomeUserSettings.getDecoySourceNameListLength();i++){
            srcName=proteomeUserSettings.getDecoySourceName(i);
            if(!sourceNameList.contains(srcName)){
                sourceNameList.add(srcName);
                source2FileList.add(new ArrayList());
            }
            int index=sourceNameList.indexOf(srcName);
            if(index>=0){
                ((ArrayList)source2FileList.get(index)).add(proteomeUserSettings.getDecoyFile(i));
            }
        }

        createGroupList();

        
    }
    
    /**
     * The array and a new model are replaced on each call, and the anonymous model reads the
     * groupFileNames field, so it serves the array from the latest call.
     */
    private void createGroupList(){
        ArrayList tempList=new ArrayList();
        tempList.addAll(this.curFileGroups());

        groupFileNames=new String[tempList.size()];
        tempList.toArray(groupFileNames);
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
    
    /**
     * Creates no groups when the settings have no group name list. Each group's sources
     * are copied from the settings at the same index.
     */
    private void createGroupNames(){
        int size=proteomeUserSettings.getGroupNameList()==null?0:proteomeUserSettings.getGroupNameList().length;
        groupNames=new String[size];
        groupFileList=new ArrayList[size];
        groupSourceList=new ArrayList[size];
        for(int i=0;i<size;i++){
            groupNames[i]=proteomeUserSettings.getGroupNameListValue(i);
            groupFileList[i]=new ArrayList<>();
            groupSourceList[i]=new ArrayList<>();
            groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
        }
        
        FileLogger.getLogger().log(Level.INFO, "Group Size = " + size);

    }
    
    /**
     * Builds a three-level tree: each group name, then each of its sources indented by three
     * spaces, then that source's files indented by six. Group G with source S1 gives "G", "   S1",
     * "      f1", "      f3".
     */
    private ArrayList curFileGroups(){
        ArrayList curFileGroups=new ArrayList();
        String gpName,srcName;
        ArrayList tempFileList;
        int index;
        for(int j=0;j<groupNames.length;j++){
            gpName=groupNames[j];
            curFileGroups.add(gpName);
            // A null source list is only logged, so the group name still appears, with no sources
            // under it.
            if(this.groupSourceList[j]!=null){
                for(int k=0;k<this.groupSourceList[j].size();k++){
                    srcName=groupSourceList[j].get(k).toString();
                    curFileGroups.add("   "+srcName);
                    // A source with no decoy files still appears with no file rows, and a source
                    // shared by several groups lists its files under each.
                    index=sourceNameList.indexOf(srcName);
                    if(index>=0){
                        tempFileList=(ArrayList)source2FileList.get(index);
                        for(int m=0;m<tempFileList.size();m++)
                            curFileGroups.add("      "+tempFileList.get(m).toString());
                    }

                }
            }else{
                FileLogger.getLogger().log(Level.INFO, "groupSourceList[j] = null");
            }
        }
        return curFileGroups;
    }

  
    /**
     * Names of groups matched in the last applyUserSettings call, in settings order.
     */
    private ArrayList usedGroupNameList=new ArrayList();

    /**
     * Per-group arrays indexed like groupNames and resized to match it each time createGroupNames
     * runs.
     */
    private ArrayList[] groupSourceList;
    private ArrayList[] groupFileList; // assigned files for each group
    
    private String[] groupNames;
    /**
     * Flattened display rows, replaced whole by createGroupList.
     */
    private String[] groupFileNames;
    
    private ProteomeUserSettings proteomeUserSettings;
    
    private JList jList_groupFiles;
    private JScrollPane jScrollPane2;
    private JTextField jTextField1;
    private JTextField jTextField3;

}
