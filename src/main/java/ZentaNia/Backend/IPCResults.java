package ZentaNia.Backend;

import DaltaVio.Core.MSIonData;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Result of one isotope pattern calculation: the binned peaks (m/z at the options' charge), the monoisotopic mass and the options used.
 */
public class IPCResults {

    /**
     * Proton mass in Da, added once per charge.
     */
    public static final double PROTON_MASS = 1.00727646688;

    // number of profile points sampled for each peak (the same for every peak)
    public static final int NUM_GAUSSIAN_POINTS = 21;

    private TreeSet<Peak> peaks;
    private IPCOptions options;
    private double monoMass;

    /**
     * The peaks and options are kept as references, not copied.
     */
    public IPCResults(TreeSet<Peak> _peaks, IPCOptions _options, double _monoMass) {
        this.peaks = _peaks;
        this.options = _options;
        this.monoMass = _monoMass;
    }

    public TreeSet<Peak> getPeaks() {
        return peaks;
    }

    public IPCOptions getOptions() {
        return options;
    }

    /**
     * Neutral monoisotopic mass of the composition.
     */
    public double getMonoMass() {
        return monoMass;
    }

    /**
     * m/z of the monoisotopic ion at _iCharge; a charge of 0 gives the neutral mass.
     */
    public double getMz(int _iCharge) {
        if (_iCharge == 0) {
            return monoMass;
        }
        // Same formula as the pattern's m/z: mono 1000 at charge 2 gives 501.00728.
        return (monoMass + _iCharge * PROTON_MASS) / Math.abs(_iCharge);
    }

    public static GaussianFunction getGaussianFunction(long _lResolution, double _dHeight, double _dMz) {
        // FWHM = m/z / resolution and sigma = FWHM / 2.3548; m/z 1000 at 20000 gives FWHM 0.05 and
        // sigma ≈ 0.02123.
        double dFwhm = _dMz / _lResolution;
        double dSigma = dFwhm / (2.0 * Math.sqrt(2.0 * Math.log(2.0)));
        return new GaussianFunction(_dHeight, _dMz, dSigma);
    }

    /**
     * Profile of _peak at _lResolution: NUM_GAUSSIAN_POINTS points evenly spaced over the Gaussian's bounds, in m/z order.
     */
    public ArrayList<MSIonData> getGaussianPeaks(long _lResolution, Peak _peak) {
        // The apex is the relative intensity, so the tallest peak's profile reaches 100.
        GaussianFunction gf = getGaussianFunction(_lResolution, _peak.getRelInt(), _peak.getMass());
        double[] bounds = gf.getBounds();
        // 21 points over six sigmas give steps of 0.3 sigma, and point 10 falls on the centre.
        double dStep = (bounds[1] - bounds[0]) / (NUM_GAUSSIAN_POINTS - 1);
        ArrayList<MSIonData> alPoints = new ArrayList<MSIonData>(NUM_GAUSSIAN_POINTS);
        for (int i = 0; i < NUM_GAUSSIAN_POINTS; i++) {
            double x = bounds[0] + i * dStep;
            alPoints.add(new MSIonData(x, gf.getValue(x)));
        }
        return alPoints;
    }
}
