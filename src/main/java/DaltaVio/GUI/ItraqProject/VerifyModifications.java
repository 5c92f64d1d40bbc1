/*
 * Surveys the modifications found in the target search files and lets the user check them before
 * the wizard moves on. applyUserSettings disables Next and calls parseFileHeaders, whose worker
 * clears the surveyed modifications, parses each target file header while driving two progress
 * bars, then fills the modifications table and preselects the row matching the stored
 * modification. Property changes on the table recompute whether Next is enabled. On advance,
 * isInputValid checks the table, gathers rows marked for deletion, asks to confirm the chosen
 * action and validates formulas, leaving a flag that decides what getMessage returns.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.ModificationsPanel;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;
import com.apticraft.product.data.MSGBundle;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

public class VerifyModifications extends LabelPanel
{
   /**
    * Reset to true at the start of each isInputValid and set false only when the user declines the
    * delete or remove confirmation; getMessage returns its warning text only while this is true,
    * otherwise null.
    */
   private boolean itsIsMessageRequired = true;
   /**
    * Shared settings object that supplies the target files and does the header parsing; it also
    * holds the surveyed modifications and receives the delete and remove choices made on this
    * panel.
    */
   private ProteomeUserSettings proteomeUserSettings;
   private JCheckBox jButton_Remove_Modification;
   private ButtonGroup buttonGroup1;
   private JLabel jLabel1;
   private JLabel jLabel5;
   private JLabel jLabel6;
   private javax.swing.JPanel jPanel1;
   private JPanel jPanel2;
   private JProgressBar jProgressBar_parseFileCurrent;
   private JProgressBar jProgressBar_parseFileTotal;
   /**
    * Table of surveyed modifications; addRemovedModificationsToList reads the name from model
    * column 1 and a Boolean deletion mark from the last column.
    */
   private ModificationsPanel modificationsPanel1;  
   private JCheckBox jButton_Remove_Peptides;   

   
    /**
     * The listener is registered after initComponents because modificationsPanel1 only exists once
     * that has run; every property change the inner table fires re-evaluates the Next button.
     */
    public VerifyModifications(ProteomeUserSettings  _pUserSettings)
    {
        proteomeUserSettings = _pUserSettings;
        initComponents();
        modificationsPanel1.getModificationsTable().getTable().addPropertyChangeListener(new PropertyChangeListener() 
        {
            public void propertyChange(PropertyChangeEvent evt) 
            {
                setNextEnabled();
            }
        });
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel5 = new JLabel();
        jProgressBar_parseFileCurrent = new JProgressBar();
        jLabel6 = new JLabel();
        jProgressBar_parseFileTotal = new JProgressBar();
        jLabel1 = new JLabel();
        modificationsPanel1 = new ModificationsPanel();
        jButton_Remove_Modification = new JCheckBox();
        jButton_Remove_Peptides = new JCheckBox();
        
        jButton_Remove_Modification.setSelected(false);
        jButton_Remove_Modification.setText("Delete selected modification(s)");
        jButton_Remove_Modification.setOpaque(false);
        // Selecting this box clears and disables the peptide box, and clearing it re-enables that
        // box, so at most one of the two choices can be ticked at once; the peptide box's listener
        // mirrors this.
        jButton_Remove_Modification.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                if(jButton_Remove_Modification.isSelected()){
                    jButton_Remove_Peptides.setSelected(false);
                    jButton_Remove_Peptides.setEnabled(false);
                }
                else{
                    jButton_Remove_Peptides.setEnabled(true);
                }
            }
        });
       
        jButton_Remove_Peptides.setSelected(false);
        jButton_Remove_Peptides.setText("Remove peptides with selected modification(s)");
        jButton_Remove_Peptides.setOpaque(false);
        jButton_Remove_Peptides.addActionListener(new java.awt.event.ActionListener(){
           public void actionPerformed(java.awt.event.ActionEvent evt){
                if(jButton_Remove_Peptides.isSelected()){
                    jButton_Remove_Modification.setSelected(false);
                    jButton_Remove_Modification.setEnabled(false);
                }
                else{
                    jButton_Remove_Modification.setEnabled(true);
                }
           }
        });
        
        jPanel2 = new JPanel();
        // Font style 1 is Font.BOLD, so the title is bold Tahoma 11; the no-argument GridLayout
        // puts both check boxes in one row of equal cells.
        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Delete Modification(s)", 
                        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
                        new Font("Tahoma", 1, 11)));
        jPanel2.setLayout(new GridLayout());
        jPanel2.add(jButton_Remove_Modification);
        jPanel2.add(jButton_Remove_Peptides);
              
        jPanel1.setOpaque(false);
        jLabel5.setText("Current File Progres:");
        jLabel6.setText("Total Progress:");
        // Labels sit in a leading column with the first one 138 pixels wide, and both progress
        // bars share a second column that starts at 503 pixels and stretches with the panel.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel5, 
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                        138, 
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jProgressBar_parseFileTotal, 
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                        503, 
                        Short.MAX_VALUE)
                    .add(jProgressBar_parseFileCurrent, 
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                        503, 
                        Short.MAX_VALUE))
                .addContainerGap())
        );
        // The bars and labels are laid out as two parallel vertical sequences of 19-pixel rows, so
        // each label lines up beside its bar: current file on top, total below.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jProgressBar_parseFileCurrent, 
                            org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                            19, 
                            org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jProgressBar_parseFileTotal, 
                            org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                            19, 
                            org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel5,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 
                            19, 
                            Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel6,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 
                            19, 
                            Short.MAX_VALUE)))
                .addContainerGap())
        );

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabel1.setText("<html><center>The table below shows the modifications DaltaVio identified in your search files.<br><br>" +
            "<b>Please verify that the Modication Masses and Compositions are correct for each modification. In addition, verify that DaltaVio identified the correct modification for your reporter method.</b></center><html> ");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2,jPanel2,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 
                 org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 
                 Short.MAX_VALUE)
            .add(2, jPanel1,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 
                 org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 
                 Short.MAX_VALUE)
           .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1,
                     org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 
                     651, 
                     Short.MAX_VALUE)
                .addContainerGap())
           .add(modificationsPanel1,
                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 
                671, 
                Short.MAX_VALUE)
        );
        // Top to bottom: intro text fixed at 65 pixels, the modifications table, the delete panel,
        // then the progress panel; only the table has an unbounded maximum, so it takes all extra
        // height.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1,
                     org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 
                     65, 
                     org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(modificationsPanel1,
                     org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 
                     285, 
                     Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel2,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 
                     org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 
                     org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel1,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)               
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Next is enabled exactly when checkTable(1) passes, so the user cannot advance past a table
     * that fails that check.
     */
    private void setNextEnabled() {
          // the table also fires while the wizard is still being built, before the Next button is handed over
          if (getNextButton() != null) getNextButton().setEnabled(modificationsPanel1.getModificationsTable().checkTable(1));
    }
    
    /**
     * Casts to String before testing, so a non-String value throws ClassCastException; the integer
     * test itself is isInt, not shown here.
     */
    public boolean isInteger(Object _value){
        String sVal = (String)_value;
        if(isInt(sVal))
            return true;
        return false;
    }
    
    /**
     * Next stays off here and is turned back on only when a later table property change runs
     * setNextEnabled with a passing check.
     */
    public void applyUserSettings(){
        getNextButton().setEnabled(false);
        parseFileHeaders();
    }
    
    // Parse file headers, look for and store the kinds of modifications in the target files
    public void parseFileHeaders()
    {        
        // Read once and kept final so the anonymous worker can capture it; the same count sizes
        // the total bar and bounds the parse loop.
        final int targetFileSize = proteomeUserSettings.getTargetFileNumber();
        try
        {
            final SwingWorker worker = new SwingWorker() 
            {
                public Object construct() 
                {
                    // Back is locked until finished re-enables it, and the table stays hidden so
                    // rows from an earlier survey are not shown while the new one runs.
                    getBackButton().setEnabled(false);
                    modificationsPanel1.setTableVisible(false);
                    initProgressBarTotal(targetFileSize);
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // Cleared first so the survey holds only what this run's headers report, not
                    // modifications left from a previous visit to the panel.
                    proteomeUserSettings.getDaltaVioProteome().clearSurveyedModifications();
                    // Passing the target count as both the total and the target count, with zero
                    // decoy and non-target files, restricts the survey to target files; true
                    // selects survey mode.
                    parseFileHeaders(targetFileSize, targetFileSize, 0, 0,true);
                    return "done parsing file headers";
                }

                //Runs on GUI thread.
                public void finished() 
                {
                    getBackButton().setEnabled(true);
                    System.out.println("parsing the first file header to get mods");
                    jProgressBar_parseFileTotal.setString("Done!");
                    jProgressBar_parseFileTotal.setStringPainted(true);
                    // Mod data is initialised before the table is rebuilt from the surveyed
                    // modifications so the selected name and mass looked up next are current.
                    proteomeUserSettings.initModData();
                    setCursor(Cursor.getDefaultCursor());
                    modificationsPanel1.getModificationsTable().initDaltaVioItems(true,false,proteomeUserSettings.getDaltaVioProteome().getSurveyedModifications(),true);   
                    // The stored modification name and mass are matched against the new rows; only
                    // a non-negative index is applied, otherwise no row is preselected.
                    int iSelectedInx = modificationsPanel1.getModificationsTable().getMatchingRowForModification(proteomeUserSettings.getSelectedModName(),proteomeUserSettings.getSelectedModMass());
                    if(iSelectedInx >= 0)
                        modificationsPanel1.getModificationsTable().setSelectedRowIndex(iSelectedInx,iSelectedInx);
                    modificationsPanel1.setTableVisible(true);                   
                }
            };
            worker.start();
        }
        catch(Exception e)
        {
            // Reached for exceptions raised while creating or starting the worker; the error is
            // logged with its stack trace and shown to the user.
            FileLogger.getLogger().log(Level.SEVERE, "Parse file headers: " + e.getMessage(), e);
            JOptionPane  opp = new JOptionPane();
            opp.showMessageDialog(null, "Error occured while parsing file headers.\n"+ e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Parse headers and get modifications
    public void parseFileHeaders(int _totalFileSize, int _targetFileSize, int _decoyFileSize,int _nonTargetFileSize, boolean _bSurveyMode) 
    {
        int index = 0;
        while (index < _totalFileSize) 
        {
            File tempFile = null;
            String tempResultType = "";

            if (index < _targetFileSize) 
            {
                proteomeUserSettings.setNormalParseStep();
                tempFile = proteomeUserSettings.getTargetFile(index);
                tempResultType = proteomeUserSettings.getTargetResultType(index);
                startProgressBarCurrent(tempFile.getName());
                proteomeUserSettings.parseHeader(tempFile, tempResultType,_bSurveyMode);
                stopProgressBarCurrent(tempFile.getName());
                index++;
                updateProgressBarTotal(index);
            }
        }
    }
    
    /**
     * Pushes the current surveyed modifications into the table, re-initialises mod data, refreshes
     * the user modifications and clears both check boxes, then prints and logs the selected
     * modification.
     */
    public void update()
    {
        modificationsPanel1.getModificationsTable().updateIQModifications(proteomeUserSettings.getDaltaVioProteome().getSurveyedModifications());
        proteomeUserSettings.initModData();
        proteomeUserSettings.updateUserModifications();
        resetCheckBoxes();
        System.out.println("mod name = " + proteomeUserSettings.getSelectedModName());
        System.out.println("mod mass = " + proteomeUserSettings.getSelectedModMass());
        FileLogger.getLogger().log(Level.INFO,"update invoted");
    }
    
    /**
     * Leaves both boxes unticked and enabled, undoing any disabling left by the mutual-exclusion
     * listeners.
     */
    private void resetCheckBoxes(){
        jButton_Remove_Modification.setSelected(false);
        jButton_Remove_Modification.setEnabled(true);
        jButton_Remove_Peptides.setSelected(false);
        jButton_Remove_Peptides.setEnabled(true);
    }
    
    /**
     * Rebuilds the removed list from scratch: every row whose last column is true adds its
     * column-1 name, the list is handed to the proteome, and the return says whether any row was
     * marked. Example: marks on rows 0 and 3 of five give a two-name list and true; no marks give
     * an empty list and false.
     */
    private boolean addRemovedModificationsToList(){        
        boolean isSelected = false;
        
        modificationsPanel1.getModificationsTable().getAlRemovedModifications().clear();
        int aTotalRows = modificationsPanel1.getModificationsTable().getTable().getModel().getRowCount();
        int aTotalColumnCout = modificationsPanel1.getModificationsTable().getTable().getModel().getColumnCount() - 1;
        for(int i = 0; i < aTotalRows;i++){
            if((Boolean)modificationsPanel1.getModificationsTable().getTable().getValueAt(i, aTotalColumnCout)){
                isSelected = true;
                String aModName = (String)modificationsPanel1.getModificationsTable().getTable().getModel().getValueAt(i, 1);
                modificationsPanel1.getModificationsTable().getAlRemovedModifications().add(aModName);                                
            }
        }
        proteomeUserSettings.getDaltaVioProteome().setRemovedModificationsList(modificationsPanel1.getModificationsTable().getAlRemovedModifications());
        return isSelected;
    }
    
    /**
     * Order matters: the table check runs first and stops with its error pane; the delete and
     * remove flags are cleared before marked rows are gathered, so choices from an earlier attempt
     * do not linger, and formulas are validated last.
     */
    public boolean isInputValid() 
    {
        itsIsMessageRequired = true;
        boolean bVal = modificationsPanel1.getModificationsTable().checkTable(1);
        if(bVal == false)
        {
            JOptionPane.showMessageDialog(this, modificationsPanel1.getModificationsTable().getErrorPane(), "Alert", JOptionPane.ERROR_MESSAGE);
            return false;
        } 
        else
        {
            proteomeUserSettings.getDaltaVioProteome().setDeleteModicationSelected(false);
            proteomeUserSettings.getDaltaVioProteome().setRemovePeptideSelected(false);
            if(addRemovedModificationsToList()){
                // Stays 0 when rows are marked but neither box is ticked, so that case goes on to
                // formula validation with the removed list set and both flags false.
                int value = 0;
                if(jButton_Remove_Modification.isSelected()){
                    proteomeUserSettings.getDaltaVioProteome().setDeleteModicationSelected(true);            
                    // Option type 0 is YES_NO_OPTION; the reply is 0 for Yes, 1 for No and -1 if
                    // the dialog is closed.
                    value = JOptionPane.showConfirmDialog(this,MSGBundle.getValue("DELETE_MODIFICATIONS"),"Information", 0);
                }
                else if(jButton_Remove_Peptides.isSelected()){
                    proteomeUserSettings.getDaltaVioProteome().setRemovePeptideSelected(true);
                    value = JOptionPane.showConfirmDialog(this,MSGBundle.getValue("REMOVE_PEPTIDES"),"Information", 0);
                }
                // Any reply other than Yes clears both flags and the removed list and suppresses
                // the warning text, so the step is refused without the getMessage prompt.
                if(value != 0){
                    proteomeUserSettings.getDaltaVioProteome().setDeleteModicationSelected(false);
                    proteomeUserSettings.getDaltaVioProteome().setRemovePeptideSelected(false);
                    modificationsPanel1.getModificationsTable().getAlRemovedModifications().clear();
                    itsIsMessageRequired = false;
                    return false;
                }
            }
            return modificationsPanel1.getModificationsTable().validateModFormulas();
        }       
    }
    
    /**
     * The warning is returned after every isInputValid call except one that ended in a declined
     * confirmation, which leaves null.
     */
    public String getMessage(){
         if(itsIsMessageRequired)
            return "Warning: DaltaVio DID NOT identify the correct modification for your reporter quantification method.\nAre you sure you want to ignore it and go to next step?";
        else
            return null; 
    }
    
    /**
     * These three report true when the matching setting is off, letting the wizard skip the step
     * for decoy, non-target or LC-MS/MS files.
     */
    public boolean skipDecoy(){
        return !proteomeUserSettings.getUseDecoyDB();
    }
    
    public boolean skipNonTarget(){
        return !proteomeUserSettings.getUseNonTargetDB();
    }
    
    public boolean skipLCMSMS()
    {
        return !proteomeUserSettings.getUseLCMSMSFiles();
    }
    
    /**
     * Fixed identifier for this step; it ignores any value set through setName.
     */
    public String getName(){
       return "SelectLabelModification";
    }
    
    /**
     * The current-file bar runs in indeterminate mode while one header parses, since no per-file
     * progress is reported.
     */
    public void startProgressBarCurrent(String sFile) 
    {
       jProgressBar_parseFileCurrent.setIndeterminate(true);
       jProgressBar_parseFileCurrent.setString("Examining file: " + sFile + " for modifications...");
       jProgressBar_parseFileCurrent.setStringPainted(true);
    }
    
    public void stopProgressBarCurrent(String sFile)
    {
       jProgressBar_parseFileCurrent.setIndeterminate(false);
       // The bar's maximum is never changed here, so with the JProgressBar default of 100 this
       // shows it full.
       jProgressBar_parseFileCurrent.setValue(100);
       jProgressBar_parseFileCurrent.setString("Done examining file: " + sFile);
       jProgressBar_parseFileCurrent.setStringPainted(true);
    }  
    
    /**
     * The total bar counts files, ranging from 0 to the file count; with 4 files it starts as 0
     * out of 4.
     */
    public void initProgressBarTotal(int _iTotalFiles)
    {
        jProgressBar_parseFileTotal.setValue(0);
        jProgressBar_parseFileTotal.setMinimum(0);
        jProgressBar_parseFileTotal.setMaximum(_iTotalFiles);      
        jProgressBar_parseFileTotal.setString("0 out of " + _iTotalFiles);
        jProgressBar_parseFileTotal.setStringPainted(true);
    }
       
    /**
     * The label text uses the bar's maximum, so with 4 files a call with 2 shows 2 out of 4.
     */
    public void updateProgressBarTotal(int _iFileNum)
    {
          jProgressBar_parseFileTotal.setValue(_iFileNum);    
          jProgressBar_parseFileTotal.setString(_iFileNum + " out of " + jProgressBar_parseFileTotal.getMaximum());
          jProgressBar_parseFileTotal.setStringPainted(true);
    }   
}
