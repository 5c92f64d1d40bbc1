/*
 * Builds a Swing panel that collects peptide-level filter settings: numeric thresholds typed into
 * text fields, four charge-state checkboxes, multi-select lists for enzyme specificity,
 * modification name and search engine, and one include-all checkbox. The constructor creates,
 * configures and lays out every component in a single pass through initComponents. The owning code
 * then fills the three lists through their setters and later reads the user's choices back through
 * getters that return raw text, selection flags, selected values or selected indices. Each
 * threshold field validates itself on every caret change, showing an error dialog and clearing the
 * field when InputValidation rejects its text. The class keeps no state of its own beyond the
 * components, so every getter reads what is currently on screen.
 */
package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Utils.InputValidation;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A JPanel subclass, so it can be placed inside any container. The titled etched border set in
 * initComponents gives the whole group its heading.
 */
public class PepFilter_Pane_Mid extends JPanel {

    /**
     * Charge-state toggles for +1, +2, +3 and the box labelled "> +3", reported in that order by
     * getChargeState1 to getChargeState4. All four start selected, so every charge getter returns
     * true until the user clears a box.
     */
    private JCheckBox jCheckBoxCS1;
    private JCheckBox jCheckBoxCS2;
    private JCheckBox jCheckBoxCS3;
    private JCheckBox jCheckBoxCS4;
    /**
     * Read by getIncludeAllPeps. initComponents never calls setSelected on it, so it starts
     * unselected and the getter returns false until the user checks it.
     */
    private JCheckBox jCheckBoxIncludeAll;
    private JLabel jLabelChargeStates;
    private JLabel jLabelEnzymeSpec;
    private JLabel jLabelModName;
    private JLabel jLabelPepLength;
    private JLabel jLabelProGroupsPerPep;
    private JLabel jLabelProsPerPep;
    private JLabel jLabelQS;
    private JLabel jLabelScoreDiff;
    private JLabel jLabelSearchEngine;
    private JLabel jLabelSpecPerPep;
    /**
     * Each of the three lists starts with the fixed five-entry model built in initComponents.
     * setEnzymeSpec, setModNames and setSearchEngines replace those models with the caller's
     * entries.
     */
    private JList jListEnzymeSpecs;
    private JList jListModNames;
    private JList jListSearchEngines;
    /**
     * Each row container holds one label with its input and is made non-opaque so the base color
     * shows through. The rows are jPanel1 score, jPanel9 score differential, jPanel4 length,
     * jPanel7 spectra, jPanel8 proteins, jPanel5 charge states, jPanel6 enzyme, jPanel2
     * modifications and jPanel3 search engine.
     */
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelProGroupsPerPeptide;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    /**
     * Free-text threshold inputs. The get methods near the end of the class return their text
     * unparsed, and each field has a caret listener that validates its content.
     */
    private JTextField jTextFieldMaxProGroupsPerPep;
    private JTextField jTextFieldMaxProsPerPep;
    private JTextField jTextFieldMinPepLength;
    private JTextField jTextFieldMinQS;
    private JTextField jTextFieldMinScoreDiff;
    private JTextField jTextFieldMinSpectra;

    /**
     * Creates new form PepFilter_Pane_Mid
     */
    public PepFilter_Pane_Mid() {
        // Every component is created inside this call. The fields stay null until it returns, so
        // no getter or setter can be used before construction finishes.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
                
        // All components are created up front. Each block that follows then sets up one row: it
        // configures the label, attaches a listener where needed and gives the row panel its own
        // GroupLayout. The final block places the rows in the outer layout.
        jPanel1 = new javax.swing.JPanel();
        jLabelQS = new javax.swing.JLabel();
        jTextFieldMinQS = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jLabelPepLength = new javax.swing.JLabel();
        jTextFieldMinPepLength = new javax.swing.JTextField();
        jPanel7 = new javax.swing.JPanel();
        jLabelSpecPerPep = new javax.swing.JLabel();
        jTextFieldMinSpectra = new javax.swing.JTextField();
        jPanel5 = new javax.swing.JPanel();
        jLabelChargeStates = new javax.swing.JLabel();
        jCheckBoxCS1 = new javax.swing.JCheckBox();
        jCheckBoxCS2 = new javax.swing.JCheckBox();
        jCheckBoxCS3 = new javax.swing.JCheckBox();
        jCheckBoxCS4 = new javax.swing.JCheckBox();
        jPanel8 = new javax.swing.JPanel();
        jLabelProsPerPep = new javax.swing.JLabel();
        jTextFieldMaxProsPerPep = new javax.swing.JTextField();
        jPanel9 = new javax.swing.JPanel();
        jLabelScoreDiff = new javax.swing.JLabel();
        jTextFieldMinScoreDiff = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        jLabelEnzymeSpec = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jListEnzymeSpecs = new javax.swing.JList();
        jPanel2 = new javax.swing.JPanel();
        jLabelModName = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jListModNames = new javax.swing.JList();
        jPanelProGroupsPerPeptide = new javax.swing.JPanel();
        jLabelProGroupsPerPep = new javax.swing.JLabel();
        jTextFieldMaxProGroupsPerPep = new javax.swing.JTextField();
        jCheckBoxIncludeAll = new javax.swing.JCheckBox();
        jPanel3 = new javax.swing.JPanel();
        jLabelSearchEngine = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jListSearchEngines = new javax.swing.JList();

        // Only the outer panel paints this color. Every row panel and checkbox below calls
        // setOpaque(false) so the color shows through behind them.
        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Peptide Filters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12))); // NOI18N
        jPanel1.setOpaque(false);
        jLabelQS.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelQS.setText("Min Peptide (X/ions) Score");

        // The listener forwards each caret event to a validator method. A CaretListener fires when
        // the caret moves from a click or an arrow key as well as when the user types, so
        // validation runs on those moves too.
        jTextFieldMinQS.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextFieldMinQSCaretUpdate(evt);
            }
        });

        // The label sits on the left and the 48-pixel field on the right. The gap between them has
        // a preferred size of 85 and a maximum of Short.MAX_VALUE, so extra width widens the gap
        // and keeps the field flush with the row's right edge.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jLabelQS)
                .addPreferredGap(LayoutStyle.RELATED, 85, Short.MAX_VALUE)
                .add(jTextFieldMinQS, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
        );
        // The label and field share a baseline group so their text lines up. The field is held at
        // its preferred height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabelQS)
                .add(jTextFieldMinQS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // This row follows the same pattern as the score row. Only the label text, the preferred
        // gap (98) and the listener target differ.
        jPanel4.setOpaque(false);
        jLabelPepLength.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelPepLength.setText("Min Peptide Length (AA)");

        jTextFieldMinPepLength.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextFieldMinPepLengthCaretUpdate(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jLabelPepLength)
                .addPreferredGap(LayoutStyle.RELATED, 98, Short.MAX_VALUE)
                .add(jTextFieldMinPepLength, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabelPepLength)
                .add(jTextFieldMinPepLength, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel7.setOpaque(false);
        jLabelSpecPerPep.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelSpecPerPep.setText("Min # Spectra Per Peptide");

        jTextFieldMinSpectra.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextFieldMinSpectraCaretUpdate(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .add(jLabelSpecPerPep)
                .addPreferredGap(LayoutStyle.RELATED, 88, Short.MAX_VALUE)
                .add(jTextFieldMinSpectra, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabelSpecPerPep)
                .add(jTextFieldMinSpectra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel5.setOpaque(false);
        jLabelChargeStates.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelChargeStates.setText("Charge States");

        // Each charge box starts selected. Its border and margin are zeroed, so the box takes no
        // padding beyond its icon and text.
        jCheckBoxCS1.setSelected(true);
        jCheckBoxCS1.setText("+1");
        jCheckBoxCS1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxCS1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxCS1.setOpaque(false);

        jCheckBoxCS2.setSelected(true);
        jCheckBoxCS2.setText("+2");
        jCheckBoxCS2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxCS2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxCS2.setOpaque(false);

        jCheckBoxCS3.setSelected(true);
        jCheckBoxCS3.setText("+3");
        jCheckBoxCS3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxCS3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxCS3.setOpaque(false);

        jCheckBoxCS4.setSelected(true);
        jCheckBoxCS4.setText("> +3");
        jCheckBoxCS4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxCS4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxCS4.setOpaque(false);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The label sits above a row of four boxes, indented 26 pixels, with fixed gaps of 35 and
        // 31 pixels between the first three. Only the gap before the "> +3" box can stretch, so
        // widening the panel pushes that box right while the others stay in place.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabelChargeStates)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(26, 26, 26)
                        .add(jCheckBoxCS1)
                        .add(35, 35, 35)
                        .add(jCheckBoxCS2)
                        .add(31, 31, 31)
                        .add(jCheckBoxCS3)
                        .addPreferredGap(LayoutStyle.RELATED, 45, Short.MAX_VALUE)
                        .add(jCheckBoxCS4)))
                .addContainerGap())
        );
        // The boxes share a baseline below the label. The flexible gap between label and boxes
        // lets the row grow taller without moving the label.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jLabelChargeStates)
                .addPreferredGap(LayoutStyle.RELATED, 9, Short.MAX_VALUE)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCheckBoxCS1)
                    .add(jCheckBoxCS4)
                    .add(jCheckBoxCS2)
                    .add(jCheckBoxCS3)))
        );

        jPanel8.setOpaque(false);
        jLabelProsPerPep.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelProsPerPep.setText("Max # Proteins Per Peptide");

        jTextFieldMaxProsPerPep.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextFieldMaxProsPerPepCaretUpdate(evt);
            }
        });

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jLabelProsPerPep)
                .addPreferredGap(LayoutStyle.RELATED, 82, Short.MAX_VALUE)
                .add(jTextFieldMaxProsPerPep, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabelProsPerPep)
                .add(jTextFieldMaxProsPerPep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel9.setOpaque(false);
        jLabelScoreDiff.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelScoreDiff.setText("Min % Score Differential");

        jTextFieldMinScoreDiff.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextFieldMinScoreDiffCaretUpdate(evt);
            }
        });

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabelScoreDiff)
                .addPreferredGap(LayoutStyle.RELATED, 98, Short.MAX_VALUE)
                .add(jTextFieldMinScoreDiff, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabelScoreDiff)
                .add(jTextFieldMinScoreDiff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel6.setOpaque(false);
        jLabelEnzymeSpec.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelEnzymeSpec.setText("Enzyme Specificity");

        // This read-only model implements only getSize and getElementAt. It holds exactly five
        // entries until setEnzymeSpec installs the caller's list.
        jListEnzymeSpecs.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        // The list sits in a scroll pane, so the row can stay at its preferred height of 65 and
        // scroll when there are more entries than visible lines.
        jScrollPane1.setViewportView(jListEnzymeSpecs);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jPanel6Layout.createSequentialGroup()
                .add(jLabelEnzymeSpec, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 19, Short.MAX_VALUE)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
            .add(2, jPanel6Layout.createSequentialGroup()
                .add(jLabelEnzymeSpec)
                .add(51, 51, 51))
        );

        jPanel2.setOpaque(false);
        jLabelModName.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelModName.setText("Modification Name");

        jListModNames.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane2.setViewportView(jListModNames);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The modification list has a fixed width of 149 pixels at the right, with the label on
        // the left. The vertical group top-aligns both, so the label lines up with the list's
        // first line.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jLabelModName)
                .addPreferredGap(LayoutStyle.RELATED, 30, Short.MAX_VALUE)
                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabelModName)
            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
        );

        jPanelProGroupsPerPeptide.setOpaque(false);
        jLabelProGroupsPerPep.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelProGroupsPerPep.setText("Max # Pro Groups Per Peptide");

        jTextFieldMaxProGroupsPerPep.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextFieldMaxProGroupsPerPepCaretUpdate(evt);
            }
        });

        GroupLayout jPanelProGroupsPerPeptideLayout = new GroupLayout(jPanelProGroupsPerPeptide);
        jPanelProGroupsPerPeptide.setLayout(jPanelProGroupsPerPeptideLayout);
        // Unlike the other rows, this label is given a fixed height of 17 pixels inside the
        // baseline group.
        jPanelProGroupsPerPeptideLayout.setHorizontalGroup(
            jPanelProGroupsPerPeptideLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelProGroupsPerPeptideLayout.createSequentialGroup()
                .add(jLabelProGroupsPerPep)
                .addPreferredGap(LayoutStyle.RELATED, 67, Short.MAX_VALUE)
                .add(jTextFieldMaxProGroupsPerPep, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
        );
        jPanelProGroupsPerPeptideLayout.setVerticalGroup(
            jPanelProGroupsPerPeptideLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelProGroupsPerPeptideLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jTextFieldMaxProGroupsPerPep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabelProGroupsPerPep, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
        );

        // The include-all box sits in no row panel. The outer layout places it directly, with a
        // container gap after it on the right.
        jCheckBoxIncludeAll.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jCheckBoxIncludeAll.setText("Include All Spectra for ANY Matching Peptide");
        jCheckBoxIncludeAll.setOpaque(false);

        jPanel3.setOpaque(false);
        jLabelSearchEngine.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelSearchEngine.setText("DB Search Engine");

        // The search-engine list gets the same five-entry read-only model as the enzyme list, and
        // setSearchEngines replaces it.
        jListSearchEngines.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane3.setViewportView(jListSearchEngines);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jLabelSearchEngine)
                .addPreferredGap(LayoutStyle.RELATED, 37, Short.MAX_VALUE)
                .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabelSearchEngine)
            .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
        );

        // The outer horizontal group is parallel and gives each row panel a maximum of
        // Short.MAX_VALUE. Every row therefore stretches to the panel's full width, and the right
        // edges of the right-flush fields line up in one column.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanelProGroupsPerPeptide, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(jCheckBoxIncludeAll)
                .addContainerGap())
            .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The rows are stacked in a fixed order: score, score differential, length, spectra,
        // proteins, protein groups, charge states, enzyme, modification, search engine, then the
        // include-all box. Fixed 15-pixel gaps run up to the enzyme row, and standard unrelated
        // gaps surround the modification row. Each row is held at its preferred height, so extra
        // height only enlarges the stretchable gap above the checkbox.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(jPanelProGroupsPerPeptide, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 13, Short.MAX_VALUE)
                .add(jCheckBoxIncludeAll))
        );
    }    
    /**
     * Runs after every caret change in the score field and passes the whole current text to
     * InputValidation.isValidDouble. A partial entry is judged as it stands: typing 1.5 checks
     * "1", then "1.", then "1.5", one keystroke at a time.
     */
    private void jTextFieldMinQSCaretUpdate(javax.swing.event.CaretEvent evt) {
        
        boolean valid = InputValidation.isValidDouble(jTextFieldMinQS.getText());
        
        if( ! valid ){
            InputValidation.showErrorDialog();
            // The clear is deferred with invokeLater because the caret event can arrive while the
            // text component is still applying the edit that moved the caret. The reset therefore
            // runs on a later turn of the event queue. Replacing the text moves the caret again,
            // so this method runs once more with the cleared field.
            java.awt.EventQueue.invokeLater(new Runnable() {

                public void run() {
                    jTextFieldMinQS.setText("");
                }
            });
        }
                
    }

    /**
     * Follows the same check-and-clear pattern as the score field but calls
     * InputValidation.isValidPercentage. The accepted range is defined there, not here.
     */
    private void jTextFieldMinScoreDiffCaretUpdate(javax.swing.event.CaretEvent evt) {
        
        boolean valid = InputValidation.isValidPercentage(jTextFieldMinScoreDiff.getText());
        
        if( ! valid ){
            InputValidation.showErrorDialog();
            java.awt.EventQueue.invokeLater(new Runnable() {

                public void run() {
                    jTextFieldMinScoreDiff.setText("");
                }
            });
        }
    }

    /**
     * Checks the length field with isValidInt. Like every handler here, it clears only its own
     * field and leaves the other inputs untouched.
     */
    private void jTextFieldMinPepLengthCaretUpdate(javax.swing.event.CaretEvent evt) {
        
        boolean valid = InputValidation.isValidInt(jTextFieldMinPepLength.getText());
        
        if( ! valid ){
            InputValidation.showErrorDialog();
            java.awt.EventQueue.invokeLater(new Runnable() {

                public void run() {
                    jTextFieldMinPepLength.setText("");
                }
            });
        }
    }

    /**
     * Uses the same integer rule as the length field; the two handlers differ only in which field
     * they read and clear. A change to what counts as a valid integer therefore belongs in
     * InputValidation, not in each handler.
     */
    private void jTextFieldMinSpectraCaretUpdate(javax.swing.event.CaretEvent evt) {
        
        boolean valid = InputValidation.isValidInt(jTextFieldMinSpectra.getText());
        
        if( ! valid ){
            InputValidation.showErrorDialog();
            java.awt.EventQueue.invokeLater(new Runnable() {

                public void run() {
                    jTextFieldMinSpectra.setText("");
                }
            });
        }
    }

    /**
     * The proteins-per-peptide cap is checked with the same integer rule as the minimums. It is
     * never compared against any other field.
     */
    private void jTextFieldMaxProsPerPepCaretUpdate(javax.swing.event.CaretEvent evt) {
        
        boolean valid = InputValidation.isValidInt(jTextFieldMaxProsPerPep.getText());
        
        if( ! valid ){
            InputValidation.showErrorDialog();
            java.awt.EventQueue.invokeLater(new Runnable() {

                public void run() {
                    jTextFieldMaxProsPerPep.setText("");
                }
            });
        }
    }

    /**
     * The protein-group cap is checked on its own. Nothing here relates it to the
     * proteins-per-peptide cap, so any required ordering between the two is left to the caller.
     */
    private void jTextFieldMaxProGroupsPerPepCaretUpdate(javax.swing.event.CaretEvent evt) {
        
        boolean valid = InputValidation.isValidInt(jTextFieldMaxProGroupsPerPep.getText());
        
        if( ! valid ){
            InputValidation.showErrorDialog();
            java.awt.EventQueue.invokeLater(new Runnable() {

                public void run() {
                    jTextFieldMaxProGroupsPerPep.setText("");
                }
            });
        }
    }

    /**
     * Each charge getter reads its checkbox live at call time. getChargeState4 reports the box
     * labelled "> +3".
     */
    public boolean getChargeState1(){ return this.jCheckBoxCS1.isSelected(); }
    public boolean getChargeState2(){ return this.jCheckBoxCS2.isSelected(); }
    public boolean getChargeState3(){ return this.jCheckBoxCS3.isSelected(); }
    public boolean getChargeState4(){ return this.jCheckBoxCS4.isSelected(); }
    
    /**
     * The list shows a snapshot of the ArrayList, because toArray copies its elements; later
     * changes to the caller's list do not appear until this is called again. JList.setModel also
     * clears the previous selection. A null argument throws NullPointerException at toArray, and
     * an empty list leaves nothing to select.
     */
    public void setEnzymeSpec( ArrayList _alEnzymeSpecs ){
        this.jListEnzymeSpecs.setModel( new DefaultComboBoxModel( _alEnzymeSpecs.toArray() ) );
    }
    /**
     * Returns the selected entries themselves, in increasing index order, or an empty array when
     * nothing is selected.
     */
    public Object[] getEnzymeSpec(){ return this.jListEnzymeSpecs.getSelectedValues(); }
    
    /**
     * Reads the same search-engine list selection that getSearchEngines returns.
     */
    public Object[] getSearchEngineSpec(){ return this.jListSearchEngines.getSelectedValues(); }        
    
    /**
     * Replacing the model clears any earlier modification selection, so indices obtained from
     * getModNumbers before this call no longer describe the list.
     */
    public void setModNames( ArrayList _alModNames ){
        this.jListModNames.setModel( new DefaultComboBoxModel( _alModNames.toArray() ) );
    }    
    /**
     * Returns positions, not names. For example, after setModNames with entries A, B and C,
     * selecting A and C gives {0, 2}. Those positions index the caller's ArrayList in its original
     * order.
     */
    public int[] getModNumbers(){ return this.jListModNames.getSelectedIndices(); }
    
    
    /**
     * The threshold getters return the raw field text without parsing. A validator may have
     * cleared a rejected entry, so callers converting these strings must handle text that is blank
     * or does not parse.
     */
    public String getMinPepLength(){ return this.jTextFieldMinPepLength.getText(); }
    public String getMinQS(){ return this.jTextFieldMinQS.getText(); }
    public String getMinSpectra(){ return this.jTextFieldMinSpectra.getText(); }
    public String getMinScoreDiff(){ return this.jTextFieldMinScoreDiff.getText(); }
    public String getMaxProsPerPep(){ return this.jTextFieldMaxProsPerPep.getText(); }
    public String getMaxProGroupsPerPep(){ return this.jTextFieldMaxProGroupsPerPep.getText(); }
    
    /**
     * Reports the checkbox labelled "Include All Spectra for ANY Matching Peptide".
     */
    public boolean getIncludeAllPeps(){ return this.jCheckBoxIncludeAll.isSelected(); }
    
    /**
     * Applies the same snapshot-and-clear behaviour as setEnzymeSpec to the search-engine list.
     */
    public void setSearchEngines( ArrayList _alSearchEngines ){
        this.jListSearchEngines.setModel( new DefaultComboBoxModel( _alSearchEngines.toArray() ) );
    }
    /**
     * Returns the selected search engines in index order, or an empty array when none are chosen.
     */
    public Object[] getSearchEngines(){ return this.jListSearchEngines.getSelectedValues(); }
    
    /**
     * Enables or disables the score label and field together. When they are disabled, the user
     * cannot edit the field, but getMinQS still returns whatever text it held at that moment.
     */
    public void setPepScoreEnabled( boolean _bVal ){
        this.jLabelQS.setEnabled( _bVal );
        this.jTextFieldMinQS.setEnabled( _bVal );
    }

}
