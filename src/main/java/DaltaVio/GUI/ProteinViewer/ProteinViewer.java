/*
 * Shows one protein in its own window: a quantitation table on top, the HTML sequence beside an
 * information panel in the middle, and a peptide table at the bottom, held by two nested vertical
 * split panes. The owning ProteinSetViewer builds the content and pushes it in through
 * setQuantitationData, setPeptideData, setSequenceView, setHyperlinks, setBioAnalysisTermList and
 * setLabels; setHyperlinks must come before setLabels because writeLabels iterates over that list.
 * In the other direction, divider moves, window resizes, exports and peptide-table requests go
 * back to the owner together with iPSInx, so it can store defaults and open further viewers. On
 * each real size change both tables re-fit their columns and the information panel is rebuilt so
 * long text wraps to the new width.
 */
package DaltaVio.GUI.ProteinViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.BioAnalysisTerms;
import DaltaVio.Core.SeqDBHyperlink;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.apticraft.toolkit300.activation.Application;
import com.apticraft.toolkit300.help.AboutBox;

import java.awt.Desktop;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.help.CSH;
import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class ProteinViewer extends JFrame{
    /**
     * Size last handled by formComponentResized, also recorded when the window is shown, so resize
     * events that leave the size unchanged do no refitting.
     */
    int iCurWidth, iCurHeight;
    /**
     * System clipboard, fetched once in initOther and written only by copySelected.
     */
    private Clipboard clipboard;
    /**
     * Owning viewer; it receives divider locations, window size, export requests and peptide
     * events, and supplies the proteome, export path and updated sequence HTML.
     */
    ProteinSetViewer psv;
    /**
     * Values printed in the information panel; strGeneId also goes back to the owner for export
     * and sequence updates, so setLabels should run before those are used.
     */
    String strGeneId, strSeqName, strSeqLength, strSeqWeight;
    /**
     * Untyped list whose elements writeLabels casts to SeqDBHyperlink; it must be non-null by the
     * time writeLabels runs.
     */
    ArrayList alHyperlinks;
    /**
     * Passed unchanged to every callback on the owner so it knows which protein set this window
     * shows.
     */
    int iPSInx;
    private static final String strBaseFont = "Arial";
    /**
     * Column choosers come from the caller instead of being built here, so every table this window
     * creates is wired to the same chooser objects.
     */
    private final ProteinColumnSelect proColSelect;
    private final PeptideColumnSelect pepColSelect;
    /**
     * Current table instances; replaced by setQuantitationData and setPeptideData and re-read from
     * the viewports on resize.
     */
    QuantitationTable quantTable;
    PeptideTable pepTable;
    /**
     * Three levels: one entry per analysis, matched by index to the project's bio-analysis header
     * list; inside it one entry per namespace, matched by index to that header's namespace list;
     * inside that the terms. Null means no term rows are written.
     */
    ArrayList<ArrayList<ArrayList<BioAnalysisTerms>>> alIndexLevelBioTerms;
    /** Creates new form ProteinViewer */
    public ProteinViewer(ProteinSetViewer _psv, int _iPSInx, boolean _bLabelFree, int _iNumReporterIons, boolean _bUseReporterQuant, ProteinColumnSelect _procs, PeptideColumnSelect _pepcs) {
        // initOther configures jEditorPane1, which only exists after initComponents has run, so
        // this order is needed.
        initComponents();
        initOther();
        // initComponents set EXIT_ON_CLOSE; this replaces it so closing this window disposes the
        // frame instead of exiting the application, and it therefore has to stay after
        // initComponents.
        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);

        psv = _psv;
        iPSInx = _iPSInx;

        // The help item opens context-sensitive help through the application's shared help broker;
        // the About item gets its listener inside initComponents.
        jMenuItemHelpHelp.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_PSV));

        //set up hyperlink listener
    	jEditorPaneSeqInfo.addHyperlinkListener( new MyHyperlinkListener() );

        proColSelect = _procs;
        pepColSelect = _pepcs;

        //set column selection headers
        if(_psv.getProteome().hasMultipleResultTypes()){
            // Search-engine flags are pushed to the shared peptide chooser only when the proteome
            // mixes result types; otherwise the chooser keeps whatever flags it already held.
            pepColSelect.setHasMascot(_psv.getProteome().hasMascotSearchEngine());
            pepColSelect.setHasSequest(_psv.getProteome().hasSequestSearchEngine());
            pepColSelect.setHasBradaRex(_psv.getProteome().hasBradaRexSearchEngine());
        }

        //no bioanalysis terms until set
        alIndexLevelBioTerms =null;
    }//end default constructor

    /** Initializes the form components. */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the tree: jSplitPane1 has the quantitation scroll pane on top and jSplitPane2
        // below; jSplitPane2 has jPanel1 (sequence editor at preferred width 620 beside the info
        // pane) above the peptide scroll pane. The initial dividers at 150 and 300 can later be
        // replaced through setDividerLoc1 and setDividerLoc2.
        popupMenu = new JPopupMenu();
        menuItemCopy = new JMenuItem();
        jSplitPane1 = new JSplitPane();
        q_ScrollPane = new JScrollPane();
        jSplitPane2 = new JSplitPane();
        jPanel1 = new JPanel();
        jScrollPane5 = new JScrollPane();
        jEditorPane1 = new JEditorPane();
        jScrollPane1 = new JScrollPane();
        jEditorPaneSeqInfo = new JEditorPane();
        p_ScrollPane = new JScrollPane();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem2 = new JMenuItem();
        jMenu2 = new JMenu();
        jMenuItem1 = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        jMenuHelp = new JMenu();
        jMenuItemHelpHelp = new JMenuItem();
        jMenuItemHelpAbout = new JMenuItem();

        // The copy popup is shown only over the sequence editor, through
        // jEditorPane1MouseReleased.
        menuItemCopy.setText("Copy Selected (Ctrl+C)");
        menuItemCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemCopyActionPerformed(evt);
            }
        });
        popupMenu.add(menuItemCopy);

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("DaltaVio -- Protein Sequence Viewer");
        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jSplitPane1.setDividerLocation(150);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Both split panes report every divider move to the owner as its new default, including
        // moves made by setDividerLoc1 and setDividerLoc2.
        jSplitPane1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jSplitPane1PropertyChange(evt);
            }
        });

        q_ScrollPane.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jSplitPane1.setTopComponent(q_ScrollPane);

        jSplitPane2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jSplitPane2.setDividerLocation(300);
        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane2.setOpaque(false);
        jSplitPane2.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jSplitPane2PropertyChange(evt);
            }
        });

        jPanel1.setOpaque(false);

        // The sequence pane never scrolls sideways, so the sequence HTML has to wrap inside its
        // 620-pixel column.
        jScrollPane5.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane5.setOpaque(false);

        jEditorPane1.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                jEditorPane1MouseReleased(evt);
            }
        });
        jScrollPane5.setViewportView(jEditorPane1);

        jScrollPane1.setOpaque(false);

        // The info pane is read-only HTML; a JEditorPane fires hyperlink events only when not
        // editable, which MyHyperlinkListener depends on.
        jEditorPaneSeqInfo.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jEditorPaneSeqInfo.setContentType("text/html");
        jEditorPaneSeqInfo.setEditable(false);
        jScrollPane1.setViewportView(jEditorPaneSeqInfo);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, 620, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE)
        );

        jSplitPane2.setTopComponent(jPanel1);

        p_ScrollPane.setOpaque(false);
        jSplitPane2.setRightComponent(p_ScrollPane);

        jSplitPane1.setRightComponent(jSplitPane2);

        jMenuBar1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        jMenu1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenu1.setText("File");

        jMenuItem2.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItem2.setText("Export Spreadsheet");
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem2);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("View");

        jMenuItem1.setText("Customize Protein Table");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem1);

        jMenuItem3.setText("Customize Peptide Table");
        jMenuItem3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem3);

        jMenuBar1.add(jMenu2);

        jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuHelp.setText("Help");

        jMenuItemHelpHelp.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemHelpHelp.setText("DaltaVio Help");
        jMenuHelp.add(jMenuItemHelpHelp);

        jMenuItemHelpAbout.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
        jMenuItemHelpAbout.setText("About DaltaVio");
        jMenuItemHelpAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemHelpAboutActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemHelpAbout);

        jMenuBar1.add(jMenuHelp);

        setJMenuBar(jMenuBar1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1018, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE)
        );

        // pack sizes the frame from the preferred sizes above and also creates its native peer,
        // which writeLabels needs for getGraphics.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void menuItemCopyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuItemCopyActionPerformed
        copySelected();
    }//GEN-LAST:event_menuItemCopyActionPerformed

    private void jEditorPane1MouseReleased(MouseEvent evt) {//GEN-FIRST:event_jEditorPane1MouseReleased
        // Only the release event is checked for the popup trigger; a press never opens the menu
        // here.
        if(evt.isPopupTrigger()){
            popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jEditorPane1MouseReleased

    private void jMenuItem2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        doExportSpreadsheet();
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    private void jMenuItemHelpAboutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemHelpAboutActionPerformed
        // The About box is given a new, never-shown JFrame as owner, with a title joined from the
        // application's "About" label and product name.
        new AboutBox(new JFrame(), Application.RES_LABEL.getString("About") + " " + Application.PROD_INFO_HASHMAP.get("appName"));
    }//GEN-LAST:event_jMenuItemHelpAboutActionPerformed

    private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed

        proColSelect.setParent(this);
        showProteinColumnSelect();
}//GEN-LAST:event_jMenuItem1ActionPerformed

    private void jMenuItem3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem3ActionPerformed

        pepColSelect.setParent(this);
        showPeptideColumnSelect();
}//GEN-LAST:event_jMenuItem3ActionPerformed

    private void jSplitPane1PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_jSplitPane1PropertyChange
        String sPropertyName = evt.getPropertyName();
        // Split panes fire many kinds of property events; only divider-location changes are passed
        // to the owner.
        if (sPropertyName.equals (JSplitPane.DIVIDER_LOCATION_PROPERTY)) {
            psv.setDefaultProteinViewerDividerLoc1(jSplitPane1.getDividerLocation());
        }
    }//GEN-LAST:event_jSplitPane1PropertyChange

    private void jSplitPane2PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_jSplitPane2PropertyChange
        String sPropertyName = evt.getPropertyName();
        if (sPropertyName.equals (JSplitPane.DIVIDER_LOCATION_PROPERTY)) {
            psv.setDefaultProteinViewerDividerLoc2(jSplitPane2.getDividerLocation());
        }
}//GEN-LAST:event_jSplitPane2PropertyChange

    /**
     * A location set here also fires the divider listener, so the value is written back to the
     * owner as the default.
     */
    public void setDividerLoc1(int _iDividerLoc1){
        jSplitPane1.setDividerLocation(_iDividerLoc1);
    }//end method setDividerLoc1

    public void setDividerLoc2(int _iDividerLoc2){
        jSplitPane2.setDividerLocation(_iDividerLoc2);
    }//end method setDividerLoc2

    private void doExportSpreadsheet(){
        //open file chooser

        String defaultDir = psv.getExportPath();
        // A saved export path that no longer exists is dropped; with a null directory JFileChooser
        // starts in the user's default directory.
        if (!(new File(defaultDir)).exists ()) defaultDir = null;
                JFileChooser chooser = new javax.swing.JFileChooser (defaultDir);
        // Only a single folder can be picked; its absolute path goes to the owner together with
        // this protein's strGeneId.
        chooser.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled (false);
        int c = chooser.showSaveDialog (this);

        // Cancel or a dialog error leaves nothing exported.
        if(c == JFileChooser.APPROVE_OPTION){
            //call export method on protein set viewer
            psv.processExportProteinSpreadsheet(chooser.getSelectedFile().getAbsolutePath(), strGeneId);
        }
    }//end method doExportSpreadsheet

    private void copySelected(){
        // With no selection getSelectedText returns null and the clipboard is left untouched.
        String strRows = jEditorPane1.getSelectedText();
        if (strRows == null) {
            return;
        }

        StringSelection strSelectRows = new StringSelection(strRows.toString());
        // The StringSelection acts as both contents and clipboard owner, so no separate owner
        // object is needed.
        clipboard.setContents(strSelectRows, strSelectRows);
    }//end method copySelected

    private void initOther(){
        //set icon image
        setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());

        // The sequence editor is read-only HTML; its markup arrives only through setSequenceView.
        jEditorPane1.setEditable(false);
        jEditorPane1.setContentType("text/html");

        //add component listener
        addComponentListener(new ComponentAdapter() {
            // formComponentResized runs first, then the size is stored as the owner's default on
            // every resize event, even one where the size matches the last handled one and no
            // refit happens.
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);

                //store size as new default
                psv.setDefaultProteinViewerSize(getSize());
            }
        });

        // Fetched once and kept for every later copy.
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    }//end method initOther

    public void processPeptideViewerEvent(Object _objQuery, Object _objSourceFile, Object _objResultFile, boolean _bNewWindow, int _iRowNum) {
        // Peptide-table requests are forwarded with this window's iPSInx and, for this call, the
        // current pepTable as well.
        psv.processPeptideViewerEvent(iPSInx, _objQuery, _objSourceFile, _objResultFile, _bNewWindow, _iRowNum, pepTable);
    }//end method processPeptideViewerEvent
    public void processPeptideViewerEventForMS1QuantScanViewer(Object _objQuery, Object _objSourceFile, Object _objResultFile) {
        psv.processPeptideViewerEventForMS1QuantScanViewer(iPSInx, _objQuery, _objSourceFile, _objResultFile);
    }//end method processPeptideViewerEventForMS1QuantScanViewer
    public void processPeptideViewerEventForMS1QuantXICViewer(Object _objQuery, Object _objSourceFile, Object _objResultFile, int _iRowNum, boolean _bNewWindow, Object _caller) {
        psv.processPeptideViewerEventForMS1QuantXICViewer(iPSInx, _objQuery, _objSourceFile, _objResultFile, _iRowNum, _bNewWindow, _caller);
    }//end method processPeptideViewerEventForMS1QuantXICViewer
    /**
     * Reads the vertical scroll position of q_ScrollPane, the top pane that holds the quantitation
     * table.
     */
    public int getPeptideTableScrollbarValue(){
        return q_ScrollPane.getVerticalScrollBar().getValue();
    }//end method getPeptideTableScrollbarValue
    /**
     * Height of the visible area of that same top pane.
     */
    public int getPeptideTableViewportHeight(){
        return q_ScrollPane.getViewport().getHeight();
    }//end method getPeptideTableViewportHeight

    @Override
    public void setVisible(boolean visible) {
        // The size is recorded after super.setVisible, so formComponentResized skips events whose
        // size equals the size the window was shown at.
        super.setVisible(visible);

        if(visible){
            iCurWidth = getWidth();
            iCurHeight = getHeight();
        }//end if
    }//end method setVisible

    private void formComponentResized(ComponentEvent evt) {
        // Refits only when width or height differs from the last handled size; for example, shown
        // at 1018x680 and then dragged to 1018x700, the height differs and the refit runs.
        if(getWidth() != iCurWidth || getHeight() != iCurHeight){
            // The tables are read from the viewports, so setQuantitationData and setPeptideData
            // must both have run before any size change, or the casts and calls below fail.
            quantTable = (QuantitationTable)q_ScrollPane.getViewport().getView();
            pepTable = (PeptideTable)p_ScrollPane.getViewport().getView();

            quantTable.setColWidth(q_ScrollPane);
            pepTable.setColWidth(p_ScrollPane);

            iCurWidth = getWidth();
            iCurHeight = getHeight();

            // The info panel is rebuilt because its wrap widths depend on the pane's current
            // width.
            writeLabels();
        }//end if
    }//end method formComponentResized

    private void writeLabels(){

        // Widths are measured with the frame's own font, not the Arial named in the HTML;
        // getGraphics needs the native peer that pack created.
        FontMetrics fontMetrics = getGraphics().getFontMetrics();

        // Everything goes into one HTML table with a bold label column and a value column.
        String sOutString = "<html><body><table>";

        //write protein id
        int iPixWidth = fontMetrics.stringWidth(strGeneId);
        // Characters per line equal the space left after the widest label and 20 pixels, divided
        // by average pixels per character. Example: pane 400, label 130, a 60-character id 600
        // pixels wide gives (400-130-20)*60/600 = 25, so the id prints as 25, 25 and 10 characters
        // joined by <br>. Math.max keeps the step at least 1 so the loop always advances.
        int iSplitWidth = Math.max(1, (jEditorPaneSeqInfo.getWidth() - fontMetrics.stringWidth("Protein Weight (kDa):") - 20) * strGeneId.length() / iPixWidth);

        int iTotal = 0;
        String sw = "";
        sOutString += "<tr><td nowrap valign=\"top\"><font face=\"" + strBaseFont + "\" size=\"3\"><b>Sequence Id:</b></font></td><td><font face=\"" + strBaseFont + "\" size=\"3\">";

        // Each pass takes the next iSplitWidth characters, or the remaining tail; sw is empty
        // before the first chunk and <br> after it, so breaks fall only between chunks.
        while (iTotal < strGeneId.length()){
            if (iTotal + iSplitWidth <= strGeneId.length()){
                sOutString += sw + strGeneId.substring(iTotal, iTotal + iSplitWidth);
            } else {
                sOutString += sw + strGeneId.substring(iTotal, strGeneId.length());
            }//end if
            iTotal = iTotal + iSplitWidth;
            sw = "<br>";
        }//end while
        sOutString += "</font></td></tr>";

        //write protein name
        iPixWidth = fontMetrics.stringWidth(strSeqName);
        // The name's chars per line come from the pane width, the label width and the name's own
        // pixels per character, then the same chunking as the id follows.
        iSplitWidth = (jEditorPaneSeqInfo.getWidth() - -fontMetrics.stringWidth("Protein Weight (kDa):") - 20) * strSeqName.length() / iPixWidth;

        iTotal = 0;
        sw = "";
        sOutString += "<tr><td nowrap valign=\"top\"><b><font face=\"" + strBaseFont + "\" size=\"3\">Sequence Name:</b></font></td><td><font face=\"" + strBaseFont + "\" size=\"3\">";

        while (iTotal < strSeqName.length()){
            if (iTotal + iSplitWidth <= strSeqName.length()){
                sOutString += sw + strSeqName.substring(iTotal, iTotal + iSplitWidth);
            } else {
                sOutString += sw + strSeqName.substring(iTotal, strSeqName.length());
            }//end if
            iTotal = iTotal + iSplitWidth;
            sw = "<br>";
        }//end while
        sOutString += "</font></td></tr>";

        //write protein length label
        sOutString += "<tr><td nowrap valign=\"top\"><b><font face=\"" + strBaseFont + "\" size=\"3\">Protein Length (AA):</b></font></td><td><font face=\"" + strBaseFont + "\" size=\"3\">" + strSeqLength + "</font></td></tr>";

        //write protein weight label
        sOutString += "<tr><td nowrap valign=\"top\"><b><font face=\"" + strBaseFont + "\" size=\"3\">Protein Weight (kDa):</b></font></td><td><font face=\"" + strBaseFont + "\" size=\"3\">" + strSeqWeight + "</font></td></tr>";

        //write hyperlinks attached to sequence
        sOutString += "<tr><td nowrap valign=\"top\"><b><font face=\"" + strBaseFont + "\" size=\"3\">Hyperlinks:</b></font></td><td>&nbsp</td></tr>";
        // One indented row per hyperlink: the href comes from createHRef applied to strGeneId, the
        // visible text from getHypDesc.
        Iterator itr = alHyperlinks.iterator();
        while(itr.hasNext()){
            SeqDBHyperlink seqDBHLink = (SeqDBHyperlink)itr.next();
            sOutString += "<tr><td colspan=2><font face=\"" + strBaseFont + "\" size=\"3\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"" + seqDBHLink.createHRef(strGeneId) + "\">" + seqDBHLink.getHypDesc() + "</font></td></tr>";
        }//end while

        //write bioanalysis terms attached to protein
        if(alIndexLevelBioTerms != null && alIndexLevelBioTerms.size() > 0){
            for (int i = 0; i < alIndexLevelBioTerms.size(); i++) {
                // The header is looked up by the same index i, so the outer list has to follow the
                // order of the project's bio-analysis header list.
                BioAnalysisHeader bioAH = (BioAnalysisHeader) psv.getProteome().getProjectBioAnalysisHeaders().get(i);

                //write header of bioanalysis terms
                sOutString += "<tr><td colspan=2><font face=\"" + strBaseFont + "\" size=\"3\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+bioAH.getAnalysisName()+"</font></td></tr>";

                // The namespace rows that follow use index j into this header's namespace list, so
                // the inner lists must follow that order too.
                ArrayList<ArrayList<BioAnalysisTerms>> alNameSpaceLevel = alIndexLevelBioTerms.get(i);

                for (int j = 0; j < alNameSpaceLevel.size(); j++) {
                    //write name space
                    sOutString += "<tr><td colspan=2><font face=\"" + strBaseFont + "\" size=\"3\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + bioAH.getAnalysisName() + ":" + bioAH.getNameSpaces().get(j) + "</font></td></tr>";

                    ArrayList<BioAnalysisTerms> alBioTerms = alNameSpaceLevel.get(j);

                    for (int k = 0; k < alBioTerms.size(); k++) {
                        BioAnalysisTerms bioTerm  = alBioTerms.get(k);

                        //write accession
                        iPixWidth = fontMetrics.stringWidth(bioTerm.getNameOfTerm());
                        // Each term name gets its own chars per line from its pixel width, so the
                        // wrap step differs from term to term.
                        iSplitWidth = (jEditorPaneSeqInfo.getWidth() - -fontMetrics.stringWidth("Protein Weight (kDa):") - 20) * bioTerm.getNameOfTerm().length() / iPixWidth;

                        iTotal = 0;
                        sw = "";

                        // The term ID is a link only when the analysis has a non-empty URL;
                        // otherwise the ID is plain text in the right-aligned cell.
                        if(bioAH.getAnalysisURL() != null && !bioAH.getAnalysisURL().equals("")){
                            sOutString += "<tr><td valign=\"top\" align=\"right\"><font face=\"" + strBaseFont + "\" size=\"3\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"" + bioAH.createHRef(bioTerm.getID()) + "\">" + bioTerm.getID() + "</a></font></td>";
                        }else{
                            sOutString += "<tr><td valign=\"top\" align=\"right\"><font face=\"" + strBaseFont + "\" size=\"3\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + bioTerm.getID() + "</font></td>";
                        }//end if

                        //write description
                        sOutString += "<td><font face=\"" + strBaseFont + "\" size=\"3\">";

                        // The term name is cut into lines the same way as the id and name above.
                        while (iTotal < bioTerm.getNameOfTerm().length()){
                            if (iTotal + iSplitWidth <= bioTerm.getNameOfTerm().length()){
                                sOutString += sw + bioTerm.getNameOfTerm().substring(iTotal, iTotal + iSplitWidth);
                            } else {
                                sOutString += sw + bioTerm.getNameOfTerm().substring(iTotal, bioTerm.getNameOfTerm().length());
                            }//end if
                            iTotal = iTotal + iSplitWidth;
                            sw = "<br>";
                        }//end while
                        sOutString += "</font></td></tr>";
                    }//end for
                }//end for
            }//end for

        }//end if

        sOutString += "</table></body></html>";

        // The whole panel is replaced each time; moving the caret to 0 scrolls it back to the top.
        jEditorPaneSeqInfo.setText(sOutString);
        jEditorPaneSeqInfo.setCaretPosition(0);
    }//end method writeLabels

    /**
     * Stores the four values, then rebuilds the panel at once, so setHyperlinks (and
     * setBioAnalysisTermList, if terms are wanted) must already have been called.
     */
    public void setLabels(String _sSeqId, String _sSeqName, String _sSeqLength, String _sProtWeight){
        /*
            Set instance variables for seq info
        */
        
        getGraphics().getFontMetrics();

        //set instance variables
        strGeneId = _sSeqId;
        strSeqName = _sSeqName;
        strSeqLength = _sSeqLength;
        strSeqWeight = _sProtWeight;

        //set labels in panel
        writeLabels();
    }//end method setLabels

    public void setSequenceView(String _strSeqHTML)
    {
        // Caret at 0 keeps the view at the start of a newly loaded sequence.
        jEditorPane1.setText(_strSeqHTML);
        jEditorPane1.setCaretPosition(0);
    }//end method setSequenceView

    //update the protein sequence by peptide sequences
    public void updateProteinSequenceByPeptides(ArrayList _alPepSeqs){
        // The owner rebuilds the sequence HTML from this protein's strGeneId and the given peptide
        // list, so setLabels must have set the id first.
        String sSequence = psv.getUpdatedProteinSequence(iPSInx, strGeneId, _alPepSeqs);
        setSequenceView(sSequence);
    }//end method updateProteinSequenceByPeptides

    //update sequence view by peptide group classification
    public void updateSequenceView(Object _objGroup){
        // The group object is passed to the owner only as its toString text.
        String sSequence = psv.getUpdatedProteinSequence(iPSInx, strGeneId, _objGroup.toString());
        setSequenceView(sSequence);
    }//end method updateSequenceView

    public void setQuantitationData(ArrayList<ArrayList> _alQuantData)
    {
        // A new table is built on each call; widths are fitted to the scroll pane before it is
        // installed, and AUTO_RESIZE_OFF keeps those widths, scrolling sideways instead of
        // squeezing columns.
        quantTable = new QuantitationTable(this, _alQuantData);
        quantTable.setProteinColumnSelect(proColSelect);
        quantTable.setColWidth(q_ScrollPane);
        quantTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        quantTable.sizeColumnsToFit(-1);
        q_ScrollPane.getViewport().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        q_ScrollPane.setViewportView(quantTable);
    }//end method setQuantitationData

    public void setPeptideData(ArrayList<ArrayList> _alPeptideData)
    {
        // Built the same way as the quantitation table, but with the peptide chooser and the
        // bottom scroll pane.
        pepTable = new PeptideTable(_alPeptideData, this);
        pepTable.setPeptideColumnSelect(pepColSelect);
        pepTable.setColWidth(p_ScrollPane);
        pepTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        pepTable.sizeColumnsToFit(-1);
        p_ScrollPane.getViewport().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        p_ScrollPane.setViewportView(pepTable);
    }//end method setPeptideData

    public void setBioAnalysisTermList(ArrayList<ArrayList<ArrayList<BioAnalysisTerms>>> _alList){
        // Only stored; the terms appear at the next writeLabels, through setLabels or a resize.
        alIndexLevelBioTerms =_alList;
    }//end method setBioAnalysisTermList

    public void setHyperlinks(ArrayList _alHyperlinks){
        // Only stored; writeLabels reads it on every rebuild and needs it non-null.
        alHyperlinks = _alHyperlinks;
    }//end method setHyperlinks

    public void setHyperlinks_old(String _strGeneId, ArrayList _alHyperlinks){
        GridLayout gridLyt = new GridLayout(0,1);
    }//end method setHyperlinks_old

    public void resizeTables(){
        // Both tables must already be installed; each re-fits its columns to its own scroll pane.
        quantTable.setColumnWidth(q_ScrollPane);
        pepTable.setColumnWidth(p_ScrollPane);
    }//end method resizeTables

    public void showProteinColumnSelect(){
        // Shows the shared protein column chooser as passed in at construction.
        proColSelect.setVisible(true);
    }//end method showProteinColumnSelect

    public void showPeptideColumnSelect(){
        // Shows the shared peptide column chooser as passed in at construction.
        pepColSelect.setVisible(true);
    }//end method showPeptideColumnSelect

    public void processPeptideColViewChange(){
        //call method for peptide table to
        //remove or append columns to peptide table
        pepTable.processPeptideColumnChange();
    }//end method processPeptideColViewChange

    public void processProteinViewChange(){
        //call method for quantification table to
        //remove or append columns to protein table
        quantTable.processProteinColumnChange();
        quantTable.processProteinRowChange();
    }//end method processProteinViewChange

    /**
     * Opens activated links from the info pane in the system browser.
     */
    class MyHyperlinkListener implements HyperlinkListener{
        @Override
        public void hyperlinkUpdate( HyperlinkEvent evt )
        {
            // Only respond to actual link clicks
            if( evt.getEventType() != HyperlinkEvent.EventType.ACTIVATED )
            {
                return;
            }

            try
            {
                // An href that yields no URL makes getURL null; that exception, like any browse
                // failure, ends in the catch below.
                Desktop.getDesktop().browse(evt.getURL().toURI());
            }
            catch( Exception ex )
            {
                // A failure is only printed; no dialog is shown and the viewer keeps running.
                System.out.println( "error on opening browser: " + ex.getMessage() );
            }
        } // end hyperlinkUpdate

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JEditorPane jEditorPane1;
    private JEditorPane jEditorPaneSeqInfo;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenuBar jMenuBar1;
    private JMenu jMenuHelp;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItemHelpAbout;
    private JMenuItem jMenuItemHelpHelp;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane5;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JMenuItem menuItemCopy;
    private JScrollPane p_ScrollPane;
    private JPopupMenu popupMenu;
    private JScrollPane q_ScrollPane;
    // End of variables declaration//GEN-END:variables

}
