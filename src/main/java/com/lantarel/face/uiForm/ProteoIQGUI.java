/*
 * Builds and runs the borderless start window of a proteomics analysis program, and serves as its
 * entry point. main parses the arguments, then constructs the frame. Construction picks the
 * program data folder, checks the installation, loads help sets, builds the buttons and creates
 * the license object; checkLicenseToOpen then decides which buttons are enabled and shows the
 * frame. Opening a project reads a serialized ProteomeUserSettings file, then runs a fixed chain
 * of static loader steps. Each step reads one kind of project data through a SwingWorker and
 * starts the next step from finished(), advancing a shared ProgressBar. The last step ends with
 * doLoadProject. The New Project, Modify Databases, help, about and proxy buttons hand off to
 * wizards and dialogs.
 */
package com.lantarel.face.uiForm;

import LicenseClient.DaltaVioLicense;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.App.WindowsRegistryTools;
import DaltaVio.GUI.Charts.PerformanceChart;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.PIQFileFilter;
import DaltaVio.GUI.Helper.ProgressBar;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.ItraqProject.SelectQuantitationMethod;
import DaltaVio.GUI.ModifyDatabase.ModifyDatabaseWizard;
import DaltaVio.GUI.NewProject.NewProjectWizard;

import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.lantarel.jwizardcomponent.Utilities;
import com.apticraft.toolkit300.activation.Application;
import com.apticraft.toolkit300.activation.gui.GeneralParentFrame;
import com.apticraft.toolkit300.help.AboutBox;
import com.apticraft.toolkit300.manager.InternetSettingMng;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.logging.Level;

import javax.help.CSH.DisplayHelpFromSource;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Main frame with its own Minimize and Close buttons and mouse-drag moving. The project loaders
 * are static, so they can be called with a settings object and a progress bar without an instance
 * of this frame.
 */
public class ProteoIQGUI extends javax.swing.JFrame {

    /**
     * Settings object for the current action. New Project replaces it on every click, Modify
     * Databases creates it only when it is still null, and autoOpen overwrites it with the
     * settings read from the file.
     */
    private ProteomeUserSettings pUserSettings;
    /**
     * File for autoOpen to load; it stays null until setAutoOpenFile is called.
     */
    private File fAutoOpenFile;
    /**
     * Created in initComponents2 with this frame as argument. Every license query below delegates
     * to it, so it must exist before any button handler or license check runs.
     */
    private DaltaVioLicense pIQLicense;
    private FileLogger fileLogger;
    /**
     * Public and static, so the chart is reachable without a frame reference; each construction of
     * this frame replaces it.
     */
    public static PerformanceChart perfChart;
    private HelpSet hs;
    private HelpSet hs_PSV;
    private HelpSet hs_Plots;
    /**
     * The three help brokers are public static so other windows can reach them. After the
     * constructor none is null, because a failed help set load falls back to a broker built from
     * an empty HelpSet.
     */
    public static HelpBroker hb_Plots;
    public static HelpBroker hb_PSV;
    public static HelpBroker hb;
    /**
     * Folder of the last project passed to loadDaltaVioProject; the Open Project chooser starts
     * there, and starts in its default folder while this is null.
     */
    private File fCurWorkingDir;
    
    /**
     * Folder read from the Windows registry; getSharedProgramFilesFolder falls back to it only
     * when no folder was set through the constructor.
     */
    private static String sSharedProgramFilesDir;
    /**
     * Folder passed to the constructor. Both folder fields are static so the static
     * getSharedProgramFilesFolder can read them.
     */
    private static String sManuallysetProgramFilesDir;
    
    /**
     * Mouse position inside the frame at the last press, used as the drag anchor. Being static, it
     * is shared by every instance.
     */
    private static Point point = new Point();
    
    /**
     * main matches arguments against this prefix with startsWith, then splits on "=".
     */
    public static String APP_DIR_PARAM = "app_dir";
    /**
     * Help set file name, resolved under a "help" folder in the user.dir working directory.
     */
    public static final String HELP_FILE = "DaltaVioHelp.hs";
	
	private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton jButtonAbout;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonHelp;
    private javax.swing.JButton jButtonMinimize;
    private javax.swing.JButton jButtonModifyDatabase;
    private javax.swing.JButton jButtonNewProject;
    private javax.swing.JButton jButtonOpenProject;
    private javax.swing.JButton jButtonViewLicense;
    private javax.swing.JButton jButtonInternetSettings;
    /** Creates new form ProteoIQGUI */
    public ProteoIQGUI(String _sUserProgramDir) {
    	// A non-empty folder argument takes precedence over the registry value. For example,
    	// "piqappdata" becomes the data folder, while null or "" makes the frame ask the registry.
    	// main always passes a non-null value.
    	if(_sUserProgramDir != null && !_sUserProgramDir.equals("")){
    		this.setUserDefinedProgramFilesFolder(_sUserProgramDir);
    	}
    	else{
    		this.setSharedProgramFilesFolder();
    	}
    		
        // Logging in this class goes through the static FileLogger.getLogger(), so it works before
        // any instance field is set.
        FileLogger.getLogger().log(Level.INFO, "Attempting to start DaltaVio.");
        
        // Must run after the folder choice above, because it builds the logs path from
        // getSharedProgramFilesFolder.
        boolean bRes = checkPostInstall();
        if(!bRes){
        	FileLogger.getLogger().log(Level.SEVERE, "Folder _installTemp still exists in install folder. Program will exit.");
			JOptionPane optionPane1 = new JOptionPane();
        	JOptionPane.showMessageDialog(null, 
                    "<html><body>Sorry, but DaltaVio did not complete the installation process properly.\nPlease contact Northwind Software support for assistance.\nProgram will be closed.", "Alert", JOptionPane.ERROR_MESSAGE);
        	// Ends the process with status 1 before any component or help set is created.
        	System.exit(1);
        }
        
        // The help brokers are built before initComponents because the Help button is wired to hb
        // there; a null hb at that point would leave the button without a help source.
        hs = getHelpSet();     
        hb = (hs == null) ? new HelpSet().createHelpBroker() : hs.createHelpBroker();

        hs_PSV = getHelpSet_PSV();
        hb_PSV = (hs_PSV == null) ? new HelpSet().createHelpBroker() : hs_PSV.createHelpBroker();
        hs_Plots = getHelpSet_Plots();
        hb_Plots = (hs_Plots == null) ? new HelpSet().createHelpBroker() : hs_Plots.createHelpBroker();
		
        // initComponents creates the widgets and packs the frame. initComponents2 then resets
        // state and creates the license object, which receives this frame.
        initComponents();
        initComponents2();
        
        perfChart = new PerformanceChart();
        fCurWorkingDir = null;
        
        // Stores where inside the frame the press happened.
        this.addMouseListener(new MouseAdapter() {
           public void mousePressed(MouseEvent e) {     
              point.x = e.getX();   
              point.y = e.getY();  
           }
        });
        // Moves the frame by the drag distance from the press point. For example, a press at
        // (10,5) followed by a drag event at (30,20) moves the frame right 20 and down 15, so the
        // grabbed spot stays under the cursor.
        this.addMouseMotionListener(new MouseMotionAdapter() {
           public void mouseDragged(MouseEvent e) {    
              Point p = ProteoIQGUI.this.getLocation();
              ProteoIQGUI.this.setLocation(p.x + e.getX() - point.x, p.y + e.getY() - point.y);
           }
        });
    }

    private void initComponents() {
    	
        jPanel1 = new javax.swing.JPanel();
        jButtonViewLicense = new javax.swing.JButton();
        jButtonModifyDatabase = new javax.swing.JButton();
        jButtonOpenProject = new javax.swing.JButton();
        jButtonNewProject = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jButtonHelp = new javax.swing.JButton();
        jButtonAbout = new javax.swing.JButton();
        jButtonMinimize = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jButtonInternetSettings = new JButton();

        // Closing the window ends the JVM, the same as the Close button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("DaltaVio -- Main");
        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        setForeground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        setResizable(false);
        // With no title bar, the frame relies on the Minimize and Close buttons and the drag
        // listeners to be minimized, closed or moved.
        setUndecorated(true);
        jPanel1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Draws a one-pixel border around the panel, since an undecorated frame has no edge of its
        // own.
        jPanel1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(0, 102, 204)));

        jButtonViewLicense.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonViewLicense.setFont(new java.awt.Font("SansSerif", 1, 12));
        jButtonViewLicense.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/notepad_24.gif")));
        jButtonViewLicense.setText("View License");
        jButtonViewLicense.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        jButtonViewLicense.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButtonViewLicense.setIconTextGap(16);
        jButtonViewLicense.setMargin(new java.awt.Insets(2, 2, 2, 2));
        // These widths only matter where the layout uses the component's own size. The horizontal
        // group below gives every button a preferred width of 154, so vertically only the height
        // of 30 is used.
        jButtonViewLicense.setMaximumSize(new java.awt.Dimension(117, 30));
        jButtonViewLicense.setMinimumSize(new java.awt.Dimension(117, 30));
        jButtonViewLicense.setOpaque(false);
        jButtonViewLicense.setPreferredSize(new java.awt.Dimension(117, 30));
        jButtonViewLicense.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonViewLicenseActionPerformed(evt);
            }
        });

        jButtonModifyDatabase.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonModifyDatabase.setFont(new java.awt.Font("SansSerif", 1, 12));
        jButtonModifyDatabase.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/file_save_24.gif")));
        jButtonModifyDatabase.setText("Modify Databases");
        jButtonModifyDatabase.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        jButtonModifyDatabase.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButtonModifyDatabase.setIconTextGap(5);
        jButtonModifyDatabase.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonModifyDatabase.setMaximumSize(new java.awt.Dimension(139, 30));
        jButtonModifyDatabase.setMinimumSize(new java.awt.Dimension(139, 30));
        jButtonModifyDatabase.setOpaque(false);
        jButtonModifyDatabase.setPreferredSize(new java.awt.Dimension(139, 30));
        jButtonModifyDatabase.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonModifyDatabaseActionPerformed(evt);
            }
        });

        jButtonOpenProject.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonOpenProject.setFont(new java.awt.Font("SansSerif", 1, 12));
        jButtonOpenProject.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/file_24.gif")));
        jButtonOpenProject.setText("Open Project");
        jButtonOpenProject.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        jButtonOpenProject.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButtonOpenProject.setIconTextGap(17);
        jButtonOpenProject.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonOpenProject.setMaximumSize(new java.awt.Dimension(107, 30));
        jButtonOpenProject.setMinimumSize(new java.awt.Dimension(107, 30));
        jButtonOpenProject.setOpaque(false);
        jButtonOpenProject.setPreferredSize(new java.awt.Dimension(107, 30));
        jButtonOpenProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenProjectActionPerformed(evt);
            }
        });

        jButtonNewProject.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonNewProject.setFont(new java.awt.Font("SansSerif", 1, 12));
        jButtonNewProject.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/file_add_24.gif")));
        jButtonNewProject.setText("New Project");
        jButtonNewProject.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        jButtonNewProject.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButtonNewProject.setIconTextGap(20);
        jButtonNewProject.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonNewProject.setMaximumSize(new java.awt.Dimension(113, 30));
        jButtonNewProject.setMinimumSize(new java.awt.Dimension(113, 30));
        jButtonNewProject.setOpaque(false);
        jButtonNewProject.setPreferredSize(new java.awt.Dimension(113, 30));
        jButtonNewProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNewProjectActionPerformed(evt);
            }
        });

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/BioInquire-Splash-Screen_logo_60per.png")));

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/Q_150_143_transparent.gif")));

        jButtonHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonHelp.setFont(new java.awt.Font("SansSerif", 1, 12));
        jButtonHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/search.gif")));
        jButtonHelp.setText("Help");
        jButtonHelp.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonHelp.setIconTextGap(40);
        jButtonHelp.setInheritsPopupMenu(true);
        jButtonHelp.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonHelp.setMaximumSize(new java.awt.Dimension(87, 30));
        jButtonHelp.setMinimumSize(new java.awt.Dimension(87, 30));
        jButtonHelp.setOpaque(false);
        jButtonHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHelpActionPerformed(evt);
            }
        });
        // Second listener on the Help button. It opens the viewer of the hb broker, which the
        // constructor has already created.
        jButtonHelp.addActionListener(new DisplayHelpFromSource(hb));

        jButtonAbout.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonAbout.setFont(new java.awt.Font("SansSerif", 1, 12));
        jButtonAbout.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/copy_24.gif")));
        jButtonAbout.setText("About");
        jButtonAbout.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        jButtonAbout.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButtonAbout.setIconTextGap(35);
        jButtonAbout.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonAbout.setMaximumSize(new java.awt.Dimension(93, 30));
        jButtonAbout.setMinimumSize(new java.awt.Dimension(93, 30));
        jButtonAbout.setOpaque(false);
        jButtonAbout.setPreferredSize(new java.awt.Dimension(93, 30));
        jButtonAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAboutActionPerformed(evt);
            }
        });

        jButtonMinimize.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonMinimize.setFont(new java.awt.Font("SansSerif", 1, 12));
        jButtonMinimize.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/file_down_24.gif")));
        jButtonMinimize.setText("Minimize");
        jButtonMinimize.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        jButtonMinimize.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButtonMinimize.setIconTextGap(27);
        jButtonMinimize.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonMinimize.setMaximumSize(new java.awt.Dimension(107, 30));
        jButtonMinimize.setMinimumSize(new java.awt.Dimension(107, 30));
        jButtonMinimize.setOpaque(false);
        jButtonMinimize.setPreferredSize(new java.awt.Dimension(107, 30));
        jButtonMinimize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMinimizeActionPerformed(evt);
            }
        });

        jButtonClose.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonClose.setFont(new java.awt.Font("SansSerif", 1, 12));
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/file_close_24.gif")));
        jButtonClose.setText("Close");
        jButtonClose.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        jButtonClose.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButtonClose.setIconTextGap(35);
        jButtonClose.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonClose.setMaximumSize(new java.awt.Dimension(91, 30));
        jButtonClose.setMinimumSize(new java.awt.Dimension(91, 30));
        jButtonClose.setOpaque(false);
        jButtonClose.setPreferredSize(new java.awt.Dimension(91, 30));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        
        jButtonInternetSettings.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonInternetSettings.setFont(new java.awt.Font("SansSerif", 1, 12));
        jButtonInternetSettings.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/notepad_24.gif")));
        jButtonInternetSettings.setText("Set Proxy Server");
        jButtonInternetSettings.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        jButtonInternetSettings.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButtonInternetSettings.setIconTextGap(16);
        jButtonInternetSettings.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonInternetSettings.setMaximumSize(new java.awt.Dimension(117, 30));
        jButtonInternetSettings.setMinimumSize(new java.awt.Dimension(117, 30));
        jButtonInternetSettings.setOpaque(false);
        jButtonInternetSettings.setPreferredSize(new java.awt.Dimension(117, 30));
        jButtonInternetSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	jButtonInternetSettingsActionPerformed(evt);
            }
        });

        // Horizontally, the logo spans the panel with a preferred width of 174. Each button sits
        // between default container gaps with a preferred width of 154 and can grow, so all
        // buttons share one width. The two lower labels are right-aligned in their own sequential
        // groups.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 174, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                        .addGap(23, 23, 23))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                        .addContainerGap())))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonNewProject, javax.swing.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOpenProject, javax.swing.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonModifyDatabase, javax.swing.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonInternetSettings, javax.swing.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonHelp, javax.swing.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonAbout, javax.swing.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonMinimize, javax.swing.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonClose, javax.swing.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically, the logo comes first, then the eight buttons, each fixed at 30 pixels with
        // an 18-pixel gap before it. The buttons and gaps take 8 × 30 + 8 × 18 = 384 pixels. A
        // stretchable gap of at least 66 pixels follows, then the two bottom labels and a final
        // 6-pixel gap.
        jPanel1Layout.setVerticalGroup(
        		jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addComponent(jLabel1)
                    .addGap(18, 18, 18)
                    .addComponent(jButtonNewProject, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(jButtonOpenProject, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(jButtonModifyDatabase, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(jButtonInternetSettings, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(jButtonHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(jButtonAbout, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(jButtonMinimize, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(jButtonClose, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 66, Short.MAX_VALUE)
                    .addComponent(jLabel2)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jLabel3)
                    .addGap(6, 6, 6))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);

        // The content pane holds only the panel at its preferred size in both directions, so the
        // frame ends up exactly the panel's size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // Sizes the frame from the layouts above; together with setResizable(false) this size is
        // then fixed.
        pack();
        }

    private void jButtonMinimizeActionPerformed(java.awt.event.ActionEvent evt) {
        // Needed because the undecorated frame has no native minimize control.
        setState(ICONIFIED);
    }

    /**
     * Hides and disposes the frame, then ends the process with status 0.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
        System.exit(0);
    }

    private void jButtonNewProjectActionPerformed(java.awt.event.ActionEvent evt) {
    	
        // A new settings object is created on every click, discarding any earlier one held in
        // pUserSettings.
        pUserSettings = new ProteomeUserSettings(getDaltaVio());
        
        // Package codes "A" and "F" skip the quantitation method chooser and go straight to the
        // new project wizard, with label-free quantitation on and reporter and metabolic labeling
        // off.
        if (pIQLicense.getPackageCode().equals("A") || pIQLicense.getPackageCode().equals("F")){   

            NewProjectWizard npw = new NewProjectWizard(pUserSettings);
            // These flags are set on the shared settings object after the wizard has been
            // constructed with it.
            pUserSettings.setUseLabelFree(true);
            pUserSettings.setUseReporterQuan(false);
            pUserSettings.setUseMetabolicLabelingQuan(false);
        }

        else{
            try {

                JFrame wizardFrame = new JFrame("DaltaVio -- Quantitation Method");
                wizardFrame.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());

                // The package code's first letter is compared as a character. For example, "B"
                // enables reporter quantitation only, while "C" and later letters enable both
                // reporter and isotopic quantitation in the chooser.
                boolean bReporterQuant = (pIQLicense.getPackageCode().charAt(0) >= "B".charAt(0));
                boolean bIsotopicQuant = (pIQLicense.getPackageCode().charAt(0) >= "C".charAt(0));

                // The chooser receives the frame so it can act on its own window; the settings
                // object is the one just created above.
                wizardFrame.add(new SelectQuantitationMethod(pUserSettings, wizardFrame, bReporterQuant, bIsotopicQuant));

                wizardFrame.setSize(600, 485);
                Utilities.centerComponentOnScreen(wizardFrame);
                wizardFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                wizardFrame.setVisible(true);
                wizardFrame.pack();
            } catch (Exception e) {
                
            }

        }
        // Runs for every package code after either branch. "D" or any later letter turns on
        // label-free intensity quantitation, so "F" gets it and "A" does not.
        boolean bLabelFreeIntensityQuant = (pIQLicense.getPackageCode().charAt(0) >= "D".charAt(0));
        pUserSettings.setUseLabelFreeIntensityQuant(bLabelFreeIntensityQuant);

    }

    private void jButtonOpenProjectActionPerformed(java.awt.event.ActionEvent evt) {

        JFileChooser chooser;
        // Starts in the folder of the last loaded project when there is one.
        if(fCurWorkingDir == null){
            chooser = new JFileChooser();
        }
        else{
            chooser = new JFileChooser(fCurWorkingDir);
        }
        // A new, never-shown frame is the dialog's parent, so the dialog carries the program icon.
        JFrame frame = new JFrame();
        frame.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        chooser.setDialogTitle("DaltaVio -- Open Project");
        // Only files can be picked; PIQFileFilter is added as a choosable filter alongside the
        // chooser's default one.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // add filter
        chooser.addChoosableFileFilter(new PIQFileFilter());
        int c = chooser.showOpenDialog(frame);
        if (c == JFileChooser.APPROVE_OPTION) {
            // Validation and loading are left to loadDaltaVioProject; a cancelled dialog does
            // nothing.
            loadDaltaVioProject(chooser.getSelectedFile());
        }                   
    }

    private void jButtonModifyDatabaseActionPerformed(java.awt.event.ActionEvent evt) {
        // A settings object left by New Project is reused as is, without calling readDBinfo here.
        // Only when none exists is one created and its database info read.
        if(pUserSettings == null){
            pUserSettings = new ProteomeUserSettings(getDaltaVio());
            pUserSettings.readDBinfo();
        }
        showModifyDatabaseWizard(pUserSettings);
    }

    private void jButtonViewLicenseActionPerformed(java.awt.event.ActionEvent evt) {
        pIQLicense.setVisible(false);
    }

    private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jButtonAboutActionPerformed(java.awt.event.ActionEvent evt) {
        // The About box title is the resource label for "About" followed by the application name
        // from the product info map.
        new AboutBox(this, Application.RES_LABEL.getString("About") + " " + Application.PROD_INFO_HASHMAP.get("appName"));
    }


    private void jButtonInternetSettingsActionPerformed(java.awt.event.ActionEvent evt) {
    	// Opens the proxy settings dialog with a new GeneralParentFrame as its parent, not this
    	// frame.
    	InternetSettingMng.getISettingMgr().showISettingDlg(new GeneralParentFrame());
    }

    public void loadDaltaVioProject(File file) {

        // isProject shows its own error dialog when it returns false, so nothing more is reported
        // here.
        if (isProject(file)) {

            final File projFile = file;
            // Settings are read and loading starts in a queued task on the event queue, so this
            // method returns before anything is loaded.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // readUsrSettingSerialObject returns null when the file cannot be read.
                    ProteomeUserSettings proteomeUserSettings = readUsrSettingSerialObject(projFile);
                    // getDaltaVio is used because `this` inside the Runnable would refer to the
                    // Runnable, not the frame.
                    proteomeUserSettings.setDaltaVio(getDaltaVio());
                    ProgressBar progressBar;
                    // A total of 8 matches the eight updateProgress calls made along the loader
                    // chain started by openProject.
                    progressBar = new ProgressBar("Loading Project...", 8);
                    progressBar.setVisible(true);
                    openProject(projFile, proteomeUserSettings, progressBar);
                }
            });
            // Runs right away, before the queued task, so the next Open Project dialog starts in
            // this folder even while loading is still in progress.
            setCurWorkingDir(projFile.getParentFile());
        }
    }
    /**
     * Initializing components.
     */
    private void initComponents2() {
        // Clears the settings and auto-open file after initComponents, then creates the license
        // object with this frame.
        pUserSettings = null;
        fAutoOpenFile = null;
        fileLogger = new FileLogger();
        pIQLicense = new DaltaVioLicense(this);
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        // Places the frame one pixel from the top-left corner of the screen; it is not centered.
        setLocation(1, 1);
    }

    public void setDaltaVioAbout(){
    	java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
            }
        });
        
    }
  

    /**
     * @return PIQLicense
     */
    public DaltaVioLicense getDaltaVioLicense() {
        return pIQLicense;
    }
    /**
     * Set ProteoIQGUI to the ProteomeUserSettings object.
     */
    public void setDaltaVio() {
        // Requires pUserSettings to be non-null, which holds only after New Project, Modify
        // Databases or autoOpen has set it.
        pUserSettings.setDaltaVio(this);
    }
    /**
     * Returns the DaltaVio object.
     * @return
     */
    private ProteoIQGUI getDaltaVio() {
        // Lets anonymous inner classes pass this frame, where `this` would mean the inner object.
        return this;
    }
    /**
     * Sets the file to be open automatically.
     * @param _piqFile
     */
    public void setAutoOpenFile(File _piqFile) {
        fAutoOpenFile = _piqFile;
    }
    /**
     * Returns the file to be open automatically.
     * @return
     */
    public File getAutoOpenFile() {
        return fAutoOpenFile;
    }
    /**
     * Automatically opens the selected .piq file.
     */
    public void autoOpen() {
        // Reads the file set by setAutoOpenFile. The settings read are stored in pUserSettings,
        // and, unlike loadDaltaVioProject, no isProject check is made.
        pUserSettings = null;
        final File piqFile = getAutoOpenFile();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pUserSettings = readUsrSettingSerialObject(piqFile);
                ProgressBar progressBar;
                progressBar = new ProgressBar("Loading Project...", 7);
                progressBar.setVisible(true);
                openProject(piqFile, pUserSettings, progressBar);
            }
        });
    }
    /**
     * Check if the selected file is a valid project file.
     * @return
     */
    public boolean isProject(File _inFile) {

    	// Because && binds tighter than ||, the file's folder needs either target peptide object
    	// file, plus one complete pair: both all_ database files or both validated_ database
    	// files. For example, all_targetPeptide.obj with only validated_normUsedGenes.fasta fails.
    	// A file with no parent folder makes these paths plain relative names.
    	if (((new File(_inFile.getParent(), "all_targetPeptide.obj").exists())||
            (new File(_inFile.getParent(), "validated_targetPeptide.obj").exists())) &&
        ((new File(_inFile.getParent(), "all_normUsedGenes.fasta").exists()) &&
            (new File(_inFile.getParent(), "all_normUsedGenes.inx").exists())||
            (new File(_inFile.getParent(), "validated_normUsedGenes.fasta").exists()) &&
            (new File(_inFile.getParent(), "validated_normUsedGenes.inx").exists()))) {
            return true;
        } else{
            // The failure is both logged and shown to the user before returning false.
            FileLogger.getLogger().log(Level.SEVERE, "Missing target peptide object file or database files. Project will not be opened.");
            JOptionPane.showMessageDialog(null,
                    "Missing target peptide object file or database files. \nProject will not be opened.", "Alert", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
    /**
     * Shows the Modify Database Wizard.
     * @param _proteomeUserSettings
     */
    public void showModifyDatabaseWizard(final ProteomeUserSettings _proteomeUserSettings){
        try{
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    // The analysis headers are read only while the settings object has none, so
                    // later opens reuse those already loaded.
                    if(_proteomeUserSettings.getProgramBioAnalysisHeaders() == null){
                        ProgressBarInd progressBarInd = new ProgressBarInd("Opening databases, please wait...");
                        progressBarInd.setVisible(true);
                        // The indeterminate bar shows these messages in turn just before the
                        // single read call; they are not tied to separate read stages.
                        progressBarInd.setString("");
                        progressBarInd.setString("Reading database info");
                        progressBarInd.setString("Reading functional annotation data");
                        _proteomeUserSettings.readProgramAnalysisHeaders();
                        progressBarInd.setVisible(false);
                    }
                    // Runs on every open, whether or not headers were just read, before the wizard
                    // is built from the settings.
                    _proteomeUserSettings.initTempProgramBioAnalysisHeader();
                    new ModifyDatabaseWizard(_proteomeUserSettings);
                    return "done opening db wizard";
                }
            };
            worker.start();
        } catch (Exception ex){
            FileLogger.getLogger().log(Level.SEVERE, "Error occurs when opening db wizard: " +
                    ex.getMessage(), ex);
            JOptionPane.showMessageDialog(null,
                    "Error occured while opening db wizard.\n" +
                        ex.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Opens the project.
     * @param _projFile
     * @param _proteomeUserSettings
     * @param _progressBar
     */
    public static void openProject(final File _projFile, final ProteomeUserSettings _proteomeUserSettings,
        final ProgressBar _progressBar){

        // First step of the project loading chain. The order of later steps is: spectra headers,
        // other proteome data, target peptides, decoy peptides, peptide-to-gene mappings, and
        // protein sets.
        FileLogger.getLogger().log(Level.INFO, "Reading project settings");
        try{
            // The try/catch around each worker covers only creating and starting it; an exception
            // thrown later inside construct() does not reach these catch blocks.
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    // A new DaltaVioProteome is attached before the database paths are set;
                    // initDaltaVioProteome at the end of construct() runs after all paths are in
                    // place.
                    _proteomeUserSettings.setDaltaVioProteome(new DaltaVioProteome(_proteomeUserSettings));
                    _proteomeUserSettings.setResultFilePath(_projFile.getParent());
                    _proteomeUserSettings.setResultFileType(_proteomeUserSettings.getResultFileType());
                    // The mode comes from the project file name: one containing "all_" uses the
                    // all_ database pair, one containing "validated_" uses the validated_ pair.
                    // Each pair is used only if both its files exist.
                    if(_projFile.getName().contains("all_") &&
                            (new File (_projFile.getParent(), "all_normUsedGenes.fasta").exists())&&
                            (new File (_projFile.getParent(), "all_normUsedGenes.inx").exists())){
                        _proteomeUserSettings.setTargetDB(new File (_projFile.getParent(), "all_normUsedGenes.fasta"));
                        _proteomeUserSettings.setTargetDBIndex(new File (_projFile.getParent(), "all_normUsedGenes.inx"));
                    } else if (_projFile.getName().contains("validated_") &&
                            (new File (_projFile.getParent(), "validated_normUsedGenes.fasta").exists())&&
                            (new File (_projFile.getParent(), "validated_normUsedGenes.inx").exists())){
                        _proteomeUserSettings.setTargetDB(new File (_projFile.getParent(), "validated_normUsedGenes.fasta"));
                        _proteomeUserSettings.setTargetDBIndex(new File (_projFile.getParent(), "validated_normUsedGenes.inx"));
                        // A validated project turns off the decoy and concatenated databases and
                        // is flagged as validated; the all_ branch leaves those settings
                        // unchanged.
                        _proteomeUserSettings.setUseDecoyDB(false);
                        _proteomeUserSettings.setUseConcatenatedDB(false);
                        _proteomeUserSettings.setIsValidatedProject(true);
                    }
                    // Decoy database files are set only for all_ projects, and only when both
                    // decoy files exist.
                    if(_projFile.getName().contains("all_") &&
                            (new File (_projFile.getParent(), "all_randUsedGenes.fasta").exists())&&
                            (new File (_projFile.getParent(), "all_randUsedGenes.inx").exists())){
                        _proteomeUserSettings.setDecoyDB(new File (_projFile.getParent(), "all_randUsedGenes.fasta"));
                        _proteomeUserSettings.setDecoyDBIndex(new File (_projFile.getParent(), "all_randUsedGenes.inx"));
                    }
                    _proteomeUserSettings.initDaltaVioProteome();
                    return "done init proteomeUserSettings";
                }
                public void finished() {                    
                    _progressBar.updateProgress();
                    // The next step starts only from finished(), so each read begins after the
                    // previous one's construct() has returned.
                    readMSHeader(_projFile, _proteomeUserSettings, _progressBar);
                }
            };
            worker.start();
        } catch (Exception ex){
            FileLogger.getLogger().log(Level.SEVERE, "Error occurs when opening project: " +
                    ex.getMessage(), ex);
            JOptionPane.showMessageDialog(null,
                    "Error occured while opening project.\n" +
                        ex.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Reads the target peptides from the serial object file.
     * @param _projFile
     * @param _proteomeUserSettings
     * @param _progressBar
     */
    public static void readTargetPeptide(final File _projFile, final ProteomeUserSettings _proteomeUserSettings,
            final ProgressBar _progressBar){
        FileLogger.getLogger().log(Level.INFO, "Reading target peptides");
        try{
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    // All file names without "all_", not only those with "validated_", read the
                    // validated target peptides.
                    if(_projFile.getName().contains("all_")){
                        _proteomeUserSettings.readAllTargetPeptideSerialObject();
                    } else{
                        _proteomeUserSettings.readValidatedTargetPeptideSerialObject();
                    }
                    return "done read peptides";
                }
                public void finished() {
                    _progressBar.updateProgress();
                    // Decoy peptides are read right after the target peptides.
                    readDecoyPeptide(_projFile, _proteomeUserSettings, _progressBar);
                }
            };
            worker.start();
        } catch (Exception e){
            FileLogger.getLogger().log(Level.SEVERE, "Read target peptides error: " +
                    e.getMessage(),e);
            JOptionPane.showMessageDialog(null,
                    "Error occured while loading target peptides.\n" + e.getMessage(),
                    "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Reads the decoy peptides from the serial object file.
     * @param _projFile
     * @param _proteomeUserSettings
     * @param _progressBar
     */
    public static void readDecoyPeptide(final File _projFile, final ProteomeUserSettings _proteomeUserSettings,
            final ProgressBar _progressBar){
        FileLogger.getLogger().log(Level.INFO, "Reading decoy peptides");
        try{
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    // Only all_ projects have decoy peptides to read. A validated project reads
                    // nothing here but still advances the progress bar and moves on.
                    if(_projFile.getName().contains("all_")){
                        _proteomeUserSettings.readAllDecoyPeptideSerialObject();
                    }
                    return "done read peptides";
                }
                public void finished() {
                    _progressBar.updateProgress();
                    // Peptide-to-gene mappings follow the decoy peptides.
                    readPepToGene(_projFile, _proteomeUserSettings, _progressBar);
                }
            };
            worker.start();
        } catch (Exception e){
            FileLogger.getLogger().log(Level.SEVERE, "Read decoy peptides error: " +
                    e.getMessage(),e);
            JOptionPane.showMessageDialog(null,
                    "Error occured while loading loading decoy peptides.\n" + e.getMessage(),
                    "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Reads the spectra headers from the serial object file.
     * @param _projFile
     * @param _proteomeUserSettings
     * @param _progressBar
     */
    public static void readMSHeader(final File _projFile, final ProteomeUserSettings _proteomeUserSettings,
            final ProgressBar _progressBar){
    	FileLogger.getLogger().log(Level.INFO, "Reading spectra");
        try{            
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    if(_projFile.getName().contains("all_")){
                        _proteomeUserSettings.readAllMSHeaderSerialObject();
                    } else{
                        _proteomeUserSettings.readValidatedMSHeaderSerialObject();
                    }
                    return "done read MS headers";
                }
                public void finished() {
                    _progressBar.updateProgress();
                    // After the spectra headers come the other proteome data, then the chain goes
                    // on to the target peptides.
                    readOtherProteomeData(_projFile, _proteomeUserSettings, _progressBar);
                }
            };
            worker.start();
        } catch (Exception e){
            FileLogger.getLogger().log(Level.SEVERE, "Read MSHeader error: " + e.getMessage(),e);
            JOptionPane.showMessageDialog(null,
                    "Error occured while loading MSHeaders.\n" + e.getMessage(),
                    "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Reads the peptides-genes from the serial object file.
     * @param _projFile
     * @param _proteomeUserSettings
     * @param _progressBar
     */
    public static void readPepToGene(final File _projFile, final ProteomeUserSettings _proteomeUserSettings,
            final ProgressBar _progressBar){
        FileLogger.getLogger().log(Level.INFO, "Reading peptide to gene mappings");
        try{
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    if(_projFile.getName().contains("all_")){
                        _proteomeUserSettings.readAllPepToGeneSerialObject();
                    } else{
                        _proteomeUserSettings.readValidatedPepToGeneSerialObject();
                    }
                    return "done read pepToGene";
                }
                public void finished() {
                    _progressBar.updateProgress();
                    // Protein sets are the last data read before the project is built.
                    readProteinSet(_projFile, _proteomeUserSettings, _progressBar);
                }
            };
            worker.start();
        } catch (Exception e){
            FileLogger.getLogger().log(Level.SEVERE, "Read pep to genes error: " +
                    e.getMessage(),e);
            JOptionPane.showMessageDialog(null,
                    "Error occured while loading pepToGene.\n" + e.getMessage(),
                    "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Reads the other proteome data from the serial object file.
     * @param _projFile
     * @param _proteomeUserSettings
     * @param _progressBar
     */
    public static void readOtherProteomeData(final File _projFile, final ProteomeUserSettings _proteomeUserSettings,
            final ProgressBar _progressBar){
        FileLogger.getLogger().log(Level.INFO, "Reading peptide to gene mappings");
        try{
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    if(_projFile.getName().contains("all_")){
                        _proteomeUserSettings.readAllOtherProteomeDataSerialObject();
                    } else{
                        _proteomeUserSettings.readValidatedOtherProteomeDataSerialObject();
                    }
                    return "done read other proteome data";
                }
                public void finished() {
                    _progressBar.updateProgress();
                    // Hands on to readTargetPeptide, which continues with decoy peptides,
                    // peptide-to-gene mappings and protein sets.
                    readTargetPeptide(_projFile, _proteomeUserSettings, _progressBar);
                }
            };
            worker.start();
        } catch (Exception e){
            FileLogger.getLogger().log(Level.SEVERE, "Read other proteome data error: " +
                    e.getMessage(),e);
            JOptionPane.showMessageDialog(null,
                    "Error occured while loading other proteome data.\n" + e.getMessage(),
                    "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reads the protein sets from the serial object file.
     * @param _projFile
     * @param _proteomeUserSettings
     * @param _progressBar
     */
    public static void readProteinSet(final File _projFile, final ProteomeUserSettings _proteomeUserSettings,
            final ProgressBar _progressBar){
        FileLogger.getLogger().log(Level.INFO, "Reading protein sets");
        try{
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    if(_projFile.getName().contains("all_")){
                        _proteomeUserSettings.readAllProteinSetSerialObject();
                    } else{
                        _proteomeUserSettings.readValidatedProteinSetSerialObject();
                    }
                    // Seventh progress update, made inside construct() right after the protein
                    // sets are read.
                    _progressBar.updateProgress();
                    return "done read proteinSet";
                }
                public void finished() {                    
                    // All data is loaded by now, so the project is built from the settings object;
                    // the eighth and final progress update follows.
                    _proteomeUserSettings.doLoadProject();                    
                    _progressBar.updateProgress();
                }
            };
            worker.start();
        } catch (Exception e){
            FileLogger.getLogger().log(Level.SEVERE, "Read protein sets error: " +
                    e.getMessage(),e);
            JOptionPane.showMessageDialog(null,
                    "Error occured while loading protein sets.\n" + e.getMessage(),
                    "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Reads the serial object from the user settings file.
     * @param _projFile
     * @return
     */
    public static ProteomeUserSettings readUsrSettingSerialObject(final File _projFile){

        // Returns null when the file cannot be opened or read, or when a class in it is unknown or
        // refused. Failures are logged only, with no dialog.
        FileInputStream fis = null;
        ObjectInputStream in = null;
        ProteomeUserSettings pSettings = null;
        try {
            fis = new FileInputStream(_projFile);
            in = new ObjectInputStream(fis);
            // Only the program's own classes and the JDK types a saved project holds are read;
            // any other class is refused with an InvalidClassException before it is created.
            in.setObjectInputFilter(DaltaVioProteome.PROJECT_FILE_FILTER);
            pSettings = (ProteomeUserSettings) in.readObject();
            // Each successfully read settings object is checked with checkCFTableDataOnLoad before
            // it is returned.
            pSettings.checkCFTableDataOnLoad();
            in.close();
        } catch (IOException ex) {
            FileLogger.getLogger().log(Level.SEVERE, "Read user settings error: " +
                    ex.getMessage(),ex);
        } catch (ClassNotFoundException ex) {
            FileLogger.getLogger().log(Level.SEVERE, "Read user settings error: " +
                    ex.getMessage(),ex);
        }
        return pSettings;
    }

    /**
     * Callback invoked when the license dialog is closed.
     * Opens the main ProteoIQGUI window in viewer or licensed mode.
     */
    public void licenseGUIClosed(boolean _licensed) {
        // License type 0 opens the viewer even with a valid license. Any other licensed type opens
        // with all buttons enabled. No license shows an error and falls back to the viewer.
        if(_licensed && pIQLicense.getLicenseType() == 0){
            openAsViewer();
        } else if (_licensed) {
            openLicensed();
        } else {
            JOptionPane.showMessageDialog(null,
                    "Sorry, unable to get a valid license. Opening in viewer mode only.", "Error", JOptionPane.ERROR_MESSAGE);
            openAsViewer();
        }
    }
    /**
     * Returns the package code.
     * @return package code index
     */
    public int getPackageCodeIndex(){
        return pIQLicense.getPackageCodeIndex();
    }
    /**
     * Returns the license key.
     * @return license key
     */
    public String getLicenseKey(){
        return pIQLicense.getLicenseKey();
    }
    /**
     * Returns the license type.
     * @return license type
     */
    public int getLicenseType(){
        return pIQLicense.getLicenseType();
    }
    /**
     * Sets DaltaVio to viewer mode.
     */
    public void setAsViewer() {
        // Only disables the two buttons; unlike openAsViewer, it neither hides the license dialog
        // nor shows this frame.
        jButtonNewProject.setEnabled(false);
        jButtonModifyDatabase.setEnabled(false);
    }
    /**
     * Opens the DaltaVio main GUI in viewer mode.
     */
    public void openAsViewer() {
        // Viewer mode keeps opening projects possible but blocks creating projects and changing
        // databases.
        jButtonNewProject.setEnabled(false);
        jButtonModifyDatabase.setEnabled(false);
        pIQLicense.setVisible(false);
        setVisible(true);
    }
    /**
     * Opens the DaltaVio main GUI in licensed mode.
     */
    public void openLicensed() {
        // Re-enables the buttons in case viewer mode disabled them earlier.
        jButtonNewProject.setEnabled(true);
        jButtonModifyDatabase.setEnabled(true);
        pIQLicense.setVisible(false);
        setVisible(true);
    }
    /**
     * Returns the number of allowed files.
     * @return number of allowed files
     */
    public int getNumAllowedFiles(){
        return pIQLicense.getNumAllowedFiles();
    }
    /**
     * Returns the number of allowed spectra.
     * @return number of allowed spectra
     */
    public int getNumAllowedSpectra(){
        return pIQLicense.getNumAllowedSpectra();
    }
    /**
     * Checks if the number of files requested is within limit.
     * @param _requestedFileNum
     * @return
     */
    public boolean isNumRequestedFilesWithinLimit(int _requestedFileNum){
        return pIQLicense.isNumRequestedFilesWithinLimit(_requestedFileNum);
    }
    /**
     * Updates the DaltaVio license GUI.
     * @param iFileCount
     * @param iSpectralCount
     */
    public void updateMainLicenseGUI(int iFileCount, int iSpectralCount) {
        pIQLicense.updateLimitedLicenseInfo(iFileCount, iSpectralCount);
    }

    /**
     * Updates the DaltaVio license GUI.
     * @param iProjectCount
     */
    public void updateMainLicenseGUILocalAccess(int iProjectCount) {
      pIQLicense.updateMainLicenseGUILocalAccess(iProjectCount);
    }


    /**
     * Checks the license whether the program should continue.
     * @return boolean - indicating whether to continue with initialization.
     */
    public boolean checkLicenseToOpen() {
        // A failed license check hides the license dialog and returns false, and main then skips
        // opening any project given on the command line.
        if (!pIQLicense.checkLicense())
        {
            pIQLicense.setVisible(false);
            return false;
        } else {
            // A type-0 license without a good local license opens the viewer. Otherwise the frame
            // is only made visible, with the buttons still enabled as they were created.
            if(pIQLicense.getLicenseType() == 0 && !pIQLicense.localLicenseIsGood()){
                openAsViewer();
            } else {
                setVisible(true);
            }
        }
        return true;
    }

    /**
     * Returns the DaltaVioHelp file.
     * @return HelpSet file
     */
    public HelpSet getHelpSet() {     
        // Returns null when the help set cannot be loaded; the constructor then uses an empty
        // HelpSet instead.
        HelpSet hs = null;
        ClassLoader cl = this.getClass().getClassLoader();
        try {
            // The URL is built from the working directory at call time. For example, a working
            // directory of /opt/app gives file:/opt/app/help/ followed by HELP_FILE.
            URL hsURL = new URL("file:"+System.getProperty("user.dir")+File.separatorChar+"help"+File.separatorChar+HELP_FILE);
            hs = new HelpSet(cl, hsURL);
        } catch (Exception ee) {
            FileLogger.getLogger().log(Level.SEVERE, "HelpSet: " + ee.getMessage(), ee);
        }
        return hs;
    }

     /**
      * Builds the same help set URL as getHelpSet, for the plots help broker.
      */
     public HelpSet getHelpSet_Plots() {
        HelpSet hs = null;
        ClassLoader cl = this.getClass().getClassLoader();
        try {
            URL hsURL = new URL("file:"+System.getProperty("user.dir")+File.separatorChar+"help"+File.separatorChar+HELP_FILE);
            hs = new HelpSet(cl, hsURL);
        } catch (Exception ee) {
            FileLogger.getLogger().log(Level.SEVERE, "HelpSet: " + ee.getMessage(), ee);
        }
        return hs;
    }

    /**
     * Builds the same help set URL as getHelpSet, for the hb_PSV broker.
     */
    public HelpSet getHelpSet_PSV() {
        HelpSet hs = null;
        ClassLoader cl = this.getClass().getClassLoader();
        try {
            URL hsURL = new URL("file:"+System.getProperty("user.dir")+File.separatorChar+"help"+File.separatorChar+HELP_FILE);
            hs = new HelpSet(cl, hsURL);
        } catch (Exception ee) {
            FileLogger.getLogger().log(Level.SEVERE, "HelpSet: " + ee.getMessage(), ee);
        }
        return hs;
    }

    /**
     * Checks if the post install actions is ran.
	 * Check if folder _installTemp exists. The existance of this folder demonstrates that the post install actions did not execute properly.
     * @return boolean - indicating whether the post install is ran.
     */
    private boolean checkPostInstall() {
    	// The _installTemp folder is looked up relative to the process working directory, not the
    	// program data folder.
    	File fTemp = new File("." + File.separator + "_installTemp");
        
		try {
			
	        File logFile = new File(getSharedProgramFilesFolder(),"logs");			
			// Fails when _installTemp exists or the logs path is not already canonical. For
			// example, a working directory of /opt/app with folder "piqappdata" gives
			// /opt/app/piqappdata/logs for both paths and passes. A folder of "../data" keeps ".."
			// in the absolute path, so the two differ and startup stops.
			if(fTemp.exists() || !logFile.getAbsolutePath().equals(logFile.getCanonicalPath())){
				return false;
			} else{
				return true;
			}
		} catch (IOException e) {
			//problem, meaning that the post install didn't run properly.
			FileLogger.getLogger().log(Level.SEVERE, "Unable to get canonical path of logs folder.");
			// Failure to resolve the canonical path is handled like an incomplete install, and the
			// constructor then exits.
			return false;
		}
		
    }

    // Deletes all files and subdirectories under dir.
    // Returns true if all deletions were successful.
    // If a deletion fails, the method stops attempting to delete and returns false.
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }
    

	public static String getSharedProgramFilesFolder(){
		
		// The constructor's folder argument wins. The registry value is returned only when no
		// folder argument was set, and it may itself be null if the frame never read the registry.
		return getUserDefinedProgramFilesFolder() == null ? sSharedProgramFilesDir : getUserDefinedProgramFilesFolder();
	}
	
	public void setSharedProgramFilesFolder() {

		// Called by the constructor only when its folder argument is null or empty.
		sSharedProgramFilesDir = WindowsRegistryTools.getSharedWorkingDirectory();
	}

	private static String getUserDefinedProgramFilesFolder() {
		return sManuallysetProgramFilesDir;
	}
	
	private void setUserDefinedProgramFilesFolder(String _sFolderPath) {
		sManuallysetProgramFilesDir = _sFolderPath;
	}
	
    /**
     * Main entry point.
     * @param args
     */
    public static void main(final String args[]) {
    	        
		// The whole startup, including construction and the license check, runs on the event
		// dispatch thread.
		java.awt.EventQueue.invokeLater(
                new Runnable() {
                   public void run() {
                       try {
                           javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
                       } catch (Exception e) {
                          
                       }
                       
                       String fileToRun = null;
                       String userProgramDir = null;
                       if(args.length > 0) {
                    	   for(int i=0; i< args.length; i++){
                    		   // Only an argument of the form app_dir=value sets the folder. For
                    		   // example, "app_dir=D:\data" gives "D:\data", while "app_dir=a=b"
                    		   // splits into three tokens and is ignored.
                    		   if(args[i].startsWith(APP_DIR_PARAM)){
                    			   String[] toks = args[i].split("=");
                    			   if(toks.length == 2){
                    				   userProgramDir = toks[1];
                    			   }
                    			   
                    		   }
                    		   else fileToRun = args[i];
                    	   }	   
                       } 
                       
                       // without an app_dir argument the program data folder is piqappdata
                       String des="piqappdata";
                      // With no usable app_dir argument the folder defaults to "piqappdata", so
                      // the constructor always receives a non-empty value from here.
                      if(userProgramDir == null) userProgramDir=des;
                       
                       ProteoIQGUI pIQ = new ProteoIQGUI(userProgramDir);                       
                       
                       // A project file is loaded only when the license check allows the program
                       // to continue; loadDaltaVioProject still validates it with isProject.
                       if(pIQ.checkLicenseToOpen()){
                           // check if should auto open with the program
                           if(fileToRun != null)
                             pIQ.loadDaltaVioProject(new File(fileToRun));
                       }
                   }
                }
        );
		
        
    }

    /**
     * @return the fCurWorkingDir
     */
    public File getCurWorkingDir() {
        return fCurWorkingDir;
    }

    public void setCurWorkingDir(File _dir){
        this.fCurWorkingDir = _dir;
    }
   
}
