/*
 * A wizard step that parses the LC-MS instrument files in three passes over every file, then saves
 * the project data. applyUserSettings sets the file count and fills the status table. A user click
 * on the button, or a programmatic doClick in auto mode, calls parseFiles, which starts the chain
 * in parseFileByPasses: each worker's finished() starts the next file, then the next pass, and
 * after the last pass it calls finishProcessing. The stopParsing flag is shared between the Quit
 * handler and that chain, and is checked before each new file starts. The parsers get this panel
 * as pFile and update the current-file bar through the three progress callbacks at the end.
 */
package DaltaVio.GUI.NewProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Charts.PerformanceChart;
import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A LabelPanel step whose overridden hooks (applyUserSettings, skipParseMS, finishProcessing,
 * finish) are driven by the surrounding wizard, with its Back, Next and Finish buttons reached
 * through the getter methods.
 */
public class ParseMSFile extends LabelPanel 
{
    /**
     * When true, applyUserSettings rebuilds the table model and resets the button and the total
     * bar before it fills in the rows.
     */
    private boolean startParsing=true;
    private ProteomeUserSettings proteomeUserSettings;
    /**
     * Running total shown in jLabelTotalSpectra; the finished() callback of each file adds the
     * count reported for that source after that file's pass.
     */
    private int iTotalCreated;
    /**
     * Set in applyUserSettings from the length of the source name list. It is the loop size for
     * every pass and part of the total bar maximum.
     */
    private int iNumFiles;
    /**
     * Passed to every getInstrument* lookup, so this panel always reads the MS file list and never
     * the MS/MS list.
     */
    private boolean blnIsMSMS=false; // if false is MS, else is MS/MS
    
    /**
     * Together with iNumFiles this sets the total bar range in parseFiles; for example, 3 passes
     * over 4 files gives 12 steps.
     */
    private int iNumPasses=3; /* number of passes over the instrument files.
    Pass 1 reads parent info, pass 2 sets the SWATH bounds, pass 3 reads the intensities.
    */
    private boolean stopParsing;
    
    
    public ParseMSFile(ProteomeUserSettings _pUserSettings) 
    {      
        // The components must exist before the constructor replaces the internal frame's pane and
        // content.
        initComponents();
        proteomeUserSettings=_pUserSettings;
        
        
       // work around to get rid of the internal frame border
        ((BasicInternalFrameUI)jInternalFrame1.getUI()).setNorthPane(null);
        
        // The chart panel comes from a static field on ProteoIQGUI, so this frame shows the shared
        // performance chart. setContentPane discards the empty GroupLayout pane built in
        // initComponents.
        PerformanceChart perfChart=ProteoIQGUI.perfChart;
        JPanel chart=perfChart.getChart();
        jInternalFrame1.setContentPane(chart);
        jInternalFrame1.setVisible(true);
        
        // Both counters start at zero; iNumFiles stays zero until applyUserSettings runs.
        iTotalCreated=0;
        iNumFiles=0;
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel_numFiles = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTable_status = new JTable();
        jInternalFrame1 = new JInternalFrame();
        jPanel4 = new JPanel();
        jLabel4 = new JLabel();
        jLabelTotalSpectra = new JLabel();
        jButton_parseFiles = new JButton();
        jLabel5 = new JLabel();
        jProgressBar_parseFileCurrent = new JProgressBar();
        jProgressBar_parseFileTotal = new JProgressBar();
        jLabel6 = new JLabel();

        jLabel_numFiles.setFont(new Font("Arial", 1, 14)); // NOI18N
        jLabel_numFiles.setText("LC-MS Intrument File Parsing Information:");

        jScrollPane1.setAutoscrolls(true);

        // A 10-row, three-column placeholder model. applyUserSettings replaces it with one row per
        // instrument file whenever startParsing is set.
        jTable_status.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Sample", "File", "# Spectra"
            }
        ) {
            // Every column is read-only, so the table only displays status.
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            @Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
                // The column index picks its flag from canEdit, which makes all cells
                // non-editable.
                return canEdit [columnIndex];
            }
        });
        jTable_status.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable_status.setAutoscrolls(false);
        jTable_status.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(jTable_status);

        jInternalFrame1.setBorder(null);
        // Pins the chart frame at 210 by 160 so the layout cannot stretch or shrink it.
        jInternalFrame1.setMaximumSize(new Dimension(210, 160));
        jInternalFrame1.setMinimumSize(new Dimension(210, 160));
        jInternalFrame1.setPreferredSize(new Dimension(210, 160));
        jInternalFrame1.setVisible(true);

        GroupLayout jInternalFrame1Layout = new GroupLayout(jInternalFrame1.getContentPane());
        jInternalFrame1.getContentPane().setLayout(jInternalFrame1Layout);
        jInternalFrame1Layout.setHorizontalGroup(
            jInternalFrame1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 210, Short.MAX_VALUE)
        );
        jInternalFrame1Layout.setVerticalGroup(
            jInternalFrame1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 134, Short.MAX_VALUE)
        );

        jPanel4.setOpaque(false);

        jLabel4.setText("Total Spectra Objects Created:");

        jLabelTotalSpectra.setText("0");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabelTotalSpectra, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .add(101, 101, 101))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jLabelTotalSpectra))
                .add(18, 18, 18))
        );

        // The button text is also the run state: "Parse Files", then " Quit ", then "Quitting..."
        // or "Stopped" or "Finished". Both handlers compare these exact strings, including the
        // spaces around Quit, so any text change must be matched there.
        jButton_parseFiles.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_parseFiles.setFont(new Font("Arial", 1, 12)); // NOI18N
        jButton_parseFiles.setText("Parse Files");
        jButton_parseFiles.setBorder(null);
        // Programmatic doClick fires only action listeners, so this mouse listener reacts only to
        // real user clicks, which start a run or ask to quit.
        jButton_parseFiles.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jButton_parseFilesMouseClicked(evt);
            }
        });
        // The action listener is the path used by the doClick in applyUserSettings, and it only
        // acts in auto-generate mode.
        jButton_parseFiles.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton_parseFilesActionPerformed(evt);
            }
        });

        jLabel5.setText("Current File Progres:");

        jLabel6.setText("Total Progress:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, 0, 0, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel_numFiles, GroupLayout.PREFERRED_SIZE, 377, GroupLayout.PREFERRED_SIZE)
                            .add(jPanel4, GroupLayout.PREFERRED_SIZE, 338, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE)
                        .add(jInternalFrame1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jButton_parseFiles, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel5, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jProgressBar_parseFileTotal, GroupLayout.PREFERRED_SIZE, 366, GroupLayout.PREFERRED_SIZE)
                            .add(jProgressBar_parseFileCurrent, GroupLayout.PREFERRED_SIZE, 366, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel_numFiles)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jPanel4, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                    .add(jInternalFrame1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jButton_parseFiles, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jLabel5, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jProgressBar_parseFileCurrent, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jProgressBar_parseFileTotal, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE))))
                .add(10, 10, 10))
        );
    }

    /**
     * Dispatches on the current button text. "Parse Files" starts a run and " Quit " asks for
     * confirmation before stopping.
     */
    private void jButton_parseFilesMouseClicked(MouseEvent evt)
    {//GEN-FIRST:event_jButton_parseFilesMouseClicked
        // The flag is cleared only when a run starts, so a click on the disabled "Quitting..."
        // button leaves a confirmed stop in place.
        if (jButton_parseFiles.isEnabled() && jButton_parseFiles.getText().equals("Parse Files"))
        {
            stopParsing=false;
            parseFiles();
        }
        else if (jButton_parseFiles.isEnabled() && jButton_parseFiles.getText().equals(" Quit "))
        {
            JOptionPane optionPane = new JOptionPane();
            // A running worker is not interrupted. The flag is only read when parseFileByPasses is
            // next entered, so the current file finishes first.
            int value=JOptionPane.showConfirmDialog(this,"Are you sure you want to stop parsing? Once stopped, the parsing process cannot be resumed.", "Information", JOptionPane.YES_NO_OPTION);
            if (value==JOptionPane.YES_OPTION)
            {
                stopParsing=true;
                jButton_parseFiles.setText("Quitting...");
                // The button is disabled until the chain notices the flag and relabels it
                // "Stopped".
                jButton_parseFiles.setEnabled(false);
            }
        }
        
    }//GEN-LAST:event_jButton_parseFilesMouseClicked

    private void jButton_parseFilesActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_jButton_parseFilesActionPerformed
        // Acts only in auto mode while the button still reads "Parse Files". A ParseMSIonsOption
        // of 0 skips parsing and advances the wizard through the Next button.
        if (proteomeUserSettings.getAutoGenProteinSet() && jButton_parseFiles.isEnabled() && jButton_parseFiles.getText().equals("Parse Files"))
        {
            if (proteomeUserSettings.getParseMSIonsOption()==0)
            {
                // this only happens when no ms file is parsed
                this.getNextButton().setEnabled(true);
                this.getNextButton().doClick(100);
            }
            else
            {
                parseFiles();
            }
        }
    }//GEN-LAST:event_jButton_parseFilesActionPerformed

    
    /**
     * Switches the button to Quit, sizes the total bar for every pass and file, locks Back and
     * Next, and starts pass 1 at file index 0.
     */
    public void parseFiles()
    {
        
        jButton_parseFiles.setText(" Quit ");
        jButton_parseFiles.setEnabled(true);
        
        // execute iNumPasses times for assembling instrument file data
        jProgressBar_parseFileTotal.setIndeterminate(false);
        jProgressBar_parseFileTotal.setMinimum(0);
        // For example, 4 files and 3 passes give a maximum of 12, which replaces the file-count
        // maximum set in applyUserSettings.
        jProgressBar_parseFileTotal.setMaximum(iNumPasses*iNumFiles);
        jProgressBar_parseFileTotal.setValue(0);
        jProgressBar_parseFileTotal.setString("Pass " + 0 + " of " + iNumPasses + ":  File " + 0 + " out of " + iNumFiles);
        jProgressBar_parseFileTotal.setStringPainted(true);
        
        
        
        // Back and Next stay disabled until setFinished or a stop re-enables Back; Next is not
        // re-enabled by this panel after a run.
        this.getBackButton().setEnabled(false);
        this.getNextButton().setEnabled(false);
        // parse files for MS ions
        parseFileByPasses(iNumFiles,0,1);
        // Each file's work happens inside a worker and the next file is started from its
        // finished(), so this line does not mark the end of parsing.
        System.out.println("passed through");
    }
    
    /**
     * Processes one file of one pass, then continues through the worker's finished() callback.
     * With 2 files the calls run (0,1), (1,1), (2,1), then (0,2) to (2,2), then (0,3) to (2,3),
     * and the last call reaches finishProcessing. _totalFileSize is the file count, not a byte
     * size.
     */
    private void parseFileByPasses(final int _totalFileSize, final int _index, final int _iPass) 
    {
        // A set stop flag takes the else branch even when files remain, which ends the chain.
        if (_index<_totalFileSize && !stopParsing)
        {
            final ParseMSFile pFile=this;
            // fCount is the 1-based file number shown in the bar and also the next index to
            // process.
            final int fCount=_index+1;
            // Counts the steps done before this file across all passes. For example, pass 2, index
            // 1, 4 files gives (2-1)*4+1 = 5.
            final int tCount=((_iPass-1)*_totalFileSize)+_index;
            
            // The source name also keys the ion-object count read back in finished().
            final String sourceName=proteomeUserSettings.getInstrumentSourceName(_index, blnIsMSMS);
            final File inFile=proteomeUserSettings.getInstrumentFile(_index, blnIsMSMS);
            final String sFileFormat=proteomeUserSettings.getInstrumentResultType(_index, blnIsMSMS);
            try
            {
                final SwingWorker worker = new SwingWorker() 
                {
                    @Override
                    public Object construct() 
                    {
                        // update progress bar
                        jProgressBar_parseFileTotal.setValue(tCount);
                        jProgressBar_parseFileTotal.setString("Pass " + _iPass + " of " + iNumPasses + ":  File " + fCount + " of " + iNumFiles);
                        jProgressBar_parseFileTotal.setStringPainted(true);
                        
                        // Each pass calls a different parser method on the same file. Passing
                        // pFile lets the parser drive the current-file bar through the callbacks
                        // at the end of this class.
                        if (_iPass==1)
                        {
                            // process for any parent instrument data
                            proteomeUserSettings.parseInstrumentFileForLabelFreeParentInfoPass2(inFile, sourceName, sFileFormat, pFile);
                            
                        }
                        else if (_iPass==2)
                        {
                            // set upper and lower bound for swath analysis
                            proteomeUserSettings.parseInstrumentFileToSetSwathBounds(inFile, sourceName, sFileFormat, pFile);
                        
                        }
                        else if (_iPass==3)
                        {
                            // parse instrument and save intensities for each ion
                            proteomeUserSettings.parseInstrumentFileForIntensitiesPass1(inFile, sourceName, sFileFormat, pFile);
                        }
                        
                        
                        return "done parsing file";
                    }

                    @Override
                    public void finished() 
                    {
                        // Column 2 of row _index is overwritten on every pass, so it shows the
                        // count after the latest pass.
                        DefaultTableModel model=(DefaultTableModel)jTable_status.getModel();
                        model.setValueAt(Integer.toString(proteomeUserSettings.getNumMSIonsObjectsInProteome(sourceName)), _index, 2);
                        iTotalCreated=iTotalCreated+proteomeUserSettings.getNumMSIonsObjectsInProteome(sourceName);
                        jLabelTotalSpectra.setText(Integer.toString(iTotalCreated));     
                        
                        // Keeps the row just processed in view while the table scrolls through
                        // many files.
                        jTable_status.scrollRectToVisible(jTable_status.getCellRect(_index, 0, true));
                        // Starting the next file must be the last step, so the table and total are
                        // updated before the next worker begins.
                        parseFileByPasses(_totalFileSize,fCount,_iPass);
                    }
                };
                worker.start();
            }
            catch (Exception e) 
            {
                // The error is logged at SEVERE with its stack trace and also shown in an alert
                // dialog.
                FileLogger.getLogger().log(Level.SEVERE, "Parse instrument file error: " + e.getMessage(),e);
                JOptionPane optionPane=new JOptionPane();
                optionPane.showMessageDialog(null, "Error occured while parsing instrument file.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
            }
        }
        else
        {
            // A stop leaves the button disabled with the text "Stopped", and finishProcessing() is
            // never called, so only the Back button disabled in parseFiles() is enabled again
            // here.
            if (stopParsing)
            {
                // The button stays disabled from the confirmation step; only the text changes.
                jButton_parseFiles.setText("Stopped");
                this.getBackButton().setEnabled(true);
            }
            else if (_index>=_totalFileSize) // this is to avoid prematurely ending parsing if file index is lower than total file size
            {
                // Passes are counted from 1, so after pass iNumPasses the run moves on to saving.
                // The next pass restarts at index 0 over iNumFiles, the same count parseFiles
                // used.
                if (_iPass<iNumPasses)
                {
                    // move to the next pass, reset the file index to 0;
                    parseFileByPasses(iNumFiles,0,_iPass+1);
                }
                else
                {
                    // now it's time to wrap up
                    finishProcessing();
                }
            }
        }
    }

    /**
     * Runs once after the last file of the last pass. construct() performs the saving steps in
     * sequence and updates the bar text between groups. finished() unlocks the buttons, fills the
     * bar and logs memory use. In auto mode it then clicks Finish.
     */
    @Override
    public void finishProcessing()
    {
        try
        {
            final SwingWorker worker = new SwingWorker()
            {
                @Override
                public Object construct() 
                {
                    // The number of saving steps is not counted, so the bar switches to
                    // indeterminate and only its text changes.
                    jProgressBar_parseFileTotal.setIndeterminate(true);
                    
                    // Called before normalization factors and the serialized header objects, as
                    // the first saving step.
                    proteomeUserSettings.initializeSGFilterForMS1Quant();
                    
                    jProgressBar_parseFileTotal.setString("Saving out spectra...");
                    // Normalization factors are computed just before the MS headers are written.
                    proteomeUserSettings.calculateSampleNormalizationFactors();
                    proteomeUserSettings.writeAllMSHeaderSerialObject();
                    
                    jProgressBar_parseFileTotal.setString("Saving out peptides...");
                    proteomeUserSettings.writeAllTargetPeptideSerialObject();
                    proteomeUserSettings.writeAllDecoyPeptideSerialObject();
                    
                    proteomeUserSettings.writeAllUsrSettingSerialObject();
                    
                    jProgressBar_parseFileTotal.setString("Saving out proteins...");
                    proteomeUserSettings.writeAllPepToGeneSerialObject();
                    proteomeUserSettings.writeAllOtherProteomeDataSerialObject();
                    
                    jProgressBar_parseFileTotal.setString("Indexing and saving out functional annotation information...");
                    proteomeUserSettings.setProjectBioAnalysesForNewProject();
                    
                    jProgressBar_parseFileTotal.setString("Indexing and saving out database...");
                    proteomeUserSettings.writeAllNormalUsedFastaDB();
                    // The random-sequence database is written only when the decoy or concatenated
                    // database option is on; the normal database is always written.
                    if (proteomeUserSettings.getUseDecoyDB() || proteomeUserSettings.getUseConcatenatedDB())
                    {
                        // save reversed database if available
                        proteomeUserSettings.writeAllRandomUsedFastaDB();
                    }
                    
                    return "done writing";
                }
                @Override
                public void finished()
                {
                    // Restores the wizard buttons before the bar is completed and the optional
                    // auto Finish click.
                    setFinished();
                    
                    jProgressBar_parseFileTotal.setString("Done Processing MS/MS Instrument Files");
                    jProgressBar_parseFileTotal.setStringPainted(true);
                    // Resets the range to 0..100 and sets the value to 100 so the bar shows full,
                    // since the range from parsing no longer applies.
                    jProgressBar_parseFileTotal.setMaximum(100);
                    jProgressBar_parseFileTotal.setValue(100);
                    jProgressBar_parseFileTotal.setIndeterminate(false);
                    // Bytes are divided by 1024 twice to get megabytes; for example, 536870912
                    // bytes is logged as 512.0MB.
                    FileLogger.getLogger().log(Level.INFO, "End of MS Parsing - " + "Max memory: " + (double)Runtime.getRuntime().maxMemory()/1024/1024 + "MB" + 
                                        "\nEnd of MS Parsing - " + "Free memory: " + (double)Runtime.getRuntime().freeMemory()/1024/1024 + "MB" + 
                                        "\nEnd of MS Parsing - " + "Total memory: " + (double)Runtime.getRuntime().totalMemory()/1024/1024 + "MB");
                    
                    
                    // In auto mode the Finish button is clicked without waiting for the user.
                    if (proteomeUserSettings.getAutoGenProteinSet())
                    {
                        getFinishButton().doClick(100);
                        FileLogger.getLogger().log(Level.INFO, "finish invoked");
                    }
                }
            };
            worker.start();
        }
        catch (Exception e) 
        {
            FileLogger.getLogger().log(Level.SEVERE, "do after cluster error: " + e.getMessage(),e);
            JOptionPane.showMessageDialog(null, "Error occured while doing clean up after clustering.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }                      
    }
    
    
    /**
     * With the button disabled and labelled "Finished", neither click handler matches, so a
     * completed run cannot be started again from this panel.
     */
    private void setFinished()
    {
        this.getBackButton().setEnabled(true);
        jButton_parseFiles.setText("Finished");
        this.getFinishButton().setEnabled(true);
        jButton_parseFiles.setEnabled(false);
        
    }
    
    /**
     * Returns early when MS-only instrument files are not in use, leaving the table and iNumFiles
     * unchanged. Otherwise it sets the file count, rebuilds the table when startParsing is set,
     * fills in source and result type, and in auto mode starts parsing.
     */
    @Override
    public void applyUserSettings()
    {
        if (!proteomeUserSettings.isUseMSOnlyInstrumentFiles())
            return;
        

        // This count sizes the table rows, the bar maximum and every parsing pass.
        iNumFiles=proteomeUserSettings.getInstrumentSourceNameList(false).length; // get the number regardless of whether the format is correct
        int tableRowCount=0;
        
        
        if (startParsing)
        {
            /* build the table according to number of source files */
            /* Setup data */
            Object[][] dataObject;
            // One empty row per file. Columns 0 and 1 are filled below, and column 2 is filled as
            // each file finishes.
            dataObject = new Object[iNumFiles][3];
            // column names
            String[] columnNames = new String[]{"Source File", "Result Type", "# Spectra Stored"};
            jTable_status.setModel(new DefaultTableModel(dataObject,columnNames) 
            {
                boolean[] canEdit = new boolean[] 
                {
                    false, false, false
                };

                @Override
				public boolean isCellEditable(int rowIndex, int columnIndex) 
                {
                    return canEdit[columnIndex];
                }
            });
            jScrollPane1.setViewportView(jTable_status);
            TableColumn col;
            // Narrow preferred widths for the first and last columns leave most of the width to
            // the result type column.
            col=jTable_status.getColumnModel().getColumn(0);
            col.setPreferredWidth(15);
            col=jTable_status.getColumnModel().getColumn(2);
            col.setPreferredWidth(10);

            /*  Instruments */
            jButton_parseFiles.setText("Parse Files");
            jButton_parseFiles.setEnabled(true);

            jProgressBar_parseFileTotal.setValue(0);
            jProgressBar_parseFileTotal.setMinimum(0);
            // Until parsing starts the bar counts files; parseFiles later changes the range to
            // passes times files.
            jProgressBar_parseFileTotal.setMaximum(iNumFiles);
            jProgressBar_parseFileTotal.setString("0 out of " + iNumFiles);
            jProgressBar_parseFileTotal.setStringPainted(true);

            // Next stays disabled so the wizard cannot move on before the files are parsed.
            this.getNextButton().setEnabled(false);   
        }
                
       
       
        // Row tableRowCount always equals iInx, so row i shows file i of the MS list.
        for (int iInx=0; iInx<proteomeUserSettings.getInstrumentSourceNameList(true).length; iInx++)
        {
            String sSourceFile=proteomeUserSettings.getInstrumentSourceName(iInx, blnIsMSMS);
            String sResultType=proteomeUserSettings.getInstrumentResultType(iInx, blnIsMSMS);

            DefaultTableModel model= (DefaultTableModel)jTable_status.getModel();
            model.setValueAt(sSourceFile, tableRowCount, 0);
            model.setValueAt(sResultType, tableRowCount, 1);

            tableRowCount++;
        }
        
        
        
        
        if (proteomeUserSettings.getAutoGenProteinSet())
        {
            // doClick fires only the action listener, so the automatic start goes through
            // jButton_parseFilesActionPerformed and its ParseMSIonsOption check.
            jButton_parseFiles.doClick(100);
        }
    }
    
    /**
     * Returns false only when both label-free instrument intensity and MS-only instrument files
     * are enabled; in every other case this step reports that it should be skipped.
     */
    @Override
    public boolean skipParseMS() 
    {
        return !(proteomeUserSettings.isUseLabelFreeInstrumentIntensity() && proteomeUserSettings.isUseMSOnlyInstrumentFiles());
    }
    
    /**
     * No input is checked, so this step never blocks the wizard for invalid input.
     */
    @Override
    public boolean isInputValid()
    {
        return true;
    }
    
    /**
     * A fixed placeholder string; it carries no state.
     */
    @Override
    public String getMessage()
    {
        return "unknown message in ParseInstrumentFile";
    }
    
    /**
     * Overrides Component.getName with a constant, so every instance reports the same name.
     */
    @Override
    public String getName()
    {
        return "ParseMSFile";
    }
    
    /**
     * Logs the call and then runs the protein set step on the shared settings object.
     */
    @Override
    public void finish()
    {
        FileLogger.getLogger().log(Level.INFO, "finish invoked");
        proteomeUserSettings.doProteinSet();
    }

    private JButton jButton_parseFiles;
    private JInternalFrame jInternalFrame1;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelTotalSpectra;
    private JLabel jLabel_numFiles;
    private JPanel jPanel4;
    private JProgressBar jProgressBar_parseFileCurrent;
    private JProgressBar jProgressBar_parseFileTotal;
    private JScrollPane jScrollPane1;
    private JTable jTable_status;
    
    /**
     * Called by the parsers through the pFile reference. It resets the current-file bar to a
     * determinate range from 0 to the given count, which the bar text labels as scans.
     */
    @Override
    public void initProgressBarCurrent(int _iNumFiles) 
    {
        jProgressBar_parseFileCurrent.setIndeterminate(false);
        jProgressBar_parseFileCurrent.setValue(0);
        jProgressBar_parseFileCurrent.setMinimum(0);
        jProgressBar_parseFileCurrent.setMaximum(_iNumFiles);
        jProgressBar_parseFileCurrent.setString("Scan: 0 out of " + _iNumFiles);
        jProgressBar_parseFileCurrent.setStringPainted(true);
    }
    
    /**
     * Sets the value and rebuilds the text from the stored maximum. For example, a maximum of 2000
     * and a value of 500 show "Scan: 500 out of 2000".
     */
    @Override
    public void updateProgressBarCurrent(int _iNumFiles) 
    {
        jProgressBar_parseFileCurrent.setValue(_iNumFiles);
        jProgressBar_parseFileCurrent.setString("Scan: " + _iNumFiles + " out of " + jProgressBar_parseFileCurrent.getMaximum());
        jProgressBar_parseFileCurrent.setStringPainted(true);
    }
    
    /**
     * Used while no count is available. The bar animates and shows only the message until
     * initProgressBarCurrent makes it determinate again.
     */
    @Override
    public void setProgressBarCurrentIndeterminant(String _sMessage) 
    {
        jProgressBar_parseFileCurrent.setIndeterminate(true);
        jProgressBar_parseFileCurrent.setString(_sMessage);
        jProgressBar_parseFileCurrent.setStringPainted(true);
    }
    
    
    
}
