/*
 * Immutable peak of mass and intensity that sorts by mass alone through Double.compare, so two
 * peaks of equal mass compare as 0 whatever their intensities.
 */
package DaltaVio.Core;

import java.io.Serializable;

/**
 * One mass spectrum peak: its mass (m/z) and intensity; ordered by mass.
 */
public class MSIonData implements Comparable<MSIonData>, Serializable {

	private static final long serialVersionUID = 1L;

	private double dMass;
	private double dIntensity;

	public MSIonData(double _dMass, double _dIntensity) {
		this.dMass = _dMass;
		this.dIntensity = _dIntensity;
	}

	/**
	 * An int intensity is widened to double.
	 */
	public MSIonData(double _dMass, int _iIntensity) {
		this(_dMass, (double) _iIntensity);
	}

	public double getMass() {
		return dMass;
	}

	public double getIntensity() {
		return dIntensity;
	}

	public int compareTo(MSIonData _other) {
		return Double.compare(this.dMass, _other.dMass);
	}

	/**
	 * Tab-separated mass and intensity, e.g. 500.2 and 1000 give "500.2\t1000.0".
	 */
	public String toString() {
		return dMass + "\t" + dIntensity;
	}
}
