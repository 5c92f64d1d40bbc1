/*
 * Holds an ordered list of PepList entries and treats two buckets as equal when they have the same
 * size and every entry of one is contained in the other, using an XOR of the entry hash codes as
 * an order-independent hash. The hash is recomputed on each add and cached. hashCode recomputes it
 * whenever the cached value is zero, which also covers the transient field after deserialization.
 * A built-in cursor is set by initIterator and then read with hasNext and next, while getIterator
 * returns a separate iterator.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class PepListBucket implements Serializable
{
	private ArrayList alPepListBucket;
	/**
	 * Shared cursor for hasNext and next; it is null until initIterator is called, so calling
	 * hasNext first throws NullPointerException.
	 */
	private transient Iterator pepListBucketIterator = null;
	
	transient int iHashCode;	
	
	public PepListBucket()                             
    { 
		alPepListBucket = new ArrayList();
		iHashCode = computeHashCode();
	}
	
	public int size()
	{
		return alPepListBucket.size();
	}
	
	public Iterator getIterator()
	{
		return alPepListBucket.iterator();
	}

	public void initIterator()
	{
		 pepListBucketIterator = alPepListBucket.iterator();
	}
	public boolean hasNext()
	{
		return pepListBucketIterator.hasNext();
	}
	
	public PepList next()
	{
		return (PepList)pepListBucketIterator.next();
	}
	
	public void add(PepList _pepList)
	{
		alPepListBucket.add(_pepList);
		iHashCode = computeHashCode();
	}
	
	public PepList get(int _index)
	{
		return (PepList)alPepListBucket.get(_index);
	}
	
	public boolean contains(Object _obj){
		return alPepListBucket.contains(_obj);
	}	

	/**
	 * The hash and size checks run first because they are cheap; the containment loop uses
	 * PepList.equals through ArrayList.contains, so it costs up to n times n comparisons.
	 */
	private boolean isEqualTo(PepListBucket _pListBucket)
	{
		// fail fast: hash code comparison
		if (hashCode() != _pListBucket.hashCode())
			return false;
	   
		// compare bucket sizes
		if (alPepListBucket.size() != _pListBucket.alPepListBucket.size())
			return false;
		
		// if one entry of this bucket is not contained in the
		// supplied bucket then the buckets are not equal
		for (Iterator i = alPepListBucket.iterator(); i.hasNext(); )
	    {
			Object obj = i.next();
			if (!_pListBucket.contains(obj))
			{
				return false;
			}
	    }
	
	    return true;
	}
	
	public boolean equals(Object obj) 
	{
		if (obj == null)	// handle null as object parameter
			return false;   
		
		if (obj instanceof PepListBucket)
		{
			PepListBucket pepScore = (PepListBucket) obj;
			return isEqualTo(pepScore); 
		}
		else
		{
			return false;
		}
	}
	
    public int hashCode()
    {
    	// Zero doubles as "not computed", so a bucket whose entry hashes XOR to zero is recomputed
    	// on every call; an empty bucket, for example, always returns 0.
    	if (iHashCode == 0 )
    	{
    		iHashCode = computeHashCode();
    	}
    	return iHashCode;
    }

    private int computeHashCode()
    {
    	int hash = 0;	    
   
	    for (Iterator itr = alPepListBucket.iterator(); itr.hasNext(); )
	    {
	    	Object obj = itr.next();
	    	// XOR makes the hash independent of entry order, matching the order-insensitive
	    	// equality; for example, hashes 5 and 3 give 6 in either order.
	    	hash ^= obj.hashCode();
	    }
	    
	    return hash;
    }
	
    public String toString()
	{
		String strOut = "PepListBucket [ ";
			  			
		// The separator starts as a space and switches to ": " after the first entry, so entries a
		// and b print as "PepListBucket [  a: b]".
		String sw = " ";
		for (Iterator itr = alPepListBucket.iterator(); itr.hasNext(); )
		{
			Object obj = itr.next();
			strOut = strOut.concat( (sw + obj) );
			sw = ": ";
		}
		strOut = strOut.concat(("]"));
		
		return strOut;    	
	}	
	
    public final static long serialVersionUID = -5811582938741940558L;
}
