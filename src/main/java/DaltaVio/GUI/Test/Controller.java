/*
 * Passes loaded data to the viewer windows and keeps it in static fields, so data stored through
 * one Controller instance can be read through any instance and through the class itself.
 * Protein-set data is shown at once in a new ProteinSetViewer. Protein-viewer data and the three
 * groups of chart sheets are only stored, for code that reads these fields.
 */
package DaltaVio.GUI.Test;

import DaltaVio.App.DaltaVioAlpha;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.PeptideViewerTable;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;
import DaltaVio.GUI.ProteinSetViewer.ProteinViewerTable;
import DaltaVio.GUI.ProteinViewer.PeptideTable;
import DaltaVio.GUI.ProteinViewer.ProteinViewer;
import DaltaVio.GUI.ProteinViewer.QuantitationTable;

import java.util.ArrayList;

public class Controller 
    {

    ArrayList headers;
    ArrayList rowcolumn;
    ArrayList pep_headers;
    ArrayList pep_rowcolumn;

    ProteinSetViewer proteinsetviewer;
    ProteinViewer proteinviewer;
    ProteinViewerTable proteinviewertable;
    PeptideViewerTable peptideviewertable;
    PeptideTable peptidetable;
    QuantitationTable quantitationtable;

    /**
     * Each call to showProteinViwerData replaces this list rather than adding to it.
     */
    public static ArrayList<ArrayList> arQuantitationData;
    public static ArrayList<ArrayList> arPeptideData;

    public static String seqView;
    public static String hyperLink;

    public static DaltaVioAlpha piq;
    
    /**
     * Each insert method replaces the whole array reference held here.
     */
    public static SpreadsheetData[] pepFDRSheets;
    public static SpreadsheetData[] proFDRSheets;
    public static SpreadsheetData[] tppSheets;

    public Controller() 
        {

        }

    public Controller(DaltaVioAlpha _main)
        {
        // The field is static, so the most recently constructed Controller that was given an
        // argument sets it for all instances.
        piq = _main;
        }

    public  void showProteinSetViewerData(
            ArrayList<ArrayList> arProteinData,
            ArrayList<ArrayList> arPeptideData) 
        {
        // Data is passed to ProteinSetViewer class to be set in tables
        proteinsetviewer = new ProteinSetViewer();
        // Each call opens a separate window, and the field then refers only to the newest viewer.
        proteinsetviewer.renderProteinSet(arProteinData, arPeptideData);
        proteinsetviewer.setVisible(true);
        proteinsetviewer.pack(); 
        }

    public static void showProteinViwerData(
            ArrayList<ArrayList> tempQuantitationData,
            ArrayList<ArrayList> tempPeptideData,
            String proteinsequencedata, String hyperlinkdata) 
        {
        // Data is stored in the shared static fields
        arQuantitationData = tempQuantitationData;
        arPeptideData = tempPeptideData;
        seqView = proteinsequencedata;
        hyperLink = hyperlinkdata;
        }
    
    public void insertProteinFDRData(SpreadsheetData[] sheets)
        {
        proFDRSheets = sheets;
        }
    
    public void insertPeptideFDRData(SpreadsheetData[] sheets)
        {
        pepFDRSheets = sheets;
        }
    
    public void insertTPPData(SpreadsheetData[] sheets)
        {
        tppSheets = sheets;
        }

    }
