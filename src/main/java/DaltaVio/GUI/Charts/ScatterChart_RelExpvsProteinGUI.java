/*
 * A Swing frame that lets the user pick X-axis groups, Y-axis groups, a data source, a sort order
 * and shading options, then draws a JFreeChart scatter plot of relative protein expression in the
 * right half of a split pane. showChart gathers the options and asks the parent ProteinSetViewer
 * for a SpreadsheetData. It wraps that in a ScatterChart_RelExpvsProtein and shows the chart in a
 * new ChartPanel. The fields chartPanel and scChart hold the last chart, and the export menu
 * items, the chart mouse listener and selectGenesInView all read them. The export items are
 * therefore only enabled once showChart has built a chart. Clicks on plotted points are passed
 * back to the parent by the point's tooltip text, and the getter/setter pairs expose every option
 * so the frame state can be read and restored.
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
import java.awt.Point;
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
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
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
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.XYPlot;

/**
 * Chart window that also listens for clicks on its own chart, registering itself on each new
 * ChartPanel in showChart.
 */
public class ScatterChart_RelExpvsProteinGUI extends PIQChartFrame
                                    implements ChartMouseListener{

    //data
    ChartPanel chartPanel;
    /**
     * Viewer that supplies the spreadsheet data and the export path, and receives protein
     * highlight and viewer requests from chart clicks.
     */
    private ProteinSetViewer parent;
    /**
     * Folder that both exports start from; if it no longer exists, the plot export falls back to
     * the working directory and the spreadsheet chooser opens at its own default.
     */
    private String defaultDir;
    /**
     * Empty until a name is set, which makes the next plot export generate a name from the
     * selected data source.
     */
    private String defaultImageName;
    /**
     * Chart model from the most recent showChart; the spreadsheet export and selectGenesInView
     * read its data.
     */
    private ScatterChart_RelExpvsProtein scChart;
    /**
     * Each data-source array has one label, and the combo index chosen from it is passed to the
     * parent as the data-source index.
     */
    public static final String[] DATA_SOURCES = new String[] { "Average Spectral Count" };
    public static final String[] DATA_SOURCES_ITRAQ = new String[] { "Intensity" };
    public static final String[] DATA_SOURCES_INT = new String[] { "Intensity" };
    /**
     * Set in the constructor to one of the three arrays above, depending on the parent's
     * quantitation mode.
     */
    private String[] dataSources;
    /**
     * The selected position (0, 1 or 2) is passed to the parent as the ordering index.
     */
    public static final String[] SORT_BY = new String[] { "Ascending Order", "Descending Order", "Unordered" };

    //forms members
    private ButtonGroup buttonGroup1;
    private JButton jButtonViewChart;
    private JCheckBox jCBShowProteinsInAll;
    private JCheckBox jCheckBoxShadeExpression;
    private JComboBox jComboBoxDataSource;
    private JComboBox jComboBoxOrderBy;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabelMinSig;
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
    private JTextField jTextFieldMinSig;

    /**
     * The _parent flags are read first, so _parent must be non-null. dataSources must be set
     * before initComponents2, because initComponents2 fills the data-source combo from it.
     */
    public ScatterChart_RelExpvsProteinGUI(ProteinSetViewer _parent)
    {
        //determine the data sources
        if(_parent.getUseLabelFreeSC()){ dataSources = DATA_SOURCES; }
        else if(_parent.getUseLabelFreeQuantMethod()){ dataSources = DATA_SOURCES_INT; }
        else{ dataSources = DATA_SOURCES_ITRAQ; }
        
        initComponents();
        initComponents2();

        parent= _parent;

        // Each possible dataSources array has exactly one entry, so with these constants the combo
        // always ends up disabled.
        if(dataSources.length == 1){ this.jComboBoxDataSource.setEnabled(false); }
        if(parent != null){ defaultDir = parent.getExportPath(); }
        // An empty name makes the first plot export build a file name.
        defaultImageName = "";
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jPanelComponentHolder = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jListComparisonGroups = new JList<>();
        jLabel1 = new JLabel();
        jComboBoxDataSource = new JComboBox<>();
        jButtonViewChart = new JButton();
        jLabel2 = new JLabel();
        jComboBoxOrderBy = new JComboBox<>();
        jCheckBoxShadeExpression = new JCheckBox();
        jLabelMinSig = new JLabel();
        jTextFieldMinSig = new JTextField();
        jLabel5 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jListReferenceGroups = new JList<>();
        jCBShowProteinsInAll = new JCheckBox();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        jMenuBar2 = new JMenuBar();
        jMenuFile = new JMenu();
        jMenuItemExportPlot = new JMenuItem();
        jMenuItemExportSpreadsheet = new JMenuItem();
        jMenuHelp = new JMenu();
        jMenuItem3 = new JMenuItem();
        jMenuItem5 = new JMenuItem();

        // Replaced by DISPOSE_ON_CLOSE at the end of initComponents2.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        //---jSplitPane1
        jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Left option panel is 180 pixels wide; initComponents2 later disables the split pane so
        // this width stays fixed.
        jSplitPane1.setDividerLocation(180);

        //---jPanel2
        jPanel2.setMinimumSize(new java.awt.Dimension(100, 100));
        jPanel2.setOpaque(false);

        //---jPanelComponentHolder
        jPanelComponentHolder.setOpaque(false);

        //---jLabel3
        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel3.setText("<html><center>Choose Groups for Y-Axis</center></html>");

        //---jListComparisonGroups
        jListComparisonGroups.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            @Override
            public int getSize() { return strings.length; }
            @Override
            public Object getElementAt(int i) { return strings[i]; }
        });
        // Selection changes go to a handler that currently does nothing.
        jListComparisonGroups.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent evt) {
                jListComparisonGroupsValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(jListComparisonGroups);

        //---jLabel1
        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel1.setText("<html><center>Expression Level Data Source</center></html>");

        //---jComboBoxDataSource
        jComboBoxDataSource.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        //---jButtonViewChart
        jButtonViewChart.setFont(new java.awt.Font("Tahoma", 1, 11));
        jButtonViewChart.setText("View Chart");

        //---jLabel2
        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel2.setText("<html><center>Order Proteins by Value</center></html>");

        //---jComboBoxOrderBy
        jComboBoxOrderBy.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        //---jCheckBoxShadeExpression
        jCheckBoxShadeExpression.setSelected(true);
        jCheckBoxShadeExpression.setText("Shade By Expression Level");
        jCheckBoxShadeExpression.setOpaque(false);
        jCheckBoxShadeExpression.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxShadeExpressionActionPerformed(evt);
            }
        });

        //---jLabelMinSig
        jLabelMinSig.setText("Min Significance Value");

        //---jTextFieldMinSig
        jTextFieldMinSig.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Default minimum significance; showChart parses it only while shading is selected.
        jTextFieldMinSig.setText("10");

        //---jLabel5
        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel5.setText("<html><center> Choose Groups for X-Axis</center></html>");

        //---jListReferenceGroups
        jListReferenceGroups.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            @Override
            public int getSize() { return strings.length; }
            @Override
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane2.setViewportView(jListReferenceGroups);

        //---jCBShowProteinsInAll
        jCBShowProteinsInAll.setText("Show Proteins in All Groups");
        jCBShowProteinsInAll.setOpaque(false);

        //---jPanelComponentHolder layout
        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        // In these GroupLayout calls -1 is GroupLayout.DEFAULT_SIZE and -2 is
        // GroupLayout.PREFERRED_SIZE, so a triple such as (-2, 132, -2) fixes a component at 132
        // pixels wide.
        jPanelComponentHolderLayout.setHorizontalGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel1, -2, 132, -2))
                    .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel5, GroupLayout.Alignment.LEADING, -1, -1, Short.MAX_VALUE))
                    .addComponent(jLabel3, -2, 165, -2))
                .addContainerGap(-1, Short.MAX_VALUE))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel2))
                    .addComponent(jComboBoxDataSource, -2, 160, -2))
                .addContainerGap(-1, Short.MAX_VALUE))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                    .addComponent(jComboBoxOrderBy, 0, 172, Short.MAX_VALUE)
                .addGap(3, 3, 3))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addGap(36, 36, 36)
                .addComponent(jButtonViewChart, -2, 110, -2)
                .addContainerGap(39, Short.MAX_VALUE))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(jLabelMinSig)
                        .addPreferredGap(ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(jTextFieldMinSig, -2, 35, -2))
                    .addComponent(jCheckBoxShadeExpression, GroupLayout.Alignment.LEADING))
                .addContainerGap(15, Short.MAX_VALUE))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCBShowProteinsInAll, -1, 173, Short.MAX_VALUE)
                .addContainerGap()));
        // Stacks the controls top to bottom: Y groups, X groups, data source, order, show-all,
        // shading, min significance and the View Chart button.
        jPanelComponentHolderLayout.setVerticalGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, -2, 24, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, -2, -1, -2)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel5, -2, 23, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, -2, -1, -2)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jComboBoxDataSource, -2, -1, -2)
                .addGap(13, 13, 13)
                .addComponent(jLabel2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jComboBoxOrderBy, -2, -1, -2)
                .addGap(18, 18, 18)
                .addComponent(jCBShowProteinsInAll)
                .addGap(11, 11, 11)
                .addComponent(jCheckBoxShadeExpression)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jTextFieldMinSig, -2, -1, -2)
                    .addComponent(jLabelMinSig))
                .addGap(18, 18, 18)
                .addComponent(jButtonViewChart, -2, 30, -2)
                .addContainerGap()));

        //---jPanel2
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanelComponentHolder, -1, 179, Short.MAX_VALUE)
                .addContainerGap()));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanelComponentHolder, -1, -1, Short.MAX_VALUE)
                .addContainerGap()));

        //---jSplitPane1
        jSplitPane1.setLeftComponent(jPanel2);

        //---jPanel1
        jPanel1.setOpaque(false);

        //---jLabel4
        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 18));
        // Right-hand placeholder shown until showChart puts a ChartPanel in its place.
        jLabel4.setText("Select Options on the left and then click \"View Chart\"");

        //---jPanel1
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(136, Short.MAX_VALUE)
                .addComponent(jLabel4)
                .addGap(108, 108, 108)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(161, 161, 161)
                .addComponent(jLabel4, -2, 143, -2)
                .addContainerGap(325, Short.MAX_VALUE)));

        //---jSplitPane1
        jSplitPane1.setRightComponent(jPanel1);

        //---jMenuFile
        jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");

        //---jMenuItemExportPlot
        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        // Stays disabled until showChart has built chartPanel, because the handler reads its
        // chart.
        jMenuItemExportPlot.setEnabled(false);
        jMenuItemExportPlot.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportPlot);

        //---jMenuItemExportSpreadsheet
        jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
        // Stays disabled until showChart has built scChart, because the handler writes from it.
        jMenuItemExportSpreadsheet.setEnabled(false);
        jMenuItemExportSpreadsheet.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportSpreadsheetActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportSpreadsheet);
        jMenuBar2.add(jMenuFile);

        //---jMenuHelp
        jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuHelp.setText("Help");

        //---jMenuItem3
        jMenuItem3.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem3.setText("Help Contents");
        // Opens the JavaHelp plots help set through the context-sensitive help action.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));
        jMenuHelp.add(jMenuItem3);

        //---jMenuItem5
        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // The About dialog gets a fresh owner frame, and its title comes from the
                // application resource labels and product info.
                new AboutBox(new JFrame(), Application.RES_LABEL.getString("About") + " " + Application.PROD_INFO_HASHMAP.get("appName"));
            }
        });
        jMenuHelp.add(jMenuItem5);
        jMenuBar2.add(jMenuHelp);
        setJMenuBar(jMenuBar2);

        //---finishLayout
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, -1, 911, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, -1, 631, Short.MAX_VALUE)
        );
        // Packs to preferred sizes. initComponents2 then reads the option panel's packed size and
        // sets fixed window bounds.
        pack();
    }                      

    /**
     * No-op selection handler.
     */
    private void jListComparisonGroupsValueChanged(ListSelectionEvent evt) {
    }

    /**
     * Opens the image export dialog for the current chart. The target file is defaultDir plus
     * defaultImageName, with the name generated only when none was set. Any exception during this
     * ends the method without a message.
     */
    private void jMenuItemExportPlotActionPerformed(ActionEvent evt) {
        //check defaultDir existence
        File f= new File(defaultDir);
        // A removed or renamed export folder falls back to the working directory of the process.
        if(!f.exists()){ defaultDir = System.getProperty("user.dir"); }

        try{
            //check if we need to prepare filename
            if(defaultImageName.equals("")){ defaultImageName = DaltaVioConstants.getChartPNGFileName(dataSources[this.jComboBoxDataSource.getSelectedIndex()], "_RelExpvsProtein_scatterchart"); }
            //make it a new file
            File outFile= new File(defaultDir + File.separatorChar + defaultImageName);
            //open the export dialog
            ImageExportUtility ieu= new ImageExportUtility(this, outFile, this.chartPanel.getChart(), defaultImageName);
            ieu.setVisible(true);
        }catch(Exception e){}
    }

    /**
     * Asks for a folder, then writes scChart's spreadsheet into a file there, named from the
     * selected data source. The chosen folder becomes the new defaultDir for later exports, even
     * if the write then fails.
     */
    private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt) {
        //check defaultDir existence
        File f= new File(defaultDir);
        // A null start directory makes JFileChooser open at its default location.
        String startDir= f.exists() ? defaultDir : null;

        //spawn dialog
        JFileChooser chooser= new JFileChooser(startDir);
        // Only a directory is chosen; the file name itself is always generated below.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        int c = chooser.showSaveDialog(this);

        //check ok
        if(c==JFileChooser.APPROVE_OPTION){
            defaultDir= chooser.getSelectedFile().getAbsolutePath();
            File outFile;
            OutputStream fout;
            OutputStream bout;
            OutputStreamWriter out;

            try{
                outFile= new File(defaultDir + File.separatorChar + DaltaVioConstants.getChartTXTFileName(dataSources[this.jComboBoxDataSource.getSelectedIndex()], "_RelExpvsProtein_scatterchart"));
                fout= new FileOutputStream(outFile);
                bout= new BufferedOutputStream(fout);
                // "8859_1" is Java's alias for ISO-8859-1, so characters outside Latin-1 cannot be
                // written as they are.
                out= new OutputStreamWriter(bout, "8859_1");

                this.scChart.exportSpreadsheet(out);

                // Closing the writer also flushes and closes the buffered and file streams beneath
                // it.
                out.flush();  out.close();
            }catch(IOException e){ JOptionPane.showMessageDialog(this, "The spreadsheet could not be exported: " + e.getMessage()); }
        }
    }

    /**
     * Keeps the min-significance label and field enabled exactly when shading is selected, since
     * the threshold is only used for shading.
     */
    private void jCheckBoxShadeExpressionActionPerformed(ActionEvent evt) {
        if(this.jCheckBoxShadeExpression.isSelected()){
            this.jLabelMinSig.setEnabled(true);
            this.jTextFieldMinSig.setEnabled(true);
        }else{
            this.jLabelMinSig.setEnabled(false);
            this.jTextFieldMinSig.setEnabled(false);
        }
    }

    /**
     * Called with the path and file name the user chose, for example from the image export dialog.
     * It also pushes the path to the parent, so parent must be set. Because the name is stored,
     * later plot exports reuse it instead of generating one.
     */
    public void setExportPath(String _strPath, String _strFileName)
    {
        this.defaultDir= _strPath;
        parent.setExportPath(_strPath);
        this.defaultImageName= _strFileName;
    }

    /**
     * Scans the whole model and collects the selected positions in ascending order. For example,
     * with five groups and items 1 and 3 selected, the result is {1, 3}. The array is sized by the
     * selection count, so every slot is filled.
     */
    public int[] getSelectedCompGroupIndices()
    {
        int[] indices= new int[this.jListComparisonGroups.getSelectedValues().length];
        int iCnt=0;

        for(int i=0; i<this.jListComparisonGroups.getModel().getSize(); i++)
        {
            if(this.jListComparisonGroups.isSelectedIndex(i)){ indices[iCnt++]= i; }
        }

        return indices;
    }

    /**
     * Returns every entry of the Y-axis list in model order; entries are cast to String, so the
     * model must hold strings.
     */
    public String[] getAllCompGroups()
    {
        String[] sGroups= new String[this.jListComparisonGroups.getModel().getSize()];
        for(int i=0; i<this.jListComparisonGroups.getModel().getSize(); i++){ sGroups[i]= (String)this.jListComparisonGroups.getModel().getElementAt(i); }
        return sGroups;
    }

    /**
     * setListData replaces the model and clears the selection, so the selection must be applied
     * afterwards; JList ignores indices at or beyond the new size.
     */
    public void setCompGroups(String[] values, int[] selectedIndices)
    {
        this.jListComparisonGroups.setListData(values);
        this.jListComparisonGroups.setSelectedIndices(selectedIndices);
    }

    /**
     * Returns the selected Y-axis groups in index order. If nothing is selected, it shows a
     * message and returns null, which stops showChart from building a chart.
     */
    public String[] getCompGroups()
    {
        if(this.jListComparisonGroups.getSelectedValues().length == 0){ JOptionPane.showMessageDialog(this, "You must select at least one group for analysis"); return null; }

        String[] sGroups= new String[this.jListComparisonGroups.getSelectedValues().length];
        int iCnt=0;
        
        for(int i=0; i<this.jListComparisonGroups.getSelectedIndices().length; i++)
        {
            sGroups[iCnt++]= (String)this.jListComparisonGroups.getSelectedValues()[i];
        }
        
        return sGroups;
    }

    /**
     * Both lists get the same groups. The Y list selects only the first group and the X list
     * selects all of them; for example {A, B, C} gives Y = {A} and X = {A, B, C}. With an empty
     * array setSelectedIndex(0) selects nothing, because the index is outside the model.
     */
    public void setGroups(String[] values)
    {
        this.jListComparisonGroups.setListData(values);
        this.jListReferenceGroups.setListData(values);

        int[] indices= new int[values.length];
        for(int i=0; i<values.length; i++){ indices[i]= i; }

        this.jListComparisonGroups.setSelectedIndex(0);
        this.jListReferenceGroups.setSelectedIndices(indices);
    }

    /**
     * Same ascending scan as for the Y-axis list, applied to the X-axis list.
     */
    public int[] getSelectedRefGroupIndices()
    {
        int[] indices= new int[this.jListReferenceGroups.getSelectedValues().length];
        int iCnt=0;

        for(int i=0; i<this.jListReferenceGroups.getModel().getSize(); i++)
        {
            if(this.jListReferenceGroups.isSelectedIndex(i)){ indices[iCnt++]= i; }
        }

        return indices;
    }

    /**
     * All X-axis group names in model order, cast to String.
     */
    public String[] getAllRefGroups()
    {
        String[] sGroups= new String[this.jListReferenceGroups.getModel().getSize()];
        for(int i=0; i<this.jListReferenceGroups.getModel().getSize(); i++){ sGroups[i]= (String)this.jListReferenceGroups.getModel().getElementAt(i); }
        return sGroups;
    }

    /**
     * Replaces the X-axis groups, then reapplies the selection, which setListData clears.
     */
    public void setRefGroups(String[] values, int[] selectedIndices)
    {
        this.jListReferenceGroups.setListData(values);
        this.jListReferenceGroups.setSelectedIndices(selectedIndices);
    }

    /**
     * Returns the selected X-axis groups, or shows a message and returns null when none is
     * selected.
     */
    public String[] getRefGroups()
    {
        if(this.jListReferenceGroups.getSelectedValues().length == 0){ JOptionPane.showMessageDialog(this, "You must select at least one reference group for analysis"); return null; }

        String[] sGroups= new String[this.jListReferenceGroups.getSelectedValues().length];
        int iCnt=0;

        for(int i=0; i<this.jListReferenceGroups.getSelectedIndices().length; i++)
        {
            sGroups[iCnt++]= (String)this.jListReferenceGroups.getSelectedValues()[i];
        }

        return sGroups;
    }

    /**
     * Index into dataSources, which is also the data-source index passed to the parent when
     * charting.
     */
    public int getSelectedDataSourceIndex()
    {
        return this.jComboBoxDataSource.getSelectedIndex();
    }

    public void setSelectedDataSourceIndex(int _iIndex)
    {
        this.jComboBoxDataSource.setSelectedIndex(_iIndex);
    }

    /**
     * True only when the shading box is both enabled and checked.
     */
    public boolean getShadeByExpression()
    {
        if(this.jCheckBoxShadeExpression.isEnabled() && this.jCheckBoxShadeExpression.isSelected()){ return true; }
        return false;
    }

    public void setShadeByExpression(boolean _bVal){ this.jCheckBoxShadeExpression.setSelected(_bVal); }

    /**
     * True only when the show-all box is both enabled and checked; getScatterChart itself reads
     * only isSelected.
     */
    public boolean getShowAllGroups()
    {
        if(this.jCBShowProteinsInAll.isEnabled() && this.jCBShowProteinsInAll.isSelected()){ return true; }
        return false;
    }

    public void setShowAllGroups(boolean _bVal){ this.jCBShowProteinsInAll.setSelected(_bVal); }

    /**
     * Parses the raw field text, so an empty or non-numeric entry throws NumberFormatException;
     * showChart does its own guarded parse instead.
     */
    public double getMinSigValue()
    {
        return Double.parseDouble(this.jTextFieldMinSig.getText());
    }

    /**
     * Uses double-to-string conversion, so 10 is shown as "10.0".
     */
    public void setMinSigValue(double _dVal)
    {
        this.jTextFieldMinSig.setText(_dVal+"");
    }

    /**
     * Index into SORT_BY: 0 ascending, 1 descending, 2 unordered.
     */
    public int getOrderBySelectedIndex()
    {
        return this.jComboBoxOrderBy.getSelectedIndex();
    }

    public void setOrderBySelectedIndex(int _iVal)
    {
        this.jComboBoxOrderBy.setSelectedIndex(_iVal);
    }

    public Dimension getDimension()
    {
        return this.getSize();
    }

    /**
     * Sets both the preferred and the current size so a later pack keeps the restored size.
     */
    public void setDimension(Dimension _d)
    {
        this.setPreferredSize(_d);
        this.setSize(_d);
    }

    @Override
    public Point getLocation()
    {
        return super.getLocation();
    }

    @Override
    public void setLocation(Point _p)
    {
        super.setLocation(_p);
    }

    /**
     * Runs from the constructor right after initComponents. It replaces the placeholder combo
     * models, fixes the left panel size, and sets the title, icon, bounds and close behaviour. It
     * also wires the View Chart button.
     */
    public void initComponents2()
    {
        //set combo box data
        this.jComboBoxDataSource.setModel(new DefaultComboBoxModel<>(dataSources));
        this.jComboBoxOrderBy.setModel(new DefaultComboBoxModel<>(SORT_BY));

        //lock the split divider
        this.jSplitPane1.setEnabled(false);

        // Uses the option panel's size after pack in initComponents as both the minimum and
        // maximum of the left side.
        this.jSplitPane1.getLeftComponent().setMinimumSize(this.jPanelComponentHolder.getSize());
        this.jSplitPane1.getLeftComponent().setMaximumSize(this.jPanelComponentHolder.getSize());

        //std
        this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        this.setTitle("DaltaVio - Protein Relative Expression Differences Between Biological Groups (Dot)");
        this.setAlwaysOnTop(false);
        this.setName("DaltaVio Charts");

        //icon
        ImageIcon ii= UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif");
        this.setIconImage(ii.getImage());

        //set dimension

        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 910 by 673 window; on a 1920 by 1080 screen that gives x = (1920-910)/2 = 505
        // and y = (1080-673)/2 = 203 with integer division.
        this.setBounds((screenSize.width-910)/2, (screenSize.height-673)/2, 910, 673);

        // Overrides the earlier EXIT_ON_CLOSE, so closing this chart window disposes only the
        // window and does not end the application.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        //apply bindings
        this.jButtonViewChart.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                showChart();
            }
        });
    }

    /**
     * Asks the parent for the spreadsheet, passing the X groups before the Y groups along with the
     * data source, order and show-all choices. As a side effect it replaces scChart, which the
     * spreadsheet export and selectGenesInView then read.
     */
    private JFreeChart getScatterChart(String[] sRefGroups, String[] _sCompGroups, double _dMinSig){
        SpreadsheetData sheet = parent.getRelExpvsProteinScatterPlotSpreadsheet(sRefGroups, _sCompGroups, this.jComboBoxDataSource.getSelectedIndex(), this.jComboBoxOrderBy.getSelectedIndex(), this.jCBShowProteinsInAll.isSelected());
        scChart = new ScatterChart_RelExpvsProtein(sheet);
        JFreeChart chart = scChart.createChart(_dMinSig);
        return chart;
    }

    /**
     * Sets a wait cursor, then reads both group lists; each empty list shows its own message. The
     * minimum significance is parsed only when shading is on and the field is non-empty, otherwise
     * it stays 0.0. An unparsable value restores the cursor and returns without drawing anything.
     */
    public void showChart(){
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        String[] sCompGroups= null, sRefGroups= null;
        double dMinSig= 0.0D;
        sCompGroups= this.getCompGroups();
        sRefGroups= this.getRefGroups();

        try{
            if(this.jCheckBoxShadeExpression.isSelected() && !this.jTextFieldMinSig.getText().equals("")){ dMinSig= Double.parseDouble(this.jTextFieldMinSig.getText()); }
        }catch (Exception e){ this.setCursor(Cursor.getDefaultCursor()); return; }

        // A chart is only built when both comparison and reference groups were returned.
        if(sCompGroups != null && sRefGroups != null){
            // Each call builds a new ChartPanel, which replaces whatever was in the right-hand
            // pane.
            chartPanel = new ChartPanel(getScatterChart(sRefGroups, sCompGroups, dMinSig));
            chartPanel.addChartMouseListener(this);
            this.setMenu(chartPanel);
            this.jSplitPane1.setRightComponent(chartPanel);

            // Both exports become available only once chartPanel and scChart exist.
            this.jMenuItemExportPlot.setEnabled(true);
            this.jMenuItemExportSpreadsheet.setEnabled(true);
        }

        this.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * A click on a plotted entity uses the entity's tooltip text as the protein identifier. A
     * double click opens the protein viewer; any other click count only highlights the protein in
     * the parent. Clicks on empty chart area are reported on standard output.
     */
    public void chartMouseClicked(ChartMouseEvent event) {
        ChartEntity entity = event.getEntity();
        if (entity != null) {
            if(event.getTrigger().getClickCount()==2){
                this.parent.showProteinViewer(entity.getToolTipText());
            }else{    //single click only highlights the protein
                this.parent.showProteinHighlight(entity.getToolTipText());                
            }   
        } else {
            System.out.println("Mouse clicked: null entity.");
        }
    }

    /**
     * Uses the current axis bounds, which follow any zoom, as the visible rectangle, and asks
     * scChart for the entries inside it. It then highlights them in the parent. chartPanel must
     * already exist, and its plot is expected to be an XYPlot.
     */
    @Override
    public void selectGenesInView(){
        XYPlot plot= (XYPlot) chartPanel.getChart().getPlot();

        double dMinX= plot.getDomainAxis().getLowerBound();
        double dMaxX= plot.getDomainAxis().getUpperBound();
        double dMinY= plot.getRangeAxis().getLowerBound();
        double dMaxY= plot.getRangeAxis().getUpperBound();

        ArrayList alGenes= this.scChart.getVisibleGeneList(dMinX, dMaxX, dMinY, dMaxY);

        this.parent.showProteinHighlight(alGenes);        
    }

    /**
     * Mouse movement over the chart is not handled.
     */
    public void chartMouseMoved(ChartMouseEvent event) {
    }


    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Starts a ScatterChartGUI with a null parent on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new ScatterChartGUI(null).setVisible(true);
            }
        });
    }
}
