/*
 * Shows the reporter-ion settings, which the project viewer loads through the setters and reads
 * back through the getters while it applies them. Apply hands the work to the viewer on a new
 * thread and brings the result back to the event thread; the viewer reports progress through
 * updateReporterQuantDialog. The tolerance, closest-peak and incomplete-peptides values last set
 * or applied are kept, so needsReCalc can tell the viewer whether the edits require
 * re-quantitation. Cancel and the window's close button only hide the dialog.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Utils.InputValidation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// Reporter-ion quantitation settings dialog of the project viewer: reference plex, reporter mass tolerance and intensity options.
public class ReporterQuantSettingsDialog extends JDialog {

    /**
     * Viewer whose processApplyReporterQuantChanges runs when Apply is pressed.
     */
    private ProteinSetViewer parentFrame;
    /** Tolerance, closest-peak and incomplete-peptides choices as last given by the viewer; a change needs re-quantitation. */
    private String sShownTolerance = "";
    private boolean bShownChooseClosestPeak;
    private boolean bShownIncompletePeptides;

    public ReporterQuantSettingsDialog(ProteinSetViewer parent, boolean modal, Color color) {
        super(parent, modal);
        this.parentFrame = parent;
        initComponents();
        setTitle("Reporter Ion Quant Settings");
        getContentPane().setBackground(color);
        // Sized after the components exist, then centered over the viewer using that size.
        pack();
        setLocationRelativeTo(parent);
        this.setVisible(false);
    }

    private void initComponents() {
        jComboBoxRefGroup = new JComboBox();
        jTextFieldFragTolerance = new JTextField(8);
        jLabelNumPeptides = new JLabel(" ");
        jCB_ChooseClosestPeak = new JCheckBox("Choose the reporter peak closest to the theoretical mass (not the most intense)");
        jCB_CorrectedIntensities = new JCheckBox("Use isotope-corrected reporter intensities");
        jCB_IncompletePeptides = new JCheckBox("Use peptides with incomplete reporter ion sets");
        jCB_ForceRecalc = new JCheckBox("Force re-quantitation of all reporter ions");
        // The 0 to 100 range matches the percentages passed to updateReporterQuantDialog.
        jProgressBar = new JProgressBar(0, 100);
        applyButton = new JButton("Apply");
        closeButton = new JButton("Cancel");

        for (JCheckBox box : new JCheckBox[] { jCB_ChooseClosestPeak, jCB_CorrectedIntensities, jCB_IncompletePeptides, jCB_ForceRecalc })
            box.setOpaque(false);
        // Paints the percentage as text on the bar.
        jProgressBar.setStringPainted(true);
        applyButton.setFont(new Font("Tahoma", 1, 12));
        closeButton.setFont(new Font("Tahoma", 1, 12));

        // One column, with each control on its own row in the order it is added.
        JPanel jPanel1 = new JPanel(new GridLayout(0, 1, 4, 4));
        jPanel1.setOpaque(false);
        jPanel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(8, 8, 8, 8)));
        JPanel jPanelRef = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelRef.setOpaque(false);
        jPanelRef.add(createLabel("Reference Plex:"));
        jPanelRef.add(jComboBoxRefGroup);
        JPanel jPanelTol = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelTol.setOpaque(false);
        jPanelTol.add(createLabel("Reporter Ion Mass Tolerance (Da):"));
        jPanelTol.add(jTextFieldFragTolerance);
        jPanel1.add(jPanelRef);
        jPanel1.add(jPanelTol);
        jPanel1.add(jLabelNumPeptides);
        jPanel1.add(jCB_ChooseClosestPeak);
        jPanel1.add(jCB_CorrectedIntensities);
        jPanel1.add(jCB_IncompletePeptides);
        jPanel1.add(jCB_ForceRecalc);
        jPanel1.add(jProgressBar);

        JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 40, 8));
        jPanelButtons.setOpaque(false);
        jPanelButtons.add(applyButton);
        jPanelButtons.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyChanges();
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });
        // Hides instead of disposing, so the same dialog and its values are reused the next time
        // it is shown.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                setVisible(false);
            }
        });
    }

    private JLabel createLabel(String _sText) {
        JLabel label = new JLabel(_sText);
        label.setFont(new Font("Tahoma", 1, 11));
        return label;
    }

    /**
     * Re-quantitation can take a while, so the viewer does the work on a separate thread while the
     * progress bar shows its percentage; the dialog closes once the changes are applied. An
     * invalid tolerance keeps the dialog open.
     */
    private void applyChanges() {
        // Both buttons stay disabled until the viewer returns, so a second Apply or a Cancel
        // cannot start while the work runs.
        applyButton.setEnabled(false);
        closeButton.setEnabled(false);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Reset so the bar starts empty for this run.
        jProgressBar.setValue(0);
        new Thread(new Runnable() {
            public void run() {
                final boolean bApplied = parentFrame.processApplyReporterQuantChanges();
                // The result is handled on the event thread, where Swing components may be
                // changed.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setCursor(Cursor.getDefaultCursor());
                        applyButton.setEnabled(true);
                        closeButton.setEnabled(true);
                        if (bApplied) {
                            // After success the snapshot takes the applied values, so needsReCalc
                            // returns false until the user edits again.
                            sShownTolerance = jTextFieldFragTolerance.getText().trim();
                            bShownChooseClosestPeak = jCB_ChooseClosestPeak.isSelected();
                            bShownIncompletePeptides = jCB_IncompletePeptides.isSelected();
                            // Forcing is a one-time request, cleared once it has been applied.
                            jCB_ForceRecalc.setSelected(false);
                            setVisible(false);
                        }
                        else {
                            JOptionPane.showMessageDialog(ReporterQuantSettingsDialog.this, "Invalid reporter ion mass tolerance.", "Alert", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Lists the plexes and selects the current reference plex.
     */
    public void setGroups(ArrayList _alGroups, Object _objRefGroup) {
        // A null list gives an empty list of plexes.
        if (_alGroups == null) _alGroups = new ArrayList();
        jComboBoxRefGroup.setModel(new DefaultComboBoxModel(_alGroups.toArray()));
        // Matching uses equals against the string form, so the items must be strings for the
        // reference to be selected. Otherwise the model's default, the first plex, stays selected.
        if (_objRefGroup != null) jComboBoxRefGroup.setSelectedItem(_objRefGroup.toString());
    }

    /**
     * The chosen reference plex, or "" when none is chosen.
     */
    public String getSelectedGroup() {
        Object obj = jComboBoxRefGroup.getSelectedItem();
        return (obj == null) ? "" : obj.toString();
    }

    public void setFragTolerance(Object _objTolerance) {
        // String.valueOf gives "null" for a null value. The snapshot equals the box text, so
        // needsReCalc is false right after this call.
        sShownTolerance = String.valueOf(_objTolerance);
        jTextFieldFragTolerance.setText(sShownTolerance);
    }

    /**
     * The tolerance typed in the box; -1.0 when the text is not a number, which the viewer then
     * rejects as an invalid tolerance.
     */
    public double getFragTolerance() {
        String sText = jTextFieldFragTolerance.getText().trim();
        // Empty text also yields -1.0. Example: "0.02" gives 0.02, and "abc" gives -1.0.
        if (!InputValidation.isValidDouble(sText) || sText.equals("")) return -1.0;
        return Double.parseDouble(sText);
    }

    /**
     * Shows how many of the parsed peptides carry reporter ion labels.
     */
    public void setNumPeptideLabels(Object _objNumLabeled, int _iNumTotal) {
        // The count is printed through its toString, so any object form the caller has can be
        // passed.
        jLabelNumPeptides.setText("Peptides with reporter ion labels: " + _objNumLabeled + " of " + _iNumTotal);
    }

    public void setReporterQuantChooseClosestPeak(boolean _bVal) {
        // The snapshot follows the new value, so a value set by the viewer does not count as a
        // user change.
        bShownChooseClosestPeak = _bVal;
        jCB_ChooseClosestPeak.setSelected(_bVal);
    }

    public boolean getReporterQuantChooseClosestPeak() {
        return jCB_ChooseClosestPeak.isSelected();
    }

    /**
     * Not part of the snapshot, so changing it alone does not make needsReCalc true.
     */
    public void setUseCorrectedIntensities(boolean _bVal) {
        jCB_CorrectedIntensities.setSelected(_bVal);
    }

    public boolean getUseCorrectedIntensities() {
        return jCB_CorrectedIntensities.isSelected();
    }

    public void setUseIncompletePeptides(boolean _bVal) {
        bShownIncompletePeptides = _bVal;
        jCB_IncompletePeptides.setSelected(_bVal);
    }

    public boolean getUseIncompletePeptides() {
        return jCB_IncompletePeptides.isSelected();
    }

    /**
     * Stays ticked after a failed apply and is cleared only after a successful one.
     */
    public boolean getForceReporterQuantRecalc() {
        return jCB_ForceRecalc.isSelected();
    }

    /**
     * True when the tolerance, the closest-peak or the incomplete-peptides choice differs from what
     * the viewer last set; each changes which peaks or peptides are quantified.
     */
    public boolean needsReCalc() {
        // Compares trimmed text, not numbers: "0.02 " matches "0.02", but "0.020" does not and
        // counts as a change.
        return !jTextFieldFragTolerance.getText().trim().equals(sShownTolerance)
                || jCB_ChooseClosestPeak.isSelected() != bShownChooseClosestPeak
                || jCB_IncompletePeptides.isSelected() != bShownIncompletePeptides;
    }

    /**
     * Progress of the re-quantitation, in percent; may be called from any thread.
     */
    public void updateReporterQuantDialog(final int _iPercent) {
        // Posted to the event thread so the worker thread never touches the bar directly.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jProgressBar.setValue(_iPercent);
            }
        });
    }

    private JButton applyButton;
    private JButton closeButton;
    private JCheckBox jCB_ChooseClosestPeak;
    private JCheckBox jCB_CorrectedIntensities;
    private JCheckBox jCB_ForceRecalc;
    private JCheckBox jCB_IncompletePeptides;
    private JComboBox jComboBoxRefGroup;
    private JLabel jLabelNumPeptides;
    private JProgressBar jProgressBar;
    private JTextField jTextFieldFragTolerance;
}
