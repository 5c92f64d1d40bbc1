/*
 * Shows, as a read-only list, the target result files grouped by group and source, rebuilt from
 * ProteomeUserSettings on every applyUserSettings call with no database check. Group names are
 * generated from the plex count and, when getUseExternal is true, the replicate count. Only
 * settings groups whose name matches a generated one are kept in usedGroupNameList and get copies
 * of their file and source lists. Target source/file pairs are indexed into usedSourceNameList and
 * source2FileList, and createGroupList flattens the used groups, their sources and their files
 * into indented rows for the JList.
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

public class ParsedTargetFiles extends LabelPanel {

    /**
     * Creates new form ParsedTargetFiles
     */
    public ParsedTargetFiles(ProteomeUserSettings _pUserSettings) {
        proteomeUserSettings = _pUserSettings;
        // Widgets start empty; the list is filled only by applyUserSettings.
        initComponents();
    }

    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        jList_groupFiles = new JList<>();
        jTextField1 = new JTextField();
        jTextField3 = new JTextField();

        jScrollPane2.setViewportView(jList_groupFiles);

        jTextField1.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextField1.setEditable(false);
        jTextField1.setFont(new Font("SansSerif", 1, 12)); // NOI18N
        jTextField1.setHorizontalAlignment(JTextField.CENTER);
        jTextField1.setText("Parsed TARGET Result Files");
        jTextField1.setBorder(null);
        jTextField1.setOpaque(false);

        jTextField3.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextField3.setEditable(false);
        jTextField3.setText("Total Processed Files");
        jTextField3.setBorder(null);
        jTextField3.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there is a 24-pixel left gap, a non-resizable column with jTextField3 at
        // 194 and the list at 540 wide, and a right gap of at least 26 that takes spare width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(24, 24, 24)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jTextField3, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE)
                    .add(jTextField1)
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 540, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(26, Short.MAX_VALUE))
        );
        // The title, count field and list stack vertically; the -1 lets jTextField3 use its own
        // preferred height rather than a fixed one.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jTextField1, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jTextField3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(49, Short.MAX_VALUE))
        );
    }
    
    @Override
    public void applyUserSettings() {

            // Regenerates groupNames and leaves both per-group arrays full of nulls; entries are
            // filled only for groups matched below.
            createGroupNames(); 
            usedGroupNameList.clear();

            // Reset used group list
            if( proteomeUserSettings.getGroupNameList() != null ){
                for( int i=0;i<proteomeUserSettings.getGroupNameList().length;i++ ){
                    // Search for group
                    String gpName = proteomeUserSettings.getGroupNameListValue(i);

                    // A settings group whose name is not among the generated ones, such as Plex3
                    // when the plex count is 2, matches nothing and is left out of the display. A
                    // name listed twice in settings is added to usedGroupNameList twice, and the
                    // later entry's lists replace the earlier.
                    for( int j=0;j<groupNames.length;j++ ){
                        if( gpName.equals(groupNames[j]) ){
                            usedGroupNameList.add(groupNames[j]);

                                //
                                // Transfer proteomeUserSettings to local group variables
                                //
                            // Transfer parse file list for group 
                            groupFileList[j] = new ArrayList();
                            groupFileList[j].addAll(proteomeUserSettings.getTargetFileList(i));

                            // Transfer source list for group
                            groupSourceList[j] = new ArrayList();
                            groupSourceList[j].addAll( proteomeUserSettings.getSourceList(i) );

                            break; //found group name
                        }
                    } // end for j
                } // end for i
            } // end if != null


            // element k of source2FileList holds the target files for source name k, in order of
            // first appearance. Sources S1, S2, S1 with files f1, f2, f3 give [S1, S2] and [[f1,
            // f3], [f2]].
            usedSourceNameList.clear();
            source2FileList = new ArrayList();
            ArrayList tempFileList;
            // Reset source2file list from proteomeUserSettings
            for( int i=0;i<proteomeUserSettings.getTargetSourceNameListLength();i++ ){
                String srcName = proteomeUserSettings.getTargetSourceName(i);
                if( !usedSourceNameList.contains(srcName) ){
                    usedSourceNameList.add(srcName);
                    source2FileList.add( new ArrayList() );
                }

                // Found in every case, since a new name was added just above.
                int index = usedSourceNameList.indexOf(srcName);
                if( index >=0 ){
                    tempFileList = (ArrayList)source2FileList.get(index);

                    tempFileList.add( proteomeUserSettings.getTargetFile(i) );
                }

            }

            // Needs usedGroupNameList, the per-group arrays and the source index all rebuilt
            // first.
            createGroupList();
        
    }

    @Override
    public String getName() {
        return "SelectTargetFileForParsing";
    }

    @Override
    public boolean skipDecoy(){
        // True when the decoy database is not in use.
        return !proteomeUserSettings.getUseDecoyDB();
    }
    
    @Override
    public boolean skipNonTarget(){
        // True when the non-target database is not in use.
        return !proteomeUserSettings.getUseNonTargetDB();
    }

    /**
     * Copies the rows into groupFileNames and installs a new model that reads that field on each
     * call; all rows are Strings, so the String array copy succeeds.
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

    /**
     * Builds names Plex1 to PlexN from the multiplicity. When getUseExternal is true each plex is
     * split by replicate, so multiplicity 2 with 2 replicates gives Plex1:rep1, Plex1:rep2,
     * Plex2:rep1, Plex2:rep2. A multiplicity of zero or less, or zero replicates with external use
     * on, gives no names, so no settings group can match.
     */
    private void createGroupNames() {
        ArrayList names = new ArrayList();

        int plexNum = proteomeUserSettings.getExpMultiplicity();
        String strGName = "";

        for( int i=1;i<=plexNum;i++ ){
            strGName = "Plex"+ i;
            if( proteomeUserSettings.getUseExternal()){
                // Read once per plex; the same count applies to every plex.
                int repNum = proteomeUserSettings.getReplicateNum();

                for( int j=1;j<=repNum;j++ ){
                    names.add(strGName + ":rep" + j);
                }
            } else {
                names.add(strGName);
            }
        }

        groupNames= new String[names.size()];
        names.toArray(groupNames);

        // Sized to match groupNames but left with null elements; applyUserSettings fills only
        // matched entries.
        groupFileList = new ArrayList[names.size()];
        groupSourceList = new ArrayList[names.size()];
    }

    /**
     * Builds rows in usedGroupNameList order, so groups appear as ordered in the settings, not by
     * plex number. Each group is followed by its sources indented three spaces, and each source by
     * its files indented six. A source absent from usedSourceNameList gets a row but no file rows.
     * Used group Plex2 with source S1 holding f1 gives Plex2, '   S1', '      f1'.
     */
    private ArrayList curFileGroups(){
        ArrayList curFileGroups = new ArrayList();

        String gpName;
        int index;

        for( int i=0;i<usedGroupNameList.size();i++ ){
            gpName = usedGroupNameList.get(i).toString();

            // Search for local copy of files for this group
            for( int j=0;j<groupNames.length;j++ ){
                // Locates the group's slot in the local arrays; this is the same first match
                // applyUserSettings used when filling them.
                if( groupNames[j].equals(gpName)){  // found group name in parsed files
                    curFileGroups.add(gpName);
                    if( groupSourceList[j] != null ){
                        for( int k=0;k<groupSourceList[j].size();k++ ){
                            String srcName = groupSourceList[j].get(k).toString();
                            curFileGroups.add("   "+srcName);

                            //
                            // Find files for this source
                            //
                            index = usedSourceNameList.indexOf(srcName);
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
                    // Only the first matching slot is listed for each used name.
                    break;  
                }
            } //END InternalFor j
       }      
        return curFileGroups;
    }

    /**
     * Parallel to usedSourceNameList: element k is the list of target files for source k.
     */
    private ArrayList source2FileList = new ArrayList();
    private ArrayList usedSourceNameList = new ArrayList();
    private ArrayList usedGroupNameList = new ArrayList();

    /**
     * Indexed like groupNames; null for generated names that matched no settings group.
     */
    private ArrayList[] groupSourceList;
    private ArrayList[] groupFileList;

    // Form related
    private String[] groupNames;
    /**
     * Flattened rows from the last createGroupList call, read by the list model.
     */
    private String[] groupFileNames; 
    private ProteomeUserSettings proteomeUserSettings;
    private JList jList_groupFiles;
    private JScrollPane jScrollPane2;
    private JTextField jTextField1;
    private JTextField jTextField3;
}
