/*
 * Holds a peak name and five percentage values, percentMinorsTwo through percentPlusTwo, with a
 * getter and setter for each. The one-argument constructor puts 100 on percentZero and 0 on the
 * others. The full constructor stores its arguments unchanged.
 */
package DaltaVio.GUI.Helper;

import java.io.Serializable;

public class LabelPeak implements Serializable{
	String peakName;
	double percentMinorsTwo;
	double percentMinorsOne;
	double percentZero;
	double percentPlusOne;
	double percentPlusTwo;
	
	/**
	 * By default the whole 100 percent sits on percentZero and the other four are 0.0.
	 */
	public LabelPeak(String _peakName){
		peakName = _peakName;
		percentMinorsTwo = 0.0;
		percentMinorsOne = 0.0;
		percentZero = 100.0;
		percentPlusOne = 0.0;
		percentPlusTwo = 0.0;
	}
	
	/**
	 * Stores the values as given. Nothing checks their range or that they add up to 100.
	 */
	public LabelPeak(String _peakName, double _pMinorsTwo, double _pMinorsOne, double _pZero,
			double _pPlusOne, double _pPlusTwo){
		peakName = _peakName;
		percentMinorsTwo = _pMinorsTwo;
		percentMinorsOne = _pMinorsOne;
		percentZero = _pZero;
		percentPlusOne = _pPlusOne;
		percentPlusTwo = _pPlusTwo;
	}

	public String getPeakName() {
		return peakName;
	}

	public void setPeakName(String _peakName) {
		peakName = _peakName;
	}

	public double getPercentMinorsTwo() {
		return percentMinorsTwo;
	}

	public void setPercentMinorsTwo(double _pMinorsTwo) {
		percentMinorsTwo = _pMinorsTwo;
	}

	public double getPercentMinorsOne() {
		return percentMinorsOne;
	}

	public void setPercentMinorsOne(double _pMinorsOne) {
		percentMinorsOne = _pMinorsOne;
	}

	public double getPercentZero() {
		return percentZero;
	}

	public void setPercentZero(double _pZero) {
		percentZero = _pZero;
	}

	public double getPercentPlusTwo() {
		return percentPlusTwo;
	}

	public void setPercentPlusTwo(double _pPlusTwo) {
		percentPlusTwo = _pPlusTwo;
	}

	public double getPercentPlusOne() {
		return percentPlusOne;
	}

	public void setPercentPlusOne(double _pPlusOne) {
		percentPlusOne = _pPlusOne;
	}

}
