/*
 * Builds protein sets in a proteome, one for each entry of a parameter list, in list order. For
 * each entry it derives a name and maps the entry's filter, MS1 quantification and label-free
 * parameters onto the user settings. It then asks the proteome to build the set at the current run
 * index and stores a log of the settings used as that set's parameter text. runIndex starts at 0
 * and advances after each entry, so it is both the proteome slot and the source of default names.
 */
package DaltaVio.Batch.Controller;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteomeSettings;
import DaltaVio.Batch.Model.ProteinSet.LabelFreeParameters;
import DaltaVio.Batch.Model.ProteinSet.MS1QuantParameters;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetFilter;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetParameters;
import DaltaVio.GUI.Helper.LogComponent;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProteinSetCreator {

    ProteomeUserSettings proteomeUserSettings;
    DaltaVioProteome piq;
    List<ProteinSetParameters> proteinSets;
    Map<String, Integer> proteinSetNameToIndex;
    int runIndex;

    public ProteinSetCreator(ProteomeUserSettings proteomeUserSettings, List<ProteinSetParameters> proteinSets ) {
        this.runIndex = 0;
        this.proteomeUserSettings = proteomeUserSettings;
        this.piq = proteomeUserSettings.getDaltaVioProteome();
        this.proteinSets = proteinSets;
        this.proteinSetNameToIndex = new HashMap<String, Integer>();
    }
    
    public void createProteinSets() {
        System.out.println("Trying to create: " + this.proteinSets.size() + " protein sets." );
        for (ProteinSetParameters proteinSetParameters : this.proteinSets) {
            doProteinSet(proteinSetParameters);
            incrementRunIndex();
        }
    }

    private int getRunIndex() {
        return this.runIndex;
    }
    
    private void incrementRunIndex() {
        this.runIndex++;
    }

    private String getProteinSetName(ProteinSetParameters proteinSetParameters) {
        if ( proteinSetParameters.hasName() ) {
            return proteinSetParameters.getProteinset_name();
        } else {
            // Unnamed sets take their one-based position, so the third entry (runIndex 2) becomes
            // "Protein Set 3".
            return "Protein Set " + String.valueOf(runIndex + 1 );
        }
    }

    private void doProteinSet(ProteinSetParameters proteinSetParameters) {
        final String sProteinSetName = this.getProteinSetName( proteinSetParameters );
        
        System.out.println( "Createing new protein set: " + sProteinSetName );
      
        ProteinSetFilter proteinSetFilter = proteinSetParameters.getProteinSetFilter();
        // Only the filter mapping yields the settings object used below; the MS1 and label-free
        // mappings are applied to the user settings and their results, if any, are not kept.
        ProteomeSettings pSettings = proteinSetFilter.mapToProteomeSettings(this.proteomeUserSettings);
        MS1QuantParameters ms1QuantParameters = proteinSetParameters.getMs1QuantParameters();
        ms1QuantParameters.mapToProteomeSettings(this.proteomeUserSettings);
        LabelFreeParameters labelFreeParameters = proteinSetParameters.getLabelFreeParameters();
        labelFreeParameters.mapToProteomeSettings(this.proteomeUserSettings);

        // Random (decoy) proteins are only used when the proteome has decoy or concatenated data.
        pSettings.setUseRandom( pSettings.getUseRandom() && ( piq.getUseDecoy() || piq.getUseConcatenated() ) );
        final boolean blnExcludePepsToMultiPG = false;
        final int iMaxPepsToProteins = 10000;
        
        // The build output goes to a fresh log that is not kept; the set must exist at this index
        // before the lines below read it back.
        piq.doProteinSet_newer( getRunIndex(), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins, new LogComponent() );
        
        // A separate log captures the settings used, with the proteome's normal peptides, and is
        // saved on the new set as its parameter text.
        LogComponent proteinSetParametersLog = new LogComponent();
        pSettings.logProteomeSettings( proteinSetParametersLog, piq.getNormalPeptides() );
        piq.getNormalProteins( getRunIndex() ).setParametersText( proteinSetParametersLog.getText() );
    }
}
