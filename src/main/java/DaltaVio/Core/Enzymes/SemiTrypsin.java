package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

/**
 * Trypsin residue rules distinguished from Trypsin only by offset 2.
 */
public class SemiTrypsin extends AnyEnzyme {

	public static final String ENZYME_NAME = "semiTrypsin";

	private static final char[] CLEAVE_RESIDUES = new char[] { 'K','R' };
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {'P'};
	
	public SemiTrypsin () {
		
		// set enzyme rules
		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		// Changing this without updating compareRules makes SemiTrypsin rules unrecognisable.
		iOffset = 2;
		
	}

	// Compare enzyme rules with the current Enzyme Rules
	@SuppressWarnings("unused")
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// Offset 2 is what separates this preset from Trypsin and NonSpecificTrypsin, which share
		// the same residue lists.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
			 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
				 (_iCleavesAt == 1) &&
					(_iOffset == 2) ) { 
		
			return true; 
		
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 2 )	
		else { return false; }
	
	}
}
