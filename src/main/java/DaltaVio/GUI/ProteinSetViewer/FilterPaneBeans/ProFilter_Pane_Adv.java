/*
 * Builds a Swing panel that gathers protein-level filter criteria: min/max text ranges for
 * spectra, peptides, sequence coverage, total score and replicate percentage, a description
 * substring, and a choice of sample groups with an In/Not In switch. The constructor runs
 * initComponents, which builds seven transparent sub-panels, each with its own GroupLayout, and
 * stacks them vertically on the panel's base color. Each numeric field has a caret listener that
 * checks the whole current text with InputValidation. If the text fails, the listener shows an
 * error dialog and then clears the field on a later event-queue turn. The public getters hand back
 * raw, unparsed text. The group list shows placeholder items until setGroupNames installs real
 * names.
 */
package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Utils.InputValidation;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * Represents filters that can be applied at the protein level.
 */
public class ProFilter_Pane_Adv extends JPanel {

    /** Creates new form ProFilter_Pane_Adv */
    public ProFilter_Pane_Adv() {
        // Every component field is null until this runs, so the getters and setters below depend
        // on the constructor having finished it.
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
	// The ButtonGroup makes jRadioButtonIn and jRadioButtonNotIn mutually exclusive, so exactly
	// one of them is selected at a time.
	this.buttonGroup1 = new javax.swing.ButtonGroup();
	this.jPanel1 = new javax.swing.JPanel();
	this.jLabelProScore = new javax.swing.JLabel();
	this.jTextFieldProMinScore = new javax.swing.JTextField();
	this.jTextFieldProMaxScore = new javax.swing.JTextField();
	this.jLabelProMinScore = new javax.swing.JLabel();
	this.jLabelProMaxScore = new javax.swing.JLabel();
	this.jPanel4 = new javax.swing.JPanel();
	this.jLabelProSeqCoverage = new javax.swing.JLabel();
	this.jTextFieldProMinSeqCoverage = new javax.swing.JTextField();
	this.jTextFieldProMaxSeqCoverage = new javax.swing.JTextField();
	this.jLabelProMinSeqCoverage = new javax.swing.JLabel();
	this.jLabelProMaxSeqCoverage = new javax.swing.JLabel();
	this.jPanel7 = new javax.swing.JPanel();
	this.jLabelProNumSpectra = new javax.swing.JLabel();
	this.jTextFieldProMinNumSpectra = new javax.swing.JTextField();
	this.jTextFieldProMaxNumSpectra = new javax.swing.JTextField();
	this.jLabelProMinNumSpectra = new javax.swing.JLabel();
	this.jLabelProMaxNumSpectra = new javax.swing.JLabel();
	this.jPanel9 = new javax.swing.JPanel();
	this.jLabelProNumPeptides = new javax.swing.JLabel();
	this.jLabelProMinNumPeptides = new javax.swing.JLabel();
	this.jTextFieldProMinNumPeptides = new javax.swing.JTextField();
	this.jLabelProMaxNumPeptides = new javax.swing.JLabel();
	this.jTextFieldProMaxNumPeptides = new javax.swing.JTextField();
	this.jPanel8 = new javax.swing.JPanel();
	this.jLabelProGeneName = new javax.swing.JLabel();
	this.jTextFieldProGeneName = new javax.swing.JTextField();
	this.jPanel2 = new javax.swing.JPanel();
	this.jScrollPane2 = new javax.swing.JScrollPane();
	this.jListGroupNames = new javax.swing.JList();
	this.jRadioButtonIn = new javax.swing.JRadioButton();
	this.jRadioButtonNotIn = new javax.swing.JRadioButton();
	this.jLabelGroupNames = new javax.swing.JLabel();
	this.jPanel3 = new javax.swing.JPanel();
	this.jLabelProScore1 = new javax.swing.JLabel();
	this.jTextFieldProMinPerReplicate = new javax.swing.JTextField();
	this.jTextFieldProMaxPerReplicate = new javax.swing.JTextField();
	this.jLabelProMinScore1 = new javax.swing.JLabel();
	this.jLabelProMaxScore1 = new javax.swing.JLabel();

	// The sub-panels below are made non-opaque so this base color and the titled etched border
	// show through them as one surface.
	this.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
	this.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Protein Filters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));
	this.jPanel1.setOpaque(false);

	// Font style 1 is bold, so each row title stands out from its plain Min:/Max: labels.
	this.jLabelProScore.setFont(new java.awt.Font("Tahoma", 1, 11));
	this.jLabelProScore.setText("Total Protein Score");

	// A caret listener fires on every caret move, including the one caused by each typed or
	// deleted character, so validation runs on each keystroke and not only when focus leaves the
	// field.
	this.jTextFieldProMinScore.addCaretListener(new javax.swing.event.CaretListener() {
	    public void caretUpdate(javax.swing.event.CaretEvent evt) {
		ProFilter_Pane_Adv.this.jTextFieldProMinScoreCaretUpdate(evt);
	    }
	});
	this.jTextFieldProMaxScore.addCaretListener(new javax.swing.event.CaretListener() {
	    public void caretUpdate(javax.swing.event.CaretEvent evt) {
		ProFilter_Pane_Adv.this.jTextFieldProMaxScoreCaretUpdate(evt);
	    }
	});

	this.jLabelProMinScore.setText("Min:");

	this.jLabelProMaxScore.setText("Max:");

	// Each row is laid out left to right as: title label, a stretchable gap, "Min:", a 48 px
	// field, "Max:", a 47 px field. Because the gap can grow to Short.MAX_VALUE, extra width goes
	// into it and pushes the fields to the right edge.
	GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
	this.jPanel1.setLayout(jPanel1Layout);
	// The gap's preferred width (40 here) sets how far the Min label sits from the title when
	// there is no spare width. Other rows use different preferred gaps with the same unbounded
	// maximum.
	jPanel1Layout.setHorizontalGroup(
	    jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel1Layout.createSequentialGroup()
		.add(this.jLabelProScore)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 40, Short.MAX_VALUE)
		.add(this.jLabelProMinScore)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jTextFieldProMinScore, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jLabelProMaxScore)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jTextFieldProMaxScore, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
	);
	// BASELINE alignment keeps the label text and field text on one line even though the text
	// fields are taller than the labels.
	jPanel1Layout.setVerticalGroup(
	    jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
		.add(this.jTextFieldProMaxScore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(this.jLabelProMaxScore)
		.add(this.jLabelProScore)
		.add(this.jTextFieldProMinScore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(this.jLabelProMinScore))
	);

	this.jPanel4.setOpaque(false);

	this.jLabelProSeqCoverage.setFont(new java.awt.Font("Tahoma", 1, 11));
	this.jLabelProSeqCoverage.setText("% Sequence Coverage");

	// The sequence-coverage fields use the percentage validator instead of the double validator
	// used for the score fields.
	this.jTextFieldProMinSeqCoverage.addCaretListener(new javax.swing.event.CaretListener() {
	    public void caretUpdate(javax.swing.event.CaretEvent evt) {
		ProFilter_Pane_Adv.this.jTextFieldProMinSeqCoverageCaretUpdate(evt);
	    }
	});
	this.jTextFieldProMaxSeqCoverage.addCaretListener(new javax.swing.event.CaretListener() {
	    public void caretUpdate(javax.swing.event.CaretEvent evt) {
		ProFilter_Pane_Adv.this.jTextFieldProMaxSeqCoverageCaretUpdate(evt);
	    }
	});

	this.jLabelProMinSeqCoverage.setText("Min:");

	this.jLabelProMaxSeqCoverage.setText("Max:");

	GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
	this.jPanel4.setLayout(jPanel4Layout);
	// Same row shape as the score row, but with a preferred gap of 20 next to the wider "%
	// Sequence Coverage" title.
	jPanel4Layout.setHorizontalGroup(
	    jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel4Layout.createSequentialGroup()
		.add(this.jLabelProSeqCoverage)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 20, Short.MAX_VALUE)
		.add(this.jLabelProMinSeqCoverage)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jTextFieldProMinSeqCoverage, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jLabelProMaxSeqCoverage)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jTextFieldProMaxSeqCoverage, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
	);
	jPanel4Layout.setVerticalGroup(
	    jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
		.add(this.jLabelProSeqCoverage)
		.add(this.jTextFieldProMaxSeqCoverage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(this.jLabelProMaxSeqCoverage)
		.add(this.jTextFieldProMinSeqCoverage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(this.jLabelProMinSeqCoverage))
	);

	this.jPanel7.setOpaque(false);

	this.jLabelProNumSpectra.setFont(new java.awt.Font("Tahoma", 1, 11));
	this.jLabelProNumSpectra.setText("# Spectra");

	// The spectra fields use the double validator, while the peptide fields below use the integer
	// validator.
	this.jTextFieldProMinNumSpectra.addCaretListener(new javax.swing.event.CaretListener() {
	    public void caretUpdate(javax.swing.event.CaretEvent evt) {
		ProFilter_Pane_Adv.this.jTextFieldProMinNumSpectraCaretUpdate(evt);
	    }
	});
	this.jTextFieldProMaxNumSpectra.addCaretListener(new javax.swing.event.CaretListener() {
	    public void caretUpdate(javax.swing.event.CaretEvent evt) {
		ProFilter_Pane_Adv.this.jTextFieldProMaxNumSpectraCaretUpdate(evt);
	    }
	});

	this.jLabelProMinNumSpectra.setText("Min:");

	this.jLabelProMaxNumSpectra.setText("Max:");

	GroupLayout jPanel7Layout = new GroupLayout(this.jPanel7);
	this.jPanel7.setLayout(jPanel7Layout);
	// The "# Spectra" title is short, so this row starts with a preferred gap of 92.
	jPanel7Layout.setHorizontalGroup(
	    jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel7Layout.createSequentialGroup()
		.add(this.jLabelProNumSpectra)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 92, Short.MAX_VALUE)
		.add(this.jLabelProMinNumSpectra)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jTextFieldProMinNumSpectra, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jLabelProMaxNumSpectra)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jTextFieldProMaxNumSpectra, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
	);
	jPanel7Layout.setVerticalGroup(
	    jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel7Layout.createParallelGroup(GroupLayout.BASELINE)
		.add(this.jLabelProNumSpectra)
		.add(this.jTextFieldProMaxNumSpectra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(this.jLabelProMaxNumSpectra)
		.add(this.jTextFieldProMinNumSpectra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(this.jLabelProMinNumSpectra))
	);

	this.jPanel9.setOpaque(false);

	this.jLabelProNumPeptides.setFont(new java.awt.Font("Tahoma", 1, 11));
	this.jLabelProNumPeptides.setText("# Peptides");

	this.jLabelProMinNumPeptides.setText("Min:");

	// The Min label is created before this listener is attached. Order does not matter here,
	// because the layout, not creation order, decides position.
	this.jTextFieldProMinNumPeptides.addCaretListener(new javax.swing.event.CaretListener() {
	    public void caretUpdate(javax.swing.event.CaretEvent evt) {
		ProFilter_Pane_Adv.this.jTextFieldProMinNumPeptidesCaretUpdate(evt);
	    }
	});

	this.jLabelProMaxNumPeptides.setText("Max:");

	this.jTextFieldProMaxNumPeptides.addCaretListener(new javax.swing.event.CaretListener() {
	    public void caretUpdate(javax.swing.event.CaretEvent evt) {
		ProFilter_Pane_Adv.this.jTextFieldProMaxNumPeptidesCaretUpdate(evt);
	    }
	});

	GroupLayout jPanel9Layout = new GroupLayout(this.jPanel9);
	this.jPanel9.setLayout(jPanel9Layout);
	// Preferred gap of 87 for the "# Peptides" title. The fields keep the same 48/47 px widths as
	// the other rows.
	jPanel9Layout.setHorizontalGroup(
	    jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel9Layout.createSequentialGroup()
		.add(this.jLabelProNumPeptides)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 87, Short.MAX_VALUE)
		.add(this.jLabelProMinNumPeptides)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jTextFieldProMinNumPeptides, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jLabelProMaxNumPeptides)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jTextFieldProMaxNumPeptides, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
	);
	jPanel9Layout.setVerticalGroup(
	    jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel9Layout.createParallelGroup(GroupLayout.BASELINE)
		.add(this.jLabelProNumPeptides)
		.add(this.jTextFieldProMaxNumPeptides, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(this.jLabelProMaxNumPeptides)
		.add(this.jTextFieldProMinNumPeptides, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(this.jLabelProMinNumPeptides))
	);

	this.jPanel8.setOpaque(false);

	this.jLabelProGeneName.setFont(new java.awt.Font("Tahoma", 1, 11));
	// This free-text field has no caret listener, so any text is accepted. It is read only through
	// getProGeneNameContains.
	this.jLabelProGeneName.setText("Protein Desc Contains");

	// Only a label and a fixed 151 px field sit in this row, separated by a gap that can grow
	// without limit.
	GroupLayout jPanel8Layout = new GroupLayout(this.jPanel8);
	this.jPanel8.setLayout(jPanel8Layout);
	jPanel8Layout.setHorizontalGroup(
	    jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel8Layout.createSequentialGroup()
		.add(this.jLabelProGeneName)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 25, Short.MAX_VALUE)
		.add(this.jTextFieldProGeneName, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE))
	);
	jPanel8Layout.setVerticalGroup(
	    jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
		.add(this.jLabelProGeneName)
		.add(this.jTextFieldProGeneName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	);

	this.jPanel2.setOpaque(false);

	// This anonymous model holds five fixed placeholder strings. setGroupNames swaps it for a
	// DefaultComboBoxModel built from real names, and that should happen before getGroupNames is
	// used.
	this.jListGroupNames.setModel(new javax.swing.AbstractListModel() {
	    String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
	    public int getSize() { return this.strings.length; }
	    public Object getElementAt(int i) { return this.strings[i]; }
	});
	// The list sits inside jScrollPane2, so long group lists scroll instead of stretching the
	// panel.
	this.jScrollPane2.setViewportView(this.jListGroupNames);

	this.buttonGroup1.add(this.jRadioButtonIn);
	// In starts out selected, so getProInGroup returns true until the user picks Not In.
	this.jRadioButtonIn.setSelected(true);
	this.jRadioButtonIn.setText("In");
	this.jRadioButtonIn.setOpaque(false);

	this.buttonGroup1.add(this.jRadioButtonNotIn);
	this.jRadioButtonNotIn.setText("Not In");
	this.jRadioButtonNotIn.setOpaque(false);

	this.jLabelGroupNames.setFont(new java.awt.Font("Tahoma", 1, 11));
	// The HTML wrapper lets the long label wrap inside the fixed 136 px width set in the layout
	// below. setGroupLabelForReporterQuant replaces this text.
	this.jLabelGroupNames.setText("<html><div align=\"justify\">Apply Filters to the Selected Biological Samples</div></html>");

	GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
	this.jPanel2.setLayout(jPanel2Layout);
	// In the horizontal layout, the left column holds the label with the In/Not In pair under it,
	// aligned to the trailing edge. A fixed 10 px gap follows, then the scroll pane, which starts
	// at 153 px and takes any extra width.
	jPanel2Layout.setHorizontalGroup(
	    jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel2Layout.createSequentialGroup()
		.add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
		    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
			.addContainerGap()
			.add(this.jRadioButtonIn, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
			.add(this.jRadioButtonNotIn))
		    .add(this.jLabelGroupNames, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE))
		.add(10, 10, 10)
		.add(this.jScrollPane2, GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE))
	);
	// In the vertical layout, the left column is pushed to the bottom by a stretchable container
	// gap: the label gets 37 px, then the radio row. The scroll pane runs the full height, with a
	// preferred height of 85.
	jPanel2Layout.setVerticalGroup(
	    jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
		.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		.add(this.jLabelGroupNames, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
		.add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
		    .add(this.jRadioButtonNotIn)
		    .add(this.jRadioButtonIn))
		.addContainerGap())
	    .add(this.jScrollPane2, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE)
	);

	this.jPanel3.setOpaque(false);

	this.jLabelProScore1.setFont(new java.awt.Font("Tahoma", 1, 11));
	// Despite its name, jLabelProScore1 is the title of the replicate-percentage row, and
	// jLabelProMinScore1/jLabelProMaxScore1 are that row's Min/Max labels.
	this.jLabelProScore1.setText("% of Replicates");

	// The replicate fields use the percentage validator, the same one used for sequence coverage.
	this.jTextFieldProMinPerReplicate.addCaretListener(new javax.swing.event.CaretListener() {
	    public void caretUpdate(javax.swing.event.CaretEvent evt) {
		ProFilter_Pane_Adv.this.jTextFieldProMinPerReplicateCaretUpdate(evt);
	    }
	});
	this.jTextFieldProMaxPerReplicate.addCaretListener(new javax.swing.event.CaretListener() {
	    public void caretUpdate(javax.swing.event.CaretEvent evt) {
		ProFilter_Pane_Adv.this.jTextFieldProMaxPerReplicateCaretUpdate(evt);
	    }
	});

	this.jLabelProMinScore1.setText("Min:");

	this.jLabelProMaxScore1.setText("Max:");

	GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
	this.jPanel3.setLayout(jPanel3Layout);
	jPanel3Layout.setHorizontalGroup(
	    jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel3Layout.createSequentialGroup()
		.add(this.jLabelProScore1)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 59, Short.MAX_VALUE)
		.add(this.jLabelProMinScore1)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jTextFieldProMinPerReplicate, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jLabelProMaxScore1)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		.add(this.jTextFieldProMaxPerReplicate, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
	);
	jPanel3Layout.setVerticalGroup(
	    jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
		.add(this.jTextFieldProMaxPerReplicate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(this.jLabelProMaxScore1)
		.add(this.jLabelProScore1)
		.add(this.jTextFieldProMinPerReplicate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(this.jLabelProMinScore1))
	);

	// Every sub-panel is added to one parallel group with an unbounded maximum, so all rows
	// stretch to the full width of this panel.
	GroupLayout layout = new GroupLayout(this);
	this.setLayout(layout);
	layout.setHorizontalGroup(
	    layout.createParallelGroup(GroupLayout.LEADING)
	    .add(this.jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    .add(this.jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    .add(this.jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    .add(this.jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    .add(this.jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    .add(this.jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    .add(this.jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	);
	// Top to bottom: spectra, peptides, coverage, score, replicates, description, groups. The rows
	// are separated by fixed 15 px gaps (14 px between score and replicates). Only the gap before
	// the group panel can grow, so extra height collects above the group selector.
	layout.setVerticalGroup(
	    layout.createParallelGroup(GroupLayout.LEADING)
	    .add(layout.createSequentialGroup()
		.add(this.jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(15, 15, 15)
		.add(this.jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(15, 15, 15)
		.add(this.jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(15, 15, 15)
		.add(this.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(14, 14, 14)
		.add(this.jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(15, 15, 15)
		.add(this.jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE)
		.add(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	);
    }// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Event Handlers">
    private void jTextFieldProMinNumSpectraCaretUpdate(javax.swing.event.CaretEvent evt) {

	// The validator always receives the field's whole current text, not just the changed
	// character. Example: typing "1", "2", "x" checks "1", then "12", then "12x".
	boolean bIsValid = InputValidation.isValidDouble(this.jTextFieldProMinNumSpectra.getText());

	if (!bIsValid) {

	    // The dialog appears before the field is cleared. The clear is queued, so it runs only
	    // after this handler returns.
	    InputValidation.showErrorDialog();

	    // The clear is deferred because the caret event can arrive while the field is still
	    // handling the edit that caused it. Calling setText inside that notification would change
	    // the document in the middle of the update. Clearing also moves the caret, which fires
	    // this handler again with empty text.
	    EventQueue.invokeLater(new Runnable() {

		public void run() {
		    ProFilter_Pane_Adv.this.jTextFieldProMinNumSpectra.setText("");
		}
	    });
	}
    }

    private void jTextFieldProMaxNumSpectraCaretUpdate(javax.swing.event.CaretEvent evt) {

	// Same flow as the min-spectra handler: double check, dialog, then a queued clear of this
	// field only.
	boolean bIsValid = InputValidation.isValidDouble(this.jTextFieldProMaxNumSpectra.getText());

	if (!bIsValid) {

	    InputValidation.showErrorDialog();

	    EventQueue.invokeLater(new Runnable() {

		public void run() {
		    ProFilter_Pane_Adv.this.jTextFieldProMaxNumSpectra.setText("");
		}
	    });
	}
    }

    private void jTextFieldProMinNumPeptidesCaretUpdate(javax.swing.event.CaretEvent evt) {

	// Peptide counts use the integer validator, so whether text like "2.5" is accepted here
	// depends on isValidInt, while the spectra fields use isValidDouble.
	boolean bIsValid = InputValidation.isValidInt(this.jTextFieldProMinNumPeptides.getText());

	if (!bIsValid) {

	    InputValidation.showErrorDialog();

	    EventQueue.invokeLater(new Runnable() {

		public void run() {
		    ProFilter_Pane_Adv.this.jTextFieldProMinNumPeptides.setText("");
		}
	    });
	}
    }

    private void jTextFieldProMaxNumPeptidesCaretUpdate(javax.swing.event.CaretEvent evt) {

	// Mirrors the min-peptides handler. A failure clears only the max field and leaves the min
	// field as it is.
	boolean bIsValid = InputValidation.isValidInt(this.jTextFieldProMaxNumPeptides.getText());

	if (!bIsValid) {

	    InputValidation.showErrorDialog();

	    EventQueue.invokeLater(new Runnable() {
		
		public void run() {
		    ProFilter_Pane_Adv.this.jTextFieldProMaxNumPeptides.setText("");
		}
	    });
	}
    }

    private void jTextFieldProMinSeqCoverageCaretUpdate(javax.swing.event.CaretEvent evt) {

	// Whatever range isValidPercentage enforces applies to each keystroke's full text. Min and max
	// are checked independently, so nothing here compares one against the other.
	boolean bIsValid = InputValidation.isValidPercentage(this.jTextFieldProMinSeqCoverage.getText());

	if (!bIsValid) {

	    InputValidation.showErrorDialog();

	    EventQueue.invokeLater(new Runnable() {
		
		public void run() {
		    ProFilter_Pane_Adv.this.jTextFieldProMinSeqCoverage.setText("");
		}
	    });
	}
    }

    private void jTextFieldProMaxSeqCoverageCaretUpdate(javax.swing.event.CaretEvent evt) {

	// Same check as the min-coverage handler, applied to the max coverage field.
	boolean bIsValid = InputValidation.isValidPercentage(this.jTextFieldProMaxSeqCoverage.getText());

	if (!bIsValid) {

	    InputValidation.showErrorDialog();

	    EventQueue.invokeLater(new Runnable() {
		
		public void run() {
		    ProFilter_Pane_Adv.this.jTextFieldProMaxSeqCoverage.setText("");
		}
	    });
	}
    }

    private void jTextFieldProMinScoreCaretUpdate(javax.swing.event.CaretEvent evt) {

	// Total score uses the double validator, so the allowed format matches the spectra fields.
	boolean bIsValid = InputValidation.isValidDouble(this.jTextFieldProMinScore.getText());

	if (!bIsValid) {

	    InputValidation.showErrorDialog();

	    EventQueue.invokeLater(new Runnable() {
		
		public void run() {
		    ProFilter_Pane_Adv.this.jTextFieldProMinScore.setText("");
		}
	    });
	}
    }

    private void jTextFieldProMaxScoreCaretUpdate(javax.swing.event.CaretEvent evt) {

	// Like every handler here, this one validates only its own field. A min above the max is not
	// detected in this panel.
	boolean bIsValid = InputValidation.isValidDouble(this.jTextFieldProMaxScore.getText());

	if (!bIsValid) {

	    InputValidation.showErrorDialog();

	    EventQueue.invokeLater(new Runnable() {

		public void run() {
		    ProFilter_Pane_Adv.this.jTextFieldProMaxScore.setText("");
		}
	    });
	}
    }

    private void jTextFieldProMinPerReplicateCaretUpdate(javax.swing.event.CaretEvent evt) {

	// Replicate percentage uses the same percentage validator as sequence coverage.
	boolean bIsValid = InputValidation.isValidPercentage(this.jTextFieldProMinPerReplicate.getText());

	if (!bIsValid) {

	    InputValidation.showErrorDialog();

	    EventQueue.invokeLater(new Runnable() {

		public void run() {
		    ProFilter_Pane_Adv.this.jTextFieldProMinPerReplicate.setText("");
		}
	    });
	}
    }

    private void jTextFieldProMaxPerReplicateCaretUpdate(javax.swing.event.CaretEvent evt) {

	// Same as the min-replicate handler, for the max field.
	boolean bIsValid = InputValidation.isValidPercentage(this.jTextFieldProMaxPerReplicate.getText());

	if (!bIsValid) {

	    InputValidation.showErrorDialog();

	    EventQueue.invokeLater(new Runnable() {
		
		public void run() {
		    ProFilter_Pane_Adv.this.jTextFieldProMaxPerReplicate.setText("");
		}
	    });
	}
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Public API">
    public String getMinProScore() {
	// Each getter returns the field text as typed, possibly empty, with no parsing or trimming.
	// Callers must convert it and decide what an empty bound means.
	return this.jTextFieldProMinScore.getText();
    }

    public String getMaxProScore() {
	return this.jTextFieldProMaxScore.getText();
    }

    public String getMinProNumPeptides() {
	// The value came through isValidInt on its last edit, but the caller still receives text and
	// must parse it.
	return this.jTextFieldProMinNumPeptides.getText();
    }

    public String getMaxProNumPeptides() {
	return this.jTextFieldProMaxNumPeptides.getText();
    }

    public String getMinProSeqCoverage() {
	// Returns percentage text that passed isValidPercentage on the last caret event.
	return this.jTextFieldProMinSeqCoverage.getText();
    }

    public String getMaxProSeqCoverage() {
	return this.jTextFieldProMaxSeqCoverage.getText();
    }

    public String getMinProNumSpectra() {
	return this.jTextFieldProMinNumSpectra.getText();
    }

    public String getMaxProNumSpectra() {
	return this.jTextFieldProMaxNumSpectra.getText();
    }

    public String getMinProPerReplicate() {
	// Returns the replicate-percentage text, unparsed.
	return this.jTextFieldProMinPerReplicate.getText();
    }

    public String getMaxProPerReplicate() {
	return this.jTextFieldProMaxPerReplicate.getText();
    }

    public String getProGeneNameContains() {
	// Returns the "Protein Desc Contains" text unvalidated, possibly empty or with surrounding
	// spaces.
	return this.jTextFieldProGeneName.getText();
    }

    public void setGroupNames(ArrayList _alGroupNames) {
	// A DefaultComboBoxModel is used because it implements ListModel. JList.setModel clears the
	// current selection, so any selection made before this call is lost. A null list throws a
	// NullPointerException at toArray.
	this.jListGroupNames.setModel(new DefaultComboBoxModel(_alGroupNames.toArray()));
    }

    public Object[] getGroupNames() {
	// Returns the selected names in list index order, or an empty array when nothing is selected.
	// Before setGroupNames runs, these are the placeholder strings.
	return this.jListGroupNames.getSelectedValues();
    }

    public boolean getProInGroup() {
	// true means the filters apply to proteins in the selected groups; false means Not In was
	// chosen.
	return this.jRadioButtonIn.isSelected();
    }
    
    public void setGroupLabelForReporterQuant() {
	// This replaces the HTML label text, so the new text is no longer wrapped by the HTML div.
	this.jLabelGroupNames.setText("Experimental Plex");
    }

    public void setNotInEnabled(boolean _bVal) {
	
	// Disabling Not In only stops the user from clicking it. Its selected state stays as it was,
	// which is why the check below is needed.
	this.jRadioButtonNotIn.setEnabled(_bVal);
	
	// Example: the user picked Not In, then setNotInEnabled(false) is called. Not In would stay
	// selected while disabled, so In is selected instead and getProInGroup returns true. Calling
	// with true changes only the enabled state.
	if (!_bVal && this.jRadioButtonNotIn.isSelected()) {
	    this.jRadioButtonIn.setSelected(true);
	}
	
    }
    // </editor-fold>


    // Variables declaration
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * The group-panel label, the only label whose text changes after construction.
     */
    private javax.swing.JLabel jLabelGroupNames;
    private javax.swing.JLabel jLabelProGeneName;
    private javax.swing.JLabel jLabelProMaxNumPeptides;
    private javax.swing.JLabel jLabelProMaxNumSpectra;
    private javax.swing.JLabel jLabelProMaxScore;
    private javax.swing.JLabel jLabelProMaxScore1;
    private javax.swing.JLabel jLabelProMaxSeqCoverage;
    private javax.swing.JLabel jLabelProMinNumPeptides;
    private javax.swing.JLabel jLabelProMinNumSpectra;
    private javax.swing.JLabel jLabelProMinScore;
    private javax.swing.JLabel jLabelProMinScore1;
    private javax.swing.JLabel jLabelProMinSeqCoverage;
    private javax.swing.JLabel jLabelProNumPeptides;
    private javax.swing.JLabel jLabelProNumSpectra;
    private javax.swing.JLabel jLabelProScore;
    private javax.swing.JLabel jLabelProScore1;
    private javax.swing.JLabel jLabelProSeqCoverage;
    /**
     * Holds either the placeholder model or the names set by setGroupNames. Its selection is what
     * getGroupNames returns.
     */
    private javax.swing.JList jListGroupNames;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    /**
     * Default choice in buttonGroup1. Its state is what getProInGroup reports.
     */
    private javax.swing.JRadioButton jRadioButtonIn;
    /**
     * The one control setNotInEnabled can disable.
     */
    private javax.swing.JRadioButton jRadioButtonNotIn;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * The description-substring field, the one text field with no validation listener.
     */
    private javax.swing.JTextField jTextFieldProGeneName;
    private javax.swing.JTextField jTextFieldProMaxNumPeptides;
    private javax.swing.JTextField jTextFieldProMaxNumSpectra;
    private javax.swing.JTextField jTextFieldProMaxPerReplicate;
    private javax.swing.JTextField jTextFieldProMaxScore;
    private javax.swing.JTextField jTextFieldProMaxSeqCoverage;
    private javax.swing.JTextField jTextFieldProMinNumPeptides;
    private javax.swing.JTextField jTextFieldProMinNumSpectra;
    private javax.swing.JTextField jTextFieldProMinPerReplicate;
    private javax.swing.JTextField jTextFieldProMinScore;
    private javax.swing.JTextField jTextFieldProMinSeqCoverage;
    // End of variables declaration
}
