/*
 * Holds one term's ID, name, namespace, definition and a stored file position, and bases equality
 * on the ID alone.
 */
package DaltaVio.Core;

import java.io.Serializable;

public class BioAnalysisTerms implements Serializable
{
	private String sID;
	private String sNameOfTerm;
	private String sNameSpace;
	private String sDefinition;
	private Long lFilePosition;
	
	public BioAnalysisTerms(  )
	{
		sID = "";
		sNameOfTerm = "";
		sNameSpace = "";
		sDefinition = "";
		// A position of -1 marks a term with no recorded position. The string fields start as
		// empty strings, so getters do not return null before a setter runs.
		lFilePosition = -1L;
	}
	
	public long getFilePosition(  )
	{
		return lFilePosition;
	}
	
	public void setFilePosition( long _lPos )
	{
		lFilePosition = _lPos;
	}
	
	public void setID( String _sID )
	{
		sID = _sID;
	}
	
	public String getID(  )
	{
		return sID;
	}
	
	public void setNameOfTerm( String _sNameofTerm )
	{
		sNameOfTerm = _sNameofTerm;
	}
	
	public String getNameOfTerm(  )
	{
		return sNameOfTerm;
	}
	
	public void setNameSpace( String _sNameSpace )
	{
		sNameSpace = _sNameSpace;
	}
	
	public String getNameSpace(  )
	{
		return sNameSpace;
	}
	
	public void setDefinition( String _sDefinition )
	{
		sDefinition = _sDefinition;
	}
	
	public String getDefinition(  )
	{
		return sDefinition;
	}
	
	/**
	 * Two terms with the same ID are equal even when names or definitions differ. This matches
	 * hashCode, so hash-based collections keep one term per ID.
	 */
	@Override
	public boolean equals( Object obj )
	{
		if( obj == null ) return false;
		
		if( obj instanceof BioAnalysisTerms )
		    return sID.equals( ( (BioAnalysisTerms)obj ).sID );
		else return false;
	}

	@Override
	public int hashCode(  )
	{
		return sID.hashCode(  );
	}
	
}
