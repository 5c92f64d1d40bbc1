package DaltaVio.GUI.Charts;

import org.jfree.data.xy.DefaultIntervalXYDataset;

// Interval XY dataset for spectra: each (x, y) peak becomes a zero-width interval, so the bar renderer draws it as a thin line at its exact m/z at any zoom.
public class FixedLineIntervalXYDataset extends DefaultIntervalXYDataset {

	/**
	 * Accepts the two-row form used by the spectrum charts (row 0 the x values, row 1 the y
	 * values) and expands it into the six rows the interval dataset stores: x, start x, end x, y,
	 * start y, end y. Start and end equal the value itself, so no interval is added around a peak.
	 * Six-row data is stored as given.
	 */
	@Override
	public void addSeries(Comparable _seriesKey, double[][] _data) {
		// Only the two-row form is expanded. Null or any other row count is passed to the
		// superclass as given.
		if (_data != null && _data.length == 2) {
			// Row 1 must be at least as long as row 0, or the copy throws
			// ArrayIndexOutOfBoundsException.
			int iNum = _data[0].length;
			double[][] dFull = new double[6][iNum];
			// Example: the peak (500.2, 80) becomes x = start x = end x = 500.2 and y = start y =
			// end y = 80.
			for (int i = 0; i < iNum; i++) {
				dFull[0][i] = _data[0][i];
				dFull[1][i] = _data[0][i];
				dFull[2][i] = _data[0][i];
				dFull[3][i] = _data[1][i];
				dFull[4][i] = _data[1][i];
				dFull[5][i] = _data[1][i];
			}
			super.addSeries(_seriesKey, dFull);
		}
		else {
			super.addSeries(_seriesKey, _data);
		}
	}
}
