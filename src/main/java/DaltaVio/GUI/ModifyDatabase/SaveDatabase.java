package DaltaVio.GUI.ModifyDatabase;

import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LogComponent;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SaveDatabase extends LabelPanel {
	private JButton jButton_finish;
	private JButton jButton_save;
	private JLabel jLabel1;
	private JProgressBar jProgressBar_save;
	private JScrollPane jScrollPaneLog;

	private ProteomeUserSettings proteomeUserSettings;
	LogComponent logComponent;

	/**
	 * The components are built before the log view is set, because jScrollPaneLog only exists
	 * after initComponents().
	 */
	public SaveDatabase(ProteomeUserSettings _pUserSettings) {
		initComponents();
		proteomeUserSettings = _pUserSettings;

		logComponent = new LogComponent();
		jScrollPaneLog.setViewportView(logComponent.getLogComponent());
	}

	private void initComponents() {
		this.jLabel1 = new javax.swing.JLabel();
		this.jButton_save = new javax.swing.JButton();
		this.jProgressBar_save = new javax.swing.JProgressBar();

		this.jScrollPaneLog = new JScrollPane();

		this.jLabel1.setFont(new java.awt.Font("Arial", 1, 12));
		this.jLabel1.setText("Please click \"Save Database\" button below to save new or modified database.");

		this.jButton_save.setText("Save Database");
		this.jButton_save.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jButton_saveMouseClicked(evt);
			}
		});
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);

		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.TRAILING, false)
						.add(GroupLayout.LEADING, jLabel1, -1, -1, Short.MAX_VALUE)
						.add(GroupLayout.LEADING, layout.createSequentialGroup().add(jButton_save).addPreferredGap(LayoutStyle.UNRELATED)
								.add(jProgressBar_save, -1, -1, Short.MAX_VALUE))
						.add(GroupLayout.LEADING, jScrollPaneLog, -1, 442, Short.MAX_VALUE)).addContainerGap(-1, Short.MAX_VALUE)));

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup().addContainerGap().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jScrollPaneLog, -2, 239, -2)
						.add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(6, 6, 6).add(jButton_save, -2, 40, -2))
								.add(layout.createSequentialGroup().add(24, 24, 24).add(jProgressBar_save, -2, -1, -2)))
						.addContainerGap()));
	}

	private void jButton_saveMouseClicked(MouseEvent evt) {
		// A mouse click still reaches a disabled button, so this check keeps a second click from
		// starting another save.
		if (this.jButton_save.isEnabled()) {
			saveDatabase();
		}
	}

	public void saveDatabase() {
		// Save and Back are disabled before the worker starts, so the save cannot be started twice
		// and the user cannot step back mid-save. Save and Back are re-enabled only if the save
		// fails; Finish is only enabled in finished().
		this.jButton_save.setEnabled(false);
		getBackButton().setEnabled(false);

		this.jProgressBar_save.setIndeterminate(true);
		this.jProgressBar_save.setStringPainted(false);

		// The Finish button is taken from the wizard now so that finished() can enable it once the
		// save completes.
		jButton_finish = getFinishButton();

		try {

			SwingWorker worker = new SwingWorker() {
				private Exception saveError;

				public Object construct() {
					FileLogger.getLogger().log(Level.INFO, "Saving database info, please wait......");

					logComponent.append("Saving database info, please wait......");
					
					// Writes the database info first; the four calls below update the
					// current-database fields and the bio-analysis headers and indices, and run in
					// this order on the worker thread.
					try {
						proteomeUserSettings.writeDBinfo(logComponent);
						proteomeUserSettings.initCurDbFields();
						proteomeUserSettings.updateProgramBioAnalysisHeaderListFromTempList();
						proteomeUserSettings.writeProgramBioAnalysisIndices();
						proteomeUserSettings.writeProgramBioAnalysisHeadersObj();
					} catch (Exception e) {
						saveError = e;
						FileLogger.getLogger().log(Level.SEVERE, "Save database error: " + e.getMessage(), e);
						return null;
					}

					return "done saving database";
				}

				// Runs after construct() returns; on success it switches the bar from indeterminate
				// to a full 100 of 100 marked "Done".
				public void finished() {
					if (saveError != null) {
						SaveDatabase.this.jProgressBar_save.setIndeterminate(false);
						SaveDatabase.this.jButton_save.setEnabled(true);
						SaveDatabase.this.getBackButton().setEnabled(true);
						JOptionPane.showMessageDialog(null, "Error occured while saving database." + "\n" + saveError.getMessage(), "Alert", 0);
						return;
					}

					FileLogger.getLogger().log(Level.INFO, "Done saving database.");

					logComponent.append("Done saving database.");

					SaveDatabase.this.jProgressBar_save.setString("Done");
					SaveDatabase.this.jProgressBar_save.setIndeterminate(false);
					SaveDatabase.this.jProgressBar_save.setStringPainted(true);

					SaveDatabase.this.jProgressBar_save.setMaximum(100);
					SaveDatabase.this.jProgressBar_save.setValue(100);
					SaveDatabase.this.jButton_save.setText("Done Saving");
					SaveDatabase.this.jButton_finish.setEnabled(true);
				}
			};

			worker.start(); // the start method will call the construct method
											// to do the work
											// the finished method will called after the construct method
											// returns.

		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, "Save database error: " + e.getMessage(), e);
			JOptionPane alert = new JOptionPane();
			alert.showMessageDialog(null, "Error occured while saving database." + "\n" + e.getMessage(), "Alert", 0);
		}
	}

	public void finish() {

	}

	/**
	 * SimpleLabelWizardPanel calls this when leaving this page with Back, to decide how many pages
	 * to step over.
	 */
	public boolean skipHyperlink() {
		return !proteomeUserSettings.getUseHyperlink();
	}

	public boolean skipAnnotation() {
		return !proteomeUserSettings.getUseAnnotations();
	}

	public String getName() {
		return "SaveDatabase";
	}
}
