package DaltaVio.GUI.ModifyDatabase;

import DaltaVio.App.DaltaVioConstants;

import com.lantarel.face.uiForm.ProteomeUserSettings;
import com.lantarel.face.uiForm.utilClass.UtilMain;
import com.lantarel.jwizardcomponent.BackAction;
import com.lantarel.jwizardcomponent.DefaultJWizardComponents;
import com.lantarel.jwizardcomponent.NextAction;
import com.lantarel.jwizardcomponent.Utilities;
import com.lantarel.jwizardcomponent.frame.SimpleLogoJWizardFrame;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ModifyDatabaseWizard {
	
	private static final long serialVersionUID = 1L;
	
	Color unHighLightedBackGnd = null;
	
	/**
	 * The colour of the link for the current page; makeHighLighetd moves it between the links in
	 * listOfButton.
	 */
	private static final Color highLightedBackGnd = new java.awt.Color(
			153, 204, 255);
	private JLabel JButton4;
	private JLabel JButton5;
	private JLabel JButton6;
	private JLabel JButton7;
	private JLabel JButton8;
	private JLabel JButton9;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	static ImageIcon LOGO ;
	
	JComponent OldHighlitedComp = null;
	
	DefaultJWizardComponents wizardComponents;
	
	/**
	 * The keys are wizard panel indexes 0 to 5 and match the order the panels are added below.
	 * Adding, removing or reordering a panel means changing these keys too, or the wrong link gets
	 * highlighted.
	 */
	HashMap<Integer, JLabel> listOfButton = new HashMap<Integer, JLabel>();
	
	JPanel linkPanel = null;

	private ProteomeUserSettings proteomeUserSettings;
	
	public ModifyDatabaseWizard( ProteomeUserSettings _pUserSettings ){
	    
	    proteomeUserSettings = _pUserSettings;
	    
	    init();
	}
	
	private void init() {
		try 
		{
			LOGO= new ImageIcon("images/logo.jpeg");
			linkPanel = new JPanel();
			JButton4 = new JLabel();
			JButton5 = new JLabel();
			JButton6 = new JLabel();
			JButton7 = new JLabel();
			JButton8 = new JLabel();
			JButton9 = new JLabel();
			// The first link starts highlighted because the wizard opens on panel 0.
			OldHighlitedComp = JButton4;
			
			jLabel1 = new JLabel();
			jLabel2 = new JLabel();
			jLabel3 = new JLabel();
			jLabel4 = new JLabel();
			jLabel5 = new JLabel();
			jLabel6 = new JLabel();
			jLabel7 = new JLabel();
			jLabel8 = new JLabel();
			jLabel9 = new JLabel();
			
			linkPanel.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			linkPanel.setBorder(BorderFactory.createEtchedBorder());
			
			JButton4.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			JButton4.setFont(new java.awt.Font("Arial", 1, 12));
			JButton4.setText("  Describe Database");
			JButton4.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			JButton4.setDebugGraphicsOptions(-1);
			JButton4.setEnabled(true);
			JButton4.setOpaque(true);
			JButton4.setFocusable(false);
			JButton4.setBackground(highLightedBackGnd);
			listOfButton.put(0, JButton4);

			JButton5.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			JButton5.setFont(new java.awt.Font("Arial", 1, 12));
			JButton5.setText("  Specify Parse Rules ");
			JButton5.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			JButton5.setDebugGraphicsOptions(-1);
			JButton5.setEnabled(true);
			JButton5.setOpaque(true);
			JButton5.setFocusable(false);
			listOfButton.put(1, JButton5);

			JButton6.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			JButton6.setFont(new java.awt.Font("Arial", 1, 12));
			JButton6.setText("  Test Parse Rules");
			JButton6.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			JButton6.setDebugGraphicsOptions(-1);
			JButton6.setEnabled(true);
			JButton6.setOpaque(true);
			JButton6.setFocusable(false);
			
			listOfButton.put(2, JButton6);

			JButton7.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			JButton7.setFont(new java.awt.Font("Arial", 1, 12));
			JButton7.setText("  Specify Hyperlinks ");
			JButton7.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			JButton7.setDebugGraphicsOptions(-1);
			// The hyperlink and annotation links start disabled; resetHyperlink and
			// resetAnnotations turn them on from the user settings on each navigation.
			JButton7.setEnabled(false);
			JButton7.setOpaque(true);
			JButton7.setFocusable(false);
			
			listOfButton.put(3, JButton7);
			
			JButton9.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			JButton9.setFont(new java.awt.Font("Arial", 1, 12));
			JButton9.setText("  Specify Annotations ");
			JButton9.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			JButton9.setDebugGraphicsOptions(-1);
			JButton9.setEnabled(false);
			JButton9.setOpaque(true);
			JButton9.setFocusable(false);
			
			// JButton9 takes key 4 and JButton8 takes key 5, so the link order follows the panel
			// order and not the field names.
			listOfButton.put(4, JButton9);
			
			JButton8.setBackground(DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
			JButton8.setFont(new java.awt.Font("Arial", 1, 12));
			JButton8.setText("  Save Database ");
			JButton8.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			JButton8.setDebugGraphicsOptions(-1);
			JButton8.setEnabled(true);
			JButton8.setOpaque(true);
			JButton8.setFocusable(false);
			
			listOfButton.put(5, JButton8);
			

			jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
			"/com/lantarel/face/uiForm/utilClass/images/BioInquire-Splash-Screen_logo_70per.png")));

			GroupLayout layout = new GroupLayout(linkPanel);
			
		
			linkPanel.setLayout(layout);
			layout.setHorizontalGroup(
			    layout.createParallelGroup(GroupLayout.LEADING)
			        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
			            .add(layout.createParallelGroup(GroupLayout.TRAILING)
			                .add(GroupLayout.LEADING, jLabel7, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
			                .add(GroupLayout.LEADING, jLabel4, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
			                .add(GroupLayout.LEADING, jLabel3, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
			                .add(GroupLayout.LEADING, jLabel2, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
			                .add(GroupLayout.LEADING, jLabel1)  
			                .add(GroupLayout.LEADING, JButton8, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
			                 .add(GroupLayout.LEADING, JButton9, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
			                .add(GroupLayout.LEADING, JButton7, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
			                .add(GroupLayout.LEADING, JButton6, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
			                .add(GroupLayout.LEADING, JButton5, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE) 
			                .add(JButton4, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
			                  .add(GroupLayout.LEADING, jLabel5, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
			                .add(GroupLayout.LEADING, jLabel6, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
			               
			                .add(GroupLayout.LEADING, jLabel8, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)   
			               )
			            .addContainerGap())
			    
			);
			layout.setVerticalGroup(
				    layout.createParallelGroup(GroupLayout.LEADING)
				        .add(layout.createSequentialGroup()
				            .add(jLabel1)
				            .addPreferredGap(LayoutStyle.RELATED)
				            .add(JButton4, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
				            .addPreferredGap(LayoutStyle.RELATED)
				            .add(JButton5, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
				            .addPreferredGap(LayoutStyle.RELATED)
				            .add(JButton6, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
				            .addPreferredGap(LayoutStyle.RELATED)
				            .add(JButton7,  GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
				            .addPreferredGap(LayoutStyle.RELATED)
				            .add(JButton9,  GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
				            .addPreferredGap(LayoutStyle.RELATED)
				            .add(JButton8,  GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
				            .addPreferredGap(LayoutStyle.RELATED)
				            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
				            .addPreferredGap(LayoutStyle.RELATED)
				            .add(jLabel3,  GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
				            .addPreferredGap(LayoutStyle.RELATED)
				            .add(jLabel4, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
				            .addPreferredGap(LayoutStyle.RELATED)
				            .add(jLabel5, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
				            .addPreferredGap(LayoutStyle.RELATED)
				            .add(jLabel6, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
				             .addPreferredGap(LayoutStyle.RELATED)
				            .add(jLabel7, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)  
				            .addPreferredGap(LayoutStyle.RELATED)
				            .add(jLabel8, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
				);


			
			SimpleLogoJWizardFrame  wizardFrame = new SimpleLogoJWizardFrame( linkPanel );
			wizardComponents=wizardFrame.getWizardComponents();
			wizardFrame.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
			wizardFrame.setIconImage( UtilMain.createImageIcon( "/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif" ).getImage() );
			/**
			 * Sets the action to be performed by default 
			 * when the "Next" button is pushed
			 */
			NextAction action = new NextAction( wizardFrame.getWizardComponents() ){	
				// Runs when Next is pressed. It reads the index the components report at that
				// point and highlights the link stored under it; an index with no entry gives
				// null, and makeHighLighetd would then throw NullPointerException.
				public void performAction(){
					makeHighLighetd( listOfButton.get(ModifyDatabaseWizard.this.wizardComponents.getCurrentIndex()));
				}
			};
			wizardFrame.getWizardComponents().setNextAction(action);
			
			/**
			 * Sets the action to be performed by default 
			 * when the "Back" button is pushed
			 */
			BackAction backAction = new BackAction( wizardFrame.getWizardComponents() ){	
				public void performAction(){
					makeHighLighetd( listOfButton.get(ModifyDatabaseWizard.this.wizardComponents.getCurrentIndex()));
				}
			};
			
			wizardFrame.getWizardComponents().setBackAction(backAction);
			
			LOGO= new ImageIcon("images/logo.jpeg");
			
			DescribeDatabase describedtabase=new DescribeDatabase(proteomeUserSettings);
			SpecifyParseRule specifyparseruls=new SpecifyParseRule(proteomeUserSettings);
			TestParseRule tpr =new TestParseRule(proteomeUserSettings);
			SpecifyHyperlink specifyhyperlink =new SpecifyHyperlink(proteomeUserSettings);
			SpecifyFuncAnnotations specifyAnnotations = new SpecifyFuncAnnotations(proteomeUserSettings);
			SaveDatabase saveDatabase=new SaveDatabase(proteomeUserSettings);
			// The system look and feel is set after the frame exists, so updateComponentTreeUI is
			// needed to restyle the components already built.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI( wizardFrame );
			wizardFrame.setTitle( "DaltaVio -- Database Maintenance" );
				

			// getContentPane().add returns the component it was given, so each page is added to
			// the content pane and is also the label handed to its wizard panel.
			wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), 
					(JPanel)wizardFrame.getContentPane().add(describedtabase)));

			
			wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), 
					(JPanel)wizardFrame.getContentPane().add(specifyparseruls)));
			
			wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), 
					(JPanel)wizardFrame.getContentPane().add(tpr)));
			
			wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), 
					(JPanel)wizardFrame.getContentPane().add(specifyhyperlink)));
			
			wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), 
					(JPanel)wizardFrame.getContentPane().add(specifyAnnotations)));
			
			
			
			wizardFrame.getWizardComponents().addWizardPanel(new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), 
					(JPanel)wizardFrame.getContentPane().add(saveDatabase)));
			
			
			// pack() runs after setSize and changes the size to the preferred size, so the 600 by
			// 485 size does not last.
			wizardFrame.setSize( 600, 485 );
			Utilities.centerComponentOnScreen( wizardFrame );
			wizardFrame.setVisible( true );
			wizardFrame.pack();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
			
	}
	
	
	
	public void makeHighLighetd(JComponent comp){
		
		// unHighLightedBackGnd is never assigned and stays null; on a JComponent a null background
		// means it takes the parent's background.
		OldHighlitedComp.setBackground(unHighLightedBackGnd);
		OldHighlitedComp=comp;
		// Throws NullPointerException if comp is null, after the old link has already lost its
		// highlight.
		comp.setBackground(highLightedBackGnd);
		
		// Both links are enabled again from the current settings on every move, so a setting
		// changed on one page shows up in the link panel at the next navigation.
		resetHyperlink();
		resetAnnotations();
	     
	    linkPanel.revalidate();
	    linkPanel.repaint();
	}
	
	
	public void resetHyperlink()
	{
		JButton7.setEnabled(proteomeUserSettings.getUseHyperlink());
	}
	
	public void resetAnnotations()
	{
		JButton9.setEnabled(proteomeUserSettings.getUseAnnotations());
	}
	
	public static void main( String[] args ) {
		
	}
	
	

	/**
	 * @return the wizardComponents
	 */
	public DefaultJWizardComponents getWizardComponents() {
		return wizardComponents;
	}



	/**
	 * @param wizardComponents the wizardComponents to set
	 */
	public void setWizardComponents(DefaultJWizardComponents wizardComponents) {
		this.wizardComponents = wizardComponents;
	}



	/**
	 * @return the listOfButton
	 */
	public HashMap<Integer, JLabel> getListOfButton() {
		return listOfButton;
	}



	/**
	 * @param listOfButton the listOfButton to set
	 */
	public void setListOfButton(HashMap<Integer, JLabel> listOfButton) {
		this.listOfButton = listOfButton;
	}	
}
