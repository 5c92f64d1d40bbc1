/*
 * Gathers per-charge sums from peptide scores and fits a linear regression of ions-minus-identity
 * against ions-minus-homology for each charge. Callers feed every peptide through addPeptideData,
 * then call calcRegressions once, then query the fit and the identity average. All state lives in
 * parallel five-slot arrays indexed by charge minus one. calcRegressions replaces the sums with
 * means in place, so later additions or a second call mix sums with means.
 */
package MileLin.DiscriminantFunction;

import DaltaVio.GUI.Helper.FileLogger;

import java.util.logging.Level;

public class MascotISBStatistics
{
	/**
	 * A charge slot is only fitted when its decremented match count exceeds this; after the
	 * decrement in calcRegressions, that means at least 27 qualifying peptides.
	 */
	static final int[]	iMinAdjIonScores	= { 25, 25, 25, 25, 25 };
	
	/**
	 * Holds the running sum of identity scores until calcRegressions divides it.
	 */
	double[] dblIdentityMean;
	int[] iIdentityTotal;
	/**
	 * These hold sums of y = ions - identity, y squared, x = ions - homology, x squared and x*y,
	 * over peptides whose ions score beats the homology score.
	 */
	double[] dblAdjIonsScoreIdentityMean;
	double[] dblAdjIonsScoreIdentityMeanSq;
	double[] dblAdjIonsScoreHomologyMean;
	double[] dblAdjIonsScoreHomologyMeanSq;
	double[] dblAdjIonsScoreCorr;
	int[] iAdjIonsScoreTotal;
	int[] iNumPeptides;
	
	double[] dblRegressionSlope;
	double[] dblRegressionIntercept;
	double[] dblRegressionError;
	/**
	 * True only once a slope was computed; it gates the error term and the query result.
	 */
	boolean[] blnRegressionCalc;
	
	static final int iNumStdDevs = 1;
	/**
	 * Returned by the query when a charge slot has no fitted regression.
	 */
	static final double dblNoRegression = 999;
	
	public MascotISBStatistics()
	{
		this.dblIdentityMean = new double[5];
		this.iIdentityTotal = new int[5];
		this.dblAdjIonsScoreIdentityMean = new double[5];
		this.dblAdjIonsScoreIdentityMeanSq = new double[5];
		this.dblAdjIonsScoreHomologyMean = new double[5];
		this.dblAdjIonsScoreHomologyMeanSq = new double[5];
		this.dblAdjIonsScoreCorr = new double[5];
		this.iAdjIonsScoreTotal = new int[5];
		this.iNumPeptides = new int[5];
		
		this.dblRegressionSlope = new double[5];
		this.dblRegressionIntercept = new double[5];
		this.dblRegressionError = new double[5];
		this.blnRegressionCalc = new boolean[5];
		
		for( int i = 0; i < 5; ++i )
		{
			initData(i);
		}
	}
	
	/**
	 * Zeroes every accumulator and fit value of one slot; the index must be 0..4 or the array
	 * access throws.
	 */
	public void initData( int _iAdjCharge )
	{
		this.dblIdentityMean[_iAdjCharge] = 0;
		this.iIdentityTotal[_iAdjCharge] = 0;
		this.dblAdjIonsScoreIdentityMean[_iAdjCharge] = 0;
		this.dblAdjIonsScoreIdentityMeanSq[_iAdjCharge] = 0;
		this.dblAdjIonsScoreHomologyMean[_iAdjCharge] = 0;
		this.dblAdjIonsScoreHomologyMeanSq[_iAdjCharge] = 0;
		this.dblAdjIonsScoreCorr[_iAdjCharge] = 0;
		this.iAdjIonsScoreTotal[_iAdjCharge] = 0;
		this.dblRegressionSlope[_iAdjCharge] = 0;
		this.dblRegressionIntercept[_iAdjCharge] = 0;
		this.dblRegressionError[_iAdjCharge] = 0;
		this.blnRegressionCalc[_iAdjCharge] = false;
		this.iNumPeptides[_iAdjCharge] = 0;
	}
	
	/**
	 * Every peptide with a valid charge adds to the identity sum, but only those whose ions score
	 * exceeds the homology score add to the regression sums. Returns false for charges outside
	 * 1..5.
	 */
	public boolean addPeptideData( int _iCharge, double _dblIonsScore, double _dblIdentityScore, double _dblHomologyScore )
	{
		int iAdjCharge = _iCharge - 1;
		if( !isValidCharge(iAdjCharge) ) return false;
		++this.iNumPeptides[iAdjCharge];
		
		this.dblIdentityMean[iAdjCharge] += _dblIdentityScore;
		++this.iIdentityTotal[iAdjCharge];
		if( (_dblIonsScore - _dblHomologyScore ) > 0 )
		{
			this.dblAdjIonsScoreIdentityMean[iAdjCharge] 	+= (_dblIonsScore - _dblIdentityScore );
			this.dblAdjIonsScoreIdentityMeanSq[iAdjCharge]	+= (_dblIonsScore - _dblIdentityScore ) * (_dblIonsScore - _dblIdentityScore);
			this.dblAdjIonsScoreHomologyMean[iAdjCharge] 	+= (_dblIonsScore - _dblHomologyScore );
			this.dblAdjIonsScoreHomologyMeanSq[iAdjCharge] 	+= (_dblIonsScore - _dblHomologyScore ) * (_dblIonsScore - _dblHomologyScore );
			this.dblAdjIonsScoreCorr[iAdjCharge] 			+= (_dblIonsScore - _dblIdentityScore ) * (_dblIonsScore - _dblHomologyScore );
			++this.iAdjIonsScoreTotal[iAdjCharge];
		}
		return true;
	}
	
	/**
	 * Must run after all peptides are added, because it divides the sums in place and decrements
	 * the counts.
	 */
	public void calcRegressions()
	{
		for( int i = 0; i < 5; ++i ) calcRegressions(i);
	}
	
	private void calcRegressions( int _iAdjCharge )
	{
		double dblAdjIonsScoreIdentityStdDev = 0;
		double dblAdjIonsScoreHomologyStdDev = 0;
		double dblCorr = 0;
		
		// The sum is divided by count minus one, so five scores summing to 400 give 100, not 80;
		// with one or no scores the sum is left as is.
		if( this.iIdentityTotal[_iAdjCharge] > 1 ) this.dblIdentityMean[_iAdjCharge] =this.dblIdentityMean[ _iAdjCharge ] / (this.iIdentityTotal[_iAdjCharge]-1);
		// After this decrement the count n-1 is used as the divisor for the means and deviations,
		// while the cross terms below multiply by count + 1 to get back n.
		--this.iAdjIonsScoreTotal[_iAdjCharge];
		FileLogger.getLogger().log( Level.INFO, new StringBuilder("Number of peptides for regression for charge ").append(_iAdjCharge).append(": ").append(iNumPeptides[_iAdjCharge]).append("\n\tidentity tot: ").append(this.iIdentityTotal[_iAdjCharge]).append(", adj_ionscore_tot: ").append(this.iAdjIonsScoreTotal[_iAdjCharge]).toString() );
		
		if( this.iAdjIonsScoreTotal[_iAdjCharge] > iMinAdjIonScores[_iAdjCharge] )
		{
			this.dblAdjIonsScoreIdentityMean[ _iAdjCharge ] =  this.dblAdjIonsScoreIdentityMean[ _iAdjCharge ] / this.iAdjIonsScoreTotal[ _iAdjCharge ];
			// Standard deviation is computed as sqrt(sum of squares / count - mean squared).
			dblAdjIonsScoreIdentityStdDev = Math.sqrt( (this.dblAdjIonsScoreIdentityMeanSq[ _iAdjCharge ] / this.iAdjIonsScoreTotal[ _iAdjCharge ]) - (this.dblAdjIonsScoreIdentityMean[ _iAdjCharge ] * this.dblAdjIonsScoreIdentityMean[ _iAdjCharge ]) );
			this.dblAdjIonsScoreHomologyMean[_iAdjCharge] = this.dblAdjIonsScoreHomologyMean[_iAdjCharge] / this.iAdjIonsScoreTotal[_iAdjCharge];
			dblAdjIonsScoreHomologyStdDev = Math.sqrt( (this.dblAdjIonsScoreHomologyMeanSq[_iAdjCharge] / this.iAdjIonsScoreTotal[_iAdjCharge]) - (this.dblAdjIonsScoreHomologyMean[_iAdjCharge] * this.dblAdjIonsScoreHomologyMean[_iAdjCharge]) );
			// Correlation is computed as (sum of xy - n * mean x * mean y) / (sd x * sd y *
			// (n-1)).
			dblCorr = (this.dblAdjIonsScoreCorr[_iAdjCharge] - (this.dblAdjIonsScoreIdentityMean[_iAdjCharge] * this.dblAdjIonsScoreHomologyMean[_iAdjCharge] * (this.iAdjIonsScoreTotal[_iAdjCharge] + 1))) / (dblAdjIonsScoreIdentityStdDev * dblAdjIonsScoreHomologyStdDev * this.iAdjIonsScoreTotal[_iAdjCharge]);
			
			FileLogger.getLogger().log( Level.INFO, new StringBuilder( "\tAdjIonScoreIdentityMean: " ).append(this.dblAdjIonsScoreIdentityMean[ _iAdjCharge ]).append(", AdjIonScoreHomologyMean: ").append(this.dblAdjIonsScoreHomologyMean[ _iAdjCharge ]).append(", identity mean: ").append(this.dblAdjIonsScoreHomologyMean[_iAdjCharge]).append(", corr: ").append(dblCorr).toString() );
			
			// With zero homology spread the slope stays at its reset value of 0 and the flag stays
			// false, so the intercept below is just the y mean and queries return 999.
			if( dblAdjIonsScoreHomologyStdDev> 0 )
			{
				this.dblRegressionSlope[_iAdjCharge] = dblCorr * dblAdjIonsScoreIdentityStdDev / dblAdjIonsScoreHomologyStdDev;
				this.blnRegressionCalc[_iAdjCharge] = true;
			}
			
			// A least-squares line passes through the means, so the intercept is mean y - slope *
			// mean x.
			this.dblRegressionIntercept[_iAdjCharge] = this.dblAdjIonsScoreIdentityMean[ _iAdjCharge ] - (this.dblRegressionSlope[_iAdjCharge]* this.dblAdjIonsScoreHomologyMean[ _iAdjCharge ]);
			
			if( this.blnRegressionCalc[_iAdjCharge] )
			{
				// Expands the residual sum of squares: sum y^2 - 2a*sum y - 2b*sum xy + n*a^2 +
				// 2ab*sum x + b^2*sum x^2, with each plain sum rebuilt as mean times n.
				this.dblRegressionError[_iAdjCharge] = this.dblAdjIonsScoreIdentityMeanSq[_iAdjCharge]	
																												- (2 *this.dblRegressionIntercept[_iAdjCharge] * this.dblAdjIonsScoreIdentityMean[_iAdjCharge] * (this.iAdjIonsScoreTotal[_iAdjCharge] + 1))
																												- (2 * this.dblRegressionSlope[_iAdjCharge] * this.dblAdjIonsScoreCorr[_iAdjCharge])
																												+ (this.dblRegressionIntercept[_iAdjCharge] * this.dblRegressionIntercept[_iAdjCharge] * (this.iAdjIonsScoreTotal[_iAdjCharge] + 1))
																												+ (2 * this.dblRegressionSlope[_iAdjCharge] * this.dblRegressionIntercept[_iAdjCharge] * this.dblAdjIonsScoreHomologyMean[_iAdjCharge] * (this.iAdjIonsScoreTotal[_iAdjCharge] + 1))
																												+ (this.dblRegressionSlope[_iAdjCharge] * this.dblRegressionSlope[_iAdjCharge]
																														* this.dblAdjIonsScoreHomologyMeanSq[_iAdjCharge]);
				// The count here is already n-1, so this divides by n-2 before the square root
				// gives the standard error.
				if( this.iAdjIonsScoreTotal[_iAdjCharge] > 1 ) this.dblRegressionError[_iAdjCharge] = (this.dblRegressionError[_iAdjCharge] / (this.iAdjIonsScoreTotal[_iAdjCharge]-1));
				this.dblRegressionError[_iAdjCharge] = Math.sqrt( this.dblRegressionError[_iAdjCharge] );
				FileLogger.getLogger().log( Level.INFO, new StringBuilder("\tslope: ").append(this.dblRegressionSlope[_iAdjCharge]).append(", intercept: ").append(this.dblRegressionIntercept[_iAdjCharge]).append(", error: ").append(this.dblRegressionError[_iAdjCharge]).toString() );
				
			}
		}
	}

	/**
	 * The argument is used as the regression's x value. With slope 0.5, intercept 2, error 3 and
	 * argument 10 the result is 5 + 2 + 3 = 10. Returns -1 for a bad charge and 999 when no fit
	 * exists.
	 */
	public double getMaxAdjustedIonscoreIdentityScoreDiff( double _dblHomologyScore, int _iCharge )
	{
		int iAdjCharge = _iCharge - 1;
		if( !isValidCharge(iAdjCharge) ) return -1;
		
		if(!this.blnRegressionCalc[iAdjCharge]) return dblNoRegression;
		double dblRetVal = _dblHomologyScore * this.dblRegressionSlope[iAdjCharge];
		dblRetVal += this.dblRegressionIntercept[iAdjCharge];
		dblRetVal += (iNumStdDevs * this.dblRegressionError[iAdjCharge]);
		return dblRetVal;
	}
	
	/**
	 * Before calcRegressions this returns the raw identity sum, not a mean.
	 */
	public double getAverageIdentity( int _iCharge )
	{
		int iAdjCharge = _iCharge - 1;
		if( !isValidCharge(iAdjCharge) ) return -1;
		return this.dblIdentityMean[iAdjCharge];
	}
	
	private static boolean isValidCharge( int _iAdjCharge )
	{
		if( _iAdjCharge <0 || _iAdjCharge >= 5 ) return false;
		return true;
	}
}
