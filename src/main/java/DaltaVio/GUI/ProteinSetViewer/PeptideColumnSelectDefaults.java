/*
 * Keeps one show/hide flag per peptide table column and saves them across runs as a flat sequence
 * of 30 booleans in a settings file. The constructor and the two declaration initialisers supply
 * the defaults. readDefaultOptions overwrites them from the file when it exists, and
 * writeDefaultOptions stores every flag. Values carry no names in the file, so the read order must
 * match the write order exactly; flags after the first 19 are read in guarded groups so a shorter
 * file still loads.
 */
package DaltaVio.GUI.ProteinSetViewer;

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
	 * These two flags get their defaults here rather than in the constructor, and they are the
	 * first two values in the settings file.
	 */
	public boolean bCBIsTop=false;
	public boolean bCBMrCalc=false;
	public boolean bCBIntensity;
	public boolean bCBQuery;
	public boolean bCBPepProb;
	public boolean bCBCharge;
	public boolean bCBDelta;
	public boolean bCBFValue;
	public boolean bCBObsMass;
	public boolean bCBMassDelta;
	public boolean bCBPepMods;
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
	public boolean bCBIsotopicQuantPeptideID;
	public boolean bCBIsotopicQuantPeptideRank;
	public boolean bCBIsotopicQuantParentScanNumber;
	public boolean bCBIsotopicQuantParentRetentionTime;
	public boolean bCBIsotopicQuantScore;	
	public boolean bCBNumQuantSpecies;
	public boolean bCBQuantPepUsed;

	/**
	 * These defaults survive only where no file exists or the unguarded part of a read fails; a
	 * file that ends early sets its missing tail flags to false, not to these values.
	 */
	public PeptideColumnSelectDefaults() {		
		bCBIntensity=false;
		bCBQuery=false;
		bCBPepProb = true;
		bCBCharge = true;
		bCBDelta = false;
		bCBFValue = false;
		bCBObsMass = true;
		bCBMassDelta=false;
		bCBPepMods = true;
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
		bCBReporterIonIntensity=true;
		bCBReporterRelExp=true;
		bCBIsotopicQuantPeptideID =true;      
		bCBIsotopicQuantPeptideRank =true;   
		bCBIsotopicQuantParentScanNumber =true;
		bCBIsotopicQuantParentRetentionTime =true;
		bCBIsotopicQuantScore =true;
		bCBNumQuantSpecies =true;
		bCBQuantPepUsed=false;
	}	
	
	//persistence methods
	private static String OBJECT_DIR  = ProteoIQGUI.getSharedProgramFilesFolder() + File.separatorChar + "settings" + File.separatorChar;
	/**
	 * OBJECT_DIR already ends with a separator, and both names are static, so every instance reads
	 * and writes this same file.
	 */
	private static String OBJECT_FILE = "ProteinSetViewer.PeptideColumns.obj";
	public void readDefaultOptions() {
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try {
			File f = new File(OBJECT_DIR, OBJECT_FILE);

			// With no saved file, every flag keeps its current value, usually the constructor
			// default.
			if (!f.exists()) {
				return; 
			}

			fis = new FileInputStream(f);
			in = new ObjectInputStream(fis);

			// The first 19 values are read without guards; if the stream ends among them, the
			// EOFException reaches the outer catch, and the flags read so far keep their new
			// values while the rest stay unchanged.
			this.bCBIsTop = in.readBoolean();
			this.bCBMrCalc = in.readBoolean();
			this.bCBIntensity = in.readBoolean();
			this.bCBQuery = in.readBoolean();
			this.bCBPepProb = in.readBoolean();
			this.bCBCharge = in.readBoolean();
			this.bCBDelta = in.readBoolean();
			this.bCBFValue = in.readBoolean();
			this.bCBObsMass = in.readBoolean();
			// bCBMassDelta and bCBEnzymaticTermini are skipped here because the file holds them
			// further on, after the reporter pair.
			this.bCBPepMods = in.readBoolean();
			this.bCBGroup = in.readBoolean();
			this.bCBPepScore = in.readBoolean();
			this.bCBMrExpt = in.readBoolean();
			this.bCBPepSeq = in.readBoolean();
			this.bCBRep = in.readBoolean();
			this.bCBResultFile = in.readBoolean();
			this.bCBSourceFile = in.readBoolean();
			this.bCBTotalIntensity = in.readBoolean();
			this.bCBTotalSCCount = in.readBoolean();
			// Each later group has its own try, and its catch sets that group to false. Once one
			// group hits the end of the stream, every later group fails too, so a file of 21
			// values leaves scan number, retention time, mass delta and the rest false, although
			// the constructor set most of them true.
			try {
			  this.bCBReporterIonIntensity = in.readBoolean();
			  this.bCBReporterRelExp = in.readBoolean();
			} catch (Exception e) {
				this.bCBReporterIonIntensity = false;
				this.bCBReporterRelExp = false;
			}
						try {
						  this.bCBIsotopicQuantParentScanNumber  = in.readBoolean();
						  this.bCBIsotopicQuantParentRetentionTime  = in.readBoolean();
						} catch (Exception e) {
							this.bCBIsotopicQuantParentScanNumber  = false;
							this.bCBIsotopicQuantParentRetentionTime  = false;
						}
						try {
							this.bCBMassDelta = in.readBoolean();
						} catch (Exception e) {
							this.bCBMassDelta = false;
						}						
						try {
							this.bCBIsotopicQuantScore= in.readBoolean();
						} catch (Exception e) {
							this.bCBIsotopicQuantScore = false;
						}
						try {
							this.bCBIsotopicQuantPeptideID = in.readBoolean();   
						} catch (Exception e) {
							this.bCBIsotopicQuantPeptideID = false;
						}
						try {
							this.bCBEnzymaticTermini= in.readBoolean();
						} catch (Exception e) {
							this.bCBEnzymaticTermini = false;
						}
						// Rank and QuantPepUsed form one group: if Rank is read but the stream
						// then ends, the catch also resets the Rank value just read to false.
						try {
							this.bCBIsotopicQuantPeptideRank = in.readBoolean();
							this.bCBQuantPepUsed= in.readBoolean();
						} catch (Exception e) {
							this.bCBIsotopicQuantPeptideRank = false;
							this.bCBQuantPepUsed = false;
						}
						try {
							this.bCBNumQuantSpecies= in.readBoolean();
						} catch (Exception e) {
							this.bCBNumQuantSpecies = false;
						}
						
						in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			FileLogger.getLogger().log(Level.SEVERE,"Error occurs in readDefaultOptions: " + ex.getMessage() + ".",ex);
		}
	}

	public void writeDefaultOptions() {
		FileOutputStream fos   = null;
		ObjectOutputStream out = null;

		try {
			// The result of mkdirs is not checked; if the folder still cannot be made, the
			// FileOutputStream below throws and the catch logs it.
			File f = new File(OBJECT_DIR);

			//check if directory exists, if not make directory
			if (!f.exists()) {
				f.mkdirs();
			}

			fos = new FileOutputStream(new File(OBJECT_DIR,OBJECT_FILE));
			out = new ObjectOutputStream(fos);

			// The write order must mirror readDefaultOptions: the 19 unguarded values first, then
			// the groups in the order they are read there.
			out.writeBoolean(this.bCBIsTop);
			out.writeBoolean(this.bCBMrCalc);
			out.writeBoolean(this.bCBIntensity);
			out.writeBoolean(this.bCBQuery);
			out.writeBoolean(this.bCBPepProb);
			out.writeBoolean(this.bCBCharge);
			out.writeBoolean(this.bCBDelta);
			out.writeBoolean(this.bCBFValue);
			out.writeBoolean(this.bCBObsMass);
			out.writeBoolean(this.bCBPepMods);
			out.writeBoolean(this.bCBGroup);
			out.writeBoolean(this.bCBPepScore);
			out.writeBoolean(this.bCBMrExpt);
			out.writeBoolean(this.bCBPepSeq);
			out.writeBoolean(this.bCBRep);
			out.writeBoolean(this.bCBResultFile);
			out.writeBoolean(this.bCBSourceFile);
			out.writeBoolean(this.bCBTotalIntensity);
			out.writeBoolean(this.bCBTotalSCCount);
			out.writeBoolean(this.bCBReporterIonIntensity);
			out.writeBoolean(this.bCBReporterRelExp);
			out.writeBoolean(this.bCBIsotopicQuantParentScanNumber);
			out.writeBoolean(this.bCBIsotopicQuantParentRetentionTime);
			out.writeBoolean(this.bCBMassDelta);
			out.writeBoolean(this.bCBIsotopicQuantScore);
			out.writeBoolean(this.bCBIsotopicQuantPeptideID);
			out.writeBoolean(this.bCBEnzymaticTermini);
			out.writeBoolean(this.bCBIsotopicQuantPeptideRank);
			out.writeBoolean(this.bCBQuantPepUsed);
			out.writeBoolean(this.bCBNumQuantSpecies);
			// ObjectOutputStream buffers block data, so this flush is what moves the booleans to
			// disk before the file stream closes.
			out.flush();
			fos.close();
			
		} catch (IOException ex) {
			ex.printStackTrace();
			FileLogger.getLogger().log(Level.SEVERE,"Error occurs in writeDefaultOptions: " + ex.getMessage(), ex);
		}
	} 
}
