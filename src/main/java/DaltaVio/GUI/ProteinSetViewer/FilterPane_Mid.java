/*
 * Arranges peptide, protein, FDR-validation and probability filter sub-panes in one fixed-width
 * column and turns their current entries into a ProteomeSettings object. initComboBoxes must run
 * with a loaded proteome before the user picks anything, since it fills the enzyme, modification,
 * metric, sample-group and search-engine choices. getProteomeSettings reads each field and copies
 * it only when the field is non-empty, parsing numeric text on the way. isSetFilterPane reports
 * whether any of those fields would constrain a result. The remaining public methods forward a
 * single value or enabled flag to the sub-pane that owns it.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteomeSettings;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.PepFilter_Pane_Mid;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.ProFilter_Pane_Mid;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.ProValT_Pane_Mid;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.SampleFilter_Pane;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.TPP_Pane_Mid;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * A JPanel that holds no filter values of its own; every value is read from or written to one of
 * the sub-pane fields at the end of the class.
 */
public class FilterPane_Mid extends JPanel implements FilterPane_BscInt {

    public FilterPane_Mid(){
        this.initComponents();
    }

    /***** PUBLIC METHODS *****/
    public void initComboBoxes(DaltaVioProteome _piq){

        //	Step 1 - set up enzyme spec
        ArrayList alEnzymes = _piq.getEnzymeNames();
        // The enzyme name list is handed over unfiltered, unlike the modification list below.
        this.pepFilter_Pane.setEnzymeSpec(alEnzymes);

        //	Step 2 - set up modification spec
        //	Note: we need to check if some modifications are removed from being considered.
        //		-	We also remove duplicates.
        ArrayList alMods = _piq.getModNames();

        // A LinkedHashSet drops repeats but keeps first-seen order, so [Ox, Phos, Ox] becomes [Ox,
        // Phos]; clearing and refilling rebuilds the same list object in place.
        Set<String> aSet = new LinkedHashSet<String>(alMods);
        alMods.clear();
        alMods.addAll(aSet);

        ArrayList aModList = _piq.getProteomeUserSettings().getRemovedModificationList();
        // A null removal list means nothing is excluded.
        if(aModList != null){
            // removeAll drops every entry equal to any name in the removal list, not just the
            // first match.
            alMods.removeAll(aModList);
        }

        this.pepFilter_Pane.setModNames(alMods);

        //	Step 3 - Set the protein CDF FDR spec (i.e. protValtPane) metric
        String[] sMetrics = new String[2];
        // These labels are shown to the user, and getProteomeSettings matches the second one by
        // exact text, so both places must change together.
        sMetrics[0] = "Peptide Score";
        sMetrics[1] = "Discrim. score (F-val)";
        this.proValT_Pane.setMetric(sMetrics);

        //	Step 4 -	set up the sample group spec
        ArrayList alGroupNames = _piq.getSchemaGroupNames();
        // The two fixed choices are inserted at indices 0 and 1, which shifts the proteome's own
        // group names to start at index 2 in the list returned by getSchemaGroupNames.
        alGroupNames.add(0, "All Samples");
        alGroupNames.add(1, "Any Sample");
        this.proFilter_Pane.setGroupNames(alGroupNames);

        //	Step 5 -	set up taken search engine names
        ArrayList alSearchEngines = _piq.getSearchEngines();
        this.pepFilter_Pane.setSearchEngines(alSearchEngines);
    }

    public void setPepScoreEnabled(boolean _bVal){
        this.pepFilter_Pane.setPepScoreEnabled(_bVal);
    }
    public void setNotInEnabled(boolean _bVal){
        this.proFilter_Pane.setNotInEnabled(_bVal);
    }

    public void setGroupLabelForReporterQuant(){
        this.proFilter_Pane.setGroupLabelForReporterQuant();
    }

    private void initComponents() {
        this.sampleFilter_Pane1 = new SampleFilter_Pane();
        this.pepFilter_Pane = new PepFilter_Pane_Mid();
        this.proFilter_Pane = new ProFilter_Pane_Mid();
        this.proValT_Pane = new ProValT_Pane_Mid();
        this.tpp_Pane = new TPP_Pane_Mid();

        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Minimum, maximum and preferred sizes are all 300 by 1108, so a parent layout cannot
        // resize this pane.
        setMaximumSize(new Dimension(300, 1108));
        setMinimumSize(new Dimension(300, 1108));
        setPreferredSize(new Dimension(300, 1108));
        setRequestFocusEnabled(false);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Each sub-pane starts at 300 pixels wide and may stretch to Short.MAX_VALUE, so all four
        // fill the column width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)

            .add(tpp_Pane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
            .add(pepFilter_Pane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
            .add(proValT_Pane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
            .add(proFilter_Pane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );

        // Top to bottom, the order is peptide, protein, FDR validation, then probability panes,
        // each at its preferred height with a 1-pixel gap between them.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(pepFilter_Pane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(1, 1, 1)
                .add(proFilter_Pane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(1, 1, 1)
                .add(proValT_Pane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(1, 1, 1)
                .add(tpp_Pane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            )
        );
    }

    /**
     * Any non-empty text counts as set, whether or not it parses; a null argument throws
     * NullPointerException.
     */
    private boolean isSet(String _val){
        if(!_val.equals("")){
            return true;
        }
        return false;
    }

    /**
     * An array counts as set when it has at least one element; a null array throws
     * NullPointerException.
     */
    private boolean isSet(Object[] _vals){
        if(_vals.length > 0){
            return true;
        }
        return false;
    }

    private boolean isSet(int[] _vals){
        if(_vals.length > 0){
            return true;
        }

        return false;
    }

    public void setMaxProFDR(double _dVal){
        this.proValT_Pane.setMaxProFDR(_dVal);
    }

    public void setMinProGroupProb(double _dVal){
        this.tpp_Pane.setMinProGroupProb(_dVal);
    }

    public void setMinPepProb(double _dVal){
        this.tpp_Pane.setMinPepProb(_dVal);
    }

    /**
     * Starts from a default ProteomeSettings and overwrites only the fields the user filled in.
     * Numeric text that does not parse throws NumberFormatException to the caller, and any fields
     * already copied are lost with the unreturned object.
     */
    public ProteomeSettings getProteomeSettings(int _iRunIndex, DaltaVioProteome _piq){

        ProteomeSettings pSettings = new ProteomeSettings();

        if( this.isSet(this.pepFilter_Pane.getMinQS()) ){
            pSettings.setMinPepScore(Double.parseDouble(this.pepFilter_Pane.getMinQS()));
        }
        if( this.isSet(this.pepFilter_Pane.getMinScoreDiff()) ){
            pSettings.setMinPepPercentScoreDelta(Double.parseDouble(this.pepFilter_Pane.getMinScoreDiff()));
        }
        if( this.isSet(this.pepFilter_Pane.getMinPepLength()) ){
            pSettings.setMinPepLength(Integer.parseInt(this.pepFilter_Pane.getMinPepLength()));
        }
        if( this.isSet(this.pepFilter_Pane.getMinSpectra()) ){
            pSettings.setMinPepNumSpectra(Integer.parseInt(this.pepFilter_Pane.getMinSpectra()));
        }
        if( this.isSet(this.pepFilter_Pane.getMaxProsPerPep()) ){
            pSettings.setMaxPepNumProteins(Integer.parseInt(this.pepFilter_Pane.getMaxProsPerPep()));
        }

        // The charge-state flags and the include-all-peptides flag are copied every time, whether
        // or not they changed, so they always reflect the current checkboxes.
        pSettings.setChargeState1(this.pepFilter_Pane.getChargeState1());
        pSettings.setChargeState2(this.pepFilter_Pane.getChargeState2());
        pSettings.setChargeState3(this.pepFilter_Pane.getChargeState3());
        pSettings.setChargeState4(this.pepFilter_Pane.getChargeState4());
        pSettings.setPepIncludeAllPeptides(this.pepFilter_Pane.getIncludeAllPeps());
        if(this.isSet(this.pepFilter_Pane.getEnzymeSpec())){
            pSettings.setPepEnzymes(this.pepFilter_Pane.getEnzymeSpec());
        }
        if( this.isSet(this.pepFilter_Pane.getModNumbers()) ){
            pSettings.setPepGlobalModNumbers(this.pepFilter_Pane.getModNumbers());
        }
        if( this.isSet(this.pepFilter_Pane.getSearchEngineSpec()) ){
            pSettings.setPepSearchEngines(this.pepFilter_Pane.getSearchEngineSpec());
        }
        if( this.isSet(this.proFilter_Pane.getMinProScore()) ){
            pSettings.setMinProScore(Double.parseDouble(this.proFilter_Pane.getMinProScore()));
        }
        if( this.isSet(this.proFilter_Pane.getMinProNumPeptides()) ){
            pSettings.setMinProNumPeptides(Integer.parseInt(this.proFilter_Pane.getMinProNumPeptides()));
        }
        if( this.isSet(this.proFilter_Pane.getMinProSeqCoverage()) ){
            pSettings.setMinProSeqCoverage(Double.parseDouble(this.proFilter_Pane.getMinProSeqCoverage()));
        }
        if( this.isSet(this.proFilter_Pane.getMinProNumSpectra()) ){
            pSettings.setMinProNumSpectra(Integer.parseInt(this.proFilter_Pane.getMinProNumSpectra()));
        }
        if( this.isSet(this.proFilter_Pane.getMinProPerReplicate()) ){
            pSettings.setMinProPerReplicate(Double.parseDouble(this.proFilter_Pane.getMinProPerReplicate()));
        }
        if( this.isSet(this.proFilter_Pane.getProGeneNameContains()) ){
            pSettings.setGeneNameContains(this.proFilter_Pane.getProGeneNameContains());
        }

        // The in-group mode is copied only when at least one group name is selected; otherwise it
        // stays at its ProteomeSettings default.
        if( this.isSet(this.proFilter_Pane.getGroupNames()) ){
            pSettings.setProGroupNames(this.proFilter_Pane.getGroupNames());
            pSettings.setProInGroup(this.proFilter_Pane.getProInGroup());
        }
        if( this.isSet(this.pepFilter_Pane.getMaxProGroupsPerPep()) ){
            pSettings.setMaxPepNumProteinGroups(Integer.parseInt(this.pepFilter_Pane.getMaxProGroupsPerPep()));
        }

        String metric;
        // Any label other than the F-value one, including "Peptide Score", maps to
        // PEP_SCORE_METRIC.
        if(this.proValT_Pane.getMetric().equals("Discrim. score (F-val)")){
            metric = "PEP_FVAL_METRIC";
        } else {
            metric = "PEP_SCORE_METRIC";
        }
        pSettings.setMetric(metric);

        // Entering a peptide FDR, for example "0.01", sets the limit to 0.01 and also switches on
        // decoy-based peptide FDR.
        if( this.isSet(this.proValT_Pane.getMaxPepFDR()) ){
            pSettings.setMaxPepFDR(Double.parseDouble(this.proValT_Pane.getMaxPepFDR()));
            pSettings.setUseDecoyForPepFDR(true);
        }
        // Entering a protein FDR likewise switches on setUseRandom along with the limit.
        if( this.isSet(this.proValT_Pane.getMaxProFDR()) ){
            pSettings.setMaxProFDR(Double.parseDouble(this.proValT_Pane.getMaxProFDR()));
            pSettings.setUseRandom(true);
        }
        if( this.isSet(this.proValT_Pane.getStartCov()) ){
            pSettings.setStartCoverage(Integer.parseInt(this.proValT_Pane.getStartCov()));
        }

        if( this.isSet(this.tpp_Pane.getMinPepProb()) ){
            pSettings.setMinPepProb(Double.parseDouble(this.tpp_Pane.getMinPepProb()));
        }
        if( this.isSet(this.tpp_Pane.getMinProProb()) ){
            pSettings.setMinProProb(Double.parseDouble(this.tpp_Pane.getMinProProb()));
        }
        if( this.isSet(this.tpp_Pane.getMinProGroupProb()) ){
            pSettings.setMinProGroupProb(Double.parseDouble(this.tpp_Pane.getMinProGroupProb()));
        }

        return pSettings;
    }

    /**
     * Returns true if any peptide-pane or protein-pane filter is set, or either FDR is set, or a
     * TPP minimum probability is set. Charge states are not checked.
     */
    public boolean isSetFilterPane(){

        // Minimum peptide probability and the two FDR fields are left out of this conjunction and
        // checked below. Start coverage and the charge states are not checked anywhere, so
        // changing only those leaves the result false.
        if( !this.isSet(this.pepFilter_Pane.getMinQS()) &&
            !this.isSet(this.pepFilter_Pane.getMinScoreDiff()) &&
            !this.isSet(this.pepFilter_Pane.getMinPepLength()) &&
            !this.isSet(this.pepFilter_Pane.getMinSpectra()) &&
            !this.isSet(this.pepFilter_Pane.getMaxProsPerPep()) &&
            !this.isSet(this.pepFilter_Pane.getEnzymeSpec()) &&
            !this.isSet(this.pepFilter_Pane.getModNumbers()) &&
            !this.isSet(this.pepFilter_Pane.getSearchEngineSpec()) &&
            !this.isSet(this.pepFilter_Pane.getMaxProGroupsPerPep()) &&
            !this.isSet(this.proFilter_Pane.getMinProScore()) &&
            !this.isSet(this.proFilter_Pane.getMinProNumPeptides()) &&
            !this.isSet(this.proFilter_Pane.getMinProSeqCoverage()) &&
            !this.isSet(this.proFilter_Pane.getMinProNumSpectra()) &&
            !this.isSet(this.proFilter_Pane.getMinProPerReplicate()) &&
            !this.isSet(this.proFilter_Pane.getProGeneNameContains()) &&
            !this.isSet(this.proFilter_Pane.getGroupNames()) &&
            !this.isSet(this.tpp_Pane.getMinProProb()) &&
            !this.isSet(this.tpp_Pane.getMinProGroupProb())
        ){
            // Reached only when every field above is empty; for example, a protein FDR alone still
            // makes the pane count as set.
            if(this.isSet(this.proValT_Pane.getMaxPepFDR())
                ||  this.isSet(this.proValT_Pane.getMaxProFDR())){
                return true;
            }
            else{
                if(this.isSet(this.tpp_Pane.getMinPepProb())){
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Enabling or disabling the FDR-validation sub-pane affects only that pane; the others keep
     * their state.
     */
    public void setProvaltPaneEnabled(boolean _bVal){
        this.proValT_Pane.setEnabled(_bVal);
    }

    public void resetProvaltPane(){
        this.proValT_Pane.reset();
    }

    private SampleFilter_Pane sampleFilter_Pane1;
    /**
     * Created in initComponents, so they are non-null by the time any public method runs.
     */
    private PepFilter_Pane_Mid pepFilter_Pane;
    private ProFilter_Pane_Mid proFilter_Pane;
    private ProValT_Pane_Mid proValT_Pane;
    private TPP_Pane_Mid tpp_Pane;
}
