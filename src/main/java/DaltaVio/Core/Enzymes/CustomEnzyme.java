/*
 * Stores caller-chosen rules as given, without checks. The arrays are kept by reference, so the
 * caller's later edits show through.
 */
package DaltaVio.Core.Enzymes;

public class CustomEnzyme extends AnyEnzyme {
	
	public CustomEnzyme ( String _sEnzymeName, char[] _cResiduesCleave, char[] _cResiduesNoCleave, int _iCleavesAt, int _iOffset ) {
		
		sEnzymeName = _sEnzymeName;
		cResiduesCleave = _cResiduesCleave;
		cResiduesNoCleave = _cResiduesNoCleave;
		iCleavesAt = _iCleavesAt;
		iOffset = _iOffset;
		
	}

	// Custom enzymes never match a predefined set of rules
	protected static boolean compareRules(char [] _cCleavageResidues, char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset) {
		
		// Any input yields false, even rules equal to an instance's own.
		return false;
	
	}	
	
	
}
