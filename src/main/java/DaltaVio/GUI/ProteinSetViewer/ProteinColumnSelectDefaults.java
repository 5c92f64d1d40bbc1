/*
 * Keeps one show/hide flag per protein table column and saves them across runs as a flat sequence
 * of 26 booleans in a settings file. Defaults come from the constructor and two declaration
 * initialisers. readDefaultOptions overwrites them from the file when it exists, and
 * writeDefaultOptions stores every flag. Read and write orders must match exactly, since values
 * are stored by position; the last four flags are read under EOF guards so a shorter file still
 * loads.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteoIQGUI;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.logging.Level;

public class ProteinColumnSelectDefaults implements Serializable {
	/**
	 * Both flags default to false here instead of in the constructor, and they lead the settings
	 * file.
	 */
	public boolean bCBProProb=false;
	public boolean bCBProScore=false;
	public boolean bCBProtNorm;
	public boolean bCBNumPeps;
	public boolean bCBSeqCov;
	public boolean bCBSC;
	public boolean bCBAvgSC;
	public boolean bCBAvgSCPerStdDev;
	public boolean bCBAvgSCStdDev;
	public boolean bCBRelExp;
	public boolean bCBRelExpStdDev;
	public boolean bCBNoNorm;
	public boolean bCBSCNorm;
	public boolean bCBSampleData;
	public boolean bCBTotalData;
	public boolean bCBProGroupNum;
	public boolean bCBProGroupProb;
	public boolean bCBProSizeAA;
	public boolean bCBProSizeKd;
	public boolean bCBProPI;
	public boolean bCBSeqId;
	public boolean bCBSeqName;
	public boolean bCBSource;
	public boolean bCBBioAnnots;
	public boolean bCBFstat;
	public boolean bCBPval;

	public ProteinColumnSelectDefaults() {
		bCBNumPeps = true;
		bCBSeqCov = false;
		bCBSC = false;
		bCBAvgSC = true;
		bCBAvgSCPerStdDev = false;
		bCBAvgSCStdDev = false;
		bCBRelExp = false;
		bCBRelExpStdDev = false;
		bCBNoNorm = false;
		bCBSCNorm = false;
		bCBProtNorm = false;
		bCBSampleData = true;
		bCBTotalData = false;
		bCBProGroupNum = true;
		bCBProGroupProb = true;
		bCBProSizeAA = false;
		bCBProSizeKd = false;
		bCBProPI = false;
		bCBSeqId = true;
		bCBSeqName = true;
		bCBSource = false;
		bCBBioAnnots = false;
		bCBPval = false;
		bCBFstat = false;
	}

	//persistence methods
	private static String OBJECT_DIR  = ProteoIQGUI.getSharedProgramFilesFolder() + File.separatorChar + "settings" + File.separatorChar;
	/**
	 * OBJECT_DIR already ends with a separator, and both names are static, so each instance uses
	 * this same file.
	 */
	private static String OBJECT_FILE = "ProteinSetViewer.ProteinColumns.obj";
	public void readDefaultOptions() {
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try {
			File f = new File(OBJECT_DIR, OBJECT_FILE);

			if (!f.exists()) {
				return; 
			}

			fis = new FileInputStream(f);
			in = new ObjectInputStream(fis);

			// The first 22 values are read unguarded; an early end here goes to the outer catch,
			// leaving the flags read so far updated and the rest unchanged.
			this.bCBProProb = in.readBoolean();
			this.bCBProScore = in.readBoolean();
			this.bCBNumPeps = in.readBoolean();
			this.bCBSeqCov = in.readBoolean();
			this.bCBSC = in.readBoolean();
			this.bCBAvgSC = in.readBoolean();
			this.bCBAvgSCPerStdDev = in.readBoolean();
			this.bCBAvgSCStdDev = in.readBoolean();
			this.bCBRelExp = in.readBoolean();
			this.bCBRelExpStdDev = in.readBoolean();
			this.bCBNoNorm = in.readBoolean();
			this.bCBSCNorm = in.readBoolean();
			this.bCBProtNorm = in.readBoolean();
			this.bCBSampleData = in.readBoolean();
			this.bCBTotalData = in.readBoolean();
			this.bCBProGroupNum = in.readBoolean();
			this.bCBProGroupProb = in.readBoolean();
			this.bCBProSizeAA = in.readBoolean();
			this.bCBProSizeKd = in.readBoolean();
			// bCBProPI is not stored here; it is the last value in the file.
			this.bCBSeqId = in.readBoolean();
			this.bCBSeqName = in.readBoolean();
			this.bCBSource = in.readBoolean();
			// Only EOFException is caught; on it, bCBBioAnnots keeps its current value, usually
			// the constructor's false.
			try {
			  this.bCBBioAnnots = in.readBoolean();
			} catch(EOFException ex) {
				// older settings files end before this value
                FileLogger.getLogger().log(Level.INFO,
				  "no value for view bio annotations in readDefaultOptions.");
			}
			// If bCBFstat is read and the stream then ends, bCBFstat keeps the file value and
			// bCBPval keeps its current one.
			try {
			  this.bCBFstat = in.readBoolean();
			  this.bCBPval = in.readBoolean();
			} catch(EOFException ex) {
                FileLogger.getLogger().log(Level.INFO, "no value for pvalue or fstat in readDefaultOptions.");
			}
			try {
			  this.bCBProPI = in.readBoolean();
			} catch(EOFException ex) {
				// Unlike the two groups above, a missing pI value is forced to false instead of
				// keeping the current value.
				this.bCBProPI = false;
                FileLogger.getLogger().log(Level.INFO, "no value for protein pI in readDefaultOptions.");
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			FileLogger.getLogger().log(Level.SEVERE, "Error occurs in readDefaultOptions: " + ex.getMessage() + ".", ex);
		}
	}

	public void writeDefaultOptions() {
		FileOutputStream fos   = null;
		ObjectOutputStream out = null;

		try {
			File f = new File(OBJECT_DIR);

			//check if directory exists, if not make directory
			if (!f.exists()) {
				// The result of mkdirs is not checked; a folder that cannot be made makes the
				// FileOutputStream below throw into the catch.
				f.mkdirs();
			}

			fos = new FileOutputStream(new File(OBJECT_DIR,OBJECT_FILE));
			out = new ObjectOutputStream(fos);

			// The order mirrors readDefaultOptions, with bCBProPI last, so files without it still
			// load their earlier values.
			out.writeBoolean(this.bCBProProb);
			out.writeBoolean(this.bCBProScore);
			out.writeBoolean(this.bCBNumPeps);
			out.writeBoolean(this.bCBSeqCov);
			out.writeBoolean(this.bCBSC);
			out.writeBoolean(this.bCBAvgSC);
			out.writeBoolean(this.bCBAvgSCPerStdDev);
			out.writeBoolean(this.bCBAvgSCStdDev);
			out.writeBoolean(this.bCBRelExp);
			out.writeBoolean(this.bCBRelExpStdDev);
			out.writeBoolean(this.bCBNoNorm);
			out.writeBoolean(this.bCBSCNorm);
			out.writeBoolean(this.bCBProtNorm);
			out.writeBoolean(this.bCBSampleData);
			out.writeBoolean(this.bCBTotalData);
			out.writeBoolean(this.bCBProGroupNum);
			out.writeBoolean(this.bCBProGroupProb);
			out.writeBoolean(this.bCBProSizeAA);
			out.writeBoolean(this.bCBProSizeKd);
			out.writeBoolean(this.bCBSeqId);
			out.writeBoolean(this.bCBSeqName);
			out.writeBoolean(this.bCBSource);
			out.writeBoolean(this.bCBBioAnnots);
			out.writeBoolean(this.bCBFstat);
			out.writeBoolean(this.bCBPval);
			out.writeBoolean(this.bCBProPI);
			// The flush moves ObjectOutputStream's buffered block data to the file before the file
			// stream closes.
			out.flush();
			fos.close();
			
		} catch (IOException ex) {
			ex.printStackTrace();
			FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writeDefaultOptions: " + ex.getMessage(), ex);
		}
	} 
}
