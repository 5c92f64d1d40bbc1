/*
 * Common contract of the basic and advanced filter panels, letting a caller fill choices, preset
 * FDR and probability values, toggle sub-panes and read entries back as ProteomeSettings without
 * knowing which panel it holds.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteomeSettings;

public interface FilterPane_BscInt 
{

    public void initComboBoxes ( DaltaVioProteome _piq );
    public void setMaxProFDR ( double _dVal );
    public void setMinProGroupProb ( double _dVal );
    public void setMinPepProb ( double _dVal );
    public ProteomeSettings getProteomeSettings( int _iRunIndex, DaltaVioProteome _piq );
    public boolean isSetFilterPane ();
    public void setProvaltPaneEnabled ( boolean _bVal );
    public void setPepScoreEnabled ( boolean _bVal );
    public void setNotInEnabled ( boolean _bVal );
    public void setGroupLabelForReporterQuant();
    
}
