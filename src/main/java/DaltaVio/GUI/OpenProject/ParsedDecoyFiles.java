package DaltaVio.GUI.OpenProject;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.BorderLayout;

/**
 * Properties page: read-only list of the parsed decoy result files with their samples and replicates.
 * It shows the reporter-ion properties page of the same name and passes the wizard's calls on to
 * it; it is a page of its own only because this wizard takes its own LabelPanel type.
 *
 * @see DaltaVio.GUI.ItraqProperties.ParsedDecoyFiles
 */
public class ParsedDecoyFiles extends LabelPanel
{
    /**
     * Every call this wizard makes on the page is passed to this reporter-ion page, so its answers
     * decide whether the page is skipped and what it is called.
     */
    private DaltaVio.GUI.ItraqProperties.ParsedDecoyFiles page;
    
    public ParsedDecoyFiles(
       final ProteomeUserSettings _pUserSettings
    )
    {
       page = new DaltaVio.GUI.ItraqProperties.ParsedDecoyFiles(_pUserSettings);
       setLayout(new BorderLayout());
       add(page);
    }
    
    @Override
    public void applyUserSettings()
    {
       page.applyUserSettings();
    }
    
    @Override
    public boolean skipDecoy()
    {
       return page.skipDecoy();
    }
    
    @Override
    public boolean skipNonTarget()
    {
       return page.skipNonTarget();
    }
    
    @Override
    public String getName()
    {
       // wizardLabelPanel picks the skip rule by this name, so returning the shown page's name
       // ties skipDecoy and skipNonTarget to the pages they belong to.
       return page.getName();
    }
}
