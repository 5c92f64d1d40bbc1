// Stand-in for the mzXML reader's parent-file record (org.systemsbiology.jrap.stax), not served by any registry.
package org.systemsbiology.jrap.stax;

/** One <parentFile> of an mzXML run: the file the data came from. */
public class ParentFile
{
	private String uri;

	public ParentFile(String _uri)
	{
		this.uri = _uri;
	}

	/** The fileName attribute, as written in the file (mzML: the source file's location and name). */
	public String getURI()
	{
		return uri;
	}
}
