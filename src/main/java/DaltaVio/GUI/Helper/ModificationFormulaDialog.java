package DaltaVio.GUI.Helper;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.Modifications;

import com.lantarel.face.uiForm.utilClass.UtilMain;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Modal dialog asking for the chemical composition of the proteome's modifications, which MS1 quantitation needs to model isotope
 * distributions; the modifications are those handed to the isotope calculation options, and OK writes the edits back into them.
 */
public class ModificationFormulaDialog extends JDialog {

	private DaltaVioProteome daltaVioProteome;
	private Hashtable<String, Modifications> htMods;

	private JLabel jLabel1;
	private ModificationsTable modificationsTable1;
	private JButton okButton;

	public ModificationFormulaDialog(JFrame parent, boolean modal, DaltaVioProteome _daltaVioProteome) {
		super(parent, modal);
		daltaVioProteome = _daltaVioProteome;
		htMods = daltaVioProteome.getIQ2IPC().getCurOptions().getModificationTable();

		initComponents();

		// Label modifications are listed for isotopic (labeled) MS1 quantitation only.
		modificationsTable1.initDaltaVioItems(daltaVioProteome.getUseIsotopicMS1Quant(), false, htMods, false);

		setTitle("Modification Compositions");
		setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
		getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		pack();
		setLocationRelativeTo(parent);
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		modificationsTable1 = new ModificationsTable();
		okButton = new JButton();

		// The dialog only closes through OK, once every composition is valid.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		jLabel1.setFont(new Font("Tahoma", 1, 11));
		jLabel1.setText("<html>MS1 quantitation needs the chemical composition of each modification.<br>"
				+ "Please enter the missing compositions (or '" + ModificationsTable.UNKNOWN_FORMULA + "').</html>");
		jLabel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

		okButton.setFont(new Font("Tahoma", 1, 11));
		okButton.setText("OK");
		okButton.setOpaque(false);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setOpaque(false);
		buttonPanel.add(okButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jLabel1, BorderLayout.NORTH);
		getContentPane().add(modificationsTable1, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Every row must be complete and each formula must give the searched mass; then the
	 * compositions are written into the modifications and the dialog closes.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		if (!modificationsTable1.checkTable(0)) {
			JOptionPane.showMessageDialog(this, modificationsTable1.getErrorPane(), "Alert", JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (modificationsTable1.validateModFormulas()) {
			modificationsTable1.updateIQModifications(htMods);
			setVisible(false);
			dispose();
		}
	}
}
