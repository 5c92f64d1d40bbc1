package DaltaVio.Core;

import java.io.Serializable;

/**class implementation of sequence coverage spreadsheet data
 *
 */
public class SCSpreadsheet extends SpreadsheetData implements Serializable {
    
    private static final int XSERIES_NUM_DEC_POINTS = 2;    // number of decimal points for x-series
    private static final int YSERIES_NUM_DEC_POINTS = 2;    // number of decimal points for y-series
    private static final boolean XSERIES_IS_PERCENTAGE = false; // percentages are NOT used to show x-axis in the chart
    private static final boolean YSERIES_IS_PERCENTAGE = false; // percentages are NOT used to show y-axis in the chart

    /**
     * Maps each y-series index to its name, so that addSCDataPoint can turn series names back into
     * indices.
     */
    private String[] ySeriesIndices;

    /**Constructor
     * @param xSeriesName name of the x-series
     * @param xSeriesDesc description of the x-series
     * @param iNumYSeries number of y-series
     * @param sDesc description of the spreadsheet
     */
    public SCSpreadsheet(String xSeriesName, String xSeriesDesc, int iNumYSeries, String sDesc) {

        super.initSpreadsheetData(iNumYSeries, 0, sDesc);
        ySeriesIndices = new String[iNumYSeries];
        setXSeries(xSeriesName, XSERIES_NUM_DEC_POINTS, XSERIES_IS_PERCENTAGE);
        setXSeriesDescription1(xSeriesDesc);
    }

    /** Takes a new Y-Series name and returns its index
     * 
     * @param _sName name of new Y-Series
     * @return index of the new Y-Series
     */
    public int addYSeries(String _sName) {

        // The index returned by the superclass must be below the iNumYSeries given to the
        // constructor. Otherwise the array store throws ArrayIndexOutOfBoundsException.
        int iInx = super.addYSeries(_sName, YSERIES_NUM_DEC_POINTS, YSERIES_IS_PERCENTAGE);
        ySeriesIndices[iInx] = _sName;
        return iInx;
    }

    /**Method returns the index of a sequence coverage series name
     * @param sSeriesName name of a sequence coverage series
     * @return index of series name to Y series array
     */
    private int getSeriesIndex(String sSeriesName) {

        // A linear search that returns the first matching slot. Unnamed slots are null, and they
        // are safe only because the call is sSeriesName.equals(...).
        for (int i = 0; i < ySeriesIndices.length; i++) {
            
            if (sSeriesName.equals(ySeriesIndices[i])) return i;
        }
        
        return -1;
    }

    /**Method adds an x value and its associated sequence coverage values
     * @param _dX x value
     * @param _sSeriesNames sequence coverage names, clients can use this to look for which Y series the data belongs to
     * @param _dY sequence coverage values, corresponding to series names
     * @param _seqId description of the x value
     */
    public void addSCDataPoint(double _dX, String[] _sSeriesNames, double[] _dY, String _seqId) {

        // Finds the sorted position for x. A value of -1 means x already exists, in which case the
        // superclass supplies the index where the value is appended instead.
        int iInsertAt = getInOrderIndex(_dX);

        /* If x already exists, ensure that x is appended at the end */
        if (iInsertAt == -1) {

            iInsertAt = super.getXDataIndex(_dX);
        }

        /* Add x value at the specific index and its description */
        addXData(iInsertAt, _dX);
        addXDataDescription1(iInsertAt, _seqId);
        
        /* Add y values of sequence coverage associated with the x index */
        for (int i = 0; i < _dY.length; i++) {
            
            int iySeriesIndex = getSeriesIndex(_sSeriesNames[i]);
            addYData(iySeriesIndex, iInsertAt, _dY[i]);
        }
    }
}

/* EOF */
