/*
 * Lets the user view and change how MS1 intensities are quantified for the protein sets of a
 * ProteinSetViewer. The constructor builds all controls while the dialog stays hidden. The viewer
 * fills them through the setters and shows the dialog; on Apply, the dialog calls
 * processApplyMS1QuantChanges on that viewer, which can read the values back through the getters
 * and updateTheoreticalIsotopeData. Numeric getters parse the trimmed box text through
 * InputValidation at call time. The isotopic flag decides at construction whether the reference
 * group and same-scans rows are added; their components exist either way.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.Helper.ElementsAndResolutionPanel;
import DaltaVio.GUI.Helper.ModificationsTable;
import DaltaVio.Utils.InputValidation;

import ZentaNia.Backend.IPCOptions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

// MS1 (XIC) quantitation settings dialog of the project viewer: peptide extraction settings (read-only here), protein-set quantitation settings and theoretical isotope data.
public class MS1QuantSettingsDialog extends JDialog {

    /**
     * Receives Apply clicks; the listener calls it with no null check, so Apply needs a non-null
     * parent.
     */
    private ProteinSetViewer parentFrame;
    /**
     * Used only while the protein set rows are built.
     */
    private boolean bIsotopic;

    /**
     * @param _bIsotopic true for isotopic (labeled) MS1 quant, which adds the reference group and
     *                   the species options; false for label-free MS1 quant
     */
    public MS1QuantSettingsDialog(ProteinSetViewer parent, boolean modal, Color color, boolean _bIsotopic) {
        super(parent, modal);
        this.parentFrame = parent;
        this.bIsotopic = _bIsotopic;
        // Components are built before pack so the dialog is sized to its rows, and pack runs
        // before setLocationRelativeTo so centring uses the final size.
        initComponents(color);
        setTitle(_bIsotopic ? "Isotopic MS1 Quant Settings" : "Label-free MS1 Quant Settings");
        getContentPane().setBackground(color);
        pack();
        setLocationRelativeTo(parent);
        // The dialog starts hidden; the caller shows it after filling in the values.
        this.setVisible(false);
    }

    private void initComponents(Color _color) {
        // The column count sets each box's preferred width, which GridBagLayout keeps because
        // addRow sets no fill.
        jTF_MaxPeakWidth = new JTextField(6);
        jTF_RTTolerance = new JTextField(6);
        jTF_MassTolerance = new JTextField(6);
        jCB_Centroided = createCheckBox("Centroided data");
        jCB_Fractionated = createCheckBox("Fractionated samples, fraction pattern:");
        jTF_FracRegEx = new JTextField(12);
        jCB_LimitQuantPeptides = createCheckBox("Limit quantified peptides per protein to:");
        jTF_MaxNumQuantPeptides = new JTextField(6);

        // Created in both modes, so setGroups and getSelectedGroup work even when the combo is
        // never added to the dialog.
        jComboBoxRefGroup = new JComboBox();
        jTF_CurNumTopScans = new JTextField(6);
        jCB_QuantifyTopPeaks = createCheckBox("Quantify the top scans in the elution profile");
        jCB_UserDefinedWindow = createCheckBox("Use a user-defined elution window, width (scans):");
        jTF_CurPeakWidth = new JTextField(6);
        jCB_UseMinSigToNoise = createCheckBox("Minimum signal to noise:");
        jTF_MinSigToNoise = new JTextField(6);
        jCB_BackgroundSubtraction = createCheckBox("Subtract background");
        jCB_UseSameScans = createCheckBox("Use the same scans for all species");
        jTF_PercentPeakHeight = new JTextField(6);
        jCB_UseTopPrecursors = createCheckBox("Use only the top precursors, number:");
        jTF_NumTopPrecursors = new JTextField(6);
        jCB_UseMinIsoScore = createCheckBox("Minimum isotope score:");
        jTF_MinIsoScore = new JTextField(6);
        jCB_SmoothCurve = createCheckBox("Smooth the elution curve");
        jCB_RequirePSM = createCheckBox("Require a peptide-spectrum match in each source file");
        jCB_DeconvoluteSpecies = createCheckBox("Deconvolute overlapping species");
        jCB_CorrectIntensities = createCheckBox("Correct intensities for incomplete labeling");
        elementsAndResolutionPanel = new ElementsAndResolutionPanel();
        modificationsTable = new ModificationsTable();
        applyButton = new JButton("Apply");
        closeButton = new JButton("Cancel");

        // Kept in a field because setChangePeptideSettingsEnabled walks its children.
        jPanelPeptide = createSection("Peptide Settings (set when the project was created)");
        addRow(jPanelPeptide, new JLabel("Maximum peak width (scans):"), jTF_MaxPeakWidth);
        addRow(jPanelPeptide, new JLabel("Retention time tolerance (min):"), jTF_RTTolerance);
        addRow(jPanelPeptide, new JLabel("Mass tolerance (ppm):"), jTF_MassTolerance);
        // A null right side leaves column 1 empty for this row.
        addRow(jPanelPeptide, jCB_Centroided, null);
        addRow(jPanelPeptide, jCB_Fractionated, jTF_FracRegEx);
        addRow(jPanelPeptide, jCB_LimitQuantPeptides, jTF_MaxNumQuantPeptides);

        JPanel jPanelProteinSet = createSection("Protein Set Settings");
        // Label-free mode skips this row; addRow takes row numbers from the component count, so
        // the following rows still stack in order.
        if (bIsotopic) addRow(jPanelProteinSet, new JLabel("Reference group:"), jComboBoxRefGroup);
        addRow(jPanelProteinSet, new JLabel("Number of top scans:"), jTF_CurNumTopScans);
        addRow(jPanelProteinSet, jCB_QuantifyTopPeaks, null);
        addRow(jPanelProteinSet, jCB_UserDefinedWindow, jTF_CurPeakWidth);
        addRow(jPanelProteinSet, jCB_UseMinSigToNoise, jTF_MinSigToNoise);
        addRow(jPanelProteinSet, jCB_BackgroundSubtraction, null);
        if (bIsotopic) addRow(jPanelProteinSet, jCB_UseSameScans, null);
        addRow(jPanelProteinSet, new JLabel("Percent of peak height:"), jTF_PercentPeakHeight);
        addRow(jPanelProteinSet, jCB_UseTopPrecursors, jTF_NumTopPrecursors);
        addRow(jPanelProteinSet, jCB_UseMinIsoScore, jTF_MinIsoScore);
        addRow(jPanelProteinSet, jCB_SmoothCurve, null);
        addRow(jPanelProteinSet, jCB_RequirePSM, null);

        // The peptide section takes its preferred height at the top, and the protein set section
        // fills the rest.
        JPanel jPanelGeneral = new JPanel(new BorderLayout(4, 4));
        jPanelGeneral.setBackground(_color);
        jPanelGeneral.add(jPanelPeptide, BorderLayout.NORTH);
        jPanelGeneral.add(jPanelProteinSet, BorderLayout.CENTER);

        jPanelTheoretical = new JPanel(new BorderLayout(4, 4));
        jPanelTheoretical.setBackground(_color);
        JPanel jPanelSpecies = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelSpecies.setOpaque(false);
        jPanelSpecies.add(jCB_DeconvoluteSpecies);
        jPanelSpecies.add(jCB_CorrectIntensities);
        jPanelTheoretical.add(jPanelSpecies, BorderLayout.NORTH);
        jPanelTheoretical.add(elementsAndResolutionPanel, BorderLayout.CENTER);
        jPanelTheoretical.add(modificationsTable, BorderLayout.SOUTH);

        jTabbedPane = new JTabbedPane();
        // Tab order matters: setTheoreticalIsotopeDataEnabled switches tab index 1 by position.
        jTabbedPane.addTab("Quantitation", jPanelGeneral);
        jTabbedPane.addTab("Theoretical Isotope Data", jPanelTheoretical);

        applyButton.setFont(new Font("Tahoma", 1, 12));
        closeButton.setFont(new Font("Tahoma", 1, 12));
        JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 40, 8));
        jPanelButtons.setOpaque(false);
        jPanelButtons.add(applyButton);
        jPanelButtons.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jTabbedPane, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

        // Each option box enables the value box beside it.
        linkToBox(jCB_Fractionated, jTF_FracRegEx);
        // The link reacts only to item changes. A setter such as setUseMinSigToNoise(true)
        // therefore enables its value box, while setting an unchecked box to false fires nothing,
        // and the value box stays disabled from linkToBox.
        linkToBox(jCB_LimitQuantPeptides, jTF_MaxNumQuantPeptides);
        linkToBox(jCB_UserDefinedWindow, jTF_CurPeakWidth);
        linkToBox(jCB_UseMinSigToNoise, jTF_MinSigToNoise);
        linkToBox(jCB_UseTopPrecursors, jTF_NumTopPrecursors);
        linkToBox(jCB_UseMinIsoScore, jTF_MinIsoScore);

        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Shows a wait cursor while the viewer applies the changes, called directly on the
                // event thread; the default cursor returns afterwards.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                parentFrame.processApplyMS1QuantChanges();
                setCursor(Cursor.getDefaultCursor());
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel only hides the dialog. Edited text stays in the boxes until setters
                // overwrite it, and the same dialog can be shown again.
                setVisible(false);
            }
        });
    }

    private JCheckBox createCheckBox(String _sText) {
        JCheckBox box = new JCheckBox(_sText);
        box.setOpaque(false);
        return box;
    }

    private JPanel createSection(String _sTitle) {
        JPanel jPanel = new JPanel(new GridBagLayout());
        jPanel.setOpaque(false);
        jPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), _sTitle,
                javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 12)));
        return jPanel;
    }

    private void addRow(JPanel _panel, JComponent _left, JComponent _right) {
        GridBagConstraints c = new GridBagConstraints();
        // The row index is the panel's current component count, so a two-component row advances it
        // by 2 and a single one by 1. For example, the peptide rows go to y 0, 2 and 4, and the
        // checkbox-only row after them goes to 6. Unused y values hold no components and take no
        // height.
        c.gridy = _panel.getComponentCount();
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        // Cells are left-aligned, with a small margin around each one.
        c.insets = new Insets(2, 6, 2, 6);
        _panel.add(_left, c);
        if (_right != null) {
            c.gridx = 1;
            _panel.add(_right, c);
        }
    }

    private void linkToBox(final JCheckBox _box, final JTextField _field) {
        _box.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                // The value box is enabled only while its checkbox is both enabled and checked.
                // Disabling the checkbox later fires no item event, so the value box keeps its
                // state until the checkbox next toggles.
                _field.setEnabled(_box.isEnabled() && _box.isSelected());
            }
        });
        // Starts disabled to match the unchecked box, since no item event has fired yet.
        _field.setEnabled(false);
    }

    private static double parseDouble(JTextField _field) {
        // Spaces around the text are removed before InputValidation parses it; what a bad or empty
        // box yields is up to getNewDouble.
        return InputValidation.getNewDouble(_field.getText().trim());
    }

    private static int parseInt(JTextField _field) {
        return InputValidation.getNewInteger(_field.getText().trim());
    }

    /**
     * The peptide extraction settings are fixed once the project exists, so the viewer shows them
     * disabled.
     */
    public void setChangePeptideSettingsEnabled(boolean _bVal) {
        // Only the direct children of the peptide section change: labels, checkboxes and boxes,
        // not the section or its border. Passing true turns on every child, including value boxes
        // whose checkbox is unchecked, bypassing the linkToBox rule.
        for (java.awt.Component comp : jPanelPeptide.getComponents()) comp.setEnabled(_bVal);
    }

    /**
     * "" + value writes numbers as Java prints them, for example 10 as "10" and 2.0 as "2.0".
     */
    public void setMaxPeakWidth(int _iVal) { jTF_MaxPeakWidth.setText("" + _iVal); }
    public void setRT_Tolerance(double _dVal) { jTF_RTTolerance.setText("" + _dVal); }
    /**
     * The only peptide setting with a getter; it is parsed at call time.
     */
    public double getRT_Tolerance() { return parseDouble(jTF_RTTolerance); }
    public void setMassTolerance(double _dVal) { jTF_MassTolerance.setText("" + _dVal); }
    public void setCentroided(boolean _bVal) { jCB_Centroided.setSelected(_bVal); }
    public void setIsFractionated(boolean _bVal) { jCB_Fractionated.setSelected(_bVal); }
    public void setFracRegEx(String _sVal) { jTF_FracRegEx.setText(_sVal); }
    public void setLimitQuantPeptides(boolean _bVal) { jCB_LimitQuantPeptides.setSelected(_bVal); }
    public void setMaxNumQuantPeptides(int _iVal) { jTF_MaxNumQuantPeptides.setText("" + _iVal); }

    public void setCurNumTopScans(int _iVal) { jTF_CurNumTopScans.setText("" + _iVal); }
    /**
     * Parsed when called, so it reflects the current text rather than the value last set.
     */
    public int getCurNumTopScans() { return parseInt(jTF_CurNumTopScans); }
    public void setQuantifyTopPeaks(boolean _bVal) { jCB_QuantifyTopPeaks.setSelected(_bVal); }
    public boolean getQuantifyTopPeaks() { return jCB_QuantifyTopPeaks.isSelected(); }
    public void setUseUserDefinedElutionWindow(boolean _bVal) { jCB_UserDefinedWindow.setSelected(_bVal); }
    public boolean getUserDefinedElutionWindow() { return jCB_UserDefinedWindow.isSelected(); }
    public void setCurPeakWidth(int _iVal) { jTF_CurPeakWidth.setText("" + _iVal); }
    public int getCurPeakWidth() { return parseInt(jTF_CurPeakWidth); }
    public void setUseMinSigToNoise(boolean _bVal) { jCB_UseMinSigToNoise.setSelected(_bVal); }
    public void setMinSigToNoise(double _dVal) { jTF_MinSigToNoise.setText("" + _dVal); }

    /**
     * The minimum signal to noise, or 0 when the minimum is switched off.
     */
    public double getSignal2Noise() {
        // Returns 0.0 without reading the box when the minimum is off, so text left in the
        // disabled box, such as "3.0", is ignored.
        if (!jCB_UseMinSigToNoise.isSelected()) return 0.0;
        return parseDouble(jTF_MinSigToNoise);
    }

    public void setPerfBackgroundSubtraction(boolean _bVal) { jCB_BackgroundSubtraction.setSelected(_bVal); }
    public boolean getPerfBackgroundSubtraction() { return jCB_BackgroundSubtraction.isSelected(); }
    public void setUseSameScans(boolean _bVal) { jCB_UseSameScans.setSelected(_bVal); }
    public boolean getUseSameScans() { return jCB_UseSameScans.isSelected(); }
    public void setPercentPeakHeight(double _dVal) { jTF_PercentPeakHeight.setText("" + _dVal); }
    /**
     * No checkbox guards this value; it is always parsed.
     */
    public double getPercentPeakHeight() { return parseDouble(jTF_PercentPeakHeight); }
    public void setUseTopPrecursors(boolean _bVal) { jCB_UseTopPrecursors.setSelected(_bVal); }
    public boolean useTopPrecursors() { return jCB_UseTopPrecursors.isSelected(); }
    public void setNumTopPrecursors(int _iVal) { jTF_NumTopPrecursors.setText("" + _iVal); }
    /**
     * Parsed whether or not useTopPrecursors is set; the count only means something together with
     * that flag, which the caller reads separately.
     */
    public int getNumTopPrecursors() { return parseInt(jTF_NumTopPrecursors); }
    public void setUseMinIsoScore(boolean _bVal) { jCB_UseMinIsoScore.setSelected(_bVal); }
    public boolean useMinIsoScore() { return jCB_UseMinIsoScore.isSelected(); }
    public void setMinIsoScore(double _dVal) { jTF_MinIsoScore.setText("" + _dVal); }
    /**
     * Pairs with useMinIsoScore the same way the precursor count pairs with useTopPrecursors.
     */
    public double getMinIsoScore() { return parseDouble(jTF_MinIsoScore); }
    public void setUseSmoothCurve(boolean _bVal) { jCB_SmoothCurve.setSelected(_bVal); }
    public boolean getUseSmoothCurve() { return jCB_SmoothCurve.isSelected(); }
    public void setRequirePSM(boolean _bVal) { jCB_RequirePSM.setSelected(_bVal); }
    public boolean getRequirePSM() { return jCB_RequirePSM.isSelected(); }
    public void setDeconvoluteSpecies(boolean _bVal) { jCB_DeconvoluteSpecies.setSelected(_bVal); }
    public boolean getDeconvoluteSpecies() { return jCB_DeconvoluteSpecies.isSelected(); }
    public void setCorrectIntensities(boolean _bVal) { jCB_CorrectIntensities.setSelected(_bVal); }
    public boolean getCorrectIntensities() { return jCB_CorrectIntensities.isSelected(); }

    /**
     * Lists the label groups and selects the reference group; null groups leave the list empty.
     */
    public void setGroups(ArrayList _alGroups, Object _objRefGroup) {
        if (_alGroups == null) _alGroups = new ArrayList();
        // Each call replaces the whole model. DefaultComboBoxModel selects the first group when
        // the list is non-empty, and that group stays selected if no reference group matches.
        jComboBoxRefGroup.setModel(new DefaultComboBoxModel(_alGroups.toArray()));
        // Selection is made by the group's text; a null or empty reference keeps the first group
        // selected.
        if (_objRefGroup != null && !_objRefGroup.toString().equals("")) jComboBoxRefGroup.setSelectedItem(_objRefGroup.toString());
    }

    /**
     * The chosen reference group, or "" when there is none.
     */
    public String getSelectedGroup() {
        Object obj = jComboBoxRefGroup.getSelectedItem();
        // Empty until setGroups is given a non-empty list.
        return (obj == null) ? "" : obj.toString();
    }

    /**
     * The options that only apply to labeled species: reference group, same scans for all
     * species, deconvolution and labeling correction.
     */
    public void setIsotopicQuantOptionsEnabled(boolean _bVal) {
        // setTheoreticalIsotopeDataEnabled also sets the two species boxes, so whichever of the
        // two calls comes later decides their state.
        jComboBoxRefGroup.setEnabled(_bVal);
        jCB_UseSameScans.setEnabled(_bVal);
        jCB_DeconvoluteSpecies.setEnabled(_bVal);
        jCB_CorrectIntensities.setEnabled(_bVal);
    }

    /**
     * Without theoretical isotope data the whole tab is switched off.
     */
    public void setTheoreticalIsotopeDataEnabled(boolean _bVal) {
        // Index 1 is the theoretical tab, given the order the tabs were added; the species boxes
        // are set here too.
        jTabbedPane.setEnabledAt(1, _bVal);
        jCB_DeconvoluteSpecies.setEnabled(_bVal);
        jCB_CorrectIntensities.setEnabled(_bVal);
        elementsAndResolutionPanel.setEnabled(_bVal);
        modificationsTable.setEnabled(_bVal);
    }

    /**
     * Returns the dialog's own panel, so callers edit what the dialog shows.
     */
    public ElementsAndResolutionPanel getElementsAndResolutionsPanel() {
        return elementsAndResolutionPanel;
    }

    public ModificationsTable getModificationsPanel() {
        return modificationsTable;
    }

    /**
     * Writes the element abundances, resolution and modification formulas edited in the dialog
     * into the isotope options of the proteome's current MS1 quant settings.
     */
    public void updateTheoreticalIsotopeData(DaltaVioProteome _piq) {
        // _piq and its current MS1 quant settings must not be null; both are dereferenced here.
        IPCOptions ipcOptions = _piq.getCurrentMS1QuantSettingsObj().getIPCOptions();
        elementsAndResolutionPanel.updateIQ2IPC(ipcOptions);
        // Modifications go to the table held by the same options object.
        modificationsTable.updateIQModifications(ipcOptions.getModificationTable());
    }

    private JButton applyButton;
    private JButton closeButton;
    private ElementsAndResolutionPanel elementsAndResolutionPanel;
    private JCheckBox jCB_BackgroundSubtraction;
    private JCheckBox jCB_Centroided;
    private JCheckBox jCB_CorrectIntensities;
    private JCheckBox jCB_DeconvoluteSpecies;
    private JCheckBox jCB_Fractionated;
    private JCheckBox jCB_LimitQuantPeptides;
    private JCheckBox jCB_QuantifyTopPeaks;
    private JCheckBox jCB_RequirePSM;
    private JCheckBox jCB_SmoothCurve;
    private JCheckBox jCB_UseMinIsoScore;
    private JCheckBox jCB_UseMinSigToNoise;
    private JCheckBox jCB_UseSameScans;
    private JCheckBox jCB_UseTopPrecursors;
    private JCheckBox jCB_UserDefinedWindow;
    private JComboBox jComboBoxRefGroup;
    private JPanel jPanelPeptide;
    private JPanel jPanelTheoretical;
    private JTabbedPane jTabbedPane;
    private JTextField jTF_CurNumTopScans;
    private JTextField jTF_CurPeakWidth;
    private JTextField jTF_FracRegEx;
    private JTextField jTF_MassTolerance;
    private JTextField jTF_MaxNumQuantPeptides;
    private JTextField jTF_MaxPeakWidth;
    private JTextField jTF_MinIsoScore;
    private JTextField jTF_MinSigToNoise;
    private JTextField jTF_NumTopPrecursors;
    private JTextField jTF_PercentPeakHeight;
    private JTextField jTF_RTTolerance;
    private ModificationsTable modificationsTable;
}
