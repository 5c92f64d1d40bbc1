/*
 * Holds one species of a parent NRPepsByTheoMr and tracks, for each of the parent's source files,
 * the brightest scans seen for it. The three transient lists run in parallel and are indexed by
 * the position of a file in the parent's source file list, so every per-file lookup starts with
 * indexOf on that list. initScanInfo must size the lists before clearScanInfo or addScanInfo is
 * called, and it must run again after deserialization, since transient fields then come back null.
 * Equality and hashing rest only on the parent, so the parent's contains check keeps one species
 * per parent in each file list.
 */
package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.Masses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An NRPepsByTheoMrSpecies is an alternative identification of NRPeptide at a given quantified mz.
 */
public class NRPepsByTheoMrSpecies implements Serializable {
	private static final long serialVersionUID = -5926705044198352180L;
	private NRPepsByTheoMr nrPepsByTheoMr;
	private String sChemFormula;

	/**
	 * Each entry holds one source file's scan-number slots; -1 marks an empty slot.
	 */
	protected transient ArrayList<int[]> alTopScans ;
	protected transient ArrayList<double[]> alTopScanIntensities;
	protected transient ArrayList<Integer> alNumTopScans;

	public NRPepsByTheoMrSpecies(NRPepsByTheoMr nRPepsByExptMass) {
		this.nrPepsByTheoMr = nRPepsByExptMass;
		this.alTopScans = new ArrayList<int[]>();
		this.alTopScanIntensities = new ArrayList<double[]>();
		this.alNumTopScans = new ArrayList<Integer>();

		this.sChemFormula = null;
	}

	public void setFormula(String _sChemFormula) {
		this.sChemFormula = _sChemFormula;
	}

	public String getFormula() {
		return this.sChemFormula;
	}

	public String toString() {
		return new StringBuilder("[").append(this.nrPepsByTheoMr.getNRPeptide().getPepSeq()).append(", ")
				.append(this.nrPepsByTheoMr.getId()).append(", ").append(this.nrPepsByTheoMr.getUnlabeledPeptideMr()).append(", ").append(this.nrPepsByTheoMr.getCharge()).append(", ")
				.append(this.getMz()).append("]").toString();
	}// end toString method.

	public String getPepSeq() {
		return this.getNRPepsByTheoMr().getNRPeptide().getPepSeq();
	}

	public NRPepsByTheoMr getNRPepsByTheoMr() {
		return nrPepsByTheoMr;
	}

	public double getMz() {
		int charge = this.nrPepsByTheoMr.getCharge();
		// Derives m/z from the parent's unlabeled mass and charge, e.g. Mr 1000 at charge 2 gives
		// (1000 + 2H) / 2 = 500 + H.
		return (this.nrPepsByTheoMr.getUnlabeledPeptideMr() + Masses.HYDROGEN_MONO * charge) / charge;
	}

	public ArrayList<int[]> getTopScans() {
		return alTopScans;
	}

	public void setTopScans(ArrayList<int[]> alTopScans) {
		this.alTopScans = alTopScans;
	}

	public int[] getTopScans(String _sSourceFile){
		// The index comes from the parent's list, so this gives the right file only while
		// alTopScans stays aligned with it.
		int index = this.nrPepsByTheoMr.getSourceFileNames().indexOf(_sSourceFile);
		if (index == -1) return null;
		return this.alTopScans.get(index);
	}

	public ArrayList<double[]> getTopScanIntensities() {
		return alTopScanIntensities;
	}

	public void setTopScanIntensities(ArrayList<double[]> alTopScanIntensities) {
		this.alTopScanIntensities = alTopScanIntensities;
	}

	public double[] getTopScanIntensities(String _sSourceFile){
		int index = this.nrPepsByTheoMr.getSourceFileNames().indexOf(_sSourceFile);
		if (index == -1) return null;
		// Unknown files and lists not yet rebuilt after deserialization both return null.
		if (this.alTopScanIntensities == null) return null;

		return this.alTopScanIntensities.get(index);
	}

	public ArrayList<Integer> getNumTopScans() {
		return alNumTopScans;
	}

	public void setNumTopScans(ArrayList<Integer> alNumTopScans) {
		this.alNumTopScans = alNumTopScans;
	}

	public int getNumTopScans(String _sSourceFile){
		int index = this.nrPepsByTheoMr.getSourceFileNames().indexOf(_sSourceFile);
		// Bounds are checked against alTopScans, so an uninitialised species or an unknown file
		// yields -1.
		if(index>=0 && this.alTopScans.size()>index){
			return this.alNumTopScans.get(index).intValue();
		}else{
			return -1;
		}
	}

	public void setNumTopScans(String _sSourceFile, int _iMaxNumTopScans){
		int index = this.nrPepsByTheoMr.getSourceFileNames().indexOf(_sSourceFile);
		if(index>=0 && this.alTopScans.size()>index){
			this.alNumTopScans.set(index, new Integer(_iMaxNumTopScans));
		}
	}

	public void setNumTopScans(int _iMaxNumTopScans) {
		// Assumes initScanInfo already gave every source file an entry, because ArrayList.set
		// throws on a missing index.
		for (int i = 0; i < this.nrPepsByTheoMr.getSourceFileNames().size(); i++) {
			this.alNumTopScans.set(i, new Integer(_iMaxNumTopScans));
		}
	}

	public void initScanInfo(String _sSourceFile, int _iNumTopScans) {
		// Fast path, taken only when the lists already cover every source file: only this file's
		// arrays are reallocated, and only if their length differs.
		if(this.alTopScans!=null && this.alTopScans.size()==this.nrPepsByTheoMr.getSourceFileNames().size()){
			int index = this.nrPepsByTheoMr.getSourceFileNames().indexOf(_sSourceFile);
			if(index>=0 && this.alTopScans.size()>index){
				if(this.alTopScans.get(index).length!=_iNumTopScans){
					this.alTopScans.set(index, new int[_iNumTopScans]);
					this.alTopScanIntensities.set(index, new double[_iNumTopScans]);
					this.alNumTopScans.set(index, new Integer(_iNumTopScans));
				}
				this.clearScanInfo(this.nrPepsByTheoMr.getSourceFileNames().get(index));
			}
			return;
		}

		// When the lists are missing or out of step with the source files, every file is rebuilt.
		this.initScanInfo(_iNumTopScans);
	}

	public void initScanInfo(int _iNumTopScans) {
		if(this.alTopScans==null){
			this.alTopScans = new ArrayList<int[]>();
			this.alTopScanIntensities = new ArrayList<double[]>();
			this.alNumTopScans = new ArrayList<Integer>();
		}

		// A full rebuild happens when the lists are empty, misaligned, or the first file's array
		// length differs; only index 0 is checked for length.
		if(this.alTopScans.size()==0  || this.alTopScans.size() != this.nrPepsByTheoMr.getSourceFileNames().size() ||
				this.alTopScans.get(0).length != _iNumTopScans) {
			this.alTopScans.clear();
			this.alTopScanIntensities.clear();
			this.alNumTopScans.clear();
			for (int i = 0; i < this.nrPepsByTheoMr.getSourceFileNames().size(); i++) {
				this.alTopScans.add(new int[_iNumTopScans]);
				this.alTopScanIntensities.add(new double[_iNumTopScans]);
				this.alNumTopScans.add(new Integer(_iNumTopScans));
			}
		}

		// Existing arrays are reused, so each file's slots are reset to -1 and 0 here.
		for(int i=0;i<this.nrPepsByTheoMr.getSourceFileNames().size();i++){
			this.clearScanInfo(this.nrPepsByTheoMr.getSourceFileNames().get(i));
		}
	}

	public void clearScanInfo(String _sSourceFile) {
		int index = this.nrPepsByTheoMr.getSourceFileNames().indexOf(_sSourceFile);
		if (index == -1) return;

		// Writing -1 makes every slot count as free to addScanInfo.
		for (int i = 0; i < this.alTopScans.get(index).length; i++) {
			this.alTopScans.get(index)[i] = -1;
			this.alTopScanIntensities.get(index)[i] = 0.0d;
		}
	}// end clearScanInfo method.

	/**
	 * Add scan information to the species.  The number of scans will be bounded by the initial value of iNumTopScans
	 */
	public void addScanInfo(String _sSourceFile, int _iScanNum, double _dTotIntensity){
		int index = this.nrPepsByTheoMr.getSourceFileNames().indexOf(_sSourceFile);
		if (index == -1) return;

		boolean bInsert = false;
		int iMinScanIndex = -1;
		double dMinIntensity = Double.MAX_VALUE;
		// The loop fills the first free slot and stops; the minimum intensity only matters when no
		// slot is free.
		for(int i=0;i<this.alTopScans.get(index).length;i++){
			if(this.alTopScans.get(index)[i] < 0){
				this.alTopScans.get(index)[i]=_iScanNum;
				this.alTopScanIntensities.get(index)[i]=_dTotIntensity;
				bInsert = true;
				break;
			}else{
				if(this.alTopScanIntensities.get(index)[i]<dMinIntensity){
					dMinIntensity = this.alTopScanIntensities.get(index)[i];
					iMinScanIndex = i;
				}
			}
		}

		// All the scan slots are full, the current intensity is brighter and needs to be inserted.
		if(bInsert==false && dMinIntensity < _dTotIntensity){
			// For example, with full slots of intensity {5, 2, 9}, intensity 4 replaces slot 1,
			// while 2 or 1 leaves the slots unchanged.
			this.alTopScans.get(index)[iMinScanIndex]=_iScanNum;
			this.alTopScanIntensities.get(index)[iMinScanIndex]=_dTotIntensity;
		}
	}// end addScanInfo method.
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof NRPepsByTheoMrSpecies))
			return false;

		NRPepsByTheoMrSpecies species = (NRPepsByTheoMrSpecies) obj;
		// Scan data are ignored, so any two species of the same parent are equal.
		return this.nrPepsByTheoMr.equals(species.getNRPepsByTheoMr());
	}// end equals method.
	
	@Override
	public int hashCode() {
		int hash = 7;
		// The parent's hash is cached once computed, so this stays stable.
		hash = 17 * hash + (this.nrPepsByTheoMr != null ? this.nrPepsByTheoMr.hashCode() : 0);

		return hash;
	}
}
