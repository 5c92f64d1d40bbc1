/*
 * Fixes rules with cleave residues 'K', 'D' and 'E', no-cleave 'P', and numbers 1 and 5, all
 * assigned in the constructor. The static compareRules returns true only when every one of the
 * four matches.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class LysC_GluC extends AnyEnzyme {
	
	public static final String ENZYME_NAME = "LysC+GluC";
	
	private static final char[] CLEAVE_RESIDUES = new char[] {'K','D','E'};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {'P'};

	public LysC_GluC () {

		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 5;
		
	}

	// Compare enzyme rules with the current Enzyme Rules
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// A set that differs in any one value, such as offset 1 instead of 5, yields false.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 5) ) { 
			
			return true; 
			
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 5 )	
		else { return false; }
		
	}

}
