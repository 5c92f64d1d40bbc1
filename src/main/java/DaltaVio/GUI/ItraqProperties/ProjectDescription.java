/*
 * Shows a project's stored details as read-only text fields in a labelled panel: path, name, user,
 * description and the version that created it. The constructor builds and lays out the widgets
 * first, then copies values from the supplied ProteomeUserSettings into them through
 * applyUserSettings. applyUserSettings can be called again later to refresh the fields from the
 * same settings object. Nothing typed here flows back, since every text field is set non-editable.
 */
package DaltaVio.GUI.ItraqProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ProjectDescription extends LabelPanel {

	/**
	 * initComponents must run before applyUserSettings, because applyUserSettings writes into the
	 * text fields that initComponents creates. The settings reference must also be stored before
	 * that call, or applyUserSettings would dereference null.
	 */
	public ProjectDescription  (ProteomeUserSettings _pUserSettings)
	{
		initComponents();
		
		proteomeUserSettings = _pUserSettings;
		applyUserSettings();
	}
	
	private void initComponents()
	{
	        jLabel2 = new JLabel();
	        jLabel3 = new JLabel();
	        jLabel4 = new JLabel();
	        
	        jTextField_PName = new JTextField();
	        jTextField_UName = new JTextField();
	        jTextField_PDesc = new JTextField();
	        jTextField_PPath = new JTextField();

	        jLabel1 = new JLabel();
	        
	        jLabel5 = new JLabel();
	        jTextField_Version = new JTextField();
	        
	        
	        
	        // Style 0 is Font.PLAIN at 12 points, and every label in this panel uses this same
	        // font.
	        jLabel2.setFont(new Font("Arial", 0, 12));
	        jLabel2.setText("Project Name");

	        jLabel3.setFont(new Font("Arial", 0, 12));
	        jLabel3.setText("User Name");

	        jLabel4.setFont(new Font("Arial", 0, 12));
	        jLabel4.setText("Project Description");

	        // These fields only display settings values, so the user cannot alter them here.
	        jTextField_PName.setEditable(false);
	        jTextField_UName.setEditable(false);
	        jTextField_PDesc.setEditable(false);
	        jTextField_PPath.setEditable(false);
	        

	        jLabel1.setFont(new Font("Arial", 0, 12));
	        jLabel1.setText("Project Path");

	        
	        jLabel5.setFont(new Font("Arial", 0, 12));
	        jLabel5.setText("Created by Version:");

	        jTextField_Version.setEditable(false);
	        
	        
	        
	        // Horizontally the labels form one column and the fields another, 22 pixels apart.
	        // Each field prefers 293 pixels and may stretch to fill extra width, while a fixed
	        // 34-pixel gap closes the right edge.
	        GroupLayout layout = new GroupLayout(this);
	        setLayout(layout);
	        layout.setHorizontalGroup(
	            layout.createParallelGroup(GroupLayout.LEADING)
	            .add(layout.createSequentialGroup()
	                .addContainerGap()
	                .add(layout.createParallelGroup(GroupLayout.LEADING)
	                    .add(layout.createSequentialGroup()
	                        .add(jLabel2)
	                        .addPreferredGap(LayoutStyle.RELATED, 347, GroupLayout.PREFERRED_SIZE))
	                    .add(layout.createSequentialGroup()
	                        .add(layout.createParallelGroup(GroupLayout.LEADING)
	                            .add(jLabel4)
	                            .add(jLabel3)
	                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
	                            .add(jLabel5))
	                        .add(22, 22, 22)
	                        .add(layout.createParallelGroup(GroupLayout.LEADING)
	                            .add(jTextField_Version, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
	                            .add(jTextField_PName, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
	                            .add(jTextField_PDesc, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
	                            .add(jTextField_UName, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
	                            .add(jTextField_PPath, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE))))
	                .add(34, 34, 34))
	        );
	        // Vertically the rows run path, name, user, description, version, starting 110 pixels
	        // down with fixed gaps between them. The trailing container gap of at least 57 pixels
	        // absorbs any extra height.
	        layout.setVerticalGroup(
	        		layout.createParallelGroup(GroupLayout.LEADING)
		            .add(layout.createSequentialGroup()
		                .add(110, 110, 110)
		                .add(layout.createParallelGroup(GroupLayout.BASELINE)
		                    .add(jTextField_PPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
		                .add(37, 37, 37)
		                .add(layout.createParallelGroup(GroupLayout.BASELINE)
		                    .add(jLabel2)
		                    .add(jTextField_PName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		                .add(26, 26, 26)
		                .add(layout.createParallelGroup(GroupLayout.BASELINE)
		                    .add(jLabel3)
		                    .add(jTextField_UName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		                .add(22, 22, 22)
		                .add(layout.createParallelGroup(GroupLayout.BASELINE)
		                    .add(jLabel4)
		                    .add(jTextField_PDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		                .add(48, 48, 48)
		                .add(layout.createParallelGroup(GroupLayout.BASELINE)
		                    .add(jLabel5)
		                    .add(jTextField_Version, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		                .addContainerGap(57, Short.MAX_VALUE))
		            );
	}
	
	@Override
	public void applyUserSettings()
	{
		// getProjectPath must return a non-null value here, since toString is called on it
		// directly.
		jTextField_PPath.setText(proteomeUserSettings.getProjectPath().toString());
		jTextField_PDesc.setText(proteomeUserSettings.getProjectDescription());
		jTextField_PName.setText(proteomeUserSettings.getProjectName());

		jTextField_UName.setText(proteomeUserSettings.getUserName() );

		// projects without a recorded version fall back to the initial release
		String sVersion = proteomeUserSettings.getProjectVersion();
		// Null and whitespace-only values both count as missing. For example, a version of "   "
		// trims to an empty string, so the field shows the default instead.
		if (null == sVersion || sVersion.trim().equals(""))
		{
			sVersion = "DaltaVio 1.0.0";
		}
		jTextField_Version.setText(sVersion);
	}

	/**
	 * Returns a fixed identifier rather than the stored component name, so a setName call on this
	 * panel has no effect on what getName reports.
	 */
	@Override
	public String getName() 
	{
		return "ProjectDescription";	
	}
	
	/**
	 * Shared settings object, read on every applyUserSettings call; this panel never writes to it.
	 */
	private ProteomeUserSettings proteomeUserSettings;
	

	private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JTextField jTextField_PDesc;
    private JTextField jTextField_PName;
    private JTextField jTextField_PPath;
    private JTextField jTextField_UName;
    private JTextField jTextField_Version;
	
}
