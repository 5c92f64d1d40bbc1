package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.NRPeptides;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * NRPepsByTheoMr associates an NRPeptides with a theoretical unlabeled mr and a charge.
 */
public class NRPepsByTheoMr implements Serializable {
	private static final long serialVersionUID = 3219757782662224598L;

	protected final NRPeptides nrPeptide;// This may be null.
	protected final int charge;
	protected final double dUnlabeledPeptideMr;
	protected ArrayList<ArrayList<NRPepsByTheoMrSpecies>> alSpecies; // This is organized by source file and each source file has a list of species.
	protected ArrayList<String> alSourceFileNames;// holds the name of each source file, organized in the same order as alSpecies

	/**
	 * Only a holder for callers; -1 is set by the constructor and nothing here reads it back.
	 */
	protected transient int iCurProteinSet;

	private long lId;

	// These two fields keep track of hash codes.
	// iHashCode is the cached hash code.  A non-null value represents an up-to-date and correct hash code of the object.  Any mutator method that affects the calculation of
	// the hash code must set this value to null.
	private Integer iHashCode;
	// bCalcNewHash is a flag for deciding if the old or new hashing algorithms should be used.
	// The NRPeptide field is only used in the hash if bCalcNewHash is not null.
	private Boolean bCalcNewHash;

	public NRPepsByTheoMr(double dUnlabeledPeptideMass, int charge, NRPeptides _parent) {
		this.charge = charge;
		this.dUnlabeledPeptideMr = dUnlabeledPeptideMass;

		this.alSpecies = new ArrayList<ArrayList<NRPepsByTheoMrSpecies>>();
		this.alSourceFileNames = new ArrayList<String>();

		this.iCurProteinSet = -1;

		nrPeptide = _parent;
		lId=-1;

		// A freshly built object always uses calculateHashCode; bCalcNewHash can only be null on
		// an instance restored from an older serialized form, which then keeps the legacy hash.
		this.bCalcNewHash = true;

		// Null means the hash has not been computed yet; hashCode() fills it on first use and
		// keeps it afterwards.
		iHashCode = null;
	}

	public long getId() {
		return lId;
	}
	public void setId(long _lId) {
		this.lId = _lId;
	}

	public NRPeptides getNRPeptide() {
		return nrPeptide;
	}

	public int getCurProteinSet(){
		return this.iCurProteinSet;
	}
	public void setCurProteinSet(int iCurProteinSet){
		this.iCurProteinSet = iCurProteinSet;
	}

	/**
	 * Adds a source file together with an empty list of species for it.
	 */
	public void addSourceFile(String _sourceFileName){
		this.alSourceFileNames.add(_sourceFileName);
		// alSpecies and alSourceFileNames grow together, so index i of one always matches index i
		// of the other.
		this.alSpecies.add(new ArrayList<NRPepsByTheoMrSpecies>());
	}// end addSourceFile method.

	public void setNRPepsQuantSpecies(String _sSourceFile) {

		// An unknown source file is ignored; species are only added for files registered through
		// addSourceFile.
		int index = this.alSourceFileNames.indexOf(_sSourceFile);
		if(index == -1)return;
		NRPepsByTheoMrSpecies nrPepsIsoQuantSpecies = new NRPepsByTheoMrSpecies(this);
		// Species compare equal through their parent, so each source file holds at most one
		// species for this object.
		if (!this.alSpecies.get(index).contains(nrPepsIsoQuantSpecies)){
			this.alSpecies.get(index).add(nrPepsIsoQuantSpecies);
		}
	}
	protected ArrayList<ArrayList<NRPepsByTheoMrSpecies>> getNRPepsByTheoMrSpecies() {
		return alSpecies;
	}

	public ArrayList<NRPepsByTheoMrSpecies> getNRPepsByTheoMrSpecies(String _sSourceFile){
		int index = this.alSourceFileNames.indexOf(_sSourceFile);
		// Returns null rather than an empty list when the file is unknown.
		if (index == -1) return null;
		return this.alSpecies.get(index);
	}

	public String toString() {
		return new StringBuilder("[").append(this.getNRPeptide().getPepSeq()).append(", ").append(this.getId()).append(", ")
				.append(this.getUnlabeledPeptideMr()).append(", ").append(this.getCharge()).append("]").toString();
	}

	public int getCharge() {
		return charge;
	}

	public double getUnlabeledPeptideMr() {
		return dUnlabeledPeptideMr;
	}

	public boolean hasSourceFile(String _sourceFile) {
		return this.alSourceFileNames.contains(_sourceFile);
	}

	/**
	 * This returns a reference to the sourceFileNames list.
	 */
	public ArrayList<String> getSourceFileNames() {
		return alSourceFileNames;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof NRPepsByTheoMr)) {
			return false;
		}

		NRPepsByTheoMr nrPepsByTheoMr = (NRPepsByTheoMr)obj;

		// Charge, mr and peptide are always compared, so equality for the same pair does not
		// change once hashCode() is called.
		return this.getCharge()==nrPepsByTheoMr.getCharge() &&
				Double.compare(this.getUnlabeledPeptideMr(), nrPepsByTheoMr.getUnlabeledPeptideMr()) == 0 &&
				(this.nrPeptide == null ? nrPepsByTheoMr.getNRPeptide() == null : this.nrPeptide.equals(nrPepsByTheoMr.getNRPeptide()));
	}// end equals method.

	public Integer getStoredHashCode(){
		return this.iHashCode;
	}

	@Override
	public int hashCode() {
		if(this.iHashCode != null){
			return this.iHashCode.intValue();
		}else if(this.bCalcNewHash==null){
			// The legacy hash leaves out the peptide, so it stays consistent with the older
			// equality that compared only charge and mr.
			this.iHashCode = legacyHashCode();
		}else{
			this.iHashCode = calculateHashCode();
		}

		return this.iHashCode.intValue();
	}

	private int calculateHashCode(){
		int hash = 7;
		hash = 47 * hash + (this.nrPeptide != null ? this.nrPeptide.hashCode() : 0);
		hash = 47 * hash + this.charge;
		// This is the standard way to fold a double's 64 bits into an int: high 32 bits XOR low 32
		// bits.
		hash = 47 * hash + (int) (Double.doubleToLongBits(this.dUnlabeledPeptideMr) ^ (Double.doubleToLongBits(this.dUnlabeledPeptideMr) >>> 32));

		return hash;
	}

	/**
	 * Older hash calculation, used when bCalcNewHash is null.
	 */
	private int legacyHashCode(){
		int hash = 5;
		hash = 59 * hash + this.charge;
		hash = 59 * hash + (int) (Double.doubleToLongBits(this.dUnlabeledPeptideMr) ^ (Double.doubleToLongBits(this.dUnlabeledPeptideMr) >>> 32));

		return hash;
	}
}
