/*
 * Groups the modification variants of one peptide sequence and builds mass-and-charge quantitation
 * groups from them. Each NRPepsPlusMods variant is found by a linear scan that compares its
 * peptide's mod string, and most score, probability and query getters look up a variant that way
 * and forward the call to it. The isotopic helpers rewrite a variant's per-position global mod
 * numbers between labeled and unlabeled forms. They estimate the unlabeled mass either from the
 * unlabeled variant's observed queries or by subtracting label masses. The set...ByTheoMr methods
 * file spectra into the quant groups held in alNRPepsByTheoMr, taking new ids from the project's
 * counter, and getTopDBSearchQueriesByQuantID picks the best hit per group; peptidome must be set
 * before any method that reaches the project.
 */
package DaltaVio.Core;

import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class NRPeptides implements Serializable{

	public static final long serialVersionUID = 2240418630473488243L;
	public Enzyme enzyme;
    /**
     * Boxed fields start at 0; the int getters unbox them, so they must not be set to null through
     * the public field.
     */
    public Integer numMissedCleavages = 0;
    public Integer numTolTerm = 0;
    /**
     * Raw list of NRPepsPlusMods; every lookup below walks it in order and compares each element's
     * peptide mod string.
     */
    public ArrayList nrPepsPlusModsArray = new ArrayList(5);
    /**
     * Counts entries added through addNrPepsPlusMods; that method's duplicate check scans only the
     * first count entries, so items put into the list by other means fall outside it.
     */
    public int count = 0;
    /**
     * Transient, so it is not serialized and is null after deserialization until setPeptidome
     * runs; every method that reaches the project or the mod-string helpers needs it.
     */
    public transient Peptidome peptidome;
    /**
     * The peptide sequence; it alone decides equals, hashCode and toString.
     */
    public String sPepSeq;
    /**
     * Quant groups keyed by mass and charge; the list is created lazily by the first group lookup
     * or insert.
     */
    ArrayList<NRPepsByTheoMr> alNRPepsByTheoMr;

    /**
     * Leaves enzyme null and the cleavage settings at 0; the variant list comes from the field
     * initializer.
     */
    public NRPeptides (Peptidome _pPeptides){
        this.peptidome = _pPeptides;
        sPepSeq = "";
    }

    public NRPeptides (Peptidome _pPeptides, int _numMissed, int _numTol, Enzyme _enzyme){
        numMissedCleavages = _numMissed;
        numTolTerm = _numTol;
        enzyme = _enzyme;
        // Replaces the list the initializer already made, so this constructor also starts with an
        // empty variant list.
        nrPepsPlusModsArray = new ArrayList(5);
        this.peptidome = _pPeptides;
        sPepSeq = "";
    }

    /**
     * Returns the bare sequence, so a display shows no mods.
     */
    @Override
    public String toString( )
    {
            return sPepSeq;
    }

    public void setPepSeq(String _pepSeq){
        sPepSeq = _pepSeq;
    }

    public String getPepSeq(){
        return (sPepSeq);
    }

    /**
     * Returns null for an unknown mod string, unlike the forwarding getters below.
     */
    public Peptide getPeptide(String _strPepMod){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        if ( nrPepsPlusMods == null ){
            return ( null );
        }
        return ( nrPepsPlusMods.getPeptide() );
    }

    /**
     * Iterates the live list, so changing the list during iteration fails fast as ArrayList does.
     */
    public Iterator getNRPepsPlusModsIterator(){
        return ( nrPepsPlusModsArray.iterator() );
    }

    /**
     * This getter and the forwarding getters after it use the lookup result without a null check,
     * so the mod string must already belong to a variant in nrPepsPlusModsArray.
     */
    public double getTopScoreDelta(String _strPepMod, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getTopScoreDelta(_sSearchEngine));
    }

    public double getTopScore(String _strPepMod, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getTopScore(_sSearchEngine));
    }

    public double getTopFval(String _strPepMod, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getTopFval(_sSearchEngine));
    }

     public double getTopProb(String _strPepMod, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getTopProb(_sSearchEngine));
    }

    public String getTopQuery(String _strPepMod, String _strMetric, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getTopQuery(_strMetric, _sSearchEngine));
    }
    public String getTopGroupName(String _strPepMod, String _strMetric, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getTopGroupName(_strMetric, _sSearchEngine));
    }
    public String getTopResultFile(String _strPepMod, String _strMetric, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getTopResultFile(_strMetric, _sSearchEngine));
    }

    public double getCalcMass(String _strPepMod){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getCalcMass());
    }

    /**
     * The search engine argument is not forwarded; the variant answers from the group name alone,
     * and the two overloads below do the same.
     */
    public double getTopScore(String _strPepMod, String _strGroupName, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getTopScore(_strGroupName));
    }

    public double getTopFval(String _strPepMod, String _strGroupName, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getTopFval(_strGroupName));
    }

    public double getTopProb(String _strPepMod, String _strGroupName, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getTopProb(_strGroupName));
    }

    public double getScore(String _strPepMod, String _rFile, String _strQueryId, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getScore(_rFile, _strQueryId, _sSearchEngine));
    }

    public double getFval(String _strPepMod, String _rFile, String _strQueryId, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getFval(_rFile, _strQueryId, _sSearchEngine));
    }

    public double getProb(String _strPepMod, String _rFile, String _strQueryId, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getProb(_rFile, _strQueryId, _sSearchEngine));
    }

    public String getDBSearchPeptideMiscParam(String _strPepMod, String _strGroupName, String _strParamName, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getDBSearchPeptideMiscParam(_strGroupName, _strParamName, _sSearchEngine));
    }

    public String getTopQuery(String _strPepMod, String _strGroupName, String _strMetric, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getTopQuery(_strGroupName, _strMetric, _sSearchEngine));
    }


     public String getTopResultFile(String _strPepMod, String _strGroupName, String _strMetric, String _sSearchEngine){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
        return(nrPepsPlusMods.getTopResultFile(_strGroupName, _strMetric, _sSearchEngine));
    }

     /**
      * Checks presence first and returns 0 for an unknown mod string, so the list is scanned
      * twice.
      */
     public int getTotalSpectra(String _strPepMod){
        if (this.hasNrPepsPlusMods(_strPepMod)){
            NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
            return(nrPepsPlusMods.getTotalSpectra());
        }else{
            return (0);
        }
    }

      public int getTotalSpectra(String _strPepMod, String _strGroupName){
        if (this.hasNrPepsPlusMods(_strPepMod)){
            NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_strPepMod);
            return(nrPepsPlusMods.getTotalSpectra(_strGroupName));
        }else{
            return (0);
        }
    }


    /**
     * False when no variant has the mod string; otherwise the variant's membership in the named
     * group decides.
     */
    public boolean hasNrPepsPlusMods(String _mods, String _strGroupName ){
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(_mods);
        if ( nrPepsPlusMods == null ){
            return ( false );
        }
        return ( nrPepsPlusMods.inGroup(_strGroupName) );
    }

    /**
     * Same scan as getNrPepsPlusModsObj, reporting only whether a match exists.
     */
    public boolean hasNrPepsPlusMods(String _mods ){
        for (int i = 0; i < this.nrPepsPlusModsArray.size(); i++) {
            NRPepsPlusMods obj = (NRPepsPlusMods)this.nrPepsPlusModsArray.get(i);
            if ( obj.getPeptide().getPepMods().equals(_mods) ) {
                return ( true );
            }
        }
        return ( false );
    }

    /**
     * Returns the first variant whose mod string matches, or null when none does.
     */
    public NRPepsPlusMods getNrPepsPlusModsObj(String _mods) {
        for (int i = 0; i < this.nrPepsPlusModsArray.size(); i++) {
            NRPepsPlusMods obj = (NRPepsPlusMods)this.nrPepsPlusModsArray.get(i);
            if (obj.getPeptide().getPepMods().equals(_mods)) {
                return(obj);
            }
        }
        return(null);
    }

    /**
     * On a miss it builds a new variant for this NRPeptides but does not add it, so a caller that
     * keeps it must pass it to addNrPepsPlusMods; _seq and _calcMass are used only on a miss.
     */
    public NRPepsPlusMods getNrPepsPlusMods(String _seq, String _mods, double _calcMass) {
        for (int i = 0; i < this.nrPepsPlusModsArray.size(); i++) {
            NRPepsPlusMods obj = (NRPepsPlusMods)this.nrPepsPlusModsArray.get(i);
            if (obj.getPeptide().getPepMods().equals(_mods)) {
                return(obj);
            }
        }
        return(new NRPepsPlusMods(this,_calcMass,_seq, _mods));
    }

    /**
     * Compares the _mods argument, not the variant's own mod string, against the first count
     * entries, and ignores the variant if a match exists; count rises only on an actual add.
     */
    public void addNrPepsPlusMods(String _mods, NRPepsPlusMods _nrPepsPlusMods) {
        for (int i = 0; i < this.count; i++) {
            NRPepsPlusMods obj = (NRPepsPlusMods)this.nrPepsPlusModsArray.get(i);
            if ( obj.getPeptide().getPepMods().equals(_mods) ) {
                return;
            }
        }
        this.nrPepsPlusModsArray.add(_nrPepsPlusMods);
        this.count++;
    }

    public int getNumMissedCleavages(){
        return numMissedCleavages;
    }

    public int getNumTolTerm(){
        return numTolTerm;
    }

    /**
     * Returns the live list, not a copy; additions made through it bypass count.
     */
    public  ArrayList getNrPepsPlusModsArray(){
        return this.nrPepsPlusModsArray;
    }

    public Peptidome getPeptidome(){
        return(this.peptidome);
    }

     public Enzyme getEnzyme(){
        return(this.enzyme);
    }

      public void setEnzyme(Enzyme _enzyme){
        this.enzyme = _enzyme;
    }

    public void setNumMissedCleavages(int _num){
        this.numMissedCleavages = _num;
    }

    public void setNumTolTerm(int _num){
        this.numTolTerm = _num;
    }

    public void setPeptidome(Peptidome _pPeptides){
        peptidome = _pPeptides;
    }

    /**
     * Counts the sites a label can occupy: each terminus counts as one site, and any other residue
     * counts its occurrences, e.g. 'K' in PEPKTKR gives 2.
     */
    private int getNumIsotopicResidues(char _cResidue, String _sPepSeq){

        int iCnt = 0;

        if (_cResidue == Masses.N_TERM){
            return (1);
        }

        if (_cResidue == Masses.C_TERM){
            return (1);
        }

        for (int i = 0; i < _sPepSeq.length(); i++){
            if(_sPepSeq.charAt(i) == _cResidue){
                iCnt++;
            }
        }
        return (iCnt);
    }

    /**
     * Walks positions in order and, at each position, the isotopic mods in list order; the first
     * position whose global mod number equals a labeled mod's number returns that mod's name.
     * Zero-mass mods are remembered as the unlabeled name, which is returned only when no position
     * matched; with neither, the result is null.
     */
    public String getIsotopicSpeciesName(NRPepsPlusMods nrPepsPlusMods,  ArrayList<Modifications> isotopicMods){
        String sUnlabeledSpeciesName = "";
        Integer[] iPepMods = getPeptidome().splitGlobalModString(nrPepsPlusMods.getPeptide().getPepMods(), nrPepsPlusMods.getPeptide().getLength());
        for (int i = 0; i < iPepMods.length; i++){
            for (Modifications mod : isotopicMods){
                // An exact 0.0 mass marks the unlabeled species; Double.compare treats -0.0 as
                // different from 0.0.
                if (Double.compare(mod.getMass(), 0.0) == 0){
                    sUnlabeledSpeciesName = mod.getModName();
                    continue;
                }
                int modNum = mod.getModNum();
                if (modNum == iPepMods[i]){
                    return(mod.getModName());
                }
            }
        }
        if (!sUnlabeledSpeciesName.equals("")){
            return (sUnlabeledSpeciesName);
        }
        return null;
    }


    //if unLabeledMr returns -1 then the unlabeled weight
    //can not be unambiguously determined. There maybe more than
    //one species in this case and/or the madification positions
    //are ambiguous
    public double getIsotopicUnlabeledMr(NRPepsPlusMods nrPepsPlusMods,  ArrayList<Modifications> isotopicMods, int _iCharge ){
        // Prefers the observed average Mr of the unlabeled variant. The fallback runs when that
        // variant is absent or its average is 0, which is what getAverageMr gives when no query
        // has this charge. Rounding to two decimals: 1234.5678 times 100 is 123456.78, which
        // rounds to 123457, giving 1234.57; -1 passes through unrounded.
        String sUnlabeledModString = "";
        NRPepsPlusMods unlabeledPep;
        double unLabeledMr = 0;
        sUnlabeledModString = getIsotopicUnlabeledModString(nrPepsPlusMods, isotopicMods);
        // The unlabeled mod string is looked up in the NRPeptides that the variant returns from
        // getNrPeptide.
        unlabeledPep = nrPepsPlusMods.getNrPeptide().getNrPepsPlusModsObj(sUnlabeledModString);
        if (unlabeledPep != null){
            unLabeledMr = getAverageMr(unlabeledPep, _iCharge );
        }
        if (unLabeledMr == 0){
            unLabeledMr = getIsotopicUnlabeledPepMr(nrPepsPlusMods, isotopicMods, _iCharge );
        }
        if (unLabeledMr != -1 ){
            return ( Math.round(unLabeledMr*100) / 100.0 );
        }
        return (unLabeledMr);
    }

    /**
     * Builds the combined name from the var name, ':' and the iso name, e.g. 'Ox' and 'Hv' give
     * 'Ox:Hv', and returns whatever the project lookup gives for it; either input being null gives
     * null.
     */
    private Modifications getDoubleModificationFromVarMod(Modifications _schemaMod, Modifications _isoSchemaMod){
        if (_schemaMod==null || _isoSchemaMod==null){
            return (null);
        }
        String sCombo = _schemaMod.getModName() + ":" + _isoSchemaMod.getModName();
        Modifications mod = getPeptidome().getDaltaVioProject().getModificationObjByName(sCombo);
        return (mod);
    }

    /**
     * Reverses the lookup above: for a combined name "var:iso" whose second part is this isotopic
     * mod, returns the var mod named by the first part. Anything else gives null.
     */
    private Modifications getVarModificationFromDoubleMod(Modifications _schemaMod, Modifications _isoSchemaMod){
        if (_schemaMod==null || _isoSchemaMod==null){
            return (null);
        }
        // Worked case: 'Ox:Hv' with iso 'Hv' ends with ':Hv', and the prefix length 5 - 2 - 1 = 2
        // leaves 'Ox'.
        if (!_schemaMod.getModName().endsWith(":" + _isoSchemaMod.getModName())){
            return (null);
        }
        // Names may hold ':' themselves (e.g. "Label:13C(6) (K)"), so the var name is what
        // precedes ":" + iso name.
        return ( getPeptidome().getDaltaVioProject().getModificationObjByName(_schemaMod.getModName().substring(0, _schemaMod.getModName().length() - _isoSchemaMod.getModName().length() - 1)) );
    }

    /**
     * Returns the first isotopic mod whose name starts the species name and whose project
     * modification, found by global number, is absent or accepts this residue. For a combined
     * species name split on '~Z~', that modification must also equal one of the tokens, or the
     * loop moves on. A plain species returns null when the project has no modification for that
     * number.
     */
    private Modifications getIsotopicModFromSpecies(Character curRes, ArrayList<Modifications> isotopicMods, IsotopicQuantNRPepsByTheoMrSpecies species){
        Iterator<Modifications> itr = isotopicMods.iterator();
        while (itr.hasNext()){
            Modifications mod = itr.next();
            Modifications isoSchemaMod = getPeptidome().getDaltaVioProject().getModificationObjFromGlobalNum(mod.getModNum());
            if( species.getSpeciesName().startsWith(mod.getModName()) ){
                if (isoSchemaMod == null || isoSchemaMod.hasResidue(curRes) ){
                    //it is a labeled mod and it can be placed upon this residue
                    if (species.getSpeciesName().contains("~Z~")){
                        //we have combo species check if the modification name exists in the species name else continue;
                        String[] sMods = species.getSpeciesName().split("~Z~");
                        for (int i = 0; i < sMods.length; i++){
                            if (isoSchemaMod != null && sMods[i].equals(isoSchemaMod.getModName())){
                                return (isoSchemaMod);
                            }
                        }
                    }else{
                        return (isoSchemaMod);
                    }
                }
            }
        }
        return (null);
    }

    /**
     * Turns an unlabeled mod string into one species' labeled form. Index 0 is read as the
     * N-terminus, the last index as the C-terminus, and index i in between as residue i-1 of
     * sPepSeq.
     */
    public String getIsotopicLabeledModString(String sPepSeq, String sUnlabeledModString, ArrayList<Modifications> isotopicMods, IsotopicQuantNRPepsByTheoMrSpecies species){
        String sLabeledMod = "";
        Integer[] iPepMods = getPeptidome().splitGlobalModString(sUnlabeledModString, sPepSeq.length());

        for (int i = 0; i < iPepMods.length; i++){
           Modifications varMod = null;
           // Unmodified positions (0) skip the project lookup, so varMod stays null.
           if (iPepMods[i] != 0){
               varMod = getPeptidome().getDaltaVioProject().getModificationObjFromGlobalNum(iPepMods[i]);
           }
           Character cRes = null;
           if ( i == 0 ){
               cRes = Masses.N_TERM;
           }else{
               if (i == iPepMods.length - 1 ){
                   cRes = Masses.C_TERM;
               }else{
                    cRes = sPepSeq.charAt(i-1);
               }
           }
           //varMod at this position, we need to find the valid isotopic mod for this varMod
           Modifications isoMod = getIsotopicModFromSpecies(cRes, isotopicMods, species);
           // A position that already carries a var mod needs the combined 'var:iso' modification;
           // if the project lookup gives null, isoMod becomes null and the original number is
           // kept.
           if (varMod != null){
               isoMod = getDoubleModificationFromVarMod(varMod,isoMod);
           }

           // The peptidome formats each chosen number against the original mod string and length,
           // and the result is appended, so the output has one piece per position.
           if (isoMod == null ){
               sLabeledMod += getPeptidome().getGlobalModNumberAsString(sUnlabeledModString, sPepSeq.length(), iPepMods[i]);
           }else{
              sLabeledMod += getPeptidome().getGlobalModNumberAsString(sUnlabeledModString, sPepSeq.length(), isoMod.getModNum());
           }
        }
        return(sLabeledMod);
    }

    /**
     * For each position, a combined 'var:iso' modification whose iso part is any listed isotopic
     * mod is replaced by its var mod, a bare isotopic mod number becomes 0, and anything else is
     * kept. When several listed mods match one position, the last one in list order decides.
     */
    public String getIsotopicUnlabeledModString(NRPepsPlusMods nrPepsPlusMods, ArrayList<Modifications> isotopicMods ){

        String sUnlabeledMod = "";
        //Note this number is in global notation to get the single number
        //use the function in the peptidome
        Integer[] iPepMods = getPeptidome().splitGlobalModString(nrPepsPlusMods.getPeptide().getPepMods(), nrPepsPlusMods.getPeptide().getLength());
        for (int i = 0; i < iPepMods.length; i++){
            Modifications schemaMod = getPeptidome().getDaltaVioProject().getModificationObjFromGlobalNum(iPepMods[i]);
            // Null means no listed isotopic mod touched this position, so the original number is
            // kept.
            Integer iUnlabeledMod = null;
            for (Modifications mod : isotopicMods){
                int modNum = mod.getModNum();
                Modifications isoSchemaMod = getPeptidome().getDaltaVioProject().getModificationObjFromGlobalNum(modNum);
                Modifications varMod = getVarModificationFromDoubleMod(schemaMod,isoSchemaMod);
                if (varMod != null){
                    iUnlabeledMod = varMod.getModNum();
                }else{
                    // The modNum 0 guard keeps an unmodified position from being treated as
                    // labeled.
                    if (modNum != 0 && modNum == iPepMods[i]){
                        //the current modification maybe an isotopic variant
                        //for now only handle the one isotope case, i.e. no species, single sites.
                        //there is only one species
                        //the amount is equal to the number of isotopic residues in the peptide
                        iUnlabeledMod = 0;
                    }
                }
            }
            if (iUnlabeledMod != null){
                sUnlabeledMod += getPeptidome().getGlobalModNumberAsString(nrPepsPlusMods.getPeptide().getPepMods(),nrPepsPlusMods.getPeptide().getLength(), iUnlabeledMod);
            }else{
                sUnlabeledMod += getPeptidome().getGlobalModNumberAsString(nrPepsPlusMods.getPeptide().getPepMods(),nrPepsPlusMods.getPeptide().getLength(), iPepMods[i]);
            }
        }
        return(sUnlabeledMod);
    }

    /**
     * Starts from the variant's own observed average Mr and subtracts a listed mod's mass at every
     * position that carries that mod, either bare or combined with a var mod. E.g. two positions
     * labeled by one species of mass 8.0 take 16.0 off; labels from two differently named species
     * give -1.
     */
    private double getIsotopicUnlabeledPepMr(NRPepsPlusMods nrPepsPlusMods, ArrayList<Modifications> isotopicMods, int _iCharge ){
        double unLabeledMr = getAverageMr(nrPepsPlusMods, _iCharge );
        //check if it's a single species then remove the mod from current mr
        //Note this number is in global notation to get the single number
        //use the function in the peptidome
        ArrayList<String> alSeenSpecies = new ArrayList<String>();
        Integer[] iPepMods = getPeptidome().splitGlobalModString(nrPepsPlusMods.getPeptide().getPepMods(), nrPepsPlusMods.getPeptide().getLength());
        for (int i = 0; i < iPepMods.length; i++){
            Modifications schemaMod = getPeptidome().getDaltaVioProject().getModificationObjFromGlobalNum(iPepMods[i]);
            for (Modifications mod : isotopicMods){
                int modNum = mod.getModNum();
                Modifications isoSchemaMod = getPeptidome().getDaltaVioProject().getModificationObjFromGlobalNum(modNum);
                Modifications varMod = getVarModificationFromDoubleMod(schemaMod,isoSchemaMod);
                // A listed mod numbered 0 never changes the mass.
                if (modNum == 0){
                    //the current modification will not alter the species
                }else{
                    if ((modNum == iPepMods[i]) || (varMod != null)){
                        //the current modification maybe an isotopic variant
                        //one species WBSB or VBSB
                        //one site
                        if (!alSeenSpecies.contains(mod.getModName())){
                            alSeenSpecies.add(mod.getModName());
                        }
                        unLabeledMr = unLabeledMr - mod.getMass();
                    }else{
                        //not an isotopic variant
                    }
                }
            }
        }
        // With zero or one distinct species name the adjusted mass is kept; with no match it
        // equals the starting average.
        if (alSeenSpecies.isEmpty() || alSeenSpecies.size() == 1){
            return (unLabeledMr);
        }
        return (-1);
    }

    public double getLabelFreeMr(NRPepsPlusMods _nrPepsPlusMods, int _iCharge ){
        return (getAverageMr( _nrPepsPlusMods, _iCharge ));
    }

    /**
     * Averages the corrected Mr over the variant's queries that have this charge, then truncates
     * to four decimals.
     */
    private double getAverageMr(NRPepsPlusMods _nrPepsPlusMods, int _iCharge){
        DBSearchQueries dbQuery;
        double dTotalExptMr = 0;
        int iNumQueries = 0;
        Iterator<DBSearchQueries> itr = _nrPepsPlusMods.getDBSearchQueryIterator();
        while (itr.hasNext()){
            dbQuery = itr.next();
            if (dbQuery.getCharge() == _iCharge){
                dTotalExptMr = dTotalExptMr + getCorrectedMr(_nrPepsPlusMods, dbQuery);
                iNumQueries++;
            }
        }
        // E.g. 1000.123456 times 10000 is 10001234.56, which the int cast cuts to 10001234, giving
        // 1000.1234. With no matching query the division is 0/0, NaN, which the int cast turns
        // into 0, so callers read 0 as no data.
        return((int)(dTotalExptMr/iNumQueries * 10000.0) / 10000.0);
    }

    /**
     * The project computes the corrected Mr from the query and from the search hit that the query
     * holds for this variant's peptide.
     */
    private double getCorrectedMr(NRPepsPlusMods nrPepsPlusMods,  DBSearchQueries dbQuery){
        DBSearchPeptide dbPeptide;
        dbPeptide = dbQuery.getDBSearchPeptide(nrPepsPlusMods.getPeptide());
        return (getPeptidome().getDaltaVioProject().getCorrectedMr(dbPeptide, dbQuery));
    }

    /**
     * Files one spectrum of a labeled peptide: it finds or creates the isotopic group for the
     * unlabeled mass and the spectrum charge and records the scan. It then registers every label
     * species with its total mass shift and site count for the spectrum's source file. The variant
     * for the hit's mod string must exist, since its lookup is used unchecked.
     */
    public void setIsotopicNRPepsByTheoMr(MSSpectra msSpectra,DBSearchPeptide dbSearchPeptide, ArrayList<Modifications> isotopicMods){
        int charge = msSpectra.getCharge();
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(dbSearchPeptide.getPeptide().getPepMods());
        double unLabeledMH = getIsotopicUnlabeledMr(nrPepsPlusMods, isotopicMods, charge);
        // -1 means the species is ambiguous and 0 means no mass could be derived; in either case
        // the spectrum is not filed.
        if (unLabeledMH == -1 || unLabeledMH == 0){
            //we have no useable unlabeledMr
        }else{
            // Reuses an existing group for this mass and charge; otherwise a new group takes the
            // project's current id and the counter advances by one.
            IsotopicQuantNRPepsByTheoMr nrPepsByTheoMr = this.getIsotopicQuantNRPepsByTheoMrObj(unLabeledMH, charge);
            if (nrPepsByTheoMr == null){
                long lNextId = getPeptidome().getDaltaVioProject().getCurrentQuantPepIdCount();
                nrPepsByTheoMr = this.getNewIsotopicQuantNRPepsByTheoMr(unLabeledMH, charge, lNextId);
                getPeptidome().getDaltaVioProject().setCurrentQuantPepIdCount(lNextId+1);
            }
            nrPepsByTheoMr.addScanNumber(msSpectra.getMsHeader().getSourceFile(), msSpectra.getParentScanNumber());
            int iCnt = 0;

            //if the species has labeled sites then determine all possible site
            //combinations of these combinations of sites.
            //data structure: Hashtable key={speciesName}-> value Hashtable
            //data structure: key={speciesName}-> {~Z~Res -> {possible Unique Species Names} ...} >
            boolean bZeroMassUnlabeled = false;
            String sCurSpeciesName = null;
            String sUnlabeledSpeciesName = null;
            // htAllSpecies maps a species name to a table whose keys are 'species~Z~residue' and
            // whose lists hold the alternatives 'species~Z~residue~Z~schemaModName'; the two flat
            // tables map each alternative to its total mass and site count.
            Hashtable<String, Hashtable<String, ArrayList<String>>> htAllSpecies = new Hashtable<String, Hashtable<String,ArrayList<String>>>();
            Hashtable<String, ArrayList<String>> htResSpecies = new Hashtable<String, ArrayList<String>>();
            Hashtable<String, Double> htSpeciesNameToTotalMass = new Hashtable<String, Double>();
            Hashtable<String, Integer> htSpeciesNameToTotalSites = new Hashtable<String, Integer>();
            for (Modifications mod : isotopicMods){
                // A zero-mass mod names the unlabeled species; it gets no residue table and is
                // registered once after the loop.
                if (Double.compare(mod.getMass(), 0.0) == 0){
                    bZeroMassUnlabeled = true;
                    sUnlabeledSpeciesName = mod.getModName();
                    continue;
                }
                // The project modification is matched by the isotopic mod's mass, and its residues
                // decide where labels can sit; without a match, or without residues, the species
                // keeps an empty table.
                Modifications schemaMod = getPeptidome().getDaltaVioProject().getModificationObjByMass(mod.getMass());
                sCurSpeciesName = mod.getModName();
                // Isotopic mods that share a name share one residue table, so their alternatives
                // for the same residue land in the same list.
                if (!htAllSpecies.containsKey(sCurSpeciesName)){
                    htResSpecies = new Hashtable<String, ArrayList<String>>();
                    htAllSpecies.put(sCurSpeciesName, htResSpecies);
                }else{
                    htResSpecies = htAllSpecies.get(sCurSpeciesName);
                }
                if (schemaMod == null){

                }else{
                    if (schemaMod.getModResidues() == null ){

                    }else{
                        for (Object residue : schemaMod.getModResidues()){
                            int iNumSites = getNumIsotopicResidues((Character)residue, nrPepsPlusMods.getPeptide().getPepSeq());
                            if (iNumSites > 0){
                                // Every site of that residue is taken as labeled, e.g. 2 lysines
                                // at 8.0 each give a shift of 16.0 over 2 sites.
                                double dTotalMass = iNumSites * mod.getMass();
                                String resSpecies = sCurSpeciesName + "~Z~" + (Character)residue;
                                ArrayList<String> alResSpecies;
                                if (!htResSpecies.containsKey(resSpecies)){
                                    alResSpecies = new ArrayList<String>();
                                    htResSpecies.put(resSpecies, alResSpecies);
                                }else{
                                    alResSpecies = htResSpecies.get(resSpecies);
                                }
                                resSpecies = resSpecies + "~Z~" + schemaMod.getModName();
                                alResSpecies.add(resSpecies);
                                htSpeciesNameToTotalMass.put(resSpecies, dTotalMass);
                                htSpeciesNameToTotalSites.put(resSpecies, iNumSites);
                            }
                        }
                    }
                }
            }
            ArrayList<int[]> alPermutations;
            StringBuilder sb;
            double dTotalMass = 0;
            int iTotalSites = 0;
            int iNumSites = 0;
            //construct permutations of each species
            Enumeration<String> e =  htAllSpecies.keys();
            while (e.hasMoreElements()) {
                sCurSpeciesName = e.nextElement();
                htResSpecies = htAllSpecies.get(sCurSpeciesName);
                // values() order is unspecified but fixed within this array, and tuple index j
                // always refers to arraySpecies[j].
                Object[] arraySpecies = htResSpecies.values().toArray();
                // Each tuple picks one alternative per residue list. An empty table yields one
                // empty tuple, so a species with no sites is still registered under its bare name
                // with mass 0 and 0 sites.
                alPermutations = getPermutations(arraySpecies);
                for (int i = 0; i < alPermutations.size(); i++){
                    int[] tuple = alPermutations.get(i);
                    dTotalMass = 0;
                    iNumSites = 0;
                    sb = new StringBuilder();
                    for (int j = 0; j < tuple.length; j++){
                        ArrayList<String> alResSpecies = (ArrayList<String>)(arraySpecies[j]);
                        String sResSpeciesNum = alResSpecies.get(tuple[j]);
                        String[] sToks = sResSpeciesNum.split("~Z~");
                        sb.append("~Z~");
                        // Only the last token, the schema mod name, enters the name, e.g. species
                        // 'Hv' with picks on K and R becomes 'Hv~Z~ModK~Z~ModR' in tuple order.
                        sb.append(sToks[sToks.length - 1]);
                        // The masses and site counts of the chosen alternatives add up across
                        // residues.
                        dTotalMass += htSpeciesNameToTotalMass.get(sResSpeciesNum);
                        iNumSites += htSpeciesNameToTotalSites.get(sResSpeciesNum);
                    }
                    nrPepsByTheoMr.setNRPepsIsoQuantSpecies(msSpectra.getMsHeader().getSourceFile(), sCurSpeciesName + sb.toString(), dTotalMass, iNumSites);
                }
            }
            //process the unlabeled species
            if (bZeroMassUnlabeled){
                // The unlabeled species is registered with no mass shift; iTotalSites is never
                // raised, so its site count is 0.
                nrPepsByTheoMr.setNRPepsIsoQuantSpecies(msSpectra.getMsHeader().getSourceFile(), sUnlabeledSpeciesName, 0.0, iTotalSites);
            }
        }
    }

    /**
     * Builds the Cartesian product of the residue lists as index tuples, using an odometer in
     * which the last list varies fastest. E.g. sizes [2,3] give
     * [0,0],[0,1],[0,2],[1,0],[1,1],[1,2], six tuples in all.
     */
    private ArrayList<int[]> getPermutations(Object[] arraySpecies){

        //use the current odometer method to get the permutations
        int iNumSubSpecies = arraySpecies.length;
        int[] iPosMatrix = getPosMatrix(arraySpecies);
        int[] iLastPos = new int[iNumSubSpecies];
        ArrayList<int[]> alRetArray = new ArrayList<int[]>();
        boolean bDone = false;

        while( !bDone ){
            int[] iTuple = new int[iNumSubSpecies];
            for (int i = 0; i < iNumSubSpecies; i++ ){
               iTuple[i] = iLastPos[i];
            }
            // Each tuple is copied before the odometer advances, so the final combination is still
            // added on the call that reports wrap-around.
            bDone = pivotMatrix(iLastPos, iPosMatrix);
            alRetArray.add(iTuple);
        }
        return (alRetArray);
    }

    /**
     * Advances iLastPos in place: trailing rows that sit at their top reset to 0, and the row
     * before them goes up by one. It returns true once every row has wrapped, which leaves
     * iLastPos all zeros; an empty array returns true at once.
     */
    private boolean pivotMatrix(int[] iLastPos, int[] iRowLengths){
        int iCurRow = iRowLengths.length - 1;
        boolean bGo = (iCurRow >= 0);

        while ( bGo ){
            if (iLastPos[iCurRow] < (iRowLengths[iCurRow]-1)){
                iLastPos[iCurRow] = iLastPos[iCurRow] + 1;
                bGo = false;
            }else{
                //top of the row, go to next row and pivot to go to next column
                iLastPos[iCurRow] = 0;
                iCurRow--;
            }
            if (iCurRow < 0){
                bGo = false;
            }
        }
        if (iCurRow < 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Row lengths for the odometer are the sizes of the residue lists; each list is created
     * together with its first entry, so none is 0.
     */
    private int[] getPosMatrix(Object[] arraySpecies){
        int [] iIndices = new int[arraySpecies.length];
        for (int iInx = 0; iInx < arraySpecies.length; iInx++ ){
            ArrayList<String> alResSpecies = (ArrayList<String>)(arraySpecies[iInx]);
            iIndices[iInx] = alResSpecies.size();
        }
        return (iIndices);
    }

     /**
      * Label-free filing keys the group by the variant's observed average Mr for this charge, not
      * by its calculated mass, so a variant with no query of this charge is filed under mass 0.
      */
     public void setLabelFreeNRPepsByTheoMr( MSHeader msHeader, int iParentScanNumber, DBSearchPeptide dbSearchPeptide, int _iCharge){
        LabelFreeQuantNRPepsByTheoMr nrPepsByTheoMr;
        NRPepsPlusMods nrPepsPlusMods = getNrPepsPlusModsObj(dbSearchPeptide.getPeptide().getPepMods());
        double unLabeledMr = getLabelFreeMr(nrPepsPlusMods,_iCharge);
        nrPepsByTheoMr = this.getLabelFreeNRPepsByTheoMrObj(unLabeledMr,_iCharge);
        if (nrPepsByTheoMr == null){
            long lNextId = getPeptidome().getDaltaVioProject().getCurrentQuantPepIdCount();
            nrPepsByTheoMr = getNewLabelFreeNRPepsByTheoMr(unLabeledMr, _iCharge, lNextId);
            getPeptidome().getDaltaVioProject().setCurrentQuantPepIdCount(lNextId+1);
        }
        nrPepsByTheoMr.addScanNumber(msHeader.getSourceFile(), iParentScanNumber);
        // The scan and the source-file species are recorded on every call, with no source-file
        // check here, unlike setPrecursorIntensityNRPepsByTheoMr.
        nrPepsByTheoMr.setNRPepsMS1QuantSpecies(msHeader.getSourceFile());
    }


    /**
     * Keys the group by the variant's calculated mass and the spectrum charge instead of an
     * observed average.
     */
    public void setPrecursorIntensityNRPepsByTheoMr(NRPepsPlusMods _nrPepsPlusMods, MSSpectra _msSpectra){

        NRPepsByTheoMr nrPepsByTheoMr;
        double unLabeledMr = _nrPepsPlusMods.getCalcMass();
        nrPepsByTheoMr = this.getNRPepsByTheoMrObj(unLabeledMr,_msSpectra.getCharge());

        if (nrPepsByTheoMr == null){
            long lNextId = getPeptidome().getDaltaVioProject().getCurrentQuantPepIdCount();
            nrPepsByTheoMr = getNewNRPepsByTheoMr(unLabeledMr, _msSpectra.getCharge(), lNextId);
            getPeptidome().getDaltaVioProject().setCurrentQuantPepIdCount(lNextId+1);
        }

        //register each source file only once
        if (!nrPepsByTheoMr.hasSourceFile(_msSpectra.getMsHeader().getSourceFile())){
            nrPepsByTheoMr.addSourceFile(_msSpectra.getMsHeader().getSourceFile());
            nrPepsByTheoMr.setNRPepsQuantSpecies(_msSpectra.getMsHeader().getSourceFile());
        }
    }

    /**
     * Returns an equal group already in the list if there is one, leaving _lNextId unused;
     * otherwise it stamps the id and appends the group. Callers reach this only after the matching
     * lookup returned null, and they advance the project counter afterwards in either case.
     */
    private NRPepsByTheoMr getNewNRPepsByTheoMr(double mass, int charge, long _lNextId){
        NRPepsByTheoMr nrPepsByTheoMr = new NRPepsByTheoMr(mass, charge, this);
        if (alNRPepsByTheoMr == null){
            setAlNRPepsByTheoMr(new ArrayList<NRPepsByTheoMr>());
        }
        int index = alNRPepsByTheoMr.indexOf(nrPepsByTheoMr);
        if (index != -1){
            return(alNRPepsByTheoMr.get(index));
        }else{
            nrPepsByTheoMr.setId(_lNextId);
            alNRPepsByTheoMr.add(nrPepsByTheoMr);
            return ( nrPepsByTheoMr );
        }
    }

    /**
     * Same insert-or-reuse logic as getNewNRPepsByTheoMr; the cast assumes the equal stored group
     * is label-free.
     */
    private LabelFreeQuantNRPepsByTheoMr getNewLabelFreeNRPepsByTheoMr(double mass, int charge, long _lNextId){
        LabelFreeQuantNRPepsByTheoMr nrPepsByTheoMr = new LabelFreeQuantNRPepsByTheoMr(mass, charge, this);
        if (alNRPepsByTheoMr == null){
            setAlNRPepsByTheoMr(new ArrayList<NRPepsByTheoMr>());
        }
        int index = alNRPepsByTheoMr.indexOf(nrPepsByTheoMr);
        if (index != -1){
            return( (LabelFreeQuantNRPepsByTheoMr)(alNRPepsByTheoMr.get(index)) );
        }else{
            nrPepsByTheoMr.setId(_lNextId);
            alNRPepsByTheoMr.add(nrPepsByTheoMr);
            return( nrPepsByTheoMr );
        }
    }

    /**
     * Same insert-or-reuse logic; the cast assumes the equal stored group is isotopic.
     */
    private IsotopicQuantNRPepsByTheoMr getNewIsotopicQuantNRPepsByTheoMr(double mass, int charge, long _lNextId){
        IsotopicQuantNRPepsByTheoMr nrPepsByTheoMr = new IsotopicQuantNRPepsByTheoMr(mass, charge, this);
        if (alNRPepsByTheoMr == null){
            setAlNRPepsByTheoMr(new ArrayList<NRPepsByTheoMr>());
        }
        int index = alNRPepsByTheoMr.indexOf(nrPepsByTheoMr);
        if (index != -1){
            return ((IsotopicQuantNRPepsByTheoMr)(alNRPepsByTheoMr.get(index)));
        }else{
            nrPepsByTheoMr.setId(_lNextId);
            alNRPepsByTheoMr.add(nrPepsByTheoMr);
            return ( nrPepsByTheoMr );
        }
    }

    /**
     * Probes with a throwaway group of the same mass and charge, so a match depends on the group
     * class's equals; null means no group yet. The probe also creates the list, so
     * getAlNRPepsByTheoMr is no longer null afterwards.
     */
    public NRPepsByTheoMr getNRPepsByTheoMrObj(double mass, int charge){
        NRPepsByTheoMr nrPepsByTheoMr = new NRPepsByTheoMr(mass, charge, this);
        if (alNRPepsByTheoMr == null){
            setAlNRPepsByTheoMr(new ArrayList<NRPepsByTheoMr>());
        }
        int index = alNRPepsByTheoMr.indexOf(nrPepsByTheoMr);
        if (index != -1){
            return(alNRPepsByTheoMr.get(index));
        }else{
            return ( null );
        }
    }

    /**
     * If the equal stored group is not label-free, the cast throws ClassCastException.
     */
    public LabelFreeQuantNRPepsByTheoMr getLabelFreeNRPepsByTheoMrObj(double mass, int charge){
        LabelFreeQuantNRPepsByTheoMr nrPepsByTheoMr = new LabelFreeQuantNRPepsByTheoMr(mass, charge, this);
        if (alNRPepsByTheoMr == null){
            setAlNRPepsByTheoMr(new ArrayList<NRPepsByTheoMr>());
        }
        int index = alNRPepsByTheoMr.indexOf(nrPepsByTheoMr);
        if (index != -1){
            return( (LabelFreeQuantNRPepsByTheoMr)(alNRPepsByTheoMr.get(index)) );
        }else{
            return ( null );
        }
    }

    public IsotopicQuantNRPepsByTheoMr getIsotopicQuantNRPepsByTheoMrObj(double mass, int charge){
        IsotopicQuantNRPepsByTheoMr nrPepsByTheoMr = new IsotopicQuantNRPepsByTheoMr(mass, charge, this);
        if (alNRPepsByTheoMr == null){
            setAlNRPepsByTheoMr(new ArrayList<NRPepsByTheoMr>());
        }
        int index = alNRPepsByTheoMr.indexOf(nrPepsByTheoMr);
        if (index != -1){
            return((IsotopicQuantNRPepsByTheoMr)(alNRPepsByTheoMr.get(index)));
        }else{
            return ( null );
        }
    }

    /**
     * For each quant group, walks every variant that _pepList contains and every query of that
     * variant, and keeps the hit with the highest metric per group id. A query counts for a group
     * when its variant maps, by mass at that query's charge, to the same group or to no group at
     * all. Isotopic mode keeps the best hits per source file; label-free mode keeps one table
     * across files.
     */
    public ArrayList<DBSearchQueries> getTopDBSearchQueriesByQuantID(String _strMetric, String _sSearchEngine, PepToGeneList _pepList, Hashtable<DBSearchPeptide, Object> _excludeList, boolean _bIsIsotopic){
        NRPepsByTheoMr quantPep;
        NRPepsPlusMods nrPepsPlusMods;
        DBSearchQueries curdbSearchQuery;
        ArrayList<DBSearchQueries> alTopQueries = new ArrayList<DBSearchQueries>();
        Hashtable<String,Hashtable<Long, DBSearchPeptide> > htTopQueriesByFile = new Hashtable<String,Hashtable<Long, DBSearchPeptide> >();
        Hashtable<Long, DBSearchPeptide> htTopQueriesByID = new Hashtable<Long, DBSearchPeptide>();
        DBSearchPeptide dbSearchPeptide;
        String sFile;
        double dblTopValue = Double.NEGATIVE_INFINITY;
        double dblCurTopValue;
        double dOtherTheoMr;
        NRPepsByTheoMr otherNRPepsByTheoMr;
        // With no groups yet, the result is an empty list.
        if ((alNRPepsByTheoMr == null) || alNRPepsByTheoMr.isEmpty()){
            return (alTopQueries);
        }else{
            Iterator<NRPepsByTheoMr> i1 = alNRPepsByTheoMr.iterator();
            while (i1.hasNext()){
                quantPep = i1.next();
                for (int i = 0; i < this.getNrPepsPlusModsArray().size(); i++){
                    nrPepsPlusMods = (NRPepsPlusMods) this.getNrPepsPlusModsArray().get(i);
                    if (_pepList.containsKey(nrPepsPlusMods.getPeptide())){
                        for (int j = 0; j < nrPepsPlusMods.getDBSearchQueriesArray().size(); j++){
                            curdbSearchQuery = (DBSearchQueries)nrPepsPlusMods.getDBSearchQueriesArray().get(j);
                            dbSearchPeptide = curdbSearchQuery.getDBSearchPeptide(nrPepsPlusMods.getPeptide());
                            dOtherTheoMr = -1;
                            otherNRPepsByTheoMr = null;
                            if (_bIsIsotopic){
                                dOtherTheoMr = getIsotopicUnlabeledMr(nrPepsPlusMods, getPeptidome().getDaltaVioProject().getIsotopicLabelModifications(), curdbSearchQuery.getCharge());
                                otherNRPepsByTheoMr = getIsotopicQuantNRPepsByTheoMrObj(dOtherTheoMr, curdbSearchQuery.getCharge());
                            }else{
                                dOtherTheoMr = getLabelFreeMr(nrPepsPlusMods, curdbSearchQuery.getCharge());
                                otherNRPepsByTheoMr = getLabelFreeNRPepsByTheoMrObj(dOtherTheoMr, curdbSearchQuery.getCharge());
                            }
                            // A variant whose own group lookup gives null counts for every quant
                            // group in the outer loop.
                            if ((otherNRPepsByTheoMr == null) || otherNRPepsByTheoMr.equals(quantPep)){
                                //only add the top if it's not null and we haven't already seen it
                                sFile = curdbSearchQuery.getDBSearchHeader().getSourceFile();
                                // Excluded hits are skipped; a null exclusion table excludes
                                // nothing.
                                if ((_excludeList == null) || !_excludeList.containsKey(dbSearchPeptide)){
                                    if (_bIsIsotopic){
                                        if (htTopQueriesByFile.containsKey(sFile)){
                                            htTopQueriesByID = htTopQueriesByFile.get(sFile);
                                        }else{
                                            htTopQueriesByID = new Hashtable<Long, DBSearchPeptide>();
                                            htTopQueriesByFile.put(sFile, htTopQueriesByID);
                                        }
                                    }
                                    // PEP_FVAL_METRIC selects the F-value, PEP_PROB_METRIC the
                                    // probability, and any other string the score. The current
                                    // best defaults to negative infinity, so the first eligible
                                    // hit for a group wins.
                                    if (_strMetric.equals("PEP_FVAL_METRIC")){
                                        dblCurTopValue = dbSearchPeptide.getFVal(_sSearchEngine);
                                        dblTopValue =     (htTopQueriesByID.containsKey(quantPep.getId()) ? htTopQueriesByID.get(quantPep.getId()).getFVal(_sSearchEngine) : Double.NEGATIVE_INFINITY );
                                    }else{
                                        if (_strMetric.equals("PEP_PROB_METRIC")){
                                            dblCurTopValue = dbSearchPeptide.getProb(_sSearchEngine);
                                            dblTopValue =     (htTopQueriesByID.containsKey(quantPep.getId()) ? htTopQueriesByID.get(quantPep.getId()).getProb(_sSearchEngine) : Double.NEGATIVE_INFINITY );
                                        }else{
                                            dblCurTopValue = dbSearchPeptide.getScore(_sSearchEngine);
                                            dblTopValue =     (htTopQueriesByID.containsKey(quantPep.getId()) ? htTopQueriesByID.get(quantPep.getId()).getScore(_sSearchEngine) : Double.NEGATIVE_INFINITY );
                                        }
                                    }
                                    // The comparison is strictly greater, so on a tie the first
                                    // hit seen stays and the order over groups, variants and
                                    // queries breaks ties.
                                    if (dblCurTopValue  >  dblTopValue){
                                        htTopQueriesByID.put(quantPep.getId(), dbSearchPeptide);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The output holds one query per group id, or per file and group id in isotopic mode;
            // Hashtable enumeration order is unspecified, so the list order is too.
            if (_bIsIsotopic){
                Enumeration<String> e = htTopQueriesByFile.keys();
                while (e.hasMoreElements()) {
                    sFile = e.nextElement();
                    Enumeration<Long> e2 = htTopQueriesByFile.get(sFile).keys();
                    while (e2.hasMoreElements()) {
                        Long lId = e2.nextElement();
                        alTopQueries.add(htTopQueriesByFile.get(sFile).get(lId).getDbSearchQuery());
                    }
                }
            }else{
                Enumeration<Long> e1 = htTopQueriesByID.keys();
                while (e1.hasMoreElements()) {
                    Long lId = e1.nextElement();
                    alTopQueries.add(htTopQueriesByID.get(lId).getDbSearchQuery());
                }
            }
        }
        return(alTopQueries);
    }

    private void setAlNRPepsByTheoMr(ArrayList<NRPepsByTheoMr> _alList){
        alNRPepsByTheoMr = _alList;
    }

    /**
     * Null until the first group lookup or insert.
     */
    public ArrayList<NRPepsByTheoMr> getAlNRPepsByTheoMr(){
        return (this.alNRPepsByTheoMr);
    }

    /**
     * Throws NullPointerException if no lookup or insert has created the list yet.
     */
    public Iterator<NRPepsByTheoMr> getNRPepsByTheoMrIterator(){
        return ( alNRPepsByTheoMr.iterator() );
    }

    //retrieve the matching peptides(s) for this peptide
    public NRPepsPlusMods getNRPepsPlusModsFromLabelFreeMS1Quant(NRPeptides nrPeptide, MS1QuantNRPepsByTheoMr quantPep){
        // Works on the passed nrPeptide, not on this instance: it returns the first variant whose
        // label-free group for quantPep's charge equals quantPep, and null otherwise.
        Iterator<NRPepsPlusMods> itr = nrPeptide.getNRPepsPlusModsIterator();
        while (itr.hasNext()){
            NRPepsPlusMods nrPepsPlusMods = itr.next();
            double dOtherTheoMr = nrPeptide.getLabelFreeMr(nrPepsPlusMods, quantPep.getCharge());
            MS1QuantNRPepsByTheoMr otherNRPepsByTheoMr = nrPeptide.getLabelFreeNRPepsByTheoMrObj(dOtherTheoMr, quantPep.getCharge());
            if (otherNRPepsByTheoMr == null){

            }else{
                if (otherNRPepsByTheoMr.equals(quantPep)){
                    return(nrPepsPlusMods);
                }
            }
        }
       return (null);
    }

    /**
     * Equality rests on the sequence alone, with two null sequences counting as equal; enzyme,
     * cleavage settings and variants are ignored, so instances with the same sequence collide in
     * hashed collections.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NRPeptides other = (NRPeptides) obj;
        if ((this.sPepSeq == null) ? (other.sPepSeq != null) : !this.sPepSeq.equals(other.sPepSeq)) {
            return false;
        }
        return true;
    }


    /**
     * Consistent with equals: the hash is 59 * 3 plus the sequence hash, or 177 for a null
     * sequence.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 59 * hash + (this.sPepSeq != null ? this.sPepSeq.hashCode() : 0);
        return hash;
    }
}
