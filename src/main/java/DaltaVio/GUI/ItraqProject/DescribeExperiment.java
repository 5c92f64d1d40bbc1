/*
 * Builds and runs one wizard panel where the user picks a reporter-ion quantitation method
 * (iTRAQ2, iTRAQ4, iTRAQ8, TMT2, TMT6 or a custom entry), a replicate count, an experiment
 * multiplicity, a replication mode, a reporter mass tolerance and how peaks are handled. The
 * constructor lays out the Swing widgets, then applyUserSettings copies the shared
 * ProteomeUserSettings into them. Field and radio-button listeners rerun isInputValid and enable
 * Next and Back together only while it passes; isValidReplicateNum and isValidMassTolerance add
 * warnings on top of that. isInputValid and both validators cache field texts in the str* fields
 * that the getters parse. update writes the choices back into the settings, clearing group-to-ion
 * assignments when the method changes and computing the sample count.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.GUI.Helper.CFSettings;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Overrides update, applyUserSettings, isInputValid, getMessage and getName from LabelPanel, and
 * uses the inherited isInt, isDouble, getNextButton and getBackButton helpers throughout its
 * handlers.
 */
public class DescribeExperiment extends LabelPanel
{
	/**
	 * Text of the mass tolerance field as last read by isInputValid, isValidMassTolerance or
	 * setMassTol. getMassTol parses it, and update skips storing the tolerance while it is empty.
	 */
	private String strMassTol = "";
	
	/** Creates new form DescribeExperiment */
	public DescribeExperiment(ProteomeUserSettings _pUserSettings)
	{
		// initComponents must run first so every widget exists before applyUserSettings fills it.
		// applyUserSettings needs proteomeUserSettings in turn, which is why the assignment sits
		// between the two calls.
		initComponents();
		proteomeUserSettings = _pUserSettings;
		applyUserSettings();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
		// buttonGroup1 makes the six method buttons mutually exclusive, buttonGroup2 does the same
		// for the two replication modes, and buttonGroup3 for the two peak-handling choices.
		buttonGroup1 = new ButtonGroup();
		buttonGroup2 = new ButtonGroup();
		buttonGroup3 = new ButtonGroup();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jTextField_MethodName = new JTextField();
		jTextField_NumIons = new JTextField();
		jRadioButton_iTRAQ2 = new JRadioButton();
		jRadioButton_iTRAQ4 = new JRadioButton();
		jRadioButton_iTRAQ8 = new JRadioButton();
		jRadioButton_TMT2 = new JRadioButton();
		jRadioButton_TMT6 = new JRadioButton();
		jRadioButton_Custom = new JRadioButton();
		jLabel1 = new JLabel();
		jTextField_NumReplicates = new JTextField();
		jLabel6 = new JLabel();
		jRadioButton_External = new JRadioButton();
		jRadioButton_Internal = new JRadioButton();
		jLabel7 = new JLabel();
		jTextField_ExpMultiplicity = new JTextField();
		jComboBox_MethodName = new JComboBox<>();
		jLabel8 = new JLabel();
		jTextField_MassTol = new JTextField();
		jLabel9 = new JLabel();
		jTextField_ModMass = new JTextField();
		jLabel10 = new JLabel();
		jRadioButton_Centroided = new JRadioButton();
		jRadioButton_NonCentroided = new JRadioButton();
		
		// Font style 1 is Font.BOLD and is used only for this heading; the other labels pass 0,
		// which is Font.PLAIN.
		jLabel2.setFont(new Font("Arial", 1, 14));
		jLabel2.setText("Please describe your experiment:");
		
		jLabel3.setFont(new Font("Arial", 0, 12));
		jLabel3.setText("Choose Reporter Method:");
		
		jLabel4.setFont(new Font("Arial", 0, 12));
		jLabel4.setText("Method Name:");
		
		jLabel5.setFont(new Font("Arial", 0, 12));
		jLabel5.setText("Number of Ions:");
		
		// The method name, ion count and modification mass fields start disabled. Only the Custom
		// paths (selectCustom, the combo handler and applyUserSettings) enable them, and only
		// while the combo box is on index 0.
		jTextField_MethodName.setEnabled(false);
		// Caret updates on this field go to an empty handler, so only key releases and focus loss
		// revalidate the method name.
		jTextField_MethodName.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent evt)
			{
				jTextField_MethodNameCaretUpdate(evt);
			}
		});
		jTextField_MethodName.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				jTextField_MethodNameFocusLost(evt);
			}
		});
		jTextField_MethodName.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent evt)
			{
				jTextField_MethodNameKeyReleased(evt);
			}
		});
		
		jTextField_NumIons.setEnabled(false);
		// A caret update fires whenever the text or the cursor position changes, so a non-integer
		// ion count is caught as soon as it is typed or pasted, not only on key release.
		jTextField_NumIons.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent evt)
			{
				jTextField_NumIonsCaretUpdate(evt);
			}
		});
		jTextField_NumIons.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				jTextField_NumIonsFocusLost(evt);
			}
		});
		jTextField_NumIons.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent evt)
			{
				jTextField_NumIonsKeyReleased(evt);
			}
		});
		
		// Mouse clicks on all six method buttons go to empty handlers. The work happens on mouse
		// release, which calls the matching select method.
		buttonGroup1.add(jRadioButton_iTRAQ2);
		jRadioButton_iTRAQ2.setFont(new Font("Arial", 0, 12));
		jRadioButton_iTRAQ2.setText("iTRAQ2");
		// Only the three iTRAQ buttons drop their border and margin; the TMT and Custom buttons
		// keep the look-and-feel defaults.
		jRadioButton_iTRAQ2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButton_iTRAQ2.setMargin(new Insets(0, 0, 0, 0));
		jRadioButton_iTRAQ2.setOpaque(false);
		jRadioButton_iTRAQ2.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jRadioButton_iTRAQ2MouseClicked(evt);
			}
			
			public void mouseReleased(MouseEvent evt)
			{
				jRadioButton_iTRAQ2MouseReleased(evt);
			}
		});
		
		buttonGroup1.add(jRadioButton_iTRAQ4);
		jRadioButton_iTRAQ4.setFont(new Font("Arial", 0, 12));
		jRadioButton_iTRAQ4.setText("iTRAQ4");
		jRadioButton_iTRAQ4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButton_iTRAQ4.setMargin(new Insets(0, 0, 0, 0));
		jRadioButton_iTRAQ4.setOpaque(false);
		jRadioButton_iTRAQ4.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jRadioButton_iTRAQ4MouseClicked(evt);
			}
			
			public void mouseReleased(MouseEvent evt)
			{
				jRadioButton_iTRAQ4MouseReleased(evt);
			}
		});
		
		buttonGroup1.add(jRadioButton_iTRAQ8);
		jRadioButton_iTRAQ8.setFont(new Font("Arial", 0, 12));
		jRadioButton_iTRAQ8.setText("iTRAQ8");
		jRadioButton_iTRAQ8.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButton_iTRAQ8.setMargin(new Insets(0, 0, 0, 0));
		jRadioButton_iTRAQ8.setOpaque(false);
		jRadioButton_iTRAQ8.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jRadioButton_iTRAQ8MouseClicked(evt);
			}
			
			public void mouseReleased(MouseEvent evt)
			{
				jRadioButton_iTRAQ8MouseReleased(evt);
			}
		});
		
		buttonGroup1.add(jRadioButton_TMT2);
		jRadioButton_TMT2.setFont(new Font("Arial", 0, 12));
		jRadioButton_TMT2.setText("TMT2");
		jRadioButton_TMT2.setOpaque(false);
		jRadioButton_TMT2.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jRadioButton_TMT2MouseClicked(evt);
			}
			
			public void mouseReleased(MouseEvent evt)
			{
				jRadioButton_TMT2MouseReleased(evt);
			}
		});
		
		buttonGroup1.add(jRadioButton_TMT6);
		jRadioButton_TMT6.setFont(new Font("Arial", 0, 12));
		jRadioButton_TMT6.setText("TMT6");
		jRadioButton_TMT6.setOpaque(false);
		jRadioButton_TMT6.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jRadioButton_TMT6MouseClicked(evt);
			}
			
			public void mouseReleased(MouseEvent evt)
			{
				jRadioButton_TMT6MouseReleased(evt);
			}
		});
		
		buttonGroup1.add(jRadioButton_Custom);
		jRadioButton_Custom.setFont(new Font("Arial", 0, 12));
		jRadioButton_Custom.setText("Custom");
		jRadioButton_Custom.setOpaque(false);
		jRadioButton_Custom.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jRadioButton_CustomMouseClicked(evt);
			}
			
			public void mouseReleased(MouseEvent evt)
			{
				jRadioButton_CustomMouseReleased(evt);
			}
		});
		
		jLabel1.setFont(new Font("Arial", 0, 12));
		jLabel1.setText("Number of Replicates:");
		
		// The replicate field has no caret listener, so non-integer text stays in place.
		// isInputValid keeps Next and Back disabled until the text is corrected.
		jTextField_NumReplicates.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				jTextField_NumReplicatesFocusLost(evt);
			}
		});
		jTextField_NumReplicates.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent evt)
			{
				jTextField_NumReplicatesKeyReleased(evt);
			}
		});
		
		jLabel6.setFont(new Font("Arial", 0, 12));
		jLabel6.setText("Replication Method:");
		
		// The External button has no listener, so choosing it triggers no revalidation. Only
		// Internal runs a handler on mouse release, which calls selectInternal.
		buttonGroup2.add(jRadioButton_External);
		jRadioButton_External.setFont(new Font("Arial", 0, 12));
		jRadioButton_External.setText("External (1 group per label, replicates are separate results) ");
		jRadioButton_External.setOpaque(false);
		
		buttonGroup2.add(jRadioButton_Internal);
		jRadioButton_Internal.setFont(new Font("Arial", 0, 12));
		jRadioButton_Internal.setText("Internal (1 replicate per label, 1 set of results)");
		jRadioButton_Internal.setOpaque(false);
		jRadioButton_Internal.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jRadioButton_InternalMouseClicked(evt);
			}
			
			public void mouseReleased(MouseEvent evt)
			{
				jRadioButton_InternalMouseReleased(evt);
			}
		});
		
		jLabel7.setFont(new Font("Arial", 0, 12));
		jLabel7.setText("Experiment Multiplicity:");
		
		// Multiplicity is checked only by isInputValid, which requires an integer; this panel
		// applies no range limit to it.
		jTextField_ExpMultiplicity.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				jTextField_ExpMultiplicityFocusLost(evt);
			}
		});
		jTextField_ExpMultiplicity.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent evt)
			{
				jTextField_ExpMultiplicityKeyReleased(evt);
			}
		});
		
		// The combo box starts disabled with a single "New" entry. selectCustom and
		// applyUserSettings replace that model with the stored custom method names.
		jComboBox_MethodName.setModel(new DefaultComboBoxModel<>(new String[] { "New" }));
		jComboBox_MethodName.setEnabled(false);
		jComboBox_MethodName.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				jComboBox_MethodNameMouseClicked(evt);
			}
		});
		jComboBox_MethodName.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jComboBox_MethodNameActionPerformed(evt);
			}
		});
		
		jLabel8.setFont(new Font("Arial", 0, 12));
		jLabel8.setText("Mass Tolerance(da) for matching reporter ions in each spectrum:");
		
		// Losing focus only reruns isInputValid, while a key release also shows the overlap
		// warning from isValidMassTolerance.
		jTextField_MassTol.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				jTextField_MassTolFocusLost(evt);
			}
		});
		jTextField_MassTol.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent evt)
			{
				jTextField_MassTolKeyReleased(evt);
			}
		});
		
		jLabel9.setFont(new Font("Arial", 0, 12));
		jLabel9.setText("Modification Mass:");
		
		// The modification mass must parse as a double. Its caret listener clears rejected text
		// the same way the ion count field does.
		jTextField_ModMass.setEnabled(false);
		jTextField_ModMass.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent evt)
			{
				jTextField_ModMassCaretUpdate(evt);
			}
		});
		jTextField_ModMass.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				jTextField_ModMassFocusLost(evt);
			}
		});
		jTextField_ModMass.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent evt)
			{
				jTextField_ModMassKeyReleased(evt);
			}
		});
		
		jLabel10.setFont(new Font("Arial", 0, 12));
		jLabel10.setText(
				"If multiple peaks are found within mass tolerance of reporter ions:");
		
		// In update, Centroided maps to setReporterQuantChooseClosestPeak(true) and NonCentroided
		// maps to false.
		buttonGroup3.add(jRadioButton_Centroided);
		jRadioButton_Centroided.setFont(new Font("Arial", 0, 12));
		jRadioButton_Centroided.setText("Select the closest peak to the reporter ion (data centroided)");
		jRadioButton_Centroided.setOpaque(false);
		
		buttonGroup3.add(jRadioButton_NonCentroided);
		jRadioButton_NonCentroided.setFont(new Font("Arial", 0, 12));
		jRadioButton_NonCentroided.setText("Calculate the total area of peaks within the range (data non-centroided)");
		jRadioButton_NonCentroided.setOpaque(false);
		
		// This GroupLayout comes from the org.jdesktop.layout library, not from javax.swing. Every
		// component must be attached to both the horizontal and the vertical group; a component
		// attached to only one axis makes GroupLayout throw an IllegalStateException when it lays
		// out the panel.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Horizontally, the method buttons form three columns (iTRAQ, TMT, and Custom with its
		// definition labels), followed by a column holding the combo box and the three custom
		// fields. The later rows are left-aligned beneath them, and the peak-handling buttons are
		// indented 44 pixels.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(34, 34, 34)
								.add(layout.createParallelGroup(GroupLayout.LEADING)
									.add(jRadioButton_iTRAQ2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
										.add(GroupLayout.LEADING, jRadioButton_iTRAQ8, GroupLayout.DEFAULT_SIZE,
										     GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.add(GroupLayout.LEADING, jRadioButton_iTRAQ4, GroupLayout.PREFERRED_SIZE,
										     75, GroupLayout.PREFERRED_SIZE)))
								.add(26, 26, 26)
								.add(layout.createParallelGroup(GroupLayout.LEADING)
									.add(jRadioButton_TMT2, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
									.add(layout.createSequentialGroup()
										.add(jRadioButton_TMT6)
										.add(52, 52, 52)))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(layout.createParallelGroup(GroupLayout.LEADING)
									.add(jRadioButton_Custom)
									.add(layout.createSequentialGroup()
										.add(21, 21, 21)
										.add(layout.createParallelGroup(GroupLayout.LEADING)
											.add(jLabel4)
											.add(jLabel9, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
											.add(jLabel5, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))))
								.add(18, 18, 18)
								.add(layout.createParallelGroup(GroupLayout.LEADING)
									.add(jTextField_ModMass, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
									.add(jComboBox_MethodName, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
									.add(jTextField_MethodName, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
									.add(jTextField_NumIons, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE))
								.add(46, 46, 46))
							.add(layout.createSequentialGroup()
								.add(layout.createParallelGroup(GroupLayout.LEADING)
									.add(jLabel3, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
									.add(jLabel2, GroupLayout.PREFERRED_SIZE, 267, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED, 326, Short.MAX_VALUE))
							.add(layout.createSequentialGroup()
								.add(jLabel6)
								.addPreferredGap(LayoutStyle.RELATED, 485, GroupLayout.PREFERRED_SIZE))
							.add(layout.createSequentialGroup()
								.add(33, 33, 33)
								.add(layout.createParallelGroup(GroupLayout.LEADING)
									.add(jRadioButton_External, GroupLayout.PREFERRED_SIZE, 369, GroupLayout.PREFERRED_SIZE)
									.add(jRadioButton_Internal, GroupLayout.PREFERRED_SIZE, 285, GroupLayout.PREFERRED_SIZE))
								.add(44, 44, 44))
							.add(layout.createSequentialGroup()
								.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
									.add(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.add(jLabel7, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(layout.createParallelGroup(GroupLayout.LEADING, false)
									.add(jTextField_NumReplicates)
									.add(jTextField_ExpMultiplicity, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)))
							.add(layout.createSequentialGroup()
								.add(jLabel8, GroupLayout.PREFERRED_SIZE, 369, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jTextField_MassTol, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
							.add(jLabel10, GroupLayout.PREFERRED_SIZE, 369, GroupLayout.PREFERRED_SIZE)))
					.add(layout.createSequentialGroup()
						.add(44, 44, 44)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(jRadioButton_NonCentroided, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE)
							.add(jRadioButton_Centroided, GroupLayout.PREFERRED_SIZE, 384, GroupLayout.PREFERRED_SIZE))
						.add(175, 175, 175)))
				.addContainerGap()));
		// Vertically, the left stack (heading, method rows and custom-field labels) runs parallel
		// to the right stack (combo box and custom fields) with trailing alignment. The remaining
		// rows follow one after another, and the closing container gap absorbs any extra height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(layout.createSequentialGroup()
						.add(jLabel2)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel3)
						.add(11, 11, 11)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
							.add(jRadioButton_iTRAQ2)
							.add(jRadioButton_TMT2, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
							.add(jRadioButton_Custom))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
							.add(jRadioButton_iTRAQ4)
							.add(jRadioButton_TMT6)
							.add(jLabel4, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(jRadioButton_iTRAQ8)
							.add(jLabel5, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel9, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(jComboBox_MethodName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						     GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jTextField_MethodName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						     GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jTextField_NumIons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						     GroupLayout.PREFERRED_SIZE)
						.add(4, 4, 4)
						.add(jTextField_ModMass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						     GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel7)
					.add(jTextField_ExpMultiplicity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
					     GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel1)
					.add(jTextField_NumReplicates, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
					     GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jLabel6)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jRadioButton_External)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jRadioButton_Internal)
				.add(18, 18, 18)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel8)
					.add(jTextField_MassTol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
					     GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel10)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jRadioButton_Centroided)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jRadioButton_NonCentroided)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}//GEN-END:initComponents
	
	/**
	 * The mouse-click handlers for the method buttons are empty; the selection logic runs in the
	 * mouseReleased handlers further down.
	 */
	private void jRadioButton_iTRAQ8MouseClicked(MouseEvent evt)//GEN-FIRST:event_jRadioButton_iTRAQ8MouseClicked
	{//GEN-HEADEREND:event_jRadioButton_iTRAQ8MouseClicked
	}//GEN-LAST:event_jRadioButton_iTRAQ8MouseClicked
	
	private void jRadioButton_iTRAQ4MouseClicked(MouseEvent evt)//GEN-FIRST:event_jRadioButton_iTRAQ4MouseClicked
	{//GEN-HEADEREND:event_jRadioButton_iTRAQ4MouseClicked
	}//GEN-LAST:event_jRadioButton_iTRAQ4MouseClicked
	
	private void jRadioButton_iTRAQ2MouseClicked(MouseEvent evt)//GEN-FIRST:event_jRadioButton_iTRAQ2MouseClicked
	{//GEN-HEADEREND:event_jRadioButton_iTRAQ2MouseClicked
	}//GEN-LAST:event_jRadioButton_iTRAQ2MouseClicked
	
	private void jTextField_NumIonsFocusLost(FocusEvent evt)//GEN-FIRST:event_jTextField_NumIonsFocusLost
	{//GEN-HEADEREND:event_jTextField_NumIonsFocusLost
		// Next and Back are always toggled together: both are enabled only while isInputValid
		// accepts the current field texts. The same block repeats in most handlers below.
		if(isInputValid())
		{
			getNextButton().setEnabled(true);
			getBackButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}//GEN-LAST:event_jTextField_NumIonsFocusLost
	
	private void jTextField_MethodNameFocusLost(FocusEvent evt)//GEN-FIRST:event_jTextField_MethodNameFocusLost
	{//GEN-HEADEREND:event_jTextField_MethodNameFocusLost
		// Leaving the method name field rechecks the whole form, because an empty name makes
		// Custom input invalid.
		if(isInputValid())
		{
			getNextButton().setEnabled(true);
			getBackButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}//GEN-LAST:event_jTextField_MethodNameFocusLost
	
	private void jTextField_MethodNameCaretUpdate(CaretEvent evt)//GEN-FIRST:event_jTextField_MethodNameCaretUpdate
	{//GEN-HEADEREND:event_jTextField_MethodNameCaretUpdate
	
	}//GEN-LAST:event_jTextField_MethodNameCaretUpdate
	
	private void jTextField_MethodNameKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextField_MethodNameKeyReleased
	{//GEN-HEADEREND:event_jTextField_MethodNameKeyReleased
		// Rechecks on every key release, so clearing the custom name disables Next and Back
		// immediately.
		if(isInputValid())
		{
			getNextButton().setEnabled(true);
			getBackButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}//GEN-LAST:event_jTextField_MethodNameKeyReleased
	
	private void jTextField_NumIonsCaretUpdate(CaretEvent evt)//GEN-FIRST:event_jTextField_NumIonsCaretUpdate
	{//GEN-HEADEREND:event_jTextField_NumIonsCaretUpdate
		// if input value is invalid integer, display error message
		if(!(jTextField_NumIons.getText().trim().equals("")))
		{
			if(!isInt(jTextField_NumIons.getText().trim()))
			{
				JOptionPane.showMessageDialog(this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
				// The clear is deferred with invokeLater because a caret update can arrive while
				// the text field is still processing a document change, and Swing does not allow
				// the document to be modified from inside that notification.
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						jTextField_NumIons.setText("");
					}
				});
				// The buttons are disabled right away, without waiting for the deferred clear,
				// because the field stays invalid until it is emptied.
				getNextButton().setEnabled(false);
				getBackButton().setEnabled(false);
			}
		}
	}//GEN-LAST:event_jTextField_NumIonsCaretUpdate
	
	private void jTextField_NumIonsKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextField_NumIonsKeyReleased
	{//GEN-HEADEREND:event_jTextField_NumIonsKeyReleased
		// A new ion count can lower the Internal replicate limit, since replicates may be at most
		// half the ions, so the replicate number is rechecked here and cleared when it no longer
		// fits. For example, 3 replicates with a custom ion count changed from 6 to 4 exceed 4/2 =
		// 2.
		if(!isValidReplicateNum())
		{
			JOptionPane.showMessageDialog(this, "Invalid number of internal replicates specified.", "Alert", JOptionPane.ERROR_MESSAGE);
			jTextField_NumReplicates.setText("");
		}
		if(isInputValid())
		{
			getNextButton().setEnabled(true);
			getBackButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}//GEN-LAST:event_jTextField_NumIonsKeyReleased
	
	private void jRadioButton_CustomMouseClicked(MouseEvent evt)//GEN-FIRST:event_jRadioButton_CustomMouseClicked
	{//GEN-HEADEREND:event_jRadioButton_CustomMouseClicked
	}//GEN-LAST:event_jRadioButton_CustomMouseClicked
	
	private void jRadioButton_TMT2MouseClicked(MouseEvent evt)//GEN-FIRST:event_jRadioButton_TMT2MouseClicked
	{//GEN-HEADEREND:event_jRadioButton_TMT2MouseClicked
	}//GEN-LAST:event_jRadioButton_TMT2MouseClicked
	
	private void jRadioButton_TMT6MouseClicked(MouseEvent evt)//GEN-FIRST:event_jRadioButton_TMT6MouseClicked
	{//GEN-HEADEREND:event_jRadioButton_TMT6MouseClicked
	}//GEN-LAST:event_jRadioButton_TMT6MouseClicked
	
	private void jComboBox_MethodNameMouseClicked(MouseEvent evt)//GEN-FIRST:event_jComboBox_MethodNameMouseClicked
	{//GEN-HEADEREND:event_jComboBox_MethodNameMouseClicked
	}//GEN-LAST:event_jComboBox_MethodNameMouseClicked
	
	/**
	 * Loads the stored name, ion count and modification mass for the chosen entry. The combo index
	 * is passed straight to the custom lists; this lines up because setMethodNames builds the
	 * combo model from getCustomMethodNameList in the same order.
	 */
	private void jComboBox_MethodNameActionPerformed(ActionEvent evt)//GEN-FIRST:event_jComboBox_MethodNameActionPerformed
	{//GEN-HEADEREND:event_jComboBox_MethodNameActionPerformed
		// The guard ignores events fired while the combo box is disabled, such as the selection
		// made in applyUserSettings before the box is enabled.
		if(jComboBox_MethodName.isEnabled())
		{
			int index = jComboBox_MethodName.getSelectedIndex();
			jTextField_MethodName.setText(proteomeUserSettings.getCustomMethodNameListValue(index));
			jTextField_NumIons.setText(proteomeUserSettings.getCustomNumIonListValue(index));
			jTextField_ModMass.setText(proteomeUserSettings.getCustomModMassListValue(index));
			// Index 0 is treated as a new method, so its fields are cleared and unlocked for
			// typing. A later index shows a stored method whose name and ion count stay locked,
			// while the modification mass field keeps its current enabled state.
			if(jComboBox_MethodName.getSelectedIndex() > 0)
			{
				jTextField_NumIons.setEnabled(false);
				jTextField_MethodName.setEnabled(false);
			}
			else
			{
				jTextField_MethodName.setText("");
				jTextField_NumIons.setText("");
				jTextField_NumIons.setEnabled(true);
				jTextField_ModMass.setText("");
				jTextField_ModMass.setEnabled(true);
				jTextField_MethodName.setEnabled(true);
			}
			if(isInputValid())
			{
				getNextButton().setEnabled(true);
				getBackButton().setEnabled(true);
			}
			else
			{
				getNextButton().setEnabled(false);
				getBackButton().setEnabled(false);
			}
		}
	}//GEN-LAST:event_jComboBox_MethodNameActionPerformed
	
	private void jTextField_ExpMultiplicityFocusLost(FocusEvent evt)//GEN-FIRST:event_jTextField_ExpMultiplicityFocusLost
	{//GEN-HEADEREND:event_jTextField_ExpMultiplicityFocusLost
		// Leaving the multiplicity field reruns the full check, so a non-integer multiplicity
		// disables Next and Back.
		if(isInputValid())
		{
			getNextButton().setEnabled(true);
			getBackButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}//GEN-LAST:event_jTextField_ExpMultiplicityFocusLost
	
	private void jTextField_NumReplicatesFocusLost(FocusEvent evt)//GEN-FIRST:event_jTextField_NumReplicatesFocusLost
	{//GEN-HEADEREND:event_jTextField_NumReplicatesFocusLost
		// Leaving the replicate field reruns the full check but not the half-ion-count test, which
		// runs only on key release.
		if(isInputValid())
		{
			getNextButton().setEnabled(true);
			getBackButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}//GEN-LAST:event_jTextField_NumReplicatesFocusLost
	
	private void jTextField_ExpMultiplicityKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextField_ExpMultiplicityKeyReleased
	{//GEN-HEADEREND:event_jTextField_ExpMultiplicityKeyReleased
		// Each key release in the multiplicity field revalidates the form, so the buttons track
		// the text as it is typed.
		if(isInputValid())
		{
			getNextButton().setEnabled(true);
			getBackButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}//GEN-LAST:event_jTextField_ExpMultiplicityKeyReleased
	
	private void jTextField_NumReplicatesKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextField_NumReplicatesKeyReleased
	{//GEN-HEADEREND:event_jTextField_NumReplicatesKeyReleased
		// When Internal is chosen, this checks the new replicate count against half the ion count
		// of the selected method. An over-limit value is cleared, and the now-empty field makes
		// isInputValid fail, which disables the buttons. With iTRAQ4, typing 3 exceeds 4/2 = 2 and
		// is cleared.
		if(!isValidReplicateNum())
		{
			JOptionPane.showMessageDialog(this, "Invalid number of internal replicates specified.", "Alert", JOptionPane.INFORMATION_MESSAGE);
			jTextField_NumReplicates.setText("");
		}
		if(isInputValid())
		{
			getNextButton().setEnabled(true);
			getBackButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}//GEN-LAST:event_jTextField_NumReplicatesKeyReleased
	
	private void jTextField_MassTolFocusLost(FocusEvent evt)//GEN-FIRST:event_jTextField_MassTolFocusLost
	{//GEN-HEADEREND:event_jTextField_MassTolFocusLost
		// Losing focus does not show the overlap warning; it only reruns isInputValid.
		if(isInputValid())
		{
			getNextButton().setEnabled(true);
			getBackButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}//GEN-LAST:event_jTextField_MassTolFocusLost
	
	private void jTextField_MassTolKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextField_MassTolKeyReleased
	{//GEN-HEADEREND:event_jTextField_MassTolKeyReleased
		// The overlap warning is advisory only: isInputValid never consults isValidMassTolerance,
		// so a too-large tolerance still lets Next and Back be enabled as long as the text parses
		// as a number.
		if(!isValidMassTolerance())
		{
			JOptionPane.showMessageDialog(this, "Specified mass tolerance allows an overlapping range between reporter ions.", "Alert", JOptionPane.INFORMATION_MESSAGE);
		}
		if(isInputValid())
		{
			getNextButton().setEnabled(true);
			getBackButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}//GEN-LAST:event_jTextField_MassTolKeyReleased
	
	private void jRadioButton_InternalMouseClicked(MouseEvent evt)//GEN-FIRST:event_jRadioButton_InternalMouseClicked
	{//GEN-HEADEREND:event_jRadioButton_InternalMouseClicked
	
	}//GEN-LAST:event_jRadioButton_InternalMouseClicked
	
	private void jTextField_ModMassCaretUpdate(CaretEvent evt)//GEN-FIRST:event_jTextField_ModMassCaretUpdate
	{//GEN-HEADEREND:event_jTextField_ModMassCaretUpdate
		// if input value is invalid double number, display an error message
		if(!(jTextField_ModMass.getText().trim().equals("")))
		{
			if(!isDouble(jTextField_ModMass.getText().trim()))
			{
				JOptionPane.showMessageDialog(this, getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
				// The clear is deferred for the same reason as in the ion count handler: the
				// document may still be dispatching the change that produced this caret update.
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						jTextField_ModMass.setText("");
					}
				});
				getNextButton().setEnabled(false);
				getBackButton().setEnabled(false);
			}
		}
	}//GEN-LAST:event_jTextField_ModMassCaretUpdate
	
	private void jTextField_ModMassFocusLost(FocusEvent evt)//GEN-FIRST:event_jTextField_ModMassFocusLost
	{//GEN-HEADEREND:event_jTextField_ModMassFocusLost
		// Leaving the modification mass field rechecks the whole form, which matters only for
		// Custom because fixed methods ignore this field.
		if(isInputValid())
		{
			getNextButton().setEnabled(true);
			getBackButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}//GEN-LAST:event_jTextField_ModMassFocusLost
	
	private void jTextField_ModMassKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextField_ModMassKeyReleased
	{//GEN-HEADEREND:event_jTextField_ModMassKeyReleased
		// Each key release revalidates, so emptying the modification mass under Custom disables
		// the buttons at once.
		if(isInputValid())
		{
			getNextButton().setEnabled(true);
			getBackButton().setEnabled(true);
		}
		else
		{
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}//GEN-LAST:event_jTextField_ModMassKeyReleased
	
	private void jRadioButton_iTRAQ2MouseReleased(MouseEvent evt)//GEN-FIRST:event_jRadioButton_iTRAQ2MouseReleased
	{//GEN-HEADEREND:event_jRadioButton_iTRAQ2MouseReleased
		// Each release handler delegates to its select method, and every method-button select
		// method checks isSelected itself, so a release that did not leave the button selected
		// changes nothing. Only mouse listeners are registered on these buttons, so selecting one
		// from the keyboard does not reach the select methods from this class.
		selectiTraq2();
	}//GEN-LAST:event_jRadioButton_iTRAQ2MouseReleased
	
	private void jRadioButton_iTRAQ4MouseReleased(MouseEvent evt)//GEN-FIRST:event_jRadioButton_iTRAQ4MouseReleased
	{//GEN-HEADEREND:event_jRadioButton_iTRAQ4MouseReleased
		selectiTraq4();
	}//GEN-LAST:event_jRadioButton_iTRAQ4MouseReleased
	
	private void jRadioButton_iTRAQ8MouseReleased(MouseEvent evt)//GEN-FIRST:event_jRadioButton_iTRAQ8MouseReleased
	{//GEN-HEADEREND:event_jRadioButton_iTRAQ8MouseReleased
		selectiTraq8();
	}//GEN-LAST:event_jRadioButton_iTRAQ8MouseReleased
	
	private void jRadioButton_TMT2MouseReleased(MouseEvent evt)//GEN-FIRST:event_jRadioButton_TMT2MouseReleased
	{//GEN-HEADEREND:event_jRadioButton_TMT2MouseReleased
		selectTMT2();
	}//GEN-LAST:event_jRadioButton_TMT2MouseReleased
	
	private void jRadioButton_TMT6MouseReleased(MouseEvent evt)//GEN-FIRST:event_jRadioButton_TMT6MouseReleased
	{//GEN-HEADEREND:event_jRadioButton_TMT6MouseReleased
		selectTMT6();
	}//GEN-LAST:event_jRadioButton_TMT6MouseReleased
	
	private void jRadioButton_CustomMouseReleased(MouseEvent evt)//GEN-FIRST:event_jRadioButton_CustomMouseReleased
	{//GEN-HEADEREND:event_jRadioButton_CustomMouseReleased
		selectCustom();
	}//GEN-LAST:event_jRadioButton_CustomMouseReleased
	
	private void jRadioButton_InternalMouseReleased(MouseEvent evt)//GEN-FIRST:event_jRadioButton_InternalMouseReleased
	{//GEN-HEADEREND:event_jRadioButton_InternalMouseReleased
		selectInternal();
	}//GEN-LAST:event_jRadioButton_InternalMouseReleased
	
	
	/**
	 * When iTRAQ2 is selected, this method validates the mass tolerance and replicate number
	 * and enables the Next and Back buttons if the input is valid.
	 * It also disables the custom method name, numIons and modMass fields.
	 */
	public void selectiTraq2()
	{
		// The tolerance warning blocks nothing. An invalid replicate count is cleared before
		// isInputValid runs, so the buttons reflect the cleared field. For iTRAQ2 the tolerance
		// limit is 1.5 and the Internal replicate limit is 2/2 = 1.
		if(jRadioButton_iTRAQ2.isSelected())
		{
			if(!isValidMassTolerance())
			{
				JOptionPane.showMessageDialog(this, "Specified mass tolerance allows an overlapping range between reporter ions .", "Alert", JOptionPane.INFORMATION_MESSAGE);
			}
			if(!isValidReplicateNum())
			{
				JOptionPane.showMessageDialog(this, "Invalid number of internal replicates specified.", "Alert", JOptionPane.ERROR_MESSAGE);
				jTextField_NumReplicates.setText("");
			}
			if(isInputValid())
			{
				getNextButton().setEnabled(true);
				getBackButton().setEnabled(true);
			}
			else
			{
				getNextButton().setEnabled(false);
				getBackButton().setEnabled(false);
			}
			// Fixed methods have no editable definition, so the custom fields and the combo box
			// are locked; their text is left as it was.
			jTextField_ModMass.setEnabled(false);
			jTextField_NumIons.setEnabled(false);
			jTextField_MethodName.setEnabled(false);
			jComboBox_MethodName.setEnabled(false);
		}
	}
	
	/**
	 * When iTRAQ4 is selected, this method validates the mass tolerance and replicate number
	 * and enables the Next and Back buttons if the input is valid.
	 * It also disables the custom method name, numIons and modMass fields.
	 */
	public void selectiTraq4()
	{
		// Same sequence as selectiTraq2, but with a tolerance limit of 0.5 and an Internal
		// replicate limit of 4/2 = 2.
		if(jRadioButton_iTRAQ4.isSelected())
		{
			if(!isValidMassTolerance())
			{
				JOptionPane.showMessageDialog(this, "Specified mass tolerance allows an overlapping range between reporter ions .", "Alert", JOptionPane.INFORMATION_MESSAGE);
			}
			if(!isValidReplicateNum())
			{
				JOptionPane.showMessageDialog(this, "Invalid number of internal replicates specified.", "Alert", JOptionPane.ERROR_MESSAGE);
				jTextField_NumReplicates.setText("");
			}
			if(isInputValid())
			{
				getNextButton().setEnabled(true);
				getBackButton().setEnabled(true);
			}
			else
			{
				getNextButton().setEnabled(false);
				getBackButton().setEnabled(false);
			}
			jTextField_ModMass.setEnabled(false);
			jTextField_NumIons.setEnabled(false);
			jTextField_MethodName.setEnabled(false);
			jComboBox_MethodName.setEnabled(false);
		}
	}
	
	/**
	 * When iTRAQ8 is selected, this method validates the mass tolerance and replicate number
	 * and enables the Next and Back buttons if the input is valid.
	 * It also disables the custom method name, numIons and modMass fields.
	 */
	public void selectiTraq8()
	{
		// Same sequence, with a tolerance limit of 0.5 and an Internal replicate limit of 8/2 = 4.
		if(jRadioButton_iTRAQ8.isSelected())
		{
			if(!isValidMassTolerance())
			{
				JOptionPane.showMessageDialog(this, "Specified mass tolerance allows an overlapping range between reporter ions .", "Alert", JOptionPane.INFORMATION_MESSAGE);
			}
			if(!isValidReplicateNum())
			{
				JOptionPane.showMessageDialog(this, "Invalid number of internal replicates specified.", "Alert", JOptionPane.ERROR_MESSAGE);
				jTextField_NumReplicates.setText("");
			}
			if(isInputValid())
			{
				getNextButton().setEnabled(true);
				getBackButton().setEnabled(true);
			}
			else
			{
				getNextButton().setEnabled(false);
				getBackButton().setEnabled(false);
			}
			jTextField_ModMass.setEnabled(false);
			jTextField_NumIons.setEnabled(false);
			jTextField_MethodName.setEnabled(false);
			jComboBox_MethodName.setEnabled(false);
		}
	}
	
	/**
	 * When TMT2 is selected, this method validates the mass tolerance and replicate number
	 * and enables the Next and Back buttons if the input is valid.
	 * It also disables the custom method name, numIons and modMass fields.
	 */
	public void selectTMT2()
	{
		// Same sequence, with a tolerance limit of 0.5 and an Internal replicate limit of 2/2 = 1.
		if(jRadioButton_TMT2.isSelected())
		{
			if(!isValidMassTolerance())
			{
				JOptionPane.showMessageDialog(this, "Specified mass tolerance allows an overlapping range between reporter ions .", "Alert", JOptionPane.INFORMATION_MESSAGE);
			}
			if(!isValidReplicateNum())
			{
				JOptionPane.showMessageDialog(this, "Invalid number of internal replicates specified.", "Alert", JOptionPane.ERROR_MESSAGE);
				jTextField_NumReplicates.setText("");
			}
			if(isInputValid())
			{
				getNextButton().setEnabled(true);
				getBackButton().setEnabled(true);
			}
			else
			{
				getNextButton().setEnabled(false);
				getBackButton().setEnabled(false);
			}
			jTextField_ModMass.setEnabled(false);
			jTextField_NumIons.setEnabled(false);
			jTextField_MethodName.setEnabled(false);
			jComboBox_MethodName.setEnabled(false);
		}
	}
	
	/**
	 * When TMT6 is selected, this method validates the mass tolerance and replicate number
	 * and enables the Next and Back buttons if the input is valid.
	 * It also disables the custom method name, numIons and modMass fields.
	 */
	public void selectTMT6()
	{
		// Same sequence, with a tolerance limit of 0.5 and an Internal replicate limit of 6/2 = 3.
		if(jRadioButton_TMT6.isSelected())
		{
			if(!isValidMassTolerance())
			{
				JOptionPane.showMessageDialog(this, "Specified mass tolerance allows an overlapping range between reporter ions .", "Alert", JOptionPane.INFORMATION_MESSAGE);
			}
			if(!isValidReplicateNum())
			{
				JOptionPane.showMessageDialog(this, "Invalid number of internal replicates specified.", "Alert", JOptionPane.ERROR_MESSAGE);
				jTextField_NumReplicates.setText("");
			}
			if(isInputValid())
			{
				getNextButton().setEnabled(true);
				getBackButton().setEnabled(true);
			}
			else
			{
				getNextButton().setEnabled(false);
				getBackButton().setEnabled(false);
			}
			jTextField_ModMass.setEnabled(false);
			jTextField_NumIons.setEnabled(false);
			jTextField_MethodName.setEnabled(false);
			jComboBox_MethodName.setEnabled(false);
		}
	}
	
	/**
	 * When Custom is selected, this method validates the input and enables the Next
	 * and Back buttons if it is valid.
	 * Based on custom method name selected, it displays the corresponding methodName,
	 * numIons and modMass in the appropriate fields.
	 */
	public void selectCustom()
	{
		if(jRadioButton_Custom.isSelected())
		{
			// isValidMassTolerance returns true whenever Custom is selected, so this warning
			// cannot appear on this path.
			if(!isValidMassTolerance())
			{
				JOptionPane.showMessageDialog(this, "Specified mass tolerance allows an overlapping range between reporter ions .", "Alert", JOptionPane.INFORMATION_MESSAGE);
			}
			jComboBox_MethodName.setEnabled(true);
			// Rebuilding the model from setMethodNames selects its first entry when the list is
			// not empty, and the fields are then filled from that selected index.
			setMethodNames();
			jComboBox_MethodName.setModel(new DefaultComboBoxModel<>(methodNames));
			int index = jComboBox_MethodName.getSelectedIndex();
			jTextField_MethodName.setText(proteomeUserSettings.getCustomMethodNameListValue(index));
			jTextField_NumIons.setText(proteomeUserSettings.getCustomNumIonListValue(index));
			jTextField_ModMass.setText(proteomeUserSettings.getCustomModMassListValue(index));
			// A stored method locks all three definition fields here, while index 0 clears them
			// and unlocks them for a new definition.
			if(jComboBox_MethodName.getSelectedIndex() > 0)
			{
				jTextField_NumIons.setEnabled(false);
				jTextField_ModMass.setEnabled(false);
				jTextField_MethodName.setEnabled(false);
			}
			else
			{
				jTextField_MethodName.setText("");
				jTextField_NumIons.setText("");
				jTextField_NumIons.setEnabled(true);
				jTextField_ModMass.setText("");
				jTextField_ModMass.setEnabled(true);
				jTextField_MethodName.setEnabled(true);
			}
			// The replicate check runs after the field update because isValidReplicateNum reads
			// the ion count field that was just filled or cleared. For index 0 the cleared ion
			// count makes the check pass.
			if(!isValidReplicateNum())
			{
				JOptionPane.showMessageDialog(this, "Invalid number of internal replicates specified.", "Alert", JOptionPane.ERROR_MESSAGE);
				jTextField_NumReplicates.setText("");
			}
			if(isInputValid())
			{
				getNextButton().setEnabled(true);
				getBackButton().setEnabled(true);
			}
			else
			{
				getNextButton().setEnabled(false);
				getBackButton().setEnabled(false);
			}
		}
	}
	
	/**
	 * When Internal replication is selected, this method checks the replicate number and
	 * disables the Next and Back buttons if it is invalid.
	 */
	public void selectInternal()
	{
		// isValidReplicateNum tests itself whether Internal is selected, so no isSelected check is
		// needed here. When the count is valid, the buttons keep whatever state they had.
		if(!isValidReplicateNum())
		{
			JOptionPane.showMessageDialog(this, "Invalid number of internal replicates specified.", "Alert", JOptionPane.ERROR_MESSAGE);
			jTextField_NumReplicates.setText("");
			getNextButton().setEnabled(false);
			getBackButton().setEnabled(false);
		}
	}
	
	/** Stores the values entered in this panel in the user settings.
	 */
	@Override
	public void update()
	{
		// Only the replicate and tolerance texts are re-read here. strExpMultiplicity, and for
		// fixed methods strMethodName, keep whatever the last isInputValid call cached.
		setReplicateNum(jTextField_NumReplicates.getText().trim());
		setMassTol(jTextField_MassTol.getText().trim());
		// Empty texts leave the stored values untouched, so a cleared field keeps the previous
		// setting instead of failing to parse.
		if(!strMassTol.equals(""))
		{
			this.proteomeUserSettings.setReporterMassTolerance(getMassTol());
		}
		if(!strReplicateNum.equals(""))
		{
			this.proteomeUserSettings.setReplicateNum(getReplicateNum());
		}
		if(!strExpMultiplicity.equals(""))
		{
			this.proteomeUserSettings.setExpMultiplicity(getExpMultiplicity());
		}
		// Any state other than External being selected is stored as Internal, so exactly one of
		// the two flags ends up true.
		if(jRadioButton_External.isSelected())
		{
			this.proteomeUserSettings.setUseExternal(true);
			this.proteomeUserSettings.setUseInternal(false);
		}
		else
		{
			this.proteomeUserSettings.setUseInternal(true);
			this.proteomeUserSettings.setUseExternal(false);
		}
		// Centroided data chooses the closest peak; otherwise the total area of peaks within the
		// tolerance range is used, as the button labels describe.
		if(jRadioButton_Centroided.isSelected())
		{this.proteomeUserSettings.setReporterQuantChooseClosestPeak(true);}
		else
		{this.proteomeUserSettings.setReporterQuantChooseClosestPeak(false);}
		
		/**If switching between two non-custom methods, or if a different custom method with a different number of ions
		 * is selected, remove htGroupsToIons for previously selected method.
		 * Also set the number of ions selected here directly.
		 */
		if(jRadioButton_iTRAQ2.isSelected())
		{
			if(!this.proteomeUserSettings.getUseItraq2())
			{this.proteomeUserSettings.getHtGroupsToIons().clear();}
			this.proteomeUserSettings.setUseItraq2(true);
			this.proteomeUserSettings.setUseItraq4(false);
			this.proteomeUserSettings.setUseItraq8(false);
			this.proteomeUserSettings.setUseTmt2(false);
			this.proteomeUserSettings.setUseTmt6(false);
			this.proteomeUserSettings.setUseCustom(false);
			// Each fixed method sets its ion count directly: 2 for iTRAQ2 and TMT2, 4 for iTRAQ4,
			// 8 for iTRAQ8 and 6 for TMT6. These match the limits isValidReplicateNum uses.
			this.proteomeUserSettings.setNumIons(2);
			// The modification mass is a fixed constant for each method; iTRAQ2 and iTRAQ4 share
			// the same value.
			this.proteomeUserSettings.setModMassForReporterQuan(Double.parseDouble("144.10"));
		}
		else if(jRadioButton_iTRAQ4.isSelected())
		{
			if(!this.proteomeUserSettings.getUseItraq4())
			{this.proteomeUserSettings.getHtGroupsToIons().clear();}
			this.proteomeUserSettings.setUseItraq4(true);
			this.proteomeUserSettings.setUseItraq2(false);
			this.proteomeUserSettings.setUseItraq8(false);
			this.proteomeUserSettings.setUseTmt2(false);
			this.proteomeUserSettings.setUseTmt6(false);
			this.proteomeUserSettings.setUseCustom(false);
			this.proteomeUserSettings.setNumIons(4);
			this.proteomeUserSettings.setModMassForReporterQuan(Double.parseDouble("144.10"));
		}
		else if(jRadioButton_iTRAQ8.isSelected())
		{
			if(!this.proteomeUserSettings.getUseItraq8())
			{this.proteomeUserSettings.getHtGroupsToIons().clear();}
			this.proteomeUserSettings.setUseItraq8(true);
			this.proteomeUserSettings.setUseItraq2(false);
			this.proteomeUserSettings.setUseItraq4(false);
			this.proteomeUserSettings.setUseTmt2(false);
			this.proteomeUserSettings.setUseTmt6(false);
			this.proteomeUserSettings.setUseCustom(false);
			this.proteomeUserSettings.setNumIons(8);
			// iTRAQ8 uses its own constant modification mass, separate from the one shared by
			// iTRAQ2 and iTRAQ4.
			this.proteomeUserSettings.setModMassForReporterQuan(Double.parseDouble("304.20"));
		}
		else if(jRadioButton_TMT2.isSelected())
		{
			if(!this.proteomeUserSettings.getUseTmt2())
			{this.proteomeUserSettings.getHtGroupsToIons().clear();}
			this.proteomeUserSettings.setUseTmt2(true);
			this.proteomeUserSettings.setUseItraq8(false);
			this.proteomeUserSettings.setUseItraq2(false);
			this.proteomeUserSettings.setUseItraq4(false);
			this.proteomeUserSettings.setUseTmt6(false);
			this.proteomeUserSettings.setUseCustom(false);
			this.proteomeUserSettings.setNumIons(2);
			// TMT2 and TMT6 each store their own constant modification mass.
			this.proteomeUserSettings.setModMassForReporterQuan(Double.parseDouble("225.15"));
		}
		else if(jRadioButton_TMT6.isSelected())
		{
			if(!this.proteomeUserSettings.getUseTmt6())
			{this.proteomeUserSettings.getHtGroupsToIons().clear();}
			this.proteomeUserSettings.setUseTmt6(true);
			this.proteomeUserSettings.setUseItraq8(false);
			this.proteomeUserSettings.setUseItraq2(false);
			this.proteomeUserSettings.setUseItraq4(false);
			this.proteomeUserSettings.setUseTmt2(false);
			this.proteomeUserSettings.setUseCustom(false);
			this.proteomeUserSettings.setNumIons(6);
			this.proteomeUserSettings.setModMassForReporterQuan(Double.parseDouble("229.16"));
		}
		else if(jRadioButton_Custom.isSelected())
		{
			// For Custom the flag check alone is not enough, so the group-to-ion table is also
			// cleared below when the ion count differs from the stored one.
			if(!this.proteomeUserSettings.getUseCustom())
			{this.proteomeUserSettings.getHtGroupsToIons().clear();}
			this.proteomeUserSettings.setUseCustom(true);
			this.proteomeUserSettings.setUseItraq8(false);
			this.proteomeUserSettings.setUseItraq2(false);
			this.proteomeUserSettings.setUseItraq4(false);
			this.proteomeUserSettings.setUseTmt6(false);
			this.proteomeUserSettings.setUseTmt2(false);
			// Custom values are re-read from the fields. getNumIons parses strNumIons, so the
			// comparison below expects an integer there, which isInputValid requires for Custom.
			setMethodName(jTextField_MethodName.getText().trim());
			setNumIons(jTextField_NumIons.getText().trim());
			setModMass(jTextField_ModMass.getText().trim());
			// Switching a custom method from 4 ions to 6 clears the table even though Custom stays
			// selected.
			if(this.proteomeUserSettings.getNumIons() != getNumIons())
			{this.proteomeUserSettings.getHtGroupsToIons().clear();}
			// Index 0 is a new method. It is stored with setCustomMethod only when all three
			// fields are filled, and the Default/Custom CF settings then get a label peak list
			// sized to the ion count.
			if(jComboBox_MethodName.getSelectedIndex() == 0)
			{
				if(!strMethodName.equals("") && !strNumIons.equals("") && !strModMass.equals(""))
				{
					this.proteomeUserSettings.setMethodName(getMethodName());
					this.proteomeUserSettings.setNumIons(getNumIons());
					this.proteomeUserSettings.setModMassForReporterQuan(getModMass());
					this.proteomeUserSettings.setCustomMethod(strMethodName, strNumIons, strModMass);
				}
				//Retrieve settings to initialize the samples from
				int index =
						this.proteomeUserSettings.getCFSettingsListIndex("Default", "Custom");
				//Initialize the custom method channels for each sample and experiment label
				CFSettings selectedCFSettings =
						this.proteomeUserSettings.getCFSettingsListValue(index);
				// This parse runs even when the guarded store above was skipped, so the custom ion
				// count must be present and numeric by this point.
				selectedCFSettings.initLabelPeakList(new Integer(strNumIons));
			}
			else
			{
				// A stored entry is written back the same way, without the all-filled guard,
				// because its fields were filled from the stored list.
				this.proteomeUserSettings.setMethodName(getMethodName());
				this.proteomeUserSettings.setNumIons(getNumIons());
				this.proteomeUserSettings.setModMassForReporterQuan(getModMass());
				this.proteomeUserSettings.setCustomMethod(strMethodName, strNumIons, strModMass);
			}
		}
		//Retrieve settings to initialize the samples from
		CFSettings selectedCFSettings =
				this.proteomeUserSettings.getDisplayedCFSettingsListValue(strMethodName);
		// The CF settings are looked up by strMethodName for every method, so the setting name and
		// the table headers built by initCFTableData follow the method name text last cached.
		this.proteomeUserSettings.setCFSettingName(selectedCFSettings.getSettingName());
		//Initialize the headers(experiments and corresponding labels) to reference in peak extraction
		this.proteomeUserSettings.initCFTableData(selectedCFSettings);
		
		// The sample count uses the numbers just stored in the settings, so it must follow the
		// method branches above. External replication computes numIons*multiplicity - multiplicity
		// + 1; for example, 8 ions with multiplicity 2 give 16 - 2 + 1 = 15.
		if(this.proteomeUserSettings.getUseInternal())
		{
			// Internal replication: samples = numIons * multiplicity / replicates - multiplicity +
			// 1, with integer division. For 4 ions, multiplicity 2 and 2 replicates this gives
			// 4*2/2 - 2 + 1 = 3. For 6 ions, multiplicity 1 and 4 replicates, 6/4 truncates to 1,
			// which gives 1. isInputValid rejects a replicate number of 0 for internal
			// replication, since it would throw ArithmeticException here.
			this.proteomeUserSettings.setSampleNum((this.proteomeUserSettings.getNumIons() *
					this.proteomeUserSettings.getExpMultiplicity()) /
					this.proteomeUserSettings.getReplicateNum() -
					this.proteomeUserSettings.getExpMultiplicity() + 1);
		}
		else
		{this.proteomeUserSettings.setSampleNum((this.proteomeUserSettings.getNumIons() *
				this.proteomeUserSettings.getExpMultiplicity()) - this.proteomeUserSettings.getExpMultiplicity() + 1);}
		
		// On every update, prints the final modification mass to standard output and logs an INFO
		// entry through FileLogger.
		System.out.println("Modification Mass = " + this.proteomeUserSettings.getModMassForReporterQuan());
		FileLogger.getLogger().log(Level.INFO, "update invoted");
	}
	
	/** Reads the user settings and sets the values of this panel accordingly.
	 */
	@Override
	public void applyUserSettings()
	{
		// The method flags are tested in a fixed order and the first true one wins. If none is
		// set, no method button is selected and isInputValid will fail its settings check.
		if(this.proteomeUserSettings.getUseItraq2())
		{
			jRadioButton_iTRAQ2.setSelected(true);
		}
		else if(this.proteomeUserSettings.getUseItraq4())
		{
			jRadioButton_iTRAQ4.setSelected(true);
		}
		else if(this.proteomeUserSettings.getUseItraq8())
		{
			jRadioButton_iTRAQ8.setSelected(true);
		}
		else if(this.proteomeUserSettings.getUseTmt2())
		{
			jRadioButton_TMT2.setSelected(true);
		}
		else if(this.proteomeUserSettings.getUseTmt6())
		{
			jRadioButton_TMT6.setSelected(true);
		}
		else if(this.proteomeUserSettings.getUseCustom())
		{
			jRadioButton_Custom.setSelected(true);
			// The combo model is rebuilt from the stored custom names before the saved method name
			// is selected. setSelectedItem leaves the selection unchanged if that name is not in
			// the list.
			setMethodNames();
			jComboBox_MethodName.setModel(new DefaultComboBoxModel<>(methodNames));
			jComboBox_MethodName.setSelectedItem(
					this.proteomeUserSettings.getMethodName());
			// Enabling happens after setSelectedItem, so if the box was still disabled, the action
			// event from that selection is ignored by the combo handler and the fields are filled
			// here instead.
			jComboBox_MethodName.setEnabled(true);
			jTextField_MethodName.setText(
					this.proteomeUserSettings
							.getCustomMethodNameListValue(jComboBox_MethodName.getSelectedIndex()));
			jTextField_NumIons.setText(
					this.proteomeUserSettings
							.getCustomNumIonListValue(jComboBox_MethodName.getSelectedIndex()));
			jTextField_ModMass.setText(
					this.proteomeUserSettings
							.getCustomModMassListValue(jComboBox_MethodName.getSelectedIndex()));
			
			// Unlike selectCustom, restoring leaves the enabled state of the modification mass
			// field untouched.
			if(jComboBox_MethodName.getSelectedIndex() > 0)
			{
				jTextField_NumIons.setEnabled(false);
				jTextField_MethodName.setEnabled(false);
			}
			else
			{
				jTextField_NumIons.setEnabled(true);
				jTextField_MethodName.setEnabled(true);
			}
		}
		
		// Numbers are turned into text by string concatenation; for example, a replicate count of
		// 2 becomes "2".
		jTextField_NumReplicates.setText("" + this.proteomeUserSettings.getReplicateNum());
		jTextField_ExpMultiplicity.setText("" + this.proteomeUserSettings.getExpMultiplicity());
		
		// After this, exactly one of External and Internal is selected, which update relies on
		// when mapping them back to the two flags.
		if(this.proteomeUserSettings.getUseExternal())
		{
			jRadioButton_External.setSelected(true);
		}
		else
		{
			jRadioButton_Internal.setSelected(true);
		}
		if(this.proteomeUserSettings.getReporterQuantChooseClosestPeak())
		{
			jRadioButton_Centroided.setSelected(true);
		}
		else
		{jRadioButton_NonCentroided.setSelected(true);}
		
		// The tolerance double is shown as concatenated text, so 0.05 appears as "0.05".
		jTextField_MassTol.setText("" + this.proteomeUserSettings.getReporterMassTolerance());
	}
	
	/** Checks the input values of this panel.
	 * @return  true if input values are valid, false otherwise.
	 */
	@Override
	public boolean isInputValid()
	{
		// Caches every field text in the str* fields before checking. The getters and update parse
		// these cached strings, so calling isInputValid also refreshes what they return.
		strMethodName = jTextField_MethodName.getText().trim();
		strNumIons = jTextField_NumIons.getText().trim();
		strModMass = jTextField_ModMass.getText().trim();
		strReplicateNum = jTextField_NumReplicates.getText().trim();
		strExpMultiplicity = jTextField_ExpMultiplicity.getText().trim();
		strMassTol = jTextField_MassTol.getText().trim();
		//check if replicate number and experiment multiplicity fields are filled in correctly
		//and a valid replication/quantitation method is selected
		if(strReplicateNum.equals("") || !isInt(strReplicateNum))
		{return false;}
		// For Internal, or when neither mode is selected, a replicate count of 0 is rejected;
		// External accepts 0.
		if(!jRadioButton_External.isSelected() && getReplicateNum() == 0)
		{return false;}
		if(strExpMultiplicity.equals("") || !isInt(strExpMultiplicity))
		{return false;}
		// Custom requires all three definition fields; fixed methods ignore them.
		if(jRadioButton_Custom.isSelected() && (strMethodName.equals("") || strNumIons.equals("") || strModMass.equals("")))
		{return false;}
		if(jRadioButton_Custom.isSelected() && (!isInt(strNumIons) || !isDouble(strModMass)))
		{return false;}
		// The method and replication checks read the stored settings flags, not the radio buttons,
		// so they reflect the last applyUserSettings or update rather than a click made since
		// then.
		if(!this.proteomeUserSettings.getUseItraq2() && !this.proteomeUserSettings.getUseItraq4() && !this.proteomeUserSettings.getUseItraq8() && !this.proteomeUserSettings.getUseTmt2() && !this.proteomeUserSettings.getUseTmt6() && !this.proteomeUserSettings.getUseCustom())
		{return false;}
		if(!this.proteomeUserSettings.getUseExternal() && !this.proteomeUserSettings.getUseInternal())
		{return false;}
		// This only checks that the tolerance parses; the overlap limits live in
		// isValidMassTolerance.
		if(strMassTol.equals("") || !isDouble(strMassTol))
		{return false;}
		return true;
	}
	
	/* Checks whether the replicate number is valid for internal replication:
	 * it may not exceed half the number of ions of the selected method.
	 */
	
	public boolean isValidReplicateNum()
	{
		// Overwrites the cached replicate and ion-count strings as a side effect. Only Internal
		// with an integer replicate count is checked; every other case returns true and is left to
		// isInputValid.
		strReplicateNum = jTextField_NumReplicates.getText().trim();
		strNumIons = jTextField_NumIons.getText().trim();
		if(jRadioButton_Internal.isSelected() && !strReplicateNum.equals("") && isInt(strReplicateNum))
		{
			// The default of 2 applies when no method button is selected.
			int ionNum = 2;
			if(jRadioButton_Custom.isSelected())
			{
				// An empty or non-integer custom ion count cannot be compared, so the check passes
				// until that field is filled.
				if(strNumIons.equals("") || !isInt(strNumIons))
				{return true;}
				ionNum = (new Integer(strNumIons)).intValue();
			}
			else if(jRadioButton_iTRAQ2.isSelected() || jRadioButton_TMT2.isSelected())
			{
				ionNum = 2;
			}
			else if(jRadioButton_iTRAQ4.isSelected())
			{
				ionNum = 4;
			}
			else if(jRadioButton_iTRAQ8.isSelected())
			{
				ionNum = 8;
			}
			else if(jRadioButton_TMT6.isSelected())
			{
				ionNum = 6;
			}
			// Integer division sets the limit: 8 ions allow 4 replicates, 6 allow 3, 2 allow 1,
			// and a custom count of 5 allows 2. A count of 0 passes here, and isInputValid rejects
			// it for Internal.
			if((new Integer(strReplicateNum)).intValue() > ionNum / 2)
			{return false;}
		}
		return true;
	}
	
	/**
	 * This method returns whether the input value of mass tolerance
	 * is valid.
	 */
	
	public boolean isValidMassTolerance()
	{
		// Refreshes strMassTol as a side effect. Custom methods have no tolerance limit.
		strMassTol = jTextField_MassTol.getText().trim();
		if(this.jRadioButton_Custom.isSelected())
		{
			return true;
		}
		// A tolerance at or above the limit counts as overlapping: iTRAQ2 accepts values below
		// 1.5, and the other fixed methods accept values below 0.5. For example, 1.0 passes for
		// iTRAQ2 but warns for TMT6. Empty or unparsable text passes and is left to isInputValid.
		final double dMIN_iTRAQ2_MASS_TOL = 1.5;
		final double dMIN_MASS_TOL = 0.5;
		if(this.jRadioButton_iTRAQ2.isSelected() && !strMassTol.equals("") && isDouble(strMassTol))
		{
			if((new Double(strMassTol)).doubleValue() >= dMIN_iTRAQ2_MASS_TOL)
			{return false;}
		}
		else if(!strMassTol.equals("") && isDouble(strMassTol))
		{
			if((new Double(strMassTol)).doubleValue() >= dMIN_MASS_TOL)
			{return false;}
		}
		return true;
	}
	
	/** Returns the message shown when an invalid input value is detected.
	 */
	@Override
	public String getMessage()
	{
		// Both caret handlers use this as the alert text when a number field holds text that isInt
		// or isDouble rejects.
		return "Error: invalid or missing field value. Please enter a valid value.";
	}
	
	/**
	 * Sets the Method Names in the combo box
	 */
	
	public void setMethodNames()
	{
		// Copies the custom name list in order, so combo index i matches entry i of the custom
		// name, ion and mass lists that the handlers read by index. An empty list produces an
		// empty array.
		int size = this.proteomeUserSettings.getCustomMethodNameList().size();
		methodNames = new String[size];
		for(int i = 0; i < size; i++)
		{
			methodNames[i] = this.proteomeUserSettings.getCustomMethodNameListValue(i);
		}
	}
	
	/**
	 * Returns the experiment multiplicity set by the user
	 */
	
	public int getExpMultiplicity()
	{
		// Parses the cached text. new Integer throws NumberFormatException if the text is empty or
		// not an integer, so call this only after isInputValid has accepted the field.
		return (new Integer(strExpMultiplicity)).intValue();
	}
	
	/**
	 * Returns the replication number set by the user for internal replication
	 */
	
	public int getReplicateNum()
	{
		// isInputValid calls this only after isInt has accepted the text, and update calls it
		// after setReplicateNum has refreshed it.
		return (new Integer(strReplicateNum)).intValue();
	}
	
	/**@return the selected method name for custom quantitation
	 */
	public String getMethodName()
	{
		return strMethodName;
	}
	
	/**@return the number of ions for custom quantitation
	 */
	public int getNumIons()
	{
		// update calls this for Custom after setNumIons, and it throws NumberFormatException if
		// the ion count text is not an integer.
		return (new Integer(strNumIons)).intValue();
	}
	
	/**@return the mass value for custom quantitation
	 */
	public double getModMass()
	{
		// Double.parseDouble throws NumberFormatException on text it cannot parse, so this needs a
		// modification mass that isInputValid has already accepted.
		return (Double.parseDouble(strModMass));
	}
	
	/**@return the mass tolerance for matching reporter ions in each spectrum
	 */
	public double getMassTol()
	{
		// Parses the cached tolerance text; update calls it only when that text is not empty.
		return (new Double(strMassTol)).doubleValue();
	}
	
	/**Sets the experiment multiplicity
	 */
	public void setExpMultiplicity(String _strNum)
	{
		// Each setter stores the text without validation; the matching getter parses it later.
		strExpMultiplicity = _strNum;
	}
	
	/**Sets the replication number for internal replication
	 */
	public void setReplicateNum(String _strNum)
	{
		// update uses this to refresh the replicate text from the field before storing the count.
		strReplicateNum = _strNum;
	}
	
	/**Sets the selected method name for custom quantitation
	 */
	public void setMethodName(String _strName)
	{
		strMethodName = _strName;
	}
	
	/**Sets the selected number of ions for custom quantitation
	 */
	public void setNumIons(String _strNum)
	{
		strNumIons = _strNum;
	}
	
	/**Sets the selected mass value for custom quantitation
	 */
	public void setModMass(String _strModMass)
	{
		strModMass = _strModMass;
	}
	
	/**Sets the selected mass tolerance for matching reporter ions in each spectrum
	 */
	public void setMassTol(String _strMass)
	{
		strMassTol = _strMass;
	}
	
	/**Returns the name of the panel*/
	@Override
	public String getName()
	{
		// Returns a fixed panel identifier in place of the AWT component name.
		return "DescribeExperiment";
	}
	
	/**
	 * Cached field texts written by isInputValid, isValidReplicateNum and the setters, and parsed
	 * by the getters. They start empty, so update skips storing multiplicity until isInputValid
	 * has cached a value.
	 */
	private String strExpMultiplicity = "";
	private String strReplicateNum = "";
	private String strMethodName = "";
	private String strNumIons = "";
	private String strModMass = "";
	/**
	 * Custom method names used as the combo model. The field stays null until setMethodNames runs,
	 * which happens only on the Custom paths.
	 */
	private String[] methodNames;
	/**
	 * Shared settings object, read by applyUserSettings and the combo handlers and written by
	 * update. It is assigned in the constructor after initComponents.
	 */
	private ProteomeUserSettings proteomeUserSettings;
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ButtonGroup buttonGroup1;
	/**
	 * Groups the External and Internal buttons so only one replication mode can be selected.
	 */
	private ButtonGroup buttonGroup2;
	/**
	 * Groups the Centroided and NonCentroided buttons so only one peak-handling choice can be
	 * selected.
	 */
	private ButtonGroup buttonGroup3;
	/**
	 * Lists the custom method names; index 0 is treated as entering a new custom method.
	 */
	private JComboBox jComboBox_MethodName;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JRadioButton jRadioButton_Centroided;
	private JRadioButton jRadioButton_Custom;
	private JRadioButton jRadioButton_External;
	private JRadioButton jRadioButton_Internal;
	private JRadioButton jRadioButton_NonCentroided;
	private JRadioButton jRadioButton_TMT2;
	private JRadioButton jRadioButton_TMT6;
	private JRadioButton jRadioButton_iTRAQ2;
	private JRadioButton jRadioButton_iTRAQ4;
	private JRadioButton jRadioButton_iTRAQ8;
	private JTextField jTextField_ExpMultiplicity;
	private JTextField jTextField_MassTol;
	/**
	 * Editable only while Custom is selected and the combo box is on index 0.
	 */
	private JTextField jTextField_MethodName;
	private JTextField jTextField_ModMass;
	/**
	 * Holds the custom ion count, which also sets the Internal replicate limit for Custom.
	 */
	private JTextField jTextField_NumIons;
	private JTextField jTextField_NumReplicates;
	// End of variables declaration//GEN-END:variables
	
}
