/*
 * A panel for choosing a target database and, when decoy use is on, a decoy database from the
 * lists held in ProteomeUserSettings. The combo boxes are filled lazily: the first focus on either
 * box calls applyUserSettings, and hasDbUpdated blocks further reloads until modifyDatabases
 * clears it. Every selection change re-runs isInputValid to enable or disable the Next button, and
 * update writes the chosen names back into the settings. The database info is read in the
 * constructor, before any list is built.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ChooseDatabase extends LabelPanel {
    private ProteomeUserSettings proteomeUserSettings;
    /**
     * True once the lists have been loaded. The focus handlers check it, so a later focus does not
     * rebuild the lists and wipe the user's choice. modifyDatabases sets it back to false so that
     * the next focus reloads the edited lists.
     */
    private boolean hasDbUpdated;
    private JButton jButton_modifyDatabases;
    private JComboBox jComboBox_selectDecoyDB;
    private JComboBox jComboBox_selectTargetDB;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    
	/**
	 * The widgets are built before the settings are stored, and the boxes stay empty until
	 * applyUserSettings runs on first focus or through an outside call.
	 */
	public ChooseDatabase(ProteomeUserSettings _pUserSettings) {
		initComponents();
		_pUserSettings.readDBinfo();
		this.proteomeUserSettings = _pUserSettings;
		this.hasDbUpdated = false;
	}
	
    private void initComponents() {

        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jComboBox_selectTargetDB = new JComboBox<String>();
        jComboBox_selectDecoyDB = new JComboBox<String>();
        jButton_modifyDatabases = new JButton();
        jLabel1 = new JLabel();

        jLabel2.setFont(new Font("Arial", 0, 12));
        jLabel2.setText("Select target database from the list: ");

        jLabel3.setFont(new Font("Arial", 0, 12));
        jLabel3.setText("Select decoy database from the list");
        
        // Item events fire on both deselection and selection, so clearing a box to -1 also updates
        // the Next button.
        jComboBox_selectTargetDB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
            	jComboBox_selectTargetDBItemStateChanged(evt);
            }
        });

		// Focus is the trigger for the lazy first load of both lists.
		jComboBox_selectTargetDB.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(final FocusEvent evt) {
				jComboBox_selectTargetDBFocusGained(evt);
			}
		});

        jComboBox_selectDecoyDB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
            	jComboBox_selectDecoyDBItemStateChanged(evt);
            }
        });

		jComboBox_selectDecoyDB.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(final FocusEvent evt) {
				jComboBox_selectDecoyDBFocusGained(evt);
			}
		});

        
        jButton_modifyDatabases.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jButton_modifyDatabases.setText("Modify Databases");
        jButton_modifyDatabases.setBorder(null);
        jButton_modifyDatabases.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	jButton_modifyDatabasesActionPerformed(evt);
            }
        });
        jLabel1.setFont(new Font("Arial", 1, 12));
        jLabel1.setText("<html>If you need to add a new database or edit an existing database, press the Modify Databases button.</html>");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels share a left column, the two boxes stretch from a 330 pixel minimum, and the
        // hint text and button share the bottom row.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 209, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jComboBox_selectTargetDB, 0, 330, Short.MAX_VALUE)
                            .add(jComboBox_selectDecoyDB, 0, 330, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(jLabel1, GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jButton_modifyDatabases, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(59, 59, 59)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jComboBox_selectTargetDB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2))
                .add(25, 25, 25)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jComboBox_selectDecoyDB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(LayoutStyle.RELATED, 81, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jButton_modifyDatabases, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                .add(70, 70, 70))
        );
    }
    
    /**
     * Both item handlers do the same thing: Next is enabled only while the current choices pass
     * isInputValid.
     */
    private void jComboBox_selectDecoyDBItemStateChanged(ItemEvent evt) {
    	this.getNextButton().setEnabled(this.isInputValid());
    }

    private void jComboBox_selectTargetDBItemStateChanged(ItemEvent evt) {
    	this.getNextButton().setEnabled(this.isInputValid());
    }

    /**
     * Only the first focus after construction, or after modifyDatabases, loads the lists. Later
     * focus events leave the current selection as it is.
     */
    private void jComboBox_selectDecoyDBFocusGained(FocusEvent evt) {
    	if (! this.hasDbUpdated) {
    		this.applyUserSettings();
    		this.hasDbUpdated = true;
    	}
    }

    /**
     * Same guard as the decoy box, so whichever box is focused first loads both lists.
     */
    private void jComboBox_selectTargetDBFocusGained(FocusEvent evt) {
    	if (! this.hasDbUpdated) {
    		this.applyUserSettings();
    		this.hasDbUpdated = true;
    	}
    }
    

    private void jButton_modifyDatabasesActionPerformed(ActionEvent evt) {
        this.modifyDatabases();
    }

	/**
	 * Opens the settings' modify wizard, then clears the flag so the next focus rebuilds both
	 * lists from the changed settings. Clearing both selections fires deselection events, and with
	 * no target selected isInputValid returns false, which disables Next.
	 */
	public void modifyDatabases() {
		this.proteomeUserSettings.showModifyDatabaseWizard();
		this.hasDbUpdated = false;
		this.jComboBox_selectTargetDB.setSelectedIndex(-1);
		this.jComboBox_selectDecoyDB.setSelectedIndex(-1);
	}
	
	/**
	 * The target list comes from the concatenated names when concatenated mode is on, and from the
	 * plain target names otherwise. The decoy list is always filled, and the box is only disabled
	 * when decoys are not used.
	 */
	@Override
	public void applyUserSettings() {
        String[] targetDbNames;
        
    	if(this.proteomeUserSettings.getUseConcatenatedDB()) {
    		targetDbNames = new String[this.proteomeUserSettings.getUniqueConcatenatedDbNameList().size()];
    		this.proteomeUserSettings.getUniqueConcatenatedDbNameList().toArray(targetDbNames);
    	} else {
    		targetDbNames = new String[this.proteomeUserSettings.getUniqueTargetDbNameList().size()];
        	this.proteomeUserSettings.getUniqueTargetDbNameList().toArray(targetDbNames);
        }
    	this.jComboBox_selectTargetDB.setModel(new DefaultComboBoxModel<String>(targetDbNames));
    	// A DefaultComboBoxModel built from a non-empty array selects its first item, so this
    	// clears that default before the stored choice is applied.
    	this.jComboBox_selectTargetDB.setSelectedIndex(-1);

        String[] decoyDbNames = new String[this.proteomeUserSettings.getUniqueDecoyDbNameList().size()];
        this.proteomeUserSettings.getUniqueDecoyDbNameList().toArray(decoyDbNames);
    	this.jComboBox_selectDecoyDB.setModel(new DefaultComboBoxModel<String>(decoyDbNames));
    	this.jComboBox_selectDecoyDB.setSelectedIndex(-1);
        
        // The decoy box stays filled and may still hold a selection while it is disabled.
        if(! this.proteomeUserSettings.getUseDecoyDB())
        	this.jComboBox_selectDecoyDB.setEnabled(false);
        else
        	this.jComboBox_selectDecoyDB.setEnabled(true);
        
    	// The boolean picks the stored decoy index (true) or target index (false), matching the
    	// box each result is applied to.
    	this.jComboBox_selectDecoyDB.setSelectedIndex(this.proteomeUserSettings.getCurrentlySelectedDB(true));
    	this.jComboBox_selectTargetDB.setSelectedIndex(this.proteomeUserSettings.getCurrentlySelectedDB(false));
    	// Called explicitly so Next reflects both final selections, whatever item events the two
    	// index changes did or did not fire.
    	this.getNextButton().setEnabled(this.isInputValid());
    }

	@Override
	public void update() {
	
		// Writes only when a row is selected, so an empty box leaves the earlier setting
		// unchanged. In concatenated mode the target box holds concatenated names, so it feeds
		// that setter instead.
		if(this.jComboBox_selectTargetDB.getSelectedIndex() >= 0) {
	    	if(this.proteomeUserSettings.getUseConcatenatedDB()) {
	    		this.proteomeUserSettings.setSelectedConcatenatedDbName(jComboBox_selectTargetDB.getSelectedItem().toString());
	    	} else {
	    		this.proteomeUserSettings.setSelectedTargetDbName(jComboBox_selectTargetDB.getSelectedItem().toString());
	        }
		}
		
		// The decoy name is stored whenever one is selected, even while decoy use is off and the
		// box is disabled.
		if(this.jComboBox_selectDecoyDB.getSelectedIndex() >= 0){
			this.proteomeUserSettings.setSelectedDecoyDbName(jComboBox_selectDecoyDB.getSelectedItem().toString());
		}
        
		FileLogger.getLogger().log(Level.INFO, "update invoted");
	}

	@Override
	public boolean isInputValid() {
		// A target must always be selected, and a decoy is also required only when decoy use is
		// on. For example, with decoys on, target index 0 and decoy index -1, the first branch
		// fails, the second needs decoys off, and the result is false.
		if( this.proteomeUserSettings.getUseDecoyDB() && 
			this.jComboBox_selectDecoyDB.getSelectedIndex() >= 0 &&
			this.jComboBox_selectTargetDB.getSelectedIndex() >= 0) {
			return true;
		} else if (! this.proteomeUserSettings.getUseDecoyDB() &&
				this.jComboBox_selectTargetDB.getSelectedIndex() >= 0){
			return true;
		}
		return false;
	}

	/**
	 * The individual-use flag alone decides whether the describe-samples step is skipped.
	 */
	@Override
	public boolean skipDescribeSamples() {
		return this.proteomeUserSettings.getUseIndividual();
	}

	@Override
	public String getName() {
		// Returns a fixed identifier in place of any name set on the component.
		return "ChooseDatabase";
	}
}
