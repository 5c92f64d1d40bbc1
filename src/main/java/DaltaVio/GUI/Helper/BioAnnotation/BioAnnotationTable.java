package DaltaVio.GUI.Helper.BioAnnotation;

import DaltaVio.GUI.Helper.DynamicTable;
import DaltaVio.GUI.Helper.DynamicTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Check-box table of the annotation view editor: one row per namespace, sub-category or annotation term, filtered by
 * frequency, text, view (terms or categories) and checked state.
 */
public class BioAnnotationTable extends DynamicTable 
{
	// Row-data columns of the row layout built by the editor.
	private static final int MAJOR_COLUMN = 2;
	private static final int MINOR_COLUMN = 3;
	private static final int TERM_COLUMN = 4;
	
	private BioAnnotationViewEditor parent;
	
	/**
	 * Row 0 of _alData is the header; model column 0 of every other row holds its check box.
	 */
	public BioAnnotationTable(BioAnnotationViewEditor _parent, ArrayList _alData)
	{
		super(_alData, true);
		
		parent = _parent;
		
		addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent evt)
			{
				popupHandler(evt);
			}
			
			// a click in the check box column toggles the row's check box
			public void mouseClicked(MouseEvent evt)
			{
				BioAnnotationTable.this.mouseClicked(evt);
			}
		});
		
		// filterRows casts the row sorter to TableRowSorter, so sorting has to be on before it is
		// called.
		setSorting(true);
	}
	
	/**
	 * Check state of every row, in row-data order, hidden rows included.
	 */
	public boolean[] getRowCheckedValues()
	{
		boolean[] bVals = new boolean[getRowData().size()];
		
		for (int i = 0; i < bVals.length; i++)
		{
			// Model column 0 of every row must hold a JCheckBox, or this cast throws.
			bVals[i] = ((JCheckBox)getDataRowCellValue(i, 0)).isSelected();
		}
		
		return bVals;
	}
	
	/**
	 * Shows only the rows whose count in _iFreqCol is at least _iMinFreq, whose count in
	 * _iProFreqCol is at least _iMinProFreq and which contain _sContains (ignoring case) in one of
	 * _iTextCols; an empty text passes every row. With _bCheckedOnly only the checked rows are
	 * shown, of every kind. Otherwise the term view shows the namespace rows and the annotation
	 * terms, and the categorical view the namespace rows and the major and minor sub-categories.
	 * Columns are row-data columns, so hidden columns do not shift them.
	 */
	@SuppressWarnings("unchecked")
	public void filterRows(final int _iMinFreq, final int _iFreqCol, final int _iMinProFreq, final int _iProFreqCol, 
			final String _sContains, final int[] _iTextCols, final boolean _bCheckedOnly, final boolean _bTermView)
	{
		// Uppercased once here; each cell is uppercased too, so the match ignores case.
		final String sContainsUpper = _sContains.toUpperCase();
		
		RowFilter<TableModel, Integer> filter = new RowFilter<TableModel, Integer>()
		{
			public boolean include(Entry<? extends TableModel, ? extends Integer> entry)
			{
				// The identifier is a model row. The model may show only some rows, so it is
				// mapped to its row-data index.
				int iRow = ((DynamicTableModel)getModel()).getDataRowNum(entry.getIdentifier());
				
				if (_bCheckedOnly)
				{
					// Checked-only mode skips the view, frequency and text tests.
					return ((JCheckBox)getDataRowCellValue(iRow, 0)).isSelected();
				}
				
				// Namespace rows have none of these cells filled, so they pass in both views.
				boolean bIsTerm = !isEmpty(iRow, TERM_COLUMN);
				boolean bIsCategory = !isEmpty(iRow, MAJOR_COLUMN) || !isEmpty(iRow, MINOR_COLUMN);
				
				if ((_bTermView && bIsCategory) || (!_bTermView && bIsTerm))
				{
					return false;
				}
				
				// Both count cells must hold integer text such as "12". Any other text, empty
				// included, makes parseInt throw.
				if (getCount(iRow, _iFreqCol) < _iMinFreq || getCount(iRow, _iProFreqCol) < _iMinProFreq)
				{
					return false;
				}
				
				if (sContainsUpper.length() == 0)
				{
					return true;
				}
				
				for (int i = 0; i < _iTextCols.length; i++)
				{
					if (getDataRowCellValue(iRow, _iTextCols[i]).toString().toUpperCase().indexOf(sContainsUpper) >= 0)
					{
						return true;
					}
				}
				
				return false;
			}
		};
		
		((TableRowSorter<TableModel>)getRowSorter()).setRowFilter(filter);
	}
	
	private boolean isEmpty(int _iRow, int _iCol)
	{
		return getDataRowCellValue(_iRow, _iCol).toString().length() == 0;
	}
	
	private int getCount(int _iRow, int _iCol)
	{
		return Integer.parseInt(getDataRowCellValue(_iRow, _iCol).toString());
	}
}
