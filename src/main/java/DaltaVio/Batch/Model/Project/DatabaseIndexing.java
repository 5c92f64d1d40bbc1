/*
 * Registers a FASTA sequence file as a database in a shared ProteomeUserSettings object, without a
 * GUI. The constructor stores the file path and type and loads existing header and database info.
 * It derives a database name from the file name and type, copies description fields into the
 * settings, picks the first parse rule whose protein ids come out unique, and copies that rule's
 * expressions in. beginIndex then looks for the derived name among the known database names and,
 * only when it is absent, writes the database info and analysis headers back out. Every step reads
 * and writes the same settings object, so the order of calls matters.
 */
package DaltaVio.Batch.Model.Project;

import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LogComponent;

import com.lantarel.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.util.logging.Level;

public class DatabaseIndexing {

	/**
	 * Receives progress text during beginIndex and is passed to writeDBinfo; it can be replaced
	 * through the setter.
	 */
	private LogComponent logComponent 									= new LogComponent();
	
	/**
	 * Placeholder built by the field initializer; the constructor replaces it with its argument
	 * before any indexing step uses it.
	 */
	private ProteomeUserSettings proteomeUserSettings 					= new ProteomeUserSettings(null);
	
	/**
	 * Copied into the settings as true during construction, because describeDatabase runs inside
	 * the constructor before any setter can be called.
	 */
	private boolean newDatabase 										= true;
		
	/**
	 * Starts at -1, so the describeDatabase call made from the constructor always takes the
	 * new-database branch.
	 */
	private int curDbIndex 												= -1;
	private String curDbName 											= "";	
	private String curDbType 											= "";
	private String curDbDescr 											= "";
	private String curDbFastaFile 										= "";
	
	/**
	 * Stays 0 when no rule passes the uniqueness check in autoSelectParseRule, so the first rule
	 * is then used.
	 */
	private int curRuleIndex 											= 0;
	private String curRuleDescr 										= "";
	private String curIdExpRule 										= "";
	private String curNameExpRule 										= "";
	private String curDecoyIdentifier 									= "";
	
	private boolean registerHyperlinks 									= false;
	private boolean registerFuncationalAnnotations 						= false;

	/**
	 * Joins the FASTA base name and the truncated type in setCurDbNameFromFile.
	 */
	private String dbNameSuffixSeparator 								= "_";
	
	//=======================================================================//
	public static void main(String[] args) {

		// With type "Decoy", the derived database name here is uniprot_test_Decoy, and beginIndex
		// writes it only if that name is not yet listed.
		DatabaseIndexing databaseIndexing = new DatabaseIndexing(
				
				"C:\\dev\\uniprot_test.fasta", 
				"Decoy",
				new ProteomeUserSettings( null )
				);
				
		databaseIndexing.beginIndex();
		
	}
	//=======================================================================//

	
	//==========================< Constructor >================================
	public DatabaseIndexing(
			
			String curDbFastaFile,
			String curDbType,
			
			ProteomeUserSettings pus
			){
		
		this.curDbFastaFile 		= curDbFastaFile;
		this.curDbType 				= curDbType;
		this.proteomeUserSettings 	= pus;
		
		// All setup runs here, so a finished instance already has its name, description and parse
		// rule written into the settings.
		initializeIndexing();
		
	}
	//=======================================================================//

	private void initializeIndexing(){
		
		// Header and database info are read before the name and rule steps, which read lists held
		// by the settings.
		getProteomeUserSettings().readProgramAnalysisHeaders();
		getProteomeUserSettings().initTempProgramBioAnalysisHeader();
		
		getProteomeUserSettings().readDBinfo();

		// The name must exist before describeDatabase compares and stores it, and the rule index
		// must be chosen before specifyParseRules reads it.
		setCurDbNameFromFile();
		describeDatabase();
		autoSelectParseRule();
		specifyParseRules();
		
	}
	
	/**
	 * Copies this object's database fields into the settings; it depends on setCurDbNameFromFile
	 * having run first.
	 */
	public void describeDatabase(){
		
		getProteomeUserSettings().setIsNewDatabase( isNewDatabase() );

		getProteomeUserSettings().setCurDbIndex( getCurDbIndex() );

		// When the settings hold a different database name, their selected annotation list is
		// cleared before the new name is stored; a matching name keeps the selections.
		if ( !proteomeUserSettings.getCurDbName().equals( getCurDbName() ) ) {
			
			getProteomeUserSettings().getCurSelectedAnnotationDescList().clear();

		}
		
		getProteomeUserSettings().setCurDbName( getCurDbName() );
		getProteomeUserSettings().setCurDbType( getCurDbType() );

		// An empty description is replaced by a fixed default text.
		if (getCurDbDescr().equals("")) {
			
			getProteomeUserSettings().setCurDbDescr("Auto-index by DaltaVio");
			
		} else {
			
			getProteomeUserSettings().setCurDbDescr( getCurDbDescr() );

		}
		
		getProteomeUserSettings().setUseHyperlink( isRegisterHyperlinks() );
		getProteomeUserSettings().setUseAnnotation( isRegisterFuncationalAnnotations() );

		
		// Reads back the index just set; a negative index means a new database, whose sequence
		// file is the FASTA path exactly as given.
		if ( getProteomeUserSettings().getCurDbIndex() < 0 ) {
			
			// new db
			getProteomeUserSettings().setCurSeqFile( new File( this.getCurDbFastaFile() ) );
			
			getProteomeUserSettings().setIsNewFastaFile(true);

		} else {
			
			// existing db
			String strSeqFile = getProteomeUserSettings().getSharedProgramFilesFolder() + File.separatorChar + "dbs" +
					File.separatorChar + getProteomeUserSettings().getCurDbName() + File.separatorChar + getCurDbFastaFile();
			
			// Existing database: the FASTA value is appended as given under the shared folder,
			// e.g. <shared>/dbs/uniprot_test_Decoy/uniprot_test.fasta for a bare file name.
			getProteomeUserSettings().setCurSeqFile( new File( strSeqFile ) );

		}

	}
	
	/**
	 * Takes the description, id expression and name expression from the settings' three lists at
	 * curRuleIndex, so the lists must line up by position and hold at least curRuleIndex + 1
	 * entries.
	 */
	public void specifyParseRules(){
		
		getProteomeUserSettings().setCurRuleIndex( getCurRuleIndex() );
		getProteomeUserSettings().setCurRuleDescr( getProteomeUserSettings().getRuleNameList().get( getCurRuleIndex() ) );
		getProteomeUserSettings().setCurIdExpRule( getProteomeUserSettings().getGeneIdExpList().get( getCurRuleIndex() ) );
		getProteomeUserSettings().setCurNameExpRule(getProteomeUserSettings().getGeneNameExpList().get( getCurRuleIndex() ) );
			
		// An empty decoy identifier is stored as "N/A".
		if ( getCurDecoyIdentifier().equals("") ) {
			
			getProteomeUserSettings().setCurDecoyIdentifier("N/A");
			
		} else {
			
			getProteomeUserSettings().setCurDecoyIdentifier( getCurDecoyIdentifier() );
			
		}
		
	}
	
	
	/**
	 * If the name is already listed, it returns without logging or writing anything.
	 */
	public void beginIndex(){
		
		if( selectedDbHasBeenIndexed() ) {

			return ;
			
		} else {
		
			FileLogger.getLogger().log( Level.INFO, "Saving database info, please wait......" );
			

			getLogComponent().append("Saving database info, please wait......");
			
			// The database info is written first, with progress sent to the log component, and
			// only then are the header lists updated and written.
			getProteomeUserSettings().writeDBinfo(getLogComponent());
			getProteomeUserSettings().initCurDbFields();
			

			
			// The main header list is updated from the temporary one set up in initializeIndexing,
			// before both write calls.
			getProteomeUserSettings().updateProgramBioAnalysisHeaderListFromTempList();		
			getProteomeUserSettings().writeProgramBioAnalysisIndices();	
			getProteomeUserSettings().writeProgramBioAnalysisHeadersObj();

			FileLogger.getLogger().log( Level.INFO, "Finished saving database." );
			

		}

		return ;
		
	}
	
	/**
	 * Linear scan using equals, so the match is exact and case-sensitive; an empty name list
	 * yields false.
	 */
	public boolean selectedDbHasBeenIndexed(){

		for ( int i = 0; i < getProteomeUserSettings().getDbNameList().size(); i++ ){
			
			if( getProteomeUserSettings().getDbNameList().get(i).equals( getCurDbName() ) ) {
				
				return true;
				
			}
			
		}
		
		return false;
	}
	
	/**
	 * Builds the name as base name + separator + the first min(6, type length) characters of the
	 * type. For uniprot_test.fasta and "Decoy" (5 chars) this gives uniprot_test_Decoy; a type
	 * "Reversed" is cut to "Revers".
	 */
	public void setCurDbNameFromFile(){
		
		File file = new File( getCurDbFastaFile() );

		int index = file.getName().lastIndexOf('.');
		
		int suffixLength = 6;
		if ( getCurDbType().length() < suffixLength ) {
			
			suffixLength = getCurDbType().length();
			
		}

		// A dot counts only when it is neither the first nor the last character: ".fasta" (index
		// 0) and "db." (index 2, limit 1) fall through, and then the whole path string, not just
		// the file name, gets the suffix.
		if (index > 0 && index <= file.getName().length() - 2) {
			
			this.setCurDbName( file.getName().substring(0, index) + getDbNameSuffixSeparator() + getCurDbType().substring(0, suffixLength) );

		} else {
			
			this.setCurDbName( getCurDbFastaFile() + getDbNameSuffixSeparator() + getCurDbType().substring(0, suffixLength) );
			
		}
		
	}
	
	/**
	 * Tries each rule in list order by setting its id and name expressions on the settings and
	 * asking whether protein ids come out unique; the first passing index is kept and the loop
	 * stops.
	 */
	public void autoSelectParseRule(){
		
		for ( int i =0; i < getProteomeUserSettings().getRuleNameList().size(); i++ ) {
		
			try {
				
				getProteomeUserSettings().setCurIdExpRule( getProteomeUserSettings().getGeneIdExpList().get( i ) );
				getProteomeUserSettings().setCurNameExpRule( getProteomeUserSettings().getGeneNameExpList().get( i ) );
				// Its result is not used; the uniqueness check below decides.
				getProteomeUserSettings().isFastaFile();
				
				if ( proteomeUserSettings.isProteinIdUnique() ) {
					
					// When no rule passes, the settings keep the last rule tried;
					// specifyParseRules later overwrites them from the chosen index.
					setCurRuleIndex(i);
					
					break;
					
				}
				
			} catch (Exception e) {
				
				// a failing rule check just moves on to the next rule
				
			}			
		}
		
	}
	
	public LogComponent getLogComponent() {
		return logComponent;
	}

	public void setLogComponent(LogComponent logComponent) {
		this.logComponent = logComponent;
	}

	public ProteomeUserSettings getProteomeUserSettings() {
		return proteomeUserSettings;
	}

	public void setProteomeUserSettings(ProteomeUserSettings proteomeUserSettings) {
		this.proteomeUserSettings = proteomeUserSettings;
	}

	public boolean isNewDatabase() {
		return newDatabase;
	}

	public void setNewDatabase(boolean newDatabase) {
		this.newDatabase = newDatabase;
	}

	public int getCurDbIndex() {
		return curDbIndex;
	}

	public void setCurDbIndex(int curDbIndex) {
		this.curDbIndex = curDbIndex;
	}

	public String getCurDbName() {
		return curDbName;
	}

	public void setCurDbName(String curDbName) {
		this.curDbName = curDbName;
	}

	public String getCurDbType() {
		return curDbType;
	}

	public void setCurDbType(String curDbType) {
		this.curDbType = curDbType;
	}

	public String getCurDbDescr() {
		return curDbDescr;
	}

	public void setCurDbDescr(String curDbDescr) {
		this.curDbDescr = curDbDescr;
	}

	public String getCurDbFastaFile() {
		return curDbFastaFile;
	}

	public void setCurDbFastaFile(String curDbFastaFile) {
		this.curDbFastaFile = curDbFastaFile;
	}

	public int getCurRuleIndex() {
		return curRuleIndex;
	}

	public void setCurRuleIndex(int curRuleIndex) {
		this.curRuleIndex = curRuleIndex;
	}

	public String getCurRuleDescr() {
		return curRuleDescr;
	}

	public void setCurRuleDescr(String curRuleDescr) {
		this.curRuleDescr = curRuleDescr;
	}

	public String getCurIdExpRule() {
		return curIdExpRule;
	}

	public void setCurIdExpRule(String curIdExpRule) {
		this.curIdExpRule = curIdExpRule;
	}

	public String getCurNameExpRule() {
		return curNameExpRule;
	}

	public void setCurNameExpRule(String curNameExpRule) {
		this.curNameExpRule = curNameExpRule;
	}

	public String getCurDecoyIdentifier() {
		return curDecoyIdentifier;
	}

	public void setCurDecoyIdentifier(String curDecoyIdentifier) {
		this.curDecoyIdentifier = curDecoyIdentifier;
	}

	public boolean isRegisterHyperlinks() {
		return registerHyperlinks;
	}

	public void setRegisterHyperlinks(boolean registerHyperlinks) {
		this.registerHyperlinks = registerHyperlinks;
	}

	public boolean isRegisterFuncationalAnnotations() {
		return registerFuncationalAnnotations;
	}

	public void setRegisterFuncationalAnnotations(
			boolean registerFuncationalAnnotations) {
		this.registerFuncationalAnnotations = registerFuncationalAnnotations;
	}

	public String getDbNameSuffixSeparator() {
		return dbNameSuffixSeparator;
	}

	public void setDbNameSuffixSeparator(String dbNameSuffixSeparator) {
		this.dbNameSuffixSeparator = dbNameSuffixSeparator;
	}
	
}
