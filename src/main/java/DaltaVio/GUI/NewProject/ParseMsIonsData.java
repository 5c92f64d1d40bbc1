package DaltaVio.GUI.NewProject;

import DaltaVio.GUI.ItraqProject.ParseItraqMsIonsData;

import com.lantarel.face.uiForm.ProteomeUserSettings;

/**
 * Label-free wizard step: parses the MS ions (spectra) data of the target result files into the proteome.
 * The page is the reporter-ion one; only its skip rule differs. (The reporter ion list it sets up
 * before parsing is the one the proteome would otherwise read from the settings on first use.)
 */
public class ParseMsIonsData extends ParseItraqMsIonsData {
    
    /**
     * Held here for the skip rule below.
     */
    private ProteomeUserSettings proteomeUserSettings;
    
    public ParseMsIonsData(ProteomeUserSettings _pUserSettings) {
        super(_pUserSettings);
        proteomeUserSettings = _pUserSettings;
    }
    
    /**
     * The page is skipped when the ions data is not to be parsed, or when the MS/MS spectra come
     * from instrument files instead; the same rule as the wizard's link label.
     */
    @Override
    public boolean skipParseMsIonsData() {
        // Both settings are read on each call, so a change made on an earlier page takes effect
        // the next time the wizard asks.
        return proteomeUserSettings.getParseMSIonsOption() == 0 || proteomeUserSettings.isUseInstrumentMSMS();
    }
}
