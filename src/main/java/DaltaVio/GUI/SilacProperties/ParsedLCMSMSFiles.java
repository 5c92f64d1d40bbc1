package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.BorderLayout;

/**
 * Properties page: read-only list of the LC-MS/MS instrument files of an isotopic-labelling project.
 * It shows the open-project page of the same name and passes the wizard's calls on to it; it is a
 * page of its own only because this wizard takes its own LabelPanel type.
 *
 * @see DaltaVio.GUI.OpenProject.ParsedLCMSMSFiles
 */
public class ParsedLCMSMSFiles extends LabelPanel {

    private DaltaVio.GUI.OpenProject.ParsedLCMSMSFiles page;

    public ParsedLCMSMSFiles(ProteomeUserSettings userSettings) {
        page = new DaltaVio.GUI.OpenProject.ParsedLCMSMSFiles(userSettings);
        // add without a constraint places the page in the BorderLayout center, so it fills this
        // panel.
        setLayout(new BorderLayout());
        add(page);
    }

    public void applyUserSettings()
    {
        page.applyUserSettings();
    }

    public String getName()
    {
        // The wizard sees the wrapped page's name, not one of this class.
        return page.getName();
    }
}
