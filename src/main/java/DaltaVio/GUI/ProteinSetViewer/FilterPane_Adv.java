/*
 * Advanced filter panel that stacks four sub-panes (peptide, protein, validation and probability)
 * in a fixed 317 by 1143 layout and turns what the user entered into a ProteomeSettings object. A
 * caller first runs initComboBoxes with a loaded proteome to fill the enzyme, modification,
 * metric, group and search-engine choices. It may then preset values through the setter methods,
 * and finally calls getProteomeSettings to read the panes back. The sub-panes return raw text or
 * arrays, and the isSet overloads decide whether a field was filled. Filled text and list fields
 * are parsed and copied, while the charge-state and include-all flags are copied as they stand;
 * isSetFilterPane runs the same emptiness checks to say whether any filter was entered.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteomeSettings;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.PepFilter_Pane_Adv;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.ProFilter_Pane_Adv;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.ProValT_Pane_Adv;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.SampleFilter_Pane;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.TPP_Pane_Adv;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Shares FilterPane_BscInt with FilterPane_Bsc, so code holding the interface can use either
 * panel.
 */
public class FilterPane_Adv extends JPanel implements FilterPane_BscInt {

    /**
     * Peptide criteria: score, score-difference, length, spectra, proteins-per-peptide and
     * protein-groups-per-peptide ranges, charge states, enzymes, modifications and search engines.
     */
    private PepFilter_Pane_Adv pepFilter_Pane;
    /**
     * Protein criteria: score, peptide count, coverage, spectra and per-replicate ranges,
     * gene-name text and sample-group membership.
     */
    private ProFilter_Pane_Adv proFilter_Pane;
    /**
     * Validation settings: the metric choice, peptide and protein FDR limits and start coverage.
     */
    private ProValT_Pane_Adv proValT_Pane;
    private SampleFilter_Pane sampleFilter_Pane1;
    /**
     * F-value range and probability ranges for peptides, proteins and protein groups.
     */
    private TPP_Pane_Adv tpp_Pane;

    public FilterPane_Adv() {
    	
        // Builds and lays out the sub-panes; the choice lists are filled later by initComboBoxes.
        initComponents();
        
    }

    @Override
    public void initComboBoxes( DaltaVioProteome _piq ) {

        //Set cb values for the enzyme combo box
        ArrayList alEnzymes = _piq.getEnzymeNames();
        // Enzyme names go to the peptide pane in the order the proteome returns them.
        pepFilter_Pane.setEnzymeSpec( alEnzymes );

        //Set the combo box values for Mod pane
        ArrayList alMods = _piq.getModNames();
        //Remove duplicate mod names, keeping their order
        Set<String> aSet = new LinkedHashSet<String>( alMods );
        // Refilling the list from the set drops duplicates and keeps first-seen order, e.g. [Ox,
        // Phos, Ox] becomes [Ox, Phos]; the list returned by getModNames is itself changed.
        alMods.clear();
        alMods.addAll( aSet );
        //Remove any removedModifications from the combo box!
        ArrayList aModList = _piq.getProteomeUserSettings().getRemovedModificationList();
        // A null removed-modifications list means nothing is dropped; removeAll drops every
        // occurrence of each listed name.
        if( aModList != null ) 
        {
            alMods.removeAll( aModList );
        }
        pepFilter_Pane.setModNames( alMods );

        //Set the combo box values for proValT_Pane
        String[] sMetrics = new String[2];
        // These labels double as lookup keys: getProteomeSettings compares the selected text to
        // "Discrim. score (F-val)" literally, so a change here must be matched there or the
        // F-value metric can never be chosen.
        sMetrics[0] = "Peptide Score";
        sMetrics[1] = "Discrim. score (F-val)";
        proValT_Pane.setMetric( sMetrics );

        //Set the group names for the protein filter pane
        ArrayList alGroupNames = _piq.getSchemaGroupNames();
        // The two catch-all entries go in front of the schema groups, e.g. [A, B] becomes [All
        // Samples, Any Sample, A, B]; the list returned by getSchemaGroupNames is itself changed.
        alGroupNames.add( 0, "All Samples" );
        alGroupNames.add( 1, "Any Sample" );
        proFilter_Pane.setGroupNames( alGroupNames );
        
        //Set the search engine list
        ArrayList alSearchEngines = _piq.getSearchEngines();
        pepFilter_Pane.setSearchEngines(alSearchEngines);
        
    }

    @Override
    public void setPepScoreEnabled( boolean _bVal ) {

        pepFilter_Pane.setPepScoreEnabled( _bVal );
        
    }

    @Override
    public void setNotInEnabled( boolean _bVal ) {

        proFilter_Pane.setNotInEnabled( _bVal );
        
    }

    @Override
    public void setGroupLabelForReporterQuant() {

        proFilter_Pane.setGroupLabelForReporterQuant();
        
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        sampleFilter_Pane1 = new SampleFilter_Pane();
        pepFilter_Pane = new PepFilter_Pane_Adv();
        proValT_Pane = new ProValT_Pane_Adv();
        tpp_Pane = new TPP_Pane_Adv();
        proFilter_Pane = new ProFilter_Pane_Adv();

        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Minimum, preferred and maximum are all 317 by 1143, so a parent layout cannot resize the
        // panel, and the stacked sub-pane heights must fit inside it.
        setMaximumSize(new java.awt.Dimension(317, 1143));
        setMinimumSize(new java.awt.Dimension(317, 1143));
        setPreferredSize(new java.awt.Dimension(317, 1143));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally every sub-pane starts at the left edge and may stretch to the panel width;
        // proValT_Pane has zero minimum and preferred width, so its width comes from the other
        // panes.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(proValT_Pane, 0, 0, Short.MAX_VALUE)
            .add(proFilter_Pane, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
            .add(pepFilter_Pane, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
            .add(tpp_Pane, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
        );
        // Vertically the panes stack as peptide, protein, validation, probability with
        // related-component gaps; the protein pane is held at 311 pixels and the others at their
        // own preferred heights.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(pepFilter_Pane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(proFilter_Pane, GroupLayout.PREFERRED_SIZE, 311, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(proValT_Pane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(tpp_Pane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Any non-empty text counts as set and no number check is made here, so an entry such as "abc"
     * passes and the following parse throws NumberFormatException out of getProteomeSettings.
     */
    private boolean isSet( String _val ) {

        if( !_val.equals("") )
        {
            return true;
        }

        return false;
    }

    /**
     * A selection counts as set when the array has at least one element; an empty array means the
     * field is left out.
     */
    private boolean isSet( Object[] _vals ) {

        if( _vals.length > 0 )
        {
            return true;
        }

        return false;
    }

    /**
     * The same emptiness rule for a getter that returns primitive int selections.
     */
    private boolean isSet( int[] _vals ) {

        if( _vals.length > 0 )
        {
            return true;
        }

        return false;
    }

    @Override
    public void setMaxProFDR( double _dVal ) {

        // Writes into the validation pane, the same pane getProteomeSettings later reads the
        // protein FDR from.
        proValT_Pane.setMaxProFDR( _dVal ); 
        
    }

    @Override
    public void setMinProGroupProb( double _dVal ) {

        // Both probability presets go to the probability pane, which getProteomeSettings reads the
        // min peptide and min protein-group probability from.
        tpp_Pane.setMinProGroupProb( _dVal );
        
    }

    @Override
    public void setMinPepProb( double _dVal ) {

        tpp_Pane.setMinPepProb( _dVal );
        
    }

    @Override
    public ProteomeSettings getProteomeSettings( int _iRunIndex,
                                                 DaltaVioProteome _piq ) {

        // A new settings object on each call: fields left empty keep whatever ProteomeSettings
        // starts with, and nothing from an earlier call carries over.
        ProteomeSettings pSettings = new ProteomeSettings();
        
        //Check to see if the min peptide score is set
        if( isSet( pepFilter_Pane.getMinQS() ) )
        {
            // Scores and score differences are parsed as doubles, while lengths, spectra and
            // protein counts below use Integer.parseInt, so "2.5" in a count field throws
            // NumberFormatException.
            pSettings.setMinPepScore( Double.parseDouble( pepFilter_Pane.getMinQS() ) );
        }
        if( isSet( pepFilter_Pane.getMaxQS() ) )
        {
            pSettings.setMaxPepScore( Double.parseDouble( pepFilter_Pane.getMaxQS() ) );
        }
        if( isSet( pepFilter_Pane.getMinScoreDiff() ) )
        {
            pSettings.setMinPepPercentScoreDelta ( Double.parseDouble( pepFilter_Pane.getMinScoreDiff() ) );
        }
        if( isSet( pepFilter_Pane.getMaxScoreDiff() ) )
        {
            pSettings.setMaxPepPercentScoreDelta ( Double.parseDouble( pepFilter_Pane.getMaxScoreDiff() ) );
        }
        if( isSet( pepFilter_Pane.getMinPepLength() ) )
        {
            pSettings.setMinPepLength ( Integer.parseInt( pepFilter_Pane.getMinPepLength() ) );
        }
        if( isSet( pepFilter_Pane.getMaxPepLength() ) )
        {
            pSettings.setMaxPepLength ( Integer.parseInt( pepFilter_Pane.getMaxPepLength() ) );
        }
        if( isSet( pepFilter_Pane.getMinSpectra() ) )
        {
            pSettings.setMinPepNumSpectra ( Integer.parseInt( pepFilter_Pane.getMinSpectra() ) );
        }
        if( isSet( pepFilter_Pane.getMaxSpectra() ) )
        {
            pSettings.setMaxPepNumSpectra ( Integer.parseInt( pepFilter_Pane.getMaxSpectra() ) );
        }
        if( isSet( pepFilter_Pane.getMinProsPerPep() ) )
        {
            pSettings.setMinPepNumProteins ( Integer.parseInt( pepFilter_Pane.getMinProsPerPep() ) );
        }
        if( isSet( pepFilter_Pane.getMaxProsPerPep() ) )
        {
            pSettings.setMaxPepNumProteins ( Integer.parseInt( pepFilter_Pane.getMaxProsPerPep() ) );
        }
        // The charge-state and include-all flags are copied on every call with no emptiness check.
        pSettings.setChargeState1( pepFilter_Pane.getChargeState1() );
        pSettings.setChargeState2( pepFilter_Pane.getChargeState2() );
        pSettings.setChargeState3( pepFilter_Pane.getChargeState3() );
        pSettings.setChargeState4( pepFilter_Pane.getChargeState4() );
        pSettings.setPepIncludeAllPeptides ( pepFilter_Pane.getIncludeAllPeps() );
        //Only make sure that we include the specified enzymes!!!
        if( isSet( pepFilter_Pane.getEnzymeSpec() ) )
        {
            // Enzyme, modification and search-engine selections are copied only when non-empty;
            // otherwise those settings keep their starting values.
            pSettings.setPepEnzymes( pepFilter_Pane.getEnzymeSpec() );
        }
        if( isSet( pepFilter_Pane.getModNumbers() ) )
        {
            pSettings.setPepGlobalModNumbers ( pepFilter_Pane.getModNumbers() );
        }
        if( isSet( pepFilter_Pane.getSearchEngineSpec() ) )
        {
            pSettings.setPepSearchEngines(pepFilter_Pane.getSearchEngineSpec());
        }
        
        if( isSet( proFilter_Pane.getMinProScore() ) )
        {
            // Protein score and sequence coverage bounds are doubles; peptide and spectra counts
            // are integers.
            pSettings.setMinProScore( Double.parseDouble( proFilter_Pane.getMinProScore() ) );
        }
        if( isSet( proFilter_Pane.getMaxProScore() ) )
        {
            pSettings.setMaxProScore( Double.parseDouble( proFilter_Pane.getMaxProScore() ) );
        }
        if( isSet( proFilter_Pane.getMinProNumPeptides() ) )
        {
            pSettings.setMinProNumPeptides( Integer.parseInt( proFilter_Pane.getMinProNumPeptides() ) );
        }
        if( isSet( proFilter_Pane.getMaxProNumPeptides() ) )
        {
            pSettings.setMaxProNumPeptides( Integer.parseInt( proFilter_Pane.getMaxProNumPeptides() ) );
        }
        if( isSet( proFilter_Pane.getMinProSeqCoverage() ) )
        {
            pSettings.setMinProSeqCoverage( Double.parseDouble( proFilter_Pane.getMinProSeqCoverage() ) );
        }
        if( isSet( proFilter_Pane.getMaxProSeqCoverage() ) )
        {
            pSettings.setMaxProSeqCoverage( Double.parseDouble( proFilter_Pane.getMaxProSeqCoverage() ) );
        }
        if( isSet( proFilter_Pane.getMinProNumSpectra() ) )
        {
            pSettings.setMinProNumSpectra( Integer.parseInt( proFilter_Pane.getMinProNumSpectra() ) );
        }
        if( isSet( proFilter_Pane.getMaxProNumSpectra() ) )
        {
            pSettings.setMaxProNumSpectra( Integer.parseInt( proFilter_Pane.getMaxProNumSpectra() ) );
        }
        
        //Filter on the per-replicate range
        if( isSet( proFilter_Pane.getMinProPerReplicate()) )
        {
            // Per-replicate bounds are parsed as doubles.
            pSettings.setMinProPerReplicate( Double.parseDouble( proFilter_Pane.getMinProPerReplicate() ) );
        }
        if( isSet( proFilter_Pane.getMaxProPerReplicate() ) )
        {
            pSettings.setMaxProPerReplicate( Double.parseDouble( proFilter_Pane.getMaxProPerReplicate() ) );
        }
        
        //Check if we are filtering for gene names
        if( isSet( proFilter_Pane.getProGeneNameContains() ) )
        {
            // Gene-name text is passed through unparsed.
            pSettings.setGeneNameContains( proFilter_Pane.getProGeneNameContains() );
        }
        //Filter on all proteins are in/notin (AND) or any protein is in/notin (OR)
        if( isSet ( proFilter_Pane.getGroupNames() ) )
        {
            // The in/not-in choice is recorded only together with group names; with no group
            // selected getProInGroup is not read.
            pSettings.setProGroupNames( proFilter_Pane.getGroupNames() );
            pSettings.setProInGroup( proFilter_Pane.getProInGroup() );
        }
        if( isSet( pepFilter_Pane.getMinProGroupsPerPep() ) )
        {
            // These two are peptide-pane fields (protein groups per peptide) read after the
            // protein pane; both are integers.
            pSettings.setMinPepNumProteinGroups( Integer.parseInt( pepFilter_Pane.getMinProGroupsPerPep() ) );
        }
        if( isSet( pepFilter_Pane.getMaxProGroupsPerPep() ) )
        {
            pSettings.setMaxPepNumProteinGroups( Integer.parseInt( pepFilter_Pane.getMaxProGroupsPerPep() ) );
        }
        
        String metric;
        // The selected label picks the metric key: the F-value label maps to PEP_FVAL_METRIC, and
        // any other selection, Peptide Score included, maps to PEP_SCORE_METRIC.
        if( proValT_Pane.getMetric().equals("Discrim. score (F-val)" ) )
        {
            metric = "PEP_FVAL_METRIC";
        }
        else
        {
            metric = "PEP_SCORE_METRIC";
        }
        pSettings.setMetric( metric );

        if( isSet( proValT_Pane.getMaxPepFDR() ) )
        {
            pSettings.setMaxPepFDR( Double.parseDouble( proValT_Pane.getMaxPepFDR() ) );
            // Entering a peptide FDR also turns on decoy use for it; with the field empty neither
            // is set.
            pSettings.setUseDecoyForPepFDR( true );
        }
        if( isSet( proValT_Pane.getMaxProFDR() ) )
        {
            pSettings.setMaxProFDR( Double.parseDouble( proValT_Pane.getMaxProFDR() ) );
            // Likewise, entering a protein FDR also calls setUseRandom(true).
            pSettings.setUseRandom( true );
        }
        if( isSet( proValT_Pane.getStartCov() ) )
        {
            // Start coverage is an integer and is left unset when empty, whereas the basic panel
            // always sets it to 3.
            pSettings.setStartCoverage( Integer.parseInt( proValT_Pane.getStartCov() ) );
        }

        // All F-value and probability bounds below are parsed as doubles and copied only when
        // filled.
        if( isSet( tpp_Pane.getMinFval() ) )
        {
            pSettings.setMinPepFVal( Double.parseDouble( tpp_Pane.getMinFval() ) );
        }
        if( isSet( tpp_Pane.getMaxFval() ) )
        {
            pSettings.setMaxPepFVal( Double.parseDouble( tpp_Pane.getMaxFval() ) );
        }
        if( isSet( tpp_Pane.getMinPepProb() ) )
        {
            pSettings.setMinPepProb( Double.parseDouble( tpp_Pane.getMinPepProb() ) );
        }
        if( isSet( tpp_Pane.getMaxPepProb() ) )
        {
            pSettings.setMaxPepProb( Double.parseDouble( tpp_Pane.getMaxPepProb() ) );
        }
        if( isSet( tpp_Pane.getMinProProb() ) )
        {
            pSettings.setMinProProb( Double.parseDouble( tpp_Pane.getMinProProb() ) );
        }
        if( isSet( tpp_Pane.getMaxProProb() ) )
        {
            pSettings.setMaxProProb( Double.parseDouble( tpp_Pane.getMaxProProb() ) );
        }
        if( isSet( tpp_Pane.getMinProGroupProb() ) )
        {
            pSettings.setMinProGroupProb( Double.parseDouble( tpp_Pane.getMinProGroupProb() ) );
        }
        if( isSet( tpp_Pane.getMaxProGroupProb() ) )
        {
            pSettings.setMaxProGroupProb( Double.parseDouble( tpp_Pane.getMaxProGroupProb() ) );
        }

        return pSettings;
    }

    /**
     * Reports whether any filter field has a value. The check covers the fields read by
     * getProteomeSettings except the metric and start coverage, so setting only those gives false.
     */
    @Override
    public boolean isSetFilterPane() {
        
        //Determine if any values have been set for filter
        if( isSet( pepFilter_Pane.getMinQS() ) ||
            isSet( pepFilter_Pane.getMaxQS() ) ||
            isSet( pepFilter_Pane.getMinScoreDiff() ) ||
            isSet( pepFilter_Pane.getMaxScoreDiff() ) ||
            isSet( pepFilter_Pane.getMinPepLength() ) ||
            isSet( pepFilter_Pane.getMaxPepLength() ) ||
            isSet( pepFilter_Pane.getMinSpectra() ) ||
            isSet( pepFilter_Pane.getMaxSpectra() ) ||
            isSet( pepFilter_Pane.getMinProsPerPep() ) ||
            isSet( pepFilter_Pane.getMaxProsPerPep() ) ||
            isSet( pepFilter_Pane.getEnzymeSpec() ) ||
            isSet( pepFilter_Pane.getModNumbers() ) ||
            isSet ( pepFilter_Pane.getSearchEngineSpec() ) ||
            isSet( pepFilter_Pane.getMinProGroupsPerPep() ) ||
            isSet( pepFilter_Pane.getMaxProGroupsPerPep() ) ||
            
            isSet( proFilter_Pane.getMinProScore() ) ||
            isSet( proFilter_Pane.getMaxProScore() ) ||
            isSet( proFilter_Pane.getMinProNumPeptides() ) ||
            isSet( proFilter_Pane.getMaxProNumPeptides() ) ||
            isSet( proFilter_Pane.getMinProSeqCoverage() ) ||
            isSet( proFilter_Pane.getMaxProSeqCoverage() ) ||
            isSet( proFilter_Pane.getMinProNumSpectra() ) ||
            isSet( proFilter_Pane.getMaxProNumSpectra() ) ||
            isSet( proFilter_Pane.getMinProPerReplicate() ) ||
            isSet( proFilter_Pane.getMaxProPerReplicate() ) ||
            isSet( proFilter_Pane.getProGeneNameContains() ) ||
            isSet( proFilter_Pane.getGroupNames() ) ||
            
            isSet( proValT_Pane.getMaxPepFDR() ) ||
            isSet( proValT_Pane.getMaxProFDR() ) ||
            
            isSet ( tpp_Pane.getMinPepProb () ) ||
            isSet ( tpp_Pane.getMaxPepProb () ) ||
            isSet( tpp_Pane.getMinFval() ) ||
            isSet( tpp_Pane.getMaxFval() ) ||
            isSet( tpp_Pane.getMinProProb() ) ||
            isSet( tpp_Pane.getMaxProProb() ) ||
            isSet( tpp_Pane.getMinProGroupProb() ) ||
            isSet( tpp_Pane.getMaxProGroupProb() ) )
            {
                // The checks stop at the first filled field; the charge-state and include-all
                // flags are not consulted, so changing only those returns false.
                return true;
            }

        return false;
        
    }

    @Override
    public void setProvaltPaneEnabled( boolean _bVal ) {

        // Enables or disables the validation pane as a whole.
        proValT_Pane.setEnabled( _bVal );
        
    }
    
    /**
     * Not part of FilterPane_BscInt, so a caller needs the concrete class; it clears the
     * validation pane through its reset method.
     */
    public void resetProvaltPane () 
    {
    
        proValT_Pane.reset();
        
    }

}
