package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Unordered list of gene objects; equality and hashCode ignore element order.
 */
public class GeneList implements Serializable {

	private ArrayList alGeneList = new ArrayList();
	private transient Iterator geneListIterator = null;
	/**
	 * Transient, so it is 0 after deserialization; hashCode() then recomputes it lazily.
	 */
	private transient int hashCode=this.computeHashCode();
	
	public static final long serialVersionUID = 1680662473615103036l;

	
	public boolean contains( Object obj )
	{
		return( alGeneList.contains( obj ) );
	}
	
	public void sort()
	{
		// Elements must be mutually Comparable, or a ClassCastException is thrown.
		Collections.sort( alGeneList );
	}
	
	public int size()
	{
		return( alGeneList.size() );
	}
	
	public Object get( int _index )
	{
		return( alGeneList.get( _index ) );
	}
	
	public void initIterator()
	{
		geneListIterator = alGeneList.iterator();
	}
	
	public boolean hasNext()
	{
		return( geneListIterator.hasNext() );
	}
	
	public Object next()
	{
		return( geneListIterator.next() );
	}
	
	public void add( Object _geneObj )
	{
		alGeneList.add( _geneObj );
		hashCode = computeHashCode();
	}
	
	public void remove( Object _geneObj)
	{
		alGeneList.remove( _geneObj );
		hashCode = computeHashCode();
	}
	
	

	@Override
	public GeneList clone()
	{
		GeneList geneList = new GeneList();
				
		// Shallow copy: the new list holds the same gene objects.
		geneList.setAlGeneList( (ArrayList)this.getAlGeneList().clone() );
		
		return( geneList );
	}	
	
	/**
	 * Replacing the list does not refresh the cached hashCode.
	 */
	public void setAlGeneList( ArrayList alGeneList) {
		this.alGeneList = alGeneList;
	}
	
	public ArrayList getAlGeneList() {
		return alGeneList;
	}
	
	
	private boolean isEqualTo( GeneList gList )
	{		
		Object obj;
		
		if( this.hashCode() != gList.hashCode() ) return( false );
		
		// Equal sizes plus containment do not prove the two lists are equal when duplicates exist;
		// for example, [a,a,b] and [a,b,b] pass this check.
		if( this.getAlGeneList().size() != gList.getAlGeneList().size() ) return( false );
		
		/* If we got here, we still haven't determined so we start comparing each list */
		Iterator i = this.getAlGeneList().iterator();
		while( i.hasNext() )
		{
			obj = i.next();
			if( !gList.contains(obj) ) return( false );
		}
		
		/* If we get here, then we have verified that the gene lists contain the same gene objects;
		 * by policy, now we return true. */
		
		return( true );
	}
	

	@Override
	public boolean equals( Object obj )
	{
		if( obj == null ) return( false );
				
		if( obj instanceof GeneList )
		{
			/* If this is a gene list, compare it member by member with isEqualTo */
			return( this.isEqualTo( (GeneList)obj ) );
		}
		else
		{
			/* If we arrived here the obj is a different type so return false */
			return( false );
		}
	}
	
	
	@Override
	public int hashCode()
	{
		// An XOR-based hash can legitimately be 0, for example an empty list or a list holding a
		// gene twice, in which case it is recomputed on every call.
		if( hashCode == 0 )
		{
			hashCode = computeHashCode();
		}
		return hashCode;
	}
	
	
	public int computeHashCode()
	{
		int hash = 0;
		Object obj;
		
		/* Simply loop through the members of the gene list and generate
		 * a hashcode from the gene objects */
		Iterator itr = alGeneList.iterator();
		while( itr.hasNext() )
		{
			obj = itr.next();
			// XOR makes the hash independent of order; any element added twice cancels out. A null
			// element throws NullPointerException.
			hash = hash ^ obj.hashCode();
		}
		return hash;
	}

	
	
	@Override
	public String toString()
	{
		String strOut = "GeneList [ ";
		Object obj;
		
		String sw=" ";
		
		Iterator itr = alGeneList.iterator();
		while( itr.hasNext() )
		{
			obj = itr.next();
			strOut = strOut.concat( sw + obj );
			sw = ": ";
		}
		strOut = strOut.concat( "]" );
		
		return( strOut );
	}
}
