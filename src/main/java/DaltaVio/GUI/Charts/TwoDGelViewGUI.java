/*
 * Lets the user pick biological groups and an expression data source, then shows the proteins of
 * those groups as a bubble chart. TwoDGelView builds the chart from a dataset the parent viewer
 * supplies. Every showChart or getTwoDGelChart call makes a new TwoDGelView, and the spreadsheet
 * export and the Select Visible Proteins button both use the latest one. chartPanel and
 * iDataSourceIndex are set only by showChart and read by both exports and by the visible-protein
 * selection. Clicking a bubble takes the protein id from its tooltip and asks the parent to
 * highlight it or, on a double click, to open it.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;
import com.lantarel.face.uiForm.ProteoIQGUI;
import com.apticraft.toolkit300.activation.Application;
import com.apticraft.toolkit300.help.AboutBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.XYPlot;

// Window of the 2D gel view: proteins of the chosen groups as bubbles by molecular weight and pI, sized by expression.
public class TwoDGelViewGUI extends JFrame implements ChartMouseListener {

    /**
     * Viewer that supplies the chart datasets and the export folder and shows the highlighted or
     * opened proteins.
     */
    private ProteinSetViewer parent;
    /**
     * Combo box position of the data source behind the chart shown by showChart. It also chooses
     * the export file names and stays 0 until a chart is shown.
     */
    private int iDataSourceIndex;
    /**
     * Sources offered under label-free quantitation; the combo box position in this array is
     * passed on as the data source index.
     */
    public static final String[] DATA_SOURCES = {"Total Spectral Count (SC)","Average Spectral Count","Number of Peptides"};
    public static final String[] DATA_SOURCES_ITRAQ = {"Pseudo Spectral Count"};
    /**
     * One of the two arrays above, chosen once in the constructor.
     */
    private String[] dataSources;
    private String defaultDir;
    /**
     * Image name for the next plot export; when it is empty, one is built from the current data
     * source.
     */
    private String defaultImageName;
    /**
     * Panel of the chart from the last successful showChart, and null before that.
     */
    private ChartPanel chartPanel;
    private TwoDGelView twoDGelView;

    /**
     * The parent must not be null, since it is read on the first line. dataSources must be chosen
     * before initComponents2 fills the combo box from it.
     */
    public TwoDGelViewGUI(ProteinSetViewer _parent) {
        // The quantitation method fixes the data source list for the life of the window.
        if (_parent.getUseLabelFreeQuantMethod()) dataSources = DATA_SOURCES;
        else dataSources = DATA_SOURCES_ITRAQ;
        initComponents();
        initComponents2();
        this.parent = _parent;
        // With a single source there is nothing to choose, so the combo box is disabled.
        if (dataSources.length == 1) jComboBoxDataSource.setEnabled(false);
        this.defaultDir = this.parent.getExportPath();
        // An empty name makes the image export build one from the current data source.
        this.defaultImageName = "";
        this.chartPanel = null;
        this.twoDGelView = null;
    }

    /**
     * Builds the controls, the left column, the menus and their listeners; initComponents2 then
     * fills the combo box and sets the window.
     */
    private void initComponents() {
        draggableJList = new DraggableJListBean();
        jComboBoxDataSource = new JComboBox();
        jButtonViewChart = new JButton("View Chart");
        jButtonSelectVisible = new JButton("Select Visible Proteins");
        jPanelComponentHolder = new JPanel();
        jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        jMenuBar2 = new JMenuBar();
        jMenuFile = new JMenu("File");
        jMenuItemExportPlot = new JMenuItem("Export Plot");
        jMenuItemExportSpreadsheet = new JMenuItem("Export Spreadsheet");
        jMenuHelp = new JMenu("Help");
        jMenuItem3 = new JMenuItem("Help Contents");
        jMenuItem5 = new JMenuItem("About");

        JLabel jLabel2 = new JLabel("<html><center>Biological Groups</center></html>");
        jLabel2.setFont(new Font("Tahoma", 1, 12));
        JLabel jLabel3 = new JLabel("<html><center>Expression Level Data Source</center></html>");
        jLabel3.setFont(new Font("Tahoma", 1, 12));
        jButtonViewChart.setFont(new Font("Tahoma", 1, 11));
        jButtonSelectVisible.setFont(new Font("Tahoma", 1, 11));
        // Stays disabled until showChart succeeds, because selecting visible proteins reads
        // chartPanel and twoDGelView.
        jButtonSelectVisible.setEnabled(false);

        jPanelComponentHolder.setLayout(new BoxLayout(jPanelComponentHolder, BoxLayout.Y_AXIS));
        jPanelComponentHolder.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jPanelComponentHolder.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Each control is left-aligned and followed by an 8-pixel gap.
        for (Component c : new Component[] { jLabel2, draggableJList, jLabel3, jComboBoxDataSource, jButtonViewChart, jButtonSelectVisible }) {
            ((javax.swing.JComponent) c).setAlignmentX(Component.LEFT_ALIGNMENT);
            jPanelComponentHolder.add(c);
            jPanelComponentHolder.add(javax.swing.Box.createVerticalStrut(8));
        }
        // Caps the combo box size; otherwise BoxLayout would stretch it to fill the column.
        jComboBoxDataSource.setMaximumSize(new Dimension(180, 25));

        jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jSplitPane1.setLeftComponent(jPanelComponentHolder);
        // Empty placeholder on the right until a chart replaces it.
        jSplitPane1.setRightComponent(new JPanel());

        jButtonViewChart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showChart();
            }
        });
        jButtonSelectVisible.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectVisibleProteins();
            }
        });

        jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Both export items stay disabled until showChart has built a chart.
        jMenuItemExportPlot.setEnabled(false);
        jMenuItemExportPlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportPlot);
        jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuItemExportSpreadsheet.setEnabled(false);
        jMenuItemExportSpreadsheet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportSpreadsheetActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportSpreadsheet);
        jMenuBar2.add(jMenuFile);

        jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuItem3.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Help Contents opens the help set that ProteoIQGUI.hb_Plots points to.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));
        jMenuHelp.add(jMenuItem3);
        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuItem5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new AboutBox(new JFrame(),Application.RES_LABEL.getString("About") + " " + (String) Application.PROD_INFO_HASHMAP.get("appName"));
            }
        });
        jMenuHelp.add(jMenuItem5);
        jMenuBar2.add(jMenuHelp);
        setJMenuBar(jMenuBar2);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jSplitPane1, BorderLayout.CENTER);
        pack();
    }

    /**
     * Window properties and the data source list.
     */
    private void initComponents2() {
        // The combo box lists exactly the sources in dataSources, so its selected position indexes
        // that array.
        this.jComboBoxDataSource.setModel(new DefaultComboBoxModel(dataSources));
        // A disabled split pane cannot have its divider dragged, so the option column keeps its
        // width.
        this.jSplitPane1.setEnabled(false);
        setTitle("DaltaVio - 2D Gel View of Protein Expression");
        setAlwaysOnTop(false);
        setName("DaltaVio Charts");
        setIconImage(com.lantarel.face.uiForm.utilClass.UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = 910; int height = 673;
        // Centres a 910 x 673 window; on a 1920 x 1080 screen the corner is at (505, 203), since
        // integer division drops the half pixel.
        this.setBounds((screenSize.width - width) / 2, (screenSize.height- height) / 2, width, height);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Sets the groups, selects all of them and shows the chart.
     */
    public void setGroups(String[] values) {
        draggableJList.setListData(values);
        int[] indices = new int[values.length];
        // Positions 0 to n-1 select every group, so three groups give {0, 1, 2}.
        for (int i = 0; i < values.length; i++) indices[i] = i;
        draggableJList.setSelectedIndices(indices);
        // An empty array selects nothing, so showChart shows the warning and draws no chart.
        showChart();
    }

    /**
     * The selected group names in list order, or null after warning the user when none is
     * selected.
     */
    public String[] getCompGroups() {
        // Selected values come back in list order, not in the order they were clicked.
        Object[] objSelected = this.draggableJList.getSelectedValues();
        if (objSelected.length == 0) {
            JOptionPane.showMessageDialog(this, "You must select at least one group for analysis");
            return null;
        }
        String[] sGroups = new String[objSelected.length];
        for (int i = 0; i < objSelected.length; i++) sGroups[i] = (String) objSelected[i];
        return sGroups;
    }

    /**
     * The 2D gel chart of the given groups from the first data source, as a panel for the
     * viewer's body panel.
     */
    public JPanel getTwoDGelChart(String[] _sGroups) {
        // Always uses data source 0, whatever the combo box shows. This panel is not stored in
        // chartPanel, although it does replace twoDGelView.
        ChartPanel panel = new ChartPanel(getTwoDGelView(_sGroups, 0));
        panel.addChartMouseListener(this);
        return panel;
    }

    /**
     * A new view per chart; the spreadsheet export and the visible-protein selection read this
     * latest instance.
     */
    private JFreeChart getTwoDGelView(String[] _sCompGroups, int _iDataSourceIndex) {
        // The old view is replaced on every call, so later exports read the data of this chart.
        twoDGelView = new TwoDGelView();
        // The parent builds the dataset for these groups and this source position.
        JFreeChart chart = twoDGelView.createChart(parent.getTwoDGelViewDataset(_sCompGroups, _iDataSourceIndex));
        chart.setBackgroundPaint(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        return chart;
    }

    private void showChart() {
        // Wait cursor while the dataset and chart are built.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        String[] sCompGroups = getCompGroups();
        if (sCompGroups == null) {
            // The cursor is restored on this early return too; otherwise it would stay as the wait
            // cursor.
            this.setCursor(Cursor.getDefaultCursor());
            return;
        }
        // Read before building, so exports name their files after the source actually charted.
        iDataSourceIndex = jComboBoxDataSource.getSelectedIndex();
        try {
            chartPanel = new ChartPanel(getTwoDGelView(sCompGroups, iDataSourceIndex));
            chartPanel.addChartMouseListener(this);
            // The new chart replaces whatever was on the right, whether the placeholder or an
            // earlier chart.
            jSplitPane1.setRightComponent(chartPanel);
            jMenuItemExportPlot.setEnabled(true);
            jMenuItemExportSpreadsheet.setEnabled(true);
            jButtonSelectVisible.setEnabled(true);
        } catch (Exception e) {
            // Any failure is only printed; the previous chart, panel and menu states stay as they
            // were.
            System.out.println("Error: " + e.getMessage());
        }
        this.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Highlights in the viewer the proteins inside the current (zoomed) axis ranges: molecular
     * weight on the domain axis, pI on the range axis.
     */
    private void selectVisibleProteins() {
        // Reads the axis bounds as they are now, so zooming in first narrows the selection.
        XYPlot plot = chartPanel.getChart().getXYPlot();
        ArrayList alGenes = twoDGelView.getVisibleGeneList(plot.getDomainAxis().getLowerBound(), plot.getDomainAxis().getUpperBound(),
                plot.getRangeAxis().getLowerBound(), plot.getRangeAxis().getUpperBound());
        // The parent highlights the returned proteins; an empty list is passed on as is.
        parent.showProteinHighlight(alGenes);
    }

    private void jMenuItemExportPlotActionPerformed(ActionEvent evt) {
        // A missing or deleted folder falls back to the working directory.
        if (defaultDir == null || !(new File(defaultDir)).exists())
            defaultDir = System.getProperty("user.dir");
        try {
            if (defaultImageName.equals(""))
                defaultImageName = DaltaVioConstants.getChartPNGFileName(dataSources[iDataSourceIndex], "_2DGelView");
            File outFile = new File(defaultDir + java.io.File.separatorChar + defaultImageName);
            // The item is enabled only after showChart succeeded, so chartPanel is set when it is
            // used here.
            ImageExportUtility ieu = new ImageExportUtility(this, outFile, chartPanel.getChart(), defaultImageName);
            ieu.setVisible(true);
        } catch (Exception e) {
        }
    }

    private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt) {
        if (defaultDir == null || !(new File(defaultDir)).exists())
            defaultDir = null;
        JFileChooser chooser = new JFileChooser(defaultDir);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        int c = chooser.showSaveDialog(this);
        if (c == JFileChooser.APPROVE_OPTION) {
            // The chosen folder is remembered for this window's later exports only.
            defaultDir = chooser.getSelectedFile().getAbsolutePath();
            try {
                // The name comes from the charted data source and "_2DGelView"; an existing file
                // of that name is overwritten.
                File outFile = new File(defaultDir + java.io.File.separatorChar + DaltaVioConstants.getChartTXTFileName(dataSources[iDataSourceIndex], "_2DGelView"));
                OutputStream bout = new BufferedOutputStream(new FileOutputStream(outFile));
                OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
                // Writes the data of twoDGelView, the view made by the latest showChart or
                // getTwoDGelChart call.
                twoDGelView.exportSpreadsheet(out);
                out.flush();
                out.close();
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog(this, "Spreadsheet export failed: " + ioe.getMessage(), "Export Spreadsheet", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Called by the image export dialog, so the next export starts in the same folder.
     */
    public void setExportPath(String _strPath, String _strFileName) {
        // The folder also goes to the parent, so its other exports start there.
        defaultDir = _strPath;
        parent.setExportPath(_strPath);
        defaultImageName = _strFileName;
    }

    /**
     * A bubble's tooltip reads "group: (sequence id, pI, weight, count)"; clicking it highlights
     * that protein in the viewer, a double click opens it.
     */
    public void chartMouseClicked(ChartMouseEvent event) {
        ChartEntity entity = event.getEntity();
        // Clicks on empty chart areas or on entities without a tooltip are ignored.
        if (entity == null || entity.getToolTipText() == null) return;
        String sToolTip = entity.getToolTipText();
        // The id runs from the first '(' to the next ','; a tooltip "g1: (ABC1, 5.6, 45000, 12)"
        // gives "ABC1" after trimming.
        int iStart = sToolTip.indexOf('(');
        int iEnd = sToolTip.indexOf(',', iStart + 1);
        // A tooltip without that pattern is ignored.
        if (iStart < 0 || iEnd < 0) return;
        String sGeneId = sToolTip.substring(iStart + 1, iEnd).trim();
        // A double click first delivers a single-click event, so the protein is highlighted before
        // it is opened.
        if (event.getTrigger().getClickCount() == 2) parent.showProteinViewer(sGeneId);
        else parent.showProteinHighlight(sGeneId);
    }

    /**
     * Mouse moves over the chart are ignored.
     */
    public void chartMouseMoved(ChartMouseEvent event) {
    }

    /**
     * Group list; its selection, in list order, gives the groups charted.
     */
    private DraggableJListBean draggableJList;
    private JButton jButtonSelectVisible;
    private JButton jButtonViewChart;
    /**
     * Data source choice; its selected position becomes iDataSourceIndex when showChart runs.
     */
    private JComboBox jComboBoxDataSource;
    private JMenuBar jMenuBar2;
    private JMenu jMenuFile;
    private JMenu jMenuHelp;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem5;
    private JMenuItem jMenuItemExportPlot;
    private JMenuItem jMenuItemExportSpreadsheet;
    private JPanel jPanelComponentHolder;
    private JSplitPane jSplitPane1;
}
