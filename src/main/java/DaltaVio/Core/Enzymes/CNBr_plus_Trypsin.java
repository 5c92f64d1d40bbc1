/*
 * Holds rules with cleave residues 'K', 'R' and 'M', no-cleave residue 'P', and both numbers at 1.
 * The static compareRules reports whether supplied rules match them, with no instance needed.
 */
package DaltaVio.Core.Enzymes;

import DaltaVio.Utils.ArrayUtils;

public class CNBr_plus_Trypsin extends AnyEnzyme {

	public static final String ENZYME_NAME = "CNBr+Trypsin";
	
	private static final char[] CLEAVE_RESIDUES = new char[] {'K','R','M'};
	private static final char[] NO_CLEAVE_RESIDUES = new char[] {'P'};
	

	public CNBr_plus_Trypsin () {

		sEnzymeName = ENZYME_NAME;
		cResiduesCleave = CLEAVE_RESIDUES;
		cResiduesNoCleave = NO_CLEAVE_RESIDUES;
		iCleavesAt = 1;
		iOffset = 1;
		
	}

	// Compare enzyme rules with the current Enzyme Rules
	@SuppressWarnings("unused")
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {

		// TrypCNBr declares the same arrays and numbers, so inputs that pass here also pass its
		// check. The 1s here must track the constructor.
		if ( (ArrayUtils.compareArrays(_cCleavageResidues,CLEAVE_RESIDUES) == true) &&
				 (ArrayUtils.compareArrays(_cNoCleavageResidues, NO_CLEAVE_RESIDUES) == true) &&
					 (_iCleavesAt == 1) &&
						(_iOffset == 1) ) { 
			
			return true; 
			
		} //- if ( _cCleavageResidues = CLEAVE_RESIDUES)	AND ( _cNoCleavageResidues == NO_CLEAVE_RESIDUES) AND ( _iCleavesAt == 1 ) AND ( _iOffset == 1 )	
		else { return false; }
	
	}
}
