/*
 * Shows a horizontal strip of clickable protein set links, each with a checkbox, scrolled by arrow
 * labels and placed beside a SetFunction_Pane that supplies the chosen set function and naming
 * options. addLink appends a spacer label, a checkbox and an HTML link label to the containers
 * panel. It also records the name in proteinSetNames and the label text in proteinSetLabels. Later
 * calls recover a set index from a label's text, so the component order and both structures must
 * stay in step. Clicking a link asks the parent ProteinSetViewer to render that set; updateLinks
 * restyles the links and getPSetsForFunction reads the checkboxes.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.SetFunction_Pane;
import DaltaVio.Utils.ArrayUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

/**
 * This panel visually renders the LinkBar.
 */
public class LinkBar extends JPanel {

    /**
     * Signed pixel step for the next processScroll call, set by the arrow listeners just before
     * each call: negative scrolls left, positive scrolls right.
     */
    private int iScrollSize;
    /**
     * Receives renderLogPanel and renderProteinSet calls when a link is clicked, and
     * getLastRunIndex sizes the getPSetsForFunction result.
     */
    private ProteinSetViewer parent; //needs to be reference to parent frame to switch proteins
    /**
     * Keys are always the bold form of the label text, so every lookup first turns any u> tags
     * back into b>.
     */
    private Hashtable proteinSetLabels;  //maps link labels to protein set indices
    /**
     * renameLink and getPSetInxFromName read a position here as the protein set index; a null slot
     * means a placeholder or a link dropped by removeLink.
     */
    private ArrayList proteinSetNames;  
    
    private boolean blnReverseSetIndices;  //when true, getPSetsForFunction returns the indices reversed
    private int iFirstVisiblePSetNum;
    /**
     * Raised by addLink only for named links and lowered by deleteLink and removeLink;
     * placeholders are not counted.
     */
    private int iNumLabels; //number of links shown
    /**
     * Mirrors the last enable or disable call so that links added while disabled are created
     * disabled.
     */
    private boolean bEnabled;

    
    /**
     * Both scroll bars are hidden because the arrow labels drive horizontal scrolling;
     * initComponents must run first, since it creates the scroll pane and the containers panel
     * that the next lines and initOther configure.
     */
    public LinkBar(ProteinSetViewer _parent) { 

        this.parent = _parent;
        this.proteinSetLabels = new Hashtable();
        proteinSetNames = new ArrayList();
            
        initComponents();
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        
        initOther();
        
        this.iNumLabels = 0;
        this.iFirstVisiblePSetNum = 1;
        this.bEnabled = true;
    }
        
    
    /**
     * Wires the arrow labels and replaces the GroupLayout that initComponents gave containers with
     * a gapless, left-aligned FlowLayout, so addLink can just append components in a row.
     */
    public void initOther() { 

        leftScroll.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The step is a tenth of the strip's current width, e.g. 600 pixels gives -60, so
                // ten clicks cross one strip width; the scroll bar clamps the new value at its
                // ends.
                iScrollSize = -1 * (containers.getWidth() / 10);
                processScroll();
            }
        });
        rightScroll.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                iScrollSize = (containers.getWidth() / 10);
                processScroll();                
            }
        });

        containers.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        containers.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        containers.setBackground(Color.white);
        
    }

    /**
     * Linear search returning the first position whose name equals sName, skipping null slots; -1
     * when nothing matches, including when sName is null.
     */
    public int getPSetInxFromName(String sName) {
        for (int i=0; i < proteinSetNames.size(); i++) {
            if ((proteinSetNames.get(i) != null)&&((String)proteinSetNames.get(i)).equals(sName))
                return i;
        }
        return -1;
    }

    /**
     * Both naming queries are answered by the embedded SetFunction_Pane.
     */
    public boolean isNamingAutomatically() {
        return setFunction_Pane1.isNamingAutomatically();
    }

    
    public String getProteinSetName() {
        return setFunction_Pane1.getProteinSetName();
        
    }

    
    /**
     * Labels switch between b and u tags as the current set changes, but the map holds only the
     * bold form, e.g. <html><u>Set A</u></html> is looked up as <html><b>Set A</b></html>. Returns
     * -1 for text not in the map.
     */
    private int getPSetInxFromLabel(String sLabel) {
        String sNewLabel = sLabel.replace("u>", "b>");
        if (proteinSetLabels.containsKey(sNewLabel))
            return ((Integer)proteinSetLabels.get(sNewLabel)).intValue();
        else
            return -1;
    }
    
    
    /**
     * Restyles every link: the one whose set index equals _iPSetInx becomes white on blue with
     * bold tags, all others blue on white with underline tags. Spacers (three spaces) are skipped
     * and labels not found in the map are left as they are.
     */
    public void updateLinks(int _iPSetInx) {
        
        JLabel jl;
        String sNewLabel;
        int iLblCnt = 0;
        
        for (int i=0; i < containers.getComponentCount(); i++) {
            if (containers.getComponent(i) instanceof JLabel) {
                jl = (JLabel)containers.getComponent(i);
                if (!(jl.getText().equals("   "))) {
                    iLblCnt = getPSetInxFromLabel(jl.getText());
                    if ((iLblCnt >= 0)) {
                        if (iLblCnt == _iPSetInx) {
                            jl.setForeground(Color.WHITE);
                            jl.setBackground(Color.BLUE);
                            sNewLabel = jl.getText().replace("u>", "b>");
                            jl.setText(sNewLabel);
                        }
                        else {
                            jl.setForeground(Color.BLUE);
                            jl.setBackground(Color.WHITE);
                            sNewLabel = jl.getText().replace("b>", "u>");
                            jl.setText(sNewLabel);
                        }
                        jl.repaint();
                        jl.validate();
                    }
                }
            }
        }
            
    }

    
    /**
     * Removes the first link for _iPSetInx together with the checkbox and spacer that addLink
     * placed just before it. It then drops that name from proteinSetNames, so later names shift
     * down one position. The proteinSetLabels entry is kept.
     */
    public void deleteLink(int _iPSetInx) {
        JLabel jl;
        int iThisInx;
        
        for (int i = 0; i < containers.getComponentCount(); i++) {
            if (containers.getComponent(i) instanceof JLabel) {
                jl = (JLabel)containers.getComponent(i);
                if (!(jl.getText().equals("   "))) {
                    iThisInx = getPSetInxFromLabel(jl.getText());
                    if ((iThisInx >= 0)&&(iThisInx == _iPSetInx)) {
                        // Removing from index i downward leaves positions i-1 and i-2 untouched,
                        // so the spacer, checkbox and link triple comes out intact; this depends
                        // on addLink's add order.
                        containers.remove(i);
                        containers.remove(i-1);
                        containers.remove(i-2);
                        // ArrayList.remove(int) applies here, since iThisInx is an int: the entry
                        // is dropped by position, not by value.
                        proteinSetNames.remove(iThisInx);
                        iNumLabels--;
                        break;
                    }
                }
            }
        }

        containers.repaint();
    }
    
    
    /**
     * Same removal of the spacer, checkbox and link triple as deleteLink, but the name slot is set
     * to null instead of removed, so the positions of the other names stay the same.
     */
    public void removeLink(int _iPSetInx) {
        JLabel jl;
        int iThisInx;
        
        for (int i = 0; i < containers.getComponentCount(); i++) {
            if (containers.getComponent(i) instanceof JLabel) {
                jl = (JLabel)containers.getComponent(i);
                if (!(jl.getText().equals("   "))) {
                    iThisInx = getPSetInxFromLabel(jl.getText());
                    if ((iThisInx >= 0)&&(iThisInx == _iPSetInx)) {
                        containers.remove(i);
                        containers.remove(i-1);
                        containers.remove(i-2);
                        proteinSetNames.set(iThisInx,null);
                        iNumLabels--;
                        break;
                    }
                }
            }
        }

        containers.repaint();
    }
    
    
    /**
     * calculates the # of characters in link
     */
    private int sizeOfLink(int _iLinkInx) {
        // _iLinkInx is 1-based and counts only link labels. The wrapper <html><b>…</b></html> adds
        // 20 characters, so the result is the name length plus 4, e.g. Set A gives 25 - 20 + 4 =
        // 9. Returns 1 when there is no such link.
        int iThisInx = 0;
        JLabel jl;
        
        for (int i = 0; i < containers.getComponentCount(); i++) {
            if (containers.getComponent(i) instanceof JLabel) {
                jl = (JLabel)containers.getComponent(i);
                if (!(jl.getText().equals("   "))) {
                    iThisInx++;
                    if (iThisInx == _iLinkInx) {
                        return 4 + (jl.getText().length()-20);
                    }
                }
            }
        }
        return 1;
    }
    

    /**
     * A new link starts bold, white on blue, the same style updateLinks gives the current set.
     */
    public void addLink(String _strName, int _iPSetInx) {
        
        if (_strName != null) {  //a null name only reserves a slot for the set
            // This bold form is the key stored in proteinSetLabels and the form every lookup
            // converts back to.
            String strLabel = "<html><b>" + _strName + "</b></html>";
            JLabel linkLabel = new JLabel(strLabel);

            linkLabel.setOpaque(true);
            linkLabel.setForeground(Color.WHITE);
            linkLabel.setBackground(Color.BLUE);
            linkLabel.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    String lblText = ((JLabel)evt.getSource()).getText();
                    lblText = lblText.replace("u>","b>");   //bold it if not already
                    // The unboxing assumes the converted text is a key; its value is the set index
                    // last stored by addLink or renameLink.
                    int iPSetInx = (Integer)proteinSetLabels.get(lblText);
                    // MouseAdapter has no setCursor, so this call goes to the LinkBar and the wait
                    // cursor covers the whole bar while the parent renders.
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    
                    try {
                        //render the log panel and the protein set
                        parent.renderLogPanel(iPSetInx);
                        parent.renderProteinSet(iPSetInx);
                    } catch (Exception ex) {
                        // A failure from either render call is shown to the user and logged
                        // instead of propagating; the cursor is restored in both cases.
                        JOptionPane.showMessageDialog(null,"An error occurred switching protein sets.\n\nMessage: " + ex);
                        FileLogger.getLogger().log(Level.SEVERE,"An error occurred switching protein sets: " + ex);
                    }
                    setCursor(Cursor.getDefaultCursor());
                }

                public void mouseEntered(MouseEvent evt) {
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                }

                public void mouseExited(MouseEvent evt) {
                    setCursor(Cursor.getDefaultCursor());
                }
            });

            
            // Hashtable.put replaces any earlier entry with the same text, so two sets given the
            // same name both resolve to the later index.
            proteinSetLabels.put(strLabel,_iPSetInx);  //map the name and the protein set
            // Appended at the end, so a name's position equals _iPSetInx only when sets are added
            // in index order, with placeholders for the gaps.
            proteinSetNames.add(_strName);
            JLabel spacerLabel = new JLabel("   ");
            spacerLabel.setBackground(Color.WHITE);
            spacerLabel.setSize(50,40);
            JCheckBox jCheckBox = new JCheckBox();
            jCheckBox.setBackground(Color.WHITE);

            // The order spacer, checkbox, link is relied on by deleteLink, removeLink and
            // getPSetsForFunction.
            containers.add(spacerLabel);
            containers.add(jCheckBox);
            containers.add(linkLabel);
            if (!bEnabled) {
                spacerLabel.setEnabled(false);
                jCheckBox.setEnabled(false);
                linkLabel.setEnabled(false);
            }
            iNumLabels++;
        }
        else {    //place holder; 
            // Keeps later names at the position matching their set index, without adding
            // components or changing iNumLabels.
            proteinSetNames.add(null);
        }
    }
    

    /**
     * Finds the first link whose set index equals _iPSetInx and gives it the new bold text. It
     * stores the name at that position of proteinSetNames and re-keys proteinSetLabels from the
     * old text to the new one. The link shows bold until updateLinks runs again.
     */
    public void renameLink(String _strName, int _iPSetInx) {
        JLabel jl;
        String strLabel = "<html><b>" + _strName + "</b></html>";
        for (int i = 0; i < containers.getComponentCount(); i++) {
            if (containers.getComponent(i) instanceof JLabel) {
                jl = (JLabel)containers.getComponent(i);
                if (!(jl.getText().equals("   "))) {
                    int iThisInx = getPSetInxFromLabel(jl.getText());
                    if (iThisInx == _iPSetInx) {
                        // Drops the entry for the label's current text before that text is
                        // replaced.
                        proteinSetLabels.remove(jl.getText());
                        jl.setText(strLabel);
                        proteinSetNames.set(iThisInx, _strName);
                        proteinSetLabels.put(strLabel,_iPSetInx);  //map the name and the protein set
                        break;
                    }
                }
            }
        }

        containers.repaint();
    }

    
    /**
     * scrolls by iScrollSize
     * 
     * @return true if the scroll position changed
     */
    private boolean processScroll() {

        // The value is read before and after, so the result shows whether the bar moved; at either
        // end setValue clamps and the value stays the same, giving false.
        int iCurScrollValue = jScrollPane1.getHorizontalScrollBar().getValue();

        jScrollPane1.getHorizontalScrollBar().setValue(
                jScrollPane1.getHorizontalScrollBar().getValue()
                        + iScrollSize);
        if (iCurScrollValue != jScrollPane1.getHorizontalScrollBar().getValue())
            return true;
        else
            return false;

    }


    /**
     * Counts selected checkboxes across all links; 0 when no links exist.
     */
    public int numChecked() {
        JCheckBox jCB;
        int iCnt = 0;
        for (int i=0; i < containers.getComponentCount(); i++) {
            if (containers.getComponent(i) instanceof JCheckBox) {
                jCB = (JCheckBox)containers.getComponent(i);
                if (jCB.isSelected())
                    iCnt++;
            }
        }
        return iCnt;
    }

    
    /**
     * Same scan as numChecked, but it stops at the first selected box.
     */
    public boolean someChecked() {
        JCheckBox jCB;
        for (int i=0; i < containers.getComponentCount(); i++) {
            if (containers.getComponent(i) instanceof JCheckBox) {
                jCB = (JCheckBox)containers.getComponent(i);
                if (jCB.isSelected())
                    return true;
            }
        }
        return false;
    }
    

    
    /**
     * Gets the protein sets that need included in a function run
     */
    public int[] getPSetsForFunction() {
           
        // Sized by the parent's last run index and filled with -1, so selected set indices are
        // packed at the front and unused slots stay -1; more checked links than slots would throw
        // ArrayIndexOutOfBoundsException.
        int[] iArray = new int[parent.getLastRunIndex()];
        for (int i=0; i < iArray.length; i++) {
            iArray[i] = -1; //default, none selected
        }
        
        JLabel jl;
        JCheckBox jCB;
        int iPSetInx = -1;
        int iLblCnt = 0;
        boolean bLastSelected = false;  //really means the last checkbox

        // Walks components in add order: each checkbox sets the flag and the link label right
        // after it is taken when the flag is set. The next triple's spacer sees the old flag but
        // is skipped by its text. E.g. sets 0, 1, 2 with the first and third checked and a last
        // run index of 4 give [0, 2, -1, -1].
        for (int i=0; i < containers.getComponentCount(); i++) {
            if (containers.getComponent(i) instanceof JCheckBox) {
                jCB = (JCheckBox)containers.getComponent(i);
                if (jCB.isSelected())
                    bLastSelected = true;
                else
                    bLastSelected = false;
            }
            else if (containers.getComponent(i) instanceof JLabel) {
                jl = (JLabel)containers.getComponent(i);
                if (bLastSelected) {   //means the last box was checked, so add this one
                    if (!(jl.getText().equals("   "))) {
                        iPSetInx = getPSetInxFromLabel(jl.getText());
                        if (iPSetInx >= 0)
                            iArray[iLblCnt++] = iPSetInx;
                    }
                }
            }
        }
        //return the indices backwards when reverse mode is set
        if (getReversePSetIndices()) {
            // The whole array, -1 slots included, is passed to ArrayUtils.reverse.
            return ArrayUtils.reverse(iArray);
        }
        else
            return iArray;
    }
    
    
    /**
     * unselects all of the links
     */
    public void deSelect() {
        // After this, getPSetsForFunction returns only -1 values until a box is checked again.
        JCheckBox jCB;
        for (int i=0; i < containers.getComponentCount(); i++) {
            if (containers.getComponent(i) instanceof JCheckBox) {
                jCB = (JCheckBox)containers.getComponent(i);
                jCB.setSelected(false);
            }
        }
    }

    
    /**
     * Overrides Component.disable without calling super: it greys out the function pane's protein
     * set button and every spacer, checkbox and link, and records the state in bEnabled for
     * addLink.
     */
    public void disable() {
        setFunction_Pane1.disableProteinSetButton();
        for (int i=0; i < containers.getComponentCount(); i++) {
            containers.getComponent(i).setEnabled(false);
        }
        this.bEnabled = false;
    }

    
    /**
     * Reverse of disable: it restores the function pane button, every component in containers and
     * bEnabled.
     */
    public void enable() {
        setFunction_Pane1.enableProteinSetButton();
        for (int i=0; i < containers.getComponentCount(); i++) {
            containers.getComponent(i).setEnabled(true);
        }
        this.bEnabled = true;
    }


    public String getSelectedFunction() {
        return setFunction_Pane1.getSelectedFunction();
    }

    
    public boolean getReversePSetIndices() {
        return blnReverseSetIndices;
    }
    
    /**
     * Only affects later getPSetsForFunction calls.
     */
    public void setReversePSetIndices(boolean _bVal) {
        blnReverseSetIndices = _bVal;
    }

    /**
     * Two passes over proteinSetNames: the first counts non-null names to size the array, the
     * second copies them in order. Null slots are dropped, so e.g. [A, null, C] gives [A, C] and
     * positions in the result no longer match set indices.
     */
    public String[] getProteinSetNames() {
        String sVal,retArray[];
        int iNumValid=0,cnt=0;
        
        //count the non-null elements
        Iterator i = proteinSetNames.iterator();
        while (i.hasNext()) {
            if (i.next() != null)
                iNumValid++;
        }
        
        //put them in the return array
        retArray = new String[iNumValid];
        cnt = 0;
        i = proteinSetNames.iterator();
        while (i.hasNext()) {
            sVal = (String)i.next();
            if (sVal != null)
                retArray[cnt++] = sVal;
        }

        return retArray;
    }
    
    /**
     * Builds the link section (title, left arrow, scroll pane holding containers, right arrow)
     * under a thin transparent spacer, with the SetFunction_Pane to its right under another
     * spacer.
     */
    private void initComponents() {

        jLabel3 = new JLabel();
        jPanel1 = new JPanel();
        // Built with the parent viewer, which is why the constructor assigns parent before calling
        // initComponents.
        this.setFunction_Pane1 = new SetFunction_Pane(this.parent);
        jPanel2 = new JPanel();
        jLabel4 = new JLabel();
        rightScroll = new JLabel();
        leftScroll = new JLabel();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        containers = new JPanel();
        jPanel4 = new JPanel();

        jLabel3.setText("jLabel3");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Caps the bar's height at 49 pixels while letting it widen freely.
        setMaximumSize(new Dimension(32767, 49));

        this.setFunction_Pane1.setOpaque(false);

        jPanel2.setOpaque(false);

        jLabel4.setText("Available Protein Sets");

        // Arrow icons are loaded from the classpath; these labels act as the scroll buttons wired
        // in initOther.
        rightScroll.setIcon(new ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/right_arrow_13x24.gif")));

        leftScroll.setIcon(new ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/left_arrow_13x24.gif")));

        // jPanel3 is an empty transparent spacer 8 pixels tall that sits above the scroll pane and
        // right arrow.
        jPanel3.setOpaque(false);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 617, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 8, Short.MAX_VALUE)
        );

        // This GroupLayout on containers is replaced by a FlowLayout in initOther before any link
        // is added.
        GroupLayout containersLayout = new GroupLayout(containers);
        containers.setLayout(containersLayout);
        containersLayout.setHorizontalGroup(
            containersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 581, Short.MAX_VALUE)
        );
        containersLayout.setVerticalGroup(
            containersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // Its scroll bars are hidden by the constructor, so only processScroll moves the view.
        jScrollPane1.setViewportView(containers);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally: a 10-pixel indent, the title, the left arrow, then the scroll pane
        // (preferred 600 pixels, able to grow) and the fixed 13-pixel right arrow, with jPanel3
        // spanning above the last two.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(leftScroll)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(rightScroll, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)))
            )
        );
        // Vertically the scroll pane is fixed at 27 pixels and the title is shifted down 4 pixels
        // to line up with it.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(rightScroll)
                    .addComponent(leftScroll, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addComponent(jLabel4)
                    )
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()
            )
        );

        // jPanel4 is a 7-pixel transparent spacer above the function pane.
        jPanel4.setOpaque(false);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 311, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 7, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The link section takes all spare width; the function pane column keeps its own size
        // after a 5-pixel gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(setFunction_Pane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(setFunction_Pane1, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
            )
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );
    }                     
    /**
     * Holds the link triples in add order; every lookup in this class scans its components.
     */
    private javax.swing.JPanel containers;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel leftScroll;
    private javax.swing.JLabel rightScroll;
    /**
     * Supplies the selected function, the naming options and the protein set button toggled by
     * enable and disable.
     */
    private SetFunction_Pane setFunction_Pane1;
    
}
