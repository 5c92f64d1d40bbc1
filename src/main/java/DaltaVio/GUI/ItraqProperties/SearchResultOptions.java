/*
 * Presents a short explanatory paragraph and two radio buttons. The buttons show whether protein
 * IDs from search result files are believed as given or parsed peptides are clustered to the
 * sequence database. The constructor builds the widgets and stores the settings; applyUserSettings
 * later selects the button matching getBelieveProteinIDs. Both buttons are disabled, so the panel
 * only reports the stored choice.
 */
package DaltaVio.GUI.ItraqProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SearchResultOptions extends LabelPanel {

	
	/**
	 * initComponents does not read the settings, so storing them afterwards is enough.
	 * applyUserSettings must not run before this assignment, or it would dereference null.
	 */
	public SearchResultOptions  (ProteomeUserSettings _pUserSettings)
	{
		initComponents();
		proteomeUserSettings = _pUserSettings;
	}
	
	private void initComponents()
	{
        buttonGroup1 = new ButtonGroup();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel1 = new JLabel();
        jRadioButton_BelieveIDs = new JRadioButton();
        jRadioButton_Cluster = new JRadioButton();

        // Style 1 is Font.BOLD; the five bold labels stacked vertically read as one paragraph, one
        // line per label.
        jLabel3.setFont(new Font("Arial", 1, 12));
        jLabel3.setText("Mascot and Sequest allow you to set the number of protein IDs");

        jLabel4.setFont(new Font("Arial", 1, 12));
        jLabel4.setText("to show  for every peptide match. If you set this to the maximum ");

        jLabel5.setFont(new Font("Arial", 1, 12));
        jLabel5.setText("AND you are using the same sequence database, it is probably  ");

        jLabel6.setFont(new Font("Arial", 1, 12));
        jLabel6.setText("unnecessary to  re-cluster the parsed peptides to the protein ");

        jLabel1.setFont(new Font("Arial", 1, 12));
        jLabel1.setText("sequences.");

        // With both buttons in the same group, at most one stays selected, so selecting one in
        // applyUserSettings clears the other.
        buttonGroup1.add(jRadioButton_BelieveIDs);
        jRadioButton_BelieveIDs.setFont(new Font("Arial", 0, 12));
        jRadioButton_BelieveIDs.setText("Believe the protein IDs in the search results files ");
        jRadioButton_BelieveIDs.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Disabled from creation, so only code can change which button is selected.
        jRadioButton_BelieveIDs.setEnabled(false);
        jRadioButton_BelieveIDs.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton_BelieveIDs.setOpaque(false);

        buttonGroup1.add(jRadioButton_Cluster);
        jRadioButton_Cluster.setFont(new Font("Arial", 0, 12));
        jRadioButton_Cluster.setText("Cluster parsed peptides to my sequence database ");
        jRadioButton_Cluster.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_Cluster.setEnabled(false);
        jRadioButton_Cluster.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton_Cluster.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The false argument makes the label group non-resizable. With a maximum of
        // Short.MAX_VALUE, each label stretches to the group's width. The radio buttons are
        // indented further than the text, 63 pixels against 34.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(34, 34, 34)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jLabel5)
                            .add(jLabel4, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
                            .add(jLabel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                            .add(jLabel3, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(63, 63, 63)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jRadioButton_Cluster)
                            .add(jRadioButton_BelieveIDs, GroupLayout.PREFERRED_SIZE, 297, GroupLayout.PREFERRED_SIZE)))
                    )
                .addContainerGap(40, Short.MAX_VALUE))
        );
        // Vertically the text starts 97 pixels down, and the two buttons follow with 20 and 15
        // pixels before them. A bottom gap of at least 159 pixels takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(97, 97, 97)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1)
                .add(20, 20, 20)
                .add(jRadioButton_BelieveIDs)
                .add(15, 15, 15)
                .add(jRadioButton_Cluster)
                .addContainerGap(159, Short.MAX_VALUE))
        );
        
	}
	
	@Override
	public void applyUserSettings() 
	{
		// A true flag selects the believe button and false selects the cluster button. Because the
		// buttons share a group, calling this again after the flag changes switches the selection
		// rather than leaving both on.
		if (proteomeUserSettings.getBelieveProteinIDs())
			jRadioButton_BelieveIDs.setSelected(true);
		else 
			jRadioButton_Cluster.setSelected(true);
		
	}

	/**
	 * Always valid, since both buttons are disabled and nothing here can be changed by the user.
	 */
	@Override
	public boolean isInputValid() {
		return true;
	}

	@Override
	public String getName() {
		return "SearchResultOptions";
	}
	
	
	/**
	 * Read only by applyUserSettings; this panel never writes back to it.
	 */
	private ProteomeUserSettings proteomeUserSettings;
	
	
	
	private ButtonGroup buttonGroup1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JRadioButton jRadioButton_BelieveIDs;
    private JRadioButton jRadioButton_Cluster;
    
	
}
