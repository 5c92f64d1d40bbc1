package DaltaVio.GUI.Helper;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import com.lantarel.face.uiForm.ProteoIQGUI;

/**
 * The program's logger; creating a FileLogger adds a log file in the logs folder of the program data folder.
 */
public class FileLogger {

	private static final String LOGGER_NAME = "DaltaVio";
	private static final String LOG_FILE_NAME = "daltavio%g.log";

	private static FileHandler fileHandler = null;

	// held here: the log manager keeps loggers only weakly, and a collected logger would lose the file handler
	private static final Logger LOGGER = Logger.getLogger(LOGGER_NAME);

	/**
	 * Opens the log file (rotating over 5 files of 1 MB) and sends the program's log records to it.
	 */
	public FileLogger() {
		synchronized (FileLogger.class) {
			if (fileHandler != null) {
				return;
			}
			File logDir = new File(ProteoIQGUI.getSharedProgramFilesFolder(), "logs");
			logDir.mkdirs();
			try {
				fileHandler = new FileHandler(logDir.getPath() + File.separatorChar + LOG_FILE_NAME, 1024 * 1024, 5, true);
				fileHandler.setFormatter(new SimpleFormatter());
				getLogger().addHandler(fileHandler);
			} catch (IOException e) {
				getLogger().log(Level.WARNING, "Unable to open the log file in " + logDir.getPath(), e);
			}
		}
	}

	/**
	 * @return the program's logger; logs to the console until a FileLogger is created.
	 */
	public static Logger getLogger() {
		return LOGGER;
	}
}
