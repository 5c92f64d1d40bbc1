/*
 * Reads a directory of search-result .out files, .dta peak lists and a .params file, and passes
 * the parsed run headers, modifications, enzyme settings, top-ranked peptide hits and spectra on
 * to a PeptideParser. parseSequestHeaders names the run from the first .out file, reads that
 * file's modification line and then the params file for header values, enzyme settings and static
 * modifications. parseSequestPeptides reloads the static mods itself, takes variable mods from the
 * first .out file whose mod line parses, and then reads every .out file's hit table, while
 * parseSequestMSIonsData reads the peak lists. State shared across these calls lives in fields:
 * the hit-table column indexes, four symbol-to-name tables, the terminal static-mod names and the
 * enzyme values, which getPepModString and processParamFile read after other methods fill them.
 * Every file name is split by one pattern into source name, first scan, last scan and charge, and
 * the query id is "first.last_charge".
 */
package DaltaVio.Parsers;

import MileLin.DiscriminantFunction.SequestDiscrimFunction;

import DaltaVio.Core.Masses;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds parsing state between calls, so one instance is meant for one result directory; nothing
 * here resets the tables or column indexes between directories.
 */
public class SequestParser {

	/**
	 * Receives every parsed value; the no-argument constructor leaves it null, and each parse path
	 * that calls it then throws NullPointerException.
	 */
	private PeptideParser		peptideParser	= null;

	/**
	 * Column positions in a tab-split hit row, set by parsePepHeaderLine from the table header; -1
	 * means not yet seen. They are never reset between files, so a header missing a column keeps
	 * the position found in an earlier file.
	 */
	private int					iRankInx		= -1;
	private int					iSpInx			= -1;
	private int					iMassInx		= -1;
	private int					iDeltaCnInx		= -1;
	private int					iXCorrInx		= -1;
	/**
	 * Total ions sits one column right of Ions because fixPepLine turns a row value such as
	 * "29/65" into two columns while the header has only the single word "Ions".
	 */
	private int					iIonsInx		= -1;
	private int					iTotIonsInx		= -1;
	/**
	 * Reference and Peptide are the header position plus one, since the split ions value shifts
	 * every later row column right by one.
	 */
	private int					iReferenceInx	= -1;
	private int					iPeptideInx		= -1;

	/**
	 * Maps each modification name to the 1-based order in which it was first seen; its size is the
	 * number passed to getModSymbol for a new symbol.
	 */
	private Hashtable			htStrSequestModNames;
	/**
	 * Map the one-character symbol that follows a residue in a hit peptide to a modification name,
	 * kept apart for N-terminal, residue and C-terminal mods; the first name stored for a symbol
	 * is kept.
	 */
	private Hashtable			htStrSequestVarNtermModSymbols;
	private Hashtable			htStrSequestVarModSymbols;
	private Hashtable			htStrSequestVarCtermModSymbols;

	/**
	 * Takes the middle part of a dotted hit peptide: for "K.VMEEEGK.A" the leading "K" and dot are
	 * skipped and group 1 is "VMEEEGK".
	 */
	final Pattern				pepPattern		= Pattern.compile( "^[^\\.]*\\.*([^\\.]+)\\.{0,1}" );

	/**
	 * @1 modifications symbol
	 * @2 static modifications name
	 */

	private Hashtable			htStrSequestStaticModSymbols;

	/**
	 * Names of the terminal static mods from the params file; an empty string means none, and
	 * getPepModString then writes "0" at that end.
	 */
	private String				strSequestCtermStaticModName;
	private String				strSequestNtermStaticModName;

	/**
	 * Enzyme values gathered by processHeaderLine and passed on by processParamFile; -1 and ""
	 * mean not yet found.
	 */
	int							iEnzymeNumber	= -1;
	int							iOffset			= -1;
	int							iCleavesAt		= -1;
	String						sEnzymeName		= "";
	String						sCleavageResidues	= "";
	String						sNoCleavageResidues	= "";
	/**
	 * Set once a line containing SEQUEST_ENZYME_INFO is seen; every later line is then read as an
	 * enzyme-list entry instead of a "key = value" pair.
	 */
	boolean						blnSequestEnzymeInfo=false;

	/**
	 * Leaves peptideParser null, so on this instance only parseResultFileName, parseSourceFileName
	 * and the file-name getters run without a parser.
	 */
	public SequestParser() {
		this.peptideParser = null;
		this.iRankInx = -1;
		this.iSpInx = -1;
		this.iMassInx = -1;
		this.iDeltaCnInx = -1;
		this.iXCorrInx = -1;
		this.iIonsInx = -1;
		this.iTotIonsInx = -1;
		this.iReferenceInx = -1;
		this.iPeptideInx = -1;
		this.iEnzymeNumber = -1;
		this.iOffset = -1;
		this.iCleavesAt = -1;
		this.sEnzymeName = "";
		this.sCleavageResidues = "";
		this.sNoCleavageResidues = "";
		this.blnSequestEnzymeInfo = false;
		this.htStrSequestModNames = new Hashtable();
		this.htStrSequestVarModSymbols = new Hashtable();
		this.htStrSequestVarNtermModSymbols = new Hashtable();
		this.htStrSequestVarCtermModSymbols = new Hashtable();
		this.htStrSequestStaticModSymbols = new Hashtable();
		this.strSequestCtermStaticModName = "";
		this.strSequestNtermStaticModName = "";

	}// end SequestParser constructor

	/**
	 * Stores the parser that receives all results and sets every other field to its "not found"
	 * value.
	 */
	public SequestParser(final PeptideParser _pParser) {

		peptideParser = _pParser;

		iRankInx = -1;
		iSpInx = -1;
		iMassInx = -1;
		iDeltaCnInx = -1;
		iXCorrInx = -1;
		iIonsInx = -1;
		iTotIonsInx = -1;
		iReferenceInx = -1;
		iPeptideInx = -1;
		iEnzymeNumber = -1;
		iOffset = -1;
		iCleavesAt = -1;
		sEnzymeName = "";
		sCleavageResidues = "";
		sNoCleavageResidues = "";
		this.blnSequestEnzymeInfo = false;

		htStrSequestModNames = new Hashtable();
		htStrSequestVarModSymbols = new Hashtable();
		htStrSequestVarNtermModSymbols = new Hashtable();
		htStrSequestVarCtermModSymbols = new Hashtable();
		htStrSequestStaticModSymbols = new Hashtable();
		strSequestCtermStaticModName = "";
		strSequestNtermStaticModName = "";

	}// end SequestParser constructor

	/**
	 * this function is to find the result name of Sequest's output files.
	 * 
	 * @param _inDir search this directory for .out files.
	 * @return the parent directory of the first .out file found in this dir.
	 */
	public String parseResultFileName(final File _inDir) {

		// A null directory gives the text "UNKNOWN" rather than an exception.
		if( _inDir == null ) {

			FileLogger.getLogger().log( Level.SEVERE, "Cannot find input directory" );

			return "UNKNOWN";

		}

		final File[] fList = _inDir.listFiles( new FilenameFilter() {

			@Override
			public boolean accept(final File dir,
									final String name) {

				return name.endsWith( ".out" );

			}

		} );

		// Returns on its first pass, so only the first .out file listed is used, and listFiles
		// gives no guaranteed order; the result is that file's parent directory path, not a file
		// name.
		for( int j = 0; j < fList.length; j++ ) {

			FileLogger.getLogger().log( Level.INFO, "parse result File: " + getResultFileName( fList[ j ] ) );
			return getResultFileName( fList[ j ] );

		}// end for j

		// Reached only when the directory holds no .out file.
		return "UNKNOWN";

	}// end parseResultFileName function

	/**
	 * this function is to find the source file name from the .out files.
	 * 
	 * @param _inDir search this directory for .out files.
	 * @return the source file name parsed from the first .out file.
	 */
	public String parseSourceFileName(final File _inDir) {

		if( _inDir == null ) {

			FileLogger.getLogger().log( Level.SEVERE, "Cannot find input directory" );
			return "UNKNOWN";

		}

		final File[] fList = _inDir.listFiles( new FilenameFilter() {

			@Override
			public boolean accept(final File dir,
									final String name) {

				return name.endsWith( ".out" );

			}

		} );

		// As in parseResultFileName, only the first listed .out file counts; for
		// "sample.0100.0102.2.out" the source name is "sample".
		for( int j = 0; j < fList.length; j++ ) {

			FileLogger.getLogger().log( Level.INFO, "parse source File: " + getSourceFileName( fList[ j ] ) );
			return getSourceFileName( fList[ j ] );

		}// end for j

		return "UNKNOWN";

	}// end parseSourceFileName function

	/**
	 * In survey mode nothing is registered as header data: found mods go to
	 * addSurveyedModification and the params file's header and enzyme lines are not read.
	 */
	public void parseSequestHeaders(final File _inDir,
									boolean _bSurveyMode) {

		BufferedReader in = null;

		if( _inDir == null ) {

			FileLogger.getLogger().log( Level.SEVERE, "Cannot find input directory" );
			return;

		}

		final File[] fList = _inDir.listFiles( new FilenameFilter() {

			@Override
			public boolean accept(final File dir,
									final String name) {

				return name.endsWith( ".out" );

			}

		} );

		String resultFile, sourceFile;

		// The break at the end of the body means only the first listed .out file is examined, for
		// naming and for its modification line.
		for( int j = 0; j < fList.length; j++ ) {

			resultFile = getResultFileName( fList[ j ] );
			sourceFile = getSourceFileName( fList[ j ] );

			if( !_bSurveyMode ) {
			
				// Result name and header are registered only outside survey mode.
				peptideParser.setResultFileName( resultFile );
				peptideParser.addDbSearchHeader( resultFile, sourceFile );
				
			}
			
			FileLogger.getLogger().log( Level.INFO,
										"\tresult File: " + resultFile + "\n\tsource File: " + sourceFile );

			in = openFileForReading( fList[ j ] );

			try {
			
				// Reads that file's variable-mod line into the symbol tables, or reports them as
				// surveyed mods in survey mode.
				processModLine( fList[j], in, _bSurveyMode );
			
			} catch (IOException e) {
				
				FileLogger.getLogger().log( Level.SEVERE, "Error reading modifications from file: " + fList[j], e );
				
			}
			
			closeFileForReading( in );
			break;

		}// end for j

		// An exact "sequest.params" in the directory is preferred; otherwise getParamsFile
		// supplies the first listed *.params file.
		String sSeqParams = _inDir.getAbsoluteFile() + File.separator + "sequest.params";
		File fSequestParams = new File( sSeqParams );

		if( fSequestParams.exists() == false ) {

			fSequestParams = getParamsFile( _inDir );

		}

		if( fSequestParams != null ) {

			// Each pass over the params file gets a fresh reader because every pass reads from the
			// first line and the earlier pass has consumed the previous reader.
			if( _bSurveyMode == false ) {
				
				in = openFileForReading( fSequestParams );
				try {
					processParamFile( fSequestParams, in );
				}
				catch( IOException e ) {
					FileLogger.getLogger().log( Level.SEVERE, "Error processing param file.", e );
				}
				closeFileForReading( in );
				
			}
			
			in = openFileForReading( fSequestParams );
			
			try {
				// Static mods are read in both modes; survey mode only reports them.
				processStaticModsFromParamFile( fSequestParams, in, _bSurveyMode );
			}
			catch( IOException e ) {
				FileLogger.getLogger().log( Level.SEVERE, "Error processing static mods from param file.", e );
			}
			closeFileForReading( in );
			
		} else {

			FileLogger.getLogger()
						.log( Level.SEVERE,
								"Unable to find the .params file for directory: " +
										_inDir.getName() );

		}

		return;

	}// end parseSequestHeaders function

	/**
	 * The parent path of an .out file serves as the result name.
	 */
	private String getResultFileName(final File _inFile) {

		return _inFile.getParent();

	}// end getResultFileName function

	private String getSourceFileName(final File _inFile) {

		// Group 1 of the name pattern, everything before ".first.last.charge.ext".
		return processFileName( _inFile, 0 );

	}// end getSourceFileName function

	/**
	 * For "sample.0100.0102.2.out" this gives "0100.0102_2"; a name that does not match gives "0".
	 */
	public String getQueryId(final File _inFile) {

		return processFileName( _inFile, 1 );

	}// end getQueryId function

	/**
	 * For "sample.0100.0102.2.out" this gives "2"; callers parse it with Integer.parseInt.
	 */
	public String getCharge(final File _inFile) {

		return processFileName( _inFile, 2 );

	}// end getCharge function

	/**
	 * Kept as text with leading zeros, "0100" here, which Integer.parseInt reads as 100.
	 */
	public String getScanStart(final File _inFile) {

		return processFileName( _inFile, 3 );

	}// end getScanStart function

	public String getScanEnd(final File _inFile) {

		return processFileName( _inFile, 4 );

	}// end getScanEnd function

	/**
	 * Slot 0 is the source name, 1 the query id, 2 the charge, 3 and 4 the first and last scan;
	 * any other position, or a name that does not match, returns "0".
	 */
	private String processFileName(	final File _inFile,
									int position) {

		// The greedy first group backtracks so the last three dot-separated numbers before the
		// extension are taken: "a.b.0100.0102.2.out" gives source "a.b", scans 0100 and 0102,
		// charge 2.
		final String sRegExp = "(.*)\\.(\\d+\\.\\d+)\\.(\\d+)\\.\\D+$";

		final Pattern p = Pattern.compile( sRegExp );

		final Matcher m = p.matcher( _inFile.getName() );

		String[] dataString = new String[ 6 ];

		if( m.find() ) {

			String sourceFile = m.group( 1 );
			String charge = m.group( 3 );
			String queryId = m.group( 2 ) + "_" + charge;

			// Group 2 always holds exactly one dot, so the split always yields two parts.
			String[] scanString = m.group( 2 ).split( "\\." );

			dataString[ 0 ] = sourceFile;
			dataString[ 1 ] = queryId;
			dataString[ 2 ] = charge;
			dataString[ 3 ] = scanString[ 0 ];
			dataString[ 4 ] = scanString[ 1 ];

		} // end if

		if( dataString[ position ] != null ) {

			return dataString[ position ];

		} else {

			// error!
			return "0";

		}

	}// end processFileName function

	/**
	 * Sends each line through processHeaderLine, which records header parameters and fills the
	 * enzyme fields, then passes the enzyme to the parser.
	 */
	private void processParamFile(final File _paramFile,
									BufferedReader _in)
		throws IOException {

		if( _paramFile == null ) {

			FileLogger.getLogger().log( Level.SEVERE, "Cannot find input file" );
			return;

		}

		// A null reader is replaced by one opened here; if opening fails as well, nothing is read.
		if( _in == null ) {

			_in = openFileForReading( _paramFile );

		}

		if( _in == null ) {

			return;

		}
		
		String curLine = _in.readLine();
		while( curLine != null ) {
			
			curLine.trim( );
			processHeaderLine( curLine );
			curLine = _in.readLine( );
			
		}
		
		// The full enzyme is set only when a name and both numbers were found; with no name the
		// enzyme is "UNSUPPORTED", and a name with a missing number sets nothing.
		if( sEnzymeName.equals( "" ) == false && iCleavesAt >= 0 && iOffset >= 0 ) {

			peptideParser.setEnzyme( sEnzymeName, sCleavageResidues, sNoCleavageResidues, iCleavesAt, iOffset );

		} else if( sEnzymeName.equals( "" ) ) {
			
			peptideParser.setEnzyme( "UNSUPPORTED" );
			
		}
		
		return;

	}// end processParamFile function

	/**
	 * Reads the consecutive "add_" lines of the params file, turns each non-zero mass into a named
	 * mod, and records residue, N-term and C-term static mods for getPepModString.
	 */
	private void processStaticModsFromParamFile( final File _paramFile, BufferedReader _in, boolean _bSurveyMode ) throws IOException {
		
		/**
		 * some example lines for this regexp:
		 * 
		 * add_Nterm_peptide = 0.0000
			add_Cterm_peptide = 0.0000
			add_G_Glycine = 0.0000
			add_A_Alanine = 0.0000
			add_S_Serine = 0.0000
			add_P_Proline = 0.0000
			add_V_Valine = 0.0000
			add_T_Threonine = 0.0000
			add_C_Cysteine = 57.0210
		 * 
		 */
		final Pattern p = Pattern.compile( "^[^_]+_([^_]+)_.*=[^\\d-]*(-?\\d+\\.*\\d*)" );
		
		// As in processParamFile, a missing file stops here and a missing reader is opened
		// locally.
		if( _paramFile == null ) {

			FileLogger.getLogger().log( Level.SEVERE, "Cannot find input file" );
			return;

		}
		
		if( _in == null ) {

			_in = openFileForReading( _paramFile );

		}
		
		if( _in == null ) {
		
			return;
			
		}
		
		// Skips to the first line containing "add_" anywhere; with none, no static mods are
		// recorded.
		String curLine = readUntilLineContains( _in, "add_" );
		
		if( curLine == null ) {
			
			return;
			
		}
		// read the consecutive add_ lines and blank lines, skipping the _protein lines
		while( curLine != null && ( curLine.startsWith( "add_" ) == true || curLine.trim().length() == 0 )  ) {
			
			// Lines containing "_protein" are skipped here, before the pattern is tried.
			if( curLine.contains( "_protein" ) == true ) {
				
				curLine = _in.readLine();
				continue;
			}
			
			// Group 1 is the text between the first two underscores and group 2 the first signed
			// number after "=": "add_C_Cysteine = 57.0210" gives "C" and 57.021.
			Matcher m = p.matcher( curLine );
        
			if( m.find() ) {
           
				String strModSymbol = m.group( 1 );
				double dModMass = Double.parseDouble( m.group( 2 ) );
				String strModName;
				
				// A zero mass means the residue is not modified, so such lines record nothing.
				if( dModMass != 0.00 ) {
					
					String strPlusMinus = ( dModMass < 0 ) ? "-" : "+";
				
					// Built from the parsed double, so 57.0210 becomes "+57.021" and -17.0265
					// becomes "-17.0265".
					strModName = strPlusMinus + Math.abs( dModMass );
					Modifications modFeature = peptideParser.getModification( strModName );

					// An unknown name gets a new Modifications carrying only that name and mass.
					if( modFeature == null ) {

						System.out.println( "Mod not found: " + strModName );

						modFeature = new Modifications( );
						modFeature.setModName( strModName );
						modFeature.setMass( dModMass );

					}

					if( _bSurveyMode ) {

						peptideParser.addSurveyedModification( strModName, modFeature );

					} else {

						// The name reported by the returned Modifications is what the symbol
						// tables store.
						String strNewModName = modFeature.getModName();

						// For "add_Cterm_peptide" group 1 is "Cterm", so terminal mods go to the
						// name fields and every other symbol is a residue letter keyed in the
						// static table.
						if( strModSymbol.contains( "Cterm" ) ) {

							strSequestCtermStaticModName = strNewModName;

						} else if( strModSymbol.contains( "Nterm" ) ) {

							strSequestNtermStaticModName = strNewModName;

						} else {

							htStrSequestStaticModSymbols.put( strModSymbol, strNewModName );

						}

						// Only a name's first sighting takes a number; on a second pass over the
						// same file, as in parseSequestPeptides after parseSequestHeaders, nothing
						// new is numbered or registered.
						if( htStrSequestModNames.containsKey( strNewModName ) == false ) {

							htStrSequestModNames.put( strNewModName, new Integer( htStrSequestModNames.size() + 1 ) );

							// A new symbol is made only when the parser has none for this name
							// yet, shown by the char value 0.
							if( peptideParser.getModificationSymbol( strNewModName ) == 0 ) {

								char cNewModSymbol = this.getModSymbol( htStrSequestModNames.size() );

								peptideParser.processIndividualMod( cNewModSymbol,
																	strNewModName,
																	modFeature.getMass(),
																	modFeature.getChemFormula() );

							}

						}

					}// end else
					
				}
           
			} else { // couldn't find matches

				// A line that starts with "add_" but has no number after "=" is logged and
				// skipped.
				FileLogger.getLogger().log( Level.SEVERE, "Unable to parse static mod from line: " + curLine );
          
			} // end if/else

			// advance the line by 1
			curLine = _in.readLine();

        }
		
		return;
		

	}// end processStaticModsFromParamFile function
	
	/**
	 * Before the enzyme marker, each "key = value" line is stored as a header parameter and
	 * scanned for enzyme_number and enzyme_info; after the marker, only the entry whose number
	 * equals enzyme_number is read.
	 */
	private void processHeaderLine(final String _curLine) {

		if( _curLine.contains( "SEQUEST_ENZYME_INFO" ) ) {
			
			this.blnSequestEnzymeInfo = true;
			return;
			
		}
		
		if( this.blnSequestEnzymeInfo == false ) {
			
			// The "=" must have whitespace on both sides, so "key=value" does not split and the
			// line is ignored.
			final String[] strData = _curLine.split( "\\s+=\\s+" );

			if( strData.length > 1 ) {

				if( ( strData[ 0 ] != null ) && ( strData[ 1 ] != null ) ) {
	
					peptideParser.addDbSearchHeaderParam( strData[ 0 ], strData[ 1 ] );
					
					if( strData[0].equals( "enzyme_number" ) ) {
		        		
		        		// Keeps the text up to the first whitespace, so "1 ; comment" becomes "1";
		        		// a non-numeric value throws NumberFormatException.
		        		strData[1] = strData[1].replaceFirst( "\\s+.*", "" );
		        		
		        		iEnzymeNumber = Integer.parseInt( strData[1].trim() );
		        		
		        		
		        	}
		        	
		        	if( strData[0].equals( "enzyme_info" ) ) {
		        		
		        		// "Trypsin 1 1 KR P" splits into five fields: name Trypsin, offset 1,
		        		// cleaves at 1, cleavage residues KR, no-cleavage residues P; any other
		        		// field count leaves the enzyme fields unchanged.
		        		String[] sEnzymeData = strData[1].split( "\\s+" );
		        		// e.g. Enzyme1               0       2       KR      -       N
		        		if( sEnzymeData.length == 5 ) {
		        			
		        			sEnzymeName = sEnzymeData[0];
		        			iOffset = Integer.parseInt( sEnzymeData[1] );
		        			iCleavesAt = Integer.parseInt( sEnzymeData[2] );
		        			sCleavageResidues = sEnzymeData[3];
		        			sNoCleavageResidues = sEnzymeData[4];
		        			
		        		}
			        		
		        		
		        	}
					
				}
	
			}
			
		} else {
			// if enzyme info has been found, then this is a line in the list
			if( _curLine.startsWith( iEnzymeNumber + "." ) ) {
				
				String[] strData = _curLine.split( "\\s+" );
				
				sEnzymeName = strData[1];
				iCleavesAt = Integer.parseInt( strData[2] );
				sCleavageResidues = strData[3];
				sNoCleavageResidues = strData[4];
				
				// List entries carry no offset field, so it is fixed at 1.
				iOffset = 1;
				
				
			}
			
		}// end else

		return;
		
	}// end processHeaderLine function

	/**
	 * opens a stream to read from the specified file.
	 * 
	 * @param _inFile
	 * @return a reference to the opened file stream.
	 */
	private BufferedReader openFileForReading(final File _inFile) {

		// Returns null when the file is null or cannot be opened; each caller checks for null
		// before reading.
		BufferedReader in = null;

		if( _inFile == null ) {

			FileLogger.getLogger().log( Level.SEVERE, "Cannot find input file" );

		} else {

			try {

				in = new BufferedReader( new FileReader( _inFile ) );

			} catch( IOException exc ) {

				FileLogger.getLogger()
							.log( Level.SEVERE,
									"openFileForReading: Error Opening File: " +
											_inFile.getName(),
									exc );
				return in;

			}

		}

		return in;

	}// end openFileForReading function

	/**
	 * closes an already opened file.
	 * 
	 * @param _in
	 */
	private void closeFileForReading(final BufferedReader _in) {

		// A null reader, the result of a failed open, is only logged here.
		if( _in == null ) {

			FileLogger.getLogger().log( Level.SEVERE, "Cannot close file." );

		} else {

			try {

				_in.close();

			} catch( IOException exc ) {

				FileLogger.getLogger().log( Level.SEVERE, "closeFileForReading: Error Closing File.", exc );

			}

		}

	}// end closeFileForReading function

	/**
	 * process the modification line of a .out.
	 * 
	 * @param inputstream which has the modification line of the .out.
	 * @return false if no modification line is found or a residue is unknown, true otherwise.
	 */
	private boolean processModLine(	final File _inFile,
									BufferedReader _in,
									boolean _bSurveyMode)
		throws IOException {

		// Returns false when no mod line is found or a residue is unknown; otherwise true, even if
		// the line holds no mods.
		if( _inFile == null ) {

			FileLogger.getLogger().log( Level.SEVERE, "Cannot find input file" );

			return false;

		}

		if( _in == null ) {

			_in = openFileForReading( _inFile );

		}

		if( _in == null ) {

			return false;

		}

		// The mod line is the first line containing "Enzyme:".
		String curLine = readUntilLineContains( _in, "Enzyme:" );

		if( curLine == null ) {

			// Without that line the file is reopened and the line after "display top" is used
			// instead; the caller's reader is closed here, and closing it again later has no
			// effect.
			_in.close( );
			_in = openFileForReading( _inFile );
			if (_in != null) {
				
				curLine = readUntilLineContains( _in, "display top" );
				curLine = _in.readLine( );
				
			}
			
			if( curLine == null ) {
				
				return false;
				
			}
			
		}
			

		// Each "(M* +15.9949)" group gives residue "M", symbol "*", sign "+" and mass "15.9949";
		// residue text containing "nt" or "ct" marks a terminal mod.
		final String sRegExp = "\\(([A-Za-z]+)(.)\\s(.)(\\d+\\.\\d+)\\)";

		final Pattern p = Pattern.compile( sRegExp );

		final Matcher m = p.matcher( curLine );

		while( m.find() ) {

			String strModResidue = m.group( 1 );
			String strModSymbol = m.group( 2 );
			String strPlusMinus = m.group( 3 );
			String strModMass = m.group( 4 );

			// One unknown residue stops the line, so mods after it on the same line are not read.
			if( !( peptideParser.isResidueString( strModResidue ) ) &&
				!strModResidue.contains( "ct" ) &&
				!strModResidue.contains( "nt" ) ) {

				FileLogger.getLogger().log( Level.SEVERE, "Unknown residue: " + strModResidue );
				return false;

			}

			double dModMass = new Double( strModMass ).doubleValue();

			// The name keeps the mass text as written, so "+15.9949" keeps all its digits, unlike
			// the static-mod names built from a double.
			String strModName = strPlusMinus + strModMass;

			Modifications modFeature = peptideParser.getModification( strModName );

			if( modFeature == null ) {

				System.out.println( "Mod not found: " + strModName );

				modFeature = new Modifications();
				modFeature.setModName( strModName );
				modFeature.setMass( dModMass );

			}

			if( _bSurveyMode ) {

				peptideParser.addSurveyedModification( strModName, modFeature );

			} else {

				String strNewModName = modFeature.getModName();

				// The symbol after a residue maps to the mod name; the first mapping for a symbol
				// is kept.
				if( peptideParser.isResidueString( strModResidue ) ) {
					
					if (htStrSequestVarModSymbols.containsKey(strModSymbol) == false)
					
						htStrSequestVarModSymbols.put( strModSymbol, strNewModName );
					
				}

				if( strModResidue.contains( "ct" ) ) {
					
					if (htStrSequestVarCtermModSymbols.containsKey(strModSymbol) == false)
					
						htStrSequestVarCtermModSymbols.put( strModSymbol, strNewModName );

				}

				if( strModResidue.contains( "nt" ) ) {

					if (htStrSequestVarNtermModSymbols.containsKey(strModSymbol) == false)
						
						htStrSequestVarNtermModSymbols.put( strModSymbol, strNewModName );

				}

				// Numbering and symbol registration work as for static mods, so both kinds share
				// one sequence of new symbols.
				if( htStrSequestModNames.containsKey( strNewModName ) == false ) {

					htStrSequestModNames.put( strNewModName, new Integer( htStrSequestModNames.size() + 1 ) );

					if( peptideParser.getModificationSymbol( strNewModName ) == 0 ) {

						char cNewModSymbol = this.getModSymbol( htStrSequestModNames.size() );

						peptideParser.processIndividualMod( cNewModSymbol,
															strNewModName,
															modFeature.getMass(),
															modFeature.getChemFormula() );

					}

				}

			}// end else

		}

		return true;

	}// end processModLine function

	/**
	 * Returns the first line containing the text, leaving the reader just after it; at end of
	 * input it returns null and the reader is exhausted.
	 */
	private final static String readUntilLineContains(	BufferedReader _in,
														String _strLineContains)
		throws IOException {

		String curLine = "";

		curLine = _in.readLine();

		while( curLine != null ) {

			curLine.trim();
			if( curLine.contains( _strLineContains ) == true ) {

				// found it, return this line
				return curLine;

			}

			curLine = _in.readLine();

		}// end while

		return null;

	}// end readUntilLineContains function

	/**
	 * Loads static mods, then for each .out file loads variable mods until a mod line parses, and
	 * parses the hit table.
	 */
	public void parseSequestPeptides(final File _inDir) {

		boolean blnProcessedMods = false;

		final File[] fList = _inDir.listFiles( new FilenameFilter() {

			@Override
			public boolean accept(final File dir,
									final String name) {

				return name.endsWith( ".out" );

			}

		} );
		
		// An empty directory still passes the params step, but no file is parsed.
		if (fList.length > 0) {
		
			peptideParser.setResultFileName( getResultFileName( fList[0] ) );
			
		}
		
		// get our static mods!
		
		String sSeqParams = _inDir.getAbsoluteFile() + File.separator + "sequest.params";
		File fSequestParams = new File( sSeqParams );

		if( fSequestParams.exists() == false ) {

			fSequestParams = getParamsFile( _inDir );

		}

		if( fSequestParams != null ) {

			BufferedReader in = openFileForReading( fSequestParams );
			
			try {
				processStaticModsFromParamFile( fSequestParams, in, false );
			}
			catch( IOException e ) {
				FileLogger.getLogger().log( Level.SEVERE, "Error processing static mods from param file.", e );
			}
			closeFileForReading( in );
		
		}		

		int fileCnt = 0;

		peptideParser.initProgressBarCurrent( fList.length );
		for( int j = 0; j < fList.length; j++ ) {

			// Progress is logged for file 1, 1001, 2001 and so on.
			if( ( fileCnt % 1000 ) == 0 ) {
				
				FileLogger.getLogger()
							.log( Level.INFO,
									"\tParsing .out File: " +
											( fileCnt + 1 ) +
											" of " +
											fList.length );
				
			}
			
			if (fileCnt == 0) {
				
				peptideParser.setResultFileName( getResultFileName( fList[ j ] ) );
				
			}
			
			fileCnt++;

			peptideParser.updateProgressBarCurrent( fileCnt );

			// Mods are read from the first file whose mod line parses and are not read again after
			// that; a file that fails leaves the next file to try.
			if( blnProcessedMods == false ) {
				
				BufferedReader in = openFileForReading( fList[ j ] );
				try {
					blnProcessedMods = processModLine( fList[ j ], in, false );
				}
				catch( IOException e ) {
					FileLogger.getLogger().log( Level.SEVERE, "Error processing file: " + fList[ j ], e );
				}
				closeFileForReading( in );
			}

			// parseFile needs a fresh reader because processModLine has read past the hit table.
			final BufferedReader in = openFileForReading( fList[ j ] );

			try {
				parseFile( fList[ j ], in );
			}
			catch( IOException e ) {
				FileLogger.getLogger().log( Level.SEVERE, "Error processing file: " + fList[ j ], e );
			}
			closeFileForReading( in );

		}// end for j

		System.gc();

	}// end parseSequestPeptides function
	
	/**
	 * Reads every .dta file and passes each peak list to the parser, keyed by the same query id as
	 * the matching .out file.
	 */
	public void parseSequestMSIonsData(final File _inDir) {

		final File[] fList = _inDir.listFiles( new FilenameFilter() {

			@Override
			public boolean accept(final File dir,
									final String name) {

				return name.endsWith( ".dta" );

			}

		} );

		int fileCnt = 0;

		peptideParser.initProgressBarCurrent( fList.length );
		for( int j = 0; j < fList.length; j++ ) {

			if( ( fileCnt % 1000 ) == 0 ) {
				
				FileLogger.getLogger()
							.log( Level.INFO,
									"\tParsing .dta File: " +
											( fileCnt + 1 ) +
											" of " +
											fList.length );
				
			}
			
			fileCnt++;

			peptideParser.updateProgressBarCurrent( fileCnt );

			final BufferedReader in = openFileForReading( fList[ j ] );

			try {
				parseMSIonsData( fList[ j ], in );
			}
			catch( IOException e ) {
				FileLogger.getLogger().log( Level.SEVERE, "Error processing file: " + fList[ j ], e );
			}
			closeFileForReading( in );

		}// end for j

		System.gc();

	}// end parseSequestMSIonsData function
	
	/**
	 * The query id comes from the same name pattern as processFileName, so "s.0100.0102.2.dta"
	 * gives "0100.0102_2".
	 */
	private boolean parseMSIonsData(final File _inFile,
									final BufferedReader _in)
		throws IOException {

		final String sRegExp = "(.*)\\.(\\d+\\.\\d+)\\.(\\d+)\\.\\D+$";

		final Pattern p = Pattern.compile( sRegExp );

		final Matcher m = p.matcher( _inFile.getName() );

		if( m.find() ) {

			final String strCharge = m.group( 3 );

			final String strQueryId = m.group( 2 ) + "_" + strCharge;

			ArrayList alMass;
			ArrayList alIntensity;

			try {

				if( _in != null ) {

					alMass = new ArrayList();
					alIntensity = new ArrayList();
					// The first line of a peak list is read and dropped; peaks start on the second
					// line.
					String curLine = _in.readLine();

					// skipping the first line
					if( _in != null ) {

						curLine = _in.readLine();

					}

					while( ( ( _in != null ) && ( curLine != null ) ) ) {

						// "175.119 1234.5" gives mass 175.119 and intensity 1234.5; extra fields
						// are ignored.
						curLine = curLine.trim();
						// Each peak line has mass and intensity separated by whitespace; lines
						// without both values are skipped.
						String[] sIons = curLine.split( "\\s+" );
						if( sIons.length > 1 ) {
							alMass.add( sIons[ 0 ] );
							alIntensity.add( sIons[ 1 ] );
						}

						curLine = _in.readLine();

					}

					// transfer ArrayLists to a double[]

					double[] dMass = new double[ alMass.size() ];
					double[] dIntensity = new double[ alMass.size() ];

					// A non-numeric field throws NumberFormatException, which is not an
					// IOException, so it is not caught by the handler below.
					for( int i = 0; i < alMass.size(); i++ ) {

						dMass[ i ] = Double.parseDouble( (String) alMass.get( i ) );
						dIntensity[ i ] = Double.parseDouble( (String) alIntensity.get( i ) );

					} // end for

					peptideParser.addMSIonsData( strQueryId, dMass, dIntensity, alMass.size() );

				}

				// This closes the caller's reader; the caller's later close of a closed reader has
				// no effect.
				_in.close();

			} catch( IOException exc ) {

				FileLogger.getLogger().log( Level.SEVERE, "Error Reading the File: " + _inFile.toString(), exc );
				return false;

			}

		} else { // could not find a matching query id

			FileLogger.getLogger()
						.log( Level.SEVERE,
								"Unable to parse query id from file: " +
										_inFile.toString() );
			return false;

		}

		return true;

	}// end parseMSIonsData function
	
	/**
	 * Reads the precursor mass, the hit-table header and the top one or two hit rows, scores them,
	 * and sends hits and query data to the parser; returns true only once the needed rows were
	 * collected.
	 */
	private boolean parseFile(	final File _inFile,
								BufferedReader _in)
		throws IOException {

		final Pattern p1 = Pattern.compile( "mass\\s=\\s(\\d+\\.\\d+).*" );

		final Pattern p2 = Pattern.compile( "\\s*total\\s+inten\\s+=\\s+(\\d+\\.*\\d*).*" );
		final Pattern p3 = Pattern.compile( "display\\stop\\s(\\d+)\\/(\\d+).*" );
		final Pattern aAlternativePatternP3 = Pattern.compile( "display\\stop\\s(\\d+).*" );

		ArrayList alRefData = null;

		String curLine;

		boolean bGotPeptide = false;

		String strQueryId;

		String strCharge = getCharge( _inFile );

		if( _inFile == null ) {

			FileLogger.getLogger().log( Level.SEVERE, "Cannot find input file" );

			return false;

		}

		if( _in == null ) {

			_in = openFileForReading( _inFile );

		}

		if( _in == null ) {

			return false;

		}

		strQueryId = getQueryId( _inFile );

		// The precursor is read from the first line containing "mass": for "mass = 1015.9000" the
		// value is 1015.9; a missing or zero value ends parsing of this file.
		curLine = readUntilLineContains( _in, "mass" );

		if( curLine == null ) {

			return false;

		}

		Double dExptMass = 0.0;

		Matcher m = p1.matcher( curLine );
		if( m.find() ) {

			dExptMass = new Double( m.group( 1 ) ).doubleValue();

		}
		if (dExptMass == 0.0) {
			
			return false;
			
		}

		// subtract a proton from (m+H)+ to get mass
		dExptMass = dExptMass - Masses.HYDROGEN_MONO;

		// The line right after the mass line is matched for total intensity.
		curLine = _in.readLine();

		if( curLine == null ) {

			return false;

		}

		m = p2.matcher( curLine );
		double dIntensity = 0;

		if( m.find() ) {
			dIntensity = Double.parseDouble( m.group( 1 ) );
		}

		// "display top 10/5" and "display top 10" both give 10 as the number of listed hits; 0 or
		// no such line ends parsing.
		curLine = readUntilLineContains( _in, "display top" );

		if( curLine == null ) {

			return false;

		}

		// get the number of peptides
		int totalPepNum = 0;

		m = p3.matcher( curLine );
		if( !m.find() ) {
	
			m = aAlternativePatternP3.matcher( curLine );
	
		}
		
		// find(0) resets whichever matcher is current and searches from the start, so it works
		// after p3 already failed.
		if (m.find(0)) {

			totalPepNum = new Integer( m.group( 1 ) ).intValue();

		}
		
		if (totalPepNum == 0) {
			
			return false;
			
		}


		// look for the Reference or Peptide

		while( curLine != null && curLine.contains( "Reference" ) == false && curLine.contains( "Peptide" ) == false ) {

			curLine = _in.readLine();

		}

		boolean bGotPepHeader = false;

		if( curLine != null ) {

			curLine = curLine.trim();

			// The header goes through the same slash-and-whitespace rewrite as the rows so that
			// column positions line up.
			String sNewLine = fixPepLine( curLine );
			parsePepHeaderLine( sNewLine );
			bGotPepHeader = isValidPepHeader();

		}

		if( bGotPepHeader == false ) {

			return false;

		}

		// look for the list of peptides
		// skip to the first line
		curLine = _in.readLine();

		while( curLine != null ) {

			curLine.trim();
			// The first hit row is found by a rank of 1 followed by a "number / number" pair.
			if( curLine.matches( ".*1\\.*\\s+\\d+\\s*\\/\\s*\\d+.*" ) ) {
				// 1. 806.3 1015.9 1016.0 4.20 3.56 427.51 29 65 39 0 508 K.VMEEEGK.A 1
				break;

			}
			curLine = _in.readLine();

		}

		if( curLine != null ) { // we've got a peptide row

			// At most totalPepNum rows fit, and collection stops at two, so only the top two hits
			// or fewer are kept.
			ArrayList[] alFinalPepData = new ArrayList[ totalPepNum ];
			int pepCnt = 0;

			// Collection also stops at a blank line, the end of the table.
			while( ( bGotPeptide == false ) && ( curLine != null ) && ( curLine.trim().equals( "" ) == false ) ) {

				int iDupGeneCntInx = 0;

				String sNewLine = fixPepLine( curLine );
				String[] strPepData = sNewLine.split( "\\t" );

				// Rows too short to reach the peptide column are skipped.
				if( strPepData.length <= iPeptideInx ) {

					curLine = _in.readLine();
					continue;

				}

				alFinalPepData[ pepCnt ] = new ArrayList();
				// List layout: 0 rank, 1 (M+H)+, 2 XCorr, 3 deltCn, 4 ions, 5 total ions, 6
				// peptide, 7 mod string, 8 references, 9 Sp column.
				alFinalPepData[ pepCnt ].add( strPepData[ iRankInx ] ); // 0

				alFinalPepData[ pepCnt ].add( strPepData[ iMassInx ] ); // 1
				alFinalPepData[ pepCnt ].add( strPepData[ iXCorrInx ] ); // 2

				alFinalPepData[ pepCnt ].add( strPepData[ iDeltaCnInx ] ); // 3

				alFinalPepData[ pepCnt ].add( strPepData[ iIonsInx ] ); // 4

				alFinalPepData[ pepCnt ].add( strPepData[ iTotIonsInx ] ); // 5

				// a duplicate reference count (+N) shifts the peptide column by one
				// 1 1497.8 3568.6 4.63 2.59 -0.07 4 9 17 1 216 1083 s +2 R.YAWEDVEK.D 606.6-YENLTK1, YENLTK2 
				
				if( curLine.matches( ".*\\s+\\+\\d+\\s+.*" ) ) {
					
					// A "+N" extra-reference count is one more column before the peptide, so the
					// peptide index moves right by one while the reference column stays.
					iDupGeneCntInx = 1;
					
				}
				
				alFinalPepData[ pepCnt ].add( strPepData[ iPeptideInx + iDupGeneCntInx ].toUpperCase().intern() ); // 6

				// Turns index 6 into plain residues and returns the mod string; on any mod
				// mismatch it returns "" and leaves index 6 raw, so validation then rejects the
				// row.
				String strModString = getPepModString( alFinalPepData[ pepCnt ], 6 );
				alFinalPepData[ pepCnt ].add( strModString ); // 7

				alRefData = new ArrayList();

				boolean bTmpGotPeptide = isValidPepData( alFinalPepData[ pepCnt ] );

				if( bTmpGotPeptide ) {

					alRefData.add( strPepData[ iReferenceInx ] );
					
					// With extra references, each following line up to a blank line or the next
					// rank row adds its second tab-separated field as another reference.
					if( iDupGeneCntInx > 0 ) {

						// Move to the succeeding lines to get other succeeding
						// protein
						// accession to the same peptide
						curLine = _in.readLine();

						while( ( curLine != null ) &&
								( curLine.trim().equals( "" ) == false ) &&
								( curLine.matches( ".*\\d+\\.*\\s+\\d+\\s*\\/\\s*\\d+.*" ) == false ) ) {

							curLine = curLine.trim();

							sNewLine = fixPepLine( curLine );
							String sReference = getReference( sNewLine );

							if( sReference != null ) {

								alRefData.add( sReference );

							}
							curLine = _in.readLine();

						}// end while

					} else {

						curLine = _in.readLine();

					}// end else

					alFinalPepData[ pepCnt ].add( alRefData ); // 8 - arraylist of genes

					alFinalPepData[ pepCnt ].add( strPepData[ iSpInx ] ); // 9

					// Stops after two accepted hits or once every listed hit is taken, whichever
					// comes first.
					if( ( ++pepCnt == 2 ) || ( pepCnt >= totalPepNum ) ) {

						bGotPeptide = true;

					}

				} else { // end if

					// used for debugging purposes
					FileLogger.getLogger().log( Level.SEVERE, "bTmpGotPeptide is false" );
					// A rejected row's continuation lines are skipped so the next rank row is read
					// as a hit.
					curLine = _in.readLine();

					while( ( curLine != null ) &&
							( curLine.trim().equals( "" ) == false ) &&
							( curLine.matches( ".*\\d+\\.*\\s+\\d+\\s*\\/\\s*\\d+.*" ) == false ) ) {

						curLine = _in.readLine();

					}

				}// end else

			} // end while

			for( int i = 0; i < pepCnt; i++ ) {

				int charge = Integer.parseInt( strCharge );
				double dXcorr = Double.parseDouble( (String) alFinalPepData[ i ].get( 2 ) );
				double xCorrPrime = SequestDiscrimFunction.calcXCorrPrime( dXcorr,
																			(String) alFinalPepData[ i ].get( 6 ),
																			charge );

				// The calculated neutral mass is (M+H)+ minus one HYDROGEN_MONO, the same offset
				// taken from the precursor, so massDelta compares like with like.
				double dCalcMass = Double.parseDouble( (String) alFinalPepData[ i ].get( 1 ) ) -
									DaltaVio.Core.Masses.HYDROGEN_MONO;
				double massDelta = dExptMass - dCalcMass;
				double dDeltaScore = 0.0;

				// Only a hit followed by another gets a delta: XCorr 2.0 then 1.5 gives (2.0 -
				// 1.5) / 2.0 = 0.25; the last hit, and a hit with XCorr 0, keep 0.
				if( i < ( pepCnt - 1 ) ) {

					if( dXcorr > 0.0 ) {

						dDeltaScore = ( dXcorr - Double.parseDouble( (String) alFinalPepData[ i + 1 ].get( 2 ) ) ) /
										dXcorr;

					} else {

						dDeltaScore = 0.0;

					}

				}

				// The Sp column at index 9 is passed as an int, so a non-integer there throws
				// NumberFormatException.
				double fval = SequestDiscrimFunction.calcFVal( (String) alFinalPepData[ i ].get( 6 ),
																xCorrPrime,
																charge,
																dDeltaScore,
																Integer.parseInt( (String) alFinalPepData[ i ].get( 9 ) ),
																massDelta );

				peptideParser.addPeptide( strQueryId,
											Integer.parseInt( (String) alFinalPepData[ i ].get( 0 ) ), // rank
											dCalcMass, // mass
											massDelta, // delta mass
											Integer.parseInt( (String) alFinalPepData[ i ].get( 4 ) ), // ion
											Double.parseDouble( (String) alFinalPepData[ i ].get( 2 ) ), // xcorr
											(String) alFinalPepData[ i ].get( 6 ), // peptide seq,
											(String) alFinalPepData[ i ].get( 7 ), // modified peptide seq,
											(ArrayList) alFinalPepData[ i ].get( 8 ) ); // protein reference id

				// put the fVal
				peptideParser.setDbSearchPeptideFVal( strQueryId,
														(String) alFinalPepData[ i ].get( 6 ),
														(String) alFinalPepData[ i ].get( 7 ),
														fval,
														"Sequest" );

				peptideParser.setDbSearchPeptideMiscParam( strQueryId,
															(String) alFinalPepData[ i ].get( 6 ),
															(String) alFinalPepData[ i ].get( 7 ),
															"XCorrPrime",
															Double.toString( xCorrPrime ) );

				peptideParser.setDbSearchPeptideMiscParam( strQueryId,
															(String) alFinalPepData[ i ].get( 6 ),
															(String) alFinalPepData[ i ].get( 7 ),
															"RSp",
															(String) alFinalPepData[ i ].get( 9 ) );

				peptideParser.setDbSearchPeptideMiscParam( strQueryId,
															(String) alFinalPepData[ i ].get( 6 ),
															(String) alFinalPepData[ i ].get( 7 ),
															"deltCn",
															Double.toString( dDeltaScore ) );

				if( i == 2 ) {

					i = pepCnt;

				}

			} // end for

			// Calculating for precursor M/Z value
			double dCharge = Double.parseDouble( strCharge );
			// Precursor m/z is (M + z·HYDROGEN_MONO) / z; for charge 2 and M 1014.9 that is 507.45
			// plus HYDROGEN_MONO.
			double dObsMass = ( dExptMass + ( dCharge * Masses.HYDROGEN_MONO ) ) / dCharge;

			// Query and spectrum data are set once a hit row was found, even if no row passed
			// validation.
			peptideParser.setDBSearchQueryCharge( strQueryId, Integer.parseInt( strCharge ) );
			peptideParser.setDBSearchQueryExptMass( strQueryId, dExptMass );

			peptideParser.setMSSpectraExptMass( strQueryId, dExptMass );
			peptideParser.setMSSpectraObsMass( strQueryId, dObsMass );
			peptideParser.setMSSpectraCharge( strQueryId, Integer.parseInt( strCharge ) );
			peptideParser.setMSSpectraScanStart( strQueryId, Integer.parseInt( getScanStart( _inFile ) ) );
			peptideParser.setMSSpectraScanEnd( strQueryId, Integer.parseInt( getScanEnd( _inFile ) ) );

		} // end if(curline!=null)

		// True only if two hits, or every listed hit, were accepted.
		return bGotPeptide;

	}// end parseFile function
	
	/**
	 * Returns the second tab-separated field of a continuation line, or null when it has only one.
	 */
	private String getReference(final String _sLine) {

		final String[] sRefData = _sLine.split( "\\t" );

		if( sRefData.length > 1 ) {

			return sRefData[ 1 ];

		} // end if

		return null;

	}// end getReference function

	/**
	 * Walks the peptide's residues and writes one symbol per residue, "0" for none, between an
	 * N-term and a C-term symbol, so the mod string is two longer than the residue string. For
	 * "K.PM*K.A" with "*" mapped to a mod whose symbol is '1', the residues are "PMK" and the mod
	 * string is "0" + "010" + "0" = "00100".
	 */
	private String getPepModString(	ArrayList _alPepData,
									int _iPeptideInx) {

		String strPeptide = null;

		Matcher m = this.pepPattern.matcher( ( (String) _alPepData.get( _iPeptideInx ) ).intern() );

		if( m.find() ) {

			strPeptide = m.group( 1 );

		}

		if( strPeptide == null ) {

			return "";

		}

		String strModString = "";
		String strPepString = "";
		char[] cPepSplit = strPeptide.toCharArray();
		int iStartIndex = 0;
		int iEndIndex = cPepSplit.length;
		String sGlobalSymbol;

		// first assume no zeros
		String sCterm = "0", sNterm = "0";

		// Terminal static mods give their symbols first; a variable terminal mod may replace them
		// below.
		if( strSequestCtermStaticModName.equals( "" ) == false ) {

			sGlobalSymbol = String.valueOf( peptideParser.getModificationSymbol( strSequestCtermStaticModName ) );

			sCterm = sGlobalSymbol;

		}

		if( strSequestNtermStaticModName.equals( "" ) == false ) {

			sGlobalSymbol = String.valueOf( peptideParser.getModificationSymbol( strSequestNtermStaticModName ) );

			sNterm = sGlobalSymbol;

		}

		boolean bPass = true;

		for( int i = iStartIndex; i < iEndIndex; i++ ) {

			// Characters that are not residues, such as mod symbols, add nothing themselves; they
			// are read as the next-character mark of the residue before them.
			if( peptideParser.isResidue( cPepSplit[ i ] ) ) {

				sGlobalSymbol = "0";

				/* check for variable mods to be associated to this residue */
				if( i + 1 < iEndIndex ) {

					// Table order decides which mod a symbol means: residue table first, then
					// N-term, then C-term.
					if( peptideParser.isResidue( cPepSplit[ i + 1 ] ) == false ) {

						if( htStrSequestVarModSymbols.containsKey( String.valueOf( cPepSplit[ i + 1 ] ) ) == true ) {

							// this variable mod matches the current local residue
							String sModName = (String) htStrSequestVarModSymbols.get( String.valueOf( cPepSplit[ i + 1 ] ) );

							sGlobalSymbol = String.valueOf( peptideParser.getModificationSymbol( sModName ) );

						} else if( htStrSequestVarNtermModSymbols.containsKey( String.valueOf( cPepSplit[ i + 1 ] ) ) == true ) {

							// it's the n term mod, so put the global symbol at nTerm...
							String sModName = (String) htStrSequestVarNtermModSymbols.get( String.valueOf( cPepSplit[ i + 1 ] ) );

							sGlobalSymbol = String.valueOf( peptideParser.getModificationSymbol( sModName ) );

							// if sNterm != 0, FAIL!!
							if( sNterm.equals( "0" ) == false ) {

								FileLogger.getLogger().log( Level.SEVERE, "What? Nterm statically modified w/ variable mod on it?" );
								bPass = false;

							}

							// A terminal variable mod goes to the end position, not to the residue
							// it follows, which then keeps "0".
							sNterm = sGlobalSymbol;

							// reset sGlobalSymbol, since it doesn't belong here
							sGlobalSymbol = "0";

						} else if( htStrSequestVarCtermModSymbols.containsKey( String.valueOf( cPepSplit[ i + 1 ] ) ) == true ) {

							// cterm mod...
							String sModName = (String) htStrSequestVarCtermModSymbols.get( String.valueOf( cPepSplit[ i + 1 ] ) );

							sGlobalSymbol = String.valueOf( peptideParser.getModificationSymbol( sModName ) );

							// if sCterm != 0, FAIL!!
							if( sCterm.equals( "0" ) == false ) {

								FileLogger.getLogger().log( Level.SEVERE, "What? Cterm Statically modified w/ variable mod on it?" );
								bPass = false;

							}

							sCterm = sGlobalSymbol;

							// reset sGlobalSymbol
							sGlobalSymbol = "0";

						} else {

							// unknown variable mod symbol
							FileLogger.getLogger().log( Level.SEVERE, "No match for symbol!" );
							// A symbol found in no table makes the whole hit fail.
							bPass = false;

						}

					}// end if

				}// end if

				// A static mod on a residue that already has a variable mod fails the hit;
				// otherwise the static mod's symbol is written.
				if( htStrSequestStaticModSymbols.containsKey( String.valueOf( cPepSplit[ i ] ) ) == true ) {

					// this static mod matches the current local residue
					if( sGlobalSymbol.equals( "0" ) == false ) {

						// a residue should only carry 1 mod
						FileLogger.getLogger().log( Level.SEVERE, "What? Statically modified residue w/ variable mod on it?" );
						bPass = false;

					}

					String sModName = (String) htStrSequestStaticModSymbols.get( String.valueOf( cPepSplit[ i ] ) );

					sGlobalSymbol = String.valueOf( peptideParser.getModificationSymbol( sModName ) );

				}

				strModString = strModString.concat( sGlobalSymbol );
				strPepString = strPepString.concat( String.valueOf( cPepSplit[ i ] ) );

			}// end if

		} // end for

		strModString = sNterm + strModString + sCterm;

		if( bPass == false ) {

			// An empty result fails the digits-only check in isValidPepData, so the hit is
			// dropped.
			return "";

		}

		// replace the raw peptide in the list with the plain residue string
		_alPepData.set( _iPeptideInx, strPepString );

		return strModString.intern();

	}// end getPepModString function

	/**
	 * (M+H)+, XCorr and deltCn must be written as "digits.digits", so "1.0000" passes while "1" or
	 * "-0.07" fails; rank and ion counts must be plain digits and the peptide uppercase letters
	 * only.
	 */
	private Boolean isValidPepData(final ArrayList _alPepData) {

		if( _alPepData.size() < 8 ) {

			return false;

		}

		if( ( (String) _alPepData.get( 0 ) ).matches( "^\\d+$" ) == false ) {

			return false;

		}

		if( ( (String) _alPepData.get( 1 ) ).matches( "^\\d+\\.\\d+$" ) == false ) {

			return false;

		}

		if( ( (String) _alPepData.get( 2 ) ).matches( "^\\d+\\.\\d+$" ) == false ) {

			return false;

		}

		if( ( (String) _alPepData.get( 3 ) ).matches( "^\\d+\\.\\d+$" ) == false ) {

			return false;

		}

		if( ( (String) _alPepData.get( 4 ) ).matches( "^\\d+$" ) == false ) {

			return false;

		}

		if( ( (String) _alPepData.get( 5 ) ).matches( "^\\d+$" ) == false ) {

			return false;

		}

		if( ( (String) _alPepData.get( 6 ) ).matches( "^[A-Z]+$" ) == false ) {

			return false;

		}

		if( ( (String) _alPepData.get( 7 ) ).matches( "^[0-9]+$" ) == false ) {

			return false;

		}

		return true;

	}// end isValidPepData function

	/**
	 * The first two slashes become tabs and every whitespace run becomes one tab, so "1.  1 / 12
	 * 1015.9" becomes "1.\t1\t12\t1015.9" and "Rank/Sp" becomes "Rank\tSp".
	 */
	private String fixPepLine(final String _sLine) {

		String sNewLine = _sLine.trim();

		sNewLine = sNewLine.replaceFirst( "\\/", "\t" );
		sNewLine = sNewLine.replaceFirst( "\\/", "\t" );
		sNewLine = sNewLine.replaceAll( "\\s+", "\t" );

		return sNewLine;

	}// end fixPepLine function

	/**
	 * Only an exact header word sets a position; "Sp" is taken once, from its first column, and
	 * then keeps that value for every later header.
	 */
	private void parsePepHeaderLine(final String _headerLine) {

		final String[] headers = _headerLine.split( "\\t" );

		for( int i = 0; i < headers.length; i++ ) {

			if( headers[ i ].equals( "Rank" ) ) {

				iRankInx = i;

			} else if( headers[ i ].equals( "Sp" ) && iSpInx == -1 ) {

				iSpInx = i;

			} else if( headers[ i ].equals( "(M+H)+" ) ) {

				iMassInx = i;

			} else if( headers[ i ].equals( "deltCn" ) ) {

				iDeltaCnInx = i;

			} else if( headers[ i ].equals( "XCorr" ) || headers[ i ].equals( "Xcorr" ) ) {

				iXCorrInx = i;

			} else if( headers[ i ].equals( "Ions" ) ) {

				iIonsInx = i;
				iTotIonsInx = i + 1;

			} else if( headers[ i ].equals( "Reference" ) ) {

				iReferenceInx = i + 1;

			} else if( headers[ i ].equals( "Peptide" ) ) {

				iPeptideInx = i + 1;

			}

		} // end for

	}// end parsePepHeaderLine function

	/**
	 * The rank column is not checked, so the header passes without it.
	 */
	private boolean isValidPepHeader() {

		boolean bPass = true;

		if( iMassInx == -1 ) {

			bPass = false;

		} else if( iDeltaCnInx == -1 ) {

			bPass = false;

		} else if( iXCorrInx == -1 ) {

			bPass = false;

		} else if( iIonsInx == -1 ) {

			bPass = false;

		} else if( iTotIonsInx == -1 ) {

			bPass = false;

		} else if( iReferenceInx == -1 ) {

			bPass = false;

		} else if( iPeptideInx == -1 ) {

			bPass = false;

		} else if( iSpInx == -1 ) {

			bPass = false;

		}

		return bPass;

	}// end isValidPepHeader function

	/**
	 * Numbers 1 to 9 become the characters '1' to '9'; 10 to 24 become char code 65 plus the
	 * number; 25 and up give char 0.
	 */
	private char getModSymbol(int _iModNum) {

		if( _iModNum < 10 ) {

			return (char) ( 48 + _iModNum );

		} else if( _iModNum < 25 ) {// more than 9 unique modifications in the result file

			FileLogger.getLogger().log( Level.INFO, "More than 9 mods in Sequest result!!" );

			return (char) ( 65 + _iModNum );

		} // end if else if

		return 0;

	}// end getModSymbol function

	/**
	 * Returns the first *.params file listed, or null when there is none.
	 */
	private File getParamsFile(final File _dir) {

		final File[] fList = _dir.listFiles( new FilenameFilter() {

			@Override
			public boolean accept(final File dir,
									final String name) {

				return name.endsWith( ".params" );

			}

		} );

		for( int j = 0; j < fList.length; j++ ) {

			if( fList[ j ].getName().endsWith( ".params" ) ) {

				return fList[ j ];

			}

		}// end for j

		return null;

	}// end getParamsFile function

}// end SequestParser class

/* EOF */
