/*
 * Abstract base for charge-indexed scoring: each subclass picks weights for a charge and passes
 * them to the protected calcFVal. That method adds a weighted sum of log hyperscore, negative log
 * expect and the relative gap to the next score onto a constant.
 */
package MileLin.DiscriminantFunction;

public abstract class BradaRexDiscrimFunction
{
	public BradaRexDiscrimFunction()
	{}
	
    public abstract double calcFVal( int _iCharge, double _dHyperScore, double _dExpect, double _dNextScore, int _iPepLength, boolean _bUseExpect );

    protected double calcFVal ( double _dConst, double _dScoreWeight, double _dExpectWeight, double _dDeltaWeight, double _dLenWeight, double _dHyperScore, double _dExpect, double _dNextScore, int _iPepLength, boolean _bUseExpect) 
    {
    	double dblFVal = _dConst;
    	double dDisc =  _dScoreWeight * Math.log(_dHyperScore); 
    	dDisc += _dExpectWeight * (0.0 - Math.log(_dExpect));
    	dDisc += _dDeltaWeight * (1.0 - (_dNextScore / _dHyperScore)); // d_delta
    	// A length weight of zero or below skips length scaling; with weight 0.25 and length 16
    	// the sum is divided by 0.25 * 4 = 1.
    	if( _dLenWeight > 0.0 )
    	{
    		dDisc /= ( _dLenWeight * Math.sqrt(_iPepLength) );
    	}
    	dblFVal += dDisc;
    	if( _bUseExpect )
    	{
    		dblFVal = 3 * dblFVal - 8;
    	}
    	return dblFVal;
    }
    /**
     * Takes charge minus one, so it accepts charges 1 to 5, which are the indexes 0..4 of the
     * subclasses' five-entry weight arrays.
     */
    public boolean isValidCharge( int _iAdjCharge )
    {
    	if( _iAdjCharge <0 || _iAdjCharge >= 5 ) return false;
    	return true;
    }
}
