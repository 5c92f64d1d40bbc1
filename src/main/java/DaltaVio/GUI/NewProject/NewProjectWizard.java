/*
 * Builds and shows a label-free new-project wizard. A side panel of link labels, one per step,
 * sits beside a wizard frame whose step panels are added in the same order as the labels. Each
 * label is stored in listOfButton under its position, so when the Next or Back action runs, the
 * wizard's current index picks the label to highlight. makeHighLighetd moves the highlight from
 * the previously highlighted label to the new one, then re-evaluates from the shared
 * ProteomeUserSettings which links are enabled. Everything is built once in init, which the
 * constructor calls; the reset methods and accessors can be called afterwards.
 */
package DaltaVio.GUI.NewProject;

import DaltaVio.App.DaltaVioConstants;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Holds the link labels, the wizard components and the settings object that every step panel is
 * constructed with. An instance builds and shows its frame as soon as it is constructed.
 */
public class NewProjectWizard {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so each new wizard overwrites the icon shared by all instances.
	 */
	static ImageIcon LOGO;

	  /**
	   * Background for a label that is not highlighted. init copies it from the first label right
	   * after giving that label the link panel colour, so it equals
	   * DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR.
	   */
	  private Color unHighLightedBackGnd = null;
	  /**
	   * Light blue (RGB 153, 204, 255) painted behind the label of the current step; shared by
	   * every instance.
	   */
	  private static final Color highLightedBackGnd    = new Color(153,204,255);

	  /**
	   * Link labels for the wizard steps. Each is created and styled in init, and the enabled
	   * state of several is recomputed by the reset methods on every highlight change.
	   */
	  public JLabel jLabelDescribeProject;
	  public JLabel jLabelClusterPeptide;
	  public JLabel jLabelPeptideProteinViewer;
	  public JLabel jLabelSelectDecoy;
	  public JLabel jLabelSelectNonTarget;
	  public JLabel jLabel_VerifyMods;
	  public JLabel jLabel_ElementsAndResolution;
	  public JLabel jLabelParseMSIons;
	  public JLabel jLabelDescribeProteome;
	  public JLabel jLabelDescribeSamples;
	  public JLabel jLabelChooseDatabase;
	  public JLabel jLabelSelectTarget;
	  public JLabel jLabelPeptideProteinParsingOptions;
	  public JLabel jLabelParseFiles;
	  public JLabel jLabelDescribeQuant;
	  
	  public JLabel jLabelSelectMSMS;
	  public JLabel jLabelSelectMS;
	  public JLabel jLabelParseMSMS;
	  public JLabel jLabelParseMS;
	  
	  /**
	   * Holds only the logo icon shown above the links; unlike the step labels, it is not put into
	   * listOfButton.
	   */
	  private JLabel jLabel1;

	  // The link label that is currently highlighted
	  JComponent OldHighlitedComp = null;

	  /**
	   * Set in init from the frame. The Next and Back actions read its current index on every
	   * call, so replacing it through setWizardComponents changes which index they use.
	   */
	  DefaultJWizardComponents wizardComponents;

	  /**
	   * Maps a step index (0 upward, in the order init adds the labels) to its link label. This
	   * order must match the order in which step panels are added to the wizard, or the wrong link
	   * is highlighted.
	   */
	  HashMap<Integer, JLabel> listOfButton = new HashMap<Integer, JLabel>();

	  /**
	   * Created in init and revalidated and repainted after each highlight change, so colour and
	   * enabled changes show at once.
	   */
	  JPanel linkPanel = null;

	  /**
	   * Shared settings object. The same instance is passed to every step panel and read by the
	   * reset methods, so choices made on one step change which links are enabled.
	   */
	  ProteomeUserSettings proteomeUserSettings;


	/**
	 * Builds and shows the wizard immediately. Exceptions during construction are printed rather
	 * than thrown, so a caller can get an instance whose fields are still partly null.
	 */
	public NewProjectWizard(ProteomeUserSettings _pUserSettings)
	{
		init(_pUserSettings);
	}

	/**
	 * Order matters here. Labels are created before the layout refers to them, wizardComponents is
	 * assigned before the actions that read it are installed, and step panels are added after the
	 * look and feel is set.
	 */
	private void init(ProteomeUserSettings _pUserSettings)
	{

		try
		{
			// Reassigned on every construction; the step panels and link labels do not read it.
			LOGO = new ImageIcon("/com/lantarel/face/uiForm/utilClass/images/redcube.gif");

			// Stored before any reset method can run, since all of them read it.
			proteomeUserSettings = _pUserSettings;

			////////////////////////////////////////////////////////////////////////////////////////////
			//////////                                   LINK PANEL                            /////////
			////////////////////////////////////////////////////////////////////////////////////////////
			linkPanel = new JPanel();

			jLabelDescribeProject			 		= new JLabel();
			// The first step starts highlighted, so this label is the one makeHighLighetd
			// un-highlights on the first navigation.
			OldHighlitedComp                        = jLabelDescribeProject;

			jLabelDescribeProteome			 		= new JLabel();
			jLabelDescribeSamples			        = new JLabel();
			jLabelChooseDatabase					= new JLabel();
			jLabelSelectTarget				        = new JLabel();
			jLabelPeptideProteinParsingOptions  	= new JLabel();
			jLabelParseFiles						= new JLabel();
			jLabelParseMSIons						= new JLabel();
			jLabelClusterPeptide					= new JLabel();
			jLabelPeptideProteinViewer				= new JLabel();
			jLabelSelectDecoy					    = new JLabel();
			jLabelSelectNonTarget					= new JLabel();
			jLabel_VerifyMods		                = new JLabel();
			jLabel_ElementsAndResolution		    = new JLabel();
			
			jLabel1									= new JLabel();
			
			jLabelDescribeQuant						= new JLabel();
			jLabelSelectMSMS						= new JLabel();
			jLabelSelectMS							= new JLabel();
			jLabelParseMSMS							= new JLabel();
			jLabelParseMS							= new JLabel();

			// Same colour each label gets below, so un-highlighted labels blend into the panel.
			linkPanel.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		    linkPanel.setBorder(BorderFactory.createEtchedBorder());

		    // Running key for listOfButton; each label below takes the next value. For example,
		    // Describe Project gets 0, Describe Proteome gets 1 and Describe Quantitation gets 2.
		    int iCnt = 0;



		     jLabelDescribeProject.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     // Captured after the link colour is set but before the highlight colour below is
		     // applied, so it holds the plain link colour.
		     unHighLightedBackGnd    	= jLabelDescribeProject.getBackground();
		     jLabelDescribeProject.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelDescribeProject.setText("  Describe Project");
		     jLabelDescribeProject.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     jLabelDescribeProject.setEnabled(true);
		     // A JLabel paints its background only when opaque; without this, neither the link
		     // colour nor the highlight would show. Every label below sets it for the same reason.
		     jLabelDescribeProject.setOpaque(true);
		     jLabelDescribeProject.setDebugGraphicsOptions(-1);
		     // Highlighted from the start to match the wizard opening on its first step, index 0.
		     jLabelDescribeProject.setBackground(highLightedBackGnd);
		     listOfButton.put(new Integer(iCnt++), jLabelDescribeProject);

		     jLabelDescribeProteome.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelDescribeProteome.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelDescribeProteome.setText("  Describe Proteome ");
		     jLabelDescribeProteome.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     jLabelDescribeProteome.setEnabled(true);
		     jLabelDescribeProteome.setOpaque(true);
		     jLabelDescribeProteome.setDebugGraphicsOptions(-1);
		     // Key 1, the wizard's second panel.
		     listOfButton.put(new Integer(iCnt++), jLabelDescribeProteome);
		     
		     jLabelDescribeQuant.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelDescribeQuant.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelDescribeQuant.setText("  Describe Quantitation ");
		     jLabelDescribeQuant.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     jLabelDescribeQuant.setEnabled(true);
		     jLabelDescribeQuant.setOpaque(true);
		     jLabelDescribeQuant.setDebugGraphicsOptions(-1);
		     // Key 2, matching the quantitation panel added third.
		     listOfButton.put(new Integer(iCnt++), jLabelDescribeQuant);

		     jLabelDescribeSamples.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelDescribeSamples.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelDescribeSamples.setText("  Describe Samples");
		     jLabelDescribeSamples.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     jLabelDescribeSamples.setEnabled(true);
		     jLabelDescribeSamples.setOpaque(true);
		     jLabelDescribeSamples.setDebugGraphicsOptions(-1);
		     // Key 3; starts enabled, but resetDescribeSamples disables it on the first navigation
		     // if individual mode is on.
		     listOfButton.put(new Integer(iCnt++), jLabelDescribeSamples);

		     jLabelChooseDatabase.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelChooseDatabase.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelChooseDatabase.setText("  Choose Database(s) ");
		     jLabelChooseDatabase.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     jLabelChooseDatabase.setEnabled(true);
		     jLabelChooseDatabase.setOpaque(true);
		     jLabelChooseDatabase.setDebugGraphicsOptions(-1);
		     // Key 4, matching the database panel, the fifth one added.
		     listOfButton.put(new Integer(iCnt++), jLabelChooseDatabase);

		     jLabelSelectTarget.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelSelectTarget.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelSelectTarget.setText("  Select Target Files For Parsing");
		     jLabelSelectTarget.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     jLabelSelectTarget.setEnabled(true);
		     jLabelSelectTarget.setOpaque(true);
		     jLabelSelectTarget.setDebugGraphicsOptions(-1);
		     listOfButton.put(new Integer(iCnt++), jLabelSelectTarget);

		     jLabelSelectDecoy.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelSelectDecoy.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelSelectDecoy.setText("  Select Decoy Files For Parsing");
		     jLabelSelectDecoy.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     // Starts disabled. resetDecoy enables it only when the settings use a decoy database,
		     // and that check first runs on the first Next or Back.
		     jLabelSelectDecoy.setEnabled(false);
		     jLabelSelectDecoy.setOpaque(true);
		     jLabelSelectDecoy.setDebugGraphicsOptions(-1);
		     listOfButton.put(new Integer(iCnt++), jLabelSelectDecoy);

		     jLabelSelectNonTarget.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelSelectNonTarget.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelSelectNonTarget.setText("  Select NonTarget Files For Parsing");
		     jLabelSelectNonTarget.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     // Starts disabled, like the decoy link; resetNonTarget enables it only when a
		     // non-target database is in use.
		     jLabelSelectNonTarget.setEnabled(false);
		     jLabelSelectNonTarget.setOpaque(true);
		     jLabelSelectNonTarget.setDebugGraphicsOptions(-1);
		     listOfButton.put(new Integer(iCnt++), jLabelSelectNonTarget);

		     jLabel_VerifyMods.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabel_VerifyMods.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabel_VerifyMods.setText("  Verify Modifications");
		     jLabel_VerifyMods.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     // Starts enabled, but resetModsAndElements disables it on the first navigation unless
		     // label-free instrument intensity is in use.
		     jLabel_VerifyMods.setEnabled(true);
		     jLabel_VerifyMods.setOpaque(true);
		     jLabel_VerifyMods.setDebugGraphicsOptions(-1);
		     listOfButton.put(new Integer(iCnt++), jLabel_VerifyMods);

		     jLabel_ElementsAndResolution.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabel_ElementsAndResolution.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabel_ElementsAndResolution.setText("  Verify Element Abundances");
		     jLabel_ElementsAndResolution.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     jLabel_ElementsAndResolution.setEnabled(true);
		     jLabel_ElementsAndResolution.setOpaque(true);
		     jLabel_ElementsAndResolution.setDebugGraphicsOptions(-1);
		     listOfButton.put(new Integer(iCnt++), jLabel_ElementsAndResolution);

		     
		     jLabelSelectMSMS.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelSelectMSMS.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelSelectMSMS.setText("  Select LC-MS/MS Files For Parsing");
		     jLabelSelectMSMS.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     // Starts disabled. resetLCMSMS enables it when either label-free instrument intensity
		     // or instrument MS/MS is in use.
		     jLabelSelectMSMS.setEnabled(false);
		     jLabelSelectMSMS.setOpaque(true);
		     jLabelSelectMSMS.setDebugGraphicsOptions(-1);
		     listOfButton.put(new Integer(iCnt++), jLabelSelectMSMS);
		     
		     jLabelSelectMS.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelSelectMS.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelSelectMS.setText("  Select LC-MS Files For Parsing");
		     jLabelSelectMS.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     // Starts disabled. resetLCMS enables it only when both label-free instrument
		     // intensity and MS-only instrument files are in use.
		     jLabelSelectMS.setEnabled(false);
		     jLabelSelectMS.setOpaque(true);
		     jLabelSelectMS.setDebugGraphicsOptions(-1);
		     listOfButton.put(new Integer(iCnt++), jLabelSelectMS);

		     jLabelPeptideProteinParsingOptions.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelPeptideProteinParsingOptions.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelPeptideProteinParsingOptions.setText("  Peptide Parsing Options ");
		     jLabelPeptideProteinParsingOptions.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     jLabelPeptideProteinParsingOptions.setEnabled(true);
		     jLabelPeptideProteinParsingOptions.setOpaque(true);
		     jLabelPeptideProteinParsingOptions.setDebugGraphicsOptions(-1);
		     // Key 12, matching the parsing options panel added thirteenth.
		     listOfButton.put(new Integer(iCnt++), jLabelPeptideProteinParsingOptions);

		     jLabelParseFiles.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelParseFiles.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelParseFiles.setText("  Parse Files");
		     jLabelParseFiles.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     jLabelParseFiles.setEnabled(true);
		     jLabelParseFiles.setOpaque(true);
		     jLabelParseFiles.setDebugGraphicsOptions(-1);
		     listOfButton.put(new Integer(iCnt++), jLabelParseFiles);

		     jLabelParseMSIons.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelParseMSIons.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelParseMSIons.setText("  Parse MS Ions Data");
		     jLabelParseMSIons.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     // Starts disabled. resetParseMSIonsData enables it only for a nonzero parse option
		     // without instrument MS/MS.
		     jLabelParseMSIons.setEnabled(false);
		     jLabelParseMSIons.setOpaque(true);
		     jLabelParseMSIons.setDebugGraphicsOptions(-1);
		     listOfButton.put(new Integer(iCnt++), jLabelParseMSIons);

		     jLabelClusterPeptide.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelClusterPeptide.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelClusterPeptide.setText("  Cluster Peptides");
		     jLabelClusterPeptide.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     jLabelClusterPeptide.setEnabled(true);
		     jLabelClusterPeptide.setOpaque(true);
		     jLabelClusterPeptide.setDebugGraphicsOptions(-1);
		     listOfButton.put(new Integer(iCnt++), jLabelClusterPeptide);

		     jLabelParseMSMS.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelParseMSMS.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelParseMSMS.setText("  Parse LC-MS/MS Data");
		     jLabelParseMSMS.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     // Starts disabled and follows the same rule as the LC-MS/MS selection link.
		     jLabelParseMSMS.setEnabled(false);
		     jLabelParseMSMS.setOpaque(true);
		     jLabelParseMSMS.setDebugGraphicsOptions(-1);
		     listOfButton.put(new Integer(iCnt++), jLabelParseMSMS);
		     
		     jLabelParseMS.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelParseMS.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelParseMS.setText("  Parse LC-MS Data");
		     jLabelParseMS.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     // Starts disabled and follows the same rule as the LC-MS selection link.
		     jLabelParseMS.setEnabled(false);
		     jLabelParseMS.setOpaque(true);
		     jLabelParseMS.setDebugGraphicsOptions(-1);
		     listOfButton.put(new Integer(iCnt++), jLabelParseMS);

		     jLabelPeptideProteinViewer.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
		     jLabelPeptideProteinViewer.setFont(new Font("Arial", Font.BOLD, 12));
		     jLabelPeptideProteinViewer.setText("  Peptide/Protein Viewer");
		     jLabelPeptideProteinViewer.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		     jLabelPeptideProteinViewer.setEnabled(true);
		     jLabelPeptideProteinViewer.setOpaque(true);
		     jLabelPeptideProteinViewer.setDebugGraphicsOptions(-1);
		     // Last key, 18, so the map holds 19 labels in all, keyed 0 to 18.
		     listOfButton.put(new Integer(iCnt++), jLabelPeptideProteinViewer);

			 jLabelDescribeProject.setDebugGraphicsOptions(- 1);

			 // Preferred width for most links in the horizontal group, and the fixed height of
			 // every link in the vertical group.
			 int iLabelWidth = 139;
			 int iLabelHeight = 18;
			 // The logo label goes at the top of the link column, above the first link.
			 jLabel1.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/BioInquire-Splash-Screen_logo_70per.png"));
		    GroupLayout layout = new GroupLayout(linkPanel);
		    linkPanel.setLayout(layout);
	        // Horizontally, every label sits in one left-aligned parallel column and may stretch
	        // up to Short.MAX_VALUE. Most prefer 139 pixels; the parsing-options label and the two
	        // LC-MS selection labels prefer their natural width instead.
	        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
            .add(layout.createParallelGroup(GroupLayout.TRAILING)
            	.add(GroupLayout.LEADING, jLabelPeptideProteinViewer, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
            	.add(GroupLayout.LEADING, jLabelParseMS, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
            	.add(GroupLayout.LEADING, jLabelParseMSMS, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelClusterPeptide, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelParseMSIons, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelParseFiles, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelPeptideProteinParsingOptions, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelSelectMS, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelSelectMSMS, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelSelectNonTarget, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel_VerifyMods, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel_ElementsAndResolution, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelSelectDecoy, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelSelectTarget, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelChooseDatabase, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelDescribeSamples, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelDescribeQuant, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelDescribeProteome, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabelDescribeProject, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel1))
            .addContainerGap())
        );
        // Vertically, the logo comes first, then each link at a fixed 18-pixel height with the
        // platform's related gap between links, in the same order as the listOfButton keys. The
        // bottom gap is at least 17 pixels and absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelDescribeProject, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelDescribeProteome, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelDescribeQuant, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelDescribeSamples, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelChooseDatabase, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelSelectTarget, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelSelectDecoy, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelSelectNonTarget, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel_VerifyMods, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel_ElementsAndResolution, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelSelectMSMS, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelSelectMS, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelPeptideProteinParsingOptions, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelParseFiles, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelParseMSIons, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelClusterPeptide, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                 .add(jLabelParseMSMS, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelParseMS, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelPeptideProteinViewer, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(17, Short.MAX_VALUE))
        );


	 	  ////////////////////////////////////////////////////////////////////////////////////////////
		  //////////                                 WIZARD PANEL                            /////////
	 	  ////////////////////////////////////////////////////////////////////////////////////////////
	     final SimpleLogoJWizardFrame wizardFrame  = new SimpleLogoJWizardFrame(linkPanel);

	     // Must be assigned before the actions below can run, because their performAction reads
	     // this field.
	     wizardComponents = wizardFrame.getWizardComponents();
	     // Closing disposes only this frame rather than ending the application.
	     wizardFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	     // Frame icon, loaded through the same helper as the logo.
	     wizardFrame.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());

	     // Replaces the wizard's Next action. This override refreshes the highlight for the label
	     // stored under the wizard's current index. An index with no key yields null, and
	     // makeHighLighetd does not accept null.
	     wizardFrame.getWizardComponents().setNextAction(new NextAction(wizardFrame.getWizardComponents()) {
	          @Override
	        public void performAction() {
	            makeHighLighetd(listOfButton.get(wizardComponents.getCurrentIndex()));
	        }
	 	  });

	     // Back uses the same lookup, so after moving in either direction, the highlighted label
	     // is the one keyed by the wizard's current index.
	     wizardFrame.getWizardComponents().setBackAction(new BackAction(wizardFrame.getWizardComponents()) {
	          @Override
	        public void performAction() {
	            makeHighLighetd(listOfButton.get(wizardComponents.getCurrentIndex()));
	        }
	 	  });

	      ////////////////////////////////////////////////////////////////////////////////////////////////////////

	     // The description of the project
	     DescribeProject fr = new DescribeProject(_pUserSettings);

	     // The description of the Proteome
	     DescribeProteome dp = new DescribeProteome(_pUserSettings);
		 // Built with the same settings object as every other step, so its choices feed the enable
		 // rules of the link panel.
		 DescribeQuantitation dq = new DescribeQuantitation(_pUserSettings);

	     // The description of the Samples
		 DescribeSamples ds = new DescribeSamples(_pUserSettings);

	     // The Database
	     ChooseDatabase cd = new ChooseDatabase(_pUserSettings);

	     // The file to parse
	     SelectTargetFileForParsing srfp		= new SelectTargetFileForParsing(_pUserSettings, wizardComponents);
	     // Among the step panels, only the target-file panel (constructed just above) is also
	     // given wizardComponents; the others receive just the settings.
	     SelectDecoyFileForParsing  sdfp		= new SelectDecoyFileForParsing(_pUserSettings);
	     SelectNonTargetFileForParsing  sntfp   = new SelectNonTargetFileForParsing(_pUserSettings);
	     // Together with the next panel, this matches the two links whose enabled state
	     // resetModsAndElements ties to one flag.
	     VerifyModifications    vmod         = new VerifyModifications(_pUserSettings);
	     SetElementsAndResolution  elemAndRes         = new SetElementsAndResolution(_pUserSettings);
	     SelectMSMSFileForParsing  smmfp    = new SelectMSMSFileForParsing(_pUserSettings);
	     SelectMSFileForParsing  smfp       = new SelectMSFileForParsing(_pUserSettings);

	     // the peptide/protein parsing options
	     PeptideProteinOptions ppo = new PeptideProteinOptions(_pUserSettings);

	     // Parse files
	     ParseFile pf = new ParseFile(_pUserSettings);

	     // Parse MS ions data
	     ParseMsIonsData pmid = new ParseMsIonsData(_pUserSettings);
		 
		 // ClusterPeptide
	     PeptidesProteinsToCluster pptc = new PeptidesProteinsToCluster(_pUserSettings);
	     
	     //Parse MSMS files
	     ParseMSMSFile pmsmsf = new ParseMSMSFile(_pUserSettings);
	     
	     //Parse MS files
	     ParseMSFile pmsf = new ParseMSFile(_pUserSettings);

	     // Set the look and feel to match the present environment.
	     UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

	     // Set the title
	     SwingUtilities.updateComponentTreeUI(wizardFrame);
	     // Set after the component tree is updated for the system look and feel applied just
	     // above.
	     wizardFrame.setTitle("DaltaVio -- New Project -- Label Free");

	     // Add the screens to the screen and hook up the components
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(fr)));
		  // Container.add returns the component it added, so each step panel is put in the content
		  // pane and then wrapped as a wizard panel. The cast requires every step to be a JPanel;
		  // a failure is caught below and ends init.
		  wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(dp)));
		  wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(dq)));
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), (JPanel) wizardFrame.getContentPane().add(ds)));
	      // The order of these calls sets each panel's wizard index, which is also its
	      // listOfButton key. For example, the database panel here is index 4, matching Choose
	      // Database(s).
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(cd)));
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(srfp)));
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(sdfp)));
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(sntfp)));
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(vmod)));
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(elemAndRes)));
	      // Index 10, keyed to Select LC-MS/MS Files; the next line is index 11, keyed to Select
	      // LC-MS Files.
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(smmfp)));
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(smfp)));
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(ppo)));
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(pf)));
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(pmid)));
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(pptc)));
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(pmsmsf)));
	      // The eighteenth and last panel added, at index 17, matching the Parse LC-MS Data link.
	      wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents() ,(JPanel) wizardFrame.getContentPane().add(pmsf)));
	       // Centering on the next line uses this 600 by 485 size.
	       wizardFrame.setSize(600, 485);
	      //Center the component on the screen.
	      Utilities.centerComponentOnScreen(wizardFrame);
	      wizardFrame.setVisible(true);
	      // pack runs after the frame is shown and resizes it to the layout's preferred size.
	      wizardFrame.pack();

		}
		catch(Exception e)
		{
	          // Any exception above, such as from setting the look and feel, is only printed. init
	          // stops at that point, so the frame may be partly built or never shown.
	          e.printStackTrace();
		}
	}

	  /**
	   * Moves the highlight: the previously highlighted link gets the plain background, comp gets
	   * the highlight colour and becomes the new previous link, and every enable rule is
	   * re-applied. comp must be non-null, since its background is set directly.
	   */
	  public void makeHighLighetd(JComponent comp)
	  {

		 // Resetting the old label before colouring comp means that passing the already
		 // highlighted label leaves it highlighted.
		 OldHighlitedComp.setBackground(unHighLightedBackGnd);

		 OldHighlitedComp = comp;

		 comp.setBackground(highLightedBackGnd);

		 //
		 // Which links are enabled depends on the current settings,
		 // e.g. whether individual files or a decoy database are used,
		 // so refresh them all.
		 //
		 resetDescribeSamples();

		 // Each reset reads the settings freshly, so a choice made on the step just left is
		 // reflected here.
		 resetDecoy();
		 
		 resetNonTarget();
		 
		 resetParseMSIonsData();
		 
		 resetLCMSMS();
		 
		 resetLCMS();
		 
		 resetParseLCMSMS();
		 
		 resetParseLCMS();
		 
		 // Runs last among the resets; its two links share one flag.
		 resetModsAndElements();
		 
		 // revalidate and repaint make the colour and enabled changes visible together.
		 linkPanel.revalidate();
		 linkPanel.repaint();

	  }

	public void resetDecoy ()
	{
		// Enabled only while the settings say a decoy database is used; for example, false
		// disables the decoy link.
		jLabelSelectDecoy.setEnabled(proteomeUserSettings.getUseDecoyDB());
	}
	
	public void resetNonTarget ()
	{		
		// Enabled only while a non-target database is used.
		jLabelSelectNonTarget.setEnabled(proteomeUserSettings.getUseNonTargetDB());
	}

	public void resetDescribeSamples()
	{
		// Inverted flag: when getUseIndividual() returns true, the Describe Samples link is
		// disabled.
		jLabelDescribeSamples.setEnabled(!proteomeUserSettings.getUseIndividual());
	}

		/**
		 * Both the modifications link and the element-abundance link follow one flag, so they are
		 * always enabled or disabled together.
		 */
		public void resetModsAndElements()
		{		
			jLabel_VerifyMods.setEnabled(proteomeUserSettings.isUseLabelFreeInstrumentIntensity());
			jLabel_ElementsAndResolution.setEnabled(proteomeUserSettings.isUseLabelFreeInstrumentIntensity());
		}
		
		public void resetLCMSMS()
		{	
			// Enabled when either flag is set; for example, label-free intensity off but
			// instrument MS/MS on still enables it.
			jLabelSelectMSMS.setEnabled(proteomeUserSettings.isUseLabelFreeInstrumentIntensity() || proteomeUserSettings.isUseInstrumentMSMS());	
		}	
		
		public void resetLCMS()
		{	
			// Needs both flags; for example, label-free intensity on but MS-only files off leaves
			// it disabled.
			jLabelSelectMS.setEnabled(proteomeUserSettings.isUseLabelFreeInstrumentIntensity() && proteomeUserSettings.isUseMSOnlyInstrumentFiles());	
		}

		public void resetParseLCMSMS()
		{	
			// Same rule as resetLCMSMS, so the links for selecting and parsing LC-MS/MS files are
			// enabled together.
			jLabelParseMSMS.setEnabled(proteomeUserSettings.isUseLabelFreeInstrumentIntensity() || proteomeUserSettings.isUseInstrumentMSMS());	
		}
		
		public void resetParseLCMS()
		{	
			// Same rule as resetLCMS, so the links for selecting and parsing LC-MS files are
			// enabled together.
			jLabelParseMS.setEnabled(proteomeUserSettings.isUseLabelFreeInstrumentIntensity() && proteomeUserSettings.isUseMSOnlyInstrumentFiles());	
		}
		
	public void resetParseMSIonsData()
	{
		// Enabled only for a nonzero MS ions parse option with instrument MS/MS off. An option of
		// 0, or instrument MS/MS on, disables it.
		jLabelParseMSIons.setEnabled(proteomeUserSettings.getParseMSIonsOption() != 0 && !proteomeUserSettings.isUseInstrumentMSMS());
	}

	/**
	 * @return Returns the wizardComponents.
	 */
	public DefaultJWizardComponents getWizardComponents()
	{
		// Null until init reaches the frame construction; set once there.
		return wizardComponents;
	}
	/**
	 * @param wizardComponents The wizardComponents to set.
	 */
	public void setWizardComponents(DefaultJWizardComponents wizardComponents)
	{
		// The Next and Back actions read this field on each call, so the new components' current
		// index decides which label they highlight.
		this.wizardComponents = wizardComponents;
	}

	/**
	 * @return Returns the listOfButton.
	 */
	public HashMap<Integer, JLabel> getListOfButton()
	{
		// Returns the live map, so changes made through it affect the Next and Back lookups.
		return listOfButton;
	}
	/**
	 * @param listOfButton The listOfButton to set.
	 */
	public void setListOfButton(HashMap<Integer, JLabel> listOfButton)
	{
		// Replacing the map changes the labels that Next and Back look up, since their actions
		// read this field on every call. The new map's keys must still match the wizard indices.
		this.listOfButton = listOfButton;
	}

}
