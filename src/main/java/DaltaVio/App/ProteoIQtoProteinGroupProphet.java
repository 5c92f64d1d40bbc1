package DaltaVio.App;

import DaltaVio.Core.DBSearchPeptide;
import DaltaVio.Core.GeneList;
import DaltaVio.Core.PepList;
import DaltaVio.Core.PepListBucket;
import DaltaVio.Core.PepToGeneList;
import DaltaVio.Core.Peptide;
import DaltaVio.Core.ProteinGroups;
import DaltaVio.Core.ProteinSet;
import DaltaVio.GUI.Helper.FileLogger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Turns the protein groups of a ProteinSet into protein probabilities. Each peptide's evidence is
 * split across the pepLists that contain it by weights, each group probability is 1 - prod(1 -
 * maxProb * weight), and weights and probabilities are re-estimated against each other until they
 * settle. When NSP is enabled, peptide probabilities are also adjusted by how much support the
 * other peptides of the same pepList give.
 */
public class ProteoIQtoProteinGroupProphet {
	private ProteinSet pSet;			// protein set to be parsed
	
	private Hashtable htPeptides;		// matched peptides, each mapped to its list of DBSearchPeptides
	
	private Hashtable htMaxProbs;				//max probability of a peptide per pepList
	private Hashtable htPepWeights;				//weight of a peptide in each pepList, relative to its other pepLists
	private Hashtable htPepNSP;					//shared-protein bin index of a peptide per pepList
	private Hashtable htPepEstNSP;
	
	private Hashtable htProteinProbs;
	private Hashtable htPepListProbs;
	private Hashtable htPepToUniquePepLists;
	
	private static int iNumNSPBins = 8;
	private static int iNumSharedProtProbThreshes = 7;
	private static double dNSPPseudos = 0.005;
	
	private static int iMaxPrecCharge = 5;
    
	private double[] dSharedProtProbThresholds = {0.1, 0.25, 0.5, 1, 2, 5, 15};
	
	private double[] dPosSharedProtDistrs, dNegSharedProtDistrs;
	
	private boolean blnUseNSP;
	
	private double dMinProb, dMinWeight;
	
	private int[] iNSPBinEquivs;
	
	String sSearchEngine;

	
	
	// constructor
	public ProteoIQtoProteinGroupProphet(ProteinSet _pSet, Hashtable _htPeptides, boolean _blnUseNSP, String _sSearchEngine) {
		sSearchEngine = _sSearchEngine;
		
		setHtMaxProbs( new Hashtable() );
		setHtPepWeights( new Hashtable() );
		setHtProteinProbs( new Hashtable() );
		setHtPepListProbs( new Hashtable() );
		
		// save protein set that will be parsed
		setPSet(_pSet);
		
		setHtPeptides(_htPeptides);
		
		setHtPepNSP( new Hashtable() );
		setHtEstPepNSP( new Hashtable() );
		setHtPepToUniquePepLists( new Hashtable() );
		
		blnUseNSP = _blnUseNSP;
		
		// dMinProb and dMinWeight are the filters computeProteinProb applies, and
		// calculateProbabilities raises them between rounds.
		dMinProb = 0.1;
		dMinWeight = 0;
		
		initSharedDistrs();
	}//end of constructor
	
	
	
	/**
	 * Both distributions start uniform (1/8 per bin) and every bin maps to 0, so until the first
	 * NSP update every peptide is adjusted with bin 0's values, and those are equal.
	 */
	private void initSharedDistrs() {
		setNegSharedProtDistrs( new double[ iNumNSPBins ] );
		setPosSharedProtDistrs( new double[ iNumNSPBins ] );
		setNSPBinEquivs( new int[ iNumNSPBins ]  );
		
		for(int i = 0; i < iNumNSPBins; i++) {
			setPosSharedProtDistrs( i, 1.0 / iNumNSPBins );
			setNegSharedProtDistrs( i, 1.0 / iNumNSPBins );
			setNSPBinEquivs( i, 0 );
		}//end of for(i)
	}//end of initSharedDistrs()
	
	
	
	/**
	 * Runs one probability pass and then alternates weight and probability updates until the
	 * weights settle, the limit is reached, or the kill flag is set. Returns the number of rounds counted.
	 */
	private int iterate(int _iMaxIters) {
		int iCounter = 1;
		
		updateProteinProbs();
		
		while( (iCounter < _iMaxIters) &&
				updateProteinWeights() && 
				(!getPSet().getProteome().getKillCreateNewProteinSet()) ) {
			iCounter++;	
			updateProteinProbs();
		}//end of while()
		
		return iCounter;
	}// end of iterate()
	
	
	
	// alternately update probabilities and weights, then the NSP distributions, until nothing changes
	private int[] multiIterate(int _iMaxIters) {
		int[] iCounters = new int[2];
		
		
		iCounters[0] = 0;
		
		while( (iCounters[0] < _iMaxIters) &&
				multiUpdate() &&
				(!getPSet().getProteome().getKillCreateNewProteinSet()) ) {
			iCounters[0]++;
		}
		
		iCounters[1] = 0;
		
		while( (iCounters[1] < _iMaxIters) &&
				getUseNSP() && 
				updateNSPDistributions() &&
				(!getPSet().getProteome().getKillCreateNewProteinSet()) ) {
			iCounters[1]++;	
		}//end of while()
		
		return iCounters;
	}// end of multiIterate()
	

	
	/*
	 * updateNSPDistributions() - recomputes the positive and negative distributions over the NSP bins from the
	 * 					NSP-adjusted peptide probabilities weighted by peptide weight; returns true if any bin changed
	 */
	
	private boolean updateNSPDistributions() {
		boolean blnOutput = false;
		int iNSPinx = 0;
		double dNextProb = 0.0;
		double dTotPos = 0, dTotNeg = 0;
		double[] dNewPos = new double[ iNumNSPBins ];
		double[] dNewNeg = new double[ iNumNSPBins ];
		double dPepWeight = 0.0;
		// A bin must move by more than 0.02 in either distribution for the distributions to count
		// as changed. When nothing moves, the stored distributions are left untouched.
		double dMinDiff = 0.01 * 2;
		
		double dSharedProtProbPseudocounts = iNumNSPBins * dNSPPseudos;
		
		
		for(int i = 0; i < iNumNSPBins; i++) {
			dNewPos[i] = 0;
			dNewNeg[i] = 0;
		}//end of for(i)
		
		
		Enumeration enumPeps = getHtPeptides().keys();
		
		while( enumPeps.hasMoreElements() && (!getPSet().getProteome().getKillCreateNewProteinSet()) ) {
			// get next peptide
			Peptide peptide = (Peptide) enumPeps.nextElement();
			
			// loop through all entries of DBSearchPeps for this peptide to get all expIDs
			ArrayList alDBPeps = (ArrayList) getHtPeptides().get(peptide);
			Iterator itrDBPeps = alDBPeps.iterator();
			
			// loop through each expID
			while( itrDBPeps.hasNext() && (!getPSet().getProteome().getKillCreateNewProteinSet()) ) {
				// get DBSearchPeptide
				DBSearchPeptide dbSearchPeptide = (DBSearchPeptide) itrDBPeps.next();
				
				// get probability from this DBSearchPeptide
				double dProb = dbSearchPeptide.getProb(sSearchEngine);
				
				// get pepLists for this peptide
				ArrayList alPepLists = (ArrayList) getHtPepToUniquePepLists().get(peptide);
				Iterator itrPepLists = alPepLists.iterator();
				
				while( itrPepLists.hasNext() && (!getPSet().getProteome().getKillCreateNewProteinSet()) ) {
					// get pepList
					PepList pepList = (PepList) itrPepLists.next();
					
					// find NSP index for this peptide and pepList
					iNSPinx = getPepNSP(peptide, pepList);
					dPepWeight = getPepWeight(peptide, pepList);
					
					// adjust probability based on the current distributions
					dNextProb = getNSPAdjustedProb(dProb, iNSPinx);
					dNewPos[iNSPinx] += (dNextProb * dPepWeight);
					dTotPos += (dNextProb * dPepWeight);
					
					dNewNeg[iNSPinx] += (1 - dNextProb) * dPepWeight;
					dTotNeg += ((1 - dNextProb) * dPepWeight);

				}//end of while loop through pepLists
			}//end of while loop through expIDs
		}//end of while loop through peptides
		
		// Returning here leaves the previous distributions in place when the run is cancelled.
		if( getPSet().getProteome().getKillCreateNewProteinSet() )
			return false;
		
		boolean bOption = true;
		
		// divide all counters by total to get new normalized distrs
		if(bOption) {
			// Every bin gets 2 positive pseudocounts and 2*neg/pos negative ones, so no bin
			// becomes 0 and no later ratio divides by zero. Example: totPos=10 and totNeg=30 give
			// 6 negative pseudocounts per bin, so the totals become 26 and 78.
			double dNumPSS = 2.0;
			double dNumPSS2;
			
			 if(dTotPos > 0)
				 dNumPSS2 = (dNumPSS * dTotNeg / dTotPos);
			 else
				 dNumPSS2 = dNumPSS;
			
			for(int i = 0; i < iNumNSPBins; i++) { 
				// add pseudocounts to every bin; negative ones are scaled by the ratio of total neg to total pos counts
				dNewPos[i] += dNumPSS;
				dTotPos += dNumPSS;
				dNewNeg[i] += dNumPSS2;
				dTotNeg += dNumPSS2;
			}//end of for(i)
			
			for(int i = 0; i < iNumNSPBins; i++) {
				if(dTotPos > 0)
					dNewPos[i] /= dTotPos;
				
				blnOutput = (blnOutput || Math.abs( dNewPos[i] - getPosSharedProtDistrs(i) ) > dMinDiff);
				
				if(dTotNeg > 0)
					dNewNeg[i] /= dTotNeg;
					
				blnOutput = (blnOutput || Math.abs( dNewNeg[i] - getNegSharedProtDistrs(i) ) > dMinDiff);
			}//end of for(i)
		}//end of if(bOption)
		
		if(!blnOutput)
			return false;
		
		
		for(int i = 0; i < iNumNSPBins; i++) {
			setPosSharedProtDistrs(i, dNewPos[i]);
			setNegSharedProtDistrs(i, dNewNeg[i]);
		}//end of for(i)
		
		for(int i = 0; i < iNumNSPBins; i++)
			setNSPBinEquivs(i, 0);
		
		// after updating the distributions, map each bin whose pos/neg ratio is below the highest ratio seen so far
		// to the index of the bin holding that highest ratio
		double dMaxRat = 0.0, dNextRat, dMinRat = 9999.0;
		int iMaxBinInx = iNumSharedProtProbThreshes, iMinBinInx = iNumSharedProtProbThreshes;
		
		for(int i = 0; i < iNumNSPBins; i++) {
			if( getNegSharedProtDistrs(i) > 0.0) 
				dNextRat = getPosSharedProtDistrs(i) / getNegSharedProtDistrs(i);
			else 
				dNextRat = 9999.0;
			
			if(dNextRat < dMinRat) {
				dMinRat = dNextRat;
				iMinBinInx = i;
			}//end of if(dNextRat < dMinRat)
			
			if(dNextRat > dMaxRat) {
				dMaxRat = dNextRat;
				iMaxBinInx = i;
			}//end of if(dNextRat > dMaxRat)
			
			setNSPBinEquivs(i, (dNextRat < dMaxRat) ? iMaxBinInx : i);
		}//end of for(i)
		
		// map the bins in between the minimum and maximum reached to the minimum index bin
		for(int i = 1; ( i < iMinBinInx) && (i < iMaxBinInx); i++)
			setNSPBinEquivs(i, iMinBinInx);
		
		return blnOutput;
	}//end of updateNSPDistributions()
	
	
	
	
	private boolean multiUpdate() {
		
		// The && short-circuits, so weights are not recomputed in a round where no group
		// probability changed, and the loop then ends.
		if( updateProteinProbs() && updateProteinWeights() ) {
			return true;
		}//end of if()
	
		return false;
	}//end of multiUpdate()
	
	
	
	/**
	 * Re-splits each peptide among its pepLists in proportion to their current probability plus a
	 * 0.005 prior, so every pepList keeps a little weight. Example: probabilities 0.9 and 0.1 give
	 * a total of 1.01 and weights of about 0.906 and 0.104. A weight is only rewritten, and only
	 * counts as a change, when it moves by more than 0.005.
	 */
	private boolean updateProteinWeights() {
		boolean blnChanged = false;
		double dMaxProb = 1.1;
		
		double dPrior = 0.005;
	
		double dMaxDiff = 0.005;

		// iterate through all matched peptides
		Enumeration enumPeps = getHtPeptides().keys();
		
		while( enumPeps.hasMoreElements() && (!getPSet().getProteome().getKillCreateNewProteinSet()) ) {
			// iterate through all pepLists corresponding to the current peptide
			Peptide peptide = (Peptide) enumPeps.nextElement();
			
			ArrayList alPepLists = (ArrayList) getHtPepToUniquePepLists().get(peptide);
			
			Iterator itrPepLists= alPepLists.iterator();
			
			double dTot = 0.0;
			
			while( itrPepLists.hasNext() && (!getPSet().getProteome().getKillCreateNewProteinSet()) ) {
				PepList pepList = (PepList) itrPepLists.next();
				
				double dNextProb = getPepListProb(pepList);
				
				// A probability above 1.1 is clamped to 1.
				if( dNextProb > dMaxProb)
					dNextProb = 1;
				
				dTot += (dNextProb + dPrior);
			}//end of while(pepList loop)
			
			
			itrPepLists = alPepLists.iterator();
			
			while( itrPepLists.hasNext() && (!getPSet().getProteome().getKillCreateNewProteinSet()) ) {
				PepList pepList = (PepList) itrPepLists.next();
				
				double dNextProb = getPepListProb(pepList);
				
				if( dNextProb > dMaxProb)
					dNextProb = 1;
				
				double dNextWeight;
				if( dTot > 0)
					dNextWeight = (dNextProb + dPrior) / dTot;
				else if(alPepLists.size() > 0)
					dNextWeight = 1 / alPepLists.size();
				else
					dNextWeight = 0;
				
				// raise the weight to a power (currently 1, which leaves it unchanged)
				dNextWeight = Math.pow(dNextWeight, 1);
				
				
				if(Math.abs(dNextWeight - getPepWeight(peptide, pepList)) > dMaxDiff)  {
					//set the weight for this peptide and this pepList
					setPepWeight(peptide, pepList, dNextWeight);
					blnChanged = true;
				}
			}//end of while(pepList loop)
		}//end of while(peptides loop)
		
		return blnChanged;
	}//end of updateProteinWeights()
	
	
	
	// compute the probability of the first pepList of each protein group and store it if it changed noticeably
	private boolean updateProteinProbs() {
		boolean blnChanged = false;
		
		// get the protein groups for this proteinSet
		ProteinGroups pGroups = getPSet().getProteinGroups();
		
		// initialize iterator to loop through each bucket of the proteinGroups
		pGroups.initIterator();
		
		while(pGroups.hasNext() && (!getPSet().getProteome().getKillCreateNewProteinSet())) {
			// get next pepList bucket
			PepListBucket pepListBucket = pGroups.next();
			
			// the first pepList represents the group
			PepList pepList = pepListBucket.get(0);
			
			// determine the probability for the whole pepList
			double dNextProb = computeProteinProb(pepList);
			
			if( Math.abs(dNextProb - getPepListProb(pepList)) > 0.05) {
				setPepListProb(pepList, dNextProb);
				blnChanged = true;
			}

		}//end of while loop for pepList
		
		
		return blnChanged;
	}//end of updateProteinProbs

	

	
	/**
	 * Bayes update of a peptide probability by its NSP bin: p*pos / (p*pos + (1-p)*neg), using the
	 * bin's equivalent from iNSPBinEquivs. Example: p=0.6, pos=0.2, neg=0.1 gives 0.12 / 0.16 =
	 * 0.75, and the cap allows up to 0.9, so 0.75 is returned. A zero input or a zero positive
	 * term returns 0, which also avoids a 0/0.
	 */
	private double getNSPAdjustedProb(double _dProb, int _iNSPinx) {
		double dNegProb, dPosProb;
		
		final double dUSE_MIN_PROB = 0.45;
		final double dUSE_MAX_DIFF = 0.30;
		
		if(_dProb == 0)
			return 0.0;
		
		int iEffNSPinx = getNSPBinEquivs(_iNSPinx);
		
		dPosProb = _dProb * getPosSharedProtDistrs(iEffNSPinx);
		
		if(dPosProb == 0)
			return 0.0;
		
		dNegProb = (1 - _dProb) * getNegSharedProtDistrs(iEffNSPinx);
		
		double dNewProb = dPosProb / (dPosProb + dNegProb);
		
		//an upward correction is skipped for low probabilities and capped at dUSE_MAX_DIFF
		if(dNewProb > _dProb) { 
			if(_dProb < dUSE_MIN_PROB) {
				return _dProb;
			}//end of if
			else {
				if(dNewProb > (_dProb + dUSE_MAX_DIFF))
					return _dProb + dUSE_MAX_DIFF;
			}
		}
		
		return dNewProb;
	}//end of getNSPAdjustedProb()
	


	/**
	 * Noisy-OR over the pepList's peptides present in this dataset. Example: peptides with
	 * maxProb*weight of 0.9 and 0.25 give 1 - 0.1*0.75 = 0.925. Peptides at or below dMinWeight or
	 * dMinProb are skipped, and an empty or fully filtered pepList gives 0.
	 */
	private double computeProteinProb(PepList _pepList) {
		double dProb = 1.0;
		
		_pepList.initIterator();
		
		while(_pepList.hasNext() && (!getPSet().getProteome().getKillCreateNewProteinSet())) {
			Peptide peptide = _pepList.next();
			
			// if this peptide is in the current dataset and its weight is high enough, then use it
			if(getHtPeptides().containsKey(peptide) && 
					(getPepWeight(peptide, _pepList) > dMinWeight) &&
					(getMaxProb(peptide, _pepList) > dMinProb)		)	{
				
				dProb *= (1 - (getMaxProb(peptide, _pepList) * getPepWeight(peptide, _pepList)));
			}//end of if(peptide is in current dataset)
		}//end of while(pepListIterator)
		
		return (1 - dProb);
	}//end of computeProteinProb()
	
	
	
	/**
	 * Computes, for each peptide in each of its pepLists, how much the other peptides support that
	 * list, then stores both the raw value and its bin. It needs weights and max probs already
	 * set.
	 */
	private void setExpectedNumSiblingPeps() {
		Enumeration enumPeps = getHtPeptides().keys();
		
		while(enumPeps.hasMoreElements() && (!getPSet().getProteome().getKillCreateNewProteinSet())) {
			Peptide peptide = (Peptide) enumPeps.nextElement();
			
			ArrayList alPepLists = (ArrayList) getHtPepToUniquePepLists().get(peptide);
			
			Iterator i = alPepLists.iterator();
			
			while( i.hasNext() && (!getPSet().getProteome().getKillCreateNewProteinSet()) ) {
				PepList pepList = (PepList) i.next();
				
				double dSharedProb = getSharedProtProb(peptide, pepList);
				
				setPepEstNSP(peptide, pepList, dSharedProb);
				
				setPepNSP(peptide, pepList, getSharedProtIndex(dSharedProb) );
			}//end of while(proteins)
		}//end of while(peptides)
	}//end of setExpectedNumSiblingPeps()
	
	
	
	// weighted sum of the probabilities of the other peptides in the same pepList
	private double getSharedProtProb(Peptide _peptide, PepList _pepList) {
		Peptide peptide;
		double dNumSharedPeps = 0.0;

		_pepList.initIterator();
		
		while(_pepList.hasNext() && (!getPSet().getProteome().getKillCreateNewProteinSet())) {
			peptide = _pepList.next();
			
			if(peptide.equals(_peptide))
				continue;
			
			// if this peptide is in the current dataset and its weight is high enough, then use it
			if(getHtPeptides().containsKey(peptide) && 
					(getPepWeight(peptide, _pepList) > 0) &&
					(getMaxProb(peptide, _pepList) > 0.1)		)	{	
				dNumSharedPeps += getMaxProb(peptide, _pepList) * getPepWeight(peptide, _pepList);
			}//end of if(peptide is in current dataset)
		}//end of while(pepListIterator)
		
		return dNumSharedPeps;
	}//end of getSharedProtProb()
	
	
	
	/**
	 * Maps a shared-protein value to a bin 0..7. A value below threshold i gets bin i, and
	 * anything at or above the last threshold (15) gets bin 7, which is why there are 8 bins for 7
	 * thresholds. Example: 0.3 gives bin 2 because 0.3 < 0.5, and 20 gives bin 7.
	 */
	private int getSharedProtIndex(double _dSharedProtProb) {
		for(int i = 0; i < getSharedProtProbThresholds().length; i++) {
			if( _dSharedProtProb < getSharedProtProbThresholds(i) )
				return i;
		}//end of for(i)
		
		return getSharedProtProbThresholds().length;
	}//end of getSharedProtIndex()
	
	
	
	private void printInitialWeights() {
		Peptide peptide;
		PepToGeneList pepToGeneList = pSet.getMatchedPepsToGeneList();
		
		Enumeration enumPeps = getHtPeptides().keys();
		
		while(enumPeps.hasMoreElements()) {
			peptide = (Peptide) enumPeps.nextElement();
			
			FileLogger.getLogger().log(Level.INFO, "\tPeptide: " + getPSet().getPeptidome().printFormattedPeptideString(peptide));
			
			GeneList geneList = pepToGeneList.getGeneList(peptide);
			
			geneList.initIterator();
			
			while(geneList.hasNext()) {
				geneList.next();
			}//end of while(genelist loop)
		}//end of while(peptides loop)
	}//end of printInitialWeights()
	
	
	
	/**
	 * Each weight is first set to 1.0, which is also the final value when the summed probability
	 * is 0. Otherwise each weight becomes the pepList's weighted probability divided by the sum,
	 * so a peptide's weights add up to 1.
	 */
	private void setInitialWeights() {
		Enumeration enumPeps = getHtPeptides().keys();

		// iterate through all peptides 
		while(enumPeps.hasMoreElements() && (!getPSet().getProteome().getKillCreateNewProteinSet())) {
			// get next peptide
			Peptide peptide = (Peptide) enumPeps.nextElement();
			
			// get each of the peptide's pepLists
			ArrayList alPepLists = (ArrayList) getHtPepToUniquePepLists().get(peptide);	
			
			// create iterator through this array
			Iterator i = alPepLists.iterator();
			
			// first loop to determine total probabilities
			double dTotalProb = 0.0;
			
			while( i.hasNext() &&  (!getPSet().getProteome().getKillCreateNewProteinSet())) {
				PepList pepList = (PepList) i.next();
				
				setPepWeight(peptide, pepList, 1.0);
				
				// weighted probability of this pepList
				dTotalProb += getWeightedPeptideProb(pepList);
			}//end of while()
			
			if(dTotalProb > 0.0) {
				i = alPepLists.iterator();
				
				// loop again and normalize by dTotalProb
				while( i.hasNext() &&  (!getPSet().getProteome().getKillCreateNewProteinSet())) {
					PepList pepList = (PepList) i.next();
					
					double dWeightedProb = getWeightedPeptideProb(pepList) / dTotalProb;
					
					setPepWeight(peptide, pepList, dWeightedProb);
				}//end of while(normalized weights of this peptide sum to 1)
			}
		}//end of while(peptides loop)
	}//end of setInitialWeights()
	

	
	// returns the sum of the max probabilities of the pepList's peptides, with peptides unique to one pepList counted 5 times
	private double getWeightedPeptideProb(PepList _pepList) {
		double dWeightedProb = 0.0;
		
		_pepList.initIterator();
		
		while(_pepList.hasNext() && (!getPSet().getProteome().getKillCreateNewProteinSet()) ) {
			Peptide peptide = _pepList.next();
			
			if(!getHtPeptides().containsKey(peptide))
				continue;
			
			double dMult = 1.0;
			
			// value peptides unique to this pepList by more
			if( ((ArrayList) getHtPepToUniquePepLists().get(peptide)).size() == 1)
				dMult = 5.0;

			
			dWeightedProb += (getMaxProb(peptide, _pepList) * dMult);
		}//end of while(peptides loop)
	
		return dWeightedProb;
	}//end of getWeightedPeptideProb()
	
	
	
	/**
	 * Keeps, per peptide and pepList, the highest probability over all of the peptide's
	 * DBSearchPeptides for the chosen search engine. The table is cleared first, so each call
	 * replaces the values of the one before.
	 */
	private void setPepMaxProbs(boolean _blnUseNSP) {
		getHtMaxProbs().clear();
		Enumeration enumPeps = getHtPeptides().keys();
		
		// iterate through all peptides 
		while(enumPeps.hasMoreElements()&&  (!getPSet().getProteome().getKillCreateNewProteinSet())) {
			// get next peptide
			Peptide peptide = (Peptide) enumPeps.nextElement();
			
			// loop through all entries of DBSearchPeps for this peptide to get all expIDs
			ArrayList alDBPeps = (ArrayList) getHtPeptides().get(peptide);
			Iterator itrDBPeps = alDBPeps.iterator();
			
			// loop through each expID
			while( itrDBPeps.hasNext() && (!getPSet().getProteome().getKillCreateNewProteinSet())) {
				// get DBSearchPeptide
				DBSearchPeptide dbSearchPeptide =  (DBSearchPeptide) itrDBPeps.next();
				
				// get probability from this DBSearchPeptide
				double dProb = dbSearchPeptide.getProb(sSearchEngine);
				
				// get pepLists for this peptide
				ArrayList alPepLists = (ArrayList) getHtPepToUniquePepLists().get(peptide);
			
				Iterator i = alPepLists.iterator();
				
				while( i.hasNext() && (!getPSet().getProteome().getKillCreateNewProteinSet()) ) {
					PepList pepList = (PepList) i.next();

					
					double dPepProb = dProb;
					if(_blnUseNSP) {
						// adjust result by shared peptides index
						dPepProb = getNSPAdjustedProb(dProb, getPepNSP(peptide, pepList));
					}
					
					// keep only the highest probability of this peptide for this pepList
					if(getMaxProb(peptide, pepList) < dPepProb) {
						setMaxProb(peptide, pepList, dPepProb);
					}//end of if(stored max prob is lower)
				}//end of while(pepList loop)
			}//end of while(MS/MS expts loop for this peptide)
		}//end of while(peptides loop)
	}//end of setPepMaxProbs()
	
	
	
	/**
	 * Only the first pepList of each bucket is indexed, so every per-pepList table in this class
	 * is keyed by group representatives. The weight, NSP and max-prob loops fetch a peptide's list
	 * from this table, so it has to be filled before they run.
	 */
	private void determinePepToPepLists() {
		ProteinGroups proteinGroups = pSet.getProteinGroups();

		proteinGroups.initIterator();
		
		while( proteinGroups.hasNext() &&  (!getPSet().getProteome().getKillCreateNewProteinSet())) {
			// get next pepList bucket
			PepListBucket pepListBucket = proteinGroups.next();
			
			// the first pepList represents the group
			PepList pepList = pepListBucket.get(0);
			
			pepList.initIterator();
			
			while(pepList.hasNext() && (!getPSet().getProteome().getKillCreateNewProteinSet())) {
				Peptide peptide = pepList.next();
				
				// get the current list of pepLists for this peptide
				ArrayList alPepLists;
				
				if( !getHtPepToUniquePepLists().containsKey(peptide) ) {
					// create array for this peptide
					alPepLists = new ArrayList();
					getHtPepToUniquePepLists().put(peptide, alPepLists);
				} else
					// get current array list for this peptide
					alPepLists = (ArrayList) getHtPepToUniquePepLists().get(peptide);
				
				//add the current pepList for this peptide
				alPepLists.add(pepList);
			}//end of while(peptides)
		}//end of while(proteinGroup)
	}//end of determinePepToPepLists()
	
	
	
	/**
	 * Every gene of every pepList in a group gets the same value, the probability stored under the
	 * group's first pepList. Genes shared between groups keep the value of the group visited last.
	 */
	private void setProteinGroupProbs() {
		ProteinGroups proteinGroups = pSet.getProteinGroups();
		int iPgroupCnt = 1;

		proteinGroups.initIterator();
		
		while( proteinGroups.hasNext() &&  (!getPSet().getProteome().getKillCreateNewProteinSet())) {
			// get next pepList bucket
			PepListBucket pepListBucket = proteinGroups.next();
			
			// the group's probability is stored under its first pepList and is given to every gene of the group
			PepList proteinGroupPepList = pepListBucket.get(0);
			
			pepListBucket.initIterator();

			while( pepListBucket.hasNext() &&  (!getPSet().getProteome().getKillCreateNewProteinSet())) {
				PepList pepList = pepListBucket.next();
				
				// get all the genes pertaining to this pepList
				GeneList geneList = pSet.getPepListToGeneList().getGeneList(pepList);
				
				geneList.initIterator();
				
				while(geneList.hasNext() &&  (!getPSet().getProteome().getKillCreateNewProteinSet())) {
					Object objGene = geneList.next();
					
					setProteinProb(objGene, getPepListProb(proteinGroupPepList) );
				}//end of while() - each gene in current pepList
			}//end of while() - each pepList in current proteinGroup
			
			iPgroupCnt++;
		}//end of while() - each proteinGroup
		
	}//end of setProteinGroupProbs
	

	
	/**
	 * The order matters. The peptide-to-pepList map must exist before max probs, weights and NSP
	 * bins are read from it, and max probs must exist before the initial weights, which are built
	 * from them. The stricter dMinProb/dMinWeight only take effect in the later rounds. The final
	 * setPepMaxProbs(true) replaces the max probs with NSP-adjusted ones, and the group
	 * probabilities are then updated from them with the final cutoffs.
	 */
	public void calculateProbabilities() {
		determinePepToPepLists();
		
		setPepMaxProbs(false);
		
		setInitialWeights();
		
		setExpectedNumSiblingPeps();
		
		iterate(50);
		
		dMinProb = 0.2;
		dMinWeight = 0.2;
		multiIterate(100);
		
		dMinProb = 0.2;
		dMinWeight = 0.5;
		setPepMaxProbs(true);
		updateProteinProbs();
		
		setProteinGroupProbs();
	}//end of calculateProbabilties
	
	
	
	
	public Hashtable getHtMaxProbs() {
		return htMaxProbs;
	}

	
	public ProteinSet getPSet() {
		return pSet;
	}

	
	public void setHtMaxProbs(Hashtable htMaxProbs) {
		this.htMaxProbs = htMaxProbs;
	}

	
	public void setPSet(ProteinSet pSet) {
		this.pSet = pSet;
	}

	
	public Hashtable getHtPepWeights() {
		return htPepWeights;
	}

	public void setHtPepWeights(Hashtable htPepWeights) {
		this.htPepWeights = htPepWeights;
	}

	public Hashtable getHtPeptides() {
		return htPeptides;
	}

	public void setHtPeptides(Hashtable _htPeptides) {
		this.htPeptides = _htPeptides;
	}

	/**
	 * Tables are two-level, peptide then pepList. The inner table is created on first write, and
	 * reads of a missing entry return 0.
	 */
	private void setMaxProb(Peptide _peptide, Object _objPepList, double _dProb) {
		Hashtable htMaxProbByPep;
		
		if(getHtMaxProbs().containsKey(_peptide))
			// get hashtable for current peptide
			htMaxProbByPep = (Hashtable) getHtMaxProbs().get(_peptide);
		else {
			htMaxProbByPep =  new Hashtable();
			getHtMaxProbs().put(_peptide, htMaxProbByPep);
		}//end of else
		
		htMaxProbByPep.put(_objPepList, new Double(_dProb));
	}//end of setMaxProb()
	
	
	
	private double getMaxProb(Peptide _peptide, Object _objPepList) {
		Hashtable htMaxProbByPep;
		
		if(getHtMaxProbs().containsKey(_peptide)) {
			// get hashtable for current peptide
			htMaxProbByPep = (Hashtable) getHtMaxProbs().get(_peptide);
		}else
			return 0.0;
		
		if(htMaxProbByPep.containsKey(_objPepList))
			return ((Double) htMaxProbByPep.get(_objPepList)).doubleValue();
		else
			return 0.0;
	}//end of getMaxProb()
	
	
	
	private void setProteinProb(Object _objGene, double _dProb) {
		getHtProteinProbs().put(_objGene, new Double(_dProb));
	}//end of setProteinProb()
	
	
	
	private double getProteinProb(Object _objGene) {
		if( getHtProteinProbs().containsKey(_objGene) )
			return ((Double) getHtProteinProbs().get(_objGene)).doubleValue();
			
		return 0.0;
	}//end of getProteinProb()
	
	
	
	private void setPepListProb(Object _objPepList, double _dProb) {
		getHtPepListProbs().put(_objPepList, new Double(_dProb));
	}//end of setPepListProb()
	
	
	
	private double getPepListProb(Object _objPepList) {
		if( getHtPepListProbs().containsKey(_objPepList) )
			return ((Double) getHtPepListProbs().get(_objPepList)).doubleValue();
		
		return 0.0;
	}//end of getPepListProb()

	
	
	private void setPepWeight(Peptide _peptide, Object _objPepList, double _dWeight) {
		Hashtable htWeightByPeptide;
		
		if(getHtPepWeights().containsKey(_peptide))
			// get hashtable for current peptide
			htWeightByPeptide = (Hashtable) getHtPepWeights().get(_peptide);
		else {
			htWeightByPeptide =  new Hashtable();
			getHtPepWeights().put(_peptide, htWeightByPeptide);
		}//end of else
		
		htWeightByPeptide.put(_objPepList, new Double(_dWeight));
		
	}//end of setPepWeight
	
	
	
	private double getPepWeight(Peptide _peptide, Object _objPepList) {
		Hashtable htWeightByPeptide;
		
		if(getHtPepWeights().containsKey(_peptide))
			// get hashtable for current peptide
			htWeightByPeptide = (Hashtable) getHtPepWeights().get(_peptide);
		else 
			return 0.0;
		
		
		if( htWeightByPeptide.containsKey(_objPepList) )
			return ((Double) htWeightByPeptide.get(_objPepList)).doubleValue();
		
		return 0.0;
	}//end of getPepWeight

	
	
	
	private void setPepNSP(Peptide _peptide, Object _objPepList, int _iNSP) {
		Hashtable htNSPByPeptide;
		
		if( getHtPepNSP().containsKey(_peptide) )
			// get hashtable for current peptide
			htNSPByPeptide = (Hashtable) getHtPepNSP().get(_peptide);
		else {
			htNSPByPeptide =  new Hashtable();
			getHtPepNSP().put(_peptide, htNSPByPeptide);
		}//end of else
		
		htNSPByPeptide.put(_objPepList, new Integer(_iNSP));
		
	}//end of setPepNSP
	
	
	
	private int getPepNSP(Peptide _peptide, Object _objPepList) {
		Hashtable htNSPByPeptide;
		
		if(getHtPepNSP().containsKey(_peptide))
			// get hashtable for current peptide
				htNSPByPeptide = (Hashtable) getHtPepNSP().get(_peptide);
		else 
			return 0;
		
		if( htNSPByPeptide.containsKey(_objPepList) ) 
			return ((Integer) htNSPByPeptide.get(_objPepList)).intValue();
		
		return 0;
	}//end of getPepNSP
	
	
	
	
	private void setPepEstNSP(Peptide _peptide, Object _objPepList, double _dEstNSP) {
		Hashtable htNSPByPeptide;
		
		if( getHtEstPepNSP().containsKey(_peptide) )
			// get hashtable for current peptide
				htNSPByPeptide = (Hashtable) getHtEstPepNSP().get(_peptide);

		else {
			htNSPByPeptide =  new Hashtable();
			getHtEstPepNSP().put(_peptide, htNSPByPeptide);
		}//end of else
		
		htNSPByPeptide.put(_objPepList, new Double(_dEstNSP));
		
	}//end of setPepEstNSP
	
	
	
	private double getPepEstNSP(Peptide _peptide, Object _objPepList) {
		Hashtable htNSPByPeptide;
		
		if(getHtEstPepNSP().containsKey(_peptide))
			// get hashtable for current peptide
				htNSPByPeptide = (Hashtable) getHtEstPepNSP().get(_peptide);
		else 
			return 0.0;
		
		if( htNSPByPeptide.containsKey(_objPepList) ) 
			return ((Double) htNSPByPeptide.get(_objPepList)).doubleValue();
		
		return 0.0;
	}//end of getPepEstNSP

	
	
	public double[] getNegSharedProtDistrs() {
		return dNegSharedProtDistrs;
	}
	
	
	public double getNegSharedProtDistrs(int _iInx) {
		return dNegSharedProtDistrs[_iInx];
	}
	
	
	public void setNegSharedProtDistrs(int _iInx, double _dVal) {
		dNegSharedProtDistrs[_iInx] = _dVal;
	}
	
	
	
	public double[] getPosSharedProtDistrs() {
		return dPosSharedProtDistrs;
	}

	public double getPosSharedProtDistrs(int _iInx) {
		return dPosSharedProtDistrs[_iInx];
	}

	
	public void setPosSharedProtDistrs(int _iInx, double _dVal) {
		dPosSharedProtDistrs[_iInx] = _dVal;
	}

	
	public double[] getSharedProtProbThresholds() {
		return dSharedProtProbThresholds;
	}
	
	public double getSharedProtProbThresholds(int _iInx) {
		return dSharedProtProbThresholds[_iInx];
	}

	public void setNegSharedProtDistrs(double[] dNegSharedProtDistrs) {
		this.dNegSharedProtDistrs = dNegSharedProtDistrs;
	}

	public void setPosSharedProtDistrs(double[] dPosSharedProtDistrs) {
		this.dPosSharedProtDistrs = dPosSharedProtDistrs;
	}

	public Hashtable getHtPepNSP() {
		return htPepNSP;
	}

	public void setHtPepNSP(Hashtable htPepNSP) {
		this.htPepNSP = htPepNSP;
	}

	public Hashtable getHtEstPepNSP() {
		return htPepEstNSP;
	}

	public void setHtEstPepNSP(Hashtable htEstPepNSP) {
		this.htPepEstNSP = htEstPepNSP;
	}

	public Hashtable getHtProteinProbs() {
		return htProteinProbs;
	}

	public void setHtProteinProbs(Hashtable htProteinProbs) {
		this.htProteinProbs = htProteinProbs;
	}

	public Hashtable getHtPepListProbs() {
		return htPepListProbs;
	}

	public void setHtPepListProbs(Hashtable htPepListProbs) {
		this.htPepListProbs = htPepListProbs;
	}

	public Hashtable getHtPepToUniquePepLists() {
		return htPepToUniquePepLists;
	}


	public void setHtPepToUniquePepLists(Hashtable _ht) {
		this.htPepToUniquePepLists = _ht;
	}


	public boolean getUseNSP() {
		return blnUseNSP;
	}


	public void setUseNSP(boolean blnUseNSP) {
		this.blnUseNSP = blnUseNSP;
	}



	public int[] getNSPBinEquivs() {
		return iNSPBinEquivs;
	}
	
	
	public int getNSPBinEquivs(int _iInx) {
		return iNSPBinEquivs[_iInx];
	}



	public void setNSPBinEquivs(int[] _iNSPBinEquivs) {
		this.iNSPBinEquivs = _iNSPBinEquivs;
	}
	
	
	public void setNSPBinEquivs(int _iInx, int _iNSPBinEquiv) {
		this.iNSPBinEquivs[_iInx] = _iNSPBinEquiv;
	}

}//end of class
