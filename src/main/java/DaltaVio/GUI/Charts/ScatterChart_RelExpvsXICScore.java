package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/** Scatter chart of peptide relative expression against quant score */
public class ScatterChart_RelExpvsXICScore {

    // the "core" handler for "spreadsheet" operations
    DaltaVioSpreadsheet piqSheet;

    private ArrayList alTitlesAndLabels;
    private double dMinSig;
    private Shape shape;
    private boolean bShadePValue;

    public ScatterChart_RelExpvsXICScore(SpreadsheetData _spreadsheet) {

        piqSheet = new DaltaVioSpreadsheet(_spreadsheet);

        alTitlesAndLabels = new ArrayList<>();
        // dMinSig and bShadePValue only take effect once createChart has set them.
        dMinSig = 0;
        // The marker is a 6 by 6 circle centred on the data point. It is shared by every series
        // through getSeriesShape.
        shape = new Ellipse2D.Double(-3.0, -3.0, 6.0, 6.0);
        bShadePValue = false;

    }


    /** Writes the spreadsheet distribution to the given writer */
    public void exportSpreadsheet(OutputStreamWriter _out) throws IOException {
        piqSheet.getSpreadsheet().writeDistribution(_out);
    }

    /** Adds the chart title, the X axis label and the Y axis label */
    public void getTitleAndLabels( ) {

        String sTitle = "Peptide Relative Expression vs Quant Score";
        alTitlesAndLabels.add(sTitle);
        alTitlesAndLabels.add("Quant Score");
        alTitlesAndLabels.add("Relative Expression");

    }


    /** Creates the scatter plot chart */
    protected JFreeChart createChart(double _dMinSig, boolean _bShadePValue) {
        this.dMinSig = _dMinSig;
        this.bShadePValue = _bShadePValue;

        final DecimalFormat format = new DecimalFormat("0.00");

        // Each call appends three more entries. Only indices 0, 1 and 2 are read, so later calls
        // still get the first set of title and labels.
        getTitleAndLabels();

        // create a dataset...
        XYDataset xyDataset;
        xyDataset = getYDataset();

        // create a scatter plot...
        JFreeChart chart = ChartFactory.createScatterPlot((String) alTitlesAndLabels.get(0),
                                                          (String) alTitlesAndLabels.get(1),
                                                          (String) alTitlesAndLabels.get(2),
                                                          xyDataset,
                                                          PlotOrientation.VERTICAL, true, false, false);


        CustomXYLineAndShapeRenderer renderer = new CustomXYLineAndShapeRenderer();
        renderer.setBaseToolTipGenerator(getToolTips());
        // Lines are turned off for series 0 only, which is the single plotted series, so it draws
        // as a pure scatter.
        renderer.setSeriesLinesVisible(0, false);

        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setDomainGridlinesVisible(false);
        plot.setRenderer(renderer);

        // Hide the series from the legend
        renderer.setBaseSeriesVisibleInLegend(false);

        return chart;
    }

    // Given a min/max domain value and a min/max range value, return the list
    // of mapped "accessions";
    // This method reflects what is visible in the current "zoomed" view.
    public ArrayList getVisibleGeneList(double _dMinX, double _dMaxX, double _dMinY, double _dMaxY) {

        int iYNum;                        // number of Y series
        double dX, dY;                    // to hold X and Y values
        ArrayList<Double> yySeries;
        String sGeneId;
        ArrayList alGeneList = new ArrayList();


        // only the first series is used
        iYNum = 1;

        for (int i = 0; i < iYNum; i++) {
            yySeries = piqSheet.getSpreadsheet().getYData(i);

            // The loop length comes from the Y series, and each Y item is paired with the X value
            // at the same index.
            for (int j = 0; j < yySeries.size(); j++) {
                dX = (double)piqSheet.getSpreadsheet().getXData(j);
                dY = (double)piqSheet.getSpreadsheet().getYData(i, j);
                sGeneId = piqSheet.getSpreadsheet().getXDataDescription1(j);

                // Both bounds are inclusive on each axis, so points that lie exactly on the edge
                // of the zoomed view are counted.
                if( (dX >= _dMinX ) && ( dX <= _dMaxX) &&
                      (dY >= _dMinY) && (dY <= _dMaxY) ) {
                    // append an id if it is within domain AND range values
                    if( !alGeneList.contains(sGeneId) ) {
                        alGeneList.add(sGeneId);
                    }
                }

            }
        }

        return alGeneList;
    }

    /** Returns a Y series of data for display in the plot */
    protected XYDataset getYDataset( ) {
        int iYNum;
        ArrayList<Double> yySeries;
        XYSeries xySeries;

        XYSeriesCollection xySeriesCollection = new XYSeriesCollection();

        // only the first series is plotted
        iYNum = 1;

        for (int i = 0; i < iYNum; i++) {
            yySeries = piqSheet.getSpreadsheet().getYData(i);
            xySeries = new XYSeries(piqSheet.getSpreadsheet().getYSeriesName(i), false);

            // Point j takes its X from row j and its Y from series i at row j. The XYSeries is not
            // auto-sorted, so item j stays aligned with spreadsheet row j.
            for (int j = 0; j < yySeries.size(); j++) {
                XYDataItem xyDataItem = new XYDataItem((double)piqSheet.getSpreadsheet().getXData(j),
                                                       (double)piqSheet.getSpreadsheet().getYData(i, j));

                xySeries.add(xyDataItem);
            }

            xySeriesCollection.addSeries(xySeries);
        }


        return xySeriesCollection;
    }


    /** Sets the domain axis labels.
     *
     * The labels are based on the data column headings.  The side effect of this method is that
     * the labels are drawn vertically and in a smaller font.
     */
    private void setDomainAxisLabels(XYPlot plot) {

        XYDataset xyDataset = plot.getDataset(0);

        int itemSize = xyDataset.getItemCount(0);
        String[] sXAxisLabels = new String[itemSize];
        double dMax = itemSize;
        int iInx = 0;
        int iSeriesInx = 0;

        // Item i of series 0 is assumed to line up with spreadsheet row i, so the dataset and the
        // spreadsheet must have the same order.
        for(int i = 0; i < dMax; i++) {
            sXAxisLabels[iInx++] = piqSheet.getSpreadsheet().getXDataDescription1(iSeriesInx++);
        }

        SymbolAxis domainAxis;
        // The tick labels are indexed from 0, one per dataset item, and the axis spans 0 to the
        // item count. Label i is the X description of item i.
        domainAxis = new CustomDomainSymbolAxis((String)alTitlesAndLabels.get(1), sXAxisLabels, 1, 0, itemSize);

        domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        domainAxis.setUpperMargin(0.15);
        domainAxis.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 8));
        domainAxis.setVerticalTickLabels(true);
        domainAxis.setGridBandsVisible(false);

        plot.setDomainAxis(domainAxis);
    }


    /**
     * Represents a custom domain axis used for displaying the protein accession numbers along
     * the x-axis (domain axis).
     */
    class CustomDomainSymbolAxis extends SymbolAxis {
        private double firstTick;
        private Range defaultRange;

        public CustomDomainSymbolAxis(String sLabel, String[] sTickLabels, double _firstTick, double _lowerBound, double _upperBound) {
            super(sLabel, sTickLabels);
            this.firstTick = _firstTick;

            defaultRange = new Range(_lowerBound, _upperBound);
            setRange(defaultRange);
        }

        /**
         * A sub-class overriding the implementation in Axis (and calling the super method).
         *
         * Don't modify the axis range when dragging (zooming)
         **/
        @Override
        public void resizeRange(double percent, double anchor){
            super.resizeRange(percent, anchor);
            // The parent resize runs first and the stored range is restored afterwards. A drag or
            // zoom therefore always leaves the axis showing lowerBound to upperBound.
            setRange(this.defaultRange);
        }
    }

    /** Creates the tool tips to display for the points */
    private CustomXYToolTipGenerator getToolTips() {

        CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();

        // one tool tip series is added for each Y series
        for(int i = 0; i < piqSheet.getSpreadsheet().getYNum(); i++) {
            ttGen.addToolTipSeries(piqSheet.getSpreadsheet().getXDataDescription1());
        }

        return ttGen;
    }

    class CustomXYLineAndShapeRenderer extends XYLineAndShapeRenderer {

        // Points are shaded by the value in Y series 1 relative to the minimum significance
        public Paint getItemPaint(int row, int column) {

            if(bShadePValue) {
                double spotIntensity = 0;

                // When shading is on, Y series 1 is read at the same item index as the plotted
                // point, so series 1 must have at least as many items as series 0. Any value above
                // dMinSig is drawn fully opaque.
                if( piqSheet.getSpreadsheet().getYData(1, column) > dMinSig ) {
                    spotIntensity = 1;
                } else {
                    // Values at or below dMinSig scale linearly. For example, with dMinSig 0.05
                    // and a value of 0.02, the intensity is 0.4.
                    spotIntensity = piqSheet.getSpreadsheet().getYData(1, column) / dMinSig;
                }

                Color paint = Color.BLUE;
                // The intensity is turned into an alpha value from 0 to 255. An intensity of 0.4
                // gives 102, and the fraction is truncated.
                int alpha = Double.valueOf(spotIntensity * 255.0).intValue();
                // Alpha has a floor of 35, so points with very low or negative values stay faintly
                // visible instead of disappearing.
                if (alpha < 35) {
                    alpha = 35;
                }
                return new Color(paint.getRed(), paint.getGreen(), paint.getBlue(), alpha);

            }else {

                return Color.BLUE;
            }
        }

        public Shape getSeriesShape(int row) {
            return shape;
        }

    }

}
