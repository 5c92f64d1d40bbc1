/*
 * Pairs an instrument file path with a file type string.
 */
package DaltaVio.Batch.Model.Project.MS1Quant;

public class InstrumentFile {

	protected String instrument_file_path;
	protected String instrument_file_type;
	
	/**
	 * Takes both values as given, with no check for null or empty.
	 */
	public InstrumentFile(String instrument_file_path, String instrument_file_type) {
		super();
		this.instrument_file_path = instrument_file_path;
		this.instrument_file_type = instrument_file_type;
	}
	
	/**
	 * Both fields stay null until set, so getters on a default instance return null and callers
	 * must handle that.
	 */
	public InstrumentFile() {
		this.instrument_file_path = null;
		this.instrument_file_type = null;
	}
	
	public String getInstrument_file_path() {
		return instrument_file_path;
	}
	public void setInstrument_file_path(String instrument_file_path) {
		this.instrument_file_path = instrument_file_path;
	}
	public String getInstrument_file_type() {
		return instrument_file_type;
	}
	public void setInstrument_file_type(String instrument_file_type) {
		this.instrument_file_type = instrument_file_type;
	}
	
	
}
