/*
 * Holds per-residue mass tables in two forms, monoisotopic and average, and sums them over
 * sequence strings. Each residue lookup maps one character to its constant through an if-else
 * chain. The protein methods add up the residue masses with nothing else. The peptide methods add
 * the same sums plus one water, less one water for each B, Z or X. Every field is public, static
 * and not final, so a change made anywhere affects all later lookups and sums.
 */
package DaltaVio.Core;

public class Masses {

  /**
   * These marker characters go in sequence strings. The lookups compare against the fields' values
   * at call time, so reassigning a marker changes which character earns a terminal mass.
   */
  public static char N_TERM = '[';
  public static char C_TERM = ']';

  public static double A_ALANINE_MONO = 71.03712;
  public static double B_ASPARTICACID_MONO = 132.60000;
  public static double C_CYSTEINE_MONO = 103.00919;
  public static double D_ASPARTIC_ACID_MONO = 115.02695;
  public static double E_GLUTAMIC_ACID_MONO = 129.04260;
  public static double F_PHENYLALANINE_MONO = 147.06842;
  public static double G_GLYCINE_MONO = 57.02147;
  public static double H_HISTIDINE_MONO = 137.05891;
  public static double I_ISOLEUCINE_MONO = 113.08407;
  public static double K_LYSINE_MONO = 128.09497;
  public static double L_LEUCINE_MONO = 113.08407;
  public static double M_METHIONINE_MONO = 131.04049;
  public static double N_ASPARAGINE_MONO = 114.04293;
  public static double P_PROLINE_MONO = 97.05277;
  public static double Q_GLUTAMINE_MONO = 128.05858;
  public static double R_ARGININE_MONO = 156.10112;
  public static double S_SERINE_MONO = 87.03203;
  public static double T_THREONINE_MONO = 101.04768;
  public static double V_VALINE_MONO = 99.06842;
  public static double W_TRYPTOPHAN_MONO = 186.07932;
  public static double X_AVERAGE_MONO = 129.27000;
  public static double Y_TYROSINE_MONO = 163.06333;
  public static double Z_GLUTAMINE_MONO = 146.69000;
  /**
   * Zero, so a '*' in a sequence adds no mass to any sum.
   */
  public static double STOP_CODON = 0.00000;
  public static double N_TERM_MONO = 1.007825;
  public static double C_TERM_MONO = 17.002735;

  public static double A_ALANINE_AVG = 71.08000;
  public static double B_ASPARTICACID_AVG = 132.67000;
  public static double C_CYSTEINE_AVG = 103.14000;
  public static double D_ASPARTIC_ACID_AVG = 115.09000;
  public static double E_GLUTAMIC_ACID_AVG = 129.12000;
  public static double F_PHENYLALANINE_AVG = 147.18000;
  public static double G_GLYCINE_AVG = 57.05000;
  public static double H_HISTIDINE_AVG = 137.14000;
  public static double I_ISOLEUCINE_AVG = 113.16000;
  public static double K_LYSINE_AVG = 128.17000;
  public static double L_LEUCINE_AVG = 113.16000;
  public static double M_METHIONINE_AVG = 131.19000;
  public static double N_ASPARAGINE_AVG = 114.10000;
  public static double P_PROLINE_AVG = 97.12000;
  public static double Q_GLUTAMINE_AVG = 128.13000;
  public static double R_ARGININE_AVG = 156.19000;
  public static double S_SERINE_AVG = 87.08000;
  public static double T_THREONINE_AVG = 101.10000;
  public static double V_VALINE_AVG = 99.13000;
  public static double W_TRYPTOPHAN_AVG = 186.21000;
  public static double Y_TYROSINE_AVG = 163.18000;
  public static double X_AVERAGE_AVG = 129.35000;
  public static double Z_GLUTAMINE_AVG = 146.76000;
  public static double N_TERM_AVG = 1.00794;
  public static double C_TERM_AVG = 17.00734;

  /**
   * The peptide methods build their water mass from these hydrogen and oxygen values, not from
   * WATER. Changing WATER alone leaves peptide masses unchanged.
   */
  public static double HYDROGEN_MONO = 1.007825;
  public static double HYDROGEN_AVG = 1.00794;
  public static double OXYGEN_MONO = 15.995;
  public static double OXYGEN_AVG = 15.994;
  public static double WATER = 18.01088;

  public static String PHOSPHATE1_LABEL = "H(3) O(4) P";
  public static double PHOSPHATE1_MONO_MASS = 97.976900;
  public static double PHOSPHATE1_AVG_MASS = 97.99520;

  public static String PHOSPHATE2_LABEL = "H O(3) P";
  public static double PHOSPHATE2_MONO_MASS = 79.966331;
  public static double PHOSPHATE2_AVG_MASS = 79.9799;

  public static String GLYCO1_LABEL = "Hex";
  public static double GLYCO1_MONO_MASS = 162.052824;
  public static double GLYCO1_AVG_MASS = 162.1406;

  public static String GLYCO2_LABEL = "HexNAc";
  public static double GLYCO2_MONO_MASS = 203.079373;
  public static double GLYCO2_AVG_MASS = 203.1925;

  public static double B_TO_A_ADJUST = -27.99490;
  public static double B_TO_C_ADJUST = 17.02655;
  public static double Y_TO_X_ADJUST = 25.9792;
  public static double Y_TO_Z_ADJUST = -17.02655;

  public Masses() {

  }

  /**
   * Matches only uppercase letters, '*' and the two terminal markers. Any other character,
   * lowercase included, falls through to 0 and adds nothing to a sum without any error.
   */
  public static double getMonoIsotopicMassOfResidue(char _cResidue) {
      if (_cResidue == 'A') {
        return A_ALANINE_MONO;
      }
      else if (_cResidue == 'B') {
        return B_ASPARTICACID_MONO;
      }
      else if (_cResidue == 'C') {
        return C_CYSTEINE_MONO;
      }
      else if (_cResidue == 'D') {
        return D_ASPARTIC_ACID_MONO;
      }
      else if (_cResidue == 'E') {
        return E_GLUTAMIC_ACID_MONO;
      }
      else if (_cResidue == 'F') {
        return F_PHENYLALANINE_MONO;
      }
      else if (_cResidue == 'G') {
        return G_GLYCINE_MONO;
      }
      else if (_cResidue == 'H') {
        return H_HISTIDINE_MONO;
      }
      else if (_cResidue == 'I') {
        return I_ISOLEUCINE_MONO;
      }
      else if (_cResidue == 'K') {
        return K_LYSINE_MONO;
      }
      else if (_cResidue == 'L') {
        return L_LEUCINE_MONO;
      }
      else if (_cResidue == 'M') {
        return M_METHIONINE_MONO;
      }
      else if (_cResidue == 'N') {
        return N_ASPARAGINE_MONO;
      }
      else if (_cResidue == 'P') {
        return P_PROLINE_MONO;
      }
      else if (_cResidue == 'Q') {
        return Q_GLUTAMINE_MONO;
      }
      else if (_cResidue == 'R') {
        return R_ARGININE_MONO;
      }
      else if (_cResidue == 'S') {
        return S_SERINE_MONO;
      }
      else if (_cResidue == 'T') {
        return T_THREONINE_MONO;
      }
      else if (_cResidue == 'V') {
        return V_VALINE_MONO;
      }
      else if (_cResidue == 'W') {
        return W_TRYPTOPHAN_MONO;
      }
      else if (_cResidue == 'Y') {
        return Y_TYROSINE_MONO;
      }
      else if (_cResidue == 'X') {
        return X_AVERAGE_MONO;
      }
      else if (_cResidue == 'Z') {
        return Z_GLUTAMINE_MONO;
      }
      else if (_cResidue == '*') {
        return STOP_CODON;
      }
      else if (_cResidue == N_TERM) {
        return N_TERM_MONO;
      }
      else if (_cResidue == C_TERM) {
        return C_TERM_MONO;
      }
      else if (_cResidue == '*') {
        return STOP_CODON;
      }
    // A return of 0 for an unknown residue cannot be told apart from the stop residue, which is
    // also 0.
    return 0;
  }

  /**
   * Uses the same character set and fallback of 0 as the monoisotopic lookup, but reads the
   * average table.
   */
  public static double getAverageMassOfResidue(char _cResidue) {
      if (_cResidue == 'A') {
        return A_ALANINE_AVG;
      }
      else if (_cResidue == 'B') {
        return B_ASPARTICACID_AVG;
      }
      else if (_cResidue == 'C') {
        return C_CYSTEINE_AVG;
      }
      else if (_cResidue == 'D') {
        return D_ASPARTIC_ACID_AVG;
      }
      else if (_cResidue == 'E') {
        return E_GLUTAMIC_ACID_AVG;
      }
      else if (_cResidue == 'F') {
        return F_PHENYLALANINE_AVG;
      }
      else if (_cResidue == 'G') {
        return G_GLYCINE_AVG;
      }
      else if (_cResidue == 'H') {
        return H_HISTIDINE_AVG;
      }
      else if (_cResidue == 'I') {
        return I_ISOLEUCINE_AVG;
      }
      else if (_cResidue == 'K') {
        return K_LYSINE_AVG;
      }
      else if (_cResidue == 'L') {
        return L_LEUCINE_AVG;
      }
      else if (_cResidue == 'M') {
        return M_METHIONINE_AVG;
      }
      else if (_cResidue == 'N') {
        return N_ASPARAGINE_AVG;
      }
      else if (_cResidue == 'P') {
        return P_PROLINE_AVG;
      }
      else if (_cResidue == 'Q') {
        return Q_GLUTAMINE_AVG;
      }
      else if (_cResidue == 'R') {
        return R_ARGININE_AVG;
      }
      else if (_cResidue == 'S') {
        return S_SERINE_AVG;
      }
      else if (_cResidue == 'T') {
        return T_THREONINE_AVG;
      }
      else if (_cResidue == 'V') {
        return V_VALINE_AVG;
      }
      else if (_cResidue == 'W') {
        return W_TRYPTOPHAN_AVG;
      }
      else if (_cResidue == 'Y') {
        return Y_TYROSINE_AVG;
      }
      else if (_cResidue == 'X') {
        return X_AVERAGE_AVG;
      }
      else if (_cResidue == 'Z') {
        return Z_GLUTAMINE_AVG;
      }
      else if (_cResidue == N_TERM) {
        return N_TERM_AVG;
      }
      else if (_cResidue == C_TERM) {
        return C_TERM_AVG;
      }
      else if (_cResidue == '*') {
        return STOP_CODON;
      }
    return 0;
  }

  /**
   * Adds no water and no terminal mass unless the string itself holds the '[' or ']' markers. An
   * empty string gives 0, and a null string throws NullPointerException from toCharArray.
   */
  public static double getMonoIsotopicMassOfProtein(String _sProtein) {
    double dMass = 0.000000;
    char[] cArray = _sProtein.toCharArray();
    for (int i=0;i < cArray.length ;i++ ) {
      dMass = dMass + getMonoIsotopicMassOfResidue(cArray[i]);
    }
    return dMass;
  }

  public static double getAverageMassOfProtein(String _sProtein) {
    double dMass = 0.000000;
    char[] cArray = _sProtein.toCharArray();
    for (int i=0;i < cArray.length ;i++ ) {
        dMass = dMass + getAverageMassOfResidue(cArray[i]);
    }
    return dMass;
  }

  /**
   * Example for "GA": 57.02147 + 71.03712 = 128.05859. Water is 1.007825 + 1.007825 + 15.995 =
   * 18.01065. The result is 146.06924.
   */
  public static double getMonoIsotopicMassOfPeptide(String _sPepSeq) {
    double dMass = 0.000000;
    char[] cArray = _sPepSeq.toCharArray();
    // Starts at one water for the whole chain. Each B, Z or X found in the loop lowers the count
    // by one.
    int iLossCnt = 1;
    for (int i=0;i < cArray.length ;i++ ) {
      dMass = dMass + getMonoIsotopicMassOfResidue(cArray[i]);
      // For "GB" the count falls to 0, so no water is added. For "BZ" it falls to -1, and one
      // water is subtracted. An empty string still returns one full water.
      if (cArray[i] == 'B' || cArray[i] == 'Z' || cArray[i] == 'X') {
        iLossCnt--;
      }
    }
    double dWater = Masses.HYDROGEN_MONO+Masses.HYDROGEN_MONO+Masses.OXYGEN_MONO;
    // iLossCnt is an int, so the product is a whole multiple of dWater and can be negative.
    dMass = dMass + (iLossCnt*dWater);
    return dMass;
  }

  /**
   * Works the same way as the monoisotopic peptide sum, using the average residue table and the
   * average hydrogen and oxygen values.
   */
  public static double getAverageMassOfPeptide(String _sPepSeq) {
    double dMass = 0.000000;
    char[] cArray = _sPepSeq.toCharArray();
    int iLossCnt = 1;
    for (int i=0;i < cArray.length ;i++ ) {
      dMass = dMass + getAverageMassOfResidue(cArray[i]);
      if (cArray[i] == 'B' || cArray[i] == 'Z' || cArray[i] == 'X') {
        iLossCnt--;
      }
    }
    // Comes to 1.00794 + 1.00794 + 15.994 = 18.00988, the water weighed here with the same B, Z
    // and X count rule.
    double dWater = Masses.HYDROGEN_AVG+Masses.HYDROGEN_AVG+Masses.OXYGEN_AVG;
    dMass = dMass + (iLossCnt*dWater);
    return dMass;
  }

}
