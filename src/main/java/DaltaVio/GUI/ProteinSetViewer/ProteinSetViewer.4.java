package DaltaVio.GUI.ProteinSetViewer;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteomeSettings;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.BioAnalysisTerms;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;
import DaltaVio.GUI.ProteinViewer.ProteinViewer;
import DaltaVio.GUI.Test.Controller;

import com.lantarel.face.uiForm.ProteoIQGUI;
import java.awt.Cursor;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JOptionPane;

public class ProteinSetViewer extends DaltaVioFrame_Int
{
    private boolean bPSetsChanged;//mark whether protein set contents have changed between GUI renderings.
    private boolean bProteomeValidated;
    private int bscMinWidth;
    private int midMinWidth;
    private int advMinWidth;    

            
    private ArrayList alLogAndParametersPanels;

    
    private LeftPane leftPane;//parent pane for filter and button panels
    private LinkBar toolPanel;//parent pane for navigation 
    
    private DaltaVioProteome piq;  // proteome reference
    private final DaltaVio.GUI.ProteinViewer.ProteinColumnSelect proColSelectPV;
    private final DaltaVio.GUI.ProteinViewer.PeptideColumnSelect pepColSelectPV;
    private Dimension defaultProteinViewerSize;
    private int defaultProteinViewerDividerLoc1 = -1;
    private int defaultProteinViewerDividerLoc2 = -1;

    /** formats protein masses for the ProteinViewer labels */
    DecimalFormat decimalFormat;

    private ChartStruct chartInstances;

    
    
    /**Set custom dividerLoc parameters for the second split pane in all ProteinViewer instances
     * in this ProteinSetViewer instance.  If the parameter is -1, all ProteinViewers will
     * default to the location that split pane is set to when it is created.
    * @param _iDividerLoc2 custom dividerLoc parameter for the second split pane in all ProteinViewer
    * instances in this ProteinSetViewer instance.
    */
    public void setDefaultProteinViewerDividerLoc2(int _iDividerLoc2)
    {
      defaultProteinViewerDividerLoc2 = _iDividerLoc2;
    }
    
    /**Set all ProteinViewer instances spawned from this object to a default size.
    * @param _d size that all ProteinViewer instances should open to
    */
    public void setDefaultProteinViewerSize(Dimension _d)
    {
      defaultProteinViewerSize = _d;
    }

    /**handle a protein viewer event by spawning a ProteinViewer table 
    * @param _iInx index of the protein set that contains the selected protein
    * @param _objValue object containing String representing protein name 
    */  
    public void processProteinViewerEvent(int _iInx, Object _objValue)
    {//open a ProteinViewer for the selected protein

      String strProtHtml;
      ArrayList alPeptides, alQuant;
      ProteinViewer pv;
      
      ArrayList alHlinks = null;
      ArrayList<ArrayList<ArrayList<BioAnalysisTerms>>> alIndexLevelBioTerms = null;
      
      // When piq is null, stand-alone data from Controller is used. However, the quantitation
      // branch below and the SeqDB lookup still dereference piq.
      if (piq != null)
      {
        alQuant = piq.getProteinQuantData(_iInx, _objValue.toString());
        
        strProtHtml = piq.getProteinFormattedSequence(_iInx, _objValue.toString(), "TOTAL");
        alPeptides = piq.getProteinPeptideList(_iInx, _objValue.toString());
        alHlinks = piq.getProteinHyperlinkInfo(_iInx, _objValue.toString());
        
        alIndexLevelBioTerms = piq.getProteinBioAnnotationLinkInfo(_objValue.toString());
        //NOTE!!! use of Controller here is just for testing when this class is run in stand-alone mode
      }else{
        alQuant = Controller.arQuantitationData;
        strProtHtml = Controller.seqView;
        alPeptides = Controller.arPeptideData;
      }//END ELSE
      
      //Need to pass the quantitation type to ProteinViewer, so it will know how many
      //quant data groups are included
      
      if (piq.getUseLabelFreeQuantMethod())
      {
        //Label free quantitation
        
        pv = new ProteinViewer(this,  _iInx, true, 0, 
            false, proColSelectPV, pepColSelectPV);
        
      }else if(piq.getUseReporterQuant()){
        
        //Reporter Ion quantitation
        pv = new ProteinViewer(this,  _iInx, false, piq.getNumReporterIons(),
            true, proColSelectPV, pepColSelectPV);

      }else{
        
       // isotopic quantitation
         pv = new  ProteinViewer(this,  _iInx, false, piq.getNumIsotopicQuantGroups(),
             false, proColSelectPV, pepColSelectPV);
        }//END ELSE      

      /*
       * First set invisible to avoid refresh
       */
      pv.setVisible(false);
      
      pv.setQuantitationData(alQuant);
      pv.setPeptideData(alPeptides);
      pv.setSequenceView(strProtHtml);  
      pv.setHyperlinks(alHlinks);
      pv.setBioAnalysisTermList(alIndexLevelBioTerms);
      
      // The monoisotopic mass is divided by 1000 before formatting, so a mass of 52345.6 is shown
      // as 52.3456 before decimalFormat rounds it.
      SeqDBDetail _seqDBDetail = piq.getNormalSeqDB().getSeqDBDetailObj(_objValue.toString());
      pv.setLabels(_objValue.toString(), _seqDBDetail.getGeneName(),
          Integer.toString(_seqDBDetail.getSeqLength()),
          decimalFormat.format((_seqDBDetail.getMonoIsotopicMass()/1000.0)));
   
      pv.setVisible(true);
      
      // The default size is applied before pack(). If the preferred size is set, pack() keeps that
      // size; otherwise the window is packed to its content.
      if (this.defaultProteinViewerSize != null)
      {
        pv.setSize(defaultProteinViewerSize);
        pv.setPreferredSize(this.defaultProteinViewerSize);
        pv.validate();
      }
      
      pv.pack();
      pv.processProteinViewChange();
      pv.processPeptideColViewChange();
      
      /*
       * apply the custom divider locations after the views have been updated
       */
      if (defaultProteinViewerDividerLoc1 != -1)
      {
        pv.setDividerLoc1(defaultProteinViewerDividerLoc1);
      }
      
      if (defaultProteinViewerDividerLoc2 != -1)
      {
        pv.setDividerLoc2(defaultProteinViewerDividerLoc2); 
      }
      
      // The viewer is registered with chartInstances so that its charts can be disposed of along
      // with this frame's charts.
      chartInstances.trackChartForDisposal(pv);
    }

    /**pops up the Basic filter panel
     */
    public void showBasicFilterPane()
    {
      setIsBasicFilterPane(true);
      setIsIntermediateFilterPane(false);
      leftPane.setFilterPaneBasic();
      // Each filter pane needs a different minimum width, so the split pane is resized to the
      // width of the pane being shown.
      splitPaneResize(this.bscMinWidth);
    }
    
    public void showIntermediateFilterPane()
    {
      setIsBasicFilterPane(false);
      setIsIntermediateFilterPane(true);
      leftPane.setFilterPaneIntermediate();
      splitPaneResize(this.midMinWidth);
    }
    
    /**pops up the Advanced filter panel
     */
    public void showAdvancedFilterPane() 
    {
      setIsBasicFilterPane(false);
      setIsIntermediateFilterPane(false);
      leftPane.setFilterPaneAdvanced();
      splitPaneResize(this.advMinWidth);
    }

    private String getNewProteinSetNameFromFilterPane()
    {
      String sProteinSetName = "";
      
      // This matches a name ending in an underscore and digits. For example, "Set_3" gives group 1
      // "Set" and group 2 "3".
      Pattern p = Pattern.compile("(.*)\\_(\\d+)$");
      
      //Build the name for the new protein set
      if(leftPane.getCurrentButtonPane().isNamingAutomatically())
      {
        sProteinSetName = "Protein Set " + (getLastRunIndex()+1);
      }else{
        sProteinSetName = leftPane.getCurrentButtonPane().getProteinSetName();
      }

      if(this.getPSetInxFromName(sProteinSetName)>=0)
      {//new name conflicts with some other protein set 
        //so modify the name to not overwrite previous data
        try
        {
          String sHoldName = sProteinSetName;
          
          Matcher m = p.matcher(sHoldName);
          if(m.find())
          {//name has an '_#' at end, indicating that it is a modified name
            //from a previous duplicate name, so just increment the number
            int iLastInx = Integer.parseInt(m.group(2));
            iLastInx++;
            sProteinSetName = m.group(1)+ "_" + iLastInx;
          }else{//no previous "_#" detected, so just append "_1" on end of name
            sProteinSetName = sHoldName + "_" + 1;
          }//END IF-ELSE
          
        }catch (Exception ex){
          //fall back to appending increasing numbers until the name is unique
          int i = 1;
          
          while(this.getPSetInxFromName(sProteinSetName)>=0)
          {//continue incrementing i until the new name doesn't conflict with any other name
            sProteinSetName = sProteinSetName + "_" + Integer.toString(i++);
          }//END WHILE    
        }//END TRY-CATCH
      }//END IF
      
      return sProteinSetName;
    }

    private String getNewProteinSetNameFromFunctionPane()
    {
      String sProteinSetName;

      if(toolPanel.isNamingAutomatically())
      {
        sProteinSetName = "Protein Set " + (getLastRunIndex()+1);
      }else{
        sProteinSetName = toolPanel.getProteinSetName();
      }
      
      if(this.getPSetInxFromName(sProteinSetName)>=0)
      {//new name conflicts with some other protein set, so continue incrementing
       //an integer until the name doesn't conflict anymore  
        int i = 1;
        
        // Suffixes pile up rather than replace each other. For example, "Protein Set 3" becomes
        // "Protein Set 3_1" and then "Protein Set 3_1_2".
        while(this.getPSetInxFromName(sProteinSetName)>=0)
        {
          sProteinSetName = sProteinSetName + "_" + Integer.toString(i++);
        }//END WHILE
      }//END IF
   
      return sProteinSetName;
    }

    /**given a protein set name, 
    * get the internal index of the corresponding protein set 
    * @param sProteinSetName name of the protein set whose internal index should be retrieved
    * @return index of protein set; negative if protein set cannot be found
    */
    public int getPSetInxFromName(String sProteinSetName)
    {
      return toolPanel.getPSetInxFromName(sProteinSetName);
    }

    public void setInitialProteinSetParameters()
    {
      // Filter defaults from the project are applied only before the first protein set exists, so
      // later runs keep the values the user entered.
      if(this.getLastRunIndex()==0)
      {//zero runs have been executed yet, so it is fair game to reset all the filter parameters.
        leftPane.getCurrentFilterPane().setMinProGroupProb(piq.getMinProProb());
        leftPane.getCurrentFilterPane().setMinPepProb(piq.getMinPepProb());
        if(piq.getUseDecoy() || piq.getUseConcatenated())
        {
          // The maximum protein FDR is copied only when the project uses decoy or concatenated
          // searches.
          leftPane.getCurrentFilterPane().setMaxProFDR(piq.getMaxProFDR());
        }
        if(!piq.getProteinSetName().isEmpty())
        {
          leftPane.getCurrentButtonPane().setProteinSetName(piq.getProteinSetName());
        }
      }
    }
    
    /**enable or disable the provalt settings on the current FilterPane.
     * @param _bVal pass true to enable the pane, otherwise the pane is disabled.
    */
    public void setCurrentProvaltPaneVisible(boolean _bVal)
    {
        //if project does not use either reverse seqs or concatenated db searches, then permanently disable provalt pane
        leftPane.getCurrentFilterPane().setProvaltPaneEnabled((piq.getUseDecoy()||piq.getUseConcatenated()) && _bVal);
    }//END setCurrentProvaltPaneVisible
    
    /**enable the provalt settings on all FilterPane instances if the project
     * uses decoy or concatenated searches
     */
    public void setAllProvaltPaneVisible()
    {
        leftPane.getBasicFilterPane().setProvaltPaneEnabled(piq.getUseDecoy() || piq.getUseConcatenated());
        leftPane.getIntermediateFilterPane().setProvaltPaneEnabled(piq.getUseDecoy() || piq.getUseConcatenated());
        leftPane.getAdvancedFilterPane().setProvaltPaneEnabled(piq.getUseDecoy() || piq.getUseConcatenated());
        // Each pane is enabled only when the project uses decoy or concatenated searches, and is
        // disabled otherwise.
        return;
    }//END setAllProvaltPaneVisible

    
    /**Disable provalt settings and reset to default state on
     * all FilterPane instances.
    */
    public void setAllProvaltPaneDisable()
    {
        // Each pane is reset before it is disabled, so the provalt pane returns to its default
        // state as well as being switched off.
        leftPane.getBasicFilterPane().resetProvaltPane();
        leftPane.getIntermediateFilterPane().resetProvaltPane();
        leftPane.getAdvancedFilterPane().resetProvaltPane();
        
        leftPane.getBasicFilterPane().setProvaltPaneEnabled(false);
        leftPane.getIntermediateFilterPane().setProvaltPaneEnabled(false);
        leftPane.getAdvancedFilterPane().setProvaltPaneEnabled(false);
    }//END setAllProvaltPaneDisable
    
    private boolean doProteinSet()
    {
      try
      {
        String sProteinSetName = getNewProteinSetNameFromFilterPane();
      
        // The empty render comes first so that createNewLogPanel and the piq calls below all
        // target getLastRunIndex(). That index is advanced only in finished() after a success.
        renderProteinSet(-1);
        //create the log panel for the new protein set
        this.createNewLogPanel(sProteinSetName, this.getLastRunIndex());
        this.renderLogPanel(this.getLastRunIndex());

        this.setProteinSetLogParamsQuantOutput();
        this.setProteinSetLogParamsNormOutput();
      
        ProteomeSettings pSettings = leftPane.getCurrentFilterPane().getProteomeSettings(this.getLastRunIndex(), piq);

        pSettings.logProteomeSettings(this.getLogAndParametersPanel(this.getLastRunIndex()).getParametersPanel(),
         piq.getNormalPeptides());
        //random (decoy) validation is only used if the project uses decoy or concatenated searches
        pSettings.setUseRandom(pSettings.getUseRandom() && (piq.getUseDecoy()||piq.getUseConcatenated()) );

        // indicate exclusion of peps to multiple proteins now?
        boolean blnExcludePepsToMultiPG=false;
        // There is no exclusion of peptides shared by several protein groups. The 10000 limit on
        // proteins per peptide is passed unchanged to every protein set creation call below.
        int iMaxPepsToProteins = 10000;

        getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("Creating new protein set.....");
        //Create protein set
        if(isBasicFilterPane())
        {
          getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("  Using Basic filter pane");
          piq.doProteinSet_newer(this.getLastRunIndex(), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins, getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel());
        }else if(this.isIntermediateFilterPane()){
          getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("  Using Intermediate filter pane");
          if(leftPane.getIntermediateButtonPane().filterPrevious())
          {
            getLogAndParametersPanel(this.getLastRunIndex()).getParametersPanel().append("Filtering previous protein set: " + leftPane.getIntermediateButtonPane().getFilterProteinSetName());

            // This filters an earlier protein set chosen by name. getPSetInxFromName returns a
            // negative index if no set has that name.
            piq.doProteinSetFilterPrevious(this.getLastRunIndex(), this.getPSetInxFromName(leftPane.getIntermediateButtonPane().getFilterProteinSetName()), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins);
          }else{
            piq.doProteinSet_newer(this.getLastRunIndex(), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins, getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel());
          }//END IF-ELSE
        }else{//Advanced mode selected
          getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("  Using Advanced filter pane");
          if(leftPane.getAdvancedButtonPane().filterPrevious())
          {
            getLogAndParametersPanel(this.getLastRunIndex()).getParametersPanel().append("Filtering previous protein set: " + leftPane.getAdvancedButtonPane().getFilterProteinSetName());
            piq.doProteinSetFilterPrevious(this.getLastRunIndex(), this.getPSetInxFromName(leftPane.getAdvancedButtonPane().getFilterProteinSetName()), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins);
          }else{
            piq.doProteinSet_newer(this.getLastRunIndex(), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins, getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel());
         }//END IF-ELSE
        }//END IF-ELSE

        // If the run was cancelled, the results are not rendered and the change flags keep their
        // values. finished() then removes the partial set.
        if(!piq.getKillCreateNewProteinSet())
        {//creation has not been cancelled, so display results
          leftPane.getCurrentButtonPane().changeProteinSetButtonToFinishing();
          leftPane.getCurrentButtonPane().disableProteinSetButton();
          getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("  DONE!");
          renderProteinSet(this.getLastRunIndex());
          bPSetsChanged = true;
          setBProteomeValidated(false);
        }
        
        //the cursor should be reset by the calling process
        return true;
        
      }catch (Exception e){
        FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
        JOptionPane.showMessageDialog(null, "An error occurred creating new protein set.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        return false;
      }//END CATCH
    }

    /**process the "create new proteins set" event by spawning a new thread
    */    
    public void processNewProteinSetEvent()
    {
      FileLogger.getLogger().log(Level.INFO, "Proteome Index = " + this.getLastRunIndex());
           
      try
      {
        SwingWorker worker = new SwingWorker()
        {//create new Swing utility worker, so as not to lock up Swing's event
         //dispatch thread (i.e., the GUI) when creating the new protein set
          private boolean bSuccess = false;
      
          public Object construct()
          {
            if(piq!=null)
            {
              // The wait cursor is reset in finished() on every path, including when piq is null.
              // doProteinSet leaves the cursor to its caller.
              setCursor(new Cursor(Cursor.WAIT_CURSOR));
              ProteoIQGUI.perfChart.start();
              leftPane.getCurrentButtonPane().startProgressBar();
              leftPane.getCurrentButtonPane().changeProteinSetButtonToCancel();
              toolPanel.disable();              
              
              // doProteinSet runs on the worker thread and catches its own exceptions. A false
              // result here means the error dialog has already been shown.
              bSuccess = doProteinSet();
      
              if(bSuccess){
                return "done creating Protein Set";
              }else{
                return "An error occurred processing the protein set.";
              }//END IF-ELSE
            }//END IF
            return "nothing done";
          }//END construct()
    
          public void finished()
          {
            if(piq!=null)
            {
              ProteoIQGUI.perfChart.stop();
            
              // Success alone is not enough. A cancel can set the kill flag after doProteinSet has
              // returned true, and that run must be rolled back like a failure.
              if (bSuccess && !piq.getKillCreateNewProteinSet()) 
              {
                //update name of all advanced and intermediate filter button panes
                leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
                leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
                
                //only increment last run index if operation completed without error or cancel
                setLastRunIndex(getLastRunIndex() + 1);
              }else{//cancelled or failed; so remove the lastRunIndexth entry
                // Cancel or failure: the link, the log panel and the proteome entry at
                // getLastRunIndex() are removed together, undoing what doProteinSet created for
                // that index. The index is not advanced, so the next attempt reuses the same slot.
                toolPanel.deleteLink(getLastRunIndex());
                alLogAndParametersPanels.remove(getLastRunIndex());

                //delete the last Protein Set from the proteome
                piq.deleteProteinset(getLastRunIndex());                
                
                renderLogPanel(-1);
                renderProteinSet(-1);
                
                if (piq.getKillCreateNewProteinSet())
                {
                  FileLogger.getLogger().log(Level.INFO, "Creating new protein set is cancelled.");
                }//END IF
                 
              }//END IF-ELSE  

              leftPane.getCurrentButtonPane().stopProgressBar();
              leftPane.getCurrentButtonPane().restoreProteinSetButton();
              toolPanel.enable();              
            }//END IF
            setCursor(Cursor.getDefaultCursor());
          }//END METHOD finish
        }; //END OF SwingWorker
      
        //start the "doProteinSet" process
        worker.start();
        
      }catch (Exception e) {
        FileLogger.getLogger().log(Level.SEVERE, "Create new protein set error: " + e.getMessage());
        new JOptionPane();
        JOptionPane.showMessageDialog(null, "Error occured while creating the new protein set.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
     }//END TRY-CATCH    

    }//END METHOD processNewProteinSetEvent

    
    public void processLoadProteinSets()
    {//load the protein sets of the project one at a time,
     //starting at the last run index

      if(this.getLastRunIndex()>=piq.getNumOfProteinSets())
      {
        bPSetsChanged = false;
        
        if (piq.getProteomeUserSettings().getIsValidatedProject())
        {
          bProteomeValidated = true;
          
        }else if (piq.getNumOfProteinSets()>0){
          
          bProteomeValidated = false;
          
        }//END IF-ELSE
        
        return;
      }//END IF

      try
      {
        SwingWorker worker = new SwingWorker()
        {

          public Object construct()
          {
            if(piq!=null)
            {
              ProteoIQGUI.perfChart.start();
              leftPane.getCurrentButtonPane().startProgressBar();
              leftPane.getCurrentButtonPane().disableProteinSetButton();
              toolPanel.disable();
            
              //check to see if the protein set failed to load
              if(piq.getNormalProteins(getLastRunIndex())!=null)
              {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                renderProteinSet(-1);
                createNewLogPanel(piq.getNormalProteins(getLastRunIndex()).getProteinSetName(),
                  getLastRunIndex());
              
                renderLogPanel(getLastRunIndex());
                renderProteinSet(getLastRunIndex());
              
              
                if (!piq.getNormalProteins(getLastRunIndex()).getLogText().isEmpty())
                {
                  getLogAndParametersPanel(getLastRunIndex()).getLogPanel().setText(piq.getNormalProteins(getLastRunIndex()).getLogText());
                }//END IF
              
                if(!piq.getNormalProteins(getLastRunIndex()).getParametersText().isEmpty())
                {
                  getLogAndParametersPanel(getLastRunIndex()).getParametersPanel().setText(piq.getNormalProteins(getLastRunIndex()).getParametersText());
                }//END IF
              
              }else{
                //Create new placeholders for this protein set
                addLogAndParametersPanel(null);
                addBodyPanel(null);
                toolPanel.addLink(null, getLastRunIndex());
              }//END IF-ELSE              
            }//END IF
            return "nothing to do";
          }//END construct

          public void finished()
          {
            if(piq!=null)
            {
              ProteoIQGUI.perfChart.stop();
              leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
              leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
              setLastRunIndex(getLastRunIndex() + 1);
              leftPane.getCurrentButtonPane().stopProgressBar();
              leftPane.getCurrentButtonPane().enableProteinSetButton();
              toolPanel.enable();
              setCursor(Cursor.getDefaultCursor());

              // The recursion loads one protein set per worker. The next load begins only after
              // this set is rendered and the index has advanced, and it stops once the index
              // reaches getNumOfProteinSets().
              processLoadProteinSets();//render the next set in the list
            }//END IF
          }//END METHOD finish
        }; //END OF SwingWorker

        worker.start();
      
      }catch (Exception e) {

        FileLogger.getLogger().log(Level.SEVERE, "Load protein set error: " + e.getMessage());
        new JOptionPane();
        JOptionPane.showMessageDialog(null, "Error occured while loading the protein set.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
      }//END TRY-CATCH
    
    }//END METHOD processLoadProteinSets


}//END CLASS ProteinSetViewer
