// Stand-in for the mzXML reader (org.systemsbiology.jrap.stax), not served by any registry; reads mzXML over StAX.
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
 * Reads an mzXML file. Random access (rap, rapHeader) goes through the byte offsets of the
 * scans: those of the file's own scan index, or, when the file has none, those found by
 * looking for the scan tags. nextHeader() walks the scans in file order.
 */
public class MSXMLParser
{
	private static final Logger LOG = Logger.getLogger(MSXMLParser.class.getName());
	private static final Pattern INDEX_OFFSET = Pattern.compile("<indexOffset>\\s*(\\d+)\\s*</indexOffset>");
	private static final Pattern NUM_ATTR = Pattern.compile("\\snum\\s*=\\s*[\"'](\\d+)[\"']");

	private String fileName;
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
					if (name.equals("msRun")) {
						String count = seqReader.getAttributeValue(null, "scanCount");
						if (count != null)
							msRunScanCount = Integer.parseInt(count.trim());
						break;
					}
					if (name.equals("scan")) {
						seqOnScan = true;
						break;
					}
				}
			}
		} catch (XMLStreamException e) {
			throw new IOException(e);
		}
	}

	/** The parent files named before the first scan. */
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
					else if (r.getLocalName().equals("scan"))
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
					if (seqReader.next() == XMLStreamConstants.START_ELEMENT && seqReader.getLocalName().equals("scan")) {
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
			seqOnScan = readHeader(seqReader, header);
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
		String text = _r.getElementText();
		byte[] bytes = Base64.getMimeDecoder().decode(text.trim());
		if ("zlib".equals(compression))
			bytes = inflate(bytes);
		ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN);
		int nValues = bytes.length / (precision == 64 ? 8 : 4);
		double[][] list = new double[2][nValues / 2];
		for (int i = 0; i < nValues / 2; i++) {
			for (int j = 0; j < 2; j++) {
				list[j][i] = (precision == 64) ? buffer.getDouble() : buffer.getFloat();
			}
		}
		return list;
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

	/** Finds every "<scan " tag in the file and reads its num attribute. */
	private void findScanTags() throws IOException
	{
		byte[] pattern = "<scan".getBytes(StandardCharsets.ISO_8859_1);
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
						Matcher m = NUM_ATTR.matcher(tag);
						if (m.find())
							scanOffsets.put(Integer.parseInt(m.group(1)), tagStart);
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
