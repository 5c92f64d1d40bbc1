/*
 * Collects a new project's name, user name, description and folder on one page and writes them
 * into the shared ProteomeUserSettings. The constructor builds the widgets and then fills them
 * from the settings. Typing in the name field runs a character check and recomputes whether Next
 * is enabled. Leaving the name field, or choosing a folder with Browse, checks for an existing
 * non-empty folder of that name. update copies the page's values, plus the license key and product
 * symbol, back into the settings, partly from trimmed strings cached by isInputValid.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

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
        // initComponents must run first, because applyUserSettings writes into the text fields it
        // creates, and the settings must be stored before applyUserSettings reads them.
        initComponents();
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

        // Every caret move or edit in the name field runs the character check, so typed or pasted
        // text is checked at once.
        jTextField_PName.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent evt) {
                jTextField_PNameCaretUpdate(evt);
            }
        });

        // Leaving the name field checks whether a folder of that name already exists under the
        // chosen path.
        jTextField_PName.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextField_PNameFocusLost(evt);
            }
        });

        // The path cannot be typed; it is filled only by the Browse chooser or from the saved
        // settings in applyUserSettings.
        jTextField_PPath.setEditable(false);

        jButton1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton1.setText("Browse");
        jButton1.setBorder(null);
        // The chooser opens on mouse release, through jButton1MouseReleased.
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

        // Two columns, labels on the left and fields on the right, with the path field and Browse
        // button sharing the last row; the other fields stretch with the panel while the name
        // field keeps a fixed 315-pixel width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(jLabel5))
                .add(21, 21, 21)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jTextField_PPath, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton1, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE))
                    .add(jTextField_PDesc, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                    .add(jTextField_UName, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                    .add(jTextField_PName, GroupLayout.PREFERRED_SIZE, 315, GroupLayout.PREFERRED_SIZE))
                .add(39, 39, 39))
        );
        // Rows stack top to bottom as name, user, description, path, each label aligned to its
        // field's baseline, with fixed gaps between rows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(40, 40, 40)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jTextField_PName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(21, 21, 21)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jTextField_UName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(26, 26, 26)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jTextField_PDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(19, 19, 19)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel5)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jButton1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .add(jTextField_PPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(45, Short.MAX_VALUE))
        );
    }

    private void jButton1MouseClicked(MouseEvent evt) {
    }

    private void jTextField_PNameCaretUpdate(CaretEvent evt) {
        this.pCharPattern = Pattern.compile(this.sCharRegEx);
        
        // find() reports true as soon as any single character outside the allowed set appears:
        // "run_1 A.b" passes, while "run/1" fails on the slash.
        boolean bInValid = this.pCharPattern.matcher(this.jTextField_PName.getText()).find();
        if (bInValid) {
            //must display alert
            JOptionPane ocPane = new JOptionPane();
            ocPane.showMessageDialog(this, "Error: invalid project name.\nPlease do not use any special character in the project name.", "Alert", JOptionPane.ERROR_MESSAGE);

            // The clearing is posted to the event queue rather than done here, so the name text is
            // not changed while the notification for the current edit is still being delivered.
            Runnable doRun = new Runnable() {
                @Override
                public void run() {
                    jTextField_PName.setText("");
                }
            };

            EventQueue.invokeLater(doRun);
        }

        // This runs even after the alert, and the bad text stays in the field until the posted
        // clear runs, so this result still reflects the rejected name.
        if (isInputValid()) {
            this.getNextButton().setEnabled(true);
        } else {
            this.getNextButton().setEnabled(false);
        }

    }

    private void jTextField_PNameFocusLost(FocusEvent evt) {
        checkExistingProjectFolder();
    }

    private void jButton1MouseReleased(MouseEvent evt) {
        browseProjectPath();
    }

    /**
     * Opens a directory-only chooser, starting in the saved temp folder when one is set. On
     * approval it shows the folder in the path field, keeps it in filePathDir and runs the
     * existing-folder check.
     */
    public void browseProjectPath() {
       // A new, never-shown frame is the chooser's parent, so the dialog carries the application
       // icon.
       JFrame frame = new JFrame();
       frame.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());

       JFileChooser chooser;
       if (this.proteomeUserSettings.getTempDir() != null) {
           chooser = new JFileChooser(proteomeUserSettings.getTempDir());
       } else {
           chooser = new JFileChooser();
       }

       chooser.setDialogTitle("Open a directory");
       chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

       int result = chooser.showOpenDialog(frame);
       if (result == JFileChooser.APPROVE_OPTION) {
           filePathDir = chooser.getSelectedFile();
           jTextField_PPath.setText(filePathDir.getPath());
           this.checkExistingProjectFolder();
       }
       
       // Next is recomputed even when the chooser is cancelled, and after the folder check, which
       // may have cleared the name.
       if (isInputValid()) {
            this.getNextButton().setEnabled(true);
        } else {
            this.getNextButton().setEnabled(false);
        }
    }

    /**
     * Reads the trimmed name and path into the cached fields and does nothing unless both are
     * non-empty. With path /data and name runA, a /data/runA listing at least one entry shows the
     * alert and clears the name. An empty /data/runA, or a plain file of that name (listFiles
     * gives null), is accepted.
     */
    public void checkExistingProjectFolder() {
        strPName = jTextField_PName.getText().trim();
        strPPath = jTextField_PPath.getText().trim();
        if (!strPName.equals("") && !strPPath.equals("")) {
            //first check if project folder already exists
            File f = new File(strPPath, strPName);
            if (f.exists()) {
                File[] filesInDir = f.listFiles();
                if (filesInDir != null && filesInDir.length > 0) {
                    //must display alert
                    JOptionPane ocPane = new JOptionPane();
                    ocPane.showMessageDialog(this, "Error: invalid project name.\nPlease make sure there is no existing folder with the same name as the project name in the following directory:\n" + strPPath, "Alert", JOptionPane.ERROR_MESSAGE);
                    jTextField_PName.setText("");
                }
            }
        }
    }
    
    @Override
    public boolean isInputValid() {
        strPDesc = jTextField_PDesc.getText().trim();
        strPName = jTextField_PName.getText().trim();
        strPPath = jTextField_PPath.getText().trim();
        strUName = jTextField_UName.getText().trim();

        if (strPName.equals("") || strPPath.equals(""))
            return false;

        return true;
    }

    @Override
    public String getMessage() {
        return "Error: invalid entry for some fields";
    }

    @Override
    public void applyUserSettings() {
        this.jTextField_PDesc.setText(proteomeUserSettings.getProjectDescription());
        this.jTextField_PName.setText(proteomeUserSettings.getProjectName());
        this.jTextField_UName.setText(proteomeUserSettings.getUserName());

        if (proteomeUserSettings.getProjectPath() == null) {
            this.jTextField_PPath.setText("");
        } else {
            this.jTextField_PPath.setText(proteomeUserSettings.getProjectPath().toString());
        }
    }

    @Override
    public void update() {
        // The license key, and the product symbol found in PRODUCT_TYPE_SYMBOL_LIST at the
        // license's package code index, are recorded with the project.
        this.proteomeUserSettings.setProjectCreatedWithLicense(proteomeUserSettings.getDaltaVio().getDaltaVioLicense().getLicenseKey());
        this.proteomeUserSettings.setProjectCreatedWithLicenseType(DaltaVioConstants.PRODUCT_TYPE_SYMBOL_LIST[proteomeUserSettings.getDaltaVio().getDaltaVioLicense().getPackageCodeIndex()]);
        
        // A blank name leaves the project name already held in the settings unchanged.
        strPName = jTextField_PName.getText().trim();
        if (!strPName.equals(""))
            proteomeUserSettings.setProjectName(strPName);
        
        // Description and user name come from the strings cached by the last isInputValid call,
        // not from the fields directly.
        proteomeUserSettings.setProjectDescription(strPDesc);
        proteomeUserSettings.setUserName(strUName);
        // filePathDir is set only by the chooser. If no folder was browsed on this page, the path
        // shown in the field, such as a value loaded from the settings, is stored instead.
        File projectDir = filePathDir;
        if (projectDir == null && !jTextField_PPath.getText().trim().equals(""))
            projectDir = new File(jTextField_PPath.getText().trim());
        proteomeUserSettings.setProjectPath(projectDir);
        // Storing the folder as the temp dir too makes the next Browse open in it.
        proteomeUserSettings.setTempDir(projectDir);
        
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    @Override
    public String getName() {
        // Returns a fixed page identifier in place of the component name.
        return "DescribeProject";
    }

    private String strPDesc = "";
    private String strPName = "";
    private String strPPath = "";
    private String strUName = "";
    /**
     * Set only when a folder is approved in browseProjectPath; null until then.
     */
    private File filePathDir;
    private ProteomeUserSettings proteomeUserSettings;
    /**
     * Matches one character that is not a word character, space, hyphen, underscore, dot or @; any
     * match makes the project name invalid.
     */
    private String sCharRegEx = "([^\\w \\-\\_\\.\\@])";
    /**
     * Compiled from sCharRegEx on each caret update.
     */
    private Pattern pCharPattern;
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
