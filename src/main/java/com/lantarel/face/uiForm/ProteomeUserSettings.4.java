package com.lantarel.face.uiForm;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.Helper.CFSettings;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LabelPeak;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Only the table data, reference group, tolerances and label-free group names are serialized with
 * this object. The preset lists are transient and go to their own file through
 * writeCFSettingsObject and readCFSettingsObject.
 */
public class ProteomeUserSettings implements Serializable {
    // transient members are not serialized with this object
    transient private DaltaVioProteome daltaVioProteome;

    transient private ArrayList<String> alCustomMethodNameList;	// the custom method name list
    transient private ArrayList<String> alCustomNumIonList;		// the custom number of ion list
    transient private ArrayList<String> alCustomModMassList;	// the custom modification mass list

    transient private ArrayList<CFSettings> alCFSettingsList;

    transient private ArrayList<CFSettings> alDisplayedCFSettingsList;

    private Object[][] CFTableData;

    // quantitative
    private String strReferenceGroupName;
    private double dMassTolerance;  // for iTRAQ reporter ion
    private double dPrecursorMassTolerance;
    private ArrayList<String> alLabelFreeReferenceGroupNames;

    // make sure the TMT6/TMT2 peak names use the masses "126.13", "127.13", ...
    public void checkALCFSettingsOnLoad() {
        if (alCFSettingsList != null) {
            Iterator itr = alCFSettingsList.iterator();
            while (itr.hasNext()) {
                CFSettings cfSettings = (CFSettings) itr.next();
                // Only the first peak name is compared. If it already reads "126.13", the list is
                // taken as current and the other names are not checked. Indexes 0 to 5 assume a
                // TMT6 entry holds at least six peaks, and TMT2 at least two.
                if (cfSettings.isTypeTMT6()
                        && !((LabelPeak) cfSettings.getLabelPeakList().get(0)).getPeakName().equals("126.13")) {
                    ((LabelPeak) cfSettings.getLabelPeakList().get(0)).setPeakName("126.13");
                    ((LabelPeak) cfSettings.getLabelPeakList().get(1)).setPeakName("127.13");
                    ((LabelPeak) cfSettings.getLabelPeakList().get(2)).setPeakName("128.13");
                    ((LabelPeak) cfSettings.getLabelPeakList().get(3)).setPeakName("129.14");
                    ((LabelPeak) cfSettings.getLabelPeakList().get(4)).setPeakName("130.14");
                    ((LabelPeak) cfSettings.getLabelPeakList().get(5)).setPeakName("131.14");
                } else if (cfSettings.isTypeTMT2()
                        && !((LabelPeak) cfSettings.getLabelPeakList().get(0)).getPeakName().equals("126.13")) {
                    ((LabelPeak) cfSettings.getLabelPeakList().get(0)).setPeakName("126.13");
                    ((LabelPeak) cfSettings.getLabelPeakList().get(1)).setPeakName("127.13");
                }
            }
        }
    }

    // make sure the TMT6/TMT2 table row names use the masses "126.13", "127.13", ...
    public void checkCFTableDataOnLoad() {
        // Rows 0 to 5 must exist when TMT6 is active, and rows 0 and 1 for TMT2. An empty table
        // throws on CFTableData[0][0] before the name check.
        if (getUseTmt6() && (CFTableData != null) && !CFTableData[0][0].equals("126.13")) {
            CFTableData[0][0] = "126.13";
            CFTableData[1][0] = "127.13";
            CFTableData[2][0] = "128.13";
            CFTableData[3][0] = "129.14";
            CFTableData[4][0] = "130.14";
            CFTableData[5][0] = "131.14";
        } else if (getUseTmt2() && (CFTableData != null) && !CFTableData[0][0].equals("126.13")) {
            CFTableData[0][0] = "126.13";
            CFTableData[1][0] = "127.13";
        }
    }

    public Object[][] getCFTableData() {
        return CFTableData;
    }

    public void setCFTableData(Object[][] _table) {
        this.CFTableData = _table;
    }

    public String getCFTableDataValue(int row, int col) {
        return this.CFTableData[row][col].toString();
    }

    public void setCFTableDataValue(Object value, int row, int col) {
        CFTableData[row][col] = value;
    }

    public ArrayList<String> getLabelFreeReferenceGroupNames() {
        // A null or empty list is replaced by the schema group names from daltaVioProteome. The
        // list returned is that object's list, not a copy held here, and daltaVioProteome must be
        // set or this throws.
        if ( (alLabelFreeReferenceGroupNames == null) || (alLabelFreeReferenceGroupNames.size() == 0) ) {
            alLabelFreeReferenceGroupNames = daltaVioProteome.getSchemaGroupNames();
        }
        return alLabelFreeReferenceGroupNames;
    }

    public void setLabelFreeReferenceGroupNames(ArrayList<String> _groupNames) {
        this.alLabelFreeReferenceGroupNames = _groupNames;
    }

    public String getReferenceGroupName() {
        return strReferenceGroupName;
    }

    public void setReferenceGroupName(String _groupName) {
        this.strReferenceGroupName = _groupName;
    }

    public double getReporterMassTolerance() {
        return dMassTolerance;
    }

    public void setReporterMassTolerance(double _massTol) {
        this.dMassTolerance = _massTol;
    }

    public double getPrecursorMassTolerance() {
        return dPrecursorMassTolerance;
    }

    public void setPrecursorMassTolerance(double _massTol) {
        this.dPrecursorMassTolerance = _massTol;
        
        // A precursor tolerance change is also pushed into the current MS1 quant settings, as a
        // ppm value, when such settings exist. daltaVioProteome itself must be non-null.
        if ( (daltaVioProteome.getCurrentMS1QuantSettingsObj() != null) ){
           daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1MassTolerancePPM(_massTol);
        }
        
    }

    public void initCFSettingsListWithDefault() {
        alCustomMethodNameList.add("New");
        alCustomNumIonList.add("2");
        alCustomModMassList.add("0.0");

        CFSettings newCFSettings = new CFSettings("Default", "iTRAQ2", 2, "iTRAQ2");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(0)).setPeakName("114.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(1)).setPeakName("117.1");
        alCFSettingsList.add(newCFSettings);

        newCFSettings = new CFSettings("Default", "iTRAQ4", 4, "iTRAQ4");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(0)).setPeakName("114.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(1)).setPeakName("115.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(2)).setPeakName("116.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(3)).setPeakName("117.1");
        alCFSettingsList.add(newCFSettings);

        newCFSettings = new CFSettings("Default", "iTRAQ8", 8, "iTRAQ8");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(0)).setPeakName("113.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(1)).setPeakName("114.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(2)).setPeakName("115.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(3)).setPeakName("116.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(4)).setPeakName("117.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(5)).setPeakName("118.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(6)).setPeakName("119.1");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(7)).setPeakName("121.1");
        alCFSettingsList.add(newCFSettings);

        newCFSettings = new CFSettings("Default", "TMT2", 2, "TMT2");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(0)).setPeakName("126.13");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(1)).setPeakName("127.13");
        alCFSettingsList.add(newCFSettings);

        newCFSettings = new CFSettings("Default", "TMT6", 6, "TMT6");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(0)).setPeakName("126.13");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(1)).setPeakName("127.13");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(2)).setPeakName("128.13");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(3)).setPeakName("129.14");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(4)).setPeakName("130.14");
        ((LabelPeak) newCFSettings.getLabelPeakList().get(5)).setPeakName("131.14");
        alCFSettingsList.add(newCFSettings);

        // The Custom preset takes its ion count from getNumIons() at the time this runs. No peak
        // names are set for it.
        newCFSettings = new CFSettings("Default", "Custom", getNumIons(), "New");
        alCFSettingsList.add(newCFSettings);
    }

    public void initCFTableData(CFSettings _CFSettings) {
        // Builds a fresh table of String, one row per ion with six columns: peak name, then the
        // percentages for -2, -1, 0, +1 and +2. A label peak list shorter than getNumOfIons()
        // throws.
        CFTableData = new String[_CFSettings.getNumOfIons()][6];
        for (int i = 0; i < _CFSettings.getNumOfIons(); i ++) {
            CFTableData[i][0] = ((LabelPeak) _CFSettings.getLabelPeakList().get(i)).getPeakName();
            CFTableData[i][1] = (((LabelPeak) _CFSettings.getLabelPeakList().get(i)).getPercentMinorsTwo()) + "";
            CFTableData[i][2] = (((LabelPeak) _CFSettings.getLabelPeakList().get(i)).getPercentMinorsOne()) + "";
            CFTableData[i][3] = (((LabelPeak) _CFSettings.getLabelPeakList().get(i)).getPercentZero()) + "";
            CFTableData[i][4] = (((LabelPeak) _CFSettings.getLabelPeakList().get(i)).getPercentPlusOne()) + "";
            CFTableData[i][5] = (((LabelPeak) _CFSettings.getLabelPeakList().get(i)).getPercentPlusTwo()) + "";
        }
    }

    public ArrayList<CFSettings> getDisplayedCFSettingsList() {
        // A new list is built on every call, so hasCFSettingsName only sees the list from the most
        // recent call here. Only one use-flag is honoured, checked in the order iTRAQ2, 4, 8,
        // TMT2, TMT6; otherwise Custom presets are shown whose ion count equals getNumIons().
        alDisplayedCFSettingsList = new ArrayList<CFSettings>();
        if (getUseItraq2()) {
            for (int i = 0; i < alCFSettingsList.size(); i ++) {
                if ((alCFSettingsList.get(i)).isTypeITRAQ2()) alDisplayedCFSettingsList.add(alCFSettingsList.get(i));
            }
        } else if (getUseItraq4()) {
            for (int i = 0; i < alCFSettingsList.size(); i ++) {
                if ((alCFSettingsList.get(i)).isTypeITRAQ4()) alDisplayedCFSettingsList.add(alCFSettingsList.get(i));
            }
        } else if (getUseItraq8()) {
            for (int i = 0; i < alCFSettingsList.size(); i ++) {
                if ((alCFSettingsList.get(i)).isTypeITRAQ8()) alDisplayedCFSettingsList.add(alCFSettingsList.get(i));
            }
        } else if (getUseTmt2()) {
            for (int i = 0; i < alCFSettingsList.size(); i ++) {
                if ((alCFSettingsList.get(i)).isTypeTMT2()) alDisplayedCFSettingsList.add(alCFSettingsList.get(i));
            }
        } else if (getUseTmt6()) {
            for (int i = 0; i < alCFSettingsList.size(); i ++) {
                if ((alCFSettingsList.get(i)).isTypeTMT6()) alDisplayedCFSettingsList.add(alCFSettingsList.get(i));
            }
        } else {
            for (int i = 0; i < alCFSettingsList.size(); i ++) {
                if ((alCFSettingsList.get(i)).isTypeCustom() && (alCFSettingsList.get(i)).getNumOfIons() == getNumIons())
                    alDisplayedCFSettingsList.add(alCFSettingsList.get(i));
            }
        }
        return alDisplayedCFSettingsList;
    }

    public CFSettings getDisplayedCFSettingsListValue(String _methodName) {
        ArrayList<CFSettings> tempList = getDisplayedCFSettingsList();
        for (int i = 0; i < tempList.size(); i++) {
            if ((tempList.get(i)).containsAssociatedMethodName(_methodName)) return tempList.get(i);
        }
        // With no match the first displayed preset is returned, and the list is rebuilt to get it.
        // An empty display list throws IndexOutOfBoundsException.
        return getDisplayedCFSettingsList().get(0);
    }

    public CFSettings getSelectedCFSettings(String _cfSettingsName) {
        ArrayList<CFSettings> tempList = getDisplayedCFSettingsList();
        for (int i = 0; i < tempList.size(); i++) {
            if ((tempList.get(i)).getSettingName().equals(_cfSettingsName)) return tempList.get(i);
        }
        return getDisplayedCFSettingsList().get(0);
    }

    public boolean hasCFSettingsName(String _settingsName) {
        // Reads the cached display list without rebuilding it, so getDisplayedCFSettingsList must
        // have run first or this throws on null.
        for (int i = 0; i < alDisplayedCFSettingsList.size(); i++) {
            if ((alDisplayedCFSettingsList.get(i)).getSettingName().equals(_settingsName)) return true;
        }
        return false;
    }

    public void saveCFSettings(String _settingsName) {
        String strSettingType, strAssociatedMethodName;
        if (getUseItraq2()) {
            strSettingType = "iTRAQ2";
            strAssociatedMethodName = "iTRAQ2";
        } else if (getUseItraq4()) {
            strSettingType = "iTRAQ4";
            strAssociatedMethodName = "iTRAQ4";
        } else if (getUseItraq8()) {
            strSettingType = "iTRAQ8";
            strAssociatedMethodName = "iTRAQ8";
        } else if (getUseTmt2()) {
            strSettingType = "TMT2";
            strAssociatedMethodName = "TMT2";
        } else if (getUseTmt6()) {
            strSettingType = "TMT6";
            strAssociatedMethodName = "TMT6";
        } else {
            strSettingType = "Custom";
            strAssociatedMethodName = getMethodName();
        }

        // A preset is identified by its name and type together. The same name under another type
        // creates a separate entry rather than overwriting one.
        int index = getCFSettingsListIndex(_settingsName, strSettingType);
        if (index < 0) {
            // this setting name does not exist yet for this setting type in the alCFSettingsList
            CFSettings newCFSettings = new CFSettings(_settingsName, strSettingType, getNumIons(), strAssociatedMethodName);
            // The current table data becomes the preset's peak list, whether the preset is new or
            // existing. The saved name is then made the selected one.
            newCFSettings.setLabelPeakList(getCFTableData());
            getCFSettingsList().add(newCFSettings);
        } else {
            // this setting name already exists for this setting type, so update its values
            (getCFSettingsListValue(index)).setLabelPeakList(getCFTableData());
        }
        setCFSettingName(_settingsName);
    }

    public void deleteCFSettings(String _settingsName) {
        String strSettingType;
        if (getUseItraq2()) {
            strSettingType = "iTRAQ2";
        } else if (getUseItraq4()) {
            strSettingType = "iTRAQ4";
        } else if (getUseItraq8()) {
            strSettingType = "iTRAQ8";
        } else if (getUseTmt2()) {
            strSettingType = "TMT2";
        } else if (getUseTmt6()) {
            strSettingType = "TMT6";
        } else {
            strSettingType = "Custom";
        }

        int index = getCFSettingsListIndex(_settingsName, strSettingType);
        if (index >= 0) {
            getCFSettingsList().remove(index);
            // The selection falls back to "Default" only when an entry was actually removed. An
            // unknown name leaves the list and the selection unchanged.
            setCFSettingName("Default");
        }
    }

    public void writeCFSettingsObject() {
        // check and write the program default user settings
        String dir = (getSharedProgramFilesFolder() + File.separatorChar + "settings");    // the shared settings directory
        String fileName = "cfsettings.obj";
        File outDir = new File(dir);
        boolean status = false;
        if (!outDir.exists()) {
            status = outDir.mkdir();
        } else {
            status = true;
        }
        // the shared settings directory could not be created, so fall back to the user home directory
        if (!status) {
            dir = System.getProperty("user.home") + File.separatorChar + "settings";
            outDir = new File(dir);
            if (!outDir.exists()) {
                status = outDir.mkdir();
            } else {
                status = true;
            }
        }

        if (status) {
            File outFile = new File(dir + File.separatorChar + fileName);
            FileOutputStream fos = null;
            ObjectOutputStream out = null;
            try {
                fos = new FileOutputStream(outFile);
                out = new ObjectOutputStream(fos);
                out.writeObject(alCustomMethodNameList);
                out.writeObject(alCustomNumIonList);
                out.writeObject(alCFSettingsList);
                out.writeObject(alCustomModMassList);
                out.flush();
                // Only fos is closed, after the flush. If a write throws, the streams are left
                // open and the file may be truncated, which the reader's EOFException branch then
                // sees.
                fos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writeCFSettingsObject: " + ex.getMessage(), ex);
            }
        } else {
            FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writeCFSettingsObject: not able to create cfsettings folder");
        }
    }

    public void readCFSettingsObject() {
        // load the shared settings\cfsettings.obj if it exists, otherwise the shared cfsettings\cfsettings.obj,
        // otherwise the one under cfsettings in the user home directory.
        String fileName = getSharedProgramFilesFolder() + File.separatorChar + "settings" + File.separatorChar + "cfsettings.obj";
        File f = new File(fileName);
        if (!f.exists()) {
            // Reading looks under "settings" first, then "cfsettings" in the shared folder, then
            // "cfsettings" in the user home. The writer's home fallback is "settings", so a file
            // written to the home directory is not among these paths.
            fileName = getSharedProgramFilesFolder() + File.separatorChar + "cfsettings" + File.separatorChar + "cfsettings.obj";
            f = new File(fileName);
        }
        if (!f.exists()) {
            fileName = System.getProperty("user.home") + File.separatorChar + "cfsettings" + File.separatorChar + "cfsettings.obj";
            f = new File(fileName);
        }

        if (!f.exists()) {
            // With no file anywhere, the built-in presets are added to the transient lists. These
            // lists must already be non-null here, or the first add throws.
            initCFSettingsListWithDefault();
        } else {
            FileInputStream fis = null;
            ObjectInputStream in = null;
            try {
                fis = new FileInputStream(f);
                in = openSettingsInputStream(fis);
                // The read order must match the write order in writeCFSettingsObject: method
                // names, ion counts, CF settings, then mod masses. Changing either side alone
                // shifts every cast and fails or mislabels the data.
                this.alCustomMethodNameList = (ArrayList) in.readObject();
                this.alCustomNumIonList = (ArrayList) in.readObject();
                this.alCFSettingsList = (ArrayList) in.readObject();
                this.alCustomModMassList = (ArrayList) in.readObject();
                in.close();
                // Runs after close and before anything uses the lists, so TMT peak names read from
                // older files are rewritten before display.
                checkALCFSettingsOnLoad();
                checkALCustomModMassOnLoad();
            } catch (EOFException ex) {
                try {
                    if (in != null) {
                        in.close();
                    }
                    // If the stream ended before alCFSettingsList was read, this pass sees null
                    // and does nothing.
                    checkALCFSettingsOnLoad();
                    checkALCustomModMassOnLoad();
                    System.out.println("Handling the EOFException in readCFSettingsObject due to the GUI change: reading the legacy CFSettings.");
                } catch (IOException e) {
                    e.printStackTrace();
                    FileLogger.getLogger().log(Level.SEVERE, "Error occurs when handling EOFException in readCFSettingsObject: " + e.getMessage(), e);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                FileLogger.getLogger().log(Level.SEVERE, "Error occurs in readCFSettingsObject: " + ex.getMessage(), ex);
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
                FileLogger.getLogger().log(Level.SEVERE, "Error occurs in readCFSettingsObject: " + ex.getMessage(), ex);
            }
        }
    }

    // opens the settings stream, resolving only core java.lang/java.util classes and the program's own classes
    private static ObjectInputStream openSettingsInputStream(FileInputStream _fis) throws IOException {
        // Wraps the stream so that every class named in the file is checked before it is loaded.
        // Anything outside java.lang, java.util, DaltaVio and com.lantarel is refused with an
        // InvalidClassException, which readCFSettingsObject catches as an IOException, so nothing
        // is loaded from that file.
        return new ObjectInputStream(_fis) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                // Array descriptors carry one leading '[' per dimension, so "[[Ljava.lang.Object;"
                // becomes "Ljava.lang.Object;" here. The element type is what gets checked.
                while (name.startsWith("[")) {
                    name = name.substring(1);
                }
                // Object element types are written as "L<class>;". Removing the wrapper turns
                // "Ljava.lang.Object;" into "java.lang.Object".
                if (name.startsWith("L") && name.endsWith(";")) {
                    name = name.substring(1, name.length() - 1);
                }
                // After the strip, a one-character name is a primitive array code such as "D" or
                // "I". These are let through along with the allowed package prefixes.
                if (name.length() == 1 || name.startsWith("java.lang.") || name.startsWith("java.util.")
                        || name.startsWith("DaltaVio.") || name.startsWith("com.lantarel.")) {
                    return super.resolveClass(desc);
                }
                throw new InvalidClassException(desc.getName(), "Unsupported class in settings file");
            }
        };
    }

    public String getReporterQuantMethodName() {
        if (getUseItraq2()) {
            return "iTRAQ2";
        } else if (getUseItraq4()) {
            return "iTRAQ4";
        } else if (getUseItraq8()) {
            return "iTRAQ8";
        } else if (getUseTmt2()) {
            return "TMT2";
        } else if (getUseTmt6()) {
            return "TMT6";
        } else if (getUseCustom()) {
            return getMethodName();
        }

        // Returned when no method flag is set, including the Custom flag.
        return "";
    }

}
