/*
 * Identifies a peptide by its sequence and its modification string. Equality needs both to match,
 * and the hash is the XOR of their hashes, recomputed by every setter. compareTo looks only at the
 * sequence and ignores case and modifications, so its ordering is not consistent with equals.
 */
package DaltaVio.Core;

import java.io.Serializable;

public class Peptide implements Serializable, Comparable
{
	private String pepSeq;
	private String pepMods;
	/**
	 * Cached hash; because the setters change it, a Peptide used as a Hashtable key must not be
	 * modified while stored, or lookups will miss it.
	 */
	private int HashCode;

	public Peptide()
    {
		pepSeq = "";
		pepMods = "";
		HashCode = computeHashCode();
	}
	
	/**
	 * Null arguments throw NullPointerException here, because computeHashCode calls hashCode on
	 * both strings.
	 */
	public Peptide(String _pepSeq, String _pepMods)
	{
		pepSeq = _pepSeq;
		pepMods = _pepMods;		
		HashCode = computeHashCode();
	}
	
	public int getLength()
	{
		return pepSeq.length();
	}
	
	public String getPepSeq()
	{
		return pepSeq;
	}	
	
	public String getPepMods()
	{
		return pepMods;
	}
	
	public void setPepSeq(String _pepSeq)
	{
		pepSeq = _pepSeq;
		HashCode = computeHashCode();
	}
	
	public void setPepMods(String _PepMods)
	{
		pepMods = _PepMods;
		HashCode = computeHashCode();
	}
	
	private boolean isEqualTo(Peptide _pep)
	{
		if ( this.getPepSeq().equals(_pep.getPepSeq()) && this.getPepMods().equals(_pep.getPepMods()) )
		{
			return true;
		}
		return false;
	}
	
	public boolean equals(Object obj) 
	{
		if (obj == null)	// handle null as object parameter
			return false;   
		
		if (obj instanceof Peptide)
		{
			Peptide pep = (Peptide) obj;
			return isEqualTo(pep); 
		}
		else
		{
			return false;
		}
	}
	
    public int hashCode()
    {
    	return HashCode;
    }

	
	public String toString()
	{
		// Prints the sequence, a space and "+", then the mods, for example "ACDK +ox".
		return pepSeq + " +" + pepMods;
	}	
	
	public int compareTo(Object obj) throws ClassCastException
	{
		if (!(obj instanceof Peptide))
	        throw new ClassCastException("Peptide object expected.");
	
		// For example, "PEPTIDE" and "peptide" compare as 0 even when their mods differ.
		return this.pepSeq.compareToIgnoreCase( ((Peptide) obj).pepSeq);
	}
	
	private int computeHashCode()
    {
		return ( pepSeq.hashCode() ^ pepMods.hashCode() ); 
    }
}
