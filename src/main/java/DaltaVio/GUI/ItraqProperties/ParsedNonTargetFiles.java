/*
 * Lists the non-target result files in a read-only JList, grouped by user-defined group, then by
 * source, then by file. applyUserSettings does nothing unless the non-target database is in use.
 * Otherwise createGroupNames sizes the per-group arrays from the settings' group name list, and a
 * matching loop refills each group's file and source lists. A source-to-files map is then built
 * from the non-target source and file entries, and createGroupList flattens everything into
 * indented strings for the list model. These fields are rebuilt on each call, so the steps must
 * run in that order.
 */
package DaltaVio.GUI.ItraqProperties;

import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.util.ArrayList;
import java.util.logging.Level;

public class ParsedNonTargetFiles extends LabelPanel {

    /**
     * Creates new form ParsedNonTargetFiles
     */
    public ParsedNonTargetFiles(ProteomeUserSettings _pUserSettings) {
        proteomeUserSettings = _pUserSettings;

        initComponents();

    }


    /**
     * Two borderless, non-editable text fields drawn on the panel background act as labels above a
     * scrolling list of group files.
     */
    private void initComponents() {

        jScrollPane2 = new javax.swing.JScrollPane();
        jList_groupFiles = new javax.swing.JList();
        jTextField1 = new javax.swing.JTextField();
        jTextField3 = new javax.swing.JTextField();

        jScrollPane2.setViewportView(jList_groupFiles);

        jTextField1.setBackground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        jTextField1.setEditable(false);
        jTextField1.setFont(new java.awt.Font("SansSerif", 1, 12));
        jTextField1.setText("Parsed NONTARGET Result Files");
        jTextField1.setBorder(null);
        jTextField1.setOpaque(false);

        jTextField3.setBackground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        jTextField3.setEditable(false);
        jTextField3.setText("Total Processed Files");
        jTextField3.setBorder(null);
        jTextField3.setOpaque(false);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(184, 184, 184)
                        .add(jTextField1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 202, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(40, 40, 40)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 521, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jTextField3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 178, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(27, Short.MAX_VALUE))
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
    public void applyUserSettings() {
        // Returning early leaves the list as it was after any earlier call, or empty if there was
        // none.
        if (!proteomeUserSettings.getUseNonTargetDB()) {
            return;
        }

        // createGroupNames treats a null group list as empty, so the null check below still
        // applies.
        createGroupNames();
        
        // This list is a field reused across calls, so it is cleared first to keep group names
        // from piling up.
        usedGroupNameList.clear();
        if (proteomeUserSettings.getGroupNameList() != null) {
            // Each settings group i is matched to the first groupNames entry with an equal name.
            // Because createGroupNames filled groupNames from this same list, a name matches
            // itself unless an earlier entry shares it, in which case group i's lists overwrite
            // that earlier slot. The matched slot gets fresh copies of the group's non-target
            // files and sources.
            for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
                for (int j = 0; j < groupNames.length; j++) {
                    if (proteomeUserSettings.getGroupNameListValue(i).equals(groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);

                        groupFileList[j] = new ArrayList<String>();
                        groupFileList[j].addAll(proteomeUserSettings.getNonTargetFileList(i));

                        groupSourceList[j] = new ArrayList<String>();
                        groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                        break;
                    }
                }
            }
        }

        // Builds a map from each distinct non-target source name to its files. sourceNameList
        // keeps names in first-seen order, and source2FileList holds the matching file list at the
        // same index. Example: entries (S1,f1), (S2,f2), (S1,f3) give names [S1, S2] with files
        // [[f1, f3], [f2]].
        sourceNameList.clear();
        source2FileList = new ArrayList();

        for (int i = 0; i < proteomeUserSettings.getNonTargetSourceNameListLength(); i++) {
            String srcName = proteomeUserSettings.getNonTargetSourceName(i);
            if (!sourceNameList.contains(srcName)) {
                sourceNameList.add(srcName);
                source2FileList.add(new ArrayList());
            }

            // The name was added just above if it was missing, so the index is always found here.
            int index = sourceNameList.indexOf(srcName);
            if (index >= 0) {
                ((ArrayList) source2FileList.get(index)).add(proteomeUserSettings.getNonTargetFile(i));
            }
        }

        // Must run last, because it reads groupNames, groupSourceList, sourceNameList and
        // source2FileList as built above.
        createGroupList();
    }


    /**
     * Reports that decoy handling is skipped whenever the settings say the decoy database is not
     * used.
     */
    @Override
    public boolean skipDecoy() {
        return !proteomeUserSettings.getUseDecoyDB();
    }


    @Override
    public boolean skipNonTarget() {
        return !proteomeUserSettings.getUseNonTargetDB();
    }


    /**
     * Fixed identifier that ignores setName; it differs from the class name.
     */
    @Override
    public String getName() {
        return "SelectNonTargetFileForParsing";
    }

    /**
     * Copies the flattened rows into groupFileNames and installs a list model backed by that
     * array, so the JList shows a snapshot taken at this call.
     */
    private void createGroupList() {
        ArrayList tempList = new ArrayList();
        tempList.addAll(curFileGroups());
        groupFileNames = new String[tempList.size()];
        tempList.toArray(groupFileNames);

        jList_groupFiles.setModel(new javax.swing.AbstractListModel() {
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
     * Creates one slot per settings group, or none when the group list is null. File lists start
     * empty while source lists are pre-filled from the settings, so curFileGroups can show every
     * group even if the matching loop never touches it.
     */
    private void createGroupNames() {
        int size = proteomeUserSettings.getGroupNameList() == null ? 0 : proteomeUserSettings.getGroupNameList().length;
        groupNames = new String[size];
        groupFileList = new ArrayList[size];
        groupSourceList = new ArrayList[size];

        for (int i = 0; i < size; i++) {
            groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
            groupFileList[i] = new ArrayList<String>();
            groupSourceList[i] = new ArrayList<String>();
            groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
        }

        FileLogger.getLogger().log(Level.INFO, "Group Size = " + size);
    }


    /**
     * Flattens the groups into display rows at three indent levels: the group name, then three
     * spaces plus a source, then six spaces plus a file. Example: group G1 with source S1 whose
     * files are f1 and f2 gives G1, '   S1', '      f1', '      f2'. Every entry in groupNames is
     * listed, and a source missing from sourceNameList appears with no files under it.
     */
    private ArrayList curFileGroups() {
        ArrayList curFileGroups = new ArrayList();
        for (int j = 0; j < groupNames.length; j++) {
            String gpName = groupNames[j];

            curFileGroups.add(gpName);
            if (groupSourceList[j] != null) {
                for (int k = 0; k < groupSourceList[j].size(); k++) {
                    String srcName = groupSourceList[j].get(k).toString();

                    curFileGroups.add("   " + srcName);
                    int index = sourceNameList.indexOf(srcName);
                    if (index >= 0) {
                        ArrayList tempFileList = (ArrayList) source2FileList.get(index);
                        for (int m = 0; m < tempFileList.size(); m++) {
                            curFileGroups.add("      " + tempFileList.get(m).toString());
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
     * Files per source, kept in step by index with sourceNameList.
     */
    private ArrayList source2FileList = new ArrayList();
    private ArrayList sourceNameList = new ArrayList();
    private ArrayList usedGroupNameList = new ArrayList();
    /**
     * Source names per group, kept in step with groupNames. A null slot is logged and shows no
     * sources.
     */
    private ArrayList[] groupSourceList;
    private ArrayList<String>[] groupFileList;
    private String[] groupNames;
    /**
     * Backing array of the JList model, replaced by each createGroupList call.
     */
    private String[] groupFileNames;
    private ProteomeUserSettings proteomeUserSettings;
    private javax.swing.JList jList_groupFiles;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextField3;
}
