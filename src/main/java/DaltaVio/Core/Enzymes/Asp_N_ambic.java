/*
 * Defines the enzyme named Asp-N_ambic, with cleavage residues D and E, an empty no-cleave list,
 * side code 0 (read as N-terminal) and offset code 1. It also checks whether supplied rules equal
 * these.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class Asp_N_ambic extends AnyEnzyme {
    public static final String ENZYME_NAME = "Asp-N_ambic";
    
    private static final char[] CLEAVE_RESIDUES = {'D', 'E'};
    private static final char[] NO_CLEAVE_RESIDUES = {};
    
    public Asp_N_ambic() {
        super.sEnzymeName = ENZYME_NAME;
        super.cResiduesCleave = CLEAVE_RESIDUES;
        super.cResiduesNoCleave = NO_CLEAVE_RESIDUES;
        super.iCleavesAt = 0;
        super.iOffset = 1;
    }
    
    /**
     * Besides matching both arrays, the codes must be exactly 0 and 1. getEnzyme tests Asp_N just
     * before this class, so a rule set Asp_N accepts never reaches this check.
     */
    protected static boolean compareRules(char[] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {
        if ((ArrayUtils.compareArrays(_cCleavageResidues, CLEAVE_RESIDUES) && ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES)) &&
                (_iCleavesAt == 0 && _iOffset == 1))
            return true;
        else
            return false;
    }
}
