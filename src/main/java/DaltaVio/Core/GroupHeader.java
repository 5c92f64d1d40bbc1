package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

// Holds a group's name, its replicate headers and its normalization information.
public class GroupHeader implements Serializable {

	// Member variables
	public String 		groupName;
	public ArrayList 	replicateArray;
	
	// Normalization information
	private Integer		iTotalSC;
	/**
	 * These boxed values stay null until their setters are called, so callers must check for null.
	 */
	private Double		dSCNormFactor;
	private Double		dTotalInt;
	private Double 		dIntNormFactor;
	
	/**
	 * Transient: null after deserialization until setPeptidome is called.
	 */
	private transient Peptidome 	peptidome;
	
	public static final long serialVersionUID = 7653801236914328610l;

	// Constructor
	public GroupHeader( Peptidome _pPeptides )
	{
		groupName="";
		replicateArray = new ArrayList();
		peptidome = _pPeptides;
	}
	
	// Constructor
	public GroupHeader(Peptidome _pPeptides, String _name, String _desc)
	{
		groupName = _name;
		replicateArray = new ArrayList();
		peptidome = _pPeptides;
	} // constructor
	
	public void setTotalSC( int _iTotalSC )
	{
		iTotalSC = new Integer( _iTotalSC );
	}

	
	public Integer getTotalSC()
	{
		return( this.iTotalSC );
	}
	
	public void setSCNormFactor( double dSCNormFactor )
	{
		this.dSCNormFactor = new Double( dSCNormFactor );
	}
	
	public Double getSCNormFactor()
	{
		return( this.dSCNormFactor );
	}
	
	public void setTotalInt( double dTotalInt )
	{
		this.dTotalInt = new Double( dTotalInt );
	}
	
	public Double getTotalInt()
	{
		return( this.dTotalInt );
	}
	
	public void setIntNormFactor( double dIntNormFactor )
	{
		this.dIntNormFactor = new Double( dIntNormFactor );
	}
	
	public Double getIntNormFactor()
	{
		return( this.dIntNormFactor );
	}
	
	public Iterator getReplicateIterator()
	{
		return( replicateArray.iterator() );
	}
	
	public void addReplicateHeader( String _rName, ReplicateHeader _replicateHeader )
	{
		/* Make sure the repName does not exist in the replicate list
		 * already.  If so, we will not try to add another instance of the
		 * repName; the first instance will be the one that is kept.
		 */
		if( !hasReplicateHeader( _rName ) )
		{
			// The lookup uses _rName, not the header's own name, so the two must match for the
			// duplicate check to mean anything.
			replicateArray.add( _replicateHeader );
		}
	}
	
	public boolean hasReplicateHeader( String _rName )
	{
		ReplicateHeader rHeader;
		
		Iterator i = getReplicateArray().iterator();
		while( i.hasNext() )
		{
			rHeader = (ReplicateHeader)i.next();
			// A null replicate name throws NullPointerException here.
			if( rHeader!=null && rHeader.getReplicateName().equals( _rName ) )
				return( true );
		}
		return( false );
	}
	
	/************************ get methods **********************************/
	
	public String getGroupName()
	{
		return( groupName );
	}
	
	public ArrayList getReplicateArray()
	{
		return( replicateArray );
	}
	
	public Peptidome getPeptidome()
	{
		return( this.peptidome );
	}
	
	
	
	/*********************** set methods **********************************/
	
	public void setGroupName( String name )
	{
		groupName = name;
	}

	public void setReplicateArray( ArrayList replicateArray )
	{
		this.replicateArray = replicateArray;
	}

	public void setPeptidome( Peptidome _pPeptides )
	{
		peptidome = _pPeptides;
	}
	
	/* Return the replicate header with to the requested repName; null
	 * will be returned if the replicate header cannot be found */
	public ReplicateHeader getReplicateHeader( String repName )
	{
		ReplicateHeader rHeader;
		
		
		Iterator i = getReplicateArray().iterator();
		while( i.hasNext() )
		{
			rHeader = (ReplicateHeader)i.next();
			if( rHeader!=null && rHeader.getReplicateName().equals( repName ) )
				return( rHeader );
		}
		return( null );
	}

}
