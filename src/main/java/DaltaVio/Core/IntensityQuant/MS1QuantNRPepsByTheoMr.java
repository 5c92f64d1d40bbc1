/*
 * Extends a mass-and-charge peptide group with per-source-file state used in MS1 quantification.
 * Scan-number and scan-index ranges are held in two lists kept parallel to alSourceFileNames, so
 * addSourceFile must register a file before the setMinMax methods will accept it; addScanNumber
 * registers unknown files itself. Quant settings and IPC options are held per file in transient
 * hashtables. The mono-to-13C statistics are held in a transient array indexed the same way.
 * Scoring and counting methods check for isotope scores, then cast to the label-free or isotopic
 * subtype to get the answer.
 */
package DaltaVio.Core.IntensityQuant;

import ZentaNia.Backend.IPCOptions;

import DaltaVio.Core.MSHeader;
import DaltaVio.Core.NRPeptides;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class MS1QuantNRPepsByTheoMr extends NRPepsByTheoMr implements Serializable
{
	private static final long serialVersionUID = -1397272258175809662L;
	
	/**
	 * Entry i holds {min, max} scan number for source file i; each starts as {Integer.MAX_VALUE,
	 * Integer.MIN_VALUE} so the first addScanNumber replaces both bounds.
	 */
	protected ArrayList<int[]> alMinAndMaxScans = new ArrayList<int[]>( );
	/**
	 * Same layout for scan indices, but only setMinMaxScanIndices changes these, so untouched
	 * entries keep the start values that getRetentionTimeWindow and getScanWindow test for.
	 */
	protected ArrayList<int[]> alMinAndMaxScanIndices = new ArrayList<int[]>( );
	
	/**
	 * Both tables are transient and so are null after deserialization, which is why every accessor
	 * below checks for null and recreates or returns null.
	 */
	protected transient Hashtable<String, MS1QuantPSSettings> htCurQuantSettings = new Hashtable<String, MS1QuantPSSettings>( );
	protected transient Hashtable<String, IPCOptions> htCurIPCOptions = new Hashtable<String, IPCOptions>( );
	
	protected double iFixedCenterScanRT = -1;
	
	/**
	 * One row per source file index; getMono2C13Score divides element 1 by element 0 and
	 * multiplies by 100. For example, 0.50 and 0.05 give 10.
	 */
	private transient double[][] dMono2C13AvgAndSD = null;

	public MS1QuantNRPepsByTheoMr( final double dUnlabeledPeptideMass, final int charge, final NRPeptides _parent )
	{
		super( dUnlabeledPeptideMass, charge, _parent );
	}
	
	/**
	 * Gives false for any object that is not an IsotopicQuantNRPepsByTheoMr; otherwise the call
	 * goes to that type.
	 */
	public boolean getHasAllRequiredRuns( final String _sSourceFile )
	{
		if ( this instanceof IsotopicQuantNRPepsByTheoMr )
			return( ( (IsotopicQuantNRPepsByTheoMr) this ).getHasAllRequiredRuns( _sSourceFile ) );
		else
			return( false );
	}
	
	/**
	 * Gives false for any object that is not a LabelFreeQuantNRPepsByTheoMr.
	 */
	public boolean getHasAllRequiredRuns( )
	{
		if ( this instanceof LabelFreeQuantNRPepsByTheoMr )
			return( ( (LabelFreeQuantNRPepsByTheoMr) this ).getHasAllRequiredRuns( ) );
		else
			return( false );
	}
	
	/**
	 * @return true if any species has a calculated isotope score
	 */
	public boolean hasIsoScores( )
	{
		// Stops at the first species with an iso score; every species must be an
		// MS1QuantNRPepsByTheoMrSpecies or the cast throws ClassCastException.
		for ( int i = 0; i < getSourceFileNames( ).size( ); i++ )
		{
			final String sSourceFile = getSourceFileNames( ).get( i );
			
			for ( int j = 0; j < getNRPepsByTheoMrSpecies( sSourceFile ).size( ); j++ )
			{
				MS1QuantNRPepsByTheoMrSpecies species = (MS1QuantNRPepsByTheoMrSpecies) getNRPepsByTheoMrSpecies( sSourceFile ).get( j );
				
				if ( species.hasIsoScore( ) )
					return( true );
			}
		}
		
		return( false );
	}
	
	/**
	 * With no iso scores anywhere, the mono-to-13C score is used and _settings is ignored.
	 * Otherwise any type that is not label-free is cast to the isotopic type.
	 */
	public double getQuantScore( String _sSourceFile, MS1QuantPSSettings _settings )
	{
		if ( !hasIsoScores( ) )
			return( getMono2C13Score( _sSourceFile ) );
		else
		{
			if ( this instanceof LabelFreeQuantNRPepsByTheoMr )
			{
				return( ( (LabelFreeQuantNRPepsByTheoMr) this ).getIsoScore( _settings ) );
			}
			else
				return( ( (IsotopicQuantNRPepsByTheoMr) this ).getIsoScore( _sSourceFile, _settings ) );
		}
	}
	
	/**
	 * With iso scores, only species meeting _dMinIsoScore are counted; without them the threshold
	 * is ignored and initialized species are counted.
	 */
	public int getNumQuantifiedSpecies( final String _sSourceFile, final double _dMinIsoScore )
	{
		if ( hasIsoScores( ) )
		{
			if ( this instanceof LabelFreeQuantNRPepsByTheoMr )
				return( ( (LabelFreeQuantNRPepsByTheoMr) this ).getNumQuantifiedSpecies( _dMinIsoScore ) );
			else
				return( ( (IsotopicQuantNRPepsByTheoMr) this ).getNumQuantifiedSpecies( _sSourceFile, _dMinIsoScore ) );
		}
		else
		{
			if ( this instanceof LabelFreeQuantNRPepsByTheoMr )
				return( ( (LabelFreeQuantNRPepsByTheoMr) this ).getNumInitializedSpecies( ) );
			else
				return( ( (IsotopicQuantNRPepsByTheoMr) this ).getNumInitializedSpecies( _sSourceFile ) );
		}
	}
	
	/**
	 * An empty species list yields true, since bProc starts true and is only ANDed with each
	 * species' flag.
	 */
	public boolean allSpeciesProcessed( final String _sSourceFile )
	{
		boolean bProc = true;
		
		for ( NRPepsByTheoMrSpecies species : getNRPepsByTheoMrSpecies( _sSourceFile ) )
			bProc &= ( (MS1QuantNRPepsByTheoMrSpecies) species ).getProcessed( );
		
		return( bProc );
	}
	
	
	public double getMono2C13Score( final String _sSourceFile )
	{
		int index = alSourceFileNames.indexOf( _sSourceFile );
		
		// 1000000 marks a missing score: unknown file, no stored statistics, a short or null row,
		// or a zero in element 0, which would otherwise be a division by zero.
		if ( index == -1 )
			return( 1000000 );
		
		if ( ( getMono2C13AvgAndSD( ) == null ) || ( index >= getMono2C13AvgAndSD( ).length ) || ( getMono2C13AvgAndSD( )[ index ] == null ) || ( getMono2C13AvgAndSD( )[ index ][ 0 ] == 0 ) )
			return( 1000000 );
		
		return( getMono2C13AvgAndSD( )[ index ][ 1 ] / getMono2C13AvgAndSD( )[ index ][ 0 ] * 100 );
	}
	
	public double[][] getMono2C13AvgAndSD( )
	{
		return dMono2C13AvgAndSD;
	}

	public void setMono2C13AvgAndSD( double[][] dMono2C13AvgAndSD )
	{
		this.dMono2C13AvgAndSD = dMono2C13AvgAndSD;
	}
	
	public void setMono2C13AvgAndSD( final String _sSourceFile, double[] dMono2C13AvgAndSD )
	{
		// Sized to the source file count at the moment of first use and grown when files are
		// added later.
		if ( this.dMono2C13AvgAndSD == null )
			this.dMono2C13AvgAndSD = new double[ alSourceFileNames.size( ) ][ ];
		else if ( this.dMono2C13AvgAndSD.length < alSourceFileNames.size( ) )
			this.dMono2C13AvgAndSD = Arrays.copyOf( this.dMono2C13AvgAndSD, alSourceFileNames.size( ) );
		
		// An unknown file still grows the array first, then nothing is stored; the caller's array
		// is stored as the row without copying.
		final int index = alSourceFileNames.indexOf( _sSourceFile );
		
		if ( index == -1 )
			return;
		
		this.dMono2C13AvgAndSD[ index ] = dMono2C13AvgAndSD;
	}
	
	public void setFixedCenterScanRT( double _dVal )
	{
		iFixedCenterScanRT = _dVal;
	}
	
	public double getFixedCenterScanRT( )
	{
		return( iFixedCenterScanRT );
	}
	
	@Override
	public void addSourceFile( final String _sourceFileName )
	{
		// One range entry per list is appended for each file so that both lists stay index-aligned
		// with alSourceFileNames.
		super.addSourceFile( _sourceFileName );
		
		this.alMinAndMaxScans.add( new int[]{ Integer.MAX_VALUE, Integer.MIN_VALUE } );
		this.alMinAndMaxScanIndices.add( new int[]{ Integer.MAX_VALUE, Integer.MIN_VALUE } );
	}
	
	public void addScanNumber( final String _sourceFileName, int scanNumber )
	{
		// If the file is unknown it is added first, and the index is looked up again on the next
		// line because this one is still -1. Scans 120, 95 and 140 leave {95, 140}.
		final int index = this.alSourceFileNames.indexOf( _sourceFileName );

		if ( index == -1 )
		{
			addSourceFile( _sourceFileName );
		}			
		
		int[] minAndMax = this.alMinAndMaxScans.get( this.alSourceFileNames.indexOf( _sourceFileName ) );
		
		if ( scanNumber < minAndMax[ 0 ] )
			minAndMax[ 0 ] = scanNumber;
		
		if ( scanNumber > minAndMax[ 1 ] )
			minAndMax[ 1 ] = scanNumber;
	}
	
	/**
	 * Unknown files are ignored here, and the given bounds overwrite the stored ones rather than
	 * widening them.
	 */
	public void setMinMaxScanIndices( final String _sourceFileName, final int _iMin, final int _iMax )
	{
		final int index = this.alSourceFileNames.indexOf( _sourceFileName );

		if ( index == -1 )
		{
			return;
		}			
		
		int[] minAndMax = this.alMinAndMaxScanIndices.get( this.alSourceFileNames.indexOf( _sourceFileName ) );
		
		minAndMax[ 0 ] = _iMin;
		minAndMax[ 1 ] = _iMax;
	}
	
	public void setMinMaxScanNumbers( final String _sourceFileName, final int _iMin, final int _iMax )
	{
		final int index = this.alSourceFileNames.indexOf( _sourceFileName );

		if ( index == -1 )
		{
			return;
		}			
		
		int[] minAndMax = this.alMinAndMaxScans.get( this.alSourceFileNames.indexOf( _sourceFileName ) );
		
		minAndMax[ 0 ] = _iMin;
		minAndMax[ 1 ] = _iMax;
	}
	
	/**
	 * Returns -1 for a null list, an unknown file, or a list shorter than the file names; a file
	 * with no recorded scans returns Integer.MIN_VALUE instead.
	 */
	public int getMaxScanNumber( final String _sourceFileName )	
	{
		if ( this.alMinAndMaxScans == null )
			return( -1 );
		
		if ( ( this.alSourceFileNames != null )  && ( this.alSourceFileNames.indexOf( _sourceFileName ) >= 0 ) )
		{
			int iInx = this.alSourceFileNames.indexOf( _sourceFileName );
			
			if ( iInx >= alMinAndMaxScans.size( ) )
				return( -1 );
			
			return( this.alMinAndMaxScans.get( iInx )[ 1 ] );
		}

		return( -1 );
	}
	
	/**
	 * Mirrors getMaxScanNumber; a file with no recorded scans returns Integer.MAX_VALUE.
	 */
	public int getMinScanNumber( final String _sourceFileName )
	{
		if ( this.alMinAndMaxScans == null )
			return( -1 );
		
		if ( ( this.alSourceFileNames != null )  && ( this.alSourceFileNames.indexOf( _sourceFileName ) >= 0 ) )
		{
			int iInx = this.alSourceFileNames.indexOf( _sourceFileName );
			
			if ( iInx >= alMinAndMaxScans.size( ) )
				return( -1 );
			return( this.alMinAndMaxScans.get( iInx )[ 0 ] );
		}

		return( -1 );
	}
	
	/**
	 * Same checks as getMaxScanNumber, applied to the scan-index list.
	 */
	public int getMaxScanIndex( final String _sourceFileName )
	{
		if ( this.alMinAndMaxScanIndices == null )
			return( -1 );
		
		if ( ( this.alSourceFileNames != null )  && ( this.alSourceFileNames.indexOf( _sourceFileName ) >= 0 ) )
		{
			int iInx = this.alSourceFileNames.indexOf( _sourceFileName );
			
			if ( iInx >= this.alMinAndMaxScanIndices.size( ) )
				return( -1 );
			
			return( this.alMinAndMaxScanIndices.get( iInx )[ 1 ] );
		}

		return( -1 );	
	}
	
	public int getMinScanIndex( final String _sourceFileName )
	{
		if ( this.alMinAndMaxScanIndices == null )
			return( -1 );
		
		if ( ( this.alSourceFileNames != null )  && ( this.alSourceFileNames.indexOf( _sourceFileName ) >= 0 ) )
		{
			int iInx = this.alSourceFileNames.indexOf( _sourceFileName );
			
			if ( iInx >= this.alMinAndMaxScanIndices.size( ) )
				return( -1 );
			
			return( this.alMinAndMaxScanIndices.get( iInx )[ 0 ] );
		}

		return( -1 );
	}
	
	public double getRetentionTimeWindow( final MSHeader _msHeader, final String _sSourceFile )
	{
		final MS1QuantHeader msMS1QuantHeader = _msHeader.getMS1QuantHeader( );
		
		final int iMinScanIndex = getMinScanIndex( _sSourceFile );
		final int iMaxScanIndex = getMaxScanIndex( _sSourceFile );
		
		// The start values MAX_VALUE and MIN_VALUE mean the indices were never set; they are
		// rejected before being passed to the header lookup.
		if ( ( iMinScanIndex == -1 ) || ( iMaxScanIndex == -1 ) || ( iMinScanIndex == Integer.MAX_VALUE ) || ( iMaxScanIndex == Integer.MIN_VALUE ) )
			return( -1 );
		
		// The window is the header's retention time at the last index minus that at the first.
		// Times of 31.2 and 30.0 give 1.2.
		double dRT = msMS1QuantHeader.getRetentionTimeFromScanIndex( iMaxScanIndex ) - msMS1QuantHeader.getRetentionTimeFromScanIndex( iMinScanIndex );
		
		return( dRT );
	}
	
	public double getScanWindow( final String _sSourceFile )
	{
		final int iMinScanIndex = getMinScanIndex( _sSourceFile );
		final int iMaxScanIndex = getMaxScanIndex( _sSourceFile );
		
		if ( ( iMinScanIndex == -1 ) || ( iMaxScanIndex == -1 ) || ( iMinScanIndex == Integer.MAX_VALUE ) || ( iMaxScanIndex == Integer.MIN_VALUE ) )
			return( -1 );
		
		// The count includes both ends, so indices 10 through 14 give 5.
		return( iMaxScanIndex - iMinScanIndex + 1 );
	}
	
	public boolean isQuantSettingsInitialized( )
	{
		// A null table, as after deserialization, counts as not initialized, and so does an empty
		// one.
		if ( this.htCurQuantSettings == null ||
				this.htCurQuantSettings.isEmpty( ) )
			return( false );
		return( true );
	}
	
	public void putCurQuantSettings( final String _sSourceFile, final MS1QuantPSSettings _curQuantSettings )
	{
		if ( this.htCurQuantSettings == null )
			this.htCurQuantSettings = new Hashtable<String, MS1QuantPSSettings>( );
		
		// Hashtable rejects null values, so a null argument removes the file's entry instead of
		// storing it.
		if ( _curQuantSettings == null )
			this.htCurQuantSettings.remove( _sSourceFile );
		else
			this.htCurQuantSettings.put( _sSourceFile, _curQuantSettings );
	}
	
	public MS1QuantPSSettings getCurQuantSettings( final String _sSourceFile )
	{
		if ( this.htCurQuantSettings == null )
			return( null );
		return( this.htCurQuantSettings.get( _sSourceFile ) );
	}
	
	public void putCurIPCOptions( final String _sSourceFile, final IPCOptions _curOptions )
	{
		if ( this.htCurIPCOptions == null )
			this.htCurIPCOptions = new Hashtable<String, IPCOptions>( );
		
		// A null argument removes the entry, as in putCurQuantSettings, since Hashtable cannot
		// hold null.
		if ( _curOptions == null )
			this.htCurIPCOptions.remove( _sSourceFile );
		else
			this.htCurIPCOptions.put( _sSourceFile, _curOptions );
	}
	
	public IPCOptions getCurIPCOptions( final String _sSourceFile )
	{
		if ( this.htCurIPCOptions == null )
			return( null );
		return( this.htCurIPCOptions.get( _sSourceFile ) );
	}
}
