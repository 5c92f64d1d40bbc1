/*
 * Keeps rules with cleave residues 'K' and 'R', an empty no-cleave list and both numbers at 1.
 * compareRules reports whether supplied rules match them.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class Trypsin_P extends AnyEnzyme {

	public static final String ENZYME_NAME = "Trypsin/P";
	
	private static final char[] CLEAVE_RESIDUES = new char[] { 'K', 'R' };
	/**
	 * This empty array is what sets these rules apart from Trypsin's, whose no-cleave list holds
	 * 'P'.
	 */
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {};

	public Trypsin_P () {

		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
		
	}

	// Compare enzyme rules with the current Enzyme Rules
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// The literal 1s must track the constructor's values.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 1) ) { 
			
			return true; 
			
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
		
	}

}
