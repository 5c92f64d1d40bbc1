/*
 * Defines rules with cleave residues 'E' and 'Z', no-cleave 'P' and both numbers at 1.
 * compareRules checks whether supplied rules match them.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class V8_E extends AnyEnzyme {

	public static final String ENZYME_NAME = "V8-E";
	
	private static final char[] CLEAVE_RESIDUES = new char[] {'E','Z'};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {'P'};
	

	/**
	 * Each instance takes the shared static arrays by reference, so all instances see the same
	 * contents.
	 */
	public V8_E () {

		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
		
	}
	
	// Compare enzyme rules with the current Enzyme Rules
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// Being static, the method compares against constants and literals, not against an
		// instance's current fields.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 1) ) { 
			
			return true; 
			
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
		
	}

}
