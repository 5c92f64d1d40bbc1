/*
 * Builds and shows a multi-page project properties wizard, plus a side panel of labels with one
 * label per page that marks the page in view. All the work happens during construction: the labels
 * are created, put in a map keyed by their position, laid out on the side panel, and then the page
 * panels are created in the same order and added to the wizard. Replacement Next and Back actions
 * look up the label for the wizard's current index and pass it to makeHighLighetd. That method
 * moves the highlight and re-reads the shared settings to enable or disable the labels whose pages
 * depend on options. Map keys and page order must stay aligned, so adding or reordering a page
 * means changing both the map insertion sequence and the addWizardPanel sequence.
 */
package DaltaVio.GUI.SilacProperties;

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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Not a Swing component itself: it owns the side-panel labels and the highlight state, and callers
 * reach the running wizard through getWizardComponents.
 */
public class SilacPropertiesWizard {
     private static final long serialVersionUID = 1L;
     /**
      * Background restored on the label that loses the highlight; init reads it from the project
      * label after giving that label the link panel color and before recoloring it.
      */
     private Color unHighLightedBackGnd  = null;
     /**
      * Background shared by whichever label marks the page currently in view.
      */
     private static final Color highLightedBackGnd  = new java.awt.Color(153, 204, 255);
      /**
       * Side-panel labels, one per wizard page. Despite the prefix they are JLabels with no click
       * handling here; this class changes only their background and enabled state.
       */
      public JLabel jButton_ProjectDescription;
      public JLabel jButton_ProteomeDescription;
      public JLabel jButton_ExperimentDescription;
      public JLabel jButton_LabelingMethodDescription;
      public JLabel jButton_VerifiedLabelModification;
      public JLabel jButton_ParsedLCMSMSFiles;
      public JLabel jButton_ParsedLCMSFiles;
      public JLabel jButton_ClusterPeptides;
      public JLabel jButton_ParsedDecoyFiles;
      public JLabel jButton_NonTargetFiles;
      public JLabel jButton_SampleDescription;
      public JLabel jButton_DatabaseDescription;
      public JLabel jButton_LabelsToGroupsMapping;
      public JLabel jButton_ParsedTargetFiles;
      public JLabel jButton_PeptideParsingOptions;
      public JLabel jButton_ParsedFiles;
      public JLabel jButton_ParsedMsIonsData;
      public JLabel jButton_ParsedLCMSMSData;
      public JLabel jButton_ParsedLCMSData;
      /**
       * Shows the logo image at the top of the side panel.
       */
      private JLabel jLabel1;
      /**
       * Label that currently carries the highlight. It starts as the project label because that
       * label is highlighted on creation, and makeHighLighetd dereferences it on every call.
       */
      JComponent OldHighlitedComp = null;
      /**
       * The Next and Back actions read this field each time they run, so setWizardComponents
       * changes whose current index picks the label to highlight.
       */
      DefaultJWizardComponents wizardComponents;
      /**
       * Page index to label. Keys 0 to 18 are given in the order the labels are configured in
       * init, which must match the order of the addWizardPanel calls.
       */
      HashMap< Integer, JLabel> listOfButton = new HashMap<Integer, JLabel>();
      /**
       * Side panel holding the logo and every label; it is revalidated and repainted after each
       * highlight change.
       */
      JPanel linkPanel = null;
      
      /**
       * Settings passed to every page and re-read by the reset methods on each navigation, so
       * option changes made on a page show in the labels at the next Next or Back.
       */
      ProteomeUserSettings proteomeUserSettings;  

      /**
       * Builds and shows the frame before returning. Failures are printed rather than thrown, so
       * the caller always gets an instance, possibly with fields still null if building stopped
       * part way.
       */
      public SilacPropertiesWizard( ProteomeUserSettings _pUserSettings ) {
			init(_pUserSettings);
      }

      /**
       * Order matters: labels and the map are made before the actions that read them, and the
       * pages are added in the same order as the map keys.
       */
      private void init(ProteomeUserSettings _pUserSettings) {            
            try {
                // Stored in a field because the reset methods read it later, outside this method.
                proteomeUserSettings = _pUserSettings;
                linkPanel = new JPanel();
                jButton_ProjectDescription = new JLabel();
                // Must be set before any navigation, since makeHighLighetd restores this label's
                // background first.
                OldHighlitedComp = jButton_ProjectDescription;
                jButton_ProteomeDescription = new JLabel();
                jButton_ExperimentDescription = new JLabel();
                jButton_LabelingMethodDescription = new JLabel();
                jButton_VerifiedLabelModification = new JLabel();
                jButton_ParsedLCMSMSFiles = new JLabel();
                jButton_ParsedLCMSFiles = new JLabel();
                jButton_SampleDescription = new JLabel();
                jButton_DatabaseDescription = new JLabel();
                jButton_LabelsToGroupsMapping = new JLabel();
                jButton_ParsedTargetFiles = new JLabel();
                jButton_PeptideParsingOptions = new JLabel();
                jButton_ParsedFiles = new JLabel();
                jButton_ParsedMsIonsData = new JLabel();
                jButton_ParsedLCMSMSData = new JLabel();
                jButton_ParsedLCMSData = new JLabel();
                jButton_ClusterPeptides = new JLabel();
                jButton_ParsedDecoyFiles = new JLabel();
                jButton_NonTargetFiles = new JLabel();
                jLabel1 = new JLabel();
                
                linkPanel.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                linkPanel.setBorder( BorderFactory.createEtchedBorder() );
                
                // Running key for the map: project gets 0, proteome 1, experiment 2, and so on
                // down to LC-MS data at 18.
                int iCnt = 0;
                jButton_ProjectDescription.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                // Read here, before the next lines recolor this label, so it holds the plain link
                // panel background rather than the highlight.
                unHighLightedBackGnd = jButton_ProjectDescription.getBackground();
                jButton_ProjectDescription.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_ProjectDescription.setText("  Project Description");
                jButton_ProjectDescription.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_ProjectDescription.setEnabled(true);
                jButton_ProjectDescription.setOpaque(true);
                jButton_ProjectDescription.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                // The first page is the one in view when the wizard opens, so its label starts
                // highlighted.
                jButton_ProjectDescription.setBackground( highLightedBackGnd );
                listOfButton.put( new Integer( iCnt++), jButton_ProjectDescription);

                jButton_ProteomeDescription.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_ProteomeDescription.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_ProteomeDescription.setText("  Proteome Description");
                jButton_ProteomeDescription.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_ProteomeDescription.setEnabled(true);
                jButton_ProteomeDescription.setOpaque(true);
                jButton_ProteomeDescription.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_ProteomeDescription);

                jButton_ExperimentDescription.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_ExperimentDescription.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_ExperimentDescription.setText("  Experiment Description");
                jButton_ExperimentDescription.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_ExperimentDescription.setEnabled(true);
                jButton_ExperimentDescription.setOpaque(true);
                jButton_ExperimentDescription.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_ExperimentDescription);

                jButton_LabelingMethodDescription.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_LabelingMethodDescription.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_LabelingMethodDescription.setText("  Labeling Method Description");
                jButton_LabelingMethodDescription.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_LabelingMethodDescription.setEnabled(true);
                jButton_LabelingMethodDescription.setOpaque(true);
                jButton_LabelingMethodDescription.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_LabelingMethodDescription);
                
                // The samples label takes key 4, before labels-to-groups (5) and database (6),
                // matching the page order below even though the fields are declared in a different
                // order.
                jButton_SampleDescription.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_SampleDescription.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_SampleDescription.setText("  Samples Description");
                jButton_SampleDescription.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_SampleDescription.setEnabled(true);
                jButton_SampleDescription.setOpaque(true);
                jButton_SampleDescription.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_SampleDescription);
                
                jButton_LabelsToGroupsMapping.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_LabelsToGroupsMapping.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_LabelsToGroupsMapping.setText("  Labels to Groups Mapping");
                jButton_LabelsToGroupsMapping.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_LabelsToGroupsMapping.setEnabled(true);
                jButton_LabelsToGroupsMapping.setOpaque(true);
                jButton_LabelsToGroupsMapping.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_LabelsToGroupsMapping);

                jButton_DatabaseDescription.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_DatabaseDescription.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_DatabaseDescription.setText("  Database(s) Description");
                jButton_DatabaseDescription.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_DatabaseDescription.setEnabled(true);
                jButton_DatabaseDescription.setOpaque(true);
                jButton_DatabaseDescription.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_DatabaseDescription);
                
                jButton_ParsedTargetFiles.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_ParsedTargetFiles.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_ParsedTargetFiles.setText("  Parsed Target Files");
                jButton_ParsedTargetFiles.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_ParsedTargetFiles.setEnabled(true);
                jButton_ParsedTargetFiles.setOpaque(true);
                jButton_ParsedTargetFiles.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_ParsedTargetFiles);

                jButton_ParsedDecoyFiles.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_ParsedDecoyFiles.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_ParsedDecoyFiles.setText("  Parsed Decoy Files");
                jButton_ParsedDecoyFiles.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                // Starts disabled whatever the settings say; only makeHighLighetd, through
                // resetDecoy, enables it, so it stays disabled until the first Next or Back.
                jButton_ParsedDecoyFiles.setEnabled(false);
                jButton_ParsedDecoyFiles.setOpaque(true);
                jButton_ParsedDecoyFiles.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_ParsedDecoyFiles);

                jButton_NonTargetFiles.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_NonTargetFiles.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_NonTargetFiles.setText("  Parsed NonTarget Files");
                jButton_NonTargetFiles.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                // Same as the decoy label: disabled until resetNonTarget runs on the first
                // navigation.
                jButton_NonTargetFiles.setEnabled(false);
                jButton_NonTargetFiles.setOpaque(true);
                jButton_NonTargetFiles.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_NonTargetFiles);

                jButton_VerifiedLabelModification.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_VerifiedLabelModification.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_VerifiedLabelModification.setText("  Verified Label Modification");
                jButton_VerifiedLabelModification.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_VerifiedLabelModification.setEnabled(true);
                jButton_VerifiedLabelModification.setOpaque(true);
                jButton_VerifiedLabelModification.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_VerifiedLabelModification);

                jButton_ParsedLCMSMSFiles.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_ParsedLCMSMSFiles.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_ParsedLCMSMSFiles.setText("  Parsed LC-MS/MS Files");
                jButton_ParsedLCMSMSFiles.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_ParsedLCMSMSFiles.setEnabled(true);
                jButton_ParsedLCMSMSFiles.setOpaque(true);
                jButton_ParsedLCMSMSFiles.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_ParsedLCMSMSFiles);
                
                jButton_ParsedLCMSFiles.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_ParsedLCMSFiles.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_ParsedLCMSFiles.setText("  Parsed LC-MS Files");
                jButton_ParsedLCMSFiles.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                // Disabled until the first navigation, after which it tracks the MS-only
                // instrument files flag.
                jButton_ParsedLCMSFiles.setEnabled(false);
                jButton_ParsedLCMSFiles.setOpaque(true);
                jButton_ParsedLCMSFiles.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_ParsedLCMSFiles);

                jButton_PeptideParsingOptions.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_PeptideParsingOptions.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_PeptideParsingOptions.setText("  Peptide Parsing Options");
                jButton_PeptideParsingOptions.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_PeptideParsingOptions.setEnabled(true);
                jButton_PeptideParsingOptions.setOpaque(true);
                jButton_PeptideParsingOptions.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_PeptideParsingOptions);

                jButton_ParsedFiles.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_ParsedFiles.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_ParsedFiles.setText("  Parsed Files");
                jButton_ParsedFiles.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_ParsedFiles.setEnabled(true);
                jButton_ParsedFiles.setOpaque(true);
                jButton_ParsedFiles.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_ParsedFiles);
                
                jButton_ParsedMsIonsData.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_ParsedMsIonsData.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_ParsedMsIonsData.setText("  Parsed MS Ions Data");
                jButton_ParsedMsIonsData.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                // Disabled until the first navigation, after which resetMsIonsData enables it
                // whenever the MS ions option is nonzero.
                jButton_ParsedMsIonsData.setEnabled(false);
                jButton_ParsedMsIonsData.setOpaque(true);
                jButton_ParsedMsIonsData.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_ParsedMsIonsData);            
                
                jButton_ClusterPeptides.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_ClusterPeptides.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_ClusterPeptides.setText("  Clustered Peptides");
                jButton_ClusterPeptides.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_ClusterPeptides.setEnabled(true);
                jButton_ClusterPeptides.setOpaque(true);
                jButton_ClusterPeptides.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_ClusterPeptides);            
                
                jButton_ParsedLCMSMSData.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_ParsedLCMSMSData.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_ParsedLCMSMSData.setText("  Parsed LC-MS/MS Data");
                jButton_ParsedLCMSMSData.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                jButton_ParsedLCMSMSData.setEnabled(true);
                jButton_ParsedLCMSMSData.setOpaque(true);
                jButton_ParsedLCMSMSData.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_ParsedLCMSMSData);            

                jButton_ParsedLCMSData.setBackground( DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
                jButton_ParsedLCMSData.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
                jButton_ParsedLCMSData.setText("  Parsed LC-MS Data");
                jButton_ParsedLCMSData.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                // Disabled until the first navigation; afterwards it is enabled only when the
                // MS-only flag is set, which is also the only case in which page 18 is added.
                jButton_ParsedLCMSData.setEnabled(false);
                jButton_ParsedLCMSData.setOpaque(true);
                jButton_ParsedLCMSData.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                listOfButton.put( new Integer( iCnt++), jButton_ParsedLCMSData);
                
                jButton_ProjectDescription.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
                // Width 139 is the preferred width and labels may stretch to Short.MAX_VALUE.
                // Height 18 is used as both minimum and maximum below, so every label is exactly
                // 18 pixels tall.
                final int iLabelWidth = 139;
                final int iLabelHeight = 18;
                
                // Logo image loaded from the classpath for the top of the side panel.
                jLabel1.setIcon( UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/BioInquire-Splash-Screen_logo_70per.png") );
                
                // GroupLayout needs the container it lays out, so the same panel is passed in and
                // then given the layout.
                GroupLayout layout = new GroupLayout(linkPanel);
                linkPanel.setLayout(layout);

                // All labels and the logo share one parallel column. The order within a parallel
                // group does not change positions, so this list need not follow page order.
                layout.setHorizontalGroup(
                    layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jButton_ParsedLCMSData, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_ParsedLCMSMSData, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_ClusterPeptides, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_ParsedMsIonsData, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_ParsedFiles, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_PeptideParsingOptions, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_ParsedLCMSFiles, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_ParsedLCMSMSFiles, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_VerifiedLabelModification, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_NonTargetFiles, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_ParsedDecoyFiles, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_ParsedTargetFiles, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_DatabaseDescription, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_LabelsToGroupsMapping, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_SampleDescription, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_LabelingMethodDescription, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_ExperimentDescription, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_ProteomeDescription, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton_ProjectDescription, GroupLayout.DEFAULT_SIZE, iLabelWidth, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jLabel1)
                        )
                    .addContainerGap())
                );
                
                // Top to bottom: logo, then the labels in page order with related-size gaps
                // between them. The final container gap is at least 17 pixels and absorbs extra
                // height.
                layout.setVerticalGroup(
                    layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_ProjectDescription, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_ProteomeDescription, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_ExperimentDescription, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_LabelingMethodDescription, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_SampleDescription, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_LabelsToGroupsMapping, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_DatabaseDescription, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_ParsedTargetFiles, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_ParsedDecoyFiles, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_NonTargetFiles, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_VerifiedLabelModification, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_ParsedLCMSMSFiles, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_ParsedLCMSFiles, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_PeptideParsingOptions, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_ParsedFiles, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_ParsedMsIonsData, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_ClusterPeptides, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_ParsedLCMSMSData, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton_ParsedLCMSData, GroupLayout.PREFERRED_SIZE, iLabelHeight, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .addContainerGap(17, Short.MAX_VALUE))
                );
                
                // The wizard frame receives the finished side panel, so the layout above must be
                // complete before this call.
                SimpleLogoJWizardFrame wizardFrame = new SimpleLogoJWizardFrame( linkPanel ); 
                // Kept in a field because the Next and Back actions below read it.
                wizardComponents = wizardFrame.getWizardComponents();

                // Closing the window disposes only this frame and leaves the rest of the
                // application running.
                wizardFrame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
                wizardFrame.setIconImage( UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage() );

                // Keep the link label of the current wizard panel highlighted
                wizardFrame.getWizardComponents().setNextAction(  new NextAction(wizardFrame.getWizardComponents() )
	                 {
	                     // Looks up the label for the wizard's current index and highlights it. A
	                     // missing key gives null, so every page index must have a map entry.
	                     public void performAction(  ) 
	                     {
	                    	 makeHighLighetd( listOfButton.get( wizardComponents.getCurrentIndex() ) );
	                     }
	                  });

                // Mirror of the Next action, so moving back keeps the same label and page pairing.
                wizardFrame.getWizardComponents().setBackAction(  new BackAction(wizardFrame.getWizardComponents() )
   	                 {
   	                     // Same lookup as the Next action; going back from page 3 to page 2, for
   	                     // example, highlights the label at key 2.
   	                     public void performAction(  ) 
   	                     {
   	                      	makeHighLighetd( listOfButton.get( wizardComponents.getCurrentIndex() ) );
   	                     }
   	                  });                
                  
                // Every page gets the same settings object that the reset methods read, so all
                // pages share one source of options.
                ProjectDescription projectDescription = new ProjectDescription( _pUserSettings );
                ProteomeDescription proteomeDescription = new ProteomeDescription( _pUserSettings );
                ExperimentDescription experimentDescription = new ExperimentDescription( _pUserSettings );
                LabelingMethodDescription labelingMethodDescription = new LabelingMethodDescription( _pUserSettings );                
                SamplesDescription sampleDescription = new SamplesDescription( _pUserSettings );
                DatabaseDescription databaseDescription = new DatabaseDescription( _pUserSettings );

                LabelsToGroupsMapping labelsToGroupsMapping = new LabelsToGroupsMapping( _pUserSettings );

                ParsedTargetFiles parsedTargetFiles = new ParsedTargetFiles( _pUserSettings );
                ParsedDecoyFiles parsedDecoyFiles = new ParsedDecoyFiles( _pUserSettings );
                ParsedNonTargetFiles parsedNonTargetFiles = new ParsedNonTargetFiles( _pUserSettings );

                VerifiedLabelModification verifiedLabelModification = new VerifiedLabelModification( _pUserSettings );
                ParsedLCMSMSFiles parsedLCMSMSFiles = new ParsedLCMSMSFiles( _pUserSettings );
                ParsedLCMSFiles parsedLCMSFiles = new ParsedLCMSFiles( _pUserSettings );
                PeptideProteinOptions peptideProteinOptions = new PeptideProteinOptions( _pUserSettings );
                ParsedFile parsedFile = new ParsedFile( _pUserSettings );

                ParsedMsIonsData parsedMsIonsData = new ParsedMsIonsData( _pUserSettings );

                PeptidesProteinsToCluster peptideProteinToCluster = new PeptidesProteinsToCluster( _pUserSettings );
                
                ParsedLCMSMSData parsedLCMSMSData = new ParsedLCMSMSData( _pUserSettings );
                ParsedLCMSData parsedLCMSData = new ParsedLCMSData( _pUserSettings );
                
                // Sets the platform look and feel for the whole application, not only this frame,
                // and throws if the class cannot be loaded, which the catch below prints.
                UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName());

                // The frame's components were created under the previous look and feel, so the
                // tree is updated to pick up the new one.
                SwingUtilities.updateComponentTreeUI(wizardFrame);
                wizardFrame.setTitle("DaltaVio -- Project Properties");
                // Container.add returns the component it was given, so each page is added to the
                // content pane and the same object is wrapped and registered as the next wizard
                // panel. These calls run in map-key order: 0 here, up to 17 before the check
                // below.
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( projectDescription)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel(
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( proteomeDescription)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( experimentDescription)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(),( JPanel)wizardFrame.getContentPane().add( labelingMethodDescription)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( sampleDescription)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( labelsToGroupsMapping)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( databaseDescription)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( parsedTargetFiles)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( parsedDecoyFiles)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( parsedNonTargetFiles)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( verifiedLabelModification)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( parsedLCMSMSFiles)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( parsedLCMSFiles)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( peptideProteinOptions)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( parsedFile)));
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( parsedMsIonsData)));
                
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( peptideProteinToCluster)));
                
                wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
                							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( parsedLCMSMSData)));

                // Page 18 exists only when the MS-only flag is set. Its label is always in the map
                // and shown, but resetParsedLCMSData disables it under the same flag, so label and
                // page agree after the first navigation.
                if( proteomeUserSettings.isUseMSOnlyInstrumentFiles() ) {
                   wizardFrame.getWizardComponents().addWizardPanel( new wizardLabelPanel( 
   							wizardFrame.getWizardComponents(), ( JPanel)wizardFrame.getContentPane().add( parsedLCMSData)));
                }
                // Sized and centered at 900 by 685, then shown. The pack call after that resizes
                // the frame to the preferred size of its contents.
                wizardFrame.setSize(900,685);
                Utilities.centerComponentOnScreen(wizardFrame);
                wizardFrame.setVisible(true);
                wizardFrame.pack();
            } catch (Exception e) {
                // Any failure during building, including the look-and-feel call, is printed here
                // and not passed to the caller.
                e.printStackTrace();
            }
        }

        /**
         * Moves the highlight from the previous label to the given one, then re-reads the settings
         * for every option-dependent label. Passing the label that is already highlighted
         * un-highlights and then re-highlights it, so it ends highlighted. The argument must be
         * non-null.
         */
        public void makeHighLighetd( JComponent _elTitle) {
        	// Restored before the field is overwritten; swapping these two lines would lose track
        	// of the old label and leave two labels highlighted.
        	OldHighlitedComp.setBackground( unHighLightedBackGnd );
        	OldHighlitedComp = _elTitle;
        	_elTitle.setBackground( highLightedBackGnd );
        	// Re-evaluated on every navigation because any page may have changed the options these
        	// labels depend on.
        	resetDecoy();
        	resetNonTarget();
        	resetMsIonsData();
        	resetParsedLCMSData();
        	resetParsedLCMSFiles();
           // Background and enabled changes are made directly on the labels, so the panel is
           // revalidated and repainted to show them at once.
           linkPanel.revalidate();
           linkPanel.repaint();
        }
        
        /**
         * Enabled exactly when the MS-only instrument files flag is set. The matching page is
         * added whatever the flag says; only the label follows it.
         */
        public void resetParsedLCMSFiles() {
        	 jButton_ParsedLCMSFiles.setEnabled( proteomeUserSettings.isUseMSOnlyInstrumentFiles() );        	
        }

        /**
         * Uses the same flag as the condition that adds the last wizard page, so this label is
         * enabled only when that page exists.
         */
        public void resetParsedLCMSData() {
        	jButton_ParsedLCMSData.setEnabled( proteomeUserSettings.isUseMSOnlyInstrumentFiles() );        	
        }
        
        /**
         * Any nonzero MS ions option enables the label: 0 disables it, and a value such as 2
         * enables it.
         */
        public void resetMsIonsData() {
        	jButton_ParsedMsIonsData.setEnabled( proteomeUserSettings.getParseMSIonsOption() != 0 );        	
        }        
        
        /**
         * Follows the decoy database setting directly, enabled when it is true.
         */
        public void resetDecoy() {
        	jButton_ParsedDecoyFiles.setEnabled( proteomeUserSettings.getUseDecoyDB() );
        }

        /**
         * Follows the non-target database setting directly, enabled when it is true.
         */
        public void resetNonTarget() {
        	jButton_NonTargetFiles.setEnabled( proteomeUserSettings.getUseNonTargetDB() );
        }
        
		/**
		 * Returns the components captured from the frame in init, or null if building failed
		 * before that step.
		 */
		public DefaultJWizardComponents getWizardComponents() {
			return wizardComponents;
		}


		/**
		 * Replacing this also changes which index the Next and Back actions use, because they read
		 * the field at call time rather than keeping their own reference.
		 */
		public void setWizardComponents(DefaultJWizardComponents _wizardComponents) {
			this.wizardComponents = _wizardComponents;
		}


		/**
		 * Returns the live map, not a copy, so changes through it affect which labels the Next and
		 * Back actions highlight.
		 */
		public HashMap<Integer, JLabel> getListOfButton() {
			return listOfButton;
		}


		/**
		 * The actions read this field on each navigation, so the new map takes effect at once. The
		 * side-panel layout keeps showing the labels created in init, so a replacement map should
		 * hold those same labels under the same page indexes.
		 */
		public void setListOfButton(HashMap<Integer, JLabel> _listOfButton) {
			this.listOfButton = _listOfButton;
		}

}
