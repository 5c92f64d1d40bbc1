/*
 * Parses every ".dat" file in one fixed folder through DaltaVioProteome in two passes, with each
 * file labelled group "sample1" and replicate "rep1": a header pass yields source file names, and
 * the full parse then takes them with the files.
 */
package DaltaVio.App;

import java.awt.EventQueue;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class TestMain {

	private DaltaVioProteome proteome = new DaltaVioProteome();
	
	public TestMain() {

		doit();
	}

	private void doit() {
		
		String folder = "C:\\dev\\proteomics\\data\\sample_set\\Mascot\\ALL_NORM";
		
		File indir = new File(folder);

		if ( indir.isDirectory() ) {
			// The name match is case-sensitive, so files ending ".DAT" are left out.
			File[] fList = indir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".dat");
				}
			});
			
			File[] normalFiles = new File[fList.length];
			String[] normalSourceFileNames = new String[fList.length];
			String[] groupNames = new String[fList.length];
			String[] repNames = new String[fList.length];
			
			
			for ( int j=0; j<fList.length; ++j ) {
				normalFiles[j] = fList[j];
				groupNames[j] = "sample1";
				repNames[j] = "rep1";
			}
			
			proteome.setFileFormat("DAT_MASCOT");
			proteome.setNormalParseStep();
			// The header list is copied in order into normalSourceFileNames; an entry beyond the
			// file count would throw ArrayIndexOutOfBoundsException.
			ArrayList alSourceFiles = proteome.parseHeaderList2(normalFiles);
			for ( int i=0; i<alSourceFiles.size(); ++i ) {
				normalSourceFileNames[i] = (String) alSourceFiles.get(i);
			}
			
			proteome.parseFileList2_OLD(normalFiles, normalSourceFileNames, groupNames, repNames);
		}
	}
	
    public static void main(String[] args) {
        // The constructor, and so the whole parse, runs on the AWT event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            	new TestMain();
            }
        });
    }
}
