/*
 * Shows protein rows in a DynamicTable and turns user actions on them into calls on the BodyPanel
 * parent, which does the real work. The constructor replaces the popup menu with this table's own
 * items and adds a mouse listener: a right-click release records the clicked row and enables each
 * submenu only when it has rows to act on, and a left double-click opens the protein viewer.
 * Column 3 of each row holds the id that is read for the viewer, for gene-id lookups, and for the
 * copy and normalization actions. Row filtering matches on column 2. Column visibility is rebuilt
 * from ProteinColumnSelect flags, so setProteinColumnSelect must be called before
 * processProteinColumnChange.
 */
package DaltaVio.GUI.ProteinSetViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class ProteinViewerTable extends DaltaVio.GUI.Helper.DynamicTable
{
    /**
     * Receives every menu action and row event; the table keeps no protein state of its own apart
     * from the rows held by DynamicTable.
     */
    private BodyPanel parent;
    /**
     * Stays null until setProteinColumnSelect is called; processProteinColumnChange reads it on
     * every line without a null check.
     */
    private ProteinColumnSelect pcs;
    
    private JMenuItem menuItemViewProteinInfo;
    /**
     * Both submenus are re-enabled or disabled on each right-click in jTable1MouseReleased,
     * depending on the current checked and highlighted counts.
     */
    private JMenu     menuItemOptionsForChecked;
    private JMenu     menuItemOptionsForHighlighted;
    
    /**
     * Column 2 values used by processProteinRowChange; the array form lets rows with either value
     * stay visible at once.
     */
    private final static String[] TOPS_AND_COTOPS                   = {"Top", "Co-Top"};
    private final static String TOPS_ONLY                           = "Top";
    
    public ProteinViewerTable (BodyPanel _parent, ArrayList alRowData)
    {
        super(alRowData, true, true, 1);
        
        parent = _parent;
        
        // Removes any entries already in the inherited popup, so the menu holds only the items
        // added below, in the order they are added.
        this.getPopUpMenu().removeAll();
        
        menuItemViewProteinInfo = new JMenuItem ("View Protein Info");
        
        this.getPopUpMenu().add (menuItemViewProteinInfo);
        menuItemViewProteinInfo.addActionListener
        (
            new java.awt.event.ActionListener() 
            {
                public void actionPerformed(java.awt.event.ActionEvent e) 
                {
                    // getLastRowClicked is the row stored by setRowClicked in jTable1MouseReleased
                    // just before the popup opens, so this acts on the right-clicked row, not on
                    // the highlighted ones.
                    showProteinViewer (getLastRowClicked());
                }
            }
        );
        
        menuItemOptionsForChecked = new JMenu ("Options for Checked Rows");
        
        JMenuItem menuInvert = new JMenuItem ("Invert Checked");
        
        menuInvert.addActionListener
        (
            new java.awt.event.ActionListener() 
            {
                public void actionPerformed(java.awt.event.ActionEvent e) 
                {
                    processInvertChecked ();
                }
            }
        );
        
        menuItemOptionsForChecked.add (menuInvert);
        
        JMenuItem menuItem1 = new JMenuItem ("Copy Checked to New Protein Set");
        
        menuItem1.addActionListener
        (
            new java.awt.event.ActionListener() 
            {
                public void actionPerformed(java.awt.event.ActionEvent e) 
                {
                    processCreateSubsetProteinListChecked ();
                }

            }
        );
        
        menuItemOptionsForChecked.add (menuItem1);
        
        JMenuItem menuItem5 = new JMenuItem ("Clear Checked");
        
        menuItem5.addActionListener
        (
            new java.awt.event.ActionListener() 
            {
                public void actionPerformed(java.awt.event.ActionEvent e) 
                {
                    clearChecked();
                }

            }
        );
        
        menuItemOptionsForChecked.add (menuItem5);
        
        this.getPopUpMenu().add (menuItemOptionsForChecked);
        
        menuItemOptionsForHighlighted = new JMenu ("Options for Highlighted Rows");

        JMenuItem menuHighlightSelected = new JMenuItem ("Copy Highlighted to New Protein Set");
        menuHighlightSelected.addActionListener
        (
            new java.awt.event.ActionListener() 
            {
                public void actionPerformed(java.awt.event.ActionEvent e) 
                {
                    processCreateSubsetProteinList ();
                }
            }
        );
        
        menuItemOptionsForHighlighted.add (menuHighlightSelected);
        
        JMenuItem menuItem3 = new JMenuItem ("Normalize Quantitation From Selected Proteins");
        
        menuItem3.addActionListener
        (
            new java.awt.event.ActionListener() 
            {
                public void actionPerformed(java.awt.event.ActionEvent e) 
                {
                    showNormalizationGUI();
                }
            }
        );
        
        menuItemOptionsForHighlighted.add (menuItem3);
        
        JMenuItem menuItem4 = new JMenuItem ("Clear Highlighted");
        
        menuItem4.addActionListener
        (
            new java.awt.event.ActionListener() 
            {
                public void actionPerformed(java.awt.event.ActionEvent e) 
                {
                    clearSelection();
                }
            }
        );
        
        menuItemOptionsForHighlighted.add (menuItem4);
        
        JMenuItem menuItem6 = new JMenuItem ("Check Highlighted");
        
        menuItem6.addActionListener
        (
            new java.awt.event.ActionListener() 
            {
                public void actionPerformed(java.awt.event.ActionEvent e) 
                {
                    processCheckHighlighted();
                }

            }
        );
        
        menuItemOptionsForHighlighted.add (menuItem6);
        
        this.getPopUpMenu().add (menuItemOptionsForHighlighted);
        
        // Add mouse listener, so we can capture clicks and press popup menu
        this.addMouseListener 
        (
            new MouseAdapter() 
            {      
                // Clicks go through proteinMouseClicked, which lets DynamicTable handle them
                // first; popups are handled on release.
                public void mouseClicked (MouseEvent evt) 
                {
                    proteinMouseClicked (evt);
                }
                public void mouseReleased (MouseEvent evt) 
                {
                    jTable1MouseReleased (evt);
                }
            }
        );
        
        // Turns on sorting after the rows and menus are in place.
        setSorting (true);
        
        pcs = null;
    }
    
    public void setProteinColumnSelect (ProteinColumnSelect _pcs)
    {
        pcs = _pcs;
    }
    
    /**
     * The four process methods below only forward to the parent, which owns the protein sets and
     * the checked and highlighted state logic.
     */
    public void processCreateSubsetProteinList ()
    {
        parent.processCreateSubsetProteinList();
    }
    
    public void processCreateSubsetProteinListChecked ()
    {
        parent.processCreateSubsetProteinListChecked();
    }
    
    public void processInvertChecked ()
    {
        parent.processInvertCheckedProteinTable();
    }
    
    public void processCheckHighlighted ()
    {
        parent.processCheckHighlightedProteinTable ();
    }
    
    private void jTable1MouseReleased (MouseEvent evt)
    {
        // Tests both the right button and isPopupTrigger on release, because some platforms report
        // the popup trigger on press and others on release.
        if (SwingUtilities.isRightMouseButton (evt) || evt.isPopupTrigger()) 
        {
            // rowAtPoint gives -1 when the click falls below the last row; that value is stored
            // unchanged as the clicked row.
            int iRowClicked = rowAtPoint (evt.getPoint());
            setRowClicked (iRowClicked);
            int iNumHighlighted = getSelectedRowCount();
            int iNumChecked = getCheckedTableRows().size();
            // Disabling the submenu when nothing is checked or highlighted means its actions are
            // never started from the popup with an empty set.
            menuItemOptionsForChecked.setEnabled (iNumChecked > 0);
            menuItemOptionsForHighlighted.setEnabled (iNumHighlighted > 0);
            super.popupHandler (evt);
        }
    }
    
    public int selectRowsByGeneIds (ArrayList _alGeneList, int _iViewPortHeight, DaltaVio.GUI.Helper.FindListDialog _progressDialog)
    {
        // Matches the given ids against column 3, the same column getSelectedGeneIds reads, and
        // returns whatever count DynamicTable.selectRows reports.
        return super.selectRows (_alGeneList, _iViewPortHeight, 3, _progressDialog);
    }
    
    /**
     * With _bChecked false it reads the highlighted rows from getSelectedRows; with true it reads
     * the checked rows. Each row's column 3 value is turned into a String by toString, so that
     * column must not hold null. If no row is chosen, an empty list comes back. Example:
     * highlighted rows 2 and 5 give a two-element list holding their column 3 values in that
     * order.
     */
    public ArrayList getSelectedGeneIds (boolean _bChecked)
    {
        ArrayList alRetArray = new ArrayList ();
        
        if (!_bChecked)
        {
            int[] iRows = this.getSelectedRows ();
            
            for (int i=0; i<iRows.length; i++)
            {
                ArrayList alRow = this.getTableRow(iRows[i]);
                Object objVal = (Object) alRow.get(3);   
                alRetArray.add (objVal.toString ());
            }
        }
        else
        {
            ArrayList alRow = this.getCheckedTableRows();
            
            for (int i=0; i<alRow.size(); i++)
            {
                // Checked rows come back as whole row lists, so column 3 is read directly rather
                // than looked up by index.
                Object objVal = (Object) ((ArrayList) alRow.get(i)).get(3);   
                alRetArray.add (objVal.toString ());
            }
        }
        
        return alRetArray;
    }
    
    /**
     * Passes the raw column 3 object, not its String form, to the parent's protein viewer.
     */
    private void showProteinViewer (int iRow)
    {
        ArrayList alRow = this.getTableRow(iRow);
        Object objVal = (Object) alRow.get(3);
        
        parent.processProteinViewerEvent (objVal);
    }
    
    private void showNormalizationGUI ()
    {
        // Normalization always uses the highlighted rows, never the checked ones.
        ArrayList alSelectedIds = getSelectedGeneIds (false);
        
        parent.processSetProteinsForNormalization(alSelectedIds);
    }
    
    private void proteinMouseClicked (MouseEvent evt)
    {
        // DynamicTable handles the click first; its return value gates this branch as the
        // left-button case.
        boolean bLeft = super.mouseClicked (evt);
        
        if (bLeft)
        {
            // A click count above one opens the viewer for the row DynamicTable recorded during
            // this click.
            if (evt.getClickCount() > 1)
            {
                 showProteinViewer (super.getLastRowClicked());
            }
        }
    }
    
    /**
     * Filters rows on column 2. Neither flag set keeps rows whose value is "Top". Co-tops only
     * keeps "Top" and "Co-Top". _bShowAll set calls showRowByValue with "Top" and the final flag
     * true, whatever _bShowCoTops is.
     */
    public void processProteinRowChange (boolean _bShowAll, boolean _bShowCoTops)
    {
        if ((!_bShowAll)&&(!_bShowCoTops))
        {
            showRowByValue (2, TOPS_ONLY, false);
        }
        else if ((!_bShowAll)&&(_bShowCoTops))
        {
            showRowByValue (2, TOPS_AND_COTOPS, false);
        }
        else
        {
            showRowByValue (2, TOPS_ONLY, true);
        }
    }
    
    /**
     * Walks every model column in layout order and sets its visibility, so this order must match
     * how the row data was built. col has to advance even for hidden columns so that later flags
     * land on the right index. Example: with _numBioColumnsVisible = {2,1}, the bio columns are 5
     * to 7, length 8, weight 9 and pI 10. A single-search layout then continues with group prob
     * 11, prob 12, score 13, peptides 14, coverage 15, SC 16, F 17 and p 18, so groups start at
     * 19. A multi-search layout puts six engine columns at 11 to 16, so groups start at 24.
     */
    public void processProteinColumnChange (int _iNumGroups, boolean _bUseLabelFree, int[] _numBioColumnsVisible)
    {
        // Column 0 is always shown. Columns 1 to 4 are set by literal index while col is stepped
        // alongside them, so col reaches 5 before the bio columns.
        int col = 1;

        this.getColumnProperties().setColumnIsVisibleAt (0, true);
        
        // 1
        if (pcs.getProGroupNumVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (1, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (1, false);
        }
        col++;
        
        //2
        if (pcs.getSourceVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (2, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (2, false);
        }
        col++;
        
        // 3
        if (pcs.getSeqIdVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (3, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (3, false);
        }
        col++;
        
        // 4
        if (pcs.getSeqNameVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (4, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (4, false);
        }
        col++;
        
        // Each entry is the number of columns in bio annotation group i; all columns of one group
        // share that group's visibility flag. A null array means no bio columns, so col stays at
        // 5.
        if (_numBioColumnsVisible != null)
        {
            for (int i=0; i< _numBioColumnsVisible.length; i++)
            {
                for (int j=0; j<_numBioColumnsVisible[i]; j++)
                {
                    if (pcs.getBioAnnotsVisible(i))
                    {
                        this.getColumnProperties().setColumnIsVisibleAt (col++, true);
                    }
                    else 
                    {
                        this.getColumnProperties().setColumnIsVisibleAt (col++, false);
                    }
                }
            }
        }
        
        if (pcs.getProLengthVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, false);
        }
        col++;
        
        if (pcs.getProWeightVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, false);
        }
        col++;
        
        if (pcs.getProPIVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, false);
        }
        col++;
        
        // These six columns exist only in the multi-search layout. Each pairs a probability flag
        // with one search engine's presence, and the order is Mascot, Sequest, then BradaRex,
        // group prob before protein prob.
        if (pcs.getMultiSearch())
        {
            if (pcs.getTotalDataVisible() && pcs.getProGroupProbVisible() && pcs.hasMascot())
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, true);
            }
            else
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, false);
            }
            col++;
            
            if (pcs.getTotalDataVisible() && pcs.getProProbVisible() && pcs.hasMascot())
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, true);
            }
            else
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, false);
            }
            col++;
            
            if (pcs.getTotalDataVisible() && pcs.getProGroupProbVisible() && pcs.hasSequest())
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, true);
            }
            else
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, false);
            }
            col++;
            
            if (pcs.getTotalDataVisible() && pcs.getProProbVisible() && pcs.hasSequest())
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, true);
            }
            else
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, false);
            }
            col++;
            
            if (pcs.getTotalDataVisible() && pcs.getProGroupProbVisible() && pcs.hasBradaRex())
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, true);
            }
            else
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, false);
            }
            col++;
            
            if (pcs.getTotalDataVisible() && pcs.getProProbVisible() && pcs.hasBradaRex())
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, true);
            }
            else
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, false);
            }
            col++;
        }
        
        
        // Total-data columns need both the total-data flag and their own flag.
        if (pcs.getTotalDataVisible() && pcs.getProGroupProbVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, false);
        }
        col++;
        
        if (pcs.getTotalDataVisible() && pcs.getProProbVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, false);
        }
        col++;
        
        // The score column exists only in single-search layouts, both here and in each group block
        // below.
        if (!pcs.getMultiSearch())
        {
            if (pcs.getTotalDataVisible() && pcs.getProScoreVisible())
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, true);
            }
            else
            {
                this.getColumnProperties().setColumnIsVisibleAt (col, false);
            }
            col++;
        }
        if (pcs.getTotalDataVisible() && pcs.getNumPepsVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, false);
        }
        col++;
        
        if (pcs.getTotalDataVisible() && pcs.getSeqCovVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, false);
        }
        col++;
        
        if (pcs.getTotalDataVisible() && pcs.getSCVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, false);
        }
        col++;
        
        // F statistic and p-value follow the sample-data flag, not the total-data flag.
        if (pcs.getSampleDataVisible() && pcs.getFStatisticVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, false);
        }
        col++;
        
        if (pcs.getSampleDataVisible() && pcs.getPValueVisible())
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, true);
        }
        else
        {
            this.getColumnProperties().setColumnIsVisibleAt (col, false);
        }
        col++;
        
        // The label-free layout has 10 columns per group in single search and 9 in multi search,
        // repeated _iNumGroups times. With zero groups, no column is added.
        if (_bUseLabelFree)
        {
            for (int i=0; i<_iNumGroups; i++)
            {
                if (pcs.getSampleDataVisible() && pcs.getProGroupProbVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;

                if (pcs.getSampleDataVisible() && pcs.getProProbVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;
                
                if (!pcs.getMultiSearch())
                {
                    if (pcs.getSampleDataVisible() && pcs.getProScoreVisible())
                    {
                        this.getColumnProperties().setColumnIsVisibleAt (col, true);
                    }
                    else
                    {
                        this.getColumnProperties().setColumnIsVisibleAt (col, false);
                    }
                    col++;
                }

                if (pcs.getSampleDataVisible() && pcs.getNumPepsVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;

                if (pcs.getSampleDataVisible() && pcs.getSeqCovVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;

                if (pcs.getSampleDataVisible() && pcs.getSCVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;

                if (pcs.getSampleDataVisible() && pcs.getAvgSCVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;

                if (pcs.getSampleDataVisible() && pcs.getAvgSCStdDevVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;

                if (pcs.getSampleDataVisible() && pcs.getAvgSCPerStdDevVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;

                if (pcs.getSampleDataVisible() && pcs.getRelExpVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;

                if (pcs.getSampleDataVisible() && pcs.getRelExpStdDevVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;
            }
        }
        else
        {
            // The other layout has five columns per group: average SC, its standard deviation, SC
            // per standard deviation, relative expression and its standard deviation.
            for (int i=0; i<_iNumGroups; i++)
            {
                if (pcs.getSampleDataVisible() && pcs.getAvgSCVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;

                if (pcs.getSampleDataVisible() && pcs.getAvgSCStdDevVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;

                if (pcs.getSampleDataVisible() && pcs.getAvgSCPerStdDevVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;

                if (pcs.getSampleDataVisible() && pcs.getRelExpVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;

                if (pcs.getSampleDataVisible() && pcs.getRelExpStdDevVisible())
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, true);
                }
                else
                {
                    this.getColumnProperties().setColumnIsVisibleAt (col, false);
                }
                col++;
            }
        }

        // Visibility changes are applied to the table before the parent resizes its tables, so the
        // resize sees the new column set.
        this.updateTable();
        parent.resizeTables();
    }
}
