/*
 * Read-only Swing panel that displays the peptide parsing and initial protein set options held in
 * a ProteomeUserSettings object. The constructor first builds every widget and its javax.swing
 * GroupLayout in initComponents. It then stores the settings and calls applyUserSettings, which
 * copies each setting into a non-editable text field or a disabled radio button. The label and
 * value of the minimum-score row depend on the result file type. The FDR and protein set name
 * fields are enabled or greyed out according to other settings flags. skipDecoy and skipNonTarget
 * override LabelPanel hooks and answer from the decoy and non-target database flags.
 */
package DaltaVio.GUI.ItraqProperties;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

// Define class: PeptideProteinOptions
public class PeptideProteinOptions extends LabelPanel {

	/**
	 * Source of every value this panel shows. It is assigned only in the constructor and read by
	 * applyUserSettings, skipDecoy and skipNonTarget.
	 */
	private ProteomeUserSettings proteomeUserSettings;

	// Define class constructor: PeptideProteinOptions
	public PeptideProteinOptions(ProteomeUserSettings _pUserSettings) {
		// initComponents must run first, because applyUserSettings writes into the widgets it
		// creates; any earlier call would reach null fields.
		initComponents();
		// The settings have to be stored before applyUserSettings reads them, so these two lines
		// must keep this order.
		this.proteomeUserSettings = _pUserSettings;
		applyUserSettings();
	}

	// Define initComponents
	private void initComponents() {

		// Every widget is created before it is configured. A new widget must be placed in both the
		// horizontal and the vertical group below, or GroupLayout throws when the panel is laid
		// out.
		jLabel1 = new JLabel();
		jLabel_min = new JLabel();
		jTextField_min = new JTextField();
		jLabel3 = new JLabel();
		jTextField_minScoreDiff = new JTextField();
		jLabel4 = new JLabel();
		jTextField_minPepLength = new JTextField();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jTextField_minPeptideProb = new JTextField();
		jTextField_minProteinFDR = new JTextField();
		jLabel8 = new JLabel();
		jTextFieldProteinSetName = new JTextField();
		jLabel9 = new JLabel();
		jTextField_resultPath = new JTextField();
		jRadioButtonNoIons = new JRadioButton();
		jRadioButtonSingletons = new JRadioButton();
		jRadioButtonTopScoring = new JRadioButton();
		jRadioButtonAll = new JRadioButton();
		jLabel10 = new JLabel();
		jTextField_minProteinProb = new JTextField();

		// Font style 1 is Font.BOLD, so the two section headings render in bold Tahoma 11 while
		// the row captions keep the default font.
		jLabel1.setFont(new Font("Tahoma", 1, 11));
		jLabel1.setText("Peptide Parsing Options:");

		jLabel_min.setText("Min Score:");

		// Each text field is made non-editable and each radio button is disabled, so the panel
		// only displays settings; the text comes from applyUserSettings.
		jTextField_min.setEditable(false);

		jLabel3.setText("Min Score Differential(%):");

		jTextField_minScoreDiff.setEditable(false);

		jLabel4.setText("Min Peptide Length(AA):");

		jTextField_minPepLength.setEditable(false);

		jLabel5.setFont(new Font("Tahoma", 1, 11));
		jLabel5.setText("Initial Protein Set Options:");

		jLabel6.setText("Min Peptide Probability:");

		jLabel7.setText("Min Protein FDR(%):");

		jTextField_minPeptideProb.setEditable(false);

		jTextField_minProteinFDR.setEditable(false);

		jLabel8.setText("Protein Set Name:");

		jTextFieldProteinSetName.setEditable(false);

		jLabel9.setText("Result Path:");

		jTextField_resultPath.setEditable(false);

		// This selection is only a starting state; applyUserSettings sets each of the four buttons
		// individually from the parse option.
		jRadioButtonNoIons.setSelected(true);
		jRadioButtonNoIons.setText("Extract no ion data");
		jRadioButtonNoIons.setEnabled(false);
		// A non-opaque button lets the panel background show through behind it.
		jRadioButtonNoIons.setOpaque(false);

		jRadioButtonSingletons.setText("Extract ion data for peptides id'd by a single spectrum");
		jRadioButtonSingletons.setEnabled(false);
		jRadioButtonSingletons.setOpaque(false);

		jRadioButtonTopScoring.setText("Extract ion data for top-scoring peptides");
		jRadioButtonTopScoring.setEnabled(false);
		jRadioButtonTopScoring.setOpaque(false);

		jRadioButtonAll.setText("Extract ion data for ALL peptides");
		jRadioButtonAll.setEnabled(false);
		jRadioButtonAll.setOpaque(false);

		jLabel10.setText("Min Protein Group Probability:");

		jTextField_minProteinProb.setEditable(false);

		// The layout is bound to this panel itself, so the groups below position the components
		// directly on it.
		GroupLayout layout = new GroupLayout(
				this);
		this.setLayout(layout);
		// Horizontally, the top block is indented 43 px: a label column, then the field column,
		// then the radio-button column 18 px to the right of the first three fields. The bottom
		// block is indented 27 px and holds both headings; 16 px further in are the FDR, set name
		// and result path rows. The literal -1 arguments equal GroupLayout.DEFAULT_SIZE. The 86 px
		// FDR field plus its 206 px gap roughly match the 291 px preferred width of the path
		// field.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout
						.createSequentialGroup()
						.addGroup(layout
								.createParallelGroup(
										GroupLayout.Alignment.LEADING)
								.addGroup(layout
										.createSequentialGroup()
										.addGap(43, 43, 43)
										.addGroup(layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(layout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING,
																false)
														.addComponent(jLabel3, -1, -1,
																Short.MAX_VALUE)
														.addComponent(jLabel6,
																GroupLayout.DEFAULT_SIZE,
																118,
																Short.MAX_VALUE)
														.addComponent(jLabel_min,
																GroupLayout.Alignment.LEADING,
																GroupLayout.PREFERRED_SIZE,
																176,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel10,
																GroupLayout.Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																176,
																Short.MAX_VALUE))
												.addComponent(jLabel4,
														GroupLayout.DEFAULT_SIZE,
														176, Short.MAX_VALUE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(layout
														.createSequentialGroup()
														.addGroup(layout
																.createParallelGroup(
																		GroupLayout.Alignment.TRAILING,
																		false)
																.addComponent(jTextField_minScoreDiff,
																		GroupLayout.Alignment.LEADING)
																.addComponent(jTextField_min,
																		GroupLayout.Alignment.LEADING,
																		GroupLayout.DEFAULT_SIZE,
																		90,
																		Short.MAX_VALUE)
																.addComponent(jTextField_minPepLength,
																		GroupLayout.Alignment.LEADING))
														.addGap(18, 18, 18)
														.addGroup(layout
																.createParallelGroup(
																		GroupLayout.Alignment.LEADING)
																.addComponent(jRadioButtonAll)
																.addComponent(jRadioButtonTopScoring)
																.addComponent(jRadioButtonSingletons)
																.addComponent(jRadioButtonNoIons,
																		GroupLayout.PREFERRED_SIZE,
																		284,
																		GroupLayout.PREFERRED_SIZE)))
												.addGroup(layout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING,
																false)
														.addComponent(jTextField_minProteinProb,
																GroupLayout.Alignment.LEADING)
														.addComponent(jTextField_minPeptideProb,
																GroupLayout.Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																86, Short.MAX_VALUE)))) // end Top Panel
								.addGroup(layout
										.createSequentialGroup()
										.addGap(27, 27, 27)
										.addGroup(layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING,
														false)
												.addComponent(jLabel1,
														GroupLayout.DEFAULT_SIZE,
														174, Short.MAX_VALUE)
												.addComponent(jLabel5,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addGroup(layout
														.createSequentialGroup()
														.addGap(16, 16, 16)
														.addGroup(layout
																.createParallelGroup(
																		GroupLayout.Alignment.TRAILING)
																.addComponent(jLabel8,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.addComponent(jLabel9,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.addComponent(jLabel7,
																		GroupLayout.Alignment.LEADING,
																		GroupLayout.DEFAULT_SIZE,
																		177,
																		Short.MAX_VALUE))
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														// Bottom Panel
														.addGroup(layout
																.createParallelGroup(
																		GroupLayout.Alignment.TRAILING)
																.addGroup(layout
																		.createParallelGroup(
																				GroupLayout.Alignment.LEADING,
																				false)
																		.addComponent(jTextField_resultPath,
																				GroupLayout.DEFAULT_SIZE,
																				291,
																				Short.MAX_VALUE)
																		.addComponent(jTextFieldProteinSetName))
																.addGroup(layout
																		.createSequentialGroup()
																		.addComponent(jTextField_minProteinFDR,
																				GroupLayout.PREFERRED_SIZE,
																				86,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(206,
																				206,
																				206))))))) // end Bottom Panel
						.addContainerGap()));
		// Vertically, two columns run in parallel. The left column stacks the parsing heading, the
		// score, differential and length rows, a 38 px gap, the protein-set heading and the
		// peptide probability row. The right column starts 24 px down with the no-ions button, and
		// the other three buttons start 23 px below that. The protein probability, FDR, set name
		// and result path rows follow after the taller column. BASELINE groups align each
		// caption's text with its field's text.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout
						.createSequentialGroup()
						.addGroup(layout
								.createParallelGroup(
										GroupLayout.Alignment.LEADING)
								.addGroup(layout
										.createSequentialGroup()
										.addContainerGap() // Top Panel
										.addComponent(jLabel1)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(jTextField_min,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel_min))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel3)
												.addComponent(jTextField_minScoreDiff,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel4)
												.addComponent(jTextField_minPepLength,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.addGap(38, 38, 38)
										.addComponent(jLabel5)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel6)
												.addComponent(jTextField_minPeptideProb,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)) // end Top Panel
										)
								.addGroup(layout
										.createSequentialGroup()
										.addGap(24, 24, 24)
										.addGroup(layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(layout
														.createSequentialGroup()
														.addGap(23, 23, 23)
														.addComponent(jRadioButtonSingletons)
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(jRadioButtonTopScoring)
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(jRadioButtonAll))
												.addComponent(jRadioButtonNoIons)))) // jRadioButtonNoIons
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel10)
										.addComponent(jTextField_minProteinProb,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addGap(10, 10, 10)
								.addGroup(layout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(jTextField_minProteinFDR)
										.addComponent(jLabel7))
								.addGap(11, 11, 11)
								.addGroup(layout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel8)
										.addComponent(jTextFieldProteinSetName,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel9)
										.addComponent(jTextField_resultPath,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));

	}// End of initComponets

	// Define applyUserSettings
	@Override
	public void applyUserSettings() {

		// Boxing and then toString formats the numbers, so a differential of 5.0 shows as "5.0"
		// and a length of 6 shows as "6".
		jTextField_minScoreDiff.setText(new Double(proteomeUserSettings
				.getMinScoreDifferential()).toString());
		jTextField_minPepLength.setText(new Integer(proteomeUserSettings
				.getMinPeptideLength()).toString());
		// Exactly one button is selected for parse options 0 to 3; for example, option 2 selects
		// only the top-scoring button. Any other value leaves all four buttons unselected.
		jRadioButtonNoIons.setSelected(proteomeUserSettings
				.getParseMSIonsOption() == 0);
		jRadioButtonSingletons.setSelected(proteomeUserSettings
				.getParseMSIonsOption() == 1);
		jRadioButtonTopScoring.setSelected(proteomeUserSettings
				.getParseMSIonsOption() == 2);
		jRadioButtonAll.setSelected(proteomeUserSettings
				.getParseMSIonsOption() == 3);

		// If there are multiple result types...disable the min score field
		if (proteomeUserSettings.hasMultipleResultTypes()) {
			// The field shows 0.0 and both the field and its caption are greyed out. The caption
			// text is left as initComponents set it.
			jTextField_min.setText("0.0");
			jTextField_min.setEnabled(false);
			jLabel_min.setEnabled(false);
		}

		else {

			// The type string is compared exactly, so case and punctuation must match. The Mascot
			// type shows the ion score threshold.
			if (proteomeUserSettings.getResultFileType().equals("Mascot(.dat)")) {
				jLabel_min.setText("Min Ion Score:    ");
				jTextField_min.setText(""
						+ proteomeUserSettings.getMinIonScore());
			} else if ((proteomeUserSettings.getResultFileType()
					.equals("Sequest(.out)"))
					|| (proteomeUserSettings.getResultFileType()
							.equals("BioWorks(.srf)"))
					|| (proteomeUserSettings.getResultFileType()
							.equals("Proteome Discoverer(.msf)"))
					|| (proteomeUserSettings.getResultFileType()
							.equals("Sequest(.zip)"))
					|| (proteomeUserSettings.getResultFileType()
							.equals("Sequest(.sqt)"))) {
				// All five Sequest-family type strings share the XCorr threshold; for example,
				// "Sequest(.sqt)" shows "Min XCorr Value:" filled from getMinXCorr().
				jLabel_min.setText("Min XCorr Value:    ");
				jTextField_min.setText("" + proteomeUserSettings.getMinXCorr());
			}

			else if (proteomeUserSettings.getResultFileType().equals(
					"X!Tandem(.xml)")) {
				// X!Tandem shows its threshold under the hyperscore caption but reads the same
				// getMinIonScore value as Mascot.
				jLabel_min.setText("Min Hyperscore:    ");
				jTextField_min.setText(""
						+ proteomeUserSettings.getMinIonScore());
			}

			else {
				// Any type string not listed above lands here: the ion score value is still shown,
				// but the caption and field are disabled.
				jLabel_min.setText("Min score:    ");
				jTextField_min.setText(""
						+ proteomeUserSettings.getMinIonScore());
				jTextField_min.setEnabled(false);
				jLabel_min.setEnabled(false);
			}
		} // End else not multiple search engines

		// Concatenation with an empty string turns each numeric setting into the text shown in its
		// field.
		jTextField_minPeptideProb.setText(""
				+ proteomeUserSettings.getMinPepProb());
		jTextField_minProteinProb.setText(""
				+ proteomeUserSettings.getMinProProb());
		jTextField_minProteinFDR.setText(""
				+ proteomeUserSettings.getMaxProFDR());
		jTextField_resultPath
				.setText(proteomeUserSettings.getResultFilePath());

		// The FDR field is enabled when either a decoy or a concatenated database is used. For
		// example, decoy false with concatenated true still enables it; only both false disables
		// it.
		if (!proteomeUserSettings.getUseDecoyDB()
				&& !proteomeUserSettings.getUseConcatenatedDB())
			jTextField_minProteinFDR.setEnabled(false);
		else
			jTextField_minProteinFDR.setEnabled(true);

		// Styled font if user does not enter any input
		Font iFont = new Font("Tahoma", Font.ITALIC, 11);
		// A plain font marks a stored name, and the italic font marks the generated placeholder.
		Font nFont = new Font("Tahoma", Font.PLAIN, 11);
		// equals is called on the returned name, so the name must not be null. An empty name shows
		// the italic "Name Automatically" placeholder, greyed out.
		if (!proteomeUserSettings.getProteinSetName().equals("")) {
			jTextFieldProteinSetName.setText(proteomeUserSettings
					.getProteinSetName());
			jTextFieldProteinSetName.setEnabled(true);
			jTextFieldProteinSetName.setFont(nFont);
		} else {
			jTextFieldProteinSetName.setText("Name Automatically");
			jTextFieldProteinSetName.setEnabled(false);
			jTextFieldProteinSetName.setFont(iFont);
		}

	}// End of applyUserSettings

	// Define skip decoy methods
	@Override
	public boolean skipDecoy() {
		// Returns true when the decoy database flag is off. Only that flag is read, so a
		// concatenated database alone still returns true.
		return (!proteomeUserSettings.getUseDecoyDB());
	}

	@Override
	public boolean skipNonTarget() {
		// Returns true when the non-target database flag is off.
		return (!proteomeUserSettings.getUseNonTargetDB());
	}

	// Define getName
	@Override
	public String getName() {
		// Overrides Component.getName with a constant, so any setName call on this panel does not
		// change what this method returns.
		return "PeptideProteinOptions";
	}

	// Private variable declarations;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	/**
	 * Caption of the score row; applyUserSettings may change both its text and its enabled state
	 * according to the result type.
	 */
	private JLabel jLabel_min;
	private JRadioButton jRadioButtonAll;
	private JRadioButton jRadioButtonNoIons;
	private JRadioButton jRadioButtonSingletons;
	private JRadioButton jRadioButtonTopScoring;
	/**
	 * Shows either the stored protein set name in a plain font or the placeholder in italic.
	 */
	private JTextField jTextFieldProteinSetName;
	private JTextField jTextField_min;
	private JTextField jTextField_minPepLength;
	private JTextField jTextField_minPeptideProb;
	/**
	 * Its enabled state follows the decoy and concatenated database flags.
	 */
	private JTextField jTextField_minProteinFDR;
	private JTextField jTextField_minProteinProb;
	private JTextField jTextField_minScoreDiff;
	private JTextField jTextField_resultPath;

}
