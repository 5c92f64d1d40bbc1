/*
 * Stores lists of MSIonData in an SQLite file, one row per spectrum ID, with each list written as
 * a Java-serialized, Deflate-compressed blob. The constructor opens the connection with
 * auto-commit off, creates the Spectra table if it is absent, and prepares one insert and one
 * select statement that all later reads and writes reuse. Writes stay pending until commit is
 * called, and close releases both statements and then the connection.
 */
package DaltaVio.Utils;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.MSIonData;
import DaltaVio.GUI.Helper.FileLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class SpectraStorageUtil {
        private Connection primaryConnection;
        private PreparedStatement writeStatement;
        private PreparedStatement readStatement;
        
        public SpectraStorageUtil(File spectraDatabaseFile) throws SQLException {
                primaryConnection = getConnection(spectraDatabaseFile);
                if (primaryConnection == null)
                        throw new SQLException("Unable to open database connection.");
                // With auto-commit off, every insert joins one open transaction that only commit
                // ends. Reads on this same connection already see those rows.
                primaryConnection.setAutoCommit(false);
                initializeTable(primaryConnection);
                writeStatement = createWriteIonStatement(primaryConnection);
                readStatement = createReadIonStatement(primaryConnection);
        }
        
        /**
         * Returns null when the driver or connection fails, and the constructor then throws an
         * SQLException.
         */
        private Connection getConnection(File spectraDatabaseFile) {
                Connection connection = null;
                try {
                        // Loading this class registers the SQLite driver with DriverManager before
                        // the jdbc:sqlite: URL is resolved.
                        Class.forName("org.sqlite.JDBC");
                        StringBuilder connectionString = new StringBuilder("jdbc:sqlite:");
                        connectionString.append(spectraDatabaseFile.getAbsolutePath());
                        connection = DriverManager.getConnection(connectionString.toString());
                } catch (ClassNotFoundException e) {
                        FileLogger.getLogger().log(Level.SEVERE, "Problem finding the JDBC driver class.");
                } catch (SQLException e) {
                        FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("SQL exception in spectrum reading: ").append(e.getMessage()).toString());
                }
                return connection;
        }
        
        private boolean initializeTable(Connection connection) {
                try {
                        Statement statement = connection.createStatement();
                        // Lists the file's tables and returns early when Spectra already exists,
                        // so reopening an existing file keeps its rows.
                        ResultSet rs = statement.executeQuery( "SELECT name FROM sqlite_master WHERE type='table' ORDER BY name;" );
                        while ( rs.next() ) {
                                if(rs.getString("name").equals("Spectra"))
                                        return true;
                        }
                        // SpectrumQueryID is TEXT while reads and writes bind an int. SQLite's
                        // type affinity stores and compares that int as text, so the lookups still
                        // match.
                        return statement.execute( "CREATE TABLE Spectra (SpectrumQueryID TEXT, Spectrum BLOB)" );
                } catch ( SQLException e ) {
                        FileLogger.getLogger().log(Level.INFO, "Failed to initialize database table. Table probably already exists.");
                        return false;
                }
        }
        
        private PreparedStatement createWriteIonStatement(Connection connection) throws SQLException {
                return connection.prepareStatement("INSERT INTO Spectra VALUES (?, ?)");
        }
        
        private PreparedStatement createReadIonStatement(Connection connection) throws SQLException {
                return connection.prepareStatement("SELECT Spectrum FROM Spectra WHERE SpectrumQueryID = ?");
        }
        
        public ArrayList<MSIonData> readMSIonData(int spectrumID) throws SQLException {
                readStatement.setInt(1, spectrumID);
                ResultSet rs = readStatement.executeQuery();
                // Only the first row returned for spectrumID is read, and a row for it is expected
                // to exist.
                rs.next();
                byte[] data = rs.getBytes("Spectrum");
                rs.close();
                ObjectInputStream ois;
                try {
                        // Reverses serializeIonData: the blob is inflated first, then the list is
                        // deserialized.
                        ois = new ObjectInputStream(new InflaterInputStream(new ByteArrayInputStream(data)));
                        // Only the program's own classes and the JDK types a saved project holds
                        // are read; any other class is refused before it is created.
                        ois.setObjectInputFilter(DaltaVioProteome.PROJECT_FILE_FILTER);
                        return (ArrayList<MSIonData>)ois.readObject();
                } catch (IOException e) {
                        e.printStackTrace();
                } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                }
                // Reached when the blob cannot be inflated or deserialized, or when it names a
                // class that cannot be found.
                return null;
        }
        
        /**
         * Each call appends a new row, so saving the same ID twice leaves two rows. Returns false
         * without inserting when serialization fails, while database errors propagate as
         * SQLException.
         */
        public boolean serializeIonData(ArrayList<MSIonData> ions, int spectrumID) throws SQLException {                
                try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DeflaterOutputStream compressionStream = new DeflaterOutputStream(baos);
                        ObjectOutputStream oos = new ObjectOutputStream(compressionStream);
                        oos.writeObject(ions);
                        oos.flush();
                        // Closing before toByteArray makes the deflater write its remaining
                        // compressed output. Without it the stored blob would be incomplete and
                        // fail to inflate on read.
                        oos.close();
                        writeStatement.setInt(1, spectrumID);
                        writeStatement.setBytes(2, baos.toByteArray());
                } catch (IOException e) {
                        FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("IO Exception in writing spectra: ").append(e.getMessage()).toString());
                        return false;
                }
                
                writeStatement.execute();
                return true;
        }
        
        public void close() throws SQLException {
                // The statements are closed before the connection that owns them.
                writeStatement.close();
                readStatement.close();
                primaryConnection.close();
        }
        
        public boolean commit() throws SQLException {
                primaryConnection.commit();
                return true;
        }
}
