/*
 * Builds and shows the main Swing window of a desktop tool. The window has a multi-level menu bar,
 * a read-only output text area in the centre, a toolbar along the top and an empty vertical
 * toolbar on the left. main queues createGUI on the event dispatch thread. createGUI then makes a
 * second instance, and that instance's createJMenuBar and createContentPane supply the frame's
 * menu bar and content pane. The listener methods write menu events into the text area, so they
 * depend on createContentPane having already run on the same instance. Only the New and Open in
 * Single Pane items get listeners here; they open project frames.
 */
package com.lantarel.face.uiForm;

import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.lantarel.frames.NewProjectFrame;
import com.lantarel.frames.OpenProjectFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class ProvaltMain implements ActionListener,ItemListener,MouseListener{
	
	/**
	 * Directory picked in the last approved Open in Single Pane dialog. It stays null until a
	 * choice is approved, and a cancelled dialog leaves the previous value in place.
	 */
	File saveindir;
	/**
	 * Output log that actionPerformed and itemStateChanged append to. It is null until
	 * createContentPane runs, so either listener method called before that throws
	 * NullPointerException.
	 */
	JTextArea jtAreaOutput;
	JScrollPane jspPane;
	private ArrayList nodeViewList = new ArrayList();
	
	
	/**
	 * Assembles every menu top-down: each item is created, given an icon where one is loaded, and
	 * added to its menu, and each menu is added to the bar in the order shown. Separators are
	 * inserted between neighbouring items. The method ends by attaching listeners to New and Open
	 * in Single Pane and returns the finished bar. Each call builds a fresh set of components,
	 * because a Swing component can belong to only one parent.
	 */
	public JMenuBar createJMenuBar() {

	     // Create the menu bar
	  JMenuBar mainMenuBar = new JMenuBar();
	  // menuItem is reassigned for each new item, so the anonymous listeners below could not
	  // capture it. Each item is therefore copied into its own local that is never reassigned,
	  // such as menuItemNew.
	  JMenuItem menuItem;  // temp
	  
	  //menu File comes first
	  JMenu menuFile = new JMenu("File");
	  // Mnemonics let the menu open from the keyboard with the platform modifier plus the given
	  // key, here F.
	  menuFile.setMnemonic(KeyEvent.VK_F);
	  
	  //sub-menu open
	  JMenu subMenuOpen= new JMenu("Open");
	  subMenuOpen.setIcon(UtilMain.createImageIcon("/my/provalt/face/uiForm/utilClass/images/open.jpg"));
	  menuItem = new JMenuItem("Open in Single Pane");
				
	  JMenuItem menuItemOpenSingle = menuItem;
	  menuItem = new JMenuItem("Open in Multiple Pane");
				
	  JMenuItem menuItemOpenMultiple = menuItem;
	
	  // The single-pane and multi-pane open items sit in one submenu with a separator between
	  // them, and the submenu becomes the first entry under File.
	  subMenuOpen.add(menuItemOpenSingle);
	  subMenuOpen.addSeparator();
	  subMenuOpen.add(menuItemOpenMultiple);
				
	  //menu item New
	  menuItem = new JMenuItem("New");
	  // Icon paths are classpath resource names starting at the root, resolved by
	  // UtilMain.createImageIcon.
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/newfile.jpg"));
				
	  JMenuItem menuItemNew = menuItem;
	  
	  //menu item save
	  menuItem = new JMenuItem("save");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/save.jpg"));
				
	  JMenuItem menuItemSave = menuItem;
				
	  //menu item save as..
	  menuItem = new JMenuItem("Save As");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/saveas.jpg"));
				
	  JMenuItem menuItemSaveAs = menuItem;
				
	  //menu item print
	  menuItem = new JMenuItem("Print");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/print.jpg"));
				
	  JMenuItem menuItemPrint = menuItem;
				
	  //menu item print preview
	  menuItem = new JMenuItem("Print Preview");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/printp.jpg"));
				
	  JMenuItem menuItemPrintPreview = menuItem;
				
	  //menu item close
	  menuItem = new JMenuItem("Close");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/close.jpg"));
				
	  JMenuItem menuItemClose = menuItem;

	  //adding subMenu and menuItems to menuFile
	  menuFile.add(subMenuOpen);
	  menuFile.addSeparator();
				
	  menuFile.add(menuItemNew);
	  menuFile.addSeparator();
				
	  menuFile.add(menuItemSave);
	  menuFile.addSeparator();
				
	  menuFile.add(menuItemSaveAs);
	  menuFile.addSeparator();
				
	  menuFile.add(menuItemPrint);
	  menuFile.addSeparator();
				
	  menuFile.add(menuItemPrintPreview);
	  menuFile.addSeparator();
				
	  menuFile.add(menuItemClose);	
		
	  mainMenuBar.add(menuFile);
		
	   //next menuEdit Edit	
	  JMenu menuEdit=new JMenu("Edit");
	  // Edit is bound to D rather than E, which keeps E free for the Export menu further down.
	  menuEdit.setMnemonic(KeyEvent.VK_D);
		
	  
      //menuItem Setting		
	  menuItem=new JMenuItem("Setting");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/setting.jpg"));
	  
	  JMenuItem menuItemSetting=menuItem;
		
	   //menuItem Copy
	  menuItem=new JMenuItem("Copy");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/copy1.jpg"));
	  
	  JMenuItem menuItemCopy=menuItem;
		
		
	   //menuItem Find
	  menuItem=new JMenuItem("Find");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/find1.jpg"));
	  
	  JMenuItem menuItemFind=menuItem;
		
	   //adding menuItems to  menuEdit
	  menuEdit.add(menuItemCopy);
	  menuEdit.addSeparator();
		
	  menuEdit.add(menuItemSetting);
	  menuEdit.addSeparator();
		
	  menuEdit.add(menuItemFind);
	  
	  //adding menuEdit to jMenuBar
	  mainMenuBar.add(menuEdit);	
	  
	  //next menu is menuView
	  JMenu menuView=new JMenu("View");
	  menuView.setMnemonic(KeyEvent.VK_V);
		
	  //sub-menu change views
	  JMenu subMenuChangeView=new JMenu("Change View");
	  
	  //menuItem Group View
	  JMenuItem menuItemGpView=new JMenuItem("Group View");
	  
	  subMenuChangeView.add(menuItemGpView);
	  subMenuChangeView.addSeparator();
		
	  //menuItem Sample View
	  JMenuItem menuItemSampleView=new JMenuItem("Sample View");
	  
	  subMenuChangeView.add(menuItemSampleView);
	  subMenuChangeView.addSeparator();
		
	  //sub-menu Protein View inside SubMenuView 
	  JMenu subMenuProteinView=new JMenu("Protein View");
	  
	  //menu Item Top Protein Group View
	  JMenuItem menuItemTopProteinGpView=new JMenuItem("Top Protein Group View");
	  
	  //menu Item All Protein Group View
	  JMenuItem menuItemAllProteinGpView=new JMenuItem("All Protein Group View");
	  
	   //adding protein menu items to subMenuProtein
	  subMenuProteinView.add(menuItemTopProteinGpView);
	  subMenuProteinView.addSeparator();
		
	  subMenuProteinView.add(menuItemAllProteinGpView);
		
	   //adding protein SubMenu to Change view menu
	  subMenuChangeView.add(subMenuProteinView);
		
	   //sub-menu Peptide View
	  JMenu subMenuPeptideView=new JMenu("Peptide View");
	  
	   //menu Item Unique Petides Only
	  JMenuItem menuItemUniquePeptideOnly=new JMenuItem("Unique Peptides Only");
	  
	   //menu Item Top Scoring Peptide Only
	  JMenuItem menuItemTopScoringPeptideOnly=new JMenuItem("Top Scoring Peptide Only");
	  
	   //menu Item Show Redundant Peptides Only
	  JMenuItem menuItemShowRedundantPeptide=new JMenuItem("Show Redundant Peptides Only");

	   //adding peptide menu items to subMenuPeptideView
	  subMenuPeptideView.add(menuItemUniquePeptideOnly);
	  subMenuPeptideView.addSeparator();
		
	  subMenuPeptideView.add(menuItemTopScoringPeptideOnly);
	  subMenuPeptideView.addSeparator();
		
	  subMenuPeptideView.add(menuItemShowRedundantPeptide);
	  subMenuPeptideView.addSeparator();	
		
	   //adding menuChangeView and separator
	  menuView.add(subMenuChangeView);
	  menuView.addSeparator();
		
	  //sub-Menu Show view
	  JMenu subMenuShowView=new JMenu("Show View");
	  
	  //menu Items for show view
	  JMenuItem menuItemShowViewProbability=new JMenuItem("Probabilities");
	  JMenuItem menuItemShowViewScores=new JMenuItem("Scores");
	  JMenuItem menuItemShowViewCoverage=new JMenuItem("% Coverage");
	  JMenuItem menuItemShowViewUnique=new JMenuItem("# Unique Peptides");
	  JMenuItem menuItemShowViewSpecial=new JMenuItem("Special Counts");
	  
	   //adding MenuItems to subMenuShowView
	  subMenuShowView.add(menuItemShowViewProbability);
	  subMenuShowView.addSeparator();
		
	  subMenuShowView.add(menuItemShowViewScores);
	  subMenuShowView.addSeparator();
		
	  subMenuShowView.add(menuItemShowViewCoverage);
	  subMenuShowView.addSeparator();
		
	  subMenuShowView.add(menuItemShowViewUnique);
	  subMenuShowView.addSeparator();
		
	  subMenuShowView.add(menuItemShowViewSpecial);
	  
	   //adding sub Menu to Menu View
	  menuView.add(subMenuShowView);
	  
	  menuView.addSeparator();
		
	  //sub-Menu Hide view
	  JMenu subMenuHideView=new JMenu("Hide View");
	  
	  //menu Items for hide view
	  JMenuItem menuItemHideViewProbability=new JMenuItem("Probabilities");
	  JMenuItem menuItemHideViewScores=new JMenuItem("Scores");
	  JMenuItem menuItemHideViewCoverage=new JMenuItem("% Coverage");
	  JMenuItem menuItemHideViewUnique=new JMenuItem("# Unique Peptides");
	  JMenuItem menuItemHideViewSpecial=new JMenuItem("Special Counts");
	  
	   //adding MenuItems to subMenuHideView
	  subMenuHideView.add(menuItemHideViewProbability);
	  subMenuHideView.addSeparator();
		
	  subMenuHideView.add(menuItemHideViewScores);
	  subMenuHideView.addSeparator();
		
	  subMenuHideView.add(menuItemHideViewCoverage);
	  subMenuHideView.addSeparator();
		
	  subMenuHideView.add(menuItemHideViewUnique);
	  subMenuHideView.addSeparator();
		
	  subMenuHideView.add(menuItemHideViewSpecial);
		
	   //adding sub Menu to Menu View
	  menuView.add(subMenuHideView);
		
	   //adding menuView menu to mainMenuBar
	  mainMenuBar.add(menuView);
	  
	 
		
	   //created menu Export
	  JMenu menuExport= new JMenu("Export");
	  // E is taken here for Export, which is why Edit above uses D.
	  menuExport.setMnemonic(KeyEvent.VK_E);
		
	  //menuItem Fasta DB
	  menuItem=new JMenuItem("Fasta DB");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/normal.jpg"));
	  
	  JMenuItem menuItemFastaDB=menuItem;
		
	  //menuItem ID Protein
	  menuItem=new JMenuItem("ID Protein");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/protien.jpg"));
	  
	  JMenuItem menuItemIDProtein=menuItem;
		
	  //menuItem Not ID Protein
	  menuItem=new JMenuItem("Not ID Protein");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/notid.jpg"));
	  
	  JMenuItem menuItemNotIDProtein=menuItem;
		
	   //menuItem view
	  menuItem=new JMenuItem("View");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/copy1.jpg"));
	  
	  JMenuItem menuItemView=menuItem;
		
	   //menuItem all
	  menuItem=new JMenuItem("All");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/viewall.jpg"));
	  
	  JMenuItem menuItemAll=menuItem;
		
	   //menuItem Proteins
	  menuItem=new JMenuItem("Proteins");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/protien.jpg"));
	  
	  JMenuItem menuItemprotein=menuItem;
		
	    //menuItem Peptides
	  menuItem=new JMenuItem("Peptides");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/peptides.jpg"));
	  
	  JMenuItem menuItemPeptides=menuItem;
		
	    //menuItem Used/Not Used
	  menuItem=new JMenuItem("Used/ Not Used");
	  menuItem.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/notused.jpg"));
	  
	  JMenuItem menuItemUsedNUsed=menuItem;
		
	   //Adding menuItems and separator
	  menuExport.add(menuItemFastaDB);
	  menuExport.addSeparator();
		
	  menuExport.add(menuItemIDProtein);
	  menuExport.addSeparator();
		
	  menuExport.add(menuItemNotIDProtein);
	  menuExport.addSeparator();
		
	  menuExport.add(menuItemView);
	  menuExport.addSeparator();
		
	  menuExport.add(menuItemAll);
	  menuExport.addSeparator();
		
	  menuExport.add(menuItemprotein);
	  menuExport.addSeparator();
		
	  menuExport.add(menuItemPeptides);
	  menuExport.addSeparator();
		
	  menuExport.add(menuItemUsedNUsed);
	  
	  //adding menuExport to mainMenuBar
	  mainMenuBar.add(menuExport);
	  
	  //created menuIDStatistics
	  JMenu menuIDStatistics= new JMenu("ID Statistics");
	  // Mnemonic S opens ID Statistics; each top-level menu uses a distinct key so keyboard access
	  // stays unambiguous.
	  menuIDStatistics.setMnemonic(KeyEvent.VK_S);
	  
	  //menu Items
	  JMenuItem menuItemPepFDRPlot=new JMenuItem("Pep FDR Plots");
	  JMenuItem menuItemProFDRPlot=new JMenuItem("Pro FDR Plots");
	  JMenuItem menuItemProteinProbCalc=new JMenuItem("Protein Prob Calc");
	  JMenuItem menuItemPeptideProbCalc=new JMenuItem("Peptide Prob Calc");
	  JMenuItem menuItemScoreHistogram=new JMenuItem("Score Histogram");
	  JMenuItem menuItemSensitivity=new JMenuItem("Sensitivity");
	  JMenuItem menuItemSelectivity=new JMenuItem("Selectivity");
	 
	  //adding menu items to menuIDStatistics
	  
	  menuIDStatistics.add(menuItemPepFDRPlot);
	  menuIDStatistics.addSeparator();
	  
	  menuIDStatistics.add(menuItemProFDRPlot);
	  menuIDStatistics.addSeparator();
	  
	  menuIDStatistics.add(menuItemProteinProbCalc);
	  menuIDStatistics.addSeparator();
	  
	  menuIDStatistics.add(menuItemPeptideProbCalc);
	  menuIDStatistics.addSeparator();
	  
	  menuIDStatistics.add(menuItemScoreHistogram);
	  menuIDStatistics.addSeparator();
	  
	  menuIDStatistics.add(menuItemSensitivity);
	  menuIDStatistics.addSeparator();
	  
	  menuIDStatistics.add(menuItemSelectivity);
	  
	  mainMenuBar.add(menuIDStatistics);
	  
	   
	  //created menuQunatitation
	  JMenu menuQunatitation=new JMenu("Quantitation");
	  // Quantitation holds one direct item, Expression Ratio, between two submenus: Normalize
	  // first and Plots last.
	  menuQunatitation.setMnemonic(KeyEvent.VK_Q);
	  
	  JMenu subMenuNormalize=new JMenu("Normalize");
	  //menuItems of subMenuNormaize
	  JMenuItem menuItemBySpectralCount=new JMenuItem("By Spectral Count");
	  JMenuItem menuItemByAAINDB=new JMenuItem("By AA's In DB");
	  
	  //adding menu items to subMenuNormalize
	  subMenuNormalize.add(menuItemBySpectralCount);
	  subMenuNormalize.addSeparator();
	  
	  subMenuNormalize.add(menuItemByAAINDB);
	  
	  menuQunatitation.add(subMenuNormalize);
	  menuQunatitation.addSeparator();
	  
	  //menuItem of menuQuan
	  JMenuItem menuItemExpressionRatio=new JMenuItem("Expression Ratio");
	  
	  menuQunatitation.add(menuItemExpressionRatio);
	  menuQunatitation.addSeparator();
	  
	  JMenu subMenuPlots=new JMenu("Plots");
	  //menuItems of subMenuPlots
	  JMenuItem menuItemNormality=new JMenuItem("Normality");
	  JMenuItem menuItemExpressionTable=new JMenuItem("Expression Table");
	  
	  //adding menuItems of subMenuPlots to subMenuPlots
	  subMenuPlots.add(menuItemNormality);
	  subMenuPlots.addSeparator();
	  
	  subMenuPlots.add(menuItemExpressionTable);
	  
	  menuQunatitation.add(subMenuPlots);
	  
	  mainMenuBar.add(menuQunatitation);
	  
	  
	   //created menuFunctions
	   JMenu menuFunctions=new JMenu("Functions");
	   // Functions is bound to C; its three items are plain JMenuItems with no icons.
	   menuFunctions.setMnemonic(KeyEvent.VK_C);
	   
		   //menuItems of menuFunctions
		   JMenuItem menuItemDifferenece=new JMenuItem("Differenece");
		   JMenuItem menuItemUnion=new JMenuItem("Union");
		   JMenuItem menuItemIntersection=new JMenuItem("Intersection");
		   
		   //adding menu items to menuFunctions
		   
		   menuFunctions.add(menuItemDifferenece);
		   menuFunctions.addSeparator();
		   
		   menuFunctions.add(menuItemUnion);
		   menuFunctions.addSeparator();
		   
		   menuFunctions.add(menuItemIntersection);
		   
		   mainMenuBar.add(menuFunctions);
		   
		   
		   //created menu menuOther
		   JMenu menuOther=new JMenu("Other");
		   // Other is added to the bar with no items.
		   menuOther.setMnemonic(KeyEvent.VK_I);
		   
		   mainMenuBar.add(menuOther);
		   
		 //created menu menuHelp
		   JMenu menuHelp=new JMenu("Help");
		   menuHelp.setMnemonic(KeyEvent.VK_H);
		   
		   //menuItems of menu Item Help
		   JMenuItem menuItemGuide=new JMenuItem("Guide");
		   JMenuItem menuItemReferenece=new JMenuItem("Reference");
		   JMenuItem menuItemWebSite=new JMenuItem("Web Site");
		   // Help items are added without icons, with a separator between each.
		   menuHelp.add(menuItemGuide);
		   menuHelp.addSeparator();
		   
		   menuHelp.add(menuItemReferenece);
		   menuHelp.addSeparator();
		   
		   menuHelp.add(menuItemWebSite);
		   
		   mainMenuBar.add(menuHelp);
		   
		   
		   
		   // Add an action listener to a menu item
	       
	        menuItemNew.addActionListener(new ActionListener() {

	         // Opens a new project window at a quarter of the reported width and height, sized to
	         // half of each. For 1600 by 900 it sits at (400, 225) with size 800 by 450, so it
	         // spans 400 to 1200 and 225 to 675, centred in that area. Always-on-top keeps it
	         // above the main frame.
	         public void actionPerformed(ActionEvent e) {
	        	 
	                // instantiating NewProject Frame
	        	    int width=UtilMain.getWidth(); 
	        		int height=UtilMain.getheight();
	        		NewProjectFrame newProject=new NewProjectFrame();
	        		newProject.setLocation(width/4, height/4);
	        		newProject.setSize(width/2, height/2);
	        		newProject.setAlwaysOnTop(true);
	        		newProject.setVisible(true);
	        		
	        	    
	             	        	
	         }
	     });
	        
	        //action listener for open item pane
	        menuItemOpenSingle.addActionListener(new ActionListener(){
	        	// First asks for a directory, then opens the project window. The window is shown
	        	// whether the dialog was approved or cancelled; only saveindir depends on the
	        	// choice.
	        	public void actionPerformed(ActionEvent e) {
	        		 
	        		 JFileChooser chooser = new JFileChooser();
	                 // DIRECTORIES_ONLY makes the chooser return folders, never plain files.
	                 chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	                 // The dialog is modal, so the code below waits until the user approves or
	                 // cancels.
	                 int c = chooser.showOpenDialog(new JFrame());
	                 if (c == JFileChooser.APPROVE_OPTION) {
	                     saveindir = chooser.getSelectedFile();
	                                       
	                 }
	        		
	        		
	        		// instantiating OpenProject Frame
	        		int width=UtilMain.getWidth(); 
	        		int height=UtilMain.getheight();
	        		OpenProjectFrame openProject=new OpenProjectFrame();
	        		// Only the location is set, at a quarter of width and height; the frame keeps
	        		// whatever size OpenProjectFrame gives itself.
	        		openProject.setLocation(width/4, height/4);
	        		openProject.setVisible(true);
	        	
	        	}
	        	
	        });
	        return mainMenuBar;
	}	
	
	/**
	 * Builds the panel the frame uses as its content pane: a BorderLayout panel with the scrolling
	 * output area in CENTER. It also stores the text area and scroll pane in this instance's
	 * fields, which is what makes the listener methods usable afterwards.
	 */
	public Container createContentPane() {
		//Create a content pane
		JPanel jplContentPane=new JPanel(new BorderLayout());
		jplContentPane.setLayout(new BorderLayout());
		// A content pane should be opaque so it paints its own background instead of showing what
		// lies beneath.
		jplContentPane.setOpaque(true);
		
		//text area output
		jtAreaOutput=new JTextArea(5,30);
		// Read-only, so the log changes only through the append calls in the listener methods.
		jtAreaOutput.setEditable(false);
		jspPane=new JScrollPane(jtAreaOutput);
		
		//adding output on jpl ContentPane
		jplContentPane.add(jspPane,BorderLayout.CENTER);
		
		
		return jplContentPane;
		
		
	}
	
	
	

	/**
	 * Sets only an etched border on the given panel; its size is left untouched.
	 */
	private void setSizeAndStyle( JPanel panel) {
		Border border=new EtchedBorder(10);
		panel.setBorder(border);
	}
	
	/**
	 * Empty bodies are needed because the class implements MouseListener, which requires all five
	 * mouse methods.
	 */
	public void mouseClicked(MouseEvent e) {
		
		
	}

	
	public void mousePressed(MouseEvent e) {
		
		
	}
	public void mouseReleased(MouseEvent e) {
		
		
		
	}
	public void mouseEntered(MouseEvent e) {
		
	}

	
	public void mouseExited(MouseEvent e) {
	
	
	}
	
	/**
	 * Creates and shows the main frame at half the screen width and height. It must run on the
	 * event dispatch thread, as main arranges. The menu bar and content pane come from a separate
	 * instance, app, so the output area that later receives log lines belongs to app, not to this
	 * instance.
	 */
	private void createGUI() {
		// This setting affects only frames created after the call, so it has to come before the
		// JFrame is built below.
		JFrame.setDefaultLookAndFeelDecorated(true);
		
		Toolkit tool;
		tool=Toolkit.getDefaultToolkit();
		
		// Screen size is read once and halved at the end; a 1920 by 1080 screen gives a 960 by 540
		// frame.
		int width=tool.getScreenSize().width;
		int height=tool.getScreenSize().height;
		
		   //initialize the Icon 
		  ImageIcon icon=UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/chili.gif");
		  
		 //create a frame
		  
		  JFrame frame=new JFrame("Sample Lab Suite");
		  // Closing this window ends the whole program, not just the frame.
		  frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		  frame.setIconImage(icon.getImage());
		  
		  //creating MainMenuBar instance.
		  ProvaltMain app=new ProvaltMain();
		  frame.setJMenuBar(app.createJMenuBar());

		  // The content pane is replaced before the toolbars are added, so the add calls below
		  // place them in that BorderLayout panel around the text area.
		  frame.setContentPane(app.createContentPane());
		  
		  //added tool bar below the menu Items
		  frame.add(UtilMain.createToolBar(), BorderLayout.NORTH);
		  
		  //tool bar inside west
		  JToolBar mainJToolBar;
		  mainJToolBar=new JToolBar();
	 	  // The boxed Integer is unboxed to the int that setOrientation takes.
	 	  mainJToolBar.setOrientation(new Integer(1));
	 	  mainJToolBar.setLayout(new BorderLayout());
	 	  // This size is provisional: once the toolbar is in the frame's WEST slot, BorderLayout
	 	  // sets its bounds to its preferred width and the full middle height.
	 	  mainJToolBar.setSize(200, 600);
		  
		  frame.add(mainJToolBar,BorderLayout.WEST);
		  mainJToolBar.setBackground(Color.WHITE);
		  
		 //set the size of the Frame
		  frame.setSize(width/2, height/2);
		  frame.setVisible(true);
		
	}
	
	
	/**
	 * Logs the clicked item as one line, such as "Menu Item source: save (an instance of
	 * JMenuItem)" for the item labelled save. The cast assumes the event came from a JMenuItem and
	 * throws ClassCastException for any other source.
	 */
	public void actionPerformed(ActionEvent e) {
		JMenuItem source =(JMenuItem)(e.getSource());
		
		String s= "Menu Item source: "
				+ source.getText() + " (an instance of " + getClassName(source) + ")";
		jtAreaOutput.append(s+"\n");
		// Moving the caret to the end of the document makes the scroll pane follow the newest
		// line.
		jtAreaOutput.setCaretPosition(jtAreaOutput.getDocument().getLength());
				
		
	}

	
	/**
	 * Like actionPerformed, but writes a second, indented line telling whether the item became
	 * selected or unselected. Any state change other than SELECTED is reported as unselected.
	 */
	public void itemStateChanged(ItemEvent e) {
		JMenuItem source =(JMenuItem)(e.getSource());
		String s="Menu Item source: "
				+ source.getText() + " (an instance of " + getClassName(source)
				+ ")" + "\n"
				+ "    State of check Box: "
				+ (((e.getStateChange() == ItemEvent.SELECTED) ?
                "selected" : "unselected"));
		jtAreaOutput.append(s+"\n");
		jtAreaOutput.setCaretPosition(jtAreaOutput.getDocument().getLength());
		
	} // end of itemStateChanged
	
	
	/**
	 * Returns the name after the last dot. For "javax.swing.JMenuItem" lastIndexOf gives 11 and
	 * the result is "JMenuItem". With no dot, lastIndexOf gives -1 and substring(0) returns the
	 * whole name. Nested classes keep their suffix, as in "ProvaltMain$1".
	 */
	protected String getClassName(Object o) {
		String classString =o.getClass().getName();
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex+1);
	}


	public static void main(String[] args) {
	
		
		// invokeLater runs the window setup on the event dispatch thread, where Swing components
		// should be created and changed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ProvaltMain pvMain= new ProvaltMain();
				pvMain.createGUI();
				 // Each look-and-feel failure is printed and ignored, so the program keeps running
				 // with the look it already has.
				 try {
		             UIManager.setLookAndFeel(
		                UIManager.getSystemLookAndFeelClassName());
		        } catch (InstantiationException ex) {
		            ex.printStackTrace();
		        } catch (UnsupportedLookAndFeelException ex) {
		            ex.printStackTrace();
		        } catch (ClassNotFoundException ex) {
		            ex.printStackTrace();
		        } catch (IllegalAccessException ex) {
		            ex.printStackTrace();
		        }
			}
		});

	}
}
