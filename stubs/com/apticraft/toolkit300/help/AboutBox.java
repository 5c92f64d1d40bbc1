// Stand-in for the activation toolkit's About box (com.apticraft.toolkit300.help), not served by any registry.
package com.apticraft.toolkit300.help;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A modal dialog that shows the title it is given; it shows itself on construction. */
public class AboutBox extends JDialog
{
	public AboutBox(Frame _owner, String _title)
	{
		super(_owner, _title, true);
		JLabel label = new JLabel(_title);
		label.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
		getContentPane().add(label, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(_owner);
		setVisible(true);
	}
}
