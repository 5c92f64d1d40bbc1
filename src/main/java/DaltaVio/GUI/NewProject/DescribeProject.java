/*
 * Swing wizard panel that collects a project's name, user name, description and folder, checks
 * them, and writes them into the shared ProteomeUserSettings. The fields are filled from the
 * settings as soon as the panel is built. Typing in the name field rejects characters outside a
 * small allowed set. Leaving the field, or picking a folder with Browse, rejects a name that
 * already exists as a non-empty folder under the chosen path, and each check then enables or
 * disables Next through isInputValid. isInputValid also snapshots the trimmed text of all four
 * fields, and update later writes those snapshots, the chosen folder and the license details back
 * to the settings.
 */
package DaltaVio.GUI.NewProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;
import com.lantarel.face.uiForm.utilClass.UtilMain;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DescribeProject extends LabelPanel {

    /** Creates new form DescribeProject */
    public DescribeProject(ProteomeUserSettings _pUserSettings) {
        initComponents();
        proteomeUserSettings = _pUserSettings;
        // Unlike the database panel, this one applies the settings at construction, so the fields
        // hold saved values straight away.
        applyUserSettings();
    }

    private void initComponents() {
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jTextField_PName = new JTextField();
        jTextField_UName = new JTextField();
        jTextField_PDesc = new JTextField();
        jTextField_PPath = new JTextField();
        jButton1 = new JButton();

        jLabel2.setFont(new Font("Arial", 0, 12));
        jLabel2.setText("Project Name");

        jLabel3.setFont(new Font("Arial", 0, 12));
        jLabel3.setText("User Name");

        jLabel4.setFont(new Font("Arial", 0, 12));
        jLabel4.setText("Project Description");

        jLabel5.setFont(new Font("Arial", 0, 12));
        jLabel5.setText("Project Path");

        jTextField_PName.addCaretListener(new CaretListener() {

            public void caretUpdate(CaretEvent evt) {
                jTextField_PNameCaretUpdate(evt);
            }
        });
        jTextField_PName.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                jTextField_PNameFocusLost(evt);
            }
        });

        // Read-only, so the path text changes only through Browse or applyUserSettings.
        jTextField_PPath.setEditable(false);

        jButton1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton1.setText("Browse");
        jButton1.setBorder(null);
        jButton1.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                jButton1MouseClicked(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                jButton1MouseReleased(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(76, 76, 76).add(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel2).add(jLabel3).add(jLabel4).add(jLabel5)).add(21, 21, 21).add(layout.createParallelGroup(GroupLayout.LEADING).add(2, layout.createSequentialGroup().add(jTextField_PPath, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jButton1, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)).add(jTextField_PDesc, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE).add(jTextField_UName, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE).add(jTextField_PName, GroupLayout.PREFERRED_SIZE, 315, GroupLayout.PREFERRED_SIZE)).addContainerGap(80, GroupLayout.PREFERRED_SIZE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(101, 101, 101).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2).add(jTextField_PName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(21, 21, 21).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(jTextField_UName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(26, 26, 26).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel4).add(jTextField_PDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(19, 19, 19).add(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel5).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jButton1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).add(jTextField_PPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap(167, Short.MAX_VALUE)));
    }

    private void jButton1MouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void jTextField_PNameCaretUpdate(CaretEvent evt) {
        // Any single character other than a letter, digit, underscore, space, hyphen, dot or @
        // counts as invalid; for example, 'run/1' matches on '/' while 'run_1.a' has no match.
        pCharPattern = Pattern.compile(sCharRegEx);
        boolean bInValid = pCharPattern.matcher(jTextField_PName.getText()).find();
        if (bInValid) {
            JOptionPane optionPane = new JOptionPane();
            JOptionPane.showMessageDialog(this, "Error: invalid project name.\nPlease do not use any special character in the project name.", "Alert", JOptionPane.ERROR_MESSAGE);
            // The clearing is queued rather than done here, so the text is not replaced while this
            // caret event is still being delivered; once the field is cleared, isInputValid
            // reports the empty name as invalid.
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    jTextField_PName.setText("");
                }
            });
        }
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Checked on focus loss rather than per keystroke, so the folder lookup runs once the name has
     * been typed.
     */
    private void jTextField_PNameFocusLost(FocusEvent evt) {
        checkExistingProjectFolder();
    }

    private void jButton1MouseReleased(java.awt.event.MouseEvent evt) {
        // This frame only serves as the dialog's parent so that the dialog carries the application
        // icon.
        JFrame frame = new JFrame();
        frame.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        JFileChooser chooser;
        // Opens in the temp directory that update records with setTempDir, when one is set.
        if (proteomeUserSettings.getTempDir() != null) {
            chooser = new JFileChooser(proteomeUserSettings.getTempDir());
        } else {
            chooser = new JFileChooser();
        }
        chooser.setDialogTitle("Open a directory");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int c = chooser.showOpenDialog(frame);
        // Cancelling keeps the previous path and filePathDir; only an approved folder replaces
        // them and triggers the folder check against the current name.
        if (c == JFileChooser.APPROVE_OPTION) {
            filePathDir = chooser.getSelectedFile();
            jTextField_PPath.setText(filePathDir.getPath());
            checkExistingProjectFolder();
        }
        if (isInputValid()) {
            getNextButton().setEnabled(true);
        } else {
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Both values are trimmed, and the check runs only when neither is empty. For example, with
     * path /data and name run1, a directory /data/run1 holding any entry rejects the name and
     * clears the field, while an empty /data/run1 is accepted.
     */
    public void checkExistingProjectFolder() {
        strPName = jTextField_PName.getText().trim();
        strPPath = jTextField_PPath.getText().trim();
        if (!strPName.equals("") && !strPPath.equals("")) {
            if (new File(strPPath, strPName).exists()) {
                File[] filesInDir;
                filesInDir = new File(strPPath, strPName).listFiles();
                // listFiles() is null when the name belongs to a plain file
                if (filesInDir != null && filesInDir.length > 0) {
                    JOptionPane optionPane = new JOptionPane();
                    JOptionPane.showMessageDialog(this, "Error: invalid project name.\nPlease make sure there is no existing folder with the same name as the project name in the following directory:\n" + strPPath, "Alert", JOptionPane.ERROR_MESSAGE);
                    jTextField_PName.setText("");
                }
            }
        }
    }

    /**
     * Besides validating, this refreshes the four snapshot fields. update writes strPDesc and
     * strUName from these snapshots, so isInputValid has to run after the last edit of the
     * description or user name for update to see it. Only the name and path are required.
     */
    public boolean isInputValid() {
        strPDesc = jTextField_PDesc.getText().trim();
        strPName = jTextField_PName.getText().trim();
        strPPath = jTextField_PPath.getText().trim();
        strUName = jTextField_UName.getText().trim();

        if (strPName.equals("") || strPPath.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Fixed text, the same whichever field failed.
     */
    public String getMessage() {
        return "Error: invalid entry for some fields";
    }

    public void applyUserSettings() {
        jTextField_PDesc.setText(proteomeUserSettings.getProjectDescription());
        jTextField_PName.setText(proteomeUserSettings.getProjectName());
        jTextField_UName.setText(proteomeUserSettings.getUserName());
        // When the settings hold no path, the text is blanked but filePathDir keeps whatever it
        // had, which is null on the first call.
        if (proteomeUserSettings.getProjectPath() == null) {
            jTextField_PPath.setText("");
        } else {
            jTextField_PPath.setText(proteomeUserSettings.getProjectPath().toString());
            filePathDir = new File(proteomeUserSettings.getProjectPath().toString());
        }

    }

    public void update() {
        // Records the license key and its product-type symbol. The symbol is looked up in
        // PRODUCT_TYPE_SYMBOL_LIST by the license's package-code index, so that index must fall
        // within the list.
        proteomeUserSettings.setProjectCreatedWithLicense(proteomeUserSettings.getDaltaVio().getDaltaVioLicense().getLicenseKey());
        proteomeUserSettings.setProjectCreatedWithLicenseType(DaltaVioConstants.PRODUCT_TYPE_SYMBOL_LIST[proteomeUserSettings.getDaltaVio().getDaltaVioLicense().getPackageCodeIndex()]);
        strPName = jTextField_PName.getText().trim();
        // An empty name is not written, so the settings keep their previous project name.
        if (!strPName.equals("")) {
            proteomeUserSettings.setProjectName(strPName);
        }
        proteomeUserSettings.setProjectDescription(strPDesc);
        proteomeUserSettings.setUserName(strUName);
        // filePathDir comes from the settings path via applyUserSettings, or from the folder the
        // user last approved in the chooser; it is null only when neither has supplied a path.
        proteomeUserSettings.setProjectPath(filePathDir);
        // Also stored as the temp directory, where the Browse chooser opens next time.
        proteomeUserSettings.setTempDir(filePathDir);

        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    /**
     * Fixed identifier overriding Component.getName.
     */
    public String getName() {
        return "DescribeProject";
    }
    /**
     * Snapshots of the trimmed field text, refreshed by isInputValid and, for the name and path,
     * also by checkExistingProjectFolder and update.
     */
    private String strPDesc = "";
    private String strPName = "";
    private String strPPath = "";
    private String strUName = "";
    /**
     * The chosen project folder; update stores it as both the project path and the temp directory.
     */
    private File filePathDir;
    private ProteomeUserSettings proteomeUserSettings;
    private String sCharRegEx = "([^\\w \\-\\_\\.\\@])";
    private Pattern pCharPattern;
    // Variables declaration - do not modify
    private JButton jButton1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JTextField jTextField_PDesc;
    private JTextField jTextField_PName;
    private JTextField jTextField_PPath;
    private JTextField jTextField_UName;
}
