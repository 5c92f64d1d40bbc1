package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.BorderLayout;

import javax.swing.JButton;

/**
 * Properties page: read-only summary of the MS ions (spectra) data parsed from each result file.
 * It shows the reporter-ion properties page of the same name and passes the wizard's calls on to
 * it; it is a page of its own only because this wizard takes its own LabelPanel type.
 *
 * @see DaltaVio.GUI.ItraqProperties.ParsedMsIonsData
 */
public class ParsedMsIonsData extends LabelPanel {

    private DaltaVio.GUI.ItraqProperties.ParsedMsIonsData page;

    public ParsedMsIonsData(ProteomeUserSettings _pUserSettings) {
        page = new DaltaVio.GUI.ItraqProperties.ParsedMsIonsData(_pUserSettings);
        // add without a constraint places the page in the BorderLayout center, so it fills this
        // panel.
        setLayout(new BorderLayout());
        add(page);
    }

    @Override
    public void applyUserSettings() {
        page.applyUserSettings();
    }

    @Override
    public boolean skipClustering() {
        // Whether clustering is skipped is decided by the wrapped page from the same settings.
        return page.skipClustering();
    }

    @Override
    public String getName(){
        // The wizard sees the wrapped page's name, not one of this class.
        return page.getName();
    }

    /**
     * The shown page enables Next itself, so it gets the button too.
     */
    @Override
    public void setNextButton(JButton _button) {
        super.setNextButton(_button);
        page.setNextButton(_button);
    }
}
