package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

/**
 * Preset cleaving after the four aromatic or leucine residues listed, with proline as the only
 * blocking residue.
 */
public class Chymotrypsin extends AnyEnzyme {


	public static final String ENZYME_NAME = "Chymotrypsin";
	
	private static final char[] CLEAVE_RESIDUES = new char[] { 'F','Y','W','L' };
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {'P'};
	
	public Chymotrypsin () {
		
		// set enzyme rules
		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		// These two values are checked literally in compareRules, so changing one here without the
		// other breaks recognition.
		iCleavesAt = 1;
		iOffset = 1;
		
	}

	// Compare enzyme rules with the current Enzyme Rules
	@SuppressWarnings("unused")
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// True only for an exact match of both residue lists plus 1 and 1 for the numeric rules.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
			 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
				 (_iCleavesAt == 1) &&
					(_iOffset == 1) ) { 
		
			return true; 
		
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
	
	}
}
