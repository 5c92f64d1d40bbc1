/*
 * Builds and shows a project-properties wizard window with a side panel of fifteen bold labels
 * under a logo, and fifteen wizard pages that all share one ProteomeUserSettings. The labels go
 * into listOfButton under keys 0 to 14, in the same order in which the pages are registered, so
 * the frame's current page index picks the label to highlight. The next and back actions pass that
 * label to makeHighLighetd. makeHighLighetd takes the highlight off the previous label and enables
 * or disables the decoy, non-target and MS-ions labels from the current settings. The constructor
 * builds and shows everything in one go, and no other call is needed to open the window.
 */
package DaltaVio.GUI.ItraqProperties;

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
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

@SuppressWarnings("serial")
public class ItraqPropertiesWizard {

	private static final long serialVersionUID = 1L;

	/**
	 * Background that a label gets back when it loses the highlight. init reads it from the first
	 * label right after giving that label the link-panel colour, so labels return to the panel
	 * colour.
	 */
	private Color unHighLightedBackGnd = null;
	/**
	 * Light blue that marks the label of the page being shown; one value shared by every instance.
	 */
	private final static Color highLightedBackGnd = new Color(153, 204, 255);
	
	/**
	 * These label fields stay null until init runs. init then creates each label and puts it into
	 * listOfButton under its page index.
	 */
	public JLabel jButton_ProjectDescription; // Project description
	public JLabel jButton_ProteomeDescription; //Proteome description
	public JLabel jButton_ExperimentDescription; // experiment description
	public JLabel jButton_CorrectionFactorDescription; // CorrectionFactor description
	public JLabel jButton_SelectedLabelModification;  //Verified Label modification
	public JLabel jButton10; //peptides to cluster
	public JLabel jButton12; //Parsed Decoy files
	public JLabel jButton13; //Parsed Non target files
	public JLabel jButton3; //samples
	public JLabel jButton4; //protein database file
	public JLabel jButton_IonsToGroupsMapping; //Ions to Groups Mapping
	public JLabel jButton6; //Parsed target files
	public JLabel jButton7; //peptide parsing Options
	public JLabel jButton8; //parsed files
	public JLabel jButton9; //Parsed MS Ions data

    /**
     * Holds the logo image placed above the labels in the link panel.
     */
    private JLabel jLabel1;
    
    /**
     * Label currently painted in the highlight colour. makeHighLighetd restores its background
     * before moving on, so it must not be null once init has run. It starts as the project label,
     * which init highlights.
     */
    JComponent OldHighlitedComp = null;
    
    /**
     * Taken from the frame in init. The next and back actions read this field each time they run,
     * so setWizardComponents changes whose current index picks the label.
     */
    DefaultJWizardComponents wizardComponents ;
    
    /**
     * Maps a wizard page index to its label. Keys 0 to 14 must follow the order in which init
     * registers the pages, or navigation highlights the wrong label.
     */
    HashMap<Integer, JLabel> listOfButton = new HashMap<Integer,JLabel>();
    
    /**
     * Side panel handed to the wizard frame; it holds the logo and all fifteen labels.
     */
    JPanel linkPanel = null;
    
    /**
     * The same settings object given to every page. The reset methods read it to decide which
     * optional labels are enabled.
     */
    ProteomeUserSettings proteomeUserSettings;
    
    /**
     * Builds and shows the whole window. Any exception during construction is printed and
     * swallowed, so the object can come back only partly initialised.
     */
    public ItraqPropertiesWizard(ProteomeUserSettings _pUserSettings)
    {
    	init(_pUserSettings);
    } 
    
    private void init(ProteomeUserSettings _pUserSettings)
    {
    
    try 
    	{
	    	this.proteomeUserSettings= _pUserSettings;
	    	
    		// Initialize all labels
    		
	    	linkPanel = new JPanel();
	        jButton_ProjectDescription = new JLabel();
	        // The project label starts highlighted (see below), so it is the first label the
	        // highlight moves away from.
	        OldHighlitedComp = jButton_ProjectDescription;
	        jButton_ProteomeDescription = new JLabel(); 
	        jButton_ExperimentDescription = new JLabel();
	        jButton_CorrectionFactorDescription = new JLabel();
	        jButton_SelectedLabelModification = new JLabel();
            jButton3 = new JLabel();
	        jButton4 = new JLabel();
	        jButton_IonsToGroupsMapping = new JLabel();
	        jButton6 = new JLabel();
	        jButton7 = new JLabel();
	        jButton8 = new JLabel();
	        jButton9 = new JLabel();
	        jButton10 = new JLabel();
	        jButton12 = new JLabel();
	        jButton13 = new JLabel();
	        jLabel1 = new JLabel();
	        
	        // Next key for listOfButton, incremented once per label, so the order of the puts
	        // below fixes each label's page index. For example, Ions to Groups gets 5 and the
	        // database label gets 6.
	        int iCnt = 0 ;
	        
	        // Build the link panel
	        linkPanel.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        linkPanel.setBorder(BorderFactory.createEtchedBorder());
	        
	        // Project description button
	        jButton_ProjectDescription.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        // Read after the panel colour is set and before the highlight colour is applied below,
	        // so the saved value is the normal link-panel colour rather than the highlight.
	        unHighLightedBackGnd = jButton_ProjectDescription.getBackground();
	        // Style 1 is Font.BOLD; every label uses bold 12-point Arial.
	        jButton_ProjectDescription.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton_ProjectDescription.setText("  Project Description");
	        jButton_ProjectDescription.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButton_ProjectDescription.setEnabled(true);
	        jButton_ProjectDescription.setOpaque(true);
	        jButton_ProjectDescription.setDebugGraphicsOptions(-1);
	        // The project page is shown first, so its label starts in the highlight colour.
	        jButton_ProjectDescription.setBackground(highLightedBackGnd);
	        // Key 0, matching the first page registered with the wizard.
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton_ProjectDescription);
	        
	        // Proteome description button
	        jButton_ProteomeDescription.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        jButton_ProteomeDescription.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton_ProteomeDescription.setText("  Proteome Description");
	        jButton_ProteomeDescription.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButton_ProteomeDescription.setEnabled(true);
	        jButton_ProteomeDescription.setOpaque(true);
	        jButton_ProteomeDescription.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton_ProteomeDescription);

	        // Experiment description button
	        jButton_ExperimentDescription.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        jButton_ExperimentDescription.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton_ExperimentDescription.setText("  Experiment Description");
	        jButton_ExperimentDescription.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButton_ExperimentDescription.setEnabled(true);
	        jButton_ExperimentDescription.setOpaque(true);
	        jButton_ExperimentDescription.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton_ExperimentDescription);
	        
	        // CorrectionFactor button
	        jButton_CorrectionFactorDescription.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        jButton_CorrectionFactorDescription.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton_CorrectionFactorDescription.setText("  Correction Factor Description");
	        jButton_CorrectionFactorDescription.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButton_CorrectionFactorDescription.setEnabled(true);
	        jButton_CorrectionFactorDescription.setOpaque(true);
	        jButton_CorrectionFactorDescription.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton_CorrectionFactorDescription);

	        // Sample description button
	        jButton3.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        jButton3.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton3.setText("  Samples Description");
	        jButton3.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButton3.setEnabled(true);
	        jButton3.setOpaque(true);
	        jButton3.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton3);
	        
	        // Ions to Groups Mapping button
	        jButton_IonsToGroupsMapping.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        jButton_IonsToGroupsMapping.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton_IonsToGroupsMapping.setText("  Ions to Groups Mapping");
	        jButton_IonsToGroupsMapping.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButton_IonsToGroupsMapping.setEnabled(true);
	        jButton_IonsToGroupsMapping.setOpaque(true);
	        jButton_IonsToGroupsMapping.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton_IonsToGroupsMapping);	        
	        
	        // Database description button
	        jButton4.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton4.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton4.setText("  Database(s) Description");
	        jButton4.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButton4.setEnabled(true);
	        jButton4.setOpaque(true);
	        jButton4.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton4);

	        // parsed target files button
	        jButton6.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        jButton6.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton6.setText("  Parsed Target Files");
	        jButton6.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButton6.setEnabled(true);
	        jButton6.setOpaque(true);
	        jButton6.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton6);

	        // parsed Decoy files button
	        jButton12.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        jButton12.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton12.setText("  Parsed Decoy Files");
	        jButton12.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        // Starts disabled; resetDecoy sets its state from the decoy-database flag on each page
	        // move.
	        jButton12.setEnabled(false);
	        jButton12.setOpaque(true);
	        jButton12.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton12);

	        // parsed Non-target files button
	        jButton13.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        jButton13.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton13.setText("  Parsed NonTarget Files");
	        jButton13.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        // Starts disabled; resetNonTarget sets its state from the non-target flag on each page
	        // move.
	        jButton13.setEnabled(false);
	        jButton13.setOpaque(true);
	        jButton13.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton13);
	        
	        // Verified Label Modification button
	        jButton_SelectedLabelModification.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        jButton_SelectedLabelModification.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton_SelectedLabelModification.setText("  Verified Label Modification");
	        jButton_SelectedLabelModification.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButton_SelectedLabelModification.setEnabled(true);
	        jButton_SelectedLabelModification.setOpaque(true);
	        jButton_SelectedLabelModification.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton_SelectedLabelModification);

	        // Peptide parsing options button
	        jButton7.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        jButton7.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton7.setText("  Peptide Parsing Options");
	        jButton7.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButton7.setEnabled(true);
	        jButton7.setOpaque(true);
	        jButton7.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton7);
	        
	        // Parsed files button
	        jButton8.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
	        jButton8.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton8.setText("  Parsed Files");
	        jButton8.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButton8.setEnabled(true);
	        jButton8.setOpaque(true);
	        jButton8.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton8);

            // Parsed MS ions data button
            jButton9.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton9.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton9.setText("  Parsed MS Ions Data");
	        jButton9.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        // Starts disabled; resetMsIonsData enables it only when the MS-ions parse option is
	        // non-zero.
	        jButton9.setEnabled(false);
	        jButton9.setOpaque(true);
	        jButton9.setDebugGraphicsOptions(-1);
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton9);

	        // Clustered peptides button
            jButton10.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            jButton10.setFont(new java.awt.Font("Arial", 1, 12));
	        jButton10.setText("  Clustered Peptides");
	        jButton10.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButton10.setEnabled(true);
	        jButton10.setOpaque(true);
	        jButton10.setDebugGraphicsOptions(-1);
	        // Key 14, the last page registered; a current index outside 0 to 14 finds no label in
	        // the map.
	        listOfButton.put(new Integer(iCnt++), (JLabel)jButton10);
	        
	        jButton_ProjectDescription.setDebugGraphicsOptions(-1);
            
	        // Preferred width and fixed height used for every label in the layout below.
	        int iLabelWidth = 139;
	        int iLabelHeight = 20;
	        
            // The icon is loaded as a classpath resource through UtilMain.
            jLabel1.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/BioInquire-Splash-Screen_logo_70per.png"));

            GroupLayout layout = new org.jdesktop.layout.GroupLayout(linkPanel);
            linkPanel.setLayout(layout);
            // Horizontally, every label is aligned to the left edge. Each can shrink to its
            // minimum, prefers 139 px and can grow up to Short.MAX_VALUE, so all labels stretch to
            // one shared width. The logo keeps its natural size.
            layout
					.setHorizontalGroup(layout
							.createParallelGroup(
									org.jdesktop.layout.GroupLayout.LEADING)
							.add(org.jdesktop.layout.GroupLayout.TRAILING,
									layout
									.createSequentialGroup()
									.add(layout
											.createParallelGroup(
													org.jdesktop.layout.GroupLayout.TRAILING)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton10,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton9,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton8,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton7,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton_SelectedLabelModification,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton13,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton12,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton6,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton4,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton_IonsToGroupsMapping,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton3,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton_CorrectionFactorDescription,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton_ExperimentDescription,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton_ProteomeDescription,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jButton_ProjectDescription,
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													iLabelWidth, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING,
													jLabel1))
							.addContainerGap()));

            // Vertically, the logo comes first and the labels follow in page order, each fixed at
            // 20 px with a related-style gap between them. The closing container gap of at least
            // 17 px stretches to take any spare height, so the labels stay packed toward the top.
            layout.setVerticalGroup(layout.createParallelGroup(
					org.jdesktop.layout.GroupLayout.LEADING).add(
					layout.createSequentialGroup().add(jLabel1).addPreferredGap(
							org.jdesktop.layout.LayoutStyle.RELATED).add(
							jButton_ProjectDescription,
							org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
							iLabelHeight,
							org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(
									jButton_ProteomeDescription,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(
									jButton_ExperimentDescription,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(
									jButton_CorrectionFactorDescription,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(jButton3,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(
									jButton_IonsToGroupsMapping,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(jButton4,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(jButton6,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(
									jButton12,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(
									jButton13,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(
									jButton_SelectedLabelModification,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(jButton7,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(jButton8,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(jButton9,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.add(jButton10,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
									iLabelHeight,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									org.jdesktop.layout.LayoutStyle.RELATED)
							.addContainerGap(17, Short.MAX_VALUE)));

	        // The frame is built around linkPanel, and wizardComponents is taken from it so the
	        // actions below can read the current page index.
	        SimpleLogoJWizardFrame wizardFrame = new SimpleLogoJWizardFrame(linkPanel);
	        wizardComponents = wizardFrame.getWizardComponents();
	        wizardFrame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	        wizardFrame.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
	        
	        // The next action's performAction is replaced with one that highlights the label at
	        // the frame's current page index. The lookup goes through listOfButton, so its keys
	        // and the page order must agree.
	        wizardFrame.getWizardComponents().setNextAction(new NextAction(wizardFrame.getWizardComponents())
		        {
	    	        @Override
	    	        public void performAction()
	            	{
	            		makeHighLighetd(listOfButton.get(wizardComponents.getCurrentIndex()));
	            	}	        	
		        });
	
	        // Mirrors the next action, so stepping back also moves the highlight to the matching
	        // label.
	        wizardFrame.getWizardComponents().setBackAction(new BackAction(wizardFrame.getWizardComponents())
		        {
	    	        @Override
	    	        public void performAction()
	            	{
	            		makeHighLighetd(listOfButton.get(wizardComponents.getCurrentIndex()));
	            	}	        	
		        });
	        
	        // All fifteen pages share the one settings object, so values changed on a page are
	        // what the reset methods read on the next move.
	        ProjectDescription pDescription = new ProjectDescription(_pUserSettings);
	        ProteomeDescription proteomeDescription = new ProteomeDescription(_pUserSettings);
	        ExperimentDescription experimentDescription = new ExperimentDescription(_pUserSettings);
	        CorrectionFactorDescription correctionFactorDescription = new CorrectionFactorDescription(_pUserSettings);
            SamplesDescription sDescription = new SamplesDescription(_pUserSettings);
	        DatabaseDescription dDescription = new DatabaseDescription(_pUserSettings);
	        IonsToGroupsMapping  ionsToGroupsMapping = new IonsToGroupsMapping(_pUserSettings);
	        ParsedTargetFiles pTargetFiles = new ParsedTargetFiles(_pUserSettings);
	        ParsedDecoyFiles pDecoyFiles = new ParsedDecoyFiles(_pUserSettings);
	        ParsedNonTargetFiles pNonTargetFiles = new ParsedNonTargetFiles(_pUserSettings); 
	        SelectedLabelModification pSelectedLabelModification = new SelectedLabelModification(_pUserSettings);
	        PeptideProteinOptions pInput = new PeptideProteinOptions(_pUserSettings);
	        ParsedFile pFile = new ParsedFile(_pUserSettings);
	        ParsedMsIonsData pMsIonsData = new ParsedMsIonsData(_pUserSettings);
	        PeptidesProteinsToCluster pToCluster = new PeptidesProteinsToCluster(_pUserSettings);
	        
	        // Switches the global look and feel to the platform's own. It then refreshes the
	        // frame's existing component tree so that tree picks up the new UI delegates.
	        javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
	        javax.swing.SwingUtilities.updateComponentTreeUI(wizardFrame);
	        
	        wizardFrame.setTitle("DaltaVio -- Project Properties");
	        // Each page is added to the content pane, wrapped with the wizard components and
	        // registered. Registration order must match the listOfButton keys: the first page
	        // pairs with key 0 and the clustering page with key 14.
	        wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(pDescription)));
	        wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(proteomeDescription)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(experimentDescription)));
	        wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(correctionFactorDescription)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(sDescription)));
	        wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(ionsToGroupsMapping)));
            wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(dDescription)));
	        wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(pTargetFiles)));
	        wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(pDecoyFiles)));
	        wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(pNonTargetFiles)));
	        wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(pSelectedLabelModification)));
	        wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(pInput)));
	        wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(pFile)));
	        wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(pMsIonsData)));
	        wizardFrame.getWizardComponents().addWizardPanel(new wizardLabelPanel(wizardFrame.getWizardComponents(),(JPanel)wizardFrame.getContentPane().add(pToCluster)));
	        wizardFrame.setSize(900,685);
	        Utilities.centerComponentOnScreen(wizardFrame);
	        wizardFrame.setVisible(true);
	        wizardFrame.pack();
	    }
        catch (Exception e)
    {
        // A failure anywhere in building the window is only printed; the caller gets no exception
        // or other signal.
        e.printStackTrace();
    }
    }
    
    /**
     * Moves the highlight: the previous label gets back its normal background and comp gets the
     * highlight colour. The three optional labels are then re-enabled or disabled from current
     * settings. comp must not be null, which holds only when the current page index is a key from
     * 0 to 14. Example: moving from page 0 to page 1 un-highlights the project label and
     * highlights the proteome label.
     */
    public void makeHighLighetd(JComponent comp)
    {
    	OldHighlitedComp.setBackground(unHighLightedBackGnd);
    	OldHighlitedComp = comp;
    	comp.setBackground(highLightedBackGnd);
    	resetDecoy();
    	resetNonTarget();
    	resetMsIonsData();
        // Revalidate and repaint so the background and enabled-state changes show at once.
        linkPanel.revalidate();
    	linkPanel.repaint();
    }
    
    /**
     * Enabled exactly when the parse MS-ions option is non-zero; a value of 0 disables the label.
     */
    public void resetMsIonsData()
    {
    	jButton9.setEnabled(proteomeUserSettings.getParseMSIonsOption() != 0 );
    }

    /**
     * Follows the decoy-database flag. It is called here only from makeHighLighetd, so a flag
     * change shows after the next page move.
     */
    public void resetDecoy()
    {
    	jButton12.setEnabled(proteomeUserSettings.getUseDecoyDB());
    }


    /**
     * Follows the non-target-database flag, and like resetDecoy it is refreshed on each page move.
     */
    public void resetNonTarget()
    {
    	jButton13.setEnabled(proteomeUserSettings.getUseNonTargetDB());
    }

	/**
	 * Returns the frame's wizard components stored by init; stays null if init failed before
	 * reaching the frame.
	 */
	public DefaultJWizardComponents getWizardComponents() {
		return wizardComponents;
	}

	/**
	 * Replacing this changes whose current index the next and back actions consult, since they
	 * read the field when they run.
	 */
	public void setWizardComponents(DefaultJWizardComponents wizardComponents) {
		this.wizardComponents = wizardComponents;
	}

	public HashMap<Integer, JLabel> getListOfButton() {
		return listOfButton;
	}

	/**
	 * The actions look up labels through this field when they run, so a replacement map must keep
	 * page-index keys 0 to 14 or highlighting fails.
	 */
	public void setListOfButton(HashMap<Integer, JLabel> listOfButton) {
		this.listOfButton = listOfButton;
	}
}
