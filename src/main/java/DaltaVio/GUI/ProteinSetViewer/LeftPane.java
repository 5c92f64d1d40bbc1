/*
 * Hosts the protein set viewer's filter controls in three modes (basic, intermediate and
 * advanced), each with its own filter pane shown in a scroll pane and its own button pane shown in
 * a strip below it. The mode setters swap both views and record the active mode in two boolean
 * flags, which the getCurrent methods read to pick the matching panes. The broadcast methods
 * forward each setting to all three filter panes, so switching modes keeps the shown pane
 * configured.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.Button_Pane_Adv;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.Button_Pane_Bsc;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.Button_Pane_Mid;

import java.awt.Dimension;

public class LeftPane extends javax.swing.JPanel {
    
	/**
	 * Intermediate and advanced filter panes are built in the constructor; the basic one is built
	 * earlier, in initComponents.
	 */
	private FilterPane_Adv filterPane_Adv;
	private FilterPane_Mid filterPane_Mid;
    /**
     * Advanced mode is encoded by both flags being false, not by a flag of its own.
     */
    private boolean blnIsIntermediate;
    private boolean blnIsBasic;
	
    
    private Button_Pane_Adv button_Pane_Adv;
    private Button_Pane_Mid button_Pane_Mid;
    private Button_Pane_Bsc button_Pane_Bsc;

    /**
     * Fixed sizes for the three button panes, applied once in the constructor.
     */
    private Dimension buttonPaneDim_Bsc;
    private Dimension buttonPaneDim_Mid;
    private Dimension buttonPaneDim_Adv;
    
    private FilterPane_Bsc filterPane_Bsc;

    /**
     * initComponents must run first because it creates the scroll pane, the button strip and the
     * basic filter pane that later steps rely on. The passed viewer becomes the button handler for
     * all three button panes, so whichever pane is shown reports to the same viewer. The basic
     * filter pane is already in view, but the button strip stays empty until one of the
     * setFilterPane methods runs.
     */
    public LeftPane(ProteinSetViewer _psv) {
        
        initComponents();
        
        buttonPaneDim_Bsc = new Dimension (275, 124);
        buttonPaneDim_Adv = new Dimension(340, 152);
        buttonPaneDim_Mid = new Dimension(323, 152);
        
        button_Pane_Adv = new Button_Pane_Adv();
        button_Pane_Adv.setSize( buttonPaneDim_Adv );
        button_Pane_Mid = new Button_Pane_Mid();
        button_Pane_Mid.setSize( buttonPaneDim_Mid);
        button_Pane_Bsc = new Button_Pane_Bsc();
        button_Pane_Bsc.setSize( buttonPaneDim_Bsc);
        
        filterPane_Adv = new FilterPane_Adv();
        filterPane_Mid = new FilterPane_Mid();
        
        button_Pane_Bsc.setButtonEvenHandler(_psv);
        button_Pane_Mid.setButtonEvenHandler(_psv);
        button_Pane_Adv.setButtonEvenHandler(_psv);
        
        this.setIsBasic(true);
        this.setIsIntermediate(false);
        
    }
    
    /**
     * Fills the combo boxes of every filter pane, so the same proteome data is in place whichever
     * mode is shown later.
     */
    public void initComboBoxes( DaltaVioProteome _piq ) {
        
    	filterPane_Bsc.initComboBoxes( _piq );
        filterPane_Mid.initComboBoxes( _piq );
        filterPane_Adv.initComboBoxes( _piq );
    
    }
    
    public void setPepScoreEnabled(boolean _bVal) {
    	filterPane_Bsc.setPepScoreEnabled( _bVal );
    	filterPane_Mid.setPepScoreEnabled( _bVal );
    	filterPane_Adv.setPepScoreEnabled( _bVal );
    }
    
    public void setNotInEnabled(boolean _bVal) {
    	filterPane_Bsc.setNotInEnabled( _bVal );
    	filterPane_Mid.setNotInEnabled( _bVal );
    	filterPane_Adv.setNotInEnabled( _bVal );
    }
    
    public void setGroupLabelForReporterQuant() {
    	filterPane_Bsc.setGroupLabelForReporterQuant();
    	filterPane_Mid.setGroupLabelForReporterQuant();
    	filterPane_Adv.setGroupLabelForReporterQuant();
    }
    
    /**
     * removeAll comes before add because the strip lays its children out along a line, so an old
     * button pane left in place would sit beside the new one.
     */
    public void setFilterPaneBasic() {
        
    	jScrollPane1.setViewportView(filterPane_Bsc);
        
    	jPanel1.removeAll();
    	jPanel1.add(button_Pane_Bsc);
    	button_Pane_Bsc.setVisible(true);
    	
        this.setIsBasic(true);
        this.setIsIntermediate(false);
    }
    
    public void setFilterPaneIntermediate() {
        
    	jScrollPane1.setViewportView(filterPane_Mid);
        
    	jPanel1.removeAll();
    	jPanel1.add(button_Pane_Mid);
    	button_Pane_Mid.setVisible(true);
    	
        this.setIsBasic(false);
        this.setIsIntermediate(true);
    }
    
    /**
     * Clearing both flags is what marks advanced mode for the getCurrent methods.
     */
    public void setFilterPaneAdvanced() {
        
    	jScrollPane1.setViewportView(filterPane_Adv);
    	jPanel1.removeAll();
    	jPanel1.add(button_Pane_Adv);
    	button_Pane_Adv.setVisible(true);
    	
    	
        this.setIsBasic(false);
        this.setIsIntermediate(false);
    }
    
    /**
     * Checks basic first, then intermediate, and falls back to the advanced pane when neither flag
     * is set.
     */
    public Button_Pane_Bsc getCurrentButtonPane() {
        
        if ( this.isBasic() ) {
            return (Button_Pane_Bsc) button_Pane_Bsc;
            
        } else if ( this.isIntermediate() ) {
            return (Button_Pane_Bsc) button_Pane_Mid;
        } else {
            return (Button_Pane_Bsc) button_Pane_Adv;
        }
        
    } 
    public Button_Pane_Adv getAdvancedButtonPane() {
    	return (Button_Pane_Adv) button_Pane_Adv;
    }
    
    public Button_Pane_Mid getIntermediateButtonPane() {
    	return (Button_Pane_Mid) button_Pane_Mid;
    }
    
    /**
     * Uses the same flag order as getCurrentButtonPane, so both return panes of the same mode.
     */
    public FilterPane_BscInt getCurrentFilterPane() {
        
        if ( this.isBasic() ) {
            return (FilterPane_BscInt) filterPane_Bsc;
            
        } else if ( this.isIntermediate() ) {
            return (FilterPane_BscInt) filterPane_Mid;
        } else {
            return (FilterPane_BscInt) filterPane_Adv;
        }
        
    }

    public FilterPane_Adv getAdvancedFilterPane() {
    	return (FilterPane_Adv) filterPane_Adv;
    }    

    public FilterPane_Mid getIntermediateFilterPane() {
    	return (FilterPane_Mid) filterPane_Mid;
    }
    
    public FilterPane_Bsc getBasicFilterPane() {
    	return (FilterPane_Bsc) filterPane_Bsc;
    }
    
    
    private boolean isBasic() {
        
        return blnIsBasic;
        
    }
    
    private boolean isIntermediate() {
        return blnIsIntermediate;
    }
    
    private void setIsBasic(boolean _val) {
        this.blnIsBasic = _val;
    }
    
    private void setIsIntermediate(boolean _val) {
        this.blnIsIntermediate = _val;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // The basic filter pane starts in the viewport, matching the basic mode the constructor
        // sets.
        jScrollPane1 = new javax.swing.JScrollPane();
        filterPane_Bsc = new FilterPane_Bsc();
        jPanel1 = new javax.swing.JPanel();
        
        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Filter panes never scroll sideways, so their content has to fit the available width.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setHorizontalScrollBar(null);
        jScrollPane1.setViewportView(filterPane_Bsc);

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1,
                                                    javax.swing.BoxLayout.LINE_AXIS));

        // Both children stretch horizontally from a default width of 273. Vertically the scroll
        // pane starts at 535 and takes any extra height, while the button strip below it is held
        // at its preferred height of 160, after a related gap.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout
            .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane1,
                 org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 273,
                 Short.MAX_VALUE)
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 273,
                 Short.MAX_VALUE));
        layout.setVerticalGroup(layout
            .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING,
                 layout
                 .createSequentialGroup()
                 .add(jScrollPane1,
                      org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 535,
                      Short.MAX_VALUE)
                 .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                 .add(jPanel1,
                      org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 160,
                      org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));
    }//GEN-END:initComponents
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    /**
     * Its viewport view is replaced by each setFilterPane method.
     */
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
    
}
