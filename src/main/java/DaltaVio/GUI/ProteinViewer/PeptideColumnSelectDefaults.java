/*
 * Holds the user's choice of which peptide columns to show, as one public boolean flag per column.
 * The constructor sets the built-in defaults, readDefaultOptions overwrites them from a settings
 * file under the shared program folder, and writeDefaultOptions saves the current flags back
 * there. The file holds the flags as 28 booleans in a fixed order rather than a serialized object,
 * so reads and writes must list them in the same sequence. Flags added later sit at the end of the
 * file and are read inside their own try blocks, so older, shorter files still load.
 */
package DaltaVio.GUI.ProteinViewer;

import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteoIQGUI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.logging.Level;

public class PeptideColumnSelectDefaults implements Serializable {

	/**
	 * Left out of the constructor, so it starts false; it is the first value in the settings file.
	 */
	public boolean bCBMrCalc = false;
	
	// User default MS2 and MS3 options
	public boolean bCBIntensity;
    public boolean bCBQuery;
    public boolean bCBPepProb;
    public boolean bCBCharge;
    public boolean bCBDelta; // relative
    public boolean bCBFValue;
    public boolean bCBObsMass;
    public boolean bCBMassDelta; // "absolute"
    public boolean bCBEnzymaticTermini;
    public boolean bCBGroup;
    public boolean bCBPepScore;
    public boolean bCBMrExpt;
    public boolean bCBPepSeq;
    public boolean bCBRep;
    public boolean bCBResultFile;
    public boolean bCBSourceFile;
    public boolean bCBTotalIntensity;
    public boolean bCBTotalSCCount;
    public boolean bCBReporterIonIntensity;
    public boolean bCBReporterRelExp;
    
    // user default isotopic quant options
    public boolean bCBIsotopicQuantPeptideID;
    public boolean bCBIsotopicQuantParentScanNumber;
    public boolean bCBIsotopicQuantParentRetentionTime;
    public boolean bCBIsotopicQuantScore;
    
    // parent intensity columns
    public boolean bCBNumQuantSpecies;
    
    // parent ion and MS1 isotopic quant columns options
    public boolean bCBShowLFMS1Reps;
    public boolean bCBMS1QuantWeight;

	
	// Location of the saved default selections for peptide column display
	private static String OBJECT_DIR =
		ProteoIQGUI.getSharedProgramFilesFolder() + File.separatorChar + "settings" + File.separatorChar;
	/**
	 * The directory is resolved once, when the class loads, from the shared program files folder
	 * plus a "settings" subfolder; this file name is then joined onto it.
	 */
	private static String OBJECT_FILE = "ProteinViewer.PeptideColumns.obj";

	// initialize variables with default values
	public PeptideColumnSelectDefaults() {
		
        // MS2 and MS3
		bCBIntensity = false;
        bCBQuery = false;
        // Peptide probability, charge, observed mass, group, score, sequence and both reporter-ion
        // columns are on by default; the rest are off.
        bCBPepProb = true;
        bCBCharge = true;
        bCBDelta = false;
        bCBFValue = false;
        bCBObsMass = true;
        bCBMassDelta = false;
        bCBEnzymaticTermini = false;
        bCBGroup = true;
        bCBPepScore = true;
        bCBMrExpt = false;
        bCBPepSeq = true;
        bCBRep = false;
        bCBResultFile = false;
        bCBSourceFile = false;
        bCBTotalIntensity = false;
        bCBTotalSCCount = false;
        bCBReporterIonIntensity = true;
        bCBReporterRelExp = true;
        
        
        // Isotopic quantation
        bCBIsotopicQuantPeptideID = true;
        bCBIsotopicQuantParentScanNumber = true;
        bCBIsotopicQuantParentRetentionTime = true;
        bCBIsotopicQuantScore = false;
        bCBNumQuantSpecies = false;
        bCBShowLFMS1Reps = false;
        bCBMS1QuantWeight = false;
        
        
	}
	
	/*
	 * Read instance from disk
	 */
	public void readDefaultOptions() {
	    
	    // Reads the flags positionally in the write order; a missing file leaves the constructor
	    // defaults in place, and any failure is logged rather than thrown.
	    FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            File f = new File(OBJECT_DIR, OBJECT_FILE);
            // No file yet (first run, or never saved) means the current values are kept and no
            // error is reported.
            if(!f.exists()) return;
            fis = new FileInputStream(f);
            in = new ObjectInputStream(fis);
            // The file stores no field names, only booleans by position, so these first 17 reads
            // must match the first 17 writes exactly.
            bCBMrCalc = in.readBoolean();
        	bCBIntensity = in.readBoolean();
            bCBQuery = in.readBoolean();
            bCBPepProb = in.readBoolean();
            bCBCharge = in.readBoolean();
            bCBDelta = in.readBoolean();
            bCBFValue = in.readBoolean();
            bCBObsMass = in.readBoolean();
            bCBGroup = in.readBoolean();
            bCBPepScore = in.readBoolean();
            bCBMrExpt = in.readBoolean();
            bCBPepSeq = in.readBoolean();
            bCBRep = in.readBoolean();
            bCBResultFile = in.readBoolean();
            bCBSourceFile = in.readBoolean();
            bCBTotalIntensity = in.readBoolean();
            bCBTotalSCCount = in.readBoolean();
            
            // catch exception to allow for backward compatibility with files lacking these columns
            try {
                // From here on each group is optional: once the stream runs out, this read and
                // every later read fail, so for a file holding only 17 booleans, all 11 remaining
                // flags become false.
                bCBReporterIonIntensity = in.readBoolean();
                bCBReporterRelExp = in.readBoolean();
            } 
            catch(Exception e) {
                bCBReporterIonIntensity = false;
                bCBReporterRelExp = false;
            }
          
            // catch exception to allow for backward compatibility with files lacking these columns
            try {
                // Fallback values are false for each group, whatever the constructor default was.
                bCBIsotopicQuantParentScanNumber = in.readBoolean();
                bCBIsotopicQuantParentRetentionTime = in.readBoolean();
                
            } 
            catch(Exception e) {
                bCBIsotopicQuantParentScanNumber = false;
                bCBIsotopicQuantParentRetentionTime = false;
            }
            
            try {
                // Position 22 in the file, even though this flag is declared among the early
                // columns; it must stay here to match the write order.
                bCBMassDelta = in.readBoolean();
            } 
            catch(Exception e) {
                bCBMassDelta = false;
            }
            
            try {
                bCBIsotopicQuantScore = in.readBoolean();
            } 
            catch(Exception e) {
                bCBIsotopicQuantScore = false;
            }
            
            try {
                bCBShowLFMS1Reps = in.readBoolean();
            } 
            catch(Exception e) {
                bCBShowLFMS1Reps = false;
            }
            
            try {
                bCBIsotopicQuantPeptideID = in.readBoolean();
            } 
            catch(Exception e) {
                bCBIsotopicQuantPeptideID = false;
            }
            
            try {
                // Position 26, read late for the same positional reason as the mass delta flag.
                bCBEnzymaticTermini = in.readBoolean();
            } 
            catch(Exception e) {
                bCBEnzymaticTermini = false;
            }
            
            try {
                bCBMS1QuantWeight = in.readBoolean();
            } 
            catch(Exception e) {
                bCBMS1QuantWeight = false;
            }
            
            try {
                // Last value in the file; a flag added later must be read after this one and
                // written after it in writeDefaultOptions.
                bCBNumQuantSpecies = in.readBoolean();
            } 
            catch(Exception e) {
                bCBNumQuantSpecies = false;
            }
            
            // Only the object stream is closed, which also closes the file stream beneath it.
            in.close();
            
        }           
        catch(IOException ex) {
            // Reached when the file is shorter than 17 booleans or its stream header is
            // unreadable; flags read before the failure keep their new values and the others keep
            // their previous ones.
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, "Error occurs in readDefaultOptions: " + ex.getMessage() + ".", ex);
        } 
	}
	
	/*
	 * Persist current instance
	 */
	public void writeDefaultOptions() {
	    
	    // Writes all 28 flags in the fixed order that readDefaultOptions expects, replacing any
	    // previous file.
	    FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            File f = new File(OBJECT_DIR);
            // Creates the settings folder and any missing parents, since the file stream cannot
            // create directories.
            if(!f.exists()) f.mkdirs();
            // Opening the stream truncates the existing file, so a failure partway through can
            // leave a shortened file, which the reader then fills with false values.
            fos = new FileOutputStream(new File(OBJECT_DIR, OBJECT_FILE));
            out = new ObjectOutputStream(fos); 
            
            // The write order must match the read order exactly, and new flags must be appended
            // after the last write so older files stay readable.
            out.writeBoolean(bCBMrCalc);
        	out.writeBoolean(bCBIntensity);
            out.writeBoolean(bCBQuery);
            out.writeBoolean(bCBPepProb);
            out.writeBoolean(bCBCharge);
            out.writeBoolean(bCBDelta); // relative
            out.writeBoolean(bCBFValue);
            out.writeBoolean(bCBObsMass);
            out.writeBoolean(bCBGroup);
            out.writeBoolean(bCBPepScore);
            out.writeBoolean(bCBMrExpt);
            out.writeBoolean(bCBPepSeq);
            out.writeBoolean(bCBRep);
            out.writeBoolean(bCBResultFile);
            out.writeBoolean(bCBSourceFile);
            out.writeBoolean(bCBTotalIntensity);
            out.writeBoolean(bCBTotalSCCount);
            out.writeBoolean(bCBReporterIonIntensity);
            out.writeBoolean(bCBReporterRelExp);
            out.writeBoolean(bCBIsotopicQuantParentScanNumber);
            out.writeBoolean(bCBIsotopicQuantParentRetentionTime);
            out.writeBoolean(bCBMassDelta);
            out.writeBoolean(bCBIsotopicQuantScore);
            out.writeBoolean(bCBShowLFMS1Reps);
            out.writeBoolean(bCBIsotopicQuantPeptideID);
            out.writeBoolean(bCBEnzymaticTermini);
            out.writeBoolean(bCBMS1QuantWeight);
            out.writeBoolean(bCBNumQuantSpecies);

            // ObjectOutputStream buffers primitive writes, and only the underlying file stream is
            // closed below, so without this flush the booleans could never reach the file.
            out.flush();
            
            fos.close();
            
        } catch(IOException ex) {
            ex.printStackTrace();
            // Failures are printed and logged with the exception but not rethrown, so callers
            // cannot tell the save failed.
            FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writeDefaultOptions: " + ex.getMessage(), ex);
        }

	}
	
}
