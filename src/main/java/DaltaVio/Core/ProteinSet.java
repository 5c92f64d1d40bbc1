/*
 * Builds and holds one filtered protein set. build walks the peptidome's non-redundant peptides
 * and keeps the forms that match genes and pass the ProteomeSettings peptide filters. It then
 * applies protein filters, groups genes by shared peptide lists, can drop peptides spanning
 * several groups and regroup, computes probabilities and applies probability filters.
 * buildFromGenes and buildFromPeptides derive a subset from another set's peptide-to-gene map.
 * addPeptide, removeGene and removePeptidesByGroupCount keep the two peptide/gene maps in step,
 * and groupProteins derives gene order, group numbers and ranks from them. Proteome and peptidome
 * are transient, so they are null after deserialization until set again.
 */
package DaltaVio.Core;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteoIQtoProteinGroupProphet;
import DaltaVio.App.ProteoIQtoProteinProphet;
import DaltaVio.App.ProteomeSettings;
import DaltaVio.Core.IntensityQuant.MS1QuantPSSettings;
import DaltaVio.GUI.Helper.FileLogger;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

/*
 * One protein set of a project: the target peptides that pass a set of filters, the proteins they match and their protein groups.
 */
public class ProteinSet implements Serializable
{
	public static final long serialVersionUID = 4410720931758423781L;

	/**
	 * Ranks that groupProteins assigns. TOP goes to the first gene of a group's top list, CO_TOP
	 * to the other genes of that list, and SUBSET to the genes of the group's later lists.
	 */
	public static final String TOP = "Top";
	public static final String CO_TOP = "Co-Top";
	public static final String SUBSET = "Subset";

	/**
	 * Null after deserialization; isKilled, getSearchEngines, getSequence and
	 * calculateProbabilities check for null, and calculateProbabilities then leaves the
	 * probability tables empty.
	 */
	private transient DaltaVioProteome proteome;

	/**
	 * build and getNRPepsPlusMods dereference this without a check, so it must be set before they
	 * run.
	 */
	private transient Peptidome peptidome;

	private String proteinSetName = "";

	/**
	 * Thresholds read by the peptide, protein and probability filters; dereferenced without a null
	 * check.
	 */
	private ProteomeSettings pSettings;

	private MS1QuantPSSettings ms1QuantPSSettings;

	private String sLogText = "";

	private String sParametersText = "";

	private boolean bBioAnnotationsVisible = false;

	private boolean bUseIntensitiesForLabelFreeRelExp = false;

	// normalization settings in force when the set was made
	private boolean bSharedPeptideNormalization = false;

	private boolean bControlProteinNormalization = false;

	private boolean bNSAFNormalization = false;

	private boolean bIntensityWeightingFactor = false;

	private Hashtable htSCNormFactors = null;				// replicate -> spectral-count normalization factor; null without sampling normalization

	private ArrayList alSCNormControlProteins = null;		// control proteins (gene ids) of the set itself the factors are counted on when first used

	private ArrayList alLabelFreeReferenceGroups = null;	// label-free reference groups in force when the set was made

	private PepToGeneList matchedPepsToGeneList = new PepToGeneList();		// peptide -> genes it matches in this set

	private GeneToPepList genesToPepList = new GeneToPepList();				// gene -> peptides of this set matching it

	private PepListToGeneList pepListToGeneList = new PepListToGeneList();	// distinct peptide list -> genes having exactly it

	private ProteinGroups proteinGroups = new ProteinGroups();				// groups: first PepList is the group's top list, then its subsets

	private ArrayList alGenes = new ArrayList();								// genes in group order

	private Hashtable htGeneToGroupNum = new Hashtable();						// gene -> Integer group number (1-based)

	private Hashtable htGeneToRank = new Hashtable();							// gene -> TOP / CO_TOP / SUBSET

	private Hashtable htGeneToCoverage = new Hashtable();						// gene -> Double percent sequence coverage

	public static final String ALL_PEPTIDES = "TOP_RESULT";					// probability data set of all engines and groups

	private Hashtable htProteinProbs = new Hashtable();						// data set (ALL_PEPTIDES, engine or group) -> Hashtable gene -> Double protein probability

	private Hashtable htGroupProbs = new Hashtable();							// data set -> Hashtable gene -> Double protein group probability

	/**
	 * Stores references only; the set stays empty until build or a buildFrom method runs.
	 */
	public ProteinSet(DaltaVioProteome _proteome, Peptidome _peptidome, String _sName, ProteomeSettings _pSettings)
	{
		this.proteome = _proteome;
		this.peptidome = _peptidome;
		this.proteinSetName = _sName;
		this.pSettings = _pSettings;
	}

	/**
	 * Returns {mean, sample standard deviation}; null or empty input gives {0,0}, a single value
	 * gives {value,0}, and elements must be Numbers.
	 */
	public static double[] getAvgAndStdDev(ArrayList _alValues)
	{
		double[] dRet = new double[2];
		if (_alValues == null || _alValues.size() == 0)
			return dRet;
		double dSum = 0.0;
		for (int i = 0; i < _alValues.size(); i++)
			dSum += ((Number) _alValues.get(i)).doubleValue();
		dRet[0] = dSum / _alValues.size();
		if (_alValues.size() > 1) {
			double dSq = 0.0;
			for (int i = 0; i < _alValues.size(); i++) {
				double d = ((Number) _alValues.get(i)).doubleValue() - dRet[0];
				dSq += d * d;
			}
			// Divides by n−1; e.g. 2, 4, 6 give mean 4, squared deviations 4+0+4=8, 8/2=4,
			// deviation 2.
			dRet[1] = Math.sqrt(dSq / (_alValues.size() - 1));
		}
		return dRet;
	}

	// ---------------------------------------------------------------------------------------
	// building
	// ---------------------------------------------------------------------------------------

	/*
	 * Filters the peptidome's peptides with the set's ProteomeSettings, matches them to genes through
	 * _allPepsToGenes, applies the protein filters and groups the proteins.
	 */
	public void build(PepToGeneList _allPepsToGenes, boolean _bExcludePepsToMultiPG, int _iMaxPepsToProteins)
	{
		// Starts from empty maps, so rebuilding discards the previous contents; probability tables
		// are replaced later by calculateProbabilities.
		clearData();
		// The enumeration is closed after the loop even when a kill request ends it early.
		peptidome.initNRPeptideEnumeration();
		while (peptidome.hasNextNRPeptide() && !isKilled()) {
			NRPeptides nrPeptide = peptidome.getNextNRPeptide();
			// Each sequence-plus-modifications form is matched and filtered on its own.
			for (Iterator itr = nrPeptide.getNRPepsPlusModsIterator(); itr.hasNext(); ) {
				NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) itr.next();
				Peptide pep = nrPepsPlusMods.getPeptide();
				// Peptides matching no gene in _allPepsToGenes are dropped.
				GeneList geneList = _allPepsToGenes.getGeneList(pep);
				if (geneList == null || geneList.size() == 0)
					continue;
				// A peptide matching too many genes, e.g. 6 with _iMaxPepsToProteins 5, is skipped
				// before the remaining peptide filters run.
				if (geneList.size() > _iMaxPepsToProteins || !pSettings.passPepNumProteinsFilter(geneList.size()))
					continue;
				if (!passPeptideFilters(nrPepsPlusMods))
					continue;
				// Records the peptide in both the peptide-to-genes and gene-to-peptides maps.
				addPeptide(pep, geneList);
			}
		}
		peptidome.closeNRPeptideEnumeration();
		// Protein filters run on the complete peptide lists, and grouping then works on the
		// surviving genes.
		applyProteinFilters();
		groupProteins();
		// Group counts exist only after grouping, so peptides spanning groups are removed now; if
		// any went, filters and grouping are redone on the reduced lists.
		if (_bExcludePepsToMultiPG || pSettings.isPepNumProteinsGroupsFilterEnabled()) {
			if (removePeptidesByGroupCount(_bExcludePepsToMultiPG)) {
				applyProteinFilters();
				groupProteins();
			}
		}
		// Probabilities need the final groups; the probability filters may remove genes and then
		// regroup and recompute.
		calculateProbabilities();
		applyProbabilityFilters();
	}

	/*
	 * Keeps from _source only the genes in _genes (with all their peptides in _source) and regroups.
	 */
	public void buildFromGenes(ProteinSet _source, Collection _genes)
	{
		// taken before clearing, _source may be this set
		PepToGeneList srcMatched = _source.getMatchedPepsToGeneList();
		clearData();
		// Each source peptide keeps only its genes that are in _genes, compared with equals; e.g.
		// genes {A,B} with _genes {B} leave {B}, and a peptide left with none is dropped.
		srcMatched.initEnumeration();
		while (srcMatched.hasMoreKeys()) {
			Peptide pep = srcMatched.getNextKey();
			GeneList gl = srcMatched.getGeneList(pep);
			GeneList glNew = new GeneList();
			for (int i = 0; i < gl.size(); i++)
				if (_genes.contains(gl.get(i)))
					glNew.add(gl.get(i));
			if (glNew.size() > 0)
				addPeptide(pep, glNew);
		}
		// No peptide, protein or probability filters run here, only grouping and probabilities.
		groupProteins();
		calculateProbabilities();
	}

	/*
	 * Keeps from _source only the peptides in _peptides (with all genes they match in _source) and regroups.
	 */
	public void buildFromPeptides(ProteinSet _source, Collection _peptides)
	{
		// taken before clearing, _source may be this set
		PepToGeneList srcMatched = _source.getMatchedPepsToGeneList();
		clearData();
		// _peptides must hold Peptide objects.
		for (Iterator itr = _peptides.iterator(); itr.hasNext(); ) {
			Peptide pep = (Peptide) itr.next();
			GeneList gl = srcMatched.getGeneList(pep);
			// Peptides absent from the source are skipped; addPeptide copies the source's gene
			// list, so the two sets share no GeneList.
			if (gl != null && gl.size() > 0)
				addPeptide(pep, gl);
		}
		groupProteins();
		calculateProbabilities();
	}

	/**
	 * Replaces each derived structure with a new empty one; settings and probability tables are
	 * not touched here.
	 */
	private void clearData()
	{
		matchedPepsToGeneList = new PepToGeneList();
		genesToPepList = new GeneToPepList();
		pepListToGeneList = new PepListToGeneList();
		proteinGroups = new ProteinGroups();
		alGenes = new ArrayList();
		htGeneToGroupNum = new Hashtable();
		htGeneToRank = new Hashtable();
		htGeneToCoverage = new Hashtable();
	}

	/**
	 * Polls the proteome's cancel flag; without a proteome nothing can cancel the work.
	 */
	private boolean isKilled()
	{
		return proteome != null && proteome.getKillCreateNewProteinSet();
	}

	/**
	 * Deduplicates _geneList into a fresh GeneList, adds _pep once to each gene's PepList
	 * (creating it on first use), and maps _pep to the new list; e.g. genes A, A, B give [A,B] and
	 * one _pep entry in each of A's and B's lists.
	 */
	private void addPeptide(Peptide _pep, GeneList _geneList)
	{
		GeneList gl = new GeneList();
		for (int i = 0; i < _geneList.size(); i++) {
			Object gene = _geneList.get(i);
			if (gl.contains(gene))
				continue;
			gl.add(gene);
			PepList pl = genesToPepList.getPepList(gene);
			if (pl == null) {
				pl = new PepList();
				genesToPepList.addPepList(gene, pl);
			}
			if (!pl.contains(_pep))
				pl.add(_pep);
		}
		matchedPepsToGeneList.addGeneList(_pep, gl);
	}

	/**
	 * Stops at the first failing filter, in this order: length, spectrum count, best score,
	 * F-value and probability, then charge, modifications, enzyme, group name and search engine.
	 */
	private boolean passPeptideFilters(NRPepsPlusMods _nrPepsPlusMods)
	{
		Peptide pep = _nrPepsPlusMods.getPeptide();
		if (!pSettings.passPepLengthFilter(pep.getLength()))
			return false;
		if (!pSettings.passPepNumSpectraFilter(_nrPepsPlusMods.getTotalSpectra()))
			return false;
		// Values come from getTopValue, so a peptide without any engine result is tested with
		// negative infinity.
		if (!pSettings.passPepScoreFilter(getTopValue(_nrPepsPlusMods, "PEP_SCORE_METRIC")))
			return false;
		if (!pSettings.passPepFValFilter(getTopValue(_nrPepsPlusMods, "PEP_FVAL_METRIC")))
			return false;
		if (!pSettings.passPepProbFilter(getTopValue(_nrPepsPlusMods, "PEP_PROB_METRIC")))
			return false;
		// charge filter over the charges the peptide was seen with (not applied when none is known)
		boolean[] bCharges = new boolean[ProteomeSettings.NUM_CHARGES];
		boolean bHasCharge = false;
		for (Iterator itr = _nrPepsPlusMods.getDBSearchQueryIterator(); itr.hasNext(); ) {
			int iCharge = ((DBSearchQueries) itr.next()).getCharge();
			if (iCharge >= 1) {
				// Charges below 1 are ignored and charges above NUM_CHARGES fold into the last
				// slot; with NUM_CHARGES 4, charge 2 sets index 1 and charge 6 sets index 3.
				bCharges[Math.min(iCharge, ProteomeSettings.NUM_CHARGES) - 1] = true;
				bHasCharge = true;
			}
		}
		if (bHasCharge && !pSettings.passPepChargeStateFilter(bCharges))
			return false;
		// The modification, enzyme and group-name filters run only when the settings hold a
		// selection, that is, when the matching getter is non-null.
		if (pSettings.getPepGlobalModNumbers() != null
				&& !pSettings.passModFilter(peptidome.splitGlobalModString(pep.getPepMods(), pep.getLength())))
			return false;
		if (pSettings.getPepEnzymes() != null && !pSettings.passEnzymeFilter(peptidome.getEnzymeNames(pep)))
			return false;
		if (pSettings.getProGroupNames() != null && !pSettings.passGroupNameFilter(peptidome.getGroupNames(pep)))
			return false;
		// Passes the list of project engines that found this peptide to the engine filter; skipped
		// without a proteome.
		if (pSettings.getPepSearchEngines() != null && proteome != null) {
			ArrayList alEngines = new ArrayList();
			ArrayList alAll = proteome.getSearchEngines();
			if (alAll != null)
				for (int i = 0; i < alAll.size(); i++)
					if (proteome.foundWithSearchEngine(peptidome, pep, (String) alAll.get(i)))
						alEngines.add(alAll.get(i));
			if (!pSettings.passSearchEngineFilter(alEngines))
				return false;
		}
		return true;
	}

	/*
	 * Best value of a metric over the project's search engines.
	 */
	public double getTopValue(NRPepsPlusMods _nrPepsPlusMods, String _sMetric)
	{
		// Starts at negative infinity, which is also the result with no engines or with no query
		// from any engine; e.g. scores 40 and 55 from two engines give 55.
		double dTop = Double.NEGATIVE_INFINITY;
		ArrayList alEngines = getSearchEngines();
		for (int i = 0; i < alEngines.size(); i++) {
			String sEngine = (String) alEngines.get(i);
			DBSearchQueries query = _nrPepsPlusMods.getTopDBSearchQueries1(_sMetric, sEngine);
			if (query == null)
				continue;
			double dVal;
			// Any metric name other than the F-value and probability names reads the score.
			if (_sMetric.equals("PEP_FVAL_METRIC"))
				dVal = query.getFval(_nrPepsPlusMods.getPeptide(), sEngine);
			else if (_sMetric.equals("PEP_PROB_METRIC"))
				dVal = query.getProb(_nrPepsPlusMods.getPeptide(), sEngine);
			else
				dVal = query.getScore(_nrPepsPlusMods.getPeptide(), sEngine);
			if (dVal > dTop)
				dTop = dVal;
		}
		return dTop;
	}

	/**
	 * Returns a new list: the proteome's engine list or, when that is null or empty, its single
	 * engine; empty without a proteome.
	 */
	public ArrayList getSearchEngines()
	{
		ArrayList alEngines = new ArrayList();
		if (proteome != null) {
			if (proteome.getSearchEngines() != null)
				alEngines.addAll(proteome.getSearchEngines());
			if (alEngines.size() == 0 && proteome.getSearchEngine() != null)
				alEngines.add(proteome.getSearchEngine());
		}
		return alEngines;
	}

	private void applyProteinFilters()
	{
		// Failing genes are collected first and removed after the enumeration, so genesToPepList
		// is not changed while it is being walked.
		ArrayList alRemove = new ArrayList();
		genesToPepList.initEnumeration();
		while (genesToPepList.hasMoreKeys()) {
			Object gene = genesToPepList.getNextKey();
			PepList pl = genesToPepList.getPepList(gene);
			// The && chain stops at the first failure, so coverage, which may read a sequence from
			// file, is computed only for genes passing the count and score filters.
			boolean bPass = pSettings.passProNumPeptidesFilter(pl.size())
					&& pSettings.passProNumSpectraFilter(getTotalSpectra(pl))
					&& pSettings.passProScoreFilter(getTotalScore(pl))
					&& pSettings.passProSeqCoverageFilter(computeCoverage(gene, pl))
					&& pSettings.passProGeneNameFilter(getGeneName(gene));
			if (!bPass)
				alRemove.add(gene);
		}
		for (int i = 0; i < alRemove.size(); i++)
			removeGene(alRemove.get(i));
	}

	/**
	 * Drops the gene's entry and removes the gene from each of its peptides' gene lists; a peptide
	 * left with no gene is dropped too, so the two maps stay consistent.
	 */
	private void removeGene(Object _gene)
	{
		PepList pl = genesToPepList.getPepList(_gene);
		genesToPepList.removeGene(_gene);
		if (pl == null)
			return;
		ArrayList alPeps = new ArrayList(pl.getPepList());
		for (int i = 0; i < alPeps.size(); i++) {
			Peptide pep = (Peptide) alPeps.get(i);
			GeneList gl = matchedPepsToGeneList.getGeneList(pep);
			if (gl == null)
				continue;
			gl.remove(_gene);
			if (gl.size() == 0)
				matchedPepsToGeneList.remove(pep);
		}
	}

	/*
	 * Removes peptides whose genes fall in several protein groups (or fail the peptide
	 * number-of-protein-groups filter). Returns true when something was removed.
	 */
	private boolean removePeptidesByGroupCount(boolean _bExcludeMulti)
	{
		ArrayList alRemove = new ArrayList();
		matchedPepsToGeneList.initEnumeration();
		while (matchedPepsToGeneList.hasMoreKeys()) {
			Peptide pep = matchedPepsToGeneList.getNextKey();
			GeneList gl = matchedPepsToGeneList.getGeneList(pep);
			// Distinct group numbers among the peptide's genes, skipping genes without one; e.g.
			// genes in groups 1, 1 and 3 give a count of 2.
			Hashtable htGroups = new Hashtable();
			for (int i = 0; i < gl.size(); i++) {
				Object num = htGeneToGroupNum.get(gl.get(i));
				if (num != null)
					htGroups.put(num, num);
			}
			// With _bExcludeMulti, a count of 2 or more removes the peptide; the settings'
			// group-count filter can remove it as well.
			if ((_bExcludeMulti && htGroups.size() > 1) || !pSettings.passPepNumProteinGroupsFilter(htGroups.size()))
				alRemove.add(pep);
		}
		// Removal happens after the enumeration; each removed peptide leaves its genes' lists, and
		// a gene left without peptides leaves genesToPepList.
		for (int i = 0; i < alRemove.size(); i++) {
			Peptide pep = (Peptide) alRemove.get(i);
			GeneList gl = matchedPepsToGeneList.getGeneList(pep);
			for (int j = 0; j < gl.size(); j++) {
				PepList pl = genesToPepList.getPepList(gl.get(j));
				if (pl != null) {
					// After grouping, genes with identical peptides share one PepList, so this
					// removal applies to all of them, and a later gene may find the list already
					// empty.
					pl.remove(pep);
					if (pl.size() == 0)
						genesToPepList.removeGene(gl.get(j));
				}
			}
			matchedPepsToGeneList.remove(pep);
		}
		return alRemove.size() > 0;
	}

	/*
	 * Genes with identical peptide lists share one PepList (top and co-top proteins); a peptide list
	 * contained in a larger one goes into that list's group as a subset.
	 */
	private void groupProteins()
	{
		// Rebuilds each grouping structure from genesToPepList alone and discards cached
		// coverages.
		pepListToGeneList = new PepListToGeneList();
		proteinGroups = new ProteinGroups();
		alGenes = new ArrayList();
		htGeneToGroupNum = new Hashtable();
		htGeneToRank = new Hashtable();
		htGeneToCoverage = new Hashtable();

		// distinct peptide lists by content
		Hashtable htKeyToPepList = new Hashtable();
		Hashtable htKeyToGenes = new Hashtable();
		ArrayList alKeys = new ArrayList();
		genesToPepList.initEnumeration();
		while (genesToPepList.hasMoreKeys()) {
			Object gene = genesToPepList.getNextKey();
			PepList pl = genesToPepList.getPepList(gene);
			pl.sort();
			// Content key, independent of list order, so genes with the same peptides meet under
			// one key.
			String sKey = pepListKey(pl);
			if (!htKeyToPepList.containsKey(sKey)) {
				// PepLists of one size with equal hash codes are equal keys of pepListToGeneList:
				// a list colliding with an earlier one gets a hash code of its own
				for (Iterator itr = htKeyToPepList.values().iterator(); itr.hasNext(); )
					PepList.adjustHashCodes((PepList) itr.next(), pl, alKeys.size() + 1);
				htKeyToPepList.put(sKey, pl);
				htKeyToGenes.put(sKey, new ArrayList());
				alKeys.add(sKey);
			} else {
				// genes with the same peptides share the one PepList object
				genesToPepList.addPepList(gene, htKeyToPepList.get(sKey));
			}
			((ArrayList) htKeyToGenes.get(sKey)).add(gene);
		}

		final Hashtable htKeyToPepListF = htKeyToPepList;
		final Hashtable htScore = new Hashtable();
		// Each distinct list's total score is computed once up front for the comparator.
		for (int i = 0; i < alKeys.size(); i++) {
			PepList pl = (PepList) htKeyToPepList.get(alKeys.get(i));
			htScore.put(alKeys.get(i), new Double(getTotalScore(pl)));
		}
		// largest lists first, then by total score, then by key for a stable order
		Collections.sort(alKeys, new Comparator() {
			// More peptides first, then higher total score, then key text; e.g. two 3-peptide
			// lists scoring 80 and 120 put the 120 one first.
			public int compare(Object _o1, Object _o2) {
				PepList pl1 = (PepList) htKeyToPepListF.get(_o1);
				PepList pl2 = (PepList) htKeyToPepListF.get(_o2);
				if (pl1.size() != pl2.size())
					return pl2.size() - pl1.size();
				int iCmp = Double.compare(((Double) htScore.get(_o2)).doubleValue(), ((Double) htScore.get(_o1)).doubleValue());
				if (iCmp != 0)
					return iCmp;
				return ((String) _o1).compareTo((String) _o2);
			}
		});

		// Greedy bucketing in sorted order: each list joins the first bucket whose top list
		// contains it, otherwise it starts a new bucket as its top. For example, {a,b,c}, {a,b},
		// {d} give bucket 0 with two lists and bucket 1 with one.
		ArrayList alBuckets = new ArrayList();
		ArrayList alBucketTops = new ArrayList();
		Hashtable htKeyToBucket = new Hashtable();
		for (int i = 0; i < alKeys.size(); i++) {
			String sKey = (String) alKeys.get(i);
			PepList pl = (PepList) htKeyToPepList.get(sKey);
			int iBucket = -1;
			for (int b = 0; b < alBucketTops.size() && iBucket < 0; b++)
				if (pl.isSubSetOf((PepList) alBucketTops.get(b)))
					iBucket = b;
			PepListBucket bucket;
			if (iBucket < 0) {
				bucket = new PepListBucket();
				alBuckets.add(bucket);
				alBucketTops.add(pl);
				iBucket = alBuckets.size() - 1;
			} else
				bucket = (PepListBucket) alBuckets.get(iBucket);
			bucket.add(pl);
			htKeyToBucket.put(sKey, new Integer(iBucket));

			GeneList gl = new GeneList();
			ArrayList alG = (ArrayList) htKeyToGenes.get(sKey);
			// Genes sharing a list are ordered by id, ignoring case, so the first becomes the TOP
			// gene when the list is a bucket top.
			Collections.sort(alG, new Comparator() {
				public int compare(Object _o1, Object _o2) {
					return getGeneId(_o1).compareToIgnoreCase(getGeneId(_o2));
				}
			});
			for (int g = 0; g < alG.size(); g++)
				gl.add(alG.get(g));
			pepListToGeneList.addGeneList(pl, gl);
		}

		// Group numbers are 1-based in bucket order, and alGenes follows the same order: top-list
		// genes first, then subset lists in the order they joined.
		for (int b = 0; b < alBuckets.size(); b++) {
			PepListBucket bucket = (PepListBucket) alBuckets.get(b);
			proteinGroups.add(bucket);
			for (int p = 0; p < bucket.size(); p++) {
				PepList pl = bucket.get(p);
				GeneList gl = pepListToGeneList.getGeneList(pl);
				for (int g = 0; g < gl.size(); g++) {
					Object gene = gl.get(g);
					alGenes.add(gene);
					htGeneToGroupNum.put(gene, new Integer(b + 1));
					// Genes of a subset list are SUBSET; in the top list the first gene is TOP and
					// the rest CO_TOP, e.g. genes "a" and "B" give a TOP and B CO_TOP.
					if (p > 0)
						htGeneToRank.put(gene, SUBSET);
					else if (g == 0)
						htGeneToRank.put(gene, TOP);
					else
						htGeneToRank.put(gene, CO_TOP);
				}
			}
		}
	}

	/*
	 * Protein probabilities (ProteoIQtoProteinProphet) and protein group probabilities
	 * (ProteoIQtoProteinGroupProphet) of the current groups from the peptide probabilities: for all
	 * peptides (ALL_PEPTIDES), with several search engines for each engine's peptides, and with
	 * label-free quantitation for each group's peptides.
	 */
	public void calculateProbabilities()
	{
		// Tables are replaced first, so without a proteome the set has no probabilities and the
		// getters return 0.
		htProteinProbs = new Hashtable();
		htGroupProbs = new Hashtable();
		if (proteome == null)
			return;
		// Data sets: ALL_PEPTIDES always, each engine only when there are two or more, and each
		// schema group name when label-free quantitation is on.
		ArrayList alEngines = getSearchEngines();
		ArrayList alDataSets = new ArrayList();
		alDataSets.add(ALL_PEPTIDES);
		if (alEngines.size() > 1)
			alDataSets.addAll(alEngines);
		ArrayList alGroups = proteome.getUseLabelFreeQuantMethod() ? proteome.getSchemaGroupNames() : null;
		if (alGroups != null)
			alDataSets.addAll(alGroups);
		// A kill request stops before the next data set, leaving only the data sets already done.
		for (int d = 0; d < alDataSets.size() && !isKilled(); d++) {
			String sDataSet = (String) alDataSets.get(d);
			// A name that is an engine counts as an engine even if a group has the same name.
			boolean bEngine = alEngines.contains(sDataSet);
			boolean bGroup = !bEngine && alGroups != null && alGroups.contains(sDataSet);
			// Group data sets and ALL_PEPTIDES hand ALL_PEPTIDES to the prophet classes as their
			// engine.
			String sEngine = bEngine ? sDataSet : ALL_PEPTIDES;
			// peptide -> its DBSearchPeptides in the data set
			Hashtable htPeptides = new Hashtable();
			matchedPepsToGeneList.initEnumeration();
			while (matchedPepsToGeneList.hasMoreKeys()) {
				Peptide pep = matchedPepsToGeneList.getNextKey();
				// Peptides without a peptidome entry are left out.
				NRPepsPlusMods nrPM = getNRPepsPlusMods(pep);
				if (nrPM == null)
					continue;
				ArrayList alDBPeps = new ArrayList();
				for (Iterator itr = nrPM.getDBSearchQueryIterator(); itr.hasNext(); ) {
					DBSearchQueries query = (DBSearchQueries) itr.next();
					DBSearchPeptide dbPep = query.getDBSearchPeptide(pep);
					if (dbPep == null)
						continue;
					// Engine data sets keep only that engine's results; group data sets keep only
					// queries whose group header names the group.
					if (bEngine && !dbPep.getSearchEngines().contains(sEngine))
						continue;
					if (bGroup && (query.getGroupHeader() == null || !sDataSet.equals(query.getGroupHeader().getGroupName())))
						continue;
					alDBPeps.add(dbPep);
				}
				// A peptide with no result in this data set is left out of the table.
				if (alDBPeps.size() > 0)
					htPeptides.put(pep, alDBPeps);
			}
			// Both prophets get this set and the same peptide table, and their results are stored
			// under the data set name.
			ProteoIQtoProteinProphet proteinProphet = new ProteoIQtoProteinProphet(this, htPeptides, true, sEngine);
			proteinProphet.calculateProbabilities();
			htProteinProbs.put(sDataSet, proteinProphet.getHtProteinProbs());
			ProteoIQtoProteinGroupProphet groupProphet = new ProteoIQtoProteinGroupProphet(this, htPeptides, true, sEngine);
			groupProphet.calculateProbabilities();
			htGroupProbs.put(sDataSet, groupProphet.getHtProteinProbs());
		}
	}

	/*
	 * Removes the proteins failing the set's protein or protein group probability filter, then regroups.
	 */
	private void applyProbabilityFilters()
	{
		// Does nothing unless at least one of the two probability filters is set.
		if (!pSettings.isProProbFilterSet() && !pSettings.isProGroupProbFilterSet())
			return;
		ArrayList alRemove = new ArrayList();
		for (int i = 0; i < alGenes.size(); i++) {
			Object gene = alGenes.get(i);
			// Both filters read the ALL_PEPTIDES probabilities, and a gene without one counts as
			// 0.
			if (!pSettings.passProProbFilter(getProteinProbability(ALL_PEPTIDES, gene))
					|| !pSettings.passProGroupProbFilter(getProteinGroupProbability(ALL_PEPTIDES, gene)))
				alRemove.add(gene);
		}
		if (alRemove.size() == 0)
			return;
		// Failing genes are removed together, then the set is regrouped and probabilities are
		// recomputed once; the filters do not run again on the new values.
		for (int i = 0; i < alRemove.size(); i++)
			removeGene(alRemove.get(i));
		groupProteins();
		calculateProbabilities();
	}

	/*
	 * Protein probability of _gene in data set _sDataSet (ALL_PEPTIDES, a search engine or a group); 0 when none.
	 */
	public double getProteinProbability(String _sDataSet, Object _gene)
	{
		Hashtable htProbs = (Hashtable) htProteinProbs.get(_sDataSet);
		Double dProb = (htProbs == null) ? null : (Double) htProbs.get(_gene);
		return (dProb == null) ? 0.0 : dProb.doubleValue();
	}

	/**
	 * Same lookup as getProteinProbability but in the group probability table; 0 for an unknown
	 * data set or gene.
	 */
	public double getProteinGroupProbability(String _sDataSet, Object _gene)
	{
		Hashtable htProbs = (Hashtable) htGroupProbs.get(_sDataSet);
		Double dProb = (htProbs == null) ? null : (Double) htProbs.get(_gene);
		return (dProb == null) ? 0.0 : dProb.doubleValue();
	}

	/**
	 * True when calculateProbabilities stored a table under this data set name.
	 */
	public boolean hasProbabilities(String _sDataSet)
	{
		return htProteinProbs.containsKey(_sDataSet);
	}

	/**
	 * Sorted "sequence|mods;" entries, e.g. peptide CR with mods y and AK with mods x give
	 * "AK|x;CR|y;" in either list order.
	 */
	private static String pepListKey(PepList _pl)
	{
		ArrayList alKeys = new ArrayList();
		for (int i = 0; i < _pl.size(); i++) {
			Peptide pep = (Peptide) _pl.getPepList().get(i);
			alKeys.add(pep.getPepSeq() + "|" + pep.getPepMods());
		}
		Collections.sort(alKeys);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < alKeys.size(); i++)
			sb.append(alKeys.get(i)).append(';');
		return sb.toString();
	}

	// ---------------------------------------------------------------------------------------
	// protein values
	// ---------------------------------------------------------------------------------------

	public int getTotalSpectra(PepList _pl)
	{
		// Sum of the list's peptides' spectrum counts; peptides missing from the peptidome add 0.
		int iTotal = 0;
		for (int i = 0; i < _pl.size(); i++) {
			Peptide pep = (Peptide) _pl.getPepList().get(i);
			NRPepsPlusMods nrPM = getNRPepsPlusMods(pep);
			if (nrPM != null)
				iTotal += nrPM.getTotalSpectra();
		}
		return iTotal;
	}

	public int getTotalSpectra(PepList _pl, String _sGroup)
	{
		// Same sum limited to group _sGroup through the entry's per-group count.
		int iTotal = 0;
		for (int i = 0; i < _pl.size(); i++) {
			NRPepsPlusMods nrPM = getNRPepsPlusMods((Peptide) _pl.getPepList().get(i));
			if (nrPM != null)
				iTotal += nrPM.getTotalSpectra(_sGroup);
		}
		return iTotal;
	}

	public int getNumPeptides(PepList _pl, String _sGroup)
	{
		// Counts peptides whose entry is in _sGroup, one per peptide whatever its spectra.
		int iTotal = 0;
		for (int i = 0; i < _pl.size(); i++) {
			NRPepsPlusMods nrPM = getNRPepsPlusMods((Peptide) _pl.getPepList().get(i));
			if (nrPM != null && nrPM.inGroup(_sGroup))
				iTotal++;
		}
		return iTotal;
	}

	public double getTotalScore(PepList _pl)
	{
		// Adds each peptide's best score across engines and skips values of 0 or less, so a
		// peptide without results adds nothing; e.g. 30, −∞ and 45 total 75.
		double dTotal = 0.0;
		for (int i = 0; i < _pl.size(); i++) {
			NRPepsPlusMods nrPM = getNRPepsPlusMods((Peptide) _pl.getPepList().get(i));
			if (nrPM == null)
				continue;
			double dVal = getTopValue(nrPM, "PEP_SCORE_METRIC");
			if (dVal > 0)
				dTotal += dVal;
		}
		return dTotal;
	}

	public NRPepsPlusMods getNRPepsPlusMods(Peptide _pep)
	{
		// Finds the entry by sequence, then its modification form by mod string; null when either
		// is missing.
		NRPeptides nrPeptide = peptidome.getNRPeptidesObj(_pep.getPepSeq());
		if (nrPeptide == null)
			return null;
		return nrPeptide.getNrPepsPlusModsObj(_pep.getPepMods());
	}

	public double computeCoverage(Object _gene, PepList _pl)
	{
		// Percent of residues covered by any of the list's peptides, matched case-insensitively at
		// every occurrence; 0 without a sequence.
		String sSeq = getSequence(_gene);
		if (sSeq == null || sSeq.length() == 0)
			return 0.0;
		boolean[] bCovered = new boolean[sSeq.length()];
		String sUpper = sSeq.toUpperCase();
		for (int i = 0; i < _pl.size(); i++) {
			String sPep = ((Peptide) _pl.getPepList().get(i)).getPepSeq().toUpperCase();
			int iFrom = sUpper.indexOf(sPep);
			while (iFrom >= 0) {
				for (int j = iFrom; j < iFrom + sPep.length(); j++)
					bCovered[j] = true;
				// Searching again from iFrom+1 also finds overlapping occurrences, and the boolean
				// array counts overlapped residues once.
				iFrom = sUpper.indexOf(sPep, iFrom + 1);
			}
		}
		int iNum = 0;
		for (int i = 0; i < bCovered.length; i++)
			if (bCovered[i])
				iNum++;
		// E.g. a 200-residue protein with 50 covered residues gives 25.0.
		return 100.0 * iNum / bCovered.length;
	}

	public double getSeqCoverage(Object _gene)
	{
		// Cached per gene until groupProteins or clearData resets the cache; a gene without a
		// peptide list caches 0.
		Double dCov = (Double) htGeneToCoverage.get(_gene);
		if (dCov == null) {
			PepList pl = genesToPepList.getPepList(_gene);
			dCov = new Double(pl == null ? 0.0 : computeCoverage(_gene, pl));
			htGeneToCoverage.put(_gene, dCov);
		}
		return dCov.doubleValue();
	}

	public String getSequence(Object _gene)
	{
		// Only SeqDBDetail genes have sequences: the stored one when non-empty, otherwise one read
		// from the proteome's sequence database by gene id, with a read failure logged and
		// returning null.
		if (!(_gene instanceof SeqDBDetail))
			return null;
		SeqDBDetail detail = (SeqDBDetail) _gene;
		if (detail.getSequence() != null && detail.getSequence().length() > 0)
			return detail.getSequence();
		if (proteome != null && proteome.getNormalSeqDB() != null) {
			try {
				return proteome.getNormalSeqDB().getSequenceFromFile(detail.getGeneId());
			} catch (Exception e) {
				FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return null;
	}

	public static String getGeneId(Object _gene)
	{
		// Other gene objects fall back to String.valueOf, so null gives "null".
		if (_gene instanceof SeqDBDetail)
			return ((SeqDBDetail) _gene).getGeneId();
		return String.valueOf(_gene);
	}

	public static String getGeneName(Object _gene)
	{
		if (_gene instanceof SeqDBDetail)
			return ((SeqDBDetail) _gene).getGeneName();
		return String.valueOf(_gene);
	}

	/*
	 * The set's gene object with this id, or null.
	 */
	public Object getGene(String _sGeneId)
	{
		// Linear scan of alGenes, so only genes placed by the last grouping are found; returns the
		// first exact id match.
		for (int i = 0; i < alGenes.size(); i++)
			if (getGeneId(alGenes.get(i)).equals(_sGeneId))
				return alGenes.get(i);
		return null;
	}

	/*
	 * The set's genes in group order (group by group, top list first).
	 */
	public ArrayList getGenes()
	{
		// Returns the live list, not a copy.
		return alGenes;
	}

	public ArrayList getPeptides()
	{
		// A new list of the set's peptides sorted by sequence, then by modification string.
		ArrayList alPeps = new ArrayList();
		matchedPepsToGeneList.initEnumeration();
		while (matchedPepsToGeneList.hasMoreKeys())
			alPeps.add(matchedPepsToGeneList.getNextKey());
		Collections.sort(alPeps, new Comparator() {
			public int compare(Object _o1, Object _o2) {
				Peptide p1 = (Peptide) _o1;
				Peptide p2 = (Peptide) _o2;
				int iCmp = p1.getPepSeq().compareTo(p2.getPepSeq());
				return iCmp != 0 ? iCmp : p1.getPepMods().compareTo(p2.getPepMods());
			}
		});
		return alPeps;
	}

	public int getGroupNum(Object _gene)
	{
		// 0 for a gene that is in no group.
		Integer num = (Integer) htGeneToGroupNum.get(_gene);
		return num == null ? 0 : num.intValue();
	}

	public String getRank(Object _gene)
	{
		// Empty string for a gene without a rank.
		String sRank = (String) htGeneToRank.get(_gene);
		return sRank == null ? "" : sRank;
	}

	public PepList getPepList(Object _gene)
	{
		// Returns the live PepList, which after grouping may be shared by genes with identical
		// peptides.
		return genesToPepList.getPepList(_gene);
	}

	public boolean containsGene(Object _gene)
	{
		// Checks the gene-to-peptides map, which can hold genes that grouping has not yet placed.
		return genesToPepList.containsKey(_gene);
	}

	public boolean containsPeptide(Peptide _pep)
	{
		return matchedPepsToGeneList.containsKey(_pep);
	}

	// ---------------------------------------------------------------------------------------
	// accessors
	// ---------------------------------------------------------------------------------------

	public DaltaVioProteome getProteome()
	{
		return this.proteome;
	}

	public void setProteome(DaltaVioProteome _proteome)
	{
		this.proteome = _proteome;
	}

	public Peptidome getPeptidome()
	{
		return this.peptidome;
	}

	public void setPeptidome(Peptidome _peptidome)
	{
		this.peptidome = _peptidome;
	}

	public GeneToPepList getGenesToPepList()
	{
		return this.genesToPepList;
	}

	public PepToGeneList getMatchedPepsToGeneList()
	{
		return this.matchedPepsToGeneList;
	}

	public PepListToGeneList getPepListToGeneList()
	{
		return this.pepListToGeneList;
	}

	public ProteinGroups getProteinGroups()
	{
		return this.proteinGroups;
	}

	public String getProteinSetName()
	{
		return this.proteinSetName;
	}

	public void setProteinSetName(String _sName)
	{
		this.proteinSetName = _sName;
	}

	public ProteomeSettings getPSettings()
	{
		return this.pSettings;
	}

	public MS1QuantPSSettings getMS1QuantPSSettings()
	{
		return this.ms1QuantPSSettings;
	}

	public void setMS1QuantPSSettings(MS1QuantPSSettings _settings)
	{
		this.ms1QuantPSSettings = _settings;
	}

	public String getLogText()
	{
		return this.sLogText;
	}

	public void setLogText(String _sText)
	{
		this.sLogText = _sText;
	}

	public String getParametersText()
	{
		return this.sParametersText;
	}

	public void setParametersText(String _sText)
	{
		this.sParametersText = _sText;
	}

	public boolean getBioAnnotationsVisible()
	{
		return this.bBioAnnotationsVisible;
	}

	public void setBioAnnotationsVisible(boolean _bVal)
	{
		this.bBioAnnotationsVisible = _bVal;
	}

	public boolean getUseIntensitiesForLabelFreeRelExp()
	{
		return this.bUseIntensitiesForLabelFreeRelExp;
	}

	public void setUseIntensitiesForLabelFreeRelExp(boolean _bVal)
	{
		this.bUseIntensitiesForLabelFreeRelExp = _bVal;
	}

	/**
	 * These flags are only stored and returned; nothing in this class reads them.
	 */
	public void setNormalizationFlags(boolean _bSharedPeptide, boolean _bControlProtein, boolean _bNSAF, boolean _bIntensityWeighting)
	{
		this.bSharedPeptideNormalization = _bSharedPeptide;
		this.bControlProteinNormalization = _bControlProtein;
		this.bNSAFNormalization = _bNSAF;
		this.bIntensityWeightingFactor = _bIntensityWeighting;
	}

	public boolean getSharedPeptideNormalization()
	{
		return this.bSharedPeptideNormalization;
	}

	public boolean getControlProteinNormalization()
	{
		return this.bControlProteinNormalization;
	}

	public boolean getNSAFNormalization()
	{
		return this.bNSAFNormalization;
	}

	public boolean getIntensityWeightingFactor()
	{
		return this.bIntensityWeightingFactor;
	}

	public Hashtable getSCNormFactors()
	{
		return this.htSCNormFactors;
	}

	public void setSCNormFactors(Hashtable _htFactors)
	{
		this.htSCNormFactors = _htFactors;
	}

	public ArrayList getSCNormControlProteins()
	{
		return this.alSCNormControlProteins;
	}

	public void setSCNormControlProteins(ArrayList _alGeneIds)
	{
		this.alSCNormControlProteins = _alGeneIds;
	}

	/**
	 * Returns the stored raw list typed as ArrayList<String>; its elements are whatever the setter
	 * received.
	 */
	public ArrayList<String> getLabelFreeQuantReferenceGroups()
	{
		return this.alLabelFreeReferenceGroups;
	}

	public void setLabelFreeQuantReferenceGroups(ArrayList _alGroups)
	{
		this.alLabelFreeReferenceGroups = _alGroups;
	}

	/*
	 * Spectra of all the set's peptides.
	 */
	public int getNumTotalPeptides()
	{
		// Each distinct peptide adds its total spectrum count; peptides missing from the peptidome
		// add 0.
		int iTotal = 0;
		matchedPepsToGeneList.initEnumeration();
		while (matchedPepsToGeneList.hasMoreKeys()) {
			NRPepsPlusMods nrPM = getNRPepsPlusMods(matchedPepsToGeneList.getNextKey());
			if (nrPM != null)
				iTotal += nrPM.getTotalSpectra();
		}
		return iTotal;
	}

	public int getNumUniquePeptides()
	{
		// Distinct peptides, by sequence plus modifications, in the set.
		return this.matchedPepsToGeneList.size();
	}

	public int getNumProteinGroups()
	{
		// Counts the buckets from the last grouping.
		return this.proteinGroups.size();
	}

	public int getNumProteins()
	{
		// Counts the genes in the gene-to-peptides map.
		return this.genesToPepList.size();
	}
}
