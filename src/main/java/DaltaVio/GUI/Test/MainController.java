/*
 * A test entry point that loads demonstration data from fixed file paths and hands it to
 * Controller. Chart files are read first through ChartFileReader: one protein FDR sheet, one
 * peptide FDR sheet and eight TPP sheets. Four table files are then read through Reader. The
 * results go to Controller in this order: the protein set viewer is opened, then the
 * protein-viewer data and the three sheet arrays are stored in Controller's static fields. The
 * readers print their own read errors, so a bad file does not stop the constructor.
 */
package DaltaVio.GUI.Test;

import DaltaVio.Core.SpreadsheetData;

import java.util.ArrayList;

public class MainController 
    {

    ArrayList arProHeader;
    ArrayList arProRowcolumn;
    ArrayList arPepHeader;
    ArrayList arPepRowcolumn;
    ArrayList arQuantHeader;
    ArrayList arQuantRowcolumn;
    ArrayList arPep_proHeader;
    ArrayList arPep_proRowcolumn;

    /**
     * The constructor replaces this with the Reader's list, so the empty list only holds the place
     * until then.
     */
    ArrayList<ArrayList> arProteinData = new ArrayList<ArrayList>();

    ArrayList<ArrayList> arPeptideData = new ArrayList<ArrayList>();
    ArrayList<ArrayList> arQuantitationData = new ArrayList<ArrayList>();

    ArrayList<ArrayList> arPep_proData = new ArrayList<ArrayList>();
    ArrayList<ArrayList> chartData = new ArrayList<ArrayList>();
    ArrayList<ArrayList> pepData = new ArrayList<ArrayList>();

    /**
     * Fixed HTML that is passed unchanged to Controller as the sequence view; no file read here
     * builds it.
     */
    String seqView = "<html><body><p><a name=\"Tc00.1047053511211.160\"><b>Gene ID: Tc00.1047053511211.160,  Name: heat shock protein 70 (HSP70), putative [8621.t00016]</b></a><table class=\"TABLE2\" border=\"0\"><tbody><tr><td align=\"left\"><pre>1     MTYEGAIGIDLGTTYSCVGVWQNER<b><font color=\"red\">VEIIANDQGNRTTPSYVAFTDTER</font></b>LIGDAAK<b><font color=\"red\">NQVA</font></b>   60\n61    <b><font color=\"red\">MNPTNTVFDAK</font></b>RLIGRKFSDPVVQSDMKHWPFKVITKGDDKPVIQVQFRGETK<b><font color=\"red\">TFNPEEV</font></b>   120\n121   <b><font color=\"red\">SSMVLSK</font></b>MKEIAESYLGKQVKKAVVTVPAYFNDSQRQATK<b><font color=\"red\">DAGTIAGMEVLR</font></b>IINEPTAA   180\n181   AIAYGLDKVEDGKERNVLIFDLGGGTFDVTLLTIDGGIFEVKATNGDTHLGGEDFDNRLV   240\n241   SHLTDEFKRKNKGKDLTTSQRALRRLRTACERAKRTLSSAAQATIEIDALFRQRGLPGKP   300\n301   SLAPASRSSAATSSEGTLQPVERVLQDAKMDKRAVHDVVLVGGSTRIPKVMQLVSDFFGG   360\n361   KELNK<b><font color=\"red\">SINPDEAVAYGAAVQAFILTGGK</font></b>SKQTEGLLLLDVTPLTLGIETAGGVMTSLIKR   420\n421   NTTIPTKK<b><font color=\"red\">SQIFSTYADNQPGVHIQVFEGER</font></b>AMTKDCHLLGTFDLSGIPPAPRGVPQIEV   480\n481   TFDLDANGILNVSAEEKGTGKR<b><font color=\"red\">NQIVITNDK</font></b>GRLSKADIERMVSEAAKYEAQDKEQRERI   540\n541   DAKNGLENYAFSMKNTVNEPNVAGKIEEADKNTITSAVEEALQWLNNNQEASKEEYEHRQ   600\n601   KELENLCTPIMTKMYQGMGAGGGMPGGMPGGMPGGMPGGANPSSSSGPKVEEVD*        660\n</pre></td></tr> </tbody></table><a name=\"Tc00.1047053511211.160\"> </a></p></body></html>";

    String hyperLinks = "<html><body><p>Gene ID: Tc00.1047053511211.160<br>Gene Name: Hypothetical Protein> <br><br>"
	    + "Protein weight : 65k da +<br>" + "# Amino Acids: 1,653<br> " + "<br>"
	    + "<p><a href=><b>Hyperlinks</b>"
	    + "<br><a href=>NCBI<br><a href=>TcruziDB<br><a href=>GO<br> "
	    + "<a href=>DAVID<br></body></html>";

    Controller controller;

    String fileName1 = "C:\\DEMO\\results\\results_run0_norm.pep";
    String fileName2 = "C:\\DEMO\\results\\test_run0_norm.ALL.txt";
    String fileName3 = "C:\\DEMO\\results\\test_run0_norm.ALL.txt";
    String fileName4 = "C:\\DEMO\\results\\test_run0_norm.ALL.txt";
    
    /**
     * There are eight entries, matching the loop bound and the size of tppSheets, so all three
     * must change together.
     */
    String[] tppFile = new String[8];

    Reader Proreader;
    Reader Pepreader;
    Reader Quantreader;
    Reader Pep_proreader;
    
    ChartFileReader proChart;
    ChartFileReader pepChart;
    ChartFileReader tppChart;

    /**
     * Each array has one element, because a single chart file is read for protein FDR and one for
     * peptide FDR.
     */
    SpreadsheetData[] pepSheets = new SpreadsheetData[1];
    SpreadsheetData[] proSheets = new SpreadsheetData[1];
    SpreadsheetData[] tppSheets;

    public MainController() 
        {
        String proFile = "C:\\Documents and Settings\\user1\\Desktop\\VendorApp\\Mockups\\pro_fdr_plot_data_formatted.txt";
        String pepFile = "C:\\Documents and Settings\\user1\\Desktop\\VendorApp\\Mockups\\pep_fdr_plot_data_formatted.txt";
        
        this.proChart = new ChartFileReader(proFile);
        this.proSheets[0] = this.proChart.getSpreadsheet();
        
        // Only the protein sheet is checked, and an invalid sheet just prints a message and is
        // still passed on.
        if (!this.proSheets[0].isValidSpreadsheet())
            {
            System.out.println("Trouble");
            }
        
        this.pepChart = new ChartFileReader(pepFile);
        this.pepSheets[0] = this.pepChart.getSpreadsheet();
        
        this.tppFile[0] = "C:\\Documents and Settings\\user1\\Desktop\\VendorApp\\Mockups\\tpp_data_disc_dist_cALL.txt";
        this.tppFile[1] = "C:\\Documents and Settings\\user1\\Desktop\\VendorApp\\Mockups\\tpp_data_disc_dist_c1.txt";
        this.tppFile[2] = "C:\\Documents and Settings\\user1\\Desktop\\VendorApp\\Mockups\\tpp_data_disc_dist_c2.txt";
        this.tppFile[3] = "C:\\Documents and Settings\\user1\\Desktop\\VendorApp\\Mockups\\tpp_data_disc_dist_c3.txt";
        this.tppFile[4] = "C:\\Documents and Settings\\user1\\Desktop\\VendorApp\\Mockups\\tpp_data_disc_dist_c4.txt";
        this.tppFile[5] = "C:\\Documents and Settings\\user1\\Desktop\\VendorApp\\Mockups\\tpp_data_disc_dist_c5.txt";
        this.tppFile[6] = "C:\\Documents and Settings\\user1\\Desktop\\VendorApp\\Mockups\\tpp_data_sens_and_err.txt";
        this.tppFile[7] = "C:\\Documents and Settings\\user1\\Desktop\\VendorApp\\Mockups\\tpp_data_pep_dist.txt";
        
        this.tppSheets = new SpreadsheetData[8];
        
        for (int cnt = 0; cnt < 8; cnt ++)
            {
            // The field keeps only the last reader, and each sheet is kept through tppSheets.
            tppChart = new ChartFileReader(this.tppFile[cnt]);
            this.tppSheets[cnt] = this.tppChart.getSpreadsheet();
            }
        
        Proreader = new Reader(fileName2);
        // getData returns the Reader's own list: the header row (the fourth file line) first, then
        // one string list for each later line.
        arProteinData = Proreader.getData();

        Pepreader = new Reader(fileName1);
        arPeptideData = Pepreader.getData();

        Quantreader = new Reader(fileName3);
        Pep_proreader = new Reader(fileName4);

        // Each Reader reads its file in its constructor, so the data is already loaded when
        // getData is called.
        arQuantitationData = Quantreader.getData();
        arPep_proData = Pep_proreader.getData();
        
        // Controller Callbacks to push data to screen
        new Controller().showProteinSetViewerData(arProteinData, arPeptideData);
        new Controller();
        // This static call stores the two Reader tables with seqView and hyperLinks in
        // Controller's static fields, and no window is opened.
        Controller.showProteinViwerData(arQuantitationData, arPep_proData, seqView, hyperLinks);
        // Each call uses a new Controller, which works because the insert methods write static
        // fields.
        new Controller().insertProteinFDRData(proSheets);
        new Controller().insertPeptideFDRData(pepSheets);
        new Controller().insertTPPData(tppSheets);
        }

    public static void main(String[] args) 
        {
        // All the loading happens in the constructor, so creating the object is the whole run.
        @SuppressWarnings("unused")
        MainController controller = new MainController();
        }

    }
