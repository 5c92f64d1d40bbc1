/*
 * This page checks a bio-annotation analysis against the current sequence database and lets the
 * user attach a hyperlink pattern to it. applyUserSettings reads the current BioAnalysisHeader,
 * database name and gene IDs from the user settings and fills the name fields. In a SwingWorker it
 * then replaces the placeholder table with a DynamicTable of test results. Until that call sets
 * bioAH, the Test and Configure handlers do nothing. Configure and the table build both lock the
 * page and the parent's buttons through setEnableButtons while they run. finish stores the typed
 * URL on the header and then calls the parent.
 */
package DaltaVio.GUI.ModifyDatabase.BioAnnotations;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.BioAnalysisTerms;
import DaltaVio.GUI.Helper.DynamicTable;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.ProgressBar;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.ModifyDatabase.SpecifyFuncAnnotations;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.DefaultTableModel;

/**
 * Inherits the Finish, Next and Back buttons from LabelPanel through getFinishButton,
 * getNextButton and getBackButton, which setEnableButtons toggles as a group.
 */
public class TestTermsToDB extends LabelPanel
{

    /**
     * Source of the current annotation header, database name, gene IDs and the gene-name lookup
     * that applyUserSettings uses.
     */
    private ProteomeUserSettings pUserSettings;
    private String sCurAnnotation;
    /**
     * Header of the analysis under test; it stays null until applyUserSettings finds one, and the
     * Test, Configure and finish paths each check it before use.
     */
    private BioAnalysisHeader bioAH;

    /**
     * Owner whose own buttons are toggled alongside this page's, and which receives
     * finishAdd2Right when finish runs.
     */
    SpecifyFuncAnnotations parent;
    private boolean bPrevAnalysis;

    private JButton jButtonConfigure;
    private JButton jButton_test;

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabelAnalysisName;
    private JLabel jLabelAnalysisName1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JRadioButton jRadioButton1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JTextField jTextFieldAnalysisName;
    private JTextField jTextFieldDBName;
    private JTextField jTextField_address;

    /** Creates new form TestTermsToDB */

    public TestTermsToDB(ProteomeUserSettings _pUserSettings, SpecifyFuncAnnotations _parent) 
    {
        // Components are built before the fields are set, so Test starts disabled and bioAH is
        // null; neither button handler acts until applyUserSettings has run.
        initComponents();
 
        pUserSettings = _pUserSettings;     
        parent = _parent;
		
        bioAH = null;
		sCurAnnotation = "";
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */     
    private void initComponents()
    {
        jRadioButton1 = new JRadioButton();
        jPanel1 = new JPanel();
        jButtonConfigure = new JButton();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jButton_test = new JButton();
        jLabel2 = new JLabel();
        jTextField_address = new JTextField();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jTextFieldDBName = new JTextField();
        jLabelAnalysisName1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jTextFieldAnalysisName = new JTextField();
        jLabelAnalysisName = new JLabel();

        jRadioButton1.setText("jRadioButton1");

        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setOpaque(false);

        jButtonConfigure.setText("Configure");
        jButtonConfigure.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) 
            {
                jButtonConfigureActionPerformed(evt);
            }
        });

        jLabel1.setText("<html>Click the following button to customize the categories to view in the charts and the Protein Set Viewer.</html>");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonConfigure, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonConfigure, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(11, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setOpaque(false);

		jButton_test.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_test.setText("Test");
        // Stays disabled until the URL field holds non-blank text or applyUserSettings enables it.
        jButton_test.setEnabled(false);
        jButton_test.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) 
            {
                jButton_testActionPerformed(evt);
            }
        });

        jLabel2.setText("Associated Hyperlink:");

        // Every caret change, including each keystroke, re-checks whether the URL field is blank
        // and enables or disables Test to match.
        jTextField_address.addCaretListener(new CaretListener()
        {
            public void caretUpdate(CaretEvent evt) 
            {
                jTextField_addressCaretUpdate(evt);
            }
        });

        jLabel7.setText("  Enter entire URL, type \"$id\" where the protein ID should go, e.g.");

        jLabel8.setText("  http://www.ncbi.nlm.nih.gov/entrez/viewer.fcgi?db=protein&val=$id");
        jLabel8.setFocusable(false);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addComponent(jLabel7)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jTextField_address, GroupLayout.PREFERRED_SIZE, 341, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton_test, GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton_test)
                    .addComponent(jLabel2)
                    .addComponent(jTextField_address, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel8)
                .addContainerGap(26, Short.MAX_VALUE))
        );

        jLabelAnalysisName1.setText("Database Name:");

        // Four empty placeholder rows; applyUserSettings swaps in a DynamicTable of real results
        // when a header and gene IDs are present.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] 
            { {null, null}, 
              {null, null},
              {null, null},
              {null, null}
            },
            new String [] 
            {
                "Sequence Id", "Sequence Name"
            }
        ));
        jScrollPane1.setViewportView(jTable1);

        // Placeholder text, overwritten with the analysis name by applyUserSettings when a header
        // exists.
        jTextFieldAnalysisName.setText("jTextField2");

        jLabelAnalysisName.setText("Analysis Name:");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabelAnalysisName, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldAnalysisName, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabelAnalysisName1, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldDBName, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)))
                        .addGap(179, 179, 179)))
                .addContainerGap())
        );
        // Top to bottom: analysis name, database name, the results table at a fixed height of 136,
        // the hyperlink panel, then the configure panel; the stretchable leading gap pushes the
        // content to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAnalysisName)
                    .addComponent(jTextFieldAnalysisName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAnalysisName1)
                    .addComponent(jTextFieldDBName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(11, 11, 11)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Opens the browser on the URL field's text with "$id" filled in from one term read through
     * the header; it does nothing unless Test is enabled and a header is loaded.
     */
    private void jButton_testActionPerformed(ActionEvent evt)                                              
    {                                              
        if (jButton_test.isEnabled() && bioAH != null)
        {
            String uri = jTextField_address.getText();
            
            BioAnalysisTerms bioTerm = null;

            // When the temporary term file path differs from the term index path, the sample term
            // is read from that temporary file; otherwise it comes from the term index.
            if (!bioAH.getPathToTempTermFile().equals(bioAH.getPathToTermIndex()))
            {
               bioTerm = bioAH.readOneBioTermFromOriginalTermFile(bioAH.getPathToTempTermFile());
            }
            else 
            {
               bioTerm = bioAH.readOneBioTermFromTermIndex();
            }

            // String.replace swaps every literal occurrence, so "x?a=$id&b=$id" with ID P1 becomes
            // "x?a=P1&b=P1"; a pattern without "$id" is opened unchanged.
            uri = uri.replace("$id", bioTerm.getID());
            try
            {
                // A malformed URI or a platform without desktop browsing throws here; the failure
                // is only logged, with no message shown to the user.
                Desktop.getDesktop().browse( new URI( uri ) );
            }
            catch (Exception ex)
            {
                FileLogger.getLogger().log(Level.SEVERE,"error on opening browser: " + ex.getMessage(), ex);
            }
        }
    }                                             

	/**
	 * Runs the sub-namespace setup and opens the configuration tool in a SwingWorker, showing
	 * progress bars and keeping buttons disabled in the meantime.
	 */
	private void jButtonConfigureActionPerformed(ActionEvent evt)
	{
		if (bioAH != null)
		{
			try
			{
				SwingWorker worker = new SwingWorker()
				{
                    // Both bars are created when the worker object is built, before construct
                    // runs, so the finally block can hide either one whichever branch ran.
                    final ProgressBarInd progressBarInd= new ProgressBarInd("Configuring, please wait...");
                    final ProgressBar progressBar = new ProgressBar("Configuring, please wait...",7);

					public Object construct()
					{
						setCursor(new Cursor(Cursor.WAIT_CURSOR));
						setEnableButtons(false);

						try
						{
						// Default sub-namespaces are computed when the term index path is set and
						// differs from the temporary term file path, or when no sub-namespace
						// visibility exists yet; otherwise the current settings are kept.
						if (((bioAH.getPathToTermIndex()!=null) && 
                            (!bioAH.getPathToTermIndex().equals(bioAH.getPathToTempTermFile()))) ||
                            (bioAH.getSubNamespaceVisibility()==null))
                        {               
                            progressBar.setVisible(true);

                            // The step bar is handed in so setDefaultSubnamespaces can advance it;
                            // the updateProgress call after it adds one final step before the bar
                            // is hidden.
                            bioAH.setDefaultSubnamespaces(progressBar);

                            progressBar.updateProgress();
                            progressBar.setVisible(false);
                        }
						
                        // The indeterminate bar is kept on top while the configuration tool opens,
                        // because that call gives no step count to report.
                        progressBarInd.setAlwaysOnTop( true );
                        progressBarInd.setString("Opening the Configuration Tool");
                        progressBarInd.setVisible( true );

						bioAH.showBioAnnotDynamicTableDataForPSV(bioAH);

						}
						finally
						{
							progressBar.setVisible(false);
							progressBarInd.setVisible( false );
							// Buttons are re-enabled here at the end of construct, even after a
							// failure. Only the cursor is restored in finished.
							setEnableButtons(true);
						}

						return "done configuring terms";
					}
					
					public void finished()
					{
						setCursor(Cursor.getDefaultCursor());
					}
				};
				
				worker.start();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				FileLogger.getLogger().log(Level.SEVERE,"Error occurs when configuring the terms: " + ex.getMessage(), ex);
				JOptionPane.showMessageDialog(null,"Error occured while configuring the terms.\n" + ex.getMessage(),
											  "Alert",JOptionPane.ERROR_MESSAGE);				
			}
		}
	}

    /**
     * Enables Test only when the URL field has non-blank text; a field containing only spaces
     * counts as empty.
     */
    private void jTextField_addressCaretUpdate(CaretEvent evt)                                               
    {                                               
    	if (jTextField_address.getText().trim().equals(""))
    	{
    		jButton_test.setEnabled(false);
    	}
    	else
    	{
    		jButton_test.setEnabled(true);
    	}    
    }                                               
	
	public void configureAnnotations(String _sCurAnnotation)
	{
		sCurAnnotation = _sCurAnnotation;
	}


    /**
     * Refreshes the page from the user settings each time it is called and, when possible,
     * rebuilds the compatibility table in the background.
     */
    public void applyUserSettings()
    {
        // Re-read on every call, so a header change in the settings replaces the one that Test,
        // Configure and finish work with.
        bioAH = pUserSettings.getCurBioAnnotationHeader();

        if (bioAH != null)
        {
            jTextFieldAnalysisName.setText(bioAH.getAnalysisName()); 
            // Provisional: the blank-URL check below decides the final state of Test.
            jButton_test.setEnabled( true );
        }
		
    	// The saved URL is copied in only when the field is blank, so text the user already typed
    	// survives repeated calls.
    	if (jTextField_address.getText().trim().equals("") && 
            bioAH != null && bioAH.getAnalysisURL() != null )
    	{
			jTextField_address.setText(bioAH.getAnalysisURL());
        }

        if (jTextField_address.getText().trim().equals(""))
        {
            jButton_test.setEnabled( false );
        }
        else
        {
            jButton_test.setEnabled( true );
        }

        // The database name field is refreshed on every call, even when no header is loaded.
        jTextFieldDBName.setText(pUserSettings.getCurDbName());

        // The table is rebuilt only when a header exists and at least one gene ID is present;
        // otherwise the table already shown stays in place.
        if ((bioAH != null) && (pUserSettings.getCurGeneIds().size() >0))
        {
            // The bar is shown and the buttons disabled before the worker starts, so the page
            // stays locked until finished re-enables it.
            final ProgressBarInd progressBar = new ProgressBarInd("Configuring, please wait...");
            progressBar.setAlwaysOnTop( true );
            progressBar.setString("Testing compatability of sequence database and annotations");
            progressBar.setVisible( true );

            setEnableButtons(false);

            try
            {
                SwingWorker worker = new SwingWorker()
                {
                    public Object construct()
                    {
                        // The same map goes straight to getTestResults and also into the settings
                        // to build the ID-to-name hash that getTestResults receives.
                        Hashtable<String, ArrayList<String>> htSeqsToTerms = bioAH.getSequenceListForDBTest();

                        ArrayList<ArrayList<String>> alTableData = bioAH.getTestResults(htSeqsToTerms, 
                                                                   pUserSettings.getGeneId2GeneNameHash(htSeqsToTerms));

                        // Each run builds a fresh table from the rows returned by getTestResults
                        // and drops the previous one.
                        jTable1 = new DynamicTable(alTableData, false);
                        jTable1.setCellSelectionEnabled( false );
                        jTable1.setSurrendersFocusOnKeystroke( true );

                        // Show the result table in the scroll pane.
                        jScrollPane1.setViewportView( jTable1 );

                        return "done generating table data";
                    }

                    public void finished()
                    {
                        // Advances the bar, then re-enables the page's and the parent's buttons,
                        // which also switches Test on through setEnableButtons.
                        progressBar.updateProgress();
                        setEnableButtons(true);
                    }
                };

                worker.start();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                FileLogger.getLogger().log(Level.SEVERE,"Error occurs when generating the analysis table: " + ex.getMessage(), ex);
                JOptionPane.showMessageDialog(null,"Error occured while generating the analysis table.\n" + ex.getMessage(),
                                                   "Alert",JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Saves the URL on the header, then calls the parent's finishAdd2Right whether or not a header
     * is loaded.
     */
    public void finish() 
    {
		System.out.println("Finished");

		// Only an empty field is skipped; text consisting only of spaces is still stored as the
		// analysis URL.
		if (bioAH != null && !jTextField_address.getText().equals(""))
		{
            bioAH.setAnalysisURL(jTextField_address.getText()); 
		}

        parent.finishAdd2Right();
    }	
	
    /**
     * Switches the inherited Finish, Next and Back buttons, Configure, editing of the two name
     * fields, the parent's buttons and Test together.
     */
    public void setEnableButtons(boolean _blnValue)
    {
        getFinishButton().setEnabled(_blnValue);
        getNextButton().setEnabled(_blnValue);
        getBackButton().setEnabled(_blnValue);
		jButtonConfigure.setEnabled(_blnValue);
        jTextFieldAnalysisName.setEditable(_blnValue);
        jTextFieldDBName.setEditable(_blnValue);
        parent.setEnableButtons(_blnValue);
		// Test follows the flag directly, so enabling here turns it on even with a blank URL until
		// the next caret change re-checks the field.
		jButton_test.setEnabled(_blnValue);
    }
}
