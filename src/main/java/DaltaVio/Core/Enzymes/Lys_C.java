/*
 * Supplies a rule set with 'K' to cleave, 'P' as the no-cleave residue, and 1 and 1 as the
 * numbers. compareRules compares supplied rules with this set one part at a time.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class Lys_C extends AnyEnzyme {

	public static final String ENZYME_NAME = "Lys-C";
	
	private static final char[] CLEAVE_RESIDUES = new char[] {'K'};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {'P'};

	public Lys_C () {

		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
		
	}
	
	// Compare enzyme rules with the current Enzyme Rules
	@SuppressWarnings("unused")
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// The method is static, so it tests against literals rather than an instance's fields;
		// those literals must mirror the constructor.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
			 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
				 (_iCleavesAt == 1) &&
					(_iOffset == 1) ) { 
		
			return true; 
		
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
	
	}

}
