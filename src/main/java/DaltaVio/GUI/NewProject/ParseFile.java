/*
 * Runs the wizard page that parses database search result files in three groups (target, decoy and
 * non-target) and shows each file's outcome in a status table, with a total bar and a current-file
 * progress bar. applyUserSettings sizes the table and totalNumFiles from the settings. A start on
 * the parse button then runs a chain of SwingWorkers: load databases, read every file header,
 * parse the files one at a time, then remove non-significant peptides and call finishParsing. Each
 * worker's finished step starts the next link. The button's text serves as the run state that both
 * click handlers test, and stopParsing, checked before each file, can end the chain early. A
 * file's global index maps to target, then decoy, then non-target positions, and it is also the
 * file's table row.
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

public class ParseFile extends LabelPanel {

    /**
     * The settings object is stored only after initComponents, and every later step reads its file
     * lists, counts, flags and parse calls from it; the constructor itself reads no settings.
     */
    public ParseFile(ProteomeUserSettings _pUserSettings) {
        initComponents();

        proteomeUserSettings = _pUserSettings;
        // The cast needs the look and feel to give the internal frame a BasicInternalFrameUI.
        // Clearing its north pane removes the title bar, so the frame shows only its content.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) jInternalFrame1.getUI();
        ui.setNorthPane(null);

        // set chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // The chart comes from the static perfChart on ProteoIQGUI, so that field must be set
        // before this panel is built.
        JPanel chart = perfChart.getChart();

        // Replacing the content pane discards the empty GroupLayout that initComponents put on the
        // frame's original pane.
        jInternalFrame1.setContentPane(chart);
        jInternalFrame1.setVisible(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // GUI builder code: it creates every widget, then lays out a heading, the spectra total
        // row, one panel each for target, decoy and non-target counts, the chart frame on the
        // right, the status table, and the button beside two labelled progress bars.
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

        // Font style 1 is Font.BOLD.
        jLabel_numFiles.setFont(new Font("Arial", 1, 14)); // NOI18N
        jLabel_numFiles.setText("Database Search Result Parsing Information:");

        jScrollPane1.setAutoscrolls(true);

        // These ten empty rows are only placeholders; applyUserSettings swaps in a model with one
        // row per file while startParsing is true.
        jTable_status.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "DB Type", "Sample", "File", "# Peptide"
            }
        ) {
            // isCellEditable indexes this array by column, so all four columns are read-only, and
            // a new column needs a new entry here or the lookup goes out of bounds.
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTable_status.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable_status.setAutoscrolls(false);
        // Filling the viewport height paints the table background over the whole scroll pane even
        // when there are only a few rows.
        jTable_status.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(jTable_status);

        jButton_parseFiles.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_parseFiles.setFont(new Font("Arial", 1, 12)); // NOI18N
        jButton_parseFiles.setText("Parse Files");
        jButton_parseFiles.setBorder(null);
        // User clicks go through the mouse handler, which also handles the Quit confirmation.
        // doClick fires only the action listener below, so programmatic starts always go through
        // jButton_parseFilesActionPerformed.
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

        jInternalFrame1.setBorder(null);
        // Minimum, maximum and preferred sizes are all 210 by 160, so the layout keeps the chart
        // frame at a fixed size.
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

        // Non-opaque, so the page background shows through the result panels.
        jPanel1.setOpaque(false);

        jLabel1.setText("Target Search Results:");

        jLabel_TargetFileSize.setText("Num Files:");

        // "jLabel1" is placeholder text; applyUserSettings overwrites each file-count label with
        // the real count.
        jLabel_NumTargetFiles.setText("jLabel1");

        jLabel_TargetFileSize1.setText("Peptides Parsed:");

        // Starts at 0 and is refreshed from the running target total after each target file in
        // parseFile's finished step.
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
                        .add(jLabel_NumTargetPeptides, GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE))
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

        jLabel_NumDecoyFiles.setText("jLabel1");

        jLabel_DecoyFileSize1.setText("Peptides Parsed:");

        // Starts at 0 and is refreshed from the running decoy total after each decoy file, but
        // only when the proteome's random peptide collection is non-null.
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
                        .add(jLabel_NumDecoyPeptides, GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE)))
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

        jLabel_NumNonTargetFiles.setText("jLabel1");

        jLabel_NonTargetFileSize1.setText("Peptides Parsed:");

        // Non-target peptides are never counted, so this label keeps "N/A"; parseFile writes "NA"
        // into the table rows for those files instead.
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
                        .addPreferredGap(LayoutStyle.RELATED, 14, Short.MAX_VALUE)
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

        // Refreshed from getNumRequestedSpectra only after target files, never after decoy or
        // non-target files.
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

        jLabel5.setText("Current File Progress:");

        jLabel6.setText("Total Progress:");

        // The whole page is laid out on this panel. jPanel4 is held at 17 pixels high and the
        // table at 186, and the final container gap takes up any extra vertical space.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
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
                        .addPreferredGap(LayoutStyle.RELATED, 36, Short.MAX_VALUE)
                        .add(jInternalFrame1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jButton_parseFiles, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel5, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE))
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
                            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void jButton_parseFilesActionPerformed(ActionEvent evt) {
        if (proteomeUserSettings.getAutoGenProteinSet() && jButton_parseFiles.isEnabled() && jButton_parseFiles.getText().equals("Parse Files")) {
            parseFiles();
        }
    }

    /**
     * The button text is the state tested here. "Parse Files" starts a run, and " Quit ", with its
     * spaces, asks to stop. "Quitting...", "Stopped" and "Done Parsing" match neither, so clicks
     * on them do nothing. Changing any label text means changing these equals checks too.
     */
    private void jButton_parseFilesMouseClicked(MouseEvent evt) {
        if (jButton_parseFiles.isEnabled() && jButton_parseFiles.getText().equals("Parse Files")) {
            // The stop flag is cleared only when a run starts, so a new start never inherits an
            // earlier stop request and a click on the disabled "Quitting..." button keeps it.
            stopParsing = false;
            parseFiles();
        } else if (jButton_parseFiles.isEnabled() && jButton_parseFiles.getText().equals(" Quit ")) {
            JOptionPane pane = new JOptionPane();
            // Confirming does not interrupt the parse in progress. stopParsing is only read when
            // the next file would start, so the current file finishes first and parseFile then
            // shows "Stopped".
            int value = JOptionPane.showConfirmDialog(this, "Are you sure you want to stop parsing? Once stopped, the parsing process cannot be resumed.", "Information", JOptionPane.YES_NO_OPTION);
            if (value == JOptionPane.YES_OPTION) {
                stopParsing = true;
                // Disabling the button blocks a second confirmation while the current file
                // finishes.
                jButton_parseFiles.setText("Quitting...");
                jButton_parseFiles.setEnabled(false);
            }
        }
    }

    /**
     * First link of the run chain. The button is disabled before anything else so repeated clicks
     * cannot start a second chain. The worker loads the databases from the index, and its finished
     * step calls parseFileHeaders. The button stays disabled through database loading and header
     * reading, and comes back as " Quit " only once per-file parsing begins.
     */
    public void parseFiles() {

        jButton_parseFiles.setEnabled(false);

        jProgressBar_parseFileTotal.setValue(0);
        // Indeterminate because database loading reports no progress; parseFileHeaders' finished
        // step switches the bar back to a 0 to total count.
        jProgressBar_parseFileTotal.setIndeterminate(true);
        jProgressBar_parseFileTotal.setString("loading database...");
        jProgressBar_parseFileTotal.setStringPainted(true);

        // Back and Next stay disabled until finishParsing runs or parsing is stopped, so the
        // wizard cannot leave the page mid-parse.
        getBackButton().setEnabled(false);
        getNextButton().setEnabled(false);

        // The catch covers building and starting the worker. It logs at SEVERE with the stack
        // trace and shows the exception message in a modal alert.
        try {
            SwingWorker worker = new SwingWorker() {

                public Object construct() {
                    // Databases are loaded before any header is read, because parseFileHeaders
                    // runs only from finished, after this returns.
                    proteomeUserSettings.loadDBsFromIndex();
                    return "done loading db";
                } //Runs on the event-dispatching thread.

                public void finished() {
                    parseFileHeaders();
                }
            };
            worker.start();
        } catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Load DBs from index error: " + e.getMessage(), e);
            JOptionPane pane = new JOptionPane();
            JOptionPane.showMessageDialog(null,
                    "Error occured while loading database from index.\n" + e.getMessage(),
                    "Alert",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Second link of the chain. Decoy and non-target counts are zero unless their database flag is
     * set, which matches how applyUserSettings computes totalNumFiles. The total must equal the
     * sum of the three counts so every index falls into exactly one group. totalNumFiles is only
     * set by applyUserSettings, so that method must run before a run starts.
     */
    public void parseFileHeaders() {

        final int targetFileSize = proteomeUserSettings.getTargetFileNumber();
        final int decoyFileSize = proteomeUserSettings.getUseDecoyDB() ? proteomeUserSettings.getDecoyFileNumber() : 0;
        final int nonTargetFileSize = proteomeUserSettings.getUseNonTargetDB() ? proteomeUserSettings.getNonTargetFileNumber() : 0;
        // The counts are copied into finals because the anonymous worker can capture only final
        // locals. That also fixes them for the rest of the run, even if the settings change
        // mid-run.
        final int totalFileSize = totalNumFiles;

        // The bar is still indeterminate from parseFiles; only its text changes here.
        jProgressBar_parseFileTotal.setString("parsing file headers...");
        jProgressBar_parseFileTotal.setStringPainted(true);
        try {
            SwingWorker worker = new SwingWorker() {

                public Object construct() {

                    // Survey mode is always false on this path.
                    parseFileHeaders(totalFileSize, targetFileSize, decoyFileSize, nonTargetFileSize, false);
                    return "done parsing file headers";
                } //Runs on the event-dispatching thread.

                public void finished() {

                    // The leading and trailing spaces in " Quit " are part of the state text that
                    // the mouse handler compares.
                    jButton_parseFiles.setText(" Quit ");
                    jButton_parseFiles.setEnabled(true);

                    jProgressBar_parseFileTotal.setIndeterminate(false);
                    jProgressBar_parseFileTotal.setMinimum(0);
                    // Example: 4 target, 2 decoy and 1 non-target files give a maximum of 7 and
                    // the text "0 out of 7".
                    jProgressBar_parseFileTotal.setMaximum(totalFileSize);
                    jProgressBar_parseFileTotal.setValue(0);
                    jProgressBar_parseFileTotal.setString("0" + " out of " + totalFileSize);
                    jProgressBar_parseFileTotal.setStringPainted(true);

                    // Per-file parsing starts at index 0 from this finished step, and each file's
                    // own finished step then calls parseFile for the next index.
                    parseFile(totalFileSize, targetFileSize, decoyFileSize, nonTargetFileSize, 0);
                }
            };
            worker.start();
        } catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Parse file headers: " + e.getMessage(), e);            
            JOptionPane pane = new JOptionPane();
            JOptionPane.showMessageDialog(null,
                    "Error occured while parsing file headers.\n" + e.getMessage(),
                    "Alert",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reads the header of every file in global index order before any file body is parsed. The
     * enzyme selection dialog is set up once before the loop. Both dialogs are torn down once
     * after it, and an exception from parseHeader would skip that cleanup, since there is no
     * finally.
     */
    public void parseFileHeaders(int _totalFileSize, int _targetFileSize, int _decoyFileSize,
            int _nonTargetFileSize, boolean _bSurveyMode) {

        File tempFile = null;
        String tempResultType = "";

        // prepare the enzyme selection dialog used while reading headers
        proteomeUserSettings.initEnzymeSelectionDialog();

        // Index mapping: i below the target count is target file i. The next decoy-count indices
        // are decoy file i minus the targets. The next non-target-count indices are non-target
        // file i minus targets and decoys. Example with 3 target, 2 decoy and 1 non-target: i = 4
        // reads decoy file 1, and i = 5 reads non-target file 0. An index past all three ranges
        // matches no branch and is skipped.
        for (int i = 0; i < _totalFileSize; i++) {
            if (i < _targetFileSize) {
                // Each branch sets its parse step before fetching the file and calling
                // parseHeader, so each header is read under its own group's step.
                proteomeUserSettings.setNormalParseStep();
                tempFile = proteomeUserSettings.getTargetFile(i);
                tempResultType = proteomeUserSettings.getTargetResultType(i);
                proteomeUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
            } else if (_decoyFileSize > 0 && (i >= _targetFileSize) && (i < _targetFileSize + _decoyFileSize)) {
                proteomeUserSettings.setRandomParseStep();
                tempFile = proteomeUserSettings.getDecoyFile(i - _targetFileSize);
                tempResultType = proteomeUserSettings.getDecoyResultType(i - _targetFileSize);
                proteomeUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
            } else if (_nonTargetFileSize > 0 && (i >= _targetFileSize + _decoyFileSize) && (i < _targetFileSize + _decoyFileSize + _nonTargetFileSize)) {
                proteomeUserSettings.setNonTargetParseStep();
                tempFile = proteomeUserSettings.getNonTargetFile(i - _targetFileSize - _decoyFileSize);
                tempResultType = proteomeUserSettings.getNonTargetResultType(i - _targetFileSize - _decoyFileSize);
                proteomeUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
            }
        }

        proteomeUserSettings.destroyEnzymeSelectionDialog();
        proteomeUserSettings.destroyUnknownModificationDialog();

        // label-free intensity quantitation needs modification formulas
        if (proteomeUserSettings.getUseLabelFreeIntensityQuant()) {
            proteomeUserSettings.ensureModificationFormulas();
        }
    }

    /**
     * One step of a sequential loop driven by worker callbacks instead of a for loop. It parses
     * the file at _index in a worker, and that worker's finished step updates the table and calls
     * parseFile again with _index + 1, so only one file is parsed at a time. There are three
     * outcomes: start a file, stop, or finish after the last file. stopParsing is tested before
     * the end-of-list case, so a stop confirmed during the last file still ends as "Stopped" and
     * skips peptide removal and finishParsing.
     */
    private void parseFile(final int _totalFileSize, final int _targetFileSize, final int _decoyFileSize,
            final int _nonTargetFileSize, final int _index) {

        // read next peptide file if not stopped
        if ((_index < _totalFileSize) && !stopParsing) {

            // count is the 1-based number of files done once this one finishes. It serves as both
            // the bar value and the next index; for example, _index 2 of 7 shows "3 out of 7".
            final int count = _index + 1;
            File tempFile = null;
            String tempResultType = "";
            String tempSourceName = "";
            String tempSampleName = "";
            String tempReplicateNumber = "";
            // Uses the same group mapping as the header loop, and applyUserSettings fills the
            // table rows in the same target, decoy, non-target order, so _index is also this
            // file's table row. Because _totalFileSize is the sum of the three counts, one branch
            // always sets tempFile before it is dereferenced below.
            if (_index < _targetFileSize) {
                proteomeUserSettings.setNormalParseStep();
                tempFile = proteomeUserSettings.getTargetFile(_index);
                tempResultType = proteomeUserSettings.getTargetResultType(_index);
                tempSourceName = proteomeUserSettings.getTargetSourceName(_index);
                tempSampleName = proteomeUserSettings.getTargetSampleNameList(_index);
                tempReplicateNumber = proteomeUserSettings.getTargetReplicateNumber(_index);
            } else if (_decoyFileSize > 0 && (_index >= _targetFileSize) && (_index < _targetFileSize + _decoyFileSize)) {
                proteomeUserSettings.setRandomParseStep();
                tempFile = proteomeUserSettings.getDecoyFile(_index - _targetFileSize);
                tempResultType = proteomeUserSettings.getDecoyResultType(_index - _targetFileSize);
                tempSourceName = proteomeUserSettings.getDecoySourceName(_index - _targetFileSize);
                tempSampleName = proteomeUserSettings.getDecoySampleNameList(_index - _targetFileSize);
                tempReplicateNumber = proteomeUserSettings.getDecoyReplicateNumber(_index - _targetFileSize);
            } else if (_nonTargetFileSize > 0 && (_index >= _targetFileSize + _decoyFileSize) && (_index < _targetFileSize + _decoyFileSize + _nonTargetFileSize)) {
                proteomeUserSettings.setNonTargetParseStep();
                tempFile = proteomeUserSettings.getNonTargetFile(_index - _targetFileSize - _decoyFileSize);
                tempResultType = proteomeUserSettings.getNonTargetResultType(_index - _targetFileSize - _decoyFileSize);
                tempSourceName = proteomeUserSettings.getNonTargetSourceName(_index - _targetFileSize - _decoyFileSize);
                tempSampleName = proteomeUserSettings.getNonTargetSampleNameList(_index - _targetFileSize - _decoyFileSize);
                tempReplicateNumber = proteomeUserSettings.getNonTargetReplicateNumber(_index - _targetFileSize - _decoyFileSize);
            }

            // These finals let the anonymous worker capture the file, its type and its sample
            // details for this one index.
            final File inFile = tempFile;
            final String fileType = tempResultType;
            String inFileName = inFile.toString();
            String[] tempArray = inFileName.split("[\\\\/]");
            if (tempArray.length > 0) {
                inFileName = tempArray[tempArray.length - 1];
            }

            final String sourceName = tempSourceName;
            final String sampleName = tempSampleName;
            final String replicateNumber = tempReplicateNumber;
            // The panel itself is passed to the settings' parseFile call along with the file,
            // source, sample, replicate and result type.
            final ParseFile pFile = this;

            try {
                SwingWorker worker = new SwingWorker() {

                    public Object construct() {
                        // The file body is parsed here; the table and labels change only
                        // afterwards, in finished.
                        proteomeUserSettings.parseFile(inFile, sourceName, sampleName, replicateNumber, pFile, fileType);
                        return "done parsing file";
                    } //Runs on the event-dispatching thread.

                    public void finished() {

                        // Example: after the third of seven files the total bar reads "3 out of
                        // 7".
                        jProgressBar_parseFileTotal.setValue(count);
                        jProgressBar_parseFileTotal.setString(count + " out of " + _totalFileSize);
                        jProgressBar_parseFileTotal.setStringPainted(true);

                        // Next stays disabled when the last file finishes, while the finishing
                        // step runs. finishParsing enables it.
                        if (_index == _totalFileSize - 1) {
                            getNextButton().setEnabled(false);
                        }

                        // show peptide totals as soon as each file is parsed
                        String strPepNum = "";
                        if (_index < _targetFileSize) {
                            // Per-file and running target counts are read only when the proteome's
                            // normal peptide collection is non-null. Otherwise the peptide column
                            // gets an empty string and the total labels keep their previous
                            // values.
                            if (proteomeUserSettings.getDaltaVioProteome().getNormalPeptides() != null) {
                                strPepNum = proteomeUserSettings.getNumTotalTargetPeptidesInProteome(inFile.toString()) + "";

                                jLabel_NumTargetPeptides.setText(proteomeUserSettings.getNumTotalTargetPeptideNum() + "");
                                jLabelTotalSpectra.setText(proteomeUserSettings.getNumRequestedSpectra() + "");
                            }
                            ((DefaultTableModel) jTable_status.getModel()).setValueAt("Target", _index, 0);
                        } else if (_index >= _targetFileSize && _index < _targetFileSize + _decoyFileSize) {
                            // Decoy rows follow the same null rule, using the random peptide
                            // collection, and they leave the spectra total unchanged.
                            if (proteomeUserSettings.getDaltaVioProteome().getRandomPeptides() != null) {
                                strPepNum = proteomeUserSettings.getNumTotalDecoyPeptidesInProteome(inFile.toString()) + "";

                                jLabel_NumDecoyPeptides.setText(proteomeUserSettings.getNumTotalDecoyPeptideNum() + "");
                            }
                            ((DefaultTableModel) jTable_status.getModel()).setValueAt("Decoy", _index, 0);
                        } else if (_index >= _targetFileSize + _decoyFileSize && _index < _targetFileSize + _decoyFileSize + _nonTargetFileSize) {
                            // Non-target rows never count peptides and show "NA".
                            strPepNum = "NA";
                            ((DefaultTableModel) jTable_status.getModel()).setValueAt("NonTarget", _index, 0);
                        }

                        final String strNumberPeptides = strPepNum;
                        // Same bare-name split as elsewhere. "/data/set1/run1.dat" splits into "",
                        // "data", "set1", "run1.dat" and keeps "run1.dat". A string made only of
                        // separators splits to an empty array, so the length check keeps the full
                        // string. The sample column filled by applyUserSettings is not rewritten
                        // here.
                        String tempFileName = inFile.toString();
                        String[] tempArray = tempFileName.split("[\\\\/]");
                        if (tempArray.length > 0) {
                            tempFileName = tempArray[tempArray.length - 1];
                        }

                        ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempFileName, _index, 2);
                        ((DefaultTableModel) jTable_status.getModel()).setValueAt(strNumberPeptides, _index, 3);
                        // Scrolls so the row just filled stays in view as parsing moves down the
                        // table.
                        jTable_status.scrollRectToVisible(jTable_status.getCellRect(_index, 0, true));

                        // continue with the next file
                        parseFile(_totalFileSize, _targetFileSize, _decoyFileSize, _nonTargetFileSize, count);
                    }
                };
                worker.start();
            } catch (Exception e) {
                // If this worker cannot be started, the error is logged and shown and no finished
                // step runs, so no later file is parsed and the chain stops at this index.
                FileLogger.getLogger().log(Level.SEVERE, "Parse file error: " + e.getMessage(), e);                
                JOptionPane pane = new JOptionPane();
                JOptionPane.showMessageDialog(null,
                        "Error occured while parsing file.\n" + e.getMessage(),
                        "Alert",
                        JOptionPane.ERROR_MESSAGE);
            }

        } else if (stopParsing) {
            // Back is re-enabled so the user can leave, but Next stays disabled because
            // finishParsing never runs, and the button stays disabled under the "Stopped" label.
            // startParsing remains true, so a later applyUserSettings rebuilds the table and
            // resets the button to "Parse Files".
            jButton_parseFiles.setText("Stopped");
            getBackButton().setEnabled(true);
        } else if (_index >= _totalFileSize) {
            // all peptide sequence files parsed
            jProgressBar_parseFileTotal.setValue(_totalFileSize);

            // Indeterminate because peptide removal reports no progress; finishParsing sets the
            // bar back to a full, determinate state.
            jProgressBar_parseFileTotal.setString("Finishing up, please wait...");
            jProgressBar_parseFileTotal.setIndeterminate(true);

            // The Next button is captured before the worker starts, for finishParsing to click. It
            // is captured only when the auto-generate flag is on, and finishParsing reads it under
            // that same flag.
            if (proteomeUserSettings.getAutoGenProteinSet()) {
                jButton_goToNext = getNextButton();
            }

            try {
                SwingWorker worker = new SwingWorker() {

                    public Object construct() {
                        // Runs once, after every file has been parsed, because this branch is
                        // reached only when the index passes the last file with no stop requested.
                        proteomeUserSettings.removeNonSignficantPeptides(); 
                        return "done validating peptides";
                    } //Runs on the event-dispatching thread.

                    public void finished() {
                        finishParsing(_totalFileSize);
                    }
                };
                worker.start();
            } catch (Exception e) {
                FileLogger.getLogger().log(Level.SEVERE, "Remove nonsignificant peptides error: " + e.getMessage(), e);
                JOptionPane pane = new JOptionPane();
                JOptionPane.showMessageDialog(null,
                        "Error occured while removing nonsignificant peptides.\n" + e.getMessage(),
                        "Alert",
                        JOptionPane.ERROR_MESSAGE);
            }

        }
    }

    /**
     * Last link of the chain, run from the peptide-removal worker's finished step. The button is
     * left disabled as "Done Parsing", so the page cannot start another run. Clearing startParsing
     * stops later applyUserSettings calls from rebuilding the table or resetting the button, so
     * the results stay on screen when the user comes back.
     */
    public void finishParsing(int _totalFileSize) {
        jButton_parseFiles.setText("Done Parsing");
        jButton_parseFiles.setEnabled(false);

        jProgressBar_parseFileTotal.setIndeterminate(false);
        jProgressBar_parseFileTotal.setString("Done Parsing");
        jProgressBar_parseFileTotal.setValue(_totalFileSize);

        getNextButton().setEnabled(true);
        getBackButton().setEnabled(true);

        startParsing = false;

        // auto-generate protein set: move on to the next page
        if (proteomeUserSettings.getAutoGenProteinSet()) {
            // Clicks Next programmatically so the wizard moves on by itself; Next was enabled just
            // above, so the click fires its action.
            jButton_goToNext.doClick();
        }
    }

    /**
     * Recomputes the three counts and totalNumFiles, which parseFileHeaders reads later, and fills
     * the type, sample and file columns of the table. The reset block runs only while startParsing
     * is true, meaning before any run has finished. When the auto-generate flag is on, it ends by
     * starting a run.
     */
    @Override
    public void applyUserSettings() {

        int targetFileSize = proteomeUserSettings.getTargetFileNumber();
        int decoyFileSize = 0;
        int nonTargetFileSize = 0;

        File tempFile = null;
        String tempFileName = "";
        String tempSampleName = "";
        String tempReplicateNumber = "";
        int tableRowCount = 0;

        if (proteomeUserSettings.getUseDecoyDB()) {
            decoyFileSize = proteomeUserSettings.getDecoyFileNumber();
        }
        if (proteomeUserSettings.getUseNonTargetDB()) {
            nonTargetFileSize = proteomeUserSettings.getNonTargetFileNumber();
        }

        // Example: 5 target files with decoy on (3 files) and non-target off give totalNumFiles =
        // 8; any non-target files in the settings are ignored while that flag is off.
        totalNumFiles = targetFileSize + decoyFileSize + nonTargetFileSize;

        jLabel_NumTargetFiles.setText(targetFileSize + "");
        jLabel_NumDecoyFiles.setText(decoyFileSize + "");
        jLabel_NumNonTargetFiles.setText(nonTargetFileSize + "");

        // When startParsing is false the model from an earlier rebuild is reused, so the loops
        // below write into rows sized by that earlier totalNumFiles.
        if (startParsing) {
            // One row per file, with every cell null until filled; the column titles match the
            // placeholder model from initComponents.
            Object dataObject[][] = new Object[totalNumFiles][4];
            jTable_status.setModel(new DefaultTableModel(dataObject, new String[]{"DB Type", "Sample", "File", "# Peptide"}) {

                boolean[] canEdit = new boolean[]{
                    false, false, false, false
                };

                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            });
            jScrollPane1.setViewportView(jTable_status);

            // set first column to resize to be smaller (more proportional)
            TableColumn col = jTable_status.getColumnModel().getColumn(0);
            // A preferred width of 10 shrinks the type and peptide-count columns, so the sample
            // and file columns take most of the width that AUTO_RESIZE_ALL_COLUMNS spreads across
            // the table.
            col.setPreferredWidth(10);

            // set peptide count column smaller as well
            col = jTable_status.getColumnModel().getColumn(3);
            col.setPreferredWidth(10);


            // Resetting the text to "Parse Files" and enabling the button is what lets either
            // click handler start a run.
            jButton_parseFiles.setText("Parse Files");
            jButton_parseFiles.setEnabled(true);

            jProgressBar_parseFileTotal.setValue(0);
            jProgressBar_parseFileTotal.setMinimum(0);
            jProgressBar_parseFileTotal.setMaximum(totalNumFiles);
            jProgressBar_parseFileTotal.setString("0" + " out of " + totalNumFiles);
            jProgressBar_parseFileTotal.setStringPainted(true);

            // Next stays disabled until a run completes through finishParsing.
            getNextButton().setEnabled(false);
        }

        // The three loops fill rows in target, decoy, non-target order using one shared row
        // counter, the same order parseFile uses for its global index. Example: with 2 targets and
        // 1 decoy, the decoy file lands in row 2.
        for (int i = 0; i < targetFileSize; i++) {
            tempFile = proteomeUserSettings.getTargetFile(i);
            tempFileName = tempFile.toString();
            // Keeps the text after the last slash or backslash: "C:\runs\a.dat" becomes "a.dat".
            String[] tempArray = tempFileName.split("[\\\\/]");
            if (tempArray.length > 0) {
                tempFileName = tempArray[tempArray.length - 1];
            }
            // The sample column joins sample and replicate with " : ", so sample "Liver" and
            // replicate "2" give "Liver : 2".
            tempSampleName = proteomeUserSettings.getTargetSampleNameList(i);
            tempReplicateNumber = proteomeUserSettings.getTargetReplicateNumber(i);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt("Target", tableRowCount, 0);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempSampleName + " : " + tempReplicateNumber, tableRowCount, 1);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempFileName, tableRowCount, 2);
            tableRowCount++;
        }

        for (int i = 0; i < decoyFileSize; i++) {
            tempFile = proteomeUserSettings.getDecoyFile(i);
            tempFileName = tempFile.toString();
            String[] tempArray = tempFileName.split("[\\\\/]");
            if (tempArray.length > 0) {
                tempFileName = tempArray[tempArray.length - 1];
            }
            tempSampleName = proteomeUserSettings.getDecoySampleNameList(i);
            tempReplicateNumber = proteomeUserSettings.getDecoyReplicateNumber(i);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt("Decoy", tableRowCount, 0);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempSampleName + " : " + tempReplicateNumber, tableRowCount, 1);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempFileName, tableRowCount, 2);
            tableRowCount++;
        }

        for (int i = 0; i < nonTargetFileSize; i++) {
            tempFile = proteomeUserSettings.getNonTargetFile(i);
            tempFileName = tempFile.toString();
            String[] tempArray = tempFileName.split("[\\\\/]");
            if (tempArray.length > 0) {
                tempFileName = tempArray[tempArray.length - 1];
            }
            tempSampleName = proteomeUserSettings.getNonTargetSampleNameList(i);
            tempReplicateNumber = proteomeUserSettings.getNonTargetReplicateNumber(i);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt("NonTarget", tableRowCount, 0);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempSampleName + " : " + tempReplicateNumber, tableRowCount, 1);
            ((DefaultTableModel) jTable_status.getModel()).setValueAt(tempFileName, tableRowCount, 2);
            tableRowCount++;
        }

        // auto-generate protein set: start parsing right away
        if (proteomeUserSettings.getAutoGenProteinSet()) {
            // doClick fires the action listener, which calls parseFiles only if the button is
            // enabled and still reads "Parse Files". After a finished run the button is disabled
            // as "Done Parsing", so no new run starts. The 100 is how many milliseconds the button
            // shows as pressed.
            jButton_parseFiles.doClick(100);
        }
    }

    /**
     * Resets the current-file bar to determinate with a range of 0 to _iNumFiles; for example, 40
     * gives "0 out of 40". It is the only method here that turns off indeterminate mode on this
     * bar.
     */
    @Override
    public void initProgressBarCurrent(int _iNumFiles) {
        jProgressBar_parseFileCurrent.setIndeterminate(false);
        jProgressBar_parseFileCurrent.setValue(0);
        jProgressBar_parseFileCurrent.setMinimum(0);
        jProgressBar_parseFileCurrent.setMaximum(_iNumFiles);
        jProgressBar_parseFileCurrent.setString("0" + " out of " + _iNumFiles);
        jProgressBar_parseFileCurrent.setStringPainted(true);
    }

    /**
     * Shows the value against the maximum set by initProgressBarCurrent; for example, 10 with a
     * maximum of 40 reads "10 out of 40". It leaves indeterminate mode alone, so after
     * setProgressBarCurrentIndeterminant the bar keeps animating until initProgressBarCurrent runs
     * again.
     */
    @Override
    public void updateProgressBarCurrent(int _iNumFiles) {
        jProgressBar_parseFileCurrent.setValue(_iNumFiles);
        jProgressBar_parseFileCurrent.setString(_iNumFiles + " out of " + jProgressBar_parseFileCurrent.getMaximum());
        jProgressBar_parseFileCurrent.setStringPainted(true);
    }

    /**
     * Switches the current-file bar to an animated state labelled with the message; its value and
     * maximum are kept for the next update.
     */
    @Override
    public void setProgressBarCurrentIndeterminant(String _sMessage) {
        jProgressBar_parseFileCurrent.setIndeterminate(true);
        jProgressBar_parseFileCurrent.setString(_sMessage);
        jProgressBar_parseFileCurrent.setStringPainted(true);
    }

    /**
     * Returns the auto-generate flag unchanged, so clustering is skipped exactly when the protein
     * set is generated automatically.
     */
    @Override
    public boolean skipClustering() {
        // return value to skip
        return proteomeUserSettings.getAutoGenProteinSet();
    }

    /**
     * Every value other than 0, including negative ones, returns false.
     */
    @Override
    public boolean skipParseMsIonsData() {
        // MS ions option 0 means the ions data is not parsed
        if (proteomeUserSettings.getParseMSIonsOption() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always reports valid input; Next on this page is governed instead by the enable calls along
     * the run chain.
     */
    @Override
    public boolean isInputValid() {
        return true;
    }

    /**
     * A fixed text that does not depend on the run state.
     */
    @Override
    public String getMessage() {
        return "unknown message in ParseFile";
    }

    /**
     * Overrides Component.getName, so this panel reports "ParseFile" whatever name setName is
     * given.
     */
    @Override
    public String getName() {
        return "ParseFile";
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
    private JProgressBar jProgressBar_parseFileCurrent;
    /**
     * Counts whole files across all three groups; the current-file bar beside it is driven only by
     * the three progress overrides above.
     */
    private JProgressBar jProgressBar_parseFileTotal;
    private JScrollPane jScrollPane1;
    private JTable jTable_status;
    // End of variables declaration
    private int totalNumFiles;
    /**
     * Set once in the constructor; the shared source of file lists, counts, flags and parse calls
     * for every step of the chain.
     */
    private ProteomeUserSettings proteomeUserSettings;
    /**
     * True until finishParsing runs; while it is true, applyUserSettings rebuilds the table and
     * resets the button and total bar.
     */
    private boolean startParsing = true;
    /**
     * Assigned only in parseFile's end branch when auto-generation is on, and clicked by
     * finishParsing under the same flag.
     */
    private JButton jButton_goToNext;
    /**
     * Set by the Quit confirmation, cleared by the mouse handler when it starts a run, and read by
     * parseFile once per file.
     */
    private boolean stopParsing;
}
