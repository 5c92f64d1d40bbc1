package DaltaVio.GUI.Helper;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.utilClass.UtilMain;

import DaltaVio.App.DaltaVioConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Modal dialog met while parsing a modification whose chemical composition is unknown: the user enters the formulas in its ModificationsTable.
 * The caller fills the table before showing the dialog and reads the edits back after it closes.
 */
public class UnknownModificationsDialog extends JDialog {

	// label modifications the table must hold: 0 for label-free projects, 1 for labeled ones
	private int iNumLabelMods;

	private JLabel jLabel1;
	private ModificationsTable modificationsTable1;
	/**
	 * OK is the only way to close the dialog, since closing the window does nothing.
	 */
	private JButton okButton;

	public UnknownModificationsDialog(ProteoIQGUI parent, boolean modal, int _iNumLabelMods) {
		// The ProteoIQGUI window is passed on as the JFrame owner.
		this(parent, modal, _iNumLabelMods, "Unknown Modification Compositions",
				"The chemical composition of one or more modifications is not known.<br>"
				+ "Please enter the composition of each modification");
	}

	/**
	 * For dialogs asking the same with their own title and message (ModificationFormulaDialog).
	 */
	protected UnknownModificationsDialog(JFrame parent, boolean modal, int _iNumLabelMods, String _sTitle, String _sMessage) {
		super(parent, modal);
		iNumLabelMods = _iNumLabelMods;
		// The message is built into the label here, so it must be known before the components are
		// made.
		initComponents(_sMessage);
		setTitle(_sTitle);
		setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
		// The label and button panel are not opaque, so this colour shows behind the whole dialog.
		getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// At this point the table is still empty; setVisible packs again once it is filled.
		pack();
		setLocationRelativeTo(parent);
	}

	private void initComponents(String _sMessage) {
		jLabel1 = new JLabel();
		modificationsTable1 = new ModificationsTable();
		okButton = new JButton();

		// The dialog only closes through OK, once the table is valid.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		jLabel1.setFont(new Font("Tahoma", 1, 11));
		// The message goes into the HTML unescaped, so a <br> in it breaks the line. The unknown
		// formula text is offered as an allowed answer.
		jLabel1.setText("<html>" + _sMessage + " (or '" + ModificationsTable.UNKNOWN_FORMULA + "').</html>");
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
	 * Same checks as the wizard's modification page: every row complete, then each formula must
	 * give the searched mass.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		// The count of label modifications is checked here as well; on failure the dialog stays
		// open with the error shown.
		if (!modificationsTable1.checkTable(iNumLabelMods)) {
			JOptionPane.showMessageDialog(this, modificationsTable1.getErrorPane(), "Alert", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// When the formulas do not validate, the dialog simply stays open.
		if (modificationsTable1.validateModFormulas()) {
			formulasAccepted();
		}
	}

	/**
	 * Called by OK once the table is valid: hides the dialog, so the caller reads the edits.
	 */
	protected void formulasAccepted() {
		// Subclasses that override this call super to hide the dialog. For a modal dialog, hiding
		// returns control to the code that showed it.
		setVisible(false);
	}

	/**
	 * The table is filled between construction and showing, so the size is worked out again here.
	 */
	@Override
	public void setVisible(boolean _bVisible) {
		if (_bVisible) {
			// Packed each time it is shown so the dialog fits the rows filled in since
			// construction.
			pack();
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(_bVisible);
	}

	public ModificationsTable getModificationsTable() {
		return modificationsTable1;
	}
}
