/*
 * Scores a match using only a per-charge constant and a log-hyperscore weight, since the expect,
 * delta and length weights are all zero.
 */
package MileLin.DiscriminantFunction;

public class BradaRexDiscrimFunctionKScore extends BradaRexDiscrimFunction
{
	static final double[] dblConstArray = { -13.287, -28.708, -31.083, -31.083, -31.083 };
	static final double dblExpectWeight = 0.0;
	static final double dblDeltaWeight = 0.0;
	static final double[] dblScoreWeightsArray = { 2.256, 4.910, 4.983, 4.983, 4.983 };
	static final double dblLenWeight = 0.0;
	
	public BradaRexDiscrimFunctionKScore()
	{
		super();
	}
	
	@Override
	public double calcFVal( int _iCharge, double _dHyperScore, double _dExpect, double _dNextScore, int _iPepLength, boolean _bUseExpect)
	{
		int iAdjCharge = _iCharge - 1;
		// An invalid charge returns Double.MIN_VALUE, which is the smallest positive double, not a
		// negative value.
		if( !super.isValidCharge(iAdjCharge) ) return Double.MIN_VALUE;
		
		// Charge 2 with hyperscore e^6 gives -28.708 + 4.910 * 6 = 0.752; with _bUseExpect the
		// fixed formula turns expect 1e-4 into 3 + 0.25 * 9.21 = 5.30, then 3 * 5.30 - 8 = 7.91.
		if( !_bUseExpect )
	    {
			return super.calcFVal( dblConstArray[iAdjCharge], dblScoreWeightsArray[iAdjCharge], dblExpectWeight, dblDeltaWeight, dblLenWeight, _dHyperScore, _dExpect, _dNextScore, _iPepLength, _bUseExpect );
	    }
	    else
	    {
	      // expectation-based discriminant
			return super.calcFVal( 3.0, 0.0, 0.25, 0.0, 0.0, _dHyperScore, _dExpect, _dNextScore, _iPepLength, _bUseExpect );
	    }
	}
}
