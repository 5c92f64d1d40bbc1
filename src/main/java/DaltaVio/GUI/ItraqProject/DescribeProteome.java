/*
 * Collects the proteome name, an instrument description and three search-database choices on one
 * page and writes them into the shared ProteomeUserSettings. The decoy check box governs two radio
 * buttons, made mutually exclusive by a button group, that choose separate or concatenated decoy
 * data. The radios are enabled only while the box is checked. Mouse releases on the check boxes
 * and radios push the derived flags into the settings at once, and update pushes the name,
 * description and all three flags again. useDecoy and useConcatenated derive the flags from widget
 * state, so at most one is true and both are false while the box is unchecked.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DescribeProteome extends LabelPanel {

    /** Creates new form DescribeProteome */
    public DescribeProteome(ProteomeUserSettings _pUserSettings) {
        // initComponents must run first, because applyUserSettings writes into the widgets it
        // creates, and the settings must be stored before applyUserSettings reads them.
        initComponents();
        this.proteomeUserSettings = _pUserSettings;
        this.applyUserSettings();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Grouping the two radios means selecting one clears the other.
        buttonGroup2 = new ButtonGroup();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jCheckBox_Decoy = new JCheckBox();
        jCheckBox_Contaminant = new JCheckBox();
        jTextField_ProName = new JTextField();
        jTextField_InsDesc = new JTextField();
        jSeparator1 = new JSeparator();
        jRadioButton_Separate = new JRadioButton();
        jRadioButton_Concatenated = new JRadioButton();

        jLabel2.setFont(new Font("Arial", 0, 12));
        jLabel2.setText("Proteome Name ");

        jLabel3.setFont(new Font("Arial", 0, 12));
        jLabel3.setText("Instrument Description ");

        jCheckBox_Decoy.setFont(new Font("Arial", 0, 12));
        jCheckBox_Decoy.setText("Spectra were searched against a decoy database ");
        jCheckBox_Decoy.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_Decoy.setMargin(new Insets(0, 0, 0, 0));
        jCheckBox_Decoy.setOpaque(false);
        // The settings are updated on mouse release, through jCheckBox_DecoyMouseReleased.
        jCheckBox_Decoy.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jCheckBox_DecoyMouseClicked(evt);
            }
            @Override
            public void mouseReleased(MouseEvent evt) {
                jCheckBox_DecoyMouseReleased(evt);
            }
        });

        jCheckBox_Contaminant.setFont(new Font("Arial", 0, 12));
        jCheckBox_Contaminant.setText("Spectra were searched against a non-target database ");
        jCheckBox_Contaminant.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_Contaminant.setMargin(new Insets(0, 0, 0, 0));
        jCheckBox_Contaminant.setOpaque(false);
        jCheckBox_Contaminant.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jCheckBox_ContaminantMouseClicked(evt);
            }
            @Override
            public void mouseReleased(MouseEvent evt) {
                jCheckBox_ContaminantMouseReleased(evt);
            }
        });

        // Leaving the name field is the only event handler in this class that recomputes Next.
        jTextField_ProName.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextField_ProNameFocusLost(evt);
            }
        });

        // Separate starts selected, so a user who only ticks the decoy box gets separate
        // databases; both radios start disabled until the box is ticked.
        buttonGroup2.add(jRadioButton_Separate);
        jRadioButton_Separate.setFont(new Font("Arial", 0, 12));
        jRadioButton_Separate.setSelected(true);
        jRadioButton_Separate.setText("Separate target and decoy databases");
        jRadioButton_Separate.setEnabled(false);
        jRadioButton_Separate.setOpaque(false);
        jRadioButton_Separate.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jRadioButton_SeparateMouseClicked(evt);
            }
            @Override
            public void mouseReleased(MouseEvent evt) {
                jRadioButton_SeparateMouseReleased(evt);
            }
        });

        buttonGroup2.add(jRadioButton_Concatenated);
        jRadioButton_Concatenated.setFont(new Font("Arial", 0, 12));
        jRadioButton_Concatenated.setText("Concatenated target and decoy database");
        jRadioButton_Concatenated.setEnabled(false);
        jRadioButton_Concatenated.setOpaque(false);
        jRadioButton_Concatenated.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jRadioButton_ConcatenatedMouseClicked(evt);
            }
            @Override
            public void mouseReleased(MouseEvent evt) {
                jRadioButton_ConcatenatedMouseReleased(evt);
            }
        });

        // Every control starts 33 pixels in, and the radios sit a further 17 pixels right, under
        // the decoy box; the name field keeps a fixed 204-pixel width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(33, 33, 33)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jCheckBox_Contaminant)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel2)
                                    .add(jLabel3))
                                .add(29, 29, 29)
                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(jTextField_InsDesc)
                                    .add(jTextField_ProName, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE))))
                        .addContainerGap(24, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, jCheckBox_Decoy)
                            .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                .add(17, 17, 17)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jRadioButton_Concatenated, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
                                    .add(jRadioButton_Separate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .add(94, 94, 94))))
        );
        // Vertical order is name, instrument description, separator, decoy box, the two radios,
        // then the non-target box; the stretchable gap between the radios absorbs extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jTextField_ProName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jTextField_InsDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(33, 33, 33)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30)
                .add(jCheckBox_Decoy)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jRadioButton_Separate)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jRadioButton_Concatenated)
                .add(18, 18, 18)
                .add(jCheckBox_Contaminant)
                .add(30, 30, 30))
        );
    }

    private void jCheckBox_ContaminantMouseClicked(MouseEvent evt) {
    }

    private void jCheckBox_DecoyMouseClicked(MouseEvent evt) {
    }

    private void jTextField_ProNameFocusLost(FocusEvent evt) {
        // Next is enabled exactly when isInputValid finds a non-empty proteome name.
        if (this.isInputValid()) {
            this.getNextButton().setEnabled(true);
        } else {
            this.getNextButton().setEnabled(false);
        }

    }

    private void jRadioButton_SeparateMouseClicked(MouseEvent evt) {
    }

    private void jRadioButton_ConcatenatedMouseClicked(MouseEvent evt) {
    }

    /**
     * Reads the box's state at release and enables both radios only while it is checked. Disabling
     * them makes useDecoy and useConcatenated both return false, so unticking the box stores false
     * for both flags.
     */
    private void jCheckBox_DecoyMouseReleased(MouseEvent evt) {
        jRadioButton_Separate.setEnabled(jCheckBox_Decoy.isSelected());
        jRadioButton_Concatenated.setEnabled(jCheckBox_Decoy.isSelected());
        proteomeUserSettings.setUseDecoyDB(this.useDecoy());
        proteomeUserSettings.setUseConcatenatedDB(useConcatenated());
    }

    /**
     * Stores the non-target flag straight from the box.
     */
    private void jCheckBox_ContaminantMouseReleased(MouseEvent evt) {
        proteomeUserSettings.setUseNonTargetDB(useNonTarget());
    }

    /**
     * Both flags are rewritten, since choosing one radio deselects the other through the button
     * group.
     */
    private void jRadioButton_SeparateMouseReleased(MouseEvent evt) {
        proteomeUserSettings.setUseDecoyDB(useDecoy());
        proteomeUserSettings.setUseConcatenatedDB(useConcatenated());
    }

    private void jRadioButton_ConcatenatedMouseReleased(MouseEvent evt) {
        proteomeUserSettings.setUseDecoyDB(useDecoy());
        proteomeUserSettings.setUseConcatenatedDB(useConcatenated());
    }

    @Override
    public void update() {
        // The trimmed texts go through the setters into the cached fields and then into the
        // settings, so getProName and getInsDesc match what was saved.
        setProName(jTextField_ProName.getText().trim());
        proteomeUserSettings.setProteomeName(getProName());
        
        setInsDesc(jTextField_InsDesc.getText().trim());
        proteomeUserSettings.setInstrumentDescription(getInsDesc());
        
        // The flags are stored again from the current widget state, so the settings match the page
        // even if no mouse handler fired.
        proteomeUserSettings.setUseNonTargetDB(useNonTarget());
        proteomeUserSettings.setUseDecoyDB(useDecoy());
        proteomeUserSettings.setUseConcatenatedDB(useConcatenated());
        
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    @Override
    public void applyUserSettings() {
        jTextField_ProName.setText(proteomeUserSettings.getProteomeName());
        jTextField_InsDesc.setText(proteomeUserSettings.getInstrumentDescription());
        jCheckBox_Decoy.setSelected(proteomeUserSettings.getUseDecoyDB());
        jCheckBox_Contaminant.setSelected(proteomeUserSettings.getUseNonTargetDB());

        // The box is ticked when either saved flag is set. For example, saved decoy false and
        // concatenated true gives a ticked box, Concatenated selected and both radios enabled.
        jCheckBox_Decoy.setSelected(proteomeUserSettings.getUseDecoyDB() || proteomeUserSettings.getUseConcatenatedDB());
        // If both saved flags are false, neither radio is selected and Separate's constructor
        // default is lost. The radios' enabled state follows the decoy box, as it does after a
        // click on the box.
        jRadioButton_Separate.setSelected(proteomeUserSettings.getUseDecoyDB());
        jRadioButton_Concatenated.setSelected(proteomeUserSettings.getUseConcatenatedDB());
        jRadioButton_Separate.setEnabled(jCheckBox_Decoy.isSelected());
        jRadioButton_Concatenated.setEnabled(jCheckBox_Decoy.isSelected());
    }

    @Override
    public boolean isInputValid() {
        // Caches both trimmed texts; the instrument description may be blank.
        strProName = jTextField_ProName.getText().trim();
        strInsDesc = jTextField_InsDesc.getText().trim();
        if (strProName.equals("")) {
            return false;
        }

        return true;
    }

    @Override
    public String getMessage() {
            // The message names only the proteome name, the one field isInputValid checks.
            return "Error: invalid proteome name.\nPlease enter a proteome name.";
    }

    public boolean useConcatenated() {
        // True only when the box is ticked and Concatenated is both enabled and selected. A ticked
        // box with Separate selected gives false here and true in useDecoy.
        if (jCheckBox_Decoy.isSelected() && jRadioButton_Concatenated.isEnabled() && (jRadioButton_Concatenated.isSelected())) {
            return true;
        }

        return false;
    }

    public boolean useDecoy() {
        // Same test as useConcatenated but for the Separate radio, so with the button group the
        // two never both return true.
        if (jCheckBox_Decoy.isSelected() && jRadioButton_Separate.isEnabled() && jRadioButton_Separate.isSelected()) {
            return true;
        }

        return false;
    }

    public boolean useNonTarget() {
        return jCheckBox_Contaminant.isSelected();
    }

    public String getInsDesc() {
        return strInsDesc;
    }

    public String getProName() {
        return strProName;
    }

    public void setInsDesc(String _strDesc) {
        strInsDesc = _strDesc;
    }

    public void setProName(String _strName) {
        strProName = _strName;
    }

    @Override
    public String getName() {
        // Returns a fixed page identifier in place of the component name.
        return "DescribeProteome";
    }

    /**
     * Set by isInputValid and by update through the setters; empty until one of them runs.
     */
    private String strProName = "";
    private String strInsDesc = "";
    /**
     * Shared settings object; the mouse handlers write into it immediately, not only in update.
     */
    private ProteomeUserSettings proteomeUserSettings;
    private ButtonGroup buttonGroup2;
    private JCheckBox jCheckBox_Contaminant;
    private JCheckBox jCheckBox_Decoy;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JRadioButton jRadioButton_Concatenated;
    private JRadioButton jRadioButton_Separate;
    private JSeparator jSeparator1;
    private JTextField jTextField_InsDesc;
    private JTextField jTextField_ProName;

}
