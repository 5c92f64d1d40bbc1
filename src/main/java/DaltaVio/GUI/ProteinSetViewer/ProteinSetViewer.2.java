package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.IntensityQuant.MS1QuantDetail;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMr;
import DaltaVio.GUI.Charts.TwoDGelViewGUI;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.LogAndParametersPanel;
import DaltaVio.GUI.ProteinViewer.PeptideTable;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**.
 * GUI for interactive control of protein sets.
 *
 * @see BodyPanel
 */
public class ProteinSetViewer  extends DaltaVioFrame_Int {
	
    // application data
	private boolean bPSetsChanged ;
	private boolean bProteomeValidated ; 
	
    private JSplitPane mainSplitPane ;
    private JSplitPane rightSplitPane ;
    
    private ArrayList alBodyPanels ;
    private ArrayList alLogAndParametersPanels ;
    
    private JPanel rightUpperSheetPanel ;
    private LinkBar toolPanel;
    

    private DaltaVioProteome piq;
    
    // menu associated with this frame
    private MenuBar menuBar ;
    
    private final ProteinColumnSelect proColSelect ;
    private final PeptideColumnSelect pepColSelect;
    
    private int iCurHeight ;
    private int iCurWidth ;
    private static Dimension tablesize = null ;
    
    private ArrayList alBodyPanelsNeedResize ;
    
    private BottomPane bottomPane ;
    private ChartStruct chartInstances;
    private TopViewWarning topViewWarning;
    
    /*
     * ********************************************************
     * Catches the x click on the JFrame
     * ********************************************************
     */
    public void closeViewer()
    {
    	// There are four close paths. Unsaved changes on an unvalidated proteome save in the
    	// background and close when done. Unsaved changes on a validated proteome save
    	// synchronously and close. An unvalidated proteome with no changes closes through
    	// promptToValidate. Otherwise charts are disposed and the frame closes.
    	if ( bPSetsChanged && !bProteomeValidated )
    	{
	    	new JOptionPane() ;
	    	
	    	int value = JOptionPane.showConfirmDialog(null, "Would you like to save your protein sets?", "Information", JOptionPane.YES_NO_OPTION);
	    	if ( value == JOptionPane.YES_OPTION )
	    	{
	    		final ProgressBarInd progressBar = 
		        	new ProgressBarInd("Saving project, please wait...");
	    		
	    		progressBar.setVisible(true);
	       	 	progressBar.setString("saving protein sets...");
	       	 	
	       	 	try{
	       	 		// The save runs on a SwingWorker so the progress bar stays responsive; the
	       	 		// viewer is only disposed in finished(), after the save has completed, because
	       	 		// finished() calls promptToValidate().
	       	 		final SwingWorker worker = new SwingWorker() {
        			
	       	 			public Object construct() {
		                	
	       	 				// MS1 quant edits, such as peak centers set through
	       	 				// setPeakCentersForVisSeries, need their own save path; the simple
	       	 				// save is used only when no such edit was made.
	       	 				if (getMS1QuantUserModified())
	       	 					doMS1QuantSave();
	       	 				else
	       	 					doSimpleSave();
	       	 			
	       	 				return "done Save";
	       	 				
	       	 			}
	       	 				
	       	 			//Runs on the event-dispatching thread.	       				
	       	 			public void finished() {
		                
	       	 				// These flags are cleared only after the background save returns, so
	       	 				// closing again while the save is still running would still see
	       	 				// unsaved changes.
	       	 				setBPSetsChanged(false);
	       	 				setMS1QuantUserModified(false);
	       	 				progressBar.updateProgress();
	       	 				promptToValidate();
		                
	       	 			} 
		            };
		            
		            worker.start();
	       	 	}catch(Exception e)
	       	 	{
	       	 		FileLogger.getLogger().log(Level.SEVERE,"Save protein set error: " + e.getMessage());     
	       	 		
	       	 		JOptionPane.showMessageDialog( null, 
        	 				"Error occured while saving the protein sets.\n" + e.getMessage(),
        	 	   				"Alert", JOptionPane.ERROR_MESSAGE );
	       	 	} 
	    		
	    	}else
	    		promptToValidate();
	   
    	}else if ( bPSetsChanged )
    	{
    		int value = JOptionPane.showConfirmDialog(null, "Would you like to save your protein sets?", "Information", JOptionPane.YES_NO_OPTION);
    		
    		if ( value == JOptionPane.YES_OPTION )
        	{
    			// The save is synchronous here, so charts and the frame are disposed only after
    			// processSave returns.
    			this.processSave();
    			this.chartInstances.disposeAllCharts();
    			this.dispose();
        	}else
        	{
        		this.chartInstances.disposeAllCharts();
        		this.dispose();
        	}
    	}else if ( !bProteomeValidated )
    	{
    		promptToValidate();
    	}else
    	{
    		this.chartInstances.disposeAllCharts();
    		this.dispose();
    	}
	}
    
    /*
     * ********************************************************
     * Dispose all charts and close the viewer
     * ********************************************************
     */
    public void promptToValidate() {
    	    	
    	this.chartInstances.disposeAllCharts();
    	
    	this.dispose();
     	
	}
    
    /*
     * ********************************************************
     * Record current size when shown
     * ********************************************************
     */
    public void setVisible(boolean _bln) 
    {
    	super.setVisible(_bln);
    	
    	// The frame size is recorded only once it is shown, because getWidth and getHeight are
    	// meaningful only after layout. setAllBodyPanelsNeedResize compares against these values
    	// to detect a user resize.
    	if ( _bln == true )
    	{
    		this.iCurWidth  = this.getWidth();
    		this.iCurHeight = this.getHeight();
    		// The static tablesize is shared by every BodyPanel built afterwards, so new panels
    		// open at the current table area size.
    		ProteinSetViewer.tablesize = this.rightUpperSheetPanel.getSize();
    	}
    }
    
    /*
     * ********************************************************
     * Sets whether this protein set needs to be resized
     * upon user selection
     * ********************************************************
     */
    public void setBodyPanelNeedsResize( int _iPSetInx, boolean _blnVal )
    {
    	this.alBodyPanelsNeedResize.set(_iPSetInx, Boolean.valueOf(_blnVal));
    }
    
    /*
     * ********************************************************
     * Get whether this protein set needs to be resized
     * upon user selection
     * ********************************************************
     */
    public boolean getBodyPanelNeedsResize( int _iPSetInx )
    {
    	// Panels are added one per run index by addBodyPanel, so an index past the list size still
    	// throws. Only a null or empty list, or a null entry, returns false.
    	if (alBodyPanelsNeedResize != null && 
    			alBodyPanelsNeedResize.size() != 0 && 
    			alBodyPanelsNeedResize.get(_iPSetInx) != null )
    		return ((Boolean)alBodyPanelsNeedResize.get(_iPSetInx)).booleanValue();
    	else
    		return false;
    }
    
    /*
     * ********************************************************
     * get if user resized the window and so this panel
     * needs to be resized, as well
     * ********************************************************
     */
    private void resizeBodyPanel( int _iPSetInx )
    {
    	if ( getBodyPanelNeedsResize(_iPSetInx) )
    	{
	    	BodyPanel bPanel = this.getBodyPanel(_iPSetInx);
	    	if (bPanel != null )
	    	{
	    		// The panel and the frame are validated before resizeTables so that the tables
	    		// size against the new layout. The flag is cleared only after a real resize, so a
	    		// null panel keeps it set.
	    		bPanel.validate();
	    		this.validate();
	    		bPanel.resizeTables();    		
				this.repaint();
				this.setBodyPanelNeedsResize(_iPSetInx, false);
	    	}
    	}
    }
    
    /*
     * ********************************************************
     * set all current protein sets to be resized upon resize
     * of user window
     * ********************************************************
     */
    public void setAllBodyPanelsNeedResize()
    {
    	// A width change alone triggers the resize, but a height change counts only when body
    	// panels exist. Only the current panel is resized now; the others stay flagged and are
    	// resized lazily when renderProteinSet shows them.
    	if ( this.getWidth() != this.iCurWidth || 
    			(this.getHeight() != this.iCurHeight && this.alBodyPanelsNeedResize.size() > 0) )
    		{
    			Boolean blnNeedsResize = null;
    			
    			for ( int i = 0; i < this.alBodyPanelsNeedResize.size(); i++ )
    			{
    				blnNeedsResize = (Boolean)this.alBodyPanelsNeedResize.get(i);
	    			if (blnNeedsResize != null)
	    				this.setBodyPanelNeedsResize(i, true);
    			}
    			
    			this.iCurWidth  = this.getWidth();
	    		this.iCurHeight = this.getHeight();
	    		ProteinSetViewer.tablesize = this.rightUpperSheetPanel.getSize();
	    		
	    		int r = this.getCurRunIndex();
	    		
	    		if ( r >= 0 )
	    			resizeBodyPanel(r);
	    		
	    		// The bottom divider is kept at 82% of the pane width, so a 1000 px pane puts it
	    		// at 820.
	    		this.bottomPane.setDividerLocation((int)(bottomPane.getWidth()*0.82));
	    	}    	
    }
    
    /*
     * ********************************************************
     * Add a protein set to the ProteinSetViewer GUI
     * ********************************************************
     */
    public void renderProteinSet ( ArrayList alProteinData, ArrayList alPeptideData )
    { 	
    	BodyPanel bodypanel = new BodyPanel( this, 0, alProteinData, alPeptideData, null, ProteinSetViewer.tablesize );
    	
    	this.rightUpperSheetPanel.add(bodypanel, BorderLayout.CENTER);
    	this.rightUpperSheetPanel.repaint();
    	this.rightUpperSheetPanel.validate();
	  }
    /*
     * ********************************************************
     * Create new log panel
     * ********************************************************
     */
    private void createNewLogPanel( String _sProteinSetName, int _iRunIndex )
    {
    	
      	// A new log panel is created only when the index is past the end of the list. The run
      	// indexes are therefore expected to arrive in order, with each new run at the current list
      	// size.
      	if ( this.alLogAndParametersPanels.size() <= _iRunIndex )
    	{
      		LogAndParametersPanel logPanel = new LogAndParametersPanel();
      		toolPanel.addLink( _sProteinSetName, _iRunIndex );

      		this.addLogAndParametersPanel(logPanel);
    	}else
    		System.out.println("size of log panel array greater than number of requested protein set!");      
    }
    
    /*
     * ********************************************************
     * render log panel
     * ********************************************************
     */
    public void renderLogPanel ( int _runIndex )
    {
    	// A negative index shows an empty log panel and changes no stored panel.
    	if (_runIndex < 0) {
    		bottomPane.setLogPanelContentPane(new LogAndParametersPanel());
    	} else {
	    	if ( this.alLogAndParametersPanels.size() > _runIndex )
	    		this.bottomPane.setLogPanelContentPane(this.getLogAndParametersPanel(_runIndex));
	    	else
	    		System.out.println("size of log panel array is less than number of requested protein set!");
    	}
    	
    	bottomPane.repaint();
    	toolPanel.updateLinks(_runIndex);
    	repaint();
    	validate();
    }  
    
    /*
     * ********************************************************
     * overload 'repaint'
     * ********************************************************
     */
    public void repaint()
    {   
    	this.rightUpperSheetPanel.repaint();
    	this.rightUpperSheetPanel.validate();
    	this.rightSplitPane.repaint();
    	this.rightSplitPane.validate();
    	this.mainSplitPane.repaint();
    	super.repaint();
    }
    
    /*
     * ********************************************************
     * prompt to show top-view viewer with the selection
     * ********************************************************
     */
    private void showTopViewWarning( boolean _bForProteins )
    {
    	// The warning shows only when the user has not turned it off, or it does not exist yet,
    	// and the table in question is filtered so that selected rows may be hidden. The protein
    	// table is filtered when not all proteins are shown; the peptide table when not all
    	// peptides are shown.
    	if (( this.topViewWarning == null || this.topViewWarning.getShowWarning(_bForProteins) == true ) && 
    			(!_bForProteins && !menuBar.showAllPeptides() ||
    	    			(( _bForProteins) && !menuBar.showAllProteins() )))
    	{
    		if (this.topViewWarning == null)
    			this.topViewWarning = new TopViewWarning( this, true );
    	      		
    		this.topViewWarning.showWarning(_bForProteins);
    	      		
    	}   
    }
    /*
     * ********************************************************
     * Input peptide list, get protein rows in the protein viewer
     * that contain each peptide; select those rows.
     * ********************************************************
     */
    public void processSelectProteinsByPeptides( int _runIndex, ArrayList<String>alPepSeqs, ArrayList<String> alPepMods )
    {
    	this.showTopViewWarning(true);
    	
    	ArrayList<String> alFinalGeneList = new ArrayList<String>();
    	
    	
    	// alPepMods must be at least as long as alPepSeqs; entry inx of each forms one peptide.
    	for (int inx = 0; inx < alPepSeqs.size(); inx++)
    	{	
    		String sPepSeq = alPepSeqs.get(inx);
    		String sPepMod = alPepMods.get(inx);
    	
    		ArrayList alGeneList = this.piq.getGeneListFromPeptide( _runIndex, sPepSeq, sPepMod );
    	
    		String sGeneId = null;
    	
    		// Gene ids are merged without duplicates across peptides, keeping the order in which
    		// each was first found.
    		for ( Iterator i=alGeneList.iterator(); i.hasNext(); )
    		{
    			sGeneId = (String)i.next();
    			if ( alFinalGeneList.contains( sGeneId ) == false ) 
    				alFinalGeneList.add( sGeneId );
    		}
    	}
    	
    	((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).proteinviewertable.selectRowsByGeneIds(
    			alFinalGeneList, this.getBodyPanel(this.getCurRunIndex()).getViewportHeight(), null );
    	
    }
    
    /*
     * ********************************************************
     * Input peptide, get protein rows in the protein viewer
     * that contain the peptide; select those rows.
     * ********************************************************
     */
    public void processSelectProteinsByPeptide( int _runIndex, String sPepSeq, String sPepMod )
    {
    	this.showTopViewWarning(true);
    	
    	ArrayList<String> alFinalGeneList = new ArrayList<String>();
    	
		ArrayList alGeneList = this.piq.getGeneListFromPeptide( _runIndex, sPepSeq, sPepMod );
	
		String sGeneId = null;
	
		for ( Iterator i=alGeneList.iterator(); i.hasNext(); )
		{
			sGeneId = (String)i.next();
			if ( alFinalGeneList.contains( sGeneId ) == false ) 
				alFinalGeneList.add( sGeneId );
		}
    	
    	((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).proteinviewertable.selectRowsByGeneIds(
    			alFinalGeneList, this.getBodyPanel(this.getCurRunIndex()).getViewportHeight(), null );
    	
    }
    
    /*
     * ********************************************************
     * Take input proteins from a 1-D gel band,
     * select the appropriate rows in the protein viewer.
     * ********************************************************
     */
    public void processSelectProteinsFromOneDGelBand ( ArrayList _alGeneList )
    {
    	this.showTopViewWarning(true);
    	((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).proteinviewertable.selectRowsByGeneIds(
    			_alGeneList, this.getBodyPanel(this.getCurRunIndex()).getViewportHeight(), null );	
    }
    
    /*
     * ********************************************************
     * Take input proteins from the bio annotations chart,
     * select the appropriate rows in the protein viewer.
     * ********************************************************
     */
    public void processSelectProteinsFromBioAnnotationsChart ( ArrayList _alGeneList )
    {
    	this.showTopViewWarning(true);
    	((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).proteinviewertable.selectRowsByGeneIds(
    			_alGeneList, this.getBodyPanel(this.getCurRunIndex()).getViewportHeight(), null );	
    }
    
    /*
     * ********************************************************
     * Take input protein from venn diagram select box,
     * select the appropriate rows in the protein viewer.
     * ********************************************************
     */
    public void processSelectProteinsFromVennDiagram( ArrayList _alGeneList )
    {
    	this.showTopViewWarning(true);
    	((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).proteinviewertable.selectRowsByGeneIds(
    			_alGeneList, this.getBodyPanel(this.getCurRunIndex()).getViewportHeight(), null );	
    }
    
    /*
     * ********************************************************
     * Select the rows in the peptide viewer matching the
     * given peptide sequences and modifications.
     * ********************************************************
     */
    public void processSelectPeptides( ArrayList _alPepList )
    {
    	this.showTopViewWarning(false);
    	
		((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).peptideviewertable.selectRowsByPepSeqAndMods(
    			_alPepList, this.getBodyPanel(getCurRunIndex()).getViewportHeight() );
    }
    
    /*
     * ********************************************************
     * Select the rows in the peptide viewer matching the
     * given quant peptide ID.
     * ********************************************************
     */
    public void processSelectQuantPeptidesByID( String _sQuantPepId )
    {
    	ArrayList<String> alPepList = new ArrayList<String>();
    	alPepList.add(_sQuantPepId);
    	
    	processSelectQuantPeptidesByID(alPepList);
    }
    
    /*
     * ********************************************************
     * Select the rows in the peptide viewer matching the
     * given quant peptide IDs.
     * ********************************************************
     */
    public void processSelectQuantPeptidesByID( ArrayList<String> _alPepList )
    { 
    	
    	this.showTopViewWarning(false);
    	
    	if (this.getProteome().getUseLabelFreeMS1Quant())
    		((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).peptideviewertable.selectRowsBySeqAndQuantPeptideID(
        			_alPepList, this.getBodyPanel(getCurRunIndex()).getViewportHeight());
    	else
    		((BodyPanel)this.getBodyPanel(this.getCurRunIndex())).peptideviewertable.selectRowsBySourceFileAndQuantPeptideID(
        			_alPepList, this.getBodyPanel(getCurRunIndex()).getViewportHeight());       	
    	
    }
    
    /*
     * ********************************************************
     * Render a protein set to the GUI
     * ********************************************************
     */
    public void renderProteinSet ( int _runIndex )
    { 
    	// The sheet panel keeps a fixed first component; the body panel is always child 1, so
    	// removing index 1 swaps out the shown protein set. A negative index just clears it.
    	if ( _runIndex < 0 )
		{
    		if ( this.rightUpperSheetPanel.getComponents().length > 1 )
    			this.rightUpperSheetPanel.remove(1);
		}else
		{    	
	    	// The first time a run index is shown, its BodyPanel is built and cached. Because
	    	// addBodyPanel appends, the index must equal the current list size for later
	    	// getBodyPanel calls to find it.
	    	if ( this.alBodyPanels.size() <= _runIndex )
	    	{
	    		BodyPanel bodyPanel = null;
	    		
	    		ArrayList alPeptides = piq.getProteinSetPeptideInfo( _runIndex );
	            ArrayList alProteins = piq.getProteinSetProteinInfo( _runIndex );
	            
	            bodyPanel = new BodyPanel( this, _runIndex, alProteins, alPeptides, null, ProteinSetViewer.tablesize );
	            
	            bodyPanel.getPeptideViewerTable().setPeptideColumnSelect(this.pepColSelect);
	            bodyPanel.getProteinViewerTable().setProteinColumnSelect(this.proColSelect);
	            
	            bodyPanel.getProteinViewerTable().processProteinRowChange( menuBar.showAllProteins(), menuBar.showCoTopProteins() );
	            bodyPanel.getPeptideViewerTable().setQuantInfoEnabled(
	            		this.piq.getProteomeUserSettings().hasTheoreticalIsotopicDistributionData() );
	            bodyPanel.getPeptideViewerTable().processPeptideColumnChange();
	            if (this.piq.getUseLabelFreeQuantMethod())
	            	bodyPanel.getProteinViewerTable().processProteinColumnChange( 
	            			this.piq.getSchemaGroupNames().size(), true, 
	            			this.piq.getNumBioAnnotationColumnsVisibleForProteinSet(_runIndex));
	            else
	            	bodyPanel.getProteinViewerTable().processProteinColumnChange( 
	            			this.piq.getTargetReporterQuantGroupHash().size(), false, 
	            			this.piq.getNumBioAnnotationColumnsVisibleForProteinSet(_runIndex));
		        
		        // The summary is written to the last run's log panel, so the log panel for this
		        // run must already exist, through createNewLogPanel, before the body panel is
		        // built.
		        this.getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("");
		        this.getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append( "Summary of results:");
		        this.getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append( "   Total number of peptides: " + piq.getNormalProteins(_runIndex).getNumTotalPeptides() );
		        this.getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append( "   Number of unique peptides: " + piq.getNormalProteins(_runIndex).getNumUniquePeptides() );
		        this.getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append( "   Number of protein groups: " + piq.getNormalProteins(_runIndex).getNumProteinGroups() );
		        this.getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append( "   Number of proteins: " + piq.getNormalProteins(_runIndex).getNumProteins() );
		        
		        this.menuBar.setProteinFDR(piq.getNormalProteins(_runIndex).getPSettings().getUseRandom());
		        
		        if ( this.rightUpperSheetPanel.getComponents().length > 1 )
	    			this.rightUpperSheetPanel.remove(1);
	            this.rightUpperSheetPanel.add(bodyPanel, BorderLayout.CENTER);	
	            
	            // In MS1 quant mode with quant peptides filtered, rows are ranked by quant rank,
	            // and only when all peptides are shown. Otherwise the table is filtered by score
	            // rank.
	            if ( this.getUseMS1QuantMethod() && !this.menuBar.showAllQuantPeptides() )
	        	{
		            if ( this.getUseMS1QuantMethod() && this.menuBar.showAllPeptides() )
		            	bodyPanel.getPeptideViewerTable().processPeptideRowChangeByQuantRank(this.menuBar.showAllQuantPeptides(), 
		            			this.menuBar.showUniqueQuantPeptides(), this.menuBar.showUsedQuantPeptides());
	        	}else
	        		bodyPanel.getPeptideViewerTable().processPeptideRowChangeByScoreRank( this.menuBar.showAllPeptides(), 
	        				this.menuBar.showTopPeptidesByCharge());
	            
		        TwoDGelViewGUI chartGUI = new TwoDGelViewGUI(this);
		        
		        // The current run index is set before the 2-D gel chart is attached, since the
		        // chart may read the viewer's current run.
		        this.setCurRunIndex(_runIndex);
		        
		        bodyPanel.setChartPanel(chartGUI.getTwoDGelChart(piq.getQuantGroupNames(_runIndex)));
		        
		        bodyPanel.setVisible(true);
		        bodyPanel.repaint();
		        // addBodyPanel also appends a resize flag, keeping both lists the same length and
		        // indexed by run.
		        this.addBodyPanel(bodyPanel);
	    		
	    	}else if ( alBodyPanels.size() > _runIndex )
	    	{
	    		if ( this.rightUpperSheetPanel.getComponents().length > 1 )
	    			this.rightUpperSheetPanel.remove(1);
	    		
	    		this.rightUpperSheetPanel.add( (JPanel)this.getBodyPanel(_runIndex), BorderLayout.CENTER );
	    		this.menuBar.setProteinFDR(piq.getNormalProteins(_runIndex).getPSettings().getUseRandom());
	    		this.menuBar.setFuncAnnot(piq.getNormalProteins(_runIndex).getBioAnnotationsVisible());
	    			
	    		// A cached panel may have been flagged while hidden; it is resized now that it is
	    		// shown again.
	    		this.resizeBodyPanel(_runIndex);
	    		
	    		this.setCurRunIndex(_runIndex);
	    	}else
	    		{
	    			System.out.println("size of panel array is less than number of requested protein set!");
	    			this.setCurRunIndex(_runIndex);
	    		}
		}
    	
    	this.validate();
	  } 
	    
    /*
     * ********************************************************
     * Add to the array of plot panels
     * ********************************************************
     */
    private void addBodyPanel( BodyPanel _bodyPanel )
    {
    	// Both lists grow together, so index i in each refers to the same protein set.
    	this.alBodyPanels.add( _bodyPanel );
    	this.alBodyPanelsNeedResize.add(Boolean.valueOf(false));
    }

    /*
     * ********************************************************
     * Get the specified plot panel
     * ********************************************************
     */
    private BodyPanel  getBodyPanel( int _iInx )
    {
    	return (BodyPanel)this.alBodyPanels.get(_iInx);
    }
    
    /*
     * ********************************************************
     * Add to the array of Log & Parameters panels
     * ********************************************************
     */
    private void addLogAndParametersPanel( LogAndParametersPanel _panel )
    {
    	this.alLogAndParametersPanels.add( _panel );
    }
    
    /*
     * ********************************************************
     * Get the specified log panel
     * ********************************************************
     */
    private LogAndParametersPanel getLogAndParametersPanel( int _iInx )
    {
    	return (LogAndParametersPanel)this.alLogAndParametersPanels.get(_iInx);
    }
  
  public void showProteinViewer (String _strGeneId)
  {
	  processProteinViewerEvent( this.getCurRunIndex(), _strGeneId );
  }
  
  public void showProteinHighlight (String _strGeneId)
  {
	  processHighlight( _strGeneId );
  }
  
  public void showProteinHighlight (ArrayList<String> _alGeneId)
  {
	  processHighlight( _alGeneId );
  }
  
  public void setPeakCentersForVisSeries (MS1QuantNRPepsByTheoMr _quantPep, double _dMinRT, double _dMaxRT, 
		  ArrayList<String> _alSeries, String _sSourceFile, boolean _bAlign)
  {
	  getProteome().setPeakCentersForVisSeries(_quantPep, _dMinRT, _dMaxRT, _alSeries, 
			  _sSourceFile, _bAlign, this.getCurRunIndex());
	  
	  // Moving peak centers marks MS1 quant data as edited, so that closing the viewer takes the
	  // MS1 quant save path.
	  this.setMS1QuantUserModified(true);
  }
  
  public void toggleSelectedRow (int _iCurRow, String _sSourceFile)
  {
	  ((BodyPanel) (this.getBodyPanel(this.getCurRunIndex()))).getPeptideViewerTable().toggleSelectedRow(_iCurRow, _sSourceFile);
  }
  
  public void toggleSelectedQuantPeptide (MS1QuantNRPepsByTheoMr _quantPep, 
		  int _iCurRow, String _sSourceFile)
  {
	  ((BodyPanel) (this.getBodyPanel(this.getCurRunIndex()))).getPeptideViewerTable().
	  	toggleSelectedQuantPeptide(_quantPep.getId(), _iCurRow, _sSourceFile);
  }
  
  public void showNextMS1QuantXIC( MS1QuantNRPepsByTheoMr _quantPep, int _iCurRow, String _sSourceFile, Object _caller )
  {	  
	  // A caller that is not a PeptideTable is assumed to be a PeptideViewerTable; any other type
	  // throws ClassCastException.
	  if (_caller instanceof PeptideTable)
		  ((PeptideTable) _caller).showNextMZSpectralViewer(_quantPep.getId(), _iCurRow, _sSourceFile);
	  else
		  ((PeptideViewerTable) _caller).showNextMZSpectralViewer(_quantPep.getId(), _iCurRow, _sSourceFile );
  }
  
  public void showPrevMS1QuantXIC( MS1QuantNRPepsByTheoMr _quantPep, int _iCurRow, String _sSourceFile, Object _caller )
  {
	  if (_caller instanceof PeptideTable)
		  ((PeptideTable) _caller).showPrevMZSpectralViewer(_quantPep.getId(), _iCurRow, _sSourceFile);
	  else
		  ((PeptideViewerTable) _caller).showPrevMZSpectralViewer(_quantPep.getId(), _iCurRow, _sSourceFile );
  }
  
  public void showNextMS2Spectra ( int _iCurRow, String _sSourceFile, Object _caller )
  {
	  if (_caller instanceof PeptideTable)
		  ((PeptideTable) _caller).showNextMS2SpectralViewer(_iCurRow, _sSourceFile);
	  else
		  ((PeptideViewerTable) _caller).showNextMS2SpectralViewer(_iCurRow, _sSourceFile );
  }
  
  public void showPrevMS2Spectra ( int _iCurRow, String _sSourceFile, Object _caller )
  {
	  if (_caller instanceof PeptideTable)
		  ((PeptideTable) _caller).showPrevMS2SpectralViewer(_iCurRow, _sSourceFile);
	  else
		  ((PeptideViewerTable) _caller).showPrevMS2SpectralViewer(_iCurRow, _sSourceFile );
  }
  
  public void processPeptideViewerEventForMS1QuantPeptideInfoViewer(int _iInx,
			Object _objQuery, Object _objSourceFile, Object _objResultFile) 
  {
	  piq.getFormattedTargetPeptideString( _objQuery.toString(), 
			  _objSourceFile.toString(), _objResultFile.toString() );  
	  
	  MS1QuantNRPepsByTheoMr quantPep = 
		  (MS1QuantNRPepsByTheoMr) piq.getNRPepsByTheoMrByQuery( _objSourceFile.toString(), _objQuery.toString() );
	  
	  this.openMS1QuantPeptideInfoViewer(_objSourceFile.toString(), quantPep, _iInx);	   
  }

  public void processPeptideViewerEventForMS1QuantScanViewer (int _iInx,
			Object _objQuery, Object _objSourceFile, Object _objResultFile) 
  {
	  piq.getFormattedTargetPeptideString( _objQuery.toString(), _objSourceFile.toString(), 
			  _objResultFile.toString() );
	  MS1QuantDetail ms1Spectra = 
		  (MS1QuantDetail) this.piq.getMS1QuantDetail( _objQuery.toString(), _objSourceFile.toString() );
	  
	  double dRT = 
		  this.piq.getMsHeaderObj(_objSourceFile.toString()).getMS1QuantHeader().getRetentionTimeFromScan(ms1Spectra.getScanNumber());
	  
	  // The spectral viewer opens at the retention time of the scan that holds the MS1 quant
	  // detail for this query and source file.
	  NRPepsByTheoMr quantPep = this.piq.getNRPepsByTheoMrByQuery(_objSourceFile.toString(), _objQuery.toString());
	  this.openMS1SpectralViewerForSpecies(_objSourceFile.toString(), quantPep, dRT, null, false);
	  
  }

  public boolean getAlignShiftedForCurrentMS1QuantXICViewer ()
  {
	  // Returns false when no XIC chart is open.
	  if (this.chartInstances.nrPepsByTheoMrChartGUI != null)
		  return this.chartInstances.nrPepsByTheoMrChartGUI.getAlignShifted();
	  else
		  return false;
  }

}
