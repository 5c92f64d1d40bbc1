/*
 * Displays one chart at a time in a Swing frame, built from a DaltaVioChart model over an array of
 * SpreadsheetData. Each create method builds a model, refills the plot-view combo box from that
 * model's items, stores the model as the current chart and calls showChart. showChart asks the
 * current chart for a JFreeChart, using the combo's selected index and a line/bar flag, and swaps
 * the resulting ChartPanel into the layout-free content pane in place of the previous panel. The
 * combo box and both radio buttons call showChart again. So initComponents must run before any
 * create method, and a current chart must exist before any control is used.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;

/**
 * Frame that shows one DaltaVioChart at a time, with a combo box picking the plot view and two
 * radio buttons picking line or bar rendering.
 */
public class ChartGUI_old  extends javax.swing.JFrame{

    /**
     * Panel now shown in the content pane; it is null until the first showChart call, which
     * removes it before adding its replacement.
     */
    JPanel chartPanel;
    /**
     * Chart model assigned by the create methods and read by every showChart call.
     */
    private  DaltaVioChart curChart;

    public ChartGUI_old(){
        initComponents();
    }



    /**
     * The rebuilt combo box has its first item selected, so the first view of the new model is
     * drawn; with no items the index passed on is -1.
     */
    public void createProteinFDRChart(SpreadsheetData []_spreadsheet){
        DaltaVioChart piqChart = new ProteinFDRChart(_spreadsheet);

        setComboItem(piqChart.getComboItems());
        curChart = piqChart;
        showChart();
    }



    /**
     * Same sequence as the protein variant, with a PeptideFDRChart as the model.
     */
    public void createPeptideFDRChart(SpreadsheetData []_spreadsheet){
        PeptideFDRChart piqChart = new PeptideFDRChart(_spreadsheet);
        setComboItem(piqChart.getComboItems());
        curChart = piqChart;
        showChart();
    }

    /**
     * Same sequence again, with a TPPChart as the model.
     */
    public void createTPPChart(SpreadsheetData []_spreadsheet){
        DaltaVioChart piqChart = new TPPChart(_spreadsheet);

        setComboItem(piqChart.getComboItems());
        curChart = piqChart;
        showChart();
    }



    /**
     * Removing the old panel first keeps repeated calls from stacking panels on top of each other
     * in the content pane.
     */
    private void showChart(){
        if(getChartPanel() != null){
            getContentPane().remove(getChartPanel());
        }

        // 1 = line chart, 0 = bar chart
        int chartType;
        if(jRadioButtonLineChart.isSelected()){
            chartType = 1;
        } else{
            chartType = 0;
        }


        // The model picks the view from the combo index, so index 0 corresponds to the first
        // string its getComboItems returned.
        ChartPanel chartPanel = new ChartPanel(curChart.getChart(getSelectedComboBoxItem(),chartType));

        // The content pane has no layout manager, so the explicit bounds below, not this preferred
        // size, place and size the panel.
        chartPanel.setPreferredSize(new Dimension(700,470));
        setChartPanel(chartPanel);
        // Each call resets the frame to 1000x660 at (8,20), replacing the centred bounds from
        // initComponents. The chart then spans x 240 to 990, to the right of the selection pane at
        // x 49 to 229.
        setBounds(8, 20, 1000, 660);
        getChartPanel().setBounds(240, 0, 750, 600);
        getContentPane().add(getChartPanel());

        // validate lays out the changed component tree and repaint redraws it; without them the
        // swapped panel may not appear until the frame is next resized.
        validate();
        repaint();
    }




    /**
     * Every control gets absolute bounds, because neither the content pane nor the JLayeredPane
     * has a layout manager.
     */
    public void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jLayeredPane1 = new javax.swing.JLayeredPane();
        jLabel1 = new javax.swing.JLabel();
        jComboBoxPlotViewCB = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        jRadioButtonLineChart = new javax.swing.JRadioButton();
        jRadioButtonBarChart = new javax.swing.JRadioButton();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemExpPlotMenuItem = new javax.swing.JMenuItem();
        jMenuItemExpSheetMenuItem = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItemHelp = new javax.swing.JMenuItem();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();

        getContentPane().setLayout(null);

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("DaltaVio                                                                                          Protein FDR Plot");
        setAlwaysOnTop(false);
        setName("DaltaVio Charts");

        jLayeredPane1.setBorder(BorderFactory.createTitledBorder("Select "));

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel1.setText("Set The Plot To View:");
        jLabel1.setBounds(30, 40, 132, 15);
        jLayeredPane1.add(jLabel1, javax.swing.JLayeredPane.DEFAULT_LAYER);
        // This first combo box has no bounds, so it stays zero-sized until setComboItem replaces
        // it with a positioned one.
        jLayeredPane1.add(jComboBoxPlotViewCB, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel2.setText("Plot Type:");
        jLabel2.setBounds(30, 100, 130, 15);
        jLayeredPane1.add(jLabel2, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // Line plot is preselected, so the first showChart call passes chart type 1.
        jRadioButtonLineChart.setSelected(true);
        // Sharing one ButtonGroup keeps exactly one of the two plot types selected.
        buttonGroup1.add(jRadioButtonLineChart);
        jRadioButtonLineChart.setFont(new java.awt.Font("Tahoma", 1, 12));
        jRadioButtonLineChart.setText("Line Plot");
        jRadioButtonLineChart.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonLineChart.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // By the time mouseClicked fires, the button group has already updated the selection, so
        // showChart reads the new plot type.
        jRadioButtonLineChart.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                showChart();
            }
        });
        jRadioButtonLineChart.setBounds(30, 120, 130, 15);
        jLayeredPane1.add(jRadioButtonLineChart, javax.swing.JLayeredPane.DEFAULT_LAYER);

        buttonGroup1.add(jRadioButtonBarChart);
        jRadioButtonBarChart.setFont(new java.awt.Font("Tahoma", 1, 12));
        jRadioButtonBarChart.setText("Bar Chart");
        jRadioButtonBarChart.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonBarChart.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonBarChart.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                showChart();
            }
        });
        jRadioButtonBarChart.setBounds(30, 140, 130, 15);
        jLayeredPane1.add(jRadioButtonBarChart, javax.swing.JLayeredPane.DEFAULT_LAYER);

        getContentPane().add(jLayeredPane1);
        // The selection pane holding the labels, combo box and radio buttons covers x 49 to 229
        // and y 108 to 298.
        jLayeredPane1.setBounds(49, 108, 180, 190);

        jMenuFile.setText("File");

        jMenuItemExpPlotMenuItem.setText("Export Plot");
        jMenuItemExpPlotMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExpPlotMenuItemActionPerformed(evt);
            }
        });
        jMenuItemExpPlotMenuItem.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                expPlotMenuItemMouseClicked(evt);
            }
        });

        jMenuFile.add(jMenuItemExpPlotMenuItem);

        jMenuItemExpSheetMenuItem.setText("Export SpreadSheet");
        jMenuFile.add(jMenuItemExpSheetMenuItem);

        jMenuBar1.add(jMenuFile);

        jMenuHelp.setText("Help");

        jMenuItemHelp.setText("DaltaVioHelp");
        jMenuItemHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                HelpMenuItemActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemHelp);

        jMenuItem1.setText("DaltaVioOnline");
        jMenuHelp.add(jMenuItem1);

        jMenuItem2.setText("About");
        jMenuHelp.add(jMenuItem2);

        jMenuBar1.add(jMenuHelp);

        setJMenuBar(jMenuBar1);

        // Centres a 910x673 frame on screen; for example, a 1920x1080 screen puts its origin at
        // (505, 203).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-910)/2, (screenSize.height-673)/2, 910, 673);

        // The last close operation set wins, so closing this frame disposes only this window
        // instead of exiting the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    }

    private void expPlotMenuItemMouseClicked(MouseEvent evt) {
        new JOptionPane();
        JOptionPane.showMessageDialog(null,"Hello");

    }




    private void ExpPlotMenuItemActionPerformed(ActionEvent evt) {

    }

    private void HelpMenuItemActionPerformed(ActionEvent evt) {
    }

    /**
     * The combo box is replaced rather than cleared, so the old instance and its listener leave
     * the pane along with it. Each item is cast to String, so any other element type throws
     * ClassCastException. The listener is attached after the items are added, so filling the box
     * does not trigger showChart before curChart points at the new model.
     */
    private void setComboItem(ArrayList comboItem){
        jLayeredPane1.remove(jComboBoxPlotViewCB);

        jComboBoxPlotViewCB = new javax.swing.JComboBox<>();

        for(int i=0;i<comboItem.size();i++){

            jComboBoxPlotViewCB.addItem((String) comboItem.get(i));
            System.out.println("The combo box items are "+(((String) comboItem.get(i))));
        }


        jComboBoxPlotViewCB.setBounds(40, 60, 120, 20);
        jComboBoxPlotViewCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showChart();
            }
        });
        jLayeredPane1.add(jComboBoxPlotViewCB, javax.swing.JLayeredPane.DEFAULT_LAYER);

    }


    /**
     * Returns -1 when the combo box has no items.
     */
    private int getSelectedComboBoxItem(){
        return  jComboBoxPlotViewCB.getSelectedIndex();
    }

    private JPanel getChartPanel() {
        return chartPanel;
    }

    private void setChartPanel(JPanel chartPanel) {
        this.chartPanel = chartPanel;
    }

    // Variables declaration - do not modify
    public javax.swing.ButtonGroup buttonGroup1;

    /**
     * setComboItem reassigns this field for every new chart, so any reference to an earlier
     * instance no longer reflects what is on screen.
     */
    public javax.swing.JComboBox jComboBoxPlotViewCB;
    public javax.swing.JLabel jLabel1;
    public javax.swing.JLabel jLabel2;
    public javax.swing.JLayeredPane jLayeredPane1;
    public javax.swing.JRadioButton jRadioButtonBarChart;
    public javax.swing.JRadioButton jRadioButtonLineChart;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenu jMenuFile;
    private javax.swing.JMenu jMenuHelp;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItemExpPlotMenuItem;
    private javax.swing.JMenuItem jMenuItemExpSheetMenuItem;
    private javax.swing.JMenuItem jMenuItemHelp;
    // End of variables declaration



}
