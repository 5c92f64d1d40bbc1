/*
 * Holds one set of peptide and protein filter settings and tests candidate values against them.
 * Each numeric filter is a min/max pair that counts as unset while it equals a sentinel, and each
 * list filter counts as unset while null; the pass methods read these through the getters and
 * private defined helpers, so an unset bound never rejects anything. The metric string and
 * metricFactor work together for false-discovery-rate work: a factor is first set from a value
 * range, then the start/end metric methods scale values into int steps with it, and
 * setMinProFDRMetric turns a chosen step back into a cutoff. logProteomeSettings writes the
 * defined settings to a LogComponent.
 */
package DaltaVio.App;

import DaltaVio.Core.Peptidome;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LogComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Instances are Serializable, so a whole filter set can be written out and read back; the static
 * sentinels and flags are not part of that saved state.
 */
public class ProteomeSettings implements Serializable{
	
	/**
	 * Each min/max pair below is a range inclusive at both ends, and either end may stay unset to
	 * leave that side open.
	 */
	private double minPepScore;
	private double maxPepScore;
	
	private double minPepPercentScoreDelta;
	private double maxPepPercentScoreDelta;
	
	private int minPepLength;
	private int maxPepLength;
	
	private int minPepNumSpectra;
	private int maxPepNumSpectra;
	
	private int minPepNumProteins;
	private int maxPepNumProteins;
	
	/**
	 * Matches the four charge flags; the fourth covers every charge of 4 and above.
	 */
	public static int NUM_CHARGES = 4;
	
	/**
	 * True keeps peptides with that charge; the constructor starts all four as true, so no charge
	 * is excluded by default.
	 */
	private boolean bChargeState1;
	private boolean bChargeState2;
	private boolean bChargeState3;
	private boolean bChargeState4;
	
	/**
	 * Null means no enzyme filter; entries are matched by their toString() text against enzyme
	 * names, so any object type with the right text works.
	 */
	private Object[] objPepEnzymes;
	
	/**
	 * Stored one lower than the modification numbers peptides carry; passModFilter and the log
	 * both add 1 before comparing or looking up a name.
	 */
	private int[] iPepGlobalModNumbers;
	
	/**
	 * Only read by the log here, where a true value adds a line about including all spectra.
	 */
	private boolean bIncludeAllPeptides;
	
	/**
	 * Null means no search-engine filter; entries are matched by toString() like the enzymes.
	 */
	private Object[] objPepSearchEngines;
	
	private double minProScore;
	private double maxProScore;

	private int minProNumPeptides;
	private int maxProNumPeptides;
	
	private double minProSeqCoverage;
	private double maxProSeqCoverage;
	
	private int minProNumSpectra;
	private int maxProNumSpectra;
	
	/**
	 * Case-sensitive substring a gene name must contain; the empty string turns the filter off,
	 * and the value must not be null because defined(String) calls equals on it.
	 */
	private String geneNameContains;
	
	/**
	 * With blnProInGroup true a protein must be in one of these groups; with it false it must be
	 * in none of them.
	 */
	private Object[] objPepGroupNames;
	private boolean blnProInGroup;
	
	private int minPepNumProteinGroups;
	private int maxPepNumProteinGroups;
	
	private double minProPerReplicate;
	private double maxProPerReplicate;
	
	/**
	 * Selects which value range the FDR metric methods use; the code compares it against exactly
	 * three strings, and the two-range factor and start/end methods accept only the score and fval
	 * ones.
	 */
	private String metric;
	/**
	 * Cutoff applied by passPepValueFilterForPepFDR; values below it fail.
	 */
	private double minPepValueForPepFDR;
	private double maxPepFDR;
	/**
	 * Cutoff applied by passPepValueFilterForProFDR; it is set only through the constructor and
	 * setMinProFDRMetric.
	 */
	private double minPepValueForProFDR;
	private double maxProFDR;
	private int minPepCoverageForProFDR;
	private double minPepFVal;
	private double maxPepFVal;
	private double minPepProb;
	private double maxPepProb;
	private double minProProb;
	private double maxProProb;
	private double minProGroupProb;
	private double maxProGroupProb;
	
	// Sentinel values marking an unset filter bound
	private static double dUndefined = Double.MIN_VALUE;
	/**
	 * Double.MIN_VALUE is the smallest positive double, not a negative one, so only a bound of
	 * exactly that value reads as unset; 0 and negative bounds are real limits.
	 */
	private static int iUndefined = Integer.MIN_VALUE;
	
	public static int FALSE = 0;
	public static int TRUE = 1;
	
	/**
	 * Multiplier turning decimal metric values into int steps; 1 means no scaling, and
	 * setMinProFDRMetric divides by it to map back.
	 */
	private double metricFactor;
	
	private boolean blnUseRandom;
	private boolean blnUseDecoyForPepFDR;
	
	/**
	 * Starting coverage level for protein FDR; it appears in the log only when a max protein FDR
	 * is set.
	 */
	private int iStartCoverage;
	
	private String proteinSetName;
	
	/**
	 * Choose which levels of data are computed; by default only group data is.
	 */
	private boolean bCalcSuperGroupData;
	private boolean bCalcGroupData;
	private boolean bCalcReplicateData;
	private boolean bCalcFileData;
	
	/**
	 * Fixed so that settings saved by one build stay readable by another that keeps the same
	 * fields.
	 */
	public static final long serialVersionUID = 3824476509291312354L;
	
	/**
	 * A fresh instance sets nothing that rejects a value in the range and list filters, but the
	 * two FDR pass methods return false until a max FDR is set.
	 */
	public ProteomeSettings(){
		setMinPepScore(dUndefined);
		setMaxPepScore(dUndefined);
		
		setMinPepPercentScoreDelta(dUndefined);
		setMaxPepPercentScoreDelta(dUndefined);
		
		setMinPepLength(iUndefined);
		setMaxPepLength(iUndefined);
		
		setMinPepNumSpectra(iUndefined);
		setMaxPepNumSpectra(iUndefined);
		
		setMinPepNumProteins(iUndefined);
		setMaxPepNumProteins(iUndefined);
		
		setChargeState1(true);
		setChargeState2(true);
		setChargeState3(true);
		setChargeState4(true);
		
		setPepEnzymes(null);
		setPepSearchEngines(null);
		
		setPepGlobalModNumbers(null);
		setPepIncludeAllPeptides(false);
		
		setMinProScore(dUndefined);
		setMaxProScore(dUndefined);
		
		setMinProNumPeptides(iUndefined);
		setMaxProNumPeptides(iUndefined);
		
		setMinProSeqCoverage(dUndefined);
		setMaxProSeqCoverage(dUndefined);
		
		setMinProNumSpectra(iUndefined);
		setMaxProNumSpectra(iUndefined);
		
		setGeneNameContains("");
		
		setProGroupNames(null);
		setProInGroup(true);
		
		setMinPepNumProteinGroups(iUndefined);
		setMaxPepNumProteinGroups(iUndefined);
		
		setMinProPerReplicate(dUndefined);
		setMaxProPerReplicate(dUndefined);
		
		setMetric("PEP_SCORE_METRIC");
		
		setMaxPepFDR(dUndefined);
		
		setMaxProFDR(dUndefined);
		
		setMinPepCoverageForProFDR(iUndefined);
		setMinPepValueForPepFDR(dUndefined);
		setMinPepValueForProFDR(dUndefined);
		setStartCoverage(3);
		setMinPepFVal(dUndefined);
		setMaxPepFVal(dUndefined);
		
		setMinPepProb(dUndefined);
		setMaxPepProb(dUndefined);
		
		setMinProProb(dUndefined);
		setMaxProProb(dUndefined);
		
		setMinProGroupProb(dUndefined);
		setMaxProGroupProb(dUndefined);
		
		setProFDRMetricFactor(1);
		
		setUseRandom(false);
		
		setStartCoverage(3);
		
		setProteinSetName("");
		
		setCalcSuperGroupData(false);
		setCalcGroupData(true);
		setCalcReplicateData(false);
		setCalcFileData(false);
	}
	
	/**
	 * Writes a peptide section and then a protein section, each line only when its setting is
	 * defined or, for charges, switched off; _peptidome is used only to turn modification numbers
	 * into names.
	 */
	public void logProteomeSettings(LogComponent log, Peptidome _peptidome){
		
		int i;
		
		log.append("Peptide Filter Settings: ");
		
		if(defined(getMaxPepFDR())){
			log.append("Peptide False-Discovery Rate Parameters: ");
			log.append("   Max Peptide FDR: " + getMaxPepFDR());
			log.append("   Metric for FDR calculation: " + getMetric());
		}
		if(defined(getMinPepScore())){
			log.append("   Min Pep Score: " + getMinPepScore());
		}
		if(defined(getMaxPepScore())){
			log.append("   Max Pep Score: " + getMaxPepScore());
		}
		if(defined(getMinPepPercentScoreDelta())){
			log.append("   Min Pep Percent Score Delta: " + getMinPepPercentScoreDelta());
		}
		if(defined(getMaxPepPercentScoreDelta())){
			log.append("   Max Pep Percent Score Delta: " + getMaxPepPercentScoreDelta());
		}
		if(defined(getMinPepLength())){
			log.append("   Min Pep Length: " + getMinPepLength());
		}
		if(defined(getMaxPepLength())){
			log.append("   Max Pep Length: " + getMaxPepLength());
		}
		if(defined(getMinPepNumSpectra())){
			log.append("   Min Pep Num Spectra: " + getMinPepNumSpectra());
		}
		if(defined(getMaxPepNumSpectra())){
			log.append("   Max Pep Num Spectra: " + getMaxPepNumSpectra());
		}
		if(defined(getMinPepNumProteins())){
			log.append("   Min Num Proteins Per Peptide: " + getMinPepNumProteins());
		}
		if(defined(getMaxPepNumProteins())){
			log.append("   Max Num Proteins Per Peptide: " + getMaxPepNumProteins());
		}
		if(defined(getMinPepNumProteinGroups())){
			log.append("   Min Num Protein Groups Per Peptide: " + getMinPepNumProteinGroups());
		}
		if(defined(getMaxPepNumProteinGroups())){
			log.append("   Max Num Protein Groups Per Peptide: " + getMaxPepNumProteinGroups());
		}
		
		if(!getChargeState1()){
			log.append("   No Peptides w/ charge state: 1");
		}
		if(!getChargeState2()){
			log.append("   No Peptides w/ charge state: 2");
		}
		if(!getChargeState3()){
			log.append("   No Peptides w/ charge state: 3");
		}
		if(!getChargeState4()){
			// The fourth charge flag covers charge 4 and above, so it is logged as ">3".
			log.append("   No Peptides w/ charge state: >3");
		}
		
		if(defined(getPepEnzymes())){
			log.append("   Peptides identified by enzyme(s): ");
			for(i = 0; i<getPepEnzymes().length; i++){
				log.append("      " + getPepEnzymes()[i].toString());
			}
		}
		
		if(defined(getPepGlobalModNumbers())){
			log.append("   Peptides with modification(s): ");
			for(i = 0; i<getPepGlobalModNumbers().length; i++){
				// Adds 1 because stored modification numbers are one lower than the global numbers
				// the Peptidome uses.
				log.append("      " + _peptidome.getModNameFromGlobalNum((getPepGlobalModNumbers()[i] + 1)));
			}
		}
		if(defined(getPepSearchEngines())){
			log.append("   Peptides identified by search engine(s): ");
			for(i = 0; i<getPepSearchEngines().length; i++){
				log.append("      " + getPepSearchEngines()[i].toString());
			}
		}
		
		if(getPepIncludeAllPeptides())
			log.append("   Include All Spectra for ANY Matching Peptide");
		
		if(defined(getMinPepProb())){
			log.append("   Min Peptide Probability: " + getMinPepProb());
		}
		if(defined(getMaxPepProb())){
			log.append("   Max Peptide Probability: " + getMaxPepProb());
		}
		
		log.append("Protein Filter Settings: ");
		
		if(defined(getMaxProFDR())){
			log.append("Protein False-Discovery Rate Paramaters: ");
			log.append("   Max Protein FDR: " + getMaxProFDR());
			log.append("   Starting coverage level: " + getStartCoverage());
			log.append("   Metric for FDR calculation: " + getMetric());
		}
		if(defined(getMinProScore())){
			log.append("   Min Protein Score: " + getMinProScore());
		}
		if(defined(getMaxProScore())){
			log.append("   Max Protein Score: " + getMaxProScore());
		}
		if(defined(getMinProNumPeptides())){
			log.append("   Min Num Peptides Per Protein: " + getMinProNumPeptides());
		}
		if(defined(getMaxProNumPeptides())){
			log.append("   Max Num Peptides Per Protein: " + getMaxProNumPeptides());
		}
		
		if(defined(getMinProSeqCoverage())){
			log.append("   Min Protein Sequence Coverage: " + getMinProSeqCoverage());
		}
		if(defined(getMaxProSeqCoverage())){
			log.append("   Max Protein Sequence Coverage: " + getMaxProSeqCoverage());
		}
		
		if(defined(getMinProNumSpectra())){
			log.append("   Min Num Spectra Per Protein: " + getMinProNumSpectra());
		}
		if(defined(getMaxProNumSpectra())){
			log.append("   Max Num Spectra Per Protein: " + getMaxProNumSpectra());
		}
		
		if(defined(getMinProPerReplicate())){
			log.append("   Min Percent Replicates For Protein: " + getMinProPerReplicate());
		}
		if(defined(getMaxProPerReplicate())){
			log.append("   Max Percent Replicates For Protein: " + getMaxProPerReplicate());
		}
		
		if(defined(getGeneNameContains())){
			log.append("   Gene Name Contains: " + getGeneNameContains());
		}
		
		if(defined(getProGroupNames())){
			log.append("   Biological sample filter(s): ");
			for(i = 0; i<getProGroupNames().length; i++){
				String sOut = "      Protein ";
				// Each group gets its own line, prefixed with NOT when blnProInGroup is false, so
				// the log shows whether the list includes or excludes.
				if(!getProInGroup())
					sOut += "NOT ";
				sOut += "in: " + getProGroupNames()[i];
						
				log.append(sOut);
			}
		}
		
		if(defined(getMinProProb())){
			log.append("   Min Protein Probability: " + getMinProProb());
		}
		if(defined(getMaxProProb())){
			log.append("   Max Protein Probability: " + getMaxProProb());
		}
		
		if(defined(getMinProGroupProb())){
			log.append("   Min Protein Group Probability: " + getMinProGroupProb());
		}
		if(defined(getMaxProGroupProb())){
			log.append("   Max Protein Group Probability: " + getMaxProGroupProb());
		}
		
	}
	
	/**
	 * Returns its argument unchanged; no setting in this class changes the result.
	 */
	public boolean passNonTargetFilter(boolean _blnNonTarget){
		return _blnNonTarget;
	}
	
	/**
	 * Starts at pass and lets each defined bound clear it; for example with min 20 and no max,
	 * 19.9 fails while 20 and 500 pass.
	 */
	public boolean passPepScoreFilter(double _pepScore){
		boolean test = true;
		
		if(defined(getMinPepScore()) && _pepScore < getMinPepScore())
			test = false;
		
		if(defined(getMaxPepScore()) && _pepScore > getMaxPepScore())
			test = false;
		
		return test;
	}
	
	public boolean passPepPercentScoreDeltaFilter(double _pepPercentScoreDelta){
		boolean test = true;
		
		if(defined(getMinPepPercentScoreDelta()) && _pepPercentScoreDelta < getMinPepPercentScoreDelta())
			test = false;
		
		if(defined(getMaxPepPercentScoreDelta()) && _pepPercentScoreDelta > getMaxPepPercentScoreDelta())
			test = false;
		
		return test;
	}
	
	public boolean passPepLengthFilter(int _pepLength){
		boolean test = true;
		
		if(defined(getMinPepLength()) && _pepLength < getMinPepLength())
			test = false;
		
		if(defined(getMaxPepLength()) && _pepLength > getMaxPepLength())
			test = false;
		
		return test;
	}
	
	public boolean passPepNumSpectraFilter(int _numSpectra){
		boolean test = true;
		
		if(defined(getMinPepNumSpectra()) && _numSpectra < getMinPepNumSpectra())
			test = false;
		
		if(defined(getMaxPepNumSpectra()) && _numSpectra > getMaxPepNumSpectra())
			test = false;
		
		return test;
	}
	
	public boolean passPepNumProteinsFilter(int _numProteins){
		boolean test = true;
		
		if(defined(getMinPepNumProteins()) && _numProteins < getMinPepNumProteins())
			test = false;
		
		if(defined(getMaxPepNumProteins()) && _numProteins > getMaxPepNumProteins())
			test = false;
		
		return test;
	}
	/**
	 * Index 0 to 3 stand for charges 1, 2, 3 and 4 or more; the peptide passes if any charge it
	 * has is still allowed, so an all-false array fails and the array needs at least four entries
	 * unless an earlier index already passed.
	 */
	public boolean passPepChargeStateFilter(boolean[] _blnCharges){
		if(_blnCharges[0] && getChargeState1()){
			return true;
		}
		if(_blnCharges[1] && getChargeState2()){
			return true;
		}
		if(_blnCharges[2] && getChargeState3()){
			return true;
		}
		if(_blnCharges[3] && getChargeState4()){
			return true;
		}
		return false;
	}
	
	/**
	 * Charges of 0 or below match no flag and always fail; any charge of 4 or more is governed by
	 * the fourth flag.
	 */
	public boolean passPepChargeStateFilter(int _iCharge){
		if(_iCharge == 1 && getChargeState1()){
			return true;
		}
		if(_iCharge == 2 && getChargeState2()){
			return true;
		}
		if(_iCharge == 3 && getChargeState3()){
			return true;
		}
		if(_iCharge >= 4 && getChargeState4()){
			return true;
		}
		return false;
	}
	
	/**
	 * With no enzyme filter everything passes; otherwise at least one configured enzyme's text
	 * must appear in the list, so an empty filter array rejects every peptide.
	 */
	public boolean passEnzymeFilter(ArrayList _alEnzymes){
		if(!defined(getPepEnzymes()))
			return true;
		boolean test = false;
		
		int i;
		for(i = 0; i<getPepEnzymes().length; i++){
			if(_alEnzymes.contains(getPepEnzymes()[i].toString())){
				test = true;
			}
		}
		
		return test;
	}
	
	/**
	 * Same rule for one enzyme name; the name must be non-null whenever an enzyme filter is set,
	 * since equals is called on it.
	 */
	public boolean passEnzymeFilter(String sPepEnzyme){
		if(!defined(getPepEnzymes()))
			return true;
		boolean test = false;
		
		int i;
		for(i = 0; i<getPepEnzymes().length; i++){
			if(sPepEnzyme.equals(getPepEnzymes()[i].toString())){
				test = true;
			}
		}
		
		return test;
	}
	
	/**
	 * With no engine filter everything passes; otherwise the list must contain the text of at
	 * least one configured engine.
	 */
	public boolean passSearchEngineFilter(ArrayList _alSearchEngines){
		if(!defined(getPepSearchEngines()))
			return true;
		boolean test = false;
		
		int i;
		for(i = 0; i<getPepSearchEngines().length; i++){
			if(_alSearchEngines.contains(getPepSearchEngines()[i].toString())){
				test = true;
			}
		}
		
		return test;
	}
	
	/**
	 * Passes on the first match of any configured number plus one with any peptide number; for
	 * example a stored {4} and peptide mods {2, 5} pass because 5 equals 4 + 1.
	 */
	public boolean passModFilter(Integer[] _iModNumbers){
		if(!defined(getPepGlobalModNumbers()))
			return true;
		
		int i;
		int j;
		for(i = 0; i<getPepGlobalModNumbers().length; i++){
			for(j = 0; j<_iModNumbers.length; j++){
				// Comparing an Integer with an int unboxes it, so this is a value comparison, and
				// a null entry would throw NullPointerException.
				if(_iModNumbers[j] == (getPepGlobalModNumbers()[i] + 1))
					return true;
			}
			
		}
		
		return false;
	}
	
	/**
	 * The first configured group found in the list decides: pass if blnProInGroup is true, fail if
	 * false; when none is found the result flips, so an exclusion filter passes proteins outside
	 * every listed group.
	 */
	public boolean passGroupNameFilter(ArrayList _alGroupNames){
		if(!defined(getProGroupNames()))
			return true;
		
		int i;
		for(i = 0; i<getProGroupNames().length; i++){
			if(_alGroupNames.contains(getProGroupNames()[i].toString())){
				return this.getProInGroup();
			}
		}
		
		return !this.getProInGroup();
	}
	
	public boolean passProScoreFilter(double _proScore){
		boolean test = true;
		
		if(defined(getMinProScore()) && _proScore < getMinProScore())
			test = false;
		
		if(defined(getMaxProScore()) && _proScore > getMaxProScore())
			test = false;
		
		return test;
	}
	
	public boolean passProNumPeptidesFilter(int _proNumPeptides){
		boolean test = true;
		
		if(defined(getMinProNumPeptides()) && _proNumPeptides < getMinProNumPeptides())
			test = false;
		
		if(defined(getMaxProNumPeptides()) && _proNumPeptides > getMaxProNumPeptides())
			test = false;
		
		return test;
	}
	
	/**
	 * True when either bound is set, which lets callers skip computing protein-group counts when
	 * neither is.
	 */
	public boolean isPepNumProteinsGroupsFilterEnabled() {
		if(!defined(getMinPepNumProteinGroups()) && !defined(getMaxPepNumProteinGroups()))
			return false;
		return true;
	}
	
	public boolean passPepNumProteinGroupsFilter(int _numProteinGroups) {
		boolean test = true;
		
		if(defined(getMinPepNumProteinGroups()) && _numProteinGroups < getMinPepNumProteinGroups())
			test = false;
		
		if(defined(getMaxPepNumProteinGroups()) && _numProteinGroups > getMaxPepNumProteinGroups())
			test = false;
		
		return test;
		
	}
	
	/**
	 * Same inclusive range rule as the other pass methods; the units of coverage come from the
	 * caller.
	 */
	public boolean passProSeqCoverageFilter(double _proSeqCoverage){
		boolean test = true;
		
		if(defined(getMinProSeqCoverage()) && _proSeqCoverage < getMinProSeqCoverage())
			test = false;
		
		if(defined(getMaxProSeqCoverage()) && _proSeqCoverage > getMaxProSeqCoverage())
			test = false;
		
		return test;
	}
	
	public boolean passProNumSpectraFilter(int _proNumSpectra){
		boolean test = true;
		
		if(defined(getMinProNumSpectra()) && _proNumSpectra < getMinProNumSpectra())
			test = false;
		
		if(defined(getMaxProNumSpectra()) && _proNumSpectra > getMaxProNumSpectra())
			test = false;
		
		return test;
	}
	
	/**
	 * Case-sensitive substring test skipped when the filter string is empty; _geneName must be
	 * non-null when it is set.
	 */
	public boolean passProGeneNameFilter(String _geneName){
		if(defined(getGeneNameContains())){
			if(!_geneName.contains(getGeneNameContains()))
				return false;
		}
		return true;
	}
	
	/**
	 * Written as not-greater-or-equal so that a NaN value also fails when the cutoff is set.
	 */
	public boolean passPepValueFilterForPepFDR(double _val){
		if(defined(getMinPepValueForPepFDR())){
			if(!(_val >= getMinPepValueForPepFDR()))
				return false;
		}
		
		return true;
	}
	
	/**
	 * The cutoff here comes from setMinProFDRMetric, which converts a scaled step back into metric
	 * units.
	 */
	public boolean passPepValueFilterForProFDR(double _val){
		if(defined(getMinPepValueForProFDR())){
			if(!(_val >= getMinPepValueForProFDR()))
				return false;
		}
		
		return true;
	}
	
	/**
	 * Unlike the range filters, an unset max makes every value fail; when set, values up to and
	 * including the max pass.
	 */
	public boolean passProteinFDRFilter(double _fdr){
		if(defined(getMaxProFDR())){
			if(_fdr <= getMaxProFDR())
				return true;
		}
		return false;
	}
	
	/**
	 * Same rule as the protein version: false for every value until a max peptide FDR is set.
	 */
	public boolean passPeptideFDRFilter(double _fdr){
		if(defined(getMaxPepFDR())){
			if(_fdr <= getMaxPepFDR())
				return true;
		}
		return false;
	}
	
	/**
	 * Inclusive lower bound only; with none set every coverage passes.
	 */
	public boolean passPepCoverageFilterForFDR(int _pepCov){
		if(defined(getMinPepCoverageForProFDR())){
			if(_pepCov < getMinPepCoverageForProFDR())
				return false;
		}
		return true;
	}
	
	public boolean passPepFValFilter(double _pepFVal){
		boolean test = true;
		
		if(defined(getMinPepFVal()) && _pepFVal < getMinPepFVal())
			test = false;
		
		if(defined(getMaxPepFVal()) && _pepFVal > getMaxPepFVal())
			test = false;
		
		return test;
	}
	
	public boolean passPepProbFilter(double _pepProb){
		boolean test = true;
		
		if(defined(getMinPepProb()) && _pepProb < getMinPepProb())
			test = false;
		
		if(defined(getMaxPepProb()) && _pepProb > getMaxPepProb())
			test = false;
		
		return test;
	}
	
	public boolean passProProbFilter(double _proProb){
		boolean test = true;
		
		if(defined(getMinProProb()) && _proProb < getMinProProb())
			test = false;
		
		if(defined(getMaxProProb()) && _proProb > getMaxProProb())
			test = false;
		
		return test;
	}
	
	/**
	 * True when either probability bound is set; an open range on one side still counts as set.
	 */
	public boolean isProProbFilterSet(){
		if(!defined(getMinProProb()) && !defined(getMaxProProb())){
			return false;
		}
		return true;
	}
	
	public boolean passProGroupProbFilter(double _proGroupProb){
		boolean test = true;
		
		if(defined(getMinProGroupProb()) && _proGroupProb < getMinProGroupProb())
			test = false;
		
		if(defined(getMaxProGroupProb()) && _proGroupProb > getMaxProGroupProb())
			test = false;
		
		return test;
	}
	
	public boolean isProGroupProbFilterSet(){
		if(!defined(getMinProGroupProb()) && !defined(getMaxProGroupProb())){
			return false;
		}
		return true;
	}
	
	/**
	 * The Double is unboxed for the comparisons, so a null argument throws NullPointerException
	 * when a bound is set.
	 */
	public boolean passProPerReplicateFilter(Double _dPercent){
		boolean test = true;
		
		if(defined(getMinProPerReplicate()) && _dPercent < getMinProPerReplicate())
			test = false;
		
		if(defined(getMaxProPerReplicate()) && _dPercent > getMaxProPerReplicate())
			test = false;
		
		return test;
	}
	
	/**
	 * Every element must fall within the range for the list to pass, so one out-of-range replicate
	 * fails it and an empty list passes; elements are cast to Double and any other type throws
	 * ClassCastException.
	 */
	public boolean passProPerReplicateFilter(ArrayList _alPerReplicate){
		boolean test = true;
		
		Iterator i = _alPerReplicate.iterator();
		
		while(i.hasNext()){
			Double dPerReplicate = (Double)i.next();
			if(defined(getMinProPerReplicate()) && dPerReplicate < getMinProPerReplicate())
				test = false;
			
			if(defined(getMaxProPerReplicate()) && dPerReplicate > getMaxProPerReplicate())
				test = false;
		}
		
		return test;
	}
	
	/**
	 * The five defined overloads are the only places that know each sentinel; every pass and log
	 * method goes through them.
	 */
	private boolean defined(int _val){
		if(_val != iUndefined)
			return true;
		return false;
	}
	
	private boolean defined(double _val){
		// Double.compare is used rather than != so the test is an exact bitwise comparison in
		// which NaN equals itself and counts as defined.
		if(Double.compare(_val, dUndefined) != 0)
			return true;
		return false;
	}
	
	private boolean defined(Object[] _obj){
		if(_obj != null)
			return true;
		return false;
	}
	
	private boolean defined(int[] _obj){
		if(_obj != null)
			return true;
		return false;
	}
	
	private boolean defined(String _val){
		// Equality with the empty string is the unset test; a null argument throws instead of
		// returning false.
		return !(_val.equals(""));
	}
	
	/**
	 * The three metric predicates compare exact, case-sensitive strings; a null metric throws
	 * NullPointerException.
	 */
	public boolean isScoreMetric(){
		if(this.getMetric().equals("PEP_SCORE_METRIC"))
			return true;
		return false;
	}
	
	public boolean isProbMetric(){
		if(this.getMetric().equals("PEP_PROB_METRIC"))
			return true;
		return false;
	}
	
	public boolean isFvalMetric(){
		if(this.getMetric().equals("PEP_FVAL_METRIC"))
			return true;
		return false;
	}
	
	public String getMetric(){
		return this.metric;
	}
	
	public double getMaxPepFDR(){
		return maxPepFDR;
	}

	public int getMinPepLength(){
		return minPepLength;
	}
	
	public int getMaxPepLength(){
		return maxPepLength;
	}
	
	public int getMinPepNumSpectra(){
		return minPepNumSpectra;
	}
	
	public int getMaxPepNumSpectra(){
		return maxPepNumSpectra;
	}
	
	public double getMinPepScore(){
		return minPepScore;
	}
	
	public double getMaxPepScore(){
		return maxPepScore;
	}
	
	public double getMinPepFVal(){
		return minPepFVal;
	}
	
	public double getMaxPepFVal(){
		return maxPepFVal;
	}
	
	public double getMinPepProb(){
		return minPepProb;
	}
	
	public double getMaxPepProb(){
		return maxPepProb;
	}
	
	public double getMinProProb(){
		return minProProb;
	}
	
	public double getMaxProProb(){
		return maxProProb;
	}
	
	public double getMinProGroupProb() {
		return minProGroupProb;
	}

	public double getMaxProGroupProb() {
		return maxProGroupProb;
	}

	public double getMinProPerReplicate(){
		return minProPerReplicate;
	}
	
	public double getMaxProPerReplicate(){
		return maxProPerReplicate;
	}
	
	public int getMinPepCoverageForProFDR() {
		return minPepCoverageForProFDR;
	}
	
	public double getMaxProFDR() {
		return maxProFDR;
	}
	
	public void setMetric(String _metric){
		this.metric = _metric;
	}
	
	public int getMinPepNumProteins() {
		return minPepNumProteins;
	}

	public void setMinPepNumProteins(int minPepNumProteins) {
		this.minPepNumProteins = minPepNumProteins;
	}

	public int getMaxPepNumProteins() {
		return maxPepNumProteins;
	}

	public void setMaxPepNumProteins(int maxPepNumProteins) {
		this.maxPepNumProteins = maxPepNumProteins;
	}

	public double getMinPepPercentScoreDelta() {
		return minPepPercentScoreDelta;
	}

	public void setMinPepPercentScoreDelta(double minPepPercentScoreDelta) {
		this.minPepPercentScoreDelta = minPepPercentScoreDelta;
	}

	public double getMaxPepPercentScoreDelta() {
		return maxPepPercentScoreDelta;
	}

	public void setMaxPepPercentScoreDelta(double maxPepPercentScoreDelta) {
		this.maxPepPercentScoreDelta = maxPepPercentScoreDelta;
	}
	
	public void setMaxPepFDR(double _maxPepFDR){
		this.maxPepFDR = _maxPepFDR;
	}
	
	public void setChargeState1(boolean bChargeState){
		this.bChargeState1 = bChargeState;
	}
	
	public boolean getChargeState1(){
		return this.bChargeState1;
	}
	
	public void setChargeState2(boolean bChargeState){
		this.bChargeState2 = bChargeState;
	}
	
	public boolean getChargeState2(){
		return this.bChargeState2;
	}
	
	public void setChargeState3(boolean bChargeState){
		this.bChargeState3 = bChargeState;
	}
	
	public boolean getChargeState3(){
		return this.bChargeState3;
	}
	
	public void setChargeState4(boolean bChargeState){
		this.bChargeState4 = bChargeState;
	}
	
	public boolean getChargeState4(){
		return this.bChargeState4;
	}
	
	public void setMinPepLength(int _minLength){
		this.minPepLength = _minLength;
	}
	
	public void setMaxPepLength(int _maxLength){
		this.maxPepLength = _maxLength;
	}
	
	public void setMinPepNumSpectra(int _minNum){
		this.minPepNumSpectra = _minNum;
	}
	
	public void setMaxPepNumSpectra(int _maxNum){
		this.maxPepNumSpectra = _maxNum;
	}
	
	public void setMinPepScore(double _minScore){
		this.minPepScore = _minScore;
	}
	
	public void setMaxPepScore(double _maxScore){
		this.maxPepScore = _maxScore;
	}
	
	public void setMinPepFVal(double _minFVal){
		this.minPepFVal = _minFVal;
	}
	
	public void setMaxPepFVal(double _maxFVal){
		this.maxPepFVal = _maxFVal;
	}
	
	public void setMinPepProb(double _minPepProb){
		this.minPepProb = _minPepProb;
	}
	
	public void setMaxPepProb(double _maxPepProb){
		this.maxPepProb = _maxPepProb;
	}

	public void setMinProProb(double _minProProb){
		this.minProProb = _minProProb;
	}
	
	public void setMaxProProb(double _maxProProb){
		this.maxProProb = _maxProProb;
	}
	
	public void setMinProGroupProb(double _minProGroupProb) {
		this.minProGroupProb = _minProGroupProb;
	}

	public void setMaxProGroupProb(double _maxProGroupProb) {
		this.maxProGroupProb = _maxProGroupProb;
	}

	public void setMinProPerReplicate(double _minProPerReplicate){
		this.minProPerReplicate = _minProPerReplicate;
	}
	
	public void setMaxProPerReplicate(double _maxProPerReplicate){
		this.maxProPerReplicate = _maxProPerReplicate;
	}
	public int getMinPepNumProteinGroups() {
		return minPepNumProteinGroups;
	}

	public void setMinPepNumProteinGroups(int minPepNumProteinGroups) {
		this.minPepNumProteinGroups = minPepNumProteinGroups;
	}

	public int getMaxPepNumProteinGroups() {
		return maxPepNumProteinGroups;
	}

	public void setMaxPepNumProteinGroups(int maxPepNumProteinGroups) {
		this.maxPepNumProteinGroups = maxPepNumProteinGroups;
	}

	public void setMinPepCoverageForProFDR(int _minCoverage) {
		this.minPepCoverageForProFDR = _minCoverage;
	}
	
	public void setMaxProFDR(double _maxProFDR) {
		this.maxProFDR = _maxProFDR;
	}
	
	public void setMinPepValueForPepFDR(double minPepValueForPepFDR) {
		this.minPepValueForPepFDR = minPepValueForPepFDR;
	}

	/**
	 * Private: this cutoff can be set by its public setter but read only through
	 * passPepValueFilterForPepFDR.
	 */
	private double getMinPepValueForPepFDR() {
		return minPepValueForPepFDR;
	}

	/**
	 * Private, so apart from the constructor the only way in is setMinProFDRMetric.
	 */
	private void setMinPepValueForProFDR(double minPepValueForProFDR) {
		this.minPepValueForProFDR = minPepValueForProFDR;
	}

	private double getMinPepValueForProFDR() {
		return minPepValueForProFDR;
	}
	
	public void setUseRandom(boolean blnUseRandom) {
		this.blnUseRandom = blnUseRandom;
	}

	public boolean getUseRandom() {
		return this.blnUseRandom;
	}
	
	public void setUseDecoyForPepFDR(boolean blnUseDecoy) {
		this.blnUseDecoyForPepFDR = blnUseDecoy;
	}

	public boolean getUseDecoyForPepFDR() {
		return this.blnUseDecoyForPepFDR;
	}

	public void setCalcSuperGroupData(boolean blnUseData) {
		this.bCalcSuperGroupData = blnUseData;
	}

	public boolean getCalcSuperGroupData() {
		return this.bCalcSuperGroupData;
	}
	
	public void setCalcGroupData(boolean blnUseData) {
		this.bCalcGroupData = blnUseData;
	}

	public boolean getCalcGroupData() {
		return this.bCalcGroupData;
	}
	
	public void setCalcReplicateData(boolean blnUseData) {
		this.bCalcReplicateData = blnUseData;
	}

	public boolean getCalcReplicateData() {
		return this.bCalcReplicateData;
	}
	
	public void setCalcFileData(boolean blnUseData) {
		this.bCalcFileData = blnUseData;
	}

	public boolean getCalcFileData() {
		return this.bCalcFileData;
	}
	
	public void setStartCoverage(int iStartCoverage) {
		this.iStartCoverage = iStartCoverage;
	}

	public int getStartCoverage() {
		return this.iStartCoverage;
	}
	
	public void setProteinSetName(String _strProSetName) {
		this.proteinSetName = _strProSetName;
	}
	
	public String getProteinSetName() {
		return this.proteinSetName;
	}

	/**
	 * The array getters return the stored arrays themselves, so a caller that changes an element
	 * changes the filter.
	 */
	public int[] getPepGlobalModNumbers() {
		return iPepGlobalModNumbers;
	}

	public Object[] getPepEnzymes() {
		return objPepEnzymes;
	}

	public Object[] getPepSearchEngines() {
		return objPepSearchEngines;
	}

	public Object[] getProGroupNames() {
		return objPepGroupNames;
	}
	
	public void setPepGlobalModNumbers(int[] iPepGlobalModNumbers) {
		this.iPepGlobalModNumbers = iPepGlobalModNumbers;
	}

	public void setPepEnzymes(Object[] objPepEnzymes) {
		this.objPepEnzymes = objPepEnzymes;
	}

	public void setPepSearchEngines(Object[] _objPepSearchEngines) {
		this.objPepSearchEngines = _objPepSearchEngines;
	}
	
	public boolean getPepIncludeAllPeptides() {
		return bIncludeAllPeptides;
	}

	public void setPepIncludeAllPeptides(boolean _bVal) {
		this.bIncludeAllPeptides = _bVal;
	}

	public void setProGroupNames(Object[] objPepGroupNames) {
		this.objPepGroupNames = objPepGroupNames;
	}

	public double getMinProScore() {
		return minProScore;
	}

	public void setMinProScore(double minProScore) {
		this.minProScore = minProScore;
	}

	public void setMaxProScore(double maxProScore) {
		this.maxProScore = maxProScore;
	}
	
	public double getMaxProScore() {
		return maxProScore;
	}

	public void setMinProNumPeptides(int minProNumPeptides) {
		this.minProNumPeptides = minProNumPeptides;
	}

	public int getMinProNumPeptides() {
		return minProNumPeptides;
	}

	public void setMaxProNumPeptides(int maxProNumPeptides) {
		this.maxProNumPeptides = maxProNumPeptides;
	}

	public int getMaxProNumPeptides() {
		return maxProNumPeptides;
	}

	public void setMinProSeqCoverage(double minProSeqCoverage) {
		this.minProSeqCoverage = minProSeqCoverage;
	}

	public double getMinProSeqCoverage() {
		return minProSeqCoverage;
	}

	public void setMaxProSeqCoverage(double maxProSeqCoverage) {
		this.maxProSeqCoverage = maxProSeqCoverage;
	}

	public double getMaxProSeqCoverage() {
		return maxProSeqCoverage;
	}

	public void setMinProNumSpectra(int minProNumSpectra) {
		this.minProNumSpectra = minProNumSpectra;
	}

	public int getMinProNumSpectra() {
		return minProNumSpectra;
	}

	public void setMaxProNumSpectra(int maxProNumSpectra) {
		this.maxProNumSpectra = maxProNumSpectra;
	}

	public int getMaxProNumSpectra() {
		return maxProNumSpectra;
	}

	public void setGeneNameContains(String geneNameContains) {
		this.geneNameContains = geneNameContains;
	}

	public String getGeneNameContains() {
		return geneNameContains;
	}
	/**
	 * Has no defined check, but String.contains returns true for an empty search string, so an
	 * unset filter still matches; the gene name must not be null.
	 */
	public boolean geneNameContains(SeqDBDetail _seqDBDetail){
		return _seqDBDetail.getGeneName().contains(this.getGeneNameContains());
	}

	public void setProInGroup(boolean _val) {
		this.blnProInGroup = _val;
	}

	public boolean getProInGroup() {
		return this.blnProInGroup;
	}
	
	public void setProFDRMetricFactor(double _metricFactor) {
		metricFactor = _metricFactor;
	}
	
	public double getProFDRMetricFactor() {
		return metricFactor;
	}
	
	// Scales a value range narrower than 1000 up to span 1000 units
	public void setProFDRMetricFactor(double _dMinDecoyVal, double _dMaxDecoyVal) {
		// Keeps factor 1 when the minimum is infinite or the span is 1000 or more or NaN;
		// otherwise scales the span to 1000 steps, so min 2 and max 12 give 1000 / 10 = 100. Equal
		// min and max give a span of 0 and a factor of positive infinity.
		if(Double.isInfinite(_dMinDecoyVal) || !((_dMaxDecoyVal - _dMinDecoyVal) < 1e3))
			setProFDRMetricFactor(1);
		else
			setProFDRMetricFactor(1000 / (_dMaxDecoyVal - _dMinDecoyVal));
	}
	
	/**
	 * Picks the score range or the fval range by metric and applies the same rule: a span under
	 * 1000 is stretched to 1000 steps, anything else keeps factor 1.
	 */
	public void setProFDRMetricFactor(double _dMinRandScore, double _dMaxRandScore, double _dMinRandFVal, double _dMaxRandFVal) {
		if(getMetric().equals("PEP_SCORE_METRIC")){
			if(!((_dMaxRandScore - _dMinRandScore) < 1e3))
				setProFDRMetricFactor(1);
			else
				setProFDRMetricFactor(1000 / (_dMaxRandScore - _dMinRandScore));
		}else if(getMetric().equals("PEP_FVAL_METRIC")){
			if(!((_dMaxRandFVal - _dMinRandFVal) < 1e3)){
				setProFDRMetricFactor(1);
			}else{
				setProFDRMetricFactor(1000 / (_dMaxRandFVal - _dMinRandFVal));
			}
		}else{
			// Any other metric, including the probability metric, is logged as SEVERE and leaves
			// the current factor unchanged.
			FileLogger.getLogger().log(
					Level.SEVERE,
					"UNSUPPORTED METRIC!"
					);
		}
	}
	
	/**
	 * The cast truncates toward zero; with factor 100 a minimum of 2.37 gives step 237.
	 */
	public int getStartMetric(double _dMinDecoyVal) {
		return (int)(_dMinDecoyVal * this.getProFDRMetricFactor());
	}
	
	/**
	 * Starts from the larger of the random minimum and the defined minimum peptide score or fval,
	 * so the scan never begins below the user's own cutoff; for example a random minimum of 1.5, a
	 * min score of 2.0 and factor 100 give 200.
	 */
	public int getStartMetric(double _dMinRandScore, double _dMinRandFval) {
		double iStartMetric = Integer.MAX_VALUE;
		if(getMetric().equals("PEP_SCORE_METRIC")){
			if(defined(getMinPepScore()) && _dMinRandScore < getMinPepScore())
				iStartMetric = getMinPepScore();
			else
				iStartMetric = _dMinRandScore;
		}else if(getMetric().equals("PEP_FVAL_METRIC")){
			if(defined(getMinPepFVal()) && _dMinRandFval < getMinPepFVal())
				iStartMetric = getMinPepFVal();
			else
				iStartMetric = _dMinRandFval;
		}else{
			FileLogger.getLogger().log(
					Level.SEVERE,
					"UNSUPPORTED METRIC!"
					);
		}
		// For an unsupported metric the starting value is still Integer.MAX_VALUE, and scaling and
		// the cast keep it at the top of the int range for any factor of 1 or more.
		iStartMetric = iStartMetric * this.getProFDRMetricFactor();
		return (int)iStartMetric;
	}
	
	/**
	 * Truncates toward zero without the +1 that the two-value version adds.
	 */
	public int getEndMetric(double _dMaxDecoyVal) {
		return (int)(_dMaxDecoyVal * this.getProFDRMetricFactor());
	}
	
	/**
	 * Ends at the smaller of the random maximum and the defined max peptide score or fval, so the
	 * scan never runs past the user's upper cutoff.
	 */
	public int getEndMetric(double _dMaxRandScore, double _dMaxRandFval) {
		double iEndMetric = Integer.MIN_VALUE;
		if(getMetric().equals("PEP_SCORE_METRIC")){
			if(defined(getMaxPepScore()) && !(_dMaxRandScore < getMaxPepScore()))
				iEndMetric = getMaxPepScore();
			else
				iEndMetric = _dMaxRandScore;
		}else if(getMetric().equals("PEP_FVAL_METRIC")){
			if(defined(getMaxPepFVal()) && !(_dMaxRandFval < getMaxPepFVal()))
				iEndMetric = getMaxPepFVal();
			else
				iEndMetric = _dMaxRandFval;
		}else{
			FileLogger.getLogger().log(
					Level.SEVERE,
					"UNSUPPORTED METRIC!"
					);
		}
		
		iEndMetric = iEndMetric * this.getProFDRMetricFactor();
		// Adds 1 before truncating so the last step covers the scaled maximum; with factor 100 a
		// max of 12.345 becomes 1234.5 + 1 = 1235.5, then 1235.
		return (int)(iEndMetric + 1);
	}
	
	/**
	 * Reverses the scaling so a chosen step becomes the protein FDR cutoff in metric units; with
	 * factor 100, step 237 becomes 2.37.
	 */
	public void setMinProFDRMetric(double _dMetric) {
		setMinPepValueForProFDR(_dMetric / getProFDRMetricFactor());
	}
	
}
