package DaltaVio.GUI.OpenProject;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.BorderLayout;

import javax.swing.JButton;

/**
 * Properties page: read-only summary of every parsed result file (target, decoy, non-target) and its peptide counts.
 * It shows the reporter-ion properties page of the same name and passes the wizard's calls on to
 * it; it is a page of its own only because this wizard takes its own LabelPanel type.
 *
 * @see DaltaVio.GUI.ItraqProperties.ParsedFile
 */
public class ParsedFile extends LabelPanel
{
   /**
    * The reporter-ion page that is actually shown; skipping and naming are decided by its answers.
    */
   private DaltaVio.GUI.ItraqProperties.ParsedFile page;

   public ParsedFile(
      final ProteomeUserSettings _pUserSettings
   )
   {
      page = new DaltaVio.GUI.ItraqProperties.ParsedFile(_pUserSettings);
      setLayout(new BorderLayout());
      add(page);
   }
   
   @Override
   public void applyUserSettings()
   {
      page.applyUserSettings();
   }
   
   @Override
   public boolean skipParseMsIonsData()
   {
      return page.skipParseMsIonsData();
   }
   
   @Override
   public String getName()
   {
      // wizardLabelPanel picks the skip rule by this name; skipParseMsIonsData is only asked when
      // the name is ParsedMsIonsData.
      return page.getName();
   }
   
   /**
    * The shown page enables Next itself, so it gets the button too.
    */
   @Override
   public void setNextButton(final JButton _button)
   {
      super.setNextButton(_button);
      // Both the wrapper and the page keep the same button object, so a state change made by
      // either is seen by the other.
      page.setNextButton(_button);
   }
}
