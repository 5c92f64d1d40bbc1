/*
 * Collects the choices for one export run and starts it. The constructor builds the dialog hidden,
 * with an Export tab (files, protein sets, number format) and a Spectrum Images tab (ion series,
 * charges, tolerance, peak labels, neutral losses). Sub-options are enabled only while their
 * parent file box is checked. setProteinSets is expected before the dialog is shown, so the list
 * has entries and the path box gets the viewer's folder. Export runs doExport, which checks the
 * input and then calls parentFrame.processExport with the folder. The public getters report each
 * choice; sub-option getters also require their box to be enabled.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.GUI.Charts.SpectralViewerGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

// Export dialog of the project viewer: which files to write (CSV, FASTA, HTML, spectrum images) for which protein sets, with the spectrum label options, into a chosen folder.
public class ExportDialog extends JDialog {

    /**
     * Owner viewer: used for centering, the wait cursor, processExport and the default folder;
     * doExport uses it without a null check, so a dialog that exports needs a real viewer.
     */
    private ProteinSetViewer parentFrame;

    /**
     * The color fills the content pane and both tab panels, and the non-opaque widgets let it show
     * through; the dialog stays hidden until the caller shows it.
     */
    public ExportDialog(ProteinSetViewer parent, boolean modal, Color color) {
        super(parent, modal);
        this.parentFrame = parent;
        initComponents(color);
        setTitle("Export");
        getContentPane().setBackground(color);
        // pack sets the size first so setLocationRelativeTo can center the sized dialog over the
        // viewer.
        pack();
        setLocationRelativeTo(parent);
        this.setVisible(false);
    }

    /**
     * Every widget is created before any listener is added, because linkSubOption and the handlers
     * read the state of boxes that must already exist.
     */
    private void initComponents(Color _color) {
        // What to write
        jCB_AllPeptideCSV = createCheckBox("All peptides (CSV)", false);
        jCB_ProteinPeptideCSV = createCheckBox("Protein set peptides (CSV)", false);
        jCB_ProteinCSV = createCheckBox("Protein set proteins (CSV)", true);
        jCB_ProteinSetPeptides = createCheckBox("   include the peptides of each protein", false);
        jCB_ProteinSetAllPeptides = createCheckBox("   include all peptides, not only the top-scoring", false);
        jCB_Replicates = createCheckBox("   include replicate values", false);
        jCB_ProteinFasta = createCheckBox("Protein sequences (FASTA)", false);
        jCB_ProteinHTML = createCheckBox("Proteins (HTML)", false);
        jCB_ProteinIndvHTML = createCheckBox("   one HTML page per protein", false);
        jCB_SpecImagesHTML = createCheckBox("Spectrum images with HTML pages", false);
        jCB_SpecImagesPNG = createCheckBox("Spectrum images (PNG)", false);
        jCB_PSVViews = createCheckBox("Export the rows and columns shown in the viewer", true);
        // Four significant digits by default, limited to 1 through 15 in steps of 1.
        jSpinnerSigDigits = new JSpinner(new SpinnerNumberModel(4, 1, 15, 1));
        jCB_AllProteinSets = createCheckBox("All protein sets", true);
        jListProteinSets = new JList();
        jTF_ExportPath = new JTextField(30);
        jTF_ExportPath.setName("exportPath");
        jButtonBrowse = new JButton("Browse...");
        // Spectrum image options
        jCB_AIons = createCheckBox("a", false);
        jCB_BIons = createCheckBox("b", true);
        jCB_CIons = createCheckBox("c", false);
        jCB_XIons = createCheckBox("x", false);
        jCB_YIons = createCheckBox("y", true);
        jCB_ZIons = createCheckBox("z", false);
        jCB_Plus1 = createCheckBox("+1", true);
        jCB_Plus2 = createCheckBox("+2", true);
        jCB_Plus3 = createCheckBox("+3", false);
        jCB_Plus4 = createCheckBox("+4", false);
        jListNeutralLosses = new JList();
        // Tolerance and percentile are kept as text and parsed only when read, so bad input is
        // caught in doExport, not here.
        jTF_FragTolerance = new JTextField("0.5", 6);
        jTF_MinIntPercentile = new JTextField("90", 6);
        jRB_AllPeptides = new JRadioButton("All peptides");
        jRB_TopPeptides = new JRadioButton("Top-scoring peptides");
        jRB_SinglePeptides = new JRadioButton("Single-peptide proteins only");
        jCB_LabelMz = createCheckBox("Label peaks with m/z", false);
        jCB_LabelAllNLs = createCheckBox("Label all neutral losses", false);
        jCB_VerticalLabels = createCheckBox("Vertical peak labels", false);
        jCB_LabelReporterIons = createCheckBox("Label reporter ions", false);
        exportButton = new JButton("Export");
        closeButton = new JButton("Cancel");

        // The group makes the three spectrum choices exclusive, and selecting Top-scoring gives
        // exactly one selected choice from the start.
        ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(jRB_AllPeptides);
        buttonGroup1.add(jRB_TopPeptides);
        buttonGroup1.add(jRB_SinglePeptides);
        jRB_TopPeptides.setSelected(true);
        jRB_AllPeptides.setOpaque(false);
        jRB_TopPeptides.setOpaque(false);
        jRB_SinglePeptides.setOpaque(false);

        // One list entry per row of DEFAULT_NEUTRAL_LOSSES, shown as column 0 followed by column 1
        // in parentheses; list index i is row i, which getSelectedNeutralLosses relies on.
        String[] sLosses = new String[SpectralViewerGUI.DEFAULT_NEUTRAL_LOSSES.length];
        for (int i = 0; i < sLosses.length; i++)
            sLosses[i] = SpectralViewerGUI.DEFAULT_NEUTRAL_LOSSES[i][0] + " (" + SpectralViewerGUI.DEFAULT_NEUTRAL_LOSSES[i][1] + ")";
        jListNeutralLosses.setListData(sLosses);
        // Disabled at start because All protein sets starts checked; the checkbox listener keeps
        // the two in step.
        jListProteinSets.setEnabled(false);

        // ---- Files tab ----
        JPanel jPanelFiles = new JPanel(new GridLayout(0, 1, 2, 2));
        jPanelFiles.setOpaque(false);
        jPanelFiles.setBorder(BorderFactory.createTitledBorder("Files to Write"));
        // The array order is the top-to-bottom order on the panel; GridLayout(0, 1) gives one
        // column with as many rows as boxes.
        for (JCheckBox box : new JCheckBox[] { jCB_AllPeptideCSV, jCB_ProteinPeptideCSV, jCB_ProteinCSV, jCB_ProteinSetPeptides,
                jCB_ProteinSetAllPeptides, jCB_Replicates, jCB_ProteinFasta, jCB_ProteinHTML, jCB_ProteinIndvHTML,
                jCB_SpecImagesHTML, jCB_SpecImagesPNG })
            jPanelFiles.add(box);

        JPanel jPanelFormat = new JPanel(new GridLayout(0, 1, 2, 2));
        jPanelFormat.setOpaque(false);
        jPanelFormat.setBorder(BorderFactory.createTitledBorder("Format"));
        jPanelFormat.add(jCB_PSVViews);
        JPanel jPanelDigits = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelDigits.setOpaque(false);
        jPanelDigits.add(new JLabel("Significant digits:"));
        jPanelDigits.add(jSpinnerSigDigits);
        jPanelFormat.add(jPanelDigits);

        JScrollPane jScrollPSets = new JScrollPane(jListProteinSets);
        jScrollPSets.setPreferredSize(new java.awt.Dimension(200, 120));
        JPanel jPanelPSets = new JPanel(new BorderLayout());
        jPanelPSets.setOpaque(false);
        jPanelPSets.setBorder(BorderFactory.createTitledBorder("Protein Sets"));
        jPanelPSets.add(jCB_AllProteinSets, BorderLayout.NORTH);
        jPanelPSets.add(jScrollPSets, BorderLayout.CENTER);

        JPanel jPanelRight = new JPanel(new BorderLayout());
        jPanelRight.setOpaque(false);
        jPanelRight.add(jPanelPSets, BorderLayout.CENTER);
        jPanelRight.add(jPanelFormat, BorderLayout.SOUTH);

        JPanel jPanelTab1 = new JPanel(new GridLayout(1, 2, 6, 6));
        jPanelTab1.setBackground(_color);
        jPanelTab1.add(jPanelFiles);
        jPanelTab1.add(jPanelRight);

        // ---- Spectrum images tab ----
        JPanel jPanelIons = new JPanel(new GridLayout(2, 5));
        jPanelIons.setOpaque(false);
        jPanelIons.setBorder(BorderFactory.createTitledBorder("Ion Series and Fragment Charges"));
        for (JCheckBox box : new JCheckBox[] { jCB_AIons, jCB_BIons, jCB_CIons, jCB_Plus1, jCB_Plus2, jCB_XIons, jCB_YIons, jCB_ZIons, jCB_Plus3, jCB_Plus4 })
            jPanelIons.add(box);
        JPanel jPanelValues = new JPanel(new GridLayout(2, 2, 4, 4));
        jPanelValues.setOpaque(false);
        jPanelValues.add(new JLabel("Fragment tolerance (Da):"));
        jPanelValues.add(jTF_FragTolerance);
        jPanelValues.add(new JLabel("Minimum intensity percentile:"));
        jPanelValues.add(jTF_MinIntPercentile);
        JPanel jPanelWhich = new JPanel(new GridLayout(0, 1));
        jPanelWhich.setOpaque(false);
        jPanelWhich.setBorder(BorderFactory.createTitledBorder("Spectra of"));
        jPanelWhich.add(jRB_AllPeptides);
        jPanelWhich.add(jRB_TopPeptides);
        jPanelWhich.add(jRB_SinglePeptides);
        JPanel jPanelLabels = new JPanel(new GridLayout(0, 1));
        jPanelLabels.setOpaque(false);
        jPanelLabels.setBorder(BorderFactory.createTitledBorder("Peak Labels"));
        jPanelLabels.add(jCB_LabelMz);
        jPanelLabels.add(jCB_LabelAllNLs);
        jPanelLabels.add(jCB_VerticalLabels);
        jPanelLabels.add(jCB_LabelReporterIons);
        JScrollPane jScrollNLs = new JScrollPane(jListNeutralLosses);
        jScrollNLs.setBorder(BorderFactory.createTitledBorder("Neutral Losses"));

        // Three rows of two cells hold five panels, so the last cell stays empty.
        JPanel jPanelTab2 = new JPanel(new GridLayout(3, 2, 6, 6));
        jPanelTab2.setBackground(_color);
        jPanelTab2.add(jPanelIons);
        jPanelTab2.add(jPanelValues);
        jPanelTab2.add(jPanelWhich);
        jPanelTab2.add(jPanelLabels);
        jPanelTab2.add(jScrollNLs);

        JTabbedPane jTabbedPane = new JTabbedPane();
        jTabbedPane.addTab("Export", jPanelTab1);
        jTabbedPane.addTab("Spectrum Images", jPanelTab2);

        JPanel jPanelPath = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelPath.setOpaque(false);
        jPanelPath.add(new JLabel("Export folder:"));
        jPanelPath.add(jTF_ExportPath);
        jPanelPath.add(jButtonBrowse);

        exportButton.setFont(new Font("Tahoma", 1, 12));
        closeButton.setFont(new Font("Tahoma", 1, 12));
        JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 40, 8));
        jPanelButtons.setOpaque(false);
        jPanelButtons.add(exportButton);
        jPanelButtons.add(closeButton);

        JPanel jPanelSouth = new JPanel(new BorderLayout());
        jPanelSouth.setOpaque(false);
        jPanelSouth.add(jPanelPath, BorderLayout.NORTH);
        jPanelSouth.add(jPanelButtons, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jTabbedPane, BorderLayout.CENTER);
        getContentPane().add(jPanelSouth, BorderLayout.SOUTH);

        // Sub-options are only offered with the file they belong to.
        linkSubOption(jCB_ProteinCSV, jCB_ProteinSetPeptides);
        linkSubOption(jCB_ProteinCSV, jCB_ProteinSetAllPeptides);
        linkSubOption(jCB_ProteinCSV, jCB_Replicates);
        linkSubOption(jCB_ProteinHTML, jCB_ProteinIndvHTML);
        // Checking All protein sets disables the list without clearing its selection; doExport
        // looks at the selection only when the box is unchecked.
        jCB_AllProteinSets.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jListProteinSets.setEnabled(!jCB_AllProteinSets.isSelected());
            }
        });
        jButtonBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The chooser opens at the typed folder, or at its own default directory when the
                // box is empty.
                JFileChooser chooser = new JFileChooser(getExportPath().equals("") ? null : getExportPath());
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                // Only a confirmed choice replaces the path text; cancelling the chooser keeps
                // what was typed.
                if (chooser.showSaveDialog(ExportDialog.this) == JFileChooser.APPROVE_OPTION)
                    jTF_ExportPath.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        });
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doExport();
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel only hides the dialog, so all choices are still set the next time it is
                // shown.
                setVisible(false);
            }
        });
    }

    /**
     * Every check box is made non-opaque so the dialog color shows behind it.
     */
    private JCheckBox createCheckBox(String _sText, boolean _bSelected) {
        JCheckBox box = new JCheckBox(_sText, _bSelected);
        box.setOpaque(false);
        return box;
    }

    /**
     * Sets the sub-option's enabled state once now and again on every change of the main box; a
     * disabled sub-option keeps its checked state, so its getter also tests isEnabled.
     */
    private void linkSubOption(final JCheckBox _main, final JCheckBox _sub) {
        _sub.setEnabled(_main.isSelected());
        _main.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                _sub.setEnabled(_main.isSelected());
            }
        });
    }

    /**
     * Checks the folder and the numbers, hides the dialog and has the viewer write every chosen
     * file into the folder. The folder is created when it does not exist yet.
     */
    void doExport() {
        // Checks run in a fixed order: folder given, folder exists or can be made, numbers valid,
        // protein sets chosen. The first failure shows a message and returns with the dialog still
        // open.
        String sPath = getExportPath();
        if (sPath.equals("")) {
            JOptionPane.showMessageDialog(this, "Please choose an export folder.", "Alert", JOptionPane.ERROR_MESSAGE);
            return;
        }
        File dir = new File(sPath);
        // isDirectory comes first, so mkdirs runs only when the folder is missing; a path that
        // names an existing file fails both tests and gives the alert.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            JOptionPane.showMessageDialog(this, "Cannot create the export folder " + sPath, "Alert", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The numbers matter only when spectrum images are written. Text such as "abc" reads as
        // -1.0 and any negative entry such as "-2" is rejected too, while "0" passes.
        if ((getExportSpecImagesHTML() || getExportSpecImagesPNG()) && (getFragTolerance() < 0 || getMinIntensityPercentile() < 0)) {
            JOptionPane.showMessageDialog(this, "Invalid fragment tolerance or intensity percentile.", "Alert", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // With All protein sets unchecked and nothing selected in the list, getProteinSets returns
        // an empty array and the export stops here.
        if (!allProteinSetsSelected() && getProteinSets().length == 0) {
            JOptionPane.showMessageDialog(this, "Please select at least one protein set.", "Alert", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The dialog is hidden before the export starts. The wait cursor covers processExport,
        // which runs on this thread, and is restored after it returns.
        setVisible(false);
        parentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        parentFrame.processExport(dir.getAbsolutePath());
        parentFrame.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * The folder typed in the path box; it starts at the viewer's export folder.
     */
    String getExportPath() {
        // Trimmed, so a box holding only spaces counts as empty in doExport and in the Browse
        // handler.
        return jTF_ExportPath.getText().trim();
    }

    /**
     * Lists the protein sets to choose from and puts the viewer's export folder in the path box
     * when the box is still empty.
     */
    public void setProteinSets(String[] _strProteinSets) {
        // The path is filled only while the box is empty, so a folder the user typed or browsed to
        // survives later calls.
        jListProteinSets.setListData(_strProteinSets);
        if (jTF_ExportPath.getText().trim().equals("") && parentFrame != null && parentFrame.getExportPath() != null)
            jTF_ExportPath.setText(parentFrame.getExportPath());
    }

    public boolean allProteinSetsSelected() {
        return jCB_AllProteinSets.isSelected();
    }

    public Object[] getProteinSets() {
        // The selected list values in index order; an empty array when nothing is selected.
        return jListProteinSets.getSelectedValues();
    }

    /**
     * Reporter ion labels are only offered for projects with reporter quant (not label-free).
     */
    public void setEnableReporterQuant(boolean _bVal) {
        // Unchecked as well as disabled when off, so a hidden earlier choice cannot carry into a
        // label-free export.
        jCB_LabelReporterIons.setEnabled(_bVal);
        if (!_bVal) jCB_LabelReporterIons.setSelected(false);
    }

    public JCheckBox getJCheckBoxPSVViews() {
        return jCB_PSVViews;
    }

    public boolean getUsePSVViews() { return jCB_PSVViews.isSelected(); }
    /**
     * The spinner's model holds a whole number, read through Number to get the int.
     */
    public int getNumSignificantDigits() { return ((Number) jSpinnerSigDigits.getValue()).intValue(); }

    public boolean getExportAllPeptideCSV() { return jCB_AllPeptideCSV.isSelected(); }
    public boolean getExportProteinPeptideCSV() { return jCB_ProteinPeptideCSV.isSelected(); }
    public boolean getExportProteinCSV() { return jCB_ProteinCSV.isSelected(); }
    /**
     * Like the other sub-option getters, this reads false while the parent box is unchecked, even
     * if the box itself is still checked.
     */
    public boolean getExportProteinSetPeptides() { return jCB_ProteinSetPeptides.isEnabled() && jCB_ProteinSetPeptides.isSelected(); }
    public boolean getExportProteinSetAllPeptides() { return jCB_ProteinSetAllPeptides.isEnabled() && jCB_ProteinSetAllPeptides.isSelected(); }
    public boolean getExportReplicates() { return jCB_Replicates.isEnabled() && jCB_Replicates.isSelected(); }
    public boolean getExportProteinFasta() { return jCB_ProteinFasta.isSelected(); }
    public boolean getExportProteinHTML() { return jCB_ProteinHTML.isSelected(); }
    public boolean getExportProteinIndvHTML() { return jCB_ProteinIndvHTML.isEnabled() && jCB_ProteinIndvHTML.isSelected(); }
    public boolean getExportSpecImagesHTML() { return jCB_SpecImagesHTML.isSelected(); }
    public boolean getExportSpecImagesPNG() { return jCB_SpecImagesPNG.isSelected(); }

    public boolean getAIons() { return jCB_AIons.isSelected(); }
    public boolean getBIons() { return jCB_BIons.isSelected(); }
    public boolean getCIons() { return jCB_CIons.isSelected(); }
    public boolean getXIons() { return jCB_XIons.isSelected(); }
    public boolean getYIons() { return jCB_YIons.isSelected(); }
    public boolean getZIons() { return jCB_ZIons.isSelected(); }
    public boolean getPlus1() { return jCB_Plus1.isSelected(); }
    public boolean getPlus2() { return jCB_Plus2.isSelected(); }
    public boolean getPlus3() { return jCB_Plus3.isSelected(); }
    public boolean getPlus4() { return jCB_Plus4.isSelected(); }

    /**
     * The selected losses as {label, mass} rows; null when none is selected.
     */
    public Object[][] getSelectedNeutralLosses() {
        // Indices come in ascending order, so the rows follow the list order; each row is the same
        // array object as in DEFAULT_NEUTRAL_LOSSES.
        int[] iSel = jListNeutralLosses.getSelectedIndices();
        if (iSel.length == 0) return null;
        Object[][] objRet = new Object[iSel.length][];
        for (int i = 0; i < iSel.length; i++) objRet[i] = SpectralViewerGUI.DEFAULT_NEUTRAL_LOSSES[iSel[i]];
        return objRet;
    }

    /**
     * -1.0 when the text is not a number.
     */
    public double getFragTolerance() {
        // The text is trimmed first, so surrounding spaces do not turn a number into -1.0.
        return DaltaVio.Utils.InputValidation.getNewDouble(jTF_FragTolerance.getText().trim());
    }

    /**
     * -1.0 when the text is not a number.
     */
    public double getMinIntensityPercentile() {
        // Read fresh on each call from the current text; doExport rejects a negative result only
        // when spectrum images are chosen.
        return DaltaVio.Utils.InputValidation.getNewDouble(jTF_MinIntPercentile.getText().trim());
    }

    public boolean getExportAllPeptides() { return jRB_AllPeptides.isSelected(); }
    public boolean getExportTopPeptides() { return jRB_TopPeptides.isSelected(); }
    public boolean getExportSinglePeptides() { return jRB_SinglePeptides.isSelected(); }
    public boolean getLabelMz() { return jCB_LabelMz.isSelected(); }
    public boolean getLabelAllNeutralLosses() { return jCB_LabelAllNLs.isSelected(); }
    public boolean getVerticalLabels() { return jCB_VerticalLabels.isSelected(); }
    /**
     * Reads false while reporter quant is switched off by setEnableReporterQuant, whatever the box
     * shows.
     */
    public boolean getLabelReporterIons() { return jCB_LabelReporterIons.isEnabled() && jCB_LabelReporterIons.isSelected(); }

    /**
     * Every field below is assigned in initComponents, which the constructor calls before any
     * other method can use them.
     */
    private JButton closeButton;
    private JButton exportButton;
    private JButton jButtonBrowse;
    private JCheckBox jCB_AIons;
    private JCheckBox jCB_AllPeptideCSV;
    private JCheckBox jCB_AllProteinSets;
    private JCheckBox jCB_BIons;
    private JCheckBox jCB_CIons;
    private JCheckBox jCB_LabelAllNLs;
    private JCheckBox jCB_LabelMz;
    private JCheckBox jCB_LabelReporterIons;
    private JCheckBox jCB_PSVViews;
    private JCheckBox jCB_Plus1;
    private JCheckBox jCB_Plus2;
    private JCheckBox jCB_Plus3;
    private JCheckBox jCB_Plus4;
    private JCheckBox jCB_ProteinCSV;
    private JCheckBox jCB_ProteinFasta;
    private JCheckBox jCB_ProteinHTML;
    private JCheckBox jCB_ProteinIndvHTML;
    private JCheckBox jCB_ProteinPeptideCSV;
    private JCheckBox jCB_ProteinSetAllPeptides;
    private JCheckBox jCB_ProteinSetPeptides;
    private JCheckBox jCB_Replicates;
    private JCheckBox jCB_SpecImagesHTML;
    private JCheckBox jCB_SpecImagesPNG;
    private JCheckBox jCB_VerticalLabels;
    private JCheckBox jCB_XIons;
    private JCheckBox jCB_YIons;
    private JCheckBox jCB_ZIons;
    private JList jListNeutralLosses;
    private JList jListProteinSets;
    private JRadioButton jRB_AllPeptides;
    private JRadioButton jRB_SinglePeptides;
    private JRadioButton jRB_TopPeptides;
    private JSpinner jSpinnerSigDigits;
    private JTextField jTF_ExportPath;
    private JTextField jTF_FragTolerance;
    private JTextField jTF_MinIntPercentile;
}
