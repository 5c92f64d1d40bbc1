// Stand-in for the mzXML reader (org.systemsbiology.jrap.stax), not served by any registry; reads mzXML and mzML over StAX.
package org.systemsbiology.jrap.stax;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads an mzXML file, or an mzML file (name ending ".mzML"), whose spectra are its scans.
 * Random access (rap, rapHeader) goes through the byte offsets of the scans: those of the
 * mzXML file's own scan index, or, when it has none and for mzML, those found by looking for
 * the scan (spectrum) tags. nextHeader() walks the scans in file order.
 */
public class MSXMLParser
{
	private static final Logger LOG = Logger.getLogger(MSXMLParser.class.getName());
	private static final Pattern INDEX_OFFSET = Pattern.compile("<indexOffset>\\s*(\\d+)\\s*</indexOffset>");
	private static final Pattern SCAN_IN_ID = Pattern.compile("\\bscan=(\\d+)");

	private String fileName;
	/** true for mzML: scans are its spectrum elements */
	private boolean bMzML;
	/** the element of one scan: "scan" (mzXML) or "spectrum" (mzML) */
	private String scanTag;
	/** scan number to byte offset of its "<scan"; random access only */
	private TreeMap<Integer, Long> scanOffsets;
	private int msRunScanCount = 0;

	/** the forward reader used by nextHeader() */
	private XMLStreamReader seqReader;
	private InputStream seqStream;
	/** true when seqReader already stands on the next scan's start tag */
	private boolean seqOnScan = false;

	/** Opens the file for random access to its scans. */
	public MSXMLParser(String _fileName)
	{
		this.fileName = _fileName;
		setFormat();
		try {
			buildScanOffsets();
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Cannot index " + _fileName, e);
			scanOffsets = new TreeMap<Integer, Long>();
		}
	}

	/** With _bSequential the file is only walked forward through nextHeader(). */
	public MSXMLParser(String _fileName, boolean _bSequential) throws IOException
	{
		this.fileName = _fileName;
		setFormat();
		if (!_bSequential) {
			buildScanOffsets();
			return;
		}
		seqStream = new BufferedInputStream(new FileInputStream(_fileName));
		try {
			seqReader = XMLInputFactory.newInstance().createXMLStreamReader(seqStream);
			// read up to the run (or the first scan) to learn the scan count
			while (seqReader.hasNext()) {
				int ev = seqReader.next();
				if (ev == XMLStreamConstants.START_ELEMENT) {
					String name = seqReader.getLocalName();
					if (name.equals("msRun") || name.equals("spectrumList")) {
						String count = seqReader.getAttributeValue(null, bMzML ? "count" : "scanCount");
						if (count != null)
							msRunScanCount = Integer.parseInt(count.trim());
						break;
					}
					if (name.equals(scanTag)) {
						seqOnScan = true;
						break;
					}
				}
			}
		} catch (XMLStreamException e) {
			throw new IOException(e);
		}
	}

	private void setFormat()
	{
		bMzML = fileName.toLowerCase().endsWith(".mzml");
		scanTag = bMzML ? "spectrum" : "scan";
	}

	/** The parent files (mzML: source files) named before the first scan. */
	public MZXMLFileInfo rapFileHeader()
	{
		MZXMLFileInfo info = new MZXMLFileInfo();
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(fileName));
			XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader(in);
			while (r.hasNext()) {
				int ev = r.next();
				if (ev == XMLStreamConstants.START_ELEMENT) {
					if (r.getLocalName().equals("parentFile"))
						info.getParentFiles().add(new ParentFile(r.getAttributeValue(null, "fileName")));
					else if (r.getLocalName().equals("sourceFile"))
						info.getParentFiles().add(new ParentFile(r.getAttributeValue(null, "location") + "/" + r.getAttributeValue(null, "name")));
					else if (r.getLocalName().equals("scan") || r.getLocalName().equals("run"))
						break;
				}
			}
			r.close();
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Cannot read the header of " + fileName, e);
		} finally {
			closeQuietly(in);
		}
		return info;
	}

	/** Number of scans: those indexed (random access) or the run's scanCount (sequential). */
	public int getScanCount()
	{
		if (scanOffsets != null)
			return scanOffsets.size();
		return msRunScanCount;
	}

	public int getMaxScanNumber()
	{
		if (scanOffsets == null || scanOffsets.isEmpty())
			return -1;
		return scanOffsets.lastKey();
	}

	/** Byte offset of the scan, or -1 when there is no such scan. */
	public long getScanOffset(int _scanNumber)
	{
		if (scanOffsets == null)
			return -1;
		Long offset = scanOffsets.get(_scanNumber);
		return offset == null ? -1 : offset.longValue();
	}

	/** The header of one scan, or null when there is no such scan. */
	public ScanHeader rapHeader(int _scanNumber)
	{
		Scan scan = readScanAt(_scanNumber, false);
		return scan == null ? null : scan.getHeader();
	}

	/** One scan with its peaks, or null when there is no such scan. */
	public Scan rap(int _scanNumber)
	{
		return readScanAt(_scanNumber, true);
	}

	/** The header of the next scan in file order, or null after the last one. */
	public ScanHeader nextHeader()
	{
		try {
			if (seqReader == null) {
				seqStream = new BufferedInputStream(new FileInputStream(fileName));
				seqReader = XMLInputFactory.newInstance().createXMLStreamReader(seqStream);
			}
			if (!seqOnScan) {
				while (seqReader.hasNext()) {
					if (seqReader.next() == XMLStreamConstants.START_ELEMENT && seqReader.getLocalName().equals(scanTag)) {
						seqOnScan = true;
						break;
					}
				}
			}
			if (!seqOnScan) {
				seqReader.close();
				closeQuietly(seqStream);
				return null;
			}
			ScanHeader header = new ScanHeader();
			if (bMzML) {
				readSpectrum(seqReader, header, false);
				seqOnScan = false;
			} else {
				seqOnScan = readHeader(seqReader, header);
			}
			return header;
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Cannot read the next scan of " + fileName, e);
			return null;
		}
	}

	private Scan readScanAt(int _scanNumber, boolean _bPeaks)
	{
		long offset = getScanOffset(_scanNumber);
		if (offset < 0)
			return null;
		InputStream in = null;
		try {
			in = openAt(offset);
			XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader(in);
			while (r.next() != XMLStreamConstants.START_ELEMENT) {
			}
			ScanHeader header = new ScanHeader();
			if (bMzML)
				return new Scan(header, readSpectrum(r, header, _bPeaks));
			readHeader(r, header);
			double[][] peaks = null;
			if (_bPeaks) {
				if (r.getEventType() == XMLStreamConstants.START_ELEMENT && r.getLocalName().equals("peaks"))
					peaks = readPeaks(r);
				else
					peaks = new double[2][0];
			}
			return new Scan(header, peaks);
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Cannot read scan " + _scanNumber + " of " + fileName, e);
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Reads the scan whose start tag the reader stands on, up to its <peaks> (left as the current
	 * event), a nested scan or its end. Returns true when it stopped on a nested scan's start tag.
	 */
	private boolean readHeader(XMLStreamReader _r, ScanHeader _header) throws XMLStreamException
	{
		_header.num = parseInt(_r.getAttributeValue(null, "num"), -1);
		_header.msLevel = parseInt(_r.getAttributeValue(null, "msLevel"), -1);
		String rt = _r.getAttributeValue(null, "retentionTime");
		if (rt != null)
			_header.retentionTime = parseDurationSeconds(rt);
		while (_r.hasNext()) {
			int ev = _r.next();
			if (ev == XMLStreamConstants.START_ELEMENT) {
				String name = _r.getLocalName();
				if (name.equals("precursorMz")) {
					_header.precursorScanNum = parseInt(_r.getAttributeValue(null, "precursorScanNum"), -1);
					_header.precursorMz = Double.parseDouble(_r.getElementText().trim());
				} else if (name.equals("peaks")) {
					return false;
				} else if (name.equals("scan")) {
					return true;
				}
			} else if (ev == XMLStreamConstants.END_ELEMENT && _r.getLocalName().equals("scan")) {
				return false;
			}
		}
		return false;
	}

	/** Decodes the <peaks> the reader stands on: base64, optionally zlib, network byte order, m/z-intensity pairs. */
	private double[][] readPeaks(XMLStreamReader _r) throws XMLStreamException, DataFormatException
	{
		int precision = parseInt(_r.getAttributeValue(null, "precision"), 32);
		String compression = _r.getAttributeValue(null, "compressionType");
		double[] values = decode(_r.getElementText(), precision, "zlib".equals(compression), ByteOrder.BIG_ENDIAN);
		double[][] list = new double[2][values.length / 2];
		for (int i = 0; i < values.length / 2; i++) {
			for (int j = 0; j < 2; j++) {
				list[j][i] = values[2 * i + j];
			}
		}
		return list;
	}

	/**
	 * Reads the mzML spectrum whose start tag the reader stands on, up to its end tag: its scan
	 * number, MS level, scan start time, precursor (scan and selected m/z) and, with _bPeaks, its
	 * m/z and intensity arrays (base64, 32- or 64-bit little-endian floats, optionally zlib).
	 * Returns the peaks ([0] m/z, [1] intensities), or null without _bPeaks.
	 */
	private double[][] readSpectrum(XMLStreamReader _r, ScanHeader _header, boolean _bPeaks) throws XMLStreamException, DataFormatException
	{
		_header.num = spectrumNumber(_r.getAttributeValue(null, "id"), _r.getAttributeValue(null, "index"));
		double[][] peaks = _bPeaks ? new double[2][0] : null;
		int precision = 32;
		boolean bZlib = false;
		int iArray = -1;
		while (_r.hasNext()) {
			int ev = _r.next();
			if (ev == XMLStreamConstants.END_ELEMENT && _r.getLocalName().equals("spectrum"))
				break;
			if (ev != XMLStreamConstants.START_ELEMENT)
				continue;
			String name = _r.getLocalName();
			if (name.equals("precursor") && _r.getAttributeValue(null, "spectrumRef") != null) {
				_header.precursorScanNum = spectrumNumber(_r.getAttributeValue(null, "spectrumRef"), null);
			} else if (name.equals("binaryDataArray")) {
				precision = 32;
				bZlib = false;
				iArray = -1;
			} else if (name.equals("binary") && _bPeaks && iArray >= 0) {
				peaks[iArray] = decode(_r.getElementText(), precision, bZlib, ByteOrder.LITTLE_ENDIAN);
			} else if (name.equals("cvParam")) {
				String accession = _r.getAttributeValue(null, "accession");
				String value = _r.getAttributeValue(null, "value");
				if (accession.equals("MS:1000511"))			// ms level
					_header.msLevel = parseInt(value, -1);
				else if (accession.equals("MS:1000016"))	// scan start time, in seconds or (UO:0000031) minutes
					_header.retentionTime = Double.parseDouble(value) * ("UO:0000031".equals(_r.getAttributeValue(null, "unitAccession")) ? 60 : 1);
				else if (accession.equals("MS:1000744"))	// selected ion m/z
					_header.precursorMz = Double.parseDouble(value);
				else if (accession.equals("MS:1000523"))	// 64-bit float
					precision = 64;
				else if (accession.equals("MS:1000574"))	// zlib compression
					bZlib = true;
				else if (accession.equals("MS:1000514"))	// m/z array
					iArray = 0;
				else if (accession.equals("MS:1000515"))	// intensity array
					iArray = 1;
			}
		}
		return peaks;
	}

	/** The scan number of an mzML spectrum: the "scan=" of its native id, else its index + 1 (-1 without either). */
	private static int spectrumNumber(String _id, String _index)
	{
		Matcher m = SCAN_IN_ID.matcher(_id == null ? "" : _id);
		if (m.find())
			return Integer.parseInt(m.group(1));
		return parseInt(_index, -2) + 1;
	}

	/** The values of a base64 binary, optionally zlib-compressed, of 32- or 64-bit floats. */
	private static double[] decode(String _text, int _precision, boolean _bZlib, ByteOrder _order) throws DataFormatException
	{
		byte[] bytes = Base64.getMimeDecoder().decode(_text.trim());
		if (_bZlib)
			bytes = inflate(bytes);
		ByteBuffer buffer = ByteBuffer.wrap(bytes).order(_order);
		double[] values = new double[bytes.length / (_precision == 64 ? 8 : 4)];
		for (int i = 0; i < values.length; i++)
			values[i] = (_precision == 64) ? buffer.getDouble() : buffer.getFloat();
		return values;
	}

	private static byte[] inflate(byte[] _data) throws DataFormatException
	{
		Inflater inflater = new Inflater();
		inflater.setInput(_data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(_data.length * 2);
		byte[] buf = new byte[8192];
		while (!inflater.finished()) {
			int n = inflater.inflate(buf);
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
				break;
			out.write(buf, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}

	/** Seconds of an xs:duration such as "PT754.3S" or "PT12M34.5S". */
	private static double parseDurationSeconds(String _duration)
	{
		String s = _duration.trim();
		Matcher m = Pattern.compile("P(?:(\\d+(?:\\.\\d*)?)D)?T?(?:(\\d+(?:\\.\\d*)?)H)?(?:(\\d+(?:\\.\\d*)?)M)?(?:(\\d+(?:\\.\\d*)?)S)?").matcher(s);
		if (!m.matches())
			return Double.parseDouble(s);
		double seconds = 0;
		double[] factor = {86400, 3600, 60, 1};
		for (int g = 1; g <= 4; g++) {
			if (m.group(g) != null)
				seconds += Double.parseDouble(m.group(g)) * factor[g - 1];
		}
		return seconds;
	}

	private static int parseInt(String _value, int _default)
	{
		if (_value == null)
			return _default;
		return Integer.parseInt(_value.trim());
	}

	/** Fills scanOffsets from the file's index, or by finding the scan tags when there is no usable index. */
	private void buildScanOffsets() throws IOException
	{
		scanOffsets = new TreeMap<Integer, Long>();
		try {
			if (readIndex())
				return;
		} catch (Exception e) {
			// no usable index: fall through to the scan of the tags
		}
		scanOffsets = new TreeMap<Integer, Long>();
		findScanTags();
	}

	/** Reads <index name="scan"> through <indexOffset>; false when the file has none or it does not point at scans. */
	private boolean readIndex() throws IOException, XMLStreamException
	{
		RandomAccessFile raf = new RandomAccessFile(fileName, "r");
		long indexOffset;
		try {
			long length = raf.length();
			int tail = (int) Math.min(length, 4096);
			byte[] buf = new byte[tail];
			raf.seek(length - tail);
			raf.readFully(buf);
			Matcher m = INDEX_OFFSET.matcher(new String(buf, StandardCharsets.ISO_8859_1));
			if (!m.find())
				return false;
			indexOffset = Long.parseLong(m.group(1));
			if (indexOffset <= 0 || indexOffset >= length)
				return false;
		} finally {
			raf.close();
		}
		InputStream in = openAt(indexOffset);
		try {
			XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader(in);
			while (r.next() != XMLStreamConstants.START_ELEMENT) {
			}
			if (!r.getLocalName().equals("index") || !"scan".equals(r.getAttributeValue(null, "name")))
				return false;
			while (r.hasNext()) {
				int ev = r.next();
				if (ev == XMLStreamConstants.START_ELEMENT && r.getLocalName().equals("offset")) {
					int id = Integer.parseInt(r.getAttributeValue(null, "id").trim());
					long offset = Long.parseLong(r.getElementText().trim());
					scanOffsets.put(id, offset);
				} else if (ev == XMLStreamConstants.END_ELEMENT && r.getLocalName().equals("index")) {
					break;
				}
			}
		} finally {
			closeQuietly(in);
		}
		if (scanOffsets.isEmpty())
			return false;
		// the index must point at scan tags
		for (Map.Entry<Integer, Long> entry : scanOffsets.entrySet()) {
			if (!startsWithScanTag(entry.getValue()))
				return false;
			break;
		}
		return true;
	}

	private boolean startsWithScanTag(long _offset) throws IOException
	{
		RandomAccessFile raf = new RandomAccessFile(fileName, "r");
		try {
			byte[] buf = new byte[6];
			raf.seek(_offset);
			raf.readFully(buf);
			String s = new String(buf, StandardCharsets.ISO_8859_1);
			return s.startsWith("<scan") && Character.isWhitespace(s.charAt(5));
		} finally {
			raf.close();
		}
	}

	/** Finds every "<scan " (mzML: "<spectrum ") tag in the file and reads its scan number. */
	private void findScanTags() throws IOException
	{
		byte[] pattern = ("<" + scanTag).getBytes(StandardCharsets.ISO_8859_1);
		InputStream in = new BufferedInputStream(new FileInputStream(fileName), 1 << 16);
		try {
			long pos = 0;
			int matched = 0;
			long tagStart = -1;
			StringBuilder tag = null;
			int b;
			while ((b = in.read()) != -1) {
				if (tag != null) {
					if (b == '>') {
						int num = bMzML ? spectrumNumber(attribute(tag, "id"), attribute(tag, "index")) : parseInt(attribute(tag, "num"), -1);
						if (num >= 0)
							scanOffsets.put(num, tagStart);
						tag = null;
					} else {
						tag.append((char) b);
					}
				} else if (matched == pattern.length) {
					if (Character.isWhitespace(b))
						tag = new StringBuilder().append((char) b);
					matched = (b == pattern[0]) ? 1 : 0;
					if (matched == 1)
						tagStart = pos;
				} else if (b == pattern[matched]) {
					if (matched == 0)
						tagStart = pos;
					matched++;
				} else {
					matched = (b == pattern[0]) ? 1 : 0;
					if (matched == 1)
						tagStart = pos;
				}
				pos++;
			}
		} finally {
			in.close();
		}
	}

	/** The value of an attribute in the text of a start tag, or null. */
	private static String attribute(CharSequence _tag, String _name)
	{
		Matcher m = Pattern.compile("\\s" + _name + "\\s*=\\s*[\"']([^\"']*)[\"']").matcher(_tag);
		return m.find() ? m.group(1) : null;
	}

	private InputStream openAt(long _offset) throws IOException
	{
		FileInputStream fin = new FileInputStream(fileName);
		fin.getChannel().position(_offset);
		return new BufferedInputStream(fin);
	}

	private static void closeQuietly(InputStream _in)
	{
		if (_in == null)
			return;
		try {
			_in.close();
		} catch (IOException e) {
			// nothing left to do
		}
	}
}
