/*
 * Label-free MS1 quantification for one peptide mass and charge group. It relies on the inherited
 * alSourceFileNames and alSpecies lists sharing positions, so a source file's index in
 * alSourceFileNames selects its species list. setNRPepsMS1QuantSpecies puts one species into a
 * file's list. The summary methods walk every file's list to count initialized or scored species,
 * or to find the lowest isotope score. The intensity getters find the species for a header's
 * source file and read its raw or smoothed intensity per scan, then sum these over an inclusive
 * scan range for one header or a set of headers.
 */
package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.MSHeader;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.NRPeptides;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class LabelFreeQuantNRPepsByTheoMr extends MS1QuantNRPepsByTheoMr implements Serializable
{	
	// Constants	
	private static final long serialVersionUID = 708751374030051811L;	
	
	// Transient members
	private transient Boolean bHasAllRequiredRuns = null;				// Flag indicating if we have all needed runs for MS1 Quant
	
	////////////////////////////////////////////////////////////////////////////		
	// Constructors		
	////////////////////////////////////////////////////////////////////////////
	public LabelFreeQuantNRPepsByTheoMr(double dUnlabeledPeptideMass, 
										int charge, NRPeptides _parent)
	{
		super(dUnlabeledPeptideMass, charge, _parent);		
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Public methods
	////////////////////////////////////////////////////////////////////////////	
	public void setHasAllRequiredRuns(Boolean bDoNotQuant)
	{
		// The value is stored as given; passing null returns the flag to its unset state, which
		// getHasAllRequiredRuns reads as true.
		this.bHasAllRequiredRuns = bDoNotQuant;
	}
	
	@Override
	public boolean getHasAllRequiredRuns()
	{
		// An unset flag reports true. Because the field is transient it is null again after
		// deserialization, so a deserialized object also reports true until the flag is set.
		return ( this.bHasAllRequiredRuns != null ? this.bHasAllRequiredRuns.booleanValue() : true  );
	}
	
	/**
	 * This tells an unset flag apart from an explicit true, which getHasAllRequiredRuns cannot do.
	 */
	public boolean isHasAllRequiredRunsSet()
	{
		if ( this.bHasAllRequiredRuns != null )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void setNRPepsMS1QuantSpecies(String _sSourceFile)
	{
		// A source file that is not listed is ignored without any signal.
		int index = this.alSourceFileNames.indexOf( _sSourceFile );
		if ( index == -1 ) return;		
		
		MS1QuantNRPepsByTheoMrSpecies nrPepsMS1QuantSpecies = new MS1QuantNRPepsByTheoMrSpecies(this);
		// The species is only added when the file's list is empty, so repeated calls keep the
		// first species and discard the new one.
		if ( alSpecies.get(index).size() == 0 ) alSpecies.get(index).add( nrPepsMS1QuantSpecies );
	}
	
	/**
	 * The loop is bounded by the number of source files, so getNRPepsByTheoMrSpecies must hold at
	 * least that many lists.
	 */
	public int getNumInitializedSpecies()
	{
		int iCnt = 0;
		for( int i = 0; i < this.alSourceFileNames.size(); i ++ )
		{
			Iterator< MS1QuantNRPepsByTheoMrSpecies > itr = (Iterator) this.getNRPepsByTheoMrSpecies().get( i ).iterator();
			while( itr.hasNext() )
			{
				MS1QuantNRPepsByTheoMrSpecies nrPepsIsoQuantSpecies = itr.next();
				if ( nrPepsIsoQuantSpecies.isInitialized() )
				{
					++iCnt;
				}
			}
		}
		return iCnt;
	}
	
	/**
	 * Returns the lowest isotope score among species that have a score and count as quantified
	 * under _settings. For example, quantified scores 0.8 and 0.9 plus an unquantified 0.5 give
	 * 0.8. The sentinel -1E06 is returned when there are no source files or no species qualify.
	 */
	public double getIsoScore( MS1QuantPSSettings _settings )
	{
		if ( this.alSourceFileNames == null || this.alSourceFileNames.isEmpty() )
		{
			return -1E06;
		}
		else
		{
			double dMin = Double.POSITIVE_INFINITY;
			for ( int i = 0; i < this.alSourceFileNames.size(); ++i )
			{
				Iterator< MS1QuantNRPepsByTheoMrSpecies > itr = (Iterator) this.getNRPepsByTheoMrSpecies().get( i ).iterator();
				while( itr.hasNext() )
				{
					MS1QuantNRPepsByTheoMrSpecies nrPepsIsoQuantSpecies = itr.next();
					if ( nrPepsIsoQuantSpecies.hasIsoScore() )
					{
						double dIsoScore = nrPepsIsoQuantSpecies.getIsoScore();
						if ( nrPepsIsoQuantSpecies.isQuantifiedSpecies( _settings ) )
						{
							if ( dIsoScore < dMin )					
								dMin = dIsoScore;							
						}					
					}
				}
			}
			// The value is still infinity only when no species passed both checks.
			if ( dMin == Double.POSITIVE_INFINITY )
			{
				return -1E06;
			}
			else
			{
				return dMin;
			}
		}		
	}
	
	/**
	 * Counts scored species whose score is at least _dMinIsoScore, across all files. It does not
	 * check isQuantifiedSpecies.
	 */
	public int getNumQuantifiedSpecies( double _dMinIsoScore )
	{
		int iCnt = 0;
		for( int i = 0; i < this.alSourceFileNames.size(); i ++ )
		{
			Iterator< MS1QuantNRPepsByTheoMrSpecies > itr = (Iterator) this.getNRPepsByTheoMrSpecies().get( i ).iterator();
			while( itr.hasNext() )
			{
				MS1QuantNRPepsByTheoMrSpecies nrPepsIsoQuantSpecies = itr.next();
				if ( nrPepsIsoQuantSpecies.hasIsoScore() )
				{
					double dIsoScore = nrPepsIsoQuantSpecies.getIsoScore();
					// Skipping the -1E06 sentinel explicitly keeps a very low threshold, such as
					// -2E06, from counting species that have no real score.
					if ( dIsoScore != -1E06 )
					{
						if ( dIsoScore >= _dMinIsoScore )
							++iCnt;
					}					
				}
			}
		}
		return iCnt;
	}	
	
	/**
	 * Returns the first species for the file, or null when the file is unknown or its list is
	 * empty.
	 */
	public MS1QuantNRPepsByTheoMrSpecies getSpecies( String _sSourceFile )
	{
		int index = this.alSourceFileNames.indexOf( _sSourceFile );
		if ( index == -1 ) return null;
		
		return	( alSpecies.get(index).size() > 0 ? (MS1QuantNRPepsByTheoMrSpecies) alSpecies.get(index).get(0) : null );		
	}
	/**
	 * Peak index 0 selects the monoisotopic peak when raw data is read.
	 */
	public double getSpeciesMONOLabelIntensity( int _iScanIndex, MSHeader _msHeader, boolean _bUseSmoothed  )
	{
		return getSpeciesLabelIntensity( _iScanIndex, _msHeader, _bUseSmoothed, 0 );
	}
	/**
	 * Peak index 1 is passed for the C13 peak. The smoothed path below does not use the peak
	 * index.
	 */
	public double getSpeciesC13LabelIntensity( int _iScanIndex, MSHeader _msHeader, boolean _bUseSmoothed )
	{
		return getSpeciesLabelIntensity( _iScanIndex, _msHeader, _bUseSmoothed, 1 );
	}
	/**
	 * Result codes: 0 for a source file not listed here, -1 when the scan has no MS1QuantDetail or
	 * the file has no species, and otherwise an intensity of 0 or more.
	 */
	private double getSpeciesLabelIntensity( int _iScanIndex, MSHeader _msHeader, boolean _bUseSmoothed, int _iPeakInx )
	{
		double dInt = 0;
		int index = this.alSourceFileNames.indexOf( _msHeader.getSourceFile() );
		if ( index == -1 )
		{
			return dInt;
		}
		
		MSIonData ionData = null;
		// The detail is only checked for null; the intensity itself comes from the proteome's
		// cached data below.
		MS1QuantDetail ms1QuantDetail = _msHeader.getMS1QuantHeader().getMS1QuantDetailFromScanIndex( _iScanIndex + 0 );
		if ( ms1QuantDetail == null )
		{
			return -1;
		}
		
		// Note, there SHOULD ONLY BE ONE species in the arraylist
		if ( alSpecies.get(index).size() > 0 )		
		{
			MS1QuantNRPepsByTheoMrSpecies nrPepsMS1QuantSpecies = (MS1QuantNRPepsByTheoMrSpecies) alSpecies.get(index).get(0);
			
			// cache
			_msHeader.getDaltaVioProteome().setCurrentCachedSpeciesData((MS1QuantNRPepsByTheoMr)nrPepsMS1QuantSpecies.getNRPepsByTheoMr());
			
			dInt = 0;
			if ( _bUseSmoothed == false )
			{											
				ionData = _msHeader.getDaltaVioProteome().getCurrentSpeciesRawData( 
						_msHeader.getSourceFile(), nrPepsMS1QuantSpecies, _iPeakInx, _iScanIndex + 0 );
				// Missing raw ion data counts as an intensity of 0.
				dInt = ( ionData != null ? ionData.getIntensity() : 0 );					
			}
			else
			{
				dInt = _msHeader.getDaltaVioProteome().getCurrentSpeciesSmoothedData( 
						_msHeader.getSourceFile(), nrPepsMS1QuantSpecies,  _iScanIndex + 0 );
			}				
			// Negative values are clamped to 0, so -1 from this method only signals a missing
			// detail or a missing species.
			return ( dInt >= 0 ? dInt : 0 );				
		}
		else
		{
			return -1;
		}
	}
	
	public double getTotalSpeciesMONOLabelIntensity( int _iStartScanIndex, int _iEndScanIndex, MSHeader _msHeader, boolean _bUseSmoothed  )
	{
		return getTotalSpeciesLabelIntensity( _iStartScanIndex, _iEndScanIndex, _msHeader, _bUseSmoothed, 0 );
	}
	public double getTotalSpeciesC13LabelIntensity( int _iStartScanIndex, int _iEndScanIndex, MSHeader _msHeader, boolean _bUseSmoothed )
	{
		return getTotalSpeciesLabelIntensity( _iStartScanIndex, _iEndScanIndex, _msHeader, _bUseSmoothed, 1 );
	}
	/**
	 * Sums per-scan intensities over the inclusive range and skips the -1 results. For example,
	 * scans 10 to 12 returning 5, -1 and 3 give 8. An unknown source file, or a start index
	 * greater than the end index, gives 0.
	 */
	private double getTotalSpeciesLabelIntensity( int _iStartScanIndex, int _iEndScanIndex, MSHeader _msHeader, boolean _bUseSmoothed, int _inx  )
	{
		double dSum = 0;		
		int index = this.alSourceFileNames.indexOf( _msHeader.getSourceFile() );
		if ( index == -1 )
		{
			return dSum;
		}
		
		for( int iScanIndex = _iStartScanIndex; iScanIndex <= _iEndScanIndex; ++ iScanIndex )
		{
			double dInt;
			if ( _inx == 0 )
				dInt = this.getSpeciesMONOLabelIntensity(iScanIndex, _msHeader, _bUseSmoothed );
			else
				dInt = this.getSpeciesC13LabelIntensity(iScanIndex, _msHeader, _bUseSmoothed );
			
			if ( dInt >= 0 ) 
				dSum += dInt;
		}
		return dSum;
	}
	
	public double getTotalSpeciesMONOLabelIntensity( int _iStartScanIndex, int _iEndScanIndex, ArrayList< MSHeader > _alMSHeader, boolean _bUseSmoothed  )
	{
		return getTotalSpeciesLabelIntensity( _iStartScanIndex, _iEndScanIndex, _alMSHeader, _bUseSmoothed, 0 );
	}
	public double getTotalSpeciesC13LabelIntensity( int _iStartScanIndex, int _iEndScanIndex, ArrayList< MSHeader > _alMSHeader, boolean _bUseSmoothed )
	{
		return getTotalSpeciesLabelIntensity( _iStartScanIndex, _iEndScanIndex, _alMSHeader, _bUseSmoothed, 1 );
	}
	/**
	 * Expects one header per source file and returns -1 when the counts differ. If a header's file
	 * is not listed, the sum so far is returned at once. For example, with two files where the
	 * second header is unknown, only the first header's total is returned.
	 */
	private double getTotalSpeciesLabelIntensity( int _iStartScanIndex, int _iEndScanIndex, ArrayList< MSHeader > _alMSHeader, boolean _bUseSmoothed, int _inx  )
	{
		double dSum = 0;
		if (  this.alSourceFileNames.size() !=  _alMSHeader.size() )
		{
			return -1;
		}
		 
		Iterator< MSHeader > itr = _alMSHeader.iterator();
		while ( itr.hasNext() )
		{
			MSHeader msHeader = itr.next();
			int index = this.alSourceFileNames.indexOf( msHeader.getSourceFile() );
			if ( index == -1 )
			{
				return dSum;
			}
			
			for( int iScanIndex = _iStartScanIndex; iScanIndex <= _iEndScanIndex; ++ iScanIndex )
			{
				double dInt;
				if ( _inx == 0 )
					dInt = this.getSpeciesMONOLabelIntensity(iScanIndex, msHeader, _bUseSmoothed );
				else
					dInt = this.getSpeciesC13LabelIntensity(iScanIndex, msHeader, _bUseSmoothed );
				
				if ( dInt >= 0 ) 
					dSum += dInt;
			}
		}

		return dSum;
	}
}
