package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.BorderLayout;

import javax.swing.JButton;

/**
 * Properties page: read-only summary of the LC-MS/MS instrument data parsed for an isotopic-labelling project.
 * It shows the open-project page of the same name and passes the wizard's calls on to it; it is a
 * page of its own only because this wizard takes its own LabelPanel type.
 *
 * @see DaltaVio.GUI.OpenProject.ParsedLCMSMSData
 */
public class ParsedLCMSMSData extends LabelPanel {

    private DaltaVio.GUI.OpenProject.ParsedLCMSMSData page;

    public ParsedLCMSMSData(ProteomeUserSettings userSettings) {
        // The wrapped page gets the same settings object, so both read the same project values.
        page = new DaltaVio.GUI.OpenProject.ParsedLCMSMSData(userSettings);
        // With BorderLayout, add without a constraint puts the page in the center, where it fills
        // this panel.
        setLayout(new BorderLayout());
        add(page);
    }

    public void applyUserSettings() {
        page.applyUserSettings();
    }

    public String getName()
    {
        return page.getName();
    }

    /**
     * The shown page enables Next itself, so it gets the button too.
     */
    public void setNextButton(JButton _button) {
        // This panel keeps the button as a LabelPanel too, alongside the page that enables it.
        super.setNextButton(_button);
        page.setNextButton(_button);
    }
}
