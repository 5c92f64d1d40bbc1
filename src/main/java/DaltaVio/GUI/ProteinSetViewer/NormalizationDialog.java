/*
 * Holds the normalization choices that the project viewer writes through the setters and reads
 * back through the getters. When the user acts, it calls back into the viewer: changing the method
 * rebuilds the table, and Apply applies the changes. The viewer fills the protein set list
 * together with parallel arrays that record which normalizations each set was made with, and
 * picking a set names those under the list. The control-protein method can be chosen only while
 * normalization is on and the viewer has enabled the gene option. The NSAF, shared-peptide and
 * intensity options count only while their boxes are enabled.
 */
package DaltaVio.GUI.ProteinSetViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

// Normalization settings dialog of the project viewer: normalize by totals or by control proteins, NSAF, shared-peptide apportioning, intensity weighting and the protein set to normalize from.
public class NormalizationDialog extends JDialog {

    /**
     * Viewer called back when the method radio buttons are clicked and when Apply is pressed.
     */
    private ProteinSetViewer parentFrame;
    /** Control proteins (gene ids) for the control-protein method; null when none are chosen. */
    private ArrayList<String> alGeneIds;
    /**
     * These four arrays run parallel to the protein set list: entry i is non-null when set i was
     * made with that normalization. They stay empty until setProteinSetNames, so
     * showProteinSetInfo finds no flags before then.
     */
    private String[] sPSetsSharedPepNorm = new String[0];
    private String[] sPSetsControlProteinNorm = new String[0];
    private String[] sPSetsNSAFNorm = new String[0];
    private String[] sPSetsWithIntNorm = new String[0];

    public NormalizationDialog(ProteinSetViewer parent, boolean modal, Color color) {
        super(parent, modal);
        this.parentFrame = parent;
        initComponents();
        setTitle("Normalization Settings");
        getContentPane().setBackground(color);
        // pack runs after initComponents so the size fits the finished layout, and the location is
        // set after pack so the centering uses that size.
        pack();
        setLocationRelativeTo(parent);
        this.setVisible(false);
    }

    private void initComponents() {
        jCB_UseNormalization = new JCheckBox("Normalize quantitation");
        jRB_Totals = new JRadioButton();
        jRB_ControlProteins = new JRadioButton("Use the selected control proteins");
        jCB_NSAF = new JCheckBox("Use normalized spectral abundance factors (NSAF)");
        jCB_ApportionShared = new JCheckBox("Apportion spectral counts of shared peptides");
        jCB_WeightByIntensities = new JCheckBox("Weight relative expressions by intensities");
        jCB_FilterPrevious = new JCheckBox("Calculate factors from protein set:");
        jComboBoxProteinSets = new JComboBox();
        // A single space keeps the label's row height while no set info is shown.
        jLabelPSetInfo = new JLabel(" ");
        jTableData = new JTable();
        applyButton = new JButton("Apply");
        closeButton = new JButton("Cancel");

        // The group makes the two methods exclusive, so selecting one deselects the other.
        ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(jRB_Totals);
        buttonGroup1.add(jRB_ControlProteins);
        // Called only after jRB_Totals exists, since it sets that button's text; the
        // spectral-count wording stays until the viewer says otherwise.
        setLabelingNormalizationType(false);
        // Totals is the starting method. Enabled states are not set here; they follow from the
        // first setUseNormalization or setGeneOptionEnabled call.
        jRB_Totals.setSelected(true);
        // Transparent buttons let the background color given to the constructor show through.
        for (javax.swing.AbstractButton b : new javax.swing.AbstractButton[] { jCB_UseNormalization, jRB_Totals, jRB_ControlProteins, jCB_NSAF, jCB_ApportionShared, jCB_WeightByIntensities, jCB_FilterPrevious })
            b.setOpaque(false);
        jCB_UseNormalization.setFont(new Font("Tahoma", 1, 11));
        // The list stays disabled until the filter box is ticked.
        jComboBoxProteinSets.setEnabled(false);
        jLabelPSetInfo.setFont(new Font("Tahoma", 0, 11));
        applyButton.setFont(new Font("Tahoma", 1, 12));
        closeButton.setFont(new Font("Tahoma", 1, 12));

        // Zero rows with one column: each added component takes its own row, stacked in the order
        // it is added.
        JPanel jPanelMethod = new JPanel(new GridLayout(0, 1, 2, 2));
        jPanelMethod.setOpaque(false);
        jPanelMethod.setBorder(BorderFactory.createEtchedBorder());
        jPanelMethod.add(jCB_UseNormalization);
        jPanelMethod.add(jRB_Totals);
        jPanelMethod.add(jRB_ControlProteins);
        jPanelMethod.add(jCB_NSAF);
        jPanelMethod.add(jCB_ApportionShared);
        jPanelMethod.add(jCB_WeightByIntensities);
        JPanel jPanelPSet = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelPSet.setOpaque(false);
        jPanelPSet.add(jCB_FilterPrevious);
        jPanelPSet.add(jComboBoxProteinSets);
        jPanelMethod.add(jPanelPSet);
        jPanelMethod.add(jLabelPSetInfo);

        JScrollPane jScrollPane1 = new JScrollPane(jTableData);
        jScrollPane1.setBorder(BorderFactory.createTitledBorder("Normalization data"));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(480, 180));

        JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 40, 8));
        jPanelButtons.setOpaque(false);
        jPanelButtons.add(applyButton);
        jPanelButtons.add(closeButton);

        JPanel jPanel1 = new JPanel(new BorderLayout(6, 6));
        jPanel1.setOpaque(false);
        jPanel1.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        jPanel1.add(jPanelMethod, BorderLayout.NORTH);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

        // Switching the method rebuilds the table for it through the viewer.
        ActionListener methodListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The wait cursor covers the viewer's rebuild, which runs synchronously on the
                // event thread.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                parentFrame.processUpdateNormalizationView();
                setCursor(Cursor.getDefaultCursor());
            }
        };
        // Only user clicks reach this listener; setTotalSCMethod and setControlProteinsMethod
        // select a button without firing it.
        jRB_Totals.addActionListener(methodListener);
        jRB_ControlProteins.addActionListener(methodListener);
        // Turning normalization on or off only re-evaluates which methods can be chosen; the table
        // is not rebuilt.
        jCB_UseNormalization.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateEnabled();
            }
        });
        jCB_FilterPrevious.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Unticking disables the list but keeps its selection; filterPrevious still
                // reports false because the box is off.
                jComboBoxProteinSets.setEnabled(jCB_FilterPrevious.isSelected());
            }
        });
        // Also fires when the selection is set in code, as by setSelectedProteinSet, so the info
        // label follows those selections too.
        jComboBoxProteinSets.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showProteinSetInfo();
            }
        });
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // The dialog is not hidden here; within this class only Cancel hides it.
                parentFrame.processApplyNormalizationChanges();
                setCursor(Cursor.getDefaultCursor());
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Gene ids chosen for this showing are dropped, as after Apply.
                setGeneIds(null);
                setVisible(false);
            }
        });
    }

    /**
     * Example: normalization on and no gene option enables Totals but not control proteins.
     * Selection is left alone, so a disabled control-protein button can stay selected and
     * getControlProteinsMethod still returns true.
     */
    private void updateEnabled() {
        boolean bUse = jCB_UseNormalization.isSelected();
        jRB_Totals.setEnabled(bUse);
        jRB_ControlProteins.setEnabled(bUse && bGeneOptionEnabled);
    }

    /**
     * Whether the viewer offers control proteins; kept so updateEnabled can combine it with the
     * main box whenever either one changes.
     */
    private boolean bGeneOptionEnabled = false;

    /**
     * Names the normalizations the chosen protein set was created with.
     */
    private void showProteinSetInfo() {
        // This one index addresses all four flag arrays, which line up with the list entries by
        // position.
        int i = jComboBoxProteinSets.getSelectedIndex();
        if (i < 0) {
            jLabelPSetInfo.setText(" ");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The bounds checks treat an array shorter than the list as "not set" for the positions it
        // lacks.
        if (i < sPSetsSharedPepNorm.length && sPSetsSharedPepNorm[i] != null) sb.append("shared-peptide apportioning, ");
        if (i < sPSetsControlProteinNorm.length && sPSetsControlProteinNorm[i] != null) sb.append("control proteins, ");
        if (i < sPSetsNSAFNorm.length && sPSetsNSAFNorm[i] != null) sb.append("NSAF, ");
        if (i < sPSetsWithIntNorm.length && sPSetsWithIntNorm[i] != null) sb.append("intensity weighting, ");
        // Cutting the last two characters drops the trailing comma and space. With the shared and
        // NSAF flags set, the label reads "Protein set created with shared-peptide apportioning,
        // NSAF."
        if (sb.length() == 0) jLabelPSetInfo.setText("Protein set created without normalization options.");
        else jLabelPSetInfo.setText("Protein set created with " + sb.substring(0, sb.length() - 2) + ".");
    }

    /**
     * Labeling quantitation (isotopic MS1, reporter ions) normalizes by total intensities, the
     * other methods by total spectral counts.
     */
    public void setLabelingNormalizationType(boolean _bLabeling) {
        jRB_Totals.setText(_bLabeling ? "Use total intensities of all proteins" : "Use total spectral counts of all proteins");
    }

    public void setUseNormalization(boolean _bVal) {
        // setSelected fires no action event, so updateEnabled is called here to bring the method
        // buttons in line.
        jCB_UseNormalization.setSelected(_bVal);
        updateEnabled();
    }

    public boolean useNormalization() {
        return jCB_UseNormalization.isSelected();
    }

    public void setTotalSCMethod() {
        // Within the button group this also deselects control proteins; no action event fires, so
        // the table is not rebuilt.
        jRB_Totals.setSelected(true);
    }

    public boolean getTotalSCMethod() {
        return jRB_Totals.isSelected();
    }

    public void setControlProteinsMethod() {
        jRB_ControlProteins.setSelected(true);
    }

    public boolean getControlProteinsMethod() {
        return jRB_ControlProteins.isSelected();
    }

    public void setGeneIds(ArrayList _alGeneIds) {
        // Stores the caller's list itself; Cancel sets it back to null.
        this.alGeneIds = _alGeneIds;
    }

    public ArrayList<String> getGeneIds() {
        return alGeneIds;
    }

    public void setGeneOptionEnabled(boolean _bVal) {
        // Re-evaluates at once so the control-protein button reflects the new state.
        bGeneOptionEnabled = _bVal;
        updateEnabled();
    }

    public void setUseNSAFNormlization(boolean _bVal) {
        // Only ticks the box; whether it counts also depends on setUseNSAFNormalizationEnabled.
        jCB_NSAF.setSelected(_bVal);
    }

    /**
     * A ticked box counts only while the option is offered for the project's quant method.
     */
    public boolean useNSAFNormalization() {
        return jCB_NSAF.isEnabled() && jCB_NSAF.isSelected();
    }

    public void setUseNSAFNormalizationEnabled(boolean _bVal) {
        jCB_NSAF.setEnabled(_bVal);
    }

    public void setUseApportionSharedPeptidesNormalization(boolean _bVal) {
        jCB_ApportionShared.setSelected(_bVal);
    }

    public boolean getUseApportionSharedPeptidesNormalization() {
        // Same rule as NSAF: a box that is ticked but disabled reads false.
        return jCB_ApportionShared.isEnabled() && jCB_ApportionShared.isSelected();
    }

    public void setUseApportionSharedPeptidesNormalizationEnabled(boolean _bVal) {
        jCB_ApportionShared.setEnabled(_bVal);
    }

    public void setWeightRelExpByIntensities(boolean _bVal) {
        jCB_WeightByIntensities.setSelected(_bVal);
    }

    public boolean getWeightRelExpByIntensities() {
        return jCB_WeightByIntensities.isEnabled() && jCB_WeightByIntensities.isSelected();
    }

    public void setWeightRelExpByIntensitiesEnabled(boolean _bVal) {
        jCB_WeightByIntensities.setEnabled(_bVal);
    }

    /**
     * Lists every protein set; the other arrays hold, at the same position, the set's name when
     * it was created with shared-peptide, control-protein, NSAF or intensity normalization, and
     * null otherwise.
     */
    public void setProteinSetNames(String[] _sAll, String[] _sSharedPepNorm, String[] _sControlProteinNorm, String[] _sNSAFNorm, String[] _sIntNorm) {
        // Stored as given and not copied; the arrays must stay aligned with _sAll by position.
        this.sPSetsSharedPepNorm = _sSharedPepNorm;
        this.sPSetsControlProteinNorm = _sControlProteinNorm;
        this.sPSetsNSAFNorm = _sNSAFNorm;
        this.sPSetsWithIntNorm = _sIntNorm;
        // A DefaultComboBoxModel built from a non-empty array selects its first entry, so the info
        // label below shows that set's flags.
        jComboBoxProteinSets.setModel(new DefaultComboBoxModel(_sAll));
        // A new list starts with filtering off until setSelectedProteinSet ticks the box.
        jCB_FilterPrevious.setSelected(false);
        jComboBoxProteinSets.setEnabled(false);
        showProteinSetInfo();
    }

    /**
     * Selects the protein set the factors are currently taken from and ticks the box.
     */
    public void setSelectedProteinSet(String _sName) {
        // Selecting fires the combo's action event, which refreshes the info label. A name not in
        // the list leaves the previous selection in place, but the box is still ticked.
        jComboBoxProteinSets.setSelectedItem(_sName);
        jCB_FilterPrevious.setSelected(true);
        jComboBoxProteinSets.setEnabled(true);
    }

    /**
     * The protein set choice is only offered when there is a protein set.
     */
    public void setChooseProteinSetEnabled() {
        // Example: with no sets the box is disabled and unticked and the list is disabled; with
        // sets, the list follows the box.
        boolean bHasSets = jComboBoxProteinSets.getItemCount() > 0;
        jCB_FilterPrevious.setEnabled(bHasSets);
        if (!bHasSets) jCB_FilterPrevious.setSelected(false);
        jComboBoxProteinSets.setEnabled(bHasSets && jCB_FilterPrevious.isSelected());
    }

    public boolean filterPrevious() {
        // Both a ticked box and a selection are required, so an empty list does not count as
        // filtering.
        return jCB_FilterPrevious.isSelected() && jComboBoxProteinSets.getSelectedItem() != null;
    }

    public String getFilterProteinSetName() {
        Object obj = jComboBoxProteinSets.getSelectedItem();
        // Returns an empty name when no set is selected.
        return (obj == null) ? "" : obj.toString();
    }

    /**
     * Fills the table: the first row holds the column names, each further row the values of one
     * line. Rows may be lists or arrays.
     */
    public void setTableData(ArrayList _alData) {
        // Each call builds a fresh read-only model, which replaces the old table contents and
        // columns.
        DefaultTableModel model = new DefaultTableModel() {
            public boolean isCellEditable(int _iRow, int _iCol) {
                return false;
            }
        };
        // Null or empty input leaves an empty table with no columns. Example: [[Protein, Factor],
        // [P1, 1.2]] gives two columns and one row.
        if (_alData != null && !_alData.isEmpty()) {
            model.setColumnIdentifiers(toArray(_alData.get(0)));
            for (int i = 1; i < _alData.size(); i++) model.addRow(toArray(_alData.get(i)));
        }
        jTableData.setModel(model);
    }

    private static Object[] toArray(Object _objRow) {
        // Only ArrayList is unpacked; an array is used as it is, and any other value becomes a
        // one-cell row.
        if (_objRow instanceof ArrayList) return ((ArrayList) _objRow).toArray();
        if (_objRow instanceof Object[]) return (Object[]) _objRow;
        return new Object[] { _objRow };
    }

    private JButton applyButton;
    private JButton closeButton;
    private JCheckBox jCB_ApportionShared;
    private JCheckBox jCB_FilterPrevious;
    private JCheckBox jCB_NSAF;
    private JCheckBox jCB_UseNormalization;
    private JCheckBox jCB_WeightByIntensities;
    private JComboBox jComboBoxProteinSets;
    private JLabel jLabelPSetInfo;
    private JRadioButton jRB_ControlProteins;
    private JRadioButton jRB_Totals;
    private JTable jTableData;
}
