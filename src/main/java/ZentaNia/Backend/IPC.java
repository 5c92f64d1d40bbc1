/*
 * Computes the isotope pattern of a peptide from two static tables, element isotopes and residue
 * element counts, filled once by the static initializer. parseFormula turns formula text into
 * element counts, and getMonoisotopicMass prices them with the lightest isotope of each element.
 * calculate gathers atom counts from the options' PeptideComponents and groups them by exact
 * isotope distribution. It cancels negative counts against other distributions of the same element
 * and raises each distribution to its atom count with power, which squares repeatedly through
 * convolve. It then converts the result to m/z at the options' charge, merges peaks by resolution
 * and keeps those above the options' relative-intensity cutoff.
 */
package ZentaNia.Backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Isotope pattern calculator: element isotope table, amino-acid residue compositions, and the
 * isotope distribution of a peptide composition binned at the options' resolution.
 */
public class IPC {

    public enum plotType { NO_PLOT }

    public enum binningType { RESOLUTION_BINNING }

    // probabilities below this are dropped while convolving
    private static final double PRUNE_P = 1e-12;
    // masses closer than this (Da) are merged while convolving
    private static final double MERGE_DA = 0.001;

    /**
     * Element symbol to isotope list, stored in the order given to addElement; every entry below
     * is listed lightest first, which getMonoisotopicMass relies on when it takes index 0.
     */
    private static final HashMap<String, List<Peak>> ELEMENTS = new HashMap<String, List<Peak>>();
    /**
     * One-letter residue code to element counts, keyed by the same symbols as ELEMENTS.
     */
    private static final HashMap<Character, HashMap<String, Integer>> AMINO_ACIDS = new HashMap<Character, HashMap<String, Integer>>();

    // element symbol with an optional mass-number prefix and an optional (possibly bracketed, possibly negative) count: "C", "C2", "C(2)", "H(-1)", "13C(6)"
    private static final Pattern FORMULA_TOKEN = Pattern.compile("(\\d*)([A-Z][a-z]*)\\(?(-?\\d*)\\)?");

    static {
        // Masses and abundances are parallel arrays; each element's abundances add up to about 1,
        // e.g. H gives 0.999885 + 0.000115 = 1.
        addElement("H", new double[] {1.00782503207, 2.0141017778}, new double[] {0.999885, 0.000115});
        addElement("C", new double[] {12.0, 13.0033548378}, new double[] {0.9893, 0.0107});
        addElement("N", new double[] {14.0030740048, 15.0001088982}, new double[] {0.99636, 0.00364});
        addElement("O", new double[] {15.99491461956, 16.99913170, 17.9991610}, new double[] {0.99757, 0.00038, 0.00205});
        addElement("S", new double[] {31.97207100, 32.97145876, 33.96786690, 35.96708076}, new double[] {0.9499, 0.0075, 0.0425, 0.0001});
        addElement("P", new double[] {30.97376163}, new double[] {1.0});
        addElement("Na", new double[] {22.9897692809}, new double[] {1.0});
        addElement("K", new double[] {38.96370668, 39.96399848, 40.96182576}, new double[] {0.932581, 0.000117, 0.067302});
        addElement("Cl", new double[] {34.96885268, 36.96590259}, new double[] {0.7576, 0.2424});
        addElement("Se", new double[] {73.9224764, 75.9192136, 76.9199140, 77.9173091, 79.9165213, 81.9166994},
                new double[] {0.0089, 0.0937, 0.0763, 0.2377, 0.4961, 0.0873});

        // Arguments are the counts of C, H, N, O, S and Se; for example G gives C2 H3 N O, glycine
        // less one water.
        addAminoAcid('G', 2, 3, 1, 1, 0, 0);
        addAminoAcid('A', 3, 5, 1, 1, 0, 0);
        addAminoAcid('S', 3, 5, 1, 2, 0, 0);
        addAminoAcid('P', 5, 7, 1, 1, 0, 0);
        addAminoAcid('V', 5, 9, 1, 1, 0, 0);
        addAminoAcid('T', 4, 7, 1, 2, 0, 0);
        addAminoAcid('C', 3, 5, 1, 1, 1, 0);
        addAminoAcid('L', 6, 11, 1, 1, 0, 0);
        addAminoAcid('I', 6, 11, 1, 1, 0, 0);
        addAminoAcid('N', 4, 6, 2, 2, 0, 0);
        addAminoAcid('D', 4, 5, 1, 3, 0, 0);
        addAminoAcid('Q', 5, 8, 2, 2, 0, 0);
        addAminoAcid('K', 6, 12, 2, 1, 0, 0);
        addAminoAcid('E', 5, 7, 1, 3, 0, 0);
        addAminoAcid('M', 5, 9, 1, 1, 1, 0);
        addAminoAcid('H', 6, 7, 3, 1, 0, 0);
        addAminoAcid('F', 9, 9, 1, 1, 0, 0);
        addAminoAcid('R', 6, 12, 4, 1, 0, 0);
        addAminoAcid('Y', 9, 9, 1, 2, 0, 0);
        addAminoAcid('W', 11, 10, 2, 1, 0, 0);
        addAminoAcid('U', 3, 5, 1, 1, 0, 1);
        addAminoAcid('O', 12, 19, 3, 2, 0, 0);
    }

    /**
     * Pairs _masses[i] with _abundances[i], so the arrays must be the same length; a shorter
     * abundance array throws ArrayIndexOutOfBoundsException, and extra abundances are ignored.
     */
    private static void addElement(String _sSymbol, double[] _masses, double[] _abundances) {
        ArrayList<Peak> al = new ArrayList<Peak>();
        for (int i = 0; i < _masses.length; i++) {
            al.add(new Peak(_masses[i], _abundances[i]));
        }
        ELEMENTS.put(_sSymbol, al);
    }

    /**
     * C, H, N and O are always stored, even at zero, while S and Se get a key only when the
     * residue contains them.
     */
    private static void addAminoAcid(char _c, int _iC, int _iH, int _iN, int _iO, int _iS, int _iSe) {
        HashMap<String, Integer> hm = new HashMap<String, Integer>();
        hm.put("C", _iC);
        hm.put("H", _iH);
        hm.put("N", _iN);
        hm.put("O", _iO);
        if (_iS > 0) hm.put("S", _iS);
        if (_iSe > 0) hm.put("Se", _iSe);
        AMINO_ACIDS.put(_c, hm);
    }

    /**
     * Residue (amino acid minus water) element counts by one-letter code.
     */
    public static HashMap<Character, HashMap<String, Integer>> getAminoAcids() {
        // Hands out the shared static map itself, so a change made by a caller affects every later
        // lookup.
        return AMINO_ACIDS;
    }

    /**
     * The isotopes of an element (fresh Peak objects, lightest first). A mass-number prefix such as
     * "13C" gives that single isotope with probability 1. Unknown symbols give an empty list.
     */
    public List<Peak> findElement(String _sElement) {
        return findElementIsotopes(_sElement);
    }

    /**
     * A symbol is split into an optional mass-number prefix and letters, and the letters are
     * looked up case-sensitively. For "13C", the prefix 13 matches round(13.0033548378) = 13,
     * giving one Peak with p 1. A prefix that matches no listed isotope, such as "14C", gives an
     * empty list.
     */
    static List<Peak> findElementIsotopes(String _sElement) {
        ArrayList<Peak> alPeaks = new ArrayList<Peak>();
        String sElement = _sElement.trim();
        Matcher m = Pattern.compile("^(\\d*)([A-Za-z]+)$").matcher(sElement);
        if (!m.matches() || !ELEMENTS.containsKey(m.group(2))) {
            return alPeaks;
        }
        List<Peak> isotopes = ELEMENTS.get(m.group(2));
        if (m.group(1).equals("")) {
            // Copies are returned so that callers may change them without altering the shared
            // table.
            for (Peak p : isotopes) {
                alPeaks.add(new Peak(p.getMass(), p.getP()));
            }
        } else {
            int iNominal = Integer.parseInt(m.group(1));
            for (Peak p : isotopes) {
                if ((int) Math.round(p.getMass()) == iNominal) {
                    alPeaks.add(new Peak(p.getMass(), 1.0));
                }
            }
        }
        return alPeaks;
    }

    /**
     * Element counts of a formula such as "H(2) C O", "C2 H5 N1 O2" or "13C(6) C(-6)"; null when a
     * token is not an element.
     */
    public static HashMap<String, Integer> parseFormula(String _sFormula) {
        // Insertion order keeps elements in the order they first appear, and repeated symbols add
        // up, so "C C2" gives C = 3.
        HashMap<String, Integer> hm = new LinkedHashMap<String, Integer>();
        if (_sFormula == null) {
            return null;
        }
        // After trim, an empty token only appears for blank input, so a blank formula yields an
        // empty map rather than null.
        for (String sTok : _sFormula.trim().split("\\s+")) {
            if (sTok.equals("")) {
                continue;
            }
            Matcher m = FORMULA_TOKEN.matcher(sTok);
            int iPos = 0;
            boolean bAny = false;
            // Each match must begin exactly where the previous one ended, so "C2H5" reads as C 2
            // and H 5. Any unmatched character, as in "C2x", leaves iPos short of the end and the
            // whole formula returns null. Symbols are not checked against ELEMENTS here.
            while (iPos < sTok.length() && m.find(iPos) && m.start() == iPos) {
                String sElem = m.group(1) + m.group(2);
                // A missing count, or a lone minus sign, counts as 1; "13C(6)" stores key "13C"
                // with 6, and "H(-1)" stores H with -1.
                int iNum = m.group(3).equals("") || m.group(3).equals("-") ? 1 : Integer.parseInt(m.group(3));
                hm.put(sElem, (hm.containsKey(sElem) ? hm.get(sElem) : 0) + iNum);
                iPos = m.end();
                bAny = true;
            }
            if (!bAny || iPos != sTok.length()) {
                return null;
            }
        }
        return hm;
    }

    /**
     * Monoisotopic mass of a formula (lightest isotope of each element, or the named isotope for a
     * mass-number prefix); NaN when the formula cannot be read.
     */
    public static double getMonoisotopicMass(String _sFormula) {
        // For example, "H(2) C O" gives 2 × 1.00782503207 + 12.0 + 15.99491461956 = 30.0105646837.
        // Negative counts subtract, and an element missing from ELEMENTS turns the whole result
        // into NaN.
        HashMap<String, Integer> hm = parseFormula(_sFormula);
        if (hm == null) {
            return Double.NaN;
        }
        double dMass = 0;
        for (Map.Entry<String, Integer> e : hm.entrySet()) {
            List<Peak> isotopes = findElementIsotopes(e.getKey());
            if (isotopes.isEmpty()) {
                return Double.NaN;
            }
            dMass += e.getValue() * isotopes.get(0).getMass();
        }
        return dMass;
    }

    /**
     * Isotope pattern of the options' peptide composition (residues and modifications, with any
     * overridden element abundances) as m/z peaks at the options' charge, binned at its
     * resolution; null when there is no peptide.
     */
    public IPCResults calculate(IPCOptions _options) {
        PeptideComponents pc = _options.getPeptide();
        if (pc == null) {
            return null;
        }
        // collect atom counts per distinct isotope distribution
        LinkedHashMap<String, List<Peak>> hmDists = new LinkedHashMap<String, List<Peak>>();
        LinkedHashMap<String, Integer> hmCounts = new LinkedHashMap<String, Integer>();
        // hmBase strips any mass prefix, so "13C" and "C" are recognised as the same element when
        // removals are cancelled below.
        LinkedHashMap<String, String> hmBase = new LinkedHashMap<String, String>();
        ArrayList<Compound> alCompounds = new ArrayList<Compound>();
        alCompounds.addAll(pc.getResidueComponents().values());
        alCompounds.addAll(pc.getModComponents().values());
        for (Compound c : alCompounds) {
            for (Map.Entry<String, Integer> e : c.getElements().entrySet()) {
                String sElem = e.getKey().trim();
                int iNum = e.getValue().intValue();
                if (iNum == 0) {
                    continue;
                }
                TreeSet<Peak> over = c.getOverriddenPeaks(sElem);
                // A compound's overridden abundances take precedence over the table; the TreeSet
                // copy keeps them in mass order.
                List<Peak> dist = (over != null) ? new ArrayList<Peak>(over) : findElementIsotopes(sElem);
                // Atoms of an element with no known distribution are left out of the pattern.
                if (dist.isEmpty()) {
                    continue;
                }
                StringBuilder sbKey = new StringBuilder(sElem.replaceAll("^\\d+", "")).append(':');
                for (Peak p : dist) {
                    sbKey.append(p.getMass()).append('/').append(p.getP()).append(';');
                }
                String sKey = sbKey.toString();
                hmDists.put(sKey, dist);
                hmBase.put(sKey, sElem.replaceAll("^\\d+", ""));
                hmCounts.put(sKey, (hmCounts.containsKey(sKey) ? hmCounts.get(sKey) : 0) + iNum);
            }
        }
        // negative counts (atoms a modification removes) come off another distribution of the same element
        for (String sKey : new ArrayList<String>(hmCounts.keySet())) {
            int iNum = hmCounts.get(sKey);
            if (iNum >= 0) {
                continue;
            }
            for (String sOther : hmCounts.keySet()) {
                if (iNum < 0 && !sOther.equals(sKey) && hmBase.get(sOther).equals(hmBase.get(sKey)) && hmCounts.get(sOther) > 0) {
                    int iTake = Math.min(-iNum, hmCounts.get(sOther));
                    hmCounts.put(sOther, hmCounts.get(sOther) - iTake);
                    iNum += iTake;
                }
            }
            hmCounts.put(sKey, Math.max(iNum, 0));
        }

        double dMonoMass = 0;
        ArrayList<Peak> total = new ArrayList<Peak>();
        // A single peak of mass 0 and probability 1 is the neutral start for convolution.
        total.add(new Peak(0.0, 1.0));
        for (String sKey : hmCounts.keySet()) {
            int iNum = hmCounts.get(sKey);
            if (iNum <= 0) {
                continue;
            }
            List<Peak> dist = hmDists.get(sKey);
            // the monoisotopic atom is the most abundant isotope of its distribution (the heavy one for a label)
            Peak mostAbundant = dist.get(0);
            // Strict > keeps the first isotope on a tie; for natural C this picks 12.0 at 0.9893,
            // so dMonoMass can differ from getMonoisotopicMass for labelled atoms.
            for (Peak p : dist) {
                if (p.getP() > mostAbundant.getP()) {
                    mostAbundant = p;
                }
            }
            dMonoMass += iNum * mostAbundant.getMass();
            total = convolve(total, power(dist, iNum));
        }

        int iCharge = _options.getCharge();
        ArrayList<Peak> alMz = new ArrayList<Peak>();
        for (Peak p : total) {
            // For a mass of 1000 at charge 2 this gives (1000 + 2.01455) / 2 = 501.0073; a
            // negative charge subtracts protons, and charge 0 keeps the neutral mass.
            double dMz = (iCharge == 0) ? p.getMass() : (p.getMass() + iCharge * IPCResults.PROTON_MASS) / Math.abs(iCharge);
            alMz.add(new Peak(dMz, p.getP()));
        }
        // Binning walks peaks in ascending m/z and only ever looks forward.
        Collections.sort(alMz);

        // resolution binning: a peak within one peak width (m/z / resolution) of the current bin's
        // probability-weighted centre joins that bin
        ArrayList<Peak> alBinned = new ArrayList<Peak>();
        // At resolution 60000 and m/z 600 the allowed distance is 0.01, so 600.000 and 600.005
        // share a bin while 600.020 starts a new one. A resolution of 0 makes the limit infinite,
        // which merges every peak into one bin.
        int i = 0;
        while (i < alMz.size()) {
            double dSumP = 0;
            double dSumMP = 0;
            double dMaxP = 0;
            int j = i;
            while (j < alMz.size()) {
                Peak p = alMz.get(j);
                // The first peak of a bin always joins it, so j passes i and the outer loop always
                // advances.
                if (j > i) {
                    double dCentre = dSumMP / dSumP;
                    if (p.getMass() - dCentre > dCentre / _options.getResolution()) break;
                }
                dSumP += p.getP();
                dSumMP += p.getMass() * p.getP();
                dMaxP = Math.max(dMaxP, p.getP());
                j++;
            }
            // The bin sits at its probability-weighted centre, and its height is the summed or the
            // largest probability depending on the option.
            alBinned.add(new Peak(dSumMP / dSumP, _options.isAddPWhileBinning() ? dSumP : dMaxP));
            i = j;
        }

        double dMax = 0;
        for (Peak p : alBinned) {
            dMax = Math.max(dMax, p.getP());
        }
        TreeSet<Peak> peaks = new TreeSet<Peak>();
        for (Peak p : alBinned) {
            // The cutoff is compared with a fraction of the tallest bin, so 0.01 keeps peaks at 1
            // % or more, while relative intensity is stored on a 0–100 scale.
            if (dMax > 0 && p.getP() / dMax >= _options.getMinIntensityToKeep()) {
                p.setRelInt(100.0 * p.getP() / dMax);
                peaks.add(p);
            }
        }
        return new IPCResults(peaks, _options, dMonoMass);
    }

    /**
     * Binary exponentiation: for n = 5 (binary 101) the result is base × base⁴, using two
     * squarings instead of four convolutions. An exponent of 0 or less returns the identity peak.
     */
    private static ArrayList<Peak> power(List<Peak> _dist, int _n) {
        ArrayList<Peak> result = new ArrayList<Peak>();
        result.add(new Peak(0.0, 1.0));
        ArrayList<Peak> base = new ArrayList<Peak>();
        for (Peak p : _dist) {
            base.add(new Peak(p.getMass(), p.getP()));
        }
        int n = _n;
        while (n > 0) {
            if ((n & 1) == 1) {
                result = convolve(result, base);
            }
            n >>= 1;
            // The final squaring is skipped because its result would never be used.
            if (n > 0) {
                base = convolve(base, base);
            }
        }
        return result;
    }

    /**
     * Distribution of the sum of two independent masses; close masses are merged (probability
     * weighted) and negligible probabilities dropped.
     */
    private static ArrayList<Peak> convolve(List<Peak> _a, List<Peak> _b) {
        // Masses are grouped by round(mass / 0.001); for example 12.0 + 13.0033548378 falls in
        // cell 25003. Each cell keeps a probability-weighted mean mass. Dropping products below
        // 1e-12 can leave the total probability slightly under 1.
        HashMap<Long, double[]> hm = new HashMap<Long, double[]>();
        for (Peak pa : _a) {
            for (Peak pb : _b) {
                double dP = pa.getP() * pb.getP();
                if (dP < PRUNE_P) {
                    continue;
                }
                double dMass = pa.getMass() + pb.getMass();
                Long key = Math.round(dMass / MERGE_DA);
                double[] acc = hm.get(key);
                if (acc == null) {
                    acc = new double[2];
                    hm.put(key, acc);
                }
                acc[0] += dMass * dP;
                acc[1] += dP;
            }
        }
        ArrayList<Peak> al = new ArrayList<Peak>(hm.size());
        for (double[] acc : hm.values()) {
            al.add(new Peak(acc[0] / acc[1], acc[1]));
        }
        // HashMap values have no order, so sorting restores ascending mass for the binning in
        // calculate.
        Collections.sort(al);
        return al;
    }
}
