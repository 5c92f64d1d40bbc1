/*
 * Looks scans up in a JRAP-read mass spectrometry file and turns their peak arrays into MSIonData
 * lists. The File constructor opens a random-access parser and reads the file header.
 * generateIndexForMasses and generateIndexForRetentionTimes must then run before any precursor or
 * retention time lookup; each walks all headers, through a second sequential parser when one opens
 * and otherwise scan number by scan number, to fill integer-keyed buckets, an MS1 header cache and
 * an MS2-to-MS1 map. Lookups read a few buckets, filter them by tolerance and choose among
 * candidates by retention time, fragment matching or intensity pattern. Peak conversion can thin
 * dense clusters, keep only windows round target masses and insert zero points across gaps, and it
 * adds intensities to a running total that initializeTotalIntensityCounter resets.
 */
package DaltaVio.Parsers;

import DaltaVio.Core.IntensityQuant.MS1QuantHeader;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.MSSpectra;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.Utils.ArrayUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.systemsbiology.jrap.stax.MSXMLParser;
import org.systemsbiology.jrap.stax.MZXMLFileInfo;
import org.systemsbiology.jrap.stax.ParentFile;
import org.systemsbiology.jrap.stax.Scan;
import org.systemsbiology.jrap.stax.ScanHeader;

/**
 * Reads mzXML/mzML instrument files through JRAP, indexes their scans by
 * precursor mass and retention time and converts scan peaks to ion data.
 */
public class MzXMLParser implements InstrumentFileParser {

   
    /**
     * Buckets of MS1 headers keyed by retention time in whole seconds, truncated. Only
     * generateIndexForRetentionTimes fills it, and it is null until then; getMatchingHeadersByRT
     * reads it without a null check.
     */
    private Hashtable<Integer, ArrayList<ScanHeaderLite>> htRTIndex;
    /**
     * Buckets of MS2 headers keyed by precursor m/z truncated to an integer, filled by
     * generateIndexForMasses. Precursor-mass lookups need it built first.
     */
    private Hashtable<Integer, ArrayList<ScanHeaderLite>> htMassIndex;
    /**
     * Maps an MS1 scan number to its lite header. Each index pass rebuilds it from empty, and
     * getRetentionTime and getPrecursorMz consult it before reading a header.
     */
    private Hashtable<Integer, ScanHeaderLite> htScan2ScanHeader;
    /**
     * Maps an MS2 scan number to the number of the closest MS1 scan seen before it while indexing,
     * or to -1 when no MS1 came first. Entries accumulate across index passes and are never
     * cleared.
     */
    private Hashtable<Integer, Integer> htChildToParentScanNumber;
    private ArrayList<String> alSourceFilePaths;
    private MSXMLParser mzXMLParser;
    private PeptideParser peptideParser;
    /**
     * Holds the last header fetched by getScanHeader, so a repeated request for the same scan
     * skips another rapHeader read.
     */
    private ScanHeader currentScanHeader;
    /**
     * Running sum of the intensities added by the five-argument convertPeaklist. It spans every
     * call, including the candidate scans read during fragment matching, until
     * initializeTotalIntensityCounter sets it back to zero.
     */
    private double dTotalIntensityForCurrentFile;
    private boolean isMZML;
    /**
     * Kept so that each index or quant-header pass can open its own sequential parser on the same
     * file.
     */
    private File mzXMLFile;

    /**
     * Seconds per minute: header retention times are in seconds, while the values handed out are
     * in minutes.
     */
    private static final double RETENTION_TIME_DIVISOR = 60.0D;

    /**
     * Holds only the three header values the indexes need (retention time in seconds, scan number
     * and precursor m/z), so the index buckets keep no full JRAP header.
     */
    private class ScanHeaderLite {

        private double dRTInSeconds;
        private int scanNumber;
        private double dPrecursorMz;

        public ScanHeaderLite(double dRTInSeconds, int scanNumber, double dPrecursorMz) {
            this.dRTInSeconds = dRTInSeconds;
            this.scanNumber = scanNumber;
            this.dPrecursorMz = dPrecursorMz;
            
        }

        public int getScanNumber() {
            return scanNumber;
        }

        public double getPrecursorMz() {
            return dPrecursorMz;
        }

        public double getRTInSeconds() {
            return dRTInSeconds;
        }
    }

    /**
     * Leaves every field unset. The parser-backed methods need mzXMLParser, which
     * parseInstrumentSourceFileName can assign.
     */
    public MzXMLParser() {

    }

    /**
     * Stores the two arguments only. No file is opened, and the indexes and maps stay null.
     */
    public MzXMLParser(PeptideParser _pParser, boolean _isMZML) {
        this.peptideParser = _pParser;
        this.isMZML       = _isMZML;
    }

    /**
     * Opens a random-access parser and reads the file header at once, so the source names are
     * ready immediately. Both indexes stay null until generateIndexForMasses or
     * generateIndexForRetentionTimes runs.
     */
    public MzXMLParser(File mzXML, boolean _isMZML) {
       
        this.mzXMLParser = new MSXMLParser(mzXML.getAbsolutePath());
       MZXMLFileInfo fileInfo = this.mzXMLParser.rapFileHeader();
       this.alSourceFilePaths = determineSourceFilePaths(fileInfo.getParentFiles());
       this.htChildToParentScanNumber = new Hashtable<Integer, Integer>();
       this.htScan2ScanHeader = new Hashtable<Integer, ScanHeaderLite>();
       this.htMassIndex = null;
       this.htRTIndex   = null;
       this.isMZML     = _isMZML;
        this.mzXMLFile   = mzXML;
    }

    /**
     * Opens a second parser on the same file in the mode that is walked with nextHeader. On
     * IOException it prints the error and returns null, which makes every caller fall back to
     * reading headers by scan number through mzXMLParser.
     */
    private MSXMLParser initSequentialMzXMLParser() {
        MSXMLParser newParser = null;
        try {
            newParser = new MSXMLParser(mzXMLFile.getAbsolutePath(), true);
        } catch (IOException ex) {
            System.out.println(ex);
        }
        return newParser;
    }

    /**
     * Reduces each parent-file URI to a short source name, giving one entry per parent file in
     * header order.
     */
    private ArrayList<String> determineSourceFilePaths(ArrayList<ParentFile> parentFiles) {
        ArrayList<String> parentFilePaths = new ArrayList(parentFiles.size());
        // Takes the last path segment and drops a letters-only extension: for /data/sample.mzXML,
        // group 1 is sample.
        Pattern fileNameRegEx1 = Pattern.compile("([^\\\\\\/]+)\\.[A-Za-z]+$");
        // For URIs naming a .raw, takes a .raw segment that sits between two separators: for
        // C:/data/run1.raw/x, group 1 is run1.raw.
        Pattern fileNameRegEx2 = Pattern.compile("[^\\\\\\/]+[\\\\\\/]([^\\\\\\/]+\\.raw)[\\\\\\/]");
        for (ParentFile pf: parentFiles) {
            String uri = pf.getURI();
            Matcher matcher;
            if (uri.contains(".raw")) {
                matcher = fileNameRegEx2.matcher(uri);
            } else {
                matcher = fileNameRegEx1.matcher(uri);
            }
            

            // When the chosen pattern does not match, the name falls back to the text after the
            // last backslash, or after the last slash if there is no backslash. C:/data/run1.raw
            // has no separator after .raw and gives run1.raw this way.
            if (matcher.find()) {

                parentFilePaths.add(matcher.group(1));
            } else {
                if (uri.contains("\\")) {
                    parentFilePaths.add(uri.substring(uri.lastIndexOf("\\")+1));
                } else {
                    parentFilePaths.add(uri.substring(uri.lastIndexOf("/")+1));
                }
            }
        }

        return parentFilePaths;
    }

    @Override
    public ArrayList<String> getSourceFilePaths() {
        return alSourceFilePaths;
    }

    /**
     * parseInstrumentSourceFileName
     *
     * Parse the information header of the mzxml and
     * get the source raw filepath(s) information
     *
     * @return the source filepath(s)
     */
    public ArrayList<String> parseInstrumentSourceFileName(File _inFile) {
        // Replaces the random-access parser with one for _inFile and refreshes the source names.
        // mzXMLFile, the maps and the indexes are left as they were.
        this.mzXMLParser = new MSXMLParser(_inFile.getAbsolutePath());
        MZXMLFileInfo fileInfo = this.mzXMLParser.rapFileHeader();
        this.alSourceFilePaths = determineSourceFilePaths(fileInfo.getParentFiles());
        return this.alSourceFilePaths;
    }

    

    /**
     * Returns the path text of the File argument itself, not a name read from inside the file.
     */
    public String parseInstrumentFileName(File _inFile) {
        return _inFile.toString();
    }

    /**
     * getFormattedRetentionTime
     *
     * This is always a minutes value
     */
    private double getFormattedRetentionTime(double _dRT) {
        // Converts seconds to minutes rounded to four decimals: 125 s gives 2.08333, times 10^4
        // rounds to 20833, so the result is 2.0833.
        return Math.round(_dRT / RETENTION_TIME_DIVISOR * Math.pow(10, 4)) / Math.pow(10, 4);
    }

    private double getUnFormattedRetentionTime(double _dRT) {
        // Converts minutes back to seconds, unrounded: 10.5 gives 630.
        return _dRT * RETENTION_TIME_DIVISOR;
    }

    /**
     * generateIndexRAS
     *
     * Generate an index of scan headers for quick lookup given
     * a precursor mass or a retention time, reading scans by random access
     */
    private void generateIndexRAS(Hashtable<Integer, ArrayList<ScanHeaderLite>> htIndex, boolean isForMasses) {
        // Walks every scan number from 1 to the highest, because numbering can have holes.
        // getScanHeader returns null for numbers with no offset, and those are skipped without
        // being counted.
        int min = 1;
        int max = this.mzXMLParser.getMaxScanNumber();
        ScanHeader sh;
        ScanHeaderLite shl;
        int msLevel;
        int iScanCount;
        int currentMS1ScanHeaderNumber = -1;
        // Started fresh on every pass, so the MS1 cache reflects only the latest index build.
        this.htScan2ScanHeader = new Hashtable<Integer, ScanHeaderLite>();
        iScanCount = 0;
        for (int i = min; i <= max; ++i) {
            sh = this.getScanHeader(i);
            if (null != sh) {
                iScanCount++;
                if (iScanCount % 1000 == 0) {
                    FileLogger.getLogger().log(Level.INFO, "\tProgress: " + iScanCount + " out of " + this.mzXMLParser.getScanCount());
                }
                shl = new ScanHeaderLite(sh.getDoubleRetentionTime(), sh.getNum(), sh.getPrecursorMz());

                // Only levels 1 and 2 are recorded; headers at any other level are counted for
                // progress and otherwise ignored.
                msLevel = sh.getMsLevel();
                if (msLevel == 1) {// MS1 Scan
                    // Remembered so that later MS2 scans can be tied to the MS1 scan before them
                    // in numbering order.
                    currentMS1ScanHeaderNumber = (int)i;
                    if (!isForMasses) {
                        // The retention time in seconds is the key, truncated to whole seconds
                        // inside addScanToIndex.
                        addScanToIndex(htIndex, shl, sh.getDoubleRetentionTime());
                    }
                    //Maintain a master list of all of the MS1 headers
                    this.htScan2ScanHeader.put((int)i, shl);
                }

                if (sh.getMsLevel() == 2) { // MS2 scan
                    if (isForMasses) {
                        // The precursor m/z is the key, truncated to an integer inside
                        // addScanToIndex.
                        addScanToIndex(htIndex, shl, sh.getPrecursorMz());
                    }
                    //Map the MS2 scan number to the scan number of the MS1 for lookups
                    
                    this.htChildToParentScanNumber.put((int)i, (int)currentMS1ScanHeaderNumber);
                }
                sh = this.mzXMLParser.nextHeader();
            }
        }
    }

    /**
     * Does the same work as generateIndexRAS, but takes headers in file order from _parser until
     * nextHeader returns null and keys each one by its own scan number. The parent of an MS2 scan
     * is therefore the last MS1 scan met in file order, or -1 if there was none.
     */
    private void generateIndexSequential(MSXMLParser _parser, Hashtable<Integer, ArrayList<ScanHeaderLite>> htIndex, boolean isForMasses) {
        ScanHeader sh;
        ScanHeaderLite shl;
        int msLevel;
        int iScanCount;
        int currentMS1ScanHeaderNumber = -1;
        this.htScan2ScanHeader = new Hashtable<Integer, ScanHeaderLite>();
        iScanCount = 0;
        sh = _parser.nextHeader();
        while (null != sh) {
            iScanCount++;
            // Progress is logged every 1000 headers against the parser's total scan count.
            if (iScanCount % 1000 == 0) {
                FileLogger.getLogger().log(Level.INFO, "\tProgress: " + iScanCount + " out of " + _parser.getScanCount());
            }
            shl = new ScanHeaderLite(sh.getDoubleRetentionTime(), sh.getNum(), sh.getPrecursorMz());

            msLevel = sh.getMsLevel();
            if (msLevel == 1) {// MS1 Scan
                currentMS1ScanHeaderNumber = (int)sh.getNum();
                if (!isForMasses) {
                    addScanToIndex(htIndex, shl, sh.getDoubleRetentionTime());
                }
                //Maintain a master list of all of the MS1 headers
                this.htScan2ScanHeader.put(sh.getNum(), shl);
            }

            if (sh.getMsLevel() == 2) { // MS2 scan
                if (isForMasses) {
                    addScanToIndex(htIndex, shl, sh.getPrecursorMz());
                }
                //Map the MS2 scan number to the scan number of the MS1 for lookups
                
                this.htChildToParentScanNumber.put((int)sh.getNum(), (int)currentMS1ScanHeaderNumber);
            }
            sh = _parser.nextHeader();
        }
    }

    /**
     * Appends shl to the bucket for the integer part of key, creating a bucket with initial
     * capacity 10 when none exists. For example, 523.78 and 523.02 share bucket 523. The cast
     * truncates toward zero, and duplicate headers are kept.
     */
    private void addScanToIndex(Hashtable<Integer, ArrayList<ScanHeaderLite>> htIndex, ScanHeaderLite shl, double key) {
        Integer iKey;
        ArrayList<ScanHeaderLite> values;
        iKey = (int) key;
        if (htIndex.containsKey(iKey)) {
            values = (ArrayList<ScanHeaderLite>) htIndex.get(iKey);
        } else {
            values = new ArrayList<ScanHeaderLite>(10);
        }
        values.add(shl);
        htIndex.put(iKey, values);
    }

    /**
     * Returns the peaks lying within 3 Da on either side of _dMz.
     */
    @Override
    public ArrayList<MSIonData> getMSIonData(double[][] peakList, double _dMz) {
        double dCurMz;
        double searchMz;
        boolean bNotFound;
        int iInx;
        int iCurStart, iCurEnd;
        // Expects peakList[0] to hold m/z values in ascending order and peakList[1] the matching
        // intensities. An empty list gives null, not an empty result.
        int numOfPeaks = peakList[0].length;
        if (numOfPeaks == 0) {
            return null;
        }
        final int i = 3;
        searchMz = _dMz - 3;
        bNotFound = true;
        // Bisection towards _dMz - 3. It stops once the index moves by one or less, and the start
        // point is then moved to the first peak at or above _dMz - 3.
        iInx = (numOfPeaks / 2);
        iCurStart = 0;
        iCurEnd = numOfPeaks - 1;
        int iPrevInx = 0;
        while (bNotFound) {
            dCurMz = (double) peakList[0][iInx];
            // The loop ends when the index moves by one or less, or on an exact hit. At that point
            // iInx is only near the boundary, and the two walks below settle it.
            bNotFound = (Math.abs(iPrevInx - iInx) > 1);
            if (bNotFound) {
                iPrevInx = iInx;
                if (dCurMz > (searchMz)) {
                    iCurEnd = iInx;
                    iInx = iCurStart + (iInx - iCurStart) / 2;
                } else if (dCurMz < (searchMz)) {
                    iCurStart = iInx;
                    iInx = iInx + (iCurEnd - iInx) / 2;
                } else {
                    bNotFound = false;
                }
            }

        }

        // Steps back over earlier peaks still at or above the lower bound, then forward past any
        // peaks below it, leaving iInx on the first peak with m/z of at least _dMz - 3. Example:
        // masses 100 to 104 with _dMz 103 stop the bisection at index 1, and this loop moves it to
        // index 0.
        while (iInx > 0 && peakList[0][iInx - 1] >= searchMz) {
            iInx--;
        }
        while (iInx < numOfPeaks && peakList[0][iInx] < searchMz) {
            iInx++;
        }
        searchMz = _dMz + 3;
        MSIonData tempIonData;
        ArrayList<MSIonData> alRetData = new ArrayList<MSIonData>();
        // Collects peaks with m/z below _dMz + 3, so the window is half-open: a peak exactly 3
        // above _dMz is left out.
        while (iInx < numOfPeaks && peakList[0][iInx] < searchMz) {
            tempIonData = new MSIonData(peakList[0][iInx], peakList[1][iInx]);
            alRetData.add(tempIonData);
            iInx++;
        }

        return alRetData;
    }

    /**
     * Turns a [mass][intensity] array, assumed ascending in mass, into ion data. _bReduce2 keeps
     * only peaks whose integer mass falls in a ±3 window round a mass in alMassList, and _bReduce1
     * thins each run of close peaks to a few local maxima. A negative intensity anywhere, or an
     * empty array, gives null.
     */
    private ArrayList<MSIonData> convertPeaklist(double[][] peakList, double _dAvgTolerance, boolean _bReduce1, boolean _bReduce2, ArrayList<Integer> alMassList) {
        int i1;
        double dCurMass;
        int iMaxNumPoints, iInx, iNumInRange, iNumAdded, iCurNumInRange;
        double dMaxSig;
        double dTotalPoints, dNumPoints, dNumToAdd;
        int numOfPeaks = peakList[0].length;
        if (numOfPeaks == 0) {
            return null;
        }
        int i = 3;
        // A run spans dMaxSig Da from its first peak and keeps at most iMaxNumPoints maxima. A
        // tolerance under 0.05 narrows the span to that tolerance and lowers the cap to 2.
        dMaxSig = 0.05D;
        iMaxNumPoints = 4;
        if (_dAvgTolerance < dMaxSig) {
            dMaxSig = _dAvgTolerance;
            iMaxNumPoints = 2;
        }
        
        MSIonData tempIonData, prevIon;
        prevIon = null;
        int iCurMinDa = -1;
        int iCurMaxDa = -1;
        int iCurDaInx = -1;
        if (_bReduce2 && alMassList != null && alMassList.size() > 0) {
            // Sorts the caller's list itself. The forward-only window walk needs windows in
            // ascending order to match the ascending peaks.
            Collections.sort(alMassList);
            iCurDaInx = 0;
            // Window bounds are integers and are compared with peak masses truncated by int casts:
            // mass 500 gives the window 497 to 503 inclusive.
            iCurMinDa = alMassList.get(0) - 3;
            iCurMaxDa = alMassList.get(0) + 3;
        }
        ArrayList<MSIonData> convertedPeaklist = new ArrayList<MSIonData>(numOfPeaks);
        double dMaxInt, dMz, dInt;
        int iMaxIndex;
        dCurMass = (double) peakList[0][0];
        for (i1 = 0; i1 < numOfPeaks; ++i1) {
            // A negative intensity aborts the whole conversion, discarding the peaks already
            // built.
            if (peakList[1][i1] < 0) {
                return null;
            }
            dTotalIntensityForCurrentFile += peakList[1][i1];
            if (_bReduce2) {
                // While iCurDaInx is -1, every peak is skipped here, whether no masses were given
                // or all windows were passed. Peaks below the current window are skipped as well.
                if (iCurDaInx == -1 || (int)peakList[0][i1] < iCurMinDa) {
                    continue;
                }
                if ((int)peakList[0][i1] > iCurMaxDa) {
                    // Advances past every window whose upper edge lies below this peak, then
                    // adopts the next window if one is left.
                    while (iCurDaInx < alMassList.size() && (int)peakList[0][i1] > alMassList.get(iCurDaInx) + 3) {
                        iCurDaInx++;
                    }
                    if (iCurDaInx < alMassList.size()) {
                        iCurMinDa = alMassList.get(iCurDaInx) - 3;
                        iCurMaxDa = alMassList.get(iCurDaInx) + 3;
                    } else {
                        iCurDaInx = -1;
                    }
                    if ((int)peakList[0][i1] < iCurMinDa) {
                        continue;
                    }
                }
                
            }
            if (_bReduce1) {
                iNumInRange = 0;
                iInx = i1;
                // Counts the run of peaks from i1 whose mass is within dMaxSig of dCurMass, the
                // run's first mass, and adds the intensities of the extra members to the total.
                while (iInx < numOfPeaks && ((double) peakList[0][iInx] - (double) dCurMass) <= dMaxSig) {
                    if (iInx > i1) {
                        dTotalIntensityForCurrentFile += peakList[1][iInx];
                    }
                    iNumInRange++;
                    iInx++;
                }
                iNumAdded = 0;

                dNumPoints = 1;
                // The run is cut into iMaxNumPoints buckets of dNumPoints peaks each, with the
                // fraction carried between buckets through dNumToAdd. Example: 10 peaks with a cap
                // of 4 give 2.5 per bucket, and the buckets take 3, 2, 3 and 2 peaks, because each
                // one takes peaks while its running target minus its count stays above zero.
                if (iNumInRange > iMaxNumPoints) {
                    dNumPoints = (double) iNumInRange / (double) iMaxNumPoints;
                }
                iInx = i1;
                dTotalPoints = 0;
                dNumToAdd = 0;
                while (iInx < (i1 + iNumInRange)) {
                    dMaxInt = 0;
                    iMaxIndex = -1;
                    iCurNumInRange = 0;
                    dTotalPoints = dNumPoints + dNumToAdd;
                    while (iInx < (i1 + iNumInRange) && ((double) dTotalPoints - (double) iCurNumInRange) > 0) {
                        // Keeps the index of the most intense peak in the bucket. The first peak
                        // is taken even at zero intensity, and ties keep the earlier peak.
                        if (iMaxIndex == -1 || dMaxInt < peakList[1][iInx]) {
                            dMaxInt = peakList[1][iInx];
                            iMaxIndex = iInx;
                        }
                        iCurNumInRange++;
                        iInx++;
                    }
                    dNumToAdd = dTotalPoints - iCurNumInRange;
                    dMz = peakList[0][iMaxIndex];
                    dInt = peakList[1][iMaxIndex];
                    // A jump of more than 3 Da from the last kept peak adds two zero-intensity
                    // points, each 0.1 inside one end of the gap: 500.2 followed by 510.0 adds
                    // 500.3 and 509.9.
                    if (prevIon != null && dMz - prevIon.getMass() > 3) {
                        tempIonData = new MSIonData(prevIon.getMass() + 0.1, 0.00D);
                        convertedPeaklist.add(tempIonData);
                        tempIonData = new MSIonData(((double) dMz - 0.1), 0.00D);
                        convertedPeaklist.add(tempIonData);
                    }
                    tempIonData = new MSIonData(dMz, dInt);
                    prevIon = tempIonData;
                    convertedPeaklist.add(tempIonData);
                    iNumAdded++;
                }
                // Moves past the whole run. Stepping back one lets the loop's ++ land on the next
                // run's first peak, which becomes the new anchor mass.
                i1 += iNumInRange;
                if (i1 < numOfPeaks) {
                    dCurMass = (double) peakList[0][i1];
                    i1--;
                }
            } else {
                // Without thinning, every peak that passed the window filter is kept as it is, and
                // gap points are still added.
                dMz = peakList[0][i1];
                dInt = peakList[1][i1];
                if (prevIon != null && dMz - prevIon.getMass() > 3) {
                    tempIonData = new MSIonData(prevIon.getMass() + 0.1, 0.00D);
                    convertedPeaklist.add(tempIonData);
                    tempIonData = new MSIonData(((double) dMz - 0.1), 0.00D);
                    convertedPeaklist.add(tempIonData);
                }
                tempIonData = new MSIonData(dMz, dInt);
                convertedPeaklist.add(tempIonData);
                prevIon = tempIonData;
            }
        }
        return convertedPeaklist;
    }

    /**
     * Keeps a peak when alMassList holds any integer from its truncated mass minus 3 up to its
     * truncated mass plus 2; with _bReduce false, all peaks are kept. A negative intensity gives
     * null. Unlike the five-argument form, this one adds nothing to the intensity total and
     * returns an empty list rather than null when there are no peaks.
     */
    private ArrayList<MSIonData> convertPeaklist(double[][] peakList, boolean _bReduce, ArrayList<Integer> alMassList, boolean _blahblah) {
        int i1;
        int numOfPeaks = peakList[0].length;
        final int i = 3;
        MSIonData tempIonData, prevIon;
        ArrayList<MSIonData> convertedPeaklist = new ArrayList<MSIonData>(numOfPeaks);
        double dMz, dInt;
        prevIon = null;
        for (i1 = 0; i1 < numOfPeaks; ++i1) {
            if (peakList[1][i1] < 0) {
                return null;
            }
           
            dInt = -1;
            dMz = -1;
            if (_bReduce) {
                // Example: a peak at 502.7 checks 499 to 504, so a list holding 500 keeps it.
                for (int iMass = (int)peakList[0][i1] - 3; iMass < (int)peakList[0][i1] + 3; ++iMass) {
                    if (alMassList.contains(new Integer(iMass))) {
                        dMz = peakList[0][i1];
                        dInt = peakList[1][i1];
                        break;
                    }
                }
            } else {
                dMz = peakList[0][i1];
                dInt = peakList[1][i1];
            }
            // dMz stays -1 for peaks that failed the filter, so the positive test separates kept
            // peaks from dropped ones. A peak with m/z at or below zero is dropped as well.
            if (dMz > 0) {

                if (prevIon != null && dMz - prevIon.getMass() > 3) {
                    // Fill in the gap
                    tempIonData = new MSIonData(prevIon.getMass() + 0.1, 0.00D);
                    convertedPeaklist.add(tempIonData);
                    tempIonData = new MSIonData(((double) dMz - 0.1), 0.00D);
                    convertedPeaklist.add(tempIonData);
                }
                tempIonData = new MSIonData(dMz, dInt);
                convertedPeaklist.add(tempIonData);
                prevIon = tempIonData;
            }
        }
        return convertedPeaklist;
    }

    /**
     * Pulls masses out of a raw list in list order. An element that is not an MSIonData throws
     * ClassCastException.
     */
    private double[] getMassValues(ArrayList ionData) {
        int peaks = ionData.size();
        double[] masses = new double[peaks];
        for (int i = 0; i < peaks; i++) {
            masses[i] = ((MSIonData) ionData.get(i)).getMass();
        }
        return masses;
    }

    /**
     * Pulls intensities out of a raw list in list order, with the same cast as getMassValues.
     */
    private double[] getIntensityValues(ArrayList ionData) {
        int peaks = ionData.size();
        double[] intensities = new double[peaks];
        for (int i = 0; i < peaks; i++) {
            intensities[i] = ((MSIonData) ionData.get(i)).getIntensity();
        }
        return intensities;
    }

    /**
     * Min-max scales the values to 0..1, so [2, 4, 10] becomes [0, 0.25, 1]. When all values are
     * equal, the minimum is taken as 0, so [5, 5] becomes [1, 1].
     */
    private double[] getNormalizedIntensityValues(double[] _dIntensities) {
        double[] dNormed = new double[_dIntensities.length];
        // Double.MIN_VALUE is the smallest positive double. An all-zero input therefore leaves the
        // maximum at it and the minimum at 0, and every result is 0 rather than a division by
        // zero.
        double dMaxInt = Double.MIN_VALUE;
        double dMinInt = Double.MAX_VALUE;
        for (int i = 0; i < _dIntensities.length; i++) {
            if (_dIntensities[i] > dMaxInt) {
                dMaxInt = _dIntensities[i];
            }
            if (_dIntensities[i] < dMinInt) {
                dMinInt = _dIntensities[i];
            }
        }
        if (dMaxInt == dMinInt) {
            dMinInt = 0;
        }
        for (int i = 0; i < _dIntensities.length; i++) {
            dNormed[i] = (_dIntensities[i] - dMinInt) / (dMaxInt - dMinInt);
        }
        return dNormed;
    }

    /**
     * Applies the same scaling as the array form and returns new MSIonData with the original
     * masses; the objects in the input list are not changed.
     */
    private ArrayList<MSIonData> getNormalizedIntensityValues(ArrayList<MSIonData> _ionData) {
        ArrayList<MSIonData> alNormed = new ArrayList<MSIonData>();
        double dMaxInt = Double.MIN_VALUE;
        double dMinInt = Double.MAX_VALUE;
        for (int i = 0; i < _ionData.size(); i++) {
            if (_ionData.get(i).getIntensity() > dMaxInt) {
                dMaxInt = _ionData.get(i).getIntensity();
            }
            if (_ionData.get(i).getIntensity() < dMinInt) {
                dMinInt = _ionData.get(i).getIntensity();
            }
        }
        if (dMaxInt == dMinInt) {
            dMinInt = 0;
        }
        for (int i = 0; i < _ionData.size(); i++) {
            double dNormInt = ((_ionData.get(i).getIntensity() - dMinInt) / (dMaxInt - dMinInt));
            MSIonData normIon = new MSIonData(_ionData.get(i).getMass(), dNormInt);
            alNormed.add(normIon);
        }

        return alNormed;
    }

    /**
     * Returns numMatched over the number of search masses. Both arrays are expected in ascending
     * order, because the raw scan for each search mass starts at rightStop, the index of the most
     * recent hit, with a tolerance of 0.01.
     */
    private double matchIonData(double[] searchIonData, double[] rawIonData) {
        double searchMass, rawMass;
        double tolerance = 0.01;
        int rightStop = 0;
        int numMatched = 0;
        int numUnMatched = 0;
        boolean foundMatch = false;
        for (int i = 0; i < searchIonData.length; i++) {
            searchMass = searchIonData[i];
            for (int j = rightStop; j < rawIonData.length; j++) {
                rawMass = rawIonData[j];
                if (Math.abs(rawMass - searchMass) < tolerance) {
                    rightStop = j;
                    foundMatch = true;
                    break;
                }

            }
            if (foundMatch) {
                numMatched++;
            } else {
                numUnMatched++;
            }
        }
        return (numMatched / (double) searchIonData.length);
    }

    /**
     * Returns the indexes of the _iNumIntense largest values, in no particular order. Slots marked
     * -1 are filled first; after that, each new value replaces the smallest stored one if it is
     * larger. Example: N of 2 over [5, 1, 7] stores indexes 0 and 1, then 7 replaces 1, giving [0,
     * 2]. With fewer values than slots, the unfilled slots keep index 0.
     */
    private int[] getMostIntense(int _iNumIntense, double[] _dIntensities) {
        int[] dMostIntense = new int[_iNumIntense];
        double[] dStoredIntensities = new double[_iNumIntense];
        boolean bInsert = false;
        int iMinScanIndex = -1;
        double dMinIntensity = Double.MAX_VALUE;
        for (int j = 0; j < dMostIntense.length; j++) {
            dStoredIntensities[j] = -1;
        }
        for (int i = 0; i < _dIntensities.length; i++) {
            dMinIntensity = Double.MAX_VALUE;
            iMinScanIndex = -1;
            bInsert = false;
            for (int j = 0; j < dMostIntense.length; j++) {
                if (dStoredIntensities[j] == -1) {
                    dStoredIntensities[j] = _dIntensities[i];
                    dMostIntense[j] = (int) i;
                    bInsert = true;
                    break;
                } else {
                    if (dStoredIntensities[j] < dMinIntensity) {
                        dMinIntensity = dStoredIntensities[j];
                        iMinScanIndex = j;
                    }
                }
            }
            if (!bInsert) {
                if (dMinIntensity < _dIntensities[i]) {
                    dMostIntense[iMinScanIndex] = (int) i;
                    dStoredIntensities[iMinScanIndex] = _dIntensities[i];
                }
            }
        }
        return dMostIntense;
    }

    /**
     * Scores how many of the ten most intense search peaks have a raw peak within 0.1 Da whose
     * intensity differs by less than 10% of the search intensity; the result is that count over
     * 10. Example: search intensity 0.8 against raw 0.75 differs by 0.0625 and matches. Raw peaks
     * are scanned from the start for each search peak. With fewer than ten search peaks, the slots
     * left at index 0 test the first search peak again.
     */
    private double matchIonData(double[] _dSearchMasses, double[] _dSearchIntensities, double[] _dRawMasses, double[] _dRawIntensities) {
        double dMassTolerance = 0.1;
        double dIntensityPercentile = 0.1;
        int numMatched = 0;
        int numUnMatched = 0;
        boolean foundMatch = false;
        int rightStop = 0;
        int[] dMostIntenseSearch = getMostIntense(10, _dSearchIntensities);
        for (int i = 0; i < dMostIntenseSearch.length; i++) {
            foundMatch = false;
            double searchMass = _dSearchMasses[dMostIntenseSearch[i]];
            double searchIntensity = _dSearchIntensities[dMostIntenseSearch[i]];
            for (int j = 0; j < _dRawIntensities.length; j++) {
                double rawMass = _dRawMasses[j];
                double rawIntensity = _dRawIntensities[j];
                if ((Math.abs(rawMass - searchMass) < dMassTolerance) && ((Math.abs(searchIntensity - rawIntensity) / searchIntensity) < dIntensityPercentile)) {
                    foundMatch = true;
                    rightStop = j;
                    break;
                }

            }
            if (foundMatch) {
                numMatched++;
            } else {
                numUnMatched++;
            }
        }
        return (numMatched / (double) dMostIntenseSearch.length);
    }

    /**
     * Returns the cached header when the same scan is asked for again. A negative scan offset
     * returns null and keeps the cache, while any exception from the read gives null and clears
     * the cache.
     */
    private ScanHeader getScanHeader(int scanNumber) {
        if (this.currentScanHeader != null && this.currentScanHeader.getNum() == scanNumber) {
            return this.currentScanHeader;
        }
        try {
                if (this.mzXMLParser.getScanOffset(scanNumber) < 0) {
                    return null;
                }
            this.currentScanHeader = this.mzXMLParser.rapHeader(scanNumber);
        } catch (Exception e) {
            this.currentScanHeader = null;
        }
        return this.currentScanHeader;
    }

    @Override
    public void initializeTotalIntensityCounter() {
        dTotalIntensityForCurrentFile = 0.00D;
    }

    @Override
    public double getTotalIntensityForCurrentScan() {
        return dTotalIntensityForCurrentFile;
    }

    @Override
    public double[][] getMassIntensityList(int scanNumber) {
        Scan s;
        try {
                s = this.mzXMLParser.rap(scanNumber);
            return s.getMassIntensityList();
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public ArrayList<MSIonData> getMSIonData(double[][] _dMassIntensityList, double _dAvgTolerance, boolean _bReduce1, boolean _bReduce2, ArrayList<Integer> alIntegerMasses) {
        ArrayList<MSIonData> ionData;
        if (null == _dMassIntensityList) {
            return null;
        }
        ionData = convertPeaklist(_dMassIntensityList, _dAvgTolerance, _bReduce1, _bReduce2, alIntegerMasses);
        
        if (ionData == null) {
            return null;
        }
        Collections.sort(ionData);
        return ionData;
    }

    @Override
    public int getScanNumberByRetentionTime(MSSpectra ms, double _dMassToleranceInDa, double _dRTToleranceInSeconds) {
        Scan scan = null;
        ArrayList<ScanHeaderLite> matchingHeaders = getMatchingHeaders(ms.getObsMass(), _dMassToleranceInDa);
        if (matchingHeaders.size() == 0) {
            return -1;
        }
        if (matchingHeaders.size() == 1) {
            return (int) matchingHeaders.get(0).getScanNumber();
        }
        if (ms.getRetentionTimeInSeconds() != null) {
            scan = getScanNumberByMassAndRetentionTime(ms.getRetentionTimeInSeconds(), matchingHeaders);
            if (scan != null && Math.abs(scan.getHeader().getDoubleRetentionTime() - ms.getRetentionTimeInSeconds()) < _dRTToleranceInSeconds) {
                return (int) scan.getHeader().getNum();
            } else {
                return -1;
            }
        }
        return -1;
    }

    @Override
    public int getScanNumberByPeptideFragmentationInfo(MSSpectra ms, double _dMassToleranceInDa, ArrayList<Double> alFragData) {
        Scan scan = null;
        ArrayList<ScanHeaderLite> matchingHeaders = getMatchingHeaders(ms.getObsMass(), _dMassToleranceInDa);
        if (matchingHeaders.size() == 0) {
            return -1;
        }
        if (matchingHeaders.size() == 1) {
            return (int) matchingHeaders.get(0).getScanNumber();
        }
        scan = getScanByPeptideFragmentationInfo(ms, alFragData, matchingHeaders);
        if (scan == null) {
            scan = getScanNumberByMassAndIntensity(ms, matchingHeaders);
        }
        if (scan != null) {
            return (int) scan.getHeader().getNum();
        }
        return -1;
    }

    @Override
    public int getClosestScanByRetentionTime(double _dRTInMinutes,  double _dMaxRTtoleranceInSeconds) {

        int iClosestScan = -1;
        double dMinDiff = Double.MAX_VALUE;
        double dCurDiff = 0.00D;
        ArrayList<ScanHeaderLite> matchingScanHeaders = getMatchingHeadersByRT(this.getUnFormattedRetentionTime(_dRTInMinutes), _dMaxRTtoleranceInSeconds);
        for (ScanHeaderLite sh : matchingScanHeaders) {
            dCurDiff = Math.abs(this.getUnFormattedRetentionTime(_dRTInMinutes) - sh.getRTInSeconds());
            if (dCurDiff < dMinDiff) {
                iClosestScan = sh.getScanNumber();
                dMinDiff = dCurDiff;
            }
        }
        return iClosestScan;
    }

    /**
     * Reads only the bucket for the integer part of the mass and its two neighbours, then keeps
     * headers strictly within the tolerance. Example: 523.4 reads 522, 523 and 524, and a
     * tolerance of 0.02 keeps precursors between 523.38 and 523.42. Headers outside those three
     * buckets are never found, whatever the tolerance.
     */
    private ArrayList<ScanHeaderLite> getMatchingHeaders(double _searchPrecursorMass, double _dMassTolerance) {
        
        int[] iMasses = new int[]{(int)_searchPrecursorMass - 1, (int)_searchPrecursorMass, (int)_searchPrecursorMass + 1};
        ArrayList<ScanHeaderLite> matchingHeaders = new ArrayList<ScanHeaderLite>();
        ArrayList<ScanHeaderLite> scanHeaderLites;
        for (int iMass : iMasses) {
            scanHeaderLites = this.htMassIndex.get(iMass);
            if (scanHeaderLites != null && scanHeaderLites.size() > 0) {
                for (ScanHeaderLite sh : scanHeaderLites) {
                    if (sh != null)
                    {
                        if (Math.abs(sh.getPrecursorMz() - _searchPrecursorMass) < _dMassTolerance) {
                            matchingHeaders.add(sh);
                        }
                    }
                }
            }
        }
        return matchingHeaders;
    }

    /**
     * Reads buckets from the truncated time minus the truncated tolerance minus 1, up to the
     * truncated time plus the truncated tolerance; 630.0 with a tolerance of 5 reads 624 through
     * 635. The exact comparison is then strict.
     */
    private ArrayList<ScanHeaderLite> getMatchingHeadersByRT(double _retentionTime, double tolerance) {
        ArrayList<ScanHeaderLite> matchingHeaders = new ArrayList<ScanHeaderLite>();

        ArrayList<ScanHeaderLite> scanHeaderLites;
        for (int iRT = (int) _retentionTime - (int) tolerance - 1; iRT < (int) _retentionTime + (int) tolerance + 1; iRT++) {
            scanHeaderLites = this.htRTIndex.get(iRT);
            if (scanHeaderLites != null && scanHeaderLites.size() > 0) {
                for (ScanHeaderLite sh : scanHeaderLites) {
                    if (sh != null)
                    {
                        if (Math.abs(sh.getRTInSeconds() - _retentionTime) < tolerance) {
                            matchingHeaders.add(sh);
                        }
                    }
                }
            }
        }
        return matchingHeaders;
    }

    /**
     * Counts the theoretical peaks present in both tables. Only the keys matter, and they are
     * compared by Double equality.
     */
    private int compareMatchedPeaks(Hashtable<Double, Integer> _htMatchedSearch, Hashtable<Double, Integer> _htMatchedRaw) {
        Double dTheoPeak;
        int iNumMatched = 0;
        for (Enumeration eSearch = _htMatchedSearch.keys(); eSearch.hasMoreElements();) {
            dTheoPeak = (Double) eSearch.nextElement();
            if (_htMatchedRaw.containsKey(dTheoPeak)) {
                iNumMatched++;
            }
        }
        return iNumMatched;
    }

    /**
     * Matches the theoretical fragments against the spectrum's own normalised peaks first; when
     * the spectrum has no ion data or nothing matches, it returns null. Each candidate scan is
     * read, thinned with tolerance 1.0 (runs of 0.05 Da, up to 4 maxima), normalised and matched
     * the same way. Candidates in which more than 80% of the spectrum's matched fragments also
     * match are kept, and the one whose precursor m/z is closest to the observed mass wins.
     */
    private Scan getScanByPeptideFragmentationInfo(MSSpectra ms, ArrayList<Double> _alFragmentationInfo, ArrayList<ScanHeaderLite> matchingHeaders) {

        ArrayList<MSIonData> alNormedSearch = ms.getIonData() == null ? null : getNormalizedIntensityValues(ms.getIonData());
        // Matching uses 0.5 Da and a 90th percentile intensity cutoff. On intensities of 0..1, the
        // int cast in getMinIntensity puts every peak below 1.0 in bin 0, so the cutoff comes out
        // as 0 or 1.
        Hashtable<Double, Integer> htMatchedSearch = getMatchedMS2Data(alNormedSearch, _alFragmentationInfo, 0.5, 90.0D);
        if (htMatchedSearch == null || htMatchedSearch.size() == 0) {
            return null;
        }
        Hashtable<Double, Integer> htMatchedRaw;
        int iMaxNumMatched = 0;
        double dMinDelta = Double.MAX_VALUE;
        Scan maxScan = null;
        Scan s;
        ArrayList<MSIonData> rawIonData;
        double[][] sourceIonData;
        int iNumMatched;

        ArrayList<Scan> candidates = new ArrayList<Scan>();
        for (ScanHeaderLite sh : matchingHeaders) {

                s = this.mzXMLParser.rap(sh.getScanNumber());
            sourceIonData = s.getMassIntensityList();
            // This conversion also adds the candidate's intensities to
            // dTotalIntensityForCurrentFile.
            rawIonData = convertPeaklist(sourceIonData, 1.00D, true, false, null);
            if (rawIonData == null) {
                continue;
            }
            ArrayList<MSIonData> alNormedRaw = getNormalizedIntensityValues(rawIonData);
            htMatchedRaw = getMatchedMS2Data(alNormedRaw, _alFragmentationInfo, 0.5D, 90.0D);
            iNumMatched = compareMatchedPeaks(htMatchedSearch, htMatchedRaw);
            // Example: 10 fragments matched in the spectrum need 9 or more in the candidate; 8
            // gives exactly 0.80 and fails.
            if (((double) iNumMatched / (double) htMatchedSearch.size()) > 0.80) {
                candidates.add(s);
            }
        }

        double delta;
        Iterator<Scan> itr = candidates.iterator();
        while (itr.hasNext()) {
            s = itr.next();
            delta = Math.abs(s.getHeader().getPrecursorMz() - ms.getObsMass());
            if (delta < dMinDelta) {
                dMinDelta = delta;
                maxScan = s;
            }
        }
        return maxScan;
    }

    /**
     * Returns the best-scoring candidate only when it scores exactly 1.0, meaning all ten top
     * search peaks matched; any lower best gives null. A score must strictly exceed the previous
     * best, so the first of equal scores is kept. Raw intensities are normalised per scan before
     * scoring.
     */
    private Scan getScanNumberByMassAndIntensity(MSSpectra ms, ArrayList<ScanHeaderLite> matchingHeaders) {
        double dNormedSearchIntensities[];
        double dNormedRawIntensities[];
        double dMaxPercentage = 0.00D;
        double dPercentMatched;
        Scan s;
        Scan maxScan = null;
        double dSearchMasses[];
        ArrayList searchIonData = ms.getIonData();
        if (searchIonData == null) {
            System.out.println("No ION data for MSSpectra: (" + ms.getMsHeader().getSourceFile() + " (" + ms.getMsHeader().getHeaderId() + "), " + ms.getQuery() + ")");
            return null;
        }
        double[][] sourceIonData;
        dSearchMasses = getMassValues(searchIonData);
        dNormedSearchIntensities = getNormalizedIntensityValues(getIntensityValues(searchIonData));
        for (ScanHeaderLite sh : matchingHeaders) {

                s = this.mzXMLParser.rap(sh.getScanNumber());

            sourceIonData = s.getMassIntensityList();
            dNormedRawIntensities = getNormalizedIntensityValues(sourceIonData[1]);
            dPercentMatched = matchIonData(dSearchMasses, dNormedSearchIntensities, sourceIonData[0], dNormedRawIntensities);
            if (dPercentMatched > dMaxPercentage) {
                dMaxPercentage = dPercentMatched;
                maxScan = s;
            }

        }
        if (maxScan == null) {
            return null;
        }
        if (dMaxPercentage == 1.00D) {
            return maxScan;
        }
        return null;
    }

    /**
     * Picks the header nearest in time, with ties going to the first, and reads only that scan in
     * full. An empty list gives null.
     */
    private Scan getScanNumberByMassAndRetentionTime(double _dRTInSeconds, ArrayList<ScanHeaderLite> matchingHeaders) {
        double dMinDelta = Double.MAX_VALUE;
        int iClosestScan = -1;
        double dRT, dDelta;
        Scan s;
        for (ScanHeaderLite sh: matchingHeaders) {
            dRT = sh.getRTInSeconds();
            dDelta = Math.abs(dRT - _dRTInSeconds);
            if (dDelta < dMinDelta) {
                dMinDelta = dDelta;
                iClosestScan = sh.getScanNumber();
            }
        }
        if (iClosestScan != -1) // -1 means didn't find it
        {

                s = this.mzXMLParser.rap(iClosestScan);

            return s;
        }
        return null;
    }

    @Override
    public int getParentScanNumber(int scanNumber) {
        if (this.htChildToParentScanNumber != null && this.htChildToParentScanNumber.containsKey(scanNumber)) {
            return this.htChildToParentScanNumber.get(scanNumber);
        }
        ScanHeader sh = this.getScanHeader(scanNumber);
        if (null != sh) {
            if (sh.getMsLevel() != 1) {
                int precursorScanNumber = sh.getPrecursorScanNum();
                return precursorScanNumber;
            }
        }
        return -1;
    }

    @Override
    public double getRetentionTime(int scanNumber) {
        if (this.htScan2ScanHeader != null && this.htScan2ScanHeader.containsKey(scanNumber)) { // Need to figure out whether we are a MS1 or a MS2
            return this.getFormattedRetentionTime(htScan2ScanHeader.get(scanNumber).getRTInSeconds());
        }
        return this.getFormattedRetentionTime(this.getScanHeader(scanNumber).getDoubleRetentionTime());
    }

    @Override
    public double getPrecursorMz(int scanNumber) {
        if (this.htScan2ScanHeader != null && this.htScan2ScanHeader.containsKey(scanNumber)) { // Need to figure out whether we are a MS1 or a MS2
            return this.htScan2ScanHeader.get(scanNumber).getPrecursorMz();
        }
        return this.getScanHeader(scanNumber).getPrecursorMz();
    }

    /**
     * Walks scan numbers from 1 to the highest and registers each MS1 scan with its retention time
     * in minutes. An exception on any scan is swallowed, so that scan is simply skipped.
     */
    private void populateMSIsoQuantHeaderRAS(MS1QuantHeader msIsoQuantHeader) {
        int i, iMax;
        ScanHeader sh;
        int iScanCount;
        msIsoQuantHeader.initArrayLists(this.mzXMLParser.getScanCount());
        iMax = this.mzXMLParser.getMaxScanNumber();
        iScanCount = 0;
        for (i = 1; i <= iMax; ++i) {
            try {
                sh = this.getScanHeader(i);
                if (sh != null) {
                    iScanCount++;
                    if (iScanCount % 10000 == 0) {
                        FileLogger.getLogger().log(Level.INFO, "\tProgress: " + iScanCount + " out of " + this.mzXMLParser.getScanCount());
                    }
                    if (sh.getMsLevel() == 1) {
                        msIsoQuantHeader.addScan(i, this.getFormattedRetentionTime(sh.getDoubleRetentionTime()));
                    }
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * The sequential counterpart registers MS1 scans in file order under their header numbers. Its
     * progress total comes from mzXMLParser, not _parser.
     */
    private void populateMSIsoQuantHeaderSequential(MSXMLParser _parser, MS1QuantHeader msIsoQuantHeader) {
        ScanHeader sh;
        int iScanCount;
        msIsoQuantHeader.initArrayLists(_parser.getScanCount());
        iScanCount = 0;
        sh = _parser.nextHeader();
        while (null != sh) {
            iScanCount++;
            if (iScanCount % 10000 == 0) {
                FileLogger.getLogger().log(Level.INFO, "\tProgress: " + iScanCount + " out of " + this.mzXMLParser.getScanCount());
            }
            if (sh.getMsLevel() == 1) {
                msIsoQuantHeader.addScan(sh.getNum(), this.getFormattedRetentionTime(sh.getDoubleRetentionTime()));
            }
            sh = _parser.nextHeader();
        }

    }

    @Override
    public void populateMSIsoQuantHeader(MS1QuantHeader msIsoQuantHeader) {
        MSXMLParser seqParser = initSequentialMzXMLParser();
        if (null != seqParser) {
            populateMSIsoQuantHeaderSequential(seqParser, msIsoQuantHeader);
        } else {
            populateMSIsoQuantHeaderRAS(msIsoQuantHeader);
        }
    }

    @Override
    public void generateIndexForMasses() {
         this.htMassIndex = new Hashtable<Integer, ArrayList<ScanHeaderLite>>(this.mzXMLParser.getScanCount() + 50);
        MSXMLParser seqParser = initSequentialMzXMLParser();
        if (null != seqParser) {
            generateIndexSequential(seqParser, this.htMassIndex, true);
        } else {
            generateIndexRAS(htMassIndex, true);
        }
    }

    @Override
    public void generateIndexForRetentionTimes() {
        this.htRTIndex = new Hashtable<Integer, ArrayList<ScanHeaderLite>>(this.mzXMLParser.getScanCount() + 50);
        MSXMLParser seqParser = initSequentialMzXMLParser();
        if (null != seqParser) {
            generateIndexSequential(seqParser, this.htRTIndex, false);
        } else {
            generateIndexRAS(htRTIndex, false);
        }
    }

    /**
     * Builds a histogram of intensities truncated to int and returns the smallest bin at which the
     * cumulative share of peaks reaches _dPercentile percent. Example: [1, 1, 2, 5] at 50 reaches
     * 2 of 4 at bin 1 and returns 1. An empty list never reaches the percentile, because 0/0 is
     * NaN, and gives 10.
     */
    public int getMinIntensity(ArrayList<MSIonData> _alData, double _dPercentile) {
        int iCurObservedPeakIntensity = 0;
        int[] iPeakBins = new int[1000]; // initial size, grown as needed
        int iMax = 0;
        int iTotal;
        for (int ionInx = 0; ionInx < _alData.size(); ionInx++) {
            iCurObservedPeakIntensity = (int) _alData.get(ionInx).getIntensity();
            iPeakBins = ArrayUtils.ensureCapacity(iPeakBins, iCurObservedPeakIntensity);
            iPeakBins[iCurObservedPeakIntensity]++;
            if (iCurObservedPeakIntensity > iMax) {
                iMax = iCurObservedPeakIntensity;
            }
        }
        iTotal = 0;
        for (int i = 0; i <= iMax; i++) {
            iTotal += iPeakBins[i];
            if (((double) iTotal / (double) _alData.size()) * 100.00D >= _dPercentile) {
                return i;
            }
        }
        return 10;
    }

    // Returns the theoretical peaks matched within tolerance, each mapped to 1
    public Hashtable<Double, Integer> getMatchedMS2Data(ArrayList<MSIonData> _alData, ArrayList<Double> _alPepFragmentationData, double _dTolerance, double _dPercentile) {
        // Both lists must be ascending in mass, because a single cursor, ionInx, moves forward
        // through the observed peaks across all theoretical peaks. A null list on either side
        // gives null.
        double dCurTheoreticalPeak, dCurObservedPeak;
        double dMinDiff, diff;
        int iMinIntensity;
        if (_alPepFragmentationData == null || _alData == null) {
            return null;
        }
        iMinIntensity = getMinIntensity(_alData, _dPercentile);
        int iNumMatchedPeaks = 0;
        dCurObservedPeak = 0;
        Hashtable<Double, Integer> htMatchedTheos = new Hashtable<Double, Integer>();
        int ionInx = 0;
        for (int i = 0; i < _alPepFragmentationData.size(); i++) {
            dCurTheoreticalPeak = (double) _alPepFragmentationData.get(i);
            dCurObservedPeak = (double) 0;
            // Advances to the first observed peak at or above the theoretical mass minus the
            // tolerance. That peak sets the starting difference without any intensity check.
            while (ionInx < _alData.size() && dCurObservedPeak < (double) dCurTheoreticalPeak - (double) _dTolerance) {
                dCurObservedPeak = _alData.get(ionInx).getMass();
                ionInx++;
            }
            dMinDiff = Math.abs((double) dCurTheoreticalPeak - (double) dCurObservedPeak);
            // Then reads peaks below the theoretical mass plus the tolerance, lowering the
            // difference only for peaks at or above the intensity cutoff.
            while (ionInx < _alData.size() && dCurObservedPeak < ((double) dCurTheoreticalPeak + (double) _dTolerance)) {
                dCurObservedPeak = _alData.get(ionInx).getMass();
                diff = Math.abs((double) dCurTheoreticalPeak - (double) dCurObservedPeak);
                if (diff < dMinDiff && _alData.get(ionInx).getIntensity() >= iMinIntensity) {
                    dMinDiff = diff;
                }
                ionInx++;
            }
            // Steps back one when the last peak read lies past the window, so the next theoretical
            // peak can still use it. Example: theoretical 200.0, tolerance 0.5, observed 199.2,
            // 199.8 and 200.6: 199.8 sets 0.2, 200.6 is read and given back, and 200.0 matches.
            if (ionInx > 0 && _alData.get(ionInx - 1).getMass() >= dCurTheoreticalPeak + _dTolerance) {
                ionInx--;
            }
            if ((double) dMinDiff <= (double) _dTolerance) {
                iNumMatchedPeaks++;
                htMatchedTheos.put(new Double(dCurTheoreticalPeak), 1);
            }
        }
        return htMatchedTheos;
    }

    /**
     * Plain one-to-one conversion in array order, with no filtering, thinning, gap points or
     * intensity total.
     */
    private ArrayList<MSIonData> convertPeaklist(double[][] peakList) {
        
        int numOfPeaks = peakList[0].length;
       
        MSIonData tempIonData;
        ArrayList<MSIonData> convertedPeakList = new ArrayList<MSIonData>(numOfPeaks);
        
        for (int i = 0; i < numOfPeaks; ++i) {
            tempIonData = new MSIonData(peakList[0][i], peakList[1][i]);
            convertedPeakList.add(tempIonData);
        }
        
        return convertedPeakList;
    }

    @Override
    public ArrayList<MSIonData> getMSMSIonData(int scanNumber) {
        Scan s;
        try {
                s = this.mzXMLParser.rap(scanNumber);
            if (s.getHeader().getMsLevel() == 1) {
                s = null;
               
            }
            if (null == s) {
                return null;
            }
            double[][] peaks = s.getMassIntensityList();
            ArrayList<MSIonData> ionData = convertPeaklist(peaks);
            return ionData;
        } catch (Exception e) {
            return null;
        }
    }
}
