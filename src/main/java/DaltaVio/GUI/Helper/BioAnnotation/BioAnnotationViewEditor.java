/*
 * Lets the user choose which namespaces and sub-namespaces of one biological annotation analysis
 * are marked visible, per view index, in a BioAnalysisHeader. getDynamicTableData builds a flat
 * check-box table: each selected namespace gives one summary row, followed by one row per ordered
 * sub-namespace. setInitialCheckedData seeds the checks from the header's stored visibility, and
 * filterRows narrows the rows by term count, protein count and text. The apply buttons call
 * updateVisibleColumns, which writes the checks back in that same row order, so building, seeding
 * and write-back must stay in lockstep. With a ProteinSetViewer the source list is live and
 * protein counts come from the viewer; with a single header, the source list, protein filter and
 * protein column are disabled. updateTable compares the current selections and filters with the
 * last ones applied, then either rebuilds the table or only refilters it.
 */
package DaltaVio.GUI.Helper.BioAnnotation;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.BioAnalysisNamespaceVisibility;
import DaltaVio.Core.BioAnalysisSubNamespaces;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;
import DaltaVio.Utils.InputValidation;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.apticraft.toolkit300.activation.Application;
import com.apticraft.toolkit300.help.AboutBox;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.help.CSH;
import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A frame whose fields record what the current table was built from and which filters were last
 * applied, so updateTable can choose between a full rebuild and a refilter.
 */
public class BioAnnotationViewEditor extends javax.swing.JFrame {

    /**
     * Window size recorded when shown and on each detected resize; formComponentResized compares
     * against these to act only on a real size change.
     */
    int iCurWidth;
    int iCurHeight;
    /**
     * System clipboard, obtained in initOther.
     */
    private Clipboard clipboard;
    /**
     * Viewer supplying the proteome's analysis headers and per-term protein counts. It is null in
     * single-header mode, which disables the source list, the protein filter and the protein
     * column.
     */
    ProteinSetViewer psv;
    /**
     * Table currently shown. Every rebuild replaces it with a new instance, so a reference to an
     * older table goes stale.
     */
    BioAnnotationTable bioAnnotTable;
    /**
     * View index whose visibility flags seed the check boxes whenever the table is rebuilt.
     */
    int iViewIndX;
    /**
     * Index of curBioAH among the proteome's analysis headers. It starts at -1 in viewer mode so
     * the first updateTable sees a change, and at 0 in single-header mode.
     */
    int iCurAnalysis;
    /**
     * Namespace indices the current table was built from, in list order. The table's row order
     * follows this array, and null forces the next updateTable to rebuild.
     */
    int[] iCurNamespaces;
    /**
     * For each entry of iCurNamespaces, the zero-based data row (header row excluded) of that
     * namespace's summary row. Example: with two namespaces where the first has three
     * sub-namespaces, the values are 0 and 4.
     */
    int[] iCurNamespaceIndices;
    /**
     * Filter values last applied by the refilter branch of updateTable; comparing them with the
     * controls decides whether filtering must run again.
     */
    int iCurMinFreq;
    int iCurMinProFreq;
    boolean bCurShowTerms;
    /**
     * Text filter last applied. It stays null until the first refilter, which forces that refilter
     * to run.
     */
    String sCurTermContains;
    /**
     * Analysis header being edited. Its visibility objects seed the checks and are written by
     * updateVisibleColumns.
     */
    BioAnalysisHeader curBioAH;
    /**
     * Column positions of "Num Terms" and "Num Proteins" in the rows from getDynamicTableData,
     * where column 0 is Select.
     */
    private static int FREQUENCY_COLUMN = 5;
    private static int PRO_FREQUENCY_COLUMN = 6;
    /**
     * Viewer run index the table's protein counts were taken from. It is -1 until the first build,
     * so the first updateTable with a viewer rebuilds.
     */
    int iCurProteinSetInx;

    /**
     * Thresholds used by the last filter pass outside checked-only mode. They are written back
     * into the text fields when checked-only mode is turned off, so the user's values return.
     */
    int iLastTermFreq;
    int iLastProFreq;

    /**
     * Viewer-mode constructor. It only prepares state and does not build the table, so a caller
     * must fill the source list through setBioAnnotations and call updateTable before any rows
     * show.
     */
    public BioAnnotationViewEditor(ProteinSetViewer _psv) {
        initComponents();
        initOther();
        // initComponents sets EXIT_ON_CLOSE, so this must come after it; closing this window then
        // disposes only the frame instead of ending the application.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        psv = _psv;
        // These -1 sentinels differ from any real selection or run index, so the first updateTable
        // always takes the rebuild path.
        iCurAnalysis = -1;
        iCurProteinSetInx = -1;

        iLastProFreq = -1;
        iLastTermFreq = -1;

        curBioAH = null;
        bCurShowTerms = true;

        // The help item is wired here rather than in initComponents, pointing at the viewer's help
        // broker.
        jMenuItemHelpHelp.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_PSV));
    }

    /**
     * Single-header constructor: edits one header for one view index without a viewer, and builds,
     * seeds and filters the table at once.
     */
    public BioAnnotationViewEditor(BioAnalysisHeader _bioAH, int _iViewInx) {
        initComponents();
        initOther();
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        psv = null;
        // Must be set before setBioAnnotations, because that call ends in setNamespaces, which
        // reads the namespace names from curBioAH.
        curBioAH = _bioAH;

        iCurProteinSetInx = -1;
        iCurAnalysis = 0;
        bCurShowTerms = true;

        curBioAH = _bioAH;

        // Disabled before setBioAnnotations, so that call selects no source and updateTable never
        // tries to load a header from the absent viewer.
        jListBioAnnotationSources.setEnabled(false);
        setBioAnnotations(new String[]{curBioAH.getAnalysisName()});
        // Selecting every namespace makes iCurNamespaces cover the whole header. Example: four
        // namespaces give the indices 0 to 3.
        jListNameSpaces.setSelectionInterval(0, jListNameSpaces.getModel().getSize() - 1);
        iCurNamespaces = jListNameSpaces.getSelectedIndices();
        iViewIndX = _iViewInx;

        // A disabled field makes getMinProFreq return 0, since no viewer supplies protein counts
        // in this mode.
        jTextFieldMinNumProteins.setEnabled(false);

        iLastProFreq = -1;
        iLastTermFreq = -1;

        // Build, seed checks, then filter. Seeding needs the new table and its row order, and
        // filtering last records the thresholds in iLastTermFreq and iLastProFreq.
        setBioAnnotationData(getDynamicTableData());

        setInitialCheckedData(iViewIndX);
        filterRows();

        // In this mode only proteome settings can be applied.
        jButtonChangePlotViews.setEnabled(false);

        jMenuItemHelpHelp.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb_PSV));
    }

    /**
     * Applies the filter controls to the table. Text search covers Namespace and Annotation Term
     * in term view, or Namespace and both sub-category columns in categorical view.
     */
    private void filterRows() {
        int[] iTermCols;
        if (jRB_TermView.isSelected()) {
            iTermCols = new int[]{1, 4};
        } else {
            iTermCols = new int[]{1, 2, 3};
        }

        // Outside checked-only mode, thresholds come from getMinFreq and getMinProFreq, which
        // return 0 for disabled fields, and are remembered so they can be restored later.
        if (!jCB_showchecked.isSelected()) {
            iLastTermFreq = getMinFreq();
            iLastProFreq = getMinProFreq();

            bioAnnotTable.filterRows(iLastTermFreq, FREQUENCY_COLUMN, iLastProFreq, PRO_FREQUENCY_COLUMN, jTextFieldTermContains.getText(), iTermCols, false, jRB_TermView.isSelected());
        } else {
            // Checked-only mode passes zero thresholds and empty text, so only the checked flag
            // narrows the rows.
            bioAnnotTable.filterRows(0, FREQUENCY_COLUMN, 0, PRO_FREQUENCY_COLUMN, "", iTermCols, true, false);
        }
    }

    /**
     * Sets each row's check box from curBioAH's stored visibility for the given view. It walks
     * rows in getDynamicTableData's order: a namespace row, then one row per sub-namespace. The
     * header's sub-namespace visibility list must therefore match the ordered sub-namespaces in
     * length, or later rows shift. Example: for namespaces [0, 2], where namespace 0 has two
     * entries, rows 0 to 2 come from namespace 0 and row 3 onward from namespace 2.
     */
    private void setInitialCheckedData(int _iViewIndex) {
        BioAnalysisNamespaceVisibility bioASNV;
        int iRowNum = 0;

        for (int i = 0; i < iCurNamespaces.length; i++) {
            bioASNV = curBioAH.getSubNamespaceVisibility(iCurNamespaces[i]);

            // When the table has no row data, nothing is set and every box stays unchecked.
            if (bioAnnotTable.getRowData() != null) {
                bioAnnotTable.setCheckedModelRow(iRowNum++, bioASNV.getNamespaceVisible(_iViewIndex));

                for (int k = 0; k < bioASNV.getSubNamespacesVisible(_iViewIndex).size(); k++) {
                    boolean bVal = bioASNV.getSubNamespaceVisible(_iViewIndex, k);
                    bioAnnotTable.setCheckedModelRow(iRowNum++, bVal);
                }
            }
        }
    }

    /**
     * Builds the rows for the namespaces in iCurNamespaces. The first row holds the seven column
     * names. Each namespace then adds a summary row, followed by one row per ordered
     * sub-namespace, placed in the Major, Minor or Annotation Term column by its frequency and
     * name. Every row starts unchecked; setInitialCheckedData sets the checks afterwards.
     */
    private ArrayList<ArrayList<Object>> getDynamicTableData() {
        ArrayList<ArrayList<Object>> alRetData = new ArrayList<ArrayList<Object>>();
        ArrayList<Object> alRow;
        BioAnalysisSubNamespaces bioASN;
        // Maps a namespace or term name to its protein count. It is empty without a viewer, so
        // every Num Proteins value becomes 0.
        Hashtable<String, Integer> htTermToProteomeFreq = null;
        String sLastMajor;
        int iLastCnt;
        int iRowCnt = 0;

        // Filled below with the row position of each namespace summary row.
        iCurNamespaceIndices = new int[iCurNamespaces.length];

        // Column headers
        alRow = new ArrayList<Object>();
        alRow.add("Select");
        alRow.add("Namespace");
        alRow.add("Major Sub-category");
        alRow.add("Minor Sub-category");
        alRow.add("Annotation Term");
        alRow.add("Num Terms");
        alRow.add("Num Proteins");

        if (psv != null) {
            // Counts for the current analysis index. updateTable rebuilds when the analysis or the
            // viewer's run changes, which keeps these counts current.
            htTermToProteomeFreq = psv.getTermsToNumSequences(iCurAnalysis);
        } else {
            htTermToProteomeFreq = new Hashtable<String, Integer>();
        }

        alRetData.add(alRow);

        // Name of the most recent major sub-category; a later entry whose name contains it is
        // shown as that major's minor. The starting placeholder matters only if the first entry's
        // name contains it.
        sLastMajor = "~~!!~~!!~~";
        iLastCnt = 1;

        // Without sub-namespace data only the column-header row is returned, and
        // iCurNamespaceIndices stays all zero.
        if (curBioAH.getSubNamespacesByNameSpace() != null) {
            for (int z = 0; z < iCurNamespaces.length; z++) {
                int i = iCurNamespaces[z];

                // Post-increment stores this summary row's position and then counts it. Example:
                // if the first namespace has three entries, the counter has reached 4 by the
                // second namespace, which therefore gets 4.
                iCurNamespaceIndices[z] = iRowCnt++;

                alRow = new ArrayList<Object>();
                alRow.add(DaltaVioProteome.JCB_NOT_CHECKED);
                alRow.add(curBioAH.getNameSpaces().get(i));
                alRow.add("");
                alRow.add("");
                alRow.add("");
                // The summary row puts the name in the Namespace column, leaves the sub-category
                // and term columns empty, and takes Num Terms from the header.
                alRow.add(curBioAH.getNumTermsForNamespace(i));

                // The protein count is looked up by the namespace name itself; a name missing from
                // the map counts as 0.
                if (htTermToProteomeFreq != null && htTermToProteomeFreq.containsKey(curBioAH.getNameSpaces().get(i))) {
                    alRow.add(htTermToProteomeFreq.get(curBioAH.getNameSpaces().get(i)));
                } else {
                    alRow.add(0);
                }

                alRetData.add(alRow);

                bioASN = curBioAH.getSubNamespacesByNameSpace().get(i);

                for (int k = 0; k < bioASN.getOrderedSubNamespaces().size(); k++) {
                    // Each sub-namespace row advances the counter, keeping the next namespace's
                    // summary position correct.
                    iRowCnt++;
                    alRow = new ArrayList<Object>();
                    alRow.add(DaltaVioProteome.JCB_NOT_CHECKED);

                    // An entry with frequency 1 is treated as a single annotation term and goes in
                    // the Annotation Term column. It leaves sLastMajor unchanged, so a following
                    // entry can still be a minor of the earlier major.
                    if (bioASN.getOrderedFrequencies().get(k) == 1) {
                        alRow.add(curBioAH.getNameSpaces().get(i));
                        alRow.add("");
                        alRow.add("");
                        alRow.add(bioASN.getOrderedSubNamespaces().get(k));
                        alRow.add(bioASN.getOrderedFrequencies().get(k));

                        if (htTermToProteomeFreq != null && htTermToProteomeFreq.containsKey(bioASN.getOrderedSubNamespaces().get(k))) {
                            alRow.add(htTermToProteomeFreq.get(bioASN.getOrderedSubNamespaces().get(k)));
                        } else {
                            alRow.add(0);
                        }
                    } else if (!bioASN.getOrderedSubNamespaces().get(k).contains(sLastMajor)) {
                        alRow.add(curBioAH.getNameSpaces().get(i));
                        alRow.add(bioASN.getOrderedSubNamespaces().get(k));
                        alRow.add("");
                        alRow.add("");
                        alRow.add(bioASN.getOrderedFrequencies().get(k));

                        if (htTermToProteomeFreq != null && htTermToProteomeFreq.containsKey(bioASN.getOrderedSubNamespaces().get(k))) {
                            alRow.add(htTermToProteomeFreq.get(bioASN.getOrderedSubNamespaces().get(k)));
                        } else {
                            alRow.add(0);
                        }

                        sLastMajor = bioASN.getOrderedSubNamespaces().get(k);
                    } else {
                        alRow.add(curBioAH.getNameSpaces().get(i));
                        alRow.add("");
                        alRow.add(bioASN.getOrderedSubNamespaces().get(k));
                        alRow.add("");
                        alRow.add(bioASN.getOrderedFrequencies().get(k));

                        if (htTermToProteomeFreq != null && htTermToProteomeFreq.containsKey(bioASN.getOrderedSubNamespaces().get(k))) {
                            alRow.add(htTermToProteomeFreq.get(bioASN.getOrderedSubNamespaces().get(k)));
                        } else {
                            alRow.add(0);
                        }
                    }

                    iLastCnt = bioASN.getOrderedFrequencies().get(k);
                    alRetData.add(alRow);
                }
            }

            return alRetData;
        } else {
            return alRetData;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        popupMenu = new JPopupMenu();
        menuItemCopy = new JMenuItem();
        buttonGroup1 = new ButtonGroup();
        jSplitPane1 = new JSplitPane();
        jSplitPane2 = new JSplitPane();
        scrollPane = new JScrollPane();
        jPanel1 = new JPanel();
        jButtonChangeProteomeViews = new JButton();
        jButtonChangePlotViews = new JButton();
        jPanelComponentHolder = new JPanel();
        jLabel1 = new JLabel();
        jButtonViewChart = new JButton();
        jLabel5 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jListBioAnnotationSources = new JList<>();
        jScrollPane2 = new JScrollPane();
        jListNameSpaces = new JList<>();
        jLabelQS = new JLabel();
        jTextFieldMinFreq = new JTextField();
        jTextFieldTermContains = new JTextField();
        jLabelProGeneName = new JLabel();
        jButtonClose = new JButton();
        jCB_showchecked = new JCheckBox();
        jLabelMinProteins = new JLabel();
        jTextFieldMinNumProteins = new JTextField();
        jRB_TermView = new JRadioButton();
        jRB_CatView = new JRadioButton();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem2 = new JMenuItem();
        jMenu2 = new JMenu();
        jMenuItem1 = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        jMenuHelp = new JMenu();
        jMenuItemHelpHelp = new JMenuItem();
        jMenuItemHelpAbout = new JMenuItem();

        menuItemCopy.setText("Copy Selected (Ctrl+C)");
        menuItemCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemCopyActionPerformed(evt);
            }
        });
        popupMenu.add(menuItemCopy);

        // Both constructors replace this with DISPOSE_ON_CLOSE after initComponents returns.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("DaltaVio -- Functional Annotation Config");
        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Places the table on top and the apply buttons below; a resize weight of 1.0 gives all
        // extra height to the table pane.
        jSplitPane2.setDividerLocation(510);
        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane2.setResizeWeight(1.0);
        scrollPane.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jSplitPane2.setLeftComponent(scrollPane);

        jPanel1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButtonChangeProteomeViews.setFont(new Font("Tahoma", 1, 11));
        jButtonChangeProteomeViews.setText("Apply Changes to Proteome Settings");
        jButtonChangeProteomeViews.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonChangeProteomeViewsActionPerformed(evt);
            }
        });

        jButtonChangePlotViews.setFont(new Font("Tahoma", 1, 11));
        jButtonChangePlotViews.setText("Apply Changes to Plot Views");
        jButtonChangePlotViews.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonChangePlotViewsActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jButtonChangePlotViews, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED, 66, Short.MAX_VALUE)
                                .addComponent(jButtonChangeProteomeViews, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap(19, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jButtonChangeProteomeViews, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jButtonChangePlotViews, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        jSplitPane2.setRightComponent(jPanel1);

        jSplitPane1.setRightComponent(jSplitPane2);

        jPanelComponentHolder.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jLabel1.setFont(new Font("Tahoma", 1, 12));
        jLabel1.setText("<html><center>Choose Biological Annotation Source</center></html>");

        jButtonViewChart.setFont(new Font("Tahoma", 1, 11));
        jButtonViewChart.setText("Update Table");
        jButtonViewChart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonViewChartActionPerformed(evt);
            }
        });

        jLabel5.setFont(new Font("Tahoma", 1, 12));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("<html><center>Choose Namespace</center></html>");

        // Placeholder items; setBioAnnotations replaces them through setListData.
        jListBioAnnotationSources.setModel(new AbstractListModel() {
            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        // Only one source can be selected, because updateBioAnnotationNamespaces loads a single
        // header from the selected index.
        jListBioAnnotationSources.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A mouse click, not the selection listener, loads a new source. A setSelectedIndex call
        // from code therefore does not reload the namespaces; updateTable catches that case
        // instead.
        jListBioAnnotationSources.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jListBioAnnotationSourcesMouseClicked(evt);
            }
        });
        jListBioAnnotationSources.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jListBioAnnotationSourcesValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jListBioAnnotationSources);

        // Placeholder items; setNamespaces replaces them with curBioAH's namespace names.
        jListNameSpaces.setModel(new AbstractListModel() {
            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        // Allows one contiguous range of namespaces. updateTable compares the selected indices
        // with iCurNamespaces to decide whether to rebuild.
        jListNameSpaces.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        jListNameSpaces.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jListNameSpacesValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(jListNameSpaces);

        jLabelQS.setFont(new Font("Tahoma", 1, 11));
        jLabelQS.setText("Min Term Frequency:");

        jTextFieldMinFreq.setText("1");
        // Validates the whole text on every caret move.
        jTextFieldMinFreq.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                jTextFieldMinFreqCaretUpdate(evt);
            }
        });

        jLabelProGeneName.setFont(new Font("Tahoma", 1, 11));
        jLabelProGeneName.setText("Term Text Contains:");

        jButtonClose.setFont(new Font("Tahoma", 1, 11));
        jButtonClose.setText("Cancel");
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jCB_showchecked.setText("Show Checked Only");
        jCB_showchecked.setOpaque(false);
        jCB_showchecked.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCB_showcheckedActionPerformed(evt);
            }
        });

        jLabelMinProteins.setFont(new Font("Tahoma", 1, 11));
        jLabelMinProteins.setText("Min Num Proteins:");

        jTextFieldMinNumProteins.setText("0");
        jTextFieldMinNumProteins.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                jTextFieldMinNumProteinsCaretUpdate(evt);
            }
        });

        // The group makes the two view radios exclusive. Term view starts selected, matching the
        // bCurShowTerms value the constructors set.
        buttonGroup1.add(jRB_TermView);
        jRB_TermView.setFont(new Font("Tahoma", 1, 11));
        jRB_TermView.setSelected(true);
        jRB_TermView.setText("Annotation Term View");
        jRB_TermView.setOpaque(false);
        jRB_TermView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRB_TermViewActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRB_CatView);
        jRB_CatView.setFont(new Font("Tahoma", 1, 11));
        jRB_CatView.setText("Categorical View");
        jRB_CatView.setOpaque(false);
        jRB_CatView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRB_CatViewActionPerformed(evt);
            }
        });

        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout.setHorizontalGroup(
                jPanelComponentHolderLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanelComponentHolderLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                                .addComponent(jRB_CatView)
                                                .addContainerGap())
                                        .addGroup(jPanelComponentHolderLayout.createParallelGroup(Alignment.LEADING)
                                                .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                                        .addComponent(jRB_TermView)
                                                        .addContainerGap())
                                                .addGroup(jPanelComponentHolderLayout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                                                .addComponent(jCB_showchecked)
                                                                .addContainerGap())
                                                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                                                        .addGroup(Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                                                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                                                                .addGap(21, 21, 21))
                                                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                                                .addGap(12, 12, 12)
                                                                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                                                                .addGap(25, 25, 25))
                                                        .addGroup(Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                                                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
                                                                .addContainerGap())
                                                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                                                .addComponent(jButtonClose, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
                                                                .addContainerGap())
                                                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                                                .addComponent(jButtonViewChart, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
                                                                .addContainerGap())
                                                        .addGroup(Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                                                                .addGroup(jPanelComponentHolderLayout.createParallelGroup(Alignment.LEADING)
                                                                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                                                                .addComponent(jLabelQS, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                                .addComponent(jTextFieldMinFreq, GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE))
                                                                        .addGroup(Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                                                                                .addGap(10, 10, 10)
                                                                                .addComponent(jTextFieldTermContains, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE))
                                                                        .addComponent(jLabelProGeneName)
                                                                        .addGroup(Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                                                                                .addComponent(jLabelMinProteins, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                                .addComponent(jTextFieldMinNumProteins, GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE)))
                                                                .addContainerGap())))))
        );
        jPanelComponentHolderLayout.setVerticalGroup(
                jPanelComponentHolderLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jRB_TermView)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jRB_CatView)
                                .addGap(12, 12, 12)
                                .addGroup(jPanelComponentHolderLayout.createParallelGroup(Alignment.BASELINE, false)
                                        .addComponent(jTextFieldMinFreq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabelQS))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jLabelProGeneName, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jTextFieldTermContains, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanelComponentHolderLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                                                .addGap(6, 6, 6)
                                                .addComponent(jLabelMinProteins))
                                        .addComponent(jTextFieldMinNumProteins, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jCB_showchecked, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jButtonClose, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(23, Short.MAX_VALUE))
        );

        // Filter controls on the left, with the table and apply buttons on the right.
        jSplitPane1.setLeftComponent(jPanelComponentHolder);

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
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 806, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jSplitPane1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 582, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void menuItemCopyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuItemCopyActionPerformed
        copySelected();
    }//GEN-LAST:event_menuItemCopyActionPerformed

    private void jMenuItem2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        this.doExportSpreadsheet();
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    private void jMenuItemHelpAboutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemHelpAboutActionPerformed
        // Shows the About box with a new, unattached frame as parent and a title built from the
        // application's resources.
        new AboutBox(new javax.swing.JFrame(), Application.RES_LABEL.getString("About") + " " + (String) Application.PROD_INFO_HASHMAP.get("appName"));
    }//GEN-LAST:event_jMenuItemHelpAboutActionPerformed

    private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void jMenuItem3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem3ActionPerformed
    }//GEN-LAST:event_jMenuItem3ActionPerformed

    private void jListBioAnnotationSourcesValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_jListBioAnnotationSourcesValueChanged
    }//GEN-LAST:event_jListBioAnnotationSourcesValueChanged

    private void jListNameSpacesValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_jListNameSpacesValueChanged
    }//GEN-LAST:event_jListNameSpacesValueChanged

    /**
     * The "Update Table" button applies the list selections and filters for the stored view index.
     */
    private void jButtonViewChartActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonViewChartActionPerformed
        updateTable(iViewIndX);
    }//GEN-LAST:event_jButtonViewChartActionPerformed

    private void jButtonChangeProteomeViewsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonChangeProteomeViewsActionPerformed
        // Writes the checks to view index 1, which also flags the visibility as changed, and then
        // to view index 0. The table is read on each call, so both views get the same states.
        updateVisibleColumns(1);
        updateVisibleColumns(0);
        // Relabels the button once changes have been written; setVisible restores "Cancel" on the
        // next show.
        jButtonClose.setText("Close");
    }//GEN-LAST:event_jButtonChangeProteomeViewsActionPerformed

    private void jButtonChangePlotViewsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonChangePlotViewsActionPerformed
        // Writes the checks only to view index 1.
        updateVisibleColumns(1);
        jButtonClose.setText("Close");
    }//GEN-LAST:event_jButtonChangePlotViewsActionPerformed

    private void jTextFieldMinFreqCaretUpdate(CaretEvent evt) {//GEN-FIRST:event_jTextFieldMinFreqCaretUpdate
        // An invalid value shows an error and then clears the field.
        boolean valid = InputValidation.isValidInt(jTextFieldMinFreq.getText());
        if (!valid) {
            InputValidation.showErrorDialog();
            // The clearing is queued to run after this caret notification, so the field is not
            // changed while it is still handling the edit that fired it.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    jTextFieldMinFreq.setText("");
                }
            });
        }
    }//GEN-LAST:event_jTextFieldMinFreqCaretUpdate

    /**
     * Hides rather than disposes, so the frame and its state can be shown again; anything already
     * applied stays in the header.
     */
    private void jButtonCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        this.setVisible(false);
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Enables or disables all filter inputs together, but the protein count field stays disabled
     * without a viewer. Disabled number fields make getMinFreq and getMinProFreq return 0.
     */
    private void setFilterEnabled(boolean _bVal) {
        jTextFieldMinFreq.setEnabled(_bVal);
        jTextFieldTermContains.setEnabled(_bVal);
        jTextFieldMinNumProteins.setEnabled(psv != null && _bVal);
        jButtonViewChart.setEnabled(_bVal);

        jRB_CatView.setEnabled(_bVal);
        jRB_TermView.setEnabled(_bVal);
    }

    /**
     * Toggles checked-only mode. On leaving it, the last thresholds go back into the text fields
     * before they are re-enabled and read by filterRows.
     */
    private void jCB_showcheckedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCB_showcheckedActionPerformed
        if (!jCB_showchecked.isSelected()) {
            jTextFieldMinFreq.setText(Integer.toString(iLastTermFreq));
            jTextFieldMinNumProteins.setText(Integer.toString(iLastProFreq));
        }

        // Filters are disabled while checked-only mode is on, since filterRows ignores them in
        // that mode.
        setFilterEnabled(!jCB_showchecked.isSelected());
        filterRows();
    }//GEN-LAST:event_jCB_showcheckedActionPerformed

    private void jTextFieldMinNumProteinsCaretUpdate(CaretEvent evt) {//GEN-FIRST:event_jTextFieldMinNumProteinsCaretUpdate
    }//GEN-LAST:event_jTextFieldMinNumProteinsCaretUpdate

    /**
     * Term view disables the minimum term frequency field, so getMinFreq returns 0 and no
     * term-count threshold applies; categorical view enables it. The table is not refiltered until
     * Update Table is pressed.
     */
    private void jRB_TermViewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRB_TermViewActionPerformed
        if (jRB_TermView.isSelected()) {
            jTextFieldMinFreq.setEnabled(false);
        } else {
            jTextFieldMinFreq.setEnabled(true);
        }
    }//GEN-LAST:event_jRB_TermViewActionPerformed

    /**
     * Applies the same rule as the term view handler and reads the same radio, so both handlers
     * agree whichever one fires.
     */
    private void jRB_CatViewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRB_CatViewActionPerformed
        if (jRB_TermView.isSelected()) {
            jTextFieldMinFreq.setEnabled(false);
        } else {
            jTextFieldMinFreq.setEnabled(true);
        }
    }//GEN-LAST:event_jRB_CatViewActionPerformed

    private void jListBioAnnotationSourcesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jListBioAnnotationSourcesMouseClicked
        updateBioAnnotationNamespaces();
    }//GEN-LAST:event_jListBioAnnotationSourcesMouseClicked

    /**
     * Loads the clicked source when it differs from the loaded one: it fetches the header from the
     * viewer, refills the namespace list with all entries selected, then rebuilds. It needs a
     * viewer, since the header comes from the proteome.
     */
    public void updateBioAnnotationNamespaces() {
        if (jListBioAnnotationSources.getSelectedIndex() != iCurAnalysis) {
            iCurAnalysis = jListBioAnnotationSources.getSelectedIndex();
            curBioAH = psv.getProteome().getProjectBioAnalysisHeaders().get(iCurAnalysis);
            this.setNamespaces();
            // A new source always needs a rebuild, even if the namespace indices match.
            iCurNamespaces = null;
            // iCurAnalysis already matches the list here, so updateTable's own source check finds
            // no change; the null namespace array is what triggers the rebuild.
            updateTable(iViewIndX);
        }
    }

    /**
     * Copies the table's check boxes into curBioAH's visibility for one view index, walking rows
     * in getDynamicTableData's order: summary row, then each sub-namespace. The table must have
     * been built from the current iCurNamespaces and curBioAH. Example: for namespaces [1, 3],
     * where namespace 1 has two sub-namespaces, bVals[0] goes to namespace 1, bVals[1] and
     * bVals[2] to its entries, and bVals[3] to namespace 3.
     */
    public void updateVisibleColumns(int _iViewIndex) {
        boolean[] bVals = bioAnnotTable.getRowCheckedValues();
        int iRowCnt = 0;

        BioAnalysisNamespaceVisibility bioASNV;

        for (int z = 0; z < iCurNamespaces.length; z++) {
            bioASNV = curBioAH.getSubNamespaceVisibility(iCurNamespaces[z]);
            bioASNV.setNamespaceVisible(_iViewIndex, bVals[iRowCnt++]);

            for (int i = 0; i < bioASNV.getSubNamespacesVisible(_iViewIndex).size(); i++) {
                bioASNV.setSubNamespaceVisible(i, _iViewIndex, bVals[iRowCnt++]);
            }

            // Only view index 1 is marked as changed.
            if (_iViewIndex == 1) {
                bioASNV.setVisibilityChanged(true);
            }
        }
    }

    /**
     * Minimum Num Terms threshold. It is 0 when the field is disabled (term view or checked-only
     * mode), otherwise the parsed text, or 1 when the text does not parse. Example: "3" gives 3
     * and "" gives 1.
     */
    private int getMinFreq() {
        int iVal = 0;

        if (!jTextFieldMinFreq.isEnabled()) {
            return iVal;
        }

        try {
            iVal = Integer.parseInt(jTextFieldMinFreq.getText());
        } catch (Exception e) {
            iVal = 1;
        }

        return iVal;
    }

    /**
     * Minimum Num Proteins threshold, following the same rules. The field is disabled without a
     * viewer and in checked-only mode, which gives 0.
     */
    private int getMinProFreq() {
        int iVal = 0;

        if (!jTextFieldMinNumProteins.isEnabled()) {
            return iVal;
        }

        try {
            iVal = Integer.parseInt(jTextFieldMinNumProteins.getText());
        } catch (Exception e) {
            iVal = 1;
        }

        return iVal;
    }

    /**
     * Brings the table in line with the controls for a view index. A changed namespace selection,
     * source or viewer run forces a full rebuild that re-seeds checks from the header, replacing
     * any check edits not yet applied. Otherwise it only refilters, and only when a filter value
     * or the view mode has changed since the last pass.
     */
    public void updateTable(int _iViewIndex) {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        iViewIndX = _iViewIndex;

        int[] iIndices = jListNameSpaces.getSelectedIndices();
        boolean bFound = false;
        // A null array or a different count already counts as a change, with no element comparison
        // needed.
        boolean bDiff = (iCurNamespaces == null || iIndices.length != iCurNamespaces.length);

        // Check whether the namespace selection has changed
        if (!bDiff) {
            // Compares as sets: every selected index must appear somewhere in iCurNamespaces.
            // Example: [0,1,2] against [2,1,0] is no change, while [0,1,3] against [0,1,2] is a
            // change.
            for (int i = 0; i < iIndices.length; i++) {
                bFound = false;
                for (int j = 0; j < iCurNamespaces.length; j++) {
                    if (iIndices[i] == iCurNamespaces[j]) {
                        bFound = true;
                    }
                }

                if (!bFound) {
                    bDiff = true;
                }
            }
        }

        // Applies only in viewer mode, where the source list is enabled. It covers a source
        // selected without the mouse-click path loading it, such as the initial selection from
        // setBioAnnotations while iCurAnalysis is still -1.
        if (jListBioAnnotationSources.isEnabled() && (iCurAnalysis != jListBioAnnotationSources.getSelectedIndex())) {
            iCurAnalysis = jListBioAnnotationSources.getSelectedIndex();
            curBioAH = psv.getProteome().getProjectBioAnalysisHeaders().get(iCurAnalysis);
            bDiff = true;
        }

        // Protein counts come from the viewer's current run, so a different run needs fresh rows.
        if (psv != null && (iCurProteinSetInx != psv.getCurRunIndex())) {
            bDiff = true;
            iCurProteinSetInx = psv.getCurRunIndex();
        }

        if (bDiff) {
            // Keeps the selection the table is built from, so later comparisons and
            // updateVisibleColumns use the same order.
            iCurNamespaces = iIndices;
            setBioAnnotationData(getDynamicTableData());
            setInitialCheckedData(_iViewIndex);
            filterRows();
        } else if (iCurMinFreq != getMinFreq() || iCurMinProFreq != getMinProFreq() || jRB_TermView.isSelected() != bCurShowTerms || sCurTermContains == null || !sCurTermContains.equals(jTextFieldTermContains.getText())) {
            filterRows();

            // Stored after filtering, so the next call compares against the values just applied.
            iCurMinFreq = getMinFreq();
            iCurMinProFreq = getMinProFreq();
            sCurTermContains = jTextFieldTermContains.getText();
        }

        // Recorded on both paths, so a mode switch refilters once rather than on every later call.
        bCurShowTerms = jRB_TermView.isSelected();

        this.setCursor(Cursor.getDefaultCursor());
    }

    private void doExportSpreadsheet() {
    }

    private void copySelected() {
    }

    /**
     * Starts the frame on the Swing event thread through the single-header constructor with view
     * index 0.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new BioAnnotationViewEditor(null, 0).setVisible(true);
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc="Variables">//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JButton jButtonChangePlotViews;
    private JButton jButtonChangeProteomeViews;
    private JButton jButtonClose;
    private JButton jButtonViewChart;
    private JCheckBox jCB_showchecked;
    private JLabel jLabel1;
    private JLabel jLabel5;
    private JLabel jLabelMinProteins;
    private JLabel jLabelProGeneName;
    private JLabel jLabelQS;
    private JList jListBioAnnotationSources;
    private JList jListNameSpaces;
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
    private JPanel jPanelComponentHolder;
    private JRadioButton jRB_CatView;
    private JRadioButton jRB_TermView;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JTextField jTextFieldMinFreq;
    private JTextField jTextFieldMinNumProteins;
    private JTextField jTextFieldTermContains;
    private JMenuItem menuItemCopy;
    private JPopupMenu popupMenu;
    private JScrollPane scrollPane;
    // End of variables declaration//GEN-END:variables

    private void initOther() {
        // Sets the window icon from a classpath image and keeps the system clipboard in the
        // clipboard field.
        setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    /**
     * Records the size when shown, giving the resize handler a baseline, and restores the "Cancel"
     * label that the apply handlers change to "Close".
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        if (visible == true) {
            iCurWidth = this.getWidth();
            iCurHeight = this.getHeight();

            jButtonClose.setText("Cancel");
        }
    }

    /**
     * Acts only when the size really changed, re-reading the table from the scroll pane's
     * viewport, which holds the table set by setBioAnnotationData.
     */
    private void formComponentResized(ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        if (getWidth() != iCurWidth || getHeight() != iCurHeight) {
            bioAnnotTable = (BioAnnotationTable) scrollPane.getViewport().getView();

            iCurWidth = this.getWidth();
            iCurHeight = this.getHeight();
        }
    }//GEN-LAST:event_formComponentResized

    public void setBioAnnotationSelectedIndex(int _iIndex) {
        jListBioAnnotationSources.setSelectedIndex(_iIndex);
    }

    /**
     * Creates a new table from the rows built by getDynamicTableData, passes it this frame and
     * shows it in the scroll pane. The previous bioAnnotTable is replaced.
     */
    private void setBioAnnotationData(ArrayList<ArrayList< Object>> _alPeptideData) {
        bioAnnotTable = new BioAnnotationTable(this, _alPeptideData);
        scrollPane.setViewportView(bioAnnotTable);
    }

    private BioAnnotationTable getBioAnnotationTable() {
        return bioAnnotTable;
    }

    /**
     * Returns the selected source indices, or shows a message and returns null when nothing is
     * selected, so callers must handle null.
     */
    private int[] getBioAnnotationIndices() {
        if (jListBioAnnotationSources.getSelectedValues().length == 0) {
            JOptionPane.showMessageDialog(this, "You must select a biological analysis data source");
            return null;
        }

        return jListBioAnnotationSources.getSelectedIndices();
    }

    /**
     * Replaces the source list. In viewer mode curBioAH becomes the proteome's first header,
     * matching list index 0. The selection is set only when the list is enabled, so single-header
     * mode leaves it unselected. setSelectedIndex does not update iCurAnalysis, so the next
     * updateTable treats the source as new.
     */
    public void setBioAnnotations(String[] values) {
        jListBioAnnotationSources.setListData(values);
        if (psv != null) {
            curBioAH = psv.getProteome().getProjectBioAnalysisHeaders().get(0);
        }

        if (jListBioAnnotationSources.isEnabled()) {
            jListBioAnnotationSources.setSelectedIndex(0);
        }

        setNamespaces();
    }

    public void setAllNamespacesSelected() {
        jListNameSpaces.setSelectionInterval(0, jListNameSpaces.getModel().getSize() - 1);
    }

    public void setNamespaceSelectedIndices(int[] _iIndices) {
        jListNameSpaces.setSelectedIndices(_iIndices);
    }

    /**
     * Fills the namespace list from curBioAH and then selects all, overriding the single selection
     * that setNamespaces(Object[]) makes.
     */
    public void setNamespaces() {
        this.setNamespaces(curBioAH.getNameSpaces().toArray());
        setAllNamespacesSelected();
    }

    /**
     * Returns the selected namespace indices, or shows a message and returns null when none is
     * selected.
     */
    public int[] getNamespaceIndices() {
        if (jListNameSpaces.getSelectedValues().length == 0) {
            JOptionPane.showMessageDialog(this, "You must select at namespace");
            return null;
        }

        return jListNameSpaces.getSelectedIndices();
    }

    /**
     * Replaces the namespace entries and selects only the first.
     */
    public void setNamespaces(Object[] values) {
        jListNameSpaces.setListData(values);
        jListNameSpaces.setSelectedIndex(0);
    }

    /**
     * Sets column visibility for the current mode. Checked-only shows all seven columns; term view
     * shows Select, Namespace, Annotation Term and Num Proteins; categorical view shows all but
     * Annotation Term. It then centers the columns, refreshes the table and fits the widths to the
     * scroll pane.
     */
    public void resizeTables() {
        if (jCB_showchecked.isSelected()) {
            bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(0, true);
            bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(1, true);
            bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(2, true);
            bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(3, true);
            bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(4, true);
            bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(5, true);
            bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(6, true);
        } else {
            if (jRB_TermView.isSelected()) {
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(0, true);
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(1, true);
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(2, false);
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(3, false);
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(4, true);
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(5, false);
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(6, true);
            } else {
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(0, true);
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(1, true);
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(2, true);
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(3, true);
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(4, false);
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(5, true);
                bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(6, true);
            }
        }

        // Without a viewer, Num Proteins is hidden in every mode, since each count there is 0.
        if (psv == null) {
            bioAnnotTable.getColumnProperties().setColumnIsVisibleAt(6, false);
        }

        bioAnnotTable.centerColumns();
        bioAnnotTable.updateTable();
        bioAnnotTable.setColumnWidth(scrollPane);
    }
}
