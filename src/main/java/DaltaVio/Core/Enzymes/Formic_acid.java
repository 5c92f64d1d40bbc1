/*
 * Defines a rule set whose only cleave residue is 'D', with an empty no-cleave list and both
 * numbers at 1. compareRules checks supplied rules against exactly these values.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class Formic_acid extends AnyEnzyme {

	public static final String ENZYME_NAME = "Formic_acid";
	
	private static final char[] CLEAVE_RESIDUES = new char[] {'D'};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {};
	

	/**
	 * The fields get references to the static arrays, which every instance shares rather than
	 * copies.
	 */
	public Formic_acid () {

		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
		
	}

	// Compare enzyme rules with the current Enzyme Rules
	@SuppressWarnings("unused")
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// The 1s repeat the constructor's numbers and must be kept in step with them.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 1) ) { 
			
			return true; 
			
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
	
	}



}
