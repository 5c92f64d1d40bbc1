/*
 * Holds shared numeric constants and builds display names for the score distributions. A
 * discriminant-score name is produced only for engines listed in SEARCH_ENGINES.
 */
package MileLin.Utils;

public class ISBConstants {
    /**
     * Exact, case-sensitive match against these names, including the trailing "!" in "BradaRex!".
     */
    public static final int MAX_DISCRIM_FUNCTION_CHARGE = 5;

    public static final String[] SEARCH_ENGINES =  new String[] {"Mascot", "Sequest", "BradaRex!"};
    
    public static final int MIN_NUM_SPECTRA_FOR_MODEL = 35;

    public static final int PROPROPHET_WEIGHT_POWER = 1;

    public static final int PROPROPHET_UNIQUE_FACTOR = 5;
    public static final double PROPROPHET_MIN_WT = 0;
    public static final double PROPROPHET_MIN_PROB = 0.1;

    //how much of a difference between step iterations for us to care?
    public static final double PROPROPHET_UPDATE_PROB_MAX_DIFF = 0.05;

    public static final double ISOMASSDIS = 1.0033548378;

    /**
     * Linear scan with String.equals, so a null argument never matches and returns false.
     */
    public static boolean isSupportedSearchEngine(String _sEngine) {
      for (int c=0; c<ISBConstants.SEARCH_ENGINES.length; c++) {
        if (ISBConstants.SEARCH_ENGINES[c].equals(_sEngine)) return true;
      }

      return false;
    }

    /**
     * Returns null for unlisted engines, so callers must check the result; for "Mascot" it gives
     * "Mascot discrim score [fval]".
     */
    public static String getSDiscrMixtureDistrName(String _sEngine) {
      if (!isSupportedSearchEngine(_sEngine)) return null;
      return _sEngine + " discrim score [fval]";
    }

    public static String getSNTTMixtureDistrName() {
      return "no. tolerable term. [ntt]";
    }

    public static String getSNMCMixtureDistrName() {
      return "no. missed enz. cleavages [nmc]";
    }

    public static String getSMassDifferenceDiscrMixtureDistrName() {
      return "var offset mass diff [massd]";
    }

    public static String getSMzMassDifferenceDiscrMixtureDistrName() {
      return "m/z diff [mzd]";
    }
}
