/*
 * Builds a titled peptide-filter panel of three label-and-field rows and a row of four
 * charge-state check boxes, and hands their current values out as raw strings and booleans. The
 * constructor builds the whole panel once, with createRow and createChargeBox making the pieces.
 * addValidation gives each text field a caret listener that checks its whole text, shows an error
 * dialog on bad input and queues the field to be cleared. Nothing is parsed here: callers read the
 * text and the box states through the getters and convert them themselves.
 */
package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Utils.InputValidation;

import java.awt.EventQueue;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

// Basic peptide filter panel: min score, min length, min spectra per peptide and charge states.
public class PepFilter_Pane_Bsc extends JPanel {

    /**
     * The four charge boxes start ticked, so every getChargeStateN returns true until the user
     * unticks a box.
     */
    private JCheckBox jCheckBoxCS1;
    private JCheckBox jCheckBoxCS2;
    private JCheckBox jCheckBoxCS3;
    private JCheckBox jCheckBoxCS4;
    private JLabel jLabelChargeStates;
    private JLabel jLabelPepLength;
    private JLabel jLabelQS;
    private JLabel jLabelSpecPerPep;
    /**
     * The text fields start empty; only the score field is given a component name ("minQS").
     */
    private JTextField jTextFieldMinPepLength;
    private JTextField jTextFieldMinQS;
    private JTextField jTextFieldMinSpectra;

    /** Creates new form PepFilter_Pane_Bsc */
    public PepFilter_Pane_Bsc() {
        initComponents();
    }

    /**
     * Three text rows (score, length, spectra) and a row of charge-state boxes under a titled
     * border. The score box is checked as a double, the two counts as integers, on every caret move.
     */
    private void initComponents() {
        jLabelQS = new JLabel("Min Peptide (X/ions) Score");
        jLabelPepLength = new JLabel("Min Peptide Length (AA)");
        jLabelSpecPerPep = new JLabel("Min # Spectra Per Peptide");
        jLabelChargeStates = new JLabel("Charge States");
        jTextFieldMinQS = new JTextField();
        jTextFieldMinQS.setName("minQS");
        jTextFieldMinPepLength = new JTextField();
        jTextFieldMinSpectra = new JTextField();
        jCheckBoxCS1 = createChargeBox("+1");
        jCheckBoxCS2 = createChargeBox("+2");
        jCheckBoxCS3 = createChargeBox("+3");
        jCheckBoxCS4 = createChargeBox("> +3");

        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Peptide Filters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));

        // The score may have decimals, so it gets the double check; length and spectra are counts,
        // so passing true selects the integer check instead.
        addValidation(jTextFieldMinQS, false);
        addValidation(jTextFieldMinPepLength, true);
        addValidation(jTextFieldMinSpectra, true);

        JPanel jPanelQS = createRow(jLabelQS, jTextFieldMinQS);
        JPanel jPanelPepLength = createRow(jLabelPepLength, jTextFieldMinPepLength);
        JPanel jPanelSpectra = createRow(jLabelSpecPerPep, jTextFieldMinSpectra);

        // The charge row has its own layout: the label sits on the left and the four boxes pack to
        // the right, with a gap of at least 20 taking up any extra width.
        JPanel jPanelCS = new JPanel();
        jPanelCS.setOpaque(false);
        jLabelChargeStates.setFont(new java.awt.Font("Tahoma", 1, 11));
        GroupLayout csLayout = new GroupLayout(jPanelCS);
        jPanelCS.setLayout(csLayout);
        csLayout.setHorizontalGroup(
            csLayout.createParallelGroup(GroupLayout.LEADING)
            .add(csLayout.createSequentialGroup()
                .add(jLabelChargeStates)
                .addPreferredGap(LayoutStyle.RELATED, 20, Short.MAX_VALUE)
                .add(jCheckBoxCS1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBoxCS2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBoxCS3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBoxCS4))
        );
        // Baseline alignment keeps the label text and the box captions on one line.
        csLayout.setVerticalGroup(
            csLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(jLabelChargeStates)
            .add(jCheckBoxCS1)
            .add(jCheckBoxCS2)
            .add(jCheckBoxCS3)
            .add(jCheckBoxCS4)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Every row stretches to the panel width, so the right-hand fields line up in one column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelQS, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanelPepLength, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanelSpectra, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanelCS, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Rows keep their preferred height and are separated by unrelated-size gaps; extra
        // vertical space goes to no row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanelQS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanelPepLength, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanelSpectra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanelCS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * A zero border and zero margin keep the four boxes tight enough to share one row with the
     * label; non-opaque lets the panel colour show through.
     */
    private JCheckBox createChargeBox(String _sText) {
        JCheckBox box = new JCheckBox(_sText);
        box.setSelected(true);
        box.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        box.setMargin(new java.awt.Insets(0, 0, 0, 0));
        box.setOpaque(false);
        return box;
    }

    /**
     * Label on the left, a 49-wide field on the right; the gap between them stretches.
     */
    private JPanel createRow(JLabel _label, JTextField _field) {
        // The row is transparent so the base colour set on the outer panel shows behind it.
        JPanel jPanel = new JPanel();
        jPanel.setOpaque(false);
        _label.setFont(new java.awt.Font("Tahoma", 1, 11));
        GroupLayout jPanelLayout = new GroupLayout(jPanel);
        jPanel.setLayout(jPanelLayout);
        // The field width is pinned at 49 (minimum, preferred and maximum alike), so only the gap
        // grows when the row widens.
        jPanelLayout.setHorizontalGroup(
            jPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelLayout.createSequentialGroup()
                .add(_label)
                .addPreferredGap(LayoutStyle.RELATED, 20, Short.MAX_VALUE)
                .add(_field, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE))
        );
        jPanelLayout.setVerticalGroup(
            jPanelLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(_label)
            .add(_field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        return jPanel;
    }

    /**
     * Invalid text raises the error dialog; the box is cleared later, outside the document
     * notification that fired the caret event.
     */
    private void addValidation(final JTextField _field, final boolean _bInteger) {
        // A caret event fires on every caret move, including each typed or deleted character, so
        // the whole current text is checked each time, not just the new character.
        _field.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                boolean valid = _bInteger ? InputValidation.isValidInt(_field.getText())
                        : InputValidation.isValidDouble(_field.getText());
                if (!valid) {
                    InputValidation.showErrorDialog();
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            // Setting the text fires another caret event, so the listener runs
                            // again on the empty text.
                            _field.setText("");
                        }
                    });
                }
            }
        });
    }

    /**
     * Each getter reads the box state at call time; nothing is cached.
     */
    public boolean getChargeState1(){ return this.jCheckBoxCS1.isSelected(); }
    public boolean getChargeState2(){ return this.jCheckBoxCS2.isSelected(); }
    public boolean getChargeState3(){ return this.jCheckBoxCS3.isSelected(); }
    /**
     * The fourth box is labelled "> +3", so it covers every charge above 3.
     */
    public boolean getChargeState4(){ return this.jCheckBoxCS4.isSelected(); }

    /**
     * The text getters return the raw field text, which may be empty.
     */
    public String getMinPepLength(){ return this.jTextFieldMinPepLength.getText(); }
    public String getMinQS(){ return this.jTextFieldMinQS.getText(); }
    public String getMinSpectra(){ return this.jTextFieldMinSpectra.getText(); }

    /**
     * Disabling greys out the label and blocks editing; the field text is kept.
     */
    public void setPepScoreEnabled( boolean _bVal ){
        // Label and field are toggled together, so the label greys out along with the field.
        this.jLabelQS.setEnabled( _bVal );
        this.jTextFieldMinQS.setEnabled( _bVal );
    }
}
