/*
 * Wizard step that shows an instruction label above an ElementsAndResolutionPanel and round-trips
 * the IPC options kept in the shared ProteomeUserSettings under the current labeling method name.
 * The constructor builds the components, keeps the settings, then calls applyUserSettings to load
 * the panel from those options. Later, update reads the same options, lets the panel write its
 * values into them and stores them back. Both the components and the settings field must exist
 * before applyUserSettings runs, which is why the constructor orders its calls this way.
 */
package DaltaVio.GUI.SilacProject;

import ZentaNia.Backend.IPCOptions;

import DaltaVio.GUI.Helper.ElementsAndResolutionPanel;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SetElementsAndResolution extends LabelPanel
{
    /**
     * Shared settings object, read by applyUserSettings and written by update; assigned once in
     * the constructor.
     */
    private ProteomeUserSettings proteomeUserSettings;

    private ButtonGroup         buttonGroup1;
    private ElementsAndResolutionPanel elementsAndResolutionPanel1;
    private JLabel              jLabel1;

    public SetElementsAndResolution(ProteomeUserSettings _pUserSettings)
    {
        initComponents();
        proteomeUserSettings = _pUserSettings;

        applyUserSettings();
    }

    private void initComponents()
    {
        buttonGroup1 = new ButtonGroup();
        elementsAndResolutionPanel1 = new ElementsAndResolutionPanel();
        jLabel1 = new JLabel();

        elementsAndResolutionPanel1.setOpaque(false);

        jLabel1.setFont(new Font("Tahoma", 0, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Please verfy that the Element Abundances" +
                        " and Instrument Settings are correct for your experiment.");

        // The label is fixed at 611 by 22 pixels with a stretchable gap to its right, and the
        // element panel below it takes the remaining width and height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                 .addContainerGap()
                 .add(jLabel1,
                         GroupLayout.PREFERRED_SIZE, 611, GroupLayout.PREFERRED_SIZE)
                 .addContainerGap(23, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, elementsAndResolutionPanel1,
                 GroupLayout.DEFAULT_SIZE, 644, Short.MAX_VALUE));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                 .add(jLabel1,
                         GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                 .addPreferredGap(LayoutStyle.UNRELATED)
                 .add(elementsAndResolutionPanel1,
                      GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                 .addContainerGap())
            );
    }

    /**
     * The labeling method name is read again on every call, so if it has changed since the last
     * call the panel is reloaded with that method's options.
     */
    public void applyUserSettings()
    {
        // Get ElementPanel parameters
        elementsAndResolutionPanel1.initDaltaVioItems(
                 proteomeUserSettings.getDefaultIPCOptions(proteomeUserSettings.getLabelingMethodName()));
    }

    /**
     * Always true, so the wrapping wizard panel enables Next and advances without showing a
     * confirmation dialog.
     */
    public boolean isInputValid()
    {
        return true;
    }

    public void update()
    {
        IPCOptions options = proteomeUserSettings.getDefaultIPCOptions(proteomeUserSettings.getLabelingMethodName());

        elementsAndResolutionPanel1.updateIQ2IPC(options);

        // Stored back under the same method name, so the panel's edits are kept whether or not the
        // getter returned the stored object itself.
        proteomeUserSettings.setDefaultIPCOptions(
                proteomeUserSettings.getLabelingMethodName(), options);
    }

    /**
     * The wizard wrapper compares this name against six fixed panel names to decide on skipping;
     * it matches none of them, so this step is never skipped.
     */
    public String getName()
    {
        return "SearchResultOptions";
    }

}
