/*
 * Basic filter panel that stacks four smaller sub-panes (peptide, protein, validation and
 * probability) in a fixed 271 by 553 layout and reads them back into a ProteomeSettings object. It
 * offers a subset of the advanced panel's fields, mostly lower bounds, and is driven the same way
 * through FilterPane_BscInt. initComboBoxes fills the sample-group choices, the setters preset FDR
 * and probability values, and getProteomeSettings parses whatever text fields are non-empty. The
 * metric is fixed at PEP_SCORE_METRIC and start coverage at 3.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteomeSettings;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.PepFilter_Pane_Bsc;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.ProFilter_Pane_Bsc;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.ProValT_Pane_Bsc;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.TPP_Pane_Bsc;

import java.util.ArrayList;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class FilterPane_Bsc extends JPanel implements FilterPane_BscInt {

    private PepFilter_Pane_Bsc pepFilter_Pane;
    private ProFilter_Pane_Bsc proFilter_Pane;
    private ProValT_Pane_Bsc proValT_Pane;
    private TPP_Pane_Bsc tpp_Pane;
    
    public FilterPane_Bsc() 
    {
    
        initComponents();
        
    }
    
    @Override
    public void initComboBoxes( DaltaVioProteome _piq ) 
    {

        //Set the group names for the protein filter pane
        ArrayList alGroupNames = _piq.getSchemaGroupNames();
        // Only the group list is filled here, with no enzyme, modification or search-engine lists.
        // The two catch-all entries go ahead of the schema groups, e.g. [A, B] becomes [All
        // Samples, Any Sample, A, B].
        alGroupNames.add( 0, "All Samples" );
        alGroupNames.add( 1, "Any Sample" );
        proFilter_Pane.setGroupNames( alGroupNames );
    }
    
    @Override
    public void setPepScoreEnabled ( boolean _bVal )
    {
    
        pepFilter_Pane.setPepScoreEnabled ( _bVal );
        
    }
    
    @Override
    public void setNotInEnabled ( boolean _bVal )
    {
    
        proFilter_Pane.setNotInEnabled ( _bVal );
        
    }

    @Override
    public void setGroupLabelForReporterQuant() 
    {

        proFilter_Pane.setGroupLabelForReporterQuant();
        
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        pepFilter_Pane = new PepFilter_Pane_Bsc();
        proValT_Pane = new ProValT_Pane_Bsc();
        proFilter_Pane = new ProFilter_Pane_Bsc();
        tpp_Pane = new TPP_Pane_Bsc();

        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Fixed at 271 by 553 for minimum, preferred and maximum, so a parent layout cannot resize
        // the panel.
        setMaximumSize(new java.awt.Dimension(271, 553));
        setMinimumSize(new java.awt.Dimension(271, 553));
        setPreferredSize(new java.awt.Dimension(271, 553));
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(pepFilter_Pane, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                .add(proFilter_Pane, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                .add(proValT_Pane, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                .add(tpp_Pane, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
        );
        // All four panes stack at their own preferred heights; unlike the advanced panel, none is
        // held at a fixed height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .add(pepFilter_Pane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(proFilter_Pane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(proValT_Pane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(tpp_Pane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Non-empty text counts as set; parsing happens later, so non-numeric text throws
     * NumberFormatException from getProteomeSettings.
     */
    private boolean isSet( String _val ) {

        if( !_val.equals("") )
        {
            return true;
        }
        
        return false;
    }

    /**
     * A selection counts as set when the array has any element; the basic panes pass only text and
     * object arrays, so no int[] overload is needed.
     */
    private boolean isSet( Object[] _vals ) 
    {
    
        if( _vals.length > 0 )
        {
            return true;
        }
        
        return false;
    }
    
    @Override
    public void setMaxProFDR( double _dVal )
    {
    
        proValT_Pane.setMaxProFDR( _dVal ); 
        
    }
    
    @Override
    public void setMinProGroupProb( double _dVal )
    {
    
        tpp_Pane.setMinProGroupProb( _dVal ); 
        
    }
    
    @Override
    public void setMinPepProb( double _dVal )
    {
    
        tpp_Pane.setMinPepProb( _dVal ); 
        
    }
    
    @Override
    public ProteomeSettings getProteomeSettings( int _iRunIndex,
                                                 DaltaVioProteome _piq )
    {
        
        // A new settings object on each call; only the fields this panel reads are set, and the
        // rest keep the object's starting values.
        ProteomeSettings pSettings = new ProteomeSettings();

        //Check to see if the min peptide score is set
        if( isSet( pepFilter_Pane.getMinQS() ) )
        {
            pSettings.setMinPepScore( Double.parseDouble( pepFilter_Pane.getMinQS() ) );
        }
        if( isSet( pepFilter_Pane.getMinPepLength() ) )
        {
            pSettings.setMinPepLength ( Integer.parseInt( pepFilter_Pane.getMinPepLength() ) );
        }
        if( isSet( pepFilter_Pane.getMinSpectra() ) )
        {
            pSettings.setMinPepNumSpectra ( Integer.parseInt( pepFilter_Pane.getMinSpectra() ) );
        }
        // The charge-state flags are copied on every call with no emptiness check.
        pSettings.setChargeState1( pepFilter_Pane.getChargeState1() );
        pSettings.setChargeState2( pepFilter_Pane.getChargeState2() );
        pSettings.setChargeState3( pepFilter_Pane.getChargeState3() );
        pSettings.setChargeState4( pepFilter_Pane.getChargeState4() );
        
        if( isSet( proFilter_Pane.getMinProNumPeptides() ) )
        {
            pSettings.setMinProNumPeptides( Integer.parseInt( proFilter_Pane.getMinProNumPeptides() ) );
        }
        if( isSet( proFilter_Pane.getMinProSeqCoverage() ) )
        {
            pSettings.setMinProSeqCoverage( Double.parseDouble( proFilter_Pane.getMinProSeqCoverage() ) );
        }
        if( isSet( proFilter_Pane.getMinProNumSpectra() ) )
        {
            pSettings.setMinProNumSpectra( Integer.parseInt( proFilter_Pane.getMinProNumSpectra() ) );
        }
        
        //Filter on all proteins are in (AND) or any protein is in (OR)
        if( isSet ( proFilter_Pane.getGroupNames() ) )
        {
            // Unlike the advanced panel, setProInGroup is not called, so the in/not-in setting
            // keeps its starting value.
            pSettings.setProGroupNames( proFilter_Pane.getGroupNames() );
        }
        
        // No metric is read from the panes here; it is fixed to the peptide-score key.
        String metric = "PEP_SCORE_METRIC";
        pSettings.setMetric( metric );

        if( isSet( proValT_Pane.getMaxPepFDR() ) )
        {
            pSettings.setMaxPepFDR( Double.parseDouble( proValT_Pane.getMaxPepFDR() ) );
            // As in the advanced panel, a peptide FDR also enables decoy use and a protein FDR
            // also calls setUseRandom(true).
            pSettings.setUseDecoyForPepFDR( true );
        }
        if( isSet( proValT_Pane.getMaxProFDR() ) )
        {
            pSettings.setMaxProFDR( Double.parseDouble( proValT_Pane.getMaxProFDR() ) );
            pSettings.setUseRandom( true );
        }
        // Start coverage is set to 3 on every call, whether or not any field is filled.
        pSettings.setStartCoverage ( 3 );

        if( isSet ( tpp_Pane.getMinPepProb() ) )
        {
            pSettings.setMinPepProb( Double.parseDouble( tpp_Pane.getMinPepProb() )  );
        }

        if( isSet( tpp_Pane.getMinProGroupProb() ) )
        {
            pSettings.setMinProGroupProb( Double.parseDouble( tpp_Pane.getMinProGroupProb() ) );
        }

        return pSettings;
    }
    
    /**
     * The check covers the peptide, protein, validation and probability fields, but not the
     * charge-state flags.
     */
    @Override 
    public boolean isSetFilterPane()
    {
    
        //Determine if any values have been set for filter
        if( isSet( pepFilter_Pane.getMinQS() ) ||
            isSet( pepFilter_Pane.getMinPepLength() ) ||
            isSet( pepFilter_Pane.getMinSpectra() ) ||
            
            isSet( proFilter_Pane.getMinProNumPeptides() ) ||
            isSet( proFilter_Pane.getMinProSeqCoverage() ) ||
            isSet( proFilter_Pane.getMinProNumSpectra() ) ||
            isSet( proFilter_Pane.getGroupNames() ) ||
            
            isSet( proValT_Pane.getMaxPepFDR() ) ||
            isSet( proValT_Pane.getMaxProFDR() ) ||
            
            isSet( tpp_Pane.getMinPepProb () ) ||
            isSet( tpp_Pane.getMinProGroupProb() ) )
            {
            
                // The checks stop at the first filled field; charge-state flags alone give false.
                return true;
            
            }
        
        return false;
            
    }
    
    @Override 
    public void setProvaltPaneEnabled( boolean _bVal )
    {
        
        proValT_Pane.setEnabled( _bVal );
        
    }
    
    
    public void resetProvaltPane () 
    {
    
        // Not in the interface, so a caller needs the concrete type to clear the validation pane.
        proValT_Pane.reset();
        
    }
    
          
}
