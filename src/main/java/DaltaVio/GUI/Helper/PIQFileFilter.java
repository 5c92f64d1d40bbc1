/*
 * Filters a file chooser to directories plus files whose extension, compared in lower case, is
 * "piq".
 */
package DaltaVio.GUI.Helper;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for project files (all_<project>.piq / validated_<project>.piq); folders stay visible for browsing.
 */
public class PIQFileFilter extends FileFilter {

	public static final String PIQ_EXTENSION = "piq";

	public PIQFileFilter(){

	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}

		String extension = getExtension(f);
		if (extension != null) {
			if (extension.equals(PIQ_EXTENSION)) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	private String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf(".");

		// A dot at index 0 (".piq") or at the end ("a.") yields no extension, so the file is
		// rejected. For "Run.PIQ", i is 3 and the result is "piq".
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	@Override
	public String getDescription() {
		return "Project files (*." + PIQ_EXTENSION + ")";
	}
}
