/*
 * Shows a wizard page where the user picks between keeping the protein IDs reported in search
 * result files and re-clustering parsed peptides against their own sequence database. The choice
 * is backed by one flag in the shared ProteomeUserSettings. The constructor builds the widgets and
 * then loads the flag into the radio buttons through applyUserSettings. update writes the
 * selection back to the same settings object.
 */
package DaltaVio.GUI.NewProject;

import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.Insets;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SearchResultOptions extends LabelPanel {

  /**
   * Shared settings object, read when the page loads and written in update; it is assigned after
   * initComponents, so the layout code must not use it.
   */
  private ProteomeUserSettings proteomeUserSettings;
  private ButtonGroup buttonGroup1;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JRadioButton jRadioButton_BelieveIDs;
  private JRadioButton jRadioButton_Cluster;

  /**
   * Order matters here: the radio buttons must exist before applyUserSettings selects one, and the
   * settings must be assigned before it reads them, so a null argument fails at that call.
   */
  public SearchResultOptions(ProteomeUserSettings _pUserSettings) {
    initComponents();
    this.proteomeUserSettings = _pUserSettings;
    this.applyUserSettings();
  }

  private void initComponents() {
    buttonGroup1 = new ButtonGroup();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    jRadioButton_BelieveIDs = new JRadioButton();
    jRadioButton_Cluster = new JRadioButton();

    // Style 1 is Font.BOLD for the three explanation lines; the radio buttons below use 0, which
    // is Font.PLAIN.
    jLabel3.setFont(new Font("Arial", 1, 12));
    jLabel3.setText("Mascot and Sequest allow you to set the number of protein IDs to show for every peptide match.");

    jLabel4.setFont(new Font("Arial", 1, 12));
    jLabel4.setText("If you set this to the maximum AND you are using the same sequence database, it is probably");

    jLabel5.setFont(new Font("Arial", 1, 12));
    jLabel5.setText("unnecessary to re-cluster the parsed peptides to the protein sequences.");

    // Both buttons share one ButtonGroup, so selecting one clears the other and update can read
    // the whole choice from the first button alone.
    buttonGroup1.add(jRadioButton_BelieveIDs);
    jRadioButton_BelieveIDs.setFont(new Font("Arial", 0, 12));
    jRadioButton_BelieveIDs.setText("Believe the protein IDs in the search results files ");
    jRadioButton_BelieveIDs.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jRadioButton_BelieveIDs.setMargin(new Insets(0, 0, 0, 0));
    jRadioButton_BelieveIDs.setOpaque(false);

    buttonGroup1.add(jRadioButton_Cluster);
    jRadioButton_Cluster.setFont(new Font("Arial", 0, 12));
    jRadioButton_Cluster.setText("Cluster parsed peptides to my sequence database ");
    jRadioButton_Cluster.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jRadioButton_Cluster.setMargin(new Insets(0, 0, 0, 0));
    jRadioButton_Cluster.setOpaque(false);

    // Labels are indented 34 pixels and the radio buttons 148 pixels from the left edge;
    // vertically the labels start 97 pixels down, with a 54 pixel gap before the buttons.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(34, 34, 34)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jLabel4, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                            .add(jLabel3, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE)
                            .add(jLabel5, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(148, 148, 148)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jRadioButton_BelieveIDs, GroupLayout.PREFERRED_SIZE, 297, GroupLayout.PREFERRED_SIZE)
                            .add(jRadioButton_Cluster))))
                .addContainerGap(31, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(97, 97, 97)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .add(54, 54, 54)
                .add(jRadioButton_BelieveIDs)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jRadioButton_Cluster)
                .addContainerGap(177, Short.MAX_VALUE))
    );
  }

  @Override
  public void applyUserSettings() {
    // Exactly one button ends up selected either way: true selects BelieveIDs and false selects
    // Cluster, so the group never starts with nothing chosen.
    if (this.proteomeUserSettings.getBelieveProteinIDs())
      jRadioButton_BelieveIDs.setSelected(true);
    else
      jRadioButton_Cluster.setSelected(true);
  }

  @Override
  public boolean isInputValid() {
    // No input here can be invalid, so this page never disables the Next button.
    return true;
  }

  @Override
  public void update() {
    // Stores true only when BelieveIDs is chosen; choosing Cluster stores false.
    this.proteomeUserSettings.setBelieveProteinIDs(jRadioButton_BelieveIDs.isSelected());
    FileLogger.getLogger().log(Level.INFO, "update invoted");
  }

  @Override
  public String getName() {
    // This name matches none of the skip checks in SimpleLabelWizardPanel, so this page is never
    // skipped.
    return "SearchResultOptions";
  }

}
