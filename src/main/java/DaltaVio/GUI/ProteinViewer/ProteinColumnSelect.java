/*
 * Shows a modal dialog where the user picks which protein columns and data groups a ProteinViewer
 * should display, then reports the choices through getters. On construction it loads saved
 * checkbox states from ProteinColumnSelectDefaults, then setQuantColumnsEnabled enables or
 * disables checkboxes to match the selected data groups and the label-free, multi-search and
 * replicate flags. Clicking a data-group checkbox re-runs that enabling logic. On Ok the dialog
 * calls the parent's processProteinViewChange, writes the current selections back as defaults and
 * hides. The parent then reads each column's visibility, which counts only checkboxes that are
 * both enabled and selected.
 */
package DaltaVio.GUI.ProteinViewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends JDialog so that it can be owned by the ProteinViewer frame and block input to it while
 * shown.
 */
public class ProteinColumnSelect extends JDialog 
{

	/**
	 * Background for the content pane and the dialog itself; the child panels are made non-opaque
	 * so that this color shows through them.
	 */
	private Color dialogColor;

	/**
	 * Receives processProteinViewChange when Ok is pressed, so it must be set, through the
	 * constructor or setParent, before Ok can be handled.
	 */
	private ProteinViewer parentFrame = null;

	/**
	 * Cancel is sent by the window-close listener as a plain string, and close is the cancel
	 * button's action command; windowAction treats the two the same way.
	 */
	private String CMD_CANCEL = "cmd.cancel";
	private String CMD_CLOSE = "cmd.close";

	/**
	 * Action command for the Ok button; only this command refreshes the parent and saves defaults.
	 */
	private String CMD_GO = "cmd.go";

	/**
	 * Holds the persisted checkbox states: loadDefaults reads them into the checkboxes and
	 * setDefaults copies the checkboxes back before writing.
	 */
	private ProteinColumnSelectDefaults pcsd;

	//general data state variables
	private boolean bMultiSearch, bHasMascot, bHasSequest, bHasBradarex, bLabelFree;

	//user option variables
	private boolean bUseReplicates;

	public static final int GENE_ID = 2;

	private JButton cancelButton;
	private JCheckBox jCBAvgSC;
	private JCheckBox jCBAvgSCPerStdDev;
	private JCheckBox jCBAvgSCStdDev;
	private JCheckBox jCBNumPeps;
	private JCheckBox jCBProProb;
	private JCheckBox jCBProScore;
	private JCheckBox jCBRelExp;
	private JCheckBox jCBRelExpStdDev;
	private JCheckBox jCBReplicateData;
	private JCheckBox jCBSC;
	private JCheckBox jCBSampleData;
	private JCheckBox jCBSeqCov;
	private JCheckBox jCBTotalData;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel6;
	private JPanel jPanel8;
	private JPanel jPanelQuant;
	private JPopupMenu jPopupMenu1;
	private JButton okButton;

	/** 
	 * Creates new form ProteinColumnSelect 
	 */
	public ProteinColumnSelect(ProteinViewer parent, boolean modal, Color color, boolean _bUseReplicates, boolean _bMultiSearch, boolean _bLabelFree) 
	{
		// The modal argument is passed here, but initComponents later calls setModal(true), so the
		// finished dialog is modal either way.
		super(parent, modal);

		// Components must exist before initOther, which attaches listeners to the buttons and
		// loads defaults into the checkboxes.
		initComponents();

		dialogColor = color;

		pcsd = new ProteinColumnSelectDefaults();

		//init to default values
		bMultiSearch = _bMultiSearch;
		// These flags start false and change only through the setHas setters; nothing in this
		// class reads them except their getters.
		bHasMascot = false;
		bHasSequest = false;
		bHasBradarex = false;
		bLabelFree = _bLabelFree;

		//user option variables
		bUseReplicates = _bUseReplicates;

		//init other stuff
		initOther();

		// Runs after initOther so that the content pane gets the same color that initOther gave
		// the dialog; pack then sizes the window to the layout's preferred sizes.
		this.getContentPane().setBackground(dialogColor);
		pack();

		// Assigned last because parentFrame is used only when Ok is pressed, never during setup.
		parentFrame = parent;
	}

	/** Creates new form ProteinColumnSelect */
	public ProteinColumnSelect() 
	{
		// With this constructor dialogColor and parentFrame stay null and every flag stays false,
		// so initOther relabels the panel for reporter ions and disables the replicate options;
		// setParent must be called before Ok is used.
		pcsd = new ProteinColumnSelectDefaults();
		initComponents();

		//init state with default values
		initOther();

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jPopupMenu1 = new JPopupMenu();
		jLabel1 = new JLabel();
		jPanel6 = new JPanel();
		jPanel3 = new JPanel();
		jLabel4 = new JLabel();
		jCBProScore = new JCheckBox();
		jCBProProb = new JCheckBox();
		jCBNumPeps = new JCheckBox();
		jCBSeqCov = new JCheckBox();
		jCBSC = new JCheckBox();
		jPanelQuant = new JPanel();
		jPanel1 = new JPanel();
		jCBRelExp = new JCheckBox();
		jCBAvgSCStdDev = new JCheckBox();
		jCBAvgSCPerStdDev = new JCheckBox();
		jCBAvgSC = new JCheckBox();
		jLabel2 = new JLabel();
		jCBRelExpStdDev = new JCheckBox();
		jPanel4 = new JPanel();
		jCBSampleData = new JCheckBox();
		jCBTotalData = new JCheckBox();
		jCBReplicateData = new JCheckBox();
		jPanel8 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		// Also forced modal and fixed in size here, whatever the constructor received.
		setModal(true);
		setResizable(false);

		jLabel1.setFont(new Font("Tahoma", 1, 11));
		jLabel1.setText("Please select the columns and settings for the view.");

		jPanel6.setBorder(BorderFactory.createTitledBorder(null, "General Information", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 12)));
		// Transparent panels let the dialog color set later show behind the checkboxes.
		jPanel6.setOpaque(false);

		jPanel3.setOpaque(false);

		jLabel4.setFont(new Font("Tahoma", 1, 11));
		jLabel4.setText("Quality Metrics");

		jCBProScore.setText("Protein Score");
		jCBProScore.setOpaque(false);

		// These initial selections are only placeholders, because loadDefaults overwrites every
		// checkbox's selection except Protein Score in multi-search mode.
		jCBProProb.setSelected(true);
		jCBProProb.setText("Protein Probability");
		jCBProProb.setOpaque(false);

		jCBNumPeps.setSelected(true);
		jCBNumPeps.setText("Number of Peptides");
		jCBNumPeps.setOpaque(false);

		jCBSeqCov.setText("% Sequence Coverage");
		jCBSeqCov.setOpaque(false);

		jCBSC.setText("Total Spectral Count");
		jCBSC.setOpaque(false);

		// The quality-metric checkboxes sit in two columns indented 10 pixels under the heading:
		// Probability, Score and Coverage on the left, Peptides and Spectral Count on the right,
		// with rows lined up by baseline.
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		this.jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
				jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel3Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jLabel4)
								.add(jPanel3Layout.createSequentialGroup()
										.add(10, 10, 10)
										.add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
												.add(GroupLayout.TRAILING, jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
														.add(jPanel3Layout.createSequentialGroup()
																.add(jCBProProb, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
																.addPreferredGap(LayoutStyle.RELATED))
																.add(jCBProScore, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE))
																.add(jCBSeqCov, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE))
																.add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING, false)
																		.add(jCBNumPeps, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																		.add(jCBSC, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE))))
																		.addContainerGap())
				);
		jPanel3Layout.setVerticalGroup(
				jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel3Layout.createSequentialGroup()
						.addContainerGap()
						.add(jLabel4)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jCBNumPeps)
								.add(jCBProProb))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
										.add(jCBSC)
										.add(jCBProScore))
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jCBSeqCov)
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
		this.jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout.setHorizontalGroup(
				jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, jPanel6Layout.createSequentialGroup()
						.add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap())
				);
		jPanel6Layout.setVerticalGroup(
				jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				);

		// The title of this border is replaced by loadDefaults when the data is not label-free,
		// which relies on it staying a TitledBorder.
		jPanelQuant.setBorder(BorderFactory.createTitledBorder(null, "Label-Free Quantification", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 12)));
		jPanelQuant.setOpaque(false);

		jPanel1.setOpaque(false);

		jCBRelExp.setText("Log2 Relative Expression");
		jCBRelExp.setOpaque(false);

		jCBAvgSCStdDev.setText("Avg Spectral Count Std Deviation");
		jCBAvgSCStdDev.setOpaque(false);

		jCBAvgSCPerStdDev.setText("Avg Spectral Count % Std Deviation");
		jCBAvgSCPerStdDev.setOpaque(false);

		jCBAvgSC.setSelected(true);
		jCBAvgSC.setText("Average Spectral Count");
		jCBAvgSC.setOpaque(false);

		jLabel2.setFont(new Font("Tahoma", 1, 11));
		jLabel2.setText("Individual Column Options");

		jCBRelExpStdDev.setText("Log2 Relative Expression Std Deviation");
		jCBRelExpStdDev.setOpaque(false);

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		this.jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jPanel1Layout.createSequentialGroup()
										.add(10, 10, 10)
										.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
												.add(jCBAvgSC)
												.add(jCBAvgSCStdDev)
												.add(jCBAvgSCPerStdDev)
												.add(jCBRelExp)
												.add(jCBRelExpStdDev)))
												.add(jLabel2))
												.addContainerGap(21, Short.MAX_VALUE))
				);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(jLabel2)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jCBAvgSC)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jCBAvgSCStdDev)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jCBAvgSCPerStdDev)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jCBRelExp)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jCBRelExpStdDev))
				);

		GroupLayout jPanelQuantLayout = new GroupLayout(jPanelQuant);
		this.jPanelQuant.setLayout(jPanelQuantLayout);
		jPanelQuantLayout.setHorizontalGroup(
				jPanelQuantLayout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanelQuantLayout.createSequentialGroup()
						.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(217, 217, 217))
				);
		jPanelQuantLayout.setVerticalGroup(
				jPanelQuantLayout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				);

		jPanel4.setBorder(BorderFactory.createTitledBorder(null, "Data Groups", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 12)));
		jPanel4.setOpaque(false);

		jCBSampleData.setSelected(true);
		jCBSampleData.setText("Biological Samples");
		jCBSampleData.setOpaque(false);
		// Each of the three data-group checkboxes calls setQuantColumnsEnabled when clicked, so
		// the column checkboxes track the group selection live.
		jCBSampleData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBSampleDataActionPerformed(evt);
			}
		});

		jCBTotalData.setText("Total Proteome");
		jCBTotalData.setOpaque(false);
		jCBTotalData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBTotalDataActionPerformed(evt);
			}
		});

		jCBReplicateData.setSelected(true);
		jCBReplicateData.setText("Sample Replicates");
		jCBReplicateData.setOpaque(false);
		jCBReplicateData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBReplicateDataActionPerformed(evt);
			}
		});

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		this.jPanel4.setLayout(jPanel4Layout);
		// The group checkboxes are laid out left to right as Total, Samples, Replicates, with
		// 18-pixel gaps and 24-pixel margins.
		jPanel4Layout.setHorizontalGroup(
				jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
						.addContainerGap(24, Short.MAX_VALUE)
						.add(jCBTotalData, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
						.add(18, 18, 18)
						.add(jCBSampleData, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
						.add(18, 18, 18)
						.add(jCBReplicateData, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
						.add(24, 24, 24))
				);
		jPanel4Layout.setVerticalGroup(
				jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel4Layout.createSequentialGroup()
						.add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jCBTotalData)
								.add(jCBSampleData)
								.add(jCBReplicateData))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		jPanel8.setOpaque(false);

		okButton.setFont(new Font("Tahoma", 1, 12));
		okButton.setText("Ok");

		cancelButton.setFont(new Font("Tahoma", 1, 12));
		cancelButton.setText("Cancel");

		GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
		this.jPanel8.setLayout(jPanel8Layout);
		jPanel8Layout.setHorizontalGroup(
				jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel8Layout.createSequentialGroup()
						.add(114, 114, 114)
						.add(okButton, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
						.add(79, 79, 79)
						.add(cancelButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(113, Short.MAX_VALUE))
				);
		jPanel8Layout.setVerticalGroup(
				jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel8Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(okButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
								.add(cancelButton))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		// Top-level stacking from top to bottom: the prompt label, general information,
		// quantification, data groups and then the Ok and Cancel buttons.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(jPanelQuant, GroupLayout.PREFERRED_SIZE, 483, GroupLayout.PREFERRED_SIZE)
								.add(jPanel6, 0, 487, Short.MAX_VALUE)
								.add(jLabel1, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
								.add(GroupLayout.TRAILING, jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(GroupLayout.TRAILING, jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap())
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(jLabel1, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
						.add(4, 4, 4)
						.add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanelQuant, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				);

	}

	/**
	 * All three group handlers do the same thing, because enabling depends on the combination of
	 * groups and not on which box changed.
	 */
	private void jCBReplicateDataActionPerformed(ActionEvent evt) 
	{
		this.setQuantColumnsEnabled();
	}

	private void jCBSampleDataActionPerformed(ActionEvent evt) 
	{
		this.setQuantColumnsEnabled();
	}

	private void jCBTotalDataActionPerformed(ActionEvent evt) 
	{
		this.setQuantColumnsEnabled();
	}


	/**
	 * Needed when the dialog is built with the no-argument constructor, which leaves parentFrame
	 * null.
	 */
	public void setParent(ProteinViewer _pv)
	{
		parentFrame = _pv;
	}

	/**
	 * Enables checkboxes in three passes, and later passes can override earlier ones. Example with
	 * label-free data, replicates in use, Total and Samples off and Replicates on: the
	 * protein-info boxes are enabled, Avg SC and Rel Exp are enabled, and the std-dev boxes are
	 * first enabled and then disabled by the final Samples check. Disabling never clears a
	 * selection, which is why the visibility getters also check whether a box is enabled.
	 */
	private void setQuantColumnsEnabled()
	{
		boolean disAll = false;
		
		//enable the protein info checkboxes only if a data group is selected (and, without label-free data, only with total data)
		if((jCBTotalData.isSelected() || jCBSampleData.isSelected() || jCBReplicateData.isSelected()) && (bLabelFree || jCBTotalData.isSelected()))
		{
			//for protein info
			if(!jCBProProb.isEnabled()) jCBProProb.setEnabled(true);
			// The isEnabled guards only avoid redundant calls; in multi-search mode Protein Score
			// is never re-enabled here, although the branch below can still disable it.
			if(!bMultiSearch && !jCBProScore.isEnabled()) jCBProScore.setEnabled(true);
			if(!jCBSeqCov.isEnabled()) jCBSeqCov.setEnabled(true);
			if(!jCBNumPeps.isEnabled()) jCBNumPeps.setEnabled(true);
			if(!jCBSC.isEnabled()) jCBSC.setEnabled(true);
		}
		else
		{
			//for protein info
			jCBProProb.setEnabled(false);
			// If no group is selected, or the data is not label-free and Total Proteome is
			// unchecked, all protein-info columns become unavailable.
			jCBProScore.setEnabled(false);
			jCBSeqCov.setEnabled(false);
			jCBNumPeps.setEnabled(false);
			jCBSC.setEnabled(false);
		}
		
		// Quant columns need sample or replicate data; Total Proteome alone does not enable them.
		disAll = !jCBSampleData.isSelected() && !jCBReplicateData.isSelected();
		
		//if neither sample nor replicate data is selected disable all quant checkboxes
		if(disAll)
		{
			//for quant data
			jCBAvgSC.setEnabled(false);
			jCBAvgSCStdDev.setEnabled(false);
			jCBAvgSCPerStdDev.setEnabled(false);
			jCBRelExp.setEnabled(false);
			jCBRelExpStdDev.setEnabled(false);
		}
		else
		{
			//for quant data
			if(!jCBAvgSC.isEnabled()) jCBAvgSC.setEnabled(true);
			if(!jCBRelExp.isEnabled()) jCBRelExp.setEnabled(true);
			
			// Std-dev columns are re-enabled only when replicates are in use or the data is not
			// label-free. Otherwise they keep the disabled state that loadDefaults gave them.
			if(bUseReplicates || !bLabelFree)
			{
				if(!jCBAvgSCStdDev.isEnabled()) jCBAvgSCStdDev.setEnabled(true);
				if(!jCBAvgSCPerStdDev.isEnabled()) jCBAvgSCPerStdDev.setEnabled(true);
				if(!jCBRelExpStdDev.isEnabled()) jCBRelExpStdDev.setEnabled(true);
			}
		}
		
		// Std-dev columns also require Biological Samples, even when Sample Replicates is
		// selected.
		if(!jCBSampleData.isSelected())
		{
			jCBAvgSCStdDev.setEnabled(false);
			jCBAvgSCPerStdDev.setEnabled(false);
			jCBRelExpStdDev.setEnabled(false);
		}
	
	}

	
	private void initOther()
	{
		//set color delegates
		this.setBackground(dialogColor);

		// Closing the window with its frame control is routed into windowAction as a cancel, so it
		// only hides the dialog.
		this.setTitle("Select Protein Columns");

		//handle window close for command
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				// Passes the command string rather than an event, which windowAction handles
				// through toString.
				windowAction(CMD_CANCEL);
			}
		});


		//listen for ok command
		okButton.setActionCommand(CMD_GO);

		// Ok and Cancel share windowAction, which tells them apart by the action command set on
		// each button.
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				windowAction(event);
			}		
		});

		// Defaults are loaded last so that all components and listeners are ready before
		// setQuantColumnsEnabled runs inside loadDefaults.
		cancelButton.setActionCommand(CMD_CLOSE);
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				windowAction(event);
			}		
		});


		//get default values
		loadDefaults();
	}

	/**
	 * Sets up the check box and use options with the default values
	 */
	private void loadDefaults()
	{
		//get default values
		pcsd.readDefaultOptions();

		//sync dialog with default values
		this.jCBAvgSC.setSelected(pcsd.bCBAvgSC);
		this.jCBAvgSCPerStdDev.setSelected(pcsd.bCBAvgSCPerStdDev);
		this.jCBAvgSCStdDev.setSelected(pcsd.bCBAvgSCStdDev);
		this.jCBNumPeps.setSelected(pcsd.bCBNumPeps);
		this.jCBProProb.setSelected(pcsd.bCBProProb);
		this.jCBRelExp.setSelected(pcsd.bCBRelExp);
		this.jCBRelExpStdDev.setSelected(pcsd.bCBRelExpStdDev);
		this.jCBReplicateData.setSelected(pcsd.bCBReplicateData);
		this.jCBSC.setSelected(pcsd.bCBSC);
		this.jCBSampleData.setSelected(pcsd.bCBSampleData);
		this.jCBSeqCov.setSelected(pcsd.bCBSeqCov);
		this.jCBTotalData.setSelected(pcsd.bCBTotalData);

		// In multi-search mode Protein Score keeps its current selection, is disabled, and is
		// later reported as hidden by getProScoreVisible.
		if(!this.bMultiSearch)
		{
			this.jCBProScore.setSelected(pcsd.bCBProScore);
		}
		else
		{
			this.jCBProScore.setEnabled(false);
		}

		// Runs before the replicate block below, so that block has the last word on the std-dev
		// and replicate checkboxes at startup.
		this.setQuantColumnsEnabled();

		// Without label-free data the same checkboxes stand for reporter-ion values, so only their
		// labels and the panel title change and the getters stay the same.
		if(!bLabelFree)
		{
			((TitledBorder) this.jPanelQuant.getBorder()).setTitle("Reporter Ion Quantification");
			this.jCBAvgSC.setText("Pseudo Spectral Count");
			this.jCBAvgSCStdDev.setText("Pseudo-SC Std Deviation");
			this.jCBAvgSCPerStdDev.setText("Pseudo-SC %Std Deviation");
		}


		// Clears and disables the std-dev columns and the replicate group when replicates are
		// unused, overriding any saved default for them.
		if(!bUseReplicates)
		{
			this.jCBAvgSCStdDev.setSelected(false);
			this.jCBAvgSCStdDev.setEnabled(false);
			this.jCBAvgSCPerStdDev.setSelected(false);
			this.jCBAvgSCPerStdDev.setEnabled(false);
			this.jCBRelExpStdDev.setSelected(false);
			this.jCBRelExpStdDev.setEnabled(false);
			this.jCBReplicateData.setSelected(false);
			this.jCBReplicateData.setEnabled(false);
		}
	}

	/**
	 * Save the current check box settings as the default value
	 */
	private void setDefaults()
	{
		//set values according to dialog settings
		pcsd.bCBAvgSC = this.jCBAvgSC.isSelected();
		// Saves selection only, not enabled state, so a box that is disabled but still checked is
		// stored as selected.
		pcsd.bCBAvgSCPerStdDev = this.jCBAvgSCPerStdDev.isSelected();
		pcsd.bCBAvgSCStdDev = this.jCBAvgSCStdDev.isSelected();
		pcsd.bCBNumPeps = this.jCBNumPeps.isSelected();
		pcsd.bCBProProb = this.jCBProProb.isSelected();
		pcsd.bCBRelExp = this.jCBRelExp.isSelected();
		pcsd.bCBRelExpStdDev = this.jCBRelExpStdDev.isSelected();
		pcsd.bCBReplicateData = this.jCBReplicateData.isSelected();
		pcsd.bCBSC = this.jCBSC.isSelected();
		pcsd.bCBSampleData = this.jCBSampleData.isSelected();
		pcsd.bCBSeqCov = this.jCBSeqCov.isSelected();
		pcsd.bCBTotalData = this.jCBTotalData.isSelected();

		// In multi-search mode the checkbox was never synced, so pcsd.bCBProScore keeps the value
		// that readDefaultOptions loaded.
		if(!this.bMultiSearch)
		{
			pcsd.bCBProScore = this.jCBProScore.isSelected();
		}

		//store the default values
		pcsd.writeDefaultOptions();
	}

	/**
	 * Returns the label-free flag fixed at construction; false when the no-argument constructor
	 * was used.
	 */
	public boolean getUseLabelFreeSC()
	{
		return this.bLabelFree;
	}

	public boolean getMultiSearch()
	{
		return this.bMultiSearch;
	}
	
	/**
	 * Returns what setHasMascot last stored, or false if it was never called.
	 */
	public boolean hasMascot()
	{
		return this.bHasMascot;
	}
	
	public boolean hasSequest()
	{
		return this.bHasSequest;
	}
	
	public boolean hasBradaRex()
	{
		return this.bHasBradarex;
	}
	
	/**
	 * Only records the value; it does not change any checkbox or trigger setQuantColumnsEnabled.
	 */
	public void setHasMascot(boolean _bVal)
	{
		this.bHasMascot = _bVal;
	}
	
	public void setHasSequest(boolean _bVal)
	{
		this.bHasSequest = _bVal;
	}
	
	public void setHasBradaRex(boolean _bVal)
	{
		this.bHasBradarex = _bVal;
	}

	//Event handling for the buttons in the dialog
	private void windowAction(Object actionCommand)
	{
		// Accepts either an ActionEvent from a button or a plain command string from the close
		// listener; a null argument or an unrecognized command does nothing.
		String cmd = null;

		if(actionCommand != null)
		{
			if(actionCommand instanceof ActionEvent)
			{
				cmd = ((ActionEvent)actionCommand).getActionCommand();
			}
			else
			{
				cmd=actionCommand.toString();
			}
		}

		//cancel and exit out of the dialog
		if(cmd != null)
		{
			// Cancel and close only hide the dialog, so checkbox changes stay in the components
			// and appear the next time it is shown, but they are not saved as defaults.
			if(cmd.equals(CMD_CANCEL) || cmd.equals(CMD_CLOSE)) 
			{
				this.setVisible(false);
			}
			//take action before exiting
			else if(cmd.equals(CMD_GO))
			{
				// The parent updates its view first, while the checkboxes still hold the user's
				// choices, and only then are the choices saved and the dialog hidden.
				parentFrame.processProteinViewChange();

				//save default settings
				this.setDefaults();

				this.setVisible(false);
			}
		}
	}

	/**
	 * A column counts as visible only if its checkbox is both enabled and selected. Example: Avg
	 * SC checked but disabled because no sample or replicate group is selected returns false.
	 */
	public boolean getAvgSCVisible()
	{
		if(this.jCBAvgSC.isEnabled())
		{
			if(this.jCBAvgSC.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	public boolean getAvgSCPerStdDevVisible()
	{
		if(this.jCBAvgSCPerStdDev.isEnabled())
		{
			if(this.jCBAvgSCPerStdDev.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	public boolean getAvgSCStdDevVisible()
	{
		if(this.jCBAvgSCStdDev.isEnabled())
		{
			if(this.jCBAvgSCStdDev.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	public boolean getNumPepsVisible()
	{
		if(this.jCBNumPeps.isEnabled())
		{
			if(this.jCBNumPeps.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	public boolean getProProbVisible()
	{
		if(this.jCBProProb.isEnabled())
		{
			if(this.jCBProProb.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	public boolean getProScoreVisible()
	{
		if(this.jCBProScore.isEnabled())
		{
			if(this.jCBProScore.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	public boolean getRelExpVisible()
	{
		if(this.jCBRelExp.isEnabled())
		{
			if(this.jCBRelExp.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	public boolean getRelExpStdDevVisible()
	{
		if(this.jCBRelExpStdDev.isEnabled())
		{
			if(this.jCBRelExpStdDev.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	public boolean getSCVisible()
	{
		if(this.jCBSC.isEnabled())
		{
			if(this.jCBSC.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	public boolean getSeqCovVisible()
	{
		if(this.jCBSeqCov.isEnabled())
		{
			if(this.jCBSeqCov.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike the column getters, the three data-group getters test only selection, so a group
	 * checkbox disabled by loadDefaults but still selected would count as visible.
	 */
	public boolean getTotalDataVisible()
	{
		if(this.jCBTotalData.isSelected())
		{
			if(this.jCBTotalData.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	public boolean getSampleDataVisible()
	{
		if(this.jCBSampleData.isSelected())
		{
			if(this.jCBSampleData.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	public boolean getReplicateDataVisible()
	{
		if(this.jCBReplicateData.isSelected())
		{
			if(this.jCBReplicateData.isSelected())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the live checkbox, so a caller that changes its state bypasses
	 * setQuantColumnsEnabled and the saved defaults.
	 */
	public JCheckBox getJCBSC()
	{
		return this.jCBSC;
	}

	public JCheckBox getJCBAvgSC()
	{
		return this.jCBAvgSC;
	}

	public JCheckBox getJCBAvgSCStdDev()
	{
		return this.jCBAvgSCStdDev;
	}

	public JCheckBox getJCBAvgSCPerStdDev()
	{
		return this.jCBAvgSCPerStdDev;
	}

	public JCheckBox getJCBRelExp()
	{
		return this.jCBRelExp;
	}

	public JCheckBox getJCBRelExpStdDev()
	{
		return this.jCBRelExpStdDev;
	}

}
