/*
 * Builds the menu bar for a protein set viewer window, with File, Edit, View, Plots and Help
 * menus. Each item's anonymous listener forwards to a method on the viewer passed to the
 * constructor. The constructor stores that viewer and a colour, then init builds the menus in a
 * fixed order and sets the filter flags last. The View menu's radio items write peptide and
 * protein filter flags through the public setters and then ask the viewer to rebuild its rows;
 * callers read the flags back through the show* getters. Which Edit and View items exist is
 * decided once, from viewer queries made during construction. The set* enable methods at the end
 * let callers switch FDR, functional and MS1 plots on or off afterwards.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;

import com.lantarel.face.uiForm.ProteoIQGUI;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.apticraft.toolkit300.activation.Application;
import com.apticraft.toolkit300.help.AboutBox;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.help.CSH;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Extends JMenuBar so a frame can use it directly; every menu is built eagerly in the constructor,
 * and the View menu's radio items also hold the boolean filter state that the show* getters
 * report.
 */
public class MenuBar extends JMenuBar {
	// to store the reference to the ProteinSetViewer
	private ProteinSetViewer psv;

	// the color of the MenuBar
	private Color color;

	/**
	 * Peptide score filter state. When bShowAllPeptides is true every peptide row is meant; when
	 * false, bShowTopPeptidesByCharge picks top-scoring per sequence+modification (false) or per
	 * sequence+modification+charge (true). Choosing All Results leaves bShowTopPeptidesByCharge at
	 * its last value, so showAllPeptides has to be read first.
	 */
	private boolean bShowAllPeptides;
	private boolean bShowTopPeptidesByCharge;
	/**
	 * Quantitative peptide filter state, changed by the MS1 quant items. Mapping from the
	 * listeners: Unique gives all=false, unique=true, used=false; Used gives false, false, true;
	 * Unique Used gives false, true, true. Show All Peptides, or any score item, sets only
	 * all=true and leaves unique and used as they were.
	 */
	private boolean bShowAllQuantPeptides;
	private boolean bShowUniqueQuantPeptides;
	private boolean bShowOnlyUsedPeptides;
	/**
	 * Protein row filter state. All Results sets both flags true, Co-Top and Top-Scoring sets
	 * all=false with cotop=true, and Top-Scoring Only sets both false, so the menu never produces
	 * all=true with cotop=false.
	 */
	private boolean bShowAllProteins;
	private boolean bShowCoTopProteins;
	

	///////////////////////
	// File Menu Components
	///////////////////////
	JMenu menuFile;
	/**
	 * File menu items; each is wired in setFileMenu to one viewer method, and the order in which
	 * they are added there is their order on screen.
	 */
	JMenuItem menuItemSave;
	JMenuItem menuItemSaveAs;
	JMenuItem menuItemDiscard;
	JMenuItem menuItemExport;
	JMenuItem menuItemProperties;
	JMenuItem menuItemUnlock;
	JMenuItem menuItemClose;

	//////////////////////
	// Edit Menu Component
	//////////////////////
	JMenu menuEdit;

	JMenuItem menuItemSelectAll;
	JMenuItem menuItemFind;
	JMenuItem menuItemFindByList;
	JMenuItem menuItemCopy;
	JMenuItem menuItemCopyProSet;
	JMenuItem menuItemClear;
	JMenuItem menuItemNormalization;
	JMenuItem menuItemReporterQuant;
	JMenuItem menuItemLabelFreeQuant;
	JMenuItem menuItemMS1Quant;
	JMenuItem menuItemUpdateFuncAnnotations;

	//////////////////////
	// View Menu Component
	//////////////////////
	JMenu menuView;

	/**
	 * Holds the three filter pane items so that checking one unchecks the others.
	 */
	ButtonGroup filterPaneGroup;
	JRadioButtonMenuItem bscFilterPaneMenuItem;
	JRadioButtonMenuItem midFilterPaneMenuItem;
	JRadioButtonMenuItem advFilterPaneMenuItem;

	JLabel pepLabel;

	JMenu pepSubMenu;
	/**
	 * Built only when the viewer reports the MS1 quant method at construction; otherwise this
	 * submenu, its group and its four radio items stay null.
	 */
	JMenu rowQuantFilterSubMenu;
	JMenu rowFilterSubMenu;

	ButtonGroup pepResultsGroup;
	JRadioButtonMenuItem menuItemAllPepResults;
	JRadioButtonMenuItem menuItemTopPepResults;
	JRadioButtonMenuItem menuItemTopPepResultsByCharge;

	ButtonGroup quantPepResultsGroup;
	/**
	 * These stay null without MS1 quant, which is why the score listeners null-check
	 * menuItemAllQuantPepResults before syncing it.
	 */
	JRadioButtonMenuItem menuItemAllQuantPepResults;
	JRadioButtonMenuItem menuItemUsedQuantPepResults;
	JRadioButtonMenuItem menuItemUniqueQuantPepResults;
	JRadioButtonMenuItem menuItemUniqueUsedQuantPepResults;

	JMenuItem menuItemPepColumns;

	JLabel protLabel;

	JMenu proSubMenu;

	ButtonGroup proResultsGroup;
	JRadioButtonMenuItem menuItemAllProResults;
	JRadioButtonMenuItem menuItemTopProResults;
	JRadioButtonMenuItem menuItemCoTopProResults;

	JMenuItem menuItemProColumns;

	//////////////////////
	// Plot Menu Component
	/////////////////////
	JMenu menuPlot;

	/**
	 * Plot submenus; the functional and MS1 ones start disabled and are switched through
	 * setFuncAnnot and setMS1Quant.
	 */
	JMenu menuProValidationSubMenu;
	JMenu menuExpReproducibilitySubMenu; 
	JMenu menuGelBasedProtSubMenu; 
	JMenu menuCompProtSubMenu; 
	JMenu menuFuncCharSubMenu;
	JMenu menuMS1QuantSubMenu;

	// Proteome Validation
	JMenuItem menuItemPepFDRPlot;
	JMenuItem menuItemProFDRPlot;
	JMenuItem menuItemTPPPlot; 
	JMenuItem menuItemSCPlot; 

	JMenuItem menuItemExpPlot; 
	JMenuItem menuItemVennDiagram;
	JMenuItem menuItemBarPlot; 
	JMenuItem menuItemPiePlot; 
	JMenuItem menuItemOneDGelView; 
	JMenuItem menuItemTwoDGelView;
	JMenuItem menuItemClusterPlot; 
	JMenuItem menuItemMWClusterPlot; 
	JMenuItem menuItemSeqCovClusterPlot; 
	JMenuItem menuItemRelExpvsSCScatterPlotChart;

	JMenuItem menuItemRepValidationChart;
	JMenuItem menuItemRepValidationAvgDiffChart;

	JMenuItem menuItemRelExpvsRelExpChart;
	JMenuItem menuItemRelExpvsProteinChart;

	JMenuItem menuItemRelExpvsLogPValueChart;

	// functional analysis
	JMenuItem menuItemRelExpvsBioAnnotChart;
	JMenuItem menuItemBioAnnotPieChart; 
	JMenuItem menuItemBioAnnotClusterChart; 

	// MS1 Quant
	JMenuItem menuItemRelExpvsXICScore;
	JMenuItem menuItemRelExpvsIntensity;

	// for Help Dialog
	JMenu jMenuHelp;
	JMenuItem jMenuItemHelpHelp;
	JMenuItem jMenuItemHelpAbout;

	// constructor
	public MenuBar(ProteinSetViewer _psv, Color _color) {
		// psv has to be assigned before init runs, because building the Edit and View menus
		// already queries psv for its quant methods and functional analyses.
		psv = _psv;
		color = _color;
		init();
	}

	// initialize the MenuBar
	private void init() {
		// The bar and the top-level menus take the colour passed in, while every item and submenu
		// uses DaltaVioConstants.DALTAVIO_MENU_COLOR instead.
		setBackground(color);

		// Each set*Menu method ends by adding its menu to this bar, so this call order fixes the
		// left-to-right order File, Edit, View, Plots, Help.
		setFileMenu();

		setEditMenu();

		setViewMenu();

		setPlotMenu();

		setHelpJMenu();

		// Set after the menus are built to match the radio items checked by default: All Results
		// for peptides and proteins and, when present, Show All Peptides for quant. The builders'
		// setSelected calls fire no ActionEvent, so these values are not written by any listener
		// during construction.
		bShowAllPeptides = true;
		bShowTopPeptidesByCharge = false;

		bShowAllQuantPeptides = true;
		bShowUniqueQuantPeptides = false;
		bShowOnlyUsedPeptides = false;

		bShowAllProteins = true;
		bShowCoTopProteins = true;
	}
	
	// initialize the File Menu
	private void setFileMenu() {
		this.menuFile = new JMenu("File");
		menuFile.setBackground(color);
		
		this.menuItemSave = new JMenuItem("Save");
		this.menuItemSave.setMnemonic(KeyEvent.VK_S);
		// The accelerator triggers Save with Ctrl+S anywhere in the window without opening the
		// menu, while the mnemonic only works once the File menu is open.
		this.menuItemSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		this.menuItemSave.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/file_save_24.gif"));
		this.menuItemSave.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemSave.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Each File item forwards straight to the viewer with no checks in this class, so
				// any validation for save, export, properties or unlock happens in the viewer;
				// only Close asks for confirmation here.
				psv.processSave();
			}

		});
		
		this.menuItemSaveAs = new JMenuItem("Save As");
		this.menuItemSaveAs.setMnemonic(KeyEvent.VK_S);
		// Save As takes Ctrl+A; Select All in the Edit menu is bound to Alt+A, so the two items do
		// not share a key stroke.
		this.menuItemSaveAs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
		this.menuItemSaveAs.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/file_save_24.gif"));
		this.menuItemSaveAs.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemSaveAs.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.processSaveAs();
			}

		});
		
		// The field name, label and icon differ in meaning; what actually runs is
		// psv.processDiscardPeptides, bound to Ctrl+V.
		this.menuItemDiscard = new JMenuItem("Validate Proteome");
		this.menuItemDiscard.setMnemonic(KeyEvent.VK_V);
		this.menuItemDiscard.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
		this.menuItemDiscard.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/trash_24.gif"));
		this.menuItemDiscard.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemDiscard.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.processDiscardPeptides();
			}

		});
		
		// Export, Properties, Unlock Project and Close have no accelerator and are reached only
		// through the open File menu.
		this.menuItemExport = new JMenuItem("Export");
		this.menuItemExport.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/file_up_24.gif"));
		this.menuItemExport.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemExport.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showExportDialog();
			}

		});
		
		this.menuItemProperties = new JMenuItem("Properties");
		this.menuItemProperties.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/book_config_24.gif"));
		this.menuItemProperties.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemProperties.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showProperties();
			}

		});
		
		this.menuItemUnlock = new JMenuItem("Unlock Project...");
		this.menuItemUnlock.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemUnlock.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.unlockProject();
			}

		});

		this.menuItemClose = new JMenuItem("Close");
		this.menuItemClose.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/close.gif"));
		this.menuItemClose.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemClose.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// showConfirmDialog is static, so the new JOptionPane instance only serves as the
				// call target; the null parent centres the dialog on the screen rather than over
				// the viewer.
				JOptionPane optionPane = new JOptionPane();
				int value = optionPane.showConfirmDialog(null, "Are you sure you want to " +
						"close ProteinSetViewer?",
						"Information", JOptionPane.YES_NO_OPTION);
				// Only YES closes; choosing NO, or closing the dialog so that it returns
				// CLOSED_OPTION, leaves the viewer open and untouched.
				if(value == JOptionPane.YES_OPTION) {
					// tell ProteinSetViewer that the user closes the viewer
					psv.closeViewer();
					// closeViewer runs first, while the viewer window has not yet been disposed,
					// and dispose then releases the window.
					psv.dispose();	
				}
			}
		});	
		
		// Added in this order with no separators, so Unlock Project sits directly above Close.
		this.menuFile.add(this.menuItemSave);
		this.menuFile.add(this.menuItemSaveAs);
		this.menuFile.add(this.menuItemDiscard);
		this.menuFile.add(this.menuItemExport);
		this.menuFile.add(this.menuItemProperties);
		this.menuFile.add(this.menuItemUnlock);
		this.menuFile.add(this.menuItemClose);
		add(this.menuFile);
	}

	// initialize the Edit Menu
	private void setEditMenu() {
		this.menuEdit = new JMenu("Edit");
		menuEdit.setBackground(color);
		// Edit opens with Alt+D rather than a letter of its own label; View uses V and Plots uses
		// P.
		menuEdit.setMnemonic(KeyEvent.VK_D);

		this.menuItemSelectAll = new JMenuItem("Select All");
		this.menuItemSelectAll.setMnemonic(KeyEvent.VK_A);
		// ActionEvent.ALT_MASK has the same value as InputEvent.ALT_MASK, so this binds Alt+A.
		this.menuItemSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.ALT_MASK));
		this.menuItemSelectAll.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/SelectAll.gif"));
		this.menuItemSelectAll.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemSelectAll.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.processSelectAll();
			}
		});

		this.menuItemFind = new JMenuItem("Select by Find");
		this.menuItemFind.setMnemonic(KeyEvent.VK_F);
		// Ctrl+F opens the find dialog; Select by List below uses Ctrl+L and the same search icon.
		this.menuItemFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK));
		this.menuItemFind.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/search.gif"));
		this.menuItemFind.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemFind.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showFindDialog();
			}
		});

		this.menuItemCopy = new JMenuItem("Copy");
		this.menuItemCopy.setMnemonic(KeyEvent.VK_C);
		// Copy is bound to Alt+C rather than Ctrl+C, matching the Alt modifier used by Select All.
		this.menuItemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.ALT_MASK));
		this.menuItemCopy.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/notepad_24.gif"));
		this.menuItemCopy.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemCopy.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.processCopySelected();
			}

		});

		this.menuItemCopyProSet = new JMenuItem("Copy to New Protein Set");
		this.menuItemCopyProSet.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/copy_24.gif"));
		this.menuItemCopyProSet.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemCopyProSet.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.processCreateSubsetProteinList();
			}

		});

		this.menuItemClear = new JMenuItem("Clear Selected");
		this.menuItemClear.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/clear.gif"));
		this.menuItemClear.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemClear.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.processClearSelected();
			}
		});

		// Select All and Select by Find are added before Select by List is created, so Select by
		// List lands third, between Find and Copy.
		this.menuEdit.add(this.menuItemSelectAll);
		this.menuEdit.add(this.menuItemFind);
		this.menuItemFindByList = new JMenuItem("Select by List");
		this.menuItemFindByList.setMnemonic(KeyEvent.VK_L);
		this.menuItemFindByList.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK));
		this.menuItemFindByList.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/search.gif"));
		this.menuItemFindByList.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemFindByList.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showFindListDialog();
			}

		});
		this.menuEdit.add(this.menuItemFindByList);
		this.menuEdit.add(this.menuItemCopy);
		this.menuEdit.add(this.menuItemCopyProSet);
		this.menuEdit.add(this.menuItemClear);


		
		// Always added, unlike the three quant settings items below, which depend on the viewer's
		// methods.
		this.menuItemNormalization = new JMenuItem("Edit Normalization Settings");
		this.menuItemNormalization.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemNormalization.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.processShowNormalizationDialog();
			}

		});
		this.menuEdit.add(this.menuItemNormalization);
		
		this.menuItemLabelFreeQuant = new JMenuItem("Edit Label-free Quant Settings");
		this.menuItemLabelFreeQuant.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemLabelFreeQuant.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.processShowLabelFreeQuantDialog();			
			}

		});
		this.menuItemReporterQuant = new JMenuItem("Edit Reporter Quant Settings");
		this.menuItemReporterQuant.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemReporterQuant.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.processShowReporterQuantDialog();
			}

		});
		
		this.menuItemMS1Quant = new JMenuItem("Edit MS1 Quant Settings");
		this.menuItemMS1Quant.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemMS1Quant.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.processShowMS1QuantDialog();
			}

		});
		// All three quant settings items are built, but each is added only if the viewer reports
		// that method while this menu is made; the check is not repeated later. On screen the
		// order is label-free, reporter, MS1, regardless of the order in which they were created.
		if(psv.getUseLabelFreeQuantMethod()) {
			this.menuEdit.add(this.menuItemLabelFreeQuant);
		}
		if(psv.getUseReporterQuant()) {
			this.menuEdit.add(this.menuItemReporterQuant);
		}
		if(psv.getUseMS1QuantMethod()) {
			this.menuEdit.add(this.menuItemMS1Quant);
		}
		this.menuItemUpdateFuncAnnotations = new JMenuItem("Update Functional Annotations");
		this.menuItemUpdateFuncAnnotations.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/tools_fav_24.gif"));
		this.menuItemUpdateFuncAnnotations.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemUpdateFuncAnnotations.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.processShowUpdateFunctionalAnnotations();
			}

		});
		
		this.menuEdit.add(this.menuItemUpdateFuncAnnotations);
		// Enabled from the viewer's answer at build time; nothing in this class changes it
		// afterwards.
		this.menuItemUpdateFuncAnnotations.setEnabled(psv.getAvailableProgramFunctionalAnalyses());
		add(this.menuEdit);
	}

	// initialize the View Menu
	private void setViewMenu() {
		this.menuView = new JMenu("View");
		// View opens with Alt+V; Validate Proteome also uses V, but only as an item mnemonic
		// inside the open File menu.
		this.menuView.setMnemonic(KeyEvent.VK_V);
		menuView.setBackground(color);

		// set the filters
		this.filterPaneGroup = new ButtonGroup();
		this.bscFilterPaneMenuItem = new JRadioButtonMenuItem("Basic Filtering Pane");
		// setSelected sends no ActionEvent, so showBasicFilterPane is not called during
		// construction.
		this.bscFilterPaneMenuItem.setSelected(true);
		this.bscFilterPaneMenuItem.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.bscFilterPaneMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The event source is always the item this listener was added to, so the cast
				// holds; the selection test keeps the viewer call from running when the item is
				// not checked.
				JRadioButtonMenuItem item = (JRadioButtonMenuItem)e.getSource();
				if(item.isSelected()) {
					psv.showBasicFilterPane();
				}
			}

		});

		// Each pane item joins the group right after its listener is attached; the group, not the
		// listeners, keeps only one pane item checked.
		this.filterPaneGroup.add(this.bscFilterPaneMenuItem);

		this.midFilterPaneMenuItem = new JRadioButtonMenuItem("Intermediate Filtering Pane");
		this.midFilterPaneMenuItem.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.midFilterPaneMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JRadioButtonMenuItem item = (JRadioButtonMenuItem)e.getSource();
				if(item.isSelected())
					psv.showIntermediateFilterPane();
			}

		});

		this.filterPaneGroup.add(this.midFilterPaneMenuItem);

		this.advFilterPaneMenuItem = new JRadioButtonMenuItem("Advanced Filtering Pane");
		this.advFilterPaneMenuItem.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.advFilterPaneMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JRadioButtonMenuItem item = (JRadioButtonMenuItem)e.getSource();
				if(item.isSelected())
					psv.showAdvancedFilterPane();
			}
			
		});

		this.filterPaneGroup.add(this.advFilterPaneMenuItem);

		this.menuView.add(this.bscFilterPaneMenuItem);
		this.menuView.add(this.midFilterPaneMenuItem);
		this.menuView.add(this.advFilterPaneMenuItem);

		// Separates the filter pane choice from the two table option submenus below it.
		this.menuView.add(new JSeparator());

		// show/hide the rows, columns
		this.pepLabel = new JLabel("<html><i>Peptide Table Options</i></html>");
		this.pepLabel.setOpaque(false);
		this.pepLabel.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.pepLabel.setForeground(Color.GRAY);

		this.pepSubMenu = new JMenu("Peptide Table Options");
		this.pepSubMenu.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuView.add(this.pepSubMenu);

		// Nested inside Peptide Table Options, so the score filter sits two levels below View.
		this.rowFilterSubMenu = new JMenu("Filter by Peptide Score");
		this.rowFilterSubMenu.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.pepSubMenu.add(this.rowFilterSubMenu);

		this.pepResultsGroup = new ButtonGroup();

		// Preselected to match bShowAllPeptides, which init sets to true.
		this.menuItemAllPepResults = new JRadioButtonMenuItem("All Results");
		this.menuItemAllPepResults.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemAllPepResults.setSelected(true);
		this.menuItemAllPepResults.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Resets the quant filter to Show All whenever a score filter is chosen, so the
				// two peptide filters are never active together. setSelected does not run that
				// item's listener, so the flag is updated explicitly. The null check covers
				// viewers without MS1 quant.
				if(menuItemAllQuantPepResults != null) {
					menuItemAllQuantPepResults.setSelected(true);
					setShowAllQuantPeptides(true);
				}
				
				setShowAllPeptides(true);

				// Called after the flags change so the viewer sees the new state when it rebuilds
				// the peptide rows.
				psv.processPeptideRowViewChangeByScore();
			}
			
		});
		this.rowFilterSubMenu.add(this.menuItemAllPepResults);

		this.menuItemTopPepResults = new JRadioButtonMenuItem("Top Scoring by Sequence+Modification");
		this.menuItemTopPepResults.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		// All Results joins the group only here, after it was preselected; adding a checked button
		// to a ButtonGroup with no selection makes it the group's selection.
		this.pepResultsGroup.add(this.menuItemAllPepResults);
		this.pepResultsGroup.add(this.menuItemTopPepResults);
		this.menuItemTopPepResults.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if(menuItemAllQuantPepResults != null) {
					menuItemAllQuantPepResults.setSelected(true);
					setShowAllQuantPeptides(true);
				}
				
				// Worked case: Top by Sequence+Modification gives all=false and byCharge=false;
				// the next item differs only in setting byCharge to true.
				setShowAllPeptides(false);
				setShowTopPeptidesByCharge(false);
				psv.processPeptideRowViewChangeByScore();
			}
			
		});
		this.rowFilterSubMenu.add(this.menuItemTopPepResults);
		
		this.menuItemTopPepResultsByCharge = new JRadioButtonMenuItem("Top Scoring by Sequence+Modification+Charge");
		this.menuItemTopPepResultsByCharge.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		// The by-charge item joins the same group, so the three score choices are mutually
		// exclusive.
		this.pepResultsGroup.add(this.menuItemTopPepResultsByCharge);
		this.menuItemTopPepResultsByCharge.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if(menuItemAllQuantPepResults != null) {
					menuItemAllQuantPepResults.setSelected(true);
					setShowAllQuantPeptides(true);
				}
				
				setShowAllPeptides(false);
				setShowTopPeptidesByCharge(true);
				psv.processPeptideRowViewChangeByScore();
			}
			
		});

		this.rowFilterSubMenu.add(this.menuItemTopPepResultsByCharge);
		
		// The quant filter submenu exists only for MS1 quant viewers; without it the related
		// fields stay null.
		if(psv.getUseMS1QuantMethod()) {
			this.rowQuantFilterSubMenu = new JMenu("Filter Quantitative Peptides");
			this.rowQuantFilterSubMenu.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
			this.pepSubMenu.add(this.rowQuantFilterSubMenu);

			this.quantPepResultsGroup = new ButtonGroup();

			// Preselected to match bShowAllQuantPeptides being true after init.
			this.menuItemAllQuantPepResults = new JRadioButtonMenuItem("Show All Peptides");
			this.menuItemAllQuantPepResults.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
			this.menuItemAllQuantPepResults.setSelected(true);
			this.menuItemAllQuantPepResults.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// sync the score panel
					menuItemAllPepResults.setSelected(true);
					setShowAllPeptides(true);
					
					setShowAllQuantPeptides(true);
					// Uses the quant-rank refresh, not the score refresh, even though the score
					// flag was also reset above.
					psv.processPeptideRowViewChangeByQuantRank();
				}

			});
			this.rowQuantFilterSubMenu.add(this.menuItemAllQuantPepResults);

			this.menuItemUniqueQuantPepResults = new JRadioButtonMenuItem("Show Unique Quantitative Peptides");
			this.menuItemUniqueQuantPepResults.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
			// Preselected like Show All Peptides, but it joins the group after Show All, and
			// ButtonGroup.add unchecks a checked button when the group already has a selection, so
			// Show All Peptides is the one left checked.
			this.menuItemUniqueQuantPepResults.setSelected(true);
			this.menuItemUniqueQuantPepResults.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// sync the score panel
					menuItemAllPepResults.setSelected(true);
					setShowAllPeptides(true);
					
					// Unique, Used and Unique Used differ only in the pair unique and used; all is
					// false in every one of them.
					setShowAllQuantPeptides(false);
					setShowUniqueQuantPeptides(true);
					setShowUsedQuantPeptides(false);
					psv.processPeptideRowViewChangeByQuantRank();
				}

			});
			this.rowQuantFilterSubMenu.add(this.menuItemUniqueQuantPepResults);

			// Not preselected; it starts unchecked and only the group changes that when a user
			// picks it.
			this.menuItemUsedQuantPepResults = new JRadioButtonMenuItem("Show Peptides Used for Protein Quantitation");
			this.menuItemUsedQuantPepResults.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
			this.menuItemUsedQuantPepResults.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// sync the score panel
					menuItemAllPepResults.setSelected(true);
					setShowAllPeptides(true);
					
					setShowAllQuantPeptides(false);
					setShowUniqueQuantPeptides(false);
					setShowUsedQuantPeptides(true);
					psv.processPeptideRowViewChangeByQuantRank();
				}

			});
			this.rowQuantFilterSubMenu.add(this.menuItemUsedQuantPepResults);
			
			this.menuItemUniqueUsedQuantPepResults = new JRadioButtonMenuItem("Show Unique Peptides Used for Protein Quantitation");
			this.menuItemUniqueUsedQuantPepResults.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR); 
			this.menuItemUniqueUsedQuantPepResults.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// sync the score panel
					menuItemAllPepResults.setSelected(true);
					setShowAllPeptides(true);
					
					setShowAllQuantPeptides(false);
					setShowUniqueQuantPeptides(true);
					setShowUsedQuantPeptides(true);
					psv.processPeptideRowViewChangeByQuantRank();
				}

			});
			this.rowQuantFilterSubMenu.add(this.menuItemUniqueUsedQuantPepResults);

			// Grouping happens after all four items are built, and this add order decides which
			// preselected item keeps its check, as noted above.
			this.quantPepResultsGroup.add(this.menuItemAllQuantPepResults);
			this.quantPepResultsGroup.add(this.menuItemUniqueQuantPepResults);
			this.quantPepResultsGroup.add(this.menuItemUsedQuantPepResults);
			this.quantPepResultsGroup.add(this.menuItemUniqueUsedQuantPepResults);
		}

		// Column chooser for the peptide table, placed after the filter submenus in the same
		// Peptide Table Options submenu.
		this.menuItemPepColumns = new JMenuItem("Select Columns");
		this.menuItemPepColumns.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemPepColumns.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/star_config_16.gif"));
		this.menuItemPepColumns.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showPeptideColumnSelect();			
			}

		});
		this.pepSubMenu.add(this.menuItemPepColumns);
		
		this.menuView.add(new JSeparator());
		
		this.protLabel = new JLabel("<html><i>Protein Table Options</i></html>");
		this.protLabel.setOpaque(false);
		this.protLabel.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.protLabel.setForeground(Color.GRAY);

		// Protein rows have a single filter set with no quant counterpart, so proSubMenu holds the
		// three choices and its column chooser directly.
		this.proSubMenu = new JMenu("Protein Table Options");
		this.proSubMenu.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuView.add(this.proSubMenu);
		
		this.proResultsGroup = new ButtonGroup();

		this.menuItemAllProResults = new JRadioButtonMenuItem("All Results");
		this.menuItemAllProResults.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemAllProResults.setSelected(true);
		this.menuItemAllProResults.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Sets both flags, so showAllProteins being true always comes with
				// showCoTopProteins being true.
				setShowAllProteins(true);
				setShowCoTopProteins(true);
				psv.processProteinRowViewChange();
			}

		});

		// Top-Scoring Only is built second but shown last; see the proSubMenu adds below.
		this.menuItemTopProResults = new JRadioButtonMenuItem("Top-Scoring Results Only");
		this.menuItemTopProResults.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemTopProResults.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setShowAllProteins(false);
				setShowCoTopProteins(false);
				psv.processProteinRowViewChange();
			}

		});

		this.menuItemCoTopProResults = new JRadioButtonMenuItem("Co-Top and Top-Scoring Results");
		this.menuItemCoTopProResults.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemCoTopProResults.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setShowAllProteins(false);
				setShowCoTopProteins(true);
				psv.processProteinRowViewChange();
			}

		});

		// The order of these group adds does not affect display; the menu shows All, Co-Top, Top
		// in the order of the proSubMenu adds below.
		this.proResultsGroup.add(this.menuItemAllProResults);
		this.proResultsGroup.add(this.menuItemCoTopProResults);
		this.proResultsGroup.add(this.menuItemTopProResults);

		this.proSubMenu.add(this.menuItemAllProResults);
		this.proSubMenu.add(this.menuItemCoTopProResults);
		this.proSubMenu.add(this.menuItemTopProResults);
		
		// Opens the protein column chooser; it shares its label and icon with the peptide one and
		// is told apart only by the submenu it sits in.
		this.menuItemProColumns = new JMenuItem("Select Columns");
		this.menuItemProColumns.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuItemProColumns.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/star_config_16.gif"));
		this.menuItemProColumns.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showProteinColumnSelect();			
			}

		});
		this.proSubMenu.add(this.menuItemProColumns);
		
		add(this.menuView);
	}

	// initialize the Plot Menu
	private void setPlotMenu() {
		// Plot items are created and placed first, and their listeners are attached further down
		// in this method, all before the Plots menu is added to the bar.
		this.menuPlot = new JMenu("Plots");
		this.menuPlot.setMnemonic(KeyEvent.VK_P);
		menuPlot.setBackground(color);
		
		// Each plot submenu is added to menuPlot before its items are made; a JMenu still takes
		// items after it has been added.
		this.menuProValidationSubMenu = new JMenu("Proteome Validation");
		this.menuProValidationSubMenu.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuPlot.add(this.menuProValidationSubMenu);
		
		this.menuItemPepFDRPlot = new JMenuItem("Peptide FDR (Line/Bar)");
		this.menuItemPepFDRPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuProValidationSubMenu.add(this.menuItemPepFDRPlot); 

		this.menuItemProFDRPlot =  new JMenuItem("Protein FDR (Line/Bar)");
		this.menuItemProFDRPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuProValidationSubMenu.add(this.menuItemProFDRPlot);

		this.menuItemTPPPlot = new JMenuItem("Peptide Probability (Line/Bar)");
		this.menuItemTPPPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuProValidationSubMenu.add(this.menuItemTPPPlot); 

		this.menuItemRelExpvsSCScatterPlotChart = new JMenuItem("Quantitation/Sampling Correlation (Scatter)");
		this.menuItemRelExpvsSCScatterPlotChart.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuProValidationSubMenu.add(this.menuItemRelExpvsSCScatterPlotChart);
		
		////////////////////
		// Experiment Repeat
		////////////////////
		this.menuExpReproducibilitySubMenu  = new JMenu("Experimental Reproducibility");
		this.menuExpReproducibilitySubMenu.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuPlot.add(this.menuExpReproducibilitySubMenu);
		
		this.menuItemRepValidationChart = new JMenuItem("Replicate Analysis (Scatter)");
		this.menuItemRepValidationChart.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuExpReproducibilitySubMenu.add(this.menuItemRepValidationChart);

		this.menuItemRepValidationAvgDiffChart = new JMenuItem("Replicate Deviation from Average (Scatter)");
		this.menuItemRepValidationAvgDiffChart.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuExpReproducibilitySubMenu.add(this.menuItemRepValidationAvgDiffChart);
		
		this.menuItemPiePlot = new JMenuItem("Proteome Summary (Pie)");
		this.menuItemPiePlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuExpReproducibilitySubMenu.add(this.menuItemPiePlot); 

		this.menuItemSeqCovClusterPlot = new JMenuItem("Sequence Coverage (Cluster Dot)");
		this.menuItemSeqCovClusterPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuExpReproducibilitySubMenu.add(this.menuItemSeqCovClusterPlot);
			
		this.menuItemRelExpvsRelExpChart = new JMenuItem("Method Comparison (Dot)");
		this.menuItemRelExpvsRelExpChart.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuExpReproducibilitySubMenu.add(this.menuItemRelExpvsRelExpChart);

		//////////////////////////////////////////////////////
		// Gel-based Expression Analysis
		//////////////////////////////////////////////////////

		this.menuGelBasedProtSubMenu = new JMenu("Gel-based Proteomics");
		this.menuGelBasedProtSubMenu.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuPlot.add(this.menuGelBasedProtSubMenu);

		this.menuItemOneDGelView = new JMenuItem("1D Gel View");
		this.menuItemOneDGelView.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuGelBasedProtSubMenu.add(this.menuItemOneDGelView); 

		this.menuItemMWClusterPlot = new JMenuItem("1D Gel View By Proteins");
		this.menuItemMWClusterPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuGelBasedProtSubMenu.add(this.menuItemMWClusterPlot); 

		this.menuItemTwoDGelView = new JMenuItem("2D Gel View");
		this.menuItemTwoDGelView.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuGelBasedProtSubMenu.add(this.menuItemTwoDGelView);

		//////////////////////////////////////////////////////
		// Comparative Proteomics
		//////////////////////////////////////////////////////

		this.menuCompProtSubMenu = new JMenu("Comparative Proteomics");
		this.menuCompProtSubMenu.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuPlot.add(this.menuCompProtSubMenu);

		this.menuItemVennDiagram = new JMenuItem("Group Summary (Venn)");
		this.menuItemVennDiagram.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuCompProtSubMenu.add(this.menuItemVennDiagram); 

		this.menuItemSCPlot = new JMenuItem("Quantitative Expression (Scatter)"); 
		this.menuItemSCPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuCompProtSubMenu.add(this.menuItemSCPlot);

		this.menuItemExpPlot = new JMenuItem("Quantitative Expression (Heat Map)");
		this.menuItemExpPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuCompProtSubMenu.add(this.menuItemExpPlot); 

		this.menuItemBarPlot = new JMenuItem("Quantitative Expression (Bar)");
		this.menuItemBarPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuCompProtSubMenu.add(this.menuItemBarPlot);

		this.menuItemClusterPlot = new JMenuItem("Relative Expression Changes (Cluster Dot)");
		this.menuItemClusterPlot.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuCompProtSubMenu.add(this.menuItemClusterPlot);
		
		this.menuItemRelExpvsProteinChart = new JMenuItem("Relative Expression Differences (Dot)");
		this.menuItemRelExpvsProteinChart.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuCompProtSubMenu.add(this.menuItemRelExpvsProteinChart);
		
		this.menuItemRelExpvsLogPValueChart = new JMenuItem("Relative Expression vs -Log10 P-value (Volcano Dot)");
		this.menuItemRelExpvsLogPValueChart.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuCompProtSubMenu.add(this.menuItemRelExpvsLogPValueChart);
		
		//////////////////////////////////////////////////////
		// Functional Characterization
		//////////////////////////////////////////////////////

		this.menuFuncCharSubMenu = new JMenu("Functional Characterization");
		this.menuFuncCharSubMenu.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuPlot.add(this.menuFuncCharSubMenu);

		this.menuItemRelExpvsBioAnnotChart = new JMenuItem("Expression vs Function (Dot)");
		this.menuItemRelExpvsBioAnnotChart.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuFuncCharSubMenu.add(this.menuItemRelExpvsBioAnnotChart);

		this.menuItemBioAnnotClusterChart = new JMenuItem("Expression vs Function by Protein (Cluster Dot)");
		this.menuItemBioAnnotClusterChart.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuFuncCharSubMenu.add(this.menuItemBioAnnotClusterChart);

		this.menuItemBioAnnotPieChart = new JMenuItem("Function Summary By Group (Pie)");
		this.menuItemBioAnnotPieChart.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuFuncCharSubMenu.add(this.menuItemBioAnnotPieChart);

		////////////////////
		// MS1-based Quant Validation
		////////////////////
		this.menuMS1QuantSubMenu = new JMenu("MS1 Quantitation Validation");
		this.menuMS1QuantSubMenu.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuPlot.add(this.menuMS1QuantSubMenu);
		// Disabled here; only setMS1Quant(true) makes these plots reachable, since a disabled
		// JMenu does not open.
		this.menuMS1QuantSubMenu.setEnabled(false);
		
		this.menuItemRelExpvsXICScore = new JMenuItem("Peptide Relative Expression vs Quant Score");
		this.menuItemRelExpvsXICScore.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuMS1QuantSubMenu.add(this.menuItemRelExpvsXICScore);
		
		this.menuItemRelExpvsIntensity = new JMenuItem("Peptide Relative Expression vs Species Intensity");
		this.menuItemRelExpvsIntensity.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.menuMS1QuantSubMenu.add(this.menuItemRelExpvsIntensity);
		
		/**
		* add menu item listeners
		*/
		this.menuItemProFDRPlot.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showProteinFDRChart();				
			}

		});

		this.menuItemPepFDRPlot.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showPeptideFDRChart();
			}
		});
		
		this.menuItemTPPPlot.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showTPPChart();
			}
		});

		this.menuItemSCPlot.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showScatterPlotChart();				
			}

		});

		this.menuItemExpPlot.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showExpressionChart();			
			}

		});

		this.menuItemBarPlot.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showBarChart();
			}

		});

		this.menuItemPiePlot.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showPieChart();					
			}

		});
		
		this.menuItemOneDGelView.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showOneDGelView();
			}

		});
		
		this.menuItemTwoDGelView.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showTwoDGelView();
			}

		});

		this.menuItemClusterPlot.addActionListener(new ActionListener() {

			@Override

			public void actionPerformed(ActionEvent e) {
				psv.showClusterChart();				
			}

		});

		this.menuItemMWClusterPlot.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showMWClusterChart();					
			}

		});

		this.menuItemSeqCovClusterPlot.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showSeqCovClusterChart();
			}

		});
		
		
		this.menuItemRelExpvsSCScatterPlotChart.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showRelExpvsSCScatterPlotChart();
			}

		});

		this.menuItemRepValidationChart.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showRepValidationChart(); 
			}

		});
		
		this.menuItemRepValidationAvgDiffChart.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showRepValidationAvgDiffChart(); 
			}

		});

		this.menuItemRelExpvsRelExpChart.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showRelExpvsRelExpScatterPlotChart(); 
			}

		});
		
	
		this.menuItemRelExpvsProteinChart.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showRelExpvsProteinScatterPlotChart(); 
			}

		});
		
		this.menuItemVennDiagram.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showVennDiagram();				
			}

		});
		
		this.menuItemRelExpvsBioAnnotChart.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showRelExpvsBioAnnotScatterPlotChart(); 
			}

		});
		
		this.menuItemBioAnnotPieChart.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showBioAnnotPieChart(); 
			}

		});
		
		this.menuItemBioAnnotClusterChart.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showBioAnnotClusterChart(); 
			}

		});
		
		this.menuItemRelExpvsLogPValueChart.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showRelExpvsLogPValueVolcanoChart();
			}

		});
		
		// initialize off by default
		setFuncAnnot(false);
		
		this.menuItemRelExpvsXICScore.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showRelExpvsXICScoreScatterPlotChart(); 
			}

		});
		
		this.menuItemRelExpvsIntensity.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				psv.showRelExpvsIntensityScatterPlotChart(); 
			}

		});
		
		add(this.menuPlot);
	}

	// initialize the Help Menu
	private void setHelpJMenu() {
		// Help opens with Alt+H; both items use the shared item colour.
		this.jMenuHelp = new JMenu("Help");
		this.jMenuHelp.setMnemonic(KeyEvent.VK_H);
		jMenuHelp.setBackground(color);

		// help item
		this.jMenuItemHelpHelp = new JMenuItem("Help Contents");
		this.jMenuItemHelpHelp.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		// ProteoIQGUI.hb is read once, when this listener is built, so a broker assigned to it
		// later is not used by this item.
		this.jMenuItemHelpHelp.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb));

		this.jMenuHelp.add(this.jMenuItemHelpHelp);

		// "about" item
		this.jMenuItemHelpAbout = new JMenuItem("About");
		this.jMenuItemHelpAbout.setBackground(DaltaVioConstants.DALTAVIO_MENU_COLOR);
		this.jMenuItemHelpAbout.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The title is the localised About resource plus the appName entry from the
				// product map; a missing entry is concatenated as the text null. The box gets a
				// new JFrame as owner rather than the viewer, and the reference is not kept.
				AboutBox aboutBox = new AboutBox(new JFrame(), Application.RES_LABEL.getString("About") + " " +
						(String) Application.PROD_INFO_HASHMAP.get("appName"));
			}

		});

		this.jMenuHelp.add(this.jMenuItemHelpAbout);
		add(this.jMenuHelp);
	}

	// set whether to show all peptide assignments
	public void setShowAllPeptides(boolean val) {
		// Called by every score and quant listener; it changes only the flag, so a call from
		// elsewhere does not move the radio selection to match.
		this.bShowAllPeptides = val;
	}

	// whether to show all peptide assignments
	public boolean showAllPeptides() {
		return this.bShowAllPeptides;
	}

	/**
	 * Only meaningful while showAllPeptides is false; it tells top-by-charge apart from
	 * top-by-sequence+modification.
	 */
	public void setShowTopPeptidesByCharge(boolean val) {
		this.bShowTopPeptidesByCharge = val;
	}
	
	public boolean showTopPeptidesByCharge() {
		return this.bShowTopPeptidesByCharge;
	}
	
	// whether to show all quantitative peptides assignments
	public boolean showAllQuantPeptides() {
		return this.bShowAllQuantPeptides;
	}
	
	/**
	 * Also written by the three score filter items, which always set it back to true.
	 */
	public void setShowAllQuantPeptides(boolean val) {
		this.bShowAllQuantPeptides = val;
	}

	// whether to show unique quantitative peptides
	public boolean showUniqueQuantPeptides() {
		return this.bShowUniqueQuantPeptides;
	}
	
	/**
	 * Read together with showUsedQuantPeptides; see the mapping on the quant flag fields.
	 */
	public void setShowUniqueQuantPeptides(boolean val) {
		this.bShowUniqueQuantPeptides = val;
	}

	// check or manually set to see only peptides used in quant data analysis 
	public boolean showUsedQuantPeptides() {
		return this.bShowOnlyUsedPeptides;
	}
	
	/**
	 * The getter and setter say UsedQuant while the field is bShowOnlyUsedPeptides; all three
	 * refer to the same flag.
	 */
	public void setShowUsedQuantPeptides(boolean val) {
		this.bShowOnlyUsedPeptides = val;
	}

	// set whether to show all protein assignments
	public void setShowAllProteins(boolean val) {
		// Changes only the flag; the protein radio items keep their current check.
		this.bShowAllProteins = val;
	}

	// whether to show all protein assignments
	public boolean showAllProteins() {
		return this.bShowAllProteins;
	}
	
	// set whether to show co-top protein assignments
	public void setShowCoTopProteins(boolean val) {
		this.bShowCoTopProteins = val;
	}

	// whether to show co-top protein assignments
	public boolean showCoTopProteins() {
		return this.bShowCoTopProteins;
	}
	
	// enable or disable the peptide FDR plot item
	public void setPeptideFDR(boolean _bVal) {
		// Plot items start enabled; this greys the peptide FDR item out or back in and leaves its
		// listener in place.
		this.menuItemPepFDRPlot.setEnabled(_bVal);
	}
	
	// enable or disable the protein FDR plot item
	public void setProteinFDR(boolean _bVal) {
		this.menuItemProFDRPlot.setEnabled(_bVal);
	}
	
	public void setFuncAnnot(boolean _bVal) {
		// Acts on the whole submenu, so all three functional plots switch together; setPlotMenu
		// calls it with false during construction.
		this.menuFuncCharSubMenu.setEnabled(_bVal);
	}
	
	public void setMS1Quant(boolean _bVal) {
		// Enables or disables the whole MS1 submenu, which setPlotMenu leaves disabled after
		// construction.
		this.menuMS1QuantSubMenu.setEnabled(_bVal);
	}
	
	
}
