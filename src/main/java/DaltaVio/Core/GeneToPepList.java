/*
 * Maps gene keys to peptide lists in a Hashtable and offers a one-pass walk over the keys.
 * initEnumeration must run before hasMoreKeys or getNextKey, which share the enumKeys cursor; it
 * starts null and, being transient, is null again after deserialization.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class GeneToPepList implements Serializable {

	private Hashtable htGeneToPepList = new Hashtable();
	private transient Enumeration enumKeys = null;

	public static final long serialVersionUID = 6198111488982430871l;
	
	
	public Hashtable getHtGeneToPepList() {
		return htGeneToPepList;
	}
	
	public void setHtGeneToPepList(Hashtable htGeneToPepList) {
		this.htGeneToPepList = htGeneToPepList;
	}
	
	
	public boolean containsKey( Object _geneKey )
	{
		return( htGeneToPepList.containsKey( _geneKey ) );
	}
	
	public PepList getPepList( Object _geneKey )
	{
		return( (PepList)htGeneToPepList.get( _geneKey ) );
	}
	
	/**
	 * Values are stored as Object but read back in getPepList with a cast to PepList; an existing
	 * key has its list replaced, and Hashtable rejects a null key or value with a
	 * NullPointerException.
	 */
	public void addPepList( Object _geneKey, Object _pepList )
	{
		htGeneToPepList.put( _geneKey, _pepList );
	}
	
	public void removeGene( Object _geneKey )
	{
		htGeneToPepList.remove( _geneKey );
	}
	
	public void initEnumeration()
	{
		enumKeys = htGeneToPepList.keys();
	}
	
	public boolean hasMoreKeys()
	{
		return( enumKeys.hasMoreElements() );
	}
	
	public Object getNextKey()
	{
		return( enumKeys.nextElement() );
	}
	
	public int size()
	{
		return( htGeneToPepList.size() );
	}
	
	@Override
	public Object clone()
	{
		GeneToPepList geneToPepList = new GeneToPepList();
		
		// Hashtable.clone copies the table only, so the copy shares its key and PepList objects
		// with this one.
		geneToPepList.setHtGeneToPepList( (Hashtable)this.htGeneToPepList.clone() );
		return( geneToPepList );
	}
	
	@Override
	public String toString()
	{
		String strOut = "GeneToPepList [\n ";
		Object objKey;
		
		String sw="\t ";
		Enumeration e = htGeneToPepList.keys();
		while( e.hasMoreElements() )
		{
			objKey = e.nextElement();
			strOut = strOut.concat( sw + objKey + " " + htGeneToPepList.get(objKey) + "\n" );
		}
		strOut = strOut.concat( "]\n" );
		
		return( strOut );
	}
	
}
