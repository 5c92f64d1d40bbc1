package DaltaVio.GUI.SilacProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.BorderLayout;

/**
 * Properties page: read-only proteome name, instrument description and database options of an isotopic-labelling project.
 * It shows the reporter-ion properties page of the same name and passes the wizard's calls on to
 * it; it is a page of its own only because this wizard takes its own LabelPanel type.
 *
 * @see DaltaVio.GUI.ItraqProperties.ProteomeDescription
 */
public class ProteomeDescription extends LabelPanel {

	private DaltaVio.GUI.ItraqProperties.ProteomeDescription page;

	public ProteomeDescription  (ProteomeUserSettings _pUserSettings)
	{
		page = new DaltaVio.GUI.ItraqProperties.ProteomeDescription(_pUserSettings);
		// add without a constraint places the page in the BorderLayout center, so it fills this
		// panel.
		setLayout(new BorderLayout());
		add(page);
	}

	@Override
	public void applyUserSettings()
	{
		page.applyUserSettings();
	}

	@Override
	public String getName() {
		// The wizard sees the wrapped page's name, not one of this class.
		return page.getName();
	}
}
