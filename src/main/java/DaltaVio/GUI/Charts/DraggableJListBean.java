/*
 * Panel holding a reorderable list of comparison groups: a heading label above a scrolling DRList,
 * with Move Up and Move Down buttons below that pass clicks to the list's own moveUp and moveDown.
 * Callers fill the list with setListData, read the chosen groups with getSelectedValues and
 * restore a selection with setSelectedIndices. During initComponents the field
 * jListComparisonGroups is replaced by a DRList, and the button handlers cast it back, so that
 * replacement must stay in place.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.GUI.Helper.DRList;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//////////
/// Comparison Group List Bean

public class DraggableJListBean extends JPanel {
	
	private JButton jButtonMoveDown;
    private JButton jButtonMoveUp;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JList jListComparisonGroups;
    private JScrollPane jScrollPane1;
    
    /**
     * Creates new form DraggableJListBean
     */
    public DraggableJListBean() {
        // Builds all child components and the layout; the accessor methods below rely on this
        // having run.
        initComponents();
    }


    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jListComparisonGroups = new JList ();
        jLabel2 = new JLabel();
        jButtonMoveUp = new JButton();
        jButtonMoveDown = new JButton();        
        

        jLabel1.setText("jLabel1");

        this.setOpaque(false);
        jScrollPane1.setOpaque(false);

        // This placeholder model goes to the plain JList made above, which the next line discards,
        // so it never reaches the displayed list.
        jListComparisonGroups.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        
        // The listener, the viewport and the button casts all use this DRList, so it must be
        // assigned before them.
        jListComparisonGroups = new DRList();

        jListComparisonGroups.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jListComparisonGroupsValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(jListComparisonGroups);

        jLabel2.setFont(new Font("Tahoma", 1, 12));
        jLabel2.setText("<html><center>Choose One Or More Groups For Comparison</center></html");

        jButtonMoveUp.setText("Move Up");
        jButtonMoveUp.setOpaque(false);
        // Listens for mouseClicked rather than an action event, so only a press and release of the
        // mouse on the button reorders the list.
        jButtonMoveUp.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButtonMoveUpMouseClicked(evt);
            }
        });

        jButtonMoveDown.setText("Move Down");
        jButtonMoveDown.setOpaque(false);
        jButtonMoveDown.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButtonMoveDownMouseClicked(evt);
            }
        });

        
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All four components share one column, 163 pixels wide by default and free to stretch.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
           .addComponent(jLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
           .addComponent(jButtonMoveUp, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
           .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
           .addComponent(jButtonMoveDown, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
        );
        // From top to bottom: the heading fixed at 39 pixels, the list taking any spare height
        // from a default of 140, then the two buttons at their preferred size.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
           .addGroup(layout.createSequentialGroup()
              .addContainerGap()
              .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(jButtonMoveUp)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(jButtonMoveDown)
              .addContainerGap()
           )
        );

        this.getAccessibleContext().setAccessibleParent(this);
    }//GEN-END:initComponents


    private void jListComparisonGroupsValueChanged(ListSelectionEvent evt) {

    }


    private void jButtonMoveUpMouseClicked(MouseEvent evt) {
        ((DRList)this.jListComparisonGroups).moveUp();
    }


    private void jButtonMoveDownMouseClicked(MouseEvent evt) {
    	 ((DRList)this.jListComparisonGroups).moveDown();
    }


    /**
     * Replaces the list's contents with the given strings.
     */
    public void setListData(String [] values){
    	this.jListComparisonGroups.setListData(values);
    }
    
    /**
     * Returns the selected entries in increasing index order.
     */
    public Object [] getSelectedValues(){
    	return this.jListComparisonGroups.getSelectedValues();
    }
    
    /**
     * JList ignores indices at or beyond the list's size.
     */
    public void setSelectedIndices (int [] _indices) {
    	this.jListComparisonGroups.setSelectedIndices(_indices);
    }
    
    
}// End of DraggableJListBean
