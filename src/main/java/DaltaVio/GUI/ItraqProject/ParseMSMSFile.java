/*
 * Parses each MS/MS instrument file listed in the user settings, shows per-file spectrum counts in
 * a table, then writes the parsed project data out. applyUserSettings fills the table and may
 * auto-click the button. parseFiles sets up the overall bar and calls parseFileByPasses, which
 * steps through the files within each pass, running one file's parse per SwingWorker whose
 * finished callback records the count and calls back for the next file. After the last pass,
 * finishProcessing runs quantitation and saving in another worker and enables the finish controls.
 * stopParsing, set by the Quit confirmation, is checked before each file.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Uses the back, next and finish buttons obtained from LabelPanel's getters. It disables them
 * while parsing and re-enables back, and later finish, when a run stops or completes.
 */
public class ParseMSMSFile extends LabelPanel {

	/** Creates new form ParseMSMSFile */
	public ParseMSMSFile(ProteomeUserSettings _pUserSettings) {
		// initComponents must run first because every line below uses the components it creates.
		initComponents();
		proteomeUserSettings = _pUserSettings;

		// remove top bar
		((BasicInternalFrameUI) this.jInternalFrame1.getUI()).setNorthPane(null);

		// The shared performance chart replaces the internal frame's content pane, so the
		// GroupLayout set on the old pane in initComponents no longer governs what is shown. With
		// the north pane removed above, no title bar appears over the chart.
		javax.swing.JPanel chart = ProteoIQGUI.perfChart.getChart();
		jInternalFrame1.setContentPane(chart);
		jInternalFrame1.setVisible(true);
		iTotalCreated = 0;
		// This is only a default, because parseFiles resets it to 1 or 4 on each run. iNumFiles
		// stays 0 until applyUserSettings reads the file list; with 0 files a run skips straight
		// through every pass to finishProcessing.
		iNumPasses = 4;
		iNumFiles = 0;
	}

	/**
	 * The status table starts with ten blank rows under placeholder headers. applyUserSettings
	 * swaps in a model sized to the real file list.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// Instantiation declarations
		jLabel_numFiles = new JLabel();
		jScrollPane1 = new JScrollPane();
		jTable_status = new JTable();
		jInternalFrame1 = new JInternalFrame();
		jPanel4 = new JPanel();
		jLabel4 = new JLabel();
		jLabelTotalSpectra = new JLabel();
		jButton_parseFiles = new JButton();
		jLabel5 = new JLabel();
		jProgressBar_parseFileCurrent = new JProgressBar();
		jProgressBar_parseFileTotal = new JProgressBar();
		jLabel6 = new JLabel();

		jLabel_numFiles.setFont(new java.awt.Font("Arial", 1, 14));
		jLabel_numFiles.setText("MS/MS Spectra Parsing Information:");

		jScrollPane1.setAutoscrolls(true);
		jTable_status.setModel(
				new javax.swing.table.DefaultTableModel(
						new Object[][] {
								new Object[3],
								new Object[3],
								new Object[3],
								new Object[3],
								new Object[3],
								new Object[3],
								new Object[3],
								new Object[3],
								new Object[3],
								new Object[3]
						},
						new String[] {
								"Sample", "File", "# Spectra"
						}
						) {
					// All three columns are read-only, so the table changes only through
					// setValueAt calls in code.
					boolean[] canEdit = new boolean[]{
						false, false, false
					};

					public boolean isCellEditable(int rowIndex, int columnIndex) {
						return canEdit[columnIndex];
					}
				});
		jTable_status.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		jTable_status.setAutoscrolls(false);
		jTable_status.setFillsViewportHeight(true);
		jScrollPane1.setViewportView(jTable_status);

		jInternalFrame1.setBorder(null);
		jInternalFrame1.setMaximumSize(new java.awt.Dimension(210, 160));
		jInternalFrame1.setMinimumSize(new java.awt.Dimension(210, 160));
		jInternalFrame1.setPreferredSize(new java.awt.Dimension(210, 160));
		jInternalFrame1.setVisible(true);
		org.jdesktop.layout.GroupLayout jInternalFrame1Layout = new org.jdesktop.layout.GroupLayout(jInternalFrame1.getContentPane());
		jInternalFrame1.getContentPane().setLayout(jInternalFrame1Layout);
		jInternalFrame1Layout.setHorizontalGroup(
				jInternalFrame1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(0, 210, Short.MAX_VALUE)
				);
		jInternalFrame1Layout.setVerticalGroup(
				jInternalFrame1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(0, 134, Short.MAX_VALUE)
				);

		jPanel4.setOpaque(false);
		jLabel4.setText("Total Spectra Objects Created:");
		jLabelTotalSpectra.setText("0");
		org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
				jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jPanel4Layout.createSequentialGroup()
				.addContainerGap()
				.add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 165, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
				.add(jLabelTotalSpectra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.add(101, 101, 101))
				);
		jPanel4Layout.setVerticalGroup(
				jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
				.add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
				.add(jLabel4)
				.add(jLabelTotalSpectra))
				.add(18, 18, 18))
				);

		jButton_parseFiles.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButton_parseFiles.setFont(new java.awt.Font("Arial", 1, 12));
		jButton_parseFiles.setText("Parse Files");
		jButton_parseFiles.setBorder(null);
		// Two listeners are attached. A real click drives the state logic in the mouse handler,
		// while doClick fires only action listeners and no mouse event, so programmatic clicks go
		// through jButton_parseFilesActionPerformed.
		jButton_parseFiles.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jButton_parseFilesMouseClicked(evt);
			}
		});

		jButton_parseFiles.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton_parseFilesActionPerformed(evt);
			}
		});

		jLabel5.setText("Current File Progres:");

		jLabel6.setText("Total Progress:");

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jScrollPane1, 0, 0, Short.MAX_VALUE)
				.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jLabel_numFiles, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 377, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.add(jPanel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 338, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 31, Short.MAX_VALUE)
				.add(jInternalFrame1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(layout.createSequentialGroup()
				.add(jButton_parseFiles, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 121, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)
				.add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
				.add(jProgressBar_parseFileTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 366, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.add(jProgressBar_parseFileCurrent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 366, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
				.addContainerGap())
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
				.add(jLabel_numFiles)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
				.add(jPanel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(jInternalFrame1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
				.add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 181, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jButton_parseFiles, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
				.add(org.jdesktop.layout.GroupLayout.LEADING, jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)
				.add(org.jdesktop.layout.GroupLayout.LEADING, jProgressBar_parseFileCurrent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
				.add(jProgressBar_parseFileTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE))))
				.add(10, 10, 10))
				);
	}//GEN-END:initComponents

	/**
	 * The button's label tells which state it is in. "Parse Files" starts parsing and " Quit "
	 * (with the spaces) asks to stop, so any label text changed elsewhere must match these strings
	 * exactly. Clearing stopParsing when a run starts lets a fresh run start after an earlier stop;
	 * a click on the disabled "Quitting..." button leaves the stop request in place.
	 */
	private void jButton_parseFilesMouseClicked(java.awt.event.MouseEvent evt) {
		if (jButton_parseFiles.isEnabled() &&
				jButton_parseFiles.getText().equals("Parse Files")) {
			stopParsing = false;
			parseFiles();
		}
		else if (jButton_parseFiles.isEnabled() &&
				jButton_parseFiles.getText().equals(" Quit ")) {
			// The confirm dialog is modal, and 0 is JOptionPane.YES_OPTION, so only Yes sets the
			// stop flag.
			new JOptionPane();
			int value = JOptionPane.showConfirmDialog(
					this, "Are you sure you want to stop parsing? Once stopped, the parsing process cannot be resumed.",
					"Information", JOptionPane.YES_NO_OPTION);
			if (value == 0) {
				stopParsing = true;
				// Disabling the button makes further clicks do nothing until parseFileByPasses
				// sees stopParsing and relabels it "Stopped".
				jButton_parseFiles.setText("Quitting...");
				jButton_parseFiles.setEnabled(false);
			}
		}
	}//GEN-LAST:event_jButton_parseFilesMouseClicked

	/**
	 * Acts only when automatic protein-set generation is on; this is the path taken by the doClick
	 * in applyUserSettings. Unlike the mouse path, it does not clear stopParsing before starting.
	 */
	private void jButton_parseFilesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_parseFilesActionPerformed
		if (proteomeUserSettings.getAutoGenProteinSet()) {
			if (jButton_parseFiles.isEnabled() &&
					jButton_parseFiles.getText().equals("Parse Files")) {
				parseFiles();
			}
		}

	}//GEN-LAST:event_jButton_parseFilesActionPerformed

	/**
	 * The total bar spans passes times files. For 3 files and 4 passes it runs 0..12, one step per
	 * file per pass. Back and next stay disabled for the whole run; only the stop branch or
	 * setFinished re-enables back.
	 */
	public void parseFiles() {
		if (proteomeUserSettings.getUseLCMSMSFiles()) {
			// Set on every call, so the value of 4 comes back when LC-MS/MS files are not used.
			iNumPasses = 1;
		} else {
			iNumPasses = 4;
		}
		// Relabelling to " Quit " switches the mouse handler into its stop-confirmation branch.
		jButton_parseFiles.setText(" Quit ");
		jButton_parseFiles.setEnabled(true);
		jProgressBar_parseFileTotal.setIndeterminate(false);
		jProgressBar_parseFileTotal.setMinimum(0);
		jProgressBar_parseFileTotal.setMaximum(iNumPasses * iNumFiles);
		jProgressBar_parseFileTotal.setValue(0);
		jProgressBar_parseFileTotal.setString("Pass 0 of " + iNumPasses + ":  File 0 out of " + iNumFiles);
		jProgressBar_parseFileTotal.setStringPainted(true);
		getBackButton().setEnabled(false);
		getNextButton().setEnabled(false);
		parseFileByPasses(iNumFiles, 0, 1);
	}

	/**
	 * Handles one file of one pass, then is re-entered from the worker's finished callback with
	 * the next index, so each file's work is started only after the previous one's finished runs.
	 * Branch order matters: the stop check comes before the end-of-pass test, so a stop during a
	 * pass's last file shows "Stopped" instead of moving on.
	 */
	private void parseFileByPasses(final int _totalFileSize, final int _index, final int _iPass) {
		if (_index < _totalFileSize && !stopParsing) {
			final int fCount = _index + 1;
			// tCount counts the file steps already done across passes. For pass 2, index 1, with 3
			// files it is (2-1)*3+1 = 4, out of a maximum of 12.
			final int tCount = ((_iPass - 1) * _totalFileSize) + _index;
			// blnIsMSMS is always true here, so every getter reads the MS/MS instrument list.
			final String sourceName = proteomeUserSettings.getInstrumentSourceName(_index, blnIsMSMS);
			final File inFile = proteomeUserSettings.getInstrumentFile(_index, blnIsMSMS);
			final String sFileFormat = proteomeUserSettings.getInstrumentResultType(_index, blnIsMSMS);
			// Captured so the anonymous worker can hand this panel to each parse method.
			final ParseMSMSFile pFile = this;

			try {
				SwingWorker worker = new SwingWorker() {

					@Override
					public Object construct() {
						jProgressBar_parseFileTotal.setValue(tCount);
						jProgressBar_parseFileTotal.setString("Pass " + _iPass + " of " + iNumPasses
								+ ":  File " + fCount + " of " + iNumFiles);
						jProgressBar_parseFileTotal.setStringPainted(true);
						// Pass 1 parses MS/MS spectra when instrument MS/MS is used and otherwise
						// gathers label-free parent info. With LC-MS/MS files iNumPasses is 1, so
						// only this pass runs.
						if (_iPass == 1) {
							if (proteomeUserSettings.isUseInstrumentMSMS()) {
								proteomeUserSettings.parseInstrumentFileMSMSSpectra(inFile, sourceName, sFileFormat, pFile);
							}
							else {
								proteomeUserSettings.parseInstrumentFileForLabelFreeParentInfoPass1(
										inFile, sourceName, sFileFormat, pFile);
							}
						}
						else if (_iPass == 2) {
							if (!proteomeUserSettings.isUseMSOnlyInstrumentFiles()) {
								// Chromatogram alignment is computed once, just before the first
								// file of pass 2, and skipped entirely for MS-only instrument
								// files.
								if (fCount == 1) {
									proteomeUserSettings.determineChromatogramAlignment();
								}
							}
							proteomeUserSettings.parseInstrumentFileForLabelFreeParentInfoPass2(
									inFile, sourceName, sFileFormat, pFile);
						}
						else if (_iPass == 3) {
							proteomeUserSettings.parseInstrumentFileToSetSwathBounds(
									inFile, sourceName, sFileFormat, pFile);
						}
						else if (_iPass == 4) {
							proteomeUserSettings.parseInstrumentFileForIntensitiesPass1(
									inFile, sourceName, sFileFormat, pFile);
						}
						return "done parsing file";
					}

					@Override
					public void finished() {
						((DefaultTableModel) jTable_status.getModel()).setValueAt(
								Integer.toString(proteomeUserSettings.getNumMSIonsObjectsInProteome(sourceName)), _index, 2);
						// Column 2 of row _index gets the count of ion objects stored for this
						// source, and that row is scrolled into view. The model needs at least
						// _totalFileSize rows for these writes.
						jTable_status.scrollRectToVisible(jTable_status.getCellRect(_index, 0, true));
						// fCount is _index+1, so this advances to the next file within the same
						// pass.
						parseFileByPasses(_totalFileSize, fCount, _iPass);
					}
				};
				worker.start();

			} catch (Exception e) {
				// After the error is logged and shown, nothing calls parseFileByPasses again, so
				// no further files are processed.
				FileLogger.getLogger().log(Level.SEVERE, "Parse instrument file error: " + e.getMessage(), e);
				new JOptionPane();
				JOptionPane.showMessageDialog(null,
						"Error occured while parsing instrument file.\n" + e.getMessage(),
						"Alert", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (stopParsing) {
			// Back is re-enabled, but next stays disabled and the button keeps the disabled state
			// set by the Quit confirmation.
			jButton_parseFiles.setText("Stopped");
			getBackButton().setEnabled(true);
		}
		else if (_index >= _totalFileSize) {
			// The next pass restarts at index 0 over iNumFiles files. Only after the final pass do
			// the save steps run.
			if (_iPass < iNumPasses) {
				parseFileByPasses(iNumFiles, 0, _iPass + 1);
			}
			else {
				finishProcessing();
			}
		}
	}

	@Override
	public void finishProcessing() {
					try {
						SwingWorker worker = new SwingWorker() {

							@Override
							public Object construct() {
								// The bar turns indeterminate and its string changes between
								// steps, so the text names the current stage rather than showing a
								// fraction.
								jProgressBar_parseFileTotal.setIndeterminate(true);
								if (!proteomeUserSettings.getUseLCMSMSFiles()) {
									proteomeUserSettings.initializeSGFilterForMS1Quant();
								}
								jProgressBar_parseFileTotal.setString("Perfoming Reporter Quantitation...");
								proteomeUserSettings.performInitialReporterQuantitation();
								jProgressBar_parseFileTotal.setString("Saving out spectra...");
								proteomeUserSettings.calculateSampleNormalizationFactors();
								proteomeUserSettings.writeAllMSHeaderSerialObject();
								jProgressBar_parseFileTotal.setString("Saving out peptides...");
								proteomeUserSettings.writeAllTargetPeptideSerialObject();
								proteomeUserSettings.writeAllDecoyPeptideSerialObject();
								proteomeUserSettings.writeAllUsrSettingSerialObject();
								jProgressBar_parseFileTotal.setString("Saving out proteins...");
								proteomeUserSettings.writeAllPepToGeneSerialObject();
								proteomeUserSettings.writeAllOtherProteomeDataSerialObject();
								// index full protein list for functional annotation
								jProgressBar_parseFileTotal.setString("Indexing and saving out functional annotation information...");
								proteomeUserSettings.setProjectBioAnalysesForNewProject();
								// write out database information
								jProgressBar_parseFileTotal.setString("Indexing and saving out database...");
								proteomeUserSettings.writeAllNormalUsedFastaDB();
								// The normal FASTA database is always written; the random one is
								// written only when a decoy or concatenated database is in use.
								if (proteomeUserSettings.getUseDecoyDB() ||
										proteomeUserSettings.getUseConcatenatedDB()) {
									proteomeUserSettings.writeAllRandomUsedFastaDB();
								}
								return "done writing";
							}

							@Override
							public void finished() {
								// setFinished re-enables back and finish first. The bar is then
								// set to a fixed 100 of 100, replacing the passes-times-files
								// maximum.
								setFinished();
								jProgressBar_parseFileTotal.setString("Done Processing MS/MS Instrument Files");
								jProgressBar_parseFileTotal.setStringPainted(true);
								jProgressBar_parseFileTotal.setMaximum(100);
								jProgressBar_parseFileTotal.setValue(100);
								jProgressBar_parseFileTotal.setIndeterminate(false);
								// Each memory figure is a byte count divided by 1024 twice, logged
								// as megabytes with decimals.
								FileLogger.getLogger().log(Level.INFO, "End of MS Parsing - Max memory: " + Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0 + "MB" +
										"\nEnd of MS Parsing - Free memory: " + Runtime.getRuntime().freeMemory() / 1024.0 / 1024.0 + "MB" +
										"\nEnd of MS Parsing - Total memory: " + Runtime.getRuntime().totalMemory() / 1024.0 / 1024.0 + "MB");
                                // doClick presses the finish button for 100 ms, firing its action
                                // listeners just as a user click would. setFinished enabled that
                                // button just above.
                                getFinishButton().doClick(100);
                                FileLogger.getLogger().log(Level.INFO, "finish invoked");
							}
						};
						worker.start();

					} catch (Exception e) {
						FileLogger.getLogger().log(Level.SEVERE, "do after cluster error: " + e.getMessage(), e);
						new JOptionPane();
						JOptionPane.showMessageDialog(null,
								"Error occured while doing clean up after clustering.\n" + e.getMessage(),
								"Alert", JOptionPane.ERROR_MESSAGE);
					}
	}

	/**
	 * Disabling the parse button under its "Finished" label leaves both click handlers inert,
	 * since each requires the button to be enabled.
	 */
	private void setFinished() {
		getBackButton().setEnabled(true);
		jButton_parseFiles.setText("Finished");
		getFinishButton().setEnabled(true);
		jButton_parseFiles.setEnabled(false);
	}

	/**
	 * Returns at once when LC-MS/MS files are not used, leaving iNumFiles and the table untouched.
	 * Otherwise it sets iNumFiles from the MS/MS source list. While startParsing is set, it
	 * replaces the table model with one empty row per file and resets the button and bar, then
	 * fills in source names and result types.
	 */
	public void applyUserSettings() {
		if (!proteomeUserSettings.getUseLCMSMSFiles()) {
			return;
		}
		iNumFiles = proteomeUserSettings.getInstrumentSourceNameList(true).length;
		int tableRowCount = 0;
		if (startParsing) {
			// this is first time, so add rows to table
			Object[][] dataObject = new Object[iNumFiles][3];
			jTable_status.setModel(new javax.swing.table.DefaultTableModel(
					dataObject,
					new String[]{
						"Source File", "Result Type", "# Spectra Stored"
					}
					) {
						boolean[] canEdit = new boolean[]{
							false, false, false
						};

						public boolean isCellEditable(int rowIndex, int columnIndex) {
							return canEdit[columnIndex];
						}
					});

			jScrollPane1.setViewportView(jTable_status);
			// Columns 0 and 2 get small preferred widths relative to column 1, which keeps the
			// default.
			TableColumn col = jTable_status.getColumnModel().getColumn(0);
			col.setPreferredWidth(15);
			col = jTable_status.getColumnModel().getColumn(2);
			col.setPreferredWidth(10);

			// reset parse button
			jButton_parseFiles.setText("Parse Files");
			jButton_parseFiles.setEnabled(true);

			// reset progress bar
			jProgressBar_parseFileTotal.setValue(0);
			jProgressBar_parseFileTotal.setMinimum(0);
			// parseFiles later replaces this range with passes times files when a run starts.
			jProgressBar_parseFileTotal.setMaximum(iNumFiles);
			jProgressBar_parseFileTotal.setString("0 out of " + iNumFiles);
			jProgressBar_parseFileTotal.setStringPainted(true);

			getNextButton().setEnabled(false);
			getFinishButton().setEnabled(false);
		}
		// The row index follows the loop index, so row i shows source i. The source list is
		// fetched again on each loop test.
		for (int iInx = 0; iInx < proteomeUserSettings.getInstrumentSourceNameList(true).length; iInx++) {
			String sSourceFile = proteomeUserSettings.getInstrumentSourceName(iInx, blnIsMSMS);
			String sResultType = proteomeUserSettings.getInstrumentResultType(iInx, blnIsMSMS);
			((javax.swing.table.DefaultTableModel) jTable_status.getModel()).setValueAt(sSourceFile, tableRowCount, 0);
			((javax.swing.table.DefaultTableModel) jTable_status.getModel()).setValueAt(sResultType, tableRowCount, 1);
			tableRowCount++;
		}

		// With automatic protein-set generation on, parsing starts without user input, through the
		// action-listener path.
		if (proteomeUserSettings.getAutoGenProteinSet()) {
			jButton_parseFiles.doClick(100);
		}
	}

	@Override
	public boolean skipLCMSMS() {
		if (!proteomeUserSettings.getUseLCMSMSFiles()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isInputValid() {
		// The panel takes no input to check, so it always reports valid.
		return true;
	}

	@Override
	public String getMessage() {
		return "unknown message in ParseInstrumentFile";
	}

	@Override
	public String getName() {
		return "ParseMSMSFile";
	}

	/**
	 * Logs, then runs the protein-set step directly on the calling thread, without a worker.
	 */
	public void finish() {
        FileLogger.getLogger().log(Level.INFO, "finish invoked");
        proteomeUserSettings.doProteinSet();

	}

	/**
	 * Sets the per-file bar's range from 0 to the given count. updateProgressBarCurrent shows
	 * values against this maximum, so this should come first; otherwise JProgressBar's default
	 * maximum of 100 applies.
	 */
	public void initProgressBarCurrent(int _iNumFiles) {
		jProgressBar_parseFileCurrent.setIndeterminate(false);
		jProgressBar_parseFileCurrent.setValue(0);
		jProgressBar_parseFileCurrent.setMinimum(0);
		jProgressBar_parseFileCurrent.setMaximum(_iNumFiles);
		jProgressBar_parseFileCurrent.setString("Scan: 0 out of " + _iNumFiles);
		jProgressBar_parseFileCurrent.setStringPainted(true);
	}

	/**
	 * Shows value N as "Scan: N out of max". For example, with a maximum of 2000 and a value of
	 * 500 it reads "Scan: 500 out of 2000".
	 */
	public void updateProgressBarCurrent(int _iNumFiles) {
		jProgressBar_parseFileCurrent.setValue(_iNumFiles);
		jProgressBar_parseFileCurrent.setString("Scan: " + _iNumFiles + " out of " + jProgressBar_parseFileCurrent.getMaximum());
		jProgressBar_parseFileCurrent.setStringPainted(true);
	}

	/**
	 * Switches the per-file bar to an animated indeterminate state showing a free-text message.
	 * initProgressBarCurrent turns this off again.
	 */
	public void setProgressBarCurrentIndeterminant(String _sMessage) {
		jProgressBar_parseFileCurrent.setIndeterminate(true);
		jProgressBar_parseFileCurrent.setString(_sMessage);
		jProgressBar_parseFileCurrent.setStringPainted(true);
	}
	private int iTotalCreated;
	private int iNumFiles;
	/**
	 * Always true in this class and passed to every instrument getter to select the MS/MS file
	 * list.
	 */
	private boolean blnIsMSMS = true;
	/**
	 * Read only by applyUserSettings to decide whether to rebuild the table. Nothing in this class
	 * clears it, so each call rebuilds the table.
	 */
	private boolean startParsing = true;
	/**
	 * Set in parseFiles to 1 for LC-MS/MS runs and 4 otherwise. It bounds the pass loop in
	 * parseFileByPasses.
	 */
	private int iNumPasses;
	/**
	 * Set by the Quit confirmation and cleared by the mouse path before a run. parseFileByPasses
	 * reads it before each file.
	 */
	private boolean stopParsing;
	private ProteomeUserSettings proteomeUserSettings;
	// Variables declaration
	private javax.swing.JButton jButton_parseFiles;
	private javax.swing.JInternalFrame jInternalFrame1;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabelTotalSpectra;
	private javax.swing.JLabel jLabel_numFiles;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JProgressBar jProgressBar_parseFileCurrent;
	private javax.swing.JProgressBar jProgressBar_parseFileTotal;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable jTable_status;
	// End of variables declaration//GEN-END:variables
}
