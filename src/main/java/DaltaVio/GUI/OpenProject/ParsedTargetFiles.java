/*
 * Shows the parsed target result files in a scrollable list, taken from the shared
 * ProteomeUserSettings and grouped as group name, then its source names, then each source's files.
 * Group names are not read from the settings list. They are generated from the sample table, one
 * per replicate, and a settings group is shown only when its name equals one of them.
 * applyUserSettings runs without any database flag check and must be called before the list fills.
 * It rebuilds the names, attaches sources to the matched groups, indexes files by source and hands
 * everything to createGroupList for flattening.
 */
package DaltaVio.GUI.OpenProject;

import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jScrollPane2 = new JScrollPane();
 
        jList_groupFiles = new JList();
        jTextField1 = new JTextField();
        jTextField3 = new JTextField();
  
 
        jScrollPane2.setViewportView(jList_groupFiles);
 
        jTextField1.setBackground(UIManager.getDefaults()
                .getColor("Panel.background"));
        jTextField1.setEditable(false);
        // Style 1 is Font.BOLD and alignment 0 is SwingConstants.CENTER, so the heading is bold
        // and centred.
        jTextField1.setFont(new Font("SansSerif", 1, 12));
        jTextField1.setHorizontalAlignment(0);
        jTextField1.setText("Parsed TARGET Result Files");
        jTextField1.setBorder(null);
        jTextField1.setOpaque(false);
        jTextField1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });
 
        jTextField3.setBackground(UIManager.getDefaults()
                .getColor("Panel.background"));
        jTextField3.setEditable(false);
        jTextField3.setText("Total Processed Files");
        jTextField3.setBorder(null);
        jTextField3.setOpaque(false);
  
  
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The row is trailing-aligned behind a left gap of at least 18 pixels. The heading and
        // list share a column that starts at 551 and may grow up to 32767, with a 22-pixel right
        // margin, while the caption sits in its own row at 188.
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING,
                        layout.createSequentialGroup()
                                .addContainerGap(18, 32767)
                                .add(layout
                                        .createParallelGroup(
                                                GroupLayout.LEADING, false)
                                        .add(layout
                                                .createSequentialGroup()
                                                .add(jTextField3, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                                                .addContainerGap())
                                        .add(GroupLayout.TRAILING,
                                                layout.createSequentialGroup()
                                                        .add(layout
                                                                .createParallelGroup(
                                                                        GroupLayout.TRAILING)
                                                                .add(jTextField1, GroupLayout.DEFAULT_SIZE, 551, 32767)
                                                                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 551, 32767))
                                                        .add(22, 22, 22)))));
        // The two headings are stacked above a list fixed at 298 pixels high, and the trailing gap
        // of at least 48 takes up any extra height.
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
                                GroupLayout.PREFERRED_SIZE).addContainerGap(48,
                                32767)));
    
    }

    private void jTextField1ActionPerformed(ActionEvent evt) {
    }

    @Override
    public void applyUserSettings() {
        
        // createGroupNames leaves every array slot null. Only slots matched below get lists, which
        // is why curFileGroups checks for null.
        createGroupNames();
 
        // setup the list of original source name for this group
        usedGroupNameList.clear();
        if (proteomeUserSettings.getGroupNameList() != null) {
            for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
                for (int j = 0; j < groupNames.length; j++) {
                    // A settings name must equal a generated name exactly, including the " repN"
                    // suffix. Unmatched settings groups are dropped, and break keeps only the
                    // first equal slot.
                    if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);

                        // Fresh lists replace any earlier ones, so repeated calls never accumulate
                        // entries.
                        groupFileList[j] = new ArrayList<String>();
                        // populate the result files for this result group
                        groupFileList[j].addAll(proteomeUserSettings.getTargetFileList(i));

                        groupSourceList[j] = new ArrayList<String>();
                        // populate the original source name for this result group
                        groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                        break;
                    }
                }
            }

        }

        // Setup the list of result files for each original source
        usedSourceNameList.clear();
        // usedSourceNameList is cleared and source2FileList replaced together so they stay
        // parallel: index k of one names the source whose files sit at index k of the other.
        source2FileList = new ArrayList();          
        for (int i=0; i<proteomeUserSettings.getTargetSourceNameListLength(); i++) {
            String srcName = proteomeUserSettings.getTargetSourceName(i);
            // Example: sources [A, B, A] with files [f1, f2, f3] give usedSourceNameList [A, B]
            // and source2FileList [[f1, f3], [f2]], ordered by first appearance.
            if (!usedSourceNameList.contains(srcName)) {
                usedSourceNameList.add(srcName);
                source2FileList.add(new ArrayList<String>());
            }
            int index = usedSourceNameList.indexOf(srcName);
            if (index >= 0) {
                ArrayList fileList = (ArrayList)source2FileList.get(index);
                fileList.add(proteomeUserSettings.getTargetFile(i));
            }
        }
        
        // Must run last, since it reads the matched groups and the source index built above.
        createGroupList();

   }

    
    @Override
    public String getName() {
        // Overrides Component.getName with a fixed identifier, so setName has no effect on what
        // callers read here.
        return "SelectTargetFileForParsing";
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
     * Column 0 of each sample row is the name and column 1 the replicate count. Example: row
     * ("Ctrl", " 2 ") yields "Ctrl rep1" and "Ctrl rep2". The trimmed count must parse as an
     * integer, or new Integer throws NumberFormatException, and a count of zero or less adds no
     * names.
     */
    private void createGroupNames() {
        ArrayList names = new ArrayList();
        for (int i = 0; i < proteomeUserSettings.getSampleNum(); i++) {
            String sampName = (String) proteomeUserSettings.getTableDataValue(i, 0);
            String repNumber = ((String) proteomeUserSettings.getTableDataValue(i, 1)).trim();
            int repNum = new Integer(repNumber);
            for (int j = 0; j < repNum; j++) {
                names.add(sampName + " rep" + (j + 1));
            }
        }
        groupNames = new String[names.size()];
        names.toArray(groupNames);

        // Both arrays match groupNames in length, but their elements stay null until
        // applyUserSettings fills the matched ones.
        groupFileList = new ArrayList[names.size()];
        groupSourceList = new ArrayList[names.size()];
    }

    /**
     * Walks usedGroupNameList, so rows follow settings order and generated names with no settings
     * match are never shown. Example: group "Ctrl rep1" with source S1 holding file a gives "Ctrl
     * rep1", "   S1", "      a".
     */
    private ArrayList curFileGroups() {
        ArrayList curFileGroups = new ArrayList();

        for (int i = 0; i < usedGroupNameList.size(); i++) {
            String gpName = usedGroupNameList.get(i).toString();
            for (int j=0; j<groupNames.length; j++) {
                if (groupNames[j].equals(gpName)) {
                    curFileGroups.add(gpName);
                    if (groupSourceList[j] != null) {
                        for (int k = 0; k < groupSourceList[j].size(); k++) {
                            String srcName = groupSourceList[j].get(k).toString();
                            curFileGroups.add("   " + srcName);
                            int index = usedSourceNameList.indexOf(srcName);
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
                    break;
                }
            }
        }
        return curFileGroups;
    }

    // Variables declaration
    private ArrayList source2FileList;         // a list of ArrayList, each ArrayList being the
                                                // identifier files name
    private ArrayList usedSourceNameList;    // a list of the original source file names
    private String curGroupName;
    /**
     * Holds the settings group names that matched a generated name, in settings order; it is
     * cleared on each refresh.
     */
    private ArrayList usedGroupNameList;
    private ArrayList[] groupSourceList; // a list of arrayList, each being the original source file names
    private ArrayList[] groupFileList;
    /**
     * Holds the generated "sample repN" names. Index j lines up with groupSourceList[j] and
     * groupFileList[j].
     */
    private String[] groupNames;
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
        usedSourceNameList = new ArrayList();
        usedGroupNameList = new ArrayList();
    }

}
