/*
 * Drives the wizard step that clusters parsed peptides against the sequence databases and then
 * post-processes the results. A click, or an automatic click from applyUserSettings, runs
 * doClustering, which disables navigation and runs the clustering on a SwingWorker. When that
 * worker finishes it calls checkLicense. checkLicense either continues straight to
 * doAfterClustering or relabels the button so the user must update the server first;
 * licenseGUIClosed(true) also continues to doAfterClustering. doAfterClustering runs the
 * probability, decoy, FDR and quantitation steps on a second worker. It then re-enables navigation
 * and sets the button text to "Done Clustering", which applyUserSettings reads later to decide
 * whether Next is allowed.
 */
package DaltaVio.GUI.SilacProject;

import LicenseClient.LimitedLicenseGUI;
import LicenseClient.LocalAccess;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Charts.PerformanceChart;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LogComponent;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.PrintStream;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * GUI component of clustering the user's input peptides against the
 * supplied sequence databases.
 */
public class PeptidesProteinsToCluster extends LabelPanel {

    /**
     * Supplies the component shown in the log scroll pane; the same object is passed into the
     * clustering call so its output appears on this panel.
     */
    LogComponent logComponent;
    /**
     * The two labels below are compared with equals in jButton_clusterMouseClicked to choose
     * between clustering and rechecking the license, so the button text must match them exactly.
     */
    private final static String BTN_LABEL_SERVER = "Update Server";
    private final static String BTN_LABEL_CLUSTER = "Cluster Peptides";
    LimitedLicenseGUI licenseGUI;
    /**
     * Local license counter: checkLicense asks it whether the license is good, increments its file
     * count and reads the uses left.
     */
    private LocalAccess la;
    private ProteomeUserSettings proteomeUserSettings;
    /**
     * systemOut keeps the original System.out captured in the constructor.
     */
    PrintStream logOut,  systemOut;
    private JButton jButton_finish;
    private JButton jButton_next;
    private JButton jButton_cluster;
    private JInternalFrame jInternalFrame1;
    private JLabel jLabel_NumDecoyPeptides;
    private JLabel jLabel_NumDecoyProteins;
    private JLabel jLabel_NumTargetPeptides;
    private JLabel jLabel_NumTargetProteins;
    private JLabel jLabel_decoyProteinNum;
    private JLabel jLabel_numFiles;
    private JLabel jLabel_targetProteinNum;
    private JLabel jLabel_targetProteinNum1;
    private JLabel jLabel_targetProteinNum2;
    private JLabel jLabel_targetProteinNum3;
    private JLabel jLabel_targetProteinNum4;
    private JProgressBar jProgressBar_cluster;
    private JScrollPane jScrollPaneLog;

    /**
     * Creates new form PeptidesProteinsToCluster
     */
    public PeptidesProteinsToCluster(ProteomeUserSettings _pUserSettings) {
        initComponents();

        // initComponents sets the text "Cluster Peptides " with a trailing space. Resetting it
        // here to the constant is what lets the equals check in jButton_clusterMouseClicked match
        // on the first click.
        jButton_cluster.setText(this.BTN_LABEL_CLUSTER);

        proteomeUserSettings = _pUserSettings;

        la = new LocalAccess();

        systemOut = System.out;
        logComponent = new LogComponent();
        jScrollPaneLog.setViewportView(logComponent.getLogComponent());

        ((BasicInternalFrameUI) jInternalFrame1.getUI()).setNorthPane(null);

        // The panel placed in the borderless internal frame comes from the static
        // PerformanceChart.getChart(), so it is whatever chart that class holds at construction
        // time.
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        JPanel chart = PerformanceChart.getChart();
        jInternalFrame1.setContentPane(chart);
        jInternalFrame1.setVisible(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButton_cluster = new JButton();
        jProgressBar_cluster = new JProgressBar();
        jScrollPaneLog = new JScrollPane();
        jLabel_numFiles = new JLabel();
        jLabel_targetProteinNum = new JLabel();
        jLabel_decoyProteinNum = new JLabel();
        jInternalFrame1 = new JInternalFrame();
        jLabel_targetProteinNum1 = new JLabel();
        jLabel_targetProteinNum2 = new JLabel();
        jLabel_targetProteinNum3 = new JLabel();
        jLabel_targetProteinNum4 = new JLabel();
        jLabel_NumTargetProteins = new JLabel();
        jLabel_NumTargetPeptides = new JLabel();
        jLabel_NumDecoyProteins = new JLabel();
        jLabel_NumDecoyPeptides = new JLabel();

        jButton_cluster.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_cluster.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jButton_cluster.setText("Cluster Peptides ");
        // The button has both an action listener and a mouse listener. The action path clusters
        // only in auto-generate mode, while the mouse path picks its action from the button text.
        jButton_cluster.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton_clusterActionPerformed(evt);
            }
        });
        jButton_cluster.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jButton_clusterMouseClicked(evt);
            }
        });

        jLabel_numFiles.setFont(new Font("Arial", 1, 14));
        jLabel_numFiles.setText("Number of Peptides and Proteins To Cluster ");

        jLabel_targetProteinNum.setText("    Target:                              ");

        jLabel_decoyProteinNum.setText("    Decoy:                               ");

        // The frame is held at a fixed 183x129 so the chart occupies a constant box beside the
        // count labels.
        jInternalFrame1.setBorder(null);
        jInternalFrame1.setMaximumSize(new Dimension(183, 129));
        jInternalFrame1.setMinimumSize(new Dimension(183, 129));
        jInternalFrame1.setPreferredSize(new Dimension(183, 129));
        jInternalFrame1.setVisible(true);

        GroupLayout jInternalFrame1Layout = new GroupLayout(jInternalFrame1.getContentPane());
        jInternalFrame1.getContentPane().setLayout(jInternalFrame1Layout);
        jInternalFrame1Layout.setHorizontalGroup(
            jInternalFrame1Layout.createParallelGroup(GroupLayout.LEADING).add(0, 210, Short.MAX_VALUE));
        jInternalFrame1Layout.setVerticalGroup(
            jInternalFrame1Layout.createParallelGroup(GroupLayout.LEADING).add(0, 134, Short.MAX_VALUE));

        jLabel_targetProteinNum1.setText("      Num Proteins:");

        jLabel_targetProteinNum2.setText("      Num Peptides:");

        jLabel_targetProteinNum3.setText("      Num Proteins:");

        jLabel_targetProteinNum4.setText("      Num Peptides:");

        jLabel_NumTargetProteins.setText("jLabel1");

        jLabel_NumTargetPeptides.setText("jLabel1");

        jLabel_NumDecoyProteins.setText("jLabel1");

        jLabel_NumDecoyPeptides.setText("jLabel1");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(jLabel_numFiles, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE).add(14, 14, 14)).add(layout.createSequentialGroup().add(10, 10, 10).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, jLabel_targetProteinNum, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, layout.createSequentialGroup().add(10, 10, 10).add(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel_targetProteinNum1).add(jLabel_targetProteinNum2)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING, false).add(jLabel_NumTargetProteins, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel_NumTargetPeptides, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE)))).add(layout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, jLabel_decoyProteinNum, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, layout.createSequentialGroup().add(10, 10, 10).add(layout.createParallelGroup(GroupLayout.LEADING, false).add(jLabel_targetProteinNum3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel_targetProteinNum4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(10, 10, 10).add(layout.createParallelGroup(GroupLayout.LEADING, false).add(jLabel_NumDecoyPeptides, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel_NumDecoyProteins, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE))))))).addPreferredGap(LayoutStyle.RELATED).add(jInternalFrame1, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().add(jButton_cluster, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jProgressBar_cluster, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)).add(jScrollPaneLog, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(13, 13, 13).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(jLabel_numFiles).addPreferredGap(LayoutStyle.RELATED).add(jLabel_targetProteinNum).add(2, 2, 2).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel_targetProteinNum1).add(jLabel_NumTargetProteins)).add(2, 2, 2).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel_NumTargetPeptides).add(jLabel_targetProteinNum2)).addPreferredGap(LayoutStyle.RELATED).add(jLabel_decoyProteinNum).add(2, 2, 2).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel_NumDecoyProteins).add(jLabel_targetProteinNum3)).add(2, 2, 2).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel_targetProteinNum4).add(jLabel_NumDecoyPeptides))).add(jInternalFrame1, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(jScrollPaneLog, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(11, 11, 11).add(jProgressBar_cluster, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).add(jButton_cluster, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
    }
    // </editor-fold>//GEN-END:initComponents

private void jButton_clusterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_clusterActionPerformed
    // Reached on any action event, including the programmatic doClick in applyUserSettings, which
    // fires action listeners but no mouse events.
    if (proteomeUserSettings.getAutoGenProteinSet()) {
        doClustering();
    }
}//GEN-LAST:event_jButton_clusterActionPerformed

private void jButton_clusterMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton_clusterMouseClicked
    // The button's enabled state and text act as the state machine here: with "Cluster Peptides"
    // it starts clustering, and with "Update Server" it reruns the license check.
    if (jButton_cluster.isEnabled() && jButton_cluster.getText().equals(this.BTN_LABEL_CLUSTER)) {
        doClustering();
    } else if (jButton_cluster.isEnabled() && jButton_cluster.getText().equals(this.BTN_LABEL_SERVER)) {
        checkLicense();
    }
}//GEN-LAST:event_jButton_clusterMouseClicked

    /**
     * Locks the step, shows indeterminate progress and clusters in the background; finished()
     * hands control to checkLicense on completion.
     */
    public void doClustering() {
        // Cluster, Back and Next stay disabled until doAfterClustering's finished() re-enables
        // Back and Next, or checkLicense re-enables the cluster button.
        jButton_cluster.setEnabled(false);
        this.getBackButton().setEnabled(false);
        getNextButton().setEnabled(false);

        jProgressBar_cluster.setIndeterminate(true);
        jProgressBar_cluster.setStringPainted(false);
        // Cached so doAfterClustering's finished() can test and click the Next button.
        jButton_finish = getFinishButton();
        jButton_next = getNextButton();


        try {
            SwingWorker worker = new SwingWorker() {

                @Override
                public Object construct() {
                    // The long-running clustering call, given logComponent so its progress is
                    // written to this panel's log.
                    proteomeUserSettings.doClustering(logComponent);
                    return "done clustering peptides";
                }

                @Override
                public void finished() {
                    // Runs once the worker's construct step returns, chaining the license gate
                    // after clustering.
                    checkLicense();

                }
            };
            worker.start();
        } catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Cluster peptides error: " + e.getMessage(), e);
            new JOptionPane();
            JOptionPane.showMessageDialog(null, "Error occured while clustering peptides.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * For every license type except 3, a good local license has one use charged and the new
     * remaining count is pushed to the main license display; post-processing then runs regardless
     * of that check.
     */
    private void checkLicense() {
        // license type 3 requires the server to be updated before finishing
        if (proteomeUserSettings.getDaltaVio().getLicenseType() != 3) {

            if (la.localLicenseIsGood()) {
                //Notify User number of uses left
                la.incrementFileCount();
                proteomeUserSettings.updateMainLicenseGUILocalAccess(la.getNumLocalUsesLeft());
            }
            doAfterClustering();
        } else {
            // Leaves the step waiting: the button becomes "Update Server" and is enabled, and the
            // progress bar stops spinning. Back and Next stay disabled.
            jButton_cluster.setText(BTN_LABEL_SERVER);
            jButton_cluster.setEnabled(true);
            jProgressBar_cluster.setIndeterminate(false);
        }
    }

    @Override
    public void licenseGUIClosed(boolean _licensed) {
        if (_licensed) {
            proteomeUserSettings.updateMainLicenseGUI();
            licenseGUI.dispose();
            doAfterClustering();
        }
    }

    /**
     * Post-clustering pipeline run in the background. The order is peptide probabilities per
     * engine, multi-engine cleanup, an optional decoy move, FDR distributions, then quantitation
     * and normalization factors. FDR is computed after decoy peptides have been moved out.
     */
    public void doAfterClustering() {
        try {
            SwingWorker worker = new SwingWorker() {

                @Override
                public Object construct() {

                    // The progress bar text is replaced as each stage starts, so the user sees the
                    // current step.
                    jProgressBar_cluster.setIndeterminate(true);
                    jProgressBar_cluster.setString("Finishing up, please wait...");
                    jProgressBar_cluster.setStringPainted(true);

                    // calculate the peptide probabilities for each search engine

                    jProgressBar_cluster.setString("Calculating Peptide Probabilities...");
                    // Probabilities are computed once for each of the three search-engine names
                    // before their results are cleaned up together.
                    proteomeUserSettings.calculatePeptideProbabilities("Mascot");
                    proteomeUserSettings.calculatePeptideProbabilities("Sequest");
                    proteomeUserSettings.calculatePeptideProbabilities("BradaRex!");

                    // clean up after combining the search engines
                    proteomeUserSettings.cleanUpAfterMultipleSearchEngines();

                    // move all of the peptides belonging to decoy proteins to the decoy peptidome
                    if (proteomeUserSettings.getUseConcatenatedDB()) {
                        jProgressBar_cluster.setString("Separating Target and Decoy Peptides...");
                        // Only with a concatenated database are the peptides that belong to decoy
                        // proteins moved into the decoy peptidome.
                        proteomeUserSettings.moveDecoyPeptidesToDecoyPeptidome();
                    }

                    // determine the peptide FDR distributions
                    proteomeUserSettings.determinePeptideFDRDistributions();

                    // Quantitation runs before the sample normalization factors are calculated.
                    proteomeUserSettings.performInitialIsotopicLabelingQuantitation();
                    proteomeUserSettings.calculateSampleNormalizationFactors();

                    return "done writing";
                }

                @Override
                public void finished() {
                    // This exact text is what applyUserSettings checks to decide whether Next may
                    // be enabled.
                    jButton_cluster.setText("Done Clustering");
                    jProgressBar_cluster.setString("Done Clustering");
                    jProgressBar_cluster.setIndeterminate(false);
                    jProgressBar_cluster.setStringPainted(true);
                    jProgressBar_cluster.setMaximum(100);
                    jProgressBar_cluster.setValue(100);
                    getBackButton().setEnabled(true);
                    getNextButton().setEnabled(true);

                    // Memory figures are converted from bytes to megabytes by dividing twice by
                    // 1024; for example, 536870912 bytes logs as 512.0MB.
                    FileLogger.getLogger().log(Level.INFO, "End of clustering - Max memory: " + (Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0) + "MB" + "\nEnd of clustering - Free memory: " + (Runtime.getRuntime().freeMemory() / 1024.0 / 1024.0) + "MB" + "\nEnd of clustering - Total memory: " + (Runtime.getRuntime().totalMemory() / 1024.0 / 1024.0) + "MB");
                    // In auto-generate mode the wizard advances on its own, but only if Next ended
                    // up enabled.
                    if (proteomeUserSettings.getAutoGenProteinSet() && jButton_next.isEnabled()) {
                        jButton_next.doClick(100);
                    }
                }
            };
            worker.start();
        } catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "do after cluster error: " + e.getMessage(), e);
            new JOptionPane();
            JOptionPane.showMessageDialog(null, "Error occured while doing clean up after clustering.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }


    @Override
    public void applyUserSettings() {
        // Next is allowed only after a completed run has set the button text to "Done Clustering".
        if (!jButton_cluster.getText().equals("Done Clustering")) {
            this.getNextButton().setEnabled(false);
        } else {
            this.getNextButton().setEnabled(true);
        }

        jLabel_NumTargetPeptides.setText("" + proteomeUserSettings.getNumTotalTargetPeptideNum());
        if ((proteomeUserSettings.getUseDecoyDB() || proteomeUserSettings.getUseConcatenatedDB())) {
            jLabel_NumDecoyPeptides.setText("" + proteomeUserSettings.getNumTotalDecoyPeptideNum());
        } else {
            jLabel_NumDecoyPeptides.setText("0");
        }

        jLabel_NumTargetProteins.setText("" + proteomeUserSettings.getTotalTargetDBProteinNum());
        if (proteomeUserSettings.getUseDecoyDB()) {
            jLabel_NumDecoyProteins.setText("" + proteomeUserSettings.getTotalDecoyDBProteinNum());
        } else {
            jLabel_NumDecoyProteins.setText("0");
        }

        // In auto-generate mode the button is pressed programmatically, which reaches doClustering
        // through the action listener.
        if (proteomeUserSettings.getAutoGenProteinSet()) {
            jButton_cluster.doClick(100);
        }
    }

    @Override
    public void finish() {
        FileLogger.getLogger().log(Level.INFO, "finish invoked");
        proteomeUserSettings.doProteinSet();
    }

    @Override
    public boolean skipPeptidesProteinsToCluster() {
        return proteomeUserSettings.isWizardInBatchMode();
    }

    @Override
    public boolean skipParseMsIonsData() {
        if(proteomeUserSettings.isWizardInBatchMode())
            return true;
        if (proteomeUserSettings.getParseMSIonsOption() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isInputValid() {
        return true;
    }

    @Override
    public String getMessage() {
        return "unknown message in PeptidesProteinsToCluster";
    }

    @Override
    public String getName() {
        return "PeptidesProteinsToCluster";
    }
}
