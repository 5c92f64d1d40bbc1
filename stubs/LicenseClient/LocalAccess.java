// Stand-in for the licence client's local access (LicenseClient), not served by any registry; it always refuses.
package LicenseClient;

import java.security.GeneralSecurityException;

/**
 * No local licence exists: it is never good, has no uses left, and the licence stamp cipher is
 * not available, so encrypt and decrypt refuse.
 */
public class LocalAccess
{
	public boolean localLicenseIsGood()
	{
		return false;
	}

	public int getNumLocalUsesLeft()
	{
		return 0;
	}

	/** Nothing is counted without a licence. */
	public void incrementFileCount()
	{
	}

	public static String encrypt(String _key, String _text) throws GeneralSecurityException
	{
		throw new GeneralSecurityException("No licence client: cannot encrypt");
	}

	public static String decrypt(String _key, String _text) throws GeneralSecurityException
	{
		throw new GeneralSecurityException("No licence client: cannot decrypt");
	}
}
