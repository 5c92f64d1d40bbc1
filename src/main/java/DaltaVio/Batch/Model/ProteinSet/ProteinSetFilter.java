/*
 * Holds the thresholds and options of one batch protein-set filter and turns them into a
 * ProteomeSettings object. Callers fill the fields through the setters, then call
 * mapToProteomeSettings, which copies each value across unchanged. Along the way, getArray turns
 * lists into Object arrays, and getModNumbers turns modification names into numbers. It does this
 * through getModNameToModNumber, which inverts the number-to-name table of the normal peptidome
 * held by the supplied ProteomeUserSettings. Nothing is cached between calls, so each mapping
 * reads the fields and that table afresh and returns a new settings object.
 */
package DaltaVio.Batch.Model.ProteinSet;

import DaltaVio.App.ProteomeSettings;
import DaltaVio.Core.Peptidome;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ProteinSetFilter {
    
    /**
     * Every double threshold starts at Double.MIN_VALUE, which is the smallest positive double,
     * not a negative one. The mapping passes it through unchanged, and for the protein FDR it is
     * the value read as "not set".
     */
    private double minimum_peptide_score = Double.MIN_VALUE;
    private double maximum_peptide_score = Double.MIN_VALUE;
    private double minimum_peptide_percent_score_delta = Double.MIN_VALUE;
    private double maximum_peptide_percentage_score_delta = Double.MIN_VALUE;
    
    /**
     * Integer thresholds start at Integer.MIN_VALUE and reach ProteomeSettings unchanged unless a
     * setter replaced them.
     */
    private int minimum_peptide_length = Integer.MIN_VALUE;
    private int maximum_peptide_length = Integer.MIN_VALUE;
    private int minimum_peptide_number_of_spectra = Integer.MIN_VALUE;
    private int maximum_peptide_number_of_spectra = Integer.MIN_VALUE;
    private int minimum_peptide_num_of_proteins = Integer.MIN_VALUE;
    private int maximum_peptide_num_of_proteins = Integer.MIN_VALUE;
    
    
    /**
     * All four charge-state switches default to true, so a filter that never touches them keeps
     * every charge state on.
     */
    private boolean use_charge_state1 = true;
    private boolean use_charge_state2 = true;
    private boolean use_charge_state3 = true;
    private boolean use_charge_state4 = true;
    
    /**
     * With no initializer this starts as null, and getArray then hands a null array to
     * setPepEnzymes rather than an empty one.
     */
    private List<String> enzymes;
    /**
     * Names here are resolved to numbers at mapping time, so each one must appear in the
     * peptidome's number-to-name table by then.
     */
    private List<String> modifications_names = null;
    private boolean include_all_peptides = false;
    
    private List<String> search_engines = null;   
    
    private double minimum_protein_score = Double.MIN_VALUE;
    private double maximum_protein_score = Double.MIN_VALUE;
    private int minimum_protein_number_of_peptides = Integer.MIN_VALUE;
    private int maximum_protein_number_of_peptides = Integer.MIN_VALUE;
    private double minimum_protein_sequence_converage = Double.MIN_VALUE;
    private double maximum_protein_sequence_coverage = Double.MIN_VALUE;
    private int minimum_protein_number_of_spectra = Integer.MIN_VALUE;
    private int maximum_protein_number_of_spectra = Integer.MIN_VALUE;
    /**
     * Defaults to the empty string rather than null, and is passed to setGeneNameContains as is.
     */
    private String gene_name_contains = "";
    
    /**
     * Left null, this becomes a null array in setProGroupNames; include_groups, by contrast,
     * defaults to true.
     */
    private List<String> group_names = null;    
    private boolean include_groups = true;
    private int minimum_peptide_number_of_protein_groups = Integer.MIN_VALUE;
    private int maximum_peptide_number_of_protein_groups = Integer.MIN_VALUE;
    
    private double minimum_percentage_of_replicates = Double.MIN_VALUE;
    private double maximum_percentage_of_replicates = Double.MIN_VALUE;
    
    private String metric = null;
    /**
     * Besides being copied, the protein FDR decides whether random proteins are used; any value
     * other than Double.MIN_VALUE counts as set.
     */
    private double maximum_peptide_FDR = Double.MIN_VALUE;
    private double maximum_protein_FDR = Double.MIN_VALUE;
    private int minimum_peptide_coverage_for_protein_FDR = Integer.MIN_VALUE;
    
    private double minimum_peptide_Fval = Double.MIN_VALUE;
    private double maximum_peptide_Fval = Double.MIN_VALUE;
    private double minimum_peptide_probability = Double.MIN_VALUE;
    private double maximum_peptide_probability = Double.MIN_VALUE;
    
    private double minimum_protein_probability = Double.MIN_VALUE;
    private double maximum_protein_probability = Double.MIN_VALUE;
    
    private double minimum_protein_group_probability = Double.MIN_VALUE;
    private double maximum_protein_group_probability = Double.MIN_VALUE;
    
    public double getMinimum_peptide_score() {
        return minimum_peptide_score;
    }

    public void setMinimum_peptide_score(double minimum_peptide_score) {
        this.minimum_peptide_score = minimum_peptide_score;
    }

    public double getMaximum_peptide_score() {
        return maximum_peptide_score;
    }

    public void setMaximum_peptide_score(double maximum_peptide_score) {
        this.maximum_peptide_score = maximum_peptide_score;
    }

    public double getMinimum_peptide_percent_score_delta() {
        return minimum_peptide_percent_score_delta;
    }

    public void setMinimum_peptide_percent_score_delta(double minimum_peptide_percent_score_delta) {
        this.minimum_peptide_percent_score_delta = minimum_peptide_percent_score_delta;
    }

    public double getMaximum_peptide_percentage_score_delta() {
        return maximum_peptide_percentage_score_delta;
    }

    public void setMaximum_peptide_percentage_score_delta(double maximum_peptide_percentage_score_delta) {
        this.maximum_peptide_percentage_score_delta = maximum_peptide_percentage_score_delta;
    }

    public int getMinimum_peptide_length() {
        return minimum_peptide_length;
    }

    public void setMinimum_peptide_length(int minimum_peptide_length) {
        this.minimum_peptide_length = minimum_peptide_length;
    }

    public int getMaximum_peptide_length() {
        return maximum_peptide_length;
    }

    public void setMaximum_peptide_length(int maximum_peptide_length) {
        this.maximum_peptide_length = maximum_peptide_length;
    }

    public int getMinimum_peptide_number_of_spectra() {
        return minimum_peptide_number_of_spectra;
    }

    public void setMinimum_peptide_number_of_spectra(int minimum_peptide_number_of_spectra) {
        this.minimum_peptide_number_of_spectra = minimum_peptide_number_of_spectra;
    }

    public int getMaximum_peptide_number_of_spectra() {
        return maximum_peptide_number_of_spectra;
    }

    public void setMaximum_peptide_number_of_spectra(int maximum_peptide_number_of_spectra) {
        this.maximum_peptide_number_of_spectra = maximum_peptide_number_of_spectra;
    }

    public int getMinimum_peptide_num_of_proteins() {
        return minimum_peptide_num_of_proteins;
    }

    public void setMinimum_peptide_num_of_proteins(int minimum_peptide_num_of_proteins) {
        this.minimum_peptide_num_of_proteins = minimum_peptide_num_of_proteins;
    }

    public int getMaximum_peptide_num_of_proteins() {
        return maximum_peptide_num_of_proteins;
    }

    public void setMaximum_peptide_num_of_proteins(int maximum_peptide_num_of_proteins) {
        this.maximum_peptide_num_of_proteins = maximum_peptide_num_of_proteins;
    }

    public boolean isUse_charge_state1() {
        return use_charge_state1;
    }

    public void setUse_charge_state1(boolean use_charge_state1) {
        this.use_charge_state1 = use_charge_state1;
    }

    public boolean isUse_charge_state2() {
        return use_charge_state2;
    }

    public void setUse_charge_state2(boolean use_charge_state2) {
        this.use_charge_state2 = use_charge_state2;
    }

    public boolean isUse_charge_state3() {
        return use_charge_state3;
    }

    public void setUse_charge_state3(boolean use_charge_state3) {
        this.use_charge_state3 = use_charge_state3;
    }

    public boolean isUse_charge_state4() {
        return use_charge_state4;
    }

    public void setUse_charge_state4(boolean use_charge_state4) {
        this.use_charge_state4 = use_charge_state4;
    }

    public List<String> getEnzymes() {
        return enzymes;
    }

    /**
     * Stores the caller's list reference, so changes made to that list before mapping are seen by
     * getArray.
     */
    public void setEnzymes(List<String> enzymes) {
        this.enzymes = enzymes;
    }

    public List<String> getModifications_names() {
        return modifications_names;
    }

    /**
     * Stores the reference as given; passing null makes getModNumbers skip the lookup and yield a
     * null array.
     */
    public void setModifications_names(List<String> modifications_names) {
        this.modifications_names = modifications_names;
    }

    public boolean isInclude_all_peptides() {
        return include_all_peptides;
    }

    public void setInclude_all_peptides(boolean include_all_peptides) {
        this.include_all_peptides = include_all_peptides;
    }

    public List<String> getSearch_engines() {
        return search_engines;
    }

    public void setSearch_engines(List<String> search_engines) {
        this.search_engines = search_engines;
    }

    public double getMinimum_protein_score() {
        return minimum_protein_score;
    }

    public void setMinimum_protein_score(double minimum_protein_score) {
        this.minimum_protein_score = minimum_protein_score;
    }

    public double getMaximum_protein_score() {
        return maximum_protein_score;
    }

    public void setMaximum_protein_score(double maximum_protein_score) {
        this.maximum_protein_score = maximum_protein_score;
    }

    public int getMinimum_protein_number_of_peptides() {
        return minimum_protein_number_of_peptides;
    }

    public void setMinimum_protein_number_of_peptides(int minimum_protein_number_of_peptides) {
        this.minimum_protein_number_of_peptides = minimum_protein_number_of_peptides;
    }

    public int getMaximum_protein_number_of_peptides() {
        return maximum_protein_number_of_peptides;
    }

    public void setMaximum_protein_number_of_peptides(int maximum_protein_number_of_peptides) {
        this.maximum_protein_number_of_peptides = maximum_protein_number_of_peptides;
    }

    public double getMinimum_protein_sequence_converage() {
        return minimum_protein_sequence_converage;
    }

    public void setMinimum_protein_sequence_converage(double minimum_protein_sequence_converage) {
        this.minimum_protein_sequence_converage = minimum_protein_sequence_converage;
    }

    public double getMaximum_protein_sequence_coverage() {
        return maximum_protein_sequence_coverage;
    }

    public void setMaximum_protein_sequence_coverage(double maximum_protein_sequence_coverage) {
        this.maximum_protein_sequence_coverage = maximum_protein_sequence_coverage;
    }

    public int getMinimum_protein_number_of_spectra() {
        return minimum_protein_number_of_spectra;
    }

    public void setMinimum_protein_number_of_spectra(int minimum_protein_number_of_spectra) {
        this.minimum_protein_number_of_spectra = minimum_protein_number_of_spectra;
    }

    public int getMaximum_protein_number_of_spectra() {
        return maximum_protein_number_of_spectra;
    }

    public void setMaximum_protein_number_of_spectra(int maximum_protein_number_of_spectra) {
        this.maximum_protein_number_of_spectra = maximum_protein_number_of_spectra;
    }

    public String getGene_name_contains() {
        return gene_name_contains;
    }

    /**
     * A null stored here is copied into ProteomeSettings without any substitution.
     */
    public void setGene_name_contains(String gene_name_contains) {
        this.gene_name_contains = gene_name_contains;
    }

    public List<String> getGroup_names() {
        return group_names;
    }

    /**
     * Stores the reference; a null list maps to a null group-name array.
     */
    public void setGroup_names(List<String> group_names) {
        this.group_names = group_names;
    }

    public boolean isInclude_groups() {
        return include_groups;
    }

    public void setInclude_groups(boolean include_groups) {
        this.include_groups = include_groups;
    }

    public int getMinimum_peptide_number_of_protein_groups() {
        return minimum_peptide_number_of_protein_groups;
    }

    public void setMinimum_peptide_number_of_protein_groups(int minimum_peptide_number_of_protein_groups) {
        this.minimum_peptide_number_of_protein_groups = minimum_peptide_number_of_protein_groups;
    }

    public int getMaximum_peptide_number_of_protein_groups() {
        return maximum_peptide_number_of_protein_groups;
    }

    public void setMaximum_peptide_number_of_protein_groups(int maximum_peptide_number_of_protein_groups) {
        this.maximum_peptide_number_of_protein_groups = maximum_peptide_number_of_protein_groups;
    }

    public double getMinimum_percentage_of_replicates() {
        return minimum_percentage_of_replicates;
    }

    public void setMinimum_percentage_of_replicates(double minimum_percentage_of_replicates) {
        this.minimum_percentage_of_replicates = minimum_percentage_of_replicates;
    }

    public double getMaximum_percentage_of_replicates() {
        return maximum_percentage_of_replicates;
    }

    public void setMaximum_percentage_of_replicates(double maximum_percentage_of_replicates) {
        this.maximum_percentage_of_replicates = maximum_percentage_of_replicates;
    }

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public double getMaximum_peptide_FDR() {
        return maximum_peptide_FDR;
    }

    public void setMaximum_peptide_FDR(double maximum_peptide_FDR) {
        this.maximum_peptide_FDR = maximum_peptide_FDR;
    }

    public double getMaximum_protein_FDR() {
        return maximum_protein_FDR;
    }

    /**
     * Setting any value other than Double.MIN_VALUE here switches random proteins on at the next
     * mapping.
     */
    public void setMaximum_protein_FDR(double maximum_protein_FDR) {
        this.maximum_protein_FDR = maximum_protein_FDR;
    }

    public int getMinimum_peptide_coverage_for_protein_FDR() {
        return minimum_peptide_coverage_for_protein_FDR;
    }

    public void setMinimum_peptide_coverage_for_protein_FDR(int minimum_peptide_coverage_for_protein_FDR) {
        this.minimum_peptide_coverage_for_protein_FDR = minimum_peptide_coverage_for_protein_FDR;
    }

    public double getMinimum_peptide_Fval() {
        return minimum_peptide_Fval;
    }

    public void setMinimum_peptide_Fval(double minimum_peptide_Fval) {
        this.minimum_peptide_Fval = minimum_peptide_Fval;
    }

    public double getMaximum_peptide_Fval() {
        return maximum_peptide_Fval;
    }

    public void setMaximum_peptide_Fval(double maximum_peptide_Fval) {
        this.maximum_peptide_Fval = maximum_peptide_Fval;
    }

    public double getMinimum_peptide_probability() {
        return minimum_peptide_probability;
    }

    public void setMinimum_peptide_probability(double minimum_peptide_probability) {
        this.minimum_peptide_probability = minimum_peptide_probability;
    }

    public double getMaximum_peptide_probability() {
        return maximum_peptide_probability;
    }

    public void setMaximum_peptide_probability(double maximum_peptide_probability) {
        this.maximum_peptide_probability = maximum_peptide_probability;
    }

    public double getMinimum_protein_probability() {
        return minimum_protein_probability;
    }

    public void setMinimum_protein_probability(double minimum_protein_probability) {
        this.minimum_protein_probability = minimum_protein_probability;
    }

    public double getMaximum_protein_probability() {
        return maximum_protein_probability;
    }

    public void setMaximum_protein_probability(double maximum_protein_probability) {
        this.maximum_protein_probability = maximum_protein_probability;
    }

    public double getMinimum_protein_group_probability() {
        return minimum_protein_group_probability;
    }

    public void setMinimum_protein_group_probability(double minimum_protein_group_probability) {
        this.minimum_protein_group_probability = minimum_protein_group_probability;
    }

    public double getMaximum_protein_group_probability() {
        return maximum_protein_group_probability;
    }

    public void setMaximum_protein_group_probability(double maximum_protein_group_probability) {
        this.maximum_protein_group_probability = maximum_protein_group_probability;
    }
    
    // Copies the filter values into a new ProteomeSettings instance
    public ProteomeSettings mapToProteomeSettings(ProteomeUserSettings proteomeUserSettings) {
        // A new settings object is built on every call, so later changes to this filter do not
        // reach settings already returned.
        ProteomeSettings proteomeSettings = new ProteomeSettings();
        
        proteomeSettings.setMinPepScore(minimum_peptide_score); 
        proteomeSettings.setMaxPepScore(maximum_peptide_score); 
        proteomeSettings.setMinPepPercentScoreDelta(minimum_peptide_percent_score_delta); 
        proteomeSettings.setMaxPepPercentScoreDelta(maximum_peptide_percentage_score_delta); 
        proteomeSettings.setMinPepLength(minimum_peptide_length); 
        proteomeSettings.setMaxPepLength(maximum_peptide_length); 
        proteomeSettings.setMinPepNumSpectra(minimum_peptide_number_of_spectra); 
        proteomeSettings.setMaxPepNumSpectra(maximum_peptide_number_of_spectra); 
        proteomeSettings.setMinPepNumProteins(minimum_peptide_num_of_proteins);
        proteomeSettings.setMaxPepNumProteins(maximum_peptide_num_of_proteins);
        proteomeSettings.setChargeState1(use_charge_state1); 
        proteomeSettings.setChargeState2(use_charge_state2); 
        proteomeSettings.setChargeState3(use_charge_state3);
        proteomeSettings.setChargeState4(use_charge_state4);
        // A null enzyme list gives a null array here, and an empty list gives an array of length
        // zero.
        proteomeSettings.setPepEnzymes(getArray(enzymes)); 
        // The user settings are read only when modifications_names is non-null, so a null
        // proteomeUserSettings works only in that case.
        proteomeSettings.setPepGlobalModNumbers(getModNumbers(proteomeUserSettings));
        proteomeSettings.setPepIncludeAllPeptides(include_all_peptides); 
        proteomeSettings.setMinProScore(minimum_protein_score); 
        proteomeSettings.setMaxProScore(maximum_protein_score); 
        proteomeSettings.setMinProNumPeptides(minimum_protein_number_of_peptides); 
        proteomeSettings.setMaxProNumPeptides(maximum_protein_number_of_peptides); 
        proteomeSettings.setMinProSeqCoverage(minimum_protein_sequence_converage); 
        proteomeSettings.setMaxProSeqCoverage(maximum_protein_sequence_coverage); 
        proteomeSettings.setMinProNumSpectra(minimum_protein_number_of_spectra); 
        proteomeSettings.setMaxProNumSpectra(maximum_protein_number_of_spectra); 
        proteomeSettings.setGeneNameContains(gene_name_contains); 
        // Group names go through the same list-to-array copy as the enzymes, keeping their order.
        proteomeSettings.setProGroupNames(getArray(group_names)); 
        proteomeSettings.setProInGroup(include_groups); 
        proteomeSettings.setMinPepNumProteinGroups(minimum_peptide_number_of_protein_groups); 
        proteomeSettings.setMaxPepNumProteinGroups(maximum_peptide_number_of_protein_groups); 
        proteomeSettings.setMinProPerReplicate(minimum_percentage_of_replicates); 
        proteomeSettings.setMaxProPerReplicate(maximum_percentage_of_replicates); 
        proteomeSettings.setMetric("PEP_SCORE_METRIC"); 
        proteomeSettings.setMaxPepFDR(maximum_peptide_FDR); 
        proteomeSettings.setMinPepCoverageForProFDR(minimum_peptide_coverage_for_protein_FDR); 
        proteomeSettings.setMinPepFVal(minimum_peptide_Fval);
        proteomeSettings.setMaxPepFVal(maximum_peptide_Fval);
        proteomeSettings.setMaxProFDR(maximum_protein_FDR);
        // as the viewer's filter panes do, a protein FDR also turns the random (decoy) proteins on
        proteomeSettings.setUseRandom(maximum_protein_FDR != Double.MIN_VALUE);
        proteomeSettings.setMinPepProb(minimum_peptide_probability); 
        proteomeSettings.setMaxPepProb(maximum_peptide_probability); 
        proteomeSettings.setMinProProb(minimum_protein_probability); 
        proteomeSettings.setMaxProProb(maximum_protein_probability); 
        proteomeSettings.setMinProGroupProb(minimum_protein_group_probability); 
        proteomeSettings.setMaxProGroupProb(maximum_protein_group_probability);
        
        return proteomeSettings;
    }
    
    /**
     * Copies the list element by element into a new Object array of the same length and order.
     * Null input gives null, and an empty list gives a zero-length array. For example, ["a", "b"]
     * becomes an Object array holding "a" then "b". Only the array is new; the elements are the
     * same String references.
     */
    private Object[] getArray(List<String> input) {
        Object[] array = null;
        if (input != null) {
            int size;
            size = input.size();
            array = new Object[size];
            for (int i=0; i<size; i++) {
                array[i] = input.get(i);
            }
        }        
        return array;
    }
    
    /**
     * Translates each name in modifications_names into its number, keeping list order and
     * duplicates. With a table of {1→"A", 2→"B"} and names ["B", "A", "B"], the result is [2, 1,
     * 2]. A null name list gives null, and an empty one gives a zero-length array.
     */
    private int[] getModNumbers(ProteomeUserSettings proteomeUserSettings) {
        int[] modNumbers = null;
        Map<String, Integer> modNameToModNumber;
        String modName;
        int modNum;
        if (this.modifications_names != null) {
            // The inverted map is built once per call, before the loop, so each name costs one
            // hash lookup.
            modNameToModNumber = getModNameToModNumber(proteomeUserSettings);
            int size = this.modifications_names.size();
            modNumbers = new int[size];
            for (int i=0; i<size; i++) {
                modName = this.modifications_names.get(i);
                // The Integer from the map is unboxed into an int, so a name missing from the
                // table makes this line throw a NullPointerException.
                modNum = modNameToModNumber.get(modName);
                modNumbers[i] = modNum;
            }           
        }        
        return modNumbers;
    }
    
    /**
     * Inverts the normal peptidome's number-to-name Hashtable into a name-to-number HashMap. It
     * reaches that table through the proteome held by the user settings. The table is read fresh
     * on every call.
     */
    private Map<String, Integer> getModNameToModNumber(ProteomeUserSettings proteomeUserSettings) {
        Map<String, Integer> modNameToModNum = new HashMap<>();
        Peptidome normalPeptidome = proteomeUserSettings.getDaltaVioProteome().getNormalPeptides();
        Hashtable htModNumToName = normalPeptidome.getHtModNumToName();
        Integer modNum;
        String modName;
        // The table is a raw Hashtable, so keys are cast to Integer and values to String. An entry
        // of any other type throws ClassCastException.
        for (Object key : htModNumToName.keySet()) {
            modNum = (Integer) key;
            modName = (String) htModNumToName.get(modNum);
            // If two numbers share one name, the later put overwrites the earlier. Which one wins
            // then depends on the Hashtable's key iteration order, which the code does not fix.
            modNameToModNum.put(modName, modNum);
        }
        return modNameToModNum;
    }
}
