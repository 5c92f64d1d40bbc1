/*
 * Builds a fixed-size window for parsing search result files. It has a header row, two rows of
 * filter fields, three charge-state check boxes, a four-column results table, and Change Files and
 * Parse Files buttons. initComponents creates the widgets and gives the panel and controls a
 * shared base colour from DaltaVioConstants. It connects both action and mouse-click events on
 * each check box and button to private handlers, lays everything out with the org.jdesktop
 * GroupLayout and packs the frame. The constructor sets the title and turns off resizing before
 * calling initComponents.
 */
package com.lantarel.frames;

import DaltaVio.App.DaltaVioConstants;

import com.lantarel.face.uiForm.utilClass.UtilMain;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ResultFileParsingFrame extends JFrame {

	/**
	 * Creates new form ResultFileParsingFrame
	 */
	public ResultFileParsingFrame() {
		// No default close operation is set, so JFrame's HIDE_ON_CLOSE applies: closing this
		// window only hides it and leaves the application running.
		this.setTitle("Result File");
		this.setResizable(false);
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc=" Code ">
	private void initComponents() {
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jTextField1 = new JTextField();
		jTextField2 = new JTextField();
		jTextField3 = new JTextField();
		jTextField4 = new JTextField();
		jLabel8 = new JLabel();
		jCheckBoxChargeState1 = new JCheckBox();
		jCheckBoxChargeState2 = new JCheckBox();
		jCheckBoxChargestate2 = new JCheckBox();
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		jButtonChangFile = new JButton();
		jButtonParseFile = new JButton();
		jLabel9 = new JLabel();
		jLabel10 = new JLabel();
		jLabel11 = new JLabel();
		jLabel12 = new JLabel();

		setResizable(false);

		// The same DALTAVIO_BASE_COLOR is used for the panel, check boxes, scroll pane and
		// buttons, so these controls blend into the background.
		jPanel1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

		jLabel1.setFont(new Font("Arial", 0, 12));
		jLabel1.setText("Search Result Type");

		jLabel2.setFont(new Font("Arial", 0, 12));
		jLabel2.setText("Files (parsed):");

		// Font style 1 is Font.BOLD, which sets the "Filtering Options:" heading apart from the
		// plain (0) field labels.
		jLabel3.setFont(new Font("Arial", 1, 12));
		jLabel3.setText("Filtering Options:");

		jLabel4.setFont(new Font("Arial", 0, 12));
		jLabel4.setText("Min Quality Score:  ");

		jLabel5.setFont(new Font("Arial", 0, 12));
		jLabel5.setText("Min Score Differential(%): ");

		jLabel6.setFont(new Font("Arial", 0, 12));
		jLabel6.setText("Min Score Differential(%): ");

		jLabel7.setFont(new Font("Arial", 0, 12));
		jLabel7.setText("Min Peptide Length (AA):  ");

		jLabel8.setFont(new Font("Arial", 0, 12));
		jLabel8.setText("Charge States:");

		jCheckBoxChargeState1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jCheckBoxChargeState1.setText(" +1");
		// An empty border and zero margin remove the check box's padding, so its box and text line
		// up on the shared baseline with the "Charge States:" label.
		jCheckBoxChargeState1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxChargeState1.setMargin(new Insets(0, 0, 0, 0));
		// The action listener fires on every toggle, whether from the mouse or the keyboard. The
		// mouse listener below fires only on a mouse click, so a mouse click reaches both
		// handlers.
		jCheckBoxChargeState1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxChargeState1ActionPerformed(evt);
			}
		});
		jCheckBoxChargeState1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jCheckBoxChargeState1MouseClicked(evt);
			}
		});

		jCheckBoxChargeState2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jCheckBoxChargeState2.setText(" +2");
		jCheckBoxChargeState2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxChargeState2.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxChargeState2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxChargeState2ActionPerformed(evt);
			}
		});
		jCheckBoxChargeState2.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jCheckBoxChargeState2MouseClicked(evt);
			}
		});

		jCheckBoxChargestate2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// jCheckBoxChargestate2 is the +3 box; its handler names keep the same spelling.
		jCheckBoxChargestate2.setText(" +3");
		jCheckBoxChargestate2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxChargestate2.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxChargestate2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxChargestate2ActionPerformed(evt);
			}
		});
		jCheckBoxChargestate2.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jCheckBoxChargestate2MouseClicked(evt);
			}
		});

		jScrollPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

		// The table starts with four rows of null cells under the headers Group, File, Spectra and
		// Peptides. Cells in a DefaultTableModel are editable by default.
		jTable1.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
				{ null, null, null, null } }, new String[] { "Group", "File", " Spectra", "Peptides" }));
		// The table goes inside the scroll pane, which shows its column headers and scrolls once
		// the rows exceed the fixed 190-pixel height.
		jScrollPane1.setViewportView(jTable1);

		jButtonChangFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonChangFile.setFont(new Font("Arial", 0, 12));
		jButtonChangFile.setText("Change Files");
		jButtonChangFile.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		// Change Files, like the check boxes, has both an action listener and a mouse-click
		// listener, so a mouse click runs two handlers and a keyboard press runs only the action
		// one.
		jButtonChangFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonChangFileActionPerformed(evt);
			}
		});
		jButtonChangFile.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jButtonChangFileMouseClicked(evt);
			}
		});

		jButtonParseFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonParseFile.setFont(new Font("Arial", 0, 12));
		jButtonParseFile.setText("Parse Files");
		jButtonParseFile.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		jButtonParseFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonParseFileActionPerformed(evt);
			}
		});
		jButtonParseFile.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jButtonParseFileMouseClicked(evt);
			}
		});

		jLabel9.setText("Auto Fill");

		jLabel10.setText("Auto Fill");

		// Icon shown in the top-left corner beside the title jLabel12; the path is handed to
		// UtilMain to build the icon.
		jLabel11.setIcon(UtilMain.createImageIcon("/my/provalt/face/uiForm/utilClass/images/iconP..gif"));

		jLabel12.setFont(new Font("Arial", 1, 14));
		jLabel12.setText("Search Results Parsing");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Both top-level horizontal rows total 567 pixels. The button row is 130 + 102 + 56 + 98 +
		// a trailing gap of at least 181 = 567, and the table row is 37 + 510 + 20 = 567. Changing
		// a fixed offset in one row without the other moves the buttons off centre under the
		// table.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup().add(130, 130, 130)
						.add(jButtonChangFile, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE).add(56, 56, 56)
						.add(jButtonParseFile, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(181, Short.MAX_VALUE))
				.add(jPanel1Layout.createSequentialGroup()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
								.add(GroupLayout.LEADING, jPanel1Layout.createSequentialGroup().add(37, 37, 37)
										.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 510, Short.MAX_VALUE))
								.add(jPanel1Layout.createSequentialGroup()
										.add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
												.add(GroupLayout.LEADING, jPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel3))
												.add(GroupLayout.LEADING, jPanel1Layout.createSequentialGroup().add(10, 10, 10)
														.add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
																.add(jPanel1Layout.createSequentialGroup()
																		.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
																				.add(jPanel1Layout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(jLabel11))
																				.add(jPanel1Layout.createSequentialGroup().add(20, 20, 20)
																						.add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING).add(jLabel1)
																								.add(jPanel1Layout.createSequentialGroup()
																										.add(jLabel4, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
																										.add(30, 30, 30)))))
																		.add(6, 6, 6))
																.add(jPanel1Layout.createSequentialGroup()
																		.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
																				.add(jLabel8, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
																				.add(jLabel5))
																		.addPreferredGap(LayoutStyle.RELATED)))
														.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
																.add(jPanel1Layout.createSequentialGroup().add(29, 29, 29)
																		.add(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																		.add(133, 133, 133).add(jLabel2))
																.add(jLabel12, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)
																.add(jPanel1Layout.createSequentialGroup()
																		.add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
																				.add(GroupLayout.LEADING, jTextField1, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
																				.add(GroupLayout.LEADING, jPanel1Layout.createSequentialGroup()
																						.addPreferredGap(LayoutStyle.RELATED)
																						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
																								.add(jPanel1Layout.createSequentialGroup().add(jCheckBoxChargeState1)
																										.addPreferredGap(LayoutStyle.RELATED, 14, Short.MAX_VALUE)
																										.add(jCheckBoxChargeState2))
																								.add(jTextField2))))
																		.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
																				.add(jPanel1Layout.createSequentialGroup()
																						.addPreferredGap(LayoutStyle.RELATED, 34, Short.MAX_VALUE)
																						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel6).add(jLabel7))
																						.add(21, 21, 21))
																				.add(jPanel1Layout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED)
																						.add(jCheckBoxChargestate2).addPreferredGap(LayoutStyle.RELATED)))))))
										.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
												.add(jPanel1Layout.createSequentialGroup().add(15, 15, 15)
														.add(jLabel10, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
												.add(jPanel1Layout.createSequentialGroup().add(1, 1, 1)
														.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false).add(jTextField3)
																.add(jTextField4, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE))))))
						.add(20, 20, 20)));
		// From top to bottom: icon and title; the row with "Search Result Type", both "Auto Fill"
		// labels and "Files (parsed):"; "Filtering Options:"; two rows of filters; the
		// charge-state boxes; the 190-pixel table; and the buttons, followed by a bottom gap of at
		// least 15. BASELINE groups keep the text of labels, fields and boxes in each row level.
		jPanel1Layout.setVerticalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(
						jPanel1Layout.createSequentialGroup().add(
								jPanel1Layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(jLabel11)
										.add(
												jPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel12))).add(12, 12, 12).add(
								jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(jLabel9).add(jLabel2).add(jLabel10)).add(19, 19,
								19).add(jLabel3).add(16, 16, 16).add(
								jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel4).add(jTextField1, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel6)
										.add(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED).add(
										jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jTextField2, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel5).add(jLabel7)
												.add(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
										LayoutStyle.RELATED).add(
										jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel8).add(jCheckBoxChargeState1).add(
												jCheckBoxChargeState2).add(jCheckBoxChargestate2)).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane1,
										GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE).add(13, 13, 13).add(
										jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jButtonChangFile, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE).add(
												jButtonParseFile, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addContainerGap(15, Short.MAX_VALUE)));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The panel is held at its preferred size on both axes, so the content pane adds no free
		// space and pack() sizes the frame exactly to the panel.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
				GroupLayout.PREFERRED_SIZE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
				GroupLayout.PREFERRED_SIZE));

		// Runs after the layout is set, because pack() reads the layout's preferred sizes.
		pack();
	}// </editor-fold>

	private void jButtonParseFileActionPerformed(ActionEvent evt) {
		// TODO add your handling code here:
	}

	private void jButtonChangFileActionPerformed(ActionEvent evt) {
		// TODO add your handling code here:
	}

	private void jCheckBoxChargestate2ActionPerformed(ActionEvent evt) {
		// TODO add your handling code here:
	}

	private void jCheckBoxChargeState2ActionPerformed(ActionEvent evt) {
		// TODO add your handling code here:
	}

	private void jCheckBoxChargeState1ActionPerformed(ActionEvent evt) {
		// TODO add your handling code here:
	}

	private void jButtonParseFileMouseClicked(MouseEvent evt) {
		// TODO add your handling code here:
	}

	private void jButtonChangFileMouseClicked(MouseEvent evt) {
		// TODO add your handling code here:
	}

	private void jCheckBoxChargestate2MouseClicked(MouseEvent evt) {
		// TODO add your handling code here:
	}

	private void jCheckBoxChargeState2MouseClicked(MouseEvent evt) {
		// TODO add your handling code here:
	}

	private void jCheckBoxChargeState1MouseClicked(MouseEvent evt) {
		// TODO add your handling code here:
	}

	// Variables declaration - do not modify
	private JButton jButtonChangFile;
	private JButton jButtonParseFile;
	/**
	 * The charge-state boxes are labelled +1, +2 and +3 from left to right; jCheckBoxChargestate2
	 * is the +3 box.
	 */
	private JCheckBox jCheckBoxChargeState1;
	private JCheckBox jCheckBoxChargeState2;
	private JCheckBox jCheckBoxChargestate2;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	/**
	 * "Charge States:" label, fixed at 126 pixels wide in the left column.
	 */
	private JLabel jLabel8;
	/**
	 * jLabel9 and jLabel10 both read "Auto Fill" and sit on the header row next to the result-type
	 * and file labels.
	 */
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	/**
	 * Results grid shown through jScrollPane1; its model is set in initComponents.
	 */
	private JTable jTable1;
	/**
	 * Field to the right of "Min Quality Score:" on the first filter row; jTextField3 is on the
	 * same row after jLabel6.
	 */
	private JTextField jTextField1;
	/**
	 * Field on the second filter row, after jLabel5; jTextField4 follows jLabel7 on that row.
	 */
	private JTextField jTextField2;
	/**
	 * jTextField3 and jTextField4 share a non-resizable column with a preferred width of 89, so
	 * both fields keep the same width.
	 */
	private JTextField jTextField3;
	private JTextField jTextField4;
	// End of variables declaration

}
