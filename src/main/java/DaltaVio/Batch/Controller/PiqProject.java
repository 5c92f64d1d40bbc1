/*
 * Holds one batch entry (a config file path, start and end time strings, a quiet flag and an
 * integer status) and runs it on its own thread. runProject starts a new thread whose run marks
 * the entry running, hands the config file and quiet flag to BatchRunner, then sets COMPLETE, or
 * ERROR if any exception is thrown. After that it notifies observers.
 */
package DaltaVio.Batch.Controller;

import DaltaVio.Batch.Controller.Runners.BatchRunner;

import java.util.Observable;

public class PiqProject extends Observable implements Runnable {
    
    /**
     * Labels indexed by the status constants below, so statuses[COMPLETE] is "Complete"; the
     * constants must stay 0 to 3 in this order.
     */
    public static final String[] statuses = { "Pending",
                                                "Running",
                                                "Complete",
                                                "Error", };
    
    public static final int PENDING = 0;
    public static final int RUNNING = 1;
    public static final int COMPLETE = 2;
    public static final int ERROR = 3;
    
    private String config_file;
    private String start_date;
    private String end_date;
    private boolean quiet_output = false;
    private int status;
    
    public PiqProject() {
    }
    
    public PiqProject( String config_file, String start_date, String end_date, int status ) {
        this.config_file = config_file;
        this.start_date = start_date;
        this.end_date = end_date;
        this.status = status;
    }
    
    /**
     * Returns at once; the outcome is reported later only through observer notification from the
     * new thread.
     */
    public void runProject() {
        Thread thread = new Thread( this );
        thread.start();
    }

    public String getConfig_file() {
        return config_file;
    }

    public void setConfig_file( String config_file ) {
        this.config_file = config_file;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date( String start_date ) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date( String end_date ) {
        this.end_date = end_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus( int status ) {
        this.status = status;
    }
    
    public boolean isQuiet_output() {
        return quiet_output;
    }

    public void setQuiet_output( boolean quietOutput ) {
        this.quiet_output = quietOutput;
    }
    
    /**
     * setChanged must come first, because Observable's notifyObservers does nothing unless the
     * object is marked changed.
     */
    private void stateChanged() {
        setChanged();
        notifyObservers();
    }
    
    @Override
    public void run() {
        try {
            setStatus( RUNNING );
            BatchRunner.executeSingleBatchFile(this.getConfig_file(), this.isQuiet_output() );
            setStatus( COMPLETE );
        } catch( Exception e ) {
            setStatus( ERROR );
        }
        // Reached after success and after a caught exception alike, so observers learn the final
        // status either way.
        stateChanged();
    }
}
