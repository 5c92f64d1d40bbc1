/*
 * Displays the proteome-level settings of a project: proteome name, instrument description, how
 * result files are combined (three exclusive radio choices), sample and replicate counts, and
 * whether decoy or non-target databases were searched. initComponents builds every widget
 * read-only, and several of them disabled. applyUserSettings then copies values from the settings
 * object into the widgets and enables only the widgets that belong to the chosen combining mode.
 * The constructor does not call applyUserSettings, so the widgets stay blank until a caller
 * invokes it. Separately, four string fields with setters and getters hold name, instrument,
 * sample and replicate values that are never read from or written to the widgets.
 */
package DaltaVio.GUI.OpenProject;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A read-only panel that displays the sample definition of the proteome
 */
public class ProteomeDescription extends LabelPanel{
    /** Creates new form ProteomeDescription */
    public ProteomeDescription(ProteomeUserSettings _pUserSettings) {
        // initComponents needs nothing from the settings, so it can run before the assignment
        // below; applyUserSettings must come after both.
        initComponents();   
        // Stored for a later applyUserSettings call; nothing reads it during construction.
        this.proteomeUserSettings = _pUserSettings;
    }

    /**
     * Get sample number for the project
     * @return sample number for the project
     */
    public int getSampleNum() {
        // Parses the stored string on each call. After setSampleNum("3") this returns 3, while the
        // default empty string, null or any non-numeric text throws NumberFormatException.
        return (new Integer(strSampleNum)).intValue();
    }
    
    /**
     * Get replicate number for the project
     * @return replicate number for the project
     */
    public int getReplicateNum() {
        // Parses strReplicateNum the same way as getSampleNum. For example, "2" gives 2, and the
        // initial empty string throws NumberFormatException.
        return (new Integer(strReplicateNum)).intValue();
    }
    
    /**
     * Get instrument description for the project
     * @return instrument description for the project
     */
    public String getInsDesc() {
        // Returns only what setInsDesc last stored (initially empty), not the text shown in the
        // instrument field.
        return strInsDesc;
    }
    
    /**
     * Get proteome name for the project
     * @return proteome name for the project
     */
    public String getProName() {
        // Returns only what setProName last stored (initially empty), not the text shown in the
        // proteome name field.
        return strProName;
    }
    
    /**
     * Set sample number for the project
     * @param _strNum sample number for the project
     */
    public void setSampleNum(String _strNum) {
        // Stores the text as given with no check, so a bad value only surfaces later, when
        // getSampleNum parses it.
        this.strSampleNum =_strNum;
    }
    
    /**
     * Set replicate number for the project
     * @param _strNum replicate number for the project
     */
    public void setReplicateNum(String _strNum) {
        // Stores the text unchecked, so a bad value only surfaces when getReplicateNum parses it.
        this.strReplicateNum = _strNum;
    }
    
    /**
     * Set instrument description for the project
     * @param _strDesc instrument description for the project
     */
    public void setInsDesc(String _strDesc) {
        this.strInsDesc = _strDesc;
    }
    
    /**
     * Set proteome name for the project
     * @param _strName proteome name for the project
     */
    public void setProName(String _strName) {
        this.strProName = _strName;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jCheckBox_Decoy = new JCheckBox();
        jCheckBox_Contaminant = new JCheckBox();
        jTextField_ProName = new JTextField();
        jTextField_InsDesc = new JTextField();
        jTextField_SampleNum = new JTextField();
        jTextField_ReplicateNum = new JTextField();
        jRadioButton_MudPIT = new JRadioButton();
        jRadioButton_Individual = new JRadioButton();
        jRadioButton_BySample = new JRadioButton();

        // Every caption, checkbox and radio button uses 12-point plain Arial.
        jLabel2.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Proteome Name ");

        jLabel3.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jLabel3.setText("Instrument Description ");

        jLabel4.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jLabel4.setText("Number of Biological Samples");
        // The sample and replicate captions start disabled (greyed out); applyUserSettings enables
        // them only for the group-by-sample mode.
        jLabel4.setEnabled(false);

        jLabel5.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jLabel5.setText("Number of Biological Replicates ");
        jLabel5.setEnabled(false);

        jLabel6.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jLabel6.setText(" for each Sample");
        jLabel6.setEnabled(false);

        jCheckBox_Decoy.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jCheckBox_Decoy.setText("Spectra were searched against a decoy database ");
        // An empty border, zero margin and non-opaque painting make the checkbox sit flush and
        // show the panel background.
        jCheckBox_Decoy.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_Decoy.setMargin(new Insets(0, 0, 0, 0));
        jCheckBox_Decoy.setOpaque(false);

        jCheckBox_Contaminant.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jCheckBox_Contaminant.setText("Spectra were searched against a non-target database ");
        jCheckBox_Contaminant.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_Contaminant.setMargin(new Insets(0, 0, 0, 0));
        jCheckBox_Contaminant.setOpaque(false);

        // The name and instrument fields are read-only but stay enabled, so their text shows in
        // the normal colour.
        jTextField_ProName.setEditable(false);

        jTextField_InsDesc.setEditable(false);

        // The sample and replicate fields are both read-only and disabled until applyUserSettings
        // finds the group-by-sample mode.
        jTextField_SampleNum.setEditable(false);
        jTextField_SampleNum.setEnabled(false);

        jTextField_ReplicateNum.setEditable(false);
        jTextField_ReplicateNum.setEnabled(false);

        // All three mode radio buttons share buttonGroup1, so at most one can be selected at a
        // time.
        buttonGroup1.add(jRadioButton_MudPIT);
        jRadioButton_MudPIT.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jRadioButton_MudPIT.setText("Combine all results files (MudPIT) ");
        jRadioButton_MudPIT.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_MudPIT.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton_MudPIT.setOpaque(false);

        buttonGroup1.add(jRadioButton_Individual);
        jRadioButton_Individual.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jRadioButton_Individual.setText("Each result file represents an individual sample ");
        jRadioButton_Individual.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_Individual.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton_Individual.setOpaque(false);

        buttonGroup1.add(jRadioButton_BySample);
        jRadioButton_BySample.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jRadioButton_BySample.setText("Group files by biological sample ");
        jRadioButton_BySample.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_BySample.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton_BySample.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally everything is indented 38 pixels, with a fixed 99-pixel right margin. The
        // sample and replicate rows are indented a further 17 pixels, and the name and instrument
        // rows a further 34 pixels. The sample field is fixed at 55 pixels, while the name and
        // instrument fields prefer 157 pixels but may stretch.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(38, 38, 38)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jRadioButton_MudPIT, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 97, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jRadioButton_BySample, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 102, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createParallelGroup(GroupLayout.TRAILING)
                        .add(GroupLayout.LEADING, layout.createSequentialGroup()
                            .add(17, 17, 17)
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel4)
                                .add(jLabel6)
                                .add(jLabel5))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(jTextField_ReplicateNum)
                                .add(jTextField_SampleNum, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)))
                        .add(GroupLayout.LEADING, layout.createSequentialGroup()
                            .add(34, 34, 34)
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel3)
                                .add(jLabel2))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jTextField_InsDesc, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                                .add(jTextField_ProName, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)))
                        .add(GroupLayout.LEADING, jRadioButton_Individual, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jCheckBox_Decoy)
                        .addPreferredGap(LayoutStyle.RELATED, 32, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jCheckBox_Contaminant)
                        .addPreferredGap(LayoutStyle.RELATED, 8, GroupLayout.PREFERRED_SIZE)))
                .add(99, 99, 99))
        );
        // Vertically the name and instrument rows come after a 45-pixel top margin, followed by
        // the three mode buttons and the sample row. Next is the replicate row, whose field sits
        // 15 pixels down beside a two-line caption (jLabel5 over jLabel6). The two checkboxes come
        // last, and only the 117-pixel bottom gap can grow.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(45, 45, 45)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jTextField_ProName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jTextField_InsDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(28, 28, 28)
                .add(jRadioButton_MudPIT)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jRadioButton_Individual)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jRadioButton_BySample)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel4)
                    .add(jTextField_SampleNum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel6))
                    .add(layout.createSequentialGroup()
                        .add(15, 15, 15)
                        .add(jTextField_ReplicateNum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(25, 25, 25)
                .add(jCheckBox_Decoy)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBox_Contaminant)
                .addContainerGap(117, Short.MAX_VALUE))
        );
    }
    
    /**
     * Populate this panel with the proper proteomeUserSettings
     */    
    @Override
    public void applyUserSettings() {
        // Copies the text values directly. The two integer counts are boxed and converted with
        // toString(), so a sample count of 4 shows as "4".
        this.jTextField_ProName.setText(this.proteomeUserSettings.getProteomeName());
        this.jTextField_ReplicateNum.setText(new Integer(this.proteomeUserSettings.getReplicateNum()).toString());
        this.jTextField_SampleNum.setText(new Integer(this.proteomeUserSettings.getSampleNum()).toString());
        this.jTextField_InsDesc.setText(this.proteomeUserSettings.getInstrumentDescription());
        // Sets the first pass of the checkbox states; the checks after the mode selection can only
        // add ticks, never remove them.
        this.jCheckBox_Decoy.setSelected(proteomeUserSettings.getUseDecoyDB());
        this.jCheckBox_Contaminant.setSelected(proteomeUserSettings.getUseNonTargetDB());
            
        // The mode checks test MudPIT first, then individual, then by-sample, so if the settings
        // report more than one, the earliest wins. For example, MudPIT and by-sample both true
        // selects MudPIT and disables the other two. If none is true, no radio is selected and all
        // three stay enabled.
        if (proteomeUserSettings.getUseMudPIT()) {
            this.jRadioButton_MudPIT.setSelected(true);
            this.jRadioButton_Individual.setEnabled(false);
            this.jRadioButton_BySample.setEnabled(false);
        } else {
            if (proteomeUserSettings.getUseIndividual()) {
                this.jRadioButton_Individual.setSelected(true);
                this.jRadioButton_MudPIT.setEnabled(false);
                this.jRadioButton_BySample.setEnabled(false);
            } else {
                // Only this mode enables the sample and replicate fields and their captions; in
                // the other two modes they stay greyed out as initComponents left them.
                if (proteomeUserSettings.getUseBySample()) {
                    this.jRadioButton_BySample.setSelected(true);
                    this.jRadioButton_MudPIT.setEnabled(false);
                    this.jRadioButton_Individual.setEnabled(false);
                    this.jTextField_SampleNum.setEnabled(true);
                    this.jTextField_ReplicateNum.setEnabled(true);
                    this.jLabel4.setEnabled(true);
                    this.jLabel5.setEnabled(true);
                    this.jLabel6.setEnabled(true);
                }
            }
        }
        // A concatenated database also ticks the decoy box, so the box is selected if either flag
        // is set, even when getUseDecoyDB alone is false.
        if (proteomeUserSettings.getUseDecoyDB() || proteomeUserSettings.getUseConcatenatedDB()) {
            this.jCheckBox_Decoy.setSelected(true);
        }
        if (proteomeUserSettings.getUseNonTargetDB()) {
            this.jCheckBox_Contaminant.setSelected(true);
        }
        
        // Both checkboxes are disabled after their state is set, so the user sees the settings but
        // cannot toggle them.
        this.jCheckBox_Decoy.setEnabled(false);
        this.jCheckBox_Contaminant.setEnabled(false);
    
    }
    
    /**
     * check if the user input is valid
     * @return true if input is valid
     */
    @Override
    public boolean isInputValid() {
        // Always true, since every text field here is read-only and the checkboxes are disabled
        // once the settings are applied, leaving nothing typed to check.
        return true;
    }
    
    /**
     * Returns a constant rather than the Component name, so setName does not change what callers
     * read here.
     */
    @Override
    public String getName() {
        return "ProteomeDescription";
    }
    
    // input fields values
    private String strProName="";
    /**
     * Backing values for the getters and setters, all starting empty; they are independent of the
     * widgets and of proteomeUserSettings.
     */
    private String strReplicateNum="";
    private String strSampleNum="";
    private String strInsDesc="";

    // Variables declaration
    private ProteomeUserSettings proteomeUserSettings;    
    /**
     * Holds the three mode radio buttons so that they stay mutually exclusive.
     */
    private ButtonGroup buttonGroup1;
    private JCheckBox jCheckBox_Contaminant;
    private JCheckBox jCheckBox_Decoy;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * jLabel4, jLabel5 and jLabel6 are the sample and replicate captions that applyUserSettings
     * enables in by-sample mode.
     */
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JRadioButton jRadioButton_BySample;
    private JRadioButton jRadioButton_Individual;
    private JRadioButton jRadioButton_MudPIT;
    private JTextField jTextField_InsDesc;
    private JTextField jTextField_ProName;
    private JTextField jTextField_ReplicateNum;
    private JTextField jTextField_SampleNum;
    // End of variables declaration
}
