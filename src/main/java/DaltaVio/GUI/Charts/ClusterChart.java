/*
 * Builds a JFreeChart comparing protein values across biological groups from
 * ClusterChartSpreadsheet data. It also answers export, marking and region queries about the last
 * chart built. createChart converts the spreadsheets into two datasets and stores them in fields.
 * The first holds one interval series per group (value ± standard deviation), drawn as points with
 * error bars. The second holds one plain series per sequence id, joining that id's points across
 * groups. The inner renderers read those fields, the marked-gene flags and the shading switch
 * while drawing. markGene and getVisibleGeneList need createChart to have run first, and
 * exportSpreadsheet writes nothing until then.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.ClusterChartSpreadsheet;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Helper.CustomYIntervalSeries;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYErrorRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeriesCollection;

public class ClusterChart {

    /**
     * Stays null until createChart; exportSpreadsheet tests for null before writing.
     */
    private YIntervalSeriesCollection dataset = null;
    private XYSeriesCollection dataset2;
    /**
     * One flag per item of the first group series. The error renderer checks flags by item index
     * in every group, so items are matched across groups by position.
     */
    private boolean[] bMarkedGenes;
    private String dataSource = "";
    private String[] sRefGroups;
    private Shape shape = new Ellipse2D.Double(-3, -3, 6, 6); // marker shape for data points
    private SpreadsheetData[] spreadsheets = null;
    /**
     * When true, the error renderer fades each point's colour according to the value in column 2
     * of that group's spreadsheet.
     */
    private boolean bShadePValue = false;

    /**
     * Writes a header and then one tab-separated row per item of every group series, followed by a
     * blank line. The standard deviation column is value minus lower bound, which is 0.0000 when
     * the chart was built with standard deviations hidden.
     */
    public void exportSpreadsheet(OutputStreamWriter _out, boolean _exportSTD) throws IOException{
        // Always four decimals; for example, 1.5 is written as 1.5000.
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");

        if(dataset != null){
            int iSerIndex = dataset.getSeriesCount();
            if(_exportSTD){
                _out.write("Log2 Relative Expression ("+ dataSource+ ")\t"+"Std Deviation" +"\t"+"Sequence Id"+"\t"+"Group"+"\n");
                for(int i=0; i< iSerIndex;i++){
                    int  iItemCnt = dataset.getSeries(i).getItemCount();
                    for(int j=0; j< iItemCnt; j++){
                        // Each series' tooltip list holds the sequence id of each item, in the
                        // order the items were added, so index j gives the id for row j.
                        _out.write(decimalFormat.format(dataset.getSeries(i).getYValue(j))+"\t"+
                                decimalFormat.format((dataset.getSeries(i).getYValue(j)-
                                dataset.getSeries(i).getYLowValue(j)))+"\t"+
                                ((CustomYIntervalSeries)dataset.getSeries(i)).getToolTipList().get(j)+
                                "\t"+dataset.getSeriesKey(i).toString() +"\n");
                    }
                }
                _out.write("\n");
            }else{
                _out.write("Log2 Relative Expression ("+ dataSource+ ")\t"+"Sequence Id"+"\t"+"Group"+"\n");
                for(int i=0; i< iSerIndex;i++){
                    int  iItemCnt = dataset.getSeries(i).getItemCount();
                    for(int j=0; j< iItemCnt; j++){
                        _out.write(decimalFormat.format(dataset.getSeries(i).getYValue(j))+"\t"+
                                ((CustomYIntervalSeries)dataset.getSeries(i)).getToolTipList().get(j)+ "\t"+
                                dataset.getSeriesKey(i).toString() + "\n");
                    }
                }
                _out.write("\n");
            }
        }

    }


    /**
     * The spreadsheets and shading flag are stored first because getXYDatasets and the renderers
     * read them. _sRefGroups is copied into a fresh array, so later changes to the caller's array
     * do not reach this field.
     */
    public JFreeChart createChart(SpreadsheetData[] _spreadsheets, String[] _sRefGroups, String _dataSource, boolean _showLine, boolean _bShowStdDev, boolean _bShadePValue){
        spreadsheets = _spreadsheets;
        bShadePValue = _bShadePValue;

        // Slot 0 holds the per-group interval series and slot 1 the per-sequence lines; slot 2
        // stays null.
        XYDataset[] _datasets = getXYDatasets(_bShowStdDev);
        dataset = (YIntervalSeriesCollection) _datasets[0];
        dataset2 = (XYSeriesCollection) _datasets[1];
        dataSource = _dataSource;
        sRefGroups = new String[_sRefGroups.length];
        for(int i=0; i<_sRefGroups.length; i++){
            sRefGroups[i] = _sRefGroups[i];
        }

        NumberAxis xAxis = new NumberAxis("X");
        String sAxisString = "Log2 Relative Expression";
        NumberAxis yAxis = new NumberAxis(sAxisString);

        // Adds 15% of the data range at each end; for example, values from -2 to 2 gain 0.6 above
        // and below.
        yAxis.setUpperMargin(0.15);  // margin for error bars
        yAxis.setLowerMargin(0.15);

        CustomXYErrorRenderer renderer = new CustomXYErrorRenderer();
        // Built from the dataset field, so it must follow the dataset assignment above.
        renderer.setBaseToolTipGenerator(getToolTips());

        XYPlot plot = new XYPlot(dataset, xAxis, yAxis, renderer);
        // Replaces the plain "X" axis with the group-label symbol axis.
        setDomainAxisLabels(plot);
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinesVisible(false);
        plot.setRangeGridlinePaint(Color.lightGray);

        // Draws the per-sequence lines only when _showLine is set, and with shapes off it adds no
        // markers of its own.
        CustomXYLineAndShapeRenderer renderer2 = new CustomXYLineAndShapeRenderer(_showLine, false);
        plot.setDataset(1, dataset2);
        plot.setRenderer(1, renderer2);

        // REVERSE draws dataset 1 first and dataset 0 last, so the blue points and error bars sit
        // on top of the grey lines.
        plot.setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE);

        JFreeChart chart = new JFreeChart(
                "Relative Expression of Proteins Across Biological Groups",
                JFreeChart.DEFAULT_TITLE_FONT, plot, false);

        // Sized from series 0, so it must come after the dataset is set; building a new chart
        // clears all marks.
        initMarkedGenes();
        return chart;
    }


    /**
     * Reads the spreadsheets directly, not the datasets, and includes points inside the box with
     * its edges counted. Each id is kept once, in first-seen order.
     */
    public ArrayList getVisibleGeneList(double _dMinX, double _dMaxX, double _dMinY, double _dMaxY){
        ArrayList alGeneList = new ArrayList();

        for(int i=0; i< spreadsheets.length; i++){
            int size = spreadsheets[i].getXData().size();
            for(int j=0; j< size; j++){
                double dX = ((Double)spreadsheets[i].getXData().get(j)).doubleValue();
                double dY = ((Double)spreadsheets[i].getYData(0).get(j)).doubleValue();
                String sGeneId = (String)spreadsheets[i].getXDataDescription1().get(j);

                if((dX >=_dMinX) && (dX <=_dMaxX) && (dY >=_dMinY) && (dY <=_dMaxY)){
                    if(!alGeneList.contains(sGeneId)){
                        alGeneList.add(sGeneId);
                    }
                }
            }
        }
        return alGeneList;
    }

    private XYDataset[] getXYDatasets(boolean _bShowStdDev){
        XYDataset[] datasets = new XYDataset[3];

        YIntervalSeriesCollection dataset1 = new YIntervalSeriesCollection();
        XYSeriesCollection dataset2 = new XYSeriesCollection();
        int compGroupSize = spreadsheets.length;
        // Maps each sequence id to its single XYSeries, so an id found in several groups adds
        // points to one line. For example, id P1 at x=1 in group 0 and x=3 in group 1 gives one
        // series with two points.
        Hashtable htSeqSeries = new Hashtable();
        XYSeries seqSeries = null;
        CustomYIntervalSeries[] groupSeries = new CustomYIntervalSeries[compGroupSize];

        for(int i=0; i<compGroupSize; i++){
            groupSeries[i] = new CustomYIntervalSeries(((ClusterChartSpreadsheet)spreadsheets[i]).getXSeriesName(), false, true);
            for(int j=0; j<((ClusterChartSpreadsheet)spreadsheets[i]).getXNumPoints(); j++){
                if(!htSeqSeries.containsKey(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j))){
                    seqSeries = new XYSeries(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j));
                    htSeqSeries.put(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j), seqSeries);
                    dataset2.addSeries(seqSeries);
                }else{
                    seqSeries = (XYSeries)htSeqSeries.get(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j));
                }

                double dX = ((ClusterChartSpreadsheet)spreadsheets[i]).getXData(j);
                double dVal = ((ClusterChartSpreadsheet)spreadsheets[i]).getYData(0, j);
                double dStdDev = ((ClusterChartSpreadsheet)spreadsheets[i]).getYData(1, j);  // std dev
                if(!_bShowStdDev){ // if not showing then be sure that its 0.0, positive vs negative not specified.
                    dStdDev = 0.0;
                }
                // The interval spans value ± std dev; for example, 1.2 with 0.3 spans 0.9 to 1.5,
                // or collapses to 1.2 when std dev is hidden.
                groupSeries[i].add(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j), dX, dVal, dVal-dStdDev, dVal+dStdDev);
                seqSeries.add(dX, dVal);
            }
        }
        // Added in spreadsheet order, so series index i corresponds to spreadsheets[i], as the
        // error renderer assumes.
        for(int i=0; i<compGroupSize; i++){
            dataset1.addSeries(groupSeries[i]);
        }

        datasets[0] = dataset1;
        datasets[1] = dataset2;
        return datasets;
    }

    private void initMarkedGenes(){
        // Sized from group 0 only; markGene(int) ignores indices beyond this length.
        bMarkedGenes = new boolean[dataset.getSeries(0).getItemCount()];
        for(int i=0; i< bMarkedGenes.length; i++){
            bMarkedGenes[i] = false;
        }
    }

    /**
     * Flags every item of group 0 whose id equals _sDesc. Because flags are indexed by position,
     * the same position is highlighted red in every group.
     */
    public void markGene(String _sDesc, boolean _bVal){
        for(int i=0; i< (((CustomYIntervalSeries)dataset.getSeries(0)).getToolTipList()).size(); i++){
            if(((String)(((CustomYIntervalSeries)dataset.getSeries(0)).getToolTipList()).get(i)).equals(_sDesc)){
                markGene(i, _bVal);
            }
        }
    }

    /**
     * Out-of-range indices are silently ignored.
     */
    public void markGene(int _iInx, boolean _bVal){
        if(_iInx >=0 && _iInx < bMarkedGenes.length){
            bMarkedGenes[_iInx] = _bVal;
        }
    }

    /**
     * Builds 2n labels for n groups, alternating blank and group name. For example, with 2 groups
     * the labels are "", G0, "", G1, so the names sit at ticks 1 and 3.
     */
    private void setDomainAxisLabels(XYPlot plot){
        int size = dataset.getSeriesCount()*2;
        String[] sXAxisLabels = new String[size];
        String sAxisString = "Proteins by Biological Group";

        int iInx = 0;
        int iSeriesInx = 0;
        for(double i= 0.0; i< dataset.getSeriesCount(); i++){
            if(iInx == 2*i){
                sXAxisLabels[iInx++] = "";
            }
            sXAxisLabels[iInx] = (dataset.getSeriesKey(iSeriesInx++)).toString();
            iInx++;
        }

        // The axis range is fixed from 0 to 2n, matching the label array length.
        CustomDomainSymbolAxis domainAxis = new CustomDomainSymbolAxis(sAxisString, sXAxisLabels, 1.0D, 0.0, size);
        domainAxis.setGridBandsVisible(false);
        plot.setDomainAxis(domainAxis);
    }

    /**
     * One tooltip list per series, added in series order, so the generator's series index lines up
     * with the plot's.
     */
    private CustomXYToolTipGenerator getToolTips(){
        CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();
        int seriesCnt = dataset.getSeriesCount();
        for(int i=0; i<seriesCnt; i++){
            ttGen.addToolTipSeries(((CustomYIntervalSeries)dataset.getSeries(i)).getToolTipList());
        }
        return ttGen;
    }

    /**
     * A resizeRange call is undone right away by resetting the range given to the constructor.
     */
    class CustomDomainSymbolAxis extends SymbolAxis {
        private double firstTick;
        private Range defaultRange;
        public CustomDomainSymbolAxis(String sLabel, String[] sTickLabels, double _firstTick, double _lowerBound, double _upperBound){
            super(sLabel, sTickLabels);
            firstTick = _firstTick;
            defaultRange = new Range(_lowerBound, _upperBound);
            setRange(defaultRange);
        }
        public void resizeRange(double arg0, double arg1){
            super.resizeRange(arg0,arg1);
            setRange(defaultRange);
        }
    }

    /**
     * Marked items are always red. Otherwise, with shading on, alpha is 255 - 400 × p, clamped to
     * 20..255. A p below 0.01 counts as 0, giving (0,0,190) opaque. A p of 0.02 gives blue 186
     * with alpha 247. A p of 0.3 gives pure blue with alpha 135. A negative p counts as 10, giving
     * alpha 20.
     */
    class CustomXYErrorRenderer extends XYErrorRenderer{
        public Paint getItemPaint(int row, int column){
            String sGeneId = (String)((CustomYIntervalSeries)dataset.getSeries(row)).getToolTipList().get(column);
            if(bMarkedGenes[column]){
                return Color.RED;
            }else{
                if(bShadePValue){
                    double dY = ((Double)spreadsheets[row].getYData(2).get(column)).doubleValue();
                    if(dY < 0.0){
                        dY = 10.0;
                    }else if(dY < 0.01){
                        dY = 0.0;
                    }
                    Color paint = Color.BLUE;
                    int alpha = 255-(int)((400)*dY);
                    if(alpha< 20){
                        alpha = 20;
                    }
                    if(alpha > 255){
                        alpha = 255;
                    }
                    if(dY < 0.05){
                        return new Color(0, 0, (int)(190*(1-dY)), alpha);
                    }else{
                        return new Color(paint.getRed(), paint.getGreen(), paint.getBlue(), alpha);
                    }

                }else{
                    return Color.BLUE;
                }
            }
        }
        /**
         * All group series share the same 6-pixel circle.
         */
        public Shape getSeriesShape(int row){
            return shape;
        }
    }

    /**
     * Colours every per-sequence line light grey, whatever its series.
     */
    class CustomXYLineAndShapeRenderer extends XYLineAndShapeRenderer {
        CustomXYLineAndShapeRenderer(boolean linesVisible, boolean shapesVisible){
            super(linesVisible, shapesVisible);
        }
        public Paint getItemPaint(int row, int column) {
            return Color.lightGray;
        }
    }


}
