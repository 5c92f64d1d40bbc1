/*
 * A Swing window that shows peptide or protein FDR charts for one search engine at a time. The
 * left side of a split pane holds the controls: a plot selector, a search-engine selector, line or
 * bar choice, and a View Chart button. The right side holds the chart. The View Chart handler
 * compares the chosen engine with the last one loaded. If it differs, it asks the parent viewer
 * for that engine's data and rebuilds the chart model, refilling the plot selector. If not, it
 * only redraws. showChart builds each ChartPanel from curChart and the current selections, and
 * both export menu items read the same curChart and plot index, so a create method must run before
 * anything is drawn or exported.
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
import java.io.File;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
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
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.jfree.chart.ChartPanel;

/**
 * Frame that owns the chart model, the chart panel on display, and the export settings used by its
 * File menu.
 */
public class FDRChartGUI extends JFrame {
    
    /**
     * Set only through setChartPanel from showChart, always with a ChartPanel, which the plot
     * export relies on when it casts this field back to ChartPanel.
     */
    JPanel chartPanel;
    /**
     * Chart model built by createPeptideFDRChart or createProteinFDRChart; it stays null until one
     * of them runs.
     */
    private DaltaVioChart curChart;
    
    /**
     * Directory used by both exports; taken from the parent at construction, then replaced by
     * setExportPath or by the directory picked in the spreadsheet chooser.
     */
    String defaultDir;
    /**
     * An empty value means the next plot export takes its name from the chart title; once set, it
     * is reused for later plot exports.
     */
    String defaultImageName;
    ProteinSetViewer parent;
    /**
     * Engine whose data is loaded in curChart; starting empty means the first View Chart click
     * loads data for any engine with a non-empty name.
     */
    String sPrevSearchEngine;
    
    /**
     * Chosen once in the constructor; it decides which parent dataset the View Chart handler asks
     * for.
     */
    int iDataSource;
    private static final int PEP_FDR = 0;
    private static final int PRO_FDR = 1;
    
    /** Creates new form FDRChartGUI */
    public FDRChartGUI(ProteinSetViewer _parent, ArrayList _alSearchEngines, boolean _bStartProFDR) {
        // initComponents must run first, because initComponents2 and setSearchEngines use the
        // widgets it creates.
        initComponents();
        initComponents2();
        
        this.parent = _parent;
        // The parent may be null, as in main, leaving defaultDir null so each export uses its own
        // fallback.
        if ( parent != null )
        	defaultDir = parent.getExportPath();
        defaultImageName = "";
        
        // A null list leaves the engine selector empty.
        setSearchEngines(_alSearchEngines);
        sPrevSearchEngine = "";
        
        if ( _bStartProFDR )
            iDataSource = PRO_FDR;
        else
            iDataSource = PEP_FDR;
        
    }
    
    private void setSearchEngines ( ArrayList comboItem ) {
    
    	// The items are cleared before the null check, so a null list still empties the selector.
    	jComboBoxSearchEngineCB.removeAllItems();
      if ( comboItem == null )
        return;
      for (int i = 0;i < comboItem.size();i++)
        jComboBoxSearchEngineCB.addItem((String)comboItem.get(i));
      
    }
    
    /**
     * Returns the text of the selected engine, which assumes the engine selector has a selection.
     */
    private String getSelectedSearchEngine () {
    	return jComboBoxSearchEngineCB.getSelectedItem().toString();
    }
    
    /**
     * Builds the widget tree, its GroupLayouts and the menu bar, and wires each button and menu
     * item to its handler.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jPanelComponentHolder = new JPanel();
        jLabel1 = new JLabel();
        jComboBoxPlotViewCB = new JComboBox();
        jLabel2 = new JLabel();
        jRadioButtonLineChart = new JRadioButton();
        jRadioButtonBarChart = new JRadioButton();
        jComboBoxSearchEngineCB = new JComboBox();
        jLabel3 = new JLabel();
        jButtonViewChart = new JButton();
        jPanel1 = new JPanel();
        jMenuBar2 = new JMenuBar();
        jMenuFile = new JMenu();
        jMenuItemExportPlot = new JMenuItem();
        jMenuItemExportSpreadsheet = new JMenuItem();
        jMenuHelp = new JMenu();
        jMenuItem3 = new JMenuItem();
        jMenuItem5 = new JMenuItem();

        // Later replaced with DISPOSE_ON_CLOSE in initComponents2.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        jPanel2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jPanel2.setMinimumSize(new Dimension(100, 100));

        jPanelComponentHolder.setOpaque(false);

        jLabel1.setFont(new Font("Tahoma", 1, 12));
        jLabel1.setText("Select The Plot to View:");

        // These items are replaced by setComboItem once a chart is created.
        jComboBoxPlotViewCB.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel2.setFont(new Font("Tahoma", 1, 12));
        jLabel2.setText("Plot Type:");

        // buttonGroup2 makes the two radio buttons exclusive; Line Plot starts selected, so
        // showChart passes chart type 1 until the user picks Bar Chart.
        buttonGroup2.add(jRadioButtonLineChart);
        jRadioButtonLineChart.setFont(new Font("Tahoma", 1, 12));
        jRadioButtonLineChart.setSelected(true);
        jRadioButtonLineChart.setText("Line Plot");
        jRadioButtonLineChart.setOpaque(false);

        buttonGroup2.add(jRadioButtonBarChart);
        jRadioButtonBarChart.setFont(new Font("Tahoma", 1, 12));
        jRadioButtonBarChart.setText("Bar Chart");
        jRadioButtonBarChart.setOpaque(false);

        jLabel3.setFont(new Font("Tahoma", 1, 12));
        jLabel3.setText("Choose Search Engine:");

        jButtonViewChart.setFont(new Font("Tahoma", 1, 11));
        jButtonViewChart.setText("View Chart");
        jButtonViewChart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonViewChartActionPerformed(evt);
            }
        });

        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        // The horizontal layout stacks the labels, selectors and radio buttons in one column with
        // fixed preferred widths of 160, 180, 90, 93 and 110.
        jPanelComponentHolderLayout.setHorizontalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap(14, Short.MAX_VALUE)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addGap(27, 27, 27)
                        .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jRadioButtonLineChart, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jRadioButtonBarChart, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxPlotViewCB, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                .addGap(27, 27, 27)
                                .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxSearchEngineCB, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // The vertical order is: plot selector, engine selector, plot type radios, then the View
        // Chart button, with a stretchable gap above the button.
        jPanelComponentHolderLayout.setVerticalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addComponent(jLabel1)
                .addGap(5, 5, 5)
                .addComponent(jComboBoxPlotViewCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(26, 26, 26)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxSearchEngineCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(31, 31, 31)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonLineChart)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonBarChart, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 90, Short.MAX_VALUE)
                .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addGap(21, 21, 21))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelComponentHolder, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(59, 59, 59)
                .addComponent(jPanelComponentHolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(223, Short.MAX_VALUE))
        );

        // The left pane keeps the controls, and showChart replaces the right pane with each new
        // chart.
        jSplitPane1.setLeftComponent(jPanel2);

        // An empty panel with a preferred size of 700 by 629 fills the right pane until the first
        // chart is shown.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 700, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 629, Short.MAX_VALUE)
        );

        jSplitPane1.setRightComponent(jPanel1);

        jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");

        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        jMenuItemExportPlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportPlot);

        jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
        jMenuItemExportSpreadsheet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportSpreadsheetActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportSpreadsheet);

        jMenuBar2.add(jMenuFile);

        jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuHelp.setText("Help");

        jMenuItem3.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem3.setText("Help Contents");
        // Uses JavaHelp to show the contents of the help broker ProteoIQGUI.hb_Plots.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));
        jMenuHelp.add(jMenuItem3);

        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new ActionListener() {
				
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Opens the About box under a new, separate JFrame, with a title built from the
				// resource label "About" and the appName entry of the product info map.
				new AboutBox(new JFrame(), Application.RES_LABEL.getString("About") + " " + (String) Application.PROD_INFO_HASHMAP.get("appName"));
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
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 631, Short.MAX_VALUE)
        );

        // pack gives the controls their laid-out sizes, which initComponents2 then reads; the
        // frame bounds set there replace the packed size.
        pack();
    }
    
    /**
     * Builds a protein chart model, refills the plot selector from it and selects the last plot
     * (with three items, index 2), then draws it. The engine is recorded after drawing, so a later
     * click with the same engine only redraws.
     */
    public void createProteinFDRChart ( SpreadsheetData[] _spreadsheet, String _sSelectedEngine ) {
        DaltaVioChart piqChart = new ProteinFDRChart( _spreadsheet );
        setComboItem( piqChart.getComboItems() );
        jComboBoxPlotViewCB.setSelectedIndex(jComboBoxPlotViewCB.getItemCount() - 1);
        curChart = piqChart;
        setTitle("DaltaVio - Protein FDR Charts");
        showChart();
        sPrevSearchEngine = _sSelectedEngine;
    }
    
    /**
     * Same flow as the protein version, but with no explicit selection. After removeAllItems, the
     * first addItem becomes the selection, so index 0 is drawn.
     */
    public void createPeptideFDRChart ( SpreadsheetData[] _spreadsheet, String _sSelectedEngine ) {
        PeptideFDRChart piqChart = new PeptideFDRChart( _spreadsheet );
        setComboItem( piqChart.getComboItems() );
        setTitle("DaltaVio - Peptide FDR Charts");
        curChart = piqChart;
        showChart();
        sPrevSearchEngine = _sSelectedEngine;
    }
    
    /**
     * When the export directory is unset or no longer exists, the plot export falls back to the
     * working directory.
     */
    private void jMenuItemExportPlotActionPerformed(ActionEvent evt) {
        // Check if export directory still exists
        if ( defaultDir == null || !new File(defaultDir).exists() )
            defaultDir = System.getProperty("user.dir");
        
        try {
            // The name is built only while it is empty, from the first entry of the selected
            // plot's titles. For example, the title "Peptide FDR" gives "Peptide FDR.png".
            if ( defaultImageName.equals("") )
                defaultImageName = curChart.getTitleAndLabels(getSelectedComboBoxItem()).get(0) + ".png";
            File outFile = new File(this.defaultDir + File.separatorChar + defaultImageName);
            // Hands the proposed file and the JFreeChart behind the current panel to the image
            // export dialog. Any exception in this block ends the action with no message.
            ImageExportUtility ieu = new ImageExportUtility( this, outFile, ((ChartPanel)chartPanel).getChart(), defaultImageName );
            ieu.setVisible(true);
        } catch(Exception ee) {}
    }
    
    /**
     * Unlike the plot export, a missing directory becomes null here, so JFileChooser opens at its
     * own default directory.
     */
    private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt) {
        // Check if export directory still exists
        if ( defaultDir == null || !new File(defaultDir).exists() )
            defaultDir = null;
        
        JFileChooser chooser = new JFileChooser(defaultDir);
        // Only a directory is chosen; the file name comes from the chart title.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        int c = chooser.showSaveDialog(this);
        if ( c == JFileChooser.APPROVE_OPTION ) {
            // The chosen directory is kept for both exports but is not passed to the parent.
            defaultDir = chooser.getSelectedFile().getAbsolutePath();
            java.io.File outFile;
            java.io.OutputStream fout;
            java.io.OutputStream bout;
            java.io.OutputStreamWriter out;
            try {
                // The file is named from the selected plot's first title entry plus ".txt", for
                // example "Protein FDR.txt" in the chosen directory; FileOutputStream overwrites
                // an existing file of that name.
                outFile = new java.io.File(defaultDir + File.separatorChar + curChart.getTitleAndLabels(getSelectedComboBoxItem()).get(0) + ".txt");
                fout = new java.io.FileOutputStream(outFile);
                bout = new java.io.BufferedOutputStream(fout);
                // "8859_1" is Java's alias for ISO-8859-1, so characters outside Latin-1 are
                // written as replacement bytes.
                out = new java.io.OutputStreamWriter(bout, "8859_1");
                curChart.exportSpreadsheet(getSelectedComboBoxItem(), out);
                out.flush();
                out.close();
            } catch(Exception ee) {
                // Any failure while opening or writing is shown in an error dialog that includes
                // the exception text.
                JOptionPane.showMessageDialog(this, "Could not export spreadsheet: " + ee, "Export Spreadsheet", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Reloads data only when the engine has changed since the last load. Otherwise it redraws the
     * current model with the selected plot and chart type. A reload calls into parent, so parent
     * must be set.
     */
    private void jButtonViewChartActionPerformed(ActionEvent evt) {
        String sSelectedEngine = this.getSelectedSearchEngine();
        if ( !sSelectedEngine.equals(sPrevSearchEngine) ) {
            if ( iDataSource == PEP_FDR )
                this.createPeptideFDRChart( parent.getPeptideFDRDataset(sSelectedEngine), sSelectedEngine );
            else
                this.createProteinFDRChart( parent.getProteinFDRDataset(sSelectedEngine), sSelectedEngine );
        } else {
            this.showChart();
        }
    }
    
    /**
     * Must run after initComponents, which creates the split pane and packs the controls it
     * measures.
     */
    public void initComponents2 () {
        // With the split pane disabled, the divider cannot be dragged, and the control pane is
        // held to the holder's packed size.
        jSplitPane1.setEnabled(false);
        jSplitPane1.getLeftComponent().setMinimumSize(jPanelComponentHolder.getSize());
        jSplitPane1.getLeftComponent().setMaximumSize(jPanelComponentHolder.getSize());
        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        this.setAlwaysOnTop(false);
        this.setName ( "DaltaVio Charts");
        this.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 910 by 673 window. On a 1920 by 1080 screen, x is (1920 − 910) / 2 = 505 and y
        // is (1080 − 673) / 2 = 203.
        this.setBounds(((int) screenSize.getWidth() - 910) / 2 ,((int) screenSize.getHeight() - 673) / 2, 910, 673);
        // Replaces EXIT_ON_CLOSE, so closing this window disposes only this frame.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }
    
    /**
     * Sets the directory here and in the parent, and replaces the image name that the next plot
     * export uses; parent must not be null.
     */
    public void setExportPath ( String _strPath, String _strFileName ) {
        defaultDir = _strPath;
        parent.setExportPath(_strPath);
        defaultImageName = _strFileName;
    }
    
    /**
     * Each call builds a new ChartPanel from curChart and swaps it into the right pane, showing
     * the wait cursor only while the chart is built.
     */
    private void showChart () {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // chart type: 1 = line plot, 0 = bar chart
        int chartType;
        if ( jRadioButtonLineChart.isSelected() ) {
            chartType = 1;
        } else {
            chartType = 0;
        }
        // The plot index is −1 when the selector is empty, and it is passed to getChart unchanged.
        ChartPanel chartPanel = new ChartPanel(curChart.getChart( getSelectedComboBoxItem(), chartType ));
        setChartPanel(chartPanel);
        jSplitPane1.setRightComponent(chartPanel);
        setCursor(Cursor.getDefaultCursor());
    }
    
    /**
     * Refills the plot selector. No listener is attached to it in this class, so changing its
     * items does not redraw the chart.
     */
    private void setComboItem ( ArrayList comboItem ) {
        jComboBoxPlotViewCB.removeAllItems();
        for (int i = 0;i < comboItem.size();i++)
            jComboBoxPlotViewCB.addItem((String)comboItem.get(i));
    }
    
    /**
     * This index is shared by getChart, getTitleAndLabels and exportSpreadsheet, so all three
     * address the same plot.
     */
    private int getSelectedComboBoxItem () {
        return jComboBoxPlotViewCB.getSelectedIndex();
    }
    
    /**
     * Returns the panel last stored by showChart, or null before the first chart.
     */
    private JPanel getChartPanel() {
        return chartPanel;
    }
    
    private void setChartPanel(JPanel chartPanel) {
        this.chartPanel = chartPanel;
    }
    
    /**
     * Standalone launch with no parent and no engines. The engine selector starts empty and the
     * data source is peptide.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new FDRChartGUI(null, null, false).setVisible(true);
            }
        });
    }
    
    /**
     * Widgets created in initComponents; buttonGroup2 pairs the two plot-type radio buttons.
     */
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JButton jButtonViewChart;
    private JComboBox jComboBoxPlotViewCB;
    private JComboBox jComboBoxSearchEngineCB;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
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
    private JRadioButton jRadioButtonBarChart;
    private JRadioButton jRadioButtonLineChart;
    private JSplitPane jSplitPane1;
    
}
