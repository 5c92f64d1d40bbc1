/*
 * Maps each PepList to its GeneList through a Hashtable keyed by PepList equality and hash code.
 * Keys are walked by calling initEnumeration once, then hasMoreKeys and getNextKey. The
 * enumeration is transient, so it must be initialized again after deserialization.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class PepListToGeneList implements Serializable
{
	private Hashtable htPepListToGeneList;
	private transient Enumeration enumKeys = null;
	
	public PepListToGeneList()
    {
		htPepListToGeneList = new Hashtable();
	}	
	
	public boolean containsKey(PepList _pepList)
	{
		return htPepListToGeneList.containsKey(_pepList);
	}
	
	public GeneList getGeneList(PepList _pepList)
	{
		return (GeneList)htPepListToGeneList.get(_pepList);
	}
	
	public void addGeneList(PepList _pepList, GeneList _geneList)
	{
		htPepListToGeneList.put(_pepList, _geneList);
	}	
	
	public void initEnumeration()
	{
		enumKeys = htPepListToGeneList.keys();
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
		String strOut = "PepListToGeneList [\n ";
			  			
		String sw = "\t ";
		// Uses its own enumeration so that printing does not disturb a walk started with
		// initEnumeration; key order follows the Hashtable and is not sorted.
		for (Enumeration e = htPepListToGeneList.keys(); e.hasMoreElements(); )
		{
			Object objKey = e.nextElement();
			strOut = strOut.concat( (sw + objKey + " " + htPepListToGeneList.get(objKey) + "\n") );
		}
		strOut = strOut.concat(("\n]"));
		
		return strOut;    	
	}
}
