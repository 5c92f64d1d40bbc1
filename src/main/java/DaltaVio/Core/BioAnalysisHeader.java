package DaltaVio.Core;

import DaltaVio.GUI.Helper.BioAnnotation.BioAnnotationViewEditor;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.ProgressBar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BioAnalysisHeader implements Serializable {
	public static final long serialVersionUID = -6250775059086639204L;

	/* Basic analysis types */
	public static final String GO_ANALYSIS = "GO";
	
	public static final String FILE_FORMAT_TDF = "Tab-delimited (.txt)";
	
	public static final String TERM_FILE_FORMAT_GO_OBO = "GO obo format (.obo)";
	
	public static final String ANALYSIS_FILE_FORMAT_GO_GOA = "GO annotation format (.goa)";
	
	/**
	 * This field is transient and therefore false after deserialization, as are the other
	 * transient paths, readers and tables. ensureIndexLoaded must rebuild them.
	 */
	private transient boolean bTermsModifiedSinceLoad;
	
	private transient boolean bAnalysisModifiedSinceLoad;
	
	private String sAnalysisName;
	
	private ArrayList<String> alAnalysisFormats;
	
	private ArrayList<String> alNameSpaces;
	
	private transient ArrayList<ArrayList<BioAnalysisTerms>> alNameSpaceToBioTerms;
	
	private transient ArrayList<Hashtable<String,Long>> alTermsToFilePositionByNameSpace;
	
	private transient ArrayList<Hashtable<String,ArrayList<String>>> alTermsToSeqIdsByNameSpace;
	
	private ArrayList<BioAnalysisSubNamespaces> alSubNamespacesByNameSpace;
	
	private ArrayList<BioAnalysisNamespaceVisibility> alBioAnalysisNamespaceVisibility;
	
	private String sAnalysisURL;
	
	private String sPathToOriginalTermFile;
	
	private transient String sPathToTempTermFile;

	private transient String sPathToTermIndex;
	
	private transient String sPathToOriginalAnalysisFile;
	
	private transient String sPathToAnalysisIndex;
	
	private transient String sPathToTempAnalysisFile;
	
	/* Total subnamespace indexes */
	public static final int BIO_ANALYSIS_SUBNAMESPACE_NUM_INDEXES = 2;
	
	/* Index constants for PSV view subnamespaces (specific metadata to view preference pairs) */
	public static final int BIO_ANALYSIS_SUBNAMESPACE_PSV_INDEX = 0;
	
	public static final int BIO_ANALYSIS_SUBNAMESPACE_CHART_INDEX = 1;
	
	public static final String SEQ_ID_COLUMN = "SEQUENCE ID";
	public static final String ID_COLUMN = "TERM ID";
	public static final String NAME_OF_TERM_COLUMN = "NAME OF TERM";
	public static final String NAMESPACE_COLUMN = "NAMESPACE";
	public static final String DEFINITION_COLUMN = "DEFINITION";
	private static final int NUM_TERMS_FOR_TEST = 100;
	public static final String[] METADATA_TERMS = {ID_COLUMN, 
	                                               NAMESPACE_COLUMN, 
	                                               NAME_OF_TERM_COLUMN
	};
	public static final String[] METADATA_DB = {SEQ_ID_COLUMN,
	                                            ID_COLUMN
	};
	private static final String[] PREPOSITIONS = {"to", "from", "during", "involved", "during", 
		                                     "in", "of", "around", "about", "through", "by", "on"
		};
	private static final int GOA_ID_COLUMN = 1;
	private static final int GOA_GOTERM_COLUMN = 3;
	
	private static final int TERM2SEQ_NUM_COLUMNS = 0;
	private static final int TERM2SEQ_SEQID_COLUMN = 0;
	private static final int TERM2SEQ_TERMID_COLUMN = 1;
	private boolean bHasId;
	private boolean bHasNameOfTerm;
	private boolean bHasNameSpace;
	private boolean bHasDefinition;
	private transient int iIdColumn;
	private transient int iNameOfTermColumn;
	private transient int iNameSpaceColumn;
	private transient int iDefinitionColumn;
	private transient int iNumColumns;
	private boolean bTermTDFHasHeader;
	private String sTermFileFormat;
	private String sAnalysisFileFormat;
	private boolean bAnalysisTDFHasHeader;
	private transient int iAnalysisIdColumn;
	private transient int iSeqIDColumn;
	/**
	 * Because this flag is transient, a deserialized header always reports the index as not
	 * loaded, which triggers a reload.
	 */
	private transient boolean bIndexLoaded;
	private String sSeqDBName;
	
	private transient RandomAccessFile termIndexReaderRAF;
	
	private transient RandomAccessFile termIndexWriterRAF;
	
	private static final String SEPARATOR = "\t";
	
	private ArrayList alPrepositions;

	/**
	 * Constructor for the bio analysis header with the given analysis name.
	 * 
	 * @param _sAnalysisName
	 */
	public BioAnalysisHeader(String _sAnalysisName) {
		/* Store the name of the analysis (GO, InterPro, KEGG, Pfam, etc.) */
		sAnalysisName = _sAnalysisName;
		
		/* Initialize the formats for the analysis to null to cause an update */
		alAnalysisFormats = null;
		
		/* Set references to null so they don't save and mess up file ref */
		termIndexWriterRAF = null;
		termIndexReaderRAF = null;
		
		sPathToTermIndex = null;
		sPathToAnalysisIndex = null;
		
		/* For convenience, default the GO Term information to fixed entries/format */
		if (_sAnalysisName.equals(GO_ANALYSIS)) {
			bHasDefinition = true;
			bHasNameSpace = true;
			bHasNameOfTerm = true;
			bHasId = true;
		}
		
		// The prepositions mark where term-name scanning stops in getSubNameSpaces.
		alPrepositions = new ArrayList();
		for (int i=0; i<PREPOSITIONS.length; i++) {
			alPrepositions.add(PREPOSITIONS[i]);
		}
		
		alSubNamespacesByNameSpace = null;
		
		alBioAnalysisNamespaceVisibility = null;
		
		// A new header counts as modified so that its files get built on first use.
		bAnalysisModifiedSinceLoad = true;
		bTermsModifiedSinceLoad = true;
		
		/* Default the header options to false */
		bAnalysisTDFHasHeader = false;
		bTermTDFHasHeader = false;
		
		sSeqDBName = "";
		
		/* Default the index loaded flag to false */
		bIndexLoaded = false;
		
		/* Set the lookup for namespaces to bio terms object */
		alNameSpaceToBioTerms = null;
	}

	public String toString() {
		return ("Analysis: " + sAnalysisName);
	}
	
	/**
	 * Returns the loaded flag of the index files.
	 * 
	 * @return
	 */
	public boolean getIndexLoaded() {
		return bIndexLoaded;
	}
	
	/**
	 * Sets a true or false value on whether the index has been loaded.
	 * 
	 * @param _bVal
	 */
	public void setIndexLoaded(boolean _bVal) {
		bIndexLoaded = _bVal;
	}
	
	public String getSeqDBName() {
		return sSeqDBName;
	}

	/**
	 * Sets the name of the sequence database associated with this
	 * bio analysis
	 * 
	 * @param sSeqDBName
	 */
	public void setSeqDBName(String sSeqDBName) {
		this.sSeqDBName = sSeqDBName;
	}

	/**
	 * Return the file format associated with this bio analysis (.goa, etc.)
	 * 
	 * @return
	 */
	public String getAnalysisFileFormat() {
		return sAnalysisFileFormat;
	}
	
	public void setAnalysisFileFormat(String sAnalysisFileFormat) {
		this.sAnalysisFileFormat = sAnalysisFileFormat;
	}

	public String getTermFileFormat() {
		return sTermFileFormat;
	}

	/**
	 * Sets the term file format
	 * 
	 * @param sTermFileFormat
	 */
	public void setTermFileFormat(String sTermFileFormat) {
		this.sTermFileFormat = sTermFileFormat;
	}

	public boolean getTermTDFHasHeader() {
		return bTermTDFHasHeader;
	}

	public void setTermTDFHasHeader(boolean bTermTDFHasHeader) {
		this.bTermTDFHasHeader = bTermTDFHasHeader;
	}

	public boolean getAnalysisTDFHasHeader() {
		return bAnalysisTDFHasHeader;
	}

	public void setAnalysisTDFHasHeader(boolean bAnalysisTDFHasHeader) {
		this.bAnalysisTDFHasHeader = bAnalysisTDFHasHeader;
	}

	/**
	 * This will add a term to the format specifications and assign a 
	 * column number.
	 * 
	 * @param _sTerm
	 * @param sColData
	 */
	public void addTerm(String _sTerm, String sColData) {
		// The column label "Col3:SEQUENCE..." gives index 2. A label without the prefix gives -1.
		// "Col:" with no digits makes parseInt throw NumberFormatException.
		String sRegExp = "^Col(\\d*)\\:";
		Pattern p = Pattern.compile(sRegExp);
		Matcher m = p.matcher(sColData);
		int iCol = -1;
		if (m.find()) {
			iCol = Integer.parseInt(m.group(1)) - 1;
		}
		if (_sTerm.equals(BioAnalysisHeader.ID_COLUMN)) {
			setIdColumn(iCol);
			setHasId(true);
		} else if (_sTerm.equals(BioAnalysisHeader.NAME_OF_TERM_COLUMN)) {
			setNameOfTermColumn(iCol);
			setHasNameOfTerm(true);
		} else if (_sTerm.equals(BioAnalysisHeader.NAMESPACE_COLUMN)) {
			setNameSpaceColumn(iCol);
			setHasNameSpace(true);
		}
	}

	/**
	 * This will add a term to the format specifications and assign a 
	 * column number.
	 * 
	 * @param _sTerm
	 * @param sColData
	 */
	public void addAnalysisTerm(String _sTerm, String sColData) {
		String sRegExp = "^Col(\\d*)\\:";
		Pattern p = Pattern.compile(sRegExp);
		Matcher m = p.matcher(sColData);
		int iCol = -1;
		if (m.find()) {
			iCol = Integer.parseInt(m.group(1)) - 1;
		}
		if (_sTerm.equals(BioAnalysisHeader.ID_COLUMN)) {
			setAnalysisIdColumn(iCol);
		} else if (_sTerm.equals(BioAnalysisHeader.SEQ_ID_COLUMN)) {
			setSeqIDColumn(iCol);
		}
	}

	public void setAnalysisIdColumn(int _iIdColumn) {
		iAnalysisIdColumn = _iIdColumn;
	}

	public int getAnalysisIdColumn() {
		return iAnalysisIdColumn;
	}

	public void setSeqIDColumn(int _iSeqIDColumn) {
		iSeqIDColumn = _iSeqIDColumn;
	}

	public int getSeqIDColumn() {
		return iSeqIDColumn;
	}
	
	public void setNumColumns(int _iNumColumns) {
		iNumColumns = _iNumColumns;
	}

	public int getNumColumns() {
		return iNumColumns;
	}

	/**
	 * Set the definition flag to true or false.
	 * 
	 * @param _bHasDefinition
	 */
	public void setHasDefinition(boolean _bHasDefinition) {
		bHasDefinition = _bHasDefinition;
	}

	/**
	 * Set the has ID flag to true or false.
	 * 
	 * @param _bHasId
	 */
	public void setHasId(boolean _bHasId) {
		bHasId = _bHasId;
	}

	/**
	 * Sets the has name of term flag to true or false.
	 * 
	 * @param _bHasNameOfTerm
	 */
	public void setHasNameOfTerm(boolean _bHasNameOfTerm) {
		bHasNameOfTerm = _bHasNameOfTerm;
	}

	/**
	 * Sets the has namespace flag to true or false.
	 * 
	 * @param _bHasNameSpace
	 */
	public void setHasNameSpace(boolean _bHasNameSpace) {
		bHasNameSpace = _bHasNameSpace;
	}

	/**
	 * Gets the definition flag.
	 * 
	 * @return
	 */
	public boolean getHasDefinition() {
		return bHasDefinition;
	}

	/**
	 * Gets the ID flag.
	 * 
	 * @return
	 */
	public boolean getHasId() {
		return bHasId;
	}

	/**
	 * Gets the name of term flag.
	 * 
	 * @return
	 */
	public boolean getHasNameOfTerm() {
		return bHasNameOfTerm;
	}

	/**
	 * Gets the has namespace flag.
	 * 
	 * @return
	 */
	public boolean getHasNameSpace() {
		return bHasNameSpace;
	}

	/**
	 * Sets the column location of the ID or accession
	 * 
	 * @param _iIdColumn
	 */
	public void setIdColumn(int _iIdColumn) {
		iIdColumn = _iIdColumn;
	}
	
	/**
	 * Gets the column location of the ID or accession
	 * 
	 * @return
	 */
	public int getIdColumn() {
		return iIdColumn;
	}

	/**
	 * Sets the column location of the namespace
	 * 
	 * @param _iNameSpaceColumn
	 */
	public void setNameSpaceColumn(int _iNameSpaceColumn) {
		iNameSpaceColumn = _iNameSpaceColumn;
	}
	
	/**
	 * Gets the column location of the namespace
	 * 
	 * @return
	 */
	public int getNameSpaceColumn() {
		return iNameSpaceColumn;
	}

	/**
	 * Sets the column location of the name of term
	 * 
	 * @param _iNameOfTermColumn
	 */
	public void setNameOfTermColumn(int _iNameOfTermColumn) {
		iNameOfTermColumn = _iNameOfTermColumn;
	}
	
	/**
	 * Gets the column location of the name of term 
	 * 
	 * @return
	 */
	public int getNameOfTermColumn() {
		return iNameOfTermColumn;
	}
	
	/**
	 * Sets the column location of the definition
	 * 
	 * @param _iDefinitionColumn
	 */
	public void setDefinitionColumn(int _iDefinitionColumn) {
		iDefinitionColumn = _iDefinitionColumn;
	}
	
	/**
	 * Gets the column location of the definition
	 * 
	 * @return
	 */
	public int getDefinitionColumn() {
		return iDefinitionColumn;
	}

	/**
	 * Sets an indicator that the terms have been modified since 
	 * the last load.
	 * 
	 * @param bModifiedSinceLoad
	 */
	public void setTermsModifiedSinceLoad(boolean bModifiedSinceLoad) {
		this.bTermsModifiedSinceLoad = bModifiedSinceLoad;
	}

	public boolean getTermsModifiedSinceLoad() {
		return bTermsModifiedSinceLoad;
	}

	/**
	 * Sets an indicator that the analysis has been modified since
	 * the last load.
	 * 
	 * @param bModifiedSinceLoad
	 */
	public void setAnalysisModifiedSinceLoad(boolean bModifiedSinceLoad) {
		this.bAnalysisModifiedSinceLoad = bModifiedSinceLoad;
	}

	public boolean getAnalysisModifiedSinceLoad() {
		return bAnalysisModifiedSinceLoad;
	}
	
	/**
	 * Sets the path to the index file.
	 * 
	 * @param _sPath
	 */
	public void setPathToTermIndex(String _sPath) {
		sPathToTermIndex = _sPath;
	}
	
	/**
	 * Gets the path to the index file (full path)
	 * 
	 * @return
	 */
	public String getPathToTermIndex() {
		return sPathToTermIndex;
	}

	public void setPathToOriginalTermFile(String sPathToOriginalTermFile) {
		this.sPathToOriginalTermFile = sPathToOriginalTermFile;
	}

	public String getPathToOriginalTermFile() {
		return sPathToOriginalTermFile;
	}

	public void setPathToTempTermFile(String sPathToTempTermFile) {
		this.sPathToTempTermFile = sPathToTempTermFile;
	}

	public String getPathToTempTermFile() {
		return sPathToTempTermFile;
	}
	
	public void setPathToAnalysisIndex(String sPathToAnalysisIndex) {
		this.sPathToAnalysisIndex = sPathToAnalysisIndex;
	}
	
	public String getPathToAnalysisIndex() {
		return sPathToAnalysisIndex;
	}

	public void setPathToOriginalAnalysisFile(String sPathToOriginalAnalysisFile) {
		this.sPathToOriginalAnalysisFile = sPathToOriginalAnalysisFile;
	}

	public String getPathToOriginalAnalysisFile() {
		return sPathToOriginalAnalysisFile;
	}

	public void setPathToTempAnalysisFile(String sPathToTempAnalysisFile) {
		this.sPathToTempAnalysisFile = sPathToTempAnalysisFile;
	}

	public String getPathToTempAnalysisFile() {
		return sPathToTempAnalysisFile;
	}
	
	public void setAnalysisURL(String sAnalysisURL) {
		this.sAnalysisURL = sAnalysisURL;
	}

	public String getAnalysisURL() {
		return sAnalysisURL;
	}

	/**
	 * Sets the name of the analysis (GO, InterPro, KEGG, Pfam, etc.)
	 * 
	 * @param _sAnalysisName
	 */
	public void setAnalysisName(String _sAnalysisName) {
		sAnalysisName = _sAnalysisName;
	}
	
	/**
	 * Gets the name of the analysis.
	 */
	public String getAnalysisName() {
		return sAnalysisName;
	}
	
	private RandomAccessFile getTermIndexReaderRAF() {
		return termIndexReaderRAF;
	}

	private RandomAccessFile getTermIndexWriterRAF() {
		return termIndexWriterRAF;
	}

	/**
	 * Get the list of the namespaces
	 * 
	 * @return
	 */
	public ArrayList<String> getNameSpaces() {
		return alNameSpaces;
	}

	/**
	 * Uses a RandomAccessFile to lookup and retrieve values based on their
	 * position in the file.  Puts these values in a string separated by 
	 * delimiter token.
	 * 
	 * @param _alFilePositions
	 * @return
	 */
	public String getDefinitionForTermsAsString(ArrayList<Long> _alFilePositions) {
		String sRetString = "";
		if ((getTermIndexReaderRAF() != null) && (_alFilePositions != null && _alFilePositions.size() != 0)) {
			// The first position is read separately so that no leading separator is added. Later
			// entries are joined with ", " in "id:definition" form.
			BioAnalysisTerms bioTerm = (BioAnalysisTerms) readTermsFromTermIndexReaderFile(_alFilePositions.get(0));
			sRetString = bioTerm.getID() + ":" + bioTerm.getDefinition();
			for (int i=1; i<_alFilePositions.size(); i++) {
				bioTerm = (BioAnalysisTerms) readTermsFromTermIndexReaderFile(_alFilePositions.get(i));
				sRetString = sRetString + ", " + bioTerm.getID() + ":" + bioTerm.getDefinition();
			}
		}
		return sRetString;
	}

	/**
	 * Uses a RandomAccessFile to lookup and retrieve values based on their
	 * position in the file.  Returns these values as a list.
	 * 
	 * @param _alFilePositions
	 * @return
	 */
	public ArrayList<BioAnalysisTerms> getBioAnalysisTermsByPositions(ArrayList<Long> _alFilePositions) {
		ArrayList<BioAnalysisTerms> alTerms = null;
		if ((getTermIndexReaderRAF() != null) && (_alFilePositions != null && _alFilePositions.size() != 0)) {
			BioAnalysisTerms bioTerm = (BioAnalysisTerms) readTermsFromTermIndexReaderFile(_alFilePositions.get(0));
			alTerms = new ArrayList<BioAnalysisTerms>();
			if (bioTerm != null) {
				alTerms.add(bioTerm);
			}
			for (int i=1; i<_alFilePositions.size(); i++) {
				bioTerm = (BioAnalysisTerms) readTermsFromTermIndexReaderFile(_alFilePositions.get(i));
				if (bioTerm != null) {
					alTerms.add(bioTerm);
				}
			}
		}
		return alTerms;
	}

	/**
	 * Uses a RandomAccessFile to lookup and retrieve values based on the
	 * file positions of the term ids.  Returns these values as a list.
	 * 
	 * @param _alTerms
	 * @return
	 */
	public ArrayList<BioAnalysisTerms> getBioAnalysisTermsByTermIds(ArrayList<String> _alTerms) {
		ArrayList<BioAnalysisTerms> alTerms = null;
		if ((getTermIndexReaderRAF() != null) && (_alTerms != null && _alTerms.size() != 0) && (alTermsToFilePositionByNameSpace != null)) {
			// Every requested id must be present in some namespace table for this lookup to
			// succeed.
			BioAnalysisTerms bioTerm = (BioAnalysisTerms) readTermsFromTermIndexReaderFile((alTermsToFilePositionByNameSpace.get(getNameSpaceIndexForTerm((String) _alTerms.get(0)))).get((String) _alTerms.get(0)));
			alTerms = new ArrayList<BioAnalysisTerms>();
			if (bioTerm != null) {
				alTerms.add(bioTerm);
			}
			for (int i=1; i<_alTerms.size(); i++) {
				bioTerm = (BioAnalysisTerms) readTermsFromTermIndexReaderFile((alTermsToFilePositionByNameSpace.get(getNameSpaceIndexForTerm((String) _alTerms.get(i)))).get((String) _alTerms.get(i)));
				if (bioTerm != null) {
					alTerms.add(bioTerm);
				}
			}
		}
		return alTerms;
	}

	/**
	 * Uses a RandomAccessFile to lookup and retrieve values based on their
	 * position in the file.  Returns the term ids as a list.
	 * 
	 * @param _alFilePositions
	 * @return
	 */
	public ArrayList<String> getTermsByPositions(ArrayList<Long> _alFilePositions) {
		ArrayList<String> alTerms = null;
		if ((getTermIndexReaderRAF() != null) && (_alFilePositions != null && _alFilePositions.size() != 0)) {
			BioAnalysisTerms bioTerm = (BioAnalysisTerms) readTermsFromTermIndexReaderFile(_alFilePositions.get(0));
			alTerms = new ArrayList<String>();
			if (bioTerm != null) {
				alTerms.add(bioTerm.getID());
			}
			for (int i=1; i<_alFilePositions.size(); i++) {
				bioTerm = (BioAnalysisTerms) readTermsFromTermIndexReaderFile(_alFilePositions.get(i));
				if (bioTerm != null) {
					alTerms.add(bioTerm.getID());
				}
			}
		}
		return alTerms;
	}

	/**
	 * Returns the mapping between the terms and associated sequence IDs, 
	 * data is returned by namespace.
	 * 
	 * @return
	 */
	public ArrayList<Hashtable<String,ArrayList<String>>> getTermsToSeqIdsByNameSpace() {
		return alTermsToSeqIdsByNameSpace;
	}

	/**
	 * Returns an ordered list (Arraylist) of ordered lists that correspond
	 * to the ordered list of namespaces.
	 * 
	 * @return
	 */
	public ArrayList<BioAnalysisSubNamespaces> getSubNamespacesByNameSpace() {
		return alSubNamespacesByNameSpace;
	}

	/**
	 * Returns the subnamespaces for the namespace at _iNamespaceInx.
	 * 
	 * @return
	 */
	public BioAnalysisSubNamespaces getSubNamespacesByNameSpace(int _iNamespaceInx) {
		return (BioAnalysisSubNamespaces) alSubNamespacesByNameSpace.get(_iNamespaceInx);
	}
	
	/**
	 * Returns the list of visible subnamespaces for each namespace
	 * as an array list.
	 * 
	 * @return
	 */
	public ArrayList<BioAnalysisNamespaceVisibility> getSubNamespaceVisibility() {
		return alBioAnalysisNamespaceVisibility;
	}

	/**
	 * Returns the subnamespace visibility object based on the
	 * _iNamespaceInx
	 * 
	 * @param _iNamespaceInx
	 * @return
	 */
	public BioAnalysisNamespaceVisibility getSubNamespaceVisibility(int _iNamespaceInx) {
		return (BioAnalysisNamespaceVisibility) alBioAnalysisNamespaceVisibility.get(_iNamespaceInx);
	}
	
	/**
	 * Creates a GO Term object style header (the means to read a GO .obo format file)
	 * 
	 * @return
	 */
	public static BioAnalysisHeader getGOTermHeaderObject() {
		ArrayList<String> alFormats = new ArrayList<String>();
		alFormats.add(TERM_FILE_FORMAT_GO_OBO);
		alFormats.add(FILE_FORMAT_TDF);
		BioAnalysisHeader bioHeader = new BioAnalysisHeader(GO_ANALYSIS);
		bioHeader.setAnalysisFormats(alFormats);
		return bioHeader;
	}

	/**
	 * Creates a GO Analysis object style header (the means to read a GO .goa format file)
	 * 
	 * @return
	 */
	public static BioAnalysisHeader getGOAnalysisHeaderObject() {
		ArrayList<String> alFormats = new ArrayList<String>();
		alFormats.add(ANALYSIS_FILE_FORMAT_GO_GOA);
		alFormats.add(FILE_FORMAT_TDF);
		BioAnalysisHeader bioHeader = new BioAnalysisHeader(GO_ANALYSIS);
		bioHeader.setAnalysisFormats(alFormats);
		return bioHeader;
	}

	/**
	 * Sets the formats for the analysis file.
	 * 
	 * @param _alAnalysisFormats
	 */
	public void setAnalysisFormats(ArrayList<String> _alAnalysisFormats) {
		alAnalysisFormats = _alAnalysisFormats;
	}

	/**
	 * Gets the formats for the analysis file.
	 */
	public ArrayList<String> getAnalysisFormats() {
		return alAnalysisFormats;
	}

	/**
	 * Adds a format to the list of analysis formats if it does not exist already
	 * 
	 * @param _sFormat
	 */
	public void addAnalysisFormat(String _sFormat) {
		if (getAnalysisFormats() == null) {
			setAnalysisFormats(new ArrayList<String>());
		}
		if (!getAnalysisFormats().contains(_sFormat)) {
			getAnalysisFormats().add(_sFormat);
		}
	}
	
	/**
	 * Opens the Random Access File "r" that is the reference to the term index
	 */
	public void openTermIndexReaderFile() {
		if (getTermIndexReaderRAF() == null) {
			try {
				termIndexReaderRAF = new RandomAccessFile(sPathToTermIndex, "r");
			} catch (FileNotFoundException e) {
				FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	} /* End of openTermIndexReaderFile(). */

	/**
	 * Closes the Random Access File reference to the term index
	 */
	public void closeTermIndexReaderFile() {
		if (getTermIndexReaderRAF() != null) {
			// The reference is cleared only after a successful close, so a failed close keeps the
			// handle.
			try {
				getTermIndexReaderRAF().close();
				termIndexReaderRAF = null;
			} catch (FileNotFoundException e) {
				FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			} catch (IOException e) {
				FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	} /* End of closeTermIndexReaderFile(). */

	/**
	 * Reads the header of the term index
	 */
	public void readHeaderFromTermIndexReaderFile() {
		if (getTermIndexReaderRAF() == null) {
			openTermIndexReaderFile();
		}
		String line = null;
		try {
			// All column flags and indexes are reset before parsing. A header that lacks a column
			// leaves it marked absent with index -1.
			bHasDefinition = false;
			bHasNameSpace = false;
			bHasNameOfTerm = false;
			bHasId = false;
			
			iDefinitionColumn = -1;
			iNameSpaceColumn = -1;
			iNameOfTermColumn = -1;
			iIdColumn = -1;
			
			iNumColumns = 0;
			
			line = getTermIndexReaderRAF().readLine();
			
			// The first line is treated as a header only if it contains the TERM ID label.
			// Otherwise the flags stay cleared and the line is consumed anyway.
			if ((line != null)  && (line.contains(BioAnalysisHeader.ID_COLUMN))) {
				String data[] = line.split(BioAnalysisHeader.SEPARATOR);
				for (int i=0; i<data.length; i++) {
					if (data[i].equals(BioAnalysisHeader.ID_COLUMN)) {
						bHasId = true;
						iIdColumn = i;
						iNumColumns++;
					}
					if (data[i].equals(BioAnalysisHeader.NAMESPACE_COLUMN)) {
						bHasNameSpace = true;
						iNameSpaceColumn = i;
						iNumColumns++;
					}
					if (data[i].equals(BioAnalysisHeader.NAME_OF_TERM_COLUMN)) {
						bHasNameOfTerm = true;
						iNameOfTermColumn = i;
						iNumColumns++;
					}
					if (data[i].equals(BioAnalysisHeader.DEFINITION_COLUMN)) {
						bHasDefinition = true;
						iDefinitionColumn = i;
						iNumColumns++;
					}
				}
			}
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	} /* End of readHeaderFromTermIndexReaderFile() */
	
	/**
	 * Reads the current line in the index term reader file
	 * 
	 * @return
	 */
	public BioAnalysisTerms readTermsFromTermIndexReaderFile() {
		try {
			if (getTermIndexReaderRAF() == null) {
				return null;
			}
			// The pointer is captured before readLine so the stored position is the start of this
			// line. Seeking back to it re-reads the same term.
			long lPosition = getTermIndexReaderRAF().getFilePointer();
			String sLine;
			if (getTermIndexReaderRAF() != null && (sLine = getTermIndexReaderRAF().readLine()) != null) {
				String []sToks = sLine.split(BioAnalysisHeader.SEPARATOR);
				BioAnalysisTerms bioTerms = new BioAnalysisTerms();
				// Each column is read only if the header declared it and the line is long enough.
				// Short lines leave the missing fields unset instead of throwing.
				if (bHasId && iIdColumn < sToks.length) {
					bioTerms.setID(sToks[iIdColumn]);
				}
				if (bHasNameSpace && iNameSpaceColumn < sToks.length) {
					bioTerms.setNameSpace(sToks[iNameSpaceColumn]);
				}
				if (bHasNameOfTerm && iNameOfTermColumn < sToks.length) {
					bioTerms.setNameOfTerm(sToks[iNameOfTermColumn]);
				}
				if (bHasDefinition && iDefinitionColumn < sToks.length) {
					bioTerms.setDefinition(sToks[iDefinitionColumn]);
				}
				bioTerms.setFilePosition(lPosition);
				return bioTerms;
			}
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Reads the line at the position in the term index file
	 * 
	 * @return
	 */
	public BioAnalysisTerms readTermsFromTermIndexReaderFile(Long _lPosition) {
		try {
			if (getTermIndexReaderRAF() == null) {
				return null;
			}
			// Seeking moves the shared reader. Any sequential read that follows continues after
			// this line, not where the earlier scan stopped.
			getTermIndexReaderRAF().seek(_lPosition.longValue()); 
			return readTermsFromTermIndexReaderFile();
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	} /* End of readTermsFromTermIndexReaderFile(Long _lPosition) */

	/**
	 * Reads the first complete term from the original term file.
	 * 
	 * @return
	 */
	public BioAnalysisTerms readOneBioTermFromOriginalTermFile(String _sPathToTermFile) {
		BioAnalysisTerms bioTerm = null;
		try {
			if (getTermFileFormat().equals(BioAnalysisHeader.TERM_FILE_FORMAT_GO_OBO)) {
				bioTerm = readOneTermFromGO_OBOFile(_sPathToTermFile);
			} else {
				bioTerm = readOneTermFromTermTDFFile(_sPathToTermFile);
			}
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return bioTerm;
	}

	/**
	 * Reads one line in the term index file for the bio analysis and 
	 * returns the resulting bio analysis term object.
	 * 
	 * @return
	 */
	public BioAnalysisTerms readOneBioTermFromTermIndex() {
		BioAnalysisTerms bioTerm = null;
		try {
			openTermIndexReaderFile();
			readHeaderFromTermIndexReaderFile();
			bioTerm = readTermsFromTermIndexReaderFile();
			closeTermIndexReaderFile();
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return bioTerm;
	}
	
	/**
	 * Opens the Term index writer
	 */
	public void openTermIndexWriterFile() {
		if (getTermIndexWriterRAF() == null) {
			try {
				// Mode "rw" creates the file if it is missing. setLength(0) then discards any
				// older content, so each writer session starts an empty index.
				termIndexWriterRAF = new RandomAccessFile(sPathToTermIndex, "rw");
				getTermIndexWriterRAF().setLength(0);
			} catch (FileNotFoundException e) {
				FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			} catch (IOException e) {
				FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	} /* End of openTermIndexWriterFile() */

	/**
	 * Closes the term index writer
	 */
	public void closeTermIndexWriterFile() {
		if (getTermIndexWriterRAF() != null) {
			try {
				getTermIndexWriterRAF().close();
				termIndexWriterRAF = null;
			} catch (FileNotFoundException e) {
				FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			} catch (IOException e) {
				FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	} /* End of closeTermIndexWriterFile() */
	  	
	/**
	 * Write the header information to the term index writer file for the 
	 * Bio Annotation object
	 */
	public void writeHeaderToTermIndexWriterFile() {
		// The header is written first so that readHeaderFromTermIndexReaderFile can later map
		// column names to positions. The column order ID, NAMESPACE, NAME OF TERM, DEFINITION matches the
		// order writeTermsToTermIndexWriterFile uses.
		if (getTermIndexWriterRAF() == null) {
			openTermIndexWriterFile();
		}
		try {
			String sLine = "";
			String sw = "";
			if (bHasId) {
				sLine += sw + BioAnalysisHeader.ID_COLUMN;
				sw = BioAnalysisHeader.SEPARATOR;
			}
			if (bHasNameSpace) {
				sLine += sw + BioAnalysisHeader.NAMESPACE_COLUMN;
				sw = BioAnalysisHeader.SEPARATOR;
			}
			if (bHasNameOfTerm) {
				sLine += sw + BioAnalysisHeader.NAME_OF_TERM_COLUMN;
				sw = BioAnalysisHeader.SEPARATOR;
			}
			if (bHasDefinition) {
				sLine += sw + BioAnalysisHeader.DEFINITION_COLUMN;
				sw = BioAnalysisHeader.SEPARATOR;
			}
			sLine += "\n";
			getTermIndexWriterRAF().writeBytes(sLine);
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Writes the term index information to the file and the file
	 * position in the file.
	 * 
	 * @param _bioTerms
	 */
	public long writeTermsToTermIndexWriterFile(BioAnalysisTerms _bioTerms) {
		try {
			// The returned position is the start of the line about to be written. Seeking to it
			// later re-reads exactly this term.
			long lPosition = getTermIndexWriterRAF().getFilePointer();
			String sLine = "";
			String sw = "";
			if (bHasId) {
				sLine += sw + _bioTerms.getID();
				sw = BioAnalysisHeader.SEPARATOR;
			}
			if (bHasNameSpace) {
				sLine += sw + _bioTerms.getNameSpace();
				sw = BioAnalysisHeader.SEPARATOR;
			}
			if (bHasNameOfTerm) {
				sLine += sw + _bioTerms.getNameOfTerm();
				sw = BioAnalysisHeader.SEPARATOR;
			}
			if (bHasDefinition) {
				sLine += sw + _bioTerms.getDefinition();
				sw = BioAnalysisHeader.SEPARATOR;
			}
			sLine += "\n";
			// writeBytes keeps only the low eight bits of each char, and RandomAccessFile.readLine
			// turns each byte back into one char. Text round-trips unchanged only when every
			// character fits in Latin-1.
			getTermIndexWriterRAF().writeBytes(sLine);
			return lPosition;
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		// A return value of -1 means the write failed. createTermIndexFile counts only
		// non-negative positions.
		return -1;
	}
	
	private void readUntilContains(BufferedReader _bReader, String _info) {
		try {
			String sLine;
			while ((sLine = _bReader.readLine()) != null) {
				if (sLine.contains(_info)) {
					return;
				}
			}
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Get the column headers from the tab-delimited file.
	 * 
	 * @param _sPathToFile
	 * @param _bHasHeader
	 * @return
	 */
	public static ArrayList<String> getColumnHeaderFromTDF(String _sPathToFile, boolean _bHasHeader) {
		File f = null;
		String sLine;
		FileReader indxFile = null;
		String []sToks=(String[]) null;
		ArrayList<String> alRetVals = new ArrayList<String>();
		try {
			f = new File(_sPathToFile);
			indxFile = new FileReader(f);
			BufferedReader bufRead = new BufferedReader(indxFile);
			
			/* Read first line */
			sLine = bufRead.readLine();
			sToks = sLine.split(BioAnalysisHeader.SEPARATOR);
			bufRead.close();
			indxFile.close();
			f = null;
			String sTerm;
			for (int i=0; i<sToks.length; i++) {
				if (!_bHasHeader) {
					alRetVals.add(("Col" + (i + 1) + ":" + sToks[i]));
				} else {
					// Header names longer than 20 characters are cut and marked with "...". The
					// "ColN:" prefix is what addTerm and addAnalysisTerm parse back.
					if (sToks[i].length() > 20) {
						sTerm = "Col" + (i + 1) + ":" + sToks[i].substring(0, 20) + "...";
					} else {
						sTerm = "Col" + (i + 1) + ":" + sToks[i];
					}
					alRetVals.add(sTerm);
				}
			}
			return alRetVals;
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return alRetVals;
	}
	
	/**
	 * Returns the number of terms for namespace
	 * 
	 * @param _iNamespaceIndex
	 * @return
	 */
	public int getNumTermsForNamespace(int _iNamespaceIndex) {
		return (alNameSpaceToBioTerms.get(_iNamespaceIndex)).size();
	}
	
	/**
	 * Get the Index of the namespace for the term
	 * 
	 * @param sTermId
	 * @return
	 */
	private int getNameSpaceIndexForTerm(String sTermId) {
		// Namespaces are searched in load order and the first one holding the term wins. The
		// return value is -1 when no namespace knows the term, and callers skip such terms.
		for (int i=0; i<alTermsToFilePositionByNameSpace.size(); i++) {
			Hashtable<String,Long> htTermsToSeqs = (Hashtable<String,Long>) alTermsToFilePositionByNameSpace.get(i);
			if (htTermsToSeqs.containsKey(sTermId)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * This is STEP 1 of the loading of the terms to SeqIDs.  This step
	 * Builds the arraylist of Hashtables, one for each namespace.  These 
	 * Hashtables maps Terms=>FilePositions and Terms=>(empty list of SeqIDs).
	 */
	private void loadTermsToEmptySeqIdsArrayByNameSpaceFromFileStep1() {
		// The four per-namespace lists are parallel. Index i in each refers to the i-th namespace
		// in order of first appearance in the file, and every lookup by namespace index depends on
		// this alignment.
		alNameSpaceToBioTerms = new ArrayList<ArrayList<BioAnalysisTerms>>();
		
		ArrayList<BioAnalysisTerms> alBioTerms = null;
		
		alNameSpaces = new ArrayList<String>();
		alTermsToFilePositionByNameSpace = new ArrayList<Hashtable<String,Long>>();
		alTermsToSeqIdsByNameSpace = new ArrayList<Hashtable<String,ArrayList<String>>>();
		
		try {
			openTermIndexReaderFile();
			readHeaderFromTermIndexReaderFile();
			BioAnalysisTerms bioTerms;
			while ((bioTerms = (BioAnalysisTerms) readTermsFromTermIndexReaderFile()) != null) {
				Hashtable<String,Long> htTermToFilePos;
				Hashtable<String,ArrayList<String>> htTermToSeqIds;
				
				if (!alNameSpaces.contains(bioTerms.getNameSpace())) {
					alNameSpaces.add(bioTerms.getNameSpace());
					htTermToFilePos = new Hashtable<String,Long>();
					alTermsToFilePositionByNameSpace.add(htTermToFilePos);
					htTermToSeqIds = new Hashtable<String,ArrayList<String>>();
					alTermsToSeqIdsByNameSpace.add(htTermToSeqIds);
					alBioTerms = new ArrayList<BioAnalysisTerms>();
					alNameSpaceToBioTerms.add(alBioTerms);
				} else {
					int iNameSpaceIndex = alNameSpaces.indexOf(bioTerms.getNameSpace());
					htTermToFilePos = (Hashtable<String,Long>) alTermsToFilePositionByNameSpace.get(iNameSpaceIndex);
					htTermToSeqIds = (Hashtable<String,ArrayList<String>>) alTermsToSeqIdsByNameSpace.get(iNameSpaceIndex); 
					alBioTerms = (ArrayList<BioAnalysisTerms>) alNameSpaceToBioTerms.get(iNameSpaceIndex);
				}
				// The file position comes from the index reader, so lookups by term id can later
				// seek straight to the term's line.
				htTermToFilePos.put(bioTerms.getID(), new Long(bioTerms.getFilePosition()));
				ArrayList<String> alSeqIds = new ArrayList<String>();
				// Each term starts with an empty sequence list. Step 2 fills it from the analysis
				// index.
				htTermToSeqIds.put(bioTerms.getID(), alSeqIds);
				alBioTerms.add(bioTerms);
			}
			closeTermIndexReaderFile();
			
			/* Set flag that the index is loaded */
			setIndexLoaded(true);			
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the total number of visible subnamespaces for the view index
	 * 
	 * @param _iViewInx
	 * @return
	 */
	public int getTotalNumVisible(int _iViewInx) {
		int iNumVis = 0;
		if (alNameSpaces != null) {
			for (int i=0; i<alNameSpaces.size(); i++) {
				// Each namespace is expected to have a visibility entry at the same index, as
				// setDefaultSubnamespaces builds them.
				iNumVis += (getSubNamespaceVisibility(i)).getNumTotalVisible(_iViewInx);
			}
			return iNumVis;	
		}
		return iNumVis;
	}
	
	/**
	 * This will return a hashtable with keys of sequence IDs and array lists
	 * of terms IDs corresponding to the sequence list that exists in the analysis file.
	 * 
	 * @return
	 */
	public Hashtable<String,ArrayList<String>> getSequenceListForDBTest() {
		Hashtable<String,ArrayList<String>> htSeqsToTerms = new Hashtable<String,ArrayList<String>>();
		
		// When the temp file is already the analysis index, that index is read directly. Otherwise
		// the raw file is parsed in its declared format.
		if (getPathToTempAnalysisFile().equals(getPathToAnalysisIndex())) {
			htSeqsToTerms = testAnalysisIndexFile(null);
		} else if (getAnalysisFileFormat().equals(BioAnalysisHeader.ANALYSIS_FILE_FORMAT_GO_GOA)) {
			htSeqsToTerms = testGO_GOAFile(getPathToTempAnalysisFile(), null);
		} else {
			htSeqsToTerms = testAnalysisTDFFile(getPathToTempAnalysisFile(), null);
		}
		return htSeqsToTerms;
	}
	
	/**
	 * This will return the Term2Seq test results as 2 dimensional ArrayList.
	 * 
	 * @param _geneId2GeneNameHash
	 * @return
	 */
	public ArrayList<ArrayList<String>> getTestResults(Hashtable<String,ArrayList<String>> _htSeqsToTerms, Hashtable<String,String> _geneId2GeneNameHash) {
		ArrayList<String> alAllTerms = new ArrayList<String>();
		Enumeration e = _htSeqsToTerms.keys();
		while( e.hasMoreElements()) {
			String sSeqId = (String)e.nextElement();
			ArrayList<String> alTerms = (ArrayList<String>) _htSeqsToTerms.get(sSeqId);
			alAllTerms.addAll(alTerms);
		}
		Hashtable<String,BioAnalysisTerms> htTermsToBioAT;
		if (getPathToTempTermFile().equals(getPathToTermIndex())) {
			htTermsToBioAT = testTermIndexFile(alAllTerms);
		} else if (getTermFileFormat().equals(TERM_FILE_FORMAT_GO_OBO)) {
			htTermsToBioAT = testGO_OBOFile(getPathToTempTermFile(), alAllTerms);
		} else {
			htTermsToBioAT = testTermTDFFile(getPathToTempTermFile(), alAllTerms);
		}
		ArrayList<String> alLocalNameSpaces = new ArrayList<String>();
		e = htTermsToBioAT.keys();
		while (e.hasMoreElements()) {
			String sTerm = (String) e.nextElement();
			BioAnalysisTerms bioTerm = (BioAnalysisTerms) htTermsToBioAT.get(sTerm);
			if (!alLocalNameSpaces.contains(bioTerm.getNameSpace())) {
				alLocalNameSpaces.add(bioTerm.getNameSpace());
			}
		}
		
		ArrayList<ArrayList<String>> alRetData = new ArrayList<ArrayList<String>>();
		
		ArrayList<String> alHeaderData = new ArrayList<String>();

		alHeaderData.add("Sequence ID");
		alHeaderData.add("Sequence Name");
		for (int i=0; i<alLocalNameSpaces.size(); i++) {
			alHeaderData.add((String)alLocalNameSpaces.get(i));
		}
		alRetData.add(alHeaderData);
		
		ArrayList<String> alTerms;
		ArrayList<String> alRowData;
		Enumeration<String> seqs = _htSeqsToTerms.keys();
		while (seqs.hasMoreElements()) {
			String sSeqId = (String) seqs.nextElement();
			alRowData = new ArrayList<String>();
			alRowData.add(sSeqId);
			alRowData.add(_geneId2GeneNameHash.get(sSeqId));
			for (int j=0; j<alLocalNameSpaces.size(); j++) {
				alRowData.add("");
			}
			alTerms = (ArrayList<String>) _htSeqsToTerms.get(sSeqId);
			String sTerm;
			if (alTerms != null) {
				Iterator itr2 = alTerms.iterator();
				while (itr2.hasNext()) {
					sTerm = (String) itr2.next();
					
					BioAnalysisTerms bioTerm = (BioAnalysisTerms) htTermsToBioAT.get(sTerm);
					if (bioTerm == null) {
						continue;
					}
					// Two is added because columns 0 and 1 hold the sequence id and name.
					// Namespace columns follow in the order collected above.
					int iNSCol = alLocalNameSpaces.indexOf(bioTerm.getNameSpace()) + 2;
					// Only the first matching term per namespace is shown in a row. Later terms
					// from the same namespace are ignored.
					if (alRowData.get(iNSCol).equals("")) {
						alRowData.set(iNSCol, bioTerm.getID() + "--" + bioTerm.getNameOfTerm());
					}
				}
			}
			boolean bHasTermData = false;
			for (int i=2; i<alRowData.size(); i++) {
				if (!alRowData.get(i).equals("")) {
					bHasTermData = true;
					break;
				}
			}
			// Sequences with no resolvable term in any namespace are left out of the results. Only
			// the header row is guaranteed.
			if (bHasTermData) {
				alRetData.add(alRowData);
			}
		}
		return alRetData;
	}
	
	/**
	 * This is STEP 2 of the loading of the terms to SeqIDs.  This step goes
	 * extracts the bio annotation objects for sequence ids that are associated 
	 * and adds them to the SeqDBDetail objects.
	 * 
	 * 0 = number of found sequence data (sequence terms matched).
	 * 1 = number of missing sequence data (sequence terms not matched).
	 * @return
	 */
	public int[] loadTermsToSeqIdsByNameSpaceFromFileStep2(SeqDBHeader _seqDBHeader, int _iAnalysisIndex) {
		File f = null;
		FileReader indxFile = null;
		String []sToks=(String[]) null;
		int[] iFoundData = new int[2];
		iFoundData[0] = 0;
		iFoundData[1] = 0;
		try {
			String sLine;
			f = new File(sPathToAnalysisIndex);
			indxFile = new FileReader(f);
			BufferedReader bufRead = new BufferedReader(indxFile);
			while ((sLine = bufRead.readLine()) != null) {
				sToks = sLine.split(SEPARATOR);
				// String.split drops trailing empty strings, so a length of 0 occurs only for a
				// line made up entirely of tabs. An empty line gives one empty token.
				if (sToks.length == 0) {
					continue;
				}
				// Analysis index lines are "sequence id<TAB>term id", as written by the
				// createAnalysisIndexFrom methods.
				String sSeqId = sToks[TERM2SEQ_SEQID_COLUMN];
				String sTermId = sToks[TERM2SEQ_TERMID_COLUMN];
				
				int iNameSpaceIndex = getNameSpaceIndexForTerm(sTermId);
				if (iNameSpaceIndex < 0) {
					continue;
				}
				Hashtable<String,Long> htTermToFilePos = (Hashtable<String,Long>) alTermsToFilePositionByNameSpace.get(iNameSpaceIndex);
				Long lPosition = (Long) htTermToFilePos.get(sTermId);

				/* Associate the bio annotations to the sequence */
				if (_seqDBHeader.associateBioAnnotationsTermToSequence(sSeqId, this, _iAnalysisIndex, iNameSpaceIndex, sTermId)) {
					Hashtable<String,ArrayList<String>> htTermToSeqIds = (Hashtable<String,ArrayList<String>>) alTermsToSeqIdsByNameSpace.get(iNameSpaceIndex);
					ArrayList<String> alSeqIds = (ArrayList<String>) htTermToSeqIds.get(sTermId);
					alSeqIds.add(sSeqId);
					iFoundData[0]++;
				} else {
					iFoundData[1]++;
				}
			}
			bufRead.close();
			indxFile.close();
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return iFoundData;
	}
	
	/**
	 * Builds the subnamespaces for one namespace from the words of its term names. Only words of
	 * six or more characters count, and each name is scanned only up to its first preposition, so
	 * "regulation of transcription" contributes only "regulation". A word that is itself a
	 * complete term name is never used as a grouping. The method runs in four passes: count
	 * neighbours, subsume words into stronger neighbours, count phrases, then emit the groupings
	 * sorted by frequency. Every term name is appended at the end as its own grouping with
	 * frequency 1.
	 */
	private void getSubNameSpaces(BioAnalysisSubNamespaces _bioASN, int _iNumCategories, ArrayList<BioAnalysisTerms> _alTerms, ProgressBar _progressBar) {
		Hashtable<String,Hashtable<String,Integer>> htTermToFrequency = new Hashtable<String,Hashtable<String,Integer>>();
		Hashtable<String,String> htMarked = new Hashtable<String,String>();
		Hashtable<String,Integer> htCatFrequency;
		// Holds every full term name. Words or phrases that equal a whole term name are excluded
		// from grouping, so a grouping never duplicates a term that is appended on its own at the
		// end.
		Hashtable<String,Integer> htOriginalTerms = new Hashtable<String,Integer>();
		String sTermID;
		
		int i = 1;
		String sTerm;
		String sNewTerm;
		Iterator i1 = _alTerms.iterator();
		int iCnt;
		while (i1.hasNext()) {
			BioAnalysisTerms bioTerm = (BioAnalysisTerms) i1.next();
			htOriginalTerms.put(bioTerm.getNameOfTerm(), 1);
			// Commas are removed before splitting on whitespace, so "binding, bridging" yields the
			// tokens "binding" and "bridging".
			String[] sToks = bioTerm.getNameOfTerm().replaceAll("\\,", "").split("\\s");
			for (int j=0; j<sToks.length; j++) {
				if (alPrepositions.contains(sToks[j])) {
					// Setting j past the end stops the scan at the first preposition. Words after
					// "of", "in" and the like are never grouping candidates.
					j = sToks.length;
				} else 	if (sToks[j].length() >= 6) {
					// Any non-word character becomes a space and is then trimmed, so "kinase," or
					// "(kinase)" both count as "kinase".
					String sMainTerm = sToks[j].replaceAll("[\\W\\s]", " ").trim();
					if (!htOriginalTerms.containsKey(sMainTerm)) {
						if (htTermToFrequency.containsKey(sMainTerm)) {
							htCatFrequency = (Hashtable<String,Integer>) htTermToFrequency.get(sMainTerm);
						} else {
							htCatFrequency = new Hashtable<String,Integer>();
							htTermToFrequency.put(sMainTerm, htCatFrequency);
						}
						// Pass 1 counts how often each qualifying word appears within a window of
						// four tokens starting at the main word, including the main word itself.
						// That is why a word's entry in its own table holds its overall frequency.
						for (int k=0; k<4 && k<(sToks.length - j); k++) {
							if (sToks[k + j].length() >= 6) {
								sTerm = sToks[k + j].replaceAll("[\\W\\s]", " ").trim();
								if (!htOriginalTerms.containsKey(sTerm)) {
									if (htCatFrequency.containsKey(sTerm)) {
										iCnt = (Integer) htCatFrequency.get(sTerm);
									} else {
										iCnt = 0;
									}
									htCatFrequency.put(sTerm, iCnt + 1);
								}
							}
						}
					}
				}
			}
		}
		if (_progressBar != null) {
			_progressBar.updateProgress();
		}
		/* Process master list of terms to find prefixed and
		 *  suffixed choices built from options previous list */
		Hashtable<String,String> htSubsume = new Hashtable<String,String>();
		i1 = _alTerms.iterator();
		while (i1.hasNext()) {
			BioAnalysisTerms bioTerm = (BioAnalysisTerms) i1.next();
			String[] sToks = bioTerm.getNameOfTerm().replaceAll("\\,", "").split("\\s");
			for (int j=0; j<sToks.length; j++) {
				if (alPrepositions.contains(sToks[j])) {
					j = sToks.length;
				} else 	if (sToks[j].length() >= 6) {
					String sMainTerm = sToks[j].replaceAll("[\\W\\s]", " ").trim();
					if (!htOriginalTerms.containsKey(sMainTerm)) {
						// This lookup expects every qualifying word to have an entry from pass 1.
						// Both passes apply the same length, preposition and original-name filters
						// to produce that guarantee.
						Integer iMaxCount = (Integer) ((Hashtable<String,Integer>) htTermToFrequency.get(sMainTerm)).get(sMainTerm);
						String sMaxTerm = sMainTerm;
						for (int k=0; k<4 && k<(sToks.length - j); k++) {
							sTerm = sToks[k + j].replaceAll("[\\W\\s]", " ").trim();
							if (alPrepositions.contains(sTerm)) {
								k = sToks.length;
							} else {
								if ((sTerm.length() >= 6) && !sTerm.equals(sMainTerm)) {
									if (!htOriginalTerms.containsKey(sTerm)) {
										Integer iCount = (Integer) ((Hashtable<String,Integer>) htTermToFrequency.get(sTerm)).get(sTerm);
										// The comparison uses >= so a tie moves the choice to the
										// later candidate. A word whose own count is matched by a
										// neighbour is therefore subsumed by that neighbour.
										if (iCount >= iMaxCount) {
											iMaxCount = iCount;
											sMaxTerm = sTerm;
										}
									}
								}
							}
						}
						// This looks back up to three tokens before the main word. The bound k >=
						// -j keeps the index from going below zero.
						for (int k=0; k>-4 && k>=(0 - j); k--) {
							sTerm = sToks[j + k].replaceAll("[\\W\\s]", " ").trim();
							if (!alPrepositions.contains(sToks[j + k]) && (sTerm.length() >= 6) && !sTerm.equals(sMainTerm)) {
								if (!htOriginalTerms.containsKey(sTerm)) {
									Integer iCount = (Integer) ((Hashtable<String,Integer>) htTermToFrequency.get(sTerm)).get(sTerm);
									if (iCount >= iMaxCount) {
										iMaxCount = iCount;
										sMaxTerm = sTerm;
									}
								}
							}
						}
						// The mapping records that a word is absorbed into a stronger neighbour.
						// Subsumed words are skipped as main terms in pass 3 and are skipped again
						// when the groupings are emitted.
						if (!sMaxTerm.equals(sMainTerm)) {
							htSubsume.put(sMainTerm, sMaxTerm);
						}
					}
				}
			}
		}
		
		// The neighbour counts are no longer needed once the subsume map exists. Clearing them
		// releases memory before the phrase pass.
		htTermToFrequency.clear();
		
		String sTitle = "";
		if (_progressBar != null) {
			sTitle = _progressBar.getTitle();
			_progressBar.updateProgress();
		}
		
		Hashtable<String,Hashtable<String,Integer>> htMajorTermToClauses = new Hashtable<String,Hashtable<String,Integer>>();
		Integer iMaxCount;
		String sMainTerm;
		
		Hashtable<String,ArrayList<String>> htGroupingToTerms = new Hashtable<String,ArrayList<String>>();
		ArrayList<String> alTermList = new ArrayList<String>();
		int iNumIters = 0;
		i1 = _alTerms.iterator();
		while (i1.hasNext()) {
			iNumIters++;
			BioAnalysisTerms bioTerm = (BioAnalysisTerms) i1.next();
			if (_progressBar != null) {
				_progressBar.setTitle("Processing term: " + iNumIters + " of " + _alTerms.size());
			}
			String[] sToks = bioTerm.getNameOfTerm().replaceAll("\\,", "").split("\\s");
			for (int j=0; j<sToks.length; j++) {
				if (alPrepositions.contains(sToks[j])) {
					j = sToks.length;
				} else if (sToks[j].length() >= 6) {
					sMainTerm = sToks[j].replaceAll("[\\W\\s]", " ").trim();
					if (!htOriginalTerms.containsKey(sMainTerm)) {
						// The marks are reset for each main word. Within one occurrence, a phrase
						// is counted once even if both the forward and the backward window produce
						// it.
						htMarked.clear();
						if (!htSubsume.containsKey(sMainTerm)) {
							if (htMajorTermToClauses.containsKey(sMainTerm)) {
								htCatFrequency = (Hashtable<String,Integer>) htMajorTermToClauses.get(sMainTerm);
							} else {
								htCatFrequency = new Hashtable<String,Integer>();
								htMajorTermToClauses.put(sMainTerm, htCatFrequency);
							}
							// Forward phrases grow from the main word by up to three following
							// tokens. For example, "protein kinase activity complex" yields
							// "protein", "protein kinase", "protein kinase activity" and "protein
							// kinase activity complex".
							for (int k=0; k<4 && k<(sToks.length - j); k++) {
								if (!alPrepositions.contains(sToks[k + j])) {
									sTerm = sMainTerm;
									for (int l=1; l<=k; l++) {
										sNewTerm = sToks[l + j].trim();
										if (!sNewTerm.equals("")) {
											sTerm = sTerm + " " + sNewTerm;
										}
									}
									sTerm = sTerm.replaceAll("[\\W\\s]", " ").trim();
									if (!htOriginalTerms.containsKey(sTerm)) {
										if (!htMarked.containsKey(sTerm)) {
											if (htCatFrequency.containsKey(sTerm)) {
												iCnt = (Integer) htCatFrequency.get(sTerm);
											} else {
												iCnt = 0;
											}
											htCatFrequency.put(sTerm, iCnt + 1);
											htMarked.put(sTerm, "1");
											
											if (!htGroupingToTerms.containsKey(sTerm)) {
												alTermList = new ArrayList<String>();
												htGroupingToTerms.put(sTerm, alTermList);
											} else {
												alTermList = (ArrayList<String>) htGroupingToTerms.get(sTerm);
											}
											// Each phrase keeps the ids of the terms whose names
											// produced it, without duplicates. These ids are later
											// attached to the grouping through
											// addSubNamespaceToListForTermID.
											if (!alTermList.contains(bioTerm.getID())) {
												alTermList.add(bioTerm.getID());
											}
										}
									}
								}
							}
							// Backward phrases start up to three tokens before the main word and
							// end at it. For example, with "serine protein kinase" and main word
							// "kinase", the phrases are "kinase", "protein kinase" and "serine
							// protein kinase".
							for (int k=0; k>-4 && k>=(0 - j); k--) {
								if (!alPrepositions.contains(sToks[j + k])) {
									sTerm = sToks[j + k];
									for (int l=k+1; l<=0; l++) {
										sNewTerm = sToks[l + j].trim();
										if (!sNewTerm.equals("")) {
											sTerm = sTerm + " " + sNewTerm;
										}
									}
									sTerm = sTerm.replaceAll("[\\W\\s]", " ").trim();
									if (!htOriginalTerms.containsKey(sTerm)) {
										if (!htMarked.containsKey(sTerm)) {
											if (htCatFrequency.containsKey(sTerm)) {
												iCnt = (Integer) htCatFrequency.get(sTerm);
											} else {
												iCnt = 0;
											}
											htCatFrequency.put(sTerm, iCnt + 1);
											htMarked.put(sTerm, "1");

											if (!htGroupingToTerms.containsKey(sTerm)) {
												alTermList = new ArrayList<String>();
												htGroupingToTerms.put(sTerm, alTermList);
											} else {
												alTermList = (ArrayList<String>) htGroupingToTerms.get(sTerm);
											}
											if (!alTermList.contains(bioTerm.getID())) {
												alTermList.add(bioTerm.getID());
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		if (_progressBar != null) {
			_progressBar.updateProgress();
			if (sTitle != null) {
				_progressBar.setTitle(sTitle);
			}
		}
		
		// The distinct best phrase counts are collected and sorted descending. Main words are then
		// emitted bucket by bucket, so the order is by frequency and ties follow Hashtable
		// enumeration order.
		ArrayList<Integer> alFrequencies = new ArrayList<Integer>();
		Enumeration e = htMajorTermToClauses.keys();
		while (e.hasMoreElements()) {
			sMainTerm = (String) e.nextElement();
			htCatFrequency = (Hashtable<String,Integer>) htMajorTermToClauses.get(sMainTerm);
			Enumeration e2 = htCatFrequency.keys();
			// The search starts at MIN_VALUE so any stored count, which is at least 1, replaces
			// it.
			iMaxCount = Integer.MIN_VALUE;
			while (e2.hasMoreElements()) {
				sTerm = (String) e2.nextElement();
				Integer iCount = (Integer) htCatFrequency.get(sTerm);
				if (iMaxCount < iCount) {
					iMaxCount = iCount;
				}
			}
			if (!alFrequencies.contains(iMaxCount)) {
				alFrequencies.add(iMaxCount);
			}
		}
		Collections.sort(alFrequencies, Collections.reverseOrder());
		Iterator itr;
		htMarked.clear();
		ArrayList<String> alSortedTerms = new ArrayList<String>();
		Integer iSortCount;
		itr = alFrequencies.iterator();
		while (itr.hasNext()) {
			iSortCount = (Integer) itr.next();
			e = htMajorTermToClauses.keys();
			while (e.hasMoreElements()) {
				sMainTerm = (String) e.nextElement();
				if (htMarked.containsKey(sMainTerm)) {
					continue;
				}
				htCatFrequency = (Hashtable<String,Integer>) htMajorTermToClauses.get(sMainTerm);
				Enumeration e2 = htCatFrequency.keys();
				iMaxCount = Integer.MIN_VALUE;
				while (e2.hasMoreElements()) {
					sTerm = (String) e2.nextElement();
					Integer iCount = (Integer) htCatFrequency.get(sTerm);
					if (iMaxCount < iCount) {
						iMaxCount = iCount;
					}
				}
				if (iMaxCount.intValue() == iSortCount.intValue()) {
					alSortedTerms.add(sMainTerm);
					htMarked.put(sMainTerm, "1");
				}
			}
		}
		if (_progressBar != null) {
			_progressBar.updateProgress();
		}
		Integer iCount;
		ArrayList<Integer> alSubFrequencies = new ArrayList<Integer>();
		ArrayList<String> alSubSortedTerms = new ArrayList<String>();
		Integer iMainCount;
		iCnt = 0;
		itr = alSortedTerms.iterator();
		// A value of -1 for _iNumCategories means no limit. Otherwise it caps both the number of
		// main words taken and, separately, the number of sub-phrases taken under each main word.
		while (itr.hasNext() && ((_iNumCategories == -1) || (iCnt < _iNumCategories))) {
			sMainTerm = (String) itr.next();
			htCatFrequency = (Hashtable<String,Integer>) htMajorTermToClauses.get(sMainTerm);
			// A subsumed word is skipped before the counter increments, so it does not use up a
			// category slot.
			if (htSubsume.containsKey(sMainTerm)) {
				continue;
			}
			iCnt++;
			iMainCount = (Integer) ((Hashtable<String,Integer>) htMajorTermToClauses.get(sMainTerm)).get(sMainTerm);
			// A main word seen only once forms no grouping. The same rule applies to its
			// sub-phrases at the sub-phrase count check.
			if (iMainCount > 1) {
				_bioASN.getOrderedSubNamespaces().add(sMainTerm);
				_bioASN.getOrderedFrequencies().add(iMainCount);
				for (Iterator itr3 = ((ArrayList<String>) htGroupingToTerms.get(sMainTerm)).iterator(); itr3.hasNext();) {
					sTermID = (String) itr3.next();
					_bioASN.addSubNamespaceToListForTermID(sTermID, sMainTerm);
				}
				System.out.println("\tMain term: " + sMainTerm + " (" + iMainCount + ")");
				alSubFrequencies.clear();
				e = ((Hashtable<String,Integer>) htMajorTermToClauses.get(sMainTerm)).keys();
				while (e.hasMoreElements()) {
					sTerm = (String) e.nextElement();
					iCount = (Integer) ((Hashtable<String,Integer>) htMajorTermToClauses.get(sMainTerm)).get(sTerm);
					if (!alSubFrequencies.contains(iCount)) {
						alSubFrequencies.add(iCount);
					}
				}
				Collections.sort(alSubFrequencies, Collections.reverseOrder());
				htMarked.clear();
				alSubSortedTerms.clear();
				Iterator itr2 = alSubFrequencies.iterator();
				while (itr2.hasNext()) {
					iSortCount = (Integer) itr2.next();
					e = ((Hashtable<String,Integer>) htMajorTermToClauses.get(sMainTerm)).keys();
					while (e.hasMoreElements()) {
						sTerm = (String) e.nextElement();
						if (htMarked.containsKey(sTerm)) {
							continue;
						}
						iCount = (Integer) ((Hashtable<String,Integer>) htMajorTermToClauses.get(sMainTerm)).get(sTerm);
						if (iCount.intValue() == iSortCount.intValue()) {
							alSubSortedTerms.add(sTerm);
							htMarked.put(sTerm, "1");
						}
					}
				}

				int iTotal = 0;
				itr2 = alSubSortedTerms.iterator();
				while (itr2.hasNext() && ((_iNumCategories == -1) || (iTotal < _iNumCategories))) {
					sTerm = (String) itr2.next();
					// The main word is already emitted as the head of its group, so it is not
					// repeated among its own sub-phrases.
					if (sTerm.equals(sMainTerm)) {
						continue;
					}
					iCount = (Integer) ((Hashtable<String,Integer>) htMajorTermToClauses.get(sMainTerm)).get(sTerm);
					if (iCount > 1) {
						_bioASN.getOrderedSubNamespaces().add(sTerm);
						_bioASN.getOrderedFrequencies().add(iCount);
						for (Iterator itr3 = ((ArrayList<String>) htGroupingToTerms.get(sTerm)).iterator(); itr3.hasNext();) {
							sTermID = (String) itr3.next();
							_bioASN.addSubNamespaceToListForTermID(sTermID, sTerm);
						}
						iTotal++;
						System.out.println("\t\t" + sTerm + ": " + iCount);
					}
				}
			}
		}
		
		if (_progressBar != null) {
			_progressBar.updateProgress();
		}
		
		// Every term name is appended as its own grouping with frequency 1. This guarantees each
		// term id belongs to at least one subnamespace even when no shared phrase was found.
		i1 = _alTerms.iterator();
		while (i1.hasNext()) {
			BioAnalysisTerms bioTerm = (BioAnalysisTerms) i1.next();
			// From here iCnt keeps counting but is not read again.
			iCnt++;
			_bioASN.getOrderedSubNamespaces().add(bioTerm.getNameOfTerm());
			_bioASN.getOrderedFrequencies().add(1);
			_bioASN.addSubNamespaceToListForTermID(bioTerm.getID(), bioTerm.getNameOfTerm());
		}
	}
	
	public Hashtable<String,BioAnalysisTerms> testGO_OBOFile(String _sPathToGO_OBOFile, ArrayList<String> _alTerms) {
		Hashtable<String,BioAnalysisTerms> htResults = new Hashtable<String,BioAnalysisTerms>();
		String sLine = null;
		String [] data;
		BioAnalysisTerms bioTerms = null;
		try {
			File inFile = new File(_sPathToGO_OBOFile);
			FileReader fReader = new FileReader(inFile);
			BufferedReader bufRead = new BufferedReader(fReader);
			
			readUntilContains(bufRead, "[Term]");
			boolean bTerm = true;
			while ((sLine = bufRead.readLine()) != null) {
				bioTerms = new BioAnalysisTerms();
				String sNameSpace = null;
				String sId = null;
				// a stanza runs until the next "[...]" line; only [Term] stanzas are kept
				while (sLine != null && !sLine.startsWith("[")) {
					data = sLine.split(": ");
					if (data[0].equals("id")) {
						bioTerms.setID(data[1]);
						sId = data[1];
					} else if (data[0].equals("namespace")) {
							bioTerms.setNameSpace(data[1]);
							sNameSpace = data[1];
					} else if (data[0].equals("name")) {
						bioTerms.setNameOfTerm(data[1]);
					} else if (data[0].equals("def")) {
						bioTerms.setDefinition(data[1].replaceAll("\"", ""));
					}
					sLine = bufRead.readLine();
				}
				boolean bKeep = bTerm;
				bTerm = sLine != null && sLine.startsWith("[Term]");
				if (bKeep && sId != null && sNameSpace != null) {
					if (_alTerms.contains(sId)) {
						htResults.put(sId, bioTerms);
					}
				}
			}
			bufRead.close();
			fReader.close();
			return htResults;
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return htResults;
	} /* End of testGO_OBOFile(String _sPathToGO_OBOFile) */
	
	public BioAnalysisTerms readOneTermFromGO_OBOFile(String _sPathToGO_OBOFile) {
		boolean bPass = false;
		String sLine = null;
		String [] data;
		BioAnalysisTerms bioTerms = null;
		try {
			File inFile = new File(_sPathToGO_OBOFile);
			FileReader fReader = new FileReader(inFile);
			BufferedReader bufRead = new BufferedReader(fReader);
			
			readUntilContains(bufRead, "[Term]");
			// Reading stops after the first stanza that has both an id and a namespace. If none
			// qualifies, the last stanza parsed is returned.
			while (((sLine = bufRead.readLine()) != null) && !bPass) {
				bioTerms = new BioAnalysisTerms();
				String sNameSpace = null;
				String sId = null;
				while (sLine != null && !sLine.contains("[Term]")) {
					data = sLine.split(": ");
					if (data[0].equals("id")) {
						bioTerms.setID(data[1]);
						sId = data[1];
					} else if (data[0].equals("namespace")) {
							bioTerms.setNameSpace(data[1]);
							sNameSpace = data[1];
					} else if (data[0].equals("name")) {
						bioTerms.setNameOfTerm(data[1]);
					} else if (data[0].equals("def")) {
						bioTerms.setDefinition(data[1].replaceAll("\"", ""));
					}
					sLine = bufRead.readLine();
				}
				if (sId != null && sNameSpace != null) {
					bPass = true;
				}
			}
			bufRead.close();
			fReader.close();
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return bioTerms;
	} /* End of readOneTermFromGO_OBOFile(String _sPathToGO_OBOFile) */
	
	/**
	 * Checks loaded bio annotations in the index and compares them to
	 * an acceptable list of visible sequences from the fasta database generated
	 * file in the project task pane, writing new term and analysis index files.
	 * 
	 * @return
	 */
	public int createProjectIndicesFromLoadedAnalysis(String _sPathToNewIndexFile, String _sPathToNewAnalysisFile, SeqDBHeader _seqDBHeader) {
		
		// The current index paths are kept so that any failure below can put them back. If they
		// were not restored, a failed rebuild would leave the header pointing at half-written
		// files.
		String sOldPathToTermIndex = getPathToTermIndex();
		String sOldPathToAnalysisIndex = getPathToAnalysisIndex();
		
		int iNumWritten = 0;
		BioAnalysisTerms bioTerms = null;
		try {
			// The reader must be opened before the term index path is switched.
			// openTermIndexReaderFile reads sPathToTermIndex at open time, so reversing these
			// steps would read from the new, just-truncated file.
			openTermIndexReaderFile();
			readHeaderFromTermIndexReaderFile();
			
			setPathToTermIndex(_sPathToNewIndexFile);
			// Opening the writer truncates the new term index to zero length before the header is
			// written.
			openTermIndexWriterFile();
			writeHeaderToTermIndexWriterFile();
			
			setPathToAnalysisIndex(_sPathToNewAnalysisFile);
			File outFile = new File(_sPathToNewAnalysisFile);
			FileWriter fWriter = new FileWriter(outFile);
			BufferedWriter buffWrite = new BufferedWriter(fWriter);
			
			while ((bioTerms = (BioAnalysisTerms) readTermsFromTermIndexReaderFile()) != null) {
				
				// This relies on the namespace tables already being loaded. A term that is absent
				// from them is left out of both new files.
				int iNSinx = getNameSpaceIndexForTerm(bioTerms.getID());
				if (iNSinx < 0) {
					continue;
				}
				if (iNSinx >= alNameSpaces.size()) {
					continue;
				}
				ArrayList<String> alList = ((Hashtable<String,ArrayList<String>>)alTermsToSeqIdsByNameSpace.get(iNSinx)).get(bioTerms.getID());
						
				boolean bFound = false;
				// A term is checked for whether any of its associated sequences is still present
				// in the sequence database.
				Iterator itr = alList.iterator();
				while (!bFound && itr.hasNext()) {
					String  sSeqId = (String) itr.next();
					if (_seqDBHeader.getSeqDBDetailObj(sSeqId) != null) {
						bFound = true;
					}
				}
				/* Write the term id information to the newIndexFile */
				writeTermsToTermIndexWriterFile(bioTerms);
				
				if (bFound) {
					/* Loop and write *each* line for sequence information that exists in the set */
					itr = alList.iterator();
					while (itr.hasNext()) {
						String  sSeqId = (String) itr.next();
						if ((_seqDBHeader.getSeqDBDetailObj(sSeqId)) != null) {
							/* Write the sequence id information to the newAnalysisFile */
							buffWrite.write(sSeqId + BioAnalysisHeader.SEPARATOR + bioTerms.getID() + "\n");						
						}
					}
				}
			}
			closeTermIndexWriterFile();
			closeTermIndexReaderFile();
			buffWrite.close();
			fWriter.close();
			// iNumWritten is never incremented, so this method returns 0 on both the success path
			// and the failure path.
			return iNumWritten;
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			setPathToTermIndex(sOldPathToTermIndex);
			setPathToAnalysisIndex(sOldPathToAnalysisIndex);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			setPathToTermIndex(sOldPathToTermIndex);
			setPathToAnalysisIndex(sOldPathToAnalysisIndex);
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			setPathToTermIndex(sOldPathToTermIndex);
			setPathToAnalysisIndex(sOldPathToAnalysisIndex);
		}
		return iNumWritten;
	}
	
	public void adjustFrequencesForSubNamespaces() {
		ensureIndexLoaded(false);
		
		BioAnalysisSubNamespaces subNamespace = null;
		for (int i=0; i<alNameSpaces.size(); i++) {
			subNamespace = getSubNamespacesByNameSpace(i);
			Enumeration<String> enu = subNamespace.getTermIDToSubNamespaceList().keys();
			while (enu.hasMoreElements()) {
				String sTermId = (String) enu.nextElement();
				ArrayList<String> alSeqIds = alTermsToSeqIdsByNameSpace.get(i).get(sTermId);
				if (alSeqIds == null || alSeqIds.isEmpty()) {
					// Term ids without associated sequences in this namespace are removed from its
					// groupings.
					subNamespace.removeTermIDFromSubNameSpace(sTermId);
				}
			}
		}
	}
	
	/**
	 * This will automatically create the subnamespaces from the terms for the analysis.
	 * 
	 * @param _progressBar
	 */
	public void setDefaultSubnamespaces(ProgressBar _progressBar) {
		// The subnamespace lists are rebuilt from scratch on every call, and the visibility list
		// is rebuilt alongside them, so the two stay aligned by namespace index.
		ensureIndexLoaded(false);
		
		/* If the subnamespaces for the bio annotation are not initialized then initialize, 
		 * otherwise clear them so they can be filled with the subnamespaces.
		 */
		if (alSubNamespacesByNameSpace == null) {
			alSubNamespacesByNameSpace = new ArrayList<BioAnalysisSubNamespaces>();
			alBioAnalysisNamespaceVisibility = new ArrayList<BioAnalysisNamespaceVisibility>();
		} else if (alSubNamespacesByNameSpace.size() > 0) {
			alSubNamespacesByNameSpace.clear();
			alBioAnalysisNamespaceVisibility.clear();
		}
		
		ArrayList<BioAnalysisTerms> alBioTerms = null;
		
		for (int i=0; i<alNameSpaces.size(); i++) {
			alBioTerms = (ArrayList<BioAnalysisTerms>) alNameSpaceToBioTerms.get(i);
			System.out.println("Namespace: " + ((String) alNameSpaces.get(i)));
			BioAnalysisSubNamespaces bioSubNamespace = new BioAnalysisSubNamespaces();

			/* Add the new namespace that should contain subnamespaces */
			alSubNamespacesByNameSpace.add(bioSubNamespace);

			/* Calculate the subnamespaces for each of the current bio terms for this namespace */
			getSubNameSpaces(bioSubNamespace, -1, alBioTerms, _progressBar);
			
			/* Create the subnamespace visibility for the current namespace being iterated */
			BioAnalysisNamespaceVisibility bioSubNamespaceVisibility = new BioAnalysisNamespaceVisibility(BioAnalysisHeader.BIO_ANALYSIS_SUBNAMESPACE_NUM_INDEXES, bioSubNamespace);
			alBioAnalysisNamespaceVisibility.add(bioSubNamespaceVisibility);
			
			/* Set the annotation viewer index for the subnamespace to show all */
			bioSubNamespaceVisibility.setNumTopVisible(bioSubNamespace.getOrderedSubNamespaces().size(), 0, 1);
			bioSubNamespaceVisibility.setNumTopVisible(bioSubNamespace.getOrderedSubNamespaces().size(), 1, 1);
		}
	}
	
	/**
	 * Loads the terms by namespace (if not loaded yet or if forced) from
	 * the term index or from the temporary term file.
	 */
	public void ensureIndexLoaded(boolean _bForce) {
		
		// If not loaded or forced
		if (_bForce || !getIndexLoaded()) {
			// Loading uses the term index when there is no separate temp term file or when both
			// paths are the same. Otherwise it parses the temp file in its declared format.
			if (getPathToTermIndex() != null) {
				if ((getPathToTempTermFile() == null) || (getPathToTermIndex().equals(getPathToTempTermFile()))) {
					loadTermsToEmptySeqIdsArrayByNameSpaceFromFileStep1();
				} else {
					if (getPathToTempTermFile() != null) {
						loadTermIndexFromFile(getPathToTempTermFile());
					}
				}
			} else if (getPathToTempTermFile() != null) {
				loadTermIndexFromFile(getPathToTempTermFile());
			} else {	
				System.out.println("Error: no term file to load!");
			}
		}
	}
	
	/**
	 * Ensures the biological annotations are loaded and shows them in
	 * the bio annotation view editor.
	 * 
	 * @param _bioAH
	 */
	public void showBioAnnotDynamicTableDataForPSV(BioAnalysisHeader _bioAH) {
		ensureIndexLoaded(false);
		BioAnnotationViewEditor bioAVE = new BioAnnotationViewEditor(_bioAH, 0);
		bioAVE.setVisible(true);
	}
	
	/**
	 * Reloads the terms and writes them to a new term index file.
	 * 
	 * @param _sPathToNewIndexFile
	 */
	public int createTermIndexFromFile(String _sPathToNewIndexFile) {

		/*  This method forces load of the terms to empty seqids array */
		ensureIndexLoaded(true);
		
		// The forced reload above must finish before the path changes, because the load may read
		// from the current term index path.
		setPathToTermIndex(_sPathToNewIndexFile);
		return createTermIndexFile();
	}
	
	public void destroyNameSpacesToBioTerms() {
		ArrayList<BioAnalysisTerms> alBioTerms = null;
		for (int i=0; i<alNameSpaces.size(); i++) {
			alBioTerms = (ArrayList<BioAnalysisTerms>) alNameSpaceToBioTerms.get(i);
			alBioTerms.clear();
		}
		alNameSpaceToBioTerms.clear();
	}
	
	/**
	 * Determine the proper means to load the file based on the
	 * format associated with the terms file defined by the user.
	 * 
	 * @param _sPathToIndexFile
	 */
	private void loadTermIndexFromFile(String _sPathToIndexFile) {
		if (getTermFileFormat().equals(BioAnalysisHeader.TERM_FILE_FORMAT_GO_OBO)) {
			loadTermIndexFromGO_OBOFile(_sPathToIndexFile);
		} else {
			loadTermIndexFromTDFFile(_sPathToIndexFile);
		}
	}
	
	/**
	 * This will dissect the .obo file and load the terms by namespace.
	 * 
	 * @param _sPathToGO_OBOFile
	 */
	private void loadTermIndexFromGO_OBOFile(String _sPathToGO_OBOFile) {
		
		alNameSpaceToBioTerms = new ArrayList<ArrayList<BioAnalysisTerms>>();
		ArrayList<BioAnalysisTerms> alBioTerms = null;
		
		alNameSpaces = new ArrayList<String>();
		alTermsToFilePositionByNameSpace = new ArrayList<Hashtable<String,Long>>();
		alTermsToSeqIdsByNameSpace = new ArrayList<Hashtable<String,ArrayList<String>>>();
		String sLine = null;
		String [] data;
		try {
			File inFile = new File(_sPathToGO_OBOFile);
			FileReader fReader = new FileReader(inFile);
			BufferedReader bufRead = new BufferedReader(fReader);
			
			readUntilContains(bufRead, "[Term]");
			boolean bTerm = true;
			while ((sLine = bufRead.readLine()) != null) {
				BioAnalysisTerms bioTerms = new BioAnalysisTerms();
				String sNameSpace = null;
				String sId = null;
				// A stanza runs until the next "[...]" line; only [Term] stanzas are kept (not,
				// e.g., the [Typedef] stanzas at the end of the file). The outer readLine then
				// starts the next stanza after the marker.
				while (sLine != null && !sLine.startsWith("[")) {
					// Lines without ": " split into a single element. Only known keys index
					// element 1, so those lines are ignored.
					data = sLine.split(": ");
					if (data[0].equals("id")) {
						bioTerms.setID(data[1]);
						sId = data[1];
					} else if (data[0].equals("namespace")) {
							bioTerms.setNameSpace(data[1]);
							sNameSpace = data[1];
					} else if (data[0].equals("name")) {
						bioTerms.setNameOfTerm(data[1]);
					} else if (data[0].equals("def")) {
						// Double quotes are removed from the definition text. Any trailing text
						// after the closing quote is kept.
						bioTerms.setDefinition(data[1].replaceAll("\"", ""));
					}
					sLine = bufRead.readLine();
				}
				// Stanzas missing either an id or a namespace are dropped, because both are needed
				// to place the term in the namespace tables.
				boolean bKeep = bTerm;
				bTerm = sLine != null && sLine.startsWith("[Term]");
				if (bKeep && sId != null && sNameSpace != null) {
					Hashtable<String,Long> htTermToFilePos;
					Hashtable<String,ArrayList<String>> htTermToSeqIds;
					
					if (!alNameSpaces.contains(bioTerms.getNameSpace())) {
						alNameSpaces.add(bioTerms.getNameSpace());
						htTermToFilePos = new Hashtable<String,Long>();
						alTermsToFilePositionByNameSpace.add(htTermToFilePos);
						
						htTermToSeqIds = new Hashtable<String,ArrayList<String>>();
						alTermsToSeqIdsByNameSpace.add(htTermToSeqIds);

						alBioTerms = new ArrayList<BioAnalysisTerms>();
						alNameSpaceToBioTerms.add(alBioTerms);

					} else {
						int iNameSpaceIndex = alNameSpaces.indexOf(bioTerms.getNameSpace());
						htTermToFilePos = (Hashtable<String,Long>) alTermsToFilePositionByNameSpace.get(iNameSpaceIndex);
						htTermToSeqIds = (Hashtable<String,ArrayList<String>>) alTermsToSeqIdsByNameSpace.get(iNameSpaceIndex); 
						
						alBioTerms = (ArrayList<BioAnalysisTerms>) alNameSpaceToBioTerms.get(iNameSpaceIndex);
					}
					htTermToFilePos.put(bioTerms.getID(), new Long(bioTerms.getFilePosition()));

					ArrayList<String> alSeqIds = new ArrayList<String>();
					htTermToSeqIds.put(bioTerms.getID(), alSeqIds);
					
					alBioTerms.add(bioTerms);
				}
			}
			bufRead.close();
			fReader.close();
			setIndexLoaded(true);
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	} /* End of loadTermIndexFromGO_OBOFile(String _sPathToGO_OBOFile) */
	
	public boolean testGO_GOAFile(String _sPathToFile) {
		boolean bPass = false;
		Hashtable<String,ArrayList<String>> htSeqToTerms = new Hashtable<String,ArrayList<String>>();
		String sLine = null;
		try {
			File inFile = new File(_sPathToFile);
			FileReader fReader = new FileReader(inFile);
			BufferedReader bufRead = new BufferedReader(fReader);

			/* Skip the header */
			while ((sLine = bufRead.readLine()) != null) {
				// Lines starting with "!" are GOA header comments. The loop ends holding the first
				// data line, or null if the file has only comments.
				if (!sLine.startsWith("!")) {
					break;
				}
			}
			String []sToks;
			String sGoTerm;
			String sSeqId;
			while (sLine != null  && !bPass) {
				sToks = (String[]) sLine.split("\t");
				// Rows with five or more columns are required, because the term id is read from
				// column index 4.
				if (sToks.length <= 4) {
					sLine = bufRead.readLine();
					continue;
				}
				
				sSeqId = sToks[GOA_ID_COLUMN];
				sGoTerm = sToks[4];
				
				/* Strip off -N ending pattern if one exists from sequence id */
				sSeqId = sSeqId.replaceAll("\\-\\d+$", "");
				
				if (sGoTerm.startsWith("GO")) {
					bPass = true;
				}
				sLine = bufRead.readLine();
			}
			bufRead.close();
			fReader.close();
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return bPass;
	}
	
	public Hashtable<String,ArrayList<String>> testGO_GOAFile(String _sPathToFile, Hashtable<String,String> _geneId2GeneNameHash) {
		Hashtable<String,ArrayList<String>> htSeqToTerms = new Hashtable<String,ArrayList<String>>();
		String sLine = null;
		try {
			File inFile = new File(_sPathToFile);
			FileReader fReader = new FileReader(inFile);
			BufferedReader bufRead = new BufferedReader(fReader);

			/* Skip the header */
			while ((sLine = bufRead.readLine()) != null) {
				if (!sLine.startsWith("!")) {
					break;
				}
			}
			String []sToks;
			String sGoTerm;
			String sSeqId;
			int iCount=0;
			// Sampling stops after 100 distinct sequences, or once as many sequences as the gene
			// map holds have been found. A null map accepts every sequence.
			while ((_geneId2GeneNameHash == null || htSeqToTerms.size() < _geneId2GeneNameHash.size()) && (htSeqToTerms.size() < NUM_TERMS_FOR_TEST) && sLine != null) {
				sToks = (String[]) sLine.split("\t");
				if (sToks.length <= 4) {
					sLine = bufRead.readLine();
					continue;
				}
				
				sSeqId = sToks[GOA_ID_COLUMN];
				sGoTerm = sToks[4];
				
				/* Strip off -N ending pattern if one exists from sequence id */
				sSeqId = sSeqId.replaceAll("\\-\\d+$", "");
				
				if (_geneId2GeneNameHash == null || _geneId2GeneNameHash.containsKey(sSeqId)) {
					ArrayList<String> alTerms;
					if (htSeqToTerms.containsKey(sSeqId)) {
						alTerms = (ArrayList<String>) htSeqToTerms.get(sSeqId);
					} else {
						alTerms = new ArrayList<String>();
						htSeqToTerms.put(sSeqId, alTerms);
						iCount++;
					}
					if (!alTerms.contains(sGoTerm)) {
						alTerms.add(sGoTerm);
					}
				}
				if (iCount >= NUM_TERMS_FOR_TEST) {
					break;
				}
				sLine = bufRead.readLine();
			}
			bufRead.close();
			fReader.close();
			return htSeqToTerms;
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return htSeqToTerms;
	} /* End of testGO_GOAFile(String _sPathToFile) */

	/**
	 * The purpose of this method is to auto-detect the file type 
	 * for characterization and extract the needed information.
	 * 
	 * It returns the number of entries written to the temp file.
	 * 
	 * @param _sPathToNewIndexFile
	 * @return
	 */
	public int[] createAnalysisIndexFromFile(String _sPathToNewIndexFile) {
		setPathToAnalysisIndex(_sPathToNewIndexFile);
		if (getAnalysisFileFormat().equals(BioAnalysisHeader.ANALYSIS_FILE_FORMAT_GO_GOA)) {
			return createAnalysisIndexFromGO_GOAFile(getPathToOriginalAnalysisFile());
		} else {
			return createAnalysisIndexFromTDFFile(getPathToOriginalAnalysisFile());
		}
	}
	
	/**
	 * This extracts the sequence id and corresponding GO terms and  
	 * removes entries where the terms do not match an entry in the term file 
	 * so that tables do not have to be written and/or read from disk.
	 * 
	 * Returns an int array with totals of successful and failure data.  
	 * 
	 * 0 = number of successful associations of terms to sequences.
	 * 1 = number of unsuccessful associations of terms to sequences.
	 * @param _sPathToFile
	 * @return
	 */
	public int[] createAnalysisIndexFromGO_GOAFile(String _sPathToFile) {
		ensureIndexLoaded(false);
		
		int[] iFoundData = new int[2];
		iFoundData[0] = 0;
		iFoundData[1] = 0;
		
		// Without loaded namespaces no term can be validated. Both counts are returned as zero and
		// no index file is written.
		if ((alNameSpaces == null) || (alNameSpaces.size() == 0)) {
			return iFoundData;
		}
		String sLine = null;
		try {
			File inFile = new File(_sPathToFile);
			FileReader fReader = new FileReader(inFile);
			BufferedReader bufRead = new BufferedReader(fReader);

			File outFile = new File(sPathToAnalysisIndex);
			FileWriter fWriter = new FileWriter(outFile);
			BufferedWriter buffWrite = new BufferedWriter(fWriter);

			/* Skip the header */
			while ((sLine = bufRead.readLine()) != null) {
				if (!sLine.startsWith("!")) {
					break;
				}
			}
			String []sToks;
			String sGoTerm;
			String sId;
			while (sLine != null) {
				sToks = (String[]) sLine.split("\t");
				if (sToks.length <= 4) {
					sLine = bufRead.readLine();
					continue;
				}
				
				sId = sToks[GOA_ID_COLUMN];
				sGoTerm = sToks[4];
				
				/* Strip off -N ending pattern if one exists from sequence id */
				sId = sId.replaceAll("\\-\\d+$", "");
				// Rows whose term is unknown to every namespace are counted as failures and are
				// not written. The analysis index then contains only resolvable terms.
				int iNameSpaceIndex = getNameSpaceIndexForTerm(sGoTerm);
				if (iNameSpaceIndex < 0) {
					iFoundData[1]++;
					sLine = bufRead.readLine();
					continue;
				}
				
				buffWrite.write(sId + "\t" + sGoTerm + "\n");
				iFoundData[0]++;
				sLine = bufRead.readLine();
			}
			buffWrite.close();
			fWriter.close();
			bufRead.close();
			fReader.close();
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return iFoundData;
	} /* End of createAnalysisIndexFromGO_GOAFile(String _sPathToFile) */

	private BioAnalysisTerms readOneTermFromTermTDFFile(String _sPathToTDFFile) {
		String sLine = null;
		String []sToks;
		BioAnalysisTerms bioTerms = null;
		boolean bPass = false;
		try {
			File inFile = new File(_sPathToTDFFile);
			FileReader fReader = new FileReader(inFile);
			BufferedReader bufRead = new BufferedReader(fReader);
			
			/* Go to 2nd line */
			int iReadCnt = 2;
			if (getTermTDFHasHeader()) {
				iReadCnt++;
			}
			for (int i=0; i<iReadCnt; i++) {
				if ((sLine = bufRead.readLine()) == null) {
					break;
				}
			}
			while ((sLine != null) && !bPass) {
				sToks = (String[]) sLine.split(BioAnalysisHeader.SEPARATOR);
				bioTerms = new BioAnalysisTerms();
				String sNameSpace = null;
				String sId = null;
				if (getHasId()) {
					sId = sToks[getIdColumn()];
					bioTerms.setID(sId);
				}
				if (getHasNameOfTerm()) {
					bioTerms.setNameOfTerm(sToks[getNameOfTermColumn()]);
				}
				if (getHasNameSpace()) {
					sNameSpace = sToks[getNameSpaceColumn()];
					bioTerms.setNameSpace(sNameSpace);
				}
				if (getHasDefinition()) {
					bioTerms.setDefinition(sToks[getDefinitionColumn()]);
				}
				if (sId != null && sNameSpace != null) {
					bPass = true;
				}
				sLine = bufRead.readLine();
			}
			bufRead.close();
			fReader.close();
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return bioTerms;
	} /* End of readOneTermFromTermTDFFile(String _sPathToTDFFile) */
	
	private Hashtable<String,BioAnalysisTerms> testTermTDFFile(String _sPathToTDFFile, ArrayList<String> _alTerms) {
		Hashtable<String,BioAnalysisTerms> htResults = new Hashtable<String,BioAnalysisTerms>();
		int iNumWritten = 0;
		String sLine = null;
		String []sToks;
		BioAnalysisTerms bioTerms = null;
		try {
			File inFile = new File(_sPathToTDFFile);
			FileReader fReader = new FileReader(inFile);
			BufferedReader bufRead = new BufferedReader(fReader);
			
			// The last line read here is the first data row processed. Reading one line starts at
			// line 1, and the header flag adds one more so line 1 is skipped.
			int iReadCnt = 1;
			if (getTermTDFHasHeader()) {
				iReadCnt++;
			}
			for (int i=0; i<iReadCnt; i++) {
				if ((sLine = bufRead.readLine()) == null) {
					break;
				}
			}
			while(sLine != null) {
				sToks = (String[]) sLine.split(BioAnalysisHeader.SEPARATOR);
				bioTerms = new BioAnalysisTerms();
				String sNameSpace = null;
				String sId = null;
				if (getHasId()) {
					sId = sToks[getIdColumn()];
					bioTerms.setID(sId);
				}
				if (getHasNameOfTerm()) {
					bioTerms.setNameOfTerm(sToks[getNameOfTermColumn()]);
				}
				if (getHasNameSpace()) {
					sNameSpace = sToks[getNameSpaceColumn()];
					bioTerms.setNameSpace(sNameSpace);
				}
				if (getHasDefinition()) {
					bioTerms.setDefinition(sToks[getDefinitionColumn()]);
				}
				if (sId != null && sNameSpace != null) {
					if (_alTerms.contains(sId)) {
						htResults.put(sId, bioTerms);
					}
				}
				sLine = bufRead.readLine();
			}
			bufRead.close();
			fReader.close();
			return htResults;
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return htResults;
	} /* End of testTermTDFFile(String _sPathToFile) */
	
	private Hashtable<String,BioAnalysisTerms> testTermIndexFile(ArrayList<String> _alTerms) {
		Hashtable<String,BioAnalysisTerms> htResults = new Hashtable<String,BioAnalysisTerms>();
		int iNumWritten = 0;
		String sLine = null;
		BioAnalysisTerms bioTerms = null;
		openTermIndexReaderFile();
		readHeaderFromTermIndexReaderFile();
		// Scanning stops once every requested id has been found, or at the end of the index.
		while ((htResults.size() < _alTerms.size()) && ((bioTerms = (BioAnalysisTerms) readTermsFromTermIndexReaderFile()) != null)) {
			if (_alTerms.contains(bioTerms.getID())) {
				htResults.put(bioTerms.getID(), bioTerms);
			}
		}
		closeTermIndexReaderFile();
		return htResults;
	}
	
	private void loadTermIndexFromTDFFile(String _sPathToTDFFile) {
		
		alNameSpaceToBioTerms = new ArrayList<ArrayList<BioAnalysisTerms>>();
		ArrayList<BioAnalysisTerms> alBioTerms = null;
		
		alNameSpaces = new ArrayList<String>();
		alTermsToFilePositionByNameSpace = new ArrayList<Hashtable<String,Long>>();
		alTermsToSeqIdsByNameSpace = new ArrayList<Hashtable<String,ArrayList<String>>>();
		String sLine = null;
		String []sToks;
		try {
			File inFile = new File(_sPathToTDFFile);
			FileReader fReader = new FileReader(inFile);
			BufferedReader bufRead = new BufferedReader(fReader);
			
			/* Skip the header */			
			int iReadCnt = 1;
			if (getTermTDFHasHeader()) {
				iReadCnt++;
			}
			for (int i=0; i<iReadCnt; i++) {
				if ((sLine = bufRead.readLine()) == null) {
					break;
				}
			}
			while(sLine != null) {
				sToks = (String[]) sLine.split(BioAnalysisHeader.SEPARATOR);
				BioAnalysisTerms bioTerms = new BioAnalysisTerms();
				String sNameSpace = null;
				String sId = null;
				if (getHasId()) {
					sId = sToks[getIdColumn()];
					bioTerms.setID(sId);
				}
				if (getHasNameOfTerm()) {
					bioTerms.setNameOfTerm(sToks[getNameOfTermColumn()]);
				}
				if (getHasNameSpace()) {
					sNameSpace = sToks[getNameSpaceColumn()];
					bioTerms.setNameSpace(sNameSpace);
				}
				if (getHasDefinition()) {
					bioTerms.setDefinition(sToks[getDefinitionColumn()]);
				}
				if (sId != null && sNameSpace != null) {
					Hashtable<String,Long> htTermToFilePos;
					Hashtable<String,ArrayList<String>> htTermToSeqIds;

					if (!alNameSpaces.contains(bioTerms.getNameSpace())) {
						alNameSpaces.add(bioTerms.getNameSpace());
					
						htTermToFilePos = new Hashtable<String,Long>();
						alTermsToFilePositionByNameSpace.add(htTermToFilePos);
						
						htTermToSeqIds = new Hashtable<String,ArrayList<String>>();
						alTermsToSeqIdsByNameSpace.add(htTermToSeqIds);
					
						alBioTerms = new ArrayList<BioAnalysisTerms>();
						alNameSpaceToBioTerms.add(alBioTerms);
					} else {
						int iNameSpaceIndex = alNameSpaces.indexOf(bioTerms.getNameSpace());
						htTermToFilePos = (Hashtable<String,Long>) alTermsToFilePositionByNameSpace.get(iNameSpaceIndex);
						htTermToSeqIds = (Hashtable<String,ArrayList<String>>) alTermsToSeqIdsByNameSpace.get(iNameSpaceIndex); 
						
						alBioTerms = (ArrayList<BioAnalysisTerms>) alNameSpaceToBioTerms.get(iNameSpaceIndex);
					}
					htTermToFilePos.put(bioTerms.getID(), new Long(bioTerms.getFilePosition()));
					
					ArrayList<String> alSeqIds = new ArrayList<String>();
					htTermToSeqIds.put(bioTerms.getID(), alSeqIds);
					
					alBioTerms.add(bioTerms);
				}
				sLine = bufRead.readLine();
			}
			setIndexLoaded(true);
			bufRead.close();
			fReader.close();
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	} /* End of loadTermIndexFromTDFFile(String _sPathToTDFFile) */

	public int createTermIndexFile() {
		
		int iNumWritten = 0;
		if ((alNameSpaces == null) || (alNameSpaces.size() == 0)) {
			return iNumWritten;
		} else if ((alNameSpaceToBioTerms == null) || (alNameSpaceToBioTerms.size() == 0)) {
			return iNumWritten;
		}
		try {
			openTermIndexWriterFile();
			writeHeaderToTermIndexWriterFile();
			for (int i=0; i<alNameSpaces.size(); i++) {
				ArrayList alBioTerms = (ArrayList<BioAnalysisTerms>) alNameSpaceToBioTerms.get(i);
				Iterator itr = alBioTerms.iterator();
				while (itr.hasNext()) {
					BioAnalysisTerms bioTerm = (BioAnalysisTerms) itr.next();
					// Terms are written grouped by namespace, in load order.
					long lPosition = writeTermsToTermIndexWriterFile(bioTerm);
					if (lPosition >= 0) {
						bioTerm.setFilePosition(lPosition);
						alTermsToFilePositionByNameSpace.get(i).put(bioTerm.getID(), new Long(lPosition));
						iNumWritten++;
					}
				}
			}
			closeTermIndexWriterFile();
			
			return iNumWritten;
		} catch (Exception e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return iNumWritten;
	} /* End of createTermIndexFile() */
	
	public Hashtable<String,ArrayList<String>> testAnalysisIndexFile(Hashtable<String,String> _geneId2GeneNameHash) {
		Hashtable<String,ArrayList<String>> htSeqToTerms = new Hashtable<String,ArrayList<String>>();
		File f = null;
		String sLine;
		FileReader indxFile = null;
		String []sToks;
		try {
			f = new File(sPathToAnalysisIndex);
			indxFile = new FileReader(f);
			BufferedReader bufRead = new BufferedReader(indxFile);
			
			String sSeqId;
			String sTermId;
			int iCount=0;
			// The first line is treated as data here, because analysis index files are written
			// without a header.
			while ((_geneId2GeneNameHash == null || htSeqToTerms.size() < _geneId2GeneNameHash.size()) && (htSeqToTerms.size() < NUM_TERMS_FOR_TEST) && ((sLine = bufRead.readLine()) != null)) {
				sToks = sLine.split(BioAnalysisHeader.SEPARATOR);
				if (sToks.length == 0) {
					continue;
				}
				sSeqId = sToks[0];
				sTermId = sToks[1];
				if (_geneId2GeneNameHash == null || _geneId2GeneNameHash.containsKey(sSeqId)) {
					ArrayList<String> alTerms;
					if (htSeqToTerms.containsKey(sSeqId)) {
						alTerms = (ArrayList<String>) htSeqToTerms.get(sSeqId);
					} else {
						alTerms = new ArrayList<String>();
						htSeqToTerms.put(sSeqId, alTerms);
						iCount++;
					}
					if (!alTerms.contains(sTermId)) {
						alTerms.add(sTermId);
					}
				}
			}
			bufRead.close();
			indxFile.close();
			return htSeqToTerms;
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return htSeqToTerms;
	}
	
	public Hashtable<String,ArrayList<String>> testAnalysisTDFFile(String _sPathToFile, Hashtable<String,String> _geneId2GeneNameHash) {
		Hashtable<String,ArrayList<String>> htSeqToTerms = new Hashtable<String,ArrayList<String>>();
		String sLine = null;
		try {
			File inFile = new File(_sPathToFile);
			FileReader fReader = new FileReader(inFile);
			BufferedReader bufRead = new BufferedReader(fReader);
			
			int iReadCnt = 1;
			if (getAnalysisTDFHasHeader()) {
				iReadCnt++;
			}
			for (int i=0; i<iReadCnt; i++) {
				if ((sLine = bufRead.readLine()) == null) {
					break;
				}
			}
			String []sToks;
			String sGoTerm;
			String sSeqId;
			int iCount=0;
			while ((_geneId2GeneNameHash == null || htSeqToTerms.size() < _geneId2GeneNameHash.size()) && (htSeqToTerms.size() < NUM_TERMS_FOR_TEST) && (sLine != null)) {
				sToks = (String[]) sLine.split(BioAnalysisHeader.SEPARATOR);
				// Rows with fewer than two fields are skipped. The column indexes from
				// addAnalysisTerm must still fall inside each kept row.
				if (sToks.length < 2) {
					sLine = bufRead.readLine();
					continue;
				}
				
				sSeqId = sToks[getSeqIDColumn()];
				sGoTerm = sToks[getAnalysisIdColumn()];
				if (_geneId2GeneNameHash == null || _geneId2GeneNameHash.containsKey(sSeqId)) {
					ArrayList<String> alTerms;
					if (htSeqToTerms.containsKey(sSeqId)) {
						alTerms = (ArrayList<String>) htSeqToTerms.get(sSeqId);
					} else {
						alTerms = new ArrayList<String>();
						htSeqToTerms.put(sSeqId, alTerms);
						iCount++;
					}
					if (!alTerms.contains(sGoTerm)) {
						alTerms.add(sGoTerm);
					}
				}
				sLine = bufRead.readLine();
			}
			bufRead.close();
			fReader.close();
			return htSeqToTerms;
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return htSeqToTerms;
	} /* End of testAnalysisTDFFile(String _sPathToFile) */

	/**
	 * This extracts the sequence id and corresponding terms and  
	 * removes entries where the terms do not match an entry in the term file 
	 * so that tables do not have to be written and/or read from disk.
	 * 
	 * The TDF should have the first column containing the sequence ids and the second column containing
	 * the analysis id associated with the sequence.
	 * 
	 * Returns an int array with totals of successful and failure data.  
	 * 
	 * 0 = number of successful associations of analysis terms to sequences.
	 * 1 = number of unsuccessful associations of analysis terms to sequences.
	 * @param _sPathToFile
	 * @return
	 */
	public int[] createAnalysisIndexFromTDFFile(String _sPathToFile) {
		ensureIndexLoaded(false);
		
		int[] iFoundData = new int[2];
		iFoundData[0] = 0;
		iFoundData[1] = 0;
		
		if ((alNameSpaces == null) || (alNameSpaces.size() == 0)) {
			return iFoundData;
		}
		String sLine = null;
		try {
			File inFile = new File(_sPathToFile);
			FileReader fReader = new FileReader(inFile);
			BufferedReader bufRead = new BufferedReader(fReader);

			File outFile = new File(sPathToAnalysisIndex);
			FileWriter fWriter = new FileWriter(outFile);
			BufferedWriter buffWrite = new BufferedWriter(fWriter);
			
			int iReadCnt = 1;
			if (getAnalysisTDFHasHeader()) {
				iReadCnt++;
			}
			for (int i=0; i<iReadCnt; i++) {
				if ((sLine = bufRead.readLine()) == null) {
					break;
				}
			}

			String []sToks;
			String sGoTerm;
			String sId;
			while (sLine != null) {
				sToks = (String[]) sLine.split(BioAnalysisHeader.SEPARATOR);
				// Only rows with exactly two fields are used. Rows with extra columns are skipped
				// even when the configured columns exist.
				if (sToks.length != 2) {
					sLine = bufRead.readLine();
					continue;
				}
				
				sId = sToks[getSeqIDColumn()];
				sGoTerm = sToks[getAnalysisIdColumn()];
				
				/* Strip off -N ending pattern if one exists from sequence id */
				sId = sId.replaceAll("\\-\\d+$", "");
				int iNameSpaceIndex = getNameSpaceIndexForTerm(sGoTerm);
				if (iNameSpaceIndex < 0) {
					iFoundData[1]++;
					sLine = bufRead.readLine();
					continue;
				}
				
				buffWrite.write(sId + "\t" + sGoTerm + "\n");
				iFoundData[0]++;
				sLine = bufRead.readLine();
			}
			buffWrite.close();
			fWriter.close();
			bufRead.close();
			fReader.close();
		} catch (FileNotFoundException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return iFoundData;
	} /* End of createAnalysisIndexFromTDFFile(String _sPathToFile) */

	public boolean equalTo(Object obj) throws ClassCastException {
		// Only the analysis name is compared. Any other type of argument throws instead of
		// returning false.
		if (!(obj instanceof BioAnalysisHeader)) {
			throw new ClassCastException("BioAnalysisHeader object expected.");
		}
		BioAnalysisHeader otherBioAH = (BioAnalysisHeader) obj;
		return (getAnalysisName().equals(otherBioAH.getAnalysisName()));
	}
	
	/**
	 * Builds a URL string from the analysis URL by replacing the
	 * '$id' marker inside the text with the gene id.
	 * 
	 * @param _strGeneId
	 * @return strNewHREF
	 */
	public String createHRef(String _strGeneId) {
		/* Create the new HREF and replace the $id keyword with the current gene id */
		String strHREF = (String)getAnalysisURL().toString();
		// Every occurrence of "$id" is replaced. For example, "x?q=$id" with id "P1" becomes
		// "x?q=P1".
		String strNewHREF = strHREF.replace("$id", _strGeneId);
		return strNewHREF;
	} /* End of createHRef(String _strGeneId). */

} /* End of BioAnalysisHeader. */
