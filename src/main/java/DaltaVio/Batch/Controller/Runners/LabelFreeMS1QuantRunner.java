/*
 * Runs label-free MS1 quantitation by adding an MSQuantRunner, which shares this runner's
 * proteomeUserSettings, to the label-free base runner. The MSQuantRunner calls back into this
 * class through the MS1QuantParser passes. Loading applies the quant settings before the base
 * load, then maps instrument files and fraction settings. After search results are parsed, it
 * clusters, sets the isotope pattern options, and runs pass 1, chromatogram alignment, then passes
 * 2 to 4.
 */
package DaltaVio.Batch.Controller.Runners;

import ZentaNia.Backend.IPCOptions;

import DaltaVio.Batch.Model.BatchProject;

import java.io.File;

public class LabelFreeMS1QuantRunner extends LabelFreeRunner implements MS1QuantParser {
	
	MSQuantRunner msQuantRunner;

	public LabelFreeMS1QuantRunner(final BatchProject batchProject) {
		super(batchProject);
		msQuantRunner = new MSQuantRunner(batchProject, proteomeUserSettings);
	}
	
	/**
	 * Starts from the default "Label-free" options and overrides each isotope labeling fraction
	 * only when the quant runner's value lies in (0, 1]; for example, 0 or 1.5 keeps the default.
	 * Resolution is always copied. The result is stored under the current labeling method name.
	 */
	protected void applyIPCOptions() {
		
		IPCOptions options = proteomeUserSettings.getDefaultIPCOptions("Label-free");
		if (msQuantRunner.getIPCOptions().getLabeledC13() > 0D && msQuantRunner.getIPCOptions().getLabeledC13() <= 1D) {
			options.setLabeledC13( msQuantRunner.getIPCOptions().getLabeledC13() );
		}
		
		if (msQuantRunner.getIPCOptions().getLabeledH2() > 0D && msQuantRunner.getIPCOptions().getLabeledH2() <= 1D) {
			options.setLabeledH2( msQuantRunner.getIPCOptions().getLabeledH2() );
		}
		
		if (msQuantRunner.getIPCOptions().getLabeledN15() > 0D && msQuantRunner.getIPCOptions().getLabeledN15() <= 1D){
			options.setLabeledN15( msQuantRunner.getIPCOptions().getLabeledN15() );
		}
		
		if (msQuantRunner.getIPCOptions().getLabeledO18() > 0D && msQuantRunner.getIPCOptions().getLabeledO18() <= 1D) {
			options.setLabeledO18( msQuantRunner.getIPCOptions().getLabeledO18() );
		}
		
		options.setResolution( msQuantRunner.getIPCOptions().getResolution() );
		proteomeUserSettings.setDefaultIPCOptions( proteomeUserSettings.getLabelingMethodName(), options );
		
	}
	
	@Override
	protected void loadProject() {
		
		// Quant settings are applied before the base load, so they are already present when the
		// project is loaded.
		msQuantRunner.applyQuantSettings(this);
		
		super.loadProject();
		// map source (e.g., .mzML) files to target, decoy, nontarget results (if they are present)
		msQuantRunner.mapInstrumentFiles(this);
		// Always called with true, and called a second time with false when the file mapping is
		// MS-only.
		msQuantRunner.setInstrumentFiles(true, this);
		
    	if( fileMapping.isMSOnlyQuant()) {
    		msQuantRunner.setInstrumentFiles(false, this);
		}
		
		proteomeUserSettings.setLFMS1QuantFractionInfo(getLabelFreeSettings().getRuns_are_fractions(), getLabelFreeSettings().getFraction_parse_regex(), getLabelFreeSettings().getNum_contiguous_fractions());
	}

	@Override
	// do quantitation
	protected void doAfterParsingSearchResults() {
		// Clustering runs here so that quantitation works on clustered results before the finish
		// step.
		doClustering();
		doAfterClustering();
		
		proteomeUserSettings.initializeIQtoIPC();
		// the default IPC options are made from the calculator when none are stored
		applyIPCOptions();
		
		msQuantRunner.parseFilePass1(this);
		// Alignment is computed between pass 1 and pass 2, and passes 2 to 4 also receive the
		// MS-only flag.
		msQuantRunner.determineChromatogramAlignment();
		msQuantRunner.parseFilePass2(fileMapping.isMSOnlyQuant(), this);
		msQuantRunner.parseFilePass3(fileMapping.isMSOnlyQuant(), this);
		msQuantRunner.parseFilePass4(fileMapping.isMSOnlyQuant(), this);
		
		doBeforeFinish();
	}

	@Override
	protected void doAfterClustering() {
		super.doAfterClustering();
	}
	
	@Override
	protected void doBeforeFinish() {
		super.doBeforeFinish();
		
		proteomeUserSettings.initializeSGFilterForMS1Quant();
	}

	/**
	 * Each pass callback maps one-to-one onto a proteomeUserSettings parse method and passes null
	 * as the last argument.
	 */
	public void parseFilePass1(File inFile, String sourceName, String fileType) {
		proteomeUserSettings.parseInstrumentFileForLabelFreeParentInfoPass1(inFile, sourceName, fileType, null);
	}

	public void parseFilePass2(File inFile, String sourceName, String fileType) {
		proteomeUserSettings.parseInstrumentFileForLabelFreeParentInfoPass2(inFile, sourceName, fileType, null);
	}

	public void parseFilePass3(File inFile, String sourceName, String fileType) {
		proteomeUserSettings.parseInstrumentFileToSetSwathBounds(inFile, sourceName, fileType, null);
	}
	
	public void parseFilePass4(File inFile, String sourceName, String fileType) {
		proteomeUserSettings.parseInstrumentFileForIntensitiesPass1(inFile, sourceName, fileType, null);
	}
}
