/*
 * Builds a two-scan mzXML document, writes it to a temporary file and checks what MzXMLParser
 * reads back from it: the source file name, the parent scan and precursor m/z of the nested scan,
 * both retention times and both peak lists. The peak strings come from encodePeaks, so the test
 * and the parser must agree on byte order, precision and compression for the arrays to match.
 */
package DaltaVio.Parsers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.Deflater;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MzXMLParser reads a two-scan mzXML file (an MS1 scan with 32-bit peaks and a nested MS2 scan
 * with a precursor and zlib-compressed 64-bit peaks).
 */
public class MzXMLParserTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** m/z-intensity pairs in network byte order, base64, optionally zlib-compressed. */
	private static String encodePeaks(double[] _mz, double[] _intensity, boolean _b64, boolean _zlib)
	{
		// Each peak takes two values of 8 or 4 bytes, so three 32-bit peaks need 24 bytes and two
		// 64-bit peaks 32; ByteBuffer writes big-endian, the network byte order the peaks elements
		// declare.
		ByteBuffer buf = ByteBuffer.allocate(_mz.length * 2 * (_b64 ? 8 : 4));
		for (int i = 0; i < _mz.length; i++) {
			if (_b64) {
				buf.putDouble(_mz[i]).putDouble(_intensity[i]);
			} else {
				buf.putFloat((float) _mz[i]).putFloat((float) _intensity[i]);
			}
		}
		byte[] bytes = buf.array();
		if (_zlib) {
			// Deflater's default output carries the zlib header that compressionType="zlib" names.
			Deflater deflater = new Deflater();
			deflater.setInput(bytes);
			deflater.finish();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			// One deflate call can fill the 1024-byte chunk before all input is written, so it
			// repeats until the compressor reports it has finished.
			while (!deflater.finished())
				out.write(chunk, 0, deflater.deflate(chunk));
			bytes = out.toByteArray();
		}
		return Base64.getEncoder().encodeToString(bytes);
	}

	@Test
	public void readsHeadersAndPeaksOfBothScans() throws Exception
	{
		double[] mz1 = {100.5, 200.25, 300.0};
		double[] in1 = {10.0, 20.0, 30.0};
		double[] mz2 = {150.123456789, 250.5};
		double[] in2 = {1000.5, 2000.25};
		String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
				+ "<mzXML xmlns=\"http://sashimi.sourceforge.net/schema_revision/mzXML_3.2\">\n"
				+ " <msRun scanCount=\"2\">\n"
				+ "  <parentFile fileName=\"file:///C:/data/sample1.wiff\" fileType=\"RAWData\"/>\n"
				+ "  <scan num=\"1\" msLevel=\"1\" peaksCount=\"3\" retentionTime=\"PT120.5S\">\n"
				+ "   <peaks precision=\"32\" byteOrder=\"network\" pairOrder=\"m/z-int\">" + encodePeaks(mz1, in1, false, false) + "</peaks>\n"
				+ "   <scan num=\"2\" msLevel=\"2\" peaksCount=\"2\" retentionTime=\"PT2M1S\">\n"
				+ "    <precursorMz precursorScanNum=\"1\" precursorCharge=\"2\">524.78</precursorMz>\n"
				+ "    <peaks precision=\"64\" byteOrder=\"network\" compressionType=\"zlib\" pairOrder=\"m/z-int\">" + encodePeaks(mz2, in2, true, true) + "</peaks>\n"
				+ "   </scan>\n"
				+ "  </scan>\n"
				+ " </msRun>\n"
				+ "</mzXML>\n";
		File file = folder.newFile("run1.mzXML");
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.ISO_8859_1));

		MzXMLParser parser = new MzXMLParser(file, false);
		// The parent file's directory and its .wiff extension are dropped, which leaves sample1.
		assertEquals(Arrays.asList("sample1"), parser.getSourceFilePaths());

		parser.generateIndexForRetentionTimes();
		// Scan 2 sits inside scan 1, and its precursorMz names scan 1 as the precursor.
		assertEquals(1, parser.getParentScanNumber(2));
		// retention times come back in minutes, rounded to 4 decimals
		assertEquals(2.0083, parser.getRetentionTime(1), 1e-9);
		// PT120.5S is 120.5 s, or 2.00833 min, and PT2M1S is 121 s, or 2.01667 min.
		assertEquals(2.0167, parser.getRetentionTime(2), 1e-9);
		assertEquals(524.78, parser.getPrecursorMz(2), 1e-6);

		double[][] peaks1 = parser.getMassIntensityList(1);
		assertArrayEquals(mz1, peaks1[0], 1e-6);
		assertArrayEquals(in1, peaks1[1], 1e-6);
		double[][] peaks2 = parser.getMassIntensityList(2);
		// With this tolerance, 150.123456789 would fail if the zlib-compressed peaks were read as
		// 32-bit floats.
		assertArrayEquals(mz2, peaks2[0], 1e-12);
		assertArrayEquals(in2, peaks2[1], 1e-12);
	}
}
