/*
 * Sets rules with cleave residues 'K', 'R' and 'M', no-cleave 'P' and both numbers at 1. The
 * static compareRules returns true only when both arrays pass compareArrays and both numbers are
 * 1.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class TrypCNBr extends AnyEnzyme {

	public static final String ENZYME_NAME = "Tryp-CNBr";
	
	private static final char[] CLEAVE_RESIDUES = new char[] { 'K','R','M' };
	private static final char[] NO_CLEAVE_RESIDUES = new char[] { 'P' };
	
	/**
	 * All instances share the static arrays by reference.
	 */
	public TrypCNBr () {

		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
		
	}
	
	// Compare enzyme rules with the current Enzyme Rules
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {
	
		// CNBr_plus_Trypsin holds identical values, so supplied rules that match here also match
		// there; only the name strings differ.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 1) ) { 
			
			return true; 
			
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
		
	}

}
