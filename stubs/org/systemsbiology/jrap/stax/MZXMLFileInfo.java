// Stand-in for the mzXML reader's file-header record (org.systemsbiology.jrap.stax), not served by any registry.
package org.systemsbiology.jrap.stax;

import java.util.ArrayList;

/** What an mzXML file says about itself before its first scan. */
public class MZXMLFileInfo
{
	private ArrayList<ParentFile> parentFiles = new ArrayList<ParentFile>();

	public ArrayList<ParentFile> getParentFiles()
	{
		return parentFiles;
	}
}
