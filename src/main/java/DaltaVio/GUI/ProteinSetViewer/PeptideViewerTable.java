/*
 * Shows peptide rows in a sortable table, reads fields from each row list at fixed column
 * positions, and turns user actions on those rows into calls on the owning BodyPanel. The
 * constructor builds a right-click menu and mouse handlers. setPeptideColumnSelect must then
 * supply the PeptideColumnSelect, because every method that reads a column builds its index from
 * that object's multi-search flag, quant type and two quant offsets, and the field starts as null.
 * processPeptideColumnChange walks the same column order to set visibility, so the index
 * arithmetic elsewhere and that walk must stay in step. Viewer methods pass a row's query, source
 * file and result file to the parent, and the prev/next methods step through neighbouring rows and
 * move the selection with them.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.GUI.Helper.DynamicTable;
import DaltaVio.GUI.Helper.FindListDialog;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class PeptideViewerTable extends DynamicTable {

	/**
	 * Receives every viewer, protein-selection, subset and check request, and supplies the
	 * viewport height and scrollbar value used when scrolling to a row.
	 */
	BodyPanel parent;
	/**
	 * Column layout settings; null until setPeptideColumnSelect runs, so any column lookup or
	 * visibility change before then throws a NullPointerException.
	 */
	PeptideColumnSelect pcs;
	/**
	 * Enabled or disabled on each right-click in jTable1MouseReleased, depending on whether any
	 * rows are checked.
	 */
	private JMenu menuItemOptionsForChecked;
	/**
	 * Enabled or disabled on each right-click in jTable1MouseReleased, depending on whether any
	 * rows are highlighted.
	 */
	private JMenu menuItemOptionsForHighlighted;
	private JMenuItem spectraMenuItemMs1;
	private JMenuItem spectraMenuItemSelectedMZ;
	private JMenuItem spectraMenuItemMS2;
	private JMenuItem spectraMenuItemQuantInfo;

	/**
	 * Cell text that marks a peptide as used for quantitation; it is matched against the used
	 * column at 18 plus the shifts.
	 */
	private static final String USED_FOR_QUANT = "Yes";
	/**
	 * Accepted values for the two-column filter {20+shift, 18+shift}: the rank value comes first
	 * and the used flag second, matching the column order in that array.
	 */
	private static final String[] TOP_USED_FOR_QUANT = new String[]{"Top Quant Peptide",USED_FOR_QUANT};
	private static final String[] VALID_QUANT = new String[]{"Top Quant Peptide","Other Quant Peptide"};
	private static final String[] TOP_QUANT = new String[]{"Top Quant Peptide"};
	/**
	 * Accepted values for column 1, the first column after the always-visible column 0 in
	 * processPeptideColumnChange, when filtering by score rank.
	 */
	private static final String[] TOPS_AND_COTOPS = new String[]{ "Top Scoring", "Top By Charge"};
	private static final String[] TOPS_ONLY = new String[]{ "Top Scoring"};
			

	public PeptideViewerTable(BodyPanel _parent, ArrayList alRowData  ) {

		super(alRowData, true, true, -1);
		parent = _parent;
		
		// Removes whatever DynamicTable placed in the popup, so only the menus built below appear.
		getPopUpMenu().removeAll();
		JMenu menuItemViewSpectra = new JMenu("Options for Spectral View");

		spectraMenuItemMS2 = new JMenuItem("View MS-2 Spectra for This Peptide");
		spectraMenuItemMS2.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	        	// Every popup action works on getLastRowClicked, which jTable1MouseReleased sets
	        	// from the click position before the popup opens.
	        	showMS2SpectralViewer(getLastRowClicked(), true);
	        }
	    });
		menuItemViewSpectra.add(spectraMenuItemMS2);
		
		spectraMenuItemSelectedMZ = new JMenuItem("View MS-1 Chromatogram for Selected M/Z");
		spectraMenuItemSelectedMZ.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	        	showSelectedMZSpectralViewer(getLastRowClicked());
	        }
	    });
		menuItemViewSpectra.add(spectraMenuItemSelectedMZ);
		// This item and the next two stay disabled until setPeptideColumnSelect sees an MS1 quant
		// offset of 7, the layout that has the six MS1 quant columns.
		spectraMenuItemSelectedMZ.setEnabled(false);

		spectraMenuItemMs1 = new JMenuItem("View MS-1 Spectra for Parent Scan of This Peptide");
		spectraMenuItemMs1.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	        	showMS1SpectralViewer(getLastRowClicked());
	        }
	    });
		menuItemViewSpectra.add(spectraMenuItemMs1);
		spectraMenuItemMs1.setEnabled(false);
		
		spectraMenuItemQuantInfo = new JMenuItem("View Quantitative Peptide Info");
		spectraMenuItemQuantInfo.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	        	showMS1QuantPeptideInfo(getLastRowClicked());
	        }
	    });
		menuItemViewSpectra.add(spectraMenuItemQuantInfo);
		spectraMenuItemQuantInfo.setEnabled(false);
		
		getPopUpMenu().add(menuItemViewSpectra);

		menuItemOptionsForChecked = new JMenu("Options for Checked Rows");
		JMenuItem menuItem1 = new JMenuItem("Copy Checked to New Protein Set");
		menuItem1.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	            processCreateSubsetProteinListFromPeptidesChecked();
	        }
	    });
		menuItemOptionsForChecked.add(menuItem1);

		JMenuItem menuItem2 = new JMenuItem("Select Proteins for Checked Peptides");
		menuItem2.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	            processSelectMatchingProteinsChecked();
	        }
	    });
		menuItemOptionsForChecked.add(menuItem2);

		JMenuItem menuInvert = new JMenuItem("Invert Checked");
		menuInvert.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	            processInvertChecked();
	        }
	    });
		menuItemOptionsForChecked.add(menuInvert);

		JMenuItem menuItem3 = new JMenuItem("Clear Checked");
		menuItem3.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	            clearChecked();
	        }
	    });
		menuItemOptionsForChecked.add(menuItem3);
		getPopUpMenu().add(menuItemOptionsForChecked);

		menuItemOptionsForHighlighted = new JMenu("Options for Highlighted Rows");
		JMenuItem menuHighlightSelected = new JMenuItem("Copy Highlighted to New Protein Set");
		menuHighlightSelected.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	            processCreateSubsetProteinListFromPeptides();
	        }
	    });
		menuItemOptionsForHighlighted.add(menuHighlightSelected);

		JMenuItem menuItem4 = new JMenuItem("Select Proteins for Highlighted Peptides");
		menuItem4.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	            processSelectMatchingProteins();
	        }
	    });
		menuItemOptionsForHighlighted.add(menuItem4);

		JMenuItem menuItem5 = new JMenuItem("Clear Highlighted");
		menuItem5.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	            clearSelection();
	        }
	    });
		menuItemOptionsForHighlighted.add(menuItem5);

		JMenuItem menuItem6 = new JMenuItem("Check Highlighted");
		menuItem6.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	            processCheckHighlighted();
	        }
	    });
		menuItemOptionsForHighlighted.add(menuItem6);

		getPopUpMenu().add(menuItemOptionsForHighlighted);

		// Double clicks open the MS-2 viewer, and right-button releases or popup triggers show the
		// context menu.
		addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				peptideMouseClicked(evt);
			}
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				jTable1MouseReleased(evt);
			}
		});

		setSorting(true);
		pcs = null;

	}

	public void selectRowsBySeqAndQuantPeptideID(ArrayList _alPepList, int _iViewPortHeight ) {
		// hard-coded order
		int iOffset=0;
		// Example: with multi-search and an intensity offset of 4, iOffset is 9, so the quant
		// peptide ID is read from column 28 and the sequence from column 16.
		if (pcs.getMultiSearch())
			iOffset+=5;
		if (pcs.getQuantType()!=0) {
			iOffset+=pcs.getIntensityQuantOffset();
		}
		// Sequence column 11 is used here with only the multi-search shift, while quant peptide ID
		// is at 19 plus offsets.
		super.selectRows(_alPepList, _iViewPortHeight, pcs.getMultiSearch() ? 16 : 11, 19+iOffset,null);
	}
	/**
	 * Keys the selection on the source file column and the quant peptide ID column. The intensity
	 * offset is added whatever the quant type; for example, multi-search with intensity 4 and MS1
	 * offset 7 gives columns 36 and 28.
	 */
	public void selectRowsBySourceFileAndQuantPeptideID(ArrayList _alPepList, int _iViewPortHeight ) {
		// hard-coded order
		int iOffset=pcs.getIntensityQuantOffset();
		int iOffset2=pcs.getIntensityQuantOffset()+pcs.getMS1QuantOffset();
		if (pcs.getMultiSearch()) {
			iOffset+=5;
			iOffset2+=5;
		}
		super.selectRows(_alPepList, _iViewPortHeight, 20+iOffset2, 19+iOffset,null);
	}

	/**
	 * Uses the same source file key, but the second key is the query column at 17 plus the shifts.
	 * It returns whatever DynamicTable.selectRows returns and passes the dialog through to it.
	 */
	public int selectRowsBySourceFileAndQuery(ArrayList _alPepList, int _iViewPortHeight, FindListDialog _progressDialog ) {
		// hard-coded order
		int iOffset=pcs.getIntensityQuantOffset();
		int iOffset2=pcs.getIntensityQuantOffset()+pcs.getMS1QuantOffset();
		if (pcs.getMultiSearch()) {
			iOffset+=5;
			iOffset2+=5;
		}
		return super.selectRows(_alPepList, _iViewPortHeight, 20+iOffset2, 17+iOffset, _progressDialog);
	}
	
	/**
	 * Sequence and mods are read at 11 and 12 here, plus the multi-search shift.
	 */
	public void selectRowsByPepSeqAndMods(ArrayList _alPepList, int _iViewPortHeight ) {
		// hard-coded order
		int iOffset = pcs.getMultiSearch() ? 5 : 0;
		// Example: with multi-search on, sequence and mods are read from columns 16 and 17.
		super.selectRows(_alPepList, _iViewPortHeight, 11+iOffset, 12+iOffset,null);
	}
	
	/**
	 * Only enables the three MS1 menu items; a later call with another offset leaves them as they
	 * were, and setQuantInfoEnabled is the only other switch for the quant info item.
	 */
	public void setPeptideColumnSelect(PeptideColumnSelect _pcs) {
		pcs = _pcs;
		if (pcs.getMS1QuantOffset()==7) {
			spectraMenuItemSelectedMZ.setEnabled(true);
			spectraMenuItemMs1.setEnabled(true);
			spectraMenuItemQuantInfo.setEnabled(true);
		}
	}

	public void setQuantInfoEnabled(boolean _bVal) {
		spectraMenuItemQuantInfo.setEnabled(_bVal);
	}
	
	/**
	 * Builds one "sourceFile<TAB>query" string per row, from highlighted rows when the flag is
	 * false and from checked rows when it is true. The result is an empty list when no rows
	 * qualify.
	 */
	public ArrayList getSelectedPeptides(boolean _bChecked) {
		ArrayList alRetArray = new ArrayList();
		int iRow;
		ArrayList alRow;
		String sQuery;
		String sSourceFile;
		// hard-coded order
		int iOffset=0;
		if (pcs.getMultiSearch())
			iOffset=5;

		if (!_bChecked) {
			int[] iRows = getSelectedRows();
			for (int i=0; i<iRows.length; i++) {
				iRow = iRows[i];
				alRow = getTableRow(iRow);
				// Quant type 0 ignores both quant offsets. Otherwise, for example, multi-search
				// with intensity 4 and MS1 offset 7 reads the query at 26 and the source file at
				// 36.
				if (pcs.getQuantType()==0) {
					sQuery = alRow.get(17+iOffset).toString();
					sSourceFile = alRow.get(20+iOffset).toString();
				} else {
					sQuery = alRow.get(17+iOffset+pcs.getIntensityQuantOffset()).toString();
					sSourceFile = alRow.get(20+iOffset+pcs.getIntensityQuantOffset()+pcs.getMS1QuantOffset()).toString();
				}
				alRetArray.add(sSourceFile+"\t"+sQuery);
			}
		} else {
			alRow = getCheckedTableRows();
			for (int i=0; i<alRow.size(); i++) {
				if (pcs.getQuantType()==0) {
					sQuery = ((ArrayList)alRow.get(i)).get(17+iOffset).toString();
					sSourceFile = ((ArrayList)alRow.get(i)).get(20+iOffset).toString();
				} else {
					sQuery = ((ArrayList)alRow.get(i)).get(17+iOffset+pcs.getIntensityQuantOffset()).toString();
					sSourceFile = ((ArrayList)alRow.get(i)).get(20+iOffset+pcs.getIntensityQuantOffset()+pcs.getMS1QuantOffset()).toString();
				}
				alRetArray.add(sSourceFile+"\t"+sQuery);
			}
		}
		return alRetArray;
	}
	/**
	 * Records the clicked row before enabling the submenus, so the menu actions target it. Each
	 * submenu is greyed out when its row count is zero.
	 */
	private void jTable1MouseReleased(java.awt.event.MouseEvent evt) {
		if (SwingUtilities.isRightMouseButton(evt) || evt.isPopupTrigger()) {
			int iRowClicked = rowAtPoint(evt.getPoint());
			setRowClicked(iRowClicked);
			int iNumHighlighted = getSelectedRowCount();
			int iNumChecked = getCheckedTableRows().size();
			menuItemOptionsForChecked.setEnabled(iNumChecked>0);
			menuItemOptionsForHighlighted.setEnabled(iNumHighlighted>0);
			super.popupHandler(evt);
		}
	}
	
	private void peptideMouseClicked(java.awt.event.MouseEvent evt) {
		// The double-click check runs only when DynamicTable's own click handling returns true.
		if (super.mouseClicked(evt)) {
			if (evt.getClickCount()>1) {
				showMS2SpectralViewer(super.getLastRowClicked(), true);
			}
		}
	}
	
	/**
	 * Both the multi-search shift and the intensity shift reach all three columns, and only the
	 * source and result file columns also move by the MS1 offset. Example: no multi-search and
	 * quant type 0 gives the query at 17 and the source file at 20 plus the MS1 offset.
	 */
	private void showMS2SpectralViewer(int iRow, boolean _bNewWindow) {
		ArrayList alRow = getTableRow(iRow);
		Object objQueryId;
		Object objSourceFile;
		Object objResultFile;
		int iOffset=0;
		if (pcs.getMultiSearch())
			iOffset+=5;
		if (pcs.getQuantType()!=0) {
			iOffset+=pcs.getIntensityQuantOffset();
		}
		// and now, quantitative/MS1 info
		objQueryId = alRow.get(17 + iOffset);
		objSourceFile = alRow.get(20 + iOffset + pcs.getMS1QuantOffset());
		objResultFile = alRow.get(21 + iOffset + pcs.getMS1QuantOffset());
		
		parent.processPeptideViewerEvent(objQueryId, objSourceFile, objResultFile, _bNewWindow, iRow, this);
	}
	
	/**
	 * Steps to the row above. If opening it throws, the inner catch recurses to the row before
	 * that, so failing rows are skipped until one opens or row 0 is passed. Selection and
	 * scrolling happen only after the viewer call returns, and the outer catch swallows anything
	 * else.
	 */
	public void showPrevMS2SpectralViewer(int _iCurRow, String _sSourceFile) {
		if (_iCurRow>0) {
			int iNewRow = _iCurRow-1;
			try {
				try {
				showMS2SpectralViewer(iNewRow, false);
				setRowSelectionInterval(iNewRow,iNewRow);
				scrollToSelectedRow(parent.getViewportHeight(),parent.getPeptideScrollbarValue(),iNewRow);
				} catch (Exception de) {
					showPrevMS2SpectralViewer(iNewRow, _sSourceFile);
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Mirror of showPrevMS2SpectralViewer toward the end of the table; the last row that can be
	 * reached is getRowCount()-1.
	 */
	public void showNextMS2SpectralViewer(int _iCurRow, String _sSourceFile) {
		if (_iCurRow<getModel().getRowCount()-1) {
			int iNewRow = _iCurRow+1;
			try {
				try {
				showMS2SpectralViewer(iNewRow, false);
				setRowSelectionInterval(iNewRow,iNewRow);
				scrollToSelectedRow(parent.getViewportHeight(),parent.getPeptideScrollbarValue(),iNewRow);
				} catch (Exception de) {
					showNextMS2SpectralViewer(iNewRow, _sSourceFile);
				}
			} catch (Exception e) {
			}
		}
	}
		
	/**
	 * Flips the check mark on one row and highlights it; row indexes outside the table are
	 * ignored.
	 */
	public void toggleSelectedRow(int _iCurRow, String _sSourceFile) {
		if (_iCurRow>=0 && _iCurRow<getModel().getRowCount()) {
			boolean bVal = !getCheckedTableRow(_iCurRow);
			setCheckedTableRow(_iCurRow, bVal);
			setRowSelectionInterval(_iCurRow,_iCurRow);
		}
	}
	
	/**
	 * Gives the same new check value to a contiguous run of rows that share the quant peptide ID
	 * and source file. The value is taken from the current row, so a mixed run ends up uniform.
	 * Example: rows 4 to 6 share ID 12 and file F and row 5 is unchecked; rows 5 and 6 are
	 * checked, the walk stops at 7, then row 4 is checked and it stops at 3.
	 */
	public void toggleSelectedQuantPeptide(long _lQuantPeptideId, int _iCurRow, String _sSourceFile) {
		// first do forward
		int iRow = _iCurRow;
		boolean bVal = !getCheckedTableRow(_iCurRow);
		// The forward walk starts at the current row itself, so a current row that does not match
		// toggles nothing forward; the backward walk still starts at the row before it.
		while (toggleSelectedQuantPeptide(_lQuantPeptideId, iRow, bVal, _sSourceFile)) {
			iRow++;
		}
		// and then do backward
		iRow = _iCurRow-1;
		while (toggleSelectedQuantPeptide(_lQuantPeptideId, iRow, bVal, _sSourceFile)) {
			iRow--;
		}
		setRowSelectionInterval(_iCurRow,_iCurRow);
	}
	
	/**
	 * Returns true only when the row is in range, its ID parses and both keys match, after setting
	 * its check; any false ends the caller's loop.
	 */
	private boolean toggleSelectedQuantPeptide(long _lQuantPeptideId, int _iCurRow, boolean _bVal, String _sSourceFile) {
		if (_iCurRow>=0 && _iCurRow<getModel().getRowCount()) {
			ArrayList alRow = getTableRow(_iCurRow);
			Object objQuantPepId;
			Object objSourceFile;
			// find quant peptide id according to quant or non-quant offsets
			int iOffset=0;
			if (pcs.getMultiSearch())
				iOffset+=5;
			if (pcs.getQuantType()!=0) {
				iOffset+=pcs.getIntensityQuantOffset();
			}
			// and now, quantitative/MS1 info
			objQuantPepId = alRow.get(19 + iOffset);
			// same for source file
			objSourceFile = alRow.get(20 + iOffset + pcs.getMS1QuantOffset());
			try {
				// A non-numeric ID throws here and counts as no match.
				long lId = Long.parseLong(objQuantPepId.toString());
				String sSourceFile = objSourceFile.toString();
				if (sSourceFile.equals(_sSourceFile) && lId==_lQuantPeptideId) {
					setCheckedTableRow(_iCurRow, _bVal);
					return true;
				} else return false;
			} catch (Exception e) {
				return false;
			}
		} else return false;
	}

	/**
	 * Walks backward to the nearest row that has a quant peptide and differs from the current one.
	 * Rows with ID -1 are always skipped. Quant type 4 also skips rows with the same ID, type 2
	 * skips rows with the same ID and source file, and other types skip only -1.
	 */
	public void showPrevMZSpectralViewer(long _lQuantPeptideId, int _iCurRow, String _sSourceFile) {
		if (_iCurRow>0) {
			int iNewRow = _iCurRow-1;
			ArrayList alRow = getTableRow(iNewRow);
			Object objQueryId;
			Object objSourceFile;
			Object objResultFile;
			Object objQuantPepId;
			int iOffset=0;
			if (pcs.getMultiSearch())
				iOffset+=5;
			if (pcs.getQuantType()!=0) {
				iOffset+=pcs.getIntensityQuantOffset();
			}

			objQueryId = alRow.get(17 + iOffset);
			objSourceFile = alRow.get(20 + iOffset + pcs.getMS1QuantOffset());
			objResultFile = alRow.get(21 + iOffset + pcs.getMS1QuantOffset());
			
			objQuantPepId = alRow.get(19 + iOffset);
			alRow.get(23 + iOffset);
			try {
				long lId = Long.parseLong(objQuantPepId.toString());
				String sSourceFile = objSourceFile.toString();
				// skip rows without a quant peptide or belonging to the same quant peptide
				if (lId==-1 || (pcs.getQuantType()==4 && _lQuantPeptideId==lId) ||
						(pcs.getQuantType()==2 && sSourceFile.equals(_sSourceFile) && _lQuantPeptideId==lId) ) {
					// Recursion moves one row further up for each skipped row and ends when row 0
					// is reached.
					showPrevMZSpectralViewer(_lQuantPeptideId, iNewRow, _sSourceFile);
				}
				else {
					try {
						// If opening the chromatogram throws, the catch keeps moving backward; the
						// selection moves only after a successful open.
						parent.processPeptideViewerEventForMS1QuantXICViewer(objQueryId, objSourceFile, objResultFile, iNewRow, false, this);
						setRowSelectionInterval(iNewRow,iNewRow);
						scrollToSelectedRow(parent.getViewportHeight(),parent.getPeptideScrollbarValue(),iNewRow);
					} catch (Exception e) {
						showPrevMZSpectralViewer(_lQuantPeptideId, iNewRow, _sSourceFile);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Forward twin of showPrevMZSpectralViewer with the same skip rules, stopping before the last
	 * row.
	 */
	public void showNextMZSpectralViewer(long _lQuantPeptideId, int _iCurRow, String _sSourceFile) {
		if (_iCurRow<getModel().getRowCount()-1) {
			int iNewRow = _iCurRow+1;
			ArrayList alRow = getTableRow(iNewRow);
			Object objQueryId;
			Object objSourceFile;
			Object objResultFile;
			Object objQuantPepId;
			int iOffset=0;
			if (pcs.getMultiSearch())
				iOffset+=5;
			if (pcs.getQuantType()!=0) {
				iOffset+=pcs.getIntensityQuantOffset();
			}
			objQueryId = alRow.get(17 + iOffset);
			objSourceFile = alRow.get(20 + iOffset + pcs.getMS1QuantOffset());
			objResultFile = alRow.get(21 + iOffset + pcs.getMS1QuantOffset());
			
			objQuantPepId = alRow.get(19 + iOffset);
			alRow.get(23 + iOffset);
			try {
				long lId = Long.parseLong(objQuantPepId.toString());
				String sSourceFile = objSourceFile.toString();
				// skip rows without a quant peptide or belonging to the same quant peptide
				if (lId==-1 || (pcs.getQuantType()==4 && _lQuantPeptideId==lId) || 
						(pcs.getQuantType()==2 && sSourceFile.equals(_sSourceFile) && _lQuantPeptideId==lId)) {
					showNextMZSpectralViewer(_lQuantPeptideId, iNewRow, _sSourceFile);
				}
				else {
					try {
						parent.processPeptideViewerEventForMS1QuantXICViewer(objQueryId, objSourceFile, objResultFile, iNewRow, false, this);
						setRowSelectionInterval(iNewRow,iNewRow);
						scrollToSelectedRow(parent.getViewportHeight(),parent.getPeptideScrollbarValue(),iNewRow);
					} catch (Exception e) {
						showNextMZSpectralViewer(_lQuantPeptideId, iNewRow, _sSourceFile);
					}
				}
			} catch (Exception e) {
				// A row whose ID does not parse is passed over here, and the walk continues with
				// the following row.
				showNextMZSpectralViewer(_lQuantPeptideId, iNewRow, _sSourceFile);
			}
		}
	}
	
	/**
	 * Opens the MS-1 chromatogram for one row from the popup; the column arithmetic is the same as
	 * in showMS2SpectralViewer.
	 */
	private void showSelectedMZSpectralViewer(int iRow) {
		ArrayList alRow = getTableRow(iRow);
		Object objQueryId;
		Object objSourceFile;
		Object objResultFile;
		int iOffset=0;
		if (pcs.getMultiSearch())
			iOffset+=5;
		if (pcs.getQuantType()!=0) {
			iOffset+=pcs.getIntensityQuantOffset();
		}
		// and now, quantitative/MS1 info
		// note that no Quant columns info is needed; this sends Query, SourceFile and ResultFile
		objQueryId = alRow.get(17 + iOffset);
		objSourceFile = alRow.get(20 + iOffset + pcs.getMS1QuantOffset());
		objResultFile = alRow.get(21 + iOffset + pcs.getMS1QuantOffset());
		
		parent.processPeptideViewerEventForMS1QuantXICViewer(objQueryId, objSourceFile, objResultFile, iRow, true, this);
	}
	
	/**
	 * Sends one row's query, source file and result file to the parent's quant peptide info
	 * viewer, using the same column arithmetic as the other viewers.
	 */
	private void showMS1QuantPeptideInfo(int iRow) {
		ArrayList alRow = getTableRow(iRow);
		Object objQueryId;
		Object objSourceFile;
		Object objResultFile;
		int iOffset=0;
		if (pcs.getMultiSearch())
			iOffset+=5;
		if (pcs.getQuantType()!=0) {
			iOffset+=pcs.getIntensityQuantOffset();
		}
		// and now, quantitative/MS1 info
		// note that no Quant columns info is needed; this sends Query, SourceFile and ResultFile
		objQueryId = alRow.get(17 + iOffset);
		objSourceFile = alRow.get(20 + iOffset + pcs.getMS1QuantOffset());
		objResultFile = alRow.get(21 + iOffset + pcs.getMS1QuantOffset());
		
		parent.processPeptideViewerEventForMS1QuantPeptideInfoViewer(objQueryId, objSourceFile, objResultFile);
	}
	
	/**
	 * Sends one row's query, source file and result file to the parent's MS-1 scan viewer.
	 */
	private void showMS1SpectralViewer(int iRow) {
		ArrayList alRow = getTableRow(iRow);
		Object objQueryId;
		Object objSourceFile;
		Object objResultFile;
		int iOffset=0;
		if (pcs.getMultiSearch())
			iOffset+=5;
		if (pcs.getQuantType()!=0) {
			iOffset+=pcs.getIntensityQuantOffset();
		}
		// and now, quantitative/MS1 info
		objQueryId = alRow.get(17 + iOffset);
		objSourceFile = alRow.get(20 + iOffset + pcs.getMS1QuantOffset());
		objResultFile = alRow.get(21 + iOffset + pcs.getMS1QuantOffset());
		
		parent.processPeptideViewerEventForMS1QuantScanViewer(objQueryId, objSourceFile, objResultFile);
	}
	
	/**
	 * Clears the protein table's highlight first, so only proteins for this one row's sequence and
	 * mods end up selected.
	 */
	public void processSelectMatchingProteinsForOnePeptide(int iRow) {
		// clear all highlights
		parent.getProteinViewerTable().clearSelection();
		ArrayList alRow = getTableRow(iRow);
		int iOffset=0;
		if (pcs.getMultiSearch())
			iOffset+=5;
		String pepSeq = alRow.get(11+iOffset).toString();
		String pepMod = alRow.get(12+iOffset).toString();
		parent.processSelectProteinsByPeptide(pepSeq, pepMod);
	}

	/**
	 * Gathers sequence and mods from highlighted rows into two lists kept index-aligned, so entry
	 * i of each belongs to the same row; duplicates are kept.
	 */
	public void processSelectMatchingProteins() {
		// clear all highlights
		parent.getProteinViewerTable().clearSelection();
		ArrayList<String> alPepSeqs = new ArrayList<String>();
		ArrayList<String> alPepMods = new ArrayList<String>();
		ArrayList alRows;
		// get rows
		alRows = getSelectedTableRows();
		Iterator i = alRows.iterator();
		int iOffset=0;
		if (pcs.getMultiSearch())
			iOffset+=5;
		while (i.hasNext()) {
			ArrayList alRow = (ArrayList)i.next();
			String pepSeq = alRow.get(11+iOffset).toString();
			String pepMod = alRow.get(12+iOffset).toString();
			alPepSeqs.add(pepSeq);
			alPepMods.add(pepMod);
		}
		parent.processSelectProteinsByPeptides(alPepSeqs,alPepMods);
	}

	/**
	 * Same as processSelectMatchingProteins, but reads the checked rows instead of the highlighted
	 * ones.
	 */
	public void processSelectMatchingProteinsChecked() {
		// clear all highlights
		parent.getProteinViewerTable().clearSelection();
		ArrayList<String> alPepSeqs = new ArrayList<String>();
		ArrayList<String> alPepMods = new ArrayList<String>();
		// get rows
		int iOffset=0;
		if (pcs.getMultiSearch())
			iOffset+=5;
		ArrayList alRow = getCheckedTableRows();
		for (int i=0; i<alRow.size(); i++) {
			String pepSeq = ((ArrayList)alRow.get(i)).get(11+iOffset).toString();
			String pepMod = ((ArrayList)alRow.get(i)).get(12+iOffset).toString();
			alPepSeqs.add(pepSeq);
			alPepMods.add(pepMod);
		}
		parent.processSelectProteinsByPeptides(alPepSeqs,alPepMods);
	}
	
	/**
	 * All three cases filter on column 1. With neither flag only "Top Scoring" rows qualify, and
	 * top-by-charge adds "Top By Charge". Show-all passes TOPS_ONLY with the last argument true.
	 */
	public void processPeptideRowChangeByScoreRank(boolean _bShowAll, boolean _bShowTopCharge) {
		if (_bShowAll==false && _bShowTopCharge==false)
			showRowByValue(1, TOPS_ONLY, false );
		else if (_bShowAll==false && _bShowTopCharge==true)
			showRowByValue(1, TOPS_AND_COTOPS, false );
		else showRowByValue(1, TOPS_ONLY, true );
	}
	
	/**
	 * With uniques the two-column filter needs the rank column at 20+shift and the used flag at
	 * 18+shift; otherwise only the used column must read "Yes".
	 */
	public void processPeptideRowChangeByUsedQuant(boolean _bShowUniques) {
		int iOffset = 0;
		if (pcs.getMultiSearch())
			iOffset += 5;
		if (pcs.getQuantType()!=0) {
			iOffset+=pcs.getIntensityQuantOffset();
		}
		
		int[] iCols = new int[]{20+iOffset, 18+iOffset};
		if (_bShowUniques)
			showRowByValue(iCols, TOP_USED_FOR_QUANT, false);
		else
			showRowByValue(18+iOffset, USED_FOR_QUANT, false);
	}
	
	/**
	 * Show-all passes TOP_QUANT with true. Otherwise unique plus used uses both columns, used
	 * alone checks column 18+shift, and any other case requires "Top Quant Peptide" at 20+shift.
	 */
	public void processPeptideRowChangeByQuantRank(boolean _bShowAll, boolean _bShowUnique, boolean _bShowUsed) {
		int iOffset = 0;
		if (pcs.getMultiSearch())
			iOffset += 5;
		if (pcs.getQuantType()!=0) {
			iOffset+=pcs.getIntensityQuantOffset();
		}
		
		int[] iCols = new int[]{20+iOffset, 18+iOffset};
		if (!_bShowAll) {
			if (_bShowUnique && _bShowUsed)
				showRowByValue(iCols, TOP_USED_FOR_QUANT, false);
			else if (_bShowUsed)
				showRowByValue(18+iOffset, USED_FOR_QUANT, false);
			else
				showRowByValue(20+iOffset, TOP_QUANT, false);
		}
		else
			showRowByValue(20+iOffset, TOP_QUANT, true);
	}

	public void processCreateSubsetProteinListFromPeptides() {
		parent.processCreateSubsetProteinListFromPeptides();
	}

	public void processCreateSubsetProteinListFromPeptidesChecked() {
		parent.processCreateSubsetProteinListFromPeptidesChecked();
	}
	
	public void processInvertChecked() {
		parent.processInvertCheckedPeptideTable();
	}
	
	public void processCheckHighlighted() {
		parent.processCheckHighlightedPeptideTable();
	}
	
	/**
	 * Sets visibility column by column in the fixed order that all the index arithmetic above
	 * assumes; each flag applies to col, then col advances. Without multi-search or quant this
	 * puts the sequence at 11, mods at 12 and the query at 17.
	 */
	public void processPeptideColumnChange() {
		int col = 1;
		// Column 0 is always made visible, whatever the settings.
		getColumnProperties().setColumnIsVisibleAt(0,true);
		
		if (pcs.getIsTopVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		
		if (pcs.getObsMassVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		
		if (pcs.getMrExptVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		
		if (pcs.getMrCalcVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		
		if (pcs.getMassDeltaVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		
		if (pcs.getChargeVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		// Multi-search gives nine score columns, three for each of three engines, instead of the
		// four below, which is the shift of 5 used everywhere else.
		if (pcs.getMultiSearch()) {
			if (pcs.getPepScoreVisible() && pcs.hasMascot()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getFValueVisible() && pcs.hasMascot()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getPepProbVisible() && pcs.hasMascot()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			
			if (pcs.getPepScoreVisible() && pcs.hasSequest()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getFValueVisible() && pcs.hasSequest()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getPepProbVisible() && pcs.hasSequest()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			
			if (pcs.getPepScoreVisible() && pcs.hasBradaRex()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getFValueVisible() && pcs.hasBradaRex()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getPepProbVisible() && pcs.hasBradaRex()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
		}
		else {
			if (pcs.getPepScoreVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getDeltaVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getFValueVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getPepProbVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
		}
		if (pcs.getPepSeqVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		if (pcs.getPepModsVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		if (pcs.getNumEnzymaticTerminiVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		if (pcs.getPepTotalSCVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		if (pcs.getPepIntensityVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		if (pcs.getPepTotIntensityVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		if (pcs.getQuantType()!=0) {
			// Each pass covers two columns, so the intensity offset equals the number of species
			// columns; for example, 4 gives two species and four columns.
			int iMax = pcs.getIntensityQuantOffset()/2;
			for (int i=0; i<iMax; i++) {
				if (pcs.getSpeciesIntensityVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
				else getColumnProperties().setColumnIsVisibleAt(col,false);
				col++;
				if (pcs.getSpeciesRelExpVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
				else getColumnProperties().setColumnIsVisibleAt(col,false);
				col++;
			}
		}
		// The query column lands at 17 plus the multi-search and intensity shifts, as the viewer
		// methods expect.
		if (pcs.getQueryVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		
		// and now, quantitative/MS1 info
		if (pcs.getQuantType()!=0) {
			if (pcs.getMS1QuantPeptideUsedVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
		}
		// The used column and these six make up seven columns, so with quant on and no other
		// shifts the group column is at 25 and the source file at 27, which is 20 plus the MS1
		// offset of 7.
		if (pcs.getMS1QuantOffset()==7) {
			if (pcs.getMS1QuantPeptideQuantIDVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getMS1QuantPeptideQuantRankVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getQuantScoreVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getNumQuantSpeciesVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getMS1QuantScanNumberVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
			if (pcs.getMS1QuantRetentionTimeVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
			else getColumnProperties().setColumnIsVisibleAt(col,false);
			col++;
		}
		// and the rest as usual
		if (pcs.getGroupVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		if (pcs.getRepVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		if (pcs.getSourceFileVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		col++;
		if (pcs.getResultFileVisible()) getColumnProperties().setColumnIsVisibleAt(col,true);
		else getColumnProperties().setColumnIsVisibleAt(col,false);
		getColumnCount();
		// The table is redrawn before the parent resizes both tables, so the resize sees the new
		// visible column set.
		updateTable();
		parent.resizeTables();
	}
	
}
