/*
 * Builds and serves an in-memory index of a FASTA sequence file. Each '>' header becomes a
 * SeqDBDetail keyed by gene id, kept in a hash for lookup and a list for load order. Each entry
 * holds the header's byte offset, the exclusive end offset of its sequence and its length, plus
 * either masses and pI or the sequence text, depending on the load path. Entries come from a
 * sequential parse or from pre-split index lines. In the sequential parse, getSeqDBDetail and
 * setSequenceInfo share a one-line lookahead (strLastLineRead and its start offset), so each
 * resumes where the other stopped. Sequences are read back by seeking the RandomAccessFile or
 * through a memory-mapped window decoded one byte per char. The sequential parse and both
 * getSequenceFromFile readers throw IOException unless openSeqDBFile has run, while the index
 * loader and writeFasta open the file themselves.
 */
package DaltaVio.Core;

import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LogComponent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the parse rules for one sequence database, the entries loaded from it, and the open-file
 * and lookahead state that the readers share.
 */
public class SeqDBHeader implements Serializable
    {	
    
        private String                  dbName;
        /**
         * Applied to the header text after '>'; capture group 1 is taken as the gene id, so the
         * pattern needs at least one group.
         */
        private String                  geneIdRegExp;
        /**
         * Tried only after the id rule matched; group 1 becomes the gene name, otherwise the whole
         * header text is used.
         */
        private String                  geneNameRegExp;
        /**
         * When non-empty, an entry is flagged as decoy if this pattern is found anywhere in its
         * gene id (find, not a full match); left empty, no entry is flagged.
         */
        private String                  decoyGeneIdRegExp;
        private String                  seqDBPath;
        /**
         * Gene id to SeqDBDetail; both getSequenceFromFile readers find positions only through
         * this table, so an entry must be here before its sequence can be read back.
         */
        private Hashtable               seqDBDetailHash;
        /**
         * Only ever appended to by setSeqDBHyperlinkList; nothing in this class clears it.
         */
        private ArrayList               seqDBHyperlinkList;
        /**
         * Opened read-only by openSeqDBFile; null means closed, which the read methods check
         * before any I/O.
         */
        private RandomAccessFile        seqDBRAF;
        /**
         * Same entries as the hash in insertion order (file order or index order); writeFasta,
         * writeIndex and the iterator walk this list.
         */
        private ArrayList               seqDBDetailArray;
        /**
         * Created by initSeqDBDetailIterator; null until then, or when the list was empty at that
         * call.
         */
        private transient Iterator      seqDBDetailIterator;
        /**
         * One-line lookahead: the last line read by a sequential reader, normally the next header.
         * It is null at end of file, and "" makes getSeqDBDetail read from the current file
         * pointer.
         */
        private String                  strLastLineRead;
        /**
         * Byte offset where strLastLineRead starts, so a header that was already read ahead still
         * gets its true position; -1 before any read.
         */
        private long                    lngLastLineStartingPosition;
        /**
         * Channel of seqDBRAF, used only to map windows and closed together with the file.
         */
        private transient FileChannel   fChannel;
        /**
         * Current read-only mapped window; null means no window, which forces loadCharBuffer to
         * map a fresh one.
         */
        private MappedByteBuffer        mpBuf;
        /**
         * Decoded characters of mpBuf; with a single-byte charset, index i here is file offset
         * lngCurOffSet + i.
         */
        private CharBuffer              cBuf;
        /**
         * File offset of the first byte of the mapped window.
         */
        private long                    lngCurOffSet;
        /**
         * Length of the mapped window in bytes.
         */
        private long                    lngCurBufSize;
        /**
         * Preferred window length, 16777216 bytes (16 MiB) in both constructors; a window is
         * larger than this only when a single entry needs more.
         */
        private long                    lngMaxBufSize;
        /**
         * Counts headers that failed the id rule; only the first failure is logged.
         */
        private int                     errorCount;
        /**
         * Fallback id: the header text up to the first whitespace.
         */
        private transient String        defaultGeneIdRegExp = "^([^\\s]+)";
        /**
         * Fallback name: the header text after the first whitespace.
         */
        private transient String        defaultGeneNameRegExp = "^[^\\s]+\\s(.*)";
        private ArrayList<BioAnalysisHeader>    alBioAnnotations;
        	
        
        /**
         * Creates a closed header with empty rules and path; the setters must supply the regexes
         * and path before the file is opened and parsed.
         */
        public SeqDBHeader()
            {
                dbName                      = "";
                geneIdRegExp                = "";
                decoyGeneIdRegExp           = "";
                geneNameRegExp              = "";
                seqDBPath                   = "";
                seqDBRAF                    = null;
                seqDBDetailHash             = new Hashtable();
                seqDBHyperlinkList          = new ArrayList();
                seqDBDetailArray            = new ArrayList();
                seqDBDetailIterator         = null;
                strLastLineRead             = "";
                lngLastLineStartingPosition = -1;
                fChannel                    = null;
                mpBuf                       = null;
                cBuf                        = null;
                lngCurOffSet                = 0;
                lngCurBufSize               = 0;
                lngMaxBufSize               = 16777216;
                errorCount                  = 0; 
            }
        
        
        /**
         * Sets name, parse rules and path. The decoy rule starts empty, so no entry is flagged
         * until setDecoyGeneIdRegExp is called.
         */
        public SeqDBHeader (String _strDBName, String _strGeneIdRegExp, String _strGeneNameRegExp, String _strSeqDBPath)
            {
                dbName                      = _strDBName;
                geneIdRegExp                = _strGeneIdRegExp;
                decoyGeneIdRegExp           = "";
                geneNameRegExp              = _strGeneNameRegExp;
                seqDBPath                   = _strSeqDBPath;
                seqDBRAF                    = null;
                seqDBDetailHash             = new Hashtable();
                seqDBHyperlinkList          = new ArrayList();
                seqDBDetailArray            = new ArrayList();
                seqDBDetailIterator         = null;
                strLastLineRead             = "";
                lngLastLineStartingPosition = -1;
                fChannel                    = null;
                mpBuf                       = null;
                cBuf                        = null;
                lngCurOffSet                = 0;
                lngCurBufSize               = 0;
                lngMaxBufSize               = 16777216;
                errorCount                  = 0;                
            }
        
        
        
        public String getDbName()
            {
                return dbName;
            }
        
        /**
         * Adds one annotation term to the entry for the given id. Returns false and changes
         * nothing when the id is not loaded.
         */
        public boolean associateBioAnnotationsTermToSequence(String _sSeqId, BioAnalysisHeader _bioAnalysisHeader, int _iAnalysisIndex, int _iNameSpaceIndex, String _sTerm)
            {
                SeqDBDetail             seqDBDetail;
                
                seqDBDetail = getSeqDBDetailObj(_sSeqId);
                if(seqDBDetail != null)
                    {
                        seqDBDetail.addBioAnnotationTerm(_iAnalysisIndex, _iNameSpaceIndex, _sTerm);
                        return true;
                    }
                
                return false;
            }
        
        public Hashtable getSeqDBDetailHash()
            {
                return seqDBDetailHash;
            }
        
        public long getCurOffSet() {
		return lngCurOffSet;
            }

        public void setCurOffSet(long _offSet) {
		lngCurOffSet = _offSet;
            }

        public long getCurBufSize() {
		return lngCurBufSize;
            }

        public void setCurBufSize(long _size) {
		lngCurBufSize = _size;
            }

        public long getMaxBufSize() {
		return lngMaxBufSize;
            }

        public MappedByteBuffer getMappedBuf() {
		return mpBuf;
            }
        
        /**
         * Restarts iteration over seqDBDetailArray from its first entry. With an empty list the
         * iterator stays null, and getNextSeqDBDetailObj then returns null at once.
         */
        public void initSeqDBDetailIterator()
            {
                seqDBDetailIterator = null;
                
                if (seqDBDetailArray.size() > 0)
                    seqDBDetailIterator = seqDBDetailArray.iterator();
            }
        
        /**
         * Returns the next entry in load order, or null when iteration was not started or is
         * exhausted. Adding entries to the list during iteration makes the next call throw
         * ConcurrentModificationException.
         */
        public SeqDBDetail getNextSeqDBDetailObj()
            {
                SeqDBDetail             seqDBDetail;
                
                if (seqDBDetailIterator == null) return null;
                
                seqDBDetail = null;
                
                if (seqDBDetailIterator.hasNext())
                    seqDBDetail = (SeqDBDetail)seqDBDetailIterator.next();
                
                return seqDBDetail;
            }
        
        /**
         * Counts distinct ids in the hash, which can be fewer than the list length after
         * loadSeqDBDetailHashFromFile2 met a repeated id.
         */
        public int getNumGenes()
            {
                return seqDBDetailHash.size(); 
            }
        
        /**
         * Returns null when the id is not loaded.
         */
        public SeqDBDetail getSeqDBDetailObj(String _strGeneId)
            {
                return (SeqDBDetail)(seqDBDetailHash.get(_strGeneId));
            }
        
        
        public boolean containsSeqDBDetailObj(String _strGeneId)
            {
                return (seqDBDetailHash.containsKey(_strGeneId));
            }
        
        public void setDBName(String _strDBName)
            {
                dbName = _strDBName;
            }
        
        public void setGeneIdRegExp (String _strGeneIdRegExp)
            {
                geneIdRegExp = _strGeneIdRegExp;
            }
        
        
        /**
         * Affects only entries created afterwards; entries already loaded keep their decoy flag.
         */
        public void setDecoyGeneIdRegExp (String _strGeneIdRegExp)
            {
                decoyGeneIdRegExp = _strGeneIdRegExp;
            }
        
        
        private String getDecoyGeneIdRegExp()
            {
                return decoyGeneIdRegExp;
            }
                
        
        public void setGeneNameRegExp (String _strGeneNameRegExp)
            {
                geneNameRegExp = _strGeneNameRegExp;
            }
        
        
        /**
         * Appends to the existing list rather than replacing it, so two calls keep both sets.
         */
        public void setSeqDBHyperlinkList (ArrayList _alHyperlinkList)
            {
                seqDBHyperlinkList.addAll(_alHyperlinkList);
            }
        
        /**
         * Returns the live list, so changes made by a caller show up here.
         */
        public ArrayList getSeqDBHperlinkList()
            {
                return seqDBHyperlinkList;
            }
        
        
        public void setSeqDBPath (String _strSeqDBPath)
            {
                seqDBPath = _strSeqDBPath;
            }
          
        
        public String getSeqDBPath()
            {
                return seqDBPath;
            }
        
              
        /**
         * Does nothing when a file is already open, so repeated calls keep the first file even if
         * seqDBPath has changed since.
         */
        public void openSeqDBFile() throws FileNotFoundException, IOException
            {
                if (seqDBRAF == null)
                    {
                        seqDBRAF   = new RandomAccessFile(seqDBPath, "r");
                        fChannel    = seqDBRAF.getChannel();
                    }
            }
        
        
        /**
         * Closes the channel and the file and clears the mapped window. Throws when no file is
         * open, so a second close fails.
         */
        public void closeSeqDBFile() throws IOException
            {
                if (seqDBRAF != null)
                    {
                        // Dropping the window makes the next loadCharBuffer take its fresh-map
                        // branch on the reopened channel, instead of keeping a buffer tied to the
                        // closed file.
                        cBuf        = null;
			mpBuf       = null;
			fChannel.close();
                        seqDBRAF.close();
                        seqDBRAF = null;
                    }
                else throw new IOException("File not open!");    
            }
        
        
        // Maps a window of the file covering the given range; remaps only when the range is not inside the current window.
        public void loadCharBuffer(long _startHeaderPosition, long _endSeqPosition) throws IOException {
            
                boolean     resetBuf;
		long        fileSize;
		long        seqSize;
		
                resetBuf    = false;
		// fChannel must be set, so openSeqDBFile has to run first.
		fileSize    = fChannel.size();
		// Length in bytes of the header plus its sequence; the end offset is exclusive.
		seqSize     = _endSeqPosition - _startHeaderPosition;
                
                // The first mapping starts at the header. Example: in a 10,000,000-byte file,
                // start 2,000,000 gives 2,000,000 + 16,777,216 > 10,000,000, so the window runs to
                // end of file with 8,000,000 bytes. Start 0 in a 100,000,000-byte file gets a full
                // 16,777,216-byte window unless the entry itself is longer.
                if (getMappedBuf() == null) {
                        setCurOffSet(_startHeaderPosition);
                        if (_startHeaderPosition + getMaxBufSize() > fileSize) 
                            setCurBufSize(fileSize - _startHeaderPosition);
                        else if (getMaxBufSize() < seqSize)
                            setCurBufSize(seqSize);
                        else 
                            setCurBufSize(getMaxBufSize());
                        resetBuf = true;
                        mpBuf   = null;
                        cBuf    = null;
                    }
                else if (getMappedBuf() != null) {
                        // A range that begins before the window moves the window start back to it;
                        // the size is kept here and may be replaced by the next check.
                        if (_startHeaderPosition < getCurOffSet()) {
                                setCurOffSet(_startHeaderPosition);
                                resetBuf    = true;
                                mpBuf       = null;
                                cBuf        = null;
                            }
                        // The window ends before the entry does, so it restarts at the header with
                        // room for at least the whole entry. Example: window 0 to 16,777,216 and
                        // an entry from 16,000,000 to 17,000,000 give a new window at 16,000,000
                        // with 16,777,216 bytes.
                        if (getCurOffSet() + getCurBufSize() < _endSeqPosition) {
                                setCurOffSet(_startHeaderPosition);
				setCurBufSize(Math.max(getMaxBufSize(), seqSize));
				resetBuf    = true;
				mpBuf       = null;
				cBuf        = null;
                            }
                        // Clamps the size to the part of the file remaining after the header.
                        if (getCurOffSet() + getCurBufSize() > fileSize) {
                                setCurBufSize(fileSize - _startHeaderPosition);
				resetBuf    = true;
				mpBuf       = null;
				cBuf        = null;
                            }
                       }
                // Maps only when a branch above changed the window; otherwise the existing cBuf is
                // reused. FileChannel.map rejects sizes above Integer.MAX_VALUE.
                if (resetBuf) {
                    mpBuf   = fChannel.map(FileChannel.MapMode.READ_ONLY, getCurOffSet(), getCurBufSize());
                    // ISO-8859-15 decodes each byte to exactly one char, which keeps cBuf indexes
                    // equal to byte offsets from lngCurOffSet. The whole window is decoded on
                    // every remap.
                    cBuf    = Charset.forName("ISO-8859-15").newDecoder().decode(mpBuf);
                   }
            }
        
        
        /**
         * Builds one entry from an index line already split into fields: id, name, full
         * description, header offset, sequence end offset and sequence length, then optionally
         * mono mass, average mass and pI. Returns false and adds nothing when the id is already
         * loaded. Fewer than six fields, or a non-numeric offset or length, throws instead.
         */
        public boolean loadSeqDBDetailFromIndx(String[] _splitStrings)
            {
                long                    lFileIndex;
                long                    lEndIndex;
                String                  sGeneId;
                String                  sGeneName;
                String                  sFullDesc;
                int                     iSeqLength;
                SeqDBDetail             seqDBDetail;
                double                  dSeqMonoMass;
                double                  dSeqAvgMass;
                double                  dPIValue;
                String                  sequence;  
                Pattern                 patternD;
                Matcher                 matcherD;
                
                
                sGeneId         = _splitStrings[0];
                sGeneName       = _splitStrings[1];
                sFullDesc       = _splitStrings[2];
                lFileIndex      = Long.valueOf(_splitStrings[3]);
                lEndIndex       = Long.valueOf(_splitStrings[4]);
                iSeqLength      = Integer.valueOf(_splitStrings[5]);
                
                seqDBDetail = new SeqDBDetail(sGeneId, sGeneName, sFullDesc, lFileIndex);
                // The decoy pattern is compiled on every call, so a large index pays one compile
                // per line.
                if(! getDecoyGeneIdRegExp().equals(""))
                    {
                         patternD = Pattern.compile(getDecoyGeneIdRegExp());
                         matcherD = patternD.matcher(sGeneId);
                         if(matcherD.find()) 
                             seqDBDetail.setIsDecoy(true);       
                    }
                seqDBDetail.setEndingPosition(lEndIndex);
                seqDBDetail.setSeqLength(iSeqLength);
                
                
                // The duplicate check runs before any sequence is read, so a repeated id costs no
                // file access.
                if (seqDBDetailHash.containsKey(seqDBDetail.getGeneId()))
                    return false;
                else
                    {
                        // The entry must be in the hash before the mass branches run, because
                        // getSequenceFromFile finds positions only through this table.
                        seqDBDetailHash.put(seqDBDetail.getGeneId(), seqDBDetail);
                        seqDBDetailArray.add(seqDBDetail);
                    }
                // Any value that is neither read from the line nor computed stays 0.0, for example
                // when the sequence read below fails.
                dSeqMonoMass   = 0.0;
                dSeqAvgMass    = 0.0;
                dPIValue       = 0.0;
                // With nine or more fields all values are read from the line; with seven or eight,
                // pI (and, with seven, the average mass) is computed from the sequence; with fewer,
                // masses and pI all come from the sequence in the file.
                if (_splitStrings.length > 8)
                    {
                        dSeqMonoMass   = Double.valueOf(_splitStrings[6]);
                        dSeqAvgMass    = Double.valueOf(_splitStrings[7]);
                        dPIValue       = Double.valueOf(_splitStrings[8]);
                    }
                else if (_splitStrings.length > 6)
                    {
                        dSeqMonoMass   = Double.valueOf(_splitStrings[6]);
                        if (_splitStrings.length > 7)
                            dSeqAvgMass    = Double.valueOf(_splitStrings[7]);
                        try
                            {
                                // Opens the file lazily and leaves it open for the following index
                                // lines.
                                if (seqDBRAF == null)
                                    openSeqDBFile();
                                // Reads through the mapped window, using the positions stored on
                                // the entry just inserted.
                                sequence        = getSequenceFromFile(sGeneId, lFileIndex, lEndIndex);
                                if (_splitStrings.length == 7)
                                    dSeqAvgMass = Masses.getAverageMassOfProtein(sequence);
                                dPIValue        = PIValue.getPIValueOfProtein(sequence);
                            }
                        catch (Exception e)
                            {
                                // A failure is only logged; the entry stays loaded with the values
                                // from the line and 0.0 for the rest.
                                FileLogger.getLogger().log(Level.WARNING, "Unable to get sequence from file.", e);                                  
                            }
                    }                
                else
                    try
                        {
                            if (seqDBRAF == null)
                                openSeqDBFile();
                            
                            sequence    = getSequenceFromFile(sGeneId, lFileIndex, lEndIndex);
                            dSeqMonoMass   = Masses.getMonoIsotopicMassOfProtein(sequence);
                            dSeqAvgMass    = Masses.getAverageMassOfProtein(sequence);
                            dPIValue       = PIValue.getPIValueOfProtein(sequence);
                        }
                    catch (Exception e)
                    {
                        FileLogger.getLogger().log(Level.WARNING, "Unable to get sequence from file.", e);
                    }
                
                seqDBDetail.setMonoIsotopicMass(dSeqMonoMass);
                seqDBDetail.setAverageMass(dSeqAvgMass);
                seqDBDetail.setPIValue(dPIValue);
                
               return true; 
            }
        
        
        /**
         * Like the array form but without masses or pI: only the offsets and the length are parsed
         * from the strings, and no mass or pI setter is called.
         */
        public boolean loadSeqDBDetailFromIndx(String _geneId, String _geneName, String _fullDescr, String _seqFileIndx, String _seqEndingIndx, String _seqLenth) {
                
                    SeqDBDetail             seqDBDetail;
                    Pattern                 patternD;
                    Matcher                 matcherD;
                    
                    // new Long and new Integer parse decimal text and throw NumberFormatException
                    // on anything else, before the duplicate check is reached.
                    seqDBDetail = new SeqDBDetail(_geneId, _geneName, _fullDescr, new Long(_seqFileIndx));
                    if(! getDecoyGeneIdRegExp().equals(""))
                        {
                            patternD = Pattern.compile(getDecoyGeneIdRegExp());
                            matcherD = patternD.matcher(_geneId);
                            if(matcherD.find()) 
                                seqDBDetail.setIsDecoy(true);       
                        }
                    seqDBDetail.setEndingPosition(new Long(_seqEndingIndx));
                    seqDBDetail.setSeqLength(new Integer(_seqLenth));
                    
                    if (seqDBDetailHash.containsKey(seqDBDetail.getGeneId()))
                        return false;
                    else
                        {
                            seqDBDetailHash.put(seqDBDetail.getGeneId(), seqDBDetail);
                            seqDBDetailArray.add(seqDBDetail);
                        }
                    
                   return true; 
                }
        
        /**
         * Parses the whole open file in sequence. Each step reads a header with getSeqDBDetail,
         * then consumes its sequence lines with setSequenceInfo, which leaves the next header in
         * the lookahead. Parsing starts from the lookahead line, or from the current file pointer
         * when the lookahead is empty.
         */
        public void loadSeqDBDetailHashFromFile(LogComponent _log) throws IOException
            {
                int                     iProgressCnt;
                SeqDBDetail             seqDBDetail;
                
                iProgressCnt = 0;
                
                if (seqDBRAF == null)
                    throw new IOException("File not open!");
                
                seqDBDetail = getSeqDBDetail();

                if (seqDBDetail != null)
                    setSequenceInfo(seqDBDetail);
                else
                    {
                        // A file with no '>' line logs this and returns with nothing loaded.
                        FileLogger.getLogger().log(Level.SEVERE, "Error in loadSeqDBDetailHashFromFile: 0 gene entries in FASTA file");
                        return;
                    }
                
                int numObjs = 0;
                while (seqDBDetail != null)
                    {
                        // iProgressCnt grows only on added entries, so this message repeats while
                        // duplicates are skipped at a multiple of 1000.
                        if (iProgressCnt%1000 == 0)
                            {
                                if (_log != null)
                                    _log.append("Parsing Gene: " + iProgressCnt);
                                FileLogger.getLogger().log(Level.INFO, "\tParsing Gene: " + iProgressCnt);
                            }
                        
                        // setSequenceInfo has already run for this entry, so a skipped duplicate
                        // still moves the file past its sequence. The first occurrence of an id is
                        // the one kept.
                        if (seqDBDetailHash.containsKey(seqDBDetail.getGeneId())) 
                            {
                                if (_log != null)
                                    _log.append("Skipping Sequence: " + seqDBDetail.getGeneId() +". Duplicate Sequence Id");
                                FileLogger.getLogger().log(Level.INFO, "\tSkipping Sequence: " + seqDBDetail.getGeneId() +". Duplicate Sequence Id");
                            }
                        else
                            {
                                seqDBDetailHash.put(seqDBDetail.getGeneId(), seqDBDetail);
                                seqDBDetailArray.add(seqDBDetail);
                                iProgressCnt++;
                                numObjs += 1;
                            }
                        seqDBDetail = getSeqDBDetail();
                        if (seqDBDetail != null)
                            setSequenceInfo(seqDBDetail);
                    }
                FileLogger.getLogger().log(Level.INFO,"\tNumber of sequences: " + numObjs);
            }
        
        
        /**
         * Sequential parse that stores each sequence's text on its entry instead of masses and pI,
         * and does not log an empty file. A repeated id replaces the earlier hash entry while both
         * objects stay in seqDBDetailArray, so the list can be longer than getNumGenes.
         */
        public void loadSeqDBDetailHashFromFile2() throws IOException
            {
                int                     iProgressCnt;
                SeqDBDetail             seqDBDetail;
                
                iProgressCnt = 0;
                
                if (seqDBRAF == null)
                    throw new IOException("File not open!");
                
                seqDBDetail = getSeqDBDetail();
                if (seqDBDetail != null)
                    setSequenceInfo2(seqDBDetail);
                int numObjs = 0;
                while (seqDBDetail != null)
                    {
                        if (iProgressCnt%1000 == 0)
                            FileLogger.getLogger().log(Level.INFO, "\tParsing Gene: " + iProgressCnt);
                        iProgressCnt++;
                        seqDBDetailHash.put(seqDBDetail.getGeneId(), seqDBDetail);
                        seqDBDetailArray.add(seqDBDetail);
                        numObjs += 1;
                        seqDBDetail = getSeqDBDetail();
                        if (seqDBDetail != null)
                            setSequenceInfo2(seqDBDetail);
                    }
                FileLogger.getLogger().log(Level.INFO,"\tNumber of sequences loaded to memory: " + numObjs);
            }
        
        
        /**
         * Reads one sequence by seeking the file to the entry's stored header offset. Returns ""
         * for an unknown id or when the header found there has another id, and null if the seek
         * fails. It moves the shared file pointer and lookahead, so a call during a sequential
         * load changes where that load resumes.
         */
        public String getSequenceFromFile(String _strGeneId) throws IOException
            {
                SeqDBDetail     seqDBDetail;
                String          sequence;
                
                
                if (seqDBRAF == null)
                    throw new IOException("File not open!");
                
                seqDBDetail = null;
                if (seqDBDetailHash.containsKey(_strGeneId))
                    {
                        seqDBDetail = (SeqDBDetail)(seqDBDetailHash.get(_strGeneId));
                        
                        try
                            {
                                seqDBRAF.seek(seqDBDetail.getPosition().longValue());
                                // Clearing the lookahead makes getSeqDBDetail read the header line
                                // at the new position instead of reusing the last line read.
                                strLastLineRead = "";
                            }
                            catch (IOException e)
                              { 
                                FileLogger.getLogger().log(Level.SEVERE, "Unable to get file position.", e);
                                return null;
                              }
                        sequence        = "";
                        // Re-parses the header with the current rules, as a check that the stored
                        // offset still points at this id.
                        SeqDBDetail tmpObj   = getSeqDBDetail();
                        if (tmpObj.getGeneId().equals(_strGeneId)) 
                            sequence = readSequence(); 
                        
                        return sequence;
                    }
                else
                    return ""; 
            }

        
        
        /**
         * Reads one sequence through the memory-mapped window, using the header and end offsets
         * stored on the hash entry. Returns "" for an unknown id.
         */
        public String getSequenceFromFile(String _strGeneId, long _headerStartingPosition, long _seqEndingPosition) throws IOException
            {
                
                SeqDBDetail     seqDBDetail;
                String          sequence;
                String          line;
                String          geneId;
        
                if (seqDBRAF == null)
                    throw new IOException("File not open!");
                
                seqDBDetail = null;
                if (seqDBDetailHash.containsKey(_strGeneId))
                    {
                        seqDBDetail         = (SeqDBDetail)(seqDBDetailHash.get(_strGeneId));
                        Long newHeaderStartingPosition  = seqDBDetail.getPosition();
			Long newSeqEndingPosition       = seqDBDetail.getEndingPosition();
                        
                        // Remaps only when the entry lies outside the current window.
                        loadCharBuffer(newHeaderStartingPosition, newSeqEndingPosition);
                        
                        // Offsets become char indexes by subtracting the window start. Example:
                        // window at 1,000,000 and an entry from 1,000,500 to 1,001,200 give cBuf
                        // indexes 500 to 1,200, which ends just before the next header.
                        CharSequence charSequence = cBuf.subSequence(new Long(newHeaderStartingPosition - getCurOffSet()).intValue(), new Long(newSeqEndingPosition - getCurOffSet()).intValue());
					
                        
                        
			// Matches each line together with its LF or CRLF terminator, or a last line without
			// one. The pattern can also match an empty string at the end, which adds nothing.
			Pattern linePattern 		= Pattern.compile(".*(?:\r?\n|$)");
			Matcher lm                      = linePattern.matcher(charSequence);
			
                        Pattern                 idPattern;
			Matcher                 idMatcher;
                        boolean                 found;
                        
                        geneId     = "";
			sequence    = "";
			while (lm.find()) {
				line = lm.group();
				if (line != null && line.startsWith(">")) {
					
                                    // A header line resets the current id, so only lines that
                                    // follow a header carrying the requested id are collected.
                                    String strHeader = line.substring(1);

                                    found               = false;
                                    // Uses the same id rule and fallback as getSeqDBDetail, so the
                                    // id found here matches the one stored at load time.
                                    idPattern           = Pattern.compile(geneIdRegExp);
                                    idMatcher           = idPattern.matcher(strHeader);
                                    found               = idMatcher.find();
                                    if (found)
                                        geneId = idMatcher.group(1);
                                    else
                                        geneId = getDefaultGeneId(strHeader);
				}
				if (line != null && !line.startsWith(">") && geneId.equals(_strGeneId)) {
					// Trimming drops the line terminator and any surrounding spaces, and the
					// sequence is upper-cased as in the file-based readers.
					sequence = sequence.concat(line.trim().toUpperCase() );
				}
			}
                        return sequence;
                            
                    }
                else
                    return "";
                        
                
            }

    
    /**
     * Returns the next header as a new entry, or null at end of file or on a read error. When the
     * lookahead line already is a header it is used directly. Otherwise lines are read and skipped
     * until a header, and each line's start offset is recorded so the entry's position is the
     * header's first byte.
     */
    private SeqDBDetail getSeqDBDetail() throws IOException
        {
                String                  strHeader;
                long                    lngPosition;
                SeqDBDetail             seqDBDetail;
                String                  geneId;
                String                  geneName;
                Pattern                 pattern;
                Matcher                 matcher;
                boolean                 found;
                Pattern                 patternD;
                Matcher                 matcherD;
                
                if (seqDBRAF == null)
                        throw new IOException("File not open!");
        
                strHeader   = strLastLineRead;
                seqDBDetail = null;
                
                lngPosition = lngLastLineStartingPosition;
                
                while (strHeader != null && ! strHeader.startsWith(">"))
                    {
                        try
                            {
                                // Taken before readLine, so it is the offset where the line about
                                // to be read starts.
                                lngPosition = seqDBRAF.getFilePointer();
                            }
                        catch (IOException e)
                            {
                                FileLogger.getLogger().log(Level.SEVERE, "Unable to get file position.", e);
                                return null;
                            }
                        try
                            {
                                lngLastLineStartingPosition = lngPosition;
                                strHeader                   = seqDBRAF.readLine(); 
                                strLastLineRead             = strHeader;
                            }
                        catch (IOException e)
                            {
                                FileLogger.getLogger().log(Level.SEVERE, "Unable to read line!", e);
                                return null;
                            }
                            
                    }
                
                if (strHeader != null)
                    {
                        // Drops the '>' so the rules see only the header text.
                        strHeader   = strHeader.substring(1);
                        found       = false;
                        pattern     = Pattern.compile(geneIdRegExp);
                        
                        matcher     = pattern.matcher(strHeader);
                        found       = matcher.find();
                        if (found)
                            {
                                geneId      = matcher.group(1);
                                
                                // The name rule is tried only after the id rule matched; if it
                                // fails, the full header text becomes the name.
                                pattern     = Pattern.compile(geneNameRegExp);
                                matcher     = pattern.matcher(strHeader);
                                found       = matcher.find();
                                if (found)
                                    geneName    = matcher.group(1);
                                else
                                    geneName    = strHeader;
                            }
                        
                        else
                            {
                                // Fallback example: header text "sp|P1|X Protein one" gives id
                                // "sp|P1|X" and name "Protein one". Text with no whitespace yields
                                // the whole text as both id and name.
                                geneId	        = getDefaultGeneId(strHeader);
                                geneName        = getDefaultGeneName(strHeader);
				// Only the first failure is logged; errorCount keeps counting for the life of the
				// object.
				if (errorCount == 0) FileLogger.getLogger().log(Level.SEVERE, "Errors were encountered applying the parse rules to one or more sequence headers.\nDefault parse rules were applied to the malformatted sequences. ");
				errorCount += 1;
                            }
                        
                        // The full header text, without '>', is kept as the description that
                        // writeFasta writes back.
                        seqDBDetail         = new SeqDBDetail(geneId, geneName, strHeader, new Long(lngPosition));
                        if(! getDecoyGeneIdRegExp().equals(""))
                            {
                                patternD = Pattern.compile(getDecoyGeneIdRegExp());
                                matcherD = patternD.matcher(geneId);
                                if(matcherD.find()) 
                                    seqDBDetail.setIsDecoy(true);       
                            }
                        
                    }
                return seqDBDetail;
        }

    
    
    
    /**
     * Reads sequence lines from the current file pointer until the next header or end of file,
     * joining them trimmed and upper-cased. It leaves the next header in strLastLineRead without
     * updating that line's start offset, and returns null on a read error.
     */
    private String readSequence() throws IOException
        {
            String strLine;
            String strSequence;
            
            if (seqDBRAF == null)
                throw new IOException("File not open!");
            
            strLine         = "";
            strSequence     = "";
            
            // Starting from "" lets the first pass append nothing and then read the first line.
            while (strLine != null && ! strLine.startsWith(">"))
                {
                    strSequence = strSequence.concat(strLine.trim().toUpperCase());
                    try
                        {
                            strLine         = seqDBRAF.readLine();
                            strLastLineRead = strLine;
                        }
                    catch (IOException e)
                        {
                            FileLogger.getLogger().log(Level.SEVERE, "Unable to read line!", e);
                            return null;
                        }
                }
            return strSequence;
        }
    
    
    
    /**
     * Consumes the sequence lines after a header and stores on the entry its end offset, length,
     * mono mass, average mass and pI. Example: header ">P1 x\n" at 0 (6 bytes), then "ACDE\n" at 6
     * and a header at 11. The loop records 6 and reads "ACDE", then records 11 and reads the next
     * header, giving an exclusive end of 11 and a length of 4.
     */
    private void setSequenceInfo(SeqDBDetail _seqDBDetail) throws IOException
        {
            String          strLine;
            String          strSequence;
            long            sequenceEnd;
            double          dMonoMass;
            double          dAvgMass;
            double          dPIValue;
            
            
            if (seqDBRAF == null)
                throw new IOException("File not open!");
            
            strLine         = "";
            strSequence     = "";
            sequenceEnd     = 0;
            dMonoMass       = 0.0;
            dAvgMass        = 0.0;
            dPIValue        = 0.0;
            
            while (strLine != null && ! strLine.startsWith(">"))
                {
                    strSequence = strSequence.concat(strLine.trim().toUpperCase());
                    try
                        {
                            sequenceEnd                         = seqDBRAF.getFilePointer();
                            // Also saved as the lookahead offset, since the line about to be read
                            // may be the next header, which getSeqDBDetail then reuses.
                            lngLastLineStartingPosition         = sequenceEnd;
                            strLine                             = seqDBRAF.readLine();
                            strLastLineRead                     = strLine;
                        }
                    catch (IOException e)
                        {
                            FileLogger.getLogger().log(Level.SEVERE, "Unable to read line!", e);
                        }
                }
            
            // Masses and pI come from the joined sequence, so this load path reads each sequence
            // in full.
            dMonoMass = Masses.getMonoIsotopicMassOfProtein(strSequence);
            dAvgMass = Masses.getAverageMassOfProtein(strSequence);
            dPIValue = PIValue.getPIValueOfProtein(strSequence);
            
            _seqDBDetail.setEndingPosition(new Long(sequenceEnd));
            _seqDBDetail.setSeqLength(strSequence.length());
            _seqDBDetail.setMonoIsotopicMass(dMonoMass);
            _seqDBDetail.setAverageMass(dAvgMass);
            _seqDBDetail.setPIValue(dPIValue);
        }
    
     /**
      * Same line walk and end offset as setSequenceInfo, but stores the sequence text itself
      * instead of masses and pI.
      */
     private void setSequenceInfo2(SeqDBDetail _seqDBDetail) throws IOException
        {
            String          strLine;
            String          strSequence;
            long            sequenceEnd;
            
            
            
            if (seqDBRAF == null)
                throw new IOException("File not open!");
            
            strLine         = "";
            strSequence     = "";
            sequenceEnd     = 0;
            
           
            while (strLine != null && ! strLine.startsWith(">"))
                {
                    strSequence = strSequence.concat(strLine.trim().toUpperCase());
                    try
                        {
                            sequenceEnd                         = seqDBRAF.getFilePointer();
                            lngLastLineStartingPosition         = sequenceEnd;
                            strLine                             = seqDBRAF.readLine();
                            strLastLineRead                     = strLine;
                        }
                    catch (IOException e)
                        {
                            FileLogger.getLogger().log(Level.SEVERE, "Unable to read line!", e);
                        }
                }
                     
            _seqDBDetail.setEndingPosition(new Long(sequenceEnd));
            _seqDBDetail.setSeqLength(strSequence.length());
            _seqDBDetail.setSequence(strSequence);
        }
    
    
    
    /**
     * Writes every loaded entry, in load order, to _dir/_strOutputFile as FASTA: a '>' line with
     * the stored full description, then the sequence wrapped at 60 columns. Per-entry write or
     * read errors are logged and the loop goes on, so a failing entry can leave its header without
     * a sequence.
     */
    public void writeFasta(File _dir, String _strOutputFile)
        {
            File                            outputFile;
            OutputStream                    fout;  
            OutputStream                    bout;  
            OutputStreamWriter              out;
            Iterator                        itr;
            String                          sequence;
            SeqDBDetail                     seqDBDetail;
            
              
            try {
                    outputFile = new File(_dir, _strOutputFile);

		    fout    = new FileOutputStream(outputFile);
		    bout    = new BufferedOutputStream(fout); 
		    // "8859_1" is Java's name for ISO-8859-1, one byte per char, which matches how
		    // RandomAccessFile.readLine turns bytes into chars.
		    out     = new OutputStreamWriter(bout,"8859_1");
                    
                    // Opens the database on demand because the sequences are read from it. A
                    // failure to open is logged, and the loop still runs with every sequence read
                    // failing.
                    if (seqDBRAF == null)
                        {
                            try
                                {
                                    openSeqDBFile();
                                }
                            catch (java.io.FileNotFoundException e)
                              {
                                FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                              }
                            catch (java.io.IOException e)
                              {
                                FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                              }
                            
                            
                          }
                    
                    itr = seqDBDetailArray.iterator();
                    while (itr.hasNext())
                        {
                            seqDBDetail = (SeqDBDetail)itr.next();
                            try
                                {
                                     out.write(">" + seqDBDetail.getFullDesc() + "\n");
                                }
                            catch (java.io.IOException e)
                              {
                                FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                              }
                            
                            try
                                {
                                     // Goes through the seek-based reader, which moves the shared
                                     // file pointer and lookahead.
                                     sequence    = getSequenceFromFile(seqDBDetail.getGeneId());
                                     out.write(formatFastaSequence(sequence) + "\n");
                                }
                            catch (java.io.IOException e)
                              {
                                FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                              }
                            
                        }
                    out.flush();
		    out.close();
                    
                }
               catch (java.io.FileNotFoundException e)
                   {
                       FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                   }
               catch (java.io.UnsupportedEncodingException e2)
                   {
                       FileLogger.getLogger().log(Level.SEVERE, e2.getMessage(), e2);
                    
                   }
               catch (java.io.IOException e3)
                   {
                       FileLogger.getLogger().log(Level.SEVERE, e3.getMessage(), e3);
                   }
            
            
        }
    
    
    
    
    /**
     * Writes one toIndex() line per loaded entry, in load order, to the given path using the same
     * single-byte encoding. Errors are logged rather than thrown.
     */
    public void writeIndex(String _outputIndexFile)
        {
            File                            outputFile;
            OutputStream                    fout;  
            OutputStream                    bout;  
            OutputStreamWriter              out;
            Iterator                        itr;
            SeqDBDetail                     seqDBDetail;
            
              
            try {
                    outputFile = new File(_outputIndexFile);

		    fout    = new FileOutputStream(outputFile);
		    bout    = new BufferedOutputStream(fout); 
		    out     = new OutputStreamWriter(bout,"8859_1");
                    
                    if (seqDBRAF == null)
                        {
                            try
                                {
                                    openSeqDBFile();
                                }
                            catch (java.io.FileNotFoundException e)
                              {
                                FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                              }
                            catch (java.io.IOException e)
                              {
                                FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                              }
                            
                            
                          }
                    
                    itr = seqDBDetailArray.iterator();
                    while (itr.hasNext())
                        {
                            seqDBDetail = (SeqDBDetail)itr.next();
                            try
                                {
                                     out.write(seqDBDetail.toIndex() + "\n");
                                }
                            catch (java.io.IOException e)
                              {
                                FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                              }
                            
                            
                        }
                    out.flush();
		    out.close();
                    
                }
               catch (java.io.FileNotFoundException e)
                   {
                       FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                   }
               catch (java.io.UnsupportedEncodingException e2)
                   {
                       FileLogger.getLogger().log(Level.SEVERE, e2.getMessage(), e2);
                    
                   }
               catch (java.io.IOException e3)
                   {
                       FileLogger.getLogger().log(Level.SEVERE, e3.getMessage(), e3);
                   }
            
            
        }
    
    
    /**
     * Builds one FASTA record for the entry using the memory-mapped reader. If reading throws,
     * only the header line is returned, and an entry missing from seqDBDetailHash gives an empty
     * sequence part.
     */
    public String getFormattedFastaSequence(SeqDBDetail _seqDBDetail)
        {
            String                          sequence;
            String                          strOutString;
                
            strOutString = "";  
            try
                {
                    strOutString = ">" + _seqDBDetail.getFullDesc() + "\n";
                    sequence     = getSequenceFromFile(_seqDBDetail.getGeneId(), _seqDBDetail.getPosition().longValue(), _seqDBDetail.getEndingPosition().longValue());
                    strOutString += formatFastaSequence(sequence) + "\n";
                }
            catch (java.io.IOException e)
              {
                FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
              }
            return strOutString;
        }

    /**
     * Splits the sequence into 60-character lines joined by "\n", with no newline after the last
     * one. Example: 130 characters give 0-60, 60-120 and 120-130, exactly 60 give a single line,
     * and an empty input returns "".
     */
    private String formatFastaSequence(String _strInSequence)
        {
            int                     iStart;
            int                     iStringLength;
            String                  strOutSequence;
            String                  strStartWith;
            
            
            iStart          = 0;
            iStringLength   = 60;
            strOutSequence  = "";
            strStartWith    = "";
            
            while (iStart < _strInSequence.length())
                {
                    // The strict less-than sends the final chunk, even a full 60-character one, to
                    // the substring-to-end branch.
                    if (iStart + iStringLength < _strInSequence.length())
                        strOutSequence  = strOutSequence.concat(strStartWith + _strInSequence.substring(iStart, iStart+iStringLength));
                    else
                        strOutSequence  = strOutSequence.concat(strStartWith + _strInSequence.substring(iStart));
                    
                    iStart          += iStringLength;
                    strStartWith    = "\n";
                    
                }
            return strOutSequence;
        }
        
/**
 * Fallback id for when geneIdRegExp does not match: the leading run of non-whitespace characters.
 * Text that begins with whitespace fails the pattern and is returned whole.
 */
private String getDefaultGeneId(String _strHeader)
    {
            
            Pattern                 pattern;
            Matcher                 matcher;
            boolean                 found;
            String                  geneId;
            
            pattern             = Pattern.compile(defaultGeneIdRegExp);
            matcher             = pattern.matcher(_strHeader);
            found               = matcher.find();
            geneId              = _strHeader;
            if (found)
                geneId = matcher.group(1);

            
            return geneId;
    }

/**
 * Fallback name: everything after the first whitespace that follows the leading token. Text with
 * no such whitespace is returned whole.
 */
private String getDefaultGeneName(String _strHeader)
    {
            Pattern                 pattern;
            Matcher                 matcher;
            boolean                 found;
            String                  geneName;
            
            pattern             = Pattern.compile(defaultGeneNameRegExp);
            matcher             = pattern.matcher(_strHeader);
            found               = matcher.find();
            geneName            = _strHeader;
            if (found)
                geneName = matcher.group(1);

        return geneName;
    }

        
}
