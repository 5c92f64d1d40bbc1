/*
 * Parses MS ions data for each selected result file, one file after another, and shows per-file
 * spectrum counts, a running total and progress bars. applyUserSettings must run first: it loads
 * the list of target indexes from the shared ProteomeUserSettings and fills the status table, so
 * row i always matches list entry i. The parse button, clicked by the user or by code, calls
 * parseFiles, which disables navigation and passes index 0 to parseFile. Each file's worker calls
 * parseFile for the next index when it finishes, so the stop flag is read only between files.
 * finishParsing stores the total in the settings and re-enables navigation.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Charts.PerformanceChart;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

/**
 * Inherits the Back and Next buttons used throughout from LabelPanel, along with the progress
 * hooks it overrides near the end of the class.
 */
public class ParseSilacMsIonsData extends LabelPanel {

    /*
     *********************************************************************************************
     *                            Initialization
     *********************************************************************************************
     */

    /** Creates new form ParseSilacMsIonsData */
    public ParseSilacMsIonsData(ProteomeUserSettings _pUserSettings)
    {
        // Must come first, because every later line uses components that initComponents creates.
        initComponents();

        proteomeUserSettings = _pUserSettings;

        ((javax.swing.plaf.basic.BasicInternalFrameUI)jInternalFrame1.getUI()).setNorthPane(null);
        // Reuses the chart the main GUI holds in a static field. A Swing component has only one
        // parent, so placing its panel here takes it out of any container that held it before.
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        JPanel chart = perfChart.getChart();

        // Replaces the frame's content pane, so the GroupLayout that initComponents put on the old
        // content pane no longer applies.
        jInternalFrame1.setContentPane(chart);
        jInternalFrame1.setVisible(true);

        // This is the only place the running total is reset, so finished runs on the same panel
        // keep adding to it.
        iTotalCreated = 0;
    }

    /*
     *********************************************************************************************
     *                            Constructor Methods
     *********************************************************************************************
     */

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel_numFiles = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable_status = new javax.swing.JTable();
        jInternalFrame1 = new javax.swing.JInternalFrame();
        jPanel4 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabelTotalSpectra = new javax.swing.JLabel();
        jButton_parseFiles = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jProgressBar_parseFileCurrent = new javax.swing.JProgressBar();
        jProgressBar_parseFileTotal = new javax.swing.JProgressBar();
        jLabel6 = new javax.swing.JLabel();

        jLabel_numFiles.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel_numFiles.setText("MS/MS Spectra Parsing Information:");

        jScrollPane1.setAutoscrolls(true);

        // Ten blank placeholder rows. The first applyUserSettings call replaces this model with
        // one that has a row per source file.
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
        )
        {
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            // All entries are false, so every cell is read-only. The index is always below 3
            // because the model has exactly three columns.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTable_status.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable_status.setAutoscrolls(false);
        jTable_status.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(jTable_status);

        jInternalFrame1.setBorder(null);
        // Minimum, maximum and preferred sizes are equal, so the chart slot stays at 210 by 160
        // whatever the panel size.
        jInternalFrame1.setMaximumSize(new java.awt.Dimension(210, 160));
        jInternalFrame1.setMinimumSize(new java.awt.Dimension(210, 160));
        jInternalFrame1.setPreferredSize(new java.awt.Dimension(210, 160));
        jInternalFrame1.setVisible(true);

        GroupLayout jInternalFrame1Layout = new GroupLayout(jInternalFrame1.getContentPane());
        jInternalFrame1.getContentPane().setLayout(jInternalFrame1Layout);
        // Lays out only the placeholder content pane; the constructor later swaps in the chart
        // panel.
        jInternalFrame1Layout.setHorizontalGroup(
            jInternalFrame1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 210, Short.MAX_VALUE)
        );
        jInternalFrame1Layout.setVerticalGroup(
            jInternalFrame1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabelTotalSpectra, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .add(101, 101, 101))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jLabelTotalSpectra))
                .add(18, 18, 18))
        );

        jButton_parseFiles.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_parseFiles.setFont(new java.awt.Font("Tahoma", 1, 12));
        jButton_parseFiles.setText("Parse Files");
        // Handles user clicks, including the quit confirmation. doClick fires only action
        // listeners, not mouse events, so programmatic clicks never reach this handler.
        jButton_parseFiles.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_parseFilesMouseClicked(evt);
            }
        });
        // Used by the automatic path: the doClick calls in applyUserSettings and finishParsing
        // land here, not in the mouse handler.
        jButton_parseFiles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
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
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 27, Short.MAX_VALUE)
                        .add(jInternalFrame1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jButton_parseFiles, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel5, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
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
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jPanel4, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                    .add(jInternalFrame1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jButton_parseFiles, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jLabel5, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jProgressBar_parseFileCurrent, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jProgressBar_parseFileTotal, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE))))
                .add(10, 10, 10))
        );
    }

    /*
     *********************************************************************************************
     *                            File Parsing
     *********************************************************************************************
     */

    private void jButton_parseFilesMouseClicked(java.awt.event.MouseEvent evt) {
        // The button label acts as the state. "Parse Files" means idle and " Quit ", with its
        // spaces, means running. Any other label, or a disabled button, does nothing, so these
        // strings must match parseFiles and applyUserSettings exactly.
        if (jButton_parseFiles.isEnabled() && jButton_parseFiles.getText().equals("Parse Files")) {
            // Starting a run clears stopParsing, so a stop request does not carry over into a
            // fresh run. The confirmation below is the only place that sets it.
            stopParsing = false;
            parseFiles();
        } else if (jButton_parseFiles.isEnabled() && jButton_parseFiles.getText().equals(" Quit ")) {
            JOptionPane info = new JOptionPane();
            // Closing the dialog does not return YES_OPTION, so it counts as no and parsing
            // continues.
            int value = info.showConfirmDialog(this, "Are you sure you want to stop parsing? Once stopped, the parsing process cannot be resumed.", "Information", JOptionPane.YES_NO_OPTION);
            if (value == JOptionPane.YES_OPTION) {
                // This only asks for a stop. The file now parsing still completes, and the next
                // parseFile call sees the flag and marks the button "Stopped". The Back and Next
                // buttons are enabled again after a stop.
                stopParsing = true;
                jButton_parseFiles.setText("Quitting...");
                jButton_parseFiles.setEnabled(false);
            }
        }

    }

    private void jButton_parseFilesActionPerformed(java.awt.event.ActionEvent evt) {

        if (proteomeUserSettings.getAutoGenProteinSet() && jButton_parseFiles.isEnabled() && jButton_parseFiles.getText().equals("Parse Files")) {
            // An option of 0 means no parsing on this step. Next is enabled and pressed so the
            // wizard moves on; skipParseMsIonsData also returns true in that case.
            if(proteomeUserSettings.getParseMSIonsOption() != 0)
                parseFiles();
            else
            {
                getNextButton().setEnabled(true);
                // Shows the Next button pressed for 100 ms, then fires its action.
                getNextButton().doClick(100);
            }
        }
    }

    public void parseFiles()
    {
        // Turn the parse button into a quit button
        jButton_parseFiles.setText(" Quit ");
        // The button stays enabled while running, so the user can click it to ask for a stop.
        jButton_parseFiles.setEnabled(true);

        // Initialize the progress bar
        jProgressBar_parseFileTotal.setIndeterminate(false);
        jProgressBar_parseFileTotal.setMinimum(0);
        // The total bar runs from 0 to the file count and counts finished files. For 3 files the
        // range is 0 to 3.
        jProgressBar_parseFileTotal.setMaximum(alSourceFiles.size());
        jProgressBar_parseFileTotal.setValue(0);
        jProgressBar_parseFileTotal.setString("" + 0 + " out of " + alSourceFiles.size());
        jProgressBar_parseFileTotal.setStringPainted(true);

        // Disable the back and next buttons
        ((LabelPanel)this).getBackButton().setEnabled(false);
        ((LabelPanel)this).getNextButton().setEnabled(false);

        // Requires alSourceFiles, which only applyUserSettings assigns. Starting at index 0 begins
        // the chain of one worker per file.
        parseFile(this.alSourceFiles.size(),0);
    }



    /**
     * Handles one list index per call. If files remain and no stop was asked for, it starts a
     * worker whose finished step calls back with the next index. Otherwise it either marks the run
     * stopped or, past the last index, finishes up.
     */
    private void parseFile(final int _totalFileSize, final int _index) {

        // Have we parsed all of the files, yet?
        if(_index < _totalFileSize) {
            if (!stopParsing) {
                // One-based position of this file, used for the progress text and as the next
                // index. Example: index 0 of 3 gives count 1.
                final int count = _index + 1;

                // Entries are Integer target indexes into the settings, not row numbers; cast and
                // unboxing turn the entry into an int.
                final int iTargetInx = ((Integer) this.alSourceFiles.get(_index));

                final String sourceName = proteomeUserSettings.getTargetSourceName(iTargetInx);

                final File inFile = proteomeUserSettings.getTargetFile(iTargetInx);

                proteomeUserSettings.getNumMSIonsObjectsInProteome(sourceName);

             	final String sFileFormat = proteomeUserSettings.getTargetResultType(iTargetInx);

             	// Captured because inside the anonymous worker, this refers to the worker, not to
             	// the panel.
             	final ParseSilacMsIonsData pFile = this;

                try {
                    SwingWorker worker = new SwingWorker() {

                        // Fills the total bar to the files already done, then parses. Example:
                        // count 2 of 3 sets the value to 1 and the text to "2 out of 3".
                        public Object construct() {

                            // Update the total indicator
                            jProgressBar_parseFileTotal.setValue(count-1);
                            jProgressBar_parseFileTotal.setString(""+count+" out of "+ _totalFileSize);
                            jProgressBar_parseFileTotal.setStringPainted(true);

                            // Passes the panel itself along with the file, its source name and its
                            // result format.
                            proteomeUserSettings.parseMSIonsData(inFile,sourceName,sFileFormat,pFile);
                            return "done parsing file";
                        }

                        // After parsing, writes the count the settings report for this source into
                        // column 2 of row _index. It adds the same count to iTotalCreated, shows
                        // the total, and scrolls that row into view.
                        public void finished() {

                            // Set the value of the source file table
                            ((DefaultTableModel) jTable_status.getModel()).setValueAt(Integer.toString(proteomeUserSettings.getNumMSIonsObjectsInProteome(sourceName)), _index, 2);

                            // Update the total count
                            iTotalCreated += proteomeUserSettings.getNumMSIonsObjectsInProteome(sourceName);

                            // Update the total ions objects creators
                             jLabelTotalSpectra.setText(Integer.toString(iTotalCreated));

                            // Let the table scroll down when theres a new result
                            jTable_status.scrollRectToVisible(jTable_status.getCellRect(_index, 0, true));
                            // Chaining from here instead of looping keeps at most one file parsing
                            // at a time, in list order.
                            parseFile(_totalFileSize,count);
                        }
                    };
                    // Nothing is parsed until start is called; the chain continues from finished.
                    worker.start();
                }
                catch(Exception e) {
                    // Catches only failures thrown while creating or starting the worker. After
                    // that no further parseFile call is made, so no later file is started and the
                    // navigation buttons stay as they were.
                    FileLogger.getLogger().log(Level.SEVERE, "Parse file error: " + e.getMessage(), e);
                    JOptionPane info = new JOptionPane();
                    info.showMessageDialog(null, "Error occured while parsing file.\n" + e.getMessage() , "Alert", JOptionPane.ERROR_MESSAGE);
                }
            }
            else {
                // The button stays disabled from the quit confirmation, so "Stopped" is shown but
                // cannot be clicked.
                jButton_parseFiles.setText("Stopped");
                getNextButton().setEnabled(true);
                getBackButton().setEnabled(true);
            }
        }
        else {
            // Reached when a quit was confirmed during the last file. finishParsing is skipped, so
            // the total is not saved and startParsing stays true.
            if (stopParsing) {
                jButton_parseFiles.setText("Stopped");
                getNextButton().setEnabled(true);
                getBackButton().setEnabled(true);
            } else if(_index >= _totalFileSize) { // Done Parsing
                // Example with 3 files: the call with index 3 lands here, the bar is set to 3 of
                // 3, and then finishParsing runs.
                jProgressBar_parseFileTotal.setValue(_totalFileSize);
                jProgressBar_parseFileTotal.setString("Finishing up, please wait...");
                jProgressBar_parseFileTotal.setIndeterminate(true);
                // Runs only when every file was handed to a worker and no stop was asked for.
                finishParsing(_totalFileSize);
            }
        }
    }

    /**
     * Ends a full run: the button is disabled for good, navigation comes back, the total is saved,
     * and startParsing is cleared so later applyUserSettings calls keep the table.
     */
    private void finishParsing(int _totalFileSize) {

        // Stop the table job
        jButton_parseFiles.setText("Done Parsing");
        jButton_parseFiles.setEnabled(false);

        // Update the total indicator
        jProgressBar_parseFileTotal.setString("Done Parsing MS Ions Data");
        jProgressBar_parseFileTotal.setStringPainted(true);
        // Rescales the bar to 0–100 so it shows full whatever the file count was.
        jProgressBar_parseFileTotal.setMaximum(100);
        jProgressBar_parseFileTotal.setValue(100);
        jProgressBar_parseFileTotal.setIndeterminate(false);

        // Activate the navigation buttons
        ((LabelPanel)this).getNextButton().setEnabled(true);
        ((LabelPanel)this).getBackButton().setEnabled(true);

        // Save Total MS/MS Spectra created
        proteomeUserSettings.setTotalMSIonsParsed(iTotalCreated);

        FileLogger.getLogger().log(Level.INFO, "finish parsing MS irons data");

        // Parsing has already been done once
        startParsing = false;

        // Move on automatically when auto-generating the protein set
        if(proteomeUserSettings.getAutoGenProteinSet())
        	((LabelPanel)this).getNextButton().doClick(100);
    }

    /*
     *********************************************************************************************
     *                            Validation Methods
     *********************************************************************************************
     */

    /**
     * Function to apply the settings chosen by the user into the ProteomeUserSettings object
     */
    public void applyUserSettings()
    {
        // Set all of the parser files into the proper hashmaps and lists
        proteomeUserSettings.setResultsFilesForMSIonsDataHash();

        // Set the initialization array list for the source file information in the table
        alSourceFiles = proteomeUserSettings.getResultsFilesForMSIonsData();
        // An empty list gives a table with no rows and a total bar whose maximum is 0.
        int iFileSize = alSourceFiles.size();

        int tableRowCount = 0;
        totalNumFiles = iFileSize;

        // True until a run completes. Before then every call rebuilds the table and resets the
        // button and bars; afterwards the existing table and "Done Parsing" state are kept.
        if(startParsing) {
            // One row per file, with three columns: source name, result type and spectrum count,
            // the last filled in as each file is parsed.
            Object[][] dataObject = new Object[totalNumFiles][3];
            jTable_status.setModel(new javax.swing.table.DefaultTableModel(
                dataObject,
                new String[]{
                    "Source File", "Result Type", "# Spectra Stored"
                }) {
                boolean[] canEdit = new boolean[]{
                    false, false, false
                };
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            });

            jScrollPane1.setViewportView(jTable_status);
            javax.swing.table.TableColumn col = jTable_status.getColumnModel().getColumn(0);
            // Preferred widths are hints only; with the all-columns resize mode the table spreads
            // the viewport width across the columns.
            col.setPreferredWidth(15);
            col = jTable_status.getColumnModel().getColumn(2);
            col.setPreferredWidth(10);

            // Reset the parse button
            jButton_parseFiles.setText("Parse Files");
            // Sets the idle label the click handlers check for, so a new run can start.
            jButton_parseFiles.setEnabled(true);

            // Initialize the progress bar
            jProgressBar_parseFileTotal.setValue(0);
            jProgressBar_parseFileTotal.setMinimum(0);
            // Same range parseFiles sets, so the bar reads "0 out of n" before any parsing.
            jProgressBar_parseFileTotal.setMaximum(totalNumFiles);
            jProgressBar_parseFileTotal.setString("" + 0 + " out of " + totalNumFiles);
            jProgressBar_parseFileTotal.setStringPainted(true);

            // Disable the next button
            ((LabelPanel) this).getNextButton().setEnabled(false);
        }

       	// Rows are written by position, so the table needs at least as many rows as the list; that
       	// holds right after the model is rebuilt with totalNumFiles rows.
       	for(Iterator i = this.alSourceFiles.iterator(); i.hasNext();) {

            // Looks up display values by target index; the row number comes only from
            // tableRowCount.
            int iTargetInx = ((Integer)i.next()).intValue();

            String sSourceFile = proteomeUserSettings.getTargetSourceName(iTargetInx);

            String sResultType = proteomeUserSettings.getTargetResultType(iTargetInx);

            ((DefaultTableModel)jTable_status.getModel()).setValueAt(sSourceFile, tableRowCount, 0);

  	        ((DefaultTableModel)jTable_status.getModel()).setValueAt(sResultType, tableRowCount, 1);

            tableRowCount++;
        }


        // Auto Generate Protein Set
        if(proteomeUserSettings.getAutoGenProteinSet())
            jButton_parseFiles.doClick(100);
    }

    /**
     * Returns true only when the wizard runs in batch mode.
     */
    public boolean skipParseSliacMsIonData() {
        if(proteomeUserSettings.isWizardInBatchMode())
            return true;
        else
            return false;
    }

    public boolean skipClustering() {
        if(proteomeUserSettings.isWizardInBatchMode())
            return true;
        else if(proteomeUserSettings.getAutoGenProteinSet())
            return true;
        else
            return false;
    }

    /**
     * Same test as skipParseSliacMsIonData: batch mode alone decides.
     */
    public boolean skipParseSilacFile()
    {
        return proteomeUserSettings.isWizardInBatchMode();
    }

    /**
     * Batch mode is checked first, then a parse option of 0. The same 0 test sends actionPerformed
     * straight to Next.
     */
    public boolean skipParseMsIonsData()
    {
        if(proteomeUserSettings.isWizardInBatchMode())
            return true;
       if(proteomeUserSettings.getParseMSIonsOption() == 0)
            return true; // Silac Extractor Option
        else
            return false;
    }

    /**
     * Batch mode alone decides.
     */
    public boolean skipParseMSMSFile() {
        return proteomeUserSettings.isWizardInBatchMode();
    }


    /**
     * Outside batch mode this returns true unless MS-only instrument files are in use.
     */
    public boolean skipParseMS()
    {
        if(proteomeUserSettings.isWizardInBatchMode())
            return true;
        else
            return !proteomeUserSettings.isUseMSOnlyInstrumentFiles();
    }

    /**
     * No check is made; the step always counts as valid.
     */
    public boolean isInputValid()
    {
        return true;
    }

    /**
     * Returns a fixed text whatever the state.
     */
    public String getMessage()
    {
        return "unknown message in ParseMsIonsData";
    }

    /**
     * Overrides Component.getName, so it returns this fixed string even if setName is called.
     */
    public String getName()
    {
        return "ParseSilacMsIonsData";
    }

    /**
     * Must be called before updateProgressBarCurrent, because that method reads the maximum set
     * here. It also turns off any indeterminate mode left by setProgressBarCurrentIndeterminant.
     */
    @Override
    public void initProgressBarCurrent(int _iNumFiles)
    {
        jProgressBar_parseFileCurrent.setIndeterminate(false);
        jProgressBar_parseFileCurrent.setValue(0);
        jProgressBar_parseFileCurrent.setMinimum(0);
        jProgressBar_parseFileCurrent.setMaximum(_iNumFiles);
        jProgressBar_parseFileCurrent.setString("" + 0 + " out of " + _iNumFiles);
        jProgressBar_parseFileCurrent.setStringPainted(true);
    }

    /**
     * Uses the maximum from the last init call in its text. Example: after init(40), update(10)
     * shows "10 out of 40". This does not clear indeterminate mode.
     */
    @Override
    public void updateProgressBarCurrent(int _iNumFiles)
    {
        jProgressBar_parseFileCurrent.setValue(_iNumFiles);
        jProgressBar_parseFileCurrent.setString("" + _iNumFiles + " out of " + jProgressBar_parseFileCurrent.getMaximum());
        jProgressBar_parseFileCurrent.setStringPainted(true);
    }

    /**
     * Replaces the count text with the given message and runs the bar in indeterminate mode until
     * initProgressBarCurrent is called again.
     */
    @Override
    public void setProgressBarCurrentIndeterminant(String _sMessage)
    {
        jProgressBar_parseFileCurrent.setIndeterminate(true);
        jProgressBar_parseFileCurrent.setString(_sMessage);
        jProgressBar_parseFileCurrent.setStringPainted(true);
    }

    /*
     *********************************************************************************************
     *                            Global Variables
     *********************************************************************************************
     */
    private boolean startParsing = true;
    /**
     * Integer target indexes from the settings, in table row order; null until applyUserSettings
     * runs.
     */
    private ArrayList alSourceFiles;
    /**
     * Sum of the per-file counts added in each worker's finished step; saved to the settings by
     * finishParsing.
     */
    private int iTotalCreated;
    /**
     * File count from the last applyUserSettings call, used to size the rebuilt table and the
     * total bar.
     */
    private int totalNumFiles;
    /**
     * Defaults to false. It is cleared when the user starts a run and set by the quit
     * confirmation; parseFile reads it between files.
     */
    private boolean stopParsing;
    /**
     * Shared settings object that supplies file lists, names and formats, does the parsing itself,
     * and receives the saved total.
     */
    private ProteomeUserSettings proteomeUserSettings;

    // Variables declaration - do not modify
    private javax.swing.JButton jButton_parseFiles;
    /**
     * Holds the shared performance chart; its title bar is removed in the constructor.
     */
    private javax.swing.JInternalFrame jInternalFrame1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    /**
     * Shows iTotalCreated and is updated after each file.
     */
    private javax.swing.JLabel jLabelTotalSpectra;
    private javax.swing.JLabel jLabel_numFiles;
    private javax.swing.JPanel jPanel4;
    /**
     * Driven only through the three progress overrides, not by parseFile.
     */
    private javax.swing.JProgressBar jProgressBar_parseFileCurrent;
    /**
     * Tracks files across the run; finishParsing rescales it to 0–100 at the end.
     */
    private javax.swing.JProgressBar jProgressBar_parseFileTotal;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Its model is replaced by applyUserSettings; column 2 receives the per-file counts.
     */
    private javax.swing.JTable jTable_status;
    // End of variables declaration
}
