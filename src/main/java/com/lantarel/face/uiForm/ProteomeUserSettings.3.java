package com.lantarel.face.uiForm;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.CFSettings;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LabelingMethod;
import DaltaVio.GUI.Helper.ModificationFormulaDialog;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Serializable settings bean; fields marked transient (proteome, viewer, custom method lists, CF
 * settings, labeling method list) are not written with it and come back null after
 * deserialization, so they must be set again before any method that uses them.
 */
public class ProteomeUserSettings implements Serializable
{	
	private transient DaltaVioProteome daltaVioProteome;
	
	private String selectedDecoyIdentifier;
	
	private transient ProteinSetViewer proteinSetViewer;
	
	/**
	 * This boolean keeps track of what method of analysis the user wants to use.
	 */
	private boolean useLabelFree;
	private boolean useReporterQuan;
	private boolean useMetabolicLabelingQuan;
	private boolean useLabelFreeIntensityQuant;
	
	/**
	 * The following boolean variable is for the reporter quantitation screen to save what the
	 * current configuration of the option buttons is.
	 */
	private boolean useItraq2;
	private boolean useItraq4;
	private boolean useItraq8;
	private boolean useTmt2;
	private boolean useTmt6;
	private boolean useCustom;
	private String strMethodName;
	private int iNumIons;
	private double dModMassForReporterQuan;
	private boolean useExternal;
	private boolean useInternal;
	private boolean useClosestPeak;
	private boolean useCorrectedIntensities;
	private boolean useReporterIncompletePeptides;
	private ArrayList<String> curUnUsedReporterIonList;
	private Hashtable<String, ArrayList<String>> htGroupsToIons;

	/**
	 * Saved modification table data.
	 */
	private Object[][] modData;
	private int iLabelModNum;
	private String strSelectedModName;
	private String strSelectedModMass;
	
	private transient ArrayList<String> alCustomMethodNameList;
	private transient ArrayList<String> alCustomNumIonList;
	private transient ArrayList<String> alCustomModMassList;
	
	private int iExpMultiplicity;
	private String strCFSettingName;
	private transient ArrayList<CFSettings> alCFSettingsList;
	
	/**
	 * These 2 variables store the labeling method info from the screen.
	 */
	private String strLabelingMethodName;
	private int iNumQuantGroups;
	
	private transient ArrayList<LabelingMethod> alLabelingMethodList;
	
	private Object[][] labelingMethodTableData;
	
	private Object[][] labelData;
	
	private boolean blnSearchModFound;
	
	private int iNumReporterPeptides;
	
	private int iNumIsoQuantPeptides;
	
	/**
	 * A Boolean object, so it stays null until initializeIQtoIPC sets it.
	 */
	private Boolean bHasTheoIso;
	
	
	/**
	 * This subroutine writes out all the labeling methods into an object file.
	 */
	public void writeLabelingMethodObject()
	{
		// Writes first to a settings folder under the shared program files folder and falls back
		// to settings in the user's home folder only if the first folder can neither be found nor
		// created. mkdir creates just the last folder, so the parent must already exist.
		String dir = getSharedProgramFilesFolder() + File.separatorChar + "settings";
		
		String fileName = "labelingmethods.obj";
		
		//try to write to a settings folder in the parent program files directory
		File outDir = new File(dir);
		
		boolean status = false;
		
		if(!outDir.exists())
		{
			status = outDir.mkdir();
		}
		else
		{
			status = true;
		}

		//otherwise fall back to a settings folder in the user's home directory
		if (!status)
		{
			dir = System.getProperty("user.home") + File.separatorChar + "settings";
			outDir = new File(dir);
			
			if(!outDir.exists())
			{
				status = outDir.mkdir();
			}
			else
			{
				status = true;
			}
		}
		
		// Only the list of labeling methods is written, not this settings object. On IOException
		// the error is logged and the streams are not closed.
		if (status)
		{
			File outFile = new File(dir + File.separatorChar + fileName);
			
			FileOutputStream fos = null;
			ObjectOutputStream out = null;
			
			try 
			{
		        fos = new FileOutputStream(outFile);
		        out = new ObjectOutputStream(fos);
		        out.writeObject(this.alLabelingMethodList);
		        out.flush();
		        fos.close();
			} 
			catch (IOException ex) 
			{
		        ex.printStackTrace();
		        FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writelabelingMethodObject: " + ex.getMessage(), ex);
		        return;
		    }
			//end write object
		}
		else
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error occurs in writelabelingMethodObject: not able to create labelingmethods folder");
		}
	}
	
	
	/**
	 * Reads the same two places in the same order as writeLabelingMethodObject: the program files
	 * copy wins whenever it exists.
	 */
	public void readLabelingMethodObject()
	{
		//read the labeling methods from file
		//to read from the program files folder
		String fileName = getSharedProgramFilesFolder() + File.separatorChar + "settings" + File.separatorChar+ "labelingmethods.obj";
		File f = new File(fileName);
		
		if (f.exists() == false) 
		{	
			//to read from the user home directory
			fileName = System.getProperty("user.home") +  File.separatorChar + "settings" + File.separatorChar + "labelingmethods.obj";
			f = new File(fileName);
		}
		
		// With no file in either place, the list is filled with defaults. A file that exists but
		// cannot be read leaves alLabelingMethodList as it was, possibly null.
		if (f.exists() == false)
		{
			initLabelingMethodListWithDefault();
		}
		else
		{
			FileInputStream fis = null;
			ObjectInputStream in = null;
			
			try
			{
				fis = new FileInputStream(f);
				in = new ObjectInputStream(fis);
				
				// Unchecked cast: the file must hold an ArrayList of LabelingMethod as written by
				// writeLabelingMethodObject.
				alLabelingMethodList = (ArrayList<LabelingMethod>) in.readObject();
				in.close();
			} 
			catch (IOException ex) 
			{
				ex.printStackTrace();
				FileLogger.getLogger().log(Level.SEVERE, "Error occurs in readlabelingMethodObject: " + ex.getMessage(), ex);
			}
			catch (ClassNotFoundException ex) 
			{
				ex.printStackTrace();
				FileLogger.getLogger().log(Level.SEVERE, "Error occurs in readlabelingMethodObject: " + ex.getMessage(), ex);
			}
		}
	}
	
	
	public void setBlnSearchModFound(boolean _foundMod)
	{
		blnSearchModFound = _foundMod;
	}
	
	
	public boolean getBlnSearchModFound()
	{
		return blnSearchModFound;
	}
	
	
	
	
	public void setLabelData(Object[][] _tableData)
	{
		labelData = _tableData;
	}
	
	
	public Object[][] getLabelData()
	{
		return labelData;
	}
	
	
	public String getLabelingMethodName()
	{
		return strLabelingMethodName;
	}
	
	
	public void setLabelingMethodName(String _methodName)
	{
		this.strLabelingMethodName = _methodName;
	}
	
	
	public int getNumQuantGroups()
	{
		return iNumQuantGroups;
	}
	
	
	public void setNumQuantGroups(int _numQuant)
	{
		this.iNumQuantGroups = _numQuant;
	}
	
	
	
	public Object[][] getLabelingMethodTableData()
	{
		return labelingMethodTableData;
	}
	
	
	public void setLabelingMethodTableData(Object[][] _table)
	{
		this.labelingMethodTableData = _table;
	}
	
	
	public Object getLabelingMethodTableDataValue(int _row, int _col)
	{
		return labelingMethodTableData[_row][_col];
	}
	
	
	/**
	 * Writes into the table in place; the table must already exist and the indices must lie within
	 * it.
	 */
	public void setLabelingMethodTableDataValue(Object _value, int _row, int _col)
	{
		labelingMethodTableData[_row][_col] = _value;
	}
	
	
	
	public ArrayList getLabelingMethodList()
	{
		return alLabelingMethodList;
	}
	
	
	
	public LabelingMethod getLabelingMethodListValue(int _index)
	{
		return alLabelingMethodList.get(_index);
	}
	
	
	public void setLabelingMethodListValue(int _index, LabelingMethod _method)
	{
		alLabelingMethodList.set(_index, _method);
	}
	
	
	public void addLabelingMethodListValue(LabelingMethod _method)
	{
		alLabelingMethodList.add(_method);
	}
	
	
	/**
	 * Returns the first method whose name equals _methodName, or -1; a method with a null name
	 * throws here.
	 */
	public int getLabelingMethodListIndex(String _methodName)
	{
		for (int i=0; i<alLabelingMethodList.size(); i++)
		{
			if (alLabelingMethodList.get(i).getMethodName().equals(_methodName))
			{
				return i;
			}
		}
		return -1;
	}
	
	
	
	public void addProgramBioAnalysisHeader(BioAnalysisHeader _bioAH)
	{
		getDaltaVioProteome().addProgramBioAnalysisHeader(_bioAH);
	}
	
		
	
	public void initTempProgramBioAnalysisHeader()
	{
		getDaltaVioProteome().initTempProgramBioAnalysisHeader();
	}
	
	
	public void showModifyDatabaseWizard()
	{
		this.getDaltaVio().showModifyDatabaseWizard(this);
	}
	
	
	
	public void addTempProgramBioAnalysisHeader(BioAnalysisHeader _bioAH)
	{
		getDaltaVioProteome().addTempProgramBioAnalysisHeader(_bioAH);
	}	
		
	
	
	public void removeTempProgramBioAnalysisHeader(String _sAnalysisName)
	{
		getDaltaVioProteome().removeTempProgramBioAnalysisHeader(_sAnalysisName);
	}

	
	public BioAnalysisHeader getTempProgramBioAnalysisHeader(String _sAnalysisName)
	{
		return getDaltaVioProteome().getTempProgramBioAnalysisHeader(_sAnalysisName);
	}
	
	
	public void updateProgramBioAnalysisHeaderListFromTempList()
	{
		getDaltaVioProteome().updateProgramBioAnalysisHeaderListFromTempList();
	}

	
	public String getPathToProgramAnalysisIndex(BioAnalysisHeader _bioAH, String _sDBName)
	{
		return getDaltaVioProteome().getPathToProgramAnalysisIndex(_bioAH,  _sDBName);
	}

	
	public String getPathToProgramTermIndex(BioAnalysisHeader _bioAH)
	{
		return getDaltaVioProteome().getPathToProgramTermIndex(_bioAH);
	}

	
	public ArrayList<BioAnalysisHeader> getProgramBioAnalysisHeaders()
	{
		return getDaltaVioProteome().getProgramBioAnalysisHeaders();
	}
	
	
	public void writeProgramBioAnalysisHeadersObj()
	{
		getDaltaVioProteome().writeProgramBioAnalysisHeaderObj();
	}
	
	
	public void writeProgramBioAnalysisIndices()
	{
		getDaltaVioProteome().writeProgramBioAnalysisIndices();
	}

	
	public int getNumReporterPeptides()
	{
		return iNumReporterPeptides;
	}
	
	
	public void setNumReporterPeptides(int _iNumPeps)
	{
		iNumReporterPeptides = _iNumPeps;
	}
	
	
	public int getNumIsoQuantPeptides()
	{
		return iNumIsoQuantPeptides;
	}
	
	
	public void setNumIsoQuantPeptides(int _iNumPeps)
	{
		iNumIsoQuantPeptides = _iNumPeps;
	}
	
	
	
	public String getSelectedDecoyIdentifier()
	{
		return selectedDecoyIdentifier;
	}
	
		
	/**
	 * These calls use the proteome field directly and fail if it was not set again after
	 * deserialization.
	 */
	public void setReporterIonList()
	{
		daltaVioProteome.setReporterIonList();
	}
	
	public void initializeSGFilterForMS1Quant()
	{
		daltaVioProteome.initializeSGFilter();
	}
	
	
	/**
	 * The dialog opens only for isotopic or label-free MS1 quantitation. It uses the protein set
	 * viewer as its owner when one is set, otherwise the main window.
	 */
	public void setModificationFormulas()
	{
		if ((daltaVioProteome.getUseIsotopicMS1Quant() == true) || (daltaVioProteome.getUseLabelFreeMS1Quant() == true))
		{
			ModificationFormulaDialog dialog = null;
			if (this.proteinSetViewer != null)
			{
				dialog = new ModificationFormulaDialog(this.proteinSetViewer, true, daltaVioProteome);
			}
			else
			{
				dialog = new ModificationFormulaDialog(getDaltaVio(), true, daltaVioProteome);
			}
			
			dialog.setVisible(true);
		}
	}
	
	/**
	 * Does nothing when the mod table is null or empty. The dialog opens only if at least one
	 * modification has a null or empty chemical formula, and only after the full mod table is
	 * handed to the IPC options, so the dialog can list it.
	 */
	public void ensureModificationFormulas()
	{
		if ((getDaltaVioProteome().getNormalPeptides().getModHash() == null) || 
			(getDaltaVioProteome().getNormalPeptides().getModHash().isEmpty() == true)) 
		{
			return;
		}
		
		boolean bNeed = false;
		
		for (Object obj : getDaltaVioProteome().getNormalPeptides().getModHash().values())
		{
			Modifications mod = (Modifications)obj;
			
			if ((mod.getChemFormula() == null) || 
				(mod.getChemFormula().equals("")))
			{
				bNeed = true;
			}
		}
		
		if (bNeed)
		{
			getDaltaVioProteome().getIQ2IPC().getCurOptions().setModificationTable(getDaltaVioProteome().getNormalPeptides().getModHash());
			
			setModificationFormulas();
		}
		
	}
	
	
	/**
	 * setIQ2IPC must run before anything that reads the IPC options. bHasTheoIso becomes true for
	 * isotopic and label-free MS1 projects and is never reset to false here.
	 */
	public void initializeIQtoIPC()
	{
		daltaVioProteome.setIQ2IPC();
		
		if((getProjectType().equals(ProjectType.ISOTOPIC_QUANT)) ||
		   (getProjectType().equals(ProjectType.LABEL_FREE_MS1)))
		{
			bHasTheoIso = true;
		}
	}
	
	
	
	/**
	 * The selected mod mass is a string and must parse as a double; a null or non-numeric value is
	 * logged and quantitation does not start, because the reporter mod number could not be set.
	 */
	public void performInitialReporterQuantitation()
	{
		try
		{
			this.getDaltaVioProteome().setReporterModNumberFromMass(Double.valueOf(getSelectedModMass()));
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error converting string mod mass to double", e);
			return; 
		}
		
		daltaVioProteome.performInitialReporterQuantitation();
	}
	
	
	public void performInitialIsotopicLabelingQuantitation()
	{
		daltaVioProteome.performInitialIsotopicLabelingQuantitation();
	}
	
	
	public boolean getUseLabelFree()
	{
		return this.useLabelFree;
	}
	

	public void setUseLabelFree(boolean _useLabelFree)
	{
		this.useLabelFree = _useLabelFree;
	}

	
	public boolean getUseReporterQuan()
	{
		return this.useReporterQuan;
	}
	
	
	public void setUseReporterQuan(boolean _useReporterQuan)
	{
		this.useReporterQuan = _useReporterQuan;
	}
	
	
	public boolean getUseMetabolicLabelingQuan()
	{
		return this.useMetabolicLabelingQuan;
	}
	
	
	public void setUseMetabolicLabelingQuan(boolean _useMetabolicLabelingQuan)
	{
		this.useMetabolicLabelingQuan = _useMetabolicLabelingQuan;
	}
	

	
	public boolean getUseLabelFreeIntensityQuant()
	{
		return this.useLabelFreeIntensityQuant;
	}
	
	
	public void setUseLabelFreeIntensityQuant(boolean _useLabelFreeIntensityQuant)
	{
		this.useLabelFreeIntensityQuant = _useLabelFreeIntensityQuant;
	}
	

	
	public String getMethodName()
	{
		return this.strMethodName;
	}
	
	
	public void setMethodName(String _strMethodName)
	{
		this.strMethodName = _strMethodName;
	}
	
	
	
	public int getNumIons()
	{
		return this.iNumIons;
	}
	
	
	public void setNumIons(int _iNumIons)
	{
		this.iNumIons = _iNumIons;
	}
	
	
	
	public double getModMassForReporterQuan()
	{
		return this.dModMassForReporterQuan;
	}
	
	
	public void setModMassForReporterQuan(double _dModMass)
	{
		this.dModMassForReporterQuan = _dModMass;
	}
	
	
	public boolean getUseItraq2()
	{
		return this.useItraq2;
	}
	
	
	public void setUseItraq2(boolean _useItraq2)
	{
		this.useItraq2 = _useItraq2;
	}

	
	public boolean getUseItraq4()
	{
		return this.useItraq4;
	}
	
	
	public void setUseItraq4(boolean _useItraq4)
	{
		this.useItraq4 = _useItraq4;
	}
	
	
	public boolean getUseItraq8()
	{
		return this.useItraq8;
	}
	
	
	public void setUseItraq8(boolean _useItraq8)
	{
		this.useItraq8 = _useItraq8;
	}
	
	
	public boolean getUseTmt2()
	{
		return this.useTmt2;
	}
	
	
	public void setUseTmt2(boolean _useTmt2)
	{
		this.useTmt2 = _useTmt2;
	}

	
	public boolean getUseTmt6()
	{
		return this.useTmt6;
	}
	
	
	public void setUseTmt6(boolean _useTmt6)
	{
		this.useTmt6 = _useTmt6;
	}
	
	
	public boolean getUseCustom()
	{
		return this.useCustom;
	}
	
	
	public void setUseCustom(boolean _useCustom)
	{
		this.useCustom = _useCustom;
	}
	
	
	
	public boolean getUseExternal()
	{
		return this.useExternal;
	}
	
	
	public void setUseExternal(boolean _useExternal)
	{
		this.useExternal = _useExternal;
	}
	
	
	public boolean getUseInternal()
	{
		return this.useInternal;
	}
	
	
	public void setUseInternal(boolean _useInternal)
	{
		this.useInternal = _useInternal;
	}
	
	
	public boolean getReporterQuantChooseClosestPeak()
	{
		return this.useClosestPeak;
	}
	
	
	public void setReporterQuantChooseClosestPeak(boolean _useClosestPeak)
	{
		this.useClosestPeak = _useClosestPeak;
	}
	
	
	public void setUseReporterQuantIncompletePeptides(boolean _bVal)
	{
		this.useReporterIncompletePeptides = _bVal;
		
	}
	
	
	public boolean getUseReporterQuantIncompletePeptides()
	{
		return this.useReporterIncompletePeptides;
	}
	
	
	
	public boolean getUseReporterQuantCorrectedIntensities()
	{
		return this.useCorrectedIntensities;
	}
	
	
	public void setUseReporterQuantCorrectedIntensities(boolean _bVal)
	{
		this.useCorrectedIntensities = _bVal;
	}
	
	
	
	public ArrayList<String> getCurUnUsedReporterIonList()
	{
		return this.curUnUsedReporterIonList;
	}
	
	
	public void setCurUnUsedReporterIonList(ArrayList<String> _reporterIonList)
	{
		this.curUnUsedReporterIonList = _reporterIonList;
	}
	
	
	public Hashtable<String, ArrayList<String>> getHtGroupsToIons()
	{
		return this.htGroupsToIons;
	}
	
	
	/**
	 * Replaces the whole map with entries built from two parallel lists; _ionList must have at
	 * least as many entries as _groupList. A repeated group name keeps the ion list of its last
	 * occurrence. htGroupsToIons must be non-null before this call.
	 */
	public void setHtGroupsToIons(ArrayList<String> _groupList, ArrayList<ArrayList<String>> _ionList)
	{
		this.htGroupsToIons.clear();
		for (int i=0; i<_groupList.size();i++)
		{
			this.htGroupsToIons.put((String)_groupList.get(i), _ionList.get(i));
		}
	}
	
	
	public Hashtable<String, Modifications> getTargetPeptideModifications()
	{
		return this.getDaltaVioProteome().getNormalPeptides().getModHash();
	}
	
	
	public void setModData(Object[][] _tableData)
	{
		this.modData = _tableData;
	}
	
	
	public Object[][] getModData()
	{
		return this.modData;
	}
	
	
	/**
	 * Writes into the mod table in place; the table must already be set and the indices must lie
	 * within it.
	 */
	public void setModDataValue(Object _value, int _row, int _col)
	{
		this.modData[_row][_col] = _value;
	}
	
	
	public Object getModDataValue(int _row, int _col)
	{
		return this.modData[_row][_col];
	}
	
	
	public int getLabelModNum()
	{
		return this.iLabelModNum;
	}
	
	
	public void setLabelModNum(int _modNum)
	{
		this.iLabelModNum = _modNum;
	}
	
	
	public String getSelectedModName()
	{
		return this.strSelectedModName;
	}
	
	
	public void setSelectedModName(String _modName)
	{
		this.strSelectedModName = _modName;
	}
	
	
	public String getSelectedModMass()
	{
		return this.strSelectedModMass;
	}
	
	
	public void setSelectedModMass(String _modMass)
	{
		this.strSelectedModMass = _modMass;
	}
	

	
	public ArrayList<String> getCustomMethodNameList()
	{
		return this.alCustomMethodNameList;
	}
	
	
	public void setCustomMethodNameList(ArrayList<String> _list)
	{
		this.alCustomMethodNameList = _list;
	}
	
	
	public String getCustomMethodNameListValue(int _index)
	{
		return this.alCustomMethodNameList.get(_index);
	}
	
	
	/**
	 * The three custom lists are parallel: the same index names a method, its ion count and its
	 * mod mass. A new name appends to all three; an existing name keeps its position and only its
	 * ion count and mass are replaced. All three lists must be set beforehand, since they are
	 * transient.
	 */
	public void setCustomMethod(String _methodName, String _numIon, String _modMass)
	{
		int index = this.alCustomMethodNameList.indexOf(_methodName);
		if (index < 0) //means this method not found
		{
			this.alCustomMethodNameList.add(_methodName);
			this.alCustomNumIonList.add(_numIon);
			this.alCustomModMassList.add(_modMass);
		}
		else //means already exists
		{
			this.alCustomNumIonList.set(index, _numIon);
			this.alCustomModMassList.set(index, _modMass);
		}
	}
	
	
	public ArrayList<String> getCustomNumIonList()
	{
		return this.alCustomNumIonList;
	}
	
	
	public void setCustomNumIonList(ArrayList<String> _list)
	{
		this.alCustomNumIonList = _list;
	}
	
	
	public String getCustomNumIonListValue(int _index)
	{
		return this.alCustomNumIonList.get(_index);
	}
	
	
	public ArrayList<String> getCustomModMassList()
	{
		return this.alCustomModMassList;
	}
	
	
	
	public void setCustomModMassList(ArrayList<String> _list)
	{
		this.alCustomModMassList = _list;
	}
	
	
	public String getCustomModMassListValue(int _index)
	{
		return this.alCustomModMassList.get(_index);
	}
	
	
	public String getCFSettingName()
	{
		return this.strCFSettingName;
	}
	
	
	public void setCFSettingName(String _cfSettingName)
	{
		this.strCFSettingName = _cfSettingName;
	}
	
	
	public int getExpMultiplicity()
	{
		return this.iExpMultiplicity;
	}
	
	
	public void setExpMultiplicity(int _iNum)
	{
		this.iExpMultiplicity = _iNum;
	}
	
	
	public ArrayList<CFSettings> getCFSettingsList()
	{
		return this.alCFSettingsList;
	}
	
	
	public void setCFSettingsList(ArrayList _list)
	{
		this.alCFSettingsList = _list;
	}
	
	
	public CFSettings getCFSettingsListValue(int _index)
	{
		return this.alCFSettingsList.get(_index);
	}
	
	
	public void setCFSettingsListValue(int _index, CFSettings _settings)
	{
		this.alCFSettingsList.set(_index, _settings);
	}
	
	
	public void addCFSettingsListValue(CFSettings _settings)
	{
		this.alCFSettingsList.add(_settings);
	}
	
	
	/**
	 * A match needs both the setting name and the type; the first match wins and -1 means none.
	 */
	public int getCFSettingsListIndex(String _settingName, String _settingType)
	{
		for (int i=0; i<this.alCFSettingsList.size(); i++)
		{
			CFSettings tempSettings = (CFSettings) this.alCFSettingsList.get(i);
			
			if (tempSettings.getSettingName().equals(_settingName) && tempSettings.getSettingType().equals(_settingType))
			{
				return i;
			}
		}
		return -1;
	}


	//pads the custom mod mass list for stored methods that have no modification mass
	public void checkALCustomModMassOnLoad()
	{
		// A null mod-mass list is left as is; the num-ion list must be non-null whenever the
		// mod-mass list is non-null, or size() throws.
		if (this.alCustomModMassList != null)
		{
			// Pads mod masses with empty strings until both lists have the same length, so an
			// index into the num-ion list also works in the mod-mass list. Example: 5 num-ion
			// entries and 3 mod masses give sizeDiff 2 and two "" entries. If the mod-mass list is
			// longer, sizeDiff is negative and nothing is added.
			if (this.alCustomModMassList.size() != this.alCustomNumIonList.size())
			{
				int sizeDiff = this.alCustomNumIonList.size() - this.alCustomModMassList.size();
				for (int i=0; i<sizeDiff; i++)
				{
					this.alCustomModMassList.add("");  //since there is no mod mass info initially
				}
				
				//we could give some warning here letting the user know that if they want to access the mass, 
				//they have to go through and add the modification masses to each method.
				System.out.println("Add custom mod masses to the list to handle the stored methods without modification mass.");
			}
			else
			{
				return;
			}
		}
		return;
	}

}
