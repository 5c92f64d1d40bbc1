// Stand-in for the Savitzky-Golay smoothing filter (mr.go.sgfilter), not served by any registry.
package mr.go.sgfilter;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.ArrayRealVector;
import org.apache.commons.math.linear.LUDecompositionImpl;
import org.apache.commons.math.linear.RealMatrix;
import org.apache.commons.math.linear.RealVector;

/**
 * Savitzky-Golay smoothing over a window of nl points to the left and nr points to the right.
 * Each smoothed point is the value at that point of the least-squares polynomial fitted to its
 * window; points outside the data count as 0.
 */
public class SGFilter
{
	private int nl;
	private int nr;

	public SGFilter(int _nl, int _nr)
	{
		if (_nl < 0 || _nr < 0)
			throw new IllegalArgumentException("nl and nr must not be negative");
		this.nl = _nl;
		this.nr = _nr;
	}

	/**
	 * The nl+nr+1 smoothing weights for a polynomial of the given degree; element 0 weighs the
	 * point nl places to the left. c_j = sum_k ((A^T A)^-1)_{0k} j^k with A_{jk} = j^k.
	 */
	public static double[] computeSGCoefficients(int _nl, int _nr, int _degree)
	{
		int size = _nl + _nr + 1;
		RealMatrix a = new Array2DRowRealMatrix(size, _degree + 1);
		for (int i = 0; i < size; i++) {
			double x = i - _nl;
			double p = 1.0;
			for (int k = 0; k <= _degree; k++) {
				a.setEntry(i, k, p);
				p *= x;
			}
		}
		RealMatrix ata = a.transpose().multiply(a);
		RealVector e0 = new ArrayRealVector(_degree + 1);
		e0.setEntry(0, 1.0);
		RealVector b = new LUDecompositionImpl(ata).getSolver().solve(e0);
		return a.operate(b).getData();
	}

	/** Smooths _data with the weights _coeffs (nl+nr+1 of them); the result has the length of _data. */
	public double[] smooth(double[] _data, double[] _coeffs)
	{
		if (_coeffs.length != nl + nr + 1)
			throw new IllegalArgumentException("expected " + (nl + nr + 1) + " coefficients, got " + _coeffs.length);
		int n = _data.length;
		double[] result = new double[n];
		for (int i = 0; i < n; i++) {
			double sum = 0.0;
			for (int j = -nl; j <= nr; j++) {
				int k = i + j;
				if (k >= 0 && k < n)
					sum += _coeffs[j + nl] * _data[k];
			}
			result[i] = sum;
		}
		return result;
	}
}
