/*
 * Stores and reads per-peptide ion intensity data in an SQLite file through JDBC, keeping each
 * record as a Java-serialized blob. One connection with auto-commit off backs a set of prepared
 * statements built in the constructor. Which statements exist depends on the detected schema
 * version (three layouts of the Hashtable table) and on whether the XICTable2 work table is
 * present. Writers fill Hashtable, XICTable2 and XICTable3, and their rows stay in an open
 * transaction until commit is called. Readers choose the legacy or current query path from the
 * schema version and deserialize blobs under the project's object input filter; for the current
 * layout they keep the last loaded scan map in memory, so repeated single-scan reads of one
 * species skip the database.
 */
package DaltaVio.Utils;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMrSpecies;
import DaltaVio.Core.MSIonData;
import DaltaVio.GUI.Helper.FileLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteConfig.SynchronousMode;

public class HashtableStorageUtil
{
	/**
	 * Layouts of the Hashtable table as checkIfLegacy tells them apart: first has no RowId column
	 * and keys rows by scan, Species and Sequence; second has RowId and an MSIonsArray column and
	 * keys rows by scan, Species and PepID; third holds one ScanToMSIonsArray blob per Species and
	 * PepID.
	 */
	public static enum Schema_Ver { first, second, third };

	/**
	 * All statements below are prepared on this one connection, and several may be null depending
	 * on layout and temp-table presence; most methods that hit an SQL failure prepare a new copy
	 * of their statement.
	 */
	private Connection				primaryConnection;
	private PreparedStatement		insertSpeciesMinMaxScan;
	private PreparedStatement		readSpeciesMinMaxScan;
	private PreparedStatement		insertMassesAndSequences;
	private PreparedStatement		readSpeciesMassesStatement;
	private PreparedStatement		readMSIonsStatementByMz;
	private PreparedStatement		readMSIonsStatement;
	private PreparedStatement		readMSIonsArrayStatementByMz;
	private PreparedStatement		readMSIonsArrayStatement;
	private PreparedStatement		readMSIonsArrayStatement_S1;
	private PreparedStatement		readMSIonsArrayStatement_S2;
	private PreparedStatement		insertIntensityData;
	private PreparedStatement		deleteStatement;
	/**
	 * Set once the layout is known, either by checkIfLegacy or by initializeTable after it creates
	 * fresh tables, so the column probe runs at most once per instance.
	 */
	private boolean					bCheckedLegacy = false;
	/**
	 * Stays third for a database created by this instance; otherwise checkIfLegacy overwrites it
	 * when the first statement is created.
	 */
	private Schema_Ver				schemaVer = Schema_Ver.third;
	/**
	 * Cache for the third layout: the scan-number-to-ions map loaded last, with the PepID (-1 when
	 * it was loaded by m/z alone) and the species m/z it came from.
	 */
	private Hashtable<Integer, MSIonData[]>	htCurScanData;
	private long					curPepId;
	private double					curSpeciesMz;

	public HashtableStorageUtil(File spectraDatabaseFile, boolean isReadOnly) throws SQLException
	{
		// A null connection means getConnection already logged the cause; it is turned into an
		// SQLException here.
		primaryConnection = getConnection(spectraDatabaseFile, isReadOnly);
		if (primaryConnection == null)
			throw new SQLException("Unable to open database connection.");
		// With auto-commit off, inserts and deletes collect in one transaction until commit.
		primaryConnection.setAutoCommit(false);
		// Must run before any statement is prepared: on a new file it creates the tables and fixes
		// the layout as third, which the creators below read.
		boolean bHasTemp = initializeTable(primaryConnection);
		
		// The write, delete and XICTable2/XICTable3 read statements are prepared only when
		// XICTable2 exists, and even then only for the third layout; otherwise those fields stay
		// null, and the matching public methods need a database that has them.
		if (bHasTemp)
		{	// temp tables are there, create the statements for writing and reading them
			this.insertMassesAndSequences = createInsertMassesAndSequencesStatement(primaryConnection);
			this.insertSpeciesMinMaxScan = createInsertSpeciesMinMaxScanStatement(primaryConnection);
			this.insertIntensityData = createInsertIntensityStatement(primaryConnection);
			this.deleteStatement = createDeleteTableStatement(primaryConnection);
			this.readSpeciesMinMaxScan = createReadSpeciesMinMaxScanStatement(primaryConnection);
			this.readSpeciesMassesStatement = createReadSpeciesMassesStatement(primaryConnection);
		}
		
		// Read statements are prepared whatever the temp-table state; each creator returns null
		// for layouts its query does not fit.
		this.readMSIonsStatement = createMSIonsReadIonStatement(primaryConnection);
		this.readMSIonsStatementByMz = createMSIonsReadIonByMzStatement(primaryConnection);
		this.readMSIonsArrayStatement = createMSIonsArrayReadIonStatement(primaryConnection);
		this.readMSIonsArrayStatementByMz = createMSIonsArrayReadIonByMzStatement(primaryConnection);
		this.readMSIonsArrayStatement_S1 = createMSIonsArrayReadIonStatement_Step1(primaryConnection);
		this.readMSIonsArrayStatement_S2 = createMSIonsArrayReadIonStatement_Step2(primaryConnection);
		// Starting with PepID -1 makes the first per-peptide single-scan read miss the cache and
		// query the database.
		this.htCurScanData = null;
		this.curPepId = -1;
		this.curSpeciesMz = 0.0d;
	}
	/**
	 * Opens the file with SQLite's read-only setting, so the database refuses table creation and
	 * inserts through this instance.
	 */
	public static HashtableStorageUtil getReadOnlyTable(File databaseFile) throws SQLException
	{
		HashtableStorageUtil newConnector = new HashtableStorageUtil(databaseFile, true);
		return newConnector;
	}
	/**
	 * Opens the file for writing; the caller owns the instance and must commit and close it.
	 */
	public static HashtableStorageUtil getWritableTable(File databaseFile) throws SQLException
	{
		HashtableStorageUtil newConnector = new HashtableStorageUtil(databaseFile, false);
		return newConnector;
	}

	/**
	 * Builds a jdbc:sqlite URL from the absolute path. Synchronous OFF lets SQLite hand writes to
	 * the OS without waiting for them to reach disk, which trades durability on power loss for
	 * speed; the cache size goes to SQLite's page cache setting. Errors are logged and become a
	 * null return.
	 */
	private Connection getConnection(File spectraDatabaseFile, boolean isReadOnly)
	{
		Connection connection = null;

		try
		{
			// Loading the class registers the SQLite JDBC driver; if it is missing, the failure is
			// logged as ClassNotFoundException.
			Class.forName("org.sqlite.JDBC");
			StringBuilder connectionString = new StringBuilder(
					"jdbc:sqlite:");
			connectionString.append(spectraDatabaseFile.getAbsolutePath());
			SQLiteConfig sqLiteConfig = new SQLiteConfig();
			sqLiteConfig.setReadOnly(isReadOnly);
			sqLiteConfig.setSynchronous(SynchronousMode.OFF);
			sqLiteConfig.setCacheSize(100000);
			connection = sqLiteConfig.createConnection(connectionString
					.toString());
		}
		catch (ClassNotFoundException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Problem finding the JDBC driver class.");
		}
		catch (SQLException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("SQL exception in spectrum reading: ").append(
					e.getMessage()).toString());
		}

		// On any failure this returns null, and the constructor then throws an SQLException.
		return connection;
	}
	/**
	 * Returns whether the XICTable2 work table is available. If Hashtable already exists, only the
	 * presence of XICTable2 is reported and nothing is created; otherwise all three tables and
	 * their indexes are made and true is returned. Any SQL failure is logged at INFO level and
	 * gives false, which leaves the write statements unprepared.
	 */
	private boolean initializeTable(Connection connection)
	{	// Check to see if "Hashtable" exists, if so, return whether the temp table XICTable2 is there,
		// otherwise, run the steps below to create the appropriate tables.
		try
		{
			Statement statement = connection.createStatement();
			ResultSet rs = statement
					.executeQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name;");
			boolean bGo = true;
			boolean bHasTempData = false;
			while (rs.next())
			{
				if (rs.getString("name").equals("Hashtable"))
				{
					bGo = false;
					continue;
				}
				// Only XICTable2 decides the result; XICTable3 is not checked.
				if (rs.getString("name").equals("XICTable2"))	// we only care XICTable2
				{
					bHasTempData = true;
				}
			}
			rs.close();
			
			if (!bGo)
			{
				statement.close();
				return bHasTempData;
			}

			// Hashtable keeps blobs keyed by species and PepID; the (PepID, Species) index serves
			// lookups by both keys and deleteData's lookup by PepID alone.
			boolean bVal2 = statement.execute(
					"CREATE TABLE Hashtable (RowId INTEGER PRIMARY KEY AUTOINCREMENT, Species VARCHAR(30), PepID Long, ScanToMSIonsArray BLOB);");
			bVal2 &= statement.execute(
					"CREATE INDEX Hashtable_INX1 ON Hashtable(PepID, Species);");

			// XICTable2 holds each peptide's scan range; XICTable3 holds one serialized mass and
			// sequence list per scan number.
			boolean bVal1 = statement.execute("CREATE TABLE XICTable2 (RowId INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "MinScan Long, MaxScan Long, PepID Long);");
			bVal1 &= statement.execute(
					"CREATE INDEX XICTable2_INX1 ON XICTable2(PepID);");
			
			boolean bVal3 = statement.execute("CREATE TABLE XICTable3 (RowId INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "ScanNumber Long, MassAndSequenceList BLOB);");
			bVal3 &= statement.execute("CREATE INDEX XICTable3_INX1 ON XICTable3(ScanNumber);");
			statement.close();
			// Tables created here are by construction the third layout, so the column probe in
			// checkIfLegacy is skipped and schemaVer keeps its default.
			bCheckedLegacy = true;
			
			return true;
		}
		catch (SQLException e)
		{
			FileLogger.getLogger().log(Level.INFO,
				"Failed to initialize database table. Table probably already exists.");
			return false;
		}
	}
	/**
	 * Removes the two work tables and commits at once, keeping Hashtable. SQL errors are logged
	 * and give false.
	 */
	public boolean dropTempTables()
	{
		try
		{
			Statement statement = primaryConnection.createStatement();
			boolean bVal1 = statement.execute("DROP TABLE IF EXISTS XICTable2;");
			boolean bVal2 = statement.execute("DROP TABLE IF EXISTS XICTable3;");
			this.commit();
			statement.close();
			if (bVal1 && bVal2)
				return true;
			else
				return false;
		}
		catch (SQLException e)
		{
			FileLogger.getLogger().log(Level.INFO,
				new StringBuilder("Failed to drop database tables: ").append(e.getMessage()).toString());
			return false;
		}
	}

	/**
	 * Third layout only: selects the stored blobs of a species whatever their PepID; callers read
	 * just the first row. Earlier layouts get null.
	 */
	private PreparedStatement createMSIonsArrayReadIonByMzStatement(Connection connection) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		PreparedStatement pSt;
		if (schemaVer == Schema_Ver.first)
			pSt = null;
		else if (schemaVer == Schema_Ver.second)
			pSt = null;
		else
			pSt = connection.prepareStatement("SELECT ScanToMSIonsArray FROM Hashtable WHERE Species = ?");
		return pSt;
	}
	/**
	 * Chooses the range-read query for the layout. The first two return one MSIonsArray row per
	 * scan in scan order, filtered by Sequence or PepID; the third returns the single map blob for
	 * a species and PepID, so its parameters are species, then PepID.
	 */
	private PreparedStatement createMSIonsArrayReadIonStatement(Connection connection) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		PreparedStatement pSt;
		if (schemaVer == Schema_Ver.first)
			pSt = connection.prepareStatement("SELECT MSIonsArray, ScanNumber FROM Hashtable "
					+ "WHERE ScanNumber >= ? AND ScanNumber <= ? AND Species = ? AND Sequence = ? "
					+ "ORDER BY ScanNumber");
		else if (schemaVer == Schema_Ver.second)
			pSt = connection.prepareStatement("SELECT MSIonsArray, ScanNumber FROM Hashtable "
					+ "WHERE ScanNumber >= ? AND ScanNumber <= ? AND Species = ? AND PepID = ? ORDER BY ScanNumber");
		else
			pSt = connection.prepareStatement("SELECT ScanToMSIonsArray FROM Hashtable WHERE Species = ? AND PepID = ?");
		return pSt;
	}
	/**
	 * Single-scan lookup by scan and species for the first two layouts, not filtered by Sequence
	 * or PepID; null for the third.
	 */
	private PreparedStatement createMSIonsReadIonByMzStatement(Connection connection) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		if (schemaVer == Schema_Ver.first)
			return connection.prepareStatement("SELECT MSIonsArray FROM Hashtable WHERE ScanNumber = ? AND Species = ?");
		else if (schemaVer == Schema_Ver.second)
			return connection.prepareStatement("SELECT MSIonsArray FROM Hashtable WHERE ScanNumber = ? AND Species = ?");
		else
			return null;
	}
	/**
	 * Single-scan lookup for the first two layouts; setQueryParams binds the third parameter as
	 * Sequence or PepID.
	 */
	private PreparedStatement createMSIonsReadIonStatement(Connection connection) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		if (schemaVer == Schema_Ver.first)
			return connection.prepareStatement("SELECT MSIonsArray FROM Hashtable WHERE "
				+ "ScanNumber = ? AND Species = ? AND Sequence = ?");
		else if (schemaVer == Schema_Ver.second)
			return connection.prepareStatement("SELECT MSIonsArray FROM Hashtable WHERE "
					+ "ScanNumber = ? AND Species = ? AND PepID = ?");
		else
			return null;
	}
	/**
	 * First pass of the second layout's two-step range read, returning only RowIds in scan order;
	 * null for other layouts.
	 */
	private PreparedStatement createMSIonsArrayReadIonStatement_Step1(Connection connection) throws SQLException
	{
		PreparedStatement pSt = null;
		this.checkIfLegacy(connection);
		if (schemaVer == Schema_Ver.first)
			return null;
		else if (schemaVer == Schema_Ver.second)
			pSt = connection.prepareStatement("SELECT RowId, ScanNumber FROM Hashtable "
					+ "WHERE ScanNumber >= ? AND ScanNumber <= ? AND Species = ? AND PepID = ? ORDER BY ScanNumber");
		return pSt;
	}
	/**
	 * Second pass: fetches one blob by RowId.
	 */
	private PreparedStatement createMSIonsArrayReadIonStatement_Step2(Connection connection) throws SQLException
	{
		PreparedStatement pSt = null;
		this.checkIfLegacy(connection);
		if (schemaVer == Schema_Ver.first)
			return null;
		else if (schemaVer == Schema_Ver.second)
			pSt = connection.prepareStatement("SELECT MSIonsArray FROM Hashtable WHERE RowId = ?");
		return pSt;
	}
	/**
	 * This statement and the write and delete statements below exist only for the third layout and
	 * are null otherwise.
	 */
	private PreparedStatement createReadSpeciesMinMaxScanStatement(Connection connection) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		if (schemaVer == Schema_Ver.third)
			return connection.prepareStatement("SELECT MinScan, MaxScan FROM XICTable2 WHERE PepID = ?");
		
		return null;
	}
	private PreparedStatement createReadSpeciesMassesStatement(Connection connection) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		if (schemaVer == Schema_Ver.third)
			return connection.prepareStatement("SELECT MassAndSequenceList FROM XICTable3 WHERE ScanNumber = ?");
		
		return null;
	}
	private PreparedStatement createDeleteTableStatement(Connection connection) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		if (schemaVer == Schema_Ver.third)
			return connection.prepareStatement("DELETE FROM Hashtable WHERE PepID = ?");
		
		return null;
	}
	private PreparedStatement createInsertIntensityStatement(Connection connection) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		if (schemaVer == Schema_Ver.third)
			return connection.prepareStatement("INSERT INTO Hashtable (Species, PepID, ScanToMSIonsArray) VALUES (?, ?, ?)");
		
		return null;
	}
	private PreparedStatement createInsertMassesAndSequencesStatement(Connection connection) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		if (schemaVer == Schema_Ver.third)
			return connection.prepareStatement("INSERT INTO XICTable3 (ScanNumber, MassAndSequenceList) VALUES (?, ?)");
		
		return null;
	}
	private PreparedStatement createInsertSpeciesMinMaxScanStatement(Connection connection) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		if (schemaVer == Schema_Ver.third)
			return connection.prepareStatement("INSERT INTO XICTable2 (PepID, MinScan, MaxScan) VALUES (?, ?, ?)");
		
		return null;
	}
	/**
	 * Finds the layout from the Hashtable column names, once per instance. A table without RowId
	 * is first; one with RowId and MSIonsArray is second; anything else, such as RowId with
	 * ScanToMSIonsArray, is third. If the probe query fails, both flags stay false and the layout
	 * is taken as first.
	 */
	private void checkIfLegacy(Connection connection)
	{
		if (bCheckedLegacy) return;
		boolean bHasRowId = false;
		boolean bHasMSIon = false;
		try
		{
			Statement stmt = connection.createStatement();
			// Only the result set metadata is used; no rows are read.
			ResultSet rs = stmt.executeQuery("SELECT * FROM Hashtable");
			ResultSetMetaData rm = rs.getMetaData();
			for (int i = 1; i <= rm.getColumnCount(); ++i)
			{
				String sColName = rm.getColumnName(i);
				if (sColName.equals("RowId"))
					bHasRowId = true;
				else if (sColName.equals("MSIonsArray"))
					bHasMSIon = true;
			}
			rs.close();
			stmt.close();
		}
		catch (SQLException e) { /* do nothing */ }

		if (!bHasRowId)
			schemaVer = Schema_Ver.first;
		else if (bHasRowId && bHasMSIon)
			schemaVer = Schema_Ver.second;
		else
			schemaVer = Schema_Ver.third;
		bCheckedLegacy = true;
	}
	/**
	 * Binds the key that tells peptides apart: the sequence string for the first layout, the PepID
	 * for later ones. A failure is only logged, and the parameter keeps any earlier value.
	 */
	private void setQueryParams(PreparedStatement _stmt, int _iParamNum, 
			String _sSeq, long _lPepId)
	{
		try
		{
			checkIfLegacy(primaryConnection);
			if (schemaVer == Schema_Ver.first)
				_stmt.setString(_iParamNum, _sSeq);
			else
				_stmt.setLong(_iParamNum, _lPepId);
		}
		catch (SQLException ex)
		{
			FileLogger.getLogger().log(Level.INFO, 
				"Error setting query params for legacy/current database types.");
		}
	}
	/**
	 * First-layout range read: each matching row, in scan order, is one scan's ion array, so list
	 * positions follow scan order but skip scans that have no row. On any failure the trace is
	 * printed and the list built so far is returned.
	 */
	private ArrayList<MSIonData[]> readMSIonsArray_legacy(int iStartScanNumber, 
			int iEndScanNumber, double _dSpeciesMz, String _sSequence ) throws SQLException
	{
		ArrayList<MSIonData[]> alRetArray = new ArrayList<MSIonData[]>();
		boolean bNeedsReset = true;
		try
		{
			readMSIonsArrayStatement.setLong(1, iStartScanNumber);
			readMSIonsArrayStatement.setLong(2, iEndScanNumber);
			// Species is stored as text made by Double.toString, so the key must be produced the
			// same way: 500.25 matches a row holding "500.25", while a differently rounded value
			// would not.
			readMSIonsArrayStatement.setString(3, Double.toString(_dSpeciesMz));
			readMSIonsArrayStatement.setString(4, _sSequence);
			ResultSet rs = readMSIonsArrayStatement.executeQuery();
			while (rs.next())
			{
				byte[] data = rs.getBytes("MSIonsArray");
				ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
				// The filter is set before readObject so it governs every object in the serialized
				// graph.
				ois.setObjectInputFilter(DaltaVioProteome.PROJECT_FILE_FILTER);
				alRetArray.add((MSIonData[])ois.readObject());
			}
			rs.close();
			bNeedsReset = false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		if (bNeedsReset) 
			this.readMSIonsStatement = this.createMSIonsReadIonStatement(primaryConnection);
			
		return alRetArray;
	}
	/**
	 * Second-layout range read in two passes: collect the RowIds of matching rows and close that
	 * result set, then fetch each blob by RowId. A failure on one row prints its trace, rebuilds
	 * the step-2 statement and moves on, so that scan is simply missing from the list; a failure
	 * in the first pass rebuilds the step-1 statement.
	 */
	private ArrayList<MSIonData[]> readMSIonsArray_legacy2(int iStartScanNumber, 
			int iEndScanNumber, long _pepId, double _dSpeciesMz) throws SQLException
	{
		ArrayList<MSIonData[]> alRetArray = new ArrayList<MSIonData[]>();
		boolean bNeedsReset = true;
		try
		{
			readMSIonsArrayStatement_S1.setLong(1, iStartScanNumber);
			readMSIonsArrayStatement_S1.setLong(2, iEndScanNumber);
			readMSIonsArrayStatement_S1.setString(3, Double.toString(_dSpeciesMz));
			readMSIonsArrayStatement_S1.setLong(4, _pepId);
			ResultSet rs = readMSIonsArrayStatement_S1.executeQuery();
			ArrayList<Integer> alRows = new ArrayList<Integer>();
			while (rs.next())
			{
				Integer iRowId = new Integer(rs.getInt("RowId"));
				alRows.add(iRowId);
			}
			rs.close();
			ResultSet rs2 = null;
			for (Iterator<Integer> itr = alRows.iterator(); itr.hasNext(); )
			{
				readMSIonsArrayStatement_S2.setInt(1, itr.next().intValue());
				rs2 = readMSIonsArrayStatement_S2.executeQuery();
				boolean bRes2NeedsReset = true;
				try
				{
					if (rs2.next())
					{
						byte[] data = rs2.getBytes("MSIonsArray");
						ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
						ois.setObjectInputFilter(DaltaVioProteome.PROJECT_FILE_FILTER);
						alRetArray.add((MSIonData[])ois.readObject());
					}
					bRes2NeedsReset = false;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
				rs2.close();
				if (bRes2NeedsReset)
					readMSIonsArrayStatement_S2 = this.createMSIonsArrayReadIonStatement_Step2(
							this.primaryConnection);
			}
			bNeedsReset = false;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		if (bNeedsReset)
			readMSIonsArrayStatement_S1 = createMSIonsArrayReadIonStatement_Step1(
					this.primaryConnection);
			
		return alRetArray;
	}
	/**
	 * Third-layout read of the whole scan-to-ions map for one species and PepID, from the first
	 * matching row only. Returns null when no row matches or on failure, after which the statement
	 * is prepared again. The single-scan cache is not touched.
	 */
	private Hashtable<Integer, MSIonData[]> readMSIonsArray_current(long _pepId, double _dSpeciesMz) throws SQLException
	{
		Hashtable<Integer, MSIonData[]> retData = null; 
		boolean bNeedsReset = true;
		try
		{
			readMSIonsArrayStatement.setString(1, Double.toString(_dSpeciesMz));
			readMSIonsArrayStatement.setLong(2, _pepId);
			ResultSet rs = readMSIonsArrayStatement.executeQuery();
			if (rs.next())
			{
				byte[] data = rs.getBytes("ScanToMSIonsArray");
				ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
				ois.setObjectInputFilter(DaltaVioProteome.PROJECT_FILE_FILTER);
				retData = (Hashtable<Integer, MSIonData[]>)ois.readObject();
			}
			rs.close();
			bNeedsReset = false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		if (bNeedsReset) 
			this.readMSIonsArrayStatement = this.createMSIonsArrayReadIonStatement(primaryConnection);
			
		return retData;
	}
	/**
	 * Single-scan read by species alone for the first two layouts; null when no row matches or on
	 * failure.
	 */
	private MSIonData[] readMSIons_legacy_byMz(int scanNumber, double _dSpeciesMz) throws SQLException
	{
		try
		{
			readMSIonsStatementByMz.setInt(1, scanNumber);
			readMSIonsStatementByMz.setString(2, Double.toString(_dSpeciesMz));
			ResultSet rs = readMSIonsStatementByMz.executeQuery();
			if (!rs.next())
				return null;
				
			byte[] data = rs.getBytes("MSIonsArray");
			rs.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			ois.setObjectInputFilter(DaltaVioProteome.PROJECT_FILE_FILTER);
			return (MSIonData[] )ois.readObject();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		this.readMSIonsArrayStatementByMz = this.createMSIonsArrayReadIonByMzStatement(primaryConnection);
		return null;
	}
	/**
	 * Third-layout single-scan read by species m/z, sharing the cache with readMSIons_current. On
	 * a miss it loads the first map stored for that species, records PepID -1 so a later
	 * per-peptide read reloads, and calls itself once, which now hits the cache. Scans that are
	 * not in the map give null.
	 */
	private MSIonData[] readMSIons_current_byMz(int scanNumber, double _dSpeciesMz) throws SQLException
	{
		Hashtable<Integer, MSIonData[]> htScanData;
		// The cache match checks m/z only, by exact double equality, so a map loaded for any
		// peptide of this species is reused here.
		if (curSpeciesMz == _dSpeciesMz)
			return htCurScanData.get(scanNumber);
			
		try
		{
			readMSIonsArrayStatementByMz.setString(1, Double.toString(_dSpeciesMz));
			ResultSet rs = readMSIonsArrayStatementByMz.executeQuery();
			if (!rs.next())
				return null;
				
			byte[] data = rs.getBytes("ScanToMSIonsArray");
			rs.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			ois.setObjectInputFilter(DaltaVioProteome.PROJECT_FILE_FILTER);
			htScanData = (Hashtable<Integer, MSIonData[]>)ois.readObject();
			this.curPepId = -1;
			this.curSpeciesMz = _dSpeciesMz;
			this.htCurScanData = htScanData;
			return this.readMSIons_current_byMz(scanNumber, _dSpeciesMz);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		this.readMSIonsArrayStatementByMz = this.createMSIonsArrayReadIonByMzStatement(primaryConnection);
		return null;
	}
	/**
	 * Single-scan read for the first two layouts; null when the scan has no row or on failure,
	 * after which the statement is rebuilt.
	 */
	private MSIonData[] readMSIons_legacy(int scanNumber, long _pepId, double _dSpeciesMz, String _sSequence) throws SQLException
	{
		try
		{
			readMSIonsStatement.setInt(1, scanNumber);
			readMSIonsStatement.setString(2, Double.toString(_dSpeciesMz));
			setQueryParams(readMSIonsStatement, 3, _sSequence, _pepId);
			ResultSet rs = readMSIonsStatement.executeQuery();
			if (!rs.next())
				return null;
				
			byte[] data = rs.getBytes("MSIonsArray");
			rs.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			ois.setObjectInputFilter(DaltaVioProteome.PROJECT_FILE_FILTER);
			return (MSIonData[] )ois.readObject();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		this.readMSIonsStatement = this.createMSIonsReadIonStatement(primaryConnection);
		return null;
	}
	/**
	 * Third-layout single-scan read with a one-map cache. Example: reading scan 120 of PepID 7 at
	 * 500.25 while the cache holds another peptide misses, loads that map, stores 7 and 500.25
	 * with it, and recurses to return entry 120; reading scan 121 next comes straight from memory.
	 * Switching peptide or species reloads. When no row matches, the cache is left as it was and
	 * null is returned.
	 */
	private MSIonData[] readMSIons_current(int scanNumber, long _pepId, double _dSpeciesMz) throws SQLException
	{
		Hashtable<Integer, MSIonData[]> htScanData;

		if (this.curPepId == _pepId && this.curSpeciesMz == _dSpeciesMz)
			return htCurScanData.get(scanNumber);
			
		try
		{
			readMSIonsArrayStatement.setString(1, Double.toString(_dSpeciesMz));
			readMSIonsArrayStatement.setLong(2, _pepId);
			ResultSet rs = readMSIonsArrayStatement.executeQuery();
			if (!rs.next())
				return null;
			
			byte[] data = rs.getBytes("ScanToMSIonsArray");
			rs.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			ois.setObjectInputFilter(DaltaVioProteome.PROJECT_FILE_FILTER);
			htScanData = (Hashtable<Integer, MSIonData[]>)ois.readObject();
			this.curPepId = _pepId;
			this.curSpeciesMz = _dSpeciesMz;
			this.htCurScanData = htScanData;
			return this.readMSIons_current(scanNumber, _pepId, _dSpeciesMz);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		this.readMSIonsArrayStatement = this.createMSIonsArrayReadIonStatement(primaryConnection);
		return null;
	}
	/**
	 * Range read that dispatches on the layout. Only the first two layouts apply the scan bounds,
	 * and the third returns its whole map. The first layout keys peptides by sequence, the others
	 * by PepID.
	 */
	public DBXICData readMSIonsArray(int iStartScanNumber, int iEndScanNumber, long _pepId, 
			double _dSpeciesMz, String _sSequence) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		if (schemaVer == Schema_Ver.first)
			return new DBXICData(this.readMSIonsArray_legacy(iStartScanNumber, iEndScanNumber, _dSpeciesMz, _sSequence));
		else if (schemaVer == Schema_Ver.second)
			return new DBXICData(this.readMSIonsArray_legacy2(iStartScanNumber, 
					iEndScanNumber, _pepId, _dSpeciesMz));
		else
			return new DBXICData(this.readMSIonsArray_current(_pepId, _dSpeciesMz));
			
	}
	/**
	 * Whole-map read for the third layout; null for the first two.
	 */
	public DBXICData readMSIonsArray(long _pepId, double _dSpeciesMz, String _sSequence) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		if (schemaVer == Schema_Ver.first)
			return null;		
		else if (schemaVer == Schema_Ver.second)
			return null;		
		else
			return new DBXICData(this.readMSIonsArray_current(_pepId, _dSpeciesMz));
			
	}
	/**
	 * One scan's ions for a peptide: the first two layouts share one query, and the third goes
	 * through the cached map.
	 */
	public MSIonData[] readMSIonsOneScan(int scanNumber, long _pepId, 
			double _dSpeciesMz, String _sSequence) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		if (schemaVer != Schema_Ver.third)
			return this.readMSIons_legacy(scanNumber, _pepId, _dSpeciesMz, _sSequence);
		else
			return this.readMSIons_current(scanNumber, _pepId, _dSpeciesMz);
	}
	/**
	 * One scan's ions chosen by species m/z alone, with the same split by layout.
	 */
	public MSIonData[] readMSIonsOneScanBySpeciesMz(int scanNumber, double _dSpeciesMz) throws SQLException
	{
		this.checkIfLegacy(primaryConnection);
		if (schemaVer != Schema_Ver.third)
			return this.readMSIons_legacy_byMz(scanNumber, _dSpeciesMz);
		else
			return this.readMSIons_current_byMz(scanNumber, _dSpeciesMz);
	}
	/**
	 * Reads the XICTable3 row for a scan and deserializes the array of lists written by
	 * writeSpeciesMassesAndSequences. Null when the scan has no row or on failure, after which the
	 * statement is rebuilt.
	 */
	public ArrayList<Object>[] readSpeciesMassesAndSequences(int scanNumber) throws SQLException
	{
		try
		{
			readSpeciesMassesStatement.setInt(1, scanNumber);
			ResultSet rs = readSpeciesMassesStatement.executeQuery();
			if (!rs.next())
				return null;
			
			byte[] data = rs.getBytes("MassAndSequenceList");
			rs.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			ois.setObjectInputFilter(DaltaVioProteome.PROJECT_FILE_FILTER);
			ArrayList<Object>[] arrayData = (ArrayList<Object>[])ois.readObject();
			return arrayData;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		this.readSpeciesMassesStatement = this.createReadSpeciesMassesStatement(primaryConnection);
		return null;
	}
	/**
	 * Returns the MinScan and MaxScan stored for the species' peptide id, as a two-element array;
	 * if several rows share the id, only the first is used. Null when none exists or on failure.
	 */
	public int[] readSpeciesMinMaxScan(NRPepsByTheoMrSpecies nrPepsByTheoMrSpecies) throws SQLException
	{
		try
		{
			readSpeciesMinMaxScan.setLong(1, nrPepsByTheoMrSpecies.getNRPepsByTheoMr().getId());
			ResultSet rs = readSpeciesMinMaxScan.executeQuery();
			if (!rs.next())
				return null;
			else
			{
				int[] minmax = new int[2];
				minmax[0] = rs.getInt("MinScan");
				minmax[1] = rs.getInt("MaxScan");
				rs.close();
				return minmax;
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			this.readSpeciesMinMaxScan = this.createReadSpeciesMinMaxScanStatement(this.primaryConnection);
		}
		return null;
	}
	/**
	 * Adds an XICTable2 row keyed by the peptide id. Parameters bind by position, so PepID is
	 * parameter 1 even though it is set last. PepID is not unique, so repeated calls add more
	 * rows. On failure it returns false and rebuilds the statement.
	 */
	public boolean writeSpeciesMinMaxScan(int _iMinScan, int _iMaxScan, NRPepsByTheoMrSpecies nrPepsByTheoMrSpecies) throws SQLException
	{
		try
		{
			insertSpeciesMinMaxScan.setInt(2, _iMinScan);
			insertSpeciesMinMaxScan.setInt(3, _iMaxScan);
			insertSpeciesMinMaxScan.setLong(1, nrPepsByTheoMrSpecies.getNRPepsByTheoMr().getId());
			insertSpeciesMinMaxScan.execute();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			insertSpeciesMinMaxScan = createInsertSpeciesMinMaxScanStatement(primaryConnection);
			return false;
		}
		return true;
	}
	/**
	 * Deletes the Hashtable rows of the peptide id for every species; like all writes here it
	 * stays pending until commit. On failure it returns false and rebuilds the statement.
	 */
	public boolean deleteData(NRPepsByTheoMrSpecies nrPepsByTheoMrSpecies) throws SQLException
	{
		try
		{
			long lPepID = nrPepsByTheoMrSpecies.getNRPepsByTheoMr().getId();

			deleteStatement.setLong(1, lPepID);
			deleteStatement.executeUpdate();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			deleteStatement = createDeleteTableStatement(primaryConnection);
			return false;
		}
		return true;
	}
	/**
	 * Serializes the per-scan list array into one XICTable3 row keyed by scan number. On failure
	 * it returns false and rebuilds the statement.
	 */
	public boolean writeSpeciesMassesAndSequences(int _iScanNumber, ArrayList<Object>[] _alMassesAndSequences) throws SQLException
	{
		try
		{
			byte[] data = this.seralizeObject(_alMassesAndSequences);
			insertMassesAndSequences.setLong(1, _iScanNumber);
			insertMassesAndSequences.setBytes(2, data);
			insertMassesAndSequences.execute();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			insertMassesAndSequences = createInsertMassesAndSequencesStatement(primaryConnection);
			return false;
		}
		return true;
	}
	/**
	 * Stores the whole scan-to-ions map of one species and peptide as a single blob; the species
	 * key is the m/z text from Double.toString, which readers must reproduce exactly. On failure
	 * it returns false and prepares a new insert statement.
	 */
	public boolean writeIntensityData(int _iScanNumber, Hashtable<Integer,MSIonData[]> ionData,
			NRPepsByTheoMrSpecies nrPepsByTheoMrSpecies)
	throws SQLException
	{
		try
		{
			long lPepID = nrPepsByTheoMrSpecies.getNRPepsByTheoMr().getId();
			String speciesMass = Double.toString(nrPepsByTheoMrSpecies.getMz());
			byte[] data = this.seralizeObject(ionData);
			insertIntensityData.setString(1, speciesMass);
			insertIntensityData.setLong(2, lPepID);
			insertIntensityData.setBytes(3, data);
			insertIntensityData.execute();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			insertIntensityData = createInsertIntensityStatement(primaryConnection);
			return false;
		}
		return true;
	}
	/**
	 * Java-serializes the object into memory; an IOException is logged and null is returned. The
	 * bytes are taken after flush and close, so buffered block data is included.
	 */
	private byte[] seralizeObject(Object object)
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			oos.flush();
			oos.close();
			return baos.toByteArray();
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, new StringBuilder("IO Exception in writing hashtable: ").append(
					e.getMessage()).toString());
			return null;
		}
	}
	/**
	 * Closes the prepared statements and then the connection. Uncommitted work is not saved.
	 */
	public void close() throws SQLException
	{
		if (insertMassesAndSequences != null)
			insertMassesAndSequences.close();
		if (insertSpeciesMinMaxScan != null)
			insertSpeciesMinMaxScan.close();
		if (insertIntensityData != null)
			insertIntensityData.close();
		if (deleteStatement != null)
			deleteStatement.close();
		if (readSpeciesMinMaxScan != null)
			readSpeciesMinMaxScan.close();
		if (readSpeciesMassesStatement != null)
			readSpeciesMassesStatement.close();
		if (readMSIonsStatement != null)
			readMSIonsStatement.close();
		if (readMSIonsStatementByMz != null)
			readMSIonsStatementByMz.close();
		if (readMSIonsArrayStatement != null)
			readMSIonsArrayStatement.close();
		if (readMSIonsArrayStatementByMz != null)
			readMSIonsArrayStatementByMz.close();
		if (readMSIonsArrayStatement_S1 != null)
			readMSIonsArrayStatement_S1.close();
		if (readMSIonsArrayStatement_S2 != null)
			readMSIonsArrayStatement_S2.close();
		if (primaryConnection != null)
			primaryConnection.close();
	}
	/**
	 * Makes every insert and delete since the last commit durable in one transaction; with
	 * auto-commit off this is the only way to keep them. SQL exceptions propagate to the caller.
	 */
	public boolean commit() throws SQLException
	{
		primaryConnection.commit();
		return true;
	}
	/**
	 * Fixed by the first statement creation, which happens in the constructor.
	 */
	public Schema_Ver getSchemaVer() { return this.schemaVer; }

	/**
	 * Result holder for readMSIonsArray: a list of per-scan arrays for the first two layouts
	 * (schema1Data) or the scan-keyed map for the third (schema2Data). The single-argument
	 * constructors set one field and leave the other null, so callers check getSchemaVer or test
	 * for null. As an inner class, it is created through a HashtableStorageUtil instance.
	 */
	public class DBXICData
	{
		private ArrayList<MSIonData[]> schema1Data;
		private Hashtable<Integer, MSIonData[]> schema2Data;
		
		public DBXICData()
		{
			this.schema1Data = null;
			this.schema2Data = null;
		}
		public DBXICData(ArrayList<MSIonData[]> schema1Data)
		{
			this.schema1Data = schema1Data;
		}
		public DBXICData(Hashtable<Integer, MSIonData[]> schema2Data)
		{
			this.schema2Data = schema2Data;
		}
		public ArrayList<MSIonData[]> getSchema1Data()
		{
			return schema1Data;
		}
		public void setSchema1Data(ArrayList<MSIonData[]> schema1Data)
		{
			this.schema1Data = schema1Data;
		}
		public Hashtable<Integer, MSIonData[]> getSchema2Data()
		{
			return schema2Data;
		}
		public void setSchema2Data(Hashtable<Integer, MSIonData[]> schema2Data)
		{
			this.schema2Data = schema2Data;
		}
	}
}
