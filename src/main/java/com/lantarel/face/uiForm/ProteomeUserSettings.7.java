package com.lantarel.face.uiForm;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LogComponent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class ProteomeUserSettings 
	implements Serializable {

	private transient DaltaVioProteome daltaVioProteome;

	/*
	 * db description list
	 */
	private ArrayList dbNameList;
	private ArrayList dbTypeList;
	private ArrayList dbDescriptionList;
	private ArrayList dbFilePrefixList;
	private ArrayList originalFileList;
	private ArrayList isCurrentList;
	private ArrayList parseRuleIdList;
	private ArrayList decoyIdentifierList;

	private ArrayList uniqueTargetDbNameList;
	private ArrayList targetDbPositionList;
	private ArrayList uniqueDecoyDbNameList;
	private ArrayList decoyDbPositionList;
	private ArrayList uniqueConcatenatedDbNameList;
	private ArrayList concatenatedDbPositionList;

	/*
	 * cur db
	 */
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
	private ArrayList curDBHyperlinkIds;
	private ArrayList curGeneTypes;

	/*
	 * rule list
	 */
	private ArrayList ruleIdList;
	private ArrayList ruleNameList;
	private ArrayList geneIdExpList;
	private ArrayList geneNameExpList;

	// Hyperlink
	private ArrayList hyperlinkIdList;
	private ArrayList hyperlinkURLList;
	private ArrayList hyperlinkDescList;
	private ArrayList hyperlinkAssociationList;

	
	/**
	 * prepare a table for showing gene ids, gene names and gene types
	 * @return   
	 *       a String array representing the table header
	 */
	public String[] getRuleTableHeaderForConcat() {

		String[] ruleHeader = new String[3];
		ruleHeader[0] = "Protein ID";
		ruleHeader[1] = "Description";
		ruleHeader[2] = "Protein Type";

		return ruleHeader;
	}

	/**
	 * return a table to show gene ids/gene names
	 * @return
	 * a 2-d String array representing the table, the table is 2-column grid, first column is gene ids, the second column is gene names     
	 */
	public String[][] getRuleTableData() {

		// Row 0 holds the parse rules and rows 1..n hold one parsed header each; with 4 headers
		// the table has 5 rows.
		int size = curFastaHeaders.size() + 1;
		String[][] ruleData = new String[size][2];
		String cellStr = "";
		int ruleCount = 1;
		ruleData[0][0] = "parse rule: " + curIdExpRule;
		ruleData[0][1] = "parse rule: " + curNameExpRule;

		for (int i = 1; i < size; i++){
			// A cell is filled only when that row has a parsed value; otherwise it stays null.
			if (curGeneIds.size() >= i) ruleData[i][0] = (String)curGeneIds.get(i - 1);
			if (curGeneNames.size() >= i) ruleData[i][1] = (String)curGeneNames.get(i - 1);
		}
		
		return ruleData;
	}

	/**
	 * return a table to show gene ids/gene names/gene types
	 * @return
	 * a 2-d String array representing the table, the table is 3-column grid, first column is gene ids, the second column is gene names, the third column is gene types     
	 */
	public String[][] getRuleTableDataForConcat() {

		int size = curFastaHeaders.size() + 1;
		String[][] ruleData = new String[size][3];
		ruleData[0][0] = "parse rule: " + curIdExpRule;
		ruleData[0][1] = "parse rule: " + curNameExpRule;
		ruleData[0][2] = "gene type: TARGET/DECOY";

		for (int i = 1; i < size; i++){
			if (curGeneIds.size() >= i) {
				ruleData[i][0] = (String)curGeneIds.get(i - 1);
				// Ids and types are read together, so this relies on curGeneTypes being at least
				// as long as curGeneIds, which holds only for concatenated databases.
				ruleData[i][2] = (String)curGeneTypes.get(i - 1);
			}
			if (curGeneNames.size() >= i) ruleData[i][1] = (String)curGeneNames.get(i - 1);
		}
		
		return ruleData;
	}

	public boolean isFastaFile() {
		if (curSeqFile != null) {
			try {
				FileReader input = new FileReader(curSeqFile);
				BufferedReader bufRead = new BufferedReader(input);
				// Spins until the reader reports ready; only an empty file skips the wait.
				while (curSeqFile.length() > 0 && !bufRead.ready())
					bufRead = new BufferedReader(input);
				String line = null;
				int position = 0;

				curFastaHeaders.clear();
				while ((line = bufRead.readLine()) != null) {
					// At most 5 headers are taken from the start of the file.
					if (position >= 5) break;
					int index = line.indexOf(">");
					if (index == 0) {
						position++;
						curFastaHeaders.add(line.substring(1));
					}
				}
				bufRead.close();

				// sample further headers from the last part of the file
				RandomAccessFile rFile = new RandomAccessFile(curSeqFile,"r");
				// Second pass starts at 70% of the file length, so a FASTA file yields up to 5
				// headers from its start plus up to 5 from its tail. For a 1000-byte file the seek
				// lands at byte 700.
				long lFileSize = rFile.length();
				rFile.seek(new Double(lFileSize * 0.7).longValue());
				position = 0;
				// The seek usually lands mid-line, so this first partial line is discarded before
				// looking for headers.
				line = rFile.readLine();
				while ((line = rFile.readLine()) != null) {
					if (position >= 5) break;
					int index = line.indexOf(">");
					// Headers already taken in the first pass are skipped, so a file with 5 or
					// fewer headers gives no duplicates.
					if (index == 0 && !curFastaHeaders.contains(line.substring(1))) {
						position++;
						curFastaHeaders.add(line.substring(1));
					}
				}
				rFile.close();

				// A file with no line starting with ">" is not treated as FASTA and the parsed id,
				// name and type lists are left unchanged.
				if (curFastaHeaders.isEmpty()) {
					return false;
				} else {

					Iterator itr = curFastaHeaders.iterator();
					int iStringLength = 33;
					String strHeader;
					Pattern pattern;
					Matcher matcher;
					boolean found;
					curGeneIds.clear();
					curGeneNames.clear();
					curGeneTypes.clear();

					while (itr.hasNext()) {
						strHeader = (String) itr.next();
						// The id rule's group 1 is the id; a header that does not match gets an
						// empty id, so curGeneIds stays the same length as curFastaHeaders.
						pattern = Pattern.compile(curIdExpRule);
						matcher = pattern.matcher(strHeader);
						found = matcher.find();
						if (found) {
							String strId = matcher.group(1);
							curGeneIds.add(strId);
						} else {
							curGeneIds.add("");
						}

						pattern = Pattern.compile(curNameExpRule);
						matcher = pattern.matcher(strHeader);
						found = matcher.find();
						if (found) {
							String strName = matcher.group(1);
							// Names longer than 33 characters are cut to 33 and given " ..." for
							// display.
							if (strName.length() > iStringLength) strName = strName.substring(0, iStringLength) + " ...";
							curGeneNames.add(strName);
						} else {
							curGeneNames.add("");
						}

						// Gene types are filled only for concatenated databases, so curGeneTypes
						// is empty for the other types.
						if (getCurDbType().equals("Concatenated Target + Decoy")) {
							pattern = Pattern.compile(getCurDecoyIdentifier());
							// The decoy identifier is matched against the parsed id, not the whole
							// header; an empty id is always TARGET unless the identifier pattern
							// matches the empty string.
							matcher = pattern.matcher((String)curGeneIds.get(curGeneIds.size() - 1));
							found = matcher.find();
							if (found) {
								curGeneTypes.add("DECOY");
							} else {
								curGeneTypes.add("TARGET");
							}
						}
					}
					return true;
				}
			} catch (IOException e) {
				FileLogger.getLogger().log(
						Level.SEVERE,
						"input error",
						e);
			}
			// Reached only after an IOException, so a read failure still reports the file as
			// FASTA.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * check whether the parsed gene id's are unique or not
	 */
	public boolean isProteinIdUnique() {
		// Duplicates are counted with equals on the parsed ids, so two headers that both failed to
		// parse give two empty ids and make the result false.
		int size = curGeneIds.size();
		ArrayList alUniqueIds = new ArrayList();
		for (int i = 0; i < size; i++) {
			if (!alUniqueIds.contains(curGeneIds.get(i)))
				alUniqueIds.add(curGeneIds.get(i));
		}
		if (alUniqueIds.size() == size) {
			return true;
		} else {
			return false;
		}
	}

	private void indexDB(File _fastaFile, String _indexFilePath, LogComponent _log) {
		// The literal "N/A" marks a database without a decoy identifier and selects the index call
		// without one.
		if (!getCurDecoyIdentifier().equals("N/A")) {
			daltaVioProteome.indexFastaFile(curDbType, _fastaFile, curIdExpRule, curNameExpRule, getCurDecoyIdentifier(), _indexFilePath, _log);
		} else {
			daltaVioProteome.indexFastaFile(curDbType, _fastaFile, curIdExpRule, curNameExpRule, _indexFilePath, _log);
		}
	}

	private void copyDB(String _desFilePath) throws IOException {
		InputStream in = new FileInputStream(curSeqFile);
		OutputStream out = new FileOutputStream(new File(_desFilePath));

		byte[] buffer = new byte[1024];

		int bytesRead;
		// read from in to buffer
		while ((bytesRead = in.read(buffer)) >= 0)
			// write from buffer to out
			out.write(buffer, 0, bytesRead);

		out.close();
		in.close();
	}

	private void writeHyperlink(String _desFilePath) throws IOException {
		OutputStream fout = new FileOutputStream(_desFilePath);
		OutputStream bout = new BufferedOutputStream(fout);
		OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");

		Iterator itr = curDBHyperlinkIds.iterator();
		while (itr.hasNext()) {
			out.write(itr.next() + "\n");
		}

		out.flush();
		out.close();
	}

	public void readCurDbHyperlinkIds(String _localHyperlinkFilePath) {
		try {
			File inFile = new File(_localHyperlinkFilePath);

			if (inFile.exists()) {
				FileReader input = new FileReader(inFile);
				BufferedReader bufRead = new BufferedReader(input);
				while (inFile.length() > 0 && !bufRead.ready())
					bufRead = new BufferedReader(input);

				String line = null;
				curDBHyperlinkIds.clear();
				// Reading stops at the first blank line; every non-blank line must be an integer
				// or the Integer constructor throws.
				while ((line = bufRead.readLine()) != null) {
					if (!line.trim().equals(""))
						curDBHyperlinkIds.add(new Integer(line));
					else
						break;
				}

				bufRead.close();
			}
		} catch (IOException e) {
			FileLogger.getLogger().log(
					Level.SEVERE,
					"Error reading local hyperlinks",
					e);
		}
	}

	public void writeDBinfo(LogComponent log) {
		try {
			File outFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "dbinfo.txt");
			File ruleFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "parserules.txt");
			File hyperlinkFile = new File(getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + "hyperlinks.txt");
			int ruleId;

			/*
			 * Write the parse rule to global file
			 */
			if (curRuleIndex == -1) {
				OutputStream fout = new FileOutputStream(ruleFile, true);
				OutputStream bout = new BufferedOutputStream(fout);
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");

				ruleId = ruleIdList.size() + 1;
				out.append(ruleId + "\t" + curRuleDescr + "\t" + curIdExpRule + "\t" + curNameExpRule + "\n");

				out.flush();
				out.close();

				ruleIdList.add(new Integer(ruleId));
				ruleNameList.add(curRuleDescr);
				geneIdExpList.add(curIdExpRule);
				geneNameExpList.add(curNameExpRule);
			} else {
				ruleId = curRuleIndex + 1;
			}

			if (!getIsNewDatabase()) {
				// A database whose current name differs from the stored entry changes nothing
				// here; only dbinfo.txt is rewritten.
				if (dbNameList.get(curDbIndex).equals(curDbName)) {
					// Renew the fasta file
					if (getIsNewFastaFile() || 
							!parseRuleIdList.get(curDbIndex).equals(ruleId + ""))
					{
						dbNameList.add(curDbName);
						dbTypeList.add(curDbType);
						dbDescriptionList.add(curDbDescr);
						decoyIdentifierList.add(curDecoyIdentifier);
						
						// The version is the current prefix plus one, for example prefix "2" gives
						// files named name_3.fasta, .inx and .hlk.
						int version = new Integer((String) dbFilePrefixList.get(curDbIndex)).intValue() + 1;
						dbFilePrefixList.add(version + "");
						originalFileList.add(curSeqFile.toString());
						isCurrentList.add("1");
						// Only the newest row of a database is marked current; the previous row is
						// set to "0".
						isCurrentList.set(curDbIndex, "0");
						parseRuleIdList.add(ruleId + "");
						
						if (curDbType.equals("Target")) {
							int index = uniqueTargetDbNameList.indexOf(curDbName);
							// The position list for the type points to the newest row; indexOf
							// returns -1 if the name was never registered under this type, and set
							// then throws.
							targetDbPositionList.set(index, new Integer(dbNameList.size() - 1));
						}
						else if (curDbType.equals("Decoy")) {
							int index = uniqueDecoyDbNameList.indexOf(curDbName);
							decoyDbPositionList.set(index, new Integer(dbNameList.size() - 1));
						}
						else if (curDbType.equals("Concatenated Target + Decoy")) {
							int index = uniqueConcatenatedDbNameList.indexOf(curDbName);
							concatenatedDbPositionList.set(index, new Integer(dbNameList.size() - 1));
						}
						
						/*
						 * copy fasta
						 */
						String localSeqFileDir = getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + curDbName;
						String localSeqFilePath = localSeqFileDir + File.separatorChar + curDbName + "_" + version + ".fasta";
						copyDB(localSeqFilePath);

						/*
						 * index fasta
						 */
						String localIndexFilePath = localSeqFileDir + File.separatorChar + curDbName + "_" + version + ".inx";
						// The index is built from the local copy, so the copy has to finish first.
						indexDB(new File(localSeqFilePath), localIndexFilePath, log);

						/*
						 * write hyperlink
						 */
						String localHyperlinkFilePath = localSeqFileDir + File.separatorChar + curDbName + "_" + version + ".hlk";
						writeHyperlink(localHyperlinkFilePath);
					}
					// Only update the DB information
					else
					{
						dbTypeList.set(curDbIndex, curDbType);
						dbDescriptionList.set(curDbIndex, curDbDescr);
						decoyIdentifierList.set(curDbIndex, curDecoyIdentifier);
						
						int version = new Integer((String) dbFilePrefixList.get(curDbIndex)).intValue();

						String localSeqFileDir = getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + curDbName;
						String localHyperlinkFilePath = localSeqFileDir + File.separatorChar + curDbName + "_" + version + ".hlk";
						writeHyperlink(localHyperlinkFilePath);
					}
				}

				// dbinfo.txt is rewritten in full from the lists, so every db list must stay the
				// same length as dbNameList.
				OutputStream fout = new FileOutputStream(outFile);
				OutputStream bout = new BufferedOutputStream(fout);
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
				Iterator itr = dbNameList.iterator();
				int index = 0;
				while (itr.hasNext()) {
					// A space follows the tab before the isCurrent column; the appended line in
					// the new-database branch keeps the same spacing.
					out.write(itr.next() + "\t" + dbTypeList.get(index) + "\t" + dbDescriptionList.get(index) + "\t" + dbFilePrefixList.get(index) + "\t" + originalFileList.get(index) + "\t " + isCurrentList.get(index) + "\t" + parseRuleIdList.get(index) + "\t" + decoyIdentifierList.get(index) + "\n");
					index++;
				}

				out.flush();
				out.close();

			} else {

				dbNameList.add(curDbName);
				dbTypeList.add(curDbType);
				dbDescriptionList.add(curDbDescr);
				dbFilePrefixList.add("1");
				originalFileList.add(curSeqFile.toString());
				isCurrentList.add("1");
				parseRuleIdList.add(ruleId + "");
				decoyIdentifierList.add(curDecoyIdentifier);

				if (curDbType.equals("Target")) {
					uniqueTargetDbNameList.add(curDbName);
					targetDbPositionList.add(new Integer(dbNameList.size() - 1));
				}
				else if (curDbType.equals("Decoy")) {
					uniqueDecoyDbNameList.add(curDbName);
					decoyDbPositionList.add(new Integer(dbNameList.size() - 1));
				}
				else if (curDbType.equals("Concatenated Target + Decoy")) {
					uniqueConcatenatedDbNameList.add(curDbName);
					concatenatedDbPositionList.add(new Integer(dbNameList.size() - 1));
				}


				/*
				 * 1. write db info
				 */
				OutputStream fout = new FileOutputStream(outFile, true);
				OutputStream bout = new BufferedOutputStream(fout);
				OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
				out.append(curDbName + "\t" + curDbType + "\t" + curDbDescr + "\t" + "1" + "\t" + curSeqFile + "\t " + "1" + "\t" + ruleId + "\t" + curDecoyIdentifier + "\n");

				out.flush();
				out.close();

				/*
				 * 2. create db folder
				 */
				String localSeqFileDir = getSharedProgramFilesFolder() + File.separatorChar + "dbs" + File.separatorChar + curDbName;
				String localSeqFilePath = localSeqFileDir + File.separatorChar + curDbName + "_1" + ".fasta";

				(new File(localSeqFileDir)).mkdir();

				// Copy, index and hyperlink files are written only if the folder exists, but the
				// database is already recorded in the lists and in dbinfo.txt.
				if ((new File(localSeqFileDir)).exists()) {
					/*
					 * 3. copy fasta
					 */
					copyDB(localSeqFilePath);

					/*
					 * 4. index fasta
					 */
					String localIndexFilePath = localSeqFileDir + File.separatorChar + curDbName + "_1" + ".inx";
					indexDB(new File(localSeqFilePath), localIndexFilePath, log);

					/*
					 * 5. write hyperlink
					 */
					String localHyperlinkFilePath = localSeqFileDir + File.separatorChar + curDbName + "_1" + ".hlk";
					writeHyperlink(localHyperlinkFilePath);

				}
			}

			/*
			 * Write the hyperlinks to global file
			 */
			OutputStream fout = new FileOutputStream(hyperlinkFile);
			OutputStream bout = new BufferedOutputStream(fout);
			OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
			Iterator itr = hyperlinkIdList.iterator();
			int index = 0;
			while (itr.hasNext()) {
				out.write(itr.next().toString() + "\t" + hyperlinkURLList.get(index) + "\t" + hyperlinkDescList.get(index) + "\t" + hyperlinkAssociationList.get(index).toString() + "\n");
				index++;
			}

			out.flush();
			out.close();

		} catch (IOException e) {
			FileLogger.getLogger().log(
					Level.SEVERE,
					"Error writing db info",
					e);
			new JOptionPane();
			JOptionPane.showMessageDialog(null, "Error occured when writing db info to file", "Alert", JOptionPane.ERROR_MESSAGE);
		}
	}
}
