/*
 * Builds a fixed rule set with 'M' as the only cleave residue, an empty no-cleave list, and
 * iCleavesAt and iOffset both at 1. The static compareRules tests whether supplied rules match
 * this set, without needing an instance.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class CNBr extends AnyEnzyme {

	public static final String ENZYME_NAME = "CNBr";
	
	private static final char[] CLEAVE_RESIDUES = new char[] {'M'};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {};
	

	public CNBr () {

		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
		
	}

	// Compare enzyme rules with the current Enzyme Rules
	@SuppressWarnings("unused")
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// The literal 1s mirror the constructor's values, so changing one without the other makes
		// an instance's own rules fail this check.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 1) ) { 
			
			return true; 
			
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
	

	}
}
