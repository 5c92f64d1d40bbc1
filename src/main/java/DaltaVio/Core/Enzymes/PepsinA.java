/*
 * Fixes rules with cleave residues 'F' and 'L', an empty no-cleave list and both numbers at 1.
 * compareRules checks whether supplied rules match them.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class PepsinA extends AnyEnzyme {

	public static final String ENZYME_NAME = "PepsinA";
	
	private static final char[] CLEAVE_RESIDUES = new char[] {'F','L'};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {};

	/**
	 * The fields point at the shared static arrays rather than at copies of them.
	 */
	public PepsinA () {

		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
		
	}

	// Compare enzyme rules with the current Enzyme Rules
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// The 1s mirror the constructor and must change together with it.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 1) ) { 
			
			return true; 
			
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
	
	}


}
