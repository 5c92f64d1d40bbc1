/*
 * Reads search results from an MSF file, opened as an SQLite database over JDBC, and feeds them
 * into the shared PeptideParser. There are three public entry points. parseMSFHeader records
 * search parameters and modifications. parseMSFPeptides reports the top peptide matches per
 * spectrum with scores, modification strings and gene lists. parseSequestMSIonData hands over each
 * spectrum's peak list, decoded from a zipped XML blob. The modification tables and per-node
 * static-mod settings are instance state filled by processMSFParams and processModifications, and
 * processModString reads them, so node parameters must be processed before peptides. A path suffix
 * "~FILE<n>" selects the n-th source file stored in the MSF.
 */
package DaltaVio.Parsers;

import MileLin.DiscriminantFunction.SequestDiscrimFunction;

import DaltaVio.Core.Masses;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 *
 * Parser for MSF search result files.
 *
 */
public class MSFParser
{
	/**
	 * Maps each modification ID to the single character that marks it in mod strings from
	 * processModString; only processModifications fills it, and IDs with equal delta mass share
	 * one character.
	 */
	private Hashtable<Integer, Character> htModIDNumToModSymbolChar; 
	/**
	 * Delta mass per modification ID; residue and terminal mod rows whose ID is missing here are
	 * dropped when the per-peptide tables are built, so modifications must be processed before
	 * processMSFFile runs.
	 */
	private Hashtable<Integer, Double> htModIDNumToDeltaMass;
	/**
	 * Position type per modification ID as read from AminoAcidModifications; processModString
	 * places types 1 and 3 at the N-terminus and types 2 and 4 at the C-terminus.
	 */
	private Hashtable<Integer, Integer> htModIDNumToPosition;
	/**
	 * Static-modification settings per processing node number, written by processMSFParams and
	 * read by processMSFFile when it builds mod strings for that node.
	 */
	private Hashtable<Integer, NodeParams> htNodeNumberToNodeParams;
	/**
	 * Source file name, with directory and extension removed, mapped to its FileID; each peptide
	 * or spectrum parse replaces the whole table.
	 */
	private Hashtable<String, Integer> htSourceFileToFileID;
	
	private PeptideParser peptideParser;

	/**
	 * Matches parameter names of the "Dyn"/"Stat" form; group 1 is the kind and group 2 the
	 * target, so "StatMod_1" gives "Stat" and "Mod_1".
	 */
	private Pattern modParamPattern;
	/**
	 * Second naming scheme with "Dynamic"/"Static" and "Modification<n>", tried only when the
	 * first pattern does not match.
	 */
	private Pattern itsModParamPattern;
	/**
	 * Parameter value made only of digits joined by '#', such as "3#5#12": amino acid IDs first,
	 * the modification ID last.
	 */
	private Pattern modParamPattern_b;
	/**
	 * Parameter value ending in a space and parenthesised text, such as "Oxidation (M)", from
	 * which only the name before the parenthesis is used.
	 */
	private Pattern modParamPattern_c;
	/**
	 * Parameter value starting with "Any", whose last '#'-separated part is taken as the
	 * modification ID.
	 */
	private Pattern modParamPattern_d;
	
	/**
	 * Counter behind getModSymbol; it starts at 1 and only grows, so symbols stay distinct across
	 * every node and file handled by the same instance.
	 */
	private int currentModNumber = 1;
	
	/**
	 * One StAX factory shared by both spectrum XML readers.
	 */
	private XMLInputFactory inputFactory;

	/**
	 * Pseudo-residue keys for N- and C-terminal static mods, stored in the same residue-to-mod
	 * table as one-letter residue codes so terminal static mods use the same lookup.
	 */
	private static final Character nTerminalCharacter = '∫';
	private static final Character cTerminalCharacter = '∞';

	/**
	 * All lookup tables start empty; the PeptideParser passed in is the sink for every header,
	 * peptide, modification and ion record this class produces.
	 */
	public MSFParser(PeptideParser peptideParser)
	{
		this.inputFactory = XMLInputFactory.newInstance();
		// external entities in the spectrum XML are never resolved
		this.inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		this.peptideParser = peptideParser;
		htModIDNumToModSymbolChar = new Hashtable<Integer, Character>();
		htModIDNumToDeltaMass = new Hashtable<Integer, Double>();
		htModIDNumToPosition = new Hashtable<Integer, Integer>();
		htNodeNumberToNodeParams = new Hashtable<Integer, NodeParams>();
		htSourceFileToFileID = new Hashtable<String, Integer>();

		// Every pattern is used with matches(), so each must cover the whole name or value, not
		// just part of it.
		modParamPattern = Pattern.compile("(Dyn|Stat)(Mod_\\d+|NTermMod|CTermMod|Mod_N.*|Mod_C.*)");
		itsModParamPattern = Pattern.compile("(Dynamic|Static)(Modification\\d+|NTermMod|CTermMod|Mod_N.*|Mod_C.*)");
		modParamPattern_b = Pattern.compile("(\\d+\\#*)+");
		modParamPattern_c = Pattern.compile(".*\\s\\([^\\)]+\\)");
		modParamPattern_d = Pattern.compile("(Any.*\\#*)+");
	}

	/**
	 * Parses peptide information from a MSF file.
	 * @param _inFile MSF file
	 */
	public void parseMSFPeptides(File _inFile)
	{
		try
		{
			// A path ending in "~FILE<n>" names the n-th source file inside the MSF;
			// "/data/run.msf~FILE2" opens "/data/run.msf" with iFileNum 1, the zero-based index
			// into the source file list. Without the suffix the first source file is used.
			File inFile = _inFile;
			int iFileNum = 0;
			if(_inFile.getAbsolutePath().matches(".*~FILE\\d+"))
			{
				String sToks[] = _inFile.getAbsolutePath().split("~FILE");
				inFile = new File(sToks[0]);
				iFileNum = Integer.parseInt(sToks[1]) - 1;
			}

			Connection connection = getConnection(inFile);

			// Parameters are processed for every search node before any peptide is read, because
			// processModString needs the symbol tables and NodeParams that processMSFParams fills.
			Hashtable<Integer, Integer> MSFNodeNumbers = getMSFNodeNumbers(connection);
			for(Integer nodeNumber : MSFNodeNumbers.keySet())
			{
				String sRFile = buildSearchResultName(_inFile.getAbsolutePath(), nodeNumber);
				peptideParser.setResultFileName(sRFile);
				processMSFParams(connection, nodeNumber, false);
			}

			// The order of this list, as returned from FileInfos, gives the ~FILE index its
			// meaning; processMSFFile maps the chosen name to its FileID through
			// htSourceFileToFileID.
			ArrayList<String> alSourceFiles = getSourceFileNames(connection);
			htSourceFileToFileID = getSourceFileIDsAndNames(connection);
			processMSFFile(connection, alSourceFiles.get(iFileNum), _inFile.getAbsolutePath());

			connection.close();
		}
		catch(SQLException e)
		{
			// The exception is logged and not rethrown, so the peptide parser keeps whatever
			// records it received before the failure.
			FileLogger.getLogger().log(Level.SEVERE, "SQL exception in MSF peptide parsing: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Parse spectra data from a MSF file. 
	 * @param _inputFile MSF file
	 */
	public void parseSequestMSIonData(File _inputFile)
	{
		try
		{
			File inFile = _inputFile;
			int iFileNum = 0;
			if(_inputFile.getAbsolutePath().matches(".*~FILE\\d+"))
			{
				String sToks[] = _inputFile.getAbsolutePath().split("~FILE");
				inFile = new File(sToks[0]);
				iFileNum = Integer.parseInt(sToks[1]) - 1;
			}

			Connection connection = getConnection(inFile);

			ArrayList<String> alSourceFiles = getSourceFileNames(connection);
			htSourceFileToFileID = getSourceFileIDsAndNames(connection);

			// Maps UniqueSpectrumID to {SpectrumID, FirstScan, LastScan, Charge} for the chosen
			// source file; its size sets the progress bar range.
			Hashtable<String, String[]> htUniqueSpectrumIDtoSpectrumID = buildUniqueToSpectrumIDTable(connection, 
					htSourceFileToFileID.get(alSourceFiles.get(iFileNum)));

			int totalNumberOfSpectra = htUniqueSpectrumIDtoSpectrumID.size();
			peptideParser.initProgressBarCurrent(totalNumberOfSpectra);

			peptideParser.setSourceFileName(alSourceFiles.get(iFileNum));
			int currentSpectrum = 0;

			// The second query returns the zipped spectrum blob for each header of the same file,
			// joined through the UniqueSpectrumID.
			PreparedStatement msIonsQuery = buildFinalMSIonsQueryStatement2(connection);
			msIonsQuery.setInt(1, htSourceFileToFileID.get(alSourceFiles.get(iFileNum)));
			boolean bHasResults = msIonsQuery.execute();
			if(bHasResults)
			{
				ResultSet rs = msIonsQuery.getResultSet();
				int count = 0;
				while(rs.next())
				{
					String uniqueSpectrumID = rs.getString("UniqueSpectrumID");
					String[] spectrumInfo = htUniqueSpectrumIDtoSpectrumID.get(uniqueSpectrumID);
					// Blobs whose header info is missing or incomplete still advance the progress
					// bar but produce no ion data.
					if(spectrumInfo == null || spectrumInfo[0] == null || spectrumInfo[1] == null || spectrumInfo[2] == null)
					{
						peptideParser.updateProgressBarCurrent(++currentSpectrum);
						continue;
					}
					InputStream spectrumInputStream = getSpectrumInputStream(rs.getBytes("Spectrum"));

					ArrayList<double[]> alSpectraIons = parseSpectrum(spectrumInputStream);

					// Builds the query key "first.last.charge"; scans 120 and 122 at charge 2 give
					// "120.122.2". processMSFFile uses the same form, so the ions attach to the
					// same query as its peptide matches.
					String query = spectrumInfo[1] + "." + spectrumInfo[2] + "." + spectrumInfo[3];					
					processSpectrum(query, alSpectraIons);
					count++;

					peptideParser.updateProgressBarCurrent(++currentSpectrum);
				}
				rs.close();
			}
			msIonsQuery.close();

			connection.close();
		}
		catch(SQLException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "SQL exception in MSF spectrum parsing: " + e.getMessage());
		}
	}

	/**
	 * Parses header information from a MSF file.
	 * @param _inFile MSF file
	 * @param _bSurveyMode if true, only determines which modifications are present in the results file. If false, also records the header parameters and modifications. 
	 */
	public void parseMSFHeader(File _inFile, boolean _bSurveyMode)
	{
		try
		{
			File inFile = _inFile;
			int iFileNum = 0;
			if(_inFile.getAbsolutePath().matches(".*~FILE\\d+"))
			{
				String sToks[] = _inFile.getAbsolutePath().split("~FILE");
				inFile = new File(sToks[0]);
				iFileNum = Integer.parseInt(sToks[1]) - 1;
			}

			Connection connection = getConnection(inFile);

			ArrayList<String> alSourceFiles = getSourceFileNames(connection);

			Hashtable<Integer, Integer> MSFNodeNumbers = getMSFNodeNumbers(connection);
			for(Integer nodeNumber : MSFNodeNumbers.keySet())
			{
				String resultFile = buildSearchResultName(_inFile.getAbsolutePath(), nodeNumber);
				// In survey mode nothing is sent to the peptide parser here; processMSFParams
				// still collects modifications so they can be reported through
				// addSurveyedModification.
				if(!_bSurveyMode)
				{
					peptideParser.setResultFileName(resultFile);
					// Each node's header is tagged with the result file name and the selected
					// source file name.
					peptideParser.addDbSearchHeader(resultFile, alSourceFiles.get(iFileNum));
				}
				processMSFParams(connection, nodeNumber, _bSurveyMode);
			}
			connection.close();
		}
		catch(SQLException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "SQL exception in MSF Header parsing: "+e.getMessage());
		}
	}

	/**
	 * Perform all tasks for parsing results from a single file
	 * @throws SQLException
	 */
	private void processMSFFile(Connection connection, String sourceFile, String resultFilePath) throws SQLException
	{
		// Runs once per source file. The spectrum, modification and protein tables are built once
		// and shared by all nodes, while the score and peptide tables are rebuilt for each node.
		Hashtable<Integer, Integer> htMSFNodeNumbers = getMSFNodeNumbers(connection);
		int sourceFileId = htSourceFileToFileID.get(sourceFile);

		HashMap<Integer, ArrayList<int[]>> htPeptideIDtoResidueMods = new HashMap<Integer, ArrayList<int[]>>();
		HashMap<Integer, ArrayList<Integer>> htPeptideIDtoTerminalMods = new HashMap<Integer, ArrayList<Integer>>();
		HashMap<Integer, ArrayList<String>> htPeptideIDtoGeneList = new HashMap<Integer, ArrayList<String>>();
		HashMap<String, Integer> htSpectrumIDtoCharge = new HashMap<String, Integer>();
		HashMap<String, Double> htSpectrumIDtoMH = new HashMap<String, Double>(); // Not needed. The mass in the spectra headers is MH.
		HashMap<String, Double> htSpectrumIDtoMz = new HashMap<String, Double>();
		HashMap<String, Double> htSpectrumIDtoIntensity = new HashMap<String, Double>();
		HashMap<String, String> htSpectrumIDtoUniqueSpectrumID = new HashMap<String, String>();
		HashMap<String, Double> htSpectrumIDtoRetentionTime = new HashMap<String, Double>();
		HashMap<String, Integer> htSpectrumIDtoFirstScanNumber = new HashMap<String, Integer>();
		HashMap<String, Integer> htSpectrumIDtoLastScanNumber = new HashMap<String, Integer>();

		// Prepared once and reused for every spectrum to fetch its XML blob, from which the
		// precursor mass is read.
		PreparedStatement instrumentMassQuery = connection.prepareStatement("SELECT * FROM Spectra WHERE UniqueSpectrumID = ?");

		// Chooses average or monoisotopic hydrogen mass for the observed Mr and tells the peptide
		// parser which theoretical Mr to compute.
		boolean bCalAvg = getUseAverageMass(connection);

		// The returned count of distinct UniqueSpectrumIDs becomes the progress range for each
		// node.
		int maxProgress = buildSpectrumInfoTables(htSpectrumIDtoCharge, htSpectrumIDtoMH, htSpectrumIDtoMz, 
				htSpectrumIDtoIntensity, htSpectrumIDtoUniqueSpectrumID, htSpectrumIDtoFirstScanNumber, 
				htSpectrumIDtoLastScanNumber, htSpectrumIDtoRetentionTime, 
				sourceFileId, connection);
		peptideParser.initProgressBarCurrent(maxProgress);

		// These three tables hold rows for all peptides in the file; the two modification tables
		// drop mod IDs that have no delta mass yet.
		buildResidueModificationTable(htPeptideIDtoResidueMods, connection);
		buildTerminalModificationTable(htPeptideIDtoTerminalMods, connection);
		buildProteinListTable(htPeptideIDtoGeneList, connection);

		int count = 0;
		peptideParser.setSourceFileName(sourceFile);
		for(Integer i : htMSFNodeNumbers.keySet())
		{
			// Score ID lookup tries ProcessingNodeScores by node ID, then
			// RegisteredProcessingNodeScores, and finally the fixed value 7 with a warning. The
			// map value passed here is the ProcessingNodeID, while the key i is the node number.
			int iScoreID = -1;
			if(htMSFNodeNumbers.get(i) != null)
			{
				iScoreID = getScoreID(htMSFNodeNumbers.get(i), connection);
			}
			if(iScoreID == -1)
			{
				// Possible alternative for finding the scoreID
				iScoreID = getScoreIDAlt1(htMSFNodeNumbers.get(i), connection);
			}
			if(iScoreID == -1)
			{
				FileLogger.getLogger().log(Level.WARNING, "ScoreID not found for processing node: " + i);
				iScoreID = 7; // fall back to a default ScoreID
			}
			HashMap<Integer, Double> htPeptideIDtoXcorr = new HashMap<Integer, Double>();
			buildScoreTable(htPeptideIDtoXcorr, iScoreID, connection);

			// NodeParams for this node number, stored by processMSFParams; processModString reads
			// its static-mod table.
			NodeParams nodeParams = htNodeNumberToNodeParams.get(i);
			String resultFile = buildSearchResultName(resultFilePath, i);
			peptideParser.setResultFileName(resultFile);

			HashMap<String, Integer> htSpectrumIDtoTotalIons = new HashMap<String, Integer>();
			HashMap<Integer, String> htPeptideIDstoSpectrumID = new HashMap<Integer, String>();
			HashMap<String, ArrayList<Integer>> htSpectrumIDtoPeptideIDs = new HashMap<String, ArrayList<Integer>>();
			HashMap<Integer, Integer> htPeptideIDtoMatchedIons = new HashMap<Integer, Integer>();
			HashMap<Integer, String> htPeptideIDtoSequence = new HashMap<Integer, String>();
			buildSpectrumAndPeptideTables(i, htSpectrumIDtoCharge, htPeptideIDstoSpectrumID, htSpectrumIDtoPeptideIDs, 
					htPeptideIDtoMatchedIons, htPeptideIDtoSequence, htSpectrumIDtoTotalIons, connection);

			// Puts the highest-scoring peptide of each spectrum at index 0, so ranks 1 and 2 below
			// are taken in score order.
			sortPeptideIDsByScore(htSpectrumIDtoPeptideIDs, htPeptideIDtoXcorr);

			// Walks every spectrum of the source file; a spectrum with no peptide from this node
			// only advances the progress count.
			for(String spectrumID : htSpectrumIDtoCharge.keySet())
			{
				if(!htSpectrumIDtoPeptideIDs.containsKey(spectrumID))
				{
					peptideParser.updateProgressBarCurrent(++count);
					continue;
				}
				ArrayList<Integer> peptideIDs = htSpectrumIDtoPeptideIDs.get(spectrumID);
				int charge = htSpectrumIDtoCharge.get(spectrumID);
				// The precursor mass comes from the spectrum XML, not from the MH column already
				// read from SpectrumHeaders.
				InstrumentMass instrumentMass = getInstrumentMass(htSpectrumIDtoUniqueSpectrumID.get(spectrumID), instrumentMassQuery);

				if(instrumentMass == null || instrumentMass.getMass() == 0.0)
				{
					FileLogger.getLogger().log(Level.WARNING, "No instrument mass for SpectrumID: " + spectrumID);
					peptideParser.updateProgressBarCurrent(++count);
					continue;
				}

				// For an MH value one hydrogen mass is subtracted. For an m/z value the mass is
				// multiplied by the charge and then charge hydrogen masses are subtracted, so m/z
				// 500.0 at charge 2 gives 1000.0 minus two hydrogen masses.
				double observedMR = 0.0;
				if(instrumentMass.isMH())
					observedMR = instrumentMass.getMass() - (bCalAvg ? Masses.HYDROGEN_AVG : Masses.HYDROGEN_MONO);
				else
					observedMR = instrumentMass.getMass() * charge - ((bCalAvg ? Masses.HYDROGEN_AVG : Masses.HYDROGEN_MONO) * charge);

				// At most the two best peptides are reported per spectrum; a second peptide also
				// gives rank 1 a score delta.
				int maxNumOfPeptidesToParse = 2;
				if(peptideIDs.size() == 1)
				{
					maxNumOfPeptidesToParse = 1;
				}

				Integer iFirstScan = htSpectrumIDtoFirstScanNumber.get(spectrumID);
				Integer iLastScan = htSpectrumIDtoLastScanNumber.get(spectrumID);
				// Query key in the same "first.last.charge" form that parseSequestMSIonData uses
				// for ion data.
				String sQuery = iFirstScan.toString() + "." + 
						iLastScan.toString() + "." + charge;
				Double dRT = htSpectrumIDtoRetentionTime.get(spectrumID);

				for(int j=0; j<maxNumOfPeptidesToParse; j++)
				{
					int rank = j+1;
					Integer peptideID = peptideIDs.get(j);
					String sequence = htPeptideIDtoSequence.get(peptideID);
					double score = htPeptideIDtoXcorr.get(peptideID);
					String modString = processModString(sequence, htPeptideIDtoResidueMods.get(peptideID), 
							htPeptideIDtoTerminalMods.get(peptideID), nodeParams);
					
					double theoreticalMR = peptideParser.getPeptideTheoreticalMr(sequence, modString, bCalAvg);
					// The mass delta is theoretical minus observed, so it is positive when the
					// peptide's computed Mr exceeds the measured one.
					double massDelta = theoreticalMR - observedMR;
					double xcorrPrime = SequestDiscrimFunction.calcXCorrPrime(score, sequence, charge);
					// Score delta relative to the next-ranked peptide is (score - next) / score,
					// so scores 3.0 and 2.4 give 0.2. For the last peptide in the list, get(j+1)
					// throws and the delta stays 0.0.
					double scoreDelta = 0.0;
					try
					{
						scoreDelta = (score - htPeptideIDtoXcorr.get(peptideIDs.get(j+1))) / score;
					}
					catch(IndexOutOfBoundsException e){}
					// The discriminant value combines XCorr', charge, score delta and mass delta
					// for this candidate.
					double fVal = SequestDiscrimFunction.calcFVal(sequence, xcorrPrime, charge, scoreDelta, 1, massDelta);
					
					peptideParser.addPeptide(sQuery, rank, theoreticalMR, massDelta, htPeptideIDtoMatchedIons.get(peptideID), score, 
							sequence, modString, htPeptideIDtoGeneList.get(peptideID));
					
					// The sequence and mod string together with the query key identify the peptide
					// added just above.
					peptideParser.setDbSearchPeptideFVal(sQuery, sequence, modString, fVal, "Sequest");
					peptideParser.setDbSearchPeptideTheoMr(sQuery, sequence, modString, theoreticalMR);
				}

				// Query-level values are set once per spectrum, after its candidates are added.
				peptideParser.setDBSearchQueryCharge(sQuery, charge);
				peptideParser.setDBSearchQueryExptMass(sQuery, observedMR);
				peptideParser.setMSSpectraExptMass(sQuery, observedMR);
				peptideParser.setMSSpectraCharge(sQuery, charge);
				peptideParser.setMSSpectraObsMass(sQuery, htSpectrumIDtoMz.get(spectrumID));
				peptideParser.setMSSpectraNumIons(sQuery, htSpectrumIDtoTotalIons.get(spectrumID));
				peptideParser.setMSSpectraScanStart(sQuery, iFirstScan);
				peptideParser.setMSSpectraScanEnd(sQuery, iLastScan);
				peptideParser.setMSSpectraRetentionTimeInSeconds(sQuery, dRT*60.0); // convert minutes to seconds

				peptideParser.updateProgressBarCurrent(++count);
			}
			// Progress is forced to its maximum after each node, whatever count the loop reached.
			peptideParser.updateProgressBarCurrent(maxProgress);
		}
	}

	/**
	 * Sort peptide IDs by score to ensure the highest score is always in first index.
	 */
	private ArrayList<Integer> sortPeptideIDsByScore(ArrayList<Integer> peptideIDs, HashMap<Integer, Double> htPeptideIDtoXcorr)
	{
		// Selection sort: each pass finds the highest score and removes that ID from the input
		// list, so the input is consumed down to one entry, which is appended last. Because of >=,
		// the later of two equal scores wins a pass: IDs [5, 8, 9] with scores 2.0, 3.1, 3.1 come
		// out as [9, 8, 5]. The list must not be empty.
		ArrayList<Integer> sortedPeptideIDs = new ArrayList<Integer>(peptideIDs.size());
		while(peptideIDs.size() > 1)
		{
			Integer topID = peptideIDs.get(0);
			double topScore = htPeptideIDtoXcorr.get(topID);
			for(Integer peptideID : peptideIDs)
			{
				double currentScore = htPeptideIDtoXcorr.get(peptideID);
				if(currentScore >= topScore)
				{
					topID = peptideID;
					topScore = currentScore;
				}
			}
			sortedPeptideIDs.add(topID);
			// topID is an Integer, so remove(Object) deletes by value, not by index.
			peptideIDs.remove(topID);
		}
		sortedPeptideIDs.add(peptideIDs.get(0));
		return sortedPeptideIDs;
	}
	
	private void sortPeptideIDsByScore(HashMap<String, 
			ArrayList<Integer>> htSpectrumIDtoPeptideIDs, HashMap<Integer, Double> htPeptideIDtoXcorr)
	{
		// Single-entry lists are left as they are; longer ones are replaced by a sorted copy, and
		// their original lists end up with one element left.
		for(String spectrumID : htSpectrumIDtoPeptideIDs.keySet())
		{
			ArrayList<Integer> peptideIDs = htSpectrumIDtoPeptideIDs.get(spectrumID);
			if(peptideIDs.size() == 1)
				continue;

			htSpectrumIDtoPeptideIDs.put(spectrumID, sortPeptideIDsByScore(peptideIDs, htPeptideIDtoXcorr));
		}
	}

	/**
	 * @return An int, which is the number of unique spectra
	 * @throws SQLException
	 */
	private int buildSpectrumInfoTables(HashMap<String, Integer> htSpectrumIDtoCharge, HashMap<String, Double> htSpectrumIDtoMH, 
			HashMap<String, Double> htSpectrumIDtoMz, HashMap<String, Double> htSpectrumIDtoIntensity, HashMap<String, String> htSpectrumIDtoUniqueSpectrumID, 
			HashMap<String, Integer> htSpectrumIDtoFirstScanNumber, HashMap<String, Integer> htSpectrumIDtoLastScanNumber, HashMap<String, Double> htSpectrumIDtoRetentionTime, 
			int iFileID, Connection _connection) throws SQLException
			{
		// All maps are keyed by the SpectrumID string and filled from one header-to-peak join
		// filtered by FileID. htUniqueIds only serves to count distinct UniqueSpectrumIDs, which
		// can be fewer than the SpectrumIDs if several headers share one.
		Hashtable<String, String> htUniqueIds = new Hashtable<String, String>();
		PreparedStatement spectrumQueryStatement = buildSpectrumQueryStatement(_connection);
		spectrumQueryStatement.setInt(1, iFileID);
		boolean hasResults = spectrumQueryStatement.execute();
		if(hasResults)
		{
			ResultSet rs = spectrumQueryStatement.getResultSet();
			while(rs.next())
			{
				String spectrumID = rs.getString("SpectrumID");
				htSpectrumIDtoCharge.put(spectrumID, rs.getInt("Charge"));
				htSpectrumIDtoMH.put(spectrumID, rs.getDouble("MH"));
				htSpectrumIDtoIntensity.put(spectrumID, rs.getDouble("Intensity"));
				htSpectrumIDtoMz.put(spectrumID, rs.getDouble("Mz"));
				htSpectrumIDtoFirstScanNumber.put(spectrumID, rs.getInt("FirstScan"));
				htSpectrumIDtoLastScanNumber.put(spectrumID, rs.getInt("LastScan"));
				htSpectrumIDtoRetentionTime.put(spectrumID, rs.getDouble("RetentionTime"));
				htSpectrumIDtoUniqueSpectrumID.put(spectrumID, rs.getString("UniqueSpectrumID"));
				htUniqueIds.put(rs.getString("UniqueSpectrumID"), spectrumID);
			}
			rs.close();
		}
		spectrumQueryStatement.close();
		return htUniqueIds.size();
			}
	
	private boolean getUseAverageMass(Connection connection) throws SQLException
	{
		// Parameters of all nodes are scanned, and the first UseAveragePrecursorMass row decides.
		// A value equal to "TRUE" in any case gives true; if no such row exists the result is
		// false.
		PreparedStatement useAvgMassQuery = connection.prepareStatement(
				"SELECT ParameterName, ParameterValue FROM ProcessingNodeParameters");
		ResultSet rs = useAvgMassQuery.executeQuery();
		boolean bUseAvg = false;
		while (rs.next()) 
		{
			String sParameterName = rs.getString("ParameterName");
			if (sParameterName.equals("UseAveragePrecursorMass"))
			{
				String sParameterValue = rs.getString("ParameterValue");
				if (sParameterValue.toString().equalsIgnoreCase("TRUE"))
				{
					bUseAvg = true;
				}
				break;
			} 
		}
		rs.close();
		return bUseAvg;
	}
	
	private InstrumentMass getInstrumentMass(String uniqueSpectrumID, PreparedStatement instrumentMassQuery) throws SQLException
	{
		// Returns the mass from the spectrum's XML, or null when no Spectra row matches or the XML
		// has no PrecursorInfo.
		instrumentMassQuery.setString(1, uniqueSpectrumID);
		ResultSet rs = instrumentMassQuery.executeQuery();
		if (rs.next())
		{
			byte spectrumFile[] = rs.getBytes("Spectrum");
			InstrumentMass instrumentMass = getInstrumentDeterminedMass(getSpectrumInputStream(spectrumFile));
			rs.close();
			return instrumentMass;
		}
		return null;
	}

	/**
	 * Builds the spectrum and peptide lookup tables for one processing node from a single query.
	 */
	private void buildSpectrumAndPeptideTables(Integer iNodeNumber, HashMap<String, Integer> htSpectrumIDtoCharge, 
			HashMap<Integer, String> htPeptideIDstoSpectrumID, HashMap<String, ArrayList<Integer>> htSpectrumIDtoPeptideIDs, 
			HashMap<Integer, Integer> htPeptideIDtoMatchedIons, HashMap<Integer, String> htPeptideIDtoSequence, 
			HashMap<String, Integer> htSpectrumIDtoTotalIons, Connection _connection) throws SQLException
			{
		// Reads every peptide of one processing node; peptides stay unsorted here until
		// sortPeptideIDsByScore runs.
		PreparedStatement peptideQueryStatement = buildPeptideQueryStatement(_connection);
		peptideQueryStatement.setInt(1, iNodeNumber);
		boolean hasResults = peptideQueryStatement.execute();
		if(hasResults) 
		{
			ResultSet rs = peptideQueryStatement.getResultSet();
			String currentSpectrum = "";
			while(rs.next())
			{
				String spectrumID = rs.getString("SpectrumID");
				// Peptides whose spectrum is not in htSpectrumIDtoCharge are skipped, which limits
				// the tables to the chosen source file.
				if(!htSpectrumIDtoCharge.containsKey(spectrumID))
				{
					continue;
				}
				Integer iPpetideID = rs.getInt("PeptideID");
				// Consecutive rows with the same SpectrumID are collected into one list, so the
				// grouping relies on a spectrum's rows arriving together.
				if(currentSpectrum.equals(spectrumID))
				{
					ArrayList<Integer> alPeptideIDs = htSpectrumIDtoPeptideIDs.get(currentSpectrum);
					alPeptideIDs.add(iPpetideID);
				}
				else
				{
					currentSpectrum = spectrumID;
					ArrayList<Integer> alPeptideIDs = new ArrayList<Integer>();
					alPeptideIDs.add(iPpetideID);
					htSpectrumIDtoPeptideIDs.put(currentSpectrum, alPeptideIDs);
				}
				htPeptideIDstoSpectrumID.put(iPpetideID, spectrumID);
				htPeptideIDtoMatchedIons.put(iPpetideID, rs.getInt("MatchedIonsCount")); 
				htPeptideIDtoSequence.put(iPpetideID, rs.getString("Sequence")); 
				// The total ion count is per spectrum, and each of its rows writes it again.
				htSpectrumIDtoTotalIons.put(spectrumID, rs.getInt("TotalIonsCount"));
			}
			rs.close();
		}
		peptideQueryStatement.close();
			}

	/**
	 * Find the ScoreID for a processing node
	 * @return the ScoreID, or -1 if none was found
	 */
	private int getScoreID(int iNodeNum, Connection _connection)
	{
		// Takes the first row matching the node ID and either score name. An SQL error is logged
		// and yields -1, so the caller moves on to the next lookup.
		int iScoreID = -1;
		try
		{
			PreparedStatement scoreIdQueryStatement = buildScoreIDQuery(_connection);
			scoreIdQueryStatement.setInt(1, iNodeNum);
			boolean hasResults = scoreIdQueryStatement.execute();
			if(hasResults)
			{
				ResultSet rs = scoreIdQueryStatement.getResultSet();
				if(rs.next())
				{
					iScoreID = rs.getInt("ScoreID");
				}
				rs.close();
			}
			scoreIdQueryStatement.close();
		}
		catch(SQLException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "SQL exception:" + e.getMessage());
		}
		return iScoreID;
	}
	
	/**
	 * Alternative approach for finding the score ID
	 * @return the ScoreID, or -1 if none was found
	 */
	private int getScoreIDAlt1(int iNodeNum, Connection _connection)
	{
		int iScoreID = -1;
		try
		{
			// Same lookup against RegisteredProcessingNodeScores, used when the first table gave
			// no score ID.
			PreparedStatement scoreIdQueryStatement = buildScoreIDQueryAlt1(_connection);
			scoreIdQueryStatement.setInt(1, iNodeNum);
			boolean hasResults = scoreIdQueryStatement.execute();
			if(hasResults)
			{
				ResultSet rs = scoreIdQueryStatement.getResultSet();
				if(rs.next())
				{
					iScoreID = rs.getInt("ScoreID");
				}
				rs.close();
			}
			scoreIdQueryStatement.close();
		}
		catch(SQLException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "SQL exception:" + e.getMessage());
		}
		return iScoreID;
	}
	
	/**
	 * For a single search run, build a table of peptide IDs and their scores.
	 * 
	 * @throws SQLException
	 */
	private void buildScoreTable(HashMap<Integer, Double> htPeptideIDtoXcorr, 
			int iScoreID, Connection _connection) throws SQLException
	{
		// Loads the score of every peptide that has a value for this score ID; a later row for the
		// same peptide overwrites the earlier one.
		PreparedStatement scoreQueryStatement = buildScoreQuery(_connection);
		scoreQueryStatement.setInt(1, iScoreID);
		boolean hasResults = scoreQueryStatement.execute();
		if(hasResults)
		{
			ResultSet rs = scoreQueryStatement.getResultSet();
			while(rs.next())
			{
				htPeptideIDtoXcorr.put(rs.getInt("PeptideID"), rs.getDouble("ScoreValue"));
			}
			rs.close();
		}
		scoreQueryStatement.close();
	}

	/**
	 * Build a table of peptide IDs to lists of their terminal modification IDs.
	 * 
	 * @throws SQLException
	 */
	private void buildTerminalModificationTable(HashMap<Integer, ArrayList<Integer>> htPeptideIDtoTerminalMods, 
			Connection _connection) throws SQLException
	{
		// Reads terminal modifications of all peptides in the file, not only those of one node.
		PreparedStatement query = buildTerminalModificationQueryStatement(_connection);
		boolean hasResults = query.execute();
		if(hasResults)
		{
			ResultSet rs = query.getResultSet();
			while(rs.next())
			{
				Integer peptideID = rs.getInt("PeptideID");
				Integer mod = rs.getInt("TerminalModificationID");
				// A mod ID without a delta mass was not collected from node parameters, so it is
				// skipped; this ensures processModString finds each kept ID in the position and
				// symbol tables.
				if(!htModIDNumToDeltaMass.containsKey(mod))
				{
					continue;
				}

				ArrayList<Integer> alModIDtoModIDNumber;
				if(htPeptideIDtoTerminalMods.containsKey(peptideID))
				{
					alModIDtoModIDNumber = htPeptideIDtoTerminalMods.get(peptideID);
				}
				else
				{
					alModIDtoModIDNumber = new ArrayList<Integer>();
					htPeptideIDtoTerminalMods.put(peptideID, alModIDtoModIDNumber);
				}
				alModIDtoModIDNumber.add(mod);

			}
			rs.close();
		}
		query.close();
	}

	/**
	 * Build a table of peptide IDs to lists of int[] holding
	 * the modification ID and its 0-based residue position.
	 * 
	 * @throws SQLException
	 */
	private void buildResidueModificationTable(HashMap<Integer, ArrayList<int[]>> htPeptideIDtoResidueMods, 
			Connection _connection) throws SQLException
	{
		// Reads residue modifications of all peptides in the file, keeping {modification ID,
		// position} pairs.
		PreparedStatement residueModificationQueryStatement = buildReisudeModificationQueryStatement(_connection);
		boolean hasResults = residueModificationQueryStatement.execute();
		if(hasResults)
		{
			ResultSet rs = residueModificationQueryStatement.getResultSet();
			while(rs.next())
			{
				Integer peptideID = rs.getInt("PeptideID");
				int[] mod = new int[]{rs.getInt("AminoAcidModificationID"), rs.getInt("Position")};
				// Same filter as for terminal mods: only IDs already known from
				// processModifications are kept.
				if(!htModIDNumToDeltaMass.containsKey(mod[0]))
				{
					continue;
				}

				ArrayList<int[]> alModIDtoPosition;
				if(htPeptideIDtoResidueMods.containsKey(peptideID))
				{
					alModIDtoPosition = htPeptideIDtoResidueMods.get(peptideID);
				}
				else
				{
					alModIDtoPosition = new ArrayList<int[]>();
					htPeptideIDtoResidueMods.put(peptideID, alModIDtoPosition);
				}
				alModIDtoPosition.add(mod);
			}
			rs.close();
		}
		residueModificationQueryStatement.close();
	}

	/**
	 * For a single search, build a table for looking up the gene list for each peptide ID.
	 * 
	 * @throws SQLException
	 */
	private void buildProteinListTable(HashMap<Integer, ArrayList<String>> htPeptideIDtoGeneList, 
			Connection _connection) throws SQLException
	{
		PreparedStatement proteinListQueryStatement = buildProteinAnnotationQueryStatement(_connection);
		boolean hasResults = proteinListQueryStatement.execute();
		// Relies on the query's ORDER BY: consecutive rows of one peptide fill one list, which is
		// stored when the peptide ID changes and once more after the last row.
		ArrayList<String> geneList = new ArrayList<String>();
		if(hasResults)
		{
			ResultSet rs = proteinListQueryStatement.getResultSet();
			Integer prevPeptideID = new Integer(-1);
			Integer currentPeptideID = new Integer(0);
			while(rs.next())
			{
				currentPeptideID = rs.getInt("PeptideID");
				String geneDescription = rs.getString("GeneList");
				// A previous ID of -1 means no row has been seen yet, so nothing is stored on the
				// first row.
				if (prevPeptideID.intValue() > -1 && !prevPeptideID.equals(currentPeptideID))
				{
					htPeptideIDtoGeneList.put(prevPeptideID, geneList);
					geneList = new ArrayList<String>();
				}
				prevPeptideID = currentPeptideID;
				// Keeps only the text before the first space, so the description "ABC1 some
				// protein" adds "ABC1".
				if (geneDescription.indexOf(" ") != -1)
				{
					geneList.add(geneDescription.substring(0, geneDescription.indexOf(" ")));
				}
				else
				{
					geneList.add(geneDescription);
				}
			} 
			// With no rows at all, an empty list is stored under peptide ID 0.
			htPeptideIDtoGeneList.put(currentPeptideID, geneList);
			rs.close();
		}
		proteinListQueryStatement.close();
	}


	/**
	 * 
	 * Important: HashTable uses 0 based positions
	 * 
	 * @throws SQLException
	 */
	private String processModString(String strPepSeq, ArrayList<int[]> residueModQueries, 
			ArrayList<Integer> terminalModQueries, NodeParams nodeParams) throws SQLException
			{
		// Builds one slot per position: index 0 for the N-terminus, 1 to n for the residues and
		// n+1 for the C-terminus, with '0' meaning unmodified. Static mods are applied first, then
		// residue mods, then terminal mods, and a later step overwrites an earlier one at the same
		// slot. For "PEPK" with a static mod on K whose symbol is '1', the result is "000010".
		ArrayList<Character> alModCharacters = new ArrayList<Character>(strPepSeq.length() + 2);
		//  ALWAYS add 2 '0' at the beginning and end of the array for nterm and cterm mods; this index can be used for residue modifications directly
		alModCharacters.add('0');
		for (int i=0; i<strPepSeq.length(); i++)
		{
			alModCharacters.add('0');
		}
		alModCharacters.add('0');

		// Reads the field directly; a node without static mods leaves every slot '0' at this
		// stage.
		if (nodeParams.hasStaticMods)
		{
			Hashtable<Character, Integer> staticMods = nodeParams.getHtResidueToStaticModNum();
			char[] peptideSequence = strPepSeq.toCharArray();
			for (int i=0; i<strPepSeq.length(); i++)
			{
				Character residue = peptideSequence[i];
				// Residues with no static mod in this node keep '0'.
				if( staticMods.get(residue) != null){
					Integer modNumber = staticMods.get(residue);
					char modSymbol = htModIDNumToModSymbolChar.get(modNumber);
					alModCharacters.set(i + 1, modSymbol);
				}
			}
			// Terminal static mods are stored under the pseudo-residue keys and go to the first
			// and last slots.
			if (staticMods.containsKey(nTerminalCharacter))
			{
				char modSymbol = htModIDNumToModSymbolChar.get(staticMods.get(nTerminalCharacter));
				alModCharacters.set(0,modSymbol);
			}
			if (staticMods.containsKey(cTerminalCharacter))
			{
				char modSymbol = htModIDNumToModSymbolChar.get(staticMods.get(cTerminalCharacter));
				alModCharacters.set(alModCharacters.size()-1,modSymbol);
			}
		}
		if (residueModQueries != null)
		{
			for(int[] modIDandPosition: residueModQueries) 
			{
				// TRICKY: positions start at 1 in alModCharacters because of the nTerminalCharacter ; HashTable, on the other hand, uses 0 based positions
				int position = modIDandPosition[1] + 1;
				Integer modID = modIDandPosition[0];
				Character modSymbol = htModIDNumToModSymbolChar.get(modID);
				// check for null because some mods might not be in the hashtable
				if (modSymbol != null)
				{
					alModCharacters.set(position, modSymbol);
				}
			} 
		}
		if (terminalModQueries != null)
		{
			for(Integer modID : terminalModQueries) 
			{
				// Position types other than 1 to 4 leave the terminal slots unchanged.
				int positionType = htModIDNumToPosition.get(modID);
				char modSymbol = htModIDNumToModSymbolChar.get(modID);
				if (positionType == 1 || positionType == 3)
				{
					// nterm mod goes at beginning of array
					alModCharacters.set(0, modSymbol);
				}
				else if (positionType == 2 || positionType == 4)
				{
					// cterm mod goes at end of array
					alModCharacters.set(alModCharacters.size()-1, modSymbol);
				}
			}
		}
		// The string has one character per slot, so its length is always the sequence length plus
		// two.
		StringBuilder modStringBuilder = new StringBuilder();
		for (Character modSymbol: alModCharacters)
		{
			modStringBuilder.append(modSymbol);
		}
		return modStringBuilder.toString();
			}

	private PreparedStatement buildSpectrumQueryStatement(Connection connection) throws SQLException
	{
		// One row per spectrum header of the given file, carrying the precursor peak's m/z and
		// intensity from MassPeaks; the header's Mass is read under the alias MH.
		String query =
				new StringBuilder(255).append("SELECT\n")
				.append("	SpectrumHeaders.SpectrumID,\n")
				.append("	SpectrumHeaders.Charge,\n")
				.append("	SpectrumHeaders.Mass AS MH,\n")
				.append("	SpectrumHeaders.UniqueSpectrumID,\n")
				.append("	SpectrumHeaders.FirstScan,\n")
				.append("	SpectrumHeaders.LastScan,\n")
				.append("	SpectrumHeaders.RetentionTime,\n")
				.append("	MassPeaks.Intensity,\n")
				.append("	MassPeaks.Mass AS Mz \n")
				.append("FROM\n")
				.append("	SpectrumHeaders,\n")
				.append("	MassPeaks\n")
				.append("WHERE\n")
				.append("	SpectrumHeaders.MassPeakID = MassPeaks.MassPeakID AND MassPeaks.FileID = ?")
				.toString();
		return connection.prepareStatement(query);
	}

	private PreparedStatement buildPeptideQueryStatement(Connection _connection) throws SQLException
	{
		// Peptide rows of one node, without ORDER BY.
		String query = 
				new StringBuilder(200).append("SELECT\n")
				.append("	Peptides.PeptideID,\n")
				.append("	Peptides.SpectrumID,\n")
				.append("	Peptides.TotalIonsCount,\n")
				.append("	Peptides.MatchedIonsCount,\n")
				.append("	Peptides.Sequence\n")
				.append("FROM \n")
				.append("	Peptides\n")
				.append("WHERE \n")
				.append("	Peptides.ProcessingNodeNumber = ?\n")
				.toString();
		return _connection.prepareStatement(query);
	}

	private PreparedStatement buildScoreIDQuery(Connection _connection) throws SQLException
	{
		// The score ID for the given node ID whose name is either XCorr or IonScore.
		String query = 
				new StringBuilder(150).append("SELECT\n")
				.append("	ScoreID\n")
				.append("FROM\n")
				.append("	ProcessingNodeScores\n")
				.append("WHERE\n")
				.append("	ProcessingNodeScores.ProcessingNodeID = ? AND \n")
				.append("	(ProcessingNodeScores.ScoreName = 'XCorr' OR ProcessingNodeScores.ScoreName = 'IonScore')\n")
				.toString();
		return _connection.prepareStatement(query);
	}
	
	private PreparedStatement buildScoreIDQueryAlt1(Connection _connection) throws SQLException
	{
		String query =
				new StringBuilder(150).append("SELECT\n")
				.append("	ScoreID\n")
				.append("FROM\n")
				.append("	RegisteredProcessingNodeScores\n")
				.append("WHERE\n")
				.append("	RegisteredProcessingNodeScores.ProcessingNodeID = ? AND \n")
				.append("	(RegisteredProcessingNodeScores.ScoreName = 'XCorr' OR RegisteredProcessingNodeScores.ScoreName = 'IonScore')\n")
				.toString();
		return _connection.prepareStatement(query);
	}

	private PreparedStatement buildScoreQuery(Connection _connection) throws SQLException
	{
		// Every peptide value of one score ID.
		String query = 
				new StringBuilder(120).append("SELECT\n")
				.append("	PeptideScores.PeptideID,\n")
				.append("	PeptideScores.ScoreValue\n")
				.append("FROM\n") 
				.append("	PeptideScores\n")
				.append("WHERE\n")
				.append("	PeptideScores.ScoreID = ?\n")
				.toString();
		return _connection.prepareStatement(query);
	}

	private PreparedStatement buildTerminalModificationQueryStatement(Connection _connection) throws SQLException
	{
		// Every terminal modification row in the file, unfiltered.
		String query = new StringBuilder(195).append("SELECT\n")
				.append("	PeptidesTerminalModifications.PeptideID,")
				.append("	PeptidesTerminalModifications.TerminalModificationID\n")
				.append("FROM\n")
				.append("	PeptidesTerminalModifications\n")
				.toString();
		return _connection.prepareStatement(query);
	}

	private PreparedStatement buildReisudeModificationQueryStatement(Connection _connection) throws SQLException
	{
		// Every residue modification row in the file, with positions as stored.
		String query = 
				new StringBuilder(195).append("SELECT\n")
				.append("	PeptidesAminoAcidModifications.PeptideID,")
				.append("	PeptidesAminoAcidModifications.AminoAcidModificationID,\n")
				.append("	PeptidesAminoAcidModifications.Position\n")
				.append("FROM\n")
				.append("	PeptidesAminoAcidModifications\n")
				.toString();
		return _connection.prepareStatement(query);
	}

	private PreparedStatement buildProteinAnnotationQueryStatement(Connection _connection) throws SQLException
	{
		// One row per peptide/protein pair, ordered by peptide ID
		String query = "SELECT\n" +
				"	PeptidesProteins.PeptideID,\n" +
				"	ProteinAnnotations.Description AS GeneList\n" +
				"FROM\n" +
				"	ProteinAnnotations,\n" +
				"	PeptidesProteins\n" +
				"WHERE\n" +
				"	PeptidesProteins.ProteinID = ProteinAnnotations.ProteinID\n" +
				"ORDER BY PeptidesProteins.PeptideID ASC";

		return _connection.prepareStatement(query);
	}

	private PreparedStatement buildProteinAnnotationQueryStatement_old(Connection _connection) throws SQLException
	{
		String query = 
				new StringBuilder(239).append("SELECT\n")
				.append("	PeptidesProteins.PeptideID,\n")
				.append("	GROUP_CONCAT(ProteinAnnotations.Description) AS GeneList\n")
				.append("FROM\n")
				.append("	ProteinAnnotations,\n")
				.append("	PeptidesProteins\n")
				.append("WHERE\n")
				.append("	PeptidesProteins.ProteinID = ProteinAnnotations.ProteinID\n")
				.append("GROUP BY PeptidesProteins.PeptideID").toString();
		return _connection.prepareStatement(query);
	}

	private int getNumberOfSpectra(Connection _connection) throws SQLException
	{
		Statement numSpectraQuery = _connection.createStatement();
		ResultSet rs = numSpectraQuery.executeQuery("SELECT COUNT(DISTINCT SpectrumID) FROM Peptides");
		rs.next();
		return rs.getInt(1);
	}

	private void processMSFParams(Connection _connection, Integer iNodeNumber, boolean _bSurveyMode) throws SQLException
	{
		// Reads all parameters of one node. Modification parameters are recognised by name, their
		// values are classified by the numeric, "Any" and named patterns in that order, and every
		// row is forwarded as a header parameter outside survey mode. Finally the node's
		// NodeParams is stored and the collected modifications are resolved.
		Statement paramQueryStatement = _connection.createStatement();
		ResultSet rs = paramQueryStatement.executeQuery(
				new StringBuilder("SELECT * FROM ProcessingNodeParameters WHERE ProcessingNodeNumber = ").append(iNodeNumber).toString());

		boolean 								hasMods 					 		= false;
		boolean 								hasStaticMods 		 		= false;
		Hashtable<Character, Integer> 			htResidueToStaticModNum 	= new Hashtable<Character, Integer>();
		ArrayList<String> alModID = new ArrayList<String>();
		ArrayList<String> 	alModNames 				= new ArrayList<String>();

		while(rs.next()) 
		{  
			String key = rs.getString("ParameterName");
			String parameterValue = rs.getString("ParameterValue");
			String valueDisplay = rs.getString("ValueDisplayString");

			if (key.equals("Enzyme")) 
			{
				if (!_bSurveyMode)
				{
					// The enzyme is the first word of the display string, so "Trypsin (Full)"
					// gives "Trypsin".
					String[] sToks = valueDisplay.trim().split(" ");
					String enzyme = sToks[0];
					peptideParser.setEnzyme(enzyme);
				}
			}

			Matcher modParamMatcher = modParamPattern.matcher(key);
			if (!modParamMatcher.matches())
			{
				modParamMatcher = itsModParamPattern.matcher(key);
			}
			// Either matcher, whichever matched, provides the groups read below.
			if (modParamMatcher.matches())
			{
				if (modParamPattern_b.matcher(parameterValue).matches())
				{
					String[] residueNumbersAndModNumber = parameterValue.split("\\#");
					// last string in array contains mod id
					String modID = residueNumbersAndModNumber[residueNumbersAndModNumber.length-1];
					// Duplicate mod IDs across parameters are collapsed before they are queried.
					if (!alModID.contains(modID))
					{
						alModID.add(modID);
					}
					hasMods = true;

					// Only static mods are recorded per residue; a dynamic mod only contributes
					// its ID to the modification query.
					if (modParamMatcher.group(1).startsWith("Stat"))
					{
						hasStaticMods = true;
						String group2 = modParamMatcher.group(2);
						if (group2.startsWith("NTermMod"))
						{
							htResidueToStaticModNum.put(nTerminalCharacter, Integer.parseInt(modID));
						}
						else if (group2.startsWith("CTermMod"))
						{
							htResidueToStaticModNum.put(cTerminalCharacter, Integer.parseInt(modID));
						}
						else
						{
							// go through residues for this mod, adding to static mod hashtable
							for (int i=0; i < residueNumbersAndModNumber.length-1; i++)
							{
								// Each amino acid ID is looked up in the AminoAcids table, and the
								// first character of the trimmed one-letter code is used; an
								// unknown ID throws SQLException and ends the whole parse.
								Character oneLetterCode = getResidueFromAminoAcidID(residueNumbersAndModNumber[i], _connection).trim().charAt(0);
								if (htResidueToStaticModNum.containsKey(oneLetterCode))
								{
									// only the first static mod per residue is kept
									FileLogger.getLogger().log(Level.WARNING, "More than one static mod assigned to residue in MSF file, ignoring second mod.");
								}
								else
								{
									htResidueToStaticModNum.put(oneLetterCode, Integer.parseInt(modID));
								}
							}
						}
					}
				}
				else if (modParamPattern_d.matcher(parameterValue).matches())
				{
					String[] residueTextAndModNumber = parameterValue.split("\\#");
					// last string in array contains mod id
					String modID = residueTextAndModNumber[residueTextAndModNumber.length-1];
					if (!alModID.contains(modID))
					{
						alModID.add(modID);
					}
					hasMods = true;

					if (modParamMatcher.group(1).startsWith("Stat"))
					{
						hasStaticMods = true;
						String group2 = modParamMatcher.group(2);
						// With this value form, terminal static mods are recognised by the "Mod_N"
						// and "Mod_C" name targets rather than by NTermMod and CTermMod.
						if (group2.startsWith("Mod_N"))
						{
							htResidueToStaticModNum.put(nTerminalCharacter, Integer.parseInt(modID));
						}
						else if (group2.startsWith("Mod_C"))
						{
							htResidueToStaticModNum.put(cTerminalCharacter, Integer.parseInt(modID));
						}
						else
						{
							// go through residues for this mod, adding to static mod hashtable
							for (int i=0; i < residueTextAndModNumber.length-1; i++)
							{
								Character oneLetterCode = getResidueFromAminoAcidID(residueTextAndModNumber[i], _connection).trim().charAt(0);
								if (htResidueToStaticModNum.containsKey(oneLetterCode))
								{
									// only the first static mod per residue is kept
									FileLogger.getLogger().log(Level.WARNING, "More than one static mod assigned to residue in MSF file, ignoring second mod.");
								}
								else
								{
									htResidueToStaticModNum.put(oneLetterCode, Integer.parseInt(modID));
								}
							}
						}
					}
				}
				else if (modParamPattern_c.matcher(parameterValue).matches())
				{
					String[] modName = parameterValue.split("\\#");
					for (int m=0; m<modName.length; m++)
					{
						String curMod = modName[m];
						// Removes the text from the last '(' on, so "Oxidation (M)" gives
						// "Oxidation". Names are only queried when no numeric IDs were collected.
						int inx = curMod.lastIndexOf('(');
						if (inx != -1)
						{
							curMod = curMod.substring(0, inx).trim();
						}
						if (!alModNames.contains(curMod))
						{
							alModNames.add(curMod);
						}
					}
					hasMods = true;
				}

			}

			if (!_bSurveyMode)
			{
				// Every parameter row, modification rows included, is forwarded to the header with
				// its display string outside survey mode.
				peptideParser.addDbSearchHeaderParam(key,valueDisplay);
			}
		}
		rs.close();
		paramQueryStatement.close();

		// NodeParams is stored even when there are no static mods, so processMSFFile finds an
		// entry for every processed node.
		htNodeNumberToNodeParams.put(iNodeNumber, new NodeParams(iNodeNumber, hasStaticMods, htResidueToStaticModNum));
		if (hasMods)
		{
			processModifications(alModID, alModNames, _connection, _bSurveyMode);
		}
			}

	private String getResidueFromAminoAcidID(String sAminoAcidID, Connection _connection) throws SQLException
	{
		// Returns the one-letter code of the first matching row, or throws when there is none.
		PreparedStatement residueQueryStatement = _connection.prepareStatement(
				"SELECT OneLetterCode FROM AminoAcids WHERE AminoAcidID = ?");
		residueQueryStatement.setString(1, sAminoAcidID);
		ResultSet rs = residueQueryStatement.executeQuery();
		if (rs.next())
		{
			String result = rs.getString("OneLetterCode");
			rs.close();
			residueQueryStatement.close();
			return result;
		}
		else
		{
			throw new SQLException("Could not find amino acid residue from AmionAcidID");
		}
	}

	private void processModifications(List<String> lModIDNumbers, List<String> lModIDNames, 
			Connection _connection, boolean _bSurveyMode) throws SQLException
			{
		// Numeric IDs take priority over names; when neither list has entries, nothing is queried.
		String modQuery = null;
		if(!lModIDNumbers.isEmpty())
		{
			modQuery = buildModQueryByID(lModIDNumbers);
		}
		else if(!lModIDNames.isEmpty())
		{
			modQuery = buildModQueryByNames(lModIDNames);
		}
		if(modQuery == null) 
			return;

		Statement statement = _connection.createStatement();
		ResultSet rs = statement.executeQuery(modQuery);
		//  Mods with the same delta mass share one mod symbol; mods that already have a symbol are skipped
		//
		// key = modID, value = modName
		HashMap<Integer, String> htModIDToName = new HashMap<Integer, String>();
		// key = modMass, value = ModID List
		HashMap<Double, ArrayList<Integer>> htModMassToModIDs = new HashMap<Double, ArrayList<Integer>>();
		// key = modID, value = positionType
		HashMap<Integer, Integer> htModIDToPositionType = new HashMap<Integer, Integer>();

		while(rs.next()) {
			int resultModID = rs.getInt("AminoAcidModificationID");
			String modName = rs.getString("ModificationName");
			double modMass = rs.getDouble("DeltaMass");
			int positionType = rs.getInt("PositionType");

			// IDs that already have a symbol, from an earlier node or an earlier call on this
			// instance, are skipped, so they are neither given a new symbol nor reported again.
			if(!htModIDNumToModSymbolChar.keySet().contains(resultModID)) {
				// Prepare data for adding to htModIDNumToModSymbolChar/htModIDNumToDeltaMass, for lookup in processModString
				htModIDToName.put(resultModID, modName);
				ArrayList<Integer> modIDs;
				// Groups IDs by exact DeltaMass value, so mods with identical masses end up
				// sharing one symbol.
				if (htModMassToModIDs.containsKey(modMass))
				{
					modIDs = htModMassToModIDs.get(modMass);
				}
				else
				{
					modIDs = new ArrayList<Integer>();
				}
				modIDs.add(resultModID);
				htModMassToModIDs.put(modMass, modIDs);
				htModIDToPositionType.put(resultModID, positionType);
			}
		}
		rs.close();
		statement.close();

		// Each distinct mass takes the next symbol; HashMap iteration order decides which mass
		// gets which symbol. The name of the first ID in the group is used for the label and the
		// feature lookup.
		for (Double modMass : htModMassToModIDs.keySet())
		{
			ArrayList<Integer> modIDs = htModMassToModIDs.get(modMass);
			int iFirstModID = modIDs.get(0);
			char _cModSymbol = getModSymbol();
			String modName = htModIDToName.get(iFirstModID);
			String formatedModName;
			// The label shows the mass in brackets, with a plus sign only when it is positive:
			// "Oxidation" at 15.9949 gives "Oxidation[+15.9949]", and a negative mass keeps its
			// own minus sign.
			if(modMass > 0.0)
				formatedModName = modName + "[+" + modMass + "]";
			else
				formatedModName = modName + "[" + modMass + "]";
			for (Integer modID : modIDs)
			{
				htModIDNumToPosition.put(modID, htModIDToPositionType.get(modID));
				htModIDNumToModSymbolChar.put(modID, _cModSymbol);
				htModIDNumToDeltaMass.put(modID, modMass);
			}

			// The feature is looked up by name among the peptide parser's known modifications; an
			// unknown name gets a new feature carrying only that name.
			Modifications modFeature = peptideParser.getModification(modName);
			if(modFeature == null) {
				// unknown mod: create a feature carrying only its name
				System.out.println("Mod not found: " + modName);
				modFeature = new Modifications();
				modFeature.setModName(modName);			
			}

			// Survey mode only reports which modifications exist; otherwise the symbol is
			// registered with its label, mass and chemical formula.
			if (_bSurveyMode)
			{	
				peptideParser.addSurveyedModification(modName, modFeature);
			}
			else
			{
				peptideParser.processIndividualMod(_cModSymbol, formatedModName, modFeature.getMass(), modFeature.getChemFormula());
			}
		}
			}

	private char getModSymbol() {
		int _iModNum = getNextModNumber();
		// Numbers 1 to 9 give the characters '1' to '9' (48 + n); numbers 10 to 24 give 65 + n,
		// that is 'K' through 'Y'.
		if(_iModNum < 10)
			return (char)(48 + _iModNum);
		else if (_iModNum < 25)
		{
			FileLogger.getLogger().log(Level.INFO, "More than 9 mods in MSF result file!!");
			return (char)(65 + _iModNum);
		}
		else
			return 0;	// will cause errors
	}

	private int getNextModNumber()
	{
		// Post-increment: the current number is returned and the counter advances for the next
		// symbol.
		return currentModNumber++;
	}

	private PreparedStatement buildFinalMSIonsQueryStatement2(Connection connection) throws SQLException
	{
		// One spectrum blob per header of the given file, joined through SpectrumHeaders and
		// MassPeaks.
		String query =
				new StringBuilder(255).append("SELECT\n")
				.append("	Spectra.UniqueSpectrumID,\n")
				.append("	Spectra.Spectrum \n")
				.append("FROM\n")
				.append("	Spectra,\n")
				.append("	SpectrumHeaders,\n")
				.append("	MassPeaks\n")
				.append("WHERE\n")
				.append("	Spectra.UniqueSpectrumID = SpectrumHeaders.UniqueSpectrumID AND SpectrumHeaders.MassPeakID = MassPeaks.MassPeakID AND MassPeaks.FileID = ?")
				.toString();
		return connection.prepareStatement(query);
	}

	private PreparedStatement buildInitialMSIonsQueryStatement(Connection connection) throws SQLException
	{
		// The header fields of every spectrum of the given file, used to key blobs by
		// UniqueSpectrumID.
		String query =
				new StringBuilder(255).append("SELECT\n")
				.append("	SpectrumHeaders.SpectrumID,\n")
				.append("	SpectrumHeaders.UniqueSpectrumID,\n")
				.append("	SpectrumHeaders.FirstScan,\n")
				.append("	SpectrumHeaders.LastScan,\n")
				.append("	SpectrumHeaders.Charge \n")
				.append("FROM\n")
				.append("	SpectrumHeaders,\n")
				.append("	MassPeaks\n")
				.append("WHERE\n")
				.append("	SpectrumHeaders.MassPeakID = MassPeaks.MassPeakID AND MassPeaks.FileID = ?")
				.toString();
		return connection.prepareStatement(query);
	}

	private String buildModQueryByID(List<String> modNumbers)
	{
		// IDs are appended without quotes, so ["4", "12"] gives "IN (4,12)". The trailing comma is
		// deleted afterwards, which requires a non-empty list; processModifications checks that
		// before calling.
		StringBuilder sb = new StringBuilder("SELECT\n")
				.append("AminoAcidModifications.AminoAcidModificationID,\n")
				.append("AminoAcidModifications.ModificationName,\n")
				.append("AminoAcidModifications.DeltaMass,\n")
				.append("AminoAcidModifications.PositionType\n")
				.append("FROM\n")
				.append("AminoAcidModifications\n")
				.append("WHERE\n")
				.append("	AminoAcidModifications.AminoAcidModificationID IN (");
		for(String modID : modNumbers)
		{
			sb.append(modID).append(",");
		}
		sb.deleteCharAt(sb.length()-1);
		sb.append(")");
		return sb.toString();
	}

	private String buildModQueryByNames(List<String> modNames)
	{
		// Builds the same query filtered by quoted modification names, again dropping the trailing
		// comma.
		StringBuilder sb = new StringBuilder("SELECT\n")
				.append("AminoAcidModifications.AminoAcidModificationID,\n")
				.append("AminoAcidModifications.ModificationName,\n")
				.append("AminoAcidModifications.DeltaMass,\n")
				.append("AminoAcidModifications.PositionType\n")
				.append("FROM\n")
				.append("AminoAcidModifications\n")
				.append("WHERE\n")
				.append("	AminoAcidModifications.ModificationName IN (");
		for(String modName : modNames)
		{
			// quotes inside the name are doubled for the SQL string literal
			sb.append("'").append(modName.replace("'", "''")).append("'").append(",");
		}
		sb.deleteCharAt(sb.length()-1);
		sb.append(")");
		return sb.toString();
	}

	public String parseResultFileName(File _inFile)
	{
		// The path is returned as given, including any "~FILE<n>" suffix.
		return _inFile.getAbsolutePath();
	}	

	public ArrayList<String> parseSourceFileNames(File _inFile)
	{
		try
		{
			// Opens the path as given, without removing a "~FILE" suffix; on an SQL error it logs
			// and returns null.
			Connection connection = getConnection(_inFile);
			ArrayList<String> sourceFileNames = getSourceFileNames(connection);
			connection.close();
			return sourceFileNames;
		}
		catch(SQLException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "SQL exception:" + e.getMessage());
			return null;
		}
	}

	public String parseSourceFileName(File _inFile)
	{
		try
		{
			File inFile = _inFile;
			int iFileNum = 0;
			// Same "~FILE<n>" selection as the parse methods; returns null on an SQL error.
			if(_inFile.getAbsolutePath().matches(".*~FILE\\d+"))
			{
				String sToks[] = _inFile.getAbsolutePath().split("~FILE");
				inFile = new File(sToks[0]);
				iFileNum = Integer.parseInt(sToks[1]) - 1;
			}
			Connection connection = getConnection(inFile);

			ArrayList<String> alSourceFiles = getSourceFileNames(connection);
			String sourceFileName = alSourceFiles.get(iFileNum);

			connection.close();
			return sourceFileName;
		}
		catch(SQLException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "SQL exception:" + e.getMessage());
			return null;
		}
	}

	public String parseSearchEngineType(File _inFile)
	{
		try
		{
			File inFile = _inFile;
			// The suffix is stripped but its index is ignored, since the engine type is read from
			// the MSF as a whole.
			if(_inFile.getAbsolutePath().matches(".*~FILE\\d+"))
			{
				String sToks[] = _inFile.getAbsolutePath().split("~FILE");
				inFile = new File(sToks[0]);
			}
			
			Connection connection = getConnection(inFile);
			String searchEngine = parseSearchEngineType(connection);
			connection.close();
			return searchEngine;
		}
		catch(SQLException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "SQL exception:" + e.getMessage());
			return "UNKNOWN";
		}
	}

	private String buildSearchResultName(String filePath, Integer iNodeNumber)
	{
		StringBuilder sb = new StringBuilder(filePath);
		sb.append("_node_number_");
		sb.append(iNodeNumber);
		return filePath;
	}

	private Hashtable<String, Integer> getSourceFileIDsAndNames(Connection _connection) throws SQLException
	{
		// Keys are formatted base names, so two source files with the same base name collapse into
		// one entry holding the later FileID.
		Statement statement = _connection.createStatement();
		ResultSet rs = statement.executeQuery("SELECT * FROM FileInfos");
		Hashtable<String, Integer> htSourceFileNames = new Hashtable<String, Integer>();
		while(rs.next())
		{
			String sourceFilePath = rs.getString("FileName");
			int iFileID = rs.getInt("FileID");
			htSourceFileNames.put(formatSourceFileName(sourceFilePath), iFileID);
		}
		rs.close();
		statement.close();
		return htSourceFileNames;
	}

	private ArrayList<String> getSourceFileNames(Connection _connection) throws SQLException
	{
		// Names keep the query's row order, and this order defines the "~FILE<n>" index.
		Statement statement = _connection.createStatement();
		ResultSet rs = statement.executeQuery("SELECT * FROM FileInfos");
		ArrayList<String> alSourceFileNames = new ArrayList<String>();
		while(rs.next())
		{
			String sourceFilePath = rs.getString("FileName");
			alSourceFileNames.add(formatSourceFileName(sourceFilePath));
		}
		rs.close();
		statement.close();
		return alSourceFileNames;
	}

	private String parseSearchEngineType(Connection _connection) throws SQLException
	{
		// Sequest or IseNode nodes are checked first, so a file that also has a Mascot node
		// reports "Sequest"; "UNKNOWN" is returned when neither is found.
		Statement statement = _connection.createStatement();
		ResultSet rs = statement.executeQuery(
				"SELECT ProcessingNodeNumber, ProcessingNodeID FROM ProcessingNodes WHERE NodeName = \"SequestNode\" OR NodeName = \"IseNode\"");
		if(rs.next()) {
			return "Sequest";
		}
		else
		{
			rs = statement.executeQuery(
					"SELECT ProcessingNodeNumber, ProcessingNodeID FROM ProcessingNodes WHERE NodeName = \"Mascot\"");
			if(rs.next()) {
				return "Mascot";
			}
		}
		return "UNKNOWN";
	}

	private Hashtable<Integer, Integer> getMSFNodeNumbers(Connection _connection) throws SQLException
	{
		// Maps node number to node ID for Sequest, Mascot and IseNode nodes; Hashtable iteration
		// gives no particular node order.
		Statement statement = _connection.createStatement();
		ResultSet rs = statement.executeQuery(
				"SELECT ProcessingNodeNumber, ProcessingNodeID FROM ProcessingNodes " +
				"WHERE NodeName = \"SequestNode\" OR NodeName = \"Mascot\" OR NodeName = \"IseNode\"");
		Hashtable<Integer, Integer> nodeNumbers = new Hashtable<Integer, Integer>();
		while(rs.next()) 
		{
			int nodeNumber = rs.getInt("ProcessingNodeNumber");
			int nodeID = rs.getInt("ProcessingNodeID");
			nodeNumbers.put(nodeNumber,nodeID);
		}
		rs.close();
		statement.close();
		return nodeNumbers;
	}

	/**
	 * Opens a read-only SQLite connection to the MSF file.
	 * @throws SQLException 
	 */
	private Connection getConnection(File _inFile) throws SQLException 
	{
		try 
		{
			// Loading the SQLite driver class registers it with DriverManager; if it is missing,
			// the failure surfaces as SQLException.
			Class.forName("org.sqlite.JDBC");
			StringBuilder connectionString = new StringBuilder("jdbc:sqlite:");
			connectionString.append(_inFile.getAbsolutePath());
			// The connection is opened read-only (SQLite open mode 1), so parsing never writes to the MSF.
			connectionString.append("?open_mode=1");
			Connection connection = DriverManager.getConnection(connectionString.toString());
			return connection;
		}
		catch (ClassNotFoundException e) 
		{
			FileLogger.getLogger().log(Level.SEVERE, "Problem finding the JDBC driver class.");
			throw new SQLException("Database connection to " +_inFile.getAbsolutePath() + " is null.");
		}
	}

	private String formatSourceFileName(String _sSourceFilePath)
	{
		String sRetString = _sSourceFilePath;

		// "C:\\data\\sample.raw" gives "sample": the last path segment with its extension removed.
		String[] tempArray = _sSourceFilePath.split("[\\\\/]"); //Split on forward slash or back slash
		if (tempArray.length > 0)
		{

			String sourceFileName = tempArray[tempArray.length-1];
			sRetString = sourceFileName.substring(0, sourceFileName.lastIndexOf("."));
			
		}

		return sRetString;
	}


	/**
	 * Static-modification settings of one processing node, keyed by one-letter residue code or by
	 * the terminal pseudo-residues.
	 */
	class NodeParams {
		private int nodeNumber;
		private boolean hasStaticMods;
		private Hashtable<Character, Integer> htResidueToStaticModNum;
		
		NodeParams(int nodeNumber, boolean hasStaticMods, Hashtable<Character, Integer> htResidueToStaticModNum)
		{
			this.nodeNumber = nodeNumber;
			this.hasStaticMods = hasStaticMods;
			this.htResidueToStaticModNum = htResidueToStaticModNum;
		}
		
		int getNodeNumber()
		{
			return nodeNumber;
		}

		boolean hasStaticMods()
		{
			return hasStaticMods;
		}

		Hashtable<Character,Integer> getHtResidueToStaticModNum()
		{
			return htResidueToStaticModNum;
		}		
	}

	private void processSpectrum(String strQueryId, ArrayList<double[]> alSpectraIons) 
	{
		// Splits the (m/z, intensity) pairs into parallel arrays before passing them to the
		// peptide parser.
		int numOfIons = alSpectraIons.size();
		double[] masses 		= new double[numOfIons];
		double[] intensities 	= new double[numOfIons];
		for(int i=0; i<numOfIons; i++) {
			double[] tempIon = alSpectraIons.get(i);
			masses[i] 		= tempIon[0];
			intensities[i] 	= tempIon[1];
		}
		peptideParser.addMSIonsData(strQueryId, masses, intensities, numOfIons);
	}

	private InputStream getSpectrumInputStream(byte[] spectrumData)
	{
		// The blob is a zip archive; the returned stream sits at its first entry, so reads yield
		// that entry's XML. An IOException is printed and the stream is still returned.
		ByteArrayInputStream byteIS = new ByteArrayInputStream(spectrumData);
		ZipInputStream zipIS = new ZipInputStream(byteIS);
		try 
		{
			// position the stream at the first zip entry
			zipIS.getNextEntry();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return zipIS;
	}

	private HashSet<String> buildSpectrumIDs(Connection connection) throws SQLException
	{
		HashSet<String> spectrumIDs = new HashSet<String>();
		Statement peptidesToSpectrumStatement = connection.createStatement();
		ResultSet rs = peptidesToSpectrumStatement.executeQuery("SELECT DISTINCT SpectrumID FROM Peptides");
		while(rs.next())
		{
			spectrumIDs.add(rs.getString("SpectrumID"));
		}
		rs.close();
		peptidesToSpectrumStatement.close();
		return spectrumIDs;
	}

	private Hashtable<String, String[]> buildUniqueToSpectrumIDTable(Connection connection, int _iFileID) throws SQLException
	{
		// For each header of the file, keyed by UniqueSpectrumID; a later row with the same key
		// replaces the earlier one.
		Hashtable<String, String[]> htUniqueSpectrumIDtoSpectrumID = new Hashtable<String, String[]>();
		PreparedStatement msIonsQuery = buildInitialMSIonsQueryStatement(connection);
		msIonsQuery.setInt(1, _iFileID);
		boolean hasResults = msIonsQuery.execute();
		if(hasResults)
		{
			ResultSet rs = msIonsQuery.getResultSet();
			while(rs.next())
			{
				String[] info = new String[4];
				info[0] = rs.getString("SpectrumID");
				info[1] = rs.getString("FirstScan");
				info[2] = rs.getString("LastScan");
				info[3] = rs.getString("Charge");
				htUniqueSpectrumIDtoSpectrumID.put(rs.getString("UniqueSpectrumID"), info);
			}
			rs.close();
		}
		msIonsQuery.close();
		return htUniqueSpectrumIDtoSpectrumID;
	}

	private void writesomexml(InputStream spectrumInputStream)
	{
		int nextChar;
		OutputStream out = System.out;
		try
		{
			while ((nextChar = spectrumInputStream.read()) != -1) {
				out.write((char)nextChar);
			}
			out.write('\n');
			out.flush();
		}
		catch(Exception e){
		}
	}

	private InstrumentMass getInstrumentDeterminedMass(InputStream spectrumInputStream)
	{
		String elementName;
		XMLStreamReader xmlStreamReader = null;
		try 
		{
			xmlStreamReader = inputFactory.createXMLStreamReader(spectrumInputStream);

			// Starts at mass -1 and not MH. The first PrecursorInfo element decides the result,
			// and null is returned when there is none or the XML cannot be parsed.
			InstrumentMass instrumentDeterminedMass = new InstrumentMass(-1, false);

			while (xmlStreamReader.hasNext()) {
				int event = xmlStreamReader.next();
				if(event == XMLStreamReader.START_ELEMENT) 
				{
					elementName = xmlStreamReader.getLocalName();

					if(elementName.equals("PrecursorInfo"))
					{
						instrumentDeterminedMass.setMass(Double.parseDouble(
								xmlStreamReader.getAttributeValue(null, "InstrumentDeterminedMonoisotopicMass")));
						// without an instrument determined mass, fall back to the singly charged mass (MH)
						if (instrumentDeterminedMass.getMass() == 0.0 && xmlStreamReader.getAttributeValue(null, "SinglyChargedMass") != null)
						{
							try
							{
								instrumentDeterminedMass.setMass(Double.parseDouble(
										xmlStreamReader.getAttributeValue(null, "SinglyChargedMass")));
							}
							// the attribute may be present but empty
							catch(NumberFormatException e){}
							
							// The flag is set even when SinglyChargedMass is blank and the mass
							// stays 0.0; processMSFFile skips spectra whose mass is 0.0.
							instrumentDeterminedMass.setMH(true);
						}
						xmlStreamReader.close();
						return instrumentDeterminedMass;
					}
				}
			}
			xmlStreamReader.close();
			return null;
		}
		catch(XMLStreamException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Problem parsing MSF Spectrum XML: " + e.getMessage());
		}
		return null;
	}

	private ArrayList<double[]> parseSpectrum(InputStream spectrumInputStream)
	{
		String elementName;
		XMLStreamReader xmlStreamReader = null;
		try 
		{
			xmlStreamReader = inputFactory.createXMLStreamReader(spectrumInputStream);

			boolean foundPeaks = false;
			// X is taken as m/z and Y as intensity. Once a PeakCentroids start tag has been seen,
			// every later Peak start tag is read; the method returns null on an XML error.
			ArrayList<double[]> alSpectralIons = new ArrayList<double[]>();
			while (xmlStreamReader.hasNext()) {
				int event = xmlStreamReader.next();
				if(event == XMLStreamReader.START_ELEMENT) 
				{
					elementName = xmlStreamReader.getLocalName();

					if(foundPeaks && elementName.equals("Peak"))
					{
						double[] tempIon = new double[2];
						tempIon[0] = Double.parseDouble(xmlStreamReader.getAttributeValue(null, "X"));
						tempIon[1] = Double.parseDouble(xmlStreamReader.getAttributeValue(null, "Y"));
						alSpectralIons.add(tempIon);
					}

					if(elementName.equals("PeakCentroids"))
						foundPeaks = true;
				}
			}
			xmlStreamReader.close();

			return alSpectralIons;
		}
		catch(XMLStreamException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Problem parsing MSF Spectrum XML: " + e.getMessage());
		}
		return null;
	}

	/**
	 * A precursor mass plus whether it is the singly charged mass (MH) rather than an m/z value,
	 * which decides how processMSFFile derives the observed Mr.
	 */
	private class InstrumentMass
	{
		double mass;
		boolean isMH;
		
		private InstrumentMass(double mass, boolean MH)
		{
			this.mass = mass;
			this.isMH = MH;
		}
		
		public double getMass() {return mass;}
		public boolean isMH() {return isMH;}
		public void setMass(double mass) {this.mass = mass;}
		public void setMH(boolean MH) {this.isMH = MH;}
	}
}
