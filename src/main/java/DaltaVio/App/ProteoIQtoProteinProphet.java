/*
 * Estimates a probability for each gene from peptide identification probabilities, splitting each
 * peptide's evidence among the genes it matches through per-pair weights. calculateProbabilities
 * drives the work: it records the best probability per peptide-gene pair, seeds the weights, and
 * bins each pair by the evidence of its sibling peptides. It then alternates protein-probability
 * and weight updates until changes fall under fixed tolerances or an iteration cap is reached.
 * When enabled, it also re-estimates positive and negative distributions over the sibling bins,
 * and a final pass recomputes the pair maxima with the bin adjustment before the last probability
 * update. State lives in nested hashtables keyed by peptide and then by gene, and most loops stop
 * early once the proteome's kill flag is set.
 */
package DaltaVio.App;

import DaltaVio.Core.DBSearchPeptide;
import DaltaVio.Core.GeneList;
import DaltaVio.Core.GeneToPepList;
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

public class ProteoIQtoProteinProphet 
{
	/**
	 * Supplies the peptide-to-gene, gene-to-peptide and protein-group mappings, plus the proteome
	 * whose kill flag ends the loops early.
	 */
	private ProteinSet pSet;
	private Hashtable htPeptides; //Key: Peptide, Value: ArrayList of DBSearchPeptide
	private Hashtable htMaxProbs; //Key: Peptide, Value: Hashtable --> Key: gene, Value: maxProb
	private Hashtable htPepWeights; //Key: Peptide, Value: Hashtable --> Key: gene, Value: weight
	/**
	 * Key: Peptide, Value: Hashtable --> Key: gene, Value: Integer bin index 0..7 from
	 * getSharedProtIndex; a missing pair reads as bin 0.
	 */
	private Hashtable htPepNSP;
	/**
	 * Key: Peptide, Value: Hashtable --> Key: gene, Value: the raw sibling-evidence sum before it
	 * is binned.
	 */
	private Hashtable htPepEstNSP;
	/**
	 * Key: gene, Value: Double probability; a gene with no entry reads as 0.
	 */
	private Hashtable htProteinProbs;
	/**
	 * Seven thresholds give eight bins, because getSharedProtIndex returns 0..7.
	 */
	private static int iNumNSPBins = 8;
	private static int iNumSharedProtProbThreshes = 7;
	private static double dNSPPseudos = .005;
	private static int iMaxPrecCharge = 5;
	/**
	 * Bin edges for sibling evidence, compared with strict less-than; for example a sum of 0.3
	 * falls in bin 2, and 15 or more falls in bin 7.
	 */
	private double dSharedProtProbThresholds[] = new double[] {.1, .25, .5, 1, 2, 5, 15 };
	/**
	 * Per-bin shares of weighted positive matches; they sum to 1 after each re-estimation.
	 */
	private double dPosSharedProtDistrs[];
	private double dNegSharedProtDistrs[];
	/**
	 * Only gates the distribution re-estimation loop in multiIterate; the final NSP-adjusted pass
	 * in calculateProbabilities runs either way.
	 */
	private boolean blnUseNSP;
	/**
	 * Cutoffs in computeProteinProb; a pair must exceed both to count. They are raised in stages
	 * by calculateProbabilities.
	 */
	private double dMinProb;
	private double dMinWeight;
	/**
	 * Maps each bin to the bin whose distributions getNSPAdjustedProb actually reads. All entries
	 * start at 0, so every bin uses bin 0 until they are reassigned.
	 */
	private int iNSPBinEquivs[];
	/**
	 * Passed to DBSearchPeptide.getProb to choose which probability each search hit reports.
	 */
	private String sSearchEngine;
	//------------------------------------------------------------------------------------------------------
	public ProteoIQtoProteinProphet(ProteinSet _pSet, Hashtable _htPeptides, boolean _blnUseNSP, String _sSearchEngine)
	//------------------------------------------------------------------------------------------------------
	{
		// The derived tables start empty, while the peptide table is the caller's own reference.
		// The distributions are created last, by initSharedDistrs.
		sSearchEngine = _sSearchEngine;
		setHtMaxProbs(new Hashtable());
		setHtPepWeights(new Hashtable());
		setHtProteinProbs(new Hashtable());
		setPSet(_pSet);
		setHtPeptides(_htPeptides);
		setHtPepNSP(new Hashtable());
		setHtEstPepNSP(new Hashtable());
		blnUseNSP = _blnUseNSP;
		// Loose starting cutoffs for the first iterate pass; with a weight cutoff of 0, any pair
		// with a positive weight can count.
		dMinProb = .1;
		dMinWeight = 0;
		initSharedDistrs();
	}
	//------------------------------------------------------------------------------------------------------
	private void initSharedDistrs()
	//------------------------------------------------------------------------------------------------------
	{
		// Sets every positive and negative share to 1/8 = 0.125. Because both are equal,
		// getNSPAdjustedProb returns its input unchanged: p*0.125/(p*0.125+(1-p)*0.125) = p.
		setNegSharedProtDistrs(new double[iNumNSPBins]);
		setPosSharedProtDistrs(new double[iNumNSPBins]);
		setNSPBinEquivs(new int[iNumNSPBins]);
		for(int i=0; i<iNumNSPBins; i++)
		{
			setPosSharedProtDistrs(i, (1.0/(double)iNumNSPBins));
			setNegSharedProtDistrs(i, (1.0/(double)iNumNSPBins));
			setNSPBinEquivs(i, 0);	
		}
	}
	//------------------------------------------------------------------------------------------------------
	private int iterate(int _iMaxIters)
	//------------------------------------------------------------------------------------------------------
	{
		// Starts at 1 because one probability update runs before the loop; returns the number of
		// probability updates done.
		int iCounter = 1;
		
		updateProteinProbs();
		// updateProteinWeights runs in the loop condition and updateProteinProbs in the body, so
		// each pass updates weights and then probabilities. The loop stops when weights settle, after _iMaxIters passes,
		// or when the kill flag is set.
		while(iCounter < _iMaxIters && updateProteinWeights() && !getPSet().getProteome().getKillCreateNewProteinSet())
		{
			iCounter ++;
			updateProteinProbs();
		}
		return iCounter;
	}
	//------------------------------------------------------------------------------------------------------
	private int[] multiIterate(int _iMaxIters)
	//------------------------------------------------------------------------------------------------------
	{
		// Slot 0 counts the prob-and-weight passes that changed something, and slot 1 counts the
		// distribution re-estimations.
		int iCounters[] = new int[2];
		
			iCounters[0] = 0;
			// multiUpdate stops the loop as soon as probabilities or weights stop changing.
			while(iCounters[0] < _iMaxIters && multiUpdate() && !getPSet().getProteome().getKillCreateNewProteinSet())
				iCounters[0]++;
		
		iCounters[1] = 0;
		// Runs only after the first loop has finished. Weights and maxima stay fixed here, so only
		// the distributions and bin equivalents move, and each pass reads the ones stored by the
		// pass before it.
		while(iCounters[1] < _iMaxIters && getUseNSP() && updateNSPDistributions() && !getPSet().getProteome().getKillCreateNewProteinSet())
			iCounters[1]++;
		
		return iCounters;
	}
	//------------------------------------------------------------------------------------------------------
	private boolean updateNSPDistributions()
	//------------------------------------------------------------------------------------------------------
	{
		// Returns true only if some bin's positive or negative share moved by more than dMinDiff,
		// in which case the new distributions and bin equivalents are stored.
		boolean blnOutput = false;
		int iNSPinx = 0;
		double dNextProb = 0;
		double dTotPos = 0;
		double dTotNeg = 0;
		double dNewPos[] = new double[iNumNSPBins];
		double dNewNeg[] = new double[iNumNSPBins];
		double dPepWeight = 0;
		double dMinDiff = .02;
		int i;
		double dSharedProtProbPseudocounts = (double)iNumNSPBins*dNSPPseudos;
		
		// initializations
		for (i=0; i < iNumNSPBins; i++)
		{
			dNewPos[i] = 0;
			dNewNeg[i] = 0;
		}//end for i

		//compute positive and negative peptide shared protein probabilities
		PepToGeneList pepList = pSet.getMatchedPepsToGeneList(); //PepToGeneList
		// Every search hit of every peptide contributes, not just the best one, and each hit
		// counts once for each gene the peptide matches.
		Enumeration enumPeps = getHtPeptides().keys(); 
		DBSearchPeptide dbSearchPeptide; 
		Peptide peptide;
		GeneList gList;
		double dProb;
		
		while (enumPeps.hasMoreElements() && !getPSet().getProteome().getKillCreateNewProteinSet())
		{
			peptide = (Peptide)enumPeps.nextElement(); //Peptide
			
			for(Iterator itrDBPeps = ((ArrayList)getHtPeptides().get(peptide)).iterator(); itrDBPeps.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet(); )
			{
				dbSearchPeptide = (DBSearchPeptide)itrDBPeps.next();
				
				
				// Get a probability value for the peptide identification
				dProb = dbSearchPeptide.getProb(sSearchEngine);
				// Negative probabilities are clamped to 0; a 0 then adds nothing positive but its
				// full weight as negative.
				if (dProb < 0)
					dProb = 0;
				
				gList = pepList.getGeneList(peptide); //GeneList
				
				for (gList.initIterator(); gList.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet();)
				{					
					Object objGene = gList.next(); //Object
					
					// Bin and weight default to 0 for pairs never set, so such pairs add nothing
					// to either side.
					iNSPinx = getPepNSP(peptide, objGene);
					dPepWeight = getPepWeight(peptide, objGene);					
					//adjust the probability by the current NSP distributions
					dNextProb = getNSPAdjustedProb(dProb, iNSPinx);
					
					//update the # of estimated positive and negative matches
					dNewPos[iNSPinx] += dNextProb*dPepWeight;
					dTotPos += dNextProb*dPepWeight;
					
					dNewNeg[iNSPinx] += (1-dNextProb)*dPepWeight;
					dTotNeg += (1-dNextProb)*dPepWeight;				
				}//end for gList
				
			}//end for itrDBPeps
		}//end while
			
		boolean bOption = true;
			
			if( bOption )
		{
			// Each bin gets 2 pseudo-positives and 2*T-/T+ pseudo-negatives. An empty bin then
			// normalizes to 2/(T+ + 16) on both sides, so its positive-to-negative ratio is 1 and
			// it adjusts nothing.
			double dNumPSS = 2;
			double dNumPSS2 = (dTotPos > 0) ? dNumPSS*dTotNeg/dTotPos : dNumPSS;
			for( i=0; i < iNumNSPBins; i++ )
			{
				dNewPos[i] += dNumPSS;
				// The totals include the pseudocounts (16 per side in all), so the division below
				// makes each side sum to 1.
				dTotPos +=dNumPSS;
				dNewNeg[i] += dNumPSS2;
				dTotNeg +=dNumPSS2;
			}			
		
			for( i=0; i<iNumNSPBins; i++ )
			{			
				if (dTotPos > 0) dNewPos[i] /= dTotPos;
				// Compares against the stored distribution, which is still the old one at this
				// point.
				blnOutput = blnOutput || (Math.abs(dNewPos[i] - getPosSharedProtDistrs(i)) > dMinDiff);
				
				if (dTotNeg > 0) dNewNeg[i] /= dTotNeg;
				blnOutput = blnOutput ||(Math.abs(dNewNeg[i] - getNegSharedProtDistrs(i)) > dMinDiff);
			}
		}
		
		//If no significant estimate changes, exit
		if( blnOutput==false)
			return false;
			
			
		//update positive and negative shared protein probability distribution
		for( i=0; i<iNumNSPBins; i++ ) //FOR1
		{
			
			setPosSharedProtDistrs(i, dNewPos[i]);
			setNegSharedProtDistrs(i, dNewNeg[i]);
		}//end FOR1
		
		//initialize the iNSPBinEquivs
		for( i=0; i<iNumNSPBins; i++ )
			setNSPBinEquivs(i, 0);
		
		//reassign the binequivs
		double dMaxRat = 0;
		// 9999 also stands for the ratio of a bin with no negative share, so such a bin can become
		// the maximum.
		double dMinRat = 9999;
		// These starting indexes are replaced as soon as a bin sets a smaller or larger ratio.
		int iMaxBinInx = iNumSharedProtProbThreshes;
		int iMinBinInx = iNumSharedProtProbThreshes;
		
		for( i=0; i<iNumNSPBins; i++ ) //FOR2
		{
			double dNextRat = (getNegSharedProtDistrs(i) > 0) ?
									  (getPosSharedProtDistrs(i)/getNegSharedProtDistrs(i)) :
									  9999;
			
			//get the inx for which the ratio is minimum
			if( dNextRat < dMinRat )
			{
				dMinRat = dNextRat;
				iMinBinInx = i;
			}
			
			//get the inx for which the ratio is maximum
			if( dNextRat > dMaxRat )
			{
				dMaxRat = dNextRat;
				iMaxBinInx = i;
			}
			
			// A bin whose ratio is below the best seen so far borrows that best bin. For example,
			// ratios [1.0, 2.0, 1.5, 3.0] give equivalents [0, 1, 1, 3], so the effective ratio
			// never drops as the bin index rises.
			setNSPBinEquivs(i, (dNextRat < dMaxRat) ? iMaxBinInx : i);
		}//end FOR2
		
			
		// Bins from 1 up to whichever of the minimum and maximum ratio bins comes first are
		// pointed at the minimum-ratio bin. For example, a minimum at bin 3 and a maximum at bin 6
		// send bins 1 and 2 to bin 3; bin 0 is left as set above.
		for( i=1; (i < iMinBinInx) && (i < iMaxBinInx); i++ )
			setNSPBinEquivs(i, iMinBinInx);
		
		return blnOutput;
	}
	//------------------------------------------------------------------------------------------------------
	private boolean multiUpdate()
	//------------------------------------------------------------------------------------------------------
	{
		// The && short-circuits: weights are recomputed only when some probability changed, and
		// the result is true only if both changed.
		if(updateProteinProbs() && updateProteinWeights())
			return true;
		return false;
	}
	//------------------------------------------------------------------------------------------------------
	private boolean updateProteinWeights()
	//------------------------------------------------------------------------------------------------------
	{		
		boolean blnChanged = false;
		// Protein probabilities above 1.1 are replaced by 1 before weighting.
		double dMaxProb = 1.1;
		// Added to each gene's probability, so a gene at 0 still keeps a small share. For example,
		// probabilities 0.9 and 0 give a total of 0.91 and weights of about 0.9945 and 0.0055.
		double dPrior = .005;
		// A weight is rewritten only if it moved more than this, so a stored weight can differ
		// from the newly computed one by up to 0.005.
		double dMaxDiff = .005;
		PepToGeneList pepToGeneList = pSet.getMatchedPepsToGeneList();
		Enumeration enumPeps = getHtPeptides().keys();
		
		while (enumPeps.hasMoreElements() && !getPSet().getProteome().getKillCreateNewProteinSet())
		{
			Peptide peptide = (Peptide)enumPeps.nextElement();
			GeneList geneList = pepToGeneList.getGeneList(peptide); 
			geneList.initIterator();
			double dTot = 0;
			
			while (geneList.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet())
			{
				Object objGene = geneList.next(); //Object
				double dNextProb = getProteinProb(objGene);
				
				if (dNextProb > dMaxProb)
					dNextProb = 1;
				
				dTot += dNextProb + dPrior;
			}
			double dNextWeight;
			
			geneList.initIterator();
			while (geneList.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet())
			{
				Object objGene = geneList.next(); //Object
				double dNextProb = getProteinProb(objGene);
				
				if (dNextProb > dMaxProb)
					dNextProb = 1;
				
				//reassign the weight
				if (dTot > 0)
					dNextWeight = (dNextProb + dPrior)/dTot;
				else
					dNextWeight = (geneList.size() > 0) ? 1/geneList.size() : 0;
				
				dNextWeight = Math.pow(dNextWeight, 1);
				
				//if this is different than the previous weight, update
				if (Math.abs(dNextWeight - getPepWeight(peptide, objGene)) > dMaxDiff)
				{
					setPepWeight(peptide, objGene, dNextWeight);
					blnChanged = true;
				}//end if Math.abs
			}//end while geneList
		}//end while enumPeps
		return blnChanged;
	}
	//------------------------------------------------------------------------------------------------------
	private boolean updateProteinProbs()
	//------------------------------------------------------------------------------------------------------
	{	
		// Returns true if any gene's probability moved by more than 0.05.
		boolean blnChanged = false;
		
		// Genes are reached through protein groups, then peptide lists, then gene lists, so only
		// genes reachable this way are updated.
		ProteinGroups pGroups = getPSet().getProteinGroups();
		pGroups.initIterator();
		
		while (pGroups.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet())
		{
			PepListBucket pepListBucket = pGroups.next();
			pepListBucket.initIterator();
			
			while(pepListBucket.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet())
			{
				PepList pepList = pepListBucket.next();
				GeneList geneList = getPSet().getPepListToGeneList().getGeneList(pepList);
				geneList.initIterator();			
				
				while (geneList.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet())
				{
					Object objGene = geneList.next();
					double dNextProb = computeProteinProb(objGene);
									
					// A change of 0.05 or less is dropped; because unset genes read 0, a first
					// computed value of 0.04 is never stored and the gene keeps reading 0.
					if (Math.abs(dNextProb - getProteinProb(objGene)) > .05)
					{
						setProteinProb(objGene, dNextProb);
						blnChanged = true;
					}
				}
			}
		}	
		return blnChanged;
	}
	//------------------------------------------------------------------------------------------------------
	private double getNSPAdjustedProb(double _dProb, int _iNSPinx)
	//------------------------------------------------------------------------------------------------------
	{
		// An increase is refused for inputs below 0.45 and capped at +0.3 otherwise; a decrease
		// passes through unchanged.
		double dUSE_MIN_PROB = .45;
		double dUSE_MAX_DIFF = .3;
		
		if( _dProb == 0)
			return 0;
		
		int iEffNSPinx = getNSPBinEquivs(_iNSPinx);
		
		double dPosProb = _dProb*getPosSharedProtDistrs(iEffNSPinx);
		
		// This also covers the case where both terms would be 0, which would otherwise divide 0 by
		// 0.
		if( dPosProb == 0)
			return 0;
		
		double dNegProb = (1-_dProb)*getNegSharedProtDistrs(iEffNSPinx);
		
		// For example, p = 0.6 with shares 0.2 and 0.1 gives 0.12/(0.12+0.04) = 0.75; since 0.6 >=
		// 0.45 and 0.75 <= 0.9, 0.75 is returned, while p = 0.5 raised to 0.95 would be cut to
		// 0.8.
		double dNewProb = dPosProb/(dPosProb + dNegProb);
		
		if( dNewProb > _dProb )
		{
			if( _dProb < dUSE_MIN_PROB )
				dNewProb = _dProb;
			else if( dNewProb > (_dProb + dUSE_MAX_DIFF) )
				dNewProb = _dProb + dUSE_MAX_DIFF;		
		}//end if dNewProb > _dProb
		
		return dNewProb;
	}
	//------------------------------------------------------------------------------------------------------
	private double computeProteinProb(Object _objGene)
	//------------------------------------------------------------------------------------------------------
	{
		// Computes 1 minus the product of (1 - maxProb*weight) over the gene's peptides that are
		// in the peptide table and pass both cutoffs. For example, (0.9, weight 1) and (0.5,
		// weight 0.4) give 1 - 0.1*0.8 = 0.92 with a weight cutoff of 0.2, but 0.9 with a cutoff
		// of 0.5. A gene with no qualifying peptides gets 0.
		double dProb = 1;
		GeneToPepList geneToPepList = getPSet().getGenesToPepList();
		PepList pepList = geneToPepList.getPepList(_objGene);
		pepList.initIterator();
		
		while (pepList.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet())
		{
			Peptide peptide = pepList.next();
			
			if (getHtPeptides().containsKey(peptide))
				if (getPepWeight(peptide, _objGene) > dMinWeight && getMaxProb(peptide, _objGene) > dMinProb)
					dProb *= (1 - getMaxProb(peptide, _objGene)*getPepWeight(peptide, _objGene));
		}
		
		return 1 - dProb;
	}	
	//------------------------------------------------------------------------------------------------------
	private void setExpectedNumSiblingPeps()
	//------------------------------------------------------------------------------------------------------
	{
		// Needs the maxima and weights to be set already. It runs once in calculateProbabilities,
		// so each pair's bin is fixed for the rest of the run.
		PepToGeneList pepToGeneList = pSet.getMatchedPepsToGeneList();
		Enumeration enumPeps = getHtPeptides().keys();		
		
		while (enumPeps.hasMoreElements() && !getPSet().getProteome().getKillCreateNewProteinSet())
		{
			Peptide peptide = (Peptide)enumPeps.nextElement();
			GeneList geneList = pepToGeneList.getGeneList(peptide); 
			geneList.initIterator();

			while (geneList.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet())
			{
				Object objGene = geneList.next(); //Object
				double dSharedProb = getSharedProtProb(peptide, objGene);
				setPepEstNSP(peptide, objGene, dSharedProb);
				setPepNSP(peptide, objGene, getSharedProtIndex(dSharedProb));
			}			
		}		
	}
	//------------------------------------------------------------------------------------------------------
	private double getSharedProtProb(Peptide _peptide, Object _objGene)
	//------------------------------------------------------------------------------------------------------
	{
		// Adds maxProb*weight over the gene's other peptides, counting only those with a positive
		// weight and a maxProb above 0.1. For example, siblings (0.9, 1), (0.05, 1) and (0.6, 0.5)
		// give 0.9 + 0.3 = 1.2, which falls in bin 4.
		double dNumSharedPeps = 0;
		GeneToPepList geneToPepList = getPSet().getGenesToPepList();
		PepList pepList = geneToPepList.getPepList(_objGene);
		pepList.initIterator();
		
		while (pepList.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet())
		{
			Peptide peptide = pepList.next();
			
			if (!peptide.equals(_peptide) && getHtPeptides().containsKey(peptide))
			{
				if (getPepWeight(peptide, _objGene) > 0 && getMaxProb(peptide, _objGene) > .1)
					dNumSharedPeps += (getMaxProb(peptide, _objGene)*getPepWeight(peptide, _objGene)); 
			}
		}
		return dNumSharedPeps;
	}
	//------------------------------------------------------------------------------------------------------
	private int getSharedProtIndex(double _dSharedProtProb)
	//------------------------------------------------------------------------------------------------------
	{
		// Returns the index of the first threshold strictly above the value, so a value equal to
		// an edge goes to the next bin: 0.5 gives 3.
		for (int i = 0; i < getSharedProtProbThresholds().length; i++)
		{
			if (_dSharedProtProb < getSharedProtProbThresholds(i))
				return i;
		}
		return getSharedProtProbThresholds().length;
	}
	//------------------------------------------------------------------------------------------------------
	private void printInitialWeights()
	//------------------------------------------------------------------------------------------------------
	{
		// Logs each peptide's formatted string at INFO; the gene loop only advances the iterator
		// and logs nothing.
		PepToGeneList pepToGeneList = pSet.getMatchedPepsToGeneList();
		Enumeration enumPeps = getHtPeptides().keys();		
		
		while (enumPeps.hasMoreElements())
		{
			Peptide peptide = (Peptide)enumPeps.nextElement();
			FileLogger.getLogger().log(Level.INFO, "\tPeptide: " + getPSet().getPeptidome().printFormattedPeptideString(peptide));
			GeneList geneList = pepToGeneList.getGeneList(peptide); 
			geneList.initIterator();

			while (geneList.hasNext())
			{
				geneList.next();
			}			
		}		
	}
	//------------------------------------------------------------------------------------------------------
	private void setInitialWeights()
	//------------------------------------------------------------------------------------------------------
	{
		// Per peptide, the first pass sets each weight to 1 and totals the gene scores, and the
		// second pass normalizes by that total. For example, scores 5.0 and 1.0 give weights 5/6
		// and 1/6. If the total is 0, the weights stay at 1.
		PepToGeneList pepToGeneList = pSet.getMatchedPepsToGeneList();
		Enumeration enumPeps = getHtPeptides().keys();		
		
		while (enumPeps.hasMoreElements() && !getPSet().getProteome().getKillCreateNewProteinSet())
		{
			Peptide peptide = (Peptide)enumPeps.nextElement();
			GeneList geneList = pepToGeneList.getGeneList(peptide); 
			geneList.initIterator();
			double dTotalProb = 0;

			while (geneList.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet())
			{
				Object objGene = geneList.next(); //Object
				setPepWeight(peptide, objGene, 1);
				// The score reads only maxima, not weights, so writing 1 first matters only as the
				// fallback for a zero total.
				dTotalProb += getWeightedPeptideProb(objGene);
			}

			if (dTotalProb > 0)
			{
				geneList.initIterator();
				while (geneList.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet())
				{
					Object objGene = geneList.next(); //Object
					double dWeightedProb = getWeightedPeptideProb(objGene)/dTotalProb;
					setPepWeight(peptide, objGene, dWeightedProb);
				}	
			}
		}		
	}
	//------------------------------------------------------------------------------------------------------
	private double getWeightedPeptideProb(Object _objGene)
	//------------------------------------------------------------------------------------------------------
	{
		// Sums the maxima of the gene's peptides that are in the peptide table, counting 5 times
		// any peptide that maps to exactly one gene. For example, a unique 0.8 and a shared 0.6
		// give 4.0 + 0.6 = 4.6.
		double dWeightedProb = 0;
		GeneToPepList geneToPepList = getPSet().getGenesToPepList();
		PepList pepList = geneToPepList.getPepList(_objGene);
		pepList.initIterator();
		while (pepList.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet())
		{
			Peptide peptide = pepList.next();
			
			if (!getHtPeptides().containsKey(peptide))
				continue;
			
			double dMult = 1;
			
			if (getPSet().getMatchedPepsToGeneList().getGeneList(peptide).size() == 1)
				dMult = 5;
			
			dWeightedProb += (getMaxProb(peptide, _objGene)*dMult);
		}
		
		return dWeightedProb;
	}

	//------------------------------------------------------------------------------------------------------
	private void setPepMaxProbs(boolean _blnUseNSP)
	//------------------------------------------------------------------------------------------------------
	{	
		// NSP bins are read only when the flag is set, so the first call works before
		// setExpectedNumSiblingPeps has run. Because the table is cleared and an unset pair reads
		// as 0, a pair whose hits all have probability 0 gets no entry.
		PepToGeneList pepList = pSet.getMatchedPepsToGeneList(); //PepToGeneList
		getHtMaxProbs().clear();
		
		Enumeration enumPeps = getHtPeptides().keys(); 
		while (enumPeps.hasMoreElements()&& !getPSet().getProteome().getKillCreateNewProteinSet())
		{
			Peptide peptide = (Peptide)enumPeps.nextElement(); //Peptide
			for(Iterator itrDBPeps = ((ArrayList)getHtPeptides().get(peptide)).iterator(); itrDBPeps.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet(); )
			{
												
				DBSearchPeptide dbSearchPeptide = (DBSearchPeptide)itrDBPeps.next();
				
				// Get a probability value for the peptide identification
				double dProb = dbSearchPeptide.getProb(sSearchEngine);
				if (dProb < 0)
					dProb = 0;
				
				GeneList gList = pepList.getGeneList(peptide); //GeneList				
				for (gList.initIterator(); gList.hasNext() && !getPSet().getProteome().getKillCreateNewProteinSet();)
				{
							
					Object objGene = gList.next(); //Object
					double dGeneProb = dProb;
					
					if (_blnUseNSP)
						dGeneProb = getNSPAdjustedProb(dProb, getPepNSP(peptide, objGene));
						
					// Only the highest probability across the peptide's search hits is kept.
					// The table is cleared first, so the later NSP pass replaces the non-NSP
					// values.
					if (getMaxProb(peptide, objGene) < dGeneProb)
						setMaxProb(peptide, objGene, dGeneProb);
				}//end for
			}//end for			
		}//end while
	}
	//------------------------------------------------------------------------------------------------------
	public void calculateProbabilities()
	//------------------------------------------------------------------------------------------------------
	{
		//set probabilities
		setPepMaxProbs( false );
		// The order matters: weights need the maxima, and the sibling bins need both maxima and
		// weights.
		setInitialWeights();
		setExpectedNumSiblingPeps();
		iterate(50);
		
		// Tighter cutoffs for the combined weight and probability passes.
		dMinProb = .2;
		dMinWeight = .2;
		multiIterate(100);
		
		// These cutoffs are set after all iterations are done. Only the final probability update
		// below sees them.
		dMinProb = .2;
		dMinWeight = .5;		
		
		// This recomputes the maxima with NSP adjustment, and the protein probabilities are
		// updated from them.
		setPepMaxProbs( true );
		updateProteinProbs();
	}

	//------------------------------------------------------------------------------------------------------
	public Hashtable getHtMaxProbs()
	//------------------------------------------------------------------------------------------------------
	{
		return htMaxProbs;
	}
	//------------------------------------------------------------------------------------------------------
	public ProteinSet getPSet()
	//------------------------------------------------------------------------------------------------------
	{
		return pSet;
	}
	//------------------------------------------------------------------------------------------------------
	public void setHtMaxProbs(Hashtable htMaxProbs)
	//------------------------------------------------------------------------------------------------------
	{
		this.htMaxProbs = htMaxProbs;
	}
	//------------------------------------------------------------------------------------------------------
	public void setPSet(ProteinSet pSet)
	//------------------------------------------------------------------------------------------------------
	{
		this.pSet = pSet;
	}
	//------------------------------------------------------------------------------------------------------
	public Hashtable getHtPepWeights()
	//------------------------------------------------------------------------------------------------------
	{
		return htPepWeights;
	}
	//------------------------------------------------------------------------------------------------------
	public void setHtPepWeights(Hashtable htPepWeights)
	//------------------------------------------------------------------------------------------------------
	{
		this.htPepWeights = htPepWeights;
	}
	//------------------------------------------------------------------------------------------------------
	public Hashtable getHtPeptides() 
	//------------------------------------------------------------------------------------------------------
	{
		return htPeptides;
	}
	//------------------------------------------------------------------------------------------------------
	public void setHtPeptides(Hashtable _htPeptides) 
	//------------------------------------------------------------------------------------------------------
	{
		htPeptides = _htPeptides;
	}
	//------------------------------------------------------------------------------------------------------
	private void setMaxProb(Peptide _peptide, Object _objGene, double _dProb)
	//------------------------------------------------------------------------------------------------------
	{
		Hashtable htMaxProbByPep; //Key: gene, Value: maxProb
		
		// The inner per-peptide table is created on first use.
		if (getHtMaxProbs().containsKey(_peptide))
			htMaxProbByPep = (Hashtable)getHtMaxProbs().get(_peptide);
		else
		{
			htMaxProbByPep = new Hashtable();
			getHtMaxProbs().put(_peptide, htMaxProbByPep);
		}
		
		// This overwrites any earlier value. Callers such as setPepMaxProbs compare first so the
		// stored value is the highest of their pass.
		htMaxProbByPep.put(_objGene, new Double(_dProb));
	}
	//------------------------------------------------------------------------------------------------------
	private double getMaxProb(Peptide _peptide, Object _objGene)
	//------------------------------------------------------------------------------------------------------
	{
		// Returns 0 when either the peptide or the gene has no entry.
		if (getHtMaxProbs().containsKey(_peptide))
		{
			Hashtable htMaxProbByPep = (Hashtable)getHtMaxProbs().get(_peptide);
			
			if (htMaxProbByPep.containsKey(_objGene))
				return ((Double)htMaxProbByPep.get(_objGene)).doubleValue();
			else
				return 0;
		}
		else
			return 0;
	}
	private void setProteinProb(Object _objGene, double _dProb)
	{
		getHtProteinProbs().put(_objGene, new Double(_dProb));
	}
	/**
	 * An unset gene reads as 0; the weight and probability updates rely on this default.
	 */
	private double getProteinProb(Object _objGene)
	{
		if (getHtProteinProbs().containsKey(_objGene))
			return ((Double)getHtProteinProbs().get(_objGene)).doubleValue();
		else
			return 0;
	}	
	/**
	 * The inner per-peptide table is created on first use, and a later call for the same pair
	 * replaces the earlier weight.
	 */
	private void setPepWeight(Peptide _peptide, Object _objGene, double _dWeight)
	{
		Hashtable htWeightByPeptide;

		if (getHtPepWeights().containsKey(_peptide))
			htWeightByPeptide = (Hashtable)getHtPepWeights().get(_peptide);
		else
		{
			htWeightByPeptide = new Hashtable();
			getHtPepWeights().put(_peptide, htWeightByPeptide);
		}
		htWeightByPeptide.put(_objGene, new Double(_dWeight));
	}
	/**
	 * Returns 0 for an unset pair, so such a pair fails computeProteinProb's strict weight cutoff.
	 */
	private double getPepWeight(Peptide _peptide, Object _objGene)
	{
		if (getHtPepWeights().containsKey(_peptide))
		{
			Hashtable htWeightByPeptide = (Hashtable)getHtPepWeights().get(_peptide);
			if (htWeightByPeptide.containsKey(_objGene))
				return ((Double)htWeightByPeptide.get(_objGene)).doubleValue();
			else
				return 0;
		}
		else
			return 0;
	}
	
	//------------------------------------------------------------------------------------------------------
	private void setPepNSP(Peptide _peptide, Object _objGene, int _iNSP)
	//------------------------------------------------------------------------------------------------------
	{
		Hashtable htNSPByPeptide;

		if (getHtPepNSP().containsKey(_peptide))
			htNSPByPeptide = (Hashtable)getHtPepNSP().get(_peptide);
		else
		{
			htNSPByPeptide = new Hashtable();
			getHtPepNSP().put(_peptide, htNSPByPeptide);
		}
		htNSPByPeptide.put(_objGene, new Integer(_iNSP));
	}
	/**
	 * Returns 0 for an unset pair, which puts it in the first bin.
	 */
	private int getPepNSP(Peptide _peptide, Object _objGene)
	{
		if (getHtPepNSP().containsKey(_peptide))
		{
			Hashtable htNSPByPeptide = (Hashtable)getHtPepNSP().get(_peptide);
			if (htNSPByPeptide.containsKey(_objGene))
				return ((Integer)htNSPByPeptide.get(_objGene)).intValue();
			else
				return 0;
		}
		else
			return 0;
	}
	
	/**
	 * The inner per-peptide table is created on first use; setExpectedNumSiblingPeps writes one
	 * value per pair.
	 */
	private void setPepEstNSP(Peptide _peptide, Object _objGene, double _dEstNSP)
	{
		Hashtable htNSPByPeptide;

		if (getHtEstPepNSP().containsKey(_peptide))
			htNSPByPeptide = (Hashtable)getHtEstPepNSP().get(_peptide);
		else
		{
			htNSPByPeptide = new Hashtable();
			getHtEstPepNSP().put(_peptide, htNSPByPeptide);
		}
		htNSPByPeptide.put(_objGene, new Double(_dEstNSP));
	}
	private double getPepEstNSP(Peptide _peptide, Object _objGene)
	{
		if (getHtEstPepNSP().containsKey(_peptide))
		{
			Hashtable htNSPByPeptide = (Hashtable)getHtEstPepNSP().get(_peptide);
			if (htNSPByPeptide.containsKey(_objGene))
				return ((Double)htNSPByPeptide.get(_objGene)).doubleValue();
			else
				return 0;
		}
		else
			return 0;
	}
	
	public double[] getNegSharedProtDistrs() {
		return dNegSharedProtDistrs;
	}

	/**
	 * The index must be 0..7, the array length set in initSharedDistrs, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public double getNegSharedProtDistrs(int _iInx) {
		return dNegSharedProtDistrs[_iInx];
	}

	public void setNegSharedProtDistrs(int _iInx, double _dVal)
	{
		dNegSharedProtDistrs[_iInx] = _dVal;
	}
	public double[] getPosSharedProtDistrs() {
		return dPosSharedProtDistrs;
	}
	public double getPosSharedProtDistrs(int _iInx) {
		return dPosSharedProtDistrs[_iInx];
	}

	public void setPosSharedProtDistrs(int _iInx, double _dVal)
	{
		dPosSharedProtDistrs[_iInx] = _dVal;
	}
	public double[] getSharedProtProbThresholds() {
		return dSharedProtProbThresholds;
	}
	public double getSharedProtProbThresholds(int _iInx) {
		return dSharedProtProbThresholds[_iInx];
	}
	/**
	 * Replaces the whole array reference; the indexed setters write into whatever array is
	 * current.
	 */
	public void setNegSharedProtDistrs(double[] dNegSharedProtDistrs) {
		this.dNegSharedProtDistrs = dNegSharedProtDistrs;
	}
	public void setPosSharedProtDistrs(double[] dPosSharedProtDistrs) {
		this.dPosSharedProtDistrs = dPosSharedProtDistrs;
	}
	
	public Hashtable getHtPepNSP(){
		return htPepNSP;
	}
	public void setHtPepNSP(Hashtable htPepNSP)
	{
		this.htPepNSP = htPepNSP;
	}
	
	public Hashtable getHtEstPepNSP(){
		return htPepEstNSP;
	}
	public void setHtEstPepNSP(Hashtable htEstPepNSP)
	{
		this.htPepEstNSP = htEstPepNSP;
	}
	
	public Hashtable getHtProteinProbs(){
		return htProteinProbs;
	}
	public void setHtProteinProbs(Hashtable htProteinProbs){
		this.htProteinProbs = htProteinProbs;
	}	
	
	public boolean getUseNSP(){
		return blnUseNSP;
	}
	public void setUseNSP(boolean blnUseNSP)
	{
		this.blnUseNSP = blnUseNSP;
	}	
	public int[] getNSPBinEquivs(){
		return iNSPBinEquivs;
	}
	public int getNSPBinEquivs(int _iInx){
		return iNSPBinEquivs[_iInx];
	}
	public void setNSPBinEquivs(int[] _iNSPBinEquivs)
	{
		iNSPBinEquivs = _iNSPBinEquivs;
	}
	/**
	 * Values written here are bin indexes that getNSPAdjustedProb then uses to index the share
	 * arrays.
	 */
	public void setNSPBinEquivs(int _iInx, int _iNSPBinEquiv)
	{
		iNSPBinEquivs[_iInx] = _iNSPBinEquiv;
	}
}
