/*
 * Runs a wizard step that parses a batch of database search result files and reports progress in a
 * status table, summary labels and two progress bars. applyUserSettings must run first: it fixes
 * the file counts, fills the table and sets totalNumFiles. A run is then a chain of workers, each
 * starting the next when it finishes: load databases from the index, parse every file's header,
 * parse file contents one file at a time, then remove non-significant peptides and re-enable
 * navigation. Target, decoy and non-target files share one index space in that order, and that
 * index is also the table row. The parse button's text serves as the run's state, and stopParsing
 * lets a confirmed quit end the chain between files.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Charts.PerformanceChart;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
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
 * Besides the parsing view, it answers the LabelPanel skip queries from the same user settings;
 * every skip query returns true when the wizard is in batch mode.
 */
public class ParseSilacFile extends LabelPanel 
{

    /**
     * True until a run completes. While it is true, applyUserSettings rebuilds the table and
     * resets the button and total bar. After finishParsing clears it, later calls keep the
     * existing table model and results and only rewrite the file info columns; nothing in this
     * class sets it back to true.
     */
    private boolean startParsing = true;
    /**
     * Target count plus the decoy and non-target counts when those databases are enabled, written
     * only by applyUserSettings. parseFileHeaders reads it as the run length, so a run started
     * before applyUserSettings sees 0 files and goes straight to the finishing step.
     */
    private int totalNumFiles;
    /**
     * Supplies the file lists and per-file metadata and performs the loading, header parsing,
     * content parsing and peptide filtering that the workers below call.
     */
    private ProteomeUserSettings proteomeUserSettings;
    /**
     * Wizard next button, captured when parsing ends in auto protein-set mode so that
     * finishParsing can click it and advance without user input.
     */
    private JButton jButton_goToNext;
    
    /**
     * Components are built first so that jInternalFrame1 exists before its title bar is removed
     * and its content is replaced with the shared performance chart.
     */
    public ParseSilacFile(ProteomeUserSettings _pUserSettings) 
    {
        initComponents();
        this.proteomeUserSettings = _pUserSettings;
        
        //remove the title bar
        ((BasicInternalFrameUI)jInternalFrame1.getUI()).setNorthPane(null);     
        
        // The chart comes from a static field of the main GUI and is cast to PerformanceChart; an
        // object of any other type there would throw ClassCastException at this point.
        PerformanceChart perfChart = (PerformanceChart) ProteoIQGUI.perfChart;
        JPanel chart = (JPanel) perfChart.getChart();
        // Replacing the content pane drops the empty GroupLayout area that initComponents built,
        // so the frame is left as a fixed-size holder for the chart.
        jInternalFrame1.setContentPane(chart);
        jInternalFrame1.setVisible(true); 
        
    }

    /**
     * Creates and lays out every widget with placeholder values only; applyUserSettings and the
     * parse chain later write the real counts, rows and progress.
     */
    private void initComponents() 
    {

        jLabel_numFiles = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTable_status = new JTable();
        jButton_parseFiles = new JButton();
        jProgressBar_parseFileTotal = new JProgressBar();

        jInternalFrame1 = new JInternalFrame();
        
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel_TargetFileSize = new JLabel();
        jLabel_NumTargetFiles = new JLabel();
        jLabel_TargetFileSize1 = new JLabel();
        jLabel_NumTargetPeptides = new JLabel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jLabel_DecoyFileSize = new JLabel();
        jLabel_NumDecoyFiles = new JLabel();
        jLabel_DecoyFileSize1 = new JLabel();
        jLabel_NumDecoyPeptides = new JLabel();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        jLabel_NonTargetFileSize = new JLabel();
        jLabel_NumNonTargetFiles = new JLabel();
        jLabel_NonTargetFileSize1 = new JLabel();
        jLabel_NumNonTargetPeptides = new JLabel();
        jPanel4 = new JPanel();
        jLabel4 = new JLabel();
        jLabelTotalSpectra = new JLabel();
        jProgressBar_parseFileCurrent = new JProgressBar();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();

        jLabel_numFiles.setFont(new Font("Arial", 1, 14)); // NOI18N
        jLabel_numFiles.setText("Database Search Result Parsing Information:");

        jScrollPane1.setAutoscrolls(true);

        // Starting model of ten empty rows under four columns. When startParsing is true,
        // applyUserSettings swaps in a model with exactly one row per file.
        jTable_status.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[]{"DB Type", "Sample", "File", "# Peptide"}) {

            // All four flags are false, so isCellEditable denies edits in every column and the
            // table is display-only.
            boolean[] canEdit = new boolean[]{
                false, false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // With all columns auto-resized, the narrow preferred widths that applyUserSettings later
        // gives to columns 0 and 3 leave most of the width to the sample and file columns.
        jTable_status.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable_status.setAutoscrolls(false);
        jTable_status.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(jTable_status);

     
        jButton_parseFiles.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_parseFiles.setFont(new Font("Tahoma", 1, 12));
        jButton_parseFiles.setText("Parse Files");
        // Both a mouse listener and an action listener are attached. A real click can reach both
        // handlers, but whichever one calls parseFiles disables the button first, so the other
        // finds it disabled and does nothing. A programmatic doClick fires only the action
        // listener.
        jButton_parseFiles.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                jButton_parseFilesMouseClicked(evt);
            }
        });
        // The action path starts a run only in auto protein-set mode, which is how the doClick at
        // the end of applyUserSettings starts parsing with no user click.
        jButton_parseFiles.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton_parseFilesActionPerformed(evt);
            }
        });
        
        jInternalFrame1.setBorder(null);
        // Minimum, maximum and preferred sizes are all 210 by 160, which pins the chart frame to a
        // single size in the main layout.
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

        // Target summary block: a heading above a row holding the file count and the running
        // peptide total. The decoy and non-target blocks below follow the same shape.
        jPanel1.setOpaque(false);

        jLabel1.setText("Target Search Results:");

        jLabel_TargetFileSize.setText("Num Files:");

        // Placeholder text; applyUserSettings replaces it with the target file count.
        jLabel_NumTargetFiles.setText("jLabel1");

        jLabel_TargetFileSize1.setText("Peptides Parsed:");

        // Replaced after each parsed target file with the proteome's running target peptide total.
        jLabel_NumTargetPeptides.setText("0");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(33, 33, 33)
                        .add(jLabel_TargetFileSize, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel_NumTargetFiles, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel_TargetFileSize1, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel_NumTargetPeptides, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1)
                        .add(4, 4, 4)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel_TargetFileSize)
                            .add(jLabel_NumTargetFiles)
                            .add(jLabel_TargetFileSize1)
                            .add(jLabel_NumTargetPeptides)))
        );

        jPanel2.setOpaque(false);

        jLabel2.setText("Decoy Search Results:");

        jLabel_DecoyFileSize.setText("Num Files:");

        // Placeholder text; applyUserSettings replaces it with the decoy file count, which is 0
        // when the decoy database is disabled.
        jLabel_NumDecoyFiles.setText("jLabel1");

        jLabel_DecoyFileSize1.setText("Peptides Parsed:");

        // Replaced after each parsed decoy file with the running decoy peptide total.
        jLabel_NumDecoyPeptides.setText("0");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1))
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(23, 23, 23)
                                .add(jLabel_DecoyFileSize, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel_NumDecoyFiles, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel_DecoyFileSize1, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel_NumDecoyPeptides, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                        .add(jLabel2)
                        .add(4, 4, 4)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel_DecoyFileSize)
                            .add(jLabel_NumDecoyFiles, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel_NumDecoyPeptides)
                            .add(jLabel_DecoyFileSize1)))
        );

        jPanel3.setOpaque(false);

        jLabel3.setText("Non-target Search Results:");

        jLabel_NonTargetFileSize.setText("Num Files:");

        // Placeholder text; applyUserSettings replaces it with the non-target file count.
        jLabel_NumNonTargetFiles.setText("jLabel1");

        jLabel_NonTargetFileSize1.setText("Peptides Parsed:");

        // No code in this class changes this label, so non-target peptide counts appear only as
        // "NA" in the table.
        jLabel_NumNonTargetPeptides.setText("N/A");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel3, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(23, 23, 23)
                                .add(jLabel_NonTargetFileSize, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel_NumNonTargetFiles, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel_NonTargetFileSize1, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jLabel_NumNonTargetPeptides, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(45, GroupLayout.PREFERRED_SIZE))
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                        .add(jLabel3)
                        .add(4, 4, 4)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel_NonTargetFileSize, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel_NumNonTargetFiles)
                            .add(jLabel_NumNonTargetPeptides)
                            .add(jLabel_NonTargetFileSize1)))
        );

        jPanel4.setOpaque(false);

        jLabel4.setText("Total Spectra Processed:");

        // Refreshed only after target files, from the settings' count of requested spectra.
        jLabelTotalSpectra.setText("0");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabelTotalSpectra, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                .add(213, 213, 213))
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel4)
                                        .add(jLabelTotalSpectra))
                                .add(18, 18, 18))
        );

        jLabel5.setText("Current File Progres:");

        jLabel6.setText("Total Progress:");

        // Main layout: the summary label and blocks on the left beside the chart frame, the status
        // table below them, then the parse button next to the current-file and total progress
        // bars.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jScrollPane1, 0, 0, Short.MAX_VALUE)
                                        .add(layout.createSequentialGroup()
                                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                                        .add(jPanel4, GroupLayout.PREFERRED_SIZE, 338, GroupLayout.PREFERRED_SIZE)
                                                        .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(jLabel_numFiles, GroupLayout.DEFAULT_SIZE, 377, Short.MAX_VALUE)
                                                        .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE)
                                                .add(jInternalFrame1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                                .add(jButton_parseFiles, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                                                .add(18, 18, 18)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(jLabel5, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                                                    .add(jLabel6, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE))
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
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jPanel4, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(8, 8, 8)
                                                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(8, 8, 8)
                                                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .add(jInternalFrame1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                                .add(11, 11, 11)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jButton_parseFiles, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                        .add(layout.createSequentialGroup()
                                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                        .add(GroupLayout.LEADING, jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(GroupLayout.LEADING, jProgressBar_parseFileCurrent, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                        .add(jProgressBar_parseFileTotal, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel6, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Action-event entry point, which is the one reached by doClick. Unlike the mouse path, it
     * does not clear stopParsing before starting.
     */
    private void jButton_parseFilesActionPerformed(ActionEvent evt) 
    {
        // All three conditions are required: auto mode, an enabled button, and the exact "Parse
        // Files" text. In any other state this handler ignores the event.
        if (proteomeUserSettings.getAutoGenProteinSet() && jButton_parseFiles.isEnabled() && jButton_parseFiles.getText().equals("Parse Files")) 
        {
            parseFiles();
        }
    }                                               

    /**
     * Set only by a confirmed quit and read only at the top of parseFile. A file already handed to
     * a worker therefore finishes parsing, and the chain stops before the next one.
     */
    private boolean stopParsing;
    
    /**
     * The button text drives a small state machine: "Parse Files" starts parsing, " Quit " asks to
     * stop, and "Quitting...", "Stopped" and "Done Parsing" are end states. Starting a run clears
     * stopParsing; a click on the disabled "Quitting..." button leaves a confirmed stop in place.
     */
    private void jButton_parseFilesMouseClicked(MouseEvent evt) 
    {
        // The enabled check matters because the button also reads "Parse Files" briefly after
        // parseFiles has disabled it for loading.
        if(jButton_parseFiles.isEnabled() && jButton_parseFiles.getText().equals("Parse Files"))
        {
            stopParsing = false;
            parseFiles();
        }
        else if(jButton_parseFiles.isEnabled() && jButton_parseFiles.getText().equals(" Quit "))
        {
            // showConfirmDialog is a static JOptionPane method, so this instance serves only as
            // the receiver of the call.
            JOptionPane pane = new JOptionPane();
            int value  = pane.showConfirmDialog(this, 
                    "Are you sure you want to stop parsing? Once stopped, the parsing process cannot be resumed.", 
                    "Information", JOptionPane.YES_NO_OPTION);   
            // Only YES stops the run; NO or closing the dialog leaves parsing going and the button
            // still reading " Quit ".
            if (value == JOptionPane.YES_OPTION)
            {
                stopParsing = true;
                // Disabling the button means no further click reaches either branch. When the
                // chain notices the stop, it replaces this text with "Stopped".
                jButton_parseFiles.setText("Quitting...");
                jButton_parseFiles.setEnabled(false);
            }
        }
            
    }                                               

    // Variables declaration - do not modify                     
    private JButton jButton_parseFiles;
    private JInternalFrame jInternalFrame1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelTotalSpectra;
    private JLabel jLabel_DecoyFileSize;
    private JLabel jLabel_DecoyFileSize1;
    private JLabel jLabel_NonTargetFileSize;
    private JLabel jLabel_NonTargetFileSize1;
    private JLabel jLabel_NumDecoyFiles;
    private JLabel jLabel_NumDecoyPeptides;
    private JLabel jLabel_NumNonTargetFiles;
    private JLabel jLabel_NumNonTargetPeptides;
    private JLabel jLabel_NumTargetFiles;
    private JLabel jLabel_NumTargetPeptides;
    private JLabel jLabel_TargetFileSize;
    private JLabel jLabel_TargetFileSize1;
    private JLabel jLabel_numFiles;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    /**
     * Progress within the current file, driven only through initProgressBarCurrent,
     * updateProgressBarCurrent and setProgressBarCurrentIndeterminant.
     */
    private JProgressBar jProgressBar_parseFileCurrent;
    /**
     * Counts completed files against totalNumFiles, and shows stage messages while it is
     * indeterminate.
     */
    private JProgressBar jProgressBar_parseFileTotal;
    private JScrollPane jScrollPane1;
    /**
     * One row per file. The row index equals the shared file index used by parseFile, and its
     * columns are type, sample:replicate, file name and peptide count.
     */
    private JTable jTable_status;

    // End of variables declaration                   
    public void parseFiles(){
        // First stage of a run: locks the button and the wizard's Back and Next, shows an
        // indeterminate bar, and starts a worker to load the databases.
        jButton_parseFiles.setEnabled(false);
        jProgressBar_parseFileTotal.setValue(0);
        // No file count is known for the loading phase, so the bar runs indeterminate with a text
        // label until header parsing sets real bounds.
        jProgressBar_parseFileTotal.setIndeterminate(true);
        jProgressBar_parseFileTotal.setString("loading database...");
        jProgressBar_parseFileTotal.setStringPainted(true);
        //disable buttons
        getBackButton().setEnabled(false);
        getNextButton().setEnabled(false);
        
        try{
            SwingWorker worker = new SwingWorker(){                
                        public Object construct(){
                            // Database loading happens in the worker's construct step, away from
                            // the handler that started the run.
                            proteomeUserSettings.loadDBsFromIndex();
                            return "done loading db";
                        }

                        public void finished(){
                            // Header parsing starts only after loading has finished, which keeps
                            // the stages in strict order.
                            parseFileHeaders();
                        }
            };
            worker.start();

        }catch(Exception e){
           FileLogger.getLogger().log(Level.SEVERE, "Load DBs from index error: " + e.getMessage(), e);
           JOptionPane pane = new JOptionPane();
           pane.showMessageDialog(null, "Error occured while loading database from index.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Second stage: snapshots the file counts into final locals for the worker, parses all
     * headers, then switches the button to quit mode and starts the per-file chain at index 0.
     */
    public void parseFileHeaders(){
        final int targetFileSize = proteomeUserSettings.getTargetFileNumber();
        // The decoy count is zeroed when the decoy database is off, so decoy files take no index
        // slots.
        final int decoyFileSize = proteomeUserSettings.getUseDecoyDB() ? proteomeUserSettings.getDecoyFileNumber() : 0;
        // The non-target count is not gated on its setting, but totalFileSize still bounds the
        // index. For example, with 3 target files, 2 decoys and 4 disabled non-target files, the
        // total is 5, indices run from 0 to 4, and the non-target branch is never reached.
        final int nonTargetFileSize = proteomeUserSettings.getNonTargetFileNumber();
        // This value comes from the most recent applyUserSettings call, not from the counts read
        // just above.
        final int totalFileSize = totalNumFiles;
        jProgressBar_parseFileTotal.setString("parsing file headers...");
        jProgressBar_parseFileTotal.setStringPainted(true);
        // The header pass always runs with survey mode off.
        final boolean bSurveyMode=false;
        
        try{
            SwingWorker worker = new SwingWorker(){
                        public Object construct(){
                            // Calls the five-argument overload, which loops over every file in the
                            // worker's construct step.
                            parseFileHeaders(totalFileSize, targetFileSize, decoyFileSize, nonTargetFileSize, bSurveyMode);
                            return "done parsing file headers";
                        }
                        public void finished(){
                            //change button text
                            jButton_parseFiles.setText(" Quit ");
                            jButton_parseFiles.setEnabled(true);
                            //initialize total progress bar values
                            jProgressBar_parseFileTotal.setIndeterminate(false);
                            jProgressBar_parseFileTotal.setMinimum(0);
                            // The bar is bounded by the file count, so each finished file moves it
                            // one step.
                            jProgressBar_parseFileTotal.setMaximum(totalFileSize);
                            jProgressBar_parseFileTotal.setValue(0);
                            jProgressBar_parseFileTotal.setString("0 out of " + totalFileSize);
                            jProgressBar_parseFileTotal.setStringPainted(true);
                            //start reading file contents, one file after another
                            parseFile(totalFileSize, targetFileSize, decoyFileSize, nonTargetFileSize, 0);
                        }
           };
           worker.start();

        }catch(Exception e){
           FileLogger.getLogger().log(Level.SEVERE, "Parse file headers: " + e.getMessage(), e);
           JOptionPane pane = new JOptionPane();
           pane.showMessageDialog(null, "Error occured while parsing file headers.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Reads the header of each file in shared index order and brackets the whole pass with the
     * enzyme dialog setup and teardown, so a single dialog serves every header. Afterwards it
     * tears down the unknown-modification dialog and calls ensureModificationFormulas.
     */
    public void parseFileHeaders(int _totalFileSize, int _targetFileSize, int _decoyFileSize, int _nonTargetFileSize, boolean _bSurveyMode){
        
        proteomeUserSettings.initEnzymeSelectionDialog();        
        
        
        // An index that falls in none of the three ranges is skipped without any call, which can
        // happen when the counts passed in sum to less than _totalFileSize.
        for(int index = 0 ; index < _totalFileSize ; index++){
            
            File tempFile = null;
            String tempResultType = "";
            // Index mapping: with 3 target and 2 decoy files, indices 0 to 2 are targets 0 to 2, 3
            // and 4 are decoys 0 and 1, and 5 is non-target 0.
            if(index < _targetFileSize){
                // Before each header is parsed, the settings' parse step is set to the category
                // that matches the file.
                proteomeUserSettings.setNormalParseStep();
                tempFile = proteomeUserSettings.getTargetFile(index);
                tempResultType = proteomeUserSettings.getTargetResultType(index);
                proteomeUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
            }
            else if(_decoyFileSize > 0 && index >= _targetFileSize && index < _targetFileSize + _decoyFileSize){
                // Subtracting the target count turns the shared index into a decoy list index; in
                // the example above, index 4 becomes decoy 1.
                proteomeUserSettings.setRandomParseStep();
                tempFile = proteomeUserSettings.getDecoyFile(index-_targetFileSize);
                tempResultType = proteomeUserSettings.getDecoyResultType(index-_targetFileSize);
                proteomeUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
            }
            else if(_nonTargetFileSize > 0 && index >= _targetFileSize + _decoyFileSize && index < _targetFileSize + _decoyFileSize + _nonTargetFileSize){
                proteomeUserSettings.setNonTargetParseStep();
                // Subtracting both earlier counts gives the non-target list index; in the example
                // above, index 5 becomes non-target 0.
                tempFile = proteomeUserSettings.getNonTargetFile(index-_targetFileSize-_decoyFileSize);
                tempResultType = proteomeUserSettings.getNonTargetResultType(index-_targetFileSize-_decoyFileSize);
                proteomeUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
            }            
        }
        
        //destroy dialog, we no longer need it
        proteomeUserSettings.destroyEnzymeSelectionDialog();
        
        // These calls run once, after every header has been read.
        proteomeUserSettings.destroyUnknownModificationDialog();
        proteomeUserSettings.ensureModificationFormulas();
    }
    
    /**
     * Third stage, run as a self-scheduling chain. Each call parses one file in a worker, and the
     * worker's finished step updates the bar and the table and then calls this method with the
     * next index. The index reaching the total, or a stop request, ends the chain in the else
     * branch.
     */
    private void parseFile(final int _totalFileSize, final int _targetFileSize, final int _decoyFileSize, final int _nonTargetFileSize, final int _index){
        
        // This is the only place stopParsing is checked, so a quit takes effect between files and
        // never in the middle of one.
        if( _index < _totalFileSize && stopParsing == false){
            
            // The number of files done once this one completes; it is also the next index passed
            // on.
            final int count = _index + 1;
            
            File tempFile = null;
            String tempResultType = "";
            String tempSourceName = "";
            String tempSampleName = "";
            String tempReplicateNumber = "";
            
            // Same index-to-category mapping as the header pass, here also collecting the source,
            // sample and replicate values for the parser.
            if(_index < _targetFileSize){
                proteomeUserSettings.setNormalParseStep();
                tempFile = proteomeUserSettings.getTargetFile(_index);
                tempResultType = proteomeUserSettings.getTargetResultType(_index);
                tempSourceName = proteomeUserSettings.getTargetSourceName(_index);
                tempSampleName = proteomeUserSettings.getTargetSampleNameList(_index);
                tempReplicateNumber = proteomeUserSettings.getTargetReplicateNumber(_index);
            }
            else if(_decoyFileSize > 0 && _index >= _targetFileSize && _index < _targetFileSize + _decoyFileSize){
                proteomeUserSettings.setRandomParseStep();
                tempFile = proteomeUserSettings.getDecoyFile(_index-_targetFileSize);
                tempResultType = proteomeUserSettings.getDecoyResultType(_index-_targetFileSize);
                tempSourceName = proteomeUserSettings.getDecoySourceName(_index-_targetFileSize);
                tempSampleName = proteomeUserSettings.getDecoySampleNameList(_index-_targetFileSize);
                tempReplicateNumber = proteomeUserSettings.getDecoyReplicateNumber(_index-_targetFileSize);
            }
            else if(_nonTargetFileSize > 0 && _index >= _targetFileSize + _decoyFileSize && _index < _targetFileSize + _decoyFileSize + _nonTargetFileSize){
                proteomeUserSettings.setNonTargetParseStep();
                tempFile = proteomeUserSettings.getNonTargetFile(_index-_targetFileSize-_decoyFileSize);
                tempResultType = proteomeUserSettings.getNonTargetResultType(_index-_targetFileSize-_decoyFileSize);
                tempSourceName = proteomeUserSettings.getNonTargetSourceName(_index-_targetFileSize-_decoyFileSize);
                tempSampleName = proteomeUserSettings.getNonTargetSampleNameList(_index-_targetFileSize-_decoyFileSize);
                tempReplicateNumber = proteomeUserSettings.getNonTargetReplicateNumber(_index-_targetFileSize-_decoyFileSize);
            }
            
            final File inFile = tempFile;
            // Splits on either slash or backslash to keep the last path element, so
            // "C:\data\run1.dat" gives "run1.dat".
            final String[] tempArray = inFile.toString().split("[\\\\/]");
            final String inFileName;
            // A path made only of separators, such as "/", splits into an empty array because
            // split drops trailing empty strings; the full path is then used as the name.
            if(tempArray.length > 0){
                inFileName = tempArray[tempArray.length-1];
            } else{
                inFileName = inFile.toString();
            }
            final String sourceName = tempSourceName;
            final String sampleName = tempSampleName;
            final String replicateNumber = tempReplicateNumber;
            // Captured because inside the anonymous worker, this refers to the worker and not to
            // this panel.
            final ParseSilacFile pFile = this;
            final String fileType = tempResultType;
            
            try{
                SwingWorker worker = new SwingWorker(){                
                            public Object construct(){
                                // The file, its metadata, this panel and the result type are
                                // handed to the settings' parser in one call.
                                proteomeUserSettings.parseFile(inFile, sourceName, sampleName, replicateNumber, pFile, fileType);
                                return "done parsing file";
                            }

                            public void finished(){
                                //change values in total progress bar
                                jProgressBar_parseFileTotal.setValue(count-1);
                                jProgressBar_parseFileTotal.setString(count + " out of " + _totalFileSize);
                                jProgressBar_parseFileTotal.setStringPainted(true);
                                
                                // Keeps Next disabled after the last file, because the final peptide
                                // filtering still runs afterwards. finishParsing enables it.
                                if(_index == _totalFileSize-1){
                                    //keep next button disabled until filtering is done
                                    getNextButton().setEnabled(false);
                                }
                                
                                // The peptide column stays empty for a target or decoy file whose
                                // peptide list is still null.
                                String strNumberPeptides = "";
                                if(_index < _targetFileSize){
                                    if(proteomeUserSettings.getDaltaVioProteome().getNormalPeptides() != null){
                                        // Per-file count for the table, looked up by the file's
                                        // path string.
                                        strNumberPeptides = "" + proteomeUserSettings.getNumTotalTargetPeptidesInProteome(inFile.toString());
                                        // The label shows the running total across all target
                                        // files parsed so far, not this file's count.
                                        jLabel_NumTargetPeptides.setText(""+proteomeUserSettings.getNumTotalTargetPeptideNum());
                                        jLabelTotalSpectra.setText(""+proteomeUserSettings.getNumRequestedSpectra());
                                    }
                                    ((DefaultTableModel) jTable_status.getModel()).setValueAt("Target", _index, 0);
                                }
                                else if(_index >= _targetFileSize && _index < _targetFileSize + _decoyFileSize){
                                    if(proteomeUserSettings.getDaltaVioProteome().getRandomPeptides() != null){
                                        strNumberPeptides = "" + proteomeUserSettings.getNumTotalDecoyPeptidesInProteome(inFile.toString());
                                        jLabel_NumDecoyPeptides.setText(""+proteomeUserSettings.getNumTotalDecoyPeptideNum());
                                    }
                                    ((DefaultTableModel) jTable_status.getModel()).setValueAt("Decoy", _index, 0);
                                }
                                else if(_index >= _targetFileSize + _decoyFileSize && _index < _targetFileSize + _decoyFileSize + _nonTargetFileSize){
                                    // Non-target files get no peptide lookup and show "NA" in the
                                    // table.
                                    strNumberPeptides = "NA";
                                    ((DefaultTableModel) jTable_status.getModel()).setValueAt("NonTarget", _index, 0);
                                }

                                //set table values
                                ((DefaultTableModel) jTable_status.getModel()).setValueAt(inFileName, _index, 2);
                                ((DefaultTableModel) jTable_status.getModel()).setValueAt(strNumberPeptides, _index, 3);
                                // Scrolls the table so that the row just filled stays visible as
                                // the run moves down the list.
                                Rectangle r = jTable_status.getCellRect(_index, 0, true);
                                jTable_status.scrollRectToVisible(r);
                                
                                //start parsing next file
                                parseFile(_totalFileSize, _targetFileSize, _decoyFileSize, _nonTargetFileSize, count);   
                            }
                };
                // Each worker starts the next one from its finished step, so at most one file is
                // parsed at a time.
                worker.start();

            }catch(Exception e){
               FileLogger.getLogger().log(Level.SEVERE, "Parse file error: " + e.getMessage(), e);
               JOptionPane pane = new JOptionPane();
               pane.showMessageDialog(null, "Error occured while parsing file.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
            }
            
        }
        else{
            
            
            // A stop request ends the chain without filtering peptides; Back is enabled again.
            if(stopParsing){
                // Stopping skips peptide filtering. The button keeps the disabled state set by the
                // quit handler, and Next stays disabled from parseFiles.
                jButton_parseFiles.setText("Stopped");
                getBackButton().setEnabled(true);
            }
            else if(_index >= _totalFileSize){
                // Reached when every file is done, and also at once when the total is 0. The bar
                // is filled and switches to indeterminate for the filtering step.
                jProgressBar_parseFileTotal.setValue(_totalFileSize);
                jProgressBar_parseFileTotal.setString("Finishing up, please wait...");
                jProgressBar_parseFileTotal.setIndeterminate(true);

                // The next button is stored now so that finishParsing can click it without looking
                // it up again.
                if(proteomeUserSettings.getAutoGenProteinSet())
                    jButton_goToNext = getNextButton();
                
                try{
                    SwingWorker worker = new SwingWorker(){
                                public Object construct(){
                                    // Peptide filtering runs once, over everything parsed, before
                                    // the panel reports completion.
                                    proteomeUserSettings.removeNonSignficantPeptides();
                                    return "done validating peptides";
                                }
                                public void finished(){
                                    finishParsing(_totalFileSize);
                                }
                    };
                    worker.start();

                }catch(Exception e){
                   FileLogger.getLogger().log(Level.SEVERE, "Remove nonsignificant peptides error: " + e.getMessage(), e);
                   JOptionPane pane = new JOptionPane();
                   pane.showMessageDialog(null, "Error occured while removing nonsignificant peptides.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        
    }
    
    /**
     * Final stage: marks the run done, releases navigation, and in auto mode advances the wizard
     * itself.
     */
    private void finishParsing(int _totalFileSize){
        //update total progress bar
        jButton_parseFiles.setText("Done Parsing");
        // The run cannot be repeated from this panel, because the button stays disabled with the
        // "Done Parsing" text.
        jButton_parseFiles.setEnabled(false);
        jProgressBar_parseFileTotal.setIndeterminate(false);
        jProgressBar_parseFileTotal.setString("Done Parsing");
        jProgressBar_parseFileTotal.setValue(_totalFileSize);
        //enable next button after parsing is done
        getNextButton().setEnabled(true);
        //enable back button
        getBackButton().setEnabled(true);
        //don't reset the table and progress bar in applyUserSettings next time
        startParsing = false;
        
        // This repeats the auto-mode check made when jButton_goToNext was captured; the click goes
        // to the button stored there.
        if(proteomeUserSettings.getAutoGenProteinSet())
            jButton_goToNext.doClick();
    }

    /**
     * Recomputes the file counts from the settings and writes them to the labels and
     * totalNumFiles, rebuilds the table and resets controls while startParsing is true, fills each
     * row's type, sample and file name, and in auto mode starts parsing.
     */
    @Override
    public void applyUserSettings() {
        int index = 0;
        final int targetFileSize = proteomeUserSettings.getTargetFileNumber();
        int decoyFileSize = 0;
        int nonTargetFileSize = 0;
        File tempFile = null;
        String tempSourceName = "";
        String tempSampleName = "";
        String tempReplicateNumber = "";
        int tableRowCount = 0;
        
        //set file number info according to checkbox values
        if(proteomeUserSettings.getUseDecoyDB())
            decoyFileSize = proteomeUserSettings.getDecoyFileNumber();
        // Non-target files count only when their database is enabled, matching the way decoy files
        // are gated above.
        if(proteomeUserSettings.getUseNonTargetDB())
            nonTargetFileSize = proteomeUserSettings.getNonTargetFileNumber();
        
        // For example, 3 target files, 2 decoy files with decoys on, and non-targets off give a
        // total of 5, which becomes both the row count and the run length.
        totalNumFiles = targetFileSize + decoyFileSize + nonTargetFileSize;
        
        jLabel_NumTargetFiles.setText(""+targetFileSize);
        
        jLabel_NumDecoyFiles.setText(""+decoyFileSize);
        
        jLabel_NumNonTargetFiles.setText(""+nonTargetFileSize);
        
        if(startParsing){
            // One row per file with four columns, filled below in target, decoy, non-target order
            // so that row numbers match parseFile's index.
            Object[][] dataObject = new Object[totalNumFiles][4];
            jTable_status.setModel(new DefaultTableModel(dataObject, new String[]{"DB Type", "Sample", "File", "# Peptide"}) {
                    boolean[] canEdit = new boolean[] {
                        false, false, false, false
                    };

                    @Override
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                        return canEdit[columnIndex];
                    }
                });
            jScrollPane1.setViewportView(jTable_status);
            //set column width
            TableColumn col = jTable_status.getColumnModel().getColumn(0);
            // Columns 0 (type) and 3 (peptide count) get a small preferred width, leaving more
            // room for the sample and file names.
            col.setPreferredWidth(10);
            col = jTable_status.getColumnModel().getColumn(3);
            col.setPreferredWidth(10);
            
            //initialize button text
            jButton_parseFiles.setText("Parse Files");
            // A rebuilt panel becomes startable again, and Next stays disabled until a run
            // completes.
            jButton_parseFiles.setEnabled(true);
            //initialize total progress bar values
            jProgressBar_parseFileTotal.setValue(0);
            jProgressBar_parseFileTotal.setMinimum(0);
            // The total bar counts files against the new total, for example "0 out of 5".
            jProgressBar_parseFileTotal.setMaximum(totalNumFiles);
            jProgressBar_parseFileTotal.setString("0 out of " + totalNumFiles);
            jProgressBar_parseFileTotal.setStringPainted(true);
            //disable next button
            getNextButton().setEnabled(false);
        }
        
        //add target files info to the table
        for(index = 0 ; index < targetFileSize ; index++, tableRowCount++){
            tempFile = proteomeUserSettings.getTargetFile(index);
            // The same split as in parseFile, so the file name here matches the one written after
            // parsing.
            final String[] tempArray = tempFile.toString().split("[\\\\/]");
            final String tempFileName;
            if(tempArray.length > 0){
                tempFileName = tempArray[tempArray.length-1];
            } else{
                tempFileName = tempFile.toString();
            }
            tempSourceName = proteomeUserSettings.getTargetSourceName(index);
            tempSampleName = proteomeUserSettings.getTargetSampleNameList(index);
            // The sample column combines sample name and replicate, so sample "A" with replicate
            // "1" shows "A:1".
            tempReplicateNumber = proteomeUserSettings.getTargetReplicateNumber(index);
            //set table values
            ((DefaultTableModel) jTable_status.getModel()).setValueAt("Target", tableRowCount, 0);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempSampleName + ":" + tempReplicateNumber, tableRowCount, 1);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempFileName, tableRowCount, 2);
        }
        //add decoy files info to the table
        for(index = 0 ; index < decoyFileSize ; index++, tableRowCount++){
            // tableRowCount carries on from the target loop, so decoy rows follow the target rows
            // directly.
            tempFile = proteomeUserSettings.getDecoyFile(index);
            final String[] tempArray = tempFile.toString().split("[\\\\/]");
            final String tempFileName;
            if(tempArray.length > 0){
                tempFileName = tempArray[tempArray.length-1];
            } else{
                tempFileName = tempFile.toString();
            }
            tempSourceName = proteomeUserSettings.getDecoySourceName(index);
            tempSampleName = proteomeUserSettings.getDecoySampleNameList(index);
            tempReplicateNumber = proteomeUserSettings.getDecoyReplicateNumber(index);
            //set table values
            ((DefaultTableModel) jTable_status.getModel()).setValueAt("Decoy", tableRowCount, 0);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempSampleName + ":" + tempReplicateNumber, tableRowCount, 1);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempFileName, tableRowCount, 2);
        }
        //add non-target files info to the table
        for(index = 0 ; index < nonTargetFileSize ; index++, tableRowCount++){
            // Non-target rows come last, which matches the index range parseFile uses for them.
            tempFile = proteomeUserSettings.getNonTargetFile(index);
            final String[] tempArray = tempFile.toString().split("[\\\\/]");
            final String tempFileName;
            if(tempArray.length > 0){
                tempFileName = tempArray[tempArray.length-1];
            } else{
                tempFileName = tempFile.toString();
            }
            tempSourceName = proteomeUserSettings.getNonTargetSourceName(index);
            tempSampleName = proteomeUserSettings.getNonTargetSampleNameList(index);
            tempReplicateNumber = proteomeUserSettings.getNonTargetReplicateNumber(index);
            //set table values
            ((DefaultTableModel) jTable_status.getModel()).setValueAt("NonTarget", tableRowCount, 0);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempSampleName + ":" + tempReplicateNumber, tableRowCount, 1);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempFileName, tableRowCount, 2);
        }
        
        //start parsing automatically
        if(proteomeUserSettings.getAutoGenProteinSet())
            jButton_parseFiles.doClick(100);
    }

    /**
     * Resets the current-file bar to a determinate 0 out of _iNumFiles; its maximum becomes the
     * denominator that updateProgressBarCurrent prints.
     */
    @Override
    public void initProgressBarCurrent(int _iNumFiles) {
        
        jProgressBar_parseFileCurrent.setIndeterminate(false);
        jProgressBar_parseFileCurrent.setValue(0);
        jProgressBar_parseFileCurrent.setMinimum(0);
        jProgressBar_parseFileCurrent.setMaximum(_iNumFiles);
        jProgressBar_parseFileCurrent.setString("0 out of " + _iNumFiles);
        jProgressBar_parseFileCurrent.setStringPainted(true);
        
    }

    @Override
    public void updateProgressBarCurrent(int _iNumFiles) {
        
        // The text reuses the bar's current maximum, so a call with 4 after an init with 10 shows
        // "4 out of 10".
        jProgressBar_parseFileCurrent.setValue(_iNumFiles);
        jProgressBar_parseFileCurrent.setString(_iNumFiles + " out of " + 
                jProgressBar_parseFileCurrent.getMaximum());
        jProgressBar_parseFileCurrent.setStringPainted(true);
        
    }

    @Override
    public void setProgressBarCurrentIndeterminant(String _sMessage) {
        
        // Switches the current-file bar to indeterminate and shows the given message; the next
        // initProgressBarCurrent switches it back.
        jProgressBar_parseFileCurrent.setIndeterminate(true);
        jProgressBar_parseFileCurrent.setString(_sMessage);
        jProgressBar_parseFileCurrent.setStringPainted(true);
        
    }

    @Override
    public boolean skipParseSliacMsIonData() {
        
        // Returns true only in batch mode.
        return proteomeUserSettings.isWizardInBatchMode();
        
    }

    @Override
    public boolean skipClustering() {
        
        // Batch mode skips clustering outright; otherwise the auto protein-set setting decides.
        if ( proteomeUserSettings.isWizardInBatchMode() ) {
            
            return true;
            
        }        
        
        return proteomeUserSettings.getAutoGenProteinSet();
        
    }

    @Override
    public boolean skipParseSilacFile() {
        
        return proteomeUserSettings.isWizardInBatchMode();
        
    }

    @Override
    public boolean skipParseMsIonsData() {
        
        if ( proteomeUserSettings.isWizardInBatchMode() ) {
            
            return true;
            
        }
        
        // A parse MS ions option of 0 skips this step even outside batch mode.
        if ( proteomeUserSettings.getParseMSIonsOption() == 0 ) {
            
            return true;
            
        }
        
        return false;
        
    }

    @Override
    public boolean skipParseMSMSFile() {
        
        // Returns true only in batch mode.
        return proteomeUserSettings.isWizardInBatchMode();
        
    }

    @Override
    public boolean skipParseMS() {
        
        if ( proteomeUserSettings.isWizardInBatchMode() ) {
            
            return true;
            
        }
        
        // Outside batch mode, the MS step is skipped unless MS-only instrument files are in use.
        return !proteomeUserSettings.isUseMSOnlyInstrumentFiles();
        
    }

    @Override
    public boolean isInputValid() {
        // Always true, so this step never blocks the wizard on validation.
        return true;
    }

    @Override
    public String getMessage() {
        // Fixed text, returned whatever the panel's state.
        return "unknown message in ParseFile";
    }

    @Override
    public String getName() {
        // Overrides the component name getter with a fixed identifier, so a name set through
        // setName is not reported here.
        return "ParseSilacFile";
    }
}
