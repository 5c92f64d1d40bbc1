/*
 * Builds a scatter chart in which each spreadsheet is one biological group: a point per sequence
 * id, placed at its x value and its molecular weight. Point opacity scales with the second y
 * column up to the dMinSig threshold. Light-gray lines join the points that share a sequence id
 * across groups. createChart must run first, because it stores the spreadsheets, the threshold and
 * both datasets. exportSpreadsheet, getVisibleGeneList, the tooltips and the axis labels all read
 * that state.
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

public class MWClusterChart
{
    private SpreadsheetData[] spreadsheets;
    /**
     * Point series, one per group; set by createChart and read by export, tooltips and axis
     * labels.
     */
    private YIntervalSeriesCollection dataset1 = null;
    /**
     * Line series, one per distinct sequence id, drawn under the points.
     */
    private XYSeriesCollection dataset2 = null;
    private String dataSource;
    /**
     * A 6-pixel circle centred on the data point, shared by every series.
     */
    private Shape shape;
    private double dMinSig;

    public MWClusterChart()
    {
        spreadsheets = null;
        dMinSig = 0;
        shape = new Ellipse2D.Double(-3.0, -3.0, 6.0, 6.0);
    }

    /**
     * Writes nothing until createChart has set dataset1. Writes a tab-separated header, then one
     * row per point with both y values to four decimals, the sequence id and the group name, then
     * a blank line.
     */
    public void exportSpreadsheet(OutputStreamWriter _out) throws IOException
    {
        DecimalFormat decimalFormat = new DecimalFormat( "0.0000" );

        if (dataset1 != null)
        {
            int iSerIndex = dataset1.getSeriesCount();

            //write header
            _out.write(new StringBuilder().append(spreadsheets[0].getYSeriesName(0)).append("\t")
                    .append(spreadsheets[0].getYSeriesName(1)).append("\t")
                    .append("Sequence Id").append("\t")
                    .append("Group").append("\n").toString());

            //iterate through groups
            for (int i=0; i < iSerIndex; i++)
            {
                // Series i of dataset1 was built from spreadsheets[i], so the item count matches
                // that spreadsheet's points.
                int iItemCnt = dataset1.getSeries(i).getItemCount();

                for (int j=0; j < iItemCnt; j++)
                {
                    _out.write(new StringBuilder().append(decimalFormat.format(spreadsheets[i].getYData(0, j))).append("\t")
                            .append(decimalFormat.format(spreadsheets[i].getYData(1, j))).append("\t")
                            .append(spreadsheets[i].getXDataDescription1(j)).append("\t")
                            .append(spreadsheets[i].getXSeriesName()).append("\n").toString());
                }
            }

            _out.write("\n");
        }
        else
            return;
    }

    public JFreeChart createChart(SpreadsheetData[] _spreadsheets, boolean _showLine, double _dMinSig)
    {
        XYDataset[] _datasets;
        dMinSig = _dMinSig;
        spreadsheets = _spreadsheets;

        _datasets = getXYDatasets(); // Get the dataset
        // Index 0 holds the interval points and index 1 holds the per-sequence lines; the casts
        // depend on that order in getXYDatasets.
        dataset1 = (YIntervalSeriesCollection)_datasets[0];
        dataset2 = (XYSeriesCollection)_datasets[1];

        NumberAxis xAxis = new NumberAxis("X");

        NumberAxis yAxis = new NumberAxis("Molecular Weight (kDa)");
        yAxis.setUpperMargin(0.15);
        yAxis.setLowerMargin(0.15);

        // Sets opacity by significance and uses the shared circle shape for dataset 0.
        final CustomXYErrorRenderer renderer = new CustomXYErrorRenderer();
        renderer.setBaseToolTipGenerator(getToolTips());

        XYPlot plot = new XYPlot(dataset1, xAxis, yAxis, renderer);
        // Replaces the numeric x axis created above with group-name ticks.
        setDomainAxisLabels(plot);
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinesVisible(false);
        plot.setRangeGridlinePaint(Color.lightGray);

        // add dataset and renderer for lines between points
        CustomXYLineAndShapeRenderer renderer2 = new CustomXYLineAndShapeRenderer(_showLine, false);
        plot.setDataset(1, dataset2);
        plot.setRenderer(1, renderer2);
        // REVERSE draws the dataset with the highest index first, so the gray lines sit under the
        // points.
        plot.setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE);

        final JFreeChart chart = new JFreeChart("Protein Expression Across Biological Groups by Molecular Weight", JFreeChart.DEFAULT_TITLE_FONT, plot, false);

        return chart;
    }

    /**
     * Bounds are inclusive and are checked against x and the first y column. Each id appears once,
     * in the order first met. Requires createChart to have set spreadsheets.
     */
    public ArrayList getVisibleGeneList(double _dMinX, double _dMaxX, double _dMinY, double _dMaxY)
    {
        ArrayList alGeneList = new ArrayList();

        // go through series and pick out points that fall within bounds
        for (int i=0; i < spreadsheets.length; i++)
        {
            int size = spreadsheets[i].getXData().size();

            for (int j=0; j < size; j++)
            {
                double dX = ((ArrayList<Double>)spreadsheets[i].getXData()).get(j).doubleValue();
                double dY = ((ArrayList<Double>)spreadsheets[i].getYData(0)).get(j).doubleValue();
                String sGeneId = spreadsheets[i].getXDataDescription1().get(j);

                if ((dX >= _dMinX) && (dX <= _dMaxX) && (dY >= _dMinY) && (dY <= _dMaxY))
                {
                    if (!alGeneList.contains(sGeneId))
                        alGeneList.add(sGeneId);
                }
            }
        }

        return alGeneList;
    }

    /**
     * Builds both datasets from spreadsheets without touching the fields, which createChart sets
     * from the returned array.
     */
    public XYDataset[] getXYDatasets()
    {
        XYDataset[] datasets = new XYDataset[3];
        YIntervalSeriesCollection dataset1 = new YIntervalSeriesCollection();
        XYSeriesCollection dataset2 = new XYSeriesCollection();
        int compGroupSize = spreadsheets.length;
        // Maps each sequence id to its line series, so the same id in later groups extends one
        // line instead of starting a new one.
        Hashtable htSeqSeries = new Hashtable();
        XYSeries seqSeries = null;
        CustomYIntervalSeries[] groupSeries = new CustomYIntervalSeries[compGroupSize];

        for (int i=0; i < compGroupSize; i++)
        {
            groupSeries[i] = new CustomYIntervalSeries(((ClusterChartSpreadsheet)spreadsheets[i]).getXSeriesName(), false, true);

            for (int j=0; j < ((ClusterChartSpreadsheet)spreadsheets[i]).getXNumPoints(); j++)
            {
                // insert into seqSeries for line generation
                if (!htSeqSeries.containsKey(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j)))
                {
                    seqSeries = new XYSeries(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j));
                    htSeqSeries.put(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j), seqSeries);
                    dataset2.addSeries(seqSeries);
                }
                else
                    seqSeries = (XYSeries)htSeqSeries.get(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j));

                double dX = ((ClusterChartSpreadsheet)spreadsheets[i]).getXData(j);
                double dMolWt = ((ClusterChartSpreadsheet)spreadsheets[i]).getYData(0, j);

                // Low, y and high are all the molecular weight, so each interval has zero height
                // and only the point shows.
                groupSeries[i].add(((ClusterChartSpreadsheet)spreadsheets[i]).getXDataDescription1(j), dX, dMolWt, dMolWt, dMolWt);
                seqSeries.add(dX, dMolWt);
            }
        }

        for (int i=0; i < compGroupSize; i++)
            dataset1.addSeries(groupSeries[i]);

        datasets[0] = dataset1;
        datasets[1] = dataset2;

        return datasets;
    }

    /**
     * Builds 2n tick labels for n groups, with blanks at even positions and group names at odd
     * ones. For two groups A and B this gives "", "A", "", "B", and the axis range is 0 to 4.
     */
    private void setDomainAxisLabels(XYPlot plot)
    {
        int size = dataset1.getSeriesCount() * 2;
        String[] sXAxisLabels = new String[size];
        double dMax = dataset1.getSeriesCount();
        int iInx = 0;
        int iSeriesInx = 0;

        for (int i=0; i < dMax; i++)
        {
            // This always holds at the top of the loop, because iInx advances by two per group.
            if (iInx == 2*i)
                sXAxisLabels[iInx++] = "";

            System.out.println(new StringBuilder().append("Values: ").append(spreadsheets[iSeriesInx].getXSeriesName()).toString());
            sXAxisLabels[iInx] = dataset1.getSeriesKey(iSeriesInx++).toString();
            iInx++;
        }

        CustomDomainSymbolAxis domainAxis =  new CustomDomainSymbolAxis("Proteins by Biological Group", sXAxisLabels, 1.0, 0.0, size);
        domainAxis.setGridBandsVisible(false);
        plot.setDomainAxis(domainAxis);
    }

    private CustomXYToolTipGenerator getToolTips()
    {
        CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();
        int seriesCnt = dataset1.getSeriesCount();

        for (int i=0; i < seriesCnt; i++)
            ttGen.addToolTipSeries(((CustomYIntervalSeries)dataset1.getSeries(i)).getToolTipList());

        return ttGen;
    }

    class CustomXYErrorRenderer extends XYErrorRenderer
    {
        /**
         * Here row is the group (spreadsheet) index and column is the point index. The second y
         * column sets the alpha: at or above dMinSig the point is opaque. Below it, the value is a
         * fraction of 255 with a floor of 35. With dMinSig 200, a value of 50 gives 63 and a value
         * of 5 gives 35. A dMinSig of 0 makes every non-negative value fully opaque.
         */
        public Paint getItemPaint(final int row, final int column)
        {
            double spotIntensity = 0;

            if (spreadsheets[row].getYData(1,column) >= dMinSig)
                spotIntensity = 1;
            else
                spotIntensity = spreadsheets[row].getYData(1,column)/dMinSig;

            final Color paint = Color.BLUE;
            int alpha = Double.valueOf(spotIntensity * 255).intValue();

            if (alpha < 35)
                alpha = 35;

            return new Color(paint.getRed(), paint.getGreen(), paint.getBlue(), alpha);
        }

        public Shape getSeriesShape(int row)
        {
            return shape;
        }
    }

    /**
     * Every connecting line is light gray, whatever its series.
     */
    class CustomXYLineAndShapeRenderer extends XYLineAndShapeRenderer
    {
        CustomXYLineAndShapeRenderer(boolean linesVisible, boolean shapesVisible)
        {
            super(linesVisible, shapesVisible);
        }


        public Paint getItemPaint(int row, int column)
        {
            return Color.lightGray;
        }
    }

    /**
     * Symbol axis whose range is fixed to the bounds given at construction.
     */
    class CustomDomainSymbolAxis extends SymbolAxis
    {
        private double firstTick;
        private Range defaultRange;

        public CustomDomainSymbolAxis(String sLabel, String[] sTickLabels, double _firstTick, double _lowerBound, double _upperBound)
        {
            super(sLabel, sTickLabels);

            firstTick = _firstTick;
            defaultRange = new Range(_lowerBound, _upperBound);
            setRange(defaultRange);
        }

        /**
         * Lets the superclass resize, then restores the default range, so zooming never changes
         * the visible x range.
         */
        public void resizeRange(double arg0, double arg1)
        {
            super.resizeRange(arg0, arg1);
            setRange(defaultRange);
        }
    }
}
