/*
 * Builds a Swing window that splits one proteome's work across four tabs: proteome details, target
 * and decoy databases, peptide search results, and protein analysis. Buttons on those tabs open
 * the matching child window. The constructor creates every component, styles it and wires its
 * listeners. It then lays out each panel with the swing-layout GroupLayout and nests the panels in
 * this order: inner tab pane, outer tab pane, holder panel, content pane. It ends with pack().
 * Every button gets both an ActionListener and a MouseListener, and child windows are opened only
 * on the mouseClicked path, either inline in the anonymous adapter or through a private
 * ...MouseClicked method. Each such click builds a fresh frame and places it at a quarter of the
 * width and height UtilMain reports.
 */
package com.lantarel.frames;

import DaltaVio.App.DaltaVioConstants;

import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.lantarel.frames.sheet.SpreadSheet;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The whole interface is built in the constructor, which packs the frame but never makes it
 * visible, so a caller constructs it and then calls setVisible(true).
 */
public class ProteomeProWinFrame extends JFrame {

    /**
     * Outer tab pane with a single tab, "Proteome X", whose content is proteomepanel; it is the
     * only component inside jPanel1.
     */
    private JTabbedPane proteomepane ;

	/**
	 * Inner tab pane holding the four property tabs, appended in the order Proteome Info,
	 * Database, Peptides, Proteins, which is also their tab index order 0 to 3.
	 */
	private JTabbedPane propertypane;

    /**
     * Bold 18-point title set on the same baseline row as the icon label jLabel24, 135 pixels to
     * its right.
     */
    private JLabel headinglabel;

	/**
	 * jLabel2, jLabel3 and jLabel4 are captions on the Proteome Info tab; jLabel21, jLabel22 and
	 * jLabel23 form the value column beside them, paired by row as 2 with 21, 3 with 22 and 4 with
	 * 23. jLabel5 heads the progress bar further down.
	 */
	private JLabel jLabel2;
	private JLabel jLabel21;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel22;
	private JLabel jLabel23;
	/**
	 * Icon label at the top left of proteomepanel; it gets an image from UtilMain.createImageIcon
	 * and no text.
	 */
	private JLabel jLabel24;
	/**
	 * Content of the outer "Proteome X" tab: the icon and heading row sits above propertypane.
	 */
	private   javax.swing.JPanel proteomepanel;
	/**
	 * Progress bar on the Proteome Info tab, fixed at 308 pixels wide; this class sets only its
	 * background, so its range and value stay at the JProgressBar defaults.
	 */
	private  javax.swing.JProgressBar jProgressBar1;
	/**
	 * First property tab, holding the caption and value rows and the progress bar.
	 */
	private JPanel proteomeinfopanel;
	/**
	 * Second property tab; it places the Target box jPanel2 and the Decoy box jPanel3 side by side
	 * with equal heights.
	 */
	private javax.swing.JPanel databasepanel;
	/* Database Panel */
	private javax.swing.JPanel jPanel2;
	/**
	 * jLabel8, jLabel17, jLabel18 and jButtonTargetSelect make up the Target box: a bold title,
	 * two captions and a Select button, stacked top to bottom.
	 */
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel17;
	private javax.swing.JLabel jLabel18;
	/**
	 * Target Select button; a mouse click on it reaches jButtonTargetSelectMouseClicked, which
	 * opens a DataBaseWindowFrame.
	 */
	private javax.swing.JButton jButtonTargetSelect;
	/**
	 * Decoy box, built like jPanel2 but with the decoy checkbox placed between its title and its
	 * captions.
	 */
	private javax.swing.JPanel jPanel3;
	private javax.swing.JLabel jLabel16;
	/**
	 * Decoy database checkbox inside jPanel3. Its action and mouse listeners both forward to
	 * private handlers in this class.
	 */
	private javax.swing.JCheckBox jCheckBoxDecoydataBase;
	private javax.swing.JLabel jLabel19;
	private javax.swing.JLabel jLabel20;
	/**
	 * Decoy Select button; like the Target button, its mouse click opens a DataBaseWindowFrame.
	 */
	private javax.swing.JButton jButtonDecoySelect;
	
	/* Peptide Analysis Panel */
	  private   javax.swing.JPanel peptidepanel;
	     /**
	      * jLabel6 is the bold heading of the Peptides tab and jLabel1 captions the first button
	      * row beneath it.
	      */
	     private  javax.swing.JLabel jLabel1;
	     private  javax.swing.JLabel jLabel6;
	  /**
	   * First-row Select Files button on the Peptides tab; its inline mouse adapter opens a
	   * SearchresultParsingFrame.
	   */
	  private   javax.swing.JButton jButtonSelectfile1;
	    /**
	     * First-row Parse Files button; its mouse adapter calls jButtonParseFile1MouseClicked,
	     * which opens a ResultFileParsingFrame.
	     */
	    private   javax.swing.JButton jButtonParseFile1;
	    /**
	     * Analyse Peptides button; each mouse click opens a new SpreadSheet window.
	     */
	    private  javax.swing.JButton jButtonanalysepeptide;
	     /**
	      * Caption above the Decoy DB and Contaminants DB checkboxes.
	      */
	     private  javax.swing.JLabel jLabel7;
	   /**
	    * jCheckBox1 and jCheckBox2 sit on one baseline row, in the left and right columns of the
	    * Peptides tab.
	    */
	   private   javax.swing.JCheckBox jCheckBox1;
	  private   javax.swing.JCheckBox jCheckBox2;
	/**
	 * Second-row buttons in the left column. SelectFile2 opens a SelectResultFile4ParsingFrame and
	 * Parsefile2 opens a ResultFileParsingFrame.
	 */
	private   javax.swing.JButton jButtonSelectFile2;
	private   javax.swing.JButton jButtonParsefile2;
	
/**
 * Second-row buttons in the right column. They open the same two kinds of window as the
 * left-column pair, with SelectFile3 going through a private method.
 */
private   javax.swing.JButton jButtonSelectFile3;
private   javax.swing.JButton jButtonParseFile3;
/**
 * Peptides tab progress bar, 457 pixels wide along the bottom; only its background is set here.
 */
private   javax.swing.JProgressBar jProgressBar2;
/**
 * Status labels. jLabel11 and jLabel12 stack in the left column and jLabel13 and jLabel14 in the
 * right, below the checkboxes; jLabel15 sits beside jLabel1 at the top of the right column.
 */
private   javax.swing.JLabel jLabel11;
private  javax.swing.JLabel jLabel12;
private  javax.swing.JLabel jLabel13;
private  javax.swing.JLabel jLabel14;
private  javax.swing.JLabel jLabel15;
	
	
// Protein Panel 
	private javax.swing.JPanel proteinpanel;
	/**
	 * Proteins tab parts: heading jLabel9, a row with the Cluster and Analyse buttons, then
	 * jLabel10 above jProgressBar3.
	 */
	private javax.swing.JLabel jLabel9;
	/**
	 * Cluster Peptides button; its mouse adapter opens a ClusterPeptideFrame.
	 */
	private javax.swing.JButton jButtonClusterPeptide;
	/**
	 * Protein analysis button; its mouse adapter opens a SpreadSheet, as the peptide analysis
	 * button does.
	 */
	private javax.swing.JButton jButtonAnalyseProtien;
	private javax.swing.JLabel jLabel10;
	/**
	 * Proteins tab progress bar, fixed at 361 pixels wide, which also sets the width of the button
	 * row above it.
	 */
	private javax.swing.JProgressBar jProgressBar3;
	/**
	 * Holder panel that fills the content pane and carries the outer tab pane. It is created at
	 * its declaration, so it already exists when the constructor body sets its background.
	 */
	private javax.swing.JPanel jPanel1=new JPanel();

	/**
	 * All components are created first, so every field later passed to GroupLayout or addTab is
	 * non-null. Each tab is then styled, wired and laid out in turn, and the nesting finishes with
	 * the outer tab pane, jPanel1 and the content pane before pack() sizes the frame.
	 */
	public ProteomeProWinFrame() {
		proteomepane =new javax.swing.JTabbedPane();
		proteomepanel =new javax.swing.JPanel();
		propertypane =  new javax.swing.JTabbedPane();
		headinglabel = new  javax.swing.JLabel();

		proteomeinfopanel = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jProgressBar1 = new javax.swing.JProgressBar();
		jLabel21 = new javax.swing.JLabel();
		jLabel22 = new javax.swing.JLabel();
		jLabel23 = new javax.swing.JLabel();
	databasepanel = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabel8 = new javax.swing.JLabel();
		jLabel17 = new javax.swing.JLabel();
		jLabel18 = new javax.swing.JLabel();
		jButtonTargetSelect = new javax.swing.JButton();
		jPanel3 = new javax.swing.JPanel();
		jLabel16 = new javax.swing.JLabel();
		jCheckBoxDecoydataBase = new javax.swing.JCheckBox();
		jLabel19 = new javax.swing.JLabel();
		jLabel20 = new javax.swing.JLabel();
		jButtonDecoySelect = new javax.swing.JButton();
	peptidepanel = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jButtonSelectfile1 = new javax.swing.JButton();
		jButtonParseFile1 = new javax.swing.JButton();
		jButtonanalysepeptide = new javax.swing.JButton();
		jLabel7 = new javax.swing.JLabel();
		jCheckBox1 = new javax.swing.JCheckBox();
		jCheckBox2 = new javax.swing.JCheckBox();
		jButtonSelectFile2 = new javax.swing.JButton();
		jButtonParsefile2 = new javax.swing.JButton();
		jButtonSelectFile3 = new javax.swing.JButton();
		jButtonParseFile3 = new javax.swing.JButton();
		jProgressBar2 = new javax.swing.JProgressBar();
		jLabel11 = new javax.swing.JLabel();
		jLabel12 = new javax.swing.JLabel();
		jLabel13 = new javax.swing.JLabel();
		jLabel14 = new javax.swing.JLabel();
		jLabel15 = new javax.swing.JLabel();
		proteinpanel = new javax.swing.JPanel();
		jLabel9 = new javax.swing.JLabel();
		jButtonClusterPeptide = new javax.swing.JButton();
		jButtonAnalyseProtien = new javax.swing.JButton();
		jLabel10 = new javax.swing.JLabel();
		jProgressBar3 = new javax.swing.JProgressBar();
		jLabel24 = new JLabel();

		// EXIT_ON_CLOSE makes closing this window call System.exit, which ends the whole
		// application, including any child frames opened from it.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		// Containers and most controls take DaltaVioConstants.DALTAVIO_BASE_COLOR, so the nested
		// panels and tabs share one background.
		jPanel1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		proteomepane.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		proteomepanel.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// In these Font constructors the style argument 1 is Font.BOLD and 0 is Font.PLAIN; the
		// last argument is the point size.
		proteomepanel.setFont(new java.awt.Font("Arial Narrow", 1, 14));
		headinglabel.setFont(new java.awt.Font("Arial Narrow", 1, 18));
		headinglabel.setText("Proteome Properties Window");
		propertypane.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		proteomeinfopanel.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// The panel itself cannot take keyboard focus; this does not affect components placed
		// inside it.
		proteomeinfopanel.setFocusable(false);
		proteomeinfopanel.setFont(new java.awt.Font("Arial", 1, 12));
		// Once set, this 40 by 10 size is what the panel reports as its preferred size, in place
		// of the size its GroupLayout would compute.
		proteomeinfopanel.setPreferredSize(new java.awt.Dimension(40, 10));
		jLabel2.setFont(new java.awt.Font("Arial", 0, 12));
		jLabel2.setText("Proteome Name ");
		jLabel3.setFont(new java.awt.Font("Arial", 0, 12));
		jLabel3.setText("Instrument Description ");
		jLabel4.setFont(new java.awt.Font("Arial", 0, 12));
		jLabel4.setText("Sample Description ");
		jLabel5.setFont(new java.awt.Font("Arial Narrow", 1, 14));
		jLabel5.setText("Proteome Progress");
		jProgressBar1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jLabel21.setText("Fill Later");
		jLabel22.setText("Fill Later");
		jLabel23.setText("Fill Later");

		// This is the swing-layout GroupLayout from org.jdesktop.layout. It is built for one
		// container and then installed on that same container with setLayout; each panel below
		// repeats this pattern.
		org.jdesktop.layout.GroupLayout proteomeinfopanelLayout = new org.jdesktop.layout.GroupLayout(
				proteomeinfopanel);
		proteomeinfopanel.setLayout(proteomeinfopanelLayout);
		// In add(min, pref, max) calls with three equal ints, such as add(212, 212, 212), the gap
		// is fixed. addContainerGap(242, Short.MAX_VALUE) starts at 242 pixels and grows without
		// bound, so extra width pushes the Proteome Progress title right while it stays 212 pixels
		// from the right edge. Below it, the caption column, a fixed 9 pixel gap and the value
		// column follow. Each value label prefers 226 pixels but can stretch, so the values take
		// up any extra width.
		proteomeinfopanelLayout.setHorizontalGroup(proteomeinfopanelLayout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(org.jdesktop.layout.GroupLayout.TRAILING,
						proteomeinfopanelLayout
								.createSequentialGroup()
								.addContainerGap(242, Short.MAX_VALUE)
								.add(jLabel5)
								.add(212, 212, 212))
				.add(proteomeinfopanelLayout
						.createSequentialGroup()
						.add(proteomeinfopanelLayout
								.createParallelGroup(
										org.jdesktop.layout.GroupLayout.TRAILING)
								.add(org.jdesktop.layout.GroupLayout.LEADING,
										proteomeinfopanelLayout
												.createSequentialGroup()
												.addContainerGap(111,
														Short.MAX_VALUE)
												.add(
														proteomeinfopanelLayout
																.createParallelGroup(
																		org.jdesktop.layout.GroupLayout.LEADING)
																.add(jLabel3)
																.add(jLabel4)
																.add(jLabel2))
												.add(9, 9, 9)
												.add(
														proteomeinfopanelLayout
																.createParallelGroup(
																		org.jdesktop.layout.GroupLayout.LEADING)
																.add(
																		jLabel21,
																		org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																		226,
																		Short.MAX_VALUE)
																.add(
																		jLabel22,
																		org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																		226,
																		Short.MAX_VALUE)
																.add(
																		jLabel23,
																		org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																		226,
																		Short.MAX_VALUE)))
								.add(
										proteomeinfopanelLayout
												.createSequentialGroup()
												.addContainerGap(166,
														Short.MAX_VALUE)
												.add(
														jProgressBar1,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
														308,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
						.add(80, 80, 80)));
		// Top to bottom: a 50 pixel top gap, then the three caption and value rows aligned on
		// their text baselines with 12 and 17 pixel gaps between them. A related gap that prefers
		// 87 pixels and can grow follows, then the progress title, a fixed 32, the bar at its
		// preferred height and a fixed 55. Every component placed horizontally also appears here,
		// because GroupLayout needs each component in both dimensions.
		proteomeinfopanelLayout
				.setVerticalGroup(proteomeinfopanelLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								proteomeinfopanelLayout
										.createSequentialGroup()
										.add(50, 50, 50)
										.add(
												proteomeinfopanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(jLabel2)
														.add(jLabel21))
										.add(12, 12, 12)
										.add(
												proteomeinfopanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(jLabel3)
														.add(jLabel22))
										.add(17, 17, 17)
										.add(
												proteomeinfopanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(jLabel23)
														.add(jLabel4))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED,
												87, Short.MAX_VALUE)
										.add(jLabel5)
										.add(32, 32, 32)
										.add(
												jProgressBar1,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(55, 55, 55)));
		// Becomes tab index 0. The spaces padding each tab title widen the tab header.
		propertypane.addTab(" Proteome Info      ", proteomeinfopanel);
		databasepanel.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jPanel2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// The highlight colour is given as 204, 204, 255. A null shadow lets EtchedBorder take its
		// shadow from the panel background at paint time.
		jPanel2.setBorder(BorderFactory.createEtchedBorder(new java.awt.Color(
				204, 204, 255), null));
		// Disabling a JPanel does not disable its children, so the Target Select button inside
		// still responds to clicks.
		jPanel2.setEnabled(false);
		jLabel8.setFont(new java.awt.Font("Arial", 1, 12));
		jLabel8.setForeground(new java.awt.Color(51, 51, 51));
		jLabel8.setText("Target");
		jLabel17.setFont(new java.awt.Font("Arial", 0, 12));
		jLabel17.setText("DataBase Name");
		jLabel18.setFont(new java.awt.Font("Arial", 0, 12));
		jLabel18.setText("Num Sequences");
		jButtonTargetSelect.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonTargetSelect.setFont(new java.awt.Font("Arial", 0, 12));
		jButtonTargetSelect.setText("Select");
		// The raised bevel border replaces the look-and-feel button border, and the same style is
		// applied to every button in this window.
		jButtonTargetSelect.setBorder(BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		// The action listener forwards to jButtonTargetSelectActionPerformed, which has an empty
		// body. The database window opens only from the mouse listener below.
		jButtonTargetSelect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonTargetSelectActionPerformed(evt);
			}
		});
		// mouseClicked fires only when a press and release happen without the pointer moving in
		// between, and never for keyboard activation. So a press, a drag within the button and a
		// release fires the action but opens no window.
		jButtonTargetSelect
				.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseClicked(java.awt.event.MouseEvent evt) {
						jButtonTargetSelectMouseClicked(evt);
					}
				});

		org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(
				jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// Captions jLabel18 and jLabel17 share a non-resizable TRAILING group (the false
		// argument). Because both may stretch to Short.MAX_VALUE, both take the width of the wider
		// one, with jLabel17 at least 95 pixels. After a fixed 72 pixel indent, the 70 pixel title
		// and the 86 pixel button are right-aligned with each other.
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								jPanel2Layout
										.createSequentialGroup()
										.add(
												jPanel2Layout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(
																jPanel2Layout
																		.createSequentialGroup()
																		.addContainerGap()
																		.add(
																				jPanel2Layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.TRAILING,
																								false)
																						.add(
																								org.jdesktop.layout.GroupLayout.LEADING,
																								jLabel18,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.add(
																								org.jdesktop.layout.GroupLayout.LEADING,
																								jLabel17,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								95,
																								Short.MAX_VALUE)))
														.add(
																jPanel2Layout
																		.createSequentialGroup()
																		.add(
																				72,
																				72,
																				72)
																		.add(
																				jPanel2Layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.TRAILING)
																						.add(
																								jLabel8,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								70,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																						.add(
																								jButtonTargetSelect,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								86,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))).addContainerGap(90, Short.MAX_VALUE)));
		// Vertically the box uses fixed gaps of 52, 36 and 55 pixels between title, captions and
		// button. The button is pinned at 23 pixels high and a bottom gap of at least 15 takes any
		// extra height.
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								jPanel2Layout
										.createSequentialGroup()
										.add(jLabel8)
										.add(52, 52, 52)
										.add(jLabel17)
										.add(36, 36, 36)
										.add(jLabel18)
										.add(55, 55, 55)
										.add(
												jButtonTargetSelect,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												23,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(15, Short.MAX_VALUE)));
		// Same etched border as the Target box, so the two boxes match.
		jPanel3.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jPanel3.setBorder(BorderFactory.createEtchedBorder(new java.awt.Color(
				204, 204, 255), null));
		jLabel16.setFont(new java.awt.Font("Arial", 1, 12));
		jLabel16.setForeground(new java.awt.Color(51, 51, 51));
		jLabel16.setText("Decoy");
		jCheckBoxDecoydataBase.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jCheckBoxDecoydataBase.setText("Utilize Decoy dataBase");
		// The empty border and zero margin remove the checkbox's default padding, so it sits flush
		// at the 38 pixel indent given in the layout.
		jCheckBoxDecoydataBase.setBorder(BorderFactory.createEmptyBorder(0, 0,
				0, 0));
		jCheckBoxDecoydataBase.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// Same listener pattern as the Select buttons: both the action and mouse listeners forward
		// to private handlers in this class.
		jCheckBoxDecoydataBase
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jCheckBoxDecoydataBaseActionPerformed(evt);
					}
				});
		jCheckBoxDecoydataBase
				.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseClicked(java.awt.event.MouseEvent evt) {
						jCheckBoxDecoydataBaseMouseClicked(evt);
					}
				});
		// The Decoy captions repeat the Target captions so that the two boxes read alike.
		jLabel19.setFont(new java.awt.Font("Arial", 0, 12));
		jLabel19.setText("DataBase Name");
		jLabel20.setFont(new java.awt.Font("Arial", 0, 12));
		jLabel20.setText("Num Sequences");
		jButtonDecoySelect.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonDecoySelect.setFont(new java.awt.Font("Arial", 0, 12));
		jButtonDecoySelect.setText("Select");
		jButtonDecoySelect.setBorder(BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		// As with the Target button, the action path ends in an empty handler and the window opens
		// from the mouse adapter.
		jButtonDecoySelect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonDecoySelectActionPerformed(evt);
			}
		});
		jButtonDecoySelect.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jButtonDecoySelectMouseClicked(evt);
			}
		});

		org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(
				jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		// The title sits at a fixed 91 pixel indent and the 148 pixel checkbox at a fixed 38. The
		// captions share a non-resizable group, so both take the wider one's width, with jLabel19
		// at least 101. The 87 pixel Select button is anchored 71 pixels from the right edge by a
		// leading container gap that starts at 76 and grows.
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								jPanel3Layout
										.createSequentialGroup()
										.add(
												jPanel3Layout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(
																jPanel3Layout
																		.createSequentialGroup()
																		.add(91,
																				91,
																				91)
																		.add(
																				jLabel16))
														.add(
																jPanel3Layout
																		.createSequentialGroup()
																		.add(38,
																				38,
																				38)
																		.add(
																				jCheckBoxDecoydataBase,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																				148,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
														.add(
																jPanel3Layout
																		.createSequentialGroup()
																		.addContainerGap()
																		.add(
																				jPanel3Layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.TRAILING,
																								false)
																						.add(
																								org.jdesktop.layout.GroupLayout.LEADING,
																								jLabel20,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.add(
																								org.jdesktop.layout.GroupLayout.LEADING,
																								jLabel19,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								101,
																								Short.MAX_VALUE)))).addContainerGap(48, Short.MAX_VALUE))
						.add(
								org.jdesktop.layout.GroupLayout.TRAILING,
								jPanel3Layout
										.createSequentialGroup()
										.addContainerGap(76, Short.MAX_VALUE)
										.add(
												jButtonDecoySelect,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												87,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(71, 71, 71)));
		// Vertically: title, fixed 17, checkbox, fixed 24, first caption, fixed 29, second
		// caption, fixed 62, then the 23 pixel button. A container gap at the bottom takes any
		// remaining height.
		jPanel3Layout
				.setVerticalGroup(jPanel3Layout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								jPanel3Layout
										.createSequentialGroup()
										.add(jLabel16)
										.add(17, 17, 17)
										.add(jCheckBoxDecoydataBase)
										.add(24, 24, 24)
										.add(jLabel19)
										.add(29, 29, 29)
										.add(jLabel20)
										.add(62, 62, 62)
										.add(
												jButtonDecoySelect,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												23,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		org.jdesktop.layout.GroupLayout databasepanelLayout = new org.jdesktop.layout.GroupLayout(
				databasepanel);
		databasepanel.setLayout(databasepanelLayout);
		// Left to right: a fixed 24 inset, the Target box at its preferred width, a fixed 20, the
		// Decoy box at its preferred width, then a trailing gap of at least 20 that absorbs extra
		// width, so the boxes never widen.
		databasepanelLayout.setHorizontalGroup(databasepanelLayout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(
						databasepanelLayout
								.createSequentialGroup()
								.add(24, 24, 24)
								.add(
										jPanel2,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(20, 20, 20)
								.add(
										jPanel3,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addContainerGap(20, Short.MAX_VALUE)));
		// Both boxes are in one parallel group with no height limit, so each stretches to the same
		// height between a fixed 49 pixel top gap and a fixed 61 pixel bottom gap.
		databasepanelLayout
				.setVerticalGroup(databasepanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								org.jdesktop.layout.GroupLayout.TRAILING,
								databasepanelLayout
										.createSequentialGroup()
										.add(49, 49, 49)
										.add(
												databasepanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.TRAILING)
														.add(
																org.jdesktop.layout.GroupLayout.LEADING,
																jPanel3,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(
																org.jdesktop.layout.GroupLayout.LEADING,
																jPanel2,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.add(61, 61, 61)));
		// Becomes tab index 1.
		propertypane
				.addTab("           Database    ", databasepanel);
		peptidepanel.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jLabel1.setFont(new java.awt.Font("Arial", 0, 12));
		jLabel1.setText("Search Results Type & Groupng");
		jLabel6.setFont(new java.awt.Font("Arial", 1, 12));
		jLabel6.setText("Summary of Target Data");
		jButtonSelectfile1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonSelectfile1.setFont(new java.awt.Font("Arial", 0, 12));
		jButtonSelectfile1.setText("Select Files");
		jButtonSelectfile1.setBorder(BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		// The action listener reaches an empty handler; the parsing window below opens only on a
		// mouse click.
		jButtonSelectfile1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSelectfile1ActionPerformed(evt);
			}
		});
		jButtonSelectfile1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				int width = UtilMain.getWidth();
				int height = UtilMain.getheight();
				// A new SearchresultParsingFrame is built on every click, so repeated clicks open
				// several windows.
				SearchresultParsingFrame fr=new SearchresultParsingFrame(); 
				fr.setTitle("SearchResultParsing");
				// The top-left corner lands at a quarter of each dimension UtilMain reports; for
				// 1280 by 1024 that is 320, 256. Integer division drops the remainder, so a width
				// of 1366 gives 341.
				fr.setLocation(width/4, height/4);
			fr.setVisible(true);
			}
		});
		
		
		jButtonParseFile1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonParseFile1.setFont(new java.awt.Font("Arial", 0, 12));
		jButtonParseFile1.setText("Parse Files");
		jButtonParseFile1.setBorder(BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		// The action path is a no-op; the mouse path below does the work through a private method.
		jButtonParseFile1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonParseFile1ActionPerformed(evt);
			}
		});
		// Delegates to jButtonParseFile1MouseClicked, which builds and places the
		// ResultFileParsingFrame.
		jButtonParseFile1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jButtonParseFile1MouseClicked(evt);
			}
		});
		jButtonanalysepeptide.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonanalysepeptide.setFont(new java.awt.Font("Arial", 0, 12));
		jButtonanalysepeptide.setText("Analyse Peptides");
		jButtonanalysepeptide.setBorder(BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		jButtonanalysepeptide.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonanalysepeptideActionPerformed(evt);
			}
		});
		jButtonanalysepeptide.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				// The private handler runs first and has an empty body; the SpreadSheet is then
				// built inline.
				jButtonanalysepeptideMouseClicked(evt);
				int width = UtilMain.getWidth();
				int height = UtilMain.getheight();
				SpreadSheet sh=new SpreadSheet();;
				// pack() runs after setVisible, so the SpreadSheet is resized to its contents'
				// preferred size while it is already on screen.
				sh.setVisible(true);
				sh.pack();
			}
		});
		jLabel7.setFont(new java.awt.Font("Arial", 0, 14));
		jLabel7.setText("Spectra also matched against ");
		// Both database checkboxes get the same bold font, empty border and zero margin, so they
		// line up flush with the labels in their columns.
		jCheckBox1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jCheckBox1.setFont(new java.awt.Font("Arial", 1, 12));
		jCheckBox1.setText("Decoy DB");
		jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox1.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jCheckBox2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jCheckBox2.setFont(new java.awt.Font("Arial", 1, 12));
		jCheckBox2.setText("Contaminants DB");
		jCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox2.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jButtonSelectFile2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonSelectFile2.setFont(new java.awt.Font("Arial", 0, 12));
		jButtonSelectFile2.setText("Select Files");
		jButtonSelectFile2.setBorder(BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		// The action listener reaches an empty handler; the selection window opens from the mouse
		// adapter below.
		jButtonSelectFile2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSelectFile2ActionPerformed(evt);
			}
		});
		jButtonSelectFile2.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				// The private handler called here has an empty body, so the window is built inline
				// after it returns.
				jButtonSelectFile2MouseClicked(evt);
				int height = UtilMain.getheight();
				int width = UtilMain.getWidth();
				SelectResultFile4ParsingFrame fr=new SelectResultFile4ParsingFrame(); 
		    	fr.setTitle("Select Results Files For Parsing");
		    	// Placed at a quarter of UtilMain's width and height, the same rule used by every
		    	// child window in this class.
		    	fr.setLocation(width/4, height/4);
		    	fr.setVisible(true);
			}
		});
		jButtonParsefile2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonParsefile2.setFont(new java.awt.Font("Arial", 0, 12));
		jButtonParsefile2.setText("Parse Files");
		jButtonParsefile2.setBorder(BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		// Like the other buttons, the action path is a no-op and the parse window opens on mouse
		// click.
		jButtonParsefile2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonParsefile2ActionPerformed(evt);
			}
		});
		jButtonParsefile2.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				// jButtonParsefile2MouseClicked has an empty body; the ResultFileParsingFrame is
				// created inline right after.
				jButtonParsefile2MouseClicked(evt);
				int width = UtilMain.getWidth();
				int height = UtilMain.getheight();
				ResultFileParsingFrame fr=new ResultFileParsingFrame(); 
				fr.setTitle("Result File parsing");
				fr.setLocation(width/4, height/4);
			fr.setVisible(true);
			}
		});
		jButtonSelectFile3.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonSelectFile3.setFont(new java.awt.Font("Arial", 0, 12));
		jButtonSelectFile3.setText("Select Files");
		jButtonSelectFile3.setBorder(BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		jButtonSelectFile3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSelectFile3ActionPerformed(evt);
			}
		});
		// Unlike SelectFile2, the window for this button is opened inside the private handler
		// rather than inline.
		jButtonSelectFile3.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				// jButtonSelectFile3MouseClicked builds the same SelectResultFile4ParsingFrame
				// that SelectFile2's inline adapter does.
				jButtonSelectFile3MouseClicked(evt);
			}
		});
		jButtonParseFile3.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonParseFile3.setFont(new java.awt.Font("Arial", 0, 12));
		jButtonParseFile3.setText("Parse Files");
		jButtonParseFile3.setBorder(BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		jButtonParseFile3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonParseFile3ActionPerformed(evt);
			}
		});
		jButtonParseFile3.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				// The private handler has an empty body; the frame is built inline as for
				// Parsefile2.
				jButtonParseFile3MouseClicked(evt);
				int width = UtilMain.getWidth();
				int height = UtilMain.getheight();
				ResultFileParsingFrame fr=new ResultFileParsingFrame(); 
				fr.setTitle("Result File parsing");
				fr.setLocation(width/4, height/4);
			fr.setVisible(true);
			}
		});
		jProgressBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jLabel11.setFont(new java.awt.Font("Arial", 0, 12));
		jLabel11.setText("File Parsed");
		jLabel12.setFont(new java.awt.Font("Arial", 0, 12));
		jLabel12.setText("Peptides");
		jLabel13.setFont(new java.awt.Font("Arial", 0, 12));
		jLabel13.setText("File Parsed");
		jLabel14.setFont(new java.awt.Font("Arial", 0, 12));
		jLabel14.setText("Contaminants removed");
		jLabel15.setText("File Parsed");

		org.jdesktop.layout.GroupLayout peptidepanelLayout = new org.jdesktop.layout.GroupLayout(
				peptidepanel);
		peptidepanel.setLayout(peptidepanelLayout);
		// Two columns follow a fixed 33 pixel left inset. The left column holds jLabel7, jLabel1,
		// jCheckBox1, the 100 pixel SelectFile1 and the SelectFile2 and Parsefile2 pair, each 102
		// pixels with a fixed 16 between them. A fixed 39 pixel gap separates it from the right
		// column, where Analyse Peptides prefers 110 pixels and grows, and jLabel13 and jLabel15
		// prefer 220 and grow. jLabel11, jLabel12 and the 457 pixel bar are in the outer group,
		// starting at the left inset.
		peptidepanelLayout
				.setHorizontalGroup(peptidepanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								peptidepanelLayout
										.createSequentialGroup()
										.add(33, 33, 33)
										.add(
												peptidepanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(
																jLabel12,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																73,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																jLabel11,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																141,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																jProgressBar2,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																457,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																peptidepanelLayout
																		.createSequentialGroup()
																		.add(
																				peptidepanelLayout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.LEADING)
																						.add(
																								jLabel7)
																						.add(
																								jLabel1)
																						.add(
																								jCheckBox1)
																						.add(
																								peptidepanelLayout
																										.createSequentialGroup()
																										.add(
																												jButtonSelectFile2,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																												102,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																										.add(
																												16,
																												16,
																												16)
																										.add(
																												jButtonParsefile2,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																												102,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																						.add(
																								jButtonSelectfile1,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								100,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																		.add(
																				39,
																				39,
																				39)
																		.add(
																				peptidepanelLayout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.LEADING)
																						.add(
																								peptidepanelLayout
																										.createSequentialGroup()
																										.add(
																												jButtonParseFile1,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																												104,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																										.add(
																												jButtonanalysepeptide,
																												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																												110,
																												Short.MAX_VALUE))
																						.add(
																								jLabel14,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								148,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																						.add(
																								jLabel6)
																						.add(
																								jLabel15,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								220,
																								Short.MAX_VALUE)
																						.add(
																								jLabel13,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								220,
																								Short.MAX_VALUE)
																						.add(
																								peptidepanelLayout
																										.createSequentialGroup()
																										.add(
																												jButtonSelectFile3,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																												103,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																										.add(
																												16,
																												16,
																												16)
																										.add(
																												jButtonParseFile3,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																												101,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																						.add(
																								jCheckBox2)))).addContainerGap(42, Short.MAX_VALUE)));
		// Rows top to bottom: the heading, then jLabel1 beside jLabel15, then the first button row
		// on one baseline with SelectFile1 at 30 pixels and the other two at 27. After that come
		// jLabel7, the checkbox row, the two status label rows, the four 28 pixel second-row
		// buttons and the progress bar. A bottom container gap of at least 46 absorbs spare
		// height.
		peptidepanelLayout
				.setVerticalGroup(peptidepanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								peptidepanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.add(jLabel6)
										.add(
												peptidepanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(
																peptidepanelLayout
																		.createSequentialGroup()
																		.add(11,
																				11,
																				11)
																		.add(
																				jLabel1))
														.add(
																peptidepanelLayout
																		.createSequentialGroup()
																		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(
																				jLabel15)))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(
												peptidepanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(
																jButtonanalysepeptide,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																27,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																jButtonParseFile1,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																27,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																jButtonSelectfile1,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																30,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(28, 28, 28)
										.add(jLabel7)
										.add(14, 14, 14)
										.add(
												peptidepanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(jCheckBox1)
														.add(jCheckBox2))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(
												peptidepanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(jLabel11)
														.add(jLabel13))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(
												peptidepanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(jLabel12)
														.add(jLabel14))
										.add(18, 18, 18)
										.add(
												peptidepanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(
																jButtonSelectFile2,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																28,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																jButtonParsefile2,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																28,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																jButtonSelectFile3,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																28,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																jButtonParseFile3,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																28,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(19, 19, 19)
										.add(
												jProgressBar2,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(46, Short.MAX_VALUE)));
		// Becomes tab index 2.
		propertypane.addTab("             Peptides           ", peptidepanel);
		proteinpanel.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jLabel9.setFont(new java.awt.Font("Arial Narrow", 1, 14));
		jLabel9.setText("Summary of Target Data ");
		// Bold-free 12-point buttons on the Proteins tab reuse the base colour and raised bevel
		// border used elsewhere.
		jButtonClusterPeptide.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonClusterPeptide.setFont(new java.awt.Font("Arial", 0, 12));
		jButtonClusterPeptide.setText("Cluster Peptides");
		jButtonClusterPeptide.setBorder(BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		jButtonClusterPeptide
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonClusterPeptideActionPerformed(evt);
					}
				});
		jButtonClusterPeptide
				.addMouseListener(new java.awt.event.MouseAdapter() {
					// The private handler runs first and has an empty body; a new
					// ClusterPeptideFrame is then built, titled and placed at a quarter of
					// UtilMain's width and height.
					public void mouseClicked(java.awt.event.MouseEvent evt) {
						jButtonClusterPeptideMouseClicked(evt);
						int width = UtilMain.getWidth();
						int height = UtilMain.getheight();
						ClusterPeptideFrame fr=new ClusterPeptideFrame(); 
						fr.setTitle("Cluster Peptide");
						fr.setLocation(width/4, height/4);
					fr.setVisible(true);
					}
				});
		jButtonAnalyseProtien.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButtonAnalyseProtien.setFont(new java.awt.Font("Arial", 0, 12));
		jButtonAnalyseProtien.setText("Analyse Protiens");
		jButtonAnalyseProtien.setBorder(BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		jButtonAnalyseProtien
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonAnalyseProtienActionPerformed(evt);
					}
				});
		jButtonAnalyseProtien
				.addMouseListener(new java.awt.event.MouseAdapter() {
					// Same pattern as the peptide analysis button: an empty private handler, then
					// a new SpreadSheet that is shown and then packed.
					public void mouseClicked(java.awt.event.MouseEvent evt) {
						jButtonAnalyseProtienMouseClicked(evt);
						int width = UtilMain.getWidth();
						int height = UtilMain.getheight();
						SpreadSheet sh=new SpreadSheet();;
						sh.setVisible(true);
						sh.pack();
					}
				});
		jLabel10.setFont(new java.awt.Font("Arial Narrow", 1, 14));
		jLabel10.setText("Protein Identification Progress");
		jProgressBar3.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

		org.jdesktop.layout.GroupLayout proteinpanelLayout = new org.jdesktop.layout.GroupLayout(
				proteinpanel);
		proteinpanel.setLayout(proteinpanelLayout);
		// After a fixed 77 pixel indent, the button row and the 361 pixel bar share a
		// non-resizable group, so the group is 361 wide and the row stretches to match. The gap
		// between the buttons grows to 361 - 138 - 137 = 86 pixels, lining the Analyse button up
		// with the bar's right end. jLabel10 sits at its own fixed 175 pixel indent.
		proteinpanelLayout
				.setHorizontalGroup(proteinpanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								proteinpanelLayout
										.createSequentialGroup()
										.add(
												proteinpanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(
																proteinpanelLayout
																		.createSequentialGroup()
																		.add(77,
																				77,
																				77)
																		.add(
																				proteinpanelLayout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.LEADING)
																						.add(
																								jLabel9)
																						.add(
																								proteinpanelLayout
																										.createParallelGroup(
																												org.jdesktop.layout.GroupLayout.TRAILING,
																												false)
																										.add(
																												org.jdesktop.layout.GroupLayout.LEADING,
																												proteinpanelLayout
																														.createSequentialGroup()
																														.add(
																																jButtonClusterPeptide,
																																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																																138,
																																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																														.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED,
																																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																																Short.MAX_VALUE)
																														.add(
																																jButtonAnalyseProtien,
																																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																																137,
																																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																										.add(
																												org.jdesktop.layout.GroupLayout.LEADING,
																												jProgressBar3,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																												361,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
														.add(
																proteinpanelLayout
																		.createSequentialGroup()
																		.add(
																				175,
																				175,
																				175)
																		.add(
																				jLabel10)))
										.addContainerGap(116, Short.MAX_VALUE)));
		// Fixed gaps of 32, 28 and 88 pixels separate the heading, the 25 pixel button row and
		// jLabel10. The bar follows after a related gap, and a bottom gap of at least 102 grows
		// with the panel.
		proteinpanelLayout
				.setVerticalGroup(proteinpanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								proteinpanelLayout
										.createSequentialGroup()
										.add(32, 32, 32)
										.add(jLabel9)
										.add(28, 28, 28)
										.add(
												proteinpanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(
																jButtonClusterPeptide,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																25,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																jButtonAnalyseProtien,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																25,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(88, 88, 88)
										.add(jLabel10)
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(
												jProgressBar3,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(102, Short.MAX_VALUE)));
		// Becomes tab index 3, the last property tab.
		propertypane.addTab("            Proteins              ", proteinpanel);
		// The icon is loaded through UtilMain.createImageIcon from the classpath resource path
		// given here.
		jLabel24.setIcon(UtilMain.createImageIcon("/my/provalt/face/uiForm/utilClass/images/iconP..gif"));
		org.jdesktop.layout.GroupLayout proteomepanelLayout = new org.jdesktop.layout.GroupLayout(
				proteomepanel);
		proteomepanel.setLayout(proteomepanelLayout);
		// The icon, a fixed 135 pixel gap and the heading form the top row. propertypane sits
		// below, fixed at 559 pixels wide, and a trailing container gap takes any extra width.
		proteomepanelLayout
				.setHorizontalGroup(proteomepanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								proteomepanelLayout
										.createSequentialGroup()
										.add(
												proteomepanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(
																proteomepanelLayout
																		.createSequentialGroup()
																		.add(jLabel24)
																		.add(135, 135, 135)
																		.add(headinglabel))
														.add(
																propertypane,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																559,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// The heading and icon share a baseline. propertypane prefers 356 pixels of height and
		// stretches to fill whatever height proteomepanel gets.
		proteomepanelLayout
				.setVerticalGroup(proteomepanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								proteomepanelLayout
										.createSequentialGroup()
										.add(
												proteomepanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(headinglabel)
														.add(jLabel24))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(propertypane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)));
		// The outer tab pane holds only this one tab.
		proteomepane.addTab("Proteome X", proteomepanel);
		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The outer tab pane is pinned at exactly 564 by 443 pixels, since its minimum and maximum
		// are both PREFERRED_SIZE. When the window grows, the extra space shows jPanel1's
		// background to the right and below instead of enlarging the tabs.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(proteomepane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 564, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(proteomepane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 443, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		// jPanel1 stretches in both directions to fill the content pane.
		layout.setHorizontalGroup(layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1,
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1,
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));
		// pack() sizes the frame to its preferred size. jPanel1 prefers 564 by 443, the size of
		// the pinned tab pane, with no container gaps around it, so the content area starts at 564
		// by 443 plus the frame's decorations.
		pack();
	}

	/**
	 * Reached from the protein analysis button's action listener on every activation, by mouse or
	 * by keyboard.
	 */
	private void jButtonAnalyseProtienActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	/**
	 * Reached from the Cluster Peptides button's action listener; the cluster window itself opens
	 * from the mouse adapter.
	 */
	private void jButtonClusterPeptideActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Reached from ParseFile3's action listener.
	 */
	private void jButtonParseFile3ActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Called by ParseFile3's mouse adapter just before the adapter builds the
	 * ResultFileParsingFrame inline.
	 */
	private void jButtonParseFile3MouseClicked(java.awt.event.MouseEvent evt) {
	}

	/**
	 * Reached from SelectFile3's action listener; keyboard activation ends here without opening a
	 * window.
	 */
	private void jButtonSelectFile3ActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	/**
	 * Called from SelectFile3's mouse adapter. It builds a new SelectResultFile4ParsingFrame on
	 * every click, titles it and places it at a quarter of UtilMain's width and height. For 1024
	 * by 768 that gives 256, 192.
	 */
	private void jButtonSelectFile3MouseClicked(java.awt.event.MouseEvent evt) {
		int width = UtilMain.getWidth();
		int height = UtilMain.getheight();
		SelectResultFile4ParsingFrame fr=new SelectResultFile4ParsingFrame(); 
    	fr.setTitle("Select Results Files For Parsing");
    	fr.setLocation(width/4, height/4);
    	fr.setVisible(true);
	}

	/**
	 * Reached from Parsefile2's action listener.
	 */
	private void jButtonParsefile2ActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Called by Parsefile2's mouse adapter before the adapter opens the ResultFileParsingFrame.
	 */
	private void jButtonParsefile2MouseClicked(java.awt.event.MouseEvent evt) {
	}

	/**
	 * Reached from SelectFile2's action listener.
	 */
	private void jButtonSelectFile2ActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	/**
	 * Called by SelectFile2's mouse adapter before the adapter opens the selection window.
	 */
	private void jButtonSelectFile2MouseClicked(java.awt.event.MouseEvent evt) {
	}

	/**
	 * Called by the peptide analysis mouse adapter before it creates the SpreadSheet.
	 */
	private void jButtonanalysepeptideMouseClicked(
			java.awt.event.MouseEvent evt) {
	}

	/**
	 * Reached from the peptide analysis button's action listener.
	 */
	private void jButtonanalysepeptideActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	/**
	 * Called from ParseFile1's mouse adapter. It builds a new ResultFileParsingFrame each time and
	 * places it at a quarter of each reported dimension. An odd width such as 1025 still gives 256
	 * after integer division.
	 */
	private void jButtonParseFile1MouseClicked(java.awt.event.MouseEvent evt) {
		int width = UtilMain.getWidth();
		int height = UtilMain.getheight();
		ResultFileParsingFrame fr=new ResultFileParsingFrame(); 
		fr.setTitle("Result File parsing");
		fr.setLocation(width/4, height/4);
	fr.setVisible(true);
	}

	/**
	 * Reached from ParseFile1's action listener.
	 */
	private void jButtonParseFile1ActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Reached from SelectFile1's action listener; the search-result window opens only from the
	 * inline mouse adapter.
	 */
	private void jButtonSelectfile1ActionPerformed(
			java.awt.event.ActionEvent evt) {
	}
	
	/**
	 * Called by the decoy checkbox's mouse listener. The checkbox's own selected state toggles
	 * through its model regardless of this handler.
	 */
	private void jCheckBoxDecoydataBaseMouseClicked(
			java.awt.event.MouseEvent evt) {
	}

	/**
	 * Reached from the decoy checkbox's action listener, which Swing fires on each toggle by mouse
	 * or keyboard.
	 */
	private void jCheckBoxDecoydataBaseActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	/**
	 * Reached from the Decoy Select button's action listener.
	 */
	private void jButtonDecoySelectActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	/**
	 * Called from the Decoy Select mouse adapter. It builds a new DataBaseWindowFrame with its
	 * no-argument constructor and places it at a quarter of UtilMain's width and height.
	 */
	private void jButtonDecoySelectMouseClicked(java.awt.event.MouseEvent evt) {
		int width = UtilMain.getWidth();
		int height = UtilMain.getheight();
		DataBaseWindowFrame fr=new DataBaseWindowFrame(); 
	fr.setTitle("SearchResultParsing");
		fr.setLocation(width/4, height/4);
	fr.setVisible(true);
	}

	/**
	 * Reached from the Target Select button's action listener.
	 */
	private void jButtonTargetSelectActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	/**
	 * Called from the Target Select mouse adapter. It builds the same kind of DataBaseWindowFrame,
	 * with the same title and position, as the Decoy button's handler.
	 */
	private void jButtonTargetSelectMouseClicked(java.awt.event.MouseEvent evt) {
		int width = UtilMain.getWidth();
		int height = UtilMain.getheight();
		DataBaseWindowFrame fr=new DataBaseWindowFrame(); 
	fr.setTitle("SearchResultParsing");
		fr.setLocation(width/4, height/4);
	fr.setVisible(true);
	}

	/**
	 * Called by the protein analysis mouse adapter before it creates the SpreadSheet.
	 */
	private void jButtonAnalyseProtienMouseClicked(
			java.awt.event.MouseEvent evt) {
	}

	/**
	 * Called by the Cluster Peptides mouse adapter before it creates the ClusterPeptideFrame.
	 */
	private void jButtonClusterPeptideMouseClicked(
			java.awt.event.MouseEvent evt) {
	}

	private void jButton1MouseClicked(java.awt.event.MouseEvent evt) {
	}

}
