/*
 * Shows, as a read-only list, the non-target result files grouped by group and source, rebuilt
 * from ProteomeUserSettings each time applyUserSettings runs while the non-target database is in
 * use. applyUserSettings first calls createGroupNames to size the per-group arrays, then copies
 * each settings group's file and source lists into them. It then indexes the settings' source/file
 * pairs into sourceNameList and source2FileList. createGroupList then flattens groups, their
 * sources and those sources' files into indented strings held in groupFileNames, which the JList
 * model reads.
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

public class ParsedNonTargetFiles  extends LabelPanel{

    /**
     * Creates new form ParsedNonTargetFiles
     */
    public ParsedNonTargetFiles(ProteomeUserSettings _pUserSettings) {
        proteomeUserSettings = _pUserSettings;
        // Widgets are built empty; the list stays blank until applyUserSettings fills it.
        initComponents();
    }
    
//<editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        jList_groupFiles = new JList<>();
        jTextField1 = new JTextField();
        jTextField3 = new JTextField();

        jScrollPane2.setViewportView(jList_groupFiles);

        // The title and count fields take the panel background and no border, so they read as
        // labels rather than inputs.
        jTextField1.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextField1.setEditable(false);
        jTextField1.setFont(new Font("SansSerif", 1, 12)); // NOI18N
        jTextField1.setHorizontalAlignment(JTextField.CENTER);
        jTextField1.setText("Parsed NONTARGET Result Files");
        jTextField1.setBorder(null);
        jTextField1.setOpaque(false);

        jTextField3.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextField3.setEditable(false);
        jTextField3.setText("Total Processed Files");
        jTextField3.setBorder(null);
        jTextField3.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there is a fixed 21-pixel left gap, then one non-resizable column
        // (jTextField3 188 wide, the list 542), then a right gap of at least 29 that absorbs extra
        // width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(21, 21, 21)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jTextField3, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                    .add(jTextField1)
                    .add(GroupLayout.TRAILING, jScrollPane2, GroupLayout.PREFERRED_SIZE, 542, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(29, Short.MAX_VALUE))
        );
        // Vertically the title is 27 high, then an 18-pixel gap, the 14-high count field, a
        // related-component gap, the 298-high list, and a bottom gap of at least 49 that takes any
        // extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jTextField1, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jTextField3, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(49, Short.MAX_VALUE))
        );
    }// </editor-fold>                        
    
    @Override
    public void applyUserSettings() {
        // When the non-target database is off nothing is rebuilt, so the list keeps what it showed
        // before, which is empty on a fresh panel.
        if( proteomeUserSettings.getUseNonTargetDB()){ 

            // Must run first: it reallocates groupNames, groupFileList and groupSourceList, which
            // the matching loop below indexes.
            createGroupNames(); 
            usedGroupNameList.clear();

            // Reset used group list
            if( proteomeUserSettings.getGroupNameList() != null ){
                for( int i=0;i<proteomeUserSettings.getGroupNameList().length;i++ ){
                    // Search for group
                    String gpName = proteomeUserSettings.getGroupNameListValue(i);

                    // groupNames comes from the same settings list, so every name finds a match.
                    // break stops at the first match, so with names A, B, A the entry i=2 lands on
                    // j=0 and replaces the lists copied for the first A, while j=2 keeps the
                    // sources createGroupNames gave it.
                    for( int j=0;j<groupNames.length;j++ ){
                        if( gpName.equals(groupNames[j]) ){
                            usedGroupNameList.add(groupNames[j]);

                                //
                                // Transfer proteomeUserSettings to local group variables
                                //
                            // Transfer parse file list for group 
                            groupFileList[j] = new ArrayList();
                            // The group gets its own new list holding the settings entries, rather
                            // than the list object the settings returned.
                            groupFileList[j].addAll(proteomeUserSettings.getNonTargetFileList(i));

                            // Transfer source list for group
                            groupSourceList[j] = new ArrayList();
                            groupSourceList[j].addAll( proteomeUserSettings.getSourceList(i) );

                            break; //found group name
                        }
                    } // end for j
                } // end for i
            } // end if != null


            // sourceNameList and source2FileList are parallel: the file list at index k belongs to
            // the source name at index k, in order of first appearance. With sources S1, S2, S1
            // and files f1, f2, f3 the result is names [S1, S2] and files [[f1, f3], [f2]].
            sourceNameList.clear();
            source2FileList = new ArrayList();
            ArrayList tempFileList;
            // Reset source2file list from proteomeUserSettings
            for( int i=0;i<proteomeUserSettings.getNonTargetSourceNameListLength();i++ ){
                String srcName = proteomeUserSettings.getNonTargetSourceName(i);
                if( !sourceNameList.contains(srcName) ){
                    sourceNameList.add(srcName);
                    source2FileList.add( new ArrayList() );
                }

                // A new name was added just above, so indexOf finds it and the check passes in
                // every case.
                int index = sourceNameList.indexOf(srcName);
                if( index >=0 ){
                    tempFileList = (ArrayList)source2FileList.get(index);

                    tempFileList.add( proteomeUserSettings.getNonTargetFile(i) );
                }

            }

            // Runs only after both the group arrays and the source index are rebuilt, since
            // curFileGroups reads all of them.
            createGroupList();

        } // end if 

        
    }

    @Override
    public boolean skipNonTarget(){
        // True when the non-target database is not used, the same condition under which
        // applyUserSettings leaves the list untouched.
        return !proteomeUserSettings.getUseNonTargetDB();
    }

    @Override
    public String getName() {
        // A fixed identifier string, the same for every instance and independent of settings.
        return "SelectNonTargetFileForParsing";
    }


    /**
     * Copies the flattened rows into groupFileNames and installs a fresh list model; every row is
     * a String, so toArray into a String array succeeds.
     */
    private void createGroupList(){
        ArrayList tempList = new ArrayList();
        tempList.addAll(curFileGroups());

        groupFileNames = new String[tempList.size()];
        tempList.toArray(groupFileNames);


        // Build JList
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

    private void createGroupNames() {
        // A null group name list gives no groups, so the null check in applyUserSettings is reached.
        int size = proteomeUserSettings.getGroupNameList() == null ? 0
                : proteomeUserSettings.getGroupNameList().length;

        // All three arrays share one size, so index j means the same group in each.
        groupNames = new String[size];

        groupFileList = new ArrayList[size];
        groupSourceList = new ArrayList[size];
        for( int i=0;i<size;i++ ){
            groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);

            groupFileList[i] = new ArrayList();
            // groupFileList starts empty and is filled only for groups matched in
            // applyUserSettings.
            groupSourceList[i] = new ArrayList(); 

            // Source List
            groupSourceList[i].addAll( proteomeUserSettings.getSourceList(i) ); 
        }

        FileLogger.getLogger().log(Level.INFO, "Group Size = " + size);
    }

    /**
     * Builds the display rows as a flat list in groupNames order: each group name, then each of
     * its sources indented three spaces, then each file recorded for that source indented six. A
     * source absent from sourceNameList still gets its own row but no file rows. Group G with
     * sources S1, S2, where only S1 has files f1, f3, gives G, '   S1', '      f1', '      f3', '
     * S2'.
     */
    private ArrayList curFileGroups(){
        ArrayList curFileGroups = new ArrayList();

        String gpName;
        int index;

        for( int j=0;j<groupNames.length;j++ ){
            gpName = groupNames[j];

            curFileGroups.add(gpName);
            if( groupSourceList[j] != null ){
                for( int k=0;k<groupSourceList[j].size();k++ ){
                    String srcName = groupSourceList[j].get(k).toString();
                    curFileGroups.add("   "+srcName);

                    //
                    // Find files for this source
                    //
                    index = sourceNameList.indexOf(srcName);
                    if( index >=0 ){
                        ArrayList tempFileList = (ArrayList) source2FileList.get(index);

                        for( int m=0;m<tempFileList.size();m++ ){

                            curFileGroups.add("      "+ tempFileList.get(m).toString());
                        }
                    }
                }
            } else {
                FileLogger.getLogger().log(Level.INFO, "groupSourceList[j] = null");
            } 
        }

        return curFileGroups;
    }

    /**
     * Parallel to sourceNameList: element k is the list of files read for source k.
     */
    private ArrayList source2FileList = new ArrayList();
    private ArrayList sourceNameList = new ArrayList();
    private ArrayList usedGroupNameList = new ArrayList();

    /**
     * Indexed like groupNames; these hold the per-group source and file lists copied from
     * settings.
     */
    private ArrayList[] groupSourceList;
    private ArrayList[] groupFileList;

    // Form related
    private String[] groupNames;
    /**
     * Flattened display rows last built by createGroupList and read by the list model.
     */
    private String[] groupFileNames; 
    private ProteomeUserSettings proteomeUserSettings;
    private JList jList_groupFiles;
    private JScrollPane jScrollPane2;
    private JTextField jTextField1;
    private JTextField jTextField3;
}
