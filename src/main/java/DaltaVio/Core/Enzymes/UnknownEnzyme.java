/*
 * Represents a name given by the caller, with empty residue lists and both numbers at 1. The
 * constructor labels the name, and compareRules tests supplied rules against that empty set.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class UnknownEnzyme extends AnyEnzyme {
	
	public static final String ENZYME_NAME = "UNSUPPORTED";
	
	private static final char[] CLEAVE_RESIDUES = new char[] {};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {};

	public UnknownEnzyme ( String _sEnzyme ) { 

		// For the input "X", the stored name becomes "X (UNSUPPORTED)"; a null argument gives
		// "null (UNSUPPORTED)" through string concatenation.
		sEnzymeName = _sEnzyme + " (" + ENZYME_NAME + ")";
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
	}
	
	// Compare enzyme rules with the current Enzyme Rules
	@SuppressWarnings("unused")
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// These rules are the same as No_Enzyme's; only the stored name differs.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 1) ) { 
		
			return true; 
		
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
	
	}


}
