package DaltaVio.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WindowsRegistryTools {

	public static final int UNKNOWN = -1;
	public static final int LINUX = 0;
	public static final int SOLARIS = 1;
	public static final int WINDOWS = 2;
	public static final int MACOS = 3;
	private static final String DALTAVIO = "DaltaVio";
	private static final String REGQUERY_UTIL = "reg query ";
	private static final String REGSTR_TOKEN = "REG_SZ";
	private static final String DEFAULT_FOLDER = ".";
	
	private static final String COMMON_APP_DATA_FOLDER_CMD = "Common AppData";
	private static final String COMMON_SHELL_FOLDERS_CMD = REGQUERY_UTIL + 
			"\"HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\"";
	
	
	/**
	 * Returns "." unless running on Windows and the reg output contains a "Common AppData" REG_SZ
	 * line. Any exception also leaves ".".
	 */
	private static String getWindowsCommonAppDataFolderPath() {
		String sFolder = DEFAULT_FOLDER;
		
		String osVersion = System.getProperty("os.name");
		if ( osVersion.contains("Windows") ) {
			try {
				/**
				 * The bare bone call to get the Windows default AppDataFolder
				 */
				Process process = Runtime.getRuntime().exec(COMMON_SHELL_FOLDERS_CMD);
				// Output is drained on its own thread so a full pipe cannot stall the child before
				// waitFor returns. join makes sure all output has been read before getResult.
				StreamReader reader = new StreamReader(process.getInputStream());
				reader.start();
				process.waitFor();
				reader.join();
				String result = reader.getResult();
			    // For a line "Common AppData   REG_SZ   X", group 1 is "X" plus any trailing
			    // carriage return, which trim removes. The result is X followed by the separator
			    // and DaltaVio.
			    Pattern pat = Pattern.compile(COMMON_APP_DATA_FOLDER_CMD + "[\\s]+" + REGSTR_TOKEN + "[\\s]+([^\\n]+)");
			    Matcher m = pat.matcher(result);
			    if (m.find()) {
			    	sFolder = m.group(1).trim() + File.separator + DALTAVIO;
			    }
			}
			catch ( Exception e ) { }
		}
		return sFolder;
	}
	

	static class StreamReader extends Thread {
		private InputStream is;
		private StringWriter sw;

		StreamReader(InputStream is) {
			this.is = is;
			sw = new StringWriter();
		}

		public void run() {
			try {
				// Each byte becomes one char, so the output is read as single-byte text.
				int c;
				while ((c = is.read()) != -1)
					sw.write(c);
			} catch (IOException e) {
			}
		}

		String getResult() {
			return sw.toString();
		}
	}
	
	public static String getCommonAppDataFolderPath() {
		/* 
		LINUX, SOLARIS 	-> 	${user.home} /DaltaVio
		MacOS			->	${user.home} /Library/Application Support/DaltaVio
		Windows			-> 	${All Users}/Application Data/DaltaVio (depending on the Windows version & locale
		UNKNOWN			->	current folder
		 */
		
		
		String userHome = System.getProperty("user.home", DEFAULT_FOLDER);
		String workingDirectory;
		switch ( getOSName() ) {
			case LINUX :
			case SOLARIS :
				workingDirectory = userHome + File.separator + DALTAVIO;
				break;
				
			case MACOS:
				workingDirectory = userHome + File.separator + "Library" + File.separator + "Application Support" + File.separator + DALTAVIO;
				break;
				
			case WINDOWS 	:
				workingDirectory = getWindowsCommonAppDataFolderPath();
				break;
				
			// UNKNOWN and any other code fall back to the current folder.
			default	: workingDirectory = DEFAULT_FOLDER;
		}
		
		return workingDirectory;
	}
	
	
	/**
	 * Returns the shared working directory as a String.
	 * The method chooses the correct shared folder location that is different 
	 * depending on the hosting OS 
	 * @return the shared working directory as a String
	 */
	public static String getSharedWorkingDirectory(){
		/*
		 * The shared working directory location depends on the hostOS
		 */
		String workingDirectory = getCommonAppDataFolderPath();

		File f = new File( workingDirectory );
		File fDefault = new File( DEFAULT_FOLDER + File.separator + "dbs" );
		
		// If the target is missing but ./dbs exists, the current folder is used instead. Otherwise
		// the target is created and returned whether or not mkdirs succeeds.
		if ( !f.exists() ) {
			
			if ( fDefault.exists() ) {
				workingDirectory = DEFAULT_FOLDER;
			} else {
				
				/*
				 * Create the folder now so the user will be able to use it for other stuff
				 */
				f.mkdirs();
			}
		}	
		
		return workingDirectory;
	}
	
	/**
	 * Returns the OS code of the hosting machine as an int.
	 * @return The OSCode on which the application is running.
	 */
	@SuppressWarnings("unused")
	public static int getOSName() {
	
		/*
		 * Check and prepare the name of the hosting OS as a lowerCase String
		 */
		String sysName = System.getProperty("os.name").toLowerCase();
		
		/*
		 * Prepare the values of OSCODE 
		 */
		
		if(sysName.contains("windows"))	{
			return WINDOWS;
		}
		else if(sysName.contains("mac"))	{
			return MACOS;
		}
		else if(sysName.contains("linux")) {
			return LINUX;
		}
		else if(sysName.contains("solaris")){
			return SOLARIS;
		}
		
		return UNKNOWN;
	}

}
