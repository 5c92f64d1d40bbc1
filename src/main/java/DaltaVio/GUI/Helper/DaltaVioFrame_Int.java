package DaltaVio.GUI.Helper;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * Base frame of the project viewer: the callbacks its find, export, column and quantitation dialogs call back into.
 */
public abstract class DaltaVioFrame_Int extends JFrame {

	// Find and find-list dialogs
	public abstract void showFindDialog();

	public abstract void showFindListDialog();

	public abstract void processFind();

	public abstract ArrayList<String> getFindTextList(File _listFile);

	public abstract int processFindList(ArrayList<String> _textList);

	public abstract void cancelFind();

	// Export
	public abstract String getExportPath();

	public abstract void setExportPath(String _strExportPath);

	public abstract void setKillExport(boolean _bVal);

	public abstract boolean getKillExport();

	// Column selection dialogs
	public abstract void processPeptideColViewChange();

	public abstract void processProteinColViewChange();

	// Quantitation and normalization dialogs
	public abstract void processApplyNormalizationChanges();

	public abstract void processUpdateNormalizationView();

	public abstract boolean processApplyReporterQuantChanges();

	public abstract boolean processApplyMS1QuantChanges();

	public abstract void processApplyLabelFreeQuantChanges();

	// Functional annotations
	public abstract boolean processApplyUpdateFunctionalAnnotations();

	public abstract ArrayList<String> getAnalysesForAvailableProgramFunctionalAnalyses(String _sDBName);

	public abstract void showBioAnnotDynamicTableDataForPSV();
}
