/*
 * Defines an enzyme with cleavage residue R, no-cleave residue P, side code 1 (read as C-terminal)
 * and offset code 1. It also checks whether supplied rules equal these.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class Arg_C extends AnyEnzyme {
    public static final String ENZYME_NAME = "Arg-C";
    
    private static final char[] CLEAVE_RESIDUES = {'R'};
    private static final char[] NO_CLEAVE_RESIDUES = {'P'};
    
    public Arg_C() {
        super.sEnzymeName = ENZYME_NAME;
        super.cResiduesCleave = CLEAVE_RESIDUES;
        super.cResiduesNoCleave = NO_CLEAVE_RESIDUES;
        super.iCleavesAt = 1;
        super.iOffset = 1;
    }
    
    /**
     * True only when both arrays match the constants under ArrayUtils.compareArrays and the codes
     * are exactly 1 and 1, so ({'R'}, {'P'}, 0, 1) returns false.
     */
    protected static boolean compareRules(char[] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {
        if ((ArrayUtils.compareArrays(_cCleavageResidues, CLEAVE_RESIDUES) && ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES)) &&
                (_iCleavesAt == 1 && _iOffset == 1))
            return true;
        else
            return false;
    }
}
