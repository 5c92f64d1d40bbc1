/*
 * A wizard page that shows target and decoy peptide and protein counts, then runs peptide
 * clustering and the processing after it as a chain of workers. Control goes doClustering, then
 * checkLicense, then doAfterClustering, then finishProcessing, which ends in setFinished. Each
 * step starts the next from its worker's finished callback. The cluster button's text holds the
 * page's state ("Cluster Peptides", "Update Server", "Done Clustering"), and both the click
 * handlers and applyUserSettings read it. When auto-generation of the protein set is on, the page
 * clicks its own buttons to run and move forward without the user.
 */
package DaltaVio.GUI.ItraqProject;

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

import javax.swing.BorderFactory;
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
 * Wizard panel built on LabelPanel; the back, next and finish buttons it toggles come from the
 * inherited getters.
 */
public class PeptidesProteinsToCluster extends LabelPanel {

    /**
     * Created in the constructor and passed to the clustering call, so clustering output appears
     * in the scroll pane below the counts.
     */
    LogComponent logComponent;
    private static final String BTN_LABEL_SERVER = "Update Server";
    private static final String BTN_LABEL_CLUSTER = "Cluster Peptides";
    LimitedLicenseGUI licenseGUI;
    private LocalAccess la;
    private ProteomeUserSettings proteomeUserSettings;
    PrintStream logOut;
    PrintStream systemOut;

    public PeptidesProteinsToCluster(ProteomeUserSettings _pUserSettings) {
        initComponents();
        // Replaces the "Cluster Peptides " text set in initComponents, which has a trailing space,
        // with the exact constant; the mouse handler uses equals against that constant, so without
        // this reset a click would match neither branch.
        this.jButton_cluster.setText(PeptidesProteinsToCluster.BTN_LABEL_CLUSTER);
        this.proteomeUserSettings = _pUserSettings;
        this.la = new LocalAccess();
        // Keeps the stream System.out held when the panel was built.
        this.systemOut = System.out;
        this.logComponent = new LogComponent();
        // The log component's view goes inside jScrollPaneLog, so long logs scroll instead of
        // growing the panel.
        this.jScrollPaneLog.setViewportView(this.logComponent.getLogComponent());
        ((BasicInternalFrameUI)this.jInternalFrame1.getUI()).setNorthPane(null);
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // The chart comes from a static getter, and its panel becomes the internal frame's content
        // pane; the GroupLayout that initComponents put on the old content pane no longer applies
        // to what is shown.
        JPanel chart = PerformanceChart.getChart();
        this.jInternalFrame1.setContentPane(chart);
        this.jInternalFrame1.setVisible(true);
    }


    /**
     * Builds every widget and the nested GroupLayout; the four count labels show "jLabel1" until
     * applyUserSettings fills them.
     */
    private void initComponents() {
        this.jButton_cluster = new JButton();
        this.jProgressBar_cluster = new JProgressBar();
        this.jScrollPaneLog = new JScrollPane();
        this.jLabel_numFiles = new JLabel();
        this.jLabel_targetProteinNum = new JLabel();
        this.jLabel_decoyProteinNum = new JLabel();
        this.jInternalFrame1 = new JInternalFrame();
        this.jLabel_targetProteinNum1 = new JLabel();
        this.jLabel_targetProteinNum2 = new JLabel();
        this.jLabel_targetProteinNum3 = new JLabel();
        this.jLabel_targetProteinNum4 = new JLabel();
        this.jLabel_NumTargetProteins = new JLabel();
        this.jLabel_NumTargetPeptides = new JLabel();
        this.jLabel_NumDecoyProteins = new JLabel();
        this.jLabel_NumDecoyPeptides = new JLabel();

        this.jButton_cluster.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        this.jButton_cluster.setFont(new Font("Arial", 1, 12));
        this.jButton_cluster.setText("Cluster Peptides ");
        this.jButton_cluster.setBorder(BorderFactory.createBevelBorder(0));
        // Clicks made in code with doClick fire only this action listener, so the automatic path
        // from applyUserSettings comes through here and not through the mouse handler.
        this.jButton_cluster.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            PeptidesProteinsToCluster.this.jButton_clusterActionPerformed(evt);
            }
        });
        // Clicks made with the mouse reach this handler, which chooses between clustering and the
        // license step by the button text.
        this.jButton_cluster.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                PeptidesProteinsToCluster.this.jButton_clusterMouseClicked(evt);
            }
        });

        this.jLabel_numFiles.setFont(new Font("Arial", 1, 14));
        this.jLabel_numFiles.setText("Number of Peptides and Proteins To Cluster ");

        this.jLabel_targetProteinNum.setText("    Target:                              ");

        this.jLabel_decoyProteinNum.setText("    Decoy:                               ");

        this.jInternalFrame1.setBorder(null);
        // Minimum, maximum and preferred sizes are all 183 by 129, so the chart frame does not
        // resize with the panel.
        this.jInternalFrame1.setMaximumSize(new Dimension(183, 129));
        this.jInternalFrame1.setMinimumSize(new Dimension(183, 129));
        this.jInternalFrame1.setPreferredSize(new Dimension(183, 129));
        this.jInternalFrame1.setVisible(true);

        GroupLayout jInternalFrame1Layout = new GroupLayout(this.jInternalFrame1.getContentPane());
        this.jInternalFrame1.getContentPane().setLayout(jInternalFrame1Layout);
        // Layout for the frame's original content pane; the constructor swaps that pane for the
        // chart, so these 210 by 131 bounds stop mattering after construction.
        jInternalFrame1Layout.setHorizontalGroup(
            jInternalFrame1Layout.createParallelGroup(GroupLayout.LEADING).add(0, 210, Short.MAX_VALUE)
        );
        jInternalFrame1Layout.setVerticalGroup(
            jInternalFrame1Layout.createParallelGroup(GroupLayout.LEADING).add(0, 131, Short.MAX_VALUE)
        );

        this.jLabel_targetProteinNum1.setText("      Num Proteins:");

        this.jLabel_targetProteinNum2.setText("      Num Peptides:");

        this.jLabel_targetProteinNum3.setText("      Num Proteins:");

        this.jLabel_targetProteinNum4.setText("      Num Peptides:");

        this.jLabel_NumTargetProteins.setText("jLabel1");

        this.jLabel_NumTargetPeptides.setText("jLabel1");

        this.jLabel_NumDecoyProteins.setText("jLabel1");

        this.jLabel_NumDecoyPeptides.setText("jLabel1");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout: the heading and the target and decoy blocks, each with a 10 pixel
        // indent, sit in a column with the 210 wide chart frame on their right. The 166 wide
        // cluster button is followed by a progress bar that stretches from 441 wide. The log pane
        // spans the full width from 614.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(jLabel_numFiles, -1, 390, Short.MAX_VALUE).add(14, 14, 14)).add(layout.createSequentialGroup().add(10, 10, 10).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, jLabel_targetProteinNum, -1, -1, Short.MAX_VALUE).add(GroupLayout.LEADING, layout.createSequentialGroup().add(10, 10, 10).add(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel_targetProteinNum1).add(jLabel_targetProteinNum2)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING, false).add(jLabel_NumTargetProteins, -1, -1, Short.MAX_VALUE).add(jLabel_NumTargetPeptides, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE)))).add(layout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, jLabel_decoyProteinNum, -1, -1, Short.MAX_VALUE).add(GroupLayout.LEADING, layout.createSequentialGroup().add(10, 10, 10).add(layout.createParallelGroup(GroupLayout.LEADING, false).add(jLabel_targetProteinNum3, -1, -1, Short.MAX_VALUE).add(jLabel_targetProteinNum4, -1, -1, Short.MAX_VALUE)).add(10, 10, 10).add(layout.createParallelGroup(GroupLayout.LEADING, false).add(jLabel_NumDecoyPeptides, -1, -1, Short.MAX_VALUE).add(jLabel_NumDecoyProteins, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE))))).addPreferredGap(LayoutStyle.RELATED))).addPreferredGap(LayoutStyle.RELATED).add(jInternalFrame1, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().add(jButton_cluster, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jProgressBar_cluster, -1, 441, Short.MAX_VALUE)).add(jScrollPaneLog, -1, 614, Short.MAX_VALUE)).addContainerGap())
        );
        // Vertical layout: the count rows are stacked with 2 pixel gaps beside the chart frame,
        // which is at least 160 tall. Below them comes the 191 tall log. At the bottom, the 41
        // tall button sits next to the 25 tall progress bar, which is pushed down 11 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(13, 13, 13).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(jLabel_numFiles).addPreferredGap(LayoutStyle.RELATED).add(jLabel_targetProteinNum).add(2, 2, 2).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel_targetProteinNum1).add(jLabel_NumTargetProteins)).add(2, 2, 2).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel_NumTargetPeptides).add(jLabel_targetProteinNum2)).addPreferredGap(LayoutStyle.RELATED).add(jLabel_decoyProteinNum).add(2, 2, 2).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel_NumDecoyProteins).add(jLabel_targetProteinNum3)).add(2, 2, 2).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel_targetProteinNum4).add(jLabel_NumDecoyPeptides))).add(jInternalFrame1, -1, 160, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(jScrollPaneLog, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(11, 11, 11).add(jProgressBar_cluster, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).add(jButton_cluster, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)).addContainerGap())
        );

    }

    /**
     * Clusters only in auto mode; in manual mode a real click is handled by the mouse handler
     * instead.
     */
    private void jButton_clusterActionPerformed(ActionEvent evt)
    {
        if (proteomeUserSettings.getAutoGenProteinSet()){
            doClustering();
        }
    }

    private void jButton_clusterMouseClicked(MouseEvent evt)
    {
        // The enabled check stops a click on the disabled button from starting anything while work
        // runs; the text decides which step is next.
        if (jButton_cluster.isEnabled() && jButton_cluster.getText().equals(BTN_LABEL_CLUSTER)){
            doClustering();
        }
        else if (jButton_cluster.isEnabled() && jButton_cluster.getText().equals(BTN_LABEL_SERVER)){
            // In the "Update Server" state, a click goes back to the license check rather than
            // clustering again.
            checkLicense();
        }
    }

    /**
     * Turns off the cluster, back and next buttons and makes the bar indeterminate before the work
     * starts, so the user cannot leave the page or start a second run; setFinished turns them back
     * on later.
     */
    public void doClustering() {
        jButton_cluster.setEnabled(false);
        getBackButton().setEnabled(false);
        getNextButton().setEnabled(false);
        jProgressBar_cluster.setIndeterminate(true);
        jProgressBar_cluster.setStringPainted(false);
        // Kept in a field because the finish button is enabled and clicked later inside
        // finishProcessing's callback.
        jButton_finish = getFinishButton();

        try{
            SwingWorker worker = new SwingWorker()
               {
                    public Object construct()
                    {
                        // The log component is passed in so the clustering step can write to the
                        // panel's log view.
                        proteomeUserSettings.doClustering(logComponent);
                        return "done clustering peptides";
                    }

                    //Runs on the event-dispatching thread.
                    public void finished()
                    {
                        // Clustering's result string is ignored; the chain goes on to the license
                        // check.
                        checkLicense();
                    }
               };
            worker.start();
        }catch (Exception e){
            FileLogger.getLogger().log(Level.SEVERE, "Cluster peptides error: "+e.getMessage(), e);
            JOptionPane sw_options = new JOptionPane();

            JOptionPane.showMessageDialog(null, "Error occured while clustering peptides.\n"+e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Entry point after clustering, and again after each "Update Server" click.
     */
    private void checkLicense(){
        // license type 3 requires a server update before continuing
        if (proteomeUserSettings.getDaltaVio().getLicenseType() != 3 ){
            // doAfterClustering runs whatever this check returns; the check only decides whether
            // the calls on la and the license GUI update happen.
            if (la.localLicenseIsGood()){
                la.incrementFileCount();
                proteomeUserSettings.updateMainLicenseGUILocalAccess(la.getNumLocalUsesLeft());
            }
            doAfterClustering();
        }else{
            // Stops the chain here: the relabelled, re-enabled button lets the user start the
            // license step, and the bar stops spinning while it waits.
            jButton_cluster.setText(BTN_LABEL_SERVER);
            jButton_cluster.setEnabled(true);
            jProgressBar_cluster.setIndeterminate(false);

        }
    }

    /**
     * Only a true result goes on with processing; on false, the page stays in the "Update Server"
     * state.
     */
    public void licenseGUIClosed(boolean _licensed){
        if (_licensed){
            proteomeUserSettings.updateMainLicenseGUI();
            licenseGUI.dispose();
            doAfterClustering();
        }
    }

    /**
     * Runs the post-clustering pipeline in a fixed order, then hands over to finishProcessing from
     * the finished callback.
     */
    public void doAfterClustering(){
        try{
            SwingWorker worker = new SwingWorker()
               {
                    public Object construct()
                    {
                        jProgressBar_cluster.setIndeterminate(true);
                        jProgressBar_cluster.setString("Finishing up, please wait...");
                        jProgressBar_cluster.setStringPainted(true);

                        // Peptide probabilities are computed once for each of the three engine
                        // names; the multi-engine cleanup must come after all three.
                        jProgressBar_cluster.setString("Calculating Peptide Probabilities...");
                        proteomeUserSettings.calculatePeptideProbabilities("Mascot");
                        proteomeUserSettings.calculatePeptideProbabilities("Sequest");
                        proteomeUserSettings.calculatePeptideProbabilities("BradaRex!");
                        proteomeUserSettings.cleanUpAfterMultipleSearchEngines();

                        // Decoy peptides are split out only for a concatenated database, and
                        // before the FDR distributions are built from the peptide sets.
                        if (proteomeUserSettings.getUseConcatenatedDB()){
                            jProgressBar_cluster.setString("Separating Target and Decoy Peptides...");
                            proteomeUserSettings.moveDecoyPeptidesToDecoyPeptidome();
                        }
                        proteomeUserSettings.determinePeptideFDRDistributions();
                        // Sample normalization factors are skipped when LC-MS/MS files are used.
                        if (!proteomeUserSettings.getUseLCMSMSFiles()){
                            proteomeUserSettings.calculateSampleNormalizationFactors();
                        }
                        jProgressBar_cluster.setString("Perfoming Reporter Quantitation...");
                        // Initial reporter quantitation comes before the labeling normalization
                        // factors.
                        proteomeUserSettings.performInitialReporterQuantitation();
                        proteomeUserSettings.calculateLabelingNormalizationFactors();

                        return "done writing";
                    }

                    //Runs on the event-dispatching thread.
                    public void finished()
                    {
                        finishProcessing();
                    }
               };
            worker.start();
        }catch (Exception e){
            FileLogger.getLogger().log(Level.SEVERE, "do after cluster error: "+e.getMessage(), e);
            JOptionPane sw_options = new JOptionPane();

            JOptionPane.showMessageDialog(null, "Error occured while doing clean up after clustering.\n"+e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Writes the project's data to disk, then unlocks the page and, in auto mode, moves the wizard
     * forward.
     */
    public void finishProcessing(){
        try{
            SwingWorker worker = new SwingWorker()
                {
                    public Object construct()
                    {
                        // With LC-MS/MS files on, no writing happens here and the worker goes
                        // straight to finished.
                        if (!proteomeUserSettings.getUseLCMSMSFiles()){
                            jProgressBar_cluster.setIndeterminate(true);
                            jProgressBar_cluster.setString("Saving out spectra...");
                            proteomeUserSettings.writeAllMSHeaderSerialObject();
                            jProgressBar_cluster.setString("Saving out peptides...");
                            proteomeUserSettings.writeAllTargetPeptideSerialObject();
                            proteomeUserSettings.writeAllDecoyPeptideSerialObject();
                            proteomeUserSettings.writeAllUsrSettingSerialObject();
                            jProgressBar_cluster.setString("Saving out proteins...");
                            proteomeUserSettings.writeAllPepToGeneSerialObject();
                            proteomeUserSettings.writeAllOtherProteomeDataSerialObject();
                            jProgressBar_cluster.setString("Indexing and saving out functional annotation information...");
                            proteomeUserSettings.setProjectBioAnalysesForNewProject();
                            jProgressBar_cluster.setString("Indexing and saving out database...");
                            proteomeUserSettings.writeAllNormalUsedFastaDB();
                            // The decoy database is written whenever either decoy mode is on,
                            // which is the same condition applyUserSettings uses for the decoy
                            // peptide count.
                            if (proteomeUserSettings.getUseDecoyDB() || proteomeUserSettings.getUseConcatenatedDB()){
                                proteomeUserSettings.writeAllRandomUsedFastaDB();
                            }

                        }
                        return "done writing";
                    }

                    //Runs on the event-dispatching thread.
                    public void finished()
                    {
                        // setFinished sets the "Done Clustering" label that applyUserSettings
                        // checks, so it runs before the bar is set to a full 100 of 100.
                        setFinished();
                        jProgressBar_cluster.setString("Done Clustering");
                        jProgressBar_cluster.setStringPainted(true);
                        jProgressBar_cluster.setMaximum(100);
                        jProgressBar_cluster.setValue(100);
                        jProgressBar_cluster.setIndeterminate(false);

                        // Byte counts are divided by 1024 twice to get megabytes, for example
                        // 536870912 bytes gives 512.0MB.
                        FileLogger.getLogger().log(Level.INFO, "End of clustering - Max memory: "+(Runtime.getRuntime().maxMemory()/1024.0/1024.0)+"MB" +
                                                                                        "\nEnd of clustering - Free memory: "+(Runtime.getRuntime().freeMemory()/1024.0/1024.0)+"MB" +
                                                                                        "\nEnd of clustering - Total memory: "+(Runtime.getRuntime().totalMemory()/1024.0/1024.0)+"MB");
                        // Without LC-MS/MS files the finish button is the way out, and auto mode
                        // clicks it. With LC-MS/MS files, auto mode clicks Next instead.
                        // doClick(100) shows the button pressed for 100 ms.
                        if (!proteomeUserSettings.getUseLCMSMSFiles()){
                            jButton_finish.setEnabled(true);
                            if (proteomeUserSettings.getAutoGenProteinSet()){
                                jButton_finish.doClick(100);
                            }
                        }else if (proteomeUserSettings.getAutoGenProteinSet()){
                            getNextButton().doClick(100);
                        }
                    }
                };
            worker.start();
        }catch (Exception e){
            FileLogger.getLogger().log(Level.SEVERE, "do after cluster error: "+e.getMessage(), e);
            JOptionPane sw_options = new JOptionPane();

            JOptionPane.showMessageDialog(null, "Error occured while doing clean up after clustering.\n"+e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Always turns Back back on; Next comes back and the cluster button is locked only in the
     * LC-MS/MS case.
     */
    private void setFinished(){
        getBackButton().setEnabled(true);
        jButton_cluster.setText("Done Clustering");
        if (proteomeUserSettings.getUseLCMSMSFiles()){
            getNextButton().setEnabled(true);
            jButton_cluster.setEnabled(false);
        }
    }

    /**
     * Called when the page is shown; it refreshes the counts and, in auto mode, starts clustering.
     */
    public void applyUserSettings(){
        // Reads the button text as state, so coming back to a finished page leaves Finish enabled
        // and a page not yet clustered keeps it off.
        if (jButton_cluster.getText().equals("Done Clustering")){
            getFinishButton().setEnabled(true);
        }else{
            getFinishButton().setEnabled(false);
        }
        jLabel_NumTargetPeptides.setText(proteomeUserSettings.getNumTotalTargetPeptideNum()+"");
        // Decoy peptides are counted under either decoy mode, but decoy proteins only with a
        // separate decoy database, so a concatenated database alone shows 0 proteins.
        if (proteomeUserSettings.getUseDecoyDB() || proteomeUserSettings.getUseConcatenatedDB()){
            jLabel_NumDecoyPeptides.setText(proteomeUserSettings.getNumTotalDecoyPeptideNum()+"");
        }else{
            jLabel_NumDecoyPeptides.setText("0");
        }
        jLabel_NumTargetProteins.setText(proteomeUserSettings.getTotalTargetDBProteinNum()+"");
        if (proteomeUserSettings.getUseDecoyDB()){
            jLabel_NumDecoyProteins.setText(proteomeUserSettings.getTotalDecoyDBProteinNum()+"");
        }else{
            jLabel_NumDecoyProteins.setText("0");
        }

        if (proteomeUserSettings.getAutoGenProteinSet()){
            // A click made in code reaches only the action listener, which in auto mode calls
            // doClustering.
            jButton_cluster.doClick(100);
        }
    }

    /**
     * Builds the protein set from the user settings when the wizard finishes.
     */
    public void finish(){
        FileLogger.getLogger().log(Level.INFO, "finish invoked");
        proteomeUserSettings.doProteinSet();
    }

    @Override
    public boolean skipParseMsIonsData() {
        // Parse option 0 means the MS ions parsing step is skipped.
        if (proteomeUserSettings.getParseMSIonsOption() == 0){
            return true;
        }
        return false;
    }

    @Override
    public boolean skipLCMSMS() {
        // The LC-MS/MS step is skipped when LC-MS/MS files are not used.
        return !proteomeUserSettings.getUseLCMSMSFiles();

    }

    /**
     * The page always counts as valid, so no input check blocks the wizard here.
     */
    public boolean isInputValid(){
        return true;
    }

    public String getMessage(){
        return "unknown message in PeptidesProteinsToCluster";
    }

    /**
     * Overrides Component.getName, so the name is this constant whatever setName is given.
     */
    public String getName(){
        return "PeptidesProteinsToCluster";
    }

    // Variables declaration - do not modify
    private JButton jButton_finish;
    /**
     * Besides its label, the button's text holds the page state and is compared with equals by the
     * click handler and applyUserSettings.
     */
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
    /**
     * Indeterminate while workers run; set to a full 100 of 100 with the "Done Clustering" text at
     * the end.
     */
    private JProgressBar jProgressBar_cluster;
    private JScrollPane jScrollPaneLog;
    // End of variables declaration
}
