package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

// Button pane under the basic filter pane: protein set name, automatic naming, the create/cancel button and a progress bar.
public class Button_Pane_Bsc extends javax.swing.JPanel {

	/**
	 * The button's text is its state: a click compares it with CANCEL_TEXT to decide between
	 * cancelling and creating. Set the text only through these constants.
	 */
	protected static final String CREATE_TEXT = "Create Protein Set";
	protected static final String CANCEL_TEXT = "Cancel";
	protected static final String FINISHING_TEXT = "Finishing...";

	/**
	 * Null until setButtonEvenHandler is called; clicks before then do nothing.
	 */
	protected ProteinSetViewer psv;

	public Button_Pane_Bsc() {
		initComponents();
	}

	/**
	 * Name row (label, text box, "Auto" box), then the create button and the progress bar. The
	 * name box is only editable while automatic naming is off.
	 */
	private void initComponents() {
		jLabelName = new JLabel("Protein Set Name");
		jTextFieldName = new JTextField();
		jTextFieldName.setName("proteinSetName");
		jCheckBoxAutoName = new JCheckBox("Name Automatically");
		jButtonProteinSet = new JButton(CREATE_TEXT);
		jProgressBar = new JProgressBar();

		setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jLabelName.setFont(new java.awt.Font("Tahoma", 1, 11));
		jCheckBoxAutoName.setOpaque(false);
		// Automatic naming is on by default, so the name box starts disabled.
		jCheckBoxAutoName.setSelected(true);
		jTextFieldName.setEnabled(false);
		jCheckBoxAutoName.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jTextFieldName.setEnabled(!jCheckBoxAutoName.isSelected());
			}
		});
		jButtonProteinSet.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonProteinSetActionPerformed(evt);
			}
		});
		jProgressBar.setVisible(false);

		// Called from the constructor, before a subclass's own field initializers run. An override
		// must build everything it needs inside the call.
		javax.swing.JPanel jPanelExtra = getExtraPanel();

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(jLabelName)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jTextFieldName, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
			.add(jCheckBoxAutoName)
			.add(jButtonProteinSet, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.add(jProgressBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
		GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
		// With no extra panel there is no extra row and no gap above the name row.
		if (jPanelExtra != null) {
			hGroup.add(jPanelExtra, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
			vGroup.add(jPanelExtra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED);
		}
		vGroup.add(layout.createParallelGroup(GroupLayout.BASELINE)
				.add(jLabelName)
				.add(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.RELATED)
			.add(jCheckBoxAutoName)
			.addPreferredGap(LayoutStyle.RELATED)
			.add(jButtonProteinSet)
			.addPreferredGap(LayoutStyle.RELATED)
			.add(jProgressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
		// The container gaps wrap both the horizontal and the vertical groups, so every row gets
		// the same outer margin.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup().addContainerGap().add(hGroup).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup().addContainerGap().add(vGroup).addContainerGap()));
	}

	/**
	 * Panel shown above the name row; none in the basic pane. The intermediate and advanced panes
	 * put their "filter previous protein set" choice here.
	 */
	protected javax.swing.JPanel getExtraPanel() {
		return null;
	}

	/**
	 * While the button reads "Cancel" a click asks the proteome to stop the running creation;
	 * otherwise it starts a new protein set from the current filter pane.
	 */
	private void jButtonProteinSetActionPerformed(java.awt.event.ActionEvent evt) {
		if (psv == null) return;
		if (CANCEL_TEXT.equals(jButtonProteinSet.getText())) {
			// Disabled until the run ends, so the stop request is sent only once.
			// changeProteinSetButtonToCancel or restoreProteinSetButton re-enables it.
			jButtonProteinSet.setEnabled(false);
			psv.setKillCreateNewProteinSet(true);
		} else {
			// Clears any stop request left from an earlier cancelled run, which would otherwise
			// stop the new one at once.
			psv.setKillCreateNewProteinSet(false);
			psv.processNewProteinSetEvent();
		}
	}

	public void setButtonEvenHandler(ProteinSetViewer _psv) {
		this.psv = _psv;
	}

	public boolean isNamingAutomatically() {
		return jCheckBoxAutoName.isSelected();
	}

	public String getProteinSetName() {
		// Trimmed, so a name of only spaces comes back as an empty string.
		return jTextFieldName.getText().trim();
	}

	/**
	 * Puts the given name in the box and turns automatic naming off, so the name is used.
	 */
	public void setProteinSetName(String _strName) {
		jTextFieldName.setText(_strName);
		// setSelected fires no action event, so the listener that re-enables the name box does not
		// run. The next line enables it directly.
		jCheckBoxAutoName.setSelected(false);
		jTextFieldName.setEnabled(true);
	}

	/**
	 * Re-enables the button because a cancel click leaves it disabled.
	 */
	public void changeProteinSetButtonToCancel() {
		jButtonProteinSet.setText(CANCEL_TEXT);
		jButtonProteinSet.setEnabled(true);
	}

	/**
	 * Changes the text only; the enabled state is left as it is.
	 */
	public void changeProteinSetButtonToFinishing() {
		jButtonProteinSet.setText(FINISHING_TEXT);
	}

	public void restoreProteinSetButton() {
		jButtonProteinSet.setText(CREATE_TEXT);
		jButtonProteinSet.setEnabled(true);
	}

	public void disableProteinSetButton() {
		jButtonProteinSet.setEnabled(false);
	}

	public void enableProteinSetButton() {
		jButtonProteinSet.setEnabled(true);
	}

	public void startProgressBar() {
		// Indeterminate because the creation reports no amount of progress, only that it is
		// running.
		jProgressBar.setIndeterminate(true);
		jProgressBar.setVisible(true);
	}

	public void stopProgressBar() {
		jProgressBar.setIndeterminate(false);
		jProgressBar.setVisible(false);
	}

	// Variables declaration
	protected JButton jButtonProteinSet;
	protected JCheckBox jCheckBoxAutoName;
	protected JLabel jLabelName;
	protected JProgressBar jProgressBar;
	protected JTextField jTextFieldName;
	// End of variables declaration
}
