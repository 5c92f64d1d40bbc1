/*
 * Shows one MS/MS spectrum of a peptide as a chart above a table of its fragments, and holds the
 * ion-series, charge, neutral-loss, tolerance and label settings that drive peak labelling. The
 * window only collects settings. View Chart reads them and hands them, with this window, to the
 * parent ProteinSetViewer through loadSpectralViewer. setLabels and showChart both use the chart
 * object that createScatterChart makes, so createScatterChart must run first. showChart also
 * enables the two export items, which rely on that chart object and on the ChartPanel that
 * showChart installs. Prev and Next ask the parent for the neighbouring spectrum by row number,
 * and reInit points the window at new spectrum data without rebuilding the controls.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.apticraft.toolkit300.activation.Application;
import com.apticraft.toolkit300.help.AboutBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

// MS/MS spectrum viewer of the project viewer: the annotated spectrum chart above the peptide fragment table, with ion, charge, neutral-loss and label options.
public class SpectralViewerGUI extends JFrame implements ChartMouseListener {

	/**
	 * Neutral losses offered by default: {label, mass}. A mass ending in '*' may be lost more than
	 * once (the peak labeller then tries successive multiples).
	 */
	public static final Object[][] DEFAULT_NEUTRAL_LOSSES = {
		{ "-H2O", "18.010565*" },
		{ "-NH3", "17.026549*" },
		{ "-H3PO4", "97.976896" },
		{ "-HPO3", "79.966331" },
		{ "-CH4SO", "63.998285" }
	};

	/**
	 * Owning viewer. It supplies the export folder, receives every setting when View Chart is
	 * pressed and serves the Prev and Next buttons.
	 */
	private ProteinSetViewer parent;
	/**
	 * Folder for exports. reInit takes it from the parent, plot export falls back to the working
	 * directory when it is missing, and the folder chooser and setExportPath replace it.
	 */
	private String defaultDir;
	/**
	 * Image file name for plot export. When it is empty, the next export builds a name from the
	 * source file and query id, and reInit empties it so each spectrum gets its own default name.
	 */
	private String defaultImageName;
	/**
	 * Chart object of the current spectrum. It is null until createScatterChart runs, and
	 * setLabels, showChart and the spreadsheet export all read it.
	 */
	private SpectralViewerChart svChart;
	/**
	 * Identity of the shown spectrum, set by reInit; the source file and query id also form both
	 * export file names.
	 */
	private String sQueryId;
	private String sSourceFile;
	private String sResultFile;
	/**
	 * Spectrum data handed to the chart object on createScatterChart.
	 */
	private SpreadsheetData sheet;
	private String sPeptide;
	private String sObsMass;
	/**
	 * Position of this spectrum in the caller's list; Prev and Next pass it to the parent so it
	 * can find the neighbour.
	 */
	private int iRowNum;
	/**
	 * Object passed back to the parent on Prev and Next; when it is null, both buttons do nothing.
	 */
	private Object caller;
	/**
	 * Rows of {label, mass} shown in the list, where list position i shows row i. Replace it only
	 * through setAllNeutralLosses, which refills the list so the positions stay matched.
	 */
	private Object[][] allNeutralLosses;
	/** Divider position to restore after the window is resized; -1 until one is known. */
	private int iDividerLocation = -1;
	/**
	 * Formats Double cells of the fragment table with no grouping and at most four decimals, so
	 * 1234.56789 shows as 1234.5679.
	 */
	private DecimalFormat decimalFormat;
	/**
	 * This window, kept for the anonymous View Chart listener, where "this" is the listener and
	 * not the frame that must be passed to the parent.
	 */
	private final SpectralViewerGUI myself;

	/**
	 * The controls must exist before anything else touches them: initComponents builds them and
	 * initComponents2 attaches the listeners. Only then are the vertical-label box and the
	 * spectrum fields set. No chart is built here.
	 */
	public SpectralViewerGUI(ProteinSetViewer _parent, String _sQueryId, String _sSourceFile, String _sResultFile,
			SpreadsheetData _sheet, String _sPeptide, String _sObsMass, boolean _bVertLabels, int _iRowNum, Object _caller) {
		this.myself = this;
		this.parent = _parent;
		this.allNeutralLosses = DEFAULT_NEUTRAL_LOSSES;
		this.decimalFormat = new DecimalFormat();
		this.decimalFormat.setGroupingUsed(false);
		this.decimalFormat.setMaximumFractionDigits(4);
		initComponents();
		initComponents2();
		// The vertical-label choice is the only label option the constructor takes from the
		// caller; all other options start at their defaults.
		this.jCBVertLabels.setSelected(_bVertLabels);
		this.caller = _caller;
		reInit(_sQueryId, _sSourceFile, _sResultFile, _sheet, _sPeptide, _sObsMass, _iRowNum);
	}

	/**
	 * Points the window at another peptide spectrum; the chart and table are rebuilt by the
	 * viewer afterwards.
	 */
	public void reInit(String _sQueryId, String _sSourceFile, String _sResultFile, SpreadsheetData _sheet,
			String _sPeptide, String _sObsMass, int _iRowNum) {
		// Without a parent, the export folder from an earlier spectrum is kept.
		if (this.parent != null) this.defaultDir = this.parent.getExportPath();
		// Cleared so the next plot export names the image after the new spectrum rather than the
		// old one.
		this.defaultImageName = "";
		this.sQueryId = _sQueryId;
		this.sSourceFile = _sSourceFile;
		this.sResultFile = _sResultFile;
		this.sheet = _sheet;
		this.sPeptide = _sPeptide;
		this.sObsMass = _sObsMass;
		this.iRowNum = _iRowNum;
		this.setTitle("DaltaVio - Spectra Viewer - " + _sPeptide);
	}

	/**
	 * Builds every control, the option column, the chart and table split and the menus. It must
	 * run before any getter or setter, since they all dereference these fields.
	 */
	private void initComponents() {
		// Defaults are the b and y ion series at fragment charges +1 and +2.
		jCB_AIons = createCheckBox("a", false);
		jCB_BIons = createCheckBox("b", true);
		jCB_CIons = createCheckBox("c", false);
		jCB_XIons = createCheckBox("x", false);
		jCB_YIons = createCheckBox("y", true);
		jCB_ZIons = createCheckBox("z", false);
		jCB_Plus1 = createCheckBox("+1", true);
		jCB_Plus2 = createCheckBox("+2", true);
		jCB_Plus3 = createCheckBox("+3", false);
		jCB_Plus4 = createCheckBox("+4", false);
		jListNeutralLosses = new JList();
		// The text boxes start at 0.5 Da and the 90th percentile, the same values the getters
		// write back on unreadable input.
		jTF_FragTolerance = new JTextField("0.5", 5);
		jTF_MinIntPercentile = new JTextField("90", 5);
		jCBShowMz = createCheckBox("Label peaks with m/z", false);
		jCBLabelAllNLs = createCheckBox("Label all neutral losses", false);
		jCBLabelReporterIons = createCheckBox("Label reporter ions", false);
		jCBLabelRegionOnly = createCheckBox("Label region only", false);
		jCBVertLabels = createCheckBox("Vertical peak labels", false);
		jButtonViewChart = new JButton("View Chart");
		jButtonPrev = new JButton("< Prev");
		jButtonNext = new JButton("Next >");
		// Plain placeholder for the chart area until showChart swaps in a ChartPanel.
		chartPanel = new JPanel();
		jTableFragments = new JTable();
		jSplitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		// Fills the list from allNeutralLosses, which the constructor has already set to the
		// defaults. Nothing is selected, so by default no neutral losses are used.
		setNeutralLossList();
		// Reporter ion labels are only offered once the viewer enables reporter quant.
		jCBLabelReporterIons.setEnabled(false);

		// The 2 x 3 grid places a, b, c on the top row and x, y, z below, in the order the boxes
		// are added.
		JPanel jPanelIons = new JPanel(new GridLayout(2, 3));
		jPanelIons.setOpaque(false);
		jPanelIons.setBorder(BorderFactory.createTitledBorder("Ion Series"));
		jPanelIons.add(jCB_AIons);
		jPanelIons.add(jCB_BIons);
		jPanelIons.add(jCB_CIons);
		jPanelIons.add(jCB_XIons);
		jPanelIons.add(jCB_YIons);
		jPanelIons.add(jCB_ZIons);

		JPanel jPanelCharges = new JPanel(new GridLayout(1, 4));
		jPanelCharges.setOpaque(false);
		jPanelCharges.setBorder(BorderFactory.createTitledBorder("Fragment Charges"));
		jPanelCharges.add(jCB_Plus1);
		jPanelCharges.add(jCB_Plus2);
		jPanelCharges.add(jCB_Plus3);
		jPanelCharges.add(jCB_Plus4);

		JScrollPane jScrollNLs = new JScrollPane(jListNeutralLosses);
		jScrollNLs.setPreferredSize(new Dimension(150, 90));
		JPanel jPanelNLs = new JPanel(new BorderLayout());
		jPanelNLs.setOpaque(false);
		jPanelNLs.setBorder(BorderFactory.createTitledBorder("Neutral Losses"));
		jPanelNLs.add(jScrollNLs, BorderLayout.CENTER);

		JPanel jPanelValues = new JPanel(new GridLayout(2, 2, 4, 4));
		jPanelValues.setOpaque(false);
		jPanelValues.add(createLabel("Fragment Tol. (Da):"));
		jPanelValues.add(jTF_FragTolerance);
		jPanelValues.add(createLabel("<html>Minimum Intensity<br>Percentile:</html>"));
		jPanelValues.add(jTF_MinIntPercentile);

		JPanel jPanelLabels = new JPanel(new GridLayout(5, 1));
		jPanelLabels.setOpaque(false);
		jPanelLabels.setBorder(BorderFactory.createTitledBorder("Peak Labels"));
		jPanelLabels.add(jCBShowMz);
		jPanelLabels.add(jCBLabelAllNLs);
		jPanelLabels.add(jCBLabelReporterIons);
		jPanelLabels.add(jCBLabelRegionOnly);
		jPanelLabels.add(jCBVertLabels);

		JPanel jPanelNav = new JPanel(new GridLayout(1, 2, 4, 4));
		jPanelNav.setOpaque(false);
		jPanelNav.add(jButtonPrev);
		jPanelNav.add(jButtonNext);

		jPanelComponentHolder = new JPanel();
		jPanelComponentHolder.setLayout(new BoxLayout(jPanelComponentHolder, BoxLayout.Y_AXIS));
		jPanelComponentHolder.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jPanelComponentHolder.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		// Every panel gets the same left alignment; BoxLayout aligns children by alignmentX, and
		// mixed values would offset them.
		for (JPanel p : new JPanel[] { jPanelIons, jPanelCharges, jPanelNLs, jPanelValues, jPanelLabels }) {
			p.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelComponentHolder.add(p);
		}
		jButtonViewChart.setFont(new Font("Tahoma", 1, 11));
		jButtonViewChart.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelNav.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelComponentHolder.add(jButtonViewChart);
		jPanelComponentHolder.add(jPanelNav);

		chartPanel.setBackground(Color.white);
		jSplitPane2.setTopComponent(chartPanel);
		jSplitPane2.setBottomComponent(new JScrollPane(jTableFragments));
		// On resize the chart takes 70% of the extra height; the divider starts 430 pixels from
		// the top.
		jSplitPane2.setResizeWeight(0.7);
		jSplitPane2.setDividerLocation(430);
		// The option column sits in a scroll pane so all options stay reachable in a small window.
		jSplitPane1.setLeftComponent(new JScrollPane(jPanelComponentHolder));
		jSplitPane1.setRightComponent(jSplitPane2);
		jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

		jMenuBar2 = new JMenuBar();
		jMenuFile = new JMenu("File");
		jMenuItemExportPlot = new JMenuItem("Export Plot");
		jMenuItemExportSpreadsheet = new JMenuItem("Export Spreadsheet");
		jMenuHelp = new JMenu("Help");
		jMenuItemHelp = new JMenuItem("Help Contents");
		jMenuItemAbout = new JMenuItem("About");

		jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		jMenuItemHelp.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		jMenuItemAbout.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		// Both export items stay off until showChart has built a chart, because both exports read
		// it.
		jMenuItemExportPlot.setEnabled(false);
		jMenuItemExportSpreadsheet.setEnabled(false);
		jMenuItemExportPlot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jMenuItemExportPlotActionPerformed(evt);
			}
		});
		jMenuItemExportSpreadsheet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jMenuItemExportSpreadsheetActionPerformed(evt);
			}
		});
		// Help Contents opens the help set that ProteoIQGUI.hb_PSV points to.
		jMenuItemHelp.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_PSV));
		jMenuItemAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new AboutBox(new JFrame(), Application.RES_LABEL.getString("About") + " " + (String) Application.PROD_INFO_HASHMAP.get("appName"));
			}
		});
		jMenuFile.add(jMenuItemExportPlot);
		jMenuFile.add(jMenuItemExportSpreadsheet);
		jMenuHelp.add(jMenuItemHelp);
		jMenuHelp.add(jMenuItemAbout);
		jMenuBar2.add(jMenuFile);
		jMenuBar2.add(jMenuHelp);
		setJMenuBar(jMenuBar2);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jSplitPane1, BorderLayout.CENTER);
		// pack sizes the frame from its contents, but initComponents2 then sets fixed bounds.
		pack();
	}

	/**
	 * Window properties and the button handlers that go back to the viewer.
	 */
	private void initComponents2() {
		this.setName("DaltaVio Charts");
		this.setAlwaysOnTop(false);
		this.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 1000 x 700 window; on a 1920 x 1080 screen the top-left corner lands at (460,
		// 190).
		this.setBounds((screenSize.width - 1000) / 2, (screenSize.height - 700) / 2, 1000, 700);
		// Closing disposes of only this window, not the application.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		jButtonViewChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Bad numbers are reset in their boxes and nothing is redrawn.
				double dFragTolerance;
				double dMinIntPercentile;
				try {
					dFragTolerance = getFragTolerance();
					dMinIntPercentile = getMinIntPercentile();
				} catch (NumberFormatException e) {
					return;
				}
				// Remembers the divider so resetBottomPaneDividor can put it back after the chart
				// is rebuilt.
				iDividerLocation = jSplitPane2.getDividerLocation();
				// Passes this window and every current setting to the parent. A null neutral-loss
				// array means none are selected.
				parent.loadSpectralViewer(myself, getAIons(), getBIons(), getCIons(), getXIons(), getYIons(), getZIons(),
						getPlus1(), getPlus2(), getPlus3(), getPlus4(), getSelectedNeutralLosses(),
						dFragTolerance, dMinIntPercentile, getLabelMz(), getLabelAllNeutralLosses(),
						getLabelReporterIons(), getLabelRegionOnly());
			}
		});
		jButtonPrev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Prev and Next send the current row and source file; with no caller they do
				// nothing.
				if (caller != null) parent.showPrevMS2Spectra(iRowNum, sSourceFile, caller);
			}
		});
		jButtonNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (caller != null) parent.showNextMS2Spectra(iRowNum, sSourceFile, caller);
			}
		});
	}

	/**
	 * Bold 11-point Tahoma, transparent so the panel's base color shows through.
	 */
	private JCheckBox createCheckBox(String _sText, boolean _bSelected) {
		JCheckBox box = new JCheckBox(_sText, _bSelected);
		box.setFont(new Font("Tahoma", 1, 11));
		box.setOpaque(false);
		return box;
	}

	private JLabel createLabel(String _sText) {
		JLabel label = new JLabel(_sText);
		label.setFont(new Font("Tahoma", 1, 11));
		return label;
	}

	/**
	 * Shows each loss as "label (mass)"; list positions match the rows of allNeutralLosses.
	 */
	private void setNeutralLossList() {
		// One list entry per loss, so the row {"-H2O", "18.010565*"} shows as "-H2O (18.010565*)".
		String[] sItems = new String[allNeutralLosses.length];
		for (int i = 0; i < allNeutralLosses.length; i++) {
			sItems[i] = allNeutralLosses[i][0] + " (" + allNeutralLosses[i][1] + ")";
		}
		jListNeutralLosses.setListData(sItems);
	}

	// ---- settings read by the viewer and copied between windows ----

	public boolean getAIons() { return jCB_AIons.isSelected(); }
	public boolean getBIons() { return jCB_BIons.isSelected(); }
	public boolean getCIons() { return jCB_CIons.isSelected(); }
	public boolean getXIons() { return jCB_XIons.isSelected(); }
	public boolean getYIons() { return jCB_YIons.isSelected(); }
	public boolean getZIons() { return jCB_ZIons.isSelected(); }
	public boolean getPlus1() { return jCB_Plus1.isSelected(); }
	public boolean getPlus2() { return jCB_Plus2.isSelected(); }
	public boolean getPlus3() { return jCB_Plus3.isSelected(); }
	public boolean getPlus4() { return jCB_Plus4.isSelected(); }
	public void setAIons(boolean _bVal) { jCB_AIons.setSelected(_bVal); }
	public void setBIons(boolean _bVal) { jCB_BIons.setSelected(_bVal); }
	public void setCIons(boolean _bVal) { jCB_CIons.setSelected(_bVal); }
	public void setXIons(boolean _bVal) { jCB_XIons.setSelected(_bVal); }
	public void setYIons(boolean _bVal) { jCB_YIons.setSelected(_bVal); }
	public void setZIons(boolean _bVal) { jCB_ZIons.setSelected(_bVal); }
	public void setPlus1(boolean _bVal) { jCB_Plus1.setSelected(_bVal); }
	public void setPlus2(boolean _bVal) { jCB_Plus2.setSelected(_bVal); }
	public void setPlus3(boolean _bVal) { jCB_Plus3.setSelected(_bVal); }
	public void setPlus4(boolean _bVal) { jCB_Plus4.setSelected(_bVal); }

	public Object[][] getAllNeutralLosses() {
		return allNeutralLosses;
	}

	/**
	 * Positions into allNeutralLosses. Together with getAllNeutralLosses, they let another window
	 * copy both the list and its selection through setAllNeutralLosses.
	 */
	public int[] getSelectedNeutralLossIndices() {
		return jListNeutralLosses.getSelectedIndices();
	}

	/**
	 * Replaces the offered losses and selects the given positions in the new list.
	 */
	public void setAllNeutralLosses(Object[][] _objLosses, int[] _iSelected) {
		// The array must be set first, because setNeutralLossList reads it. Refilling the list
		// replaces its model and clears the old selection, so the selection is applied only
		// afterwards.
		this.allNeutralLosses = _objLosses;
		setNeutralLossList();
		// A null selection leaves nothing selected, which means no neutral losses are used.
		if (_iSelected != null) jListNeutralLosses.setSelectedIndices(_iSelected);
	}

	/**
	 * The selected losses as {label, mass} rows, in list order; null when none is selected, so
	 * the peak labeller skips neutral losses.
	 */
	public Object[][] getSelectedNeutralLosses() {
		// Selecting positions 0 and 2 of the defaults gives {{"-H2O", "18.010565*"}, {"-H3PO4",
		// "97.976896"}}. The rows are the same array objects as in allNeutralLosses, not copies.
		int[] iSel = jListNeutralLosses.getSelectedIndices();
		if (iSel.length == 0) return null;
		Object[][] objRet = new Object[iSel.length][];
		for (int i = 0; i < iSel.length; i++) objRet[i] = allNeutralLosses[iSel[i]];
		return objRet;
	}

	/**
	 * On text that is not a number the box is reset to 0.5 and the exception is passed on.
	 */
	public double getFragTolerance() throws NumberFormatException {
		try {
			// Spaces around the number are ignored, so " 0.8 " gives 0.8, while "abc" resets the
			// box and throws.
			return Double.parseDouble(jTF_FragTolerance.getText().trim());
		} catch (NumberFormatException e) {
			jTF_FragTolerance.setText("0.5");
			throw e;
		}
	}

	public void setFragTolerance(double _dVal) {
		// Writes Java's double text form, so 0.5 shows as "0.5" and 1 as "1.0".
		jTF_FragTolerance.setText("" + _dVal);
	}

	/**
	 * On text that is not a number the box is reset to 90 and the exception is passed on.
	 */
	public double getMinIntPercentile() throws NumberFormatException {
		try {
			// Trims like getFragTolerance; no range is checked, so any parseable value such as 150
			// or -5 is returned as typed.
			return Double.parseDouble(jTF_MinIntPercentile.getText().trim());
		} catch (NumberFormatException e) {
			jTF_MinIntPercentile.setText("90");
			throw e;
		}
	}

	public void setMinIntPercentile(double _dVal) {
		jTF_MinIntPercentile.setText("" + _dVal);
	}

	public boolean getLabelMz() { return jCBShowMz.isSelected(); }
	public void setLabelMz(boolean _bVal) { jCBShowMz.setSelected(_bVal); }
	public boolean getLabelAllNeutralLosses() { return jCBLabelAllNLs.isSelected(); }
	public boolean getLabelRegionOnly() { return jCBLabelRegionOnly.isSelected(); }
	public void setLabelRegionOnly(boolean _bVal) { jCBLabelRegionOnly.setSelected(_bVal); }
	public boolean getVerticalLabels() { return jCBVertLabels.isSelected(); }
	public void setVerticalLabels(boolean _bVal) { jCBVertLabels.setSelected(_bVal); }

	/**
	 * A ticked box counts only while reporter quant is enabled for the project.
	 */
	public boolean getLabelReporterIons() {
		// A ticked but disabled box counts as off. Copying this setting into a window without
		// reporter quant has no effect until setEnableReporterQuant(true).
		return jCBLabelReporterIons.isEnabled() && jCBLabelReporterIons.isSelected();
	}

	public void setLabelReporterIons(boolean _bVal) {
		jCBLabelReporterIons.setSelected(_bVal);
	}

	public void setEnableReporterQuant(boolean _bVal) {
		jCBLabelReporterIons.setEnabled(_bVal);
	}

	public Dimension getDimension() {
		return this.getSize();
	}

	public void setDimension(Dimension _d) {
		// The preferred size is set too, so a later pack keeps this size instead of shrinking the
		// window to its contents.
		this.setPreferredSize(_d);
		this.setSize(_d);
	}

	public int getDividerLocation() {
		// Reads the live divider position, which may differ from the remembered iDividerLocation.
		return jSplitPane2.getDividerLocation();
	}

	public void setDividerLocation(int _iLoc) {
		// Also stored, so resetBottomPaneDividor can restore this position after a later size
		// change.
		iDividerLocation = _iLoc;
		jSplitPane2.setDividerLocation(_iLoc);
	}

	/**
	 * Puts the chart/table divider back where it was set, after a size change moved it.
	 */
	public void resetBottomPaneDividor() {
		// While the value is still -1, nothing has been remembered and the divider is left alone.
		if (iDividerLocation >= 0) jSplitPane2.setDividerLocation(iDividerLocation);
	}

	public String getQueryId() {
		return sQueryId;
	}

	public String getSourceFile() {
		return sSourceFile;
	}

	public String getResultFile() {
		return sResultFile;
	}

	public SpreadsheetData getSpreadsheet() {
		return sheet;
	}

	public void setExportPath(String _strPath, String _strFileName) {
		// Keeps the folder and image name of the last plot export. The folder also goes to the
		// parent, and the name is reused for this spectrum until reInit clears it.
		this.defaultDir = _strPath;
		if (this.parent != null) this.parent.setExportPath(_strPath);
		this.defaultImageName = _strFileName;
	}

	// ---- chart and table ----

	/**
	 * Builds the chart object for the current spectrum; labels are added with setLabels and the
	 * chart is drawn by showChart.
	 */
	public void createScatterChart() {
		// Reads the spectrum fields set by reInit and the vertical-label box as it is now;
		// changing that box takes effect only on the next call.
		svChart = new SpectralViewerChart(sheet, sPeptide, sObsMass, jCBVertLabels.isSelected());
	}

	public void setLabels(Hashtable _htLabels) {
		// Needs createScatterChart first. The labels are stored on the chart object and appear
		// when showChart next builds the chart.
		svChart.setPeakLabels(_htLabels);
	}

	/**
	 * Draws the chart into the upper half, keeping the divider where it was.
	 */
	public void showChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// A new JFreeChart is built on every call, so labels set since the last call are included.
		JFreeChart chart = svChart.createChart();
		ChartPanel newChartPanel = new ChartPanel(chart);
		// This window listens for chart mouse events, but both of its handlers are empty.
		newChartPanel.addChartMouseListener(this);
		// The field now holds the ChartPanel, which is what plot export casts it to and reads the
		// chart from.
		this.chartPanel = newChartPanel;
		// Replacing the top component moves the divider, so its position is read first and set
		// again afterwards.
		int iPos = jSplitPane2.getDividerLocation();
		jSplitPane2.setTopComponent(newChartPanel);
		jSplitPane2.setDividerLocation(iPos);
		// Exports become usable only now that both svChart and the ChartPanel exist.
		jMenuItemExportPlot.setEnabled(true);
		jMenuItemExportSpreadsheet.setEnabled(true);
		this.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Fills the fragment table: the first row of _alFragData holds the column names, the others
	 * the values. _alColors (may be null) holds one color per value cell, row for row, marking the
	 * fragments matched to a labelled peak.
	 */
	public void showTable(ArrayList _alFragData, ArrayList _alColors) {
		// Null or empty data leaves an empty table with no columns.
		if (_alFragData == null || _alFragData.isEmpty()) {
			jTableFragments.setModel(new DefaultTableModel());
			return;
		}
		ArrayList alHeader = (ArrayList) _alFragData.get(0);
		// The first row names the columns; cells are read-only.
		DefaultTableModel model = new DefaultTableModel(alHeader.toArray(), 0) {
			public boolean isCellEditable(int _iRow, int _iCol) {
				return false;
			}
		};
		// Starts at 1 because row 0 is the header.
		for (int i = 1; i < _alFragData.size(); i++) {
			ArrayList alRow = (ArrayList) _alFragData.get(i);
			Object[] objRow = new Object[alRow.size()];
			for (int j = 0; j < alRow.size(); j++) {
				Object obj = alRow.get(j);
				// Doubles become formatted text, so 147.11280 shows as "147.1128"; any other
				// object is shown as it is.
				objRow[j] = (obj instanceof Double) ? decimalFormat.format(obj) : obj;
			}
			model.addRow(objRow);
		}
		// A final copy, so the anonymous renderer below can read the colors.
		final ArrayList alColors = _alColors;
		jTableFragments.setModel(model);
		// The model reports Object for every column, so this renderer draws every cell.
		jTableFragments.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable _table, Object _value, boolean _bSelected, boolean _bFocus, int _iRow, int _iCol) {
				Component c = super.getTableCellRendererComponent(_table, _value, _bSelected, _bFocus, _iRow, _iCol);
				// Selected cells keep the table's selection color.
				if (!_bSelected) {
					// A cell is colored only when alColors has a row for it holding a Color at
					// that column; a null or short list leaves cells white.
					Color color = Color.white;
					if (alColors != null && _iRow < alColors.size()) {
						ArrayList alRowColors = (ArrayList) alColors.get(_iRow);
						if (_iCol < alRowColors.size() && alRowColors.get(_iCol) instanceof Color)
							color = (Color) alRowColors.get(_iCol);
					}
					// The background is set on every call because one renderer component is reused
					// for all cells. Otherwise a color from one cell would carry over to the next.
					c.setBackground(color);
				}
				return c;
			}
		});
	}

	private void jMenuItemExportPlotActionPerformed(ActionEvent evt) {
		// A missing or deleted folder falls back to the working directory.
		if (defaultDir == null || !(new File(defaultDir)).exists()) defaultDir = System.getProperty("user.dir");
		try {
			// Example: source "run1" and query "42" give "run1.42.png".
			if (defaultImageName.equals("")) defaultImageName = sSourceFile + "." + sQueryId + ".png";
			File outFile = new File(defaultDir + File.separatorChar + defaultImageName);
			// This item is enabled only after showChart, so chartPanel is a ChartPanel by the time
			// it is cast.
			ImageExportUtility ieu = new ImageExportUtility(this, outFile, ((ChartPanel) chartPanel).getChart(), defaultImageName);
			ieu.setVisible(true);
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the spectrum as "<source>.<query>.txt" (ISO-8859-1) into the chosen folder.
	 */
	private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt) {
		// A missing folder becomes null, so the chooser opens at its own default directory.
		if (defaultDir != null && !(new File(defaultDir)).exists()) defaultDir = null;
		JFileChooser chooser = new JFileChooser(defaultDir);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			// The chosen folder is remembered for this window only; unlike setExportPath, it is
			// not passed to the parent.
			defaultDir = chooser.getSelectedFile().getAbsolutePath();
			try {
				// With source "run1" and query "42", the file is run1.42.txt; an existing file of
				// that name is overwritten.
				File outFile = new File(defaultDir + File.separatorChar + sSourceFile + "." + sQueryId + ".txt");
				OutputStream bout = new BufferedOutputStream(new FileOutputStream(outFile));
				// "8859_1" is Java's historical name for the ISO-8859-1 charset.
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
				svChart.exportSpreadsheet(out);
				out.flush();
				out.close();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, "The spreadsheet could not be exported: " + e.getMessage());
			}
		}
	}

	/**
	 * Clicks and moves on the spectrum chart are ignored; the methods exist only to satisfy
	 * ChartMouseListener.
	 */
	public void chartMouseClicked(ChartMouseEvent event) {
	}

	public void chartMouseMoved(ChartMouseEvent event) {
	}

	// Variables declaration
	private JPanel chartPanel;
	private JButton jButtonNext;
	private JButton jButtonPrev;
	private JButton jButtonViewChart;
	private JCheckBox jCBLabelAllNLs;
	private JCheckBox jCBLabelRegionOnly;
	private JCheckBox jCBLabelReporterIons;
	private JCheckBox jCBShowMz;
	private JCheckBox jCBVertLabels;
	private JCheckBox jCB_AIons;
	private JCheckBox jCB_BIons;
	private JCheckBox jCB_CIons;
	private JCheckBox jCB_Plus1;
	private JCheckBox jCB_Plus2;
	private JCheckBox jCB_Plus3;
	private JCheckBox jCB_Plus4;
	private JCheckBox jCB_XIons;
	private JCheckBox jCB_YIons;
	private JCheckBox jCB_ZIons;
	/**
	 * Multi-selection list whose positions map one-to-one to rows of allNeutralLosses.
	 */
	private JList jListNeutralLosses;
	private JMenuBar jMenuBar2;
	private JMenu jMenuFile;
	private JMenu jMenuHelp;
	private JMenuItem jMenuItemAbout;
	private JMenuItem jMenuItemExportPlot;
	private JMenuItem jMenuItemExportSpreadsheet;
	private JMenuItem jMenuItemHelp;
	private JPanel jPanelComponentHolder;
	private JSplitPane jSplitPane1;
	/**
	 * Vertical split with the chart on top and the fragment table below; its divider is kept
	 * across chart redraws.
	 */
	private JSplitPane jSplitPane2;
	private JTable jTableFragments;
	/**
	 * Free text, parsed only when a getter is called, which happens on View Chart.
	 */
	private JTextField jTF_FragTolerance;
	private JTextField jTF_MinIntPercentile;
	// End of variables declaration
}
