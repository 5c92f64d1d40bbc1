/*
 * Holds a named labeling method, its group count and one TagInfo per group. initAlTagInfo rebuilds
 * that list with numbered placeholder names, and the table setter fills each tag's name and two
 * masses row by row.
 */
package DaltaVio.GUI.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public class LabelingMethod implements Serializable{
	
	String sMethodName;
	int iNumQuantGroups;
	ArrayList<TagInfo> alTagInfo;
	
	public LabelingMethod(String _methodName, int _numQuant){
		sMethodName = _methodName;
		iNumQuantGroups = _numQuant;
		alTagInfo = new ArrayList<TagInfo>();
		
		initAlTagInfo();
	}
	
	/**
	 * Clears and rebuilds the list, so any edited tags are lost. For three groups, the names run
	 * from "Enter Tag Name 1" to "Enter Tag Name 3".
	 */
	public void initAlTagInfo(){
		if (!alTagInfo.isEmpty())
			alTagInfo.clear();
		
		for (int i=1;i<=iNumQuantGroups;i++){
			TagInfo taginfo = new TagInfo("Enter Tag Name " + i);
			alTagInfo.add(taginfo);
		}
	}
	
	public boolean isMethodName(String _methodName){
		if (sMethodName.equals(_methodName))
			return true;
		else
			return false;
	}
	
	public String getMethodName() {
		return sMethodName;
	}
	public void setMethodName(String _name) {
		sMethodName = _name;
	}
	public int getNumQuantGroups() {
		return iNumQuantGroups;
	}
	/**
	 * Only stores the count. The tag list is resized by the next initAlTagInfo call or by the
	 * table setter.
	 */
	public void setNumQuantGroups(int _num) {
		iNumQuantGroups = _num;
	}
	public ArrayList<TagInfo> getAlTagInfo() {
		return alTagInfo;
	}
	public void setAlTagInfo(ArrayList<TagInfo> _list) {
		alTagInfo = _list;
	}
	
	public void setAlTagInfo(Object[][] _methodTable){
		
		// If the count no longer matches the list size, rebuilds the list so that every index
		// below exists. The table must still have at least iNumQuantGroups rows.
		if (iNumQuantGroups != alTagInfo.size()){
			initAlTagInfo();
		}
		
		for (int i=0;i<iNumQuantGroups;i++){
			alTagInfo.get(i).setTagName(_methodTable[i][0].toString());
			// Columns 1 and 2 are parsed as doubles from toString, so a non-numeric cell throws
			// NumberFormatException partway through the update.
			alTagInfo.get(i).setMonoMass(new Double(_methodTable[i][1].toString()));
			alTagInfo.get(i).setAvegMass(new Double(_methodTable[i][2].toString()));
		}
	}
}
