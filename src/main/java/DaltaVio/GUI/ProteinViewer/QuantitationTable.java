/*
 * A DynamicTable of protein quantitation rows that shows or hides its rows and columns according
 * to the choices held in a ProteinColumnSelect, and passes double-clicks to the owning
 * ProteinViewer. Rows are filtered by the group label in column 1 (TOTAL, SAMPLE, REPLICATE).
 * Columns are toggled by walking a fixed left-to-right layout with a running index.
 * setProteinColumnSelect must be called before either process method, because both dereference pcs
 * and the constructor leaves it null. A column change ends by refreshing the table and asking the
 * parent to resize its tables.
 */
package DaltaVio.GUI.ProteinViewer;

import DaltaVio.GUI.Helper.DynamicTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JScrollPane;

public class QuantitationTable extends DynamicTable {

    private ArrayList headers;
    private ArrayList rowcolumn;
    private ProteinViewer parent;
    private ProteinColumnSelect pcs;

    public QuantitationTable(ProteinViewer _parent, ArrayList<ArrayList> quantitation) {
        super(quantitation, false, true, 0);
        super.columnHeaderTextWrapping();
        // Mouse release drives the popup menu and mouse click drives sequence-view updates; both
        // handlers go through DynamicTable first.
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent evt) {
                jTable1MouseReleased(evt);
            }

            @Override
            public void mouseClicked(MouseEvent evt) {
                mouseTableClicked(evt);
            }
        });

        setSorting(true);        
        parent = _parent;
        // The protein column select is set later through setProteinColumnSelect
        pcs = null;
    }
    
    public void setProteinColumnSelect(ProteinColumnSelect _pcs){
        pcs = _pcs;
    }

    private void jTable1MouseReleased(MouseEvent evt) {
        super.popupHandler(evt);
    }

    private void mouseTableClicked(MouseEvent evt) {

        // When the base class reports the click as not handled, nothing else happens here.
        if (!super.mouseClicked(evt)) {
            return;
        }

        // Double click shows the sequence view of the clicked row
        if (evt.getClickCount() > 1) {
            // getLastRowClicked is the row recorded by the super.mouseClicked call above, so this
            // must run after that call.
            updateProteinView(super.getLastRowClicked());
        }
    }

    /**
     * Column 2 is the header column that processProteinColumnChange always shows. Its value for
     * the clicked row is what the parent's sequence view receives.
     */
    private void updateProteinView(int iRow) {
        ArrayList alRow = getTableRow(iRow);
        Object objVal = alRow.get(2);
        parent.updateSequenceView(objVal);
    }
    
    /**
     * Filters rows on column 1. With all three groups checked, a single call with the flag set to
     * true is made. Otherwise the checked labels go as an array with the flag false. For example,
     * total and replicate checked gives {"TOTAL", "REPLICATE"}, and nothing checked gives an empty
     * array.
     */
    public void processProteinRowChange(){
        // Determine what experiments are being requested by the user based on the selections
        if( pcs.getTotalDataVisible() && pcs.getSampleDataVisible() && pcs.getReplicateDataVisible()){
            showRowByValue(1, "", true);
        }else{
            ArrayList alGroups = new ArrayList();
            
            if( pcs.getTotalDataVisible() ){
                alGroups.add("TOTAL");
            }
            
            if( pcs.getSampleDataVisible()){
                alGroups.add("SAMPLE");
            }
            
            if( pcs.getReplicateDataVisible() ){
                alGroups.add("REPLICATE");
            }
            
            showRowByValue(1, alGroups.toArray(), false);
        }
    }
    
    /**
     * col must follow the column order of the data passed to the constructor. Single search: 3
     * consolidated, 4 score, 5 peptides, 6 coverage, 7 SC, 8 AvgSC, 9 its std dev, 10 AvgSC per
     * std dev, 11 RelExp, 12 its std dev. Multi-search: 3 to 5 per-engine probability, 6
     * consolidated, no score, and peptides through RelExp std dev at 7 to 14. A column added to
     * the data needs a matching step here, or every later index shifts.
     */
    public void processProteinColumnChange(){
        int col = 0;
        
        // Column 0 is the Index, and Column #1 is the selection column
        // Hide both.
        getColumnProperties().setColumnIsVisibleAt(col, false);
        col++;
        getColumnProperties().setColumnIsVisibleAt(col, false);
        col++;
        
        // Header column (Column #2)
        getColumnProperties().setColumnIsVisibleAt(col, true);
        col++;

        // The three per-engine columns exist only in the multi-search layout. Each is shown only
        // when probability display is on and that engine's results are present.
        if( pcs.getMultiSearch() ){
            // First Column is Mascot
            if( pcs.getProProbVisible() && pcs.hasMascot() ){
                getColumnProperties().setColumnIsVisibleAt(col, true);
            }else{
                getColumnProperties().setColumnIsVisibleAt(col, false);
            }
            col ++;
            
            // Second Column is SEQUEST
             if( pcs.getProProbVisible() && pcs.hasSequest() ){
                getColumnProperties().setColumnIsVisibleAt(col, true);
            }else{
                getColumnProperties().setColumnIsVisibleAt(col, false);
            }
            col ++;
             
            // Third Column is X!Tandem
            if( pcs.getProProbVisible() && pcs.hasBradaRex() ){
                getColumnProperties().setColumnIsVisibleAt(col, true);
            }else{
                getColumnProperties().setColumnIsVisibleAt(col, false);
            }
            col ++;
        }
            
        // Consolidated column
        if( pcs.getProProbVisible() ){
            getColumnProperties().setColumnIsVisibleAt(col, true);
        }else{
            getColumnProperties().setColumnIsVisibleAt(col, false);
        }
        col ++;
        
        // Score column; only shown on single search mode
        if( !pcs.getMultiSearch() ){
            if( pcs.getProScoreVisible() ){
                getColumnProperties().setColumnIsVisibleAt(col, true);
            }else{
                getColumnProperties().setColumnIsVisibleAt(col, false);
            }
            col ++;
        }

        // Number of peptides
        if( pcs.getNumPepsVisible() ){
            getColumnProperties().setColumnIsVisibleAt(col, true);
        }else{
            getColumnProperties().setColumnIsVisibleAt(col, false);
        }
        col ++;

        // Seq Cov
        if( pcs.getSeqCovVisible() ){
            getColumnProperties().setColumnIsVisibleAt(col, true);
        }else{
            getColumnProperties().setColumnIsVisibleAt(col, false);
        }
        col ++;

        // Spectral Count
        if( pcs.getSCVisible() ){
            getColumnProperties().setColumnIsVisibleAt(col, true);
        }else{
            getColumnProperties().setColumnIsVisibleAt(col, false);
        }
        col ++;

        // AvgSC
        if( pcs.getAvgSCVisible() ){
            getColumnProperties().setColumnIsVisibleAt(col, true);
        }else{
            getColumnProperties().setColumnIsVisibleAt(col, false);
        }
        col ++;

        // Std Dev AvgSC
        if( pcs.getAvgSCStdDevVisible() ){
            getColumnProperties().setColumnIsVisibleAt(col, true);
        }else{
            getColumnProperties().setColumnIsVisibleAt(col, false);
        }
        col ++;

        // AvgSC Per Std Dev
        if( pcs.getAvgSCPerStdDevVisible() ){
            getColumnProperties().setColumnIsVisibleAt(col, true);
        }else{
            getColumnProperties().setColumnIsVisibleAt(col, false);
        }
        col ++;

        // RelExp
        if( pcs.getRelExpVisible() ){
            getColumnProperties().setColumnIsVisibleAt(col, true);
        }else{
            getColumnProperties().setColumnIsVisibleAt(col, false);
        }
        col ++;

        // Std Dev RelExp
        if( pcs.getRelExpStdDevVisible() ){
            getColumnProperties().setColumnIsVisibleAt(col, true);
        }else{
            getColumnProperties().setColumnIsVisibleAt(col, false);
        }
        col ++;

        // Applies the visibility flags set above, then lets the parent resize its tables to fit
        // the new set of visible columns.
        updateTable();
        parent.resizeTables();
           
    }
    
    /**
     * Delegates to DynamicTable's column sizing for the given scroll pane.
     */
    public void setColWidth(JScrollPane jScrollpane){
        super.setColumnWidth(jScrollpane);
    }

}
