package DaltaVio.GUI.Helper;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of a DynamicTable: shows the table's row lists through a map of the shown rows (row filters) and of the visible columns
 * (column properties), so model indexes are turned into row-data indexes with getDataRowNum and getDataColNum.
 */
public class DynamicTableModel extends AbstractTableModel 
{
	private DynamicTable table;
	
	/**
	 * Entries per row, hidden columns included.
	 */
	private int iNumDataCols;
	
	// model row -> index into the table's row data
	private int[] iDataRows;
	
	// model column -> index into each row list
	private int[] iDataCols;
	
	// cached natural width of each data column; 0 means not measured yet
	private int[] iMaxWidths;
	
	/**
	 * _iNumCols is the number of entries in each row (the header size), _iNumRows the number of
	 * rows; rows the table does not hold are not shown.
	 */
	public DynamicTableModel(int _iNumCols, int _iNumRows, DynamicTable _table)
	{
		table = _table;
		iNumDataCols = _iNumCols;
		iMaxWidths = new int[_iNumCols];
		
		int iRows = _iNumRows;
		
		// Clamped so that no model row points past the row data; asking for 50 rows with 30 held
		// gives 30.
		if (table.getRowData().size() < iRows)
		{
			iRows = table.getRowData().size();
		}
		
		iDataRows = new int[iRows];
		
		for (int i = 0; i < iRows; i++)
		{
			// At first every held row is shown, and model row i is data row i.
			iDataRows[i] = i;
		}
		
		setVisibleColumns();
	}
	
	/**
	 * Takes the visible columns from the table's column properties, in row-data order.
	 */
	private void setVisibleColumns()
	{
		DynamicTableColumnProperties colProperties = table.getColumnProperties();
		
		ArrayList<Integer> alCols = new ArrayList<Integer>();
		
		// Visible columns stay in row-data order; hiding column 2 of 5 gives {0, 1, 3, 4}.
		for (int i = 0; i < iNumDataCols; i++)
		{
			if (colProperties.getColumnIsVisibleAt(i))
			{
				alCols.add(i);
			}
		}
		
		iDataCols = new int[alCols.size()];
		
		for (int i = 0; i < iDataCols.length; i++)
		{
			iDataCols[i] = alCols.get(i);
		}
	}
	
	/**
	 * Applies a change of the column properties; the caller fires the structure change.
	 */
	public void updateColumns()
	{
		setVisibleColumns();
	}
	
	public int getColumnCount()
	{
		return iDataCols.length;
	}
	
	public int getRowCount()
	{
		return iDataRows.length;
	}
	
	public int getDataRowNum(int _iRow)
	{
		return iDataRows[_iRow];
	}
	
	public int getDataColNum(int _iCol)
	{
		return iDataCols[_iCol];
	}
	
	public Object getValueAt(int _iRow, int _iCol)
	{
		return table.getDataRowCellValue(iDataRows[_iRow], iDataCols[_iCol]);
	}
	
	/**
	 * Reads the row data directly: _iRow and _iCol are row-data indexes, not model indexes.
	 */
	public Object getModelValueAt(int _iRow, int _iCol)
	{
		return table.getDataRowCellValue(_iRow, _iCol);
	}
	
	public String getColumnName(int _iCol)
	{
		// The name is read by data column, so hiding a column does not shift the names of the
		// others.
		Object obj = table.getHeaderCellValue(iDataCols[_iCol]);
		
		if (obj == null)
		{
			return "";
		}
		
		return obj.toString();
	}
	
	/**
	 * The class shared by every non-empty cell of the column, so that the row sorter compares
	 * numbers as numbers and text by collation. A column mixing classes (for example numbers and
	 * text) is Object and sorts by its text.
	 */
	public Class<?> getColumnClass(int _iCol)
	{
		int iDataCol = iDataCols[_iCol];
		Class<?> colClass = null;
		
		// Every held row is scanned, shown or not, so filtering does not change the class. The
		// cost grows with the row count on each call.
		for (int i = 0; i < table.getRowData().size(); i++)
		{
			Object obj = table.getDataRowCellValue(i, iDataCol);
			
			if (obj == null)
			{
				continue;
			}
			
			if (colClass == null)
			{
				// Exact classes are compared, so Integer and Long cells in one column give Object.
				colClass = obj.getClass();
			}
			else if (colClass != obj.getClass())
			{
				return Object.class;
			}
		}
		
		// An empty column, or one holding only nulls, is Object.
		if (colClass == null)
		{
			return Object.class;
		}
		
		return colClass;
	}
	
	/**
	 * The cached width belongs to the data column, so it survives columns being hidden or shown.
	 */
	public int getMaxWidth(int _iCol)
	{
		return iMaxWidths[iDataCols[_iCol]];
	}
	
	public void setMaxWidth(int _iCol, int _iWidth)
	{
		iMaxWidths[iDataCols[_iCol]] = _iWidth;
	}
	
	/**
	 * Shows the rows whose cells in the data columns _iCols equal the values _objVals position by
	 * position; with _bShowAll every row is shown.
	 */
	public void showRows(int[] _iCols, Object[] _objVals, boolean _bShowAll)
	{
		ArrayList<Integer> alRows = new ArrayList<Integer>();
		
		for (int i = 0; i < table.getRowData().size(); i++)
		{
			boolean bMatch = true;
			
			if (!_bShowAll)
			{
				// Every column must match, and the test stops at the first that does not. _objVals
				// needs an entry for each entry of _iCols.
				for (int j = 0; j < _iCols.length && bMatch; j++)
				{
					bMatch = isMatch(table.getDataRowCellValue(i, _iCols[j]), _objVals[j]);
				}
			}
			
			if (bMatch)
			{
				alRows.add(i);
			}
		}
		
		setDataRows(alRows);
	}
	
	/**
	 * Shows the rows whose cell in data column _iCol equals _objVal; with _bShowAll every row is
	 * shown.
	 */
	public void showRows(int _iCol, Object _objVal, boolean _bShowAll)
	{
		showRows(_iCol, new Object[]{_objVal}, _bShowAll);
	}
	
	/**
	 * Shows the rows whose cell in data column _iCol equals any of _objVals (none for an empty
	 * list); with _bShowAll every row is shown.
	 */
	public void showRows(int _iCol, Object[] _objVals, boolean _bShowAll)
	{
		ArrayList<Integer> alRows = new ArrayList<Integer>();
		
		for (int i = 0; i < table.getRowData().size(); i++)
		{
			// Starting at true when showing all skips the comparisons.
			boolean bMatch = _bShowAll;
			
			for (int j = 0; j < _objVals.length && !bMatch; j++)
			{
				bMatch = isMatch(table.getDataRowCellValue(i, _iCol), _objVals[j]);
			}
			
			if (bMatch)
			{
				alRows.add(i);
			}
		}
		
		setDataRows(alRows);
	}
	
	private boolean isMatch(Object _objCell, Object _objVal)
	{
		if (_objCell == null || _objVal == null)
		{
			// A null cell matches only a null value.
			return _objCell == _objVal;
		}
		
		// Falling back to the text lets the Integer 5 match the String "5".
		return _objCell.equals(_objVal) || _objCell.toString().equals(_objVal.toString());
	}
	
	private void setDataRows(ArrayList<Integer> _alRows)
	{
		iDataRows = new int[_alRows.size()];
		
		for (int i = 0; i < iDataRows.length; i++)
		{
			iDataRows[i] = _alRows.get(i);
		}
	}
}
