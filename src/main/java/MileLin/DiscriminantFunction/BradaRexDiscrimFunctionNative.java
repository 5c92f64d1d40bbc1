/*
 * Scores a match per charge from negative log expect and the relative gap to the next score,
 * divided by a square-root length term. The hyperscore weight is zero. With _bUseExpect it uses
 * the same fixed expect-only formula as the other subclass.
 */
package MileLin.DiscriminantFunction;

public class BradaRexDiscrimFunctionNative extends BradaRexDiscrimFunction
{
	static final double[] dblConstArray = { 0.72, 0.4, 0.2, 0.2, 0.2 };
	static final double[] dblExpectWeightsArray = { 0.43, 0.4, 0.5, 0.5, 0.5 };
	static final double[] dblDeltaWeightsArray = { 4.3, 4, 5, 5, 5 };
	static final double[] dblLenWeightsArray = { 0.25, 0.25, 0.25, 0.25, 0.25 };
	static final double[] dblMinValsArray = { -1, -1.8, -1.1, -1.1, -1.1 };
	static final double dblScoreWeight = 0;
	
	public BradaRexDiscrimFunctionNative()
	{
		super();
	}
	
	@Override
	public double calcFVal( int _iCharge, double _dHyperScore, double _dExpect, double _dNextScore, int _iPepLength, boolean _bUseExpect)
	{
		int iAdjCharge = _iCharge - 1;
		if( !super.isValidCharge(iAdjCharge) ) return Double.MIN_VALUE;
		
		if( !_bUseExpect )
	    {
			// Charge 2, hyperscore 50, next score 40, expect 0.01 and length 16: 0.4 * 4.605 + 4 *
			// (1 - 0.8) = 2.642, divided by 0.25 * 4 = 1, plus 0.4 gives 3.042.
			return super.calcFVal( dblConstArray[iAdjCharge], dblScoreWeight, dblExpectWeightsArray[iAdjCharge], dblDeltaWeightsArray[iAdjCharge], dblLenWeightsArray[iAdjCharge], _dHyperScore, _dExpect, _dNextScore, _iPepLength, _bUseExpect );
	    }
	    else
	    {
	      // expectation-based discriminant
			return super.calcFVal( 3.0, 0.0, 0.25, 0.0, 0.0, _dHyperScore, _dExpect, _dNextScore, _iPepLength, _bUseExpect );
	    }
	}
}
