/*
 * Dialog that collects a search text plus match-case and whole-word flags, then asks the owning
 * frame to run the find. Find and Enter in the text field both go to findButtonActionPerformed,
 * which calls parentFrame.processFind() without arguments. The text and flags are exposed through
 * getText, getMatchCase and getWholeWords. Close only hides the dialog, so one instance keeps its
 * state across showings.
 */
package DaltaVio.GUI.Helper;

import com.lantarel.face.uiForm.utilClass.UtilMain;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog that takes a search text with match-case and whole-word options and has the parent frame select the matching rows of its visible table.
 */
public class FindDialog extends javax.swing.JDialog {

    private DaltaVioFrame_Int parentFrame;
    private Color dialogColor;
    private JButton closeButton;
    private JButton findButton;
    private JCheckBox jCB_MatchCase;
    private JCheckBox jCB_WholeWords;
    private JLabel jLabel1;
    private JTextField jTextField1;

    public FindDialog(DaltaVioFrame_Int parent, boolean modal, Color color) {
        super(parent, modal);
        // parentFrame stays null until the components are built, as in FindListDialog.
        parentFrame = null;
        initComponents();
        // Packing first gives the dialog its size, so setLocationRelativeTo below can centre it on
        // the parent correctly.
        this.pack();

        parentFrame = parent;
        dialogColor = color;
        super.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        this.setTitle("Find");
        // The checkboxes are made non-opaque so this background colour shows through behind them.
        this.getContentPane().setBackground(dialogColor);
        this.setLocationRelativeTo(parent);
        // The dialog is built hidden; the caller decides when to show it.
        setVisible(false);
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jCB_MatchCase = new JCheckBox();
        jCB_WholeWords = new JCheckBox();
        findButton = new JButton();
        closeButton = new JButton();

        setResizable(false);

        // Style 1 is Font.BOLD and 0 is Font.PLAIN.
        jLabel1.setFont(new Font("Tahoma", 1, 11));
        jLabel1.setText("Find what:");

        jTextField1.setFont(new Font("Tahoma", 0, 12));
        // Enter in the text field runs the find, like the Find button.
        jTextField1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                findButtonActionPerformed(evt);
            }
        });

        jCB_MatchCase.setText("Match Case");
        // Zero border and margin with no opaque fill keep the boxes flush with the label column
        // and on the dialog colour.
        jCB_MatchCase.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCB_MatchCase.setMargin(new Insets(0, 0, 0, 0));
        jCB_MatchCase.setOpaque(false);

        jCB_WholeWords.setText("Whole Words");
        jCB_WholeWords.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCB_WholeWords.setMargin(new Insets(0, 0, 0, 0));
        jCB_WholeWords.setOpaque(false);

        findButton.setFont(new Font("Tahoma", 1, 11));
        findButton.setText("Find");
        findButton.setOpaque(false);
        findButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                findButtonActionPerformed(evt);
            }
        });

        closeButton.setFont(new Font("Tahoma", 1, 11));
        closeButton.setText("Close");
        closeButton.setOpaque(false);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        // There are three rows: the label and field, with the field at least its default size,
        // preferring 260 and growing; the two checkboxes 35 pixels apart; and the two 88-pixel
        // buttons aligned right. The rows are separated vertically by 18-pixel gaps and share
        // baselines.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jTextField1, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)).add(layout.createSequentialGroup().add(jCB_MatchCase).add(35, 35, 35).add(jCB_WholeWords)).add(GroupLayout.TRAILING, layout.createSequentialGroup().add(findButton, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(closeButton, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(18, 18, 18).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jCB_MatchCase).add(jCB_WholeWords)).add(18, 18, 18).add(layout.createParallelGroup(GroupLayout.BASELINE).add(findButton).add(closeButton)).addContainerGap()));
    }

    /**
     * An empty search text does nothing; otherwise the parent selects the matching rows.
     */
    private void findButtonActionPerformed(ActionEvent evt) {
        // The text is not trimmed, so a text made only of spaces has a length above zero and still
        // triggers the find.
        if (getText().length() > 0) {
            parentFrame.processFind();
        }
    }

    private void closeButtonActionPerformed(ActionEvent evt) {
        // Hiding rather than disposing keeps the typed text and checkbox states for the next time
        // the dialog is shown.
        setVisible(false);
    }

    public String getText() {
        return jTextField1.getText();
    }

    public boolean getMatchCase() {
        return jCB_MatchCase.isSelected();
    }

    public boolean getWholeWords() {
        return jCB_WholeWords.isSelected();
    }
}
