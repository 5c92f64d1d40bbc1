/*
 * Reads a ProteinPilot group XML file and feeds its search settings, modifications, peptide
 * matches and MS/MS peak lists into a PeptideParser. Each pass asks the extractor for one element
 * name (SEARCH, USE_SPECTRUM, SPECTRUM, SEQUENCE or USE_SPECTRUM1), walks the flat element list in
 * document order, and attaches child elements to the most recently opened parent. State shared
 * between calls is curFile, the lazily built alSearches and htModifications caches, the per-parse
 * query counter, and the running mod-symbol counter. Headers must be parsed before peptides,
 * because match modifications are resolved through the parser's surveyed modifications.
 * addSurveyedModification is only called during a survey-mode header pass.
 */
package DaltaVio.Parsers;

import CoreData.Unimod.UnimodModifications;

import DaltaVio.Core.Masses;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.Parsers.XML.ProteinPilotXMLElementExtractor;
import DaltaVio.Parsers.XML.XMLElement;
import DaltaVio.Utils.InputValidation;

import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Pattern;

public class ProteinPilotGroupXMLParser{
	
	private PeptideParser peptideParser;
	
	/**
	 * Built on demand by parseSearchInstances and indexed by the zero-based file number that
	 * getFileNum derives; once built it is reused by setFileInfo and getSourceFileNames.
	 */
	private ArrayList<Search> alSearches;
	private ArrayList<Spectrum> alSpectra;
	/**
	 * Keyed by the SEQUENCE element's xml:id and replaced on every loadProteinElements call;
	 * addPeptides uses it to find protein ids for a match sequence.
	 */
	private Hashtable<String, Peptide> htPeptides;	
	/**
	 * Filled on the first header parse only; later header calls reuse it, even for a different
	 * file.
	 */
	private Hashtable<String, Modifications> htModifications;
	
	/**
	 * Reset to 0 by each public parse entry point and incremented once per spectrum that yields an
	 * accepted peptide, giving the progress-bar position.
	 */
	private int iNumQueries;
	
	/**
	 * Stored as the residue of N- and C-terminal ModFeatures, which have no real residue.
	 */
	private final static Character nTerminalCharacter = (char) 8747;
	private final static Character cTerminalCharacter = (char) 8734;
		
	private ProteinPilotXMLElementExtractor extractor;

    /**
     * Matches a dot-free prefix followed by three dot-separated digit groups, e.g. "run.12.14.2"
     * captures 12, 14 and 2.
     */
    final Pattern pScanStartEnd = Pattern.compile("[^\\.]+\\.(\\d+)\\.(\\d+)\\.(\\d+)");
	
	/**
	 * Reads nothing here; searches, modifications and spectra are loaded lazily by the parse
	 * calls.
	 */
	public ProteinPilotGroupXMLParser(PeptideParser _pParser){
		peptideParser=_pParser;
		extractor = new ProteinPilotXMLElementExtractor();
		iNumQueries=0;
	}
	
	/**
	 * curFile must be assigned before getFileNum, which reads curFile rather than its argument and
	 * strips any ~FILE suffix, so the extractor later opens the real file. In survey mode the
	 * result file is not registered with the peptide parser.
	 */
	private Search setFileInfo(File _inFile, boolean _bSurveyMode){
		curFile = _inFile;
		int iFileNum = getFileNum(_inFile);
		
		if(alSearches==null){
			parseSearchInstances();
		}
		
		Search search=alSearches.get(iFileNum);
		String sFormattedSource=formatSourceFileName(search.original_file);
		String resultFile = _inFile.getAbsolutePath();
		if(!_bSurveyMode){
			peptideParser.setResultFileName(resultFile);
			peptideParser.addDbSearchHeader(resultFile, sFormattedSource);
		}
		return search;
	}

	/**
	 * Header pass: picks the search for the file, loads the modification list once, then registers
	 * the enzyme and each modification with the peptide parser.
	 */
	public void parseProteinPilotHeaders(File _inFile,boolean _bSurveyMode){
		
		if(_inFile==null){
			FileLogger.getLogger().log(Level.SEVERE,"Cannot find input file: "+_inFile);
			return;
		}
		
		Search search=setFileInfo(_inFile,_bSurveyMode);

        if(htModifications==null)
        {
    		parseModificationElements();
        }
		
		processProteinPilotParams(search,_bSurveyMode);
	}
	
	/**
	 * In survey mode each modification is only recorded as surveyed; otherwise it gets a symbol
	 * and is registered under a mass-tagged name.
	 */
	private void processProteinPilotParams(Search search, boolean _bSurveyMode){
		
		if(!_bSurveyMode)
			peptideParser.setEnzyme(search.digestion);
		
		for(String sMod: htModifications.keySet()){
			Modifications modFeature = htModifications.get(sMod);
			// A symbol is drawn for every modification, even in survey mode, and Hashtable key
			// order is unspecified, so which modification gets which symbol depends on hash order.
			char modSymbol=this.getModSymbol();
			
			String formatedModName = modFeature.getModName();
			
			// Example: mass 15.9949 gives "Name[+15.9949]"; mass -18.0106 or 0.0 takes the else
			// branch, giving "Name[-18.0106]" or "Name[0.0]".
			if(modFeature.getMass()>0){
				formatedModName+="[+"+modFeature.getMass()+"]";
			}else{
				formatedModName+="["+modFeature.getMass()+"]";
			}
			
			if(_bSurveyMode){
				peptideParser.addSurveyedModification(sMod, modFeature);
			}else{
				peptideParser.processIndividualMod(modSymbol, formatedModName, modFeature.getMass(), modFeature.getChemFormula());
			}
		}		
	}
	
	/**
	 * Loads spectra, matches and peptide-protein links from the file and pushes accepted peptides
	 * into the peptide parser.
	 */
	public void parseProteinPilotPeptides(File _inFile){
		iNumQueries=0;
		if(_inFile==null){
			FileLogger.getLogger().log(Level.SEVERE,"Cannot find input file: "+_inFile);
			return;
		}
		setFileInfo(_inFile,false);
		loadPeptidesValues();
	}
		
	/**
	 * Loads each spectrum's peak list for the file; the ~FILE suffix is handled by setFileInfo.
	 */
	public void parseProteinPilotMSIonsData(File _inFile){
		iNumQueries=0;
		if(_inFile==null){
			FileLogger.getLogger().log(Level.SEVERE,"Cannot find input file: "+_inFile);
			return;
		}
		setFileInfo(_inFile,false);
		parseProteinPilotMSIonsData();
	}
	
	/**
	 * The extractor fills elementList with the requested elements; the list is cleared after use.
	 */
	private void parseProteinPilotMSIonsData(){
		iNumQueries=0;

        List<XMLElement> elementList = new ArrayList<XMLElement>();
        extractor.fetchElements(curFile.toURI().toString(), "USE_SPECTRUM1", elementList);
		loadMSIonsData(elementList);
        elementList.clear();
	}

	/**
	 * Each line must hold exactly three tab-separated fields (mass, an integer, intensity); other
	 * lines are skipped. The arrays are sized to the line count, so only the first iNumPeaks
	 * entries are valid. For example, 10 lines with 2 malformed give arrays of length 10 with 8
	 * peaks.
	 */
	private void processMSIonsData(String sSpectrumID, String sIonsData){
		String[] sLines = sIonsData.split("\n");
		
		double[] dMasses = new double[sLines.length];
		double[] dIntensities = new double[sLines.length];
		int iNumPeaks=0;
		for(int i=0;i<sLines.length;i++){
			String[] sMSMSData = sLines[i].split("\t");
			if(sMSMSData.length!=3){
				continue;
			}
			double dMass = InputValidation.getNewDouble(sMSMSData[0]);
			// The middle column is parsed and its value dropped; only mass and intensity are kept.
			InputValidation.getNewInteger(sMSMSData[1]);
			double dInt = InputValidation.getNewDouble(sMSMSData[2]);
			
			dMasses[iNumPeaks]=dMass;
			dIntensities[iNumPeaks++]=dInt;					
		}
		peptideParser.addMSIonsData(sSpectrumID, dMasses, dIntensities, iNumPeaks);
	}
	
	/**
	 * Every SPECTRUM element's xml:id and text body are handed to processMSIonsData; other element
	 * names are ignored.
	 */
	private void loadMSIonsData(List<XMLElement> elements){
		String curSpectrumId = null;
		for (int i = 0; i < elements.size(); i++)
        {
            XMLElement element = (XMLElement)elements.get(i);
            if(element==null){
            	continue;
            }
            if(element.getQName().equals("SPECTRUM"))
            {
            	//get spectrum id
            	String strValue = element.getElementAttributeValue(element,"SPECTRUM","xml:id");
            	curSpectrumId = strValue;
            	
            	String sMSMSIons = element.getData();
            	processMSIonsData(curSpectrumId, sMSMSIons);            	
            }            
        }
	}
	
	private String getResultFileName(File _inFile)
	{
		return _inFile.getAbsolutePath();
	}
	
	/**
	 * Returns the absolute path as given, with no ~FILE suffix stripping.
	 */
	public String parseResultFileName(File _inFile)
	{
		return getResultFileName(_inFile);
	}
	
	/**
	 * Rebuilds alSearches from the given file on every call instead of reusing the cache, and does
	 * not call getFileNum, so the path goes to the extractor unchanged.
	 */
	public ArrayList<String> parseSourceFileNames(File _inFile){
		if(_inFile==null){
			FileLogger.getLogger().log(Level.SEVERE,"Cannot find input file: "+_inFile);
			return null;
		}
		
		curFile = _inFile;
		
		parseSearchInstances();
		
		ArrayList<String> sourceFileNames = getSourceFileNames();
		
		return sourceFileNames;
	}
	
	/**
	 * Reads curFile, not the argument. Example: ".../run.xml~FILE2" sets curFile to ".../run.xml"
	 * and returns 1; a path without the suffix returns 0 and leaves curFile alone.
	 */
	private int getFileNum(File _inFile){
		int iFileNum=0;
		if(curFile.getAbsolutePath().matches(".*~FILE\\d+")){
			String[] sToks= curFile.getAbsolutePath().split("~FILE");					
			curFile = new File(sToks[0]);
			iFileNum = Integer.parseInt(sToks[1])-1;
		}
		return iFileNum;	
	}
	
	/**
	 * The zero-based file number indexes the de-duplicated source name list, not alSearches.
	 */
	public String parseSourceFileName(File _inFile){
		if(_inFile==null){
			FileLogger.getLogger().log(Level.SEVERE,"Cannot find input file: "+_inFile);
			return null;
		}
			
		curFile = _inFile;
		int iFileNum=this.getFileNum(_inFile);
		
		ArrayList<String> alSourceFiles = getSourceFileNames();
		
		String sourceFileName=alSourceFiles.get(iFileNum);
		
		return sourceFileName;
	}
	
	/**
	 * De-duplicates while keeping first-seen order, so searches that share an originalfilename
	 * give one entry; four searches over two peak lists yield two names.
	 */
	private ArrayList<String> getSourceFileNames(){
		if(alSearches==null){
			parseSearchInstances();
		}
		
		ArrayList<String> alSourceFiles= new ArrayList<String>();
		for(int i=0;i<alSearches.size();i++){
			Search search =  alSearches.get(i);
			
			String sFormattedSource = formatSourceFileName(search.original_file);
			
			if(!alSourceFiles.contains(sFormattedSource)){
				alSourceFiles.add(sFormattedSource);
			}
		}
		return alSourceFiles;
	}
	
	/**
	 * Keeps the last path segment, splitting on either slash, up to its final dot, e.g.
	 * "C:\data\run01.wiff" becomes "run01".
	 */
	private String formatSourceFileName(String _sSourceFilePath){
		String sRetString =_sSourceFilePath;			
		String tempArray[] = _sSourceFilePath.split("[\\\\/]");
		
		if(tempArray.length>0){
			String sourceFileName=tempArray[tempArray.length-1];
			sRetString = sourceFileName.substring(0,sourceFileName.lastIndexOf("."));			
		}	
		return sRetString;
	}
	
	/**
	 * A missing type attribute becomes "", which MassTolerance treats as unrecognized with value
	 * -1.
	 */
	private MassTolerance getMassTolerance(XMLElement element, String sMSType){
		String strValue;
		strValue = element.getElementAttributeValue(element,sMSType,"type");
		String sType=strValue!=null?strValue:"";
		strValue = element.getElementAttributeValue(element,sMSType,"value");
		double dValue= InputValidation.getNewDouble(strValue);
		MassTolerance tolerance =new MassTolerance(sType, dValue);
		return tolerance;
	}
	
	/**
	 * SEARCH elements open new Search objects; PARAMETERS, tolerance, PEAKLIST and UI_DIGESTION
	 * elements fill the latest one, so a SEARCH must come before its children.
	 */
	private void parseSearchInstances(){
		alSearches=new ArrayList();
			
		Search curSearch=null;		
		int iNumSearches=0;
		
        List<XMLElement> elementList = new ArrayList<XMLElement>();
        extractor.fetchElements(curFile.toURI().toString(), "SEARCH", elementList);
        
		for (int i = 0; i < elementList.size(); i++)
        {
            XMLElement element = (XMLElement)elementList.get(i);
            if(element==null){
            	continue;
            }           
            if(element.getQName().equals("SEARCH"))
            {
            	// Search types alternate by position: the 1st, 3rd, ... SEARCH are Fraglet and the
            	// 2nd, 4th, ... are Taglet.
            	if(iNumSearches%2==0)//fraglet
            	{
            		curSearch=new Search(Search.SEARCH_TYPE_FRAGLET);
            	}else{
            		curSearch=new Search(Search.SEARCH_TYPE_TAGLET);
            	}
            	
            	//get data
            	String strValue = element.getElementAttributeValue(element,"SEARCH","xml:id");
            	curSearch.search_id=strValue;  
            	alSearches.add(curSearch);
            	iNumSearches++;
            }else if(element.getQName().equals("PARAMETERS")){
            	boolean bVal=false;
            	String strValue = element.getElementAttributeValue(element,"PARAMETERS","separate_searches");
            	// Only the exact text "true" sets the flag; anything else leaves it false.
            	if(strValue.equals("true")){
            		bVal=true;
            	}
            	curSearch.separate_searches= bVal;
            }else if(element.getQName().equals("MSTOLERANCE")){
            	curSearch.ms_tolerance= getMassTolerance(element, "MSTOLERANCE");
			}else if(element.getQName().equals("MSMSTOLERANCE")){
            	curSearch.msms_tolerance= getMassTolerance(element, "MSMSTOLERANCE");
            }else if(element.getQName().equals("PEAKLIST")){
            	String strValue = element.getElementAttributeValue(element,"PEAKLIST","filenumber");
				curSearch.file_number=InputValidation.getNewInteger(strValue);
				strValue = element.getElementAttributeValue(element,"PEAKLIST","partnumber");
				curSearch.part_number=InputValidation.getNewInteger(strValue);
				strValue = element.getElementAttributeValue(element,"PEAKLIST","originalfilename");
				curSearch.original_file=strValue;
            }else if(element.getQName().equals("UI_DIGESTION")){
            	curSearch.digestion=element.getData();
            }            
        }		
	}
	
	/**
	 * Spectra and matches are loaded first and protein links second, and both must exist before
	 * addPeptides reads alSpectra and htPeptides.
	 */
	private void loadPeptidesValues(){		

        List<XMLElement> elementList = new ArrayList<XMLElement>();
        extractor.fetchElements(curFile.toURI().toString(), "SPECTRUM", elementList);
        
		loadSpectraAndMatchElements(elementList);
        elementList.clear();
        
        extractor.fetchElements(curFile.toURI().toString(), "SEQUENCE", elementList);
		loadProteinElements(elementList);
        elementList.clear();

		addPeptides();		
	}
	
	/**
	 * Neutral mass from m/z: mz*z minus z hydrogens, e.g. mz 500.5 at charge 2 gives 1001 -
	 * 2*HYDROGEN_MONO.
	 */
	private double getMr(double _dMz, int charge){
		double theoreticalMR = _dMz*charge-(Masses.HYDROGEN_MONO*charge);
		return theoreticalMR;
	}
	
	/**
	 * Adds one HYDROGEN_MONO back to the getMr result, giving the singly charged mass.
	 */
	private double getMh(double _dMz, int charge){
		double theoreticalMR = _dMz*charge-(Masses.HYDROGEN_MONO*charge)+Masses.HYDROGEN_MONO;
		return theoreticalMR;
	}	
	
	/**
	 * For each spectrum, reports up to its first two matches as ranks 1 and 2, then sets
	 * spectrum-level charge, mass and retention time if any of them was accepted.
	 */
	private void addPeptides(){
		
		for(int i=0;i<alSpectra.size();i++){
			Spectrum curSpectrum = alSpectra.get(i);
			// Example: 5 matches gives 2 and 1 match gives 1; a spectrum with no matches is
			// skipped.
			int iMaxSize=curSpectrum.alMatches.size()>=2?2:curSpectrum.alMatches.size();
			if(iMaxSize==0)
			{
				continue;
			}
			// Because at least one match is processed, this is always overwritten by the rank-1
			// match's charge.
			int iTopCharge=curSpectrum.charge;
			boolean bPass=false;
			for(int j=0;j<iMaxSize;j++){
				Match curMatch=curSpectrum.alMatches.get(j);
				
				if(j==0){
					iTopCharge=curMatch.charge;
				}
				
				//build the modification string from the match's mod features
				String sPepMods=getModString(curMatch,false);
				curMatch.mod_string=sPepMods;
				
				double theoreticalMR = getMr(curMatch.mz, curMatch.charge);
				
				// The observed mass uses the match's charge, not the spectrum's, so both masses
				// share the same charge state.
				double observedMR = getMr(curSpectrum.precursor_mass, curMatch.charge);
				
				// Positive when the match m/z converts to a heavier mass than the precursor.
				double massDelta = theoreticalMR - observedMR; 
				int iNumMatchedIons=0;
				
				boolean bThisPass=false;	
				ArrayList<String> seqIds;
				// Sequences with no SEQUENCE entry are reported with an empty protein list.
				if(htPeptides.containsKey(curMatch.seq)){
					seqIds=htPeptides.get(curMatch.seq).protein_ids;
				}else{
					seqIds=new ArrayList<String>();
				}
				// Any exception from addPeptide counts as rejected, so one bad match does not stop
				// the loop.
				try{
					bThisPass = peptideParser.addPeptide(curSpectrum.spectrum_id,(j+1), theoreticalMR,massDelta,iNumMatchedIons,curMatch.score,curMatch.seq,curMatch.mod_string,seqIds);
				}catch(Exception e){
					bThisPass=false;					
				}
				
				if(bThisPass){
					peptideParser.setDbSearchPeptideProb(curSpectrum.spectrum_id, curMatch.seq, curMatch.mod_string, curMatch.confidence,"XML_PROTEIN_PILOT");
				}

				bPass=bPass||bThisPass;
			}
			
			// A top charge of -1 aborts the whole parse rather than skipping the spectrum.
			if(iTopCharge==-1){
				throw new RuntimeException("ILLEGAL: negative charge still??");
			}
			
			// Spectrum-level values are set only once some match was accepted; the precursor mass
			// is converted with the rank-1 charge.
			if(bPass){
				double dObservedMr = getMr(curSpectrum.precursor_mass, iTopCharge );
				peptideParser.setDBSearchQueryCharge(curSpectrum.spectrum_id, iTopCharge);
				peptideParser.setDBSearchQueryExptMass(curSpectrum.spectrum_id, dObservedMr);
				peptideParser.setMSSpectraObsMass(curSpectrum.spectrum_id, curSpectrum.precursor_mass);
				
				peptideParser.setMSSpectraCharge(curSpectrum.spectrum_id, iTopCharge);
				peptideParser.setMSSpectraExptMass(curSpectrum.spectrum_id, dObservedMr);
				peptideParser.setMSSpectraRetentionTimeInSeconds(curSpectrum.spectrum_id, curSpectrum.precursor_elution);
				
				peptideParser.updateProgressBarCurrent(++iNumQueries);

			}

		}		
	}
	
	/**
	 * Each SEQUENCE element opens a Peptide; the PEPTIDE match ids and PROTEIN_CONTEXT protein ids
	 * that follow belong to it until the next SEQUENCE.
	 */
	private void loadProteinElements(List<XMLElement> elements){
		htPeptides =new Hashtable();
		Peptide curPeptide=null;
		for (int i = 0; i < elements.size(); i++)
        {
            XMLElement element = (XMLElement)elements.get(i);
            if(element==null){
            	continue;
            }
            if(element.getQName().equals("SEQUENCE"))
            {
            	curPeptide=new Peptide();
            	
            	//get data
            	String strValue = element.getElementAttributeValue(element,"SEQUENCE","xml:id");
            	curPeptide.seq=strValue;
            	// A repeated xml:id replaces the earlier Peptide in the map.
            	htPeptides.put(curPeptide.seq,curPeptide);   
            	
            }else if(element.getQName().equals("PEPTIDE")){
            	//get match ids            	
            	String strValue = element.getElementAttributeValue(element,"PEPTIDE","matches");
            	curPeptide.addMatchIDs(strValue);
            	
            }else if(element.getQName().equals("PROTEIN_CONTEXT")){            
            	//get protein ids            	
            	String strValue = element.getElementAttributeValue(element,"PROTEIN_CONTEXT","protein");
            	curPeptide.addProtein(strValue);
            }         
        }
	}
	
	/**
	 * Modification names are collected from the USE_SPECTRUM elements.
	 */
	private void parseModificationElements(){
	        List<XMLElement> elementList = new ArrayList<XMLElement>();
	        extractor.fetchElements(curFile.toURI().toString(), "USE_SPECTRUM", elementList);
		   loadModificationElements(elementList);
	        elementList.clear();
	}
	
	/**
	 * Builds the name-to-Modifications map. Duplicate names collapse to one entry, and null or
	 * empty mod attributes are skipped.
	 */
	private void loadModificationElements(List<XMLElement> elements){
		
		htModifications = new Hashtable<String, Modifications>();

		for (int i = 0; i < elements.size(); i++)
        {
            XMLElement element = (XMLElement)elements.get(i);
            if(element==null){
            	continue;
            }           
            // contains() admits both MOD_FEATURE and TERM_MOD_FEATURE; each is read under its own
            // element name below.
            if( element.getQName().contains("MOD_FEATURE"))
            {
            	//get data
				String strValue;
				if( element.getQName().equals("MOD_FEATURE"))
            	{	
            		strValue=element.getElementAttributeValue(element,"MOD_FEATURE","mod");            		             		
            	}else{
            		strValue=element.getElementAttributeValue(element,"TERM_MOD_FEATURE","mod");
            	}
            	
            	if(strValue==null || strValue.equals("")){
            		continue;
            	}
            	Modifications uMod = peptideParser.getModification(strValue);
            	
            	// An unknown name still gets an entry with only its name set, so it is registered
            	// later; its mass is whatever a new Modifications holds.
            	if(uMod==null){
            		System.out.println("Mod not found: "+strValue);            		
            		
            		uMod= new Modifications();
            		uMod.setModName(strValue);
	            	htModifications.put(strValue,uMod);
            	}else{
            		htModifications.put(strValue,uMod);
            	}
            }            
        }		
	}	

	/**
	 * SPECTRUM opens a spectrum, MATCH attaches to the latest spectrum, and mod features attach to
	 * the latest match, so document order must nest them.
	 */
	private void loadSpectraAndMatchElements(List<XMLElement> elements){	
		alSpectra =new ArrayList<Spectrum>();
		Spectrum curSpectrum=null;
		Match curMatch=null;
		
		for (int i = 0; i < elements.size(); i++)
        {
            XMLElement element = (XMLElement)elements.get(i);
            if(element==null){
            	continue;
            }
            
            if(element.getQName().equals("SPECTRUM"))
            {
            	curSpectrum=new Spectrum();
            	
            	//get data
            	String strValue = element.getElementAttributeValue(element,"SPECTRUM","xml:id");
            	curSpectrum.spectrum_id=strValue;
            	strValue = element.getElementAttributeValue(element,"SPECTRUM","charge");
            	curSpectrum.charge=InputValidation.getNewInteger(strValue);
            	strValue = element.getElementAttributeValue(element,"SPECTRUM","elution");
            	curSpectrum.elution=InputValidation.getNewDouble(strValue);
            	strValue = element.getElementAttributeValue(element,"SPECTRUM","precursorelution");
            	curSpectrum.precursor_elution=InputValidation.getNewDouble(strValue);
            	// Scaled by 60 because the value is later passed to
            	// setMSSpectraRetentionTimeInSeconds, e.g. 12.5 becomes 750.0; a value of -1 is
            	// left as is.
            	if(curSpectrum.precursor_elution!=-1){
            		curSpectrum.precursor_elution*=60;
            	}
            	
            	strValue = element.getElementAttributeValue(element,"SPECTRUM","precursormass");
            	curSpectrum.precursor_mass=InputValidation.getNewDouble(strValue);
            	strValue = element.getElementAttributeValue(element,"SPECTRUM","precursorsignal");
            	curSpectrum.precursor_signal=InputValidation.getNewDouble(strValue);
            	
            	alSpectra.add(curSpectrum);
            }else if(element.getQName().equals("MATCH")){
            	
            	curMatch = new Match();
				String strValue = element.getElementAttributeValue(elements.get(i),"MATCH","charge");
				curMatch.charge=InputValidation.getNewInteger(strValue);
				strValue = element.getElementAttributeValue(elements.get(i),"MATCH","confidence");
				curMatch.confidence=InputValidation.getNewDouble(strValue);
				strValue = element.getElementAttributeValue(elements.get(i),"MATCH","da_delta");
				curMatch.mass_delta_da=InputValidation.getNewDouble(strValue);
				strValue = element.getElementAttributeValue(elements.get(i),"MATCH","eval");
				curMatch.eval=InputValidation.getNewDouble(strValue);
				strValue = element.getElementAttributeValue(elements.get(i),"MATCH","mz");
				curMatch.mz=InputValidation.getNewDouble(strValue);
				strValue = element.getElementAttributeValue(elements.get(i),"MATCH","score");
				curMatch.score=InputValidation.getNewDouble(strValue);
				strValue = element.getElementAttributeValue(elements.get(i),"MATCH","seq");
				curMatch.seq=strValue;
				strValue = element.getElementAttributeValue(elements.get(i),"MATCH","xml:id");
				curMatch.match_id=InputValidation.getNewInteger(strValue);
				strValue = element.getElementAttributeValue(elements.get(i),"MATCH","searches");
				curMatch.searches=strValue;
            	
            	curSpectrum.alMatches.add(curMatch);
            	
            }else if(element.getQName().equals("TERM_MOD_FEATURE")){
		    	String sMod;
				sMod=element.getElementAttributeValue(elements.get(i),"TERM_MOD_FEATURE","mod");					
				int iPos=InputValidation.getNewInteger(element.getElementAttributeValue(elements.get(i),"TERM_MOD_FEATURE","pos"));
				// Features whose mod name has no surveyed match are dropped, leaving that position
				// unmodified in the mod string.
				Modifications uMod=peptideParser.getMatchingSurveyedModification(sMod);
				if(uMod==null){
					continue;
				}
            	curMatch.addTermModFeature(uMod, iPos);            	
            }else if(element.getQName().equals("MOD_FEATURE")){
            	String sMod;
				sMod=element.getElementAttributeValue(elements.get(i),"MOD_FEATURE","mod");					
				int iPos=InputValidation.getNewInteger(element.getElementAttributeValue(elements.get(i),"MOD_FEATURE","pos"));
				Modifications uMod=peptideParser.getMatchingSurveyedModification(sMod);
				if(uMod==null){
					continue;
				}
            	curMatch.addModFeature(uMod, iPos);            	          	
            }	
                     
        }
	}		

	/**
	 * Writes each feature's symbol at its position in an all-'0' array. A feature whose resolved
	 * name has no symbol (0) leaves its slot as '0'. Example: "PEPTIDE" with a mod at pos 3 whose
	 * symbol is '!' gives "000!00000".
	 */
	private String getModString(Match _curMatch, boolean _bStatic){
		
		Double dModMass=0.0;
		String strModName="";
		
		char[] chars = getInitModString(_curMatch.seq);

		if( _curMatch.mods.size() > 0 )
		{
		    for( int i=0; i<_curMatch.mods.size(); i++)
		    {
		          ModFeature curMod = _curMatch.mods.get(i);
		          dModMass=curMod.modification.getMass();
		          strModName=curMod.modification.getModName();
		          
		          /** set peptide query mods */
		          String strNewModName = peptideParser.getModificationNameFromMass(strModName, dModMass);
		          if (peptideParser.getModificationSymbol(strNewModName) == 0)
		          {
			            /** no symbol known yet: look the modification up again */
			            strNewModName = peptideParser.getModificationNameFromMass(strModName,dModMass);
			            peptideParser.getModificationSymbol(strNewModName);
		          }
		          else
		          {
		            chars[curMod.pos] = peptideParser.getModificationSymbol(strNewModName);
		          }
		    }
		}
		String sPepMods= new String(chars);
		return sPepMods;
	}
	
	/**
	 * Length is sequence length + 2: index 0 is the N-terminus, 1..n are residues and n+1 is the
	 * C-terminus; "PEPTIDE" gives nine '0's.
	 */
	private char[] getInitModString(String _strPepSeq){
		
		char[] chars = new char[_strPepSeq.length()+2];
		for(int i=0;i<_strPepSeq.length()+2;i++){
			chars[i]='0';
		}
		
		return chars;
		
	}
	
	/**
	 * Shared across all header passes on this instance, so symbols keep advancing and are never
	 * reused.
	 */
	private int currentModNumber=1;
	
	/**
	 * Maps counter n to ASCII n+32 and adds 3 above 90, skipping codes 91 to 93. n=1 gives '!',
	 * n=58 gives 'Z', n=59 gives '^' and n=91 gives '~'; n of 92 or more gives char 0.
	 */
	private char getModSymbol(){
		int _iModNum= this.getNextModNumber();		
		int iSymNum=_iModNum+32;
		if(iSymNum>90){
			iSymNum+=3;
		}
		if(iSymNum>126){
			iSymNum=0;
		}
		return (char) iSymNum;
	}

	private int getNextModNumber(){
		return this.currentModNumber++;
	}
	
    private File curFile;
    
    /**
     * One SPECTRUM element with its matches in document order; matches at index 0 and 1 become
     * ranks 1 and 2.
     */
    private class Spectrum{
    	public String spectrum_id;
    	public int charge;
    	public double precursor_mass;
    	public double elution;
    	public double precursor_elution;
    	public double precursor_signal;
    	
    	public ArrayList<Match> alMatches;
    	
    	public Spectrum(){
    		alMatches = new ArrayList<Match>();
    	}
    	
    	public String toString(){
    		return "["+this.spectrum_id+", "+this.charge+", "+this.elution+", "+this.precursor_elution+", "+this.precursor_mass+", "+this.precursor_signal+"]";
    	}    	
    }
    
    /**
     * One MATCH element; mod_string is filled by addPeptides from mods.
     */
    private class Match{    	
    	public int charge;
    	public double confidence;
    	public double mass_delta_da;
    	public double eval;
    	public double mz;
    	public double score;
    	public String seq;
    	public String mod_string;
    	public ArrayList<ModFeature> mods;
    	
    	public int match_id;
    	
    	public String searches;
    	
    	public Match(){
    		mods = new ArrayList<ModFeature>();
    	}
    	
    	public String toString(){
    		return "["+this.seq+", "+this.charge+", "+this.confidence+", "+this.mass_delta_da+", "+this.eval+", "+this.mz+", "+this.score+", "+this.match_id+", "+this.searches+"]";
    	}
    	
    	/**
    	 * pos is 1-based. The residue is seq[pos-1] and pos is kept as the mod-string index, e.g.
    	 * pos 3 marks slot 3 for residue seq[2]. Ignored while seq is null.
    	 */
    	public void addModFeature(Modifications mod, int pos){
    		if(this.seq==null){
    			return;
    		}
    		char cRes=seq.charAt(pos-1);
    		ModFeature mf = new ModFeature(mod, pos, cRes);
    		mods.add(mf);    		
    	}
    	
    	/**
    	 * pos 1 is treated as N-terminal at slot 0; any other pos is C-terminal at slot pos+1, so
    	 * a pos equal to the sequence length n lands on the last slot n+1.
    	 */
    	public void addTermModFeature(Modifications mod, int pos){
    		if(this.seq==null){
    			return;
    		}
    		char cRes;
    		int iModPos;
    		if(pos==1){
    			cRes = nTerminalCharacter;
    			iModPos=0;
    		}else{
    			cRes = cTerminalCharacter;
    			iModPos=pos+1;
    		}
    		ModFeature mf = new ModFeature(mod,iModPos,cRes);
    		mods.add(mf);
    	}
    }
    
    private class ModFeature{
    	public Modifications modification;
    	public int pos;
    	public char residue;
    	public char symbol;
    	
    	/**
    	 * symbol is always initialised to '1'; getModString takes symbols from the peptide parser
    	 * instead.
    	 */
    	public ModFeature(Modifications modification, int pos, char residue) {
    		this.modification=modification;
    		this.pos=pos;
    		this.residue=residue;
    		this.symbol='1';
    	}
    }
    
	/**
	 * Unparsable tokens become -1, e.g. "3,7,x" gives [3, 7, -1], and an empty string gives [-1].
	 */
	public static ArrayList<Integer> splitCSVtoIntArray(String strValue){
		
		ArrayList<Integer> alRetArray=new ArrayList<Integer>();
		String[] sToks = strValue.split(",");
		for(int i=0;i<sToks.length;i++){
			try{
				alRetArray.add(Integer.parseInt(sToks[i]));
			}catch(NumberFormatException e){
				alRetArray.add(-1);
			}
		}
		return alRetArray;
	}
	
    /**
     * Links one sequence to the match ids and protein ids listed under it, duplicates included.
     */
    private class Peptide{
    	
    	public String seq;
    	public ArrayList<Integer> match_ids;
    	public ArrayList<String> protein_ids;
    	
    	public Peptide(){
    		match_ids=new ArrayList<Integer>();
    		protein_ids=new ArrayList<String>();
    	}
    	
    	public void addMatchIDs(String matches){
    		ArrayList<Integer> newMatches = splitCSVtoIntArray(matches);
    		match_ids.addAll(newMatches);
    	}
    	
    	public void addProtein(String proteinId){
    		protein_ids.add(proteinId);
    	}
    }    
    
    private class Search{
    	public static final String SEARCH_TYPE_FRAGLET="Fraglet";
    	public static final String SEARCH_TYPE_TAGLET="Taglet";
    	public static final String SEARCH_TYPE_UNKNOWN="Unknown";
    	
    	public String search_id;
    	public String search_type;
    	public boolean separate_searches;
    	
    	public MassTolerance ms_tolerance;
    	public MassTolerance msms_tolerance;
    	public Hashtable<String, UnimodModifications> mod_features;
    	
    	public String original_file;
    	public int part_number;
    	public int file_number;
    	
    	public String digestion;
    	
    	/**
    	 * Any type other than Fraglet or Taglet is stored as Unknown.
    	 */
    	public Search(String search_type){
    		
    		if(search_type.equals(SEARCH_TYPE_FRAGLET)){
    			this.search_type=SEARCH_TYPE_FRAGLET;
    		}else if(search_type.equals(SEARCH_TYPE_TAGLET)){
    			this.search_type=SEARCH_TYPE_TAGLET;
    		}else{
    			this.search_type=SEARCH_TYPE_UNKNOWN;
    		}
    		mod_features = new Hashtable<String, UnimodModifications>();
    	}
    	
    	public void addModification(String sMod, UnimodModifications mod){
    		// Null keys or values are ignored, which also keeps Hashtable from throwing on null.
    		if(sMod==null||mod==null){
    			return;
    		}
    		this.mod_features.put(sMod,mod);
    	}
    }
    
    private class MassTolerance{
    	public static final String DALTONS="dalton";
    	public static final String UNRECOGNIZED="unrecognized";
    	
    	public double value;
    	public String type;
    	
    	/**
    	 * Only "dalton" keeps its value; every other type, including "", stores unrecognized with
    	 * value -1.
    	 */
    	public MassTolerance(String type, double value){    		
    		if(type.equals(DALTONS)){
    			this.type=DALTONS;
    			this.value=value;
    		}else{
    			this.type=UNRECOGNIZED;
    			this.value=-1;
    		}    		
    	}    	
    }	
    
    
    
    /**
     * Runs a survey-mode header parse on the AWT event thread with no PeptideParser attached.
     */
    public static void main(String[] args){
    	EventQueue.invokeLater(new Runnable(){
    		public void run() {
    			ProteinPilotGroupXMLParser parser = new ProteinPilotGroupXMLParser(null);
    			File file = new File("C:\\DaltaVioProject\\temp_customer\\sample_user\\sample_run.xml");
    			parser.parseProteinPilotHeaders(file,true);
    		}
    	});
    }
	
}
