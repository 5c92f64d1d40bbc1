/*
 * Serializable holder of four public doubles: an x value, target and decoy y values, and a z
 * value, set by the constructor.
 */
package DaltaVio.Core;

import java.io.Serializable;

public class FDRDataPoint implements Serializable
{
	public double dX;
	public double dYTarget;
	public double dYDecoy;
	public double dZFDR;
		
	public FDRDataPoint(double _dX, double _dYTarget, double _dYDecoy, double _dZFDR)
	{
		dX = _dX;
		dYTarget = _dYTarget;
		dYDecoy = _dYDecoy;
		dZFDR = _dZFDR;
	}

}
