package DaltaVio.App;

import CoreData.Unimod.Unimod;
import CoreData.Unimod.UnimodModifications;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.DBSearchQueries;
import DaltaVio.Core.Modifications;
import DaltaVio.Core.MSSpectra;
import DaltaVio.Core.NRPeptides;
import DaltaVio.Core.PepToGeneList;
import DaltaVio.Core.Peptide;
import DaltaVio.Core.ProteinSet;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.Core.SeqDBHeader;
import DaltaVio.Core.DBSearchHeader;
import DaltaVio.Core.DBSearchPeptide;
import DaltaVio.Core.GeneList;
import DaltaVio.Core.NRPepsPlusMods;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LogComponent;
import DaltaVio.Parsers.BradaRexParser;
import DaltaVio.Parsers.MSFParser;
import DaltaVio.Parsers.MascotParser;
import DaltaVio.Parsers.MzXMLParser;
import DaltaVio.Parsers.PeptideParser;
import DaltaVio.Parsers.ProteinPilotGroupXMLParser;
import DaltaVio.Parsers.SQTParser;
import DaltaVio.Parsers.SequestParser;
import DaltaVio.Parsers.SequestSRFParser;
import DaltaVio.Parsers.TallaZoParser;
import DaltaVio.Parsers.ZippedSequestParser;
import com.lantarel.face.uiForm.ProteoIQGUI;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.logging.Level;
import DaltaVio.Core.MSHeader;
import DaltaVio.Core.Peptidome;
import com.lantarel.face.uiForm.ProteomeUserSettings;
import java.util.ArrayList;
import java.util.Hashtable;
import DaltaVio.Core.FDRSpreadsheet;
import DaltaVio.Core.GeneToPepList;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.MSIonDataSpreadsheet;
import DaltaVio.Core.PepList;
import DaltaVio.Core.PepListBucket;
import DaltaVio.Core.PepListToGeneList;
import DaltaVio.Core.ProteinGroups;
import DaltaVio.Core.ReporterQuantData;
import DaltaVio.Core.ReporterQuantGroupHeader;
import DaltaVio.Core.ReporterQuantReplicateHeader;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.Core.IntensityQuant.MS1QuantDetail;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.IntensityQuant.MS1QuantPSSettings;
import DaltaVio.Core.IntensityQuant.MSChromatogramAlignmentHeader;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMrSpecies;
import DaltaVio.GUI.Helper.QuantPeptideInfo;
import DaltaVio.Batch.Model.Project.ProjectType;
import ZentaNia.Backend.IPCResults;
import ZentaNia.IQInterface.IQtoIPC;
import mr.go.sgfilter.SGFilter;
import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.ArrayRealVector;
import org.apache.commons.math.linear.LUDecompositionImpl;
import org.apache.commons.math.linear.RealVector;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;
import java.util.regex.Pattern;
import DaltaVio.Core.BarChartSpreadsheet;
import DaltaVio.Core.BioAnalysisTerms;
import DaltaVio.Core.TPPSpreadsheet;
import java.util.Arrays;
import javax.swing.JCheckBox;

/*
 * The program's engine: holds a project's peptidomes (target and decoy), MS headers, protein sets
 * and settings, and does the work that ProteomeUserSettings, the wizards, the batch runners and
 * the project viewer hand it.
 */
public class DaltaVioProteome
{
	// ---- core state shared by every part (part 1 owns these declarations) ----
	private ProteomeUserSettings proteomeUserSettings;	// the project's settings

	private Peptidome normalPeptides;		// target peptidome

	private Peptidome randomPeptides;		// decoy peptidome

	private Hashtable<String, MSHeader> msHash = new Hashtable<String, MSHeader>();	// source file name -> MS header

	// ---- parsing state (part 1) ----
	public static final int PARSE_STEP_NORMAL = 0;			// target result files
	public static final int PARSE_STEP_RANDOM = 1;			// decoy result files
	public static final int PARSE_STEP_NON_TARGET = 2;		// non-target result files (into nonTargetPeptides)

	private String sFileFormat = "";						// result-file format, e.g. "DAT_MASCOT"
	private String sSearchEngine = "";						// engine of the files being parsed
	private ArrayList<String> alSearchEngines = new ArrayList<String>();	// every engine parsed into the project
	private String sCurResultFile = "";
	private String sCurSourceFile = "";
	private String sCurGroupName = "";
	private String sCurReplicate = "";
	private int iParseStep = PARSE_STEP_NORMAL;
	private int iParseMSIonsOption = 0;
	private double dMinPercentTargetScoreDif = 0.0;

	// ---- project ----
	private String sOutputPath = "";
	private String sProjectName = "";
	private String sResultFilePath = "";
	private boolean bUseDecoy = false;
	private boolean bUseConcatenated = false;
	private boolean bUseLCMSMSFiles = false;
	private boolean bUseApportionSharedPeptidesForSC = false;
	private boolean bWeightRelExpByIntensities = false;

	// ---- modifications ----
	private Hashtable<String, Modifications> htSurveyedModifications = new Hashtable<String, Modifications>();
	private ArrayList<String> alRemovedModifications = new ArrayList<String>();
	private boolean bDeleteModificationSelected = false;
	private boolean bRemovePeptideSelected = false;
	private Unimod unimod = null;

	// ---- sequence databases and peptide-to-gene maps ----
	private SeqDBHeader normalSeqDB = null;
	private SeqDBHeader randomSeqDB = null;
	private String sNormalIdRegExp = null;				// the id rules (parse rules) of the two databases
	private String sRandomIdRegExp = null;
	private PepToGeneList normalPepToGeneList = new PepToGeneList();
	private PepToGeneList randomPepToGeneList = new PepToGeneList();
	private Peptidome nonTargetPeptides;				// peptides of non-target result files
	private String sMSIonsDataBase = null;				// folder holding MSIonsData/ (null: result or output path)
	private Hashtable<String, double[]> htSwathBounds = new Hashtable<String, double[]>();	// source -> {min, max} precursor m/z

	// ---- protein sets and functional analyses ----
	private ArrayList<ProteinSet> alNormalProteins = new ArrayList<ProteinSet>();
	private ArrayList<BioAnalysisHeader> alProgramBioAnalysisHeaders = null;	// null until readProgramAnalysisHeaders()
	private ArrayList<BioAnalysisHeader> alTempProgramBioAnalysisHeaders = new ArrayList<BioAnalysisHeader>();

	public DaltaVioProteome()
	{
		this(null);
	}

	public DaltaVioProteome(ProteomeUserSettings _proteomeUserSettings)
	{
		this.proteomeUserSettings = _proteomeUserSettings;
		this.normalPeptides = new Peptidome(this);
		this.randomPeptides = new Peptidome(this);
		this.nonTargetPeptides = new Peptidome(this);
	}

	public ProteomeUserSettings getProteomeUserSettings()
	{
		return this.proteomeUserSettings;
	}

	public Peptidome getNormalPeptides()
	{
		return this.normalPeptides;
	}

	public Peptidome getRandomPeptides()
	{
		return this.randomPeptides;
	}

	public Hashtable<String, MSHeader> getMsHash()
	{
		return this.msHash;
	}

	// =====================================================================================
	// part 1: project state, file format and parse steps
	// =====================================================================================

	public String getProjectName()
	{
		return this.sProjectName;
	}

	public void setProjectName(String _sName)
	{
		this.sProjectName = _sName;
	}

	public String getOutputPath()
	{
		return this.sOutputPath;
	}

	public void setOutputPath(String _sPath)
	{
		this.sOutputPath = _sPath;
	}

	public String getResultFilePath()
	{
		return this.sResultFilePath;
	}

	public void setResultFilePath(String _sPath)
	{
		this.sResultFilePath = _sPath;
	}

	public boolean getUseDecoy()
	{
		return this.bUseDecoy;
	}

	public void setUseDecoy(boolean _bVal)
	{
		this.bUseDecoy = _bVal;
	}

	public boolean getUseConcatenated()
	{
		return this.bUseConcatenated;
	}

	public void setUseConcatenated(boolean _bVal)
	{
		this.bUseConcatenated = _bVal;
	}

	public void setUseLCMSMSFiles(boolean _bVal)
	{
		this.bUseLCMSMSFiles = _bVal;
	}

	public boolean getUseApportionSharedPeptidesForSC()
	{
		return this.bUseApportionSharedPeptidesForSC;
	}

	public void setUseApportionSharedPeptidesForSC(Object _bVal)
	{
		this.bUseApportionSharedPeptidesForSC = ((Boolean) _bVal).booleanValue();
	}

	public boolean getWeightRelExpByIntensities()
	{
		return this.bWeightRelExpByIntensities;
	}

	public void setWeightRelExpByIntensities(Object _bVal)
	{
		this.bWeightRelExpByIntensities = ((Boolean) _bVal).booleanValue();
	}

	public void setMinPercentTargetScoreDif(double _dVal)
	{
		this.dMinPercentTargetScoreDif = _dVal;
	}

	public double getMinPercentTargetScoreDif()
	{
		return this.dMinPercentTargetScoreDif;
	}

	public void setParseMSIonsOption(int _iOption)
	{
		this.iParseMSIonsOption = _iOption;
	}

	public int getParseMSIonsOption()
	{
		return this.iParseMSIonsOption;
	}

	public String getFileFormat()
	{
		return this.sFileFormat;
	}

	public void setFileFormat(String _sFormat)
	{
		this.sFileFormat = _sFormat;
	}

	public String getSearchEngine()
	{
		return this.sSearchEngine;
	}

	public void setSearchEngine(String _sEngine)
	{
		this.sSearchEngine = _sEngine;
	}

	/*
	 * Every engine whose results were parsed into the project, in order of first use.
	 */
	public ArrayList getSearchEngines()
	{
		return this.alSearchEngines;
	}

	private void addSearchEngine(String _sEngine)
	{
		if (_sEngine != null && !_sEngine.equals("") && !this.alSearchEngines.contains(_sEngine))
		{
			this.alSearchEngines.add(_sEngine);
		}
	}

	public boolean hasMultipleResultTypes()
	{
		return this.alSearchEngines.size() > 1;
	}

	public boolean hasMascotSearchEngine()
	{
		return this.alSearchEngines.contains("Mascot");
	}

	public boolean hasSequestSearchEngine()
	{
		return this.alSearchEngines.contains("Sequest");
	}

	public boolean hasBradaRexSearchEngine()
	{
		return this.alSearchEngines.contains("BradaRex!");
	}

	/*
	 * True when some search result of the peptide in _peptidome came from engine _sEngine.
	 */
	public boolean foundWithSearchEngine(Peptidome _peptidome, Peptide _pep, String _sEngine)
	{
		NRPepsPlusMods nrPepsPlusMods = _peptidome.getNRPepsPlusModsObj(_pep);
		if (nrPepsPlusMods == null)
		{
			return false;
		}
		Iterator itr = nrPepsPlusMods.getDBSearchQueryIterator();
		while (itr.hasNext())
		{
			DBSearchQueries dbSearchQuery = (DBSearchQueries) itr.next();
			DBSearchPeptide dbSearchPeptide = dbSearchQuery.getDBSearchPeptide(_pep);
			if (dbSearchPeptide != null && dbSearchPeptide.getSearchEngines().contains(_sEngine))
			{
				return true;
			}
		}
		return false;
	}

	public String getCurResultFile()
	{
		return this.sCurResultFile;
	}

	public void setCurResultFile(String _rFile)
	{
		this.sCurResultFile = _rFile;
	}

	public String getCurSourceFile()
	{
		return this.sCurSourceFile;
	}

	public void setCurSourceFile(String _sFile)
	{
		this.sCurSourceFile = _sFile;
	}

	public String getCurGroupName()
	{
		return this.sCurGroupName;
	}

	public void setCurGroupName(String _sGroup)
	{
		this.sCurGroupName = _sGroup;
	}

	public String getCurReplicate()
	{
		return this.sCurReplicate;
	}

	public void setCurReplicate(String _sReplicate)
	{
		this.sCurReplicate = _sReplicate;
	}

	public void setNormalParseStep()
	{
		this.iParseStep = PARSE_STEP_NORMAL;
	}

	public void setRandomParseStep()
	{
		this.iParseStep = PARSE_STEP_RANDOM;
	}

	public void setNonTargetParseStep()
	{
		this.iParseStep = PARSE_STEP_NON_TARGET;
	}

	public boolean isNormalParseStep()
	{
		return this.iParseStep == PARSE_STEP_NORMAL;
	}

	public Peptidome getNonTargetPeptides()
	{
		return this.nonTargetPeptides;
	}

	public void setRandomPeptides(Object _peptidome)
	{
		this.randomPeptides = (Peptidome) _peptidome;
	}

	/*
	 * The peptidome the current parse step fills.
	 */
	private Peptidome getStepPeptidome()
	{
		if (this.iParseStep == PARSE_STEP_RANDOM)
		{
			if (this.randomPeptides == null)
			{
				this.randomPeptides = new Peptidome(this);
			}
			return this.randomPeptides;
		}
		if (this.iParseStep == PARSE_STEP_NON_TARGET)
		{
			return this.nonTargetPeptides;
		}
		return this.normalPeptides;
	}

	private PepToGeneList getStepPepToGeneList()
	{
		if (this.iParseStep == PARSE_STEP_RANDOM)
		{
			return this.randomPepToGeneList;
		}
		if (this.iParseStep == PARSE_STEP_NON_TARGET)
		{
			return null;
		}
		return this.normalPepToGeneList;
	}

	/*
	 * A peptide parser filing into the current step's peptidome; in survey mode into a scratch
	 * peptidome, so a survey leaves the project's peptidomes untouched.
	 */
	private PeptideParser createPeptideParser(boolean _bSurveyMode)
	{
		if (_bSurveyMode)
		{
			return new PeptideParser(this, new Peptidome(this), null, true);
		}
		return new PeptideParser(this, getStepPeptidome(), getStepPepToGeneList(), false);
	}

	private static File getFileWithoutFileNum(File _inFile)
	{
		if (_inFile.getAbsolutePath().matches(".*~FILE\\d+"))
		{
			return new File(_inFile.getAbsolutePath().split("~FILE")[0]);
		}
		return _inFile;
	}

	/*
	 * The engine named in a TallaZo or MSF file; for the other formats the engine set with the
	 * file format.
	 */
	private void setSearchEngineFromFile(File _inFile)
	{
		if (this.sFileFormat.equals("XML_TALLAZO"))
		{
			this.sSearchEngine = new TallaZoParser(null).parseSearchEngineType(_inFile);
		}
		else if (this.sFileFormat.equals("MSF_PROTEOME_DISCOVERER"))
		{
			this.sSearchEngine = new MSFParser(null).parseSearchEngineType(_inFile);
		}
	}

	// ---- result and source file names ----

	public String parseResultFileName(File _inFile, String _sFileFormat)
	{
		String sFormat = (_sFileFormat != null) ? _sFileFormat : this.sFileFormat;
		if (sFormat.equals("DAT_MASCOT")) return new MascotParser(null).parseResultFileName(_inFile);
		if (sFormat.equals("OUT_SEQUEST")) return new SequestParser(null).parseResultFileName(_inFile);
		if (sFormat.equals("SRF_SEQUEST")) return new SequestSRFParser(null).parseResultFileName(_inFile);
		if (sFormat.equals("ZIP_SEQUEST")) return new ZippedSequestParser(null).parseResultFileName(_inFile);
		if (sFormat.equals("SQT_SEQUEST")) return new SQTParser(null).parseResultFileName(_inFile);
		if (sFormat.equals("MSF_PROTEOME_DISCOVERER")) return new MSFParser(null).parseResultFileName(_inFile);
		if (sFormat.equals("XML_BRADAREX")) return new BradaRexParser(null).parseResultFileName(_inFile);
		if (sFormat.equals("XML_TALLAZO")) return new TallaZoParser(null).parseResultFileName(_inFile);
		if (sFormat.equals("XML_PROTEIN_PILOT")) return new ProteinPilotGroupXMLParser(null).parseResultFileName(_inFile);
		FileLogger.getLogger().log(Level.SEVERE, "Unknown result file format: " + sFormat);
		return _inFile.getAbsolutePath();
	}

	private String parseSourceFileName(File _inFile)
	{
		if (this.sFileFormat.equals("DAT_MASCOT")) return new MascotParser(null).parseSourceFileName(_inFile);
		if (this.sFileFormat.equals("OUT_SEQUEST")) return new SequestParser(null).parseSourceFileName(_inFile);
		if (this.sFileFormat.equals("SRF_SEQUEST")) return new SequestSRFParser(null).parseSourceFileName(_inFile);
		if (this.sFileFormat.equals("ZIP_SEQUEST")) return new ZippedSequestParser(null).parseSourceFileName(_inFile);
		if (this.sFileFormat.equals("SQT_SEQUEST")) return new SQTParser(null).parseSourceFileName(_inFile);
		if (this.sFileFormat.equals("MSF_PROTEOME_DISCOVERER")) return new MSFParser(null).parseSourceFileName(_inFile);
		if (this.sFileFormat.equals("XML_BRADAREX")) return new BradaRexParser(null).parseSourceFileName(_inFile);
		if (this.sFileFormat.equals("XML_TALLAZO")) return new TallaZoParser(null).parseSourceFileName(_inFile);
		if (this.sFileFormat.equals("XML_PROTEIN_PILOT")) return new ProteinPilotGroupXMLParser(null).parseSourceFileName(_inFile);
		FileLogger.getLogger().log(Level.SEVERE, "Unknown result file format: " + this.sFileFormat);
		return "UNKNOWN_" + _inFile.getName();
	}

	/*
	 * For each browsed result file (path strings) the source file names and result file names it
	 * holds. A zip, MSF or Protein Pilot file holding several source files gives one entry per
	 * source, with result name "<path>~FILEn" (n from 1), which the parsers understand.
	 */
	public void parseSourceFileNames(ArrayList _alFiles, ArrayList _alSourceNames, ArrayList _alResultNames)
	{
		for (int i = 0; i < _alFiles.size(); i++)
		{
			File inFile = new File(_alFiles.get(i).toString());
			ArrayList<String> alSources = null;
			if (this.sFileFormat.equals("ZIP_SEQUEST"))
			{
				alSources = new ZippedSequestParser(null).parseSourceFileNames(inFile);
			}
			else if (this.sFileFormat.equals("MSF_PROTEOME_DISCOVERER"))
			{
				alSources = new MSFParser(null).parseSourceFileNames(inFile);
			}
			else if (this.sFileFormat.equals("XML_PROTEIN_PILOT"))
			{
				alSources = new ProteinPilotGroupXMLParser(null).parseSourceFileNames(inFile);
			}
			if (alSources != null && alSources.size() > 1)
			{
				for (int j = 0; j < alSources.size(); j++)
				{
					File fileN = new File(inFile.getAbsolutePath() + "~FILE" + (j + 1));
					_alSourceNames.add(alSources.get(j));
					_alResultNames.add(parseResultFileName(fileN, this.sFileFormat));
				}
			}
			else
			{
				_alSourceNames.add(parseSourceFileName(inFile));
				_alResultNames.add(parseResultFileName(inFile, this.sFileFormat));
			}
		}
	}

	// ---- headers, peptides and ions ----

	/*
	 * Reads a result file's search header into the current step's peptidome; in survey mode only
	 * the modifications are collected (getSurveyedModifications()).
	 */
	public void parseHeader(File _inFile, boolean _bSurveyMode)
	{
		setSearchEngineFromFile(_inFile);
		this.sCurResultFile = parseResultFileName(_inFile, this.sFileFormat);
		this.sCurSourceFile = parseSourceFileName(_inFile);
		PeptideParser peptideParser = createPeptideParser(_bSurveyMode);
		try
		{
			if (this.sFileFormat.equals("DAT_MASCOT"))
				new MascotParser(peptideParser).parseMascotHeaders(_inFile, _bSurveyMode);
			else if (this.sFileFormat.equals("OUT_SEQUEST"))
				new SequestParser(peptideParser).parseSequestHeaders(_inFile, _bSurveyMode);
			else if (this.sFileFormat.equals("SRF_SEQUEST"))
				new SequestSRFParser(peptideParser).parseSequestHeaders(_inFile, _bSurveyMode);
			else if (this.sFileFormat.equals("ZIP_SEQUEST"))
				new ZippedSequestParser(peptideParser).parseSequestHeaders(_inFile);
			else if (this.sFileFormat.equals("SQT_SEQUEST"))
				new SQTParser(peptideParser).parseSQTHeaders(_inFile, _bSurveyMode);
			else if (this.sFileFormat.equals("MSF_PROTEOME_DISCOVERER"))
				new MSFParser(peptideParser).parseMSFHeader(_inFile, _bSurveyMode);
			else if (this.sFileFormat.equals("XML_BRADAREX"))
				new BradaRexParser(peptideParser).parseBradaRexHeaders(_inFile, _bSurveyMode);
			else if (this.sFileFormat.equals("XML_TALLAZO"))
				new TallaZoParser(peptideParser).parseTallaZoHeaders(_inFile, _bSurveyMode);
			else if (this.sFileFormat.equals("XML_PROTEIN_PILOT"))
				new ProteinPilotGroupXMLParser(peptideParser).parseProteinPilotHeaders(_inFile, _bSurveyMode);
			else
				FileLogger.getLogger().log(Level.SEVERE, "Unknown result file format: " + this.sFileFormat);
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error parsing header of " + _inFile, e);
		}
	}

	/*
	 * Parses the hits of a result file under the current group and replicate into the current
	 * step's peptidome; the spectra it files are added to the settings' spectra count.
	 */
	public void parseFile2(String _sSourceName, File _inFile)
	{
		int iNumSpectra = getNumMsSpectra();
		setSearchEngineFromFile(_inFile);
		if (this.iParseStep != PARSE_STEP_NON_TARGET)
		{
			addSearchEngine(this.sSearchEngine);
		}
		this.sCurSourceFile = _sSourceName;
		this.sCurResultFile = parseResultFileName(_inFile, this.sFileFormat);
		getMsHeader(_sSourceName);
		PeptideParser peptideParser = createPeptideParser(false);
		try
		{
			if (this.sFileFormat.equals("DAT_MASCOT"))
				new MascotParser(peptideParser).parseMascotPeptides(_inFile);
			else if (this.sFileFormat.equals("OUT_SEQUEST"))
				new SequestParser(peptideParser).parseSequestPeptides(_inFile);
			else if (this.sFileFormat.equals("SRF_SEQUEST"))
				new SequestSRFParser(peptideParser).parseSequestPeptides(_inFile);
			else if (this.sFileFormat.equals("ZIP_SEQUEST"))
				new ZippedSequestParser(peptideParser).parseSequestPeptides(_inFile);
			else if (this.sFileFormat.equals("SQT_SEQUEST"))
				new SQTParser(peptideParser).parseSQTPeptide(_inFile);
			else if (this.sFileFormat.equals("MSF_PROTEOME_DISCOVERER"))
				new MSFParser(peptideParser).parseMSFPeptides(_inFile);
			else if (this.sFileFormat.equals("XML_BRADAREX"))
				new BradaRexParser(peptideParser).parseBradaRexPeptides(_inFile);
			else if (this.sFileFormat.equals("XML_TALLAZO"))
				new TallaZoParser(peptideParser).parseTallaZoPeptides(_inFile);
			else if (this.sFileFormat.equals("XML_PROTEIN_PILOT"))
				new ProteinPilotGroupXMLParser(peptideParser).parseProteinPilotPeptides(_inFile);
			else
				FileLogger.getLogger().log(Level.SEVERE, "Unknown result file format: " + this.sFileFormat);
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error parsing peptides of " + _inFile, e);
		}
		if (this.proteomeUserSettings != null)
		{
			this.proteomeUserSettings.setNumRequestedSpectra(this.proteomeUserSettings.getNumRequestedSpectra() + getNumMsSpectra() - iNumSpectra);
		}
	}

	/*
	 * The number of spectra the MS headers hold.
	 */
	private int getNumMsSpectra()
	{
		int iNum = 0;
		for (MSHeader msHeader : this.msHash.values())
		{
			iNum += msHeader.getMsSpectraHash().size();
		}
		return iNum;
	}

	/*
	 * Reads the MS/MS peak lists of a result file for the spectra that have hits (kept as the
	 * ions option says, see PeptideParser.addMSIonsData).
	 */
	public void parseMSIonsData(String _sSourceName, File _inFile)
	{
		if (this.iParseMSIonsOption == 0)
		{
			return;
		}
		setSearchEngineFromFile(_inFile);
		this.sCurSourceFile = _sSourceName;
		this.sCurResultFile = parseResultFileName(_inFile, this.sFileFormat);
		PeptideParser peptideParser = createPeptideParser(false);
		try
		{
			if (this.sFileFormat.equals("DAT_MASCOT"))
				new MascotParser(peptideParser).parseMascotMSIonsData(_inFile);
			else if (this.sFileFormat.equals("OUT_SEQUEST"))
				new SequestParser(peptideParser).parseSequestMSIonsData(_inFile);
			else if (this.sFileFormat.equals("SRF_SEQUEST"))
				new SequestSRFParser(peptideParser).parseSequestMSIonsData(_inFile);
			else if (this.sFileFormat.equals("ZIP_SEQUEST"))
				new ZippedSequestParser(peptideParser).parseSequestMSIonsData(_inFile);
			else if (this.sFileFormat.equals("SQT_SEQUEST"))
				new SQTParser(peptideParser).parseSQTMSIonData(_inFile);
			else if (this.sFileFormat.equals("MSF_PROTEOME_DISCOVERER"))
				new MSFParser(peptideParser).parseSequestMSIonData(_inFile);
			else if (this.sFileFormat.equals("XML_BRADAREX"))
				new BradaRexParser(peptideParser).parseBradaRexMSIonsData(_inFile);
			else if (this.sFileFormat.equals("XML_TALLAZO"))
				new TallaZoParser(peptideParser).parsePepXMLMSIonsData(_inFile);
			else if (this.sFileFormat.equals("XML_PROTEIN_PILOT"))
				new ProteinPilotGroupXMLParser(peptideParser).parseProteinPilotMSIonsData(_inFile);
			else
				FileLogger.getLogger().log(Level.SEVERE, "Unknown result file format: " + this.sFileFormat);
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error parsing ions data of " + _inFile, e);
		}
	}

	/*
	 * Parses the headers of the files (not survey) and gives back one source file name per file.
	 */
	public ArrayList parseHeaderList2(File[] _files)
	{
		ArrayList alSourceNames = new ArrayList();
		for (int i = 0; i < _files.length; i++)
		{
			parseHeader(_files[i], false);
			alSourceNames.add(this.sCurSourceFile);
		}
		return alSourceNames;
	}

	public void parseFileList2_OLD(File[] _files, String[] _sSourceNames, String[] _sGroupNames, String[] _sReplicateNames)
	{
		for (int i = 0; i < _files.length; i++)
		{
			setCurGroupName(_sGroupNames[i]);
			setCurReplicate(_sReplicateNames[i]);
			parseFile2(_sSourceNames[i], _files[i]);
		}
	}

	// ---- counts ----

	public int getNormalNumberPeptides(String _rFile)
	{
		return this.normalPeptides.getNumberPeptides(_rFile);
	}

	public int getRandomNumberPeptides(String _rFile)
	{
		return (this.randomPeptides == null) ? 0 : this.randomPeptides.getNumberPeptides(_rFile);
	}

	public int getNumTotalTargetPeptideNum()
	{
		return this.normalPeptides.getNumTotalParsedPeptides();
	}

	public int getNumTotalDecoyPeptideNum()
	{
		return (this.randomPeptides == null) ? 0 : this.randomPeptides.getNumTotalParsedPeptides();
	}

	public int getNumUniqueTargetPeptideNum()
	{
		return this.normalPeptides.getNumUniqueParsedPeptides();
	}

	public int getNumUniqueDecoyPeptideNum()
	{
		return (this.randomPeptides == null) ? 0 : this.randomPeptides.getNumUniqueParsedPeptides();
	}

	public int getNumTotalTargetPeptidesInProteome(String _rFile)
	{
		return this.normalPeptides.hasDbSearchHeader(_rFile) ? this.normalPeptides.getNumTotalPeptidesInProteome(_rFile) : 0;
	}

	public int getNumTotalDecoyPeptidesInProteome(String _rFile)
	{
		return (this.randomPeptides != null && this.randomPeptides.hasDbSearchHeader(_rFile)) ? this.randomPeptides.getNumTotalPeptidesInProteome(_rFile) : 0;
	}

	// ---- groups and replicates ----

	/*
	 * The project's sample (group) names: the groups the parsed peptides carry (GroupHeader names);
	 * before parsing, the group slots of the settings.
	 */
	public ArrayList<String> getSchemaGroupNames()
	{
		ArrayList<String> alNames = new ArrayList<String>();
		ArrayList al = this.normalPeptides.getGroupNames();
		for (int i = 0; i < al.size(); i++)
		{
			alNames.add(al.get(i).toString());
		}
		if (alNames.isEmpty() && this.proteomeUserSettings != null && this.proteomeUserSettings.getGroupNameList() != null)
		{
			String[] sNames = this.proteomeUserSettings.getGroupNameList();
			for (int i = 0; i < sNames.length; i++)
			{
				if (sNames[i] != null && !alNames.contains(sNames[i]))
				{
					alNames.add(sNames[i]);
				}
			}
		}
		return alNames;
	}

	public String[] getGroupNames(int _iRunIndex)
	{
		ArrayList<String> alNames = getSchemaGroupNames();
		return alNames.toArray(new String[alNames.size()]);
	}

	public int getNumReplicates()
	{
		int iNum = 0;
		if (this.proteomeUserSettings != null)
		{
			iNum = this.proteomeUserSettings.getReplicateNum();
		}
		if (iNum <= 0)
		{
			int[] iReps = getNumRepsPerGroup();
			for (int i = 0; i < iReps.length; i++)
			{
				iNum = Math.max(iNum, iReps[i]);
			}
		}
		return iNum;
	}

	public int[] getNumRepsPerGroup()
	{
		ArrayList<String> alGroups = getSchemaGroupNames();
		int[] iReps = new int[alGroups.size()];
		for (int i = 0; i < alGroups.size(); i++)
		{
			ArrayList al = this.normalPeptides.getReplicateNames(alGroups.get(i));
			iReps[i] = (al == null) ? 0 : al.size();
		}
		return iReps;
	}

	// =====================================================================================
	// part 1: modifications
	// =====================================================================================

	/*
	 * The program data folder (piqappdata): unimod.xml, dbs/, settings/, bioanalyses/.
	 */
	public String getProgramDataFolder()
	{
		if (this.proteomeUserSettings != null)
		{
			return this.proteomeUserSettings.getSharedProgramFilesFolder();
		}
		return ProteoIQGUI.getSharedProgramFilesFolder();
	}

	public Unimod getUnimod()
	{
		if (this.unimod == null)
		{
			this.unimod = new Unimod(new File(getProgramDataFolder()).getAbsolutePath());
		}
		return this.unimod;
	}

	public UnimodModifications getMatchingUnimodModificationByChemFormula(String _sChemFormula)
	{
		return getUnimod().getMatchingUnimodModificationByChemFormula(_sChemFormula);
	}

	/*
	 * Modifications met by the last survey parses, keyed by the search engine's name.
	 */
	public Hashtable<String, Modifications> getSurveyedModifications()
	{
		return this.htSurveyedModifications;
	}

	/*
	 * The user's stored modifications together with the surveyed ones (surveyed win).
	 */
	public Hashtable<String, Modifications> getStoredAndSurveyedModifications()
	{
		Hashtable<String, Modifications> ht = new Hashtable<String, Modifications>();
		if (this.proteomeUserSettings != null && this.proteomeUserSettings.getUserModifications() != null)
		{
			ht.putAll(this.proteomeUserSettings.getUserModifications());
		}
		ht.putAll(this.htSurveyedModifications);
		return ht;
	}

	public void clearSurveyedModifications()
	{
		this.htSurveyedModifications.clear();
	}

	public void setRemovedModificationsList(ArrayList _alRemoved)
	{
		this.alRemovedModifications = new ArrayList<String>();
		if (_alRemoved != null)
		{
			for (int i = 0; i < _alRemoved.size(); i++)
			{
				this.alRemovedModifications.add(_alRemoved.get(i).toString());
			}
		}
	}

	public boolean isRemovedModification(String _sModName)
	{
		return this.alRemovedModifications.contains(_sModName);
	}

	public void setDeleteModicationSelected(boolean _bVal)
	{
		this.bDeleteModificationSelected = _bVal;
	}

	public boolean getDeleteModicationSelected()
	{
		return this.bDeleteModificationSelected;
	}

	public void setRemovePeptideSelected(boolean _bVal)
	{
		this.bRemovePeptideSelected = _bVal;
	}

	public boolean getRemovePeptideSelected()
	{
		return this.bRemovePeptideSelected;
	}

	/*
	 * Fills the settings' modification table (name, mass, formula, residues) from the target
	 * peptidome's modifications.
	 */
	public void initModData()
	{
		ArrayList alNames = this.normalPeptides.getModNames();
		Object[][] data = new Object[alNames.size()][];
		for (int i = 0; i < alNames.size(); i++)
		{
			Modifications mod = getModificationObjByName(alNames.get(i).toString());
			data[i] = new Object[] { mod.getModName(), Double.valueOf(mod.getMass()), mod.getChemFormula(), mod.getModResiduesString() };
		}
		if (this.proteomeUserSettings != null)
		{
			this.proteomeUserSettings.setModData(data);
		}
	}

	public ArrayList getModNames()
	{
		return this.normalPeptides.getModNames();
	}

	public ArrayList getEnzymeNames()
	{
		return this.normalPeptides.getEnzymeNames();
	}

	public Modifications getModificationObjByName(String _sModName)
	{
		return (Modifications) this.normalPeptides.getModHash().get(_sModName);
	}

	public Modifications getModificationObjFromGlobalNum(int _iModNum)
	{
		String sName = this.normalPeptides.getModNameFromGlobalNum(_iModNum);
		return (sName == null) ? null : getModificationObjByName(sName);
	}

	public Modifications getModificationObjFromGlobalNum(Integer _iModNum)
	{
		return (_iModNum == null) ? null : getModificationObjFromGlobalNum(_iModNum.intValue());
	}

	/*
	 * The target modification nearest to _dMass within 0.05, or null.
	 */
	public Modifications getModificationObjByMass(double _dMass)
	{
		Modifications best = null;
		Enumeration e = this.normalPeptides.getModHash().elements();
		while (e.hasMoreElements())
		{
			Modifications mod = (Modifications) e.nextElement();
			double dDiff = Math.abs(mod.getMass() - _dMass);
			if (dDiff <= 0.05 && (best == null || dDiff < Math.abs(best.getMass() - _dMass)))
			{
				best = mod;
			}
		}
		return best;
	}

	// =====================================================================================
	// part 1: MS headers and spectra
	// =====================================================================================

	/*
	 * The MS header of a source file, made on first use.
	 */
	public MSHeader getMsHeader(String _sSourceFile)
	{
		MSHeader msHeader = this.msHash.get(_sSourceFile);
		if (msHeader == null)
		{
			msHeader = new MSHeader(this, _sSourceFile, this.msHash.size() + 1);
			this.msHash.put(_sSourceFile, msHeader);
		}
		return msHeader;
	}

	/*
	 * The MS header of a source file, or null.
	 */
	public MSHeader getMsHeaderObj(String _sSourceFile)
	{
		return (_sSourceFile == null) ? null : this.msHash.get(_sSourceFile);
	}

	/*
	 * The spectrum a search query was made from.
	 */
	public MSSpectra getMSSpectra(DBSearchQueries _dbSearchQuery)
	{
		DBSearchHeader dbSearchHeader = _dbSearchQuery.getDBSearchHeader();
		if (dbSearchHeader != null)
		{
			MSHeader msHeader = getMsHeaderObj(dbSearchHeader.getSourceFile());
			if (msHeader != null && msHeader.getMsSpectra(_dbSearchQuery.getQuery()) != null)
			{
				return msHeader.getMsSpectra(_dbSearchQuery.getQuery());
			}
		}
		Iterator<MSHeader> itr = this.msHash.values().iterator();
		while (itr.hasNext())
		{
			MSSpectra msSpectra = itr.next().getMsSpectra(_dbSearchQuery.getQuery());
			if (msSpectra != null && msSpectra.hasDbSearchQuery(_dbSearchQuery.getResultFile()))
			{
				return msSpectra;
			}
		}
		return null;
	}

	public double getObservedMass(Object _objQuery, Object _objSourceFile)
	{
		MSHeader msHeader = getMsHeaderObj(_objSourceFile.toString());
		if (msHeader == null || msHeader.getMsSpectra(_objQuery.toString()) == null)
		{
			return 0.0;
		}
		return msHeader.getObsMassByQuery(_objQuery.toString());
	}

	/*
	 * Number of spectra of the source file whose ions were kept.
	 */
	public int getNumMSIonsObjectsInProteome(String _sSourceFile)
	{
		MSHeader msHeader = getMsHeaderObj(_sSourceFile);
		if (msHeader == null)
		{
			return 0;
		}
		int iNum = 0;
		Iterator itr = msHeader.getMsSpectraHash().values().iterator();
		while (itr.hasNext())
		{
			if (((MSSpectra) itr.next()).hasMSIonsObject())
			{
				iNum++;
			}
		}
		return iNum;
	}

	private String getMSIonsDataBase()
	{
		if (this.sMSIonsDataBase != null)
		{
			return this.sMSIonsDataBase;
		}
		if (this.sResultFilePath != null && !this.sResultFilePath.equals(""))
		{
			return this.sResultFilePath;
		}
		return this.sOutputPath;
	}

	/*
	 * Folder of a source file's MS/MS peak lists (MSSpectra.writeIons / readIons).
	 */
	public String getMSIonsDataPath(String _sSourceFile)
	{
		return getMSIonsDataPath(getMSIonsDataBase(), getMsHeader(_sSourceFile));
	}

	private static String getMSIonsDataPath(String _sBase, MSHeader _msHeader)
	{
		return _sBase + File.separator + "MSIonsData" + File.separator + _msHeader.getHeaderId();
	}

	/*
	 * Reads a spectrum's stored peak list into it; false when none was kept.
	 */
	public boolean loadMSIons(MSSpectra _msSpectra)
	{
		return _msSpectra.readIons(getMSIonsDataPath(getMSIonsDataBase(), _msSpectra.getMsHeader()));
	}

	/*
	 * Copies the stored peak lists into <dir>/MSIonsData and uses them from there. With
	 * _bOnlyKeptSpectra only the files of spectra still in the MS headers are copied.
	 */
	public void copyMSIonsDataToFolder(String _sDir, boolean _bOnlyKeptSpectra)
	{
		String sFromBase = getMSIonsDataBase();
		if (new File(sFromBase).getAbsoluteFile().equals(new File(_sDir).getAbsoluteFile()))
		{
			return;
		}
		try
		{
			Iterator<MSHeader> itr = this.msHash.values().iterator();
			while (itr.hasNext())
			{
				MSHeader msHeader = itr.next();
				File fromDir = new File(getMSIonsDataPath(sFromBase, msHeader));
				File toDir = new File(getMSIonsDataPath(_sDir, msHeader));
				if (!fromDir.exists())
				{
					continue;
				}
				if (_bOnlyKeptSpectra)
				{
					Iterator itrSpectra = msHeader.getMsSpectraHash().values().iterator();
					while (itrSpectra.hasNext())
					{
						MSSpectra msSpectra = (MSSpectra) itrSpectra.next();
						String sSub = Integer.toString((msSpectra.getMSSpectraId() / 1000) + 1);
						String sName = msSpectra.getMSSpectraId() + ".obj.zip";
						File fromFile = new File(new File(fromDir, sSub), sName);
						if (fromFile.exists())
						{
							File toSub = new File(toDir, sSub);
							toSub.mkdirs();
							copyFile(fromFile, new File(toSub, sName));
						}
					}
				}
				else
				{
					copyFolder(fromDir, toDir);
				}
			}
			this.sMSIonsDataBase = _sDir;
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error copying MS ions data to " + _sDir, e);
		}
	}

	private static void copyFolder(File _from, File _to) throws IOException
	{
		_to.mkdirs();
		File[] files = _from.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].isDirectory())
			{
				copyFolder(files[i], new File(_to, files[i].getName()));
			}
			else
			{
				copyFile(files[i], new File(_to, files[i].getName()));
			}
		}
	}

	public static void copyFile(File _from, File _to) throws IOException
	{
		InputStream in = new FileInputStream(_from);
		OutputStream out = new FileOutputStream(_to);
		try
		{
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}
		}
		finally
		{
			in.close();
			out.close();
		}
	}

	// =====================================================================================
	// part 1: sequence databases (.fasta + .inx)
	// =====================================================================================

	public SeqDBHeader getNormalSeqDB()
	{
		return this.normalSeqDB;
	}

	public SeqDBHeader getRandomSeqDB()
	{
		return this.randomSeqDB;
	}

	public PepToGeneList getNormalPepToGeneList()
	{
		return this.normalPepToGeneList;
	}

	public PepToGeneList getRandomPepToGeneList()
	{
		return this.randomPepToGeneList;
	}

	public int getTotalNormalDBProteinNum()
	{
		return (this.normalSeqDB == null) ? 0 : this.normalSeqDB.getNumGenes();
	}

	public int getTotalRandomDBProteinNum()
	{
		return (this.randomSeqDB == null) ? 0 : this.randomSeqDB.getNumGenes();
	}

	public Object getCurTargetDbName()
	{
		if (this.proteomeUserSettings != null)
		{
			return this.proteomeUserSettings.getUseConcatenatedDB() ? this.proteomeUserSettings.getSelectedConcatenatedDbName() : this.proteomeUserSettings.getSelectedTargetDbName();
		}
		return (this.normalSeqDB == null) ? "" : this.normalSeqDB.getDbName();
	}

	/*
	 * Reads every entry of a FASTA file (ids and names by the regular expressions) and writes its
	 * index file: one line per entry with id, name, description, start and end offsets, length,
	 * masses and pI.
	 */
	public void indexFastaFile(String _sDbType, File _fastaFile, String _sIdRegExp, String _sNameRegExp, String _sIndexPath, LogComponent _log)
	{
		indexFastaFile(_sDbType, _fastaFile, _sIdRegExp, _sNameRegExp, null, _sIndexPath, _log);
	}

	public void indexFastaFile(String _sDbType, File _fastaFile, String _sIdRegExp, String _sNameRegExp, String _sDecoyIdRegExp, String _sIndexPath, LogComponent _log)
	{
		SeqDBHeader seqDBHeader = new SeqDBHeader(_sDbType, _sIdRegExp, _sNameRegExp, _fastaFile.getAbsolutePath());
		if (_sDecoyIdRegExp != null)
		{
			seqDBHeader.setDecoyGeneIdRegExp(_sDecoyIdRegExp);
		}
		try
		{
			if (_log != null)
			{
				_log.append("Indexing " + _fastaFile.getName());
			}
			seqDBHeader.openSeqDBFile();
			seqDBHeader.loadSeqDBDetailHashFromFile(_log);
			seqDBHeader.writeIndex(_sIndexPath);
			seqDBHeader.closeSeqDBFile();
			if (_log != null)
			{
				_log.append("Indexed " + seqDBHeader.getNumGenes() + " sequences");
			}
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error indexing FASTA file " + _fastaFile, e);
			if (_log != null)
			{
				_log.append("Error indexing FASTA file: " + e.getMessage());
			}
		}
	}

	/*
	 * A database's entries from its index file; the FASTA file is opened for sequence reads.
	 */
	private SeqDBHeader loadFastaIndx(File _fastaFile, File _indexFile, String _sIdRegExp, String _sNameRegExp, String _sDecoyIdRegExp, ArrayList _alHyperlinks)
	{
		SeqDBHeader seqDBHeader = new SeqDBHeader(_fastaFile.getName(), _sIdRegExp, _sNameRegExp, _fastaFile.getAbsolutePath());
		if (_sDecoyIdRegExp != null && !_sDecoyIdRegExp.equals("N/A"))
		{
			seqDBHeader.setDecoyGeneIdRegExp(_sDecoyIdRegExp);
		}
		if (_alHyperlinks != null)
		{
			seqDBHeader.setSeqDBHyperlinkList(_alHyperlinks);
		}
		BufferedReader in = null;
		try
		{
			in = new BufferedReader(new java.io.InputStreamReader(new FileInputStream(_indexFile), "8859_1"));
			String sLine;
			while ((sLine = in.readLine()) != null)
			{
				if (sLine.trim().equals(""))
				{
					continue;
				}
				String[] sSplit = sLine.split("\t", -1);
				if (sSplit.length < 6)
				{
					FileLogger.getLogger().log(Level.WARNING, "Skipping index line: " + sLine);
					continue;
				}
				seqDBHeader.loadSeqDBDetailFromIndx(sSplit);
			}
			in.close();
			seqDBHeader.openSeqDBFile();
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error loading index " + _indexFile, e);
		}
		return seqDBHeader;
	}

	public void loadNormalFastaIndx(File _fastaFile, File _indexFile, String _sIdRegExp, String _sNameRegExp, ArrayList _alHyperlinks, boolean _bProjectLoad)
	{
		loadNormalFastaIndx(_fastaFile, _indexFile, _sIdRegExp, _sNameRegExp, null, _alHyperlinks, _bProjectLoad);
	}

	/*
	 * Loads the target (or concatenated) database. For a new project the gene ids the engines
	 * reported are replaced by the database's entries; when a project is opened the saved
	 * peptide-to-gene lists are linked to the loaded entries.
	 */
	public void loadNormalFastaIndx(File _fastaFile, File _indexFile, String _sIdRegExp, String _sNameRegExp, String _sDecoyIdRegExp, ArrayList _alHyperlinks, boolean _bProjectLoad)
	{
		this.normalSeqDB = loadFastaIndx(_fastaFile, _indexFile, _sIdRegExp, _sNameRegExp, _sDecoyIdRegExp, _alHyperlinks);
		this.sNormalIdRegExp = _sIdRegExp;
		linkGenesToSeqDB(this.normalPepToGeneList, this.normalSeqDB, _sIdRegExp);
		// an opened project's functional annotations (read with its protein sets)
		for (int i = 0; i < this.alProjectBioAnalysisHeaders.size(); i++)
			mapProjectBioAnalysis(i);
	}

	public void loadRandomFastaIndx(File _fastaFile, File _indexFile, String _sIdRegExp, String _sNameRegExp, ArrayList _alHyperlinks)
	{
		this.randomSeqDB = loadFastaIndx(_fastaFile, _indexFile, _sIdRegExp, _sNameRegExp, null, _alHyperlinks);
		this.sRandomIdRegExp = _sIdRegExp;
		linkGenesToSeqDB(this.randomPepToGeneList, this.randomSeqDB, _sIdRegExp);
	}

	/*
	 * Replaces the genes of the lists (ids or saved entries) by the database's own entries. A gene
	 * that is no id of the database (X!Tandem reports a protein's header line) gives the id the
	 * database's id rule _sIdRegExp gives, the default rule where that does not match.
	 */
	private static void linkGenesToSeqDB(PepToGeneList _pepToGeneList, SeqDBHeader _seqDB, String _sIdRegExp)
	{
		if (_pepToGeneList == null || _seqDB == null)
		{
			return;
		}
		_pepToGeneList.initEnumeration();
		while (_pepToGeneList.hasMoreKeys())
		{
			Peptide pep = _pepToGeneList.getNextKey();
			GeneList geneList = _pepToGeneList.getGeneList(pep);
			ArrayList alGenes = new ArrayList();
			for (int i = 0; i < geneList.size(); i++)
			{
				Object gene = geneList.get(i);
				String sId = (gene instanceof SeqDBDetail) ? ((SeqDBDetail) gene).getGeneId() : gene.toString();
				SeqDBDetail detail = _seqDB.getSeqDBDetailObj(sId);
				if (detail == null && _sIdRegExp != null)
				{
					java.util.regex.Matcher matcher = Pattern.compile(_sIdRegExp).matcher(sId);
					detail = _seqDB.getSeqDBDetailObj(matcher.find() ? matcher.group(1) : sId.split("\\s")[0]);
				}
				if (!alGenes.contains(detail != null ? detail : gene))
					alGenes.add(detail != null ? detail : gene);
			}
			geneList.setAlGeneList(alGenes);
		}
	}

	/*
	 * Writes the sequences the peptides matched (the genes of the peptide-to-gene list that are in
	 * the database) as a FASTA file.
	 */
	private static void writeUsedFastaDB(PepToGeneList _pepToGeneList, SeqDBHeader _seqDB, String _sDir, String _sFasta)
	{
		if (_seqDB == null)
		{
			FileLogger.getLogger().log(Level.SEVERE, "No sequence database loaded; cannot write " + _sFasta);
			return;
		}
		ArrayList<SeqDBDetail> alUsed = new ArrayList<SeqDBDetail>();
		java.util.HashSet<String> hsIds = new java.util.HashSet<String>();
		if (_pepToGeneList != null)
		{
			_pepToGeneList.initEnumeration();
			while (_pepToGeneList.hasMoreKeys())
			{
				GeneList geneList = _pepToGeneList.getGeneList(_pepToGeneList.getNextKey());
				for (int i = 0; i < geneList.size(); i++)
				{
					Object gene = geneList.get(i);
					String sId = (gene instanceof SeqDBDetail) ? ((SeqDBDetail) gene).getGeneId() : gene.toString();
					SeqDBDetail detail = _seqDB.getSeqDBDetailObj(sId);
					if (detail != null && hsIds.add(sId))
					{
						alUsed.add(detail);
					}
				}
			}
		}
		Collections.sort(alUsed);
		try
		{
			_seqDB.openSeqDBFile();
			OutputStreamWriter out = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(new File(_sDir, _sFasta))), "8859_1");
			for (SeqDBDetail detail : alUsed)
			{
				out.write(_seqDB.getFormattedFastaSequence(detail));
			}
			out.flush();
			out.close();
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error writing " + _sFasta, e);
		}
	}

	public void writeNormalUsedFastaDB(String _sDir, String _sFasta)
	{
		writeUsedFastaDB(this.normalPepToGeneList, this.normalSeqDB, _sDir, _sFasta);
	}

	public void writeRandomUsedFastaDB(String _sDir, String _sFasta)
	{
		if (this.bUseConcatenated && this.randomSeqDB == null)
		{
			writeUsedFastaDB(this.randomPepToGeneList, this.normalSeqDB, _sDir, _sFasta);
		}
		else
		{
			writeUsedFastaDB(this.randomPepToGeneList, this.randomSeqDB, _sDir, _sFasta);
		}
	}

	// =====================================================================================
	// part 1: saving and loading a project (Java-serialized objects in the result folder)
	// =====================================================================================

	private static void writeObjects(String _sDir, String _sFileName, Object[] _objs)
	{
		File dir = new File(_sDir);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		ObjectOutputStream out = null;
		try
		{
			out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(new File(dir, _sFileName))));
			for (int i = 0; i < _objs.length; i++)
			{
				out.writeObject(_objs[i]);
			}
			out.flush();
			out.close();
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error writing " + _sFileName + ": " + e.getMessage(), e);
		}
	}

	/*
	 * The classes the project's files may hold (the program's own and the JDK types they keep);
	 * any other class is refused with an InvalidClassException before it is created. Every
	 * reader of a project's files sets it.
	 */
	public static final ObjectInputFilter PROJECT_FILE_FILTER = ObjectInputFilter.Config.createFilter(
			"java.lang.*;java.util.*;java.util.regex.Pattern;java.io.File;DaltaVio.**;com.lantarel.**;ZentaNia.**;CoreData.**;!*");

	/*
	 * The objects of a file written by writeObjects, or null when it cannot be read.
	 */
	private static Object[] readObjects(String _sDir, String _sFileName, int _iNum)
	{
		ObjectInputStream in = null;
		try
		{
			in = new ObjectInputStream(new java.io.BufferedInputStream(new FileInputStream(new File(_sDir, _sFileName))));
			in.setObjectInputFilter(PROJECT_FILE_FILTER);
			Object[] objs = new Object[_iNum];
			for (int i = 0; i < _iNum; i++)
			{
				objs[i] = in.readObject();
			}
			in.close();
			return objs;
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error reading " + _sFileName + ": " + e.getMessage(), e);
		}
		catch (ClassNotFoundException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error reading " + _sFileName + ": " + e.getMessage(), e);
		}
		return null;
	}

	public void writeUsrSettingSerialObject(String _sDir, String _sFileName)
	{
		writeObjects(_sDir, _sFileName, new Object[] { this.proteomeUserSettings });
	}

	public void writeMSHeaderSerialObject(String _sDir, String _sFileName)
	{
		writeObjects(_sDir, _sFileName, new Object[] { this.msHash });
	}

	public void readMSHeaderSerialObject(String _sDir, String _sFileName)
	{
		Object[] objs = readObjects(_sDir, _sFileName, 1);
		if (objs == null)
		{
			return;
		}
		this.msHash = (Hashtable<String, MSHeader>) objs[0];
		this.sMSIonsDataBase = _sDir;
		Iterator<MSHeader> itr = this.msHash.values().iterator();
		while (itr.hasNext())
		{
			MSHeader msHeader = itr.next();
			msHeader.setDaltaVioProteome(this);
			// the spectra's links to their search queries are not saved; they are made again
			// when the peptidomes are read
			Iterator itrSpectra = msHeader.getMsSpectraHash().values().iterator();
			while (itrSpectra.hasNext())
			{
				((MSSpectra) itrSpectra.next()).setMsToSearchQueries(new ArrayList());
			}
		}
	}

	public void writeTargetPeptideSerialObject(String _sDir, String _sFileName)
	{
		writeObjects(_sDir, _sFileName, new Object[] { this.normalPeptides });
	}

	public void readTargetPeptideSerialObject(String _sDir, String _sFileName)
	{
		Object[] objs = readObjects(_sDir, _sFileName, 1);
		if (objs != null)
		{
			this.normalPeptides = (Peptidome) objs[0];
			relinkPeptidome(this.normalPeptides);
		}
	}

	public void writeDecoyPeptideSerialObject(String _sDir, String _sFileName)
	{
		writeObjects(_sDir, _sFileName, new Object[] { this.randomPeptides });
	}

	public void readDecoyPeptideSerialObject(String _sDir, String _sFileName)
	{
		Object[] objs = readObjects(_sDir, _sFileName, 1);
		if (objs != null)
		{
			this.randomPeptides = (Peptidome) objs[0];
			if (this.randomPeptides != null)
			{
				relinkPeptidome(this.randomPeptides);
			}
		}
	}

	/*
	 * After reading: links the peptidome, its search headers and the MS spectra back to this
	 * proteome and to each other (those links are transient).
	 */
	private void relinkPeptidome(Peptidome _peptidome)
	{
		_peptidome.setDaltaVioProject(this);
		Iterator itrHeaders = _peptidome.getDbSearchHash().values().iterator();
		while (itrHeaders.hasNext())
		{
			DBSearchHeader dbSearchHeader = (DBSearchHeader) itrHeaders.next();
			dbSearchHeader.setpeptidome(_peptidome);
			// the file's peptide count is not saved: counted again from its queries below
			dbSearchHeader.setNumPeptides(0);
			if (dbSearchHeader.getEnzyme() != null)
			{
				dbSearchHeader.setEnzymeAfterObjectLoad();
			}
		}
		Enumeration e = _peptidome.getModHash().elements();
		while (e.hasMoreElements())
		{
			((Modifications) e.nextElement()).setPeptidome(_peptidome);
		}
		Iterator itrGroups = _peptidome.getGroupHash().values().iterator();
		while (itrGroups.hasNext())
		{
			((DaltaVio.Core.GroupHeader) itrGroups.next()).setPeptidome(_peptidome);
		}
		Iterator itrReps = _peptidome.getReplicateHash().values().iterator();
		while (itrReps.hasNext())
		{
			((DaltaVio.Core.ReplicateHeader) itrReps.next()).setPeptidome(_peptidome);
		}
		_peptidome.initNRPeptideEnumeration();
		while (_peptidome.hasNextNRPeptide())
		{
			NRPeptides nrPeptides = _peptidome.getNextNRPeptide();
			nrPeptides.setPeptidome(_peptidome);
			if (nrPeptides.getEnzyme() != null && nrPeptides.getEnzyme().getEnzymeName() != null)
			{
				nrPeptides.getEnzyme().setEnzymes();
			}
			// the species' observed MS1 quant data is transient: cloned back from the data kept with them
			if (nrPeptides.getAlNRPepsByTheoMr() != null)
				for (NRPepsByTheoMr quantPep : nrPeptides.getAlNRPepsByTheoMr())
					for (String sSource : quantPep.getSourceFileNames())
						for (NRPepsByTheoMrSpecies species : quantPep.getNRPepsByTheoMrSpecies(sSource))
							if (species instanceof MS1QuantNRPepsByTheoMrSpecies && ((MS1QuantNRPepsByTheoMrSpecies) species).getCachedQuantData() != null)
								((MS1QuantNRPepsByTheoMrSpecies) species).getCachedQuantData().cloneCachedDataToQuantPeptide((MS1QuantNRPepsByTheoMrSpecies) species);
			Iterator itrMods = nrPeptides.getNRPepsPlusModsIterator();
			while (itrMods.hasNext())
			{
				NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) itrMods.next();
				Iterator itrQueries = nrPepsPlusMods.getDBSearchQueryIterator();
				while (itrQueries.hasNext())
				{
					DBSearchQueries dbSearchQuery = (DBSearchQueries) itrQueries.next();
					if (dbSearchQuery.getDBSearchHeader() == null)
					{
						continue;
					}
					dbSearchQuery.getDBSearchHeader().setNumPeptides(dbSearchQuery.getDBSearchHeader().getNumPeptides() + 1);
					MSHeader msHeader = getMsHeaderObj(dbSearchQuery.getDBSearchHeader().getSourceFile());
					if (msHeader == null)
					{
						continue;
					}
					MSSpectra msSpectra = msHeader.getMsSpectra(dbSearchQuery.getQuery());
					if (msSpectra != null)
					{
						if (msSpectra.getMsToSearchQueries() == null)
						{
							msSpectra.setMsToSearchQueries(new ArrayList());
						}
						// as when parsed, a spectrum keeps the query of its best-ranked hit of the result file
						DBSearchQueries linked = msSpectra.getDbSearchQuery(dbSearchQuery.getResultFile());
						if (linked != null && ((DBSearchPeptide) linked.getDbSearchPeptideList().get(0)).getRank() > ((DBSearchPeptide) dbSearchQuery.getDbSearchPeptideList().get(0)).getRank())
							msSpectra.removeDbSearchQuery(dbSearchQuery.getResultFile());
						msSpectra.addDbSearchQuery(dbSearchQuery.getResultFile(), dbSearchQuery);
					}
				}
			}
		}
		_peptidome.closeNRPeptideEnumeration();
	}

	public void writePepToGeneSerialObject(String _sDir, String _sFileName)
	{
		writeObjects(_sDir, _sFileName, new Object[] { this.normalPepToGeneList, this.randomPepToGeneList });
	}

	public void readPepToGeneSerialObject(String _sDir, String _sFileName)
	{
		Object[] objs = readObjects(_sDir, _sFileName, 2);
		if (objs != null)
		{
			this.normalPepToGeneList = (PepToGeneList) objs[0];
			this.randomPepToGeneList = (PepToGeneList) objs[1];
		}
	}

	/*
	 * Project state that is neither peptides, spectra, genes nor protein sets: file format,
	 * engines, surveyed modifications, viewer options (and the parts' own state, see NOTES).
	 */
	public void writeOtherProteomeDataSerialObject(String _sDir, String _sFileName)
	{
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("p1.fileFormat", this.sFileFormat);
		ht.put("p1.searchEngine", this.sSearchEngine);
		ht.put("p1.searchEngines", this.alSearchEngines);
		ht.put("p1.surveyedModifications", this.htSurveyedModifications);
		ht.put("p1.removedModifications", this.alRemovedModifications);
		ht.put("p1.useApportionSharedPeptidesForSC", Boolean.valueOf(this.bUseApportionSharedPeptidesForSC));
		ht.put("p1.weightRelExpByIntensities", Boolean.valueOf(this.bWeightRelExpByIntensities));
		ht.put("p1.parseMSIonsOption", Integer.valueOf(this.iParseMSIonsOption));
		putOtherProteomeData2(ht);
		putOtherProteomeData3(ht);
		writeObjects(_sDir, _sFileName, new Object[] { ht });
	}

	public void readOtherProteomeDataSerialObject(String _sDir, String _sFileName)
	{
		Object[] objs = readObjects(_sDir, _sFileName, 1);
		if (objs == null)
		{
			return;
		}
		Hashtable<String, Object> ht = (Hashtable<String, Object>) objs[0];
		if (ht.containsKey("p1.fileFormat")) this.sFileFormat = (String) ht.get("p1.fileFormat");
		if (ht.containsKey("p1.searchEngine")) this.sSearchEngine = (String) ht.get("p1.searchEngine");
		if (ht.containsKey("p1.searchEngines")) this.alSearchEngines = (ArrayList<String>) ht.get("p1.searchEngines");
		if (ht.containsKey("p1.surveyedModifications")) this.htSurveyedModifications = (Hashtable<String, Modifications>) ht.get("p1.surveyedModifications");
		if (ht.containsKey("p1.removedModifications")) this.alRemovedModifications = (ArrayList<String>) ht.get("p1.removedModifications");
		if (ht.containsKey("p1.useApportionSharedPeptidesForSC")) this.bUseApportionSharedPeptidesForSC = ((Boolean) ht.get("p1.useApportionSharedPeptidesForSC")).booleanValue();
		if (ht.containsKey("p1.weightRelExpByIntensities")) this.bWeightRelExpByIntensities = ((Boolean) ht.get("p1.weightRelExpByIntensities")).booleanValue();
		if (ht.containsKey("p1.parseMSIonsOption")) this.iParseMSIonsOption = ((Integer) ht.get("p1.parseMSIonsOption")).intValue();
		getOtherProteomeData2(ht);
		getOtherProteomeData3(ht);
	}

	/*
	 * Adds the peptides of earlier projects (their all_/validated_targetPeptide.obj paths, or
	 * their folders) to the target peptidome, hit by hit, under their own groups and replicates.
	 */
	public void loadPreviousDaltaVioProjectPeptides(ArrayList _alProjects)
	{
		for (int i = 0; i < _alProjects.size(); i++)
		{
			File file = new File(_alProjects.get(i).toString());
			if (file.isDirectory())
			{
				File f = new File(file, "all_targetPeptide.obj");
				file = f.exists() ? f : new File(file, "validated_targetPeptide.obj");
			}
			Object[] objs = readObjects(file.getParent(), file.getName(), 1);
			if (objs == null)
			{
				continue;
			}
			Peptidome previous = (Peptidome) objs[0];
			previous.setDaltaVioProject(this);
			addPeptidomeHits(previous, this.normalPeptides);
		}
	}

	private void addPeptidomeHits(Peptidome _from, Peptidome _to)
	{
		String sFileFormat = this.sFileFormat;
		String sEngine = this.sSearchEngine;
		String sGroup = this.sCurGroupName;
		String sRep = this.sCurReplicate;
		_from.initNRPeptideEnumeration();
		while (_from.hasNextNRPeptide())
		{
			NRPeptides nrPeptides = _from.getNextNRPeptide();
			Iterator itrMods = nrPeptides.getNRPepsPlusModsIterator();
			while (itrMods.hasNext())
			{
				NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) itrMods.next();
				Peptide pep = nrPepsPlusMods.getPeptide();
				Iterator itrQueries = nrPepsPlusMods.getDBSearchQueryIterator();
				while (itrQueries.hasNext())
				{
					DBSearchQueries dbSearchQuery = (DBSearchQueries) itrQueries.next();
					DBSearchHeader dbHeader = dbSearchQuery.getDBSearchHeader();
					DBSearchPeptide dbSearchPeptide = dbSearchQuery.getDBSearchPeptide(pep);
					if (dbHeader == null || dbSearchPeptide == null)
					{
						continue;
					}
					this.sCurResultFile = dbHeader.getResultFile();
					this.sCurSourceFile = dbHeader.getSourceFile();
					this.sSearchEngine = dbHeader.getSearchEngine();
					this.sCurGroupName = (dbSearchQuery.getGroupHeader() != null) ? dbSearchQuery.getGroupHeader().getGroupName() : sGroup;
					String sRepName = (dbSearchQuery.getReplicateHeader() != null) ? dbSearchQuery.getReplicateHeader().getReplicateName() : sRep;
					this.sCurReplicate = (sRepName.indexOf(':') >= 0) ? sRepName.substring(sRepName.indexOf(':') + 1) : sRepName;
					addSearchEngine(this.sSearchEngine);
					if (!_to.hasDbSearchHeader(this.sCurResultFile))
					{
						_to.addDbSearchHeader(this.sCurResultFile, this.sCurSourceFile, this.sSearchEngine);
						DBSearchHeader newHeader = _to.getDbSearchHeader(this.sCurResultFile);
						newHeader.setEnzyme(dbHeader.getEnzyme());
						Enumeration eMods = dbHeader.getModHash().keys();
						while (eMods.hasMoreElements())
						{
							Character cSymbol = (Character) eMods.nextElement();
							String sModName = dbHeader.getDbSearchModName(cSymbol);
							_to.addModification(this.sCurResultFile, cSymbol, sModName);
							Modifications mod = (Modifications) _from.getModHash().get(sModName);
							if (mod != null)
							{
								_to.setModificationMass(this.sCurResultFile, cSymbol, mod.getMass());
								if (mod.getChemFormula() != null) _to.setModificationChemFormula(this.sCurResultFile, cSymbol, mod.getChemFormula());
							}
						}
					}
					String sLocalMods = toLocalModString(_from, _to.getDbSearchHeader(this.sCurResultFile), pep);
					Peptide newPep = _to.addPeptide(dbSearchQuery.getQuery(), dbSearchPeptide.getRank(), _from.getCalcMass(pep), dbSearchPeptide.getMassDelta(),
						dbSearchPeptide.getNumMatchedIons(), dbSearchPeptide.getScore(this.sSearchEngine), pep.getPepSeq(), sLocalMods);
					if (newPep != null)
					{
						MSHeader fromMsHeader = getMsHeader(this.sCurSourceFile);
						DBSearchPeptide newDbPep = _to.getDbSearchPeptide(dbSearchQuery.getQuery(), pep.getPepSeq(), sLocalMods);
						if (newDbPep != null)
						{
							newDbPep.setFVal(dbSearchPeptide.getFVal(this.sSearchEngine), this.sSearchEngine);
							fromMsHeader.addMsSpectra(this.sCurSourceFile, this.sCurResultFile, dbSearchQuery.getQuery(), newDbPep.getDbSearchQuery());
							newDbPep.getDbSearchQuery().setCharge(dbSearchQuery.getCharge());
							newDbPep.getDbSearchQuery().setExptMass(dbSearchQuery.getExptMass());
						}
					}
				}
			}
		}
		_from.closeNRPeptideEnumeration();
		this.sFileFormat = sFileFormat;
		this.sSearchEngine = sEngine;
		this.sCurGroupName = sGroup;
		this.sCurReplicate = sRep;
	}

	/*
	 * A peptide's global mod string turned back into the local symbols of _dbHeader.
	 */
	private static String toLocalModString(Peptidome _from, DBSearchHeader _dbHeader, Peptide _pep)
	{
		Integer[] iMods = _from.splitGlobalModString(_pep.getPepMods(), _pep.getLength());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < iMods.length; i++)
		{
			char c = '0';
			if (iMods[i] != null && iMods[i].intValue() != 0)
			{
				Character cSymbol = _dbHeader.getDbSearchModSymbol(_from.getModNameFromGlobalNum(iMods[i].intValue()));
				if (cSymbol != null) c = cSymbol.charValue();
			}
			sb.append(c);
		}
		return sb.toString();
	}

	// =====================================================================================
	// part 1: program-level functional analyses (files under <programdata>/bioanalyses)
	// =====================================================================================

	public File getProgramBioAnalysisHeadersFile()
	{
		return new File(new File(getProgramDataFolder(), "bioanalyses"), "bioanalysisheaders.obj");
	}

	private File getProgramBioAnalysisFolder(String _sAnalysisName)
	{
		return new File(new File(getProgramDataFolder(), "bioanalyses"), _sAnalysisName);
	}

	/*
	 * Reads the program's functional analyses (empty list when none were saved yet).
	 */
	public void readProgramAnalysisHeaders()
	{
		File file = getProgramBioAnalysisHeadersFile();
		this.alProgramBioAnalysisHeaders = new ArrayList<BioAnalysisHeader>();
		if (!file.exists())
		{
			return;
		}
		Object[] objs = readObjects(file.getParent(), file.getName(), 1);
		if (objs != null && objs[0] != null)
		{
			this.alProgramBioAnalysisHeaders = (ArrayList<BioAnalysisHeader>) objs[0];
		}
	}

	public String getPathToProgramAnalysisIndex(BioAnalysisHeader _bioAH, String _sDBName)
	{
		return new File(getProgramBioAnalysisFolder(_bioAH.getAnalysisName()), _sDBName + ".inx").getPath();
	}

	public String getPathToProgramTermIndex(BioAnalysisHeader _bioAH)
	{
		return new File(getProgramBioAnalysisFolder(_bioAH.getAnalysisName()), "terms.inx").getPath();
	}

	public ArrayList<String> getTempProgramAnalysisHeaderDescriptions()
	{
		ArrayList<String> alNames = new ArrayList<String>();
		if (this.alTempProgramBioAnalysisHeaders != null)
		{
			for (BioAnalysisHeader bioAH : this.alTempProgramBioAnalysisHeaders)
			{
				alNames.add(bioAH.getAnalysisName());
			}
		}
		return alNames;
	}

	/*
	 * Number of databases the analysis has an index for (index files in its folder, plus the
	 * database of the analysis being edited when it has no file yet).
	 */
	public int getNumDatabasesForTempProgramAnalysis(String _sAnalysisName)
	{
		ArrayList<String> alDBs = new ArrayList<String>();
		File[] files = getProgramBioAnalysisFolder(_sAnalysisName).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			String sName = files[i].getName();
			if (sName.endsWith(".inx") && !sName.equals("terms.inx"))
			{
				alDBs.add(sName.substring(0, sName.length() - 4));
			}
		}
		if (this.alTempProgramBioAnalysisHeaders != null)
		{
			for (BioAnalysisHeader bioAH : this.alTempProgramBioAnalysisHeaders)
			{
				if (bioAH.getAnalysisName().equals(_sAnalysisName) && bioAH.getSeqDBName() != null
					&& !bioAH.getSeqDBName().equals("") && !alDBs.contains(bioAH.getSeqDBName()))
				{
					alDBs.add(bioAH.getSeqDBName());
				}
			}
		}
		return alDBs.size();
	}

	public boolean hasProgramAnalaysisIndexForDB(String _sDBName)
	{
		if (this.alProgramBioAnalysisHeaders == null)
		{
			return false;
		}
		for (BioAnalysisHeader bioAH : this.alProgramBioAnalysisHeaders)
		{
			if (_sDBName.equals(bioAH.getSeqDBName()))
			{
				return true;
			}
		}
		return false;
	}

	public boolean hasTempProgramAnalaysisIndexForDB(String _sDBName, String _sAnalysisName)
	{
		if (this.alTempProgramBioAnalysisHeaders == null)
		{
			return false;
		}
		for (BioAnalysisHeader bioAH : this.alTempProgramBioAnalysisHeaders)
		{
			if (bioAH.getAnalysisName().equals(_sAnalysisName) && _sDBName.equals(bioAH.getSeqDBName()))
			{
				return true;
			}
		}
		return new File(getProgramBioAnalysisFolder(_sAnalysisName), _sDBName + ".inx").exists();
	}

	/*
	 * For each sequence of the protein set: which of the given namespaces of analysis _iAnalysis
	 * annotate it.
	 */
	public Hashtable<SeqDBDetail, boolean[]> getSequencesToVisibleTerms(int _iInx, int _iAnalysis, int[] _iNameSpaces, boolean _bShowPSTerms)
	{
		Hashtable<SeqDBDetail, boolean[]> ht = new Hashtable<SeqDBDetail, boolean[]>();
		ProteinSet pSet = getNormalProteins(_iInx);
		if (pSet == null)
		{
			return ht;
		}
		ArrayList alGenes = pSet.getGenes();
		for (int i = 0; i < alGenes.size(); i++)
		{
			if (!(alGenes.get(i) instanceof SeqDBDetail))
			{
				continue;
			}
			SeqDBDetail detail = (SeqDBDetail) alGenes.get(i);
			boolean[] bVisible = new boolean[_iNameSpaces.length];
			boolean bAny = false;
			for (int n = 0; n < _iNameSpaces.length; n++)
			{
				ArrayList<String> alTerms = detail.getBioAnnotationTerms(_iAnalysis, _iNameSpaces[n]);
				bVisible[n] = (alTerms != null && !alTerms.isEmpty());
				bAny = bAny || bVisible[n];
			}
			if (bAny || !_bShowPSTerms)
			{
				ht.put(detail, bVisible);
			}
		}
		return ht;
	}

	/*
	 * For analysis _iAnalysis: each term annotating a sequence of the protein set, and how many of
	 * the set's sequences it annotates.
	 */
	public Hashtable<String, Integer> getTermsToNumSequences(int _iInx, int _iAnalysis)
	{
		Hashtable<String, Integer> ht = new Hashtable<String, Integer>();
		ProteinSet pSet = getNormalProteins(_iInx);
		if (pSet == null)
		{
			return ht;
		}
		ArrayList alGenes = pSet.getGenes();
		for (int i = 0; i < alGenes.size(); i++)
		{
			if (!(alGenes.get(i) instanceof SeqDBDetail))
			{
				continue;
			}
			SeqDBDetail detail = (SeqDBDetail) alGenes.get(i);
			java.util.HashSet<String> hsTerms = new java.util.HashSet<String>();
			for (int n = 0; detail.getBioAnnotationTerms(_iAnalysis, n) != null; n++)
			{
				hsTerms.addAll(detail.getBioAnnotationTerms(_iAnalysis, n));
			}
			for (String sTerm : hsTerms)
			{
				Integer iNum = ht.get(sTerm);
				ht.put(sTerm, Integer.valueOf(iNum == null ? 1 : iNum.intValue() + 1));
			}
		}
		return ht;
	}

	// =====================================================================================
	// part 1: data handed to the project viewer
	// =====================================================================================

	/*
	 * Protein set _iInx, or null when there is none.
	 */
	public ProteinSet getNormalProteins(int _iInx)
	{
		if (_iInx < 0 || _iInx >= this.alNormalProteins.size())
		{
			return null;
		}
		return this.alNormalProteins.get(_iInx);
	}

	/*
	 * Reference groups of the relative quantitation: the label-free ones, or the labeling one.
	 */
	public Object getCurrentReferenceGroups()
	{
		if (getUseLabelFreeQuantMethod())
		{
			return getLabelFreeQuantReferenceGroups();
		}
		return getLabelQuantReferenceGroup();
	}

	/*
	 * Whether a peptide's MS1 data are kept in memory: when no protein set exists yet, or when the
	 * newest protein set holds the peptide.
	 */
	public boolean getLoadInHash(NRPeptides _nrPeptides)
	{
		if (this.alNormalProteins.isEmpty())
		{
			return true;
		}
		ProteinSet pSet = this.alNormalProteins.get(this.alNormalProteins.size() - 1);
		if (pSet == null || _nrPeptides == null)
		{
			return true;
		}
		Iterator itr = _nrPeptides.getNRPepsPlusModsIterator();
		while (itr.hasNext())
		{
			if (pSet.containsPeptide(((NRPepsPlusMods) itr.next()).getPeptide()))
			{
				return true;
			}
		}
		return false;
	}

	/*
	 * Keeps only the target peptides some protein set holds (with their spectra and genes), before
	 * a project is saved as validated.
	 */
	public void removeNonValidatedPeptides()
	{
		ArrayList<String> alEmpty = new ArrayList<String>();
		java.util.HashSet<String> hsKeptSpectra = new java.util.HashSet<String>();
		int iTotal = 0;
		int iUnique = 0;
		this.normalPeptides.initNRPeptideEnumeration();
		while (this.normalPeptides.hasNextNRPeptide())
		{
			NRPeptides nrPeptides = this.normalPeptides.getNextNRPeptide();
			Iterator itrMods = nrPeptides.nrPepsPlusModsArray.iterator();
			while (itrMods.hasNext())
			{
				NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) itrMods.next();
				Peptide pep = nrPepsPlusMods.getPeptide();
				boolean bValidated = false;
				for (int i = 0; i < this.alNormalProteins.size() && !bValidated; i++)
				{
					ProteinSet pSet = this.alNormalProteins.get(i);
					bValidated = (pSet != null && pSet.containsPeptide(pep));
				}
				if (!bValidated)
				{
					itrMods.remove();
					this.normalPepToGeneList.remove(pep);
					continue;
				}
				iUnique++;
				Iterator itrQueries = nrPepsPlusMods.getDBSearchQueryIterator();
				while (itrQueries.hasNext())
				{
					DBSearchQueries dbSearchQuery = (DBSearchQueries) itrQueries.next();
					iTotal++;
					if (dbSearchQuery.getDBSearchHeader() != null)
					{
						hsKeptSpectra.add(dbSearchQuery.getDBSearchHeader().getSourceFile() + "\t" + dbSearchQuery.getQuery());
					}
				}
			}
			if (nrPeptides.nrPepsPlusModsArray.isEmpty())
			{
				alEmpty.add(nrPeptides.getPepSeq());
			}
		}
		this.normalPeptides.closeNRPeptideEnumeration();
		for (String sSeq : alEmpty)
		{
			this.normalPeptides.getNrPeptideHash().remove(sSeq);
		}
		this.normalPeptides.setNumTotalParsedPeptides(iTotal);
		this.normalPeptides.setNumUniqueParsedPeptides(iUnique);
		Iterator<MSHeader> itrHeaders = this.msHash.values().iterator();
		while (itrHeaders.hasNext())
		{
			MSHeader msHeader = itrHeaders.next();
			Iterator itrQueries = msHeader.getMsSpectraHash().keySet().iterator();
			while (itrQueries.hasNext())
			{
				if (!hsKeptSpectra.contains(msHeader.getSourceFile() + "\t" + itrQueries.next()))
				{
					itrQueries.remove();
				}
			}
		}
	}

	/*
	 * Theoretical fragment ions of the top hit of a query (see Peptidome.getPeptideFragmentationData).
	 */
	public ArrayList getPeptideFragmentationData(Object _objQuery, Object _objSourceFile, Object _objResultFile, boolean _bAIons, boolean _bBIons, boolean _bCIons, boolean _bXIons, boolean _bYIons, boolean _bZIons, boolean _bPlus1, boolean _bPlus2, boolean _bPlus3, boolean _bPlus4)
	{
		MSHeader msHeader = getMsHeaderObj(_objSourceFile.toString());
		if (msHeader == null || msHeader.getMsSpectra(_objQuery.toString()) == null)
		{
			return new ArrayList();
		}
		DBSearchQueries dbSearchQuery = msHeader.getMsSpectra(_objQuery.toString()).getDbSearchQuery(_objResultFile.toString());
		if (dbSearchQuery == null)
		{
			return new ArrayList();
		}
		DBSearchPeptide topPep = null;
		for (int i = 0; i < dbSearchQuery.getDbSearchPeptideList().size(); i++)
		{
			DBSearchPeptide dbSearchPeptide = (DBSearchPeptide) dbSearchQuery.getDbSearchPeptideList().get(i);
			if (topPep == null || dbSearchPeptide.getRank() < topPep.getRank())
			{
				topPep = dbSearchPeptide;
			}
		}
		if (topPep == null)
		{
			return new ArrayList();
		}
		return this.normalPeptides.getPeptideFragmentationData(topPep, dbSearchQuery.getCharge(), _bAIons, _bBIons, _bCIons, _bXIons, _bYIons, _bZIons,
			_bPlus1, _bPlus2, _bPlus3, _bPlus4);
	}

	/*
	 * The hyperlinks of the database holding the protein.
	 */
	public ArrayList getProteinHyperlinkInfo(int _iInx, String _sGeneId)
	{
		if (this.randomSeqDB != null && this.randomSeqDB.containsSeqDBDetailObj(_sGeneId)
			&& (this.normalSeqDB == null || !this.normalSeqDB.containsSeqDBDetailObj(_sGeneId)))
		{
			return this.randomSeqDB.getSeqDBHperlinkList();
		}
		return (this.normalSeqDB == null) ? new ArrayList() : this.normalSeqDB.getSeqDBHperlinkList();
	}

	/*
	 * The protein set's peptide rows (header row first) of the peptides matching the protein, in the
	 * layout ProteinViewer.PeptideTable reads: the main peptide table's columns from the observed m/z
	 * on, without its modifications and quant peptide rank columns, and for label-free MS1 each
	 * group's replicate columns (left empty) before the group's own.
	 */
	public ArrayList getProteinPeptideList(int _iInx, String _sGeneId)
	{
		ArrayList alRet = new ArrayList();
		ProteinSet pSet = getNormalProteins(_iInx);
		Object gene = (pSet == null) ? null : pSet.getGene(_sGeneId);
		ArrayList alPeptides = getProteinSetPeptideInfo(_iInx);
		if (gene == null || alPeptides == null || alPeptides.isEmpty())
		{
			return alRet;
		}
		ArrayList alHeader = (ArrayList) alPeptides.get(0);
		// the main table's column of each protein viewer column (-1: empty)
		ArrayList<Integer> alCols = new ArrayList<Integer>();
		ArrayList alNewHeader = new ArrayList();
		ArrayList<String> alGroups = getSchemaGroupNames();
		for (int c = alHeader.indexOf("Observed m/z"); c < alHeader.size(); c++)
		{
			String sCol = alHeader.get(c).toString();
			if (sCol.equals("Modifications") || sCol.equals("Quant Peptide Rank"))
			{
				continue;
			}
			String sGroup = sCol.endsWith(" Intensity") ? sCol.substring(0, sCol.length() - " Intensity".length()) : null;
			if (getQuantType() == QUANT_TYPE_LABEL_FREE_MS1 && alGroups.contains(sGroup))
			{
				ArrayList alReps = this.normalPeptides.getReplicateNames(sGroup);
				for (int r = 0; alReps != null && r < alReps.size(); r++)
				{
					alNewHeader.add(alReps.get(r) + " Intensity");
					alNewHeader.add(alReps.get(r) + " Log2 Rel. Exp.");
					alCols.add(-1);
					alCols.add(-1);
				}
			}
			alNewHeader.add(sCol);
			alCols.add(c);
		}
		alRet.add(alNewHeader);
		int iSeqCol = alHeader.indexOf("Sequence");
		java.util.HashSet<String> hsSeqs = new java.util.HashSet<String>();
		DaltaVio.Core.PepList pl = pSet.getPepList(gene);
		for (int p = 0; pl != null && p < pl.size(); p++)
		{
			hsSeqs.add(((Peptide) pl.getPepList().get(p)).getPepSeq());
		}
		for (int i = 1; i < alPeptides.size(); i++)
		{
			ArrayList alRow = (ArrayList) alPeptides.get(i);
			if (iSeqCol < 0 || hsSeqs.contains(String.valueOf(alRow.get(iSeqCol))))
			{
				ArrayList alNewRow = new ArrayList();
				for (int c = 0; c < alCols.size(); c++)
				{
					alNewRow.add(alCols.get(c) < 0 ? "" : alRow.get(alCols.get(c)));
				}
				alRet.add(alNewRow);
			}
		}
		return alRet;
	}

	/*
	 * The protein's formatted sequence with the residues of a group's peptides ("TOTAL": all) or
	 * of the given peptide sequences marked.
	 */
	public String getUpdatedProteinSequence(int _iInx, Object _objGeneId, Object _objGroupOrPeptides)
	{
		if (!(_objGroupOrPeptides instanceof ArrayList))
		{
			return getProteinFormattedSequence(_iInx, _objGeneId.toString(), _objGroupOrPeptides.toString());
		}
		ProteinSet pSet = getNormalProteins(_iInx);
		Object gene = (pSet == null) ? null : pSet.getGene(_objGeneId.toString());
		String sSeq = (gene == null) ? null : pSet.getSequence(gene);
		if (sSeq == null)
		{
			return "";
		}
		return formatCoveredSequence(sSeq, (ArrayList) _objGroupOrPeptides);
	}

	/*
	 * HTML of the sequence in blocks of ten residues, fifty to a line, the residues the given
	 * peptide sequences cover in bold red.
	 */
	private static String formatCoveredSequence(String _sSeq, ArrayList _alPeps)
	{
		boolean[] bCovered = new boolean[_sSeq.length()];
		String sUpper = _sSeq.toUpperCase();
		for (int p = 0; p < _alPeps.size(); p++)
		{
			String sPep = _alPeps.get(p).toString().toUpperCase();
			if (sPep.length() == 0)
			{
				continue;
			}
			for (int iFrom = sUpper.indexOf(sPep); iFrom >= 0; iFrom = sUpper.indexOf(sPep, iFrom + 1))
			{
				for (int j = iFrom; j < iFrom + sPep.length(); j++)
				{
					bCovered[j] = true;
				}
			}
		}
		StringBuffer sb = new StringBuffer("<html><font face=\"Courier\">");
		boolean bOn = false;
		for (int i = 0; i < _sSeq.length(); i++)
		{
			if (i > 0 && i % 10 == 0)
			{
				if (bOn)
				{
					sb.append("</b></font>");
					bOn = false;
				}
				sb.append(i % 50 == 0 ? "<br>" : " ");
			}
			if (bCovered[i] && !bOn)
			{
				sb.append("<font color=\"red\"><b>");
				bOn = true;
			}
			else if (!bCovered[i] && bOn)
			{
				sb.append("</b></font>");
				bOn = false;
			}
			sb.append(_sSeq.charAt(i));
		}
		if (bOn)
		{
			sb.append("</b></font>");
		}
		sb.append("</font></html>");
		return sb.toString();
	}

	private static boolean inAnyGroup(NRPepsPlusMods _nrPepsPlusMods, String[] _sGroups)
	{
		for (int i = 0; _sGroups != null && i < _sGroups.length; i++)
		{
			if (_nrPepsPlusMods != null && _nrPepsPlusMods.inGroup(_sGroups[i]))
			{
				return true;
			}
		}
		return false;
	}

	/*
	 * The Venn region (0: A only, 1: B only, 2: C only, 3: A and B, 4: B and C, 5: A and C, 6: all
	 * three) of an item seen in A, B and/or C; with _bTraditional false the regions overlap
	 * (every item of A is in 0, and so on). Returns the regions the item belongs to.
	 */
	private static ArrayList<Integer> getVennRegions(boolean _bA, boolean _bB, boolean _bC, boolean _bTraditional)
	{
		ArrayList<Integer> al = new ArrayList<Integer>();
		if (_bTraditional)
		{
			if (_bA && _bB && _bC) al.add(6);
			else if (_bA && _bB) al.add(3);
			else if (_bB && _bC) al.add(4);
			else if (_bA && _bC) al.add(5);
			else if (_bA) al.add(0);
			else if (_bB) al.add(1);
			else if (_bC) al.add(2);
		}
		else
		{
			if (_bA) al.add(0);
			if (_bB) al.add(1);
			if (_bC) al.add(2);
			if (_bA && _bB) al.add(3);
			if (_bB && _bC) al.add(4);
			if (_bA && _bC) al.add(5);
			if (_bA && _bB && _bC) al.add(6);
		}
		return al;
	}

	private static ArrayList[] newVennLists()
	{
		ArrayList[] al = new ArrayList[7];
		for (int i = 0; i < al.length; i++)
		{
			al[i] = new ArrayList();
		}
		return al;
	}

	/*
	 * Per Venn region, the peptides ("sequence modifications", as the peptide table shows them) of
	 * the protein set seen in groups A, B and C.
	 */
	public ArrayList[] getVannDiagramPeptides(int _iInx, String[] _sGroupsA, String[] _sGroupsB, String[] _sGroupsC, boolean _bTraditional)
	{
		ArrayList[] alRegions = newVennLists();
		ProteinSet pSet = getNormalProteins(_iInx);
		if (pSet == null)
		{
			return alRegions;
		}
		ArrayList alPeps = pSet.getPeptides();
		for (int i = 0; i < alPeps.size(); i++)
		{
			Peptide pep = (Peptide) alPeps.get(i);
			NRPepsPlusMods nrPepsPlusMods = pSet.getNRPepsPlusMods(pep);
			ArrayList<Integer> alIn = getVennRegions(inAnyGroup(nrPepsPlusMods, _sGroupsA), inAnyGroup(nrPepsPlusMods, _sGroupsB),
				inAnyGroup(nrPepsPlusMods, _sGroupsC), _bTraditional);
			String sKey = pep.getPepSeq() + " " + this.normalPeptides.printFormattedModificationString(pep);
			for (Integer iRegion : alIn)
			{
				alRegions[iRegion.intValue()].add(sKey);
			}
		}
		return alRegions;
	}

	/*
	 * Per Venn region, the gene ids of the protein set's proteins with peptides seen in groups A,
	 * B and C.
	 */
	public ArrayList[] getVannDiagramProteins(int _iInx, String[] _sGroupsA, String[] _sGroupsB, String[] _sGroupsC, boolean _bTraditional)
	{
		ArrayList[] alRegions = newVennLists();
		ProteinSet pSet = getNormalProteins(_iInx);
		if (pSet == null)
		{
			return alRegions;
		}
		ArrayList alGenes = pSet.getGenes();
		for (int i = 0; i < alGenes.size(); i++)
		{
			Object gene = alGenes.get(i);
			boolean bA = false, bB = false, bC = false;
			DaltaVio.Core.PepList pl = pSet.getPepList(gene);
			for (int p = 0; pl != null && p < pl.size(); p++)
			{
				NRPepsPlusMods nrPepsPlusMods = pSet.getNRPepsPlusMods((Peptide) pl.getPepList().get(p));
				bA = bA || inAnyGroup(nrPepsPlusMods, _sGroupsA);
				bB = bB || inAnyGroup(nrPepsPlusMods, _sGroupsB);
				bC = bC || inAnyGroup(nrPepsPlusMods, _sGroupsC);
			}
			for (Integer iRegion : getVennRegions(bA, bB, bC, _bTraditional))
			{
				alRegions[iRegion.intValue()].add(ProteinSet.getGeneId(gene));
			}
		}
		return alRegions;
	}

	/*
	 * For each group (series) and each of _iNumBands molecular-weight bands of width _dRange kDa
	 * starting at _dStart kDa, the gene ids of the protein set's proteins in that band that have
	 * peptides seen in the group.
	 */
	public ArrayList[][] getOneDGelViewProteins(int _iInx, String[] _sGroups, int _iNumBands, double _dStart, double _dRange)
	{
		ArrayList[][] alBands = new ArrayList[_sGroups.length][_iNumBands];
		for (int g = 0; g < _sGroups.length; g++)
		{
			for (int b = 0; b < _iNumBands; b++)
			{
				alBands[g][b] = new ArrayList();
			}
		}
		ProteinSet pSet = getNormalProteins(_iInx);
		if (pSet == null || _dRange <= 0)
		{
			return alBands;
		}
		ArrayList alGenes = pSet.getGenes();
		for (int i = 0; i < alGenes.size(); i++)
		{
			Object gene = alGenes.get(i);
			if (!(gene instanceof SeqDBDetail))
			{
				continue;
			}
			double dKDa = ((SeqDBDetail) gene).getAverageMass() / 1000.0;
			int iBand = (int) Math.floor((dKDa - _dStart) / _dRange);
			if (iBand < 0 || iBand >= _iNumBands)
			{
				continue;
			}
			DaltaVio.Core.PepList pl = pSet.getPepList(gene);
			for (int g = 0; g < _sGroups.length; g++)
			{
				boolean bSeen = false;
				for (int p = 0; pl != null && p < pl.size() && !bSeen; p++)
				{
					NRPepsPlusMods nrPepsPlusMods = pSet.getNRPepsPlusMods((Peptide) pl.getPepList().get(p));
					bSeen = nrPepsPlusMods != null && nrPepsPlusMods.inGroup(_sGroups[g]);
				}
				if (bSeen)
				{
					alBands[g][iBand].add(ProteinSet.getGeneId(gene));
				}
			}
		}
		return alBands;
	}

	// =====================================================================================
	// part 1: instrument files (mzXML / mzML through MzXMLParser)
	// =====================================================================================

	private static boolean isMzML(File _inFile, String _sFileFormat)
	{
		return (_sFileFormat != null && _sFileFormat.toLowerCase().contains("mzml")) || _inFile.getName().toLowerCase().endsWith(".mzml");
	}

	/*
	 * A source file name as the search results name it: the raw file's name without folder and
	 * extension.
	 */
	private static String toSourceName(String _sPath)
	{
		String sName = _sPath;
		String[] sParts = sName.split("[\\\\/]");
		if (sParts.length > 0 && sParts[sParts.length - 1].length() > 0)
		{
			sName = sParts[sParts.length - 1];
		}
		int iDot = sName.lastIndexOf('.');
		return (iDot > 0) ? sName.substring(0, iDot) : sName;
	}

	public String parseInstrumentFileName(File _inFile, String _sFileFormat)
	{
		return new MzXMLParser((PeptideParser) null, isMzML(_inFile, _sFileFormat)).parseInstrumentFileName(_inFile);
	}

	/*
	 * The source (raw) file an instrument file was made from; its own name when the file names
	 * none.
	 */
	public String parseInstrumentSourceFileName(File _inFile, String _sFileFormat)
	{
		ArrayList<String> alPaths = null;
		try
		{
			alPaths = new MzXMLParser((PeptideParser) null, isMzML(_inFile, _sFileFormat)).parseInstrumentSourceFileName(_inFile);
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error reading the header of " + _inFile + ": " + e.getMessage(), e);
		}
		if (alPaths == null || alPaths.isEmpty())
		{
			return toSourceName(_inFile.getName());
		}
		return toSourceName(alPaths.get(0));
	}

	public void parseInstrumentSourceFileNames(ArrayList _alFiles, String _sFileFormat, ArrayList _alSourceNames, ArrayList _alInstrumentNames)
	{
		for (int i = 0; i < _alFiles.size(); i++)
		{
			Object obj = _alFiles.get(i);
			File inFile = (obj instanceof File) ? (File) obj : new File(obj.toString());
			_alSourceNames.add(parseInstrumentSourceFileName(inFile, _sFileFormat));
			_alInstrumentNames.add(parseInstrumentFileName(inFile, _sFileFormat));
		}
	}

	private double getPrecursorToleranceInDaltons(double _dMz)
	{
		double dPPM = (this.proteomeUserSettings != null) ? this.proteomeUserSettings.getPrecursorMassTolerance() : 20.0;
		return _dMz * dPPM / 1000000.0;
	}

	/*
	 * The MS/MS scan of an identified spectrum: its scan number when the search gave one, else
	 * the scan matching its precursor m/z (and retention time).
	 */
	private int findMSMSScan(MzXMLParser _parser, MSSpectra _ms)
	{
		if (_ms.getScanStart() > 0)
		{
			return _ms.getScanStart();
		}
		double dTol = Math.max(getPrecursorToleranceInDaltons(_ms.getObsMass()), 0.01);
		return _parser.getScanNumberByRetentionTime(_ms, dTol, 60.0);
	}

	/*
	 * Takes the peak lists of the identified spectra of a source from its instrument file (MS/MS
	 * scans), with their scans, parent scans and retention times.
	 */
	public void parseInstrumentFileMSMSSpectra(File _inFile, String _sSourceName, String _sFileFormat)
	{
		MSHeader msHeader = getMsHeaderObj(_sSourceName);
		if (msHeader == null)
		{
			return;
		}
		try
		{
			MzXMLParser parser = new MzXMLParser(_inFile, isMzML(_inFile, _sFileFormat));
			parser.generateIndexForMasses();
			String sPath = getMSIonsDataPath(_sSourceName);
			int iCount = 0;
			if (this.proteomeUserSettings != null)
			{
				this.proteomeUserSettings.initProgressBarCurrent(msHeader.getMsSpectraHash().size());
			}
			Iterator itr = msHeader.getMsSpectraHash().values().iterator();
			while (itr.hasNext())
			{
				MSSpectra ms = (MSSpectra) itr.next();
				if (this.proteomeUserSettings != null)
				{
					this.proteomeUserSettings.updateProgressBarCurrent(++iCount);
				}
				int iScan = findMSMSScan(parser, ms);
				if (iScan <= 0)
				{
					continue;
				}
				if (ms.getScanStart() <= 0)
				{
					ms.setScanStart(iScan);
					ms.setScanEnd(iScan);
				}
				if (ms.getRetentionTimeInSeconds() == null)
				{
					ms.setRetentionTimeInSeconds(parser.getRetentionTime(iScan) * 60.0);
				}
				int iParent = parser.getParentScanNumber(iScan);
				if (iParent > 0)
				{
					ms.setParentScanNumber(iParent);
					ms.setParentRetentionTime(parser.getRetentionTime(iParent));
				}
				if (this.iParseMSIonsOption == 0)
				{
					continue;
				}
				ArrayList ions = parser.getMSMSIonData(iScan);
				if (ions == null)
				{
					continue;
				}
				ms.clearIons();
				ms.setIons(ions);
				ms.setNumIons(ions.size());
				if (ms.msIonDataExists(sPath) || ms.writeIons(sPath))
				{
					ms.setHasMSIonsObject(true);
				}
				ms.clearIons();
			}
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error reading MS/MS spectra of " + _inFile + ": " + e.getMessage(), e);
		}
	}

	/*
	 * The precursor m/z range (lower and upper bound) the identified spectra of a source were
	 * isolated from; the intensity pass only looks for precursors inside it.
	 */
	public void parseInstrumentFileToSetSwathBounds(File _inFile, String _sSourceName, String _sFileFormat)
	{
		MSHeader msHeader = getMsHeaderObj(_sSourceName);
		if (msHeader == null)
		{
			return;
		}
		try
		{
			MzXMLParser parser = new MzXMLParser(_inFile, isMzML(_inFile, _sFileFormat));
			double dMin = Double.MAX_VALUE;
			double dMax = 0.0;
			Iterator itr = msHeader.getMsSpectraHash().values().iterator();
			while (itr.hasNext())
			{
				MSSpectra ms = (MSSpectra) itr.next();
				double dMz = ms.getObsMass();
				if (ms.getScanStart() > 0)
				{
					double dScanMz = parser.getPrecursorMz(ms.getScanStart());
					if (dScanMz > 0)
					{
						dMz = dScanMz;
					}
				}
				if (dMz > 0)
				{
					dMin = Math.min(dMin, dMz - getPrecursorToleranceInDaltons(dMz));
					dMax = Math.max(dMax, dMz + getPrecursorToleranceInDaltons(dMz));
				}
			}
			if (dMax > 0)
			{
				this.htSwathBounds.put(_sSourceName, new double[] { dMin, dMax });
			}
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error reading precursor bounds of " + _inFile + ": " + e.getMessage(), e);
		}
	}

	/*
	 * Each identified spectrum's precursor intensity: the most intense peak within the precursor
	 * tolerance of its m/z in its parent (MS1) scan.
	 */
	public void parseInstrumentFileForIntensitiesPass1(File _inFile, String _sSourceName, String _sFileFormat)
	{
		MSHeader msHeader = getMsHeaderObj(_sSourceName);
		if (msHeader == null)
		{
			return;
		}
		double[] dBounds = this.htSwathBounds.get(_sSourceName);
		try
		{
			MzXMLParser parser = new MzXMLParser(_inFile, isMzML(_inFile, _sFileFormat));
			Iterator itr = msHeader.getMsSpectraHash().values().iterator();
			while (itr.hasNext())
			{
				MSSpectra ms = (MSSpectra) itr.next();
				double dMz = ms.getObsMass();
				if (dMz <= 0 || (dBounds != null && (dMz < dBounds[0] || dMz > dBounds[1])))
				{
					continue;
				}
				int iParent = (ms.getParentScanNumber() != null) ? ms.getParentScanNumber().intValue() : -1;
				if (iParent <= 0 && ms.getScanStart() > 0)
				{
					iParent = parser.getParentScanNumber(ms.getScanStart());
				}
				if (iParent <= 0)
				{
					continue;
				}
				double[][] peaks = parser.getMassIntensityList(iParent);
				if (peaks == null || peaks.length < 2)
				{
					continue;
				}
				double dTol = getPrecursorToleranceInDaltons(dMz);
				double dIntensity = 0.0;
				for (int i = 0; i < peaks[0].length; i++)
				{
					if (Math.abs(peaks[0][i] - dMz) <= dTol && peaks[1][i] > dIntensity)
					{
						dIntensity = peaks[1][i];
					}
				}
				ms.setIntensity(dIntensity);
			}
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error reading precursor intensities of " + _inFile + ": " + e.getMessage(), e);
		}
	}

	// =====================================================================================
	// part 1: exports of the project viewer (files in the chosen export folder)
	// =====================================================================================

	private static String toExportFileName(String _sName)
	{
		return _sName.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
	}

	private static int toSigDigits(Object _objNumSigDigits)
	{
		return (_objNumSigDigits instanceof Number) ? ((Number) _objNumSigDigits).intValue() : 4;
	}

	private static boolean isTrue(Object _obj)
	{
		return (_obj instanceof Boolean) && ((Boolean) _obj).booleanValue();
	}

	private static String toExportCell(Object _obj, int _iSigDigits)
	{
		if (_obj == null)
		{
			return "";
		}
		if (_obj instanceof Double || _obj instanceof Float)
		{
			java.math.BigDecimal bd = new java.math.BigDecimal(((Number) _obj).doubleValue());
			if (Double.isNaN(((Number) _obj).doubleValue()) || Double.isInfinite(((Number) _obj).doubleValue()))
			{
				return _obj.toString();
			}
			return bd.round(new java.math.MathContext(Math.max(1, _iSigDigits))).stripTrailingZeros().toPlainString();
		}
		String s = (_obj instanceof javax.swing.JCheckBox) ? Boolean.toString(((javax.swing.JCheckBox) _obj).isSelected()) : _obj.toString();
		if (s.indexOf(',') >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0)
		{
			s = "\"" + s.replace("\"", "\"\"") + "\"";
		}
		return s;
	}

	/*
	 * One comma-separated line of a viewer table row (column 0, the check box, is left out).
	 */
	private static void writeExportRow(BufferedWriter _out, ArrayList _alRow, int _iSigDigits) throws IOException
	{
		for (int c = 1; c < _alRow.size(); c++)
		{
			if (c > 1)
			{
				_out.write(",");
			}
			_out.write(toExportCell(_alRow.get(c), _iSigDigits));
		}
		_out.write("\n");
	}

	/*
	 * Writes the parsing settings of the project (files, engines, modifications, databases).
	 */
	public void writeParserSettings(String _sDir, String _sFileName)
	{
		try
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(_sDir, _sFileName)));
			out.write("project=" + this.sProjectName + "\n");
			out.write("file_format=" + this.sFileFormat + "\n");
			out.write("search_engines=" + this.alSearchEngines + "\n");
			out.write("use_decoy=" + this.bUseDecoy + "\n");
			out.write("use_concatenated=" + this.bUseConcatenated + "\n");
			out.write("min_percent_target_score_dif=" + this.dMinPercentTargetScoreDif + "\n");
			out.write("target_database=" + ((this.normalSeqDB == null) ? "" : this.normalSeqDB.getSeqDBPath()) + "\n");
			out.write("decoy_database=" + ((this.randomSeqDB == null) ? "" : this.randomSeqDB.getSeqDBPath()) + "\n");
			Iterator itrHeaders = this.normalPeptides.getDbSearchHash().values().iterator();
			while (itrHeaders.hasNext())
			{
				DBSearchHeader dbHeader = (DBSearchHeader) itrHeaders.next();
				out.write("result_file=" + dbHeader.getResultFile() + "\tsource_file=" + dbHeader.getSourceFile() + "\tsearch_engine="
					+ dbHeader.getSearchEngine() + "\tenzyme=" + ((dbHeader.getEnzyme() == null) ? "" : dbHeader.getEnzyme().getEnzymeName())
					+ "\tpeptides=" + dbHeader.getNumPeptides() + "\n");
			}
			ArrayList alMods = this.normalPeptides.getModNames();
			for (int i = 0; i < alMods.size(); i++)
			{
				Modifications mod = getModificationObjByName(alMods.get(i).toString());
				out.write("modification=" + mod.getModName() + "\tmass=" + mod.getMass() + "\tformula=" + mod.getChemFormula()
					+ "\tresidues=" + mod.getModResiduesString() + "\n");
			}
			out.close();
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error writing " + _sFileName + ": " + e.getMessage(), e);
		}
	}

	/*
	 * <project>_all_peptides.csv: every search hit of the target peptidome.
	 */
	public void writeNormalPeptides(String _sDir, Object _objUsePSVViews, DaltaVio.GUI.ProteinSetViewer.PeptideColumnSelect _pepColSelect, Object _objNumSigDigits)
	{
		int iSig = toSigDigits(_objNumSigDigits);
		try
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(_sDir, toExportFileName(this.sProjectName) + "_all_peptides.csv")));
			out.write("Sequence,Modifications,Query,Source File,Result File,Group,Replicate,Rank,Charge,Observed m/z,Mr (calc),Delta Mass,Search Engine,Score,Probability\n");
			this.normalPeptides.initNRPeptideEnumeration();
			while (this.normalPeptides.hasNextNRPeptide())
			{
				NRPeptides nrPeptides = this.normalPeptides.getNextNRPeptide();
				Iterator itrMods = nrPeptides.getNRPepsPlusModsIterator();
				while (itrMods.hasNext())
				{
					NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) itrMods.next();
					Peptide pep = nrPepsPlusMods.getPeptide();
					String sMods = this.normalPeptides.printFormattedModificationString(pep);
					Iterator itrQueries = nrPepsPlusMods.getDBSearchQueryIterator();
					while (itrQueries.hasNext())
					{
						DBSearchQueries dbSearchQuery = (DBSearchQueries) itrQueries.next();
						DBSearchPeptide dbPep = dbSearchQuery.getDBSearchPeptide(pep);
						if (dbPep == null)
						{
							continue;
						}
						String sSource = (dbSearchQuery.getDBSearchHeader() == null) ? "" : dbSearchQuery.getDBSearchHeader().getSourceFile();
						MSHeader msHeader = getMsHeaderObj(sSource);
						double dObs = (msHeader != null && msHeader.getMsSpectra(dbSearchQuery.getQuery()) != null) ? msHeader.getObsMassByQuery(dbSearchQuery.getQuery()) : 0.0;
						ArrayList<String> alEngines = dbPep.getSearchEngines();
						for (String sEngine : alEngines)
						{
							ArrayList alRow = new ArrayList();
							alRow.add("");
							alRow.add(pep.getPepSeq());
							alRow.add(sMods);
							alRow.add(dbSearchQuery.getQuery());
							alRow.add(sSource);
							alRow.add(dbSearchQuery.getResultFile());
							alRow.add((dbSearchQuery.getGroupHeader() == null) ? "" : dbSearchQuery.getGroupHeader().getGroupName());
							alRow.add((dbSearchQuery.getReplicateHeader() == null) ? "" : dbSearchQuery.getReplicateHeader().getReplicateName());
							alRow.add(Integer.valueOf(dbPep.getRank()));
							alRow.add(Integer.valueOf(dbSearchQuery.getCharge()));
							alRow.add(Double.valueOf(dObs));
							alRow.add(Double.valueOf(this.normalPeptides.getCalcMass(pep)));
							alRow.add(Double.valueOf(dbPep.getMassDelta()));
							alRow.add(sEngine);
							alRow.add(Double.valueOf(dbPep.getScore(sEngine)));
							alRow.add(Double.valueOf(dbPep.getProb(sEngine)));
							writeExportRow(out, alRow, iSig);
						}
					}
				}
			}
			this.normalPeptides.closeNRPeptideEnumeration();
			out.close();
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error exporting peptides: " + e.getMessage(), e);
		}
	}

	/*
	 * <protein set>_peptides.csv: the peptide table of the protein set.
	 */
	public void writeNormalMatchedPeptides(String _sDir, int _iInx, Object _objUsePSVViews, DaltaVio.GUI.ProteinSetViewer.PeptideColumnSelect _pepColSelect, Object _objNumSigDigits)
	{
		ProteinSet pSet = getNormalProteins(_iInx);
		if (pSet == null)
		{
			return;
		}
		int iSig = toSigDigits(_objNumSigDigits);
		try
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(_sDir, toExportFileName(pSet.getProteinSetName()) + "_peptides.csv")));
			ArrayList alRows = getProteinSetPeptideInfo(_iInx);
			for (int i = 0; alRows != null && i < alRows.size() && !getKillExport(); i++)
			{
				writeExportRow(out, (ArrayList) alRows.get(i), iSig);
			}
			out.close();
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error exporting peptides: " + e.getMessage(), e);
		}
	}

	/*
	 * The peptide rows of the set (header first) that belong to a protein.
	 */
	private ArrayList getPeptideRowsOfProtein(ProteinSet _pSet, ArrayList _alPeptideRows, Object _gene)
	{
		ArrayList alRet = new ArrayList();
		if (_alPeptideRows == null || _alPeptideRows.isEmpty())
		{
			return alRet;
		}
		int iSeqCol = ((ArrayList) _alPeptideRows.get(0)).indexOf("Sequence");
		java.util.HashSet<String> hsSeqs = new java.util.HashSet<String>();
		DaltaVio.Core.PepList pl = _pSet.getPepList(_gene);
		for (int p = 0; pl != null && p < pl.size(); p++)
		{
			hsSeqs.add(((Peptide) pl.getPepList().get(p)).getPepSeq());
		}
		for (int i = 1; i < _alPeptideRows.size(); i++)
		{
			ArrayList alRow = (ArrayList) _alPeptideRows.get(i);
			if (iSeqCol >= 0 && hsSeqs.contains(String.valueOf(alRow.get(iSeqCol))))
			{
				alRet.add(alRow);
			}
		}
		return alRet;
	}

	/*
	 * <protein set>_proteins.csv: the protein table of the set; with the set's peptides asked for,
	 * each protein row is followed by its peptide rows.
	 */
	public void writeNormalSpreadsheet(String _sDir, int _iInx, boolean _bExcludePepsToMultiPG, int _iMaxPepsToProteins, Object _objExportPSPeptides,
		Object _objExportAllPeptides, Object _objUsePSVViews, DaltaVio.GUI.ProteinSetViewer.ProteinColumnSelect _proColSelect,
		DaltaVio.GUI.ProteinSetViewer.PeptideColumnSelect _pepColSelect, Object _objNumSigDigits, Object _objExportReplicates)
	{
		ProteinSet pSet = getNormalProteins(_iInx);
		if (pSet == null)
		{
			return;
		}
		int iSig = toSigDigits(_objNumSigDigits);
		boolean bPeptides = isTrue(_objExportPSPeptides) || isTrue(_objExportAllPeptides);
		try
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(_sDir, toExportFileName(pSet.getProteinSetName()) + "_proteins.csv")));
			ArrayList alProteins = getProteinSetProteinInfo(_iInx);
			ArrayList alPeptides = bPeptides ? getProteinSetPeptideInfo(_iInx) : null;
			if (alProteins == null || alProteins.isEmpty())
			{
				out.close();
				return;
			}
			ArrayList alHeader = (ArrayList) alProteins.get(0);
			int iIdCol = alHeader.indexOf("Sequence ID");
			writeExportRow(out, alHeader, iSig);
			if (bPeptides && alPeptides != null && !alPeptides.isEmpty())
			{
				writeExportRow(out, (ArrayList) alPeptides.get(0), iSig);
			}
			for (int i = 1; i < alProteins.size() && !getKillExport(); i++)
			{
				ArrayList alRow = (ArrayList) alProteins.get(i);
				writeExportRow(out, alRow, iSig);
				if (bPeptides && iIdCol >= 0)
				{
					Object gene = pSet.getGene(String.valueOf(alRow.get(iIdCol)));
					ArrayList alPepRows = (gene == null) ? new ArrayList() : getPeptideRowsOfProtein(pSet, alPeptides, gene);
					for (int p = 0; p < alPepRows.size(); p++)
					{
						writeExportRow(out, (ArrayList) alPepRows.get(p), iSig);
					}
				}
			}
			out.close();
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error exporting proteins: " + e.getMessage(), e);
		}
	}

	private static String toHTML(Object _obj, int _iSigDigits)
	{
		return toExportCell(_obj, _iSigDigits).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void writeHTMLTable(BufferedWriter _out, ArrayList _alRows, int _iSigDigits, int _iLinkCol, String _sLinkDir) throws IOException
	{
		_out.write("<table border=\"1\" cellspacing=\"0\" cellpadding=\"2\">\n");
		for (int i = 0; i < _alRows.size(); i++)
		{
			ArrayList alRow = (ArrayList) _alRows.get(i);
			_out.write("<tr>");
			for (int c = 1; c < alRow.size(); c++)
			{
				String sCell = toHTML(alRow.get(c), _iSigDigits);
				if (i > 0 && c == _iLinkCol && _sLinkDir != null)
				{
					sCell = "<a href=\"" + _sLinkDir + "/" + toExportFileName(String.valueOf(alRow.get(c))) + ".html\">" + sCell + "</a>";
				}
				_out.write((i == 0) ? "<th>" + sCell + "</th>" : "<td>" + sCell + "</td>");
			}
			_out.write("</tr>\n");
		}
		_out.write("</table>\n");
	}

	/*
	 * <protein set>.html: the protein table; with individual pages asked for, one page per protein
	 * (<protein set>_html/<id>.html) with its sequence coverage and peptides, linked from the
	 * table.
	 */
	public void writeNormalHTML(String _sDir, int _iInx, boolean _bExcludePepsToMultiPG, int _iMaxPepsToProteins, Object _objIndvHTML,
		boolean _bSpectralImages, Object _objUsePSVViews, DaltaVio.GUI.ProteinSetViewer.ProteinColumnSelect _proColSelect,
		DaltaVio.GUI.ProteinSetViewer.PeptideColumnSelect _pepColSelect, DaltaVio.GUI.ProteinViewer.ProteinColumnSelect _pvProColSelect,
		DaltaVio.GUI.ProteinViewer.PeptideColumnSelect _pvPepColSelect, Object _objNumSigDigits)
	{
		ProteinSet pSet = getNormalProteins(_iInx);
		if (pSet == null)
		{
			return;
		}
		int iSig = toSigDigits(_objNumSigDigits);
		String sName = toExportFileName(pSet.getProteinSetName());
		boolean bIndv = isTrue(_objIndvHTML);
		String sSubDir = sName + "_html";
		try
		{
			ArrayList alProteins = getProteinSetProteinInfo(_iInx);
			int iIdCol = (alProteins == null || alProteins.isEmpty()) ? -1 : ((ArrayList) alProteins.get(0)).indexOf("Sequence ID");
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(_sDir, sName + ".html")));
			out.write("<html><head><title>" + toHTML(pSet.getProteinSetName(), iSig) + "</title></head><body>\n");
			out.write("<h2>" + toHTML(this.sProjectName, iSig) + ": " + toHTML(pSet.getProteinSetName(), iSig) + "</h2>\n");
			if (_bSpectralImages)
			{
				out.write("<p><a href=\"" + sName + "_spectra/index.html\">Spectra</a></p>\n");
			}
			if (alProteins != null)
			{
				writeHTMLTable(out, alProteins, iSig, bIndv ? iIdCol : -1, sSubDir);
			}
			out.write("</body></html>\n");
			out.close();
			if (!bIndv || iIdCol < 0)
			{
				return;
			}
			File subDir = new File(_sDir, sSubDir);
			subDir.mkdirs();
			ArrayList alPeptides = getProteinSetPeptideInfo(_iInx);
			for (int i = 1; i < alProteins.size() && !getKillExport(); i++)
			{
				String sGeneId = String.valueOf(((ArrayList) alProteins.get(i)).get(iIdCol));
				Object gene = pSet.getGene(sGeneId);
				if (gene == null)
				{
					continue;
				}
				BufferedWriter outP = new BufferedWriter(new FileWriter(new File(subDir, toExportFileName(sGeneId) + ".html")));
				outP.write("<html><head><title>" + toHTML(sGeneId, iSig) + "</title></head><body>\n");
				outP.write("<h2>" + toHTML(sGeneId, iSig) + "</h2><p>" + toHTML(ProteinSet.getGeneName(gene), iSig) + "</p>\n");
				String sSeq = getProteinFormattedSequence(_iInx, sGeneId, "TOTAL");
				outP.write(sSeq.replace("<html>", "").replace("</html>", "") + "\n");
				ArrayList alRows = new ArrayList();
				if (alPeptides != null && !alPeptides.isEmpty())
				{
					alRows.add(alPeptides.get(0));
					alRows.addAll(getPeptideRowsOfProtein(pSet, alPeptides, gene));
				}
				writeHTMLTable(outP, alRows, iSig, -1, null);
				outP.write("</body></html>\n");
				outP.close();
			}
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error exporting HTML: " + e.getMessage(), e);
		}
	}

	/*
	 * The spectra to export for a protein set: per peptide its top-scoring spectrum ("top"), all
	 * its spectra ("all"), or only peptides seen in one spectrum ("single").
	 */
	private ArrayList<Object[]> getExportSpectra(ProteinSet _pSet, boolean _bAll, boolean _bTop, boolean _bSingle)
	{
		ArrayList<Object[]> alSpectra = new ArrayList<Object[]>();
		ArrayList alPeps = _pSet.getPeptides();
		for (int i = 0; i < alPeps.size(); i++)
		{
			Peptide pep = (Peptide) alPeps.get(i);
			NRPepsPlusMods nrPepsPlusMods = _pSet.getNRPepsPlusMods(pep);
			if (nrPepsPlusMods == null)
			{
				continue;
			}
			int iNumSpectra = this.normalPeptides.getTotalSpectra(pep);
			if (_bSingle && !_bAll && !_bTop && iNumSpectra != 1)
			{
				continue;
			}
			DBSearchQueries topQuery = this.normalPeptides.getTopDBSearchQuery(pep, "PEP_SCORE_METRIC", this.sSearchEngine);
			Iterator itr = nrPepsPlusMods.getDBSearchQueryIterator();
			while (itr.hasNext())
			{
				DBSearchQueries dbSearchQuery = (DBSearchQueries) itr.next();
				if (!_bAll && dbSearchQuery != topQuery && topQuery != null)
				{
					continue;
				}
				alSpectra.add(new Object[] { pep, dbSearchQuery });
			}
		}
		return alSpectra;
	}

	/*
	 * A spectrum chart of a hit: the stored peaks with the matching theoretical fragments labelled.
	 */
	private org.jfree.chart.JFreeChart createSpectrumChart(Peptide _pep, DBSearchQueries _dbSearchQuery, boolean[] _bIons, double _dFragTolerance)
	{
		MSSpectra ms = getMSSpectra(_dbSearchQuery);
		if (ms == null || !loadMSIons(ms) || ms.getIonData() == null)
		{
			return null;
		}
		org.jfree.data.xy.XYSeries series = new org.jfree.data.xy.XYSeries(_pep.getPepSeq());
		ArrayList ions = ms.getIonData();
		for (int i = 0; i < ions.size(); i++)
		{
			DaltaVio.Core.MSIonData ion = (DaltaVio.Core.MSIonData) ions.get(i);
			series.add(ion.getMass(), ion.getIntensity());
		}
		ms.clearIons();
		org.jfree.data.xy.XYSeriesCollection dataset = new org.jfree.data.xy.XYSeriesCollection(series);
		org.jfree.chart.JFreeChart chart = org.jfree.chart.ChartFactory.createXYBarChart(
			_pep.getPepSeq() + " (" + _dbSearchQuery.getQuery() + ", " + _dbSearchQuery.getCharge() + "+)", "m/z", false, "Intensity",
			new org.jfree.data.xy.XYBarDataset(dataset, 0.5), org.jfree.chart.plot.PlotOrientation.VERTICAL, false, false, false);
		DBSearchPeptide dbPep = _dbSearchQuery.getDBSearchPeptide(_pep);
		if (dbPep != null)
		{
			ArrayList alFrag = this.normalPeptides.getPeptideFragmentationData(dbPep, _dbSearchQuery.getCharge(), _bIons[0], _bIons[1], _bIons[2], _bIons[3],
				_bIons[4], _bIons[5], _bIons[6], _bIons[7], _bIons[8], _bIons[9]);
			org.jfree.chart.plot.XYPlot plot = chart.getXYPlot();
			for (int r = 0; alFrag != null && r < alFrag.size(); r++)
			{
				ArrayList alRow = (ArrayList) alFrag.get(r);
				for (int c = 0; c < alRow.size(); c++)
				{
					if (!(alRow.get(c) instanceof Double))
					{
						continue;
					}
					double dMz = ((Double) alRow.get(c)).doubleValue();
					for (int i = 0; i < series.getItemCount(); i++)
					{
						if (Math.abs(series.getX(i).doubleValue() - dMz) <= _dFragTolerance)
						{
							plot.addAnnotation(new org.jfree.chart.annotations.XYTextAnnotation(String.format("%.2f", dMz), dMz, series.getY(i).doubleValue()));
							break;
						}
					}
				}
			}
		}
		return chart;
	}

	private static boolean[] toIonFlags(Object... _objFlags)
	{
		boolean[] b = new boolean[_objFlags.length];
		for (int i = 0; i < _objFlags.length; i++)
		{
			b[i] = isTrue(_objFlags[i]);
		}
		return b;
	}

	/*
	 * Writes one PNG per exported spectrum of the protein set into <dir>/<protein set>_spectra;
	 * returns the image file names with their titles.
	 */
	private ArrayList<String[]> writeSpectralImages(String _sDir, int _iInx, boolean[] _bIons, Object _objFragTolerance, Object _objAll,
		Object _objTop, Object _objSingle)
	{
		ArrayList<String[]> alImages = new ArrayList<String[]>();
		ProteinSet pSet = getNormalProteins(_iInx);
		if (pSet == null)
		{
			return alImages;
		}
		double dTol = (_objFragTolerance instanceof Number) ? ((Number) _objFragTolerance).doubleValue() : 0.5;
		File dir = new File(_sDir, toExportFileName(pSet.getProteinSetName()) + "_spectra");
		dir.mkdirs();
		ArrayList<Object[]> alSpectra = getExportSpectra(pSet, isTrue(_objAll), isTrue(_objTop) || !(isTrue(_objAll) || isTrue(_objSingle)), isTrue(_objSingle));
		for (int i = 0; i < alSpectra.size() && !getKillExport(); i++)
		{
			Peptide pep = (Peptide) alSpectra.get(i)[0];
			DBSearchQueries dbSearchQuery = (DBSearchQueries) alSpectra.get(i)[1];
			org.jfree.chart.JFreeChart chart = createSpectrumChart(pep, dbSearchQuery, _bIons, dTol);
			if (chart == null)
			{
				continue;
			}
			String sSource = (dbSearchQuery.getDBSearchHeader() == null) ? "" : dbSearchQuery.getDBSearchHeader().getSourceFile();
			String sFile = toExportFileName(pep.getPepSeq() + "_" + sSource + "_" + dbSearchQuery.getQuery()) + ".png";
			try
			{
				org.jfree.chart.ChartUtilities.saveChartAsPNG(new File(dir, sFile), chart, 800, 500);
				alImages.add(new String[] { sFile, pep.getPepSeq() + " " + this.normalPeptides.printFormattedModificationString(pep) + " - " + sSource + " query " + dbSearchQuery.getQuery() });
			}
			catch (IOException e)
			{
				FileLogger.getLogger().log(Level.SEVERE, "Error writing " + sFile + ": " + e.getMessage(), e);
			}
		}
		return alImages;
	}

	public void writeNormalPngSpectralImages(String _sDir, int _iInx, Object _objA, Object _objB, Object _objC, Object _objX, Object _objY, Object _objZ,
		Object _objPlus1, Object _objPlus2, Object _objPlus3, Object _objPlus4, Object _objNeutralLosses, Object _objFragTolerance, Object _objMinIntensity,
		Object _objAll, Object _objTop, Object _objSingle, Object _objLabelMz, Object _objLabelAllNLs, Object _objVertical, String _sResultType,
		Object _objNumSigDigits, Object _objLabelReporterIons)
	{
		writeSpectralImages(_sDir, _iInx, toIonFlags(_objA, _objB, _objC, _objX, _objY, _objZ, _objPlus1, _objPlus2, _objPlus3, _objPlus4),
			_objFragTolerance, _objAll, _objTop, _objSingle);
	}

	/*
	 * The PNG spectra of the protein set plus an index page (<protein set>_spectra/index.html).
	 */
	public void writeNormalHTMLSpectralImages(String _sDir, int _iInx, Object _objA, Object _objB, Object _objC, Object _objX, Object _objY, Object _objZ,
		Object _objPlus1, Object _objPlus2, Object _objPlus3, Object _objPlus4, Object _objNeutralLosses, Object _objFragTolerance, Object _objMinIntensity,
		Object _objAll, Object _objTop, Object _objSingle, Object _objLabelMz, Object _objLabelAllNLs, Object _objVertical, String _sResultType,
		Object _objNumSigDigits, Object _objLabelReporterIons)
	{
		ProteinSet pSet = getNormalProteins(_iInx);
		if (pSet == null)
		{
			return;
		}
		ArrayList<String[]> alImages = writeSpectralImages(_sDir, _iInx,
			toIonFlags(_objA, _objB, _objC, _objX, _objY, _objZ, _objPlus1, _objPlus2, _objPlus3, _objPlus4), _objFragTolerance, _objAll, _objTop, _objSingle);
		try
		{
			File dir = new File(_sDir, toExportFileName(pSet.getProteinSetName()) + "_spectra");
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(dir, "index.html")));
			out.write("<html><head><title>Spectra</title></head><body>\n");
			for (String[] sImage : alImages)
			{
				out.write("<h3>" + toHTML(sImage[1], 4) + "</h3><img src=\"" + sImage[0] + "\"/>\n");
			}
			out.write("</body></html>\n");
			out.close();
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error writing spectra page: " + e.getMessage(), e);
		}
	}

	// ==== analysis: grouping, probabilities, FDR, normalization, quantitation ====

	// values of getQuantType(): what the project quantifies
	public static final int QUANT_TYPE_NONE = 0;				// spectral counting only
	public static final int QUANT_TYPE_REPORTER = 1;			// reporter ions (iTRAQ / TMT)
	public static final int QUANT_TYPE_ISOTOPIC_MS1 = 2;		// isotopic labelling, MS1 intensities
	public static final int QUANT_TYPE_PRECURSOR_INTENSITY = 3;	// label-free precursor intensities from the search results
	public static final int QUANT_TYPE_LABEL_FREE_MS1 = 4;		// label-free MS1 intensities from instrument files

	// FDR metrics (as FDRSpreadsheet names them)
	public static final String PEP_SCORE_METRIC = "PEP_SCORE_METRIC";
	public static final String PEP_PROB_METRIC = "PEP_PROB_METRIC";

	// number of thresholds of a score FDR distribution
	private static final int NUM_FDR_SCORE_STEPS = 50;

	// intensity database load per MS1 scan (MS1QuantHeader files about 10,000,000 / load scans per database)
	private static final int MS1QUANT_SCAN_LOAD = 10000;

	// proton mass, for m/z <-> Mr
	private static final double PROTON_MASS = 1.00727646688;

	private double dMinPepScore = 0.0;
	private int iMinPepLength = 0;
	private double dMinPepProb = 0.0;
	private double dMinProProb = 0.0;
	private double dMaxProFDR = 100.0;

	private int iQuantType = QUANT_TYPE_NONE;

	// search engine -> peptide FDR spreadsheets {by score, by probability} (determinePeptideFDRDistributions)
	private Hashtable<String, FDRSpreadsheet[]> htPepFDRSpreadsheets = new Hashtable<String, FDRSpreadsheet[]>();

	// reporter quantitation
	private ArrayList<Double> alReporterIonMasses = new ArrayList<Double>();
	private boolean bForceReporterQuantRecalc = false;
	// the reporter mass tolerance the spectra's reporter data were computed with (NaN: not known)
	private double dReporterQuantTolerance = Double.NaN;
	private String sLabelQuantReferenceGroup = null;

	// label-free quantitation / normalization
	private ArrayList<String> alLabelFreeQuantReferenceGroups = null;
	private boolean bUseIntensitiesForLabelFreeRelExp = false;
	private ArrayList alControlProteinsForNormalization = null;
	private boolean bUseSCNormalization = false;
	private boolean bUseNSAFForNormalization = false;
	private boolean bUseTotalSCForNormalization = true;

	// MS1 quantitation
	private long lCurrentQuantPepIdCount = 0;
	private IQtoIPC iq2ipc = null;
	private SGFilter sgFilter = null;
	private double[] dSGCoef = null;
	private MS1QuantPSSettings currentMS1QuantSettings = new MS1QuantPSSettings();
	private MSChromatogramAlignmentHeader msChromatogramHeader = null;
	private MS1QuantNRPepsByTheoMr cachedSpeciesPep = null;
	// species -> source file -> scans' summed intensities (raw and smoothed), for the cached peptide
	private Hashtable<NRPepsByTheoMrSpecies, Hashtable<String, double[][]>> htCachedSpeciesData = new Hashtable<NRPepsByTheoMrSpecies, Hashtable<String, double[][]>>();
	// cached raw elution data: species hash + source file -> [row][scan index]
	private Hashtable<String, MSIonData[][]> htCachedSpeciesRaw = new Hashtable<String, MSIonData[][]>();
	// species' quantitation per MS1 quant settings (getMS1QuantSettingsKey) -> species -> its results
	private Hashtable<String, java.util.IdentityHashMap<MS1QuantNRPepsByTheoMrSpecies, DaltaVio.Core.IntensityQuant.CachedQuantData>> htMS1QuantResults = new Hashtable<String, java.util.IdentityHashMap<MS1QuantNRPepsByTheoMrSpecies, DaltaVio.Core.IntensityQuant.CachedQuantData>>();

	// ---------------------------------------------------------------- filters

	public double getMinPepScore() { return this.dMinPepScore; }

	public void setMinPepScore(double _dVal) { this.dMinPepScore = _dVal; }

	public int getMinPepLength() { return this.iMinPepLength; }

	public void setMinPepLength(int _iVal) { this.iMinPepLength = _iVal; }

	public double getMinPepProb() { return this.dMinPepProb; }

	public void setMinPepProb(double _dVal) { this.dMinPepProb = _dVal; }

	public double getMinProProb() { return this.dMinProProb; }

	public void setMinProProb(double _dVal) { this.dMinProProb = _dVal; }

	public double getMaxProFDR() { return this.dMaxProFDR; }

	public void setMaxProFDR(double _dVal) { this.dMaxProFDR = _dVal; }

	// ---------------------------------------------------------------- protein grouping

	/**
	 * Clusters the peptides of the target (and decoy) peptidome to proteins: every peptide is
	 * mapped to every protein of the loaded sequence database whose sequence contains it, not only
	 * to the proteins the search engine reported.
	 */
	public void doClustering(LogComponent _log)
	{
		if (_log != null) _log.append("Clustering peptides to proteins...\n");
		clusterPeptidesToGenes(this.normalSeqDB, this.normalPeptides, this.normalPepToGeneList, _log);
		if (this.randomSeqDB != null && this.randomPeptides != null)
		{
			clusterPeptidesToGenes(this.randomSeqDB, this.randomPeptides, this.randomPepToGeneList, _log);
		}
		if (_log != null) _log.append("Done clustering peptides.\n");
	}

	/**
	 * Adds to _pepToGeneList, for every peptide of _peptidome, each protein of _seqDB that contains
	 * the peptide's sequence.
	 */
	void clusterPeptidesToGenes(SeqDBHeader _seqDB, Peptidome _peptidome, PepToGeneList _pepToGeneList, LogComponent _log)
	{
		if (_seqDB == null || _peptidome == null || _pepToGeneList == null) return;
		// the engines' protein ids (parsed after the database was loaded) become the database's entries
		linkGenesToSeqDB(_pepToGeneList, _seqDB, (_seqDB == this.randomSeqDB) ? this.sRandomIdRegExp : this.sNormalIdRegExp);

		HashMap<String, ArrayList<Peptide>> hmSeqToPeps = new HashMap<String, ArrayList<Peptide>>();
		TreeSet<Integer> tsLengths = new TreeSet<Integer>();
		_peptidome.initNRPeptideEnumeration();
		while (_peptidome.hasNextNRPeptide())
		{
			NRPeptides nrPep = _peptidome.getNextNRPeptide();
			ArrayList<Peptide> alPeps = new ArrayList<Peptide>();
			for (Iterator it = nrPep.getNRPepsPlusModsIterator(); it.hasNext(); )
			{
				Peptide pep = ((NRPepsPlusMods) it.next()).getPeptide();
				alPeps.add(pep);
				if (!_pepToGeneList.containsKey(pep)) _pepToGeneList.addGeneList(pep, new GeneList());
			}
			String sSeq = nrPep.getPepSeq().toUpperCase();
			if (hmSeqToPeps.containsKey(sSeq)) hmSeqToPeps.get(sSeq).addAll(alPeps);
			else hmSeqToPeps.put(sSeq, alPeps);
			tsLengths.add(sSeq.length());
		}
		_peptidome.closeNRPeptideEnumeration();
		if (hmSeqToPeps.isEmpty()) return;

		int iNumMatched = 0;
		boolean bFileOpen = false;
		try
		{
			for (Object obj : _seqDB.getSeqDBDetailHash().values())
			{
				SeqDBDetail seqDBDetail = (SeqDBDetail) obj;
				String sProtein = seqDBDetail.getSequence();
				if (sProtein == null || sProtein.equals(""))
				{
					// sequences not held in memory are read from the database file
					if (!bFileOpen)
					{
						_seqDB.openSeqDBFile();
						bFileOpen = true;
					}
					sProtein = _seqDB.getSequenceFromFile(seqDBDetail.getGeneId());
				}
				if (sProtein == null) continue;
				sProtein = sProtein.toUpperCase();
				for (Integer iLen : tsLengths)
				{
					for (int i = 0; i + iLen <= sProtein.length(); i++)
					{
						ArrayList<Peptide> alPeps = hmSeqToPeps.get(sProtein.substring(i, i + iLen));
						if (alPeps == null) continue;
						for (Peptide pep : alPeps)
						{
							GeneList geneList = _pepToGeneList.getGeneList(pep);
							if (!geneList.contains(seqDBDetail))
							{
								geneList.add(seqDBDetail);
								iNumMatched++;
							}
						}
					}
				}
			}
			if (bFileOpen) _seqDB.closeSeqDBFile();
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error clustering peptides to proteins: " + e.getMessage(), e);
		}
		if (_log != null) _log.append("   " + hmSeqToPeps.size() + " peptide sequences, " + iNumMatched + " peptide to protein matches\n");
	}

	// ---------------------------------------------------------------- peptide clean-up

	/**
	 * Removes target matches that are not significant against the non-target database: a
	 * target match stays only when its score is at least the minimum score differential (percent)
	 * above the best non-target score of the same spectrum (source file and query). Peptides left
	 * without matches are removed.
	 */
	public void removeNonSignficantPeptides_new()
	{
		if (this.nonTargetPeptides == null || this.normalPeptides == null) return;
		// spectrum -> best non-target score
		HashMap<String, Double> hmNonTarget = new HashMap<String, Double>();
		this.nonTargetPeptides.initNRPeptideEnumeration();
		while (this.nonTargetPeptides.hasNextNRPeptide())
		{
			NRPeptides nrPep = this.nonTargetPeptides.getNextNRPeptide();
			for (Object objMods : nrPep.getNrPepsPlusModsArray())
			{
				NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) objMods;
				for (DBSearchQueries query : nrPepsPlusMods.getDBSearchQueriesArray())
				{
					String sKey = getSpectrumKey(query);
					double dScore = query.getScore(nrPepsPlusMods.getPeptide(), query.getSearchEngine());
					if (!hmNonTarget.containsKey(sKey) || hmNonTarget.get(sKey) < dScore) hmNonTarget.put(sKey, dScore);
				}
			}
		}
		this.nonTargetPeptides.closeNRPeptideEnumeration();
		if (hmNonTarget.isEmpty()) return;

		this.normalPeptides.initNRPeptideEnumeration();
		while (this.normalPeptides.hasNextNRPeptide())
		{
			NRPeptides nrPep = this.normalPeptides.getNextNRPeptide();
			for (Object objMods : nrPep.getNrPepsPlusModsArray())
			{
				NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) objMods;
				for (Iterator itQ = nrPepsPlusMods.getDBSearchQueriesArray().iterator(); itQ.hasNext(); )
				{
					DBSearchQueries query = (DBSearchQueries) itQ.next();
					Double dNonTarget = hmNonTarget.get(getSpectrumKey(query));
					if (dNonTarget == null) continue;
					double dTarget = query.getScore(nrPepsPlusMods.getPeptide(), query.getSearchEngine());
					if (!isSignificantOverNonTarget(dTarget, dNonTarget.doubleValue(), this.dMinPercentTargetScoreDif)) itQ.remove();
				}
			}
		}
		this.normalPeptides.closeNRPeptideEnumeration();
		removeEmptyPeptides(this.normalPeptides);
	}

	/**
	 * A target score is significant when it exceeds the non-target score by at least _dMinPercent
	 * percent of the target score.
	 */
	public static boolean isSignificantOverNonTarget(double _dTarget, double _dNonTarget, double _dMinPercent)
	{
		if (_dTarget <= 0) return _dTarget > _dNonTarget;
		return (_dTarget - _dNonTarget) / _dTarget * 100.0 >= _dMinPercent;
	}

	private static String getSpectrumKey(DBSearchQueries _query)
	{
		String sSource = (_query.getDBSearchHeader() != null) ? _query.getDBSearchHeader().getSourceFile() : _query.getResultFile();
		return sSource + "\t" + _query.getQuery();
	}

	/**
	 * With several search engines (or several ranked matches per spectrum) one spectrum can be
	 * matched to different peptides; only the best peptide is kept for each spectrum: the highest
	 * peptide probability, then the lower rank, then the higher score. Matches of the same peptide
	 * from other engines stay. _bTarget selects the target or the decoy peptidome.
	 */
	public void removeRedundantSpectraMatches(boolean _bTarget)
	{
		Peptidome peptidome = _bTarget ? this.normalPeptides : this.randomPeptides;
		if (peptidome == null) return;

		// spectrum -> its queries (one per result file)
		HashMap<String, ArrayList<DBSearchQueries>> hmSpectra = new HashMap<String, ArrayList<DBSearchQueries>>();
		HashSet<DBSearchQueries> hsSeen = new HashSet<DBSearchQueries>();
		peptidome.initNRPeptideEnumeration();
		while (peptidome.hasNextNRPeptide())
		{
			NRPeptides nrPep = peptidome.getNextNRPeptide();
			for (Object objMods : nrPep.getNrPepsPlusModsArray())
			{
				for (DBSearchQueries query : ((NRPepsPlusMods) objMods).getDBSearchQueriesArray())
				{
					if (!hsSeen.add(query)) continue;
					String sKey = getRedundancyKey(query);
					ArrayList<DBSearchQueries> al = hmSpectra.get(sKey);
					if (al == null)
					{
						al = new ArrayList<DBSearchQueries>();
						hmSpectra.put(sKey, al);
					}
					al.add(query);
				}
			}
		}
		peptidome.closeNRPeptideEnumeration();

		for (ArrayList<DBSearchQueries> alQueries : hmSpectra.values())
		{
			DBSearchPeptide best = null;
			String sBestEngine = null;
			int iNumMatches = 0;
			for (DBSearchQueries query : alQueries)
			{
				String sEngine = query.getSearchEngine();
				for (Object obj : query.getDbSearchPeptideList())
				{
					DBSearchPeptide cur = (DBSearchPeptide) obj;
					iNumMatches++;
					if (best == null || isBetterMatch(cur, sEngine, best, sBestEngine))
					{
						best = cur;
						sBestEngine = sEngine;
					}
				}
			}
			if (best == null || iNumMatches < 2) continue;
			for (DBSearchQueries query : alQueries)
			{
				for (Object obj : new ArrayList(query.getDbSearchPeptideList()))
				{
					DBSearchPeptide cur = (DBSearchPeptide) obj;
					if (cur.getPeptide().equals(best.getPeptide())) continue;
					query.getDbSearchPeptideList().remove(cur);
					if (query.getDBSearchPeptide(cur.getPeptide()) == null)
					{
						NRPepsPlusMods nrPepsPlusMods = peptidome.getNRPepsPlusModsObj(cur.getPeptide());
						if (nrPepsPlusMods != null) nrPepsPlusMods.getDBSearchQueriesArray().remove(query);
					}
				}
			}
		}
		removeEmptyPeptides(peptidome);
	}

	private static boolean isBetterMatch(DBSearchPeptide _cur, String _sCurEngine, DBSearchPeptide _best, String _sBestEngine)
	{
		double dCurProb = _cur.getProb(_sCurEngine);
		double dBestProb = _best.getProb(_sBestEngine);
		if (dCurProb != dBestProb) return dCurProb > dBestProb;
		if (_cur.getRank() != _best.getRank()) return _cur.getRank() < _best.getRank();
		return _sCurEngine.equals(_sBestEngine) && _cur.getScore(_sCurEngine) > _best.getScore(_sBestEngine);
	}

	/**
	 * One spectrum across result files: source file and scan when the spectrum is known,
	 * otherwise source file and query.
	 */
	private String getRedundancyKey(DBSearchQueries _query)
	{
		MSSpectra ms = getMSSpectra(_query);
		if (ms != null && ms.getScanStart() > 0 && ms.getMsHeader() != null) return ms.getMsHeader().getSourceFile() + "\t#" + ms.getScanStart();
		return getSpectrumKey(_query);
	}

	private void removeEmptyPeptides(Peptidome _peptidome)
	{
		ArrayList<String> alEmpty = new ArrayList<String>();
		_peptidome.initNRPeptideEnumeration();
		while (_peptidome.hasNextNRPeptide())
		{
			NRPeptides nrPep = _peptidome.getNextNRPeptide();
			for (Iterator it = nrPep.getNrPepsPlusModsArray().iterator(); it.hasNext(); )
			{
				if (((NRPepsPlusMods) it.next()).getDBSearchQueriesArray().isEmpty()) it.remove();
			}
			if (nrPep.getNrPepsPlusModsArray().isEmpty()) alEmpty.add(nrPep.getPepSeq());
		}
		_peptidome.closeNRPeptideEnumeration();
		for (String sSeq : alEmpty) _peptidome.getNrPeptideHash().remove(sSeq);
	}

	/**
	 * With a concatenated target-decoy database, peptides that match decoy proteins only are moved
	 * from the target peptidome (and its peptide-to-protein map) to the decoy one.
	 */
	public void moveDecoyPeptidesToDecoyPeptidome()
	{
		if (this.normalPeptides == null) return;
		if (this.randomPeptides == null) this.randomPeptides = new Peptidome(this);

		String sDecoyId = (this.proteomeUserSettings != null) ? this.proteomeUserSettings.getSelectedDecoyIdentifier() : null;
		ArrayList<NRPeptides> alMove = new ArrayList<NRPeptides>();
		this.normalPeptides.initNRPeptideEnumeration();
		while (this.normalPeptides.hasNextNRPeptide())
		{
			NRPeptides nrPep = this.normalPeptides.getNextNRPeptide();
			boolean bDecoyOnly = true;
			boolean bAnyGene = false;
			for (Object objMods : nrPep.getNrPepsPlusModsArray())
			{
				GeneList geneList = this.normalPepToGeneList.getGeneList(((NRPepsPlusMods) objMods).getPeptide());
				if (geneList == null) continue;
				for (int i = 0; i < geneList.size(); i++)
				{
					bAnyGene = true;
					if (!isDecoyGene(geneList.get(i), sDecoyId)) bDecoyOnly = false;
				}
			}
			if (bAnyGene && bDecoyOnly) alMove.add(nrPep);
		}
		this.normalPeptides.closeNRPeptideEnumeration();

		for (NRPeptides nrPep : alMove)
		{
			this.normalPeptides.getNrPeptideHash().remove(nrPep.getPepSeq());
			nrPep.setPeptidome(this.randomPeptides);
			this.randomPeptides.addNrPeptide(nrPep.getPepSeq(), nrPep);
			for (Object objMods : nrPep.getNrPepsPlusModsArray())
			{
				NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) objMods;
				Peptide pep = nrPepsPlusMods.getPeptide();
				GeneList geneList = this.normalPepToGeneList.getGeneList(pep);
				this.normalPepToGeneList.remove(pep);
				if (geneList != null) this.randomPepToGeneList.addGeneList(pep, geneList);
				for (DBSearchQueries query : nrPepsPlusMods.getDBSearchQueriesArray())
				{
					if (query.getDBSearchHeader() != null && !this.randomPeptides.hasDbSearchHeader(query.getResultFile()))
						this.randomPeptides.addDbSearchHeader(query.getResultFile(), query.getDBSearchHeader());
				}
			}
		}
		// the decoy peptidome uses the target's modification numbering
		if (this.randomPeptides.getModHash() == null || this.randomPeptides.getModHash().isEmpty())
			this.randomPeptides.setModHash(this.normalPeptides.getModHash());
	}

	private static boolean isDecoyGene(Object _gene, String _sDecoyId)
	{
		String sGeneId;
		if (_gene instanceof SeqDBDetail)
		{
			if (((SeqDBDetail) _gene).isDecoy()) return true;
			sGeneId = ((SeqDBDetail) _gene).getGeneId();
		}
		else sGeneId = String.valueOf(_gene);
		return _sDecoyId != null && !_sDecoyId.equals("") && sGeneId != null && sGeneId.startsWith(_sDecoyId);
	}

	// ---------------------------------------------------------------- FDR

	/**
	 * Peptide FDR distributions per search engine, by best score and by best probability of each
	 * distinct peptide (sequence + modifications), from the target and decoy peptidomes.
	 */
	public void determinePeptideFDRDistributions()
	{
		this.htPepFDRSpreadsheets.clear();
		ArrayList alEngines = getSearchEngines();
		if (alEngines == null || alEngines.isEmpty()) return;
		for (Object objEngine : alEngines)
		{
			String sEngine = (String) objEngine;
			ArrayList<Double> alTargetScores = new ArrayList<Double>();
			ArrayList<Double> alTargetProbs = new ArrayList<Double>();
			ArrayList<Double> alDecoyScores = new ArrayList<Double>();
			ArrayList<Double> alDecoyProbs = new ArrayList<Double>();
			collectTopValues(this.normalPeptides, sEngine, alTargetScores, alTargetProbs);
			collectTopValues(this.randomPeptides, sEngine, alDecoyScores, alDecoyProbs);
			if (alTargetScores.isEmpty()) continue;

			FDRSpreadsheet[] sheets = new FDRSpreadsheet[2];
			sheets[0] = calculateFDRSpreadsheet(FDRSpreadsheet.PEP_CHART_TYPE, PEP_SCORE_METRIC, sEngine + " peptide FDR by score",
					toArray(alTargetScores), toArray(alDecoyScores), getFDRThresholds(alTargetScores, alDecoyScores));
			sheets[1] = calculateFDRSpreadsheet(FDRSpreadsheet.PEP_CHART_TYPE, PEP_PROB_METRIC, sEngine + " peptide FDR by probability",
					toArray(alTargetProbs), toArray(alDecoyProbs), getProbabilityThresholds());
			this.htPepFDRSpreadsheets.put(sEngine, sheets);
		}
	}

	/**
	 * The peptide FDR spreadsheets of a search engine ({by score, by probability}), or null.
	 */
	public FDRSpreadsheet[] getPeptideFDRSpreadsheets(String _sSearchEngine)
	{
		return (_sSearchEngine == null) ? null : this.htPepFDRSpreadsheets.get(_sSearchEngine);
	}

	private void collectTopValues(Peptidome _peptidome, String _sEngine, ArrayList<Double> _alScores, ArrayList<Double> _alProbs)
	{
		if (_peptidome == null) return;
		_peptidome.initNRPeptideEnumeration();
		while (_peptidome.hasNextNRPeptide())
		{
			NRPeptides nrPep = _peptidome.getNextNRPeptide();
			for (Object objMods : nrPep.getNrPepsPlusModsArray())
			{
				NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods) objMods;
				if (!foundWithSearchEngine(_peptidome, nrPepsPlusMods.getPeptide(), _sEngine)) continue;
				_alScores.add(nrPepsPlusMods.getTopScore(_sEngine));
				_alProbs.add(nrPepsPlusMods.getTopProb(_sEngine));
			}
		}
		_peptidome.closeNRPeptideEnumeration();
	}

	private static double[] toArray(ArrayList<Double> _al)
	{
		double[] d = new double[_al.size()];
		for (int i = 0; i < d.length; i++) d[i] = _al.get(i);
		return d;
	}

	private static double[] getProbabilityThresholds()
	{
		double[] d = new double[21];
		for (int i = 0; i <= 20; i++) d[i] = i * 0.05;
		return d;
	}

	private static double[] getFDRThresholds(ArrayList<Double> _alTarget, ArrayList<Double> _alDecoy)
	{
		double dMin = Double.POSITIVE_INFINITY;
		double dMax = Double.NEGATIVE_INFINITY;
		for (Double d : _alTarget) { dMin = Math.min(dMin, d); dMax = Math.max(dMax, d); }
		for (Double d : _alDecoy) { dMin = Math.min(dMin, d); dMax = Math.max(dMax, d); }
		double[] dThresholds = new double[NUM_FDR_SCORE_STEPS + 1];
		for (int i = 0; i <= NUM_FDR_SCORE_STEPS; i++) dThresholds[i] = dMin + (dMax - dMin) * i / NUM_FDR_SCORE_STEPS;
		return dThresholds;
	}

	/**
	 * FDR at each threshold x: the targets and decoys with a value of at least x, and the FDR in
	 * percent, decoys / targets * 100 (capped at 100; 0 when there is no target).
	 */
	public static FDRSpreadsheet calculateFDRSpreadsheet(int _iChartType, String _sMetric, String _sDesc, double[] _dTarget, double[] _dDecoy, double[] _dThresholds)
	{
		FDRSpreadsheet sheet = new FDRSpreadsheet(_iChartType, _sMetric, _sDesc);
		for (double dX : _dThresholds)
		{
			int iTarget = countAtLeast(_dTarget, dX);
			int iDecoy = countAtLeast(_dDecoy, dX);
			sheet.addFDRDataPoint(dX, iTarget, iDecoy, getFDR(iTarget, iDecoy));
		}
		return sheet;
	}

	/**
	 * Target-decoy false discovery rate in percent.
	 */
	public static double getFDR(int _iTarget, int _iDecoy)
	{
		if (_iTarget <= 0) return 0.0;
		return Math.min(100.0, 100.0 * _iDecoy / _iTarget);
	}

	private static int countAtLeast(double[] _d, double _dX)
	{
		int n = 0;
		for (double d : _d) if (d >= _dX) n++;
		return n;
	}

	// ---------------------------------------------------------------- quantitation type

	/**
	 * Sets the quantitation type from the project type of the settings.
	 */
	public void setQuantType()
	{
		if (this.proteomeUserSettings == null) return;
		ProjectType type = this.proteomeUserSettings.getProjectType();
		if (type == ProjectType.REPORTER_QUANT) this.iQuantType = QUANT_TYPE_REPORTER;
		else if (type == ProjectType.ISOTOPIC_QUANT) this.iQuantType = QUANT_TYPE_ISOTOPIC_MS1;
		else if (type == ProjectType.LABEL_FREE_PINT) this.iQuantType = QUANT_TYPE_PRECURSOR_INTENSITY;
		else if (type == ProjectType.LABEL_FREE_MS1) this.iQuantType = QUANT_TYPE_LABEL_FREE_MS1;
		else this.iQuantType = QUANT_TYPE_NONE;
	}

	public int getQuantType()
	{
		setQuantType();
		return this.iQuantType;
	}

	public boolean getUseReporterQuant() { return getQuantType() == QUANT_TYPE_REPORTER; }

	public boolean getUseIsotopicMS1Quant() { return getQuantType() == QUANT_TYPE_ISOTOPIC_MS1; }

	public boolean getUsePrecursorIntensityQuant() { return getQuantType() == QUANT_TYPE_PRECURSOR_INTENSITY; }

	public boolean getUseLabelFreeMS1Quant() { return getQuantType() == QUANT_TYPE_LABEL_FREE_MS1; }

	public boolean getUseLabelFreeSC() { return getQuantType() == QUANT_TYPE_NONE; }

	/**
	 * Label-free quantitation of any kind: spectral counts, precursor intensities or MS1 intensities.
	 */
	public boolean getUseLabelFreeQuantMethod()
	{
		int iType = getQuantType();
		return iType == QUANT_TYPE_NONE || iType == QUANT_TYPE_PRECURSOR_INTENSITY || iType == QUANT_TYPE_LABEL_FREE_MS1;
	}

	public boolean hasTheoreticalIsotopicDistributionData()
	{
		return this.proteomeUserSettings != null && this.proteomeUserSettings.hasTheoreticalIsotopicDistributionData();
	}

	// ---------------------------------------------------------------- quant groups

	/**
	 * The quantitation (reporter / isotopic label) group names, sorted; the sample groups of the
	 * labelling scheme until quantitation has made the group headers. Label-free MS1 quantitation
	 * compares the sample groups.
	 */
	public ArrayList<String> getQuantGroupNames()
	{
		if (getUseLabelFreeMS1Quant())
			return getSchemaGroupNames();
		ArrayList<String> al = new ArrayList<String>();
		if (this.normalPeptides != null && this.normalPeptides.getLabelQuantGroupHash() != null && !this.normalPeptides.getLabelQuantGroupHash().isEmpty())
		{
			for (Object obj : this.normalPeptides.getLabelQuantGroupHash().keySet()) al.add((String) obj);
		}
		else if (getReporterGroupsToPeaks() != null)
		{
			al.addAll(getReporterGroupsToPeaks().keySet());
		}
		Collections.sort(al);
		return al;
	}

	/**
	 * The groups to compare in protein set _iRunIndex: the quantitation groups for labelled
	 * projects, the sample groups otherwise.
	 */
	public String[] getQuantGroupNames(int _iRunIndex)
	{
		ArrayList<String> al = (getUseReporterQuant() || getUseIsotopicMS1Quant()) ? getQuantGroupNames() : getSchemaGroupNames();
		return (al == null) ? new String[0] : al.toArray(new String[al.size()]);
	}

	public Hashtable getTargetReporterQuantGroupHash()
	{
		if (this.normalPeptides == null || this.normalPeptides.getLabelQuantGroupHash() == null) return new Hashtable();
		return this.normalPeptides.getLabelQuantGroupHash();
	}

	public String getLabelQuantReferenceGroup()
	{
		if (this.sLabelQuantReferenceGroup == null)
		{
			ArrayList<String> al = getQuantGroupNames();
			// the reference group the wizard's samples page or the batch config set (internally replicated: its first "name repN")
			String sRef = (this.proteomeUserSettings == null) ? null : this.proteomeUserSettings.getReferenceGroupName();
			for (int i = 0; sRef != null && i < al.size(); i++)
				if (al.get(i).startsWith(sRef)) return al.get(i);
			return al.isEmpty() ? "" : al.get(0);
		}
		return this.sLabelQuantReferenceGroup;
	}

	public void setReporterQuantReferenceGroup(String _sGroup) { this.sLabelQuantReferenceGroup = _sGroup; }

	public ArrayList<String> getLabelFreeQuantReferenceGroups()
	{
		if (this.alLabelFreeQuantReferenceGroups == null)
		{
			if (this.proteomeUserSettings != null) return this.proteomeUserSettings.getLabelFreeReferenceGroupNames();
			return getSchemaGroupNames();
		}
		return this.alLabelFreeQuantReferenceGroups;
	}

	public void setLabelFreeQuantReferenceGroups(ArrayList _alGroups)
	{
		this.alLabelFreeQuantReferenceGroups = _alGroups;
		if (this.proteomeUserSettings != null) this.proteomeUserSettings.setLabelFreeReferenceGroupNames(_alGroups);
	}

	public String getLabelFreeQuantReferenceGroupsToString()
	{
		StringBuilder sb = new StringBuilder();
		ArrayList<String> al = getLabelFreeQuantReferenceGroups();
		if (al != null)
		{
			for (String s : al)
			{
				if (sb.length() > 0) sb.append(", ");
				sb.append(s);
			}
		}
		return sb.toString();
	}

	public boolean getUseIntensitiesForLabelFreeRelExp() { return this.bUseIntensitiesForLabelFreeRelExp; }

	public void setUseIntensitiesForLabelFreeRelExp(boolean _bVal) { this.bUseIntensitiesForLabelFreeRelExp = _bVal; }

	// ---------------------------------------------------------------- normalization

	public void calculateSampleNormalizationFactors()
	{
		if (this.normalPeptides != null) this.normalPeptides.calculateSampleNormalizationFactors();
	}

	/**
	 * Labelling normalization factors, over the internal replicates (one run holds every replicate)
	 * or the external ones.
	 */
	public void calculateLabelingNormalizationFactors()
	{
		// before the instrument passes there are no label quant group headers (and nothing to normalize)
		if (this.normalPeptides == null || this.normalPeptides.getLabelQuantGroupHash() == null || this.normalPeptides.getLabelQuantGroupHash().isEmpty()) return;
		if (this.proteomeUserSettings != null && this.proteomeUserSettings.getUseInternal())
			this.normalPeptides.calculateLabelingNormalizationFactors_InternalReps();
		else
			this.normalPeptides.calculateLabelingNormalizationFactors_ExternalReps();
	}

	/**
	 * The normalization table (header row, then one row per replicate) on total spectral counts or
	 * intensities, or on total label intensities for labelled projects.
	 */
	public ArrayList getNormalizationDataForTotals()
	{
		if (this.normalPeptides == null) return null;
		if (getUseReporterQuant() || getUseIsotopicMS1Quant())
		{
			if (this.proteomeUserSettings != null && this.proteomeUserSettings.getUseInternal())
				return this.normalPeptides.getNormalizationTableForTotalLabeling_InternalReps();
			return this.normalPeptides.getNormalizationTableForTotalLabeling_ExternalReps();
		}
		return this.normalPeptides.getNormalizationTableForTotalSampling(getUsePrecursorIntensityQuant() || getUseIntensitiesForLabelFreeRelExp());
	}

	/**
	 * Normalization on control proteins: per replicate the spectral counts of the peptides of the
	 * control proteins (gene ids _geneIds) in protein set _iRunIndex, and the factor that brings
	 * each replicate to the replicates' mean. Rows: header, then group, replicate, count, factor.
	 */
	public ArrayList getNormalizationDataForControlProteins(int _iRunIndex, Object _geneIds)
	{
		ArrayList alGeneIds = (_geneIds instanceof ArrayList) ? (ArrayList) _geneIds : this.alControlProteinsForNormalization;
		ArrayList alRows = new ArrayList();
		ArrayList alHeader = new ArrayList();
		alHeader.add("Group");
		alHeader.add("Replicate");
		alHeader.add("Control SC");
		alHeader.add("Norm Factor");
		alRows.add(alHeader);
		ProteinSet pSet = getNormalProteins(_iRunIndex);
		if (pSet == null || alGeneIds == null || this.normalPeptides == null) return alRows;

		// the control proteins' peptides
		HashSet<Peptide> hsPeps = new HashSet<Peptide>();
		GeneToPepList genesToPepList = pSet.getGenesToPepList();
		genesToPepList.initEnumeration();
		while (genesToPepList.hasMoreKeys())
		{
			Object gene = genesToPepList.getNextKey();
			String sGeneId = (gene instanceof SeqDBDetail) ? ((SeqDBDetail) gene).getGeneId() : String.valueOf(gene);
			if (!alGeneIds.contains(sGeneId) && !alGeneIds.contains(gene)) continue;
			PepList pepList = genesToPepList.getPepList(gene);
			pepList.initIterator();
			while (pepList.hasNext()) hsPeps.add(pepList.next());
		}

		ArrayList<String[]> alReps = new ArrayList<String[]>();
		ArrayList<Integer> alCounts = new ArrayList<Integer>();
		double dSum = 0;
		for (Object objGroup : this.normalPeptides.getGroupNames())
		{
			String sGroup = (String) objGroup;
			ArrayList alRepNames = this.normalPeptides.getReplicateNames(sGroup);
			if (alRepNames == null) continue;
			for (Object objRep : alRepNames)
			{
				String sRep = (String) objRep;
				int iCount = 0;
				for (Peptide pep : hsPeps)
				{
					NRPepsPlusMods nrPepsPlusMods = this.normalPeptides.getNRPepsPlusModsObj(pep);
					if (nrPepsPlusMods != null) iCount += nrPepsPlusMods.getTotalSpectra(sGroup, sRep);
				}
				alReps.add(new String[] {sGroup, sRep});
				alCounts.add(iCount);
				dSum += iCount;
			}
		}
		double dMean = alCounts.isEmpty() ? 0 : dSum / alCounts.size();
		for (int i = 0; i < alReps.size(); i++)
		{
			ArrayList alRow = new ArrayList();
			alRow.add(alReps.get(i)[0]);
			alRow.add(alReps.get(i)[1]);
			alRow.add(Integer.toString(alCounts.get(i)));
			alRow.add((alCounts.get(i) > 0) ? Double.toString(dMean / alCounts.get(i)) : "1.0");
			alRows.add(alRow);
		}
		return alRows;
	}

	public ArrayList getControlProteinsForNormalization() { return this.alControlProteinsForNormalization; }

	public void setControlProteinsForNormalization(Object _geneIds) { this.alControlProteinsForNormalization = (ArrayList) _geneIds; }

	public boolean getUseSCNormalization() { return this.bUseSCNormalization; }

	public void setUseSCNormalization(boolean _bVal) { this.bUseSCNormalization = _bVal; }

	public boolean getUseNSAFForNormalization() { return this.bUseNSAFForNormalization; }

	public void setUseNSAFForNormalization(Object _bVal) { this.bUseNSAFForNormalization = toBoolean(_bVal); }

	public boolean getUseTotalSCForNormalization() { return this.bUseTotalSCForNormalization; }

	public void setUseTotalSCForNormalization(Object _bVal) { this.bUseTotalSCForNormalization = toBoolean(_bVal); }

	private static boolean toBoolean(Object _obj)
	{
		if (_obj instanceof Boolean) return ((Boolean) _obj).booleanValue();
		return _obj != null && Boolean.parseBoolean(_obj.toString().trim());
	}

	// ---------------------------------------------------------------- reporter-ion quantitation

	/**
	 * Reporter groups (sample groups) -> their peak labels "PlexN: mass".
	 */
	public Hashtable<String, ArrayList<String>> getReporterGroupsToPeaks()
	{
		if (this.proteomeUserSettings == null) return null;
		return this.proteomeUserSettings.getUseReporterQuan() ? this.proteomeUserSettings.getHtGroupsToIons() : this.proteomeUserSettings.getHtGroupsToLabels();
	}

	public String getReporterQuantMethodName()
	{
		return (this.proteomeUserSettings == null) ? "" : this.proteomeUserSettings.getReporterQuantMethodName();
	}

	/**
	 * Reads the reporter ion masses of the chosen reagent from the settings ("PlexN: mass").
	 */
	public void setReporterIonList()
	{
		this.alReporterIonMasses = new ArrayList<Double>();
		if (this.proteomeUserSettings == null) return;
		for (String sIon : this.proteomeUserSettings.getReporterIonsList())
		{
			Double dMass = parseLabelMass(sIon);
			if (dMass != null && !this.alReporterIonMasses.contains(dMass)) this.alReporterIonMasses.add(dMass);
		}
		Collections.sort(this.alReporterIonMasses);
	}

	private static Double parseLabelMass(String _sLabel)
	{
		try
		{
			return Double.valueOf(_sLabel.substring(_sLabel.indexOf(":") + 1).trim());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public int getNumReporterIons()
	{
		if (this.alReporterIonMasses.isEmpty()) setReporterIonList();
		return this.alReporterIonMasses.size();
	}

	/**
	 * True when _dPeakMass lies within the reporter mass tolerance of a reporter ion.
	 */
	public boolean isReporterIon(double _dPeakMass)
	{
		if (this.alReporterIonMasses.isEmpty()) setReporterIonList();
		double dTol = getReporterMassTolerance();
		for (Double dMass : this.alReporterIonMasses)
		{
			if (Math.abs(_dPeakMass - dMass) <= dTol) return true;
		}
		return false;
	}

	public double getReporterMassTolerance()
	{
		return (this.proteomeUserSettings == null) ? 0.0 : this.proteomeUserSettings.getReporterMassTolerance();
	}

	/**
	 * A tolerance (number or text) is valid when it is a number above 0 and below 0.5 Da, so
	 * neighbouring reporter ions (1 Da apart) cannot share a peak.
	 */
	public boolean isValidReporterIonMassTolerance(Object _tol)
	{
		try
		{
			double d = (_tol instanceof Number) ? ((Number) _tol).doubleValue() : Double.parseDouble(_tol.toString().trim());
			return d > 0 && d < 0.5;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public void setReporterMassTolerance(Object _tol)
	{
		if (this.proteomeUserSettings == null || !isValidReporterIonMassTolerance(_tol)) return;
		double d = (_tol instanceof Number) ? ((Number) _tol).doubleValue() : Double.parseDouble(_tol.toString().trim());
		this.proteomeUserSettings.setReporterMassTolerance(d);
	}

	public boolean getReporterQuantChooseClosestPeak()
	{
		return this.proteomeUserSettings != null && this.proteomeUserSettings.getReporterQuantChooseClosestPeak();
	}

	public void setReporterQuantChooseClosestPeak(Object _bVal)
	{
		if (this.proteomeUserSettings != null) this.proteomeUserSettings.setReporterQuantChooseClosestPeak(toBoolean(_bVal));
	}

	public boolean getUseReporterQuantCorrectedIntensities()
	{
		return this.proteomeUserSettings != null && this.proteomeUserSettings.getUseReporterQuantCorrectedIntensities();
	}

	public void setUseReporterQuantCorrectedIntensities(Object _bVal)
	{
		if (this.proteomeUserSettings != null) this.proteomeUserSettings.setUseReporterQuantCorrectedIntensities(toBoolean(_bVal));
	}

	public boolean getUseReporterQuantIncompletePeptides()
	{
		return this.proteomeUserSettings != null && this.proteomeUserSettings.getUseReporterQuantIncompletePeptides();
	}

	public void setUseReporterIncompletePeptides(Object _bVal)
	{
		if (this.proteomeUserSettings != null) this.proteomeUserSettings.setUseReporterQuantIncompletePeptides(toBoolean(_bVal));
	}

	public int getNumReporterPeptides()
	{
		return (this.proteomeUserSettings == null) ? 0 : this.proteomeUserSettings.getNumReporterPeptides();
	}

	public void setForceReporterQuantRecalc(boolean _bVal) { this.bForceReporterQuantRecalc = _bVal; }

	public boolean reporterQuantSettingsShowable()
	{
		return getUseReporterQuant() && this.normalPeptides != null;
	}

	/**
	 * Finds the modification of the reporter reagent (by its mass) in the target peptidome.
	 */
	public void setReporterModNumberFromMass(Double _dMass)
	{
		if (this.normalPeptides != null && _dMass != null && !this.normalPeptides.setReporterModNumberFromMass(_dMass.doubleValue()))
			FileLogger.getLogger().log(Level.WARNING, "No modification found for the reporter mass " + _dMass);
	}

	/**
	 * Reporter-ion intensities of every spectrum of every completely labelled peptide (all peptides
	 * when incomplete peptides are used), with the isotope impurity corrections of the reagent;
	 * the peptides left out lose their reporter data. Spectra already quantified with the same mass
	 * tolerance are kept unless a recalculation is forced. The quant groups' intensity replicates
	 * ("group (plex:replicate)") get the summed reporter intensities of their spectra.
	 */
	public void performInitialReporterQuantitation()
	{
		if (this.normalPeptides == null || getReporterGroupsToPeaks() == null) return;
		if (this.alReporterIonMasses.isEmpty()) setReporterIonList();
		Hashtable<String, ArrayList<String>> htGroupsToPeaks = getReporterGroupsToPeaks();
		double dTol = getReporterMassTolerance();
		Object[][] cfTable = (this.proteomeUserSettings != null) ? this.proteomeUserSettings.getCFTableData() : null;
		boolean bIncomplete = getUseReporterQuantIncompletePeptides();
		boolean bRecalc = this.bForceReporterQuantRecalc || Double.compare(dTol, this.dReporterQuantTolerance) != 0;
		int iNumPeps = 0;
		if (this.normalPeptides.getLabelQuantGroupHash() != null)
		{
			for (ReporterQuantGroupHeader groupHeader : this.normalPeptides.getLabelQuantGroupHash().values())
			{
				if (groupHeader.getIntensityReplicateArray() != null) groupHeader.getIntensityReplicateArray().clear();
			}
		}

		ArrayList<NRPepsPlusMods> alPeps = new ArrayList<NRPepsPlusMods>();
		this.normalPeptides.initNRPeptideEnumeration();
		while (this.normalPeptides.hasNextNRPeptide())
		{
			for (Object objMods : this.normalPeptides.getNextNRPeptide().getNrPepsPlusModsArray()) alPeps.add((NRPepsPlusMods) objMods);
		}
		this.normalPeptides.closeNRPeptideEnumeration();

		for (NRPepsPlusMods nrPepsPlusMods : alPeps)
		{
			if (!bIncomplete && !isCompletelyReporterLabelled(nrPepsPlusMods.getPeptide()))
			{
				for (DBSearchQueries query : nrPepsPlusMods.getDBSearchQueriesArray()) query.setReporterQuantData(null);
				continue;
			}
			boolean bQuantified = false;
			for (DBSearchQueries query : nrPepsPlusMods.getDBSearchQueriesArray())
			{
				if (query.getReporterQuantData() != null && !query.getReporterQuantData().isEmpty() && !bRecalc)
				{
					addReporterIntensitiesToReplicates(query);
					bQuantified = true;
					continue;
				}
				MSSpectra msSpectra = getMSSpectra(query);
				if (msSpectra == null) continue;
				ArrayList alIons = msSpectra.getReporterIonData();
				boolean bLoaded = false;
				if (alIons == null || alIons.isEmpty())
				{
					bLoaded = loadMSIons(msSpectra);
					alIons = msSpectra.getIonData();
				}
				if (alIons == null || alIons.isEmpty()) continue;
				ArrayList<ReporterQuantData> alData = quantifyReporterIons(this.normalPeptides, query, alIons, htGroupsToPeaks, dTol, cfTable);
				query.copyReporterQuantData(alData);
				if (bLoaded) msSpectra.clearIons();
				addReporterIntensitiesToReplicates(query);
				bQuantified = true;
			}
			if (bQuantified) iNumPeps++;
		}
		if (this.proteomeUserSettings != null) this.proteomeUserSettings.setNumReporterPeptides(iNumPeps);
		this.bForceReporterQuantRecalc = false;
		this.dReporterQuantTolerance = dTol;
	}

	/**
	 * True when the peptide's N-terminus and each of its lysines carry the reporter label.
	 */
	private boolean isCompletelyReporterLabelled(Peptide _peptide)
	{
		Integer[] iMods = this.normalPeptides.splitGlobalModString(_peptide.getPepMods(), _peptide.getLength());
		if (iMods[0] != this.normalPeptides.getReporterModNum()) return false;
		for (int i = 0; i < _peptide.getPepSeq().length(); i++)
		{
			if (_peptide.getPepSeq().charAt(i) == 'K' && iMods[i + 1] != this.normalPeptides.getReporterModNum()) return false;
		}
		return true;
	}

	/**
	 * Adds the spectrum's reporter intensities to its quant groups' intensity replicates
	 * ("group (plex:replicate)" of the spectrum's plex and replicate), made when first filled.
	 */
	private void addReporterIntensitiesToReplicates(DBSearchQueries _query)
	{
		String sPlex = _query.getGroupHeader().getGroupName();
		for (Object obj : _query.getReporterQuantData())
		{
			ReporterQuantData rqd = (ReporterQuantData) obj;
			ReporterQuantGroupHeader groupHeader = rqd.getRepQuantGroupHeader();
			String sIntRep = getLabelingMethodReplicateName(sPlex, groupHeader.getReporterGroupName(), _query.getReplicateHeader().getReplicateName(), null);
			DaltaVio.Core.LabelingQuantReplicateIntensityHeader intHeader = groupHeader.getIntensityReplicateHeader(sIntRep);
			if (intHeader == null)
			{
				intHeader = new DaltaVio.Core.LabelingQuantReplicateIntensityHeader(sIntRep);
				groupHeader.addIntensityReplicateHeader(sIntRep, intHeader);
			}
			intHeader.setTotalInt(((intHeader.getTotalInt() == null) ? 0.0 : intHeader.getTotalInt().doubleValue()) + rqd.getIntensity(getReporterQuantChooseClosestPeak()));
		}
	}

	/**
	 * Reporter quantitation of one spectrum: for each reporter group, its reporter ion in the
	 * spectrum's plex (the label "Plex: mass" whose plex is the query's group, or its only label),
	 * the spectrum's ions within _dTol of that mass, and the impurity-corrected intensity (from the
	 * correction-factor table: label mass, then percent at -2, -1, 0, +1, +2 Da; none when null).
	 */
	public static ArrayList<ReporterQuantData> quantifyReporterIons(Peptidome _peptidome, DBSearchQueries _query, ArrayList _alIons,
			Hashtable<String, ArrayList<String>> _htGroupsToPeaks, double _dTol, Object[][] _cfTable)
	{
		ArrayList<ReporterQuantData> alData = new ArrayList<ReporterQuantData>();
		String sPlex = (_query.getGroupHeader() != null) ? _query.getGroupHeader().getGroupName() : "";
		ArrayList<String> alGroups = new ArrayList<String>(_htGroupsToPeaks.keySet());
		Collections.sort(alGroups);
		for (String sGroup : alGroups)
		{
			ArrayList<String> alLabels = _htGroupsToPeaks.get(sGroup);
			int iLabel = getPlexLabelIndex(alLabels, sPlex);
			if (iLabel == -1) continue;
			Double dMass = parseLabelMass(alLabels.get(iLabel));
			if (dMass == null) continue;

			ReporterQuantReplicateHeader repHeader = addReporterQuantHeaders(_peptidome, sGroup, sPlex, iLabel);
			ReporterQuantGroupHeader groupHeader = _peptidome.getLabelQuantGroupHeaderObj(sGroup);

			ReporterQuantData rqd = new ReporterQuantData(_query, dMass.doubleValue(), groupHeader, repHeader);
			for (Object obj : _alIons)
			{
				MSIonData ion = (MSIonData) obj;
				if (Math.abs(ion.getMass() - dMass.doubleValue()) <= _dTol) rqd.addMSIonsData(ion);
			}
			if (rqd.getMSIonsData().isEmpty()) rqd.addMSIonsData(new MSIonData(dMass.doubleValue(), 0.0));
			alData.add(rqd);
		}
		correctReporterIntensities(alData, _cfTable);
		return alData;
	}

	/*
	 * The index of the reporter group's label in plex _sPlex: its label "Plex: mass" of that plex,
	 * or its only label; -1 when none.
	 */
	private static int getPlexLabelIndex(ArrayList<String> _alLabels, String _sPlex)
	{
		int iLabel = -1;
		for (int i = 0; i < _alLabels.size() && iLabel == -1; i++)
		{
			String sLabel = _alLabels.get(i);
			if (sLabel.indexOf(":") > 0 && sLabel.substring(0, sLabel.indexOf(":")).trim().equals(_sPlex)) iLabel = i;
		}
		if (iLabel == -1 && _alLabels.size() == 1) iLabel = 0;
		return iLabel;
	}

	/*
	 * Registers in _peptidome the quant group header of reporter group _sGroup (holding plex _sPlex)
	 * and its replicate "group:repN" of label _iLabel; gives back the replicate header.
	 */
	private static ReporterQuantReplicateHeader addReporterQuantHeaders(Peptidome _peptidome, String _sGroup, String _sPlex, int _iLabel)
	{
		ReporterQuantGroupHeader groupHeader = _peptidome.getLabelQuantGroupHeader(_sGroup, _sPlex);
		_peptidome.addLabelQuantGroupHeader(_sGroup, groupHeader);
		String sRep = _sGroup + ":rep" + (_iLabel + 1);
		ReporterQuantReplicateHeader repHeader = _peptidome.getReporterQuantReplicateHeader(sRep);
		_peptidome.addReporterQuantReplicateHeader(sRep, repHeader);
		groupHeader.addReplicateHeader(sRep, repHeader);
		return repHeader;
	}

	/**
	 * Sets each channel's corrected intensity: the observed (closest-peak) intensities are the
	 * mixture A * true, where reagent i puts the fraction pct_i(d) / sum(pct_i) of its signal d Da
	 * from its own mass; the true intensities come from solving that system (negative ones are 0).
	 */
	private static void correctReporterIntensities(ArrayList<ReporterQuantData> _alData, Object[][] _cfTable)
	{
		int n = _alData.size();
		double[] dObserved = new double[n];
		for (int i = 0; i < n; i++) dObserved[i] = _alData.get(i).getIntensity(true);
		double[][] dA = new double[n][n];
		boolean bHaveFactors = (_cfTable != null);
		for (int i = 0; i < n && bHaveFactors; i++)
		{
			double dMassI = _alData.get(i).getAssignedPeakMass();
			Object[] row = null;
			for (Object[] cfRow : _cfTable)
			{
				Double dRowMass = (cfRow[0] == null) ? null : parseLabelMass(":" + cfRow[0]);
				if (dRowMass != null && Math.abs(dRowMass - dMassI) < 0.5) row = cfRow;
			}
			if (row == null)
			{
				bHaveFactors = false;
				break;
			}
			double[] dPct = new double[5];
			double dSum = 0;
			for (int d = 0; d < 5; d++)
			{
				Double dVal = (row[d + 1] == null) ? null : parseLabelMass(":" + row[d + 1]);
				dPct[d] = (dVal == null) ? 0 : dVal.doubleValue();
				dSum += dPct[d];
			}
			if (dSum <= 0)
			{
				bHaveFactors = false;
				break;
			}
			for (int j = 0; j < n; j++)
			{
				int iOffset = (int) Math.round(_alData.get(j).getAssignedPeakMass() - dMassI);
				if (iOffset >= -2 && iOffset <= 2) dA[j][i] += dPct[iOffset + 2] / dSum;
			}
		}
		double[] dTrue = dObserved;
		if (bHaveFactors && n > 0)
		{
			try
			{
				RealVector v = new LUDecompositionImpl(new Array2DRowRealMatrix(dA)).getSolver().solve(new ArrayRealVector(dObserved));
				dTrue = v.getData();
			}
			catch (Exception e)
			{
				FileLogger.getLogger().log(Level.WARNING, "Reporter ion correction factors could not be applied: " + e.getMessage());
				dTrue = dObserved;
			}
		}
		for (int i = 0; i < n; i++) _alData.get(i).setCorrectedIntensity(Math.max(0.0, dTrue[i]));
	}

	/**
	 * The smallest (whole) intensity at or below which _dPercentile percent of the spectrum's peaks
	 * lie, e.g. 90 leaves the 10 % most intense peaks above it; 10 for an empty spectrum (the rule
	 * MzXMLParser.getMinIntensity applies to peak lists).
	 */
	public int getMinIntensity(MSIonDataSpreadsheet _sheet, double _dPercentile)
	{
		int iNum = _sheet.getXNumPoints();
		int[] iIntensities = new int[iNum];
		for (int i = 0; i < iNum; i++) iIntensities[i] = (int) _sheet.getYData(0, i);
		java.util.Arrays.sort(iIntensities);
		for (int i = 0; i < iNum; i++)
		{
			// all peaks up to the last one of this intensity
			if (i + 1 < iNum && iIntensities[i + 1] == iIntensities[i]) continue;
			if ((double) (i + 1) / (double) iNum * 100.0 >= _dPercentile) return iIntensities[i];
		}
		return 10;
	}

	// ---------------------------------------------------------------- isotopic labelling

	// the labelling method's tags as modifications (name = species name, mass = label mass shift)
	private ArrayList<Modifications> alIsotopicLabelModifications = null;

	/**
	 * Builds the isotopic label modifications from the labelling method table (tag, mono mass,
	 * average mass), marks the matching search modifications as labels and gives the settings the
	 * label table (tag, tag mass, search modification mass, mass delta) the label pages show.
	 */
	public void initLabelingData()
	{
		this.alIsotopicLabelModifications = new ArrayList<Modifications>();
		if (this.proteomeUserSettings == null || this.proteomeUserSettings.getLabelingMethodTableData() == null) return;
		Object[][] table = this.proteomeUserSettings.getLabelingMethodTableData();
		ArrayList<Object[]> alLabelData = new ArrayList<Object[]>();
		for (int i = 0; i < table.length; i++)
		{
			if (table[i][0] == null) continue;
			String sTag = table[i][0].toString().trim();
			double dMass = 0.0;
			try
			{
				dMass = Double.parseDouble(table[i][1].toString().trim());
			}
			catch (Exception e)
			{
				dMass = 0.0;
			}
			Modifications schemaMod = (Double.compare(dMass, 0.0) == 0 || this.normalPeptides == null) ? null : getModificationObjByMass(dMass);
			Modifications mod = new Modifications((schemaMod == null) ? 0 : schemaMod.getModNum(), sTag);
			mod.setMass(dMass);
			mod.setIsLabel(true);
			if (schemaMod != null)
			{
				schemaMod.setIsLabel(true);
				mod.setChemFormula(schemaMod.getChemFormula());
			}
			this.alIsotopicLabelModifications.add(mod);
			alLabelData.add(new Object[] {sTag, dMass, (schemaMod == null) ? "" : schemaMod.getMass(), (schemaMod == null) ? "" : dMass - schemaMod.getMass()});
		}
		this.proteomeUserSettings.setLabelData(alLabelData.toArray(new Object[0][]));
	}

	/**
	 * The number of labels of the method that change the mass (the modifications the search must
	 * have found).
	 */
	public int getNumExpectedLabelingMods()
	{
		int iNum = 0;
		for (Modifications mod : getIsotopicLabelModifications())
		{
			if (Double.compare(mod.getMass(), 0.0) != 0) iNum++;
		}
		return iNum;
	}

	public ArrayList<Modifications> getIsotopicLabelModifications()
	{
		if (this.alIsotopicLabelModifications == null) initLabelingData();
		return this.alIsotopicLabelModifications;
	}

	/**
	 * The species (label) names of the labelling method, in table order, once each.
	 */
	public ArrayList<String> getIsotopicSpeciesNames()
	{
		ArrayList<String> al = new ArrayList<String>();
		for (Modifications mod : getIsotopicLabelModifications())
		{
			if (!al.contains(mod.getModName())) al.add(mod.getModName());
		}
		return al;
	}

	public int getNumIsotopicQuantGroups()
	{
		return getIsotopicSpeciesNames().size();
	}

	/**
	 * A sub-species "species~Z~residue~Z~modification" belongs to the species before the first "~Z~".
	 */
	public String getIsotopicSpeciesNameFromSubSpecies(String _sSubSpecies)
	{
		if (_sSubSpecies == null) return null;
		int iInx = _sSubSpecies.indexOf("~Z~");
		return (iInx < 0) ? _sSubSpecies : _sSubSpecies.substring(0, iInx);
	}

	/**
	 * The species (label) of the quant group whose replicate is _sReplicateName ("group:repN"):
	 * the group's label in the replicate's plex.
	 */
	public String getIsotopicLabelingSpeciesNameFromReplicateName(String _sReplicateName, String _sPepSeq)
	{
		String sGroup = (_sReplicateName.indexOf(":") > 0) ? _sReplicateName.substring(0, _sReplicateName.lastIndexOf(":")) : _sReplicateName;
		Hashtable<String, ArrayList<String>> htGroupsToLabels = getReporterGroupsToPeaks();
		if (htGroupsToLabels == null || !htGroupsToLabels.containsKey(sGroup)) return "";
		ArrayList<String> alLabels = htGroupsToLabels.get(sGroup);
		int iRep = getReplicateNumber(_sReplicateName);
		String sLabel = alLabels.get((iRep >= 1 && iRep <= alLabels.size()) ? iRep - 1 : 0);
		return sLabel.substring(sLabel.indexOf(":") + 1).trim();
	}

	private static int getReplicateNumber(String _sReplicateName)
	{
		int iInx = _sReplicateName.lastIndexOf(":rep");
		if (iInx < 0) return 1;
		try
		{
			return Integer.parseInt(_sReplicateName.substring(iInx + 4).trim());
		}
		catch (NumberFormatException e)
		{
			return 1;
		}
	}

	/**
	 * True when the quant group _sReporterGroup has a label in plex _sPlexGroup (so the source files
	 * of that plex hold the group's species).
	 */
	public boolean getIsotopicSourceFileInReplicate(String _sReporterGroup, String _sPlexGroup, String _sReplicateName)
	{
		Hashtable<String, ArrayList<String>> htGroupsToLabels = getReporterGroupsToPeaks();
		if (htGroupsToLabels == null || !htGroupsToLabels.containsKey(_sReporterGroup)) return false;
		for (String sLabel : htGroupsToLabels.get(_sReporterGroup))
		{
			if (sLabel.indexOf(":") > 0 && sLabel.substring(0, sLabel.indexOf(":")).trim().equals(_sPlexGroup)) return true;
		}
		return htGroupsToLabels.get(_sReporterGroup).size() == 1;
	}

	/**
	 * The intensity replicate of quant group _sGroup for the _iRep-th (0-based) external replicate
	 * of plex _sPlex.
	 */
	public String getLabelingMethodReplicateName(String _sPlex, String _sGroup, int _iRep)
	{
		String sExternal = _sPlex + ":" + (_iRep + 1);
		if (this.normalPeptides != null)
		{
			ArrayList alReps = this.normalPeptides.getReplicateNames(_sPlex);
			if (alReps != null && _iRep >= 0 && _iRep < alReps.size()) sExternal = (String) alReps.get(_iRep);
		}
		return getLabelingMethodReplicateName(_sPlex, _sGroup, sExternal, null);
	}

	/**
	 * The intensity replicate of quant group _sGroup for external replicate _sExternalReplicate
	 * ("plex:replicate") of plex _sPlex: "group (replicate)".
	 */
	public String getLabelingMethodReplicateName(String _sPlex, String _sGroup, String _sExternalReplicate, Object _unused)
	{
		String sRep = _sExternalReplicate;
		if (sRep != null && sRep.startsWith(_sPlex + ":")) sRep = sRep.substring(_sPlex.length() + 1);
		return _sGroup + " (" + _sPlex + ":" + sRep + ")";
	}

	/**
	 * Isotopic labelling quantitation after the search results are parsed (before the instrument
	 * files): takes the labels' modifications from the parsed results (the modifications page only
	 * saw the surveyed ones), counts the quantified peptides and computes the labelling
	 * normalization factors.
	 */
	public void performInitialIsotopicLabelingQuantitation()
	{
		if (this.normalPeptides == null) return;
		initLabelingData();
		int iNum = 0;
		this.normalPeptides.initNRPeptideEnumeration();
		while (this.normalPeptides.hasNextNRPeptide())
		{
			NRPeptides nrPep = this.normalPeptides.getNextNRPeptide();
			if (nrPep.getAlNRPepsByTheoMr() != null && !nrPep.getAlNRPepsByTheoMr().isEmpty()) iNum++;
		}
		this.normalPeptides.closeNRPeptideEnumeration();
		if (this.proteomeUserSettings != null) this.proteomeUserSettings.setNumIsoQuantPeptides(iNum);
		initIsotopicQuantGroupHeaders();
		calculateLabelingNormalizationFactors();
	}

	/**
	 * The quant group headers of the labelling method (as quantifyReporterIons makes them for
	 * reporter ions): each quant group gets, for each plex holding one of its labels, the replicate
	 * "group:repN" of its N-th label. MS1QuantHeader and the normalization read them.
	 */
	private void initIsotopicQuantGroupHeaders()
	{
		Hashtable<String, ArrayList<String>> htGroupsToLabels = getReporterGroupsToPeaks();
		if (htGroupsToLabels == null || this.normalPeptides == null) return;
		for (String sGroup : htGroupsToLabels.keySet())
		{
			ArrayList<String> alLabels = htGroupsToLabels.get(sGroup);
			for (String sPlex : getSchemaGroupNames())
			{
				int iLabel = getPlexLabelIndex(alLabels, sPlex);
				if (iLabel == -1) continue;
				addReporterQuantHeaders(this.normalPeptides, sGroup, sPlex, iLabel);
			}
		}
	}

	// ---------------------------------------------------------------- MS1 quantitation settings and helpers

	public MS1QuantPSSettings getCurrentMS1QuantSettingsObj()
	{
		if (this.currentMS1QuantSettings == null) this.currentMS1QuantSettings = new MS1QuantPSSettings();
		return this.currentMS1QuantSettings;
	}

	/**
	 * Before the settings are changed: when a protein set already uses the current settings object,
	 * the changes go to a copy, so that set keeps the settings it was made with.
	 */
	public void createNewMS1QuantPSSettingsObj()
	{
		MS1QuantPSSettings cur = getCurrentMS1QuantSettingsObj();
		for (ProteinSet pSet : this.alNormalProteins)
		{
			if (pSet != null && pSet.getMS1QuantPSSettings() == cur)
			{
				this.currentMS1QuantSettings = cur.clone();
				if (cur.getIPCOptions() != null) this.currentMS1QuantSettings.setIPCOptions(cur.getIPCOptions().clone());
				return;
			}
		}
	}

	public long getCurrentQuantPepIdCount() { return this.lCurrentQuantPepIdCount; }

	public void setCurrentQuantPepIdCount(long _lVal) { this.lCurrentQuantPepIdCount = _lVal; }

	/**
	 * Mass tolerance in Da of _dPPM parts per million at m/z _dMz.
	 */
	public static double getQuantMassToleranceInDaltons(double _dPPM, double _dMz)
	{
		return _dPPM * _dMz / 1000000.0;
	}

	/**
	 * Background intensity of a scan: the median of its (non-zero) peak intensities.
	 */
	public static double getMS1QuantBackgroundIntensityByMedian(double[] _dIntensities)
	{
		if (_dIntensities == null) return 0.0;
		ArrayList<Double> al = new ArrayList<Double>();
		for (double d : _dIntensities) if (d > 0) al.add(d);
		if (al.isEmpty()) return 0.0;
		Collections.sort(al);
		int n = al.size();
		return (n % 2 == 1) ? al.get(n / 2) : (al.get(n / 2 - 1) + al.get(n / 2)) / 2.0;
	}

	/**
	 * The isotope pattern calculator, with the native abundances of the project's IPC options.
	 */
	public void setIQ2IPC()
	{
		this.iq2ipc = new IQtoIPC();
		if (getCurrentMS1QuantSettingsObj().getIPCOptions() != null)
			this.iq2ipc.setCurOptions(getCurrentMS1QuantSettingsObj().getIPCOptions());
		else
			getCurrentMS1QuantSettingsObj().setIPCOptions(this.iq2ipc.getCurOptions());
		if (this.normalPeptides != null && this.normalPeptides.getModHash() != null)
			this.iq2ipc.getCurOptions().setModificationTable(this.normalPeptides.getModHash());
	}

	public IQtoIPC getIQ2IPC() { return this.iq2ipc; }

	/**
	 * Theoretical isotope pattern of a quantified species: the peptide with the species' label.
	 */
	public IPCResults getMS1QuantIPCResults(NRPepsPlusMods _nrPepsPlusMods, MS1QuantNRPepsByTheoMrSpecies _species)
	{
		if (this.iq2ipc == null) setIQ2IPC();
		Peptide pep = _nrPepsPlusMods.getPeptide();
		if (_species instanceof DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies)
		{
			NRPeptides nrPep = _nrPepsPlusMods.nrPeptide;
			if (nrPep != null)
			{
				String sUnlabeled = nrPep.getIsotopicUnlabeledModString(_nrPepsPlusMods, getIsotopicLabelModifications());
				String sLabeled = nrPep.getIsotopicLabeledModString(pep.getPepSeq(), sUnlabeled, getIsotopicLabelModifications(),
						(DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies) _species);
				pep = new Peptide(pep.getPepSeq(), sLabeled);
			}
		}
		IPCResults results = this.iq2ipc.processIPC(this, pep, _species.getNRPepsByTheoMr().getCharge(), false);
		if (results != null && _species.getFormula() == null) _species.setFormula(this.iq2ipc.getCurOptions().getFormula());
		return results;
	}

	/**
	 * The Savitzky-Golay smoothing filter for elution profiles (quadratic, over half the current
	 * peak width on each side, at least 2 scans).
	 */
	public void initializeSGFilter()
	{
		int iHalf = Math.max(2, getCurrentMS1QuantSettingsObj().getMS1CurrentPeakWidth() / 2);
		this.sgFilter = new SGFilter(iHalf, iHalf);
		this.dSGCoef = SGFilter.computeSGCoefficients(iHalf, iHalf, 2);
	}

	public SGFilter getSGFilter()
	{
		if (this.sgFilter == null) initializeSGFilter();
		return this.sgFilter;
	}

	public double[] getSGCoef()
	{
		if (this.dSGCoef == null) initializeSGFilter();
		return this.dSGCoef;
	}

	/**
	 * Where the per-source MS1 intensity data are stored: <result folder>/ms1quant/<source>.
	 */
	public String getMS1QuantHashtableDBPath(String _sSourceFile)
	{
		String sBase = (getResultFilePath() != null && !getResultFilePath().equals("")) ? getResultFilePath() : getOutputPath();
		File dir = new File(sBase, "ms1quant");
		if (!dir.exists()) dir.mkdirs();
		return new File(dir, new File(_sSourceFile).getName()).getPath();
	}

	/**
	 * The observed precursor Mr of a match: the spectrum's experimental mass when known, otherwise
	 * the calculated mass plus the match's mass error.
	 */
	public double getCorrectedMr(DBSearchPeptide _dbSearchPeptide, DBSearchQueries _query)
	{
		if (_query != null && _query.getExptMass() > 0) return _query.getExptMass();
		NRPepsPlusMods nrPepsPlusMods = (this.normalPeptides == null) ? null : this.normalPeptides.getNRPepsPlusModsObj(_dbSearchPeptide.getPeptide());
		double dCalc = (nrPepsPlusMods != null) ? nrPepsPlusMods.getCalcMass() : 0.0;
		return dCalc + _dbSearchPeptide.getMassDelta();
	}

	// ---------------------------------------------------------------- chromatogram alignment

	public MSChromatogramAlignmentHeader getMsChromatogramHeader() { return this.msChromatogramHeader; }

	/**
	 * Aligns the retention times of the runs (within fraction groups when the runs are
	 * fractionated), allowing shifts up to _dMaxLCVariation.
	 */
	public void determineChromatogramAlignment(double _dMaxLCVariation)
	{
		String sRegEx = null;
		if (this.proteomeUserSettings != null && this.proteomeUserSettings.getLFMS1QuantFractions())
			sRegEx = this.proteomeUserSettings.getLFMS1QuantRegEx();
		getCurrentMS1QuantSettingsObj().setMS1MaxRTShift(_dMaxLCVariation);
		getCurrentMS1QuantSettingsObj().setUseAlignment(true);
		this.msChromatogramHeader = new MSChromatogramAlignmentHeader(sRegEx);
		this.msChromatogramHeader.determineChromatogramAlignment(this, this.normalPeptides);
	}

	/**
	 * Fraction group of a run: the fraction number the pattern's first group (or whole match)
	 * holds, grouped by the number of consecutive fractions aligned together; -1 when the name
	 * does not match.
	 */
	public int getFractionGroup(String _sSourceFile, Pattern _pattern)
	{
		if (_sSourceFile == null || _pattern == null) return -1;
		java.util.regex.Matcher m = _pattern.matcher(_sSourceFile);
		if (!m.find()) return -1;
		String sFraction = (m.groupCount() >= 1 && m.group(1) != null) ? m.group(1) : m.group();
		String sDigits = sFraction.replaceAll("\\D", "");
		if (sDigits.equals("")) return -1;
		int iFraction = Integer.parseInt(sDigits);
		int iNumCon = (this.proteomeUserSettings != null) ? Math.max(1, this.proteomeUserSettings.getLFMS1QuantNumConFractions()) : 1;
		return Math.max(0, (iFraction - 1) / iNumCon);
	}

	/**
	 * Shift (min) of a run's retention times onto the model run at the given scan's time, or 0
	 * without alignment.
	 */
	public double getAlignedRetentionTimeOffset(MS1QuantNRPepsByTheoMrSpecies _species, String _sSourceFile, int _iPSetInx)
	{
		if (this.msChromatogramHeader == null || _species == null) return 0.0;
		MSHeader msHeader = getMsHeaderObj(_sSourceFile);
		if (msHeader == null || msHeader.getMS1QuantHeader() == null) return 0.0;
		MS1QuantNRPepsByTheoMr quantPep = (MS1QuantNRPepsByTheoMr) _species.getNRPepsByTheoMr();
		int iScan = quantPep.getMinScanNumber(_sSourceFile);
		double dRT = msHeader.getMS1QuantHeader().getRetentionTimeFromScan(iScan);
		return this.msChromatogramHeader.getModelRetentionTime(this, _sSourceFile, dRT) - dRT;
	}

	// ---------------------------------------------------------------- instrument-file passes

	private static DaltaVio.Parsers.MzXMLParser openInstrumentFile(File _inFile, String _sFileFormat)
	{
		boolean bMzML = (_sFileFormat != null && _sFileFormat.toLowerCase().contains("mzml")) || _inFile.getName().toLowerCase().endsWith(".mzml");
		return new DaltaVio.Parsers.MzXMLParser(_inFile, bMzML);
	}

	/**
	 * The source's MS1 quantitation header, made from the instrument file's MS1 scans on first use.
	 */
	private static DaltaVio.Core.IntensityQuant.MS1QuantHeader getMS1QuantHeader(MSHeader _msHeader, DaltaVio.Parsers.MzXMLParser _parser)
	{
		if (_msHeader.getMS1QuantHeader() == null)
		{
			_msHeader.initMS1QuantHeader();
			_parser.populateMSIsoQuantHeader(_msHeader.getMS1QuantHeader());
		}
		return _msHeader.getMS1QuantHeader();
	}

	/**
	 * Pass 1: every identified spectrum of the source gets its parent (MS1) scan and retention time,
	 * and its peptide a quantitation entry (isotopic species or label-free) for this source. The
	 * source's MS1 quantitation header (its MS1 scans and latest parent retention time) is made here,
	 * as the chromatogram alignment between the passes reads it.
	 */
	private void assignParentScans(File _inFile, String _sSourceName, String _sFileFormat, boolean _bIsotopic, boolean _bByRetentionTime)
	{
		MSHeader msHeader = getMsHeaderObj(_sSourceName);
		if (msHeader == null || this.normalPeptides == null) return;
		if (_bIsotopic) initIsotopicQuantGroupHeaders();
		try
		{
			DaltaVio.Parsers.MzXMLParser parser = openInstrumentFile(_inFile, _sFileFormat);
			DaltaVio.Core.IntensityQuant.MS1QuantHeader quantHeader = getMS1QuantHeader(msHeader, parser);
			if (_bByRetentionTime) parser.generateIndexForRetentionTimes();
			for (Object obj : msHeader.getMsSpectraHash().values())
			{
				MSSpectra ms = (MSSpectra) obj;
				int iParent;
				if (_bByRetentionTime && ms.getRetentionTimeInSeconds() != null)
					iParent = parser.getClosestScanByRetentionTime(ms.getRetentionTimeInSeconds() / 60.0, 60.0);
				else
					iParent = parser.getParentScanNumber(ms.getScanStart());
				if (iParent <= 0) continue;
				ms.setParentScanNumber(iParent);
				ms.setParentRetentionTime(parser.getRetentionTime(iParent));
				quantHeader.setMaxParentRetentionTime(ms.getParentRetentionTime());
				DBSearchPeptide top = ms.getTopDBSearchPeptide(this.normalPeptides, getSearchEngine());
				if (top == null) continue;
				NRPeptides nrPep = this.normalPeptides.getNRPeptidesObj(top.getPeptide().getPepSeq());
				if (nrPep == null) continue;
				if (_bIsotopic) nrPep.setIsotopicNRPepsByTheoMr(ms, top, getIsotopicLabelModifications());
				else nrPep.setLabelFreeNRPepsByTheoMr(msHeader, iParent, top, ms.getCharge());
			}
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error reading parent scans of " + _inFile + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Pass 2: reads the MS1 scans of the source and assigns every quantified species its observed
	 * isotope peaks scan by scan, then its elution intensities, then hands each species its
	 * observed data (setObservedMS1QuantData). An MS-only run (_bMSOnlyRun) is first given its own
	 * MS1 scans (placeInMSOnlyRun).
	 */
	private void quantifyMS1Intensities(File _inFile, String _sSourceName, String _sFileFormat, boolean _bAddOtherRuns, boolean _bMSOnlyRun)
	{
		MSHeader msHeader = getMsHeaderObj(_sSourceName);
		if (msHeader == null || this.normalPeptides == null) return;
		try
		{
			DaltaVio.Parsers.MzXMLParser parser = openInstrumentFile(_inFile, _sFileFormat);
			DaltaVio.Core.IntensityQuant.MS1QuantHeader quantHeader = _bMSOnlyRun ? placeInMSOnlyRun(msHeader, parser, _sSourceName) : getMS1QuantHeader(msHeader, parser);
			quantHeader.createHashtableStorageUtil(getMS1QuantHashtableDBPath(_sSourceName), MS1QUANT_SCAN_LOAD);
			MS1QuantPSSettings settings = getCurrentMS1QuantSettingsObj();

			this.normalPeptides.initNRPeptideEnumeration();
			while (this.normalPeptides.hasNextNRPeptide())
			{
				NRPeptides nrPep = this.normalPeptides.getNextNRPeptide();
				if (nrPep.getAlNRPepsByTheoMr() == null) continue;
				for (NRPepsByTheoMr quantPep : nrPep.getAlNRPepsByTheoMr())
				{
					if (_bAddOtherRuns && quantPep instanceof DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr && !quantPep.hasSourceFile(_sSourceName))
						addLabelFreeRun((DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr) quantPep, nrPep, _sSourceName, quantHeader);
					if (!(quantPep instanceof MS1QuantNRPepsByTheoMr) || !quantPep.hasSourceFile(_sSourceName)) continue;
					MS1QuantNRPepsByTheoMr ms1Pep = (MS1QuantNRPepsByTheoMr) quantPep;
					ms1Pep.setMinMaxScanIndices(_sSourceName, quantHeader.getScanIndexFromScanNumber(ms1Pep.getMinScanNumber(_sSourceName)),
							quantHeader.getScanIndexFromScanNumber(ms1Pep.getMaxScanNumber(_sSourceName)));
					quantHeader.initNRPepsMS1QuantSpecies(settings.getMS1MaxPeakWidth(), ms1Pep.getMinScanNumber(_sSourceName),
							ms1Pep.getMaxScanNumber(_sSourceName), quantPep.getNRPepsByTheoMrSpecies(_sSourceName), getLoadInHash(nrPep));
				}
			}
			this.normalPeptides.closeNRPeptideEnumeration();
			// species not kept in memory go to the source's intensity database
			quantHeader.writeSpeciesToDB();

			double dTolPPM = settings.getMS1MassTolerancePPM();
			// every MS1 scan's peaks are kept for the MS1 spectrum viewer (getMs1IonsDataSpreadsheet)
			File ms1IonsDB = getMS1IonsDBFile(_sSourceName);
			ms1IonsDB.delete();
			ms1IonsDB.createNewFile();
			ArrayList<Integer> alScans = quantHeader.getScanNumbers();
			for (int i = 0; i < alScans.size(); i++)
			{
				int iScan = alScans.get(i);
				ArrayList<MS1QuantNRPepsByTheoMrSpecies> alSpecies = quantHeader.getSpeciesList(i, iScan);
				MS1QuantDetail detail = quantHeader.getMS1QuantDetailFromScanIndex(i);
				double[][] dPeaks = parser.getMassIntensityList(iScan);
				detail.setIons(dPeaks == null ? null : parser.getMSIonData(dPeaks, 0.0, false, false, null));
				// the scan's background, for background subtraction and the minimum signal to noise
				detail.setBackground(dPeaks == null ? 0 : MS1QuantDetail.getMS1QuantBackgroundIntensity(dPeaks[1]));
				if (detail.getIonData() == null) detail.setIons(new ArrayList<MSIonData>());
				quantHeader.writeIons(ms1IonsDB, detail);
				if (!alSpecies.isEmpty() && !detail.getIonData().isEmpty())
					quantHeader.populateClosestMassValues(dTolPPM, !settings.isCentroided(), detail, alSpecies, getSGFilter(), getSGCoef(), this);
				detail.clearIons();
				quantHeader.populateIntensityValues(dTolPPM, this);
			}
			quantHeader.doneWritingSpectra();
			quantHeader.doneWritingData();

			this.normalPeptides.initNRPeptideEnumeration();
			while (this.normalPeptides.hasNextNRPeptide())
			{
				NRPeptides nrPep = this.normalPeptides.getNextNRPeptide();
				if (nrPep.getAlNRPepsByTheoMr() == null) continue;
				for (NRPepsByTheoMr quantPep : nrPep.getAlNRPepsByTheoMr())
				{
					if (quantPep instanceof MS1QuantNRPepsByTheoMr && quantPep.hasSourceFile(_sSourceName))
						setObservedMS1QuantData(quantHeader, (MS1QuantNRPepsByTheoMr) quantPep, _sSourceName);
				}
			}
			this.normalPeptides.closeNRPeptideEnumeration();
			// elution data and quantitations read before this run was added are stale
			this.cachedSpeciesPep = null;
			this.htMS1QuantResults.clear();
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Error quantifying MS1 intensities of " + _inFile + ": " + e.getMessage(), e);
		}
	}

	/**
	 * DDA + MS-only modes: the source's MS1 quantitation header is made again from the MS-only
	 * run's own MS1 scans, and each identified spectrum and quantified peptide of the source moves
	 * from its scans in the DDA run to the MS-only run's MS1 scans closest to the same retention times.
	 */
	private DaltaVio.Core.IntensityQuant.MS1QuantHeader placeInMSOnlyRun(MSHeader _msHeader, DaltaVio.Parsers.MzXMLParser _parser, String _sSourceName)
	{
		DaltaVio.Core.IntensityQuant.MS1QuantHeader ddaHeader = _msHeader.getMS1QuantHeader();
		_msHeader.initMS1QuantHeader();
		DaltaVio.Core.IntensityQuant.MS1QuantHeader quantHeader = _msHeader.getMS1QuantHeader();
		_parser.populateMSIsoQuantHeader(quantHeader);
		if (ddaHeader == null) return quantHeader;
		for (Object obj : _msHeader.getMsSpectraHash().values())
		{
			MSSpectra ms = (MSSpectra) obj;
			if (ms.getParentRetentionTime() == null) continue;
			ms.setParentScanNumber(quantHeader.getClosestScanNumberFromRetentionTime(ms.getParentRetentionTime()));
			ms.setParentRetentionTime(quantHeader.getRetentionTimeFromScan(ms.getParentScanNumber()));
			quantHeader.setMaxParentRetentionTime(ms.getParentRetentionTime());
		}
		this.normalPeptides.initNRPeptideEnumeration();
		while (this.normalPeptides.hasNextNRPeptide())
		{
			NRPeptides nrPep = this.normalPeptides.getNextNRPeptide();
			if (nrPep.getAlNRPepsByTheoMr() == null) continue;
			for (NRPepsByTheoMr quantPep : nrPep.getAlNRPepsByTheoMr())
			{
				if (!(quantPep instanceof MS1QuantNRPepsByTheoMr) || !quantPep.hasSourceFile(_sSourceName)) continue;
				MS1QuantNRPepsByTheoMr ms1Pep = (MS1QuantNRPepsByTheoMr) quantPep;
				ms1Pep.setMinMaxScanNumbers(_sSourceName, quantHeader.getClosestScanNumberFromRetentionTime(ddaHeader.getRetentionTimeFromScan(ms1Pep.getMinScanNumber(_sSourceName))),
						quantHeader.getClosestScanNumberFromRetentionTime(ddaHeader.getRetentionTimeFromScan(ms1Pep.getMaxScanNumber(_sSourceName))));
			}
		}
		this.normalPeptides.closeNRPeptideEnumeration();
		return quantHeader;
	}

	/**
	 * Hands each species of a quantified peptide its observed data in the source through the
	 * first commit's CachedQuantData: the elution window of the peptide's identified scans, its
	 * centre at the species' most intense monoisotopic peak and the isotope score observed there
	 * (the species counts as quantified with it). The peptide's C12/C13 statistics and the
	 * species' top scans are handed on unchanged.
	 */
	private static void setObservedMS1QuantData(DaltaVio.Core.IntensityQuant.MS1QuantHeader _quantHeader, MS1QuantNRPepsByTheoMr _ms1Pep, String _sSourceName)
	{
		int iStart = _ms1Pep.getMinScanIndex(_sSourceName);
		int iEnd = _ms1Pep.getMaxScanIndex(_sSourceName);
		for (NRPepsByTheoMrSpecies obj : _ms1Pep.getNRPepsByTheoMrSpecies(_sSourceName))
		{
			MS1QuantNRPepsByTheoMrSpecies species = (MS1QuantNRPepsByTheoMrSpecies) obj;
			int iCenter = iStart;
			double dMax = -1;
			for (int i = iStart; i <= iEnd; i++)
			{
				MSIonData mono = _quantHeader.getNRPepsMS1QuantSpeciesMONOData(i, _quantHeader.getMS1QuantDetailFromScanIndex(i), species);
				if (mono != null && mono.getIntensity() > dMax)
				{
					dMax = mono.getIntensity();
					iCenter = i;
				}
			}
			DaltaVio.Core.IntensityQuant.CachedQuantData cached = new DaltaVio.Core.IntensityQuant.CachedQuantData();
			cached.setStartScanInx(iStart);
			cached.setCenterScanInx(iCenter);
			cached.setEndScanInx(iEnd);
			cached.setIsoScore(_quantHeader.getIsoScore(iCenter, _quantHeader.getMS1QuantDetailFromScanIndex(iCenter), species));
			cached.setMono2C13AvgAndSD(_ms1Pep.getMono2C13AvgAndSD());
			cached.setAlTopScans(species.getTopScans());
			cached.setAlNumTopScans(species.getNumTopScans());
			cached.cloneCachedDataToQuantPeptide(species);
			species.setCachedQuantData(cached);
		}
	}

	/**
	 * Label-free: a peptide identified in other runs only is also quantified in this run, around
	 * its MS1 scan closest to the peptide's mean parent retention time in the runs that identified
	 * it (its elution is then searched within the maximum retention time shift).
	 */
	private void addLabelFreeRun(DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr _quantPep, NRPeptides _nrPep, String _sSourceName,
			DaltaVio.Core.IntensityQuant.MS1QuantHeader _quantHeader)
	{
		double dSumRT = 0;
		int iNum = 0;
		for (Object objMods : _nrPep.getNrPepsPlusModsArray())
		{
			for (DBSearchQueries query : ((NRPepsPlusMods) objMods).getDBSearchQueriesArray())
			{
				MSSpectra ms = getMSSpectra(query);
				if (ms != null && ms.getCharge() == _quantPep.getCharge() && ms.getParentRetentionTime() != null)
				{
					dSumRT += ms.getParentRetentionTime().doubleValue();
					iNum++;
				}
			}
		}
		if (iNum == 0) return;
		_quantPep.addScanNumber(_sSourceName, _quantHeader.getClosestScanNumberFromRetentionTime(dSumRT / iNum));
		_quantPep.setNRPepsMS1QuantSpecies(_sSourceName);
	}

	public void parseInstrumentFileForIsotopicQuantParentInfo(File _inFile, String _sSourceName, String _sFileFormat)
	{
		assignParentScans(_inFile, _sSourceName, _sFileFormat, true, false);
		quantifyMS1Intensities(_inFile, _sSourceName, _sFileFormat, false, false);
	}

	public void parseInstrumentFileForIsotopicQuantParentInfoMSModePass1(File _inFile, String _sSourceName, String _sFileFormat)
	{
		assignParentScans(_inFile, _sSourceName, _sFileFormat, true, true);
	}

	public void parseInstrumentFileForIsotopicQuantParentInfoMSModePass2(File _inFile, String _sSourceName, String _sFileFormat)
	{
		quantifyMS1Intensities(_inFile, _sSourceName, _sFileFormat, false, true);
	}

	public void parseInstrumentFileForLabelFreeParentInfoPass1(File _inFile, String _sSourceName, String _sFileFormat)
	{
		assignParentScans(_inFile, _sSourceName, _sFileFormat, false, false);
	}

	public void parseInstrumentFileForLabelFreeParentInfoPass2(File _inFile, String _sSourceName, String _sFileFormat)
	{
		quantifyMS1Intensities(_inFile, _sSourceName, _sFileFormat, true, this.proteomeUserSettings != null && this.proteomeUserSettings.isUseMSOnlyInstrumentFiles());
	}

	/**
	 * Precursor-intensity quantitation from the search results: every identified spectrum of the
	 * source adds its peptide's precursor-intensity entry for this source.
	 */
	public void processPrecursorIntensityQuant(String _sSourceName)
	{
		MSHeader msHeader = getMsHeaderObj(_sSourceName);
		if (msHeader == null || this.normalPeptides == null) return;
		for (Object obj : msHeader.getMsSpectraHash().values())
		{
			MSSpectra ms = (MSSpectra) obj;
			DBSearchPeptide top = ms.getTopDBSearchPeptide(this.normalPeptides, getSearchEngine());
			if (top == null) continue;
			NRPeptides nrPep = this.normalPeptides.getNRPeptidesObj(top.getPeptide().getPepSeq());
			NRPepsPlusMods nrPepsPlusMods = (nrPep == null) ? null : nrPep.getNrPepsPlusModsObj(top.getPeptide().getPepMods());
			if (nrPepsPlusMods != null) nrPep.setPrecursorIntensityNRPepsByTheoMr(nrPepsPlusMods, ms);
		}
	}

	// ---------------------------------------------------------------- MS1 quantitation viewer data

	/**
	 * The MS1 scan (quantitation detail) a query's spectrum came from.
	 */
	public MS1QuantDetail getMS1QuantDetail(String _sQuery, String _sSourceFile)
	{
		MSHeader msHeader = getMsHeaderObj(_sSourceFile);
		if (msHeader == null || msHeader.getMS1QuantHeader() == null || !msHeader.hasMsSpectra(_sQuery)) return null;
		Integer iParent = msHeader.getMsSpectra(_sQuery).getParentScanNumber();
		return (iParent == null) ? null : msHeader.getMS1QuantHeader().getMS1QuantDetailFromScan(iParent.intValue());
	}

	/**
	 * The quantitation entry of the peptide identified by a query, in the query's source file and
	 * at the spectrum's charge.
	 */
	public NRPepsByTheoMr getNRPepsByTheoMrByQuery(Object _sourceFile, Object _query)
	{
		String sSourceFile = String.valueOf(_sourceFile);
		MSHeader msHeader = getMsHeaderObj(sSourceFile);
		if (msHeader == null || this.normalPeptides == null || !msHeader.hasMsSpectra(String.valueOf(_query))) return null;
		MSSpectra ms = msHeader.getMsSpectra(String.valueOf(_query));
		DBSearchPeptide top = ms.getTopDBSearchPeptide(this.normalPeptides, getSearchEngine());
		if (top == null) return null;
		NRPeptides nrPep = this.normalPeptides.getNRPeptidesObj(top.getPeptide().getPepSeq());
		if (nrPep == null || nrPep.getAlNRPepsByTheoMr() == null) return null;
		NRPepsByTheoMr anyCharge = null;
		for (NRPepsByTheoMr quantPep : nrPep.getAlNRPepsByTheoMr())
		{
			if (!quantPep.hasSourceFile(sSourceFile)) continue;
			if (quantPep.getCharge() == ms.getCharge()) return quantPep;
			if (anyCharge == null) anyCharge = quantPep;
		}
		return anyCharge;
	}

	public int getNextMS1ScanNumber(int _iScanNumber, String _sSourceFile)
	{
		return getNeighbourMS1ScanNumber(_iScanNumber, _sSourceFile, 1);
	}

	public int getPrevMS1ScanNumber(int _iScanNumber, String _sSourceFile)
	{
		return getNeighbourMS1ScanNumber(_iScanNumber, _sSourceFile, -1);
	}

	/**
	 * The MS1 scan _iStep scans away from _iScanNumber; the scan itself at the ends of the run.
	 */
	private int getNeighbourMS1ScanNumber(int _iScanNumber, String _sSourceFile, int _iStep)
	{
		MSHeader msHeader = getMsHeaderObj(_sSourceFile);
		if (msHeader == null || msHeader.getMS1QuantHeader() == null) return _iScanNumber;
		ArrayList<Integer> alScans = msHeader.getMS1QuantHeader().getScanNumbers();
		int iInx = alScans.indexOf(_iScanNumber);
		if (iInx < 0)
		{
			// not an MS1 scan: the nearest MS1 scan in that direction
			for (int i = (_iStep > 0 ? 0 : alScans.size() - 1); i >= 0 && i < alScans.size(); i += _iStep)
			{
				if ((_iStep > 0 && alScans.get(i) > _iScanNumber) || (_iStep < 0 && alScans.get(i) < _iScanNumber)) return alScans.get(i);
			}
			return _iScanNumber;
		}
		int iNext = iInx + _iStep;
		return (iNext < 0 || iNext >= alScans.size()) ? _iScanNumber : alScans.get(iNext);
	}

	private static String getSpeciesLabel(NRPepsByTheoMrSpecies _species)
	{
		if (_species instanceof DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies)
			return ((DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies) _species).getSpeciesName();
		return _species.getPepSeq();
	}

	/**
	 * m/z -> name of the species of a quantified peptide in a source file (all source files when
	 * _sSourceFile is null).
	 */
	public Hashtable<Double, String> getMS1QuantSpeciesMZRange(NRPepsByTheoMr _quantPep, String _sSourceFile, boolean _bAll)
	{
		Hashtable<Double, String> ht = new Hashtable<Double, String>();
		if (_quantPep == null) return ht;
		ArrayList<String> alFiles = new ArrayList<String>();
		if (_sSourceFile != null && !_bAll) alFiles.add(_sSourceFile);
		else alFiles.addAll(_quantPep.getSourceFileNames());
		for (String sFile : alFiles)
		{
			ArrayList<NRPepsByTheoMrSpecies> alSpecies = _quantPep.getNRPepsByTheoMrSpecies(sFile);
			if (alSpecies == null) continue;
			for (NRPepsByTheoMrSpecies species : alSpecies) ht.put(species.getMz(), getSpeciesLabel(species));
		}
		return ht;
	}

	/**
	 * m/z -> name of every species quantified in one MS1 scan.
	 */
	public Hashtable<Double, String> getMS1QuantSpeciesForScan(String _sSourceFile, int _iScanNumber, int _iPSetInx)
	{
		Hashtable<Double, String> ht = new Hashtable<Double, String>();
		MSHeader msHeader = getMsHeaderObj(_sSourceFile);
		if (msHeader == null || msHeader.getMS1QuantHeader() == null) return ht;
		MS1QuantDetail detail = msHeader.getMS1QuantHeader().getMS1QuantDetailFromScan(_iScanNumber);
		if (detail == null || detail.getNRPepMS1QuantSpeciesToIntensities() == null) return ht;
		for (MS1QuantNRPepsByTheoMrSpecies species : detail.getNRPepMS1QuantSpeciesToIntensities().keySet())
			ht.put(species.getMz(), getSpeciesLabel(species));
		return ht;
	}

	/**
	 * True when the user set the elution centre of a species of the peptide in protein set
	 * _iPSetInx (in _sSourceFile, or in any source file when null).
	 */
	public boolean getMS1QuantSpeciesUserModified(MS1QuantNRPepsByTheoMr _quantPep, String _sSourceFile, int _iPSetInx)
	{
		if (_quantPep == null) return false;
		ArrayList<String> alFiles = new ArrayList<String>();
		if (_sSourceFile != null) alFiles.add(_sSourceFile);
		else alFiles.addAll(_quantPep.getSourceFileNames());
		for (String sFile : alFiles)
		{
			ArrayList<NRPepsByTheoMrSpecies> alSpecies = _quantPep.getNRPepsByTheoMrSpecies(sFile);
			if (alSpecies == null) continue;
			for (NRPepsByTheoMrSpecies species : alSpecies)
			{
				if (species instanceof MS1QuantNRPepsByTheoMrSpecies && ((MS1QuantNRPepsByTheoMrSpecies) species).getUserDefinedCenterScanInx(_iPSetInx) != null) return true;
			}
		}
		return false;
	}

	/**
	 * The theoretical isotope peaks of each species of the peptide, scaled to the species'
	 * observed monoisotopic intensity in the scan (or to 100 when none was observed).
	 */
	public Hashtable<MS1QuantNRPepsByTheoMrSpecies, MSIonData[]> getMS1SpeciesForTheoIsoDistribution(int _iScanNumber, String _sSourceFile, MS1QuantNRPepsByTheoMr _quantPep)
	{
		Hashtable<MS1QuantNRPepsByTheoMrSpecies, MSIonData[]> ht = new Hashtable<MS1QuantNRPepsByTheoMrSpecies, MSIonData[]>();
		MSHeader msHeader = getMsHeaderObj(_sSourceFile);
		if (_quantPep == null || msHeader == null || msHeader.getMS1QuantHeader() == null) return ht;
		DaltaVio.Core.IntensityQuant.MS1QuantHeader quantHeader = msHeader.getMS1QuantHeader();
		ArrayList<NRPepsByTheoMrSpecies> alSpecies = _quantPep.getNRPepsByTheoMrSpecies(_sSourceFile);
		if (alSpecies == null) return ht;
		int iScanInx = quantHeader.getScanIndexFromScanNumber(_iScanNumber);
		MS1QuantDetail detail = quantHeader.getMS1QuantDetailFromScan(_iScanNumber);
		for (NRPepsByTheoMrSpecies obj : alSpecies)
		{
			if (!(obj instanceof MS1QuantNRPepsByTheoMrSpecies)) continue;
			MS1QuantNRPepsByTheoMrSpecies species = (MS1QuantNRPepsByTheoMrSpecies) obj;
			quantHeader.setMS1QuantIPCResults(species);
			IPCResults results = species.getIPCResults();
			if (results == null || results.getPeaks() == null) continue;
			double dScale = 1.0;
			if (detail != null && iScanInx >= 0)
			{
				MSIonData mono = quantHeader.getNRPepsMS1QuantSpeciesMONOData(iScanInx, detail, species);
				if (mono != null && mono.getIntensity() > 0) dScale = mono.getIntensity() / 100.0;
			}
			ArrayList<MSIonData> alPeaks = new ArrayList<MSIonData>();
			for (ZentaNia.Backend.Peak peak : results.getPeaks()) alPeaks.add(new MSIonData(peak.getMass(), peak.getRelInt() * dScale));
			ht.put(species, alPeaks.toArray(new MSIonData[alPeaks.size()]));
		}
		return ht;
	}

	/**
	 * One spectrum spreadsheet (m/z, intensity) per species' theoretical peaks.
	 */
	public SpreadsheetData[] getMS1QuantTheoreticalIonsDataSpreadsheet(Hashtable _htSpeciesData, String _sSourceFile)
	{
		if (_htSpeciesData == null) return new SpreadsheetData[0];
		ArrayList<SpreadsheetData> alSheets = new ArrayList<SpreadsheetData>();
		for (Object key : _htSpeciesData.keySet())
		{
			MSIonData[] ions = (MSIonData[]) _htSpeciesData.get(key);
			MSIonDataSpreadsheet sheet = new MSIonDataSpreadsheet("m/z", "", "Intensity", "Theoretical " + getSpeciesLabel((NRPepsByTheoMrSpecies) key));
			for (MSIonData ion : ions) sheet.addMSIonsDataPointInOrder(ion.getMass(), ion.getIntensity());
			alSheets.add(sheet);
		}
		return alSheets.toArray(new SpreadsheetData[alSheets.size()]);
	}

	/**
	 * The series name of a chart of species elution profiles is "<species or source file> (<kind>)",
	 * or "<species or source file> Background", "... Peptides Id'd" or "... Quant Scans";
	 * this returns the species (isotopic) or source file (label-free) part.
	 */
	public String getSpeciesNameFromSeriesName(String _sSeriesName)
	{
		if (_sSeriesName == null) return null;
		for (String sKind : new String[] {" Background", " Peptides Id'd", " Quant Scans"})
			if (_sSeriesName.endsWith(sKind)) return _sSeriesName.substring(0, _sSeriesName.length() - sKind.length());
		int iInx = _sSeriesName.lastIndexOf(" (");
		return (iInx < 0) ? _sSeriesName : _sSeriesName.substring(0, iInx);
	}

	/**
	 * Elution profiles of the quantified peptide of a query, one chart sheet per run (isotopic: the
	 * query's run) over the run's own retention times: for each species of the run (isotopic: each
	 * label; label-free: the run) the monoisotopic intensity, smoothed intensity, background and
	 * corrected intensity, the scans the peptide was identified in and the scans its quantitation
	 * under the protein set's MS1 quant settings used.
	 */
	public SpreadsheetData[] getMS1QuantNRExptByTheoMrDataset(String _sQuery, String _sSourceFile, int _iPSetInx)
	{
		NRPepsByTheoMr quantPep = getNRPepsByTheoMrByQuery(_sSourceFile, _sQuery);
		if (!(quantPep instanceof MS1QuantNRPepsByTheoMr)) return null;
		MS1QuantNRPepsByTheoMr ms1Pep = (MS1QuantNRPepsByTheoMr) quantPep;
		setCurrentCachedSpeciesData(ms1Pep);

		boolean bIsotopic = getUseIsotopicMS1Quant();
		ArrayList<String> alSourceFiles = bIsotopic ? new ArrayList<String>(java.util.Arrays.asList(_sSourceFile)) : ms1Pep.getSourceFileNames();
		ArrayList<SpreadsheetData> alSheets = new ArrayList<SpreadsheetData>();
		MS1QuantPSSettings settings = getMS1QuantSettings(getNormalProteins(_iPSetInx));
		for (String sFile : alSourceFiles)
		{
			MSHeader msHeader = getMsHeaderObj(sFile);
			ArrayList<NRPepsByTheoMrSpecies> al = ms1Pep.getNRPepsByTheoMrSpecies(sFile);
			if (msHeader == null || msHeader.getMS1QuantHeader() == null || al == null) continue;
			DaltaVio.Core.IntensityQuant.MS1QuantHeader quantHeader = msHeader.getMS1QuantHeader();
			ArrayList<String> alNames = new ArrayList<String>();
			ArrayList<MS1QuantNRPepsByTheoMrSpecies> alSpecies = new ArrayList<MS1QuantNRPepsByTheoMrSpecies>();
			ArrayList<DaltaVio.Core.IntensityQuant.CachedQuantData> alCached = new ArrayList<DaltaVio.Core.IntensityQuant.CachedQuantData>();
			int iMin = ms1Pep.getMinScanIndex(sFile);
			int iMax = ms1Pep.getMaxScanIndex(sFile);
			boolean bQuantified = false;
			for (NRPepsByTheoMrSpecies species : al)
			{
				if (!(species instanceof MS1QuantNRPepsByTheoMrSpecies)) continue;
				MS1QuantNRPepsByTheoMrSpecies ms1Species = (MS1QuantNRPepsByTheoMrSpecies) species;
				alNames.add(bIsotopic ? getSpeciesLabel(species) : sFile);
				alSpecies.add(ms1Species);
				DaltaVio.Core.IntensityQuant.CachedQuantData cached = getMS1QuantCachedData(ms1Species, sFile, settings, _iPSetInx);
				alCached.add(cached);
				if (cached != null && cached.getStartScanInx() >= 0) iMin = Math.min(iMin, cached.getStartScanInx());
				if (cached != null) iMax = Math.max(iMax, cached.getEndScanInx());
				bQuantified |= ms1Species.isQuantifiedSpecies(settings);
			}
			if (alSpecies.isEmpty()) continue;

			// label-free runs are found in the chart's tree as "<group>:rep<n>"
			String sDesc = quantPep.getNRPeptide().getPepSeq() + " (" + quantPep.getCharge() + "+)";
			DaltaVio.Core.GroupHeader groupHeader = this.normalPeptides.getGroupHeaderBySourceFile(sFile);
			if (!bIsotopic && groupHeader != null)
				sDesc = groupHeader.getGroupName() + ":rep" + (groupHeader.getReplicateArray().indexOf(this.normalPeptides.getReplicateHeaderBySourceFile(sFile)) + 1);
			DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMZChartSpreadsheet sheet = new DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMZChartSpreadsheet(
					"Retention Time", "Scan Number", sFile, alNames.toArray(new String[alNames.size()]), sDesc,
					getAlignedRetentionTimeOffset(alSpecies.get(0), sFile, _iPSetInx), bQuantified);
			for (int s = 0; s < alSpecies.size(); s++)
			{
				sheet.addYSeries(alNames.get(s) + " (Intensity)", 0, false);
				sheet.addYSeries(alNames.get(s) + " (Smoothed)", 0, false);
				sheet.addYSeries(alNames.get(s) + " (Background)", 0, false);
				sheet.addYSeries(alNames.get(s) + " (Corrected)", 0, false);
				sheet.addZSeries(alNames.get(s) + " (Peptide)", 0, false);
				sheet.addZSeries(alNames.get(s) + " (Quant Scan)", 0, false);
			}
			iMin = Math.max(0, iMin - settings.getMS1MaxPeakWidth());
			iMax = Math.min(quantHeader.getScanNumbers().size() - 1, iMax + settings.getMS1MaxPeakWidth());
			for (int iScanInx = iMin; iScanInx <= iMax; iScanInx++)
			{
				int iScan = quantHeader.getScanNumberFromScanIndex(iScanInx);
				sheet.addXData(quantHeader.getRetentionTimeFromScanIndex(iScanInx));
				sheet.addXDataDescription1(String.valueOf(iScan));
				MS1QuantDetail detail = quantHeader.getMS1QuantDetailFromScanIndex(iScanInx);
				double dBackground = (detail != null) ? detail.getBackground() : 0.0;
				boolean bIdentified = iScan >= ms1Pep.getMinScanNumber(sFile) && iScan <= ms1Pep.getMaxScanNumber(sFile);
				for (int s = 0; s < alSpecies.size(); s++)
				{
					MS1QuantNRPepsByTheoMrSpecies species = alSpecies.get(s);
					MSIonData ion = getCurrentSpeciesRawData(sFile, species, 0, iScanInx);
					double dInt = (ion != null) ? Math.max(0, ion.getIntensity()) : 0.0;
					// the scans the species' quantitation used under the set's settings (scan indices)
					DaltaVio.Core.IntensityQuant.CachedQuantData cached = alCached.get(s);
					int[] iTopScans = (cached == null) ? null : cached.getAlTopScans().get(ms1Pep.getSourceFileNames().indexOf(sFile));
					boolean bQuant = false;
					for (int k = 0; iTopScans != null && k < iTopScans.length; k++) bQuant |= iTopScans[k] == iScanInx;
					sheet.addYData(4 * s + DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMZChartSpreadsheet.INT_Y_OFFSET, dInt);
					sheet.addYData(4 * s + DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMZChartSpreadsheet.SMOOTHINT_Y_OFFSET, Math.max(0, getCurrentSpeciesSmoothedData(sFile, species, iScanInx)));
					sheet.addYData(4 * s + DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMZChartSpreadsheet.BACKGROUND_OFFSET, dBackground);
					sheet.addYData(4 * s + DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMZChartSpreadsheet.CORRECTED_Y_OFFSET, Math.max(0, dInt - dBackground));
					// the chart leaves out negative marks
					sheet.addZData(2 * s + DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMZChartSpreadsheet.PEPTIDE_Z_OFFSET, bIdentified ? DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMZChartSpreadsheet.INSIDE_WINDOW : -1);
					sheet.addZData(2 * s + DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMZChartSpreadsheet.QUANTSCAN_OFFSET, bQuant ? DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMZChartSpreadsheet.USED_FOR_QUANT : -1);
				}
			}
			alSheets.add(sheet);
		}
		return alSheets.isEmpty() ? null : alSheets.toArray(new SpreadsheetData[alSheets.size()]);
	}

	/**
	 * Loads the stored elution data (all scans, C12/C13/C11/score rows) of every species of the
	 * peptide, for getCurrentSpeciesRawData / getCurrentSpeciesSmoothedData: from the scans' own
	 * tables for species kept in memory, from the source's intensity database for the others.
	 */
	public void setCurrentCachedSpeciesData(MS1QuantNRPepsByTheoMr _quantPep)
	{
		if (_quantPep == null || _quantPep == this.cachedSpeciesPep) return;
		this.cachedSpeciesPep = _quantPep;
		this.htCachedSpeciesData.clear();
		for (String sFile : _quantPep.getSourceFileNames())
		{
			MSHeader msHeader = getMsHeaderObj(sFile);
			if (msHeader == null || msHeader.getMS1QuantHeader() == null) continue;
			DaltaVio.Core.IntensityQuant.MS1QuantHeader quantHeader = msHeader.getMS1QuantHeader();
			ArrayList<NRPepsByTheoMrSpecies> alSpecies = _quantPep.getNRPepsByTheoMrSpecies(sFile);
			if (alSpecies == null) continue;
			for (NRPepsByTheoMrSpecies species : alSpecies)
			{
				if (!(species instanceof MS1QuantNRPepsByTheoMrSpecies)) continue;
				MSIonData[][] data;
				if (((MS1QuantNRPepsByTheoMrSpecies) species).isLoadedInHash())
				{
					data = new MSIonData[4][quantHeader.getScanNumbers().size()];
					for (int i = 0; i < data[0].length; i++)
					{
						MSIonData[] ions = quantHeader.getMS1QuantDetailFromScanIndex(i).getNRPepMS1QuantSpeciesToIntensities((MS1QuantNRPepsByTheoMrSpecies) species);
						for (int k = 0; ions != null && k < ions.length; k++) data[k][i] = ions[k];
					}
				}
				else
					data = quantHeader.readNRPepsMS1QuantSpeciesData((MS1QuantNRPepsByTheoMrSpecies) species, 0, quantHeader.getScanNumbers().size() - 1);
				if (data == null) continue;
				double[][] d = new double[2][data[0].length];
				for (int i = 0; i < data[0].length; i++) d[0][i] = (data[0][i] != null) ? data[0][i].getIntensity() : 0.0;
				d[1] = getSGFilter().smooth(d[0], getSGCoef());
				Hashtable<String, double[][]> htFiles = this.htCachedSpeciesData.get(species);
				if (htFiles == null)
				{
					htFiles = new Hashtable<String, double[][]>();
					this.htCachedSpeciesData.put(species, htFiles);
				}
				htFiles.put(sFile, d);
				htCachedSpeciesRaw.put(species.hashCode() + "\t" + sFile, data);
			}
		}
	}

	public MSIonData getCurrentSpeciesRawData(String _sSourceFile, MS1QuantNRPepsByTheoMrSpecies _species, int _iPeakInx, int _iScanIndex)
	{
		MSIonData[][] data = this.htCachedSpeciesRaw.get(_species.hashCode() + "\t" + _sSourceFile);
		if (data == null || _iPeakInx < 0 || _iPeakInx >= data.length || _iScanIndex < 0 || _iScanIndex >= data[_iPeakInx].length) return null;
		return data[_iPeakInx][_iScanIndex];
	}

	public double getCurrentSpeciesSmoothedData(String _sSourceFile, MS1QuantNRPepsByTheoMrSpecies _species, int _iScanIndex)
	{
		Hashtable<String, double[][]> htFiles = this.htCachedSpeciesData.get(_species);
		double[][] d = (htFiles == null) ? null : htFiles.get(_sSourceFile);
		if (d == null || d[1] == null || _iScanIndex < 0 || _iScanIndex >= d[1].length) return -1;
		return d[1][_iScanIndex];
	}

	/**
	 * The intensity of a quantified peptide's species in a run under the MS1 quant settings of the
	 * protein set (its own, or the current ones): the first species whose name starts with
	 * _sSpeciesName (isotopic labelling; null: the run's species), as getMS1QuantCachedData
	 * quantifies it; 0 when it is not quantified (nothing at the minimum signal to noise, or below
	 * the minimum isotope score, or, with a peptide-spectrum match required, no spectrum of the run
	 * identifies the peptide at its charge: a run addLabelFreeRun added it to).
	 */
	public double getMS1QuantIntensity(ProteinSet _pSet, MS1QuantNRPepsByTheoMr _ms1Pep, String _sSourceFile, String _sSpeciesName)
	{
		MS1QuantPSSettings settings = getMS1QuantSettings(_pSet);
		boolean bIdentified = !settings.getRequirePSM();
		for (int m = 0; !bIdentified && m < _ms1Pep.getNRPeptide().getNrPepsPlusModsArray().size(); m++)
			for (DBSearchQueries query : ((NRPepsPlusMods) _ms1Pep.getNRPeptide().getNrPepsPlusModsArray().get(m)).getDBSearchQueriesArray())
				bIdentified |= query.getCharge() == _ms1Pep.getCharge() && query.getDBSearchHeader() != null && _sSourceFile.equals(query.getDBSearchHeader().getSourceFile());
		ArrayList<NRPepsByTheoMrSpecies> alSpecies = bIdentified ? _ms1Pep.getNRPepsByTheoMrSpecies(_sSourceFile) : null;
		for (int s = 0; alSpecies != null && s < alSpecies.size(); s++)
		{
			if (!(alSpecies.get(s) instanceof MS1QuantNRPepsByTheoMrSpecies) || (_sSpeciesName != null && !getSpeciesLabel(alSpecies.get(s)).startsWith(_sSpeciesName))) continue;
			DaltaVio.Core.IntensityQuant.CachedQuantData cached = getMS1QuantCachedData((MS1QuantNRPepsByTheoMrSpecies) alSpecies.get(s), _sSourceFile, settings, this.alNormalProteins.indexOf(_pSet));
			if (cached == null || !cached.isAboveBackground() || (settings.getUseMinIsoScore() && !(cached.getIsoScore() >= settings.getMinIsoScore()))) return 0;
			return cached.getIntensity(settings.getUseSmoothCurve());
		}
		return 0;
	}

	/**
	 * The MS1 quant settings a protein set was made with, or the current ones.
	 */
	private MS1QuantPSSettings getMS1QuantSettings(ProteinSet _pSet)
	{
		return (_pSet != null && _pSet.getMS1QuantPSSettings() != null) ? _pSet.getMS1QuantPSSettings() : getCurrentMS1QuantSettingsObj();
	}

	/**
	 * The settings that change a species' quantitation (as MS1QuantPSSettings.isQuantitativelyEqual,
	 * with the maximum peak width, background subtraction and smoothing): sets made with equal ones
	 * share their results, and a set keeps its own when the settings are changed after it.
	 */
	private static String getMS1QuantSettingsKey(MS1QuantPSSettings _s)
	{
		return _s.getMS1QuantifyTopPeaksInElution() + "," + _s.getMS1CurrentNumScans() + "," + _s.getMS1UserDefinedWindow() + "," + _s.getMS1CurrentPeakWidth()
				+ "," + _s.getMS1MaxPeakWidth() + "," + _s.getMS1PercentPeakHeight() + "," + _s.getMS1MinSignal2Noise() + "," + _s.getMS1SubtractBackground()
				+ "," + _s.getMS1MaxRTShift() + "," + _s.getMS1MassTolerancePPM() + "," + _s.getUseSameScansForAllSpecies() + "," + _s.getUseSmoothCurve();
	}

	/**
	 * A species' quantitation in a run under _settings (null without the run's MS1 data), made on
	 * first use for all species of its peptide in the run (quantifyMS1Species) and kept per settings
	 * and the user's elution centres of those species for protein set _iPSetInx.
	 */
	public DaltaVio.Core.IntensityQuant.CachedQuantData getMS1QuantCachedData(MS1QuantNRPepsByTheoMrSpecies _species, String _sSourceFile, MS1QuantPSSettings _settings, int _iPSetInx)
	{
		MSHeader msHeader = getMsHeaderObj(_sSourceFile);
		if (msHeader == null || msHeader.getMS1QuantHeader() == null) return null;
		String sKey = getMS1QuantSettingsKey(_settings);
		for (NRPepsByTheoMrSpecies species : _species.getNRPepsByTheoMr().getNRPepsByTheoMrSpecies(_sSourceFile))
			sKey += "," + ((MS1QuantNRPepsByTheoMrSpecies) species).getUserDefinedCenterScanInx(_iPSetInx);
		if (!this.htMS1QuantResults.containsKey(sKey))
			this.htMS1QuantResults.put(sKey, new java.util.IdentityHashMap<MS1QuantNRPepsByTheoMrSpecies, DaltaVio.Core.IntensityQuant.CachedQuantData>());
		if (!this.htMS1QuantResults.get(sKey).containsKey(_species))
			quantifyMS1Species((MS1QuantNRPepsByTheoMr) _species.getNRPepsByTheoMr(), _sSourceFile, msHeader.getMS1QuantHeader(), _settings, _iPSetInx, this.htMS1QuantResults.get(sKey));
		return this.htMS1QuantResults.get(sKey).get(_species);
	}

	/**
	 * Quantifies the species of a peptide in a run from their extracted ion chromatograms (the
	 * monoisotopic peak of each MS1 scan as extracted at the project's mass tolerance, but not where
	 * it is another ion's isotope peak; smoothed when the settings say so, less the scan's background
	 * when it is subtracted): the elution is centred at the user's centre for protein set _iPSetInx
	 * or else at the highest scan within the maximum retention time shift of the peptide's
	 * identified scans, its window is
	 * the user-defined peak width or reaches down to the percent of peak height (at most the maximum
	 * peak width), and its scans at the minimum signal to noise are summed, the top N only when top
	 * peaks are quantified. With the same scans for all species the scans are chosen on the species'
	 * summed chromatogram. The isotope score is the one observed at the centre.
	 */
	private void quantifyMS1Species(MS1QuantNRPepsByTheoMr _ms1Pep, String _sSourceFile, DaltaVio.Core.IntensityQuant.MS1QuantHeader _quantHeader, MS1QuantPSSettings _settings, int _iPSetInx,
			java.util.IdentityHashMap<MS1QuantNRPepsByTheoMrSpecies, DaltaVio.Core.IntensityQuant.CachedQuantData> _htResults)
	{
		ArrayList<NRPepsByTheoMrSpecies> alSpecies = _ms1Pep.getNRPepsByTheoMrSpecies(_sSourceFile);
		int iNumScans = _quantHeader.getScanNumbers().size();
		int iSeries = _settings.getUseSmoothCurve() ? 1 : 0;
		boolean bSame = _settings.getUseSameScansForAllSpecies();
		// [species][raw, smoothed][scan index]
		double[][][] dXIC = new double[alSpecies.size()][2][iNumScans];
		double[] dBG = new double[iNumScans];
		setCurrentCachedSpeciesData(_ms1Pep);
		for (int i = 0; i < iNumScans; i++)
			dBG[i] = _quantHeader.getMS1QuantDetailFromScanIndex(i).getBackground();
		for (int s = 0; s < alSpecies.size(); s++)
		{
			MS1QuantNRPepsByTheoMrSpecies species = (MS1QuantNRPepsByTheoMrSpecies) alSpecies.get(s);
			for (int i = 0; i < iNumScans; i++)
			{
				// a peak with one over half its height an isotope below is another ion's isotope peak
				MSIonData mono = getCurrentSpeciesRawData(_sSourceFile, species, 0, i);
				if (mono == null || mono.getIntensity() <= 0 || species.hasMonoMinus1Peak(mono, getCurrentSpeciesRawData(_sSourceFile, species, 2, i))) continue;
				dXIC[s][0][i] = Math.max(0, mono.getIntensity());
				dXIC[s][1][i] = Math.max(0, getCurrentSpeciesSmoothedData(_sSourceFile, species, i));
			}
		}
		int[] iWindow = null;
		ArrayList<Integer> alScans = null;
		for (int s = 0; s < alSpecies.size(); s++)
		{
			if (!bSame || s == 0)
			{
				// the chromatogram the scans are chosen on: the species' own, or all species' summed
				double[] dSel = new double[iNumScans];
				final double[] dUsed = new double[iNumScans];
				for (int t = (bSame ? 0 : s); t < (bSame ? alSpecies.size() : s + 1); t++)
					for (int i = 0; i < iNumScans; i++) dSel[i] += dXIC[t][iSeries][i];
				for (int i = 0; i < iNumScans; i++) dUsed[i] = Math.max(0, dSel[i] - (_settings.getMS1SubtractBackground() ? dBG[i] : 0));
				iWindow = getMS1ElutionWindow(dUsed, _ms1Pep.getMinScanIndex(_sSourceFile), _ms1Pep.getMaxScanIndex(_sSourceFile), _quantHeader, _settings, ((MS1QuantNRPepsByTheoMrSpecies) alSpecies.get(s)).getUserDefinedCenterScanInx(_iPSetInx));
				alScans = new ArrayList<Integer>();
				for (int i = iWindow[0]; i >= 0 && i <= iWindow[2]; i++)
					if (dSel[i] > 0 && dSel[i] >= _settings.getMS1MinSignal2Noise() * dBG[i]) alScans.add(i);
				Collections.sort(alScans, (a, b) -> Double.compare(dUsed[b], dUsed[a]));
				if (_settings.getMS1QuantifyTopPeaksInElution() && alScans.size() > _settings.getMS1CurrentNumScans())
					alScans = new ArrayList<Integer>(alScans.subList(0, Math.max(0, _settings.getMS1CurrentNumScans())));
			}
			MS1QuantNRPepsByTheoMrSpecies species = (MS1QuantNRPepsByTheoMrSpecies) alSpecies.get(s);
			int[] iTop = new int[alScans.size()];
			double[] dTop = new double[alScans.size()];
			double dRaw = 0, dSmoothed = 0;
			for (int k = 0; k < alScans.size(); k++)
			{
				int i = alScans.get(k);
				double dSub = _settings.getMS1SubtractBackground() ? dBG[i] : 0;
				iTop[k] = i;
				dTop[k] = Math.max(0, dXIC[s][iSeries][i] - dSub);
				dRaw += Math.max(0, dXIC[s][0][i] - dSub);
				dSmoothed += Math.max(0, dXIC[s][1][i] - dSub);
			}
			DaltaVio.Core.IntensityQuant.CachedQuantData cached = new DaltaVio.Core.IntensityQuant.CachedQuantData();
			cached.setStartScanInx(iWindow[0]);
			cached.setCenterScanInx(iWindow[1]);
			cached.setEndScanInx(iWindow[2]);
			cached.setIntensity(dRaw, dSmoothed, iTop.length);
			cached.setIsAboveBackground(iTop.length > 0);
			MSIonData score = getCurrentSpeciesRawData(_sSourceFile, species, 3, iWindow[1]);
			cached.setIsoScore(score != null ? score.getMass() : -1E06);
			cached.setMono2C13AvgAndSD(_ms1Pep.getMono2C13AvgAndSD());
			// the top scans (indices) by source file of the peptide, as the species keeps them
			ArrayList<int[]> alTopScans = new ArrayList<int[]>();
			ArrayList<double[]> alTopInts = new ArrayList<double[]>();
			ArrayList<Integer> alNumTop = new ArrayList<Integer>();
			for (String sFile : _ms1Pep.getSourceFileNames())
			{
				alTopScans.add(sFile.equals(_sSourceFile) ? iTop : new int[0]);
				alTopInts.add(sFile.equals(_sSourceFile) ? dTop : new double[0]);
				alNumTop.add(sFile.equals(_sSourceFile) ? iTop.length : 0);
			}
			cached.setAlTopScans(alTopScans);
			cached.setAlTopScanIntensities(alTopInts);
			cached.setAlNumTopScans(alNumTop);
			_htResults.put(species, cached);
		}
	}

	/**
	 * { start, centre, end } scan index of an elution in _dInt: the centre is the user's _iCenter, or
	 * else its highest scan within the maximum retention time shift of the identified scans
	 * _iMin.._iMax; the window is the
	 * user-defined peak width around it, or the scans on either side down to the percent of peak
	 * height, at most half the maximum peak width on each side. { -1, -1, -1 } without identified scans.
	 */
	private static int[] getMS1ElutionWindow(double[] _dInt, int _iMin, int _iMax, DaltaVio.Core.IntensityQuant.MS1QuantHeader _quantHeader, MS1QuantPSSettings _settings, Integer _iCenter)
	{
		if (_iMin < 0 || _iMax >= _dInt.length || _iMin > _iMax) return new int[] {-1, -1, -1};
		double dFrom = _quantHeader.getRetentionTimeFromScanIndex(_iMin) - _settings.getMS1MaxRTShift();
		double dTo = _quantHeader.getRetentionTimeFromScanIndex(_iMax) + _settings.getMS1MaxRTShift();
		int iCenter = (_iCenter != null) ? _iCenter : _iMin;
		for (int i = 0; _iCenter == null && i < _dInt.length; i++)
		{
			double dRT = _quantHeader.getRetentionTimeFromScanIndex(i);
			if (dRT >= dFrom && dRT <= dTo && _dInt[i] > _dInt[iCenter]) iCenter = i;
		}
		int iHalf = _settings.getMS1MaxPeakWidth() / 2;
		if (_settings.getMS1UserDefinedWindow()) iHalf = Math.min(iHalf, _settings.getMS1CurrentPeakWidth() / 2);
		int iStart = Math.max(0, iCenter - iHalf);
		int iEnd = Math.min(_dInt.length - 1, iCenter + iHalf);
		if (!_settings.getMS1UserDefinedWindow())
		{
			double dMin = _dInt[iCenter] * _settings.getMS1PercentPeakHeight() / 100.0;
			int iLo = iCenter, iHi = iCenter;
			while (iLo > iStart && _dInt[iLo - 1] >= dMin) iLo--;
			while (iHi < iEnd && _dInt[iHi + 1] >= dMin) iHi++;
			iStart = iLo;
			iEnd = iHi;
		}
		return new int[] {iStart, iCenter, iEnd};
	}

	/**
	 * The viewer sets the elution centre of the peptide's species of the chart series _alSeries
	 * (protein set _iPSetInx) at each one's highest scan within the chart's visible retention times
	 * _dMinRT.._dMaxRT (aligned: the run's own times less its shift, as the chart plots them).
	 */
	public void setPeakCentersForVisSeries(MS1QuantNRPepsByTheoMr _quantPep, double _dMinRT, double _dMaxRT, ArrayList _alSeries, String _sSourceFile, boolean _bAligned, int _iPSetInx)
	{
		if (_quantPep == null) return;
		setCurrentCachedSpeciesData(_quantPep);
		for (String sFile : _quantPep.getSourceFileNames())
		{
			if (!getUseIsotopicMS1Quant() && _alSeries != null && !_alSeries.isEmpty() && !seriesContains(_alSeries, sFile)) continue;
			if (getUseIsotopicMS1Quant() && _sSourceFile != null && !_sSourceFile.equals(sFile)) continue;
			MSHeader msHeader = getMsHeaderObj(sFile);
			if (msHeader == null || msHeader.getMS1QuantHeader() == null) continue;
			ArrayList<NRPepsByTheoMrSpecies> alSpecies = _quantPep.getNRPepsByTheoMrSpecies(sFile);
			if (alSpecies == null) continue;
			for (NRPepsByTheoMrSpecies species : alSpecies)
			{
				if (getUseIsotopicMS1Quant() && _alSeries != null && !_alSeries.isEmpty() && !seriesContains(_alSeries, getSpeciesLabel(species))) continue;
				if (species instanceof MS1QuantNRPepsByTheoMrSpecies)
				{
					double dShift = _bAligned ? getAlignedRetentionTimeOffset((MS1QuantNRPepsByTheoMrSpecies) species, sFile, _iPSetInx) : 0.0;
					int iScanInx = -1;
					double dMax = -1;
					for (int i = 0; i < msHeader.getMS1QuantHeader().getScanNumbers().size(); i++)
					{
						double dRT = msHeader.getMS1QuantHeader().getRetentionTimeFromScanIndex(i) - dShift;
						MSIonData ion = getCurrentSpeciesRawData(sFile, (MS1QuantNRPepsByTheoMrSpecies) species, 0, i);
						if (dRT >= _dMinRT && dRT <= _dMaxRT && ion != null && ion.getIntensity() > dMax)
						{
							iScanInx = i;
							dMax = ion.getIntensity();
						}
					}
					if (iScanInx < 0) continue;
					((MS1QuantNRPepsByTheoMrSpecies) species).putUserDefinedCenterScanInx(_iPSetInx, iScanInx);
					((MS1QuantNRPepsByTheoMrSpecies) species).setUserJustSetCenterInx(true);
				}
			}
		}
	}

	private boolean seriesContains(ArrayList _alSeries, String _sName)
	{
		for (Object obj : _alSeries)
		{
			if (obj != null && _sName.equals(getSpeciesNameFromSeriesName(obj.toString()))) return true;
		}
		return false;
	}

	/**
	 * What the quant peptide info window shows: the peptide, its masses, its species and the IPC
	 * abundances.
	 */
	public QuantPeptideInfo getQuantPeptideInfoForViewer(MS1QuantNRPepsByTheoMr _quantPep, String _sSourceFile, int _iPSetInx)
	{
		QuantPeptideInfo qpi = new QuantPeptideInfo();
		if (_quantPep == null) return qpi;
		qpi.sPeptide = _quantPep.getNRPeptide().getPepSeq();
		qpi.iCharge = _quantPep.getCharge();
		qpi.dTheoMr = _quantPep.getUnlabeledPeptideMr();
		qpi.dPreMz = (qpi.dTheoMr + qpi.iCharge * PROTON_MASS) / Math.max(1, qpi.iCharge);
		qpi.ipcOptions = (_quantPep.getCurIPCOptions(_sSourceFile) != null) ? _quantPep.getCurIPCOptions(_sSourceFile) : getCurrentMS1QuantSettingsObj().getIPCOptions();
		ArrayList<NRPepsByTheoMrSpecies> alSpecies = _quantPep.getNRPepsByTheoMrSpecies(_sSourceFile);
		if (alSpecies != null)
		{
			qpi.speciesInfo = new ArrayList();
			ArrayList alHeader = new ArrayList();
			alHeader.add("Species");
			alHeader.add("m/z");
			alHeader.add("Formula");
			alHeader.add("Iso Score");
			qpi.speciesInfo.add(alHeader);
			qpi.correctionFactors = new ArrayList();
			ArrayList alCorrHeader = new ArrayList();
			alCorrHeader.add("Species");
			alCorrHeader.add("C12 Correction");
			alCorrHeader.add("C13 Correction");
			qpi.correctionFactors.add(alCorrHeader);
			for (NRPepsByTheoMrSpecies species : alSpecies)
			{
				ArrayList alRow = new ArrayList();
				alRow.add(getSpeciesLabel(species));
				alRow.add(Double.toString(species.getMz()));
				alRow.add(species.getFormula() == null ? "" : species.getFormula());
				Double dScore = (species instanceof MS1QuantNRPepsByTheoMrSpecies) ? ((MS1QuantNRPepsByTheoMrSpecies) species).getIsoScore() : null;
				alRow.add(dScore == null ? "" : dScore.toString());
				qpi.speciesInfo.add(alRow);
				if (species instanceof DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies
						&& ((DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies) species).isPeakCorrectionsSet())
				{
					DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies iso = (DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies) species;
					ArrayList alCorr = new ArrayList();
					alCorr.add(iso.getSpeciesName());
					alCorr.add(Double.toString(iso.getC12Correction()));
					alCorr.add(Double.toString(iso.getC13Correction()));
					qpi.correctionFactors.add(alCorr);
				}
			}
			if (qpi.correctionFactors.size() == 1) qpi.correctionFactors = null;
		}
		// the modifications, as the peptide table prints them, of the peptide form the quantified
		// peptide was made from (isotopic: of its lightest, unlabelled form)
		NRPepsPlusMods nrPM = null;
		for (Object objMods : _quantPep.getNRPeptide().getNrPepsPlusModsArray())
		{
			for (DBSearchQueries query : ((NRPepsPlusMods) objMods).getDBSearchQueriesArray())
			{
				if (query.getDBSearchHeader() != null && getNRPepsByTheoMrByQuery(query.getDBSearchHeader().getSourceFile(), query.getQuery()) == _quantPep
						&& (nrPM == null || ((NRPepsPlusMods) objMods).getCalcMass() < nrPM.getCalcMass()))
					nrPM = (NRPepsPlusMods) objMods;
			}
		}
		qpi.sMods = (nrPM == null) ? "" : this.normalPeptides.printFormattedModificationString(nrPM.getPeptide());
		return qpi;
	}

	/**
	 * The runs (source files with MS1 quantitation data) the MS1 validation charts can be drawn for.
	 */
	public Object getChartSourceDataForMS1QuantValidationCharts()
	{
		ArrayList<String> al = new ArrayList<String>();
		for (String sFile : this.msHash.keySet())
		{
			if (this.msHash.get(sFile).getMS1QuantHeader() != null) al.add(sFile);
		}
		Collections.sort(al);
		return al;
	}

	/**
	 * The protein viewer's quantitation table of one protein (gene id) in protein set _iPSetInx:
	 * header row, then a TOTAL row, a SAMPLE row per group and a REPLICATE row per replicate, each
	 * with index, row type, name, probability column(s), score (one search engine), number of
	 * peptides, coverage, spectral count, average SC, SC std dev, SC % std dev, relative expression
	 * (log2) and its std dev.
	 */
	public ArrayList getProteinQuantData(int _iPSetInx, String _sGeneId)
	{
		boolean bMulti = hasMultipleResultTypes();
		ArrayList alRows = new ArrayList();
		ArrayList alHeader = new ArrayList();
		alHeader.add("Index");
		alHeader.add("Type");
		alHeader.add("Experiment");
		if (bMulti)
		{
			alHeader.add("Mascot Protein Probability");
			alHeader.add("Sequest Protein Probability");
			alHeader.add("BradaRex! Protein Probability");
		}
		alHeader.add("Protein Probability");
		if (!bMulti) alHeader.add("Protein Score");
		alHeader.add("Number of Peptides");
		alHeader.add("Percent Coverage");
		alHeader.add("Spectral Count");
		alHeader.add("Average SC");
		alHeader.add("SC Std Dev");
		alHeader.add("SC % Std Dev");
		alHeader.add("Rel. Exp. (Log2)");
		alHeader.add("Rel. Exp. Std Dev");
		alRows.add(alHeader);

		ProteinSet pSet = getNormalProteins(_iPSetInx);
		if (pSet == null || pSet.getGenes() == null) return alRows;
		Object gene = null;
		for (Object obj : pSet.getGenes())
		{
			if (ProteinSet.getGeneId(obj).equals(_sGeneId)) gene = obj;
		}
		if (gene == null) return alRows;
		PepList pl = pSet.getPepList(gene);

		alRows.add(getProteinQuantRow(alRows.size(), "TOTAL", "TOTAL", pSet, gene, pl, bMulti, null));
		ArrayList<String> alGroups = getSchemaGroupNames();
		if (alGroups == null) return alRows;
		for (String sGroup : alGroups)
		{
			PepList plGroup = new PepList();
			for (Object objPep : pl.getPepList())
			{
				NRPepsPlusMods nrPM = pSet.getNRPepsPlusMods((Peptide) objPep);
				if (nrPM != null && nrPM.inGroup(sGroup)) plGroup.add((Peptide) objPep);
			}
			ArrayList alRow = getProteinQuantRow(alRows.size(), "SAMPLE", sGroup, pSet, gene, plGroup, bMulti, null);
			double[] dStats = getGroupSCStats(pSet, pl, sGroup);
			double[] dRel = getRelExp(pSet, pl, sGroup, null);
			int iStats = alRow.size() - 5;
			alRow.set(iStats, new Double(dStats[0]));
			alRow.set(iStats + 1, new Double(dStats[1]));
			alRow.set(iStats + 2, new Double(dStats[2]));
			alRow.set(iStats + 3, new Double(dRel[0]));
			alRow.set(iStats + 4, new Double(dRel[1]));
			alRows.add(alRow);
		}
		for (String sGroup : alGroups)
		{
			ArrayList alReps = this.normalPeptides.getReplicateNames(sGroup);
			if (alReps == null) continue;
			for (Object objRep : alReps)
			{
				String sRep = (String) objRep;
				PepList plRep = new PepList();
				int iSC = 0;
				for (Object objPep : pl.getPepList())
				{
					NRPepsPlusMods nrPM = pSet.getNRPepsPlusMods((Peptide) objPep);
					int iCount = (nrPM == null) ? 0 : nrPM.getTotalSpectra(sGroup, sRep);
					if (iCount > 0)
					{
						plRep.add((Peptide) objPep);
						iSC += iCount;
					}
				}
				alRows.add(getProteinQuantRow(alRows.size(), "REPLICATE", sRep, pSet, gene, plRep, bMulti, Integer.valueOf(iSC)));
			}
		}
		return alRows;
	}

	private static ArrayList getProteinQuantRow(int _iIndex, String _sType, String _sName, ProteinSet _pSet, Object _gene, PepList _pl, boolean _bMulti, Integer _iSC)
	{
		ArrayList alRow = new ArrayList();
		alRow.add(Integer.valueOf(_iIndex));
		alRow.add(_sType);
		alRow.add(_sName);
		if (_bMulti)
		{
			for (String sEngine : new String[] { "Mascot", "Sequest", "BradaRex!" })
				addProbabilityCells(alRow, _pSet, _sType.equals("TOTAL") ? sEngine : "", _gene, false);
		}
		addProbabilityCells(alRow, _pSet, _sType.equals("TOTAL") ? ProteinSet.ALL_PEPTIDES : (_sType.equals("SAMPLE") ? _sName : ""), _gene, false);
		if (!_bMulti) alRow.add(new Double(_pSet.getTotalScore(_pl)));
		alRow.add(Integer.valueOf(_pl.size()));
		alRow.add(new Double(_sType.equals("TOTAL") ? _pSet.getSeqCoverage(_gene) : _pSet.computeCoverage(_gene, _pl)));
		alRow.add(Integer.valueOf((_iSC != null) ? _iSC.intValue() : _pSet.getTotalSpectra(_pl)));
		for (int i = 0; i < 5; i++) alRow.add("");
		return alRow;
	}

	/**
	 * The quantitation species of peptide _sPepSeq in _sSourceFile at m/z _dSpeciesMz (within
	 * 0.01), or null.
	 */
	public NRPepsByTheoMrSpecies getSchemaSpecies(String _sPepSeq, double _dSpeciesMz, String _sSourceFile)
	{
		NRPeptides nrPep = (this.normalPeptides == null) ? null : this.normalPeptides.getNRPeptidesObj(_sPepSeq);
		if (nrPep == null || nrPep.getAlNRPepsByTheoMr() == null) return null;
		NRPepsByTheoMrSpecies best = null;
		for (NRPepsByTheoMr quantPep : nrPep.getAlNRPepsByTheoMr())
		{
			ArrayList<NRPepsByTheoMrSpecies> alSpecies = quantPep.getNRPepsByTheoMrSpecies(_sSourceFile);
			if (alSpecies == null) continue;
			for (NRPepsByTheoMrSpecies species : alSpecies)
			{
				if (Math.abs(species.getMz() - _dSpeciesMz) <= 0.01 && (best == null || Math.abs(species.getMz() - _dSpeciesMz) < Math.abs(best.getMz() - _dSpeciesMz))) best = species;
			}
		}
		return best;
	}

	// ---------------------------------------------------------------- project file (*_otherproteome.obj)

	private void putOtherProteomeData2(Hashtable<String, Object> _ht)
	{
		_ht.put("p2.pepFDRSpreadsheets", this.htPepFDRSpreadsheets);
		_ht.put("p2.filters", new double[] {this.dMinPepScore, this.iMinPepLength, this.dMinPepProb, this.dMinProProb, this.dMaxProFDR});
		_ht.put("p2.normalization", new boolean[] {this.bUseSCNormalization, this.bUseNSAFForNormalization, this.bUseTotalSCForNormalization, this.bUseIntensitiesForLabelFreeRelExp});
		if (this.sLabelQuantReferenceGroup != null) _ht.put("p2.labelQuantReferenceGroup", this.sLabelQuantReferenceGroup);
		if (this.alLabelFreeQuantReferenceGroups != null) _ht.put("p2.labelFreeQuantReferenceGroups", this.alLabelFreeQuantReferenceGroups);
		if (this.alControlProteinsForNormalization != null) _ht.put("p2.controlProteins", this.alControlProteinsForNormalization);
		_ht.put("p2.currentQuantPepIdCount", Long.valueOf(this.lCurrentQuantPepIdCount));
		if (this.currentMS1QuantSettings != null) _ht.put("p2.ms1QuantSettings", this.currentMS1QuantSettings);
		if (this.msChromatogramHeader != null) _ht.put("p2.chromatogramAlignment", this.msChromatogramHeader);
	}

	private void getOtherProteomeData2(Hashtable<String, Object> _ht)
	{
		if (_ht.get("p2.pepFDRSpreadsheets") instanceof Hashtable) this.htPepFDRSpreadsheets = (Hashtable<String, FDRSpreadsheet[]>) _ht.get("p2.pepFDRSpreadsheets");
		if (_ht.get("p2.filters") instanceof double[])
		{
			double[] d = (double[]) _ht.get("p2.filters");
			this.dMinPepScore = d[0];
			this.iMinPepLength = (int) d[1];
			this.dMinPepProb = d[2];
			this.dMinProProb = d[3];
			this.dMaxProFDR = d[4];
		}
		if (_ht.get("p2.normalization") instanceof boolean[])
		{
			boolean[] b = (boolean[]) _ht.get("p2.normalization");
			this.bUseSCNormalization = b[0];
			this.bUseNSAFForNormalization = b[1];
			this.bUseTotalSCForNormalization = b[2];
			this.bUseIntensitiesForLabelFreeRelExp = b[3];
		}
		if (_ht.get("p2.labelQuantReferenceGroup") instanceof String) this.sLabelQuantReferenceGroup = (String) _ht.get("p2.labelQuantReferenceGroup");
		if (_ht.get("p2.labelFreeQuantReferenceGroups") instanceof ArrayList) this.alLabelFreeQuantReferenceGroups = (ArrayList<String>) _ht.get("p2.labelFreeQuantReferenceGroups");
		if (_ht.get("p2.controlProteins") instanceof ArrayList) this.alControlProteinsForNormalization = (ArrayList) _ht.get("p2.controlProteins");
		if (_ht.get("p2.currentQuantPepIdCount") instanceof Long) this.lCurrentQuantPepIdCount = ((Long) _ht.get("p2.currentQuantPepIdCount")).longValue();
		if (_ht.get("p2.ms1QuantSettings") instanceof MS1QuantPSSettings) this.currentMS1QuantSettings = (MS1QuantPSSettings) _ht.get("p2.ms1QuantSettings");
		if (_ht.get("p2.chromatogramAlignment") instanceof MSChromatogramAlignmentHeader) this.msChromatogramHeader = (MSChromatogramAlignmentHeader) _ht.get("p2.chromatogramAlignment");
	}

	// ==== protein sets, chart data, exports, functional annotations ====

	// the shared check box instances of the tables' first column (DynamicTable compares cells to them with equals)
	public static final JCheckBox JCB_CHECKED = new JCheckBox("", true);

	public static final JCheckBox JCB_NOT_CHECKED = new JCheckBox("", false);

	// mass of a proton, for m/z values
	private static final double PROTON_MASS_MZ = 1.00727646688;

	// set by the viewer to stop a running protein-set creation / export
	private boolean bKillCreateNewProteinSet = false;

	private boolean bKillExport = false;

	// name of the first protein set, entered in the new-project wizard
	private String sProteinSetName = "";

	// protein set whose proteins give the normalization factors (-1: all peptides)
	private int iProteinSetInxForNormalization = -1;

	// TPP (peptide probability) spreadsheets by search engine: { discriminant distribution..., ROC, sensitivity/error }
	private Hashtable<String, SpreadsheetData[]> htTPPSpreadsheets = new Hashtable<String, SpreadsheetData[]>();

	// file (in the project folder) holding the project's functional analyses
	private static final String PROJECT_BIO_ANALYSES_FILE = "projectBioAnalyses.obj";

	// functional analyses attached to this project (copied from the program's analyses of its database)
	private ArrayList<BioAnalysisHeader> alProjectBioAnalysisHeaders = new ArrayList<BioAnalysisHeader>();

	// ---------------------------------------------------------------------------------------
	// protein-set bookkeeping
	// ---------------------------------------------------------------------------------------

	public boolean getKillCreateNewProteinSet()
	{
		return this.bKillCreateNewProteinSet;
	}

	public void setKillCreateNewProteinSet(boolean _bVal)
	{
		this.bKillCreateNewProteinSet = _bVal;
	}

	public boolean getKillExport()
	{
		return this.bKillExport;
	}

	public void setKillExport(boolean _bVal)
	{
		this.bKillExport = _bVal;
	}

	public String getProteinSetName()
	{
		return this.sProteinSetName;
	}

	public void setProteinSetName(String _sName)
	{
		this.sProteinSetName = (_sName == null) ? "" : _sName;
	}

	public int getNumOfProteinSets()
	{
		return this.alNormalProteins.size();
	}

	/*
	 * Drops a set that was just (partly) created, e.g. when the creation was stopped.
	 */
	public void deleteProteinset(int _iInx)
	{
		if (_iInx >= 0 && _iInx < this.alNormalProteins.size())
			this.alNormalProteins.remove(_iInx);
	}

	/*
	 * Removes a set the user chose to remove; its slot stays (null) so later indices stay valid.
	 */
	public void removeProteinset(int _iInx)
	{
		if (_iInx >= 0 && _iInx < this.alNormalProteins.size())
			this.alNormalProteins.set(_iInx, null);
		if (_iInx == this.iProteinSetInxForNormalization)
			this.iProteinSetInxForNormalization = -1;
	}

	public int getProteinSetInxForNormalization()
	{
		return this.iProteinSetInxForNormalization;
	}

	public void setProteinSetInxForNormalization(int _iInx)
	{
		this.iProteinSetInxForNormalization = _iInx;
	}

	public boolean hasPreviousProteinSetForNormalization()
	{
		return getExistingProteinSet(this.iProteinSetInxForNormalization) != null;
	}

	public boolean hasSharedPeptideNormalizationForPreviousProteinSet(int _iInx)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		return pSet != null && pSet.getSharedPeptideNormalization();
	}

	public boolean hasControlProteinNormalizationForPreviousProteinSet(int _iInx)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		return pSet != null && pSet.getControlProteinNormalization();
	}

	public boolean hasNSAFNormalizationForPreviousProteinSet(int _iInx)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		return pSet != null && pSet.getNSAFNormalization();
	}

	public boolean hasIntensityWeightingFactorForPreviousProteinSet(int _iInx)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		return pSet != null && pSet.getIntensityWeightingFactor();
	}

	private ProteinSet getExistingProteinSet(int _iInx)
	{
		if (_iInx < 0 || _iInx >= this.alNormalProteins.size())
			return null;
		return this.alNormalProteins.get(_iInx);
	}

	/*
	 * Puts a new set at _iInx (the viewer's next run index), or at the end.
	 */
	private void putProteinSet(int _iInx, ProteinSet _pSet)
	{
		if (_iInx >= 0 && _iInx < this.alNormalProteins.size())
			this.alNormalProteins.set(_iInx, _pSet);
		else
			this.alNormalProteins.add(_pSet);
	}

	private ProteinSet newProteinSet(String _sName, ProteomeSettings _pSettings)
	{
		ProteinSet pSet = new ProteinSet(this, this.normalPeptides, _sName, _pSettings);
		ArrayList alControl = getControlProteinsForNormalization();
		boolean bControl = getUseSCNormalization() && !getUseTotalSCForNormalization() && alControl != null && alControl.size() > 0;
		pSet.setNormalizationFlags(getUseApportionSharedPeptidesForSC(), bControl,
				getUseNSAFForNormalization(), getWeightRelExpByIntensities());
		// the sampling normalization factors the normalization dialog shows: on total spectral counts,
		// or on the control proteins of the chosen earlier set (or of this set, counted when first used)
		if (getUseSCNormalization() && getUseLabelFreeQuantMethod()) {
			Hashtable htFactors = new Hashtable();
			if (bControl && hasPreviousProteinSetForNormalization())
				putSCNormFactors(htFactors, getNormalizationDataForControlProteins(getProteinSetInxForNormalization(), alControl));
			else if (bControl)
				pSet.setSCNormControlProteins(new ArrayList(alControl));
			else if (getUseTotalSCForNormalization())
				putTotalSCNormFactors(htFactors);
			pSet.setSCNormFactors(htFactors);
		}
		pSet.setLabelFreeQuantReferenceGroups(new ArrayList<String>(getLabelFreeQuantReferenceGroups()));
		pSet.setUseIntensitiesForLabelFreeRelExp(getUseIntensitiesForLabelFreeRelExp());
		pSet.setMS1QuantPSSettings(getCurrentMS1QuantSettingsObj());
		pSet.setBioAnnotationsVisible(this.alProjectBioAnalysisHeaders.size() > 0);
		return pSet;
	}

	/*
	 * Part-3 state saved in the project's *_otherproteome.obj (see writeOtherProteomeDataSerialObject).
	 */
	private void putOtherProteomeData3(Hashtable<String, Object> _ht)
	{
		_ht.put("p3.proteinSetName", this.sProteinSetName);
		_ht.put("p3.tppSpreadsheets", this.htTPPSpreadsheets);
	}

	private void getOtherProteomeData3(Hashtable<String, Object> _ht)
	{
		if (_ht.get("p3.proteinSetName") != null)
			this.sProteinSetName = (String) _ht.get("p3.proteinSetName");
		if (_ht.get("p3.tppSpreadsheets") != null)
			this.htTPPSpreadsheets = (Hashtable<String, SpreadsheetData[]>) _ht.get("p3.tppSpreadsheets");
	}

	// ---------------------------------------------------------------------------------------
	// creating protein sets
	// ---------------------------------------------------------------------------------------

	/*
	 * Creates protein set _iInx from all target peptides that pass _pSettings.
	 */
	public void doProteinSet_newer(int _iInx, String _sName, ProteomeSettings _pSettings, boolean _bExcludePepsToMultiPG, int _iMaxPepsToProteins, LogComponent _log)
	{
		setKillCreateNewProteinSet(false);
		_pSettings.setProteinSetName(_sName);
		ProteinSet pSet = newProteinSet(_sName, _pSettings);
		putProteinSet(_iInx, pSet);
		if (_log != null)
			_log.append("   Filtering peptides and grouping proteins...");
		pSet.build(this.normalPepToGeneList, _bExcludePepsToMultiPG, _iMaxPepsToProteins);
		if (!getKillCreateNewProteinSet())
			applyProteinFDRFilter(pSet, _log);
		if (_log != null && !getKillCreateNewProteinSet())
			_log.append("   " + pSet.getNumUniquePeptides() + " peptides matched " + pSet.getNumProteins() + " proteins in "
					+ pSet.getNumProteinGroups() + " protein groups.");
	}

	/*
	 * Creates protein set _iInx from the peptides of the earlier set _iPrevInx that pass _pSettings.
	 */
	public void doProteinSetFilterPrevious(int _iInx, int _iPrevInx, String _sName, ProteomeSettings _pSettings, boolean _bExcludePepsToMultiPG, int _iMaxPepsToProteins)
	{
		setKillCreateNewProteinSet(false);
		_pSettings.setProteinSetName(_sName);
		ProteinSet prevSet = getExistingProteinSet(_iPrevInx);
		ProteinSet pSet = newProteinSet(_sName, _pSettings);
		putProteinSet(_iInx, pSet);
		PepToGeneList pepsToGenes = (prevSet != null) ? prevSet.getMatchedPepsToGeneList() : this.normalPepToGeneList;
		pSet.build(pepsToGenes, _bExcludePepsToMultiPG, _iMaxPepsToProteins);
		if (!getKillCreateNewProteinSet())
			applyProteinFDRFilter(pSet, null);
	}

	/*
	 * With decoys in use (ProteomeSettings.getUseRandom), keeps the target protein groups whose best
	 * peptide score reaches the lowest score at which the protein FDR (decoy groups / target groups)
	 * passes the set's maximum protein FDR; decoy sequences are dropped from the set.
	 */
	private void applyProteinFDRFilter(ProteinSet _pSet, LogComponent _log)
	{
		ProteomeSettings pSettings = _pSet.getPSettings();
		if (!pSettings.getUseRandom())
			return;
		ArrayList<Double> alTarget = new ArrayList<Double>();
		ArrayList<Double> alDecoy = new ArrayList<Double>();
		addGroupBestScores(_pSet, null, alTarget, alDecoy);
		if (this.randomPeptides != null && getRandomPepToGeneList() != null && getRandomPepToGeneList().size() > 0) {
			ProteinSet decoySet = new ProteinSet(this, this.randomPeptides, "decoy", pSettings);
			decoySet.build(getRandomPepToGeneList(), false, Integer.MAX_VALUE);
			addGroupBestScores(decoySet, null, alDecoy, alDecoy);
		}
		ArrayList<Double> alSorted = new ArrayList<Double>(alTarget);
		java.util.Collections.sort(alSorted);
		double dThreshold = Double.POSITIVE_INFINITY;
		for (int i = 0; i < alSorted.size(); i++) {
			double dX = alSorted.get(i).doubleValue();
			int iTarget = alSorted.size() - i;
			int iDecoy = 0;
			for (int d = 0; d < alDecoy.size(); d++)
				if (alDecoy.get(d).doubleValue() >= dX)
					iDecoy++;
			if (pSettings.passProteinFDRFilter(getFDR(iTarget, iDecoy))) {
				dThreshold = dX;
				break;
			}
		}
		// the kept groups' genes
		ArrayList alKeep = new ArrayList();
		ArrayList alTops = getTopProteins(_pSet);
		Hashtable<Integer, Boolean> htKeptGroups = new Hashtable<Integer, Boolean>();
		for (int i = 0; i < alTops.size(); i++) {
			Object gene = alTops.get(i);
			if (getBestPeptideScore(_pSet, gene, null) >= dThreshold)
				htKeptGroups.put(new Integer(_pSet.getGroupNum(gene)), Boolean.TRUE);
		}
		ArrayList alGenes = _pSet.getGenes();
		for (int i = 0; i < alGenes.size(); i++) {
			Object gene = alGenes.get(i);
			if (gene instanceof SeqDBDetail && ((SeqDBDetail) gene).isDecoy())
				continue;
			if (htKeptGroups.containsKey(new Integer(_pSet.getGroupNum(gene))))
				alKeep.add(gene);
		}
		_pSet.buildFromGenes(_pSet, alKeep);
		if (_log != null)
			_log.append("   Protein FDR: " + alTarget.size() + " target and " + alDecoy.size() + " decoy protein groups; minimum best peptide score "
					+ (dThreshold == Double.POSITIVE_INFINITY ? "none passes" : String.valueOf(dThreshold)) + ".");
	}

	/*
	 * New set from the checked sets: "Union" (proteins in any), "Intersection" (proteins in all),
	 * "Difference" (proteins of the first set in none of the others).
	 */
	public void doProteinSetByFunction(int[] _iPSets, String _sName, String _sFunc)
	{
		setKillCreateNewProteinSet(false);
		ArrayList<ProteinSet> alSets = new ArrayList<ProteinSet>();
		for (int i = 0; i < _iPSets.length; i++)
			if (getExistingProteinSet(_iPSets[i]) != null)
				alSets.add(getExistingProteinSet(_iPSets[i]));
		if (alSets.size() == 0)
			return;

		// every peptide -> genes pair of the sets
		ProteinSet merged = new ProteinSet(this, this.normalPeptides, _sName, alSets.get(0).getPSettings());
		PepToGeneList allPepsToGenes = new PepToGeneList();
		for (int s = 0; s < alSets.size(); s++) {
			PepToGeneList pepsToGenes = alSets.get(s).getMatchedPepsToGeneList();
			pepsToGenes.initEnumeration();
			while (pepsToGenes.hasMoreKeys()) {
				Peptide pep = pepsToGenes.getNextKey();
				GeneList gl = allPepsToGenes.getGeneList(pep);
				if (gl == null) {
					gl = new GeneList();
					allPepsToGenes.addGeneList(pep, gl);
				}
				GeneList glSet = pepsToGenes.getGeneList(pep);
				for (int g = 0; g < glSet.size(); g++)
					if (!gl.contains(glSet.get(g)))
						gl.add(glSet.get(g));
			}
		}
		merged.buildFromPeptides(proteinSetSource(allPepsToGenes), new ArrayList(allPepsToGenes.getHTPepsToGeneList().keySet()));

		ArrayList alGenes = new ArrayList();
		ArrayList alAll = merged.getGenes();
		for (int g = 0; g < alAll.size(); g++) {
			Object gene = alAll.get(g);
			boolean bKeep;
			if (_sFunc.equals("Intersection")) {
				bKeep = true;
				for (int s = 0; s < alSets.size(); s++)
					bKeep = bKeep && alSets.get(s).containsGene(gene);
			} else if (_sFunc.equals("Difference")) {
				bKeep = alSets.get(0).containsGene(gene);
				for (int s = 1; s < alSets.size(); s++)
					bKeep = bKeep && !alSets.get(s).containsGene(gene);
			} else
				bKeep = true;
			if (bKeep)
				alGenes.add(gene);
		}
		ProteinSet pSet = newProteinSet(_sName, alSets.get(0).getPSettings());
		pSet.buildFromGenes(merged, alGenes);
		this.alNormalProteins.add(pSet);
	}

	/*
	 * Makes a throw-away ProteinSet whose peptide -> genes map is the given one (input of the set functions).
	 */
	private ProteinSet proteinSetSource(PepToGeneList _pepsToGenes)
	{
		ProteinSet src = new ProteinSet(this, this.normalPeptides, "", new ProteomeSettings());
		src.getMatchedPepsToGeneList().setHTPepsToGeneList(_pepsToGenes.getHTPepsToGeneList());
		return src;
	}

	/*
	 * New set holding the proteins of set _iPSetInx whose sequence ids are in _alGeneList.
	 */
	public void doProteinSetByGeneList(int _iPSetInx, ArrayList _alGeneList, String _sName)
	{
		setKillCreateNewProteinSet(false);
		ProteinSet srcSet = getExistingProteinSet(_iPSetInx);
		if (srcSet == null)
			return;
		ArrayList alGenes = new ArrayList();
		for (int i = 0; i < _alGeneList.size(); i++) {
			Object gene = srcSet.getGene(_alGeneList.get(i).toString());
			if (gene != null)
				alGenes.add(gene);
		}
		ProteinSet pSet = newProteinSet(_sName, srcSet.getPSettings());
		pSet.buildFromGenes(srcSet, alGenes);
		this.alNormalProteins.add(pSet);
	}

	/*
	 * New set from the proteins of set _iPSetInx matched by the given peptide rows
	 * ("source file<TAB>query" strings, see PeptideViewerTable.getSelectedPeptides).
	 */
	public void doProteinSetByPeptideList(int _iPSetInx, ArrayList _alPeptideList, String _sName)
	{
		setKillCreateNewProteinSet(false);
		ProteinSet srcSet = getExistingProteinSet(_iPSetInx);
		if (srcSet == null)
			return;
		Hashtable htRows = new Hashtable();
		for (int i = 0; i < _alPeptideList.size(); i++)
			htRows.put(_alPeptideList.get(i).toString(), Boolean.TRUE);
		ArrayList alPeps = new ArrayList();
		ArrayList alSetPeps = srcSet.getPeptides();
		for (int p = 0; p < alSetPeps.size(); p++) {
			Peptide pep = (Peptide) alSetPeps.get(p);
			NRPepsPlusMods nrPM = srcSet.getNRPepsPlusMods(pep);
			if (nrPM == null)
				continue;
			ArrayList<DBSearchQueries> alQueries = nrPM.getDBSearchQueriesArray();
			for (int q = 0; q < alQueries.size(); q++) {
				DBSearchQueries query = alQueries.get(q);
				String sKey = query.getDBSearchHeader().getSourceFile() + "\t" + query.getQuery();
				if (htRows.containsKey(sKey)) {
					alPeps.add(pep);
					break;
				}
			}
		}
		ProteinSet pSet = newProteinSet(_sName, srcSet.getPSettings());
		pSet.buildFromPeptides(srcSet, alPeps);
		this.alNormalProteins.add(pSet);
	}

	// ---------------------------------------------------------------------------------------
	// saving / loading protein sets
	// ---------------------------------------------------------------------------------------

	public void writeProteinSetSerialObject(String _sDir, String _sFileName)
	{
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(_sDir, _sFileName)));
			ArrayList<ProteinSet> alSets = new ArrayList<ProteinSet>();
			for (int i = 0; i < this.alNormalProteins.size(); i++)
				if (this.alNormalProteins.get(i) != null)
					alSets.add(this.alNormalProteins.get(i));
			out.writeObject(alSets);
			out.writeInt(this.iProteinSetInxForNormalization);
			out.close();
			// the project's analyses go beside the protein sets (read back by readProteinSetSerialObject)
			if (this.alProjectBioAnalysisHeaders.size() > 0) {
				out = new ObjectOutputStream(new FileOutputStream(new File(_sDir, PROJECT_BIO_ANALYSES_FILE)));
				out.writeObject(this.alProjectBioAnalysisHeaders);
				out.close();
			}
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void readProteinSetSerialObject(String _sDir, String _sFileName)
	{
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(_sDir, _sFileName)));
			in.setObjectInputFilter(PROJECT_FILE_FILTER);
			ArrayList<ProteinSet> alSets = (ArrayList<ProteinSet>) in.readObject();
			this.alNormalProteins.clear();
			for (int i = 0; i < alSets.size(); i++) {
				alSets.get(i).setProteome(this);
				alSets.get(i).setPeptidome(this.normalPeptides);
				this.alNormalProteins.add(alSets.get(i));
			}
			this.iProteinSetInxForNormalization = in.readInt();
			if (this.iProteinSetInxForNormalization >= this.alNormalProteins.size())
				this.iProteinSetInxForNormalization = -1;
			in.close();
			// the project's analyses are saved beside the protein sets (saveProjectBioAnalyses)
			File fBio = new File(_sDir, PROJECT_BIO_ANALYSES_FILE);
			if (fBio.exists()) {
				in = new ObjectInputStream(new FileInputStream(fBio));
				in.setObjectInputFilter(PROJECT_FILE_FILTER);
				this.alProjectBioAnalysisHeaders = (ArrayList<BioAnalysisHeader>) in.readObject();
				in.close();
			}
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}

	// ---------------------------------------------------------------------------------------
	// group values used by the tables, charts and exports
	// ---------------------------------------------------------------------------------------

	/*
	 * The sample groups of the project (the schema's order when known).
	 */
	private ArrayList<String> getSetGroupNames()
	{
		ArrayList<String> alGroups = getSchemaGroupNames();
		if (alGroups != null && alGroups.size() > 0)
			return alGroups;
		alGroups = new ArrayList<String>();
		if (this.normalPeptides != null) {
			ArrayList al = this.normalPeptides.getGroupNames();
			for (int i = 0; i < al.size(); i++)
				alGroups.add(al.get(i).toString());
		}
		return alGroups;
	}

	/*
	 * Spectral count of a peptide list in each replicate of a group, normalized as the set was made:
	 * by the replicate's sampling normalization factor, or as NSAF (the protein's count over its
	 * length, divided by the sum of these over the set's proteins in the replicate).
	 */
	private double[] getReplicateSpectra(ProteinSet _pSet, PepList _pl, String _sGroup)
	{
		ArrayList alReps = this.normalPeptides.getReplicateNames(_sGroup);
		if (alReps == null)
			return new double[0];
		double[] dSC = new double[alReps.size()];
		int iLength = 0;
		if (_pSet.getNSAFNormalization() && _pSet.getPepListToGeneList().getGeneList(_pl) != null)
			iLength = getSeqLength(_pSet, _pSet.getPepListToGeneList().getGeneList(_pl).get(0));
		for (int r = 0; r < alReps.size(); r++) {
			String sRep = (String) alReps.get(r);
			dSC[r] = getRawReplicateSpectra(_pSet, _pl, _sGroup, sRep);
			if (iLength > 0) {
				double dSum = getNSAFSum(_pSet, _sGroup, sRep);
				dSC[r] = (dSum > 0) ? dSC[r] / iLength / dSum : 0.0;
			} else
				dSC[r] *= getSCNormFactor(_pSet, sRep);
		}
		return dSC;
	}

	private double getRawReplicateSpectra(ProteinSet _pSet, PepList _pl, String _sGroup, String _sRep)
	{
		double dSC = 0;
		for (int p = 0; p < _pl.size(); p++) {
			NRPepsPlusMods nrPM = _pSet.getNRPepsPlusMods((Peptide) _pl.getPepList().get(p));
			if (nrPM != null)
				dSC += nrPM.getTotalSpectra(_sGroup, _sRep);
		}
		return dSC;
	}

	private static int getSeqLength(ProteinSet _pSet, Object _gene)
	{
		if (_gene instanceof SeqDBDetail && ((SeqDBDetail) _gene).getSeqLength() > 0)
			return ((SeqDBDetail) _gene).getSeqLength();
		String sSeq = _pSet.getSequence(_gene);
		return (sSeq == null) ? 0 : sSeq.length();
	}

	// per protein set: replicate -> sum over the set's proteins of spectral count / length
	private java.util.WeakHashMap<ProteinSet, Hashtable<String, Double>> whNSAFSums = new java.util.WeakHashMap<ProteinSet, Hashtable<String, Double>>();

	private double getNSAFSum(ProteinSet _pSet, String _sGroup, String _sRep)
	{
		Hashtable<String, Double> htSums = this.whNSAFSums.get(_pSet);
		if (htSums == null) {
			htSums = new Hashtable<String, Double>();
			this.whNSAFSums.put(_pSet, htSums);
		}
		Double dSum = htSums.get(_sRep);
		if (dSum == null) {
			double d = 0;
			for (Object gene : _pSet.getGenes()) {
				int iLength = getSeqLength(_pSet, gene);
				if (iLength > 0)
					d += getRawReplicateSpectra(_pSet, _pSet.getPepList(gene), _sGroup, _sRep) / iLength;
			}
			dSum = new Double(d);
			htSums.put(_sRep, dSum);
		}
		return dSum.doubleValue();
	}

	/*
	 * The sampling normalization factor of a replicate in the set (1 when the set was made without):
	 * control-protein factors of the set itself are counted on first use.
	 */
	private double getSCNormFactor(ProteinSet _pSet, String _sRep)
	{
		Hashtable htFactors = _pSet.getSCNormFactors();
		if (htFactors == null)
			return 1.0;
		if (htFactors.isEmpty() && _pSet.getSCNormControlProteins() != null)
			putSCNormFactors(htFactors, getNormalizationDataForControlProteins(this.alNormalProteins.indexOf(_pSet), _pSet.getSCNormControlProteins()));
		Double dFactor = (Double) htFactors.get(_sRep);
		return (dFactor == null) ? 1.0 : dFactor.doubleValue();
	}

	/*
	 * Replicate -> factor from the rows of getNormalizationDataForControlProteins.
	 */
	private static void putSCNormFactors(Hashtable _htFactors, ArrayList _alRows)
	{
		for (int i = 1; i < _alRows.size(); i++) {
			ArrayList alRow = (ArrayList) _alRows.get(i);
			_htFactors.put(alRow.get(1), Double.valueOf(alRow.get(3).toString()));
		}
	}

	/*
	 * Replicate -> factor on total spectral counts: the replicate's factor times its group's, as the
	 * table of getNormalizationDataForTotals shows them.
	 */
	private void putTotalSCNormFactors(Hashtable _htFactors)
	{
		for (Object objGroup : this.normalPeptides.getGroupNames()) {
			DaltaVio.Core.GroupHeader groupHeader = this.normalPeptides.getGroupHeader((String) objGroup);
			if (groupHeader.getSCNormFactor() == null)
				calculateSampleNormalizationFactors();
			for (Object objRep : this.normalPeptides.getReplicateNames((String) objGroup))
				_htFactors.put(objRep, new Double(this.normalPeptides.getReplicateHeader((String) objRep).getSCNormFactor() * groupHeader.getSCNormFactor()));
		}
	}

	/*
	 * { mean, standard deviation, percent deviation } of the replicate spectral counts of a group
	 * (deviations 0 when there is no spread).
	 */
	private double[] getGroupSCStats(ProteinSet _pSet, PepList _pl, String _sGroup)
	{
		double[] dSC = getReplicateSpectra(_pSet, _pl, _sGroup);
		double[] dRet = new double[3];
		if (dSC.length == 0)
			return dRet;
		ArrayList al = new ArrayList();
		for (int i = 0; i < dSC.length; i++)
			al.add(new Double(dSC[i]));
		double[] dAvgStd = ProteinSet.getAvgAndStdDev(al);
		dRet[0] = dAvgStd[0];
		dRet[1] = dAvgStd[1];
		dRet[2] = dAvgStd[0] > 0 ? 100.0 * dAvgStd[1] / dAvgStd[0] : 0.0;
		return dRet;
	}

	/*
	 * Mean spectral count over the reference groups (label-free reference groups, else the first group).
	 */
	private double getReferenceSC(ProteinSet _pSet, PepList _pl, String[] _sRefGroups)
	{
		String[] sRefs = _sRefGroups;
		if (sRefs == null || sRefs.length == 0) {
			ArrayList<String> alRefs = (_pSet.getLabelFreeQuantReferenceGroups() != null) ? _pSet.getLabelFreeQuantReferenceGroups() : getLabelFreeQuantReferenceGroups();
			if (alRefs != null && alRefs.size() > 0)
				sRefs = alRefs.toArray(new String[alRefs.size()]);
			else {
				ArrayList<String> alGroups = getSetGroupNames();
				sRefs = alGroups.size() > 0 ? new String[] { alGroups.get(0) } : new String[0];
			}
		}
		if (sRefs.length == 0)
			return 0.0;
		double dSum = 0.0;
		for (int i = 0; i < sRefs.length; i++)
			dSum += getGroupSCStats(_pSet, _pl, sRefs[i])[0];
		return dSum / sRefs.length;
	}

	/*
	 * { log2 relative expression of a group against the references, its standard deviation over the
	 * group's replicates }. Half a spectrum is added to both counts so proteins missing in one of them
	 * still get a finite value.
	 */
	private double[] getRelExp(ProteinSet _pSet, PepList _pl, String _sGroup, String[] _sRefGroups)
	{
		if (_pSet.getUseIntensitiesForLabelFreeRelExp() && (getUsePrecursorIntensityQuant() || getUseLabelFreeMS1Quant()))
			return getIntensityRelExp(_pSet, _pl, _sGroup, _sRefGroups);
		double dRef = getReferenceSC(_pSet, _pl, _sRefGroups) + 0.5;
		double[] dSC = getReplicateSpectra(_pSet, _pl, _sGroup);
		ArrayList al = new ArrayList();
		for (int i = 0; i < dSC.length; i++)
			al.add(new Double(Math.log((dSC[i] + 0.5) / dRef) / Math.log(2.0)));
		double[] dAvg = getGroupSCStats(_pSet, _pl, _sGroup);
		double[] dRet = new double[2];
		dRet[0] = Math.log((dAvg[0] + 0.5) / dRef) / Math.log(2.0);
		dRet[1] = ProteinSet.getAvgAndStdDev(al)[1];
		return dRet;
	}

	/*
	 * Intensity of a peptide list in each replicate of a group: the summed precursor intensities of
	 * its spectra (precursor intensity quantitation) or the summed MS1 intensities of the quantified
	 * peptides it is quantified from (getProteinQuantPeptides) in the replicate's runs (label-free MS1).
	 */
	private double[] getReplicateIntensities(ProteinSet _pSet, PepList _pl, String _sGroup)
	{
		ArrayList alReps = this.normalPeptides.getReplicateNames(_sGroup);
		if (alReps == null)
			return new double[0];
		double[] dInt = new double[alReps.size()];
		java.util.HashSet<String> hsSeqs = new java.util.HashSet<String>();
		ArrayList<MS1QuantNRPepsByTheoMr> alUsed = getProteinQuantPeptides(_pSet, _pl);
		for (int p = 0; p < _pl.size(); p++) {
			Peptide pep = (Peptide) _pl.getPepList().get(p);
			NRPepsPlusMods nrPM = _pSet.getNRPepsPlusMods(pep);
			if (nrPM == null)
				continue;
			if (getUsePrecursorIntensityQuant()) {
				for (DBSearchQueries query : nrPM.getDBSearchQueriesArray()) {
					MSSpectra ms = getMSSpectra(query);
					if (ms == null || query.getGroupHeader() == null || query.getReplicateHeader() == null || !_sGroup.equals(query.getGroupHeader().getGroupName()))
						continue;
					int r = alReps.indexOf(query.getReplicateHeader().getReplicateName());
					if (r >= 0 && ms.getIntensity() > 0)
						dInt[r] += ms.getIntensity();
				}
				continue;
			}
			NRPeptides nrPep = this.normalPeptides.getNRPeptidesObj(pep.getPepSeq());
			if (!hsSeqs.add(pep.getPepSeq()) || nrPep == null || nrPep.getAlNRPepsByTheoMr() == null)
				continue;
			for (NRPepsByTheoMr quantPep : nrPep.getAlNRPepsByTheoMr()) {
				if (!(quantPep instanceof DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr) || !alUsed.contains(quantPep))
					continue;
				DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr lfPep = (DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr) quantPep;
				for (String sFile : lfPep.getSourceFileNames()) {
					MSHeader msHeader = getMsHeaderObj(sFile);
					DaltaVio.Core.GroupHeader groupHeader = this.normalPeptides.getGroupHeaderBySourceFile(sFile);
					DaltaVio.Core.ReplicateHeader repHeader = this.normalPeptides.getReplicateHeaderBySourceFile(sFile);
					if (msHeader == null || msHeader.getMS1QuantHeader() == null || groupHeader == null || repHeader == null || !_sGroup.equals(groupHeader.getGroupName()))
						continue;
					int r = alReps.indexOf(repHeader.getReplicateName());
					if (r >= 0)
						dInt[r] += getMS1QuantIntensity(_pSet, lfPep, sFile, null);
				}
			}
		}
		return dInt;
	}

	/*
	 * The quantified peptides (precursors) of a peptide list that its protein's MS1 quantitation
	 * uses: those with an intensity under the set's settings, the most intense (summed over all
	 * runs, so the same in every group) first; with the set's top precursors only the N most
	 * intense, with the project's limit of quantified peptides per protein only those of its N
	 * most intense peptides.
	 */
	private ArrayList<MS1QuantNRPepsByTheoMr> getProteinQuantPeptides(ProteinSet _pSet, PepList _pl)
	{
		MS1QuantPSSettings settings = getMS1QuantSettings(_pSet);
		final Hashtable<MS1QuantNRPepsByTheoMr, Double> htInt = new Hashtable<MS1QuantNRPepsByTheoMr, Double>();
		for (int p = 0; p < _pl.size(); p++) {
			NRPeptides nrPep = this.normalPeptides.getNRPeptidesObj(((Peptide) _pl.getPepList().get(p)).getPepSeq());
			for (int q = 0; nrPep != null && nrPep.getAlNRPepsByTheoMr() != null && q < nrPep.getAlNRPepsByTheoMr().size(); q++) {
				if (!(nrPep.getAlNRPepsByTheoMr().get(q) instanceof MS1QuantNRPepsByTheoMr))
					continue;
				MS1QuantNRPepsByTheoMr ms1Pep = (MS1QuantNRPepsByTheoMr) nrPep.getAlNRPepsByTheoMr().get(q);
				double dInt = 0;
				for (String sFile : ms1Pep.getSourceFileNames())
					for (NRPepsByTheoMrSpecies species : ms1Pep.getNRPepsByTheoMrSpecies(sFile))
						dInt += getMS1QuantIntensity(_pSet, ms1Pep, sFile, getSpeciesLabel(species));
				if (dInt > 0)
					htInt.put(ms1Pep, new Double(dInt));
			}
		}
		ArrayList<MS1QuantNRPepsByTheoMr> alPeps = new ArrayList<MS1QuantNRPepsByTheoMr>(htInt.keySet());
		Collections.sort(alPeps, new java.util.Comparator<MS1QuantNRPepsByTheoMr>() {
			public int compare(MS1QuantNRPepsByTheoMr _a, MS1QuantNRPepsByTheoMr _b) { return htInt.get(_b).compareTo(htInt.get(_a)); }
		});
		int iMaxPeps = getProteomeUserSettings().getMaxNumQuantPeptides();
		ArrayList<MS1QuantNRPepsByTheoMr> alUsed = new ArrayList<MS1QuantNRPepsByTheoMr>();
		java.util.HashSet<NRPeptides> hsPeps = new java.util.HashSet<NRPeptides>();
		for (MS1QuantNRPepsByTheoMr ms1Pep : alPeps) {
			if ((settings.getUseTopPrecursors() && alUsed.size() >= settings.getNumTopPrecursors())
					|| (iMaxPeps > 0 && hsPeps.size() >= iMaxPeps && !hsPeps.contains(ms1Pep.getNRPeptide())))
				continue;
			alUsed.add(ms1Pep);
			hsPeps.add(ms1Pep.getNRPeptide());
		}
		return alUsed;
	}

	/*
	 * getRelExp on intensities (ProteinSet.getUseIntensitiesForLabelFreeRelExp): log2 of the group's
	 * mean replicate intensity over the reference groups' mean, and the std dev over the replicates.
	 */
	private double[] getIntensityRelExp(ProteinSet _pSet, PepList _pl, String _sGroup, String[] _sRefGroups)
	{
		String[] sRefs = _sRefGroups;
		if (sRefs == null || sRefs.length == 0)
			sRefs = toStringArray((_pSet.getLabelFreeQuantReferenceGroups() != null) ? _pSet.getLabelFreeQuantReferenceGroups() : getLabelFreeQuantReferenceGroups());
		double dRef = 0;
		for (int i = 0; i < sRefs.length; i++)
			dRef += getAvgOf(getReplicateIntensities(_pSet, _pl, sRefs[i]));
		dRef = (sRefs.length > 0 ? dRef / sRefs.length : 0) + 0.5;
		double[] dInt = getReplicateIntensities(_pSet, _pl, _sGroup);
		ArrayList al = new ArrayList();
		for (int i = 0; i < dInt.length; i++)
			al.add(new Double(Math.log((dInt[i] + 0.5) / dRef) / Math.log(2.0)));
		double[] dRet = new double[2];
		dRet[0] = Math.log((getAvgOf(dInt) + 0.5) / dRef) / Math.log(2.0);
		dRet[1] = ProteinSet.getAvgAndStdDev(al)[1];
		return dRet;
	}

	private static double getAvgOf(double[] _d)
	{
		double dSum = 0;
		for (int i = 0; i < _d.length; i++)
			dSum += _d[i];
		return _d.length > 0 ? dSum / _d.length : 0;
	}

	/*
	 * { F statistic, p-value } of a one-way ANOVA of the replicate spectral counts over the groups, or
	 * null when there are too few groups or replicates.
	 */
	private double[] getAnova(ProteinSet _pSet, PepList _pl, String[] _sGroups)
	{
		ArrayList<double[]> alData = new ArrayList<double[]>();
		for (int g = 0; g < _sGroups.length; g++) {
			double[] dSC = getReplicateSpectra(_pSet, _pl, _sGroups[g]);
			if (dSC.length < 2)
				return null;
			alData.add(dSC);
		}
		if (alData.size() < 2)
			return null;
		try {
			org.apache.commons.math.stat.inference.OneWayAnovaImpl anova = new org.apache.commons.math.stat.inference.OneWayAnovaImpl();
			double dF = anova.anovaFValue(alData);
			double dP = anova.anovaPValue(alData);
			if (Double.isNaN(dF))
				return null;
			return new double[] { dF, dP };
		} catch (Exception e) {
			return null;
		}
	}

	private static String[] toStringArray(ArrayList<String> _al)
	{
		return _al.toArray(new String[_al.size()]);
	}

	// ---------------------------------------------------------------------------------------
	// rows of the viewer's protein and peptide tables (row 0: column names)
	// ---------------------------------------------------------------------------------------

	/*
	 * Number of bio-annotation columns (one per visible namespace) of each project analysis, or null
	 * when the set shows no annotations.
	 */
	public int[] getNumBioAnnotationColumnsVisibleForProteinSet(int _iInx)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		if (pSet == null || !pSet.getBioAnnotationsVisible() || this.alProjectBioAnalysisHeaders.size() == 0)
			return null;
		int[] iNum = new int[this.alProjectBioAnalysisHeaders.size()];
		for (int a = 0; a < iNum.length; a++) {
			ArrayList<String> alNS = this.alProjectBioAnalysisHeaders.get(a).getNameSpaces();
			iNum[a] = (alNS == null) ? 0 : alNS.size();
		}
		return iNum;
	}

	public ArrayList getProteinSetProteinInfo(int _iInx)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		ArrayList alRows = new ArrayList();
		boolean bMulti = hasMultipleResultTypes();
		boolean bLabelFree = getUseLabelFreeQuantMethod();
		// the same groups the viewer sizes the table with (ProteinSetViewer.renderProteinSet)
		String[] sGroups = bLabelFree ? toStringArray(getSchemaGroupNames()) : getReporterGroupNames();
		int[] iBio = getNumBioAnnotationColumnsVisibleForProteinSet(_iInx);

		ArrayList alHeader = new ArrayList();
		alHeader.add("Select");
		alHeader.add("Protein Group");
		alHeader.add("Source");
		alHeader.add("Sequence ID");
		alHeader.add("Sequence Name");
		if (iBio != null)
			for (int a = 0; a < iBio.length; a++)
				for (int n = 0; n < iBio[a]; n++)
					alHeader.add(this.alProjectBioAnalysisHeaders.get(a).getAnalysisName() + ": "
							+ this.alProjectBioAnalysisHeaders.get(a).getNameSpaces().get(n));
		alHeader.add("Length");
		alHeader.add("MW (kDa)");
		alHeader.add("pI");
		if (bMulti) {
			String[] sEngines = { "Mascot", "Sequest", "BradaRex!" };
			for (int e = 0; e < sEngines.length; e++) {
				alHeader.add(sEngines[e] + " Protein Group Probability");
				alHeader.add(sEngines[e] + " Protein Probability");
			}
		}
		alHeader.add("Protein Group Probability");
		alHeader.add("Protein Probability");
		if (!bMulti)
			alHeader.add("Protein Score");
		alHeader.add("Number of Peptides");
		alHeader.add("Percent Coverage");
		alHeader.add("Spectral Count");
		alHeader.add("F-Statistic");
		alHeader.add("p-value");
		for (int g = 0; g < sGroups.length; g++) {
			if (bLabelFree) {
				alHeader.add(sGroups[g] + " Protein Group Probability");
				alHeader.add(sGroups[g] + " Protein Probability");
				if (!bMulti)
					alHeader.add(sGroups[g] + " Protein Score");
				alHeader.add(sGroups[g] + " Number of Peptides");
				alHeader.add(sGroups[g] + " Percent Coverage");
				alHeader.add(sGroups[g] + " Spectral Count");
			}
			alHeader.add(sGroups[g] + " Average SC");
			alHeader.add(sGroups[g] + " SC Std Dev");
			alHeader.add(sGroups[g] + " SC % Std Dev");
			alHeader.add(sGroups[g] + " Rel. Exp. (Log2)");
			alHeader.add(sGroups[g] + " Rel. Exp. Std Dev");
		}
		alRows.add(alHeader);
		if (pSet == null)
			return alRows;

		double[] dAnova;
		ArrayList alGenes = pSet.getGenes();
		for (int i = 0; i < alGenes.size(); i++) {
			Object gene = alGenes.get(i);
			PepList pl = pSet.getPepList(gene);
			ArrayList alRow = new ArrayList();
			alRow.add(JCB_NOT_CHECKED);
			alRow.add(new Integer(pSet.getGroupNum(gene)));
			alRow.add(pSet.getRank(gene));
			alRow.add(ProteinSet.getGeneId(gene));
			alRow.add(ProteinSet.getGeneName(gene));
			if (iBio != null)
				for (int a = 0; a < iBio.length; a++)
					for (int n = 0; n < iBio[a]; n++)
						alRow.add(getBioAnnotationCell(gene, a, n));
			String sSeq = pSet.getSequence(gene);
			if (gene instanceof SeqDBDetail) {
				SeqDBDetail detail = (SeqDBDetail) gene;
				alRow.add(new Integer(detail.getSeqLength() > 0 ? detail.getSeqLength() : (sSeq == null ? 0 : sSeq.length())));
				alRow.add(new Double(detail.getAverageMass() / 1000.0));
				alRow.add(new Double(detail.getPIValue()));
			} else {
				alRow.add(new Integer(sSeq == null ? 0 : sSeq.length()));
				alRow.add(new Double(0.0));
				alRow.add(new Double(0.0));
			}
			if (bMulti)
				for (int e = 0; e < 3; e++)
					addProbabilityCells(alRow, pSet, new String[] { "Mascot", "Sequest", "BradaRex!" }[e], gene, true);
			addProbabilityCells(alRow, pSet, ProteinSet.ALL_PEPTIDES, gene, true);
			if (!bMulti)
				alRow.add(new Double(pSet.getTotalScore(pl)));
			alRow.add(new Integer(pl.size()));
			alRow.add(new Double(pSet.getSeqCoverage(gene)));
			alRow.add(new Integer(pSet.getTotalSpectra(pl)));
			dAnova = bLabelFree ? getAnova(pSet, pl, sGroups) : null;
			// reporter ions: pseudo spectral counts by reporter replicate
			Hashtable<String, ArrayList<String>> htGroupReps = new Hashtable<String, ArrayList<String>>();
			Hashtable<String, Double> htPseudoSC = getUseReporterQuant() ? getReporterPseudoSC(pSet, pl, htGroupReps)
					: (getUseIsotopicMS1Quant() ? getIsotopicPseudoSC(pSet, pl, htGroupReps) : null);
			alRow.add(dAnova == null ? (Object) "" : (Object) new Double(dAnova[0]));
			alRow.add(dAnova == null ? (Object) "" : (Object) new Double(dAnova[1]));
			for (int g = 0; g < sGroups.length; g++) {
				if (bLabelFree) {
					PepList plGroup = new PepList();
					for (int p = 0; p < pl.size(); p++) {
						NRPepsPlusMods nrPM = pSet.getNRPepsPlusMods((Peptide) pl.getPepList().get(p));
						if (nrPM != null && nrPM.inGroup(sGroups[g]))
							plGroup.add((Peptide) pl.getPepList().get(p));
					}
					addProbabilityCells(alRow, pSet, sGroups[g], gene, true);
					if (!bMulti)
						alRow.add(new Double(pSet.getTotalScore(plGroup)));
					alRow.add(new Integer(plGroup.size()));
					alRow.add(new Double(pSet.computeCoverage(gene, plGroup)));
					alRow.add(new Integer(pSet.getTotalSpectra(pl, sGroups[g])));
					double[] dStats = getGroupSCStats(pSet, pl, sGroups[g]);
					double[] dRel = getRelExp(pSet, pl, sGroups[g], null);
					alRow.add(new Double(dStats[0]));
					alRow.add(new Double(dStats[1]));
					alRow.add(new Double(dStats[2]));
					alRow.add(new Double(dRel[0]));
					alRow.add(new Double(dRel[1]));
				} else if (htPseudoSC != null) {
					double[] dStats = getReporterGroupStats(htPseudoSC, htGroupReps, sGroups[g], getLabelQuantReferenceGroup());
					for (int c = 0; c < 5; c++)
						alRow.add(new Double(dStats[c]));
				} else {
					for (int c = 0; c < 5; c++)
						alRow.add("");
				}
			}
			alRows.add(alRow);
		}
		return alRows;
	}

	/*
	 * The protein group probability (when _bGroupProb) and protein probability cells of _gene in data
	 * set _sDataSet of the set's probabilities ("" when not calculated for it).
	 */
	private static void addProbabilityCells(ArrayList _alRow, ProteinSet _pSet, String _sDataSet, Object _gene, boolean _bGroupProb)
	{
		boolean bHas = _pSet.hasProbabilities(_sDataSet);
		if (_bGroupProb)
			_alRow.add(bHas ? (Object) new Double(_pSet.getProteinGroupProbability(_sDataSet, _gene)) : (Object) "");
		_alRow.add(bHas ? (Object) new Double(_pSet.getProteinProbability(_sDataSet, _gene)) : (Object) "");
	}

	/*
	 * Reporter-ion pseudo spectral counts of a peptide list: every spectrum counts once, shared out
	 * over its reporter replicates in proportion to their reporter intensities. Replicate -> pseudo
	 * SC; _htGroupReps gets each reporter group's replicates.
	 */
	private Hashtable<String, Double> getReporterPseudoSC(ProteinSet _pSet, PepList _pl, Hashtable<String, ArrayList<String>> _htGroupReps)
	{
		Hashtable<String, Double> htPseudoSC = new Hashtable<String, Double>();
		for (int p = 0; p < _pl.size(); p++) {
			NRPepsPlusMods nrPM = _pSet.getNRPepsPlusMods((Peptide) _pl.getPepList().get(p));
			if (nrPM == null)
				continue;
			for (DBSearchQueries query : nrPM.getDBSearchQueriesArray()) {
				ArrayList alData = query.getReporterQuantData();
				if (alData == null)
					continue;
				double dTotal = 0;
				double[] dInt = new double[alData.size()];
				for (int i = 0; i < alData.size(); i++) {
					ReporterQuantData rqd = (ReporterQuantData) alData.get(i);
					dInt[i] = Math.max(0, getReporterIntensity(query, rqd));
					dTotal += dInt[i];
				}
				if (dTotal <= 0)
					continue;
				for (int i = 0; i < alData.size(); i++) {
					ReporterQuantData rqd = (ReporterQuantData) alData.get(i);
					if (rqd.getRepQuantGroupHeader() == null || rqd.getRepQuantReplicateHeader() == null)
						continue;
					String sGroup = rqd.getRepQuantGroupHeader().getReporterGroupName();
					String sRep = rqd.getRepQuantReplicateHeader().getReplicateName();
					Double dSC = htPseudoSC.get(sRep);
					htPseudoSC.put(sRep, new Double((dSC == null ? 0 : dSC.doubleValue()) + dInt[i] / dTotal));
					if (!_htGroupReps.containsKey(sGroup))
						_htGroupReps.put(sGroup, new ArrayList<String>());
					if (!_htGroupReps.get(sGroup).contains(sRep))
						_htGroupReps.get(sGroup).add(sRep);
				}
			}
		}
		return htPseudoSC;
	}

	/*
	 * The reporter intensity of _rqd in the spectrum of _query (corrected or not, as set); with
	 * normalization on total intensities, times the labelling normalization factor of its group's
	 * intensity replicate ("group (plex:replicate)").
	 */
	private double getReporterIntensity(DBSearchQueries _query, ReporterQuantData _rqd)
	{
		double dInt = getUseReporterQuantCorrectedIntensities() ? _rqd.getCorrectedIntensity() : _rqd.getIntensity(getReporterQuantChooseClosestPeak());
		if (!getUseSCNormalization() || !getUseTotalSCForNormalization())
			return dInt;
		DaltaVio.Core.LabelingQuantReplicateIntensityHeader intHeader = _rqd.getRepQuantGroupHeader().getIntensityReplicateHeader(getLabelingMethodReplicateName(
				_query.getGroupHeader().getGroupName(), _rqd.getRepQuantGroupHeader().getReporterGroupName(), _query.getReplicateHeader().getReplicateName(), null));
		return (intHeader != null && intHeader.getIntNormFactor() != null) ? dInt * intHeader.getIntNormFactor().doubleValue() : dInt;
	}

	/*
	 * Isotopic labelling pseudo spectral counts of a peptide list: every quantified peptide it is
	 * quantified from (getProteinQuantPeptides) counts once in each run, shared out over the run's
	 * label groups in proportion to their species intensities.
	 * Intensity replicate ("group (plex:replicate)") -> pseudo SC; _htGroupReps as for reporter ions.
	 */
	private Hashtable<String, Double> getIsotopicPseudoSC(ProteinSet _pSet, PepList _pl, Hashtable<String, ArrayList<String>> _htGroupReps)
	{
		Hashtable<String, Double> htPseudoSC = new Hashtable<String, Double>();
		java.util.HashSet<String> hsSeqs = new java.util.HashSet<String>();
		ArrayList<MS1QuantNRPepsByTheoMr> alUsed = getProteinQuantPeptides(_pSet, _pl);
		for (int p = 0; p < _pl.size(); p++) {
			String sSeq = ((Peptide) _pl.getPepList().get(p)).getPepSeq();
			NRPeptides nrPep = this.normalPeptides.getNRPeptidesObj(sSeq);
			if (!hsSeqs.add(sSeq) || nrPep == null || nrPep.getAlNRPepsByTheoMr() == null)
				continue;
			for (NRPepsByTheoMr quantPep : nrPep.getAlNRPepsByTheoMr()) {
				if (!(quantPep instanceof DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr) || !alUsed.contains(quantPep))
					continue;
				DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr isoPep = (DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr) quantPep;
				for (String sFile : isoPep.getSourceFileNames()) {
					MSHeader msHeader = getMsHeaderObj(sFile);
					DaltaVio.Core.GroupHeader plexHeader = this.normalPeptides.getGroupHeaderBySourceFile(sFile);
					DaltaVio.Core.ReplicateHeader repHeader = this.normalPeptides.getReplicateHeaderBySourceFile(sFile);
					ArrayList<NRPepsByTheoMrSpecies> alSpecies = isoPep.getNRPepsByTheoMrSpecies(sFile);
					if (msHeader == null || msHeader.getMS1QuantHeader() == null || plexHeader == null || repHeader == null || alSpecies == null)
						continue;
					Hashtable<String, Double> htGroupInt = new Hashtable<String, Double>();
					double dTotal = 0;
					for (NRPepsByTheoMrSpecies obj : alSpecies) {
						if (!(obj instanceof DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies))
							continue;
						DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies species = (DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies) obj;
						ReporterQuantGroupHeader rqgh = msHeader.getMS1QuantHeader().getReporterQuantGroupHeaderForSpecies(species);
						double dInt = getMS1QuantIntensity(_pSet, isoPep, sFile, species.getSpeciesName());
						if (rqgh == null || dInt <= 0)
							continue;
						Double d = htGroupInt.get(rqgh.getReporterGroupName());
						htGroupInt.put(rqgh.getReporterGroupName(), new Double((d == null ? 0 : d.doubleValue()) + dInt));
						dTotal += dInt;
					}
					for (String sGroup : htGroupInt.keySet()) {
						String sRep = getLabelingMethodReplicateName(plexHeader.getGroupName(), sGroup, repHeader.getReplicateName(), null);
						Double dSC = htPseudoSC.get(sRep);
						htPseudoSC.put(sRep, new Double((dSC == null ? 0 : dSC.doubleValue()) + htGroupInt.get(sGroup).doubleValue() / dTotal));
						if (!_htGroupReps.containsKey(sGroup))
							_htGroupReps.put(sGroup, new ArrayList<String>());
						if (!_htGroupReps.get(sGroup).contains(sRep))
							_htGroupReps.get(sGroup).add(sRep);
					}
				}
			}
		}
		return htPseudoSC;
	}

	/*
	 * { average pseudo SC over the group's reporter replicates, its std dev, % std dev, log2 relative
	 * expression against the reference group (half a count added to both, as for spectral counts),
	 * std dev of the replicates' log2 relative expressions }.
	 */
	private static double[] getReporterGroupStats(Hashtable<String, Double> _htPseudoSC, Hashtable<String, ArrayList<String>> _htGroupReps, String _sGroup, String _sRefGroup)
	{
		double[] dRet = new double[5];
		double[] dRef = getAvgAndStdDevOfReps(_htPseudoSC, _htGroupReps.get(_sRefGroup));
		ArrayList<String> alReps = _htGroupReps.get(_sGroup);
		double[] dAvg = getAvgAndStdDevOfReps(_htPseudoSC, alReps);
		ArrayList alLog = new ArrayList();
		for (int r = 0; alReps != null && r < alReps.size(); r++)
			alLog.add(new Double(Math.log((_htPseudoSC.get(alReps.get(r)).doubleValue() + 0.5) / (dRef[0] + 0.5)) / Math.log(2.0)));
		dRet[0] = dAvg[0];
		dRet[1] = dAvg[1];
		dRet[2] = dAvg[0] > 0 ? 100.0 * dAvg[1] / dAvg[0] : 0.0;
		dRet[3] = Math.log((dAvg[0] + 0.5) / (dRef[0] + 0.5)) / Math.log(2.0);
		dRet[4] = ProteinSet.getAvgAndStdDev(alLog)[1];
		return dRet;
	}

	private static double[] getAvgAndStdDevOfReps(Hashtable<String, Double> _htPseudoSC, ArrayList<String> _alReps)
	{
		ArrayList al = new ArrayList();
		for (int r = 0; _alReps != null && r < _alReps.size(); r++)
			al.add(_htPseudoSC.get(_alReps.get(r)));
		return ProteinSet.getAvgAndStdDev(al);
	}

	private String[] getReporterGroupNames()
	{
		ArrayList<String> alNames = new ArrayList<String>();
		for (Object key : getTargetReporterQuantGroupHash().keySet())
			alNames.add(key.toString());
		java.util.Collections.sort(alNames);
		return toStringArray(alNames);
	}

	private String getBioAnnotationCell(Object _gene, int _iAnalysis, int _iNameSpace)
	{
		if (!(_gene instanceof SeqDBDetail))
			return "";
		ArrayList<String> alTerms = ((SeqDBDetail) _gene).getBioAnnotationTerms(_iAnalysis, _iNameSpace);
		if (alTerms == null)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < alTerms.size(); i++) {
			if (i > 0)
				sb.append("; ");
			sb.append(alTerms.get(i));
		}
		return sb.toString();
	}

	/*
	 * One row per spectrum (query) of each of the set's peptides.
	 */
	public ArrayList getProteinSetPeptideInfo(int _iInx)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		ArrayList alRows = new ArrayList();
		boolean bMulti = hasMultipleResultTypes();
		String[] sEngines = { "Mascot", "Sequest", "BradaRex!" };

		ArrayList alHeader = new ArrayList();
		alHeader.add("Select");
		alHeader.add("Rank");
		alHeader.add("Observed m/z");
		alHeader.add("Mr (expt)");
		alHeader.add("Mr (calc)");
		alHeader.add("Delta Mass");
		alHeader.add("Charge");
		if (bMulti) {
			for (int e = 0; e < sEngines.length; e++) {
				alHeader.add(sEngines[e] + " Score");
				alHeader.add(sEngines[e] + " F-Value");
				alHeader.add(sEngines[e] + " Probability");
			}
		} else {
			alHeader.add("Score");
			alHeader.add("Delta Score");
			alHeader.add("F-Value");
			alHeader.add("Peptide Probability");
		}
		alHeader.add("Sequence");
		alHeader.add("Modifications");
		alHeader.add("Enzymatic Termini");
		alHeader.add("Total Spectral Count");
		alHeader.add("Intensity");
		alHeader.add("Total Intensity");
		// quantitation columns in the order PeptideViewerTable.processPeptideColumnChange lays them out
		int iQuantType = getQuantType();
		boolean bMS1Detail = iQuantType == QUANT_TYPE_ISOTOPIC_MS1 || iQuantType == QUANT_TYPE_LABEL_FREE_MS1;
		String[] sChannels = getPeptideQuantChannels();
		for (int c = 0; c < sChannels.length; c++) {
			alHeader.add(sChannels[c] + " Intensity");
			alHeader.add(sChannels[c] + " Log2 Rel. Exp.");
		}
		alHeader.add("Query");
		if (iQuantType != QUANT_TYPE_NONE)
			alHeader.add("Used for Protein Quant");
		if (bMS1Detail) {
			alHeader.add("Quant Peptide ID");
			alHeader.add("Quant Peptide Rank");
			alHeader.add("Quant Score");
			alHeader.add("Num Quantified Species");
			alHeader.add("Parent Scan Number");
			alHeader.add("Parent Retention Time");
		}
		alHeader.add("Group");
		alHeader.add("Replicate");
		alHeader.add("Source File");
		alHeader.add("Result File");
		alRows.add(alHeader);
		if (pSet == null)
			return alRows;

		// the quantified peptides the set's proteins are quantified from
		java.util.HashSet<MS1QuantNRPepsByTheoMr> hsUsed = new java.util.HashSet<MS1QuantNRPepsByTheoMr>();
		for (int g = 0; bMS1Detail && g < pSet.getGenes().size(); g++)
			hsUsed.addAll(getProteinQuantPeptides(pSet, pSet.getPepList(pSet.getGenes().get(g))));
		ArrayList alPeps = pSet.getPeptides();
		for (int p = 0; p < alPeps.size(); p++) {
			Peptide pep = (Peptide) alPeps.get(p);
			NRPepsPlusMods nrPM = pSet.getNRPepsPlusMods(pep);
			if (nrPM == null)
				continue;
			ArrayList<DBSearchQueries> alQueries = nrPM.getDBSearchQueriesArray();
			// best query overall and by charge
			DBSearchQueries topQuery = null;
			double dTop = Double.NEGATIVE_INFINITY;
			Hashtable<Integer, DBSearchQueries> htTopByCharge = new Hashtable<Integer, DBSearchQueries>();
			Hashtable<Integer, Double> htTopScoreByCharge = new Hashtable<Integer, Double>();
			for (int q = 0; q < alQueries.size(); q++) {
				DBSearchQueries query = alQueries.get(q);
				double dScore = query.getScore(pep, query.getSearchEngine());
				if (dScore > dTop) {
					dTop = dScore;
					topQuery = query;
				}
				Integer charge = new Integer(query.getCharge());
				if (!htTopScoreByCharge.containsKey(charge) || dScore > htTopScoreByCharge.get(charge).doubleValue()) {
					htTopScoreByCharge.put(charge, new Double(dScore));
					htTopByCharge.put(charge, query);
				}
			}
			String sMods = this.normalPeptides.printFormattedModificationString(pep);
			int iTolTerm = (nrPM.getNrPeptide() != null) ? nrPM.getNrPeptide().getNumTolTerm() : 0;
			for (int q = 0; q < alQueries.size(); q++) {
				DBSearchQueries query = alQueries.get(q);
				String sEngine = query.getSearchEngine();
				ArrayList alRow = new ArrayList();
				alRow.add(JCB_NOT_CHECKED);
				if (query == topQuery)
					alRow.add("Top Scoring");
				else if (htTopByCharge.get(new Integer(query.getCharge())) == query)
					alRow.add("Top By Charge");
				else
					alRow.add("");
				int iCharge = query.getCharge();
				double dExpt = query.getExptMass();
				alRow.add(new Double(iCharge > 0 ? (dExpt + iCharge * PROTON_MASS_MZ) / iCharge : dExpt));
				alRow.add(new Double(dExpt));
				alRow.add(new Double(nrPM.getCalcMass()));
				alRow.add(new Double(dExpt - nrPM.getCalcMass()));
				alRow.add(new Integer(iCharge));
				if (bMulti) {
					for (int e = 0; e < sEngines.length; e++) {
						if (sEngines[e].equals(sEngine)) {
							alRow.add(new Double(query.getScore(pep, sEngine)));
							alRow.add(new Double(query.getFval(pep, sEngine)));
							alRow.add(new Double(query.getProb(pep, sEngine)));
						} else {
							alRow.add("");
							alRow.add("");
							alRow.add("");
						}
					}
				} else {
					alRow.add(new Double(query.getScore(pep, sEngine)));
					alRow.add(new Double(query.getScoreDelta(pep, sEngine)));
					alRow.add(new Double(query.getFval(pep, sEngine)));
					alRow.add(new Double(query.getProb(pep, sEngine)));
				}
				alRow.add(pep.getPepSeq());
				alRow.add(sMods);
				alRow.add(new Integer(iTolTerm));
				alRow.add(new Integer(nrPM.getTotalSpectra()));
				MSSpectra ms = getMSSpectra(query);
				alRow.add(ms != null ? (Object) new Double(ms.getIntensity()) : (Object) "");
				alRow.add(new Double(getTotalSpectraIntensity(alQueries, null)));
				double[] dChannels = getPeptideQuantValues(pSet, pep, alQueries, query, ms, sChannels);
				double dRef = getReferenceChannelValue(dChannels, sChannels, query);
				for (int c = 0; c < sChannels.length; c++) {
					alRow.add(dChannels[c] > 0 ? (Object) new Double(dChannels[c]) : (Object) "");
					alRow.add(dChannels[c] > 0 && dRef > 0 ? (Object) new Double(Math.log(dChannels[c] / dRef) / Math.log(2.0)) : (Object) "");
				}
				alRow.add(query.getQuery());
				String sSource = (query.getDBSearchHeader() != null) ? query.getDBSearchHeader().getSourceFile() : "";
				NRPepsByTheoMr quantPep = bMS1Detail ? getNRPepsByTheoMrByQuery(sSource, query.getQuery()) : null;
				double dTotal = 0;
				for (int c = 0; c < dChannels.length; c++)
					dTotal += Math.max(0, dChannels[c]);
				if (iQuantType != QUANT_TYPE_NONE)
					alRow.add(dTotal > 0 && (!bMS1Detail || hsUsed.contains(quantPep)) ? "Yes" : "No");
				if (bMS1Detail) {
					MS1QuantNRPepsByTheoMr ms1Pep = (quantPep instanceof MS1QuantNRPepsByTheoMr) ? (MS1QuantNRPepsByTheoMr) quantPep : null;
					MS1QuantPSSettings settings = getMS1QuantSettings(pSet);
					alRow.add(ms1Pep != null ? (Object) String.valueOf(ms1Pep.getId()) : (Object) "");
					alRow.add(ms1Pep != null && query == topQuery ? "Top Quant Peptide" : "");
					alRow.add(ms1Pep != null ? (Object) new Double(ms1Pep.getQuantScore(sSource, settings)) : (Object) "");
					alRow.add(ms1Pep != null ? (Object) new Integer(ms1Pep.getNumQuantifiedSpecies(sSource, settings.getMinIsoScore())) : (Object) "");
					alRow.add(ms != null && ms.getParentScanNumber() != null ? (Object) ms.getParentScanNumber() : (Object) "");
					alRow.add(ms != null && ms.getParentRetentionTime() != null ? (Object) ms.getParentRetentionTime() : (Object) "");
				}
				alRow.add(query.getGroupHeader() != null ? query.getGroupHeader().getGroupName() : "");
				alRow.add(query.getReplicateHeader() != null ? query.getReplicateHeader().getReplicateName() : "");
				alRow.add(query.getDBSearchHeader() != null ? query.getDBSearchHeader().getSourceFile() : "");
				alRow.add(query.getResultFile());
				alRows.add(alRow);
			}
		}
		return alRows;
	}

	/*
	 * The quantitation channels of the peptide table (two columns each, as PeptideColumnSelect counts
	 * them): the reporter ion masses, the isotopic label species, or the sample groups.
	 */
	private String[] getPeptideQuantChannels()
	{
		int iQuantType = getQuantType();
		ArrayList<String> al = new ArrayList<String>();
		if (iQuantType == QUANT_TYPE_REPORTER) {
			getNumReporterIons();
			for (Double dMass : this.alReporterIonMasses)
				al.add(dMass.toString());
		} else if (iQuantType == QUANT_TYPE_ISOTOPIC_MS1)
			al.addAll(getIsotopicSpeciesNames());
		else if (iQuantType != QUANT_TYPE_NONE)
			al.addAll(getSchemaGroupNames());
		return al.toArray(new String[al.size()]);
	}

	/*
	 * Summed precursor intensity of the spectra of the queries (of group _sGroup, or all).
	 */
	private double getTotalSpectraIntensity(ArrayList<DBSearchQueries> _alQueries, String _sGroup)
	{
		double dTotal = 0;
		for (DBSearchQueries query : _alQueries) {
			if (_sGroup != null && (query.getGroupHeader() == null || !_sGroup.equals(query.getGroupHeader().getGroupName())))
				continue;
			MSSpectra ms = getMSSpectra(query);
			if (ms != null && ms.getIntensity() > 0)
				dTotal += ms.getIntensity();
		}
		return dTotal;
	}

	/*
	 * The peptide's intensity in each channel for the row of _query: the spectrum's reporter ions, the
	 * species of the run's quantified peptide (isotopic labelling), the group mean over the quantified
	 * peptide's runs (label-free MS1) or the summed precursor intensities of the group (precursor intensity).
	 */
	private double[] getPeptideQuantValues(ProteinSet _pSet, Peptide _pep, ArrayList<DBSearchQueries> _alQueries, DBSearchQueries _query, MSSpectra _ms, String[] _sChannels)
	{
		double[] dValues = new double[_sChannels.length];
		int iQuantType = getQuantType();
		String sSource = (_query.getDBSearchHeader() != null) ? _query.getDBSearchHeader().getSourceFile() : "";
		if (iQuantType == QUANT_TYPE_REPORTER) {
			ArrayList alData = _query.getReporterQuantData();
			for (int i = 0; alData != null && i < alData.size(); i++) {
				ReporterQuantData rqd = (ReporterQuantData) alData.get(i);
				for (int c = 0; c < _sChannels.length; c++)
					if (Math.abs(rqd.getAssignedPeakMass() - Double.parseDouble(_sChannels[c])) <= getReporterMassTolerance())
						dValues[c] = getReporterIntensity(_query, rqd);
			}
		} else if (iQuantType == QUANT_TYPE_PRECURSOR_INTENSITY) {
			for (int c = 0; c < _sChannels.length; c++)
				dValues[c] = getTotalSpectraIntensity(_alQueries, _sChannels[c]);
		} else if (iQuantType == QUANT_TYPE_ISOTOPIC_MS1 || iQuantType == QUANT_TYPE_LABEL_FREE_MS1) {
			NRPepsByTheoMr quantPep = getNRPepsByTheoMrByQuery(sSource, _query.getQuery());
			if (quantPep instanceof DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr) {
				DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr isoPep = (DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr) quantPep;
				MSHeader msHeader = getMsHeaderObj(sSource);
				for (int c = 0; msHeader != null && msHeader.getMS1QuantHeader() != null && c < _sChannels.length; c++)
					dValues[c] = getMS1QuantIntensity(_pSet, isoPep, sSource, _sChannels[c]);
			} else if (quantPep instanceof DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr) {
				DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr lfPep = (DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr) quantPep;
				int[] iNum = new int[_sChannels.length];
				for (String sFile : lfPep.getSourceFileNames()) {
					MSHeader msHeader = getMsHeaderObj(sFile);
					DaltaVio.Core.GroupHeader groupHeader = this.normalPeptides.getGroupHeaderBySourceFile(sFile);
					if (msHeader == null || msHeader.getMS1QuantHeader() == null || groupHeader == null)
						continue;
					int c = Arrays.asList(_sChannels).indexOf(groupHeader.getGroupName());
					double dInt = getMS1QuantIntensity(_pSet, lfPep, sFile, null);
					if (c >= 0 && dInt > 0) {
						dValues[c] += dInt;
						iNum[c]++;
					}
				}
				for (int c = 0; c < _sChannels.length; c++)
					if (iNum[c] > 0)
						dValues[c] /= iNum[c];
			}
		}
		return dValues;
	}

	/*
	 * The value relative expressions are taken against: the reference group's reporter ion or label
	 * in the row's plex, or the mean of the label-free reference groups.
	 */
	private double getReferenceChannelValue(double[] _dValues, String[] _sChannels, DBSearchQueries _query)
	{
		int iQuantType = getQuantType();
		if (iQuantType == QUANT_TYPE_NONE || _sChannels.length == 0)
			return 0;
		if (iQuantType == QUANT_TYPE_PRECURSOR_INTENSITY || iQuantType == QUANT_TYPE_LABEL_FREE_MS1) {
			double dSum = 0;
			int iNum = 0;
			for (String sRef : getLabelFreeQuantReferenceGroups()) {
				int c = Arrays.asList(_sChannels).indexOf(sRef);
				if (c >= 0 && _dValues[c] > 0) {
					dSum += _dValues[c];
					iNum++;
				}
			}
			return iNum > 0 ? dSum / iNum : 0;
		}
		// labelled: the reference group's label of this plex
		ArrayList<String> alLabels = (getReporterGroupsToPeaks() == null) ? null : getReporterGroupsToPeaks().get(getLabelQuantReferenceGroup());
		String sPlex = (_query.getGroupHeader() != null) ? _query.getGroupHeader().getGroupName() : "";
		for (int i = 0; alLabels != null && i < alLabels.size(); i++) {
			String sLabel = alLabels.get(i);
			boolean bPlex = sLabel.indexOf(":") > 0 && sLabel.substring(0, sLabel.indexOf(":")).trim().equals(sPlex);
			if (!bPlex && alLabels.size() > 1)
				continue;
			String sValue = sLabel.substring(sLabel.indexOf(":") + 1).trim();
			for (int c = 0; c < _sChannels.length; c++) {
				boolean bMatch = (iQuantType == QUANT_TYPE_REPORTER) ? parseLabelMass(sLabel) != null
						&& Math.abs(parseLabelMass(sLabel).doubleValue() - Double.parseDouble(_sChannels[c])) <= getReporterMassTolerance()
						: sValue.equals(_sChannels[c]);
				if (bMatch)
					return _dValues[c];
			}
		}
		return 0;
	}

	/*
	 * Genes of set _iInx matched by a peptide (sequence ids).
	 */
	public ArrayList getGeneListFromPeptide(int _iInx, String _sPepSeq, String _sPepMod)
	{
		ArrayList alRet = new ArrayList();
		ProteinSet pSet = getExistingProteinSet(_iInx);
		if (pSet == null)
			return alRet;
		// the table shows the formatted modification string, so both forms are accepted
		ArrayList alPeps = pSet.getPeptides();
		for (int p = 0; p < alPeps.size(); p++) {
			Peptide pep = (Peptide) alPeps.get(p);
			if (!pep.getPepSeq().equals(_sPepSeq))
				continue;
			if (!pep.getPepMods().equals(_sPepMod) && !this.normalPeptides.printFormattedModificationString(pep).equals(_sPepMod))
				continue;
			GeneList gl = pSet.getMatchedPepsToGeneList().getGeneList(pep);
			for (int i = 0; i < gl.size(); i++)
				if (!alRet.contains(ProteinSet.getGeneId(gl.get(i))))
					alRet.add(ProteinSet.getGeneId(gl.get(i)));
		}
		return alRet;
	}

	// ---------------------------------------------------------------------------------------
	// chart datasets
	// ---------------------------------------------------------------------------------------

	/*
	 * Value of a protein in a group for the charts' data sources: 0 total spectral count, 1 average
	 * spectral count over the replicates, 2 number of peptides, 3 percent sequence coverage.
	 * { value, standard deviation }.
	 */
	private double[] getProteinGroupValue(ProteinSet _pSet, Object _gene, String _sGroup, int _iDataType)
	{
		PepList pl = _pSet.getPepList(_gene);
		double[] dRet = new double[2];
		if (pl == null)
			return dRet;
		if (_iDataType == 1) {
			double[] dStats = getGroupSCStats(_pSet, pl, _sGroup);
			dRet[0] = dStats[0];
			dRet[1] = dStats[1];
			return dRet;
		}
		if (_iDataType == 0) {
			dRet[0] = _pSet.getTotalSpectra(pl, _sGroup);
			return dRet;
		}
		PepList plGroup = new PepList();
		for (int p = 0; p < pl.size(); p++) {
			NRPepsPlusMods nrPM = _pSet.getNRPepsPlusMods((Peptide) pl.getPepList().get(p));
			if (nrPM != null && nrPM.inGroup(_sGroup))
				plGroup.add((Peptide) pl.getPepList().get(p));
		}
		if (_iDataType == 2)
			dRet[0] = plGroup.size();
		else
			dRet[0] = _pSet.computeCoverage(_gene, plGroup);
		return dRet;
	}

	/*
	 * The top protein of each protein group of the set.
	 */
	private ArrayList getTopProteins(ProteinSet _pSet)
	{
		ArrayList alTops = new ArrayList();
		ArrayList alGenes = _pSet.getGenes();
		for (int i = 0; i < alGenes.size(); i++)
			if (ProteinSet.TOP.equals(_pSet.getRank(alGenes.get(i))))
				alTops.add(alGenes.get(i));
		return alTops;
	}

	private static final String[] CHART_DATA_SOURCES = { "Total Spectral Count (SC)", "Average Spectral Count", "Number of Peptides", "Percent Seq Coverage" };

	private static String getDataSourceName(int _iDataType)
	{
		return (_iDataType >= 0 && _iDataType < CHART_DATA_SOURCES.length) ? CHART_DATA_SOURCES[_iDataType] : "";
	}

	/*
	 * One bar series per comparison group; the description is the sequence id. Each protein takes one
	 * axis slot per group plus a gap (BarChart's domain labels), so its bar of group g sits at
	 * x = i * (groups + 1) + g + 1.
	 */
	public SpreadsheetData[] getBarChartDataset(int _iInx, String[] _sCompGroups, int _iDataType, boolean _bShowSTD)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		SpreadsheetData[] sheets = new SpreadsheetData[_sCompGroups.length];
		ArrayList alTops = (pSet == null) ? new ArrayList() : getTopProteins(pSet);
		for (int g = 0; g < _sCompGroups.length; g++) {
			BarChartSpreadsheet sheet = new BarChartSpreadsheet(_sCompGroups[g], "Sequence ID", getDataSourceName(_iDataType),
					"Standard Deviation", false, pSet == null ? "" : pSet.getProteinSetName());
			for (int i = 0; i < alTops.size(); i++) {
				Object gene = alTops.get(i);
				double[] dVal = getProteinGroupValue(pSet, gene, _sCompGroups[g], _iDataType);
				sheet.addBarChartPoint(ProteinSet.getGeneId(gene), i * (_sCompGroups.length + 1) + g + 1, dVal[0], _bShowSTD ? dVal[1] : 0.0);
			}
			sheets[g] = sheet;
		}
		return sheets;
	}

	/*
	 * Summary of the set per comparison group: the data source summed over the set's top proteins.
	 */
	public SpreadsheetData getPieChartDataset(int _iInx, String[] _sCompGroups, int _iDataType)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		SpreadsheetData sheet = new SpreadsheetData();
		sheet.initSpreadsheetData(1, 0, pSet == null ? "" : pSet.getProteinSetName());
		sheet.setXSeries("Group", 0, false);
		sheet.setXSeriesDescription1("Group");
		sheet.addYSeries(getDataSourceName(_iDataType), 2, false);
		ArrayList alTops = (pSet == null) ? new ArrayList() : getTopProteins(pSet);
		for (int g = 0; g < _sCompGroups.length; g++) {
			double dSum = 0.0;
			for (int i = 0; i < alTops.size(); i++)
				dSum += getProteinGroupValue(pSet, alTops.get(i), _sCompGroups[g], _iDataType)[0];
			sheet.addXData(g);
			sheet.addXDataDescription1(_sCompGroups[g]);
			sheet.addYData(0, dSum);
		}
		return sheet;
	}

	/*
	 * Heat map data: one row per top protein, one column per group (log2 of value + 1 when asked).
	 */
	public SpreadsheetData getExpressionChartSpreadsheet(int _iInx, String[] _sCompGroups, int _iDataType, boolean _bLog)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		DaltaVio.Core.ExpressionSpreadsheet sheet = new DaltaVio.Core.ExpressionSpreadsheet("Protein", "Sequence ID", "Sequence Name",
				_sCompGroups.length, pSet == null ? "" : pSet.getProteinSetName());
		for (int g = 0; g < _sCompGroups.length; g++)
			sheet.addYSeries(_sCompGroups[g]);
		ArrayList alTops = (pSet == null) ? new ArrayList() : getTopProteins(pSet);
		for (int i = 0; i < alTops.size(); i++) {
			Object gene = alTops.get(i);
			double[] dY = new double[_sCompGroups.length];
			for (int g = 0; g < _sCompGroups.length; g++) {
				dY[g] = getProteinGroupValue(pSet, gene, _sCompGroups[g], _iDataType)[0];
				if (_bLog)
					dY[g] = Math.log(dY[g] + 1.0) / Math.log(2.0);
			}
			sheet.addExpressionDataPoint(i + 1, _sCompGroups, dY, ProteinSet.getGeneId(gene), ProteinSet.getGeneName(gene));
		}
		return sheet;
	}

	/*
	 * Relative expression of each comparison group against the reference groups: one sheet per
	 * comparison group, y series { log2 rel. exp., its std dev, p-value (-1 unknown), % replicates found };
	 * x is the group's column on ClusterChart's axis (2 * g + 1).
	 */
	public SpreadsheetData[] getClusterChartDataset(int _iInx, String[] _sCompGroups, String[] _sRefGroups, int _iDataType, boolean _bShowProteinsInAll)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		String[] sSeries = { "Relative Expression", "Standard Deviation", "p-value", "Percent Replicates" };
		SpreadsheetData[] sheets = new SpreadsheetData[_sCompGroups.length];
		ArrayList alTops = (pSet == null) ? new ArrayList() : getTopProteins(pSet);
		for (int g = 0; g < _sCompGroups.length; g++) {
			DaltaVio.Core.ClusterChartSpreadsheet sheet = new DaltaVio.Core.ClusterChartSpreadsheet(_sCompGroups[g], "Sequence ID", "Sequence Name",
					sSeries.length, pSet == null ? "" : pSet.getProteinSetName());
			for (int s = 0; s < sSeries.length; s++)
				sheet.addYSeries(sSeries[s]);
			for (int i = 0; i < alTops.size(); i++) {
				Object gene = alTops.get(i);
				PepList pl = pSet.getPepList(gene);
				if (_bShowProteinsInAll && !isInAllGroups(pSet, pl, _sCompGroups, _sRefGroups))
					continue;
				double[] dRel = getRelExp(pSet, pl, _sCompGroups[g], _sRefGroups);
				String[] sPair = new String[_sRefGroups.length + 1];
				sPair[0] = _sCompGroups[g];
				System.arraycopy(_sRefGroups, 0, sPair, 1, _sRefGroups.length);
				double[] dAnova = getAnova(pSet, pl, sPair);
				double[] dSC = getReplicateSpectra(pSet, pl, _sCompGroups[g]);
				int iFound = 0;
				for (int r = 0; r < dSC.length; r++)
					if (dSC[r] > 0)
						iFound++;
				double[] dY = { dRel[0], dRel[1], dAnova == null ? -1.0 : dAnova[1], dSC.length == 0 ? 0.0 : 100.0 * iFound / dSC.length };
				sheet.addClusterDataPoint(2 * g + 1, sSeries, dY, ProteinSet.getGeneId(gene), ProteinSet.getGeneName(gene));
			}
			sheets[g] = sheet;
		}
		return sheets;
	}

	private boolean isInAllGroups(ProteinSet _pSet, PepList _pl, String[] _sGroups1, String[] _sGroups2)
	{
		for (int g = 0; g < _sGroups1.length; g++)
			if (_pSet.getTotalSpectra(_pl, _sGroups1[g]) == 0)
				return false;
		for (int g = 0; g < _sGroups2.length; g++)
			if (_pSet.getTotalSpectra(_pl, _sGroups2[g]) == 0)
				return false;
		return true;
	}

	/*
	 * Table (row 0: column names) of one protein's replicates in the comparison and reference groups:
	 * group, replicate, spectral count, log2 expression relative to the reference groups' average.
	 */
	public ArrayList getClusterChartReplicateData(int _iInx, String[] _sCompGroups, String[] _sRefGroups, int _iDataType, String _sGeneId)
	{
		ArrayList alRows = new ArrayList();
		ProteinSet pSet = getExistingProteinSet(_iInx);
		Object gene = (pSet == null) ? null : pSet.getGene(_sGeneId);
		if (gene == null)
			return alRows;
		ArrayList alHeader = new ArrayList();
		alHeader.add("Group");
		alHeader.add("Replicate");
		alHeader.add("Spectral Count");
		alHeader.add("Log2 Rel. Exp.");
		alRows.add(alHeader);
		PepList pl = pSet.getPepList(gene);
		double dRef = getReferenceSC(pSet, pl, _sRefGroups) + 0.5;
		ArrayList<String> alGroups = new ArrayList<String>(Arrays.asList(_sCompGroups));
		for (int g = 0; _sRefGroups != null && g < _sRefGroups.length; g++)
			if (!alGroups.contains(_sRefGroups[g]))
				alGroups.add(_sRefGroups[g]);
		for (int g = 0; g < alGroups.size(); g++) {
			ArrayList alReps = this.normalPeptides.getReplicateNames(alGroups.get(g));
			double[] dSC = getReplicateSpectra(pSet, pl, alGroups.get(g));
			for (int r = 0; r < dSC.length; r++) {
				ArrayList alRow = new ArrayList();
				alRow.add(alGroups.get(g));
				alRow.add(alReps.get(r));
				alRow.add(new Double(dSC[r]));
				alRow.add(new Double(Math.log((dSC[r] + 0.5) / dRef) / Math.log(2.0)));
				alRows.add(alRow);
			}
		}
		return alRows;
	}

	/*
	 * Volcano plot data: the cluster data of the comparison groups (x: log2 rel. exp., y series 2: p-value).
	 */
	public SpreadsheetData[] getRelExpvsLogPValueSpreadsheets(int _iInx, String[] _sCompGroups, String[] _sRefGroups, boolean _bShowProteinsInAll)
	{
		SpreadsheetData[] sheets = getClusterChartDataset(_iInx, _sCompGroups, _sRefGroups, 1, _bShowProteinsInAll);
		// x of each point is its relative expression
		for (int s = 0; s < sheets.length; s++)
			for (int j = 0; j < sheets[s].getXNumPoints(); j++)
				sheets[s].getXData().set(j, new Double(sheets[s].getYData(0, j)));
		return sheets;
	}

	/*
	 * 2-D gel: one sheet per group; x pI, y molecular weight (kDa), z spectral count in the group.
	 */
	public SpreadsheetData[] getTwoDGelViewDataset(int _iInx, String[] _sCompGroups, int _iDataType)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		SpreadsheetData[] sheets = new SpreadsheetData[_sCompGroups.length];
		ArrayList alTops = (pSet == null) ? new ArrayList() : getTopProteins(pSet);
		for (int g = 0; g < _sCompGroups.length; g++) {
			DaltaVio.Core.TwoDGelViewSpreadsheet sheet = new DaltaVio.Core.TwoDGelViewSpreadsheet(_sCompGroups[g], "Sequence ID", "pI",
					getDataSourceName(_iDataType), pSet == null ? "" : pSet.getProteinSetName());
			for (int i = 0; i < alTops.size(); i++) {
				Object gene = alTops.get(i);
				if (!(gene instanceof SeqDBDetail))
					continue;
				double dZ = getProteinGroupValue(pSet, gene, _sCompGroups[g], _iDataType)[0];
				if (dZ <= 0)
					continue;
				sheet.addTwoDGelViewPoint(ProteinSet.getGeneId(gene), ((SeqDBDetail) gene).getAverageMass() / 1000.0,
						((SeqDBDetail) gene).getPIValue(), dZ);
			}
			sheets[g] = sheet;
		}
		return sheets;
	}

	// ---------------------------------------------------------------------------------------
	// exports
	// ---------------------------------------------------------------------------------------

	private static String toCSVCell(Object _obj, int _iSigDigits)
	{
		String sVal;
		if (_obj == null || _obj instanceof JCheckBox)
			sVal = "";
		else if ((_obj instanceof Double) && _iSigDigits > 0 && !((Double) _obj).isNaN() && !((Double) _obj).isInfinite())
			sVal = new java.math.BigDecimal(((Double) _obj).doubleValue()).round(new java.math.MathContext(_iSigDigits)).stripTrailingZeros().toPlainString();
		else
			sVal = _obj.toString();
		if (sVal.indexOf(',') >= 0 || sVal.indexOf('"') >= 0 || sVal.indexOf('\n') >= 0)
			sVal = "\"" + sVal.replace("\"", "\"\"") + "\"";
		return sVal;
	}

	private static void writeCSVRow(BufferedWriter _out, ArrayList _alRow, int _iSigDigits) throws java.io.IOException
	{
		// column 0 is the table's check box
		for (int c = 1; c < _alRow.size(); c++) {
			if (c > 1)
				_out.write(",");
			_out.write(toCSVCell(_alRow.get(c), _iSigDigits));
		}
		_out.write("\n");
	}

	private static String toFileName(String _sName)
	{
		return _sName.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
	}

	/*
	 * Writes <dir>/<sequence id>.csv: the protein's row of the protein table, then the rows of its
	 * peptides.
	 */
	public void writeOneProteinNormalSpreadsheet(String _sDir, int _iInx, String _sGeneId, Object _objUsePSVViews, DaltaVio.GUI.ProteinSetViewer.ProteinColumnSelect _proColSelect, DaltaVio.GUI.ProteinViewer.PeptideColumnSelect _pepColSelect, Object _objNumSigDigits)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		if (pSet == null)
			return;
		Object gene = pSet.getGene(_sGeneId);
		if (gene == null)
			return;
		int iSigDigits = (_objNumSigDigits instanceof Number) ? ((Number) _objNumSigDigits).intValue() : 0;
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(_sDir, toFileName(_sGeneId) + ".csv")));
			ArrayList alProteins = getProteinSetProteinInfo(_iInx);
			writeCSVRow(out, (ArrayList) alProteins.get(0), 0);
			for (int i = 1; i < alProteins.size() && !getKillExport(); i++) {
				ArrayList alRow = (ArrayList) alProteins.get(i);
				if (_sGeneId.equals(alRow.get(3)))
					writeCSVRow(out, alRow, iSigDigits);
			}
			out.write("\n");
			PepList pl = pSet.getPepList(gene);
			ArrayList alPeptides = getProteinSetPeptideInfo(_iInx);
			ArrayList alHeader = (ArrayList) alPeptides.get(0);
			int iSeqCol = alHeader.indexOf("Sequence");
			writeCSVRow(out, alHeader, 0);
			for (int i = 1; i < alPeptides.size() && !getKillExport(); i++) {
				ArrayList alRow = (ArrayList) alPeptides.get(i);
				boolean bInProtein = false;
				for (int p = 0; p < pl.size() && !bInProtein; p++)
					bInProtein = ((Peptide) pl.getPepList().get(p)).getPepSeq().equals(alRow.get(iSeqCol));
				if (bInProtein)
					writeCSVRow(out, alRow, iSigDigits);
			}
			out.close();
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/*
	 * Writes the sequences of the set's proteins to <dir>/<protein set name>.fasta.
	 */
	public void writeProteinFasta(String _sDir, int _iInx)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		if (pSet == null)
			return;
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(_sDir, toFileName(pSet.getProteinSetName()) + ".fasta")));
			ArrayList alGenes = pSet.getGenes();
			for (int i = 0; i < alGenes.size() && !getKillExport(); i++) {
				Object gene = alGenes.get(i);
				if (this.normalSeqDB != null && gene instanceof SeqDBDetail && ((SeqDBDetail) gene).getPosition().longValue() >= 0) {
					out.write(this.normalSeqDB.getFormattedFastaSequence((SeqDBDetail) gene));
				} else {
					String sSeq = pSet.getSequence(gene);
					String sDesc = (gene instanceof SeqDBDetail) ? ((SeqDBDetail) gene).getFullDesc() : ProteinSet.getGeneId(gene);
					out.write(">" + sDesc + "\n");
					for (int c = 0; sSeq != null && c < sSeq.length(); c += 60)
						out.write(sSeq.substring(c, Math.min(c + 60, sSeq.length())) + "\n");
				}
			}
			out.close();
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/*
	 * Columns of an exported (tab-delimited) protein or peptide sheet that identify its rows:
	 * { sequence id, -1 } for proteins, { peptide sequence, modifications } for peptides (-1: missing).
	 */
	public static int[] findMatchingColumn(String _sHeaderLine, boolean _bProteinFile)
	{
		int[] iCols = { -1, -1 };
		if (_sHeaderLine == null)
			return iCols;
		String[] sCols = _sHeaderLine.split("[\t]");
		for (int i = 0; i < sCols.length; i++) {
			String sCol = sCols[i].trim().replace("\"", "").toLowerCase();
			if (_bProteinFile) {
				if (iCols[0] < 0 && (sCol.equals("sequence id") || sCol.equals("protein id") || sCol.equals("accession")))
					iCols[0] = i;
			} else {
				if (iCols[0] < 0 && (sCol.equals("sequence") || sCol.equals("peptide sequence") || sCol.equals("peptide")))
					iCols[0] = i;
				else if (iCols[1] < 0 && (sCol.equals("modifications") || sCol.equals("peptide modifications") || sCol.equals("modification")))
					iCols[1] = i;
			}
		}
		return iCols;
	}

	// ---------------------------------------------------------------------------------------
	// single protein viewer
	// ---------------------------------------------------------------------------------------

	/*
	 * HTML of the protein's sequence in blocks of ten residues, the residues covered by the set's
	 * peptides (of group _sGroup, or all for "TOTAL") in bold red.
	 */
	public String getProteinFormattedSequence(int _iInx, String _sGeneId, String _sGroup)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		if (pSet == null)
			return "";
		Object gene = pSet.getGene(_sGeneId);
		if (gene == null)
			return "";
		String sSeq = pSet.getSequence(gene);
		if (sSeq == null)
			return "";
		ArrayList alPeps = new ArrayList();
		PepList pl = pSet.getPepList(gene);
		for (int p = 0; p < pl.size(); p++) {
			Peptide pep = (Peptide) pl.getPepList().get(p);
			if (!"TOTAL".equals(_sGroup)) {
				NRPepsPlusMods nrPM = pSet.getNRPepsPlusMods(pep);
				if (nrPM == null || !nrPM.inGroup(_sGroup))
					continue;
			}
			alPeps.add(pep.getPepSeq());
		}
		return formatCoveredSequence(sSeq, alPeps);
	}

	// ---------------------------------------------------------------------------------------
	// functional (bio-)annotations
	// ---------------------------------------------------------------------------------------

	public ArrayList<BioAnalysisHeader> getProgramBioAnalysisHeaders()
	{
		return this.alProgramBioAnalysisHeaders;
	}

	public void addProgramBioAnalysisHeader(BioAnalysisHeader _bioAH)
	{
		if (this.alProgramBioAnalysisHeaders == null)
			this.alProgramBioAnalysisHeaders = new ArrayList<BioAnalysisHeader>();
		this.alProgramBioAnalysisHeaders.add(_bioAH);
	}

	/*
	 * Starts an editing session (Modify Databases) on a copy of the program's analysis list.
	 */
	public void initTempProgramBioAnalysisHeader()
	{
		this.alTempProgramBioAnalysisHeaders = new ArrayList<BioAnalysisHeader>();
		if (this.alProgramBioAnalysisHeaders != null)
			this.alTempProgramBioAnalysisHeaders.addAll(this.alProgramBioAnalysisHeaders);
	}

	public void addTempProgramBioAnalysisHeader(BioAnalysisHeader _bioAH)
	{
		removeTempProgramBioAnalysisHeader(_bioAH.getAnalysisName());
		this.alTempProgramBioAnalysisHeaders.add(_bioAH);
	}

	public void removeTempProgramBioAnalysisHeader(String _sAnalysisName)
	{
		for (int i = this.alTempProgramBioAnalysisHeaders.size() - 1; i >= 0; i--)
			if (this.alTempProgramBioAnalysisHeaders.get(i).getAnalysisName().equals(_sAnalysisName))
				this.alTempProgramBioAnalysisHeaders.remove(i);
	}

	public BioAnalysisHeader getTempProgramBioAnalysisHeader(String _sAnalysisName)
	{
		for (int i = 0; i < this.alTempProgramBioAnalysisHeaders.size(); i++)
			if (this.alTempProgramBioAnalysisHeaders.get(i).getAnalysisName().equals(_sAnalysisName))
				return this.alTempProgramBioAnalysisHeaders.get(i);
		return null;
	}

	public void updateProgramBioAnalysisHeaderListFromTempList()
	{
		this.alProgramBioAnalysisHeaders = new ArrayList<BioAnalysisHeader>(this.alTempProgramBioAnalysisHeaders);
	}

	public void writeProgramBioAnalysisHeaderObj()
	{
		try {
			// the file readProgramAnalysisHeaders() reads
			File f = new File(new File(getProgramDataFolder(), "bioanalyses"), "bioanalysisheaders.obj");
			f.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
			out.writeObject(this.alProgramBioAnalysisHeaders);
			out.close();
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/*
	 * Writes the term and analysis index files of the analyses changed in this session, then the list.
	 */
	public void writeProgramBioAnalysisIndices()
	{
		if (this.alProgramBioAnalysisHeaders == null)
			return;
		for (int i = 0; i < this.alProgramBioAnalysisHeaders.size(); i++) {
			BioAnalysisHeader bioAH = this.alProgramBioAnalysisHeaders.get(i);
			try {
				if (bioAH.getTermsModifiedSinceLoad() || bioAH.getPathToTermIndex() == null) {
					String sTermIndex = getPathToProgramTermIndex(bioAH);
					if (sTermIndex != null) {
						new File(sTermIndex).getParentFile().mkdirs();
						bioAH.ensureIndexLoaded(false);
						bioAH.setPathToTermIndex(sTermIndex);
						bioAH.createTermIndexFile();
						bioAH.setTermsModifiedSinceLoad(false);
					}
				}
				if (bioAH.getAnalysisModifiedSinceLoad() || bioAH.getPathToAnalysisIndex() == null) {
					String sAnalysisIndex = getPathToProgramAnalysisIndex(bioAH, bioAH.getSeqDBName());
					if (sAnalysisIndex != null) {
						new File(sAnalysisIndex).getParentFile().mkdirs();
						if (bioAH.getPathToOriginalAnalysisFile() == null)
							bioAH.setPathToOriginalAnalysisFile(bioAH.getPathToTempAnalysisFile());
						bioAH.createAnalysisIndexFromFile(sAnalysisIndex);
						bioAH.setAnalysisModifiedSinceLoad(false);
					}
				}
			} catch (Exception e) {
				FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		writeProgramBioAnalysisHeaderObj();
	}

	public ArrayList<BioAnalysisHeader> getProjectBioAnalysisHeaders()
	{
		return this.alProjectBioAnalysisHeaders;
	}

	public String[] getBioAnalyses()
	{
		String[] sNames = new String[this.alProjectBioAnalysisHeaders.size()];
		for (int i = 0; i < sNames.length; i++)
			sNames[i] = this.alProjectBioAnalysisHeaders.get(i).getAnalysisName();
		return sNames;
	}

	public ArrayList<String> getDatabasesForAvailableProgramFunctionalAnalyses()
	{
		ArrayList<String> alDBs = new ArrayList<String>();
		if (this.alProgramBioAnalysisHeaders == null)
			readProgramAnalysisHeaders();
		for (int i = 0; i < this.alProgramBioAnalysisHeaders.size(); i++) {
			String sDB = this.alProgramBioAnalysisHeaders.get(i).getSeqDBName();
			if (sDB != null && !alDBs.contains(sDB))
				alDBs.add(sDB);
		}
		return alDBs;
	}

	public ArrayList<String> getAnalysesForAvailableProgramFunctionalAnalyses(String _sDBName)
	{
		ArrayList<String> alNames = new ArrayList<String>();
		if (this.alProgramBioAnalysisHeaders == null)
			return alNames;
		for (int i = 0; i < this.alProgramBioAnalysisHeaders.size(); i++)
			if (this.alProgramBioAnalysisHeaders.get(i).getSeqDBName() != null
					&& this.alProgramBioAnalysisHeaders.get(i).getSeqDBName().equals(_sDBName))
				alNames.add(this.alProgramBioAnalysisHeaders.get(i).getAnalysisName());
		return alNames;
	}

	public boolean hasAvailableProgramFunctionalAnalyses()
	{
		return getDatabasesForAvailableProgramFunctionalAnalyses().size() > 0;
	}

	/*
	 * Attaches the program's analyses of database _objDBName to the project and maps their terms onto
	 * the project's sequences. Returns the number of sequence-to-term associations made.
	 */
	public int setProjectBioAnalysesForNewProject(Object _objDBName)
	{
		this.alProjectBioAnalysisHeaders = new ArrayList<BioAnalysisHeader>();
		if (this.alProgramBioAnalysisHeaders == null)
			readProgramAnalysisHeaders();
		if (_objDBName == null || this.alProgramBioAnalysisHeaders == null)
			return 0;
		int iNumMapped = 0;
		for (int i = 0; i < this.alProgramBioAnalysisHeaders.size(); i++) {
			BioAnalysisHeader bioAH = this.alProgramBioAnalysisHeaders.get(i);
			if (bioAH.getSeqDBName() == null || !bioAH.getSeqDBName().equals(_objDBName.toString()))
				continue;
			this.alProjectBioAnalysisHeaders.add(bioAH);
			iNumMapped += mapProjectBioAnalysis(this.alProjectBioAnalysisHeaders.size() - 1);
		}
		return iNumMapped;
	}

	/*
	 * Maps the terms of project analysis _iAnalysis onto the project's sequences from the program's
	 * index files of the analysis (their paths are not saved with the header). Returns the number of
	 * sequence-to-term associations made.
	 */
	private int mapProjectBioAnalysis(int _iAnalysis)
	{
		BioAnalysisHeader bioAH = this.alProjectBioAnalysisHeaders.get(_iAnalysis);
		bioAH.setPathToTermIndex(getPathToProgramTermIndex(bioAH));
		bioAH.setPathToAnalysisIndex(getPathToProgramAnalysisIndex(bioAH, bioAH.getSeqDBName()));
		if (this.normalSeqDB == null)
			return 0;
		try {
			bioAH.ensureIndexLoaded(true);
			return bioAH.loadTermsToSeqIdsByNameSpaceFromFileStep2(this.normalSeqDB, _iAnalysis)[0];
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return 0;
	}

	/*
	 * After the annotations were re-mapped, every protein set shows them.
	 */
	public void upateProjectBioAnalysesAfterManualConfiguration()
	{
		for (int i = 0; i < this.alNormalProteins.size(); i++)
			if (this.alNormalProteins.get(i) != null)
				this.alNormalProteins.get(i).setBioAnnotationsVisible(this.alProjectBioAnalysisHeaders.size() > 0);
	}

	/*
	 * Saves the project's analyses (with their namespace visibility) next to the protein sets.
	 */
	public void saveProjectBioAnalyses()
	{
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getResultFilePath(), PROJECT_BIO_ANALYSES_FILE)));
			out.writeObject(this.alProjectBioAnalysisHeaders);
			out.close();
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/*
	 * Per project analysis, per namespace, the terms annotating the sequence.
	 */
	public ArrayList<ArrayList<ArrayList<BioAnalysisTerms>>> getProteinBioAnnotationLinkInfo(String _sGeneId)
	{
		ArrayList<ArrayList<ArrayList<BioAnalysisTerms>>> alRet = new ArrayList<ArrayList<ArrayList<BioAnalysisTerms>>>();
		SeqDBDetail detail = (this.normalSeqDB != null) ? this.normalSeqDB.getSeqDBDetailObj(_sGeneId) : null;
		for (int a = 0; a < this.alProjectBioAnalysisHeaders.size(); a++) {
			BioAnalysisHeader bioAH = this.alProjectBioAnalysisHeaders.get(a);
			// the terms are read from the term index
			bioAH.openTermIndexReaderFile();
			ArrayList<ArrayList<BioAnalysisTerms>> alAnalysis = new ArrayList<ArrayList<BioAnalysisTerms>>();
			ArrayList<String> alNS = bioAH.getNameSpaces();
			for (int n = 0; alNS != null && n < alNS.size(); n++) {
				ArrayList<String> alTerms = (detail == null) ? null : detail.getBioAnnotationTerms(a, n);
				if (alTerms == null || alTerms.size() == 0)
					alAnalysis.add(new ArrayList<BioAnalysisTerms>());
				else
					alAnalysis.add(bioAH.getBioAnalysisTermsByTermIds(alTerms));
			}
			alRet.add(alAnalysis);
		}
		return alRet;
	}

	// ---------------------------------------------------------------------------------------
	// spectra (peptide table popups)
	// ---------------------------------------------------------------------------------------

	public ArrayList getPeptideFragTableColors(Hashtable _htPeakLabels, ArrayList _alFragData)
	{
		return this.normalPeptides.getPeptideFragTableColors(_htPeakLabels, _alFragData);
	}

	// ---------------------------------------------------------------------------------------
	// TPP (peptide probability) charts
	// ---------------------------------------------------------------------------------------

	/*
	 * Keeps the peptide-probability charts of a search engine: the discriminant score distributions
	 * (one per charge), then the ROC data, then sensitivity and error.
	 */
	public void setTPPSpreadsheets(String _sSearchEngine, TPPSpreadsheet[] _discrimDist, TPPSpreadsheet _rocData, TPPSpreadsheet _senseAndError)
	{
		int iNum = (_discrimDist == null) ? 0 : _discrimDist.length;
		SpreadsheetData[] sheets = new SpreadsheetData[iNum + 2];
		for (int i = 0; i < iNum; i++)
			sheets[i] = _discrimDist[i];
		sheets[iNum] = _rocData;
		sheets[iNum + 1] = _senseAndError;
		this.htTPPSpreadsheets.put(_sSearchEngine, sheets);
	}

	public SpreadsheetData[] getTPPSpreadsheets(String _sSearchEngine)
	{
		return this.htTPPSpreadsheets.get(_sSearchEngine);
	}

	// ---------------------------------------------------------------------------------------
	// more chart datasets
	// ---------------------------------------------------------------------------------------

	/*
	 * A protein's value averaged over several groups.
	 */
	private double getProteinGroupsValue(ProteinSet _pSet, Object _gene, String[] _sGroups, int _iDataType)
	{
		if (_sGroups == null || _sGroups.length == 0)
			return 0.0;
		double dSum = 0.0;
		for (int g = 0; g < _sGroups.length; g++)
			dSum += getProteinGroupValue(_pSet, _gene, _sGroups[g], _iDataType)[0];
		return dSum / _sGroups.length;
	}

	/*
	 * One row per top protein: x = a value, y series as given; description = sequence id.
	 */
	private SpreadsheetData newScatterSheet(String _sXName, String[] _sYNames, String _sDesc)
	{
		SpreadsheetData sheet = new SpreadsheetData();
		sheet.initSpreadsheetData(_sYNames.length, 0, _sDesc);
		sheet.setXSeries(_sXName, 2, false);
		sheet.setXSeriesDescription1("Sequence ID");
		for (int i = 0; i < _sYNames.length; i++)
			sheet.addYSeries(_sYNames[i], 2, false);
		return sheet;
	}

	private void addScatterPoint(SpreadsheetData _sheet, double _dX, double[] _dY, String _sGeneId)
	{
		_sheet.addXData(_dX);
		_sheet.addXDataDescription1(_sGeneId);
		for (int i = 0; i < _dY.length; i++)
			_sheet.addYData(i, _dY[i]);
	}

	/*
	 * Quantitative expression: x the reference groups' value, one y series per comparison group.
	 */
	public SpreadsheetData getScatterPlotSpreadsheet(int _iInx, String[] _sRefGroups, String[] _sCompGroups, int _iDataType)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		SpreadsheetData sheet = newScatterSheet(getDataSourceName(_iDataType), _sCompGroups, pSet == null ? "" : pSet.getProteinSetName());
		ArrayList alTops = (pSet == null) ? new ArrayList() : getTopProteins(pSet);
		for (int i = 0; i < alTops.size(); i++) {
			Object gene = alTops.get(i);
			double[] dY = new double[_sCompGroups.length];
			for (int g = 0; g < _sCompGroups.length; g++)
				dY[g] = getProteinGroupValue(pSet, gene, _sCompGroups[g], _iDataType)[0];
			addScatterPoint(sheet, getProteinGroupsValue(pSet, gene, _sRefGroups, _iDataType), dY, ProteinSet.getGeneId(gene));
		}
		return sheet;
	}

	/*
	 * Relative expression against the total spectral count: x the protein's spectral count, y the log2
	 * relative expression of each comparison group (against the label-free reference groups).
	 */
	public SpreadsheetData getRelExpvsSCScatterPlotSpreadsheet(int _iInx, String[] _sCompGroups, int _iDataType, boolean _bShowProteinsInAll)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		SpreadsheetData sheet = newScatterSheet("Spectral Count", _sCompGroups, pSet == null ? "" : pSet.getProteinSetName());
		ArrayList alTops = (pSet == null) ? new ArrayList() : getTopProteins(pSet);
		for (int i = 0; i < alTops.size(); i++) {
			Object gene = alTops.get(i);
			PepList pl = pSet.getPepList(gene);
			if (_bShowProteinsInAll && !isInAllGroups(pSet, pl, _sCompGroups, new String[0]))
				continue;
			double[] dY = new double[_sCompGroups.length];
			for (int g = 0; g < _sCompGroups.length; g++)
				dY[g] = getRelExp(pSet, pl, _sCompGroups[g], null)[0];
			addScatterPoint(sheet, pSet.getTotalSpectra(pl), dY, ProteinSet.getGeneId(gene));
		}
		return sheet;
	}

	/*
	 * Method comparison: x the average log2 relative expression of the X-axis groups (_sRefGroups), y series
	 * { the same of the Y-axis groups (_sCompGroups), spectral count (significance) }; each group's
	 * relative expression is taken against the label-free reference groups.
	 */
	public SpreadsheetData getRelExpvsRelExpScatterPlotSpreadsheet(int _iInx, String[] _sRefGroups, String[] _sCompGroups, int _iDataType, boolean _bShowProteinsInAll)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		SpreadsheetData sheet = newScatterSheet("Average Log2 Relative Expression", new String[] { "Average Log2 Relative Expression", "Spectral Count" },
				pSet == null ? "" : pSet.getProteinSetName());
		ArrayList alTops = (pSet == null) ? new ArrayList() : getTopProteins(pSet);
		for (int i = 0; i < alTops.size(); i++) {
			Object gene = alTops.get(i);
			PepList pl = pSet.getPepList(gene);
			if (_bShowProteinsInAll && !isInAllGroups(pSet, pl, _sCompGroups, _sRefGroups))
				continue;
			double dRelX = getAverageRelExp(pSet, pl, _sRefGroups, null);
			double dRelY = getAverageRelExp(pSet, pl, _sCompGroups, null);
			addScatterPoint(sheet, dRelX, new double[] { dRelY, pSet.getTotalSpectra(pl) }, ProteinSet.getGeneId(gene));
		}
		return sheet;
	}

	/*
	 * The protein's log2 relative expression averaged over the groups (0 for none).
	 */
	private double getAverageRelExp(ProteinSet _pSet, PepList _pl, String[] _sGroups, String[] _sRefGroups)
	{
		double dRel = 0.0;
		for (int g = 0; g < _sGroups.length; g++)
			dRel += getRelExp(_pSet, _pl, _sGroups[g], _sRefGroups)[0];
		return _sGroups.length > 0 ? dRel / _sGroups.length : 0.0;
	}

	/*
	 * Relative expression differences: proteins in ascending (_iOrderBy 0) or descending (1) order of
	 * relative expression, or in the set's order (2); x the position (0-based, the index of its label on
	 * ScatterChart_RelExpvsProtein's axis), y series { average log2 relative expression, spectral count }.
	 */
	public SpreadsheetData getRelExpvsProteinScatterPlotSpreadsheet(int _iInx, String[] _sRefGroups, String[] _sCompGroups, int _iDataType, int _iOrderBy, boolean _bShowProteinsInAll)
	{
		final ProteinSet pSet = getExistingProteinSet(_iInx);
		SpreadsheetData sheet = newScatterSheet("Protein", new String[] { "Average Log2 Relative Expression", "Spectral Count" },
				pSet == null ? "" : pSet.getProteinSetName());
		if (pSet == null)
			return sheet;
		ArrayList alTops = getTopProteins(pSet);
		final Hashtable<Object, Double> htRel = new Hashtable<Object, Double>();
		ArrayList alUsed = new ArrayList();
		for (int i = 0; i < alTops.size(); i++) {
			Object gene = alTops.get(i);
			PepList pl = pSet.getPepList(gene);
			if (_bShowProteinsInAll && !isInAllGroups(pSet, pl, _sCompGroups, _sRefGroups))
				continue;
			htRel.put(gene, new Double(getAverageRelExp(pSet, pl, _sCompGroups, _sRefGroups)));
			alUsed.add(gene);
		}
		final int iSign = (_iOrderBy == 1) ? -1 : 1;
		if (_iOrderBy == 0 || _iOrderBy == 1)
			java.util.Collections.sort(alUsed, new java.util.Comparator() {
				public int compare(Object _o1, Object _o2) {
					return iSign * Double.compare(htRel.get(_o1).doubleValue(), htRel.get(_o2).doubleValue());
				}
			});
		for (int i = 0; i < alUsed.size(); i++) {
			Object gene = alUsed.get(i);
			addScatterPoint(sheet, i, new double[] { htRel.get(gene).doubleValue(), pSet.getTotalSpectra(pSet.getPepList(gene)) },
					ProteinSet.getGeneId(gene));
		}
		return sheet;
	}

	/*
	 * A protein's value in each replicate of a group for the replicate charts: (data source 1) the number
	 * of its peptides seen in the replicate, else its spectral count.
	 */
	private double[] getReplicateValues(ProteinSet _pSet, PepList _pl, String _sGroup, int _iDataType)
	{
		if (_iDataType != 1)
			return getReplicateSpectra(_pSet, _pl, _sGroup);
		ArrayList alReps = this.normalPeptides.getReplicateNames(_sGroup);
		double[] dNum = new double[alReps.size()];
		for (int r = 0; r < alReps.size(); r++) {
			for (int p = 0; p < _pl.size(); p++) {
				NRPepsPlusMods nrPM = _pSet.getNRPepsPlusMods((Peptide) _pl.getPepList().get(p));
				if (nrPM != null && nrPM.getTotalSpectra(_sGroup, (String) alReps.get(r)) > 0)
					dNum[r]++;
			}
		}
		return dNum;
	}

	/*
	 * Replicate analysis of one group: x the average across the group's replicates, one y series per
	 * replicate with its value (getReplicateValues).
	 */
	public SpreadsheetData getRepValidationSpreadsheet(int _iInx, String _sGroup, int _iDataType)
	{
		return getReplicateChartSpreadsheet(_iInx, _sGroup, _iDataType, false);
	}

	/*
	 * Replicate deviation from the average: x the average across the group's replicates, one y series
	 * per replicate with its deviation from that average in percent of it (the chart's axis is -100 to 100).
	 */
	public SpreadsheetData getRepValidationAvgDiffSpreadsheet(int _iInx, String _sGroup, int _iDataType)
	{
		return getReplicateChartSpreadsheet(_iInx, _sGroup, _iDataType, true);
	}

	private SpreadsheetData getReplicateChartSpreadsheet(int _iInx, String _sGroup, int _iDataType, boolean _bPercentDiff)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		ArrayList alReps = this.normalPeptides.getReplicateNames(_sGroup);
		if (alReps == null)
			alReps = new ArrayList();
		String[] sYNames = new String[alReps.size()];
		for (int r = 0; r < alReps.size(); r++)
			sYNames[r] = alReps.get(r).toString();
		SpreadsheetData sheet = newScatterSheet("Average across Replicates", sYNames, pSet == null ? "" : pSet.getProteinSetName());
		ArrayList alTops = (pSet == null) ? new ArrayList() : getTopProteins(pSet);
		for (int i = 0; i < alTops.size() && alReps.size() > 0; i++) {
			double[] dY = getReplicateValues(pSet, pSet.getPepList(alTops.get(i)), _sGroup, _iDataType);
			double dAvg = 0.0;
			for (int r = 0; r < dY.length; r++)
				dAvg += dY[r];
			dAvg /= dY.length;
			for (int r = 0; _bPercentDiff && r < dY.length; r++)
				dY[r] = dAvg > 0 ? 100.0 * (dY[r] - dAvg) / dAvg : 0.0;
			addScatterPoint(sheet, dAvg, dY, ProteinSet.getGeneId(alTops.get(i)));
		}
		return sheet;
	}

	/*
	 * Venn counts of three group columns: y values of the regions A, B, C, AB, BC, AC, ABC, counted from
	 * the region lists of getVannDiagramProteins / getVannDiagramPeptides (data source 0 protein
	 * groups, 1 proteins, 2 peptides).
	 */
	public SpreadsheetData getVennDiagramDataset(int _iInx, String[] _sA, String[] _sB, String[] _sC, int _iDataType, boolean _bTradition)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		String[] sSources = { "Number of Protein Groups", "Number of Proteins", "Number of Peptides" };
		SpreadsheetData sheet = new SpreadsheetData();
		sheet.initSpreadsheetData(1, 0, pSet == null ? "" : pSet.getProteinSetName());
		sheet.setXSeries("Region", 0, false);
		sheet.setXSeriesDescription1("Region");
		sheet.addYSeries((_iDataType >= 0 && _iDataType < sSources.length) ? sSources[_iDataType] : "", 0, false);
		sheet.addXDataDescription1(pSet == null ? "" : pSet.getProteinSetName());
		String[] sRegions = { "A", "B", "C", "AB", "BC", "AC", "ABC" };
		ArrayList[] alRegions = (_iDataType == 2) ? getVannDiagramPeptides(_iInx, _sA, _sB, _sC, _bTradition)
				: getVannDiagramProteins(_iInx, _sA, _sB, _sC, _bTradition);
		for (int r = 0; r < sRegions.length; r++) {
			int iCount = 0;
			ArrayList alRegion = (alRegions != null && r < alRegions.length) ? alRegions[r] : null;
			for (int i = 0; alRegion != null && i < alRegion.size(); i++)
				if (_iDataType != 0 || ProteinSet.TOP.equals(pSet.getRank(pSet.getGene(alRegion.get(i).toString()))))
					iCount++;
			sheet.addXData(r);
			sheet.addXDataDescription1(sRegions[r]);
			sheet.addYData(0, iCount);
		}
		return sheet;
	}

	/*
	 * Sequence coverage per group: one sheet per group, y series { percent coverage, data source value }.
	 */
	public SpreadsheetData[] getSeqCovClusterChartDataset(int _iInx, String[] _sCompGroups, int _iDataType)
	{
		return getProteinPropertyClusterDataset(_iInx, _sCompGroups, _iDataType, "Percent Seq Coverage");
	}

	/*
	 * Molecular weight per group: one sheet per group, y series { MW (kDa), data source value }.
	 */
	public SpreadsheetData[] getMWClusterChartDataset(int _iInx, String[] _sCompGroups, int _iDataType)
	{
		return getProteinPropertyClusterDataset(_iInx, _sCompGroups, _iDataType, "MW (kDa)");
	}

	private SpreadsheetData[] getProteinPropertyClusterDataset(int _iInx, String[] _sCompGroups, int _iDataType, String _sProperty)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		String[] sSeries = { _sProperty, getDataSourceName(_iDataType) };
		SpreadsheetData[] sheets = new SpreadsheetData[_sCompGroups.length];
		ArrayList alTops = (pSet == null) ? new ArrayList() : getTopProteins(pSet);
		for (int g = 0; g < _sCompGroups.length; g++) {
			DaltaVio.Core.ClusterChartSpreadsheet sheet = new DaltaVio.Core.ClusterChartSpreadsheet(_sCompGroups[g], "Sequence ID", "Sequence Name",
					sSeries.length, pSet == null ? "" : pSet.getProteinSetName());
			for (int s = 0; s < sSeries.length; s++)
				sheet.addYSeries(sSeries[s]);
			for (int i = 0; i < alTops.size(); i++) {
				Object gene = alTops.get(i);
				double dValue = getProteinGroupValue(pSet, gene, _sCompGroups[g], _iDataType)[0];
				if (dValue <= 0)
					continue;
				double dProperty;
				if (_sProperty.startsWith("MW"))
					dProperty = (gene instanceof SeqDBDetail) ? ((SeqDBDetail) gene).getAverageMass() / 1000.0 : 0.0;
				else
					dProperty = getProteinGroupValue(pSet, gene, _sCompGroups[g], 3)[0];
				sheet.addClusterDataPoint(2 * g + 1, sSeries, new double[] { dProperty, dValue }, ProteinSet.getGeneId(gene), ProteinSet.getGeneName(gene));
			}
			sheets[g] = sheet;
		}
		return sheets;
	}

	/*
	 * 1-D gel, as OneDGelView reads it: x the group's column (one x per group), one y series per group
	 * with one item per band whose y is the band, z the summed data source value of the band's
	 * proteins (alProteins[group][band] from getOneDGelViewProteins).
	 */
	public SpreadsheetData getOneDGelViewDataset(int _iInx, String[] _sCompGroups, int _iNumBands, ArrayList[][] _alProteins, int _iDataType)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		DaltaVio.Core.OneDGelViewSpreadsheet sheet = new DaltaVio.Core.OneDGelViewSpreadsheet("Group", "Group", _sCompGroups.length,
				pSet == null ? "" : pSet.getProteinSetName());
		for (int g = 0; g < _sCompGroups.length; g++) {
			sheet.addYSeries(_sCompGroups[g]);
			sheet.addZSeries(_sCompGroups[g]);
			sheet.addXData(g);
			sheet.addXDataDescription1(_sCompGroups[g]);
			for (int b = 0; b < _iNumBands; b++) {
				double dSum = 0.0;
				ArrayList alBand = (_alProteins != null && g < _alProteins.length && b < _alProteins[g].length) ? _alProteins[g][b] : null;
				for (int p = 0; alBand != null && pSet != null && p < alBand.size(); p++) {
					Object gene = pSet.getGene(alBand.get(p).toString());
					if (gene == null)
						continue;
					dSum += getProteinGroupValue(pSet, gene, _sCompGroups[g], _iDataType)[0];
				}
				sheet.addYData(g, b);
				sheet.addZData(g, dSum);
			}
		}
		return sheet;
	}

	// ---------------------------------------------------------------------------------------
	// FDR charts
	// ---------------------------------------------------------------------------------------

	/*
	 * The engines' peptide FDR spreadsheets are kept separately when every engine of the project has its own.
	 */
	public boolean hasSeparateFDRSpreadsheets()
	{
		ArrayList alEngines = getSearchEngines();
		if (alEngines == null || alEngines.size() == 0)
			return false;
		for (int i = 0; i < alEngines.size(); i++)
			if (getPeptideFDRSpreadsheets((String) alEngines.get(i)) == null)
				return false;
		return true;
	}

	public boolean hasSeparateFDRSpreadsheets(int _iInx)
	{
		return getExistingProteinSet(_iInx) != null && hasSeparateFDRSpreadsheets();
	}

	public SpreadsheetData[] getPepFDRSpreadsheets(String _sSearchEngine)
	{
		SpreadsheetData[] sheets = getPeptideFDRSpreadsheets(_sSearchEngine);
		ArrayList alEngines = getSearchEngines();
		// "Combined Search": the first engine that has them
		for (int i = 0; sheets == null && alEngines != null && i < alEngines.size(); i++)
			sheets = getPeptideFDRSpreadsheets((String) alEngines.get(i));
		return sheets;
	}

	/*
	 * Protein FDR of a set by peptide score: the set's protein groups (target) against decoy protein
	 * groups (decoy sequences of a concatenated database, and the decoy peptidome's proteins passing the
	 * same filters), each group valued by its best peptide score.
	 */
	public SpreadsheetData[] getProteinFDRSpreadsheets(int _iInx, String _sSearchEngine)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		if (pSet == null)
			return new SpreadsheetData[0];
		String sEngine = (getSearchEngines() != null && getSearchEngines().contains(_sSearchEngine)) ? _sSearchEngine : null;
		ArrayList<Double> alTarget = new ArrayList<Double>();
		ArrayList<Double> alDecoy = new ArrayList<Double>();
		addGroupBestScores(pSet, sEngine, alTarget, alDecoy);
		if (this.randomPeptides != null && getRandomPepToGeneList() != null && getRandomPepToGeneList().size() > 0) {
			ProteinSet decoySet = new ProteinSet(this, this.randomPeptides, "decoy", pSet.getPSettings());
			decoySet.build(getRandomPepToGeneList(), false, Integer.MAX_VALUE);
			addGroupBestScores(decoySet, sEngine, alDecoy, alDecoy);
		}
		double dMin = Double.POSITIVE_INFINITY;
		double dMax = Double.NEGATIVE_INFINITY;
		ArrayList<Double> alAll = new ArrayList<Double>(alTarget);
		alAll.addAll(alDecoy);
		for (int i = 0; i < alAll.size(); i++) {
			dMin = Math.min(dMin, alAll.get(i).doubleValue());
			dMax = Math.max(dMax, alAll.get(i).doubleValue());
		}
		if (alAll.size() == 0) {
			dMin = 0.0;
			dMax = 0.0;
		}
		int iSteps = 50;
		double[] dThresholds = new double[iSteps + 1];
		for (int i = 0; i <= iSteps; i++)
			dThresholds[i] = dMin + (dMax - dMin) * i / iSteps;
		double[] dTarget = new double[alTarget.size()];
		for (int i = 0; i < dTarget.length; i++)
			dTarget[i] = alTarget.get(i).doubleValue();
		double[] dDecoy = new double[alDecoy.size()];
		for (int i = 0; i < dDecoy.length; i++)
			dDecoy[i] = alDecoy.get(i).doubleValue();
		String sDesc = pSet.getProteinSetName() + " protein FDR" + (_sSearchEngine == null ? "" : " (" + _sSearchEngine + ")");
		return new SpreadsheetData[] { calculateFDRSpreadsheet(DaltaVio.Core.FDRSpreadsheet.PRO_CHART_TYPE, "PEP_SCORE_METRIC", sDesc, dTarget, dDecoy, dThresholds) };
	}

	/*
	 * Best peptide score of a protein (of one search engine, or of all when _sEngine is null).
	 */
	private double getBestPeptideScore(ProteinSet _pSet, Object _gene, String _sEngine)
	{
		PepList pl = _pSet.getPepList(_gene);
		double dBest = Double.NEGATIVE_INFINITY;
		for (int p = 0; pl != null && p < pl.size(); p++) {
			NRPepsPlusMods nrPM = _pSet.getNRPepsPlusMods((Peptide) pl.getPepList().get(p));
			if (nrPM == null)
				continue;
			double dVal;
			if (_sEngine == null)
				dVal = _pSet.getTopValue(nrPM, "PEP_SCORE_METRIC");
			else {
				DBSearchQueries query = nrPM.getTopDBSearchQueries1("PEP_SCORE_METRIC", _sEngine);
				dVal = (query == null) ? Double.NEGATIVE_INFINITY : query.getScore(nrPM.getPeptide(), _sEngine);
			}
			dBest = Math.max(dBest, dVal);
		}
		return dBest;
	}

	/*
	 * Best peptide score of each protein group of a set; groups whose top protein is a decoy sequence go to _alDecoy.
	 */
	private void addGroupBestScores(ProteinSet _pSet, String _sEngine, ArrayList<Double> _alTarget, ArrayList<Double> _alDecoy)
	{
		ArrayList alTops = getTopProteins(_pSet);
		for (int i = 0; i < alTops.size(); i++) {
			Object gene = alTops.get(i);
			double dBest = getBestPeptideScore(_pSet, gene, _sEngine);
			if (dBest == Double.NEGATIVE_INFINITY)
				continue;
			if (gene instanceof SeqDBDetail && ((SeqDBDetail) gene).isDecoy())
				_alDecoy.add(new Double(dBest));
			else
				_alTarget.add(new Double(dBest));
		}
	}

	// ---------------------------------------------------------------------------------------
	// MS-2 spectrum viewer
	// ---------------------------------------------------------------------------------------

	private DBSearchQueries getDBSearchQueryFor(Object _objQuery, Object _objSourceFile, Object _objResultFile)
	{
		DaltaVio.Core.MSHeader msHeader = getMsHeaderObj(_objSourceFile.toString());
		if (msHeader == null)
			return null;
		DaltaVio.Core.MSSpectra ms = msHeader.getMsSpectra(_objQuery.toString());
		if (ms == null)
			return null;
		return ms.getDbSearchQuery(_objResultFile.toString());
	}

	/*
	 * The best-ranked target peptide of a spectrum (query, source file, result file), formatted with
	 * its modifications.
	 */
	public String getFormattedTargetPeptideString(Object _objQuery, Object _objSourceFile, Object _objResultFile)
	{
		DBSearchQueries query = getDBSearchQueryFor(_objQuery, _objSourceFile, _objResultFile);
		if (query == null)
			return "";
		DaltaVio.Core.DBSearchPeptide best = null;
		ArrayList alPeps = query.getDbSearchPeptideList();
		for (int i = 0; alPeps != null && i < alPeps.size(); i++) {
			DaltaVio.Core.DBSearchPeptide dbPep = (DaltaVio.Core.DBSearchPeptide) alPeps.get(i);
			if (best == null || dbPep.getRank() < best.getRank())
				best = dbPep;
		}
		return (best == null) ? "" : this.normalPeptides.printFormattedPeptideString(best.getPeptide());
	}

	/*
	 * The peak list of a spectrum, read from the project's stored ions.
	 */
	public SpreadsheetData getMsIonsDataSpreadsheet(Object _objQuery, Object _objSourceFile)
	{
		DaltaVio.Core.MSHeader msHeader = getMsHeaderObj(_objSourceFile.toString());
		if (msHeader == null)
			return null;
		DaltaVio.Core.MSSpectra ms = msHeader.getMsSpectra(_objQuery.toString());
		if (ms == null || !loadMSIons(ms))
			return null;
		DaltaVio.Core.MSIonDataSpreadsheet sheet = new DaltaVio.Core.MSIonDataSpreadsheet("MSSpectra", "Mass (da)", "Intensity",
				_objSourceFile.toString() + " " + _objQuery.toString());
		ArrayList alIons = ms.getIonData();
		for (int i = 0; alIons != null && i < alIons.size(); i++) {
			DaltaVio.Core.MSIonData ion = (DaltaVio.Core.MSIonData) alIons.get(i);
			sheet.addMSIonsDataPoint(ion.getMass(), ion.getIntensity());
		}
		ms.clearIons();
		return sheet;
	}

	/*
	 * Labels of the spectrum's peaks matched by the peptide's fragments (Peptidome.getPeakLabels).
	 */
	public Hashtable getPeakLabels(Object _objQuery, Object _objSourceFile, Object _objResultFile, Object _objSheet, ArrayList _alFragData, double _dTolerance, double _dPercentile, Object[][] _objNeutralLosses, boolean _bShowMz, boolean _bShowAllNLs, boolean _bLabelReporterIons, boolean _bLabelRegionOnly)
	{
		DaltaVio.Core.MSHeader msHeader = getMsHeaderObj(_objSourceFile.toString());
		DaltaVio.Core.MSSpectra ms = (msHeader == null) ? null : msHeader.getMsSpectra(_objQuery.toString());
		if (ms == null || !(_objSheet instanceof DaltaVio.Core.MSIonDataSpreadsheet) || _alFragData == null || _alFragData.size() == 0)
			return new Hashtable();
		DBSearchQueries query = ms.getDbSearchQuery(_objResultFile.toString());
		String sGroup = (query != null && query.getGroupHeader() != null) ? query.getGroupHeader().getGroupName() : "";
		return this.normalPeptides.getPeakLabels(ms.getObsMass(), ms.getCharge(), (DaltaVio.Core.MSIonDataSpreadsheet) _objSheet, _alFragData,
				_dTolerance, _dPercentile, _objNeutralLosses, _bShowMz, _bShowAllNLs, _bLabelReporterIons, _bLabelRegionOnly, sGroup);
	}

	// ---------------------------------------------------------------------------------------
	// functional annotation charts
	// ---------------------------------------------------------------------------------------

	/*
	 * The terms (sorted) of the chosen namespaces of analysis _iAnalysis over the mapped sequences, each
	 * with the sequences it annotates.
	 */
	private java.util.TreeMap<String, ArrayList<SeqDBDetail>> getTermsToSequences(Hashtable _htSeqsToMappedTerms, int _iAnalysis, int[] _iNameSpaces)
	{
		java.util.TreeMap<String, ArrayList<SeqDBDetail>> tmTerms = new java.util.TreeMap<String, ArrayList<SeqDBDetail>>();
		if (_htSeqsToMappedTerms == null || _iNameSpaces == null)
			return tmTerms;
		for (Object objSeq : _htSeqsToMappedTerms.keySet()) {
			SeqDBDetail detail = (SeqDBDetail) objSeq;
			boolean[] bVisible = (boolean[]) _htSeqsToMappedTerms.get(objSeq);
			for (int n = 0; n < _iNameSpaces.length; n++) {
				if (bVisible != null && n < bVisible.length && !bVisible[n])
					continue;
				ArrayList<String> alTerms = detail.getBioAnnotationTerms(_iAnalysis, _iNameSpaces[n]);
				for (int t = 0; alTerms != null && t < alTerms.size(); t++) {
					ArrayList<SeqDBDetail> alSeqs = tmTerms.get(alTerms.get(t));
					if (alSeqs == null) {
						alSeqs = new ArrayList<SeqDBDetail>();
						tmTerms.put(alTerms.get(t), alSeqs);
					}
					if (!alSeqs.contains(detail))
						alSeqs.add(detail);
				}
			}
		}
		return tmTerms;
	}

	/*
	 * [group][term] sequence ids of the term's proteins seen in the group (or, with _bShowOnlyAll, in every group).
	 */
	private ArrayList[][] getBioAnnotProteins(int _iInx, Hashtable _htSeqsToMappedTerms, String[] _sCompGroups, int _iAnalysis, int[] _iNameSpaces, int _iDataType, boolean _bShowOnlyAll)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		java.util.TreeMap<String, ArrayList<SeqDBDetail>> tmTerms = getTermsToSequences(_htSeqsToMappedTerms, _iAnalysis, _iNameSpaces);
		ArrayList[][] alProteins = new ArrayList[_sCompGroups.length][tmTerms.size()];
		int t = 0;
		for (String sTerm : tmTerms.keySet()) {
			for (int g = 0; g < _sCompGroups.length; g++)
				alProteins[g][t] = new ArrayList();
			for (SeqDBDetail detail : tmTerms.get(sTerm)) {
				Object gene = (pSet == null) ? null : pSet.getGene(detail.getGeneId());
				if (gene == null)
					continue;
				if (_bShowOnlyAll && !isInAllGroups(pSet, pSet.getPepList(gene), _sCompGroups, new String[0]))
					continue;
				for (int g = 0; g < _sCompGroups.length; g++)
					if (getProteinGroupValue(pSet, gene, _sCompGroups[g], _iDataType)[0] > 0)
						alProteins[g][t].add(detail.getGeneId());
			}
			t++;
		}
		return alProteins;
	}

	public ArrayList[][] getBioAnnotPieChartProteins(int _iInx, Hashtable _htSeqsToMappedTerms, String[] _sCompGroups, int _iAnalysis, int[] _iNameSpaces, int _iDataType, boolean _bShowPSTerms)
	{
		return getBioAnnotProteins(_iInx, _htSeqsToMappedTerms, _sCompGroups, _iAnalysis, _iNameSpaces, _iDataType, false);
	}

	public ArrayList[][] getRelExpvsBioAnnotProteins(int _iInx, Hashtable _htSeqsToMappedTerms, String[] _sCompGroups, int _iAnalysis, int[] _iNameSpaces, int _iDataType, boolean _bShowOnlyAll, boolean _bShowPSTerms)
	{
		return getBioAnnotProteins(_iInx, _htSeqsToMappedTerms, _sCompGroups, _iAnalysis, _iNameSpaces, _iDataType, _bShowOnlyAll);
	}

	/*
	 * Function summary: x the term, one y series per group with the summed data source value of the term's proteins.
	 */
	public SpreadsheetData getBioAnnotPieChartSpreadsheet(int _iInx, Hashtable _htSeqsToMappedTerms, String[] _sCompGroups, int _iAnalysis, int[] _iNameSpaces, int _iDataType, boolean _bShowPSTerms)
	{
		return getBioAnnotTermSheet(_iInx, _htSeqsToMappedTerms, _sCompGroups, _iAnalysis, _iNameSpaces, _iDataType, false, false, false);
	}

	/*
	 * Expression vs function: x the term, one y series per group with the average data source value
	 * (log2 of value + 1 when asked) of the term's proteins.
	 */
	public SpreadsheetData getRelExpvsBioAnnotScatterPlotSpreadsheet(int _iInx, Hashtable _htSeqsToMappedTerms, String[] _sCompGroups, int _iAnalysis, int[] _iNameSpaces, int _iDataType, boolean _bUseLog, boolean _bShowOnlyAll, boolean _bShowPSTerms)
	{
		return getBioAnnotTermSheet(_iInx, _htSeqsToMappedTerms, _sCompGroups, _iAnalysis, _iNameSpaces, _iDataType, true, _bUseLog, _bShowOnlyAll);
	}

	private SpreadsheetData getBioAnnotTermSheet(int _iInx, Hashtable _htSeqsToMappedTerms, String[] _sCompGroups, int _iAnalysis, int[] _iNameSpaces, int _iDataType, boolean _bAverage, boolean _bUseLog, boolean _bShowOnlyAll)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		java.util.TreeMap<String, ArrayList<SeqDBDetail>> tmTerms = getTermsToSequences(_htSeqsToMappedTerms, _iAnalysis, _iNameSpaces);
		SpreadsheetData sheet = newScatterSheet("Term", _sCompGroups, pSet == null ? "" : pSet.getProteinSetName());
		sheet.setXSeriesDescription1("Term");
		int t = 0;
		for (String sTerm : tmTerms.keySet()) {
			double[] dY = new double[_sCompGroups.length];
			int[] iNum = new int[_sCompGroups.length];
			for (SeqDBDetail detail : tmTerms.get(sTerm)) {
				Object gene = (pSet == null) ? null : pSet.getGene(detail.getGeneId());
				if (gene == null)
					continue;
				if (_bShowOnlyAll && !isInAllGroups(pSet, pSet.getPepList(gene), _sCompGroups, new String[0]))
					continue;
				for (int g = 0; g < _sCompGroups.length; g++) {
					double dVal = getProteinGroupValue(pSet, gene, _sCompGroups[g], _iDataType)[0];
					if (dVal <= 0)
						continue;
					dY[g] += _bUseLog ? Math.log(dVal + 1.0) / Math.log(2.0) : dVal;
					iNum[g]++;
				}
			}
			if (_bAverage)
				for (int g = 0; g < _sCompGroups.length; g++)
					dY[g] = iNum[g] > 0 ? dY[g] / iNum[g] : 0.0;
			addScatterPoint(sheet, t++, dY, sTerm);
		}
		return sheet;
	}

	/*
	 * Expression vs function by protein: [group][term] sheets, x the protein's position, y series
	 * { data source value (log2 of value + 1 when asked), spectral count }.
	 */
	public SpreadsheetData[][] getRelExpvsBioAnnotScatterPlotByProteinSpreadsheet(int _iInx, Hashtable _htSeqsToMappedTerms, String[] _sCompGroups, int _iAnalysis, int[] _iNameSpaces, int _iDataType, boolean _bUseLog, boolean _bShowPSTerms)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		java.util.TreeMap<String, ArrayList<SeqDBDetail>> tmTerms = getTermsToSequences(_htSeqsToMappedTerms, _iAnalysis, _iNameSpaces);
		// no term: nothing to show (ClusterChart_BioAnnotGUI.showChart takes null)
		if (tmTerms.isEmpty())
			return null;
		SpreadsheetData[][] sheets = new SpreadsheetData[_sCompGroups.length][tmTerms.size()];
		String[] sSeries = { getDataSourceName(_iDataType), "Spectral Count" };
		for (int g = 0; g < _sCompGroups.length; g++) {
			int t = 0;
			for (String sTerm : tmTerms.keySet()) {
				DaltaVio.Core.ClusterChartSpreadsheet sheet = new DaltaVio.Core.ClusterChartSpreadsheet(sTerm, "Sequence ID", "Sequence Name",
						sSeries.length, _sCompGroups[g]);
				for (int s = 0; s < sSeries.length; s++)
					sheet.addYSeries(sSeries[s]);
				for (SeqDBDetail detail : tmTerms.get(sTerm)) {
					Object gene = (pSet == null) ? null : pSet.getGene(detail.getGeneId());
					if (gene == null)
						continue;
					double dVal = getProteinGroupValue(pSet, gene, _sCompGroups[g], _iDataType)[0];
					if (dVal <= 0)
						continue;
					double dY = _bUseLog ? Math.log(dVal + 1.0) / Math.log(2.0) : dVal;
					sheet.addClusterDataPoint(t, sSeries, new double[] { dY, pSet.getTotalSpectra(pSet.getPepList(gene), _sCompGroups[g]) },
							detail.getGeneId(), detail.getGeneName());
				}
				sheets[g][t++] = sheet;
			}
		}
		return sheets;
	}

	// ---------------------------------------------------------------------------------------
	// MS-1 spectrum viewer labels
	// ---------------------------------------------------------------------------------------

	/*
	 * Labels (peak m/z -> species name) of the MS-1 peaks matching the species m/z values
	 * (_objMzToSpecies, Hashtable<Double,String>) within _objPPMTolerance ppm; a peak needs an intensity
	 * at the _objMinPercentile percentile of the scan unless _objLabelRegardless.
	 */
	public Hashtable getMS1PeakLabels(Object _objScanNum, Object _objSourceFile, Object _objSheet, Object _objMinPercentile, Object _objShowMz, Object _objLabelRegardless, Object _objMzToSpecies, Object _objPPMTolerance)
	{
		Hashtable htLabels = new Hashtable();
		if (!(_objSheet instanceof SpreadsheetData) || !(_objMzToSpecies instanceof Hashtable))
			return htLabels;
		SpreadsheetData sheet = (SpreadsheetData) _objSheet;
		Hashtable htMzToSpecies = (Hashtable) _objMzToSpecies;
		double dPPM = ((Number) _objPPMTolerance).doubleValue();
		boolean bShowMz = ((Boolean) _objShowMz).booleanValue();
		boolean bRegardless = ((Boolean) _objLabelRegardless).booleanValue();
		int iNum = sheet.getXNumPoints();
		if (iNum == 0)
			return htLabels;
		double[] dInt = new double[iNum];
		for (int j = 0; j < iNum; j++)
			dInt[j] = sheet.getYData(0, j);
		double[] dSorted = dInt.clone();
		Arrays.sort(dSorted);
		double dPercentile = ((Number) _objMinPercentile).doubleValue();
		double dMinInt = dSorted[(int) Math.min(iNum - 1, Math.max(0, Math.floor(dPercentile / 100.0 * iNum)))];
		for (Object objMz : htMzToSpecies.keySet()) {
			double dMz = ((Double) objMz).doubleValue();
			double dTol = dMz * dPPM / 1.0e6;
			int iBest = -1;
			for (int j = 0; j < iNum; j++) {
				double dDiff = Math.abs(sheet.getXData(j) - dMz);
				if (dDiff <= dTol && (iBest < 0 || dInt[j] > dInt[iBest]))
					iBest = j;
			}
			if (iBest < 0 || (!bRegardless && dInt[iBest] < dMinInt))
				continue;
			String sLabel = htMzToSpecies.get(objMz).toString();
			if (bShowMz)
				sLabel += " (" + new java.text.DecimalFormat("0.0000").format(sheet.getXData(iBest)) + ")";
			htLabels.put(new Double(sheet.getXData(iBest)), sLabel);
		}
		return htLabels;
	}

	/*
	 * Puts each label into the description of its peak in the spreadsheet (for the spreadsheet export).
	 */
	public void updateMS1SpreadsheetWithLabels(SpreadsheetData _sheet, Hashtable _htLabels)
	{
		ArrayList<String> alDesc = _sheet.getXDataDescription1();
		for (int j = 0; j < _sheet.getXNumPoints(); j++) {
			Object objLabel = _htLabels.get(new Double(_sheet.getXData(j)));
			if (objLabel == null)
				continue;
			while (alDesc.size() <= j)
				alDesc.add("");
			alDesc.set(j, objLabel.toString());
		}
	}

	// ---- MS-1 data of the MS-1 viewer and the MS-1 quantitation validation charts ----

	/*
	 * The SQLite store of a source file's MS1 scan peaks (MS1QuantHeader.writeIons / readIons).
	 */
	private File getMS1IonsDBFile(String _sSourceFile)
	{
		return new File(getMS1QuantHashtableDBPath(_sSourceFile), "ms1ions.db");
	}

	/*
	 * The peaks of MS1 scan _objScanNum of a source file, as kept by the MS1 quantitation pass; null
	 * when the scan was not kept.
	 */
	public SpreadsheetData getMs1IonsDataSpreadsheet(Object _objScanNum, Object _objSourceFile)
	{
		MSHeader msHeader = getMsHeaderObj(_objSourceFile.toString());
		if (msHeader == null || msHeader.getMS1QuantHeader() == null)
			return null;
		DaltaVio.Core.IntensityQuant.MS1QuantHeader quantHeader = msHeader.getMS1QuantHeader();
		MS1QuantDetail detail = quantHeader.getMS1QuantDetailFromScan(((Number) _objScanNum).intValue());
		File ms1IonsDB = getMS1IonsDBFile(_objSourceFile.toString());
		if (detail == null || !ms1IonsDB.exists())
			return null;
		DaltaVio.Core.MSIonDataSpreadsheet sheet = new DaltaVio.Core.MSIonDataSpreadsheet("m/z", "", "Intensity",
				_objSourceFile.toString() + " Scan " + _objScanNum.toString());
		// a scan without peaks gives an empty spectrum
		if (!quantHeader.readIons(ms1IonsDB, detail))
			return sheet;
		ArrayList alIons = detail.getIonData();
		for (int i = 0; i < alIons.size(); i++) {
			DaltaVio.Core.MSIonData ion = (DaltaVio.Core.MSIonData) alIons.get(i);
			sheet.addMSIonsDataPoint(ion.getMass(), ion.getIntensity());
		}
		detail.clearIons();
		return sheet;
	}

	/*
	 * MS1 quantitation validation: one point per MS1-quantified peptide of protein set _iInx, run
	 * (isotopic labelling) and non-reference group: x the average species intensity, y series
	 * { log2 relative expression against the reference groups, average species intensity }.
	 */
	public SpreadsheetData getRelExpvsIntensitySpreadsheet(int _iInx, String[] _sSourceFiles, String[] _sRefGroups)
	{
		return getRelExpvsMS1QuantSpreadsheet(_iInx, _sSourceFiles, _sRefGroups, false);
	}

	/*
	 * As getRelExpvsIntensitySpreadsheet with the peptide's quant score (MS1QuantNRPepsByTheoMr.getQuantScore)
	 * as x and second y series, against the current reference groups.
	 */
	public SpreadsheetData getRelExpvsXICScoreSpreadsheet(int _iInx, String[] _sSourceFiles)
	{
		return getRelExpvsMS1QuantSpreadsheet(_iInx, _sSourceFiles, null, true);
	}

	private SpreadsheetData getRelExpvsMS1QuantSpreadsheet(int _iInx, String[] _sSourceFiles, String[] _sRefGroups, boolean _bQuantScore)
	{
		ProteinSet pSet = getExistingProteinSet(_iInx);
		String sX = _bQuantScore ? "Quant Score" : "Average Intensity of Species";
		SpreadsheetData sheet = newScatterSheet(sX, new String[] { "Relative Expression", sX }, pSet == null ? "" : pSet.getProteinSetName());
		sheet.setXSeriesDescription1("Peptide");
		if (pSet == null || _sSourceFiles == null || this.normalPeptides == null)
			return sheet;
		ArrayList<String> alRefs = new ArrayList<String>();
		if (_sRefGroups != null)
			alRefs.addAll(Arrays.asList(_sRefGroups));
		else if (getCurrentReferenceGroups() instanceof java.util.Collection)
			alRefs.addAll((java.util.Collection<String>) getCurrentReferenceGroups());
		else if (getCurrentReferenceGroups() != null)
			alRefs.add(getCurrentReferenceGroups().toString());
		MS1QuantPSSettings settings = getMS1QuantSettings(pSet);
		java.util.HashSet<String> hsSeqs = new java.util.HashSet<String>();
		ArrayList alPeps = pSet.getPeptides();
		for (int p = 0; p < alPeps.size(); p++) {
			String sSeq = ((Peptide) alPeps.get(p)).getPepSeq();
			NRPeptides nrPep = this.normalPeptides.getNRPeptidesObj(sSeq);
			if (!hsSeqs.add(sSeq) || nrPep == null || nrPep.getAlNRPepsByTheoMr() == null)
				continue;
			for (NRPepsByTheoMr quantPep : nrPep.getAlNRPepsByTheoMr()) {
				if (!(quantPep instanceof MS1QuantNRPepsByTheoMr))
					continue;
				MS1QuantNRPepsByTheoMr ms1Pep = (MS1QuantNRPepsByTheoMr) quantPep;
				// group -> { summed intensity, number of runs }
				Hashtable<String, double[]> htGroupInt = new Hashtable<String, double[]>();
				double dScore = 0;
				int iNumRuns = 0;
				for (int f = 0; f < _sSourceFiles.length; f++) {
					String sFile = _sSourceFiles[f];
					MSHeader msHeader = getMsHeaderObj(sFile);
					if (!ms1Pep.hasSourceFile(sFile) || msHeader == null || msHeader.getMS1QuantHeader() == null)
						continue;
					if (ms1Pep instanceof DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr) {
						htGroupInt.clear();
						ArrayList<NRPepsByTheoMrSpecies> alSpecies = ms1Pep.getNRPepsByTheoMrSpecies(sFile);
						for (int s = 0; alSpecies != null && s < alSpecies.size(); s++) {
							if (!(alSpecies.get(s) instanceof DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies))
								continue;
							DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies species = (DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies) alSpecies.get(s);
							DaltaVio.Core.ReporterQuantGroupHeader rqgh = msHeader.getMS1QuantHeader().getReporterQuantGroupHeaderForSpecies(species);
							if (rqgh == null)
								continue;
							double dInt = getMS1QuantIntensity(pSet, ms1Pep, sFile, species.getSpeciesName());
							addGroupIntensity(htGroupInt, rqgh.getReporterGroupName(), dInt);
						}
						addRelExpPoints(sheet, htGroupInt, alRefs, ms1Pep.getQuantScore(sFile, settings), _bQuantScore, sFile + " " + ms1Pep.getId());
					} else if (ms1Pep instanceof DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr) {
						DaltaVio.Core.GroupHeader groupHeader = this.normalPeptides.getGroupHeaderBySourceFile(sFile);
						if (groupHeader == null)
							continue;
						double dInt = getMS1QuantIntensity(pSet, ms1Pep, sFile, null);
						addGroupIntensity(htGroupInt, groupHeader.getGroupName(), dInt);
						dScore += ms1Pep.getQuantScore(sFile, settings);
						iNumRuns++;
					}
				}
				// label-free: the runs of a group are averaged, one point per peptide and group
				if (ms1Pep instanceof DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr && iNumRuns > 0)
					addRelExpPoints(sheet, htGroupInt, alRefs, dScore / iNumRuns, _bQuantScore, sSeq + " " + ms1Pep.getId());
			}
		}
		return sheet;
	}

	private static void addGroupIntensity(Hashtable<String, double[]> _htGroupInt, String _sGroup, double _dInt)
	{
		if (_dInt <= 0)
			return;
		double[] d = _htGroupInt.get(_sGroup);
		if (d == null) {
			d = new double[2];
			_htGroupInt.put(_sGroup, d);
		}
		d[0] += _dInt;
		d[1]++;
	}

	/*
	 * One point per non-reference group with intensity: log2 of its mean intensity over the mean of
	 * the reference groups', at x the average intensity of all groups (or the quant score).
	 */
	private static void addRelExpPoints(SpreadsheetData _sheet, Hashtable<String, double[]> _htGroupInt, ArrayList<String> _alRefs, double _dScore, boolean _bQuantScore, String _sId)
	{
		double dRef = 0, dAll = 0;
		int iRefs = 0;
		for (String sGroup : _htGroupInt.keySet()) {
			double dMean = _htGroupInt.get(sGroup)[0] / _htGroupInt.get(sGroup)[1];
			dAll += dMean;
			if (_alRefs.contains(sGroup)) {
				dRef += dMean;
				iRefs++;
			}
		}
		if (iRefs == 0)
			return;
		dRef /= iRefs;
		double dAvgInt = dAll / _htGroupInt.size();
		double dX = _bQuantScore ? _dScore : dAvgInt;
		for (String sGroup : _htGroupInt.keySet()) {
			if (_alRefs.contains(sGroup))
				continue;
			double dMean = _htGroupInt.get(sGroup)[0] / _htGroupInt.get(sGroup)[1];
			_sheet.addXData(dX);
			_sheet.addXDataDescription1(_sId);
			_sheet.addYData(0, Math.log(dMean / dRef) / Math.log(2.0));
			_sheet.addYData(1, dX);
		}
	}
}
