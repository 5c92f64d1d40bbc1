/*
 * Builds a fixed form of filter settings in two sections. The peptide section has score, length,
 * probability and FDR fields plus +1, +2 and +3 charge check boxes. The protein section has
 * probability and FDR fields, two removal check boxes and four buttons. initComponents creates
 * every widget and sets its texts and colours. It then lays each section out with the swing-layout
 * GroupLayout and stacks both sections in one inner panel that fills this one.
 */
package com.lantarel.frames.sheet;

import DaltaVio.App.DaltaVioConstants;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class FilterPane extends JPanel {
	
	/**
	 * Buttons at the bottom of the protein section, laid out in two rows: Apply beside Revert,
	 * then Commit beside Compare.
	 */
	private JButton btnApply;
	private JButton btnCommmit;
	private JButton btnCompare;
	private JButton btnRevert;
	/**
	 * jCheckBox1 to 3 are the +1, +2 and +3 charge state boxes; jCheckBox4 and jCheckBox5 are the
	 * two removal options in the protein section.
	 */
	private JCheckBox jCheckBox1;
	private JCheckBox jCheckBox2;
	private JCheckBox jCheckBox3;
	private JCheckBox jCheckBox4;
	private JCheckBox jCheckBox5;
	/**
	 * jLabel1 to 7 caption the peptide section's rows and jLabel8 to 10 the protein section's; a
	 * label is tied to the field on its row only by the layout groups, not by any reference
	 * between the objects.
	 */
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	/**
	 * jPanel1 holds both sections, jPanel2 is the peptide section and jPanel3 the protein section.
	 */
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	/**
	 * jTextField4 is the field on the Min Peptide Length row; each txt field sits beside the label
	 * of matching meaning, e.g. txtMinPepProb beside Min Peptide Probability.
	 */
	private JTextField jTextField4;
	private JTextField txtDiscriScore;
	private JTextField txtMinPepFDR;
	private JTextField txtMinPepProb;
	private JTextField txtMinPeptideFDR;
	private JTextField txtMinProProb;
	private JTextField txtMinScoreDiff;
	private JTextField txtQualityScore;

	/**
	 * All set-up happens in initComponents, so the panel is complete when the constructor returns.
	 */
	public FilterPane() {
		initComponents();
	}

	private void initComponents() {
		// Every component is created before any layout code runs, because the groups below take
		// the instances themselves.
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jCheckBox1 = new JCheckBox();
		jCheckBox2 = new JCheckBox();
		jCheckBox3 = new JCheckBox();
		txtQualityScore = new JTextField();
		txtDiscriScore = new JTextField();
		txtMinScoreDiff = new JTextField();
		jTextField4 = new JTextField();
		txtMinPepProb = new JTextField();
		txtMinPepFDR = new JTextField();
		jPanel3 = new JPanel();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		jLabel10 = new JLabel();
		txtMinProProb = new JTextField();
		txtMinPeptideFDR = new JTextField();
		jCheckBox4 = new JCheckBox();
		jCheckBox5 = new JCheckBox();
		btnApply = new JButton();
		btnRevert = new JButton();
		btnCommmit = new JButton();
		btnCompare = new JButton();

		setBackground(new Color(231, 221, 183));

		jPanel1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

		jPanel2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// Bevel type 0 is BevelBorder.RAISED; the same call recurs for the protein section and the
		// four buttons.
		jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(0), "Peptide Filters:"));

		// Labels 1 to 3 share one column in the horizontal layout, so the widest of them decides
		// where their three fields start.
		jLabel1.setText("Min. Quality Score");

		jLabel2.setText("Min Discriminant Score");

		jLabel3.setText("Min Score Differential(%)");

		jLabel4.setText("Min Peptide Length (AA)");

		// Heading on its own row; the three charge boxes go on the row below it.
		jLabel5.setText("Charge States:");

		jLabel6.setText("Min Peptide Probability ");

		jLabel7.setText("Min Peptide FDR ");

		jCheckBox1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jCheckBox1.setText("+1");
		// An empty border and zero margin remove the box's default padding so the three charge
		// boxes sit close together in one row.
		jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox1.setMargin(new Insets(0, 0, 0, 0));

		jCheckBox2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jCheckBox2.setText("+2");
		jCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox2.setMargin(new Insets(0, 0, 0, 0));

		jCheckBox3.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jCheckBox3.setText("+3");
		jCheckBox3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox3.setMargin(new Insets(0, 0, 0, 0));

		// GroupLayout needs each component in both the horizontal and the vertical group; a widget
		// added to only one of them makes layout fail.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// Horizontally every row hangs from one leading column between container gaps. The charge
		// row is indented by a fixed 10, with a related gap between +1 and +2 and a fixed 16
		// between +2 and +3. An add(n, n, n) gap has equal minimum, preferred and maximum, so it
		// never stretches. Labels 1, 3 and 2 share a column, followed by a fixed 22 and the column
		// of their fields. Each text field prefers width 59 with maximum Short.MAX_VALUE, so extra
		// width goes to the fields while labels and gaps keep their size.
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel2Layout.createSequentialGroup().addContainerGap().add(
										jPanel2Layout
												.createParallelGroup(GroupLayout.LEADING)
												.add(
														jPanel2Layout
																.createSequentialGroup()
																.add(10, 10,
																		10)
																.add(jCheckBox1)
																.addPreferredGap(
																		LayoutStyle.RELATED)
																.add(
																		jCheckBox2)
																.add(
																		16,
																		16,
																		16)
																.add(
																		jCheckBox3))
												.add(jLabel5)
												.add(
														GroupLayout.TRAILING,
														jPanel2Layout
																.createSequentialGroup()
																.add(jLabel4)
																.add(27,27,27)
																.add(
																		jTextField4,
																		GroupLayout.DEFAULT_SIZE,
																		59,
																		Short.MAX_VALUE))
												.add(
														GroupLayout.TRAILING,
														jPanel2Layout
																.createSequentialGroup()
																.add(
																		jPanel2Layout
																				.createParallelGroup(
																						GroupLayout.LEADING)
																				.add(
																						jLabel1)
																				.add(
																						jLabel3)
																				.add(
																						jLabel2))
																.add(
																		22,
																		22,
																		22)
																.add(
																		jPanel2Layout
																				.createParallelGroup(
																						GroupLayout.LEADING)
																				.add(
																						GroupLayout.TRAILING,
																						txtDiscriScore,
																						GroupLayout.DEFAULT_SIZE,
																						59,
																						Short.MAX_VALUE)
																				.add(
																						GroupLayout.TRAILING,
																						txtQualityScore,
																						GroupLayout.DEFAULT_SIZE,
																						59,
																						Short.MAX_VALUE)
																				.add(
																						GroupLayout.TRAILING,
																						txtMinScoreDiff,
																						GroupLayout.DEFAULT_SIZE,
																						59,
																						Short.MAX_VALUE)))
												.add(
														jPanel2Layout
																.createSequentialGroup()
																.add(jLabel6)
																.add(32,32,32)
																.add(
																		txtMinPepProb,
																		GroupLayout.DEFAULT_SIZE,
																		59,
																		Short.MAX_VALUE))
												.add(
														jPanel2Layout
																.createSequentialGroup()
																.add(jLabel7)
																.add(62,62,62)
																.add(
																		txtMinPepFDR,
																		GroupLayout.DEFAULT_SIZE,
																		59,
																		Short.MAX_VALUE)))
										.addContainerGap()));
		// Vertically the rows run quality, discriminant, score differential, length, the Charge
		// States heading, the charge boxes, probability and FDR. Most rows align label and field
		// on their text baseline, but the discriminant row uses LEADING and aligns their tops.
		// Fixed gaps of 14, 15, 19, 18 and 21 separate rows. The one stretchable gap, before the
		// probability row, takes any extra height and pushes the last two rows down. A fixed 48
		// closes the column.
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel2Layout.createParallelGroup(
														GroupLayout.BASELINE).add(
														jLabel1).add(
														txtQualityScore,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.add(14,14,14)
										.add(
												jPanel2Layout.createParallelGroup(
														GroupLayout.LEADING).add(
														jLabel2).add(
														txtDiscriScore,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.add(15,15,15)
										.add(
												jPanel2Layout.createParallelGroup(
														GroupLayout.BASELINE).add(
														jLabel3).add(
														txtMinScoreDiff,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.add(19,19,19)
										.add(
												jPanel2Layout.createParallelGroup(
														GroupLayout.BASELINE).add(
														jLabel4).add(
														jTextField4,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.add(18,18,18)
										.add(jLabel5)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												jPanel2Layout.createParallelGroup(
														GroupLayout.BASELINE).add(
														jCheckBox1).add(
														jCheckBox2).add(
														jCheckBox3))
										.addPreferredGap(
												LayoutStyle.RELATED,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.add(
												jPanel2Layout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(
																jLabel6)
														.add(
																txtMinPepProb,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.add(21,21,21).add(
												jPanel2Layout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(
																jLabel7)
														.add(
																txtMinPepFDR,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.add(48, 48, 48)));

		jPanel3.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(0), "Protein Filters"));

		// jLabel8 captions txtMinPeptideFDR on the second row and jLabel9 captions txtMinProProb
		// on the first; the vertical group, not creation order, fixes which row comes first.
		jLabel8.setText("Min Peptide FDR");

		jLabel9.setText("Min Protein Probability  ");

		jLabel10.setText("Remove Peptides Matching: ");

		jCheckBox4.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jCheckBox4.setText("Multiple Protein Groups");
		jCheckBox4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox4.setMargin(new Insets(0, 0, 0, 0));

		jCheckBox5.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jCheckBox5.setText("Multiple Proteins");
		jCheckBox5.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox5.setMargin(new Insets(0, 0, 0, 0));

		// Each button takes the section colour and a raised bevel border in place of the look and
		// feel's default border.
		btnApply.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		btnApply.setText("Aply Filter");
		btnApply.setBorder(BorderFactory.createBevelBorder(0));

		btnRevert.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		btnRevert.setText("Revert");
		btnRevert.setBorder(BorderFactory.createBevelBorder(0));

		btnCommmit.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		btnCommmit.setText("Commit");
		btnCommmit.setBorder(BorderFactory.createBevelBorder(0));

		btnCompare.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		btnCompare.setText("Compare");
		btnCompare.setBorder(BorderFactory.createBevelBorder(0));

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		// Horizontally the protein section stacks three blocks in one leading column. The first
		// puts labels 9 and 8 in a column, then a related gap preferring 33 that can grow, then a
		// non-resizable trailing group holding both fields, where txtMinProProb prefers 57. The
		// removal check boxes follow as a column ending in a fixed 31, aligned to the trailing
		// edge. The buttons come after a fixed 16 indent in two non-resizable columns, Apply with
		// Commit and Revert with Compare. Each button's maximum is Short.MAX_VALUE, so both
		// buttons in a column take the same width.
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel3Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel3Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(
																jPanel3Layout
																		.createSequentialGroup()
																		.add(
																				jPanel3Layout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(jLabel10)
																						.add(
																								GroupLayout.TRAILING,
																								jPanel3Layout
																										.createSequentialGroup()
																										.add(
																												jPanel3Layout
																														.createParallelGroup(
																																GroupLayout.LEADING)
																														.add(
																																jLabel9)
																														.add(
																																jLabel8))
																										.addPreferredGap(
																												LayoutStyle.RELATED,
																												33,
																												Short.MAX_VALUE)
																										.add(
																												jPanel3Layout
																														.createParallelGroup(
																																GroupLayout.TRAILING,
																																false)
																														.add(
																																txtMinPeptideFDR)
																														.add(
																																txtMinProProb,
																																GroupLayout.DEFAULT_SIZE,
																																57,
																																Short.MAX_VALUE))))
																		.addContainerGap())
														.add(
																GroupLayout.TRAILING,
																jPanel3Layout
																		.createSequentialGroup()
																		.add(
																				jPanel3Layout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(jCheckBox5)
																						.add(jCheckBox4))
																		.add(31,31,31))
														.add(
																jPanel3Layout
																		.createSequentialGroup()
																		.add(16,16,16)
																		.add(
																				jPanel3Layout
																						.createParallelGroup(
																								GroupLayout.LEADING,
																								false)
																						.add(
																								GroupLayout.TRAILING,
																								btnCommmit,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.add(
																								GroupLayout.TRAILING,
																								btnApply,
																								GroupLayout.DEFAULT_SIZE,
																								78,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				LayoutStyle.RELATED)
																		.add(
																				jPanel3Layout
																						.createParallelGroup(
																								GroupLayout.TRAILING,
																								false)
																						.add(
																								btnCompare,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.add(
																								btnRevert,
																								GroupLayout.DEFAULT_SIZE,
																								76,
																								Short.MAX_VALUE))
																		.add(19,19,19)))));
		// Vertically the rows run protein probability, peptide FDR, the removal heading, the two
		// check boxes, Apply with Revert, then Commit with Compare, separated by fixed gaps of 18,
		// 19, 19, 15 and 54. The stretchable gap before the last row, followed by a container gap,
		// keeps Commit and Compare at the bottom whatever height the section gets.
		jPanel3Layout
				.setVerticalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel3Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel3Layout.createParallelGroup(
														GroupLayout.BASELINE).add(
														jLabel9).add(
														txtMinProProb,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.add(18,18, 18)
										.add(
												jPanel3Layout.createParallelGroup(
														GroupLayout.BASELINE).add(
														jLabel8).add(
														txtMinPeptideFDR,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.add(19,19,19)
										.add(jLabel10)
										.add(19,19, 19).add(jCheckBox4).add(
												15,15,15).add(jCheckBox5).add(
												54,54,54)
										.add(
												jPanel3Layout.createParallelGroup(
														GroupLayout.BASELINE).add(
														btnApply).add(btnRevert))
										.addPreferredGap(LayoutStyle.RELATED,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.add(
												jPanel3Layout.createParallelGroup(
														GroupLayout.BASELINE).add(
														btnCommmit).add(
														btnCompare)).addContainerGap()));

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Both sections stretch to the inner panel's full width, so they always share one width.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.LEADING).add(jPanel2, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jPanel3,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
				Short.MAX_VALUE));
		// The peptide section is held at exactly 301 pixels high, because PREFERRED_SIZE as
		// minimum and maximum makes both equal the preferred 301. A related gap separates it from
		// the protein section, which takes all remaining height.
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				jPanel1Layout.createSequentialGroup()
						.add(
								jPanel2,
								GroupLayout.PREFERRED_SIZE, 301,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(
								LayoutStyle.RELATED).add(jPanel3,
								GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The inner panel is the only child and stretches with this panel in both directions.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(jPanel1, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(jPanel1, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
	}
}
