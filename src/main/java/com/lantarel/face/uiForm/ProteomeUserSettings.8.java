package com.lantarel.face.uiForm;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Holds the database, parse rule and hyperlink tables as parallel lists, plus the database the
 * user currently has selected. The two transient fields are not serialized, so they are null after
 * deserialization until set again.
 */
public class ProteomeUserSettings implements Serializable {

	transient private DaltaVioProteome daltaVioProteome = null;
	
	private boolean useConcatenatedDB = false;
	
	//database info
	private ArrayList dbNameList = null;
	private ArrayList dbTypeList = null;
	private ArrayList dbDescriptionList = null;
	private ArrayList dbFilePrefixList = null;
	private ArrayList originalFileList = null;
	private ArrayList isCurrentList = null;
	private ArrayList parseRuleIdList = null;
	private ArrayList decoyIdentifierList = null;
	/**
	 * Each unique-name list pairs index for index with the position list that follows it. The
	 * position is the row's index among the loaded current rows.
	 */
	private ArrayList uniqueTargetDbNameList = null;
	private ArrayList targetDbPositionList = null;
	private ArrayList uniqueDecoyDbNameList = null;
	private ArrayList decoyDbPositionList = null;
	private ArrayList uniqueConcatenatedDbNameList = null;
	private ArrayList concatenatedDbPositionList = null;
	
	private int curDbIndex;
	private String curDbName = null;
	private String curDbType = null;
	
	private ArrayList curDBHyperlinkIds = null;
	
	//parserule info
	private ArrayList ruleIdList = null;
	private ArrayList ruleNameList = null;
	private ArrayList geneIdExpList = null;
	private ArrayList geneNameExpList = null;
	
	//hyperlinks
	private ArrayList hyperlinkIdList = null;
	private ArrayList hyperlinkURLList = null;
	private ArrayList hyperlinkDescList = null;
	private ArrayList hyperlinkAssociationList = null;
	
	transient private LabelPanel curWizardPanel = null;
	
	public void removeDatabase() {
		// Acts only if the selected index still holds the selected name. The row is not deleted:
		// it is marked "0" so it stays in the file but is skipped on the next readDBinfo.
		if(dbNameList.get(curDbIndex).equals(curDbName)) {
			isCurrentList.set(curDbIndex, "0");

			if(curDbType.equals("Target")) {
				// With concatenated mode on, a target database is tracked in the concatenated
				// lists. The name may not be there, hence the index check.
				if(useConcatenatedDB) {
					int index = uniqueConcatenatedDbNameList.indexOf(curDbName);
					if(index >= 0) {
						concatenatedDbPositionList.remove(index);
						uniqueConcatenatedDbNameList.remove(index);
					}
				} else {
					int index = uniqueTargetDbNameList.indexOf(curDbName);				
					// Unlike the concatenated branch above, this assumes the name is present;
					// indexOf returning -1 would make remove throw.
					targetDbPositionList.remove(index);
					uniqueTargetDbNameList.remove(index);
				}
			} else {
				if(curDbType.equals("Decoy")) {
					int index = uniqueDecoyDbNameList.indexOf(curDbName);				
					decoyDbPositionList.remove(index);
					uniqueDecoyDbNameList.remove(index);
				}
				else {
					if(curDbType.equals("Concatenated Target + Decoy")) {
						int index = uniqueConcatenatedDbNameList.indexOf(curDbName);				
						concatenatedDbPositionList.remove(index);
						uniqueConcatenatedDbNameList.remove(index);
					}
				}
			}
			
			//update hyperlink counts
			int linkIndex = -1;
			int hyperlinkAssocNumber = 0;
			// Each hyperlink used by this database loses one association. The count never drops
			// below zero.
			for (int i = 0; i < curDBHyperlinkIds.size(); i++) {
				linkIndex = hyperlinkIdList.indexOf(curDBHyperlinkIds.get(i));
				if(linkIndex >= 0) {
					hyperlinkAssocNumber = ((Integer) hyperlinkAssociationList.get(linkIndex)).intValue();
					if(hyperlinkAssocNumber > 0) {
						hyperlinkAssocNumber--;
						hyperlinkAssociationList.set(linkIndex, new Integer(hyperlinkAssocNumber));	
					}
				}
			}						
		}
		
		try {
			// Both files are rewritten in full from memory, including rows already marked "0".
			File outFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "dbinfo.txt");
			File hyperlinkFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "hyperlinks.txt");
			
			// false truncates, so the file holds exactly the in-memory rows afterwards.
			OutputStream fout= new FileOutputStream(outFile, false);
			OutputStream bout= new BufferedOutputStream(fout);
			OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");

			Iterator itr = dbNameList.iterator();
			int index = 0;
			while (itr.hasNext()) {
				// The space before the current flag is harmless because readDBinfo trims that
				// column.
				out.write(itr.next() + "\t" + dbTypeList.get(index) + "\t" + dbDescriptionList.get(index) + "\t" + dbFilePrefixList.get(index) + "\t" +originalFileList.get(index) + "\t " + isCurrentList.get(index) + "\t" + parseRuleIdList.get(index) + "\t" + decoyIdentifierList.get(index) + "\n");
				index++;
		    }
			out.flush(); 
			out.close();    
			
			fout= new FileOutputStream(hyperlinkFile);
			bout= new BufferedOutputStream(fout);
			out = new OutputStreamWriter(bout, "8859_1");
			
			itr = hyperlinkIdList.iterator();
			index = 0;
			while (itr.hasNext()) {
				out.write(itr.next().toString() + "\t" + hyperlinkURLList.get(index) + "\t" + hyperlinkDescList.get(index) + "\t" + hyperlinkAssociationList.get(index).toString() + "\n");
				index++;
		    }
			out.flush(); 
			out.close();    
			
		}	
		catch(IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, "Error writing out database", e);
		}
		
		// Runs even when writing failed, so the selection is always cleared.
		initCurDbFields();
		FileLogger.getLogger().log(Level.INFO, "database removed");
	}	

	/**
	 * Loads only rows whose flag is 1, assigning them positions 0, 1, 2... in file order.
	 */
	public void readDBinfo() {
		try {
			// mkdir creates just the final directory; the shared folder must already exist.
			File dbDir = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs");
			if(!dbDir.exists()) {
				dbDir.mkdir();
			}
			File inFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "dbinfo.txt");
			FileReader input  = new FileReader(inFile);	
			
			// Used to read the entire file and break it into lines on new lines
			BufferedReader bufRead = new BufferedReader(input);
			// Wait until the reader is ready when the file has content
			while(inFile.length() > 0 && !bufRead.ready()) {
				bufRead = new BufferedReader(input);
			}
			String line = null;
			String[] data = null;
			int pos = 0;
			int index = 0;
			int position = 0;
			// Continue to read through the file line by line until we hit the end of the file
			while((line = bufRead.readLine() ) != null){
				int iSize= line.split("\\t").length;
				data = new String[iSize];
				data = line.split("\\t");
				//only current databases are loaded
				if((new Integer(data[5].trim())).intValue() == 1){
					// The first occurrence of a name registers it in the unique list for its type.
					// Any type other than Target or Decoy counts as concatenated.
					if(!dbNameList.contains(data[0].trim())){
						//new database
						if(data[1].equals("Target")) {
							uniqueTargetDbNameList.add(data[0].trim());
							targetDbPositionList.add(new Integer(position));
						}
						else {
							if(data[1].equals("Decoy")) {
								uniqueDecoyDbNameList.add(data[0].trim());
								decoyDbPositionList.add(new Integer(position));
							}
							else {
								//must be concatenated
								uniqueConcatenatedDbNameList.add(data[0].trim());
								concatenatedDbPositionList.add(new Integer(position));
							}
						}
					}
					else {
						//search for old instance of database
						pos = dbNameList.indexOf(data[0].trim());
						if((new Integer(data[3])).intValue() > (new Integer((String) dbFilePrefixList.get(pos))).intValue()) {
							//this is a newer database
							if(data[1].equals("Target") && dbTypeList.get(pos).equals("Target")) {
								index = uniqueTargetDbNameList.indexOf(data[0].trim());
								targetDbPositionList.set(index, new Integer(position));
								FileLogger.getLogger().log(Level.INFO, "update target db position = " + position);
							}
							else {
								if(data[1].equals("Decoy") && dbTypeList.get(pos).equals("Decoy")) {
									index = uniqueDecoyDbNameList.indexOf(data[0].trim());
									decoyDbPositionList.set(index, new Integer(position));
									FileLogger.getLogger().log(Level.INFO, "update decoy db position = " + position);
								}
								else {
									if(data[1].equals("Concatenated Target + Decoy") && dbTypeList.get(pos).equals("Concatenated Target + Decoy")) {
										index = uniqueConcatenatedDbNameList.indexOf(data[0].trim());
										concatenatedDbPositionList.set(index, new Integer(position));
										FileLogger.getLogger().log(Level.INFO, "update concatenated db position = " + position);
									}	
								}
							}
						}
					}
					
					// Every current row is appended, repeats included. dbNameList can therefore
					// hold a name twice, while the unique lists hold it once.
					dbNameList.add(data[0].trim());
					dbTypeList.add(data[1].trim());
					dbDescriptionList.add(data[2].trim());
					dbFilePrefixList.add(data[3].trim());
					originalFileList.add(data[4].trim());
					isCurrentList.add(data[5].trim());
					parseRuleIdList.add(data[6].trim());
					// Rows with only seven columns have no decoy identifier and get "N/A". Fewer
					// than seven columns would throw ArrayIndexOutOfBoundsException.
					if(iSize <= 7) {
						decoyIdentifierList.add("N/A");
					}
					else {
						decoyIdentifierList.add(data[7].trim());
					}
					position++;
				}
			}
			
			// Close the file.
			bufRead.close();
		}	
		catch(IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, "Error input db info", e);
		}
		
		try {
			File inFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "parserules.txt");
			FileReader input  = new FileReader(inFile);	
			
			// Used to read the entire file and break it into lines on new lines
			BufferedReader bufRead = new BufferedReader(input);
			// Wait until the reader is ready when the file has content
			while(inFile.length() > 0 && !bufRead.ready()) {
				bufRead = new BufferedReader(input);
			}
			String line = null;
			String[] data = null;
			// Continue to read through the file line by line until the end of the file or a blank line
			while( ((line = bufRead.readLine() ) != null) && !line.trim().equals("")){
				int iSize= line.split("\\t").length;
				data = new String[iSize];
				data = line.split("\\t");
				//add to list
				ruleIdList.add(data[0]);
				ruleNameList.add(data[1]);
				geneIdExpList.add(data[2]);
				geneNameExpList.add(data[3]);
			}
			
			// Close the file.
			bufRead.close();
		}	
		catch(IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, "Error input parseRule", e);
		}		
		
		try {
			File inFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "hyperlinks.txt");
			FileReader input = new FileReader(inFile);
			
			// Used to read the entire file and break it into lines on new lines
			BufferedReader bufRead = new BufferedReader(input);
			// Wait until the reader is ready when the file has content
			while(inFile.length() > 0 && !bufRead.ready()) {
				bufRead = new BufferedReader(input);
			}
			String line = null;
			String[] data = null;
			// Continue to read through the file line by line until the end of the file or a blank line
			while( ((line = bufRead.readLine() ) != null) && !line.trim().equals("")){
				// The id and the association count must parse as integers. The count is what
				// removeDatabase decrements.
				data = new String[4];
				data = line.split("\\t");
				//add to list
				hyperlinkIdList.add(new Integer(data[0]));
				hyperlinkURLList.add(data[1]);
				hyperlinkDescList.add(data[2]);
				hyperlinkAssociationList.add(new Integer(data[3]));
			}
			bufRead.close();
		}	
		catch(IOException e) {
			FileLogger.getLogger().log(Level.SEVERE, "Error input hyperlinks", e);
		}
	}
	
	public void readProgramAnalysisHeaders() {
		daltaVioProteome.readProgramAnalysisHeaders();
	}
	
	public void setNormalParseStep() {
		daltaVioProteome.setNormalParseStep();
	}

	public void setRandomParseStep() {
		daltaVioProteome.setRandomParseStep();
	}

	public void setNonTargetParseStep() {
		daltaVioProteome.setNonTargetParseStep();
	}
	
	public int getTargetNumberPeptides(String _rFile) {
		return daltaVioProteome.getNormalNumberPeptides(_rFile);
	}
	
	public int getDecoyNumberPeptides(String _rFile) {
		return daltaVioProteome.getRandomNumberPeptides(_rFile);
	}	
	
	public void parseHeader(File _inFile, String _fileType, boolean _bSurveyMode) {
		// Sets the file type before parsing, so the parser sees the new type.
		setResultFileType(_fileType);
		daltaVioProteome.parseHeader(_inFile, _bSurveyMode);
	}

	public void parseHeader(File _inFile, boolean _bSurveyMode) {
		daltaVioProteome.parseHeader(_inFile, _bSurveyMode);
	}
	
	public void initProgressBarCurrent(int _iNumFiles) {
		// Progress calls do nothing until a parse method has supplied a panel.
		if(curWizardPanel != null) {
			curWizardPanel.initProgressBarCurrent(_iNumFiles);
		}
	}
	
	public void updateProgressBarCurrent(int _iNumFiles) {
		if(curWizardPanel != null) {
			curWizardPanel.updateProgressBarCurrent(_iNumFiles);
		}
	}
	
	public void setProgressBarCurrentIndeterminant(String sMessage) {
		if(curWizardPanel != null) {
			curWizardPanel.setProgressBarCurrentIndeterminant(sMessage);
		}
	}
	
	public void parseFile(File _inFile, String _sourceName, String _sampleName, String _replicateName, LabelPanel _parsePanel, String _fileType) {
		daltaVioProteome.setCurGroupName(_sampleName);
		daltaVioProteome.setCurReplicate(_replicateName);
		setResultFileType(_fileType);
		// The panel is stored before parsing so that progress updates made during the parse reach
		// it.
		curWizardPanel = _parsePanel;
		daltaVioProteome.parseFile2(_sourceName, _inFile);

		// Memory values are bytes divided twice by 1024, giving MB. For example, 268435456 bytes
		// logs as 256.0MB. R is the total parsed peptide count and NR the unique count.
		FileLogger.getLogger().log(Level.INFO, "parseFile: " + _inFile.toString() + "\n\tNum peptides target: R: " + daltaVioProteome.getNormalPeptides().getNumTotalParsedPeptides() + ", NR: " + daltaVioProteome.getNormalPeptides().getNumUniqueParsedPeptides() + "\n\tNum peptides decoy: R: " + daltaVioProteome.getRandomPeptides().getNumTotalParsedPeptides() + ", NR: " + daltaVioProteome.getRandomPeptides().getNumUniqueParsedPeptides() + "\n\tNum spectra: " + getNumRequestedSpectra()
			+ "\n\tMax memory: " + ((double) Runtime.getRuntime().maxMemory())/1024.0/1024.0 + "MB"
			+ "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");

	}		

	public void parseFile(File _inFile, String _sourceName, String _sampleName, String _replicateName, LabelPanel _parsePanel) {
		daltaVioProteome.setCurGroupName(_sampleName);
		daltaVioProteome.setCurReplicate(_replicateName);
		curWizardPanel = _parsePanel;
		daltaVioProteome.parseFile2(_sourceName, _inFile);
		
		FileLogger.getLogger().log(Level.INFO, "parseFile: " + _inFile.toString() + "\n\tNum peptides target: R: " + daltaVioProteome.getNormalPeptides().getNumTotalParsedPeptides() + ", NR: " + daltaVioProteome.getNormalPeptides().getNumUniqueParsedPeptides() + "\n\tNum peptides decoy: R: " + daltaVioProteome.getRandomPeptides().getNumTotalParsedPeptides() + ", NR: " + daltaVioProteome.getRandomPeptides().getNumUniqueParsedPeptides() + "\n\tNum spectra: " + getNumRequestedSpectra()
			+ "\n\tMax memory: " + ((double) Runtime.getRuntime().maxMemory())/1024.0/1024.0 + "MB"
			+ "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");

	}			
	
	public void parseMSIonsData(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
		curWizardPanel = _parsePanel;
		setResultFileType(_sFileFormat);
		daltaVioProteome.parseMSIonsData(_sourceName, _inFile);
		
		// Precursor intensity quantitation runs only during the normal parse step, after the ions
		// data is parsed.
		if(isUsePrecursorIntensity() && daltaVioProteome.isNormalParseStep()) {
			daltaVioProteome.processPrecursorIntensityQuant(_sourceName);
		}
		
		FileLogger.getLogger().log(Level.INFO, "parseFile: " + _inFile.toString() + "\n\tNum peptides target: R: " + daltaVioProteome.getNormalPeptides().getNumTotalParsedPeptides() + ", NR: " + daltaVioProteome.getNormalPeptides().getNumUniqueParsedPeptides() + "\n\tNum peptides decoy: R: " + daltaVioProteome.getRandomPeptides().getNumTotalParsedPeptides() + ", NR: " + daltaVioProteome.getRandomPeptides().getNumUniqueParsedPeptides() + "\n\tNum spectra: " + getNumRequestedSpectra()
			+ "\n\tMax memory: " + ((double) Runtime.getRuntime().maxMemory())/1024.0/1024.0 + "MB"
			+ "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");

	}			
	
	public void parseInstrumentFileForIsotopicQuantParentInfo(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
		curWizardPanel = _parsePanel;

		// Memory is logged before parsing here, whereas parseFile logs after it.
		FileLogger.getLogger().log(Level.INFO, "parseInstrumentFileForIsotopicQuantParentInfo: " + _inFile.toString() + "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");
		
		daltaVioProteome.parseInstrumentFileForIsotopicQuantParentInfo(_inFile, _sourceName, _sFileFormat);
	}		
	
	public void parseInstrumentFileForIsotopicQuantParentInfoMSModePass1(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
		curWizardPanel = _parsePanel;

		FileLogger.getLogger().log(Level.INFO, "parseInstrumentFileForIsotopicQuantParentInfoMSModePass1: " + _inFile.toString() + "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");
		
		daltaVioProteome.parseInstrumentFileForIsotopicQuantParentInfoMSModePass1(_inFile, _sourceName, _sFileFormat);
	}	

	public void parseInstrumentFileForIsotopicQuantParentInfoMSModePass2(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
		curWizardPanel = _parsePanel;

		FileLogger.getLogger().log(Level.INFO, "parseInstrumentFileForIsotopicQuantParentInfoMSModePass2: " + _inFile.toString() + "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");
		
		daltaVioProteome.parseInstrumentFileForIsotopicQuantParentInfoMSModePass2(_inFile, _sourceName, _sFileFormat);
	}	
	
	public void parseInstrumentFileForLabelFreeParentInfoPass1(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
		curWizardPanel = _parsePanel;
		FileLogger.getLogger().log(Level.INFO, "parseInstrumentFileForLabelFreeParentInfoPass1: " + _inFile.toString() + "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");
		
		daltaVioProteome.parseInstrumentFileForLabelFreeParentInfoPass1(_inFile, _sourceName, _sFileFormat);
	}
	
	public void parseInstrumentFileMSMSSpectra(File _inFile, String _sourceName, String _sFileFormat, LabelPanel _parsePanel) {
		curWizardPanel = _parsePanel;
		
		FileLogger.getLogger().log(Level.INFO, "parseInstrumentFileMSMSSpectra: " + _inFile.toString() + "\n\tFree memory: " + ((double) Runtime.getRuntime().freeMemory())/1024.0/1024.0 + "MB"
			+ "\n\tTotal memory: " + ((double) Runtime.getRuntime().totalMemory())/1024.0/1024.0 + "MB");
		
		daltaVioProteome.parseInstrumentFileMSMSSpectra(_inFile, _sourceName, _sFileFormat);
		// Same rule as parseMSIonsData: quantitation runs only in the normal parse step and only
		// after the spectra are parsed.
		if(isUsePrecursorIntensity() && daltaVioProteome.isNormalParseStep()) {
			daltaVioProteome.processPrecursorIntensityQuant(_sourceName);
		}
	}
}
