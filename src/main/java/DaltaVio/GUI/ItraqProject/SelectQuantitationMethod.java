/*
 * Shows a one-question panel in its own frame where the user picks label-free, reporter or
 * isotopic-labeling quantitation, then opens the matching project wizard. The constructor loads
 * the stored choice through applyUserSettings, but then forces label-free on and hides the
 * batch-mode box. Pressing OK first copies the radio state into the shared ProteomeUserSettings
 * through update, then reads those same flags back to decide which wizard to build, and disposes
 * the frame. As a LabelPanel it also answers isInputValid, getMessage and getName, which a wizard
 * step such as SimpleLabelWizardPanel calls to decide whether to move on.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;
import DaltaVio.GUI.NewProject.NewProjectWizard;
import DaltaVio.GUI.SilacProject.SilacProjectWizard;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SelectQuantitationMethod extends LabelPanel
{
	/**
	 * Host frame: its content pane gets the base color, it is made non-resizable, and it is
	 * disposed once a wizard has been opened from OK.
	 */
	JFrame parentFrame;
	/**
	 * Shared settings object: applyUserSettings reads it into the controls, update writes the
	 * controls back into it, and the chosen wizard receives the same instance.
	 */
	private com.lantarel.face.uiForm.ProteomeUserSettings proteomeUserSettings;

	/**
	 * @param proteomeUserSettings - User settings for the proteome
	 * @param parentFrame - Parent frame
	 * @param bReporterQuant - Whether reporter quantitation can be chosen
	 * @param bIsotopicQuant - Whether metabolic labeling quantitation can be chosen
	 */
	public SelectQuantitationMethod(ProteomeUserSettings proteomeUserSettings, JFrame parentFrame, boolean bReporterQuant, boolean bIsotopicQuant)
	{
		this.parentFrame = parentFrame;
		// Must run before anything below touches the radio buttons or the checkbox, since it
		// creates them.
		initComponents();
		this.parentFrame.getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// Assigned before applyUserSettings, which reads it.
		this.proteomeUserSettings = proteomeUserSettings;
		applyUserSettings();
		this.parentFrame.setResizable(false);
		// Each of these two radios can be disabled by its flag; label-free has no flag and stays
		// enabled.
		jRadioButton_ReporterQuan.setEnabled(bReporterQuant);
		jRadioButton_MetabolicLabelingQuan.setEnabled(bIsotopicQuant);
		// Runs after applyUserSettings, so label-free ends up selected whatever the stored
		// settings said; only the batch-mode state loaded from the settings survives.
		jRadioButton_LabelFree.setSelected(true);
		// The checkbox stays hidden, yet update still writes its selected state into the settings.
		jCheckBoxBatchMode.setVisible(false);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		jLabel2 = new JLabel();
		jRadioButton_LabelFree = new JRadioButton();
		jRadioButton_ReporterQuan = new JRadioButton();
		jButton1 = new JButton();
		jRadioButton_MetabolicLabelingQuan = new JRadioButton();
		jCheckBoxBatchMode = new JCheckBox();
		jSeparator1 = new JSeparator();
		jLabel2.setFont(new Font("Arial", 1, 12));
		jLabel2.setText("Please choose the quantitation method for this proteome:");
		// All three radios go into buttonGroup1, which keeps at most one of them selected; each
		// also gets a mouse listener whose handler below can re-assert a selection.
		buttonGroup1.add(jRadioButton_LabelFree);
		jRadioButton_LabelFree.setFont(new Font("Arial", 0, 12));
		jRadioButton_LabelFree.setText("Label-free (Spectral Counting and Relative Intensity Quant)");
		jRadioButton_LabelFree.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButton_LabelFree.setMargin(new Insets(0, 0, 0, 0));
		jRadioButton_LabelFree.setOpaque(false);
		jRadioButton_LabelFree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jRadioButton_LabelFreeMouseClicked(evt);
			}
		});
		buttonGroup1.add(jRadioButton_ReporterQuan);
		jRadioButton_ReporterQuan.setFont(new Font("Arial", 0, 12));
		jRadioButton_ReporterQuan.setText("Reporter Quantitation (iTRAQ, TMT)");
		jRadioButton_ReporterQuan.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButton_ReporterQuan.setMargin(new Insets(0, 0, 0, 0));
		jRadioButton_ReporterQuan.setOpaque(false);
		jRadioButton_ReporterQuan.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jRadioButton_ReporterQuanMouseClicked(evt);
			}
		});
		jButton1.setText("OK");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		buttonGroup1.add(jRadioButton_MetabolicLabelingQuan);
		jRadioButton_MetabolicLabelingQuan.setFont(new Font("Arial", 0, 12));
		jRadioButton_MetabolicLabelingQuan.setText("Isotopic Labeling Quantitation (SILAC, ICAT, N15)");
		jRadioButton_MetabolicLabelingQuan.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButton_MetabolicLabelingQuan.setMargin(new Insets(0, 0, 0, 0));
		jRadioButton_MetabolicLabelingQuan.setOpaque(false);
		jRadioButton_MetabolicLabelingQuan.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jRadioButton_MetabolicLabelingQuanMouseClicked(evt);
			}
		});
		jCheckBoxBatchMode.setText("Create project for batch mode.");
		jCheckBoxBatchMode.setOpaque(false);
		
		// The panel itself is the layout host: horizontally the checkbox stretches and the
		// 123-pixel OK button sits at the right, with the radios indented 28 pixels under the
		// prompt label.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.add(jCheckBoxBatchMode, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
						.add(22, 22, 22)
						.add(jButton1, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(jLabel2, GroupLayout.PREFERRED_SIZE, 343, GroupLayout.PREFERRED_SIZE)
							.add(layout.createSequentialGroup()
								.add(28, 28, 28)
								.add(layout.createParallelGroup(GroupLayout.LEADING, false)
									.add(jRadioButton_ReporterQuan, GroupLayout.PREFERRED_SIZE, 238, GroupLayout.PREFERRED_SIZE)
									.add(jRadioButton_MetabolicLabelingQuan)
									.add(jRadioButton_LabelFree, GroupLayout.PREFERRED_SIZE, 352, GroupLayout.PREFERRED_SIZE)))))
					.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)))
				.addContainerGap())
		);
		// Vertically the prompt, the three radios, the separator and the OK row stack with fixed
		// 18 and 23 pixel gaps; the top gap can grow, so extra height pushes the content to the
		// bottom.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.addContainerGap(20, Short.MAX_VALUE)
				.add(jLabel2)
				.add(18, 18, 18)
				.add(jRadioButton_LabelFree)
				.add(18, 18, 18)
				.add(jRadioButton_ReporterQuan)
				.add(18, 18, 18)
				.add(jRadioButton_MetabolicLabelingQuan)
				.add(23, 23, 23)
				.add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jButton1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
					.add(jCheckBoxBatchMode))
				.addContainerGap())
		);
	}
	                     
	/**
	 * Acts only when label-free is selected at the time of the click, for instance when the
	 * reporter radio is disabled and the click did not change the selection; it then re-asserts
	 * label-free as the only choice.
	 */
	private void jRadioButton_ReporterQuanMouseClicked(MouseEvent evt)
	{
		if(jRadioButton_LabelFree.isSelected())
		{
			jRadioButton_LabelFree.setSelected(true);
			jRadioButton_ReporterQuan.setSelected(false);
			jRadioButton_MetabolicLabelingQuan.setSelected(false);
		}
	}                                                    

	/**
	 * Mirror of the handler above: when reporter quantitation is selected at click time, it is
	 * re-asserted as the only choice.
	 */
	private void jRadioButton_LabelFreeMouseClicked(MouseEvent evt)
	{
		if(jRadioButton_ReporterQuan.isSelected())
		{
			jRadioButton_LabelFree.setSelected(false);
			jRadioButton_ReporterQuan.setSelected(true);
			jRadioButton_MetabolicLabelingQuan.setSelected(false);
		}
	}                      

	/**
	 * Acts only when the isotopic radio itself is selected, then clears the other two.
	 */
	private void jRadioButton_MetabolicLabelingQuanMouseClicked(MouseEvent evt)
	{
		if(jRadioButton_MetabolicLabelingQuan.isSelected())
		{
			jRadioButton_LabelFree.setSelected(false);
			jRadioButton_ReporterQuan.setSelected(false);
			jRadioButton_MetabolicLabelingQuan.setSelected(true);
		}
	}                      

	/**
	 * update must run first, because the branches below read the flags it has just written.
	 * Reporter is tested before label-free and isotopic; when none of the three flags is set
	 * nothing happens and the frame stays open.
	 */
	private void jButton1ActionPerformed(ActionEvent evt)
	{
		this.update();

		if(proteomeUserSettings.getUseReporterQuan())
		{
			// The reporter and isotopic branches set the same parse option and initialise their
			// own column headers and table data before the wizard is built from these settings.
			proteomeUserSettings.setParseMSIonsOption(3);
			proteomeUserSettings.initItraqColumnHeader();
			proteomeUserSettings.initItraqTableData();
			new ItraqProjectWizard(proteomeUserSettings);             
			// The frame is disposed only after the new wizard has been constructed.
			parentFrame.dispose();
		}
		else if(proteomeUserSettings.getUseLabelFree())
		{
			new NewProjectWizard(proteomeUserSettings);
			parentFrame.dispose();
		}
		else if(proteomeUserSettings.getUseMetabolicLabelingQuan())
		{
			proteomeUserSettings.setParseMSIonsOption(3);
			proteomeUserSettings.initSilacColumnHeader();
			proteomeUserSettings.initSilacTableData();
			new SilacProjectWizard(proteomeUserSettings);
			parentFrame.dispose();
		}
	}

	/**
	 * Maps the selected radio to exactly one of the three method flags; with no radio selected,
	 * those flags keep their earlier values. The batch-mode flag is written in every case.
	 */
	public void update()
	{
		if(jRadioButton_LabelFree.isSelected())
		{
			proteomeUserSettings.setUseLabelFree(true);
			proteomeUserSettings.setUseReporterQuan(false);
			proteomeUserSettings.setUseMetabolicLabelingQuan(false);
			proteomeUserSettings.setUseLabelFreeInstrumentIntensity(false);
		}
		else if(jRadioButton_ReporterQuan.isSelected())
		{
			proteomeUserSettings.setUseLabelFree(false);
			proteomeUserSettings.setUseReporterQuan(true);
			proteomeUserSettings.setUseMetabolicLabelingQuan(false);
			proteomeUserSettings.setUseLabelFreeInstrumentIntensity(false);
		}
		else if(jRadioButton_MetabolicLabelingQuan.isSelected())
		{
			proteomeUserSettings.setUseLabelFree(false);
			proteomeUserSettings.setUseReporterQuan(false);
			proteomeUserSettings.setUseMetabolicLabelingQuan(true);
			// Only the isotopic choice turns instrument-intensity label-free on; the other two
			// choices turn it off.
			proteomeUserSettings.setUseLabelFreeInstrumentIntensity(true);
		}
		proteomeUserSettings.setIsWizardInBatchMode(jCheckBoxBatchMode.isSelected());

		FileLogger.getLogger().log(Level.INFO, "update invoted");
	}

	/**
	 * Reverse of update: label-free wins over reporter, and reporter over isotopic, when several
	 * flags are set; if none is set the radios are left as they are.
	 */
	public void applyUserSettings()
	{
		if(proteomeUserSettings.getUseLabelFree())
		{
			jRadioButton_LabelFree.setSelected(true);
		}
		else if(proteomeUserSettings.getUseReporterQuan())
		{
			jRadioButton_ReporterQuan.setSelected(true);
		}
		else if(proteomeUserSettings.getUseMetabolicLabelingQuan())
		{
			jRadioButton_MetabolicLabelingQuan.setSelected(true);
		}
		jCheckBoxBatchMode.setSelected(proteomeUserSettings.isWizardInBatchMode());
	}
	
	/**
	 * Reads the settings, not the radios, so it reflects the last update or the settings as
	 * loaded; for example, with loaded settings in which no flag is set and no update yet, it
	 * returns false.
	 */
	public boolean isInputValid()
	{
		if(proteomeUserSettings.getUseLabelFree()
				||proteomeUserSettings.getUseReporterQuan()
				||proteomeUserSettings.getUseMetabolicLabelingQuan())
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Text that SimpleLabelWizardPanel.next shows in its yes/no dialog when isInputValid is false.
	 */
	public String getMessage()
	{
		return "Error: no option selected.\n" + "Please select an option.";
	}
	
	/**
	 * SimpleLabelWizardPanel compares this name against fixed names to decide which panels to
	 * skip; this name matches none of them, so no skipping follows this panel.
	 */
	public String getName(){return "SelectQuantitationMethod";}

	// Variables declaration
	private ButtonGroup buttonGroup1;
	private JButton jButton1;
	private JCheckBox jCheckBoxBatchMode;
	private JLabel jLabel2;
	private JRadioButton jRadioButton_LabelFree;
	private JRadioButton jRadioButton_MetabolicLabelingQuan;
	private JRadioButton jRadioButton_ReporterQuan;
	private JSeparator jSeparator1;
	// End of variables declaration                   

}
