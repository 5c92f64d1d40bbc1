/*
 * Holds the on/off defaults for the protein viewer's column and data-group checkboxes, and saves
 * them to a settings file under the shared program files folder. The constructor and field
 * initialisers set built-in defaults. readDefaultOptions overwrites them from the file when it
 * exists, and writeDefaultOptions writes them back. Both methods use one fixed sequence of sixteen
 * unlabelled booleans, so a new field must be added at the same position in both.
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

public class ProteinColumnSelectDefaults implements Serializable{
    /**
     * Only bCBProProb and bCBProScore get their defaults here; the constructor sets the other
     * fourteen fields.
     */
    public boolean bCBProProb = true;
    public boolean bCBProScore = false;
    public boolean bCBNumPeps;
    public boolean bCBSeqCov;
    public boolean bCBSCNorm;
    public boolean bCBProtNorm;
    public boolean bCBSC;
    public boolean bCBAvgSC;
    public boolean bCBNoNorm;
    public boolean bCBAvgSCPerStdDev;
    public boolean bCBReplicateData;
    public boolean bCBRelExp;
    public boolean bCBAvgSCStdDev;
    public boolean bCBRelExpStdDev;
    public boolean bCBSampleData;
    public boolean bCBTotalData;
    /**
     * The path ends with a separator and is computed once when the class loads; read and write
     * both resolve OBJECT_FILE inside this directory.
     */
    private static String OBJECT_DIR         =  ProteoIQGUI.getSharedProgramFilesFolder() + File.separatorChar + "settings" + File.separatorChar;
    private static String OBJECT_FILE      = "ProteinViewer.ProteinColumns.obj";
    
    /** Creates a new instance of ProteinColumnSelectDefaults */
    public ProteinColumnSelectDefaults() {
        // Built-in defaults; they stay in effect when no settings file exists, because
        // readDefaultOptions then returns before touching any field.
        bCBNumPeps = true;
        bCBSeqCov = false;
        bCBSC = false;
        bCBAvgSC = true;
        bCBAvgSCPerStdDev = false;
        bCBAvgSCStdDev = false;
        bCBRelExp = false;
        bCBRelExpStdDev = false;
        bCBNoNorm = false;
        bCBSCNorm = true;
        bCBProtNorm = false;
        bCBReplicateData = true;
        bCBSampleData = true;
        bCBTotalData = false;
    }

    /**
     * A missing file leaves every field unchanged. An IOException is logged and not thrown. This
     * includes the end-of-stream error from a file holding fewer booleans than are read here.
     * Reading then stops, so fields read before the error keep their new values and the rest keep
     * their previous ones.
     */
    public void readDefaultOptions() {
        FileInputStream fis = null;
        ObjectInputStream in = null;
        
        try{
            File f = new File(OBJECT_DIR, OBJECT_FILE);
            if (!f.exists()) return;
            fis = new FileInputStream(f);
            in = new ObjectInputStream(fis);
            
            // This order must match writeDefaultOptions line for line; the stream carries no field
            // names, so a swapped pair loads each value into the wrong checkbox without any error.
            bCBProProb = in.readBoolean();
            bCBProScore = in.readBoolean();
            bCBNumPeps = in.readBoolean();
            bCBSeqCov = in.readBoolean();
            bCBSC = in.readBoolean();
            bCBAvgSC = in.readBoolean();
            bCBAvgSCPerStdDev = in.readBoolean();
            bCBAvgSCStdDev = in.readBoolean();
            bCBRelExp = in.readBoolean();
            bCBRelExpStdDev = in.readBoolean();
            bCBNoNorm = in.readBoolean();
            bCBSCNorm = in.readBoolean();
            bCBProtNorm = in.readBoolean();
            bCBReplicateData = in.readBoolean();
            bCBSampleData = in.readBoolean();
            bCBTotalData = in.readBoolean();
            
            in.close();
        } catch (IOException ex){
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, "Error occurs in readDefaultOptions: " + ex.getMessage() + ".", ex);
        }
    }
    
    /**
     * Creates the settings directory if needed, then replaces the file with the sixteen booleans
     * in the order readDefaultOptions expects. Failures are logged, not thrown.
     */
    public void writeDefaultOptions() {
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try{ 
            File f = new File(OBJECT_DIR);
            if (!f.exists()) f.mkdirs();
            fos = new FileOutputStream(new File(OBJECT_DIR, OBJECT_FILE));    
            out = new ObjectOutputStream(fos);
            // The same sequence as readDefaultOptions; changing one list without the other shifts
            // every later value on the next read.
            out.writeBoolean(bCBProProb);
            out.writeBoolean(bCBProScore);
            out.writeBoolean(bCBNumPeps);
            out.writeBoolean(bCBSeqCov);
            out.writeBoolean(bCBSC);
            out.writeBoolean(bCBAvgSC);
            out.writeBoolean(bCBAvgSCPerStdDev);
            out.writeBoolean(bCBAvgSCStdDev);
            out.writeBoolean(bCBRelExp);
            out.writeBoolean(bCBRelExpStdDev);
            out.writeBoolean(bCBNoNorm);
            out.writeBoolean(bCBSCNorm);
            out.writeBoolean(bCBProtNorm);
            out.writeBoolean(bCBReplicateData);
            out.writeBoolean(bCBSampleData);
            out.writeBoolean(bCBTotalData);

            // ObjectOutputStream buffers its primitive data, so it is flushed into fos before fos
            // itself is closed; otherwise trailing booleans could be left unwritten.
            out.flush();
            fos.close();
        } catch (IOException ex){
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writeDefaultOptions: " + ex.getMessage(), ex);
        }
    }
    
}
