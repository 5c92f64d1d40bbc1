/*
 * Shows a project's path, name, user, description and creating version as read-only text fields
 * filled from a ProteomeUserSettings object. The constructor builds the widgets, stores the
 * settings reference and immediately calls applyUserSettings, which needs both in place. Layout
 * uses the org.jdesktop.layout GroupLayout.
 */
package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ProjectDescription extends LabelPanel {
   
    /**
     * Held by reference and read on every applyUserSettings call.
     */
    private ProteomeUserSettings proteomeUserSettings;   
         
    /** Creates new form ProjectDescription */
    public ProjectDescription(ProteomeUserSettings _pUserSettings) {
        // Must precede applyUserSettings, which writes into the fields created here.
        initComponents();
        // Set before applyUserSettings, which reads every value through it.
        proteomeUserSettings = _pUserSettings;
        applyUserSettings();
    }
    
     // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
     private void initComponents() {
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
         
         jLabel2.setFont(new Font("Arial", 0, 12));
         jLabel2.setText("Project Name");
         
         jLabel3.setFont(new Font("Arial", 0, 12));
         jLabel3.setText("User Name");
         
         jLabel4.setFont(new Font("Arial", 0, 12));
         jLabel4.setText("Project Description");
         
         // All five text fields are made non-editable, so the panel only displays values and never
         // feeds edits back to the settings.
         jTextField_PName.setEditable(false);
         
         jTextField_UName.setEditable(false);
         
         jTextField_PDesc.setEditable(false);
         
         jTextField_PPath.setEditable(false);
         
         jLabel1.setFont(new Font("Arial", 0, 12));
         jLabel1.setText("Project Path");
         
         jLabel5.setFont(new Font("Arial", 0, 12));
         jLabel5.setText("Created by Version:");
         
         jTextField_Version.setEditable(false);
         
         // This GroupLayout is built for this panel and installed on it; the two must be the same
         // container.
         GroupLayout layout = new GroupLayout(this);
         this.setLayout(layout);
         // Labels sit in a left column and fields in a right column, 22px apart. Each field has a
         // 293px minimum and can grow to 32767 (Short.MAX_VALUE). jLabel2 is placed in its own
         // sequence with a 347px gap after it, outside the label column.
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
                 .add(jTextField_Version, GroupLayout.DEFAULT_SIZE, 293, 32767)
                 .add(jTextField_PName, GroupLayout.DEFAULT_SIZE, 293, 32767)
                 .add(jTextField_PDesc, GroupLayout.DEFAULT_SIZE, 293, 32767)
                 .add(jTextField_UName, GroupLayout.DEFAULT_SIZE, 293, 32767)
                 .add(jTextField_PPath, GroupLayout.DEFAULT_SIZE, 293, 32767))))
                 .add(34, 34, 34))
         );
         // Vertical order differs from creation order: the path row comes first after 110px, then
         // name, user, description and version. The gaps between rows are fixed at 37, 26, 22 and
         // 48px, and the 57px bottom gap can grow.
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
                 .addContainerGap(57, 32767))
         );
         
         
     }// </editor-fold>//GEN-END:initComponents
    
       
    
    @Override
    public void applyUserSettings() {
        // getProjectPath returns an object that is converted with toString, unlike the string
        // getters below; a null path would throw here.
        jTextField_PPath.setText(proteomeUserSettings.getProjectPath().toString());
        jTextField_PDesc.setText(proteomeUserSettings.getProjectDescription());      
        jTextField_PName.setText(proteomeUserSettings.getProjectName());
        jTextField_UName.setText(proteomeUserSettings.getUserName());
        String sVersion = proteomeUserSettings.getProjectVersion();
        // A null, empty or whitespace-only version falls back to "DaltaVio 1.0.0", so the field is
        // never left blank; for example "  " shows the default.
        if (sVersion == null || sVersion.trim().equals("")) {
            sVersion = "DaltaVio 1.0.0";
        }
        jTextField_Version.setText(sVersion);
        
    }
    
    /**
     * Returns a fixed identifier regardless of setName.
     */
    @Override
    public String getName() {
        return "ProjectDescription";
    }
    
    
    /******** Variables declaration - do not modify*****/
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField jTextField_PDesc;
    private JTextField jTextField_PName;
    private JTextField jTextField_PPath;
    private JTextField jTextField_UName;
    private JLabel jLabel1;
    private JLabel jLabel5;
    private JTextField jTextField_Version;   
    /**** End of variables declaration ***/
    
}
