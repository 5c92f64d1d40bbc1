package DaltaVio.Batch.Controller;

import DaltaVio.App.WindowsRegistryTools;
import DaltaVio.Batch.Yaml.Yamlizer;
import DaltaVio.GUI.Helper.FileLogger;

import com.lantarel.face.uiForm.ProteoIQGUI;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.logging.Level;

import org.yaml.snakeyaml.Yaml;

/**
 * This class is used to build a list of tasks to run. The tasks must first be 
 * saved to a YAML configuration file. This configuration file is then read in to
 * produce a list of tasks to run. When a task is finished it's status is updated
 * in the status config file. Two versions of the config file are used. The status config
 * file and the user config file. The user config file is a list of config files
 * to run. The status config file tracks the start and end date times and the 
 * status of each run in the list.
 *
 */
public class BatchManager implements Observer {
    /**
     * Path of the YAML file that lists the project config files to run, in priority order.
     */
    private String configFile = "";
    /**
     * Path of the YAML status file; when none is given it is derived from the config file path, so
     * initConfigFile must run first.
     */
    private String configStatusFile = "";
    
    // Projects list used to determine if a project is in the current set.
    private Map< String, PiqProject> piqProjectsMap = new HashMap< String, PiqProject>();
    // Project list used to maintain project order.
    private ArrayList piqProjectsList = new ArrayList();
    private Yaml yaml = Yamlizer.constructYamlizer();
    private SimpleDateFormat yamlDateFormat = new SimpleDateFormat( "MM-dd-yyyy HH:mm:ss:S" );
    
    // Maximum number of PiqProjects run at the same time.
    private int maxNumberOfThreads = 1;
    /**
     * Count of projects started and not yet reported finished; raised in runBatch and lowered in
     * update.
     */
    private int currentNumberOfThreads = 0;
    
    public BatchManager() {
        // Order matters: the status file name is built from the config file name set on the line
        // above.
        initConfigFile( null );
        initConfigStatusFile( null );
        initThreadCount();
    }
    
    public BatchManager( String configFile, String configStatusFile ) {
        initConfigFile( configFile );
        initConfigStatusFile( configStatusFile );
        initThreadCount();
    }
    
    private void initConfigFile( String configFile ) {
        if( ( configFile != null ) && !configFile.isEmpty() ) {
            this.configFile = configFile;
        } else {
            // Default location is "batch/batch_manager.yml" under the shared program files folder
            // (without a main window, the shared working directory the batch runs use).
            // Only this default is created when missing; a caller-supplied path is used as given.
            this.configFile = ( ProteoIQGUI.getSharedProgramFilesFolder() != null ? ProteoIQGUI.getSharedProgramFilesFolder() : WindowsRegistryTools.getSharedWorkingDirectory() ) +
                                        File.separatorChar + "batch" + File.separatorChar +
                                        "batch_manager.yml";
            File configCheck = new File( this.configFile );
            // If it doesn't exist, create it.
            if( !configCheck.exists() ) {
                try {
                    configCheck.getParentFile().mkdirs();
                    configCheck.createNewFile();
                } catch (IOException ex) {
                    FileLogger.getLogger().log( Level.SEVERE, null, ex );
                }
            }
        }
    }
    
    private void initConfigStatusFile( String configStatusFile ) {
        if( ( configStatusFile != null ) && !configStatusFile.isEmpty() ) {
            this.configStatusFile = configStatusFile;
        } else {
            // With the default config this yields ".../batch/batch_manager_status.yml".
            this.configStatusFile = getStatusFileName( this.configFile );
            File configCheck = new File( this.configStatusFile );
            // If it doesn't exist, create it.
            if( !configCheck.exists() ) {
                try {
                    configCheck.createNewFile();
                } catch (IOException ex) {
                    FileLogger.getLogger().log( Level.SEVERE, null, ex );
                }
            }
        }
    }
    
    private void initThreadCount() {
        Runtime runtime = Runtime.getRuntime();
        // Defaults to one concurrent project per available processor.
        this.maxNumberOfThreads = runtime.availableProcessors();
    }
    
    public void setThreadCount( int newThreadCount ) {
        Runtime runtime = Runtime.getRuntime();
        // Only values from 1 to one less than the processor count are accepted. Zero, a value at
        // or above the count, or a negative value leaves the current maximum unchanged. For
        // example, with 8 processors, 8 is rejected and 3 is kept.
        if( ( newThreadCount >= runtime.availableProcessors() ) ||
                ( newThreadCount == 0 ) ) {
            System.out.println( "Number concurrent projects was not between 0 and " +
                                runtime.availableProcessors() + ". Using " +
                                runtime.availableProcessors() );
        } else {
            this.maxNumberOfThreads = newThreadCount;
        }
    }
    
    /**
     * Starts processing of yml tasks. This will send in the the first task.
     * After this task finishes it will generate an event. This event will cause
     * this class to call execute again which will send in the next task. This process
     * will continue until there are no more tasks left.
     */
    public synchronized void execute() {
        try {
            // The config list is reloaded on every call. parseData skips names already in the map,
            // so the in-memory statuses of known projects survive each reload.
            loadConfig( getConfigFile() );
            runBatch();
        } catch (IOException ex) {
            FileLogger.getLogger().log( Level.SEVERE, null, ex );
        }
    }
    
    /**
     * Load and Parse YAML config file.
     */
    public void loadConfig( String configFile ) throws IOException {
        File yamlConfigFile = new File( configFile );
        if( !yamlConfigFile.exists() ) {
            System.out.println( "The file: " + yamlConfigFile.getAbsolutePath() +
                                " does not exist." );
        } else if( !yamlConfigFile.canRead() ){
            System.out.println( "The file: " + yamlConfigFile.getAbsolutePath() +
                                " can not be read." );
        } else {
            try {
                BufferedReader reader = new BufferedReader( new FileReader( yamlConfigFile ) );
                // loadAll is lazy; the documents are parsed as the parse methods iterate, which is
                // why the reader is closed only after parsing.
                Iterable<Object> objects = yaml.loadAll( reader );
                
                // Which parser runs depends only on whether the path equals the current config
                // file path; any other path is treated as a status file.
                if( configFile.equals( getConfigFile() ) ) {
                    parseData( objects );
                } else {
                    parseStatusData( objects );
                }
                reader.close();
            } catch (FileNotFoundException e) {
                System.out.println( "Could not read config file: " + yamlConfigFile.getAbsolutePath() );
            } catch( IOException ex ) {
                System.out.println( "Problem reading yml file. Probably incorrectly formatted. Please refer to documentation for correct format.");
            }
        }
    }
    
    /**
     * Parses the yml configuration files.
     * @param objects 
     */
    private void parseData( Iterable<Object> objects ) {
        for( Object filename: objects ) {
            // Only plain string documents are taken as project names; duplicates and other
            // document types are ignored.
            if( ( filename instanceof String ) && !piqProjectsMap.containsKey( (String)filename ) ) {
                getPiqProjectsList().add( (String)filename);
                getPiqProjectsMap().put((String)filename, new PiqProject( (String)filename, "-", "-", PiqProject.PENDING ) );
                // The manager observes each project so that update() runs when that project's
                // thread finishes.
                getPiqProjectsMap().get( (String)filename ).addObserver( this );
            }
        }
    }
    
    /**
     * Parse the Project settings/status file.
     * @param objects 
     */
    private void parseStatusData( Iterable<Object> objects ) {
        
        // Loop through YMl objects in the configuration file.
        for( Object object: objects ) {
            // Maps hold the status file information. Initialize the map with it.
            if( object instanceof Map ){
                // Grab list of keys.
                Set keys = ((Map) object).keySet();
                // Make sure we clear any old data.
                getPiqProjectsMap().clear();
                // Loop through keys.
                for( Iterator i = keys.iterator(); i.hasNext(); ) {
                    // Extract key as String.
                    String key =(String) i.next();
                    // Extract value as PiqProject object.
                    PiqProject value = (PiqProject)((Map) object).get( key );
                    // Save key,value pair.
                    getPiqProjectsMap().put( key, value );
                }
            }
        }
    }
    
    /**
     * Method that runs the invidual projects.
     */
    private void runBatch() {
        // Get next pending project.
        String runProject = getNextProject();
        
        // Check to see if project is null.
        if( runProject == null ) {
            // If null check to see if all projects are done and quit.
            if( areAllProjectsDone() ) {
                System.out.println( "Finished Proecessing all projects.");
                // Exits the whole JVM with status 1 once nothing is pending or running.
                System.exit(1);
            }
        } else { 
            // Set project as running and start it.
            setProjectStatusStarted(  runProject );
            // runProject starts a new thread and returns at once; completion comes back through
            // update().
            getPiqProjectsMap().get( runProject ).runProject();
            
            currentNumberOfThreads++;
            // Recursion fills the free slots: each call starts one more pending project until the
            // maximum concurrent count is reached. For example, with a maximum of 4 and 6 pending
            // projects, four start here and the rest start as earlier ones finish.
            if( currentNumberOfThreads < this.maxNumberOfThreads ) {
                this.execute();
            }
        }
    }
    
    /**
     * Returns the next pending project.
     * @return :: String
     */
    private String getNextProject() {
        
        // Loop through each project.
        for( int i = 0; i < getPiqProjectsList().size(); i++ ) {
            // Find the pending project that is first in the list.
            if( getPiqProjectsMap().get( (String)getPiqProjectsList().get( i ) ).getStatus() == PiqProject.PENDING ) {
                // Return the pending project.
                return (String)getPiqProjectsList().get( i );
            }
        }
        // Return null is not pending projects were found.
        return null;
    }
    
    /**
     * Method that determines if all the the projects are done.
     * @return : boolean
     */
    private boolean areAllProjectsDone() {
        // An empty map counts as all done.
        boolean allDone = true;
        
        Map.Entry pairs;
        // Iterate through all the projects.
        for (Iterator it = getPiqProjectsMap().entrySet().iterator(); it.hasNext(); ) {
            // Get key/value pair.
            pairs = (Map.Entry)it.next();

            // A pending or running project means the batch is not done.
            if( ( ( PiqProject ) pairs.getValue() ).getStatus() == PiqProject.PENDING ||
                    ( ( PiqProject ) pairs.getValue() ).getStatus() == PiqProject.RUNNING) {
                allDone = false;
                break;
            }
        }
        return allDone;
    }
    
    /**
     * Sets the status of project to started. Update the date time of when it started.
     * Forces the settings file to be written out.
     * @param filename - Project name to change status.
     */
    private void setProjectStatusStarted( String filename ) {
        try {
            // The start time is recorded and the status file written before the thread starts, so
            // the file shows RUNNING while the project executes.
            getPiqProjectsMap().get( filename ).setStart_date( getYamlDateFormat().format( new Date() ) );
            getPiqProjectsMap().get( filename ).setStatus( PiqProject.RUNNING );
            writeStatusFile();
        } catch (IOException ex) {
            FileLogger.getLogger().log( Level.SEVERE, null, ex );
        }
    }
    
    /**
     * Sets the status of project to complete, unless it failed. Update the date time of when it ended.
     * Forces the settings file to be written out.
     * @param filename - Project name to change status.
     */
    private void setProjectStatusEnded( String filename ) {
        try {
            getPiqProjectsMap().get( filename ).setEnd_date( getYamlDateFormat().format( new Date() ) );
            if( getPiqProjectsMap().get( filename ).getStatus() != PiqProject.ERROR ) {
                getPiqProjectsMap().get( filename ).setStatus( PiqProject.COMPLETE );
            }
            writeStatusFile();
        } catch (IOException ex) {
            FileLogger.getLogger().log( Level.SEVERE, null, ex );
        }
    }
    
    /**
     * Write PiqProject Map to a YML file.
     * @throws IOException 
     */
    public void writeStatusFile() throws IOException {
        // The whole project map is written as a single YAML document, overwriting the file each
        // time.
        FileWriter fw = new FileWriter( new File( this.getConfigStatusFile() ) );
        BufferedWriter bw = new BufferedWriter( fw );
        ArrayList<Map> tempList = new ArrayList<Map>();
        tempList.add( getPiqProjectsMap() );
        yaml.dumpAll( tempList.iterator(), bw );
        bw.close();
        fw.close();
    }
    
    // Methods for GUI
    
    /**
     * Add a new project config filename to current list.
     * @param newConfigFile - Filepath to config file to be added.
     * @return :: boolean - Returns true is there were no errors.
     */
    public boolean addProjectToBatch( String newConfigFile ) {
        // Duplicate names are rejected and return false. No observer is attached here; the project
        // gets one when execute reloads the list, because parseData also skips names already in
        // the map.
        if( !this.piqProjectsList.contains( newConfigFile ) ) {
            try {
                this.getPiqProjectsList().add( newConfigFile );
                this.getPiqProjectsMap().put( newConfigFile, new PiqProject( newConfigFile, "-", "-", PiqProject.PENDING ) );
                this.getPiqProjectsMap().get( newConfigFile ).addObserver( this );
                writeBatchFileList();
                return true;
            } catch (IOException ex) {
                return false;
            }
        }
        return false;
    }
    
    /**
     * Removes a pending project from the batch and rewrites the config file.
     * @param position 
     */
    public boolean removeProject( int position ) {
        // Check to see that the project is pending.
        if( this.getPiqProjectsMap().get( (String)this.getPiqProjectsList().get( position ) ).getStatus() == PiqProject.PENDING ) {
            try {
                // Remove from both Map and List.
                this.getPiqProjectsMap().remove( (String)this.getPiqProjectsList().get( position ) );
                // The map entry is removed first because its key is read from the list at the same
                // position.
                this.getPiqProjectsList().remove( position );
                writeBatchFileList();
                return true;
            } catch( Exception ex ) {
                // Report failure.
                return false;
            }
        }
        // Project no longer pending. Can't remove.
        return false;
    }
    
    /**
     * Move a project up.
     * @param position :: int - Current position of project to move. 
     * @return :: boolean - Returns true is there were no errors.
     */
    public boolean moveProjectUp( int position ) {
        try {
            // Swap the project with the entry above it.
            Collections.swap( this.getPiqProjectsList(), position, position - 1 );
            writeBatchFileList();
            return true;
        } catch( Exception ex ) {
            // Report failure.
            return false;
        }
    }
    
    /**
     * Move a project down.
     * @param position :: int - Current position of project to move. 
     * @return :: boolean - Returns true is there were no errors.
     */
    public boolean moveProjectDown( int position ) {
        try {
            // Swap the project with the entry below it.
            Collections.swap( this.getPiqProjectsList(), position, position + 1 );
            writeBatchFileList();
            return true;
        } catch( Exception ex ) {
            // Report failure.
            return false;
        }
    }
    
    public void writeBatchFileList() throws IOException {
        // Each list entry is written as its own YAML document, matching what parseData reads back.
        FileWriter fw = new FileWriter( new File( this.getConfigFile() ) );
        BufferedWriter bw = new BufferedWriter( fw );
        yaml.dumpAll( this.getPiqProjectsList().iterator(), bw );
        bw.close();
        fw.close();
    }
    
    /**
     * Creates the stats file name.
     * @param configFilename
     * @return 
     */
    private static String getStatusFileName( String configFilename ) {
        File tempFile = new File( configFilename );
        // Every ".yml" occurrence in the absolute path is replaced, not only the extension; a path
        // without ".yml" gets "_status.yml" appended.
        String path = tempFile.getAbsolutePath();
        return path.contains( ".yml" ) ? path.replace( ".yml", "_status.yml" ) : path + "_status.yml";
    }
    
    /**
     * Returns an array of string in the format need for a JTable data grid.
     * @param piqProjectList
     * @param piqProjectsMap
     * @return : ArrayList
     */
    public static ArrayList getPiqProjectsListForDynamicTable( ArrayList piqProjectList,
            Map<String, PiqProject> piqProjectsMap ) {
        ArrayList tempArray = new ArrayList();
        ArrayList rowArray = new ArrayList();
        // The first row holds the column headers, so project rows start at index 1 and show a
        // 1-based priority.
        rowArray.add( "Priority" );
        rowArray.add( "Project" );
        rowArray.add( "Start" );
        rowArray.add( "End" );
        rowArray.add( "Status" );
        tempArray.add( rowArray );
        for( int i=0; i < piqProjectList.size(); i++ ) {
            rowArray = new ArrayList();
            rowArray.add( new Integer( i+1 ) );
            try{
                rowArray.add( piqProjectsMap.get( (String)piqProjectList.get( i ) ).getConfig_file() );
                rowArray.add( piqProjectsMap.get( (String)piqProjectList.get( i ) ).getStart_date() );
                rowArray.add( piqProjectsMap.get( (String)piqProjectList.get( i ) ).getEnd_date() );
                rowArray.add( PiqProject.statuses[ piqProjectsMap.get( (String)piqProjectList.get( i ) ).getStatus() ] );
            }catch( NullPointerException e ) {
                rowArray.add( (String)piqProjectList.get( i ) );
                rowArray.add( "-" );
                rowArray.add( "-" );
                rowArray.add( PiqProject.statuses[ PiqProject.PENDING  ] );
            }
            tempArray.add( rowArray );
        } 
        return tempArray;
    }

    public String getConfigFile() {
        return configFile;
    }

    /**
     * Sets the config filepath.
     * @param configFile 
     */
    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    /**
     * Getter method
     * @return : String
     */
    public String getConfigStatusFile() {
        return configStatusFile;
    }

    /**
     * Reset the config stats filepath.
     * @param configStatusFile 
     */
    public void setConfigStatusFile(String configStatusFile) {
        this.configStatusFile = configStatusFile;
    }

    /**
     * Getter method
     * @return : Map
     */
    public Map<String, PiqProject> getPiqProjectsMap() {
        return piqProjectsMap;
    }

    /**
     * Getter method
     * @return : ArrayList
     */
    public ArrayList getPiqProjectsList() {
        return piqProjectsList;
    }

    /**
     * Getter method
     * @return : SimpleDateFormat
     */
    public SimpleDateFormat getYamlDateFormat() {
        return yamlDateFormat;
    }

    /**
     * Setter method
     * @param yamlDateFormat 
     */
    public void setYamlDateFormat(SimpleDateFormat yamlDateFormat) {
        this.yamlDateFormat = yamlDateFormat;
    }

    /**
     * Handles all the observed PiqProject updates that will force this class
     * to resume processing the other PiqProjects.
     * 
     * @param o - Observable
     * @param arg - Object
     */
    @Override
    public synchronized void update( Observable o, Object arg ) {
        // Runs on the finished project's thread; synchronized so that concurrent completions
        // update the counter one at a time.
        setProjectStatusEnded( ( ( PiqProject ) o ).getConfig_file() );
        currentNumberOfThreads--;
        // Frees a slot and starts the next pending project, or exits if all are done.
        this.execute();
    } 
}
