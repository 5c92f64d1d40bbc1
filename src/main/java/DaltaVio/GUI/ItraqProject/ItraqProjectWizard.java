/*
 * Builds a multi-step project wizard window with a column of bold text labels on its left that
 * name the steps, and keeps the label for the current step highlighted. init creates the labels
 * and stores each one in listOfButton under a key counted from 0. It lays them out under a logo,
 * builds the wizard frame, then creates the step panels and registers them in the same order, so
 * panel n lines up with the label under key n. The Next and Back actions look up the label keyed
 * by the wizard's current index and pass it to makeHighLighetd. That method moves the highlight
 * and re-derives, from the shared ProteomeUserSettings, which optional step labels are enabled.
 * The label keys and the panel registration order must be changed together, because that match is
 * the only thing tying a label to its step.
 */
package DaltaVio.GUI.ItraqProject;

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
 * Not a Swing component itself: it owns the wizard frame it creates and exposes the step labels as
 * public fields.
 */
public class ItraqProjectWizard {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so all instances share one value, and init reassigns it each time an instance is
	 * built.
	 */
	static ImageIcon LOGO;

	/**
	 * Colour restored on the label that loses the highlight. init captures it from the first label
	 * right after that label gets the link-panel colour, so it equals the colour every other label
	 * starts with.
	 */
	private Color unHighLightedBackGnd = null;
	/**
	 * Light blue (RGB 153, 204, 255) painted behind the label of the current step.
	 */
	private static final Color highLightedBackGnd = new Color(153, 204, 255);

	/**
	 * Every step label is made opaque in init, because a JLabel paints its background colour, and
	 * so the highlight, only when opaque.
	 */
	public JLabel jButton_describeProject;
	public JLabel jButton_describeCorrectionFactor;

	public JLabel jButton_describeExperiment;

	public JLabel jButton_describeProteome;

	public JLabel jButton_describeSamples;

	public JLabel jButton7;
	public JLabel jButton8;
	public JLabel jButton10;
	public JLabel jButton11;
	public JLabel jButton_selectLabel;
	public JLabel jButton_selectDecoy;
	public JLabel jButton_selectNonTarget;
	public JLabel jButton_ParseMSIons;

	public JLabel jButton_chooseDatabase;

	public JLabel jButton_mapIons;

	public JLabel jButton_selectTarget;

	public JLabel jLabel_SelectMSMS;

	public JLabel jLabel_ParseMSMS;

	/**
	 * Holds the logo image shown above the step labels.
	 */
	private JLabel jLabel1;
	/**
	 * Label that currently carries the highlight. It starts at the first label so the first
	 * makeHighLighetd call has a label to un-highlight.
	 */
	JComponent OldHighlitedComp = null;

	/**
	 * Set from the frame in init; the Next and Back actions read its current index to pick the
	 * label to highlight.
	 */
	DefaultJWizardComponents wizardComponents;

	/**
	 * Maps a wizard index to its step label. init assigns keys 0 to 17 in the order the labels are
	 * styled, which is also their top-to-bottom order and the order the step panels are
	 * registered.
	 */
	HashMap<Integer, JLabel> listOfButton = new HashMap<Integer, JLabel>();

	JPanel linkPanel = null;
	/**
	 * One settings object given to every step panel and read again by the reset methods on each
	 * navigation, so a choice made in one step changes which later labels are enabled.
	 */
	ProteomeUserSettings proteomeUserSettings;

	/**
	 * All building happens in init, so creating an instance shows the wizard frame unless an
	 * exception is thrown first.
	 */
	public ItraqProjectWizard(ProteomeUserSettings _pUserSettings) {
		init(_pUserSettings);
	}

	/**
	 * Builds in a fixed order: labels and keys, link panel layout, frame and navigation actions,
	 * step panels, then look and feel, panel registration and display. The whole body is one try
	 * block, so any exception is printed and the constructor still returns; fields assigned before
	 * the failure keep their values and later ones stay null.
	 */
	private void init(ProteomeUserSettings _pUserSettings) {
		try {
			
			LOGO = new ImageIcon("/com/lantarel/face/uiForm/utilClass/images/redcube.gif");
			
			// Kept in a field for the reset methods, which run on every navigation long after init
			// returns.
			proteomeUserSettings = _pUserSettings;

			linkPanel = new JPanel();
			jButton_describeProject = new JLabel();
			// Points at the label that is highlighted below, so the stored old highlight and the
			// visible state agree before the first navigation.
			OldHighlitedComp = jButton_describeProject;
			jButton_describeProteome = new JLabel();

			jButton_describeExperiment = new JLabel();
			jButton_describeCorrectionFactor = new JLabel();
			jButton_describeSamples = new JLabel();
			jButton_chooseDatabase = new JLabel();
			jButton_mapIons = new JLabel();
			jButton_selectTarget = new JLabel();
			jButton_selectDecoy = new JLabel();
			jButton_selectNonTarget = new JLabel();

			jButton_selectLabel = new JLabel();
			jButton7 = new JLabel();

			jButton8 = new JLabel();
			jButton_ParseMSIons = new JLabel();

			jButton10 = new JLabel();
			jButton11 = new JLabel();
			jLabel_SelectMSMS = new JLabel();
			jLabel_ParseMSMS = new JLabel();

			jLabel1 = new JLabel();

			linkPanel.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			// Etched border frames the whole column of labels.
			linkPanel
					.setBorder(BorderFactory.createEtchedBorder());
			// Each label takes the counter's current value as its key and then increments it, so
			// the order of the put calls sets the wizard index each label answers to; e.g. the
			// first label gets 0 and the decoy label 8.
			int iCnt = 0;

			// The first link starts out highlighted
			jButton_describeProject.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);

			// Read back after the link-panel colour is set and before the highlight colour is
			// applied, so the saved un-highlighted colour matches every other label's starting
			// colour.
			unHighLightedBackGnd = jButton_describeProject.getBackground();

			// Style 1 is Font.BOLD; every step label uses the same bold 12-point Arial.
			jButton_describeProject.setFont(new java.awt.Font("Arial", 1, 12));
			jButton_describeProject.setText("  Describe Project");
			// A one-pixel empty border pads the text without drawing a line.
			jButton_describeProject.setBorder(BorderFactory.createEmptyBorder(1,
					1, 1, 1));
			jButton_describeProject.setEnabled(true);
			jButton_describeProject.setOpaque(true);
			// -1 is DebugGraphics.NONE_OPTION, which turns off debug painting for the label.
			jButton_describeProject.setDebugGraphicsOptions(-1);
			jButton_describeProject.setBackground(highLightedBackGnd);
			// The key is boxed into an Integer; a later get with an equal Integer value finds the
			// same entry.
			listOfButton.put(new Integer(iCnt++), jButton_describeProject);

			jButton_describeProteome.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton_describeProteome.setFont(new java.awt.Font("Arial", 1, 12));
			jButton_describeProteome.setText("  Describe Proteome ");
			jButton_describeProteome.setBorder(BorderFactory.createEmptyBorder(
					1, 1, 1, 1));
			jButton_describeProteome.setEnabled(true);
			jButton_describeProteome.setOpaque(true);
			jButton_describeProteome.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton_describeProteome);

			jButton_describeExperiment.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton_describeExperiment.setFont(new java.awt.Font("Arial", 1, 12));
			jButton_describeExperiment.setText("  Describe Experiment");
			jButton_describeExperiment.setBorder(BorderFactory.createEmptyBorder(
					1, 1, 1, 1));
			jButton_describeExperiment.setEnabled(true);
			jButton_describeExperiment.setOpaque(true);
			jButton_describeExperiment.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton_describeExperiment);

			jButton_describeCorrectionFactor.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton_describeCorrectionFactor.setFont(new java.awt.Font("Arial",
					1, 12));
			jButton_describeCorrectionFactor
					.setText("  Describe Correction Factor");
			jButton_describeCorrectionFactor.setBorder(BorderFactory
					.createEmptyBorder(1, 1, 1, 1));
			jButton_describeCorrectionFactor.setEnabled(true);
			jButton_describeCorrectionFactor.setOpaque(true);
			jButton_describeCorrectionFactor.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton_describeCorrectionFactor);

			jButton_describeSamples.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton_describeSamples.setFont(new java.awt.Font("Arial", 1, 12));
			jButton_describeSamples.setText("  Describe Samples");
			jButton_describeSamples.setBorder(BorderFactory.createEmptyBorder(1,
					1, 1, 1));
			jButton_describeSamples.setEnabled(true);
			jButton_describeSamples.setOpaque(true);
			jButton_describeSamples.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton_describeSamples);

			jButton_mapIons.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton_mapIons.setFont(new java.awt.Font("Arial", 1, 12));
			jButton_mapIons.setText("  Map Ions to Groups");
			jButton_mapIons.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			jButton_mapIons.setEnabled(true);
			jButton_mapIons.setOpaque(true);
			jButton_mapIons.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton_mapIons);

			jButton_chooseDatabase.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton_chooseDatabase.setFont(new java.awt.Font("Arial", 1, 12));
			jButton_chooseDatabase.setText("  Choose Database(s) ");
			jButton_chooseDatabase.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			jButton_chooseDatabase.setEnabled(true);
			jButton_chooseDatabase.setOpaque(true);
			jButton_chooseDatabase.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton_chooseDatabase);

			jButton_selectTarget.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton_selectTarget.setFont(new java.awt.Font("Arial", 1, 12));
			jButton_selectTarget
					.setText("  Select Target Files For Parsing");
			jButton_selectTarget.setBorder(BorderFactory.createEmptyBorder(1, 1,
					1, 1));
			jButton_selectTarget.setEnabled(true);
			jButton_selectTarget.setOpaque(true);
			jButton_selectTarget.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton_selectTarget);

			jButton_selectDecoy.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton_selectDecoy.setFont(new java.awt.Font("Arial", 1, 12));
			jButton_selectDecoy
					.setText("  Select Decoy Files For Parsing");
			jButton_selectDecoy.setBorder(BorderFactory.createEmptyBorder(1, 1,
					1, 1));
			// Starts disabled, and resetDecoy enables it at a navigation only when the settings
			// turn on the decoy database.
			jButton_selectDecoy.setEnabled(false);
			jButton_selectDecoy.setOpaque(true);
			jButton_selectDecoy.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton_selectDecoy);

			jButton_selectNonTarget.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton_selectNonTarget.setFont(new java.awt.Font("Arial", 1, 12));
			jButton_selectNonTarget
					.setText("  Select NonTarget Files For Parsing");
			jButton_selectNonTarget.setBorder(BorderFactory.createEmptyBorder(1,
					1, 1, 1));
			// Starts disabled, and resetNonTarget enables it only when getUseNonTargetDB is true.
			jButton_selectNonTarget.setEnabled(false);
			jButton_selectNonTarget.setOpaque(true);
			jButton_selectNonTarget.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton_selectNonTarget);

			jButton_selectLabel.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton_selectLabel.setFont(new java.awt.Font("Arial", 1, 12));
			jButton_selectLabel.setText("  Verify Modifications");
			jButton_selectLabel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			jButton_selectLabel.setEnabled(true);
			jButton_selectLabel.setOpaque(true);
			jButton_selectLabel.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton_selectLabel);

			// LC-MS/MS
			jLabel_SelectMSMS.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jLabel_SelectMSMS.setFont(new java.awt.Font("Arial", 1, 12));
			jLabel_SelectMSMS.setText("  Select LC-MS/MS Files for Parsing");
			jLabel_SelectMSMS.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,
					1));
			// Starts disabled, and is enabled together with the Parse LC-MS/MS label only when
			// getUseLCMSMSFiles is true at a navigation.
			jLabel_SelectMSMS.setEnabled(false);
			jLabel_SelectMSMS.setOpaque(true);
			jLabel_SelectMSMS.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jLabel_SelectMSMS);

			jButton7.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton7.setFont(new java.awt.Font("Arial", 1, 12));
			jButton7.setText("  Peptide Parsing Options ");
			jButton7.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			jButton7.setEnabled(true);
			jButton7.setOpaque(true);
			jButton7.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton7);

			jButton8.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton8.setFont(new java.awt.Font("Arial", 1, 12));
			jButton8.setText("  Parse Files");
			jButton8.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			jButton8.setEnabled(true);
			jButton8.setOpaque(true);
			jButton8.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton8);

			jButton_ParseMSIons.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton_ParseMSIons.setFont(new java.awt.Font("Arial", 1, 12));
			jButton_ParseMSIons.setText("  Parse MS Ions Data");
			jButton_ParseMSIons.setBorder(BorderFactory
					.createEmptyBorder(1, 1, 1, 1));
			// Starts enabled; from the first navigation on, its state follows
			// resetParseMSIonsData.
			jButton_ParseMSIons.setEnabled(true);
			jButton_ParseMSIons.setOpaque(true);
			jButton_ParseMSIons.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton_ParseMSIons);

			jButton10.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton10.setFont(new java.awt.Font("Arial", 1, 12));
			jButton10.setText("  Cluster Peptides");
			jButton10.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			jButton10.setEnabled(true);
			jButton10.setOpaque(true);
			jButton10.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton10);

			jLabel_ParseMSMS.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jLabel_ParseMSMS.setFont(new java.awt.Font("Arial", 1, 12));
			jLabel_ParseMSMS.setText("  Parse LC-MS/MS Data");
			jLabel_ParseMSMS.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,
					1));
			// Starts disabled; its state is set together with the LC-MS/MS selection label by
			// resetUseLCMSMSFiles.
			jLabel_ParseMSMS.setEnabled(false);
			jLabel_ParseMSMS.setOpaque(true);
			jLabel_ParseMSMS.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jLabel_ParseMSMS);

			jButton11.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			jButton11.setFont(new java.awt.Font("Arial", 1, 12));
			jButton11.setText("  Peptide/Protein Viewer");
			jButton11.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			jButton11.setEnabled(true);
			jButton11.setOpaque(true);
			jButton11.setDebugGraphicsOptions(-1);
			listOfButton.put(new Integer(iCnt++), jButton11);

			jButton_describeProject.setDebugGraphicsOptions(-1);

			// Preferred label width in pixels. In the horizontal group each label may range from
			// its default size up to Short.MAX_VALUE, so the column widens with the panel.
			int iLabelWidth = 139;
			// Row height in pixels. The vertical entries use PREFERRED_SIZE as both minimum and
			// maximum, so each label stays exactly this tall.
			int iLabelHeight = 20;

			jLabel1.setIcon(UtilMain
					.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/BioInquire-Splash-Screen_logo_70per.png"));

			// The horizontal parallel group puts the logo and all labels in one leading-aligned
			// column, and its listing order does not affect placement. The vertical sequential
			// group sets the top-to-bottom order: the logo, then the labels in key order with
			// related gaps, then a bottom gap of 17 pixels that can stretch.
			GroupLayout layout = new GroupLayout(linkPanel);

			linkPanel.setLayout(layout);

			// horizontal Group creation
			layout
					.setHorizontalGroup(layout
							.createParallelGroup(GroupLayout.LEADING)
							.add(
									GroupLayout.TRAILING,
									layout
											.createSequentialGroup()
											.add(
													layout
															.createParallelGroup(
																	GroupLayout.TRAILING)
															.add(
																	GroupLayout.LEADING,
																	jButton11,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jLabel_ParseMSMS,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton10,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton_ParseMSIons,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton8,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton7,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jLabel_SelectMSMS,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton_selectLabel,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton_selectNonTarget,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton_selectDecoy,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton_selectTarget,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton_chooseDatabase,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton_mapIons,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton_describeSamples,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton_describeCorrectionFactor,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton_describeExperiment,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton_describeProteome,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jButton_describeProject,
																	GroupLayout.DEFAULT_SIZE,
																	iLabelWidth,
																	Short.MAX_VALUE)
															.add(
																	GroupLayout.LEADING,
																	jLabel1))
											.addContainerGap()

							));

			// Vertical group creation --

			layout
					.setVerticalGroup(layout
							.createParallelGroup(GroupLayout.LEADING)
							.add(
									layout
											.createSequentialGroup()
											.add(jLabel1)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton_describeProject,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton_describeProteome,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton_describeExperiment,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton_describeCorrectionFactor,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton_describeSamples,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton_mapIons,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton_chooseDatabase,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton_selectTarget,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton_selectDecoy,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton_selectNonTarget,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton_selectLabel,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jLabel_SelectMSMS,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton7,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton8,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton_ParseMSIons,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton10,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jLabel_ParseMSMS,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
													jButton11,
													GroupLayout.PREFERRED_SIZE,
													iLabelHeight,
													GroupLayout.PREFERRED_SIZE)
											.addContainerGap(17,
													Short.MAX_VALUE)));

			// The frame is built around the link panel. Its wizard components object receives the
			// step panels and is queried by the navigation actions.
			SimpleLogoJWizardFrame wizardFrame = new SimpleLogoJWizardFrame(linkPanel);
			// Stored in the field because the anonymous actions below read wizardComponents, not a
			// local variable.
			wizardComponents = wizardFrame.getWizardComponents();
			// Closing the window disposes only this frame instead of exiting the application.
			wizardFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			wizardFrame
					.setIconImage(UtilMain
			.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif")
							.getImage());

			// The replacement Next action's performAction highlights the label keyed by the
			// wizard's current index. An index with no key in listOfButton yields null.
			wizardFrame.getWizardComponents().setNextAction(
					new NextAction(wizardFrame.getWizardComponents()) {
						@Override
						public void performAction() {
							makeHighLighetd(listOfButton
									.get(wizardComponents.getCurrentIndex()));
						}
					});

			// Back uses the same lookup, so both directions refresh the highlight and the enabled
			// states in the same way.
			wizardFrame.getWizardComponents().setBackAction(
					new BackAction(wizardFrame.getWizardComponents()) {

						@Override
						public void performAction() {
							makeHighLighetd(listOfButton
									.get(wizardComponents.getCurrentIndex()));
						}

					});

			// Here create The chain of panel

			DescribeProject desProject = new DescribeProject(_pUserSettings);

			// Every step panel gets the same settings object. The order in which the panels are
			// created here does not matter; only the order of the addWizardPanel calls below does.
			DescribeProteome desProteome = new DescribeProteome(_pUserSettings);

			DescribeExperiment desExperiment = new DescribeExperiment(
					_pUserSettings);

			DescribeCorrectionFactor desCorrectionFactor = new DescribeCorrectionFactor(
					_pUserSettings);
			DescribeSamples desSamples = new DescribeSamples(_pUserSettings);

			MapIonsToGroups mapIons = new MapIonsToGroups(_pUserSettings);

			ChooseDatabase choosDatabase = new ChooseDatabase(_pUserSettings);

			// The target-file step is the only panel here that also receives the wizard
			// components.
			SelectTargetFileForParsing selectTarget = new SelectTargetFileForParsing(
					_pUserSettings, wizardComponents);

			SelectDecoyFileForParsing selectDecoy = new SelectDecoyFileForParsing(
					_pUserSettings);

			SelectNonTargetFileForParsing selectNonTarget = new SelectNonTargetFileForParsing(
					_pUserSettings);

			VerifyModifications selectLabel = new VerifyModifications(
					_pUserSettings);

			SelectMSMSFileForParsing aSelectMSMSFileForParsing = new SelectMSMSFileForParsing(
					_pUserSettings);

			PeptideProteinOptions pepProOptions = new PeptideProteinOptions(
					_pUserSettings);

			ParseItraqFile parseFile = new ParseItraqFile(_pUserSettings);
			
			ParseItraqMsIonsData parseMSIon = new ParseItraqMsIonsData(
					_pUserSettings);

			PeptidesProteinsToCluster pepProToCluster = new PeptidesProteinsToCluster(
					_pUserSettings);

			ParseMSMSFile aParseMSMSFile = new ParseMSMSFile(_pUserSettings);

			// Sets the look and feel for the whole application; updateComponentTreeUI then
			// reapplies UI delegates to the components already inside this frame.
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(wizardFrame);

			// Each registration below adds a step panel to the content pane and casts the result.
			// Container.add returns its argument, so the cast yields the step panel itself, and it
			// requires every step class to be a JPanel. Wrapping it in a SimpleLabelWizardPanel
			// and registering it gives indices 0 to 16 in call order, matching the label keys.
			wizardFrame.setTitle("DaltaVio -- New Project -- Reporter Quantitation");

			// -----------------------------------------------------------------
			// Add All The Different Panel
			// -----------------------------------------------------------------

			wizardFrame.getWizardComponents()
					.addWizardPanel(
							new SimpleLabelWizardPanel(wizardFrame
									.getWizardComponents(), (JPanel) wizardFrame
									.getContentPane().add(desProject)));

			wizardFrame.getWizardComponents()
					.addWizardPanel(
							new SimpleLabelWizardPanel(wizardFrame
									.getWizardComponents(), (JPanel) wizardFrame
									.getContentPane().add(desProteome)));

			wizardFrame.getWizardComponents()
					.addWizardPanel(
							new SimpleLabelWizardPanel(wizardFrame
									.getWizardComponents(), (JPanel) wizardFrame
									.getContentPane().add(desExperiment)));

			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(desCorrectionFactor)));

			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(desSamples)));

			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(mapIons)));

			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(choosDatabase)));

			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(selectTarget)));

			// Ninth registration, so this step has index 8 and maps to the decoy label.
			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(selectDecoy)));

			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(selectNonTarget)));

			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(selectLabel)));

			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(aSelectMSMSFileForParsing)));

			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(pepProOptions)));

			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(parseFile)));

			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(),
							(JPanel) wizardFrame.getContentPane().add(parseMSIon)));

			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(pepProToCluster)));

			// Last registration, index 16, which maps to the Parse LC-MS/MS label.
			wizardFrame.getWizardComponents().addWizardPanel(
					new SimpleLabelWizardPanel(wizardFrame
							.getWizardComponents(), (JPanel) wizardFrame
							.getContentPane().add(aParseMSMSFile)));

			// Initial size. The pack call below recomputes the size from the preferred sizes of
			// the contents.
			wizardFrame.setSize(600, 485);
			Utilities.centerComponentOnScreen(wizardFrame);
			wizardFrame.setVisible(true);
			// Calling pack after setVisible resizes the already shown frame to fit its contents.
			wizardFrame.pack();
			
		} catch (Exception e) {
			// Prints and absorbs the exception, leaving the instance partly built.
			e.printStackTrace();
		}
	}

	/**
	 * Restores the saved colour on the previous label, records and colours the new one, then
	 * re-derives the enabled state of the optional labels from the current settings and refreshes
	 * the panel. comp must not be null, because its background is set directly.
	 */
	public void makeHighLighetd(JComponent comp) {
		// If comp is already the highlighted label, this clears its colour only until the line
		// after next sets it again, so repeated calls with the same label leave it highlighted.
		OldHighlitedComp.setBackground(unHighLightedBackGnd);
		OldHighlitedComp = comp;
		comp.setBackground(highLightedBackGnd);

		// These checks run on every navigation, so a setting changed in the step just left takes
		// effect at once; e.g. turning on the decoy database enables the decoy label.
		resetDecoy();
		resetNonTarget();
		resetParseMSIonsData();
		resetUseLCMSMSFiles();

		// revalidate and repaint make the colour and enabled changes show immediately.
		linkPanel.revalidate();
		linkPanel.repaint();

	}

	public void resetDecoy(){
		// Enabled exactly when getUseDecoyDB returns true, disabled otherwise.
		jButton_selectDecoy.setEnabled(proteomeUserSettings.getUseDecoyDB());
	}
	
	
	public void resetNonTarget(){
		// Enabled exactly when getUseNonTargetDB returns true.
		jButton_selectNonTarget.setEnabled(proteomeUserSettings.getUseNonTargetDB());
	}
	
	public void resetUseLCMSMSFiles(){
		// Both LC-MS/MS labels follow one flag, so this method always enables or disables them
		// together.
		jLabel_SelectMSMS.setEnabled(proteomeUserSettings.getUseLCMSMSFiles());
		jLabel_ParseMSMS.setEnabled(proteomeUserSettings.getUseLCMSMSFiles());
	}

	public void resetParseMSIonsData(){
		// An option of 0 disables the label and any other value enables it; e.g. 2 enables it, 0
		// disables it.
		jButton_ParseMSIons.setEnabled(proteomeUserSettings.getParseMSIonsOption() != 0);
	}

	/**
	 * @return Returns the wizardComponents.
	 */
	public DefaultJWizardComponents getWizardComponents() {
		// Stays null if init failed before the frame was built.
		return wizardComponents;
	}

	/**
	 * @param wizardComponents
	 *            The wizardComponents to set.
	 */
	public void setWizardComponents(DefaultJWizardComponents wizardComponents) {
		// The Next and Back actions read this field on every call, so a replacement set here
		// decides which component's index they query.
		this.wizardComponents = wizardComponents;
	}

	/**
	 * @return Returns the listOfButton.
	 */
	public HashMap<Integer, JLabel> getListOfButton() {
		// Returns the live map rather than a copy, so changes made through it alter which label
		// each index highlights.
		return listOfButton;
	}

	/**
	 * @param listOfButton
	 *            The listOfButton to set.
	 */
	public void setListOfButton(HashMap<Integer, JLabel> listOfButton) {
		// Takes effect on the next navigation, since the actions read the field each time; the new
		// map's keys must still match the wizard indices.
		this.listOfButton = listOfButton;
	}

}
