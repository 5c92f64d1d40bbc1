package com.lantarel.face.uiForm;

import ZentaNia.Backend.IPCOptions;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;

/**
 * Settings object that is itself serialized; fields marked transient (the proteome, the GUI link,
 * requested counts, the skip-enzyme flag and user modifications) are not written with it and come
 * back null, zero or false after deserialization, so they must be set again before use.
 */
public class ProteomeUserSettings implements Serializable {

    private transient DaltaVioProteome daltaVioProteome;

    private String resultFileType;
    private String[] targetResultTypes;
    
    private int iTotalMSIonsParsed;
    transient ProteoIQGUI pIQ;
    transient int iNumRequestedFiles;
    transient int iNumRequestedSpectra;

    private Hashtable htResultFilesForMSIonsData;

    private boolean useReporterQuan;
    transient boolean bSkipSetEnzyme;

    /**
     * Transient here, so it is not stored with the settings; it is persisted separately to
     * settings/usermods.obj by writeUserModificationsObject.
     */
    private transient Hashtable<String, Modifications> htUserModifications;
    /**
     * Not transient, so it travels with the serialized settings and is also kept in
     * settings/ipcoptions.obj.
     */
    private Hashtable<String, IPCOptions> htIPCOptions;
    
    public ArrayList<String> getReporterIonsList() {
             
        ArrayList<String> reporterIonsList = new ArrayList<String>();
        // Each multiplex block repeats the full channel list, so the list size is plex count times
        // channels per plex, e.g. 3 plexes with the 4-channel set give 12 entries.
        int iPlex = getExpMultiplicity();
        // The flags are checked in this order and only the first true one is used, so if more than
        // one is set the earlier set wins.
        if (getUseItraq2()) {
            for (int i = 1; i <= iPlex; i++) {
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("114.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("117.1").toString());
            }
            return reporterIonsList;
        }
        if (getUseItraq4()) {
            for (int i = 1; i <= iPlex; i++) {
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("114.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("115.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("116.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("117.1").toString());
            }
            return reporterIonsList;
        }
        if (getUseItraq8()) {
            for (int i = 1; i <= iPlex; i++) {
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("113.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("114.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("115.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("116.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("117.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("118.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("119.1").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("121.1").toString());
            }
            return reporterIonsList;
        }
        // These entries use ":" with no following space, unlike every other set, so code that
        // splits on ": " will not split them.
        if (getUseTmt2()) {
            for (int i = 1; i <= iPlex; i++) {
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(":").append("126.13").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(":").append("127.13").toString());
            }
            return reporterIonsList;
        }
        if (getUseTmt6()) {
            for (int i = 1; i <= iPlex; i++) {
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("126.13").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("127.13").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("128.13").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("129.14").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("130.14").toString());
                reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append("131.14").toString());
            }
            return reporterIonsList;
        }
        // The custom set takes its masses from column 0 of the table, one entry per ion row; with
        // zero ions each plex adds nothing.
        if (getUseCustom()) {
            for (int i = 1; i <= iPlex; i++) {
                for (int j = 0; j < getNumIons(); j++) {
                    reporterIonsList.add(new StringBuilder().append("Plex").append(i).append(": ").append(getCFTableDataValue(j, 0)).toString());
                }
            }
            return reporterIonsList;
        }
        // No set selected, or a plex count below 1, yields an empty list, never null.
        return reporterIonsList;
    }
    
    public void setSkipSelectEnzyme (boolean _bVal) {
        bSkipSetEnzyme = _bVal;
    }
    /**
     * True only when reporter quantitation is on and the skip flag was set; the skip flag alone
     * has no effect.
     */
    public boolean skipSelectEnzyme() {
        if (useReporterQuan && bSkipSetEnzyme) {
            return true;
        } else {
            return false;
        }  
    }
    /**
     * Writes the user modifications table to settings/usermods.obj under the shared program
     * folder, first copying any existing file to usermods.bak.
     */
    public void writeUserModificationsObject() {

        String dir = new StringBuilder().append(getSharedProgramFilesFolder()).append(File.separatorChar).append("settings").toString();
        String fileName = "usermods.obj";
        String sBackup = "usermods.bak";

        File outDir = new File(dir);
        boolean status = false;
        // mkdir creates only the last folder, so this fails when the shared program folder itself
        // does not exist.
        if (outDir.exists() == false) {
            status = outDir.mkdir();
        } else {
            status = true;
        }
        if (status) {

            File outFile = new File(new StringBuilder().append(dir).append(File.separatorChar).append(fileName).toString());
            // If the backup copy fails the method returns before opening the output, so the
            // existing file is never overwritten without a backup.
            if (outFile.exists()) {
                try {
                    DaltaVioProteome.copyFile(outFile, new File(new StringBuilder().append(dir).append(File.separatorChar).append(sBackup).toString()));
                } catch (IOException ex) {
                    ex.printStackTrace();
                    FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Unable to backup the user modifications file: ").append(ex.getMessage()).toString(), ex);
                    return;
                }
            }

            FileOutputStream fos = null;
            ObjectOutputStream out = null;
            try {
                // Opening the stream truncates the existing file; a failure after this point can
                // leave it empty or partial, with only the .bak copy holding the prior contents.
                fos = new FileOutputStream(outFile);
                out = new ObjectOutputStream(fos);
                // A null table is written as a serialized null, which later reads back as null.
                out.writeObject(htUserModifications);
                out.flush();
                fos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in writeUserModificationsObject: ").append(ex.getMessage()).toString(), ex);
                return;
            }
        } else {
            FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writeUserModificationssObject: not able to create settings folder");
        }

    }

    /**
     * Loads settings/usermods.obj into the user modifications table; a missing file leaves the
     * field unchanged, and read errors are only logged.
     */
    private void readUserModificationsObject() {

        String fileName = new StringBuilder().append(getSharedProgramFilesFolder()).append(File.separatorChar).append("settings").append(File.separatorChar).append("usermods.obj").toString();
        
        File f = new File(fileName);
        if (!f.exists()) return;
        
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(f);
            in = new ObjectInputStream(fis);
            // Unchecked cast: the stored object is assumed to be a table of String to
            // Modifications, and a different type here fails only later on use.
            htUserModifications = (Hashtable) in.readObject();
            in.close();			
        } catch (EOFException ex) {
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in readUserModificationsObject: ").append(ex.getMessage()).toString(), ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in readUserModificationsObject: ").append(ex.getMessage()).toString(), ex);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in readUserModificationsObject: ").append(ex.getMessage()).toString(), ex);
        }

    }

    /**
     * Same backup-then-overwrite scheme as the modifications writer, for settings/ipcoptions.obj
     * with backup ipcoptions.bak.
     */
    public void writeUserIPCOptionsObject() {

        String dir = new StringBuilder().append(getSharedProgramFilesFolder()).append(File.separatorChar).append("settings").toString();
        String fileName = "ipcoptions.obj";
        String sBackup = "ipcoptions.bak";

        File outDir = new File(dir);
        boolean status = false;
        if (outDir.exists() == false) {
            status = outDir.mkdir();
        } else {
            status = true;
        }
        if (status) {

            File outFile = new File(new StringBuilder().append(dir).append(File.separatorChar).append(fileName).toString());
            if (outFile.exists()) {
                try {
                    DaltaVioProteome.copyFile(outFile, new File(new StringBuilder().append(dir).append(File.separatorChar).append(sBackup).toString()));
                } catch (IOException ex) {
                    ex.printStackTrace();
                    FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Unable to backup the user IPCOptions file: ").append(ex.getMessage()).toString(), ex);
                    return;
                }
            }

            FileOutputStream fos = null;
            ObjectOutputStream out = null;
            try {
                fos = new FileOutputStream(outFile);
                out = new ObjectOutputStream(fos);
                out.writeObject(htIPCOptions);
                out.flush();
                fos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in writeUserIPCOptionsObject: ").append(ex.getMessage()).toString(), ex);
                return;
            }
        } else {
            FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writeUserIPCOptionsObject: not able to create settings folder");
        }
    }

    /**
     * Loads settings/ipcoptions.obj into the IPC options table; when the file is absent or
     * unreadable the field stays as it was, possibly null.
     */
    private void readUserIPCObject() {

        String fileName = new StringBuilder().append(getSharedProgramFilesFolder()).append(File.separatorChar).append("settings").append(File.separatorChar).append("ipcoptions.obj").toString();
        
        File f = new File(fileName);
        if (!f.exists()) return;
        
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(f);
            in = new ObjectInputStream(fis);
            htIPCOptions = (Hashtable<String, IPCOptions>) in.readObject();
            in.close();			
        } catch (EOFException ex) {
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in readUserIPCObject: ").append(ex.getMessage()).toString(), ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in readUserIPCObject: ").append(ex.getMessage()).toString(), ex);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            FileLogger.getLogger().log(Level.SEVERE, new StringBuilder().append("Error occurs in readUserIPCObject: ").append(ex.getMessage()).toString(), ex);
        }
    }

    /**
     * Returns the stored options for a method, creating and persisting a default from the
     * proteome's current calculator options when none is stored.
     */
    public IPCOptions getDefaultIPCOptions(String _sMethod) {
        // The file is read only while the table is null, so once any entry exists later changes to
        // the file are not picked up.
        if (htIPCOptions == null)
            readUserIPCObject();
        

        // Create the default based on DaltaVio current settings.
        if (htIPCOptions == null || !htIPCOptions.containsKey(_sMethod)) {
            if (getDaltaVioProteome().getIQ2IPC() != null) {
                setDefaultIPCOptions(_sMethod, getDaltaVioProteome().getIQ2IPC().getCurOptions());
            } else {
                // Passing null stores nothing but does create an empty table, so the lookup below
                // returns null rather than throwing.
                setDefaultIPCOptions(_sMethod, null);
            }
        }

        // Can be null when no options were stored and the proteome had no calculator.
        return htIPCOptions.get(_sMethod);
    }

    /**
     * Every non-null put rewrites the options file at once; a null value is ignored and does not
     * remove an existing entry.
     */
    public void setDefaultIPCOptions(String _sMethod, IPCOptions _ipcOptions) {
        if (htIPCOptions == null) {
            htIPCOptions = new Hashtable<String, IPCOptions>();
        }
        if (_ipcOptions != null) {
            htIPCOptions.put(_sMethod, _ipcOptions);
            writeUserIPCOptionsObject(); 
        }
    }

    public void initModData() {
        daltaVioProteome.initModData();
    }
    
    /**
     * True when at least two target result types differ; null, empty or single-element arrays give
     * false.
     */
    public boolean hasMultipleResultTypes() {
        
        if (targetResultTypes != null && targetResultTypes.length > 0) {
            String tempResultType = targetResultTypes[0];
            for (int i = 1; i < targetResultTypes.length; i++) {
                // Throws on a null element past the first.
                if (!targetResultTypes[i].equals(tempResultType)) {
                    return true;
                }      
            }
            return false;
        }
        return false;
        
    }
    
    private Hashtable htLocalSource2GlobalSource;
    
    public void setHtLocalSource2GlobalSource (Hashtable _localSource2GlobalSourceTable) {
        // Shallow copy of the table: later changes to the caller's table are not seen, but shared
        // values are. A null argument throws.
        htLocalSource2GlobalSource = (Hashtable) _localSource2GlobalSourceTable.clone();
    }   
    public Hashtable getHtLocalSource2GlobalSource() {
        return htLocalSource2GlobalSource;
    }
    public String getGlobalSourceName (String _strLocalSourceName) {
        // Throws if the mapping was never set; returns null for an unknown local source.
        return (String) htLocalSource2GlobalSource.get(_strLocalSourceName);
    }
    
    /**
     * Flattens the result-type then source table into the list of target file indexes; order
     * follows hashtable enumeration and is not stable. Throws if the table was never built.
     */
    public ArrayList getResultsFilesForMSIonsData() {
        
        ArrayList alSourceFiles = new ArrayList();
        
        Enumeration e1 = getResultsFilesForMSIonsDataHash().keys();
        while (e1.hasMoreElements()) {
            String sResultType = (String)e1.nextElement();
            Enumeration e2 = ((Hashtable)getResultsFilesForMSIonsDataHash().get(sResultType)).keys();           
            while (e2.hasMoreElements()) {
                String sSourceFile = (String)e2.nextElement();
                alSourceFiles.add((Integer)((Hashtable)getResultsFilesForMSIonsDataHash().get(sResultType)).get(sSourceFile));
            }
            
        }
        return alSourceFiles;
    }
    
    /**
     * Groups target files by result type and source name, keeping the index of the first file seen
     * for each pair, so a repeated source under the same type keeps its earliest index. Entries
     * from earlier calls are kept, not cleared.
     */
    public void setResultsFilesForMSIonsDataHash() {
        
        if (htResultFilesForMSIonsData == null) {
            htResultFilesForMSIonsData = new Hashtable();
        }
        
        for (int i = 0; i < getTargetFileNumber(); i++) {
            String source = getTargetSourceName(i);
            String sResultFileType = getTargetResultType(i);
            Hashtable htResultsBySource;        
            if (!htResultFilesForMSIonsData.containsKey(sResultFileType)) {        
                htResultsBySource = new Hashtable();
                htResultFilesForMSIonsData.put(sResultFileType, htResultsBySource);
            } else {
                htResultsBySource = (Hashtable)htResultFilesForMSIonsData.get(sResultFileType);
            }                 
            
            if (!htResultsBySource.containsKey(source)) {
                htResultsBySource.put(source, i);
            } 
            
        }
          
    }
    public Hashtable getResultsFilesForMSIonsDataHash() {
        return htResultFilesForMSIonsData;
    }
    public void setTotalMSIonsParsed (int _iTotal) {
        iTotalMSIonsParsed = _iTotal;
    }
    public int getTotalMSIonsParsed() {
        return iTotalMSIonsParsed;
    }
    
    public int getNumMSIonsObjectsInProteome(String _sSourceFile) {
        return daltaVioProteome.getNumMSIonsObjectsInProteome(_sSourceFile);
    }
    
    /**
     * These calls go through the transient GUI link and throw if it was not set after
     * deserialization.
     */
    public void updateMainLicenseGUI() {
        pIQ.updateMainLicenseGUI(iNumRequestedFiles, iNumRequestedSpectra);
    }
    
    public void updateMainLicenseGUILocalAccess(int _iProjectCount) {
        pIQ.updateMainLicenseGUILocalAccess(_iProjectCount);
    }
    
    public int getNumRequestedFiles() {
        return iNumRequestedFiles;
    }
    public void setNumRequestedFiles (int _iNumRequested) {
        iNumRequestedFiles = _iNumRequested;
    }
    public int getNumAllowedFiles() {
        return pIQ.getNumAllowedFiles();
    }
    public int getNumRequestedSpectra() {
        return iNumRequestedSpectra;
    }
    public void setNumRequestedSpectra (int _iNumRequested) {
        iNumRequestedSpectra = _iNumRequested;
    }
    public int getNumAllowedSpectra() {
        return pIQ.getNumAllowedSpectra();
    }
    
    public boolean isNumRequestedFilesWithinLimit (int _requestedFileNum) {
        return pIQ.isNumRequestedFilesWithinLimit(_requestedFileNum);
    }
    
    public void setAutoRestart() {
        // Marks the all-results project file, all_<project>.piq in the result folder, to be opened
        // automatically; the name must match writeAllUsrSettingSerialObject.
        pIQ.setAutoOpenFile(new File(getResultFilePath(), new StringBuilder().append("all_").append(getProjectName()).append(".piq").toString()));
    }

    /**
     * Copies the user settings into the proteome; the proteome must be set first and the result
     * file type must not be null.
     */
    public void initDaltaVioProteome() {
        
        daltaVioProteome.setOutputPath(getProjectPath().toString());
        daltaVioProteome.setProjectName(getProjectName());
        // set pep Score Depending on result type
        daltaVioProteome.setMinPepScore(getMinIonScore());
        if (resultFileType.equals("Mascot(.dat)") == true || resultFileType.equals("X!Tandem(.xml)") == true || resultFileType.equals("X!Tandem(.tandem)") == true) {
            daltaVioProteome.setMinPepScore(getMinIonScore());
        } else if (resultFileType.equals("Sequest(.out)") == true || resultFileType.equals("BioWorks(.srf)") == true || resultFileType.equals("Proteome Discoverer(.msf)") == true || resultFileType.equals("Sequest(.zip)") == true || resultFileType.equals("Sequest(.sqt)") == true) {
            daltaVioProteome.setMinPepScore(getMinXCorr());
        }
        daltaVioProteome.setMinPepLength(getMinPeptideLength());
        daltaVioProteome.setMinPercentTargetScoreDif(getMinScoreDifferential());

        daltaVioProteome.setMinProProb(getMinProProb());
        daltaVioProteome.setMinPepProb(getMinPepProb());
        daltaVioProteome.setMaxProFDR(getMaxProFDR());
        daltaVioProteome.setProteinSetName(getProteinSetName());

        daltaVioProteome.setUseDecoy(getUseDecoyDB());
        daltaVioProteome.setUseConcatenated(getUseConcatenatedDB());

        daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1MaxPeakWidth(getMaxPeakWidth());
        daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1CurrentPeakWidth(getInitialPeakWidth());
        daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1CurrentNumScans(getInitialNumScans());
        daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1QuantifyTopPeaksInElution(isQuantByPeaks());
        daltaVioProteome.setQuantType();
    }

    public void readAllTargetPeptideSerialObject() {

        String dir = getResultFilePath();
        String fileName = "all_targetPeptide.obj";
        daltaVioProteome.readTargetPeptideSerialObject(dir, fileName);

    }

    public void readAllDecoyPeptideSerialObject() {

        String dir = getResultFilePath();
        String fileName = "all_decoyPeptide.obj";
        daltaVioProteome.readDecoyPeptideSerialObject(dir, fileName);

    }

    public void readValidatedTargetPeptideSerialObject() {

        String dir = getResultFilePath();
        String fileName = "validated_targetPeptide.obj";
        daltaVioProteome.readTargetPeptideSerialObject(dir, fileName);
        // Loading validated peptides clears the random peptide list, unlike the all-peptide
        // loaders, which leave it as is.
        daltaVioProteome.setRandomPeptides(null);
    }
    
    public void readAllOtherProteomeDataSerialObject() {
        
        String dir = getResultFilePath();
        String fileName = "all_otherproteome.obj";
        daltaVioProteome.readOtherProteomeDataSerialObject(dir, fileName);
        
    }
    
    public void readValidatedOtherProteomeDataSerialObject() {
        
        String dir = getResultFilePath();
        String fileName = "validated_otherproteome.obj";
        daltaVioProteome.readOtherProteomeDataSerialObject(dir, fileName);
        
    }
    
    public void readAllMSHeaderSerialObject() {

        String dir = getResultFilePath();
        String fileName = "all_msHeader.obj";
        daltaVioProteome.readMSHeaderSerialObject(dir, fileName);

    }

    public void readValidatedMSHeaderSerialObject() {

        String dir = getResultFilePath();
        String fileName = "validated_msHeader.obj";
        daltaVioProteome.readMSHeaderSerialObject(dir, fileName);

    }
    
    public void readAllPepToGeneSerialObject() {

        String dir = getResultFilePath();
        String fileName = "all_pepToGene.obj";
        daltaVioProteome.readPepToGeneSerialObject(dir, fileName);

    }

    public void readValidatedPepToGeneSerialObject() {

        String dir = getResultFilePath();
        String fileName = "validated_pepToGene.obj";
        daltaVioProteome.readPepToGeneSerialObject(dir, fileName);

    }

    /**
     * The protein set file may be absent, so its existence is checked and a missing file is only
     * logged at info level; the other readers do no such check.
     */
    public void readAllProteinSetSerialObject() {
        String dir = getResultFilePath();
        String fileName = "all_proteinSet.obj";
        if (new File(dir, fileName).exists()) {
            daltaVioProteome.readProteinSetSerialObject(dir, fileName);
        } else {
            FileLogger.getLogger().log(Level.INFO, "ProteinSet OBJ file is not available.");
        }
    }

    public void readValidatedProteinSetSerialObject() {
        String dir = getResultFilePath();
        String fileName = "validated_proteinSet.obj";
        if (new File(dir, fileName).exists()) {
            daltaVioProteome.readProteinSetSerialObject(dir, fileName);
        } else {
            FileLogger.getLogger().log(Level.INFO, "ProteinSet OBJ file is not available.");
        }
    }

    /**
     * The all_ and validated_ prefixes separate the two saved states of one project; readers and
     * the auto-restart path depend on these exact names.
     */
    public void writeAllUsrSettingSerialObject() {
        String dir = getResultFilePath();
        String fileName = new StringBuilder().append("all_").append(getProjectName()).append(".piq").toString();
        daltaVioProteome.writeUsrSettingSerialObject(dir, fileName);
    }

    public void writeValidatedUsrSettingSerialObject() {
        String dir = getResultFilePath();
        String fileName = new StringBuilder().append("validated_").append(getProjectName()).append(".piq").toString();
        daltaVioProteome.writeUsrSettingSerialObject(dir, fileName);
    }
    
    public void writeAllMSHeaderSerialObject() {
        
        String dir = getResultFilePath();
        String fileName = "all_msHeader.obj";
        daltaVioProteome.writeMSHeaderSerialObject(dir, fileName);

    }

}
