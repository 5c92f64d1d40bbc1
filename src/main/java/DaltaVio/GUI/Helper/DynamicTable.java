/*
 * A JTable that keeps its header values and its rows as lists of lists and shows them through a
 * DynamicTableModel. Its renderer formats numbers, can shade alternate rows or groups, and shows
 * JCheckBox cell values directly. Model column 0 can hold check boxes that clicks toggle without
 * changing the row selection. processEvent sets bCancelClick and MySelectionModel reads it,
 * cancelFind stops the selectRows search loops, and header clicks decide whether the renderer
 * shades by group. Most row methods map a view row through the row sorter and then through the
 * model to a data row, so setSorting must install a sorter before any of them is called.
 */
package DaltaVio.GUI.Helper;

import DaltaVio.App.DaltaVioProteome;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class DynamicTable extends JTable 
{
	private boolean DEBUG = false;
	/**
	 * Header cell values, one per column; the setter stores the caller's list itself.
	 */
	private ArrayList alHeaders;
	/**
	 * One list per data row. The index into this list is the data row index that
	 * DynamicTableModel.getDataRowNum produces and that the data-row accessors below expect.
	 */
	private ArrayList alRows;

	/**
	 * Created with one entry per header column; setColumnWidth reads its visible-column count.
	 */
	private DynamicTableColumnProperties colProperties;

	/**
	 * Both hold view indices, and mouseClicked sets both to -1 when the clicked cell was not
	 * selected.
	 */
	private int lastRowClicked;  // to save row/col info for popup menus
	private int lastColClicked;  // to save row/col info for popup menus

	private PopUpMenu popUp;
	/**
	 * System clipboard, fetched in initPopUp; processCopySelected writes the selected rows to it.
	 */
	private Clipboard system;
	private StringSelection stsel;
	
	/**
	 * When true, model column 0 holds JCheckBox values: a click toggles them and setColumnWidth
	 * gives that column no extra width.
	 */
	private boolean bCheckBoxes;
	
	/**
	 * Set by processEvent for a press on a check-box cell and read, then cleared, by
	 * MySelectionModel.
	 */
	private boolean bCancelClick;
	
	/**
	 * Model column whose integer values number the row groups used for shading; -1 turns grouping
	 * off.
	 */
	private int iGroupColIndex;
	/**
	 * Equals iGroupColIndex only while the last header press was on that column, otherwise -1; the
	 * renderer shades by group only when it is not -1.
	 */
	private int iCurGroupColIndex;
	
	/**
	 * When false the renderer paints every unselected row white.
	 */
	private boolean bShadeRows;
	
	/**
	 * Polled before each row by the selectRows loops that take a progress dialog; each such search
	 * clears it when it starts.
	 */
	private boolean bCancelFind;

	/**
	 * Builds an empty table with a one-column, one-row model. This path sets no selection model,
	 * renderers or mouse listeners, leaves both group indices at 0 and leaves shading off.
	 */
	public DynamicTable (boolean _bCheckBoxes)
	{
		super();

		colProperties = new DynamicTableColumnProperties(1);

		setHeaderData(new ArrayList());
		setRowData(new ArrayList());
		
		bCheckBoxes = _bCheckBoxes;

		setModel(new DynamicTableModel(1, 1, this));
		
		initPopUp();
		
		bCancelClick = false;
	}
	
	/**
	 * Row shading is switched on here, and shading by group starts active for _iGroupColIndex.
	 */
	public DynamicTable (ArrayList _alDater, boolean _bCheckBoxes, boolean _bShadeRows, int _iGroupColIndex)
	{
		super();
		init(_alDater, _bCheckBoxes);
		iGroupColIndex = _iGroupColIndex;
		iCurGroupColIndex = _iGroupColIndex;
		bShadeRows = true;
	}
	
	/**
	 * Same setup as init with grouping and row shading turned off.
	 */
	public DynamicTable (ArrayList _alDater, boolean _bCheckBoxes)
	{
		super();
		init(_alDater, _bCheckBoxes);
		iGroupColIndex = -1;
		iCurGroupColIndex = -1;
		bShadeRows = false;
	}
	
	/**
	 * _alDater must hold the header list first and the rows after it. The header is removed from
	 * the caller's list, and that same list then becomes the row data. Example: [H, R1, R2] gives
	 * headers H, rows [R1, R2] and a model of H.size() columns by 2 rows.
	 */
	private void init(ArrayList _alDater, boolean _bCheckBoxes)
	{
		setHeaderData((ArrayList)_alDater.get(0));

		colProperties = new DynamicTableColumnProperties(getHeaderData().size());

		// Removal comes after the header is read and before the row count is taken at model
		// creation, so the header list is never counted as a row.
		_alDater.remove(0);

		setRowData(_alDater);

		bCheckBoxes = _bCheckBoxes;
		
		setModel(new DynamicTableModel(getHeaderData().size(), _alDater.size(), this));
		
		initPopUp();
		
		columnWidthAdjuster();

		// Installing MySelectionModel is what lets bCancelClick block the selection changes that a
		// check-box click would cause.
		setSelectionModel(new MySelectionModel());
		
		bCancelClick = false;

		// Every column gets its own renderer instance; getCellRenderer falls back to a new one
		// only for a column that has none.
		for (int i = 0; i < getModel().getColumnCount(); i++)
		{
			getColumnModel().getColumn(i).setCellRenderer(new ScientificNotationRenderer());
		}

		// clicks on check box cells don't change the row selection
		addMouseListener(new MouseAdapter()
		{ 
			// rowAtPoint and columnAtPoint give view indices, and getValueAt reads the view cell,
			// so the JCheckBox test follows the displayed column order.
			public void mousePressed(MouseEvent evt) 
			{
				Point p = new Point(evt.getX(), evt.getY());
				int col = columnAtPoint(p);
				int row = rowAtPoint(p);
				int[] iRows = getSelectedRows();

				Object obj = getValueAt(row, col);

				// processEvent has already set bCancelClick for this press, and MySelectionModel
				// ignores removeIndexInterval while the flag is set.
				if (obj instanceof JCheckBox)
				{
					getSelectionModel().removeIndexInterval(row, row);
				}
				else
				{
					// MouseAdapter's own mousePressed does nothing, so presses on other cells are
					// left to the table's normal handling.
					super.mousePressed(evt);
				}
			}
		});
		
		// group shading only applies while sorted by the group column
		getTableHeader().addMouseListener(new MouseAdapter()
		{ 
			public void mousePressed(MouseEvent evt) 
			{
				Point p = new Point(evt.getX(), evt.getY());
				// The view column is converted to a model index so the comparison with
				// iGroupColIndex still holds after the user drags columns into another order.
				int col = convertColumnIndexToModel(columnAtPoint(p));

				// With grouping off (-1), header presses change nothing here.
				if(iGroupColIndex != -1)
				{
					if (col != iGroupColIndex)
					{
						iCurGroupColIndex = -1;
					}
					else
					{
						iCurGroupColIndex = iGroupColIndex;
					}
				}
			}
		});
	}
	
	/**
	 * Sets bCancelClick before the JTable's own mouse handling runs, so that MySelectionModel can
	 * skip the selection change that the press would otherwise make. The flag is cleared on every
	 * press and set only when the cell holds a JCheckBox. It is cleared again once the click
	 * has been handled.
	 */
	public void processEvent(AWTEvent e)
    {
       // Only mouse events whose source is a JTable are inspected, and the flag is set only on the
       // press, before any listener or selection handling runs.
       if (e instanceof MouseEvent && e.getSource() instanceof JTable) 
       {
    	   Point p = ((MouseEvent)e).getPoint();

    	   if (e.getID() == MouseEvent.MOUSE_PRESSED)
    	   {
    		   bCancelClick = false;
    		   int iRow = rowAtPoint(p);
    		   int iCol = columnAtPoint(p);
    		   Object obj = getValueAt(iRow, iCol);
    		   
    		   if (obj instanceof JCheckBox)
    		   {
    			   bCancelClick = true;
    		   }
    		}
       }
       
       // Dispatches to the UI and the mouse listeners, so MySelectionModel sees the flag already
       // set during the press.
       super.processEvent(e);

       // Clearing on MOUSE_CLICKED means the flag lasts from press to release, or until
       // MySelectionModel.clearSelection uses it up.
       if (e instanceof MouseEvent && e.getID() == MouseEvent.MOUSE_CLICKED)
       {
    	   bCancelClick = false;
       }
    }
	
	public void checkIt()
	{
		TableColumn tableColumn = getColumnModel().getColumn(0);
		TableCellRenderer renderer = tableColumn.getCellRenderer();
		
		int ub = getRowCount();

		for (int i=0 ; i!=ub ; ++i) 
		{
			for (int j=0 ; j<getColumnCount(); j++)
			{
			   TableCellRenderer r2 = getCellRenderer(i,j);
			}

		}
	}
	
	public void repaint()
	{
		super.repaint();
	}

	/**
	 * Only the flag in colProperties changes; nothing is refreshed or resized here.
	 */
	public void setColVisible(int _iCol)
	{
		colProperties.setColumnIsVisibleAt(_iCol, true);
	}

	public void setColInVisible(int _iCol)
	{
		colProperties.setColumnIsVisibleAt(_iCol, false);
	}


    /**
     * Opens the popup on either the right button or the platform's popup trigger, at the event
     * position relative to the component that received it.
     */
    public void popupHandler(MouseEvent evt)
    {
		if (SwingUtilities.isRightMouseButton(evt) || evt.isPopupTrigger() ) 
		{
			popUp.show(evt.getComponent(), evt.getX(), evt.getY());
		}
    }
    
    private void columnWidthAdjuster()
    {
     new ColumnWidthAdjuster (this);
   }

   /**
    * One shared CellRender replaces, for every current column, the ScientificNotationRenderer that
    * init installed.
    */
   public void cellTextWrapping()
   {
     CellRender cellrenderer = new CellRender();
     TableColumnModel tcm = getColumnModel();
       for(int i = 0;i < getColumnCount();i++){
        tcm.getColumn(i).setCellRenderer(cellrenderer); // set renderer to all cells  
    }
   }

   /**
    * Each HeaderRenderer is built from the header text as it is at the time of this call.
    */
   public void columnHeaderTextWrapping()
   {
     TableColumnModel tableColumnModel = getColumnModel();
     for(int i = 0; i < getColumnCount(); i++ ){
     String str = getColumnModel().getColumn(i).getHeaderValue().toString();
     tableColumnModel.getColumn(i).setHeaderRenderer( new HeaderRenderer(str) );
            }

   }


   /**
    * Sizes columns in up to three passes: natural widths first, then each column capped at a third
    * of the viewport if the total is too wide, then any leftover viewport width spread evenly over
    * the visible columns. Example: viewport 900 with checkboxes and three visible columns of
    * natural widths 30, 200 and 250 gives a total of 480 and leftover 420, so columns 1 and 2 each
    * get 210 more and become 410 and 460.
    */
   public void setColumnWidth(JScrollPane jscrollpane)
   {
     int scrolpanewidth = jscrollpane.getViewport().getSize().width;
     int iMaxColWidth = scrolpanewidth / 3;
         int tablewidth = 0;

     for(int i = 0; i < getColumnCount(); i++)
         {
 		// Integer.MAX_VALUE acts as no cap; columnResize stores the measured width in the model
 		// the first time.
 		columnResize(i, Integer.MAX_VALUE);
           tablewidth += getColumnModel().getColumn(i).getWidth();
         }
       // The second pass recomputes the total, because capped columns may now leave room to spare.
       if(tablewidth > scrolpanewidth)
         {
     tablewidth = 0;
             for(int i = 0; i < getColumnCount(); i++)
             {
	 			columnResize(i, iMaxColWidth);
	 			tablewidth += getColumnModel().getColumn(i).getWidth();
         }          
         }  
       
       if(tablewidth < scrolpanewidth)
         {
           int icr_size = scrolpanewidth - tablewidth; 
     // Integer division below drops any remainder, so the columns can end a few pixels short of
     // the viewport.
     int columnsCount = colProperties.getNumVisibleColumns();
     
     if (bCheckBoxes)
     {
    	 columnsCount--;
     }
		
           int add_width = icr_size / columnsCount; 
           // The visible count is used as a count of leading view columns, so extra width goes to
           // view columns 0 up to that count.
           for(int i = 0; i < colProperties.getNumVisibleColumns(); i++)
           {
        	   if (bCheckBoxes && i == 0)
        	   {
        		   continue;
        	   }
        	   
        	   TableColumn column = getColumnModel().getColumn(i); 

        	   int c = column.getWidth() + add_width;
        	   column.setPreferredWidth(c); 
        	   column.setWidth(c);
           }
         } 
     columnHeaderTextWrapping();
   }

   /**
    * Splits the header text on spaces and keeps the first of the longest words by character count.
    * It then returns that word's preferred pixel width measured in a JTextPane, so a column is
    * never narrower than the widest unbreakable header word. Example: for the header "Protein
    * Accession" it measures "Accession".
    */
   public int maxHeaderWordLength (int col)
   {
            String str = getColumnModel().getColumn(col).getHeaderValue().toString();
     StringTokenizer st = new StringTokenizer(str, " ");
     int maxLength=0;
     int max = 0;
     Object MAXSTR = null;
     while (st.hasMoreElements ())
     {
                 Object maxWord = st.nextElement();
          String largestWord = maxWord.toString();
                 int len = largestWord.length();
                 if (len > maxLength)
                 {
                     maxLength = len;
                     MAXSTR = maxWord;
                 }
      }
     JTextPane jtp = new JTextPane();
     jtp.setText(MAXSTR.toString());
     
     max = jtp.getPreferredSize().width;
     return max;
   }

   /**
    * The header's default renderer is shared by every column that uses it, so all such headers are
    * centred; updateTable then rebuilds the column structure.
    */
   public void centerColumns()
       {
 
         TableCellRenderer tcr = getTableHeader().getDefaultRenderer();
         DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer)tcr;
         dtcr.setHorizontalAlignment(SwingConstants.CENTER);
	updateTable();
       }



   
   /**
    * Sets the column to its content width, capped by iMaxSize when that is positive. The uncapped
    * width is worked out once per column and stored in the model; 0 there means not yet measured.
    * It is the widest rendered cell over all view rows, plus 1, raised to at least the widest
    * header word, plus 20. Example: widest cell 87 and header word 120 give 88, then 120, then a
    * stored 140; with iMaxSize 100 the column is set to 100.
    */
   private void columnResize(int col, int iMaxSize)
   {
	   DynamicTableModel dtm = (DynamicTableModel)getModel();
	   
	   TableColumnModel tcm = getColumnModel();
       TableColumn  tc = tcm.getColumn(col);
       
       int maxCellWidth = dtm.getMaxWidth(col);
       
       // the computed width is cached in the model
       if (maxCellWidth == 0)
       {
    	    TableCellRenderer tcr = tc.getCellRenderer();
    	    if (tcr == null)
    	    {
    		    tcr = getTableHeader().getDefaultRenderer();
    	    }

    	    Object obj = tc.getHeaderValue();

    	    int ub = getRowCount();

    	    for (int i=0 ; i!=ub ; ++i)
    	    {
    		     //update width of the current line
    		    tcr = getCellRenderer(i,col);
    		    obj = getValueAt(i , col);
    		    String sTest = obj.toString();

    		    // Cells are measured as unselected and unfocused, so the selection state does not
    		    // change the measured width.
    		    Component comp = tcr.getTableCellRendererComponent(this, obj, false, false, i, col);
    		    int w = comp.getPreferredSize().width;

    		    if (w > maxCellWidth)
    		    {
    		    	maxCellWidth = w;
    		    }
    	    }

    	    maxCellWidth++;  

    	    int maxHeaderWordLength = maxHeaderWordLength(col);

    	    if (maxCellWidth < maxHeaderWordLength)
    	    {
    		    maxCellWidth = maxHeaderWordLength;
    	    }
    	    maxCellWidth = maxCellWidth + 20;
    	    
    	    // The value is stored before the cap is applied, so a later uncapped call gets the
    	    // full width back without measuring again.
    	    dtm.setMaxWidth(col, maxCellWidth);
       }
       
	   if (iMaxSize > 0 && maxCellWidth > iMaxSize)
	   {
		   maxCellWidth = iMaxSize;
	   }
    	    
	   tc.setPreferredWidth(maxCellWidth);
       tc.setWidth(maxCellWidth);
   }
   
   private void columnResize_old(int col)
   {
	   TableColumnModel tcm = getColumnModel();
       TableColumn  tc = tcm.getColumn(col);
       
	   TableCellRenderer tcr = tc.getCellRenderer();

       if (tcr == null)
       {
    	   tcr = getTableHeader().getDefaultRenderer();
       }

       Object obj = tc.getHeaderValue();

       int maxCellWidth = 0;

       int ub = getRowCount();

       for (int i=0 ; i!=ub ; ++i) 
       {
    	   //update width of the current line
    	   tcr = getCellRenderer(i,col);
    	   obj = getValueAt(i , col);
    	   String sTest = obj.toString();

    	   Component comp = tcr.getTableCellRendererComponent(this, obj, false, false, i, col);
    	   int w = comp.getPreferredSize().width;

    	   if (w > maxCellWidth)
    	   {
    		   maxCellWidth = w;
    	   }
       }

       maxCellWidth++;  

       int maxHeaderWordLength = maxHeaderWordLength(col);

       if (maxCellWidth < maxHeaderWordLength)
       {
    	   maxCellWidth = maxHeaderWordLength;
       }
       maxCellWidth = maxCellWidth + 20;

       tc.setPreferredWidth(maxCellWidth); 
       tc.setWidth(maxCellWidth);
   }

    /**
     * Returns a boolean rather than acting as a listener callback. Row and column go view to model
     * through the sorter and column model, then to data indices through the model. A click on data
     * column 0 with checkboxes toggles the stored check box, fires a data change and returns
     * false. Otherwise it records the clicked cell and returns true only if that cell is selected.
     */
    public boolean mouseClicked(MouseEvent evt)
    {
		Point p = new Point(evt.getX(), evt.getY());
		int col = columnAtPoint(p);
		int row = rowAtPoint(p);
		
		int iModelRowInx = ((DynamicTableModel)getModel()).getDataRowNum(getRowSorter().convertRowIndexToModel(row));
		int iModelColInx = ((DynamicTableModel)getModel()).getDataColNum(convertColumnIndexToModel(col));
		
		if(bCheckBoxes && iModelColInx == 0)
		{
			JCheckBox jCB = (JCheckBox)getValueAt(row, col);
			
			// JCheckBox does not override equals, so this tests identity with the JCB_CHECKED
			// instance. Any other value, including JCB_NOT_CHECKED, becomes checked.
			if (jCB.equals(DaltaVioProteome.JCB_CHECKED))
			{
				setDataRowCellValue(DaltaVioProteome.JCB_NOT_CHECKED, iModelRowInx, iModelColInx);
			}
			else
			{
				setDataRowCellValue(DaltaVioProteome.JCB_CHECKED, iModelRowInx, iModelColInx);
			}
			
			((DynamicTableModel)getModel()).fireTableDataChanged();
			
			return false;
		}
		
		if (isCellSelected(row, col))
		{
		    setRowClicked(row);
		    setColClicked(col);

		    return true;
		}
		else
		{
		    setRowClicked(-1);
		    setColClicked(-1);

		    return false;
		}
    }




    public void setRowClicked(int row)
    {
		lastRowClicked = row;
    }

    private void setColClicked(int col)
    {
		lastColClicked = col;
    }

    public int getLastRowClicked()
    {
		return lastRowClicked;
    }

    public int getLastColClicked()
    {
		return lastColClicked;
    }

    /**
     * Stores the reference only; the model is neither rebuilt nor notified.
     */
    public void setHeaderData(ArrayList _headers)
    {
		alHeaders = _headers;
    }

    public ArrayList getHeaderData()
    {
		return alHeaders;
    }
    
    public Object getHeaderCellValue(int col)
    {
    	if (col >= getHeaderData().size())
		{
			return null;
		}

		return getHeaderData().get(col);
    }

    public void setRowData(ArrayList _rowcolumn)
    {
		alRows = _rowcolumn;
    }

    public ArrayList getRowData()
    {
		return alRows;
    }

    /**
     * Returns null for an index past the end; the callers below check the same bound before using
     * the result.
     */
    private ArrayList getDataRowAt(int row)
    {
		if( row >= getRowData().size())
		{
			return null;
		}

		ArrayList alRow = (ArrayList)getRowData().get(row);

		return alRow;
    }
    
    /**
     * Rows past the end are silently ignored; an out-of-range column is left to ArrayList.set.
     */
    public void setDataRowCellValue(Object obj, int row, int col)
    {
		if( row >= getRowData().size())
		{
			return;
		}
		
		getDataRowAt(row).set(col, obj);
    }

    public Object getDataRowCellValue(int row, int col)
    {
		if( row >= getRowData().size())
		{
			return null;
		}

		Object alObj = getDataRowAt(row).get(col);

		return alObj;
    }
    
    /**
     * Converts a view row to a data row and returns the stored row list itself, so changes made
     * through it change the table data.
     */
    public ArrayList getTableRow(int row)
    {
    	int iViewInx = getRowSorter().convertRowIndexToModel(row);
		int iRowInx2 = ((DynamicTableModel)getModel()).getDataRowNum(iViewInx);
		
		ArrayList alRow = (ArrayList)getRowData().get(iRowInx2);

		return alRow;
    }

    /**
     * Same view-to-data mapping for each selected view row. Rows come back in increasing view
     * order, and each entry is the stored row list, not a copy.
     */
    public ArrayList getSelectedTableRows()
    {
    	ArrayList alRetArray = new ArrayList();
		
		int[] iRows = getSelectedRows();
		
		for (int i = 0; i < iRows.length; i++)
		{
			int iViewInx = getRowSorter().convertRowIndexToModel(iRows[i]);
			int iRowInx2 = ((DynamicTableModel)getModel()).getDataRowNum(iViewInx);
			
			ArrayList alRow = (ArrayList)getRowData().get(iRowInx2);

			alRetArray.add(alRow);
		}

		return alRetArray;
    }
    
    /**
     * Takes a data row index, the same index the setter writes. The cell is read from the row
     * data, and its column 0 must hold a JCheckBox.
     */
    public boolean getCheckedModelRow(int _iRowNum)
    {
    	// isSelected is read from the stored box, unlike mouseClicked, which compares identity
    	// with JCB_CHECKED.
    	JCheckBox jCB = (JCheckBox)getDataRowCellValue(_iRowNum, 0);
    	return jCB.isSelected();
    }
    
    /**
     * Writes one of the two shared JCheckBox constants into data column 0 and fires a data change
     * so the sorter and view update.
     */
    public void setCheckedModelRow(int _iRowNum, boolean _bVal)
    {
    	if(_bVal)
    	{
    		setDataRowCellValue(DaltaVioProteome.JCB_CHECKED, _iRowNum, 0);
    	}
    	else
    	{
    		setDataRowCellValue(DaltaVioProteome.JCB_NOT_CHECKED, _iRowNum, 0);
    	}
    	
    	((DynamicTableModel)getModel()).fireTableDataChanged();
    }
    
    /**
     * _iRowNum is a view row; it is mapped through the sorter and the model before the data row is
     * written.
     */
    public void setCheckedTableRow(int _iRowNum, boolean _bVal)
    {
    	int iViewInx = getRowSorter().convertRowIndexToModel(_iRowNum);
		int iRowInx = ((DynamicTableModel)getModel()).getDataRowNum(iViewInx);
    	
		setCheckedModelRow(iRowInx, _bVal);
    }
    
    public boolean getCheckedTableRow(int _iRowNum)
    {
    	int iViewInx = getRowSorter().convertRowIndexToModel(_iRowNum);
		int iRowInx = ((DynamicTableModel)getModel()).getDataRowNum(iViewInx);
		
		JCheckBox jCB = (JCheckBox)getDataRowCellValue(iRowInx, 0);
		
		return jCB.isSelected();
    }
    
    /**
     * Walks view rows in display order, so rows the sorter does not show are never returned even
     * when checked.
     */
    public ArrayList getCheckedTableRows()
    {
		ArrayList alRetArray = new ArrayList();
		
		for (int i = 0; i < getRowSorter().getViewRowCount(); i++)
		{
			int iViewInx = getRowSorter().convertRowIndexToModel(i);
			int iRowInx = ((DynamicTableModel)getModel()).getDataRowNum(iViewInx);
			
			JCheckBox jCB = (JCheckBox)getDataRowCellValue(iRowInx, 0);
			
			if (jCB.isSelected())
			{
				ArrayList alRow = (ArrayList)getRowData().get(iRowInx);
				
				alRetArray.add(alRow);
			}
		}
		
		return alRetArray;
    }
        
    /**
     * Only rows shown by the sorter are checked, and one data-changed event is fired after the
     * loop rather than one per row.
     */
    public void checkAll()
    {
    	for(int i = 0; i < getRowSorter().getViewRowCount(); i++)
    	{
			// The value here is a data row index, produced by the sorter's view-to-model mapping
			// and then the model's data-row mapping.
			int iViewInx = ((DynamicTableModel)getModel()).getDataRowNum(getRowSorter().convertRowIndexToModel(i));
    		
    		setDataRowCellValue(DaltaVioProteome.JCB_CHECKED, iViewInx, 0);
    	}
		
    	((DynamicTableModel)getModel()).fireTableDataChanged();
    }
    
    public void clearChecked()
    {
    	for(int i = 0; i < getRowSorter().getViewRowCount(); i++)
    	{
			int iViewInx = ((DynamicTableModel)getModel()).getDataRowNum(getRowSorter().convertRowIndexToModel(i));
    		
    		setDataRowCellValue(DaltaVioProteome.JCB_NOT_CHECKED, iViewInx, 0);
    	}
    	
    	((DynamicTableModel)getModel()).fireTableDataChanged();
    }
    
    /**
     * Each row shown by the sorter flips on its own current state, so mixed rows stay mixed but
     * are reversed.
     */
    public void invertChecked()
    {
    	for(int i = 0; i < getRowSorter().getViewRowCount(); i++)
    	{
			int iViewInx = ((DynamicTableModel)getModel()).getDataRowNum(getRowSorter().convertRowIndexToModel(i));
    		JCheckBox jCB = (JCheckBox)getDataRowCellValue(iViewInx, 0);
    		
    		if (jCB.isSelected())
    		{
    			setDataRowCellValue(DaltaVioProteome.JCB_NOT_CHECKED, iViewInx, 0);
    		}
    		else
    		{
    			setDataRowCellValue(DaltaVioProteome.JCB_CHECKED, iViewInx, 0);
    		}
    	}
    	
    	((DynamicTableModel)getModel()).fireTableDataChanged();
    }
    
    /**
     * Selected rows are only ever checked, never unchecked.
     */
    public void checkSelected()
    {
		int[] iRows = getSelectedRows();
		
		for (int i = 0; i < iRows.length; i++)
		{
			int iViewInx = getRowSorter().convertRowIndexToModel(iRows[i]);
			int iRowInx2 = ((DynamicTableModel)getModel()).getDataRowNum(iViewInx);
			
			setDataRowCellValue(DaltaVioProteome.JCB_CHECKED, iRowInx2, 0);
		}
		
		((DynamicTableModel)getModel()).fireTableDataChanged();
    }

    /**
     * The interval uses the model's row count as view rows.
     */
    public void selectAll()
    {
    	 setRowSelectionInterval(0,  getModel().getRowCount() - 1);
    }
    
    /**
     * Takes effect at the next row of a running search; a search that starts later clears the
     * flag, so a cancel made before it starts is lost.
     */
    public void cancelFind()
    {
    	bCancelFind = true;
    }
    
    /**
     * Matches rows whose data columns iColumn1 and iColumn2, joined by one space, equal one of the
     * strings exactly. Example: "P123" and "2" form the key "P123 2". Matching rows are added to
     * the current selection, and the count of matched rows is returned. Searched values are not
     * removed here, so every row with the same key is selected.
     */
    public int selectRows(ArrayList _alValues, int iViewportHeight, int iColumn1, int iColumn2, FindListDialog _progressDialog)
    {
    	// Shallow copy, so the search never changes the caller's list.
    	ArrayList alTempArray = (ArrayList)_alValues.clone();
    	
    	DynamicTableModel model = (DynamicTableModel)getModel();
    	TableRowSorter sorter = (TableRowSorter)getRowSorter();
    	
    	int iFirstRow;
    	
    	if (getSelectedRowCount() == 0)
    	{
    		iFirstRow = 0;
    	}
    	else
    	{
    		// Scrolling starts from the first row already selected, so an earlier match moves the
    		// view up to it.
    		iFirstRow = getSelectedRows()[0];
    	}
    	
    	int iMatchInx = -1;
		// Example: a 400-pixel viewport with 16-pixel rows gives 400 / 16 - 2 = 23 rows.
		int iNumVisRows = iViewportHeight / getRowHeight() - 2; // find out the number of visible rows
    	ArrayList<String> alMatched = new ArrayList();
    	
    	bCancelFind = false;
    	int iNumMatched = 0;
    	
    	if (_progressDialog != null)
    	{
    		_progressDialog.initializeSearch(sorter.getViewRowCount(), this);
    	}
    	
    	for(int i = 0; i < sorter.getViewRowCount() && !bCancelFind; i++)
    	{
			int iViewInx = model.getDataRowNum(sorter.convertRowIndexToModel(i));
			
			// Values are read from the data rows with data column indices, not through view
			// columns.
			String cellValue = getDataRowCellValue(iViewInx, iColumn1).toString() + " " + getDataRowCellValue(iViewInx, iColumn2).toString();
			
			
    		iMatchInx = -1;
    		
    		for (int j = 0; j < alTempArray.size(); j++)
    		{
    			String sVal = (String)alTempArray.get(j);
    			
    			if (cellValue.equals(sVal))
    			{
    				alMatched.add(sVal);
    				iMatchInx = j;
    				
    				break;
    			}
    		}

    		if (iMatchInx >= 0)
    		{
    			addRowSelectionInterval(i, i);
    			
    			// A match at view row 0 leaves iFirstRow at 0, so the next match also scrolls.
    			if (iFirstRow == 0 || i < iFirstRow)
	    		{
	    			iFirstRow = i;
	    			
	    			// The second call scrolls to a rect iNumVisRows - 1 rows lower, which leaves
	    			// the match near the top of the viewport. Example: a match at row 50 with 23
	    			// visible rows scrolls to row 50 and then to row 72.
	    			scrollRectToVisible(getCellRect(i, 0, true));
	    			scrollRectToVisible(getCellRect(i + iNumVisRows - 1, 0, true));
	    		}
    			
    			iNumMatched++;
    		}
    		
    		// The progress bar gets the view row index, out of the view row count passed to
    		// initializeSearch.
    		if (_progressDialog != null)
	    	{
	    		_progressDialog.updateProgressBar(i);
	    	}
    	}

    	if (_progressDialog != null)
    	{
    		if (bCancelFind)
    		{
    			_progressDialog.cancelSearch("Find canceled (" + iNumMatched + " matched)");
    		}
    		else
    		{
    			_progressDialog.stopProgressBar("Done (" + iNumMatched + " matched)!");
    		}
    	}

    	return iNumMatched;
    }
    
    /**
     * Exact match of one data column against the strings. Each string selects at most one row, the
     * first in view order. Example: searching ["A", "A", "B"] over rows A, A, A, B selects three
     * rows.
     */
    public int selectRows(ArrayList _alValues, int iViewportHeight, int iColumn, FindListDialog _progressDialog)
    {
    	ArrayList alTempArray = (ArrayList)_alValues.clone();
    	
    	DynamicTableModel model = (DynamicTableModel)getModel();
    	TableRowSorter sorter = (TableRowSorter)getRowSorter();
    	
    	int iFirstRow;
    	
    	if (getSelectedRowCount() == 0)
    	{
    		iFirstRow = 0;
    	}
    	else
    	{
    		iFirstRow = getSelectedRows()[0];
    	}
    	
    	int iMatchInx = -1;
		int iNumVisRows = iViewportHeight / getRowHeight() - 2; // find out the number of visible rows
    	
    	bCancelFind = false;
    	int iNumMatched = 0;
    	
    	if (_progressDialog != null)
    	{
    		_progressDialog.initializeSearch(sorter.getViewRowCount(), this);
    	}
    	
    	for(int i = 0; i < sorter.getViewRowCount() && !bCancelFind; i++)
    	{
    		iMatchInx = -1;
    		
    		int iViewInx = model.getDataRowNum(sorter.convertRowIndexToModel(i));
    		String cellValue = getDataRowCellValue(iViewInx, iColumn).toString();
    		
    		for (int j = 0; j < alTempArray.size(); j++)
    		{
    			String sVal = (String)alTempArray.get(j);
    			
    			if (cellValue.equals(sVal))
    			{
    				iMatchInx = j;
    				// Setting j to the size ends the inner loop after the first equal string.
    				j = alTempArray.size();
    			}
    		}

    		if (iMatchInx >= 0)
    		{
    			// each searched value matches only once
    			alTempArray.remove(iMatchInx);
    			
    			// addRowSelectionInterval keeps rows that were already selected.
    			addRowSelectionInterval(i, i);
    			
    			if (iFirstRow == 0 || i < iFirstRow)
	    		{
	    			iFirstRow = i;
	    			
	    			scrollRectToVisible(getCellRect(i, 0, true));
	    			scrollRectToVisible(getCellRect(i + iNumVisRows - 1, 0, true));
	    		}
    			
    			iNumMatched++;
    		}
    		
    		if (_progressDialog != null)
	    	{
	    		_progressDialog.updateProgressBar(i);
	    	}
    	}
    	
    	
    	if (_progressDialog != null)
    	{
    		if (bCancelFind)
    		{
    			_progressDialog.cancelSearch("Find canceled (" + iNumMatched + " matched)");
    		}
    		else
    		{
    			_progressDialog.stopProgressBar("Done (" + iNumMatched + " matched)!");
    		}
    	}

    	return iNumMatched;
    }
    

    
    /**
     * If the row is above the first visible row, it scrolls to half a viewport above it; if it is
     * more than iNumVisRows + 2 rows below, it scrolls to half a viewport past it. Example: 20
     * visible rows, first visible 100 and target 150, which is beyond 122, scrolls to row 160.
     * Rows in between leave the view where it is.
     */
    public void scrollToSelectedRow(int iViewportHeight, int _iCurPos, int _iRowNum)
    {
    	int iNumVisRows = iViewportHeight / getRowHeight() - 2; // find out the number of visible rows
    	Point p = getVisibleRect().getLocation();
    	
    	int iFirstVisRow = rowAtPoint(p);
    	
    	if (_iRowNum < iFirstVisRow)
    	{
    		scrollRectToVisible(getCellRect(_iRowNum - iNumVisRows / 2, 0, true));
    	}
    	else if(_iRowNum > iFirstVisRow + iNumVisRows + 2)
    	{
    		scrollRectToVisible(getCellRect(_iRowNum + iNumVisRows / 2, 0, true));
    	}
    }
    
    /* return number of matched rows */
    public int selectRows(ArrayList<String> alVals, boolean blnMatchCase, boolean blnWholeWords, int iViewportHeight, FindListDialog _progressDialog)
    {
    	// Unlike the list searches, this one reads model.getValueAt with model rows from the
    	// sorter, without the data-row mapping. A row matches when any model column contains any
    	// of the strings.
    	DynamicTableModel model = (DynamicTableModel)getModel();
    	TableRowSorter sorter = (TableRowSorter)getRowSorter();
    	
    	int iFirstRow;
    	
    	if (getSelectedRowCount() == 0)
    	{
    		iFirstRow = 0;
    	}
    	else
    	{
    		iFirstRow = getSelectedRows()[0];
    	}
    	
    	boolean blnMatch = false;
		
		int iNumVisRows = iViewportHeight / getRowHeight() - 2; // find out the number of visible rows
    	
		bCancelFind = false;
    	int iNumMatched = 0;
    	
    	if (_progressDialog != null)
    	{
    		_progressDialog.initializeSearch(sorter.getViewRowCount(), this);
    	}
    	
    	for(int i = 0; i < sorter.getViewRowCount() && !bCancelFind; i++)
    	{
    		blnMatch = false;
    		
    		for(int j = 0; j < model.getColumnCount(); j++)
    		{
    			// The same value is computed for each column of the row.
    			int iViewInx = sorter.convertRowIndexToModel(i);
    			
    			String cellValue = model.getValueAt(iViewInx, j).toString();
    			
    			for(int k = 0; k < alVals.size(); k++)
    			{
    				String sValUpper = alVals.get(k).toUpperCase();
    				// Only the first case-insensitive occurrence in each cell is examined; if it
    				// fails the case or whole-word test, later occurrences in that cell are not
    				// tried.
    				int inx = cellValue.toUpperCase().indexOf(sValUpper);
    				
    				if (inx >= 0)	
    				{
    					String resValue = cellValue.substring(inx,inx + alVals.get(k).length());
    					
    					// Example: search "kinase" in "Protein Kinase A" finds "Kinase" at 8; with
    					// blnMatchCase it is skipped, without it the row matches.
    					if ((!resValue.equals(alVals.get(k))) && (blnMatchCase || !resValue.equalsIgnoreCase(alVals.get(k))))
    					{
    						continue;
    					}
    					
    					if (blnWholeWords)
    					{
    						// whole word: the match must be bounded by whitespace or the cell edges
    						char prev = ' ';
    						char next = ' ';
    						
    						if (inx > 0)
    						{
    							prev = cellValue.charAt(inx - 1);
    						}
    						
    						if (inx + alVals.get(k).length() < cellValue.length())
    						{
    							next = cellValue.charAt(inx + alVals.get(k).length());
    						}
    						
    						// Characters with codes below 33 are the space and control characters.
    						// Example: "ABC-1" searched for "ABC" fails, because '-' follows.
    						if (prev < 33 && next < 33)
    						{
    							blnMatch = true;
    							// Leaves only the search-value loop; the remaining columns are
    							// still scanned, but blnMatch is not reset within the row.
    							break;
    						}
    					}
    					else
    					{
    						blnMatch = true;
    						break;
    					}
    				}
    			}
    		}
    		
    		if (blnMatch)
    		{
    			addRowSelectionInterval(i, i);
    			
    			if (iFirstRow == 0 || i < iFirstRow)
	    		{
	    			iFirstRow = i;
	    			
	    			scrollRectToVisible(getCellRect(i, 0, true));
	    			scrollRectToVisible(getCellRect(i + iNumVisRows - 1, 0, true));
	    		}
    			
    			iNumMatched++;
    		}
    		
    		if (_progressDialog != null)
	    	{
	    		_progressDialog.updateProgressBar(i);
	    	}
    	}
    	
    	if (_progressDialog != null)
    	{
    		if (bCancelFind)
    		{
    			_progressDialog.cancelSearch("Find canceled (" + iNumMatched + " matched)");
    		}
    		else
    		{
    			_progressDialog.stopProgressBar("Done (" + iNumMatched + " matched)!");
    		}
    	}
    	return iNumMatched;
    }
    
    /**
     * Single-string form of the search above. It has no progress dialog and no cancel check and
     * returns no count, but uses the same case and whole-word rules.
     */
    public void selectRows(String sVal, boolean blnMatchCase, boolean blnWholeWords, int iViewportHeight)
    {
    	DynamicTableModel model = (DynamicTableModel)getModel();
    	TableRowSorter sorter = (TableRowSorter)getRowSorter();
    	
    	int iFirstRow;
    	
    	if (getSelectedRowCount() == 0)
    	{
    		iFirstRow = 0;
    	}
    	else
    	{
    		iFirstRow = getSelectedRows()[0];
    	}
    	
    	boolean blnMatch = false;
		
		int iNumVisRows = iViewportHeight / getRowHeight() - 2; // find out the number of visible rows
		
		// The upper-cased search text is computed once, outside the row loop.
		String sValUpper = sVal.toUpperCase();
		
    	for(int i = 0; i < sorter.getViewRowCount(); i++)
    	{
    		blnMatch = false;
    		
    		for(int j = 0; j < model.getColumnCount(); j++)
    		{
    			int iViewInx = sorter.convertRowIndexToModel(i);
    			
    			String cellValue = model.getValueAt(iViewInx, j).toString();
    			int inx = cellValue.toUpperCase().indexOf(sValUpper);
    			
				if (inx >= 0)
				{
					String resValue = cellValue.substring(inx,inx + sVal.length());
					
					if (resValue.equals(sVal) || (!blnMatchCase && resValue.equalsIgnoreCase(sVal)))
					{
						if (!blnWholeWords)
						{
							blnMatch = true;
							break;
						}
						else
						{
							// whole word: the match must be bounded by whitespace or the cell edges
							char prev = ' ';
							char next = ' ';
							
							if (inx > 0)
							{
								prev = cellValue.charAt(inx - 1);
							}
							
							if (inx + sVal.length() < cellValue.length())
							{
								next = cellValue.charAt(inx + sVal.length());
							}
							
							if (prev < 33 && next < 33)
							{
								blnMatch = true;
								break;
							}
						}
					}
				}
    		}
    		
    		if (blnMatch)
    		{
    			addRowSelectionInterval(i, i);
    			
    			if (iFirstRow == 0 || i < iFirstRow)
	    		{
	    			iFirstRow = i;
	    			
	    			scrollRectToVisible(getCellRect(i, 0, true));
	    			scrollRectToVisible(getCellRect(i + iNumVisRows - 1, 0, true));
	    		}
    		}
    	}
    }
    
    /**
     * Each call installs a new TableRowSorter over the current model, dropping any sort order
     * already set.
     */
    public void setSorting(boolean _bVal)
    {
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(getModel());
		setRowSorter(sorter);
    }

    public DynamicTableColumnProperties getColumnProperties()
    {
		return colProperties;
    }

    /**
     * Which rows stay shown is decided by the model's showRows. The data-changed event makes the
     * sorter and the view read the row counts again.
     */
    public void showRowByValue(int[] col, Object[] objVal, boolean bShowAll)
    {
		((DynamicTableModel)getModel()).showRows(col, objVal, bShowAll);
		((DynamicTableModel)getModel()).fireTableDataChanged();
    }

    public void showRowByValue(int col, Object objVal, boolean bShowAll)
    {
		((DynamicTableModel)getModel()).showRows(col, objVal, bShowAll);
		((DynamicTableModel)getModel()).fireTableDataChanged();
    }
    
    public void showRowByValue(int col, Object[] objVals, boolean bShowAll)
    {
    	((DynamicTableModel)getModel()).showRows(col, objVals, bShowAll);
		((DynamicTableModel)getModel()).fireTableDataChanged();
    }

    /**
     * A structure change by default makes JTable recreate its TableColumns, so renderers and
     * widths set on the old columns are dropped; getCellRenderer then supplies a new
     * ScientificNotationRenderer.
     */
    public void updateTable()
    {
		((DynamicTableModel)getModel()).updateColumns();
		((DynamicTableModel)getModel()).fireTableStructureChanged();
    }

    /**
     * The selection is both the clipboard contents and its owner. With no rows selected an empty
     * string is copied.
     */
    public void processCopySelected()
    {
    	StringBuilder strRows = new StringBuilder(getSelectedRowsAsString());

		StringSelection strSelectRows = new StringSelection(strRows.toString());

		system.setContents(strSelectRows, strSelectRows);
		   
    }

    /**
     * One line per selected view row, with cells in view column order, tab-separated and ending in
     * a newline. Example: two selected rows of three columns give "a\tb\tc\na2\tb2\tc2\n". Cells
     * are joined by string concatenation, so a null becomes "null".
     */
    private String getSelectedRowsAsString()
    {
		int[] iRows = getSelectedRows();

		if (iRows.length == 0)
		{
		    return "";
		}

		int iNumCols = getColumnCount();

		String strRet = "";

		for (int i = 0; i < iRows.length; i++)
		{
		    strRet += getValueAt(iRows[i], 0);

		    for (int j = 1; j < iNumCols; j++)
		    {
		    	strRet += "\t" + getValueAt(iRows[i], j);
		    }

		    strRet += "\n";
		}

		return strRet;
    }
    
    

    /**
     * A column without its own editor gets a new text-field editor on each call.
     */
    public TableCellEditor getCellEditor(int row, int column)
    {
    	TableColumn tableColumn = getColumnModel().getColumn(column);
    	TableCellEditor editor = tableColumn.getCellEditor();
    	if (editor ==  null) {
           editor = new DefaultCellEditor(new JTextField());
    	}
    	return editor;
	}

    /**
     * A column without its own renderer gets a new ScientificNotationRenderer on each call.
     */
    public TableCellRenderer getCellRenderer(int row, int column)
    {
    	TableColumn tableColumn = getColumnModel().getColumn(column);
    	TableCellRenderer renderer = tableColumn.getCellRenderer();
    	if (renderer == null) {
           renderer = new ScientificNotationRenderer();
    	}
    	return renderer;
    	
    }
    
    public class ScientificNotationRenderer extends DefaultTableCellRenderer
	{
		/**
		 * Used for nonzero magnitudes below 0.001. Example: 0.000123 is shown as "1.23E-04".
		 */
		private final DecimalFormat df = new DecimalFormat ("0.###E00" );
	    /**
	     * Default-locale number format, which groups digits and rounds to three fraction digits,
	     * for example 1234.5678 as "1,234.568" in a US locale.
	     */
	    private final NumberFormat nf = NumberFormat.getInstance();
	    
	    /**
	     * Background for odd rows, or for even-numbered groups when shading by group.
	     */
	    private final Color grayColor = new Color(230, 226, 226);

	    @Override
	    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column)
	    {
	        JLabel renderedLabel = (JLabel)super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);

	            if (obj != null) 
	            {
	            	Color cellColor = Color.white;
	            	
	            	if(bShadeRows)
	            	{
		            	// Uses view row parity, so the stripes stay even after sorting.
		            	int iRowVal = row%2;
		            	
		            	// shade by group number instead of row number when sorted by the group column
		            	if (iCurGroupColIndex != -1)
						{
	            			try
	            			{
	            				int iModelRowInx = ((DynamicTableModel)getModel()).getDataRowNum(getRowSorter().convertRowIndexToModel(row));
								Object objVal = ((DynamicTableModel)getModel()).getModelValueAt(iModelRowInx, iCurGroupColIndex);
		            			// Group 1 gives 0 (white) and group 2 gives 1 (gray). Any
		            			// exception, such as a non-integer or null group value, keeps the
		            			// row-parity value.
		            			iRowVal = (Integer.parseInt(objVal.toString()) - 1) % 2;
	            			}
	            			catch(Exception e)
	            			{
	            				
	            			}
						}
		            	
		            	if (iRowVal == 1)
				        {
		            		cellColor = grayColor;
		            	}
	            	}
	            	
	            	// Selection colour overrides any shading.
	            	if (isSelected)
			        {
		            	cellColor = table.getSelectionBackground();
			        }
	            	
	            	setBackground(cellColor);
                    
                    // Component cell values are returned as the rendered component, so they need
                    // the background set on themselves.
                    if (obj instanceof JComponent)
                    {
                        ((JComponent)obj).setBackground(cellColor);
                    }

	                if (obj instanceof Double)
	                {
	                	double dVal = ((Double)obj).doubleValue();
	                	if (Math.abs(dVal) > 0 && Math.abs(dVal) < 0.001) 
	                	{
	                        setText(df.format(obj));
	                	}
	                    else
	                    {
	                        setText(nf.format(obj));
	                    }

	                    renderedLabel.setHorizontalAlignment(SwingConstants.CENTER);
	                }
	                else if (obj instanceof Number)
	                {
	                    setText(nf.format(obj));
	                    renderedLabel.setHorizontalAlignment(SwingConstants.CENTER);
	                }
	                else if (obj instanceof JLabel)
	                {
	                	((JLabel)obj).setHorizontalAlignment(SwingConstants.CENTER);
	                	// The stored JLabel is painted in place of this renderer, so the number
	                	// formatting above does not apply to it.
	                	return (Component)obj;
	                }
	                else if (obj instanceof JCheckBox)
	                {
	                	((JCheckBox)obj).setHorizontalAlignment(SwingConstants.CENTER);
	                	// The same shared JCheckBox constants can sit in many rows; each is
	                	// realigned and given that cell's background just before it is painted.
	                	return (Component)obj;
	                }
	                else
	                {
	                	setText(obj.toString());
	                }
	            }

	        // For a null value the label keeps the empty text and default background set by
	        // DefaultTableCellRenderer.
	        return this;
	    }
	}
    
    /**
     * Copies foreground, background, border, font and text from a plain DefaultTableCellRenderer
     * and then sets its own text. It paints odd view rows gray even when they are selected.
     */
    @SuppressWarnings("serial")
	public class ColorRenderer extends JLabel implements TableCellRenderer
    {
    	private final DefaultTableCellRenderer dtr;
	    private final NumberFormat nf;

	    public ColorRenderer()
	    {
	        	setOpaque( true );
	        	dtr = new DefaultTableCellRenderer();
	        	nf = NumberFormat.getInstance();
	    }

	    @Override
	    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column)
	    {
	        dtr.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
	        setForeground( dtr.getForeground() );
	        setBackground( dtr.getBackground() );
	        setBorder( dtr.getBorder() );
	        setFont( dtr.getFont() );
	        setText( dtr.getText() );

	        if (obj != null) 
	        {

	                if (obj instanceof Double)
	                {
	                    setText( nf.format(obj) );
	                }
	                else
	                {
	                        setText( obj.toString() );
	                }
	        }

	        if(row%2 == 1)
	        {
	            setBackground(Color.gray);
	        }
	        return this;
	    }
	 }

        public JPopupMenu getPopUpMenu()
	{
		return popUp;
        }

	/**
	 * Must run before processCopySelected, which writes to the clipboard fetched here.
	 */
	private void initPopUp()
	{
	    	popUp = new PopUpMenu(this);
	    	system = Toolkit.getDefaultToolkit().getSystemClipboard();
	}
	
	// keeps the row selection when a check box cell is clicked
	class MySelectionModel extends DefaultListSelectionModel
	{
	   public void removeSelectionInterval(int index0, int index1)
	   {
		   super.removeSelectionInterval(index0, index1);
	   }
		
	  /**
	   * A skipped clear also resets the flag, so later setSelectionInterval or removeIndexInterval
	   * calls in the same click are no longer blocked.
	   */
	  public void clearSelection()
	  {
	    if (bCancelClick)
	    {
	        bCancelClick = false;
	    }
	    else
	    {
	        super.clearSelection();
	    }
	  }
	  
	  public void removeIndexInterval(int index0, int index1)
	  {
	    if (!bCancelClick)
	    {
	        super.removeIndexInterval(index0, index1);
	    }
	  }
	  
	  /**
	   * While a check-box press is in progress, the selection is left as it was instead of being
	   * replaced by the clicked row.
	   */
	  public void setSelectionInterval(int index0, int index1)
	  {
	    if (!bCancelClick)
	    {
	        super.setSelectionInterval(index0, index1);
	    }
	  }
	  
	}

}
