package com.lantarel.face.uiForm;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.EnzymeSelection;
import DaltaVio.GUI.Helper.LabelingMethod;
import DaltaVio.GUI.Helper.TagInfo;
import DaltaVio.GUI.Helper.UnknownModificationsDialog;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ProteomeUserSettings
implements Serializable
{   
	
	private transient DaltaVioProteome daltaVioProteome; //DaltaVioProteome object
	
	private transient ArrayList<LabelingMethod> alLabelingMethodList;
    
    private Object [][] labelingMethodTableData;
     
    private ArrayList<String> curUnUsedLabelsList;
	
	private Hashtable<String,ArrayList<String>> htGroupsToLabels;
	
	
	private boolean blnQuantByPeaks;
    
    private double dMaxLCVariation;
    
    private boolean bUseSameScans;
    
    private int iNumOfQuantPeaks;
    
    private boolean bAlignScans;
	
	private double dMinPeakSignalToNoise;
		    
	private transient EnzymeSelection enzymeSelectionDialog;
	
	private transient UnknownModificationsDialog unknownModificationsDialog;
	
	private boolean bLFMS1QuantFractions;
	
	private int iLFMS1QuantNumConFractions;
	
	private String sLFMS1QuantRegEx;
	
	

	public void setLFMS1QuantFractionInfo(boolean _bVal, String _sRegEx, int _iNumConFractions)
	{
		this.bLFMS1QuantFractions = _bVal;
		
		this.sLFMS1QuantRegEx = _sRegEx;
		
		this.iLFMS1QuantNumConFractions = _iNumConFractions;
	}

    public boolean isQuantByPeaks() 
    {
        return blnQuantByPeaks;
    }

    public void setQuantByPeaks(boolean blnQuantByPeaks) 
    {
        this.blnQuantByPeaks = blnQuantByPeaks;
        
        // Each MS1 setter also pushes its value into the proteome's current MS1 quant settings
        // when one exists, so the two stay in step. daltaVioProteome is transient, so these
        // setters need it set again after deserialization.
        if(daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
        {
        	this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1QuantifyTopPeaksInElution(this.blnQuantByPeaks);
        }
    }
    
	public double getMinSignalToNoise() 
	{
		return dMinPeakSignalToNoise;
	}
	
	public void setMinSignalToNoise(double dMinPeakSignalToNoise) 
	{
		this.dMinPeakSignalToNoise = dMinPeakSignalToNoise;
		
		if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
        {
        	this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1MinSignal2Noise(this.dMinPeakSignalToNoise);
        }
	}

    public boolean getUseMS1ScanAlignment()
    {
        return(this.bAlignScans);
    }
    
    public void setUseMS1ScanAlignment(boolean _bVal)
    {
        this.bAlignScans = _bVal;
        
        if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
        {
        	this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setUseAlignment(_bVal); 
        }
    }
    
	public double getMaxLCVariation() 
	{
		return dMaxLCVariation;
	}

	public void setMaxLCVariation(double dMaxLCVariation) 
	{
		this.dMaxLCVariation = dMaxLCVariation;
		
		if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
        {
        	this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1MaxRTShift(this.dMaxLCVariation);
        }
	}

	
	public void setUseSameScans(boolean bVal) 
	{
		this.bUseSameScans = bVal;

		if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
        {
        	this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setUseSameScansForAllSpecies(this.bUseSameScans);
        }
	}


    public int getNumOfQuantPeaks()
    {
        return(this.iNumOfQuantPeaks);
    }
    
    /**
     * Unlike the other quant setters, this one does not push the value into the MS1 quant settings
     * object.
     */
    public void setNumOfQuantPeaks(int iNumOfPeaks)
    {
        this.iNumOfQuantPeaks = iNumOfPeaks;
    }

    /*
     * Unknowns Processing Methods
     */
    public void initUnknownModificationDialog() 
    {
        if(this.unknownModificationsDialog == null)
        {
        	// In batch processing the dialog gets a null owner; the last argument is 0 for
        	// label-free and 1 otherwise.
        	this.unknownModificationsDialog = new UnknownModificationsDialog(this.isProcessingInBatch()? null : this.getDaltaVio(),true,this.getUseLabelFree()? 0 : 1);
        }	
    }
    
    public void destroyUnknownModificationDialog()
    {
    	this.unknownModificationsDialog = null;
    }
    
    
    @SuppressWarnings("unchecked")
	public void ensureChemicalFormulasForModifications(Modifications _curMod)
    {
    	// A dialog is raised when the formula is null or "Unknown"; an empty formula only counts
    	// as missing when isotopic or label-free MS1 quantification is on.
    	if(_curMod.getChemFormula() == null || _curMod.getChemFormula().equalsIgnoreCase("Unknown") || (_curMod.getChemFormula().equals("") && (this.getDaltaVioProteome().getUseIsotopicMS1Quant() || this.getDaltaVioProteome().getUseLabelFreeMS1Quant())))
    	{
    		
    		if(this.unknownModificationsDialog == null)
    		{
    			 this.initUnknownModificationDialog();
    		}
    				
    		if (!this.getUseLabelFree())
    		{
    			this.initLabelingData();
    		}
    		
    		// Surveyed modifications are copied into a new map so that dropping the removed ones
    		// below leaves the proteome's own map unchanged.
    		HashMap<String,Modifications> aHashMods = new HashMap<String,Modifications>();
    		aHashMods.putAll(this.getDaltaVioProteome().getSurveyedModifications());
    		
    		List aRemovedModList = this.getRemovedModificationList();
    		if (aRemovedModList != null)
    		{
    			Iterator aIt = aRemovedModList.iterator();
    			String aMod = "";
    			while (aIt.hasNext())
    			{
    				aMod = (String) aIt.next();
    				if(aHashMods.containsKey(aMod))
    				{
    					aHashMods.remove(aMod);
    	    		}
    			}
    		}
    		
    		Hashtable aHash = new Hashtable();
    		aHash.putAll(aHashMods);
    		// The table is filled before the modal dialog is shown, and its edits are read back
    		// only after setVisible returns, so these three calls must stay in this order.
    		unknownModificationsDialog.getModificationsTable().initDaltaVioItems(!this.getUseLabelFree(),false, aHash,false);
			unknownModificationsDialog.setVisible(true);
			unknownModificationsDialog.getModificationsTable().updateIQModifications(aHash);
			// User modifications and the IQ-to-IPC mapping are refreshed after the dialog so they
			// see the formulas entered in it.
			this.updateUserModifications();
			this.initializeIQtoIPC();
			
    	}
    }
    
    public void initEnzymeSelectionDialog() 
    {
        if(this.enzymeSelectionDialog == null)
        {
        	this.enzymeSelectionDialog = new EnzymeSelection();
        }	
    }
    
    public void destroyEnzymeSelectionDialog()
    {
    	this.enzymeSelectionDialog = null;
    }

	public String getUserSpecifiedEnzyme(String _sCurFile) 
	{
		// In batch processing no dialog is shown and the enzyme already stored is returned
		// unchanged.
		if(!this.isProcessingInBatch())
		{
		
			if(this.enzymeSelectionDialog == null)
			{
				this.enzymeSelectionDialog = new EnzymeSelection();
			}
			
			// Whatever the dialog returns is stored as the enzyme before it is returned.
			String sEnzyme =  this.enzymeSelectionDialog.showDialog(_sCurFile);

			this.setEnzyme(sEnzyme);
			
			return sEnzyme;
		}
		else
		{
			return this.getEnzyme();
		}
	}

	/*
	 * Labeling Methods Processing Methods
	 */
	public int getNumExpectedLabelingMods()
	{
		return this.daltaVioProteome.getNumExpectedLabelingMods();
	}

	public void initLabelingData() 
	{
		this.daltaVioProteome.initLabelingData();
		
	}

	public Hashtable<String,ArrayList<String>> getHtGroupsToLabels() 
	{
		return htGroupsToLabels;
	}

	/**
	 * Sets all the information relating to the available labels to be 
	 * assigned to the specific regex groups.
	 * @param _groupList ArrayList<String> The list of regex groups' UI labels 
	 * @param _labelsList ArrayList<ArrayList<String> The list of available labels for each regex group
	 */
	public void setHtGroupsToLabels(ArrayList<String> _groupList, ArrayList<ArrayList<String>> _labelsList)
	{
		
		// The map is cleared in place, so anyone holding the reference sees the new content. Both
		// lists are paired by index; the labels list must be at least as long as the group list.
		this.htGroupsToLabels.clear();
		
		for(int i = 0; i < _groupList.size(); i++)
		{
				this.htGroupsToLabels.put(_groupList.get(i), _labelsList.get(i));
		}
	}

	/**
	 * Sets all the information relating to the available labels to be 
	 * assigned to the specific regex groups.
	 * @param htGroupsToLabels Hashtable<String,ArrayList<String>> The available labels for each regex group
	 */
	public void setHtGroupsToLabels(Hashtable<String,ArrayList<String>> htGroupsToLabels) 
	{
		// This stores the given map itself, so later changes by the caller show up here.
		this.htGroupsToLabels = htGroupsToLabels;
	}


	/**
	 * @return ArrayList<String> A list of any unassigned labels 
	 */
	public ArrayList<String> getCurUnUsedLabelsList() 
	{
		return curUnUsedLabelsList;
	}

	/**
	 * Sets the list of all the combined labels of the various reagents
	 * @param _labelsList(ArrayList<String>) List of all the combined labels available
	 */
	public void setCurUnUsedLabelsList(ArrayList<String> _labelsList) 
	{
		curUnUsedLabelsList = _labelsList;		
	}	
	
	
	/**
	 * Labels are made for every plex and every quant group, e.g. 2 plexes and groups
	 * "Light","Heavy" give "Plex1: Light","Plex1: Heavy","Plex2: Light","Plex2: Heavy". Duplicates
	 * are kept.
	 */
	public ArrayList<String> getLabelsList() 
	{
		ArrayList<String> labelsList = new ArrayList<String>();
		
		int iPlex = this.getExpMultiplicity();
		
		for(int i=1; i<=iPlex; i++)
		{
			for(int j=0; j<this.getNumQuantGroups(); j++)
			{   
				labelsList.add("Plex"+i+": "+getLabelingMethodTableDataValue(j,0));
			}
		}
		
		return labelsList;
	}
	

	/**
	 * Counts distinct tag names in column 0 of the table, so two groups both named "Heavy SILAC"
	 * count once.
	 */
	public int getNumUniqueIsotopicLabels()
	{
		ArrayList<String> labelsList = new ArrayList<String>();
		
		for(int j=0; j<this.getNumQuantGroups(); j++)
		{   
			if(!labelsList.contains((getLabelingMethodTableDataValue(j,0)).toString()))
			{
				labelsList.add((getLabelingMethodTableDataValue(j,0)).toString());
			}
		}
		return labelsList.size();
	}
	
	
	
	/**
	 * Like getLabelsList but trims each name and drops repeats; with tags "Light","Heavy","Heavy"
	 * and 1 plex it gives 2 entries.
	 */
	public ArrayList<String> getUniqueLabelsList() 
	{
		ArrayList<String> labelsList = new ArrayList<String>();
		
		int iPlex = this.getExpMultiplicity();
		
		for(int i=1; i<=iPlex; i++)
		{
			for(int j=0; j<this.getNumQuantGroups(); j++)
			{
				String sLabel = "Plex"+i+": "+((getLabelingMethodTableDataValue(j,0)).toString()).trim();
				
				if(!labelsList.contains(sLabel))
				{
					labelsList.add(sLabel);
				}
			}
		}
		
		return labelsList;
	}
	
	
	/**
	 * This method is used to load the default labeling methods and their corresponding tags 
	 */
	public void initLabelingMethodListWithDefault() 
	{
		// Each LabelingMethod is created with the number of tags set up after it; indices 0 to n-1
		// must match that count.
		LabelingMethod newLabelingMethod = new LabelingMethod("SILAC2 0:6",2);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("Light SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(6.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(5.950);
		alLabelingMethodList.add(newLabelingMethod);
		
		newLabelingMethod = new LabelingMethod("SILAC2 0:8",2);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("Light SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(8.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(7.940);
		alLabelingMethodList.add(newLabelingMethod);
		
		// Two heavy tags share one name here, so getUniqueLabelsList counts this 3-tag method as 2
		// labels per plex.
		newLabelingMethod = new LabelingMethod("SILAC2 0:6,8",3);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("Light SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(6.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(5.950);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setMonoMass(8.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setAvegMass(7.940);
		alLabelingMethodList.add(newLabelingMethod);
		
		newLabelingMethod = new LabelingMethod("SILAC2 0:6,10",3);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("Light SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(6.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(5.950);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setMonoMass(10.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setAvegMass(9.920);
		alLabelingMethodList.add(newLabelingMethod);

		newLabelingMethod = new LabelingMethod("SILAC3 0:4,6:8,10",5);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("Light SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("Medium SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(4.020);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(4.020);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setTagName("Medium SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setMonoMass(6.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setAvegMass(5.950);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(3)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(3)).setMonoMass(8.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(3)).setAvegMass(7.940);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(4)).setTagName("Heavy SILAC");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(4)).setMonoMass(10.010);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(4)).setAvegMass(9.920);
		alLabelingMethodList.add(newLabelingMethod);
		
		newLabelingMethod = new LabelingMethod("ICAT",2);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("Light ICAT");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(227.13);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(227.26);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("Heavy ICAT");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(236.16);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(236.19);
		alLabelingMethodList.add(newLabelingMethod);
		
		newLabelingMethod = new LabelingMethod("N15 Labeling",5);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setTagName("N14");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setMonoMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(0)).setAvegMass(0.0);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setTagName("N15");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setMonoMass(0.99);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(1)).setAvegMass(0.99);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setTagName("N15");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setMonoMass(1.99);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(2)).setAvegMass(1.99);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(3)).setTagName("N15");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(3)).setMonoMass(2.99);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(3)).setAvegMass(2.98);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(4)).setTagName("N15");
		((TagInfo)newLabelingMethod.getAlTagInfo().get(4)).setMonoMass(3.99);
		((TagInfo)newLabelingMethod.getAlTagInfo().get(4)).setAvegMass(3.97);
		alLabelingMethodList.add(newLabelingMethod);

	}
	
	
	public void initLabelingMethodTableData(String _methodName) 
	{
		int index = this.getLabelingMethodListIndex(_methodName);
		if(index >= 0)
			{
            LabelingMethod labelingMethod = getLabelingMethodListValue(index);
            this.initLabelingMethodTableData(labelingMethod);
			}
	}

	/**
	 * Rebuilds the table for a new method while keeping the values already
	 * entered for the rows that still exist.
	 * @param _methodName
	 * @param _numQuantGroups
	 */
	public void initLabelingMethodTableData(String _methodName, int _numQuantGroups) 
	{
		int i, j;
		Object [][] tempLabelingMethodTableData = null;
		
		if(labelingMethodTableData != null)
		{
			// The copy is sized [old rows][4] but only columns 0..2 are filled, since the table
			// built below always has 3 columns.
			tempLabelingMethodTableData = new String [labelingMethodTableData.length][4];
			for(i=0; i<labelingMethodTableData.length; i++)
			{
				for(j=0; j<3; j++)
				{
					tempLabelingMethodTableData[i][j] = labelingMethodTableData[i][j];
				}
			}
		}
		
		// A fresh LabelingMethod is built here rather than looked up, so the rows it starts with
		// come from the LabelingMethod constructor, not from any saved method of the same name.
		LabelingMethod labelingMethod = new LabelingMethod(_methodName, _numQuantGroups);
        this.initLabelingMethodTableData(labelingMethod);
        
    	// Only rows that exist in both the old and new table get their old values back. Growing
    	// from 2 to 3 groups keeps rows 0 and 1 and leaves row 2 at the method's defaults;
    	// shrinking from 3 to 2 drops the old row 2.
    	if(tempLabelingMethodTableData != null)
    	{
    		for(i=0; i<labelingMethodTableData.length; i++)
        	{
        		for(j=0; j<3; j++)
        		{
        			if(i < tempLabelingMethodTableData.length)
        			{
        				labelingMethodTableData[i][j] = tempLabelingMethodTableData[i][j];
        			}
        		}
        	}
    	}
        
	}
	
	public void initLabelingMethodTableData(LabelingMethod _labelingMethod) 
	{
		int i;
		// Each row holds the tag name and the mono and average mass, with the masses stored as
		// strings; rows are tag indices 0 to numQuantGroups-1.
		labelingMethodTableData = new String [_labelingMethod.getNumQuantGroups()][3];
		for(i=0; i<_labelingMethod.getNumQuantGroups(); i++)
		{
			labelingMethodTableData[i][0] = (String)(((TagInfo)_labelingMethod.getAlTagInfo().get(i)).getTagName());
			labelingMethodTableData[i][1] = (Double)(((TagInfo)_labelingMethod.getAlTagInfo().get(i)).getMonoMass()) + "";
			labelingMethodTableData[i][2] = (Double)(((TagInfo)_labelingMethod.getAlTagInfo().get(i)).getAvegMass()) + "";
		}
		
		this.setLabelingMethodName(_labelingMethod.getMethodName());
		this.setNumQuantGroups(_labelingMethod.getNumQuantGroups());
		// Sample count is the number of distinct "PlexN: label" entries, so it has to be set after
		// the table and group count above are updated.
		this.setSampleNum(this.getUniqueLabelsList().size());
	}
	
	public boolean hasLabelingMethodName(String _methodName)
	{
		for(int i = 0; i < alLabelingMethodList.size(); i++)
		{
			if(((LabelingMethod)alLabelingMethodList.get(i)).getMethodName().equals(_methodName))
			{
				return true;
			}
		}
		
		return false;
	}

	public void saveLabelingMethod(String _methodName) 
	{
		int index = this.getLabelingMethodListIndex(_methodName);
		// A new method takes the current method name and group count rather than the name passed
		// in, which is only used for the lookup.
		if(index < 0)
		{
			LabelingMethod newLabelingMethod = new LabelingMethod(this.getLabelingMethodName(), this.getNumQuantGroups());
			newLabelingMethod.setAlTagInfo(this.getLabelingMethodTableData());
			alLabelingMethodList.add(newLabelingMethod);
		}
		else
		{
			// An existing method gets its group count from the table's row count, so it always
			// agrees with the tags stored.
			this.getLabelingMethodListValue(index).setNumQuantGroups(this.getLabelingMethodTableData().length);
			this.getLabelingMethodListValue(index).setAlTagInfo(this.getLabelingMethodTableData());
		}
		
	}

	public void deleteLabelingMethod(String _methodName) 
	{
		int index = this.getLabelingMethodListIndex(_methodName);
		if(index >= 0)
		{
			// Nothing happens when the name is not found.
			alLabelingMethodList.remove(index);
		}
		
	}

    
   
}
