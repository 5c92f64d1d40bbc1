/*
 * Builds a titled protein-filter panel: six label-and-field rows, a list of groups to choose from,
 * and an In/Not In radio pair that says whether the filters apply to the chosen groups or to the
 * others. The constructor creates every component. createRow wraps each field in a row and, when
 * given a non-negative check code, calls addValidation to attach a caret listener that tests the
 * whole text as an int, a percentage or a double. Getters return raw field text, the selected list
 * entries and the radio choice. The list starts empty until setGroupNames fills it.
 */
package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Utils.InputValidation;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

// Intermediate protein filter panel: minimum protein values, description text and the samples the filters apply to.
public class ProFilter_Pane_Mid extends JPanel {

    /**
     * Check codes passed to createRow: a negative code skips validation, and any code other than
     * INT_CHECK or PERCENT_CHECK falls through to the double check.
     */
    private static final int DOUBLE_CHECK = 0;
    private static final int INT_CHECK = 1;
    private static final int PERCENT_CHECK = 2;

    /** Creates new form ProFilter_Pane_Mid */
    public ProFilter_Pane_Mid() {
        initComponents();
    }

    private void initComponents() {
        // The button group lets only one of In and Not In be selected at a time.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jTextFieldProMinScore = new JTextField();
        jTextFieldProMinNumPeptides = new JTextField();
        jTextFieldProMinSeqCoverage = new JTextField();
        jTextFieldProMinNumSpectra = new JTextField();
        jTextFieldProMinPerReplicate = new JTextField();
        jTextFieldProGeneName = new JTextField();
        jLabelGroupNames = new JLabel();
        jListGroupNames = new javax.swing.JList();
        jScrollPane2 = new javax.swing.JScrollPane();
        jRadioButtonIn = new javax.swing.JRadioButton();
        jRadioButtonNotIn = new javax.swing.JRadioButton();

        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Protein Filters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));

        // Score and spectra use the double check, peptide count the integer check, and the two
        // percentage rows the percentage check; all five fields are 49 wide.
        JPanel jPanelScore = createRow("Min Total Protein Score", jTextFieldProMinScore, 49, DOUBLE_CHECK);
        JPanel jPanelPeptides = createRow("Min # Peptides", jTextFieldProMinNumPeptides, 49, INT_CHECK);
        JPanel jPanelCoverage = createRow("Min % Sequence Coverage", jTextFieldProMinSeqCoverage, 49, PERCENT_CHECK);
        JPanel jPanelSpectra = createRow("Min # Spectra", jTextFieldProMinNumSpectra, 49, DOUBLE_CHECK);
        JPanel jPanelReplicates = createRow("Min % of Replicates", jTextFieldProMinPerReplicate, 49, PERCENT_CHECK);
        // The description box takes free text, so it gets no check.
        JPanel jPanelGeneName = createRow("Protein Desc Contains", jTextFieldProGeneName, 151, -1);

        // The html wrapper lets the long label wrap and justify across the panel width instead of
        // being cut off.
        jLabelGroupNames.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelGroupNames.setText("<html><div align=\"justify\">Apply Filters to the Selected Biological Samples</div></html>");

        // The list starts with an empty model; setGroupNames replaces it.
        jListGroupNames.setModel(new DefaultComboBoxModel());
        jScrollPane2.setViewportView(jListGroupNames);

        buttonGroup1.add(jRadioButtonIn);
        // In is selected at start, so getProInGroup returns true until the user picks Not In.
        jRadioButtonIn.setSelected(true);
        jRadioButtonIn.setText("In");
        jRadioButtonIn.setOpaque(false);
        buttonGroup1.add(jRadioButtonNotIn);
        jRadioButtonNotIn.setText("Not In");
        jRadioButtonNotIn.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Rows span the full width; the list gets whatever width the radio buttons leave, with 150
        // as its preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelScore, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanelPeptides, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanelCoverage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanelSpectra, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanelReplicates, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanelGeneName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jLabelGroupNames, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jRadioButtonIn)
                    .add(jRadioButtonNotIn)))
        );
        // The list is held at 80 high, with the radio buttons stacked top-down beside it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanelScore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelPeptides, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelCoverage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelSpectra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelReplicates, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelGeneName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabelGroupNames)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(jRadioButtonIn)
                        .add(jRadioButtonNotIn))))
        );
    }

    /**
     * Label on the left, field on the right; the gap stretches so the field stays at the right edge.
     */
    private JPanel createRow(String _sLabel, JTextField _field, int _iWidth, int _iCheck) {
        // Transparent so the outer panel's base colour shows through.
        JPanel jPanel = new JPanel();
        jPanel.setOpaque(false);
        JLabel label = new JLabel(_sLabel);
        label.setFont(new java.awt.Font("Tahoma", 1, 11));
        // createRow attaches the validation itself; the description field passes -1 and gets none.
        if (_iCheck >= 0) addValidation(_field, _iCheck);
        GroupLayout jPanelLayout = new GroupLayout(jPanel);
        jPanel.setLayout(jPanelLayout);
        // The field width is pinned to _iWidth (49 for the numbers, 151 for the description). A
        // stretching gap of at least 20 keeps each field at the right edge, so the fields line up
        // in one column.
        jPanelLayout.setHorizontalGroup(
            jPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelLayout.createSequentialGroup()
                .add(label)
                .addPreferredGap(LayoutStyle.RELATED, 20, Short.MAX_VALUE)
                .add(_field, GroupLayout.PREFERRED_SIZE, _iWidth, GroupLayout.PREFERRED_SIZE))
        );
        jPanelLayout.setVerticalGroup(
            jPanelLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(label)
            .add(_field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        return jPanel;
    }

    /**
     * Invalid text raises the error dialog; the box is cleared later, outside the document
     * notification that fired the caret event.
     */
    private void addValidation(final JTextField _field, final int _iCheck) {
        // Each caret move re-checks the full text. For example, typing 1, 2, x in the peptide
        // field runs the integer check on "1", "12" and "12x" in turn, and InputValidation decides
        // whether each passes.
        _field.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                boolean bIsValid;
                if (_iCheck == INT_CHECK) bIsValid = InputValidation.isValidInt(_field.getText());
                else if (_iCheck == PERCENT_CHECK) bIsValid = InputValidation.isValidPercentage(_field.getText());
                else bIsValid = InputValidation.isValidDouble(_field.getText());
                if (!bIsValid) {
                    InputValidation.showErrorDialog();
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            // Setting the text fires another caret event, so the field is checked
                            // again, now empty.
                            _field.setText("");
                        }
                    });
                }
            }
        });
    }

    /**
     * The getters return the raw text, possibly empty, without trimming or parsing; the caller
     * converts it.
     */
    public String getMinProScore() {
        return this.jTextFieldProMinScore.getText();
    }

    public String getMinProNumPeptides() {
        return this.jTextFieldProMinNumPeptides.getText();
    }

    public String getMinProSeqCoverage() {
        return this.jTextFieldProMinSeqCoverage.getText();
    }

    public String getMinProNumSpectra() {
        return this.jTextFieldProMinNumSpectra.getText();
    }

    public String getMinProPerReplicate() {
        return this.jTextFieldProMinPerReplicate.getText();
    }

    /**
     * Returns the text typed next to the "Protein Desc Contains" label.
     */
    public String getProGeneNameContains() {
        return this.jTextFieldProGeneName.getText();
    }

    /**
     * Replaces the list model, which also clears any selection.
     */
    public void setGroupNames(ArrayList _alGroupNames) {
        // _alGroupNames must not be null; its entries appear in list order, shown by their
        // toString text.
        this.jListGroupNames.setModel(new DefaultComboBoxModel(_alGroupNames.toArray()));
    }

    /**
     * Returns the selected entries in list order; empty, not null, when nothing is selected.
     */
    public Object[] getGroupNames() {
        return this.jListGroupNames.getSelectedValues();
    }

    /**
     * True means the filters apply to the selected samples (In), false to the rest (Not In).
     */
    public boolean getProInGroup() {
        return this.jRadioButtonIn.isSelected();
    }

    /**
     * Only the label text changes; the list content still comes from setGroupNames.
     */
    public void setGroupLabelForReporterQuant() {
        this.jLabelGroupNames.setText("<html><div align=\"justify\">Apply Filters to the Selected Experimental Plexes</div></html>");
    }

    /**
     * Disabling Not In while it is selected switches the selection to In.
     */
    public void setNotInEnabled(boolean _bVal) {
        this.jRadioButtonNotIn.setEnabled(_bVal);
        if (!_bVal && this.jRadioButtonNotIn.isSelected()) {
            this.jRadioButtonIn.setSelected(true);
        }
    }

    // Variables declaration
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * These components are created once in initComponents and never replaced; only the list's
     * model is swapped.
     */
    private JLabel jLabelGroupNames;
    private javax.swing.JList jListGroupNames;
    private javax.swing.JRadioButton jRadioButtonIn;
    private javax.swing.JRadioButton jRadioButtonNotIn;
    private javax.swing.JScrollPane jScrollPane2;
    private JTextField jTextFieldProGeneName;
    private JTextField jTextFieldProMinNumPeptides;
    private JTextField jTextFieldProMinNumSpectra;
    private JTextField jTextFieldProMinPerReplicate;
    private JTextField jTextFieldProMinScore;
    private JTextField jTextFieldProMinSeqCoverage;
    // End of variables declaration
}
