package ZentaNia.Backend;

/**
 * Gaussian peak shape of given height and center whose full width at half maximum is center / resolution.
 */
public class GaussianFunction {

    // half-width of the bounds in standard deviations
    private static final double BOUND_SIGMAS = 3.0;

    private double height;
    private double mean;
    private double sigma;

    public GaussianFunction(double _height, double _mean, double _sigma) {
        this.height = _height;
        this.mean = _mean;
        this.sigma = _sigma;
    }

    public double getValue(double _x) {
        // d is the distance from the centre in standard deviations; at d = 1 the value is height ×
        // e^-0.5 ≈ 0.607 × height. Sigma must be nonzero, or the result is infinite or NaN.
        double d = (_x - mean) / sigma;
        return height * Math.exp(-0.5 * d * d);
    }

    public double getMean() {
        return mean;
    }

    public double getSigma() {
        return sigma;
    }

    /**
     * {left, right}: the center minus and plus three standard deviations.
     */
    public double[] getBounds() {
        // Three sigmas hold about 99.7% of the area.
        return new double[] {mean - BOUND_SIGMAS * sigma, mean + BOUND_SIGMAS * sigma};
    }
}
