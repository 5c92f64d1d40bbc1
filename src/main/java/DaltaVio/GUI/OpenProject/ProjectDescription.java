/*
 * Shows the settings of an existing project as five read-only text fields with captions: path,
 * name, user name, description and the version that created it. The constructor builds the widgets
 * first, then stores the settings object, then calls applyUserSettings to copy values from the
 * settings into the fields. That order matters because applyUserSettings writes into fields that
 * only initComponents creates, and it reads the settings field that the constructor assigns.
 * getName gives the panel a fixed identifier.
 */
package DaltaVio.GUI.OpenProject;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A read-only panel that displays the project description from the user settings
 */
public class ProjectDescription extends LabelPanel {
    
    /**
     * Requires a settings object whose getProjectPath() is not null, because applyUserSettings
     * calls toString() on it directly during construction.
     */
    public ProjectDescription(ProteomeUserSettings _pUserSettings) {
        initComponents();
        // Must be assigned before applyUserSettings runs on the next line, which reads it;
        // swapping the two lines would dereference a null field.
        this.proteomeUserSettings = _pUserSettings;
        this.applyUserSettings();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jTextField_PName = new JTextField();
        jTextField_UName = new JTextField();
        jTextField_PDesc = new JTextField();
        jTextField_PPath = new JTextField();
        jLabel1 = new JLabel();
        jLabel5 = new JLabel();
        jTextField_Version = new JTextField();

        // Every caption uses 12-point plain Arial, while the text fields keep the look-and-feel
        // default font.
        jLabel2.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Project Name");

        jLabel3.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jLabel3.setText("User Name");

        jLabel4.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jLabel4.setText("Project Description");

        // All five fields are non-editable, so the panel only displays values and nothing typed
        // here flows back into the settings.
        jTextField_PName.setEditable(false);

        jTextField_UName.setEditable(false);

        jTextField_PDesc.setEditable(false);

        jTextField_PPath.setEditable(false);

        jLabel1.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jLabel1.setText("Project Path");

        jLabel5.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jLabel5.setText("Created by Version:");

        jTextField_Version.setEditable(false);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally the captions form one left-aligned column, then a fixed 22-pixel gap, then
        // a column of fields. The fields prefer 293 pixels but may stretch up to Short.MAX_VALUE
        // when the panel widens. The Project Name caption sits in its own branch, followed by a
        // 347-pixel preferred gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(LayoutStyle.RELATED, 347, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel4)
                            .add(jLabel3)
                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5))
                        .add(22, 22, 22)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jTextField_Version, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
                            .add(jTextField_PName, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
                            .add(jTextField_PDesc, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
                            .add(jTextField_UName, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
                            .add(jTextField_PPath, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)))).add(34, 34, 34)));
        // Vertically the rows run path, name, user, description, version from the top, after a
        // fixed 110-pixel top margin. Each caption is baseline-aligned with its field, and only
        // the final 57-pixel container gap can grow, so extra height collects at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(110, 110, 110)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jTextField_PPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .add(37, 37, 37)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jTextField_PName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(26, 26, 26)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jTextField_UName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(22, 22, 22)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jTextField_PDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(48, 48, 48)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(jTextField_Version, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(57, Short.MAX_VALUE))
        );
    }

    /**
     * Populate this panel with the proper proteomeUserSettings
     */
    @Override
    public void applyUserSettings() {
        // Copies each value straight into its field; the path is converted with toString(), and
        // the other getters are shown exactly as returned.
        this.jTextField_PPath.setText(this.proteomeUserSettings.getProjectPath().toString());
        this.jTextField_PDesc.setText(this.proteomeUserSettings.getProjectDescription());
        this.jTextField_PName.setText(this.proteomeUserSettings.getProjectName());
        this.jTextField_UName.setText(this.proteomeUserSettings.getUserName());
        String sVersion = this.proteomeUserSettings.getProjectVersion();
        // A missing or whitespace-only version, such as null or "  ", is shown as the fixed text
        // DaltaVio 1.0.0. Any other value, such as " 2.1", is shown unchanged, because trim() is
        // used only for the test and not for the stored text.
        if (sVersion == null || sVersion.trim().equals("")) {
            sVersion = "DaltaVio 1.0.0";
        }
        this.jTextField_Version.setText(sVersion);
    }
    
    /**
     * Returns a constant rather than the Component name, so setName has no effect on what callers
     * read here.
     */
    @Override
    public String getName() {
        return "ProjectDescription";
    }
        
    // Variables declaration
    private JLabel jLabel1;
    /**
     * Captions paired with the fields: jLabel1 is the path caption, jLabel2 the name, jLabel3 the
     * user, jLabel4 the description and jLabel5 the version.
     */
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JTextField jTextField_PDesc;
    private JTextField jTextField_PName;
    private JTextField jTextField_PPath;
    private JTextField jTextField_UName;
    private JTextField jTextField_Version;
    // End of variables declaration
    
    private ProteomeUserSettings proteomeUserSettings;    
    
}
