// Stand-in for the mzXML reader's scan record (org.systemsbiology.jrap.stax), not served by any registry.
package org.systemsbiology.jrap.stax;

/** One scan: its header and its peaks. */
public class Scan
{
	private ScanHeader header;
	private double[][] massIntensityList;

	Scan(ScanHeader _header, double[][] _massIntensityList)
	{
		this.header = _header;
		this.massIntensityList = _massIntensityList;
	}

	public ScanHeader getHeader()
	{
		return header;
	}

	/** [0] holds the m/z values, [1] the intensities, in file order. */
	public double[][] getMassIntensityList()
	{
		return massIntensityList;
	}
}
