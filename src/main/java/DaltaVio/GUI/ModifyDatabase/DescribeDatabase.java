/*
 * Shows one panel where the user picks an existing sequence database or starts a new one, edits
 * its name, type, description and sequence file, and can delete the selected database. The shared
 * ProteomeUserSettings object is both the source of the database name, position and per-database
 * lists and the place where the current database's fields are written. Choosing a combo entry
 * fills the fields through retrieveDBInfo. Typing a name checks it against all known names. Every
 * edit re-evaluates isInputValid to enable the Next button. update copies the fields back into the
 * settings, and applyUserSettings rebuilds the list, for example after a delete.
 */
package DaltaVio.GUI.ModifyDatabase;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.ProgressBarInd;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DescribeDatabase extends LabelPanel {
    /**
     * dbExist is recomputed on every name edit. isNewFasta becomes true only after a file is
     * chosen in the browser and is reset to false when an existing database is loaded or settings
     * are reapplied; update uses it to decide how to resolve the sequence file path.
     */
    private boolean dbExist, isNewFasta;
    private File seqFilePath;
    /**
     * These hold the last values read by isInputValid (name and sequence file) and by update
     * (description).
     */
    private String strDbName, strDbDescription, strBrowseSeqFile;
    private ProteomeUserSettings proteomeUserSettings;
    private JButton jButton_browseSeqFile;
    private JButton jButton_deleteDB;
    private JCheckBox jCheckBox_yesAnnotations;
    private JCheckBox jCheckBox_yesHyperlinks;
    private JComboBox jComboBox_dbType;
    private JComboBox jComboBox_selectDB;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JTextField jTextField_browseSeqFile;
    private JTextField jTextField_dbDescription;
    private JTextField jTextField_dbName;

    // constructor
    public DescribeDatabase(ProteomeUserSettings _pUserSettings) {
        // initCurDbFields runs before any component exists, and initComponents must finish before
        // applyUserSettings, which writes into those components and reads the current-database
        // fields.
        proteomeUserSettings = _pUserSettings;
        proteomeUserSettings.initCurDbFields();
        initComponents();
        applyUserSettings();
    }

    // build the panel components
    private void initComponents() {                                       
        // instantiate objects;
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jTextField_dbName = new JTextField();
        jComboBox_dbType = new JComboBox();
        jTextField_dbDescription = new JTextField();
        jTextField_browseSeqFile = new JTextField();
        jButton_browseSeqFile = new JButton();
        jLabel5 = new JLabel();
        jComboBox_selectDB = new JComboBox();
        jCheckBox_yesHyperlinks = new JCheckBox();
        jButton_deleteDB = new JButton();
        jCheckBox_yesAnnotations = new JCheckBox();

        // set attributes for objects;
        jLabel1.setFont(new Font("Arial", 0, 12));
        jLabel1.setText("Database Name");

        jLabel2.setFont(new Font("Arial", 0, 12));
        jLabel2.setText("Database Type");

        jLabel3.setFont(new Font("Arial", 0, 12));
        jLabel3.setText("Description");

        // The name field has three listeners: a click re-evaluates Next, a caret update checks the
        // name against existing databases, and a typed key also reloads the selected database's
        // fields when the name is already taken.
        jTextField_dbName.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                jTextField_dbNameMouseClicked(evt);
            }
        });
        jTextField_dbName.addCaretListener(new CaretListener() {
            @Override
			public void caretUpdate(CaretEvent evt) {
                jTextField_dbNameCaretUpdate(evt);
            }
        });
        jTextField_dbName.addKeyListener(new KeyAdapter() {
            @Override
			public void keyTyped(KeyEvent evt) {
                jTextField_dbNameKeyTyped(evt);
            }
        });

        // The item order fixes the type codes passed to retrieveDBInfo and resetFieldValues: 0 is
        // Target, 1 is Decoy and 2 is Concatenated.
        jComboBox_dbType.setModel(new DefaultComboBoxModel(new String[] {"Target", "Decoy", "Concatenated Target + Decoy" }));

        jTextField_dbDescription.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                jTextField_dbDescriptionMouseClicked(evt);
            }
        });

        jButton_browseSeqFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_browseSeqFile.setText("Browse Sequence File");
        jButton_browseSeqFile.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                jButton_browseSeqFileMouseClicked(evt);
            }
        });

        jLabel5.setFont(new Font("Arial", 0, 12));
        jLabel5.setText("Select Database");

        // JComboBox also fires this listener for setSelectedIndex and setSelectedItem calls made
        // in code, so applyUserSettings triggers the same load or reset as a user choice.
        jComboBox_selectDB.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jComboBox_selectDBActionPerformed(evt);
            }
        });

        jCheckBox_yesHyperlinks.setFont(new Font("Arial", 0, 12));
        jCheckBox_yesHyperlinks.setText("Register Hyperlinks");
        jCheckBox_yesHyperlinks.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_yesHyperlinks.setMargin(new Insets(0, 0, 0, 0));
        jCheckBox_yesHyperlinks.setOpaque(false);

        jButton_deleteDB.setText("Delete Database");
        jButton_deleteDB.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                jButton_deleteDBMouseClicked(evt);
            }
        });

        jCheckBox_yesAnnotations.setFont(new Font("Arial", 0, 12));
        jCheckBox_yesAnnotations.setText("Register Functional Annotations");
        jCheckBox_yesAnnotations.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_yesAnnotations.setMargin(new Insets(0, 0, 0, 0));
        jCheckBox_yesAnnotations.setOpaque(false);

        // create layout manager
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

        // define horizontal layout
        // add objects
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel1, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
                            .add(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jButton_browseSeqFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(6, 6, 6)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jTextField_browseSeqFile, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jTextField_dbDescription, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jComboBox_dbType, 0, 339, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jTextField_dbName, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jComboBox_selectDB, 0, 339, Short.MAX_VALUE))
                        .add(23, 23, 23))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jButton_deleteDB, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                        .add(22, 22, 22))
                    .add(layout.createSequentialGroup()
                        .add(jCheckBox_yesAnnotations, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)
                        .add(153, 153, 153))
                    .add(layout.createSequentialGroup()
                        .add(jCheckBox_yesHyperlinks, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(276, Short.MAX_VALUE)))));

        // define vertical layout
        // add objects
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(jComboBox_selectDB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(23, 23, 23)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jTextField_dbName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel2)
                    .add(jComboBox_dbType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
 /* spacing */  .add(23, 23, 23)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel3)
                    .add(jTextField_dbDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
 /* spacing */  .add(21, 21, 21)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton_browseSeqFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jTextField_browseSeqFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
 /* spacing */  .add(30, 30, 30)
                .add(jCheckBox_yesHyperlinks)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jCheckBox_yesAnnotations)
                .add(18, 18, 18)
                .add(jButton_deleteDB, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));
    }

   /**
    * Handles click on database description
    * @param evt
    */
    private void jTextField_dbDescriptionMouseClicked(MouseEvent evt) {                                                       
        // Next stays enabled only while both the name and the sequence file fields are non-empty.
        getNextButton().setEnabled(isInputValid());
    }

   /**
    * Handles click on database name
    * @param evt
    */
    private void jTextField_dbNameMouseClicked(MouseEvent evt) {                                               
		getNextButton().setEnabled(isInputValid());
    }

   /**
    * Handles click on list of available databases
    * @param evt
    */
    private void jComboBox_selectDBActionPerformed(ActionEvent evt) {                                                   
        // Index 0 is the "Create New" entry added first in applyUserSettings. Setting the current
        // database index to -1 makes update treat the sequence path as given rather than inside
        // the shared dbs folder. The sequence field is made read-only, so it can be filled only
        // through the browse button.
        if (jComboBox_selectDB.getSelectedIndex() == 0) { // create new db
            // reset all fields;
            jTextField_dbName.setText("");
            jTextField_dbDescription.setText("");
            jTextField_browseSeqFile.setText("");
            jComboBox_dbType.setSelectedIndex(0);
            jTextField_browseSeqFile.setEditable(false);
            proteomeUserSettings.setCurDbIndex(-1);
            proteomeUserSettings.setCurRuleIndex(-1);
            proteomeUserSettings.setCurRuleDescr("");
            proteomeUserSettings.setCurIdExpRule("");
            proteomeUserSettings.setCurNameExpRule("");
            proteomeUserSettings.setCurDecoyIdentifier("");
            proteomeUserSettings.setUseHyperlink(false);
            proteomeUserSettings.setUseAnnotation(false);
            jButton_deleteDB.setEnabled(false);
            proteomeUserSettings.setIsNewDatabase(true);
            proteomeUserSettings.getCurDBHyperlinkIds().clear();
        }
        else if (jComboBox_selectDB.getSelectedIndex() <= proteomeUserSettings.getUniqueTargetDbNameList().size()) {   // register target db
            String dbName = (String)jComboBox_selectDB.getSelectedItem();
            // The name's index in the unique-name list selects, from the parallel position list,
            // the database's position in the per-database lists that retrieveDBInfo reads.
            int index = proteomeUserSettings.getUniqueTargetDbNameList().indexOf(dbName);
            int pos = proteomeUserSettings.getTargetDbPositionList().get(index);
            retrieveDBInfo(dbName, pos, 0);
        }
        else if (jComboBox_selectDB.getSelectedIndex() <= proteomeUserSettings.getUniqueTargetDbNameList().size() +
            proteomeUserSettings.getUniqueDecoyDbNameList().size()) {   // register decoy db
            String dbName = (String)jComboBox_selectDB.getSelectedItem();
            int index = proteomeUserSettings.getUniqueDecoyDbNameList().indexOf(dbName);
            int pos = proteomeUserSettings.getDecoyDbPositionList().get(index);
            retrieveDBInfo(dbName, pos, 1);
        }
        else {  // register concatenated target-decoy db
            String dbName = (String)jComboBox_selectDB.getSelectedItem();
            int index = proteomeUserSettings.getUniqueConcatenatedDbNameList().indexOf(dbName);
            int pos = proteomeUserSettings.getConcatenatedDbPositionList().get(index);
            retrieveDBInfo(dbName, pos, 2);
        }
        // Both branches leave the hyperlink and annotation flags in the settings (cleared above,
        // or derived in retrieveDBInfo), and the checkboxes are synced from them here.
        jCheckBox_yesHyperlinks.setSelected(proteomeUserSettings.getUseHyperlink());
        jCheckBox_yesAnnotations.setSelected(proteomeUserSettings.getUseAnnotations());
    }

   /**
    * Statements required to open a file browser
    * @param evt
    */
    private void jButton_browseSeqFileMouseClicked(MouseEvent evt) {
        // update passes the chosen sequence file to setTempDir, and that stored setting is where
        // this chooser starts.
        JFileChooser chooser = new JFileChooser(proteomeUserSettings.getTempDir());
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int choice = chooser.showOpenDialog(new JFrame());
        if (choice == JFileChooser.APPROVE_OPTION) {
            seqFilePath = chooser.getSelectedFile();
            jTextField_browseSeqFile.setText(seqFilePath.getPath());
            // Marking the file as new tells update to store this absolute path and flag a new
            // FASTA file instead of resolving the name under the shared dbs folder.
            isNewFasta = true;
        }
        // Next is re-evaluated even when the dialog is cancelled.
        getNextButton().setEnabled(isInputValid());
    }

    private void jButton_deleteDBMouseClicked(MouseEvent evt) {
        // A MouseListener is still called when the button is disabled, so this check makes clicks
        // on a disabled delete button do nothing.
        if (jButton_deleteDB.isEnabled()) {
            // update current db info;
            proteomeUserSettings.setCurDbName(jTextField_dbName.getText().trim());
            proteomeUserSettings.setCurDbType(jComboBox_dbType.getSelectedItem().toString());

            JOptionPane p = new JOptionPane();
            int value = JOptionPane.showConfirmDialog(null, "Do you want to delete this database: " + proteomeUserSettings.getCurDbName() + "?\n", "Information", JOptionPane.YES_NO_OPTION);
            if (value == JOptionPane.YES_OPTION) {
                final ProgressBarInd progressBar = new ProgressBarInd("Deleting database, please wait...");
                progressBar.setVisible(true);
                try {
                    // start process;
                    SwingWorker worker = new SwingWorker() {
                        @Override
						public Object construct() {
                            proteomeUserSettings.removeDatabase();
                            return "done deleting database";
                        }
                        @Override
						public void finished() {
                            proteomeUserSettings.setUseHyperlink(false);
                            proteomeUserSettings.setUseAnnotation(false);
                            applyUserSettings();
                            jComboBox_dbType.setSelectedIndex(0);
                            progressBar.updateProgress();
                        }
                    };
                    worker.start();
                }
                catch (Exception e) {
                    FileLogger.getLogger().log(Level.SEVERE, "Remove database error: " + e.getMessage(), e);
                    JOptionPane.showMessageDialog(null, "Error occured while removing database.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
                }
            }
            // Next is disabled after any click on an enabled delete button, whether the user
            // confirmed or not.
            getNextButton().setEnabled(false);
        }
    }

    /**
     * Runs on every text change or caret move, including the setText calls in retrieveDBInfo and
     * applyUserSettings. The trimmed name is compared case-sensitively with all three name lists,
     * and dbExist ends true if any list matches.
     */
    private void jTextField_dbNameCaretUpdate(CaretEvent evt) {
        //test if db name is already in use;
        dbExist = false;
        for (int i = 0; i < proteomeUserSettings.getUniqueTargetDbNameList().size(); i++) {
            if (jTextField_dbName.getText().trim().equals(proteomeUserSettings.getUniqueTargetDbNameList().get(i))) {
                dbExist = true;
            }
        }
        
        for (int i = 0; i < proteomeUserSettings.getUniqueDecoyDbNameList().size(); i++) {
            if (jTextField_dbName.getText().trim().equals(proteomeUserSettings.getUniqueDecoyDbNameList().get(i))) {
                dbExist = true;
            }
        }
        
        for (int i = 0; i < proteomeUserSettings.getUniqueConcatenatedDbNameList().size(); i++) {
            if (jTextField_dbName.getText().trim().equals(proteomeUserSettings.getUniqueConcatenatedDbNameList().get(i))) {
                dbExist = true;
            }
        }
        // A new non-empty name clears the sequence field, marks the database as new and disables
        // delete. An empty name matches neither branch and changes nothing.
        if (dbExist== false && !jTextField_dbName.getText().trim().equals("")) {
            jTextField_browseSeqFile.setText("");
            jTextField_browseSeqFile.setEditable(false);
            proteomeUserSettings.setIsNewDatabase(true);
            jButton_deleteDB.setEnabled(false);
            getNextButton().setEnabled(isInputValid());
            jCheckBox_yesHyperlinks.setSelected(proteomeUserSettings.getUseHyperlink());
        }
        else if (dbExist) {
            
            // check if the current name is entered ontop of the existing entry of the selected db in combo box.
            if (!jTextField_dbName.getText().trim().equals(jComboBox_selectDB.getSelectedItem())) {
                // show message;
                JOptionPane p = new JOptionPane();
                JOptionPane.showMessageDialog(null, "Error: this database name is in use for an existing database.\nAny changes you make will be applied to the exiting database.\n" +
                    "If you don't want to modify the existing database, please specify\na new database name.\n", "Alert", JOptionPane.ERROR_MESSAGE );
            }
            proteomeUserSettings.setIsNewDatabase(false);
        }
    }

   /**
    * Test if newly-created Database name is unique;
    * @param evt
    */
    private void jTextField_dbNameKeyTyped(KeyEvent evt) {
        //test if db name is already in use;
        dbExist = false;
        for (int i = 0; i < proteomeUserSettings.getUniqueTargetDbNameList().size(); i++) {
            if (jTextField_dbName.getText().trim().equals(proteomeUserSettings.getUniqueTargetDbNameList().get(i))) {
                dbExist = true;
            }
        }
        for (int i = 0; i < proteomeUserSettings.getUniqueDecoyDbNameList().size(); i++) {
            if (jTextField_dbName.getText().trim().equals(proteomeUserSettings.getUniqueDecoyDbNameList().get(i))) {
                dbExist = true;
            }
        }
        for (int i = 0; i < proteomeUserSettings.getUniqueConcatenatedDbNameList().size(); i++) {
            if (jTextField_dbName.getText().trim().equals(proteomeUserSettings.getUniqueConcatenatedDbNameList().get(i))) {
                dbExist = true;
            }
        }
        if (dbExist== false && !jTextField_dbName.getText().trim().equals("")) {
            jTextField_browseSeqFile.setText("");
            jTextField_browseSeqFile.setEditable(false);
            proteomeUserSettings.setIsNewDatabase(true);
            jButton_deleteDB.setEnabled(false);
            getNextButton().setEnabled(isInputValid());
            jCheckBox_yesHyperlinks.setSelected(proteomeUserSettings.getUseHyperlink());
        }
        else if (dbExist) {
            proteomeUserSettings.setIsNewDatabase(false);
            // Fields are reloaded for the database selected in the combo, not for the typed name.
            // Each list containing that name triggers resetFieldValues, and a selection of "Create
            // New" normally matches none of them.
            String dbName = (String)jComboBox_selectDB.getSelectedItem();

            int index = proteomeUserSettings.getUniqueTargetDbNameList().indexOf(dbName);
            if (index >= 0) {
                int pos = proteomeUserSettings.getTargetDbPositionList().get(index);
                resetFieldValues(dbName, pos, 0);
            }

            index = proteomeUserSettings.getUniqueDecoyDbNameList().indexOf(dbName);
            if (index >= 0) {
                int pos = proteomeUserSettings.getDecoyDbPositionList().get(index);
                resetFieldValues(dbName, pos, 1);
            }
            index = proteomeUserSettings.getUniqueConcatenatedDbNameList().indexOf(dbName);
            if (index >= 0) {
                int pos = proteomeUserSettings.getConcatenatedDbPositionList().get(index);
                resetFieldValues(dbName, pos, 2);
            }
            jCheckBox_yesHyperlinks.setSelected(proteomeUserSettings.getUseHyperlink());
        }
    }

    /**
     * _iPos indexes the settings' parallel per-database lists, and _iDbType (0, 1 or 2) selects
     * the type item. For name "human" with prefix "v2", the sequence field shows "human_v2.fasta"
     * and hyperlinks are read from <shared>/dbs/human/human_v2.hlk. Setting the name text fires
     * the caret listener.
     */
    public void retrieveDBInfo(String _strDbName, int _iPos, int _iDbType) {
        proteomeUserSettings.setCurDecoyIdentifier(proteomeUserSettings.getDecoyIdentifierList().get(_iPos));
        String version = proteomeUserSettings.getDbFilePrefixList().get(_iPos);
        String strSeqFileName = _strDbName + "_" + version + ".fasta";
        jTextField_dbName.setText(_strDbName);
        jComboBox_dbType.setSelectedIndex(_iDbType);
        jTextField_dbDescription.setText(proteomeUserSettings.getDbDescriptionList().get(_iPos));
        String localHyperlinkFileName = proteomeUserSettings.getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar 
            + _strDbName + File.separatorChar + _strDbName + "_" + version + ".hlk";

        proteomeUserSettings.readCurDbHyperlinkIds(localHyperlinkFileName);
        // Hyperlinks count as registered only when the .hlk file yields at least one id.
        proteomeUserSettings.setUseHyperlink(proteomeUserSettings.getCurDBHyperlinkIds().size() > 0);
        proteomeUserSettings.setUseAnnotation(proteomeUserSettings.hasProgramAnalaysisIndexForDB(_strDbName));

        jTextField_browseSeqFile.setText(strSeqFileName);
        jTextField_browseSeqFile.setEditable(false);
        proteomeUserSettings.setCurDbIndex(_iPos);
        isNewFasta = false;
        // The stored parse rule id is turned into an int and lowered by one, so id 3 gives rule
        // index 2.
        proteomeUserSettings.setCurRuleIndex(new Integer(proteomeUserSettings.getParseRuleIdList().get(_iPos)).intValue() - 1);
        getNextButton().setEnabled(isInputValid());
        jButton_deleteDB.setEnabled(true);
        proteomeUserSettings.setIsNewDatabase(false);
    }

   /**
    * Helper method to init key fields of DB entries;
    * @param _strDbName
    * @param _iPos
    */
    public void resetFieldValues(String _strDbName, int _iPos, int _iDbType) {
        proteomeUserSettings.setCurDecoyIdentifier(proteomeUserSettings.getDecoyIdentifierList().get(_iPos));
        String version = proteomeUserSettings.getDbFilePrefixList().get(_iPos);
        String strSeqFileName = _strDbName + "_" + version + ".fasta";
        jTextField_dbName.setText(_strDbName);
        jComboBox_dbType.setSelectedIndex(_iDbType);
        jTextField_dbDescription.setText(proteomeUserSettings.getDbDescriptionList().get(_iPos));
        String localHyperlinkFileName = proteomeUserSettings.getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + _strDbName +
            File.separatorChar + _strDbName + "_" + version + ".hlk";
        proteomeUserSettings.readCurDbHyperlinkIds(localHyperlinkFileName);
        proteomeUserSettings.setUseHyperlink(proteomeUserSettings.getCurDBHyperlinkIds().size() > 0);
        proteomeUserSettings.setUseAnnotation(proteomeUserSettings.hasProgramAnalaysisIndexForDB(_strDbName));
        jTextField_browseSeqFile.setText(strSeqFileName);
        jTextField_browseSeqFile.setEditable(false);
        proteomeUserSettings.setCurDbIndex(_iPos);

        getNextButton().setEnabled(isInputValid());
        jButton_deleteDB.setEnabled(true);
    }

   /**
    * Test if specified DB name and seq file is not blank;
    * @return
    */
    @Override
    public boolean isInputValid() {
        boolean returnValue = true;

        strDbName = jTextField_dbName.getText();
        strBrowseSeqFile = jTextField_browseSeqFile.getText();

        if ((strDbName.equals("")) || (strBrowseSeqFile.equals(""))) {
            returnValue = false;
        }
        return returnValue;
    }

   /**
    * Init component values;
    */
    @Override
    public void applyUserSettings() {
        isNewFasta = false;
        
        // This order (Create New, targets, decoys, concatenated) is what the index ranges in
        // jComboBox_selectDBActionPerformed rely on.
        ArrayList dbNames = new ArrayList();
        dbNames.add("Create New");
        dbNames.addAll(proteomeUserSettings.getUniqueTargetDbNameList());
        dbNames.addAll(proteomeUserSettings.getUniqueDecoyDbNameList());
        dbNames.addAll(proteomeUserSettings.getUniqueConcatenatedDbNameList());
        String[]  dbNameList = new String[dbNames.size()];
        dbNames.toArray(dbNameList);
        jComboBox_selectDB.setModel(new DefaultComboBoxModel(dbNameList));

        // With no current database, selecting index 0 fires the combo listener and resets
        // everything to a new database. Otherwise the stored sequence file is shown.
        if (proteomeUserSettings.getCurDbIndex() == -1) {
            jComboBox_selectDB.setSelectedIndex(0);
        }
        else {
            jTextField_browseSeqFile.setText(proteomeUserSettings.getCurSeqFile().toString());
        }

        // assign values;
        jComboBox_selectDB.setSelectedItem(proteomeUserSettings.getCurDbName());
        jComboBox_dbType.setSelectedItem(proteomeUserSettings.getCurDbType());
        jTextField_dbName.setText(proteomeUserSettings.getCurDbName());
        jTextField_dbDescription.setText(proteomeUserSettings.getCurDbDescr());
        jCheckBox_yesHyperlinks.setSelected(proteomeUserSettings.getUseHyperlink());
        jCheckBox_yesAnnotations.setSelected(proteomeUserSettings.getUseAnnotations());
    }

   /**
    * Update user settings from the UI fields;
    */
    @Override
    public void update() {
        // Changing the name drops the annotations selected for the previous database.
        if (!proteomeUserSettings.getCurDbName().equals(jTextField_dbName.getText().trim())) { // clean up previous annotation
            proteomeUserSettings.getCurSelectedAnnotationDescList().clear();
        }
        proteomeUserSettings.setCurDbName(jTextField_dbName.getText().trim());
        proteomeUserSettings.setCurDbType(jComboBox_dbType.getSelectedItem().toString());
        strDbDescription = jTextField_dbDescription.getText().trim();
        // A blank description is stored as "None".
        if (strDbDescription.equals("")) {
            proteomeUserSettings.setCurDbDescr("None");
        }
        else {
            proteomeUserSettings.setCurDbDescr(strDbDescription);
        }
        proteomeUserSettings. setUseHyperlink(jCheckBox_yesHyperlinks.isSelected());
        proteomeUserSettings.setUseAnnotation(jCheckBox_yesAnnotations.isSelected());

        // For an existing database without a newly browsed file, the field holds only a file name
        // such as "human_v2.fasta", which is resolved to <shared>/dbs/<name>/human_v2.fasta.
        // Otherwise the field's text is used as the path and also becomes the chooser's starting
        // point.
        if ((proteomeUserSettings.getCurDbIndex() >= 0) && (isNewFasta == false)) { // preexisting db is used; use the shared program files dbs folder instead
            String strSeqFile = proteomeUserSettings.getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + proteomeUserSettings.getCurDbName() +
                File.separatorChar + jTextField_browseSeqFile.getText().trim();
            proteomeUserSettings.setCurSeqFile(new File(strSeqFile));
        }
        else {
            proteomeUserSettings.setCurSeqFile(new File(jTextField_browseSeqFile.getText().trim()));
            proteomeUserSettings.setIsNewFastaFile(isNewFasta);
            proteomeUserSettings.setTempDir(proteomeUserSettings.getCurSeqFile());
        }
    }

    @Override
    public String getMessage() {
        return "One or more fields are blank, please fill in the missing information.";
    }

    @Override
    public String getName() {
        return "DescribeDatabase";
    }
}
