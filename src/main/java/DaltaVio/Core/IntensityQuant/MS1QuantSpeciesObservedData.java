/*
 * Finds one precursor species' isotopic distribution among a scan's MS1 points and scores how well
 * it fits. getSummarizedObservedData builds each instance: centroid input becomes the peak-center
 * list as is, while profile input is kept whole and reduced to apex points with m/z bounds. One of
 * three matchers then picks the best C12 candidate, by comparing with a theoretical profile, with
 * theoretical centroid peaks, or with plain 1/z spacing. Each scores candidates by
 * SimpleRegression R² and walks upward one isotope at a time from the winner. The accepted isotope
 * lists, C11 neighbour and score are written back into fields, and
 * verifyCandidateIsCorrectChargeState can veto a match; updateQuantScoresForIsotopicSpecies
 * rescores an already assigned C12 after scaling intensities that overlap other species.
 */
package DaltaVio.Core.IntensityQuant;

import ZentaNia.Backend.GaussianFunction;
import ZentaNia.Backend.IPCResults;
import ZentaNia.Backend.Peak;

import DaltaVio.Core.MSIonData;
import DaltaVio.GUI.Helper.FileLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.logging.Level;

import org.apache.commons.math.stat.regression.SimpleRegression;

/**
 * Holds the inputs and results of matching for one species. Setters store the caller's lists
 * themselves rather than copies, so later changes the caller makes to those lists show through the
 * getters and the matchers.
 */
public class MS1QuantSpeciesObservedData {

	/** The full-profile data around the given species precursor */
	private ArrayList<MSIonData> alProfileData = null;
	/** The centerpoint precursors around the given species */
	private ArrayList<MSIonData> alPeakCenterCandidates = null;
	/**
	 * One {left m/z, right m/z} pair per entry of alPeakCenterCandidates, at the same index;
	 * filled only by getSummarizedObservedData for profile input and null otherwise.
	 */
	private ArrayList<Double[]> alPeakCandidateHalfHeightBounds = null;
	/** The observed peaks of the matched isotopic distribution, one list per isotope
	 * (a single centroid ion for centroid data, the profile points for profile data) */
	private ArrayList<ArrayList<MSIonData>> topPeaks = null;
	/**
	 * Isotope list of the C12 position; the theoretical matchers set it only when a single isotope
	 * was matched, while the charge-state matcher sets it whenever it accepts a match.
	 */
	private  ArrayList<MSIonData> monoCandidates;
	/**
	 * Second isotope list; only setCentroidCandidatesUsingChargeStateDistribution sets it, and
	 * only when at least two isotopes were matched.
	 */
	private ArrayList<MSIonData> c13Candidates;
	/**
	 * Peak center about one 1/z spacing below the chosen C12 whose intensity is nearest the C12's;
	 * stays null when none lies within 0.1 m/z of that spot.
	 */
	private MSIonData c11Candidate;
	/**
	 * Background intensity passed at construction; getSummarizedObservedData compares profile
	 * points against it to start and track peaks.
	 */
	private double dBackground;
	
	/** The parent precursor */
	private MSIonData msAssignedC12;
	/**
	 * Set together with the C12 and C11 ions only through setAssignedIons.
	 */
	private MSIonData msAssignedC13;
	

	private MSIonData msAssignedC11;

	/**
	 * Score of the accepted match: R² products scaled by the fraction of isotopes found, or that
	 * value plus 1000 from the charge-state matcher.
	 */
	private double isoScore;
	private boolean isProfile;
	/**
	 * Fraction of the apex intensity at which getHalfHeightBounds stops walking outward; 0.40, not
	 * one half, so bounds are wider than a true half height.
	 */
	private static final double HALF_HEIGHT_LEVEL = 0.40;

	/**
	 * Allocates no lists: every list getter returns null until a setter or
	 * getSummarizedObservedData fills it.
	 */
	public MS1QuantSpeciesObservedData(boolean isProfile, double dBackground) {
		this.isProfile = isProfile;
		this.dBackground = dBackground;
	}

	/**
	 * Adds every intensity in every isotope list of topPeaks, so it covers one ion per isotope for
	 * centroid matches and all profile points for profile matches; returns 0 when topPeaks is null
	 * or empty.
	 */
	public double getSumProfile() {
		double dSum = 0;
		if (getTopPeaks() == null || getTopPeaks().isEmpty())
			return dSum;
		for (int i = 0; i < getTopPeaks().size(); i++) {
			final ArrayList<MSIonData> peakList = getTopPeaks().get(i);
			for (int j = 0; j < peakList.size(); j++) {
				final MSIonData peak = peakList.get(j);
				dSum += peak.getIntensity();
			}
		}
		return dSum;
	}
	
	public void setProfileData(ArrayList<MSIonData> alProfileData) {
		this.alProfileData = alProfileData;
	}
	
	public ArrayList<MSIonData> getProfileData() {
		return alProfileData;
	}

	public ArrayList<Double[]> getPeakCandidateHalfHeightBounds() {
		return alPeakCandidateHalfHeightBounds;
	}

	public void setPeakCandidateHalfHeightBounds(ArrayList<Double[]> alPeakCandidateHalfHeightBounds) {
		this.alPeakCandidateHalfHeightBounds = alPeakCandidateHalfHeightBounds;
	}

	public ArrayList<MSIonData> getPeakCenterCandidates() {
		return alPeakCenterCandidates;
	}
	
	public void setPeakCenterCandidates(ArrayList<MSIonData> alPeakCenterCandidates) {
		this.alPeakCenterCandidates = alPeakCenterCandidates;
	}

	public void setTopPeaks(ArrayList<ArrayList<MSIonData>> topPeaks) {
		this.topPeaks = topPeaks;
	}

	public ArrayList<ArrayList<MSIonData>> getTopPeaks() {
		return topPeaks;
	}

	public double getIsoScore() {
		return isoScore;
	}

	public void setIsoScore(double isoScore) {
		this.isoScore = isoScore;
	}

	public double getBackground() {
		return dBackground;
	}

	public MSIonData getC11Candidate() {
		return c11Candidate;
	}

	public void setC11Candidate(MSIonData _c11) {
		this.c11Candidate = _c11;
	}

	public ArrayList<MSIonData> getC13Candidates() {
		return c13Candidates;
	}

	public ArrayList<MSIonData> getMonoCandidates() {
		return monoCandidates;
	}

	public void setC13Candidates(ArrayList<MSIonData> c13Candidates) {
		this.c13Candidates = c13Candidates;
	}

	public void setMonoCandidates(ArrayList<MSIonData> monoCandidates) {
		this.monoCandidates = monoCandidates;
	}

	/**
	 * Sets the ions ({@link MSIonData}) assigned to the C12, C13 and C11 peaks
	 * @param msAssignedC12
	 * @param msAssignedC13
	 * @param msAssignedC11
	 */
	public void setAssignedIons(MSIonData msAssignedC12, MSIonData msAssignedC13, MSIonData msAssignedC11) {
		this.msAssignedC11 = msAssignedC11;
		this.msAssignedC12 = msAssignedC12;
		this.msAssignedC13 = msAssignedC13;
	}

	public MSIonData getAssignedC11() {
		return msAssignedC11;
	}

	public MSIonData getAssignedC12() {
		return msAssignedC12;
	}

	public MSIonData getAssignedC13() {
		return msAssignedC13;
	}

	/**
	 * Gathers the observed profile points under each theoretical isotope once the chosen m/z
	 * offset is applied, one list per isotope in order from C12. The walk stops at the first
	 * isotope with no positive point, so isotopes past a gap are never included.
	 */
	private static ArrayList<ArrayList<MSIonData>> getProfileCandidatePeaks(
			MS1QuantSpeciesObservedData observedData,
			double dIdealOffset,
			Object[] peakArray,
			int _iNumPeaks) {
		final ArrayList<ArrayList<MSIonData>> alMatchingIsoDist = new ArrayList<ArrayList<MSIonData>>();
		boolean bGo = true;
		for (int iPeakNum = 0; bGo && iPeakNum < _iNumPeaks; iPeakNum++) {
			final Peak theoPeak = (Peak) peakArray[iPeakNum];
			final ArrayList<MSIonData> alGaussianPeaks = theoPeak.getGaussianPeaks();
			// Get low and high bounds for the peak range (in m/z)
			final double dMzLeft = alGaussianPeaks.get(0).getMass() + dIdealOffset;
			final double dMzRight = alGaussianPeaks.get(alGaussianPeaks.size()-1).getMass() + dIdealOffset;
			// Find where to start in observed data
			int iObsInx;
			// Linear scan from the start of the profile for the first point at or above the left
			// bound; it assumes the profile is ordered by m/z.
			for (iObsInx = 0; iObsInx < observedData.getProfileData().size(); iObsInx++) {
				if (observedData.getProfileData().get(iObsInx).getMass() >= dMzLeft)
					break;
			}
			// Populate peaks for given theoretical peak
			final ArrayList<MSIonData> alPeak = new ArrayList<MSIonData>();
			while (iObsInx < observedData.getProfileData().size() && observedData.getProfileData().get(iObsInx).getMass() < dMzRight) {
				final MSIonData curIon = observedData.getProfileData().get(iObsInx++);
				// Zero-intensity points inside the range are dropped, so an isotope whose range
				// holds only zeros counts as empty and ends the walk.
				if (curIon.getIntensity() > 0) 
					alPeak.add(curIon);
			}
			if (!alPeak.isEmpty()) {
				alMatchingIsoDist.add(alPeak);
			} else
				bGo = false;
		}
		return alMatchingIsoDist;
	}


	/**
	 * Returns the points with low ≤ m/z < high, zeros included, found by a linear scan that
	 * expects the list to be in m/z order; yields an empty list when no point falls in range.
	 */
	private static ArrayList<MSIonData> getProfilePeakData(ArrayList<MSIonData> _alProfileData, double _dLowMass, double _dHighMass) {
		final ArrayList<MSIonData> alProfilePeak = new ArrayList<MSIonData>();
		// Find where to start in observed data
		int iObsInx;
		for (iObsInx = 0; iObsInx < _alProfileData.size(); iObsInx++) {
			if (_alProfileData.get(iObsInx).getMass() >= _dLowMass)
				break;
		}
		// Populate peaks for given theoretical peak
		while (iObsInx < _alProfileData.size() && _alProfileData.get(iObsInx).getMass() < _dHighMass) {
			final MSIonData curIon = _alProfileData.get(iObsInx++);
			alProfilePeak.add(curIon);
		}
		return alProfilePeak;
	}
	
	/**
	 * Overwrites the bins strictly between two filled bins with a straight line between their
	 * values in one column. Example: bin 2 holds 10 and bin 5 holds 40, so the step is (40−10)/3 =
	 * 10 and bins 3 and 4 become 20 and 30.
	 */
	private static void fillTheGap(double[][]obs_vs_theo, int _iPrevBin, int _iCurBin, int _iTheoOrObsInx) {
		// A start bin past the end has nothing after it to interpolate towards.
		if (obs_vs_theo == null || _iPrevBin >= obs_vs_theo.length)
			return;
		// An end bin beyond the matrix is clamped to the last row, so the line runs to the matrix
		// edge instead.
		final int iNextBin = _iCurBin < obs_vs_theo.length ? _iCurBin : obs_vs_theo.length - 1;
		// fill in the values between _iPrevBin and iNextBin
		final double dAvg = (obs_vs_theo[iNextBin][_iTheoOrObsInx] - obs_vs_theo[_iPrevBin][_iTheoOrObsInx])/(iNextBin - _iPrevBin);
		for (int i = _iPrevBin + 1; i < iNextBin; i++) {
			obs_vs_theo[i][_iTheoOrObsInx] = obs_vs_theo[i-1][_iTheoOrObsInx] + dAvg;
		}
	}

	/**
	 * Bins the observed profile for one C12 offset into column 1 of the shared matrices and
	 * returns the largest bin total. For each theoretical isotope it takes the profile points
	 * under its Gaussian range moved by _dMzDelta, records the apex m/z moved back by the offset
	 * as the observed mass, and adds each point to a bin on the theoretical m/z axis.
	 */
	private static double initializeProfileCandidateMatrix(
			MS1QuantSpeciesObservedData observedData,
			IPCResults ipcResults,
			double _dMzDelta,
			long lResolution,
			double dBinSize,
			double dMinMz,
			Object[] peakArray,
			int _iNumPeaks,
			double[][] obs_vs_theo_int,
			double[][] obs_vs_theo_mass) {
		final int iUnusedInx = 1;
		double dMax = Double.NEGATIVE_INFINITY;
		// Column 1 is cleared first because the same arrays are reused for every candidate offset;
		// column 0 holds the theoretical values and is left untouched.
		for (int iRow = 0; iRow < obs_vs_theo_int.length; iRow++)
			obs_vs_theo_int[iRow][1] = 0;
		for (int iRow = 0; iRow < obs_vs_theo_mass.length; iRow++)
			obs_vs_theo_mass[iRow][1] = 0;
		for (int iPeakNum = 0; iPeakNum < _iNumPeaks; iPeakNum++) {
			final Peak theoPeak = (Peak) peakArray[iPeakNum];
			// Gaussian peaks are computed on first use and stored on the Peak, so later calls and
			// later candidates reuse them.
			if (theoPeak.getGaussianPeaks() == null)
				theoPeak.setGaussianPeaks(ipcResults.getGaussianPeaks(lResolution, theoPeak));
			final ArrayList<MSIonData> alGaussianPeaks = theoPeak.getGaussianPeaks();
			// Get low and high bounds for the peak range (in m/z)
			final double dMzLeft = alGaussianPeaks.get(0).getMass() + _dMzDelta;
			final double dMzRight = alGaussianPeaks.get(alGaussianPeaks.size()-1).getMass() + _dMzDelta;
			// Populate peaks for given theoretical peak
			final ArrayList<MSIonData> alProfilePeak = getProfilePeakData(observedData.getProfileData(), dMzLeft, dMzRight);

			// An isotope with no profile points keeps 0 as its observed mass and still takes part
			// in the mass regression.
			if (alProfilePeak == null || alProfilePeak.isEmpty())
				continue;

			// The observed isotope mass is the m/z of its most intense point, shifted back onto
			// the theoretical axis.
			MSIonData centroidPeak = getReducedPeak_Centroid(alProfilePeak);
			if (centroidPeak == null)
				obs_vs_theo_mass[iPeakNum][1] = 0;
			else
				obs_vs_theo_mass[iPeakNum][1] = centroidPeak.getMass() - _dMzDelta;
			
			int iPrevPrevBin = -1;
			int iPrevBin = -1;
			// Populate the 2D array
			for (int iProfileInx = 0; iProfileInx < alProfilePeak.size(); iProfileInx++) {
				final double dVal = alProfilePeak.get(iProfileInx).getIntensity();
				// A zero point breaks the run, so gaps are never filled across a stretch of zero
				// intensity.
				if (dVal == 0) {
					iPrevPrevBin = -1;
					iPrevBin = -1;
					continue;
				}
				// Shifts the point back by the offset before binning. Example: minimum m/z 500.00,
				// bin size 0.03, offset 0.01 and a point at 500.41 give floor(0.40/0.03) = bin 13.
				final int iBin = (int) Math.floor((alProfilePeak.get(iProfileInx).getMass() - _dMzDelta - dMinMz)/dBinSize);
				// Points past the last bin are ignored; several points in one bin add up.
				if (iBin < obs_vs_theo_int.length) {
					obs_vs_theo_int[iBin][1] += dVal;
					if (obs_vs_theo_int[iBin][1] > dMax) {
						dMax = obs_vs_theo_int[iBin][1]; 
					}

					// On entering a new bin, the gap between the two bins filled before it is
					// interpolated, so empty bins between sparse profile points do not count as
					// zeros in the fit.
					if ((iPrevBin != iBin && iPrevBin != -1)) {
						if (iPrevPrevBin != -1)
							fillTheGap(obs_vs_theo_int, iPrevPrevBin, iPrevBin, 1);
						iPrevPrevBin = iPrevBin;
					}
					iPrevBin = iBin;
				}
			}
		}

		return dMax;
	}

	/**
	 * Adds the theoretical Gaussian intensities of each isotope into column 0 of the binned matrix
	 * and stores each isotope's centroid mass in column 0 of the mass matrix. It returns the
	 * largest bin total, later used to scale column 0.
	 */
	private static double initializeProfileTheoreticalMatrix(
			IPCResults ipcResults,
			long lResolution,
			double dBinSize,
			double dMinMz,
			Object[] peakArray,
			int _iNumPeaks,
			double[][] obs_vs_theo_int,
			double[][] obs_vs_theo_mass) {
		final int iUnusedInx = 0;
		double dMax = Double.NEGATIVE_INFINITY;
		for (int iPeakNum = 0; iPeakNum < _iNumPeaks; iPeakNum++) {
			final Peak theoPeak = (Peak) peakArray[iPeakNum];
			if (theoPeak.getGaussianPeaks() == null)
				theoPeak.setGaussianPeaks(ipcResults.getGaussianPeaks(lResolution, theoPeak));
			final ArrayList<MSIonData> alGaussianPeaks = theoPeak.getGaussianPeaks();
			// Record the theoretical peak mass
			obs_vs_theo_mass[iPeakNum][0] = theoPeak.getMass(); 
			// Populate the 2D array
			for (int iIonInx = 0; iIonInx < alGaussianPeaks.size(); iIonInx++) {
				final double dVal = alGaussianPeaks.get(iIonInx).getIntensity();
				// Same binning as the observed side but with no offset, so both columns share one
				// m/z axis starting at the C12 Gaussian's first point.
				final int iBin = (int) Math.floor((alGaussianPeaks.get(iIonInx).getMass() - dMinMz)/dBinSize);
				if (iBin < obs_vs_theo_int.length) {
					obs_vs_theo_int[iBin][0] += dVal;
					if (obs_vs_theo_int[iBin][0] > dMax) {
						dMax = obs_vs_theo_int[iBin][0]; 
					}
				}
			}
		}

		return dMax;

	}


	/**
	 * Profile matcher: tries each observed profile point near the theoretical C12 as the C12 and
	 * scores it by how well the binned observed profile, shifted onto the theoretical axis,
	 * follows the theoretical Gaussians. The score is R² of the intensities times R² of the apex
	 * masses. The best offset is then used to collect the isotope point lists, which must pass the
	 * charge-state check before the fields are set. Returns false when input is missing, nothing
	 * scores, or the check fails.
	 */
	public boolean setProfileCandidatesUsingTheoreticalDistribution(double _dTheoMz, int _iCharge, double _dMassTolDa, IPCResults _ipcResults) {

		if (getProfileData() == null || getProfileData().isEmpty() || _ipcResults == null || _ipcResults.getPeaks() == null)
			return false;

		final long lResolution = _ipcResults.getOptions().getResolution();
		// Isotopes compared: 4 + floor(z/4), so charges 1 to 3 use 4, charge 4 uses 5 and charge 8
		// uses 6.
		int iMinNumPeaks = 4 +  (int) Math.floor((double)_iCharge * .25);

		// The C12 must match a theoretical peak within 0.05 m/z of the given m/z.
		final Peak theoC12Peak = Peak.findClosestTheoPeak(_dTheoMz, _ipcResults.getPeaks(), .05);
		if (theoC12Peak == null) {
			return false;
		} 
		if (theoC12Peak.getGaussianPeaks() == null)
			theoC12Peak.setGaussianPeaks(_ipcResults.getGaussianPeaks(lResolution, theoC12Peak));
		ArrayList<MSIonData> alGaussianPeaks = theoC12Peak.getGaussianPeaks();

		final double dMinMz = alGaussianPeaks.get(0).getMass();
		final Object[] peakArray = getPeakArray(theoC12Peak, _ipcResults.getPeaks());
		// Capped at the number of theoretical peaks from C12 upward, since later indexing reads
		// peakArray[iMinNumPeaks−1].
		iMinNumPeaks = iMinNumPeaks <= peakArray.length ? iMinNumPeaks : peakArray.length;
		final Peak theoPeak = (Peak) peakArray[iMinNumPeaks-1];

		if (theoPeak.getGaussianPeaks() == null)
			theoPeak.setGaussianPeaks(_ipcResults.getGaussianPeaks(lResolution, theoPeak));
		alGaussianPeaks = theoPeak.getGaussianPeaks();
		final double dMaxMz = alGaussianPeaks.get(alGaussianPeaks.size()-1).getMass();
		final double dMzWidth = dMaxMz - dMinMz;
		// 25 bins per isotope spread across the m/z range from the C12 Gaussian's first point to
		// the last point of the final isotope's Gaussian; for example, 4 isotopes over 3.0 m/z
		// give 100 bins of 0.03.
		final int iNumPoints = iMinNumPeaks * 25;
		final double dBinSize = dMzWidth/(double)iNumPoints;
		final double[][] obs_vs_theo_int = new double[iNumPoints][2];
		final double[][] obs_vs_theo_mass = new double[iMinNumPeaks][2];
		double dMzLeft, dMzRight;
		// The theoretical column is binned once; only the observed column is rebuilt for each
		// candidate.
		final double dMaxTheoInt = initializeProfileTheoreticalMatrix(
				_ipcResults, 
				lResolution, 
				dBinSize, 
				dMinMz, 
				peakArray, 
				iMinNumPeaks, 
				obs_vs_theo_int, 
				obs_vs_theo_mass);
		final SimpleRegression regressionInt = new SimpleRegression();
		final SimpleRegression regressionMass = new SimpleRegression();
		double dMaxIsoScore = -1;
		// C12 search window: the m/z span of the theoretical C12 Gaussian, widened by the mass
		// tolerance inside getPeakCenterCandidates.
		dMzLeft = theoC12Peak.getGaussianPeaks().get(0).getMass();
		dMzRight = theoC12Peak.getGaussianPeaks().get(alGaussianPeaks.size()-1).getMass();

		// initialize the distribution around the given theoretical
		final ArrayList<MSIonData> c12Candidates = getPeakCenterCandidates(getProfileData(), dMzLeft, dMzRight, _dMassTolDa);
		double dIdealOffset = Double.NEGATIVE_INFINITY;
		for (int i= 0; i < c12Candidates.size(); i++) {
			final MSIonData curC12 = c12Candidates.get(i);
			double curIsoScore = Double.NEGATIVE_INFINITY;
			double dCurMzDelta = curC12.getMass() - theoC12Peak.getMass();
			final double dMaxObsInt = initializeProfileCandidateMatrix(
					this, 
					_ipcResults, 
					dCurMzDelta, 
					lResolution, 
					dBinSize, 
					dMinMz, 
					peakArray, 
					iMinNumPeaks, 
					obs_vs_theo_int, 
					obs_vs_theo_mass);
			regressionInt.clear();
			// normalize the theoretical and observations
			for (int iRow = 0; iRow < obs_vs_theo_int.length; iRow++) {
				obs_vs_theo_int[iRow][0] /= dMaxTheoInt;
				obs_vs_theo_int[iRow][1] /= dMaxObsInt;
			}
			regressionInt.addData(obs_vs_theo_int);
			regressionMass.clear();
			regressionMass.addData(obs_vs_theo_mass);
			curIsoScore = regressionInt.getRSquare();
			// Double.compare treats NaN as equal to NaN, so this test is true exactly when the
			// mass R² is a number; a NaN mass fit sets the score to −1, and a NaN intensity R²
			// never wins the strict comparison below.
			if (Double.compare(regressionMass.getRSquare(), Double.NaN) != 0)
				curIsoScore *= regressionMass.getRSquare();
			else
				curIsoScore = -1;
			// Strict comparison keeps the first of equal scores, which is the more intense
			// candidate given the ordering above.
			if (curIsoScore > dMaxIsoScore) {
				dMaxIsoScore = curIsoScore;
				dIdealOffset = dCurMzDelta;
			}
			dCurMzDelta += dBinSize;
		}

		// Still negative infinity when there were no candidates or none scored above −1.
		if (Double.compare(dIdealOffset, Double.NEGATIVE_INFINITY) == 0d)
			return false;
		
		// Collects the isotope point lists under the winning offset; the charge-state check below
		// then decides whether anything is stored.
		final ArrayList<ArrayList<MSIonData>> alMatchingIsoDist = getProfileCandidatePeaks(this, dIdealOffset, peakArray, iMinNumPeaks);
		final boolean bPass = !alMatchingIsoDist.isEmpty() && verifyCandidateIsCorrectChargeState(alMatchingIsoDist, _dTheoMz, _iCharge, _dMassTolDa, lResolution);
		if (bPass) {
			setIsoScore(dMaxIsoScore);
			if (alMatchingIsoDist.size() >= 2) // If the peaks are baseline resolved, save top peaks
				setTopPeaks(alMatchingIsoDist);
			else
				setMonoCandidates(alMatchingIsoDist.get(0));
			return true;
		}
		return false;
	}

	/**
	 * Among candidates within ±_dMassTolDa of _dMz, returns the one whose intensity is nearest
	 * _dInt, or null when none is in the window. Example: target intensity 100 with in-window
	 * intensities 80 and 130 picks the 80 (gap 20 against 30).
	 */
	private static MSIonData getClosestIsotopomer(
			ArrayList<MSIonData> alCandidates,
			double _dMz,
			double _dInt,
			double _dMassTolDa) {

		final ArrayList<Double> alIntensities = new ArrayList<Double>();
		for (int i = 0; i < alCandidates.size(); i++) {
			final MSIonData curPeak = alCandidates.get(i);
			if (curPeak.getMass() >= _dMz - _dMassTolDa && curPeak.getMass() <= _dMz + _dMassTolDa)
				alIntensities.add(Double.valueOf(curPeak.getIntensity()));
		}

		MSIonData dMostSimilar = null;
		double dMinDelta = Double.POSITIVE_INFINITY;
		// Each collected intensity is matched back to the candidates having exactly that
		// intensity; with equal gaps, the first one reached stays chosen because the comparison is
		// strict.
		for (int j = alIntensities.size() - 1; j >= 0; j--) {
			final double dCurInt = alIntensities.get(j).doubleValue();
			for (int i = 0; i < alCandidates.size(); i++) {
				final MSIonData curPeak = alCandidates.get(i);
				if (Double.compare(curPeak.getIntensity(), dCurInt) == 0) {
					if (curPeak.getMass() >= _dMz - _dMassTolDa &&
							curPeak.getMass() <= _dMz + _dMassTolDa) {
						final double dIntDelta = Math.abs(_dInt - curPeak.getIntensity());
						if (dIntDelta < dMinDelta) {
							dMostSimilar = curPeak;
							dMinDelta = dIntDelta;
						}
					}
				}
			}
		}
		return dMostSimilar;
	}


	/**
	 * Returns the candidates with m/z in [low − tol, high + tol], ordered from highest to lowest
	 * intensity. Candidates sharing one exact intensity are each appended once for every candidate
	 * with that intensity, so k such ties give k copies of each.
	 */
	private static ArrayList<MSIonData> getPeakCenterCandidates(ArrayList<MSIonData> alCandidates, double _dLowMass, double _dHighMass, double _dMassTolDa) {

		ArrayList<Double> alIntensities = new ArrayList<Double>();
		for (int i = 0; i < alCandidates.size(); i++) {
			final MSIonData curPeak = alCandidates.get(i);
			if (curPeak.getMass() >= _dLowMass - _dMassTolDa && curPeak.getMass() <= _dHighMass + _dMassTolDa)
				alIntensities.add(Double.valueOf(curPeak.getIntensity()));
		}
		// Sorted ascending and read from the end, which yields descending intensity.
		Collections.sort(alIntensities);
		final ArrayList<MSIonData> alList = new ArrayList<MSIonData>();
		for (int j = alIntensities.size() - 1; j >= 0; j--) {
			final double dCurInt = alIntensities.get(j).doubleValue();
			for (int i = 0; i < alCandidates.size(); i++) {
				final MSIonData curPeak = alCandidates.get(i);
				if (Double.compare(curPeak.getIntensity(), dCurInt) == 0) {
					if (curPeak.getMass() >= _dLowMass - _dMassTolDa &&	curPeak.getMass() <= _dHighMass + _dMassTolDa)
						alList.add(curPeak);
				}
			}	
		}

		return alList;

	}


	/**
	 * Builds the centroid isotope series from the chosen C12: each next isotope is the peak center
	 * within 0.1 m/z of the previous one's m/z plus 1/z whose intensity is closest to the previous
	 * peak's. Each isotope becomes its own one-element list, and the walk stops at the first miss
	 * or after iNumPoints entries.
	 */
	private static ArrayList<ArrayList<MSIonData>> getCentroidPeakCandidates(
			MS1QuantSpeciesObservedData observedData,
			MSIonData msBestC12Candidate,
			double dChargeOffset,
			int iNumPoints
	) {

		final ArrayList<ArrayList<MSIonData>> alMatchingIsoDist = new ArrayList<ArrayList<MSIonData>>();
		ArrayList<MSIonData> alCentroidPeak = new ArrayList<MSIonData>(1);
		alCentroidPeak.add(msBestC12Candidate);
		alMatchingIsoDist.add(alCentroidPeak);
		double dCurMz = msBestC12Candidate.getMass();
		double dCurInt = msBestC12Candidate.getIntensity();
		// Iterate over each peak involved with the theoretical pattern
		boolean bGo = true;
		for (int iPeakNum = 1; bGo && iPeakNum < iNumPoints; iPeakNum++) {

			// The search starts from the peak just found, not from a fixed theoretical m/z, so
			// small spacing errors carry forward from step to step.
			final MSIonData nextPeak = getClosestIsotopomer(observedData.getPeakCenterCandidates(), dCurMz + dChargeOffset, dCurInt, .1);

			if (nextPeak != null) {
				alCentroidPeak = new ArrayList<MSIonData>(1);
				alCentroidPeak.add(nextPeak);
				alMatchingIsoDist.add(alCentroidPeak);
				dCurMz = nextPeak.getMass();
				dCurInt = nextPeak.getIntensity();
			}
			else
				bGo = false;
		}

		return alMatchingIsoDist;
	}

	/**
	 * Runs the same isotope walk as getCentroidPeakCandidates but pairs each observed peak with
	 * the theoretical intensity and mass at the same position. Only the positions the walk reached
	 * appear in the result, so a walk that stops early yields shorter lists.
	 */
	private static QuantScoreData initializeCentroidCandidateMatrix(
			MS1QuantSpeciesObservedData observedData,
			MSIonData curC12,
			double _dMzDelta,
			double dChargeOffset,
			int iNumPoints,
			double[]theo_int,
			double[] theo_mass) {

		final ArrayList<Double> alTheoInts = new ArrayList<Double>();
		final ArrayList<Double> alObsInts = new ArrayList<Double>();
		final ArrayList<Double> alTheoMasses = new ArrayList<Double>();
		final ArrayList<Double> alObsMasses = new ArrayList<Double>();
		
		// Pair the C12 candidate with the first theoretical peak
		double dCurMz = curC12.getMass();
		double dCurInt = curC12.getIntensity();
		alTheoInts.add(Double.valueOf(theo_int[0]));
		alTheoMasses.add(Double.valueOf(theo_mass[0]));
		alObsInts.add(Double.valueOf(dCurInt));
		// Observed masses are moved back by the candidate's C12 offset, so the mass fit measures
		// spacing rather than a constant shift.
		alObsMasses.add(Double.valueOf(dCurMz - _dMzDelta));

		// Iterate over each peak involved with the theoretical pattern
		boolean bGo = true;

		for (int iPeakNum = 1; bGo && iPeakNum < iNumPoints; iPeakNum++) {
			final MSIonData nextPeak = getClosestIsotopomer(observedData.getPeakCenterCandidates(), dCurMz + dChargeOffset, dCurInt, .1);
			if (nextPeak != null) {
				dCurMz = nextPeak.getMass();
				dCurInt = nextPeak.getIntensity();
				alTheoInts.add(Double.valueOf(theo_int[iPeakNum]));
				alTheoMasses.add(Double.valueOf(theo_mass[iPeakNum]));
				alObsInts.add(Double.valueOf(dCurInt));
				alObsMasses.add(Double.valueOf(dCurMz - _dMzDelta));
			}
			else
				bGo = false;
		}		

		return new QuantScoreData(alTheoInts, alObsInts, alTheoMasses, alObsMasses);
	}


	/**
	 * Walks up the isotope series from the C12 candidate and returns the peak reached at step
	 * floor(z/2), or the C12 candidate itself if the walk ends sooner. Step 0 searches around the
	 * candidate's own m/z, because the walk starts one spacing below it. Example: z = 4 gives
	 * floor(4 × 0.5) = 2, the third peak found.
	 */
	private static MSIonData getHighestPeakInSeries(
			MS1QuantSpeciesObservedData observedData,
			MSIonData msBestC12Candidate,
			double _dChargeOffset,
			int iNumPoints
	) {
		final int iIsotopeNum = (int) Math.floor(1.0/_dChargeOffset * 0.5);
		double dCurMz = msBestC12Candidate.getMass() - _dChargeOffset;
		double dCurInt = msBestC12Candidate.getIntensity();
		// Iterate over each peak involved with the theoretical pattern
		boolean bGo = true;
		MSIonData maxIon = msBestC12Candidate;
		for (int iPeakNum = 0; bGo && iPeakNum < iNumPoints; iPeakNum++) {

			final MSIonData nextPeak = getClosestIsotopomer(observedData.getPeakCenterCandidates(), dCurMz + _dChargeOffset, dCurInt, .1);

			if (nextPeak != null) {
				if (iPeakNum == iIsotopeNum)
					maxIon = nextPeak;
				dCurMz = nextPeak.getMass();
				dCurInt = nextPeak.getIntensity();
			}
			else
				bGo = false;
		}

		return maxIon;
	}

	/**
	 * Looks exactly one 1/z spacing below the C12 within 0.1 m/z and picks the center whose
	 * intensity is closest to the C12's; returns null when none is there.
	 */
	private MSIonData getCentroidC11Candidate(MSIonData msBestC12Candidate, double _dChargeOffset) {
		double dCurMz = msBestC12Candidate.getMass() - _dChargeOffset;
		double dCurInt = msBestC12Candidate.getIntensity();
		MSIonData c11 = getClosestIsotopomer(getPeakCenterCandidates(), dCurMz, dCurInt, .1);
		return c11;
	}

	/**
	 * Copies relative intensity and centroid mass of the first _iNumPoints theoretical peaks,
	 * counted from C12, into the two arrays.
	 */
	private static void initializeCentroidTheoreticalMatrix(
			Object[] peakArray,
			int _iNumPoints,
			double[] theo_int,
			double[] theo_mass) {

		// Iterate over each peak involved with the theoretical pattern
		for (int iPeakNum = 0; iPeakNum < _iNumPoints; iPeakNum++) {

			final Peak theoPeak = (Peak) peakArray[iPeakNum];
			theo_int[iPeakNum] = theoPeak.getRelInt();
			theo_mass[iPeakNum] = theoPeak.getMass();
		}
	}

	/**
	 * Returns the theoretical peaks from the given C12 peak onward, in the TreeSet's iteration
	 * order; the result is empty if no element equals theoC12Peak.
	 */
	private Object[] getPeakArray(Peak theoC12Peak, TreeSet<Peak> peakSet) {
		final Object[] peakArray = peakSet.toArray();
		// We have to use the fact that a TreeSet is ordered by passed Comparable
		// e.g., elements list is already sorted by m/z
		// Collect the C12 peak and every peak after it
		final ArrayList<Peak> alPeaks = new ArrayList<Peak>();
		boolean bFound = false;
		for (int i = 0; i < peakArray.length; i++) {
			if(((Peak) peakArray[i]).equals(theoC12Peak))
				bFound = true;
			if(bFound)
				alPeaks.add((Peak) peakArray[i]);
		}
		return alPeaks.toArray();
	}
	
	/**
	 * Rescores an already assigned C12 for one scan against the species' theoretical centroid
	 * peaks. Before fitting, each observed isotope intensity is multiplied by the species' C12 or
	 * C13 deconvolution value whenever another species' theoretical C12 or C13 m/z lies within
	 * 0.05 of that isotope's theoretical m/z. The result replaces isoScore and nothing else; every
	 * early return leaves the old score unchanged.
	 */
	public void updateQuantScoresForIsotopicSpecies(
			IsotopicQuantNRPepsByTheoMrSpecies curSpecies,
			ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> alOrderedSpecies,
			int _iScanNumber,
			String _sSourceFile,
			double _dMassTolDa) {
		
		final IsotopicQuantNRPepsByTheoMr _quantPep = (IsotopicQuantNRPepsByTheoMr) curSpecies.getNRPepsByTheoMr();
		int iMinNumPeaks = 4 + (int) Math.floor((double)_quantPep.getCharge() * .25);
		
		// Preliminary double-check that we have valid data
		if (curSpecies.getIPCResults() == null) {
			return;
		}

		// Attempt to match the calculated m/z for this precursor to one of the centroid peaks in the theoretical pattern
		final double dCurTheoC12Mz = curSpecies.getIPCResults().getMz(_quantPep.getCharge());
		// A computed m/z that matches no theoretical peak within 0.05 is logged and leaves the
		// score unchanged.
		final Peak curTheoC12Peak = Peak.findClosestTheoPeak(dCurTheoC12Mz, curSpecies.getIPCResults().getPeaks(), .05);
		if (curTheoC12Peak == null) {
			FileLogger.getLogger().log(Level.INFO, "Calculated m/z (" + dCurTheoC12Mz + ") not matched in theoretical peaks");
			return;
		}
		
		final double[] theo_int = new double[iMinNumPeaks];
		final double[] theo_mass = new double[iMinNumPeaks];
		final Object[] peakArray = getPeakArray(curTheoC12Peak, curSpecies.getIPCResults().getPeaks());
		// The arrays were sized before this cap, so any trailing entries past the capped count
		// stay 0 and are never read.
		iMinNumPeaks = iMinNumPeaks <= peakArray.length ? iMinNumPeaks : peakArray.length;
		
		// Populate the theoretical relative intensities and masses for the peaks used in scoring
		initializeCentroidTheoreticalMatrix(peakArray, iMinNumPeaks, theo_int, theo_mass);

		final SimpleRegression regressionInt = new SimpleRegression();
		final SimpleRegression regressionMass = new SimpleRegression();

		// Calculate mass offset
		final MSIonData curC12 = curSpecies.getObservedMSIonData(_iScanNumber).getAssignedC12();
		if (curC12 == null)
			return;
		// The C12 comes from the species' data for this scan, while the isotope walk below
		// searches this object's peak centers.
		final double dMzOffset = curC12.getMass() - curTheoC12Peak.getMass();
		final double dChargeOffset = 1.0/(double)_quantPep.getCharge();
		final QuantScoreData qsd = initializeCentroidCandidateMatrix(MS1QuantSpeciesObservedData.this, 
				curC12, 
				dMzOffset, 
				dChargeOffset, 
				iMinNumPeaks, 
				theo_int, 
				theo_mass);

		if (qsd.getNumIntPoints() < 1 || qsd.getNumMassPoints() < 1)  // Need at least one point to score
			return;
		
		// Adjust the observed intensities where the C12 or C13 peak of another species overlaps
		double dMaxObs = -1;
		for (int iMyPeak = 0; iMyPeak < qsd.getNumIntPoints(); iMyPeak++) {
			final double dTheoPeakMz = qsd.getTheoMasses().get(iMyPeak);
			double dObsPeakInt = qsd.getObsIntensities().get(iMyPeak);
			for (final IsotopicQuantNRPepsByTheoMrSpecies nextSpecies : alOrderedSpecies) {
				
				if (nextSpecies.getIPCResults() == null)
					continue;
				
				final double dNextTheoC12Mz = nextSpecies.getIPCResults().getMz(_quantPep.getCharge());
				final double dNextSpeciesMz = nextSpecies.getMz();
				final double dNextTheoC13Mz = nextSpecies.getIPCResults().getMz(_quantPep.getCharge()) + dChargeOffset;
				
				// Matching another species' C12 skips its C13 test; multiple overlapping species
				// multiply their factors together.
				if (Math.abs(dTheoPeakMz - dNextTheoC12Mz) < .05) {
					dObsPeakInt *= curSpecies.getC12DeconvolutionValue(dNextSpeciesMz);
					continue;
				} else if (Math.abs(dTheoPeakMz - dNextTheoC13Mz) < .05) {
					dObsPeakInt *= curSpecies.getC13DeconvolutionValue(dNextSpeciesMz);
				}	
			}
			qsd.setObsIntensitiesAt(iMyPeak, dObsPeakInt);
			if (dObsPeakInt > dMaxObs)
				dMaxObs = dObsPeakInt;
		}
		
		// The maximum is set again after the adjustment so the intensity fit is scaled by the
		// adjusted values.
		qsd.setMaxObsInt(dMaxObs);

		// Score as the product of the intensity and the mass regressions
		double dCurIsoScore;

		// Score = intensity R² × mass R², each used only when not NaN (fewer than two points),
		// then scaled by isotopes found over expected; for example, 3 of 4 found multiplies by
		// 0.75.
		qsd.setIntensityRegressionData(regressionInt);
		dCurIsoScore = -1;
		if (Double.compare(regressionInt.getRSquare(), Double.NaN) != 0) {
			dCurIsoScore = regressionInt.getRSquare();
		} 
		qsd.setMassRegressionData(regressionMass);
		if (Double.compare(regressionMass.getRSquare(), Double.NaN) != 0) {
			dCurIsoScore *= regressionMass.getRSquare();
		} 
		
		// penalize the score if not all of the expected peaks found
		if (dCurIsoScore != -1) {
			dCurIsoScore *= (double)qsd.getNumIntPoints()/(double)iMinNumPeaks;
			
		}
		setIsoScore(dCurIsoScore);		
		
	}
	
	/**
	 * Fits the best suited {@link MSIonData} object from the given ion data to the isotopic distribution in {@link IPCResults}
	 * @param _dTheoMz
	 * @param _iCharge
	 * @param _dMassTolDa
	 * @param _ipcResults
	 * @return true if a candidate met confidence thresholds, false otherwise
	 */
	public boolean setCentroidCandidatesUsingTheoreticalDistribution(double _dTheoMz, int _iCharge, double _dMassTolDa, IPCResults _ipcResults) {

		// Needs peak centers, so the instance must already have been built by
		// getSummarizedObservedData or had them set.
		if (getPeakCenterCandidates() == null || getPeakCenterCandidates().isEmpty() || _ipcResults == null || _ipcResults.getPeaks() == null)
			return false;

		final long lResolution = _ipcResults.getOptions().getResolution();
		int iMinNumPeaks = 4 +  (int) Math.floor((double)_iCharge * .25);

		final Peak theoC12Peak = Peak.findClosestTheoPeak(_dTheoMz, _ipcResults.getPeaks(), .05);
		if (theoC12Peak == null) {
			return false;
		} 
		if (theoC12Peak.getGaussianPeaks() == null)
			theoC12Peak.setGaussianPeaks(_ipcResults.getGaussianPeaks(lResolution, theoC12Peak));
		final ArrayList<MSIonData> alGaussianPeaks = theoC12Peak.getGaussianPeaks();

		final double[] theo_int = new double[iMinNumPeaks];
		final double[] theo_mass = new double[iMinNumPeaks];
		final Object[] peakArray = getPeakArray(theoC12Peak, _ipcResults.getPeaks());
		iMinNumPeaks = iMinNumPeaks <= peakArray.length ? iMinNumPeaks : peakArray.length;
		initializeCentroidTheoreticalMatrix(peakArray, iMinNumPeaks, theo_int, theo_mass);

		final SimpleRegression regressionInt = new SimpleRegression();
		final SimpleRegression regressionMass = new SimpleRegression();
		// C12 search window: the span of the theoretical C12 Gaussian, widened by the tolerance
		// when the candidates are filtered.
		final double dMzLeft = alGaussianPeaks.get(0).getMass();
		final double dMzRight = alGaussianPeaks.get(alGaussianPeaks.size()-1).getMass();

		// initialize the distribution around the given theoretical
		final ArrayList<MSIonData> c12Candidates = getPeakCenterCandidates(getPeakCenterCandidates(), dMzLeft, dMzRight, _dMassTolDa);
		final double dChargeOffset = 1/(double)_iCharge;
		double curIsoScore;
		double dMaxIsoScore = -1;
		MSIonData msBestC12Candidate = null;
		for (int i = 0; i < c12Candidates.size(); i++) {
			final MSIonData curC12 = c12Candidates.get(i);
			final double dMzOffset = curC12.getMass() - theoC12Peak.getMass();
			// Each candidate gets its own isotope walk and its own offset, so candidates are
			// compared on shape and spacing after alignment.
			final QuantScoreData qsd = initializeCentroidCandidateMatrix(
					MS1QuantSpeciesObservedData.this, 
					curC12, 
					dMzOffset, 
					dChargeOffset, 
					iMinNumPeaks, 
					theo_int, 
					theo_mass);
			
			if (qsd.getNumIntPoints() < 1 || qsd.getNumMassPoints() < 1)  // Need at least one point to score
				continue;
			
			qsd.setIntensityRegressionData(regressionInt);
			curIsoScore = -1;
			if (Double.compare(regressionInt.getRSquare(), Double.NaN) != 0) {
				curIsoScore = regressionInt.getRSquare();
			} 
			qsd.setMassRegressionData(regressionMass);
			if (Double.compare(regressionMass.getRSquare(), Double.NaN) != 0) {
				curIsoScore *= regressionMass.getRSquare();
			} 
			// penalize the score if not all of the expected peaks found
			if (curIsoScore != -1) {
				curIsoScore *= (double)qsd.getNumIntPoints()/(double)iMinNumPeaks;
			}
			// Strict comparison keeps the earliest, and therefore most intense, of equally scored
			// candidates.
			if (curIsoScore > dMaxIsoScore) {
				dMaxIsoScore = curIsoScore;
				msBestC12Candidate = curC12;
			}
		}	
		
		if (msBestC12Candidate == null)
			return false;
		
		final ArrayList<ArrayList<MSIonData>> alMatchingIsoDist = getCentroidPeakCandidates(this, 
				msBestC12Candidate, 
				dChargeOffset, 
				iMinNumPeaks);
		
		final boolean bPass = !alMatchingIsoDist.isEmpty() && verifyCandidateIsCorrectChargeState(alMatchingIsoDist, _dTheoMz, _iCharge, _dMassTolDa, lResolution);
		// The C11 is looked up even when the check fails, but it is stored only on success.
		final MSIonData c11 = getCentroidC11Candidate(msBestC12Candidate, dChargeOffset);
		if (bPass) {

			setIsoScore(dMaxIsoScore);
			if (alMatchingIsoDist.size() >= 2) // If the peaks are baseline resolved, save top peaks
				setTopPeaks(alMatchingIsoDist);
			else
				setMonoCandidates(alMatchingIsoDist.get(0));
			if (c11 != null)
				setC11Candidate(c11);
			return true;
		}
		return false;
	}

	/**
	 * Fills column 0 with the expected isotope m/z values spaced 1/z apart from the given m/z; for
	 * example, 600.0 at z = 2 gives 600.0, 600.5, 601.0, 601.5.
	 */
	private static void initializeCentroidChargeStateTheoreticalMatrix(
			Double dC12Mz,
			double dChargeOffset,
			int iNumPoints,
			double[][] obs_vs_theo) {

		final int iUnusedInx = 0;
		// Iterate over each peak involved with the theoretical pattern
		double dTheoMz = dC12Mz;
		for (int iPeakNum = 0; iPeakNum < iNumPoints; iPeakNum++) {		
			obs_vs_theo[iPeakNum][0] = dTheoMz;
			dTheoMz = dTheoMz + dChargeOffset;
		}
	}

	/**
	 * Fills column 1 with the observed isotope m/z found by walking from the C12 candidate, all
	 * moved by the gap between the theoretical and observed C12. Row 0 therefore equals the
	 * theoretical C12, and rows the walk never reached stay 0.
	 */
	private static void initializeCentroidChargeStateCandidateMatrix(
			MS1QuantSpeciesObservedData observedData,
			MSIonData curC12,
			double dChargeOffset,
			int iNumPoints,
			double[][] obs_vs_theo) {

		final int iUnusedInx = 0;
		final int iUnusedCol = 1;
		for (int iRow = 0; iRow < iNumPoints; iRow++)
			obs_vs_theo[iRow][1] = 0d;

		// Start from the C12 candidate, shifted onto the theoretical C12 m/z
		double dCurMz = curC12.getMass();
		double dC12MzDelta = obs_vs_theo[0][0] - dCurMz; 
		double dCurInt = curC12.getIntensity();
		obs_vs_theo[0][1] = dCurMz + dC12MzDelta;
		// Iterate over each peak involved with the theoretical pattern
		boolean bGo = true;

		for (int iPeakNum = 1; bGo && iPeakNum < iNumPoints; iPeakNum++) {
			final MSIonData nextPeak = getClosestIsotopomer(observedData.getPeakCenterCandidates(), dCurMz + dChargeOffset, dCurInt, .1);
			if (nextPeak != null) {
				dCurMz = nextPeak.getMass();
				obs_vs_theo[iPeakNum][1] = dCurMz + dC12MzDelta;
			}
			else
				bGo = false;
		}	
	}



	/**
	 * Returns a new ion at the first most intense point of the list, an apex rather than an
	 * intensity-weighted mean; returns null for an empty list or when no intensity exceeds −1.
	 */
	public static MSIonData getReducedPeak_Centroid(ArrayList<MSIonData> alIons) {

		double dMaxInt = -1;
		double dPeakMass = 0;
		final Iterator<MSIonData> itr = alIons.iterator();
		MSIonData ion;

		while (itr.hasNext()) {	
			ion = itr.next();
			if (ion.getIntensity() > dMaxInt) {
				dMaxInt = ion.getIntensity();
				dPeakMass = ion.getMass(); 
			}
		}
		if (dMaxInt < 0)
			return null;
		return new MSIonData(dPeakMass, dMaxInt);

	}

	
	/**
	 * Returns the peak centers strictly between the two m/z values after skipping the first center
	 * at or above _dMinMz (the C12 center itself); centers must be sorted by m/z. Null when there
	 * are no centers.
	 */
	private ArrayList<MSIonData> getPeakCentersBetweenValues(double _dMinMz, double _dMaxMz) {
		if (getPeakCenterCandidates() == null || getPeakCenterCandidates().isEmpty())
			return null;
		ArrayList<MSIonData> alPeaks = new ArrayList<MSIonData>();
		int iPeakInx;
		for (iPeakInx = 0; iPeakInx < getPeakCenterCandidates().size(); iPeakInx++) {
			if (getPeakCenterCandidates().get(iPeakInx).getMass() >= _dMinMz)
				break;
		}
		// Skips the first center at or above the minimum, which is the C12 center itself; if no
		// center reaches the minimum, the result is empty.
		iPeakInx++;
		for (; iPeakInx < getPeakCenterCandidates().size(); iPeakInx++) {
			if (getPeakCenterCandidates().get(iPeakInx).getMass() >= _dMaxMz)
				break;
			alPeaks.add(getPeakCenterCandidates().get(iPeakInx));
		}
		return alPeaks;
	}
	
	/**
	 * Returns false only when a peak center between the C12 and C13 sits at a spacing that fits a
	 * different charge which is a multiple of _iCharge, and that center is more intense than a
	 * quarter of C12 plus C13. Any case with fewer than two isotopes, unresolved ions or no
	 * centers in between passes.
	 */
	private boolean verifyCandidateIsCorrectChargeState(ArrayList<ArrayList<MSIonData>> _topPeaks, double _dTheoMz, int _iCharge, double _dMassTolDa, long _lResolution) {
		if (_topPeaks == null || _topPeaks.size() < 2)
			return true;
		ArrayList<MSIonData> c12 = _topPeaks.get(0);
		ArrayList<MSIonData> c13 = _topPeaks.get(1);
		MSIonData c12Ion, c13Ion;

		// Find C12/C13 centroid points
		if (c12.size() == 1 && c13.size() == 1) {
			c12Ion = c12.get(0);
			c13Ion = c13.get(0);		
		} else {
			MSIonData centroidItem = getReducedPeak_Centroid(c12);
			c12Ion = getClosestIsotopomer(getPeakCenterCandidates(), centroidItem.getMass(), centroidItem.getIntensity(), _dMassTolDa);
			centroidItem = getReducedPeak_Centroid(c13);
			c13Ion = getClosestIsotopomer(getPeakCenterCandidates(), centroidItem.getMass(), centroidItem.getIntensity(), _dMassTolDa);
		}
		
		if (c12Ion == null || c13Ion == null)
			return true;
		// Get peaks between the centroid C12/C13 m/z values
		ArrayList<MSIonData> alPeaksBetween = getPeakCentersBetweenValues(c12Ion.getMass(), c13Ion.getMass());
		if (alPeaksBetween == null || alPeaksBetween.isEmpty())
			return true;
		int iPossCharge;
		for (int i = 0; i < alPeaksBetween.size(); i++) {
			MSIonData ion = alPeaksBetween.get(i);
			double dDelta = ion.getMass() - c12Ion.getMass();
			// Example at z = 2: C12 at 700.00 and C13 at 700.50 with a center at 700.25 give
			// 1/0.25 = 4, which is within 0.1 of the integer 4. Since 4 ≠ 2 and 4 % 2 = 0, that
			// center vetoes the match if it is more intense than (800 + 600)/4 = 350 for C12 800
			// and C13 600. A center at 700.33 gives about 3, an odd multiple, so it is ignored.
			iPossCharge = (int)Math.round(1/dDelta);
			iPossCharge = Math.abs((double)iPossCharge - 1/dDelta) < .1 ? iPossCharge : -1; 
			if (iPossCharge < 0)
				continue;
			boolean bPass = iPossCharge != _iCharge && (iPossCharge % _iCharge == 0);
			if (bPass) {
				bPass = ion.getIntensity() > (c12Ion.getIntensity() + c13Ion.getIntensity())/4;
				if (bPass)
					return false;
			}
		}
		
		return true;
	}


	/**
	 * Fits the best suited C12 candidate from the peak centers to the spacing expected for the given charge state
	 * @param _dObservedMz
	 * @param _iCharge
	 * @param _dMassTolDa
	 * @param _lResolution
	 * @return true if a candidate was found and passed the charge-state check, false otherwise
	 */
	public boolean setCentroidCandidatesUsingChargeStateDistribution(double _dObservedMz, int _iCharge, double _dMassTolDa, long _lResolution) {
		if (getPeakCenterCandidates() == null || getPeakCenterCandidates().isEmpty())
			return false;
		// Same isotope count rule as the theoretical matchers: 4 + floor(z/4).
		final int iMinNumPoints = 4 +  (int) Math.floor((double)_iCharge * .25);
		final double[][] obs_vs_theo = new double[iMinNumPoints][2];
		final SimpleRegression regression = new SimpleRegression();

		final double dChargeOffset = 1/(double)_iCharge;
		final double dMztoUse = _dObservedMz;

		// Translate the theoretical mzs by the specified offset
		initializeCentroidChargeStateTheoreticalMatrix(dMztoUse, dChargeOffset, iMinNumPoints, obs_vs_theo);
		// With no theoretical distribution, the C12 window comes from the bounds of a unit
		// Gaussian at this resolution centred on the observed m/z.
		final GaussianFunction gf = IPCResults.getGaussianFunction(_lResolution, 1.0, dMztoUse);
		// We will initialize the y-values (predicted vs. computed) inside the loop
		final double dMzLeft = gf.getBounds()[0];
		final double dMzRight = gf.getBounds()[1];
		double curIsoScore;
		double dMaxIsoScore = -1;
		MSIonData msBestC12Candidate = null;
		MSIonData curC12;

		// initialize the distribution around the given theoretical
		final ArrayList<MSIonData> c12Candidates = getPeakCenterCandidates(getPeakCenterCandidates(), dMzLeft, dMzRight, _dMassTolDa);
		// Populate scores for each candidate
		for (int i = 0; i < c12Candidates.size(); i++) {
			curC12 = c12Candidates.get(i);
			
			initializeCentroidChargeStateCandidateMatrix(
					MS1QuantSpeciesObservedData.this, 
					curC12, 
					dChargeOffset, 
					iMinNumPoints, 
					obs_vs_theo);
			regression.clear();
			int iNumPoints = 0;
			for (int iRow = 0; iRow < obs_vs_theo.length; iRow++) {
				// Only rows where both m/z values are positive enter the fit, so isotopes the walk
				// missed are left out rather than counted as zero.
				if (obs_vs_theo[iRow][0] > 0 && obs_vs_theo[iRow][1] > 0) {
					regression.addData(obs_vs_theo[iRow][0], obs_vs_theo[iRow][1]);
					iNumPoints++;
				}
			}
			final double dC12MzDelta = obs_vs_theo[0][0] - obs_vs_theo[0][1];
			curIsoScore = -1;
			if (Double.compare(regression.getRSquare(), Double.NaN) != 0) {
				// The R² is scaled by one minus the C12 row's m/z gap over the tolerance, capped
				// at 1, and then by the fraction of isotopes found.
				double dDivisor = (1-Math.abs(dC12MzDelta/_dMassTolDa));
				if (dDivisor > 1)
					dDivisor = 1;
				curIsoScore = regression.getRSquare() * (dDivisor);
				// penalize the score if not all of the expected peaks found
				curIsoScore *= (double)iNumPoints/(double)iMinNumPoints;
			} 
			if (curIsoScore > dMaxIsoScore) {
				dMaxIsoScore = curIsoScore;
				msBestC12Candidate = curC12;
			}
		}

		if (msBestC12Candidate == null) {
			return false;
		}

		
		// The winner scored above −1, so the stored score is always above 999.
		dMaxIsoScore += 1000; // Use for lower resolution data
		final ArrayList<ArrayList<MSIonData>> alMatchingIsoDist = getCentroidPeakCandidates(this, 
				msBestC12Candidate, 
				dChargeOffset, 
				iMinNumPoints);
		
		final boolean bPass = !alMatchingIsoDist.isEmpty() && verifyCandidateIsCorrectChargeState(alMatchingIsoDist, dMztoUse, _iCharge, _dMassTolDa, _lResolution);
		MSIonData c11 = getCentroidC11Candidate(msBestC12Candidate, dChargeOffset);
		if (bPass) {
			setIsoScore(dMaxIsoScore);
			// Unlike the theoretical matchers, this path stores the first and second isotope lists
			// separately and never sets topPeaks.
			setMonoCandidates(alMatchingIsoDist.get(0));
			if (alMatchingIsoDist.size() > 1)
				setC13Candidates(alMatchingIsoDist.get(1));
			if (c11 != null)
				setC11Candidate(c11);
			return true;
		} 
		return false;

	}



	/**
	 * Walks outward from the apex while points stay above 0.40 × apex, and returns the indices of
	 * the first point at or below that level on each side, clamped to the list ends. Example: [5,
	 * 30, 60, 100, 70, 35, 10] from index 3 has threshold 40, so the left walk stops at 30 (index
	 * 1) and the right at 35 (index 5).
	 */
	private static int[] getHalfHeightBounds(ArrayList<MSIonData> peakList, int _iStartPos) {
		 final double dHalfHeightInt = peakList.get(_iStartPos).getIntensity() * HALF_HEIGHT_LEVEL;
		int iLeftPos = _iStartPos;
		while (iLeftPos > 0 && peakList.get(iLeftPos).getIntensity() > dHalfHeightInt)
			iLeftPos--;
		if (iLeftPos < 0) 
			iLeftPos = 0;
		
		int iRightPos = _iStartPos;
		while (iRightPos < peakList.size() && peakList.get(iRightPos).getIntensity() > dHalfHeightInt)
			iRightPos++;
		if (iRightPos >= peakList.size())
			iRightPos = peakList.size() - 1;
		final int[] retArray = new int[2];
		retArray[0] = iLeftPos;
		retArray[1] = iRightPos;
		return retArray;
	}
	
	/**
	 * Adds a new apex and its bounds, or merges them into the first existing entry whose range
	 * overlaps; only that one entry is merged, and other entries are not checked again after it
	 * grows.
	 */
	private static void setOverlappingBounds(ArrayList<MSIonData> peakList, ArrayList<Integer> _alCandidates, ArrayList<int[]> _alBounds, int _iNewCand, int[] _iNewBounds) {
		int iMarkOverlap = -1;
		for (int i = 0; i < _alCandidates.size(); i++) {
			// Ranges are treated as half-open: [1,5] and [4,8] overlap and merge to [1,8], while
			// [1,5] and [5,8] stay separate.
			if ((_alBounds.get(i)[0] <= _iNewBounds[0] && _iNewBounds[0] < _alBounds.get(i)[1]) ||
					(_iNewBounds[0] <= _alBounds.get(i)[0] && _alBounds.get(i)[0] < _iNewBounds[1])) {
				iMarkOverlap = i;
				// Ions at the overlapping candidates and their bounds (not used further)
				MSIonData ionAtCandidate = peakList.get(_alCandidates.get(iMarkOverlap));
                MSIonData ionAtLeftBound = peakList.get(_alBounds.get(i)[0]);
                MSIonData ionAtRightBound = peakList.get(_alBounds.get(i)[1]);
                MSIonData ionAtNewCandidate = peakList.get(_iNewCand);
                MSIonData ionAtNewLeftBound = peakList.get(_iNewBounds[0]);
                MSIonData ionAtNewRightBound = peakList.get(_iNewBounds[1]);

				break;
			}
		}	
		
		// A merge takes the union of both ranges and keeps whichever apex is more intense.
		if (iMarkOverlap != -1) {
			if (_alBounds.get(iMarkOverlap)[0] > _iNewBounds[0])
				_alBounds.get(iMarkOverlap)[0] = _iNewBounds[0];
			if (_alBounds.get(iMarkOverlap)[1] < _iNewBounds[1])
				_alBounds.get(iMarkOverlap)[1] = _iNewBounds[1];
			if (peakList.get(_alCandidates.get(iMarkOverlap)).getIntensity() < peakList.get(_iNewCand).getIntensity())
				_alCandidates.set(iMarkOverlap, _iNewCand);
		} else {
			_alCandidates.add(_iNewCand);
			_alBounds.add(_iNewBounds);
		}
	}
	
	/**
	 * Builds an instance from one scan's points. Centroid input is used directly as the peak
	 * centers. Profile input is kept as profile data and scanned left to right: a peak starts when
	 * a point rises above an adaptive threshold, runs until intensity falls to half the running
	 * maximum, and its apex is stored with 0.40-level bounds, with overlapping peaks merged.
	 */
	public static MS1QuantSpeciesObservedData getSummarizedObservedData(ArrayList<MSIonData> peakList, double _dBG, boolean _bProfile) {
		MS1QuantSpeciesObservedData observedData = new MS1QuantSpeciesObservedData(_bProfile, _dBG);
		// If not profile data, no need to summarize
		if (!_bProfile) {
			observedData.setPeakCenterCandidates(peakList);
			return observedData;
		}
		
		// Set the full profile-data
		observedData.setProfileData(peakList);
		
		int iPrevInx = 0, iMaxPos;
		final ArrayList<Integer> alCandidatePositions = new ArrayList<Integer>();
		final ArrayList<int[]> alCandidateHalfHeightBounds = new ArrayList<int[]>();
		double dDoubleHeight = _dBG; 
		int[] bounds;
		double dMinVal = Double.MAX_VALUE;
		// Example with background 10 and points 15, 40, 100, 60, 45: the first threshold is the
		// background, so the peak starts at 15. The half-height cutoff rises to 7.5, 20 and then
		// 50 as the maximum grows, so 45 ends the peak with its apex at 100.
		while (iPrevInx < peakList.size()) {
			// Find the first peak that is 2x background
			dMinVal = Double.MAX_VALUE;
			iMaxPos = -1;
			// While skipping, the start threshold becomes twice the lowest above-background
			// intensity seen, so a peak must rise clearly out of the surrounding trough.
			while (iPrevInx < peakList.size() && (peakList.get(iPrevInx) == null || peakList.get(iPrevInx).getIntensity() <= dDoubleHeight)) {
				if (peakList.get(iPrevInx) != null && peakList.get(iPrevInx).getIntensity() < dMinVal && peakList.get(iPrevInx).getIntensity() > _dBG) {
					dMinVal = peakList.get(iPrevInx).getIntensity();
					dDoubleHeight = dMinVal * 2;
				}
				iPrevInx++;
			}
			// Track the maximum until the intensity falls to half of it
			int iNextInx = iPrevInx;
			// Only points above background can become the maximum; if none do, iMaxPos stays −1
			// and no candidate is added.
			double dMaxVal = Double.MIN_VALUE;
			iMaxPos = -1;
			double dHalfHeight = dDoubleHeight;
			while (iNextInx < peakList.size() && (peakList.get(iNextInx) == null || peakList.get(iNextInx).getIntensity() > dHalfHeight)) {
				if (peakList.get(iNextInx) != null && peakList.get(iNextInx).getIntensity() > dMaxVal && peakList.get(iNextInx).getIntensity() > _dBG) {
					dMaxVal = peakList.get(iNextInx).getIntensity();
					dHalfHeight = dMaxVal/2;
					iMaxPos = iNextInx;
				}
				iNextInx++;
			}
			// Now we have a peak
			if (iMaxPos >= 0) {
				// Save the peak as candidate
				bounds = getHalfHeightBounds(peakList, iMaxPos);
				setOverlappingBounds(peakList, alCandidatePositions, alCandidateHalfHeightBounds, iMaxPos, bounds);
			}
				// Continues below the finished peak: points at or under the current threshold are
				// skipped while it drops to twice the lowest point seen. This trough search does
				// not require points to be above background, so a zero trough lowers the threshold
				// to 0.
				iPrevInx = iNextInx;
				dDoubleHeight = dHalfHeight;
				while (iPrevInx < peakList.size() && (peakList.get(iPrevInx) == null || peakList.get(iPrevInx).getIntensity() <= dDoubleHeight)) {
					if (peakList.get(iPrevInx) != null && peakList.get(iPrevInx).getIntensity() < dMinVal) {
						dMinVal = peakList.get(iPrevInx).getIntensity();
						dDoubleHeight =dMinVal * 2;
					}
					iPrevInx++;
				}
		}
		ArrayList<MSIonData> newPeakList = new ArrayList<MSIonData>();
		ArrayList<Double[]> newHalfHeightBounds = new ArrayList<Double[]>();
		// Candidates come out in scan order; each bound index is turned into the m/z of the point
		// at that index.
		for (int i = 0; i < alCandidatePositions.size(); i++) {
			newPeakList.add(peakList.get(alCandidatePositions.get(i)));
			Double[] dArray = new Double[2];
			dArray[0] = peakList.get(alCandidateHalfHeightBounds.get(i)[0]).getMass();
			dArray[1] = peakList.get(alCandidateHalfHeightBounds.get(i)[1]).getMass();
			newHalfHeightBounds.add(dArray);
		}
		 
		observedData.setPeakCenterCandidates(newPeakList);
		observedData.setPeakCandidateHalfHeightBounds(newHalfHeightBounds);
		return observedData;
	}
	
	/**
	 * Paired theoretical and observed intensities and masses for one centroid candidate, with the
	 * maxima used to scale the intensity fit.
	 */
	private static class QuantScoreData {
		ArrayList<Double> alTheoIntensities;
		ArrayList<Double> alObsIntensities;
		ArrayList<Double> alTheoMasses;
		ArrayList<Double> alObsMasses;
		private double dMaxTheoInt = -1;
		private double dMaxObsInt = -1;
		private int iNumIntPoints;
		private int iNumMassPoints;
		
		
		private QuantScoreData(
				ArrayList<Double> _alTheoIntensities,
				ArrayList<Double> _alObsIntensities,
				ArrayList<Double> _alTheoMasses,
				ArrayList<Double> _alObsMasses
				) {
			// Point counts are fixed here from the theoretical lists; the observed lists are
			// assumed to have the same length, as initializeCentroidCandidateMatrix builds them.
			iNumIntPoints = _alTheoIntensities.size();
			iNumMassPoints = _alTheoMasses.size();
			alTheoIntensities = _alTheoIntensities;
			alObsIntensities = _alObsIntensities;
			alTheoMasses = _alTheoMasses;
			alObsMasses = _alObsMasses;
			// Both maxima start at −1, so only values above −1 can set them.
			for (int i = 0; i < iNumIntPoints; i++) {
				if (_alTheoIntensities.get(i).doubleValue() > dMaxTheoInt)
					dMaxTheoInt = _alTheoIntensities.get(i).doubleValue();
				if (_alObsIntensities.get(i).doubleValue() > dMaxObsInt)
					dMaxObsInt = _alObsIntensities.get(i).doubleValue();
			}
		}
		
		public ArrayList<Double> getObsIntensities() {
			return alObsIntensities;
		}
		
		/**
		 * Lets a caller replace the observed maximum after changing intensities, so the scaling
		 * matches the adjusted values.
		 */
		public void setMaxObsInt(double _dMax) {
			dMaxObsInt = _dMax;
		}
		
		/**
		 * Indices outside the list are ignored, and the list length never changes.
		 */
		public void setObsIntensitiesAt(int _iInx, double _dVal) {
			if (_iInx < 0 || _iInx >= alObsIntensities.size())
				return;
			alObsIntensities.set(_iInx, _dVal);
		}
		
		public ArrayList<Double> getObsMasses() {
			return alObsMasses;
		}
		
		public ArrayList<Double> getTheoIntensities() {
			return alTheoIntensities;
		}
		
		public ArrayList<Double> getTheoMasses() {
			return alTheoMasses;
		}
		
		public int getNumIntPoints() {
			return iNumIntPoints;
		}
		
		public int getNumMassPoints() {
			return iNumMassPoints;
		}
		
		/**
		 * Clears the regression and adds each pair scaled by its maximum, theoretical as x and
		 * observed as y.
		 */
		public void setIntensityRegressionData(SimpleRegression regression) {
			regression.clear();
			for (int i = 0; i < getNumIntPoints(); i++) {
				regression.addData(alTheoIntensities.get(i).doubleValue()/dMaxTheoInt, alObsIntensities.get(i).doubleValue()/dMaxObsInt);
			}
		}
		
		/**
		 * Adds raw mass pairs with no scaling, so the fit tests whether observed spacing follows
		 * theoretical spacing.
		 */
		public void setMassRegressionData(SimpleRegression regression) {
			regression.clear();
			for (int i = 0; i < getNumMassPoints(); i++) {
				regression.addData(alTheoMasses.get(i).doubleValue(), alObsMasses.get(i).doubleValue());
			}
		}
		
	}

}
