/*
 * Describes rules with empty cleave and no-cleave lists and both numbers at 1. The static
 * compareRules recognises exactly that combination.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class No_Enzyme extends AnyEnzyme {
	
	public static final String ENZYME_NAME = "No_Enzyme";
	
	private static final char[] CLEAVE_RESIDUES = new char[] {};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {};

	/**
	 * Unlike in the sibling classes, the name is set last here; the order has no effect because
	 * the assignments are independent.
	 */
	public No_Enzyme () {

		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
		sEnzymeName = ENZYME_NAME;
		
	}

	// Compare enzyme rules with the current Enzyme Rules
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// UnknownEnzyme declares the same empty arrays and numbers, so its check accepts the same
		// inputs.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 1) ) { 
		
			return true; 
		
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false;  }
	
	}

}
