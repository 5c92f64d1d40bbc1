/*
 * Shows protein expression as a one-dimensional gel chart in a frame whose left pane holds group
 * selection, a data-source combo box and band settings, and whose right pane holds the chart.
 * Clicking View Chart, or calling setGroups, runs showChart. It reads the selected groups and
 * parses the band fields, asks the parent viewer for the proteins in each band and for the
 * dataset, then swaps a new ChartPanel into the right pane. The chart panel, its OneDGelView, the
 * protein array and the data-source index stay in fields, so the export menu items and chart
 * clicks act on the last chart shown. Clicking a bar hands that band's protein list back to the
 * parent viewer.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.apticraft.toolkit300.activation.Application;
import com.apticraft.toolkit300.help.AboutBox;

import java.awt.Cursor;
import java.awt.Dimension;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.XYItemEntity;

/**
 * Registers itself as the mouse listener of each new ChartPanel, so chartMouseClicked can map a
 * clicked bar back to the proteins of that band.
 */
public class OneDGelViewGUI extends JFrame implements ChartMouseListener {
    /*
     * holds a reference to the parent ProteinSetViewer
     */
    private ProteinSetViewer parent;

    /*
     *  The current index in the Array of Data Sources.
     */
    private int iDataSourceIndex;

    /*
     * Data sources listed to display values for expression levels.
     */
    public static final String[] DATA_SOURCES = {"Total Spectral Count (SC)","Average Spectral Count","Number of Peptides"};
    /**
     * Used when the parent does not use the label-free quantitation method; with this single entry
     * the constructor disables the combo box.
     */
    public static final String[] DATA_SOURCES_ITRAQ = {"Pseudo Spectral Count"};
    /**
     * Holds either DATA_SOURCES or DATA_SOURCES_ITRAQ in combo-box order, so the selected combo
     * index also indexes this array when export file names are built.
     */
    private String[] dataSources;

    /*
     * The default directory to save files. We use to store data about the working directory
     */
    private String defaultDir;

    /*
     * The default Image file to be exported
     */
    private String defaultImageName;

    /**
     * Set only by a successful showChart; both export items are enabled only after that
     * assignment, so exports do not see it as null.
     */
    private ChartPanel chartPanel;
    /**
     * Replaced on every chart build in getOneDGelView; the spreadsheet export writes through
     * whichever instance belongs to the last chart.
     */
    private OneDGelView oneDGelView;
    // This 2D array holds Protein Objects and coordinates to use to display which Proteins
    // In which gel band - alProteins[1][2] holds the ArrayList of Proteins in the Gel Band 2,
    // for data set 1
    private ArrayList[][] alProteins;

    private ButtonGroup buttonGroup1;
    private DraggableJListBean draggableJList;
    private JButton jButtonViewChart;
    private JComboBox jComboBoxDataSource;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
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
    private JSplitPane jSplitPane1;
    private JTextField jTextFieldNumBands;
    private JTextField jTextFieldStartWeight;
    private JTextField jTextFieldWeightRange;

    /** Creates new form OneDGelViewGUI */
    public OneDGelViewGUI(ProteinSetViewer _parent) {
        // dataSources must be chosen before initComponents2, which loads it into the combo box.
        if (_parent.getUseLabelFreeQuantMethod()) dataSources = DATA_SOURCES;
        else dataSources = DATA_SOURCES_ITRAQ;
        initComponents();
        initComponents2();
        this.parent = _parent;
        if (dataSources.length == 1) jComboBoxDataSource.setEnabled(false);
        if(parent != null)
            this.defaultDir = this.parent.getExportPath();

        this.defaultImageName = ""; // when empty will use DaltaVioConstants.getChartPNGFileName default.
        this.chartPanel = null;
        this.oneDGelView = null;
    }

    private void initComponents()
    {
     buttonGroup1 = new ButtonGroup();
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jPanelComponentHolder = new JPanel();
        jButtonViewChart = new JButton();
        jTextFieldNumBands = new JTextField();
        jTextFieldStartWeight = new JTextField();
        jTextFieldWeightRange = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel5 = new JLabel();
        draggableJList = new DraggableJListBean();
        jLabel3 = new JLabel();
        jComboBoxDataSource = new JComboBox();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        jMenuBar2 = new JMenuBar();
        jMenuFile = new JMenu();
        jMenuItemExportPlot = new JMenuItem();
        jMenuItemExportSpreadsheet = new JMenuItem();
        jMenuHelp = new JMenu();
        jMenuItem3 = new JMenuItem();
        jMenuItem5 = new JMenuItem();

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        jSplitPane1.setDividerLocation(180);

        jPanel2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jPanel2.setMinimumSize(new Dimension(100, 100));

        jButtonViewChart.setFont(new Font("Tahoma", 1, 11));
        jButtonViewChart.setText("View Chart");

        jTextFieldNumBands.setHorizontalAlignment(JTextField.RIGHT);
        // Default band count; setGroups overwrites it with the number of groups.
        jTextFieldNumBands.setText("7");

        jTextFieldStartWeight.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldStartWeight.setText("0");

        jTextFieldWeightRange.setHorizontalAlignment(JTextField.RIGHT);
        // With the start weight of 0, this default range makes the first band label read 0.0 -
        // 10.0Kda.
        jTextFieldWeightRange.setText("10");

        jLabel1.setText("# Gel Bands");

        jLabel2.setText("Start Weight (Kda)");

        jLabel5.setText("Weight Range (Kda)");

        jLabel3.setFont(new Font("Tahoma", 1, 12));
        jLabel3.setText("<html><center>Expression Level Data Source</center></html>");

        // initComponents2 replaces this four-entry model with dataSources.
        jComboBoxDataSource.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // The left controls stack vertically: group list, data-source heading and combo box, three
        // label-and-field rows, then the View Chart button.
        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout.setHorizontalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                            .addComponent(draggableJList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap())
                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                            .addComponent(jComboBoxDataSource, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                            .addGap(12, 12, 12))
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                            .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                            .addGap(34, 34, 34)))
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldNumBands, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldWeightRange, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldStartWeight, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
                        .addContainerGap()))
                )
        );
        jPanelComponentHolderLayout.setVerticalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addComponent(draggableJList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxDataSource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(32, 32, 32)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldNumBands, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addGap(18, 18, 18)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldStartWeight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addGap(18, 18, 18)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldWeightRange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addGap(35, 35, 35)
                .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addGap(35, 35, 35))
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
                .addComponent(jPanelComponentHolder, GroupLayout.PREFERRED_SIZE, 565, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(53, Short.MAX_VALUE))
        );

        jSplitPane1.setLeftComponent(jPanel2);

        jLabel4.setFont(new Font("Tahoma", 1, 18));
        // The right pane shows this prompt until showChart replaces it with a chart panel.
        jLabel4.setText("Select Options on the left and then click \"View Chart\"");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(136, Short.MAX_VALUE)
                .addComponent(jLabel4)
                .addGap(108, 108, 108))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(161, 161, 161)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(325, Short.MAX_VALUE))
        );

        jSplitPane1.setRightComponent(jPanel1);

        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");

        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        // Stays disabled until showChart has built a chart, as does the spreadsheet item below.
        jMenuItemExportPlot.setEnabled(false);
        jMenuItemExportPlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportPlot);

        jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
        jMenuItemExportSpreadsheet.setEnabled(false);
        jMenuItemExportSpreadsheet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportSpreadsheetActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportSpreadsheet);

        jMenuBar2.add(jMenuFile);

        jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuHelp.setText("Help");

        jMenuItem3.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuItem3.setText("Help Contents");
        // Opens the plots help set through JavaHelp context-sensitive help.
        jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_Plots));
        jMenuHelp.add(jMenuItem3);

        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				new AboutBox(new JFrame(),Application.RES_LABEL.getString("About") + " " + (String) Application.PROD_INFO_HASHMAP.get("appName"));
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

        // pack gives jPanelComponentHolder the size that initComponents2 reads to fix the left
        // pane's bounds.
        pack();
    }

    private void jMenuItemExportPlotActionPerformed(ActionEvent evt) {
        // Falls back to the working directory when no export path is set or the stored one no
        // longer exists.
        if(defaultDir == null || !(new File(defaultDir)).exists())
            defaultDir = System.getProperty("user.dir");
        try {
            // The name is generated only while empty, from the data source of the last chart
            // shown; once set, later exports keep it until setExportPath replaces it.
            if (defaultImageName.equals(""))
                    defaultImageName = DaltaVioConstants.getChartPNGFileName(dataSources[iDataSourceIndex],"_1DGelView");

            // now the default file name exists - we make the file
            File outFile = new File(defaultDir + java.io.File.separatorChar + defaultImageName);

            // The export dialog receives the proposed file and the chart of the current panel.
            ImageExportUtility ieu = new ImageExportUtility(this, outFile,chartPanel.getChart(), defaultImageName);
            ieu.setVisible(true);

        } catch (Exception e) {
        }
    }

    private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt)
    {
        // set up the file chooser
        if(defaultDir == null || !(new File(defaultDir)).exists())
            defaultDir = null;

        JFileChooser chooser = new JFileChooser(defaultDir);
        // Only a directory is chosen; the file name comes from getChartTXTFileName, so a file of
        // that name already in the directory is overwritten by FileOutputStream.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);

        // ask the user for the target directory
        int c = chooser.showSaveDialog(this);

        if (c == JFileChooser.APPROVE_OPTION) {
            // The chosen directory is remembered for the next export of either kind.
            defaultDir = chooser.getSelectedFile().getAbsolutePath();
            try {
                File outFile = new File(defaultDir + java.io.File.separatorChar + DaltaVioConstants.getChartTXTFileName(dataSources[iDataSourceIndex],"_1DGelView") );
                OutputStream fout = new FileOutputStream(outFile);
                OutputStream bout = new BufferedOutputStream(fout);
				// Writes in ISO-8859-1; characters outside that charset are written as replacement
				// characters.
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");

                // now append the data
                oneDGelView.exportSpreadsheet(out);

                out.flush();
				// Closing the writer also closes the buffered and file streams beneath it.
				out.close();
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog(this, "The spreadsheet could not be exported: " + ioe.getMessage());
            }
        }
    }


    /**
    * This should be called by parent in order to set the default directory from which files are exported from
    */
    public void setExportPath(String _strPath, String _strFileName) {
        // Stores the path both here and in the parent; the file name becomes the next plot export
        // name, and an empty name brings back the generated default.
        defaultDir = _strPath;
        parent.setExportPath(_strPath);
        defaultImageName = _strFileName;
    }

	public String[] getCompGroups() {
		String[] sGroups;
		int        size        = this.draggableJList.getSelectedValues().length;
		// null is the only failure result, so callers must check for it before using the array.
		if (size == 0) {
			// showChart then stops without drawing.
			JOptionPane.showMessageDialog(this, "You must select at least one group for analysis");
			return null;
		}
		sGroups = new String[size]; int iCnt = 0;
		int    j   = 0;
		// Copies the selected names in the list's index order into a new array.
		while (j < size) {
			sGroups[iCnt++] = (String) this.draggableJList.getSelectedValues()[j];
			++j;
		}
		return sGroups;
	}


	/**
	 *  Sets the groups and shows the chart.
	 *
	 * @param  values  the group names to be displayed.
	 */
	public void setGroups(String[] values) {
		draggableJList.setListData(values);
		// Selects every entry: for three groups the indices are {0,1,2}, and the band field
		// becomes 3 before showChart draws.
		int[] indices = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			indices[i] = i;
		}
		//assume all groups are valid for selection by default.
		draggableJList.setSelectedIndices(indices);
        // set the number of bands equal to the number of groups
        this.jTextFieldNumBands.setText(String.valueOf(values.length));
        // run the show chart action
        showChart();
	}




/**
* Initializes GUI components which were not initialized in initComponents()
*/
    public void initComponents2()
    {
        // The selected combo index now maps directly onto dataSources.
        this.jComboBoxDataSource.setModel(new javax.swing.DefaultComboBoxModel(dataSources));

        // no divider position adjusting allowed
        this.jSplitPane1.setEnabled(false);

        // Pins the left pane's minimum and maximum size to the holder panel's current size, which
        // pack in initComponents has already set.
        this.jSplitPane1.getLeftComponent().setMinimumSize(this.jPanelComponentHolder.getSize());
        this.jSplitPane1.getLeftComponent().setMaximumSize(this.jPanelComponentHolder.getSize());

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("DaltaVio - 1D Gel View of Protein Expression");
        setAlwaysOnTop(false);
        setName("DaltaVio Charts");
        setIconImage(com.lantarel.face.uiForm.utilClass.UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame: on a 1920x1080 screen it starts at x = (1920-910)/2 = 505 and y =
        // (1080-673)/2 = 203.
        int width = 910; int height = 673;
        this.setBounds((screenSize.width - width) / 2, (screenSize.height- height) / 2, width, height);
        // The last close setting wins over the EXIT_ON_CLOSE calls before it, so closing disposes
        // only this frame.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // now config the behaviour of jButtonViewChart
        jButtonViewChart.addMouseListener(
          new MouseAdapter(){
            // showChart runs on mouse clicks on the button; the button has no ActionListener.
            public void mouseClicked(MouseEvent evt)
            {
                showChart();
            }
          }
        );
	}




    /*
     * Creates and returns a new OneDGelView JFreeChart
     *
     */
    private JFreeChart getOneDGelView(String[] _sCompGroups, int _iNumBands, double _dStartWeight,double _dWeightRange, int _iDataSourceIndex)
    {
        // Creates a fresh OneDGelView for each chart and keeps it in the field, so a later
        // spreadsheet export writes this chart's data.
        oneDGelView = new OneDGelView();

        // construct the molecular weight labels
        String[] sMolWeightLabels = new String[_iNumBands];
        java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat("0.0");
        // Each band spans one weight range from the start weight: with start 0, range 10 and 3
        // bands the labels are 0.0 - 10.0Kda, 10.0 - 20.0Kda and 20.0 - 30.0Kda. A negative band
        // count throws when the array is created, and showChart catches it.
        for (int i=1; i<=_iNumBands; i++) {
            sMolWeightLabels[i-1] = decimalFormat.format( (_dStartWeight + (i-1) * _dWeightRange)) + " - " + decimalFormat.format((_dStartWeight + (i) * _dWeightRange)) + "Kda";
        }

        // now obtain the protein objects which will be used in the chart and employed for protein
        // selection actions
        alProteins = this.parent.getOneDGelViewProteins( _sCompGroups, _iNumBands, _dStartWeight, _dWeightRange);

        // now create the chart using the dataset obtained from the parent
        // ProteinSetViewer
        JFreeChart chart = oneDGelView.createChart( parent.getOneDGelViewDataset(  _sCompGroups, _iNumBands, alProteins, _iDataSourceIndex), sMolWeightLabels);

        chart.setBackgroundPaint(DaltaVioConstants.DALTAVIO_BASE_COLOR);


        return chart;
    }



/*
 * Generic method to display the chart using all of the parameters set by the user
 */
    private void showChart()
    {
        // The wait cursor is reset on both exit paths: the early return for no groups and after
        // the try block, including after a caught exception.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // get the components to show in the chart
        //  get an array of the groups in the order they are in the comparison set
        String [] sCompGroups = getCompGroups();
        if (sCompGroups == null) {
            this.setCursor(Cursor.getDefaultCursor());
            return;
        }
        // Kept in the field so export file names follow the data source of the chart shown, not a
        // later change in the combo box.
        iDataSourceIndex = jComboBoxDataSource.getSelectedIndex();
        try {
            // Field text that does not parse as a number throws here; the catch below prints it,
            // and the right pane keeps its previous content.
            int iNumGroups = Integer.parseInt(this.jTextFieldNumBands.getText());
            double dStartWeight = Double.parseDouble(this.jTextFieldStartWeight.getText());
            double dWeightRange = Double.parseDouble(this.jTextFieldWeightRange.getText());
            chartPanel = new ChartPanel(getOneDGelView(sCompGroups, iNumGroups, dStartWeight,dWeightRange, iDataSourceIndex));

            chartPanel.addChartMouseListener(this);

            // Each call swaps in a new panel, and the previous panel is dropped together with its
            // listener registration.
            jSplitPane1.setRightComponent(chartPanel);

            jMenuItemExportPlot.setEnabled(true);
            jMenuItemExportSpreadsheet.setEnabled(true);
        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage());
        }
        this.setCursor(Cursor.getDefaultCursor());
    }




/**
 * For a tool tip of the following type, "Gene symbol (Panther gene ID): x, x" we extract
 * the panther gene id using regular expressions.
 */
    private String getGeneIdFromToolTip(String _toolTipText)
    {
        // Captures everything after the first '(' up to but not including the first comma; when
        // nothing matches the method returns an empty string, and the result is always trimmed.
        String geneIdRegExp = "^[^\\(]+\\(([^,]+)";
        String geneId = "";

        // Create a Pattern object
        Pattern idPattern = Pattern.compile(geneIdRegExp);
        // Now create matcher object.
        Matcher idMatcher = idPattern.matcher(_toolTipText);
        boolean found = idMatcher.find();

        if(found)
            geneId = idMatcher.group(1);

        return geneId.trim();
    }


/* (non-Javadoc)
	 * @see org.jfree.chart.ChartMouseListener#chartMouseClicked(org.jfree.chart.ChartMouseEvent)
	 */
	public void chartMouseClicked(org.jfree.chart.ChartMouseEvent event) {
        // The cast assumes clicks land on XY items; a click on empty chart area gives a null
        // entity, which the else branch handles.
        XYItemEntity entity = ((XYItemEntity)event.getEntity());
        if (entity != null) {
            System.out.println("Mouse clicked: " + entity.toString());
            // Tooltip has the form: "Gene symbol (Panther gene ID): x, x "
            System.out.println("Item? " + event.getEntity().getToolTipText());
            System.out.println(entity.getItem());
            // The series index picks the first dimension and the item index picks the band in the
            // array built with this chart; that protein list goes to the parent for selection.
            parent.processSelectProteinsFromOneDGelBand(alProteins[entity.getSeriesIndex()][entity.getItem()]);
        } else {
            System.out.println("Mouse clicked: null entity.");
        }
	}

	/* (non-Javadoc)
	 * @see org.jfree.chart.ChartMouseListener#chartMouseMoved(org.jfree.chart.ChartMouseEvent)
	 */
	public void chartMouseMoved(org.jfree.chart.ChartMouseEvent event) {
	}

};
