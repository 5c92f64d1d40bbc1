/*
 * Describes a false-discovery-rate chart as spreadsheet series: one X series for the scoring
 * metric, two Y series for target and decoy counts, and one Z series for the FDR percentage. The
 * constructor picks the series names and registers the series with the SpreadsheetData base,
 * keeping the returned series numbers in fields that every accessor then uses. Points enter either
 * as whole rows through addFDRDataPoint or one series at a time, and writeDistribution emits them
 * as tab-separated text under a title row.
 */
package DaltaVio.Core;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;

public class FDRSpreadsheet extends SpreadsheetData implements Serializable {

	private final static int XSERIES_NUM_DEC_POINTS = 2;
	private final static int YSERIES_NUM_DEC_POINTS = 0;
	private final static int ZSERIES_NUM_DEC_POINTS = 0;
	private final static boolean XSERIES_IS_PERCENTAGE = false;
	private final static boolean YSERIES_IS_PERCENTAGE = false;
	private final static boolean ZSERIES_IS_PERCENTAGE = true;
	
	private final static int NUM_YSERIES = 2;
	private final static int NUM_ZSERIES = 1;

	private final static String PRO_YTARGET_SERIES_NAME = "# Target Protein Groups";
	private final static String PRO_YDECOY_SERIES_NAME 	= "# Decoy Protein Groups";
	private final static String PRO_ZFDR_SERIES_NAME 	= "Protein FDR (%)";

	private final static String PEP_YTARGET_SERIES_NAME = "# Target Peptides";
	private final static String PEP_YDECOY_SERIES_NAME 	= "# Decoy Peptides";
	private final static String PEP_ZFDR_SERIES_NAME 	= "Peptide FDR (%)";
	
	/**
	 * Series numbers returned by the base class when each series is registered; they are set only
	 * in the constructor and select which Y or Z list each accessor reads or changes.
	 */
	private int iYTargetSeriesNum;
	private int iYDecoySeriesNum;
	private int iZFDRSeriesNum;

	public final static int PEP_CHART_TYPE=0;
	public final static int PRO_CHART_TYPE=1;
	
	public static final long serialVersionUID = -3569191328197151638L;
	
	public FDRSpreadsheet( int chartType, String sMetric, String sDesc )
	{
		String yTargetSeriesName, yDecoySeriesName, zSeriesName;
		
		// Any chartType other than PEP_CHART_TYPE, not only PRO_CHART_TYPE, gets the protein
		// series names.
		if( chartType == PEP_CHART_TYPE )
		{
			yTargetSeriesName = PEP_YTARGET_SERIES_NAME;
			yDecoySeriesName  = PEP_YDECOY_SERIES_NAME;
			zSeriesName       = PEP_ZFDR_SERIES_NAME;
		}
		else
		{
			yTargetSeriesName =  PRO_YTARGET_SERIES_NAME;
			yDecoySeriesName  = PRO_YDECOY_SERIES_NAME ;
			zSeriesName       = PRO_ZFDR_SERIES_NAME ;
		}
	
		
		String xSeriesName;
		// sMetric must be non-null since equals is called on it, and any unmatched metric name
		// falls through to the probability label.
		if( sMetric.equals("PEP_SCORE_METRIC") )
			xSeriesName = "Peptide Scores";
		else if( sMetric.equals("PEP_FVAL_METRIC") )
			xSeriesName = "Discriminant Score (F-val)";
		else
			xSeriesName = "Peptide Probability";
				
		// The counts passed here match the two addYSeries calls and the single addZSeries call
		// that follow.
		super.initSpreadsheetData( NUM_YSERIES, NUM_ZSERIES, sDesc );

		super.setXSeries( xSeriesName, XSERIES_NUM_DEC_POINTS, XSERIES_IS_PERCENTAGE );
		iYTargetSeriesNum = super.addYSeries( yTargetSeriesName, YSERIES_NUM_DEC_POINTS, YSERIES_IS_PERCENTAGE );
		iYDecoySeriesNum = super.addYSeries( yDecoySeriesName, YSERIES_NUM_DEC_POINTS, YSERIES_IS_PERCENTAGE );
		iZFDRSeriesNum = super.addZSeries( zSeriesName, ZSERIES_NUM_DEC_POINTS, ZSERIES_IS_PERCENTAGE );
	}
	
	/**
	 * For example, PRO_CHART_TYPE with "PEP_FVAL_METRIC" gives the title row "Discriminant Score
	 * (F-val)", "# Target Protein Groups", "# Decoy Protein Groups" and "Protein FDR (%)",
	 * separated by tabs.
	 */
	@Override
	public void writeDistribution( Writer out ) throws IOException
	{
		/* Write the title row of the spreadsheet */
		out.write( getXSeriesName() + "\t" +
				   getYSeriesName( iYTargetSeriesNum ) + "\t" +
				   getYSeriesName( iYDecoySeriesNum) + "\t" +
				   getZSeriesName( iZFDRSeriesNum ) + "\n" );
		
		/* Write the data rows of the spreadsheet */
		for( int i=0; i<getXNumPoints(); i++ )
		{
			// The row count comes from the X series alone, so each Y and Z series is read at every
			// index that X has.
			out.write( getXData(i) + "\t" +
				   getYData( iYTargetSeriesNum, i ) + "\t" +
				   getYData( iYDecoySeriesNum, i ) + "\t" +
				   getZData( iZFDRSeriesNum, i ) + "\n" );
		}
	}
	
	public void addFDRDataPoint( double _dX, double _dYTarget, double _dYDecoy, double _dZFDR )
	{
		int iInsertAt;
		
		iInsertAt=super.getInOrderIndex( _dX );
		
		/* If iInsertAt is -1, this means we have a duplicate entry which we should not add to 
		 *  the series */
		if( iInsertAt != -1 )
		{
			// Using the one index for all four series keeps the target, decoy and FDR values on
			// the same row as their X value.
			super.addXData( iInsertAt, _dX );
			super.addYData( iYTargetSeriesNum, iInsertAt, _dYTarget );
			super.addYData( iYDecoySeriesNum, iInsertAt, _dYDecoy );
			super.addZData( iZFDRSeriesNum, iInsertAt, _dZFDR );
		}
	}
	
	/**
	 * Changes only the X series; matching target, decoy and FDR values go in at the same index
	 * through the methods below so rows stay aligned for writeDistribution.
	 */
	public void addMetricValue( int _iInx, double _dVal)
	{
		super.addXData( _iInx, _dVal );
	}
	
	public double getMetricValue( int _iInx)
	{
		return( super.getXData( _iInx ) );
	}
	
	public ArrayList getMetricData()
	{
		return( super.getXData() );
	}
	
	public ArrayList getTargetData()
	{
		return( super.getYData( this.iYTargetSeriesNum ) );
	}
	
	public void addTargetValue( int _iInx, double _dVal )
	{
		super.addYData( this.iYTargetSeriesNum, _iInx, _dVal );
	}
	
	public double getTargetValue( int _iInx )
	{
		return( super.getYData( this.iYTargetSeriesNum, _iInx ) );
	}
	
	public ArrayList getDecoyData()
	{
		return( super.getYData( this.iYDecoySeriesNum ) );
	}

	public void addDecoyValue( int _iInx, double _dVal )
	{
		super.addYData( this.iYDecoySeriesNum, _iInx, _dVal );
	}

	public double getDecoyValue( int _iInx)
	{
		return( super.getYData( this.iYDecoySeriesNum, _iInx ) );
	}
	
	public ArrayList getFDRData()
	{
		return( super.getZData( this.iZFDRSeriesNum ) );
	}

	public void addFDRValue( int _iInx, double _dVal )
	{
		super.addZData( this.iZFDRSeriesNum, _iInx, _dVal );
	}

	public double getFDRValue( int _iInx )
	{
		return( super.getZData( this.iZFDRSeriesNum, _iInx ) );
	}

} /* FDRSpreadsheet */
