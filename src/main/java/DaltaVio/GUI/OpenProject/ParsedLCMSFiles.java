/*
 * Lists, on one page, every group with its sources and each source's parsed LC-MS files as an
 * indented tree in a JList. applyUserSettings rebuilds the per-group arrays from
 * ProteomeUserSettings through createGroupNames. When instrument files are stored, it then assigns
 * each file to its source by name, and finally flattens groups, sources and files into display
 * strings through curFileGroups and createGroupList. sourceNameList and source2FileList are
 * parallel lists shared by these steps: element k of one names a source, and element k of the
 * other holds that source's files.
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

public class ParsedLCMSFiles extends LabelPanel {

    /**
     * Passed as the flag to each instrument lookup and never changed in this class.
     */
    private boolean blnIsMSMS = false;
    /**
     * Snapshot of the display lines read by the list model; it is replaced on each createGroupList
     * call.
     */
    private String[] groupFileNames;
    /**
     * Parallel to sourceNameList, so the entry at index k is the file list of the source named at
     * index k. Both lists keep their contents across calls, so sources seen earlier stay
     * registered.
     */
    private ArrayList source2FileList = new ArrayList();
    private ArrayList sourceNameList = new ArrayList();
    /**
     * These three arrays and groupNames are indexed by group position and reallocated to the
     * current group count on every createGroupNames call.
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
    public ParsedLCMSFiles(ProteomeUserSettings _pUserSettings) {

        proteomeUserSettings = _pUserSettings;
        initComponents();
    }

    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        jList_groupFiles = new JList();
        jTextField1 = new JTextField();
        jTextField3 = new JTextField();

        jScrollPane2.setViewportView(jList_groupFiles);

        jTextField1.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextField1.setEditable(false);
        jTextField1.setFont(new Font("SansSerif", 1, 12));
        jTextField1.setHorizontalAlignment(JTextField.CENTER);
        jTextField1.setText("Parsed LC-MS Files");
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

    @Override
    public void applyUserSettings() {


        // Must run first, because it sizes the group arrays and registers any new source names
        // that the matching below depends on.
        this.createGroupNames();
        this.usedGroupNameList.clear();

        if(this.proteomeUserSettings.getGroupNameList()!=null){
            for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; ++i) {
                // Each settings name is compared with every entry of groupNames, which was copied
                // from the same list, so every group matches at least itself and repeated names
                // add repeated entries.
                for (int j = 0; j < this.groupNames.length; ++j) {
                    if (this.proteomeUserSettings.getGroupNameListValue(i).equals(this.groupNames[j]))
                        this.usedGroupNameList.add(this.groupNames[j]);
                }
            }
        }

        // When instrument files are stored, the used list and every source's file list are rebuilt
        // from scratch, so repeated calls do not duplicate files.
        if (this.proteomeUserSettings.getInstrumentFileList( this.blnIsMSMS)!=null) {

            this.usedGroupNameList.clear();
            for (int k = 0; k < this.source2FileList.size(); ++k)
                ((ArrayList) this.source2FileList.get(k)).clear();
            // Unlike the loop above, break stops at the first equal name, so with duplicate group
            // names only the first slot j receives the lists of group i.
            for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; ++i) {
                for (int j = 0; j < this.groupNames.length; ++j) {
                    if (this.proteomeUserSettings.getGroupNameListValue(i).equals(this.groupNames[j])) {
                        this.usedGroupNameList.add(this.groupNames[j]);
                        groupFileList[j] = new ArrayList();
                        this.groupFileList[j].addAll(this.proteomeUserSettings.getInstrumentFileList(i,this.blnIsMSMS));
                        this.groupInstrumentResultTypeList[j] = new ArrayList();
                        this.groupInstrumentResultTypeList[j].addAll(this.proteomeUserSettings.getInstrumentResultTypeList(i,this.blnIsMSMS));
                        this.groupSourceList[j] = new ArrayList();
                        this.groupSourceList[j].addAll(this.proteomeUserSettings.getSourceList(i));
                        break;

                    }
                }
            }
            // Each instrument file goes under the source it was stored with.
            String[] instrumentSourceNames = this.proteomeUserSettings.getInstrumentSourceNameList(this.blnIsMSMS);
            // Worked: if instrument source k is "S2" and sourceNameList is ["S2", "S1"], file k
            // goes into source2FileList at index 0; a name not registered by createGroupNames is
            // dropped.
            for (int k = 0; instrumentSourceNames != null && k < instrumentSourceNames.length; ++k) {
                int index = this.sourceNameList.indexOf(instrumentSourceNames[k]);
                if (index >= 0)
                    ((ArrayList) this.source2FileList.get(index)).add(this.proteomeUserSettings.getInstrumentFile(k, this.blnIsMSMS));
            }

        }
        FileLogger.getLogger().log(Level.INFO,"size of groupNameList = "+this.proteomeUserSettings.getGroupNameList().length );
        // The display is rebuilt on every call, even when no instrument files are stored, and in
        // that case each source keeps whatever files its list already held.
        createGroupList();


    }
    /**
     * Resets per-group state from the settings: names, empty file and result-type lists, and a
     * copy of each group's source list. Each new source name goes to the front of sourceNameList,
     * with an empty file list inserted at the same index in source2FileList to keep the two
     * aligned. Names already present are skipped, so a source shared by several groups has a
     * single file list.
     */
    private void createGroupNames(){

        int size = proteomeUserSettings.getGroupNameList().length;
        groupNames = new String[size];
        groupFileList = new ArrayList[size];
        groupInstrumentResultTypeList = new ArrayList[size];
        groupSourceList = new ArrayList[size];
        int i = 0 ;
        int j=0;

        for ( i = 0 ; i<size ; i++){

            this.groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
            this.groupFileList[i] = new ArrayList();

            this.groupInstrumentResultTypeList[i] = new ArrayList();
            this.groupSourceList[i] = new ArrayList();
            this.groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));

            for(j=0;j<this.groupSourceList[i].size();j++){

                String srcName = (String) this.groupSourceList[i].get(j);
                if ( !this.sourceNameList.contains(srcName) )
                {
                    this.sourceNameList.add(0, srcName);
                    ArrayList tempList = new ArrayList();
                    // Empty here; filled from the stored instrument files in applyUserSettings.
                    this.source2FileList.add(0, tempList);
                }

            }

        }
        FileLogger.getLogger().log(Level.INFO,"Created Group Size = "+size);
    }
    /**
     * Flattens the groups into display lines: each group name unindented, each of its sources with
     * three spaces, and each of that source's files with six. Worked: group "G1" with source "S1"
     * holding files "a" and "b" gives "G1", "   S1", "      a", "      b". A source in two groups
     * lists its files under both.
     */
    private ArrayList curFileGroups()
    {

        ArrayList curFileGroups = new ArrayList();

        int j =0 ; int k=0 ; int m=0;
        for ( j = 0 ; j < this.groupNames.length ; j++)
        {
            String gpName = this.groupNames[j];
            curFileGroups.add(gpName);

            if(this.groupSourceList[j]!=null){
                for ( k = 0 ; k < this.groupSourceList[j].size() ; k++)
                {
                    String srcName = this.groupSourceList[j].get(k).toString();
                    curFileGroups.add("   " + srcName);
                    int index = this.sourceNameList.indexOf(srcName);
                    // A source with no entry in sourceNameList is shown without files.
                    if ( index >= 0 )
                    {
                        ArrayList tempFileList = (ArrayList)this.source2FileList.get(index);
                        for ( m = 0 ; m < tempFileList.size() ; m++)
                            curFileGroups.add("      " + tempFileList.get(m).toString());
                    }
                }
            }else FileLogger.getLogger().log(Level.SEVERE,"groupSourceList[j] = null");



        }

        return curFileGroups;
    }


    /**
     * Copies the lines into groupFileNames and installs a new model; the model reads that field on
     * each call, so it shows whatever array the field currently holds.
     */
    private void createGroupList()
    {
        ArrayList tempList = new ArrayList();
        tempList.addAll(curFileGroups());
        this.groupFileNames = new String[tempList.size()];
        tempList.toArray(this.groupFileNames);

        jList_groupFiles.setModel(new AbstractListModel() {
            @Override
            public int getSize() { return groupFileNames.length; }
            @Override
            public Object getElementAt(int i) { return groupFileNames[i]; }
        });
    }

    @Override
    public String getName() {
        return "ParsedLCMSFiles";
    }

    @Override
    public boolean skipLCMS() {
        if(!this.proteomeUserSettings.isUseLabelFreeInstrumentIntensity() ||
                !this.proteomeUserSettings.isUseMSOnlyInstrumentFiles() )
            return true;
        return false;
    }
}
