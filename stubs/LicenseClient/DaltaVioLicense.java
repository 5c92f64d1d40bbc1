// Stand-in for the licence client's licence window (LicenseClient), not served by any registry; it always refuses.
package LicenseClient;

import com.lantarel.face.uiForm.ProteoIQGUI;

import javax.swing.JDialog;

/**
 * The licence client and its server cannot be had, so this licence never grants anything: no key,
 * no package, licence type 0 (local) with no good local licence, zero allowed files and spectra.
 * checkLicense() lets the program go on, and ProteoIQGUI then opens in viewer mode.
 */
public class DaltaVioLicense extends JDialog
{
	public DaltaVioLicense(ProteoIQGUI _owner)
	{
		super(_owner);
	}

	/** The check ran and the program may go on, without a licence. */
	public boolean checkLicense()
	{
		return true;
	}

	/** No local licence is ever good. */
	public boolean localLicenseIsGood()
	{
		return false;
	}

	public String getLicenseKey()
	{
		return "";
	}

	/** 0: a local licence (which is never good). */
	public int getLicenseType()
	{
		return 0;
	}

	/** No package is licensed. */
	public String getPackageCode()
	{
		return "";
	}

	/** No package is licensed, so there is no package index. */
	public int getPackageCodeIndex()
	{
		return -1;
	}

	public int getNumAllowedFiles()
	{
		return 0;
	}

	public int getNumAllowedSpectra()
	{
		return 0;
	}

	public boolean isNumRequestedFilesWithinLimit(int _iRequestedFiles)
	{
		return _iRequestedFiles <= getNumAllowedFiles();
	}

	/** Nothing is counted without a licence. */
	public void updateLimitedLicenseInfo(int _iFileCount, int _iSpectralCount)
	{
	}

	/** Nothing is counted without a licence. */
	public void updateMainLicenseGUILocalAccess(int _iProjectCount)
	{
	}
}
