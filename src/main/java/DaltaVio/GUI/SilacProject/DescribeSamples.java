package DaltaVio.GUI.SilacProject;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.util.ArrayList;

/**
 * Isotopic-labelling (SILAC/ICAT/N15) wizard step: names the biological samples (groups) and picks the reference group; table state is mirrored into ProteomeUserSettings.
 * The page is the reporter-ion one; only the settings' table and label lists differ.
 */
public class DescribeSamples extends DaltaVio.GUI.ItraqProject.DescribeSamples
{

    public DescribeSamples(ProteomeUserSettings _pUserSettings)
	{
		super(_pUserSettings);
	}
	
	@Override
	protected void initSampleTableData()
	{
		// Builds the settings' SILAC sample table, which the inherited page then shows in place of
		// the reporter-ion one.
		this.proteomeUserSettings.initSilacTableData();
	}
	
	/**
	 * All isotopic labels of the experiment.
	 */
	@Override
	protected ArrayList<String> getAllLabelsList()
	{
		return this.proteomeUserSettings.getUniqueLabelsList();
	}
	
	/**
	 * The isotopic labels not yet mapped to a sample.
	 */
	@Override
	protected ArrayList<String> getCurUnUsedLabelsList()
	{
		return this.proteomeUserSettings.getCurUnUsedLabelsList();
	}
	
	@Override
	protected void setCurUnUsedLabelsList(ArrayList<String> _labelsList)
	{
		// Writes the list back to the settings, so the settings hold the labels still unmapped.
		this.proteomeUserSettings.setCurUnUsedLabelsList(_labelsList);
	}
}
