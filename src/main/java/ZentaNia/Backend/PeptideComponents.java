/*
 * Splits a Peptide into Compound objects keyed by position. The residue map holds an N-terminus at
 * 0, one entry per recognized sequence character at 1 to n, and a C-terminus at n+1. The
 * modification map is filled only through addAllModCompounds. The override methods push isotope
 * values, either explicit ones or those from an IQtoIPC's current IPCOptions, into these compounds
 * through Compound's overide calls. Atom counts, per-element totals and the formula string are
 * summed over both maps on each call, so they reflect later additions.
 */
package ZentaNia.Backend;

import ZentaNia.IQInterface.IQtoIPC;

import DaltaVio.Core.Peptide;

import java.util.HashMap;
import java.util.Iterator;

public class PeptideComponents {

    public static String CTERM = "CTERM";
    public static String CTERM_FORMULA = "H O";
    public static String NTERM = "NTERM";
    public static String NTERM_FORMULA = "H";

    /**
     * Fixed element order used by getComponents and getFormula; elements outside this list are
     * never counted.
     */
    String[] ELEMENTS = new String[] {"C", "H", "N", "O", "S", "P", "Na", "Se"};

    private Peptide peptide;
    /**
     * Keys are sequence positions; put replaces any compound already stored at a key.
     */
    private HashMap<Integer, Compound> hmResidueComponents = new HashMap<>();
    /**
     * Also keyed by position, so a residue and a modification can share the same key.
     */
    private HashMap<Integer, Compound> hmModComponents = new HashMap<>();

    /**
     * The maps are built once, here; nothing rebuilds them afterwards.
     */
    public PeptideComponents(Peptide _peptide) {
        peptide = _peptide;
        setPeptide();
    }

    public HashMap<Integer, Compound> getResidueComponents() {
        return hmResidueComponents;
    }

    public HashMap<Integer, Compound> getModComponents() {
        return hmModComponents;
    }

    private void addResidueCompound(int iPos, Compound compound) {
        hmResidueComponents.put(iPos, compound);
    }

    private void addModCompound(int iPos, Compound compound) {
        hmModComponents.put(iPos, compound);
    }

    public void addAllResidueCompounds(HashMap<Integer, Compound> hmComponents) {
        hmResidueComponents.putAll(hmComponents);
    }

    public void addAllModCompounds(HashMap<Integer, Compound> hmComponents) {
        hmModComponents.putAll(hmComponents);
    }

    public Compound getResidueCompound(Integer iPos) {
        return hmResidueComponents.get(iPos);
    }

    public Compound getModCompound(Integer iPos) {
        return hmModComponents.get(iPos);
    }

    /**
     * Characters missing from IPC.getAminoAcids() are skipped with no entry at that position; for
     * example, a three-letter sequence whose middle letter is unknown yields keys 0, 1, 3 and 4.
     */
    private void addAminoAcid(Character aminoAcid, int iPos) {
        if (IPC.getAminoAcids().containsKey(aminoAcid)) {
            HashMap<String, Integer> sElements = (HashMap<String, Integer>) IPC.getAminoAcids().get(aminoAcid);
            String sFormula = Compound.toChemicalFormula(sElements);

            Compound res = new Compound(String.valueOf(aminoAcid), sFormula);
            res.setElements(sElements);

            addResidueCompound(iPos, res);
        }
    }

    private void setPeptide() {
        Compound res = new Compound(NTERM, NTERM_FORMULA);
        HashMap<String, Integer> elems = new HashMap<>();
        elems.put("H", 1);
        res.setElements(elems);
        addResidueCompound(0, res);// place an nterm at position 0 before peptide

        for (int i = 0; i < peptide.getPepSeq().length(); i++) {
            char AA = peptide.getPepSeq().charAt(i);

            addAminoAcid(AA, i + 1);
        }

        res = new Compound(CTERM, CTERM_FORMULA); // place a c term at end of peptide
        elems = new HashMap<>();
        elems.put("H", 1);
        elems.put("O", 1);
        res.setElements(elems);
        // Uses the full sequence length, not the count of recognized residues, so the C-terminus
        // key is n+1 even when positions were skipped.
        addResidueCompound(peptide.getPepSeq().length() + 1, res);
    }

    public Peptide getPeptide() {
        return peptide;
    }

    /**
     * For each element key of each modification compound, the key's last letter picks C, H, N or O
     * and its native value. A key starting with 13, 2, 15 or 18 instead gets the labeled value,
     * unless _bNativeLabelAmount is true or the labeled value is -1; in those cases it gets 1
     * minus the native value. For example, native C13 0.01 with labeled -1 gives 0.99 for "13C"
     * and 0.01 for "C". Keys ending in any other letter are left alone.
     */
    public void overrideAllModElements(IQtoIPC iq2ipc, boolean _bNativeLabelAmount) {
        Compound c;
        String element;
        for (Integer iPos: hmModComponents.keySet()) {
            c = hmModComponents.get(iPos);

            for (Iterator<String> it = c.getElements().keySet().iterator(); it.hasNext(); ) {
                element = it.next();
                if (element.endsWith("C")) {
                    double dC13 = iq2ipc.getCurOptions().getNativeC13();
                    if (element.startsWith("13")) {
                        dC13 =  (!_bNativeLabelAmount && iq2ipc.getCurOptions().getLabeledC13() != -1 ? iq2ipc.getCurOptions().getLabeledC13() : (1 - dC13));
                    }

                    c.overideElement(iq2ipc.getIPC(), "C", element, dC13);
                } else if (element.endsWith("H")) {
                    double dH2 = iq2ipc.getCurOptions().getNativeH2();
                    if (element.startsWith("2")) {
                        dH2 =  (!_bNativeLabelAmount && iq2ipc.getCurOptions().getLabeledH2() != -1 ? iq2ipc.getCurOptions().getLabeledH2() : (1 - dH2));
                    }

                    c.overideElement(iq2ipc.getIPC(), "H", element, dH2);
                } else if (element.endsWith("N")) {
                    double dN15 = iq2ipc.getCurOptions().getNativeN15();
                    if (element.startsWith("15")) {
                        dN15 = (!_bNativeLabelAmount && iq2ipc.getCurOptions().getLabeledN15() != -1 ? iq2ipc.getCurOptions().getLabeledN15() : (1 - dN15));
                    }

                    c.overideElement(iq2ipc.getIPC(), "N", element, dN15);
                } else if (element.endsWith("O")) {
                    double dO18 = iq2ipc.getCurOptions().getNativeO18();
                    if (element.startsWith("18")) {
                        dO18 = (!_bNativeLabelAmount && iq2ipc.getCurOptions().getLabeledO18() != -1 ? iq2ipc.getCurOptions().getLabeledO18() : (1 - dO18));
                    }

                    c.overideElement(iq2ipc.getIPC(), "O", element, dO18);
                }
            }

        }
    }

    /**
     * Only carbon and nitrogen are reset to native values here; residue oxygen is left as is,
     * unlike in the modification pass.
     */
    public void overrideAllResidueElements(IQtoIPC iq2ipc) {
        Compound c;
        for (Integer iPos: hmResidueComponents.keySet()) {
            c = hmResidueComponents.get(iPos);

            c.overideC(iq2ipc.getIPC(), iq2ipc.getCurOptions().getNativeC13());
            c.overideN(iq2ipc.getIPC(), iq2ipc.getCurOptions().getNativeN15());
        }
    }

    /**
     * The position must exist in the residue map, otherwise c is null and the call throws
     * NullPointerException.
     */
    public void overrideResidueC(IPC ipc, int iPos, double _c13) {
        Compound c = hmResidueComponents.get(iPos);

        c.overideC(ipc, _c13);
    }

    public void overrideResidueN(IPC ipc, int iPos, double _n15) {
        Compound c = hmResidueComponents.get(iPos);

        c.overideN(ipc, _n15);
    }
    public void overrideResidueO(IPC ipc, int iPos, double _o18) {
        Compound c = hmResidueComponents.get(iPos);

        c.overideO(ipc, _o18);
    }
    /**
     * Same precondition, checked against the modification map, which holds only the positions
     * added through addAllModCompounds.
     */
    public void overrideModC(IPC ipc, int iPos, double _c13) {
        Compound c = hmModComponents.get(iPos);

        c.overideC(ipc, _c13);
    }

    public void overrideModN(IPC ipc, int iPos, double _n15) {
        Compound c = hmModComponents.get(iPos);

        c.overideN(ipc, _n15);
    }

    public void overrideModO(IPC ipc, int iPos, double _o18) {
        Compound c = hmModComponents.get(iPos);

        c.overideO(ipc, _o18);
    }

    /**
     * Sums every compound in both maps, termini included.
     */
    public int getNumAtoms() {
        Compound c;
        int iTotal = 0;

        for (Integer iPos: hmResidueComponents.keySet()) {
            c = hmResidueComponents.get(iPos);
            iTotal += c.getNumAtoms();
        }

        for (Integer iPos: hmModComponents.keySet()) {
            c = hmModComponents.get(iPos);
            iTotal += c.getNumAtoms();
        }

        return iTotal;
    }

    private int getNumAtoms(String element) {
        Compound c;
        int iTotal = 0;

        for (Integer iPos: hmResidueComponents.keySet()) {
            c = hmResidueComponents.get(iPos);
            iTotal += c.getNumAtoms(element);
        }

        for (Integer iPos: hmModComponents.keySet()) {
            c = hmModComponents.get(iPos);
            iTotal += c.getNumAtoms(element);
        }

        return iTotal;
    }

    /**
     * Every ELEMENTS entry gets a key, with 0 where the element is absent, so callers can read any
     * of the eight without a null check.
     */
    public HashMap<String, Integer> getComponents() {
        HashMap<String, Integer> allComponents = new HashMap<>();
        Compound c;
        int iTotal;
        for (int i = 0; i < ELEMENTS.length; i++) {
            iTotal = 0;
            for (Integer iPos: hmResidueComponents.keySet()) {
                c = hmResidueComponents.get(iPos);
                iTotal += c.getNumAtoms(ELEMENTS[i]);
            }
            for (Integer iPos: hmModComponents.keySet()) {
                c = hmModComponents.get(iPos);
                iTotal += c.getNumAtoms(ELEMENTS[i]);
            }
            allComponents.put(ELEMENTS[i], iTotal);
        }

        return allComponents;
    }

    /**
     * Lists elements in ELEMENTS order, skips zero counts, prints each count even when it is 1,
     * and joins them with single spaces; for example, 2 hydrogens and 1 oxygen alone give "H2 O1".
     * An empty result means no listed element was counted.
     */
    public String getFormula() {
        StringBuilder formula = new StringBuilder();
        int iNumAtoms;
        for (int i = 0; i < ELEMENTS.length; i++) {
            iNumAtoms = getNumAtoms(ELEMENTS[i]);
            if (iNumAtoms > 0) {
                formula.append(String.format("%s%d", ELEMENTS[i], iNumAtoms));
                formula.append(' ');
            }
        }
        // trim drops the space appended after the last element.
        return formula.toString().trim();
    }
}
