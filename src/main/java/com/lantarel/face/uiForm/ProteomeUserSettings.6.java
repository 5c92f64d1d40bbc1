package com.lantarel.face.uiForm;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.SeqDBHyperlink;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LogComponent;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.logging.Level;

public class ProteomeUserSettings implements Serializable{

	/**
	 * Transient: the proteome and viewers are not serialized and are null after deserialization
	 * until set again; every method that delegates to it needs it set.
	 */
	private transient DaltaVioProteome daltaVioProteome;

	/**
	 * sequence database name/index name/version number
	 * file prefix:    ${database name}+"_"+${version number}
	 * file suffix for sequence database:  .fasta
	 * file suffix for sequence index:     .inx
	 * file suffix for hyperlinks:         .hlk
	 */
	
	
	/**
	 *   final files which represent the target and decoy databases
	 */
	private File targetDB;
	private File decoyDB;
	private File targetDBIndex;
	private File decoyDBIndex;

	
	/**
	 *   records of all databases in user's DB list,
	 *   database name
	 *   file version string, together with database name derives local file prefix
	 *   gene Id parsing rule Id,
	 *   decoy identifier
	 */
	private ArrayList dbNameList;
	private ArrayList dbFilePrefixList;
	/**
	 * Ids are stored as strings and begin at 1, so subtract 1 before indexing the expression
	 * lists.
	 */
	private ArrayList parseRuleIdList;    //Note: starts from 1 (not 0)
	private ArrayList decoyIdentifierList;
	

	/**
	 *   lists of unique (target) database names in local db, we don't display
	 *   database version information. The position list records the position
	 *   of the database in the whole user's DB records list
	 */
	private ArrayList uniqueTargetDbNameList;
	private ArrayList targetDbPositionList;   //array of positions, that is in the whole user's DB records list
	
	private ArrayList uniqueDecoyDbNameList;
	private ArrayList decoyDbPositionList;
	
	private ArrayList uniqueConcatenatedDbNameList;
	private ArrayList concatenatedDbPositionList;
	
	/**
	 *   records for current selected database
	 */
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
	private String curDecoyIdentifier;
	private ArrayList curFastaHeaders;
	private ArrayList curGeneIds;
	private ArrayList curGeneNames;
	private boolean isNewFastaFile;
	private ArrayList curDBHyperlinkIds;
	private ArrayList curGeneTypes;
	private BioAnalysisHeader curBioAnalysisHeader;
	private ArrayList<String> curSelectedAnnotationDescList;
	
	/**
	 *   gene Id / gene name regular expressions of the parsing rules
	 */
	private ArrayList geneIdExpList;
	private ArrayList geneNameExpList;
	
	
	public void writeValidatedMSHeaderSerialObject(){
	    String sDest = getResultFilePath();
	    String sProteome = "validated_msHeader.obj";
	    daltaVioProteome.writeMSHeaderSerialObject(sDest, sProteome);
	}
	
	public void writeAllOtherProteomeDataSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "all_otherproteome.obj";
	    daltaVioProteome.writeOtherProteomeDataSerialObject(sDest, sProteome);
	}
	
	public void writeValidatedOtherProteomeDataSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "validated_otherproteome.obj";
	    daltaVioProteome.writeOtherProteomeDataSerialObject(sDest, sProteome);
	}
	
	public void writeAllTargetPeptideSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "all_targetPeptide.obj";
	    daltaVioProteome.writeTargetPeptideSerialObject(sDest, sProteome);
	}
	
	public void writeAllDecoyPeptideSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "all_decoyPeptide.obj";
	    daltaVioProteome.writeDecoyPeptideSerialObject(sDest, sProteome);
	}
	
	public void writeValidatedTargetPeptideSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "validated_targetPeptide.obj";
	    daltaVioProteome.writeTargetPeptideSerialObject(sDest, sProteome);
	}
	
	
	public void writeAllPepToGeneSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "all_pepToGene.obj";
	    daltaVioProteome.writePepToGeneSerialObject(sDest, sProteome);
	}
	
	public void writeValidatedPepToGeneSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "validated_pepToGene.obj";
	    daltaVioProteome.writePepToGeneSerialObject(sDest, sProteome);
	}
	
	public void writeAllProteinSetSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "all_proteinSet.obj";
	    daltaVioProteome.writeProteinSetSerialObject(sDest, sProteome);
	}
	
	public void writeValidatedProteinSetSerialObject() {
	    String sDest = getResultFilePath();
	    String sProteome = "validated_proteinSet.obj";
	    daltaVioProteome.writeProteinSetSerialObject(sDest, sProteome);
	}
	
	public void writeAllNormalUsedFastaDB() {
	    String sDest = getResultFilePath();
	    String sFasta = "all_normUsedGenes.fasta";
	    // The index path is built by hand with the separator while the fasta path uses
	    // File(parent, child); both point into the same result directory.
	    String sInx = sDest + File.separatorChar + "all_normUsedGenes.inx";
        daltaVioProteome.writeNormalUsedFastaDB(sDest, sFasta);
        
        // Indexing reads the fasta file just written above, so the write must come first.
        daltaVioProteome.indexFastaFile("Normal", new File(sDest, sFasta), selectedGeneIdRegExp,
                                        selectedGeneNameRegExp, sInx, null);
	}
	
	public void writeAllNormalUsedFastaDB(String _dir) {
	    
	    String sFasta = "all_normUsedGenes.fasta";
	    String sInx = _dir + File.separatorChar + "all_normUsedGenes.inx";
	    daltaVioProteome.writeNormalUsedFastaDB(_dir, sFasta);
	    
	    daltaVioProteome.indexFastaFile("Normal", new File(_dir, sFasta), selectedGeneIdRegExp,
                selectedGeneNameRegExp, sInx, null);
	}
	
	public void writeValidatedNormalUsedFastaDB(String _dir) {
        
        String sFasta = "validated_normUsedGenes.fasta";
        String sInx = _dir + File.separatorChar + "validated_normUsedGenes.inx";
        daltaVioProteome.writeNormalUsedFastaDB(_dir, sFasta);
        
        daltaVioProteome.indexFastaFile("Normal", new File(_dir, sFasta), selectedGeneIdRegExp,
                selectedGeneNameRegExp, sInx, null);
    }
	
	public void writeAllRandomUsedFastaDB() {
        String sDest = getResultFilePath();
        String sFasta = "all_randUsedGenes.fasta";
        String sInx = sDest + File.separatorChar + "all_randUsedGenes.inx";
        daltaVioProteome.writeRandomUsedFastaDB(sDest, sFasta);
        
        // A concatenated database holds decoy entries under the target parsing rule, so the target
        // expressions are used; otherwise the decoy database's own expressions apply.
        if (this.getUseConcatenatedDB()) {
            daltaVioProteome.indexFastaFile("Random", new File(sDest, sFasta), selectedGeneIdRegExp,
                    selectedGeneNameRegExp, sInx, null);
        } else {
            daltaVioProteome.indexFastaFile("Random", new File(sDest, sFasta), selectedDecoyGeneIdRegExp,
                    selectedDecoyGeneNameRegExp, sInx, null);
        } 
    }
	
	/**
	 * Unlike the no-argument version, this one always indexes with the decoy expressions, even
	 * when a concatenated database is in use.
	 */
	public void writeAllRandomUsedFastaDB(String _dir) {
        
        String sFasta = "all_randUsedGenes.fasta";
        String sInx = _dir + File.separatorChar + "all_randUsedGenes.inx";
        daltaVioProteome.writeRandomUsedFastaDB(_dir, sFasta);
        
        daltaVioProteome.indexFastaFile("Random", new File(_dir, sFasta), selectedDecoyGeneIdRegExp,
                selectedDecoyGeneNameRegExp, sInx, null);
    }
	
	
	/**
	 * With a concatenated database the project is named after it rather than the target database.
	 */
	public void setProjectBioAnalysesForNewProject() {
	    
	    String sDBName = getSelectedTargetDbName();
	    if (this.getUseConcatenatedDB()) {
	        sDBName = this.getSelectedConcatenatedDbName();
	    }
	    
	    daltaVioProteome.setProjectBioAnalysesForNewProject(sDBName);
	}
	
	private void checkDirectory(String _dir) {
	    if (!(new File(_dir)).exists()) {
	        (new File(_dir)).mkdir();
	    }
	}
	
	public int getNumTotalTargetPeptideNum() {
	    return daltaVioProteome.getNumTotalTargetPeptideNum();
	}
	
	public int getNumTotalDecoyPeptideNum() {
	    return daltaVioProteome.getNumTotalDecoyPeptideNum();
	}
	
	
	
	public int getNumTotalTargetPeptidesInProteome(String _sResultFile) {
	    return daltaVioProteome.getNumTotalTargetPeptidesInProteome(_sResultFile);
	}
	
	public int getNumTotalDecoyPeptidesInProteome(String _sResultFile) {
        return daltaVioProteome.getNumTotalDecoyPeptidesInProteome(_sResultFile);
    }
	
	public int getNumUniqueTargetPeptideNum() {
	    return daltaVioProteome.getNumUniqueTargetPeptideNum();
	}
	
	public int getNumUniqueDecoyPeptideNum() {
	    return daltaVioProteome.getNumUniqueDecoyPeptideNum();
	}
	
	
	public int getTotalTargetDBProteinNum() {
	    return this.daltaVioProteome.getTotalNormalDBProteinNum();
	}
	
	public int getTotalDecoyDBProteinNum() {
	    return this.daltaVioProteome.getTotalRandomDBProteinNum();
	}
	
	
	/**
	 * Resets the current-selection fields: indices to -1 meaning nothing selected, strings to
	 * empty, lists to new empty lists.
	 */
	public void initCurDbFields() {
		//flag of create new database (not add existing one)
		isNewDatabase = false;
		//following fields are for current selected database
		curDbIndex = -1;
		curDbName = "";
		curDbType = "";
		curDbDescr = "";
		curSeqFile = null;
		
		//following fields are for gene ID parsing rule
		curRuleIndex = -1;
		curRuleDescr = "";
		curIdExpRule = "";
		curNameExpRule = "";
		curDecoyIdentifier = "";
		//following fields are for fasta headers in current selected database,
		//gene Ids and gene Names derived from those headers
		//and flag about if we need to read a new fasta file
		curFastaHeaders = new ArrayList();
		curGeneIds = new ArrayList();
		curGeneNames = new ArrayList();
		isNewFastaFile = false;
		//fields concerning with hyper link applied for current selected database
		curDBHyperlinkIds = new ArrayList();
		curBioAnalysisHeader = null;
		curSelectedAnnotationDescList = new ArrayList<String>();
		curGeneTypes = new ArrayList();
		

	}



	
	/** selected database names */
	private String selectedTargetDbName;
	private String selectedDecoyDbName;
	private String selectedConcatenatedDbName;
	
	private String selectedGeneIdRegExp;
	private String selectedGeneNameRegExp;
	private String selectedDecoyIdentifier;
	private String selectedDecoyGeneIdRegExp;
	private String selectedDecoyGeneNameRegExp;
	
	private ArrayList selectedHyperlinkList;
	private ArrayList selectedDecoyHyperlinkList;
	
	private ArrayList hyperlinkIdList;
	private ArrayList hyperlinkURLList;
	private ArrayList hyperlinkDescList;
 
	
	private transient ProteinSetViewer proteinSetViewer;
	transient ProteoIQGUI pIQ;
	
	/**
	 * Looks up the selected target database by name and, as side effects, sets the decoy
	 * identifier, the target gene id/name expressions and selectedHyperlinkList. Returns null when
	 * the name is not in the unique target list.
	 */
	private File getSelectedTargetDb() {
		
		int index = uniqueTargetDbNameList.indexOf(selectedTargetDbName);
		if(index>=0) {
			
			//database position in whole database record list and the name
			int pos = (Integer)targetDbPositionList.get(index);
			// Position lists map an index in the unique-name list to a record in the full DB list,
			// so dbNameList, dbFilePrefixList, parseRuleIdList and decoyIdentifierList must stay
			// the same length and in the same order.
			String databaseName = dbNameList.get(pos).toString();
			String version = dbFilePrefixList.get(pos).toString();
			// Path is <shared folder>/dbs/<name>/<name>_<version>.fasta; for name "human" and
			// version "3" the file is dbs/human/human_3.fasta.
			String dbPath = getSharedProgramFilesFolder() + File.separatorChar +
					 			"dbs" + File.separatorChar + databaseName +
					 			File.separatorChar + databaseName + "_" + version + ".fasta";
			
			//set the decoy identifier and regular expression
			selectedDecoyIdentifier = decoyIdentifierList.get(pos).toString();
			// parseRuleIdList holds rule ids as strings starting at 1, so subtracting 1 gives the
			// index into geneIdExpList/geneNameExpList; an id of "1" reads entry 0, and a
			// non-numeric string throws NumberFormatException.
			int ruleIndex = new Integer((String)parseRuleIdList.get(pos)).intValue()-1;
			selectedGeneIdRegExp = (String)geneIdExpList.get(ruleIndex);
			selectedGeneNameRegExp = (String)geneNameExpList.get(ruleIndex);
			
			//read in hyperlink id list from local file
			curDBHyperlinkIds.clear();
			// The hyperlink file uses the same prefix as the fasta file with the .hlk suffix, so
			// both must be renamed together.
			String localHyperlinkFilePath = getSharedProgramFilesFolder() + File.separatorChar +
		 			"dbs" + File.separatorChar + databaseName +
		 			File.separatorChar + databaseName + "_" + version + ".hlk";
			this.readCurDbHyperlinkIds(localHyperlinkFilePath);
			
			selectedHyperlinkList.clear();
			//create hyperlink object here and add it to list
			for( int i = 0; i<curDBHyperlinkIds.size();i++) {
				// Hyperlink ids not found in hyperlinkIdList are skipped silently; the id, URL and
				// description lists must share one order for linkIndex to pair them.
				int linkIndex = hyperlinkIdList.indexOf(curDBHyperlinkIds.get(i));
				if(linkIndex >= 0){
					SeqDBHyperlink hpl = new SeqDBHyperlink((Integer)hyperlinkIdList.get(linkIndex),
													hyperlinkDescList.get(linkIndex).toString(),
													hyperlinkURLList.get(linkIndex).toString());
					selectedHyperlinkList.add(hpl);
					FileLogger.getLogger().log(Level.INFO, "hyper link obj added, index = "+hpl.getId().toString()
															+ "\ndescription = "+ hpl.getHypDesc()
															+"\naddress = "+ hpl.getHypLink());
				}
			}
			
			//set up the local database file
			targetDB = new File(dbPath);
			return targetDB;
			
		}else
			return null;
		
		

	}
	
	/**
	 * Same lookup for the decoy database; it sets the decoy-specific expressions and
	 * selectedDecoyHyperlinkList, but it also overwrites selectedDecoyIdentifier and
	 * curDBHyperlinkIds.
	 */
	private File getSelectedDecoyDb() {
		
		int index = uniqueDecoyDbNameList.indexOf(selectedDecoyDbName);
		if(index>=0) {
			
			//database position in whole database record list and the name
			int pos = (Integer)decoyDbPositionList.get(index);
			String databaseName = dbNameList.get(pos).toString();
			String version = dbFilePrefixList.get(pos).toString();
			String dbPath = getSharedProgramFilesFolder() + File.separatorChar +
					 			"dbs" + File.separatorChar + databaseName +
					 			File.separatorChar + databaseName + "_" + version + ".fasta";
			
			//set the decoy identifier and regular expression
			selectedDecoyIdentifier = decoyIdentifierList.get(pos).toString();
			int ruleIndex = new Integer((String)parseRuleIdList.get(pos)).intValue()-1;
			selectedDecoyGeneIdRegExp = (String)geneIdExpList.get(ruleIndex);
			selectedDecoyGeneNameRegExp = (String)geneNameExpList.get(ruleIndex);
			
			//read in hyperlink id list from local file
			curDBHyperlinkIds.clear();
			String localHyperlinkFilePath = getSharedProgramFilesFolder() + File.separatorChar +
		 			"dbs" + File.separatorChar + databaseName +
		 			File.separatorChar + databaseName + "_" + version + ".hlk";
			this.readCurDbHyperlinkIds(localHyperlinkFilePath);
			
			selectedDecoyHyperlinkList.clear();
			//create hyperlink object here and add it to list
			for( int i = 0; i<curDBHyperlinkIds.size();i++) {
				int linkIndex = hyperlinkIdList.indexOf(curDBHyperlinkIds.get(i));
				if(linkIndex >= 0){
					SeqDBHyperlink hpl = new SeqDBHyperlink((Integer)hyperlinkIdList.get(linkIndex),
													hyperlinkDescList.get(linkIndex).toString(),
													hyperlinkURLList.get(linkIndex).toString());
					selectedDecoyHyperlinkList.add(hpl);
				}
			}
			
			//set up the local database file
			decoyDB = new File(dbPath);
			return decoyDB;
			
		}else
			return null;
		
		

	}
	
	
	/**
	 * Concatenated databases hold target and decoy entries in one file, so this writes into the
	 * target fields (targetDB, target expressions, selectedHyperlinkList) rather than decoy ones.
	 */
	private File getSelectedConcatenatedDb() {
		
		int index = uniqueConcatenatedDbNameList.indexOf(selectedConcatenatedDbName);
		if(index>=0) {
			
			//database position in whole database record list and the name
			int pos = (Integer)concatenatedDbPositionList.get(index);
			String databaseName = dbNameList.get(pos).toString();
			String version = dbFilePrefixList.get(pos).toString();
			String dbPath = getSharedProgramFilesFolder() + File.separatorChar +
					 			"dbs" + File.separatorChar + databaseName +
					 			File.separatorChar + databaseName + "_" + version + ".fasta";
			
			//set the decoy identifier and regular expression
			selectedDecoyIdentifier = decoyIdentifierList.get(pos).toString();
			int ruleIndex = new Integer((String)parseRuleIdList.get(pos)).intValue()-1;
			selectedGeneIdRegExp = (String)geneIdExpList.get(ruleIndex);
			selectedGeneNameRegExp = (String)geneNameExpList.get(ruleIndex);
			
			//read in hyperlink id list from local file
			curDBHyperlinkIds.clear();
			String localHyperlinkFilePath = getSharedProgramFilesFolder() + File.separatorChar +
		 			"dbs" + File.separatorChar + databaseName +
		 			File.separatorChar + databaseName + "_" + version + ".hlk";
			this.readCurDbHyperlinkIds(localHyperlinkFilePath);
			
			selectedHyperlinkList.clear();
			//create hyperlink objects here and add it to list
			for( int i = 0; i<curDBHyperlinkIds.size();i++) {
				int linkIndex = hyperlinkIdList.indexOf(curDBHyperlinkIds.get(i));
				if(linkIndex >= 0){
					SeqDBHyperlink hpl = new SeqDBHyperlink((Integer)hyperlinkIdList.get(linkIndex),
													hyperlinkDescList.get(linkIndex).toString(),
													hyperlinkURLList.get(linkIndex).toString());
					selectedHyperlinkList.add(hpl);
					FileLogger.getLogger().log(Level.INFO, "hyper link obj added, index = "+hpl.getId().toString()
															+ "\ndescription = "+ hpl.getHypDesc()
															+"\naddress = "+ hpl.getHypLink());
				}
			}
			
			//set up the local database file
			targetDB = new File(dbPath);
			return targetDB;
			
		}else
			return null;
		
		

	}
	
	
	private File getSelectedTargetDbIndx() {
		
		int index = uniqueTargetDbNameList.indexOf(selectedTargetDbName);
		if(index>=0) {
			
			//database position in whole database record list and the name
			int pos = (Integer)targetDbPositionList.get(index);
			String databaseName = dbNameList.get(pos).toString();
			String version = dbFilePrefixList.get(pos).toString();
			String indexDbPath = getSharedProgramFilesFolder() + File.separatorChar +
					 				"dbs" + File.separatorChar + databaseName +
					 				File.separatorChar +
					 				databaseName + "_" +
					 				version + ".inx";
			targetDBIndex = new File(indexDbPath);
			return targetDBIndex;
		}else
			return null;
			

	}
	
	private File getSelectedDecoyDbIndx() {
		
		int index = uniqueDecoyDbNameList.indexOf(selectedDecoyDbName);
		if(index>=0) {
			
			//database position in whole database record list and the name
			int pos = (Integer)decoyDbPositionList.get(index);
			String databaseName = dbNameList.get(pos).toString();
			String version = dbFilePrefixList.get(pos).toString();
			String indexDbPath = getSharedProgramFilesFolder() + File.separatorChar +
					 				"dbs" + File.separatorChar + databaseName +
					 				File.separatorChar +
					 				databaseName + "_" +
					 				version + ".inx";
			decoyDBIndex = new File(indexDbPath);
			return decoyDBIndex;
		}else
			return null;
			

	}
	
	private File getSelectedConcatenatedDbIndx() {
		
		int index = uniqueConcatenatedDbNameList.indexOf(selectedConcatenatedDbName);
		if(index>=0) {
			
			//database position in whole database record list and the name
			int pos = (Integer)concatenatedDbPositionList.get(index);
			String databaseName = dbNameList.get(pos).toString();
			String version = dbFilePrefixList.get(pos).toString();
			String indexDbPath = getSharedProgramFilesFolder() + File.separatorChar +
					 				"dbs" + File.separatorChar + databaseName +
					 				File.separatorChar +
					 				databaseName + "_" +
					 				version + ".inx";
			// The concatenated index is stored in targetDBIndex, matching
			// getSelectedConcatenatedDb, so doLoadProject can load either kind through the same
			// target fields.
			targetDBIndex = new File(indexDbPath);
			return targetDBIndex;
		}else
			return null;
			

	}
	

	/**
	 * Relies on targetDB, targetDBIndex, decoyDB and decoyDBIndex and the selected expressions
	 * being set earlier, for example by loadDBsFromIndex; this method does not look them up again.
	 */
	public void doLoadProject() {
		
		//load target fasta db
		daltaVioProteome.loadNormalFastaIndx(targetDB,
										    targetDBIndex,
										    selectedGeneIdRegExp, selectedGeneNameRegExp, selectedHyperlinkList, true);
		if( getUseDecoyDB() ){
			
			//only do this when a decoy database is used
			daltaVioProteome.loadRandomFastaIndx(decoyDB,
				    							decoyDBIndex,
											    selectedDecoyGeneIdRegExp, selectedDecoyGeneNameRegExp, selectedDecoyHyperlinkList);
		}
		
		
		// When a file is waiting to be opened automatically, it is cleared before doProteinSet so
		// that doProteinSet takes its viewer branch instead of calling autoOpen again.
		if( (pIQ != null )&&(pIQ.getAutoOpenFile() != null)){
			
			System.out.println("trying to create a new protein set after reloading... ");
			System.out.println("# of proteinSets = " + daltaVioProteome.getNumOfProteinSets());
			pIQ.setAutoOpenFile(null);	
			doProteinSet();
			
		}else{
			// The viewer is transient and created lazily, so after deserialization it is rebuilt
			// on first use.
			if( proteinSetViewer== null){
				proteinSetViewer = new ProteinSetViewer(daltaVioProteome);
			}
		    proteinSetViewer.setVisible(true);
			// validate before pack so the layout is computed before the window is sized.
			proteinSetViewer.validate();// make it shown correctly
			proteinSetViewer.pack();
			
			proteinSetViewer.processLoadProteinSets();
		}	        
	}
	/**
	 * The file getters are called here for their side effects too: they set the regular
	 * expressions and hyperlink lists that are passed in the same call, so arguments are evaluated
	 * left to right before the expressions are read. Keep the getter calls before those arguments.
	 */
	public void loadDBsFromIndex() {
		
		if( getUseConcatenatedDB() ) {
			
			daltaVioProteome.loadNormalFastaIndx(getSelectedConcatenatedDb(),
				    									getSelectedConcatenatedDbIndx(),
													    selectedGeneIdRegExp, selectedGeneNameRegExp,
													    selectedDecoyIdentifier,
													    selectedHyperlinkList,false);	
		}else {
			
			daltaVioProteome.loadNormalFastaIndx(getSelectedTargetDb(),
		    									 getSelectedTargetDbIndx(),
											     selectedGeneIdRegExp,selectedGeneNameRegExp,
											     selectedHyperlinkList,false);
		}


		// The decoy load runs after the target load because getSelectedDecoyDb rewrites
		// selectedDecoyIdentifier and curDBHyperlinkIds, which the target load has already
		// consumed.
		if( getUseDecoyDB() ){
			
			//only do this when a decoy database is used
			daltaVioProteome.loadRandomFastaIndx(getSelectedDecoyDb(), getSelectedDecoyDbIndx(),
				    								selectedDecoyGeneIdRegExp, selectedDecoyGeneNameRegExp,
												    selectedDecoyHyperlinkList);
		}
		         
	}
	
	
	public void doClustering(LogComponent log) {

	    // Clustering is skipped when protein IDs are to be believed as reported.
	    if (!getBelieveProteinIDs())
			daltaVioProteome.doClustering(log);
	}
	
	public void doProteinSet() {
		
		
		if( (pIQ!= null) && (pIQ.getAutoOpenFile() !=null)){
			
			pIQ.autoOpen();
			
			
		}else{
			
			if( proteinSetViewer== null){
				
				proteinSetViewer = new ProteinSetViewer(getDaltaVioProteome());
			}
				
		    proteinSetViewer.setVisible(true);
			proteinSetViewer.validate();// make it shown correctly
			proteinSetViewer.pack();
			proteinSetViewer.processNewProteinSetEvent();
		}
	}
	
	
	public String[] getRuleTableHeader() {
		
		String[] ruleHeader = new String[2];
		ruleHeader[0] = "Protein ID";
		ruleHeader[1] = "Description";
		
		return ruleHeader;
	}
	
	
}
