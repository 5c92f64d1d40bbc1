/*
 * Shows, as one flat single-selection list, which isobaric labels are assigned to each biological
 * group or replicate held in the shared ProteomeUserSettings. Group names are rebuilt from the
 * settings' sample table, one per sample or one per replicate, and the settings object is also
 * told which sample is the reference group. The list stays empty until applyUserSettings runs.
 * That method reloads the group-to-label table into two parallel lists and rebuilds the list model
 * from them. isInputValid and goNext judge completeness only from how many groups have labels.
 */
package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class LabelsToGroupsMapping extends LabelPanel{

    /**
     * Compares counts, not identities: 4 group names with 4 labelled groups passes, 4 with 3
     * fails, and 0 with 0 fails because at least one labelled group is required.
     */
    @Override
    public boolean isInputValid() {
        // to ensure user has fill in all the groups to sample mapping
        if (usedGroupNameList.size()>0 && usedGroupNameList.size()==groupNames.length)
            return true;
        else
            return false;
    }

    @Override
    public String getMessage() {
        // the assignment of samples to groups is incomplete
        return "Some samples in sample list have no labels assigned to them.\n";
    }

    /**
     * Group names are built before the components, so isInputValid has names to compare against
     * even before any labels are loaded.
     */
    public LabelsToGroupsMapping(ProteomeUserSettings _pUserSettings) {
        proteomeUserSettings=_pUserSettings;
        this.createGroupNames();
        initComponents();
    }

    @Override
    public String getName() {
        return "LabelsToGroupsMapping";
    }

    
    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        jList_groupLabels = new JList<>();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();

        jList_groupLabels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(jList_groupLabels);

        jLabel2.setFont(new Font("Tahoma", 1, 12));
        jLabel2.setText("The mapping of the isobaric labels to the biological groups/replicates");

        jLabel4.setText("Labels Assigned to Groups");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel4, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jScrollPane2, GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jLabel2, GroupLayout.PREFERRED_SIZE, 458, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(24, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2)
                .add(18, 18, 18)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(28, Short.MAX_VALUE))
        );
       
    } 
    
    /**
     * The order matters: names are rebuilt first so validation uses the current sample table, and
     * both parallel lists are cleared before refilling so repeated calls do not duplicate groups.
     */
    public void applyUserSettings(){
        this.createGroupNames();
        this.usedGroupNameList.clear();
        this.usedLabelsList.clear();
        // A null table leaves both lists empty, so no groups are shown and isInputValid and goNext
        // return false.
        if(proteomeUserSettings.getHtGroupsToLabels()!=null){
            // Each key and its label list are appended together, so index i of usedGroupNameList
            // always pairs with index i of usedLabelsList; groups appear in whatever order the key
            // enumeration yields.
            Enumeration<String> e = proteomeUserSettings.getHtGroupsToLabels().keys() ;
            String groupName="";
            while( e.hasMoreElements() ){
                groupName=e.nextElement();
                usedGroupNameList.add(groupName);
                this.usedLabelsList.add(proteomeUserSettings.getHtGroupsToLabels().get(groupName));
            }
        }
        createGroupList();
    }
    
    public void update(){

    }
    
    /**
     * The array and a fresh model are replaced on each call, and the anonymous model reads the
     * groupLabels field, so it serves the array built by the latest call.
     */
    private void createGroupList(){
        ArrayList<String> tempList=new ArrayList<>();
        
        for(int i=0;i<addLabels.size();i++){
            tempList.add(addLabels.get(i));
        }

        tempList.addAll(this.curLabelGroups());
        this.groupLabels=new String[tempList.size()];
        tempList.toArray(this.groupLabels);
        jList_groupLabels.setModel(new AbstractListModel() {
            @Override
            public int getSize() { 
                return groupLabels.length; 
            }
            @Override
            public Object getElementAt(int i) { 
                return groupLabels[i]; 
            }
        });
    }

    /**
     * Wraps each string in its own one-element row vector, giving n rows of one column as
     * DefaultTableModel expects; {"a","b"} becomes [[a],[b]].
     */
    private Vector strArray2Vector(String[] values){
        Vector vector=new Vector();
        for(int i=0;i<values.length;i++){
            Vector v=new Vector();
            v.addElement(values[i]);
            vector.addElement(v);
        }
        return vector;
    }
    
    private void createLabelsList(){
        tempLabels=new String[labels.size()];
        labels.toArray(tempLabels);
        DefaultTableModel dm=new DefaultTableModel();
        Vector dummyHeader=new Vector();
        dummyHeader.addElement("");
        dm.setDataVector(strArray2Vector(tempLabels), dummyHeader);

        // Rows come straight from tempLabels under one blank-headed column, and setValueAt writes
        // through to both tempLabels and labels at the same row.
        dm=new DefaultTableModel(strArray2Vector(tempLabels), dummyHeader){
                @Override
            public String getColumnName(int col) {
                return "";
            }
            @Override
            public int getColumnCount() {
                return 1;
            }
            @Override
            public int getRowCount() {
                return tempLabels.length;
            }
            @Override
            public Object getValueAt(int row, int col) {
                return tempLabels[row];
            }
            @Override
            public void setValueAt(Object value, int row, int col) {
                tempLabels[row] = value.toString();
                labels.set(row, value.toString());
                fireTableCellUpdated(row, col);
             }
             @Override
             public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
    }
    
    /**
     * With internal use on, each sample row expands into one name per replicate, so row "Ctrl"
     * with replicate text " 2 " gives "Ctrl rep1" and "Ctrl rep2", and a count of 0 gives none.
     * Otherwise each row gives one name. A column-2 value of exactly "yes" (case-sensitive) makes
     * that sample the reference group; with several such rows the last one wins.
     */
    private void createGroupNames(){
        String sampName;
        int repNum;
        names=new ArrayList<>();
        if(proteomeUserSettings.getUseInternal()){
            for(int i=0;i<proteomeUserSettings.getSampleNum();i++){
                sampName=(String)proteomeUserSettings.getTableDataValue(i, 0);
                String repNumber=((String)proteomeUserSettings.getTableDataValue(i, 1)).trim();
                if(((String)proteomeUserSettings.getTableDataValue(i,2)).equals("yes")) proteomeUserSettings.setReferenceGroupName(sampName);
                // The trimmed replicate text must be a whole number; otherwise
                // NumberFormatException propagates out of the constructor or applyUserSettings.
                repNum=new Integer(repNumber);
                for(int j=0;j<repNum;j++)names.add(sampName+" rep"+(j+1));
            }
        }else{
            for(int i=0;i<proteomeUserSettings.getSampleNum();i++){
                sampName=(String)proteomeUserSettings.getTableDataValue(i, 0);
                if(((String)proteomeUserSettings.getTableDataValue(i,2)).equals("yes")) proteomeUserSettings.setReferenceGroupName(sampName);
                names.add(sampName);
            }
        }
        groupNames=new String[names.size()];
        names.toArray(groupNames);
    }
    
    /**
     * Flattens the parallel lists into display rows: each group name, then its labels indented by
     * three spaces, so group A with labels L1 and L2 gives "A", "   L1", "   L2".
     */
    private ArrayList<String> curLabelGroups(){
        ArrayList<String> curLabelGroups=new ArrayList<>();
        String gpName;

        for(int i=0;i<this.usedGroupNameList.size();i++){
            gpName = usedGroupNameList.get(i).toString();
            curLabelGroups.add(gpName);
            for(int j=0;j<usedLabelsList.get(i).size();j++){
                curLabelGroups.add("   "+usedLabelsList.get(i).get(j));
            }
        }      
        return curLabelGroups;
    }
    /**
     * Returns the index of the first inner list containing the label by equals, or -1 if none
     * does. A label present in two groups reports only the earlier one.
     */
    public int getIndexOf(ArrayList<ArrayList<String>> _list,String _curLabel){
        for(int i=0;i<_list.size();i++){
            if(_list.get(i).indexOf(_curLabel)>=0)return i;
        }
        return -1;
    }
    
    /**
     * Looser than isInputValid: one labelled group is enough, even if other group names have no
     * labels.
     */
    public boolean goNext(){
       if(this.usedGroupNameList.size()>0)
           return true;
       else
           return false;

    }
    private ArrayList<String> addLabels=new ArrayList<>();

    private ArrayList<String> labels;
    private ArrayList<String> names;
    /**
     * Group keys loaded from the settings table; entry i owns the label list at index i of
     * usedLabelsList.
     */
    private ArrayList<String> usedGroupNameList=new ArrayList<>();
    private ArrayList<ArrayList<String>> usedLabelsList=new ArrayList<>();
    
    private String[] tempLabels;
    private String[] groupLabels;
    private String[] groupNames;

    private ProteomeUserSettings proteomeUserSettings;

    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JList jList_groupLabels;
    private javax.swing.JScrollPane jScrollPane2;


}
