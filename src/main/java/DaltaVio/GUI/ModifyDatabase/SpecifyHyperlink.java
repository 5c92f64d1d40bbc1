/*
 * Lets the user build the set of hyperlinks attached to the current database, as a panel inside a
 * LabelPanel-based sequence of screens. applyUserSettings splits every hyperlink in
 * ProteomeUserSettings into two pairs of index-aligned lists: names and addresses not used by the
 * current database ("existing") and those it uses ("selected"). The button handlers move entries
 * between the pairs, add newly tested entries, or delete unused ones, and rebuild the JList models
 * after each change. update later writes the lists back into the settings, appending new
 * hyperlinks and adjusting the current database's id list and each hyperlink's association count.
 * The settings object is shared with the other panels, so changes made here are seen by them.
 */
package DaltaVio.GUI.ModifyDatabase;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;

/**
 * This form is used to add new hyperlinks to, or associate existing hyperlinks
 * with the current database.
 *
 */
public class SpecifyHyperlink
        extends LabelPanel {

    /**
     * Creates new form SpecifyHyperlink
     */

    public SpecifyHyperlink(ProteomeUserSettings _pUserSettings) {
        // Nothing in initComponents reads the settings, so storing them after the widgets are
        // built is enough; the handlers and applyUserSettings that use them run later.
        initComponents();
        this.proteomeUserSettings = _pUserSettings;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every widget is created before any property, listener or layout constraint is set,
        // because the layout code further down refers to all of them.
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jTextField_address = new JTextField();
        jTextField_hyperlink = new JTextField();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jButton_add = new JButton();
        jButton_test = new JButton();
        jScrollPane1 = new JScrollPane();
        jList_existingLink = new JList<String>();
        jButton_add2right = new JButton();
        jButton_del2left = new JButton();
        jScrollPane2 = new JScrollPane();
        jList_selectedLink = new JList<>();
        jButton_remove = new JButton();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jSeparator1 = new JSeparator();

        jLabel1.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        jLabel1.setText("Add new hyperlink, if desired.");

        jLabel2.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jLabel2.setText("Address");

        jLabel3.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jLabel3.setText("Hyperlink Name");

        jLabel4.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        jLabel4.setText("Add existing hyperlinks, if desired.");

        // A caret listener runs on each caret change, which includes typing and setText calls, so
        // the Test and Add buttons are re-evaluated whenever the address text changes.
        jTextField_address.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextField_addressCaretUpdate(evt);
            }
        });

        jTextField_hyperlink.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextField_hyperlinkCaretUpdate(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jLabel5.setText("Existing Hyperlinks");

        jLabel6.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jLabel6.setText("Selected Hyperlinks");

        // Add starts disabled and is only turned on by a successful Test, so a new entry cannot be
        // added before its address has been opened once.
        jButton_add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_add.setText("Add");
        jButton_add.setEnabled(false);
        // These are mouse listeners, not action listeners, and Swing still delivers mouse clicks
        // to disabled buttons; that is why each click handler checks isEnabled before doing
        // anything.
        jButton_add.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton_addMouseClicked(evt);
            }
        });

        jButton_test.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_test.setText("Test");
        jButton_test.setEnabled(false);
        jButton_test.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton_testMouseClicked(evt);
            }
        });

        // Mode 0 is single selection, so getSelectedIndex names the one entry that the Remove,
        // Add---> and list-click handlers act on.
        jList_existingLink.setSelectionMode(0);
        jList_existingLink.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jList_existingLinkMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jList_existingLink);

        jButton_add2right.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_add2right.setText("Add--->");
        // The transfer and Remove buttons start disabled; applyUserSettings and the handlers
        // enable them only when the list they act on has entries.
        jButton_add2right.setEnabled(false);
        jButton_add2right.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton_add2rightMouseClicked(evt);
            }
        });

        jButton_del2left.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_del2left.setText("<---Del");
        jButton_del2left.setEnabled(false);
        jButton_del2left.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton_del2leftMouseClicked(evt);
            }
        });

        jScrollPane2.setViewportView(jList_selectedLink);

        jButton_remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_remove.setText("Remove");
        jButton_remove.setEnabled(false);
        jButton_remove.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton_removeMouseClicked(evt);
            }
        });

        // The "$id" placeholder described here is what jButton_testMouseClicked replaces with a
        // sample value before opening the address.
        jLabel7.setText("  Enter entire URL, type \"$id\" where the protein ID should go, e.g.");

        jLabel8.setText("  http://www.ncbi.nlm.nih.gov/entrez/viewer.fcgi?db=protein&val=$id");
        jLabel8.setFocusable(false);

        // GroupLayout from the org.jdesktop.layout package places the widgets in rows: the
        // new-hyperlink fields at the top, a separator, then the two lists with the transfer
        // buttons between them and Remove below.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 170, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(357, Short.MAX_VALUE))
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 195, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 172, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(layout.createSequentialGroup()
                .add(32, 32, 32)
                .add(jLabel5)))
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(16, 16, 16)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jButton_del2left, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
                .add(jButton_add2right, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE))
                .add(14, 14, 14)
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 185, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(17, 17, 17))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 126, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(48, 48, 48)))))
                .addContainerGap())
                .add(layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jLabel2)
                .add(jLabel3))
                .add(16, 16, 16)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jTextField_address, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jTextField_hyperlink, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 189, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButton_test, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 25, Short.MAX_VALUE)
                .add(jButton_add, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)))
                .add(10, 10, 10))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE)
                .addContainerGap())
                .add(layout.createSequentialGroup()
                .add(55, 55, 55)
                .add(jButton_remove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 98, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(384, Short.MAX_VALUE))
        );
        // Vertically the two scroll panes share one group and stretch together from a minimum of
        // 156, while the transfer buttons sit at fixed offsets beside them.
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .add(19, 19, 19)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel2)
                .add(jTextField_address, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel7)
                .add(5, 5, 5)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel3)
                .add(jTextField_hyperlink, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jButton_add, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 34, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jButton_test, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 34, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(jLabel4)
                .add(11, 11, 11)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel5)
                .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)))
                .add(layout.createSequentialGroup()
                .add(42, 42, 42)
                .add(jButton_add2right, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(jButton_del2left, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButton_remove)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Copies the clicked entry's address and name into the text fields. The same index is used in
     * both existing lists, so those lists must stay aligned position by position. The bounds check
     * skips the case of index -1, when nothing is selected.
     */
    private void jList_existingLinkMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jList_existingLinkMouseClicked

        int index = jList_existingLink.getSelectedIndex();
        if (index >= 0 && index < alExistingLink.size()) {

            jTextField_address.setText(alExistingAddress.get(index).toString());
            jTextField_hyperlink.setText(alExistingLink.get(index).toString());
        }
    }//GEN-LAST:event_jList_existingLinkMouseClicked

    /**
     * When both fields hold text (the name trimmed, the address as typed), Test is enabled and Add
     * is disabled, so any edit after a successful test needs a new test. When either field is
     * empty, Add is disabled, and Test is disabled too unless the trimmed name already sits in one
     * of the lists, in which case Test keeps its state. For example, a name of only spaces trims
     * to "" and takes the empty branch.
     */
    private void jTextField_hyperlinkCaretUpdate(CaretEvent evt) {//GEN-FIRST:event_jTextField_hyperlinkCaretUpdate

        String strHyperlink = jTextField_hyperlink.getText().trim();
        if (jTextField_address.getText().equals("") || strHyperlink.equals("")) {
            if (alExistingLink.contains(strHyperlink) || alSelectedLink.contains(strHyperlink)) {
                jButton_add.setEnabled(false);
            }
            else {
                jButton_test.setEnabled(false);
                jButton_add.setEnabled(false);
            }
        }
        else {

            jButton_test.setEnabled(true);
            jButton_add.setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_hyperlinkCaretUpdate

    /**
     * Uses the same rule as the name field's handler, so editing either field gives the same
     * button state.
     */
    private void jTextField_addressCaretUpdate(CaretEvent evt) {//GEN-FIRST:event_jTextField_addressCaretUpdate

        String strHyperlink = jTextField_hyperlink.getText().trim();
        if (jTextField_address.getText().equals("") || strHyperlink.equals("")) {
            if (alExistingLink.contains(strHyperlink) || alSelectedLink.contains(strHyperlink)) {
                jButton_add.setEnabled(false);
            }
            else {
                jButton_test.setEnabled(false);
                jButton_add.setEnabled(false);
            }
        }
        else {

            jButton_test.setEnabled(true);
            jButton_add.setEnabled(false);
        }
    }//GEN-LAST:event_jTextField_addressCaretUpdate

    /**
     * Deletes the selected existing entry. An entry the settings already know is removed from the
     * settings too, unless databases other than the current one still use it.
     */
    private void jButton_removeMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton_removeMouseClicked

        if (jButton_remove.isEnabled()) {
            int index = jList_existingLink.getSelectedIndex();
            if (index >= 0 && index < alExistingLink.size()) {
                String strLinkDesc = (String) jList_existingLink.getSelectedValue();
                // Hyperlinks are matched to the settings by their description text, so the name
                // acts as the key between this panel's lists and the settings lists.
                int linkIndex = this.proteomeUserSettings.getHyperlinkDescList().indexOf(strLinkDesc);
                if (linkIndex >= 0) {
                    // The association list holds, at the same index as the id, how many databases
                    // use that hyperlink.
                    Integer assocNumOfDb = (Integer) this.proteomeUserSettings.getHyperlinkAssociationList().get(linkIndex);

                    // Only remove this hyperlink when no other database uses it.
                    // Otherwise pop up a warning dialog.
                    if (!this.proteomeUserSettings.getCurDBHyperlinkIds().contains(this.proteomeUserSettings.getHyperlinkIdList().get(linkIndex))) {

                        // The current database does not list this id here, so any count above zero
                        // belongs to other databases; a count of 1 blocks removal, and a count of
                        // 0 lets it go ahead.
                        if (assocNumOfDb > 0) {
                            javax.swing.JOptionPane jOptionPane1 = new javax.swing.JOptionPane();
                            jOptionPane1.showMessageDialog(null, "Cannot remove. This hyperlink is in use with other databases",
                                    "Alert", javax.swing.JOptionPane.ERROR_MESSAGE);
                        }
                        else {
                            alExistingLink.remove(index);
                            alExistingAddress.remove(index);
                            // The entry leaves both local lists at the list index and all settings
                            // lists at linkIndex; the two indexes differ because the settings hold
                            // every hyperlink while this list holds only the unselected ones.
                            removeOldHyperlink(linkIndex);
                        }
                    }
                    else {
                        // Here the current database itself holds one of the associations, so only
                        // a count above 1 means another database uses the link; with a count of
                        // exactly 1 the entry is removed.
                        if (assocNumOfDb > 1) {
                            javax.swing.JOptionPane jOptionPane1 = new javax.swing.JOptionPane();
                            jOptionPane1.showMessageDialog(null, "Cannot remove. This hyperlink is in use with other databases",
                                    "Alert", javax.swing.JOptionPane.ERROR_MESSAGE);
                        }
                        else {
                            alExistingLink.remove(index);
                            alExistingAddress.remove(index);
                            removeOldHyperlink(linkIndex);
                        }
                    }
                }
                else {
                    // The name is not in the settings yet, so it was added in this session with
                    // Add and only the local lists need the removal.
                    alExistingLink.remove(index);
                    alExistingAddress.remove(index);
                }

                // The JList model is a snapshot, so it is rebuilt to show the removal; rebuilding
                // also clears the selection.
                createExistingLinkList();
            }
            // Add---> and Remove stay usable only while the existing list still has entries.
            jButton_add2right.setEnabled((alExistingLink.size() > 0));
            jButton_remove.setEnabled((alExistingLink.size() > 0));
        }
    }//GEN-LAST:event_jButton_removeMouseClicked

    /**
     * Moves the selected entry from the selected lists back to the existing lists.
     */
    private void jButton_del2leftMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton_del2leftMouseClicked

        if (jButton_del2left.isEnabled()) {
            int index = jList_selectedLink.getSelectedIndex();
            if (index >= 0 && index < alSelectedLink.size()) {
                String strTemp = jList_selectedLink.getSelectedValue().toString();
                // The name is removed by value and its address by the selected index; both are
                // appended to the end of the existing lists, so their positions still match there.
                alSelectedLink.remove(strTemp);
                alExistingLink.add(strTemp);

                Object objTemp = alSelectedAddress.remove(index);
                alExistingAddress.add(objTemp);

                createExistingLinkList();
                createSelectedLinkList();
            }
            jButton_del2left.setEnabled((alSelectedLink.size() > 0));
            jButton_add2right.setEnabled((alExistingLink.size() > 0));
            jButton_remove.setEnabled((alExistingLink.size() > 0));

            // The Finish button follows the same rule as isInputValid: it is enabled only while at
            // least one hyperlink is selected.
            this.getFinishButton().setEnabled((alSelectedLink.size() > 0));
        }
    }//GEN-LAST:event_jButton_del2leftMouseClicked

    /**
     * Moves the chosen existing entry into the selected lists, keeping name and address paired by
     * appending both at the end.
     */
    private void jButton_add2rightMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton_add2rightMouseClicked

        if (jButton_add2right.isEnabled()) {
            int index = jList_existingLink.getSelectedIndex();
            if (index >= 0 && index < alExistingLink.size()) {
                String strTemp = jList_existingLink.getSelectedValue().toString();
                alExistingLink.remove(strTemp);
                alSelectedLink.add(strTemp);

                Object objTemp = alExistingAddress.remove(index);
                alSelectedAddress.add(objTemp);

                createExistingLinkList();
                createSelectedLinkList();
            }
            jButton_del2left.setEnabled((alSelectedLink.size() > 0));
            jButton_add2right.setEnabled((alExistingLink.size() > 0));
            jButton_remove.setEnabled((alExistingLink.size() > 0));

            // Next is enabled only while something is selected, which matches isInputValid.
            this.getNextButton().setEnabled((alSelectedLink.size() > 0));
        }
    }//GEN-LAST:event_jButton_add2rightMouseClicked

    /**
     * Opens the entered address in the system browser and, if no exception is thrown, allows Add
     * for a name that is not yet in either list.
     */
    private void jButton_testMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton_testMouseClicked

        if (jButton_test.isEnabled()) {

            String uri = jTextField_address.getText();
            // Every "$id" is replaced by the text in row 1, column 0 of the rule table data; for
            // example, an address ending in "=$id" ends in "=" followed by that cell's text.
            uri = uri.replace("$id", this.proteomeUserSettings.getRuleTableData()[1][0]);

            try {
                // The URI constructor throws on bad syntax, and getDesktop or browse throw when
                // the desktop is unsupported or the browser cannot start; each of these lands in
                // the catch block before Add is enabled.
                java.awt.Desktop.getDesktop().browse(new java.net.URI(uri));

                if (alExistingLink.contains(jTextField_hyperlink.getText()) || alSelectedLink.contains(jTextField_hyperlink.getText())) {
                    jButton_add.setEnabled(false);
                }
                else {

                    // The hyperlink has not been added to either list yet.
                    jButton_add.setEnabled(true);
                }
            }
            catch (Exception ex) {

                // A failed test is only logged, so Add keeps the disabled state the caret handlers
                // gave it.
                FileLogger.getLogger().log(Level.SEVERE, new StringBuilder()
                        .append("error on opening browser: ").append(ex.getMessage()).toString(), ex);
            }
        }
    }//GEN-LAST:event_jButton_testMouseClicked

    /**
     * Add puts the trimmed name and address into the existing lists only; the settings get the new
     * entry later, in update, as a hyperlink with zero associations.
     */
    private void jButton_addMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton_addMouseClicked

        if (jButton_add.isEnabled()) {
            alExistingLink.add(jTextField_hyperlink.getText().trim());
            alExistingAddress.add(jTextField_address.getText().trim());

            createExistingLinkList();

            jButton_add2right.setEnabled((alExistingLink.size() > 0));
            jButton_remove.setEnabled((alExistingLink.size() > 0));

            // Add is turned off again, so the same entry cannot be appended twice without another
            // Test.
            jButton_add.setEnabled(false);
        }
    }//GEN-LAST:event_jButton_addMouseClicked

    // ------------------------------------------------------------
    // Create the existing hyperlink list. 
    private void createExistingLinkList() {

        if (alExistingLink.size() >= 0) {
            // The model serves a fixed array copy of the list, so it must be rebuilt after every
            // change to alExistingLink; an empty list gives an empty array and an empty JList.
            final String[] tempList = new String[alExistingLink.size()];
            alExistingLink.toArray(tempList);
            // JList.setModel clears the selection, so after a rebuild getSelectedIndex returns -1
            // until the user clicks again.
            jList_existingLink.setModel(new javax.swing.AbstractListModel<String>() {

                @Override
                public int getSize() {
                    return tempList.length;
                }

                @Override
                public String getElementAt(int i) {
                    return tempList[i];
                }
            });
        }
    }

    // ------------------------------------------------------------
    // Create the selected hyperlink list. 
    private void createSelectedLinkList() {

        if (alSelectedLink.size() >= 0) {
            // Same snapshot approach as createExistingLinkList, applied to the selected names.
            final String[] tempList = new String[alSelectedLink.size()];
            alSelectedLink.toArray(tempList);
            jList_selectedLink.setModel(new javax.swing.AbstractListModel<String>() {

                @Override
                public int getSize() {
                    return tempList.length;
                }

                @Override
                public String getElementAt(int i) {
                    return tempList[i];
                }
            });
        }
    }

    // ------------------------------------------------------------
    // Remove the old hyperlink description from the list in UserSettings.
    private void removeOldHyperlink(int _linkIndex) {

        // Remove the old identifier first.
        this.proteomeUserSettings.getCurDBHyperlinkIds().remove(
                this.proteomeUserSettings.getHyperlinkIdList().remove(_linkIndex));

        // The description, URL and association lists run parallel to the id list changed just
        // above, so removing the same index from each keeps all four aligned; the removed id is
        // also taken out of the current database's id list.
        this.proteomeUserSettings.getHyperlinkDescList().remove(_linkIndex);
        this.proteomeUserSettings.getHyperlinkURLList().remove(_linkIndex);
        this.proteomeUserSettings.getHyperlinkAssociationList().remove(_linkIndex);
    }

    // ------------------------------------------------------------
    // Add a new hyperlink to the list.
    private int addNewHyperlink(String _linkDesc, String _linkAddress, int _assocNum) {

        // Add the new values to the lists in UserSettings
        int lastIndex = this.proteomeUserSettings.getHyperlinkIdList().size() - 1;
        // The next id is one more than the id at the end of the list, or 1 when the list is empty.
        Integer linkId;
        int newId = 0;

        // The new ID follows the last one; the first ID is 1.
        if (lastIndex >= 0) {
            // For example, an id list of [1, 4] gives a new id of 5.
            linkId = (Integer) this.proteomeUserSettings.getHyperlinkIdList().get(lastIndex);
            newId = linkId + 1;
        }
        else {
            newId = 1;
        }

        // The four settings lists are appended in step, so the new hyperlink sits at the same
        // index in each of them.
        this.proteomeUserSettings.getHyperlinkIdList().add(new Integer(newId));

        this.proteomeUserSettings.getHyperlinkDescList().add(_linkDesc);
        this.proteomeUserSettings.getHyperlinkURLList().add(_linkAddress);
        // The caller passes 0 for a hyperlink that stays unselected and 1 for one the current
        // database uses.
        this.proteomeUserSettings.getHyperlinkAssociationList().add(new Integer(_assocNum));

        // The new id is returned so that update can add it to the current database's id list.
        return newId;
    }

    /**
     * Apply the user settings to the ui.
     *
     */
    @Override
    public void applyUserSettings() {

        // All four lists are cleared first, so calling this again replaces the contents instead of
        // adding to them.
        alExistingLink.clear();
        alExistingAddress.clear();
        alSelectedLink.clear();
        alSelectedAddress.clear();

        // Every known hyperlink starts out as existing; the loop below moves those used by the
        // current database into the selected lists.
        alExistingLink.addAll(this.proteomeUserSettings.getHyperlinkDescList());
        alExistingAddress.addAll(this.proteomeUserSettings.getHyperlinkURLList());

        // Create the selected list by getting all of the indexes.
        for (int i = 0; i < this.proteomeUserSettings.getCurDBHyperlinkIds().size(); i++) {

            // Each current-database id is looked up in the full id list; an id with no match is
            // skipped.
            Object id = this.proteomeUserSettings.getCurDBHyperlinkIds().get(i);
            int index = this.proteomeUserSettings.getHyperlinkIdList().indexOf(id);
            if (index >= 0) {
                alSelectedLink.add(this.proteomeUserSettings.getHyperlinkDescList().get(index));
                alSelectedAddress.add(this.proteomeUserSettings.getHyperlinkURLList().get(index));
                // The existing lists drop the first entry equal to the moved name or address, by
                // value rather than by index.
                alExistingLink.remove(this.proteomeUserSettings.getHyperlinkDescList().get(index));
                alExistingAddress.remove(this.proteomeUserSettings.getHyperlinkURLList().get(index));
            }
        }

        createExistingLinkList();
        createSelectedLinkList();

        // Buttons reflect the loaded lists: transfer right and Remove need existing entries, and
        // transfer left needs selected ones.
        jButton_add2right.setEnabled((alExistingLink.size() > 0));
        jButton_remove.setEnabled((alExistingLink.size() > 0));
        jButton_del2left.setEnabled((alSelectedLink.size() > 0));
    }

    /**
     * The input is valid when at least one hyperlink is selected.
     */
    @Override
    public boolean isInputValid() {

        // At least one selected hyperlink is required; getMessage supplies the text for the case
        // where this returns false.
        if (alSelectedLink.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Writes the existing and selected hyperlinks back into the user settings.
     *
     */
    @Override
    public void update() {

        // Add new links, if there is any, to the list in the UserSettings
        int listSize = this.proteomeUserSettings.getHyperlinkIdList().size();
        int index;

        // This is used to decide if the original data in the database is deleted
        for (int i = 0; i < alExistingLink.size(); i++) {

            // If the hyperlink is not in the settings yet, add it.
            index = this.proteomeUserSettings.getHyperlinkDescList().indexOf(alExistingLink.get(i));
            // A name not found in the settings was added in this panel and left unselected, so it
            // is stored with zero associations.
            if (index < 0) {

                // Do not attempt to remove any links here. This loop only adds brand new hyperlinks.
                addNewHyperlink((String) alExistingLink.get(i), (String) alExistingAddress.get(i), 0);
            }
            else {
                // Even if the link is not modified, we must still verify
                // that it has the correct number of database associations.
                if (this.proteomeUserSettings.getCurDBHyperlinkIds().contains(this.proteomeUserSettings.getHyperlinkIdList().get(index))) {

                    // The original link was removed from the selection. So remove it
                    // from the list of hyperlink ids and decrement the 
                    // number of associations with databases for this hyperlink.
                    this.proteomeUserSettings.getCurDBHyperlinkIds().remove(this.proteomeUserSettings.getHyperlinkIdList().get(index));
                    // For example, a hyperlink used by 3 databases drops to 2 once the current
                    // database stops using it.
                    Integer oldNum = (Integer) this.proteomeUserSettings.getHyperlinkAssociationList().get(index);
                    this.proteomeUserSettings.getHyperlinkAssociationList().set(index, new Integer(oldNum - 1));
                }
            }
        }

        // Neither loop removes anything from the settings lists, and addNewHyperlink only appends,
        // so each index returned by indexOf stays valid while the loops run.
        for (int i = 0; i < alSelectedLink.size(); i++) {

            // First check if hyperlink exists
            index = this.proteomeUserSettings.getHyperlinkDescList().indexOf(alSelectedLink.get(i));
            if (index >= 0) {

                // handle case where hyperlink is changed from original link to another
                // existing one.
                if (!this.proteomeUserSettings.getCurDBHyperlinkIds().contains(this.proteomeUserSettings.getHyperlinkIdList().get(index))) {

                    // Add the hyperlink identifier to the list and increment the count
                    this.proteomeUserSettings.getCurDBHyperlinkIds().add(this.proteomeUserSettings.getHyperlinkIdList().get(index));
                    // For example, a hyperlink used by no database goes from 0 to 1 when the
                    // current database selects it.
                    Integer oldNum = (Integer) this.proteomeUserSettings.getHyperlinkAssociationList().get(index);
                    this.proteomeUserSettings.getHyperlinkAssociationList().set(index, new Integer(oldNum + 1));
                }
            }
            else {
                // For new added hyperlinks
                int id = addNewHyperlink((String) alSelectedLink.get(i), (String) alSelectedAddress.get(i), 1);

                // Add the newly added link to the id list
                this.proteomeUserSettings.getCurDBHyperlinkIds().add(new Integer(id));
            }
        }
    }

    /**
     * Nothing is done at finish; the settings are written in update.
     */
    @Override
    public void finish() {
    }

    /**
     * Subsequent panels can be skipped when annotations are not used.
     *
     */
    @Override
    public boolean skipAnnotation() {

        // Returns true when annotations are turned off in the settings, so the panels that follow
        // can be skipped.
        return !this.proteomeUserSettings.getUseAnnotations();
    }

    @Override
    public String getMessage() {

        // This text describes the case where isInputValid returns false.
        return "There is no selected hyperlink for this database.";
    }

    @Override
    public String getName() {
        // A fixed identifier for this panel, returned in place of the component's own name.
        return "SpecifyHyperlink";
    }
    // Instance variables declaration//GEN-BEGIN:variables

    private JButton jButton_add;
    private JButton jButton_add2right;
    private JButton jButton_del2left;
    private JButton jButton_remove;
    private JButton jButton_test;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    /**
     * Raw JList types; both lists only ever get models of the String names built from the list
     * snapshots.
     */
    private JList jList_existingLink;
    private JList jList_selectedLink;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JTextField jTextField_address;
    private JTextField jTextField_hyperlink;
    // Variables declaration - do not modify//GEN-END:variables
    // End of variables declaration

    private ArrayList alExistingLink = new ArrayList();
    // This is needed for editing
    private ArrayList alExistingAddress = new ArrayList();
    /**
     * The name and address lists in each pair are kept index-aligned: every add, move and removal
     * changes both lists of a pair together, at matching positions.
     */
    private ArrayList alSelectedLink = new ArrayList();
    // This is needed for editing
    private ArrayList alSelectedAddress = new ArrayList();

    // User settings shared between this panel and the other panels.
    private ProteomeUserSettings proteomeUserSettings;
}
