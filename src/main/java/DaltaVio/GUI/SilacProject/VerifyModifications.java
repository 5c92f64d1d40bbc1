/*
 * Surveys the project's target search files for modifications on a worker, then fills a
 * modifications table for the user to check before the wizard moves on. applyUserSettings disables
 * Next and starts parseFileHeaders. Its worker parses each target file header through the shared
 * ProteomeUserSettings, with one progress bar for the current file and one for the running count;
 * when it finishes, labeling data is set up and the table is loaded. Two check boxes that exclude
 * each other choose between deleting the ticked modifications and removing peptides that carry
 * them. isInputValid stores the ticked rows as the proteome's removed list and asks for
 * confirmation, and update pushes table edits back into the settings.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.ModificationsPanel;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;
import com.apticraft.product.data.MSGBundle;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Wizard page built on LabelPanel; the wizard drives it through applyUserSettings, update,
 * isInputValid and the skip hooks overridden below.
 */
public class VerifyModifications extends LabelPanel 
{
    /**
     * Absolute paths of target files already parsed. It is created once in the constructor and
     * only added to, so paths from an earlier survey stay recorded when the survey is run again.
     */
    private ArrayList<String> processedFiles;  
    private JCheckBox jButton_Remove_Peptides;
    private JCheckBox jButton_Remove_Modification;
    private JPanel jPanel2;
    /**
     * Settings shared across the wizard; it supplies the target file list and parses headers, and
     * it holds the modification and labeling data this page reads and updates.
     */
    private ProteomeUserSettings proteomeUserSettings;
    private ButtonGroup buttonGroup1;
    private JCheckBox jCheckBox1;
    private JLabel jLabel1;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JProgressBar jProgressBar_parseFileCurrent;
    private JProgressBar jProgressBar_parseFileTotal;
    private ModificationsPanel modificationsPanel1;

    
    public VerifyModifications(ProteomeUserSettings _pUserSettings) 
    {
        this.proteomeUserSettings = _pUserSettings;
        // Must run before the listener is added, because modificationsPanel1 is only created
        // inside initComponents.
        initComponents();  
        // Every property change on the table, which Swing also fires for editing and rendering
        // changes, is routed to setNextEnabled.
        this.modificationsPanel1.getModificationsTable().getTable().addPropertyChangeListener(new PropertyChangeListener() 
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt) 
            {
                setNextEnabled();
            }
        });
        processedFiles = new ArrayList<String>();
    }
    
    private void initComponents() 
    {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel5 = new JLabel();
        jProgressBar_parseFileCurrent = new JProgressBar();
        jLabel6 = new JLabel();
        jProgressBar_parseFileTotal = new JProgressBar();
        jLabel1 = new JLabel();
        modificationsPanel1 = new ModificationsPanel();
        jCheckBox1 = new JCheckBox();
        jButton_Remove_Modification = new JCheckBox();
        jButton_Remove_Peptides = new JCheckBox();
        
        jButton_Remove_Modification.setSelected(false);
        jButton_Remove_Modification.setText("Delete selected modification(s)");
        jButton_Remove_Modification.setOpaque(false);
        jButton_Remove_Modification.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Ticking delete clears and disables the peptide option; unticking re-enables it
                // but leaves it unticked, so clicks can never leave both options selected.
                if(jButton_Remove_Modification.isSelected())
                {
                    jButton_Remove_Peptides.setSelected(false);
                    jButton_Remove_Peptides.setEnabled(false);
                }else
                {
                    jButton_Remove_Peptides.setEnabled(true);
                }
            }    
        });
        
        jButton_Remove_Peptides.setSelected(false);
        jButton_Remove_Peptides.setText("Remove peptides with selected modification(s)");
        jButton_Remove_Peptides.setOpaque(false);
        jButton_Remove_Peptides.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Mirror of the delete option's listener, so that the two choices exclude each
                // other.
                if(jButton_Remove_Peptides.isSelected())
                {
                    jButton_Remove_Modification.setSelected(false);
                    jButton_Remove_Modification.setEnabled(false);
                }else
                {
                    jButton_Remove_Modification.setEnabled(true);
                }    
            }
        });
            
        
        jPanel2 = new JPanel();
        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Delete Modification(s)", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 11)));
        // A GridLayout made with no arguments puts its components in one row, so the two options
        // sit side by side.
        jPanel2.setLayout(new GridLayout());
        jPanel2.add(jButton_Remove_Modification);
        jPanel2.add(jButton_Remove_Peptides);
        
        jPanel1.setOpaque(false);

        jLabel5.setText("Current File Progres:");

        jLabel6.setText("Total Progress:");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Labels form a left column, 138 px wide for the first, and both bars stretch from a 523
        // px preferred width to fill the rest.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)             
                    .add(jLabel6))
                .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jProgressBar_parseFileTotal, GroupLayout.DEFAULT_SIZE, 523, Short.MAX_VALUE)
                .add(jProgressBar_parseFileCurrent, GroupLayout.DEFAULT_SIZE, 523, Short.MAX_VALUE))
             .addContainerGap())
        );
        
        // Each bar is 19 px high and stacked with a related gap; the labels use the same 19 px so
        // each lines up with its bar.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jProgressBar_parseFileCurrent, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jProgressBar_parseFileTotal, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                        .add(jPanel1Layout.createSequentialGroup()
                            .add(jLabel5, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)))
                            .addContainerGap())
        );
        
        
        jLabel1.setFont(new Font("Tahoma", 0, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("<html><center>The table below shows the modifications " +
                                           "DaltaVio identified in your search files.<br><br>" + 
                                           "<b>Please verify that the Modification Masses and " + 
                                           "Compositions are correct for each modification. " + 
                                           "In addition, verify that DaltaVio identified the " + 
                                           "correct modification for your reporter method.</b></center><html> ");

        // Toggling this re-runs the whole survey through applyUserSettings. The flag is read again
        // in finished and update to choose which modification list the table shows.
        jCheckBox1.setText("View all modifications stored in DaltaVio database");
        jCheckBox1.setOpaque(false);
        jCheckBox1.addActionListener(new ActionListener() 
        {  
            @Override
            public void actionPerformed(ActionEvent evt) 
            {  
            	jCheckBox1ActionPerformed(evt);  
            }  
        }); 

        // Stacks, top to bottom, the instructions, the table, the delete options, the view-all box
        // and the progress area; only the table grows vertically.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
           .add(GroupLayout.TRAILING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
           .add(GroupLayout.TRAILING, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1, GroupLayout.DEFAULT_SIZE, 671, Short.MAX_VALUE)
                .addContainerGap())
            .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(jCheckBox1, GroupLayout.PREFERRED_SIZE, 313, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(372, Short.MAX_VALUE))
            .add(modificationsPanel1, GroupLayout.DEFAULT_SIZE, 691, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(modificationsPanel1, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jCheckBox1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
        );
    }

    private void jCheckBox1ActionPerformed(ActionEvent evt) 
    {
        this.applyUserSettings();
    }
    
    private void setNextEnabled()
    {
    }
    
    
    /**
     * Casts to String before checking, so a non-String argument throws ClassCastException; the
     * result is whatever isInt reports for the text.
     */
    public boolean isInteger(Object _value)
    {
            if(isInt((String)_value))
            {
                    return true;
            }else
            {
                    return false; 
            }
    }
     
    @Override
    public void applyUserSettings() 
    {
        // Next stays disabled until the worker's finished step re-enables it, so the user cannot
        // leave while files are still being surveyed.
        this.getNextButton().setEnabled(false);
        this.parseFileHeaders();
    }

    
    public void parseFileHeaders()
    {
        
        // Read once and captured as final for the anonymous worker. It serves as both the total
        // and the target count, so only target files are surveyed.
        final int targetFileSize = proteomeUserSettings.getTargetFileNumber();
        
        try
        {
            // construct holds the file parsing and progress updates; finished restores buttons and
            // cursor and fills the table.
            SwingWorker worker = new SwingWorker()
            {
                @Override
                public Object construct()
                { 
                    getBackButton().setEnabled(false);
                    modificationsPanel1.setTableVisible(false);

                    // total progress bar
                    initProgressBarTotal(targetFileSize);
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // Earlier survey results are cleared first, so the table reflects only the
                    // files parsed in this pass.
                    proteomeUserSettings.getDaltaVioProteome().clearSurveyedModifications();
                    
                    // Decoy and non-target counts are passed as 0 and survey mode as true, so the
                    // loop touches target files only.
                    parseFileHeaders(targetFileSize,targetFileSize, 0, 0, true);
                    
                    return "done parsing file headers";
                }
                
                @Override
                public void finished()
                {
                    getBackButton().setEnabled(true);
                    System.out.println("parsing the first file header to get mods");
                    
                    jProgressBar_parseFileTotal.setString("Done!");
                    jProgressBar_parseFileTotal.setStringPainted(true);
                    
                    // Labeling data is set up from the finished survey before the table is filled
                    // with the modification list, which is narrowed or widened by the view-all
                    // box.
                    proteomeUserSettings.initLabelingData();
                    setCursor(Cursor.getDefaultCursor());
                    
                    modificationsPanel1.getModificationsTable().initDaltaVioItems(true, false, proteomeUserSettings.getModificationsForWizards(jCheckBox1.isSelected()), true);
                    modificationsPanel1.setTableVisible(true);
                    // The only place Next is turned back on after applyUserSettings disabled it.
                    getNextButton().setEnabled(true);
                    
                }
            };
            worker.start();
        }
        catch(Exception e)
        {
            // Logs the failure with its stack trace, then shows an error dialog; a message type of
            // 0 is JOptionPane.ERROR_MESSAGE.
            FileLogger.getLogger().log(Level.SEVERE,"Parse file headers: "+e.getMessage(),e);
            new JOptionPane();
            JOptionPane.showMessageDialog(null, "Error occured while parsing file headers.\n" + e.getMessage(), "Alert", 0);
        }
    }


    
    /**
     * Walks index i from 0 toward _totalFileSize and parses the target file at each index below
     * _targetFileSize. It calls setNormalParseStep before each file and refreshes the total bar
     * after each one. With 3 targets the bar reads 1 out of 3, 2 out of 3, then 3 out of 3.
     */
    public void parseFileHeaders(int _totalFileSize, int _targetFileSize, int _decoyFileSize, int _nonTargetFileSize, boolean _bSurveyMode)
    {
        int i = 0;
        while(i < _totalFileSize)
        {
            File tempFile = null;
            String tempResultType = "";

           
            if(i < _targetFileSize)
            {
                proteomeUserSettings.setNormalParseStep();
                tempFile = proteomeUserSettings.getTargetFile(i); 
                // Paths are compared in absolute form, so a relative and an absolute name for the
                // same file count as one entry.
                if(!processedFiles.contains(tempFile.getAbsoluteFile().toString()))
                {     
                    processedFiles.add(tempFile.getAbsoluteFile().toString());   
                    tempResultType = proteomeUserSettings.getTargetResultType(i);
                    startProgressBarCurrent(tempFile.getName());
                    proteomeUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
                    stopProgressBarCurrent(tempFile.getName());
                }
                tempResultType = proteomeUserSettings.getTargetResultType(i);
                startProgressBarCurrent(tempFile.getName());
                proteomeUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
                stopProgressBarCurrent(tempFile.getName());
                // i is advanced before the bar is updated, so the value shown is the number of
                // files finished rather than the index just parsed.
                i++;
                updateProgressBarTotal(i);
            }
        }
    }
    
    
    @Override
    public void update()
    {
            // Called when the wizard refreshes the page. Table edits are applied first; labeling
            // data, user modifications and the IQ-to-IPC mapping are then rebuilt from them, in
            // that order.
            modificationsPanel1.getModificationsTable().updateIQModifications(proteomeUserSettings.getModificationsForWizards(jCheckBox1.isSelected()));
            proteomeUserSettings.initLabelingData();
            proteomeUserSettings.updateUserModifications();
            proteomeUserSettings.initializeIQtoIPC();
            // A removal choice made on an earlier visit is not carried into this one.
            resetCheckBoxes();
            System.out.println("mod name = " + proteomeUserSettings.getSelectedModName());
            System.out.println("mod mass = " + proteomeUserSettings.getSelectedModMass());
        FileLogger.getLogger().log(Level.INFO,"update invoted");
    }
    
      // Resets the check boxes each time the panel is updated
    private void resetCheckBoxes() 
    {
        
        // Both boxes are re-enabled as well as unticked, since a ticked box leaves the other one
        // disabled.
        jButton_Remove_Modification.setSelected(false);
        jButton_Remove_Modification.setEnabled(true);
        jButton_Remove_Peptides.setSelected(false);
        jButton_Remove_Peptides.setEnabled(true);
        
    }

    /**
     * Rebuilds the removed-modification list from scratch. A row counts when its last column holds
     * TRUE, and its name is read from column 1. Returns true only when a removal option is chosen
     * and at least one row is ticked. For example, with rows 0 and 2 ticked and delete chosen, the
     * list holds two names and the result is true.
     */
    private boolean addRemovedModificationsToList()
    {
        boolean isSelected = false;
        
        modificationsPanel1.getModificationsTable().getAlRemovedModifications().clear();
        
        
        int aTotalRows = modificationsPanel1.getModificationsTable().getTable().getModel().getRowCount();
        // Index of the last column, which holds the tick box for each row.
        int aTotalColumnCout = modificationsPanel1.getModificationsTable().getTable().getModel().getColumnCount()-1;
        
        if(jButton_Remove_Peptides.isSelected() || jButton_Remove_Modification.isSelected())
        {
            for(int i=0; i<aTotalRows;i++)
            {
                if((Boolean)modificationsPanel1.getModificationsTable().getTable().getValueAt(i,aTotalColumnCout))
                {
                    isSelected = true;
                    String aModName = (String)modificationsPanel1.getModificationsTable().getTable().getModel().getValueAt(i,1);
                    modificationsPanel1.getModificationsTable().getAlRemovedModifications().add(aModName);
                }
            }
        }
        
        // Applied even when no option is chosen, so a list cleared above also replaces whatever
        // the proteome held before.
        proteomeUserSettings.getDaltaVioProteome().setRemovedModificationsList(modificationsPanel1.getModificationsTable().getAlRemovedModifications());
        return isSelected;
        
        
    }
    
   
    
    

    /**
     * Checks in a fixed order: table contents via checkTable(1), then the removal choice and its
     * confirmation, then formula validation. Any step that fails returns false and keeps the user
     * on the page.
     */
    @Override
    public boolean isInputValid() 
    {
        boolean bVal = modificationsPanel1.getModificationsTable().checkTable(1);
        if(!bVal)
        {
            JOptionPane.showMessageDialog(this, modificationsPanel1.getModificationsTable().getErrorPane(), "Alert", 0);
            return false;
        }
        
        
        // Both flags are reset on every check, so a choice that was cancelled or dropped earlier
        // does not linger in the proteome.
        proteomeUserSettings.getDaltaVioProteome().setDeleteModicationSelected(false);
        proteomeUserSettings.getDaltaVioProteome().setRemovePeptideSelected(false);
        // Give user the option to cancel if s/he chooses Delete Modification(s) or Remove Peptide(s)
        if(addRemovedModificationsToList())
        {
        	// Starts at 0, which equals JOptionPane.YES_OPTION. addRemovedModificationsToList only
        	// returns true when one of the two boxes is ticked, so one of the branches below
        	// always replaces this value.
        	int value = 0;
        	
        	if(jButton_Remove_Modification.isSelected())
        	{
        		 proteomeUserSettings.getDaltaVioProteome().setDeleteModicationSelected(true);
        		 value = JOptionPane.showConfirmDialog(this, MSGBundle.getValue("DELETE_MODIFICATIONS"), "Information", JOptionPane.YES_NO_OPTION);
        		 
        		 
        	}else if(jButton_Remove_Peptides.isSelected())
        	{
        	    proteomeUserSettings.getDaltaVioProteome().setRemovePeptideSelected(true);
        		 value = JOptionPane.showConfirmDialog(this, MSGBundle.getValue("REMOVE_PEPTIDES"), "Information", JOptionPane.YES_NO_OPTION);
        		 
        	}
        	// No, or closing the dialog (CLOSED_OPTION), undoes both flags and the removed list
        	// and blocks leaving the page.
        	if(value != JOptionPane.YES_OPTION)
            {
                proteomeUserSettings.getDaltaVioProteome().setDeleteModicationSelected(false);
                proteomeUserSettings.getDaltaVioProteome().setRemovePeptideSelected(false);
                modificationsPanel1.getModificationsTable().getAlRemovedModifications().clear();
                return false;
            }
        
         }
        
       
        // Reached only when the table check passed and any removal was confirmed; the formula
        // check alone then decides the result.
        bVal = modificationsPanel1.getModificationsTable().validateModFormulas();
        
        
       return bVal;
   }

    @Override
    public String getMessage() 
    {
       return null; 
    }

    @Override
    public boolean skipDecoy()
    {
        // True when the settings say no decoy database is used, letting the wizard skip the decoy
        // page.
        return !proteomeUserSettings.getUseDecoyDB(); 
    }
    
    
    @Override
    public boolean skipNonTarget() 
    {
        // True when no non-target database is used, so the wizard can skip the non-target page.
        return !proteomeUserSettings.getUseNonTargetDB(); 
    }
    
    
    @Override
    public String getName() 
    {
        // Overrides Component.getName with a fixed key for this page, so setName on the panel has
        // no effect on what this returns.
        return "SelectLabelModification"; 
    }
    
    
    public void startProgressBarCurrent(String sFile)
    { 
        // Indeterminate mode is used because header parsing reports no progress within a file.
        jProgressBar_parseFileCurrent.setIndeterminate(true);
        jProgressBar_parseFileCurrent.setString("Examining file: " + sFile + " for modifications...");
        jProgressBar_parseFileCurrent.setStringPainted(true); 
        
    }
    
    public void stopProgressBarCurrent(String sFile)
    {
        jProgressBar_parseFileCurrent.setIndeterminate(false);
        // 100 is the top of JProgressBar's default 0 to 100 range; this bar's range is never
        // changed, so it shows as full.
        jProgressBar_parseFileCurrent.setValue(100);
        jProgressBar_parseFileCurrent.setString("Done examining file: " + sFile);
        jProgressBar_parseFileCurrent.setStringPainted(true);
         
    }
    
    public void initProgressBarTotal(int _iTotalFiles)
    {
        jProgressBar_parseFileTotal.setValue(0);
        jProgressBar_parseFileTotal.setMinimum(0);
        // The maximum is the file count, so the value can be a plain file number; for 5 files the
        // bar starts at "0 out of 5".
        jProgressBar_parseFileTotal.setMaximum(_iTotalFiles);
        jProgressBar_parseFileTotal.setString("0 out of " + _iTotalFiles);
        jProgressBar_parseFileTotal.setStringPainted(true); 
        
    }

    public void updateProgressBarTotal(int _iFileNum)
    {
        jProgressBar_parseFileTotal.setValue(_iFileNum);
        // The total is read back from the bar's maximum, so the text matches whatever
        // initProgressBarTotal set.
        jProgressBar_parseFileTotal.setString(_iFileNum + " out of " +jProgressBar_parseFileTotal.getMaximum() );
        jProgressBar_parseFileTotal.setStringPainted(true); 
    
    }
    
    
}
