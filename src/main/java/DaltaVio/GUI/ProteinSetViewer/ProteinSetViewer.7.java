package DaltaVio.GUI.ProteinSetViewer;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.Charts.ClusterChartGUI;
import DaltaVio.GUI.Charts.MWClusterChartGUI;
import DaltaVio.GUI.Charts.OneDGelViewGUI;
import DaltaVio.GUI.Charts.PieChartGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsLogPValueGUI;
import DaltaVio.GUI.Charts.SeqCovClusterChartGUI;
import DaltaVio.GUI.Charts.TwoDGelViewGUI;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.FindDialog;
import DaltaVio.GUI.Helper.FindListDialog;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

public class ProteinSetViewer extends DaltaVioFrame_Int {

	// Protein Set Viewer
	private boolean bPSetsChanged = false;	//true if a modification either by removal or creation of a new protein set
	private boolean bProteomeValidated = false;
	
	////////////////  START COMPONENTS  ////////////////
	private JSplitPane mainSplitPane;
	private ArrayList alBodyPanels;
	private ArrayList alLogAndParametersPanels;
	private LeftPane leftPane;
	boolean blnIsBasicFilterPane;
	boolean blnIsIntermediateFilterPane;
	private LinkBar toolPanel;
	////////////////   END COMPONENTS   ////////////////
	
	////////////////  START DATA  ////////////////
	private DaltaVioProteome piq;
	////////////////   END DATA   ////////////////

	////////////////  START POINTERS  ////////////////
	//used to know which FunctionPane, Body Panel, and Log and Parameters Panel is in view
	private int lastRunIndex;
	private int curRunIndex;
	////////////////   END POINTERS   ////////////////

	////////////////  START DIALOGS  ////////////////
	private final FindDialog findDialog;
	private final FindListDialog findListDialog;
	private final ExportDialog exportDialog;
	////////////////   END DIALOGS   ////////////////
	
	////////////////  START MASTER PLOT VARIABLES ////////////////
	private ArrayList alBodyPanelsNeedResize;
	////////////////  END MASTER PLOT VARIABLES ////////////////
	
	private ChartStruct chartInstances;
	
	public void showPieChart() {
		  this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  PieChartGUI chartGUI = new PieChartGUI(this, piq.getUseLabelFreeQuantMethod());
		  chartGUI.setGroups(this.piq.getGroupNames(curRunIndex));
		  chartGUI.setVisible(true);
		  chartInstances.trackChartForDisposal(chartGUI);
		  this.setCursor(Cursor.getDefaultCursor());
	}
	
	public void showTwoDGelView() {
		  this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  TwoDGelViewGUI chartGUI = new TwoDGelViewGUI(this);
		  chartGUI.setGroups(this.piq.getQuantGroupNames(curRunIndex));
		  chartGUI.setVisible(true);
		  chartInstances.trackChartForDisposal(chartGUI);
		  this.setCursor(Cursor.getDefaultCursor());
	}
	
	public void showOneDGelView() {
		  this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  OneDGelViewGUI chartGUI = new OneDGelViewGUI(this);
		  chartGUI.setGroups(this.piq.getQuantGroupNames(curRunIndex));
		  chartGUI.setVisible(true);
		  chartInstances.trackChartForDisposal(chartGUI);

		  this.setCursor(Cursor.getDefaultCursor());
	}
	
	public void showRelExpvsLogPValueVolcanoChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		ScatterChart_RelExpvsLogPValueGUI chartGUI = new ScatterChart_RelExpvsLogPValueGUI(this);
		
		chartGUI.setGroups(this.piq.getQuantGroupNames(curRunIndex));
		chartInstances.cloneRelExpvsLogPValueGUI(chartGUI);
		chartInstances.setRelExpvsLogPValueGUI(chartGUI);
		chartGUI.showChart();
		chartGUI.setVisible(true);
		chartInstances.trackChartForDisposal(chartGUI);
		
		this.setCursor(Cursor.getDefaultCursor());
		
	}
	
	public void showClusterChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  ClusterChartGUI chartGUI = new ClusterChartGUI(this);
		  chartGUI.setGroups(this.piq.getQuantGroupNames(curRunIndex));
		  // The settings are cloned from the stored instance and the new chart then becomes that
		  // instance. This chart is not passed to trackChartForDisposal, unlike the others.
		  chartInstances.cloneRelativeExpressionClusterChartGUISettings(chartGUI);
		  chartInstances.setRelativeExpressionClusterChartGUISettings(chartGUI);
		  chartGUI.showChart();
		  chartGUI.setVisible(true);
		  this.setCursor(Cursor.getDefaultCursor());
	}
	
	public void showMWClusterChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  MWClusterChartGUI chartGUI = new MWClusterChartGUI(this);
		  chartGUI.setGroups(this.piq.getQuantGroupNames(curRunIndex));
		  chartGUI.setVisible(true);
		  chartInstances.trackChartForDisposal(chartGUI);

		  this.setCursor(Cursor.getDefaultCursor());
	}
	
	public void showSeqCovClusterChart() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  SeqCovClusterChartGUI chartGUI = new SeqCovClusterChartGUI(this);
		  chartGUI.setGroups(this.piq.getQuantGroupNames(curRunIndex));
		  chartGUI.setVisible(true);
		  chartInstances.trackChartForDisposal(chartGUI);

		  this.setCursor(Cursor.getDefaultCursor());
	}

	public int getCurRunIndex() {
		return curRunIndex;
	}

	private void setCurRunIndex(int curRunIndex) {
		this.curRunIndex = curRunIndex;
	}

	public int getLastRunIndex() {
		return lastRunIndex;
	}

	private void setLastRunIndex(int lastRunIndex) {
		this.lastRunIndex = lastRunIndex;
	}
	
	private boolean isBasicFilterPane() {
		return blnIsBasicFilterPane;
	}

	private void setIsBasicFilterPane(boolean val) {
		blnIsBasicFilterPane = val;
	}

	private boolean isIntermediateFilterPane() {
		return blnIsIntermediateFilterPane;
	}

	private void setIsIntermediateFilterPane(boolean val) {
		blnIsIntermediateFilterPane = val;
	}
	
	public static void main(String[] args) {
		ProteinSetViewer app = new ProteinSetViewer();
		
		app.setVisible(true);
	}

	/////////////////////////////////////////////////////////////////
	//	Actions
	/////////////////////////////////////////////////////////////////

	//Creates a new protein set from a checked list of peptides
	public boolean doProteinSetByPeptideList(boolean _bChecked) {
		String sFuncString;
		String sSW;

		try{
			int iPSetInx = getCurRunIndex();

			// get list of peptides ids
			ArrayList alPeptideList = getBodyPanel(iPSetInx).getPeptideViewerTable().getSelectedPeptides(_bChecked);

			// get new protein set name
			String sProteinSetName = getNewProteinSetNameFromFunctionPane();

			// modify renderer
			renderProteinSet(-1);				//de-render current run

			// create logpanel
			createNewLogPanel(sProteinSetName, getLastRunIndex());	//create log panel
			renderLogPanel(getLastRunIndex());						//render logpanel
			
			sFuncString = "";
			sSW = "";
			for(int i=0; i<alPeptideList.size(); i++) {
				sFuncString += sSW + (String) alPeptideList.get(i);
				sSW = ",";
			}
			// replace tab with colon
			sFuncString = sFuncString.replace("\t", ":");
			
			getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("Creating new protein set from peptide list: " + sFuncString);
			
			// set Log and Params
			setProteinSetLogParamsQuantOutput();
			setProteinSetLogParamsNormOutput();

			piq.doProteinSetByPeptideList(iPSetInx, alPeptideList, sProteinSetName);

			getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("  DONE!");

			renderProteinSet(getLastRunIndex());

			bPSetsChanged = true;

			return true;
		}
		catch(Exception e){
			// Failures are logged and shown to the user instead of being thrown, so callers only
			// see the boolean result.
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			JOptionPane.showMessageDialog(null, "An error occurred creating new protein set from peptide list.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	//Inverts checked list peptides or proteins in protein viewer
	public void doInvertChecked(boolean _bProteinTable) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		int iPSetInx = getCurRunIndex();
		if(_bProteinTable) {
			getBodyPanel(iPSetInx).getProteinViewerTable().invertChecked();
		}
		else {
			getBodyPanel(iPSetInx).getPeptideViewerTable().invertChecked();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	//Checks the highlighted proteins or peptides in the protein viewer
	public void doCheckHighlighted(boolean _bProteinTable) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		int iPSetInx = getCurRunIndex();
		if(_bProteinTable) {
			getBodyPanel(iPSetInx).getProteinViewerTable().checkSelected();
		}
		else {
			getBodyPanel(iPSetInx).getPeptideViewerTable().checkSelected();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	//Creates a new protein set from a checked list of proteins (Gene Ids)
	public boolean doProteinSetByGeneList(boolean _bChecked) {
		String sFuncString;
		String sSW;

		try{
			int iPSetInx = getCurRunIndex();
			ArrayList alGeneList = getBodyPanel(iPSetInx).getProteinViewerTable().getSelectedGeneIds(_bChecked);

			// get new protein set name
			String sProteinSetName = getNewProteinSetNameFromFunctionPane();

			// modify renderer
			renderProteinSet(-1);				//de-render current run

			// create logpanel
			createNewLogPanel(sProteinSetName, getLastRunIndex());	//create log panel
			renderLogPanel(getLastRunIndex());						//render logpanel
			
			// create log string
			sFuncString = "";
			sSW = "";
			for(int i=0; i<alGeneList.size(); i++) {
				sFuncString += sSW + (String) alGeneList.get(i);
				sSW = ",";
			}
			
			getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("Creating new protein set from protein list: " + sFuncString);
			
			// set Log and Params
			setProteinSetLogParamsQuantOutput();
			setProteinSetLogParamsNormOutput();

			piq.doProteinSetByGeneList(iPSetInx, alGeneList, sProteinSetName);

			getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("  DONE!");

			renderProteinSet(getLastRunIndex());

			bPSetsChanged = true;

			return true;
		}
		catch(Exception e){
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			JOptionPane.showMessageDialog(null, "An error occurred creating new protein set by protein list.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	// process run function
	public boolean doProteinSetFunction(int[] iPSets, String sFunc) {

		String sFuncString;		//string output to log
		String sSW;

		try{
			
			// The sets are marked as changed before the function runs, so they count as changed
			// even when the operation fails or is a blocked multi-rename.
			bPSetsChanged = true;

			if(sFunc.equals("Remove")) {

				// Negative entries in iPSets are skipped. Each removed index is nulled in the
				// body, resize and log lists rather than removed. This keeps the later indexes in
				// those lists aligned with the run indexes used elsewhere.
				for(int i=0; i<iPSets.length; i++) if(iPSets[i] >= 0) {
					// remove tool pane link
					toolPanel.removeLink(iPSets[i]);
					
					// remove rendered nodes from Renderer Panel
					alBodyPanels.set(iPSets[i], null);
					alBodyPanelsNeedResize.set(iPSets[i], null);
					
					// remove the logparampanels from renderer
					alLogAndParametersPanels.set(iPSets[i], null);

					piq.removeProteinset(iPSets[i]);
				}

				//must render some log
				renderLogPanel(-1);
				renderProteinSet(-1);

				//needs to be validated
				bProteomeValidated = false;

				repaint(); validate();
			}
			else if(sFunc.equals("Rename")) {
				// Renaming is allowed only when at most one link is checked. Each name comes from
				// the function pane.
				if(toolPanel.numChecked() <= 1) {

					for(int i=0; i<iPSets.length; i++) if(iPSets[i] >= 0) {
						String sProteinSetName = getNewProteinSetNameFromFunctionPane();
						toolPanel.renameLink(sProteinSetName, iPSets[i]);	//rename protein set
						piq.getNormalProteins(iPSets[i]).setProteinSetName(sProteinSetName);
					}
				}
				else {
					JOptionPane.showMessageDialog(null, "Sorry, but you cannot rename multiple protein sets.\n\nPlease check only one protein set and try again.");
				}
			}
			else {
				// get new p-set name
				String sProteinSetName = getNewProteinSetNameFromFunctionPane();

				// modify renderer
				renderProteinSet(-1);				//de-render current run

				// create logpanel
				createNewLogPanel(sProteinSetName, getLastRunIndex());	//create log panel
				renderLogPanel(getLastRunIndex());						//render logpanel

				//Create string to output to LogPanel
				sFuncString = "";
				sSW = "";
				// The log text shows the function applied to the set names, such as "Union(A,B)".
				// For Difference it shows "A MINUS B" instead, to make the order of operands
				// plain.
				if(! sFunc.equals("Difference")) {

					sFuncString = sFunc + "(";
					sSW = "";
					for(int i=0; i<iPSets.length; i++) if(iPSets[i] >= 0) {
						sFuncString += sSW + piq.getNormalProteins(iPSets[i]).getProteinSetName();
						sSW = ",";
					}
					sFuncString += ")";
				} else {
					for(int i=0; i<iPSets.length; i++) if(iPSets[i] >= 0) {
						sFuncString += sSW + piq.getNormalProteins(iPSets[i]).getProteinSetName();
						sSW = " MINUS ";
					}
				}	

				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("Creating new protein set by function: " + sFuncString + ".");

				// set Log and Params
				setProteinSetLogParamsQuantOutput();
				setProteinSetLogParamsNormOutput();

				piq.doProteinSetByFunction(iPSets,sProteinSetName,sFunc);

				getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("  DONE!");

				//Render the output of the actions done on the current run
				this.renderProteinSet(getLastRunIndex());
			}

			return true;
		}
		catch(Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			JOptionPane.showMessageDialog(null, "An error occurred performing protein set function.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}


	private void splitPaneResize(int width) {
		leftPane.setMinimumSize(new Dimension(width,0));
		// The divider sits one pixel past the left pane's minimum width.
		mainSplitPane.setDividerLocation(width+1);
	}


	/////////////////////////////////////////////////////////////////
	//	Find, Highlight
	/////////////////////////////////////////////////////////////////
	
	@Override
	public void showFindDialog() {
		findDialog.setVisible(true);
	}
	
	@Override
	public void showFindListDialog() {
		findListDialog.setVisible(true);
	}
	
	@Override
	public void processFind() {
		// Find works on whichever table is visible in the current run, with the protein table
		// checked first. If neither table is visible, nothing happens.
		if(getBodyPanel(getCurRunIndex()).getProtTableIsVisible()) {							// active, visible if current run

			getBodyPanel(getCurRunIndex()).proteinviewertable.clearSelection();
			getBodyPanel(getCurRunIndex()).proteinviewertable.selectRows(findDialog.getText(), findDialog.getMatchCase(), findDialog.getWholeWords(),getBodyPanel(getCurRunIndex()).getViewportHeight());
		}
		else
		if(getBodyPanel(getCurRunIndex()).getPepTableIsVisible()) {
			getBodyPanel(getCurRunIndex()).peptideviewertable.clearSelection();
			getBodyPanel(getCurRunIndex()).peptideviewertable.selectRows(findDialog.getText(), findDialog.getMatchCase(), findDialog.getWholeWords(),getBodyPanel(getCurRunIndex()).getViewportHeight());
		}
	}
	
	/**
	 * getFindTextList()	Reads the search terms from the given list file;
	 * 						returns null if no file is given.
	 * 
	 */	
	@Override
	public ArrayList<String> getFindTextList(File _listFile)
	{
		if (_listFile != null) {
			return processListFile(_listFile);
		}
		
		return null;
	}
	
	@Override
	public int processFindList(ArrayList<String> textList)
	{
		if ((textList == null) || textList.isEmpty()) {
			return 0;
		}
		
		// An explicit peptide or protein list matches by source file and query, or by gene ids. A
		// generic list falls back to a text match in the visible table. The return value is
		// whatever the table's select method returns, and 0 when nothing is searched.
		if(findListDialog.isPeptideList()) {
			getBodyPanel(getCurRunIndex()).peptideviewertable.clearSelection();
			if ((textList != null) && (textList.size() > 0)) {
				return getBodyPanel(getCurRunIndex()).peptideviewertable.selectRowsBySourceFileAndQuery(textList, getBodyPanel(getCurRunIndex()).getViewportHeight(), findListDialog);
			}
			else {
				return 0;
			}
		}
		else if(findListDialog.isProteinList()) {
			getBodyPanel(getCurRunIndex()).proteinviewertable.clearSelection();
			if ((textList != null) && (textList.size() > 0)) {
				return getBodyPanel(getCurRunIndex()).proteinviewertable.selectRowsByGeneIds(textList, getBodyPanel(getCurRunIndex()).getViewportHeight(), findListDialog);
			}
			else {
				return 0;
			}
		}
		else if(getBodyPanel(getCurRunIndex()).getProtTableIsVisible()) { // active, visible if current run
			getBodyPanel(getCurRunIndex()).proteinviewertable.clearSelection();
			if ((textList != null) && (textList.size() > 0)) {
				return getBodyPanel(getCurRunIndex()).proteinviewertable.selectRows(textList, findListDialog.getMatchCase(), findListDialog.getWholeWords(), getBodyPanel(getCurRunIndex()).getViewportHeight(), findListDialog);
			}
			else {
				return 0;
			}
		}
		else if(getBodyPanel(getCurRunIndex()).getPepTableIsVisible()) {
			getBodyPanel(getCurRunIndex()).peptideviewertable.clearSelection();
			if ((textList != null) && (textList.size() > 0)) {
				return getBodyPanel(getCurRunIndex()).peptideviewertable.selectRows(textList, findListDialog.getMatchCase(), findListDialog.getWholeWords(), getBodyPanel(getCurRunIndex()).getViewportHeight(), findListDialog);
			}
			else {
				return 0;
			}
		}
		return 0;
	}
	
	@Override
	public void cancelFind() {	
		bCancelFind = true;
	}
	
	private boolean bCancelFind = false;
	/**
	 * processListFile() Open the specified file and extract the list of "words"
	 * to be processed
	 * 
	 * @param _listFile File which contains the list words (strings) to be processed
	 * 
	 */
	private ArrayList<String> processListFile(File _listFile) 
	{
		BufferedReader in = null;
		ArrayList<String> textList = null;
		String curLine = ""; 
		String searchText;
		
		// fields of the current line
		String[] curLineDataArray;
		
		// track columns that will be used as identifiers and their values
		String sText1;
		String sText2;

		// DaltaVio File information parameters
		int numHeaderLines = findListDialog.getNumHeaderLines();
		int columnNum = findListDialog.getColumnNum();
		int iColumnNum2 = -1;
		boolean isProteinFile = findListDialog.isProteinList();

		boolean isPeptideFile = findListDialog.isPeptideList();
		findListDialog.isGenericList();
		
		// The cancel flag is reset at the start of every read, so a cancel from an earlier search
		// does not end this one.
		bCancelFind = false;
		
		// open the file for reading
		if (_listFile != null) {
			try {
				in = new BufferedReader(new FileReader(_listFile));
			} 
			catch (IOException exc) {
				FileLogger.getLogger().log(Level.SEVERE,"Error Opening File: " + _listFile.toString(), exc);
			}
			

			try {
				
				// read the file line by line and extract the data 
				if (in != null) {
					curLine = (String) in.readLine();
					
					// for protein or peptide sheets, locate the identifier columns from the header line
					if(isPeptideFile || isProteinFile) {
						// For protein and peptide sheets, the first line is read as a header to
						// locate the identifier columns. This overrides the dialog's column number
						// and header count. A peptide sheet needs both columns found, and a
						// protein sheet needs only the first, or the method returns null.
						int[] columnNums = DaltaVioProteome.findMatchingColumn(curLine, isProteinFile);
						columnNum = columnNums[0];
						iColumnNum2 = columnNums[1];
						numHeaderLines = 1;		//skip only the header line
						if(isPeptideFile && (columnNum < 0 || iColumnNum2 < 0)) return null;
						else if(isProteinFile && (columnNum < 0)) return null;
					}
					else {
						// the dialog's column number is one-based
						columnNum = columnNum >= 1 ? columnNum - 1 : -1;
					}
					
					// skip over the header lines
					for (int lineCount = 0; (curLine != null) && (lineCount < numHeaderLines); lineCount++) {
						curLine = (String) in.readLine();
					}
					
					// create the search term list
					textList = new ArrayList<String>();
					
					// read and tokenize each line 
					while ((curLine != null) && !bCancelFind) {
						curLine.trim();
						
						// read and tokenize the next line
						curLineDataArray = curLine.split("[\t]");
						
						// take the identifier columns when the line has them
						if ((columnNum >= 0) && (curLineDataArray.length > (columnNum))) {
							sText1 = curLineDataArray[columnNum].trim();
						} else {
							sText1 = "";
						}
						if ((iColumnNum2 >= 0) && (curLineDataArray.length > (iColumnNum2))) {
							sText2 = curLineDataArray[iColumnNum2].trim();
						} else {
							sText2 = "";
						}
						
						// input search text 
						searchText = sText2.equals("") ? 
								sText1 : sText1 + " " + sText2;
						
						if (!searchText.equals("")) {
							// Duplicate search terms are dropped while keeping first-seen order.
							// The contains check is linear, so a list of n terms costs about n
							// squared comparisons.
							if(! textList.contains(searchText)) textList.add(searchText);
						}
						
						// read the next line
						curLine = (String) in.readLine();
					}
					in.close();
				}
			}  
			catch (IOException exc) {
				FileLogger.getLogger().log(Level.SEVERE,"IOException Reading the List File: " + _listFile.toString(), exc);
			} 
			catch (Exception e) {
				FileLogger.getLogger().log(Level.SEVERE,"Error Reading the List File: " + _listFile.toString(), e);
			}
		}
		else {
			FileLogger.getLogger().log(Level.SEVERE,"File is NULL: " + _listFile);
		}
		
		// After a cancel, the partial list is emptied rather than returned, so callers see an
		// empty list and not a partial one.
		if (bCancelFind) {
			textList.clear();
			findListDialog.cancelSearch("Find canceled...");
		}
		
		return textList;
	}
	
	public void processHighlight(ArrayList<String> _alGenes) {
		getBodyPanel(getCurRunIndex()).proteinviewertable.selectRowsByGeneIds(_alGenes, getBodyPanel(getCurRunIndex()).getViewportHeight(), null);
	}
	
	public void processHighlight(String _strGeneId) {
		getBodyPanel(getCurRunIndex()).proteinviewertable.selectRows(_strGeneId, true, true, getBodyPanel(getCurRunIndex()).getViewportHeight());
	}	

	/////////////////////////////////////////////////////////
	//  Export Protein Spreadsheet By GeneId
	
	public void processExportProteinSpreadsheet(String _strExportPath, String _strGeneId) {
		
		setExportPath(_strExportPath);	
		
		try {
			piq.writeOneProteinNormalSpreadsheet(_strExportPath, getCurRunIndex(), _strGeneId, exportDialog.getUsePSVViews(), getProteinColumnSelect(), getProteinViewerPeptideColumnSelect(), exportDialog.getNumSignificantDigits());
		}
		catch(Exception e1) {
			// The exception is logged by message only, without its stack trace. The user sees a
			// fixed message.
			FileLogger.getLogger().log(Level.SEVERE,"Error occured while exporting files. " + e1.getMessage());
			new JOptionPane();
			JOptionPane.showMessageDialog(null, "Error occured while exporting files, quit exporting.", "Alert", JOptionPane.ERROR_MESSAGE);
		}
	
	}	
	
}
