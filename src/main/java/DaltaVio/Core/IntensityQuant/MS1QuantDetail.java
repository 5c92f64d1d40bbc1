/*
 * Per-scan MS1 quantification state: a map from species to intensity arrays, a background value,
 * and a transient ion list ordered by m/z. For a species, populateClosestObservedMassValues takes
 * a window of plus or minus 2 Da plus the tolerance around its m/z, finds both ends by a
 * nearest-mass binary search, and summarizes those ions. Centroid mode uses a background of 1;
 * profile mode takes the background from smoothed intensities. It tries isotope-distribution
 * matches, then a charge-state match, and stores a successful result on the species under this
 * scan number. setIons must be called before any search, and the ion list is not serialized.
 */
package DaltaVio.Core.IntensityQuant;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.MSIonData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import mr.go.sgfilter.SGFilter;

////////////////////////////////////////////////////////////////////////////////
/**
 * This class holds the intensity information for MS1 spectra .  This
 * information includes the background, as well as the intensities for
 * each NRPepsByTheoMass species.
 *
 */
public class MS1QuantDetail implements Serializable 
{
	// Members
	private Hashtable< MS1QuantNRPepsByTheoMrSpecies, MSIonData[] > htNRPepMS1QuantSpeciesToIntensities;		// Map of the species to the intensities

	private double dBackground;																				// The MS1 background
	
	// Static Members
	public static final long serialVersionUID = -6238877084851171863L;	
	
	// Transient Members
	private transient ArrayList<MSIonData> msToIonData;
	/**
	 * This field is not transient, so the scan number is serialized; it keys the observed data
	 * stored on species.
	 */
	private int iScanNumber;

	
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 */
	public MS1QuantDetail( int _iScanNumber )
	{
		// The map starts empty and the background starts at 0 until set.
		this.htNRPepMS1QuantSpeciesToIntensities = new Hashtable< MS1QuantNRPepsByTheoMrSpecies, MSIonData[] >();
		this.iScanNumber = _iScanNumber;
		this.dBackground = 0;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the background 
	 * 
	 * @param dBackground
	 */
	public void setBackground( double dBackground )
	{
		this.dBackground = dBackground;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Retrieves the background
	 * 
	 * @return dBackGround
	 */
	public double getBackground()
	{
		return this.dBackground;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Determines the background intensity for the scan. Walking down from the
	 * highest positive intensity, the value at which 25% of all observed
	 * intensities have been counted is taken to be the background.
	 * 
	 * @param _dIntensities
	 * @return background value
	 */
	public static int getMS1QuantBackgroundIntensity( double[] _dIntensities ) 
	{
	    float fWindowSize = 25;				// 25% of the observed intensities
	          
	    ArrayList<Integer> alOrderedIntensities = new ArrayList<Integer>(); 
		for( int i = 0; i < _dIntensities.length; ++i )
	    {
	    	// Intensities are truncated to int and only positive ones are kept. Zeros still count
	    	// toward the array length used for the percentage below.
	    	if ( (int) _dIntensities[ i ] > 0 )
	    		alOrderedIntensities.add ((int)_dIntensities[ i ] );	  				
	    }
		// sort by intensity, ascending order
		Collections.sort( alOrderedIntensities );
	    
		// count down from the highest intensity until 25% are reached
		int iSum = 0, iBinNum = 0;
		for ( int i = alOrderedIntensities.size() - 1; i >= 0; --i )
		{
			++ iSum;		
			// Worked example: 10 values whose positive parts are 1 to 6. Counting down, 6 gives
			// 10%, 5 gives 20%, and 4 gives 30%, so 4 is returned. If too few values are positive
			// to reach 25%, for example 2 of 10, or the array is empty, the result is 1.
			iBinNum = (int)(( (float)iSum / (float) _dIntensities.length ) * 100);
			if ( iBinNum >= fWindowSize )
			{
				return alOrderedIntensities.get( i );				
			}
		}
		return 1;
	}
	
	/**
	 * Returns the index of the first maximum. It returns -1 for an empty array or when every value
	 * is at most -1.
	 */
	private int getMaxHeightInx( double[] _dVals )
	{		
		double dMax = -1;
		int iMaxInx = -1;
		
		for( int i = 0; i < _dVals.length; ++i )
		{
			if ( _dVals[ i ] > dMax )
			{
				dMax = _dVals[ i ];
				iMaxInx = i;
			}
		}
		return iMaxInx;
	}
	
	private double[] getSmoothedPeaks( double[] _dVals, SGFilter _sgFilter, double[] _dCoef )
	{
		final int iDeriv = 5;
		double[] dSmoothed = _sgFilter.smooth( _dVals, _dCoef );
		
		return dSmoothed;
	}
	
	public Hashtable< MS1QuantNRPepsByTheoMrSpecies, MSIonData[] > getNRPepMS1QuantSpeciesToIntensities()
	{
		return this.htNRPepMS1QuantSpeciesToIntensities;
	}
	
	/**
	 * Returns null when the species has no entry.
	 */
	public MSIonData[] getNRPepMS1QuantSpeciesToIntensities( MS1QuantNRPepsByTheoMrSpecies _species )
	{
		return this.htNRPepMS1QuantSpeciesToIntensities.get( _species );
	}
	
	/**
	 * Replaces the map with the caller's own instance.
	 */
	public void setNRPepMS1QuantSpeciesToIntensities( Hashtable< MS1QuantNRPepsByTheoMrSpecies, MSIonData[] > htNRPepMS1QuantSpeciesToIntensities )
	{
		this.htNRPepMS1QuantSpeciesToIntensities = htNRPepMS1QuantSpeciesToIntensities;
	}
	
	public int getScanNumber()
	{
		return this.iScanNumber;
	}
	
	/**
	 * The window spans the m/z plus or minus (2.0 + tolerance). For example, 500.25 with 0.01
	 * gives 498.24 to 502.26. Summaries use a background of 1 and centroid mode.
	 */
	public MS1QuantSpeciesObservedData getCandidateIonsFromObserved_Centroid( 
			double _dMz, int _iCharge, 
			double _dMassTolDa )
	{
		ArrayList<MSIonData> peakList = this.getIonData();
		if( peakList == null || peakList.size() == 0 )
		{
			return null;
		}				
		
		double dStartMz = _dMz - 2.0 - _dMassTolDa;
		double dEndMz = _dMz + 2.0 + _dMassTolDa;		
		
		// Both ends are nearest-mass positions, so the range can include one ion just outside the
		// window on either side.
		int iStartPos = getApproximateStartingElutionPosition( peakList, dStartMz );		
		int iEndPos = getApproximateStartingElutionPosition( peakList, dEndMz );							
		// A position of -1 means the peak list holds fewer than two ions.
		if( iStartPos == -1 || iEndPos == -1 )
		{
			return null;
		}
		
		ArrayList<MSIonData> observedIons = getMSIonRange( peakList, iStartPos, iEndPos );				
		if( observedIons == null || observedIons.isEmpty() )
		{
			return null;
		}		
		MS1QuantSpeciesObservedData summarizedData = MS1QuantSpeciesObservedData.getSummarizedObservedData(
				observedIons, 1, false );		
		return summarizedData;		
	}
	
	public MS1QuantSpeciesObservedData getCandidateIonsFromObserved_Profile( 
			double _dMz, int _iCharge, 
			double _dMassTolDa, 
			SGFilter _sgFilter, double[] _dCoef 
			)
	{
		ArrayList<MSIonData> peakList = this.getIonData();
		if( peakList == null || peakList.isEmpty() )
		{
			return null;
		}				
		
		double dStartMz = _dMz - 2.0 - _dMassTolDa;
		double dEndMz = _dMz + 2.0 + _dMassTolDa;		
		
		int iStartPos = getApproximateStartingElutionPosition( peakList, dStartMz );		
		int iEndPos = getApproximateStartingElutionPosition( peakList, dEndMz );							
		if( iStartPos == -1 || iEndPos == -1 )
		{
			return null;
		}
		
		ArrayList<MSIonData> observedIons = getMSIonRange( peakList, iStartPos, iEndPos );				
		if( observedIons == null || observedIons.isEmpty() )
		{
			return null;
		}
		
		// The background is taken from the whole range up to dEndMz, starting at its first ion.
		double dBG = getBackgroundOfElutionWindow( observedIons, dEndMz, 0, _sgFilter, _dCoef );
		MS1QuantSpeciesObservedData summarizedData = MS1QuantSpeciesObservedData.getSummarizedObservedData(
				observedIons, dBG, true );		
		return summarizedData;		
	}
	
	public void populateClosestObservedMassValues( 
			MS1QuantNRPepsByTheoMrSpecies _species, double _dMassTolDa, boolean _bProfile,  
			SGFilter _sgFilter, double[] _dCoef,
			DaltaVioProteome _piq )
	{
		MS1QuantSpeciesObservedData observedData;		
		if ( _bProfile == false )
		{
			observedData = this.getCandidateIonsFromObserved_Centroid( _species.getMz(), _species.getNRPepsByTheoMr().getCharge(), _dMassTolDa );			
		}
		else
		{
			observedData = this.getCandidateIonsFromObserved_Profile( _species.getMz(), _species.getNRPepsByTheoMr().getCharge(), _dMassTolDa, _sgFilter, _dCoef );
		}		
		
		// Set centroid data
		boolean bGotGoodData = false;		
		if( observedData != null)
		{
			// The theoretical isotope distribution is tried first. The profile variant is tried
			// only in profile mode, after the centroid match fails.
			if( _species.getIPCResults() != null)
			{			
				double dTheoMz = _species.getIPCResults().getMz( _species.getNRPepsByTheoMr().getCharge() );					
				bGotGoodData = observedData.setCentroidCandidatesUsingTheoreticalDistribution( 
						dTheoMz, _species.getNRPepsByTheoMr().getCharge(), _dMassTolDa, _species.getIPCResults()  );
				
				if ( bGotGoodData == false && _bProfile )
				{
					bGotGoodData = observedData.setProfileCandidatesUsingTheoreticalDistribution( 
							dTheoMz, _species.getNRPepsByTheoMr().getCharge(), _dMassTolDa, _species.getIPCResults()  );
				}						
			}		
			// The charge-state match is the fallback when there are no IPC results or both
			// theoretical attempts fail. It uses the resolution from the current options.
			if ( bGotGoodData == false )
			{
				bGotGoodData = observedData.setCentroidCandidatesUsingChargeStateDistribution( 
						_species.getMz(), _species.getNRPepsByTheoMr().getCharge(), _dMassTolDa,
						_piq.getIQ2IPC().getCurOptions().getResolution() );
			}
		}
		
		// Data is stored only after a successful match that yielded peak-center candidates;
		// otherwise the species is left unchanged for this scan.
		if ( bGotGoodData == true && observedData != null && observedData.getPeakCenterCandidates() != null )
		{
			// Add observedData to our species
			_species.putObservedMSIonData( this.iScanNumber, observedData );
		}
	}	
	
	
	//////////////////////////////////////////////////////////////////////////////////////////
	// Since these ions are guaranteed to be ordered by mz ascending order, a binary search 
	// implementation is done
	//////////////////////////////////////////////////////////////////////////////////////////
	private int getApproximateStartingElutionPosition(ArrayList<MSIonData> peakList, double mz)
	{
		// Returns the index of the ion whose mass is nearest mz, or -1 for lists with fewer than
		// two ions. Trace for masses 100, 200, 300, 400 and mz 260: probe 2 (300) moves the max to
		// 2, probe 1 (200) moves the min to 1, then 200 and 300 are compared, giving 40 < 60, so
		// the result is 2. A tie picks the higher index.
		int iPos = peakList.size() / 2;
		int iMinPos = 0;
		int iMaxPos = peakList.size() - 1;
		int iLastPos = -1;
		double dMass = 0;
		
		if(peakList.size() > 1)
		{
			while( Math.abs( iMaxPos - iMinPos ) > 0 )
			{
				// range narrowed to two neighbours: take the one closer to mz
				if( Math.abs( iMaxPos - iMinPos ) <= 1 )
				{
					if( Math.abs( peakList.get( iMinPos ).getMass() - mz ) <
					    Math.abs( peakList.get( iMaxPos ).getMass() - mz ) )
					{
						iPos = iMinPos;
					}
					else
					{
						iPos = iMaxPos;
					}
					
					// Setting the minimum equal to the maximum ends the loop once the closer
					// neighbour is picked.
					iMinPos = iMaxPos;
				}
				else
				{
					dMass = peakList.get( iPos ).getMass();
					if( dMass < mz )
					{
						iMinPos = iPos;
						iPos = iMinPos + ( iMaxPos - iMinPos + 1) / 2;
						// If the new probe equals the previous one, it steps one further so the
						// same position is not probed again.
						if(iPos == iLastPos)
						{
							iPos++;
						}
					}
					else
					{
						iMaxPos = iPos;
						iPos = iMinPos + ( iMaxPos - iMinPos + 1) / 2;
						if(iPos == iLastPos)
						{
							iPos--;
						}
					}
				}			
								
				iLastPos = iPos;
			}
		
			if ( iPos >= 0 && iPos < peakList.size() )
			{
				return iPos;
			}
		}
		return -1;
	}
	
	/**
	 * Copies the inclusive range, or returns null for a null list or out-of-bounds positions.
	 */
	private ArrayList<MSIonData> getMSIonRange( ArrayList<MSIonData> peakList, int _iStartPos, int _iEndPos )
	{
		ArrayList<MSIonData> observedRange = new ArrayList<MSIonData>();
		if ( peakList == null || _iStartPos < 0 || _iEndPos >= peakList.size() )
			return null;
		
		for ( int i = _iStartPos; i <= _iEndPos; ++i )
		{
			observedRange.add( peakList.get( i ) );
		}
		return observedRange;
	}
	
	/**
	 * The background starts as the lowest positive intensity below _dMaxMz, with a floor of 1.
	 * With at least 5 ions, the median of the Savitzky-Golay smoothed intensities is used instead,
	 * raised to at least that minimum. For example, intensities 3, 0, 7, 2, 9, 4 give a minimum of
	 * 2, so a smoothed median of 1.5 returns 2.
	 */
	private double getBackgroundOfElutionWindow
	(
		 ArrayList<MSIonData> peakList, double _dMaxMz,	int _iStartPos,
		 SGFilter _sgFilter, double[] _dCoef
	)
	{
		// determine the minimum positive intensity for this elution window
		int iNumMasses = 0;
		double dMinInt = -1;		
		for( int i = _iStartPos; i < peakList.size(); ++i )
		{
			if( peakList.get( i ).getMass() >= _dMaxMz )
			{
				break;
			}
			else
			{					
				++iNumMasses;
				if ( peakList.get( i ).getIntensity() > 0 && ( dMinInt == -1 || dMinInt > peakList.get( i ).getIntensity() ) )
				{
					dMinInt = peakList.get( i ).getIntensity();	
				}
			}						
		}
		
		double dBG = ( dMinInt > 1 ? dMinInt : 1 );
		// With fewer than 5 ions no smoothing is attempted.
		if ( iNumMasses < 5 ) return dBG;		
		
		double[] dObsIntensities = new double[ iNumMasses ];
		int iInx = 0;
		// This second pass walks the same range as the first, so the array sized by iNumMasses is
		// filled exactly.
		for( int i = _iStartPos; i < peakList.size(); ++i )
		{
			if( peakList.get( i ).getMass() >= _dMaxMz )
			{
				break;
			}
			else
			{
				dObsIntensities[ iInx++ ] = peakList.get( i ).getIntensity();
			}
		}
		double[] dSmoothedInt = getSmoothedPeaks( dObsIntensities, _sgFilter, _dCoef  );				
		
		
		// Background from the median of the smoothed intensities
		if ( dSmoothedInt == null || dSmoothedInt.length == 0 ) return dBG;		
		
				
		dBG = DaltaVioProteome.getMS1QuantBackgroundIntensityByMedian( dSmoothedInt );
		dBG = ( dBG > dMinInt ? dBG: dMinInt ); 
		return dBG;
	}

	/**
	 * Stores the list by reference; the candidate searches return null while it is null or empty.
	 */
	public void setIons(ArrayList<MSIonData> _alIons) 
	{
		this.msToIonData = _alIons;
	}
	
	public void clearIons()
	{
		// clear empties the list object that was passed to setIons, not a copy. A second call
		// without a new setIons throws NullPointerException.
		this.msToIonData.clear();
		this.msToIonData = null;
	}	
	
		
	/**
	 * Returns a raw ArrayList; callers in this class read it as ArrayList<MSIonData>.
	 */
	public ArrayList getIonData()
	{
		return this.msToIonData;
	}
	
}
