/*
 * Keeps an ordered list of PepListBucket groups that can be added to, read by index, or walked
 * with a shared cursor that initIterator sets and hasNext and next advance. The cursor is
 * transient, so initIterator must be called again after deserialization before walking.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ProteinGroups implements Serializable
{
	private ArrayList alProteinGroups; 
	private transient Iterator proteinGroupsIterator = null;
	
	public ProteinGroups()                             
    { 
		alProteinGroups = new ArrayList();			
	}
	
	public int size()
	{
		return alProteinGroups.size();
	}	
	
	public void initIterator()
	{
		 proteinGroupsIterator = alProteinGroups.iterator();
	}
	
	public boolean hasNext()
	{
		return proteinGroupsIterator.hasNext();
	}
	
	public PepListBucket next()
	{
		return (PepListBucket)proteinGroupsIterator.next();
	}	
	
	public void add(PepListBucket _pepListBucket)
	{
		alProteinGroups.add(_pepListBucket);
	}
	
	public PepListBucket get(int _index)
	{
		return (PepListBucket)alProteinGroups.get(_index);
	}

	public String toString()
	{
		String strOut = "ProteinGroup [\n ";
			  			
		String sw = "\t ";
		for (Iterator itr = alProteinGroups.iterator(); itr.hasNext(); )
		{
			Object obj = itr.next();
			// The first group follows a tab and each later one follows ": ", giving one line of
			// groups after the header line.
			strOut = strOut.concat( (sw + obj) );
			sw = ": ";
		}
		strOut = strOut.concat(("]\n"));
		
		return strOut;    	
	}	
	
}
