package DaltaVio.Batch.Model.Project;

import java.io.File;

/**
 * One search result file of a replicate: its path and its result type label (e.g. "Mascot(.dat)").
 */
public class ResultFile {

	private String file_path;
	private String file_type;

	public ResultFile() {
		this.file_path = null;
		this.file_type = null;
	}

	public ResultFile(String file_path, String file_type) {
		this.file_path = file_path;
		this.file_type = file_type;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public String getFile_type() {
		return file_type;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}

	/**
	 * The result file as the project's file lists hold it; read-only, so it is not written to the YAML.
	 */
	public File getFile() {
		// Makes a new File on each call and throws NullPointerException while file_path is still
		// null, as after the no-argument constructor.
		return new File(file_path);
	}
}
