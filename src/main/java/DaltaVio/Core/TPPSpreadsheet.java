package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A TPPSpreadsheet is useful to hold data specialized for TPP charts. 
 * For example, it has all the x and y series that TPP charts require.
 * 
 */
public class TPPSpreadsheet extends SpreadsheetData implements Serializable {
    public static final long serialVersionUID = 9039339692685025609L;
    
    // CODE MAINTENANCE NOTES
    // The below variables and constants would need to be rewritten/revised
    // if you modify the number of x or y series the constructor
    // requires.
    
    private static final int NUM_DISC_SCORE_DIST_YSERIES_DEC_POINTS = 0;
    /**
     * Sensitivity and error values are shown with one decimal place, while count-like series use
     * zero.
     */
    private static final int NUM_SENS_AND_ERR_YSERIES_DEC_POINTS = 1;
    private static final int NUM_PEPTIDE_DIST_YSERIES_DEC_POINTS = 0;
    private static final int NUM_XSERIES_DEC_POINTS = 1;
    private static final int NUM_DISC_SCORE_DIST_YSERIES = 3;
    private static final int NUM_SENS_AND_ERR_YSERIES = 2;
    private static final int NUM_PEPTIDE_DIST_YSERIES = 2;
    private static final int NUM_ZSERIES = 0;
    
    public static final int DISC_SCORE_DIST = 0;
    public static final String DISC_SCORE_DIST_CHART_PREFIX = "Charge ";
    public static final int SENS_AND_ERR = 1;
    public static final String SENS_AND_ERR_CHART_TITLE = "Sensitivity & Error";
    public static final int PEPTIDE_DIST = 2;
    public static final String PEPTIDE_DIST_CHART_TITLE = "Correct & Incorrect Peptides";
    
    private static final String DISC_SCORE_DIST_YOBS_SERIES_NAME = "Observed Values";
    private static final String DISC_SCORE_DIST_YPREDPOS_SERIES_NAME = "Predicted Positive";
    private static final String DISC_SCORE_DIST_YPREDNEG_SERIES_NAME = "Predicted Negative";
    public static final String DISC_SCORE_DIST_X_SERIES_NAME = "Discriminant Score (F-val)";
    
    private static final String SENS_AND_ERR_YSENS_SERIES_NAME = "Sensitivity";
    private static final String SENS_AND_ERR_YERR_SERIES_NAME = "Error";
    public static final String SENS_AND_ERR_X_SERIES_NAME = "Min Probability Threshold (MPT) to Accept";
    
    private static final String PEPTIDE_DIST_YPREDCOR_SERIES_NAME = "# Predicted Correct";
    private static final String PEPTIDE_DIST_YPREDINCORR_SERIES_NAME = "# Predicted Incorrect";
    public static final String PEPTIDE_DIST_X_SERIES_NAME = "Min Probability Threshold (MPT) to Accept";
    
    // Maintainer Note: If you add more y series names, you will have to update the
    // number of y series passed to SpreadsheetData's initSpreadsheetData() method (see constructor).
    
    private int iYScoreDistObsValuesSeriesNum;
    private int iYScoreDistPredPosSeriesNum;
    private int iYScoreDistPredNegSeriesNum;
    private int iYSensitivitySeriesNum;
    private int iYErrorSeriesNum;
    private int iYPeptideDistPredCorSeriesNum;
    private int iYPeptideDistPredIncorSeriesNum;
    
    /**
     * Constructor for TPPSpreadsheet. Creates a new table to hold one 
     * of the following chart's data: disciminant score distribution,
     * sensitivity & error, or peptide distribution.
     * 
     * @param chartType chart identifier, either: TPPSpreadsheet.DISC_SCORE_DIST,
     *        TPPSpreadsheet.SENS_AND_ERR, or TPPSpreadsheet.PEPTIDE_DIST.
     *        
     * @param _sDesc description of the spreadsheet data, passed on to
     *        the initSpreadsheetData() method.
     *        
     */
    public TPPSpreadsheet(int chartType, String _sDesc) {
        // Only the series of the chosen chart type are created, and the index fields of the other
        // two types stay at 0. A call to, say, getSensitivityValues on a score distribution table
        // then reads y series 0 of this table, not sensitivity data.
        if (chartType == DISC_SCORE_DIST) {
            // The y series count given here must equal the number of addYSeries calls below (3 for
            // this chart), since the table is sized before the series are added.
            super.initSpreadsheetData(NUM_DISC_SCORE_DIST_YSERIES,
                    NUM_ZSERIES, _sDesc);
            setXSeries(DISC_SCORE_DIST_X_SERIES_NAME, 
                    NUM_XSERIES_DEC_POINTS, false);
            // The returned series numbers are stored so that later adds and gets address each
            // series by number rather than by its position in the call order.
            iYScoreDistObsValuesSeriesNum = 
                super.addYSeries(DISC_SCORE_DIST_YOBS_SERIES_NAME, 
                        NUM_DISC_SCORE_DIST_YSERIES_DEC_POINTS, false);
            iYScoreDistPredPosSeriesNum = 
                super.addYSeries(DISC_SCORE_DIST_YPREDPOS_SERIES_NAME, 
                        NUM_DISC_SCORE_DIST_YSERIES_DEC_POINTS, false);
            iYScoreDistPredNegSeriesNum = 
                super.addYSeries(DISC_SCORE_DIST_YPREDNEG_SERIES_NAME, 
                        NUM_DISC_SCORE_DIST_YSERIES_DEC_POINTS, false);
            
        } else if (chartType == SENS_AND_ERR) {
            // Two y series (sensitivity and error) are sized here, to match the two addYSeries
            // calls that follow.
            super.initSpreadsheetData(NUM_SENS_AND_ERR_YSERIES,
                    NUM_ZSERIES,  _sDesc);
            setXSeries(SENS_AND_ERR_X_SERIES_NAME, 
                    NUM_XSERIES_DEC_POINTS, false);
            iYSensitivitySeriesNum = 
                super.addYSeries(SENS_AND_ERR_YSENS_SERIES_NAME, 
                        NUM_SENS_AND_ERR_YSERIES_DEC_POINTS, false);
            iYErrorSeriesNum = 
                super.addYSeries(SENS_AND_ERR_YERR_SERIES_NAME, 
                        NUM_SENS_AND_ERR_YSERIES_DEC_POINTS, false);
        
        } else {
            // Two y series (predicted correct and predicted incorrect) are sized here, to match
            // the two addYSeries calls that follow.
            super.initSpreadsheetData(NUM_PEPTIDE_DIST_YSERIES,
                    NUM_ZSERIES, _sDesc);
            setXSeries(PEPTIDE_DIST_X_SERIES_NAME, 
                    NUM_XSERIES_DEC_POINTS, false);
            iYPeptideDistPredCorSeriesNum = 
                super.addYSeries(PEPTIDE_DIST_YPREDCOR_SERIES_NAME, 
                        NUM_PEPTIDE_DIST_YSERIES_DEC_POINTS, false);
            iYPeptideDistPredIncorSeriesNum = 
                super.addYSeries(PEPTIDE_DIST_YPREDINCORR_SERIES_NAME, 
                        NUM_PEPTIDE_DIST_YSERIES_DEC_POINTS, false);
        }
    }
    
    /**
     * Adds a new data point set to the table data for the 
     * discriminant score distribution (score distribution) chart 
     * held by this object.
     * 
     * @param _dX the x-point value
     * @param _dObs observed y-point value
     * @param _dPredPos predicted positive y-point value
     * @param _dPredNeg predicted negative y-point value
     */
    public void addScoreDistDataPoint(double _dX, double _dObs, 
            double _dPredPos, double _dPredNeg) {
        // getInOrderIndex returns -1 to reject this x value, and then the whole point set is
        // dropped, so no series changes and the columns stay the same length.
        int iInsertAt = super.getInOrderIndex(_dX); 
        if (iInsertAt != -1) {
            // The x value and all three y values go in at the same index, so row i of every series
            // describes one point; inserting into only some series would shift the rows out of
            // line.
            super.addXData(iInsertAt, _dX);
            super.addYData(iYScoreDistObsValuesSeriesNum, iInsertAt, _dObs);
            super.addYData(iYScoreDistPredPosSeriesNum, iInsertAt, _dPredPos);
            super.addYData(iYScoreDistPredNegSeriesNum, iInsertAt, _dPredNeg);
        }
    }
    
    /**
     * Adds a new data point set to the table data for the 
     * sensitivity & error chart held by this object.
     * 
     * @param _dX the x-point value
     * @param _dSensitivity sensitivity y-point value
     * @param _dError error y-point value
     */
    public void addSenseErrorDataPoint(double _dX, double _dSensitivity, 
            double _dError) {
        // Same rule as for the score distribution: a -1 index drops the x value and both y values
        // together.
        int iInsertAt = super.getInOrderIndex(_dX); 
        if (iInsertAt != -1) {
            super.addXData(iInsertAt, _dX);
            super.addYData(iYSensitivitySeriesNum, iInsertAt, _dSensitivity);
            super.addYData(iYErrorSeriesNum, iInsertAt, _dError);
        }
    }
    
    /**
     * Adds a new data point set to the table data for the 
     * peptide distribution chart held by this object.
     * 
     * @param _dX the x-point value
     * @param _dPredCorrect predicted correct y-point value
     * @param _dPredIncorrect predicted incorrect y-point value
     */
    public void addPeptideDistDataPoint(double _dX, double _dPredCorrect, 
            double _dPredIncorrect) {
        // Same rule as for the score distribution: a -1 index drops the x value and both y values
        // together.
        int iInsertAt = super.getInOrderIndex(_dX); 
        if (iInsertAt != -1) {
            super.addXData(iInsertAt, _dX);
            super.addYData(iYPeptideDistPredCorSeriesNum, iInsertAt, _dPredCorrect);
            super.addYData(iYPeptideDistPredIncorSeriesNum, iInsertAt, _dPredIncorrect);
        }
    }
    
    /**
     * Gets the discriminant score distribution (score distribution) observed values series.
     * 
     * @return the discriminant score distribution (score distribution) observed values series.
     */
    public ArrayList getScoreDistObsValues() {
        return super.getYData(iYScoreDistObsValuesSeriesNum);
    }
    
    /**
     * Adds a new value in the series of discriminant score distribution (score distribution) 
     * observed values.  
     * 
     * @param _iInx index position of the new observed value
     * @param _dVal the new observed value to add
     */
    public void addScoreDistObsValue(int _iInx, double _dVal) {
        // This adds to one y series only, without an x value, so the caller must keep it in step
        // with the x series and the other y series.
        super.addYData(iYScoreDistObsValuesSeriesNum, _iInx, _dVal);
    }
    
    /**
     * Gets the value of the <em>i</em><sup>th</sup> discriminant score distribution (score distribution) 
     * observed values point.
     * 
     * @param _iInx index for the <em>i</em><sup>th</sup> discriminant score distribution (score distribution) 
     * observed values point to be returned.
     * 
     * @return the <em>i</em><sup>th</sup> discriminant score distribution (score distribution) 
     * observed value in the array, whose index is <code>_iInx</code>.
     */
    public double getScoreDistObsValue(int _iInx) {
        return super.getYData(iYScoreDistObsValuesSeriesNum, _iInx);
    }
    
    /**
     * Gets the series of discriminant score distribution (score distribution) predicted 
     * positive values.
     * 
     * @return the discriminant score distribution (score distribution) predicted 
     * positive values series.
     */
    public ArrayList getScoreDistPredPosValues() {
        return super.getYData(iYScoreDistPredPosSeriesNum);
    }
    
    /**
     * Adds a new value in the series of discriminant score distribution (score distribution) 
     * predicted positive values.
     *
     * @param _iInx index position of the new predicted positive value
     * @param _dVal the new predicted positive value to add
     */
    public void addScoreDistPredPosValue(int _iInx, double _dVal) {
        // This adds to one y series only, so the caller must keep the other series in step at the
        // same index.
        super.addYData(iYScoreDistPredPosSeriesNum, _iInx, _dVal);
    }
    
    /**
     * Gets the value of the <em>i</em><sup>th</sup> discriminant score distribution (score distribution) 
     * predicted positive values point.
     * 
     * @param _iInx index for the <em>i</em><sup>th</sup> discriminant score distribution (score distribution) 
     * predicted positive values point to be returned.
     * 
     * @return the <em>i</em><sup>th</sup> discriminant score distribution (score distribution) 
     * predicted positive value in the array, whose index is <code>_iInx</code>.
     */
    public double getScoreDistPredPosValue(int _iInx) {
        return super.getYData(iYScoreDistPredPosSeriesNum, _iInx);
    }
    
    /**
     * Gets the series of discriminant score distribution (score distribution) predicted 
     * negative values.
     * 
     * @return the discriminant score distribution (score distribution) predicted 
     * negative values series.
     */
    public ArrayList getScoreDistPredNegValues() {
        return super.getYData(iYScoreDistPredNegSeriesNum);
    }
    
    /**
     * Adds a new value in the series of discriminant score distribution (score distribution) 
     * predicted negative values.
     * @param _iInx index position of the new predicted negative value
     * @param _dVal the new predicted negative value to add
     */
    public void addScoreDistPredNegValue(int _iInx, double _dVal) {
        // This adds to one y series only, so the caller must keep the other series in step at the
        // same index.
        super.addYData(iYScoreDistPredNegSeriesNum, _iInx, _dVal);
    }
    
    /**
     * Gets the value of the <em>i</em><sup>th</sup> discriminant score distribution (score distribution) 
     * predicted negative values point.
     * 
     * @param _iInx index for the <em>i</em><sup>th</sup> discriminant score distribution (score distribution) 
     * predicted negative values point to be returned.
     * 
     * @return the <em>i</em><sup>th</sup> discriminant score distribution (score distribution) 
     * predicted negative value in the array, whose index is <code>_iInx</code>.
     */
    public double getScoreDistPredNegValue(int _iInx) {
        return super.getYData(iYScoreDistPredNegSeriesNum, _iInx);
    }
    
    /**
     * Gets the series of sensitivity values.
     * 
     * @return the sensitivity values series.
     */
    public ArrayList getSensitivityValues() {
        return super.getYData(iYSensitivitySeriesNum);
    }
    
    /**
     * Adds a new value in the series of sensitivity values.
     * 
     * @param _iInx index position of the new sensitivity value
     * @param _dVal the new sensitivity value to add
     */
    public void addSensitivityValue(int _iInx, double _dVal) {
        // This adds to one y series only, so the caller must keep the error series in step at the
        // same index.
        super.addYData(iYSensitivitySeriesNum, _iInx, _dVal);
    }
    
    /**
     * Gets the value of the <em>i</em><sup>th</sup> sensitivity point.
     * 
     * @param _iInx index for the <em>i</em><sup>th</sup> sensitivity point to be returned.
     * 
     * @return the <em>i</em><sup>th</sup> sensitivity value in the array, 
     * whose index is <code>_iInx</code>.
     */
    public double getSensitivityValue(int _iInx) {
        return super.getYData(iYSensitivitySeriesNum, _iInx);
    }
    
    /**
     * Gets the series of error values.
     * 
     * @return the error values series.
     */
    public ArrayList getErrorValues() {
        return super.getYData(iYErrorSeriesNum);
    }
    
    /**
     * Adds a new value in the series of error values.
     * 
     * @param _iInx index position of the new error value
     * @param _dVal the new error value to add
     */
    public void addErrorValue(int _iInx, double _dVal) {
        // This adds to one y series only, so the caller must keep the sensitivity series in step
        // at the same index.
        super.addYData(iYErrorSeriesNum, _iInx, _dVal);
    }
    
    /**
     * Gets the value of the <em>i</em><sup>th</sup> error point.
     * 
     * @param _iInx index for the <em>i</em><sup>th</sup> error point to be returned.
     * 
     * @return the <em>i</em><sup>th</sup> error value in the array, 
     * whose index is <code>_iInx</code>.
     */
    public double getErrorValue(int _iInx) {
        return super.getYData(iYErrorSeriesNum, _iInx);
    }
    
    /**
     * Gets the series of peptide distribution predicted correct values.
     * 
     * @return the peptide distribution predicted correct values series.
     */
    public ArrayList getPeptideDistPredCorrectValues() {
        return super.getYData(iYPeptideDistPredCorSeriesNum);
    }
    
    /**
     * Adds a new value in the series of peptide distribution predicted correct values.
     * 
     * @param _iInx index position of the new peptide distribution predicted correct value
     * @param _dVal the new peptide distribution predicted correct value to add
     */
    public void addPeptideDistPredCorrectValue(int _iInx, double _dVal) {
        // This adds to one y series only, so the caller must keep the predicted incorrect series
        // in step.
        super.addYData(iYPeptideDistPredCorSeriesNum, _iInx, _dVal);
    }
    
    /**
     * Gets the value of the <em>i</em><sup>th</sup> peptide distribution predicted correct point.
     * 
     * @param _iInx index for the <em>i</em><sup>th</sup> peptide distribution predicted 
     * correct point to be returned.
     * 
     * @return the <em>i</em><sup>th</sup> peptide distribution predicted correct 
     * value in the array, whose index is <code>_iInx</code>.
     */
    public double getPeptideDistPredCorrectValue(int _iInx) {
        return super.getYData(iYPeptideDistPredCorSeriesNum, _iInx);
    }
    
    /**
     * Gets the series of peptide distribution predicted incorrect values.
     * 
     * @return the peptide distribution predicted incorrect values series.
     */
    public ArrayList getPeptideDistPredIncorrectValues() {
        return super.getYData(iYPeptideDistPredIncorSeriesNum);
    }
    
    /**
     * Adds a new value in the series of peptide distribution predicted Incorrect values.
     * 
     * @param _iInx index position of the new peptide distribution predicted Incorrect value
     * @param _dVal the new peptide distribution predicted Incorrect value to add
     */
    public void addPeptideDistPredIncorrectValue(int _iInx, double _dVal) {
        // This adds to one y series only, so the caller must keep the predicted correct series in
        // step.
        super.addYData(iYPeptideDistPredIncorSeriesNum, _iInx, _dVal);
    }
    
    /**
     * Gets the value of the <em>i</em><sup>th</sup> peptide distribution predicted 
     * Incorrect point.
     * 
     * @param _iInx index for the <em>i</em><sup>th</sup> peptide distribution predicted 
     * Incorrect point to be returned.
     * 
     * @return the <em>i</em><sup>th</sup> peptide distribution predicted 
     * Incorrect value in the array, whose index is <code>_iInx</code>.
     */
    public double getPeptideDistPredIncorrectValue(int _iInx) {
        return super.getYData(iYPeptideDistPredIncorSeriesNum, _iInx);
    }
}
