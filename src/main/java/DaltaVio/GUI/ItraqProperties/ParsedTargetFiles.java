/*
 * Lists the target result files in a read-only JList, grouped by plex (and by replicate when
 * external use is on), then by source, then by file. applyUserSettings first generates the
 * expected group names from the experiment multiplicity. It then keeps only the settings groups
 * whose names match one of them and copies their target files and sources. Finally it builds a
 * source-to-target-files map and flattens the result into indented strings for the list model.
 * Unlike the non-target list, this one is built whatever the non-target flag says, and only
 * matched groups are shown.
 */
package DaltaVio.GUI.ItraqProperties;

import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.util.ArrayList;
import java.util.logging.Level;

public class ParsedTargetFiles extends LabelPanel {

    /**
     * Creates new form ParsedTargetFiles
     */
    public ParsedTargetFiles(ProteomeUserSettings _pUserSettings) {
        proteomeUserSettings = _pUserSettings;

        initComponents();
    }

    /**
     * Same label-and-list arrangement as the non-target panel, with a slightly wider list of 552
     * pixels.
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
        jTextField1.setText("Parsed TARGET Result Files");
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
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(190, 190, 190).add(jTextField1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 202, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().add(40, 40, 40).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 552, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jTextField3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 178, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))).addContainerGap(25, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(jTextField1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(jTextField3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 298, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(49, Short.MAX_VALUE)));
    }

    @Override
    public void applyUserSettings() {
        // Rebuilds groupNames and resets every per-group slot to null, so lists from an earlier
        // call cannot carry over.
        createGroupNames();
        
        // curFileGroups reads this list to decide which groups to show, so it must start empty on
        // each call.
        usedGroupNameList.clear();
        if (proteomeUserSettings.getGroupNameList() != null) {
            // A settings group whose name matches no generated name is silently dropped. A match
            // copies group i's target files and sources into that slot. Example: multiplicity 2
            // without external use gives Plex1 and Plex2, so a settings group named Plex3 is never
            // shown.
            for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
                String gpName = proteomeUserSettings.getGroupNameListValue(i);
                for (int j = 0; j < groupNames.length; j++) {
                    if (gpName.equals(groupNames[j])) {
                        usedGroupNameList.add(groupNames[j]);

                        groupFileList[j] = new ArrayList<String>();
                        groupFileList[j].addAll(proteomeUserSettings.getTargetFileList(i));

                        groupSourceList[j] = new ArrayList<String>();
                        groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                        
                        break;
                    }
                }
            }
        }

        // Same first-seen-order map as in the non-target list, built from the target source and
        // file entries, with file lists kept at the same index as their source name.
        usedSourceNameList.clear();
        source2FileList = new ArrayList();
        for (int i = 0; i < proteomeUserSettings.getTargetSourceNameListLength(); i++) {
            String srcName = proteomeUserSettings.getTargetSourceName(i);
            if (!usedSourceNameList.contains(srcName)) {
                usedSourceNameList.add(srcName);
                source2FileList.add(new ArrayList());
            }

            int index = usedSourceNameList.indexOf(srcName);
            if (index >= 0) {
                ((ArrayList) source2FileList.get(index)).add(proteomeUserSettings.getTargetFile(i));
            }
        }

        // Must run after both maps above are filled, since it reads all of them.
        createGroupList();
    }

    @Override
    public String getName() {
        return "SelectTargetFileForParsing";
    }

    @Override
    public boolean skipDecoy() {
        return !proteomeUserSettings.getUseDecoyDB();
    }

    @Override
    public boolean skipNonTarget() {
        return !proteomeUserSettings.getUseNonTargetDB();
    }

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
     * Builds the group names Plex1 through PlexN from the experiment multiplicity, splitting each
     * plex into replicates when external use is on. Example: multiplicity 2 with 2 replicates
     * gives Plex1:rep1, Plex1:rep2, Plex2:rep1, Plex2:rep2. A multiplicity of 0 or less yields no
     * names, so no settings group can match. The per-group arrays are left full of nulls for
     * applyUserSettings to fill.
     */
    private void createGroupNames() {
        ArrayList names = new ArrayList();

        int plexNum = proteomeUserSettings.getExpMultiplicity();
        String strGName = "";
        for (int i = 1; i <= plexNum; i++) {
            strGName = "Plex" + i;
            if (proteomeUserSettings.getUseExternal()) {
                // The replicate count is read once per plex; a value of 0 or less makes that plex
                // add no names at all.
                int repNum = proteomeUserSettings.getReplicateNum();
                for (int j = 1; j <= repNum; j++) {
                    names.add(strGName + ":rep" + j);
                }
            } else {
                names.add(strGName);
            }
        }

        groupNames = new String[names.size()];
        names.toArray(groupNames);
        groupFileList = new ArrayList[names.size()];
        groupSourceList = new ArrayList[names.size()];
    }

    /**
     * Walks usedGroupNameList in settings order rather than generated order, finding each name's
     * slot by first match. It emits the group, then three spaces plus each source, then six spaces
     * plus each file. A name listed twice in the settings therefore appears twice. A null source
     * slot is only logged, leaving that group with no source rows.
     */
    private ArrayList curFileGroups() {
        ArrayList curFileGroups = new ArrayList();
        for (int i = 0; i < usedGroupNameList.size(); i++) {
            String gpName = usedGroupNameList.get(i).toString();
            for (int j = 0; j < groupNames.length; j++) {
                if (groupNames[j].equals(gpName)) {
                    curFileGroups.add(gpName);
                    if (groupSourceList[j] != null) {
                        for (int k = 0; k < groupSourceList[j].size(); k++) {
                            String srcName = groupSourceList[j].get(k).toString();
                            curFileGroups.add("   " + srcName);

                            int index = usedSourceNameList.indexOf(srcName);
                            if (index >= 0) {
                                ArrayList tempFileList = (ArrayList) source2FileList.get(index);
                                for (int m = 0; m < tempFileList.size(); m++) {
                                    curFileGroups.add("      " + tempFileList.get(m).toString());
                                }
                            }
                        }
                    }
                    else {
                        FileLogger.getLogger().log(Level.INFO, "groupSourceList[j] = null");
                    }
                    // Stops at the first slot with this name, so each used entry yields one block.
                    break;
                }
            }
        }
        return curFileGroups;
    }

    /**
     * Target files per source, kept in step by index with usedSourceNameList.
     */
    private ArrayList source2FileList = new ArrayList();
    private ArrayList usedSourceNameList = new ArrayList();
    private String curGroupName;
    /**
     * Names of matched groups in settings order; the only groups curFileGroups displays.
     */
    private ArrayList usedGroupNameList = new ArrayList();
    private ArrayList[] groupSourceList;
    private ArrayList<String>[] groupFileList;
    private String[] groupNames;
    private String[] groupFileNames;
    private ProteomeUserSettings proteomeUserSettings;
    private javax.swing.JList jList_groupFiles;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextField3;
}
