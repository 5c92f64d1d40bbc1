package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps FDRDataPoint entries sorted by ascending dX with no two sharing an X value; addDataPoint
 * is the only public way in, so the order holds as long as callers use it.
 */
public class FDRDistribution implements Serializable {

	private ArrayList	alDataPoints;
	/**
	 * Transient, so it is null after deserialization until initIterator is called again.
	 */
	private transient Iterator iterator;
	
	public FDRDistribution()
	{
		setDataPointArray(new ArrayList());
	}
	
	public void addDataPoint( double _dX, double _dYTarget, double _dYDecoy, double _dZFDR )
	{
		double dCurX;
		FDRDataPoint curPoint;
		// If no existing X is larger, the loop never resets this and the point is appended.
		int iInsertAt=getNumDataPoints();	//Default is to put the new item at the end of the list
		
 		/* Loop through the datapoints and find the element that is not yet in order */
		for( int i=0; i<getNumDataPoints(); i++ )
		{
			curPoint=getDataPoint( i );
			// Double.compare treats NaN as equal to NaN and 0.0 as greater than -0.0, so a
			// repeated NaN is rejected but -0.0 and 0.0 can both be stored.
			if( Double.compare(curPoint.dX, _dX) ==0)
			{
				/* We have a conflict; there are two data points with the same _dX value.  In that case 
					just return without adding the datapoint to the series */
				return;
			}
			else if(Double.compare(curPoint.dX, _dX) > 0)
			{
				// First element with a larger X; inserting here shifts it right and keeps
				// ascending order.
				iInsertAt=i;
				break;
			}
		}
		
		/* We now have a data point we want to insert at iInsertAt.  Go ahead and add this point at that index */
		FDRDataPoint fdrDP = new FDRDataPoint( _dX, _dYTarget, _dYDecoy, _dZFDR );
		addDataPoint( iInsertAt, fdrDP );		
	}
	
	
	public int getNumDataPoints()
	{
		return( getDataPointArray().size() );
	}

	private FDRDataPoint getDataPoint( int _iInx )
	{
		if( getDataPointArray() != null && getNumDataPoints() > _iInx )
			return ( (FDRDataPoint)(getDataPointArray().get( _iInx )) );
		else
			return( null );
	}
	
	private void addDataPoint( int _iInx, FDRDataPoint _dataPoint )
	{
		// Index equal to size is allowed so the point can go at the end.
		if( getDataPointArray() != null && getNumDataPoints() >= _iInx )
			getDataPointArray().add( _iInx, _dataPoint );
		else
			return;
	}
	
	private ArrayList getDataPointArray()
	{
		return( this.alDataPoints );
	}
	
	private void setDataPointArray( ArrayList _al )
	{
		this.alDataPoints = _al;
	}
	
	
	/**
	 * Returns six strings: min X, max X, 0, 1.25 times max Y, 0 and 1.25 times max FDR. For
	 * example, a max Y of 80 gives "100.0". With no data points the X values come back as
	 * "Infinity" and "-Infinity".
	 */
	public ArrayList getMinFDRData()
	{
		double dMinX=Double.POSITIVE_INFINITY;
		double dMaxX=Double.NEGATIVE_INFINITY;
		double dMinY=Double.POSITIVE_INFINITY;
		double dMaxY=Double.NEGATIVE_INFINITY;
		double dMinZ=Double.POSITIVE_INFINITY;
		double dMaxZ=Double.NEGATIVE_INFINITY;
		FDRDataPoint fdrDP;
		
		Iterator i = getDataPointArray().iterator();
		while( i.hasNext() )
		{
			fdrDP=(FDRDataPoint)i.next();

			/* Get the min and max X values */
			if( fdrDP.dX < dMinX ) dMinX=fdrDP.dX;
			if( fdrDP.dX > dMaxX ) dMaxX=fdrDP.dX;
			
			/* Get the min and max Y values */
			if( fdrDP.dYTarget < dMinY ) dMinY=fdrDP.dYTarget;
			if( fdrDP.dYTarget > dMaxY ) dMaxY=fdrDP.dYTarget;
			// Target and decoy counts share one Y range so both series fit the same axis.
			if( fdrDP.dYDecoy < dMinY ) dMinY=fdrDP.dYDecoy;
			if( fdrDP.dYDecoy > dMaxY ) dMaxY=fdrDP.dYDecoy;
			
			/* Get the min and max Z values */
			if( fdrDP.dZFDR < dMinZ ) dMinZ=fdrDP.dZFDR;
			if( fdrDP.dZFDR > dMaxZ ) dMaxZ=fdrDP.dZFDR;
		}
		ArrayList alRow = new ArrayList();
		alRow.add( Double.toString(dMinX) );
		alRow.add( Double.toString(dMaxX) );
		alRow.add( Double.toString(0) );
		alRow.add( Double.toString(dMaxY*1.25) );
		alRow.add( Double.toString(0) );
		alRow.add( Double.toString(dMaxZ*1.25) );
		return(alRow);
	}
	
	
	/**
	 * Appends one two-item row (target, decoy) to _alDestY and one item to _alDestZ per point, in
	 * ascending X order, so the two lists stay index-aligned.
	 */
	public void getFDRData( ArrayList _alDestY, ArrayList _alDestZ )
	{
		FDRDataPoint fdrDP;
	
		Iterator i = getDataPointArray().iterator();
		while( i.hasNext() )
		{
			fdrDP = (FDRDataPoint)i.next();
			System.out.println("Cur X: " + fdrDP.dX );
			
			/* Get the Y values; store them in an arraylist and then every time we hit a 
			 * new X value, add the arraylist to the alDestY array; also initialize the list */
			ArrayList alRow = new ArrayList();
			alRow.add( Double.toString(fdrDP.dYTarget) ); 
			alRow.add( Double.toString(fdrDP.dYDecoy) ); 
			_alDestY.add( alRow );
	
			/* Get the Z values; store them in an arraylist and then every time we hit a
			 * new X value, add the arraylist to the alDestZ array; also initialize the list */
			alRow= new ArrayList();
			// FDR is rounded to the nearest whole number and shown with a percent sign, so 4.6
			// becomes "5%".
			alRow.add( Integer.toString( (int)Math.round(fdrDP.dZFDR) ) + "%" ); 
			_alDestZ.add( alRow );
		}
	}

	public void setIterator(Iterator iterator) {
		this.iterator = iterator;
	}

	public Iterator getIterator() {
		return iterator;
	}

	public void initIterator()
	{
		setIterator( getDataPointArray().iterator() );	
	}
	
	/**
	 * Throws NullPointerException unless initIterator has been called since construction or
	 * deserialization.
	 */
	public boolean hasNext()
	{
		return( getIterator().hasNext() );
	}
	
	public FDRDataPoint getNextDataPoint()
	{
		FDRDataPoint fdrDP;
		
		// Throws NoSuchElementException when past the end; the list must not change during
		// iteration or the iterator fails.
		fdrDP=(FDRDataPoint)getIterator().next();
		
		return( fdrDP );
	}
	
	
	
} /* FDRDistribution */
