/*
 * Keeps the sub-namespace data that BioAnalysisNamespaceVisibility reads: sub-namespace names with
 * an index-aligned list of frequencies, and a table from term ID to the sub-namespaces holding
 * that term. Removing a term keeps the two in step by lowering the frequency of each sub-namespace
 * the term belonged to. Getters return the live collections, so changes made by callers affect
 * this object.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class BioAnalysisSubNamespaces implements Serializable
{
	/**
	 * Index i of this list and index i of alOrderedFrequencies describe the same sub-namespace.
	 * The setters replace each list on its own, so callers must keep the two aligned.
	 */
	private ArrayList<String> alOrderedSubNamespaces;
	private ArrayList<Integer> alOrderedFrequencies;
	private Hashtable<String,ArrayList<String>> htTermIDToSubsNamespaceList;
	public static final long serialVersionUID = 5365626695706626807L;
	
	public BioAnalysisSubNamespaces( )
	{
		alOrderedSubNamespaces = new ArrayList<String>(  );
		alOrderedFrequencies = new ArrayList<Integer>(  );
		htTermIDToSubsNamespaceList = new Hashtable<String,ArrayList<String>>(  );
	}
	
	/**
	 * An unknown term returns false rather than failing on a missing table entry.
	 */
	public boolean termInSubNamespace( String _sTermID, String _sSubNamespace )
	{
		if( !htTermIDToSubsNamespaceList.containsKey( _sTermID ) ) return false;
		return htTermIDToSubsNamespaceList.get( _sTermID ).contains( _sSubNamespace );
	}
	
	public ArrayList<Integer> getOrderedFrequencies() 
	{
		return alOrderedFrequencies;
	}
	
	public void setOrderedFrequencies( ArrayList<Integer> alOrderedFrequencies ) 
	{
		this.alOrderedFrequencies = alOrderedFrequencies;
	}
	
	public ArrayList<String> getOrderedSubNamespaces() 
	{
		return alOrderedSubNamespaces;
	}
	
	public void setOrderedSubNamespaces( ArrayList<String> alOrderedSubNamespaces ) 
	{
		this.alOrderedSubNamespaces = alOrderedSubNamespaces;
	}
	
	public Hashtable<String, ArrayList<String>> getTermIDToSubNamespaceList() 
	{
		return htTermIDToSubsNamespaceList;
	}
	
	public ArrayList<String> getSubNamespaceListForTermID( String _sTermID )
	{
		return htTermIDToSubsNamespaceList.get( _sTermID );
	}
	
	public void setTermIDToSubNamespaceList( Hashtable<String, ArrayList<String>> htTermIDToSubNamespaceList ) 
	{
		this.htTermIDToSubsNamespaceList = htTermIDToSubNamespaceList;
	}
	
	public void setSubNamespaceListForTermID( String _sTermID, ArrayList<String> _alSubNamespaceList )
	{
		htTermIDToSubsNamespaceList.put( _sTermID, _alSubNamespaceList );
	}
	
	/**
	 * Creates the term's list on first use and skips a sub-namespace that is already listed, so a
	 * term lists each sub-namespace at most once.
	 */
	public void addSubNamespaceToListForTermID( String _sTermID, String _sSubNamespace )
	{
		if( htTermIDToSubsNamespaceList.get( _sTermID ) == null )
		{
			setSubNamespaceListForTermID( _sTermID, new ArrayList<String>(  )  );
		}
		
		if( !htTermIDToSubsNamespaceList.get( _sTermID ).contains( _sSubNamespace ) )
		    htTermIDToSubsNamespaceList.get( _sTermID ).add( _sSubNamespace );
	}
	
	/**
	 * Lowers by one, for example from 7 to 6, the frequency of each listed sub-namespace found in
	 * the ordered list; names absent from that list are skipped. The term's entry is removed
	 * afterwards, and an unknown term changes nothing.
	 */
	public void removeTermIDFromSubNameSpace( String _sTermID )
	{
		ArrayList<String> alSubNamespaces = getSubNamespaceListForTermID( _sTermID );
		if( alSubNamespaces != null )
		{
			Iterator<String> itr = alSubNamespaces.iterator(  );
			while( itr.hasNext(  ) )
			{
				String sSubNamespace = (String)itr.next(  );
				int inx = getOrderedSubNamespaces(  ).indexOf( sSubNamespace );
				if( inx >= 0 )
				{
					int iFreq = getOrderedFrequencies(  ).get( inx );
					getOrderedFrequencies(  ).set( inx, iFreq - 1 );
				}
			}
			htTermIDToSubsNamespaceList.remove( _sTermID );
		}
	}
}
