/*
 * Builds rules with six cleave residues ('F', 'Y', 'W', 'L', 'K', 'R'), no-cleave 'P' and both
 * numbers at 1. compareRules checks supplied rules against that set.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class TrypChymo extends AnyEnzyme {

	public static final String ENZYME_NAME = "TrypChymo";
	
	private static final char[] CLEAVE_RESIDUES = new char[] {'F','Y','W','L','K','R'};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {'P'};

	/**
	 * The fields are assigned references to the static arrays, not copies of them.
	 */
	public TrypChymo () {
		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
		
	}
	
	// Compare enzyme rules with the current Enzyme Rules
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {
		
		// All four conditions must hold, and the numeric literals duplicate the constructor's
		// values, so they must be edited along with it.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 1) ) { 
			
			return true; 
			
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
	
	}
	
}
