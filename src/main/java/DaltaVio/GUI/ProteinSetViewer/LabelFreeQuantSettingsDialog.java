/*
 * Shows a dialog where the user picks one or more reference groups from a list, plus an optional
 * intensity-based relative-expression checkbox. The owner first fills and preselects the list with
 * setGroups, then reads the choices back through getRefGroups and useIntensitiesForRelExp. Apply
 * calls the parent frame's processApplyLabelFreeQuantChanges and then hides the dialog. Cancel and
 * the window close box only hide it. Every path in windowAction hides rather than disposes the
 * dialog, so the same instance keeps its list and checkbox state between showings.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;

/* This dialog lets the user choose the reference groups used for
 * label-free quantitation.
 */
public class LabelFreeQuantSettingsDialog extends JDialog {

    /**
     * Uses the application base colour for the content pane. parentFrame is assigned after the
     * listeners are attached; they read it only when Apply fires, which comes after construction.
     */
    public LabelFreeQuantSettingsDialog(DaltaVioFrame_Int parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.initOther();
        // pack sizes the dialog to the preferred layout before it is first shown.
        this.pack();
        parentFrame = parent;
        this.setVisible(false);
        getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
    }

    /**
     * Same setup as the other constructor, except the content pane takes the supplied colour
     * instead of the base colour.
     */
    public LabelFreeQuantSettingsDialog(DaltaVioFrame_Int parent, boolean modal, Color color) {
        super(parent, modal);
        initComponents();
        this.initOther();
        this.pack();
        parentFrame = parent;
        this.setVisible(false);
        this.setModal(modal);
        this.dialogColor = color;
        getContentPane().setBackground(dialogColor);
    }

    private void initComponents() {
        this.findButton = new JButton();
        this.jPanel1 = new JPanel();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.jScrollPane1 = new JScrollPane();
        this.jListComparisonGroups = new JList();
        this.jLabel3 = new JLabel();
        this.jCB_RelExpByIntensity = new JCheckBox();
        this.closeButton = new JButton();
        this.addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        this.findButton.setFont(new Font("Tahoma", 1, 12));
        this.findButton.setText("Apply");
        this.findButton.setOpaque(false);
        this.jPanel1.setBorder(BorderFactory.createEtchedBorder());
        this.jPanel1.setOpaque(false);
        this.jLabel1.setFont(new Font("Tahoma", 1, 11));
        this.jLabel1.setText("<html>Please choose one or more groups for the reference.</html>");
        this.jLabel2.setFont(new Font("Tahoma", 0, 12));
        this.jLabel2.setForeground(new Color(51, 51, 255));
        this.jLabel2.setText("* Note: These settings only affect protein sets created after the settings are applied.");
        // This initial model is replaced in full whenever setGroups runs.
        this.jListComparisonGroups.setModel(new AbstractListModel() {

            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            @Override
            public int getSize() {
                return strings.length;
            }

            @Override
            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        this.jListComparisonGroups.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                jListComparisonGroupsValueChanged(evt);
            }
        });
        this.jScrollPane1.setViewportView(jListComparisonGroups);
        this.jLabel3.setText("<html>Note: the average spectral count will be used<br>when multiple groups are selected.</html>");
        this.jCB_RelExpByIntensity.setText("Calculate relative expressions from intensities of shared peptides (not spectral counts)");
        // The checkbox starts disabled. While it is disabled, useIntensitiesForRelExp returns
        // false even when the box is ticked, until setUseIntensitiesForRelExpEnabled(true) is
        // called.
        this.jCB_RelExpByIntensity.setEnabled(false);

        this.jCB_RelExpByIntensity.setOpaque(false);
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(this.jCB_RelExpByIntensity).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel1, -2, -1, -2).add(this.jLabel3, -2, -1, -2)).add(18, 18, 18).add(this.jScrollPane1, -1, 187, 32767)).add(this.jLabel2)).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(this.jLabel1, -2, -1, -2).addPreferredGap(1).add(this.jLabel3, -2, 39, -2)).add(this.jScrollPane1, -2, 88, -2)).addPreferredGap(0, 44, 32767).add(this.jCB_RelExpByIntensity).add(18, 18, 18).add(this.jLabel2).addContainerGap()));
        this.closeButton.setFont(new Font("Tahoma", 1, 12));
        this.closeButton.setText("Cancel");
        this.closeButton.setOpaque(false);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The Apply and Cancel buttons are each fixed at 115 pixels wide, separated by a 96-pixel
        // gap and right-aligned under the panel.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(this.jPanel1, -2, -1, -2).addContainerGap(-1, 32767)).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap(113, 32767).add(this.findButton, -2, 115, -2).add(96, 96, 96).add(this.closeButton, -2, 115, -2).add(106, 106, 106)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(this.jPanel1, -2, -1, -2).add(18, 18, 18).add(layout.createParallelGroup(GroupLayout.BASELINE, false).add(this.findButton, -2, 33, -2).add(this.closeButton, -2, 33, -2)).addContainerGap()));
    }

    private void formComponentResized(ComponentEvent evt) {
    }

    private void jListComparisonGroupsValueChanged(ListSelectionEvent evt) {
    }

    private void initOther() {

        setBackground(dialogColor);
        setTitle("Label-free Quant Settings");

        // Closing the window sends the plain CMD_CANCEL string, while the Cancel button sends
        // CMD_CLOSE; windowAction treats both the same.
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent event) {

                windowAction(CMD_CANCEL);
            }
        });

        // Despite its field name, this is the Apply button, and it carries the apply command.
        findButton.setActionCommand(CMD_APPLY);
        findButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                windowAction(event);
            }
        });

        closeButton.setActionCommand(CMD_CLOSE);
        closeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                windowAction(event);
            }
        });
    }

    /*	METHOD: windowAction(Object)
     *	DESCRIPTION:	simple button event handler method.
     *	RETURN VALUE:	void
     *	CALLED BY:	This dialog's button and window listeners.
     */
    private void windowAction(Object actionCommand) {

        // Accepts either an ActionEvent, whose action command is used, or any other object, whose
        // toString is used. A null argument or an unknown command does nothing.
        String cmd = null;

        if (actionCommand != null) {
            if (actionCommand instanceof ActionEvent) {
                cmd = ((ActionEvent) actionCommand).getActionCommand();
            } else {
                cmd = actionCommand.toString();
            }
        }

        if (cmd != null) {
            if (cmd.equals(this.CMD_CANCEL) || cmd.equals(this.CMD_CLOSE)) {
                this.setVisible(false);
            } else if (cmd.equals(this.CMD_APPLY)) {
                // The wait cursor stays up while the parent processes the change on the event
                // thread. If that call throws, the cursor reset and the hide below are skipped.
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                parentFrame.processApplyLabelFreeQuantChanges();
                this.setCursor(Cursor.getDefaultCursor());
                setVisible(false);
            }
        }
    }

    /**
     * Marks each group that also appears in _alCurSelect with its own index and every other group
     * with -1, which selects nothing. For example, groups [A, B, C] with current [C] give indices
     * [-1, -1, 2], so only C is selected. Repeats in _alCurSelect just set the same index again.
     */
    public void setGroups(ArrayList<String> alValues, ArrayList<String> _alCurSelect) {

        String[] values = new String[alValues.size()];
        int[] indices = new int[values.length];
        for (int i = 0; i < alValues.size(); i++) {
            values[i] = alValues.get(i);
            indices[i] = -1;
            /* Check if this groupname is in the current select group. */
            for (int j = 0; j < _alCurSelect.size(); j++) {
                if (values[i].equals(_alCurSelect.get(j))) {
                    indices[i] = i;
                }
            }
        }

        // A DefaultComboBoxModel also implements ListModel, so it can back the JList directly.
        this.jListComparisonGroups.setModel(new DefaultComboBoxModel(values));
        this.jListComparisonGroups.setSelectedIndices(indices);
    }

    public ArrayList<String> getRefGroups() {

        ArrayList<String> alGroups = new ArrayList<String>();
        // With nothing selected, the user is warned and an empty list, not null, is returned, so
        // callers must check for emptiness.
        if (this.jListComparisonGroups.getSelectedValues().length == 0) {
            JOptionPane.showMessageDialog(this, "You must select at least one reference group for analysis");
            return alGroups;
        }

        // The selected values come back in ascending list order, so the result follows the list
        // layout rather than the order of clicks.
        for (int i = 0; i < this.jListComparisonGroups.getSelectedIndices().length; i++) {
            alGroups.add((String) this.jListComparisonGroups.getSelectedValues()[i]);
        }
        return alGroups;
    }

    public boolean useIntensitiesForRelExp() {

        // Both conditions are required, so a box ticked earlier and then disabled reads as false.
        if (this.jCB_RelExpByIntensity.isEnabled()
                && this.jCB_RelExpByIntensity.isSelected()) {
            return true;
        }
        return false;
    }

    public void setUseIntensitiesForRelExp(boolean _bVal) {
        this.jCB_RelExpByIntensity.setSelected(_bVal);
    }

    public void setUseIntensitiesForRelExpEnabled(boolean _bVal) {
        this.jCB_RelExpByIntensity.setEnabled(_bVal);
    }

    /**
     * Commands are compared with equals against these strings, so the button commands and
     * windowAction rely on the same fields.
     */
    private String CMD_CANCEL = "cmd.cancel";
    private String CMD_CLOSE = "cmd.close";
    private String CMD_APPLY = "cmd.apply";
    private DaltaVioFrame_Int parentFrame = null;
    private Color dialogColor;
    private JButton closeButton;
    private JButton findButton;
    private JCheckBox jCB_RelExpByIntensity;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JList jListComparisonGroups;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
}
