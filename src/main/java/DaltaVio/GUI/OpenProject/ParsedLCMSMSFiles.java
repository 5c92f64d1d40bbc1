/*
 * Lists the LC-MS/MS files stored in the shared ProteomeUserSettings in one read-only JList, with
 * each group name followed by its source names and then their files at deeper indentation.
 * applyUserSettings drives the whole process. First, createGroupNames sizes the per-group arrays
 * from the settings' group list and registers every source name. Next, the stored instrument files
 * are sorted under their source. Finally, createGroupList flattens the group, source and file tree
 * into strings for the list model. Source names and their file lists sit in two parallel lists
 * that keep their entries between calls, while the per-group arrays are rebuilt on each call.
 */
package DaltaVio.GUI.OpenProject;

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

public class ParsedLCMSMSFiles extends DaltaVio.GUI.OpenProject.LabelPanel {

    /**
     * Passed to every instrument lookup; it starts true and no code in this class changes it.
     */
    private boolean blnIsMSMS = true;
    /**
     * Flattened display strings behind the list model; createGroupList replaces the whole array.
     */
    private String[] groupFileNames;
    
    /** Creates new form ParsedLCMSMSFiles */
    public ParsedLCMSMSFiles(ProteomeUserSettings userSettings) {    
        // Settings are assigned before initComponents, although the layout code does not read
        // them; applyUserSettings needs them in place.
        this.proteomeUserSettings = userSettings;
        initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents() {
        jScrollPane2 = new JScrollPane();
        jList_groupFiles = new JList<Object>();
        jTextField1 = new JTextField();
        jTextField3 = new JTextField();

        jScrollPane2.setViewportView(jList_groupFiles);

        // Both text fields serve as labels: they are not editable, have no border, are transparent
        // and use the panel background colour.
        jTextField1.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextField1.setEditable(false);
        jTextField1.setFont(new Font("SansSerif", 1, 12));
        jTextField1.setHorizontalAlignment(JTextField.CENTER);
        jTextField1.setText("Parsed LC-MS/MS Files");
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
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
                    .add(jTextField3, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                    .add(jTextField1))
                .addContainerGap(18, Short.MAX_VALUE))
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

    public void applyUserSettings() 
    {
        // Must run first, because it sizes groupNames and the per-group arrays and registers the
        // source names that the matching below and curFileGroups index into.
        createGroupNames();
        
        usedGroupNameList.clear();
        // This first pass records which stored group names match a known group. When instrument
        // files exist, the result is cleared and rebuilt in the block below.
        if(proteomeUserSettings.getGroupNameList() != null)
        {
            for(int i = 0; i < proteomeUserSettings.getGroupNameList().length; ++i)
            {
                for(int j = 0; j < groupNames.length; ++j)
                {
                    if(proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j]))
                    {
                        usedGroupNameList.add(groupNames[j]);
                    }
                }
            }
        }
        
        // When stored instrument files exist, every source's file list is emptied first so files
        // from an earlier call do not pile up, and then refilled.
        if(proteomeUserSettings.getInstrumentFileList(this.blnIsMSMS)!= null)
        {
            usedGroupNameList.clear();
            for(int k = 0; k < source2FileList.size(); ++k)
            {
                ((ArrayList) source2FileList.get(k)).clear();
            }
            
            // For each stored group i, the first slot j with the same name gets fresh copies of
            // that group's files, result types and sources. Because of the break, a repeated group
            // name fills only its first slot.
            for(int i = 0; i < proteomeUserSettings.getGroupNameList().length; ++i)
            {
                for(int j = 0; j < groupNames.length; ++j)
                {
                    if(proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j]))
                    {
                        usedGroupNameList.add(groupNames[j]);
                        groupFileList[j] = new ArrayList();
                        groupFileList[j].addAll(proteomeUserSettings.getInstrumentFileList(i, this.blnIsMSMS));
                        
                        groupInstrumentResultTypeList[j] = new ArrayList();
                        groupInstrumentResultTypeList[j].addAll(proteomeUserSettings.getInstrumentResultTypeList(i, this.blnIsMSMS));
                        
                        groupSourceList[j] = new ArrayList();
                        groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                        
                        break;
                    }
                }
            }  
            // Each instrument file goes under the source it was stored with.
            String[] instrumentSourceNames = proteomeUserSettings.getInstrumentSourceNameList(this.blnIsMSMS);
            // File k belongs to source name k in the settings, and files whose source was not
            // registered by createGroupNames are dropped. For example, names [S1, S1, S2] and
            // files [a, b, c] give S1 the files [a, b] and S2 the file [c].
            for(int k = 0; instrumentSourceNames != null && k < instrumentSourceNames.length; ++k)
            {
                int index = sourceNameList.indexOf(instrumentSourceNames[k]);
                if(index >= 0)
                {
                    ((ArrayList) source2FileList.get(index)).add(proteomeUserSettings.getInstrumentFile(k, this.blnIsMSMS));
                }
            }
        }
        
        FileLogger.getLogger().log(Level.INFO, "size of groupNameList = " + proteomeUserSettings.getGroupNameList().length);
        
        createGroupList();
    }
    
    private void createGroupNames()
    {
        // The group count from the settings sets the length of all four per-group arrays, which
        // are recreated on every call.
        int size = proteomeUserSettings.getGroupNameList().length;
        
        groupNames = new String[size];
        groupFileList = new ArrayList[size];
        groupInstrumentResultTypeList = new ArrayList[size];
        groupSourceList = new ArrayList[size];
        
        for(int i = 0; i < size; ++i)
        {
            groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
            groupFileList[i] = new ArrayList();
            groupInstrumentResultTypeList[i] = new ArrayList();
            groupSourceList[i] = new ArrayList();
            groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
           
            for(int j = 0; j < groupSourceList[i].size(); ++j)
            {
                String srcName = (String) groupSourceList[i].get(j);
                // A new source is inserted at the front of both lists together, so index i of
                // sourceNameList always pairs with index i of source2FileList. For example, adding
                // S1 and then S2 leaves names [S2, S1]. A name already present is skipped, so each
                // source has one file list even when several groups share it.
                if(sourceNameList.contains(srcName) == false)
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
     * Builds the display lines: each group name, then its sources indented three spaces, then each
     * source's files indented six. For example, group G with source S holding f1 and f2 gives G, "
     * S", "      f1" and "      f2". A source shared by two groups shows its files under both.
     */
    private ArrayList curFileGroups()
    {
        ArrayList curFileGroups = new ArrayList(); 
        for(int j = 0; j < groupNames.length; ++j)
        {
            String gpName = groupNames[j];
            curFileGroups.add(gpName);
            if(groupSourceList[j]!= null)
            {
                for(int k = 0; k < groupSourceList[j].size(); ++k)
                {
                    String srcName = groupSourceList[j].get(k).toString();
                    curFileGroups.add("   "+srcName);
                    int index = sourceNameList.indexOf(srcName);
                    
                    if(index >= 0)
                    {
                        // Files are read from source2FileList, filled from the stored instrument
                        // files in applyUserSettings.
                        ArrayList tempFileList = (ArrayList) source2FileList.get(index);
                        for(int m = 0; m < tempFileList.size(); ++m)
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
    
    private void createGroupList()
    {
        ArrayList tempList = new ArrayList();
        tempList.addAll(curFileGroups());        
        
        groupFileNames = new String[tempList.size()];
        
        tempList.toArray(groupFileNames);

        // The anonymous model reads the groupFileNames field on every call instead of holding its
        // own copy, so it always reflects the latest array.
        jList_groupFiles.setModel(new AbstractListModel() {
            public int getSize() { return groupFileNames.length; }            
            public Object getElementAt(int i) { return groupFileNames[i]; }
        });
    }

    /**
     * Overrides Component.getName with a fixed identifier that setName cannot change.
     */
    public String getName()
    {
        return "ParsedLCMSMSFiles";
    }
    
    public boolean skipLCMSMS()
    {
        return !proteomeUserSettings.isUseLabelFreeInstrumentIntensity();
    }
    
    /**
     * One file list per registered source, kept at the same index as that source's name in
     * sourceNameList.
     */
    private ArrayList source2FileList = new ArrayList();    
    private ArrayList sourceNameList = new ArrayList();
    /**
     * Per-group lists indexed like groupNames and refilled from the settings by applyUserSettings.
     */
    private ArrayList[] groupSourceList;
    private ArrayList[] groupInstrumentResultTypeList;
    private ArrayList usedGroupNameList = new ArrayList();        
    
    private String[] groupNames;
    private ArrayList[] groupFileList;    
    private ProteomeUserSettings proteomeUserSettings;

    private JList jList_groupFiles;
    private JScrollPane jScrollPane2;
    private JTextField jTextField1;
    private JTextField jTextField3;

}
