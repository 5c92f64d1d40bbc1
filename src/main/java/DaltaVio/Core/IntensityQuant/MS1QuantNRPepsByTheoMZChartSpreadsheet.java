/*
 * Holds retention-time chart data for a list of species and writes it out as a tab-separated
 * table. The constructor sizes the inherited spreadsheet storage from the species count, with four
 * Y series and two Z series per species, and sets the X series name and descriptions. It also
 * stores a retention-time shift. writeDistribution reads the X, Y and Z data back through the
 * inherited getters and writes each X value twice, once as given and once with the shift
 * subtracted. The isQuantified flag is kept beside the data and does not affect the written table.
 */
package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.SpreadsheetData;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;

public class MS1QuantNRPepsByTheoMZChartSpreadsheet extends SpreadsheetData implements Serializable
{
	private static final int XSERIES_NUM_DEC_POINTS = 2;
	private static final int YSERIES_NUM_DEC_POINTS = 2;
	private static final int ZSERIES_NUM_DEC_POINTS = 0;
	private static final boolean XSERIES_IS_PERCENTAGE = false;
	private static final boolean YSERIES_IS_PERCENTAGE = false;
	private static final boolean ZSERIES_IS_PERCENTAGE = false;
	
	public static final int OUTSIDE_WINDOW = 2;
	public static final int INSIDE_WINDOW = 0;
	public static final int USED_FOR_QUANT = 1;
	
	/**
	 * Offsets for the four Y series kept per species, in the order named in the constructor
	 * comment: raw intensity, smoothed, background and corrected.
	 */
	public static final int INT_Y_OFFSET = 0;
	public static final int SMOOTHINT_Y_OFFSET = 1;
	public static final int BACKGROUND_OFFSET = 2;
	public static final int CORRECTED_Y_OFFSET = 3;
	
	/**
	 * Offsets for the two Z series kept per species, the peptide series and the quant-scan series.
	 */
	public static final int PEPTIDE_Z_OFFSET = 0;
	public static final int QUANTSCAN_OFFSET = 1;
	
	public String[] sSpecies;
	public double dRTShift;
	
	private boolean isQuantified;
	
	public MS1QuantNRPepsByTheoMZChartSpreadsheet( final String xSeriesName, 
			                                       final String xSeriesDesc1, 
			                                       final String xSeriesDesc2, 
			                                       final String[] _sSpecies, 
			                                       final String sDesc,
			                                       final double _dRTShift,
			                                       final boolean _bIsQuantified )
	{
		// Must be set before initSpreadsheetData because its length sizes both series counts; a
		// null array fails here with a NullPointerException.
		sSpecies = _sSpecies;
		
		// 4 Y series (intensity, smoothed, background, corrected) and 2 Z series (peptide, quant scan) per species
		super.initSpreadsheetData( 4 * sSpecies.length, 
                                   2 * sSpecies.length, 
                                   sDesc );
		
		setXSeries( xSeriesName, 
				    XSERIES_NUM_DEC_POINTS, 
				    XSERIES_IS_PERCENTAGE );
		setXSeriesDescription1( xSeriesDesc1 );
		setXSeriesDescription2( xSeriesDesc2 );		
		
		dRTShift = _dRTShift;
		isQuantified = _bIsQuantified;
	}
	
	public boolean isIsQuantified( )
	{
		return isQuantified;
	}
	
	public void setIsQuantified( final boolean _bQuantified )
	{
		isQuantified = _bQuantified;
	}
	
	public double getRTShift( )
	{
		return dRTShift;
	}
	
	public int getNumSpecies( )
	{
		return sSpecies.length;
	}
	
	public String[] getSpecies( )
	{
		return sSpecies;
	}
	
	@Override
	public void writeDistribution( final Writer out ) throws IOException
	{
		// The header row always begins with two retention-time columns, followed by every Y series
		// name and then every Z series name, matching the order of the values in each data row
		// below.
		out.write( "Retention Time" );
		out.write( "\tAligned Retention Time" );
		
		for ( int i = 0; i < getYSeriesNames( ).length; i++ )
		{
			out.write( "\t" + getYSeriesName( i ) );
		}
		
		if ( getZSeriesNames( ).length > 0 )
		{
			for ( int i = 0; i < getZSeriesNames( ).length; i++ )
			{
				out.write( "\t" + getZSeriesName( i ) );
			}
		}
		
		out.write( "\n" );
		
		for ( int i = 0; i < getXNumPoints( ); i++ )
		{
			// Concatenating with an empty string turns the double into its decimal text form.
			out.write( getXData( i ) + "" );
			// Aligned time is the X value minus the stored shift, so an X of 25.4 with a shift of
			// 0.4 is written as about 25.0, with possible floating-point digits.
			out.write( "\t" + ( getXData( i ) - dRTShift ) );
			
			// Y values are read series-first as getYData(series, point), so each row collects one
			// point from every series.
			for ( int j = 0; j < getYNum( ); j++ )
			{
				out.write( "\t" + getYData( j, i ) );
			}
			
			for ( int j = 0; j < getZNum( ); j++ )
			{
				out.write( "\t" + getZData( j, i ) );
			}
			
			out.write( "\n" );
		}
	}

}
