/*
 * Named list of GroupHeader objects linked to a Peptidome, where adding skips a name already
 * present and lookups scan the list comparing group names. The Peptidome reference is transient,
 * so after deserialization it is null until setPeptidome is called.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class SuperGroupHeader implements Serializable
{
	public String superGroupName;
	public ArrayList groupArray;
	private transient Peptidome peptidome;
	
	public SuperGroupHeader(Peptidome _pPeptides)
	{
		this.superGroupName = "";
		this.groupArray = new ArrayList();
		this.peptidome = _pPeptides;
	}
	
	public SuperGroupHeader(Peptidome _pPeptides, String _name, String _desc)
	{
		this.superGroupName = _name;
		this.groupArray = new ArrayList();
		this.peptidome = _pPeptides;
	}
	
	public Iterator getGroupIterator()
	{
		return this.groupArray.iterator();
	}
	
	/**
	 * The duplicate test uses the name passed in, not the header's own name; a null header can
	 * still be added and lookups skip null entries.
	 */
	public void addGroupHeader(String _gName, GroupHeader _groupHeader)
	{
		if(!hasGroupHeader(_gName))
			this.groupArray.add(_groupHeader);
	}
	
	public boolean hasGroupHeader(String _gName)
	{
		for(Iterator i = this.getGroupArray().iterator(); i.hasNext(); )
		{
			GroupHeader gHeader = (GroupHeader)i.next();
			
			if(gHeader != null)
			{
				if(gHeader.getGroupName().equals(_gName))
					return true;
			}
		}

		return false;
	}
	
	public String getSuperGroupName()
	{
		return this.superGroupName;
	}
	
	public ArrayList getGroupArray()
	{
		return this.groupArray;
	}
	
	public Peptidome getPeptidome()
	{
		return this.peptidome;
	}
	
	public void setSuperGroupName(String name)
	{
		this.superGroupName = name;
	}
	
	/**
	 * Lookups cast every element to GroupHeader, so the replacement list must hold only
	 * GroupHeader objects or nulls.
	 */
	public void setGroupArray(ArrayList groupArray)
	{
		this.groupArray = groupArray;
	}
	
	public void setPeptidome(Peptidome _pPeptides)
	{
		this.peptidome = _pPeptides;
	}
	
	/**
	 * Returns the first header whose name matches, or null; a header with a null name throws
	 * NullPointerException here.
	 */
	public GroupHeader getGroupHeader(String repName)
	{
		for(Iterator i = this.getGroupArray().iterator(); i.hasNext(); )
		{
			GroupHeader rHeader = (GroupHeader)i.next();
			
			if(rHeader != null)
				if(rHeader.getGroupName().equals(repName))
					return rHeader;
		}
		
		return null;
	}
}
