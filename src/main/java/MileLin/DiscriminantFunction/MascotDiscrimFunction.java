/*
 * Computes a per-charge score from the ions score's margin over the identity score plus an average
 * identity. The margin is capped by a caller-supplied maximum before weighting.
 */
package MileLin.DiscriminantFunction;

public class MascotDiscrimFunction
{
	static final double[] dblConstWeightArray = { -3, -3, -3, -3, -3 };	// 1, 2, 3, 4 and 5 charge state
	static final double[] dblIonScoreWeightArray = { 0.1, 0.1, 0.1, 0.1, 0.1 };	// 1, 2, 3, 4 and 5 charge state
	static final double[] dblIdentityWeightArray = { -0.1, -0.1, -0.1, -0.1, -0.1 };	// 1, 2, 3, 4 and 5 charge state
	
	public static double calcFVal(int _iCharge, double _dblIonsScore, double _dblIdentityScore, double _dblHomologyScore, double _dblMaxIonIdDiff, double _dblAvgIdentity)
	{
		int iAdjCharge = _iCharge - 1;
		// Charges outside 1..5 yield Double.MIN_VALUE, a tiny positive number.
		if( !isValidCharge(iAdjCharge) ) return Double.MIN_VALUE;
		double dblFVal = 0;
		// initialize values
		dblFVal = getConst(iAdjCharge);
		// ions score above identity, capped at the regression maximum
		double dblIonIdDiff = _dblIonsScore - _dblIdentityScore;
		if( dblIonIdDiff > _dblMaxIonIdDiff ) dblIonIdDiff = _dblMaxIonIdDiff;
		// Charge 2, ions 50, identity 40, cap 5, average identity 35: margin 10 is capped to 5,
		// 0.1 * (35 + 5) = 4, and -3 + 4 gives 1.
		double dblAdjIdentity = getIonsScoreWeight(iAdjCharge) * (_dblAvgIdentity + dblIonIdDiff);
		dblFVal += dblAdjIdentity;
		
		return dblFVal;
	}
	
	private static double getConst( int _iAdjCharge )
	{
		return dblConstWeightArray[_iAdjCharge];
	}
	
	private static double getIonsScoreWeight( int _iAdjCharge )
	{
		return dblIonScoreWeightArray[_iAdjCharge];
	}
	
	private static double getIdentityWeight( int _iAdjCharge )
	{
		return dblIdentityWeightArray[_iAdjCharge];
	}
	
	private static boolean isValidCharge( int _iAdjCharge )
	{
		if( _iAdjCharge <0 || _iAdjCharge >= 5 ) return false;
		return true;
	}
}
