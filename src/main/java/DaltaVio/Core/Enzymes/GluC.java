/*
 * Sets up rules with cleave residues 'D' and 'E', no-cleave residue 'P', iCleavesAt of 1 and
 * iOffset of 5. compareRules tests whether supplied rules match them through
 * ArrayUtils.compareArrays and the two numbers.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class GluC extends AnyEnzyme {

	public static final String ENZYME_NAME = "GluC";
	
	private static final char[] CLEAVE_RESIDUES = new char[] {'D','E'};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {'P'};

	public GluC () {

		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 5;
		
	}
	
	// Compare enzyme rules with the current Enzyme Rules
	@SuppressWarnings("unused")
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// The offset test uses 5, not the 1 that most sibling classes use, to match the
		// constructor's iOffset.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 5) ) { 
			
			return true; 
			
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 5 )	
		else { return false; }
	
	}

}
