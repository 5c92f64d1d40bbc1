/*
 * Builds and shows a wizard window for setting up an isotopic labeling quantitation project. The
 * window has a side panel of 21 step labels and 20 wizard pages, all created once in the
 * constructor from one shared ProteomeUserSettings object. Labels are stored in listOfButton under
 * keys 0 to 20 in the same order the pages are added, so the wizard's current page index picks
 * which label to highlight. Each Next or Back action highlights that label, re-enables or disables
 * labels from the current settings flags, and then inserts or removes the final LC-MS data parsing
 * page.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.lantarel.jwizardcomponent.BackAction;
import com.lantarel.jwizardcomponent.DefaultJWizardComponents;
import com.lantarel.jwizardcomponent.NextAction;
import com.lantarel.jwizardcomponent.Utilities;
import com.lantarel.jwizardcomponent.frame.SimpleLogoJWizardFrame;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Does not extend a Swing class itself. The visible window is the SimpleLogoJWizardFrame created
 * in init; this object keeps the labels, pages and settings that the navigation callbacks read
 * after the constructor returns.
 */
public class SilacProjectWizard {

	private static final long serialVersionUID = 1L;

	static ImageIcon LOGO;
	/**
	 * Background restored on the previously highlighted label. It is captured from the first label
	 * in init after that label is given the link panel color, so it equals
	 * DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR.
	 */
	private Color unHighLightedBackGnd = null;
	/**
	 * Light blue (RGB 153, 204, 255) that marks the label of the page currently shown.
	 */
	private final static Color highLightedBackGnd= new Color(153,204,255);
	

    /**
     * Side-panel step labels. Each one is keyed in listOfButton by its position in the step order,
     * and their enabled state is recomputed from proteomeUserSettings on every Next or Back.
     */
    public JLabel jLabel_describeProject;
    public JLabel jLabel_clusterPeptides;
    public JLabel jLabel_ppViewer;
    public JLabel jLabel_selectLCMSMSFile;
    public JLabel jLabel_verifyLabel;
    public JLabel jLabel_ElementsAndResolution;
    public JLabel jLabel_selectDecoy;
    public JLabel jLabel_selectNonTarget;
    public JLabel jLabel_parseMSIons;
    public JLabel jLabel_parseLCMSMSData;
    public JLabel jLabel_describeProteome;
    public JLabel jLabel_describeExperiment;
    public JLabel jLabel_describeLabelingMethod;
    public JLabel jLabel_describeSamples;
    public JLabel jLabel_chooseDatabase;
    public JLabel jLabel_mapLabels;
    public JLabel jLabel_selectTarget;
    public JLabel jLabel_parsingOptions;
    public JLabel jLabel_parsePeptides;
    public JLabel jLabel_selectLCMSFile;
    public JLabel jLabel_parseLCMSData;
	private JLabel jLabel_Icon;
	
	/**
	 * Wizard pages, added to the wizard in the declared order. Page i pairs with label key i for i
	 * from 0 to 19; label key 20, the viewer, has no page.
	 */
	SimpleLabelWizardPanel desProject;
	SimpleLabelWizardPanel desProteome;
	SimpleLabelWizardPanel desExperiment;
	SimpleLabelWizardPanel desLabelingMethod;
	SimpleLabelWizardPanel desSamples;
	SimpleLabelWizardPanel mapIons;
	SimpleLabelWizardPanel choosDatabase;
	SimpleLabelWizardPanel selectTarget;
	SimpleLabelWizardPanel selectDecoy;
	SimpleLabelWizardPanel selectNonTarget;
	SimpleLabelWizardPanel verifyModifications;
	SimpleLabelWizardPanel elemAndRes;
	SimpleLabelWizardPanel selectLCMSMSFile;
	SimpleLabelWizardPanel selectLCMSFile;
	SimpleLabelWizardPanel pepProOptions;
	SimpleLabelWizardPanel parseFile;
	SimpleLabelWizardPanel parseMSIon;
	SimpleLabelWizardPanel pepProToCluster;
	SimpleLabelWizardPanel parseLCMSMSData;
	SimpleLabelWizardPanel parseLCMSData;
	
	/**
	 * Label that currently has the highlight colour. It starts as jLabel_describeProject, and
	 * makeHighLighetd swaps it on each navigation so that only one label is coloured at a time.
	 */
	JComponent OldHighlitedComp=null;
	/**
	 * Set from the frame in init before the Next and Back actions are installed. Those actions and
	 * resetLCMSParsingPanel read this field each time they run.
	 */
	DefaultJWizardComponents wizardComponents;
	/**
	 * Maps page index to side-panel label, using keys 0 to 20 in the order the labels are
	 * configured in init. The navigation actions look up the label with the wizard's current
	 * index, so this order must match the order of addWizardPanel calls.
	 */
	HashMap<Integer, JLabel> listOfButton = new HashMap<Integer, JLabel>();
    /**
     * Side panel holding the icon and all step labels. It is handed to the frame's constructor and
     * is revalidated after each highlight change.
     */
    JPanel linkPanel = null;
    /**
     * Shared settings object passed to every page. The reset methods read its flags (decoy,
     * non-target, MS-only files, batch mode, MS-ions option) to enable or disable labels.
     */
    ProteomeUserSettings proteomeUserSettings;
    
    
    /**
     * Builds and shows the wizard immediately; there is no separate show call.
     */
    public SilacProjectWizard(ProteomeUserSettings _pUserSettings){ 
    	
    	init(_pUserSettings);
    }
    
    
    /**
     * Builds the side panel, creates the frame and installs the Next and Back actions, then
     * creates and adds all pages and shows the frame. Any exception in these steps is caught and
     * printed, so fields assigned after the failing step stay null.
     */
    private void init(ProteomeUserSettings _pUserSettings) {
    	
    	try {
    		LOGO = new ImageIcon("/com/lantarel/face/uiForm/utilClass/images/redcube.gif");
    		// Must be stored before the labels are configured, because the batch-mode checks
    		// further down read it.
    		proteomeUserSettings = _pUserSettings; 
			
    		linkPanel = new JPanel();
			
			jLabel_describeProject = new JLabel();
			// The first page is shown first, so its label starts as the highlighted one.
			OldHighlitedComp = jLabel_describeProject;
		      
			jLabel_describeProteome = new JLabel();
			jLabel_describeExperiment = new JLabel();
			jLabel_describeLabelingMethod = new JLabel();
			jLabel_describeSamples = new JLabel();	
			jLabel_chooseDatabase = new JLabel();
			jLabel_mapLabels = new JLabel();
			jLabel_selectTarget = new JLabel();
			jLabel_selectDecoy = new JLabel();
			jLabel_selectNonTarget = new JLabel();
		    jLabel_verifyLabel = new JLabel();
		    jLabel_ElementsAndResolution = new JLabel();
		    jLabel_selectLCMSMSFile = new JLabel();
		    jLabel_selectLCMSFile = new JLabel();
		    jLabel_parsingOptions = new JLabel();
		    jLabel_parsePeptides = new JLabel();
		    jLabel_parseMSIons = new JLabel();
		    jLabel_parseLCMSMSData = new JLabel();
		    jLabel_parseLCMSData = new JLabel();
		    jLabel_clusterPeptides = new JLabel();
		    jLabel_ppViewer = new JLabel();
		    jLabel_Icon = new JLabel();

		
		    // The etched border sets the side panel apart from the wizard pages.
		    linkPanel.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    linkPanel.setBorder(BorderFactory.createEtchedBorder());
		    
		    // Running key for listOfButton. It is post-incremented after each put, so the labels
		    // get keys 0 through 20 and the counter ends at 21.
		    int iCnt = 0;

		    		    
		    // 1
		    jLabel_describeProject.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    // Read right after the link colour is set on this label, so the saved "normal"
		    // background is that colour rather than the look-and-feel default.
		    unHighLightedBackGnd = jLabel_describeProject.getBackground();
		    // Style value 1 is Font.BOLD, so every step label uses bold 12-point Arial.
		    jLabel_describeProject.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_describeProject.setText("  Describe Project");
		    jLabel_describeProject.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		
		    jLabel_describeProject.setEnabled(true);
		    // JLabel paints its background only when opaque, so without this the highlight colour
		    // would not show.
		    jLabel_describeProject.setOpaque(true);
		    // -1 is DebugGraphics.NONE_OPTION, which turns off debug painting for this label.
		    jLabel_describeProject.setDebugGraphicsOptions(-1);	    
		    // Applied after the normal colour was captured, so the first step starts highlighted
		    // without changing unHighLightedBackGnd.
		    jLabel_describeProject.setBackground(highLightedBackGnd);
		    listOfButton.put(iCnt++,jLabel_describeProject);
		
		    // 2
		    jLabel_describeProteome.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_describeProteome.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_describeProteome.setText("  Describe Proteome ");
		    jLabel_describeProteome.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_describeProteome.setEnabled(true);
		    jLabel_describeProteome.setOpaque(true);
		    jLabel_describeProteome.setDebugGraphicsOptions(-1);
		    listOfButton.put(iCnt++,jLabel_describeProteome);	    
		    
		    // 3
		    jLabel_describeExperiment.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_describeExperiment.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_describeExperiment.setText("  Describe Experiment");
		    jLabel_describeExperiment.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_describeExperiment.setEnabled(true);
		    jLabel_describeExperiment.setOpaque(true);
		    jLabel_describeExperiment.setDebugGraphicsOptions(-1);
		    listOfButton.put(iCnt++,jLabel_describeExperiment);
		
		    // 4
		    jLabel_describeLabelingMethod.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_describeLabelingMethod.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_describeLabelingMethod.setText("  Describe Labeling Method");
		    jLabel_describeLabelingMethod.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_describeLabelingMethod.setEnabled(true);
		    jLabel_describeLabelingMethod.setOpaque(true);
		    jLabel_describeLabelingMethod.setDebugGraphicsOptions(-1);
		    listOfButton.put(iCnt++,jLabel_describeLabelingMethod);
		    
		    // 5
		    jLabel_describeSamples.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_describeSamples.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_describeSamples.setText("  Describe Samples");
		    jLabel_describeSamples.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_describeSamples.setEnabled(true);
		    jLabel_describeSamples.setOpaque(true);
		    jLabel_describeSamples.setDebugGraphicsOptions(-1);
		    listOfButton.put(iCnt++,jLabel_describeSamples);
		    
		    // 6
		    jLabel_mapLabels.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_mapLabels.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_mapLabels.setText("  Map Labels to Groups");
		    jLabel_mapLabels.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_mapLabels.setEnabled(true);
		    jLabel_mapLabels.setOpaque(true);
		    jLabel_mapLabels.setDebugGraphicsOptions(-1);
		    listOfButton.put(iCnt++,jLabel_mapLabels);
		    
		    // 7
		    jLabel_chooseDatabase.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_chooseDatabase.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_chooseDatabase.setText("  Choose Database(s) ");
		    jLabel_chooseDatabase.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_chooseDatabase.setEnabled(true);
		    jLabel_chooseDatabase.setOpaque(true);
		    jLabel_chooseDatabase.setDebugGraphicsOptions(-1);
		    listOfButton.put(iCnt++,jLabel_chooseDatabase);
		
		    // 8
		    jLabel_selectTarget.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_selectTarget.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_selectTarget.setText("  Select Target Files For Parsing");
		    jLabel_selectTarget.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_selectTarget.setEnabled(true);
		    jLabel_selectTarget.setOpaque(true);
		    jLabel_selectTarget.setDebugGraphicsOptions(-1);
		    listOfButton.put(iCnt++,jLabel_selectTarget);
		
		    // 9
		    jLabel_selectDecoy.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_selectDecoy.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_selectDecoy.setText("  Select Decoy Files For Parsing");
		    jLabel_selectDecoy.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    // Starts disabled; resetDecoy enables it on the first navigation if
		    // proteomeUserSettings.getUseDecoyDB() is true.
		    jLabel_selectDecoy.setEnabled(false);
		    jLabel_selectDecoy.setOpaque(true);
		    jLabel_selectDecoy.setDebugGraphicsOptions(-1);
		    listOfButton.put(iCnt++,jLabel_selectDecoy);
		    
		    // 10
		    jLabel_selectNonTarget.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_selectNonTarget.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_selectNonTarget.setText("  Select NonTarget Files For Parsing");
		    jLabel_selectNonTarget.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    // Starts disabled; resetNonTarget enables it when getUseNonTargetDB() is true.
		    jLabel_selectNonTarget.setEnabled(false);
		    jLabel_selectNonTarget.setOpaque(true);
		    jLabel_selectNonTarget.setDebugGraphicsOptions(-1);
		    listOfButton.put(iCnt++,jLabel_selectNonTarget);
		
		    // 11
		    jLabel_verifyLabel.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_verifyLabel.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_verifyLabel.setText("  Verify Modifications");
		    jLabel_verifyLabel.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_verifyLabel.setEnabled(true);
		    jLabel_verifyLabel.setOpaque(true);
		    jLabel_verifyLabel.setDebugGraphicsOptions(-1);
		    listOfButton.put(iCnt++,jLabel_verifyLabel);
		    
		    // 12
		    jLabel_ElementsAndResolution.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_ElementsAndResolution.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_ElementsAndResolution.setText("  Verify Element Abundances");
		    jLabel_ElementsAndResolution.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_ElementsAndResolution.setEnabled(true);
		    jLabel_ElementsAndResolution.setOpaque(true);
		    jLabel_ElementsAndResolution.setDebugGraphicsOptions(-1);
		    listOfButton.put(iCnt++,jLabel_ElementsAndResolution);
		    
		    // 13
		    jLabel_selectLCMSMSFile.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_selectLCMSMSFile.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_selectLCMSMSFile.setText("  Select LC-MS/MS Files ");
		    jLabel_selectLCMSMSFile.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_selectLCMSMSFile.setEnabled(true);
		    jLabel_selectLCMSMSFile.setOpaque(true);
		    jLabel_selectLCMSMSFile.setDebugGraphicsOptions(-1);
		    
		    listOfButton.put(iCnt++,jLabel_selectLCMSMSFile);
		    
		    // 14
		    jLabel_selectLCMSFile.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_selectLCMSFile.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_selectLCMSFile.setText("  Select LC-MS Files ");
		    jLabel_selectLCMSFile.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    // Starts disabled; resetLCMS enables it only when MS-only instrument files are in use.
		    jLabel_selectLCMSFile.setEnabled(false);
		    jLabel_selectLCMSFile.setOpaque(true);
		    jLabel_selectLCMSFile.setDebugGraphicsOptions(-1);
		    
		    listOfButton.put(iCnt++,jLabel_selectLCMSFile);
		    
		    // 15
		    jLabel_parsingOptions.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_parsingOptions.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_parsingOptions.setText("  Peptide Parsing Options ");
		    jLabel_parsingOptions.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_parsingOptions.setEnabled(true);
		    jLabel_parsingOptions.setOpaque(true);
		    jLabel_parsingOptions.setDebugGraphicsOptions(-1);
		    
		    listOfButton.put(iCnt++,jLabel_parsingOptions);
		    
		    // 16
		    jLabel_parsePeptides.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_parsePeptides.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_parsePeptides.setText("  Parse Files");
		    jLabel_parsePeptides.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    // In batch mode the parse and later processing steps start greyed out. The same rule
		    // is reapplied by resetParseSilacFile on every navigation.
		    jLabel_parsePeptides.setEnabled(!proteomeUserSettings.isWizardInBatchMode());
		    jLabel_parsePeptides.setOpaque(true);
		    jLabel_parsePeptides.setDebugGraphicsOptions(-1);
		    
		    listOfButton.put(iCnt++,jLabel_parsePeptides);
		    
		    // 17
		    jLabel_parseMSIons.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_parseMSIons.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_parseMSIons.setText("  Parse MS Ions Data");
		    jLabel_parseMSIons.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_parseMSIons.setEnabled(!proteomeUserSettings.isWizardInBatchMode());
		    jLabel_parseMSIons.setOpaque(true);
		    jLabel_parseMSIons.setDebugGraphicsOptions(-1);
		    
		    listOfButton.put(iCnt++,jLabel_parseMSIons);
		    
		    // 18
		    jLabel_clusterPeptides.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_clusterPeptides.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_clusterPeptides.setText("  Cluster Peptides");
		    jLabel_clusterPeptides.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_clusterPeptides.setEnabled(!proteomeUserSettings.isWizardInBatchMode());
		    jLabel_clusterPeptides.setOpaque(true);
		    jLabel_clusterPeptides.setDebugGraphicsOptions(-1);
		    
		    listOfButton.put(iCnt++,jLabel_clusterPeptides);
		    
		    // 19
		    jLabel_parseLCMSMSData.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_parseLCMSMSData.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_parseLCMSMSData.setText("  Parse LC-MS/MS Data");
		    jLabel_parseLCMSMSData.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    jLabel_parseLCMSMSData.setEnabled(!proteomeUserSettings.isWizardInBatchMode());
		    jLabel_parseLCMSMSData.setOpaque(true);
		    jLabel_parseLCMSMSData.setDebugGraphicsOptions(-1);
		    
		    listOfButton.put(iCnt++,jLabel_parseLCMSMSData);
		    
		    // 20
		    jLabel_parseLCMSData.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_parseLCMSData.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_parseLCMSData.setText("  Parse LC-MS Data");
		    jLabel_parseLCMSData.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    // Starts disabled regardless of batch mode. restParseMSFile later enables it only when
		    // batch mode is off and MS-only files are used.
		    jLabel_parseLCMSData.setEnabled(false);
		    jLabel_parseLCMSData.setOpaque(true);
		    jLabel_parseLCMSData.setDebugGraphicsOptions(-1);
		    
		    listOfButton.put(iCnt++,jLabel_parseLCMSData);
		    
		    // 21
		    jLabel_ppViewer.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    jLabel_ppViewer.setFont(new java.awt.Font("Arial", 1, 12));
		    jLabel_ppViewer.setText("  Peptide/Protein Viewer");
		    jLabel_ppViewer.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		    // The viewer label is set from batch mode only here; none of the reset methods touches
		    // it later.
		    jLabel_ppViewer.setEnabled(!proteomeUserSettings.isWizardInBatchMode());
		    jLabel_ppViewer.setOpaque(true);
		    jLabel_ppViewer.setDebugGraphicsOptions(-1);
		    
		    listOfButton.put(iCnt++,jLabel_ppViewer);
		    
		    jLabel_describeProject.setDebugGraphicsOptions(-1);
		    
		    // Preferred width and fixed height, in pixels, for every step label in the layout
		    // below.
		    int iLabelWidth = 139;
		    int iLabelHeight = 15;
		    
		    // Logo shown above the step list; it sits first in the vertical group.
		    jLabel_Icon.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/BioInquire-Splash-Screen_logo_70per.png"));
		    
		    // GroupLayout from the swing-layout library arranges the icon and labels in one
		    // column.
		    GroupLayout layout = new GroupLayout(linkPanel);
		    linkPanel.setLayout(layout);
		    // One parallel column of labels: each has preferred width 139 and may grow to
		    // Short.MAX_VALUE, so all labels stretch to the panel width. jLabel_parsingOptions
		    // alone is given -1 as its preferred width instead of iLabelWidth.
		    layout.setHorizontalGroup(
		      layout.createParallelGroup(GroupLayout.LEADING)
		        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
		            .add(layout.createParallelGroup(GroupLayout.TRAILING)
		                .add(GroupLayout.LEADING, jLabel_ppViewer, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_parseLCMSData, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_parseLCMSMSData, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_clusterPeptides, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_parseMSIons, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_parsePeptides, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_parsingOptions, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_selectLCMSFile, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_selectLCMSMSFile, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_verifyLabel, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_ElementsAndResolution, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_selectNonTarget, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_selectDecoy, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_selectTarget, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_chooseDatabase, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_mapLabels, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_describeSamples, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_describeLabelingMethod, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_describeExperiment, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_describeProteome, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_describeProject, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
		                .add(GroupLayout.LEADING, jLabel_Icon))
		            .addContainerGap())
		    );
		    // Top-to-bottom sequence: icon, then each label at a fixed 15-pixel height (min and
		    // max are PREFERRED_SIZE) with related gaps between. The trailing container gap
		    // prefers 17 pixels but can grow, so extra height collects below the last label.
		    layout.setVerticalGroup(
		      layout.createParallelGroup(GroupLayout.LEADING)
		        .add(layout.createSequentialGroup()
		            .add(jLabel_Icon)
		        	.addPreferredGap(LayoutStyle.RELATED)
		        	.add(jLabel_describeProject, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_describeProteome, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_describeExperiment, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_describeLabelingMethod, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_describeSamples, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_mapLabels, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_chooseDatabase, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_selectTarget, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_selectDecoy, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_selectNonTarget, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_verifyLabel, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_ElementsAndResolution, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_selectLCMSMSFile, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_selectLCMSFile, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_parsingOptions, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		           	.addPreferredGap(LayoutStyle.RELATED)
		           	.add(jLabel_parsePeptides, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_parseMSIons, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_clusterPeptides, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_parseLCMSMSData, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_parseLCMSData, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addPreferredGap(LayoutStyle.RELATED)
		            .add(jLabel_ppViewer, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
		            .addContainerGap(17, Short.MAX_VALUE))
		    );
		    
		    
		    // The frame takes the prepared side panel in its constructor, which is why linkPanel
		    // is fully laid out first.
		    final SimpleLogoJWizardFrame wizardFrame = new SimpleLogoJWizardFrame(linkPanel);
		    // Must be assigned before the actions below run, since they read
		    // SilacProjectWizard.this.wizardComponents.
		    wizardComponents = wizardFrame.getWizardComponents();
			// Closing the wizard disposes only this frame rather than exiting the application.
			wizardFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			wizardFrame.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
			
			
			// Next action: highlights the label whose key equals the wizard's current page index,
			// for example index 7 gives jLabel_selectTarget. It then calls fixFinish to add or
			// drop the LC-MS parsing page. The label must exist for the index, since
			// makeHighLighetd calls setBackground on it.
			wizardFrame.getWizardComponents().setNextAction(new NextAction(wizardFrame.getWizardComponents()){
				@Override
				public void performAction(){
					
			          makeHighLighetd(listOfButton.get(SilacProjectWizard.this.wizardComponents.getCurrentIndex()));
			          fixFinish();			          
				}
			});
			
			// Back action mirrors Next: the same highlight lookup by current index, followed by
			// the same page-list check.
			wizardFrame.getWizardComponents().setBackAction(new BackAction(wizardFrame.getWizardComponents()){
				@Override
				public void performAction(){
					
			          makeHighLighetd(listOfButton.get(SilacProjectWizard.this.wizardComponents.getCurrentIndex()));
			          fixFinish();			          
				}
			});
		    

			// Each page gets the same settings object. createWizardPanel also adds each page to
			// the frame's content pane as it is created.
			desProject	= createWizardPanel(new DescribeProject(_pUserSettings),wizardFrame);
			desProteome = createWizardPanel(new DescribeProteome(_pUserSettings),wizardFrame);
			desExperiment = createWizardPanel(new DescribeExperiment(_pUserSettings),wizardFrame);
			desLabelingMethod = createWizardPanel(new DescribeLabelingMethod(_pUserSettings),wizardFrame);
			desSamples = createWizardPanel(new DescribeSamples(_pUserSettings),wizardFrame);
			mapIons = createWizardPanel(new MapLabelsToGroups(_pUserSettings),wizardFrame);
			choosDatabase = createWizardPanel(new ChooseDatabase(_pUserSettings),wizardFrame);
			selectTarget = createWizardPanel(new SelectTargetFileForParsing(_pUserSettings),wizardFrame);
			selectDecoy = createWizardPanel(new SelectDecoyFileForParsing(_pUserSettings),wizardFrame);
			selectNonTarget = createWizardPanel(new SelectNonTargetFileForParsing(_pUserSettings),wizardFrame);
			verifyModifications = createWizardPanel(new VerifyModifications(_pUserSettings),wizardFrame);
			elemAndRes = createWizardPanel(new SetElementsAndResolution(_pUserSettings),wizardFrame);
			selectLCMSMSFile = createWizardPanel(new SelectMSMSFileForParsing(_pUserSettings),wizardFrame);
			selectLCMSFile = createWizardPanel(new SelectMSFileForParsing(_pUserSettings),wizardFrame);
			pepProOptions = createWizardPanel(new PeptideProteinOptions(_pUserSettings),wizardFrame);
			parseFile = createWizardPanel(new ParseSilacFile(_pUserSettings),wizardFrame);
			parseMSIon = createWizardPanel(new ParseSilacMsIonsData(_pUserSettings),wizardFrame);
			pepProToCluster =createWizardPanel(new PeptidesProteinsToCluster(_pUserSettings),wizardFrame);
			parseLCMSMSData =createWizardPanel(new ParseMSMSFile(_pUserSettings),wizardFrame);
			parseLCMSData =createWizardPanel(new ParseMSFile(_pUserSettings),wizardFrame);
			
			
			parseLCMSData.getLabelPanel().getName();
			
			// Switches the global Swing look and feel to the platform one, then updates the whole
			// already-built frame tree so it repaints with the new UI delegates. Later Swing
			// windows also use this look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(wizardFrame);
			wizardFrame.setTitle("DaltaVio -- New Project -- Isotopic Labeling Quantitation");
			
			// Pages are added in the same order as the label keys 0 to 19; changing this order
			// without reordering the listOfButton puts would highlight the wrong step.
			wizardFrame.getWizardComponents().addWizardPanel(desProject);
			wizardFrame.getWizardComponents().addWizardPanel(desProteome);
			wizardFrame.getWizardComponents().addWizardPanel(desExperiment);
			wizardFrame.getWizardComponents().addWizardPanel(desLabelingMethod);
			wizardFrame.getWizardComponents().addWizardPanel(desSamples);
			wizardFrame.getWizardComponents().addWizardPanel(mapIons);
			wizardFrame.getWizardComponents().addWizardPanel(choosDatabase);
			wizardFrame.getWizardComponents().addWizardPanel(selectTarget);
			wizardFrame.getWizardComponents().addWizardPanel(selectDecoy);
			wizardFrame.getWizardComponents().addWizardPanel(selectNonTarget);
			wizardFrame.getWizardComponents().addWizardPanel(verifyModifications);
			wizardFrame.getWizardComponents().addWizardPanel(elemAndRes);
			wizardFrame.getWizardComponents().addWizardPanel(selectLCMSMSFile);
			wizardFrame.getWizardComponents().addWizardPanel(selectLCMSFile);
			wizardFrame.getWizardComponents().addWizardPanel(pepProOptions);
			wizardFrame.getWizardComponents().addWizardPanel(parseFile);
			wizardFrame.getWizardComponents().addWizardPanel(parseMSIon);
			wizardFrame.getWizardComponents().addWizardPanel(pepProToCluster);
			wizardFrame.getWizardComponents().addWizardPanel(parseLCMSMSData);
			// Added unconditionally here. The first Next or Back then removes it via
			// resetLCMSParsingPanel when MS-only files are not used. Because it is last, removing
			// it leaves the indexes of all earlier pages unchanged.
			wizardFrame.getWizardComponents().addWizardPanel(parseLCMSData);
			
			// Centering uses this 600x485 size. The pack call after setVisible then resizes the
			// window to its contents' preferred size.
			wizardFrame.setSize(600, 485);
			Utilities.centerComponentOnScreen(wizardFrame);
			wizardFrame.setVisible(true);
			wizardFrame.pack();    	  
			
    	}
    	catch (Exception e)
    	{
    		// Any failure during setup, including look-and-feel errors, is only printed; the
    		// constructor still returns normally.
    		e.printStackTrace();
    	}
    }
    
    //---------------------------------------------------------------------//
    // Name: createWizardPanel
    //	     This function will add a wizard panel to the frame
    // 		 for each link button.
    //
    //---------------------------------------------------------------------//
    private SimpleLabelWizardPanel createWizardPanel(LabelPanel panel, SimpleLogoJWizardFrame wizardFrame ) 
	{
		// Container.add returns the component it was given, so the cast yields the same
		// LabelPanel, which must be a JPanel for the cast to succeed. The page is wrapped together
		// with the frame's wizard components.
		return new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(),(JPanel) wizardFrame.getContentPane().add(panel));
	}
    
    /**
     * Moves the highlight from OldHighlitedComp to the given label and then recomputes every
     * label's enabled state from the settings. component must not be null, because its background
     * is set directly.
     */
    public void makeHighLighetd(JComponent component) {

      // Restores the previous label first, so at most one label carries the highlight colour at
      // any time.
      OldHighlitedComp.setBackground(unHighLightedBackGnd);
      OldHighlitedComp = component;
      component.setBackground(highLightedBackGnd);
      
      // Runs on every Next and Back, so changes the user makes to the settings on a page show up
      // in the side panel at the next move. Several of these methods set the same label, so the
      // order of the calls decides the final state.
      resetDecoy();
      resetNonTarget();
      resetParseMSIonsData();
      resetLCMS();
      resetParseSilacFile();
      // Runs after resetParseMSIonsData and sets the same jLabel_parseMSIons, so the batch-mode
      // value is the one that remains.
      resetParseSliacMsIonData();
      resetPeptidesProteinsToCluster();
      resetParseMSMSFile();
      // Runs after resetLCMS and sets the same jLabel_parseLCMSData. The label therefore ends
      // enabled only when batch mode is off and MS-only files are used.
      restParseMSFile();
      	
      
      // Enabled and background changes are made in place, so the panel is revalidated and
      // repainted to show them.
      linkPanel.revalidate();
      linkPanel.repaint();
     
    }

    /**
     * Called after each navigation highlight; its only step is updating whether the LC-MS data
     * parsing page is present.
     */
    public void fixFinish() {

       	resetLCMSParsingPanel();

    }
    
    // Adds or removes the LC-MS parsing step depending on whether MS-only instrument files are used.
    public void resetLCMSParsingPanel() {

    	// Remove only if the page is present, so repeated calls do nothing once it is gone.
    	if (   !proteomeUserSettings.isUseMSOnlyInstrumentFiles()    &&    wizardComponents.getWizardPanelList().contains(parseLCMSData)    ) {
    		wizardComponents.removeWizardPanel(parseLCMSData);
    	}

    	// Re-inserts it directly after the LC-MS/MS parsing page, so it returns to index 19 and
    	// matches label key 19 again. The contains check keeps it from being added twice.
    	if (  proteomeUserSettings.isUseMSOnlyInstrumentFiles()    &&    !wizardComponents.getWizardPanelList().contains(parseLCMSData)    ) {
			wizardComponents.addWizardPanelAfter(parseLCMSMSData, parseLCMSData);
		}
    
    }

    
    /**
     * Enables the decoy-file step exactly when the decoy database option is on.
     */
    public void resetDecoy() {
    	jLabel_selectDecoy.setEnabled( proteomeUserSettings.getUseDecoyDB() );
		
    }
    
    /**
     * Enables the non-target file step exactly when the non-target database option is on.
     */
    public void resetNonTarget() {
    	jLabel_selectNonTarget.setEnabled( proteomeUserSettings.getUseNonTargetDB() );
    }
    
    
    /**
     * Any non-zero MS-ions option enables the label; zero disables it.
     */
    public void resetParseMSIonsData() {
    	jLabel_parseMSIons.setEnabled( proteomeUserSettings.getParseMSIonsOption() != 0 );
    }
    
    /**
     * Both the LC-MS file selection and the LC-MS parsing labels follow the MS-only instrument
     * files flag.
     */
    public void resetLCMS() {
    	jLabel_selectLCMSFile.setEnabled( proteomeUserSettings.isUseMSOnlyInstrumentFiles() );
    	jLabel_parseLCMSData.setEnabled( proteomeUserSettings.isUseMSOnlyInstrumentFiles() );
    }
    
    /**
     * Parse step is available only outside batch mode.
     */
    public void resetParseSilacFile() {
    	jLabel_parsePeptides.setEnabled( !proteomeUserSettings.isWizardInBatchMode() );
    }

    /**
     * Uses the same batch-mode rule as resetParseSilacFile, but for the MS ions label.
     */
    public void resetParseSliacMsIonData() {
    	jLabel_parseMSIons.setEnabled( !proteomeUserSettings.isWizardInBatchMode() );
    }
    
    /**
     * Cluster step is available only outside batch mode.
     */
    public void resetPeptidesProteinsToCluster() {
    	jLabel_clusterPeptides.setEnabled( !proteomeUserSettings.isWizardInBatchMode() );
    }

    /**
     * LC-MS/MS data parsing is available only outside batch mode.
     */
    public void resetParseMSMSFile() {
    	jLabel_parseLCMSMSData.setEnabled( !proteomeUserSettings.isWizardInBatchMode() );
    }
    
    /**
     * Needs both conditions: batch mode off and MS-only files in use. With batch mode on, the
     * label stays disabled even if MS-only files are used.
     */
    public void restParseMSFile() {
    	jLabel_parseLCMSData.setEnabled( !proteomeUserSettings.isWizardInBatchMode() && proteomeUserSettings.isUseMSOnlyInstrumentFiles() );
    }
    
	/**
	 * Returns the wizard model that holds the page list and the current index used for
	 * highlighting.
	 */
	public DefaultJWizardComponents getWizardComponents() {
		return wizardComponents;
	}


	/**
	 * Replacing this changes which model the Next and Back actions read the current index from,
	 * and which page list resetLCMSParsingPanel edits.
	 */
	public void setWizardComponents(DefaultJWizardComponents wizardComponents) {
		this.wizardComponents = wizardComponents;
	}


	/**
	 * Returns the live index-to-label map, not a copy; changes to it affect highlighting.
	 */
	public HashMap<Integer, JLabel> getListOfButton() {
		return listOfButton;
	}


	/**
	 * The navigation actions read this field on each call, so a replacement map must use the same
	 * keys 0 to 20 in page order, or a lookup may return null.
	 */
	public void setListOfButton(HashMap<Integer, JLabel> listOfButton) {
		this.listOfButton = listOfButton;
	}
	

}
