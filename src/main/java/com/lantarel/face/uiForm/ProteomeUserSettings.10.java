package com.lantarel.face.uiForm;

import DaltaVio.App.DaltaVioProteome;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/*
 * Holds the user's settings for a proteome analysis: result, instrument, target, decoy and
 * non-target file lists, the score and peak thresholds, the database entries and the current
 * database or rule state.
 */
public class ProteomeUserSettings implements Serializable
{
	/**
	 * Not serialized: after reading this object back, the proteome reference is null and every
	 * setter that forwards to it throws until it is restored.
	 */
	transient private DaltaVioProteome daltaVioProteome;
	
	private String resultFileType;
	private String msmsFileType;
	private String msFileType;
	private String[] groupNameList;
	private ArrayList[] targetFileList;
	private ArrayList[] targetResultTypeList;
	private ArrayList[] sourceList;
	private File tempDir;
	private ArrayList[] decoyFileList;
	private ArrayList[] decoyResultTypeList;
	private ArrayList[] nonTargetFileList;
	private ArrayList[] nonTargetResultTypeList;
	private ArrayList[] msmsFileList;
	private ArrayList[] msmsResultTypeList;
	private ArrayList[] msFileList;	
	private ArrayList[] msResultTypeList;
	private String[] targetSampleNameList;
	private String[] targetReplicateNumberList;
	private String[] targetSourceNameList;
	private File[] targetFiles;
	private String[] targetResultTypes;
	private String[] decoySampleNameList;
	private String[] decoyReplicateNumberList;
	private String[] decoySourceNameList;
	private File[] decoyFiles;
	private String[] decoyResultTypes;
	private String[] nonTargetSampleNameList;
	private String[] nonTargetReplicateNumberList;
	private String[] nonTargetSourceNameList;
	private File[] nonTargetFiles;
	private String[] nonTargetResultTypes;
	private String[] msmsSampleNameList;
	private String[] msmsReplicateNumberList;
	private String[] msmsSourceNameList;
	private File[] msmsFiles;
	private String[] msmsResultTypes;
	private String[] msSampleNameList;
	private String[] msReplicateNumberList;
	private String[] msSourceNameList;
	private File[] msFiles;
	private String[] msResultTypes;
	
	private double minIonScore;
	private double minXCorr;
	private double minScoreDifferential;
	private int minPeptideLength;
	private int iParseMSIonsOption;
	private int iMaxPeakWidth;
	private double minProProb;
	private double minPepProb;
	private double maxProFDR;
	private String proteinSetName;
	private String resultFilePath;
	private boolean autoGenProteinSet;
	private int iInitialPeakWidth;
	private int iInitialNumScans;
	private boolean believeProteinIDs;
	
	private ArrayList dbNameList;
	private ArrayList dbTypeList;
	private ArrayList dbDescriptionList;
	private ArrayList dbFilePrefixList;
	private ArrayList originalFileList;
	private ArrayList parseRuleIdList;
	private ArrayList decoyIdentifierList;
	private ArrayList uniqueTargetDbNameList;
	private ArrayList targetDbPositionList;
	private ArrayList uniqueDecoyDbNameList;
	private ArrayList decoyDbPositionList;
	private ArrayList uniqueConcatenatedDbNameList;
	private ArrayList concatenatedDbPositionList;
	private boolean isNewDatabase;
	private int curDbIndex;
	private String curDbName;
	private String curDbType;
	private String curDbDescr;
	private File curSeqFile;
	private int curRuleIndex;
	private String curRuleDescr;
	private String curIdExpRule;
	private String curNameExpRule;
	
	/**
	 * Not serialized, like the proteome reference; setTempDir needs it to be non-null.
	 */
	transient ProteoIQGUI pIQ;

	
	
	public String getResultFileType()
	{
		return this.resultFileType;
	}
	
	/*
	 * Maps a result type label to its internal type key; unknown labels fall back to Mascot.
	 */
	public String getResultFileType(String _strType)
	{
		// Labels are matched exactly and case-sensitively, so a label that differs by a space or a
		// letter falls through to the Mascot key. A null label throws NullPointerException before
		// any comparison.
		if(_strType.equals("Mascot(.dat)"))
		{
			return "DAT_MASCOT";
		}
		
		if(_strType.equals("Sequest(.out)"))
		{
			return "OUT_SEQUEST";
		}
		
		if(_strType.equals("X!Tandem(.xml)"))
		{
			return "XML_BRADAREX";
		}
		
		// Both X!Tandem labels share one key, so callers cannot tell from the key which of the two
		// extensions was chosen.
		if(_strType.equals("X!Tandem(.tandem)"))
		{
			return "XML_BRADAREX";
		}
		
		// Two labels lead to the same SRF key; the same pairing holds for the MSF labels below.
		if(_strType.equals("Sequest(.srf)") ||
			_strType.equals("BioWorks(.srf)"))
		{
			return "SRF_SEQUEST";
		}

		if(_strType.equals("TallaZo(.xml)"))
		{
			return "XML_TALLAZO";
		}

		if(_strType.equals("Sequest(.msf)") ||
			_strType.equals("Proteome Discoverer(.msf)"))
		{
			return "MSF_PROTEOME_DISCOVERER";
		}
		
		if(_strType.equals("Sequest(.zip)"))
		{
			return "ZIP_SEQUEST";
		}
		
		if(_strType.equals("Sequest(.sqt)"))
		{
			return "SQT_SEQUEST";
		}
		
		// Any label not listed above, including an empty string, is treated as a Mascot result
		// file rather than rejected.
		return "DAT_MASCOT";
	}

	public void setInstrumentFileType(String _strType, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			this.msmsFileType = _strType;
		}
		else
		{
			this.msFileType = _strType;
		}
	}

	public String getIntrumentFileType(boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsFileType;
		}
		else
		{
			return this.msFileType;
		}
	}

	public void setTempDir(File _dir)
	{
		// The sanitized directory, not the argument, is stored and passed to the GUI, so
		// getTempDir returns the sanitized form. pIQ is transient and must be set again after
		// deserialization or this call throws.
		this.tempDir = sanitizeFileReference(_dir);
		pIQ.setCurWorkingDir(this.tempDir);
	}
	

	public File getTempDir()
	{
		return this.tempDir;
	}
	
	public void setGroupNameList(String[] _nameList)
	{
		// The array is stored as given, so later changes by the caller show through here.
		this.groupNameList = _nameList;
	}
	
	public String[] getGroupNameList()
	{
		return this.groupNameList;
	}
	
	public void setGroupNameListValue(String _name, int _index)
	{
		// Writes into the existing array; the index must lie within the length set by
		// setGroupNameList.
		this.groupNameList[_index] = _name;
	}
	
	public String getGroupNameListValue(int _index)
	{
		return this.groupNameList[_index];
	}

	public void setDecoyFileListValue(File _file, int _index)
	{
		// Appends rather than replaces; calling twice with the same file stores it twice. The list
		// at the index must already exist.
		this.decoyFileList[_index].add(_file);
	}
	
	public ArrayList getDecoyFileList(int _index)
	{
		return this.decoyFileList[_index];
	}

	public ArrayList[] getDecoyFileList()
	{
		// Returns the stored array itself; changes made through it change these settings.
		return this.decoyFileList;
	}
	
	public ArrayList getDecoyResultTypeList(int _index)
	{
		return this.decoyResultTypeList[_index];
	}

	public int getDecoyFileNumber()
	{
		int totalNum = 0;
		
		// When decoy databases are off, the count is zero whatever the lists hold.
		if(!this.getUseDecoyDB())
		{
			return totalNum;
		}
			
		// Iterates by group count, so decoyFileList must have at least as many entries as
		// groupNameList, each a non-null list.
		for(int i=0;i<this.groupNameList.length;i++)
		{
			totalNum += this.decoyFileList[i].size();
		}
		
		return totalNum;
	}
	
	public ArrayList getInstrumentFileList(int _index, boolean blnMSMS)
	{
		// Any failure, such as a null array or an index out of range, yields a new empty list.
		// Adding to that list therefore does not reach the stored settings.
		try
		{
			if(blnMSMS)
			{
				return this.msmsFileList[_index];
			}
			else
			{
				return this.msFileList[_index];
			}
		}
		catch(Exception e)
		{
			return new ArrayList();
		}
	}

	public ArrayList[] getInstrumentFileList(boolean blnMSMS)
	{
		if(blnMSMS)
		{
			
			return this.msmsFileList;
		}
		else
		{
			
			return this.msFileList;
		}
	}

	/**
	 * Unlike getInstrumentFileList, a bad index or null array here throws.
	 */
	public ArrayList getInstrumentResultTypeList(int _index, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsResultTypeList[_index];
		}
		else
		{
			return this.msResultTypeList[_index];
		}
	}
	
	public int getInstrumentFileNumber()
	{
		int totalNum = 0;
		
		// Counts MS/MS files only, over the length of msmsFileList rather than the group count; MS
		// files are not included.
		for(int i=0;i<this.msmsFileList.length;i++)
		{
			totalNum += this.msmsFileList[i].size();
		}
		
		return totalNum;
	}
	
	public void setNonTargetFileListValue(File _file, int _index)
	{
		// Appends to the existing list at the index; duplicates are kept.
		this.nonTargetFileList[_index].add(_file);
	}
	
	public ArrayList getNonTargetFileList(int _index)
	{
		return this.nonTargetFileList[_index];
	}
	
	public ArrayList[] getNonTargetFileList()
	{
		return this.nonTargetFileList;
	}
	
	public ArrayList getNonTargetResultTypeList(int _index)
	{
		return this.nonTargetResultTypeList[_index];
	}
	
	public int getNonTargetFileNumber()
	{
		int totalNum = 0;
		
		// When non-target databases are off, the count is zero whatever the lists hold.
		if(!this.getUseNonTargetDB())
		{
			return totalNum;
		}
		
		// Iterates by group count, so nonTargetFileList must have at least as many non-null
		// entries as groupNameList.
		for(int i=0;i<this.groupNameList.length;i++)
		{
			totalNum += this.nonTargetFileList[i].size();
		}
		
		return totalNum;
	}
	
	public void setTargetFileListValue(File _file, int _index)
	{
		// Appends to the existing list at the index; duplicates are kept.
		this.targetFileList[_index].add(_file);
	}
	
	public ArrayList getTargetFileList(int _index)
	{
		return this.targetFileList[_index];
	}
	
	public ArrayList getTargetResultTypeList(int _index)
	{
		return this.targetResultTypeList[_index];
	}
	
	public int getTargetFileNumber()
	{
		int totalNum = 0;
		
		// Unlike the decoy and non-target counts, there is no enabled check, and targetFileList
		// must cover every group.
		for(int i=0;i<this.groupNameList.length;i++)
		{
			totalNum += this.targetFileList[i].size();
		}
		
		return totalNum;
	}
	
	public void setSourceListValue(String _srcName, int _index)
	{
		// Appends the source name to the list for that group; the list must already exist.
		this.sourceList[_index].add(_srcName);
	}
	
	public ArrayList getSourceList(int _index)
	{
		return this.sourceList[_index];
	}
	
	
	public void setTargetFiles(ArrayList _list)
	{
		// The array is sized to the list first so toArray fills it in place. A list holding a
		// non-File element throws ArrayStoreException. An empty list gives a zero-length array.
		this.targetFiles = new File[_list.size()];
		_list.toArray(targetFiles);
	}

	public File getTargetFile(int _index)
	{
		return this.targetFiles[_index];
	}

	public void setTargetResultTypes(ArrayList _list)
	{
		// Sized to the list so toArray copies into this array; every element must be a String.
		this.targetResultTypes = new String[_list.size()];
		_list.toArray(targetResultTypes);
	}

	public String getTargetResultType(int _index)
	{
		return this.targetResultTypes[_index];
	}

	public int getTargetSourceNameListLength()
	{
		return this.targetSourceNameList.length;
	}
	
	public void setTargetSourceNameList(ArrayList _list)
	{
		this.targetSourceNameList = new String[_list.size()];
		_list.toArray(targetSourceNameList);
	}
	
	public String getTargetSourceName(int _index)
	{
		return this.targetSourceNameList[_index];
	}

	public void setTargetSampleNameList(ArrayList _list)
	{
		this.targetSampleNameList = new String[_list.size()];
		_list.toArray(targetSampleNameList);
	}
	
	public String getTargetSampleNameList(int _index)
	{
		return this.targetSampleNameList[_index];
	}

	public void setTargetReplicateNumberList(ArrayList _list)
	{
		this.targetReplicateNumberList = new String[_list.size()];
		_list.toArray(targetReplicateNumberList);
	}
	
	public String getTargetReplicateNumber(int _index)
	{
		return this.targetReplicateNumberList[_index];
	}
	
	public void setDecoyFiles(ArrayList _list)
	{
		this.decoyFiles = new File[_list.size()];
		_list.toArray(decoyFiles);
	}

	public File getDecoyFile(int _index)
	{
		return this.decoyFiles[_index];
	}

	public void setDecoyResultTypes(ArrayList _list)
	{
		this.decoyResultTypes = new String[_list.size()];
		_list.toArray(decoyResultTypes);
	}

	public String getDecoyResultType(int _index)
	{
		return this.decoyResultTypes[_index];
	}

	public int getDecoySourceNameListLength()
	{
		return this.decoySourceNameList.length;
	}
	
	public void setDecoySourceNameList(ArrayList _list)
	{
		this.decoySourceNameList = new String[_list.size()];
		_list.toArray(decoySourceNameList);
	}

	public String getDecoySourceName(int _index)
	{
		return this.decoySourceNameList[_index];
	}

	public void setDecoySampleNameList(ArrayList _list)
	{
		this.decoySampleNameList = new String[_list.size()];
		_list.toArray(decoySampleNameList);
	}
	
	public String getDecoySampleNameList(int _index)
	{
		return this.decoySampleNameList[_index];
	}

	public void setDecoyReplicateNumberList(ArrayList _list)
	{
		this.decoyReplicateNumberList = new String[_list.size()];
		_list.toArray(decoyReplicateNumberList);
	}

	public String getDecoyReplicateNumber(int _index)
	{
		return this.decoyReplicateNumberList[_index];
	}

	
	public void setNonTargetFiles(ArrayList _list)
	{
		this.nonTargetFiles = new File[_list.size()];
		_list.toArray(nonTargetFiles);
	}

	public File getNonTargetFile(int _index)
	{
		return this.nonTargetFiles[_index];
	}

	public void setNonTargetResultTypes(ArrayList _list)
	{
		this.nonTargetResultTypes = new String[_list.size()];
		_list.toArray(nonTargetResultTypes);
	}

	public String getNonTargetResultType(int _index)
	{
		return this.nonTargetResultTypes[_index];
	}

	public int getNonTargetSourceNameListLength()
	{
		return this.nonTargetSourceNameList.length;
	}

	public void setNonTargetSourceNameList(ArrayList _list)
	{
		this.nonTargetSourceNameList = new String[_list.size()];
		_list.toArray(nonTargetSourceNameList);
	}
	
	public String getNonTargetSourceName(int _index)
	{
		return this.nonTargetSourceNameList[_index];
	}

	public void setNonTargetSampleNameList(ArrayList _list)
	{
		this.nonTargetSampleNameList = new String[_list.size()];
		_list.toArray(nonTargetSampleNameList);
	}
	
	public String getNonTargetSampleNameList(int _index)
	{
		return this.nonTargetSampleNameList[_index];
	}

	public void setNonTargetReplicateNumberList(ArrayList _list)
	{
		this.nonTargetReplicateNumberList = new String[_list.size()];
		_list.toArray(nonTargetReplicateNumberList);
	}
	
	public String getNonTargetReplicateNumber(int _index)
	{
		return this.nonTargetReplicateNumberList[_index];
	}

	public void determineChromatogramAlignment()
	{
		// Alignment runs only when MS1 scan alignment is enabled, using the maximum LC variation
		// as its bound; otherwise nothing happens.
		if(this.getUseMS1ScanAlignment())
		{
			this.daltaVioProteome.determineChromatogramAlignment(this.getMaxLCVariation());
		}
	}
	
	public void setInstrumentFiles(ArrayList _list, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			// The flag picks which array is replaced; the other instrument type's files are left
			// untouched.
			this.msmsFiles = new File[_list.size()];
			_list.toArray(msmsFiles);
		}
		else
		{
			this.msFiles = new File[_list.size()];
			_list.toArray(msFiles);
		}
	}

	public File getInstrumentFile(int _index, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsFiles[_index];
		}
		else
		{
			return this.msFiles[_index];
		}
	}

	public void setIntrumentResultTypes(ArrayList _list, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			this.msmsResultTypes = new String[_list.size()];
			_list.toArray(msmsResultTypes);
		}
		else
		{
			this.msResultTypes = new String[_list.size()];
			_list.toArray(msResultTypes);
		}
	}

	public String getInstrumentResultType(int _index, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsResultTypes[_index];
		}
		else
		{
			return this.msResultTypes[_index];
		}
	}
	
	public void setInstrumentSourceNameList(ArrayList _list, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			this.msmsSourceNameList = new String[_list.size()];
			_list.toArray(msmsSourceNameList);
		}
		else
		{
			this.msSourceNameList = new String[_list.size()];
			_list.toArray(msSourceNameList);
		}
	}
	
	public String[] getInstrumentSourceNameList(boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsSourceNameList;
		}
		else
		{
			return this.msSourceNameList;
		}
	}

	public String getInstrumentSourceName(int _index, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsSourceNameList[_index];
		}
		else
		{
			return this.msSourceNameList[_index];
		}
	}

	public void setInstrumentSampleNameList(ArrayList _list, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			this.msmsSampleNameList = new String[_list.size()];
			_list.toArray(msmsSampleNameList);
		}
		else
		{
			this.msSampleNameList = new String[_list.size()];
			_list.toArray(msSampleNameList);
		}
	}
	
	public String getInstrumentSampleNameList(int _index, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsSampleNameList[_index];
		}
		else
		{
			return this.msSampleNameList[_index];
		}
	}

	public void setIntrumentReplicateNumberList(ArrayList _list, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			this.msmsReplicateNumberList = new String[_list.size()];
			_list.toArray(msmsReplicateNumberList);
		}
		else
		{
			this.msReplicateNumberList = new String[_list.size()];
			_list.toArray(msReplicateNumberList);
		}
	}
	
	public String getInstrumentReplicateNumber(int _index, boolean blnIsMSMS)
	{
		if(blnIsMSMS)
		{
			return this.msmsReplicateNumberList[_index];
		}
		else
		{
			return this.msReplicateNumberList[_index];
		}
	}
	
	public void setMinIonScore(double _dblIonScore)
	{
		this.minIonScore = _dblIonScore;
		// Ion score and XCorr both feed the same minimum peptide score on the proteome, so
		// whichever setter runs last decides the threshold passed on.
		this.daltaVioProteome.setMinPepScore(this.minIonScore);
	}
	
	public double getMinIonScore()
	{
		return this.minIonScore;
	}
	
	public void setMinXCorr(double _dblXCorr)
	{
		this.minXCorr = _dblXCorr;
		// This overwrites any ion score sent earlier through setMinIonScore.
		this.daltaVioProteome.setMinPepScore(this.minXCorr);
	}
	
	public double getMinXCorr()
	{
		return this.minXCorr;
	}

	public void setMinScoreDifferential(double _dblScoreDifferential)
	{
		this.minScoreDifferential = _dblScoreDifferential;

		this.daltaVioProteome.setMinPercentTargetScoreDif(this.minScoreDifferential);
	}
	
	public double getMinScoreDifferential()
	{
		return this.minScoreDifferential;
	}
	
	public void setParseMSIonsOption(int _iOption)
	{
		this.iParseMSIonsOption = _iOption;
		this.daltaVioProteome.setParseMSIonsOption(this.iParseMSIonsOption);
	}
	
	public int getParseMSIonsOption()
	{
		return this.iParseMSIonsOption;
	}
	
	public void setMinPeptideLength(int _intPeptideLength)
	{
		this.minPeptideLength = _intPeptideLength;
		this.daltaVioProteome.setMinPepLength(this.minPeptideLength);
	}

	public int getMinPeptideLength()
	{
		return this.minPeptideLength;
	}

	public void setMaxPeakWidth(int _intPeakWidth)
	{
		this.iMaxPeakWidth = _intPeakWidth;
		
		// The MS1 quantification settings object may be absent, in which case only the local width
		// is stored. A later settings object does not receive this value from here.
		if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
		{
			this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1MaxPeakWidth(_intPeakWidth);
		}
	}

	public int getMaxPeakWidth()
	{
		return this.iMaxPeakWidth;
	}
	
	public void setInitialPeakWidth(int _intPeakWidth)
	{
		this.iInitialPeakWidth = _intPeakWidth;
		// When no MS1 quantification settings object exists, the value is kept locally only.
		if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
		{
			this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1CurrentPeakWidth(_intPeakWidth);
		}
	}

	public int getInitialPeakWidth()
	{
		return this.iInitialPeakWidth;
	}

	public void setInitialNumScans(int _intNumScans)
	{
		this.iInitialNumScans = _intNumScans;
		// When no MS1 quantification settings object exists, the value is kept locally only.
		if(this.daltaVioProteome.getCurrentMS1QuantSettingsObj() != null)
		{
			this.daltaVioProteome.getCurrentMS1QuantSettingsObj().setMS1CurrentNumScans(_intNumScans);
		}
	}

	public int getInitialNumScans()
	{
		return this.iInitialNumScans;
	}

	public void setMinProProb(double _minProProb)
	{
		this.minProProb = _minProProb;
		this.daltaVioProteome.setMinProProb(this.minProProb);
	}
	
	public void setMinProGroupProb(double _minProProb)
	{
		// This writes the same field and proteome setting as setMinProProb, so protein and
		// protein-group probability cannot be held apart in this object.
		this.minProProb = _minProProb;
		this.daltaVioProteome.setMinProProb(this.minProProb);
	}

	public double getMinProProb()
	{
		return this.minProProb;
	}

	public void setMinPepProb(double _minPepProb)
	{
		this.minPepProb = _minPepProb;
		this.daltaVioProteome.setMinPepProb(this.minPepProb);
	}

	public double getMinPepProb()
	{
		return this.minPepProb;
	}

	public double getMaxProFDR()
	{
		return this.maxProFDR;
	}

	public void setMaxProFDR(double _maxProFDR)
	{
		// Stored here and forwarded, so the proteome sees the same false discovery rate limit.
		this.maxProFDR = _maxProFDR;
		this.daltaVioProteome.setMaxProFDR(this.maxProFDR);
	}

	public void setProteinSetName(String _proSetName)
	{
		// Stored here and forwarded, so the proteome uses the same protein set name.
		this.proteinSetName = _proSetName;
		this.daltaVioProteome.setProteinSetName(this.proteinSetName);
	}
	
	public String getProteinSetName()
	{
		return this.proteinSetName;
	}

	public void setResultFilePath(String _filePath)
	{
		// Stored here and forwarded, so the proteome uses the same result file path.
		this.resultFilePath = _filePath;
		this.daltaVioProteome.setResultFilePath(this.resultFilePath);
	}
	
	public String getResultFilePath()
	{
		return this.resultFilePath;
	}
	
	public void setAutoGenProteinSet(boolean _auto)
	{
		// Kept only here; nothing is forwarded to the proteome.
		this.autoGenProteinSet = _auto;
	}
	
	public boolean getAutoGenProteinSet()
	{
		return this.autoGenProteinSet;
	}
	
	public void setBelieveProteinIDs(boolean _blnBelieveIDs)
	{
		// Kept only here; nothing is forwarded to the proteome.
		this.believeProteinIDs = _blnBelieveIDs;
	}
	
	public boolean getBelieveProteinIDs()
	{
		return this.believeProteinIDs;
	}
	
	/**
	 * The database lists are returned as stored, so callers that add or remove entries change
	 * these settings directly.
	 */
	public ArrayList getDbNameList()
	{
		return this.dbNameList;
	}

	public ArrayList getDbTypeList()
	{
		return this.dbTypeList;
	}
	
	public ArrayList getDbDescriptionList()
	{
		return this.dbDescriptionList;
	}

	public ArrayList getDbFilePrefixList()
	{
		return this.dbFilePrefixList;
	}

	public ArrayList getOriginalFileList()
	{
		return this.originalFileList;
	}

	public ArrayList getParseRuleIdList()
	{
		return this.parseRuleIdList;
	}
	
	public ArrayList getDecoyIdentifierList()
	{
		return this.decoyIdentifierList;
	}

	public ArrayList getUniqueTargetDbNameList()
	{
		return this.uniqueTargetDbNameList;
	}

	public ArrayList getTargetDbPositionList()
	{
		return this.targetDbPositionList;
	}

	public ArrayList getUniqueDecoyDbNameList()
	{
		return this.uniqueDecoyDbNameList;
	}

	public ArrayList getDecoyDbPositionList()
	{
		return this.decoyDbPositionList;
	}

	public ArrayList getUniqueConcatenatedDbNameList()
	{
		return this.uniqueConcatenatedDbNameList;
	}
	
	public ArrayList getConcatenatedDbPositionList()
	{
		return this.concatenatedDbPositionList;
	}

	public boolean getIsNewDatabase()
	{
		return this.isNewDatabase;
	}
	
	/**
	 * The current database and rule fields are plain values; setting one does not update the
	 * database lists.
	 */
	public void setIsNewDatabase(boolean _isNew) 
	{
		this.isNewDatabase = _isNew;
	}
	
	public int getCurDbIndex()
	{
		return this.curDbIndex;
	}
	
	public void setCurDbIndex(int _index)
	{
		this.curDbIndex = _index;
	}
	
	public String getCurDbName() 
	{
		return this.curDbName;
	}
	
	public void setCurDbName(String _dbName)
	{
		this.curDbName = _dbName;
	}

	public String getCurDbType()
	{
		return this.curDbType;
	}
	
	public void setCurDbType(String _type) 
	{
		this.curDbType = _type;
	}
	
	public String getCurDbDescr()
	{
		return this.curDbDescr;
	}

	public void setCurDbDescr(String _descr)
	{
		this.curDbDescr = _descr;
	}

	public File getCurSeqFile()
	{
		return this.curSeqFile;
	}
	
	public void setCurSeqFile(File _seqFile)
	{
		this.curSeqFile = _seqFile;
	}
	
	public int getCurRuleIndex()
	{
		return this.curRuleIndex;
	}
	
	public void setCurRuleIndex(int _ruleIndex)
	{
		this.curRuleIndex = _ruleIndex;
	}

	public String getCurRuleDescr()
	{
		return this.curRuleDescr;
	}
	
	public void setCurRuleDescr(String _descr)
	{
		this.curRuleDescr = _descr;
	}
	
	public String getCurIdExpRule()
	{
		return this.curIdExpRule;
	}

	public void setCurIdExpRule(String _idRule)
	{
		this.curIdExpRule = _idRule;
	}

	/**
	 * No matching setter exists here, so this field changes only through deserialization.
	 */
	public String getCurNameExpRule()
	{
		return this.curNameExpRule;
	}

}
