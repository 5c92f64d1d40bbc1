/*
 * Builds a Swing panel of peptide filter controls and hands their current state back to the
 * caller. initComponents creates the labels, text fields, check boxes and lists, and attaches a
 * caret listener to each min/max text field. It then stacks eleven rows vertically. Each text
 * field is checked by an InputValidation method on every caret update; when the check fails, an
 * error dialog is shown and the field is cleared on a later event-queue turn. The caller fills the
 * three selection lists through the set methods, reads selections and raw field text through the
 * get methods, and can grey out the score row with setPepScoreEnabled.
 */
package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.Utils.InputValidation;

import java.awt.EventQueue;
import java.util.ArrayList;

/**
 * A JPanel subclass, so it can be placed in any Swing container. It keeps no filter values of its
 * own: each get method reads a child component at call time, so results reflect whatever the user
 * has entered by then.
 */
public class PepFilter_Pane_Adv extends javax.swing.JPanel {

  /**
   * Only builds the components. The three lists show their built-in five-entry models until
   * setEnzymeSpec, setModNames and setSearchEngines are called, and all four charge-state boxes
   * start checked.
   */
  public PepFilter_Pane_Adv() {
    initComponents();
  }

  /**
   * All components are created before any is configured, because each row layout refers to that
   * row's children and the outer layout at the end refers to every row panel; configuring first
   * would hand null to a layout. Each row then follows the same pattern: fonts and text, caret
   * listeners, then a GroupLayout for that row's panel, with this panel's own layout built last.
   */
  private void initComponents() {

    jPanel1 = new javax.swing.JPanel();
    jLabelQS = new javax.swing.JLabel();
    jTextFieldMinQS = new javax.swing.JTextField();
    jTextFieldMaxQS = new javax.swing.JTextField();
    jLabelMinQS = new javax.swing.JLabel();
    jLabelMaxQS = new javax.swing.JLabel();
    jPanel4 = new javax.swing.JPanel();
    jLabelPepLength = new javax.swing.JLabel();
    jTextFieldMinPepLength = new javax.swing.JTextField();
    jTextFieldMaxPepLength = new javax.swing.JTextField();
    jLabelMinPepLength = new javax.swing.JLabel();
    jLabelMaxPepLength = new javax.swing.JLabel();
    jPanel7 = new javax.swing.JPanel();
    jLabelSpecPerPep = new javax.swing.JLabel();
    jTextFieldMinSpectra = new javax.swing.JTextField();
    jTextFieldMaxSpectra = new javax.swing.JTextField();
    jLabelMinSpecPerPep = new javax.swing.JLabel();
    jLabelMaxSpecPerPep = new javax.swing.JLabel();
    jPanel5 = new javax.swing.JPanel();
    jLabelChargeStates = new javax.swing.JLabel();
    jCheckBoxCS1 = new javax.swing.JCheckBox();
    jCheckBoxCS2 = new javax.swing.JCheckBox();
    jCheckBoxCS3 = new javax.swing.JCheckBox();
    jCheckBoxCS4 = new javax.swing.JCheckBox();
    jPanel8 = new javax.swing.JPanel();
    jLabelProsPerPep = new javax.swing.JLabel();
    jTextFieldMinProsPerPep = new javax.swing.JTextField();
    jTextFieldMaxProsPerPep = new javax.swing.JTextField();
    jLabelMinProsPerPep = new javax.swing.JLabel();
    jLabelMaxProsPerPep = new javax.swing.JLabel();
    jPanel9 = new javax.swing.JPanel();
    jLabelScoreDiff = new javax.swing.JLabel();
    jLabelMinScoreDiff = new javax.swing.JLabel();
    jTextFieldMinScoreDiff = new javax.swing.JTextField();
    jLabelMaxScoreDiff = new javax.swing.JLabel();
    jTextFieldMaxScoreDiff = new javax.swing.JTextField();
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
    jTextFieldMinProGroupsPerPep = new javax.swing.JTextField();
    jTextFieldMaxProGroupsPerPep = new javax.swing.JTextField();
    jLabelMinProGroupsPerPep = new javax.swing.JLabel();
    jLabelMaxProGroupsPerPep = new javax.swing.JLabel();
    jCheckBoxIncludeAll = new javax.swing.JCheckBox();
    jPanel3 = new javax.swing.JPanel();
    jLabelSearchEngine = new javax.swing.JLabel();
    jScrollPane3 = new javax.swing.JScrollPane();
    jListSearchEngines = new javax.swing.JList();

    // The base color is set only here. Each row panel and check box is made non-opaque below so
    // that this background shows through in place of the default panel color.
    setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_BASE_COLOR);
    // Font style 1 is Font.BOLD, so the title is bold 12-point Tahoma. The same style value gives
    // the bold 11-point row headings used throughout.
    setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Peptide Filters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));
    jPanel1.setOpaque(false);
    jLabelQS.setFont(new java.awt.Font("Tahoma", 1, 11));
    jLabelQS.setText("Peptide (X/ions) Score");
    // A caret listener fires on every caret move, which covers each typed or deleted character as
    // well as mouse clicks. The field is therefore rechecked after every edit, not only when focus
    // leaves it.
    jTextFieldMinQS.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(javax.swing.event.CaretEvent evt) {
        PepFilter_Pane_Adv.this.jTextFieldMinQSCaretUpdate(evt);
      }
    });

    jTextFieldMaxQS.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(javax.swing.event.CaretEvent evt) {
        PepFilter_Pane_Adv.this.jTextFieldMaxQSCaretUpdate(evt);
      }
    });

    jLabelMinQS.setText("Min:");
    jLabelMaxQS.setText("Max:");
    // Each min/max row uses the same horizontal plan: heading, then a gap of at least 21 pixels
    // that may grow without limit, then Min label, field, Max label, field. The size triple -2,
    // 48, -2 means preferred, 48, preferred, which pins the field at exactly 48 pixels wide.
    // Widening the panel only widens the gap, so the fields stay flush right.
    org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
          .add(jLabelQS)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 21, Short.MAX_VALUE)
          .add(jLabelMinQS)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jTextFieldMinQS, -2, 48, -2)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jLabelMaxQS)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jTextFieldMaxQS, -2, 47, -2))
    );
    // BASELINE alignment puts the heading, labels and field text on one line. The triple -2, -1,
    // -2 keeps each field at its default height.
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jTextFieldMaxQS, -2, -1, -2)
          .add(jLabelMaxQS)
          .add(jLabelQS)
          .add(jTextFieldMinQS, -2, -1, -2)
          .add(jLabelMinQS))
    );
    jPanel4.setOpaque(false);
    jLabelPepLength.setFont(new java.awt.Font("Tahoma", 1, 11));
    jLabelPepLength.setText("Peptide Length (AA)");
    jTextFieldMinPepLength.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(javax.swing.event.CaretEvent evt) {
        PepFilter_Pane_Adv.this.jTextFieldMinPepLengthCaretUpdate(evt);
      }
    });

    jTextFieldMaxPepLength.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(javax.swing.event.CaretEvent evt) {
        PepFilter_Pane_Adv.this.jTextFieldMaxPepLengthCaretUpdate(evt);
      }
    });

    jLabelMinPepLength.setText("Min:");
    jLabelMaxPepLength.setText("Max:");
    org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    // Same plan as the score row; only the minimum heading gap differs, 34 pixels here against 21
    // there.
    jPanel4Layout.setHorizontalGroup(
        jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel4Layout.createSequentialGroup()
          .add(jLabelPepLength)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 34, Short.MAX_VALUE)
          .add(jLabelMinPepLength)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jTextFieldMinPepLength, -2, 48, -2)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jLabelMaxPepLength)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jTextFieldMaxPepLength, -2, 47, -2))
    );
    jPanel4Layout.setVerticalGroup(
        jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabelPepLength)
          .add(jTextFieldMaxPepLength, -2, -1, -2)
          .add(jLabelMaxPepLength)
          .add(jTextFieldMinPepLength, -2, -1, -2)
          .add(jLabelMinPepLength))
    );
    jPanel7.setOpaque(false);
    jLabelSpecPerPep.setFont(new java.awt.Font("Tahoma", 1, 11));
    jLabelSpecPerPep.setText("# Spectra Per Peptide");
    jTextFieldMinSpectra.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(javax.swing.event.CaretEvent evt) {
        PepFilter_Pane_Adv.this.jTextFieldMinSpectraCaretUpdate(evt);
      }
    });

    jTextFieldMaxSpectra.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(javax.swing.event.CaretEvent evt) {
        PepFilter_Pane_Adv.this.jTextFieldMaxSpectraCaretUpdate(evt);
      }
    });

    jLabelMinSpecPerPep.setText("Min:");
    jLabelMaxSpecPerPep.setText("Max:");
    org.jdesktop.layout.GroupLayout jPanel7Layout = new org.jdesktop.layout.GroupLayout(jPanel7);
    jPanel7.setLayout(jPanel7Layout);
    // Same plan again, with a minimum heading gap of 24 pixels.
    jPanel7Layout.setHorizontalGroup(
        jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel7Layout.createSequentialGroup()
          .add(jLabelSpecPerPep)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 24, Short.MAX_VALUE)
          .add(jLabelMinSpecPerPep)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jTextFieldMinSpectra, -2, 48, -2)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jLabelMaxSpecPerPep)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jTextFieldMaxSpectra, -2, 47, -2))
    );
    jPanel7Layout.setVerticalGroup(
        jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabelSpecPerPep)
          .add(jTextFieldMaxSpectra, -2, -1, -2)
          .add(jLabelMaxSpecPerPep)
          .add(jTextFieldMinSpectra, -2, -1, -2)
          .add(jLabelMinSpecPerPep))
    );
    jPanel5.setOpaque(false);
    jLabelChargeStates.setFont(new java.awt.Font("Tahoma", 1, 11));
    jLabelChargeStates.setText("Charge States");
    // All four charge boxes start checked, so no charge state is left out until the user clears
    // one.
    jCheckBoxCS1.setSelected(true);
    jCheckBoxCS1.setText("+1");
    // An empty border and zero margin strip the box's padding, so the fixed gaps in this row's
    // layout set its position exactly.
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
    // The fourth box stands for every charge above +3, an open-ended range rather than one charge.
    jCheckBoxCS4.setText("> +3");
    jCheckBoxCS4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jCheckBoxCS4.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jCheckBoxCS4.setOpaque(false);
    org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
    jPanel5.setLayout(jPanel5Layout);
    // The first three boxes are spaced by fixed gaps of 26, 45 and 50 pixels. Only the gap before
    // the fourth box stretches, from a minimum of 32, so extra width moves that box right while
    // the first three stay where they are.
    jPanel5Layout.setHorizontalGroup(
        jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel5Layout.createSequentialGroup()
          .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabelChargeStates)
            .add(jPanel5Layout.createSequentialGroup()
              .add(26, 26, 26)
              .add(jCheckBoxCS1)
              .add(45, 45, 45)
              .add(jCheckBoxCS2)
              .add(50, 50, 50)
              .add(jCheckBoxCS3)
              .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 32, Short.MAX_VALUE)
              .add(jCheckBoxCS4)))
          .addContainerGap())
    );
    // The heading sits above the line of boxes, with a gap of at least 9 pixels that may grow, so
    // extra row height opens between the heading and the boxes.
    jPanel5Layout.setVerticalGroup(
        jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel5Layout.createSequentialGroup()
          .add(jLabelChargeStates)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 9, Short.MAX_VALUE)
          .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(jCheckBoxCS1)
            .add(jCheckBoxCS4)
            .add(jCheckBoxCS2)
            .add(jCheckBoxCS3)))
    );
    jPanel8.setOpaque(false);
    jLabelProsPerPep.setFont(new java.awt.Font("Tahoma", 1, 11));
    jLabelProsPerPep.setText("# Proteins Per Peptide");
    jTextFieldMinProsPerPep.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(javax.swing.event.CaretEvent evt) {
        PepFilter_Pane_Adv.this.jTextFieldMinProsPerPepCaretUpdate(evt);
      }
    });

    jTextFieldMaxProsPerPep.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(javax.swing.event.CaretEvent evt) {
        PepFilter_Pane_Adv.this.jTextFieldMaxProsPerPepCaretUpdate(evt);
      }
    });

    jLabelMinProsPerPep.setText("Min:");
    jLabelMaxProsPerPep.setText("Max:");
    org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
    jPanel8.setLayout(jPanel8Layout);
    jPanel8Layout.setHorizontalGroup(
        jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel8Layout.createSequentialGroup()
          .add(jLabelProsPerPep)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 21, Short.MAX_VALUE)
          .add(jLabelMinProsPerPep)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jTextFieldMinProsPerPep, -2, 48, -2)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jLabelMaxProsPerPep)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jTextFieldMaxProsPerPep, -2, 47, -2))
    );
    jPanel8Layout.setVerticalGroup(
        jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabelProsPerPep)
          .add(jTextFieldMaxProsPerPep, -2, -1, -2)
          .add(jLabelMaxProsPerPep)
          .add(jTextFieldMinProsPerPep, -2, -1, -2)
          .add(jLabelMinProsPerPep))
    );
    jPanel9.setOpaque(false);
    jLabelScoreDiff.setFont(new java.awt.Font("Tahoma", 1, 11));
    jLabelScoreDiff.setText("% Score Differential");
    jLabelMinScoreDiff.setText("Min:");
    // The handler this calls checks with isValidPercentage, while the Max field of this row is
    // checked with isValidDouble.
    jTextFieldMinScoreDiff.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(javax.swing.event.CaretEvent evt) {
        PepFilter_Pane_Adv.this.jTextFieldMinScoreDiffCaretUpdate(evt);
      }
    });

    jLabelMaxScoreDiff.setText("Max:");
    jTextFieldMaxScoreDiff.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(javax.swing.event.CaretEvent evt) {
        PepFilter_Pane_Adv.this.jTextFieldMaxScoreDiffCaretUpdate(evt);
      }
    });

    org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
    jPanel9.setLayout(jPanel9Layout);
    jPanel9Layout.setHorizontalGroup(
        jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel9Layout.createSequentialGroup()
          .add(jLabelScoreDiff)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 34, Short.MAX_VALUE)
          .add(jLabelMinScoreDiff)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jTextFieldMinScoreDiff, -2, 48, -2)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jLabelMaxScoreDiff)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jTextFieldMaxScoreDiff, -2, 47, -2))
    );
    jPanel9Layout.setVerticalGroup(
        jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabelScoreDiff)
          .add(jTextFieldMaxScoreDiff, -2, -1, -2)
          .add(jLabelMaxScoreDiff)
          .add(jTextFieldMinScoreDiff, -2, -1, -2)
          .add(jLabelMinScoreDiff))
    );
    jPanel6.setOpaque(false);
    jLabelEnzymeSpec.setFont(new java.awt.Font("Tahoma", 1, 11));
    jLabelEnzymeSpec.setText("Enzyme Specificity");
    // The list shows this five-entry model until setEnzymeSpec installs a new one. JList.setModel
    // clears the selection, so anything picked before that call is lost.
    jListEnzymeSpecs.setModel(new javax.swing.AbstractListModel() {
      String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};
      public int getSize() { return strings.length; }
      public Object getElementAt(int i) { return strings[i]; }
    });
    jScrollPane1.setViewportView(jListEnzymeSpecs);
    org.jdesktop.layout.GroupLayout jPanel6Layout = new org.jdesktop.layout.GroupLayout(jPanel6);
    jPanel6.setLayout(jPanel6Layout);
    // The list's scroll pane is fixed at 148 pixels wide and the row is trailing-aligned, so added
    // width opens the gap between the heading and the list.
    jPanel6Layout.setHorizontalGroup(
        jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel6Layout.createSequentialGroup()
          .add(jLabelEnzymeSpec, -2, 116, -2)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 35, Short.MAX_VALUE)
          .add(jScrollPane1, -2, 148, -2))
    );
    // The scroll pane sets the row height: at least its default and preferably 65 pixels. The
    // heading's sequence ends with a fixed 51-pixel space aligned to the trailing edge, which
    // keeps the heading's bottom 51 pixels above the row's bottom.
    jPanel6Layout.setVerticalGroup(
        jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
        .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel6Layout.createSequentialGroup()
          .add(jLabelEnzymeSpec)
          .add(51, 51, 51))
    );
    jPanel2.setOpaque(false);
    jLabelModName.setFont(new java.awt.Font("Tahoma", 1, 11));
    jLabelModName.setText("Modification Name");
    // setModNames replaces this model in the same way setEnzymeSpec replaces the enzyme list's.
    jListModNames.setModel(new javax.swing.AbstractListModel() {
      String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};
      public int getSize() { return strings.length; }
      public Object getElementAt(int i) { return strings[i]; }
    });
    jScrollPane2.setViewportView(jListModNames);
    org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
        jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel2Layout.createSequentialGroup()
          .add(jLabelModName)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 46, Short.MAX_VALUE)
          .add(jScrollPane2, -2, 149, -2))
    );
    // The heading and the list share the top edge. The list sets the height, preferring 63 pixels
    // but free to grow.
    jPanel2Layout.setVerticalGroup(
        jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jLabelModName)
        .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
    );
    jPanelProGroupsPerPeptide.setOpaque(false);
    jLabelProGroupsPerPep.setFont(new java.awt.Font("Tahoma", 1, 11));
    jLabelProGroupsPerPep.setText("# Pro Groups Per Peptide");
    jTextFieldMinProGroupsPerPep.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(javax.swing.event.CaretEvent evt) {
        PepFilter_Pane_Adv.this.jTextFieldMinProGroupsPerPepCaretUpdate(evt);
      }
    });

    jTextFieldMaxProGroupsPerPep.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(javax.swing.event.CaretEvent evt) {
        PepFilter_Pane_Adv.this.jTextFieldMaxProGroupsPerPepCaretUpdate(evt);
      }
    });

    jLabelMinProGroupsPerPep.setText("Min:");
    jLabelMaxProGroupsPerPep.setText("Max:");
    org.jdesktop.layout.GroupLayout jPanelProGroupsPerPeptideLayout = new org.jdesktop.layout.GroupLayout(jPanelProGroupsPerPeptide);
    jPanelProGroupsPerPeptide.setLayout(jPanelProGroupsPerPeptideLayout);
    // A preferred gap size of -1 asks the layout style for its default related gap, not a fixed
    // number of pixels; the gap can still grow without limit.
    jPanelProGroupsPerPeptideLayout.setHorizontalGroup(
        jPanelProGroupsPerPeptideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanelProGroupsPerPeptideLayout.createSequentialGroup()
          .add(jLabelProGroupsPerPep)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, -1, Short.MAX_VALUE)
          .add(jLabelMinProGroupsPerPep)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jTextFieldMinProGroupsPerPep, -2, 48, -2)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jLabelMaxProGroupsPerPep)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jTextFieldMaxProGroupsPerPep, -2, 47, -2))
    );
    // The heading is fixed at 17 pixels high here, while the other rows let their headings take
    // their natural height.
    jPanelProGroupsPerPeptideLayout.setVerticalGroup(
        jPanelProGroupsPerPeptideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanelProGroupsPerPeptideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jTextFieldMaxProGroupsPerPep, -2, -1, -2)
          .add(jLabelMaxProGroupsPerPep)
          .add(jLabelProGroupsPerPep, -2, 17, -2)
          .add(jTextFieldMinProGroupsPerPep, -2, -1, -2)
          .add(jLabelMinProGroupsPerPep))
    );
    // getIncludeAllPeps reads this box. It starts unchecked, because setSelected is never called
    // on it.
    jCheckBoxIncludeAll.setFont(new java.awt.Font("Tahoma", 1, 11));
    jCheckBoxIncludeAll.setText("Include All Spectra for ANY Matching Peptide");
    jCheckBoxIncludeAll.setOpaque(false);
    jPanel3.setOpaque(false);
    jLabelSearchEngine.setFont(new java.awt.Font("Tahoma", 1, 11));
    jLabelSearchEngine.setText("DB Search Engine");
    // setSearchEngines replaces this model. getSearchEngineSpec and getSearchEngines both read its
    // selection.
    jListSearchEngines.setModel(new javax.swing.AbstractListModel() {
      String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};
      public int getSize() { return strings.length; }
      public Object getElementAt(int i) { return strings[i]; }
    });
    jScrollPane3.setViewportView(jListSearchEngines);
    org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
        jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel3Layout.createSequentialGroup()
          .add(jLabelSearchEngine)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 53, Short.MAX_VALUE)
          .add(jScrollPane3, -2, 149, -2))
    );
    jPanel3Layout.setVerticalGroup(
        jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jLabelSearchEngine)
        .add(jScrollPane3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
    );
    // Every row is added to one parallel group with maximum Short.MAX_VALUE, so each row stretches
    // to the panel's full width. The include-all check box alone sits in a sequential group
    // followed by a container gap, so it keeps its natural width.
    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(jPanel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(jPanel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(jPanel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(jPanel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(jPanelProGroupsPerPeptide, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(layout.createSequentialGroup()
          .add(jCheckBoxIncludeAll)
          .addContainerGap())
        .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    // Screen order comes from this sequence, not from the order used in the horizontal group:
    // score, score differential, length, spectra, proteins, protein groups, charge states, enzyme,
    // modification, search engine, then the check box. The first eight rows are separated by fixed
    // 15-pixel gaps, the last two lists by unrelated gaps, and every row keeps its preferred
    // height. Only the final gap before the check box may grow, so spare height pushes the check
    // box to the bottom.
    layout.setVerticalGroup(
        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
          .add(jPanel1, -2, -1, -2)
          .add(15, 15, 15)
          .add(jPanel9, -2, -1, -2)
          .add(15, 15, 15)
          .add(jPanel4, -2, -1, -2)
          .add(15, 15, 15)
          .add(jPanel7, -2, -1, -2)
          .add(15, 15, 15)
          .add(jPanel8, -2, -1, -2)
          .add(15, 15, 15)
          .add(jPanelProGroupsPerPeptide, -2, -1, -2)
          .add(15, 15, 15)
          .add(jPanel5, -2, -1, -2)
          .add(15, 15, 15)
          .add(jPanel6, -2, -1, -2)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
          .add(jPanel2, -2, -1, -2)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
          .add(jPanel3, -2, -1, -2)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 10, Short.MAX_VALUE)
          .add(jCheckBoxIncludeAll))
    );
  }

  /**
   * Runs on each caret update of the minimum score field and accepts text that
   * InputValidation.isValidDouble approves. On failure, the error dialog is shown first and the
   * clearing is queued second. The bad text stays in the field until the queued task runs.
   */
  private void jTextFieldMinQSCaretUpdate(javax.swing.event.CaretEvent evt) {
    boolean valid = InputValidation.isValidDouble(jTextFieldMinQS.getText());
    if (valid == false) {
      InputValidation.showErrorDialog();
      // The clear is deferred with invokeLater because Swing forbids changing a text document
      // while it is still delivering a change notification, and a caret update can arrive inside
      // one. Calling setText directly here could throw IllegalStateException. Clearing can move
      // the caret and fire this listener again on the empty text, so what follows depends on what
      // isValidDouble returns for it.
      EventQueue.invokeLater(new Runnable() {

        public void run() {
          jTextFieldMinQS.setText("");
        }
      });
    }
  }

  /**
   * Same check as the minimum score field, applied to the maximum. The two fields are checked
   * separately, so any ordering between minimum and maximum is left to whoever reads them.
   */
  private void jTextFieldMaxQSCaretUpdate(javax.swing.event.CaretEvent evt) {
    boolean valid = InputValidation.isValidDouble(jTextFieldMaxQS.getText());
    if (valid == false) {
      InputValidation.showErrorDialog();
      EventQueue.invokeLater(new Runnable() {

        public void run() {
          jTextFieldMaxQS.setText("");
        }
      });
    }
  }

  /**
   * Accepts text that isValidPercentage approves, a different test from the isValidDouble check on
   * the same row's maximum field. On failure it shows the dialog and queues the clear, like the
   * score fields.
   */
  private void jTextFieldMinScoreDiffCaretUpdate(javax.swing.event.CaretEvent evt) {
    boolean valid = InputValidation.isValidPercentage(jTextFieldMinScoreDiff.getText());
    if (valid == false) {
      InputValidation.showErrorDialog();
      EventQueue.invokeLater(new Runnable() {

        public void run() {
          jTextFieldMinScoreDiff.setText("");
        }
      });
    }
  }

  /**
   * Checks with isValidDouble, the same test as the score fields, and clears the field on failure
   * through the event queue.
   */
  private void jTextFieldMaxScoreDiffCaretUpdate(javax.swing.event.CaretEvent evt) {
    boolean valid = InputValidation.isValidDouble(jTextFieldMaxScoreDiff.getText());
    if (valid == false) {
      InputValidation.showErrorDialog();
      EventQueue.invokeLater(new Runnable() {

        public void run() {
          jTextFieldMaxScoreDiff.setText("");
        }
      });
    }
  }
  /**
   * Length fields are checked with isValidInt rather than isValidDouble. Failure is handled as for
   * the score fields: dialog first, then a queued clear.
   */
  private void jTextFieldMinPepLengthCaretUpdate(javax.swing.event.CaretEvent evt) {
    boolean valid = InputValidation.isValidInt(jTextFieldMinPepLength.getText());
    if (valid == false) {
      InputValidation.showErrorDialog();
      EventQueue.invokeLater(new Runnable() {

        public void run() {
          jTextFieldMinPepLength.setText("");
        }
      });
    }
  }

  /**
   * The maximum length field gets the same isValidInt check and dialog-then-clear handling as the
   * minimum.
   */
  private void jTextFieldMaxPepLengthCaretUpdate(javax.swing.event.CaretEvent evt) {
    boolean valid = InputValidation.isValidInt(jTextFieldMaxPepLength.getText());
    if (valid == false) {
      InputValidation.showErrorDialog();
      EventQueue.invokeLater(new Runnable() {

        public void run() {
          jTextFieldMaxPepLength.setText("");
        }
      });
    }
  }

  /**
   * Spectra counts are also checked with isValidInt. On failure the dialog appears and the field
   * is cleared on a later event-queue turn.
   */
  private void jTextFieldMinSpectraCaretUpdate(javax.swing.event.CaretEvent evt) {
    boolean valid = InputValidation.isValidInt(jTextFieldMinSpectra.getText());
    if (valid == false) {
      InputValidation.showErrorDialog();
      EventQueue.invokeLater(new Runnable() {

        public void run() {
          jTextFieldMinSpectra.setText("");
        }
      });
    }
  }

  /**
   * The maximum spectra count is checked the same way as the minimum, with no comparison between
   * the two.
   */
  private void jTextFieldMaxSpectraCaretUpdate(javax.swing.event.CaretEvent evt) {
    boolean valid = InputValidation.isValidInt(jTextFieldMaxSpectra.getText());
    if (valid == false) {
      InputValidation.showErrorDialog();
      EventQueue.invokeLater(new Runnable() {

        public void run() {
          jTextFieldMaxSpectra.setText("");
        }
      });
    }
  }

  /**
   * The protein-per-peptide bounds use isValidInt with the same dialog-then-clear sequence.
   */
  private void jTextFieldMinProsPerPepCaretUpdate(javax.swing.event.CaretEvent evt) {
    boolean valid = InputValidation.isValidInt(jTextFieldMinProsPerPep.getText());
    if (valid == false) {
      InputValidation.showErrorDialog();
      EventQueue.invokeLater(new Runnable() {

        public void run() {
          jTextFieldMinProsPerPep.setText("");
        }
      });
    }
  }

  /**
   * The maximum protein count follows the minimum's handler exactly, apart from the field it reads
   * and clears.
   */
  private void jTextFieldMaxProsPerPepCaretUpdate(javax.swing.event.CaretEvent evt) {
    boolean valid = InputValidation.isValidInt(jTextFieldMaxProsPerPep.getText());
    if (valid == false) {
      InputValidation.showErrorDialog();
      EventQueue.invokeLater(new Runnable() {

        public void run() {
          jTextFieldMaxProsPerPep.setText("");
        }
      });
    }
  }

  /**
   * The protein-group bounds use isValidInt as well. Adding another bounded field means copying
   * this handler and wiring its listener in initComponents.
   */
  private void jTextFieldMinProGroupsPerPepCaretUpdate(javax.swing.event.CaretEvent evt) {
    boolean valid = InputValidation.isValidInt(jTextFieldMinProGroupsPerPep.getText());
    if (valid == false) {
      InputValidation.showErrorDialog();
      EventQueue.invokeLater(new Runnable() {

        public void run() {
          jTextFieldMinProGroupsPerPep.setText("");
        }
      });
    }
  }

  /**
   * The last of the twelve field handlers; it reads and clears only the maximum protein-group
   * field.
   */
  private void jTextFieldMaxProGroupsPerPepCaretUpdate(javax.swing.event.CaretEvent evt) {
    boolean valid = InputValidation.isValidInt(jTextFieldMaxProGroupsPerPep.getText());
    if (valid == false) {
      InputValidation.showErrorDialog();
      EventQueue.invokeLater(new Runnable() {

        public void run() {
          jTextFieldMaxProGroupsPerPep.setText("");
        }
      });
    }
  }


  /**
   * True while the +1 box is checked, which is its starting state.
   */
  public boolean getChargeState1() {
    return jCheckBoxCS1.isSelected();
  }

  /**
   * True while the +2 box is checked; it also starts checked.
   */
  public boolean getChargeState2() {
    return jCheckBoxCS2.isSelected();
  }

  /**
   * True while the +3 box is checked; it also starts checked.
   */
  public boolean getChargeState3() {
    return jCheckBoxCS3.isSelected();
  }

  /**
   * True while the > +3 box is checked, which covers every charge above 3.
   */
  public boolean getChargeState4() {
    return jCheckBoxCS4.isSelected();
  }
  
  /**
   * Replaces the enzyme list's model with one built from the elements' current order. This clears
   * any selection, and a null argument throws NullPointerException at toArray. Later changes to
   * the ArrayList do not reach the list, because toArray returns a new array.
   */
  public void setEnzymeSpec(ArrayList _alEnzymeSpecs) {
    jListEnzymeSpecs.setModel(new javax.swing.DefaultComboBoxModel(_alEnzymeSpecs.toArray()));
  }
  
  /**
   * Returns the selected entries in index order, or an empty array when nothing is selected. The
   * entries are the same objects that were passed to setEnzymeSpec.
   */
  public Object[] getEnzymeSpec() {
    return jListEnzymeSpecs.getSelectedValues();
  }
  
  /**
   * Reads the same search engine list as getSearchEngines and returns the selected values in index
   * order.
   */
  public Object[] getSearchEngineSpec() {
    return jListSearchEngines.getSelectedValues();
  }

  /**
   * Same model replacement as setEnzymeSpec, for the modification list. The order of the ArrayList
   * fixes the indices that getModNumbers later reports.
   */
  public void setModNames(ArrayList _alModNames) {
    jListModNames.setModel(new javax.swing.DefaultComboBoxModel(_alModNames.toArray()));
  }
  
  /**
   * Returns positions, not names. If setModNames received [a, b, c] and the user picked b and c,
   * the result is [1, 2]. Callers map these back through the list they passed in, so that list's
   * order must stay as it was. The result is empty when nothing is selected.
   */
  public int[] getModNumbers() {
    return jListModNames.getSelectedIndices();
  }
  
  /**
   * Returns the raw field text, unparsed. Each text getter reads its field at call time, so a
   * value cleared after a failed check reads as an empty string.
   */
  public String getMinPepLength() {
    return jTextFieldMinPepLength.getText();
  }

  /**
   * Raw text of the minimum score field. It is still returned while setPepScoreEnabled(false) has
   * the field greyed out.
   */
  public String getMinQS() {
    return jTextFieldMinQS.getText();
  }

  public String getMinSpectra() {
    return jTextFieldMinSpectra.getText();
  }

  public String getMaxPepLength() {
    return jTextFieldMaxPepLength.getText();
  }

  public String getMaxQS() {
    return jTextFieldMaxQS.getText();
  }

  public String getMaxSpectra() {
    return jTextFieldMaxSpectra.getText();
  }

  /**
   * Raw text checked by isValidPercentage, where its Max partner is checked by isValidDouble;
   * callers parse both.
   */
  public String getMinScoreDiff() {
    return jTextFieldMinScoreDiff.getText();
  }
  
  public String getMaxScoreDiff() {
    return jTextFieldMaxScoreDiff.getText();
  }

  public String getMinProsPerPep() {
    return jTextFieldMinProsPerPep.getText();
  }

  public String getMaxProsPerPep() {
    return jTextFieldMaxProsPerPep.getText();
  }

  /**
   * Raw text of the minimum protein-group field, last checked with isValidInt.
   */
  public String getMinProGroupsPerPep() {
    return jTextFieldMinProGroupsPerPep.getText();
  }

  public String getMaxProGroupsPerPep() {
    return jTextFieldMaxProGroupsPerPep.getText();
  }

  /**
   * True when the include-all box is checked; it starts unchecked.
   */
  public boolean getIncludeAllPeps() {
    return jCheckBoxIncludeAll.isSelected();
  }

  /**
   * Same model replacement as setEnzymeSpec, for the search engine list, and it clears the prior
   * selection the same way.
   */
  public void setSearchEngines(ArrayList _alSearchEngines) {
    jListSearchEngines.setModel(new javax.swing.DefaultComboBoxModel(_alSearchEngines.toArray()));
  }

  /**
   * Selected search engine entries in index order, or an empty array when none is selected.
   */
  public Object[] getSearchEngines() {
    return jListSearchEngines.getSelectedValues();
  }
  
  /**
   * Greys out or re-enables only the score heading, its two fields and their labels. The fields
   * keep their text while disabled, and getMinQS and getMaxQS still return it, so a caller that
   * treats disabled as unused must skip those getters itself.
   */
  public void setPepScoreEnabled(boolean _bVal){
    jLabelQS.setEnabled(_bVal);
    jTextFieldMinQS.setEnabled(_bVal);
    jTextFieldMaxQS.setEnabled(_bVal);
    jLabelMinQS.setEnabled(_bVal);
    jLabelMaxQS.setEnabled(_bVal);
  }
  
  /**
   * The component fields are assigned once in initComponents and never replaced. The list models
   * change, but the JList objects stay the same.
   */
  private javax.swing.JCheckBox jCheckBoxCS1;
  private javax.swing.JCheckBox jCheckBoxCS2;
  private javax.swing.JCheckBox jCheckBoxCS3;
  private javax.swing.JCheckBox jCheckBoxCS4;
  private javax.swing.JCheckBox jCheckBoxIncludeAll;
  private javax.swing.JLabel jLabelChargeStates;
  private javax.swing.JLabel jLabelEnzymeSpec;
  private javax.swing.JLabel jLabelMaxPepLength;
  private javax.swing.JLabel jLabelMaxProGroupsPerPep;
  private javax.swing.JLabel jLabelMaxProsPerPep;
  private javax.swing.JLabel jLabelMaxQS;
  private javax.swing.JLabel jLabelMaxScoreDiff;
  private javax.swing.JLabel jLabelMaxSpecPerPep;
  private javax.swing.JLabel jLabelMinPepLength;
  private javax.swing.JLabel jLabelMinProGroupsPerPep;
  private javax.swing.JLabel jLabelMinProsPerPep;
  private javax.swing.JLabel jLabelMinQS;
  private javax.swing.JLabel jLabelMinScoreDiff;
  private javax.swing.JLabel jLabelMinSpecPerPep;
  private javax.swing.JLabel jLabelModName;
  private javax.swing.JLabel jLabelPepLength;
  private javax.swing.JLabel jLabelProGroupsPerPep;
  private javax.swing.JLabel jLabelProsPerPep;
  private javax.swing.JLabel jLabelQS;
  private javax.swing.JLabel jLabelScoreDiff;
  private javax.swing.JLabel jLabelSearchEngine;
  private javax.swing.JLabel jLabelSpecPerPep;
  /**
   * Raw JList types, so their contents are whatever Object values the set methods supplied.
   */
  private javax.swing.JList jListEnzymeSpecs;
  private javax.swing.JList jListModNames;
  private javax.swing.JList jListSearchEngines;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel jPanel6;
  private javax.swing.JPanel jPanel7;
  private javax.swing.JPanel jPanel8;
  private javax.swing.JPanel jPanel9;
  private javax.swing.JPanel jPanelProGroupsPerPeptide;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JScrollPane jScrollPane3;
  /**
   * Each text field has exactly one caret listener and one handler above; the getters return its
   * text without parsing.
   */
  private javax.swing.JTextField jTextFieldMaxPepLength;
  private javax.swing.JTextField jTextFieldMaxProGroupsPerPep;
  private javax.swing.JTextField jTextFieldMaxProsPerPep;
  private javax.swing.JTextField jTextFieldMaxQS;
  private javax.swing.JTextField jTextFieldMaxScoreDiff;
  private javax.swing.JTextField jTextFieldMaxSpectra;
  private javax.swing.JTextField jTextFieldMinPepLength;
  private javax.swing.JTextField jTextFieldMinProGroupsPerPep;
  private javax.swing.JTextField jTextFieldMinProsPerPep;
  private javax.swing.JTextField jTextFieldMinQS;
  private javax.swing.JTextField jTextFieldMinScoreDiff;
  private javax.swing.JTextField jTextFieldMinSpectra;
}
