/*
 * Builds a Swing window where the user picks comparison groups, reference groups and an expression
 * data source, then draws a JFreeChart scatter plot of the result in the right half of a split
 * pane. Data flows from setGroups, which fills both lists, selects everything and calls showChart.
 * showChart checks the selections and calls getScatterChart, which asks the parent viewer for a
 * SpreadsheetData and wraps it in a new ScatterChart. The fields scChart and chartPanel are
 * replaced on every redraw and read later by both export actions, by selectGenesInView and by the
 * mouse handlers. defaultDir and defaultImageName are shared by the two export actions and by
 * setExportPath.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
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

import javax.help.CSH;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.XYPlot;

/**
 * Chart frame that also listens to its own chart panel, so clicks on plotted points can be sent
 * back to the parent protein viewer.
 */
public class ScatterChartGUI extends PIQChartFrame implements ChartMouseListener
{
    /**
     * Null until the first successful showChart, then replaced on each redraw; the export and
     * selection actions read it.
     */
    ChartPanel chartPanel;
    private ProteinSetViewer parent;
    /**
     * Directory shared by both export actions and setExportPath. It may be null or stale, so each
     * export checks that it exists before using it.
     */
    private String defaultDir;
    /**
     * An empty string means the plot export derives a name from the current data source on first
     * use; after that the stored name is reused.
     */
    private String defaultImageName;
    /**
     * Chart model from the most recent redraw; the spreadsheet export and the visible-gene query
     * read from it.
     */
    private ScatterChart scChart;
    /**
     * The position of an entry in these lists is the combo box index passed to the parent when the
     * plot data is requested, so the order matters.
     */
    public static final String[] DATA_SOURCES = new String[]{"Total Spectral Count (SC)", "Average Spectral Count", "Number of Peptides", "Percent Seq Coverage"};
    public static final String[] DATA_SOURCES_ITRAQ = new String[]{"Pseudo Spectral Count"};
    /**
     * Either DATA_SOURCES or DATA_SOURCES_ITRAQ, chosen once in the constructor; it is both the
     * combo box model and the lookup for export file names.
     */
    private String[] dataSources;
    private JButton jButtonViewChart;
    private JCheckBox jCBShowTrendline;
    private JComboBox jComboBoxDataSource;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JList jListComparisonGroups;
    private JList jListReferenceGroups;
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
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;

    /**
     * A null parent, as in main, falls into the else branch and gets the single iTRAQ source.
     */
    public ScatterChartGUI(ProteinSetViewer _parent)
    {
        if (_parent != null && _parent.getUseLabelFreeQuantMethod())
        {
            this.dataSources = DATA_SOURCES;
        }
        else
        {
            this.dataSources = DATA_SOURCES_ITRAQ;
        }
        // The data source list must already be chosen here, because initComponents2 installs it as
        // the combo box model.
        initComponents();
        initComponents2();
        this.parent = _parent;

        // With only one source there is nothing to choose, so the combo box is disabled but still
        // reports index 0.
        if (this.dataSources.length == 1)
        {
            this.jComboBoxDataSource.setEnabled(false);
        }

        if (this.parent != null)
        {
            this.defaultDir = this.parent.getExportPath();
        }
        this.defaultImageName = "";
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jPanelComponentHolder = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jListComparisonGroups = new JList();
        jLabel1 = new JLabel();
        jComboBoxDataSource = new javax.swing.JComboBox();
        jButtonViewChart = new JButton();
        jLabel2 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jListReferenceGroups = new JList();
        jCBShowTrendline = new JCheckBox();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        jMenuBar2 = new JMenuBar();
        jMenuFile = new JMenu();
        jMenuItemExportPlot = new JMenuItem();
        jMenuItemExportSpreadsheet = new JMenuItem();
        jMenuHelp = new JMenu();
        jMenuItem3 = new JMenuItem();
        jMenuItem5 = new JMenuItem();

        // 3 is EXIT_ON_CLOSE; initComponents2 later replaces it with DISPOSE_ON_CLOSE, and the
        // later call wins.
        setDefaultCloseOperation(3);

        jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Left panel width in pixels; initComponents2 locks the divider afterwards.
        jSplitPane1.setDividerLocation(180);

        jPanel2.setMinimumSize(new Dimension(100, 100));
        jPanel2.setOpaque(false);

        jPanelComponentHolder.setOpaque(false);

        // Font style 1 is bold; the same style is used on the other labels and the button.
        jLabel3.setFont(new Font("Tahoma", 1, 12));
        jLabel3.setText("<html><center>Choose One or More Groups For Comparison</center></html>");

        // Placeholder model; setGroups replaces it with the real group names via setListData.
        jListComparisonGroups.setModel(new javax.swing.AbstractListModel()
        {
            String[] strings = new String[]{"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            public int getSize()
            {
                return this.strings.length;
            }

            public Object getElementAt(int i)
            {
                return this.strings[i];
            }
        });
        jListComparisonGroups.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent evt)
            {
                ScatterChartGUI.this.jListComparisonGroupsValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(this.jListComparisonGroups);

        jLabel1.setFont(new Font("Tahoma", 1, 12));
        jLabel1.setText("<html><center>Expression Level Data Source</center></html>");

        // Placeholder entries; initComponents2 swaps in the chosen data source list.
        jComboBoxDataSource.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));

        jButtonViewChart.setFont(new Font("Tahoma", 1, 11));
        jButtonViewChart.setText("View Chart");

        jLabel2.setFont(new Font("Tahoma", 1, 12));
        jLabel2.setText("<html><center> Select Group(s) To Use As Reference</center></html>");

        jListReferenceGroups.setModel(new javax.swing.AbstractListModel()
        {
            String[] strings = new String[]{"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            public int getSize()
            {
                return this.strings.length;
            }

            public Object getElementAt(int i)
            {
                return this.strings[i];
            }
        });
        jScrollPane2.setViewportView(this.jListReferenceGroups);

        // Checked by default; its state is read each time a chart is built, so toggling it only
        // takes effect on the next View Chart.
        jCBShowTrendline.setSelected(true);
        jCBShowTrendline.setText("Show Trendline");
        jCBShowTrendline.setOpaque(false);

        javax.swing.GroupLayout jPanelComponentHolderLayout = new javax.swing.GroupLayout(this.jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        // In these GroupLayout calls, -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is
        // Short.MAX_VALUE, so -2, 166, -2 fixes a width of 166 pixels.
        jPanelComponentHolderLayout.setHorizontalGroup(jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addContainerGap().addGroup(jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.jLabel3, -2, 165, -2).addComponent(this.jScrollPane1, -1, 166, 32767)).addContainerGap()).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addContainerGap().addComponent(this.jLabel2, 0, 0, 32767).addGap(16, 16, 16)).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addContainerGap().addComponent(this.jScrollPane2, -2, 166, -2).addContainerGap(-1, 32767)).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addContainerGap().addGroup(jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.jCBShowTrendline).addComponent(this.jComboBoxDataSource, -2, 160, -2).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addGap(10, 10, 10).addComponent(this.jLabel1, -2, 135, -2))).addContainerGap(16, 32767)).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addGap(29, 29, 29).addComponent(this.jButtonViewChart, -2, 110, -2).addContainerGap(47, 32767)));

        jPanelComponentHolderLayout.setVerticalGroup(jPanelComponentHolderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addComponent(this.jLabel3, -2, 40, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jScrollPane1, -2, -1, -2).addGap(18, 18, 18).addComponent(this.jLabel2, -2, 30, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jScrollPane2, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jLabel1).addGap(4, 4, 4).addComponent(this.jComboBoxDataSource, -2, -1, -2).addGap(40, 40, 40).addComponent(this.jCBShowTrendline).addGap(38, 38, 38).addComponent(this.jButtonViewChart, -2, 30, -2).addContainerGap(22, 32767)));

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(this.jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(this.jPanelComponentHolder, -1, 176, 32767).addContainerGap()));

        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(this.jPanelComponentHolder, -2, -1, -2).addContainerGap(46, 32767)));

        jSplitPane1.setLeftComponent(this.jPanel2);

        jPanel1.setOpaque(false);

        jLabel4.setFont(new Font("Tahoma", 1, 18));
        // This instruction panel fills the right side until showChart replaces it with the chart
        // panel.
        jLabel4.setText("Select Options on the left and then click \"View Chart\"");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(this.jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap(136, 32767).addComponent(this.jLabel4).addGap(108, 108, 108)));

        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(161, 161, 161).addComponent(this.jLabel4, -2, 143, -2).addContainerGap(325, 32767)));

        jSplitPane1.setRightComponent(this.jPanel1);

        jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");

        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        // Both export items start disabled because their handlers read chartPanel and scChart,
        // which exist only after a chart has been drawn; showChart enables them.
        jMenuItemExportPlot.setEnabled(false);
        jMenuItemExportPlot.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                ScatterChartGUI.this.jMenuItemExportPlotActionPerformed(evt);
            }
        });
        jMenuFile.add(this.jMenuItemExportPlot);

        jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
        jMenuItemExportSpreadsheet.setEnabled(false);
        jMenuItemExportSpreadsheet.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                ScatterChartGUI.this.jMenuItemExportSpreadsheetActionPerformed(evt);
            }
        });
        jMenuFile.add(this.jMenuItemExportSpreadsheet);

        jMenuBar2.add(this.jMenuFile);

        jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuHelp.setText("Help");

        jMenuItem3.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem3.setText("Help Contents");
        // JavaHelp context-sensitive help opened on the plots help set.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));
        jMenuHelp.add(this.jMenuItem3);

        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Parents the About box on a new, unshown JFrame instead of on this window.
                new AboutBox(new JFrame(), Application.RES_LABEL.getString("About") + " " + (String) Application.PROD_INFO_HASHMAP.get("appName"));
            }
        });
        jMenuHelp.add(this.jMenuItem5);

        jMenuBar2.add(this.jMenuHelp);

        setJMenuBar(this.jMenuBar2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Preferred content size is 911 by 631 pixels, growable up to Short.MAX_VALUE; pack below
        // applies it.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jSplitPane1, -1, 911, 32767));


        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jSplitPane1, -1, 631, 32767));


        pack();
    }

    private void jListComparisonGroupsValueChanged(ListSelectionEvent evt)
    {
    }

    /**
     * Opens the image export dialog for the current chart, to be saved as a PNG under defaultDir.
     */
    private void jMenuItemExportPlotActionPerformed(ActionEvent evt)
    {
        // A stored directory that is unset or no longer exists falls back to the working directory,
        // so the dialog starts from a real path.
        if (this.defaultDir == null || !new File(this.defaultDir).exists())
        {
            this.defaultDir = System.getProperty("user.dir");
        }
        try
        {
            if (this.defaultImageName.equals(""))
            {
                // The name is computed only while it is empty. For example, with the first
                // label-free source selected, the label "Total Spectral Count (SC)" and the suffix
                // "_groupscatter" go to getChartPNGFileName. A later change of data source keeps
                // the old name unless setExportPath resets it.
                this.defaultImageName = DaltaVioConstants.getChartPNGFileName(this.dataSources[jComboBoxDataSource.getSelectedIndex()], "_groupscatter");
            }
            File outFile = new File(this.defaultDir + File.separatorChar + this.defaultImageName);

            // The frame, target file, current chart and proposed name are handed to the export
            // dialog, which does the actual writing.
            ImageExportUtility ieu = new ImageExportUtility(this, outFile, this.chartPanel.getChart(), this.defaultImageName);
            ieu.setVisible(true);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Asks for a directory and writes the current chart's data there as a text file named after
     * the data source.
     */
    private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt)
    {
        // A stale directory is cleared to null instead of replaced, so JFileChooser opens at its
        // own default directory.
        if (this.defaultDir != null && !new File(this.defaultDir).exists())
        {
            this.defaultDir = null;
        }
        JFileChooser chooser = new JFileChooser(this.defaultDir);
        // 1 is DIRECTORIES_ONLY: the user picks a folder and the file name is generated.
        chooser.setFileSelectionMode(1);
        chooser.setMultiSelectionEnabled(false);
        int c = chooser.showSaveDialog(this);
        // 0 is APPROVE_OPTION; a cancelled or closed dialog writes nothing and keeps defaultDir
        // unchanged.
        if (c == 0)
        {
            // The chosen folder is remembered, so the next plot or spreadsheet export starts
            // there.
            this.defaultDir = chooser.getSelectedFile().getAbsolutePath();
            try
            {
                File outFile = new File(this.defaultDir + File.separatorChar + DaltaVioConstants.getChartTXTFileName(this.dataSources[jComboBoxDataSource.getSelectedIndex()], "_groupscatter"));
                OutputStream fout = new FileOutputStream(outFile);
                OutputStream bout = new BufferedOutputStream(fout);
                // "8859_1" is Java's alias for ISO-8859-1; characters outside Latin-1 are written
                // as the encoder's replacement byte.
                OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
                this.scChart.exportSpreadsheet(out);
                out.flush();
                // Closing the writer also closes the buffered and file streams beneath it.
                out.close();
            }
            catch (IOException e)
            {
                JOptionPane.showMessageDialog(this, "The spreadsheet could not be written: " + e.getMessage());
            }
        }
    }

    /**
     * Lets another component record where an image was saved; the path is also pushed to the
     * parent, so a non-null parent is required.
     */
    public void setExportPath(String _strPath, String _strFileName)
    {
        this.defaultDir = _strPath;
        this.parent.setExportPath(_strPath);
        this.defaultImageName = _strFileName;
    }

    /**
     * Returns the selected comparison group names in list order. When nothing is selected it shows
     * a message and returns null, and callers must check for null. For example, with items A, B
     * and C and B and C selected, it returns {"B", "C"}.
     */
    public String[] getCompGroups()
    {
        if (this.jListComparisonGroups.getSelectedValues().length == 0)
        {
            JOptionPane.showMessageDialog(this, "You must select at least one group for analysis");
            return null;
        }
        String[] sGroups = new String[this.jListComparisonGroups.getSelectedValues().length];
        int iCnt = 0;
        // iCnt always equals i here, so each selected value is copied to the same position.
        for (int i = 0; i < this.jListComparisonGroups.getSelectedIndices().length; i++)
        {
            sGroups[(iCnt++)] = ((String) this.jListComparisonGroups.getSelectedValues()[i]);
        }
        return sGroups;
    }

    /**
     * Same contract as getCompGroups for the reference list: null after a message when nothing is
     * selected.
     */
    public String[] getRefGroups()
    {
        if (this.jListReferenceGroups.getSelectedValues().length == 0)
        {
            JOptionPane.showMessageDialog(this, "You must select at least one reference group for analysis");
            return null;
        }
        String[] sGroups = new String[this.jListReferenceGroups.getSelectedValues().length];
        int iCnt = 0;
        for (int i = 0; i < this.jListReferenceGroups.getSelectedIndices().length; i++)
        {
            sGroups[(iCnt++)] = ((String) this.jListReferenceGroups.getSelectedValues()[i]);
        }
        return sGroups;
    }

    /**
     * Both lists get the same names and start fully selected, so the first chart compares every
     * group against all groups. For example, three names give indices {0, 1, 2}. An empty array
     * leaves nothing selected, so showChart shows the message and draws nothing.
     */
    public void setGroups(String[] values)
    {
        this.jListComparisonGroups.setListData(values);
        this.jListReferenceGroups.setListData(values);
        int[] indices = new int[values.length];
        for (int i = 0; i < values.length; i++)
        {
            indices[i] = i;
        }
        this.jListComparisonGroups.setSelectedIndices(indices);
        this.jListReferenceGroups.setSelectedIndices(indices);

        // Draws immediately, so calling this is what produces the first chart.
        showChart();
    }

    public void initComponents2()
    {
        // Replaces the placeholder model; the selected index now lines up with dataSources for the
        // data request and the file names.
        this.jComboBoxDataSource.setModel(new DefaultComboBoxModel(this.dataSources));

        // Disabling the split pane stops the user from dragging the divider.
        this.jSplitPane1.setEnabled(false);
        // pack in initComponents has already laid out the holder, so its size is real here; using
        // it as both minimum and maximum pins the left panel.
        this.jSplitPane1.getLeftComponent().setMinimumSize(jPanelComponentHolder.getSize());
        this.jSplitPane1.getLeftComponent().setMaximumSize(jPanelComponentHolder.getSize());

        setDefaultCloseOperation(3);
        setTitle("DaltaVio - Comparison of Protein Expression Across Biological Groups (Scatter)");
        setAlwaysOnTop(false);
        setName("DaltaVio Charts");

        setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 910 by 673 window; on a 1920 by 1080 screen the origin is (505, 203).
        setBounds((screenSize.width - 910) / 2, (screenSize.height - 673) / 2, 910, 673);
        // 2 is DISPOSE_ON_CLOSE, so closing this chart window releases only this frame.
        setDefaultCloseOperation(2);

        // Each click rebuilds the chart from the current list selections, data source and
        // trendline box.
        jButtonViewChart.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                showChart();
            }
        });
    }

    /**
     * The parent builds the spreadsheet from the two group arrays and the data source index. The
     * new ScatterChart replaces scChart, so later exports and queries see only the latest data.
     * The combo box text is passed to createChart.
     */
    private JFreeChart getScatterChart(String[] sRefGroups, String[] _sCompGroups)
    {
        SpreadsheetData sheet = this.parent.getScatterPlotSpreadsheet(sRefGroups, _sCompGroups, jComboBoxDataSource.getSelectedIndex());
        this.scChart = new ScatterChart(sheet, jCBShowTrendline.isSelected());
        JFreeChart chart = this.scChart.createChart(jComboBoxDataSource.getSelectedItem().toString());
        return chart;
    }

    /**
     * Rebuilds the chart under a busy cursor (3 is WAIT_CURSOR).
     */
    private void showChart()
    {
        setCursor(new Cursor(3));

        // Both getters run before the null check, so with both lists empty the user sees two
        // messages in turn. If either returns null, the previous chart and menu state stay as they
        // were.
        String[] sCompGroups = getCompGroups();
        String[] sRefGroups = getRefGroups();
        if (sCompGroups != null && sRefGroups != null)
        {
            this.chartPanel = new ChartPanel(getScatterChart(sRefGroups, sCompGroups));
            this.chartPanel.addChartMouseListener(this);
            setMenu(this.chartPanel);
            // Replaces whatever occupies the right side, first the instruction panel and later any
            // earlier chart.
            jSplitPane1.setRightComponent(this.chartPanel);

            jMenuItemExportPlot.setEnabled(true);
            jMenuItemExportSpreadsheet.setEnabled(true);
        }
        // The default cursor is restored on both paths, including when no chart was built.
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Uses the axis bounds at the moment of the call, which follow any zoom, so only points inside
     * the visible window are gathered. For example, an x range of 0 to 50 and a y range of 0 to 20
     * are passed to getVisibleGeneList and the result goes to the parent for highlighting. A chart
     * must already be shown.
     */
    @Override
    public void selectGenesInView()
    {
        XYPlot plot = (XYPlot) this.chartPanel.getChart().getPlot();
        double dMinX = plot.getDomainAxis().getLowerBound();
        double dMaxX = plot.getDomainAxis().getUpperBound();
        double dMinY = plot.getRangeAxis().getLowerBound();
        double dMaxY = plot.getRangeAxis().getUpperBound();
        ArrayList alGenes = this.scChart.getVisibleGeneList(dMinX, dMaxX, dMinY, dMaxY);
        this.parent.showProteinHighlight(alGenes);
    }

    /**
     * The clicked entity's tooltip text is what the parent receives for lookup.
     */
    @Override
    public void chartMouseClicked(ChartMouseEvent event)
    {
        ChartEntity entity = event.getEntity();
        if (entity != null)
        {
            // A double click first delivers a click with count 1, so the protein is highlighted
            // and then the viewer opens on the second event.
            if (event.getTrigger().getClickCount() == 2)
            {
                this.parent.showProteinViewer(entity.getToolTipText());
            }
            else
            {
                this.parent.showProteinHighlight(entity.getToolTipText());
            }
        }
        else
        {
            // Clicks on empty plot area only log a line and change nothing.
            System.out.println("Mouse clicked: null entity.");
        }
    }

    public void chartMouseMoved(ChartMouseEvent event)
    {
    }

    /**
     * Starts the window on the event dispatch thread without a parent viewer, so the single iTRAQ
     * source is used and no export path is read.
     */
    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                new ScatterChartGUI(null).setVisible(true);
            }
        });
    }
}
