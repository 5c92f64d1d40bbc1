/*
 * Shows a chromatogram chart for one MS1 quant peptide in its own window, with a tree on the left
 * for choosing which species or runs to plot. The constructor fills the tree from the spreadsheet
 * rows, with a flat species list for isotopic data or group, replicate and species levels for
 * label-free data. When View Chart is clicked, the tree selection becomes a boolean mask over the
 * rows, and the mask and the check box options go to NRPepsByTheoMrChart. The chart that comes
 * back is placed in a new ChartPanel. The zoom is stored in four fields so it survives each
 * rebuild, and -1 means no zoom. Navigation, checking peptides, setting peak centers and opening
 * spectra are all handed to the parent ProteinSetViewer, and reInitialize loads another peptide
 * into the same window.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMZChartSpreadsheet;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMr;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.apticraft.toolkit300.activation.Application;
import com.apticraft.toolkit300.help.AboutBox;

import java.awt.Cursor;
import java.awt.Dimension;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.help.CSH;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.LayoutStyle;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;

/**
 * Implements ChartMouseListener so that showChart can register this frame with each new ChartPanel
 * and receive clicks on data points in chartMouseClicked.
 */
public class NRPepsByTheoMrChartGUI extends PIQChartFrame implements ChartMouseListener {
    
    /**
     * Viewer that owns this window: it supplies the first export directory and handles prev/next
     * navigation, peptide toggling, peak-center updates and opening the spectral viewer.
     */
    private ProteinSetViewer parent;
    /**
     * Directory used by the last export. Plot export falls back to the user.dir system property
     * when it is null or missing, and spreadsheet export resets it to null so the chooser opens at
     * its default location.
     */
    private String defaultDir;
    /**
     * File name offered by the plot export; while empty, the export uses
     * TIC_for_selectedMZ_chart.png.
     */
    private String defaultImageName;
    /**
     * Chart builder, created fresh by each getChart call and then reused for spreadsheet export
     * and for finding the visible series. It stays null until the first showChart.
     */
    private NRPepsByTheoMrChart barChart;
    private int iDataSourceIndex;
    /**
     * One spreadsheet per species or run, each cast to MS1QuantNRPepsByTheoMZChartSpreadsheet when
     * read. The boolean mask sent to the chart is indexed by position in this array, so mask slot
     * z always refers to dataset[z].
     */
    SpreadsheetData[] dataset;
    private String sPeptide;
    /**
     * Passed through to NRPepsByTheoMrChart unchanged.
     */
    private ArrayList<Double> speciesMasses;
    private String sSourceFile;
    /**
     * Peptide record that is handed back to the parent for navigation, toggling, peak centers and
     * spectra.
     */
    private MS1QuantNRPepsByTheoMr quantPep;
    /**
     * Snapshot of the tree selection taken by determineVisSpecies. It drives the row mask, and
     * reInitialize uses it to reselect the same nodes in a rebuilt tree.
     */
    private ArrayList< TreePath> visiblePaths;
    /**
     * Row of the current peptide that the parent uses to find the previous or next peptide and to
     * toggle the check.
     */
    private int peptideRowNum;
    /**
     * Text shown in the status label when the constructor or reInitialize receives _bUserModified
     * as true; otherwise the label is blanked.
     */
    private final String USER_MOD_TEXT = "User-Specified Center Scan For 1 or More XIC";
    /**
     * Stored axis bounds used to carry the zoom across chart rebuilds. showChart reapplies a pair
     * only when its end value is above 0, so the -1 set in the constructor and in reInitialize
     * means autoscale.
     */
    private double dCurDomainStart;
    private double dCurDomainEnd;
    private double dCurRangeStart;
    private double dCurRangeEnd;
    /**
     * Quant group names from the proteome. They become the first tree level in label-free mode,
     * and setRowVisible matches them against the row description prefix "group:rep".
     */
    private ArrayList<String> groupNames;
    /**
     * Replicate count; each label-free group node gets children rep1 through repN.
     */
    private int iNumReps;
    /**
     * Chooses the flat isotopic tree and mask over the hierarchical label-free one.
     */
    private boolean bIsIsotopic;
    /**
     * Opaque object passed back to the parent unchanged on each prev/next request.
     */
    private Object caller;
    
    /** Creates new form NRPepsByTheoMrChartGUI */
    public NRPepsByTheoMrChartGUI(ProteinSetViewer _parent, 
            MS1QuantNRPepsByTheoMr _quantPep, String _sSourceFile, 
            SpreadsheetData[] _sheet, String _sPeptide, 
            ArrayList<Double> _speciesMasses, int _iPeptideRowNum, boolean _bUserModified, boolean _isIsotopic, Object _caller) {
        super();
        this.dataset = _sheet;
        this.sPeptide = _sPeptide;
        this.speciesMasses = _speciesMasses;
        this.sSourceFile = _sSourceFile;
        this.quantPep = _quantPep;
        // The widgets must exist before the label, the check boxes and the tree are set below.
        // initComponents2 then replaces the size, title and close behaviour that initComponents
        // set.
        initComponents();
        initComponents2();
        this.parent = _parent;
        // The export directory is taken from the parent only when there is one; otherwise it stays
        // null until the first export.
        if (this.parent != null) {
            this.defaultDir = this.parent.getExportPath();
        }
        this.defaultImageName = "";
        // Dropping this reference leaves the placeholder panel on screen. It also makes the
        // instanceof ChartPanel test in the View Chart listener fail until showChart installs a
        // real chart, so no zoom is read from the placeholder.
        this.chartPanel = null;
        this.barChart = null;
        iDataSourceIndex = -1;
        this.peptideRowNum = _iPeptideRowNum;
        dCurRangeStart = -1;
        dCurRangeEnd = -1;
        dCurDomainStart = -1;
        dCurDomainEnd = -1;
        
        // The label built in initComponents is always overwritten here, either with USER_MOD_TEXT
        // or with an empty string.
        if (_bUserModified) jLabelUserModified.setText(USER_MOD_TEXT);
        else jLabelUserModified.setText("");
        
        // Corrected intensities can be chosen only when the caller marks the data as isotopic;
        // initComponents leaves this box disabled.
        jCB_ShowCorrected.setEnabled( _isIsotopic);
        
        // These three values must be set before setSpeciesNames runs, because the tree builders
        // read bIsIsotopic, groupNames and iNumReps.
        iNumReps = _parent.getProteome().getNumReplicates();
        groupNames = _parent.getProteome().getQuantGroupNames();
        bIsIsotopic = _parent.getProteome().getUseIsotopicMS1Quant();
        
        // Builds the tree and selects row 0, the "All Species" root. The snapshot taken next
        // therefore holds that root path, so every row is visible by default.
        this.setSpeciesNames();
        this.setVisSpecies(determineVisSpecies());
        this.caller = _caller;
    }

    /**
     * Loads another peptide into the same window without rebuilding the widgets. The tree is
     * rebuilt from the new rows using the group and replicate settings read in the constructor,
     * and the earlier selection is then restored. The chart is not redrawn here; the old one stays
     * until showChart runs.
     */
    public void reInitialize(
            MS1QuantNRPepsByTheoMr _quantPep, String _sSourceFile, 
            SpreadsheetData[] _sheet, String _sPeptide, 
            ArrayList<Double> _speciesMasses, int _iPeptideRowNum, boolean _bUserModified) {
        this.dataset = _sheet;
        this.sPeptide = _sPeptide;
        this.speciesMasses = _speciesMasses;
        this.sSourceFile = _sSourceFile;
        this.quantPep = _quantPep;
        // Must come before determineSelectedSpecies, which walks the new model to restore the
        // selection.
        this.setSpeciesNames();
        this.peptideRowNum = _iPeptideRowNum;
        
        if (_bUserModified) jLabelUserModified.setText(USER_MOD_TEXT);
        else jLabelUserModified.setText("");
        
        // Resetting to -1 stops the next showChart from reusing the previous peptide's zoom. Only
        // the stored values are reset, so no chart needs to be on screen.
        dCurRangeStart = -1;
        dCurRangeEnd = -1;
        dCurDomainStart = -1;
        dCurDomainEnd = -1;
        // Clears the row 0 selection made by setSpeciesNames, then reselects each node in the new
        // tree whose path text matches a path in visiblePaths; visiblePaths itself is not changed.
        this.determineSelectedSpecies();
    }

    /**
     * Read by getChart and passed to the parent with peak centers and spectrum requests, so it
     * affects the chart and what the parent does.
     */
    public boolean getAlignShifted() {
        return jCB_AlignShifted.isSelected();
    }
    
    public void setAlignShifted(boolean _bVal) {
        jCB_AlignShifted.setSelected(_bVal);
    }

    /**
     * The four axis getters read the live chart, so they need showChart to have installed a
     * ChartPanel; before that the cast or the null reference fails.
     */
    public double getRangeStart() {
        return ((ChartPanel)chartPanel).getChart().getXYPlot().getRangeAxis().getLowerBound();
    }

    public double getRangeEnd() {
        return ((ChartPanel)chartPanel).getChart().getXYPlot().getRangeAxis().getUpperBound();
    }

    /**
     * Stores the bounds first so the next rebuild keeps them, then applies them to the current
     * axis and fires a change so the panel repaints.
     */
    public void setRange (double _dStart, double _dEnd) {
        dCurRangeStart = _dStart;
        dCurRangeEnd = _dEnd;
        ((ChartPanel)chartPanel).getChart().getXYPlot().getRangeAxis().setRange(dCurRangeStart, dCurRangeEnd);
        ((ChartPanel)chartPanel).getChart().fireChartChanged();
    }

    public double getDomainStart() {
        return ((ChartPanel)chartPanel).getChart().getXYPlot().getDomainAxis().getLowerBound();
    }

    public double getDomainEnd() {
        return ((ChartPanel)chartPanel).getChart().getXYPlot().getDomainAxis().getUpperBound();
    }

    /**
     * Same as setRange but for the x axis. The chart must already be shown.
     */
    public void setDomain (double _dStart, double _dEnd) {
        dCurDomainStart = _dStart;
        dCurDomainEnd = _dEnd;
        ((ChartPanel)chartPanel).getChart().getXYPlot().getDomainAxis().setRange(dCurDomainStart, dCurDomainEnd);
        ((ChartPanel)chartPanel).getChart().fireChartChanged();
    }

    /**
     * This setter and the ones below only change a check box. The chart shows the new value only
     * on the next showChart.
     */
    public void setShowLegend(boolean _bVal) {
        jCB_ShowLegend.setSelected(_bVal);
    }

    public boolean getShowLegend() {
        return jCB_ShowLegend.isSelected();
    }

    public void setShowObserved(boolean _bVal) {
        jCB_ShowObserved.setSelected(_bVal);
    }

    public void setShowSmoothed(boolean _bVal) {
        jCB_ShowSmoothed.setSelected(_bVal);
    }

    public void setShowCorrected(boolean _bVal) {
        jCB_ShowCorrected.setSelected(_bVal);
    }

    public void setShowBackground(boolean _bVal) {
        jCB_ShowBackground.setSelected(_bVal);
    }

    public void setLabelPeptideIds(boolean _bVal) {
        jCheckBoxLabelPeptides.setSelected(_bVal);
    }
    public void setLabelQuantScans(boolean _bVal) {
        jCheckBoxLabelQuant.setSelected(_bVal);
    }

    public boolean getShowObserved() {
        return jCB_ShowObserved.isSelected();
    }
    
    public boolean getShowCorrected() {
        return jCB_ShowCorrected.isSelected();
    }

    public boolean getShowSmoothed() {
        return jCB_ShowSmoothed.isSelected();
    }

    public boolean getShowBackground() {
        return jCB_ShowBackground.isSelected();
    }

    public boolean getLabelPeptideIds() {
        return jCheckBoxLabelPeptides.isSelected();
    }

    public boolean getLabelQuantScans() {
        return jCheckBoxLabelQuant.isSelected();
    }
    
    /**
     * Read only in label-free mode, inside setRowVisible. The isotopic mask ignores it.
     */
    public boolean getShowQuantPeptidesOnly() {
        return this.jCheckBoxQuantPeptidesOnly.isSelected();
    }
    
    public void setShowQuantPeptidesOnly(boolean _bVal) {
        this.jCheckBoxQuantPeptidesOnly.setSelected(_bVal);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jPanelComponentHolder = new javax.swing.JPanel();
        jButtonViewChart = new javax.swing.JButton();
        jCheckBoxLabelPeptides = new javax.swing.JCheckBox();
        jCheckBoxLabelQuant = new javax.swing.JCheckBox();
        jCB_ShowSmoothed = new javax.swing.JCheckBox();
        jCB_ShowBackground = new javax.swing.JCheckBox();
        jCB_ShowObserved = new javax.swing.JCheckBox();
        jCB_ShowLegend = new javax.swing.JCheckBox();
        jCB_AlignShifted = new javax.swing.JCheckBox();
        jCB_ShowCorrected = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTreeAnalyses = new javax.swing.JTree();
        jLabel3 = new javax.swing.JLabel();
        jCheckBoxQuantPeptidesOnly = new javax.swing.JCheckBox();
        jSplitPane2 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        jButtonPrevScan = new javax.swing.JButton();
        jButtonNextScan = new javax.swing.JButton();
        jButtonToggleChecked = new javax.swing.JButton();
        jLabelUserModified = new javax.swing.JLabel();
        chartPanel = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jMenuBar2 = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemExportPlot = new javax.swing.JMenuItem();
        jMenuItemExportSpreadsheet = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();

        // Replaced by DISPOSE_ON_CLOSE in initComponents2, so closing this window does not end the
        // program.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // The divider width is fixed here, and initComponents2 disables the split pane so the user
        // cannot drag it.
        jSplitPane1.setDividerLocation(180);

        jPanel2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jPanel2.setMinimumSize(new java.awt.Dimension(100, 100));
        jPanel2.setOpaque(false);

        jButtonViewChart.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jButtonViewChart.setText("View Chart");
        // Drawing the chart is wired as a mouse listener added in initComponents2, not through
        // this action.
        jButtonViewChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonViewChartActionPerformed(evt);
            }
        });

        // Peptide labels, quant-scan labels, observed intensities and peak alignment start
        // checked, and the other options start unchecked.
        jCheckBoxLabelPeptides.setSelected(true);
        jCheckBoxLabelPeptides.setText("<html>Label Scans of Id'd Peptides<html>");
        jCheckBoxLabelPeptides.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jCheckBoxLabelPeptides.setOpaque(false);

        jCheckBoxLabelQuant.setSelected(true);
        jCheckBoxLabelQuant.setText("<html>Label Scans Used for Quant<html>");
        jCheckBoxLabelQuant.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jCheckBoxLabelQuant.setOpaque(false);

        jCB_ShowSmoothed.setText("Show Smoothed Intensities");
        jCB_ShowSmoothed.setOpaque(false);

        jCB_ShowBackground.setText("Show Calculated Background");
        jCB_ShowBackground.setOpaque(false);

        jCB_ShowObserved.setSelected(true);
        jCB_ShowObserved.setText("Show Observed Intensities");
        jCB_ShowObserved.setOpaque(false);

        jCB_ShowLegend.setText("Show Legend");
        jCB_ShowLegend.setOpaque(false);

        jCB_AlignShifted.setSelected(true);
        jCB_AlignShifted.setText("Align Shifted Peaks");
        jCB_AlignShifted.setOpaque(false);

        jCB_ShowCorrected.setText("Show Corrected Intensities");
        // Stays disabled unless the constructor is told the data is isotopic.
        jCB_ShowCorrected.setEnabled(false);
        jCB_ShowCorrected.setOpaque(false);

        // Placeholder tree contents; the constructor replaces the model through setSpeciesNames
        // before the window is shown.
        javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("JTree");
        javax.swing.tree.DefaultMutableTreeNode treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("bob");
        javax.swing.tree.DefaultMutableTreeNode treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("blue");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("violet");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("red");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("yellow");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("white");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("basketball");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("soccer");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("football");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("hockey");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("food");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("hot dogs");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("pizza");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("ravioli");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("bananas");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        jTreeAnalyses.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
        jScrollPane1.setViewportView(jTreeAnalyses);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("<html><center>Choose One or More Runs for Comparison</center></html>");

        jCheckBoxQuantPeptidesOnly.setText("<html>Show Only Quant Peptides<html>");
        jCheckBoxQuantPeptidesOnly.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jCheckBoxQuantPeptidesOnly.setOpaque(false);

        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout.setHorizontalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addComponent(jCheckBoxQuantPeptidesOnly, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                            .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                    .addComponent(jCB_ShowObserved)
                                    .addGap(8, 8, 8))
                                .addComponent(jCB_ShowCorrected, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
                                .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                    .addComponent(jCB_ShowSmoothed)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 14, GroupLayout.PREFERRED_SIZE))
                                .addComponent(jCB_ShowBackground)
                                .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                    .addComponent(jCheckBoxLabelPeptides, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                    .addComponent(jCheckBoxLabelQuant, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, GroupLayout.PREFERRED_SIZE)))
                            .addContainerGap())
                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                            .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jCB_ShowLegend)
                                .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                    .addGap(21, 21, 21)
                                    .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
                            .addGap(28, 28, 28))
                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                            .addComponent(jCB_AlignShifted)
                            .addGap(52, 52, 52))
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                            .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
                                .addComponent(jLabel3, GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE))
                            .addContainerGap()))))
        );
        jPanelComponentHolderLayout.setVerticalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jCB_ShowObserved)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCB_ShowCorrected)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCB_ShowSmoothed)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCB_ShowBackground)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxLabelPeptides, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxLabelQuant, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addComponent(jCheckBoxQuantPeptidesOnly, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jCB_AlignShifted)
                .addGap(27, 27, 27)
                .addComponent(jCB_ShowLegend)
                .addGap(36, 36, 36)
                .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel2);

        jSplitPane2.setDividerLocation(550);
        jSplitPane2.setDividerSize(7);
        jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 1.0 gives all extra height to the chart on top and keeps the button
        // bar at its preferred size.
        jSplitPane2.setResizeWeight(1.0);
        jSplitPane2.setOneTouchExpandable(true);

        jButtonPrevScan.setText("Prev Peptide");
        jButtonPrevScan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPrevScanActionPerformed(evt);
            }
        });

        jButtonNextScan.setText("Next Peptide");
        jButtonNextScan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextScanActionPerformed(evt);
            }
        });

        jButtonToggleChecked.setText("Toggle Peptide Checked");
        jButtonToggleChecked.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonToggleCheckedActionPerformed(evt);
            }
        });

        jLabelUserModified.setFont(new java.awt.Font("Tahoma", 3, 11));
        jLabelUserModified.setForeground(new java.awt.Color(0, 0, 204));
        jLabelUserModified.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder text; the constructor and reInitialize always overwrite it.
        jLabelUserModified.setText("Center Scan For 1 or More Peptides User-Specified");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonToggleChecked)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelUserModified, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonPrevScan)
                .addGap(18, 18, 18)
                .addComponent(jButtonNextScan)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap(13, Short.MAX_VALUE)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonNextScan, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelUserModified, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonPrevScan, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonToggleChecked, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jSplitPane2.setBottomComponent(jPanel3);

        chartPanel.setOpaque(false);

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 18));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Shown until the first showChart replaces the whole top component of the split pane with
        // a ChartPanel.
        jLabel5.setText("Select Options on the left and then click \"View Chart\"");

        GroupLayout chartPanelLayout = new GroupLayout(chartPanel);
        chartPanel.setLayout(chartPanelLayout);
        chartPanelLayout.setHorizontalGroup(
            chartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 723, Short.MAX_VALUE)
        );
        chartPanelLayout.setVerticalGroup(
            chartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(chartPanelLayout.createSequentialGroup()
                .addGap(143, 143, 143)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(263, Short.MAX_VALUE))
        );

        jSplitPane2.setTopComponent(chartPanel);

        jSplitPane1.setRightComponent(jSplitPane2);

        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");

        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        // Both export items start disabled because they need a displayed chart and a non-null
        // barChart. showChart enables them.
        jMenuItemExportPlot.setEnabled(false);
        jMenuItemExportPlot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportPlot);

        jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
        jMenuItemExportSpreadsheet.setEnabled(false);
        jMenuItemExportSpreadsheet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExportSpreadsheetActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportSpreadsheet);

        jMenuBar2.add(jMenuFile);

        jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuHelp.setText("Help");

        jMenuItem3.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem3.setText("Help Contents");
        // Opens the JavaHelp contents through the plots help broker from ProteoIQGUI.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));
        jMenuHelp.add(jMenuItem3);

        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The About box is given a new, separate JFrame as owner, and its title is built
                // from the resource label plus the appName entry.
                new AboutBox(new JFrame(),
                        Application.RES_LABEL.getString("About") + " " + 
                        ((String) Application.PROD_INFO_HASHMAP.get("appName")));
            }
        });
        jMenuHelp.add(jMenuItem5);

        jMenuBar2.add(jMenuHelp);

        setJMenuBar(jMenuBar2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 616, Short.MAX_VALUE)
        );

        // pack sizes the frame here, but initComponents2 then sets fixed bounds.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the image export dialog for the current chart. The menu item is enabled only after
     * showChart, so getChartPanel then returns a real ChartPanel.
     */
    private void jMenuItemExportPlotActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemExportPlotActionPerformed
        if (defaultDir == null || !(new File(defaultDir)).exists())
            defaultDir = System.getProperty("user.dir");
        try {
            // With no name set through setExportPath, the dialog is offered a fixed default file
            // name in defaultDir.
            if (defaultImageName.equals(""))
                defaultImageName = "TIC_for_selectedMZ_chart.png";
            File outFile = new File(defaultDir + File.separatorChar + defaultImageName);
            ImageExportUtility ieu = new ImageExportUtility(
                    this, outFile, this.getChartPanel().getChart(), defaultImageName);
            ieu.setVisible(true);
        } catch (Exception e) {
        }
    }//GEN-LAST:event_jMenuItemExportPlotActionPerformed

    /**
     * Asks for a folder and writes the current chart's data to a file with a fixed name in that
     * folder, so a later export to the same folder replaces the earlier file.
     */
    private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemExportSpreadsheetActionPerformed
        // A directory that no longer exists is dropped, so the chooser opens at its own default
        // location instead.
        if (defaultDir != null && !(new File(defaultDir)).exists())
            defaultDir = null;
        JFileChooser chooser = new JFileChooser(defaultDir);
        // Only folders can be picked, because the file name is fixed below.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        int c = chooser.showSaveDialog(this);
        if (c == JFileChooser.APPROVE_OPTION) {
            // The chosen folder is remembered for the next export from this window only; unlike
            // setExportPath, it is not passed to the parent.
            defaultDir = chooser.getSelectedFile().getAbsolutePath();
            OutputStream fout;
            OutputStream bout;
            OutputStreamWriter out;
            try {
                File outFile = new File(defaultDir + File.separatorChar + "TIC_for_selectedMZ_scatterchart.txt");
                fout = new FileOutputStream(outFile);
                bout = new BufferedOutputStream(fout);
                // "8859_1" is Java's alias for ISO-8859-1, so the writer cannot encode characters
                // outside Latin-1 and replaces them.
                out = new OutputStreamWriter(bout, "8859_1");
                barChart.exportSpreadsheet(out);
                out.flush();
                // Closing the writer also closes the buffered and file streams under it.
                out.close();
            } catch (IOException e) {
                javax.swing.JOptionPane.showMessageDialog(this, "Could not export the spreadsheet: " + e.getMessage(), "Export Spreadsheet", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_jMenuItemExportSpreadsheetActionPerformed

    /**
     * The parent chooses the previous peptide from the current peptide, row and file, and may
     * reload this window through reInitialize.
     */
    public void goBack() {
        this.parent.showPrevMS1QuantXIC(quantPep, peptideRowNum, sSourceFile, caller);
    }
    
    public void goNext() {
        this.parent.showNextMS1QuantXIC(quantPep, peptideRowNum, sSourceFile, caller);
    }
    
    private void jButtonPrevScanActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonPrevScanActionPerformed
        this.goBack();
    }//GEN-LAST:event_jButtonPrevScanActionPerformed

    private void jButtonNextScanActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonNextScanActionPerformed
        this.goNext();
    }//GEN-LAST:event_jButtonNextScanActionPerformed

    /**
     * Toggles the checked state of the current peptide in the parent; the window itself is not
     * changed.
     */
    private void jButtonToggleCheckedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonToggleCheckedActionPerformed
        this.parent.toggleSelectedQuantPeptide(quantPep, peptideRowNum, sSourceFile);
    }//GEN-LAST:event_jButtonToggleCheckedActionPerformed

    private void jButtonViewChartActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonViewChartActionPerformed
    }//GEN-LAST:event_jButtonViewChartActionPerformed

    /**
     * Called with the path and file name for later plot exports, and also passes the path to the
     * parent viewer.
     */
    public void setExportPath(String _strPath, String _strFileName) {
        this.defaultDir = _strPath;
        this.parent.setExportPath(_strPath);
        this.defaultImageName = _strFileName;
    }

    /**
     * Runs after initComponents, once pack has given the panels their sizes, so the left panel can
     * be limited to the size of the option holder.
     */
    public void initComponents2() {
        this.jSplitPane1.setEnabled(false);  
        // Setting the minimum and maximum to the same size, together with the disabled split pane,
        // keeps the option column from resizing.
        this.jSplitPane1.getLeftComponent().setMinimumSize( this.jPanelComponentHolder.getSize() );
        this.jSplitPane1.getLeftComponent().setMaximumSize( this.jPanelComponentHolder.getSize() );
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setTitle("DaltaVio - Selected Ion Chromatogram (IC) for MS1 Quant Peptide");
        this.setAlwaysOnTop(false);
        this.setName("DaltaVio Charts");
        this.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 910 by 673 window on the screen. For example, a 1920 by 1080 screen gives x =
        // (1920-910)/2 = 505 and y = (1080-673)/2 = 203, using integer division.
        this.setBounds(((int) screenSize.getWidth() - 910)/2,
                ((int) screenSize.getHeight() - 673)/2,
               910, 673);
        // This later call overrides EXIT_ON_CLOSE from the line above and from initComponents.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Each click first records the tree selection. If a real chart is shown, it also copies
        // the current zoom so the rebuilt chart opens at the same view before showChart redraws.
        jButtonViewChart.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                setVisSpecies(determineVisSpecies());
                if (chartPanel instanceof ChartPanel) {
                    dCurDomainStart = getDomainStart();
                    dCurDomainEnd = getDomainEnd();
                    dCurRangeStart = getRangeStart();
                    dCurRangeEnd = getRangeEnd();
                }
                showChart();
            }
        });

    }

    public ArrayList<TreePath> getVisSpecies() {
        return visiblePaths;
    }
    
    public void setVisSpecies(ArrayList<TreePath> _alVisPaths) {
        this.visiblePaths = _alVisPaths;
    }

    /**
     * Returns null when nothing is selected, and getChart passes that null unchanged to
     * createChart. Otherwise it returns one flag per dataset row, built by the isotopic or
     * label-free rules.
     */
    private boolean[] getSelectedSpeciesIndices() {
        boolean[] bVis = (boolean[]) null;
        if ((getVisSpecies() == null) || getVisSpecies().isEmpty()) {
            return bVis;
        }
        if (this.bIsIsotopic)
            bVis = getIsotopicSelectedSpeciesIndices();
        else
            bVis = getLabelFreeSelectedSpeciesIndices();
        return bVis;
    }

    /**
     * Mask for the flat isotopic tree. If any selected node is the "All Species" root, every row
     * is set and the loop stops. Any other node is found by species name, and with duplicate names
     * only the first matching row is marked.
     */
    private boolean[] getIsotopicSelectedSpeciesIndices() {
        boolean[] bVis = new boolean[this.dataset.length];
        for (int i = 0; i < getVisSpecies().size(); i++) {
            String sVal = ((TreePath) getVisSpecies().get(i)).getLastPathComponent().toString();
            if (sVal.equals("All Species")) {
                for (int j = 0; j < bVis.length; j++) {
                    bVis[j] = true;
                }
                break;
            } else {
                // Leaf names come from getIsotopicTreeValues, which reads them from the same
                // dataset, so each leaf matches a row.
                int iInx = this.getSpeciesIndex(sVal);
                bVis[iInx] = true;
            }
        }
        return bVis;
    }
    
    /**
     * Marks the rows covered by one label-free tree node. A row is shown when "Show Only Quant
     * Peptides" is off or the row is quantified. The node text decides the case: the root, a group
     * name, a replicate (a non-leaf), or a species leaf.
     */
    private void setRowVisible(DefaultMutableTreeNode _treeNode, boolean[] _bVis) {
        String sVal = _treeNode.toString();
        int iInx;
        if (sVal.equals("All Species")) {
            for (int z = 0; z < this.dataset.length; z++) {
                MS1QuantNRPepsByTheoMZChartSpreadsheet spreadsheet = (MS1QuantNRPepsByTheoMZChartSpreadsheet)this.dataset[z];
                _bVis[z] = !this.jCheckBoxQuantPeptidesOnly.isSelected() || spreadsheet.isIsQuantified();
            }
            return;
        }
        // A group node covers every row whose description starts with "group:rep". For example,
        // group Control covers "Control:rep1" and "Control:rep2".
        if (this.groupNames.contains(sVal)) {
            for (int z = 0; z < this.dataset.length; z++) {
                MS1QuantNRPepsByTheoMZChartSpreadsheet spreadsheet = (MS1QuantNRPepsByTheoMZChartSpreadsheet)this.dataset[z];
                if (spreadsheet.getDesc().startsWith(sVal + ":rep"))
                    _bVis[z] = !this.jCheckBoxQuantPeptidesOnly.isSelected() || spreadsheet.isIsQuantified();
            }
            return;
        }
        // A non-leaf that is neither the root nor a group is a replicate node. Its rows are those
        // whose description is exactly parent + ":" + node, for example "Control" + ":" + "rep2".
        if (!_treeNode.isLeaf()) {
            for (int z = 0; z < this.dataset.length; z++) {
                MS1QuantNRPepsByTheoMZChartSpreadsheet spreadsheet = (MS1QuantNRPepsByTheoMZChartSpreadsheet)this.dataset[z];
                if (spreadsheet.getDesc().equals(_treeNode.getParent().toString() + ":" + sVal))
                    _bVis[z] = !this.jCheckBoxQuantPeptidesOnly.isSelected() || spreadsheet.isIsQuantified();
            }
            return;
        }
        // A leaf is found by species name alone, so the first row with that name is marked
        // whichever replicate the leaf sits under. A replicate with no rows is also a leaf, and
        // its name usually matches no species, so nothing is marked.
        iInx = getSpeciesIndex(sVal);
        if (iInx < 0)
            return;
        MS1QuantNRPepsByTheoMZChartSpreadsheet spreadsheet = (MS1QuantNRPepsByTheoMZChartSpreadsheet)this.dataset[iInx];
        _bVis[iInx] = !this.jCheckBoxQuantPeptidesOnly.isSelected() || spreadsheet.isIsQuantified();
    }
    
    /**
     * Combines every selected node into one mask. setRowVisible only ever sets entries it matches,
     * so a row stays true once any node has shown it.
     */
    private boolean[] getLabelFreeSelectedSpeciesIndices() {
        boolean[] bVis = new boolean[this.dataset.length];
        for (int i = 0; i < getVisSpecies().size(); i++) {
            DefaultMutableTreeNode curPath = (DefaultMutableTreeNode) ((TreePath) getVisSpecies().get(i)).getLastPathComponent();
            this.setRowVisible(curPath, bVis);            
        }
        return bVis;
    }

    /**
     * Returns null when the tree has no selection. That null later makes getChart take a new
     * snapshot and makes getSelectedSpeciesIndices return null.
     */
    private ArrayList<TreePath> determineVisSpecies() {

        if (this.jTreeAnalyses.getSelectionCount() == 0)
            return null;
        ArrayList<TreePath> alPaths = new ArrayList<TreePath>();
        for (int i = 0; i < this.jTreeAnalyses.getSelectionPaths().length; i++) {
            TreePath curPath = this.jTreeAnalyses.getSelectionPaths()[i];
            alPaths.add(curPath);
        }
        return alPaths;
    }

    /**
     * Walks the whole tree depth-first. Any node whose path text equals a stored path is expanded
     * and added to the selection. Text is compared instead of TreePath equality because the
     * rebuilt tree holds new node objects. For example, "[All Species, Control, rep1]" matches the
     * same node in the old and new trees.
     */
    private void determineSelectedSpecies(DefaultMutableTreeNode _curNode) {
        TreePath path;
        Iterator<TreePath> itrPaths = this.getVisSpecies().iterator();
        while (itrPaths.hasNext() ) {
            path = itrPaths.next();
            TreePath curNodePath = new TreePath(_curNode.getPath());
            DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)path.getLastPathComponent();
            if (curNodePath.toString().equals(path.toString())) {
                TreePath curPath = new TreePath(_curNode.getPath());
                this.jTreeAnalyses.expandPath(curPath);
                this.jTreeAnalyses.addSelectionPath(curPath);
            }
        }
        Enumeration e = _curNode.children();
        while (e.hasMoreElements() ) {
            DefaultMutableTreeNode curNode = (DefaultMutableTreeNode)e.nextElement();
            this.determineSelectedSpecies(curNode);
        }
        
    }

    private void determineSelectedSpecies() {
        
        // Clearing first means only the restored paths stay selected. If none match the new tree,
        // the selection is left empty.
        this.jTreeAnalyses.clearSelection();
        this.determineSelectedSpecies( (DefaultMutableTreeNode)this.jTreeAnalyses.getModel().getRoot() );
        
    }
    
    /**
     * Returns the index of the first row whose first species name equals the argument, or -1 if
     * there is none. The callers rely on that first-match order.
     */
    private int getSpeciesIndex(String _sSName) {
        
        int iLen = this.dataset.length;
        for (int z = 0; z < iLen; z++) {
            MS1QuantNRPepsByTheoMZChartSpreadsheet spreadsheet = (MS1QuantNRPepsByTheoMZChartSpreadsheet)this.dataset[z];
            if (spreadsheet.getSpecies()[0].equals(_sSName))
                return z;
        }
        return -1;
    }
    
    /**
     * Builds the isotopic tree: an "All Species" root with one child per row, named by the row's
     * first species name and sorted alphabetically. Equal names produce equal sibling nodes.
     */
    private DefaultMutableTreeNode getIsotopicTreeValues() {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("All Species");
        int iLen = this.dataset.length;
        ArrayList<String> alSpecies = new ArrayList<String>();
        Hashtable<String, Boolean> htSelectedIndices = new Hashtable<String, Boolean>();
        int iNumQuant = 0;
        for (int z = 0; z < iLen; z++) {
            MS1QuantNRPepsByTheoMZChartSpreadsheet spreadsheet = (MS1QuantNRPepsByTheoMZChartSpreadsheet)this.dataset[z];
            htSelectedIndices.put(spreadsheet.getSpecies()[0], spreadsheet.isIsQuantified());
            ++iNumQuant;
            alSpecies.add(spreadsheet.getSpecies()[0]);
        }
        Collections.sort(alSpecies);
        for (int i = 0; i < alSpecies.size(); i++) {
            DefaultMutableTreeNode treeLevel1 = new DefaultMutableTreeNode(alSpecies.get(i));
            rootNode.add(treeLevel1);
        }
        return rootNode;
    }

    /**
     * Builds the label-free tree as root, then group, then rep1 to repN, then species. Row z goes
     * under group g and replicate r only when its description is exactly "g:repr". Rows with any
     * other description appear nowhere in the tree. For example, groups [A, B] with 2 replicates
     * give A/rep1, A/rep2, B/rep1 and B/rep2.
     */
    private DefaultMutableTreeNode getLabelFreeTreeValues() {
        DefaultMutableTreeNode treeLevel1 = null;
        DefaultMutableTreeNode treeLevel2 = null;
        DefaultMutableTreeNode treeLevel3 = null;
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("All Species");
        int iLen = this.dataset.length;
        for (int i = 0; i < this.groupNames.size(); i++) {
            String sGroupName = this.groupNames.get(i);
            treeLevel1 = new DefaultMutableTreeNode(sGroupName);
            rootNode.add(treeLevel1);
            for (int j = 0; j < this.iNumReps; j++) {
                String sRepName = "rep" + (j + 1);
                treeLevel2 = new DefaultMutableTreeNode(sRepName);
                treeLevel1.add(treeLevel2);
                String sFullRepName = this.groupNames.get(i) + ":" + sRepName;
                for (int z = 0; z < iLen; z++) {
                    MS1QuantNRPepsByTheoMZChartSpreadsheet spreadsheet = (MS1QuantNRPepsByTheoMZChartSpreadsheet)this.dataset[z];
                    if (spreadsheet.getDesc().equals(sFullRepName)) {
                        treeLevel3 = new DefaultMutableTreeNode(spreadsheet.getSpecies()[0]);
                        treeLevel2.add(treeLevel3);
                    }                
                }
            }
        }
        return rootNode;
    }
    
    private DefaultMutableTreeNode getTreeValues () {
        if (this.bIsIsotopic)
            return getIsotopicTreeValues();
        else
            return getLabelFreeTreeValues();
    }
     
    /**
     * Replaces the tree model and selects row 0. Because a JTree shows its root by default, row 0
     * is the "All Species" node.
     */
    public void setSpeciesNames() {
        DefaultMutableTreeNode rootNode = getTreeValues();
        this.jTreeAnalyses.setModel(new javax.swing.tree.DefaultTreeModel(rootNode));
        this.jTreeAnalyses.setSelectionRow(0);
    }

    /**
     * Builds a new chart from the current options and row mask each time; nothing is cached
     * between calls. It takes a selection snapshot only if none has been taken yet.
     */
    private JFreeChart getChart() {

        if (getVisSpecies() == null) {
            setVisSpecies(determineVisSpecies());
        }

        this.barChart = new NRPepsByTheoMrChart(
                dataset, sPeptide, speciesMasses);
        // The arguments follow createChart's parameter order: observed, smoothed, peptide labels,
        // quant labels, background, row mask, alignment and corrected.
        JFreeChart chart = barChart.createChart(
                true, jCB_ShowObserved.isSelected(),
                jCB_ShowSmoothed.isSelected(), jCheckBoxLabelPeptides.isSelected(),
                jCheckBoxLabelQuant.isSelected(), jCB_ShowBackground.isSelected(),
                getSelectedSpeciesIndices(), getAlignShifted(), getShowCorrected());
        if (!this.getShowLegend()) {
            chart.removeLegend();
        }
        return chart;
    }

    /**
     * Replaces the chart area with a new ChartPanel, reapplies the stored zoom and enables the
     * items that need a chart. Because only end values above 0 are reapplied, a zoom ending at 0
     * or below, or the -1 after reInitialize, leaves the axis autoscaled.
     */
    public void showChart() {

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        ChartPanel newChartPanel = new ChartPanel(getChart());        
        if (dCurDomainEnd > 0)
            ((ChartPanel)newChartPanel).getChart().getXYPlot().getDomainAxis().setRange(dCurDomainStart, dCurDomainEnd);
        if (dCurRangeEnd > 0)
            ((ChartPanel)newChartPanel).getChart().getXYPlot().getRangeAxis().setRange(dCurRangeStart, dCurRangeEnd);
        
        // Each new panel must be registered so that clicks on data points reach chartMouseClicked.
        newChartPanel.addChartMouseListener(this);

        setChartPanel(newChartPanel);
        
        // setTopComponent can move the divider, so its position is saved and restored to keep the
        // chart height the user chose.
        int iPos = jSplitPane2.getDividerLocation();
        jSplitPane2.setTopComponent(chartPanel);
        jSplitPane2.setDividerLocation(iPos);
        jMenuItemExportPlot.setEnabled(true);
        jMenuItemExportSpreadsheet.setEnabled(true);

        setMyMenu((ChartPanel)newChartPanel);
        
        setCursor(Cursor.getDefaultCursor());
        
    }

    /**
     * Adds the peak-center item to the ChartPanel's built-in popup menu. Each showChart creates a
     * new panel, so each menu gets exactly one such item.
     */
    private void setMyMenu(ChartPanel chartPanel) {

        JMenuItem menuExport = new JMenuItem("Set Peak Center(s) for Visible XIC");
        menuExport.addActionListener(new ChartPopUpActionListener());
        chartPanel.getPopupMenu().add(menuExport);

    }
    
    private ChartPanel getChartPanel() {
        return (ChartPanel) chartPanel;
    }

    private void setChartPanel(ChartPanel _chartPanel) {
        this.chartPanel = _chartPanel;
    }

    public void selectGenesInView() {
        
    }

    /**
     * Sends the visible window of the chart to the parent. The four axis bounds choose the series
     * that barChart reports as visible, and only the x bounds go to the parent as the peak window.
     * For example, a zoom of x 20 to 25 and y 0 to 1000 passes 20 and 25 along with the series
     * inside that box.
     */
    private void setPeakCenters() {
        XYPlot plot = ((XYPlot) this.getChartPanel().getChart().getPlot());
        double dMinX = plot.getDomainAxis().getLowerBound();
        double dMaxX = plot.getDomainAxis().getUpperBound();
        double dMinY = plot.getRangeAxis().getLowerBound();
        double dMaxY = plot.getRangeAxis().getUpperBound();
        ArrayList alSeries = barChart.getVisibleSeriesList(dMinX, dMaxX, dMinY, dMaxY);
        this.parent.setPeakCentersForVisSeries(this.quantPep, dMinX, dMaxX, alSeries, this.sSourceFile, this.getAlignShifted());
    }
    
    /**
     * Opens the spectrum for a clicked data point. The parent receives the point's x value and its
     * series key as text, along with the current alignment setting.
     */
    public void chartMouseClicked(ChartMouseEvent event) {
        event.getTrigger().getSource();
        // Only clicks on data items open the spectral viewer
        XYItemEntity entity = (event.getEntity() instanceof XYItemEntity) ? (XYItemEntity)event.getEntity() : null;
        if (entity != null) {
            double dRT = entity.getDataset().getXValue(entity.getSeriesIndex(), entity.getItem());
            this.parent.openMS1SpectralViewerForSpecies(
                    this.sSourceFile, this.quantPep, dRT,
                    entity.getDataset().getSeriesKey(entity.getSeriesIndex()).toString(),
                    this.getAlignShifted());
        }
    }

    public void chartMouseMoved(ChartMouseEvent event) {
    }

    /**
     * An inner, non-static class so the popup action can call setPeakCenters on the window that
     * owns it.
     */
    class ChartPopUpActionListener implements ActionListener {

        public ChartPopUpActionListener() {
        }

        public void actionPerformed(ActionEvent e) {
            setPeakCenters();
        }

    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new BarChartGUI(null).setVisible(true);
            }
        });
    }
   
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel chartPanel;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButtonNextScan;
    private javax.swing.JButton jButtonPrevScan;
    private javax.swing.JButton jButtonToggleChecked;
    private javax.swing.JButton jButtonViewChart;
    /**
     * Read through getAlignShifted for the chart and for the parent's peak-center and spectrum
     * requests.
     */
    private javax.swing.JCheckBox jCB_AlignShifted;
    private javax.swing.JCheckBox jCB_ShowBackground;
    /**
     * Enabled only for isotopic data; its value is passed to createChart as the last argument.
     */
    private javax.swing.JCheckBox jCB_ShowCorrected;
    private javax.swing.JCheckBox jCB_ShowLegend;
    private javax.swing.JCheckBox jCB_ShowObserved;
    private javax.swing.JCheckBox jCB_ShowSmoothed;
    private javax.swing.JCheckBox jCheckBoxLabelPeptides;
    private javax.swing.JCheckBox jCheckBoxLabelQuant;
    /**
     * Filters rows only in label-free mode; see setRowVisible.
     */
    private javax.swing.JCheckBox jCheckBoxQuantPeptidesOnly;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabelUserModified;
    private javax.swing.JMenuBar jMenuBar2;
    private javax.swing.JMenu jMenuFile;
    private javax.swing.JMenu jMenuHelp;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JMenuItem jMenuItemExportPlot;
    private javax.swing.JMenuItem jMenuItemExportSpreadsheet;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanelComponentHolder;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    /**
     * Its selection, captured by determineVisSpecies, decides which rows are plotted.
     * setSpeciesNames replaces its model for each peptide.
     */
    private javax.swing.JTree jTreeAnalyses;
    // End of variables declaration//GEN-END:variables
}
