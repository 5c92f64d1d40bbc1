/*
 * Lets the user pick a sequence database that has functional annotations, see the analyses it
 * provides, and then have the project viewer map them. The viewer fills in the project database
 * name and the database list. Changing the selection asks the viewer for that database's analyses
 * and shows them in a read-only list. Apply calls the viewer and closes the dialog only when the
 * viewer reports that annotations were mapped.
 */
package DaltaVio.GUI.ProteinSetViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// Dialog that picks a sequence database with functional annotations and maps its terms onto the proteins of the project.
public class UpdateFunctionalAnnotationsDialog extends JDialog {

    /**
     * Viewer asked for a database's analyses and called when Apply is pressed.
     */
    private ProteinSetViewer parentFrame;
    /** Set while the database list is refilled, so the combo's events do not reload the analyses. */
    private boolean bFilling = false;

    public UpdateFunctionalAnnotationsDialog(ProteinSetViewer parent, boolean modal, Color color) {
        super(parent, modal);
        this.parentFrame = parent;
        initComponents();
        setTitle("Update Functional Annotations");
        getContentPane().setBackground(color);
        pack();
        setLocationRelativeTo(parent);
        this.setVisible(false);
    }

    private void initComponents() {
        jLabelDatabaseName = new JLabel(" ");
        jComboBoxDatabases = new JComboBox();
        jListAnalyses = new JList();
        applyButton = new JButton("Apply");
        closeButton = new JButton("Cancel");

        jLabelDatabaseName.setFont(new Font("Tahoma", 1, 11));
        applyButton.setFont(new Font("Tahoma", 1, 12));
        closeButton.setFont(new Font("Tahoma", 1, 12));
        // The list only displays analyses; disabling it keeps its items from being selected.
        jListAnalyses.setEnabled(false);

        JPanel jPanelDb = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelDb.setOpaque(false);
        jPanelDb.add(new JLabel("Annotation Database:"));
        jPanelDb.add(jComboBoxDatabases);

        JScrollPane jScrollPane1 = new JScrollPane(jListAnalyses);
        jScrollPane1.setBorder(BorderFactory.createTitledBorder("Functional analyses in the selected database"));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(380, 150));

        JPanel jPanel1 = new JPanel(new BorderLayout(4, 4));
        jPanel1.setOpaque(false);
        jPanel1.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        jPanel1.add(jLabelDatabaseName, BorderLayout.NORTH);
        jPanel1.add(jPanelDb, BorderLayout.CENTER);
        jPanel1.add(jScrollPane1, BorderLayout.SOUTH);

        JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 40, 8));
        jPanelButtons.setOpaque(false);
        jPanelButtons.add(applyButton);
        jPanelButtons.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

        // Choosing another database shows the analyses it offers.
        jComboBoxDatabases.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Skipped while setDatabases swaps the model and while nothing is selected, so the
                // viewer is not asked when there is no selection.
                if (!bFilling && jComboBoxDatabases.getSelectedItem() != null)
                    setAnalyses(parentFrame.getAnalysesForAvailableProgramFunctionalAnalyses(getSelectedDatabase()));
            }
        });
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The wait cursor covers the mapping, which runs synchronously on the event
                // thread.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                boolean bMapped = parentFrame.processApplyUpdateFunctionalAnnotations();
                setCursor(Cursor.getDefaultCursor());
                // When nothing was mapped the viewer has told the user; the dialog stays open so
                // another database can be tried.
                if (bMapped) setVisible(false);
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });
    }

    /**
     * Shows the name of the project's target database.
     */
    public void setDatabaseName(Object _objName) {
        jLabelDatabaseName.setText("Project database: " + _objName);
    }

    /**
     * Lists the databases that have functional annotations; the first one is selected.
     */
    public void setDatabases(ArrayList _alDatabases) {
        // The flag is lowered right after the swap, so later user selections reload the analyses.
        // The analyses list is not refreshed here; setAnalyses fills it.
        bFilling = true;
        // A model built from a non-empty list selects its first database.
        jComboBoxDatabases.setModel(new DefaultComboBoxModel(_alDatabases.toArray()));
        bFilling = false;
        // Resizes the dialog so the longest database name fits in the combo.
        pack();
    }

    public void setAnalyses(ArrayList _alAnalyses) {
        // A null list shows an empty list.
        if (_alAnalyses == null) _alAnalyses = new ArrayList();
        jListAnalyses.setListData(_alAnalyses.toArray());
    }

    public String getSelectedDatabase() {
        Object obj = jComboBoxDatabases.getSelectedItem();
        // Empty when no database is selected, as after an empty list was given.
        return (obj == null) ? "" : obj.toString();
    }

    private JButton applyButton;
    private JButton closeButton;
    private JComboBox jComboBoxDatabases;
    private JLabel jLabelDatabaseName;
    private JList jListAnalyses;
}
