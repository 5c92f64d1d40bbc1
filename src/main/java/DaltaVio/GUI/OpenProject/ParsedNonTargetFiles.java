/*
 * Shows the parsed non-target result files in a scrollable list, taken from the shared
 * ProteomeUserSettings and grouped as group name, then its source names, then each source's files.
 * The list stays empty until applyUserSettings is called. That method rebuilds the group arrays
 * through createGroupNames and overlays each group's source list from the settings. It then builds
 * a source-to-files index and hands both to createGroupList, which flattens them into indented
 * strings for the JList. When the settings flag for the non-target database is off, nothing is
 * refreshed, and skipNonTarget reports that same flag.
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

public class ParsedNonTargetFiles extends LabelPanel {

    /**
     * Keeps the settings reference and builds the widgets. The instance initializer below has
     * already created the three lists, but the JList shows nothing until applyUserSettings runs.
     */
    public ParsedNonTargetFiles(ProteomeUserSettings _pUserSettings) {
        proteomeUserSettings = _pUserSettings;
        initComponents();
    }

    private void initComponents() {
        jScrollPane2 = new JScrollPane();
 
        jList_groupFiles = new JList();
        jTextField1 = new JTextField();
        jTextField3 = new JTextField();
  
 
        jScrollPane2.setViewportView(jList_groupFiles);
 
        // Taking the panel background and dropping border and opacity makes this read-only text
        // field look like a plain label.
        jTextField1.setBackground(UIManager.getDefaults()
                .getColor("Panel.background"));
        jTextField1.setEditable(false);
        // Style 1 is Font.BOLD and alignment 0 is SwingConstants.CENTER, so the heading is bold
        // and centred.
        jTextField1.setFont(new Font("SansSerif", 1, 12));
        jTextField1.setHorizontalAlignment(0);
        jTextField1.setText("Parsed NONTARGET Result Files");
        jTextField1.setBorder(null);
        jTextField1.setOpaque(false);
     
 
        jTextField3.setBackground(UIManager.getDefaults()
                .getColor("Panel.background"));
        jTextField3.setEditable(false);
        jTextField3.setText("Total Processed Files");
        jTextField3.setBorder(null);
        jTextField3.setOpaque(false);
  
  
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // There is an 18-pixel left inset, then one column where the list starts at 553 pixels
        // wide and may stretch up to 32767 (Short.MAX_VALUE), while the caption is fixed at 222.
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.LEADING)
                .add(layout
                        .createSequentialGroup()
                        .add(18, 18, 18)
                        .add(layout
                                .createParallelGroup(GroupLayout.LEADING,
                                        false)
                                .add(jTextField3, GroupLayout.PREFERRED_SIZE, 222,
                                        GroupLayout.PREFERRED_SIZE)
                                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE,
                                        553, 32767).add(jTextField1))
                        .addContainerGap(21, 32767)));
        // The two headings are stacked above a list fixed at 298 pixels high, and the trailing gap
        // of at least 49 takes up any extra height.
        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.LEADING)
                .add(layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .add(jTextField1, GroupLayout.PREFERRED_SIZE, 27,
                                GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jTextField3, GroupLayout.PREFERRED_SIZE, -1,
                                GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 298,
                                GroupLayout.PREFERRED_SIZE).addContainerGap(49,
                                32767)));
    
    }

    @Override
    public void applyUserSettings() {
        // The whole refresh is skipped when the non-target database is off, so the list keeps
        // whatever model it had before.
        if (proteomeUserSettings.getUseNonTargetDB()) {
            createGroupNames();
            
            // setup the list of original source name for this group
            usedGroupNameList.clear();
            
            // With no group names, createGroupNames made zero-length arrays, so this block is
            // skipped and the displayed list comes out empty.
            if (proteomeUserSettings.getGroupNameList() != null) {
                for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
                    // Maps the i-th settings group back to its slot j. groupNames was built from
                    // the same list, so j is normally i, and break stops at the first equal name.
                    for (int j = 0; j < groupNames.length; j++) {
                        if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
                            usedGroupNameList.add(groupNames[j]);                          

                            // Fresh lists replace the ones made in createGroupNames, so repeated
                            // calls never accumulate entries.
                            groupFileList[j] = new ArrayList<String>();
                            // populate the result files for this result group 
                            groupFileList[j].addAll(proteomeUserSettings.getNonTargetFileList(i));
                            
                            groupSourceList[j] = new ArrayList<String>();
                            // populate the original source name for this result group
                            groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                            break;
                        }
                    }
                }
            }

            // Setup the list of result files for each original source
            sourceNameList.clear();
            // sourceNameList is cleared and source2FileList replaced together so they stay
            // parallel: index k of one names the source whose files sit at index k of the other.
            source2FileList = new ArrayList();           
            for (int i=0; i<proteomeUserSettings.getNonTargetSourceNameListLength(); i++) {
                String srcName = proteomeUserSettings.getNonTargetSourceName(i);
                // Example: sources [A, B, A] with files [f1, f2, f3] give sourceNameList [A, B]
                // and source2FileList [[f1, f3], [f2]], ordered by first appearance.
                if (!sourceNameList.contains(srcName)) {
                    sourceNameList.add(srcName);
                    source2FileList.add(new ArrayList<String>());
                }
                int index = sourceNameList.indexOf(srcName);
                if (index >= 0) {
                    ArrayList fileList = (ArrayList)source2FileList.get(index);
                    fileList.add(proteomeUserSettings.getNonTargetFile(i));
                }
            }
            
            // Must run after both the group arrays and the source index are filled, since it reads
            // all of them.
            createGroupList();
      
       }
    }

   
    @Override
    public boolean skipNonTarget() {
        // Returns true when the non-target database is off, the same condition that makes
        // applyUserSettings do nothing.
        return !proteomeUserSettings.getUseNonTargetDB();
    }


    
    @Override
    public String getName() {
        // Overrides Component.getName with a fixed identifier, so setName has no effect on what
        // callers read here.
        return "SelectNonTargetFileForParsing";
    }


    /**
     * Stores the flattened rows in groupFileNames before installing the model. The anonymous model
     * reads that field on every call rather than keeping its own copy.
     */
    private void createGroupList() {
        ArrayList tempList = new ArrayList();
        tempList.addAll(curFileGroups());
        groupFileNames = new String[tempList.size()];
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
     * Sizes the three parallel arrays from the settings group list, using zero when the list is
     * null. Each group starts with an empty file list and the source list at its own index.
     */
    private void createGroupNames() {
        int size = proteomeUserSettings.getGroupNameList() == null ? 0
                : proteomeUserSettings.getGroupNameList().length;
        
        groupNames = new String[size];
        groupFileList = new ArrayList[size];
        groupSourceList = new ArrayList[size];
        
        for (int i = 0; i < size; i++) {
            groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
            groupFileList[i] = new ArrayList<String>();
            groupSourceList[i] = new ArrayList<String>();
            groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
        }
        
        FileLogger.getLogger().log (Level.INFO, "Group Size = " + size);
     }

    /**
     * Example: group G with source S1 (files a, b) and source S2 (not in sourceNameList) gives
     * "G", "   S1", "      a", "      b", "   S2". Every group in groupNames is listed, and the
     * three and six spaces carry the nesting.
     */
    private ArrayList curFileGroups() {
        ArrayList curFileGroups = new ArrayList();

        for (int j=0; j<groupNames.length; j++) {
            String gpName = groupNames[j];
            curFileGroups.add(gpName);
            if (groupSourceList[j] != null) {
                for (int k = 0; k < groupSourceList[j].size(); k++) {
                    String srcName = groupSourceList[j].get(k).toString();
                    curFileGroups.add("   " + srcName);
                    int index = sourceNameList.indexOf(srcName);
                    if (index >= 0) {
                        ArrayList tempFileList = (ArrayList)source2FileList.get(index);
                        for (int m = 0; m < tempFileList.size(); m++) {
                            curFileGroups.add("      " + tempFileList.get(m).toString());
                        }
                    }
                }
            }
            else {                
                FileLogger.getLogger().log (Level.INFO, "groupSourceList[j] = null");
            }
          
        }
        return curFileGroups;
    }

    // Variables declaration
    private ArrayList source2FileList;         // a list of ArrayList, each ArrayList being the
                                                // identifier files name
    private ArrayList sourceNameList;    // a list of the original source file names
    /**
     * Holds the settings group names that matched a slot in applyUserSettings, in settings order;
     * it is cleared on each refresh.
     */
    private ArrayList usedGroupNameList;
    private ArrayList[] groupSourceList; // a list of arrayList, each being the original source file names
    private ArrayList[] groupFileList;
    /**
     * Index j here lines up with groupSourceList[j] and groupFileList[j].
     */
    private String[] groupNames;
    /**
     * Holds the flattened display rows that back the JList model.
     */
    private String[] groupFileNames;
    private ProteomeUserSettings proteomeUserSettings;   

    private JList jList_groupFiles;
    private JScrollPane jScrollPane2; 
    private JTextField jTextField1;
    private JTextField jTextField3; 
    // End of variables declaration 

    {
        // Instance initializers run before the constructor body, so these lists exist before
        // applyUserSettings first clears them.
        source2FileList = new ArrayList();
        sourceNameList = new ArrayList();
        usedGroupNameList = new ArrayList();
        
    }

}
