/*
 * A modal-capable dialog that shows the details of one quantified peptide: its sequence,
 * modifications, charge, theoretical Mr, precursor m/z, the natural and labeling abundances of
 * four isotopes as percentages, and up to three data tables. The constructor builds every
 * component through initComponents and tints the content pane. The caller must then pass a
 * QuantPeptideInfo to initialize, which overwrites the field texts and puts a DynamicTable into
 * each scroll pane whose data is non-null. Each such table gets a one-item popup menu that calls
 * the shared static copySelectedData, which puts a rectangular cell selection on the system
 * clipboard as tab-separated text.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.DynamicTable;
import DaltaVio.GUI.Helper.QuantPeptideInfo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JMenuItem;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Holds no state beyond its Swing components; everything shown comes from a single initialize call
 * made after construction.
 */
public class QuantPeptideInfoViewer extends javax.swing.JDialog {

    /** Creates new form QuantPeptideInfoViewer */
    public QuantPeptideInfoViewer(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The background is set on the content pane after initComponents has installed its layout;
        // the outer panel is non-opaque, so this colour shows behind the whole form.
        this.getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
    }

    /**
     * Static because it only touches the table it is given; initialize calls it once for each
     * DynamicTable it creates, before placing that table in a scroll pane.
     */
    private static void setDynamicTablePopUp(final DynamicTable _table)
    {
        // Clearing first leaves the Copy entry as the only item, whatever the table put in its
        // menu on construction.
        _table.getPopUpMenu().removeAll();

        JMenuItem spectraMenuItemMS2 = new JMenuItem("Copy (Ctrl-C)");
        spectraMenuItemMS2.addActionListener(new java.awt.
                  event.ActionListener() {
                      public void actionPerformed(java.awt.event.ActionEvent e) {
                      copySelectedData(_table);
                      }
                      });
        _table.getPopUpMenu().add(spectraMenuItemMS2);
          // Cell selection lets the user mark a block of rows and columns, which is the shape
          // copySelectedData accepts.
          _table.setCellSelectionEnabled(true);
        // The popup is opened on mouse release, and the menu itself is shown by the table's own
        // popupHandler.
        _table.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
            // The right-button test covers platforms whose popup trigger comes on press rather
            // than release, where isPopupTrigger would be false here.
            if (SwingUtilities.isRightMouseButton(evt) || evt.isPopupTrigger()) {
            _table.popupHandler(evt);
                    }
                }
        });

    }

    /**
     * Copies the selected block row by row into one string and places it on the system clipboard;
     * when the selection is not a single solid rectangle it shows an error dialog and leaves the
     * clipboard unchanged.
     */
    private static void copySelectedData(DynamicTable   _table) {



          StringBuilder sbf=new StringBuilder();
          // Check to ensure we have selected only a contiguous block of
          // cells
          int iNumCols = _table.getSelectedColumnCount();
          int iNumRows =_table.getSelectedRowCount();
          // The selected rows and columns are index arrays in increasing order, so their first and
          // last entries give the span of the selection.
          int[] rowsSelected = _table.getSelectedRows();
          int[] colsSelected = _table.getSelectedColumns();
          // A selection passes only if its count equals its span plus one on both axes. Rows
          // {2,3,4} give a count of 3 and 4-2 = 2 = 3-1, so they pass; rows {2,4} give a count of
          // 2 but a span of 2, so they fail.
          if (!(
                  ((iNumRows-1) == (rowsSelected[rowsSelected.length-1] -
                  rowsSelected[0]) && (iNumRows == rowsSelected.length)) &&
                  ((iNumCols-1) == (colsSelected[colsSelected.length-1] -
                  colsSelected[0]) && (iNumCols == colsSelected.length)))) {

              // A null parent centres the message on the screen instead of on this dialog.
              javax.swing.JOptionPane.showMessageDialog( null, "Invalid Copy Selection", "Invalid Copy Selection", javax.swing.JOptionPane.ERROR_MESSAGE);
              return;
          }

          // Because the block has passed the check above, rowsSelected[i] and colsSelected[j] step
          // through it without gaps. A 2x2 block with cells a, b, c, d becomes "a\tb\nc\td\n".
          for (int i = 0; i < iNumRows; i++) {
              for (int j = 0; j < iNumCols; j++) {
          // StringBuilder.append(Object) writes "null" for an empty cell. getValueAt takes view
          // indices, so the columns come out in their on-screen order.
          sbf.append(_table.getValueAt( rowsSelected[i], colsSelected[j]));
            if (j < iNumCols-1) sbf.append("\t");
          }
          // Every row, including the last, ends with a newline.
          sbf.append("\n");
          }


          // add data to system clipboard
          java.awt.datatransfer.StringSelection stsel = new java.awt.datatransfer.StringSelection (sbf.toString());
          java.awt.datatransfer.Clipboard cBoard = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();

          // The StringSelection acts as both the transferable content and the clipboard owner, so
          // no separate owner object is needed.
          cBoard.setContents (stsel, stsel);

      }



    /**
     * Reads the fields of _qpi directly, so it must not be null. Panels hidden by one call are
     * never made visible again by a later call, and each call builds new tables rather than
     * reusing the old ones.
     */
    public void initialize( QuantPeptideInfo _qpi ){



        // The pattern gives at least one integer digit and exactly four decimal places, for
        // example 1.07 becomes "1.0700" and 99.9885 stays "99.9885".
        DecimalFormat dcFormat = new  DecimalFormat( "0.0000" );

        this.jTF_Peptide.setText( _qpi.sPeptide );
        this.jTF_Mods.setText( _qpi.sMods );
        this.jTF_ChargeState.setText( Integer.toString(_qpi.iCharge) );
        // Double.toString prints the values unrounded, unlike the abundance fields, which use
        // dcFormat.
        this.jTF_TheoMr.setText( Double.toString( _qpi.dTheoMr) );
        this.jTF_PreMz.setText( Double.toString(_qpi.dPreMz) );
        
        // Only the species panel stays visible when its data is null. In that case the empty table
        // built in initComponents is kept, disabled and greyed.
        if(_qpi.speciesInfo !=  null ){            
            DynamicTable dtSI =  new DynamicTable( _qpi.speciesInfo , false );
           
            setDynamicTablePopUp( dtSI );


            // Setting the viewport view replaces the column layout built in initComponents with
            // the DynamicTable, so those columns are never shown in this case.
            jScrollPane3.setViewportView( dtSI );            
        }
        else{
            // The colour is read from the look and feel's defaults, so the greyed table matches
            // disabled text areas under whatever look and feel is in use.
            jTable_SpeciesInfo.setEnabled( false );
            jTable_SpeciesInfo.setBackground(UIManager.getDefaults().getColor("TextArea.disabledBackground"));
        }
        
        if( _qpi.correctionFactors != null ){
            // The correction-factor and deconvolution tables follow the same steps as the species
            // table, but a null value hides the whole panel instead of greying it.
            DynamicTable dtCF=  new DynamicTable( _qpi.correctionFactors , false );
            setDynamicTablePopUp(dtCF);
            jScrollPane1.setViewportView( dtCF );
        }
        else{
             // Because GroupLayout honours visibility by default, hiding this panel lets the
             // panels below it move up rather than leave a blank gap.
             jPanel_LabelingCF.setVisible( false );

        }

        if( _qpi.deconvolutionFactors != null ){

            DynamicTable dtDF =  new DynamicTable( _qpi.deconvolutionFactors, false );
             setDynamicTablePopUp(dtDF);
            jScrollPane2.setViewportView( dtDF );
        }
        else{
            jPanel_DeconvolutionCF.setVisible( false );

        }

        // When ipcOptions is null, none of the eight abundance fields is touched, so they keep the
        // texts set in initComponents.
        if(  _qpi.ipcOptions != null ){
             // The values are multiplied by 100 to show them as percentages in the field, for
             // example 0.0107 becomes 1.07 and is shown as "1.0700".
             this.jTF_C13Native.setText( dcFormat.format( _qpi.ipcOptions.getNativeC13()*100.00 ) );
             // A labeled value of exactly -1 means there is none. The labeled field then shows the
             // native value, so the two columns match for that element.
             if( _qpi.ipcOptions.getLabeledC13() !=  -1 ){
                  this.jTF_C13Labeled.setText( dcFormat.format( _qpi.ipcOptions.getLabeledC13()*100.00 ) );
             }
             else{
                  this.jTF_C13Labeled.setText(  dcFormat.format( _qpi.ipcOptions.getNativeC13()*100.00 )  );
                 
             }

             // Hydrogen, nitrogen and oxygen go through the same native-then-labeled steps as
             // carbon, each with its own -1 check.
             this.jTF_H2Native.setText( dcFormat.format( _qpi.ipcOptions.getNativeH2() *100.00 ) );
             if( _qpi.ipcOptions.getLabeledH2() !=  -1 ){
                  this.jTF_H2Labeled.setText( dcFormat.format( _qpi.ipcOptions.getLabeledH2()*100.00 ) );
             }
             else{
                 this.jTF_H2Labeled.setText( dcFormat.format( _qpi.ipcOptions.getNativeH2() *100.00 ) );
             }

             this.jTF_N15Native.setText( dcFormat.format( _qpi.ipcOptions.getNativeN15()  *100.00) );
             if( _qpi.ipcOptions.getLabeledN15() !=  -1 ){
                  this.jTF_N15Labeled.setText( dcFormat.format( _qpi.ipcOptions.getLabeledN15() *100.00 ) );
             }
             else{
                 this.jTF_N15Labeled.setText( dcFormat.format( _qpi.ipcOptions.getNativeN15()  *100.00) );
             }

             this.jTF_O18Native.setText( dcFormat.format(  _qpi.ipcOptions.getNativeO18() *100.00)  );
             if( _qpi.ipcOptions.getLabeledO18() !=  -1 ){
                  this.jTF_O18Labeled.setText( dcFormat.format( _qpi.ipcOptions.getLabeledO18()*100.00 ) );
             } 
             else{
                  this.jTF_O18Labeled.setText(  dcFormat.format( _qpi.ipcOptions.getNativeO18() *100.00)  );
             }
        }

    }  
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Each component is created before any layout refers to it. The GroupLayout blocks below
        // depend on these objects existing.
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel_SpeciesInfo = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTable_SpeciesInfo = new javax.swing.JTable();
        jPanel_LabelingCF = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable_LabelingCF = new javax.swing.JTable();
        jPanel_DeconvolutionCF = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable_DeconvolutionCF = new javax.swing.JTable();
        jTF_Peptide = new javax.swing.JTextField();
        jTF_Mods = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jTF_ChargeState = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jTF_TheoMr = new javax.swing.JTextField();
        jTF_PreMz = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        jTF_H2Native = new javax.swing.JTextField();
        jTF_C13Native = new javax.swing.JTextField();
        jTF_N15Native = new javax.swing.JTextField();
        jTF_O18Native = new javax.swing.JTextField();
        jPanel10 = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        jTF_H2Labeled = new javax.swing.JTextField();
        jTF_C13Labeled = new javax.swing.JTextField();
        jTF_N15Labeled = new javax.swing.JTextField();
        jTF_O18Labeled = new javax.swing.JTextField();

        // Closing the window frees the dialog, while the OK button only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // The non-opaque outer panel lets the content pane colour set in the constructor show
        // through. The inner panels are made non-opaque for the same reason.
        jPanel1.setOpaque(false);

        jLabel1.setText("Peptide Sequence");

        jLabel2.setText("Modifications");

        jPanel_SpeciesInfo.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Quantitative Species Info", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 11)));
        // Component.setEnabled does not pass down to children, so the scroll pane and table inside
        // stay enabled even though this panel is disabled.
        jPanel_SpeciesInfo.setEnabled(false);
        jPanel_SpeciesInfo.setOpaque(false);

        // The model has named columns and no rows; initialize either replaces this table or, for
        // the species panel, disables it.
        jTable_SpeciesInfo.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Species Description", "Chemical Formula", "m/z"
            }
        ));
        jScrollPane3.setViewportView(jTable_SpeciesInfo);
        // The header values are also set on the column model, which holds the texts the header
        // draws.
        jTable_SpeciesInfo.getColumnModel().getColumn(0).setHeaderValue("Species Description");
        jTable_SpeciesInfo.getColumnModel().getColumn(1).setHeaderValue("Chemical Formula");
        jTable_SpeciesInfo.getColumnModel().getColumn(2).setHeaderValue("m/z");

        GroupLayout jPanel_SpeciesInfoLayout = new GroupLayout(jPanel_SpeciesInfo);
        jPanel_SpeciesInfo.setLayout(jPanel_SpeciesInfoLayout);
        // Each GroupLayout size triple is minimum, preferred and maximum. Using Short.MAX_VALUE as
        // the maximum lets the scroll pane grow with the dialog.
        jPanel_SpeciesInfoLayout.setHorizontalGroup(
            jPanel_SpeciesInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 673, Short.MAX_VALUE)
        );
        jPanel_SpeciesInfoLayout.setVerticalGroup(
            jPanel_SpeciesInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
        );

        jPanel_LabelingCF.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Incomplete Labeling Correction Factors", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 11)));
        jPanel_LabelingCF.setEnabled(false);
        jPanel_LabelingCF.setOpaque(false);

        jTable_LabelingCF.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Chemical Formula", "m/z", "C12 Correction Factor", "C13 Correction Factor"
            }
        ));
        jScrollPane1.setViewportView(jTable_LabelingCF);

        GroupLayout jPanel_LabelingCFLayout = new GroupLayout(jPanel_LabelingCF);
        jPanel_LabelingCF.setLayout(jPanel_LabelingCFLayout);
        jPanel_LabelingCFLayout.setHorizontalGroup(
            jPanel_LabelingCFLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 673, Short.MAX_VALUE)
        );
        jPanel_LabelingCFLayout.setVerticalGroup(
            jPanel_LabelingCFLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)
        );

        jPanel_DeconvolutionCF.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Isotopic Deconvolution Correction Factors", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 11)));
        jPanel_DeconvolutionCF.setOpaque(false);

        jTable_DeconvolutionCF.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Species1 C12", "Species1 C13", "Species2 C12", "Species2 C13"
            }
        ));
        jScrollPane2.setViewportView(jTable_DeconvolutionCF);

        GroupLayout jPanel_DeconvolutionCFLayout = new GroupLayout(jPanel_DeconvolutionCF);
        jPanel_DeconvolutionCF.setLayout(jPanel_DeconvolutionCFLayout);
        jPanel_DeconvolutionCFLayout.setHorizontalGroup(
            jPanel_DeconvolutionCFLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 673, Short.MAX_VALUE)
        );
        jPanel_DeconvolutionCFLayout.setVerticalGroup(
            jPanel_DeconvolutionCFLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
        );

        // Every text field on this form is read-only, and initialize fills it through setText.
        jTF_Peptide.setEditable(false);
        jTF_Peptide.setText("PEPTIDE");

        jTF_Mods.setEditable(false);
        jTF_Mods.setText("Some modifications that aren't isotopic");

        // The listener sends the click to jButton1ActionPerformed, which hides the dialog.
        jButton1.setText("OK");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel4.setOpaque(false);

        jLabel3.setText("Charge State");

        jTF_ChargeState.setEditable(false);
        jTF_ChargeState.setText("2");
        jTF_ChargeState.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTF_ChargeStateActionPerformed(evt);
            }
        });

        jLabel4.setText("Theoretical Mr");

        jTF_TheoMr.setEditable(false);
        jTF_TheoMr.setText("640.29");
        jTF_TheoMr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTF_TheoMrActionPerformed(evt);
            }
        });

        jTF_PreMz.setEditable(false);
        jTF_PreMz.setText("640.31");
        jTF_PreMz.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTF_PreMzActionPerformed(evt);
            }
        });

        jLabel5.setText("Assigned Precursor m/z");

        // Puts charge state, theoretical Mr and precursor m/z on one row, each label followed by
        // its field. The three fields share the extra width because their maximum sizes are
        // unbounded.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTF_ChargeState, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTF_TheoMr, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTF_PreMz, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
        );
        // Baseline alignment keeps the three labels level with the text inside the fields rather
        // than with the field edges.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(jTF_PreMz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel5)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                .addComponent(jTF_TheoMr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jTF_ChargeState, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Groups three side-by-side columns: element names, natural percentages and labeling
        // percentages.
        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Element Abundances", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 11)));
        jPanel7.setOpaque(false);

        jPanel8.setOpaque(false);

        jLabel6.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText("Element");

        jLabel7.setText("Hydrogen2 (H2)");

        jLabel8.setText("Carbon13 (C13)");

        jLabel9.setText("Nitrogen15 (N15)");

        jLabel10.setText("Oxygen18 (O18)");

        // The rows of this column line up with those of jPanel9 and jPanel10 only through matching
        // fixed heights and gaps. They share no layout group, so changing one column's spacing can
        // shift the rows out of line.
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
            .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
            .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
            .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
            .addComponent(jLabel10, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
        );
        // The element labels run top to bottom as H2, C13, N15, O18, which is the order the field
        // columns in jPanel9 and jPanel10 must follow.
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, 17, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel9.setOpaque(false);

        jLabel11.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel11.setText("Natural Relative Abundance (%)");

        // These texts stay on screen whenever initialize receives no ipcOptions.
        jTF_H2Native.setEditable(false);
        jTF_H2Native.setText("0.0115");

        jTF_C13Native.setEditable(false);
        jTF_C13Native.setText("1.07");

        jTF_N15Native.setEditable(false);
        jTF_N15Native.setText("0.368");

        jTF_O18Native.setEditable(false);
        jTF_O18Native.setText("0.205");

        // The fixed gaps on either side centre the four natural-abundance fields under their
        // header, while the fields stretch with the panel.
        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel9Layout.createSequentialGroup()
                .addGap(44, 44, 44)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jTF_O18Native, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
                    .addComponent(jTF_C13Native, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
                    .addComponent(jTF_H2Native, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
                    .addComponent(jTF_N15Native, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE))
                .addGap(46, 46, 46))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTF_H2Native, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTF_C13Native, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTF_N15Native, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTF_O18Native, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel10.setOpaque(false);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel12.setText("Labeling Relative Abundance (%)");

        jTF_H2Labeled.setEditable(false);
        jTF_H2Labeled.setText("99.9885");

        jTF_C13Labeled.setEditable(false);
        jTF_C13Labeled.setText("98.93");

        jTF_N15Labeled.setEditable(false);
        jTF_N15Labeled.setText("99.632");

        jTF_O18Labeled.setEditable(false);
        jTF_O18Labeled.setText("99.757");

        // The labeling column mirrors jPanel9 with its own fixed gaps, and its fields are filled
        // in the same element order.
        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel10Layout.createSequentialGroup()
                .addGap(53, 53, 53)
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTF_O18Labeled, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                    .addComponent(jTF_N15Labeled, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                    .addComponent(jTF_C13Labeled, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                    .addComponent(jTF_H2Labeled, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE))
                .addGap(48, 48, 48))
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(jTF_H2Labeled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(jTF_C13Labeled, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTF_N15Labeled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(jTF_O18Labeled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Only the label column keeps its preferred width; the two value columns share any extra
        // width.
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(32, 32, 32)
                .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jPanel8, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel9, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // All sections stack in one parallel group so they share the dialog's width, and the OK
        // button aligns to the trailing edge.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel_SpeciesInfo, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel_LabelingCF, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel_DeconvolutionCF, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTF_Peptide, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 595, Short.MAX_VALUE)
                            .addComponent(jTF_Mods, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 595, Short.MAX_VALUE)))
                    .addComponent(jPanel7, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // From top to bottom the order is sequence, modifications, the numbers row, element
        // abundances at a fixed height, the three table panels, then OK. Only the table panels
        // take extra height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTF_Peptide, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTF_Mods, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel_SpeciesInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel_LabelingCF, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel_DeconvolutionCF, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1)
                .addContainerGap())
        );

        // The content pane holds just jPanel1, which fills it in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog to the preferred sizes above. Panels hidden later by initialize do
        // not shrink a dialog that has already been packed.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jTF_ChargeStateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTF_ChargeStateActionPerformed
    }//GEN-LAST:event_jTF_ChargeStateActionPerformed

    private void jTF_TheoMrActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTF_TheoMrActionPerformed
    }//GEN-LAST:event_jTF_TheoMrActionPerformed

    private void jTF_PreMzActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTF_PreMzActionPerformed
    }//GEN-LAST:event_jTF_PreMzActionPerformed

    /**
     * Hides the dialog without disposing it, so the same instance can be shown again and still
     * holds its components.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
       // For a modal dialog this also returns control to the code that called setVisible(true).
       this.setVisible( false );
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds the UI on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new QuantPeptideInfoViewerClosure7());
    }




    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    /**
     * Header and row labels of the form; their texts are fixed in initComponents, and no other
     * code changes them.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    /**
     * Containers for the form's sections. jPanel1 fills the content pane, jPanel4 holds the
     * numbers row and jPanel7 holds the abundance columns.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    /**
     * The three table panels; initialize hides the correction-factor and deconvolution panels when
     * their data is null.
     */
    private javax.swing.JPanel jPanel_DeconvolutionCF;
    private javax.swing.JPanel jPanel_LabelingCF;
    private javax.swing.JPanel jPanel_SpeciesInfo;
    /**
     * Scroll panes whose view initialize replaces with a DynamicTable. jScrollPane3 holds the
     * species table, jScrollPane1 the labeling factors and jScrollPane2 the deconvolution factors.
     */
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    /**
     * Read-only output fields; the Native/Labeled pairs are written only when ipcOptions is
     * non-null.
     */
    private javax.swing.JTextField jTF_C13Labeled;
    private javax.swing.JTextField jTF_C13Native;
    private javax.swing.JTextField jTF_ChargeState;
    private javax.swing.JTextField jTF_H2Labeled;
    private javax.swing.JTextField jTF_H2Native;
    private javax.swing.JTextField jTF_Mods;
    private javax.swing.JTextField jTF_N15Labeled;
    private javax.swing.JTextField jTF_N15Native;
    private javax.swing.JTextField jTF_O18Labeled;
    private javax.swing.JTextField jTF_O18Native;
    private javax.swing.JTextField jTF_Peptide;
    private javax.swing.JTextField jTF_PreMz;
    private javax.swing.JTextField jTF_TheoMr;
    /**
     * Empty tables built by initComponents; only the species table is still used by initialize,
     * which disables it when no species data is given.
     */
    private javax.swing.JTable jTable_DeconvolutionCF;
    private javax.swing.JTable jTable_LabelingCF;
    private javax.swing.JTable jTable_SpeciesInfo;
    // End of variables declaration//GEN-END:variables

}
