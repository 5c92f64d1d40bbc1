/*
 * Describes one labelled species of a peptide group: its name, label site count and total mass
 * shift, plus optional C12/C13 correction factors and per-m/z deconvolution pairs. The m/z values
 * are derived from the parent group's unlabeled Mr and charge. Equality and hashing rest on mass
 * shift, label sites and parent, leaving the name out.
 */
package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.Masses;

import java.io.Serializable;
import java.util.TreeMap;

public class IsotopicQuantNRPepsByTheoMrSpecies extends MS1QuantNRPepsByTheoMrSpecies implements Serializable{

    public static final long serialVersionUID = 1143746006560388850L;
    private int labelSites;
    private String sSpeciesName;
    private double totalMassShift;
    //------------ Peak correction data -------------
    private double[] peakCorrections;
    private TreeMap<Double, double[]> peakDeconvolutions;
    
    public IsotopicQuantNRPepsByTheoMrSpecies(MS1QuantNRPepsByTheoMr nRPepsByExptMass, String _sSpeciesName, double _totalMassShift, int labelSites){
        super(nRPepsByExptMass);
        
        this.totalMassShift = _totalMassShift;
        this.labelSites = labelSites;
        
        this.sSpeciesName = _sSpeciesName;
        
        // Null here marks corrections and deconvolutions as unset until their setters run.
        this.peakCorrections = null;
        this.peakDeconvolutions = null;
    }
    
    @Override
    public String toString(){
        return "m/z: " + getMz() + ", Species: " + this.sSpeciesName + ", Num Iso Sites: " + this.labelSites + ", total mass shift: " + this.totalMassShift;
    } 

    public boolean isPeakCorrectionsSet(){
        if(this.peakCorrections != null)return true;
        return false;
    }
    
    public double getC12Correction(){
        if(this.peakCorrections != null && this.peakCorrections.length >= 2) return this.peakCorrections[0];
        // Falls back to 1 when no two-element pair has been stored.
        return 1d;
    }
    
    public double getC13Correction(){
        if(this.peakCorrections != null && this.peakCorrections.length >= 2) return this.peakCorrections[1];
        return 1d;
    }
    
    public void clearCorrectionsAndDeconvolutions(){
        this.peakCorrections = null;
        this.peakDeconvolutions = null;
    }
    
    public void setPeakCorrections(double _dC12, double _dC13){
        // The array is created once and reused, so later calls overwrite both factors in place.
        if(this.peakCorrections == null) this.peakCorrections = new double[2];
        
        this.peakCorrections[0] = _dC12;
        this.peakCorrections[1] = _dC13;
    }
    
    public boolean isPeakDeconvolutionsSet(){
        if(this.peakDeconvolutions != null)return true;
        return false;
    }
    
    public TreeMap<Double, double[]> getPeakDeconvolutions(){
        return this.peakDeconvolutions;
    }
    
    public double getC12DeconvolutionValue(double _dMz){
        // The lookup needs an exact key match on the m/z; a value differing in the last digit
        // misses and yields the default 1.
        if(this.peakDeconvolutions != null && this.peakDeconvolutions.containsKey(_dMz)) return this.peakDeconvolutions.get(_dMz)[0];
        return 1d;
    }
    
    public double getC13DeconvolutionValue(double _dMz){
        if(this.peakDeconvolutions != null && this.peakDeconvolutions.containsKey(_dMz)) return this.peakDeconvolutions.get(_dMz)[1];
        return 1d;
    }
    
    public void setPeakDeconvolutions(TreeMap<Double, double[]> _convolutionData){
        // The map is kept by reference, so later changes the caller makes to it show through here.
        this.peakDeconvolutions = _convolutionData;
    }
    
    public String getSpeciesName(){
        return this.sSpeciesName;
    }
    
    public void setSpeciesName(String _sName){
        this.sSpeciesName = _sName;
    }
    
    public double getTotalMassShift(){
        return this.totalMassShift;
    }
    
    public int getLabelSites(){
        return this.labelSites;
    }
    
    @Override
    public double getMz(){
        int charge = this.getNRPepsByTheoMr().getCharge();
        // m/z = (shift + unlabeled Mr + charge × HYDROGEN_MONO) / charge; for example, Mr 1000,
        // shift 8 and charge 2 give (1008 + 2 × HYDROGEN_MONO) / 2 = 504 + HYDROGEN_MONO.
        return (this.totalMassShift + this.getNRPepsByTheoMr().getUnlabeledPeptideMr() + (Masses.HYDROGEN_MONO*charge))/ (double)charge;
    }
    
    public double getC13Mz(){
        double charge = this.getNRPepsByTheoMr().getCharge();
        // Adds HYDROGEN_MONO divided by charge to the mono m/z, so at charge 2 the C13 peak sits
        // half that mass above.
        return this.getMz() + (Masses.HYDROGEN_MONO / charge);
    }
    
    @Override
    public boolean equals(Object obj){
        if(this == obj)return true;
        else if(obj instanceof IsotopicQuantNRPepsByTheoMrSpecies){
            IsotopicQuantNRPepsByTheoMrSpecies species = (IsotopicQuantNRPepsByTheoMrSpecies)obj;
            // Double.compare treats NaN as equal to itself and 0.0 and -0.0 as different, matching
            // the doubleToLongBits hashing below.
            if(Double.compare(this.totalMassShift, species.getTotalMassShift()) == 0 && this.labelSites == species.getLabelSites() && this.getNRPepsByTheoMr().equals(species.getNRPepsByTheoMr()))
                return true;
            else return false;
            
        }else{
            return false;
        }
    }
    
    @Override
    public int hashCode(){
        int hash = 7;
        hash = 17 * hash + (this.getNRPepsByTheoMr() != null ? this.getNRPepsByTheoMr().hashCode() : 0);
        // Folds the 64-bit pattern of the mass shift into an int, using the same bits that equals
        // compares.
        hash = 17 * hash + (int)(Double.doubleToLongBits(this.totalMassShift) ^ (Double.doubleToLongBits(this.totalMassShift) >>> 32));
        hash = 17 * hash + this.labelSites;
        return hash;
    }

}
