/*
 * A Swing wizard panel for mapping isotopic labels to sample groups. Each label moves through
 * three stages: the table of unused labels (labels), a pending list (addLabels), and the group
 * assignments, kept as the parallel lists usedGroupNameList and usedLabelsList. The pending and
 * assigned stages are shown together in one JList that createGroupList rebuilds. Add moves table
 * rows to pending, or with auto-assign straight into groups. Assign moves pending or grouped
 * entries into the combo's group, and Remove moves entries back one stage. After each action the
 * views are rebuilt, the selection is restored from curSelectedLabels, and button and Next states
 * are recomputed; applyUserSettings loads or resets the state, and update writes it back to the
 * settings.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class MapLabelsToGroups extends LabelPanel{

    /**
     * createGroupNames must run before initComponents, because initComponents builds the combo
     * model from groupNames.
     */
    public MapLabelsToGroups(ProteomeUserSettings _pUserSettings){
        proteomeUserSettings = _pUserSettings;
        createGroupNames();
        initComponents();
    }

    /**
     * Builds the widgets and the GroupLayout only; no label data is loaded here, so the table and
     * list stay placeholders until applyUserSettings runs.
     */
    private void initComponents() {

        jScrollPane2 = new javax.swing.JScrollPane();
        jList_groupLabels = new javax.swing.JList();
        jButton_Add = new javax.swing.JButton();
        jButton_Remove = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jButton_Assign = new javax.swing.JButton();
        jComboBox_GroupName = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTable_availableLabels = new javax.swing.JTable();
        jCheckBox_AutoAssign = new javax.swing.JCheckBox();

        jScrollPane2.setViewportView(jList_groupLabels);

        jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Add.setText("Add");
        // Add, Remove and Assign start disabled; only the combo listener and the three action
        // methods enable them.
        jButton_Add.setEnabled(false);
        jButton_Add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_AddActionPerformed(evt);
            }
        });

        jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Remove.setText("Remove");
        jButton_Remove.setEnabled(false);
        jButton_Remove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_RemoveActionPerformed(evt);
            }
        });

        jLabel1.setText("List of Samples ");

        jButton_Assign.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Assign.setText("Assign Label to Sample ");
        jButton_Assign.setEnabled(false);
        jButton_Assign.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_AssignActionPerformed(evt);
            }
        });

        // Uses the groupNames array filled by createGroupNames in the constructor.
        jComboBox_GroupName.setModel(new javax.swing.DefaultComboBoxModel(groupNames));
        jComboBox_GroupName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_GroupNameActionPerformed(evt);
            }
        });

        jLabel2.setFont(new Font("Tahoma", 1, 12));
        jLabel2.setText("Please map the isotopic labels to the biological groups/replicates");

        jLabel3.setText(" Available Isotopic Labels");

        jLabel4.setText("Labels Assigned to Groups");

        jScrollPane3.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane3.setOpaque(false);

        // Placeholder 4x4 model, replaced by the one-column model in createLabelsList.
        jTable_availableLabels.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane3.setViewportView(jTable_availableLabels);

        jCheckBox_AutoAssign.setText("Auto assign isotopic labels to groups");
        jCheckBox_AutoAssign.setOpaque(false);

        // Left column holds the label table with Add and Remove beside it; right column holds the
        // group list, the group combo and Assign.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 458, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(jScrollPane3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 268, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(15, 15, 15)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, jButton_Remove, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, jButton_Add, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE)))
                            .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 148, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jCheckBox_AutoAssign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 219, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                            .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 278, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jComboBox_GroupName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 278, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jButton_Assign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 156, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(22, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2)
                .add(30, 30, 30)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel3)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(58, 58, 58)
                                .add(jButton_Add, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(34, 34, 34)
                                .add(jButton_Remove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jScrollPane3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 250, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(layout.createSequentialGroup()
                        .add(jLabel4)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 250, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(9, 9, 9)
                        .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jComboBox_GroupName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jCheckBox_AutoAssign)))
                .add(18, 18, 18)
                .add(jButton_Assign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Assign needs at least one entry in the right-hand list (pending or grouped) and a selected
     * group; Add needs at least one label left in the table.
     */
    private void jComboBox_GroupNameActionPerformed(ActionEvent evt) {
        jButton_Assign.setEnabled((addLabels.size() > 0 || curLabelGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex()>=0 ? true : false);
        jButton_Add.setEnabled(labels.size() > 0 ? true : false);
    }

    private void jButton_AddActionPerformed(ActionEvent evt) {
        addLabel();
    }

    private void jButton_RemoveActionPerformed(ActionEvent evt) {
        removeLabel();
    }

    private void jButton_AssignActionPerformed(ActionEvent evt) {
        assignLabel();
    }

    /**
     * With auto-assign, selected table rows go straight into groups, otherwise they are appended
     * to the pending list; in both branches the table and list are rebuilt afterwards and the
     * button and Next states are recomputed.
     */
    public void addLabel() {
        if (jButton_Add.isEnabled() && jCheckBox_AutoAssign.isSelected()) {
            // The count is fixed before the loop; the table model is not rebuilt until after it,
            // so the selection does not change while labels shrinks.
            curSelectedLabelsSize = jTable_availableLabels.getSelectedRows().length;
            for (int i = 0; i < curSelectedLabelsSize; i++) {
                String unUsedGroup = getFirstUnusedGroup();
                // getSelectedRow returns the lowest selected row, and each removal slides the next
                // selected label into that index. With rows 1..3 selected in [a,b,c,d,e], the loop
                // removes b, c, then d. This relies on the table's single-interval selection.
                // getFirstUnusedGroup is asked again for each label. Example: with groups A
                // (reference) and B, none used, and L, M, H selected, L goes to A and M to B. H
                // goes back to A, which becomes [H,L], or, when the multiplicity is 1, L returns
                // to pending.
                this.setUsedGroupNameList(unUsedGroup, labels.remove(jTable_availableLabels.getSelectedRow()));
            }
            createGroupList();
            // Reselects list entries matching curSelectedLabels, which this branch does not
            // refill.
            jList_groupLabels.setSelectedIndices(getGroupLabelIndice());
            createLabelsList();
            jButton_Add.setEnabled(labels.size() > 0 ? true : false);
            jButton_Remove.setEnabled(addLabels.size() > 0 || curLabelGroups().size() > 0 ? true : false);
            jButton_Assign.setEnabled((addLabels.size() > 0 || curLabelGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex()>=0 ? true : false);
            getNextButton().setEnabled(goNext());
        } else if (jButton_Add.isEnabled()) {
            curSelectedLabelsSize = jTable_availableLabels.getSelectedRows().length;
            for (int i = 0; i < curSelectedLabelsSize; i++) {
                // Labels are appended, so the pending list keeps the table's order.
                addLabels.add(labels.remove(jTable_availableLabels.getSelectedRow()));
            }
            createGroupList();
            // Selects the first list row, which is the oldest pending label when any are pending.
            jList_groupLabels.setSelectedIndex(0);
            createLabelsList();
            jButton_Add.setEnabled(labels.size() > 0 ? true : false);
            jButton_Remove.setEnabled(addLabels.size() > 0 || curLabelGroups().size() > 0 ? true : false);
            jButton_Assign.setEnabled((addLabels.size() > 0 || curLabelGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex()>=0 ? true : false);
            getNextButton().setEnabled(this.goNext());
        }
    }

    /**
     * Each selected list entry moves back one stage: a pending label returns to the top of the
     * table. A group heading sends all its labels to pending and drops the group. A label inside a
     * group goes to pending, and the group is dropped when it empties.
     */
    public void removeLabel() {
        if (jButton_Remove.isEnabled()) {
            curSelectedLabels.clear();
            // getSelectedValues is re-read on every pass; it stays stable because the list model
            // is only rebuilt after the loop.
            for(int i=0; i<jList_groupLabels.getSelectedValues().length; i++){
                String strSelected = jList_groupLabels.getSelectedValues()[i].toString().trim();
                // trim strips the three-space indent that curLabelGroups adds to grouped labels,
                // so the value can be compared with the raw stored labels.
                int index = addLabels.indexOf(strSelected);
                if (index >= 0) {
                    curSelectedLabels.add(addLabels.get(index));
                    labels.add(0, addLabels.remove(index));
                } else {
                    // No pending match, so the entry is tried as a group heading; the two used
                    // lists share indexes and are removed at the same index.
                    index = usedGroupNameList.indexOf(strSelected);
                    if (index >= 0) {
                        addLabels.addAll(0, usedLabelsList.get(index));
                        curSelectedLabels.addAll(0, usedLabelsList.remove(index));
                        usedGroupNameList.remove(index);
                    } else {
                        // Otherwise it is looked up as a label inside a group.
                        index = getIndexOf(usedLabelsList, strSelected);
                        if (index >= 0) {
                            usedLabelsList.get(index).remove(strSelected);
                            curSelectedLabels.add(0, strSelected);
                            addLabels.add(0, strSelected);
                            if (usedLabelsList.get(index).isEmpty()) {
                                usedGroupNameList.remove(index);
                                usedLabelsList.remove(index);
                            }
                        }
                    }
                }
            }
            createGroupList();
            jList_groupLabels.setSelectedIndices(getGroupLabelIndice());
            createLabelsList();
            jButton_Remove.setEnabled(addLabels.size() > 0 || curLabelGroups().size() > 0 ? true : false);
            jButton_Add.setEnabled(labels.size() > 0 ? true : false);
            jButton_Assign.setEnabled((addLabels.size() > 0 || curLabelGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex()>=0 ? true : false);
            getNextButton().setEnabled(this.goNext());
        }
    }

    /**
     * Moves each selected list entry into the combo's group. A pending label is assigned directly.
     * A group heading moves its whole label list into the target, and a grouped label is taken out
     * of its group first. After the list is rebuilt, the moved labels are reselected.
     */
    public void assignLabel() {
        if (jButton_Assign.isEnabled()) {
            curSelectedLabelsSize = jList_groupLabels.getSelectedValues().length;
            curGroupName = jComboBox_GroupName.getSelectedItem().toString();
            curSelectedLabels.clear();            
            // The warning does not stop the loop; setUsedGroupNameList then keeps only one label
            // in a non-reference group and returns the others to pending.
            if(!isReferenceGroup(curGroupName) && curSelectedLabelsSize > 1 )
                JOptionPane.showMessageDialog(this, "Multiple label assignment to the non-reference group " + curGroupName + " is NOT allowed.", "Warning", JOptionPane.ERROR_MESSAGE);
            
            if (curSelectedLabelsSize > 0) {        
                for(int i=0; i<curSelectedLabelsSize; i++){
                    // Read inside the loop; the list model is unchanged until createGroupList runs
                    // after it.
                    String strSelected = jList_groupLabels.getSelectedValues()[i].toString().trim();
                    int labelIndex = addLabels.indexOf(strSelected);
                    if (labelIndex >= 0) {
                        setUsedGroupNameList(curGroupName, strSelected);
                        // Removes by value, not by labelIndex, because setUsedGroupNameList may
                        // have just pushed a displaced label to the front of addLabels and shifted
                        // the indexes.
                        addLabels.remove(strSelected);
                        curSelectedLabels.add(strSelected);
                    } else if (!curGroupName.equals(strSelected)) {
                        labelIndex = usedGroupNameList.indexOf(strSelected);
                        if (labelIndex >= 0) {
                            // The name is removed here and the matching label list in the call
                            // argument, both at labelIndex, so the parallel lists stay aligned
                            // before setUsedGroupNameList searches them.
                            usedGroupNameList.remove(labelIndex); // remove old group name
                            curSelectedLabels.addAll(0, usedLabelsList.get(labelIndex));
                            setUsedGroupNameList(curGroupName, usedLabelsList.remove(labelIndex));
                        } else {
                            // The entry is a grouped label: it is detached from its group, and an
                            // emptied group is dropped before the label joins the target.
                            labelIndex = getIndexOf(usedLabelsList, strSelected);
                            if (labelIndex >= 0) {
                                usedLabelsList.get(labelIndex).remove(strSelected);
                                curSelectedLabels.add(0, strSelected);
                                // remove group name and labels
                                if (usedLabelsList.get(labelIndex).isEmpty()) {
                                    usedGroupNameList.remove(labelIndex);
                                    usedLabelsList.remove(labelIndex);
                                }
                                setUsedGroupNameList(curGroupName, strSelected);
                            }
                        }
                    }
                }
            }
            createGroupList();
            jList_groupLabels.setSelectedIndices(getGroupLabelIndice());
        }   
        // Runs even when Assign was disabled, so a call to assignLabel always refreshes the button
        // and Next states.
        jButton_Add.setEnabled(labels.size() > 0 ? true : false);
        jButton_Remove.setEnabled(addLabels.size() > 0 || curLabelGroups().size() > 0 ? true : false);
        jButton_Assign.setEnabled((addLabels.size() > 0 || curLabelGroups().size() > 0) && jComboBox_GroupName.getSelectedIndex()>=0 ? true : false);
        getNextButton().setEnabled(this.goNext());
    }

    /**
     * First call, or a later call after update, decides between keeping the current mapping and
     * rebuilding it from the settings.
     */
    public void applyUserSettings() {
        createGroupNames();
        // The name sets are compared both ways, ignoring order. When the sample names changed
        // since update, the unused labels are reset to all unique labels, and clearing
        // prevUnUsedLabels forces the full reset below.
        if (prevNames != null && (!prevNames.containsAll(names) || !names.containsAll(prevNames))) {
            this.prevUnUsedLabels = null;
            proteomeUserSettings.setCurUnUsedLabelsList(proteomeUserSettings.getUniqueLabelsList());
        }
        // A full reset happens on the first call or when the set of unique labels differs from the
        // one last loaded.
        if (prevUnUsedLabels == null || !prevUnUsedLabels.containsAll(proteomeUserSettings.getUniqueLabelsList()) || !proteomeUserSettings.getUniqueLabelsList().containsAll(prevUnUsedLabels)) {
            prevUnUsedLabels = proteomeUserSettings.getUniqueLabelsList();
            // labels is set before the combo is touched, because the combo's listener reads
            // labels.size().
            labels = proteomeUserSettings.getCurUnUsedLabelsList();
            createLabelsList();
            createGroupNames();
            this.jComboBox_GroupName.setModel(new javax.swing.DefaultComboBoxModel(groupNames));
            // Requires at least one group name; selecting index 0 on an empty model is rejected by
            // JComboBox.
            jComboBox_GroupName.setSelectedIndex(0);
            // Clears all pending and assigned state, so every label starts again in the table.
            usedGroupNameList.clear();
            usedLabelsList.clear();
            addLabels.clear();
            createGroupList();
        }
    }

    /**
     * Records the current names so applyUserSettings can tell if the samples change, then stores
     * the group-to-labels mapping and the labels left unassigned.
     */
    public void update() {
        prevNames = names;
        proteomeUserSettings.setHtGroupsToLabels(usedGroupNameList, usedLabelsList);
        proteomeUserSettings.setCurUnUsedLabelsList(labels);
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }
    
    /**
     * Maps curSelectedLabels to row indexes in groupLabels, comparing trimmed rows. Example: with
     * groupLabels ["M","Ctrl","   H"] and curSelectedLabels ["H"], it gives [2]. A label found in
     * no row adds nothing, and an empty result selects nothing.
     */
    private int[] getGroupLabelIndice() {
        ArrayList<String> tempIndexList = new ArrayList<String>();
        for (int j = 0; j < curSelectedLabels.size(); j++) {
            String tempStrLabel = curSelectedLabels.get(j);
            for (int i = 0; i < groupLabels.length; i++) {
                String strLine = groupLabels[i].trim();
                if (strLine.equals(tempStrLabel)) {
                    tempIndexList.add("" + i);
                }
            }
        }
        // The indexes were collected as strings and are parsed back to ints here.
        int[] tempIndices = new int[tempIndexList.size()];
        for (int i = 0; i < tempIndexList.size(); i++) {
            tempIndices[i] = new Integer(tempIndexList.get(i));
        }
        return tempIndices;
    }

    /**
     * Display order is the pending labels, then each group heading followed by its indented
     * labels. Example: pending [M], group Ctrl with [L,H] gives ["M","Ctrl","   L","   H"]. The
     * anonymous model reads the groupLabels array assigned just above.
     */
    private void createGroupList() {
        ArrayList tempList = new ArrayList();
        for (int i = 0; i < addLabels.size(); i++) {
            tempList.add(addLabels.get(i));
        }
        tempList.addAll(curLabelGroups());
        groupLabels = new String[tempList.size()];
        tempList.toArray(groupLabels);
        javax.swing.ListModel myListModel = new javax.swing.AbstractListModel() {

            public int getSize() {
                return groupLabels.length;
            }

            public Object getElementAt(int i) {
                return groupLabels[i];
            }
        };
        jList_groupLabels.setModel(myListModel);
    }

    /**
     * Wraps each string in a one-element row Vector, the row form DefaultTableModel takes.
     */
    private Vector strArray2Vector(String[] str) {
        Vector vector = new Vector();
        for (int i = 0; i < str.length; i++) {
            Vector v = new Vector();
            v.addElement(str[i]);
            vector.addElement(v);
        }
        return vector;
    }

    /**
     * Copies labels into the tempLabels snapshot that the anonymous model reads, so the table
     * shows labels as they were at this call until the next rebuild.
     */
    private void createLabelsList() {
        tempLabels = new String[labels.size()];
        labels.toArray(tempLabels);
        DefaultTableModel dm = new DefaultTableModel();
        Vector dummyHeader = new Vector();
        dummyHeader.addElement("");
        dm.setDataVector(strArray2Vector(tempLabels), dummyHeader);
        // This subclass fixes one column titled "Labels" and sizes rows from tempLabels, not from
        // the row vectors passed in.
        dm = new DefaultTableModel(strArray2Vector(tempLabels), dummyHeader) {

            public String getColumnName(int col) {
                return "Labels";
            }

            public int getColumnCount() {
                return 1;
            }

            public int getRowCount() {
                return tempLabels.length;
            }

            public Object getValueAt(int row, int col) {
                return tempLabels[row];
            }

            // Writes to both the snapshot and labels at the same row, keeping their order aligned;
            // cells are not editable, so only a direct model call reaches this.
            public void setValueAt(Object value, int row, int col) {
                tempLabels[row] = value.toString();
                labels.set(row, value.toString());
                fireTableCellUpdated(row, col);
            }

            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        jTable_availableLabels.setModel(dm);
        jTable_availableLabels.setShowGrid(false);
        // Single-interval selection gives addLabel the contiguous rows that its repeated
        // getSelectedRow removal depends on.
        jTable_availableLabels.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    }

    /**
     * With internal replicates, each sample expands to "name rep1".."name repN" from column 1.
     * Example: "Ctrl" with 2 gives "Ctrl rep1" and "Ctrl rep2". A sample whose column 2 is "yes"
     * becomes the reference, and when several are marked, the last one wins. Because the reference
     * checks elsewhere also match the replicate names, every replicate of the reference sample
     * counts as a reference group.
     */
    private void createGroupNames() {
        names = new ArrayList<String>();
        if (proteomeUserSettings.getUseInternal()) {
            for (int i = 0; i < proteomeUserSettings.getSampleNum(); i++) {
                String sampName = (String) proteomeUserSettings.getTableDataValue(i, 0);
                String repNumber = ((String) proteomeUserSettings.getTableDataValue(i, 1)).trim();
                // Column 2 must equal "yes" exactly, case included, to mark the reference.
                if (((String) proteomeUserSettings.getTableDataValue(i, 2)).equals("yes")) {
                    proteomeUserSettings.setReferenceGroupName(sampName);
                }
                // Column 1 must parse as an integer, or a NumberFormatException is thrown; a count
                // of 0 or less adds no names for that sample.
                int repNum = new Integer(repNumber).intValue();
                for (int j = 0; j < repNum; j++) {                    
                    names.add(sampName + " rep" + (j + 1));
                }
            }
        } else {
            for (int i = 0; i < proteomeUserSettings.getSampleNum(); i++) {
                String sampName = (String) proteomeUserSettings.getTableDataValue(i, 0);
                if (((String) proteomeUserSettings.getTableDataValue(i, 2)).equals("yes")) {
                    proteomeUserSettings.setReferenceGroupName(sampName);
                }
                names.add(sampName);
            }
        }
        groupNames = new String[names.size()];
        names.toArray(groupNames);
    }

    /**
     * Flattens the groups into display rows: each heading, then its labels prefixed by three
     * spaces. The result is empty only when no group is assigned, which is what the button checks
     * use.
     */
    private ArrayList<String> curLabelGroups() {
        ArrayList<String> curLabelGroups = new ArrayList<String>();
        for (int i = 0; i < usedGroupNameList.size(); i++) {
            String gpName = usedGroupNameList.get(i).toString();
            curLabelGroups.add(gpName);
            for (int j = 0; j < usedLabelsList.get(i).size(); j++) {
                curLabelGroups.add("   " + usedLabelsList.get(i).get(j));
            }
        }
        return curLabelGroups;
    }

    /**
     * Adds one label to a group and moves that group to the front of both parallel lists. A
     * reference group holding getExpMultiplicity or more labels gives up its newest label to
     * pending first. Any other group gives up its current label, so it holds only one. Example:
     * with multiplicity 2, a reference group [H,L] receiving M becomes [M,L], and H goes to
     * pending.
     */
    private void setUsedGroupNameList(String _curGroupName, String _curLabel) {
        ArrayList<String> tempList;
        if (usedGroupNameList.contains(_curGroupName)) {
            tempList = usedLabelsList.remove(usedGroupNameList.indexOf(_curGroupName));
            usedGroupNameList.remove(_curGroupName);
        } else {
            tempList = new ArrayList<String>();
        }
        usedGroupNameList.add(0, _curGroupName);
        if (isReferenceGroup(_curGroupName)) {
            if (tempList.size() >= proteomeUserSettings.getExpMultiplicity()) {              
                addLabels.add(0, tempList.remove(0));
            }
            tempList.add(0, _curLabel);
        } else {
            if (!tempList.isEmpty()) {               
                addLabels.add(0, tempList.remove(0));
            }
            tempList.add(0, _curLabel);
        }
        // Re-inserted at index 0 to match the name added at index 0 above.
        usedLabelsList.add(0, tempList);
    }

    /**
     * Merges a whole label list into a group and moves the group to the front. A non-reference
     * group sends all its own labels to pending and keeps only the last incoming one. Example: B
     * holding [x] receiving [p,q] ends as [q], with pending starting [p,x]. A reference group
     * takes every incoming label in front of its own, without a multiplicity check.
     */
    private void setUsedGroupNameList(String _curGroupName, ArrayList<String> _curLabelsList) {
        ArrayList<String> tempList;
        if (usedGroupNameList.contains(_curGroupName)) {
            tempList = usedLabelsList.remove(usedGroupNameList.indexOf(_curGroupName));
            usedGroupNameList.remove(_curGroupName);
        } else {
            tempList = new ArrayList<String>();
        }
        usedGroupNameList.add(0, _curGroupName);
        if (!isReferenceGroup(_curGroupName)) {
            while (!tempList.isEmpty()) {
                addLabels.add(0, tempList.remove(0));
            }
            // Pushes incoming labels to pending until one remains; the passed list itself is
            // emptied by this.
            while (!_curLabelsList.isEmpty() && _curLabelsList.size()>1) {
                addLabels.add(0, _curLabelsList.remove(0));
            }
            tempList.addAll(0, _curLabelsList);
        } else {            
            tempList.addAll(0, _curLabelsList);
        }
        usedLabelsList.add(0, tempList);
    }

    /**
     * Returns the first group, in combo order, that has no labels. When all are used, it returns
     * the first reference group in combo order.
     */
    private String getFirstUnusedGroup() {
        for (int i = 0; i < groupNames.length; i++) {
            if (!usedGroupNameList.contains(groupNames[i])) {
                return groupNames[i];
            }
        }
        for (int i = 0; i < groupNames.length; i++) {
            if (isReferenceGroup(groupNames[i])) {
                return groupNames[i];
            }
        }
        // Reached only when no group name matches the reference, for example when groupNames is
        // empty or no sample was marked.
        return proteomeUserSettings.getReferenceGroupName();
    }

    /**
     * With internal replicates, names of the form "<reference> rep<digits>" also count. For
     * reference "Ctrl", "Ctrl rep2" matches and "Ctrl2 rep1" does not. Pattern.quote keeps regex
     * characters in the name literal.
     */
    private boolean isReferenceGroup(String _groupName) {
        String refName = proteomeUserSettings.getReferenceGroupName();
        return _groupName.equals(refName) || (proteomeUserSettings.getUseInternal()
                && _groupName.matches(java.util.regex.Pattern.quote(refName) + " rep\\d+"));
    }

    /**
     * Returns the index of the first inner list containing the label exactly (no trimming), or -1
     * when none does.
     */
    public int getIndexOf(ArrayList<ArrayList<String>> _list, String _curLabel) {
        for (int i = 0; i < _list.size(); i++) {
            if (_list.get(i).indexOf(_curLabel) >= 0) {
                return i;
            }
        }        
        return -1;
    }

    /**
     * True once any group has a label; groups are dropped when they empty, so a listed group
     * always holds at least one label.
     */
    public boolean goNext() {
        if (usedGroupNameList.size() > 0 )
            return true;
        else
            return false;
    }

    /**
     * True only when the number of assigned groups equals the number of group names; names are
     * never listed twice in usedGroupNameList, because setUsedGroupNameList removes a name before
     * re-adding it.
     */
    public boolean isInputValid() {
        if (usedGroupNameList.size() > 0 && usedGroupNameList.size() == groupNames.length) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Text for the case where isInputValid is false because some groups have no label.
     */
    public String getMessage() {
        return "Some samples in sample list have no labels assigned to them.\n"
                    + "Do you want to ignore them and continue to next page?\n";
    }

    /**
     * Overrides Component.getName with a fixed identifier, so setName does not change what is
     * returned.
     */
    public String getName() {
        return "MapLabelsToGroups";
    }

    private javax.swing.JButton jButton_Add;
    private javax.swing.JButton jButton_Assign;
    private javax.swing.JButton jButton_Remove;
    private javax.swing.JCheckBox jCheckBox_AutoAssign;
    private javax.swing.JComboBox jComboBox_GroupName;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JList jList_groupLabels;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTable jTable_availableLabels;
    /**
     * Names from the last update call; null until then, which keeps applyUserSettings from
     * resetting labels on name changes.
     */
    private ArrayList<String> prevNames = null;
    /**
     * Group names built by createGroupNames, in sample order; groupNames is the same content as an
     * array for the combo.
     */
    private ArrayList<String> names;
    /**
     * Unique label list seen at the last full reset; null forces the next applyUserSettings to
     * reset.
     */
    private ArrayList<String> prevUnUsedLabels = null;
    /**
     * Labels not yet moved out of the table; the table model reads a snapshot of it.
     */
    private ArrayList<String> labels;
    private String[] tempLabels;
    /**
     * Selection count captured before a loop that changes the lists.
     */
    private int curSelectedLabelsSize = 0;
    /**
     * Labels moved by the last remove or assign, used to reselect their rows after the list is
     * rebuilt.
     */
    private ArrayList<String> curSelectedLabels = new java.util.ArrayList<String>();
    /**
     * Labels moved out of the table but not yet in any group; they are shown first in the group
     * list.
     */
    private ArrayList<String> addLabels = new java.util.ArrayList<String>();
    /**
     * Assigned group names; entry i owns the label list at usedLabelsList index i, and the most
     * recently changed group sits at index 0.
     */
    private ArrayList<String> usedGroupNameList = new java.util.ArrayList<String>();
    private ArrayList<ArrayList<String>> usedLabelsList = new java.util.ArrayList<ArrayList<String>>();
    /**
     * Rows currently shown in the group list, rebuilt by createGroupList and searched by
     * getGroupLabelIndice.
     */
    private String[] groupLabels;
    private String curGroupName; // current group name
    private String[] groupNames;
    private ProteomeUserSettings proteomeUserSettings;
}
