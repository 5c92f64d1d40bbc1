/*
 * Shows, for each configured group, its sources and the decoy result files parsed for each source,
 * as one indented list in a scrolling JList. applyUserSettings drives the whole flow: when decoy
 * use is off it leaves the panel as it was. Otherwise createGroupNames sizes the per-group arrays,
 * and the matching loop copies each group's target files and sources into them. The decoy files
 * are then bucketed by source name, and createGroupList flattens everything through curFileGroups
 * into the array behind the list model. The lists and arrays it uses are cleared or rebuilt on
 * each call, so the panel can be reapplied after the settings change.
 */
package DaltaVio.GUI.ItraqProperties;

import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Font;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ParsedDecoyFiles extends LabelPanel
{
    
    /** Creates new form ParsedDecoyFiles */
    public ParsedDecoyFiles(
       final ProteomeUserSettings _pUserSettings
    )
    {
       // The settings object is kept by reference and read only when applyUserSettings runs, not
       // here.
       proteomeUserSettings = _pUserSettings;
       initComponents();
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
       jScrollPane2 = new JScrollPane();
       jList_groupFiles = new JList();
       jTextField1 = new JTextField();
       jTextField3 = new JTextField();
       jScrollPane2.setViewportView(jList_groupFiles);
       // These text fields act as plain labels: read-only, borderless, transparent and painted
       // with the panel background colour.
       jTextField1.setBackground(UIManager.getDefaults().getColor("Panel.background"));
       jTextField1.setEditable(false);
       jTextField1.setFont(new Font("SansSerif", 1, 12));
       jTextField1.setText("Parsed DECOY Result Files");
       jTextField1.setBorder(null);
       jTextField1.setOpaque(false);
       jTextField3.setBackground(UIManager.getDefaults().getColor("Panel.background"));
       jTextField3.setEditable(false);
       jTextField3.setText("Total Processed Files");
       jTextField3.setBorder(null);
       jTextField3.setOpaque(false);
       GroupLayout layout = new GroupLayout(this);
       this.setLayout(layout);
       // Fixed pixel sizes: the title starts 163 px in and is 202 px wide, while the list and its
       // caption start 20 px in at 553 and 178 px wide; only the right-hand gap may grow.
       layout.setHorizontalGroup(
                   layout.createParallelGroup(GroupLayout.LEADING)
           .add(
                       layout.createSequentialGroup()
               .add(
                           layout.createParallelGroup(GroupLayout.LEADING)
                   .add(
                               layout.createSequentialGroup()
                       .add(163, 163, 163)
                       .add(jTextField1, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE)
                   )
                   .add(
                               layout.createSequentialGroup()
                       .add(20, 20, 20)
                       .add(
                                   layout.createParallelGroup(GroupLayout.LEADING)
                           .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 553, GroupLayout.PREFERRED_SIZE)
                           .add(jTextField3, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                       )
                   )
               )
               .addContainerGap(18, Short.MAX_VALUE)
           )
       );
       // Top to bottom: the title is 27 px high, then an 18 px gap, the caption, the list at 298
       // px high, and a bottom gap of at least 49 px that absorbs extra height.
       layout.setVerticalGroup(
                   layout.createParallelGroup(GroupLayout.LEADING)
           .add(
                       layout.createSequentialGroup()
               .addContainerGap()
               .add(jTextField1, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
               .add(18, 18, 18)
               .add(jTextField3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
               .addPreferredGap(LayoutStyle.RELATED)
               .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)
               .addContainerGap(49, Short.MAX_VALUE)
           )
       );
    }// </editor-fold>//GEN-END:initComponents
    @Override
    public void applyUserSettings()
    {
       // With decoy use off nothing is rebuilt, so whatever the list showed before remains;
       // skipDecoy reports the same condition.
       if (!proteomeUserSettings.getUseDecoyDB())
       {
          return;
       }
       int i, j;
       
       // Create the names of the allowed groups
       createGroupNames();
       usedGroupNameList.clear();
       usedGroupNameList.clear();
       if (proteomeUserSettings.getGroupNameList() != null)
       {
          // Each configured group name is matched to the first equal entry in groupNames, and that
          // slot's file and source lists are replaced with fresh copies from the same settings
          // index i. With duplicate names, the last such group's lists end up in the first
          // matching slot.
          for (i = 0; i < proteomeUserSettings.getGroupNameList().length; i++)
          {
             final String gpName = proteomeUserSettings.getGroupNameListValue(i);
             for (j = 0; j < groupNames.length; j++)
             {
                if (gpName.equals(groupNames[j]))
                {
                   usedGroupNameList.add(groupNames[j]);
                   groupFileList[j] = new ArrayList();
                   groupFileList[j].addAll(proteomeUserSettings.getTargetFileList(i));
                   groupSourceList[j] = new ArrayList();
                   groupSourceList[j].addAll(proteomeUserSettings.getSourceList(i));
                   break;
                }
             }
          }
       }
       // Create the list of name and associated files
       // Create the source list; this is created independent of the order of
       // the files
       sourceNameList.clear();
       // A new list, together with the cleared sourceNameList, keeps the two aligned: entry k of
       // source2FileList holds the decoy files whose source name is sourceNameList entry k.
       source2FileList = new ArrayList();
       for (i = 0; i < proteomeUserSettings.getDecoySourceNameListLength(); i++)
       {
          final String srcName = proteomeUserSettings.getDecoySourceName(i);

          // The first sighting of a source adds its name and an empty bucket together; later files
          // with the same name reuse that bucket. Example: sources S1, S2, S1 with files a, b, c
          // give names [S1, S2] and buckets [[a, c], [b]].
          if (!sourceNameList.contains(srcName))
          {
             sourceNameList.add(srcName);
             source2FileList.add(new ArrayList());
          }
          int index = sourceNameList.indexOf(srcName);
          if (index >= 0)
          {
             ((ArrayList) source2FileList.get(index)).add(proteomeUserSettings.getDecoyFile(i));
          }
       }
       // This runs last because the display reads both the per-group arrays and the source buckets
       // built above.
       createGroupList();
    }
    
    @Override
    public boolean skipDecoy()
    {
       // True exactly when the settings have decoy use turned off.
       return !proteomeUserSettings.getUseDecoyDB();
    }
    
    @Override
    public boolean skipNonTarget()
    {
       // True exactly when the settings have non-target use turned off.
       return !proteomeUserSettings.getUseNonTargetDB();
    }
    
    @Override
    public String getName()
    {
       // Returns a fixed identifier instead of any name set on the component.
       return "SelectDecoyFileForParsing";
    }
    
    /**
     * Prepare the list model.
     */
    private void createGroupList()
    {
       // The flattened entries are copied into an array, so the list model reads a fixed snapshot
       // rather than a live list.
       ArrayList tempList = new ArrayList();
       // Current groups
       tempList.addAll(curFileGroups());
       // now fill the group file names
       groupFileNames = new String[tempList.size()];
       tempList.toArray(groupFileNames);
       // A new model on each call replaces the previous list contents entirely; size and element
       // lookups go straight to groupFileNames.
       jList_groupFiles.setModel(new AbstractListModel()
       {
          
          public int getSize()
          {
             return groupFileNames.length;
          }
          
          public Object getElementAt(int i)
          {
             return groupFileNames[i];
          }
       });
    }
    
    /**
     * Sizes the three per-group arrays from the settings' group name list. A null list gives
     * empty arrays, matching the null check applyUserSettings makes afterwards.
     */
    private void createGroupNames()
    {
       int size = proteomeUserSettings.getGroupNameList() == null ? 0 : proteomeUserSettings.getGroupNameList().length;
       groupNames = new String[size];
       groupFileList = new ArrayList[size];
       groupSourceList = new ArrayList[size];
       int i;
       for (i = 0; i < size; i++)
       {
          groupNames[i] = proteomeUserSettings.getGroupNameListValue(i);
          groupFileList[i] = new ArrayList();
          groupSourceList[i] = new ArrayList();
          // Sources are loaded here as well; applyUserSettings later replaces them for every group
          // name it matches.
          groupSourceList[i].addAll(proteomeUserSettings.getSourceList(i));
       }
       FileLogger.getLogger().log(Level.INFO, "Group Size = " + size);
    }
    
    /**
     * Builds the display lines in group order: the group name, then each of its sources indented
     * three spaces, then that source's decoy files indented six. Example: group G with source S
     * and decoy files a and b under S yields "G", "   S", "      a", "      b". A source with no
     * decoy files contributes only its own line.
     */
    private ArrayList curFileGroups()
    {
       ArrayList curFileGroups = new ArrayList();
       for (int j = 0; j < groupNames.length; j++)
       {
          String gpName = groupNames[j];
          curFileGroups.add(gpName);
          // now add sources
          if (groupSourceList[j] != null)
          {
             for (int k = 0; k < groupSourceList[j].size(); k++)
             {
                // The source entry's toString is compared with the decoy source names through
                // indexOf, which uses equals.
                String srcName = groupSourceList[j].get(k).toString();
                curFileGroups.add("   " + srcName);
                // add the individual files
                int index = sourceNameList.indexOf(srcName);
                if (index >= 0)
                {
                   ArrayList tempFileList = (ArrayList) source2FileList.get(index);
                   for (int m = 0; m < tempFileList.size(); m++)
                   {
                      curFileGroups.add("      " + tempFileList.get(m).toString());
                   }
                }
             }
          }
          else
          {
             // This branch only logs; the group name line has already been added.
             FileLogger.getLogger().log(Level.INFO, "groupSourceList[j] = null");
          }
       }
       return curFileGroups;
    }
    // Variables declaration - do not modify
    private ArrayList source2FileList = new ArrayList();
    /**
     * These are distinct decoy source names in first-seen order, and their positions index
     * source2FileList.
     */
    private ArrayList sourceNameList = new ArrayList();
    /**
     * Holds the names of groups matched in applyUserSettings, in settings order.
     */
    private ArrayList usedGroupNameList = new ArrayList();
    /**
     * Each per-group array is sized to the group count and indexed like groupNames.
     */
    private ArrayList groupSourceList[];
    private ArrayList groupFileList[];
    private String[] groupNames;
    /**
     * This is the snapshot behind the list model; it stays null until applyUserSettings runs with
     * decoy use on.
     */
    private String[] groupFileNames;
    private ProteomeUserSettings proteomeUserSettings;
    private JList jList_groupFiles;
    private JScrollPane jScrollPane2;
    private JTextField jTextField1;
    private JTextField jTextField3;
    // End of variables declaration//GEN-END:variables
    
}
