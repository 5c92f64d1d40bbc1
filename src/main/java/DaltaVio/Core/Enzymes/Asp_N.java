/*
 * Defines an enzyme with cleavage residues B and D, an empty no-cleave list, side code 0 (read as
 * N-terminal) and offset code 1. It also checks whether supplied rules equal these.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class Asp_N extends AnyEnzyme {
    public static final String ENZYME_NAME = "Asp-N";
    
    private static final char[] CLEAVE_RESIDUES = {'B', 'D'};
    /**
     * Because this array is empty, getNoCleavageResidue throws for every index on this enzyme.
     */
    private static final char[] NO_CLEAVE_RESIDUES = {};
    
    public Asp_N() {
        super.sEnzymeName = ENZYME_NAME;
        super.cResiduesCleave = CLEAVE_RESIDUES;
        super.cResiduesNoCleave = NO_CLEAVE_RESIDUES;
        super.iCleavesAt = 0;
        super.iOffset = 1;
    }
    
    /**
     * Besides matching both arrays, the codes must be exactly 0 and 1, so a C-terminal code of 1
     * returns false.
     */
    protected static boolean compareRules(char[] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {
        if ((ArrayUtils.compareArrays(_cCleavageResidues, CLEAVE_RESIDUES) && ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES)) &&
                (_iCleavesAt == 0 && _iOffset == 1))
            return true;
        else
            return false;
    }
}
