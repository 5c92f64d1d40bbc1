/*
 * Assigns rules with cleave residues 'K' and 'R', no-cleave 'P', iCleavesAt 1 and iOffset 5.
 * compareRules reports whether supplied rules match those.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class NonSpecificTrypsin extends AnyEnzyme {


	public static final String ENZYME_NAME = "Non-specific Trypsin";
	
	private static final char[] CLEAVE_RESIDUES = new char[] {'K','R'};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {'P'};

	/**
	 * Trypsin shares both arrays and iCleavesAt; only iOffset, 5 here against 1 there, tells the
	 * two apart.
	 */
	public NonSpecificTrypsin () {

		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 5;
		
	}

	// Compare enzyme rules with the current Enzyme Rules
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// The literal 5 must stay equal to the constructor's iOffset.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 5) ) { 
			
			return true; 
			
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 5 )	
		else { return false; }
		
	}

}
