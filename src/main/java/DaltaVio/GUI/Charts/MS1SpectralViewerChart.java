/*
 * Builds a JFreeChart view of one MS1 spectrum, with the measured intensity series from a
 * spreadsheet and optional theoretical peak series drawn over them. createChart builds the dataset
 * with getCustomYIntervalDataset and hands it to either the bar or the line builder. Both builders
 * use getTitleAndLabels for the title and axis text. Both replace the series legend with scan
 * number and retention time entries, and install LabelGenerator, which asks getPeakLabel for each
 * item's text. getPeakLabel looks up the item's x value in the table given to setPeakLabels.
 * Negative theoretical intensities are read as fractions of the largest measured intensity and
 * scaled to it.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.AbstractXYItemLabelGenerator;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.TextAnchor;

public class MS1SpectralViewerChart
{
    /**
     * Wraps the measured spreadsheet; every dataset, export and tooltip method reads it through
     * getSpreadsheet().
     */
    DaltaVioSpreadsheet piqSheet;
    /**
     * Theoretical spreadsheets, or null when there are none; only their first y column is plotted.
     */
    SpreadsheetData[] theoSheets;
    /**
     * Filled by getTitleAndLabels: index 0 is the title, 1 the x label, 2 the y label.
     */
    private ArrayList alTitlesAndLabels;
    /**
     * Maps a peak mass (Double) to its label text; null or empty means no item labels are shown.
     */
    protected Hashtable htPeakLabels;
    private JFreeChart chart;
    private int iScanNum;
    private double dRT;
    private boolean bVertLabels;
    private String sSourceFile;

    // colours for theoretical peak series
    private Color[] theoColors =
    {
        new Color(153,0,0),
        new Color(0,0,255),
        new Color(0,204,0),
        new Color(153,0,153),
        new Color(102,102,102),
        new Color(255,0,0),
        new Color(102,0,0),
        new Color(255,153,0),
        new Color(102,153,153),
        new Color(0,255,0),
        new Color(255,0,0),
        new Color(51,0,51),
        new Color(0,204,204),
        new Color(80,180,102),
        new Color(102,153,153),
        new Color(204,153,255),
        new Color(153,102,51)
    };

    /**
     * The theoretical array is stored as given, so later changes to its elements show up in charts
     * built afterwards.
     */
    public MS1SpectralViewerChart(SpreadsheetData _spreadsheet, SpreadsheetData[] _theoSpreadsheet,
                                  String _sSourceFile, int _iScanNum, double _dRT, boolean _bVertLabels)
    {
        piqSheet = new DaltaVioSpreadsheet(_spreadsheet);
        theoSheets = _theoSpreadsheet;
        alTitlesAndLabels = new ArrayList();
        iScanNum = _iScanNum;
        dRT = _dRT;
        bVertLabels = _bVertLabels;
        sSourceFile = _sSourceFile;
    }

    public void exportSpreadsheet(OutputStreamWriter _out) throws IOException
    {
        // Delegates to the spreadsheet, so the export format is whatever writeDistribution writes.
        piqSheet.getSpreadsheet().writeDistribution(_out);
    }

    /**
     * Each call appends three more strings to the shared list. Indexes 0 to 2 still hold the
     * strings from the first call, and the source file never changes, so callers that read those
     * indexes always get the same title and labels.
     */
    public ArrayList getTitleAndLabels()
    {
        String sTitle = new StringBuilder().append("MS1 Spectra for RAW file: ")
                .append(sSourceFile).toString();

        alTitlesAndLabels.add(sTitle);
        alTitlesAndLabels.add("Mass (m/z)");
        alTitlesAndLabels.add("Peak Intensity");

        return alTitlesAndLabels;
    }

    /**
     * Picks the bar or line renderer; both paths use the same dataset, legend and labels.
     */
    protected JFreeChart createChart(boolean _isBar)
    {
        XYDataset xyDataset = getCustomYIntervalDataset();

        JFreeChart chart;

        if (_isBar)
            chart = createXYBarChart((IntervalXYDataset) xyDataset);
        else	
            chart = createXYLineChart((IntervalXYDataset) xyDataset);

        return chart;
    }

    /**
     * Two legend entries with a white box, showing the scan number and the retention time; they
     * stand in for the per-series legend.
     */
    private LegendItemCollection createLegendItems()
    {
        LegendItemCollection legenditemcollection = new LegendItemCollection();

        LegendItem legenditem = new LegendItem(new StringBuilder().append("Scan: ").append(iScanNum).toString(), "-", null,
                null, Plot.DEFAULT_LEGEND_ITEM_BOX, Color.white);

        LegendItem legenditem1 = new LegendItem(new StringBuilder().append("Retention Time: ").append(dRT).toString() ,"-", null,
                null, Plot.DEFAULT_LEGEND_ITEM_BOX, Color.white);

        legenditemcollection.add(legenditem);
        legenditemcollection.add(legenditem1);

        return legenditemcollection;
    }

    protected JFreeChart createXYLineChart(IntervalXYDataset dataset)
    {
        JFreeChart chart = ChartFactory.createXYLineChart(
                (String) getTitleAndLabels().get(0), // Title
                (String) getTitleAndLabels().get(1), // X Axis
                (String) getTitleAndLabels().get(2), // Y Axis
                dataset,						  // Dataset
                PlotOrientation.VERTICAL,			  // Plot Orientation
                true,                             // Show Legend
                true,                             // Use tooltips
                false                             // Configure chart for url generation
        );

        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);

        plot.getLegendItems().get(0).getDescription();
        // Fixed items override the automatic legend, so series names never appear in it.
        plot.setFixedLegendItems(createLegendItems());

        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        domainAxis.setAutoTickUnitSelection(true);

        XYItemRenderer renderer = plot.getRenderer();
        // Series 0 is the first measured series and is always drawn black.
        renderer.setSeriesPaint (0, Color.BLACK);

        // initialize for theoretical series
        for (int i=1; i < plot.getSeriesCount(); i++)
        {
            renderer.setSeriesStroke(i, new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
                                                        1.0f, new float[] {1.0f, 6.0f}, 0.0f));

            // Series i takes theoColors[i-1]; past the 17th colour, series keep the renderer's
            // default paint.
            if (i <= theoColors.length)
                renderer.setSeriesPaint(i, theoColors[i-1]);
        }

        renderer.setBaseItemLabelGenerator(new LabelGenerator());
        renderer.setBaseItemLabelsVisible(true);

        // Rotates labels by 4.725 radians, about 271 degrees, so they stand nearly upright above
        // each peak.
        if (bVertLabels)
            renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
                    TextAnchor.BASELINE_LEFT, TextAnchor.BASELINE_LEFT, 4.725));

        return chart;
    }

    protected JFreeChart createXYBarChart(IntervalXYDataset dataset)
    {
        // The bar chart is also kept in the chart field, unlike the line chart.
        chart = ChartFactory.createXYBarChart(
                (String) getTitleAndLabels().get(0), 	 // Title
                (String) getTitleAndLabels().get(1),       // X Axis
                false,								 // date axis range?
                (String) getTitleAndLabels().get(2),	     // Y Axis
                dataset,							 // Dataset
                PlotOrientation.VERTICAL,			 // Plot Orientation
                true, 								 // Show Legend
                true,								 // Use tooltips
                false								 // Configure chart for url generation
        );

        XYPlot plot = (XYPlot) chart.getPlot();

        plot.getLegendItems().get(0).getDescription();
        plot.setFixedLegendItems(createLegendItems());

        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        domainAxis.setAutoTickUnitSelection(true);

        XYItemRenderer renderer = plot.getRenderer();
        // Only series 0 is coloured here; the dotted strokes and theoretical colours of the line
        // chart are not applied to bars.
        renderer.setSeriesPaint (0, Color.BLACK);
        renderer.setBaseItemLabelGenerator(new LabelGenerator());
        renderer.setBaseItemLabelsVisible(true);

        if (bVertLabels)
            renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
                    TextAnchor.BASELINE_LEFT, TextAnchor.BASELINE_LEFT, 4.725));

        return chart;
    }

    /**
     * Builds the same points as getCustomYIntervalDataset, but as an XYSeriesCollection.
     */
    protected XYDataset getYDataset()
    {
        // Starts at 1, so the scale for negative theoretical values is never below 1.
        double dMaxY = 1;
        XYSeriesCollection xySeriesCollection = new XYSeriesCollection();

        for (int i=0; i < piqSheet.getSpreadsheet().getYNum(); i++)
        {
            ArrayList<Double> ySeries = piqSheet.getSpreadsheet().getYData(i);
            XYSeries series1 = new XYSeries(piqSheet.getSpreadsheet().getYSeriesName(i));

            for (int j=0; j < ySeries.size(); j++)
            {
                // Every measured series shares the spreadsheet's single x column, indexed by the
                // same j.
                XYDataItem item = new XYDataItem(piqSheet.getSpreadsheet().getXData(j), piqSheet.getSpreadsheet().getYData(i,j));

                if (piqSheet.getSpreadsheet().getYData(i,j) > dMaxY)
                    dMaxY = piqSheet.getSpreadsheet().getYData(i,j);

                series1.add(item);
            }

            xySeriesCollection.addSeries(series1);
        }

        if (theoSheets != null)
        {
            for (int i=0; i < theoSheets.length; i++)
            {
                ArrayList<Double> ySeries = theoSheets[i].getYData(0);
                XYSeries series1 = new XYSeries(theoSheets[i].getYSeriesName(0));

                for (int j=0; j < ySeries.size(); j++)
                {
                    // Negative values are fractions of the largest measured peak: with dMaxY 5000
                    // and a stored -0.4, the point is plotted at 2000. Zero and positive values
                    // are plotted as stored.
                    double dYVal = (theoSheets[i].getYData(0,j) < 0) ? Math.abs(dMaxY * theoSheets[i].getYData(0,j)) : theoSheets[i].getYData(0,j);
                    XYDataItem item = new XYDataItem(theoSheets[i].getXData(j), dYVal);

                    series1.add(item);
                }

                xySeriesCollection.addSeries(series1);
            }

            return xySeriesCollection;
        }
        else
            return xySeriesCollection;
    }

    /**
     * Dataset that createChart plots. Row 0 of each array holds x values and row 1 holds y values,
     * one column per point.
     */
    protected FixedLineIntervalXYDataset getCustomYIntervalDataset()
    {
        // Takes the maximum over all measured series, and it must be final before the theoretical
        // loop below uses it.
        double dMaxY = 1;
        FixedLineIntervalXYDataset xySeriesCollection = new FixedLineIntervalXYDataset();

        for (int i=0; i < piqSheet.getSpreadsheet().getYNum(); i++)
        {
            ArrayList<Double> ySeries = piqSheet.getSpreadsheet().getYData(i);
            double[][] d = new double[2][ySeries.size()];

            for (int j=0; j < ySeries.size(); j++)
            {
                d[0][j] = piqSheet.getSpreadsheet().getXData(j);
                d[1][j] = piqSheet.getSpreadsheet().getYData(i,j);

                // If every measured value is 1 or less, dMaxY stays 1 and negative fractions are
                // plotted as their absolute value.
                if (d[1][j] > dMaxY)
                    dMaxY = d[1][j];
            }

            xySeriesCollection.addSeries(piqSheet.getSpreadsheet().getYSeriesName(i), d);
        }

        if (theoSheets != null)
        {
            for (int i=0; i < theoSheets.length; i++)
            {
                ArrayList<Double> ySeries = theoSheets[i].getYData(0);
                double d[][] = new double[2][ySeries.size()];

                for (int j=0; j < ySeries.size(); j++)
                {
                    d[0][j] = theoSheets[i].getXData(j);
                    // For example, a largest measured peak of 1200 and a stored -0.25 give 300.
                    double dYVal = (theoSheets[i].getYData(0,j) < 0) ? Math.abs(dMaxY * theoSheets[i].getYData(0,j)) : theoSheets[i].getYData(0,j);
                    d[1][j] = dYVal;
                }

                xySeriesCollection.addSeries(theoSheets[i].getYSeriesName(0), d);
            }

            return xySeriesCollection;
        }
        else
            return xySeriesCollection;
    }

    /**
     * Adds one tooltip series per measured y series, each using the spreadsheet's x description
     * list, so tooltips line up with series index.
     */
    private CustomXYToolTipGenerator getToolTips()
    {
        CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();

        for (int i=0; i < (piqSheet.getSpreadsheet().getYNum()); i++)
            ttGen.addToolTipSeries(piqSheet.getSpreadsheet().getXDataDescription1());

        if (theoSheets != null)
        {
            for (int i=0; i < (theoSheets[i].getYNum()); i++)
                ttGen.addToolTipSeries(theoSheets[i].getXDataDescription1());

            return ttGen;
        }
        else
            return ttGen;
    }

    /**
     * Replaces the lookup table that getPeakLabel reads.
     */
    public void setPeakLabels(Hashtable _htPeakLabels)
    {
        htPeakLabels = _htPeakLabels;
    }

    /**
     * Scans every key and returns the label whose key equals the mass under Double.compare. That
     * test is exact, so 0.0 and -0.0 count as different and no tolerance is applied. Returns an
     * empty string when the table is null, empty or has no match.
     */
    protected String getPeakLabel(double _dPeakMass)
    {
        String sPeakLabel = "";

        if ((htPeakLabels != null) && (!htPeakLabels.isEmpty()))
        {
            Enumeration e = htPeakLabels.keys();

            while (e.hasMoreElements()){
                Double dPeakMass = (Double) e.nextElement();
                sPeakLabel = (String) htPeakLabels.get(dPeakMass);

                if (Double.compare(_dPeakMass, dPeakMass) == 0)
                    return sPeakLabel;
            }

            // Clears the label from the last key visited, so a failed search returns "" rather
            // than an unrelated label.
            sPeakLabel = "";
        }

        return sPeakLabel;
    }

    /**
     * Labels each plotted item with its peak label. Items whose x value has no exact key get an
     * empty label.
     */
    private class LabelGenerator extends AbstractXYItemLabelGenerator implements XYItemLabelGenerator
    {
        public LabelGenerator()
        {

        }

        /**
         * The parameter x is the series index and y is the item index, as JFreeChart passes them.
         */
        public String generateLabel(XYDataset dataset, int x, int y)
        {
            String sPeakLabel = getPeakLabel(dataset.getXValue(x,y));

            return sPeakLabel;
        }
    }
}
