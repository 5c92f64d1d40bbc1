/*
 * Builds a Swing panel that collects protein filter settings: minimum spectra count, minimum
 * peptide count, minimum percent sequence coverage, and a multi-selection from a list of group
 * names. Each threshold field re-validates its whole text whenever its caret changes, and on
 * failure shows an error dialog and then clears the field. Callers fill the list with
 * setGroupNames, then read the choices back as raw strings through the getters and as selected
 * objects through getGroupNames. Every component is created in initComponents, which the
 * constructor runs, so no accessor works until construction has finished.
 */
package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Utils.InputValidation;

import java.awt.EventQueue;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Holds no filter state of its own; the current values live only in the Swing components, so each
 * getter reads them live at the moment it is called.
 */
public class ProFilter_Pane_Bsc extends javax.swing.JPanel {

    private JLabel jLabelGroupNames;
    private JLabel jLabelProNumPeptides;
    private JLabel jLabelProNumSpectra;
    private JLabel jLabelProSeqCoverage;
    private JList jListGroupNames;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel7;
    private JPanel jPanel9;
    private JScrollPane jScrollPane2;
    private JTextField jTextFieldProMinNumPeptides;
    private JTextField jTextFieldProMinNumSpectra;
    private JTextField jTextFieldProMinSeqCoverage;

    /** Creates new form ProFilter_Pane_Bsc */
    public ProFilter_Pane_Bsc() {
        // Must run before any other method, because every component field is still null until
        // initComponents assigns it.
        initComponents();
    }

    /**
     * Changes only the prompt wording; the list contents and selection stay as they are. The html
     * div lets the text wrap inside the label's fixed 117 pixel width.
     */
    public void setGroupLabelForReporterQuant(){
        this.jLabelGroupNames.setText("<html><div align=\"justify\">Apply Filters to the Selected Experimental Plexes</div></html>");
    }

    private void initComponents() {
        jPanel4 = new JPanel();
        jLabelProSeqCoverage = new JLabel();
        jTextFieldProMinSeqCoverage = new JTextField();
        jPanel7 = new JPanel();
        jLabelProNumSpectra = new JLabel();
        jTextFieldProMinNumSpectra = new JTextField();
        jPanel9 = new JPanel();
        jLabelProNumPeptides = new JLabel();
        jTextFieldProMinNumPeptides = new JTextField();
        jPanel2 = new JPanel();
        jLabelGroupNames = new JLabel();
        jScrollPane2 = new JScrollPane();
        jListGroupNames = new JList<>();

        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Style 1 in these Font constructors is Font.BOLD, and the two zeros select the default
        // title justification and position.
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Protein Filters", 0, 0, new Font("Tahoma", 1, 12)));

        jPanel4.setOpaque(false);

        jLabelProSeqCoverage.setFont(new Font("Tahoma", 1, 11));
        jLabelProSeqCoverage.setText("Min % Sequence Coverage");

        // A caret event fires on every insertion or deletion and also on plain cursor moves or
        // clicks, so validation reruns even when the text has not changed.
        jTextFieldProMinSeqCoverage.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                jTextFieldProMinSeqCoverageCaretUpdate(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jLabelProSeqCoverage)
                .addPreferredGap(LayoutStyle.RELATED, 46, Short.MAX_VALUE)
                .add(jTextFieldProMinSeqCoverage, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabelProSeqCoverage)
                .add(jTextFieldProMinSeqCoverage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel7.setOpaque(false);

        jLabelProNumSpectra.setFont(new Font("Tahoma", 1, 11));
        jLabelProNumSpectra.setText("Min # Spectra");

        jTextFieldProMinNumSpectra.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                jTextFieldProMinNumSpectraCaretUpdate(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel7Layout.createSequentialGroup()
                .add(jLabelProNumSpectra)
                .addPreferredGap(LayoutStyle.RELATED, 118, Short.MAX_VALUE)
                .add(jTextFieldProMinNumSpectra, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jTextFieldProMinNumSpectra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabelProNumSpectra))
        );

        jPanel9.setOpaque(false);

        jLabelProNumPeptides.setFont(new Font("Tahoma", 1, 11));
        jLabelProNumPeptides.setText("Min # Peptides");

        jTextFieldProMinNumPeptides.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                jTextFieldProMinNumPeptidesCaretUpdate(evt);
            }
        });

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabelProNumPeptides)
                .addPreferredGap(LayoutStyle.RELATED, 113, Short.MAX_VALUE)
                .add(jTextFieldProMinNumPeptides, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabelProNumPeptides)
                .add(jTextFieldProMinNumPeptides, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel2.setOpaque(false);

        jLabelGroupNames.setFont(new Font("Tahoma", 1, 11));
        jLabelGroupNames.setText("<html><div align=\"justify\">Apply Filters to the Selected Biological Samples</div></html>");

        // Shows five fixed strings until setGroupNames replaces the model; getGroupNames returns
        // these strings if the caller never supplies names.
        jListGroupNames.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane2.setViewportView(jListGroupNames);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jLabelGroupNames, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabelGroupNames, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Stacks the rows top to bottom as spectra, peptides, coverage and group list, with fixed
        // 15 pixel gaps; the flexible gap of at least 13 pixels before the list takes up any extra
        // height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 13, Short.MAX_VALUE)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Checks the spectra field with isValidDouble, not an integer check, so a value such as 2.5
     * passes here but would fail the peptide field's isValidInt check.
     */
    private void jTextFieldProMinNumSpectraCaretUpdate(CaretEvent evt) {
        boolean valid = InputValidation.isValidDouble(this.jTextFieldProMinNumSpectra.getText());
        if(!valid){
            InputValidation.showErrorDialog();
            // The clear is deferred because a caret event can arrive while the text document is
            // still dispatching its change notification, and Swing rejects changes to a document
            // during that notification. Clearing the text itself produces another caret event,
            // which runs the check again on the new text.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    ProFilter_Pane_Bsc.this.jTextFieldProMinNumSpectra.setText("");
                }
            });
        }
    }

    /**
     * Uses the same sequence as the spectra handler, but validates with isValidInt.
     */
    private void jTextFieldProMinNumPeptidesCaretUpdate(CaretEvent evt) {
        boolean valid = InputValidation.isValidInt(this.jTextFieldProMinNumPeptides.getText());
        if(!valid){
            InputValidation.showErrorDialog();
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    ProFilter_Pane_Bsc.this.jTextFieldProMinNumPeptides.setText("");
                }
            });
        }
    }

    /**
     * Uses the same sequence again, but validates with isValidPercentage.
     */
    private void jTextFieldProMinSeqCoverageCaretUpdate(CaretEvent evt) {
        boolean valid = InputValidation.isValidPercentage(this.jTextFieldProMinSeqCoverage.getText());
        if(!valid){
            InputValidation.showErrorDialog();
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    ProFilter_Pane_Bsc.this.jTextFieldProMinSeqCoverage.setText("");
                }
            });
        }
    }

    /**
     * Returns the text exactly as typed, so the caller must parse it. Between an invalid keystroke
     * and the deferred clear, the text can still hold the invalid value.
     */
    public String getMinProNumPeptides(){
        return this.jTextFieldProMinNumPeptides.getText();
    }

    public String getMinProSeqCoverage(){
        return this.jTextFieldProMinSeqCoverage.getText();
    }

    public String getMinProNumSpectra(){
        return this.jTextFieldProMinNumSpectra.getText();
    }

    /**
     * Copies the list into an array backing a new model, so later changes to the ArrayList do not
     * reach the JList. Setting a new model also clears any previous selection. A null argument
     * throws a NullPointerException from toArray.
     */
    public void setGroupNames(ArrayList _alGroupNames){
        this.jListGroupNames.setModel(new DefaultComboBoxModel(_alGroupNames.toArray()));
    }

    /**
     * Returns the selected elements in ascending index order, giving an empty array when nothing
     * is selected.
     */
    public Object[] getGroupNames(){
        return this.jListGroupNames.getSelectedValues();
    }

    public void setNotInEnabled(boolean _bVal){

    }
}
