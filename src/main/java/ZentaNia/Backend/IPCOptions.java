/*
 * Holds the settings for a calculation: binning, resolution, charge, digit and intensity cut-off
 * options, plus native and labeled values for C13, N15, O18 and H2, a PeptideComponents and a
 * table of Modifications. The constructor takes the four native values and sets every labeled
 * value to -1. PeptideComponents.overrideAllModElements reads -1 as unset and uses one minus the
 * native value instead. The peptide and the table are transient, so they are not serialized and
 * must be set again before getFormula, getNumAtoms or the modification lookups are used. clone,
 * equals and hashCode each list the fields by hand, so a new field must be added to each of them
 * where it should count.
 */
package ZentaNia.Backend;

import DaltaVio.Core.Modifications;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;

public class IPCOptions implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1558678287373925470L;

    /**
     * Every new instance starts with these defaults; fastCalc, plot, tabOutput and binPeaks are
     * copied by clone but take no part in equals or hashCode.
     */
    private long fastCalc = 0;
    private double fixedBinningMaxDiff = 0.05;
    private long resolution = 100000;
    private boolean calcPeaks = true;
    private IPC.plotType plot = IPC.plotType.NO_PLOT;
    private boolean fixCysteines = false;
    private boolean tabOutput = false;
    private IPC.binningType binPeaks = IPC.binningType.RESOLUTION_BINNING;

    private boolean addPWhileBinning = true;
    private int useDigits = 10;
    private int charge = 1;
    private double minIntensityToKeep = 0.0001;

    // peptide
    transient private PeptideComponents peptide;

    /**
     * Set by the constructor; each has a labeled partner below that starts at -1.
     */
    private double dNativeN15;
    private double dNativeC13;
    private double dNativeO18;
    private double dNativeH2;

    private double dLabeledN15;
    private double dLabeledC13;
    private double dLabeledO18;
    private double dLabeledH2;

    /**
     * Expected to be keyed by Modifications.getModName(), since areModificationsEqual looks
     * entries up by that name; as a transient field it is null after deserialization.
     */
    transient private Hashtable<String, Modifications> htMods;

    /**
     * Argument order is C13, N15, H2, O18, not the field order, and clone must follow it; htMods
     * stays null until setModificationTable is called.
     */
    public IPCOptions(double dNativeC13, double dNativeN15, double dNativeH2, double dNativeO18) {
        this.dNativeN15 = dNativeN15;
        this.dNativeC13 = dNativeC13;
        this.dNativeO18 = dNativeO18;
        this.dNativeH2 = dNativeH2;

        this.dLabeledO18 = -1;
        this.dLabeledN15 = -1;
        this.dLabeledH2 = -1;
        this.dLabeledC13 = -1;

        this.htMods = null;
    }

    /**
     * Linear scan of the table values returning the first whose getModNum matches, or null when
     * none does; the table must be non-null or the iteration throws NullPointerException.
     * Hashtable iteration order is unspecified, so when two entries share a number either one may
     * come back.
     */
    public Modifications getModificationObjFromGlobalNum(int _iMod){
        Modifications mod;
        for (Iterator<Modifications> it = this.htMods.values().iterator(); it.hasNext(); ) {
            mod = it.next();
            if ( mod.getModNum() == _iMod ){
                return mod;
            }
        }
        return null;
    }

    /**
     * Returns the live table rather than a copy, so changes made through it show up in this
     * object's lookups and comparisons.
     */
    public Hashtable<String, Modifications> getModificationTable(){
        return this.htMods;
    }

    public void setModificationTable(Hashtable<String, Modifications> htMods){
        this.htMods = htMods;
    }

    public void setNativeC13(double _dC13) {
        this.dNativeC13 = _dC13;
    }

    public double getNativeC13() {
        return this.dNativeC13;
    }

    public void setLabeledC13(double _dC13) {
        this.dLabeledC13 = _dC13;
    }

    public double getLabeledC13() {
        return this.dLabeledC13;
    }

    public void setNativeN15(double _dN15) {
        this.dNativeN15 = _dN15;
    }

    public double getNativeN15() {
        return this.dNativeN15;
    }

    public void setLabeledN15(double _dN15) {
        this.dLabeledN15 = _dN15;
    }

    public double getLabeledN15() {
        return this.dLabeledN15;
    }

    public void setNativeO18(double _dO18) {
        this.dNativeO18 = _dO18;
    }

    public double getNativeO18() {
        return this.dNativeO18;
    }

    public void setLabeledO18(double _dO18) {
        this.dLabeledO18 = _dO18;
    }

    public double getLabeledO18() {
        return this.dLabeledO18;
    }

    public void setNativeH2(double _dH2) {
        this.dNativeH2 = _dH2;
    }

    public double getNativeH2() {
        return this.dNativeH2;
    }

    public void setLabeledH2(double _dH2) {
        this.dLabeledH2 = _dH2;
    }

    public double getLabeledH2() {
        return this.dLabeledH2;
    }

    public long getResolution() {
        return resolution;
    }

    public void setResolution(long _res) {
        this.resolution = _res;
    }


    /**
     * Delegates to the peptide, so setPeptide must have been called first, and again after
     * deserialization.
     */
    public String getFormula() {
        return this.peptide.getFormula();
    }
    public String getFormula(boolean spaces) {
        return this.peptide.getFormula();
    }

    public long getFastCalc() {
        return fastCalc;
    }

    public void setFastCalc(long fastCalc) {
        this.fastCalc = fastCalc;
    }

    public double getFixedBinningMaxDiff() {
        return fixedBinningMaxDiff;
    }

    public void setFixedBinningMaxDiff(double fixedBinningMaxDiff) {
        this.fixedBinningMaxDiff = fixedBinningMaxDiff;
    }

    public boolean isCalcPeaks() {
        return calcPeaks;
    }

    public void setCalcPeaks(boolean calcPeaks) {
        this.calcPeaks = calcPeaks;
    }

    public IPC.plotType getPlot() {
        return plot;
    }

    public void setPlot(IPC.plotType plot) {
        this.plot = plot;
    }

    public boolean isFixCysteines() {
        return this.fixCysteines;
    }

    public void setFixCysteines(boolean fixCysteines) {
        this.fixCysteines = fixCysteines;
    }

    public boolean isTabOutput() {
        return this.tabOutput;
    }

    public void setTabOutput(boolean tabOutput) {
        this.tabOutput = tabOutput;
    }

    public IPC.binningType getBinPeaks() {
        return binPeaks;
    }

    public void setBinPeaks(IPC.binningType binPeaks) {
        this.binPeaks = binPeaks;
    }

    public boolean isAddPWhileBinning() {
        return addPWhileBinning;
    }

    public void setAddPWhileBinning(boolean addPWhileBinning) {
        this.addPWhileBinning = addPWhileBinning;
    }

    public int getUseDigits() {
        return useDigits;
    }

    public void setUseDigits(int useDigits) {
        this.useDigits = useDigits;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    /**
     * Counts come from the peptide's residue and modification compounds, so a peptide must be set.
     */
    public int getNumAtoms() {
        return this.peptide.getNumAtoms();
    }

    public void setPeptide(PeptideComponents peptide) {
        this.peptide = peptide;
    }

    public PeptideComponents getPeptide() {
        return this.peptide;
    }

    public double getMinIntensityToKeep() {
        return this.minIntensityToKeep;
    }

    public void setMinIntensityToKeep(double minIntensityToKeep) {
        this.minIntensityToKeep = minIntensityToKeep;
    }

    /**
     * The peptide reference is shared with the clone. The table set just
     * before is replaced by a shallow copy below, so the Modifications objects are shared. A null
     * table stays null.
     */
    @Override
    public IPCOptions clone() {
        // The constructor supplies the natives and resets labeled values to -1; the assignments
        // below then overwrite every field, including those same natives.
        IPCOptions newOptions = new IPCOptions(dNativeC13, dNativeN15, dNativeH2, dNativeO18);

        newOptions.setModificationTable(htMods);

        newOptions.fixedBinningMaxDiff = this.fixedBinningMaxDiff;
        newOptions.resolution = this.resolution;
        newOptions.calcPeaks = this.calcPeaks;
        newOptions.fixCysteines = this.fixCysteines;
        newOptions.addPWhileBinning = this.addPWhileBinning;
        newOptions.useDigits = this.useDigits;
        newOptions.fastCalc = this.fastCalc;
        newOptions.charge = this.charge;
        newOptions.minIntensityToKeep = this.minIntensityToKeep;
        newOptions.peptide = this.peptide;
        newOptions.plot = this.plot;
        newOptions.tabOutput = this.tabOutput;
        newOptions.binPeaks = this.binPeaks;
        newOptions.dNativeC13 = this.dNativeC13;

        newOptions.dLabeledC13 = this.dLabeledC13;
        newOptions.dNativeH2 = this.dNativeH2;

        newOptions.dLabeledH2 = this.dLabeledH2;
        newOptions.dNativeN15 = this.dNativeN15;

        newOptions.dLabeledN15 = this.dLabeledN15;
        newOptions.dNativeO18 = this.dNativeO18;

        newOptions.dLabeledO18 = this.dLabeledO18;
        // Hashtable.clone returns Object, hence the unchecked cast.
        newOptions.htMods = this.htMods == null ? null : (Hashtable<String, Modifications>)this.htMods.clone();
        return newOptions;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals an IPCOptions.
     * Doubles are compared with !=, so, for example, 0.05 against 0.050000001 counts as different.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final IPCOptions other = (IPCOptions) obj;
        if (this.fixedBinningMaxDiff != other.fixedBinningMaxDiff) {
            return false;
        }
        if (this.resolution != other.resolution) {
            return false;
        }
        if (this.calcPeaks != other.calcPeaks) {
            return false;
        }
        if (this.fixCysteines != other.fixCysteines) {
            return false;
        }
        if (this.addPWhileBinning != other.addPWhileBinning) {
            return false;
        }
        if (this.useDigits != other.useDigits) {
            return false;
        }
        if (this.charge != other.charge) {
            return false;
        }
        if (this.minIntensityToKeep != other.minIntensityToKeep) {
            return false;
        }
        // Peptides match if they are the same reference or equals says so; PeptideComponents
        // defines no equals, so only the same instance matches. A null on one side and a non-null
        // on the other fails.
        if (this.peptide != other.peptide && (this.peptide == null || !this.peptide.equals(other.peptide))) {
            return false;
        }
        if (this.dNativeC13 != other.dNativeC13 || this.dLabeledC13 != other.dLabeledC13) {
            return false;
        }
        if (this.dNativeH2 != other.dNativeH2 || this.dLabeledH2 != other.dLabeledH2) {
            return false;
        }
        if (this.dNativeN15 != other.dNativeN15 || this.dLabeledN15 != other.dLabeledN15) {
            return false;
        }
        if (this.dNativeO18 != other.dNativeO18 || this.dLabeledO18 != other.dLabeledO18) {
            return false;
        }

        // Checked last because it walks both tables.
        return this.areModificationsEqual(other);
    }

    /**
     * Two-pass check: every entry of this table must have a same-named entry in the other, and
     * then the reverse, with both chemical formulas non-null and equal under
     * Modifications.chemicalFormulasEqual. Two null tables are equal, but a null table and an
     * empty one are not. An entry with a null formula makes the tables unequal, even when compared
     * with itself.
     */
    public boolean areModificationsEqual(IPCOptions other) {
        Modifications otherMod, mod;
        if ( this.getModificationTable() != null ){
            if ( other.getModificationTable() == null ){
                return false;
            }
            for ( Iterator<Modifications> it = this.getModificationTable().values().iterator(); it.hasNext(); ){
                mod = it.next();
                // Lookup is by getModName, not by the table key, so a table keyed some other way
                // finds no match and compares unequal.
                otherMod = other.getModificationTable().containsKey(mod.getModName()) ? (Modifications)other.getModificationTable().get(mod.getModName()) : null;
                if ( otherMod == null || otherMod.getChemFormula() == null || mod.getChemFormula() == null || !Modifications.chemicalFormulasEqual(otherMod.getChemFormula(), mod.getChemFormula()) ){
                    return false;
                }
            }
        }
        // The reverse pass catches names present only in the other table, which the first pass
        // cannot see.
        if ( other.getModificationTable() != null ){
            if ( this.getModificationTable() == null ){
                return false;
            }
            for ( Iterator<Modifications> it = other.getModificationTable().values().iterator(); it.hasNext(); ){
                mod = it.next();
                otherMod = this.getModificationTable().containsKey(mod.getModName()) ? (Modifications)this.getModificationTable().get(mod.getModName()) : null;
                if ( otherMod == null || otherMod.getChemFormula() == null || mod.getChemFormula() == null || !Modifications.chemicalFormulasEqual(otherMod.getChemFormula(), mod.getChemFormula()) ){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses the same fields as equals except the modification table; leaving a field out cannot
     * give equal objects different hashes. Each long or double is folded to an int by XOR-ing its
     * high and low 32 bits; for example, resolution 100000 has a zero high half, so its term is
     * 100000.
     */
    @Override
    public int hashCode() {
        int hash = 5;
        hash = 23 * hash + (int) (Double.doubleToLongBits(this.fixedBinningMaxDiff) ^ (Double.doubleToLongBits(this.fixedBinningMaxDiff) >>> 32));
        hash = 23 * hash + (int) (this.resolution ^ (this.resolution >>> 32));
        hash = 23 * hash + (this.calcPeaks ? 1 : 0);
        hash = 23 * hash + (this.fixCysteines ? 1 : 0);
        hash = 23 * hash + (this.addPWhileBinning ? 1 : 0);
        hash = 23 * hash + this.useDigits;
        hash = 23 * hash + this.charge;
        hash = 23 * hash + (int) (Double.doubleToLongBits(this.minIntensityToKeep) ^ (Double.doubleToLongBits(this.minIntensityToKeep) >>> 32));
        hash = 23 * hash + (this.peptide != null ? this.peptide.hashCode() : 0);
        hash = 23 * hash + (int) (Double.doubleToLongBits(this.dNativeC13) ^ (Double.doubleToLongBits(this.dNativeC13) >>> 32));
        hash = 23 * hash + (int) (Double.doubleToLongBits(this.dLabeledC13) ^ (Double.doubleToLongBits(this.dLabeledC13) >>> 32));
        hash = 23 * hash + (int) (Double.doubleToLongBits(this.dNativeO18) ^ (Double.doubleToLongBits(this.dNativeO18) >>> 32));
        hash = 23 * hash + (int) (Double.doubleToLongBits(this.dLabeledO18) ^ (Double.doubleToLongBits(this.dLabeledO18) >>> 32));
        hash = 23 * hash + (int) (Double.doubleToLongBits(this.dNativeN15) ^ (Double.doubleToLongBits(this.dNativeN15) >>> 32));
        hash = 23 * hash + (int) (Double.doubleToLongBits(this.dLabeledN15) ^ (Double.doubleToLongBits(this.dLabeledN15) >>> 32));
        hash = 23 * hash + (int) (Double.doubleToLongBits(this.dNativeH2) ^ (Double.doubleToLongBits(this.dNativeH2) >>> 32));
        hash = 23 * hash + (int) (Double.doubleToLongBits(this.dLabeledH2) ^ (Double.doubleToLongBits(this.dLabeledH2) >>> 32));
        return hash;
    }
}
