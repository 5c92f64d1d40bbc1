package DaltaVio.GUI.ProteinViewer;

import DaltaVio.GUI.Helper.DynamicTable;
import DaltaVio.GUI.Helper.PopUpMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

public class PeptideTable extends DynamicTable {
	private ArrayList headers = null;
	private ArrayList rowcolumn = null;
	private ProteinViewer parent = null;
	private PeptideColumnSelect pcs = null;
                            
	private JMenuItem spectraMenuItemMs1 ;
	private JMenuItem spectraMenuItemSelectedMZ;
	private JMenuItem spectraMenuItemMS2;
	
	// Constructor
	public PeptideTable(ArrayList<ArrayList> peptidedata,ProteinViewer _parent) {
		// Call JTable to build the GUI
		super(peptidedata,false,true,-1);
		
		super.columnHeaderTextWrapping();
		// Attach the Pop-Up Menu to this table
		new PopUpMenu(this);

		// Assign MouseListener to JTable
		this.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				jTable1MouseReleased(evt);
			}
			
			public void mouseClicked(MouseEvent evt) {
				peptideMouseClicked(evt);
			}
		});

		// Enable Multi-Sorting Feature
		this.setSorting(true);
		// Assign parent
		this.parent = _parent;
		// pcs stays null until setPeptideColumnSelect is called, and the row and column handlers
		// dereference it.
		this.pcs = null;
						
		// Create a menu for changing display of peptide spectra
		JMenu menuItemViewSpectra = new JMenu("Options for Spectral View");
		// Menu item for viewing MS2 spectra for the selected peptide
		spectraMenuItemMS2 = new JMenuItem("View MS-2 Spectra for This Peptide");
		spectraMenuItemMS2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMS2SpectralViewer(getLastRowClicked(),true);
			}
		});
		
		menuItemViewSpectra.add(spectraMenuItemMS2);
		
		// Menu item for viewing MS1 XIC chromatogram for the selected M/z on the selected peptide
		spectraMenuItemSelectedMZ = new JMenuItem("View MS-1 Chromatogram for Selected M/Z");
		spectraMenuItemSelectedMZ.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showSelectedMZSpectralViewer(getLastRowClicked());
			}
		});
		
		menuItemViewSpectra.add(spectraMenuItemSelectedMZ);
		// Disabled until a column selection with label-free quant is set.
		spectraMenuItemSelectedMZ.setEnabled(false);		
		
		// Menu item for viewing MS-1 Spectrum from MS-1 scan where the selected peptide was found
		spectraMenuItemMs1 = new JMenuItem("View MS-1 Spectra for Parent Scan of This Peptide");
		
		spectraMenuItemMs1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMS1SpectralViewer(getLastRowClicked());
			}
		});
		
		menuItemViewSpectra.add(spectraMenuItemMs1);
		// Disabled until a column selection with label-free quant is set.
		spectraMenuItemMs1.setEnabled(false);
		
		getPopUpMenu().add(menuItemViewSpectra);

		/*####################################################*/
		// Add SubMenu to Pop-Up Menu for identifying selected
		// Peptide Seqs in the Protein Sequence View
		/*####################################################*/
		JMenu menu = new JMenu("Update Protein Sequence");
		
		getPopUpMenu().add(menu);

		// Add options for selected row, and all
		JMenuItem subMenuItem1 = new JMenuItem("Show This Peptide");
		subMenuItem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processSelectMatchingProteinsForOnePeptide(getLastRowClicked());
			}
		});

		menu.add(subMenuItem1);


		JMenuItem subMenuItem2 = new JMenuItem("Show Selected Peptides");
		subMenuItem2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processSelectMatchingProteins();
			}
		});
		
		menu.add(subMenuItem2);

		
	}

	public void processSelectMatchingProteinsForOnePeptide(int iRow) {
				
		// Initialize
		ArrayList alRow = null;
	
		// Get row data
		alRow = getTableRow(iRow);

		// Adjust the column positions if we're in multi-search mode
		
		int iOffset = 0;
		
		// pcs is null until setPeptideColumnSelect is called, so this and every other column
		// lookup needs that call to have happened first.
		if (pcs.getMultiSearch()){
			iOffset += 5;		// Skip the extra multi-search columns
		}

		// The sequence index is fixed at 9 plus the multi-search shift; it does not add the
		// intensity offset, unlike the spectral lookups, so it relies on the sequence column
		// sitting before any intensity columns.
		String pepSeq = alRow.get(9 + iOffset).toString();

		ArrayList<String> alPepSeqs = new ArrayList<String>();
		// Check for possible FI tag after the peptide sequence - remove if present
		int inx = pepSeq.indexOf(" ");
		// Only a space after the first character counts as the tag separator; a sequence starting
		// with a space is kept as it is.
		if (inx > 0){
			pepSeq = pepSeq.substring(0,inx);
		}
		// alPepSeqs is fresh here and holds one entry at most, so this check never rejects
		// anything.
		if (!alPepSeqs.contains(pepSeq)){
			alPepSeqs.add(pepSeq);
		}

		// Send the new sequence to the protein sequence viewer
		parent.updateProteinSequenceByPeptides(alPepSeqs);


	}
	
	
	public void processSelectMatchingProteins(){
		
		// Initialize
		ArrayList<String> alPepSeqs = new ArrayList<String>();

		// The offset is computed once for all rows because the column layout is the same for every
		// row. An empty selection sends an empty list to the parent.
		ArrayList alRows = getSelectedTableRows();
				
		ArrayList alRow = null;
		
		Iterator i = alRows.iterator();
				
		// Adjust the column positions if we're in multi-search mode
		
		int iOffset = 0;
		
		if (pcs.getMultiSearch()){
			iOffset += 5;		// Skip the extra multi-search columns
		}


		while(i.hasNext()){
						
			alRow = (ArrayList)i.next();
			
			String pepSeq = alRow.get(9 + iOffset).toString();
			
			// Check for possible FI tag after the peptide sequence - remove if present
			int inx = pepSeq.indexOf(" ");
			if (inx > 0){
				pepSeq = pepSeq.substring(0,inx);
			}
			// Duplicate sequences, including ones that differ only by the stripped tag, are sent
			// once, in first-seen order.
			if (!alPepSeqs.contains(pepSeq)){
				alPepSeqs.add(pepSeq);
			}
		}
		
		// Send the new sequence to the protein sequence viewer
		parent.updateProteinSequenceByPeptides(alPepSeqs);
	}
	
	
	/** Sets the column selection; enables the MS-1 menu items for label-free quant. **/
	public void setPeptideColumnSelect(PeptideColumnSelect _pcs) {
		pcs = _pcs;
		
		// A non-SC quant offset of 6 marks label-free quant; only then are the MS-1 chromatogram
		// and scan items enabled. They start disabled in the constructor and are never switched
		// off here.
		if (pcs.geNonSCQuantOffset() == 6) {
			spectraMenuItemSelectedMZ.setEnabled(true);
			spectraMenuItemMs1.setEnabled(true);
		}
	}

	private void jTable1MouseReleased(MouseEvent evt) {
		super.popupHandler(evt);
	}

	public void setColWidth(JScrollPane jScrollpane) {
		super.setColumnWidth(jScrollpane);		
	}

	/**
	 * A double-click opens the MS2 viewer in a new window only when the base table reports the
	 * click as handled.
	 */
	private void peptideMouseClicked(MouseEvent evt) {
//		 Call for MouseClicked function in generic table to handle processing
		if (super.mouseClicked(evt)) {
//			 Event was processed in the table successfully
			if (evt.getClickCount() > 1) {
				// DOUBLE-CLICK - Launch the MS2 Spectral Viewer with the row clicked on main table
				showMS2SpectralViewer(super.getLastRowClicked(),true);

			}
		}

	}

	public void showPrevMZSpectralViewer(long _lQuantPeptideId, int _iCurRow, String _sSourceFile) {
		
		// Walks upward one row at a time, recursing past rows that are skipped or fail, until a
		// row is shown or row 0 is reached. Each skipped row adds a stack frame, so a long run of
		// unusable rows makes the recursion deep.
		if (_iCurRow > 0) {
			// Get previous row to show
			int iNewRow = _iCurRow - 1;
		
			// Show the previous MZ Spectral Viewer - get attributes from previous row
			ArrayList alRow = getTableRow(iNewRow);
		
			// The index for each value in the row array will depend on how many headers are 
			// being displayed - adjust for this if the user chose not to show data for all 
			// headers
			int iOffset = 0;
			if (pcs.getMultiSearch()){
				iOffset += 5;		// Increase the width for SearchEngine and ProcessingNode ids
			}		
		
			// Increase the width for intensity columns
			if (pcs.getQuantType() != 0) {	// intensity or isobaric
				iOffset += pcs.getIntensityQuantOffset();
			}		
		
			// Get the query id, source file and result file from the row
			Object objQueryId = alRow.get(14 + iOffset);
			// Source and result file sit after the quant-only columns, so they also shift by
			// geNonSCQuantOffset(); the query id and quant peptide id do not. For example, with
			// multi-search on, an intensity offset of 4 and a non-SC offset of 6, the query id is
			// at 23 and the source file at 32.
			Object objSourceFile = alRow.get(17 + iOffset + pcs.geNonSCQuantOffset());
			Object objResultFile = alRow.get(18 + iOffset + pcs.geNonSCQuantOffset());

			Object objQuantPepId = alRow.get(16 + iOffset);
		
			try{
				long lId = Long.parseLong(objQuantPepId.toString());
			
				String sSourceFile = objSourceFile.toString();
				
				// If no peptide for quant, or plex label-free with the same raw file and id, skip to previous row
				if (lId != -1 &&
						!(pcs.getQuantType() == 4 && _lQuantPeptideId == lId) &&
						!(pcs.getQuantType() == 2 && sSourceFile.equals(_sSourceFile) && _lQuantPeptideId == lId)) {

					// Process the previous MZ spectral viewer
					try{
						parent.processPeptideViewerEventForMS1QuantXICViewer(objQueryId, objSourceFile, objResultFile, iNewRow, false, this);
					
						// Need to select the prev row on the parent peptide table
						setRowSelectionInterval(iNewRow,iNewRow);                
						scrollToSelectedRow(parent.getPeptideTableViewportHeight(), parent.getPeptideTableScrollbarValue(), iNewRow);				
					} catch (Exception e) {
					// Failed - Worth trying another row
						showPrevMZSpectralViewer(_lQuantPeptideId, iNewRow, _sSourceFile);
					}
				} else {
// Skip this row
					showPrevMZSpectralViewer(_lQuantPeptideId, iNewRow, _sSourceFile);
				}
			} catch (Exception e) {
// Ignore - continue on
			}		
		}
	}

	public void showNextMZSpectralViewer(long _lQuantPeptideId, int _iCurRow, String _sSourceFile) {
		
		// The last row has no successor, so the walk stops at getRowCount() - 1. The bound uses
		// the model row count, while row lookups use the view index.
		if (_iCurRow < getModel().getRowCount() -1) {
							
			// Get next row to show
			int iNewRow = _iCurRow + 1;
		
			// Show the next MZ Spectral Viewer - get attributes from next row
			ArrayList alRow = getTableRow(iNewRow);
		
			// The index for each value in the row array will depend on how many headers are 
			// being displayed - adjust for this if the user chose not to show data for all 
			// headers
			int iOffset = 0;
			if (pcs.getMultiSearch()){
				iOffset += 5;		// Increase the width for SearchEngine and ProcessingNode ids
			}		
		
			// Increase the width for intensity columns
			if (pcs.getQuantType() != 0) {	// intensity or isobaric
				iOffset += pcs.getIntensityQuantOffset();
			}		
		
			// Get the query id, source file and result file from the row
			Object objQueryId = alRow.get(14 + iOffset);
			Object objSourceFile = alRow.get(17 + iOffset + pcs.geNonSCQuantOffset());
			Object objResultFile = alRow.get(18 + iOffset + pcs.geNonSCQuantOffset());

			Object objQuantPepId = alRow.get(16 + iOffset);
		
			try{
				long lId = Long.parseLong(objQuantPepId.toString());
	
				String sSourceFile = objSourceFile.toString();
				
				// If no peptide for quant, or plex label-free with the same raw file and id, skip to next row
				if (lId != -1 &&
						!(pcs.getQuantType() == 4 && _lQuantPeptideId == lId) &&
						!(pcs.getQuantType() == 2 && sSourceFile.equals(_sSourceFile) && _lQuantPeptideId == lId)) {

					// Process the next MZ spectral viewer
					try{
						parent.processPeptideViewerEventForMS1QuantXICViewer(objQueryId, objSourceFile, objResultFile, iNewRow, false, this);
						
						// Need to select the next row on the parent peptide table
						setRowSelectionInterval(iNewRow,iNewRow);                
						scrollToSelectedRow(parent.getPeptideTableViewportHeight(), parent.getPeptideTableScrollbarValue(), iNewRow);

					} catch (Exception e) {

						// Failed - try the next row
						showNextMZSpectralViewer(_lQuantPeptideId, iNewRow, _sSourceFile);
					}
				} else {
// Skip this row
					showNextMZSpectralViewer(_lQuantPeptideId, iNewRow, _sSourceFile);
				}
			} catch (Exception e) {
// Bad data - probably some label.  Try moving on
				showNextMZSpectralViewer(_lQuantPeptideId, iNewRow, _sSourceFile);
			}
		}
	}

	public void showPrevMS2SpectralViewer(int _iCurRow, String _sSourceFile) {
		
		if (_iCurRow > 0) {
			// Get previous row to show
			int iNewRow = _iCurRow - 1;
		
			// The outer catch swallows whatever escapes the inner retry, including failures deeper
			// in the recursion, so stepping never throws to its caller.
			try {
			// Show the MS2 spectral viewer for the previous row
				try{
					// Passing false reuses the existing MS2 viewer rather than opening a new
					// window; any exception moves on to the row before.
					showMS2SpectralViewer(iNewRow,false);
			
					// Need to select the prev row on the parent peptide table
					setRowSelectionInterval(iNewRow,iNewRow);                
					scrollToSelectedRow(parent.getPeptideTableViewportHeight(), parent.getPeptideTableScrollbarValue(), iNewRow);				
				} catch (Exception e) {
				// Failed - try the previous row
					showPrevMS2SpectralViewer(iNewRow, _sSourceFile);
				}
				
			} catch (Exception e) {
// Ignore - continue on
			}		
		}
	}

	public void showNextMS2SpectralViewer(int _iCurRow, String _sSourceFile) {
		
		if (_iCurRow < getModel().getRowCount() -1) {
							
			// Get next row to show
			int iNewRow = _iCurRow + 1;
		
			try {
				// Show the MS2 spectral viewer for the next row
				try {
					showMS2SpectralViewer(iNewRow,false);

					// Need to select the next row on the parent peptide table
					setRowSelectionInterval(iNewRow,iNewRow);                
					scrollToSelectedRow(parent.getPeptideTableViewportHeight(), parent.getPeptideTableScrollbarValue(), iNewRow);

				} catch (Exception e) {
					// Failed - try the next row
					showNextMS2SpectralViewer(iNewRow, _sSourceFile);
				}
			} catch (Exception e) {
// Ignore - continue on
			}
		}
	}


	private void showMS2SpectralViewer(int iRow, boolean _bNewWindow) {

		// Show the MS2 Spectral Viewer - get attributes from the row
		ArrayList alRow = getTableRow(iRow);
		
		// The index for each value in the row array will depend on how many headers are 
		// being displayed - adjust for this if the user chose not to show data for all 
		// headers
		int iOffset = 0;
		if (pcs.getMultiSearch()){
			iOffset += 5;		// Increase the width for SearchEngine and ProcessingNode ids
		}		
		
		// Increase the width for intensity columns
		if (pcs.getQuantType() != 0) {	// intensity or isobaric
			iOffset += pcs.getIntensityQuantOffset();
		}		
		
		// Get the query id, source file and result file from the row
		Object objQueryId = alRow.get(14 + iOffset);
		Object objSourceFile = alRow.get(17 + iOffset + pcs.geNonSCQuantOffset());
		Object objResultFile = alRow.get(18 + iOffset + pcs.geNonSCQuantOffset());
				
		// Process the MS2 Viewer
		parent.processPeptideViewerEvent(objQueryId, objSourceFile, objResultFile,_bNewWindow,iRow);
	}

	private void showSelectedMZSpectralViewer(int iRow) {
		
		// Show the MZ Spectral Viewer - get attributes from selected row for LC-MS intensity or isobaric Quant
		ArrayList alRow = getTableRow(iRow);
		
		// The index for each value in the row array will depend on how many headers are 
		// being displayed - adjust for this if the user chose not to show data for all 
		// headers
		int iOffset = 0;
		if (pcs.getMultiSearch()){
			iOffset += 5;		// Increase the width for SearchEngine and ProcessingNode ids
		}		
		
		// Increase the width for intensity columns
		if (pcs.getQuantType() != 0) {	// intensity or isobaric
			iOffset += pcs.getIntensityQuantOffset();
		}		
		
		// Get the query id, source file and result file from the row
		Object objQueryId = alRow.get(14 + iOffset);
		Object objSourceFile = alRow.get(17 + iOffset + pcs.geNonSCQuantOffset());
		Object objResultFile = alRow.get(18 + iOffset + pcs.geNonSCQuantOffset());

		parent.processPeptideViewerEventForMS1QuantXICViewer(objQueryId, objSourceFile, objResultFile, iRow, true, this);
	}


	private void showMS1SpectralViewer(int iRow) {
		
		// Show the MS-1 Scan Viewer - get attributes from selected row for LC-MS intensity or isobaric Quant
		ArrayList alRow = getTableRow(iRow);
		
		// The index for each value in the row array will depend on how many headers are 
		// being displayed - adjust for this if the user chose not to show data for all 
		// headers
		int iOffset = 0;
		if (pcs.getMultiSearch()){
			iOffset += 5;		// Increase the width for SearchEngine and ProcessingNode ids
		}		
		
		// Increase the width for intensity columns
		if (pcs.getQuantType() != 0) {	// intensity or isobaric
			iOffset += pcs.getIntensityQuantOffset();
		}		
		
		// Get the query id, source file and result file from the row
		Object objQueryId = alRow.get(14 + iOffset);
		Object objSourceFile = alRow.get(17 + iOffset + pcs.geNonSCQuantOffset());
		Object objResultFile = alRow.get(18 + iOffset + pcs.geNonSCQuantOffset());

		parent.processPeptideViewerEventForMS1QuantScanViewer(objQueryId, objSourceFile, objResultFile);
	}



	public void processPeptideRowChange(boolean _bShowAll) {

		// Use column 0 as the marker for displaying this type of row
		showRowByValue(0,"Yes",_bShowAll);             
	}
	
	public void processPeptideColumnChange() {
	
		// Columns are visited in the exact model order of the row data. Every branch must advance
		// col by the same number of slots the data holds, or every later column gets the wrong
		// visibility.
		int col = 0;
	
		if (pcs.getObsMassVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}
	
		col++;
	
		if ( pcs.getMrExptVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}
	
		col++;
	
		if ( pcs.getMrCalcVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}	
	
		col++;
	
		if ( pcs.getMassDeltaVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}

		col++;

		if ( pcs.getChargeVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}

		col++;
		// If multi-search, do Mascot, Sequest and X!Tandem, Otherwise other data
		if (pcs.getMultiSearch()) {
			// Mascot
			if ( pcs.getPepScoreVisible() && pcs.hasMascot() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;
		
			if ( pcs.getFValueVisible() && pcs.hasMascot() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;
		
			if ( pcs.getPepProbVisible() && pcs.hasMascot() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;

			// Sequest
			if ( pcs.getPepScoreVisible() && pcs.hasSequest() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;
		
			if ( pcs.getFValueVisible() && pcs.hasSequest() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;
		
			if ( pcs.getPepProbVisible() && pcs.hasSequest() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;

			// X!Tandem
			if ( pcs.getPepScoreVisible() && pcs.hasBradaRex() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;
		
			if ( pcs.getFValueVisible() && pcs.hasBradaRex() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;
		
			if ( pcs.getPepProbVisible() && pcs.hasBradaRex() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;

		} else {

			if ( pcs.getPepScoreVisible() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;
		
			if ( pcs.getDeltaVisible() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;
		
			if ( pcs.getFValueVisible() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;
		
			if ( pcs.getPepProbVisible() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;
		}
		
	
		if ( pcs.getPepSeqVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}	
		col++;

		if ( pcs.getNumEnzymaticTerminiVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}	
		col++;

		// Spectral Count
		if ( pcs.getPepTotalSCVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}	
		col++;

		if ( pcs.getPepIntensityVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}	
		col++;

		if ( pcs.getPepTotIntensityVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}	
		col++;

		// Per-replicate and per-group intensity and ratio columns
		if ( pcs.getQuantType() != 0 ) {	// Intensity, Isobaric
			
			for(int i = 0; i < pcs.getNumIntensityGroups(); i++){
				for(int j = 0; j < pcs.getNumRepsPerGroup(i); j++){
					// Replicate columns need the replicate flag as well as the measure flag; group
					// columns need only the measure flag.
					if (pcs.getLFMS1RepsVisible() && pcs.getSpeciesIntensityVisible()){
						getColumnProperties().setColumnIsVisibleAt(col, true);
					}else {
						getColumnProperties().setColumnIsVisibleAt(col, false);
					}

					col++;
				
					if ( pcs.getLFMS1RepsVisible() && pcs.getSpeciesRelExpVisible()) {
						getColumnProperties().setColumnIsVisibleAt(col, true);
					} else{
						getColumnProperties().setColumnIsVisibleAt(col, false);
					}
				
					col++;
				}
			
				// Average intensity for the group
				if (pcs.getSpeciesIntensityVisible()){
					getColumnProperties().setColumnIsVisibleAt(col, true);
				}else {
					getColumnProperties().setColumnIsVisibleAt(col, false);
				}

				col++;
			
				if ( pcs.getSpeciesRelExpVisible()) {
					getColumnProperties().setColumnIsVisibleAt(col, true);
				} else{
					getColumnProperties().setColumnIsVisibleAt(col, false);
				}
				
				col++;
			}

		}
	
			
		if ( pcs.getQueryVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}	
		col++;

		// The quant weight column exists only when a quant type is set, so col advances only then.
		if (pcs.getQuantType() != 0) {
			if ( pcs.getMS1QuantWeightVisible() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;
		}
		
		
		// Five label-free columns exist only when the non-SC offset is 6, matching the shift used
		// for the file columns.
		if (pcs.geNonSCQuantOffset() == 6) {	// Label-Free Quant
			if ( pcs.getMS1QuantPeptideQuantIDVisible() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;

			if ( pcs.getQuantScoreVisible() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;

			if ( pcs.getNumQuantSpeciesVisible() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;

			if ( pcs.getMS1QuantScanNumberVisible() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;

			if ( pcs.getMS1QuantRetentionTimeVisible() ) {
				getColumnProperties().setColumnIsVisibleAt(col, true);
			} else{
				getColumnProperties().setColumnIsVisibleAt(col, false);
			}	
			col++;
		}	

		
		if ( pcs.getGroupVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}	
		col++;

		if ( pcs.getRepVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}	
		col++;

		if ( pcs.getSourceFileVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}	
		col++;

		// This is the last column, so col is not advanced afterwards.
		if ( pcs.getResultFileVisible() ) {
			getColumnProperties().setColumnIsVisibleAt(col, true);
		} else{
			getColumnProperties().setColumnIsVisibleAt(col, false);
		}	

		// And call to update
		updateTable();

		// Need to tell the parent to adjust the widths and fixed height
		parent.resizeTables();	

	}

}
