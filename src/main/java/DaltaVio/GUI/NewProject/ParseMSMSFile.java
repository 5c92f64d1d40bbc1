/*
 * Runs the wizard step that parses each configured instrument file. It shows one status row per
 * file and tracks progress on two bars. applyUserSettings takes iNumFiles from the settings and
 * fills the table. A button click then calls parseFiles, which picks the pass count and starts
 * parseFileByPasses. That method handles one file per SwingWorker, and the worker's finished
 * callback calls it again for the next index, then for the next pass, until iNumPasses is done or
 * stopParsing is set. After the last pass, finishProcessing writes the project data out and
 * setFinished unlocks the wizard buttons.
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
 * Wizard step built on LabelPanel that overrides its step hooks. The button handlers and the
 * worker chain share three fields: iNumFiles is set in applyUserSettings, iNumPasses in
 * parseFiles, and stopParsing by the Quit confirmation, which the chain reads between files.
 */
public class ParseMSMSFile extends LabelPanel  {

    private int iTotalCreated;
    /**
     * Number of instrument files, taken from the MS/MS source name list in applyUserSettings. It
     * is 0 until then, so a run with 0 files skips every pass at the first check in
     * parseFileByPasses and goes straight to finishProcessing.
     */
    private int iNumFiles;
    /**
     * Passed as the MS/MS flag to each per-index instrument lookup in parseFileByPasses and
     * applyUserSettings.
     */
    private boolean blnIsMSMS = true;    //  true: flag to use MS/MS instrument, false: flag to use MS only instruments
    /**
     * Either 1 or 4, chosen in parseFiles. It bounds the pass number in parseFileByPasses, and
     * times iNumFiles it gives the total bar maximum: 3 files and 4 passes give 12.
     */
    private int iNumPasses;
    /**
     * Raised only by a confirmed Quit click and cleared by the mouse handler before a run. It is
     * read before each file starts, so the file in progress still completes.
     */
    private boolean stopParsing;


    /**
     * Builds the components first, because the next lines reach into jInternalFrame1. Clearing the
     * north pane removes the internal frame's title bar. The shared performance chart panel then
     * becomes the frame's content.
     */
    public ParseMSMSFile(ProteomeUserSettings _pUserSettings) {
    	
        initComponents();
	proteomeUserSettings = _pUserSettings;

        ((BasicInternalFrameUI)jInternalFrame1.getUI()).setNorthPane(null);

        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        JPanel chart = PerformanceChart.getChart();
        // The chart replaces the empty GroupLayout content pane built in initComponents and sits
        // inside the fixed 210 by 160 frame.
        jInternalFrame1.setContentPane(chart);
		jInternalFrame1.setVisible(true);

    	this.iTotalCreated = 0;
        // Default pass count; parseFiles recomputes it from the settings before every run.
        iNumPasses = 4;

        iNumFiles = 0;
    }

    /**
     * Builds the form: a placeholder status table, the fixed-size chart frame, the spectra total
     * label, the parse button wired to both handlers, and the per-file and total progress bars.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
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

        jLabel_numFiles.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel_numFiles.setText("MS/MS Spectra Parsing Information:");

        jScrollPane1.setAutoscrolls(true);

        // Placeholder model with ten empty rows. When startParsing is set, applyUserSettings swaps
        // in a model with one row per file and different headers.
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
            // Every column is read-only. isCellEditable indexes this array by column, so the array
            // needs one entry per column.
            boolean[] canEdit = new boolean [] {
                    false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTable_status.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable_status.setAutoscrolls(false);
        // Stretches the table to fill the scroll pane even when it has few rows.
        jTable_status.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(jTable_status);

        jInternalFrame1.setBorder(null);
        // Minimum, maximum and preferred sizes are all pinned to 210 by 160, so the layout keeps
        // the chart frame at that size.
        jInternalFrame1.setMaximumSize(new java.awt.Dimension(210, 160));
        jInternalFrame1.setMinimumSize(new java.awt.Dimension(210, 160));
        jInternalFrame1.setPreferredSize(new java.awt.Dimension(210, 160));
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

        jButton_parseFiles.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_parseFiles.setFont(new java.awt.Font("Arial", 1, 12));
        jButton_parseFiles.setText("Parse Files");
        jButton_parseFiles.setBorder(null);
        // A programmatic doClick raises only the action event, not mouseClicked. The auto-start in
        // applyUserSettings therefore goes through the action handler. A user's mouse click goes
        // through the mouse handler, which can both start and quit.
        jButton_parseFiles.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton_parseFilesMouseClicked(evt);
            }
        });
        jButton_parseFiles.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_parseFilesActionPerformed(evt);
            }
        });

        jLabel5.setText("Current File Progres:");

        jLabel6.setText("Total Progress:");

        // Top row: the heading and the total label on the left, the chart frame on the right.
        // Below it sits the table, 181 pixels high, and at the bottom the button beside the two
        // labelled bars.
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
                                                .addPreferredGap(LayoutStyle.RELATED, 31, Short.MAX_VALUE)
                                                .add(jInternalFrame1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                                        .add(layout.createSequentialGroup()
                                                .add(jButton_parseFiles, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(jLabel5, GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)
                                                        .add(jLabel6, GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                        .add(jProgressBar_parseFileTotal, GroupLayout.PREFERRED_SIZE, 366, GroupLayout.PREFERRED_SIZE)
                                                        .add(jProgressBar_parseFileCurrent, GroupLayout.PREFERRED_SIZE, 366, GroupLayout.PREFERRED_SIZE)))
                                )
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
                                                        .add(jLabel6, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)))
                                )
                                .add(10, 10, 10))
        );
    }//GEN-END:initComponents

    /**
     * Acts only while the button is enabled, and branches on its caption. 'Parse Files' starts a
     * run, and ' Quit ' (with spaces, as set in parseFiles) asks for confirmation. The caption
     * doubles as the run state, so any caption change in parseFiles, setFinished or
     * applyUserSettings must be matched here.
     */
    private void jButton_parseFilesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton_parseFilesMouseClicked
        if( this.jButton_parseFiles.isEnabled() &&  this.jButton_parseFiles.getText().equals("Parse Files")) {
            // Starting a run clears any earlier stop request; a click on the disabled
            // "Quitting..." button leaves a confirmed stop in place.
            this.stopParsing = false;
            this.parseFiles();
        }
        else if( this.jButton_parseFiles.isEnabled() && this.jButton_parseFiles.getText().equals(" Quit ")) {
            JOptionPane popup = new JOptionPane();
            int value = JOptionPane.showConfirmDialog(
                    this,
                    "Are you sure you want to stop parsing? Once stopped, the parsing process cannot be resumed.",
                    "Information",
                    JOptionPane.YES_NO_OPTION);
            // On Yes the flag is raised and the button is disabled as 'Quitting...', so later
            // clicks match neither branch. On No nothing changes and the run continues.
            if( value == JOptionPane.YES_OPTION) {
                this.stopParsing = true;
                this.jButton_parseFiles.setText("Quitting...");
                this.jButton_parseFiles.setEnabled(false);
            }
        }
    }//GEN-LAST:event_jButton_parseFilesMouseClicked

    /**
     * Starts a run only in auto-generate mode, while the button is enabled and reads 'Parse
     * Files'. This is the path taken by the doClick in applyUserSettings. Unlike the mouse path,
     * it leaves stopParsing as it is.
     */
    private void jButton_parseFilesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_parseFilesActionPerformed
        if( this.proteomeUserSettings.getAutoGenProteinSet() && this.jButton_parseFiles.isEnabled() &&  this.jButton_parseFiles.getText().equals("Parse Files")) {
            this.parseFiles();
        }
    }//GEN-LAST:event_jButton_parseFilesActionPerformed

    /**
     * Prepares the bars and buttons, then starts the chain at index 0 of pass 1. The parsing
     * itself continues through the worker callbacks started by parseFileByPasses.
     */
    public void parseFiles() {
        // Any MS-only or MS/MS instrument run needs only the single parsing pass; otherwise the
        // four label-free passes are used. The value is set on every call, so it follows the
        // current settings.
        if( this.proteomeUserSettings.isUseMSOnlyInstrumentFiles() || this.proteomeUserSettings.isUseInstrumentMSMS())  {
     		this.iNumPasses = 1;
     	}
     	else {
     		this.iNumPasses = 4;
     	}

        // The same button now acts as the stop control, because the mouse handler matches this
        // exact caption to offer a stop.
        this.jButton_parseFiles.setText(" Quit ");
        this.jButton_parseFiles.setEnabled(true);

        this.jProgressBar_parseFileTotal.setIndeterminate(false);
        this.jProgressBar_parseFileTotal.setMinimum(0);

   		// The total bar counts file-passes. With 4 passes and 3 files its maximum is 12, and each
   		// file start sets it to (pass - 1) * files + index.
   		this.jProgressBar_parseFileTotal.setMaximum(this.iNumPasses * this.iNumFiles);
   		this.jProgressBar_parseFileTotal.setValue(0);
    	this.jProgressBar_parseFileTotal.setString("Pass 0 of " + this.iNumPasses + ":  File " + "0" + " out of " + this.iNumFiles);
    	this.jProgressBar_parseFileTotal.setStringPainted(true);

        // Back and Next stay disabled for the whole run. setFinished re-enables Back plus either
        // Finish or Next, while a stop re-enables only Back.
        this.getBackButton().setEnabled(false);
        this.getNextButton().setEnabled(false);
        // iNumFiles is passed as the total, and each later pass restarts at index 0 with the same
        // total.
        this.parseFileByPasses(this.iNumFiles, 0, 1);
    }

    /**    parses one file on a worker thread, then moves on to the next file or the next pass */
    private void parseFileByPasses(final int _totalFileSize, final int _index, final int _iPass) {
    	// Reaching here with stopParsing set ends the chain for good. finishProcessing is never
    	// called, so only the Back button is enabled again after a stop.
    	if( _index >= _totalFileSize || this.stopParsing) {
            if( this.stopParsing ) {
                this.jButton_parseFiles.setText("Stopped");
                this.getBackButton().setEnabled(true);
            }
            else if( _index >= _totalFileSize ) {
                    // All files of this pass are done. The chain either starts the next pass from
                    // index 0 or, after the last pass, writes the results. With 1 pass and 2
                    // files, reaching index 2 in pass 1 calls finishProcessing.
                    if (_iPass < this.iNumPasses) {
                        this.parseFileByPasses(this.iNumFiles, 0, _iPass + 1);
                    }
                    else {
                        this.finishProcessing();
                    }
            }
            return;
    	}
    	// fCount is the 1-based file number shown in the bar and also the next index to parse.
    	// tCount is the bar value before this file: pass 2, index 1 of 3 files gives (2 - 1) * 3 +
    	// 1 = 4.
    	final int fCount = _index + 1;
    	final int tCount = (_iPass - 1) * _totalFileSize  + _index;
        // Source name, file and result type are looked up by index before the worker is built and
        // captured as finals. The parse call and the finished callback therefore refer to the same
        // file.
        final String sourceName = this.proteomeUserSettings.getInstrumentSourceName(_index, this.blnIsMSMS);
        final File inFile = this.proteomeUserSettings.getInstrumentFile(_index, this.blnIsMSMS);
        final String sFileFormat = this.proteomeUserSettings.getInstrumentResultType(_index, this.blnIsMSMS);
        // The panel itself is handed to each parse call; it implements the progress hooks near the
        // end of this class.
        final ParseMSMSFile pFile = this;

        try {
            // construct runs the pass-specific parse for this file. finished records the count and
            // calls parseFileByPasses for the next index, so each file starts only once the
            // previous worker has finished.
            final SwingWorker worker = new SwingWorker() {
                @Override
                public Object construct() {
                    jProgressBar_parseFileTotal.setValue(tCount);
                    jProgressBar_parseFileTotal.setString("Pass " + _iPass + " of " + iNumPasses + ":  File " + fCount + " of " + iNumFiles);
                    jProgressBar_parseFileTotal.setStringPainted(true);
                    // Pass 1 parses MS/MS spectra or, for other runs, the first parent-ion pass.
                    // Passes 2 to 4 run only when iNumPasses is 4, which parseFiles chooses when
                    // neither MS-only nor MS/MS instrument files are in use.
                    if (_iPass == 1) {
                        if( proteomeUserSettings.isUseInstrumentMSMS()) {
                            proteomeUserSettings.parseInstrumentFileMSMSSpectra(inFile, sourceName, sFileFormat,  pFile);
                        }
                        else {
                                proteomeUserSettings.parseInstrumentFileForLabelFreeParentInfoPass1(inFile, sourceName, sFileFormat,
                                        pFile);
                        }
                    }
                    else if (_iPass == 2)  {
                        // alignment is determined once, before the first file of pass 2
                        if( !proteomeUserSettings.isUseMSOnlyInstrumentFiles() && (fCount == 1)) {
                            proteomeUserSettings.determineChromatogramAlignment();
                        }
                        proteomeUserSettings.parseInstrumentFileForLabelFreeParentInfoPass2(inFile, sourceName, sFileFormat,
                                pFile);
                    }
                    else if (_iPass == 3) {
                        proteomeUserSettings.parseInstrumentFileToSetSwathBounds(inFile, sourceName, sFileFormat, pFile);
                    }
                    else if (_iPass == 4){
                        proteomeUserSettings.parseInstrumentFileForIntensitiesPass1(inFile, sourceName, sFileFormat, pFile);
                    }
                    return "done parsing file";
                }
                @Override
                public void finished() {
                    ((DefaultTableModel)jTable_status.getModel()).setValueAt(Integer.toString(proteomeUserSettings.getNumMSIonsObjectsInProteome(sourceName)), _index, 2);
                    // Keeps the row just updated in view as the table scrolls down through the
                    // files.
                    jTable_status.scrollRectToVisible(jTable_status.getCellRect(_index, 0, true));
                    // Recursing with fCount moves to the next index in the same pass, and the stop
                    // check at the top runs first.
                    parseFileByPasses(_totalFileSize, fCount, _iPass);
                }
            };
            worker.start();
        }
        catch (Exception e) {
                // Nothing after this dialog calls parseFileByPasses or finishProcessing. An error
                // here ends the chain, with the button and the Back and Next buttons as parseFiles
                // left them.
                FileLogger.getLogger().log(Level.SEVERE,"Parse instrument file error: " + e.getMessage(),e);
                JOptionPane popup = new JOptionPane();
                JOptionPane.showMessageDialog(
                        null,
                        "Error occured while parsing instrument file.\n" + e.getMessage(),
                                "Alert",
                                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Runs after the last pass. For any run that is not MS-only, it writes spectra headers, target
     * and decoy peptides, settings, peptide-to-gene and other proteome data, bio-analyses and the
     * FASTA databases in that order, naming each stage on the total bar. MS-only runs write
     * nothing here and go straight to finished.
     */
    @Override
    public void finishProcessing() {
        try {
            final SwingWorker worker = new SwingWorker(){ 
                @Override
                public Object construct(){
                    if( !proteomeUserSettings.isUseMSOnlyInstrumentFiles()) {
                        // The bar goes indeterminate because these steps report no counts;
                        // finished sets it back to 100 of 100.
                        jProgressBar_parseFileTotal.setIndeterminate(true);

                        // Called only when neither MS-only nor MS/MS files are in use, and before
                        // the sample normalization factors are computed.
                        if( !proteomeUserSettings.isUseInstrumentMSMS()) {
                            proteomeUserSettings.initializeSGFilterForMS1Quant();
                        }

                        jProgressBar_parseFileTotal.setString("Saving out spectra...");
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
                        // The random FASTA database is written only when a decoy or concatenated
                        // database is in use.
                        if (proteomeUserSettings.getUseDecoyDB() || proteomeUserSettings.getUseConcatenatedDB()) {
                            proteomeUserSettings.writeAllRandomUsedFastaDB();
                        }
                    }
                    return "done writing";
                }
                @Override
                public void finished() {
                    // setFinished enables the Finish or Next button before the auto clicks below,
                    // since doClick on a disabled button fires no action.
                    setFinished();

                    jProgressBar_parseFileTotal.setString("Done Processing MS/MS Instrument Files");
                    jProgressBar_parseFileTotal.setStringPainted(true);
                    jProgressBar_parseFileTotal.setMaximum(100);
                    jProgressBar_parseFileTotal.setValue(100);
                    jProgressBar_parseFileTotal.setIndeterminate(false);

                    // Dividing by 1024 twice turns bytes into megabytes: 2147483648 bytes is
                    // logged as 2048.0MB.
                    FileLogger.getLogger().log(Level.INFO,"End of MS Parsing - Max memory: " + (double) Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0 + "MB" +
                            "\nEnd of MS Parsing - Free memory: " + (double) Runtime.getRuntime().freeMemory()/1024.0/1024.0 + "MB" +
                            "\nEnd of MS Parsing - Total memory: " + (double) Runtime.getRuntime().totalMemory()/1024.0/1024.0 + "MB" );

                    // In auto mode, a full run presses Finish and an MS-only run presses Next,
                    // matching the button setFinished enabled for each case. doClick(100) holds
                    // the press for 100 ms.
                    if( !proteomeUserSettings.isUseMSOnlyInstrumentFiles() && proteomeUserSettings.getAutoGenProteinSet()) {
                        getFinishButton().doClick(100);
                        FileLogger.getLogger().log(Level.INFO, "finish invoked");
                    }
                    else if( proteomeUserSettings.getAutoGenProteinSet()){
                        getNextButton().doClick(100);
                    }
                }
            };
            worker.start();

        }   catch (Exception e) {
            // Errors raised here leave the buttons as the run left them, because setFinished is
            // reached only through the worker's finished callback.
            FileLogger.getLogger().log(Level.SEVERE,"do after cluster error: " + e.getMessage(),e);
            JOptionPane popup = new JOptionPane();
            JOptionPane.showMessageDialog(
                    null,
                    "Error occured while doing clean up after clustering.\n" + e.getMessage(),
                            "Alert",
                            JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Ends the run in the UI. Back is enabled, then Finish for full runs or Next for MS-only runs.
     * The parse button is disabled under a caption neither handler matches, until
     * applyUserSettings resets it.
     */
    private void setFinished( ) {
        this.getBackButton().setEnabled(true);
        if( !this.proteomeUserSettings.isUseMSOnlyInstrumentFiles()) {
            this.jButton_parseFiles.setText("Finished");
            this.getFinishButton().setEnabled(true);
        }
        else {
            this.jButton_parseFiles.setText("Done Parsing");
            this.getNextButton().setEnabled(true);
        }
        this.jButton_parseFiles.setEnabled(false);
    }

    /**
     * Acts only for label-free intensity or MS/MS settings. While startParsing is set, it rebuilds
     * the table with one empty row per file. It then fills the source name and result type columns
     * and, in auto mode, clicks the parse button so parsing starts with no user input.
     */
    @Override
    public void applyUserSettings() {
        if(this.proteomeUserSettings.isUseLabelFreeInstrumentIntensity() || this.proteomeUserSettings.isUseInstrumentMSMS()) {
            // fill the table with the file names and result types
            this.iNumFiles = this.proteomeUserSettings.getInstrumentSourceNameList(true).length;
            // tableRowCount moves in step with iInx. The loop bound uses the same source name list
            // length as iNumFiles, so each file index maps to its own row.
            int tableRowCount = 0;
            if( this.startParsing) {

                Object[][] dataObject = new Object[iNumFiles][3];
                // New headers replace the placeholder's; column 2 is where parseFileByPasses
                // writes the stored spectra count.
                this.jTable_status.setModel(new DefaultTableModel(dataObject, new String[] {"Source File", "Result Type", "# Spectra Stored"}){
                    boolean[] canEdit = new boolean[] { false, false, false };
                    @Override
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                        return canEdit[columnIndex];
                    }
                });
                this.jScrollPane1.setViewportView(this.jTable_status);
                // Under AUTO_RESIZE_ALL_COLUMNS these preferred widths act as proportions, so the
                // name and count columns stay narrower than the result type column.
                TableColumn col  =  this.jTable_status.getColumnModel().getColumn(0);
                col.setPreferredWidth(15);

                col = this.jTable_status.getColumnModel().getColumn(2);
                col.setPreferredWidth(10);

                this.jButton_parseFiles.setText("Parse Files");
                this.jButton_parseFiles.setEnabled(true);
                this.jProgressBar_parseFileTotal.setValue(0);
                this.jProgressBar_parseFileTotal.setMinimum(0);
                // Here the maximum is the file count; parseFiles later widens it to passes times
                // files.
                this.jProgressBar_parseFileTotal.setMaximum(iNumFiles);
                this.jProgressBar_parseFileTotal.setString("0 out of " + iNumFiles);
                this.jProgressBar_parseFileTotal.setStringPainted(true);
                // Next stays off until setFinished enables it for an MS-only run.
                this.getNextButton().setEnabled(false);
            }

            for( int iInx = 0; iInx <this.proteomeUserSettings.getInstrumentSourceNameList(true).length; iInx++) {
                String sSourceFile = this.proteomeUserSettings.getInstrumentSourceName(iInx, this.blnIsMSMS);
                String sResultType = this.proteomeUserSettings.getInstrumentResultType(iInx, this.blnIsMSMS);
                ((DefaultTableModel)this.jTable_status.getModel()).setValueAt(sSourceFile, tableRowCount, 0);
                ((DefaultTableModel)this.jTable_status.getModel()).setValueAt(sResultType, tableRowCount, 1);
                tableRowCount++;
            }

            if( this.proteomeUserSettings.getAutoGenProteinSet()) {
                // The action handler accepts this click only while the caption reads 'Parse Files'
                // and the button is enabled, so after a finished or stopped run no new run starts
                // here unless the block above reset the button.
                this.jButton_parseFiles.doClick(100);
            }

        }
    }
    
    /**
     * Returns true, meaning this step is skipped, exactly when applyUserSettings would do nothing:
     * neither label-free intensity nor MS/MS instrument files are in use.
     */
    @Override
    public boolean skipParseMSMS(){
        if(this.proteomeUserSettings.isUseLabelFreeInstrumentIntensity() || this.proteomeUserSettings.isUseInstrumentMSMS()) {
            return false;
        }
        return true;  // skip parsing
    }
        
    /**
     * This step has no user input to check, so it reports valid unconditionally.
     */
    @Override
    public boolean isInputValid() {
        return true;
    }

    @Override
    public String getMessage() {
	return "unknown message in ParseInstrumentFile";
    }

    @Override
    public String getName() {
        return "ParseMSMSFile";
    }

    /**
     * Logs the same 'finish invoked' text as the auto-Finish branch in finishProcessing, then
     * calls doProteinSet on the settings.
     */
    @Override
    public void finish() {
        FileLogger.getLogger().log(Level.INFO, "finish invoked");
        this.proteomeUserSettings.doProteinSet();
    }

    /**
     * The value becomes both the maximum and the total in the text: 500 gives 'Scan: 0 out of
     * 500'. This also clears any indeterminate state set by setProgressBarCurrentIndeterminant.
     */
    @Override
    public void initProgressBarCurrent(int _iNumFiles) {
        this.jProgressBar_parseFileCurrent.setIndeterminate(false);
        this.jProgressBar_parseFileCurrent.setValue(0);
        this.jProgressBar_parseFileCurrent.setMinimum(0);
        this.jProgressBar_parseFileCurrent.setMaximum(_iNumFiles);
        this.jProgressBar_parseFileCurrent.setString("Scan: 0 out of " + _iNumFiles);
        this.jProgressBar_parseFileCurrent.setStringPainted(true);
    }

    /**
     * Reads the maximum set by initProgressBarCurrent back for the text: 120 after an init with
     * 500 shows 'Scan: 120 out of 500'. The bar clamps values above its maximum, but the text
     * prints the value as given.
     */
    @Override
    public void updateProgressBarCurrent(int _iNumFiles){
        this.jProgressBar_parseFileCurrent.setValue(_iNumFiles);
        this.jProgressBar_parseFileCurrent.setString("Scan: " + _iNumFiles + " out of " + this.jProgressBar_parseFileCurrent.getMaximum() );
        this.jProgressBar_parseFileCurrent.setStringPainted(true);
    }

    /**
     * Puts the per-file bar into an animated state with a message, for work that has no count. The
     * next initProgressBarCurrent switches it back.
     */
    @Override
    public void setProgressBarCurrentIndeterminant(String _sMessage) {
        this.jProgressBar_parseFileCurrent.setIndeterminate(true);
        this.jProgressBar_parseFileCurrent.setString(_sMessage);
        this.jProgressBar_parseFileCurrent.setStringPainted(true);
    }

    private boolean startParsing = true; //  when set, applyUserSettings rebuilds the status table

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ProteomeUserSettings proteomeUserSettings;
    /**
     * Serves as start button, stop button and status display in turn. Its caption ('Parse Files',
     * ' Quit ', 'Quitting...', 'Stopped', 'Finished', 'Done Parsing') is the state the two
     * handlers test.
     */
    private JButton jButton_parseFiles;
    private JInternalFrame jInternalFrame1;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelTotalSpectra;
    private JLabel jLabel_numFiles;
    private JPanel jPanel4;
    /**
     * Per-file bar, driven only by the three progress hooks above.
     */
    private JProgressBar jProgressBar_parseFileCurrent;
    /**
     * Total bar: the file-pass count during parsing, then stage text while finishProcessing writes
     * the data.
     */
    private JProgressBar jProgressBar_parseFileTotal;
    private JScrollPane jScrollPane1;
    /**
     * Rows follow file indexes; column 2 holds the stored spectra count for each file.
     */
    private JTable jTable_status;
    // End of variables declaration//GEN-END:variables
}
