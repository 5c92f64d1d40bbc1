/*
 * Wraps a peptide-plus-modifications entry with the mean retention time of its search queries so
 * that entries can be sorted by elution order. The mean is computed once, in the constructor, from
 * the proteome's spectra, and compareTo orders by it.
 */
package DaltaVio.Core.IntensityQuant;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.DBSearchQueries;
import DaltaVio.Core.MSSpectra;
import DaltaVio.Core.NRPepsPlusMods;

import java.util.Iterator;

public class NRPepsPlusModsByRetentionTime implements Comparable {
	private NRPepsPlusMods nrPepsPlusMods;
	private double dAvgRT;
	
	public NRPepsPlusModsByRetentionTime(NRPepsPlusMods _nrPepsPlusMods, DaltaVioProteome _proteome) {
		this.nrPepsPlusMods = _nrPepsPlusMods;
		// The average is fixed here, so later changes to the queries or the retention-time model
		// do not reach it.
		this.dAvgRT = this.getAverageRT(_nrPepsPlusMods, _proteome);
	}// end constructor.
	
	private double getAverageRT(NRPepsPlusMods _nrPepsPlusMods, DaltaVioProteome _proteome) {
		double dSum = 0d;
		int iTotal = 0;
		Iterator<DBSearchQueries> itr2 = _nrPepsPlusMods.getDBSearchQueryIterator();
		while (itr2.hasNext()) {
			DBSearchQueries query = itr2.next();

			MSSpectra msSpectra = _proteome.getMSSpectra(query);
			// Spectra without a parent retention time are left out of both the sum and the count.
			if (msSpectra.getParentRetentionTime() != null) {                
				double dParentRT = msSpectra.getParentRetentionTime();
				// When a chromatogram header exists, each time is first mapped through its model
				// for the spectrum's source file.
				if (_proteome.getMsChromatogramHeader() != null) {
					dParentRT = _proteome.getMsChromatogramHeader().getModelRetentionTime(_proteome, msSpectra.getMsHeader().getSourceFile(),
							dParentRT);
				}
				dSum += dParentRT;
				iTotal++;
			}
		}
		double dAvg = 0d;
		// With no usable spectra the average is 0, so such entries sort first.
		if (iTotal > 0) {
			dAvg = dSum / (double) iTotal;
		}
		return dAvg;
	}// end getAverageRT method.
	
	public NRPepsPlusMods getNrPepsPlusMods() {
		return nrPepsPlusMods;
	}// end getNrPepsPlusMods method.
	
	public double getAvgRT() {
		return this.dAvgRT;
	}// end getAvgRT method.
	
	public int hashCode() {
		return nrPepsPlusMods.hashCode();
	}// end hashCode method.
	
	public String toString() {
		return nrPepsPlusMods + ": " + this.dAvgRT;
	}// end toString method.
	
	public int compareTo(Object obj) throws ClassCastException {
		if (!(obj instanceof NRPepsPlusModsByRetentionTime)) {
			throw new ClassCastException("PeptideListByRetentionTime object expected.");
		}
		
		// Orders by ascending average, e.g. 12.5 before 30.1; equal averages compare as 0.
		if (this.dAvgRT < ((NRPepsPlusModsByRetentionTime) obj).dAvgRT) {
			return -1;
		} else if (this.dAvgRT > ((NRPepsPlusModsByRetentionTime) obj).dAvgRT) {
			return 1;
		} else {
			return 0;
		}
	}// end compareTo method.
}
