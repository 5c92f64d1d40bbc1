/*
 * Declares the operations an instrument-file reader must provide, all keyed by an int scan number
 * or by double[][] mass/intensity arrays. The operations cover peak and ion lists, retention-time
 * and precursor lookups, scan searches, index building and a running total-intensity count.
 */
package DaltaVio.Parsers;

import DaltaVio.Core.IntensityQuant.MS1QuantHeader;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.MSSpectra;

import java.util.ArrayList;

public interface InstrumentFileParser {
	/**
	 * Interface fields are implicitly public, static and final, so every implementation shares
	 * this single value of 4.
	 */
	public final static int RETENTION_TIME_SIG_DIGITS=4;
	public abstract ArrayList<String> getSourceFilePaths();
	public abstract ArrayList<MSIonData> getMSMSIonData(int ScanNum);
	public abstract double [][] getMassIntensityList(int ScanNum);
	/**
	 * Both getMSIonData overloads take the same double[][] shape that getMassIntensityList
	 * returns. This overload adds a tolerance, two flags and a list of Integer values; the other
	 * takes only a percentage.
	 */
	public abstract ArrayList<MSIonData> getMSIonData(double[][] MassIntensityList,double FragmentIonTolerance,boolean filterByMSLevel, boolean extractionFlag, ArrayList<Integer> skipList);
	public abstract ArrayList<MSIonData> getMSIonData(double[][] MassIntensityList, double intensityThresholdPercentage);
	public abstract int getParentScanNumber(int ScanNum);
	public abstract int getScanNumberByRetentionTime(MSSpectra spectra, double retentionTime, double mzTolerance);
	public abstract int getScanNumberByPeptideFragmentationInfo(MSSpectra spectra, double precursorMz, ArrayList<Double> Fragments);
	public abstract double getRetentionTime(int ScanNum);
	public abstract double getPrecursorMz(int ScanNum);
	public abstract void populateMSIsoQuantHeader(MS1QuantHeader msIsoQuantHeader);
	public abstract int getClosestScanByRetentionTime(double retTime, double retTimeTolerance);
	public abstract void generateIndexForMasses();
	public abstract void generateIndexForRetentionTimes();
	public abstract void initializeTotalIntensityCounter();
	public abstract double getTotalIntensityForCurrentScan();
}
