/*
 * Callback contract for the four instrument-file parsing passes; each pass gets the file, its
 * source name and its file type.
 */
package DaltaVio.Batch.Controller.Runners;

import java.io.File;

public interface MS1QuantParser {

	public void parseFilePass1(File f, String sourceName, String fileType);
	public void parseFilePass2(File f, String sourceName, String fileType);
	public void parseFilePass3(File f, String sourceName, String fileType);
	public void parseFilePass4(File f, String sourceName, String fileType);
}
