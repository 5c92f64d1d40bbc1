package ZentaNia.Backend;

import DaltaVio.Core.MSIonData;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * One centroid peak of an isotope pattern (or one isotope of an element): mass (or m/z), probability and relative intensity; ordered by mass.
 */
public class Peak implements Comparable<Peak> {

    private double mass;
    private double p;
    private double relInt;
    /**
     * Null until setGaussianPeaks is called.
     */
    private ArrayList<MSIonData> gaussianPeaks;

    public Peak(double _mass, double _p) {
        this.mass = _mass;
        this.p = _p;
        // Relative intensity starts equal to the probability until setRelInt rescales it.
        this.relInt = _p;
        this.gaussianPeaks = null;
    }

    public double getMass() {
        return mass;
    }

    public double getP() {
        return p;
    }

    public void setP(double _p) {
        this.p = _p;
    }

    /**
     * Intensity relative to the most intense peak of the pattern, which is 100.
     */
    public double getRelInt() {
        return relInt;
    }

    public void setRelInt(double _relInt) {
        this.relInt = _relInt;
    }

    /**
     * Profile points of this peak at some resolution, null until set (see IPCResults.getGaussianPeaks).
     */
    public ArrayList<MSIonData> getGaussianPeaks() {
        return gaussianPeaks;
    }

    public void setGaussianPeaks(ArrayList<MSIonData> _gaussianPeaks) {
        this.gaussianPeaks = _gaussianPeaks;
    }

    /**
     * The peak nearest to _dMz within _dTol (inclusive), or null when none is that close.
     */
    public static Peak findClosestTheoPeak(double _dMz, TreeSet _peaks, double _dTol) {
        Peak closest = null;
        double dBest = Double.MAX_VALUE;
        // Every element must be a Peak, or the cast throws. On equal distance the first peak in
        // iteration order is kept.
        for (Object o : _peaks) {
            Peak peak = (Peak) o;
            double dDiff = Math.abs(peak.getMass() - _dMz);
            if (dDiff <= _dTol && dDiff < dBest) {
                dBest = dDiff;
                closest = peak;
            }
        }
        return closest;
    }

    /**
     * Sums relative intensities, not probabilities; an empty set gives 0.
     */
    public static double getSumIntensities(TreeSet _peaks) {
        double dSum = 0;
        for (Object o : _peaks) {
            dSum += ((Peak) o).getRelInt();
        }
        return dSum;
    }

    @Override
    public int compareTo(Peak _other) {
        // Ordering uses mass only, so in a TreeSet a second peak with the same mass is not added.
        return Double.compare(this.mass, _other.mass);
    }

    @Override
    public String toString() {
        return mass + " " + relInt;
    }
}
