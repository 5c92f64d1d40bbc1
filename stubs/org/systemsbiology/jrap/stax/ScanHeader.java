// Stand-in for the mzXML reader's scan header (org.systemsbiology.jrap.stax), not served by any registry.
package org.systemsbiology.jrap.stax;

/** The attributes of one <scan> and its <precursorMz> (mzML: of one <spectrum> and its precursor). */
public class ScanHeader
{
	int num = -1;
	int msLevel = -1;
	double retentionTime = -1;
	double precursorMz = -1;
	int precursorScanNum = -1;

	public int getNum()
	{
		return num;
	}

	public int getMsLevel()
	{
		return msLevel;
	}

	/** Retention time in seconds (from the retentionTime duration, e.g. "PT754.3S", or mzML's scan start time). */
	public double getDoubleRetentionTime()
	{
		return retentionTime;
	}

	/** Precursor m/z, or -1 when the scan has none. */
	public double getPrecursorMz()
	{
		return precursorMz;
	}

	/** The precursorScanNum attribute of <precursorMz>, or -1 when absent. */
	public int getPrecursorScanNum()
	{
		return precursorScanNum;
	}
}
