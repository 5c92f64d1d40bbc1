/*
 * Builds enzyme objects either from a name or from a set of cleavage rules, and exposes the rules
 * each object carries. Each subclass constructor fills the five protected fields, and the getters
 * read them back, turning the integer codes for cleavage side and offset into booleans. The
 * name-only factory picks a subclass by exact string match. The rule-based factory also accepts a
 * match on residues, side and offset, and otherwise builds a custom enzyme from the values it was
 * given.
 */
package DaltaVio.Core.Enzymes;

/**
 * 
 * This class represents an enzyme.
 * 
 * 
 */
public abstract class AnyEnzyme {
    /**
     * Display name, set by each subclass constructor and returned by getEnzymeName.
     */
    protected String sEnzymeName;
    
    /**
     * Residues at which cleavage occurs. In the shown subclasses this points at a shared static
     * array, so a change made through getCleavageResidues reaches every instance of that subclass.
     */
    protected char[] cResiduesCleave;
    
    /**
     * Residues that block cleavage. It may be empty, as in Asp_N, and then getNoCleavageResidue
     * throws for any index.
     */
    protected char[] cResiduesNoCleave;
    
    /**
     * Cleavage side code: getCleavesAtNterm reads 0 as N-terminal and getCleavesAtCterm reads 1 as
     * C-terminal. Any other value makes both getters return false.
     */
    protected int iCleavesAt;
    
    /**
     * Offset code tested by the getOffset methods: 1 Both, 2 Either, 3 Nterm, 4 Cterm, 5 None. Any
     * value outside 1 to 5 makes all five return false.
     */
    protected int iOffset;
    
    
    /**
     * Maps a name to a new enzyme by exact, case-sensitive comparison, so "trypsin" does not
     * select Trypsin. A null name throws NullPointerException at the first equals call.
     */
    public static AnyEnzyme getEnzyme(String _sEnzyme) {
        
        if (_sEnzyme.equals("GluC"))
            return new GluC();
        else if (_sEnzyme.equals("LysC+GluC"))
            return new LysC_GluC();
        else if (_sEnzyme.equals("Trypsin"))
            return new Trypsin();
        else if (_sEnzyme.equals(Arg_C.ENZYME_NAME))
            return new Arg_C();
        else if (_sEnzyme.equals(Asp_N.ENZYME_NAME))
            return new Asp_N();
	else if (_sEnzyme.equals(Asp_N_ambic.ENZYME_NAME))
            return new Asp_N_ambic();
        else if (_sEnzyme.equals("Chymotrypsin"))
            return new Chymotrypsin();
        else if (_sEnzyme.equals("CNBr"))
            return new CNBr();
        else if (_sEnzyme.equals("Formic_acid"))
            return new Formic_acid();
        else if (_sEnzyme.equals("Lys-C"))
            return new Lys_C();
        else if (_sEnzyme.equals("Lys-C/P"))
            return new Lys_C_P();
        else if (_sEnzyme.equals("PepsinA"))
            return new PepsinA();
        else if (_sEnzyme.equals("TrypChymo"))
            return new TrypChymo();
        else if (_sEnzyme.equals("Tryp-CNBr"))
            return new TrypCNBr();
        else if (_sEnzyme.equals("Trypsin/P"))
            return new Trypsin_P();
        else if (_sEnzyme.equals("V8-DE"))
            return new V8_DE();        
        else if (_sEnzyme.equals("V8-E"))
            return new V8_E();
        else if (_sEnzyme.equals("CNBr+Trypsin"))
            return new CNBr_plus_Trypsin();
        else if (_sEnzyme.equals("semiTrypsin"))
            return new SemiTrypsin();
        else if (_sEnzyme.equals("Non-specific Trypsin"))
            return new NonSpecificTrypsin();
        else if (_sEnzyme.equals("No_Enzyme"))
            return new No_Enzyme();
        else {
            // An unmatched name still yields an object rather than null, so callers cannot detect
            // an unrecognised name from a null result.
            return new UnknownEnzyme(_sEnzyme);
        }
    }

    /**
     * Each call builds a new array, so callers may reorder or edit it freely. getEnzyme(String)
     * accepts every entry here, and it also accepts V8-DE and V8-E, which are not listed.
     */
    public static String[] getPotentialEnzymeNames() {
        String sTenzymeNames[] = {
            "Trypsin",
            Arg_C.ENZYME_NAME,
            Asp_N.ENZYME_NAME,
	    Asp_N_ambic.ENZYME_NAME,
            "CNBr",
            "CNBr+Trypsin",
            "Chymotrypsin",
            "Formic_acid",
            "GluC",
            "Lys-C",
            "Lys-C/P",
            "LysC+GluC",
            "PepsinA",
            "semiTrypsin",
            "Non-specific Trypsin",
            "Tryp-CNBr",
            "TrypChymo",
            "Trypsin/P",
	    "No_Enzyme" 
        };      
        return sTenzymeNames;
    }

    /**
     * Splits each residue string into one residue per character and delegates, so "KR" becomes
     * {'K','R'}. A null string throws NullPointerException at toCharArray.
     */
    public static AnyEnzyme getEnzyme(String _sEnzyme, String _sCleavageResidues, String _sNoCleavageResidues,  int _iCleavesAt, int _iOffset) {
        
        char[] cCleavageResidues = _sCleavageResidues.toCharArray();
        char[] cNoCleavageResidues = _sNoCleavageResidues.toCharArray();
        
        return getEnzyme(_sEnzyme, cCleavageResidues, cNoCleavageResidues, _iCleavesAt, _iOffset);
    }
    
    /**
     * Tests each known enzyme in a fixed order and returns the first whose name equals _sEnzyme or
     * whose compareRules accepts the given residues, side and offset; if none does, it builds a
     * CustomEnzyme from the arguments as given. A rule match wins even when the name differs, and
     * an earlier rule match beats a later name match. For example, name "Trypsin" with rules
     * {'R'}, {'P'}, 1, 1 returns Trypsin by name unless the GluC or LysC_GluC rule check accepts
     * first. Reordering the branches can change the class returned.
     */
    public static AnyEnzyme getEnzyme(String _sEnzyme, char[] _cCleavageResidues, char[] _sNoCleavageResidues, int _iCleavesAt, int _iOffset) {
        if (_sEnzyme.equals("GluC") || GluC.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new GluC();
        else if (_sEnzyme.equals("LysC+GluC") || LysC_GluC.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new LysC_GluC();
        else if (_sEnzyme.equals("Trypsin") || Trypsin.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new Trypsin();
        else if (_sEnzyme.equals(Arg_C.ENZYME_NAME) || Arg_C.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new Arg_C();
        else if (_sEnzyme.equals(Asp_N.ENZYME_NAME) || Asp_N.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new Asp_N();
        else if (_sEnzyme.equals(Asp_N_ambic.ENZYME_NAME) || Asp_N_ambic.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new Asp_N_ambic();
        else if (_sEnzyme.equals("CNBr") || CNBr.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new CNBr();
        else if (_sEnzyme.equals("CNBr+Trypsin") || CNBr_plus_Trypsin.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new CNBr_plus_Trypsin();
        else if (_sEnzyme.equals("Chymotrypsin") || Chymotrypsin.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new Chymotrypsin();
        else if (_sEnzyme.equals("Formic_acid") || Formic_acid.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new Formic_acid();
        else if (_sEnzyme.equals("Lys-C") || Lys_C.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new Lys_C();
        else if (_sEnzyme.equals("Lys-C/P") || Lys_C_P.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new Lys_C_P();
        else if (_sEnzyme.equals("PepsinA") || PepsinA.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new PepsinA();
        else if (_sEnzyme.equals("semiTrypsin") || SemiTrypsin.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new SemiTrypsin();
        else if (_sEnzyme.equals("Non-specific Trypsin") || NonSpecificTrypsin.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new NonSpecificTrypsin();
        else if (_sEnzyme.equals("Tryp-CNBr") || TrypCNBr.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new TrypCNBr();
        else if (_sEnzyme.equals("TrypChymo") || TrypChymo.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new TrypChymo();
        else if (_sEnzyme.equals("Trypsin/P") || Trypsin_P.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new Trypsin_P();
        else if (_sEnzyme.equals("V8-DE") || V8_DE.compareRules(_cCleavageResidues,  _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new V8_DE();
        else if (_sEnzyme.equals("V8-E") || V8_E.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new V8_E();
        else if (_sEnzyme.equals("No_Enzyme") || No_Enzyme.compareRules(_cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset))
            return new No_Enzyme();
	else
            return new CustomEnzyme(_sEnzyme,  _cCleavageResidues, _sNoCleavageResidues, _iCleavesAt, _iOffset);
    }
    
    public String getEnzymeName() {
        return sEnzymeName;
    }
    
    /**
     * Reads the internal array directly. An index outside 0 to length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public char getCleavageResidue(int _iInx) {
        return cResiduesCleave[_iInx];
    }
    
    /**
     * Same bounds rule as getCleavageResidue. For an enzyme with an empty list, every index
     * throws.
     */
    public char getNoCleavageResidue(int _iInx) {
        return cResiduesNoCleave[_iInx];
    }
    
    /**
     * Returns the internal array itself, which in the shown subclasses is a static constant, so
     * callers must not modify it.
     */
    public char[] getCleavageResidues() {
        return cResiduesCleave; 
    }
    
    public char[] getNoCleavageResidues() {
        return cResiduesNoCleave;
    }
    
    /**
     * True only for code 0, so this and getCleavesAtCterm are never both true.
     */
    public boolean getCleavesAtNterm() {
        if (iCleavesAt == 0)
            return true;
        else
            return false;
    }
    
    public boolean getCleavesAtCterm() {
        if (iCleavesAt == 1)
            return true;
        else
            return false;
    }
    
    /**
     * Each offset getter tests one exact code, so at most one of the five returns true. Arg_C,
     * with offset 1, answers true only here.
     */
    public boolean getOffsetBoth() {
        if (iOffset == 1)
            return true;
        else
            return false;
    }
    
    public boolean getOffsetEither() {
        if (iOffset == 2)
            return true;
        else
            return false;
    }
    
    /**
     * Code 4 maps to Cterm and code 3 to Nterm, the reverse of the order in which these two
     * getters are declared.
     */
    public boolean getOffsetCterm() {
        if (iOffset == 4)
            return true;
        else
            return false;
    }
    
    public boolean getOffsetNterm() {
        if (iOffset == 3)
            return true;
        else
            return false;
    }

    public boolean getOffsetNone() {
        if (iOffset == 5)
            return true;
        else
            return false;
    }
}
