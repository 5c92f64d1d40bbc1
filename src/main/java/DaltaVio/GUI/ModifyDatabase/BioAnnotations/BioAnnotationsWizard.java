/*
 * Builds a three-page wizard frame for loading biological annotation terms, with a column of bold
 * link labels beside it that tracks the current page. init creates the link labels and lays them
 * out under a logo image. It then wraps the ConfigureTerms, ConfigureTermsToDB and TestTermsToDB
 * pages in SimpleLabelWizardPanel instances and replaces the wizard's Next and Back actions. Those
 * actions look up the label stored in listOfButton under the wizard's current index and pass it to
 * makeHighLighetd, which moves the highlight color from OldHighlitedComp to that label. Callers
 * show the frame through setVisible and can forward an analysis name to the first page through
 * configureTerms.
 */
package DaltaVio.GUI.ModifyDatabase.BioAnnotations;

import DaltaVio.GUI.ModifyDatabase.SpecifyFuncAnnotations;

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

public class BioAnnotationsWizard 
{
	private static final long serialVersionUID = 1L;
	
	static ImageIcon LOGO;

	/**
	 * Background a label gets back when it loses the highlight; because it is null, Swing makes
	 * the label take its parent's background, which is the link panel's color.
	 */
	Color unHighLightedBackGnd = null;
    /**
     * Light blue that marks the label of the page currently shown.
     */
    private static final Color highLightedBackGnd = new Color(153, 204, 255);
    
    private JLabel JButton4;
    private JLabel JButton5;
    private JLabel JButton6;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    SimpleLogoJWizardFrame wizardFrame;
    
    /**
     * Label that carries the highlight now; makeHighLighetd clears it before highlighting the next
     * one, so only one label stays highlighted.
     */
    JComponent OldHighlitedComp = null;
    
	DefaultJWizardComponents wizardComponents;
	
	/**
	 * Maps a wizard page index to its link label: keys 0, 1 and 2 follow the order in which init
	 * adds the three pages, so the two orders must change together.
	 */
	HashMap<Integer, JLabel> listOfButton = new HashMap<Integer, JLabel>();
	
 
	JPanel linkPanel = null;
	
	private ProteomeUserSettings proteomeUserSettings;
	
	ConfigureTerms configureTerms;
	ConfigureTermsToDB configureTermsToDB;
	TestTermsToDB testTermsToDB;
	
	SpecifyFuncAnnotations parent;
	
	/**
     * Builds the biological annotation wizard.
     * @param _pUserSettings
     * @param _parent
     */
    public BioAnnotationsWizard(ProteomeUserSettings _pUserSettings,
    							SpecifyFuncAnnotations _parent) {
        
    	// Both fields are set before init runs because init passes them to the pages it creates.
    	this.proteomeUserSettings = _pUserSettings;
    	this.parent = _parent;
    	init();
    }

    private void init() 
    {
        try 
        {  
        	LOGO = new ImageIcon("images/logo.jpeg");
        	linkPanel = new JPanel();
        	
        	JButton4 = new JLabel();
            JButton5 = new JLabel();
            JButton6 = new JLabel();
            
            // Starts on the first label, matching the highlight color given to JButton4 below, so
            // the first Next or Back click clears it.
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

            linkPanel.setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            linkPanel.setBorder(BorderFactory.createEtchedBorder());

            
            JButton4.setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            // Style 1 is Font.BOLD.
            JButton4.setFont(new Font("Arial", 1, 12));
            JButton4.setText("  Load Terms File");
            JButton4.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            // -1 is DebugGraphics.NONE_OPTION, which turns debug drawing off.
            JButton4.setDebugGraphicsOptions(-1);
            JButton4.setEnabled(true);
            JButton4.setOpaque(true);
            // These labels are only markers: they take no focus and no listener is attached to
            // them.
            JButton4.setFocusable(false);
            // Overrides the background set above so the first page's label starts highlighted.
            JButton4.setBackground(highLightedBackGnd);
            listOfButton.put(0, JButton4);
            
            JButton5.setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            JButton5.setFont(new Font("Arial", 1, 12));
            JButton5.setText("  Load Terms to DB ");
            JButton5.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            JButton5.setDebugGraphicsOptions(-1);
            JButton5.setEnabled(true);
            JButton5.setOpaque(true);
            JButton5.setFocusable(false);
            listOfButton.put(1, JButton5);
            
            JButton6.setBackground(DaltaVio.App.DaltaVioConstants.DALTAVIO_LINK_PANEL_COLOR);
            JButton6.setFont(new Font("Arial", 1, 12));
            JButton6.setText("  Test DB Annotations ");
            JButton6.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            JButton6.setDebugGraphicsOptions(-1);
            JButton6.setEnabled(true);
            JButton6.setOpaque(true);
            JButton6.setFocusable(false);
            listOfButton.put(2, JButton6);
            
            jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/lantarel/face/uiForm/utilClass/images/BioInquire-Splash-Screen_logo_70per.png")));
         
            
            GroupLayout layout = new GroupLayout(linkPanel);
            linkPanel.setLayout(layout);
            // All components share one stretchable column, 183 pixels wide by default, with a
            // container gap on its trailing side.
            layout.setHorizontalGroup(
            	layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                    .add(layout.createParallelGroup(GroupLayout.TRAILING)
                        .add(GroupLayout.LEADING, jLabel7, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel4, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel3, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel2, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel1)
                        .add(GroupLayout.LEADING, JButton6, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, JButton5, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                        .add(JButton4, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel5, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel6, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel8, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE))
                    .addContainerGap())
            );
            
            // From top to bottom come the logo, the three link labels at 26 pixels each, then
            // empty spacer labels; jLabel7 is the one spacer allowed to grow, so it takes up any
            // extra height.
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
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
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
            
            // The frame is built around the link panel, and its wizard components are kept in
            // wizardComponents for the actions below.
            wizardFrame = new SimpleLogoJWizardFrame(linkPanel);
            wizardComponents = wizardFrame.getWizardComponents();
            wizardFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            wizardFrame.setIconImage (UtilMain.createImageIcon
                    ("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
            
            // Both replaced actions work from the wizard's current index, so listOfButton must
            // hold a label for every index the wizard can reach.
            wizardFrame.getWizardComponents().setNextAction(new NextAction(wizardFrame.getWizardComponents()) {
                public void performAction() {
                	makeHighLighetd(listOfButton.get(wizardComponents.getCurrentIndex()));
                }
            });
            
            wizardFrame.getWizardComponents().setBackAction(new BackAction(wizardFrame.getWizardComponents()) {
                public void performAction() {
                	makeHighLighetd(listOfButton.get(wizardComponents.getCurrentIndex()));
                }
            });
            
            LOGO = new ImageIcon("images/logo.jpeg");
            
     
            configureTerms = new ConfigureTerms(this.proteomeUserSettings);
            configureTermsToDB = new ConfigureTermsToDB(this.proteomeUserSettings);
            testTermsToDB = new TestTermsToDB(this.proteomeUserSettings, parent);
            
            
            
            // Installs the system look and feel for the whole application, then refreshes the
            // frame's existing components so they pick it up.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
    		SwingUtilities.updateComponentTreeUI(wizardFrame);
			
    		wizardFrame.setTitle("DaltaVio -- Biological Annotation ");
            
			// Container.add returns its argument, so each page is cast to JPanel and then moved
			// into its SimpleLabelWizardPanel, which casts it to LabelPanel; the order of these
			// three calls sets page indices 0, 1 and 2.
			wizardFrame.getWizardComponents().addWizardPanel(
                    new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), 
                    (JPanel) wizardFrame.getContentPane().add(configureTerms)));
			
			wizardFrame.getWizardComponents().addWizardPanel(
                    new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), 
                    (JPanel) wizardFrame.getContentPane().add(configureTermsToDB)));
			
			wizardFrame.getWizardComponents().addWizardPanel(
                    new SimpleLabelWizardPanel(wizardFrame.getWizardComponents(), 
                    (JPanel) wizardFrame.getContentPane().add(testTermsToDB)));
			
			
			wizardFrame.setSize(600,485);
			Utilities.centerComponentOnScreen(wizardFrame);
			// pack runs last, so the frame ends up at its contents' preferred size rather than at
			// 600 by 485.
			wizardFrame.pack();

        } 
        catch (Exception e) 
        {
            // Any failure while building is only printed, and fields assigned after the failing
            // step stay null.
            e.printStackTrace();
        }
    }
    
   
   /**
    * Resets the previous label to the unhighlighted background, records comp as the current one
    * and colors it, then revalidates and repaints the link panel; for example, moving from page 0
    * to page 1 clears JButton4 and highlights JButton5. comp must not be null.
    */
   public void makeHighLighetd(final JComponent comp){
       this.OldHighlitedComp.setBackground(unHighLightedBackGnd);
       this.OldHighlitedComp = comp;
       comp.setBackground(highLightedBackGnd);
       linkPanel.revalidate();
       linkPanel.repaint();
   }
   
    
    
    /**
     * @param args the command line arguments
     */
    public  static void main(String args[]) 
    {
    }

    public DefaultJWizardComponents getWizardComponents() {
        return wizardComponents;
    }

    public void setWizardComponents(DefaultJWizardComponents wizardComponents) {
        this.wizardComponents = wizardComponents;
    }

    public HashMap<Integer, JLabel> getListOfButton() {
        return listOfButton;
    }

    /**
     * The Next and Back actions read the map on every click, so a replacement map takes effect at
     * once.
     */
    public void setListOfButton(HashMap<Integer, JLabel> listOfButton) {
        this.listOfButton = listOfButton;
    }

    
    public void setVisible(boolean _bVal)
    {
    	// Relies on init having built wizardFrame.
    	wizardFrame.setVisible(_bVal);
    }
    
    public void configureTerms(String _sAnalysisName)
    {
    	// Forwards the analysis name to the first page.
    	configureTerms.configureTerms(_sAnalysisName);
    }
   
}
