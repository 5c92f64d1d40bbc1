/*
 * Builds and shows a project-properties wizard window whose left side is a column of bold,
 * button-styled labels, one per wizard page. The constructor does all the work: init styles
 * fifteen labels, keys them 0 to 14 in page order and lays them under a logo. It then wraps the
 * column in a wizard frame and adds thirteen settings pages, plus up to two more chosen by the
 * user settings. Next and Back actions read the wizard's current page index and pass the matching
 * label to makeHighLighetd, which moves the highlight and re-derives from the shared settings
 * object which optional labels are enabled. The label keys and the page order must stay aligned
 * for the highlight to follow the page shown.
 */
package DaltaVio.GUI.OpenProject;

import DaltaVio.App.DaltaVioConstants;

import com.lantarel.face.uiForm.ProteomeUserSettings;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.lantarel.jwizardcomponent.BackAction;
import com.lantarel.jwizardcomponent.DefaultJWizardComponents;
import com.lantarel.jwizardcomponent.NextAction;
import com.lantarel.jwizardcomponent.Utilities;
import com.lantarel.jwizardcomponent.frame.SimpleLogoJWizardFrame;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The class is not a Swing component itself; it creates the frame and keeps only the wizard
 * components, the label map and the link panel for later calls.
 */
public class OpenProjectWizard{
    private static final long serialVersionUID = 1L;
    
    /**
     * Background a label returns to when it loses the highlight; init captures it from the first
     * label, so it equals the link panel colour.
     */
    private Color unHighLightedBackGnd = null;
    /**
     * Shared highlight colour for whichever label matches the current page.
     */
    private static final Color highLightedBackGnd = new Color(153,204,255); //light blue
    
    /**
     * Public fields, so any code holding this object can change these labels; each is a JLabel
     * that init styles to look like a button.
     */
    public JLabel jButton1;
    public JLabel jButton10;
    public JLabel jButton12;
    public JLabel jButton13;
    public JLabel jButton2;
    public JLabel jButton3;
    public JLabel jButton4;
    public JLabel jButton6;
    public JLabel jButton7;
    public JLabel jButton8;
    public JLabel jButton9;
    public JLabel jButton_ParsedLCMSMSFiles;
    public JLabel jButton_ParsedLCMSFiles;
    public JLabel jButton_ParsedLCMSMSData;
    public JLabel jButton_ParsedLCMSData;
    
    /**
     * Holds only the logo icon shown above the label column.
     */
    private JLabel jLabel1;
    
    /**
     * Label that holds the highlight; it starts as jButton1 and is not null after init, because
     * makeHighLighetd clears its background before replacing it.
     */
    JComponent OldHighlitedComp = null;
    /**
     * Set from the frame in init and read by the Next and Back actions on every click, so
     * replacing it through setWizardComponents changes whose current index they follow.
     */
    DefaultJWizardComponents wizardComponents;
    
    /**
     * Maps wizard page index to its label; keys run 0 to 14 in the order the labels are put, which
     * must match the order pages are added in init.
     */
    HashMap<Integer,JLabel> listOfButton = new HashMap<Integer,JLabel>();
    /**
     * Column of labels handed to the wizard frame as its side panel; revalidated and repainted
     * after each highlight change.
     */
    JPanel linkPanel = null;
    /**
     * Shared settings object passed to every page and read again by each reset method, so the
     * label states follow whatever values it holds at the next page change.
     */
    ProteomeUserSettings proteomeUserSettings;
    
    /**
     * Construction, layout and display all happen here; the caller gets back an object whose frame
     * is already visible, unless init failed part way.
     */
    public OpenProjectWizard(ProteomeUserSettings _pUserSettings) {
        init(_pUserSettings);
    }
    
    /**
     * Order matters below: the labels and map are filled before the frame is built around
     * linkPanel, and the actions are installed before any page is added. Every exception is caught
     * at the end, so a failure leaves the object partly built, with wizardComponents possibly
     * still null.
     */
    private void init(ProteomeUserSettings _pUserSettings){
        try {
            this.proteomeUserSettings=_pUserSettings;
            linkPanel = new JPanel();
            jButton1 = new JLabel();
            // Start the highlight on the first label, which matches page 0 shown when the wizard
            // opens; the first page change clears it through this field.
            OldHighlitedComp = jButton1;
            jButton2 = new JLabel();
            jButton3 = new JLabel();
            jButton4 = new JLabel();
            jButton6 = new JLabel();
            jButton7 = new JLabel();
            jButton8 = new JLabel();
            jButton9 = new JLabel();
            jButton10 = new JLabel();
            jButton12 = new JLabel();
            jButton13 = new JLabel();
            jLabel1 = new JLabel();
            jButton_ParsedLCMSMSFiles=new JLabel();
            jButton_ParsedLCMSFiles=new JLabel();
            jButton_ParsedLCMSMSData=new JLabel();
            jButton_ParsedLCMSData=new JLabel();
            
            // Same colour every label gets below, so the labels blend into the panel until one is
            // highlighted.
            linkPanel.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            linkPanel.setBorder(BorderFactory.createEtchedBorder());
            
            // Running map key; the post-increment gives the first label key 0 and the last key 14.
            int iCnt = 0;
            
            // set project description button
            jButton1.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            // Read back right after setting it, so the stored unhighlighted colour is the link
            // panel colour rather than a look-and-feel default.
            unHighLightedBackGnd = jButton1.getBackground();
            // Style 1 is Font.BOLD; every label uses the same bold 12 point face.
            jButton1.setFont(new java.awt.Font("Arial", 1, 12));
            jButton1.setText("  Project Description");
            jButton1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton1.setEnabled(true);
            // A JLabel is non-opaque by default and would not paint its background, so without
            // this the highlight colour would never appear.
            jButton1.setOpaque(true);
            // -1 is DebugGraphics.NONE_OPTION, turning off Swing debug painting for the label.
            jButton1.setDebugGraphicsOptions(-1);
            // Only jButton1 starts highlighted, matching the initial value of OldHighlitedComp.
            jButton1.setBackground(highLightedBackGnd);
            // Key 0 belongs to page 0, the project description page added first below.
            listOfButton.put(new Integer(iCnt++), jButton1);

            // set proteome description button
            jButton2.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton2.setFont(new java.awt.Font("Arial", 1, 12));
            jButton2.setText("  Proteome Description");
            jButton2.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton2.setEnabled(true);
            jButton2.setOpaque(true);
            jButton2.setDebugGraphicsOptions(-1);
            listOfButton.put(new Integer(iCnt++), jButton2);

            // set samples description button
            jButton3.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton3.setFont(new java.awt.Font("Arial", 1, 12));
            jButton3.setText("  Samples Description");
            jButton3.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton3.setEnabled(true);
            jButton3.setOpaque(true);
            jButton3.setDebugGraphicsOptions(-1);
            listOfButton.put(new Integer(iCnt++), jButton3);

            // set database description button
            jButton4.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton4.setFont(new java.awt.Font("Arial", 1, 12));
            jButton4.setText("  Database(s) Description");
            jButton4.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton4.setEnabled(true);
            jButton4.setOpaque(true);
            jButton4.setDebugGraphicsOptions(-1);
            listOfButton.put(new Integer(iCnt++), jButton4);

            // set parsed target files button
            jButton6.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton6.setFont(new java.awt.Font("Arial", 1, 12));
            jButton6.setText("  Parsed Target Files");
            jButton6.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton6.setEnabled(true);
            jButton6.setOpaque(true);
            jButton6.setDebugGraphicsOptions(-1);
            listOfButton.put(new Integer(iCnt++), jButton6);

            // set parsed decoy files button
            jButton12.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton12.setFont(new java.awt.Font("Arial", 1, 12));
            jButton12.setText("  Parsed Decoy Files");
            jButton12.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton12.setEnabled(true);
            jButton12.setOpaque(true);
            jButton12.setDebugGraphicsOptions(-1);
            listOfButton.put(new Integer(iCnt++), jButton12);

            // set parsed non-target files button
            jButton13.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton13.setFont(new java.awt.Font("Arial", 1, 12));
            jButton13.setText("  Parsed NonTarget Files");
            jButton13.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton13.setEnabled(true);
            jButton13.setOpaque(true);
            jButton13.setDebugGraphicsOptions(-1);
            listOfButton.put(new Integer(iCnt++), jButton13);
            
            //set ParsedLCMS/MS files node
            jButton_ParsedLCMSMSFiles.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton_ParsedLCMSMSFiles.setFont(new java.awt.Font("Arial", 1, 12));
            jButton_ParsedLCMSMSFiles.setText("  Parsed LC-MS/MS Files");
            jButton_ParsedLCMSMSFiles.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton_ParsedLCMSMSFiles.setEnabled(true);
            jButton_ParsedLCMSMSFiles.setOpaque(true);
            jButton_ParsedLCMSMSFiles.setDebugGraphicsOptions(-1);
            // Key 7; the two LC-MS file labels sit between the non-target and peptide option
            // labels, the same place their pages take in the add order.
            listOfButton.put(new Integer(iCnt++), jButton_ParsedLCMSMSFiles);
            
            //set ParsedLCMS files node
            jButton_ParsedLCMSFiles.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton_ParsedLCMSFiles.setFont(new java.awt.Font("Arial", 1, 12));
            jButton_ParsedLCMSFiles.setText("  Parsed LC-MS Files");
            jButton_ParsedLCMSFiles.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton_ParsedLCMSFiles.setEnabled(true);
            jButton_ParsedLCMSFiles.setOpaque(true);
            jButton_ParsedLCMSFiles.setDebugGraphicsOptions(-1);
            listOfButton.put(new Integer(iCnt++), jButton_ParsedLCMSFiles);
            
            //set peptide protein options button
            jButton7.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton7.setFont(new java.awt.Font("Arial", 1, 12));
            jButton7.setText("  Peptide Parsing Options ");
            jButton7.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton7.setEnabled(true);
            jButton7.setOpaque(true);
            jButton7.setDebugGraphicsOptions(-1);
            listOfButton.put(new Integer(iCnt++), jButton7);
            
            // set  parsed files button
            jButton8.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton8.setFont(new java.awt.Font("Arial", 1, 12));
            jButton8.setText("  Parsed Files");
            jButton8.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton8.setEnabled(true);
            jButton8.setOpaque(true);
            jButton8.setDebugGraphicsOptions(-1);
            listOfButton.put(new Integer(iCnt++), jButton8);

            //set parsed MS Ions data button
            jButton9.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton9.setFont(new java.awt.Font("Arial", 1, 12));
            jButton9.setText("  Parsed MS Ions Data");
            jButton9.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton9.setEnabled(true);
            jButton9.setOpaque(true);
            jButton9.setDebugGraphicsOptions(-1);
            listOfButton.put(new Integer(iCnt++), jButton9);

            //set peptide clustering button
            jButton10.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton10.setFont(new java.awt.Font("Arial", 1, 12));
            jButton10.setText("  Clustered Peptides");
            jButton10.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton10.setEnabled(true);
            jButton10.setOpaque(true);
            jButton10.setDebugGraphicsOptions(-1);
            listOfButton.put(new Integer(iCnt++), jButton10);
            
            //set ParsedLCMS/MS Data node
            jButton_ParsedLCMSMSData.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton_ParsedLCMSMSData.setFont(new java.awt.Font("Arial", 1, 12));
            jButton_ParsedLCMSMSData.setText("  Parsed LC-MS/MS Data");
            jButton_ParsedLCMSMSData.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton_ParsedLCMSMSData.setEnabled(true);
            jButton_ParsedLCMSMSData.setOpaque(true);
            jButton_ParsedLCMSMSData.setDebugGraphicsOptions(-1);
            // Keys 13 and 14 go to the two data labels whose pages are added only when the
            // matching settings flags are true, so the map can hold more keys than the wizard has
            // pages.
            listOfButton.put(new Integer(iCnt++), jButton_ParsedLCMSMSData);
            
            //set ParsedLCMS Data node
            jButton_ParsedLCMSData.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton_ParsedLCMSData.setFont(new java.awt.Font("Arial", 1, 12));
            jButton_ParsedLCMSData.setText("  Parsed LC-MS Data");
            jButton_ParsedLCMSData.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jButton_ParsedLCMSData.setEnabled(true);
            jButton_ParsedLCMSData.setOpaque(true);
            jButton_ParsedLCMSData.setDebugGraphicsOptions(-1);
            listOfButton.put(new Integer(iCnt++), jButton_ParsedLCMSData);
            
            jButton1.setDebugGraphicsOptions(-1);
            // The logo is loaded from a classpath resource path through UtilMain.createImageIcon
            // and placed above the labels.
            jLabel1.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/BioInquire-Splash-Screen_logo_70per.png"));
            
            GroupLayout layout = new GroupLayout(linkPanel);
            linkPanel.setLayout(layout);
            // Horizontally all labels share one column: preferred width 139 (default for jButton7)
            // and maximum Short.MAX_VALUE, so each label stretches to the panel width, with a
            // container gap on the trailing side.
            layout.setHorizontalGroup(
                    layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING,
                    layout.createSequentialGroup()
                    .add( layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jButton_ParsedLCMSData, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton_ParsedLCMSMSData, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton10, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton9, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton8, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton_ParsedLCMSFiles, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton_ParsedLCMSMSFiles, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton13, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton12, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton6, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton4, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton3, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton2, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jButton1, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .add(jLabel1))
                    .addContainerGap())
                    );
            // Vertically the logo comes first, then the labels in map-key order with related gaps,
            // each fixed at 25 or 26 pixels; the final container gap is at least 17 and absorbs
            // any spare height.
            layout.setVerticalGroup(
                    layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                    .add(jLabel1)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton4, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton12, GroupLayout.PREFERRED_SIZE, 26,   GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton13, GroupLayout.PREFERRED_SIZE, 26,   GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton_ParsedLCMSMSFiles, GroupLayout.PREFERRED_SIZE, 26,   GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton_ParsedLCMSFiles, GroupLayout.PREFERRED_SIZE, 26,   GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton7, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton8, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton9, GroupLayout.PREFERRED_SIZE, 25,  GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton10, GroupLayout.PREFERRED_SIZE, 26,  GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton_ParsedLCMSMSData, GroupLayout.PREFERRED_SIZE, 26,  GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton_ParsedLCMSData, GroupLayout.PREFERRED_SIZE, 26,  GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .addContainerGap(17, Short.MAX_VALUE))
                    );
            // The frame is built around linkPanel, so the label column must be complete before
            // this point.
            final SimpleLogoJWizardFrame wizardFrame = new SimpleLogoJWizardFrame(linkPanel);
            // Kept so the Next and Back actions and later callers can ask for the current page
            // index.
            wizardComponents = wizardFrame.getWizardComponents();
            // Closing disposes only this window rather than exiting the application.
            wizardFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            wizardFrame.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
            // keep the highlighted link in step with the current wizard page
            wizardFrame.getWizardComponents().setNextAction(new NextAction(wizardFrame.getWizardComponents()) {
                @Override
                public void performAction() {
                    // Runs on Next: the wizard's current index is the map key, so a label must
                    // exist for every page index, or makeHighLighetd would receive null and fail
                    // on setBackground. The lookup reads the listOfButton field at click time, not
                    // a copy taken here.
                    makeHighLighetd(listOfButton.get(wizardComponents.getCurrentIndex()));

                }
            });
            wizardFrame.getWizardComponents().setBackAction(new BackAction(wizardFrame.getWizardComponents()) {
                @Override
                public void performAction() {
                    // Same lookup for Back, so moving either way leaves one label highlighted, the
                    // one keyed by the page now current.
                    makeHighLighetd(listOfButton.get(wizardComponents.getCurrentIndex()));

                }
            });
            // Every page receives the same settings object; the two data pages are created even
            // when the checks further down leave them out of the wizard.
            final ProjectDescription fr = new ProjectDescription(_pUserSettings);
            final ProteomeDescription dp = new ProteomeDescription(_pUserSettings);
            final SamplesDescription ds = new SamplesDescription(_pUserSettings);
            final DatabaseDescription cd = new DatabaseDescription(_pUserSettings);
            final ParsedTargetFiles srfp = new ParsedTargetFiles(_pUserSettings);
            final ParsedDecoyFiles sdfp = new ParsedDecoyFiles(_pUserSettings);
            final ParsedNonTargetFiles sntfp = new ParsedNonTargetFiles(_pUserSettings);
            final PeptideProteinOptions ppo = new PeptideProteinOptions(_pUserSettings);
            final ParsedFile pf = new ParsedFile(_pUserSettings);
            final ParsedMsIonsData pmid = new ParsedMsIonsData(_pUserSettings);
            final PeptidesProteinsToCluster pptc = new PeptidesProteinsToCluster(_pUserSettings);
            final ParsedLCMSMSFiles parsedLCMSMSFiles=new ParsedLCMSMSFiles(_pUserSettings);
            final ParsedLCMSFiles parsedLCMSFiles=new ParsedLCMSFiles(_pUserSettings);
            final ParsedLCMSMSData parsedLCMSMSData=new ParsedLCMSMSData(_pUserSettings);
            final ParsedLCMSData parsedLCMSData=new ParsedLCMSData(_pUserSettings);
            
            // Switches to the platform look and feel after the frame exists; setLookAndFeel throws
            // checked exceptions, which the catch below absorbs.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // The frame's components were created under the previous look and feel; this reapplies
            // the UI delegates to everything already in the frame.
            SwingUtilities.updateComponentTreeUI(wizardFrame);
            wizardFrame.setTitle("DaltaVio -- Project Properties");

            // Container.add returns the component it was given, so each page is both added to the
            // content pane and passed on, cast to JPanel, to a wizardLabelPanel; this page takes
            // index 0, pairing with map key 0, and each line after takes the next index.
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(fr)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(dp)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(ds)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(cd)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(srfp)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(sdfp)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(sntfp)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(parsedLCMSMSFiles)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(parsedLCMSFiles)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(ppo)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(pf)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(pmid)));
            // Indices 0 to 12 are now filled, matching map keys 0 to 12, from jButton1 through
            // jButton10.
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(pptc)));
            
            // Page 13 exists only when label-free intensity is on; with both flags true the two
            // data pages take indices 13 and 14, matching the last two map keys.
            if(this.proteomeUserSettings.isUseLabelFreeInstrumentIntensity()){
                wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(parsedLCMSMSData)));
            }
            // Second optional page, guarded by the MS-only flag alone.
            if(this.proteomeUserSettings.isUseMSOnlyInstrumentFiles()){
                wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(parsedLCMSData)));
            }
            // Initial size, used by the centering call that follows.
            wizardFrame.setSize(900, 685);

            Utilities.centerComponentOnScreen(wizardFrame);
            wizardFrame.setVisible(true);
            // pack() runs after the frame is shown and sizes it to its preferred layout, so the
            // final window size comes from the content rather than the 900 by 685 set above.
            wizardFrame.pack();
        } catch (Exception e) {
            // Any failure is only printed; the constructor still returns normally.
            e.printStackTrace();
        }
    }
    /**
     * Moves the highlight from OldHighlitedComp to comp, then recomputes the enabled state of the
     * seven optional labels from the current settings and refreshes the panel. comp must not be
     * null. Until the first call every label keeps the true enabled state init gave it.
     */
    public void makeHighLighetd(JComponent comp){
        OldHighlitedComp.setBackground(unHighLightedBackGnd);
        OldHighlitedComp=comp;
        comp.setBackground(highLightedBackGnd);
        // The resets run on every page change, so each optional label's enabled state tracks the
        // settings values read at that moment rather than those at construction.
        resetDecoy();
        resetNonTarget();
        resetMsIonsData();
        resetLCMSMS();
        resetLCMS();
        resetParseLCMSMS();
        resetParseLCMS();
        // Revalidate and repaint so the new background and enabled states show at once.
        linkPanel.revalidate();
        linkPanel.repaint();
    }
    /**
     * Enabled exactly when label-free instrument intensity is on.
     */
    public void resetLCMSMS(){
        this.jButton_ParsedLCMSMSData.setEnabled(this.proteomeUserSettings.isUseLabelFreeInstrumentIntensity());
    }
    /**
     * Needs both flags: for example label-free true and MS-only false leaves this label disabled
     * while the LC-MS/MS data label stays enabled.
     */
    public void resetLCMS(){
        this.jButton_ParsedLCMSData.setEnabled(this.proteomeUserSettings.isUseLabelFreeInstrumentIntensity()&&this.proteomeUserSettings.isUseMSOnlyInstrumentFiles());
    }
    /**
     * Same rule as resetLCMSMS, applied to the LC-MS/MS files label.
     */
    public void resetParseLCMSMS(){
        this.jButton_ParsedLCMSMSFiles.setEnabled(this.proteomeUserSettings.isUseLabelFreeInstrumentIntensity());
    }
    /**
     * Same two-flag rule as resetLCMS, applied to the LC-MS files label.
     */
    public void resetParseLCMS(){
        this.jButton_ParsedLCMSFiles.setEnabled(this.proteomeUserSettings.isUseLabelFreeInstrumentIntensity()&&this.proteomeUserSettings.isUseMSOnlyInstrumentFiles());
    }
    /**
     * Any option value other than 0 enables the MS ions data label; 0 disables it.
     */
    public void resetMsIonsData(){
        jButton9.setEnabled(this.proteomeUserSettings.getParseMSIonsOption()!=0);
    }
    /**
     * Follows the decoy database flag.
     */
    public void resetDecoy(){
        jButton12.setEnabled(this.proteomeUserSettings.getUseDecoyDB());
    }
    /**
     * Follows the non-target database flag.
     */
    public void resetNonTarget(){
        jButton13.setEnabled(this.proteomeUserSettings.getUseNonTargetDB());
    }
    
    /**
     * Null if init failed before the frame was built.
     */
    public DefaultJWizardComponents getWizardComponents() {
        return wizardComponents;
    }
    
    /**
     * Replaces the object the Next and Back actions query for the current index; from then on the
     * highlighted label follows this object's index.
     */
    public void setWizardComponents(DefaultJWizardComponents wizardComponents) {
        this.wizardComponents = wizardComponents;
    }
    
    /**
     * Returns the live map, not a copy, so changes to it affect which label the actions highlight.
     */
    public HashMap<Integer, JLabel> getListOfButton() {
        return listOfButton;
    }
    
    /**
     * The new map must hold a label for every page index, since the actions look labels up in this
     * field on each click.
     */
    public void setListOfButton(HashMap<Integer, JLabel> listOfButton) {
        this.listOfButton = listOfButton;
    }
    
}
