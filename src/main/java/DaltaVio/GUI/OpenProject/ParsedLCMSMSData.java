/*
 * Shows, as a read-only table, how many spectra objects were loaded for each LC-MS/MS source file,
 * with the file and object totals above the table. The constructor builds a ten-row placeholder
 * table. applyUserSettings then walks the nested result-files hashtable held by the shared
 * ProteomeUserSettings and replaces the table model with one row per source file. It also fills
 * both totals and enables the button returned by getNextButton. It does all of this only when
 * label-free instrument intensity is on, and skipLCMSMS reports the inverse of that same flag.
 */
package DaltaVio.GUI.OpenProject;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ParsedLCMSMSData extends DaltaVio.GUI.OpenProject.LabelPanel {

    /**
     * Row count of the last table built by applyUserSettings, shown in the files-total label. It
     * counts one per (result type, source) pair, so a source listed under two result types is
     * counted twice.
     */
    private int totalNumFiles;

    /** Creates new form ParsedLCMSMSData */
    public ParsedLCMSMSData(ProteomeUserSettings userSettings) {
        // initComponents never reads the settings, so assigning them afterwards is harmless; they
        // only need to be set before applyUserSettings runs.
        initComponents();
        this.proteomeUserSettings = userSettings;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jLabel_numFiles = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTable_status = new JTable();
        jPanel4 = new JPanel();
        jLabel4 = new JLabel();
        jLabelTotalSpectra = new JLabel();
        jPanel5 = new JPanel();
        jLabel5 = new JLabel();
        jLabelTotalFiles = new JLabel();

        // Minimum and preferred size are both 633×402; the width matches the 31 + 569 + 33
        // horizontal sum of the outer layout below.
        setMinimumSize(new Dimension(633, 402));
        setPreferredSize(new Dimension(633, 402));
        jLabel_numFiles.setFont(new Font("SansSerif", 1, 12));
        jLabel_numFiles.setText("MS Scans Data in Proteome:");

        jScrollPane1.setAutoscrolls(true);

        // Placeholder model with ten empty rows under generic headings, shown until
        // applyUserSettings swaps in the real rows and headings.
        jTable_status.setModel(new DefaultTableModel(
                new Object [][] {
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null}
                },
                new String [] {
                    "Sample", "File", "# Spectra Objects"
                }
                ) {
            // One flag per column, all false, so isCellEditable refuses edits in every cell.
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // AUTO_RESIZE_ALL_COLUMNS makes the table track the viewport width and spread width
        // changes over all columns. setFillsViewportHeight lets the table cover the whole viewport
        // even when it has few rows.
        jTable_status.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        jTable_status.setAutoscrolls(false);
        jTable_status.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(jTable_status);

        jPanel4.setOpaque(false);
        jLabel4.setText("Num Total Spectra Objects:");

        jLabelTotalSpectra.setText("0");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabelTotalSpectra, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .add(93, 93, 93))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelTotalSpectra, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4))
                .add(18, 18, 18))
        );

        jPanel5.setOpaque(false);
        jLabel5.setText("Num Total Source Files: ");

        jLabelTotalFiles.setText("0");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelTotalFiles, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                .add(109, 109, 109))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelTotalFiles)
                    .add(jLabel5))
                .add(18, 18, 18))
        );

        // The outer layout stacks the heading, the files-total panel, the spectra-total panel and
        // the scrolled table, all left-aligned at a 31-pixel inset.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(31, 31, 31)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel_numFiles, GroupLayout.PREFERRED_SIZE, 367, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 569, GroupLayout.PREFERRED_SIZE))
                .add(33, 33, 33))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel_numFiles)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30))
        );
    }


    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabelTotalFiles;
    private JLabel jLabelTotalSpectra;
    private JLabel jLabel_numFiles;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JTable jTable_status;

    public void applyUserSettings() {

        // When label-free instrument intensity is off, nothing below runs. The placeholder table
        // and zero totals stay, and the Next button is left as it was.
        if(proteomeUserSettings.isUseLabelFreeInstrumentIntensity())
        {
            ArrayList<String> sourceFileNameList = new ArrayList();
            ArrayList<String> resultFileTypeList = new ArrayList();
            ArrayList<String> numMSObjectList = new ArrayList();

            // The outer hashtable is keyed by result-file type, and each value is an inner
            // Hashtable keyed by source file. Hashtable enumeration order is unspecified, so rows
            // come out in no guaranteed order.
            Enumeration e = proteomeUserSettings.getResultsFilesForMSIonsDataHash().keys();
            String sResultFileType, sSourceFile;
            Hashtable htResultsBySource;
            int iNumObjects, iTotalObjects = 0;
            while ( e.hasMoreElements() ) {
                // Iterate over the result file types
                sResultFileType = (String) e.nextElement();
                htResultsBySource = (Hashtable)proteomeUserSettings.getResultsFilesForMSIonsDataHash().get(sResultFileType);
                Enumeration e2 = htResultsBySource.keys();
                while ( e2.hasMoreElements() ) {
                    // Iterate over the source files for this result file type
                    sSourceFile = (String) e2.nextElement();
                    // The object count is looked up by source file name alone, whatever result
                    // type is being iterated.
                    iNumObjects = proteomeUserSettings.getNumMSIonsObjectsInProteome(sSourceFile);
                    sourceFileNameList.add(sSourceFile);

                    // The result type comes from the instrument source list rather than the hash
                    // key; a source with no match gets an empty entry, so this list stays the same
                    // length as the others.
                    int iTypesBefore = resultFileTypeList.size();
                    try
                    {
                        // Takes the first instrument source whose name equals this source file.
                        // Any exception thrown by these settings calls is swallowed, and the type
                        // is then left to the fallback below.
                        for ( int i = 0; i < proteomeUserSettings.getInstrumentSourceNameList(true).length; i++ ) {
                            if ( proteomeUserSettings.getInstrumentSourceName(i,true).equals(sSourceFile) ) {
                                resultFileTypeList.add(proteomeUserSettings.getInstrumentResultType(i,true));
                                break;
                            }
                        }
                    }
                    catch (Exception e1) {}
                    if ( resultFileTypeList.size() == iTypesBefore ) resultFileTypeList.add("");

                    // Counts go into the table as strings, while the integer sum feeds the total
                    // label. For example, sources with 120 and 80 objects give rows "120" and "80"
                    // and a total of 200.
                    numMSObjectList.add(Integer.toString(iNumObjects));
                    iTotalObjects += iNumObjects;
                }
            }

            // The array size comes from the source list. For example, one result type holding
            // three sources gives a 3×3 array.
            totalNumFiles = sourceFileNameList.size();
            Object [][] dataObject = new Object[totalNumFiles][3];

            try
            {
                // The three lists hold one entry per source file, so every row is filled.
                for ( int i = 0; i < totalNumFiles; i++ ) {
                    dataObject[i][0] = sourceFileNameList.get(i);
                    dataObject[i][1] = resultFileTypeList.get(i);
                    dataObject[i][2] = numMSObjectList.get(i);
                }
            }
            catch (Exception e1) {}


            // Each call builds a fresh model with the real headings and the same read-only rule,
            // so calling again rebuilds the table instead of appending rows.
            jTable_status.setModel(new DefaultTableModel(
                    dataObject,
                    new String [] {
                        "Source File", "Result Type", "# Spectra Objects"
                    }
            ) {
                boolean[] canEdit = new boolean [] {
                    false, false, false
                };

                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit [columnIndex];
                }
            });

            jScrollPane1.setViewportView(jTable_status);


            // Set the preferred widths of the columns
            TableColumn col = jTable_status.getColumnModel().getColumn(0);
            // These widths must be set after setModel, because the new model recreates the table's
            // columns. Under all-columns auto-resize the 15:3:3 ratio gives the source-file column
            // most of the width.
            col.setPreferredWidth(15);

            col = jTable_status.getColumnModel().getColumn(1);
            col.setPreferredWidth(3);

            col = jTable_status.getColumnModel().getColumn(2);
            col.setPreferredWidth(3);

            jLabelTotalFiles.setText(Integer.toString(totalNumFiles));
            jLabelTotalSpectra.setText(Integer.toString(iTotalObjects));

            // Enabled as soon as the table is built, even when no source files were found.
            this.getNextButton().setEnabled(true);
        }
    }

    /**
     * The panel takes no input, so validation always passes.
     */
    public boolean isInputValid()
    {
        return true;
    }

    /**
     * Overrides Component.getName with a fixed identifier, so setName does not change what this
     * returns.
     */
    public String getName()
    {
        return "ParsedLCMSMSData";
    }



    /**
     * Shared settings object from the constructor; every lookup in applyUserSettings and
     * skipLCMSMS reads through it.
     */
    private ProteomeUserSettings proteomeUserSettings;




    /**
     * True when label-free instrument intensity is off, which is the same condition under which
     * applyUserSettings leaves the panel unfilled.
     */
    public boolean skipLCMSMS()
    {
        return !proteomeUserSettings.isUseLabelFreeInstrumentIntensity();
    }


}
