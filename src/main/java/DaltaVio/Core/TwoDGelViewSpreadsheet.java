package DaltaVio.Core;

import java.io.Serializable;

public class TwoDGelViewSpreadsheet extends SpreadsheetData implements Serializable {
    // CODE MAINTENANCE NOTES
    // The below variables and constants would need to be rewritten/revised
    // if you modify the number of x or y series the constructor 
    // requires.
    
    private static final int XSERIES_NUM_DEC_POINTS = 2;
    private static final int YSERIES_NUM_DEC_POINTS = 2;
    private static final int ZSERIES_NUM_DEC_POINTS = 2;
    
    private static final boolean XSERIES_IS_PERCENTAGE = false;
    private static final boolean YSERIES_IS_PERCENTAGE = false;
    private static final boolean ZSERIES_IS_PERCENTAGE = false;
    
    /**
     * Constructor for TwoDGelViewSpreadsheet. Creates a new table with one
     * x series, one y series and one z series to hold 2-D Gel View chart data.
     * @param xSeriesName name of the x series
     * @param xSeriesDescription description of the x series
     * @param ySeriesName name of the y series
     * @param zSeriesName name of the z series
     * @param desc description of the spreadsheet data, passed on to
     *        the initSpreadsheetData() method.
     */
    public TwoDGelViewSpreadsheet(String xSeriesName, String xSeriesDescription, String ySeriesName, String zSeriesName, String desc) {
        // The table is sized for one y series and one z series, matching the single addYSeries and
        // addZSeries calls below, which is why the data methods use series index 0.
        super.initSpreadsheetData(1, 1, desc);
        super.setXSeries(xSeriesName, XSERIES_NUM_DEC_POINTS, XSERIES_IS_PERCENTAGE);
        super.setXSeriesDescription1(xSeriesDescription);
        super.addYSeries(ySeriesName, YSERIES_NUM_DEC_POINTS, YSERIES_IS_PERCENTAGE);
        super.addZSeries(zSeriesName, ZSERIES_NUM_DEC_POINTS, ZSERIES_IS_PERCENTAGE);
    }
    
    /**
     * Adds a new data point to the table data for the 2-D Gel View chart held by this object.
     * @param strXDataDesc The x-point String label
     * @param dX The x-point value
     * @param dY The y-point value
     * @param dZ The z-point value
     */

    public void addTwoDGelViewPoint(String strXDataDesc, double dX, double dY, double dZ) {
        // Points are appended in call order with no x sorting. The x value, its label, the y value
        // and the z value must all be added together so the four columns stay the same length.
        super.addXData(dX);
        super.addXDataDescription1(strXDataDesc);
        super.addYData(0,dY);
        super.addZData(0,dZ);
    }
}
