package DaltaVio.Core;

/**
 * Tells the terminus markers apart from amino acid residues in modification residue lists.
 */
public class Residues {

	/**
	 * Only the exact marker character counts; the comparison is case-sensitive.
	 */
	public static boolean isNTerm(char _cResidue) {
		return _cResidue == Masses.N_TERM;
	}

	public static boolean isCTerm(char _cResidue) {
		return _cResidue == Masses.C_TERM;
	}
}
