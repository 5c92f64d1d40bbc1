package DaltaVio.GUI.ItraqProject;

import DaltaVio.GUI.NewProject.ParseFile;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.File;

/**
 * Reporter-ion wizard step: parses the target, decoy and non-target search result files into the proteome.
 * The page is the label-free one; only the header pass differs.
 */
public class ParseItraqFile extends ParseFile {

    /**
     * The same settings the page was built with, kept here for the header pass.
     */
    private ProteomeUserSettings itraqUserSettings;

    public ParseItraqFile(ProteomeUserSettings _pUserSettings) {
        super(_pUserSettings);
        itraqUserSettings = _pUserSettings;
    }

    /**
     * Files are handled as one flat index range: targets first, then decoys, then non-targets. For
     * example, with 3 targets, 2 decoys and 1 non-target, indexes 0-2 are targets 0-2, indexes 3-4
     * are decoys 0-1, and index 5 is non-target 0. An index that matches no range is skipped.
     */
    @Override
    public void parseFileHeaders(int _totalFileSize, int _targetFileSize, int _decoyFileSize,
            int _nonTargetFileSize, boolean _bSurveyMode) {

        // Reused for every file. Each branch sets both before parseHeader reads them.
        File tempFile = null;
        String tempResultType = "";

        // prepare the enzyme selection dialog used while reading headers
        itraqUserSettings.initEnzymeSelectionDialog();

        // If _totalFileSize is less than the three counts together, the last files are never
        // parsed.
        for (int i = 0; i < _totalFileSize; i++) {
            if (i < _targetFileSize) {
                // The parse step is set before each header, so the settings object knows which
                // category the file belongs to.
                itraqUserSettings.setNormalParseStep();
                // Targets are looked up by the flat index directly; decoys and non-targets below
                // are first shifted back to the start of their own list.
                tempFile = itraqUserSettings.getTargetFile(i);
                tempResultType = itraqUserSettings.getTargetResultType(i);
                // The same _bSurveyMode is passed for every file, whatever its category.
                itraqUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
            } else if (_decoyFileSize > 0 && (i >= _targetFileSize) && (i < _targetFileSize + _decoyFileSize)) {
                itraqUserSettings.setRandomParseStep();
                tempFile = itraqUserSettings.getDecoyFile(i - _targetFileSize);
                tempResultType = itraqUserSettings.getDecoyResultType(i - _targetFileSize);
                itraqUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
            } else if (_nonTargetFileSize > 0 && (i >= _targetFileSize + _decoyFileSize) && (i < _targetFileSize + _decoyFileSize + _nonTargetFileSize)) {
                itraqUserSettings.setNonTargetParseStep();
                tempFile = itraqUserSettings.getNonTargetFile(i - _targetFileSize - _decoyFileSize);
                tempResultType = itraqUserSettings.getNonTargetResultType(i - _targetFileSize - _decoyFileSize);
                itraqUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
            }
        }

        // Both dialogs are released only after every header is read, so one instance serves all
        // files.
        itraqUserSettings.destroyEnzymeSelectionDialog();
        itraqUserSettings.destroyUnknownModificationDialog();

        // Reporter-ion quantitation reads the reporter peaks from the MS/MS spectra, so no
        // modification formulas are needed for MS1 isotope patterns here.
    }

}
