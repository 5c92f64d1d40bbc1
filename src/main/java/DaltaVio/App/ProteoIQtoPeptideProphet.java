/*
 * Computes, for each spectrum's top database-search peptide, a probability of being a correct
 * match by fitting per-charge mixture distributions in an expectation-maximisation style loop. The
 * constructor builds a grid of distributions through initProteoIQtoMileLin.
 * calculatePeptideProbabilities2 first derives f-values for some engines, then for each charge
 * index 0..4 (spectrum charge 1..5) gathers peptides, seeds the distributions, iterates until
 * nothing changes enough or the iteration cap is hit, and writes the probabilities back onto the
 * peptides. The per-charge arrays alDBSearchPeptides, dProbs, dPriors, iDone, iExtraDone and
 * bNegOnly are shared by all of these steps, and each is indexed by charge index.
 * getRocDataPoints, getSenseAndErrorPoints and getDiscrimValDistribution summarise the finished
 * run, so they belong after the calculation and before cleanUp.
 */
package DaltaVio.App;

import MileLin.DiscriminantFunction.MascotDiscrimFunction;
import MileLin.DiscriminantFunction.MascotISBStatistics;
import MileLin.DiscriminantFunction.BradaRexDiscrimFunction;
import MileLin.DiscriminantFunction.BradaRexDiscrimFunctionKScore;
import MileLin.DiscriminantFunction.BradaRexDiscrimFunctionNative;
import MileLin.MixtureDistribution.DiscrimValMixtureDistribution;
import MileLin.MixtureDistribution.MascotDiscrimValMixtureDistribution;
import MileLin.MixtureDistribution.MixtureDistribution;
import MileLin.MixtureDistribution.MixtureDistributionFactory;
import MileLin.MixtureDistribution.NTTMixtureDistribution;
import MileLin.MixtureDistribution.BradaRexDiscrimValMixtureDistribution;
import MileLin.Utils.ISBConstants;

import DaltaVio.Core.DBSearchPeptide;
import DaltaVio.Core.MSHeader;
import DaltaVio.Core.MSSpectra;
import DaltaVio.Core.Peptidome;
import DaltaVio.Core.TPPSpreadsheet;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.Utils.EnzymeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.logging.Level;

/**
 * One instance carries one calculation; its state lives in the per-charge fields below and is
 * reset per charge inside calculatePeptideProbabilities2.
 */
public class ProteoIQtoPeptideProphet
{
    /**
     * Indexed [charge index 0..4][distribution slot]. Slot order follows the distribution-name
     * array passed to initProteoIQtoMileLin, and slot 0 is cast to NTTMixtureDistribution in
     * setInitialDistributions, so the NTT distribution has to come first.
     */
    private MixtureDistribution[][] mdArray;
    /**
     * Built with the engine name; the names it returns from getSDiscrMixtureDistrName and
     * getSNTTMixtureDistrName are what iterate, updateFinalDistr and getDiscrimValDistribution
     * match against each distribution's getSName.
     */
    private MixtureDistributionFactory mdFactory;

    /**
     * A list of five lists, one per charge index, appended in order 0..4 by
     * calculatePeptideProbabilities2. Position k in row i lines up with dProbs[i][k] and with the
     * index k that computeProb passes to getPosProb and getNegProb, so rows must not be reordered
     * once distributions are seeded.
     */
    ArrayList alDBSearchPeptides;
    /**
     * Current probability per charge index and peptide. Each row starts as a zero-filled array and
     * is replaced as a whole by updateProbs, never edited in place during iteration.
     */
    double[][] dProbs;
    /**
     * Mean of the row's probabilities. The value -1 marks a prior not yet computed and 0 marks a
     * charge whose discriminant distribution could not be reinitialised; computeProb applies the
     * prior only when it is above 0.
     */
    double[] dPriors;

    Peptidome peptidome;
    /**
     * Counter value at which the main iterations for a charge stopped, or -1 while they are still
     * running.
     */
    int[] iDone;
    /**
     * Counter value at which the forced extra iterations for a charge stopped, or -1 while they
     * are still running.
     */
    int[] iExtraDone;
    /**
     * Written only by the all-charges iterate overload.
     */
    boolean blnAllDone;
    /**
     * Per charge, the flag returned by finalupdate on the discriminant distribution; charges
     * flagged true are left out of the ROC and sensitivity tables.
     */
    boolean[] bNegOnly;

    /**
     * Reached only through its getter and setter; the iteration methods take their counter as a
     * parameter instead.
     */
    int iCounter;

    /**
     * Compared against the literal engine names in the branches below and passed to
     * getTopDBSearchPeptide and setProb.
     */
    String sSearchEngine;

    public ProteoIQtoPeptideProphet(Peptidome _peptidome,
                                 String _sSearchEngine)
    {
        // Having a _sMixtureDistribution[0] as the neg distr boils down to pretty much the same thing.
        String[] sMixtDist = new String[]{ISBConstants.getSNTTMixtureDistrName(), ISBConstants.getSDiscrMixtureDistrName(_sSearchEngine), ISBConstants.getSNMCMixtureDistrName()};
        // The field must be set before initialisation because setInitialDistributions and
        // getPeptidesByCharge read sSearchEngine rather than the constructor argument.
        sSearchEngine = _sSearchEngine;

        setPeptidome(_peptidome);

        initProteoIQtoMileLin(sSearchEngine, sMixtDist);
    }

    /**
     * _sEnzyme is not used. sSearchEngine is set from _sEngine, as the later string comparisons
     * rely on it.
     */
    public ProteoIQtoPeptideProphet(Peptidome _peptidome,
                                 String _sEngine,
                                 String _sEnzyme,
                                 String[] _sMixtureDistributions)
    {
        sSearchEngine = _sEngine;

        setPeptidome(_peptidome);

        initProteoIQtoMileLin(_sEngine, _sMixtureDistributions);
    }

    public void initProteoIQtoMileLin(String _sEngine, String[] _sMixtureDistributions)
    {
        // Allocated before the try so mdArray exists even when the factory constructor throws;
        // each row has one slot per requested name, in the same order.
        setMdArray(new MixtureDistribution[5][_sMixtureDistributions.length]);

        try
        {
            // Each distribution comes from this engine-specific factory, with charge index i
            // passed along.
            setMdFactory(new MixtureDistributionFactory(_sEngine));

            // Summed over all five charge indices, so each required name in the list adds 5; the
            // three-name default list from the first constructor gives 10.
            int iNumRequired = 0;
            for (int i = 0; i < 5; i++)
            {
                // There are 5 charge states to consider: one, two three+, four+, five+, etc.

                for (int j = 0; j < _sMixtureDistributions.length; j++)
                {
                    // These are the types of distributions.

                    try
                    {
                        // The discriminant name itself depends on the engine, so the same name
                        // list can match differently for different engines.
                        if (ISBConstants.getSDiscrMixtureDistrName(_sEngine).equals(_sMixtureDistributions[j]))
                        {
                            // A specific search engine discriminator distribution.

                            if (_sEngine.equals("Mascot"))
                            {
                                // The boolean passed to the factory differs for Mascot, false
                                // here, against Sequest and BradaRex!. For any other engine name
                                // the slot stays null, yet it is still counted as required.
                                setMdArray(i, j, mdFactory.getDiscrimValMixtureDistribution(i, false));
                            }
                            else if (_sEngine.equals("Sequest"))
                            {
                                setMdArray(i, j, mdFactory.getDiscrimValMixtureDistribution(i, true));
                            }
                            else if (_sEngine.equals("BradaRex!"))
                            {
                                setMdArray(i, j, mdFactory.getDiscrimValMixtureDistribution(i, true));
                            }
                            iNumRequired++;
                        }
                        else if (ISBConstants.getSNTTMixtureDistrName().equals(_sMixtureDistributions[j]))
                        {
                            // The number of tolerable termini.

                            setMdArray(i, j, mdFactory.getNTTMixtureDistribution(i));
                            iNumRequired++;
                        }
                        else if (ISBConstants.getSNMCMixtureDistrName().equals(_sMixtureDistributions[j]))
                        {
                            // The number of missed cleavages.

                            setMdArray(i, j, mdFactory.getNMCMixtureDistribution(i));
                        }
                        else if (ISBConstants.getSMassDifferenceDiscrMixtureDistrName().equals(_sMixtureDistributions[j]))
                        {
                            // The mass delta.

                            setMdArray(i, j, mdFactory.getMassDifferenceDiscrimMixtureDistribution(i, false));
                        }
                        else if (ISBConstants.getSMzMassDifferenceDiscrMixtureDistrName().equals(_sMixtureDistributions[j]))
                        {
                            // The m/z mass delta.

                            setMdArray(i, j, mdFactory.getMzDifferenceDiscrMixtureDistribution(i));
                        }
                    }
                    catch (Exception e)
                    {
                        // A failure here only skips slot j for this charge; the loop carries on
                        // and that slot stays null.
                        FileLogger.getLogger().log(Level.SEVERE, "You are in trouble", e);
                    }
                } //for (int j = 0; j < _sMixtureDistributions.length; j++)
            } // for (int i = 0; i < 5; i++)
            // Returning here leaves dProbs, dPriors, iDone, iExtraDone and bNegOnly null, so any
            // later calculation on this instance throws NullPointerException.
            if (iNumRequired < 2)
            {
                FileLogger.getLogger().log(Level.SEVERE, "You have to have at least a discrim val distribution and a num tolerable termini distribution!");
                return;
            }
            // Only the outer array is made here; each row is sized per charge in
            // calculatePeptideProbabilities2 once its peptides are known.
            setDProbs(new double[5][]);
            setDPriors(new double[5]);
            setIDone(new int[5]);
            setIExtraDone(new int[5]);
            setBlnAllDone(false);
            // All entries start false, so every charge counts in the ROC tables until a finishing
            // iterate sets them.
            setNegOnly(new boolean[5]);
        }
        catch (Exception e)
        {
            FileLogger.getLogger().log(Level.SEVERE, "You are in trouble", e);
        }
    }

    /**
     * Feeds each distribution of one charge with one observation per peptide, chosen by the
     * distribution's tag. Peptides for this charge must already be in alDBSearchPeptides. Tags
     * other than the four handled here get no entries. The f-value distribution also builds its
     * negative part from the NTT distribution in slot 0.
     */
    private void setInitialDistributions(int _iCharge)
    {
        for (int j = 0; j < getMdArray(_iCharge).length; j++)
        {
            // Each slot must be non-null here, because getSTag is called on it directly.
            if (getMdArray(_iCharge, j).getSTag().equals("fval"))
            {
                for (int k = 0; k < getAlDBSearchPeptides(_iCharge).size(); k++)
                {
                    DBSearchPeptide dbPep = getAlDBSearchPeptides(_iCharge, k);

                    // Uses the TOP_RESULT f-value. That value is only set for Mascot and BradaRex!
                    // in calculatePeptideProbabilities2, and for BradaRex! only where an
                    // expectation value is present.
                    getMdArray(_iCharge, j).enter(dbPep.getFVal("TOP_RESULT"));
                }
                // The cast must match the class the factory returned for this engine, or a
                // ClassCastException is thrown.
                if (sSearchEngine.equals("Mascot"))
                {
                    ((MascotDiscrimValMixtureDistribution)getMdArray(_iCharge, j)).initializeNegDistribution((NTTMixtureDistribution)getMdArray(_iCharge, 0));
                }
                else if (sSearchEngine.equals("Sequest"))
                {
                    ((DiscrimValMixtureDistribution)getMdArray(_iCharge, j)).initializeNegDistribution((NTTMixtureDistribution)getMdArray(_iCharge, 0));
                }
                else if (sSearchEngine.equals("BradaRex!"))
                {
                    ((BradaRexDiscrimValMixtureDistribution)getMdArray(_iCharge, j)).initializeNegDistribution((NTTMixtureDistribution)getMdArray(_iCharge, 0));
                }
                else
                {
                    // Engine names outside the three handled are logged and then treated with the
                    // generic DiscrimValMixtureDistribution cast.
                    FileLogger.getLogger().log(Level.SEVERE, "Unrecognized search engine. Default to DiscrimValMixtureDistr");
                    ((DiscrimValMixtureDistribution)getMdArray(_iCharge, j)).initializeNegDistribution((NTTMixtureDistribution)getMdArray(_iCharge, 0));
                }
            }
            else if (getMdArray(_iCharge, j).getSTag().equals("ntt"))
            {
                for (int k = 0; k < getAlDBSearchPeptides(_iCharge).size(); k++)
                {
                    DBSearchPeptide dbPep = getAlDBSearchPeptides(_iCharge, k);

                    // The peptide's number of tolerable termini is entered as the observation.
                    getMdArray(_iCharge, j).enter(dbPep.getNTT());
                }
            }
            else if (getMdArray(_iCharge, j).getSTag().equals("nmc"))
            {
                for (int k = 0; k < getAlDBSearchPeptides(_iCharge).size(); k++)
                {
                    DBSearchPeptide dbPep = getAlDBSearchPeptides(_iCharge, k);

                    // Missed cleavages are counted from the enzyme in the search header and the
                    // peptide sequence.
                    getMdArray(_iCharge, j).enter(EnzymeUtils.getNumMissedCleavages(dbPep.getDbSearchQuery().getDBSearchHeader().getEnzyme(), dbPep.getPeptide().getPepSeq()));
                }
            }
            else if (getMdArray(_iCharge, j).getSTag().equals("massd"))
            {
                for (int k = 0; k < getAlDBSearchPeptides(_iCharge).size(); k++)
                {
                    DBSearchPeptide dbPep = getAlDBSearchPeptides(_iCharge, k);

                    // Rounds the mass delta to one decimal place; 0.46 becomes round(4.6)/10 =
                    // 0.5, and -0.44 becomes round(-4.4)/10 = -0.4.
                    getMdArray(_iCharge, j).enter(Math.round(dbPep.getMassDelta() * 10.0) / 10.0);
                }
            }
        } // for (int j = 0; j < getMdArray(_iCharge).length; j++)
    }

    /**
     * Walks every spectrum of every MS file and keeps the top hit from sSearchEngine for spectra
     * of charge _iCharge+1. The order follows the hash enumerations, so it is not sorted.
     */
    public ArrayList getPeptidesByCharge(int _iCharge)
    {
        ArrayList alPeps = new ArrayList();
        MSSpectra msSpectra;
        MSHeader msHeader;
        DBSearchPeptide dbSearchPeptide;
        Enumeration eSFiles, eQueries;
        String sSFile, sQuery;

        eSFiles = getPeptidome().getDaltaVioProject().getMsHash().keys();
        while (eSFiles.hasMoreElements())
        {
            sSFile = (String)eSFiles.nextElement();
            msHeader = getPeptidome().getDaltaVioProject().getMsHeader(sSFile);

            eQueries = msHeader.getMsSpectraHash().keys();
            while (eQueries.hasMoreElements())
            {
                sQuery = (String)eQueries.nextElement();
                msSpectra = msHeader.getMsSpectra(sQuery);

                // Charge index 0 matches spectrum charge 1, so charges above 5 are never picked up
                // by the 0..4 loops of this class.
                if ((msSpectra.getCharge() == (_iCharge + 1)))
                {
                    dbSearchPeptide = msSpectra.getTopDBSearchPeptide(getPeptidome(), sSearchEngine);

                    // Spectra with no hit for this engine are skipped, so the row can be shorter
                    // than the number of spectra of that charge.
                    if (dbSearchPeptide != null)
                    {
                        alPeps.add(dbSearchPeptide);
                    }
                }
            }
        }
        return(alPeps);
    }

    /**
     * Selects the same peptides as getPeptidesByCharge, but orders them by query string within
     * each file, with files in enumeration order. It uses three passes: count matches per file,
     * record their query ids, then sort and resolve them back to peptides. Because queries is
     * indexed by iFileCnt, every pass needs the file enumeration to give the same order.
     */
    public ArrayList getSortedPeptidesByCharge(int _iCharge)
    {
        ArrayList alPeps = new ArrayList();

        // First create as many arrays of string arrays as there are files!

        MSSpectra msSpectra;
        MSHeader msHeader;
        DBSearchPeptide dbSearchPeptide;
        Enumeration eSFiles, eQueries;
        String sSFile, sQuery;

        // Find out how many search files are there, as hint to structure Arrayists.

        String[][] queries = new String[getPeptidome().getDaltaVioProject().getMsHash().size()][];
        int iNumPeps, iFileCnt = 0;

        eSFiles = getPeptidome().getDaltaVioProject().getMsHash().keys();
        while (eSFiles.hasMoreElements())
        {
            sSFile = (String)eSFiles.nextElement();
            msHeader = getPeptidome().getDaltaVioProject().getMsHeader(sSFile);

            iNumPeps = 0;

            eQueries = msHeader.getMsSpectraHash().keys();
            while (eQueries.hasMoreElements())
            {
                sQuery = (String)eQueries.nextElement();
                msSpectra = msHeader.getMsSpectra(sQuery);

                if ((msSpectra.getCharge() == (_iCharge + 1)))
                {
                    dbSearchPeptide = msSpectra.getTopDBSearchPeptide(getPeptidome(), sSearchEngine);

                    if (dbSearchPeptide != null)
                    {
                        iNumPeps ++;
                    }
                }
            }
            // Sized to exactly the count of matching spectra, so the second pass fills every slot.
            queries[iFileCnt++] = new String[iNumPeps];
        }

        iFileCnt = 0;

        // Now populate these string arrays.

        String sQueryId;

        eSFiles = getPeptidome().getDaltaVioProject().getMsHash().keys();
        while (eSFiles.hasMoreElements())
        {
            sSFile = (String)eSFiles.nextElement();
            msHeader = getPeptidome().getDaltaVioProject().getMsHeader(sSFile);

            iNumPeps = 0;

            eQueries = msHeader.getMsSpectraHash().keys();
            while (eQueries.hasMoreElements())
            {
                sQuery = (String)eQueries.nextElement();
                msSpectra = msHeader.getMsSpectra(sQuery);

                if ((msSpectra.getCharge() == (_iCharge + 1)))
                {
                    dbSearchPeptide = msSpectra.getTopDBSearchPeptide(getPeptidome(), sSearchEngine);

                    if (dbSearchPeptide != null)
                    {
                        // Stores getQuery() rather than the hash key sQuery; the third pass looks
                        // spectra up by this value, so the two have to agree.
                        queries[iFileCnt][iNumPeps++] = msSpectra.getQuery();
                    }
                }
            }
            iFileCnt++;
        }

        iFileCnt = 0;

        // Finally, populate Arraylist alPeps with sorted queries.

        DBSearchPeptide[] pepArray;

        eSFiles = getPeptidome().getDaltaVioProject().getMsHash().keys();
        while (eSFiles.hasMoreElements())
        {
            // String order, so a query "10" sorts before "9".
            Arrays.sort(queries[iFileCnt]);
            pepArray = new DBSearchPeptide[queries[iFileCnt].length];

            sSFile = (String)eSFiles.nextElement();
            msHeader = getPeptidome().getDaltaVioProject().getMsHeader(sSFile);

            for (int i = 0; i < queries[iFileCnt].length; i ++)
            {
                sQueryId = queries[iFileCnt][i];

                msSpectra = msHeader.getMsSpectra(sQueryId);

                // The checks are repeated while resolving; any slot left unresolved stays null and
                // is dropped in the copy loop below.
                if ((msSpectra.getCharge() == (_iCharge + 1)))
                {
                    dbSearchPeptide = msSpectra.getTopDBSearchPeptide(getPeptidome(), sSearchEngine);

                    if (dbSearchPeptide != null)
                    {
                        pepArray[i] = dbSearchPeptide;
                    }
                }
            }

            for (int i = 0; i < pepArray.length; i ++)
            {
                if (pepArray[i] != null)
                {
                    alPeps.add(pepArray[i]);
                }
            }
            iFileCnt++;
        }

        return(alPeps);
    }

    /**
     * Combines prior and per-distribution likelihoods with Bayes' rule. With prior 0.3 and two
     * distributions giving pos 0.8 and 0.5 and neg 0.2 and 0.4, pos = 0.3*0.8*0.5 = 0.12, neg =
     * 0.7*0.2*0.4 = 0.056, and the result is 0.12/0.176 ≈ 0.682. A prior of -1 or 0 leaves both
     * products unweighted.
     */
    private double computeProb(int _iCharge, DBSearchPeptide _dbSearchPeptide, int _iInx)
    {
        double dPosProb = 1.0;
        double dNegProb = 1.0;
        double dCurPos = 1.0;
        double dCurNeg = 1.0;
        if (getDPriors(_iCharge) > 0.0)
        {
            dPosProb *= getDPriors(_iCharge);
            dNegProb *= (1.0 - getDPriors(_iCharge));
        }
        for (int i = 0; i < getMdArray(_iCharge).length; i++)
        {
            dCurPos = (getMdArray(_iCharge, i)).getPosProb(_iInx);
            dPosProb *= dCurPos;
            dCurNeg = (getMdArray(_iCharge, i)).getNegProb(_iInx);
            dNegProb *= dCurNeg;
        }
        // Returns 0 when both products are zero, instead of dividing by zero.
        if ((dPosProb + dNegProb) == 0.0)
        {
            return(0.0);
        }
        return(dPosProb / (dPosProb + dNegProb));
    }

    /**
     * Updates only the first slot whose name matches, using the current dProbs row, and passes on
     * that distribution's change flag; it returns false when no slot matches.
     */
    private boolean updateDistributions(int _iCharge, String _sDistName)
    {
        for (int i = 0; i < getMdArray(_iCharge).length; i++)
        {
            if (getMdArray(_iCharge, i).getSName().equals(_sDistName))
            {
                return((getMdArray(_iCharge, i)).update(getDProbs(_iCharge)));
            }
        }
        return(false);
    }

    /**
     * Returns the first slot with a matching name, or null. iterate calls a method on the result
     * straight away, so the discriminant name must exist in every charge row.
     */
    private MixtureDistribution getMixtureDistributionByName(int _iCharge, String _sDistName)
    {
        for (int i = 0; i < getMdArray(_iCharge).length; i++)
        {
            if (getMdArray(_iCharge, i).getSName().equals(_sDistName))
            {
                return (getMdArray(_iCharge, i));
            }
        }
        return(null);
    }

    /**
     * Sets the prior to the mean of the non-negative probabilities; for {0.9, 0.1, 0.5} this gives
     * 0.5, and an empty row gives 0. It reports a change when the old prior was the -1 marker, or
     * when the prior moved by at least 0.002.
     */
    private boolean updatePriors(int _iCharge)
    {
        Boolean blnOutput = false;

        double dMaxDiff = 0.002;
        double dNext = 0.;
        int iTotal = 0;
        for (int k = 0; k < getDProbs(_iCharge).length; k++)
        {
            if (getDProbs(_iCharge, k) >= 0.)
            {
                dNext += getDProbs(_iCharge, k);
                iTotal++;
            }
        }

        if (iTotal > 0)
        {
            dNext /= iTotal;
        }

        double dDiff = dNext - getDPriors(_iCharge);

        if (getDPriors(_iCharge) == -1.0 || Math.abs(dDiff) >= dMaxDiff)
        {
            blnOutput = true;
        }

        setDPriors(_iCharge, dNext);
        return(blnOutput);
    }

    /**
     * Recomputes every probability of the charge and flags the round when any single value moves
     * by at least 0.1. The new row is stored only when flagged or forced, so a round where every
     * value shifts by less, such as 0.40 to 0.45, keeps the old row.
     */
    private boolean updateProbs(int _iCharge, boolean _blnForce)
    {
        Boolean blnOutput = false;

        double[] dNewProbs = new double[getAlDBSearchPeptides(_iCharge).size()];

        double dMaxDiff = 0.1;

        double dThisItrTotDiff = 0;
        double dThisItrMaxDiff = 0;
        for (int k = 0; k < getAlDBSearchPeptides(_iCharge).size(); k++)
        {
            // Index k doubles as the observation index inside each distribution, matching the
            // order in which setInitialDistributions entered values.
            DBSearchPeptide dbPep = (DBSearchPeptide)getAlDBSearchPeptides(_iCharge, k);
            double dProb = computeProb(_iCharge, dbPep, k);
            dNewProbs[k] = dProb;

            double dTmpVal = Math.abs(dProb - getDProbs(_iCharge, k));
            dThisItrTotDiff += dTmpVal;

            if (dTmpVal >= dThisItrMaxDiff)
            {
                dThisItrMaxDiff = dTmpVal;
            }

            if (dTmpVal >= dMaxDiff)
            {
                blnOutput = true;
            }
        }

        if ((blnOutput == true) || (_blnForce))
        {
            setDProbs(_iCharge, dNewProbs);
        }
        return (blnOutput);
    }

    /**
     * Runs one round for one charge. Its third argument is a boolean, which tells it apart from
     * the int overload with swapped charge and counter. It returns whether probabilities,
     * distributions or the prior changed enough to go on.
     */
    public boolean iterate(int _iCounter, int _iCharge, boolean _blnForce)
    {
        // A -1 prior passes this test, so the first round runs normally; a prior of 0 sends every
        // later call to the reinitialisation branch.
        if ((getDPriors(_iCharge) != 0.0) && (!((DiscrimValMixtureDistribution)getMixtureDistributionByName(_iCharge, mdFactory.getSDiscrMixtureDistrName())).hasNoDistr()))
        {
            boolean blnOutput = false;

            // Order matters: probabilities first, then the discriminant distribution refit from
            // them, then the prior, then the NTT distribution, so each step sees the values
            // refreshed just before it.
            if (updateProbs(_iCharge, _blnForce) == true)
            {
                blnOutput = true;
            }

            if (updateDistributions(_iCharge, mdFactory.getSDiscrMixtureDistrName()))
            {
                blnOutput = true;
            }

            if (updatePriors(_iCharge) == true)
            {
                blnOutput = true;
            }

            if (updateDistributions(_iCharge, mdFactory.getSNTTMixtureDistrName()))
            {
                blnOutput = true;
            }

            // This second recomputation stores refreshed probabilities, when flagged or forced,
            // before the remaining distributions update; its result does not change blnOutput.
            if (updateProbs(_iCharge, _blnForce) == true)
            {
            }

            // Starts at slot 2 and also skips the discriminant and NTT names. With the default
            // order [NTT, discriminant, NMC], only NMC and any later slots update here, and slots
            // 0 and 1 are not visited whatever their names.
            for (int j = 2; j < getMdArray(_iCharge).length; j++)
            {
                if ((!getMdArray(_iCharge, j).getSName().equals(getMdFactory().getSDiscrMixtureDistrName())) && (!getMdArray(_iCharge, j).getSName().equals(getMdFactory().getSNTTMixtureDistrName())))
                {
                    if (getMdArray(_iCharge, j).update(getDProbs(_iCharge)))
                    {
                        blnOutput = true;
                    }
                }
            }
            return (blnOutput);
        }
        else
        {
            // When the discriminant distribution has no data or the prior is 0, a successful
            // reinitialisation restarts the charge with the -1 marker and fresh probabilities and
            // prior, and returns true so the loop goes on.
            if (((DiscrimValMixtureDistribution)getMixtureDistributionByName(_iCharge, mdFactory.getSDiscrMixtureDistrName())).reInitialize())
            {
                setDPriors(_iCharge, -1.0);
                updateProbs(_iCharge, _blnForce);
                updatePriors(_iCharge);
                return(true);
            }
            else
            {
                // A failed reinitialisation pins the prior at 0 and returns false, which marks the
                // main phase done for this charge.
                setDPriors(_iCharge, 0.0);
                return(false);
            }
        }
    }

    /**
     * Drives one round over all five charges for a caller that owns the counter loop. It returns
     * true while any charge still has main or extra iterations left.
     */
    public boolean iterate(int _iCounter, int _iExtraIters)
    // Used by an global external loop.
    {
        boolean blnNotDone = false;
        setBlnAllDone(false);
        for (int i = 0; i < 5; i++)
        {
            // Rows with fewer than 35 peptides are marked finished at the current counter on every
            // call, so they are never iterated.
            if (getAlDBSearchPeptides(i).size() < 35)
            {
                setIDone(i, _iCounter);
                setIExtraDone(i, _iCounter);
            }

            if (getIDone(i) < 0)
            {
                // The first round that reports no change records the counter in iDone, which ends
                // the main phase for this charge.
                if (iterate(_iCounter, i, false) == false)
                {
                    setIDone(i, _iCounter);
                }
            }

            if ((getIDone(i) >= 0) && (getIExtraDone(i) < 0))
            {
                // Forced rounds run while fewer than _iExtraIters counters have passed since
                // iDone. With iDone 10 and _iExtraIters 3, forced rounds run at counters 10, 11
                // and 12, and counter 13 sets iExtraDone.
                if ((_iCounter - getIDone(i)) < _iExtraIters)
                {
                    iterate(_iCounter, i, true);
                }
                else
                {
                    setIExtraDone(i, _iCounter);
                }
            }

            if ((getIDone(i) < 0) || (getIExtraDone(i) < 0))
            {
                blnNotDone = true;
            }
        }

        setBlnAllDone(!blnNotDone);
        // Only once every charge is finished do the final discriminant update, the bNegOnly flags
        // and a last forced probability refresh run, for all five charges together.
        if (isBlnAllDone())
        {
            boolean negOnly;
            for (int i = 0; i < 5; i++)
            {
                negOnly = updateFinalDistr(i);
                setNegOnly(i, negOnly);
                updateProbs(i, true);
            }
            return(blnNotDone);
        }
        return(blnNotDone);
    }

    /**
     * Runs finalupdate on the discriminant slot with the current probabilities and returns its
     * flag, which becomes bNegOnly; it returns false when the row has no discriminant slot.
     */
    private boolean updateFinalDistr(int _iCharge)
    {
        for (int j = 0; j < getMdArray(_iCharge).length; j++)
        {
            if (getMdArray(_iCharge, j).getSName().equals(getMdFactory().getSDiscrMixtureDistrName()))
            {
                return (((DiscrimValMixtureDistribution)getMdArray(_iCharge, j)).finalupdate(getDProbs(_iCharge)));
            }
        } // for (int j = 0; j < getMdArray(_iCharge).length; j++)
        return(false);
    }

    /**
     * Single-charge form of the same state machine, used by calculatePeptideProbabilities2.
     * Returning false means this charge is finished and its final update has been applied.
     */
    public boolean iterate(int _iCharge, int _iCounter, int _iExtraIters)
    // Used internally. No external loop around charges.
    {
        boolean blnNotDone = false;

        // A small row is finished at counter 1, so its final update runs on distributions that
        // were only seeded.
        if (getAlDBSearchPeptides(_iCharge).size() < 35)
        {
            setIDone(_iCharge, _iCounter);
            setIExtraDone(_iCharge, _iCounter);
        }

        if (getIDone(_iCharge) < 0)
        {
            if (iterate(_iCounter, _iCharge, false) == false)
            {
                setIDone(_iCharge, _iCounter);
            }
        }

        if ((getIDone(_iCharge) >= 0) && (getIExtraDone(_iCharge) < 0))
        {
            if ((_iCounter - getIDone(_iCharge)) < _iExtraIters)
            {
                iterate(_iCounter, _iCharge, true);
            }
            else
            {
                setIExtraDone(_iCharge, _iCounter);
            }
        }

        if ((getIDone(_iCharge) < 0) || (getIExtraDone(_iCharge) < 0))
        {
            blnNotDone = true;
        }

        // Finishing applies finalupdate, stores the neg-only flag and forces a probability refresh
        // for this charge alone.
        if (!blnNotDone)
        {
            boolean negOnly = updateFinalDistr(_iCharge);
            setNegOnly(_iCharge, negOnly);
            updateProbs(_iCharge, true);
        }

        return(blnNotDone);
    }

    /**
     * Builds cumulative correct and incorrect counts at falling probability thresholds, from the
     * "TOP_RESULT" probabilities of charges not flagged neg-only.
     */
    public TPPSpreadsheet getRocDataPoints()
    {
        TPPSpreadsheet rocData = new TPPSpreadsheet(2, "Correct & Incorrect Peptides");

        // First figure out how many overall peptide results exist.

        int iTotal = 0;
        // iTotal counts the same peptides that fill alCombinedProbs below, so it equals the list
        // size.
        for (int i = 0; i < 5; i++)
        {
            if (!getNegOnly(i))
            {
                iTotal += getAlDBSearchPeptides(i).size();
            }
        }

        // Now compile and sort all probabilities.

        ArrayList alCombinedProbs = new ArrayList();
        for (int i = 0; i < 5; i++)
        {
            if (!getNegOnly(i))
            {
                ArrayList alPeps = getAlDBSearchPeptides(i);
                for (int j = 0; j < alPeps.size(); j++)
                {
                    DBSearchPeptide dbPep = (DBSearchPeptide)alPeps.get(j);
                    alCombinedProbs.add(Double.valueOf(dbPep.getProb("TOP_RESULT")));
                }
            }
        }
        // Sorted in descending order so the threshold walk below only moves downward.
        Collections.sort(alCombinedProbs, Collections.reverseOrder());

        // The last threshold is 0.0, which any non-negative probability meets, so the index does
        // not run past the end.
        double[] dThresh = new double[]{0.99, 0.98, 0.95, 0.9, 0.85, 0.8, 0.75, 0.7, 0.65, 0.6, 0.55, 0.5, 0.45, 0.4, 0.35, 0.3, 0.25, 0.2, 0.15, 0.1, 0.05, 0.0};

        int iThreshInd = 0;
        double dCorrect = 0;
        double dIncorrect = 0;
        double dCombinedProbs;
        double dGrandTotal = 0;

        for (int i = 0; i < alCombinedProbs.size(); i++)
        {
            dGrandTotal += (Double)alCombinedProbs.get(i);
        }

        if (dGrandTotal > 0)
        {
            // Each probability at or above the current threshold adds p to correct and 1-p to
            // incorrect. Otherwise the point for that threshold is emitted, the threshold steps
            // down, and the same peptide is re-examined through i--. For [0.995, 0.97, 0.4], this
            // emits points at 0.99 and 0.98 with (0.995, 0.005), adds 0.97 at 0.95, then emits
            // 0.95 down to 0.45 with (1.965, 0.035), and the final point at 0.4 carries (2.365,
            // 0.635).
            for (int i = 0; i < iTotal; i++)
            {
                dCombinedProbs = (Double)alCombinedProbs.get(i);
                if (dCombinedProbs >= dThresh[iThreshInd])
                {
                    dCorrect += dCombinedProbs;
                    dIncorrect += (1.0 - dCombinedProbs);
                }
                else
                {
                    rocData.addPeptideDistDataPoint(dThresh[iThreshInd], dCorrect, dIncorrect);
                    iThreshInd ++;
                    i --;
                }
            }
            rocData.addPeptideDistDataPoint(dThresh[iThreshInd], dCorrect, dIncorrect);
        }
        else
        {
            // A zero or empty total yields a single all-zero point.
            rocData.addPeptideDistDataPoint(0.0, 0.0, 0.0);
        }

        return(rocData);
    }

    /**
     * Walks the same thresholds as getRocDataPoints. Sensitivity is the correct sum over the grand
     * total of probabilities, and error is incorrect over correct plus incorrect. Each peptide
     * adds p + (1-p) = 1 to that denominator, so the error is the mean of 1-p over the peptides
     * counted so far.
     */
    public TPPSpreadsheet getSenseAndErrorPoints()
    {
        TPPSpreadsheet sandeData = new TPPSpreadsheet(1, "Sensitivity & Error");

        // First figure out how many overall peptide results exist.

        int iTotal = 0;
        for (int i = 0; i < 5; i++)
        {
            if (!getNegOnly(i))
            {
                iTotal += getAlDBSearchPeptides(i).size();
            }
        }

        // Now compile and sort all probabilities.

        ArrayList alCombinedProbs = new ArrayList();
        for (int i = 0; i < 5; i++)
        {
            if (!getNegOnly(i))
            {
                ArrayList alPeps = getAlDBSearchPeptides(i);
                for (int j = 0; j < alPeps.size(); j++)
                {
                    DBSearchPeptide dbPep = (DBSearchPeptide)alPeps.get(j);
                    alCombinedProbs.add(Double.valueOf(dbPep.getProb("TOP_RESULT")));
                }
            }
        }
        Collections.sort(alCombinedProbs, Collections.reverseOrder());

        double[] dThresh = new double[]{0.99, 0.98, 0.95, 0.9, 0.85, 0.8, 0.75, 0.7, 0.65, 0.6, 0.55, 0.5, 0.45, 0.4, 0.35, 0.3, 0.25, 0.2, 0.15, 0.1, 0.05, 0.0};

        int iThreshInd = 0;
        double dCorrect = 0;
        double dIncorrect = 0;
        double dCombinedProbs;
        double dGrandTotal = 0;

        for (int i = 0; i < iTotal; i++)
        {
            dGrandTotal += (Double)alCombinedProbs.get(i);
        }

        if (dGrandTotal > 0)
        {
            for (int i = 0; i < iTotal; i++)
            {
                dCombinedProbs = (Double)alCombinedProbs.get(i);
                if (dCombinedProbs >= dThresh[iThreshInd])
                {
                    dCorrect += dCombinedProbs;
                    dIncorrect += (1.0 - dCombinedProbs);
                }
                else
                {
                    // Thresholds above the highest probability have counted no peptides yet, so
                    // their error is reported as 0.
                    if ((dCorrect + dIncorrect) > 0)
                    {
                        // With [0.995, 0.97, 0.4], the point at 0.95 has sensitivity 1.965/2.365 ≈
                        // 0.831 and error 0.035/2 = 0.0175.
                        sandeData.addSenseErrorDataPoint(dThresh[iThreshInd], dCorrect / dGrandTotal, dIncorrect / (dCorrect + dIncorrect));
                    }
                    else
                    {
                        sandeData.addSenseErrorDataPoint(dThresh[iThreshInd], dCorrect / dGrandTotal, 0.0);
                    }

                    iThreshInd ++;
                    i --;
                }
            }
            // A positive grand total means at least one peptide was counted by now, so the
            // denominator here is at least 1.
            sandeData.addSenseErrorDataPoint(dThresh[iThreshInd], dCorrect / dGrandTotal, dIncorrect / (dCorrect + dIncorrect));
        }
        else
        {
            sandeData.addSenseErrorDataPoint(0.0, 0.0, 0.0);
        }

        return(sandeData);
    }

    /**
     * Returns binned observed, modelled-positive and modelled-negative densities of the
     * discriminant score for each charge, plus a sixth sheet summing all five.
     */
    public TPPSpreadsheet[] getDiscrimValDistribution()
    {
        TPPSpreadsheet[] sheet = new TPPSpreadsheet[6];
        for (int i = 0; i < 5; i++)
        {
            sheet[i] = new TPPSpreadsheet(0, ("Charge " + "+" + (i + 1)));
        }

        sheet[5] = new TPPSpreadsheet(0, ("Charge All"));

        MixtureDistribution dist = null;
        int iDiscrimValDist = -1;

        // The discriminant slot index and the bin range come from charge index 1 (charge 2) and
        // are reused for every charge; the method returns null when that row has no discriminant
        // slot.
        for (int j = 0; j < getMdArray(1).length; j++)
        {
            if (getMdArray(1, j).getSName().equals(getMdFactory().getSDiscrMixtureDistrName()))
            {
                iDiscrimValDist = j;
            }
        }

        if (iDiscrimValDist < 0)
        {
            return(null);
        }

        double dTotObs, dTotPos, dTotNeg, dObsVal, dModPos, dModNeg;
        double dMinVal = getMdArray(1, iDiscrimValDist).getMinVal();
        double dMaxVal = getMdArray(1, iDiscrimValDist).getMaxVal();
        double dWindow = getMdArray(1, iDiscrimValDist).getWindow();

        // With min -5, max 10 and window 0.2, this gives floor(15/0.2) = 75 bins, each plotted at
        // its centre min+(k+0.5)*window.
        int iNumWins = (int)Math.floor((dMaxVal - dMinVal) / dWindow);

        for (int k = 0; k < iNumWins; k++)
        {
            dTotObs = 0.;
            dTotPos = 0.;
            dTotNeg = 0.;

            for (int i = 0; i < 5; i++)
            {
                dObsVal = ((DiscrimValMixtureDistribution)getMdArray(i, iDiscrimValDist)).getSlice((k * dWindow) + dMinVal, ((k + 1) * dWindow) + dMinVal);

                // Double.compare treats NaN as equal to itself, so this test is true exactly when
                // the slice is NaN, and that bin is then counted as 0.
                if (Double.compare(dObsVal, Double.NaN) == 0)
                {
                    dObsVal = 0;
                }
                dModPos = ((DiscrimValMixtureDistribution)getMdArray(i, iDiscrimValDist)).getPosSlice((k * dWindow) + dMinVal, ((k + 1) * dWindow) + dMinVal);

                if (Double.compare(dModPos, Double.NaN) == 0)
                {
                    dModPos = 0;
                }
                dModNeg = ((DiscrimValMixtureDistribution)getMdArray(i, iDiscrimValDist)).getNegSlice((k * dWindow) + dMinVal, ((k + 1) * dWindow) + dMinVal);

                if (Double.compare(dModNeg, Double.NaN) == 0)
                {
                    dModNeg = 0;
                }
                sheet[i].addScoreDistDataPoint((k + 0.5) * dWindow + dMinVal, dObsVal, dModPos, dModNeg);

                dTotObs += dObsVal;
                dTotPos += dModPos;
                dTotNeg += dModNeg;
            }
            sheet[5].addScoreDistDataPoint((k + 0.5) * dWindow + dMinVal, dTotObs, dTotPos, dTotNeg);
        }

        return(sheet);
    }

    /**
     * Runs the whole calculation. F-values must be set first, because setInitialDistributions
     * enters each peptide's f-value; engines other than the two below get no f-value step here.
     * Then each charge is collected, seeded, iterated up to _iMaxIters times, and its
     * probabilities are stored on the peptides.
     */
    public void calculatePeptideProbabilities2(int _iMaxIters, int _iExtraIters)
    {
        // First we set the f values, depending on the search engine used.

        if (sSearchEngine.equals("Mascot"))
        {
            setMascotFValues();
        }
        else if (sSearchEngine.equals("BradaRex!"))
        {
            setBradaRexFValues();
        }

        FileLogger.getLogger().log(Level.INFO, "Calculating Probabilities");

        // A fresh outer list, so a second run replaces the rows of the first; rows are appended in
        // charge order, which makes row i charge i+1.
        setAlDBSearchPeptides(new ArrayList()); // 0 to 4

        for (int i = 0; i < 5; i++)
        {
            // This code is only used internally. No external loop is used around charges. i, charge.

            addAlDBSearchPeptides(getPeptidesByCharge(i));

            // Seeding needs the row just appended, so it must follow addAlDBSearchPeptides.
            setInitialDistributions(i);

            FileLogger.getLogger().log(Level.INFO, "\tTotal peptides for charge: " + i + ", " +
                                       getAlDBSearchPeptides(i).size());

            // A zero-filled row, so the first updateProbs measures its changes against 0.
            setDProbs(i, new double[getAlDBSearchPeptides(i).size()]);
            setIDone(i, -1);
            setIExtraDone(i, -1);
            // Resets this charge's state machine: both counters -1 and the prior at its -1 marker.
            setDPriors(i, -1);

            int iCounter;
            for (iCounter = 1; iCounter <= _iMaxIters; iCounter++)
            {
                if (iterate(i, iCounter, _iExtraIters) == false)
                {
                    break;
                }
            }

            // The logged value is the counter at the break, or _iMaxIters+1 when the cap was
            // reached; with a cap of 100 and no break, it logs 101.
            FileLogger.getLogger().log(Level.INFO, "\t\tPeptideProphet complete in " + iCounter + " iterations.");

            ArrayList alPeps = getAlDBSearchPeptides(i);
            for (int j = 0; j < alPeps.size(); j++)
            {
                DBSearchPeptide dbPep = (DBSearchPeptide)alPeps.get(j);

                // A NaN probability is logged and stored as 0 before being written to the peptide.
                if (Double.compare(getDProbs(i, j), Double.NaN) == 0)
                {
                    FileLogger.getLogger().log(Level.INFO, "Peptide NaN prob: " + dbPep + ". Trouble");
                    setDProbs(i, j, 0.0);
                }

                dbPep.setProb(getDProbs(i, j), sSearchEngine);
            }
        }
    }

    /**
     * Replaces each of the five rows with null while keeping the outer list size; the summary
     * methods call size() on these rows, so they have to run before this.
     */
    public void cleanUp()
    {
        for (int i = 0; i < 5; i++)
        {
            setAlDBSearchPeptides(i, null);
        }
    }

    /**
     * Collects the ions, identity and homology scores of every top hit, across all charges and
     * keyed by the real spectrum charge, then fits regressions. calcRegressions has to run after
     * all data is added, because setMascotFValues reads the fitted values.
     */
    private MascotISBStatistics getMascotISBStatistics()
    {
        MascotISBStatistics mascotISBStatistics = new MascotISBStatistics();
        MSSpectra msSpectra;
        MSHeader msHeader;
        DBSearchPeptide dbSearchPeptide;
        Enumeration eSFiles, eQueries;
        String sSFile, sQuery;

        eSFiles = getPeptidome().getDaltaVioProject().getMsHash().keys();
        while (eSFiles.hasMoreElements())
        {
            sSFile = (String)eSFiles.nextElement();
            msHeader = getPeptidome().getDaltaVioProject().getMsHeader(sSFile);

            eQueries = msHeader.getMsSpectraHash().keys();
            while (eQueries.hasMoreElements())
            {
                sQuery = (String)eQueries.nextElement();
                msSpectra = msHeader.getMsSpectra(sQuery);

                dbSearchPeptide = msSpectra.getTopDBSearchPeptide(getPeptidome(), "Mascot");

                if (dbSearchPeptide != null)
                {
                    int iCharge = msSpectra.getCharge();
                    double dblIonsScore = dbSearchPeptide.getScore("Mascot");
                    // parseDouble throws on a missing or non-numeric parameter, and nothing in
                    // this method catches that.
                    double dblIdentityScore = Double.parseDouble(dbSearchPeptide.getDBSearchMiscParamValue("Identity Score"));
                    double dblHomologyScore = Double.parseDouble(dbSearchPeptide.getDBSearchMiscParamValue("Homology Score"));

                    mascotISBStatistics.addPeptideData(iCharge, dblIonsScore, dblIdentityScore, dblHomologyScore);
                }
            }
        }
        mascotISBStatistics.calcRegressions();
        return mascotISBStatistics;
    }

    /**
     * Makes a second pass over the same top hits, turning each one's scores into an f-value with
     * the statistics gathered in the first pass.
     */
    public void setMascotFValues()
    {
        FileLogger.getLogger().log(Level.INFO, "Calculating FValues");
        MascotISBStatistics mascotISBStatistics = getMascotISBStatistics();
        MascotDiscrimFunction mascotDiscrimFunction = new MascotDiscrimFunction();

        MSSpectra msSpectra;
        MSHeader msHeader;
        DBSearchPeptide dbSearchPeptide;
        Enumeration eSFiles, eQueries;
        String sSFile, sQuery;

        eSFiles = getPeptidome().getDaltaVioProject().getMsHash().keys();
        while (eSFiles.hasMoreElements())
        {
            sSFile = (String)eSFiles.nextElement();
            msHeader = getPeptidome().getDaltaVioProject().getMsHeader(sSFile);

            eQueries = msHeader.getMsSpectraHash().keys();
            while (eQueries.hasMoreElements())
            {
                sQuery = (String)eQueries.nextElement();
                msSpectra = msHeader.getMsSpectra(sQuery);

                dbSearchPeptide = msSpectra.getTopDBSearchPeptide(getPeptidome(), "Mascot");

                if (dbSearchPeptide != null)
                {
                    int iCharge = msSpectra.getCharge();
                    double dblIonsScore = dbSearchPeptide.getScore("Mascot");

                    double dblIdentityScore = Double.parseDouble(dbSearchPeptide.getDBSearchMiscParamValue("Identity Score"));

                    double dblHomologyScore = Double.parseDouble(dbSearchPeptide.getDBSearchMiscParamValue("Homology Score"));

                    // The ions score minus the homology score is passed in, and the per-charge
                    // maximum difference derived from it is fed to calcFVal.
                    double dblMaxDiff = mascotISBStatistics.getMaxAdjustedIonscoreIdentityScoreDiff(dblIonsScore - dblHomologyScore, iCharge);

                    double dblAvgIdentityScore = mascotISBStatistics.getAverageIdentity(iCharge);

                    double dblFVal =
                        MascotDiscrimFunction.calcFVal(iCharge, dblIonsScore, dblIdentityScore, dblHomologyScore,
                                                       dblMaxDiff, dblAvgIdentityScore);
                    dbSearchPeptide.setFVal(dblFVal, "Mascot");
                }
            }
        }
    }

    /**
     * Computes an f-value for each top hit that has an expectation value, from the hyperscore, the
     * expectation, the next-best score and the peptide length. Peptides whose expectation reads
     * "NA" get no f-value set.
     */
    public void setBradaRexFValues()
    {
        FileLogger.getLogger().log(Level.INFO, "Calculating FValues");

        double dExpect = 0.0;
        double dNextScore = 0.0;
        int iPepLength = 0;
        double dblFVal = 0.0;
        int iCharge = -1;
        double dHyperScore = 0.0;
        boolean bUseExpect = true;
        boolean bUseKScore = false;
        BradaRexDiscrimFunction bradaRexDiscrimFunction;

        // bUseKScore is false, so the native discriminant function is the one chosen.
        if (!bUseKScore)
        {
            bradaRexDiscrimFunction = new BradaRexDiscrimFunctionNative();
        }
        else
        {
            bradaRexDiscrimFunction = new BradaRexDiscrimFunctionKScore();
        }

        MSSpectra msSpectra;
        MSHeader msHeader;
        DBSearchPeptide dbSearchPeptide;
        Enumeration eSFiles, eQueries;
        String sSFile, sQuery;

        eSFiles = getPeptidome().getDaltaVioProject().getMsHash().keys();
        while (eSFiles.hasMoreElements())
        {
            sSFile = (String)eSFiles.nextElement();
            msHeader = getPeptidome().getDaltaVioProject().getMsHeader(sSFile);

            eQueries = msHeader.getMsSpectraHash().keys();
            while (eQueries.hasMoreElements())
            {
                sQuery = (String)eQueries.nextElement();
                msSpectra = msHeader.getMsSpectra(sQuery);

                dbSearchPeptide = msSpectra.getTopDBSearchPeptide(getPeptidome(), "BradaRex!");

                if (dbSearchPeptide != null)
                {
                    try
                    {
                        iCharge = msSpectra.getCharge();
                        dHyperScore = dbSearchPeptide.getScore("BradaRex!");

                        String sExpect = dbSearchPeptide.getDBSearchMiscParamValue("Expectation Value");

                        if (!sExpect.equals("NA"))
                        {
                            dExpect = Double.parseDouble(sExpect);

                            // The next-best score is the score minus its delta; a score of 50 with
                            // delta 8 gives 42.
                            dNextScore = dbSearchPeptide.getScore("BradaRex!") - dbSearchPeptide.getScoreDelta("BradaRex!");

                            iPepLength = dbSearchPeptide.getPeptide().getLength();

                            dblFVal = bradaRexDiscrimFunction.calcFVal(iCharge, dHyperScore, dExpect, dNextScore, iPepLength, bUseExpect);
                            dbSearchPeptide.setFVal(dblFVal, "BradaRex!");
                        }
                    }
                    catch (Exception e)
                    {
                        // An exception for one query is logged, and the walk goes on with the next
                        // query.
                        FileLogger.getLogger().log(Level.SEVERE, "Error calculating F-val for query: " + sQuery + ". Message: " + e.getMessage(), e);
                        dblFVal = bradaRexDiscrimFunction.calcFVal(iCharge, dHyperScore, dExpect, dNextScore,
                                                              iPepLength, bUseExpect);
                    }
                }
            }
        }
    }

    public ArrayList getAlDBSearchPeptides()
    {
        return alDBSearchPeptides;
    }

    /**
     * Row i holds the top peptides for spectrum charge i+1.
     */
    public ArrayList getAlDBSearchPeptides(int _iInxI)
    {
        return((ArrayList)alDBSearchPeptides.get(_iInxI));
    }

    public DBSearchPeptide getAlDBSearchPeptides(int _iInxI, int _iInxJ)
    {
        return((DBSearchPeptide)((ArrayList)alDBSearchPeptides.get(_iInxI)).get(_iInxJ));
    }

    public double[][] getDProbs()
    {
        return dProbs;
    }

    public double[] getDProbs(int _iInxI)
    {
        return dProbs[_iInxI];
    }

    public double getDProbs(int _iInxI, int _iInxJ)
    {
        return dProbs[_iInxI][_iInxJ];
    }

    public double[] getDPriors()
    {
        return dPriors;
    }

    public double getDPriors(int _iInxI)
    {
        return dPriors[_iInxI];
    }

    public MixtureDistribution[][] getMdArray()
    {
        return mdArray;
    }

    public MixtureDistribution[] getMdArray(int _iInxI)
    {
        return mdArray[_iInxI];
    }

    public MixtureDistribution getMdArray(int _iInxI, int _iInxJ)
    {
        return mdArray[_iInxI][_iInxJ];
    }

    public MixtureDistributionFactory getMdFactory()
    {
        return mdFactory;
    }

    public Peptidome getPeptidome()
    {
        return peptidome;
    }

    public int[] getIDone()
    {
        return iDone;
    }

    public int getIDone(int _iInx)
    {
        return iDone[_iInx];
    }

    public boolean[] getNegOnly()
    {
        return bNegOnly;
    }

    public boolean getNegOnly(int _iInx)
    {
        return bNegOnly[_iInx];
    }

    public int[] getIExtraDone()
    {
        return iExtraDone;
    }

    public int getIExtraDone(int _iInx)
    {
        return iExtraDone[_iInx];
    }

    public boolean isBlnAllDone()
    {
        return blnAllDone;
    }

    public int getICounter()
    {
        return iCounter;
    }

    public void setICounter(int iCounter)
    {
        this.iCounter = iCounter;
    }

    public void setBlnAllDone(boolean blnAllDone)
    {
        this.blnAllDone = blnAllDone;
    }

    public void setIDone(int[] iDone)
    {
        this.iDone = iDone;
    }

    public void setIDone(int _iInx, int iVal)
    {
        this.iDone[_iInx] = iVal;
    }

    public void setNegOnly(boolean[] bNegOnly)
    {
        this.bNegOnly = bNegOnly;
    }

    public void setNegOnly(int _iInx, boolean bVal)
    {
        this.bNegOnly[_iInx] = bVal;
    }

    public void setIExtraDone(int[] iExtraDone)
    {
        this.iExtraDone = iExtraDone;
    }

    public void setIExtraDone(int _iInx, int iVal)
    {
        this.iExtraDone[_iInx] = iVal;
    }

    public void setAlDBSearchPeptides(ArrayList alDBSearchPeptides)
    {
        this.alDBSearchPeptides = alDBSearchPeptides;
    }

    /**
     * Replaces a row in place, keeping the outer list size and the other rows' indexes.
     */
    public void setAlDBSearchPeptides(int _iInxI, ArrayList alDBSearchPeptides)
    {
        this.alDBSearchPeptides.set(_iInxI, alDBSearchPeptides);
    }

    /**
     * Appends a row, so the order of calls decides which charge index each row gets.
     */
    public void addAlDBSearchPeptides(ArrayList alDBSearchPeptides)
    {
        this.alDBSearchPeptides.add(alDBSearchPeptides);
    }

    public void setAlDBSearchPeptides(int _iInxI, int _iInxJ, DBSearchPeptide _pep)
    {
        ((ArrayList)alDBSearchPeptides.get(_iInxI)).set(_iInxJ, _pep);
    }

    public void addAlDBSearchPeptides(int _iInxI, DBSearchPeptide _pep)
    {
        ((ArrayList)alDBSearchPeptides.get(_iInxI)).add(_pep);
    }

    public void setDProbs(double[][] dProbs)
    {
        this.dProbs = dProbs;
    }

    /**
     * Replaces a whole row; updateProbs relies on this, installing its new array rather than
     * copying values.
     */
    public void setDProbs(int _iInxI, double[] dProbs)
    {
        this.dProbs[_iInxI] = dProbs;
    }

    public void setDProbs(int _iInxI, int _iInxJ, double dProbs)
    {
        this.dProbs[_iInxI][_iInxJ] = dProbs;
    }

    public void setDPriors(double[] dPriors)
    {
        this.dPriors = dPriors;
    }

    /**
     * Also used to write the -1 and 0 markers that iterate and computeProb check.
     */
    public void setDPriors(int _iInxI, double dPriors)
    {
        this.dPriors[_iInxI] = dPriors;
    }

    public void setMdArray(MixtureDistribution[][] mdArray)
    {
        this.mdArray = mdArray;
    }

    public void setMdArray(int _iInxI, MixtureDistribution[] mdArray)
    {
        this.mdArray[_iInxI] = mdArray;
    }

    /**
     * The matching slot must be in range of the grid made in initProteoIQtoMileLin, or the array
     * store throws.
     */
    public void setMdArray(int _iInxI, int _iInxJ, MixtureDistribution mdArray)
    {
        this.mdArray[_iInxI][_iInxJ] = mdArray;
    }

    public void setMdFactory(MixtureDistributionFactory mdFactory)
    {
        this.mdFactory = mdFactory;
    }

    public void setPeptidome(Peptidome peptidome)
    {
        this.peptidome = peptidome;
    }
}
