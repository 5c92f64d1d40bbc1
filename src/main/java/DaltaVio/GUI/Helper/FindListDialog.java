/*
 * A modal dialog for choosing a tab-delimited list file and how to read it, then running a search
 * on it through the parent frame. The file can be read as a protein result export, a peptide
 * result export, or a generic list of search terms; the generic list also takes a column number, a
 * header-line count and two match options. Find checks the inputs and calls doSearch, which runs
 * the frame's getFindTextList and processFindList in a SwingWorker. While the worker runs, the
 * Find button reads Cancel and Close is disabled. The public getters expose the chosen options.
 * The public progress methods update the bar during a search, and initializeSearch also stores the
 * DynamicTable that a cancel is passed to.
 */
package DaltaVio.GUI.Helper;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.SwingWorker;

import com.lantarel.face.uiForm.utilClass.UtilMain;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class FindListDialog extends javax.swing.JDialog {

    /**
     * Receives the list file and cancel requests. It is null while initComponents and initOther
     * run, and is assigned after pack.
     */
    private DaltaVioFrame_Int parentFrame;
    /**
     * Set only by the color constructor. The other constructor paints the content pane with the
     * application's base color instead.
     */
    private Color dialogColor;
    /**
     * Holds the last file approved in Browse and is where the next chooser opens. It stays null
     * until a file is chosen, and Find refuses to search while it is null.
     */
    private File listFile;
    private DynamicTable dynamicTable;
    private ButtonGroup buttonGroup1;
    private JButton closeButton;
    private JButton findButton;
    private JButton jButtonBrowse;
    private JCheckBox jCB_MatchCase;
    private JCheckBox jCB_WholeWords;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel_Column;
    private JLabel jLabel_HeaderLines;
    private JPanel jPanel1;
    private JProgressBar jProgressBar1;
    private JRadioButton jRB_Generic;
    private JRadioButton jRB_IQPeptides;
    private JRadioButton jRB_IQProteins;
    private JTextField jTextField1;
    private JTextField jTextField_ColumnNum;
    private JTextField jTextField_NumHeaderLines;
   
    /**
     * Builds the widgets, sizes the dialog with pack and leaves it hidden. listFile and
     * dynamicTable start null, so the user must Browse before a search can run.
     */
    public FindListDialog(DaltaVioFrame_Int parent, boolean modal) {
        super(parent, modal);
        parentFrame = null;
        initComponents();
        initOther();
        this.pack();
        parentFrame = parent;
        setVisible(false);
        this.getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        super.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        listFile = null;
        dynamicTable = null;
    }
    
    /**
     * Same setup as the two-argument constructor, but it stores the given color and paints the
     * content pane with it. It then calls setModal with its own argument.
     */
    public FindListDialog(DaltaVioFrame_Int parent, boolean modal, Color color) {
        super(parent, modal);
        parentFrame = null;
        initComponents();
        initOther();
        this.pack();
        
        parentFrame = parent;
        super.setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        setVisible(false);
        this.setModal(modal);
        dialogColor = color;
        this.getContentPane().setBackground(dialogColor);
        listFile = null;
        dynamicTable = null;
    }

    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jTextField1 = new JTextField();
        findButton = new JButton();
        closeButton = new JButton();
        jLabel2 = new JLabel();
        jButtonBrowse = new JButton();
        jRB_IQProteins = new JRadioButton();
        jRB_IQPeptides = new JRadioButton();
        jRB_Generic = new JRadioButton();
        jPanel1 = new JPanel();
        jLabel_Column = new JLabel();
        jTextField_ColumnNum = new JTextField();
        jCB_MatchCase = new JCheckBox();
        jCB_WholeWords = new JCheckBox();
        jLabel_HeaderLines = new JLabel();
        jTextField_NumHeaderLines = new JTextField();
        jLabel4 = new JLabel();
        jProgressBar1 = new JProgressBar();
        
        // Forces modality on. The two-argument constructor keeps this setting, while the color
        // constructor later resets it to its own argument.
        setModal(true);
        setResizable(false);
        
        // Read-only, so the path shown only changes through Browse and always matches listFile.
        jTextField1.setEditable(false);
        jTextField1.setFont(new Font("Tahoma", 0, 12));
        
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
        
        jLabel2.setFont(new Font("Tahoma", 1, 11));
        jLabel2.setText("<html><left>Tab-delimited File:</left></html>");
        
        jButtonBrowse.setFont(new Font("Tahoma", 1, 11));
        jButtonBrowse.setText("Browse File");
        // Uses a mouse listener rather than an action listener, so the chooser opens on a mouse
        // click but not when the button is triggered from the keyboard.
        jButtonBrowse.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButtonBrowseMouseClicked(evt);
            }
        });
        
        // All three radio buttons share buttonGroup1. With Generic preselected, exactly one file
        // type is selected at any time.
        buttonGroup1.add(jRB_IQProteins);
        jRB_IQProteins.setText("DaltaVio protein result export (searches protein id)");
        jRB_IQProteins.setOpaque(false);
        jRB_IQProteins.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRB_IQProteinsActionPerformed(evt);
            }
        });
        
        buttonGroup1.add(jRB_IQPeptides);
        jRB_IQPeptides.setText("DaltaVio peptide result export (searches source file + query id)");
        jRB_IQPeptides.setOpaque(false);
        jRB_IQPeptides.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRB_IQPeptidesActionPerformed(evt);
            }
        });
        
        buttonGroup1.add(jRB_Generic);
        // Generic starts selected, so the column, header-line and match controls start enabled.
        jRB_Generic.setSelected(true);
        jRB_Generic.setText("List of search terms");
        jRB_Generic.setOpaque(false);
        jRB_Generic.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRB_GenericActionPerformed(evt);
            }
        });
        
        jPanel1.setOpaque(false);
        
        jLabel_Column.setText("Column #");
        
        // Together with the header count of "0" below, this default lets a generic list pass the
        // Find check without any edits.
        jTextField_ColumnNum.setText("1");
        
        jCB_MatchCase.setText("Match Case");
        jCB_MatchCase.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCB_MatchCase.setMargin(new Insets(0, 0, 0, 0));
        jCB_MatchCase.setOpaque(false);
        
        jCB_WholeWords.setText("Whole Words");
        jCB_WholeWords.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCB_WholeWords.setMargin(new Insets(0, 0, 0, 0));
        jCB_WholeWords.setOpaque(false);
        
        jLabel_HeaderLines.setText("# of Header Lines");
        
        jTextField_NumHeaderLines.setText("0");
        
        // Generated layout for the options panel. The column and header-count rows sit on the
        // left, and the two check boxes sit to their right on the first row.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false).add(jPanel1Layout.createSequentialGroup().add(jLabel_Column).add(75, 75, 75).add(jTextField_ColumnNum, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)).add(jPanel1Layout.createSequentialGroup().add(jLabel_HeaderLines, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jTextField_NumHeaderLines))).add(36, 36, 36).add(jCB_MatchCase).add(35, 35, 35).add(jCB_WholeWords).addContainerGap(-1, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel_Column).add(jTextField_ColumnNum, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(jCB_MatchCase, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).add(jCB_WholeWords)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jTextField_NumHeaderLines, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(jLabel_HeaderLines)).addContainerGap(-1, Short.MAX_VALUE)));
        
        jLabel4.setFont(new Font("Tahoma", 1, 11));
        jLabel4.setText("File Type:");
        
        // Stacks the content pane from top to bottom: file label, Browse and the path field, file
        // type label, the three radio buttons, the options panel and the progress bar. The Find
        // and Close buttons sit right-aligned at the bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(42, 42, 42).add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(layout.createSequentialGroup().addContainerGap().add(jButtonBrowse).add(25, 25, 25).add(jTextField1, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)).add(layout.createSequentialGroup().addContainerGap().add(jLabel2, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().addContainerGap().add(jLabel4)).add(layout.createSequentialGroup().add(21, 21, 21).add(layout.createParallelGroup(GroupLayout.LEADING).add(jRB_IQProteins).add(jRB_IQPeptides).add(jRB_Generic))).add(2, layout.createSequentialGroup().addContainerGap().add(findButton, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(closeButton, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().addContainerGap().add(jProgressBar1, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE))).addContainerGap()));
        layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(jLabel2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jButtonBrowse).add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(18, 18, 18).add(jLabel4).addPreferredGap(LayoutStyle.UNRELATED).add(jRB_IQProteins).addPreferredGap(LayoutStyle.UNRELATED).add(jRB_IQPeptides).addPreferredGap(LayoutStyle.UNRELATED).add(jRB_Generic).addPreferredGap(LayoutStyle.RELATED).add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jProgressBar1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createParallelGroup(GroupLayout.BASELINE).add(closeButton).add(findButton)).addContainerGap()));
    }
 
    /**
     * Clears the progress bar left over from the last run before letting the user pick a new file.
     */
    private void jButtonBrowseMouseClicked(MouseEvent evt) {
        jProgressBar1.setString("");
        jProgressBar1.setValue(0);
        jProgressBar1.setStringPainted(true);
        
        // When listFile is null, the chooser opens in its default directory; otherwise it opens at
        // the previous file.
        JFileChooser chooser = new JFileChooser(listFile);
        
        chooser.setDialogTitle("Find List");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        int c = chooser.showOpenDialog(this);
        if (c == JFileChooser.APPROVE_OPTION) {
            listFile = chooser.getSelectedFile();
            
            // Mirrors the path into the read-only field, so getText returns it.
            setText(listFile.toString());
        }
    }

    /**
     * All three radio handlers do the same thing: they enable the generic-only controls exactly
     * when Generic is the selected type.
     */
    private void jRB_IQProteinsActionPerformed(ActionEvent evt) {
        setGenericEnabled(jRB_Generic.isSelected());
    }

    private void jRB_IQPeptidesActionPerformed(ActionEvent evt) {
        setGenericEnabled(jRB_Generic.isSelected());
    }

    private void jRB_GenericActionPerformed(ActionEvent evt) {
        setGenericEnabled(jRB_Generic.isSelected());
    }

    /**
     * The button's label doubles as the search state. doSearch sets it to Cancel while the worker
     * runs and finished sets it back to Find, so a click during a search cancels instead of
     * starting a second one.
     */
    private void findButtonActionPerformed(ActionEvent evt) {
        if (findButton.getText().equals("Cancel")) {
            // dynamicTable is set only by initializeSearch, so it may still be null when a cancel
            // is made before the frame calls it. The frame is told to cancel either way.
            if (dynamicTable != null) {
                dynamicTable.cancelFind();
            }
            parentFrame.cancelFind();
        }
        else {
        try {
            // Only checks that a file was chosen and that both number fields are non-blank,
            // whatever the file type. Non-numeric text passes here, but getColumnNum or
            // getNumHeaderLines throws NumberFormatException when it is read.
            if (listFile != null && !jTextField_ColumnNum.getText().trim().equals("") && !jTextField_NumHeaderLines.getText().trim().equals("")) {
                doSearch(listFile);
            }
            else {
                JOptionPane optionPane = new JOptionPane();
                
                optionPane.showMessageDialog(this, "Please specify a tab-delimited list file, its column number, and the number of header lines.", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        catch (Exception e) {
        }
        }
    }

    /**
     * Hides rather than disposes, so the chosen file and options remain for the next time the
     * dialog is shown. The bar is cleared first so that reopening starts blank.
     */
    private void closeButtonActionPerformed(ActionEvent evt) {
        jProgressBar1.setString("");
        jProgressBar1.setValue(0);
        jProgressBar1.setStringPainted(true);
        
        setVisible(false);
    }

    /**
     * Toggles only the options that belong to the generic list. The file chooser and the Find and
     * Close buttons are untouched.
     */
    private void setGenericEnabled(boolean _bVal) {
        jLabel_Column.setEnabled(_bVal);
        jLabel_HeaderLines.setEnabled(_bVal);
        jTextField_ColumnNum.setEnabled(_bVal);
        jTextField_NumHeaderLines.setEnabled(_bVal);
        jCB_MatchCase.setEnabled(_bVal);
        jCB_WholeWords.setEnabled(_bVal);
    }

    /**
     * Exactly one of these three checks returns true, because the buttons share one group.
     */
    public boolean isProteinList() {
        return jRB_IQProteins.isSelected();
    }
    
    public boolean isPeptideList() {
        return jRB_IQPeptides.isSelected();
    }
    
    public boolean isGenericList() {
        return jRB_Generic.isSelected();
    }
    
    /**
     * Sets the icon on the owner window returned by getOwner, not on the dialog. The constructors
     * set the dialog's own icon afterwards.
     */
    private void initOther() {
        this.setBackground(dialogColor);
        this.getOwner().setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        this.setTitle("Find List");
    }
    
    /**
     * Returns right after the worker starts. The catch reports exceptions thrown while the worker
     * is being built or started.
     */
    public void doSearch(final File listFile) {
        /*Use SwingWorker to run FindList when user confirms search*/
        try {
            
            SwingWorker worker = new SwingWorker() {
                // Read in finished to decide whether to show the error dialog. It stays false
                // unless getFindTextList returns a non-null list.
                boolean bSuccess;
                
                @Override
                public Object construct() {
                    
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    
                    bSuccess = false;
                    
                    closeButton.setEnabled(false);
                    
                    findButton.setText("Cancel");
                    
                    setIndeterminate("Reading terms from file...");
                    
                    // A null result counts as a failure, but processFindList is still called with
                    // it; only bSuccess depends on the null check.
                    ArrayList<String> alList = parentFrame.getFindTextList(listFile);
                    
                    parentFrame.processFindList(alList);
                    
                    if (alList != null) {
                        
                        bSuccess = true;
                    }
                    
                    return "done";
                }
                
                @Override
                public void finished() {
                    // Restores the idle state whatever the outcome: default cursor, Close enabled,
                    // and the label back to Find, which also ends the button's Cancel role.
                    super.finished();
                    
                    setCursor(Cursor.getDefaultCursor());
                    
                    closeButton.setEnabled(true);
                    
                    findButton.setText("Find");
                    
                    if (!bSuccess) {
                        JOptionPane.showMessageDialog(null, "An error occurred when performing search.\n"
                                + "Please check the format of the search file.\n",
                                "Alert",
                                JOptionPane.INFORMATION_MESSAGE);
                        
                        // On failure the bar is stopped full with an error text. On success it is
                        // left as the search last set it.
                        stopProgressBar("Error loading search terms...");
                    }
                }
            };
            
            worker.start();
        }
        
        catch (Exception ex) {
            
            ex.printStackTrace();
            
            FileLogger.getLogger().log(Level.SEVERE, "Error occurred when performing search: " + ex.getMessage(), ex);
            
            JOptionPane.showMessageDialog(null, "Error occurred when performing search.\n" + ex.getMessage(),
                    "Alert",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
    
    //Methods used to update progress bar when performing search    
    
    public void setIndeterminate(String _text) {
        // Used while the file is being read, before the total number of lines is known.
        jProgressBar1.setString(_text);
        jProgressBar1.setIndeterminate(true);
        jProgressBar1.setStringPainted(true);
    }
    
    public void initializeSearch(int _iNumLines, DynamicTable _curTable) {
        jProgressBar1.setIndeterminate(false);
        jProgressBar1.setString("Processing line 0 of " + _iNumLines);
        jProgressBar1.setMaximum(_iNumLines);
        jProgressBar1.setValue(0);
        jProgressBar1.setStringPainted(true);
        
        dynamicTable = _curTable;
    }
    
    /**
     * Leaves the value and maximum unchanged, so the bar stays at the line reached when the search
     * was cancelled.
     */
    public void cancelSearch(String _text) {
        jProgressBar1.setString(_text);
        jProgressBar1.setIndeterminate(false);
        jProgressBar1.setStringPainted(true);
    }
    
    public void updateProgressBar(int _iLineNum) {
        jProgressBar1.setString("Processing line " + _iLineNum + " of " + jProgressBar1.getMaximum());
        jProgressBar1.setValue(_iLineNum);
        jProgressBar1.setStringPainted(true);
    }
    
    public void stopProgressBar(String _text) {
        jProgressBar1.setIndeterminate(false);
        jProgressBar1.setString(_text);
        // Fills the bar completely whatever line was reached, so the bar shows as full beside the
        // final text.
        jProgressBar1.setValue(jProgressBar1.getMaximum());
        jProgressBar1.setStringPainted(true);
    }
    
    /**
     * Returns the chosen file's path, or empty text if no file has been chosen yet.
     */
    public String getText() {
        return jTextField1.getText();
    }
    
    private void setText(String _text) {
        jTextField1.setText(_text);
    }
    
    public boolean getMatchCase() {
        return jCB_MatchCase.isSelected();
    }
    
    public boolean getWholeWords() {
        return jCB_WholeWords.isSelected();
    }    
        
    /**
     * Parses the trimmed text. Blank or non-integer text throws NumberFormatException.
     */
    public int getNumHeaderLines() {
        return new Integer(jTextField_NumHeaderLines.getText().trim()).intValue();
    }
    
    /**
     * Returns the number as typed (default 1) and throws NumberFormatException on non-integer
     * text.
     */
    public int getColumnNum() {
        return new Integer(jTextField_ColumnNum.getText().trim()).intValue();
    }


}
