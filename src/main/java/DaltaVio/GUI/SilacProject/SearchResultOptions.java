/*
 * Lets the user choose between trusting the protein IDs already present in the search result files
 * and re-clustering the parsed peptides to their own sequence database. The choice is stored as
 * one boolean in ProteomeUserSettings. applyUserSettings copies that boolean into two radio
 * buttons in one group, and update writes the selection back.
 */
package DaltaVio.GUI.SilacProject;

import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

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

/**
 * GUI component for specifying how to handle sequest and mascot search result file multiple protein identifications.
 */
public class SearchResultOptions extends LabelPanel {

    /**
     * Shared settings object that both reads and stores the believe-protein-IDs flag.
     */
    private ProteomeUserSettings proteomeUserSettings;
    /**
     * Holds both radio buttons so that selecting one clears the other.
     */
    private ButtonGroup buttonGroup1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JRadioButton jRadioButton_BelieveIDs;
    private JRadioButton jRadioButton_Cluster;

    /**
     * Creates new form SearchResultOptions
     */
    public SearchResultOptions(ProteomeUserSettings _pUserSettings) {
        // The components must exist, and the settings must be assigned, before applyUserSettings
        // runs, because that method reads both.
        initComponents();

        proteomeUserSettings = _pUserSettings;
        applyUserSettings();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jRadioButton_BelieveIDs = new JRadioButton();
        jRadioButton_Cluster = new JRadioButton();

        jLabel3.setFont(new Font("Arial", 1, 12)); // NOI18N
        jLabel3.setText("Mascot and Sequest allow you to set the number of protein IDs to show for every peptide match.");

        jLabel4.setFont(new Font("Arial", 1, 12)); // NOI18N
        jLabel4.setText("If you set this to the maximum AND you are using the same sequence database, it is probably");

        jLabel5.setFont(new Font("Arial", 1, 12)); // NOI18N
        jLabel5.setText("unnecessary to re-cluster the parsed peptides to the protein sequences.");

        buttonGroup1.add(jRadioButton_BelieveIDs);
        jRadioButton_BelieveIDs.setFont(new Font("Arial", 0, 12)); // NOI18N
        jRadioButton_BelieveIDs.setText("Believe the protein IDs in the search results files ");
        jRadioButton_BelieveIDs.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_BelieveIDs.setMargin(new Insets(0, 0, 0, 0));
        // Non-opaque radio buttons let the panel background show through behind them.
        jRadioButton_BelieveIDs.setOpaque(false);

        buttonGroup1.add(jRadioButton_Cluster);
        jRadioButton_Cluster.setFont(new Font("Arial", 0, 12)); // NOI18N
        jRadioButton_Cluster.setText("Cluster parsed peptides to my sequence database ");
        jRadioButton_Cluster.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_Cluster.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton_Cluster.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createParallelGroup(GroupLayout.LEADING, false).add(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel3, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE).add(jLabel5)).add(layout.createSequentialGroup().add(114, 114, 114).add(layout.createParallelGroup(GroupLayout.LEADING).add(jRadioButton_BelieveIDs, GroupLayout.PREFERRED_SIZE, 297, GroupLayout.PREFERRED_SIZE).add(jRadioButton_Cluster))))));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(19, 19, 19).add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(jLabel4).addPreferredGap(LayoutStyle.RELATED).add(jLabel5).add(54, 54, 54).add(jRadioButton_BelieveIDs).addPreferredGap(LayoutStyle.RELATED).add(jRadioButton_Cluster).addContainerGap(49, Short.MAX_VALUE)));
    }
    // </editor-fold>//GEN-END:initComponents

    @Override
    public void applyUserSettings() {
        // A true flag selects the believe option, and false selects clustering, so after this call
        // exactly one button is selected.
        if (proteomeUserSettings.getBelieveProteinIDs()) {
            jRadioButton_BelieveIDs.setSelected(true);
        } else {
            jRadioButton_Cluster.setSelected(true);
        }
    }

    @Override
    public boolean isInputValid() {
        return true;
    }

    @Override
    public void update() {
        // Only the believe button is read; with clustering selected it is unselected, so false is
        // stored.
        proteomeUserSettings.setBelieveProteinIDs(jRadioButton_BelieveIDs.isSelected());
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    @Override
    public String getName() {
        return "SearchResultOptions";
    }

}
