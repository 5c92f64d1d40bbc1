// Stand-in for the licence client's limited-licence window (LicenseClient), not served by any registry.
package LicenseClient;

import javax.swing.JFrame;

/** The limited-licence window; there is no licence to show in it. */
public class LimitedLicenseGUI extends JFrame
{
}
