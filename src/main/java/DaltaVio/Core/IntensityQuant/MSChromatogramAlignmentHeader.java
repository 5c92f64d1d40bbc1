package DaltaVio.Core.IntensityQuant;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.DBSearchQueries;
import DaltaVio.Core.HashIndex;
import DaltaVio.Core.MSSpectra;
import DaltaVio.Core.NRPepsPlusMods;
import DaltaVio.Core.NRPeptides;
import DaltaVio.Core.Peptidome;
import DaltaVio.GUI.Helper.FileLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.regex.Pattern;

/**
 * Object that takes is in control of getting the necessary alignment between MS chromatograms.  The protocol is:<br />
 * <ol>
 * <li> Identify peptides that are unique (i.e. peptide, PTM) from <i>Peptidome</i> object.  Found in <i>htCandidatePeptides</i> object.
 * <li> Identify model run for peptide grouping.  Found in <i>sModelRun</i> object.
 * <li> Determine RT bin size.
 * <li> Determine the maximum RT difference allowable before overload.
 * <li> Initialize the chromatogram alignments.
 * <li> Determine the alignment data.
 * <li> Remove overloading/outlying peptides.
 * <li> Initialize the chromatogram alignments.
 * <li> Determine the alignment data.
 * <li> Set the alignments for the runs.
 * </ol>
 */
public class MSChromatogramAlignmentHeader implements Serializable {

	/**
	 * Fixed serial version for this Serializable header. Leave it unchanged while the serialized
	 * field layout stays the same, so stored objects can still be read back. Change it if a
	 * field's name or type changes incompatibly, such as the candidate peptide table or the
	 * fraction Pattern. Otherwise deserialization will fail or restore mismatched state.
	 */
	public static final long serialVersionUID = 5512868422450643503L;
	
	// Fraction of the maximum retention time of the model run used as the RT bin size
	private static final double MIN_BIN_SIZE_GRADIENT_PERCENTAGE = 0.025;
	
	// Maximum percentage of the maximum elution time of the model run used for determining
	// the width of the retention time
	private static final double MAX_BIN_SIZE_GRADIENT_PERCENTAGE = 0.1;
		
	// At least this many peptides needed to be included in MS alignment to allow
	// for us to use the median RT
	private static final int MIN_NUM_PEPTIDES_FOR_MEDIAN = 3;

	// Maximum MS/MS window for overloaded peptides
	private static final double MAX_MSMS_WINDOW = 5.0;
	
	// Minimum number of peptides in a bin
	private static final int MIN_NUM_PEPTIDES_IN_BIN = 10;
	
	// Minimum peptide sequence length for a candidate peptide
	private static final int MIN_PEPTIDE_LENGTH = 10;
	
	// Multiplier of error for neighboring bin
	private static final double ERROR_MULTIPLIER = 2.0;
	
	// Model run
	private Object sModelRun;
	/**
	 * Model run per fraction group, indexed by the value from getFractionGroup. Without a fraction
	 * pattern, every run is group 0 and the array has one slot. determineModelRun sizes it to the
	 * largest usable group plus one. A slot stays null when no run in that group shared a
	 * candidate peptide with another run of the same group, so every loop over it must skip null
	 * entries. getModelRun fills this lazily from sModelRun only while this array is still null;
	 * sModelRun may hold either a single String or a String[]. determineChromatogramAlignment
	 * assigns this array directly, and from then on the array takes precedence. A null array means
	 * no model could be chosen, and every later step then returns early or gives back the
	 * unadjusted retention time.
	 */
	private String[] sModelRunArray = null;
	
	// RT bin size
	private double dModelRTWidth;
	
	// Maximum RT width allowable before overload
	private double dMaxRTForOverload;
	
	// HashTable (HashTable< String (source file), Double (median data )>) containing candidate peptides
	// that appear with the most consistency
	private Hashtable<NRPepsPlusMods, Hashtable<String, Double>> htCandidatePeptides = null;
	
	// Pattern for the fraction name
	private Pattern fractionPattern;
	
	/**
	 * Constructor to create an <i>MSChromatogramAlignmentHeader</i> object.
	 * 
	 * @param _regEx Fraction_RegEx
	 */
	public MSChromatogramAlignmentHeader(final String _regEx) {
		
		// initialize the model RT width
		dMaxRTForOverload = -1.0;
		// -1 marks both widths as not yet determined. removeOutliers, setAlignmentsForRuns,
		// getModelRetentionTime and outputAlignment test for exactly -1 before using them, so keep
		// this sentinel if the initial value changes. getAlignmentBin divides by dModelRTWidth, so
		// it must be set before bins are computed; with -1 it would give negative bin numbers.
		// Worked example: a model run whose maximum parent retention time is 87.3 is rounded to
		// floor((87.3 + 10) / 10) * 10 = 90. The bin width is then 90 * 0.025 = 2.25, and the
		// overload limit is 90 * 0.1 = 9.0. getMaxNumNeighborBins gives ceil(9.0 / 2.25) = 4. A
		// retention time of 50 falls in bin (int)(50 / 2.25) = 22, and the alignment for that
		// model gets (int)(87.3 / 2.25) + 1 = 39 bins. Both widths come from the largest rounded
		// maximum across all model runs, so every fraction group shares one bin width.
		dModelRTWidth = -1.0;
		
		// initialize pattern
		this.fractionPattern = null;
		
		// if regEx contains something, compile the regular expression
		if(_regEx != null) {
			
			// Pattern.compile throws on a malformed expression; catching it here keeps
			// construction from failing. The error is logged and the pattern stays null. Every run
			// then falls into fraction group 0 and is aligned against a single model run. The only
			// effect of a bad expression is that grouping by fraction is turned off.
			try {

				// compile the pattern
				fractionPattern = Pattern.compile(_regEx);
				
			} catch (Exception e) {
				
				// log the error
				FileLogger.getLogger().log(Level.SEVERE, "Error compiling RegEx pattern for fractions: " + e.getMessage(), e);
				
				// no fraction pattern to use
				fractionPattern = null;
			}
		}
	}	
	
	/**
	 * Method to obtain the model run (i.e. the run with the best properties against which to align all others).
	 * 
	 * @return String[] -- array of model run locations.
	 */
	public String[] getModelRun() {
		
		// if the source file array doesn't exist yet but the array containing a single string does
		if(sModelRunArray == null && sModelRun != null) {
			
			// if the source file is a String
			if(sModelRun instanceof String) {
				
				// put the string into an array
				sModelRunArray = new String[] { (String)sModelRun };
				
			} else {
				
				// otherwise the source file is already an array of strings
				sModelRunArray = (String[])sModelRun;
			}
		}
		
		// return the array of source file strings
		return sModelRunArray;
	}
	
	/**
	 * Method to obtain the bin number from the specified retention time endpoint.
	 * 
	 * @param _dModelRT -- retention time endpoint.
	 * 
	 * @return <i>int</i> from the specified retention time endpoint.
	 */
	public int getAlignmentBin(double _dModelRT) {
		
		// return the integer value from the specified retention time endpoint
		return (int)(_dModelRT / dModelRTWidth);
	}
	
	/**
	 * Method to obtain the median (if at least in 3 samples) or arithmetic mean (if fewer samples exist) from a list of RTs.
	 * 
	 * @param _alRTs -- list of Double objects representing (in increasing order) the retention times.
	 * 
	 * @return <i>double</i> -- median or mean RT.
	 */
	private double getRTForPeptide(ArrayList<Double> _alRTs) {
		
		// if the list of RTs contains at least MIN_NUM_PEPTIDES_FOR_MEDIAN samples, return the median
		if(_alRTs.size() >= MIN_NUM_PEPTIDES_FOR_MEDIAN) {
			
			// return the median from the list
			return _alRTs.get(_alRTs.size() / 2).doubleValue();
		}
		
		// otherwise initialize the sum
		double dSum = 0.0;
		
		// iterate through the list of RTs
		for(Iterator<Double> itr = _alRTs.iterator() ; itr.hasNext() ; ) {
			
			// increment the sum by the current RT
			dSum += ((Double)itr.next()).doubleValue();
		}
		
		// return the arithmetic mean
		return dSum/_alRTs.size();
	}
	
	/**
	 * Method to construct the set of NRPepsPlusMods objects that are in common in &gt;=2 of the MS/MS experiments.  Associated to these NRPepsPlusMods objects
	 * are the set of median (should at least 3 spectra exist for the peptide in a run) or mean retention times of the DBSearchQueries objects.  Additionally,
	 * no peptide should have an elution length greater than 5 (value of MAX_MSMS_WINDOW).
	 * 
	 * @param _proteome -- containing all the the MS/MS experiments.
	 * 
	 * @param _peptidome -- contains the set of peptides from which to construct the set of peptides.
	 * 
	 * @return <i>Hashtable</i>&lt;<i>NRPepsPlusMods</i>, <i>Hashtable</i>&lt;<i>String</i>,<i>Double</i>&gt;&gt; mapping the NRPepsPlusMods to the median or mean RTs across appropriate runs.
	 */
	private Hashtable<NRPepsPlusMods, Hashtable<String, Double>> getCandidatePeptides(DaltaVioProteome _proteome, Peptidome _peptidome) {		
		
		// HashTable<String (source file), ArrayList<DBSearchQueries>> containing the found runs of the given peptide
		Hashtable<String, ArrayList<DBSearchQueries>> htFoundRuns = new Hashtable<String, ArrayList<DBSearchQueries>>();
		
		// Hashtable<NRPepsPlusMods, Hashtable<String, Double)> containing the list of peptides                  
		Hashtable<NRPepsPlusMods, Hashtable<String, Double>> candidatePeptides = new	Hashtable<NRPepsPlusMods, Hashtable<String, Double>>();
		
		// Hashtable<String, Double> containing the median or mean retention times keyed on the source file
		Hashtable<String, Double> htSourceToMedianRT = null;

		// Hashtable(HashTable(Sequence, NRPeptides))
		HashIndex nrPepHash = _peptidome.getNrPeptideHash();
		
		// enumerate the hash index
		for(nrPepHash.initEnumeration() ; nrPepHash.hasMoreElements() ; ) {
			
			// get the nr peptides
			NRPeptides nrPeptide = (NRPeptides)nrPepHash.nextElement();
			
			// iterate through the NR peptides plus mods
			for(Iterator<NRPepsPlusMods> itr1 = nrPeptide.getNRPepsPlusModsIterator() ; itr1.hasNext() ; ) {
				
				// get the NRPepsPlusMods object
				NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods)itr1.next();
				
				// if the length of the peptide is less than the minimum peptide length, move on to the next
				if(nrPepsPlusMods.getNrPeptide().getPepSeq().length() < MIN_PEPTIDE_LENGTH) {
					
					// skip to next peptide
					continue;
				}
				
				// clear the hashtable
				htFoundRuns.clear();
				
				// the current NRPepsPlusMods was found at least once, iterate through the set of DBSearchQueries
				for(Iterator<DBSearchQueries> itr2 = nrPepsPlusMods.getDBSearchQueryIterator() ; itr2.hasNext() ; ) {
					
					// get the DBSearchQueries Object
					DBSearchQueries query = itr2.next();
					
					// get the MSSpectra
					MSSpectra msSpectra = _proteome.getMSSpectra(query);
					
					// get the source file
					String sSourceFile = msSpectra.getMsHeader().getSourceFile();
									
					// get the retention time
					if(msSpectra.getParentRetentionTime() != null) {
						
						// list of queries for this source file
						ArrayList<DBSearchQueries> alRTList;
						
						// if we have not encountered in map before for this source file, add it
						if(! htFoundRuns.containsKey(sSourceFile)) {
							
							// create new list
							alRTList = new ArrayList<DBSearchQueries>();
							
							// put the array list into the map
							htFoundRuns.put(sSourceFile, alRTList);
							
						} else {
							
							// get the instance from the hashtable
							alRTList = htFoundRuns.get(sSourceFile);
						}
						
						// add this query object
						alRTList.add(query);
					}
				}
				
				// if we have seen it in at least two runs
				if(htFoundRuns.size() >= 2) {
					
					// recreate the hashtable 
					htSourceToMedianRT = new Hashtable<String, Double>();
					
					// enumerate through source files
					Enumeration<String> e = htFoundRuns.keys();

					// eventually set true if the peptide is considered overloaded
					boolean bBadPeptide = false;
					
					// enumerate through source files
					while(e.hasMoreElements() && ! bBadPeptide) {
						
						// get source file key
						String sSourceFile = e.nextElement();
						
						// get the list of DBSearchQueries
						ArrayList<DBSearchQueries> alRTList = htFoundRuns.get(sSourceFile);
						
						// create new array list to hold the set of retention times
						ArrayList<Double> alRTs = new ArrayList<Double>();
						
						// iterate through the RTs
						for(Iterator<DBSearchQueries> itr3 = alRTList.iterator() ; itr3.hasNext() ; ) {
							
							// get the DBSearchQueries
							DBSearchQueries query = itr3.next();
							
							// get the MS spectra
							MSSpectra msSpectra = _proteome.getMSSpectra(query);
							
							// add to array list
							alRTs.add(msSpectra.getParentRetentionTime());
						}
						
						// sort the list in ascending order
						Collections.sort(alRTs);
						
						// get the difference between the maximum and minimum
						double dElutiontime = alRTs.get(alRTs.size()-1).doubleValue() - alRTs.get(0).doubleValue();
						
						// if the elution time is greater than the max MS/MS window
						if(dElutiontime > MAX_MSMS_WINDOW) { 
							
							// bad peptide to consider
							bBadPeptide = true;
							
						} else {

							// otherwise get the median or mean of the list of RTs
							double dRT = getRTForPeptide(alRTs);
							
							// add new entry to median retention time hashtable
							htSourceToMedianRT.put(sSourceFile, Double.valueOf(dRT));
						}
					}
					
					// if the peptide to consider was not considered a bad peptide
					if(! bBadPeptide) {
						
						// add to the set of candidate peptides
						candidatePeptides.put(nrPepsPlusMods, htSourceToMedianRT);
					}
				}
			}
		}
		
		// return the candidate peptides
		return candidatePeptides;
	}
	
	/**
	 * Method to determine the model run for chromatogram alignment.  For each fraction group the model run is that with the most peptides
	 * in common with other runs of the same fraction group.
	 * 
	 * @param _proteome -- <i>DaltaVioProteome</i> containing all MS/MS experiments.
	 * 
	 * @return <i>String[]</i> specifying the file of the model run per fraction group.
	 */
	@SuppressWarnings("unchecked")
	private String[] determineModelRun(DaltaVioProteome _proteome) {

		// if there is no candidate peptides, return null
		if(htCandidatePeptides == null || htCandidatePeptides.isEmpty()) {
			
			// return null
			return null;
		}
		
		// initialize maximum fraction group
		int iMaxFrac = -1;
		
		// HashTable<String (source file), Integer (number of overlapping peptides>) showing how many peptides
		// in between this run and other runs
		Hashtable<String, Integer> htSourceToNumPeptidesInCommon = new Hashtable<String, Integer>();
		
		// get the enumeration of the model peptides
		Enumeration<NRPepsPlusMods> enuPeps =  htCandidatePeptides.keys();
		
		// enumerate through the peptides
		while(enuPeps.hasMoreElements()) {
			
			// get the NRPepsPlusMods
			NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods)enuPeps.nextElement();
			
			// get the hashtable of source files / median RTs for the current peptide
			Hashtable<String, Double> htSourceToMedianRT = htCandidatePeptides.get(nrPepsPlusMods);
						
			// source file
			String sFile1;
			
			// enumerate through all source files
			Enumeration<String> e = _proteome.getMsHash().keys();
			
			// outer loop
			while(e.hasMoreElements()) {
				
				// get the source file key
				sFile1 = (String)e.nextElement();
				
				// if this peptide was not found in this run
				if(! htSourceToMedianRT.containsKey(sFile1)) {
					
					// continue on
					continue;
				}
				
				// create a row for the alignment matrix
				int iFracInx1 = 0;
				
				// if we have a fraction pattern
				if(fractionPattern != null) {
					
					// calculate row of the matrix
					iFracInx1 = _proteome.getFractionGroup(sFile1, fractionPattern);
				}
				
				// if the fraction group is less than zero (i.e. unparseable)
				if(iFracInx1 < 0) {
					
					// continue to next record
					continue;
				}
				
				// is this fraction higher than iMaxFrac
				if(iMaxFrac < iFracInx1) {
					
					// save this true max fraction
					iMaxFrac = iFracInx1;
				}
						
				// other source file
				String sFile2;
				
				// get the enumeration
				Enumeration<String> e2 = _proteome.getMsHash().keys();
				
				// set to true if we found at least one other run with
				// which to match in the same fractional group
				boolean bFound = false;
						
				// inner loop
				while(! bFound && e2.hasMoreElements()) {
					
					// get the source file key to compare
					sFile2 = (String)e2.nextElement();
					
					// if the same source file, just move on
					if(sFile1.equals(sFile2)) {
						
						// skip
						continue;
					}
					
					// create a column for the alignment matrix and determine if in same fraction
					int iFracInx2 = 0;
					
					// if we have a fraction pattern
					if(fractionPattern != null) {
						
						// calculate row of the matrix
						iFracInx2 = _proteome.getFractionGroup(sFile2, fractionPattern);
					}
										
					// if the fractions do not match, continue on
					if(iFracInx2 != iFracInx1) {
						
						// skip
						continue;
					}
								
					// if the peptide was also found in the other source
					if(htSourceToMedianRT.containsKey(sFile2)) {
						
						// found a matching run
						bFound = true;
					}
				}
				
				// if we found for this peptide a matching peptide in the same fractional group
				if(bFound) {
					
					// create an instance to contain the set of peptides in common to sFile
					int iNumCommonPeptides = 0;
					
					// if we have encountered this instance before
					if(htSourceToNumPeptidesInCommon.containsKey(sFile1)) {
						
						// get the number of common peptides
						iNumCommonPeptides += ((Integer)htSourceToNumPeptidesInCommon.get(sFile1)).intValue();
					}
					
					// increment number of peptides in common
					iNumCommonPeptides++;

					//	write the number of common peptides
					htSourceToNumPeptidesInCommon.put(sFile1, Integer.valueOf(iNumCommonPeptides));
				}
			}
		}

		// if we didn't find any usable fraction group
		if(iMaxFrac < 0) {
			
			// no model run
			return null;
		}
		
		// create array of max fraction
		String[] sModel = new String[iMaxFrac+1];
		
		// source file
		String sSourceFile;
		
		// get enumeration
		Enumeration<String> enuSourceFiles = htSourceToNumPeptidesInCommon.keys();
		
		// iterate through the keys
		while(enuSourceFiles.hasMoreElements()) {
			
			// get the source file key
			sSourceFile = (String)enuSourceFiles.nextElement();
			
			// get the integer containing the number of peptides in common with
			// source files in same fraction
			int iNumCommonPeptides = ((Integer)htSourceToNumPeptidesInCommon.get(sSourceFile)).intValue();
			
			// create array index
			int iFracInx1 = 0;
			
			// if we have a fraction pattern
			if(fractionPattern != null) {
				
				// calculate the fraction group
				iFracInx1 = _proteome.getFractionGroup(sSourceFile, fractionPattern);
			}
			
			// if the fraction group is less than zero (i.e. unparseable)
			if(iFracInx1 < 0) {
				
				// continue to next record
				continue;
			}
			
			// initialize the number of common peptides to the current max
			int iMaxNumCommonPeptides = -1;
			
			// if anything was written to this slot before
			if(sModel[iFracInx1] != null) {
				
				// assign the number of common peptides to the current common peptides of the MAX model in the fraction
				iMaxNumCommonPeptides = ((Integer)htSourceToNumPeptidesInCommon.get(sModel[iFracInx1])).intValue();
			}
			
			// if this source file has more peptides than the current model
			if(iNumCommonPeptides > iMaxNumCommonPeptides) {
				
				// write the model number of peaks
				iMaxNumCommonPeptides = iNumCommonPeptides;
				
				// write the estimate of the best model
				sModel[iFracInx1] = sSourceFile;
			}
		}
		
		// return the new model for chromatogram alignment
		return sModel;
	}
	
	/**
	 * Method to determine a reasonable retention time width for each bin.
	 * 
	 * @param _proteome -- <i>DaltaVioProteome</i> containing all MS/MS experiments.
	 * 
	 * @return -1 if the model run did not exist or if no model runs were non-null, otherwise returns a value that is 2.5% of the maximum retention time among any of the models.
	 */
	private double getRTBinSize(DaltaVioProteome _proteome) {
		
		// if the model still does not exist
		if(getModelRun() == null) {
			
			// return -1 to indicate no model could be determined
			return -1;
		}
		
		// create maximum model
		double dMaxModelRT = -1;
		
		// iterate through the models
		for(int iModelInx = 0 ; iModelInx < getModelRun().length ; iModelInx++) {
			
			// get the current string in the list of models
			if(getModelRun()[iModelInx] != null) {
			
				// get the MS1QuantHeader object
				MS1QuantHeader ms1ModelQuantHeader = _proteome.getMsHeaderObj(getModelRun()[iModelInx]).getMS1QuantHeader();
		
				// get the maximum retention time rounded up to the next multiple of 10
				double dRT = Math.floor((ms1ModelQuantHeader.getMaxParentRetentionTime() + 10.0)/10.0) * 10.0;
		
				// if this run has a greater maximum retention time
				if(dRT > dMaxModelRT) {
			
					// save this maximum
					dMaxModelRT = dRT;
				}
			}
		}
		
		// if we never saw a retention time
		if(dMaxModelRT < 0) {
			
			// return negative value to indicate we could not determine RT bin size
			return -1;
		}
		
		// return 2.5% of the maximum retention time among all models
		return dMaxModelRT * MIN_BIN_SIZE_GRADIENT_PERCENTAGE;
	}
	
	/**
	 * Method to return the maximum number of neighbor bins allowed.
	 */
	private int getMaxNumNeighborBins() {
		
		// calculate maximum number of neighboring bins
		return (int)Math.ceil(dMaxRTForOverload/dModelRTWidth);
	}
	
	/**
	 * Method to determine the maximum length of the retention time width to consider two peptides
	 * as co-eluting or be marked for deferred analysis for overlapping retention times.
	 * 
	 * @param _proteome -- <i>DaltaVioProteome</i> containing all MS/MS experiments.
	 * 
	 * @return 10% of the maximum retention time among the models, or -1 if it cannot be determined.
	 */
	private double getMaxRTWidthForOverload(DaltaVioProteome _proteome) {
		
		// if the model still does not exist
		if(getModelRun() == null || dModelRTWidth == -1) {
			
			// return -1 to indicate no model could be determined
			return -1;
		}
		
		// create maximum model
		double dMaxModelRT = -1;
		
		// iterate through the models
		for(int iModelInx = 0 ; iModelInx < getModelRun().length ; iModelInx++) {
			
			// get the current string in the list of models
			if(getModelRun()[iModelInx] != null) {
			
				// get the MS1QuantHeader object
				MS1QuantHeader ms1ModelQuantHeader = _proteome.getMsHeaderObj(getModelRun()[iModelInx]).getMS1QuantHeader();
		
				// get the maximum retention time rounded up to the next multiple of 10
				double dRT = Math.floor((ms1ModelQuantHeader.getMaxParentRetentionTime() + 10.0)/10.0) * 10.0;
		
				// if this run has a greater maximum retention time
				if(dRT > dMaxModelRT) {
			
					// save this maximum
					dMaxModelRT = dRT;
				}
			}
		}
		
		// if we never saw a retention time
		if(dMaxModelRT < 0) {
			
			// return negative value to indicate we could not determine the maximum length of
			// the retention time width to consider two peptides as co-eluting
			return -1;
		}
				
		// return 10% of the maximum retention time among all models
		return dMaxModelRT * MAX_BIN_SIZE_GRADIENT_PERCENTAGE;	
	}
	
	/**
	 * Method to initialize alignment for each MS/MS file by first create an array of MSChromatogramAlignments.
	 * 
	 * @param _proteome -- <i>DaltaVioProteome</i> containing all MS/MS experiments.
	 */
	private void initializeMSChromatogramAlignments(DaltaVioProteome _proteome) {
		
		// if the model still does not exist
		if(getModelRun() == null) {
			
			// nothing to initialize
			return;
		}

		// iterate through the models
		for(int iModelInx = 0 ; iModelInx < getModelRun().length ; iModelInx++) {
			
			// get the current string in the list of models
			if(getModelRun()[iModelInx] != null) {
			
				// get the MS1QuantHeader object
				MS1QuantHeader ms1ModelQuantHeader = _proteome.getMsHeaderObj(getModelRun()[iModelInx]).getMS1QuantHeader();
		
				// get the maximum retention time
				double dMaxRT = ms1ModelQuantHeader.getMaxParentRetentionTime();
			
				// enumerate through the source file keys
				Enumeration<String> e = _proteome.getMsHash().keys();
				
				// enumeration source file
				String sFile;
				
				//	while still elements
				while(e.hasMoreElements()) {
					
					// get the source file key
					sFile = (String)e.nextElement();
					
					// create array
					int iFracInx1 = 0;
					
					// if we have a fraction pattern
					if(fractionPattern != null) {
						
						// calculate row of the matrix
						iFracInx1 = _proteome.getFractionGroup(sFile, fractionPattern);
					}
										
					// only iterate through models in the same row
					if(iFracInx1 != iModelInx) {
						
						// skip
						continue;
					}
					
					// get the MSChromatogramAlignments
					MS1QuantHeader ms1QuantHeader = _proteome.getMsHeaderObj(sFile).getMS1QuantHeader();
						
					// initialize alignment
					if(ms1QuantHeader.getMSAlignment() == null) {
						
						// create new MSChromatogramAlignment object
						ms1QuantHeader.setMSAlignment(new MSChromatogramAlignment(getAlignmentBin(dMaxRT)+1));
					}
									
					// initialize the alignment data
					ms1QuantHeader.getMSAlignment().initializeAlignmentData();
				}
			}
		}
	}
	
	/**
	 * For each run, extract the MSChromatogramAlignment object and position the candidate peptide data in the correct bin
	 * (and in a neighboring bin when the peptide lies near the bin edge).
	 * 
	 * @param _proteome -- <i>DaltaVioProteome</i> containing all MS/MS experiments.
	 */
	private void determineAlignmentData(DaltaVioProteome _proteome) {
		
		// if the model still does not exist
		if(getModelRun() == null || htCandidatePeptides == null) {
			
			// nothing to determine
			return;
		}

	
		// iterate through the models
		for(int iModelInx = 0 ; iModelInx < getModelRun().length ; iModelInx++) {
			
			// get the current string in the list of models
			if(getModelRun()[iModelInx] != null) {
			
				// get the MS1QuantHeader object
				MS1QuantHeader ms1ModelQuantHeader = _proteome.getMsHeaderObj(getModelRun()[iModelInx]).getMS1QuantHeader();
		
				// get the maximum retention time
				double dMaxRT = ms1ModelQuantHeader.getMaxParentRetentionTime();
			
				// enumerate through the peptides
				Enumeration<NRPepsPlusMods> enuPeps = htCandidatePeptides.keys();
		
				// hold the current peptide
				NRPepsPlusMods nrPepsPlusMods;
		
				// hold the median or average retention time per source file for the current peptide
				Hashtable<String, Double> htSourceToMedianRT;
		
				// iterate through the peptides
				while(enuPeps.hasMoreElements()) {
			
					// get current peptide
					nrPepsPlusMods = (NRPepsPlusMods)enuPeps.nextElement();
			
					// get the median or average retention time for this peptide
					htSourceToMedianRT = htCandidatePeptides.get(nrPepsPlusMods);
			
					// if this median / average retention time does not contain an entry for the model run
					if(! htSourceToMedianRT.containsKey(getModelRun()[iModelInx])) {
				
						// skip this entry
						continue;
					}

					// extract the retention time for the model run
					Double dModelRT = (Double)htSourceToMedianRT.get(getModelRun()[iModelInx]);
					
					// calculate the bin number
					int iBinNum = getAlignmentBin(dModelRT.doubleValue());
					
					// mark the left bin
					int iPrevBin = -1;
					
					// if half a bin width to the left falls into another bin
					// and we still have bins to the left
					if(iBinNum > 0 && getAlignmentBin(dModelRT.doubleValue() - dModelRTWidth*0.5) != iBinNum) {
						
						// save the previous bin
						iPrevBin = iBinNum - 1;
					}
					
					// mark the right bin
					int iNextBin = -1;
					
					// if half a bin width to the right falls into another bin
					// and we still have bins to the right
					if(iBinNum != getAlignmentBin(dMaxRT) && getAlignmentBin(dModelRT.doubleValue() + dModelRTWidth*0.5) != iBinNum) {
						
						// save the next bin
						iNextBin = iBinNum + 1;
					}
			 
					// enumerate through the source files
					Enumeration<String> e = htSourceToMedianRT.keys();
			
					// source file
					String sFile1;
					
					// while there are more elements in the models
					while(e.hasMoreElements()) {
				
						// retrieve the source file key
						sFile1 = (String)e.nextElement();
						
						// calculate the fraction index
						int iFracInx1 = 0;
						
						// if we have a fraction pattern
						if(fractionPattern != null) {
							
							// calculate the fraction index
							iFracInx1 = _proteome.getFractionGroup(sFile1, fractionPattern);
						}
											
						// only iterate through models in the same row
						if(iFracInx1 != iModelInx) {
							
							// skip
							continue;
						}
					
						// retrieve the median or mean retention time for this source file
						Double dMedianRT = (Double)htSourceToMedianRT.get(sFile1);
			
						// get the MSChromatogramAlignments
						MS1QuantHeader ms1QuantHeader = _proteome.getMsHeaderObj(sFile1).getMS1QuantHeader();
					
						// initialize alignment
						if(ms1QuantHeader.getMSAlignment() == null) {
						
							// initialize all MS/MS alignments
							initializeMSChromatogramAlignments(_proteome);					
						}
				
						// add this alignment data
						ms1QuantHeader.getMSAlignment().addAlignmentByBin(dMedianRT, iBinNum, nrPepsPlusMods);
						
						//	if we have a left neighboring bin
						if(iPrevBin != -1) {
							
							// add this alignment data to the left neighboring bin
							ms1QuantHeader.getMSAlignment().addAlignmentByBin(dMedianRT, iPrevBin, nrPepsPlusMods);
						}
						
						//	if we have a right neighboring bin
						if(iNextBin != -1) {
							
							// add this alignment data to the right neighboring bin
							ms1QuantHeader.getMSAlignment().addAlignmentByBin(dMedianRT, iNextBin, nrPepsPlusMods);
						}	
					}
				}
			}
		}
	}
	
	/**
	 * Method to remove outliers from the set of candidate peptides.  We define outliers as any peptide whose RT value deviates by more than
	 * dMaxRTForOverload from the bin median RT in any run of the model's fraction group.
	 *   
	 * @param _proteome -- <i>DaltaVioProteome</i> containing all MS/MS experiments.
	 */
	private void removeOutliers(DaltaVioProteome _proteome) {
		
		// if the model still does not exist or candidate peptides / RT width cannot be determined
		if(getModelRun() == null || htCandidatePeptides == null || dModelRTWidth == -1 || dMaxRTForOverload == -1) {
			
			// nothing to remove
			return;
		}	

		// iterate through the models
		for(int iModelInx = 0 ; iModelInx < getModelRun().length ; iModelInx++) {
			
			// get the current string in the list of models
			if(getModelRun()[iModelInx] != null) {

				// get the MS1QuantHeader object
				MS1QuantHeader ms1ModelQuantHeader = _proteome.getMsHeaderObj(getModelRun()[iModelInx]).getMS1QuantHeader();
			
				// get the model alignment
				MSChromatogramAlignment msModel = ms1ModelQuantHeader.getMSAlignment();
			
				// copy the peptides so they can be removed while iterating
				Object[] objArray = htCandidatePeptides.keySet().toArray();
				
				// iterate through each element
				for(int i = 0 ; i < objArray.length ; i++) {
			
					// get current peptide
					NRPepsPlusMods nrPepsPlusMods = (NRPepsPlusMods)objArray[i];
			
					// get the median or average retention time for this peptide
					Hashtable<String, Double> htSourceToMedianRT = htCandidatePeptides.get(nrPepsPlusMods);
					
					// if this median / average retention time does not contain an entry for the model run
					if(! htSourceToMedianRT.containsKey(getModelRun()[iModelInx])) {
				
						// skip this entry
						continue;
					}

					// extract the retention time for the model run
					Double dModelRT = (Double)htSourceToMedianRT.get(getModelRun()[iModelInx]);					
					
					// calculate the bin number
					int iBinNum = getAlignmentBin(dModelRT.doubleValue());											
					
					// get alignment data for this bin
					msModel.getAlignmentDataByBin(iBinNum);
				
					// enumerate through the source files
					Enumeration<String> e = htSourceToMedianRT.keys();
					
					// source file
					String sFile1;
					
					// initialize maximum difference
					double dMaxDiff = Double.MIN_VALUE;
					
					// while there are more elements in the models
					while(e.hasMoreElements()) {
				
						// retrieve the source file key
						sFile1 = (String)e.nextElement();
						
						// calculate the fraction index
						int iFracInx1 = 0;
						
						// if we have a fraction pattern
						if(fractionPattern != null) {
							
							// calculate the fraction index
							iFracInx1 = _proteome.getFractionGroup(sFile1, fractionPattern);
						}
											
						// only iterate through models in the same row
						if(iFracInx1 != iModelInx) {
							
							// skip
							continue;
						}
					
						// retrieve the median or mean retention time for this source file
						Double dMedianRT = (Double)htSourceToMedianRT.get(sFile1);
			
						// get the MSChromatogramAlignments
						MS1QuantHeader ms1QuantHeader = _proteome.getMsHeaderObj(sFile1).getMS1QuantHeader();
					
						// get the model alignment
						MSChromatogramAlignment msCurModel = ms1QuantHeader.getMSAlignment();
					
						// get the alignment data
						AlignmentData adCur = msCurModel.getAlignmentDataByBin(iBinNum);
					
						// difference to the bin median
						double diff = Math.abs(dMedianRT.doubleValue() - adCur.getMedianRT());
					
						// if the difference is greater than the maximum
						if(diff > dMaxDiff) {
						
							// save difference as dMaxDiff
							dMaxDiff = diff;
						}
					}
			
					// if we have an overloaded peptide
					if(dMaxDiff > dMaxRTForOverload) {
				
						// remove this peptide
						htCandidatePeptides.remove(nrPepsPlusMods);
					}
				}
			}
		}
	}
	
	/**
	 * For each run, set the retention time offset of each bin as the difference between its median or mean retention time
	 * and that of the model run in the same fraction group.
	 * 
	 * @param _proteome -- <i>DaltaVioProteome</i> containing all MS/MS experiments.
	 */
	private void setAlignmentsForRuns(final DaltaVioProteome _proteome) {
		
		// if the model still does not exist or candidate peptides / RT width cannot be determined
		if(htCandidatePeptides == null || getModelRun() == null || dModelRTWidth == -1 || dMaxRTForOverload == -1) {
			
			// nothing to set
			return;
		}
		
		// iterate through the models
		for(int iModelInx = 0 ; iModelInx < getModelRun().length ; iModelInx++) {
			
			// get the current string in the list of models
			if(getModelRun()[iModelInx] != null) {
			
				// get the model alignment
				MSChromatogramAlignment msModel = _proteome.getMsHeaderObj(getModelRun()[iModelInx]).getMS1QuantHeader().getMSAlignment();
			
				// iterate through the bins
				for(int i = 0 ; i < msModel.getNumBins() ; i++) {
			
					// get the AlignmentData object
					AlignmentData adModel = msModel.getAlignmentDataByBin(i);
				
					// enumerate through the source files
					Enumeration<String> e = _proteome.getMsHash().keys();
					
					// source file
					String sFile1;
					
					// while there are more elements in the models
					while(e.hasMoreElements()) {
				
						// retrieve the source file key
						sFile1 = (String)e.nextElement();
						
						// calculate the fraction index
						int iFracInx1 = 0;
						
						// if we have a fraction pattern
						if(fractionPattern != null) {
							
							// calculate the fraction index
							iFracInx1 = _proteome.getFractionGroup(sFile1, fractionPattern);
						}
						
						// only iterate through models in the same row
						if(iFracInx1 != iModelInx) {
							
							// skip
							continue;
						}
					
						// get the current MS/MS alignment
						MSChromatogramAlignment msCurModel = _proteome.getMsHeaderObj(sFile1).getMS1QuantHeader().getMSAlignment();
					
						// get the alignment data for this current model
						AlignmentData adCur = msCurModel.getAlignmentDataByBin(i);
						
						// if there is no data or too few peptides in this bin
						if(adCur == null || adCur.getNumPeptides() < MIN_NUM_PEPTIDES_IN_BIN) {
							
							// skip this
							continue;
						}
			
						// the offset is the difference between this run's and the model's median/mean retention time
						adCur.setRTOffset(adCur.getMedianRT() - adModel.getMedianRT());
					}
				}
			}
		}
	}	
	
	/**
	 * Method to determine the adjusted retention time of the model peptide.
	 * 
	 * @param _proteome -- <i>DaltaVioProteome</i> containing all MS/MS experiments.
	 * 
	 * @param _sSourceFile -- source file from which the original retention time arises.
	 * 
	 * @param _dSourceRT -- original retention time that we wish to adjust.
	 * 
	 * @param _sDestFile -- source file to which we adjust.
	 * 
	 * @return <i>double[]</i> containing the adjusted retention time / standard deviation.
	 */
	public double[] getAdjustedRTForRun(final DaltaVioProteome _proteome, final String _sSourceFile, double _dSourceRT, final String _sDestFile) {
		
		// if the source and destination file names are equal, just return the retention time		
		if(_sSourceFile.equals(_sDestFile)) {
			
			// return the original retention time
			return new double[] { _dSourceRT, 0.0 };
		}
		
		// if the alignment for this run does not exist for the original source
		if(_proteome.getMsHeaderObj(_sSourceFile) == null || _proteome.getMsHeaderObj(_sSourceFile).getMS1QuantHeader() == null ||
		   _proteome.getMsHeaderObj(_sSourceFile).getMS1QuantHeader().getMSAlignment() == null) {
			
			// return the original retention time
			return new double[] { _dSourceRT, 0.0 };
		}
		
		// initialize fraction counter
		int iFracInx1 = 0;
		
		// if we have a fraction pattern
		if(fractionPattern != null) {
			
			// calculate attached fraction
			iFracInx1 = _proteome.getFractionGroup(_sSourceFile, fractionPattern);
		}
		
		// if the fraction group is less than zero (i.e. unparseable)
		if(iFracInx1 < 0) {

			// return the original retention time
			return new double[] { _dSourceRT, 0.0 };			
		}
					
		// get the AlignmentData object for this file
		AlignmentData aYourData = _proteome.getMsHeaderObj(_sSourceFile).getMS1QuantHeader().getMSAlignment().getClosestAlignmentData(_dSourceRT);
		
		// if no alignment data exists for this retention time
		if(aYourData == null) {
			
			// return the original retention time
			return new double[] { _dSourceRT, 0.0 };
		}
	
		// get the model alignment
		MSChromatogramAlignment modelData = _proteome.getMsHeaderObj(getModelRun()[iFracInx1]).getMS1QuantHeader().getMSAlignment();		
		
		// get the bin number for the retention time
		int iBinNum = modelData.getClosestBinNum(_dSourceRT - aYourData.getRTOffset());
	
		// get the actual data
		MSChromatogramAlignment destAlignment = _proteome.getMsHeaderObj(_sDestFile).getMS1QuantHeader().getMSAlignment();
		AlignmentData aMyData = destAlignment == null ? null : destAlignment.getAlignmentDataByBin(iBinNum);
		
		// create offset
		double dOffset = 0.0;
		
		// create standard deviation
		double dSD = 0.0;
	
		// found alignment for both runs
		if(aYourData != null && aMyData != null) {
		
			// get the difference in retention times
			dOffset = aMyData.getRTOffset() - aYourData.getRTOffset();
			
			// get the standard deviation
			dSD = aMyData.getAvgAndStdDev()[1];
		}
	
		// return the adjusted time
		return new double[] { _dSourceRT + dOffset, dSD }; 		
	}	

	/**
	 * Method to return the model retention time of the input retention time file, mapped through the alignment of that file.
	 * 
	 * @param _proteome -- <i>DaltaVioProteome</i> containing all MS/MS experiments.
	 * 
	 * @param _sFile1 -- source file from which the original retention time arises.
	 * 
	 * @param _dRT -- original retention time that we wish to adjust.
	 * 
	 * @return <i>double</i> -- adjusted retention time.
	 */
	public double getModelRetentionTime(final DaltaVioProteome _proteome, final String _sFile1, double _dRT) {

		// if the model still does not exist or candidate peptides / RT width cannot be determined
		if(getModelRun() == null || htCandidatePeptides == null || dModelRTWidth == -1) {
			
			// return the original retention time
			return _dRT;			
		}

		// get the MS1QuantHeader object
		MS1QuantHeader ms1QuantHeader = _proteome.getMsHeaderObj(_sFile1).getMS1QuantHeader();
		
		// get the alignment file
		MSChromatogramAlignment modelAlignment = ms1QuantHeader.getMSAlignment();
		
		// if no alignment exists for this run
		if(modelAlignment == null) {
			
			// return the original retention time
			return _dRT;
		}
		
		// return the adjusted retention time
		return modelAlignment.getAdjustedRT(_dRT);							
	}
	
	/**
	 * Method to output the alignments to logger.
	 * 
	 * @param _proteome -- <i>DaltaVioProteome</i> containing all MS/MS experiments.
	 */
	public void outputAlignment(final DaltaVioProteome _proteome) {

		// if the model still does not exist or candidate peptides / RT widths cannot be determined
		if(getModelRun() == null || htCandidatePeptides == null || dModelRTWidth == -1 || dMaxRTForOverload == -1) {
			
			// return
			return;			
		}

		// iterate through the models
		for(int iModelInx = 0 ; iModelInx < getModelRun().length ; iModelInx++) {
			
			// get the current string in the list of models
			if(getModelRun()[iModelInx] != null) {
			
				// get the model alignment
				MS1QuantHeader ms1ModelQuantHeader = _proteome.getMsHeaderObj(getModelRun()[iModelInx]).getMS1QuantHeader();
		
				// log info
				FileLogger.getLogger().log(Level.INFO, "Chromatogram alignment Info:");

				// if no alignment was determined
				if(ms1ModelQuantHeader.getMSAlignment() == null) {
						
					// log the alignment
					FileLogger.getLogger().log(Level.INFO, "\tNo common peptides with which to align the chromatograms!");
						
					// we are done
					return;
				}
				
				// enumerate through the source file keys
				Enumeration<String> e = _proteome.getMsHash().keys();
						
				// enumeration source file
				String sSourceFile;
						
				//	while still elements
				while(e.hasMoreElements()) {
				
					// get the source file key
					sSourceFile = (String)e.nextElement();
					
					// get the MSChromatogramAlignments
					MS1QuantHeader ms1QuantHeader = _proteome.getMsHeaderObj(sSourceFile).getMS1QuantHeader();
							
					// log the alignment
					FileLogger.getLogger().log(Level.INFO, "Source file: " + sSourceFile + ", alignment data: \n" + ms1QuantHeader.getMSAlignment());
				}
			}
		}
	}

	/**
	 * Method called to align the chromatograms between MS/MS experiments.  This uses the <i>DaltaVioProteome</i> object and <i>Peptidome</i> objects to perform the alignments.
	 * 
	 * @param _proteome -- <i>DaltaVioProteome</i> containing all MS/MS experiments.
	 * 
	 * @param _peptidome -- <i>Peptidome</i> containing all peptides identified in the MS/MS experiments.
	 */
	public void determineChromatogramAlignment(final DaltaVioProteome _proteome, final Peptidome _peptidome) {
	
		// 1) Identify peptides that are unique (i.e. peptide, PTM) from Peptidome object.  Found in htCandidatePeptides.
		htCandidatePeptides = this.getCandidatePeptides(_proteome, _peptidome);
		
		// 2) Identify model run for peptide grouping.  Found in sModelRun object.
		sModelRunArray = this.determineModelRun(_proteome);
		
		// 3) Determine RT bin size
		dModelRTWidth = this.getRTBinSize(_proteome);
		
		// 4) Determine the maximum over which we "worry about overloading".
		dMaxRTForOverload = this.getMaxRTWidthForOverload(_proteome);
		
		// 5) Initialize chromatogram alignments.
		this.initializeMSChromatogramAlignments(_proteome);
		
		// 6) Determine alignment data
		this.determineAlignmentData(_proteome);
		
		// 7) Remove outliers.
		this.removeOutliers(_proteome);
		
		// 8) Initialize chromatogram alignments.
		this.initializeMSChromatogramAlignments(_proteome);
		
		// 9) Determine alignment data
		this.determineAlignmentData(_proteome);
		
		// 10) Set the alignments for the runs.
		this.setAlignmentsForRuns(_proteome);
		
		// output the chromatogram alignment
		this.outputAlignment(_proteome);
	}		
}
