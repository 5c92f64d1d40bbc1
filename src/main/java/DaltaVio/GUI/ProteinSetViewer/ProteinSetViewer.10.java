package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class ProteinSetViewer
extends DaltaVioFrame_Int
{
    private DaltaVioProteome piq;

    private final UpdateFunctionalAnnotationsDialog updateFunctionalAnnotationsDialog;

    /**
     * Fills the update dialog with the current target database, the databases that have program
     * functional analyses, and the analyses of the first one, then shows it.
     */
    public void processShowUpdateFunctionalAnnotations()
    {
        // Assumes at least one database is available; get(0) throws IndexOutOfBoundsException on
        // an empty list.
        ArrayList<String> alDatabases = piq.getDatabasesForAvailableProgramFunctionalAnalyses();
        updateFunctionalAnnotationsDialog.setDatabaseName(piq.getCurTargetDbName());
        updateFunctionalAnnotationsDialog.setDatabases(alDatabases);
        // The analyses list is filled for the first database only, so it matches whatever the
        // dialog shows first.
        updateFunctionalAnnotationsDialog.setAnalyses(
                piq.getAnalysesForAvailableProgramFunctionalAnalyses(alDatabases.get(0)));
        updateFunctionalAnnotationsDialog.setVisible(true);
    }

    /**
     * returns a hashtable of terms to the number of sequences which
     * are annotated to each term
     */
    public Hashtable<String,Integer> getTermsToNumSequences(int _iBioDataSourceIndex)
    {
        // Counts are always taken for the current run; only the data source index is chosen by the
        // caller.
        return piq.getTermsToNumSequences(
                getCurRunIndex(),_iBioDataSourceIndex);
    }

    /**
     * Appends the quantitation settings to the parameters panel of the last run. The branches
     * exclude each other and are tested in order, so only the first matching method is logged.
     */
    private void setProteinSetLogParamsQuantOutput()
    {
        // Label-free MS1 without intensities for relative expression is logged as spectral
        // counting, not as MS1.
        if(piq.getUseLabelFreeSC()
            || (piq.getUseLabelFreeMS1Quant() && !piq.getUseIntensitiesForLabelFreeRelExp()) )
        {
            // spectral counting label-free
            //
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Label-free Quantitation by Spectral Counting.");

            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Quantitation reference group(s): "+
                                piq.getLabelFreeQuantReferenceGroupsToString());
        }
        else if(!piq.getUseLabelFreeSC()
            && !(piq.getUseLabelFreeMS1Quant() && !piq.getUseIntensitiesForLabelFreeRelExp())
            && piq.getUsePrecursorIntensityQuant() )
        {
            // MS1
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Label-free Quantitation by Precursor Intensities.");

            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Quantitation reference group(s): "+
                                piq.getLabelFreeQuantReferenceGroupsToString());
            if(piq.getUseIntensitiesForLabelFreeRelExp())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Using precursor intensities for relative expression calculations");
            }
        }
        else if(piq.getUseIsotopicMS1Quant() || piq.getUseLabelFreeMS1Quant() )
        {
            String sTemp;
            
            // MS1
            //
            if(piq.getUseIsotopicMS1Quant())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Isotopic Quantitation by MS1 Ion Chromatogram.");

                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Quantitation reference group: "+
                                    piq.getLabelQuantReferenceGroup());
                
            }
            else
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Label-free Quantitation by MS1 Ion Chromatogram.");

                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Quantitation reference group(s): "+
                                    piq.getLabelFreeQuantReferenceGroupsToString());
            }

            // The "Top N scans" text is the default; it is replaced when top peaks in elution are
            // not quantified.
            sTemp = "Top "+piq.getCurrentMS1QuantSettingsObj().getMS1CurrentNumScans()+" Scans in XIC";
            if(!piq.getCurrentMS1QuantSettingsObj().getMS1QuantifyTopPeaksInElution())
            {
                sTemp = "Total Area";
            }
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("    Quantify using: "+sTemp);

            sTemp = "Raw Intensities";
            if(piq.getCurrentMS1QuantSettingsObj().getUseSmoothCurve())
            {
                sTemp = "Smoothed Intensities";
            }
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("    Data source: "+sTemp);

            // The user-defined peak width is logged only when a user-defined window is on;
            // otherwise the automatic text replaces it.
            sTemp = "Maximum of "+piq.getCurrentMS1QuantSettingsObj().getMS1CurrentPeakWidth()+" scans beyond id'd peptides";
            if(!piq.getCurrentMS1QuantSettingsObj().getMS1UserDefinedWindow())
            {
                sTemp = "Automatically determined by DaltaVio";
            }
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("    Elution window determined by: "+sTemp);

            // A minimum signal-to-noise of zero or less is not logged.
            if(piq.getCurrentMS1QuantSettingsObj().getMS1MinSignal2Noise()>0.0)
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Minimum signal-to-noise: "+piq.getCurrentMS1QuantSettingsObj().getMS1MinSignal2Noise());
            }

            if(piq.getCurrentMS1QuantSettingsObj().getUseTopPrecursors())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Relative expression by top "+
                                piq.getCurrentMS1QuantSettingsObj().getNumTopPrecursors()+
                                " most intense precursors");
            }

            if(piq.getCurrentMS1QuantSettingsObj().getMS1SubtractBackground())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Background subtraction performed");
            }

            // MS1-specific messages
            //
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("    Retention time tolerance: "+
                            piq.getCurrentMS1QuantSettingsObj().getMS1MaxRTShift());
            if(piq.getCurrentMS1QuantSettingsObj().getRequirePSM())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Requiring peptide identification in each appropriate run");
            }
            if(piq.getCurrentMS1QuantSettingsObj().getUseMinIsoScore())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("    Minimum species Quant Score for quantitation: "+
                                piq.getCurrentMS1QuantSettingsObj().getMinIsoScore());
            }
        }
        else if(piq.getUseReporterQuant() )
        {
            // MS/MS reporter ions
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Quantitation by MS/MS Reporter Ions.");

            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Reporter ion mass tolerance:IsoScore "+
                                piq.getReporterMassTolerance());

            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Quantitation reference group: "+
                                piq.getLabelQuantReferenceGroup());

            // One of the two detection methods is always appended after the prefix.
            String sTemp = "Reporter quant peak detection method: ";
            if(piq.getReporterQuantChooseClosestPeak())
            {
                sTemp += "Closest peak";
            }
            else
            {
                sTemp += "Calculate peak area";
            }
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append(sTemp);

            // Exactly one line is always logged for reagent correction and one for incomplete
            // peptides, so both states show in the log.
            if(piq.getUseReporterQuantCorrectedIntensities())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Reagent correction factors applied to reporter intensities");
            }
            else
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Raw reporter intensities used (no reagent correction factors)");
            }

            if(piq.getUseReporterQuantIncompletePeptides())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Quantifying using all reporter peptides");
            }
            else
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("Quantifying using only completely labeled reporter peptides");
            }
        }
    }

    /**
     * Appends the normalization settings to the parameters panel of the last run. The four flags
     * tested for the header are the same ones that list methods below, so "No normalization" is
     * never followed by a numbered item.
     */
    private void setProteinSetLogParamsNormOutput()
    {
        // Used when no earlier protein set is chosen for normalization, so the factors come from
        // the set being made.
        String sPSet = "New Protein Set";

        // Only enabled methods get numbers, in the order tested. For example, with apportioning
        // off and sampling normalization and NSAF on, the lines read "1) Sampling..." and "2)
        // Normalized Spectral...".
        int iNormCnt = 1;

        if(piq.getUseApportionSharedPeptidesForSC()
            || piq.getUseSCNormalization()
            || piq.getUseNSAFForNormalization()
            || piq.getWeightRelExpByIntensities())
        {
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("Normalization method(s): ");

            // The name is looked up by the stored normalization index only when an earlier set
            // exists.
            if(piq.hasPreviousProteinSetForNormalization())
            {
                sPSet=piq.getNormalProteins(
                    piq.getProteinSetInxForNormalization()).getProteinSetName();
            }

            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("  Factors calculated from "+sPSet);
        }
        else
        {
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("No normalization method(s) used.");
        }

        if(piq.getUseApportionSharedPeptidesForSC())
        {
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("  "+(iNormCnt++)+
                            ") Apportion shared peptides");
        }

        if(piq.getUseSCNormalization())
        {
            // Label-free runs log sampling normalization; labeled runs log per-species labeling
            // normalization.
            if(piq.getUseLabelFreeQuantMethod())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("  "+(iNormCnt++)+
                                ") "+
                                "Sampling normalization (spectral counts or peptide intensities)");
            }
            else
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("  "+(iNormCnt++)+
                                ") "+
                                "Labeling normalization (peptide intensities by species)");
            }

            // If intensities are not used and spectral counting is on, no relative expression line
            // is added.
            if(piq.getUseLabelFreeQuantMethod())
            {
                if(piq.getUseIntensitiesForLabelFreeRelExp() )
                {
                    getLogAndParametersPanel(getLastRunIndex()).
                            getParametersPanel().
                                append("        Intensities used for relative expression calculations");
                }
                else if(!piq.getUseLabelFreeSC() )
                {
                    getLogAndParametersPanel(getLastRunIndex()).
                            getParametersPanel().
                                append("        Spectral counts used for relative expression calculations");
                }
            }

            // When total counts are not used, normalization rests on the chosen control proteins,
            // so their names are logged as well.
            if(!piq.getUseTotalSCForNormalization())
            {
                if(piq.getUseLabelFreeQuantMethod())
                {
                    getLogAndParametersPanel(getLastRunIndex()).
                            getParametersPanel().
                                append("        Sampling in biological groups and replicates in selected control proteins");
                }
                else
                {
                    getLogAndParametersPanel(getLastRunIndex()).
                            getParametersPanel().
                                append("        Labeling of each species in selected control proteins");
                }

                // Joins the names with ", " and puts no separator before the first. For example,
                // proteins A and B give "A, B". An empty collection logs an empty list.
                Iterator i = piq.getControlProteinsForNormalization().iterator();
                String sList = "";
                String sw="";
                while(i.hasNext())
                {
                    // Each element is cast to String, so every control protein entry must be a
                    // String or a ClassCastException is thrown.
                    sList += sw+(String)i.next();
                    sw=", ";
                }
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("           Control proteins used: "+sList);
            }
            else
            {
                if(piq.getUseLabelFreeQuantMethod())
                {
                    getLogAndParametersPanel(getLastRunIndex()).
                            getParametersPanel().
                                append("        Total sampling in biological groups and replicates");
                }
                else
                {
                    getLogAndParametersPanel(getLastRunIndex()).
                            getParametersPanel().
                                append("        Total labeling of each species");
                }
            }
        }

        if(piq.getUseNSAFForNormalization())
        {
            getLogAndParametersPanel(getLastRunIndex()).
                    getParametersPanel().
                        append("  "+(iNormCnt++)+
                            ") Normalized Spectral Abundance Factors (NSAF)");
        }

        // The wording depends on the quant method: precursor intensity for label-free, species
        // intensity for labeled.
        if(piq.getWeightRelExpByIntensities())
        {
            if(piq.getUseLabelFreeQuantMethod())
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("  "+(iNormCnt++)+
                                ") "+
                                "Weight relative expression by precursor intensity");
            }
            else
            {
                getLogAndParametersPanel(getLastRunIndex()).
                        getParametersPanel().
                            append("  "+(iNormCnt++)+
                                ") "+
                                "Weight relative expression by species intensity");
            }
        }
    }

}
