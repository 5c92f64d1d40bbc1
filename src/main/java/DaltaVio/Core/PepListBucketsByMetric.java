/*
 * Maps metric keys to PepListBucket groups in a Hashtable and lists the keys from largest to
 * smallest. getSortedKeys and toString reuse the shared key enumeration, so either call resets any
 * walk a caller started with initEnumeration, hasMoreKeys and getNextKey.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class PepListBucketsByMetric implements Serializable
{	
	private Hashtable htPepListBucketByMetric = new Hashtable();
	private transient Enumeration enumKeys = null;
	
	public PepListBucketsByMetric()
    {
		
    }	
	
	/**
	 * Collects the keys through the shared enumeration, sorts them ascending and then reverses
	 * them, so keys 1, 3, 2 come back as 3, 2, 1; the keys must be mutually Comparable or the sort
	 * throws ClassCastException.
	 */
	public ArrayList getSortedKeys()
	{
		ArrayList sortedKeys = new ArrayList();
		this.initEnumeration();
		while(this.hasMoreKeys())
		{
			sortedKeys.add(this.getNextKey());
		}
		
		Collections.sort(sortedKeys);
		Collections.reverse(sortedKeys);
		
		return sortedKeys;
	}
	
	public boolean containsKey(Object _metricKey)
	{
		return htPepListBucketByMetric.containsKey(_metricKey);
	}
	
	public PepListBucket getPepListBucket(Object _metricKey)
	{
		return (PepListBucket)htPepListBucketByMetric.get(_metricKey);
	}
	
	public void addPepListBucket(Object _metricKey, PepListBucket _pepListBucket)
	{
		// put replaces any bucket already stored under the same key; Hashtable rejects null keys
		// and null values.
		htPepListBucketByMetric.put(_metricKey, _pepListBucket);
	}	
	
	public void initEnumeration()
	{
		enumKeys = htPepListBucketByMetric.keys();
	}
	public boolean hasMoreKeys()
	{
		return enumKeys.hasMoreElements();
	}
	
	public Object getNextKey()
	{
		return enumKeys.nextElement();
	}	
	
	public String toString()
	{
		ArrayList sortedMetricKeys = getSortedKeys();
		
		String strOut = "PepListBucketsByMetric [\n ";
			  			
		String sw = "\t ";
		for (Iterator itr = sortedMetricKeys.iterator(); itr.hasNext(); )
		{
			Object objKey = itr.next();
			strOut = strOut.concat( (sw + objKey + " " + htPepListBucketByMetric.get(objKey) + "\n") );
		}
		strOut = strOut.concat(("]\n"));
		
		return strOut;    	
	}	
}
