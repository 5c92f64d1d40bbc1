/*
 * Drives one wizard step that parses MS ions data for a list of selected result files, one file at
 * a time, and shows per-file spectra counts and progress. applyUserSettings loads the list of
 * target indexes and fills the status table. parseFiles, started by the button or by auto mode,
 * resets the total bar and calls parseFile at index 0. Each parseFile call hands one file to the
 * settings object through a SwingWorker, and its finished step updates the table and the running
 * total before calling parseFile for the next index, so files run strictly in order. The
 * stopParsing flag, set from the quit dialog, ends that chain before the next file, and
 * finishParsing records the total and re-enables navigation.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Charts.PerformanceChart;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/*
 * ParseItraqMsIonsData.java
 *
 * parse MS Ions data
 * 
 */
public class ParseItraqMsIonsData extends LabelPanel {
    
    /**
     * Builds the widgets first, then keeps the settings object that every later step reads and
     * writes, and puts the shared performance chart into the small internal frame.
     */
    public ParseItraqMsIonsData(ProteomeUserSettings _pUserSettings) {
        initComponents();    
               
        proteomeUserSettings = _pUserSettings;

        //hide the title bar and show the performance chart
        ((BasicInternalFrameUI)jInternalFrame1.getUI()).setNorthPane(null);
	// The chart comes from a static field on ProteoIQGUI. Setting it as the content pane replaces
	// the pane that initComponents gave a GroupLayout, so that layout only ever sized an empty
	// pane.
	PerformanceChart perfChart = ProteoIQGUI.perfChart;
	JPanel chart = perfChart.getChart();
	jInternalFrame1.setContentPane(chart);

        jInternalFrame1.setVisible(true);

        // Running count of spectra objects over all parsed files; each finished step adds to it
        // and finishParsing stores it.
        iTotalCreated = 0;
    }

    /**
     * Creates every widget and lays out the panel. The ten-row placeholder table model set here is
     * replaced in applyUserSettings whenever startParsing is still true.
     */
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

        jLabel_numFiles.setFont(new Font("Arial", 1, 14));
        jLabel_numFiles.setText("MS/MS Spectra Parsing Information:");

        jScrollPane1.setAutoscrolls(true);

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
            // All three columns are read-only. isCellEditable indexes this array by column, so it
            // must stay as long as the column count.
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTable_status.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable_status.setAutoscrolls(false);
        jTable_status.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(jTable_status);

        jInternalFrame1.setBorder(null);
        // Equal minimum, maximum and preferred sizes of 210x160 stop the layout from stretching or
        // shrinking the chart.
        jInternalFrame1.setMaximumSize(new Dimension(210, 160));
        jInternalFrame1.setMinimumSize(new Dimension(210, 160));
        jInternalFrame1.setPreferredSize(new Dimension(210, 160));
        jInternalFrame1.setVisible(true);

        GroupLayout jInternalFrame1Layout = new GroupLayout(jInternalFrame1.getContentPane());
        jInternalFrame1.getContentPane().setLayout(jInternalFrame1Layout);
        jInternalFrame1Layout.setHorizontalGroup(
            jInternalFrame1Layout.createParallelGroup(GroupLayout.LEADING).add(0, 210, Short.MAX_VALUE)
        );
        jInternalFrame1Layout.setVerticalGroup(
            jInternalFrame1Layout.createParallelGroup(GroupLayout.LEADING).add(0, 136, Short.MAX_VALUE)
        );

        jPanel4.setOpaque(false);

        jLabel4.setText("Total Spectra Objects Created:");

        jLabelTotalSpectra.setText("0");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabelTotalSpectra, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .add(101, 101, 101))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jLabelTotalSpectra))
                .add(18, 18, 18))
        );

        jButton_parseFiles.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_parseFiles.setFont(new Font("Arial", 1, 12));
        jButton_parseFiles.setText("Parse Files");
        jButton_parseFiles.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // The mouse listener handles the start and quit clicks. The action listener serves only
        // the auto path, and doClick calls from this class fire action events, not mouse clicks,
        // so they reach only jButton_parseFilesActionPerformed.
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

        // Top row holds the heading, the total label and the chart, then the status table, then
        // the button beside the two labelled progress bars.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, 0, 0, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel_numFiles, GroupLayout.PREFERRED_SIZE, 377, GroupLayout.PREFERRED_SIZE)
                            .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE)
                        .add(jInternalFrame1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel_numFiles)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jPanel4, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                    .add(jInternalFrame1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
     * The button's label selects the action. "Parse Files" starts a run, and " Quit ", with its
     * spaces, asks to stop. The strings must match the setText calls exactly. Any other label
     * ("Stopped", "Done Parsing", "Quitting...") or a disabled button makes a click do nothing.
     */
    private void jButton_parseFilesMouseClicked(MouseEvent evt) {

        if (jButton_parseFiles.isEnabled() == true && 
                jButton_parseFiles.getText().equals("Parse Files")) { 
            
            //reset the stopParsing flag
            stopParsing = false;
            // Without clearing the flag first, a run that was quit earlier would make parseFile
            // stop at once on the new run.
            parseFiles(); 

        } else if (jButton_parseFiles.isEnabled() == true && 
                jButton_parseFiles.getText().equals(" Quit ")) {
            
            JOptionPane jop = new JOptionPane();
            // The dialog returns 0 for Yes and 1 for No. Closing the window returns neither, so it
            // counts as No.
            int value = jop.showConfirmDialog(this,
                    "Are you sure you want to stop parsing? Once stopped, " +
                    "the parsing process cannot be resumed.",
                    "Information",
                    JOptionPane.YES_NO_OPTION);
            //yes=0, no=1
            if (value == 0) {
                // Setting the flag does not interrupt the file being parsed. parseFile checks it
                // only on its next call, after the current worker's finished step, and then shows
                // "Stopped". Disabling the button prevents a second confirm while waiting.
                stopParsing = true;
                jButton_parseFiles.setText("Quitting...");
                jButton_parseFiles.setEnabled(false);
            }
        }
    }

    //auto parse files
    private void jButton_parseFilesActionPerformed(ActionEvent evt) {
        
        // Runs only in auto mode and only while the button still reads "Parse Files". With the
        // option at 0, the step is passed over by enabling Next and clicking it with a 100 ms
        // press.
        if (proteomeUserSettings.getAutoGenProteinSet() &&
                jButton_parseFiles.isEnabled() == true && 
                jButton_parseFiles.getText().equals("Parse Files")) {

            //if select not to parse itraq data, skip it
            if (proteomeUserSettings.getParseMSIonsOption() != 0) {
                parseFiles();
            } else {
                this.getNextButton().setEnabled(true);
                this.getNextButton().doClick(100);
            }
        }
    }
       
    /**
     * The reporter ion list is set up before any file is parsed. Relabelling the button to " Quit
     * " makes the next click take the quit branch. The total bar spans 0 to the file count, so
     * with 4 files it starts as "0 out of 4".
     */
    public void parseFiles() {
        //set up the reporter ion list
        proteomeUserSettings.setReporterIonList();
        jButton_parseFiles.setText(" Quit ");
        jButton_parseFiles.setEnabled(true);

        /* set total file parse progress bar */
        jProgressBar_parseFileTotal.setIndeterminate(false);
        jProgressBar_parseFileTotal.setMinimum(0);
        jProgressBar_parseFileTotal.setMaximum(alSourceFiles.size());
        jProgressBar_parseFileTotal.setValue(0);
        jProgressBar_parseFileTotal.setString("0 out of "+alSourceFiles.size());
        jProgressBar_parseFileTotal.setStringPainted(true);
        
        //disable next button and back button
        this.getBackButton().setEnabled(false);
        // Both navigation buttons stay disabled until the run stops or finishes.
        this.getNextButton().setEnabled(false);
        
        // Starts the chain at index 0. This call returns as soon as the first worker is started,
        // and the remaining files are started from each worker's finished step.
        parseFile(alSourceFiles.size(), 0);
    }
    
    /**
     * Has three outcomes: parse the file at _index, stop because the flag is set, or finish
     * because every index is done. _index is also the status table row, because applyUserSettings
     * wrote one row per entry of alSourceFiles in list order.
     */
    private void parseFile(final int _totalFileSize, final int _index) {        
        
        if (_index < _totalFileSize && !stopParsing) {
            
            // count is the number of files done once this one ends, and also the next index. For
            // example, _index 2 of 5 gives count 3, the bar shows "3 out of 5", and the next call
            // is parseFile(5, 3).
            final int count = _index + 1;
            // alSourceFiles holds Integer target indexes into the settings object. Name, file and
            // result type are all looked up through that index.
            final int iTargetInx = (Integer)alSourceFiles.get(_index);
            final String sourceName = proteomeUserSettings.getTargetSourceName(iTargetInx);
            final File inFile = proteomeUserSettings.getTargetFile(iTargetInx);

            proteomeUserSettings.getNumMSIonsObjectsInProteome(sourceName);
            
            final String sFileFormat = proteomeUserSettings.getTargetResultType(iTargetInx);
            // Keeps a reference to this panel for the anonymous worker, where "this" would mean
            // the worker itself.
            final ParseItraqMsIonsData pFile = this;
            
            try {
                
                // construct runs the parse for one file and returns a status string. finished then
                // updates the display and starts the next file.
                SwingWorker worker = new SwingWorker() {
                    @Override
                    public Object construct() {
                        
                        proteomeUserSettings.parseMSIonsData(inFile, sourceName,
                sFileFormat, pFile);

                        return "done parsing file";
                    }
                    @Override
                    public void finished() {
                        
                        jProgressBar_parseFileTotal.setValue(count);
                        jProgressBar_parseFileTotal.setString(count + " out of "
                                + _totalFileSize);
                        jProgressBar_parseFileTotal.setStringPainted(true);

                        //update stats table
                        ((DefaultTableModel)jTable_status.getModel()).setValueAt(
                                Integer.toString(proteomeUserSettings.getNumMSIonsObjectsInProteome(sourceName)),
                                _index, 2);

                        // The total adds each file's count in turn. For example, 120 and 80
                        // spectra give a label of 200.
                        iTotalCreated += proteomeUserSettings.getNumMSIonsObjectsInProteome(sourceName);  
                        jLabelTotalSpectra.setText(Integer.toString(iTotalCreated));

                        //scroll to current row
                        jTable_status.scrollRectToVisible(jTable_status.getCellRect(_index, 0, true));
        
                        // The next file starts only from here, after this one finishes, so two
                        // files are never parsed at once.
                        parseFile(_totalFileSize, count); 
        
                    }
                };
                worker.start();
                
            } catch (Exception e) {
                
                // Covers building and starting the worker. The error is logged at SEVERE with its
                // stack trace and shown in a dialog, and no further parseFile call is made from
                // this branch.
                FileLogger.getLogger().log(Level.SEVERE, 
                        "Parse file error: " + e.getMessage(), e);

                JOptionPane jop = new JOptionPane();
                JOptionPane.showMessageDialog(null,
                        "Error occured while parsing file." + "\n" + e.getMessage(),
                        "Alert", JOptionPane.ERROR_MESSAGE);
            }

            
        } else if (stopParsing) {
            
            // Only Back is re-enabled and Next stays disabled, so a stopped run cannot move
            // forward. The "Stopped" label matches neither branch of the click handler, so the
            // button cannot restart the run until applyUserSettings relabels it.
            jButton_parseFiles.setText("Stopped");
            this.getBackButton().setEnabled(true);
        } else if (_index >= _totalFileSize) {

            //finish up
            jProgressBar_parseFileTotal.setValue(_totalFileSize);
            jProgressBar_parseFileTotal.setString("Finishing up, please wait...");
            jProgressBar_parseFileTotal.setIndeterminate(true);
            finishParsing(_totalFileSize);    
        }
    }
    
    /**
     * Shows the bar as full on a fixed 0 to 100 scale, re-enables both navigation buttons and
     * stores the total in the settings object. It then clears startParsing, so later calls to
     * applyUserSettings keep the finished table and button instead of resetting them.
     */
    public void finishParsing(int _totalFileSize) {
        
        jButton_parseFiles.setText("Done Parsing");
        jButton_parseFiles.setEnabled(false);
        jProgressBar_parseFileTotal.setString("Done Parsing MS Ions Data");
        jProgressBar_parseFileTotal.setStringPainted(true);
        jProgressBar_parseFileTotal.setMaximum(100);
        jProgressBar_parseFileTotal.setValue(100);
        jProgressBar_parseFileTotal.setIndeterminate(false);
        this.getNextButton().setEnabled(true);
        this.getBackButton().setEnabled(true);
        
        proteomeUserSettings.setTotalMSIonsParsed(iTotalCreated);

        FileLogger.getLogger()
                    .log(Level.INFO, "finish parsing MS irons data");
        startParsing = false;
        
        //click next button
        if (proteomeUserSettings.getAutoGenProteinSet()) {
            // In auto mode the wizard moves on to the next step by itself with a 100 ms click.
            this.getNextButton().doClick(100);
        }

    }


    /**
     * The hash is built first because the file list read on the next line is taken from the
     * settings object after it.
     */
    @Override
    public void applyUserSettings() {
        
        proteomeUserSettings.setResultsFilesForMSIonsDataHash();

        alSourceFiles = 
                proteomeUserSettings.getResultsFilesForMSIonsData();
        int iFileSize = alSourceFiles.size();
        int tableRowCount = 0;
        totalNumFiles = iFileSize;
        
        // Resets the table, button, total bar and Next only until a run has finished. The new
        // model has exactly one row per file, unlike the ten-row placeholder, so the row index
        // used in parseFile always exists.
        if (startParsing) {
            Object[][] dataObject = new Object[totalNumFiles][3];

            jTable_status.setModel(
                    new DefaultTableModel(dataObject,
                    new String[] {"Source File", "Result Type", "# Spectra Stored", }) {
                    boolean[] canEdit = new boolean [] {false, false, false};
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                        return canEdit [columnIndex];}});
            jScrollPane1.setViewportView(jTable_status);

            // With auto-resize on all columns, these preferred widths only set the share each
            // column gets, leaving column 1 wider.
            TableColumn col = jTable_status.getColumnModel().getColumn(0);
            col.setPreferredWidth(15);
            col = jTable_status.getColumnModel().getColumn(2);
            col.setPreferredWidth(10);

            jButton_parseFiles.setText("Parse Files");
            jButton_parseFiles.setEnabled(true);

            jProgressBar_parseFileTotal.setValue(0);
            jProgressBar_parseFileTotal.setMinimum(0);
            jProgressBar_parseFileTotal.setMaximum(totalNumFiles);
            jProgressBar_parseFileTotal.setString("0 out of "+totalNumFiles);
            jProgressBar_parseFileTotal.setStringPainted(true);
            
            this.getNextButton().setEnabled(false);
        }
        
        // Fills columns 0 and 1 in list order, so row n describes alSourceFiles entry n, which
        // parseFile fills in column 2. When startParsing is false, these values are written into
        // the existing model.
        Iterator i = alSourceFiles.iterator();
        while (i.hasNext()) {
            
            int iTargetInx = (Integer)i.next();
            String sSourceFile = proteomeUserSettings.getTargetSourceName(iTargetInx);
            String sResultType = proteomeUserSettings.getTargetResultType(iTargetInx);
            ((DefaultTableModel)jTable_status.getModel()).setValueAt(sSourceFile, tableRowCount, 0);
            ((DefaultTableModel)jTable_status.getModel()).setValueAt(sResultType, tableRowCount, 1);
            tableRowCount++;
        }

        //click parse button
        if (proteomeUserSettings.getAutoGenProteinSet()) {
            // doClick fires the action listener, which starts parsing or passes the step over,
            // depending on the parse option.
            jButton_parseFiles.doClick(100);
        }
        
    }
    
    /**
     * In auto mode the wizard is told to skip clustering, using the same flag that drives the
     * automatic clicks above.
     */
    @Override
    public boolean skipClustering() {
        
        //skip if auto protein gen is selected
        return proteomeUserSettings.getAutoGenProteinSet();
    }    
    
    /**
     * This step places no condition on leaving it.
     */
    @Override 
    public boolean isInputValid() {
        return true;
    }
    
    @Override 
    public String getMessage() {
        return "unknown message in ParseMsIonsData";
    }
    
    @Override 
    public String getName() {
        return "ParseMsIonsData";
    }
        
    /**
     * Resets the current-file bar so that _iNumFiles is its maximum and the text reads "0 out of"
     * that value.
     */
    @Override
    public void initProgressBarCurrent(int _iNumFiles) {
        
        jProgressBar_parseFileCurrent.setValue(0);
        jProgressBar_parseFileCurrent.setMinimum(0);
        jProgressBar_parseFileCurrent.setMaximum(_iNumFiles);
        jProgressBar_parseFileCurrent.setString("0 out of "+_iNumFiles);
        jProgressBar_parseFileCurrent.setStringPainted(true);
    }
    
    /**
     * Sets the value and builds the text from the maximum left by the last initProgressBarCurrent
     * call. For example, init with 50 and then update with 20 shows "20 out of 50".
     */
    @Override
    public void updateProgressBarCurrent(int _iNumFiles) {
        
        jProgressBar_parseFileCurrent.setValue(_iNumFiles);
        jProgressBar_parseFileCurrent.setString(_iNumFiles + " out of "+
                jProgressBar_parseFileCurrent.getMaximum());
        jProgressBar_parseFileCurrent.setStringPainted(true);
    }
    
    // Variables declaration - do not modify                     
    private JButton jButton_parseFiles;
    /**
     * Holds only the performance chart once the constructor has run.
     */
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
    // End of variables declaration      
    
    private boolean startParsing = true;
    /**
     * Shared by the quit dialog, which sets it, and the parseFile chain, which checks it before
     * each file.
     */
    private boolean stopParsing;
    private int totalNumFiles;
    /**
     * Sum of the per-source spectra counts after each parsed file. It is shown in
     * jLabelTotalSpectra and handed to the settings object at the end.
     */
    private int iTotalCreated;
    /**
     * Target indexes, as Integer, in the order used for both table rows and parsing. It is set by
     * applyUserSettings, which must run before parseFiles reads its size.
     */
    private ArrayList alSourceFiles;
    private ProteomeUserSettings proteomeUserSettings;
    
}
