/*
 * Wizard page that loads the element abundance and instrument settings stored under the
 * "Label-free" key of ProteomeUserSettings into an ElementsAndResolutionPanel. When update runs,
 * it writes the edited values back under that same key.
 */
package DaltaVio.GUI.NewProject;

import ZentaNia.Backend.IPCOptions;

import DaltaVio.GUI.Helper.ElementsAndResolutionPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SetElementsAndResolution extends LabelPanel {

  private ProteomeUserSettings proteomeUserSettings;
  private ButtonGroup buttonGroup1;
  private ElementsAndResolutionPanel elementsAndResolutionPanel1;
  private JLabel jLabel1;

  /**
   * Settings must be assigned before applyUserSettings, which reads them to fill the child panel.
   */
  public SetElementsAndResolution(ProteomeUserSettings _pUserSettings) {
    initComponents();
    this.proteomeUserSettings = _pUserSettings;
    this.applyUserSettings();
  }

  private void initComponents() {
    buttonGroup1 = new ButtonGroup();
    elementsAndResolutionPanel1 = new ElementsAndResolutionPanel();
    jLabel1 = new JLabel();

    elementsAndResolutionPanel1.setOpaque(false);

    jLabel1.setFont(new Font("Tahoma", 0, 12));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("Please verify that the Element Abundances and Instrument Settings are correct for your experiment.");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 611, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(23, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, elementsAndResolutionPanel1, GroupLayout.DEFAULT_SIZE, 644, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(elementsAndResolutionPanel1, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                .addContainerGap())
    );
  }

  @Override
  public void applyUserSettings() {
    elementsAndResolutionPanel1.initDaltaVioItems(this.proteomeUserSettings.getDefaultIPCOptions("Label-free"));
  }

  @Override
  public boolean isInputValid() {
    // Always true, so the Next button stays enabled on this page.
    return true;
  }

  @Override
  public void update() {
    // Fetches the current options, lets the panel copy its fields into that object, then stores it
    // back under the same key, so the change persists even if the getter hands out a copy.
    IPCOptions ipcOptions = this.proteomeUserSettings.getDefaultIPCOptions("Label-free");
    elementsAndResolutionPanel1.updateIQ2IPC(ipcOptions);
    this.proteomeUserSettings.setDefaultIPCOptions("Label-free", ipcOptions);
  }

  @Override
  public boolean skipVerifyModsAndElements() {
    // Returns true when label-free instrument intensity is off; together with the name
    // "ElementsAndResolution", this makes SimpleLabelWizardPanel pass over this page in either
    // direction.
    return !this.proteomeUserSettings.isUseLabelFreeInstrumentIntensity();
  }

  @Override
  public String getName() {
    // The skip logic compares against this exact string, so renaming it stops the page from being
    // skipped.
    return "ElementsAndResolution";
  }

}
