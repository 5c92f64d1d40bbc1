/*
 * A wizard step for choosing an annotation file for the current analysis and, for tab-delimited
 * files, deciding which file columns feed which metadata fields. applyUserSettings prepares the
 * step from the user settings and either locks it in a read-only "already configured" mode or
 * enables the controls that suit the file format. The Browse handler loads a file and fills the
 * lists. The add, delete and assign handlers then move column names between three shared lists:
 * unassigned columns, selected columns, and metadatum-to-column mappings. update writes the chosen
 * path, format, mappings and header flag into the shared BioAnalysisHeader.
 */
package DaltaVio.GUI.ModifyDatabase.BioAnnotations;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.BioAnalysisHeader;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

/**
 * Each handler changes the shared term lists first, then rebuilds both JList models from them,
 * because the models hold array snapshots and do not track the lists.
 */
public class ConfigureTermsToDB extends LabelPanel {
    private ProteomeUserSettings    pUserSettings;
    private String                  sCurAnnotation;
    private String                  sCurAnalysis;
    BioAnalysisHeader               bioAH;
    
    /**
     * Column headers of the loaded tab-delimited file that are not yet selected or mapped; stays
     * null until such a file is browsed, which is why callers check it for null.
     */
    private ArrayList<String>       alExistingTerms;
    /**
     * Columns moved to the right-hand list that are not yet mapped to a metadatum.
     */
    private ArrayList<String>       alSelectedTerms;
    private ArrayList<String>       alMetadata;
    /**
     * Each entry is built as metadatum + MAPPING_DELIMITER + column, for example "Gene~|~Col3", so
     * a split gives the metadatum at index 0 and the column at index 2.
     */
    private ArrayList<String>       alMetadataMappedToTerms;
    //used as a split regex, "~|~" splits on every '~', so the mapped term ends up at index 2
    public static final String      MAPPING_DELIMITER = "~|~";
    /**
     * Prefix that marks a mapped column row under its metadatum row in the right-hand list;
     * storeSelectedRows and the delete handler use it to tell the two kinds of row apart.
     */
    public static final String      INDENTATION = "   ";
    private int                     iCurSelectedTermsSize;
    private String                  sCurSelectedMetadatum;
    /**
     * Trimmed texts of the rows selected before a model rebuild, so restoreSelectedRows can select
     * rows with the same text afterwards.
     */
    private ArrayList<String>       alHighlightedItems;
    /**
     * Records which list was pressed last, so a press clears the other list's selection only when
     * the user switches lists.
     */
    private boolean                 bLastClickWasExisting;
    
    
    /**
     * Absolute path of the chosen file, or the stored index path when the analysis was configured
     * before; empty until one of these is set.
     */
    String seqFilePath;
    /**
     * True while the GOA format is selected; it is set only by setTxtFileComponentsEnabled, as the
     * inverse of its argument.
     */
    private boolean                 bNotTDF;
    //for GOA files
    private boolean                 bNotTDFLoaded;
    //true if this database/annotation has already been configured
    private boolean                 bPrevAnalysis;
    //final fields
    private final String            NON_TDF_JLIST_TEXT = "Mapping Automatic";
    /**
     * Texts shown on the bottom row of both lists in place of real terms, for the GOA mode and for
     * the already-configured mode.
     */
    private final String            PREV_LOADED_JLIST_TEXT = "Annotations Loaded";

    
    /**
     * Creates new form ConfigureTermsToDB
     */
    public ConfigureTermsToDB(ProteomeUserSettings _pUserSettings) {
        // The widgets are built before the term lists exist, but no handler runs during
        // construction, because initComponents sets the format model before it adds the format
        // listener.
        initComponents();
        
        seqFilePath = "";
        pUserSettings = _pUserSettings;
        // Left null rather than empty, so that "no file loaded yet" can be told apart from "every
        // column has been moved".
        alExistingTerms = null;
        alSelectedTerms = new ArrayList<String>();
        alMetadataMappedToTerms = new ArrayList<String>();
        alMetadata = null;
        alHighlightedItems = new ArrayList<String>();
        
        bLastClickWasExisting = false;
        bPrevAnalysis = false;
        bNotTDFLoaded = false;
        bNotTDF = false;
    }

    /**
     * Builds every widget and the GroupLayout; each listener only forwards to a private handler in
     * this class, so all behaviour lives in those handlers.
     */
    private void initComponents() {

        jLabelAnalysisName = new JLabel();
        jLabelFileFormat = new JLabel();
        jTextFieldDBName = new JTextField();
        jComboBoxFileFormat = new JComboBox<>();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jTextFieldPath = new JTextField();
        jLabelPath1 = new JLabel();
        jButtonBrowse = new JButton();
        jLabel1 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jList_existingTerms = new JList<>();
        jScrollPane2 = new JScrollPane();
        jList_selectedTerms = new JList<>();
        jButton_add2right = new JButton();
        jButton_del2left = new JButton();
        jComboBox_MetaData = new JComboBox<>();
        jButton_Assign = new JButton();
        jCheckBoxHasHeader = new JCheckBox();
        jPanel2 = new JPanel();
        jCheckBox1 = new JCheckBox();
        jLabel2 = new JLabel();

        jLabelAnalysisName.setText("Database Name:");

        jLabelFileFormat.setText("File Format:");

        // Placeholder items; configureTerms replaces them with the formats allowed for the
        // analysis.
        jComboBoxFileFormat.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // Each format change runs updateComponentsForFileType, which resets the GOA flag and
        // rebuilds both lists.
        jComboBoxFileFormat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxFileFormatActionPerformed(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("Columns in File");

        jLabel6.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setText("Terms Assigned to Columns");

        jLabelPath1.setText("Path to analysis file: ");

        jButtonBrowse.setText("Browse");
        jButtonBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonBrowseActionPerformed(evt);
            }
        });

        
        jLabel1.setFont(new Font("Arial", 0, 12));
        jLabel1.setText("Terms to Assign:");
        
        // A press handler rather than a selection listener: it only clears the other list, so at
        // most one list keeps a selection between clicks.
        jList_existingTerms.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jList_existingTermsMousePressed(evt);
            }
        });
        jScrollPane3.setViewportView(jList_existingTerms);
        
        // The right-hand list allows a single row, so delete and assign act on exactly one row.
        // The left-hand list keeps the JList default of multiple selection, and add moves every
        // highlighted column at once.
        jList_selectedTerms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList_selectedTerms.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jList_selectedTermsMousePressed(evt);
            }
        });
        jScrollPane2.setViewportView(jList_selectedTerms);

        jButton_add2right.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_add2right.setText("Add --->");
        // The three list buttons start disabled and are enabled only once a tab-delimited file has
        // filled the lists.
        jButton_add2right.setEnabled(false);
        // These buttons use mouse listeners, which do not follow the enabled state the way action
        // listeners do, so each handler checks isEnabled itself.
        jButton_add2right.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton_add2rightMouseClicked(evt);
            }
        });
        
        jButton_del2left.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_del2left.setText("<--- Del");
        jButton_del2left.setEnabled(false);
        jButton_del2left.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton_del2leftMouseClicked(evt);
            }
        });

        jButton_Assign.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_Assign.setText("Assign Term to Metadata");
        jButton_Assign.setBorder(BorderFactory.createBevelBorder(0));
        jButton_Assign.setEnabled(false);
        jButton_Assign.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_AssignActionPerformed(evt);
            }
        });
        
        jCheckBoxHasHeader.setText("First row contains column headers");
        jCheckBoxHasHeader.setOpaque(false);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setOpaque(false);

        jCheckBox1.setForeground(new java.awt.Color(0, 0, 255));
        // Starts checked; only unchecking does anything, and it leaves the already-configured
        // mode.
        jCheckBox1.setSelected(true);
        jCheckBox1.setText("Uncheck to reconfigure the annotations in this analysis");
        jCheckBox1.setFocusPainted(false);
        jCheckBox1.setOpaque(false);
        jCheckBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel2.setForeground(new java.awt.Color(0, 0, 255));
        jLabel2.setText("Analysis already configured. ");

        // jPanel2 holds the "already configured" notice and its checkbox; applyUserSettings makes
        // it visible only for an analysis that has been configured before.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jCheckBox1, GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jCheckBox1)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelPath1, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldPath, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonBrowse)
                .addGap(11, 11, 11))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelAnalysisName, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelFileFormat, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxHasHeader)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jTextFieldDBName, GroupLayout.Alignment.LEADING)
                        .addComponent(jComboBoxFileFormat, GroupLayout.Alignment.LEADING, 0, 251, Short.MAX_VALUE)))
                .addGap(175, 175, 175))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(9, 9, 9)
                .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
                .addGap(128, 128, 128)
                .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jButton_del2left, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButton_add2right, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)))
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jComboBox_MetaData, 0, 222, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
                    .addComponent(jButton_Assign, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAnalysisName)
                    .addComponent(jTextFieldDBName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxFileFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelFileFormat))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxHasHeader)
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonBrowse)
                    .addComponent(jLabelPath1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addComponent(jButton_add2right, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addGap(33, 33, 33)
                        .addComponent(jButton_del2left, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 41, Short.MAX_VALUE))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE)
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBox_MetaData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton_Assign, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

    /**
     * Picks the allowed formats from the analysis name. "GO" gets the GOA format plus
     * tab-delimited, and any other name gets tab-delimited only. The first item in the array
     * becomes the selection, so a GO analysis starts in GOA mode.
     */
    public void configureTerms(String _sCurAnalysis){
        sCurAnalysis = _sCurAnalysis;
        // Overwrites whatever name the field held before with the analysis name.
        jTextFieldDBName.setText(sCurAnalysis);
        
        String[] sItems;
                
        if(sCurAnalysis.equals("GO")){
            sItems = new String[] {"GO annotation format (.goa)", "Tab-delimited (.txt)"};
        }
        else{
            sItems = new String[] {"Tab-delimited (.txt)"};
        }
            
        jComboBoxFileFormat.setModel(
            new DefaultComboBoxModel<>(sItems));

    }



    /**
     * Turns the tab-delimited controls on or off, and also sets the GOA flag, so callers must run
     * it before rebuilding the list models. When enabling, the list buttons are recomputed from
     * the lists rather than all switched on; for example, with nothing selected yet, Assign stays
     * disabled.
     */
    private void setTxtFileComponentsEnabled(boolean _bVal){
        jLabel5.setEnabled(_bVal);
        jLabel6.setEnabled(_bVal);
        jList_existingTerms.setEnabled(_bVal);
        jList_selectedTerms.setEnabled(_bVal);
        jButton_Assign.setEnabled(_bVal);
        jButton_add2right.setEnabled(_bVal);
        jButton_del2left.setEnabled(_bVal);
        jLabel1.setEnabled(_bVal);
        jComboBox_MetaData.setEnabled(_bVal);
        bNotTDF = !_bVal;
        jCheckBoxHasHeader.setEnabled(_bVal);
        
        // A GOA file has no header row option, so the box is cleared as well as disabled.
        if(!_bVal){
            jCheckBoxHasHeader.setSelected(false);
        }
        if(_bVal){
            jButton_del2left.setEnabled(alSelectedTerms.size() > 0 || alMetadataMappedToTerms.size() > 0);
            // The null check covers the case where no tab-delimited file has been loaded yet.
            jButton_add2right.setEnabled(alExistingTerms != null && alExistingTerms.size() > 0);
            jButton_Assign.setEnabled(alSelectedTerms.size() > 0);
        }
    }


    /**
     * Rebuilds the left-hand list. It shows a placeholder in the GOA or already-configured mode, a
     * snapshot of the unassigned columns when there are any, and otherwise an empty model.
     */
    private void setExistingTermTableModel(){
        if(bPrevAnalysis || bNotTDF){
            // Five rows with the first four null, so the message shows on the bottom row under
            // four blank rows.
            final String[] tempList = new String[5];
            for(int i = 0; i < (tempList.length - 1); i++){
                tempList[i] = null;
            }
            
            // When both flags are set, the GOA message wins.
            if(bNotTDF){
                tempList[tempList.length - 1] = NON_TDF_JLIST_TEXT;
            }
            else{
                tempList[tempList.length - 1] = PREV_LOADED_JLIST_TEXT;
            }

            jList_existingTerms.setModel(new javax.swing.AbstractListModel() {

                @Override
                public int getSize() {
                    return tempList.length;
                }
                @Override
                public Object getElementAt(int i) {
                    return tempList[i];
                }
            });
        }
        else if(alExistingTerms != null && alExistingTerms.size() > 0){
            // The array is a copy, so later changes to alExistingTerms appear only after this
            // method runs again.
            final String[] tempList = new String[alExistingTerms.size()];
            for(int i = 0; i < alExistingTerms.size(); i++){
                tempList[i] = alExistingTerms.get(i);
            }
            jList_existingTerms.setModel(new javax.swing.AbstractListModel() {

                @Override
                public int getSize() {
                    return tempList.length;
                }

                @Override
                public Object getElementAt(int i) {
                    return tempList[i];
                }
            });
        }
        else{
            jList_existingTerms.setModel(new DefaultListModel<>());
        }
    }
    
    
    
    /**
     * Next is always enabled for a previously configured analysis. For a GOA file, Next depends on
     * the file test passing. For a tab-delimited file, Next needs at least one selected term or
     * one term mapped to a metadatum.
     */
    private void setButtonsEnabled(){
        // Directly after a rebuild, these enablement rules give the states described above.
        if(bPrevAnalysis){
            getNextButton().setEnabled(true);
        }
        else if(bNotTDF){
            getNextButton().setEnabled(bNotTDFLoaded);
        }
        else{
            // Only the tab-delimited branch updates the list buttons; the other branches leave
            // them as setTxtFileComponentsEnabled or setAllEnabled last set them.
            jButton_del2left.setEnabled(alSelectedTerms.size() > 0 || alMetadataMappedToTerms.size() > 0);
            jButton_add2right.setEnabled(alExistingTerms.size() > 0);
            jButton_Assign.setEnabled(alSelectedTerms.size() > 0);
            getNextButton().setEnabled(alSelectedTerms.size() > 0 || alMetadataMappedToTerms.size() > 0);
        }
    }
    
        
        
    /**
     * Rebuilds the right-hand list from the shared lists. Unmapped selected columns come first.
     * Each mapping then adds two rows: the metadatum, and below it the indented column.
     */
    private void setSelectedTermTableModel(){
        if(bPrevAnalysis || bNotTDF){
            final String[] tempList = new String[5];
            for(int i = 0; i < (tempList.length - 1); i++){
                tempList[i] = null;
            }
            
            if(bNotTDF){
                tempList[tempList.length - 1] = NON_TDF_JLIST_TEXT;
            }
            else{
                tempList[tempList.length - 1] = PREV_LOADED_JLIST_TEXT;
            }

            jList_selectedTerms.setModel(new javax.swing.AbstractListModel() {

                @Override
                public int getSize() {
                    return tempList.length;
                }

                @Override
                public Object getElementAt(int i) {
                    return tempList[i];
                }
            });
        }
        else if(alSelectedTerms != null && (alSelectedTerms.size() > 0 || alMetadataMappedToTerms.size() > 0)){
            // One row for each selected column plus two for each mapping. With selected ["Score"]
            // and mappings ["Gene~|~Col3"], the size is 1 + 1*2 = 3, and the rows are "Score",
            // "Gene", "   Col3".
            final String[] tempList = new String[alSelectedTerms.size() + alMetadataMappedToTerms.size() * 2];
            int iInx = 0;
            for(int i = 0; i < alSelectedTerms.size(); i++){
                tempList[iInx++] = alSelectedTerms.get(i);
            }
            for(int i = 0; i < alMetadataMappedToTerms.size(); i++){
                // "Gene~|~Col3" splits into ["Gene", "|", "Col3"], so index 0 is the metadatum and
                // index 2 is the column.
                String[] sToks = alMetadataMappedToTerms.get(i).split(MAPPING_DELIMITER);
                tempList[iInx++] = sToks[0];
                tempList[iInx++] = new StringBuilder(INDENTATION).append(sToks[2]).toString();
            }
            jList_selectedTerms.setModel(new javax.swing.AbstractListModel() {

                @Override
                public int getSize() {
                    return tempList.length;
                }

                @Override
                public Object getElementAt(int i) {
                    return tempList[i];
                }
            });
        }
        else{
            jList_selectedTerms.setModel(new DefaultListModel<>());
        }
    }
    
    
    
  /*************************************************************
    * Name: isMetadatum
    * Parameters: value
    * Return Type: boolean
    * Description: determines if the string is a metadatum, false otherwise
    **************************************************************/
    private boolean isMetadatum(String _sVal){
        // A linear, case-sensitive exact match against every entry of METADATA_DB.
        for(int i = 0; i < BioAnalysisHeader.METADATA_DB.length; i++){
            if(_sVal.equals(BioAnalysisHeader.METADATA_DB[i])){
                return true;
            }
        }
        return false;
    }
    
    

    /**
     * Saves the highlighted rows by trimmed text before a rebuild. From the right-hand list it
     * keeps only plain selected columns and indented mapped columns, so a highlighted metadatum
     * row is not selected again afterwards.
     */
    private void storeSelectedRows(){
        alHighlightedItems.clear();
        
        for(int i = 0; i < jList_existingTerms.getSelectedValues().length; i++){
            String sVal = jList_existingTerms.getSelectedValues()[i].toString();
            alHighlightedItems.add(sVal.trim());
        }
        
        for(int i = 0; i < jList_selectedTerms.getSelectedValues().length; i++){
            String sVal = jList_selectedTerms.getSelectedValues()[i].toString();
            if(alSelectedTerms.contains(sVal)){
                alHighlightedItems.add(sVal.trim());
            }
            else if(sVal.startsWith(INDENTATION)){
                alHighlightedItems.add(sVal.trim());
            }
        }
    }
    
    
    /**
     * Selects again, in both lists, every row whose trimmed text was saved. A column moved from
     * left to right therefore stays highlighted in its new list, and rows with the same text are
     * all selected.
     */
    private void restoreSelectedRows(){
        for(int i = 0; i < jList_existingTerms.getModel().getSize(); i++){
            String sVal = jList_existingTerms.getModel().getElementAt(i).toString().trim();
            if(alHighlightedItems.contains(sVal)){
                jList_existingTerms.addSelectionInterval(i,i);
            }
        }
        for(int i = 0; i < jList_selectedTerms.getModel().getSize(); i++){
            String sVal = jList_selectedTerms.getModel().getElementAt(i).toString().trim();
            if(alHighlightedItems.contains(sVal)){
                jList_selectedTerms.addSelectionInterval(i,i);
            }
        }
    }
    
    
    /*************************************************************
    * Name: getTermMappedToMetadata
    * Parameters: _sVal
    * Return Type: int
    * Description: determine if the _sVal is mapped to a value, and returns it, o/w returns -1.
    **************************************************************/
    private int getTermMappedToMetadata(String _sVal){
        // Returns the index of the first mapping that starts with the value as its metadatum or
        // ends with it as its column, or -1 if there is none. For ["Gene~|~Col3"], both "Gene" and
        // "Col3" give 0, and "Col" gives -1 because the delimiter is part of the match.
        for(int i = 0; i < alMetadataMappedToTerms.size(); i++){
            if(alMetadataMappedToTerms.get(i).startsWith(_sVal + MAPPING_DELIMITER) || 
                    alMetadataMappedToTerms.get(i).endsWith(MAPPING_DELIMITER + _sVal)){
                return i;
            }
        }
        return -1;
    }
    
    
    
    /**
     * Clears all three term lists before the dialog opens, so they stay cleared even if the user
     * cancels.
     */
    private void jButtonBrowseActionPerformed(ActionEvent evt) {
        //open JFileChooser to access the analysis file
        if(alExistingTerms != null){
            alExistingTerms.clear();
        }
        if(alSelectedTerms != null){
            alSelectedTerms.clear();
        }
        if(alMetadataMappedToTerms != null){
            alMetadataMappedToTerms.clear();
        }
        
        // Starts in the user's temporary directory; the parent directory of an accepted file is
        // saved back into the settings at the end.
        JFileChooser chooser = new JFileChooser( pUserSettings.getTempDir() );
        chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
                
        // The filter follows the format text; any format other than tab-delimited gets the GOA
        // filter.
        if(((String)jComboBoxFileFormat.getSelectedItem()).equals("Tab-delimited (.txt)")){
            chooser.setFileFilter(new TXTFileFilter());
        }
        else{
            chooser.setFileFilter(new GOAFileFilter());
        }
        
        int c = chooser.showOpenDialog( new JFrame() );
        if(c == JFileChooser.APPROVE_OPTION){
            seqFilePath = chooser.getSelectedFile().getAbsolutePath();
            jTextFieldPath.setText(seqFilePath);
            //now add the tokens to combo box. and the mapping section.
            jComboBox_MetaData.setModel(new DefaultComboBoxModel<>(BioAnalysisHeader.METADATA_DB));
            
            if(((String)jComboBoxFileFormat.getSelectedItem()).equals("Tab-delimited (.txt)")){
                // Replaces the column list with the headers of the new file, then rebuilds both
                // lists and the buttons from it.
                alExistingTerms = BioAnalysisHeader.getColumnHeaderFromTDF(seqFilePath,false);
                alSelectedTerms.clear();
                setExistingTermTableModel();
                setSelectedTermTableModel();
                setButtonsEnabled();
            }
            else if(((String)jComboBoxFileFormat.getSelectedItem()).equals("GO annotation format (.goa)")){
                // Reset before the test, so the flag reflects only the file just chosen.
                bNotTDFLoaded = false;

                // Reuses the header that applyUserSettings fetched, and fetches the GO header only
                // when none is set.
                if(bioAH == null){
                    bioAH = BioAnalysisHeader.getGOAnalysisHeaderObject();
                }
                bNotTDFLoaded = bioAH.testGO_GOAFile(seqFilePath);
                System.out.println(new StringBuilder("Result of test of GOA file: ").append(bNotTDFLoaded).toString());
            }
            
            pUserSettings.setTempDir(chooser.getSelectedFile().getParentFile());
        }
    }


    
    /**
     * Clears the right-hand selection only when the user moves over from that list.
     */
    private void jList_existingTermsMousePressed(MouseEvent evt) {
        if(!bLastClickWasExisting){
            jList_selectedTerms.clearSelection();
        }
        bLastClickWasExisting = true;
    }
    
    
    
    /**
     * The mirror of the left-hand handler: it clears the left-hand selection only when the user
     * moves over from that list.
     */
    private void jList_selectedTermsMousePressed(MouseEvent evt) {
        if(bLastClickWasExisting){
            jList_existingTerms.clearSelection();
        }
        bLastClickWasExisting = false;
    }
    
    
    
    /**
     * Moves every highlighted left-hand column into the selected list by value, then rebuilds the
     * lists and the buttons and highlights the moved rows again in their new place.
     */
    private void jButton_add2rightMouseClicked(MouseEvent evt) {
        if(jButton_add2right.isEnabled()){
            storeSelectedRows();

            String strTemp;
            int index, i;
            for(i = 0; i < jList_existingTerms.getSelectedIndices().length; i++){
                index = jList_existingTerms.getSelectedIndices()[i];
                strTemp = jList_existingTerms.getSelectedValues()[i].toString();
                // remove(Object) drops the first equal string, so a duplicate header name moves
                // one copy per highlighted row.
                alExistingTerms.remove(strTemp);
                alSelectedTerms.add(strTemp);
            }
            setExistingTermTableModel();
            setSelectedTermTableModel();
            setButtonsEnabled();
            //need to restore previous selection
            restoreSelectedRows();
            // The restored highlight is now in the right-hand list, so the flag is set to match
            // it.
            bLastClickWasExisting = false;
        }
    }



    /**
     * Moves the single highlighted right-hand row back one step. With mapping "Gene~|~Col3",
     * deleting the row "Gene" removes the mapping and puts Col3 back among the selected columns,
     * while deleting "   Col3" removes it and returns Col3 to the unassigned columns. A plain
     * selected column goes straight back to the unassigned list.
     */
    private void jButton_del2leftMouseClicked(MouseEvent evt) {
        if(jButton_del2left.isEnabled()){
            storeSelectedRows();

            int index = jList_selectedTerms.getSelectedIndex();
            if(index >= 0){
                String strTemp = jList_selectedTerms.getSelectedValue().toString().trim();
                //move item from selected table back to existing
                //check if what is selected is mapped
                int iPrevInx = getTermMappedToMetadata(strTemp);
                if(iPrevInx != -1){
                    String sPrev = alMetadataMappedToTerms.get(iPrevInx);
                    String[] sToks = sPrev.split(MAPPING_DELIMITER);
                    alMetadataMappedToTerms.remove(iPrevInx);
                    // The untrimmed value is checked here, because only the indentation tells a
                    // mapped column row from its metadatum row.
                    if(jList_selectedTerms.getSelectedValue().toString().startsWith(INDENTATION)){
                        alExistingTerms.add(sToks[2]);
                    }
                    else{
                        alSelectedTerms.add(sToks[2]);
                    }
                }
                else{
                    alSelectedTerms.remove(strTemp);
                    alExistingTerms.add(strTemp);
                }
                setExistingTermTableModel();
                setSelectedTermTableModel();
            }
            setButtonsEnabled();
            //need to restore previous selection
            restoreSelectedRows();
            // Most rows moved by this handler land in the left-hand list, so the flag is set to
            // match.
            bLastClickWasExisting = true;
        }
    }
    
    
    
    /**
     * Maps the highlighted right-hand column to the metadatum chosen in the combo box. Each
     * metadatum and each column takes part in at most one mapping, so any old mapping of either
     * one is removed first, and a metadatum's old column goes back to the selected columns.
     */
    private void jButton_AssignActionPerformed(ActionEvent evt) {
        if(jButton_Assign.isEnabled()){
            storeSelectedRows();
            // The earlier storeSelectedRows call has no effect when nothing is highlighted.
            if(jList_selectedTerms.getSelectedValue() == null){
                return;
            }
            String sSelectedItem = jList_selectedTerms.getSelectedValue().toString().trim();
            String sSelectedMetadatum = jComboBox_MetaData.getSelectedItem().toString();
            // A highlighted metadatum row cannot itself be mapped, so the handler stops here.
            if(isMetadatum(sSelectedItem)){
                return;
            }
            //check to see if this items or the metadatum has mapping
            int iPrevItemMapping, iPrevMetadataMapping;
            iPrevItemMapping = getTermMappedToMetadata(sSelectedItem);
            iPrevMetadataMapping = getTermMappedToMetadata(sSelectedMetadatum);

            //there is no mapping, just map
            if(iPrevItemMapping == -1 && iPrevMetadataMapping == -1){
                String sMappedValue = new StringBuilder(sSelectedMetadatum).append(MAPPING_DELIMITER).append(sSelectedItem).toString();
                alMetadataMappedToTerms.add(sMappedValue);
                alSelectedTerms.remove(sSelectedItem);
            }
            else if(iPrevItemMapping == -1){ //only the selected metadatum is mapped to a different value
                //remove the metadatum's previous mapping and return its term to the selected terms
                String sPrev = alMetadataMappedToTerms.get(iPrevMetadataMapping);
                String[] sToks = sPrev.split(MAPPING_DELIMITER);
                alSelectedTerms.add(sToks[2]);
                alMetadataMappedToTerms.remove(iPrevMetadataMapping);
                //now add the mapping
                String sMappedValue = new StringBuilder(sSelectedMetadatum).append(MAPPING_DELIMITER).append(sSelectedItem).toString();
                alMetadataMappedToTerms.add(sMappedValue);
                alSelectedTerms.remove(sSelectedItem);
            }
            else if(iPrevMetadataMapping == -1){ //the item only is mapped so remove the mapping
                alMetadataMappedToTerms.remove(iPrevItemMapping);
                //now add the mapping
                String sMappedValue = new StringBuilder(sSelectedMetadatum).append(MAPPING_DELIMITER).append(sSelectedItem).toString();
                alMetadataMappedToTerms.add(sMappedValue);
                alSelectedTerms.remove(sSelectedItem);
            }
            else{ //they both have different mapping
                // The column and the metadatum are already mapped to each other.
                if(iPrevItemMapping == iPrevMetadataMapping){
                    //no change in mapping
                    return;
                }
                //remove the metadatum's previous mapping and return its term to the selected terms
                String sPrev = alMetadataMappedToTerms.get(iPrevMetadataMapping);
                String[] sToks = sPrev.split(MAPPING_DELIMITER);
                alSelectedTerms.add(sToks[2]);
                //finally remove the mapping for each, higher index first so the lower one stays valid
                alMetadataMappedToTerms.remove(Math.max(iPrevMetadataMapping, iPrevItemMapping));
                alMetadataMappedToTerms.remove(Math.min(iPrevMetadataMapping, iPrevItemMapping));
                String sMappedValue = new StringBuilder(sSelectedMetadatum).append(MAPPING_DELIMITER).append(sSelectedItem).toString();
                alMetadataMappedToTerms.add(sMappedValue);
                alSelectedTerms.remove(sSelectedItem);
            }

            // Assign never touches the unassigned columns, so only the right-hand list is rebuilt.
            setSelectedTermTableModel();
            restoreSelectedRows();
        }
    }

    /**
     * Sets the GOA flag and control states from the selected format, then rebuilds both lists. The
     * order matters because the list models read that flag.
     */
    private void updateComponentsForFileType(){
        if(((String)jComboBoxFileFormat.getSelectedItem()).equals("GO annotation format (.goa)")){
            setTxtFileComponentsEnabled(false);
        }
        else{//enable for tab- delimited
            setTxtFileComponentsEnabled(true);
        }
        //it is possible that the original loading was successful, 
        //but then the user decided to change to another file format
        setExistingTermTableModel();
        setSelectedTermTableModel();
    }



    private void jComboBoxFileFormatActionPerformed(ActionEvent evt) {
        updateComponentsForFileType();
    }


    /**
     * Unchecking leaves the read-only mode. It enables every control, hides the notice, clears the
     * path so isInputValid fails until a new file is browsed, and then lets
     * updateComponentsForFileType set the list controls for the current format.
     */
    private void jCheckBox1ActionPerformed(ActionEvent evt) {
        if(!jCheckBox1.isSelected()){
            //leave the previously-configured mode
            setAllEnabled(true);
            jPanel2.setVisible(false);
            jTextFieldPath.setText("");
            bPrevAnalysis = false;
            updateComponentsForFileType();
            setExistingTermTableModel();
            setSelectedTermTableModel();
            //also need to make sure next is false
            getNextButton().setEnabled(false);
        }
    }
    
    
    @Override
    public boolean isInputValid(){
        // An analysis configured before passes without checks; otherwise both the name and the
        // path must be non-empty.
        if(!bPrevAnalysis){
            if( jTextFieldDBName.getText().toString().equals("") || 
                    jTextFieldPath.getText().toString().equals("") ){
                return false;
            }
        }
        return true;
    }
    
    /*************************************************************
    * Name: setAllEnabled
    * Parameters: bVal - flag used to set enabling
    * Return Type: void
    * Description: used for loading a previous analysis
    **************************************************************/
    private void setAllEnabled(boolean _bVal){
        // Only direct children of this panel are switched, so the children of jPanel2 and the two
        // lists inside their scroll panes need separate calls.
        int iNumComp = getComponentCount();
        
        for(int i = 0; i < iNumComp; i++){
            getComponent(i).setEnabled(_bVal);
        }
        //the lists sit inside scroll panes, so set them directly
        jList_existingTerms.setEnabled(_bVal);
        jList_selectedTerms.setEnabled(_bVal);
    }
    
    
    @Override
    public void applyUserSettings(){
        // configureTerms runs next and replaces this text with the analysis name.
        jTextFieldDBName.setText(pUserSettings.getCurDbName());
        bioAH = pUserSettings.getCurBioAnnotationHeader();
        configureTerms(bioAH.getAnalysisName());
        
        //check whether this analysis is already configured for the database
        if(pUserSettings.hasTempProgramAnalaysisIndexForDB(pUserSettings.getCurDbName(), bioAH.getAnalysisName()) && 
                                                            bioAH.getAnalysisFileFormat() != null && 
                                                            !bioAH.getAnalysisFileFormat().equals("")){
            //set previous settings - already set analysis terms
            jComboBoxFileFormat.setSelectedItem(bioAH.getAnalysisFileFormat());
            seqFilePath = bioAH.getPathToAnalysisIndex();
            jTextFieldPath.setText(seqFilePath);
                    
            // Set before the rebuilds, so both lists show the "Annotations Loaded" placeholder.
            bPrevAnalysis = true;
            setExistingTermTableModel();
            setSelectedTermTableModel();

            // Everything is disabled, and then only the notice panel's own children are enabled
            // again, so its checkbox stays usable for leaving this mode.
            setAllEnabled(false);
            jPanel2.setVisible(true);
            for(int i = 0; i < jPanel2.getComponentCount(); i++){
                jPanel2.getComponent(i).setEnabled(true);
            }
            getNextButton().setEnabled(true);

        }
        else{
            jPanel2.setVisible(false);
            // A new analysis starts from the current format's control state and lists.
            updateComponentsForFileType();
        }
    }
    
    
    /**
     * The path is always stored. The database name, format, mappings and header flag are written
     * only for a new configuration; a GOA file that passed its test stops after the format. Each
     * mapping becomes one call, so "Gene~|~Col3" gives addAnalysisTerm("Gene", "Col3").
     */
    @Override
    public void update(){
        //update bioAH from the selected elements
        bioAH.setPathToTempAnalysisFile(seqFilePath);
        
        if(!bPrevAnalysis){
            bioAH.setSeqDBName(pUserSettings.getCurDbName());
            //file format
            bioAH.setAnalysisFileFormat((String)jComboBoxFileFormat.getSelectedItem());
            
            //a loaded GOA file needs no term mapping
            if(bNotTDF && bNotTDFLoaded){
                return;
            }
            
            for(int i = 0; i < alMetadataMappedToTerms.size(); i++){
                String[] sToks = alMetadataMappedToTerms.get(i).split(MAPPING_DELIMITER);
                bioAH.addAnalysisTerm(sToks[0],sToks[2]);
            }
            bioAH.setAnalysisTDFHasHeader(jCheckBoxHasHeader.isSelected());
            //bioAH should now be set
        }
    }
    
    @Override
    public String getMessage(){
        // The text for the case where isInputValid returns false for a blank name or path.
        return "One or more fields are blank, please fill in the missing information.";
    }
    
    @Override
    public String getName(){
        // Overrides Component.getName, so this returns the fixed string even if setName is called.
        return "ConfigureTermsToDB";
    }
    
    // Variables declaration                     
    private JButton jButtonBrowse;
    private JButton jButton_Assign;
    private JButton jButton_add2right;
    private JButton jButton_del2left;
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBoxHasHeader;
    private JComboBox jComboBoxFileFormat;
    private JComboBox jComboBox_MetaData;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelAnalysisName;
    private JLabel jLabelFileFormat;
    private JLabel jLabelPath1;
    private JList jList_existingTerms;
    private JList jList_selectedTerms;
    private JPanel jPanel2;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTextField jTextFieldDBName;
    private JTextField jTextFieldPath;
    // End of variables declaration   

    private class TXTFileFilter extends FileFilter {

        public TXTFileFilter(){
        
        }
        
        /**
         * Directories are accepted so the user can move through folders. A file passes only when
         * its extension, lowercased, is exactly "txt": "data.TXT" passes, while ".txt" and "data."
         * give no extension and fail.
         */
        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            String extension = getExtension(f);
            if (extension != null) {
                if (extension.equals("txt")) {
                        return true;
                } else {
                    return false;
                }
            }

            return false;
        }

        /**
         * Returns the text after the last dot, lowercased. It returns null when there is no dot,
         * when the dot is the first character, or when the dot is the last character.
         */
        private String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            int i = s.lastIndexOf(".");

            if (i > 0 && i < s.length() - 1) {
                ext = s.substring(i + 1).toLowerCase();
            }
            return ext;
        }

        @Override
        public String getDescription() {
                return "Just txt files";
        }
    }
    
    
    /**
     * Works like the text filter, except that it accepts any extension that contains "goa", so
     * "x.goa_human" passes.
     */
    private class GOAFileFilter extends FileFilter {

        public GOAFileFilter(){
        
        }
        
        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            String extension = getExtension(f);
            if (extension != null) {
                if (extension.contains("goa")) {
                        return true;
                } else {
                    return false;
                }
            }

            return false;
        }

        /**
         * The same extension rule as in the text filter: the lowercased text after the last dot,
         * or null when the dot is missing, first or last.
         */
        private String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            int i = s.lastIndexOf(".");

            if (i > 0 && i < s.length() - 1) {
                ext = s.substring(i + 1).toLowerCase();
            }
            return ext;
        }

        @Override
        public String getDescription() {
                return "Just goa files";
        }
    }
    

}
