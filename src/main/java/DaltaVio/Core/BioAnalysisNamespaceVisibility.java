/*
 * Tracks, for each view index, whether a namespace is shown and which of its sub-namespaces are
 * shown. The constructor gives every view one hidden namespace flag and an empty list of
 * sub-namespace flags. initVisible must size a view's list before the per-index setters are used
 * on it. setNumTopVisible reads frequencies from the shared BioAnalysisSubNamespaces to show the
 * leading entries, and callers can record that a change happened through the visibility-changed
 * flag.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;

public class BioAnalysisNamespaceVisibility implements Serializable
{
	/**
	 * Indexed by view number; this list and alSubNamespacesVisible hold one entry per view.
	 */
	private ArrayList<Boolean> alNamespacesVisible;
	private ArrayList<ArrayList<Boolean>> alSubNamespacesVisible;
	private BioAnalysisSubNamespaces bioASN;
	private boolean bVisibilityChanged;
	public static final long serialVersionUID = -4055880567923600496L;
	
	public BioAnalysisNamespaceVisibility( int _iNumViews, BioAnalysisSubNamespaces _bioASN  )
	{
		alSubNamespacesVisible = new ArrayList<ArrayList<Boolean>>(  );
		alNamespacesVisible = new ArrayList<Boolean>(  );
		for( int i = 0; i < _iNumViews; i++ )
		{
			// By default, all are invisible, including namespaces
			alSubNamespacesVisible.add( new ArrayList<Boolean>(  ) );
			alNamespacesVisible.add( false );
		}
		
		bioASN = _bioASN;
		bVisibilityChanged = false;
	}
	
	public void setVisibilityChanged( boolean _bVal )
	{
		bVisibilityChanged = _bVal;
	}
	
	public boolean getVisibilityChanged(  )
	{
		return bVisibilityChanged;
	}
	
	/**
	 * Replaces a view's whole flag list with the caller's list object, so later changes to that
	 * list show up here.
	 */
	public void setSubNamespacesVisible( int _iViewNum, ArrayList<Boolean> _alVis )
	{
		alSubNamespacesVisible.set( _iViewNum, _alVis );
	}
	
	public ArrayList<Boolean> getSubNamespacesVisible( int _iViewNum )
	{
		return alSubNamespacesVisible.get( _iViewNum );
	}
	
	/**
	 * Counts the namespace flag plus every visible sub-namespace: a shown namespace with 2 of 5
	 * sub-namespaces shown gives 3.
	 */
	public int getNumTotalVisible( int _iViewNum )
	{
		int iNumVis = 0;
		if( alNamespacesVisible.get( _iViewNum ) ) 
			iNumVis++;
		for( int i = 0; i < alSubNamespacesVisible.get( _iViewNum ).size(  ); i++ )
		{
			if( alSubNamespacesVisible.get( _iViewNum ).get( i ) )
				iNumVis++;
		}
		
		return iNumVis;
	}
	
	/**
	 * Counts only visible sub-namespaces; unlike getNumTotalVisible, the namespace flag itself is
	 * not included.
	 */
	public int getNumNamespaceVisible( int _iViewNum )
	{
		int iNumVis = 0;
		for( int i = 0; i < alSubNamespacesVisible.get( _iViewNum ).size(  ); i++ )
		{
			if( alSubNamespacesVisible.get( _iViewNum ).get( i ) )
				iNumVis++;
		}
		
		return iNumVis;
	}
	
	public boolean getNamespaceVisible( int _iViewNum )
	{
		return alNamespacesVisible.get( _iViewNum );
	}

	/**
	 * An index past the end of the view's list reads as hidden instead of throwing, so a view not
	 * yet sized by initVisible reports false.
	 */
	public boolean getSubNamespaceVisible( int _iViewNum, int _iSubNamespaceInx )
	{
		if( _iSubNamespaceInx >= alSubNamespacesVisible.get( _iViewNum ).size(  ) )
			return false;
		
		return alSubNamespacesVisible.get( _iViewNum ).get( _iSubNamespaceInx );
	}
	
	public void setNamespaceVisible( int _iViewNum, boolean _bVal )
	{
		alNamespacesVisible.set( _iViewNum, _bVal );
	}
	
	/**
	 * Arguments come sub-namespace index first, then view, and the index must already exist in the
	 * view's list.
	 */
	public void setSubNamespaceVisible( int _iSubNamespaceInx, int _iViewNum,  boolean _bVal  )
	{
		alSubNamespacesVisible.get( _iViewNum ).set( _iSubNamespaceInx, _bVal );
	}

	/**
	 * Sets a view's namespace flag and all its sub-namespace flags to one value. A list of a
	 * different length is cleared and rebuilt to the requested size.
	 */
	public void initVisible( int _iNumSubNamespaces, int _iViewNum, boolean _bVal )
	{
		alNamespacesVisible.set( _iViewNum, _bVal );
		if( alSubNamespacesVisible.get( _iViewNum ).size(  ) == _iNumSubNamespaces )
		{
			// Same size: reset the existing entries rather than appending more
			for( int i = 0; i < _iNumSubNamespaces; i++ )
				alSubNamespacesVisible.get( _iViewNum ).set( i, _bVal );
			return;
		}
		alSubNamespacesVisible.get( _iViewNum ).clear();
		for( int i = 0; i < _iNumSubNamespaces; i++ )
			alSubNamespacesVisible.get( _iViewNum ).add( _bVal );
	}

	/**
	 * Hides everything, then walks the view's flags alongside the shared frequency list, which
	 * must be sorted largest first. The count restarts at 1 whenever a frequency exceeds the
	 * previous one, and later entries are shown while the count is below the limit. With
	 * frequencies 10, 8, 8, 5 and a limit of 2, the entries 10 (count 1) and the first 8 (count 2)
	 * are shown, while the second 8 and the 5 stay hidden.
	 */
	public void setNumTopVisible( int _iNumSubNamespaces, int _iViewNum, int _iNumTopVis )
	{
		initVisible( _iNumSubNamespaces, _iViewNum, false );
		int iLastVal = -1;
		int iCnt = 0;
		
		// Assumption is that Ordered namespaces/frequencies are sorted from largest to smallest
        bioASN.getOrderedFrequencies(  ).size(  );
		for( int i = 0; i < alSubNamespacesVisible.get( _iViewNum ).size(  ); i++ )
		{
			// The frequency list must be at least as long as the view's flag list, because both
			// are read at the same index.
			int iFreq = (Integer)bioASN.getOrderedFrequencies(  ).get( i );
			// Starting iLastVal at -1 makes the first entry visible for any non-negative
			// frequency, even with a limit of 0.
			if( iFreq > iLastVal ) 
			{
				iCnt = 1;
				alSubNamespacesVisible.get( _iViewNum ).set( i, true );
			}
			else
			{
				if( iCnt < _iNumTopVis )
				{
					iCnt++;
					alSubNamespacesVisible.get( _iViewNum ).set( i, true );
				}
			}
			iLastVal = iFreq;
		}
	}
	
}
