/*
 * Shows one row per modification in a Swing table, lets the user correct each name and chemical
 * composition, and checks the edits before writing them back into the caller's Modifications map.
 * The caller fills the table with initDaltaVioItems, which sorts keys by mass and builds one
 * Object[][] array; that array is both what the table model reads and what the user's edits write
 * into. Later calls rely on table row i still matching sorted key i: validateModFormulas compares
 * each formula's computed mass with the search mass, checkTable looks for blank cells, and
 * updateIQModifications copies edits back and merges entries with the same composition. A separate
 * styled text pane holds help text with a clickable link, which opens in the desktop browser.
 */
package DaltaVio.GUI.Helper;

import ZentaNia.IQInterface.IQtoIPC;

import DaltaVio.Core.Modifications;
import DaltaVio.Utils.InputValidation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class ModificationsTable extends javax.swing.JPanel
{

	/**
	 * Attribute key under which setTextPane stores the link action on the link style and under
	 * which TextClickListener looks it up on the clicked character.
	 */
	private static final String LINK_ATTRIBUTE = "linkact";
	
	/**
	 * Built here but not placed in this panel's layout; callers get it through getErrorPane and
	 * show it where they choose.
	 */
	private final JTextPane errorPane;
	
	public static final String UNKNOWN_FORMULA = "Unknown";
	/**
	 * Shown by validateModFormulas when some rows with an Unknown composition are not ticked in
	 * the last column.
	 */
	private static final String UNKNOWN_MOD_TEXT = 
		"The compositions of one or more modifications is '" + UNKNOWN_FORMULA + "'. These peptides may not be\n" + 
		"quantified accurately because the theoretical isotopic distributions cannot be modeled.\n\n" + 
		"DaltaVio will attempt to identify these peptides by m/z and charge state only. Continue?";
	/**
	 * Becomes true after the first validation that passes, and only from then on can the
	 * Unknown-composition confirmation appear.
	 */
	private boolean bShown = false;
	
	/**
	 * Held only through the getter and setter at the end of the class; the setter keeps the
	 * caller's list itself rather than a copy.
	 */
	private ArrayList<String> itsRemovedModifications = new ArrayList<String>();

	public ModificationsTable()
	{
		// Must run first: it creates jTable1, which the focus helper on the next line needs.
		initComponents();
		
		TableEditorStopper.ensureEditingStopWhenTableLosesFocus(jTable1);
		
        // errorPane is final and setTextPane writes into it, so it is built before that call.
        errorPane = new JTextPane();
		errorPane.setEditable(false);
		errorPane.setFont(new Font("Tahoma", java.awt.Font.PLAIN, 12));
		
		setTextPane();
	}
	
	/**
	 * Returns false at the first row whose computed mass is off by more than 0.05 (after an error
	 * dialog), or when the user answers No to, or closes, the Unknown confirmation; otherwise
	 * returns true and sets bShown.
	 */
	public boolean validateModFormulas()
	{
		// Used only to shorten the computed mass in the error text, e.g. 15.99491462 becomes
		// 15.9949.
		DecimalFormat f = new DecimalFormat("#.####");
		
		int aTotalUnkownMods = 0;
		int aTotalSelectedUnknownMods = 0;

		// Reads view cells by fixed index (1 name, 2 mass, 4 composition), which fits the layout
		// built outside properties mode, where column 0 holds the search key.
		for (int i = 0; i < jTable1.getRowCount(); ++i) 
		{
			String sModName = jTable1.getValueAt(i, 1).toString();
			String sFormula = jTable1.getValueAt(i, 4).toString();				// chem formula
			double dMass = InputValidation.getNewDouble(jTable1.getValueAt(i, 2).toString());
			if (sFormula == null)
				return false;
			else if (sFormula.equalsIgnoreCase(UNKNOWN_FORMULA))
			{
				++aTotalUnkownMods;
				// A row counts as selected only when its last column holds Boolean true; layouts
				// whose last column is not the Boolean never count as selected.
				if ( (jTable1.getValueAt(i, jTable1.getColumnCount() - 1) instanceof Boolean) &&
				     ((Boolean)jTable1.getValueAt(i, jTable1.getColumnCount() - 1)) )
				{
					++aTotalSelectedUnknownMods;
				}
			}
			else
			{
				// For a known formula, the mass is computed from its composition and checked
				// against the mass reported by the search.
				double dCalcMass = IQtoIPC.getModificationMass(sFormula);
				String message = "Calculated mass for '" + sModName + "' (" + f.format(dCalcMass) + ") "
						+ "does not match the mass from\n" + "search (" +  dMass + "). Please verify the chemical "
						+ "composition of '" + sModName + "'.\n\n" + "If you do not know the composition, you "
						+ "can enter '" + UNKNOWN_FORMULA + "' to continue.";
				
				// Tolerance of 0.05 in absolute terms: computed 15.9949 against search 15.995
				// differs by 0.0001 and passes, against 16.05 differs by 0.0551 and fails.
				if (Math.abs(dCalcMass - dMass) > 0.05)
				{
					JOptionPane.showMessageDialog(this, message, "Alert", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}

		int value = 0;

		// The dialog needs both an unselected Unknown row and an earlier passed validation; e.g. 3
		// Unknown rows with 1 ticked and bShown true asks, while the first call never asks.
		if ( (aTotalUnkownMods != aTotalSelectedUnknownMods) && (bShown) )
		{
			// YES_OPTION is 0, so value stays 0 on Yes; No gives 1 and closing the dialog gives
			// -1.
			value = JOptionPane.showConfirmDialog(jTable1, UNKNOWN_MOD_TEXT, "Information", JOptionPane.YES_NO_OPTION);
		}

		// true unless the user declined the warning
		if (value != 0)
		{
			return false;
		}
		else
		{
			// Only a passing result sets this flag, so later calls can ask about Unknown
			// compositions.
			bShown = true;
			return true;
		}
	}

	/**
	 * @return the errorPane
	 */
	public JTextPane getErrorPane() { return errorPane; }
	
	/**
	 * Returns the live table, so callers see and can change the same model this class reads back.
	 */
	public JTable getTable()
	{
		return jTable1;
	}

	/**
	 * @param _bVal
	 */
	@Override
    public void setEnabled(boolean _bVal)
	{
		// Does not call super, so only the table and its scroll pane change state; the panel
		// itself keeps its own enabled flag.
		jTable1.setEnabled(_bVal);
		jScrollPane1.setEnabled(_bVal);
	}

	/**
	 * @param isTheToAddSelectColumn 
	 * @param htMods
	 */
	public void initDaltaVioItems(final boolean bForLabel, final boolean bInProperties,
			final Hashtable<String, Modifications> htMods, boolean isTheToAddSelectColumn)
	{
		// A non-null but empty map yields null data from getTableData, which gives a model with
		// the chosen column headers and no rows.
		if (htMods != null)
		{
			setTableData(bForLabel, bInProperties, htMods, isTheToAddSelectColumn);
		}
		else
		{
			// A null map leaves a model with no columns at all.
			jTable1.setModel(new DefaultTableModel());
		}
	}

	/**
	 * Merge redundant chemical compositions
	 * 
	 * @param htMods
	 * @param updatedMods
	 */
	private void processRedundantMods(Hashtable<String, Modifications> htMods,
			Hashtable<String, Modifications> updatedMods)
	{
		// Keys are collected first and removed only after both enumerations finish, so htMods is
		// not changed while it is being walked; e.g. htMods {A, B} both C2H2O with updatedMods {B}
		// marks A (B is a different key, not yet marked) and then skips B against itself, keeping
		// the edited B.
		ArrayList<String> toBeRemoved = new ArrayList<String>();
		
		// For each key of htMods, every key of updatedMods whose formula equals its own (and is
		// not Unknown) marks the htMods key for removal; a key already marked does not mark
		// another, so one of a group of equal formulas is kept.
		for (Enumeration<String> e1 = htMods.keys(); e1.hasMoreElements(); )
		{
			// init our first comparison
			String modFromSearch1 = e1.nextElement();
			Modifications mod1 = htMods.get(modFromSearch1);
			
			for (Enumeration<String> e2 = updatedMods.keys(); e2.hasMoreElements(); )
			{		
				String modFromSearch2 = e2.nextElement();
				// The inner entry is looked up in htMods, not updatedMods; every key in
				// updatedMods was taken from htMods by updateIQModifications, so the lookup finds
				// an entry.
				Modifications mod2 = htMods.get(modFromSearch2);
				
				if ( !modFromSearch1.equals(modFromSearch2) &&
					 !toBeRemoved.contains(modFromSearch2) &&
					 !mod1.getChemFormula().equalsIgnoreCase(UNKNOWN_FORMULA) &&
					 Modifications.chemicalFormulasEqual(mod1.getChemFormula(), mod2.getChemFormula())  )
				{
					toBeRemoved.add(modFromSearch1);
				}
			}
		}
		
		for (String delMod : toBeRemoved)
		{
			htMods.remove(delMod);
		}
	}
	
	/**
	 * @param htMods
	 */
	public void updateIQModifications(Hashtable<String, Modifications> htMods)
	{
		Hashtable<String, Modifications> updatedMods = new Hashtable<String, Modifications>();
		// Rebuilds rows with the same sorted key order the table was filled with, so column 0 of
		// row i gives the htMods key for table row i; a six-column model is treated as the label
		// layout.
		Object[][] tableData = getTableData(jTable1.getModel().getColumnCount() == 6, false, htMods);
		if (tableData == null)
		{
			return;
		}

		// Assumes htMods has the same keys as when the table was filled and the view is not
		// sorted, otherwise row i would be paired with the wrong modification.
		for (int i = 0; i < tableData.length; i++)
		{
			String modName = (String) tableData[i][0];
			Modifications mod = htMods.get(modName);

			if (mod == null)
			{
				continue;
			}

			boolean bChanged = false;

			// Only name or composition edits set bChanged, and only changed entries are passed on
			// to the redundancy merge.
			if ( !mod.getModName().equals(jTable1.getValueAt(i, 1).toString()))
			{
				mod.setModName(jTable1.getValueAt(i, 1).toString());
				bChanged = true;
			}

			String sFormula = jTable1.getValueAt(i, 4).toString();				// chem formula
			if (sFormula != null)
			{
				if ((mod.getChemFormula() == null) ||
					( !Modifications.chemicalFormulasEqual(mod.getChemFormula(), sFormula)))
				{
					mod.setChemFormula(sFormula);
					bChanged = true;
				}
			}

			// Mass is copied without setting bChanged, so a change of mass alone never leads to a
			// merge.
			double dMass = InputValidation.getNewDouble(jTable1.getModel().getValueAt(i, 2).toString());
			if (mod.getMass() != dMass)
			{
				mod.setMass(dMass);
			}

			// Tokens are passed to addResidue one by one; e.g. "C-Term,S" adds ']' and 'S', while
			// "S, T" adds 'S' and ' '.
			String sResidues = jTable1.getModel().getValueAt(i, 3).toString();
			// Residues are split on commas and each non-empty token contributes its first character,
			// except the C-Term and N-Term markers; a token with leading spaces contributes the space.
			if ( !sResidues.equals("Not Determined"))
			{
				String[] sToks = sResidues.split(",");
				for (String sRes : sToks)
				{
					if (sRes.equals("C-Term"))
						mod.addResidue(']');
					else if (sRes.equals("N-Term"))
						mod.addResidue('[');
					else if (sRes.length() > 0)
						mod.addResidue(sRes.charAt(0));
				}
			}
			
			if (bChanged)	
			{
				updatedMods.put(modName,  mod);
			}
			
		}
		
		// Runs after every row is written back, so formula comparisons use the updated
		// compositions.
		processRedundantMods(htMods, updatedMods);
	}

	public boolean checkTable(int iNumLabelMods)
	{
		// An absent or empty table passes; later rows fail at the first blank name, key, mass or
		// composition.
		if ( (jTable1 == null) || (jTable1.getModel() == null) || (jTable1.getModel().getRowCount() == 0) )
		{
			return true;
		}

		for (int i = 0; i < jTable1.getModel().getRowCount(); i++)
		{
			// Columns 0, 1, 2 and 4 are checked by model index, matching the layout built outside
			// properties mode.
			if ( (jTable1.getModel().getValueAt(i, 0) == null) || (jTable1.getModel().getValueAt(i, 0).equals("")))
				return false;

			if ( (jTable1.getModel().getValueAt(i, 1) == null) || jTable1.getModel().getValueAt(i, 1).equals(""))
				return false;

			// check mass - must be non-zero value
			if ( (jTable1.getModel().getValueAt(i, 2) == null) || jTable1.getModel().getValueAt(i, 2).equals(""))
				return false;

			// A mass that parses to exactly 0.0 fails the check.
			double dMass = InputValidation.getNewDouble(jTable1.getModel().getValueAt(i, 2).toString());
			if (dMass == 0.0)
				return false;

			if ( (jTable1.getModel().getValueAt(i, 4) == null) || jTable1.getModel().getValueAt(i, 4).equals(""))
				return false;
		}
		return true;
	}

	/**
	 * @param data
	 * @param isTheToAddSelectColumn 
	 */
	private void setTableModel(boolean bForLabel, boolean bInProperties, final Object[][] data,
			boolean isTheToAddSelectColumn)
	{
		// In properties mode there is no search-key column, so the layout has four base columns,
		// then an optional label column, then an optional Select column.
		if (bInProperties)
		{
			// add column to allow user to select this modification for deletion
			String[] sColumns;
			if (isTheToAddSelectColumn)
			{
				if (bForLabel)
				{
					sColumns = new String[] { "Modification Name", "Modification Mass", "Residues", "Composition",
							"Label Mod?", "Select" };
				}
				else
				{
					sColumns = new String[] { "Modification Name", "Modification Mass", "Residues", "Composition",
							"Select" };
				}
			}
			else
			{
				if (bForLabel)
				{
					sColumns = new String[] { "Modification Name", "Modification Mass", "Residues", "Composition",
							"Label Mod?" };
				}
				else
				{
					sColumns = new String[] { "Modification Name", "Modification Mass", "Residues", "Composition" };
				}
			}

			// The anonymous model reads from and writes to the caller's data array, so user edits
			// are visible in that array right away.
			jTable1.setModel(new DefaultTableModel(data, sColumns)
			{
				// In properties mode only the select column, the last one when it is added, is
				// editable; the length is chosen once the columns are set.
				boolean[] canEdit = (getColumnCount() == 6)
						? new boolean[] { false, false, false, false, false, isTheToAddSelectColumn }
						: new boolean[] { false, false, false, false, isTheToAddSelectColumn };

				// The class comes from row 0, so the Boolean last column gets JTable's default
				// checkbox editor; this needs at least one row and a non-null value in it.
				@Override
                public Class<?> getColumnClass(int columnIndex)
				{
					return getValueAt(0, columnIndex).getClass();
				}

				// Goes to the array directly, bypassing the copy DefaultTableModel made in its
				// constructor.
				@Override
                public Object getValueAt(int row, int column)
				{
					return data[row][column];
				}

				// Firing the update repaints the cell, because the base model's own storage is not
				// touched.
				@Override
                public void setValueAt(Object aValue, int row, int column)
				{
					data[row][column] = aValue;
					fireTableCellUpdated(row, column);
				}

				// Indexed by model column, so the flag array must be at least as long as the
				// column count.
				@Override
                public boolean isCellEditable(int rowIndex, int columnIndex)
				{
					return canEdit[columnIndex];
				}

			});
		}
		else
		{ // Not in Properties
			// add column to allow user to select this modification for deletion
			final boolean aIsTheToAddSelectColumn = isTheToAddSelectColumn;
			String[] sColumns;
			if (isTheToAddSelectColumn)
			{
				if (bForLabel)
				{
					sColumns = new String[] { "Name from Search", "Modification Name", "Modification Mass", "Residues",
							"Composition", "Label Mod?", "Select" };
				}
				else
				{
					sColumns = new String[] { "Name from Search", "Modification Name", "Modification Mass", "Residues",
							"Composition", "Select" };
				}
			}
			else
			{
				if (bForLabel)
				{
					sColumns = new String[] { "Name from Search", "Modification Name", "Modification Mass", "Residues",
							"Composition", "Label Mod?" };
				}
				else
				{
					sColumns = new String[] { "Name from Search", "Modification Name", "Modification Mass", "Residues",
							"Composition" };
				}
			}
		
			
			// Outside properties mode the search-key column comes first, giving five base columns
			// plus an optional label column and an optional Select column.
			jTable1.setModel(new DefaultTableModel(data, sColumns)
			{
				// Name (1) and composition (4) are editable; index 5 is editable only in a
				// six-column model with a Select column, e.g. no label plus Select, while in a
				// seven-column model it is Label Mod? and index 6 is Select.
				boolean[] canEdit = new boolean[] {
					false, 
					(getColumnCount() == 6) ? true : true, 
					false, 
					false, 
					true, 
					(getColumnCount() == 6) ? aIsTheToAddSelectColumn : false, 
					true
				};
		
				@Override
                public Class<?> getColumnClass(int columnIndex)
				{
					return getValueAt(0, columnIndex).getClass();
				}
		
				@Override
                public Object getValueAt(int row, int column)
				{
					return data[row][column];
				}
		
				@Override
                public void setValueAt(Object aValue, int row, int column)
				{
					data[row][column] = aValue;
					fireTableCellUpdated(row, column);
				}
		
				@Override
                public boolean isCellEditable(int rowIndex, int columnIndex)
				{
					return canEdit[columnIndex];
				}
		
			});
		}

		// One renderer instance covers every column, replacing any per-class default renderer,
		// Booleans included.
		TableCellRenderer colorRenderer = new ModCellRenderer(bInProperties);

		for (int i = 0; i < jTable1.getColumnModel().getColumnCount(); i++)
		{
			jTable1.getColumnModel().getColumn(i).setCellRenderer(colorRenderer);
		}

		jTable1.setColumnSelectionAllowed(false);
		jTable1.setCellSelectionEnabled(false);
		// Rows can be selected only in properties mode; setSelectedRowIndex relies on this.
		jTable1.setRowSelectionAllowed(bInProperties);
	}

	/**
	 * @param _htMods
	 * @param isTheToAddSelectColumn 
	 */
	@SuppressWarnings("unchecked")
	private void setTableData(boolean bForLabel, boolean bInProperties, Hashtable<String, Modifications> _htMods,
			boolean isTheToAddSelectColumn)
	{
		// The array is final because the anonymous models in setTableModel capture it and keep it
		// as their storage.
		final Object tableData[][] = getTableData(bForLabel, bInProperties, _htMods);
		
		setTableModel(bForLabel, bInProperties, tableData, isTheToAddSelectColumn);
	}

	/**
	 * @param _htMods
	 * @return the keys ordered by modification mass, or null if there are none
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<String> getSortedModKeys(Hashtable<String, Modifications> _htMods)
	{
		// The caller getTableData has already returned early for a null or empty map, so its key
		// loop never sees null.
		if ( (_htMods == null) || _htMods.isEmpty())
		{
			return null;
		}
		// One mass per entry, so equal masses appear more than once in the sorted list.
		ArrayList<Double> alMasses = new ArrayList<Double>();
		for (Enumeration<String> e = _htMods.keys(); e.hasMoreElements();)
		{
			String sModName = e.nextElement();
			Modifications mod = _htMods.get(sModName);
			alMasses.add(mod.getMass());
		}
		Collections.sort(alMasses);

		ArrayList<String> alKeys = new ArrayList<String>();
		for (Double dMass : alMasses)
		{
			// For each sorted mass, every key with exactly that mass is added once; e.g. masses
			// 42.0, 15.99, 15.99 yield both 15.99 keys at the first 15.99 and nothing more at the
			// second.
			for (Enumeration<String> e = _htMods.keys(); e.hasMoreElements();)
			{
				String sModName = e.nextElement();
				Modifications mod = _htMods.get(sModName);
				// Double.compare needs exact equality, so 15.9949 and 15.99491 are separate
				// masses; keys with the same mass keep the Hashtable's enumeration order.
				if ( (Double.compare(dMass, mod.getMass()) == 0))
				{
					if ( !alKeys.contains(sModName))
					{
						alKeys.add(sModName);
					}
				}
			}
		}
		return alKeys;
	}

	/**
	 * @param _htMods
	 * @return the table rows, or null if there are no modifications
	 */
	@SuppressWarnings("unchecked")
	private Object[][] getTableData(boolean bForLabel, boolean bInProperties, Hashtable<String, Modifications> _htMods)
	{
		if ( (_htMods == null) || _htMods.isEmpty())
		{
			return null;
		}

		// One row per map entry; every slot is filled because getSortedModKeys returns each key
		// exactly once.
		Object[][] tableData = new Object[_htMods.size()][];
		int iRowCnt = 0;
		// Base of six (key, name, mass, residues, composition, Boolean), less one in properties
		// mode, plus one for labels: properties with labels gives 6, otherwise with labels gives
		// 7.
		int iNumColumns = 6;
		if (bInProperties)		// when displaying in properties form
		{
			iNumColumns--;		// one less column
		}
		if (bForLabel)
		{
			iNumColumns++;
		}

		ArrayList<String> alKeys = getSortedModKeys(_htMods);

		for (String sModName : alKeys)
		{
			Modifications mod = _htMods.get(sModName);
			Object[] row = new Object[iNumColumns];
			int iCnt = 0;

			// Column 0 holds the map key only outside properties mode; updateIQModifications reads
			// the key back from it.
			if ( !bInProperties)
			{
				row[iCnt++] = sModName;
			}
			row[iCnt++] = mod.getModName();
			row[iCnt++] = mod.getMass();
			// Missing residues show as an empty string, which the renderer paints red when the
			// cell is editable or in properties mode.
			row[iCnt++] = (mod.getModResiduesString() != null) ? mod.getModResiduesString() : "";
			// A null or empty composition shows as Unknown, which validateModFormulas counts and
			// the renderer paints red.
			row[iCnt++] = ( (mod.getChemFormula() != null) && !mod.getChemFormula().equals("")) ? mod.getChemFormula()
					: UNKNOWN_FORMULA;

			if (bForLabel)
			{
				// Non-label rows hold one space, which is not equal to "", so the renderer's empty
				// check does not paint them red.
				row[iCnt++] = mod.isLabel() ? "Yes" : " ";
			}

			// Each row ends with a Boolean even when no Select column is shown; in that case the
			// slot is outside the visible columns.
			row[iCnt++] = new Boolean(false);

			tableData[iRowCnt++] = row;
		}

		return tableData;
	}

	/**
	 * @param modName
	 * @param modMass
	 * @return the matching row index, or -1
	 */
	public int getMatchingRowForModification(String modName, String modMass)
	{
		// Matches model column 1 against the name and column 2 against the mass; those columns
		// hold name and mass only in the layout that has the search-key column.
		int iCol = 1;		// not displaying IdModName

		if ( modName.equals("") && modMass.equals(""))
		{
			return -1;			
		}
		
		for (int i = 0; i < jTable1.getModel().getRowCount(); i++)
		{
			// The mass is compared as text, so the caller must pass Double.toString form: "16.0"
			// matches a mass of 16, "16" does not. The first match wins.
			if ( modName.equals(jTable1.getModel().getValueAt(i, iCol))
					&& modMass.equals(jTable1.getModel().getValueAt(i, iCol + 1).toString()) )
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * @param iStartInx
	 * @param iEndInx
	 */
	public void setSelectedRowIndex(int iStartInx, int iEndInx)
	{
		// Both indices are inclusive view rows; JTable rejects indices outside the row range with
		// an IllegalArgumentException.
		jTable1.setRowSelectionInterval(iStartInx, iEndInx);
	}

	/**
	 * Keeps the selection and focus colours of a default renderer, then greys locked cells, paints
	 * missing or Unknown values red, and draws Boolean cells as centred checkboxes.
	 */
	public class ModCellRenderer extends JLabel implements TableCellRenderer
	{
		private final DefaultTableCellRenderer dtr;
		private final boolean isProperties;
		private JCheckBox checkBox;

		public ModCellRenderer(boolean _isProperties)
		{
			super();
			setOpaque(true);
			dtr = new DefaultTableCellRenderer();
			isProperties = _isProperties;
		}

		/**
		 * {@inheritDoc}
		 */
		 @Override
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus,
							      int row, int column)
		{
			// The default renderer is asked only for its colours, border, font and text, which are
			// then copied onto this label.
			dtr.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);

			setForeground(dtr.getForeground());
			setBackground(dtr.getBackground());
			setBorder(dtr.getBorder());
			setFont(dtr.getFont());
			setText(dtr.getText());

			// row and column are used directly as model indices, so the view must not be sorted or
			// have its columns moved.
			Object val = table.getModel().getValueAt(row, column);

			// Outside properties mode a locked cell is always greyed and never painted red; the
			// red check applies only to editable cells or in properties mode.
			if ( !isProperties && !table.getModel().isCellEditable(row, column))
			{
				setForeground(Color.gray);
			}
			else if ( (val == null) || val.toString().equals("") || (val.toString().equalsIgnoreCase(UNKNOWN_FORMULA)))
			{
				setBackground(Color.red);
			}
			else
			{
				// Cells with normal values get a slightly smaller font than the default.
				setFont(new Font("Tahoma", java.awt.Font.PLAIN, 11));
			}

			if (val instanceof Boolean)
			{
				// A new checkbox is built for each Boolean cell, with a white background, so
				// selection colours do not show in that cell.
				checkBox = new JCheckBox();
				checkBox.setHorizontalAlignment(SwingConstants.CENTER);
				checkBox.setBackground(Color.white);
				if ( ((Boolean) val).booleanValue())
				{
					checkBox.setSelected(true);
				}
				else
				{
					checkBox.setSelected(false);
				}
				return checkBox;
			}

			return this;
		}

		/**
		 * Reports the state of the checkbox last returned by getTableCellRendererComponent, which
		 * is set only once a Boolean cell has been rendered.
		 */
		public Object getCellEditorValue()
		{
			if (checkBox.isSelected())
			{
				return new Boolean(true);
			}
			else
			{
				return new Boolean(false);
			}
		}
	}

    /**
     * Opens the link under the pointer when the help text is clicked; clicks elsewhere in the text
     * do nothing.
     */
    private class TextClickListener extends MouseAdapter
	{
		@Override
        public void mouseClicked(MouseEvent e)
		{
			try
			{
                // viewToModel turns the click point into a document offset, and the character
                // element there carries the attributes of the style used to insert it.
                Element elem = errorPane.getStyledDocument().getCharacterElement(errorPane.viewToModel(e.getPoint()));
	            AttributeSet as = elem.getAttributes();
	            // Only text inserted with the regularBlue style carries this attribute; other text
	            // returns null.
	            URLLinkAction fla = (URLLinkAction) as.getAttribute(LINK_ATTRIBUTE);
	            if (fla != null)
				{
					fla.execute();
				}
			}
			catch (Exception x)
			{
				x.printStackTrace();
			}
		}
	}

	/**
	 * Underline is set only on the link style, so the hand cursor appears exactly over the link
	 * text.
	 */
	private class TextMotionListener extends MouseInputAdapter
	{
		@Override
        public void mouseMoved(MouseEvent e)
		{
            Element elem = errorPane.getStyledDocument().getCharacterElement(errorPane.viewToModel(e.getPoint()));
            AttributeSet as = elem.getAttributes();
			if (StyleConstants.isUnderline(as))
            	errorPane.setCursor(new Cursor(Cursor.HAND_CURSOR));
            else
               	errorPane.setCursor(Cursor.getDefaultCursor());
		}
	}

	private class URLLinkAction extends AbstractAction
	{
		private String url;

		URLLinkAction(String address)
		{
			url = address;
		}

		protected void execute()
		{
			try
			{
				// Desktop.getDesktop throws UnsupportedOperationException where browsing is not
				// supported; that, like a bad URI, ends in the printed stack trace.
				Desktop.getDesktop().browse(new URI("http://" + url));
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		 @Override
        public void actionPerformed(ActionEvent e)
		{
			execute();
		}
	}

	private void setTextPane()
	{
		errorPane.setOpaque(false);
		StyledDocument doc = new DefaultStyledDocument();
	    errorPane.setStyledDocument(doc);

		// Add some styles to the document
	    // Default styles at top.
	    Style def = StyleContext.getDefaultStyleContext()
	                       .getStyle(StyleContext.DEFAULT_STYLE);
	
		// Plain text style, derived from the default style so it shares its font and size.
		Style regular = doc.addStyle("regular", def);
		
		// Both listeners read attributes from errorPane's document, so they are added once, here,
		// for that pane.
		errorPane.addMouseListener(new TextClickListener());
		errorPane.addMouseMotionListener(new TextMotionListener());
	
	    Style regularBlue = doc.addStyle("regularBlue", def);
	    StyleConstants.setForeground(regularBlue, Color.BLUE);
	    StyleConstants.setUnderline(regularBlue, true);
	
	    String url = "www.unimod.org";
	    // Stored on the style itself, so every run inserted with regularBlue carries the action
	    // that TextClickListener fetches.
	    regularBlue.addAttribute(LINK_ATTRIBUTE, new URLLinkAction(url));
	    
	    try
	    {
	    	doc.insertString(doc.getLength(), "The chemical composition of one or more modifications is not known.\n", regular);
	    	doc.insertString(doc.getLength(), "Please enter the correct name and composition for all modifications.\n\n", regular);
	    	doc.insertString(doc.getLength(), "DaltaVio maintains a database of known modifications, so once entered\n", regular);
	    	doc.insertString(doc.getLength(), "you will not be asked again. You can enter '" + UNKNOWN_FORMULA + "' if you do not know\n", regular);
	    	doc.insertString(doc.getLength(), "the compositions, but these peptides may not be quantified accurately.\n\n", regular);
	    	doc.insertString(doc.getLength(), "For assistance, we suggest referring to ", regular);
	    	doc.insertString(doc.getLength(), url , regularBlue);
	    	doc.insertString(doc.getLength(), " for modification \nnames and compositions (login as \"Guest\" if necessary).", regular);
		}
		catch (BadLocationException e) 
		{
			e.printStackTrace();
		}
		
		// Moves the caret back to the start, so the pane shows the top of the text rather than the
		// end of the last insert.
		errorPane.setCaretPosition(0);
	}
	
	/**
	 * WARNING: DO NOT hand-modify this code. The content of this method is 
	 * always regenerated by the Form Editor.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
		// <editor-fold defaultstate="collapsed" desc="Generated Code">
		jPanel_Mods = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();
		// Resets the confirmation gate each time the components are built.
		bShown = false;

		jPanel_Mods.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Modification Composition",
					    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
			new java.awt.Font("Tahoma", 1, 11)));
		jPanel_Mods.setOpaque(false);

		jScrollPane1.setOpaque(false);

		// Placeholder empty model with four columns; setTableModel replaces it once data is
		// supplied.
		jTable1.setModel(new javax.swing.table.DefaultTableModel(
			     new Object [][] {

			     },
			     new String [] {
			         "Modification Name", "Modification Mass", "Residues", "Composition"
			     }
			     )
		{
			boolean[] canEdit = new boolean [] {
			     true, true, false, true
			 };

			@Override
            public boolean isCellEditable(final int rowIndex, final int columnIndex)
			{
				return canEdit[columnIndex];
			}
		});
		jScrollPane1.setViewportView(jTable1);

		// The scroll pane fills the titled panel, starting at 758 by 229 and growing without
		// limit.
		final javax.swing.GroupLayout jPanel_ModsLayout = new javax.swing.GroupLayout(jPanel_Mods);
		jPanel_Mods.setLayout(jPanel_ModsLayout);
		jPanel_ModsLayout.setHorizontalGroup(jPanel_ModsLayout.createParallelGroup(
					javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE,
					758, Short.MAX_VALUE));
		jPanel_ModsLayout.setVerticalGroup(jPanel_ModsLayout.createParallelGroup(
					javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane1,
					javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE));

		// The titled panel fills this whole component in both directions.
		final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(
					jPanel_Mods, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(
					jPanel_Mods, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel_Mods;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    // End of variables declaration//GEN-END:variables

	
	public ArrayList<String> getAlRemovedModifications()
	{
		// Returns the stored list itself, so changes a caller makes to it are seen by every other
		// holder.
		return itsRemovedModifications;
	}
	

	public void setAlRemovedModifications(ArrayList<String> theRemovedModifications)
	{
		itsRemovedModifications = theRemovedModifications;
	}
		
	
}
