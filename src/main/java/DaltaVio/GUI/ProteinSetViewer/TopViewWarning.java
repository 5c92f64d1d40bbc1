package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Warning dialog shown when a selection is made while a table shows only top-scoring rows, so selected rows may be hidden.
public class TopViewWarning extends JDialog {

	/**
	 * The protein and peptide warnings are switched off separately; both are shown until the user
	 * ticks "Do not show this message again" while that warning is up.
	 */
	private boolean bShowProteinWarning = true;
	private boolean bShowPeptideWarning = true;
	/**
	 * This records which warning is up; showWarning sets it and the OK button reads it.
	 */
	private boolean bForProteins = true;

	public TopViewWarning(ProteinSetViewer _parent, boolean _bModal) {
		super(_parent, _bModal);
		initComponents();
		setLocationRelativeTo(_parent);
	}

	private void initComponents() {
		jLabelMessage = new JLabel();
		jCheckBoxDontShow = new JCheckBox("Do not show this message again");
		jButtonOK = new JButton("OK");

		setTitle("Warning");
		// Closing the window skips the OK handler, so a ticked box is ignored unless OK is
		// pressed.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

		jLabelMessage.setFont(new Font("Tahoma", 0, 12));
		jLabelMessage.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		jCheckBoxDontShow.setOpaque(false);
		jButtonOK.setFont(new Font("Tahoma", 1, 12));
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The check box only turns off the warning that is currently shown.
				if (jCheckBoxDontShow.isSelected()) {
					if (bForProteins) bShowProteinWarning = false;
					else bShowPeptideWarning = false;
				}
				setVisible(false);
			}
		});

		JPanel jPanelSouth = new JPanel(new BorderLayout());
		jPanelSouth.setOpaque(false);
		jPanelSouth.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
		JPanel jPanelButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanelButton.setOpaque(false);
		jPanelButton.add(jButtonOK);
		jPanelSouth.add(jCheckBoxDontShow, BorderLayout.WEST);
		jPanelSouth.add(jPanelButton, BorderLayout.EAST);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jLabelMessage, BorderLayout.CENTER);
		getContentPane().add(jPanelSouth, BorderLayout.SOUTH);
	}

	/**
	 * Returns whether the warning for the protein table (true) or the peptide table (false) is
	 * still to be shown.
	 */
	public boolean getShowWarning(boolean _bForProteins) {
		return _bForProteins ? bShowProteinWarning : bShowPeptideWarning;
	}

	/**
	 * Shows the warning for the protein table (true) or the peptide table (false); the message
	 * names the View menu entry that lists every row.
	 */
	public void showWarning(boolean _bForProteins) {
		this.bForProteins = _bForProteins;
		String sTable = _bForProteins ? "protein" : "peptide";
		// The text is HTML, so ">" is written as "&gt;".
		String sOption = _bForProteins ? "Protein Table Options" : "Peptide Table Options &gt; Filter by Peptide Score";
		jLabelMessage.setText("<html>The " + sTable + " table shows only top-scoring rows, so some of the selected "
				+ sTable + "s may be hidden.<br><br>To see every selected row choose <b>View &gt; "
				+ sOption + " &gt; All Results</b>.</html>");
		// The box starts unticked on every showing, so one tick never carries over to the other
		// table's warning.
		jCheckBoxDontShow.setSelected(false);
		// pack resizes the dialog to fit the protein or peptide message.
		pack();
		setVisible(true);
	}

	// Variables declaration
	private JButton jButtonOK;
	private JCheckBox jCheckBoxDontShow;
	private JLabel jLabelMessage;
	// End of variables declaration
}
