package DaltaVio.GUI.Helper;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.Enzymes.AnyEnzyme;

import com.lantarel.face.uiForm.utilClass.UtilMain;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that asks which enzyme digested the sample when a result file does not name one; the choice is one of the known enzymes.
 */
public class EnzymeSelection extends JDialog {

	private JLabel jLabel1;
	private JComboBox jComboBoxEnzyme;
	private JButton okButton;

	public EnzymeSelection() {
		// The dialog is modal with no owner, so setVisible(true) in showDialog blocks until the
		// dialog is hidden.
		super((java.awt.Frame)null, true);
		initComponents();
		setTitle("Select Enzyme");
		setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
		getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		// The enzyme list must hold at least one name, or setSelectedIndex(0) throws.
		jComboBoxEnzyme = new JComboBox(AnyEnzyme.getPotentialEnzymeNames());
		okButton = new JButton();

		setResizable(false);

		// Style 1 is Font.BOLD.
		jLabel1.setFont(new Font("Tahoma", 1, 11));
		jLabel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

		// Trypsin, the first known enzyme, is offered first.
		jComboBoxEnzyme.setSelectedIndex(0);

		okButton.setFont(new Font("Tahoma", 1, 11));
		okButton.setText("OK");
		okButton.setOpaque(false);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The dialog is hidden, not disposed, so showDialog returns and the same dialog
				// and choice serve the next file.
				setVisible(false);
			}
		});

		JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		comboPanel.setOpaque(false);
		comboPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		comboPanel.add(jComboBoxEnzyme);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setOpaque(false);
		buttonPanel.add(okButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jLabel1, BorderLayout.NORTH);
		getContentPane().add(comboPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Shows the dialog for the result file _sCurFile and returns the enzyme chosen. The dialog is
	 * kept between files, so the last choice is offered again for the next file; closing the
	 * window keeps the enzyme shown.
	 */
	public String showDialog(String _sCurFile) {
		// Only the file name is shown, not its path; the HTML allows the line break.
		jLabel1.setText("<html>The result file " + new File(_sCurFile).getName() + " does not name the enzyme used.<br>"
				+ "Please select the enzyme:</html>");
		// Packed after the label text is set, so the size fits this file's name.
		pack();
		// A null reference centres the dialog on the screen.
		setLocationRelativeTo(null);
		setVisible(true);

		return jComboBoxEnzyme.getSelectedItem().toString();
	}
}
