/*
 * Holds rules with cleave residues 'B', 'D', 'E' and 'Z', no-cleave 'P' and both numbers at 1. The
 * static compareRules answers whether supplied rules match them.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class V8_DE extends AnyEnzyme {

	public static final String ENZYME_NAME = "V8-DE";
	
	/**
	 * V8_E keeps 'E' and 'Z' from this list and drops 'B' and 'D'.
	 */
	private static final char[] CLEAVE_RESIDUES = new char[] {'B','D','E','Z'};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {'P'};

	public V8_DE () {

		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
		
	}

	// Compare enzyme rules with the current Enzyme Rules
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// The literal 1s must stay in step with the constructor.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 1) ) { 
			
			return true; 
			
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
		
	}

}
