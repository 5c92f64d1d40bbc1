/*
 * A read-only Swing panel that displays how a reporter-ion quantitation experiment is set up: the
 * labelling method (iTRAQ2, iTRAQ4, iTRAQ8, TMT2, TMT6 or a custom method), multiplicity,
 * replicate count, replication method, mass tolerance and how to treat several peaks near a
 * reporter ion. The constructor builds every widget disabled or non-editable and then keeps the
 * settings object. applyUserSettings later copies values from that object into the widgets,
 * enabling the custom-method fields only when the custom method is the chosen one. Three string
 * fields, filled through setters and parsed by getters, are kept apart from the widgets and are
 * never written from them.
 */
package DaltaVio.GUI.ItraqProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A form panel plugged into the LabelPanel framework by overriding update, applyUserSettings,
 * getMessage and getName. It shows values but offers no way to edit them, because every radio
 * button is disabled and every text field is non-editable.
 */
public class ExperimentDescription extends LabelPanel
{
    /** Creates new form ExperimentDescription */
    public ExperimentDescription(ProteomeUserSettings _pUserSettings) {
        // initComponents does not read the settings, so building the widgets before storing the
        // reference is harmless. The widgets stay blank and unselected until applyUserSettings
        // runs.
        initComponents();

        // applyUserSettings reads from this reference on every call. Passing null here makes that
        // method throw a NullPointerException.
        proteomeUserSettings = _pUserSettings;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Each group makes its radio buttons mutually exclusive. Group 1 holds the six reporter
        // methods, group 2 holds external and internal replication, and group 3 holds the
        // centroided and non-centroided peak choices.
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        buttonGroup3 = new ButtonGroup();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel_MethodName = new JLabel();
        jLabel_NumberIons = new JLabel();
        jTextField_MethodName = new JTextField();
        jTextField_NumIons = new JTextField();
        jRadioButton_iTRAQ2 = new JRadioButton();
        jRadioButton_iTRAQ4 = new JRadioButton();
        jRadioButton_iTRAQ8 = new JRadioButton();
        jRadioButton_TMT2 = new JRadioButton();
        jRadioButton_TMT6 = new JRadioButton();
        jRadioButton_Custom = new JRadioButton();
        jLabel1 = new JLabel();
        jTextField_NumReplicates = new JTextField();
        jLabel6 = new JLabel();
        jRadioButton_External = new JRadioButton();
        jRadioButton_Internal = new JRadioButton();
        jLabel4 = new JLabel();
        jTextField_ExpMultiplicity = new JTextField();
        jLabel5 = new JLabel();
        jTextField_MassTol = new JTextField();
        jLabel_ModMass = new JLabel();
        jTextField_ModMass = new JTextField();
        jLabel7 = new JLabel();
        jRadioButton_Centroided = new JRadioButton();
        jRadioButton_NonCentroided = new JRadioButton();

        // In the Font constructor, style 1 is Font.BOLD and style 0 is Font.PLAIN. The heading is
        // therefore bold 14 point, and every other widget is plain 12 point.
        jLabel2.setFont(new Font("Arial", 1, 14));
        jLabel2.setText("Please describe your experiment:");

        jLabel3.setFont(new Font("Arial", 0, 12));
        jLabel3.setText("Choose Reporter Method:");

        jLabel_MethodName.setFont(new Font("Arial", 0, 12));
        jLabel_MethodName.setText("Method Name:");
        // This label, the ion-count label and the modification-mass label start disabled. Only the
        // custom branch of applyUserSettings enables them.
        jLabel_MethodName.setEnabled(false);

        jLabel_NumberIons.setFont(new Font("Arial", 0, 12));
        jLabel_NumberIons.setText("Number of Ions:");
        jLabel_NumberIons.setEnabled(false);

        // These fields are both non-editable and disabled. Enabling them later greys them in but
        // still leaves them read-only.
        jTextField_MethodName.setEditable(false);
        jTextField_MethodName.setEnabled(false);

        jTextField_NumIons.setEditable(false);
        jTextField_NumIons.setEnabled(false);

        buttonGroup1.add(jRadioButton_iTRAQ2);
        jRadioButton_iTRAQ2.setFont(new Font("Arial", 0, 12));
        jRadioButton_iTRAQ2.setText("iTRAQ2");
        // The three iTRAQ buttons drop their border and margin, while the TMT and Custom buttons
        // keep the default insets. The layout below fixes the TMT2 height at 14 pixels so it sits
        // on the same row as iTRAQ2.
        jRadioButton_iTRAQ2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Every radio button is disabled, so its selection only changes through setSelected calls
        // in applyUserSettings. setSelected still works on a disabled button.
        jRadioButton_iTRAQ2.setEnabled(false);
        jRadioButton_iTRAQ2.setMargin(new Insets(0, 0, 0, 0));
        // Non-opaque buttons let the panel background show through behind them.
        jRadioButton_iTRAQ2.setOpaque(false);

        buttonGroup1.add(jRadioButton_iTRAQ4);
        jRadioButton_iTRAQ4.setFont(new Font("Arial", 0, 12));
        jRadioButton_iTRAQ4.setText("iTRAQ4");
        jRadioButton_iTRAQ4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_iTRAQ4.setEnabled(false);
        jRadioButton_iTRAQ4.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton_iTRAQ4.setOpaque(false);

        buttonGroup1.add(jRadioButton_iTRAQ8);
        jRadioButton_iTRAQ8.setFont(new Font("Arial", 0, 12));
        jRadioButton_iTRAQ8.setText("iTRAQ8");
        jRadioButton_iTRAQ8.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_iTRAQ8.setEnabled(false);
        jRadioButton_iTRAQ8.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton_iTRAQ8.setOpaque(false);

        buttonGroup1.add(jRadioButton_TMT2);
        jRadioButton_TMT2.setFont(new Font("Arial", 0, 12));
        jRadioButton_TMT2.setText("TMT2");
        jRadioButton_TMT2.setEnabled(false);
        jRadioButton_TMT2.setOpaque(false);

        buttonGroup1.add(jRadioButton_TMT6);
        jRadioButton_TMT6.setFont(new Font("Arial", 0, 12));
        jRadioButton_TMT6.setText("TMT6");
        jRadioButton_TMT6.setEnabled(false);
        jRadioButton_TMT6.setOpaque(false);

        buttonGroup1.add(jRadioButton_Custom);
        jRadioButton_Custom.setFont(new Font("Arial", 0, 12));
        jRadioButton_Custom.setText("Custom");
        jRadioButton_Custom.setEnabled(false);
        jRadioButton_Custom.setOpaque(false);

        jLabel1.setFont(new Font("Arial", 0, 12));
        jLabel1.setText("Number of Replicates:");

        // Unlike the custom-method fields, this field stays enabled and so looks normal. It is
        // still non-editable, so its text comes only from applyUserSettings.
        jTextField_NumReplicates.setEditable(false);

        jLabel6.setFont(new Font("Arial", 0, 12));
        jLabel6.setText("Replication Method:");

        buttonGroup2.add(jRadioButton_External);
        jRadioButton_External.setFont(new Font("Arial", 0, 12));
        jRadioButton_External.setText("External (1 group per label, replicates are separate results) ");
        jRadioButton_External.setEnabled(false);
        jRadioButton_External.setOpaque(false);

        buttonGroup2.add(jRadioButton_Internal);
        jRadioButton_Internal.setFont(new Font("Arial", 0, 12));
        jRadioButton_Internal.setText("Internal (1 replicate per label, 1 set of results)");
        jRadioButton_Internal.setEnabled(false);
        jRadioButton_Internal.setOpaque(false);

        jLabel4.setFont(new Font("Arial", 0, 12));
        jLabel4.setText("Experiment Multiplicity:");

        // The multiplicity field follows the same rule: enabled, non-editable, and filled from the
        // settings.
        jTextField_ExpMultiplicity.setEditable(false);

        jLabel5.setFont(new Font("Arial", 0, 12));
        jLabel5.setText("Mass Tolerance(da) for matching reporter ions in each spectrum:");

        jTextField_MassTol.setEditable(false);

        jLabel_ModMass.setFont(new Font("Arial", 0, 12));
        jLabel_ModMass.setText("Modification Mass:");
        jLabel_ModMass.setEnabled(false);

        // The modification-mass field starts disabled like the other custom-only fields, and is
        // enabled only for the custom method.
        jTextField_ModMass.setEditable(false);
        jTextField_ModMass.setEnabled(false);

        jLabel7.setFont(new Font("Arial", 0, 12));
        jLabel7.setText("If multiple peaks are found within mass tolerance of reporter ions:");

        buttonGroup3.add(jRadioButton_Centroided);
        jRadioButton_Centroided.setFont(new Font("Arial", 0, 12));
        jRadioButton_Centroided.setText("Select the closest peak to the reporter ion (data centroided)");
        jRadioButton_Centroided.setEnabled(false);
        jRadioButton_Centroided.setOpaque(false);

        buttonGroup3.add(jRadioButton_NonCentroided);
        jRadioButton_NonCentroided.setFont(new Font("Arial", 0, 12));
        jRadioButton_NonCentroided.setText("Calculate the total area of peaks within the range (data non-centroided)");
        jRadioButton_NonCentroided.setEnabled(false);
        jRadioButton_NonCentroided.setOpaque(false);

        // The layout comes from the org.jdesktop.layout GroupLayout, so each component must appear
        // in both the horizontal and the vertical group. A call such as add(110, 110, 110) inserts
        // a fixed gap of 110 pixels as its minimum, preferred and maximum size.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, all rows except the two peak-choice buttons are indented 110 pixels. The
        // reporter buttons are indented a further 34 pixels and form three columns: iTRAQ, TMT,
        // and Custom with its labels. The custom text fields sit 18 pixels to the right, followed
        // by 36 pixels of padding. The peak-choice buttons are indented 145 pixels, and the whole
        // row ends with a 28-pixel margin.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(110, 110, 110)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel6)
                            .add(layout.createSequentialGroup()
                                .add(34, 34, 34)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jRadioButton_External, GroupLayout.PREFERRED_SIZE, 369, GroupLayout.PREFERRED_SIZE)
                                    .add(jRadioButton_Internal, GroupLayout.PREFERRED_SIZE, 285, GroupLayout.PREFERRED_SIZE)))
                            .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                    .add(34, 34, 34)
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jRadioButton_iTRAQ2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                            .add(GroupLayout.LEADING, jRadioButton_iTRAQ8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(GroupLayout.LEADING, jRadioButton_iTRAQ4, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)))
                                    .add(26, 26, 26)
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(layout.createSequentialGroup()
                                            .add(jRadioButton_TMT2, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
                                            .addPreferredGap(LayoutStyle.RELATED))
                                        .add(layout.createSequentialGroup()
                                            .add(jRadioButton_TMT6)
                                            .add(52, 52, 52)))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jRadioButton_Custom)
                                        .add(layout.createSequentialGroup()
                                            .add(21, 21, 21)
                                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                .add(jLabel_NumberIons, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .add(jLabel_MethodName)
                                                .add(jLabel_ModMass, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))))
                                    .add(18, 18, 18)
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jTextField_MethodName, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                            .add(GroupLayout.LEADING, jTextField_ModMass)
                                            .add(GroupLayout.LEADING, jTextField_NumIons, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)))
                                    .add(36, 36, 36))
                                .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel2, GroupLayout.PREFERRED_SIZE, 267, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(layout.createSequentialGroup()
                                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(jTextField_NumReplicates, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jTextField_ExpMultiplicity, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(jLabel5, GroupLayout.PREFERRED_SIZE, 364, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jTextField_MassTol, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE))
                            .add(jLabel7, GroupLayout.PREFERRED_SIZE, 377, GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(145, 145, 145)
                        .add(jRadioButton_Centroided, GroupLayout.PREFERRED_SIZE, 361, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(145, 145, 145)
                        .add(jRadioButton_NonCentroided)))
                .add(28, 28, 28))
        );
        // Vertically, the top block is a parallel group aligned on the trailing edge. The headings
        // and the three reporter rows run down the left, while the three custom text fields stack
        // beside them, and both columns end level. The remaining rows follow in order. BASELINE
        // groups line up each label's text with its field's text. The final container gap, between
        // 13 pixels and Short.MAX_VALUE, takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel3)
                        .add(11, 11, 11)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jRadioButton_iTRAQ2)
                            .add(jRadioButton_TMT2, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                            .add(jRadioButton_Custom))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jRadioButton_iTRAQ4)
                            .add(jRadioButton_TMT6)
                            .add(jLabel_MethodName, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jRadioButton_iTRAQ8)
                            .add(jLabel_NumberIons, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                        .add(7, 7, 7)
                        .add(jLabel_ModMass, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jTextField_MethodName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jTextField_NumIons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jTextField_ModMass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(14, 14, 14)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jTextField_ExpMultiplicity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jTextField_NumReplicates, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jRadioButton_External, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jRadioButton_Internal)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jTextField_MassTol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jRadioButton_Centroided)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jRadioButton_NonCentroided)
                .addContainerGap(13, Short.MAX_VALUE))
        );
    }

    /**
     * Does nothing. The panel's contents change only through applyUserSettings.
     */
    @Override
    public void update() {

    }

    /**
     * Copies every displayed value from the stored settings object into the widgets. Selections go
     * through the button groups, so selecting one button clears its partner in the same group.
     */
    @Override
    public void applyUserSettings() {

        // The chain stops at the first true flag, in this order: iTRAQ2, iTRAQ4, iTRAQ8, TMT2,
        // TMT6, Custom. For example, if both getUseItraq4 and getUseTmt6 return true, only iTRAQ4
        // is selected. If every flag is false, nothing in group 1 is touched, so any earlier
        // selection stays.
        if (proteomeUserSettings.getUseItraq2())
            jRadioButton_iTRAQ2.setSelected(true);
        else if (proteomeUserSettings.getUseItraq4())
            jRadioButton_iTRAQ4.setSelected(true);
        else if (proteomeUserSettings.getUseItraq8())
            jRadioButton_iTRAQ8.setSelected(true);
        else if (proteomeUserSettings.getUseTmt2())
            jRadioButton_TMT2.setSelected(true);
        else if (proteomeUserSettings.getUseTmt6())
            jRadioButton_TMT6.setSelected(true);
        else if (proteomeUserSettings.getUseCustom())
        {
            // Only this branch fills and enables the custom-method widgets. Nothing here disables
            // them again when a later call picks a different method.
            jRadioButton_Custom.setSelected(true);
            // Concatenating with the empty string turns the numeric ion count into text for the
            // field.
            jTextField_NumIons.setText(""+proteomeUserSettings.getNumIons());
            jTextField_MethodName.setText(proteomeUserSettings.getMethodName());
            jTextField_NumIons.setEnabled(true);
            jTextField_MethodName.setEnabled(true);
            jLabel_MethodName.setEnabled(true);
            jLabel_NumberIons.setEnabled(true);

            // A modification mass above zero is shown as that number. Zero or a negative value
            // falls back to the text from getSelectedModMass. For example, a value of 0 shows the
            // selected-mod-mass string rather than "0".
            if (proteomeUserSettings.getModMassForReporterQuan() > 0)
                jTextField_ModMass.setText(""+proteomeUserSettings.getModMassForReporterQuan());
            else
                jTextField_ModMass.setText(proteomeUserSettings.getSelectedModMass());
            jTextField_ModMass.setEnabled(true);
            jLabel_ModMass.setEnabled(true);
        }

        // The multiplicity and replicate count are written for every reporter method, outside the
        // if-else chain above.
        jTextField_ExpMultiplicity.setText(""+proteomeUserSettings.getExpMultiplicity());
        jTextField_NumReplicates.setText(""+proteomeUserSettings.getReplicateNum());

        // This is a two-way choice, so after this call exactly one of External or Internal is
        // always selected. A false flag means internal replication.
        if (proteomeUserSettings.getUseExternal())
            jRadioButton_External.setSelected(true);
        else
            jRadioButton_Internal.setSelected(true);

        // The tolerance is shown as the plain text of its number, with no rounding or formatting.
        jTextField_MassTol.setText(""+proteomeUserSettings.getReporterMassTolerance());

        // True selects the closest-peak option for centroided data. False selects summing the peak
        // area within the tolerance for non-centroided data.
        if (proteomeUserSettings.getReporterQuantChooseClosestPeak())
            jRadioButton_Centroided.setSelected(true);
        else
            jRadioButton_NonCentroided.setSelected(true);
    }

    /**
     * Returns the same fixed error text whichever field failed, so the message never names the
     * faulty value.
     */
    @Override
    public String getMessage() {
        return "Error: invalid or missing field value.\nPlease enter a valid value.";
    }

    /**
     * Parses the string last given to setReplicateNum; it does not read the text field. For
     * example, "3" gives 3. The initial empty string, or any non-integer such as "2.5", makes the
     * Integer constructor throw NumberFormatException.
     */
    public int getReplicateNum()
    {
        return new Integer(strReplicateNum).intValue();
    }

    /**
     * Returns whatever setMethodName last stored, or the empty string if it was never called.
     */
    public String getMethodName()
    {
        return strMethodName;
    }

    /**
     * Parses the string stored by setNumIons in the same way as getReplicateNum. It throws
     * NumberFormatException for the initial empty string or for non-numeric text.
     */
    public int getNumIons()
    {
        return new Integer(strNumIons).intValue();
    }

    /**
     * Stores the raw string without checking it. Any bad value only surfaces when getReplicateNum
     * parses it.
     */
    public void setReplicateNum(String _strNum)
    {
        strReplicateNum = _strNum;
    }

    /**
     * Stores the name as given, with no trimming or validation.
     */
    public void setMethodName(String _strName)
    {
        strMethodName = _strName;
    }

    /**
     * Stores the raw string unchecked. getNumIons is where it gets parsed.
     */
    public void setNumIons(String _strNum)
    {
        strNumIons = _strNum;
    }

    /**
     * Overrides Component.getName with a fixed identifier, so any name set through setName is not
     * returned.
     */
    @Override
    public String getName()
    {
        return "ExperimentDescription";
    }

    // User Inputs
    private String strMethodName = "";
    /**
     * These start empty, so the integer getters throw until their setters supply numeric text.
     */
    private String strNumIons = "";
    private String strReplicateNum = "";

    /**
     * This is the source of every value shown. It is read, never written, by this panel.
     */
    private ProteomeUserSettings proteomeUserSettings;
    
    /**
     * Each group is referred to only during construction, to tie its buttons together.
     */
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private ButtonGroup buttonGroup3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel_MethodName;
    private JLabel jLabel_ModMass;
    private JLabel jLabel_NumberIons;
    /**
     * All ten radio buttons are disabled for their whole life, and only applyUserSettings changes
     * their selection.
     */
    private JRadioButton jRadioButton_Centroided;
    private JRadioButton jRadioButton_Custom;
    private JRadioButton jRadioButton_External;
    private JRadioButton jRadioButton_Internal;
    private JRadioButton jRadioButton_NonCentroided;
    private JRadioButton jRadioButton_TMT2;
    private JRadioButton jRadioButton_TMT6;
    private JRadioButton jRadioButton_iTRAQ2;
    private JRadioButton jRadioButton_iTRAQ4;
    private JRadioButton jRadioButton_iTRAQ8;
    /**
     * These six text fields are display-only. Their text comes from the settings object, never
     * from the string fields above.
     */
    private JTextField jTextField_ExpMultiplicity;
    private JTextField jTextField_MassTol;
    private JTextField jTextField_MethodName;
    private JTextField jTextField_ModMass;
    private JTextField jTextField_NumIons;
    private JTextField jTextField_NumReplicates;

}
