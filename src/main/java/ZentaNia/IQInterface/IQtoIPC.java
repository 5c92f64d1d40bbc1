package ZentaNia.IQInterface;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.Modifications;
import DaltaVio.Core.Peptide;
import DaltaVio.GUI.Helper.FileLogger;

import ZentaNia.Backend.Compound;
import ZentaNia.Backend.IPC;
import ZentaNia.Backend.IPCOptions;
import ZentaNia.Backend.IPCResults;
import ZentaNia.Backend.PeptideComponents;

import java.util.HashMap;
import java.util.logging.Level;

/**
 * Bridge from the program's peptides and modifications to the isotope pattern calculator (IPC) and its current options.
 */
public class IQtoIPC {

    // natural abundances of the heavy isotopes 13C, 15N, 2H and 18O
    public static final double NATIVE_C13 = 0.0107;
    public static final double NATIVE_N15 = 0.00364;
    public static final double NATIVE_H2 = 0.000115;
    public static final double NATIVE_O18 = 0.00205;

    private IPC ipc;
    private IPCOptions curOptions;

    public IQtoIPC() {
        this.ipc = new IPC();
        // The arguments are in the order C, N, H, O.
        this.curOptions = new IPCOptions(NATIVE_C13, NATIVE_N15, NATIVE_H2, NATIVE_O18);
    }

    public IPC getIPC() {
        return ipc;
    }

    public IPCOptions getCurOptions() {
        return curOptions;
    }

    public void setCurOptions(IPCOptions _options) {
        this.curOptions = _options;
    }

    /**
     * Monoisotopic mass of a modification's chemical formula, e.g. "H(2) C(2) O" gives 42.0106.
     */
    public static double getModificationMass(String _sFormula) {
        return IPC.getMonoisotopicMass(_sFormula);
    }

    /**
     * Isotope pattern of _peptide (residues, termini and the modifications of its mod string) at
     * _iCharge with the current options. Residue C and N take the native abundances; labelled
     * modification atoms take the labelled abundance, or with _bIdealLabel a complete label
     * (1 - native abundance). Returns null when the pattern cannot be calculated.
     */
    public IPCResults processIPC(DaltaVioProteome _piq, Peptide _peptide, int _iCharge, boolean _bIdealLabel) {
        try {
            PeptideComponents pc = new PeptideComponents(_peptide);
            HashMap<Integer, Compound> hmMods = new HashMap<Integer, Compound>();
            // Modifications are read only with a non-blank mod string and a proteome that has
            // normal peptides; otherwise only residues and termini count.
            if (_peptide.getPepMods() != null && !_peptide.getPepMods().trim().equals("") && _piq != null && _piq.getNormalPeptides() != null) {
                Integer[] iMods = _piq.getNormalPeptides().splitGlobalModString(_peptide.getPepMods(), _peptide.getLength());
                for (int i = 0; i < iMods.length; i++) {
                    // A null or 0 entry means the position is unmodified.
                    if (iMods[i] == null || iMods[i].intValue() == 0) {
                        continue;
                    }
                    Modifications mod = null;
                    // The options' modification table takes precedence over the proteome's.
                    if (curOptions.getModificationTable() != null) {
                        mod = curOptions.getModificationObjFromGlobalNum(iMods[i].intValue());
                    }
                    if (mod == null) {
                        mod = _piq.getModificationObjFromGlobalNum(iMods[i].intValue());
                    }
                    if (mod == null) {
                        continue;
                    }
                    HashMap<String, Integer> hmElements = IPC.parseFormula(mod.getChemFormula());
                    if (hmElements == null || hmElements.isEmpty()) {
                        // unknown composition: the modification adds no atoms to the pattern
                        continue;
                    }
                    Compound c = new Compound(mod.getModName(), mod.getChemFormula());
                    c.setElements(hmElements);
                    // An index from 1 to the length is the residue at i − 1; any other index is a
                    // terminus.
                    if (i > 0 && i <= _peptide.getLength()) {
                        c.setModifiesResidue(String.valueOf(_peptide.getPepSeq().charAt(i - 1)));
                    } else {
                        c.setIsModification(true);
                    }
                    hmMods.put(i, c);
                }
            }
            // Modifications must be added before the overrides so that their elements are
            // overridden too.
            pc.addAllModCompounds(hmMods);
            pc.overrideAllResidueElements(this);
            pc.overrideAllModElements(this, _bIdealLabel);

            // This changes the shared options, and the result keeps that same object. A later call
            // therefore changes the charge and peptide seen through an earlier result.
            curOptions.setCharge(_iCharge);
            curOptions.setPeptide(pc);
            return ipc.calculate(curOptions);
        } catch (Exception e) {
            // Any failure is logged and reported as null.
            FileLogger.getLogger().log(Level.SEVERE, "Error calculating the isotope pattern of " + _peptide, e);
            return null;
        }
    }
}
