package MileLin.Distribution;

public final class GaussianDistribution extends ContinuousDistribution {

	public GaussianDistribution (double _dMaxDiff) {
		//Constructor
		super (_dMaxDiff);
		// Only slot 0 of the totals is used, so one bin is enough.
		super.setINumBins (1);
		super.initInitialTotalDistribution(0.0d);
		super.initInitialNewTotalDistribution(0.0d);
	}
	
	/**
	 * The test is strict, so a value exactly at mean plus one deviation gives false.
	 */
	public boolean getOneProb(double _dVal) {
		//Take a single input and if it is more than
		//one standard deviation above the mean, then return
		//true as output.
		if (_dVal > (super.getDMean() + super.getDStdDev())) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public void init(double _dPriorMean, double _dPriorStdDev) {
		//Initialize the Gaussian distribution with supplied values
		super.init (null);
		super.setDMean(_dPriorMean);
		super.setDStdDev(_dPriorStdDev);
	}
	
	/**
	 * Needs at least two entries; any further entry, such as a zero offset, is ignored.
	 */
	public void init(double[] _dPriors) {
		//Initialize the Gaussian distribution with supplied values
		super.init (null);
		super.setDMean(_dPriors[0]);
		super.setDStdDev(_dPriors[1]);
	}
	/**
	 * The priors argument is ignored.
	 */
	public void initUpdate(double[] _dPriors) {
		initUpdate();
	}
	public void initUpdate() {
		//Nullify all containers for new probabilities (means, standard
		//deviations)
		super.initInitialNewTotalDistribution(0.0d);
		super.setDNewTotSq(0.0d);
		super.setDNewTotalWeight(0.0d);
	}
	/**
	 * Weighted sums for update: slot 0 holds the sum of w times x, and the square total holds the
	 * sum of w times x squared.
	 */
	public void addVal(double _dWeight, double _dValue) {
		//Add the new values to the total distribution
		//Array, update the total squared value terms as
		//well as the total weight
		super.setDNewTotal(0, super.getDNewTotal(0) + (_dWeight * _dValue));
		super.setDNewTotSq(super.getDNewTotSq() + (_dWeight * _dValue * _dValue));
		super.setDNewTotalWeight(super.getDNewTotalWeight() + _dWeight);
	}
	
	public void addVal(double _dWeight, int _iValue) {
		//Do nothing.  Gaussian only works for continuous distributions
	}
	
	public boolean update() {
		//Using the data that has been newly put in, update the distribution:
		double dNewMean = 0.0d;
		double dNewStdDev = 0.0d;
		double dDelta = 0.0d;
		boolean blnOutput = false;
		
		//First the new means
		dNewMean = super.getDNewTotal(0) / super.getDNewTotalWeight();
		
		//Next the new standard deviations
		dNewStdDev = Math.abs((super.getDNewTotSq() / super.getDNewTotalWeight()) - 
				                 (dNewMean * dNewMean));
		// Variance is the weighted mean of squares minus the squared mean. abs keeps rounding from
		// making it slightly negative before the root. Example: weights 1 and 1 on values 1 and 3
		// give total 4, squares 10 and weight 2, so mean 2, variance 5 - 4 = 1 and deviation 1.
		dNewStdDev = Math.sqrt (dNewStdDev);
		
		//For each of these, compare with old values.  If the difference is
		//Above a limit, update the value.
		dDelta = (dNewMean - super.getDMean());
		// Double.compare treats NaN as equal to NaN, so a NaN mean is skipped here. A NaN mean
		// comes from 0/0 when no weight was added since initUpdate.
		if (Double.compare(dDelta,Double.NaN) != 0) {
			if (Math.abs(dDelta) >= super.getDMaxDiff()) {
				blnOutput = true;
			}
		}
		if (super.isBlnUseStdDev() && Double.compare(dNewStdDev,Double.NaN) != 0) {
			dDelta = dNewStdDev - super.getDStdDev();
			if (Math.abs(dDelta) >= super.getDMaxDiff()) {
				blnOutput = true;
			}
		}
		// Mean and deviation are committed together, and only when one of them moved by at least
		// the max difference. A true result means the values have not settled yet.
		if (blnOutput) {
			super.setDMean(dNewMean);
			super.setDStdDev(dNewStdDev);
		}
		return blnOutput;
	}

	private double getGaussianProb(double _dValue, double _dMean, double _dStdDev) {

		//Input: X, mean, sigma
		//Output: Probability at X on Guassian with Mean = mean, Sigma = sigma
		double dExp = 0.0d;
		double dVal = 0.0d;

		// Zero deviation is treated as a point mass: 1 exactly at the mean, 0 anywhere else.
		if (super.getDStdDev() == 0) { //standard deviation is 0 so all values are the same

			if (_dValue == _dMean) { //value is same as mean, return 1 as probability
				return 1.0d;
			}
			else { //any value different from mean has probability 0
				return 0.0d;
			}
		}
		dExp = -0.5*(_dValue-_dMean)*(_dValue-_dMean) /
		(_dStdDev*_dStdDev);
		// 6.28318 is close to 2 pi, so this is the normal density. It is a density, not a
		// probability, and can exceed 1 when the deviation is small.
		dVal = ((Math.exp(dExp))/(_dStdDev*Math.sqrt(6.28318)));
		
		return dVal;
	}

	public double getProb(double _dValue) {
		//Return the probability.
		return (getGaussianProb (_dValue, super.getDMean(), super.getDStdDev()));
	}
	
	public double getProb (int _iValue) {
		//Not used for continuous distributions
		return 0.0d;
	}
	

	/**
	 * Polynomial approximation of the standard normal cumulative distribution in t = 1/(1 + p|z|);
	 * dC2 is about 1/sqrt(2 pi). At z = 0, t = 1, the coefficients sum to about 1.2533, and 1.2533
	 * times 0.39894 is about 0.5, so the result is 0.5.
	 */
	private double getN(double _dZ) {
		//Approximates the cumulative standard normal distribution at _dZ

		final double dB1 =  0.31938153;
		final double dB2 = -0.356563782;
		final double dB3 =  1.781477937;
		final double dB4 = -1.821255978;
		final double dB5 =  1.330274429;
		final double dP  =  0.2316419;
		final double dC2 =  0.3989423;
		double dA;
		double dB;
		double dT;
		double dN;
		
		// Beyond six deviations the result is clamped to exactly 0 or 1.
		if (_dZ > 6.0d) {
			return 1.0d;
		}
		if (_dZ < -6.0d) {
			return 0.0d;
		}
		dA = Math.abs(_dZ);
		dT = 1.0d/(1.0d+dA*dP);
		dB = dC2*Math.exp( (-1.0d)*_dZ*(_dZ/2.0d) );
		dN = ((((dB5*dT+dB4)*dT+dB3)*dT+dB2)*dT+dB1)*dT;
		dN = 1.0d-dB*dN;
		// The formula is evaluated for |z|; for negative z the symmetry N(-z) = 1 - N(z) is
		// applied.
		if(_dZ < 0.0) {
		        dN = 1.0d - dN;
		}
		return dN;
	}
		
	public double getSlice(double _dNum, double _dLeftVal, double _dRightVal) {
		//Get the number of values between _dLeft and _dRight, assuming a
		//Gaussian
				
		double dSlice = gaussianSlice(_dNum,_dLeftVal, _dRightVal,getDMean(),getDStdDev());
		return dSlice;
	}
	
	
	/**
	 * Expected count in the range is num times (N(right) - N(left)). Mean 0, deviation 1, range -1
	 * to 1 and num 100 give about 68.3. With zero deviation both ends of the range are inclusive.
	 */
	private double gaussianSlice(double _dNum, double _dLeftVal, double _dRightVal, double _dMean, double _dStdDev) {

		//Input: number of peaks, left value range, right value range, mean, sigma
		//Output: number of peaks between left value and right value under Gaussian
		//with mean, sigma
		double dLeft;
		double dRight;

		if (_dStdDev == 0) { //standard deviation is 0 so all values are the same

			if (_dMean >= _dLeftVal && _dMean <= _dRightVal) { //all values lie within the range, return
				//numpeaks
				return _dNum;
			}
			else { //all values lie outside the range, return 0
				return 0.0d;
			}
		}
		dLeft = getN((_dLeftVal-_dMean)/_dStdDev);
		dRight = getN((_dRightVal-_dMean)/_dStdDev);
		return _dNum*(dRight-dLeft);
	}
}
