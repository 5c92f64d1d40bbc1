/*
 * Shows a Swing window where the user picks comparison groups and one expression measure, then
 * draws a JFreeChart bar chart in the right pane of a split pane. The parent ProteinSetViewer
 * supplies the list of measures (label-free or iTRAQ), the replicate count, the chart dataset and
 * the export folder. Chart clicks and the in-view selection are sent back to it for highlighting
 * or for opening a protein viewer. setGroups or the View Chart button call showChart, which
 * records the chosen measure index, builds a new BarChart and ChartPanel, and enables both export
 * menus. Those exports reuse that index and that BarChart to name and write a PNG image or a text
 * spreadsheet.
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
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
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

// main panel of the multiple bar chart
public class BarChartGUI extends PIQChartFrame implements ChartMouseListener {

    /**
     * Viewer that supplies datasets, the replicate count and the export path, and receives
     * highlight and open-protein requests from chart clicks.
     */
    private ProteinSetViewer parent;
    public final static int MAX_CATEGORY_NUM = 50;
    
    /**
     * The order of entries matters: exportSTD tests positions 1 to 3, and getBarChart uses the
     * same index for the dataset request and the axis label. Both arrays line up entry by entry,
     * so one index names the matching measure in either mode.
     */
    public final static String[] DATA_SOURCES = { "Total Spectral Count (SC)", "Average Spectral Count", "Number of Peptides", "Percent Seq Coverage" };
    public final static String[] DATA_SOURCES_ITRAQ = { "Total Spectral Count (SC)", "Pseudo Spectral Count", "Number of Peptides", "Percent Seq Coverage" };
    
    // sets which datasources are compatible with the data
    private String[] dataSources;
    
    /**
     * Stays null until the first successful showChart, and each later chart replaces it.
     */
    private ChartPanel chartPanel;
    
    /**
     * Folder used to start both exports. It comes from the parent's export path and is updated by
     * setExportPath or by the folder picked in the spreadsheet dialog.
     */
    private String defaultDir;
    /**
     * An empty string means the PNG name is built from the current measure on the next plot
     * export. After that the built name is kept.
     */
    private String defaultImageName;
    /**
     * Model behind the latest chart. The spreadsheet export and selectGenesInView read from it, so
     * they always reflect the chart most recently built.
     */
    private BarChart barChart;
    
    /**
     * Combo index captured when the chart was last drawn, and -1 before that. Exports use it
     * rather than the live combo selection, so file names and columns match the chart on screen.
     */
    private int iDataSourceIndex;

    /** Creates new form BarChartGUI */
    public BarChartGUI( ProteinSetViewer _parent ) {
        // checks if its normal, spectral count data
        // or is iTRAQ, pseudospectral count data
        if ( _parent.getUseLabelFreeQuantMethod() ) dataSources = DATA_SOURCES;
        else dataSources = DATA_SOURCES_ITRAQ;

        // initComponents must run first because initComponents2 reads the split pane, combo and
        // holder panel that it creates.
        initComponents();
        initComponents2();
        parent = _parent;
        if( parent != null ) defaultDir = parent.getExportPath();
        defaultImageName = "";

        chartPanel = null;
        barChart = null;
        iDataSourceIndex = -1;
        // With a single replicate there is no spread to show, so the std-deviation option is
        // cleared and locked. The combo listener applies the same rule again each time the measure
        // changes.
        if( _parent.getProteome().getNumReplicates() < 2 ) {
            jCheckBox_showSTD.setSelected( false );
            jCheckBox_showSTD.setEnabled( false );
        }
    }

    // builds the form components, layouts and menus
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jPanelComponentHolder = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jListComparisonGroups = new JList();
        jLabel1 = new JLabel();
        jComboBoxDataSource = new JComboBox();
        jButtonViewChart = new JButton();
        jCheckBox_showSTD = new JCheckBox();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        jMenuBar2 = new JMenuBar();
        jMenuFile = new JMenu();
        jMenuItemExportPlot = new JMenuItem();
        jMenuItemExportSpreadsheet = new JMenuItem();
        jMenuHelp = new JMenu();
        jMenuItem3 = new JMenuItem();
        jMenuItem5 = new JMenuItem();

        // Only a placeholder value, because initComponents2 runs later and ends with
        // DISPOSE_ON_CLOSE, so closing the chart window does not end the program.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        jSplitPane1.setDividerLocation(180);

        jPanel2.setMinimumSize(new Dimension(100, 100));

        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 12));
        jLabel3.setText("<html><center>Choose One or More Groups For Comparison</center></html>");

        // Placeholder model. setGroups replaces it with the real group names.
        jListComparisonGroups.setModel(new AbstractListModel() {

            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };

            @Override
            public int getSize()
            { return strings.length; }

            @Override
            public Object getElementAt(int i)
            { return strings[ i ]; }
        });
        // The handler is empty, so changing the selection does not redraw anything. A new chart
        // appears only through View Chart or setGroups.
        jListComparisonGroups.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent evt) {
                jListComparisonGroupsValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jListComparisonGroups);

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 12));
        jLabel1.setText("<html><center>Expression Level Data Source</center></html>");

        // Placeholder entries. initComponents2 swaps in the dataSources array.
        jComboBoxDataSource.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDataSource.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxDataSourceItemStateChanged(evt);
            }
        });

        jButtonViewChart.setFont(new Font("Tahoma", Font.BOLD, 11));
        jButtonViewChart.setText("View Chart");

        jCheckBox_showSTD.setText("Show Std Deviation");
        // Starts locked. The combo listener and the constructor decide when it may become enabled.
        jCheckBox_showSTD.setEnabled(false);
        jCheckBox_showSTD.setOpaque(false);

        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout.setHorizontalGroup(
                jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addGroup(
                jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,
                jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addContainerGap().addComponent(jCheckBox_showSTD, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.LEADING, jPanelComponentHolderLayout.createSequentialGroup().addGap(39, 39, 39).addComponent(
                jButtonViewChart, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.LEADING, jPanelComponentHolderLayout.createSequentialGroup().addContainerGap().addGroup(
                jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jLabel3, GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE).addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE)))).addGroup(GroupLayout.Alignment.LEADING, jPanelComponentHolderLayout.createSequentialGroup().addContainerGap().addComponent(
                jComboBoxDataSource, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addGap(22, 22, 22).addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        jPanelComponentHolderLayout.setVerticalGroup(
                jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelComponentHolderLayout.createSequentialGroup().addContainerGap().addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
                jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(48, 48, 48).addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
                jComboBoxDataSource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(49, 49, 49).addComponent(jCheckBox_showSTD).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 113, Short.MAX_VALUE).addComponent(
                jButtonViewChart, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(44, 44, 44)));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(
                jPanelComponentHolder, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(
                jPanelComponentHolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(72, Short.MAX_VALUE)));

        // The left side holds the fixed control column and the right side holds a hint label until
        // showChart puts a ChartPanel in its place.
        jSplitPane1.setLeftComponent(jPanel2);

        jLabel4.setFont(new Font("Tahoma", Font.BOLD, 18));
        jLabel4.setText("Select Options on the left and then click \"View Chart\"");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap(136, Short.MAX_VALUE).addComponent(
                jLabel4).addGap(108, 108, 108)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(161, 161, 161).addComponent(
                jLabel4, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE).addContainerGap(325, Short.MAX_VALUE)));

        jSplitPane1.setRightComponent(jPanel1);

        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");

        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        // Both export items stay disabled until showChart has built a chart, so their handlers can
        // rely on chartPanel, barChart and iDataSourceIndex being set.
        jMenuItemExportPlot.setEnabled(false);
        jMenuItemExportPlot.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportPlot);

        jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
        jMenuItemExportSpreadsheet.setEnabled(false);
        jMenuItemExportSpreadsheet.addActionListener(new ActionListener() {

            @Override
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
        // Opens the JavaHelp plots help set through the shared help broker.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource( ProteoIQGUI.hb_Plots ) );

        jMenuHelp.add(jMenuItem3);

        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Builds the about box title from the resource label "About" plus the product's
                // appName entry.
                new AboutBox( new JFrame(), Application.RES_LABEL.getString( "About" ) + " " + (String)Application.PROD_INFO_HASHMAP.get( "appName" ) );
            }
        });
        jMenuHelp.add(jMenuItem5);

        jMenuBar2.add(jMenuHelp);

        setJMenuBar(jMenuBar2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 631, Short.MAX_VALUE));

        // pack sizes the holder panel here. initComponents2 later copies that packed size as the
        // fixed size of the left pane.
        pack();
    }

    /**
     * Left empty: selection changes are read only when a chart is built, through getCompGroups.
     */
    private void jListComparisonGroupsValueChanged(ListSelectionEvent evt) {
    }

    private void jMenuItemExportPlotActionPerformed(ActionEvent evt) {
        // If the remembered folder is gone, the working directory of the process is used instead.
        if( !(new File( defaultDir )).exists() )
            defaultDir = System.getProperty( "user.dir" );
        
        // default image name could be ""
        try {
            // The name is built only once, from the measure of the shown chart. Later exports
            // reuse it until setExportPath supplies another name.
            if ( defaultImageName.equals( "" ) ) defaultImageName = DaltaVioConstants.getChartPNGFileName( dataSources[ iDataSourceIndex ], "_barchart" );
            //get outfile
            final File outFile = new File( defaultDir + File.separatorChar + defaultImageName );
            
            // Hands the output file, the live chart and the name to the export dialog, which does
            // the writing.
            ImageExportUtility ieu = new ImageExportUtility( this, outFile, getChartPanel().getChart(), defaultImageName );
            ieu.setVisible( true );
        }catch ( Exception e ){}
    }

    private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt) {
        String startDir = defaultDir;
        // A null start folder makes JFileChooser open in its default directory instead of a path
        // that no longer exists.
        if( !(new File( defaultDir )).exists() )
            startDir = null;
        final JFileChooser chooser = new JFileChooser( startDir );
        // Only a folder is chosen. The file name inside it is built from the measure of the shown
        // chart.
        chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
        chooser.setMultiSelectionEnabled( false );
        int c;
        c = chooser.showSaveDialog( this );
        
        if ( c == JFileChooser.APPROVE_OPTION ) {
            // The chosen folder becomes the new default for both kinds of export.
            defaultDir = chooser.getSelectedFile().getAbsolutePath();
            try {
                //get outfile
                final File outFile = new File( defaultDir + File.separatorChar + DaltaVioConstants.getChartTXTFileName( dataSources[ iDataSourceIndex ], "_barchart" ) );

                OutputStream fout   = new FileOutputStream( outFile );
                OutputStream bout   = new BufferedOutputStream( fout );
                // "8859_1" is Java's name for ISO-8859-1, so each character is written as a single
                // byte.
                OutputStreamWriter out = new OutputStreamWriter( bout, "8859_1" );

                // send spreadsheet
                barChart.exportSpreadsheet( out, exportSTD() );
                out.flush();
                out.close();
            }catch ( IOException e ){
                // Write failures are reported to the user. Cancelling the chooser writes nothing.
                JOptionPane.showMessageDialog(this, "Could not export the spreadsheet: " + e.getMessage(), "Export Spreadsheet", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Swing components created in initComponents and wired together in initComponents2.
     */
    private ButtonGroup buttonGroup1;
    private JButton jButtonViewChart;
    private JCheckBox jCheckBox_showSTD;
    private JComboBox jComboBoxDataSource;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JList jListComparisonGroups;
    private JMenu jMenuFile;
    private JMenu jMenuHelp;
    private JMenuBar jMenuBar2;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem5;
    private JMenuItem jMenuItemExportPlot;
    private JMenuItem jMenuItemExportSpreadsheet;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanelComponentHolder;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;

    /**
     * This runs for both the deselect and the select event of a change. Both calls read the new
     * selected index, so the final state is the same.
     */
    private void jComboBoxDataSourceItemStateChanged(ItemEvent evt) {
        if ( parent.getProteome().getNumReplicates() < 2 ) {
            jCheckBox_showSTD.setSelected( false );
            jCheckBox_showSTD.setEnabled( false );
        } else {
            // The std-deviation option stays off for any measure that matches one of these three
            // DaltaVioConstants checks. It can be enabled only for the other measures, and only
            // when there are at least two replicates.
            if ( DaltaVioConstants.isTotalSpectralCountSource( dataSources[ jComboBoxDataSource.getSelectedIndex() ] )
                 || DaltaVioConstants.isNumPeptidesSource( dataSources[ jComboBoxDataSource.getSelectedIndex() ] )
                 || DaltaVioConstants.isPercentSeqCoverageSource( dataSources[ jComboBoxDataSource.getSelectedIndex() ] ) ) {
                jCheckBox_showSTD.setSelected( false );
                jCheckBox_showSTD.setEnabled( false );
            } else {
                jCheckBox_showSTD.setEnabled( true );
            }
        }
    }
    
    /**
     * Keeps this frame's folder and the parent's export path the same, and sets the image name
     * that the next plot export will use.
     */
    public void setExportPath( String _strPath, String _strFileName ) {
        this.defaultDir = _strPath;
        parent.setExportPath( _strPath );
        this.defaultImageName = _strFileName;
    }
    
    /**
     * Returns the selected group names in list order. With nothing selected it shows a warning and
     * returns null, which makes showChart skip drawing.
     */
    public String[] getCompGroups() {
        if( jListComparisonGroups.getSelectedIndices().length == 0 ) {
            JOptionPane.showMessageDialog( this, "You must select at least one group for analysis" );
            return null;
        } else {
            String[] sGroups = new String[ jListComparisonGroups.getSelectedValues().length ];
            
            int iCnt = 0;
            // Index and value arrays have the same length, so sGroups is filled completely. For
            // example, selecting rows 0 and 2 of A, B, C gives {A, C}.
            for( int i = 0; i < jListComparisonGroups.getSelectedIndices().length; i++ ) 
                sGroups[ iCnt++ ] = (String)jListComparisonGroups.getSelectedValues()[ i ];
            return sGroups;
        }
        
    }
    
    /**
     * Replaces the group list, selects every entry and draws a chart at once. An empty array
     * leaves nothing selected, so showChart only shows the warning.
     */
    public void setGroups( String[] values ) {
        jListComparisonGroups.setListData( values );
        
        int[] indices = new int[ values.length ];
        for( int i = 0; i < values.length; i++ ) indices[ i ] = i;
        jListComparisonGroups.setSelectedIndices( indices );
        
        showChart();
    }
    
    /**
     * Fills the measure combo from dataSources, fixes the layout of the left pane and sets up the
     * window.
     */
    public void initComponents2() {
        jComboBoxDataSource.setModel(new javax.swing.DefaultComboBoxModel( dataSources ));
        // A disabled split pane cannot be dragged, so the control column keeps the size set below.
        jSplitPane1.setEnabled( false );
        
        // works off components getSize or getPreffered size (works only in orginal aspect)
        jSplitPane1.getLeftComponent().setMinimumSize( jPanelComponentHolder.getSize() );
        // Min and max are both set to the packed holder size, which pins the left pane to that
        // width.
        jSplitPane1.getLeftComponent().setMaximumSize( jPanelComponentHolder.getSize() );
        
        this.setDefaultCloseOperation( javax.swing.JFrame.EXIT_ON_CLOSE );
        this.setTitle( "DaltaVio - Comparison of Protein Expression Across Biological Groups (Bar)" );
        this.setAlwaysOnTop( false );
        this.setName( "DaltaVio Charts" );
        this.setIconImage( UtilMain.createImageIcon( "/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif" ).getImage() );        
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 910 by 673 window. On a 1920 by 1080 screen, x = (1920-910)/2 = 505 and y =
        // (1080-673)/2 = 203, since integer division drops the half pixel.
        this.setBounds( (screenSize.width-910)/2, (screenSize.height-673)/2, 910, 673 );

        // Overrides the EXIT_ON_CLOSE set earlier. Set last, so closing disposes only this frame.
        this.setDefaultCloseOperation( javax.swing.JFrame.DISPOSE_ON_CLOSE );
        
        // Drawing is tied to mouse clicks on the button through a MouseListener, not to its
        // ActionListener, so keyboard activation of the button does not draw a chart.
        jButtonViewChart.addMouseListener( new java.awt.event.MouseAdapter() {
            public void mouseClicked( java.awt.event.MouseEvent evt ) {
                showChart();
            }
        });
    }
    
    /**
     * The checkbox must be both enabled and ticked. A ticked box that was later disabled does not
     * count.
     */
    private boolean showSTD() {
        if ( jCheckBox_showSTD.isEnabled() &&  jCheckBox_showSTD.isSelected() ) return true;
        return false;
    }
    
    /**
     * True only for measure indices 1, 2 or 3 with showSTD true. For example, index 0 (total
     * spectral count) always gives false, while index 1 with the box enabled and ticked gives
     * true.
     */
    private boolean exportSTD() {
        if ( !(    iDataSourceIndex == 1
                || iDataSourceIndex == 2 
                || iDataSourceIndex == 3 )
               || !showSTD() ) 
            return false;
        return true;
    }
    
    /**
     * Asks the parent for one SpreadsheetData per chart series and stores the new BarChart in the
     * field, so later exports and selections use this chart's data.
     */
    private JFreeChart getBarChart( String[] _sCompGroups
                                  , int _dataSourceIndex
                                  , boolean _bShowSTD )
    {
        // get dataset for datasource and the selected comparison groups
        SpreadsheetData[] dataset =  parent.getBarChartDataset( _sCompGroups, _dataSourceIndex, _bShowSTD );
        
        // create chart
        barChart = new BarChart();
        // The measure name becomes the label text given to createChart.
        JFreeChart chart = barChart.createChart( dataset, dataSources[ _dataSourceIndex ] );
        
        // color the chart to match application
        chart.setBackgroundPaint( DaltaVioConstants.DALTAVIO_BASE_COLOR );
        
        return chart;
    }
    
    /**
     * Reads the groups and the measure, and swaps a new chart panel into the right pane. The wait
     * cursor is set first and restored last, even when no groups are selected.
     */
    private void showChart() {
        setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
        
        String[] sCompGroups = getCompGroups();
        // Stored before drawing, so exports and the std-deviation choice refer to the chart now
        // being built.
        iDataSourceIndex = jComboBoxDataSource.getSelectedIndex();
        
        // With no groups the earlier chart, if any, stays on screen and the export items keep
        // their state.
        if ( sCompGroups != null ) { 
            chartPanel = new ChartPanel( getBarChart( sCompGroups, iDataSourceIndex, showSTD() ) );
            chartPanel.addChartMouseListener( this );
            // setMenu comes from PIQChartFrame and is given the new panel, so it must be called
            // again for each new chart.
            setMenu( chartPanel );

            // Replacing the right component drops the previous chart panel, or the hint label on
            // the first draw.
            jSplitPane1.setRightComponent( chartPanel );
            jMenuItemExportPlot.setEnabled( true );
            jMenuItemExportSpreadsheet.setEnabled( true );
        }
        
        setCursor( Cursor.getDefaultCursor() );
    }
    
    private ChartPanel getChartPanel() {
        return chartPanel;
    }
    
    private void setChartPanel( ChartPanel _chartPanel ) {
        this.chartPanel = _chartPanel;
    }

    /**
     * Takes the axis bounds of the current zoom and asks the BarChart which genes lie inside that
     * box, then has the parent highlight them. The cast needs the chart's plot to be an XYPlot.
     */
    @Override
    public void selectGenesInView() {
        // get current X range
        final XYPlot plot = ( XYPlot )chartPanel.getChart().getPlot();
        
        double dMinX = plot.getDomainAxis().getLowerBound();
        double dMaxX = plot.getDomainAxis().getUpperBound();
        
        double dMinY = plot.getRangeAxis().getLowerBound();
        double dMaxY = plot.getRangeAxis().getUpperBound();
        
        ArrayList alGenes = barChart.getVisibleGeneList( dMinX, dMaxX, dMinY, dMaxY );
        
        parent.showProteinHighlight( alGenes );
    }

    /**
     * The tooltip text of the clicked entity is passed to the parent as the protein key. Clicks on
     * empty chart space do nothing beyond console output.
     */
    public void chartMouseClicked( ChartMouseEvent event ) {
        final ChartEntity entity = event.getEntity();
        if ( entity != null ) {
            System.out.println("Mouse clicked: " + entity.toString());
            System.out.println("Item? " + event.getEntity().getToolTipText() );
            // Swing reports a double click as a click count of 1 and then 2. The first click
            // highlights the protein and the second opens its viewer.
            if( event.getTrigger().getClickCount() == 2 ) {
                parent.showProteinViewer( entity.getToolTipText() );
            } else {
                parent.showProteinHighlight( entity.getToolTipText() );
            }
        }
        else System.out.println("Mouse clicked: null entity.");
    }

   /**
    * Required by ChartMouseListener. Mouse movement is ignored.
    */
   public void chartMouseMoved( ChartMouseEvent event ) {
    }
    
     /**
      * @param args the command line arguments
      */
     public static void main( String args[] ) {    
         // Builds the frame on the Swing event thread with no parent viewer.
         java.awt.EventQueue.invokeLater( new Runnable() {
             public void run() {
                 new BarChartGUI( null ).setVisible( true );
             }
         });
     }
    
}
