package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Properties page: read-only proteome name, instrument description and database options of an isotopic-labelling project.
 */
public class ProteomeDescription extends LabelPanel {

	/**
	 * Unlike ProjectDescription, the fields stay empty until applyUserSettings is called
	 * separately.
	 */
	public ProteomeDescription  (ProteomeUserSettings _pUserSettings)
	{
		initComponents();
		proteomeUserSettings = _pUserSettings;
	}
	
	private void initComponents()
	{
        // buttonGroup1 is created but no button is added to it, so the check boxes are
        // independent.
        buttonGroup1 = new ButtonGroup();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        // The two check boxes only report how spectra were searched and are disabled once filled
        // in.
        jCheckBox_Decoy = new JCheckBox();
        jCheckBox_Contaminant = new JCheckBox();
        jTextField_ProName = new JTextField();
        jTextField_InsDesc = new JTextField();

        jLabel2.setFont(new Font("Arial", 0, 12));
        jLabel2.setText("Proteome Name ");

        jLabel3.setFont(new Font("Arial", 0, 12));
        jLabel3.setText("Instrument Description ");

        jCheckBox_Decoy.setFont(new Font("Arial", 0, 12));
        jCheckBox_Decoy.setText("Spectra were searched against a decoy database ");
        jCheckBox_Decoy.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_Decoy.setMargin(new Insets(0, 0, 0, 0));
        jCheckBox_Decoy.setOpaque(false);

        jCheckBox_Contaminant.setFont(new Font("Arial", 0, 12));
        jCheckBox_Contaminant.setText("Spectra were searched against a non-target database ");
        jCheckBox_Contaminant.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox_Contaminant.setMargin(new Insets(0, 0, 0, 0));
        jCheckBox_Contaminant.setOpaque(false);

        jTextField_ProName.setEditable(false);
        jTextField_InsDesc.setEditable(false);
        
        
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(76, 76, 76)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jCheckBox_Decoy)
                            .add(jCheckBox_Contaminant))
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(jLabel2))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jTextField_InsDesc, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                            .add(jTextField_ProName, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE))
                        .add(120, 120, 120))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(132, 132, 132)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jTextField_ProName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jTextField_InsDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(51, 51, 51)
                .add(jCheckBox_Decoy)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBox_Contaminant)
                .addContainerGap(157, Short.MAX_VALUE))
        );
	}
	
	@Override
	public void applyUserSettings()
	{
		jTextField_ProName.setText(proteomeUserSettings.getProteomeName());
		jTextField_InsDesc.setText(proteomeUserSettings.getInstrumentDescription());
		
		// The decoy box is ticked when either a decoy or a concatenated database was used.
		jCheckBox_Decoy.setSelected( (proteomeUserSettings.getUseDecoyDB() || proteomeUserSettings.getUseConcatenatedDB()) );
		jCheckBox_Contaminant.setSelected( proteomeUserSettings.getUseNonTargetDB() );
	

		// Disabled after setting the state so the user can see but not change the recorded search
		// options.
		jCheckBox_Decoy.setEnabled(false);
		jCheckBox_Contaminant.setEnabled(false);
	}
	
	/**
	 * The panel holds no editable input, so it always passes validation.
	 */
	@Override
	public boolean isInputValid() 	
	{
		/*
		 * No matter what...
		 */
		return true;
	}

	
	/**
	 * These strings are kept apart from the text fields; setting them does not change what is
	 * shown, and they start empty.
	 */
	public String getInsDesc()
	{
		return this.strInsDesc;
	}
	
	public String getProName()
	{
		return this.strProName;
	}
	
	public void setInsDesc( String _strDesc)
	{
		strInsDesc =_strDesc;
	}
	
	public void setProName( String _strName)
	{
		strProName =_strName;
	}
	
	@Override
	public String getName() {
		return "ProteomeDescription";
	}
	
	private String strProName = "";
	private String strInsDesc = "";
	private ProteomeUserSettings proteomeUserSettings;
	
    private ButtonGroup buttonGroup1;
    private JCheckBox jCheckBox_Contaminant;
    private JCheckBox jCheckBox_Decoy;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JTextField jTextField_InsDesc;
    private JTextField jTextField_ProName;
    
}
