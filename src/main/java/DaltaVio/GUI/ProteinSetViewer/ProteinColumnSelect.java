/*
 * Builds a modal Swing dialog where the user picks which protein columns and data groups a protein
 * view shows, and hands those choices back to the owning frame. The six-argument constructor lays
 * out the check boxes and stores the search and quantification flags. It then wires the buttons
 * and window close, and restores saved choices from a ProteinColumnSelectDefaults object.
 * setQuantColumnsEnabled keeps the metric and quantification boxes enabled only when the ticked
 * data groups and run flags allow them. Ok notifies the parent frame, saves the current ticks as
 * the new defaults and hides the dialog, while Cancel or closing the window only hides it. Callers
 * read the result through the get...Visible methods and supply the bio-analysis list through
 * setBioAnalyses.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.GUI.Helper.DaltaVioFrame_Int;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ProteinColumnSelect extends JDialog {
	
	/*
	 * Instance Variables
	 */
	
	private Color dialogColor;
	
	// Frame notified when Ok is pressed; it is set only by the six-argument constructor, as its
	// last step, so it stays null for a dialog built with the no-argument constructor.
	private DaltaVioFrame_Int parentFrame = null;
	
	// Commands routed through windowAction: the window close handler passes CMD_CANCEL, the Cancel
	// button carries CMD_CLOSE and the Ok button CMD_GO. The first two only hide the dialog, so
	// only CMD_GO notifies the parent or saves anything.
	private String CMD_CANCEL = "cmd.cancel";
	private String CMD_CLOSE = "cmd.close";
	private String CMD_GO = "cmd.go";
	
	// Holds the column choices read at start-up and written back on Ok; its fields mirror the
	// check boxes one to one, except that bCBProScore is neither applied nor saved while
	// bMultiSearch is true.
	private ProteinColumnSelectDefaults pcsd;
	
	// When true, Protein Score is disabled in loadDefaults and never re-enabled by
	// setQuantColumnsEnabled, and setDefaults leaves its saved value untouched.
	private boolean bMultiSearch;
	
	// These start as copies of the multi-search flag in the main constructor; afterwards only the
	// setters below change them, and they are read only through the matching getters.
	private boolean bHasMascot;
	private boolean bHasSequest;
	private boolean bHasBradarex;
	
	// Together these decide which quantification boxes may be enabled: the spread and test columns
	// need bUseReplicates or a run that is not label-free, and a run that is not label-free also
	// gets the quantification panel and three of its boxes relabelled.
	private boolean bUseLabelFree;
	private boolean bUseReplicates;
	
	public static final int IS_TOP = 2;
	public static final int GENE_ID = 3;
	
	private JButton cancelButton;
    private JCheckBox jCBAvgSC;
    private JCheckBox jCBAvgSCPerStdDev;
    private JCheckBox jCBAvgSCStdDev;
    private JCheckBox jCBBioAnnots;
    private JCheckBox jCBFStatistic;
    private JCheckBox jCBNumPeps;
    private JCheckBox jCBPValue;
    private JCheckBox jCBProGroupNum;
    private JCheckBox jCBProGroupProb;
    private JCheckBox jCBProPI;
    private JCheckBox jCBProProb;
    private JCheckBox jCBProScore;
    private JCheckBox jCBProSizeAA;
    private JCheckBox jCBProSizeKd;
    private JCheckBox jCBRelExp;
    private JCheckBox jCBRelExpStdDev;
    private JCheckBox jCBSC;
    private JCheckBox jCBSampleData;
    private JCheckBox jCBSeqCov;
    private JCheckBox jCBSeqId;
    private JCheckBox jCBSeqName;
    private JCheckBox jCBSource;
    private JCheckBox jCBTotalData;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JList jListBioDataSource;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelQuant;
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane2;
    private JButton okButton;
    
    /*
     * Constructor For DaltaVio
     */
	
    public ProteinColumnSelect(DaltaVioFrame_Int parent, boolean modal, Color color, 
    		boolean _bUseReplicates, boolean _bMultiSearch, boolean _bUseLabelFree) {
        // The modal argument is passed on here, but initComponents later calls setModal(true), so
        // the dialog ends up modal either way.
        super(parent, modal);
        
        // Set before the widgets are built and before loadDefaults runs, because loadDefaults
        // reads it to choose labels and decide which boxes stay enabled.
        bUseLabelFree = _bUseLabelFree;
        
        initComponents();
        // Stored after initComponents but before initOther, which applies it as the dialog
        // background.
        dialogColor = color;
        
		// A fresh defaults holder; its values are filled only when loadDefaults calls
		// readDefaultOptions from inside initOther.
		this.pcsd = new ProteinColumnSelectDefaults();
		
		// All three per-engine flags begin as copies of the multi-search flag; callers can refine
		// them later with setHasMascot, setHasSequest and setHasBradaRex.
		bMultiSearch = _bMultiSearch;
		bHasMascot = _bMultiSearch;
		bHasSequest = _bMultiSearch;
		bHasBradarex = _bMultiSearch;
		
		// Must be set before initOther, because loadDefaults and setQuantColumnsEnabled read it
		// while restoring the saved choices.
		bUseReplicates = _bUseReplicates;
		
		// Attaches the listeners, sets the title and restores defaults; called any earlier, it
		// would see bMultiSearch and bUseReplicates still at false.
		initOther();
        
        // Colours the content pane; initComponents made the panels and check boxes non-opaque so
        // this colour shows through them.
        this.getContentPane().setBackground(dialogColor);
        
        // Sizes the dialog to its layout's preferred sizes after loadDefaults may have changed
        // label texts; the user cannot resize it afterwards.
        pack();
        
        // Assigned last; it is read only when Ok is pressed, which cannot happen before the dialog
        // is shown.
        parentFrame = parent;
    }

    // Builds the widgets and restores saved defaults without calling initOther. The Ok and Cancel
    // buttons therefore get no listeners, no title or colour is applied, parentFrame stays null
    // and every flag keeps its false default. Because bUseLabelFree is false, loadDefaults also
    // switches the quantification section to the reporter-ion labels.
    public ProteinColumnSelect() {
		initComponents();

		pcsd = new ProteinColumnSelectDefaults();
		
		loadDefaults();
	}
    
    
    // Creates every widget, sets texts, fonts and starting ticks, and arranges everything with
    // swing-layout GroupLayout; the starting ticks set here are overwritten when loadDefaults
    // runs.
    private void initComponents() {
        jPopupMenu1 = new JPopupMenu();
        jLabel1 = new JLabel();
        jPanel6 = new JPanel();
        jPanel3 = new JPanel();
        jLabel4 = new JLabel();
        jCBProScore = new JCheckBox();
        jCBProGroupProb = new JCheckBox();
        jCBProProb = new JCheckBox();
        jCBNumPeps = new JCheckBox();
        jCBSeqCov = new JCheckBox();
        jCBSC = new JCheckBox();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        jCBSeqId = new JCheckBox();
        jCBSeqName = new JCheckBox();
        jCBProSizeAA = new JCheckBox();
        jCBProSizeKd = new JCheckBox();
        jCBProGroupNum = new JCheckBox();
        jCBSource = new JCheckBox();
        jCBProPI = new JCheckBox();
        jPanelQuant = new JPanel();
        jPanel1 = new JPanel();
        jCBRelExp = new JCheckBox();
        jCBAvgSCStdDev = new JCheckBox();
        jCBAvgSCPerStdDev = new JCheckBox();
        jCBAvgSC = new JCheckBox();
        jLabel2 = new JLabel();
        jCBRelExpStdDev = new JCheckBox();
        jPanel7 = new JPanel();
        jLabel7 = new JLabel();
        jCBPValue = new JCheckBox();
        jCBFStatistic = new JCheckBox();
        jPanel4 = new JPanel();
        jCBSampleData = new JCheckBox();
        jCBTotalData = new JCheckBox();
        jPanel8 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        jPanel9 = new JPanel();
        jCBBioAnnots = new JCheckBox();
        jScrollPane2 = new JScrollPane();
        jListBioDataSource = new JList<>();

        // Forces modality whatever the constructor's modal argument was; since the dialog is also
        // non-resizable, its size comes only from pack.
        setModal(true);
        setResizable(false);

        // Font style 1 is bold and 0 is plain, matching Font.BOLD and Font.PLAIN; section headings
        // use bold 11 point.
        jLabel1.setFont(new Font("Tahoma", 1, 11));
        jLabel1.setText("Please select the columns and settings for the view.");

        // Justification 0 and position 0 are the TitledBorder defaults, so the title is drawn in
        // its standard place.
        jPanel6.setBorder(BorderFactory.createTitledBorder(null, "General Information", 0, 0, new Font("Tahoma", 0, 12)));
        jPanel6.setOpaque(false);

        // Non-opaque so the dialog colour painted on the content pane shows behind this section.
        jPanel3.setOpaque(false);

        jLabel4.setFont(new Font("Tahoma", 1, 11));
        jLabel4.setText("Quality Metrics");

        jCBProScore.setText("Protein Score");
        jCBProScore.setOpaque(false);

        jCBProGroupProb.setSelected(true);
        jCBProGroupProb.setText("Protein Group Probability");
        jCBProGroupProb.setOpaque(false);

        jCBProProb.setText("Protein Probability");
        jCBProProb.setOpaque(false);

        jCBNumPeps.setSelected(true);
        jCBNumPeps.setText("Number of Peptides");
        jCBNumPeps.setOpaque(false);

        jCBSeqCov.setText("% Sequence Coverage");
        jCBSeqCov.setOpaque(false);

        jCBSC.setText("Total Spectral Count");
        jCBSC.setOpaque(false);

        // The heading sits at the container gap and each box is indented by a fixed 20-pixel gap;
        // boxes given a 166-pixel preferred width and a Short.MAX_VALUE maximum can stretch to the
        // panel width.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel4))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jCBProScore)
                        .addPreferredGap(LayoutStyle.RELATED, 77, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jCBProGroupProb, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jCBProProb, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jCBNumPeps, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jCBSC)
                            .add(jCBSeqCov, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Stacks the heading and boxes in order with related spacing; the trailing gap of at least
        // 23 pixels absorbs any extra height.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBProScore)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBProGroupProb)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBProProb)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBNumPeps)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBSeqCov)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBSC)
                .addContainerGap(23, Short.MAX_VALUE))
        );

        jPanel2.setOpaque(false);

        jLabel3.setFont(new Font("Tahoma", 1, 11));
        jLabel3.setText("Protein Description");

        jCBSeqId.setSelected(true);
        jCBSeqId.setText("Sequence Id");
        jCBSeqId.setOpaque(false);

        jCBSeqName.setSelected(true);
        jCBSeqName.setText("Sequence Name");
        jCBSeqName.setOpaque(false);

        jCBProSizeAA.setText("Protein Length (AA)");
        jCBProSizeAA.setOpaque(false);

        jCBProSizeKd.setText("Protein Weight (kDa)");
        jCBProSizeKd.setOpaque(false);

        jCBProGroupNum.setSelected(true);
        jCBProGroupNum.setText("Protein Group Number");
        jCBProGroupNum.setOpaque(false);

        jCBSource.setSelected(true);
        jCBSource.setText("Isoform Classification");
        jCBSource.setOpaque(false);

        jCBProPI.setText("Protein Isoelectric Point (pI)");
        jCBProPI.setOpaque(false);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel3))
                    .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jCBSeqName, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jCBProSizeAA, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, jCBProSizeKd, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, jCBSeqId, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
                            .add(jCBProPI)))
                    .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jCBSource, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jCBProGroupNum, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBProGroupNum)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBSource)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBSeqId)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBSeqName)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBProSizeAA)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBProSizeKd)
                .addPreferredGap(LayoutStyle.RELATED, -1, Short.MAX_VALUE)
                .add(jCBProPI))
        );

        // Places Protein Description to the left of Quality Metrics at their preferred widths,
        // with a fixed 20-pixel right margin; vertically, both fill the row.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // loadDefaults later retitles this border through a TitledBorder cast, which works because
        // createTitledBorder returns a TitledBorder.
        jPanelQuant.setBorder(BorderFactory.createTitledBorder(null, "Label-Free Quantification", 0, 0, new Font("Tahoma", 0, 12)));
        jPanelQuant.setOpaque(false);

        jPanel1.setOpaque(false);

        jCBRelExp.setText("Log2 Relative Expression");
        jCBRelExp.setOpaque(false);

        jCBAvgSCStdDev.setText("Avg Spectral Count Std Deviation");
        jCBAvgSCStdDev.setOpaque(false);

        jCBAvgSCPerStdDev.setText("Avg Spectral Count % Std Deviation");
        jCBAvgSCPerStdDev.setOpaque(false);

        jCBAvgSC.setSelected(true);
        jCBAvgSC.setText("Average Spectral Count");
        jCBAvgSC.setOpaque(false);

        jLabel2.setFont(new Font("Tahoma", 1, 11));
        jLabel2.setText("Individual Column Options");

        jCBRelExpStdDev.setText("Log2 Relative Expression Std Deviation");
        jCBRelExpStdDev.setOpaque(false);

        // The five quantification boxes are indented 10 pixels under their heading; jPanelQuant
        // fixes this panel's height at 149 pixels by using that value as minimum, preferred and
        // maximum.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jCBAvgSC)
                            .add(jCBAvgSCStdDev)
                            .add(jCBAvgSCPerStdDev)
                            .add(jCBRelExp)
                            .add(jCBRelExpStdDev)))
                    .add(jLabel2))
                .addContainerGap(46, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBAvgSC)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBAvgSCStdDev)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBAvgSCPerStdDev)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBRelExp)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBRelExpStdDev)
                .add(30, 30, 30))
        );

        jPanel7.setOpaque(false);

        jLabel7.setFont(new Font("Tahoma", 1, 11));
        jLabel7.setText("Statistics");

        jCBPValue.setText("P Value");
        jCBPValue.setOpaque(false);
        // Enabling and disabling of P Value and F Statistic is handled by setQuantColumnsEnabled
        // and loadDefaults, not by these listeners.
        jCBPValue.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jCBPValueActionPerformed(evt);
            }
        });

        jCBFStatistic.setText("F Statistic");
        jCBFStatistic.setOpaque(false);
        jCBFStatistic.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jCBFStatisticActionPerformed(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel7Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel7))
                    .add(GroupLayout.TRAILING, jPanel7Layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jCBFStatistic, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                            .add(jCBPValue, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBFStatistic)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBPValue)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanelQuantLayout = new GroupLayout(jPanelQuant);
        jPanelQuant.setLayout(jPanelQuantLayout);
        jPanelQuantLayout.setHorizontalGroup(
            jPanelQuantLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelQuantLayout.createSequentialGroup()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10))
        );
        jPanelQuantLayout.setVerticalGroup(
            jPanelQuantLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
            .add(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jPanel4.setBorder(BorderFactory.createTitledBorder(null, "Data Groups", 0, 0, new Font("Tahoma", 0, 12)));
        jPanel4.setOpaque(false);

        jCBSampleData.setSelected(true);
        jCBSampleData.setText("Biological Samples");
        jCBSampleData.setOpaque(false);
        // Toggling either Data Groups box reruns setQuantColumnsEnabled, so the metric and
        // quantification boxes follow the new data-group choice at once.
        jCBSampleData.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jCBSampleDataActionPerformed(evt);
            }
        });

        jCBTotalData.setText("Total Proteome");
        jCBTotalData.setOpaque(false);
        jCBTotalData.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jCBTotalDataActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Total Proteome sits on the left at 128 pixels and Biological Samples on the right at 137
        // pixels, separated by a gap with a preferred width of 160 that can grow.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(21, 21, 21)
                .add(jCBTotalData, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 160, Short.MAX_VALUE)
                .add(jCBSampleData, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                .add(38, 38, 38))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jCBTotalData)
                .add(jCBSampleData))
        );

        jPanel8.setOpaque(false);

        okButton.setFont(new Font("Tahoma", 1, 12));
        okButton.setText("Ok");

        cancelButton.setFont(new Font("Tahoma", 1, 12));
        cancelButton.setText("Cancel");

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        // Ok and Cancel sit at fixed offsets of 114 and 79 pixels with fixed widths of 91 and 90;
        // only the right-hand gap stretches.
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(114, 114, 114)
                .add(okButton, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                .add(79, 79, 79)
                .add(cancelButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(122, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(okButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .add(cancelButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel9.setBorder(BorderFactory.createTitledBorder(null, "Biological Annotation", 0, 0, new Font("Tahoma", 0, 12)));
        jPanel9.setOpaque(false);

        // Starts disabled; setBioAnnotsPanelEnabled turns this box and the list on only when
        // setBioAnalyses receives at least one value.
        jCBBioAnnots.setText("View Biological Annotations");
        jCBBioAnnots.setEnabled(false);
        jCBBioAnnots.setOpaque(false);

        // Only one contiguous range of entries can be selected, so a chosen set of analyses is
        // always a block, such as indices 1 to 3.
        jListBioDataSource.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        jListBioDataSource.setEnabled(false);
        // Selection changes are not acted on here; getBioAnnotsVisible and getSelectedBioAnalyses
        // read the selection on demand.
        jListBioDataSource.addListSelectionListener(new ListSelectionListener() {
            @Override
			public void valueChanged(ListSelectionEvent evt) {
                jListBioDataSourceValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(jListBioDataSource);

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(jCBBioAnnots)
                .add(77, 77, 77)
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jCBBioAnnots)
                .add(75, 75, 75))
            .add(jPanel9Layout.createSequentialGroup()
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Every section spans the dialog width. Vertically they stack as the prompt label, General
        // Information, Biological Annotation (fixed at 121 pixels), quantification, Data Groups
        // and the button row.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel6, GroupLayout.DEFAULT_SIZE, 506, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(GroupLayout.TRAILING, jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jPanelQuant, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelQuant, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    // Both Data Groups handlers do the same thing: they recompute which dependent boxes are
    // enabled from the new pair of ticks.
    private void jCBSampleDataActionPerformed(ActionEvent evt) {
        setQuantColumnsEnabled();
    }

    private void jCBTotalDataActionPerformed(ActionEvent evt) {
        setQuantColumnsEnabled();
    }

    private void jCBPValueActionPerformed(ActionEvent evt) {
    }

    private void jCBFStatisticActionPerformed(ActionEvent evt) {
    }

    private void jListBioDataSourceValueChanged(ListSelectionEvent evt) {
    }

    // Turns the bio-annotation box and the source list on or off together. Enabling also restores
    // the saved View Biological Annotations tick, which loadDefaults does not apply because the
    // panel starts disabled. Disabling leaves the current tick in place, and the getters then
    // report annotations as hidden.
    private void setBioAnnotsPanelEnabled(boolean _bVal)
    {
        jCBBioAnnots.setEnabled(_bVal);
        jListBioDataSource.setEnabled(_bVal);

        if(_bVal)
        {
            jCBBioAnnots.setSelected(pcsd.bCBBioAnnots);
        }

        return;
    }

    // Derives the enabled state of the metric and quantification boxes from the two Data Groups
    // boxes and the run flags. It changes only enabled state, never ticks, so a box disabled here
    // keeps its tick, and the get...Visible methods report it hidden until it is enabled again.
    private void setQuantColumnsEnabled()
    {

        // If either "Data Groups" check box is selected (and, without label-free
        // quantification, "Total Proteome" is selected) enable the check boxes for
        // 		-- Protein Group Probability
        //		-- Protein Probability
        //		-- Protein Score
        //		-- Sequence Coverage
        //		-- Peptide Number
        // 		-- Spectral Count
        if( ( ( jCBTotalData.isSelected() ) || ( jCBSampleData.isSelected() ) )&&
                ( bUseLabelFree || jCBTotalData.isSelected() )
          )
        {

            // Worked case: with bUseLabelFree false and only Biological Samples ticked, the test
            // is true && (false || false), so this branch is skipped and the six metric boxes are
            // disabled. With bUseLabelFree true, the same ticks give true && true and the boxes
            // are enabled.
            if(!jCBProGroupProb.isEnabled())
            {
                jCBProGroupProb.setEnabled(true);
            }

            if(!jCBProProb.isEnabled())
            {
                jCBProProb.setEnabled(true);
            }

            // Protein Score is enabled only for a single-search run; in multi-search mode it stays
            // disabled from loadDefaults onward.
            if(!bMultiSearch && !jCBProScore.isEnabled())
            {
                jCBProScore.setEnabled(true);
            }

            if(!jCBSeqCov.isEnabled())
            {
                jCBSeqCov.setEnabled(true);
            }

            if(!jCBNumPeps.isEnabled())
            {
                jCBNumPeps.setEnabled(true);
            }

            if(!jCBSC.isEnabled())
            {
                jCBSC.setEnabled(true);
            }

        }
        else
        {
            // Reached when no data group is ticked, or when only Biological Samples is ticked
            // outside label-free mode; Protein Score is disabled here regardless of bMultiSearch.
            jCBProGroupProb.setEnabled(false);
            jCBProProb.setEnabled(false);
            jCBProScore.setEnabled(false);
            jCBSeqCov.setEnabled(false);
            jCBNumPeps.setEnabled(false);
            jCBSC.setEnabled(false);
        }

        // If the "Biological Samples" check box is selected enable the check boxes for
        //		-- Average Spectral Count
        //		-- Log2 Relative Expression
        if(  jCBSampleData.isSelected()  )
        {

            // Average spectral count and relative expression need only the Biological Samples
            // group.
            if(!jCBAvgSC.isEnabled())
            {
                jCBAvgSC.setEnabled(true);
            }

            if(!jCBRelExp.isEnabled())
            {
                jCBRelExp.setEnabled(true);
            }

            // In label-free mode the spread and test columns need replicates, while other runs
            // always allow them. For a label-free run without replicates this block is skipped, so
            // those boxes keep the disabled state loadDefaults gave them, even after Biological
            // Samples is unticked and ticked again.
            if( bUseReplicates || (!bUseLabelFree) )
            {
                if(!jCBAvgSCStdDev.isEnabled())
                {
                    jCBAvgSCStdDev.setEnabled(true);
                }

                if(!jCBAvgSCPerStdDev.isEnabled())
                {
                    jCBAvgSCPerStdDev.setEnabled(true);
                }

                if(!jCBRelExpStdDev.isEnabled())
                {
                    jCBRelExpStdDev.setEnabled(true);
                }

                if(!jCBFStatistic.isEnabled())
                {
                    jCBFStatistic.setEnabled(true);
                }

                if(!jCBPValue.isEnabled())
                {
                    jCBPValue.setEnabled(true);
                }
            }

        }
        else
        {
            // Without Biological Samples, every sample-level column is disabled, including the
            // statistics boxes, whatever the run flags.
            jCBAvgSC.setEnabled(false);
            jCBAvgSCStdDev.setEnabled(false);
            jCBAvgSCPerStdDev.setEnabled(false);
            jCBRelExp.setEnabled(false);
            jCBRelExpStdDev.setEnabled(false);
            jCBFStatistic.setEnabled(false);
            jCBPValue.setEnabled(false);
        }

        return;
    }

    // Restores the saved column choices onto the boxes, then applies the run flags. The order
    // matters: the ticks come first because setQuantColumnsEnabled reads the Data Groups boxes to
    // decide enabling, and the relabelling and label-free checks follow.
    private void loadDefaults() {
        
    	// Fills pcsd from the stored options before any field is copied; without this step the
    	// boxes would take whatever values pcsd starts with.
    	pcsd.readDefaultOptions();
    	
        jCBAvgSC.setSelected(pcsd.bCBAvgSC);
        jCBAvgSCPerStdDev.setSelected(pcsd.bCBAvgSCPerStdDev);
        jCBAvgSCStdDev.setSelected(pcsd.bCBAvgSCStdDev);
        jCBNumPeps.setSelected(pcsd.bCBNumPeps);
        jCBProProb.setSelected(pcsd.bCBProProb);
        jCBRelExp.setSelected(pcsd.bCBRelExp);
        jCBRelExpStdDev.setSelected(pcsd.bCBRelExpStdDev);
        jCBSC.setSelected(pcsd.bCBSC);
        jCBSampleData.setSelected(pcsd.bCBSampleData);
        jCBSeqCov.setSelected(pcsd.bCBSeqCov);
        jCBTotalData.setSelected(pcsd.bCBTotalData);
        jCBProGroupNum.setSelected(pcsd.bCBProGroupNum);
        jCBProGroupProb.setSelected(pcsd.bCBProGroupProb);
        jCBProSizeAA.setSelected(pcsd.bCBProSizeAA);
        jCBProSizeKd.setSelected(pcsd.bCBProSizeKd);
        jCBProPI.setSelected(pcsd.bCBProPI);
        jCBSeqId.setSelected(pcsd.bCBSeqId);
        jCBSeqName.setSelected(pcsd.bCBSeqName);
        jCBSource.setSelected(pcsd.bCBSource);

        // In multi-search mode the saved Protein Score choice is not applied, and the box is
        // disabled instead.
        if(!bMultiSearch)
        {
            jCBProScore.setSelected(pcsd.bCBProScore);
        }
        else
        {
            jCBProScore.setEnabled(false);
        }

        jCBFStatistic.setSelected(pcsd.bCBFstat);
        jCBPValue.setSelected(pcsd.bCBPval);

        // Must follow the Data Groups ticks set above, because it reads them to decide enabling;
        // setSelected does not fire their action listeners, so this explicit call is the only
        // recompute at start-up.
        setQuantColumnsEnabled();

        // Outside label-free mode the quantification section is relabelled for reporter ions; the
        // cast relies on the titled border created in initComponents.
        if(!bUseLabelFree)
        {
            ((TitledBorder)jPanelQuant.getBorder()).setTitle("Reporter Ion Quantification");
            jCBAvgSC.setText("Pseudo Spectral Count");
            jCBAvgSCStdDev.setText("Pseudo-SC Std Deviation");
            jCBAvgSCPerStdDev.setText("Pseudo-SC %Std Deviation");
        }

        // A label-free run without replicates cannot offer spread or test columns, so these boxes
        // are both unticked and disabled; because they are unticked, the next Ok also saves them
        // as off.
        if( bUseLabelFree && (!bUseReplicates) )
        {
            jCBAvgSCStdDev.setSelected(false);
            jCBAvgSCStdDev.setEnabled(false);
            jCBAvgSCPerStdDev.setSelected(false);
            jCBAvgSCPerStdDev.setEnabled(false);
            jCBRelExpStdDev.setSelected(false);
            jCBRelExpStdDev.setEnabled(false);
            jCBFStatistic.setSelected(false);
            jCBFStatistic.setEnabled(false);
            jCBPValue.setSelected(false);
            jCBPValue.setEnabled(false);
        }

        // The bio panel always starts disabled; only setBioAnalyses with at least one value turns
        // it back on.
        this.setBioAnnotsPanelEnabled(false);

        return;
    }

    // Copies every box's tick into pcsd and persists it. It records ticks, not enabled state, so a
    // box that is disabled but ticked is saved as ticked.
    private void setDefaults() {
        
        pcsd.bCBAvgSC = jCBAvgSC.isSelected();
        pcsd.bCBAvgSCPerStdDev = jCBAvgSCPerStdDev.isSelected();
        pcsd.bCBAvgSCStdDev = jCBAvgSCStdDev.isSelected();
        pcsd.bCBNumPeps = jCBNumPeps.isSelected();
        pcsd.bCBProProb = jCBProProb.isSelected();
        pcsd.bCBRelExp = jCBRelExp.isSelected();
        pcsd.bCBRelExpStdDev = jCBRelExpStdDev.isSelected();
        pcsd.bCBSC = jCBSC.isSelected();
        pcsd.bCBSampleData = jCBSampleData.isSelected();
        pcsd.bCBSeqCov = jCBSeqCov.isSelected();
        pcsd.bCBTotalData = jCBTotalData.isSelected();
        pcsd.bCBProGroupNum = jCBProGroupNum.isSelected();
        pcsd.bCBProGroupProb = jCBProGroupProb.isSelected();
        pcsd.bCBProSizeAA = jCBProSizeAA.isSelected();
        pcsd.bCBProSizeKd = jCBProSizeKd.isSelected();
        pcsd.bCBProPI = jCBProPI.isSelected();
        pcsd.bCBSeqId = jCBSeqId.isSelected();
        pcsd.bCBSeqName = jCBSeqName.isSelected();
        pcsd.bCBSource = jCBSource.isSelected();

        // Skipped in multi-search mode, which leaves the Protein Score value read at start-up
        // unchanged so the disabled box does not overwrite it.
        if(!bMultiSearch)
        {
            pcsd.bCBProScore = jCBProScore.isSelected();
        }

        // Saved even when the bio panel is disabled; setBioAnnotsPanelEnabled reads it back the
        // next time analyses are supplied.
        pcsd.bCBBioAnnots = jCBBioAnnots.isSelected();
        pcsd.bCBFstat = jCBFStatistic.isSelected();
        pcsd.bCBPval = jCBPValue.isSelected();

        // Persists only after every field has been copied, so one call stores the full set of
        // choices.
        pcsd.writeDefaultOptions();

        return;
    }

    // Returns the multi-search flag.
    public boolean getMultiSearch()
    {
        return bMultiSearch;
    }

    // The engine getters return flags that start as the constructor's multi-search flag and change
    // only through the setters below.
    public boolean hasMascot()
    {
        return bHasMascot;
    }

    public boolean hasSequest()
    {
        return bHasSequest;
    }

    public boolean hasBradaRex()
    {
        return bHasBradarex;
    }

    public void setHasMascot(boolean _bVal)
    {
        bHasMascot = _bVal;
    }

    public void setHasSequest(boolean _bVal)
    {
        bHasSequest = _bVal;
    }

    public void setHasBradaRex(boolean _bVal)
    {
        bHasBradarex = _bVal;
    }

    // Second-stage setup for the main constructor: background, title, listeners for the window
    // close and both buttons, then the saved defaults. It relies on dialogColor, bMultiSearch,
    // bUseLabelFree and bUseReplicates already being set.
    private void initOther()
    {
        setBackground( dialogColor );
        setTitle( "Select Protein Columns" );

        // Add a window listener for close button...
        addWindowListener
                (
                        new WindowAdapter()
                        {
                            // Closing the window counts as a cancel: the dialog is hidden, and
                            // nothing is saved or sent to the parent.
                            public void windowClosing(
                                    WindowEvent event)
                            {
                                windowAction(CMD_CANCEL);
                            }
                        }
                );

        // Ok and Cancel are told apart by action command, so windowAction receives the whole
        // ActionEvent and reads the command from it.
        okButton.setActionCommand(CMD_GO);
        okButton.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed
                                    (
                                            ActionEvent event)
                            {
                                windowAction(event);
                            }
                        }
                );

        cancelButton.setActionCommand(CMD_CLOSE);
        cancelButton.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed
                                    (
                                            ActionEvent event)
                            {
                                windowAction(event);
                            }
                        }
                );

        // Runs after the listeners are attached; the Data Groups listeners were added in
        // initComponents, but setSelected does not trigger them, so loadDefaults recomputes
        // enabling itself.
        loadDefaults();
    }

    // Accepts either an ActionEvent, whose action command is used, or any other object, whose
    // toString is used; this lets the close handler pass a plain string. A null argument or an
    // unrecognised command does nothing.
    private void windowAction(Object actionCommand)
    {
        String cmd = null;

        if(actionCommand != null)
        {
            if (actionCommand instanceof ActionEvent)
            {
                cmd =
                        ((ActionEvent) actionCommand).getActionCommand();
            }
            else
            {
                cmd = actionCommand.toString();
            }
        }

        if (cmd != null)
        {
            if ((cmd.equals(CMD_CANCEL)) ||
                    (cmd.equals(CMD_CLOSE)))
            {
                this.setVisible(false);
            }
            else if (cmd.equals(CMD_GO))
            {
                // The parent is told first, while the boxes still hold the new choices; the
                // defaults are then saved and the dialog is hidden last.
                parentFrame.processProteinColViewChange();
                this.setDefaults();
                this.setVisible( false );
            }
        }
    }

    // Each get...Visible method returns true only when its box is both enabled and ticked, so a
    // column disabled by setQuantColumnsEnabled or loadDefaults reads as hidden even if its tick
    // is on. Example: Average Spectral Count ticked with Biological Samples unticked gives false.
    public boolean getAvgSCVisible()
    {
        if(jCBAvgSC.isEnabled() && jCBAvgSC.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getAvgSCPerStdDevVisible()
    {
        if(jCBAvgSCPerStdDev.isEnabled() && jCBAvgSCPerStdDev.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getAvgSCStdDevVisible()
    {
        if(jCBAvgSCStdDev.isEnabled() && jCBAvgSCStdDev.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getNumPepsVisible()
    {
        if(jCBNumPeps.isEnabled() && jCBNumPeps.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getProGroupNumVisible()
    {
        if(jCBProGroupNum.isEnabled() && jCBProGroupNum.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getProProbVisible()
    {
        if(jCBProProb.isEnabled() && jCBProProb.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getProGroupProbVisible()
    {
        if(jCBProGroupProb.isEnabled() && jCBProGroupProb.isSelected())
        {
            return true;
        }

        return false;
    }

    // In multi-search mode the box is disabled from loadDefaults onward and never re-enabled, so
    // this method always returns false there.
    public boolean getProScoreVisible()
    {
        if(jCBProScore.isEnabled() && jCBProScore.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getProLengthVisible()
    {
        if(jCBProSizeAA.isEnabled() && jCBProSizeAA.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getProWeightVisible()
    {
        if(jCBProSizeKd.isEnabled() && jCBProSizeKd.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getProPIVisible()
    {
        if(jCBProPI.isEnabled() && jCBProPI.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getRelExpVisible()
    {
        if(jCBRelExp.isEnabled() && jCBRelExp.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getRelExpStdDevVisible()
    {
        if(jCBRelExpStdDev.isEnabled() && jCBRelExpStdDev.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getSCVisible()
    {
        if(jCBSC.isEnabled() && jCBSC.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getSeqCovVisible()
    {
        if(jCBSeqCov.isEnabled() && jCBSeqCov.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getSeqIdVisible()
    {
        if(jCBSeqId.isEnabled() && jCBSeqId.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getSeqNameVisible()
    {
        if(jCBSeqName.isEnabled() && jCBSeqName.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getSourceVisible()
    {
        if(jCBSource.isEnabled() && jCBSource.isSelected())
        {
            return true;
        }

        return false;
    }

    // No code in this class disables either Data Groups box, so this result and the next follow
    // the tick alone.
    public boolean getTotalDataVisible()
    {
        if(jCBTotalData.isEnabled() && jCBTotalData.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getSampleDataVisible()
    {
        if(jCBSampleData.isEnabled() && jCBSampleData.isSelected())
        {
            return true;
        }

        return false;
    }

    // Returns false for label-free runs without replicates, because loadDefaults unticks and
    // disables the box and setQuantColumnsEnabled never re-enables it in that mode.
    public boolean getFStatisticVisible()
    {
        if(jCBFStatistic.isEnabled() && jCBFStatistic.isSelected())
        {
            return true;
        }

        return false;
    }

    public boolean getPValueVisible()
    {
        if(jCBPValue.isEnabled() && jCBPValue.isSelected())
        {
            return true;
        }

        return false;
    }

    // Needs the box enabled and ticked plus at least one selected entry in the source list;
    // setBioAnnotsPanelEnabled enables the list together with the box.
    public boolean getBioAnnotsVisible()
    {
        if(jCBBioAnnots.isEnabled() && jCBBioAnnots.isSelected() &&
                jListBioDataSource.getSelectedValues().length > 0)
        {
            return true;
        }

        return false;
    }

    // Per-analysis check: returns true only when annotations are visible overall and the given
    // list index lies in the selected range. For three analyses with entries 0 to 1 selected,
    // index 2 gives false.
    public boolean getBioAnnotsVisible( int _iBioAnalysisIndex )
    {
        if( getBioAnnotsVisible() && jListBioDataSource.isSelectedIndex( _iBioAnalysisIndex  ) )
        {
            return true;
        }

        return false;
    }

    // Returns the selected entries without checking whether the bio panel or its box is enabled or
    // ticked.
    public Object[] getSelectedBioAnalyses()
    {
        return jListBioDataSource.getSelectedValues();
    }

    // Replaces the bio-analysis list and enables or disables the panel to match; passing null
    // throws a NullPointerException at values.length.
    public void setBioAnalyses( String[] values )
    {
        if(values.length > 0)
        {
            this.jListBioDataSource.setListData( values );
            // Selects every entry, so all analyses are shown by default; for three values the
            // interval is 0 to 2.
            jListBioDataSource.setSelectionInterval(0, jListBioDataSource.getModel().getSize()-1 );
            setBioAnnotsPanelEnabled( true );
        }
        else
        {
            // An empty array leaves a one-entry list holding an empty string and turns the panel
            // off, so getBioAnnotsVisible then returns false.
            this.jListBioDataSource.setListData( new String[]{ "" } );
            setBioAnnotsPanelEnabled( false );
        }

        return;
    }

    // These accessors hand out the live check boxes. Changes made through them do not run
    // setQuantColumnsEnabled, so enabled states set by callers last until a Data Groups toggle
    // runs it again.
    public JCheckBox getJCBSC()
    {
        return jCBSC;
    }

    public JCheckBox getJCBFStatistic()
    {
        return jCBFStatistic;
    }

    public JCheckBox getJCBPValue()
    {
        return jCBPValue;
    }

    public JCheckBox getJCBAvgSC()
    {
        return jCBAvgSC;
    }

    public JCheckBox getJCBAvgSCStdDev()
    {
        return jCBAvgSCStdDev;
    }

    public JCheckBox getJCBAvgSCPerStdDev()
    {
        return jCBAvgSCPerStdDev;
    }

    public JCheckBox getJCBRelExp()
    {
        return jCBRelExp;
    }

    public JCheckBox getJCBRelExpStdDev()
    {
        return jCBRelExpStdDev;
    }
}
