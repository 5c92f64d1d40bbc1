/*
 * Draws spots from spreadsheets as a bubble chart like a 2D gel, with one series per spreadsheet:
 * molecular weight on the domain axis, pI on the range axis, and bubble size from log2 of the
 * spectral count. createChart keeps the spreadsheets and the tooltip lists it builds, so
 * exportSpreadsheet and getVisibleGeneList work on the data last drawn. Both need createChart to
 * have run first: exportSpreadsheet writes nothing before then, and getVisibleGeneList reads the
 * spreadsheets directly.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.DefaultXYZDataset;

public class TwoDGelView {
    /**
     * Set by createChart; while null, exportSpreadsheet writes nothing.
     */
    private SpreadsheetData[] spreadsheets=null;
    /**
     * One tooltip list per series, in point order, padded with "" for any filler points so each
     * index matches a point.
     */
    private ArrayList[] toolTipLists=null;
    /**
     * Scales log2 counts to bubble size in axis units; a count of 7 gives log2(7.5) ≈ 2.907, times
     * 0.008 ≈ 0.0233.
     */
    private static double dSpotSizeMultiplier=0.008d;
    
    /** Creates a new instance of TwoDGelView */
    public TwoDGelView() {
    }
    
    /**
     * Writes a header and one tab line per real spot, with weight and pI to four decimals and the
     * count as stored; filler points are skipped because it reads the spreadsheets, not the chart
     * arrays.
     */
    public void exportSpreadsheet(OutputStreamWriter _out) throws IOException {
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
                
        if (spreadsheets!=null){
            int iItems;
            int iSeries = spreadsheets.length;
            _out.write("Group\tSequence Id\tMolecule Weight(kDa)\tpI Value\tSpectral Counts\n");
            for (int i=0;i<iSeries;i++){
                iItems=spreadsheets[i].getXData().size();
                for (int j=0;j<iItems;j++){
                    _out.write(spreadsheets[i].getXSeriesName()+"\t"+(String)(spreadsheets[i].getXDataDescription1().get(j))+"\t"+
                            decimalFormat.format(spreadsheets[i].getXData().get(j))+"\t"+
                            decimalFormat.format(spreadsheets[i].getYData(0).get(j))+"\t"+
                            spreadsheets[i].getZData(0).get(j)+"\n");
                }
            }
        }
    }
    
    /**
     * Returns each distinct id whose weight and pI fall inside the closed box, bounds included, in
     * first-seen order; an id in several series is listed once.
     */
    public ArrayList getVisibleGeneList(double _dMinX, double _dMaxX, double _dMinY, double _dMaxY){
        ArrayList alGeneList = new ArrayList();
        for (int i=0;i<spreadsheets.length;i++){
            int size=spreadsheets[i].getXData().size();
            for (int j=0;j<size;j++){
                double dX = ((Double)spreadsheets[i].getXData().get(j)).doubleValue();
                double dY = ((Double)spreadsheets[i].getYData(0).get(j)).doubleValue();

                String sGeneId = ((String)(spreadsheets[i].getXDataDescription1().get(j)));
                if (dX>=_dMinX && dX <= _dMaxX && dY>=_dMinY && dY<=_dMaxY &&!alGeneList.contains(sGeneId)){
                    alGeneList.add ( sGeneId );
                }
            }
        }
        return alGeneList;
    }

    public JFreeChart createChart(SpreadsheetData[] _spreadsheets) {
        DefaultXYZDataset dataset = new DefaultXYZDataset();
        this.spreadsheets=_spreadsheets;
        toolTipLists=new ArrayList[this.spreadsheets.length];
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");

        for (int i=0;i<spreadsheets.length;i++){
            int size=spreadsheets[i].getXData().size();
            
            //init x,y,z arrays
            double[] x,y,z;
            // A series with a single spot gets three slots, so two filler points can be added
            // below.
            if (size!=1){
                x = new double[size];
                y = new double[size];
                z = new double[size];
            } else {
                x = new double[size+2];
                y = new double[size+2];
                z = new double[size+2];
            }

            toolTipLists[i]= new ArrayList();

            //copy the arrayList data into the new arrays
            for (int j=0;j<size;j++){
                x[j]=((Double)spreadsheets[i].getXData().get(j)).doubleValue();
                double yValue = ((Double)spreadsheets[i].getYData(0).get(j)).doubleValue();
                y[j]=yValue;

                //calculate size of the spot
                int zValue = ((Double)spreadsheets[i].getZData(0).get(j)).intValue();
                // The count is cut to an int, and 0.5 is added so a zero count still has a finite
                // log; a count of 3 gives log2(3.5) ≈ 1.807, times 0.008 ≈ 0.0145.
                z[j]=Math.log(zValue+0.5)/Math.log(2.0d) * dSpotSizeMultiplier;
                // Tooltip order is series, id, pI (y), weight (x), count.
                toolTipLists[i].add(spreadsheets[i].getXSeriesName()+": ("+
                        ((String)spreadsheets[i].getXDataDescription1().get(j)) +
                        ", "+decimalFormat.format(yValue)+
                        ", "+decimalFormat.format(x[j])+
                        ", "+zValue+")");
            }

            //If there is only one data point, add two dummy points
            if (size==1){
                // Adds two zero-size points so the axes have a range around a lone spot: one unit
                // of weight and 2 pI on each side, pI clamped to 0..14; a spot at (50, 13) gives
                // (49, 11) and (51, 14).
                x[1]=x[0]-1.0d;
                y[1]=y[0]-2.0d; if (y[1]<0.0d) y[1]=0.0d;
                z[1]=0.0d;
                toolTipLists[i].add("");

                x[2]=x[0]+1.0d;
                y[2]=y[0]+2.0d;if (y[2]>14.0d) y[2]=14.0d;
                z[2]=0.0d;
                toolTipLists[i].add("");                
            }

            double[][] series = { x, y, z };

            dataset.addSeries(spreadsheets[i].getXSeriesName(),series);
        }
        // With HORIZONTAL orientation, JFreeChart draws the domain (weight) axis vertically and pI
        // across, as on a gel.
        JFreeChart chart = ChartFactory.createBubbleChart(
                "2D Gel View",  // chart title
                "Molecule Weight (kDa)",               // x axis label
                "pI",               // y axis label
                dataset,                  // data
                PlotOrientation.HORIZONTAL,
                true,                     // include legend
                true,                     // tooltips
                false                     // urls
        );
        // set foreground alpha
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setForegroundAlpha(0.65f);

        // customise the renderer...
        CustomXYBubbleRenderer renderer = new CustomXYBubbleRenderer();
        // The tooltip generator's series follow the dataset's order, so series i reads
        // toolTipLists[i].
        renderer.setBaseToolTipGenerator(getToolTips());
        plot.setRenderer(renderer);
        renderer.setSeriesMaxValues();

        // now customise the domain axis...
        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        //widen a range narrower than 5 kDa
        if (domainAxis.getUpperBound()-domainAxis.getLowerBound()<5.0d){
            domainAxis.setLowerBound(domainAxis.getLowerBound()-2.5d);
            domainAxis.setUpperBound(domainAxis.getUpperBound()+2.5d);
        }
        domainAxis.setLowerMargin(0.15d);
        domainAxis.setUpperMargin(0.15d);


        // now customise the range axis...
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();

        //make the range cover at least 3 pI to 14 pI
        if (rangeAxis.getLowerBound()>3.0d){
            rangeAxis.setLowerBound(3.0d);
        }
        if (rangeAxis.getUpperBound()<14.0d){
            rangeAxis.setUpperBound(14.0d);
        }

        rangeAxis.setLowerMargin(0.15d);
        rangeAxis.setUpperMargin(0.15d);
        return chart;
    }
    
    /**
     * Returns a random value in [0, 0.01) and prints it to standard output.
     */
    private double getNoise(){
        double noise=(Math.random()*0.01d);
        System.out.println("Noise = "+noise);
        return noise;
    }
    
    /**
     * Adds one tooltip series per spreadsheet, which relies on toolTipLists having been built by
     * createChart.
     */
    private CustomXYToolTipGenerator getToolTips(){
        CustomXYToolTipGenerator ttGen = new CustomXYToolTipGenerator();

        int seriesCnt=spreadsheets.length;
        for (int i = 0; i < seriesCnt; i++) {
            ttGen.addToolTipSeries(toolTipLists[i]);
        }

        return ttGen;
    }
}
