// Stand-in for the activation toolkit's internet settings (com.apticraft.toolkit300.manager), not served by any registry.
package com.apticraft.toolkit300.manager;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Lets the user set the HTTP proxy the program uses: a small dialog whose host and port become
 * the http.proxyHost / http.proxyPort system properties (an empty host clears them).
 */
public class InternetSettingMng
{
	private static InternetSettingMng iSettingMgr;

	public static synchronized InternetSettingMng getISettingMgr()
	{
		if (iSettingMgr == null)
			iSettingMgr = new InternetSettingMng();
		return iSettingMgr;
	}

	public void showISettingDlg(Frame _parent)
	{
		JTextField host = new JTextField(System.getProperty("http.proxyHost", ""), 20);
		JTextField port = new JTextField(System.getProperty("http.proxyPort", ""), 6);
		JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
		panel.add(new JLabel("Proxy host:"));
		panel.add(host);
		panel.add(new JLabel("Proxy port:"));
		panel.add(port);
		int answer = JOptionPane.showConfirmDialog(_parent, panel, "Internet Settings", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION)
			return;
		String h = host.getText().trim();
		String p = port.getText().trim();
		if (h.isEmpty()) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			return;
		}
		if (!p.isEmpty()) {
			try {
				Integer.parseInt(p);
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(_parent, "The port must be a number.", "Internet Settings", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		System.setProperty("http.proxyHost", h);
		if (p.isEmpty())
			System.clearProperty("http.proxyPort");
		else
			System.setProperty("http.proxyPort", p);
	}
}
