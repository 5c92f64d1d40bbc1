package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Charts.PerformanceChart;
import DaltaVio.GUI.Charts.ScatterChart_RepValidationAvgDiffGUI;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;

import com.lantarel.face.uiForm.ProteoIQGUI;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.swing.JOptionPane;

/**
 * Frame for protein set operations. Each long operation runs in a local SwingWorker subclass.
 * construct() runs off the event thread and disables the controls. finished() runs on the event
 * thread and either records the new run or rolls it back, then re-enables the controls.
 */
public class ProteinSetViewer extends DaltaVioFrame_Int
{
  /**
   * Indexed by run index. Entries are removed at getLastRunIndex() when a run is rolled back.
   */
  private ArrayList alLogAndParametersPanels;  // save the log and paramter panels for every run
  private LeftPane leftPane;  // the button and linking gui
  private LinkBar toolPanel; // for creating protein sets
  private DaltaVioProteome piq;  // data for protein sets
  /**
   * Run used by the RepValidation getters and chart.
   */
  private int curRunIndex;  // index of the current run
  private ChartStruct chartInstances;  // used for disposing of the charts created from this viewer

  /**
   * Applies the function selected in the tool panel to the checked protein sets on a worker
   * thread. For Difference, finished() calls this method again with the reverse flag set.
   */
  private void doProteinSetFunction()
  {
    // The same local class name is reused in each process method. Each one is a separate class
    // scoped to its own method.
    class ProteinSetFunction extends SwingWorker
    {
      private boolean bSuccess = false;
      public Object construct()
      {
        // With no proteome loaded, nothing is disabled here, so finished() only resets the cursor.
        if( piq == null )
        {
          return "nothing to do";
        }

        // This is called from the worker thread, not the event thread.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;

        // track time
        PerformanceChart.start();

        leftPane.getCurrentButtonPane().startProgressBar();
        leftPane.getCurrentButtonPane().disableProteinSetButton();
        toolPanel.disable();

        // Both arguments are read from the tool panel before it is changed. finished() reads the
        // selected function again, so the selection must stay unchanged until then.
        bSuccess = doProteinSetFunction(toolPanel.getPSetsForFunction(),
                                        toolPanel.getSelectedFunction());
        if( bSuccess )
          return "done creating Protein Set";
        else
          return "An error occurred processing the protein set.";
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
        // This mirrors the early return in construct(). The progress bar and buttons were never
        // touched, so only the cursor is restored.
        if( piq == null )
        {
          setCursor(Cursor.getDefaultCursor());
          return;
        }

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;

        // track time
        PerformanceChart.stop();

        // A run counts as successful only if the worker reported success and the user did not
        // cancel. Otherwise the else branch rolls back the run.
        if( bSuccess == true && piq.getKillCreateNewProteinSet() == false )
        {
          leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
          // Both button panes get the same name list so their protein set choices stay in step.
          leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());

          // increment last run index on a successful protein set
          if( !toolPanel.getSelectedFunction().equals("Remove") &&
              !toolPanel.getSelectedFunction().equals("Rename") )
            setLastRunIndex(getLastRunIndex()+1);

          // if selected difference, we will do it again with the same protein sets, but
          // in the reverse order
          if( toolPanel.getSelectedFunction().equals("Difference") && !toolPanel.getReversePSetIndices() )
          {
            // Setting the reverse flag before starting the second worker stops the second
            // finished() from recursing again. The first pass runs with the flag false and the
            // second with it true, so Difference runs exactly twice, once in each order.
            toolPanel.setReversePSetIndices(true);
            // This starts a new worker asynchronously and returns at once. The code below still
            // re-enables the controls, and the new worker's construct() disables them again.
            doProteinSetFunction();
          }
          else
            toolPanel.deSelect();
        }
        else
        {
          // remove linking, remove the log and parameters panel
          toolPanel.deleteLink(getLastRunIndex());
          // This step uses the same getLastRunIndex() as deleteLink and deleteProteinset, so the
          // link, the panel list and the proteome all drop the same run. Keep these three calls
          // before any change to the last run index.
          alLogAndParametersPanels.remove(getLastRunIndex());

          // also remove from the filter Filter objects and DaltaVio objects
          // we are essentially rolling back to last state
          piq.deleteProteinset(getLastRunIndex());

          // render last protein set
          renderLogPanel(-1);
          // Both render calls come after deleteProteinset, so they show the state left after the
          // rollback.
          renderProteinSet(-1);

          // On cancel, bSuccess may still be true. Only the log line tells cancel apart from a
          // failure.
          if( piq.getKillCreateNewProteinSet() == true )
            FileLogger.getLogger().log(Level.INFO,
                                       "Creating new protein set is cancelled.");
        }

        // These calls run on both the success and the rollback path. They undo the disabling done
        // in construct(), so they must stay outside the if/else.
        leftPane.getCurrentButtonPane().stopProgressBar();
        leftPane.getCurrentButtonPane().enableProteinSetButton();
        toolPanel.enable();

        setCursor(Cursor.getDefaultCursor());
      }//end finished
    }// end ProteinSetFunction

    //Start the worker thread.
    try
    {
        // start() launches the worker, and construct() runs on another thread. Exceptions thrown
        // inside construct() do not reach this catch.
        ProteinSetFunction setFilter = new ProteinSetFunction();
        setFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                              "doProteinSetFunction error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while doing protein set function.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  } // end doProteinSetFunction

  /**
   * Fired create protein subset from the peptide list
  **/
  public void processCreateSubsetProteinListFromPeptides()
  {
    // This flow differs from doProteinSetFunction in three ways. It builds the set from the
    // peptide list, has no Difference rerun, and always increments the last run index on success.
    class ProteinSetFunction extends SwingWorker
    {
      private boolean bSuccess = false;
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.start();

        leftPane.getCurrentButtonPane().startProgressBar();
        leftPane.getCurrentButtonPane().disableProteinSetButton();
        toolPanel.disable();

        // The argument true means only checked peptides are used. The checked variant below passes
        // true.
        bSuccess = doProteinSetByPeptideList(false);

        if( bSuccess )
          return "done creating Protein Set";
        else
          return "An error occurred processing the protein set.";
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
        if( piq == null )
        {
          setCursor(Cursor.getDefaultCursor());
          return;
        }

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.stop();

        // Same commit-or-rollback rule as in doProteinSetFunction.
        if( bSuccess == true && piq.getKillCreateNewProteinSet() == false )
        {
          // increment last run index on a successful protein set
          setLastRunIndex(getLastRunIndex()+1);

          leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
          leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());

        }
        else
        {
          // remove linking, remove the log and parameters panel
          toolPanel.deleteLink(getLastRunIndex());
          // The rollback uses the last run index before any increment. Keep the same order of
          // link, panel and proteome removal as above.
          alLogAndParametersPanels.remove(getLastRunIndex());

          // also remove from the filter Filter objects and DaltaVio objects
          // we are essentially rolling back to last state
          piq.deleteProteinset(getLastRunIndex());

          // render last protein set
          renderLogPanel(-1);
          renderProteinSet(-1);

          if( piq.getKillCreateNewProteinSet() == true )
            FileLogger.getLogger().log(Level.INFO,
                                       "Creating new protein set is cancelled.");
        }

        leftPane.getCurrentButtonPane().stopProgressBar();
        leftPane.getCurrentButtonPane().enableProteinSetButton();
        toolPanel.enable();

        setCursor(Cursor.getDefaultCursor());
      }//end finished
    }// end ProteinSetFunction

    //Start the worker thread.
    try
    {
        ProteinSetFunction setFilter = new ProteinSetFunction();
        setFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                              "Create subset protein list error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while creating subset protein list.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Fired create protein subset from the checked peptides
  **/
  public void processCreateSubsetProteinListFromPeptidesChecked()
  {
    // This is the checked-peptides variant of the worker above. Only the argument to
    // doProteinSetByPeptideList differs.
    class ProteinSetFunction extends SwingWorker
    {
      private boolean bSuccess = false;
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.start();

        leftPane.getCurrentButtonPane().startProgressBar();
        leftPane.getCurrentButtonPane().disableProteinSetButton();
        toolPanel.disable();

        bSuccess = doProteinSetByPeptideList(true);
        if( bSuccess )
          return "done creating Protein Set";
        else
          return "An error occurred processing the protein set.";
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
        if( piq == null )
        {
          setCursor(Cursor.getDefaultCursor());
          return;
        }

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.stop();

        if( bSuccess == true && piq.getKillCreateNewProteinSet() == false )
        {
          // increment last run index on a successful protein set
          setLastRunIndex(getLastRunIndex()+1);

          leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
          leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
        }
        else
        {
          // remove linking, remove the log and parameters panel
          toolPanel.deleteLink(getLastRunIndex());
          alLogAndParametersPanels.remove(getLastRunIndex());

          // also remove from the filter Filter objects and DaltaVio objects
          // we are essentially rolling back to last state
          piq.deleteProteinset(getLastRunIndex());

          // render last protein set
          renderLogPanel(-1);
          renderProteinSet(-1);

          if( piq.getKillCreateNewProteinSet() == true )
            FileLogger.getLogger().log(Level.INFO,
                                       "Creating new protein set is cancelled.");
        }

        leftPane.getCurrentButtonPane().stopProgressBar();
        leftPane.getCurrentButtonPane().enableProteinSetButton();
        toolPanel.enable();

        setCursor(Cursor.getDefaultCursor());
      }//end finished
    }// end ProteinSetFunction

    //Start the worker thread.
    try
    {
        ProteinSetFunction setFilter = new ProteinSetFunction();
        setFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                              "Create subset protein list error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while creating subset protein list.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Fired create protein subset from the gene list
  **/
  public void processCreateSubsetProteinList()
  {
    // Builds the protein subset from the gene list. false means the whole list is used, not only
    // the checked genes.
    class ProteinSetFunction extends SwingWorker
    {
      private boolean bSuccess = false;
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.start();

        leftPane.getCurrentButtonPane().startProgressBar();
        leftPane.getCurrentButtonPane().disableProteinSetButton();
        toolPanel.disable();

        bSuccess = doProteinSetByGeneList(false);
        if( bSuccess )
          return "done creating Protein Set";
        else
          return "An error occurred processing the protein set.";
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
        if( piq == null )
        {
          setCursor(Cursor.getDefaultCursor());
          return;
        }

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.stop();

        if( bSuccess == true && piq.getKillCreateNewProteinSet() == false )
        {
          // increment last run index on a successful protein set
          setLastRunIndex(getLastRunIndex()+1);

          leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
          leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
        }
        else
        {
          // remove linking, remove the log and parameters panel
          toolPanel.deleteLink(getLastRunIndex());
          alLogAndParametersPanels.remove(getLastRunIndex());

          // also remove from the filter Filter objects and DaltaVio objects
          // we are essentially rolling back to last state
          piq.deleteProteinset(getLastRunIndex());

          // render last protein set
          renderLogPanel(-1);
          renderProteinSet(-1);

          if( piq.getKillCreateNewProteinSet() == true )
            FileLogger.getLogger().log(Level.INFO,
                                       "Creating new protein set is cancelled.");
        }

        leftPane.getCurrentButtonPane().stopProgressBar();
        leftPane.getCurrentButtonPane().enableProteinSetButton();
        toolPanel.enable();

        setCursor(Cursor.getDefaultCursor());
      }//end finished
    }// end ProteinSetFunction

    //Start the worker thread.
    try
    {
        ProteinSetFunction setFilter = new ProteinSetFunction();
        setFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                              "Create subset protein list error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while creating subset protein list.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Fired create protein subset from the checked genes
  **/
  public void processCreateSubsetProteinListChecked()
  {
    // This is the checked-genes variant. It passes true to doProteinSetByGeneList.
    class ProteinSetFunction extends SwingWorker
    {
      private boolean bSuccess = false;
      public Object construct()
      {

        if( piq == null )
        {
          return "nothing to do";
        }

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.start();

        leftPane.getCurrentButtonPane().startProgressBar();
        leftPane.getCurrentButtonPane().disableProteinSetButton();
        toolPanel.disable();

        bSuccess = doProteinSetByGeneList(true);
        if( bSuccess )
          return "done creating Protein Set";
        else
          return "An error occurred processing the protein set.";
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
        if( piq == null )
        {
          setCursor(Cursor.getDefaultCursor());
          return;
        }

        // get Performance Chart
        PerformanceChart perfChart = ProteoIQGUI.perfChart;
        // track time
        PerformanceChart.stop();

        if( bSuccess == true && piq.getKillCreateNewProteinSet() == false )
        {
          // increment last run index on a successful protein set
          setLastRunIndex(getLastRunIndex()+1);

          leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
          leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
        }
        else
        {
          // remove linking, remove the log and parameters panel
          toolPanel.deleteLink(getLastRunIndex());
          alLogAndParametersPanels.remove(getLastRunIndex());

          // also remove from the filter Filter objects and DaltaVio objects
          // we are essentially rolling back to last state
          piq.deleteProteinset(getLastRunIndex());

          // render last protein set
          renderLogPanel(-1);
          renderProteinSet(-1);

          if( piq.getKillCreateNewProteinSet() == true )
            FileLogger.getLogger().log(Level.INFO,
                                       "Creating new protein set is cancelled.");
        }

        leftPane.getCurrentButtonPane().stopProgressBar();
        leftPane.getCurrentButtonPane().enableProteinSetButton();
        toolPanel.enable();

        setCursor(Cursor.getDefaultCursor());
      }//end finished
    }// end ProteinSetFunction

    //Start the worker thread.
    try
    {
        ProteinSetFunction setFilter = new ProteinSetFunction();
        setFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                              "Create subset protein list error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while creating subset protein list.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Process Invert Checked on the protein table
  **/
  public void processInvertCheckedProteinTable()
  {
    // Inverting changes no run, so finished() has nothing to roll back or re-enable. No controls
    // or cursor are changed here.
    class InvertSelected extends SwingWorker
    {
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        // Errors are caught inside the worker and logged only. The outer catch covers only
        // failures while starting the worker.
        try
        {
          // true targets the protein table. The peptide table variant passes false.
          doInvertChecked(true);
          return "done inverting selected";
        }
        catch( Exception e )
        {
          FileLogger.getLogger().log(Level.SEVERE,
                                     "Error in doInvertSelected in ProteinSetView: "+e);
          return "An error occurred processing the protein set.";
        }
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
      }//end finished
    }// end InvertSelected

    //Start the worker thread.
    try
    {
        InvertSelected invertSelectedFilter = new InvertSelected();
        invertSelectedFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                                   "Invert selected error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while inverting selected.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Process Invert Checked on the peptide table
  **/
  public void processInvertCheckedPeptideTable()
  {
    class InvertSelected extends SwingWorker
    {
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        try
        {
          doInvertChecked(false);
          return "done inverting selected";
        }
        catch( Exception e )
        {
          FileLogger.getLogger().log(Level.SEVERE,
                                     "Error in doInvertSelected in ProteinSetView: "+e);
          return "An error occurred processing the protein set.";
        }
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
      }//end finished
    }// end InvertSelected

    //Start the worker thread.
    try
    {
        InvertSelected invertSelectedFilter = new InvertSelected();
        invertSelectedFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                                   "Invert selected error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while inverting selected.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Process check Highlighted on the protein table
  **/
  public void processCheckHighlightedProteinTable()
  {
    class CheckHighlighted extends SwingWorker
    {
      /**
       * The returned messages say "inverting" but this action checks highlighted rows.
       */
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        try
        {
          // true targets the protein table, false the peptide table.
          doCheckHighlighted(true);
          return "done inverting selected";
        }
        catch( Exception e )
        {
          FileLogger.getLogger().log(Level.SEVERE,
                                     "Error in doInvertSelected in ProteinSetView: "+e);
          return "An error occurred processing the protein set.";
        }
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
      }//end finished
    }// end CheckHighlighted

    //Start the worker thread.
    try
    {
        CheckHighlighted checkHighlightedFilter = new CheckHighlighted();
        checkHighlightedFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                                   "Invert selected error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while inverting selected.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Process check Highlighted on the peptide table
  **/
  public void processCheckHighlightedPeptideTable()
  {
    class CheckHighlighted extends SwingWorker
    {
      public Object construct()
      {
        if( piq == null )
        {
          return "nothing to do";
        }

        try
        {
          doCheckHighlighted(false);
          return "done inverting selected";
        }
        catch( Exception e )
        {
          FileLogger.getLogger().log(Level.SEVERE,
                                     "Error in doInvertSelected in ProteinSetView: "+e);
          return "An error occurred processing the protein set.";
        }
      }//end construct

      //Runs on the event-dispatching thread.
      public void finished()
      {
      }//end finished
    }// end CheckHighlighted

    //Start the worker thread.
    try
    {
        CheckHighlighted checkHighlightedFilter = new CheckHighlighted();
        checkHighlightedFilter.start();
    }
    catch (Exception e)
    {
        FileLogger.getLogger().log(Level.SEVERE,
                                   "Invert selected error: "+e.getMessage());
        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null,
                               "Error occured while inverting selected.\n"+
                               e.getMessage(),
                               "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }


  /**
   * Process protein function event
  **/
  public void processProteinSetFunctionEvent()
  {
    // When nothing is checked, nothing is started, so no controls are disabled.
    if( !toolPanel.someChecked() )
      return;
    // Each user-triggered run starts in forward order. Only finished() sets the flag to true, for
    // the second Difference pass.
    toolPanel.setReversePSetIndices(false); //set true if you want to reverse the sets
    doProteinSetFunction();
  }

  /**
   * Returns the RepValidation average difference spreadsheet for the given group
   * @param _sCompGroup String group name
   * @param iDataType int data type
   * @return SpreadsheetData
  **/
  public SpreadsheetData getRepValidationAvgDiffSpreadsheet(String _sCompGroup, int iDataType)
  {
    // This reads the current run, not the last run index.
    return piq.getRepValidationAvgDiffSpreadsheet(curRunIndex,
                                                  _sCompGroup,
                                                  iDataType);
  }

  /**
   * Open the RepValidation average difference chart
  **/
  public void showRepValidationAvgDiffChart()
  {
    // show wait cursor
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    // This runs on the caller's thread, with the wait cursor shown only while the chart is built.
    ScatterChart_RepValidationAvgDiffGUI chartGUI =
      new ScatterChart_RepValidationAvgDiffGUI(this);
    chartGUI.setGroups(piq.getQuantGroupNames(curRunIndex));
    chartGUI.setVisible(true);

    // The chart is tracked so it is disposed together with this viewer.
    chartInstances.trackChartForDisposal(chartGUI);

    // restore default cursor
    setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Returns the RepValidation spreadsheet for the given group
   * @param _sCompGroup String group name
   * @param iDataType int data type
   * @return SpreadsheetData
  **/
  public SpreadsheetData getRepValidationSpreadsheet(String _sCompGroup, int iDataType)
  {
    return piq.getRepValidationSpreadsheet(curRunIndex,
                                           _sCompGroup,
                                           iDataType);
  }
}
