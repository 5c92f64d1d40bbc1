package DaltaVio.GUI.ModifyDatabase;

import com.lantarel.jwizardcomponent.JWizardComponents;
import com.lantarel.jwizardcomponent.JWizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SimpleLabelWizardPanel
  extends JWizardPanel
{
  private JPanel jPanel_label;
  
  public SimpleLabelWizardPanel(JWizardComponents wizardComponents, JPanel label)
  {
    super(wizardComponents);
    this.jPanel_label = label;
    
    setLayout(new GridBagLayout());
    add(label, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
    // The Finish button starts hidden unless this page is last at construction time; next() and
    // back() adjust it afterwards.
    if (!(getWizardComponents().onLastPanel())) {
      getWizardComponents().getFinishButton().setVisible(false);
    }
    // Next is only enabled when the wrapped page already holds valid input.
    if (((LabelPanel)this.jPanel_label).isInputValid()) {
      getWizardComponents().getNextButton().setEnabled(true);
    } else {
      getWizardComponents().getNextButton().setEnabled(false);
    }
    ((LabelPanel)this.jPanel_label).setNextButton(getWizardComponents().getNextButton());
    ((LabelPanel)this.jPanel_label).setBackButton(getWizardComponents().getBackButton());
    ((LabelPanel)this.jPanel_label).setFinishButton(getWizardComponents().getFinishButton());
    
    if (getWizardComponents().onFirstPanel()) {
      getWizardComponents().getBackButton().setEnabled(false);
    }
  }
  
  public void next()
  {
    boolean goNextFlag = false;
    if (isValidLabel()) {
      goNextFlag = true;
    } else {
      JOptionPane alert = new JOptionPane();
      alert.showMessageDialog(this, getLabelMessage(), "Alert", 0);
    }
    if (goNextFlag)
    {
      updateLabel();
      // super.next() moves one page; skipForward() then may skip pages based on the settings of
      // the page being left.
      super.next();
      

      skipForward();
      
      if (getWizardComponents().onLastPanel())
      {
        getWizardComponents().getNextButton().setVisible(false);
        
        // Deferred to a later event so the Finish button is made visible, focused and disabled
        // after the page change is done. It stays disabled until the last page enables it.
        SwingUtilities.invokeLater(
          new Runnable()
          {
            public void run()
            {
              SimpleLabelWizardPanel.this.getWizardComponents().getFinishButton().setVisible(true);
              SimpleLabelWizardPanel.this.getWizardComponents().getFinishButton().requestFocus();
              SimpleLabelWizardPanel.this.getWizardComponents().getFinishButton().setEnabled(false);
            }
          });
      }
      else
      {
        getWizardComponents().getNextButton().setVisible(true);
        getWizardComponents().getFinishButton().setVisible(false);
      }
    }
  }
  
  public void back()
  {
    updateLabel();
    super.back();
    
    skipBackward();
    if (getWizardComponents().onLastPanel())
    {
      getWizardComponents().getNextButton().setVisible(false);
      getWizardComponents().getFinishButton().setVisible(true);
      getWizardComponents().getFinishButton().setEnabled(false);
    }
    else
    {
      getWizardComponents().getNextButton().setVisible(true);
      getWizardComponents().getFinishButton().setVisible(false);
    }
  }
  
  public void update()
  {
    ((LabelPanel)this.jPanel_label).applyUserSettings();
  }
  
  public void finish()
  {
    ((LabelPanel)this.jPanel_label).finish();
  }
  
  public JPanel getLabelPanel()
  {
    return this.jPanel_label;
  }
  
  /**
   * Returns null on the last page, since there is no next panel. Every wizard panel must be a
   * SimpleLabelWizardPanel or the cast fails.
   */
  public JPanel getNextLabelPanel()
  {
    if (!(getWizardComponents().onLastPanel())) {
      return ((SimpleLabelWizardPanel)getWizardComponents().getWizardPanel(getCurrentIndex() + 1)).getLabelPanel();
    }
    return null;
  }
  
  /**
   * Pages are matched by getName(). Leaving "TestParseRule" skips one page when hyperlinks are
   * off, or two when annotations are off as well. Leaving "SpecifyHyperlink" skips one more when
   * annotations are off.
   */
  private void skipForward()
  {
    if (((LabelPanel)this.jPanel_label).getName().equals("TestParseRule"))
    {
      if ((((LabelPanel)this.jPanel_label).skipHyperlink()) && (((LabelPanel)this.jPanel_label).skipAnnotation())) {
        super.next();
        super.next();
      } else if (((LabelPanel)this.jPanel_label).skipHyperlink()) {
        super.next();
      }
    }
    else if ((((LabelPanel)this.jPanel_label).getName().equals("SpecifyHyperlink")) && 
      (((LabelPanel)this.jPanel_label).skipAnnotation()))
    {
      super.next();
    }
  }
  
  /**
   * This mirrors skipForward when going back. From "SaveDatabase" it steps back one extra page
   * when annotations are off, or two when both are off. From "SpecifyAnnotation" it steps back one
   * extra page when hyperlinks are off.
   */
  private void skipBackward()
  {
    if (((LabelPanel)this.jPanel_label).getName().equals("SaveDatabase"))
    {
      if ((((LabelPanel)this.jPanel_label).skipHyperlink()) && (((LabelPanel)this.jPanel_label).skipAnnotation())) {
        super.back();
        super.back();
      } else if (((LabelPanel)this.jPanel_label).skipAnnotation()) {
        super.back();
      }
    }
    else if ((((LabelPanel)this.jPanel_label).getName().equals("SpecifyAnnotation")) && 
      (((LabelPanel)this.jPanel_label).skipHyperlink()))
    {
      super.back();
    }
  }
  
  private boolean isValidLabel()
  {
    return ((LabelPanel)this.jPanel_label).isInputValid();
  }
  
  private String getLabelMessage()
  {
    return ((LabelPanel)this.jPanel_label).getMessage();
  }
  
  private void updateLabel()
  {
    ((LabelPanel)this.jPanel_label).update();
  }
  
  private int getCurrentIndex()
  {
    return getWizardComponents().getCurrentIndex();
  }
}
