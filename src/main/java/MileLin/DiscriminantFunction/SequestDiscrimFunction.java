/*
 * Converts a raw cross-correlation into a length-normalized value, then combines it per charge
 * with delta, rank and mass difference into one linear score. Callers pass the result of
 * calcXCorrPrime into calcFVal.
 */
package MileLin.DiscriminantFunction;

public final class SequestDiscrimFunction
{
    static final double fConstArray[] = {
        -0.236, -1.498, -1.975, -0.774, -0.598
    };
    static final double	fXcorrWeightArray[] = {
        8.346, 9.300, 10.685, 1.465, 3.890
    };
    static final double	fDeltaArray[] = {
        3.904, 7.317, 11.263, 8.704, 7.271
    };
    static final double	fRankArray[] = {
        -0.536, -0.199, -0.207, -0.331, -0.377
    };
    static final double	fMassDiffArray[] = {
        0.0, 0.0, 0.0, 0.0, 0.0
    };
    /**
     * Caps the peptide length used in normalization; for example, charge 2 caps it at 15 residues.
     */
    static final int	iMaxPepLenArray[] = {
		100,15,25,50,100
	};
    /**
     * Number of fragment series per charge, multiplied by the capped length inside the log
     * denominator.
     */
    static final int iNumFrags[] = {
        2, 2, 3, 4, 6
    };

    private SequestDiscrimFunction() {}

    /**
     * Returns -1 for a bad charge and 0 when xcorr is not positive. Charge 2, a 20-residue peptide
     * (capped to 15) and xcorr 3 give ln 3 / ln(15 * 2) = 1.0986 / 3.4012 = 0.323.
     */
    public static double calcXCorrPrime( double _dXCorr, String _strPepSeq, int _iCharge )
    {
    	double	dXCorrP = -1.0;
    	int			iAdjCharge = _iCharge - 1;
    	if( !isValidCharge(iAdjCharge) ) return dXCorrP;
    	
    	int iPepLen = getEffectivePepLength( _strPepSeq, iAdjCharge );
    	if( _dXCorr > 0.0 ) 
    	{
	    	dXCorrP = Math.log( _dXCorr ) 
	    	/ Math.log( new Double( iPepLen * getNumFrags(iAdjCharge) ));
    	}
    	else
    	{
    		dXCorrP = 0.0;
    	}
    	
    	return dXCorrP;
    }
    
    /**
     * Charge 2, xcorr' 0.323, delta 0.2 and rank 1: -1.498 + 9.3 * 0.323 = 1.506, plus 7.317 * 0.2
     * gives 2.969. The rank term is zero because ln 1 = 0, and every mass-diff weight is zero.
     */
    public static double calcFVal( String _strPepSeq, double _dXCorrP, int _iCharge, double _dDelta, int _iSPRank, double _dMassDelta )
    {
    	double	dFVal = Double.MIN_VALUE;
    	int			iAdjCharge = _iCharge - 1;
    	if( !isValidCharge(iAdjCharge) ) return dFVal;
    	
    	// initialize values
    	dFVal = getConst(iAdjCharge);
    	// add xcorr'
    	dFVal += ( getXCorrWeight( iAdjCharge ) * _dXCorrP );
    	// add delta
    	if( _dDelta < 1.0 )
    	{
	    	dFVal += ( getDeltaWeight( iAdjCharge ) * _dDelta );
    	}
    	// add rank
    	dFVal += ( getRankWeight( iAdjCharge ) * Math.log(_iSPRank) );
    	// add mass-diff
    	dFVal += ( getMassDiffWeight(iAdjCharge) * _dMassDelta );

    	return dFVal;
    }
    
    private static boolean isValidCharge( int _iAdjCharge )
    {
    	if( _iAdjCharge <0 || _iAdjCharge >= 5 ) return false;
    	return true;
    }

    private static double getConst( int _iAdjCharge )
    {
    	return fConstArray[_iAdjCharge];
    }

    private static double getXCorrWeight( int _iAdjCharge )
    {
    	return fXcorrWeightArray[_iAdjCharge];
    }

    private static double getDeltaWeight( int _iAdjCharge )
    {
    	return fDeltaArray[_iAdjCharge];
    } 

    private static double getRankWeight( int _iAdjCharge )
    {
    	return fRankArray[_iAdjCharge];
    }

    private static double getMassDiffWeight( int _iAdjCharge )
    {
    	return fMassDiffArray[_iAdjCharge];
    }
    
    private static int getMaxLen( int _iAdjCharge )
    {
		return	iMaxPepLenArray[_iAdjCharge];
    }
    
    private static int getNumFrags( int _iAdjCharge )
    {
    	return iNumFrags[_iAdjCharge];
    } 
    
    /**
     * Returns the sequence length, capped at the per-charge maximum; a null sequence throws on the
     * length call.
     */
    private static int getEffectivePepLength( String _strPepSeq, int _iAdjCharge )
    {
    	if( _strPepSeq.length() > getMaxLen( _iAdjCharge ) )
    	{
    		return getMaxLen(_iAdjCharge);
    	}
    	else
    	{
    		return _strPepSeq.length();
    	}
    }

}
