/*
 * Shows, in a read-only single-selection list, which reporter ions are assigned to each biological
 * group or replicate, using the shared ProteomeUserSettings. The constructor builds the expected
 * group names from the sample table and then the Swing form. applyUserSettings must run before the
 * list has a model: it loads the group-to-ion mapping into two parallel lists and fills the list
 * from them. The page checks compare the mapped groups with the expected names. goNext needs at
 * least one mapped group, and isInputValid also needs the counts to match. A helper wraps the
 * unused reporter ions in an editable one-column table model whose edits write back to the fetched
 * list.
 */
package DaltaVio.GUI.ItraqProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class IonsToGroupsMapping extends LabelPanel{

    /** Creates new form IonsToGroupsMapping */
    public IonsToGroupsMapping(ProteomeUserSettings _pUserSettings) {
        this.proteomeUserSettings = _pUserSettings;
        // The settings must be stored first because createGroupNames reads the sample table from
        // them.
        createGroupNames();
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jScrollPane2 = new javax.swing.JScrollPane();
        jList_groupIons = new javax.swing.JList();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();

        jList_groupIons.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(jList_groupIons);

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel2.setText("The reporter ions mapped to the biological groups/replicates");

        jLabel4.setText("Ions Assigned to Groups");

        // Stacks the bold heading, a 31-pixel gap, the caption and a fixed 537 by 282 scroll pane,
        // all left-aligned.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 537, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 458, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2)
                .add(31, 31, 31)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 282, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
    // </editor-fold>

    @Override
    public void applyUserSettings() {
        // Rebuilds the expected names so that isInputValid compares against the sample table as it
        // is now, not as it was at construction.
        this.createGroupNames();
        // Both lists are cleared together so repeated calls neither pile up entries nor break the
        // index pairing between them.
        usedGroupNameList.clear();
        usedIonList.clear();
        // With no mapping both lists stay empty and the view shows only the addIons entries.
        if (proteomeUserSettings.getHtGroupsToIons() != null) {
            Enumeration<String> e = proteomeUserSettings.getHtGroupsToIons().keys();
            String groupName = "";
            while( e.hasMoreElements() ) {
                groupName = e.nextElement();
                usedGroupNameList.add(groupName);
                // Entry i of usedIonList holds the ions of the group at entry i of
                // usedGroupNameList; a value that is not an ArrayList throws ClassCastException
                // here.
                usedIonList.add((ArrayList<String>)proteomeUserSettings.getHtGroupsToIons().get(groupName));
            }
        }
        createGroupList();
    }

    /**
     * Linear search comparing each trimmed reporter ion with curSelectedIon; returns the first
     * matching index, or -1 when none matches.
     */
    private int getReporterIonIndice() {
        String strLine = "";
        for ( int i = 0; i < this.reporterIons.size(); i++ ) {
            strLine = this.reporterIons.get(i).trim();
            if ( strLine.equals(curSelectedIon) ) {
                return i;
            }
        }
        return -1;
    }

    private int getGroupIonIndice() {
        String strLine = "";
        // groupIons stays null until createGroupList has run, so this search needs
        // applyUserSettings to have been called first.
        for ( int i = 0; i < this.groupIons.length; i++ ) {
            strLine = this.groupIons[i].trim();
            if ( strLine.equals(curSelectedIon) ) {
                return i;
            }
        }
        return -1;
    }

    private void createGroupList() {
        // Lays out the addIons entries first, then a name line and an ion line for each mapped
        // group.
        ArrayList tempList = new ArrayList();
        for ( int i = 0; i < this.addIons.size(); i++ ) {
            tempList.add(this.addIons.get(i));
        }
        tempList.addAll(curIonGroups());
        this.groupIons = new String[tempList.size()];
        tempList.toArray(groupIons);
        // The anonymous model reads the groupIons array as it stood when this method ran, and each
        // call installs a fresh model.
        jList_groupIons.setModel(new javax.swing.AbstractListModel() {
            public int getSize() { return groupIons.length; }
            public Object getElementAt(int i) { return groupIons[i]; }
        });
    }

    /**
     * Wraps each string in a one-element row, e.g. {"114", "115"} becomes [[114], [115]], which is
     * the row shape DefaultTableModel expects.
     */
    private Vector strArray2Vector(String[] _ionArray) {
        Vector vector = new Vector();
        for ( int i = 0; i < _ionArray.length; i++ ) {
            Vector rowVector = new Vector();
            rowVector.addElement(_ionArray[i]);
            vector.addElement(rowVector);
        }
        return vector;
    }

    private void createReporterIonsList() {
        this.reporterIons = this.proteomeUserSettings.getCurUnUsedReporterIonList();
        this.tempIons = new String[reporterIons.size()];
        this.reporterIons.toArray(tempIons);
        DefaultTableModel dm = new DefaultTableModel();
        Vector<String> dummyHeader = new Vector<String>();
        dummyHeader.addElement("");
        dm.setDataVector(strArray2Vector(tempIons), dummyHeader);
        dm = new DefaultTableModel(strArray2Vector(tempIons), dummyHeader) {
            public String getColumnName(int col) {
                return "";
            }
        
            public int getColumnCount() {
                return 1;
            }
        
            public int getRowCount() {
                return tempIons.length;
            }
        
            public Object getValueAt(int row, int col) {
                return tempIons[row];
            }

            // Writes the edit into both tempIons and reporterIons so the table view and the
            // fetched list stay in step; a null value throws NullPointerException.
            public void setValueAt(Object value, int row, int col) {
                tempIons[row] = value.toString();
                reporterIons.set(row, value.toString());
                fireTableCellUpdated(row, col);
            }
        };
    }

    private void createGroupNames() {
        ArrayList<String> names = new ArrayList<String>();
        // With replicates, a sample row ("Ctrl", " 2 ") yields "Ctrl rep1" and "Ctrl rep2";
        // without them, each row yields just its name from column 0.
        if ( this.proteomeUserSettings.getUseInternal() ) {
            String sampName = "";
            String repNumber = "";
            int repNum = 0;
            for ( int i = 0; i < this.proteomeUserSettings.getSampleNum(); i++ ) {
                sampName = (String)(this.proteomeUserSettings.getTableDataValue(i, 0));
                repNumber = ((String)this.proteomeUserSettings.getTableDataValue(i, 1)).trim();
                // A count that is not an integer throws NumberFormatException, and a count of zero
                // or less adds no names for that sample.
                repNum = new Integer(repNumber).intValue();
                for ( int j = 0; j < repNum; j++ ) {
                    names.add(new StringBuilder().append(sampName).append(" rep").append(j + 1).toString());
                }
            }
        } else {
            String sampName = "";
            for ( int i = 0; i < this.proteomeUserSettings.getSampleNum(); i++ ) {
                sampName = (String)(this.proteomeUserSettings.getTableDataValue(i, 0));
                names.add(sampName);
            }
        }
        this.groupNames = new String[names.size()];
        names.toArray(groupNames);
    }

    private ArrayList<String> curIonGroups() {
        // Gives two lines per group: for "Ctrl rep1" with ions 114 and 115, "Ctrl rep1" and then "
        // [114, 115]", indented by three spaces under its name.
        ArrayList<String> curIonGroups = new ArrayList();
        String gpName = "";
        for ( int i = 0; i < this.usedGroupNameList.size(); i++ ) {
            gpName = this.usedGroupNameList.get(i).toString();
            curIonGroups.add(gpName);
            curIonGroups.add(new StringBuilder().append("   ").append(this.usedIonList.get(i)).toString());
        }
        return curIonGroups;
    }
    

    public boolean goNext() {
        if ( this.usedGroupNameList.size() > 0 )
            return true;
        return false;
    }

    public boolean isInputValid() {
        // Valid only when at least one group is mapped and the number of mapped groups equals the
        // number of expected names, e.g. 3 mapped out of 4 fails.
        if ( this.usedGroupNameList.size() > 0 && this.usedGroupNameList.size() == this.groupNames.length ) {
            return true;
        }
        return false;
    }
    
    public String getMessage() {
        // Explains why isInputValid failed, phrased as a yes-or-no question about continuing.
        return "Some samples in sample list have no reporter ions assigned to them.\nDo you want to ignore them and continue to next page?\n";
    }

    public String getName() {
        // Fixed identifier for this page, independent of its display text.
        return "MapIonsToGroups";
    }


    private int curSelectedIonSize = 0;
    /**
     * Value that both index searches compare trimmed entries against.
     */
    private String curSelectedIon = "";
    /**
     * Lines shown above the group entries in the list.
     */
    private ArrayList<String> addIons = new ArrayList<String>();
    private ArrayList<String> usedGroupNameList = new ArrayList<String>();
    private ArrayList<ArrayList<String>> usedIonList = new ArrayList<ArrayList<String>>();
    /**
     * Array that backs the list model; it is replaced on each createGroupList.
     */
    private String[] groupIons;
    private String curGroupName;
    /**
     * Expected group or replicate names; their count is the target for isInputValid.
     */
    private String[] groupNames;
   
    private ProteomeUserSettings proteomeUserSettings;
    private ArrayList<String> reporterIons;
    /**
     * Array copy of reporterIons that backs the editable table model.
     */
    private String[] tempIons;


    // Variables declaration
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JList jList_groupIons;
    private javax.swing.JScrollPane jScrollPane2;
    // End of variables declaration

}
