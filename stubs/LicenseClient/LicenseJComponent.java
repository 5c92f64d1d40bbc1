// Stand-in for the licence client's feature gate (LicenseClient), not served by any registry; it keeps licensed components disabled.
package LicenseClient;

import com.lantarel.face.uiForm.ProteoIQGUI;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * Decides which licensed components of a project viewer may be used. Without a licence none may:
 * each component handed over is disabled, and a project can never be unlocked.
 */
public class LicenseJComponent extends JComponent
{
	private ProteoIQGUI proteoIQGUI;
	private String projectCreatedWithLicense;
	private String projectCreatedWithLicenseType;

	public void setProteoIQGUI(ProteoIQGUI _gui)
	{
		this.proteoIQGUI = _gui;
	}

	public void setProjectCreatedWithLicense(String _license)
	{
		this.projectCreatedWithLicense = _license;
	}

	public void setProjectCreatedWithLicenseType(String _licenseType)
	{
		this.projectCreatedWithLicenseType = _licenseType;
	}

	/** The unlock option cannot be used. */
	public void showUnlockOption(JMenuItem _menuItem)
	{
		keepDisabled(_menuItem);
	}

	public void enableJComponent(JComponent _component)
	{
		keepDisabled(_component);
	}

	public void enableJComponent(Object _component, boolean _bValue)
	{
		keepDisabled(_component);
	}

	public boolean canUnlock()
	{
		return false;
	}

	private void keepDisabled(Object _component)
	{
		if (_component instanceof Component)
			((Component) _component).setEnabled(false);
	}
}
