/*
 * Carries a resolution and four labeling values, one each for O18, N15, H2 and C13, through plain
 * setters and getters.
 */
package DaltaVio.Batch.Model.Project.MS1Quant;

public class IPCOptions {

	private long resolution;
	private double labeledO18;
	private double labeledN15;
	private double labeledH2;
	private double labeledC13;
	
	/**
	 * Every field starts at -1, so a getter returning -1 means its setter was never called or was
	 * called with -1.
	 */
	public IPCOptions() {
		labeledH2 = -1;
		labeledO18 = -1;
		labeledC13 = -1;
		labeledN15 = -1;
		resolution = -1;
	}
	
	public void setResolution(long resolution) {
		this.resolution = resolution;
	}
	
	public void setLabeledO18(double labeledO18) {
		this.labeledO18 = labeledO18;
	}
	
	public void setLabeledN15(double labeledN15) {
		this.labeledN15 = labeledN15;
	}
	
	public void setLabeledH2(double labeledH2) {
		this.labeledH2 = labeledH2;
	}
	
	public void setLabeledC13(double labeledC13) {
		this.labeledC13 = labeledC13;
	}
	
	public long getResolution() {
		return resolution;
	}
	
	public double getLabeledO18() {
		return labeledO18;
	}
	
	public double getLabeledN15() {
		return labeledN15;
	}
	
	public double getLabeledH2() {
		return labeledH2;
	}
	
	public double getLabeledC13() {
		return labeledC13;
	}
	
}
