/*
 * Maps Peptide keys to GeneList values in a Hashtable, with add, lookup, removal and a
 * cursor-style key walk (initEnumeration, then hasMoreKeys and getNextKey). clone copies the table
 * itself but shares the Peptide and GeneList objects. Changes made inside a GeneList therefore
 * show in both copies, while adds and removes on one copy do not.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class PepToGeneList implements Cloneable, Serializable
{
	private Hashtable htPepsToGeneList;
	private transient Enumeration enumKeys = null;
	
	public PepToGeneList()
    {
		htPepsToGeneList = new Hashtable();
	}	

	/**
	 * Stores the given table by reference with no copy, so later changes made by the caller are
	 * seen here.
	 */
	public void setHTPepsToGeneList(Hashtable _htPepsToGeneList)
	{
		htPepsToGeneList = _htPepsToGeneList;
	}
	
	/**
	 * Returns the live table, so a caller that modifies it changes this mapping directly.
	 */
	public Hashtable getHTPepsToGeneList()
	{
		return htPepsToGeneList;
	}	
	
	public boolean containsKey(Peptide _pep)
	{
		return htPepsToGeneList.containsKey(_pep);
	}
	
	public GeneList getGeneList(Peptide _pepKey)
	{
		return (GeneList)htPepsToGeneList.get(_pepKey);
	}
	
	public void addGeneList(Peptide _pepKey, GeneList _geneList)
	{
		htPepsToGeneList.put(_pepKey, _geneList);
	}
	
	public void remove(Peptide _pepKey)
	{
		 htPepsToGeneList.remove(_pepKey);
	}
	
	public void clear()
	{
		htPepsToGeneList.clear();
	}	
	
	public void initEnumeration()
	{
		enumKeys = htPepsToGeneList.keys();
	}
	
	public boolean hasMoreKeys()
	{
		return enumKeys.hasMoreElements();
	}
	
	/**
	 * The cast expects every key to be a Peptide; keys added through addGeneList always are.
	 */
	public Peptide getNextKey()
	{
		return (Peptide)enumKeys.nextElement();
	}
	
	public Object clone()
	{
		PepToGeneList pepToGeneList = new PepToGeneList();
		pepToGeneList.setHTPepsToGeneList((Hashtable)htPepsToGeneList.clone());
		
		return pepToGeneList;
		
	}
	
	public String toString()
	{
		String strOut = "PepToGeneList [\n ";
			  			
		String sw = "\t ";
		for (Enumeration e = htPepsToGeneList.keys(); e.hasMoreElements(); )
		{
			Object objKey = e.nextElement();
			strOut = strOut.concat( (sw + objKey + " " + htPepsToGeneList.get(objKey) + "\n") );
		}
		strOut = strOut.concat(("]\n"));
		
		return strOut;    	
	}	
	
	public int size()
	{
		return htPepsToGeneList.size();
	}
	public final static long serialVersionUID = 8398953094508753687L;	
}
