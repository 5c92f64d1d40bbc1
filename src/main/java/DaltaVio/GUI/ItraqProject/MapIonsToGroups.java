/*
 * A Swing wizard page for mapping reporter ions to sample groups, which writes the finished
 * group-to-ion mapping back to the user settings. Ions move in steps: Add takes selected table
 * rows from reporterIons into the unassigned list addIons (or, with auto-assign, straight into the
 * first free group), Assign moves selected group-list entries into the group chosen in the combo,
 * and Remove steps each entry back one level. The mapping lives in two parallel lists,
 * usedGroupNameList and usedIonList, and the most recently changed group is kept at index 0. After
 * each change the table and group list are rebuilt from these lists, moved entries are reselected
 * and the button states are recomputed. applyUserSettings resets the page when the sample names or
 * the ion list have changed since the last update, and update saves the mapping.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class MapIonsToGroups extends LabelPanel {
	/**
	 * createGroupNames must run before initComponents because the combo model is built from
	 * groupNames; it also stores the reference group name in the settings, which isReferenceGroup
	 * reads.
	 */
	public MapIonsToGroups(ProteomeUserSettings _pUserSettings)
	{
		proteomeUserSettings = _pUserSettings;
		this.createGroupNames();
		this.initComponents();
	}
	
	/**
	 * Creates the widgets and the layout; Add, Remove and Assign start disabled and are switched
	 * on later by the button-state checks in the action methods.
	 */
	private void initComponents() {
		jScrollPane2 = new JScrollPane();
		jList_groupIons = new JList();
		jButton_Add = new JButton();
		jButton_Remove = new JButton();
		jLabel1 = new JLabel();
		jButton_Assign = new JButton();
		jComboBox_GroupName = new JComboBox();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jScrollPane3 = new JScrollPane();
		jTable_availableIons = new JTable();
		jCheckBox_AutoAssign = new JCheckBox();

		jScrollPane2.setViewportView(jList_groupIons);

		jButton_Add.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButton_Add.setFont(new java.awt.Font("Arial", 0, 12));
		jButton_Add.setText("Add");
		jButton_Add.setBorder(null);
		jButton_Add.setEnabled(false);
		jButton_Add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton_AddActionPerformed(evt);
			}
		});

		jButton_Remove.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButton_Remove.setFont(new java.awt.Font("Arial", 0, 12));
		jButton_Remove.setText("Remove");
		jButton_Remove.setBorder(null);
		jButton_Remove.setEnabled(false);
		jButton_Remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton_RemoveActionPerformed(evt);
			}
		});

		jLabel1.setText("List of Samples ");

		jButton_Assign.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jButton_Assign.setText("Assign Ion to Sample ");
		jButton_Assign.setBorder(null);
		jButton_Assign.setEnabled(false);
		jButton_Assign.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton_AssignActionPerformed(evt);
			}
		});

		// The combo lists the names from createGroupNames; each selection change only re-evaluates
		// the Add and Assign buttons.
		jComboBox_GroupName.setModel(new DefaultComboBoxModel(groupNames));
		jComboBox_GroupName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jComboBox_GroupNameActionPerformed(evt);
			}
		});

		jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12));
		jLabel2.setText("Please map the reporter ions to the biological groups/replicates");

		jLabel3.setText(" Available Reporter Ions");

		jLabel4.setText("Ions Assigned to Groups");

		jScrollPane3.setBackground(new java.awt.Color(255, 255, 255));
		jScrollPane3.setOpaque(false);

		// This empty 4x4 model is replaced by the one-column model from createReporterIonsList
		// when the page is reset.
		jTable_availableIons.setModel(new javax.swing.table.DefaultTableModel(new Object[][] { { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane3.setViewportView(jTable_availableIons);

		jCheckBox_AutoAssign.setText("Auto assign reporter ions to groups");
		jCheckBox_AutoAssign.setOpaque(false);

		// Horizontally there is a left column with the ion table, the Add and Remove buttons
		// beside it, its label and the auto-assign box, then an 18-pixel gap and a right column
		// with the group list, samples label, combo and Assign button.
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap(10, Short.MAX_VALUE).add(
						layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 458, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(layout.createSequentialGroup().add(

										layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
												layout.createSequentialGroup().add(jScrollPane3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 268,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(15, 15, 15).add(
														layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false).add(org.jdesktop.layout.GroupLayout.LEADING, jButton_Remove, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, jButton_Add, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE))).add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 148, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jCheckBox_AutoAssign))
										.add(18, 18, 18)
										.add(
												layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
														jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
														.add(layout.createSequentialGroup().add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE).add(111, 111, 111)).add(jComboBox_GroupName, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
																		jButton_Assign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 156, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))).add(22, 22, 22)));
		// Vertically the Add and Remove buttons sit 58 and then 34 pixels down beside the table,
		// both lists stretch from a 280-pixel default height, and the samples label, combo and
		// Assign button follow below.
		layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(jLabel2).add(30, 30, 30).add(
						layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								layout.createSequentialGroup().add(jLabel3).add(
										layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
												layout.createSequentialGroup().add(58, 58, 58).add(jButton_Add, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
														29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(34, 34, 34).add(jButton_Remove,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(
																layout.createSequentialGroup().addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
																		jScrollPane3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)))).add(
																				layout.createSequentialGroup().add(jLabel4).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane2,
																						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 280,
																						Short.MAX_VALUE))).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
		layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jCheckBox_AutoAssign))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jComboBox_GroupName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(
								jButton_Assign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(22, 22, 22)));
	}

	/**
	 * Changing the chosen group moves nothing; ions move only when Assign is pressed.
	 */
	private void jComboBox_GroupNameActionPerformed(ActionEvent evt) {

		this.assignReporterIonGroup();

	}

	/**
	 * The button handlers delegate to public methods, and those methods check the button's enabled
	 * state themselves.
	 */
	private void jButton_AddActionPerformed(ActionEvent evt) {
		this.addIonGroup();
	}

	private void jButton_RemoveActionPerformed(ActionEvent evt) {
		this.removeIonGroup();

	}

	private void jButton_AssignActionPerformed(ActionEvent evt) {
		this.assignIonToGroup();
	}

	/**
	 * Brings the page in line with the settings, keeping the current mapping unless the group
	 * names or the configured ion list have changed.
	 */
	public void applyUserSettings()
	{
		// This first call only refreshes names for the comparison below; prevNames stays null
		// until update has run once.
		this.createGroupNames();
		// The name sets are compared both ways with containsAll, so order is ignored; if they
		// differ, the old mapping no longer fits, so clearing prevUnUsedReporterIons forces the
		// reset below and the full ion list becomes the unused list again.
		if ((prevNames != null) && 
				(prevNames.containsAll(names)==false || names.containsAll(prevNames)==false))
		{
			prevUnUsedReporterIons = null;
			proteomeUserSettings.setCurUnUsedReporterIonList(proteomeUserSettings.getReporterIonsList());
		} 
		
		// prevUnUsedReporterIons holds the full ion list seen at the last reset, so this branch
		// runs on the first call, after a group-name change, or when the configured ions gained or
		// lost entries.
		if (prevUnUsedReporterIons == null || 
				prevUnUsedReporterIons.containsAll(proteomeUserSettings.getReporterIonsList())==false||
				proteomeUserSettings.getReporterIonsList().containsAll(prevUnUsedReporterIons)==false)
		{
			prevUnUsedReporterIons = proteomeUserSettings.getReporterIonsList();
			// The table starts from the unused ions stored in the settings, which update writes
			// and the branch above resets to the full list.
			reporterIons = proteomeUserSettings.getCurUnUsedReporterIonList();
			this.createReporterIonsList();
			this.createGroupNames();
			jComboBox_GroupName.setModel(new DefaultComboBoxModel(groupNames));
			// JComboBox fires an action event from setSelectedIndex, so this also runs
			// assignReporterIonGroup, which enables Add when there are ions to add.
			jComboBox_GroupName.setSelectedIndex(0);
			usedGroupNameList.clear();
			usedIonList.clear();
			addIons.clear();
			this.createGroupList();			
		}
	}
	
	/**
	 * Both branches act only while Add is enabled, so a direct call with the button disabled does
	 * nothing.
	 */
	public void addIonGroup()
	{
		if(jButton_Add.isEnabled() && jCheckBox_AutoAssign.isSelected()){
			//each selected ion goes straight to the first group without ions
			curSelectedIonSize = jTable_availableIons.getSelectedRows().length;
			 
			// The table uses single-interval selection and is not rebuilt inside the loop, so
			// getSelectedRow keeps returning the first row of the interval, and removing that
			// index repeatedly takes out the whole interval. For example, with rows 2 to 4
			// selected, index 2 is removed three times, taking the ions that were at 2, 3 and 4.
			for (int i =0 ;i<curSelectedIonSize;i++)
			{
				// getFirstUnusedGroup picks a group with no ions, or else a reference group with
				// room; setUsedGroupNameList then adds the ion and moves that group to the front.
				String unUsedGroup = this.getFirstUnusedGroup();
				this.setUsedGroupNameList(unUsedGroup,
						reporterIons.remove(jTable_availableIons.getSelectedRow()));					
			}
						
			//Update the group list
			this.createGroupList();
			jList_groupIons.setSelectedIndices(this.getGroupIonIndice());
			//refresh the table of available ions
			this.createReporterIonsList();
		
			// Add needs available ions, Remove needs something in the group list, Assign also
			// needs a combo selection, and Next needs at least one used group.
			jButton_Add.setEnabled(reporterIons.size()>0);
			jButton_Remove.setEnabled(addIons.size()>0|| this.curIonGroups().size()>0);
			jButton_Assign.setEnabled((addIons.size()>0|| this.curIonGroups().size()>0)&& 
			jComboBox_GroupName.getSelectedIndex()>=0);	//whether there is an item selected for assignment or not
			this.getNextButton().setEnabled(this.goNext());
       	}
       	else if(jButton_Add.isEnabled()){
			//move the selected ions to the unassigned part of the group list
			curSelectedIonSize = jTable_availableIons.getSelectedRows().length;
			// This uses the same interval removal as the auto branch, but the ions are appended to
			// addIons, which createGroupList shows above all groups.
			for (int i =0 ;i<curSelectedIonSize;i++)
				addIons.add(reporterIons.remove(jTable_availableIons.getSelectedRow()));
			
			//Update the group list
			this.createGroupList();
			// The top entry is an unassigned ion here, because addIons is listed first and has
			// just gained entries.
			jList_groupIons.setSelectedIndex(0);//go back to the first item
			
			//refresh the table of available ions
			this.createReporterIonsList();
		
			jButton_Add.setEnabled(reporterIons.size()>0);
			jButton_Remove.setEnabled(addIons.size()>0|| this.curIonGroups().size()>0);
			jButton_Assign.setEnabled((addIons.size()>0|| this.curIonGroups().size()>0)&& 
			jComboBox_GroupName.getSelectedIndex()>=0);//whether there is a group item got selected as well
			this.getNextButton().setEnabled(this.goNext());
		}
	}

	/**
	 * Steps each selected entry one level back: an unassigned ion returns to the front of the
	 * table; a group name sends all its ions to the unassigned list and drops the group; an ion
	 * inside a group becomes unassigned.
	 */
	public void removeIonGroup()
	{
		if(jButton_Remove.isEnabled()){
			curSelectedIons.clear();
			// The list model is rebuilt only after this loop, so the selection read on each pass
			// stays fixed while the data lists change.
			for (int i =0;i<jList_groupIons.getSelectedValues().length;i++)
			{
				// trim strips the three-space indent that curIonGroups puts before grouped ions,
				// so entries match the stored ion names.
				String strSelected = jList_groupIons.getSelectedValues()[i].toString().trim();
				int index = addIons.indexOf(strSelected);
				if (index>=0)
				{
					curSelectedIons.add(addIons.get(index));
					// Ions sent back to reporterIons are tracked too, but they are no longer in
					// the group list, so getGroupIonIndice finds no row for them.
					reporterIons.add(0,addIons.remove(index));					
				}
				else
				{				
					index = usedGroupNameList.indexOf(strSelected);
					if (index>=0)
					{						
						// The two group lists are parallel, so both lose the same index to stay
						// aligned.
						addIons.addAll(0,usedIonList.get(index));
						curSelectedIons.addAll(0,usedIonList.remove(index));//the new item should set to the first place as well!
						usedGroupNameList.remove(index);
					}
					else
					{						
						index = getIndexOf(usedIonList,strSelected);
						if (index>=0)
						{
							usedIonList.get(index).remove(strSelected);
							curSelectedIons.add(0,strSelected);//the new item should set to the first place as well!
							addIons.add(0,strSelected);
							// A group left with no ions is removed from both lists, so no emptied
							// group stays listed.
							if (usedIonList.get(index).isEmpty())
							{
								usedGroupNameList.remove(index);
								usedIonList.remove(index);								
							}
						}						
					}					
				}
			}
			
			//rebuild the group list and reselect the moved items
			this.createGroupList();
			jList_groupIons.setSelectedIndices(this.getGroupIonIndice());
			//refresh the table of available ions
			this.createReporterIonsList();
			jButton_Remove.setEnabled(addIons.size()>0|| this.curIonGroups().size()>0);
			jButton_Add.setEnabled(reporterIons.size()>0);
			jButton_Assign.setEnabled((addIons.size()>0|| this.curIonGroups().size()>0)&& 
			jComboBox_GroupName.getSelectedIndex()>=0);//whether there is a group item got selected as well
			
			

			this.getNextButton().setEnabled(this.goNext());
		}
		
	}

	/**
	 * Runs on every combo change; only Add and Assign are refreshed, while Remove and Next are
	 * left as they are.
	 */
	public void assignReporterIonGroup()
	{
		//whether there is a group item got selected as well
		jButton_Assign.setEnabled((addIons.size()>0|| this.curIonGroups().size()>0)&& 
		jComboBox_GroupName.getSelectedIndex()>=0);
		jButton_Add.setEnabled(reporterIons.size()>0);
	}

	/**
	 * Moves each selected group-list entry into the group chosen in the combo. Unlike the other
	 * action methods, it refreshes the buttons at the end even when Assign is disabled.
	 */
	public void assignIonToGroup()
	{
		if (jButton_Assign.isEnabled())
		{
			curSelectedIonSize = jList_groupIons.getSelectedValues().length;
			curGroupName = jComboBox_GroupName.getSelectedItem().toString();
			curSelectedIons.clear();

			// The dialog only warns, and processing continues; setUsedGroupNameList keeps a single
			// ion in a non-reference group. For example, assigning unassigned ions x then y to
			// such a group leaves y in it and returns x to the unassigned list.
			if( !isReferenceGroup(curGroupName) 
					&& curSelectedIonSize > 1 ){
				JOptionPane.showMessageDialog(this,
						"Multiple reporter ion assignment to the non-reference group "+
						curGroupName +" is NOT allowed.",
						"Warning",
						JOptionPane.ERROR_MESSAGE);
			}

			if(curSelectedIonSize >0) {
				for (int i =0 ;i<curSelectedIonSize;i++)
				{
					String strSelected = jList_groupIons.getSelectedValues()[i].toString().trim();
					int ionIndex = addIons.indexOf(strSelected);
					if (ionIndex>=0)
					{
						//this is an unassigned ion
						setUsedGroupNameList(curGroupName,strSelected);
						// The ion is removed by value rather than by ionIndex, because
						// setUsedGroupNameList may have pushed a displaced ion onto the front of
						// addIons and shifted the indices.
						addIons.remove(strSelected);
						curSelectedIons.add(strSelected);
					}
					else if(!curGroupName.equals(strSelected))
					{
						// Selecting the target group's own name is skipped by the condition above;
						// any other group name merges that whole group into the target.
						ionIndex = usedGroupNameList.indexOf(strSelected);
						if (ionIndex>=0)
						{
							//this one is a name of that group and we need to remove it from the list
							usedGroupNameList.remove(ionIndex);
							// usedGroupNameList has already lost this entry, but usedIonList still
							// holds the group's ions at the same index until the next call removes
							// them.
							curSelectedIons.addAll(0,usedIonList.get(ionIndex));
							//move all ions of that group to the chosen group
							setUsedGroupNameList(curGroupName,usedIonList.remove(ionIndex));
						}
						else
						{
							// An ion inside any group is first taken out of it, dropping the group
							// if it empties, so the ion ends up in only one group.
							ionIndex = getIndexOf(usedIonList,strSelected);
							if (ionIndex>=0)
							{
								//this ion already belongs to a group, take it out of there first
								usedIonList.get(ionIndex).remove(strSelected);
								curSelectedIons.add(0,strSelected);//track this one
								//deal with the case the underlying list has nothing in it.
								if (usedIonList.get(ionIndex).isEmpty())
								{
									usedGroupNameList.remove(ionIndex);
									usedIonList.remove(ionIndex);								
								}
								
								setUsedGroupNameList(curGroupName,strSelected);
							}
						}					
					}							
				}
			}//end of if(curSelectedIonSize >0)

			// Rebuilding and reselecting the moved entries lets a follow-up Assign or Remove act
			// on the same items.
			this.createGroupList();
			jList_groupIons.setSelectedIndices(this.getGroupIonIndice());
		}
		jButton_Add.setEnabled(reporterIons.size()>0);
		jButton_Remove.setEnabled(addIons.size()>0|| this.curIonGroups().size()>0);
		jButton_Assign.setEnabled((addIons.size()>0|| this.curIonGroups().size()>0)&& 
		jComboBox_GroupName.getSelectedIndex()>=0);//whether there is a group item got selected as well

		this.getNextButton().setEnabled(this.goNext());
	}

	/**
	 * Saves the mapping and the remaining available ions, and records the current group names so
	 * that applyUserSettings can detect a change later.
	 */
	public void update()
	{
		prevNames = names;
		proteomeUserSettings.setHtGroupsToIons(usedGroupNameList,usedIonList);
		proteomeUserSettings.setCurUnUsedReporterIonList(reporterIons);
		FileLogger.getLogger().log(Level.INFO, "update invoted");
	}

	//==============================================
	//Helper methods
	//==============================================
	//indices of the currently selected ions within the group list
	private int[] getGroupIonIndice()
	{
		// For each tracked ion, every group-list row whose trimmed text equals it is returned, in
		// curSelectedIons order. For example, with rows x, A and an indented y, and
		// curSelectedIons [y], the result is [2].
		ArrayList tempIndexList = new ArrayList();
		for (int j =0;j<curSelectedIons.size();j++)
		{
			String tempStrIon = curSelectedIons.get(j);
			for (int i = 0;i<groupIons.length;i++)
			{
				String strLine = groupIons[i].trim();

				if (strLine.equals(tempStrIon))
				{
					// Indices are kept as strings here and parsed back into ints below.
					tempIndexList.add(""+i);
				}
			}
		}

		int[] tempIndices = new int[tempIndexList.size()];
		for (int i =0;i<tempIndexList.size();i++)
		{
			tempIndices[i] = new Integer(tempIndexList.get(i).toString());
		}

		return tempIndices;
	}


	private void createGroupList()
	{
		// Unassigned ions come first, then each group name followed by its ions; the list model
		// reads the groupIons field, which this method replaces each time.
		ArrayList tempList = new ArrayList();
		for (int i =0;i<addIons.size();i++) tempList.add(addIons.get(i));
		tempList.addAll(this.curIonGroups());
		groupIons = new String[tempList.size()];
		tempList.toArray(groupIons);
		jList_groupIons.setModel(new javax.swing.AbstractListModel() {
			public int getSize() {
				return groupIons.length;
			}
			public Object getElementAt(int i) {
				return groupIons[i];
			}
		});
	}


	/**
	 * Wraps each string in its own one-element row, the row shape DefaultTableModel expects.
	 */
	private Vector strArray2Vector(String[] str)
	{
		Vector vector = new Vector();
		for (int i=0;i<str.length;i++) {
			Vector v = new Vector();
			v.addElement(str[i]);
			vector.addElement(v);
		}
		return vector;
	}

	private void createReporterIonsList()
	{
		// tempIons is a snapshot of reporterIons that the model reads, so this method must run
		// again after each change to reporterIons.
		tempIons = new String[reporterIons.size()];
		reporterIons.toArray(tempIons);

		DefaultTableModel dm = new DefaultTableModel();
		Vector dummyHeader = new Vector();
		dummyHeader.addElement("");
		dm.setDataVector(strArray2Vector(tempIons), dummyHeader);

		// This one-column model with a fixed header and read-only cells takes the place of the
		// model filled above; setValueAt writes to both tempIons and reporterIons.
		dm = new DefaultTableModel(strArray2Vector(tempIons),dummyHeader)
		{
			public String getColumnName(int col) {
				return "Available";
			}

			public int getColumnCount() {
				return 1;
			}

			public int getRowCount() {
				return tempIons.length;
			}

			public Object getValueAt(int row, int col) {
				return tempIons[row];
			}

			public void setValueAt(Object value, int row, int col) {
				tempIons[row] = value.toString();
				reporterIons.set(row, value.toString());

				fireTableCellUpdated(row, col);
			}

			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		jTable_availableIons.setModel(dm);
		jTable_availableIons.setShowGrid(false);
		// Single-interval selection keeps the selected rows contiguous, which the removal loops in
		// addIonGroup rely on.
		jTable_availableIons.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	}

	//builds the group names from the sample table, one per replicate for internal data
	private void createGroupNames()
	{
		// Each sample row supplies a name in column 0, a replicate count in column 1 and a
		// reference flag in column 2; in internal mode, sample Ctrl with count 2 yields Ctrl rep1
		// and Ctrl rep2. The stored reference name is the bare sample name, and if several rows
		// say yes, the last one wins.
		names = new ArrayList<String>();
		if (proteomeUserSettings.getUseInternal()) {
			for (int i =0;i<proteomeUserSettings.getSampleNum();i++) {
				String sampName = (String)proteomeUserSettings.getTableDataValue(i, 0);
				String repNumber = ((String)proteomeUserSettings.getTableDataValue(i, 1)).trim();

				if(((String)proteomeUserSettings.getTableDataValue(i, 2)).equals("yes")){
					proteomeUserSettings.setReferenceGroupName(sampName);
				}

				// The count must parse as an integer, or new Integer throws NumberFormatException;
				// a count of 0 adds no group for that sample.
				int repNum = new Integer(repNumber);
				for (int j =0;j<repNum;j++) {
					names.add(sampName+" rep"+(j+1));
				}
			}
		}
		else {
			for (int i =0;i<proteomeUserSettings.getSampleNum();i++) {
				String sampName = (String)proteomeUserSettings.getTableDataValue(i, 0);
				if(((String)proteomeUserSettings.getTableDataValue(i, 2)).equals("yes")){
					proteomeUserSettings.setReferenceGroupName(sampName);
				}
				names.add(sampName);
			}
		}
		// groupNames is the array form used by the combo, getFirstUnusedGroup and isInputValid.
		groupNames = new String[names.size()];
		names.toArray(groupNames);
	}

	/**
	 * Flattens the mapping into display rows: each group name is followed by its ions, each
	 * prefixed with three spaces to show nesting.
	 */
	private ArrayList<String> curIonGroups()
	{
		ArrayList<String> curIonGroups = new ArrayList<String>();
		for (int i =0;i<usedGroupNameList.size();i++)
		{
			String gpName = usedGroupNameList.get(i).toString();
			curIonGroups.add(gpName);
			for (int j=0;j<usedIonList.get(i).size();j++) curIonGroups.add("   "+usedIonList.get(i).get(j));
		}
		return curIonGroups;
	}

	//moves the group to the first place and adds the ion to it
	private void setUsedGroupNameList(String _curGroupName,String _curIon)
	{

		ArrayList<String> tempList;
		// Removing the group and reinserting it at index 0 keeps the parallel lists aligned and
		// lists each group name once.
		if (usedGroupNameList.contains(_curGroupName))
		{
			tempList = usedIonList.remove(usedGroupNameList.indexOf(_curGroupName));
			usedGroupNameList.remove(_curGroupName);
		}
		else tempList = new ArrayList<String>();

		usedGroupNameList.add(0,_curGroupName);
		// Reference groups (see isReferenceGroup) hold up to getExpMultiplicity() ions. When the
		// group is full, its oldest-first entry at index 0 goes back to addIons before the new
		// ion is added. For example, with a multiplicity of 2 and members [a, b],
		// adding c gives [c, b] and returns a to addIons.
		if ( isReferenceGroup(_curGroupName)) {
			if (tempList.size()>=proteomeUserSettings.getExpMultiplicity())
			{
				addIons.add(0,tempList.remove(0));
			}
			tempList.add(0,_curIon);
		}
		else	{

			// A non-reference group holds one ion, so any current member goes back to the front of
			// addIons first. For example, a group [x] given y becomes [y], and x is unassigned
			// again.
			if (!tempList.isEmpty()) addIons.add(0,tempList.remove(0));
			tempList.add(0,_curIon);
		}

		usedIonList.add(0,tempList);
	}


	//moves the group to the first place and adds the ions to it
	private void setUsedGroupNameList(String _curGroupName,ArrayList<String> _curIonList)
	{
		// _curIonList is changed in place; the callers shown pass a list already removed from
		// usedIonList.
		ArrayList<String> tempList;
		if (usedGroupNameList.contains(_curGroupName))
		{
			tempList = usedIonList.remove(usedGroupNameList.indexOf(_curGroupName));
			usedGroupNameList.remove(_curGroupName);
		}
		else tempList = new ArrayList<String>();

		usedGroupNameList.add(0,_curGroupName);

		if ( !isReferenceGroup(_curGroupName)) {		//member is only one in the group
			while (!tempList.isEmpty())	addIons.add(0,tempList.remove(0));

			// All incoming ions but the last go back to the front of addIons one at a time. For
			// example, incoming [a, b, c] returns a and then b, leaving [c], and addIons then
			// starts with b, a.
			if ( _curIonList.size()>0)
			{
				while (!_curIonList.isEmpty() && _curIonList.size()>1)	addIons.add(0,_curIonList.remove(0));//leave one there
			}

			tempList.addAll(0,_curIonList);
		}
		else {		//the reference group keeps all its members
			// Here the incoming ions are added without the getExpMultiplicity check made by the
			// single-ion version.
			tempList.addAll(0,_curIonList);
		}

		usedIonList.add(0,tempList);
	}

	/**
	 * Returns the first group in combo order with no ions. Once every group is used, it returns
	 * the first reference group below getExpMultiplicity ions, then the first reference group, and
	 * otherwise the bare reference name.
	 */
	private String getFirstUnusedGroup()
	{
		for (int i=0;i<groupNames.length;i++)
		{
			if(!usedGroupNameList.contains(groupNames[i])) return groupNames[i];
		}

		String refName = proteomeUserSettings.getReferenceGroupName();
		String refGroup = null;
		for (int i=0;i<groupNames.length;i++)
		{
			// In internal mode, reference groups are named like Ctrl rep1, so this prefix check
			// finds each replicate of the reference sample.
			if (groupNames[i].equals(refName) || groupNames[i].startsWith(refName+" rep"))
			{
				// The first loop returns unless every group name is already used, so indexOf
				// cannot give -1 here.
				if (usedIonList.get(usedGroupNameList.indexOf(groupNames[i])).size()<proteomeUserSettings.getExpMultiplicity()) return groupNames[i];
				if (refGroup == null) refGroup = groupNames[i];
			}
		}
		return refGroup != null ? refGroup : refName;
	}

	/**
	 * Matches the bare reference name or, in internal mode, a replicate name such as Ctrl rep3;
	 * Pattern.quote makes regex characters in the sample name match literally.
	 */
	private boolean isReferenceGroup(String _groupName)
	{
		String refName = proteomeUserSettings.getReferenceGroupName();
		return _groupName.equals(refName) || (proteomeUserSettings.getUseInternal()
				&& _groupName.matches(java.util.regex.Pattern.quote(refName) + " rep\\d+"));
	}

	/**
	 * A linear search that returns the index of the first group whose ion list holds the ion, or
	 * -1.
	 */
	public int getIndexOf(ArrayList<ArrayList<String>> _list, String _curIon)
	{
		for (int i  = 0;i<_list.size();i++)
		{
			if (_list.get(i).indexOf(_curIon)>=0) return i;
		}
		return -1;
	}

	/**
	 * Next is allowed once any group is in use, even while other groups are still empty.
	 */
	public boolean goNext() {
		if (usedGroupNameList.size()>0) return true;
		else return false;
	}

	/**
	 * usedGroupNameList holds each name once, so equal sizes mean every group name has been used;
	 * with no groups at all, the result is false.
	 */
	public boolean isInputValid()
	{
		if (usedGroupNameList.size()>0&&usedGroupNameList.size()==groupNames.length) return true;
		else return false;
	}
	/**
	 * Asks whether to continue when some samples have no ions.
	 */
	public String getMessage()
	{
		return "Some samples in sample list have no reporter ions assigned to them.\nDo you want to ignore them and continue to next page?\n";
	}
	public String getName()
	{
		return "MapIonsToGroups";
	}

	/**
	 * Null until update first runs, which lets applyUserSettings skip the group-name comparison on
	 * the first call.
	 */
	private ArrayList <String> prevNames = null;
	private ArrayList <String> names;
	/**
	 * The full ion list seen at the last reset; null forces the next applyUserSettings to reset.
	 */
	private ArrayList <String> prevUnUsedReporterIons = null;
	/**
	 * Ions still in the available table, in row order; tempIons mirrors it for the table model.
	 */
	private ArrayList <String> reporterIons;
	private String[] tempIons;

	private int curSelectedIonSize = 0;
	/**
	 * Ions moved by the last action; getGroupIonIndice uses them to reselect their rows.
	 */
	private ArrayList<String> curSelectedIons = new ArrayList<String>();
	/**
	 * Ions taken from the table but not yet in any group, listed above the groups.
	 */
	private ArrayList<String> addIons = new ArrayList<String>();
	//we need to memorize what group name we are using so I do not create duplicates
	private ArrayList<String> usedGroupNameList = new ArrayList<String>();
	/**
	 * Entry i holds the ions of the group named at entry i of usedGroupNameList; both lists keep
	 * the most recently changed group at index 0.
	 */
	private ArrayList<ArrayList<String>> usedIonList = new ArrayList<ArrayList<String>>();
	/**
	 * Rows shown in the group list, rebuilt by createGroupList.
	 */
	private String[] groupIons;
	private String curGroupName;
	private String[] groupNames;


	private ProteomeUserSettings proteomeUserSettings;
	private javax.swing.JButton jButton_Add;
	private javax.swing.JButton jButton_Assign;
	private javax.swing.JButton jButton_Remove;
	private javax.swing.JCheckBox jCheckBox_AutoAssign;
	private javax.swing.JComboBox jComboBox_GroupName;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JList jList_groupIons;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JTable jTable_availableIons;

}
