/*
 * Lets the user choose and describe the file that holds the terms of a bio-annotation analysis,
 * and writes that choice into the annotation header kept in the user settings. configureTerms, or
 * applyUserSettings when the step is shown, fetches or creates the header and fills the format
 * combo. The format combo, the Browse button and the header check box all lead to setColumnModels,
 * which refills the three column-mapping combos from the chosen file. bPrevTerms, termFilePath and
 * the combo selections are the state that isInputValid reads to enable Next, and that update
 * copies into the header when the step is left. When a usable term index exists, the format, file
 * and mapping inputs are disabled and only the reload check box can turn them back on.
 */
package DaltaVio.GUI.ModifyDatabase.BioAnnotations;

import DaltaVio.Core.BioAnalysisHeader;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileFilter;

/**
 * Bio-annotation wizard step "Load Terms File": picks the file that describes the terms of an analysis (GO .obo or tab-delimited) and maps its columns.
 */
public class ConfigureTerms extends LabelPanel {

    /**
     * Supplies the current annotation header, the index paths for a header, the current database
     * name and the folder Browse starts in.
     */
    private ProteomeUserSettings pUserSettings;

    /**
     * The header this step fills; configureTerms and applyUserSettings replace it, and update
     * writes into it.
     */
    BioAnalysisHeader bioAH;

    /**
     * Analysis the combos were last filled for; applyUserSettings compares it with the header's
     * name to decide whether configureTerms must run again.
     */
    private String sCurAnalysis;

    /**
     * Absolute path of the chosen terms file, or of the existing term index when that is kept;
     * null until one is set, which makes isInputValid false unless bPrevTerms is true.
     */
    private String termFilePath;

    /**
     * True when the terms of this analysis are already indexed; the index is then used as is.
     */
    private boolean bPrevTerms;

    /**
     * Always entry 0 of each mapping combo and means "no column", so the real columns start at
     * index 1.
     */
    private static final String NOT_IN_FILE = "(not in file)";

    /**
     * Builds the widgets only; the format combo stays empty until configureTerms runs.
     */
    public ConfigureTerms(ProteomeUserSettings _pUserSettings) {
        pUserSettings = _pUserSettings;
        initComponents();
    }

    private void initComponents() {
        jLabelAnalysisName = new JLabel();
        jTextFieldAnalysisName = new JTextField();
        jLabelFileFormat = new JLabel();
        jComboBoxFileFormat = new JComboBox();
        jLabelPath = new JLabel();
        jTextFieldPath = new JTextField();
        jButtonBrowse = new JButton();
        jCheckBoxHasHeader = new JCheckBox();
        jLabelId = new JLabel();
        jLabelNameSpace = new JLabel();
        jLabelNameOfTerm = new JLabel();
        jComboBoxId = new JComboBox();
        jComboBoxNameSpace = new JComboBox();
        jComboBoxNameOfTerm = new JComboBox();
        jCheckBoxReload = new JCheckBox();

        jLabelAnalysisName.setFont(new Font("Arial", 0, 12));
        jLabelAnalysisName.setText("Annotation:");
        // Shows the analysis name only; configureTerms sets it.
        jTextFieldAnalysisName.setEditable(false);

        jLabelFileFormat.setFont(new Font("Arial", 0, 12));
        jLabelFileFormat.setText("Terms File Format:");
        // A format change toggles the mapping controls and rebuilds the column list, because the
        // list is read only for tab-delimited files.
        jComboBoxFileFormat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateComponentsForFileType();
            }
        });

        jLabelPath.setFont(new Font("Arial", 0, 12));
        jLabelPath.setText("Terms File:");
        // The path can be set only through Browse, setTermFile or applyUserSettings, each of which
        // also sets termFilePath, so the field and the field value stay in step.
        jTextFieldPath.setEditable(false);

        jButtonBrowse.setText("Browse");
        jButtonBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonBrowseActionPerformed(evt);
            }
        });

        jCheckBoxHasHeader.setText("First line of the file is a header");
        jCheckBoxHasHeader.setOpaque(false);
        // The column list is read with the header flag, so it is rebuilt whenever the flag
        // changes.
        jCheckBoxHasHeader.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setColumnModels();
            }
        });

        // The labels use the same column names that update passes to addTerm.
        jLabelId.setText(BioAnalysisHeader.ID_COLUMN + ":");
        jLabelNameSpace.setText(BioAnalysisHeader.NAMESPACE_COLUMN + ":");
        jLabelNameOfTerm.setText(BioAnalysisHeader.NAME_OF_TERM_COLUMN + ":");

        // Shown only when the terms are already loaded; unticking it lets the user load a new file.
        jCheckBoxReload.setText("Use the terms already loaded for this annotation");
        jCheckBoxReload.setOpaque(false);
        jCheckBoxReload.setVisible(false);
        jCheckBoxReload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Unticking clears the index path that applyUserSettings put in the field, so Next
                // stays off until a new file is chosen; ticking it again makes the input valid
                // whatever path is set.
                bPrevTerms = jCheckBoxReload.isSelected();
                if (!bPrevTerms) {
                    jTextFieldPath.setText("");
                    termFilePath = null;
                }
                setAllEnabled(!bPrevTerms);
                getNextButton().setEnabled(isInputValid());
            }
        });

        // Labels form a fixed 130-pixel column beside a second column of inputs that stretches;
        // the two check boxes span both columns.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelAnalysisName, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelFileFormat, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelPath, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelId, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelNameSpace, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelNameOfTerm, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldAnalysisName, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(jComboBoxFileFormat, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jTextFieldPath, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonBrowse))
                            .addComponent(jComboBoxId, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(jComboBoxNameSpace, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(jComboBoxNameOfTerm, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)))
                    .addComponent(jCheckBoxHasHeader)
                    .addComponent(jCheckBoxReload))
                .addContainerGap())
        );
        // Rows follow the form order, with a wider gap before the column mapping and before the
        // reload box.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAnalysisName)
                    .addComponent(jTextFieldAnalysisName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelFileFormat)
                    .addComponent(jComboBoxFileFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPath)
                    .addComponent(jTextFieldPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonBrowse))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxHasHeader)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelId)
                    .addComponent(jComboBoxId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelNameSpace)
                    .addComponent(jComboBoxNameSpace, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelNameOfTerm)
                    .addComponent(jComboBoxNameOfTerm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxReload)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Fills the format combo for the given analysis. Only "GO" offers the GO .obo format, and
     * tab-delimited is always offered, as on the next step.
     */
    public void configureTerms(String _sCurAnalysis) {
        sCurAnalysis = _sCurAnalysis;
        // A new analysis has no header yet: it is made here (GO reads its terms from .obo), so the
        // next steps have the header to configure.
        bioAH = pUserSettings.getCurBioAnnotationHeader();
        // A header is kept only when it belongs to this analysis; otherwise a new one replaces it
        // as the settings' current header.
        if (bioAH == null || !_sCurAnalysis.equals(bioAH.getAnalysisName())) {
            bioAH = _sCurAnalysis.equals(BioAnalysisHeader.GO_ANALYSIS) ? BioAnalysisHeader.getGOTermHeaderObject() : new BioAnalysisHeader(_sCurAnalysis);
            // The settings derive both index paths from the new header, the analysis index also
            // from the current database name.
            bioAH.setPathToTermIndex(pUserSettings.getPathToProgramTermIndex(bioAH));
            bioAH.setPathToAnalysisIndex(pUserSettings.getPathToProgramAnalysisIndex(bioAH, pUserSettings.getCurDbName()));
            pUserSettings.setCurBioAnnotationHeader(bioAH);
        }
        jTextFieldAnalysisName.setText(sCurAnalysis);
        // Any file chosen for an earlier analysis is dropped.
        termFilePath = null;
        jTextFieldPath.setText("");

        String[] sItems;
        // For GO the .obo format comes first, so a new DefaultComboBoxModel selects it by default;
        // any other analysis offers only tab-delimited.
        if (sCurAnalysis.equals(BioAnalysisHeader.GO_ANALYSIS)) {
            sItems = new String[] {BioAnalysisHeader.TERM_FILE_FORMAT_GO_OBO, BioAnalysisHeader.FILE_FORMAT_TDF};
        } else {
            sItems = new String[] {BioAnalysisHeader.FILE_FORMAT_TDF};
        }
        jComboBoxFileFormat.setModel(new DefaultComboBoxModel<>(sItems));
        // Called directly so the mapping controls match the default format of the new model.
        updateComponentsForFileType();
    }

    private boolean isTDFSelected() {
        // The constant is compared first, so a null selection from an empty model counts as not
        // tab-delimited.
        return BioAnalysisHeader.FILE_FORMAT_TDF.equals(jComboBoxFileFormat.getSelectedItem());
    }

    /**
     * Only a tab-delimited file needs its columns mapped; a GO .obo file names its fields itself.
     */
    private void updateComponentsForFileType() {
        // A kept index overrides the format: with bPrevTerms true nothing is mapped, even for
        // tab-delimited.
        boolean bTDF = isTDFSelected() && !bPrevTerms;
        jCheckBoxHasHeader.setEnabled(bTDF);
        jComboBoxId.setEnabled(bTDF);
        jComboBoxNameSpace.setEnabled(bTDF);
        jComboBoxNameOfTerm.setEnabled(bTDF);
        jLabelId.setEnabled(bTDF);
        jLabelNameSpace.setEnabled(bTDF);
        jLabelNameOfTerm.setEnabled(bTDF);
        // Runs even when the controls are disabled, so the combos always match the current file
        // and format.
        setColumnModels();
    }

    /**
     * Lists the columns of the chosen tab-delimited file ("ColN:value", as the header reads them
     * back) in the three mapping combos, guessing the first three columns as ID, namespace and
     * name.
     */
    private void setColumnModels() {
        ArrayList<String> alColumns = new ArrayList<String>();
        alColumns.add(NOT_IN_FILE);
        // With no file chosen, or a GO .obo format, the list holds only NOT_IN_FILE and all three
        // combos show it.
        if (termFilePath != null && isTDFSelected()) {
            alColumns.addAll(BioAnalysisHeader.getColumnHeaderFromTDF(termFilePath, jCheckBoxHasHeader.isSelected()));
        }
        String[] sCols = alColumns.toArray(new String[alColumns.size()]);
        // Each combo gets its own model, since in Swing the selection lives in the model and a
        // shared one would link the three choices.
        jComboBoxId.setModel(new DefaultComboBoxModel<>(sCols));
        jComboBoxNameSpace.setModel(new DefaultComboBoxModel<>(sCols));
        jComboBoxNameOfTerm.setModel(new DefaultComboBoxModel<>(sCols));
        // Example: a file with four columns gives five entries; ID is set to entry 1, namespace to
        // 2 and name to 3. With one column only ID is preset and the other two stay at
        // NOT_IN_FILE.
        if (sCols.length > 1) jComboBoxId.setSelectedIndex(1);
        if (sCols.length > 2) jComboBoxNameSpace.setSelectedIndex(2);
        if (sCols.length > 3) jComboBoxNameOfTerm.setSelectedIndex(3);
    }

    /**
     * Sets only the format combo and Browse directly; the header box and the mapping follow
     * updateComponentsForFileType, which also reads bPrevTerms, so bPrevTerms must be updated
     * before this call.
     */
    private void setAllEnabled(boolean _bVal) {
        jComboBoxFileFormat.setEnabled(_bVal);
        jButtonBrowse.setEnabled(_bVal);
        updateComponentsForFileType();
    }

    private void jButtonBrowseActionPerformed(ActionEvent evt) {
        // The dialog opens in the settings' temp folder, which holds the last folder a file was
        // picked from.
        JFileChooser chooser = new JFileChooser(pUserSettings.getTempDir());
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Filters on ".txt" for tab-delimited and ".obo" otherwise, and shows the format name as
        // the filter's description.
        chooser.setFileFilter(new TermFileFilter(isTDFSelected() ? ".txt" : ".obo", (String) jComboBoxFileFormat.getSelectedItem()));

        int c = chooser.showOpenDialog(new JFrame());
        if (c == JFileChooser.APPROVE_OPTION) {
            setTermFile(chooser.getSelectedFile());
            // The folder of the chosen file becomes the start folder for the next Browse.
            pUserSettings.setTempDir(chooser.getSelectedFile().getParentFile());
        }
    }

    /**
     * Takes the terms file as the one to load; its columns are offered for mapping.
     */
    public void setTermFile(File _file) {
        // _file must not be null. Next is re-evaluated because a tab-delimited file with at least
        // one column gets ID preselected and so becomes valid.
        termFilePath = _file.getAbsolutePath();
        jTextFieldPath.setText(termFilePath);
        setColumnModels();
        getNextButton().setEnabled(isInputValid());
    }

    /**
     * Runs when the step is shown: the annotation being configured is the settings' current one.
     * When its terms are already indexed, that index is offered and nothing has to be loaded.
     */
    @Override
    public void applyUserSettings() {
        bioAH = pUserSettings.getCurBioAnnotationHeader();
        // With no current header the widgets are left as they are.
        if (bioAH == null) {
            return;
        }
        // configureTerms runs only when the analysis has changed, so coming back to this step
        // keeps a file chosen earlier.
        if (sCurAnalysis == null || !sCurAnalysis.equals(bioAH.getAnalysisName())) {
            configureTerms(bioAH.getAnalysisName());
        }
        // The index counts as usable only if its path is set, the file exists and a term format
        // was stored; for example, a path to a deleted file gives false and the user must load a
        // file again.
        bPrevTerms = bioAH.getPathToTermIndex() != null && new File(bioAH.getPathToTermIndex()).exists()
                && bioAH.getTermFileFormat() != null && !bioAH.getTermFileFormat().equals("");
        jCheckBoxReload.setVisible(bPrevTerms);
        jCheckBoxReload.setSelected(bPrevTerms);
        if (bPrevTerms) {
            // The stored format is selected and the index path takes the place of a terms file, so
            // the field shows what will be used.
            jComboBoxFileFormat.setSelectedItem(bioAH.getTermFileFormat());
            termFilePath = bioAH.getPathToTermIndex();
            jTextFieldPath.setText(termFilePath);
        }
        // Disables the inputs when the index is kept and enables them otherwise, which also resets
        // the state left by a previous visit.
        setAllEnabled(!bPrevTerms);
        getNextButton().setEnabled(isInputValid());
    }

    @Override
    public boolean isInputValid() {
        // A kept index needs nothing else.
        if (bPrevTerms) {
            return true;
        }
        // Example: with GO .obo selected, any non-empty path is valid, because the check below
        // applies only to tab-delimited files.
        if (termFilePath == null || termFilePath.equals("")) {
            return false;
        }
        // A tab-delimited terms file must at least say which column holds the term ID.
        return !isTDFSelected() || !NOT_IN_FILE.equals(jComboBoxId.getSelectedItem());
    }

    /**
     * Stores the terms file and its format in the annotation header; the next steps read the terms
     * from it (or from the existing index when it is kept).
     */
    @Override
    public void update() {
        // Without a header there is nothing to write into.
        if (bioAH == null) {
            return;
        }
        if (bPrevTerms) {
            // With a kept index, the index is passed on as the temporary terms file, and the
            // stored format and columns stay unchanged.
            bioAH.setPathToTempTermFile(bioAH.getPathToTermIndex());
            return;
        }
        // Invalid input leaves the header untouched.
        if (!isInputValid()) {
            return;
        }
        bioAH.setPathToTempTermFile(termFilePath);
        bioAH.setPathToOriginalTermFile(termFilePath);
        bioAH.setTermFileFormat((String) jComboBoxFileFormat.getSelectedItem());
        bioAH.setTermsModifiedSinceLoad(true);
        if (isTDFSelected()) {
            bioAH.setTermTDFHasHeader(jCheckBoxHasHeader.isSelected());
            // The column count is the mapping list without NOT_IN_FILE; for example, five entries
            // mean four columns.
            bioAH.setNumColumns(jComboBoxId.getItemCount() - 1);
            // All three flags start false on each save; only the fields mapped to a column are
            // then added through addTerm.
            bioAH.setHasId(false);
            bioAH.setHasNameSpace(false);
            bioAH.setHasNameOfTerm(false);
            addTerm(BioAnalysisHeader.ID_COLUMN, jComboBoxId);
            addTerm(BioAnalysisHeader.NAMESPACE_COLUMN, jComboBoxNameSpace);
            addTerm(BioAnalysisHeader.NAME_OF_TERM_COLUMN, jComboBoxNameOfTerm);
        }
    }

    /**
     * Skips a null selection and NOT_IN_FILE, so only fields mapped to a column reach the header,
     * stored under the header's column name with the chosen entry.
     */
    private void addTerm(String _sTerm, JComboBox _combo) {
        if (_combo.getSelectedItem() != null && !NOT_IN_FILE.equals(_combo.getSelectedItem())) {
            bioAH.addTerm(_sTerm, (String) _combo.getSelectedItem());
        }
    }

    @Override
    public String getMessage() {
        return "Please choose the terms file and the column that holds the term ID.";
    }

    @Override
    public String getName() {
        return "ConfigureTerms";
    }

    /**
     * Accepts folders so the user can move through them, and files whose lower-cased name ends
     * with the extension, so "TERMS.OBO" matches ".obo".
     */
    private class TermFileFilter extends FileFilter {

        private String sExtension;
        private String sDescription;

        public TermFileFilter(String _sExtension, String _sDescription) {
            sExtension = _sExtension;
            sDescription = _sDescription;
        }

        public boolean accept(File f) {
            return f.isDirectory() || f.getName().toLowerCase().endsWith(sExtension);
        }

        public String getDescription() {
            return sDescription;
        }
    }

    private JButton jButtonBrowse;
    private JCheckBox jCheckBoxHasHeader;
    private JCheckBox jCheckBoxReload;
    private JComboBox jComboBoxFileFormat;
    private JComboBox jComboBoxId;
    private JComboBox jComboBoxNameSpace;
    private JComboBox jComboBoxNameOfTerm;
    private JLabel jLabelAnalysisName;
    private JLabel jLabelFileFormat;
    private JLabel jLabelPath;
    private JLabel jLabelId;
    private JLabel jLabelNameSpace;
    private JLabel jLabelNameOfTerm;
    private JTextField jTextFieldAnalysisName;
    private JTextField jTextFieldPath;
}
