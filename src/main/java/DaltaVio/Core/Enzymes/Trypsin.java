/*
 * Defines rules with cleave residues 'K' and 'R', no-cleave 'P', and both numbers at 1. The static
 * compareRules says whether supplied rules match them.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class Trypsin extends AnyEnzyme {

	public static final String ENZYME_NAME = "Trypsin";
	
	private static final char[] CLEAVE_RESIDUES = new char[] { 'K','R' };
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {'P'};
	

	/**
	 * Each instance shares CLEAVE_RESIDUES and NO_CLEAVE_RESIDUES by reference.
	 */
	public Trypsin () {
		
		// set enzyme rules
		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
		
	}

	/**
	 * Because it is static, the method reads the class constants and literal 1s rather than an
	 * instance's fields, and those literals must match the constructor.
	 */
	@SuppressWarnings("unused")
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
			 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
				 (_iCleavesAt == 1) &&
					(_iOffset == 1) ) { 
		
			return true; 
		
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
	
	}


}
