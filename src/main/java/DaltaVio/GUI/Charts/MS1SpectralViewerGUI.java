/*
 * Shows one MS1 scan as a JFreeChart spectrum in a Swing window, with an options column on the
 * left and scan navigation under the chart. The View Chart button and the Next and Prev buttons
 * read the options, save the current axis bounds and pass this window to the parent's
 * loadMS1SpectralViewer. createScatterChart builds an MS1SpectralViewerChart from the observed and
 * theoretical sheets set through the setters, and showChart swaps in a fresh ChartPanel and
 * re-applies the saved bounds. The four zoom fields hold -1 while no zoom is set, and they link
 * the save step to the re-apply step. Export, help and synchronized stepping of several viewers go
 * through the parent or the file system.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMr;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.apticraft.toolkit300.activation.Application;
import com.apticraft.toolkit300.help.AboutBox;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;

public class MS1SpectralViewerGUI extends JFrame implements ChartMouseListener {

    /**
     * Owning viewer that loads scans, finds neighbouring MS1 scans, keeps the shared export path
     * and tracks open spectral viewers; most actions dereference it without a null check.
     */
    private ProteinSetViewer parent;
    /**
     * Folder used by the export handlers; null, or a path that no longer exists, sends each
     * handler to its own fallback.
     */
    private String defaultDir;
    /**
     * Empty string means "build a name from the source file and scan number" when the plot is
     * exported.
     */
    private String defaultImageName;
    /**
     * Chart model built by createScatterChart; showChart, setLabels and the spreadsheet export all
     * need it to be non-null, so one createScatterChart call must come first.
     */
    private MS1SpectralViewerChart svChart;
    private String sSourceFile = null;
    /**
     * Scan shown now; goBack and goNext overwrite it with the parent's neighbouring scan before
     * asking for a reload.
     */
    private int iScanNum;
    private double dRT;
    /**
     * Observed peaks for the current scan, passed into each new chart model.
     */
    private SpreadsheetData sheet;
    /**
     * Zero or more theoretical distributions; the spreadsheet export writes one extra file for
     * each entry.
     */
    private SpreadsheetData[] theoSheet;
    /**
     * Points at this window so the anonymous mouse listener and the navigation methods can pass
     * the frame itself to the parent.
     */
    private final MS1SpectralViewerGUI myself;
    private ArrayList alTableColors;
    /**
     * Formatter with no digit grouping and at most four fraction digits.
     */
    private DecimalFormat decimalFormat;
    /**
     * Saved domain (x) and range (y) axis bounds; -1 in an end field means "not set", and
     * showChart only applies a pair whose end is above zero.
     */
    private double dCurDomainStart;
    private double dCurDomainEnd;
    private double dCurRangeStart;
    private double dCurRangeEnd;
    /**
     * Precursor being viewed; reInit compares the incoming one against it to decide whether the
     * saved zoom still applies.
     */
    private NRPepsByTheoMr quantPep = null;

    /*
     * Constructs the MS1 spectral viewer window with no zoom set.
     */
    public MS1SpectralViewerGUI (ProteinSetViewer _parent, String _sSourceFile, NRPepsByTheoMr _quantPep, int _iScanNum, double _dRT, boolean _bVertLabels, boolean _bCentroid, boolean _bTheoEnabled) {
        // Both component builders run before parent is stored, so nothing in them may touch parent
        // at construction time; the View Chart listener reads parent only when clicked.
        this.initComponents();
        this.initComponents2();
        this.parent = _parent;
        // With no parent, defaultDir stays null. The export handlers treat null as a missing
        // folder.
        if (this.parent != null) {
            this.defaultDir = this.parent.getExportPath();
        }
        this.defaultImageName = "";
        this.sSourceFile = _sSourceFile;
        this.quantPep = _quantPep;
        this.iScanNum = _iScanNum;
        this.dRT = _dRT;
        this.myself = this;
        // Example: 1234.56789 formats as "1234.5679", and 12345.0 as "12345" with no separator.
        this.decimalFormat = new DecimalFormat();
        this.decimalFormat.setGroupingUsed(false);
        this.decimalFormat.setMaximumFractionDigits(4);
        this.jCBVertLabels.setSelected(_bVertLabels);
        // Starts with no saved zoom, so the first showChart keeps the chart's automatic axis
        // ranges.
        this.dCurRangeStart = -1.0d;
        this.dCurRangeEnd = -1.0d;
        this.dCurDomainStart = -1.0d;
        this.dCurDomainEnd = -1.0d;
        // Profile is the default chart type, so centroid mode passes false here and the Centroided
        // button becomes the selected one.
        this.setShowProfile(!_bCentroid);
        this.setTheoreticalDistributionEnabled(_bTheoEnabled);
	}

    /**
     * Reloads this window with new data without rebuilding the frame; the export path is re-read
     * from the parent, the image name is cleared, and the saved zoom is dropped only when the
     * precursor differs from the current one.
     */
    public void reInit (String _sSourceFile, NRPepsByTheoMr _quantPep, SpreadsheetData _sheet, SpreadsheetData[] _theoSheet, int _iScanNum, double _dRT) {
        if (this.parent != null) {
            this.defaultDir = this.parent.getExportPath();
        }
        this.defaultImageName = "";
        this.sSourceFile = _sSourceFile;
        this.iScanNum = _iScanNum;
        this.dRT = _dRT;
        this.sheet = _sheet;
        this.theoSheet = _theoSheet;
        // Don't reset zoom unless precursor was changed - just want more data in window
        if (!this.quantPep.equals(_quantPep)) {
            this.resetZoom();
        }
        this.quantPep = _quantPep;
    }

    /**
     * Reads the live y-axis of the chart on screen, not the saved field, so it reflects any zoom
     * the user made by dragging.
     */
    public double getRangeStart () {
        return ((ChartPanel) this.chartPanel).getChart().getXYPlot().getRangeAxis().getLowerBound();
    }

    public double getRangeEnd () {
        return ((ChartPanel) this.chartPanel).getChart().getXYPlot().getRangeAxis().getUpperBound();
    }

    /**
     * Updates both the saved range and the live y-axis, then fires a chart change so the panel
     * redraws at once.
     */
    public void setRange (double _dStart, double _dEnd) {
        this.dCurRangeStart = _dStart;
        this.dCurRangeEnd = _dEnd;
        ((ChartPanel) this.chartPanel).getChart().getXYPlot().getRangeAxis().setRange(this.dCurRangeStart, this.dCurRangeEnd);
        ((ChartPanel) this.chartPanel).getChart().fireChartChanged();
    }

    public boolean getSynchronizeCharts () {
        return this.jCB_Synchronize.isSelected();
    }

    /**
     * Back to the -1 sentinels; the chart on screen is untouched until the next showChart, which
     * then leaves the axes automatic.
     */
    public void resetZoom () {
        this.dCurRangeStart = -1.0d;
        this.dCurRangeEnd = -1.0d;
        this.dCurDomainStart = -1.0d;
        this.dCurDomainEnd = -1.0d;
    }

    /**
     * Checks only the domain end, so a range-only zoom set through createScatterChart(start, end)
     * still reports false.
     */
    public boolean zoomSet () {
        if (this.dCurDomainEnd > 0.0) {
            return true;
        }
        return false;
    }

    public void setSourceFile (String _sSourceFile) {
        this.sSourceFile = _sSourceFile;
    }

    public void setScanNum (int _iScanNum) {
        this.iScanNum = _iScanNum;
    }

    public void setRT (double dRT) {
        this.dRT = dRT;
    }

    public void setObservedSpreadsheet (SpreadsheetData _sheet) {
        this.sheet = _sheet;
    }

    public void setTheoreticalSpreadsheet (SpreadsheetData[] _sheet) {
        this.theoSheet = _sheet;
    }

    public int getScanNum () {
        return this.iScanNum;
    }

    public double getRT () {
        return this.dRT;
    }

    public String getSourceFile () {
        return this.sSourceFile;
    }

    public SpreadsheetData getObservedSpreadsheet () {
        return this.sheet;
    }

    public SpreadsheetData[] getTheoreticalSpreadsheet () {
        return this.theoSheet;
    }

    public Dimension getDimension () {
        return this.getSize();
    }

    /**
     * Sets the preferred size too, so a later pack keeps the restored size instead of shrinking to
     * the components' preferred size.
     */
    public void setDimension (Dimension _d) {
        this.setPreferredSize(_d);
        this.setSize(_d);
    }

    /**
     * Plain pass-through overrides kept next to getDimension and setDimension so window geometry
     * can be saved and restored as a set.
     */
    public Point getLocation () {
        return super.getLocation();
    }

    public void setLocation (Point _p) {
        super.setLocation(_p);
    }

    /**
     * Divider between the chart and the navigation bar; saving and restoring it keeps the chart
     * height across viewers.
     */
    public int getLastSplitPosition () {
        return this.jSplitPane2.getDividerLocation();
    }

    public void setLastSplitPosition (int iLastSplitPosition) {
        this.jSplitPane2.setDividerLocation(iLastSplitPosition);
    }

    public boolean getVerticalLabels () {
        return this.jCBVertLabels.isSelected();
    }

    public void setVerticalLabels (boolean _bVal) {
        this.jCBVertLabels.setSelected(_bVal);
    }

    /**
     * Builds every component, listener, layout and menu, then packs the frame; initComponents2
     * runs after this and overrides size, title and close behaviour.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        buttonGroup3 = new ButtonGroup();
        this.jSplitPane1 = new JSplitPane();
        this.jPanel2 = new JPanel();
        this.jPanelComponentHolder = new JPanel();
        this.jLabel3 = new JLabel();
        this.jTF_MinIntPercentile = new JTextField();
        this.jButtonViewChart = new JButton();
        this.jCBShowMz = new JCheckBox();
        this.jCBVertLabels = new JCheckBox();
        this.jCB_AutoZoom = new JCheckBox();
        this.jCB_LabelPrecursors = new JCheckBox();
        this.jRB_SelectedPrecursors = new JRadioButton();
        this.jRB_AllPrecursors = new JRadioButton();
        this.jCB_LabelRegardless = new JCheckBox();
        this.jRB_Centroid = new JRadioButton();
        this.jRB_Profile = new JRadioButton();
        this.jLabel1 = new JLabel();
        this.jCB_TheoDistribution = new JCheckBox();
        this.jSplitPane2 = new JSplitPane();
        this.jPanel1 = new JPanel();
        this.jButtonPrevScan = new JButton();
        this.jButtonNextScan = new JButton();
        this.jCB_Synchronize = new JCheckBox();
        this.chartPanel = new JPanel();
        this.jLabel4 = new JLabel();
        this.jMenuBar2 = new JMenuBar();
        this.jMenuFile = new JMenu();
        this.jMenuItemExportPlot = new JMenuItem();
        this.jMenuItemExportSpreadsheet = new JMenuItem();
        this.jMenuHelp = new JMenu();
        this.jMenuItem3 = new JMenuItem();
        this.jMenuItem5 = new JMenuItem();

        // Replaced by DISPOSE_ON_CLOSE in initComponents2, which runs later, so closing this
        // window does not end the program.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        this.jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        this.jSplitPane1.setDividerLocation(180);

        this.jPanel2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        this.jPanel2.setMinimumSize(new Dimension(100, 100));

        this.jPanelComponentHolder.setOpaque(false);

        this.jLabel3.setHorizontalAlignment(JLabel.LEFT);
        this.jLabel3.setText("<html>Minimum Intensity <br>         Percentile:</html>");

        // Default percentile, the same value getMinIntPercentile writes back when the text cannot
        // be parsed.
        this.jTF_MinIntPercentile.setText("90");

        this.jButtonViewChart.setFont(new Font("Tahoma", 1, 11));
        this.jButtonViewChart.setText("View Chart");

        this.jCBShowMz.setText("Label peaks with m/z");
        // Starts disabled, and getLabelMz reports false for a disabled box even when it is ticked.
        this.jCBShowMz.setEnabled(false);
        this.jCBShowMz.setOpaque(false);

        this.jCBVertLabels.setSelected(true);
        this.jCBVertLabels.setText("Vertical peak labels");
        this.jCBVertLabels.setOpaque(false);

        this.jCB_AutoZoom.setSelected(true);
        this.jCB_AutoZoom.setText("Auto-zoom");
        this.jCB_AutoZoom.setOpaque(false);

        this.jCB_LabelPrecursors.setSelected(true);
        this.jCB_LabelPrecursors.setText("Label Precursors");
        this.jCB_LabelPrecursors.setOpaque(false);
        // ActionListeners fire only on user clicks; the programmatic setSelected calls in the
        // setters below do not run these handlers, so the enabled states they manage are not
        // updated then.
        this.jCB_LabelPrecursors.addActionListener(new ActionListener () {

            public void actionPerformed (ActionEvent evt) {
                jCB_LabelPrecursorsActionPerformed(evt);
            }
        });

        // Selected and All precursors share a group, so exactly one can be selected.
        this.buttonGroup2.add(this.jRB_SelectedPrecursors);
        this.jRB_SelectedPrecursors.setSelected(true);
        this.jRB_SelectedPrecursors.setText("Selected Precursor");
        this.jRB_SelectedPrecursors.setOpaque(false);
        this.jRB_SelectedPrecursors.addActionListener(new ActionListener () {

            public void actionPerformed (ActionEvent evt) {
                jRB_SelectedPrecursorsActionPerformed(evt);
            }
        });

        this.buttonGroup2.add(this.jRB_AllPrecursors);
        this.jRB_AllPrecursors.setText("All Precursors from Scan");
        this.jRB_AllPrecursors.setOpaque(false);
        this.jRB_AllPrecursors.addActionListener(new ActionListener () {

            public void actionPerformed (ActionEvent evt) {
                jRB_AllPrecursorsActionPerformed(evt);
            }
        });

        this.jCB_LabelRegardless.setSelected(true);
        this.jCB_LabelRegardless.setText("Label Regardless of Int.");
        this.jCB_LabelRegardless.setOpaque(false);

        // Centroided and Profile share a group; setShowProfile relies on it to move the single
        // selection.
        this.buttonGroup3.add(this.jRB_Centroid);
        this.jRB_Centroid.setText("Centroided (bar)");
        this.jRB_Centroid.setOpaque(false);

        this.buttonGroup3.add(this.jRB_Profile);
        this.jRB_Profile.setSelected(true);
        this.jRB_Profile.setText("Profile (line)");
        this.jRB_Profile.setOpaque(false);

        this.jLabel1.setText("Chart Type");

        this.jCB_TheoDistribution.setText("Theoretical Distribution");
        this.jCB_TheoDistribution.setOpaque(false);

        // Options column stacked top to bottom: percentile field, m/z and precursor labels,
        // precursor scope, auto-zoom, theoretical distribution, vertical labels, chart type, then
        // the View Chart button.
        GroupLayout jPanelComponentHolderLayout = new GroupLayout(this.jPanelComponentHolder);
        this.jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);

        jPanelComponentHolderLayout.setHorizontalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addComponent(this.jLabel3, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jTF_MinIntPercentile, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                .addGap(9, 9, 9))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addComponent(this.jCB_LabelPrecursors)
                .addContainerGap())
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addComponent(this.jCBShowMz)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addGap(35, 35, 35)
                .addComponent(this.jButtonViewChart, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(34, 34, 34))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.jCB_TheoDistribution)
                .addComponent(this.jCB_LabelRegardless, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                    .addGap(21, 21, 21)
                    .addComponent(this.jCB_AutoZoom))
                .addComponent(this.jRB_SelectedPrecursors)
                .addComponent(this.jRB_AllPrecursors, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE))
                .addContainerGap())
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addComponent(this.jCBVertLabels)
                .addContainerGap())
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(this.jRB_Centroid)
                        .addComponent(this.jRB_Profile)))
                .addComponent(this.jLabel1, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The flexible 153-pixel gap before View Chart pushes the button to the bottom of the
        // column when the window grows.
        jPanelComponentHolderLayout.setVerticalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(this.jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jTF_MinIntPercentile, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jCBShowMz, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addGap(9, 9, 9)
                .addComponent(this.jCB_LabelPrecursors)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jCB_LabelRegardless)
                .addGap(4, 4, 4)
                .addComponent(this.jRB_AllPrecursors)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jRB_SelectedPrecursors, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jCB_AutoZoom, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jCB_TheoDistribution)
                .addGap(18, 18, 18)
                .addComponent(this.jCBVertLabels)
                .addGap(18, 18, 18)
                .addComponent(this.jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jRB_Profile, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jRB_Centroid, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 153, Short.MAX_VALUE)
                .addComponent(this.jButtonViewChart, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addGap(47, 47, 47))
        );

        GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);

        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        this.jSplitPane1.setLeftComponent(this.jPanel2);

        this.jSplitPane2.setDividerLocation(550);
        this.jSplitPane2.setDividerSize(7);
        this.jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A weight of 1.0 gives all extra height to the chart on top, so the navigation bar keeps
        // its size when the window is resized.
        this.jSplitPane2.setResizeWeight(1.0);
        this.jSplitPane2.setOneTouchExpandable(true);

        this.jButtonPrevScan.setText("Prev Scan");
        this.jButtonPrevScan.addActionListener(new ActionListener () {

            public void actionPerformed (ActionEvent evt) {
                jButtonPrevScanActionPerformed(evt);
            }
        });

        this.jButtonNextScan.setText("Next Scan");
        this.jButtonNextScan.addActionListener(new ActionListener () {

            public void actionPerformed (ActionEvent evt) {
                jButtonNextScanActionPerformed(evt);
            }
        });

        this.jCB_Synchronize.setText("Synchronize MS1 Charts");
        // Ticking or clearing this tells the parent so it can switch synchronized stepping on or
        // off for the open viewers.
        this.jCB_Synchronize.addActionListener(new ActionListener () {

            public void actionPerformed (ActionEvent evt) {
                jCB_SynchronizeActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);

        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addComponent(this.jCB_Synchronize)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 281, Short.MAX_VALUE)
                .addComponent(this.jButtonPrevScan)
                .addGap(44, 44, 44)
                .addComponent(this.jButtonNextScan)
                .addGap(65, 65, 65))
        );

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.jButtonNextScan, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.jButtonPrevScan, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.jCB_Synchronize, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        this.jSplitPane2.setBottomComponent(this.jPanel1);
        // Points the bottom panel's accessible context at the split pane that holds it.
        this.jPanel1.getAccessibleContext().setAccessibleParent(this.jSplitPane2);

        this.chartPanel.setOpaque(false);

        this.jLabel4.setFont(new Font("Tahoma", 1, 18));
        // Placeholder shown until the first showChart replaces the top component with a real
        // ChartPanel.
        this.jLabel4.setText("Select Options on the left and then click \"View Chart\"");

        GroupLayout chartPanelLayout = new GroupLayout(this.chartPanel);
        this.chartPanel.setLayout(chartPanelLayout);

        chartPanelLayout.setHorizontalGroup(
            chartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(chartPanelLayout.createSequentialGroup()
                .addContainerGap(134, Short.MAX_VALUE)
                .addComponent(this.jLabel4)
                .addGap(108, 108, 108))
        );

        chartPanelLayout.setVerticalGroup(
            chartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(chartPanelLayout.createSequentialGroup()
                .addGap(143, 143, 143)
                .addComponent(this.jLabel4, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(237, Short.MAX_VALUE))
        );

        // chartPanel starts as this plain JPanel, which is why the ChartPanel casts elsewhere need
        // showChart to have run.
        this.jSplitPane2.setTopComponent(this.chartPanel);

        this.jSplitPane1.setRightComponent(this.jSplitPane2);

        this.jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        this.jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        this.jMenuFile.setText("File");

        this.jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        this.jMenuItemExportPlot.setText("Export Plot");
        this.jMenuItemExportPlot.setEnabled(false);
        this.jMenuItemExportPlot.addActionListener(new ActionListener () {

            public void actionPerformed (ActionEvent evt) {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });

        this.jMenuFile.add(this.jMenuItemExportPlot);

        this.jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        this.jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
        this.jMenuItemExportSpreadsheet.setEnabled(false);
        this.jMenuItemExportSpreadsheet.addActionListener(new ActionListener () {

            public void actionPerformed (ActionEvent evt) {
                jMenuItemExportSpreadsheetActionPerformed(evt);
            }
        });

        this.jMenuFile.add(this.jMenuItemExportSpreadsheet);

        this.jMenuBar2.add(this.jMenuFile);

        this.jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        this.jMenuHelp.setText("Help");

        this.jMenuItem3.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        this.jMenuItem3.setText("Help Contents");
        // Opens the help set held in the shared ProteoIQGUI help broker, using JavaHelp's
        // context-sensitive help for the source component.
        this.jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_PSV));

        this.jMenuHelp.add(this.jMenuItem3);

        this.jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        this.jMenuItem5.setText("About");

        this.jMenuItem5.addActionListener(new ActionListener () {

             public void actionPerformed (ActionEvent e) {
                 // Builds the About box title from the resource label plus the product name read
                 // from the application's info map.
                 new AboutBox(new JFrame(), Application.RES_LABEL.getString("About") + " " + (String) Application.PROD_INFO_HASHMAP.get("appName"));
             }
        });

        this.jMenuHelp.add(this.jMenuItem5);

        this.jMenuBar2.add(this.jMenuHelp);

        setJMenuBar(this.jMenuBar2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);

        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.jSplitPane1, GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE)
        );

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.jSplitPane1, GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE)
        );

        // Packing here sizes the options holder, whose size initComponents2 then reads to fix the
        // left pane.
        pack();
    }

    /**
     * Writes the chart at twice the on-screen size when the panel has been laid out; for example,
     * a 700x500 panel gives a 1400x1000 PNG, and a zero-sized panel falls back to 800x600.
     */
    public void writePngFile (OutputStream out) throws IOException {
        if (this.chartPanel.getWidth() > 0 && this.chartPanel.getHeight() > 0) {
            ChartUtilities.writeChartAsPNG(out, ((ChartPanel) this.chartPanel).getChart(), (this.chartPanel.getWidth() * 2), (this.chartPanel.getHeight() * 2));
        } else {
            ChartUtilities.writeChartAsPNG(out, ((ChartPanel) this.chartPanel).getChart(), 800, 600);
        }
    }

    private void jMenuItemExportPlotActionPerformed(ActionEvent evt) {
        // Falls back to the working directory when no export folder is known or the stored one has
        // been removed.
        if (this.defaultDir == null || !(new File(this.defaultDir)).exists()) {
            this.defaultDir = System.getProperty("user.dir");
        }

        try {
            // Example: source "run1.raw" at scan 42 gives "run1.raw.Scan42.png"; a name set
            // through setExportPath is reused instead.
            if (this.defaultImageName.equals("")) {
                this.defaultImageName =  this.sSourceFile + ".Scan" + this.iScanNum + ".png";
            }
            File outFile = new File (this.defaultDir + File.separatorChar + this.defaultImageName);
            // Hands the target file, the live chart and the proposed name to ImageExportUtility
            // and shows it; the cast needs a chart to be on screen, which the menu's enabled state
            // ensures.
            ImageExportUtility ieu = new ImageExportUtility (this, outFile, ((ChartPanel) this.chartPanel).getChart(), this.defaultImageName);
            ieu.setVisible(true);
        } catch (Exception e) {
        }
    }

    private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt) {
        // A null folder opens the file chooser at its platform default location instead of a path
        // that no longer exists.
        if (this.defaultDir == null || !(new File(this.defaultDir)).exists()) {
            this.defaultDir = null;
        }

        JFileChooser chooser = new JFileChooser(this.defaultDir);
        // The user picks a folder, not a file; the file names are built from the source file and
        // scan number.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        int c = chooser.showSaveDialog(this);
        if (c == JFileChooser.APPROVE_OPTION) {

            // The chosen folder becomes the default for the next export from this window.
            this.defaultDir = chooser.getSelectedFile().getAbsolutePath();
            try {
                File outFile = new File (this.defaultDir + File.separatorChar + this.sSourceFile + ".Scan" + this.iScanNum + ".txt");
                OutputStream fout= new FileOutputStream(outFile);
                OutputStream bout= new BufferedOutputStream(fout);
                // "8859_1" is Java's alias for ISO-8859-1, so characters outside Latin-1 cannot be
                // written as they are.
                OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
                this.svChart.exportSpreadsheet(out);
                out.flush();
                out.close();

                // One file per theoretical distribution, numbered from 1; for example, two entries
                // for "run1.raw" scan 42 give "run1.raw.Scan42.TheoDist1.txt" and
                // "run1.raw.Scan42.TheoDist2.txt".
                if (this.theoSheet != null) {
                    for (int i = 0; i < this.theoSheet.length; i++) {
                        outFile = new File (this.defaultDir + File.separatorChar + this.sSourceFile + ".Scan" + this.iScanNum + "." + "TheoDist" + (i + 1) + ".txt");
                        fout= new FileOutputStream(outFile);
                        bout= new BufferedOutputStream(fout);
                        out = new OutputStreamWriter(bout, "8859_1");
                        this.theoSheet[i].writeDistribution(out);
                        out.flush();
                        out.close();
                    }
                }
            } catch (IOException e) {
                // An IOException stops the export at that point; files written before it stay on
                // disk.
                javax.swing.JOptionPane.showMessageDialog(this, "Could not export the spreadsheet: " + e.getMessage(), "Export Spreadsheet", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
    }


    /**
     * Copies the live axis bounds into the saved fields so the next showChart restores the user's
     * view; with auto-zoom off the fields are first reset, and they keep the -1 sentinels only
     * when no chart is shown yet.
     */
    private void setZoom () {
        if (!this.jCB_AutoZoom.isSelected()) {
            this.resetZoom();
        }

        // Before the first showChart, chartPanel is the placeholder JPanel, so there are no axes
        // to read.
        if (!(this.chartPanel instanceof ChartPanel)) {
            return;
        }

        // Get zoom of chart so it can get re-applied later
        double dChartDStart = ((ChartPanel) this.chartPanel).getChart().getXYPlot().getDomainAxis().getLowerBound();
        double dChartDEnd = ((ChartPanel) this.chartPanel).getChart().getXYPlot().getDomainAxis().getUpperBound();
        double dChartRStart = ((ChartPanel) this.chartPanel).getChart().getXYPlot().getRangeAxis().getLowerBound();
        double dChartREnd = ((ChartPanel) this.chartPanel).getChart().getXYPlot().getRangeAxis().getUpperBound();


        // If any bound differs, all four are copied together, so the saved zoom never mixes an old
        // range with a new domain.
        if (this.dCurDomainStart != dChartDStart || this.dCurDomainEnd != dChartDEnd || this.dCurRangeStart != dChartRStart || this.dCurRangeEnd != dChartREnd) {
            this.dCurDomainStart = dChartDStart;
            this.dCurDomainEnd = dChartDEnd;
            this.dCurRangeStart = dChartRStart;
            this.dCurRangeEnd = dChartREnd;
        }
    }

    /**
     * Expects at least four values in the order domain start, domain end, range start, range end,
     * the same order getZoomData returns.
     */
    public void setZoomData (double[] _dData) {
        this.dCurDomainStart = _dData[0];
        this.dCurDomainEnd = _dData[1];
        this.dCurRangeStart = _dData[2];
        this.dCurRangeEnd = _dData[3];
    }

    /**
     * Returns a new array on each call, so callers can keep it while the window zooms further.
     */
    public double[] getZoomData () {
        return new double[] {this.dCurDomainStart, this.dCurDomainEnd, this.dCurRangeStart, this.dCurRangeEnd};
    }

    /**
     * Steps to the parent's previous valid MS1 scan and asks for a reload with the current options
     * and saved zoom; an unparsable percentile stops the reload after the field has been reset to
     * 90.
     */
    public void goBack () {
        // Go back to previous MS1 scan
        this.iScanNum = this.parent.getPrevValidMS1ScanNumber(this.iScanNum, this.sSourceFile);
        double dMinIntPercentile = 0.0;
        try {
            dMinIntPercentile = this.getMinIntPercentile();
        } catch (Exception e) {
            return;
        }

        // Get the current zoom
        this.setZoom();

        // The parent gets this window back, so the reload is expected to arrive through the public
        // setters, createScatterChart and showChart.
        this.parent.loadMS1SpectralViewer(this.myself,
                                          dMinIntPercentile,
                                          this.getLabelMz(),
                                          this.getLabelPrecursors(),
                                          this.getLabelPrecursorsRegardless(),
                                          this.getLabelAllPrecursors(),
                                          this.getAutoZoom(),
                                          this.quantPep,
                                          this.getShowTheoreticalDistribution());
    }

    /**
     * Same flow as goBack but uses the parent's next valid MS1 scan.
     */
    public void goNext () {
        // Go forward to next MS1 scan
        this.iScanNum = this.parent.getNextValidMS1ScanNumber(this.iScanNum, this.sSourceFile);
        double dMinIntPercentile = 0.0;
        try {
            dMinIntPercentile = this.getMinIntPercentile();
        } catch (Exception e) {
            return;
        }

        // Get the current zoom
        this.setZoom();

        this.parent.loadMS1SpectralViewer(this.myself,
                                          dMinIntPercentile,
                                          this.getLabelMz(),
                                          this.getLabelPrecursors(),
                                          this.getLabelPrecursorsRegardless(),
                                          this.getLabelAllPrecursors(),
                                          this.getAutoZoom(),
                                          this.quantPep,
                                          this.getShowTheoreticalDistribution());
    }

    /**
     * With Synchronize ticked the parent drives the step, so every synchronized viewer moves
     * together; otherwise only this window moves.
     */
    private void jButtonNextScanActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonNextScanActionPerformed
        if (this.jCB_Synchronize.isSelected()) {
            // Synchronize the charts
            this.parent.synchronizedMS1SpectralViewerNext();
        } else {
            this.goNext();
        }
    }//GEN-LAST:event_jButtonNextScanActionPerformed

    /**
     * Mirror of the Next handler for the previous scan.
     */
    private void jButtonPrevScanActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonPrevScanActionPerformed
        if (this.jCB_Synchronize.isSelected()) {
            // Synchronize the charts
            this.parent.synchronizedMS1SpectralViewerBack();
        } else {
            this.goBack();
        }
    }//GEN-LAST:event_jButtonPrevScanActionPerformed

    /**
     * Turning precursor labels off forces Selected Precursor, clears Label Regardless and disables
     * the dependent options; turning it back on re-enables them but leaves Label Regardless
     * cleared.
     */
    private void jCB_LabelPrecursorsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCB_LabelPrecursorsActionPerformed
        if (!this.jCB_LabelPrecursors.isSelected()) {
            this.jRB_AllPrecursors.setEnabled(false);
            this.jRB_SelectedPrecursors.setEnabled(false);
            this.jRB_SelectedPrecursors.setSelected(true);
            // Auto-zoom is disabled here but keeps whatever tick it had.
            this.jCB_AutoZoom.setEnabled(false);
            this.jCB_LabelRegardless.setEnabled(false);
            this.jCB_LabelRegardless.setSelected(false);
        } else {
            this.jRB_AllPrecursors.setEnabled(true);
            this.jRB_SelectedPrecursors.setEnabled(true);
            this.jCB_AutoZoom.setEnabled(true);
            this.jCB_LabelRegardless.setEnabled(true);
        }
    }//GEN-LAST:event_jCB_LabelPrecursorsActionPerformed

    /**
     * Auto-zoom is cleared and locked while all precursors from the scan are labelled.
     */
    private void jRB_AllPrecursorsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRB_AllPrecursorsActionPerformed
        if (this.jRB_AllPrecursors.isSelected()) {
            this.jCB_AutoZoom.setSelected(false);
            this.jCB_AutoZoom.setEnabled(false);
        } else {
            this.jCB_AutoZoom.setEnabled(true);
        }
    }//GEN-LAST:event_jRB_AllPrecursorsActionPerformed

    /**
     * Only re-enables auto-zoom; its tick stays cleared if the All Precursors handler cleared it.
     */
    private void jRB_SelectedPrecursorsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRB_SelectedPrecursorsActionPerformed
        if (this.jRB_SelectedPrecursors.isSelected()) {
            this.jCB_AutoZoom.setEnabled(true);
        }
    }//GEN-LAST:event_jRB_SelectedPrecursorsActionPerformed

    /**
     * Sets the box without an ActionEvent, so the parent is not notified again and no loop starts
     * between viewers.
     */
    public void setSynchronized (boolean _bVal) {
        this.jCB_Synchronize.setSelected(_bVal);
    }

    /**
     * Reports the user's choice to the parent, which owns the list of viewers to step together.
     */
    private void jCB_SynchronizeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCB_SynchronizeActionPerformed
        this.parent.synchronizedMS1SpectralViewers(this.jCB_Synchronize.isSelected());
    }//GEN-LAST:event_jCB_SynchronizeActionPerformed

    /*
     * Allow for user interaction on fully loaded GUI.
     */
    public void initComponents2 () {
        // Locks the options pane to the size the holder got from pack, and disabling the split
        // pane stops the divider from being dragged.
        this.jSplitPane1.setEnabled(false);
        this.jSplitPane1.getLeftComponent().setMinimumSize(this.jPanelComponentHolder.getSize());
        this.jSplitPane1.getLeftComponent().setMaximumSize(this.jPanelComponentHolder.getSize());

        // Properties...
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setTitle("DaltaVio - Spectra Viewer");
        this.setAlwaysOnTop(false);
        this.setName("DaltaVio Charts");
        this.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 910x673 window; on a 1920x1080 screen that is x = (1920 - 910) / 2 = 505 and y
        // = (1080 - 673) / 2 = 203.
        this.setBounds((screenSize.width - 910) / 2, (screenSize.height - 673) / 2, 910, 673);
        // Overrides the EXIT_ON_CLOSE set earlier, so closing runs dispose, which also unregisters
        // the window from the parent.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Bound to mouse clicks rather than an ActionListener, so keyboard activation of the
        // button does not load a chart.
        this.jButtonViewChart.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                // Check for input errors
                double dMinIntPercentile = 0.0;
                try {
                    dMinIntPercentile = getMinIntPercentile();
                } catch (Exception e) {
                    return;
                }

                // Get the current zoom
                setZoom();

                // Same load call as goBack and goNext, but keeps the current scan number.
                parent.loadMS1SpectralViewer(myself,
                                             dMinIntPercentile,
                                             getLabelMz(),
                                             getLabelPrecursors(),
                                             getLabelPrecursorsRegardless(),
                                             getLabelAllPrecursors(),
                                             getAutoZoom(),
                                             quantPep,
                                             getShowTheoreticalDistribution());
            }
        });
    }

    /**
     * Stores the folder here and in the parent, so later viewers start from it, and fixes the
     * image name used for the next plot export.
     */
    public void setExportPath (String _strPath, String _strFileName) {
        this.defaultDir = _strPath;
        this.parent.setExportPath(_strPath);
        this.defaultImageName = _strFileName;
    }

    /**
     * Builds a new chart model from the current sheets, scan and label setting and keeps the saved
     * zoom as it is; nothing is drawn until showChart.
     */
    public void createScatterChart () {
        this.svChart = new MS1SpectralViewerChart (this.sheet,
                                                   this.theoSheet,
                                                   this.sSourceFile,
                                                   this.iScanNum,
                                                   this.dRT,
                                                   this.jCBVertLabels.isSelected());
    }

    /**
     * Saves a y-axis zoom before building the model; the domain fields keep their current values.
     */
    public void createScatterChart (double _dRangeStart, double _dRangeEnd) {
        this.dCurRangeStart = _dRangeStart;
        this.dCurRangeEnd = _dRangeEnd;
        this.svChart = new MS1SpectralViewerChart (this.sheet,
                                                   this.theoSheet,
                                                   this.sSourceFile,
                                                   this.iScanNum,
                                                   this.dRT,
                                                   this.jCBVertLabels.isSelected());
    }

    /**
     * Saves both axes before building the model, so the following showChart opens at exactly this
     * window.
     */
    public void createScatterChart (double _dDomainStart, double _dDomainEnd, double _dRangeStart, double _dRangeEnd) {
        this.dCurDomainStart = _dDomainStart;
        this.dCurDomainEnd = _dDomainEnd;
        this.dCurRangeStart = _dRangeStart;
        this.dCurRangeEnd = _dRangeEnd;
        this.svChart = new MS1SpectralViewerChart (this.sheet,
                                                   this.theoSheet,
                                                   this.sSourceFile,
                                                   this.iScanNum,
                                                   this.dRT,
                                                   this.jCBVertLabels.isSelected());
    }

    /**
     * On bad input the field is reset to 90 and the exception is rethrown; every caller in this
     * class catches it and returns without loading, so "abc" simply leaves 90 in the box.
     */
    public double getMinIntPercentile () throws NumberFormatException {
        try {
            return Double.parseDouble(this.jTF_MinIntPercentile.getText().toString());
        } catch (NumberFormatException e) {
            this.jTF_MinIntPercentile.setText("90");
            throw e;
        }
    }

    /**
     * Writes the value through string concatenation, so 90 appears as "90.0".
     */
    public void setMinIntPercentile (double _dVal) {
        this.jTF_MinIntPercentile.setText("" + _dVal);
    }
    
    /**
     * Requires the box to be both enabled and ticked.
     */
    public boolean getLabelMz () {
        if (this.jCBShowMz.isEnabled() && this.jCBShowMz.isSelected()) {
            return true;
        }
        return false;
    }

    public void setLabelMz (boolean _bVal) {
        this.jCBShowMz.setSelected(_bVal);
    }
    
    public boolean getAutoZoom () {
        return this.jCB_AutoZoom.isSelected();
    }

    public void setAutoZoom (boolean _bVal) {
        this.jCB_AutoZoom.setSelected(_bVal);
    }
    
    public boolean getLabelPrecursors () {
        return this.jCB_LabelPrecursors.isSelected();
    }

    public void setLabelPrecursors (boolean _bVal) {
        this.jCB_LabelPrecursors.setSelected(_bVal);
    }

    /**
     * True when the All Precursors radio is selected; false means only the selected precursor is
     * labelled.
     */
    public boolean getLabelAllPrecursors () {
        return this.jRB_AllPrecursors.isSelected();
    }

    public void setLabelAllPrecursors (boolean _bVal) {
        this.jRB_AllPrecursors.setSelected(_bVal);
    }

    public boolean getLabelPrecursorsRegardless () {
        return this.jCB_LabelRegardless.isSelected();
    }

    public void setLabelPrecursorsRegardless (boolean _bVal) {
        this.jCB_LabelRegardless.setSelected(_bVal);
    }

    public boolean getShowProfile () {
        return this.jRB_Profile.isSelected();
    }

    /**
     * Clearing a grouped button does not deselect it, so the second call is what moves the
     * selection; for false, Centroided ends up selected.
     */
    public void setShowProfile (boolean _bVal) {
        this.jRB_Profile.setSelected(_bVal);
        this.jRB_Centroid.setSelected(!_bVal);
    }

    public boolean getShowTheoreticalDistribution () {
        return this.jCB_TheoDistribution.isSelected();
    }

    public void setShowTheoreticalDistribution (boolean _bVal) {
        this.jCB_TheoDistribution.setSelected(_bVal);
    }

    /**
     * Controls whether the theoretical distribution option can be changed; its tick is left as it
     * is.
     */
    public void setTheoreticalDistributionEnabled (boolean _bVal) {
        this.jCB_TheoDistribution.setEnabled(_bVal);
    }

    public boolean getTheoreticalDistributionEnabled () {
        return this.jCB_TheoDistribution.isEnabled();
    }

    /**
     * Draws the current chart model in a new ChartPanel, re-applies the saved zoom, refreshes the
     * Next and Prev buttons and swaps the panel into the window, with a wait cursor meanwhile.
     */
    public void showChart () {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // The chart type is read from the radio buttons at draw time, so switching Profile and
        // Centroided needs another showChart.
        JFreeChart chart = this.svChart.createChart(this.jRB_Centroid.isSelected());

        ChartPanel newChartPanel = new ChartPanel(chart);
        // Registers this window so clicks on chart items reach chartMouseClicked.
        newChartPanel.addChartMouseListener(this);
        // From here on, chartPanel holds a ChartPanel. The casts in getRangeStart, setRange,
        // writePngFile and the plot export only hold once showChart has run; before that,
        // chartPanel is the plain JPanel with the hint label and the casts throw
        // ClassCastException.
        this.setChartPanel(newChartPanel);

        // Export becomes available only once a real chart exists for the casts and the model to
        // work on.
        this.jMenuItemExportPlot.setEnabled(true);
        this.jMenuItemExportSpreadsheet.setEnabled(true);

        // Only a saved end above zero is applied; for example, after resetZoom the -1 end leaves
        // the automatic x range in place.
        if (this.dCurDomainEnd > 0.0) {
            newChartPanel.getChart().getXYPlot().getDomainAxis().setRange(this.dCurDomainStart, this.dCurDomainEnd);
        }

        if (this.dCurRangeEnd > 0.0) {
            newChartPanel.getChart().getXYPlot().getRangeAxis().setRange(this.dCurRangeStart, this.dCurRangeEnd);
        }

        // Check if next and previous buttons should be enabled
        if (this.parent.getNextValidMS1ScanNumber(this.iScanNum, this.sSourceFile) < 0) {
            // A negative scan number from the parent means there is no neighbour, so the button is
            // disabled.
            this.jButtonNextScan.setEnabled(false);
        } else {
            this.jButtonNextScan.setEnabled(true);
        }
        if (this.parent.getPrevValidMS1ScanNumber(this.iScanNum, this.sSourceFile) < 0) {
            this.jButtonPrevScan.setEnabled(false);
        } else {
            this.jButtonPrevScan.setEnabled(true);
        }

        // reload the chart panel into the gui
        int iPos = this.jSplitPane2.getDividerLocation();
        // Replacing the top component can move the divider, so its position is saved before the
        // swap and restored right after.
        this.jSplitPane2.setTopComponent(newChartPanel);
        this.jSplitPane2.setDividerLocation(iPos);

        // Restores the normal cursor; if anything above throws, the wait cursor stays.
        this.setCursor(Cursor.getDefaultCursor());
    }


    /**
     * Forwards the labels to the current chart model; they appear on the next showChart.
     */
    public void setLabels (Hashtable htPeakLabels) {
        this.svChart.setPeakLabels(htPeakLabels);
    }

    private JPanel getChartPanel () {
        return chartPanel;
    }

    /**
     * Used by showChart to swap the placeholder or old chart for the new ChartPanel.
     */
    private void setChartPanel(JPanel chartPanel) {
        this.chartPanel = chartPanel;
    }

    /**
     * The clicked entity's tooltip text is what the parent uses to open its protein viewer; clicks
     * with no entity are ignored.
     */
    @Override
    public void chartMouseClicked (ChartMouseEvent event) {
        ChartEntity entity = event.getEntity();
        if (entity != null) {
            this.parent.showProteinViewer(event.getEntity().getToolTipText());
        }
    }

    /**
     * Mouse movement over the chart is not used.
     */
    @Override
    public void chartMouseMoved (ChartMouseEvent event) {
    }

    /**
     * Unregisters from the parent first so it drops this viewer before the frame's resources are
     * released.
     */
    @Override
    public void dispose () {
        this.parent.removeMS1SpectralViewer(this);
        super.dispose();
    }

    /**
     * Schedules creation of a ScatterChartGUI with a null argument on the Swing event thread and
     * shows it.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new ScatterChartGUI(null).setVisible(true);
            }
        });
    }

    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private ButtonGroup buttonGroup3;
    /**
     * Declared as JPanel because it holds the placeholder at first and a ChartPanel after
     * showChart.
     */
    private JPanel chartPanel;
    private JButton jButtonNextScan;
    private JButton jButtonPrevScan;
    private JButton jButtonViewChart;
    private JCheckBox jCBShowMz;
    private JCheckBox jCBVertLabels;
    private JCheckBox jCB_AutoZoom;
    private JCheckBox jCB_LabelPrecursors;
    private JCheckBox jCB_LabelRegardless;
    private JCheckBox jCB_Synchronize;
    private JCheckBox jCB_TheoDistribution;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JMenuBar jMenuBar2;
    private JMenu jMenuFile;
    private JMenu jMenuHelp;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem5;
    private JMenuItem jMenuItemExportPlot;
    private JMenuItem jMenuItemExportSpreadsheet;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanelComponentHolder;
    private JRadioButton jRB_AllPrecursors;
    private JRadioButton jRB_Centroid;
    private JRadioButton jRB_Profile;
    private JRadioButton jRB_SelectedPrecursors;
    private JSplitPane jSplitPane1;
    /**
     * Vertical split with the chart on top and the navigation bar below.
     */
    private JSplitPane jSplitPane2;
    private JTextField jTF_MinIntPercentile;
}
